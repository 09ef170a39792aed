/*
 * Decodes individual server messages and applies them to the client's shared static game state:
 * the local player in GameScreen.session, mobs looked up through Mob and MobManager, and screens
 * reached through GameMain, BattleScreen, ChatManager and UpgradeMenu. Each handler reads its
 * fields from the packet's input stream in a fixed order, so that order must match what the server
 * writes. Every handler except handleWindowEvent's early exit wraps its reads in a catch, so a
 * short or malformed packet stops the handler partway and keeps any fields already set. Loading is
 * split across calls: receiveResourceData queues payloads that enterStage later counts, and
 * handleDialogPacket sub-types 16 and 17 rely on sub-type 15 having created the trip screen.
 */
package game25;

public final class PacketHandlers extends InterfacePanel
{
    /**
     * Filled from the reward branch (sub-type 1) of handleDialogPacket. Because it is static, the
     * value outlives the packet and is shared by every instance.
     */
    private static short bonusValue;

    /**
     * Only a leading zero byte lets the notice through. Then it reads a short, a string, a short
     * and an optional byte, and adds them to chat as message type 3 under the duel invite title.
     */
    public static void handleNotice(final Packet packet) {
        try {
            if (packet.getInputStream().readByte() != 0) {
                return;
            }
            final short hp2 = packet.getInputStream().readShort();
            final String s = packet.getInputStream().readUTF();
            final short n = packet.getInputStream().readShort();
            byte byte1 = 0;
            // The trailing byte is optional. A packet that ends after the second short is still
            // accepted, and that value stays 0.
            if (packet.getInputStream().available() > 0) {
                byte1 = packet.getInputStream().readByte();
            }
            ChatItem.addMessage(hp2, (byte)3, s, GameText.duelInviteTitle, n, byte1);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Fixed header in order: flag byte, effect type, caster id and kind, variant, action, timer
     * int, target kind byte and target count. One record per target follows, then a mode byte that
     * may carry three anchor shorts.
     */
    public static void applyDressUp(final Packet packet) {
        try {
            final byte byte1 = packet.getInputStream().readByte();
            final short short1 = packet.getInputStream().readShort();
            final short short2 = packet.getInputStream().readShort();
            final byte byte2 = packet.getInputStream().readByte();
            final short short3 = packet.getInputStream().readShort();
            final short short4 = packet.getInputStream().readShort();
            final int int1 = packet.getInputStream().readInt();
            final byte byte3 = packet.getInputStream().readByte();
            final byte byte4 = packet.getInputStream().readByte();
            // A flag of 1 makes the caster play action 1 with the header's action value. The local
            // player is excluded even when it is the caster.
            if (byte1 == 1) {
                final Mob player;
                if ((player = Mob.findMob(short2, byte2)) != null && player != GameScreen.session) {
                    player.triggerAction((byte)1, short4, (short)0);
                }
            }
            final SpecialEffect specialEffect;
            (specialEffect = new SpecialEffect(short1)).startTimer(int1);
            specialEffect.variant = short3;
            final ObjectList list = new ObjectList();
            // Each pass reads one target id and looks it up with the shared target kind. Only
            // targets found locally go into list, which is what updateState later runs over.
            for (int i = 0; i < byte4; ++i) {
                final Mob player2;
                if ((player2 = Mob.findMob(packet.getInputStream().readShort(), byte3)) != null) {
                    list.add(player2);
                    if (player2 == GameScreen.session) {
                        // The entry for the local player carries a token list: a count byte, then
                        // that many (byte, short) pairs. Each pair becomes a Token in the effect's
                        // extraParticles.
                        for (byte byte5 = packet.getInputStream().readByte(), b = 0; b < byte5; ++b) {
                            final Token element = new Token(packet.getInputStream().readByte(), packet.getInputStream().readShort());
                            specialEffect.extraParticles.add(element);
                        }
                    }
                    if (specialEffect.type == 2057) {
                        // replace any sprite 3 already on the mob with one for this effect
                        final int frameIndicesCount = specialEffect.frameIndicesCount;
                        for (int j = 0; j < player2.effects.size(); ++j) {
                            AnimatedSprite2 animatedSprite2;
                            if ((animatedSprite2 = (AnimatedSprite2)player2.effects.get(j)) != null && animatedSprite2.spriteId == 3) {
                                player2.effects.removeAt(j);
                            }
                        }
                        final AnimatedSprite2 animatedSprite = new AnimatedSprite2((short)3, frameIndicesCount);
                        player2.effects.add(animatedSprite);
                    }
                    player2.addEffect(specialEffect);
                }
            }
            // A mode byte of 3 anchors the effect with three shorts and refreshes every collected
            // target. Any other value leaves the effect unanchored and the targets unrefreshed.
            if (packet.getInputStream().readByte() == 3) {
                final short short5 = packet.getInputStream().readShort();
                final short short6 = packet.getInputStream().readShort();
                final short short7 = packet.getInputStream().readShort();
                specialEffect.visible = true;
                specialEffect.anchorX = short5;
                specialEffect.anchorY = short6;
                specialEffect.spacing = short7;
                new StringBuffer("head=").append(short5).append("  body=").append(short6).append("  leg=").append(short7);
                for (int k = 0; k < list.size(); ++k) {
                    ((Mob)list.get(k)).updateState();
                }
                return;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Resets the session before refilling it: difficulty goes to 0, the auction screen closes, the
     * friend list copies currentId into spare, and entities are cleared. After that, slot, chat
     * mode, position, health, mana, mode and score are read in that order.
     */
    public static void restorePlayerState(final Packet packet) {
        try {
            GameScreen2.difficulty = 0;
            GameMain.auctionScreen.close();
            GameMain.friendList.spare = GameMain.friendList.currentId;
            GameScreen.clearEntities();
            GameMain.auctionScreen.selectedSlotA = packet.getInputStream().readByte();
            // The chat mode is read here but applied only at the end. If any later read fails, the
            // chat panel keeps its old mode while the session has already been cleared.
            final byte byte1 = packet.getInputStream().readByte();
            GameScreen.session.pendingMessage = null;
            GameScreen.session.posX = packet.getInputStream().readShort();
            GameScreen.session.posY = packet.getInputStream().readShort();
            GameScreen.session.maxHp = packet.getInputStream().readInt();
            GameScreen.session.hp = packet.getInputStream().readInt();
            GameScreen.session.maxMana = packet.getInputStream().readInt();
            GameScreen.session.mana = packet.getInputStream().readInt();
            GameScreen2.mode = packet.getInputStream().readByte();
            GameScreen2.score = packet.getInputStream().readShort();
            // levelDone is raised only after all session values have been written.
            GameScreen2.levelDone = true;
            GameMain.chatPanel.setMode(byte1);
        }
        catch (Exception ex) {}
    }
    
    /**
     * Reads a mob id and a count, then replaces that mob's frameIndices with a new array of count
     * shorts. If getMob yields null, or the count is negative, the exception is caught and the
     * rest of the packet is dropped.
     */
    public static void setFrameIndices(final Packet packet) {
        try {
            final short short1 = packet.getInputStream().readShort();
            final byte byte1 = packet.getInputStream().readByte();
            final Mob player;
            (player = Mob.getMob(short1, (byte)0)).frameIndices = new short[byte1];
            for (int i = 0; i < byte1; ++i) {
                player.frameIndices[i] = packet.getInputStream().readShort();
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * A length byte gives how many raw bytes follow; for example, 5 reads five bytes. They open a
     * new ItemListMenu in mode 0, which is then shown. Because the byte is signed, a length over
     * 127 reads as negative, array creation throws, and the catch ends the handler.
     */
    public static void runEmbeddedScript(final Packet packet) {
        try {
            final byte[] array = new byte[packet.getInputStream().readByte()];
            for (int i = 0; i < array.length; ++i) {
                array[i] = packet.getInputStream().readByte();
            }
            final ItemListMenu menu;
            (menu = new ItemListMenu()).open(array, (byte)0);
            GameMain.showItemList(menu);
        }
        catch (Exception ex) {}
    }
    
    /**
     * The same zero-byte gate as handleNotice. On zero, the trade screen is reset to mode 0 and
     * refreshed before the message is shown.
     */
    public static void loadStringData(final Packet packet) {
        try {
            if (packet.getInputStream().readByte() != 0) {
                return;
            }
            final String s = packet.getInputStream().readUTF();
            GameMain.tradeScreen.mode = 0;
            GameMain.tradeScreen.refresh();
            GameMain.showMessage(s);
        }
        catch (Exception ex) {}
    }
    
    /**
     * Reads one id and scans every mob in MobManager. For each mob whose index matches, it reads a
     * flag and, only when the flag is nonzero, an int timer value. A flag of 0 sets the timer to 0
     * without consuming an int. If no mob matches, the flag and value stay unread.
     */
    public static void updateItemTimers(final Packet packet) {
        try {
            final short short1 = packet.getInputStream().readShort();
            for (int i = 0; i < MobManager.mobs.size(); ++i) {
                final Mob mob;
                if ((mob = (Mob)MobManager.mobs.get(i)).index == short1) {
                    mob.timerFlag = packet.getInputStream().readByte();
                    if (mob.timerFlag != 0) {
                        mob.timerValue = packet.getInputStream().readInt();
                    }
                    else {
                        mob.timerValue = 0L;
                    }
                }
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Removes a kind-1 mob only while it is off screen horizontally. For example, with camera.x
     * 100 and a width of 240, a mob at x 350 is killed and one at x 300 is kept.
     */
    public static void removeStaleObject(final Packet packet) {
        try {
            final Mob player;
            if ((player = Mob.getMob(packet.getInputStream().readShort(), (byte)1)) != null && (player.posX < BaseScreen.camera.x || player.posX > BaseScreen.camera.x + LoopCanvas.screenWidth)) {
                // hp is forced to 0 before die is called, so the mob's health reads as empty
                // during and after its death handling.
                player.hp = 0;
                player.die(null);
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Reads a target id, a type, a current count and a goal. The banner uses completeFont once
     * current reaches the goal, for example 10/10, and progressFont otherwise.
     */
    public static void showProgressMessage(final Packet packet) {
        try {
            final short short1 = packet.getInputStream().readShort();
            final byte byte1 = packet.getInputStream().readByte();
            final short short2 = packet.getInputStream().readShort();
            final short short3 = packet.getInputStream().readShort();
            Fonts fonts = Fonts.progressFont;
            if (short2 >= short3) {
                fonts = Fonts.completeFont;
            }
            if (byte1 == 1) {
                // Type 1 names a creature template, so the banner reads like "<defeatLabel>
                // <name>: 3/10".
                final ItemDefinition2 template = Creature.getTemplate(short1);
                BattleScreen.setBanner(new StringBuffer().append(GameText.defeatLabel).append(" ").append(template.name).append(": ").append(short2).append("/").append(short3).toString(), fonts);
                return;
            }
            // Type 5 uses the id as an index into CodeEntry.keys and needs it below the array
            // length. Types other than 1 and 5 show nothing.
            if (byte1 != 5 || short1 >= CodeEntry.keys.length) {
                return;
            }
            BattleScreen.setBanner(new StringBuffer().append(GameText.gatheringLabel).append(" ").append(CodeEntry.keys[short1]).append(": ").append(short2).append("/").append(short3).toString(), fonts);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * All four fields are read before the lookup, so the packet is fully consumed even when the
     * mob is missing or inactive. The effect, type 56, is placed at the given point and faces the
     * mob's current direction.
     */
    public static void triggerActionOne(final Packet packet) {
        try {
            final short short1 = packet.getInputStream().readShort();
            final byte byte1 = packet.getInputStream().readByte();
            final short short2 = packet.getInputStream().readShort();
            final short short3 = packet.getInputStream().readShort();
            final Mob player;
            if ((player = Mob.findMob(short1, byte1)) != null && !player.isInactive()) {
                GameScreen.addTargetedEffect((short)56, 0, short2, short3, short1, byte1, (byte)player.direction, player);
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Only the caster id and kind are read up front. The skill id, a value and a flag byte are
     * read only after the caster is found and active, and the rest of the body depends on the
     * skill id.
     */
    public static void handleSkillAction(final Packet packet) {
        try {
            final short short1 = packet.getInputStream().readShort();
            final byte byte1 = packet.getInputStream().readByte();
            final ObjectList list = new ObjectList();
            final ObjectList list2 = new ObjectList();
            final Mob player;
            if ((player = Mob.findMob(short1, byte1)) != null && !player.isInactive()) {
                final short short2 = packet.getInputStream().readShort();
                // The caster's own index and kind form the single entry of the target list passed
                // to playEffect.
                final MapPoint mapPoint = new MapPoint(player.index, player.kind);
                final short short3 = packet.getInputStream().readShort();
                byte byte2 = packet.getInputStream().readByte();
                switch (short2) {
                    case 10014: {
                        GameScreen.addTargetedEffect((short)69, 0, 0, 0, short1, byte1, (byte)player.direction, player);
                        return;
                    }
                    // This branch skips two shorts, then reads a count and that many points. Each
                    // point spawns its own type-70 effect rather than one shared EffectData.
                    case 10016: {
                        packet.getInputStream().readShort();
                        packet.getInputStream().readShort();
                        final byte count = packet.getInputStream().readByte();
                        for (int i = 0; i < count; ++i) {
                            final Particle particle = new Particle(packet.getInputStream().readShort(), packet.getInputStream().readShort());
                            GameScreen.addTargetedEffect((short)70, 0, particle.positionX, particle.positionY, short1, byte1, (byte)player.direction, player);
                        }
                        return;
                    }
                    default: {
                        // Only flags 0 and 2 pass through; any other value, for example 1 or 3,
                        // becomes 0.
                        if (byte2 != 0 && byte2 != 2) {
                            byte2 = 0;
                        }
                        final EffectData effectData;
                        (effectData = new EffectData((short)(-1), short2)).setValues((byte)2, (short)0, short3);
                        final short x = packet.getInputStream().readShort();
                        final short y = packet.getInputStream().readShort();
                        final byte count = packet.getInputStream().readByte();
                        for (int i = 0; i < count; ++i) {
                            list2.add(new Particle(packet.getInputStream().readShort(), packet.getInputStream().readShort()));
                        }
                        effectData.originX = x;
                        effectData.originY = y;
                        effectData.particles = list2;
                        effectData.flags = byte2;
                        list.add(mapPoint);
                        player.playEffect(effectData, list);
                        break;
                    }
                }
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Reads mob id, kind, new hp, new max hp, an effect id and an effect value. maxHp is stored
     * first. The shown change is taken against the old hp, and hp is then overwritten.
     */
    public static void updateHealth(final Packet packet) {
        try {
            final short short1 = packet.getInputStream().readShort();
            final byte byte1 = packet.getInputStream().readByte();
            final int hp = packet.getInputStream().readInt();
            final int maxHp = packet.getInputStream().readInt();
            final short short2 = packet.getInputStream().readShort();
            final short short3 = packet.getInputStream().readShort();
            final Mob player;
            if ((player = Mob.findMob(short1, byte1)) != null && !player.isInactive()) {
                player.maxHp = maxHp;
                new StringBuffer("add hp eff name=").append(player.name).append(" maxhp=").append(player.maxHp);
                // A loss already carries its minus sign from the number, for example 150 to 120
                // gives "-30". A gain needs the explicit plus, for example 120 to 150 gives "+30".
                // A change of 0 shows no text.
                String s = new StringBuffer().append(hp - player.hp).toString();
                if (hp > player.hp) {
                    s = new StringBuffer("+").append(hp - player.hp).toString();
                }
                if (hp - player.hp != 0) {
                    // The text sits three quarters of the mob's height above its position. Integer
                    // division happens first, so a height of 42 gives 42/4*3 = 30.
                    GameScreen.addOverlay(s, player.posX, player.posY - player.height / 4 * 3, (byte)3);
                }
                player.hp = hp;
                // An effect id of -1 means the packet carries no status effect to apply.
                if (short2 != -1) {
                    player.applyEffect(short2, short3);
                }
                // A health update for the local player also sends the player's position back to
                // the server.
                if (player == GameScreen.session) {
                    PacketSender3.getInstance();
                    PacketSender3.sendCoordinates((short)player.posX, (short)player.posY);
                }
                new StringBuffer("nhan update HP=").append(hp).append("  ").append(maxHp).append(" ideff = ").append(short2);
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Counts each received resource, reads its name, then treats all remaining bytes as the
     * payload. The pair is queued in PacketSender.delayedSendQueue, whose size enterStage later
     * takes as the resource total.
     */
    public static void receiveResourceData(final Packet packet) {
        try {
            ChatManager.receivedCount++;
            final String utf = packet.getInputStream().readUTF();
            final byte[] array = new byte[packet.getInputStream().available()];
            packet.getInputStream().read(array);
            PacketSender.delayedSendQueue.add(new ResourceEntry(utf, array));
        }
        catch (Exception ex) {}
    }
    
    /**
     * The displayed name is the mapped folder name when the received string matches an entry, and
     * the raw string otherwise. The progress percent is read only after the name.
     */
    public static void handleRedirect(final Packet packet) {
        try {
            String s = packet.getInputStream().readUTF();
            // a matching entry is replaced by the entry that follows it
            for (int n = 0; n < GameText.resourceFolderNames.length; ++n) {
                if (s.compareTo(GameText.resourceFolderNames[n]) == 0) {
                    s = GameText.resourceFolderNames[n + 1];
                    break;
                }
            }
            ChatManager.setStatusText(new StringBuffer().append(GameText.loadingPrefix).append(s).toString());
            ChatManager.setPercent(packet.getInputStream().readShort());
        }
        catch (Exception ex) {}
    }
    
    /**
     * Takes no packet. It sets the loading status, moves ChatManager to stage 3 and records how
     * many resource entries are queued, so it should come after the receiveResourceData calls it
     * counts, before map data loads.
     */
    public static void enterStage() {
        try {
            ChatManager.setStatusText(GameText.loadingDataLabel);
            ChatManager.loadStage = 3;
            ChatManager.resourceCount = PacketSender.delayedSendQueue.size();
            GameMain.mapData.load();
        }
        catch (Exception ex) {}
    }
    
    /**
     * A count of zero or less turns animationIdle off and clears the selection and highlight, and
     * it leaves the old selectedIndices array in place. A positive count reads that many shorts
     * into a new array and starts a 30-frame replay.
     */
    public static void setSelectedIndices(final Packet packet) {
        try {
            final byte byte1;
            if ((byte1 = packet.getInputStream().readByte()) <= 0) {
                BattleScreen.animationIdle = false;
                Player.selectedIndex = -1;
                BattleScreen.highlightIndex = -1;
            }
            else {
                BattleScreen.animationIdle = true;
                Player.selectedIndex = -1;
                Player.selectedIndices = new short[byte1];
                for (int i = 0; i < byte1; ++i) {
                    Player.selectedIndices[i] = packet.getInputStream().readShort();
                }
                BattleScreen.replayFrames = 30;
                BattleScreen.highlightIndex = -1;
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Builds a standalone Mob for display only. Its fields are read in this order: name, max hp,
     * max mana, hp, mana, class, subclass, head and body. Then come an optional entity block, the
     * equipment slots, a set bonus and a full-set count, and the mob is shown in a TeamPanel2.
     */
    public static void readCharacterData(final Packet packet) {
        try {
            final Mob mob;
            (mob = new Mob()).name = packet.getInputStream().readUTF();
            mob.maxHp = packet.getInputStream().readInt();
            mob.maxMana = packet.getInputStream().readInt();
            mob.hp = packet.getInputStream().readInt();
            mob.mana = packet.getInputStream().readInt();
            mob.classId = packet.getInputStream().readShort();
            mob.subClass = packet.getInputStream().readShort();
            mob.setHead(packet.getInputStream().readShort());
            mob.setBody(packet.getInputStream().readShort());
            final short short1;
            // A negative item id means no entity block follows. Otherwise the model id and a
            // normalized label come next.
            if ((short1 = packet.getInputStream().readShort()) >= 0) {
                mob.entityDef = new EntityDef();
                mob.entityDef.itemId = short1;
                mob.entityDef.modelId = packet.getInputStream().readShort();
                final String label = TextUtil.normalize(packet.getInputStream().readUTF());
                mob.entityDef.label = label;
            }
            // Every slot starts at -1, meaning empty. For example, 3 slots with flags 1, 0, 1 give
            // wearing [a, -1, b] and wearMap keys "0" and "2".
            final byte byte1 = packet.getInputStream().readByte();
            final short[] wearing = new short[byte1];
            for (int i = 0; i < wearing.length; ++i) {
                wearing[i] = -1;
            }
            for (int i = 0; i < byte1; ++i) {
                final byte byte2;
                // A flag of 1 means a wearable structure and then a short id follow. Any other
                // flag means the slot carries no further bytes.
                if ((byte2 = packet.getInputStream().readByte()) == 1) {
                    final Structure wear = readItemWearable(packet);
                    mob.wearMap.put(String.valueOf(i), wear);
                    wearing[i] = packet.getInputStream().readShort();
                }
                new StringBuffer("isWear ").append(byte2).append(" mWear ").append(i).append(" = ").append(wearing[i]);
            }
            mob.setWearing(wearing);
            // The byte and the short are always both read, but the short becomes setBonus only
            // when the byte is 0.
            final byte byte3 = packet.getInputStream().readByte();
            final short int1 = packet.getInputStream().readShort();
            if (byte3 == 0) {
                mob.setBonus = int1;
            }
            mob.fullsetCount = packet.getInputStream().readByte();
            new StringBuffer("fullset = ").append(mob.fullsetCount);
            GameMain.showTeamPanel(new TeamPanel2(mob));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Hands every remaining byte of the packet to AnimatedSprite.parseFrames as one block.
     */
    public static void handleRawData2(final Packet packet) {
        try {
            final byte[] array = new byte[packet.getInputStream().available()];
            packet.getInputStream().read(array);
            AnimatedSprite.parseFrames(array);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public static void setPlayerCounter(final Packet packet) {
        try {
            GameScreen.session.counter = packet.getInputStream().readInt();
        }
        catch (Exception ex) {}
    }
    
    /**
     * The whole packet is ignored, left unread, while low graphics mode is on or the game is
     * paused. Otherwise it reads a kind byte and a second byte. A negative kind clears the
     * weather, and any other kind replaces it with a new Cursor built from both bytes.
     */
    public static void handleWindowEvent(final Packet packet) {
        if (!GameMain.lowGraphic && !GameScreen2.paused) {
            try {
                final byte byte1 = packet.getInputStream().readByte();
                final byte byte2 = packet.getInputStream().readByte();
                if (byte1 < 0) {
                    GameScreen.weather = null;
                    return;
                }
                GameScreen.weather = new Cursor(byte1, byte2);
                // Kind 9 opens fontNormal and sets paused, so later window events are skipped
                // until GameScreen2.paused is cleared. Kind 8 closes fontNormal, kind 1 refreshes
                // it, and other kinds only change the weather.
                if (byte1 == 9) {
                    if (GameMain.fontNormal != null) {
                        GameMain.fontNormal.open();
                    }
                    GameScreen2.paused = true;
                    return;
                }
                if (byte1 == 8) {
                    if (GameMain.fontNormal != null) {
                        GameMain.fontNormal.close();
                    }
                    return;
                }
                if (byte1 != 1 || GameMain.fontNormal == null) {
                    return;
                }
                GameMain.fontNormal.refresh();
            }
            catch (Exception ex) {}
        }
    }
    
    /**
     * This is an instance method because the reward widgets take this panel as their listener. Any
     * sub-type except 7 first creates UpgradeMenu.instance if it is missing, so sub-types 2 to 6
     * can use it directly. Sub-type 7 always replaces it with a fresh menu.
     */
    public final void handleDialogPacket(final Packet packet) {
        try {
            final byte byte1;
            if ((byte1 = packet.getInputStream().readByte()) != 7 && UpgradeMenu.instance == null) {
                UpgradeMenu.instance = new UpgradeMenu((byte)5, -1);
            }
            if (byte1 == 0) {
                GameMain.showMessage(packet.getInputStream().readUTF());
            }
            else if (byte1 == 1) {
                final String utf = packet.getInputStream().readUTF();
                final int int1 = packet.getInputStream().readInt();
                final short short1 = packet.getInputStream().readShort();
                PacketHandlers.bonusValue = packet.getInputStream().readShort();
                final ObjectList list = new ObjectList();
                if (int1 > 0) {
                    final Widget element;
                    (element = new Widget(new StringBuffer(String.valueOf(int1)).toString(), 1, 1, this)).setSpriteWithOffsets(InterfacePanel.icon80, 1, 0, 0);
                    list.add(element);
                }
                if (short1 > 0) {
                    final Widget element2;
                    (element2 = new Widget(new StringBuffer(String.valueOf(short1)).toString(), 1, 2, this)).setSpriteWithOffsets(InterfacePanel.icon80, 1, 1, 0);
                    list.add(element2);
                }
                list.add(new Widget(GameText.closeLabel, 1, 0, this));
                GameMain.showDialog(utf, list, false);
            }
            else if (byte1 == 2) {
                final String slotsText = packet.getInputStream().readUTF();
                UpgradeMenu.instance.slotsText = slotsText;
                // Sub-types 2 and 3 both set the menu text and differ only in the state they set,
                // 1 or 2.
                UpgradeMenu.instance.state = 1;
            }
            else if (byte1 == 3) {
                final String slotsText2 = packet.getInputStream().readUTF();
                UpgradeMenu.instance.slotsText = slotsText2;
                UpgradeMenu.instance.state = 2;
            }
            else if (byte1 == 4) {
                final Item byKindAndId;
                // Looks up a kind-3 inventory item by the given id and puts a one-unit copy in
                // slot 0, keeping its item id, sub id, slot and level. prepareSelection runs
                // whether or not the item was found.
                if ((byKindAndId = Item.findByKindAndId((byte)3, packet.getInputStream().readShort(), Player.inventory)) != null) {
                    final Item element3 = new Item((byte)3, byKindAndId.itemId, byKindAndId.subId, (short)1, byKindAndId.slot, byKindAndId.level);
                    UpgradeMenu.slots[0] = element3;
                    UpgradeMenu.instance.applyRecipe();
                }
                UpgradeMenu.instance.prepareSelection();
            }
            else if (byte1 == 5) {
                // Both the flag and the id are always read. A zero flag empties slot 1 and resets
                // the divisor to 1. Otherwise a found kind-7 item sets the divisor to 10 for flags
                // 4 or 20 for flags 2, leaves it unchanged for other flags, and takes slot 1 as a
                // one-unit copy.
                final byte byte2 = packet.getInputStream().readByte();
                final short short2 = packet.getInputStream().readShort();
                if (byte2 == 0) {
                    UpgradeMenu.slots[1] = null;
                    UpgradeMenu.divisor = 1;
                }
                else {
                    final Item byKindAndId2;
                    if ((byKindAndId2 = Item.findByKindAndId((byte)7, short2, Player.inventory)) != null) {
                        if (byKindAndId2.flags == 4) {
                            UpgradeMenu.divisor = 10;
                        }
                        else if (byKindAndId2.flags == 2) {
                            UpgradeMenu.divisor = 20;
                        }
                        final Item element4 = new Item((byte)7, byKindAndId2.itemId, byKindAndId2.subId, (short)1, byKindAndId2.slot, byKindAndId2.level);
                        UpgradeMenu.slots[1] = element4;
                    }
                }
                UpgradeMenu.instance.prepareSelection();
            }
            else if (byte1 == 6) {
                final byte byte3 = packet.getInputStream().readByte();
                final short short3 = packet.getInputStream().readShort();
                // Same as sub-type 5 but for slot 2, with no divisor change.
                if (byte3 == 0) {
                    UpgradeMenu.slots[2] = null;
                }
                else {
                    final Item byKindAndId3;
                    if ((byKindAndId3 = Item.findByKindAndId((byte)7, short3, Player.inventory)) != null) {
                        final Item element5 = new Item((byte)7, byKindAndId3.itemId, byKindAndId3.subId, (short)1, byKindAndId3.slot, byKindAndId3.level);
                        UpgradeMenu.slots[2] = element5;
                    }
                }
                UpgradeMenu.instance.prepareSelection();
            }
            else if (byte1 == 7) {
                (UpgradeMenu.instance = new UpgradeMenu((byte)5, -1)).setWidgets(GameMain.chatPanel);
            }
            else if (byte1 == 15) {
                // The trip screen is created once and reused. Sub-types 16 and 17 need this to
                // have run, because they call TripScreen.instance107 directly and a null there
                // ends the handler in the catch.
                if (TripScreen.instance107 == null) {
                    TripScreen.instance107 = new TripScreen();
                }
                TripScreen.instance107.loadWidgets(GameMain.chatPanel);
            }
            else if (byte1 == 16 || byte1 == 17) {
                final String utf2 = packet.getInputStream().readUTF();
                TripScreen.instance107.startGame(byte1, utf2);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
}
