/*
 * Decodes server packets through each PacketBuffer's input stream and applies them to the shared
 * static game state held in GameScene, Hero2, MainCanvas and related classes. Each handler reads
 * its fields in a fixed order that must match the sender's layout exactly, so adding, removing or
 * reordering a read shifts every later field. Most handlers catch every exception, so a short or
 * malformed packet abandons only the current update. Actors are looked up by id and kind through
 * Actor.findById, and those for which isActive() returns true are usually left untouched.
 * resetWorldAndLoadPlayer hands the embedded level list to readMenuEntries, and handleDialog keeps
 * the dialog id in pendingClassId and passes this handler into every button it builds.
 */
package game11;

// Handles incoming server packets: entity, experience, map, dialog and spawn updates.
public final class ServerPacketHandler extends InterfaceDrawer {

    /**
     * Overwritten by the first short of every dialog that handleDialog reads; because it is static
     * it outlives the packet and the dialog built from it.
     */
    private static short pendingClassId;

    /**
     * Applies a spawn record for a kind-1 actor: id, a short passed as Monster.create's last
     * argument, two shorts for create's middle arguments, then stats. It does nothing while
     * Session.menuOpen is false.
     */
    public static void readEntityUpdate(PacketBuffer packetBuffer) {
        try {
            if (!Session.menuOpen) {
                return;
            }
            short n = packetBuffer.getInput().readShort();
            short n2 = packetBuffer.getInput().readShort();
            Actor actor;
            // Flagging an existing actor with the same id as removed makes a repeated spawn
            // replace that actor instead of adding a second copy.
            if ((actor = Actor.findById(n, (byte) 1)) != null) {
                actor.removed = true;
            }
            Actor monster = Monster.create(n, packetBuffer.getInput().readShort(), packetBuffer.getInput().readShort(), n2);
            // When create returns null, the remaining fields of the record are never read.
            if (monster == null) {
                return;
            }
            monster.level = packetBuffer.getInput().readShort();
            monster.baseLevel = packetBuffer.getInput().readInt();
            monster.levelTarget = packetBuffer.getInput().readInt();
            short n3 = packetBuffer.getInput().readShort();
            monster.owner = new Action2((short) -1, n3);
            monster.stepCount = packetBuffer.getInput().readShort();
            monster.rank = packetBuffer.getInput().readByte();
            monster.visibleToAll = true;
            // The rank byte is optional. For example, rankPoints 3 appends tierSuffix and then "3"
            // to the name, and measureName is called again because the text changed.
            if (packetBuffer.getInput().available() > 0) {
                monster.rankPoints = packetBuffer.getInput().readByte();
                if (monster.rankPoints > 0) {
                    monster.name = new StringBuffer(String.valueOf(monster.name)).append(GameText.tierSuffix).append(monster.rankPoints).toString();
                    monster.measureName();
                }
            }
            GameScene.addEntity(monster);
            // The effect is added only for monsters whose faceStyle is positive.
            if (monster.faceStyle > 0) {
                GameScene.addEffectAt((short) 32, 0, monster.posX, monster.posY, monster.playerId, monster.actorType, (byte) monster.pipCount, null);
            }
            // Only a local monster whose baseLevel is zero or below gets launchDone set and
            // launchTime cleared.
            if (!monster.isLocal() || monster.baseLevel > 0) {
                return;
            }
            monster.launchDone = true;
            monster.launchTime = 0L;
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Queues the packet with flags set to 1 instead of decoding it now, and only while
     * Session.menuOpen is true.
     */
    public static void requestRefresh(PacketBuffer packetBuffer) {
        try {
            if (!Session.menuOpen) {
                return;
            }
            // In low-graphics mode the entry at index 1 is dropped once the queue holds more than
            // 20, so index 0 survives. For example, 21 entries become 20 and then 21 again after
            // the add, which caps the queue at 21.
            if (MainCanvas.lowGraphic && GameScene.packetQueue.size() > 20) {
                GameScene.packetQueue.removeAt(1);
            }
            packetBuffer.flags = 1;
            GameScene.packetQueue.add(packetBuffer);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * The cast to Monster assumes a kind-1 actor. Any exception, including a failed cast, ends the
     * method silently.
     */
    public static void removeEntity(PacketBuffer packetBuffer) {
        try {
            Monster monster;
            if ((monster = (Monster)Actor.findById(packetBuffer.getInput().readShort(), (byte) 1)) == null || monster.isActive()) {
                return;
            }
            // A monster in state 4 with a negative stepCount is left completely untouched. Any
            // other monster in state 4 is reset before its task data is cleared.
            if (monster.state == 4) {
                if (monster.stepCount < 0) {
                    return;
                }
                monster.reset();
            }
            if (monster.partner != null) {
                monster.finishTask();
            }
            monster.hasTask = false;
            monster.rival = null;
            monster.pathNodes = null;
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Reads a first actor (id and kind), a second actor (id and kind), and a trophies count. The
     * second actor is passed the first to onKilled.
     */
    public static void handleTargetChange(PacketBuffer packetBuffer) {
        try {
            short n = packetBuffer.getInput().readShort();
            byte b = packetBuffer.getInput().readByte();
            short n2 = packetBuffer.getInput().readShort();
            byte b2 = packetBuffer.getInput().readByte();
            short n3 = packetBuffer.getInput().readShort();
            Actor actor = Actor.findById((int) n2, b2);
            Actor actor2 = Actor.findById((int) n, b);
            // Trophies are updated only when the first actor is kind 0, exists and is not active.
            if (b == 0 && actor2 != null && !actor2.isActive()) {
                actor2.trophies = n3;
            }
            if (actor == null || actor.isActive()) {
                return;
            }
            // Zeroing baseLevel before calling onKilled means a repeated packet reaches the
            // baseLevel check and returns, so onKilled runs only once for each actor.
            if (actor.baseLevel <= 0) {
                return;
            }
            actor.baseLevel = 0;
            actor.onKilled(actor2);
            if (actor != GameScene.localPlayer && (actor.actorType != 0 || MathUtil.randomRange(3) != 0) || actor.race == 4) {
                return;
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Java evaluates arguments from left to right, so the id short is read before the kind byte.
     * After that come levelTarget and levelStart, and then reset().
     */
    public static void updateEntityStats(PacketBuffer packetBuffer) {
        try {
            Actor actor;
            if ((actor = Actor.findById((int) packetBuffer.getInput().readShort(), packetBuffer.getInput().readByte())) == null || actor.isActive()) {
                return;
            }
            actor.levelTarget = packetBuffer.getInput().readInt();
            actor.levelStart = packetBuffer.getInput().readInt();
            actor.reset();
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * The short goes to attackStat only when level is exactly 100 and to defenseStat otherwise.
     * The int that follows is the amount shown.
     */
    public static void handleXp(PacketBuffer packetBuffer) {
        try {
            Actor actor;
            if ((actor = Actor.findById(packetBuffer.getInput().readShort(), (byte) 0)) == null || actor.isActive()) {
                return;
            }
            if (actor.level == 100) {
                actor.attackStat = packetBuffer.getInput().readShort();
            } else {
                actor.defenseStat = packetBuffer.getInput().readShort();
            }
            int n = packetBuffer.getInput().readInt();
            // Floating text is shown for every actor, except in low-graphics mode, where only the
            // local player gets it. For example, n = 250 shows "250xp" at the actor's head height.
            if (!MainCanvas.lowGraphic || actor == GameScene.localPlayer) {
                GameScene.addFloatingText(new StringBuffer(String.valueOf(n)).append("xp").toString(), actor.posX, actor.posY - actor.height, (byte) 1);
            }
            // The titled popup appears only for the local player, and only when showXpPopups is
            // set.
            if (actor != GameScene.localPlayer || !GameScene.showXpPopups) {
                return;
            }
            MainCanvas.background.showTitledText(GameText.adminTestLabel, "+Xp: ", String.valueOf(n), (byte) 1, false);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Reads the same layout as handleXp but has no stat short, and it uses floating-text style 24
     * and a "+XpSkill: " popup.
     */
    public static void handleSkillXp(PacketBuffer packetBuffer) {
        try {
            Actor actor;
            if ((actor = Actor.findById(packetBuffer.getInput().readShort(), (byte) 0)) == null || actor.isActive()) {
                return;
            }
            int n = packetBuffer.getInput().readInt();
            if (!MainCanvas.lowGraphic || actor == GameScene.localPlayer) {
                GameScene.addFloatingText(new StringBuffer(String.valueOf(n)).append("xp").toString(), actor.posX, actor.posY - actor.height, (byte) 24);
            }
            if (actor != GameScene.localPlayer || !GameScene.showXpPopups) {
                return;
            }
            MainCanvas.background.showTitledText(GameText.adminTestLabel, "+XpSkill: ", String.valueOf(n), (byte) 1, false);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Two ints are read in order, first into loadCounter and then into loadStage.
     */
    public static void setMapOffset(PacketBuffer packetBuffer) {
        try {
            MapRegion.loadCounter = packetBuffer.getInput().readInt();
            MapRegion.loadStage = packetBuffer.getInput().readInt();
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * The first packet, when localPlayer is still null, creates the player and clears all
     * per-session state. Later packets skip that block and only overwrite the existing player's
     * fields from the stream.
     */
    public static void resetWorldAndLoadPlayer(PacketBuffer packetBuffer) {
        try {
            short i;
            if (GameScene.localPlayer == null) {
                GameScene.localPlayer = new Hero2();
                // The credentials are taken from the login screen's fields at the moment the first
                // player packet arrives.
                DataStore.saveCredentials(MainCanvas.loginScreen.accountField.getText(), MainCanvas.loginScreen.passwordField.getText());
                GameScene.entities.add(GameScene.localPlayer);
                MainCanvas.background.cursorSprite.clear();
                Hero2.spareList.clear();
                Hero2.hotkeyIds = new short[0];
                MainCanvas.menuBar.slideDelta = 0;
                MainCanvas.menuBar.updateNotices();
                MainCanvas.menuBar.listSpeed.refreshSelection();
                GameHud.pendingPopups.clear();
                GameHud.pendingMessages.clear();
                GameHud.tradeNotice = null;
                GameHud.worldNotice = null;
                GameHud.activeNotice = null;
                GameHud.statusEntries = null;
                SlotSelectMenu.instance = null;
                MapRegion.tileCache.resetDefaults();
                MapRegion.frameTimer = 0;
                Hero2.bankList.clear();
                Hero2.chest.clear();
                Hero2.inventory.clear();
                Hero2.bag.clear();
                Hero2.savedAllies = null;
                Hero2.lastTickCount = 0;
                Hero2.paused = false;
                Hero2.lastSeenTime = 0L;
                InfoPanel.imageSet4.setIndex(0);
                InfoPanel.imageSet3.setIndex(0);
                InfoPanel.imageSet2.setIndex(0);
                InfoPanel.imageSet1.setIndex(0);
                MapRegion.pathMode = 0;
                GameScene.lastActionId = -1;
                GameScene.lastCommand = null;
                MainCanvas.background.showTitledText(GameText.incomingMessagesLabel, "", GameText.notificationLabel, (byte) 1, false);
                MainCanvas.background.setNoticeStyle(0);
                MainCanvas.background.updateNotices();
                GameScene.selectedCount = 0;
                ItemDetailScreen.initialized = false;
                Hero2.introSeen = true;
                Hero2.tutorialSeen = true;
                Hero2.defaultMode = 1;
                Hero2.autoMode = 0;
                Hero2.lastMode = -1;
                // Every mailbox slot is set to null, but the array keeps its length.
                for (int i2 = 0; i2 < Hero2.mailbox.length; ++i2) {
                    Hero2.mailbox[i2] = null;
                }
                GameScene.localPlayer.clanInfo = null;
                MainCanvas.shareScreen = null;
                OptionsScreen.enabledItems = null;
                MenuScreen.instance12 = null;
                Hero2.setAutoMode(false);
                // Ten requests go out, each with first byte 0 and second bytes 1, 8, 2 to 7, 9 and
                // 10 in that order. They are sent only on the first load.
                CommandSender.getInstance().sendByteByteString((byte) 0, (byte) 1, (String) null);
                CommandSender.getInstance().sendByteByteString((byte) 0, (byte) 8, (String) null);
                CommandSender.getInstance().sendByteByteString((byte) 0, (byte) 2, (String) null);
                CommandSender.getInstance().sendByteByteString((byte) 0, (byte) 3, (String) null);
                CommandSender.getInstance().sendByteByteString((byte) 0, (byte) 4, (String) null);
                CommandSender.getInstance().sendByteByteString((byte) 0, (byte) 5, (String) null);
                CommandSender.getInstance().sendByteByteString((byte) 0, (byte) 6, (String) null);
                CommandSender.getInstance().sendByteByteString((byte) 0, (byte) 7, (String) null);
                CommandSender.getInstance().sendByteByteString((byte) 0, (byte) 9, (String) null);
                CommandSender.getInstance().sendByteByteString((byte) 0, (byte) 10, (String) null);
                if (Hero2.hungerEnabled == 1) {
                    GameHud.setBannerText(GameText.autoReviveOnMessage, Fonts.bannerFont);
                }
            }
            // Everything from here on is read on every call. The field order must match the packet
            // layout exactly.
            GameScene.localPlayer.playerId = packetBuffer.getInput().readShort();
            GameScene.localPlayer.name = packetBuffer.getInput().readUTF();
            DataStore.setPlayerName(GameScene.localPlayer.name);
            GameScene.localPlayer.levelTarget = packetBuffer.getInput().readInt();
            GameScene.localPlayer.levelStart = packetBuffer.getInput().readInt();
            GameScene.localPlayer.baseLevel = packetBuffer.getInput().readInt();
            GameScene.localPlayer.lastLevel = packetBuffer.getInput().readInt();
            GameScene.localPlayer.level = packetBuffer.getInput().readShort();
            GameScene.localPlayer.defenseStat = packetBuffer.getInput().readShort();
            GameScene.localPlayer.rankPoints = packetBuffer.getInput().readShort();
            GameScene.localPlayer.attackStat = packetBuffer.getInput().readShort();
            GameScene.localPlayer.badgeType = packetBuffer.getInput().readInt();
            GameScene.localPlayer.race = packetBuffer.getInput().readByte();
            GameScene.localPlayer.visibleToAll = true;
            GameScene.localPlayer.trophies = packetBuffer.getInput().readInt();
            Hero2.maxRange = packetBuffer.getInput().readShort();
            GameScene.localPlayer.statusId = packetBuffer.getInput().readByte();
            // this byte is read and skipped
            packetBuffer.getInput().readByte();
            Hero2.wearStyle = packetBuffer.getInput().readByte();
            GameScene.localPlayer.avatarStyle = packetBuffer.getInput().readByte();
            Hero2.petLevel = 0;
            // The level list is embedded between avatarStyle and reachRange, so readMenuEntries
            // must run at exactly this point in the read sequence.
            ServerPacketHandler.readMenuEntries(packetBuffer);
            Hero2.reachRange = packetBuffer.getInput().readShort();
            // prevKeyStates gets the same length as keyStates. All keyStates values are read
            // first, then all prevKeyStates values. A negative count throws, and the outer catch
            // ends the load.
            final byte by2 = packetBuffer.getInput().readByte();
            Hero2.prevKeyStates = new byte[(Hero2.keyStates = new byte[by2]).length];
            int j;
            for (j = 0; j < Hero2.keyStates.length; ++j) {
                Hero2.keyStates[j] = packetBuffer.getInput().readByte();
            }
            for (j = 0; j < Hero2.prevKeyStates.length; ++j) {
                Hero2.prevKeyStates[j] = packetBuffer.getInput().readByte();
            }
            GameScene.localPlayer.actionKeys.clear();
            final byte by3 = packetBuffer.getInput().readByte();
            // A key whose kind is 5 to 9 is not added to actionKeys, but it is still matched
            // against row 0 of spawnTable2, which copies its code into row 1. A key of kind 25
            // also sets petLevel, with its code cast to short.
            for (int k = 0; k < by3; ++k) {
                final ActionKey actionKey;
                if ((actionKey = new ActionKey(packetBuffer.getInput().readByte(), packetBuffer.getInput().readInt())).kind <= 4 || actionKey.kind >= 10) {
                    GameScene.localPlayer.actionKeys.add(actionKey);
                }
                for (int l = 0; l < Hero2.spawnTable2[0].length; ++l) {
                    if (actionKey.kind == Hero2.spawnTable2[0][l]) {
                        Hero2.spawnTable2[1][l] = actionKey.code;
                    }
                }
                if (actionKey.kind == 25) {
                    Hero2.petLevel = (short)actionKey.code;
                }
            }
            // updateCombo runs after spawnTable2 has been filled and before the message strings
            // are formatted from it.
            Hero2.updateCombo();
            Hero2.messages[0] = Item.formatValue(Hero2.spawnTable2[1][0], (byte) 0);
            Hero2.messages[1] = Item.formatValue(Hero2.spawnTable2[1][1], (byte) 1);
            // The result uses integer arithmetic. For example, values 200 and 150 give 200 +
            // 200*150/1000 = 200 + 30 = 230.
            Hero2.messages[2] = new StringBuffer().append(Hero2.spawnTable2[1][2] + Hero2.spawnTable2[1][2] * Hero2.spawnTable2[1][3] / 1000).toString();
            Hero2.messages[3] = Item.formatValue(Hero2.spawnTable2[1][4], (byte) 1);
            Hero2.messages[4] = Item.formatValue(Hero2.spawnTable2[1][5], (byte) 1);
            Hero2.messages[5] = Item.formatValue(Hero2.spawnTable2[1][6], (byte) 1);
            // Each of the four trailing effect shorts is optional, and any value that cannot be
            // read becomes -1 before its setter is called.
            try {
                i = packetBuffer.getInput().readShort();
            } catch (Exception e) {
                i = -1;
            }
            GameScene.localPlayer.setWeaponFx(i);
            short n2;
            try {
                n2 = packetBuffer.getInput().readShort();
            } catch (Exception e2) {
                n2 = -1;
            }
            GameScene.localPlayer.setBodyFx(n2);
            short n3;
            try {
                n3 = packetBuffer.getInput().readShort();
            } catch (Exception e3) {
                n3 = -1;
            }
            GameScene.localPlayer.setLegFx(n3);
            short n4;
            try {
                n4 = packetBuffer.getInput().readShort();
            } catch (Exception e4) {
                n4 = -1;
            }
            GameScene.localPlayer.setHatEffect(n4);
            new StringBuffer("Main_char_Info name = ").append(GameScene.localPlayer.name).append(" bay : ").append(i).append(" ").append(n2).append(" ").append(n3).append(" ").append(n4);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Reads a count, then for each entry a name, two shorts and a list of (byte, int) keys.
     * Level's constructor takes the shorts before the name. LevelPanel is updated only if every
     * entry is read; an exception leaves it unchanged.
     */
    public static void readMenuEntries(final PacketBuffer packetBuffer) {
        try {
            final byte by;
            final Level[] buttonList3 = new Level[by = packetBuffer.getInput().readByte()];
            for (int i = 0; i < by; ++i) {
                final String utf = packetBuffer.getInput().readUTF();
                final short short1 = packetBuffer.getInput().readShort();
                final short short2 = packetBuffer.getInput().readShort();
                final ActionKey[] array = new ActionKey[packetBuffer.getInput().readByte()];
                for (int j = 0; j < array.length; ++j) {
                    array[j] = new ActionKey(packetBuffer.getInput().readByte(), packetBuffer.getInput().readInt());
                }
                buttonList3[i] = new Level(short1, short2, utf, array);
            }
            LevelPanel.setLevels(buttonList3);
            return;
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * While fontManager is the current screen, the dialog and overlay are cleared and the packet
     * is left unread.
     */
    public final void handleDialog(PacketBuffer packetBuffer) {
        if (MainCanvas.currentScreen == MainCanvas.fontManager) {
            MainCanvas.dialog = null;
            MainCanvas.overlay = null;
            return;
        }
        try {
            ServerPacketHandler.pendingClassId = packetBuffer.getInput().readShort();
            final byte by = packetBuffer.getInput().readByte();
            final String utf = packetBuffer.getInput().readUTF();
            final String utf2 = packetBuffer.getInput().readUTF();
            final byte by2 = packetBuffer.getInput().readByte();
            final ObjectList list = new ObjectList();
            // Each button record is a label, a byte passed to Button, and one more byte. When that
            // byte is non-negative, an Item of type 100 with that value is attached to the button.
            for (int i = 0; i < by2; ++i) {
                final String utf3 = packetBuffer.getInput().readUTF();
                final byte byte1 = packetBuffer.getInput().readByte();
                final Button button = new Button(utf3, 0, byte1, this);
                final byte by3;
                if ((by3 = packetBuffer.getInput().readByte()) >= 0) {
                    final byte b = by3;
                    final Button button2 = button;
                    button2.setItem(new Item((byte) 100, b, (short) 0));
                }
                list.add(button);
            }
            // Mode byte 0 shows choices with true and mode 2 with false. Mode 1 opens a message
            // panel with the arguments in the order body, title. Mode 3 reads an extra int for the
            // prompt. Any other mode reads the buttons but shows nothing.
            if (by == 0) {
                MainCanvas.showChoices(utf2, list, true);
                return;
            }
            if (by == 1) {
                final MessagePanel2 messagePanel2;
                (messagePanel2 = new MessagePanel2()).openMessage(utf2, utf);
                MainCanvas.showPanel(messagePanel2);
                return;
            }
            if (by == 2) {
                MainCanvas.showChoices(utf2, list, false);
                return;
            }
            if (by == 3) {
                MainCanvas.showPrompt(utf2, false, packetBuffer.getInput().readInt(), list);
                return;
            }
            if (by == 4) {
                final byte by4;
                // In mode 4 each Projectile receives its loop index as its first argument and its
                // int field as extraCount.
                final Projectile[] array = new Projectile[by4 = packetBuffer.getInput().readByte()];
                for (int j = 0; j < by4; ++j) {
                    final byte byte2 = packetBuffer.getInput().readByte();
                    final String utf4 = packetBuffer.getInput().readUTF();
                    final short short1 = packetBuffer.getInput().readShort();
                    final int int1 = packetBuffer.getInput().readInt();
                    final byte byte3 = packetBuffer.getInput().readByte();
                    (array[j] = new Projectile((short) j, byte2, utf4, 0, 0, short1, byte3)).extraCount = int1;
                }
                final ChoiceDialog messagePanel3;
                (messagePanel3 = new ChoiceDialog()).open((byte) 1, utf, utf2, array, (short) -1);
                // The buttons read earlier become the dialog's items and are laid out before the
                // panel is shown.
                final ObjectList items = list;
                final MessagePanel2 dialog = messagePanel3;
                ((MessagePanel2)messagePanel3).items = items;
                dialog.layoutButtons(-2, false);
                MainCanvas.showPanel((MessagePanel2)messagePanel3);
            }
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Reads an item count and the item records, then an origin actor (id and kind) and a fallback
     * kind-0 actor id.
     */
    public static void handleSpawnItems(PacketBuffer packetBuffer) {
        try {
            final ObjectList itemList = new ObjectList();
            final byte by = packetBuffer.getInput().readByte();
            for (int b = 0; b < by; ++b) {
                final short short1 = packetBuffer.getInput().readShort();
                final byte byte1 = packetBuffer.getInput().readByte();
                final short short2 = packetBuffer.getInput().readShort();
                final byte byte2 = packetBuffer.getInput().readByte();
                final String utf = packetBuffer.getInput().readUTF();
                final Item item;
                (item = new Item(byte1, short1, short2, utf, (byte) 0)).variant = byte2;
                itemList.add(item);
            }
            final short short1 = packetBuffer.getInput().readShort();
            final byte byte1 = packetBuffer.getInput().readByte();
            final short short2 = packetBuffer.getInput().readShort();
            // When neither actor is found, the items start from the position 456, 240.
            int n = 456;
            int n2 = 240;
            final Actor actor;
            // The origin actor takes priority over the fallback actor.
            if ((actor = Actor.findById((int) short1, byte1)) != null) {
                n = actor.posX;
                n2 = actor.posY;
            }
            else {
                final Actor actor2;
                if ((actor2 = Actor.findById(short2, (byte) 0)) != null) {
                    n = actor2.posX;
                    n2 = actor2.posY;
                }
            }
            // Three or fewer items all spawn at the origin and are given no target.
            if (itemList.size() <= 3) {
                for (int n3 = 0; n3 < itemList.size(); ++n3) {
                    final Item item2 = (Item)itemList.get(n3);
                    GameScene.addEntity(new Projectile(item2.slot, item2.type, item2.baseName, n, n2, item2.id, item2.variant));
                }
                return;
            }
            // Larger drops are scattered on rings that widen as more items are placed.
            int radius = 40;
            // Ring sizes: items 0–7 use radius 40 with 45° steps (8×45 = 360), items 8–19 use
            // radius 60 with 30° steps, items 20–35 use radius 80 with 22° steps, and items 36
            // onward use radius 100 with 15° steps. Each ring starts at a random offset smaller
            // than its step.
            int step = 45;
            int angle = MathUtil.randomRange(45);
            for (int n3 = 0; n3 < itemList.size(); ++n3) {
                if (n3 == 8) {
                    radius = 60;
                    step = 30;
                    angle = MathUtil.randomRange(30);
                }
                else if (n3 == 20) {
                    radius = 80;
                    step = 22;
                    angle = MathUtil.randomRange(22);
                }
                else if (n3 == 36) {
                    radius = 100;
                    step = 15;
                    angle = MathUtil.randomRange(15);
                }
                // The trig result is multiplied by the radius and divided by 1000, so a value of
                // 1000 moves the item the full radius from the origin.
                final int targetX = n + MathUtil.cosScaled(MathUtil.toRadians(angle)) * radius / 1000;
                final int targetY = n2 + MathUtil.sinScaled(MathUtil.toRadians(angle)) * radius / 1000;
                final Item item3 = (Item)itemList.get(n3);
                GameScene.addEntity(new Projectile(item3.slot, item3.type, item3.baseName, n, n2, item3.id, item3.variant, targetX, targetY));
                angle += step;
            }
            return;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Reads a projectile (id and kind) and a target kind-0 actor id. A failed cast or any other
     * exception is swallowed without logging.
     */
    public static void handleAttack(PacketBuffer packetBuffer) {
        try {
            final short short1 = packetBuffer.getInput().readShort();
            final byte byte1 = packetBuffer.getInput().readByte();
            final short short2 = packetBuffer.getInput().readShort();
            final Projectile projectile;
            if ((projectile = (Projectile)Actor.findById((int) short1, byte1)) == null || projectile.isActive()) {
                return;
            }
            final Actor actor;
            // When the target is missing or active, the projectile is marked removed instead of
            // being assigned a target.
            if ((actor = Actor.findById(short2, (byte) 0)) == null || actor.isActive()) {
                projectile.removed = true;
                return;
            }
            if (actor == GameScene.localPlayer) {
                if (GameScene.lastActionId == 9) {
                    TutorialPage.dispatchPending(false);
                }
                TutorialPage.removeStage(8);
            }
            // A type-4 projectile with nameColor 5 uses style 10 and the cached font. A type 3 or
            // 4 projectile with a positive nameColor uses the negated colour, so 2 becomes style
            // -2. All other projectiles use style 5.
            if (!MainCanvas.lowGraphic || actor == GameScene.localPlayer) {
                if (projectile.actorType == 4 && projectile.nameColor == 5) {
                    GameScene.addFloatingText(projectile.name, actor.posX, actor.posY - actor.height / 2, (byte) 10, InterfaceDrawer.cachedFontM, 0);
                }
                else if ((projectile.actorType == 3 || projectile.actorType == 4) && projectile.nameColor > 0) {
                    GameScene.addFloatingText(projectile.name, actor.posX, actor.posY - actor.height / 2, (byte) (-projectile.nameColor));
                }
                else {
                    GameScene.addFloatingText(projectile.name, actor.posX, actor.posY - actor.height / 2, (byte) 5);
                }
            }
            projectile.rival = actor;
            // Quest progress is counted only when the local player is the target and the kind byte
            // is 5.
            if (actor == GameScene.localPlayer && byte1 == 5) {
                final short templateId = projectile.templateId;
                MenuOption quest = null;
                boolean b = false;
                // Among category-1 quests that have a kind-2 token for this templateId with size
                // below posY, the search moves to any later match whose type is less than or equal
                // to the current one's. It stops as soon as a matching quest has type 1. For
                // example, a type-2 match followed later by a type-1 match selects the type-1
                // quest.
                for (int i = 0; i < Hero2.questList.size() && !b; ++i) {
                    final MenuOption menuItem;
                    if ((menuItem = (MenuOption)Hero2.questList.get(i)).category == 1 && (quest == null || quest.type >= menuItem.type)) {
                        for (int j = 0; j < menuItem.content.size(); ++j) {
                            final Token menuItem2;
                            if ((menuItem2 = (Token)menuItem.content.get(j)).kind == 2 && menuItem2.posX == templateId && menuItem2.size < menuItem2.posY) {
                                quest = menuItem;
                                if (menuItem.type == 1) {
                                    b = true;
                                    break;
                                }
                                break;
                            }
                        }
                    }
                }
                // Only the first unfinished matching token in the chosen quest is incremented, and
                // only while its size is below posY, so this path never pushes size past posY.
                if (quest != null) {
                    for (int k = 0; k < quest.content.size(); ++k) {
                        final Token menuItem3;
                        if ((menuItem3 = (Token)quest.content.get(k)).kind == 2 && menuItem3.posX == templateId && menuItem3.size < menuItem3.posY) {
                            menuItem3.size++;
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception ex) {}
    }
}
