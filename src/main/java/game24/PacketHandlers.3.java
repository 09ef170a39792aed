/*
 * Decodes incoming server packets from a StreamBuffer and applies them to the shared static game
 * state held in GameScene, Player, TileMap, MapScreen and Game. Each handler reads its fields in a
 * fixed order, so that read sequence is the wire format and must match the sender exactly. Most
 * handlers look up a Character by id and type with Character.findById, and drop the packet when
 * the character is missing or free. Every handler wraps its reads in a catch-all, so a short or
 * malformed packet keeps only the fields read before the failure. onWorldLoad calls
 * readMenuOptions part-way through its own stream, and onOpenDialog is an instance method because
 * its buttons are given this drawer.
 */
package game24;

public final class PacketHandlers extends InterfaceDrawer {
    /**
     * Id of the most recent dialog, overwritten by each onOpenDialog call; being static, it is
     * shared by every instance.
     */
    private static short dialogId;

    /**
     * Reads a mob spawn in this order: id, template, two shorts for Mob.spawn, mode, hp, targetX,
     * icon, rank, a team byte and an optional energy byte.
     */
    public static void onCharacterSpawn(StreamBuffer buffer) {
        try {
            // While GameScene2.running is false the packet is dropped without being read.
            if (!GameScene2.running) {
                return;
            }
            short characterId = buffer.getInput().readShort();
            short templateId = buffer.getInput().readShort();
            Character existing;
            // An existing type-1 character with the same id is marked hidden rather than removed
            // before Mob.spawn builds the new one.
            if ((existing = Character.findById(characterId, (byte) 1)) != null) {
                existing.hidden = true;
            }
            Character spawned;
            // The two shorts are read left to right as the second and third arguments; a null
            // result from Mob.spawn drops the rest of the packet.
            if ((spawned = Mob.spawn(characterId, buffer.getInput().readShort(), buffer.getInput().readShort(),
                    templateId)) == null) {
                return;
            }
            spawned.mode = buffer.getInput().readShort();
            spawned.hp = buffer.getInput().readInt();
            spawned.targetX = buffer.getInput().readInt();
            short iconId = buffer.getInput().readShort();
            spawned.statusIcon = new StatusIcon((short) -1, iconId);
            spawned.rank = buffer.getInput().readShort();
            spawned.teamId = buffer.getInput().readByte();
            spawned.visible = true;
            // Optional trailing byte appended to the name when positive
            if (buffer.getInput().available() > 0) {
                // available() reports whether the sender appended the byte; with energy 3 the name
                // becomes the old name, then the separator text, then 3.
                spawned.energy = buffer.getInput().readByte();
                if (spawned.energy > 0) {
                    spawned.name = new StringBuffer(String.valueOf(spawned.name)).append(GameTexts.nameSuffixSeparator)
                            .append(spawned.energy).toString();
                    spawned.refreshName();
                }
            }
            GameScene.addEntity(spawned);
            // auraLevel is not read from this packet, so whether effect 32 plays at the mob's
            // position and facing depends on what Mob.spawn set.
            if (spawned.auraLevel > 0) {
                GameScene.spawnEffect((short) 32, 0, spawned.posX, spawned.posY, spawned.speciesId, spawned.kind,
                        (byte) spawned.direction, null);
            }
            // Only a killable mob arriving with hp 0 or below is flagged for death with its timer
            // zeroed; every other mob returns here.
            if (!spawned.isKillable() || spawned.hp > 0) {
                return;
            }
            spawned.deathPending = true;
            spawned.deathTimer = 0L;
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Queues the whole buffer on GameScene.incomingUpdates with flags 1 instead of reading it,
     * leaving parsing to whatever drains the queue.
     */
    public static void onPingReply(StreamBuffer buffer) {
        try {
            if (!GameScene2.running) {
                return;
            }
            // With showNames on and more than 20 queued, the entry at index 1 is dropped while
            // index 0 is kept, so 21 entries stay at 21 after the add.
            if (Game.showNames && GameScene.incomingUpdates.size() > 20) {
                GameScene.incomingUpdates.removeAt(1);
            }
            buffer.flags = 1;
            GameScene.incomingUpdates.add(buffer);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Halts a type-1 character: cancels its task and clears its pending flag and both targets,
     * reading only the id.
     */
    public static void onObjectRemove(StreamBuffer buffer) {
        try {
            Mob mob;
            // The result is cast to Mob, so type-1 characters are expected to be Mob instances;
            // any exception ends this handler silently.
            if ((mob = (Mob) Character.findById(buffer.getInput().readShort(), (byte) 1)) == null || mob.isFree()) {
                return;
            }
            // In state 4 a mob with negative rank is left entirely untouched; any other state-4
            // mob has its movement reset first.
            if (mob.state == 4) {
                if (mob.rank < 0) {
                    return;
                }
                mob.resetMovement();
            }
            // cancelTask runs only when a task exists, while hasPendingTask and both targets are
            // cleared in every case that reaches here.
            if (mob.task != null) {
                mob.cancelTask();
            }
            mob.hasPendingTask = false;
            mob.target = null;
            mob.lastTarget = null;
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Applies a kill notice: killer id and type, victim id and type, then a speed value for the
     * killer.
     */
    public static void onObjectMove(StreamBuffer buffer) {
        try {
            short killerId = buffer.getInput().readShort();
            byte killerType = buffer.getInput().readByte();
            short victimId = buffer.getInput().readShort();
            byte victimType = buffer.getInput().readByte();
            short killerSpeed = buffer.getInput().readShort();
            Character victim = Character.findById((int) victimId, victimType);
            Character killer = Character.findById((int) killerId, killerType);
            // Only a type-0 killer takes the speed, and it is applied before the victim check, so
            // it sticks even when the victim is missing.
            if (killerType == 0 && killer != null && !killer.isFree()) {
                killer.speed = killerSpeed;
            }
            if (victim == null || victim.isFree()) {
                return;
            }
            // A victim already at 0 hp or below is left alone, so a repeated notice does not
            // retarget it.
            if (victim.hp <= 0) {
                return;
            }
            // hp is forced to 0 and the victim targets the killer, which is null here if the
            // killer lookup failed.
            victim.hp = 0;
            victim.setTarget(killer);
            if (victim != GameScene.session && (victim.kind != 0 || MathUtil.randomBelow(3) != 0) || victim.phase == 4) {
                return;
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Id (short) and type (byte) are read in argument order, then the new target coordinates as
     * two ints.
     */
    public static void onPositionUpdate(StreamBuffer buffer) {
        try {
            Character character;
            if ((character = Character.findById((int) buffer.getInput().readShort(), buffer.getInput().readByte())) == null
                    || character.isFree()) {
                return;
            }
            character.targetX = buffer.getInput().readInt();
            character.targetY = buffer.getInput().readInt();
            // Reached only when both ints were read, so a packet cut short after targetX updates
            // that field but never resets movement.
            character.resetMovement();
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Type-0 characters only: the leading short goes to xpPending when mode is 100 and to xpBase
     * otherwise, then an int xp amount is shown.
     */
    public static void onXpGain(StreamBuffer buffer) {
        try {
            Character character;
            if ((character = Character.findById(buffer.getInput().readShort(), (byte) 0)) == null || character.isFree()) {
                return;
            }
            if (character.mode == 100) {
                character.xpPending = buffer.getInput().readShort();
            } else {
                character.xpBase = buffer.getInput().readShort();
            }
            int xp = buffer.getInput().readInt();
            // With showNames off every character gets the popup; with it on only the session
            // player does. Style 1 separates it from skill xp, which uses 24.
            if (!Game.showNames || character == GameScene.session) {
                GameScene.addTextPopup(new StringBuffer(String.valueOf(xp)).append("xp").toString(), character.posX,
                        character.posY - character.height, (byte) 1);
            }
            // The chat echo is added only for the session player while debugOverlay is on.
            if (character != GameScene.session || !GameScene.debugOverlay) {
                return;
            }
            Game.chatWindow.addMessage(GameTexts.adminTestLabel, "+Xp: ", String.valueOf(xp), (byte) 1, false);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Mirrors onXpGain without the leading short field, using popup style 24 and the +XpSkill chat
     * label.
     */
    public static void onSkillXpGain(StreamBuffer buffer) {
        try {
            Character character;
            if ((character = Character.findById(buffer.getInput().readShort(), (byte) 0)) == null || character.isFree()) {
                return;
            }
            int xp = buffer.getInput().readInt();
            if (!Game.showNames || character == GameScene.session) {
                GameScene.addTextPopup(new StringBuffer(String.valueOf(xp)).append("xp").toString(), character.posX,
                        character.posY - character.height, (byte) 24);
            }
            if (character != GameScene.session || !GameScene.debugOverlay) {
                return;
            }
            Game.chatWindow.addMessage(GameTexts.adminTestLabel, "+XpSkill: ", String.valueOf(xp), (byte) 1, false);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Two ints, stored in TileMap.bonusLimit and TileMap.lastTick in that order.
     */
    public static void onMapSize(StreamBuffer buffer) {
        try {
            TileMap.bonusLimit = buffer.getInput().readInt();
            TileMap.lastTick = buffer.getInput().readInt();
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Loads the session player's state. On the first packet after login it creates the Player,
     * saves the login form values, resets session-wide state and sends ten requests; every call
     * then reads the player fields, menu options, byte tables, stats and four optional slots.
     */
    public static void onWorldLoad(StreamBuffer buffer) {
        try {
            // First load after login: create the player and reset all session state
            if (GameScene.session == null) {
                GameScene.session = new Player();
                // The values are taken from the login form at this moment, so the form must still
                // hold them when the first world load arrives.
                Account.save(Game.loginForm.accountField.getText(), Game.loginForm.passwordField.getText());
                GameScene.entities.add(GameScene.session);
                Game.chatWindow.entries.clear();
                Player.deadList.clear();
                Player.allies = new short[0];
                Game.itemPanel.scrollOffset = 0;
                Game.itemPanel.refresh();
                Game.itemPanel.scrollBar.start();
                MapScreen.messageQueue.clear();
                MapScreen.pvpEventQueue.clear();
                MapScreen.titleBanner = null;
                MapScreen.subBanner = null;
                MapScreen.nameBanner = null;
                MapScreen.pvpSlots = null;
                SaveSlotScreen.instance = null;
                TileMap.itemCache.clear();
                TileMap.pendingLoads = 0;
                Player.listF.clear();
                Player.entitiesB.clear();
                Player.allEntities.clear();
                Player.entitiesC.clear();
                Player.shorts = null;
                Player.statD = 0;
                Player.dead = false;
                Player.clockA = 0L;
                InfoPanel.textBuffer3.resetBuffer(0);
                InfoPanel.textBuffer2.resetBuffer(0);
                InfoPanel.textBuffer1.resetBuffer(0);
                InfoPanel.textBuffer4.resetBuffer(0);
                TileMap.pathMode = 0;
                GameScene.currentMode = -1;
                GameScene.messageQueue = null;
                Game.chatWindow.addMessage(GameTexts.chatLabel, "", GameTexts.changeLabel, (byte) 1, false);
                Game.chatWindow.setScroll(0);
                Game.chatWindow.refresh();
                GameScene.selectedItemCount = 0;
                ChatWindow.initialized = false;
                Player.soundOn = true;
                Player.autoAttack = true;
                Player.defaultMode = 1;
                Player.autoMode = 0;
                Player.lastDir = -1;
                // Entries are nulled in place; the array keeps its length.
                for (int i = 0; i < Player.triggers.length; i++) {
                    Player.triggers[i] = null;
                }
                GameScene.session.pendingTrade = null;
                Game.pendingItems = null;
                OptionsScreen.cachedItems = null;
                ItemListScreen.instance = null;
                Player.setAutoMode(false);
                // Ten requests with first byte 0 and second bytes 1, 8, 2 to 7, 9, 10, sent in
                // that order.
                MessageSender.getInstance().sendByteArray((byte) 0, (byte) 1, null);
                MessageSender.getInstance().sendByteArray((byte) 0, (byte) 8, null);
                MessageSender.getInstance().sendByteArray((byte) 0, (byte) 2, null);
                MessageSender.getInstance().sendByteArray((byte) 0, (byte) 3, null);
                MessageSender.getInstance().sendByteArray((byte) 0, (byte) 4, null);
                MessageSender.getInstance().sendByteArray((byte) 0, (byte) 5, null);
                MessageSender.getInstance().sendByteArray((byte) 0, (byte) 6, null);
                MessageSender.getInstance().sendByteArray((byte) 0, (byte) 7, null);
                MessageSender.getInstance().sendByteArray((byte) 0, (byte) 9, null);
                MessageSender.getInstance().sendByteArray((byte) 0, (byte) 10, null);
                // The auto-revive notice is shown only when Player.cheat is 1.
                if (Player.cheat == 1) {
                    MapScreen.setNotice(GameTexts.autoReviveOnMessage, Fonts.smallFont);
                }
            }
            // Every call reads from here on; session is non-null because the block above creates
            // it on the first call.
            GameScene.session.speciesId = buffer.getInput().readShort();
            GameScene.session.name = buffer.getInput().readUTF();
            Account.saveName(GameScene.session.name);
            GameScene.session.targetX = buffer.getInput().readInt();
            GameScene.session.targetY = buffer.getInput().readInt();
            GameScene.session.hp = buffer.getInput().readInt();
            GameScene.session.maxHp = buffer.getInput().readInt();
            GameScene.session.mode = buffer.getInput().readShort();
            GameScene.session.xpBase = buffer.getInput().readShort();
            GameScene.session.energy = buffer.getInput().readShort();
            GameScene.session.xpPending = buffer.getInput().readShort();
            GameScene.session.gold = buffer.getInput().readInt();
            GameScene.session.phase = buffer.getInput().readByte();
            GameScene.session.visible = true;
            GameScene.session.speed = buffer.getInput().readInt();
            Player.sessionValue = buffer.getInput().readShort();
            GameScene.session.mood = buffer.getInput().readByte();
            // Read and discarded to keep the stream aligned with the fields after it.
            buffer.getInput().readByte();
            Player.statA = buffer.getInput().readByte();
            GameScene.session.weather = buffer.getInput().readByte();
            // Reset before stats are parsed so it stays 0 unless a type-25 stat appears.
            Player.bonusA = 0;
            // Reads from the same stream mid-packet; it catches its own exceptions, so a failure
            // there does not stop this handler and the reads below continue from wherever it
            // stopped.
            readMenuOptions(buffer);
            Player.progressValue = buffer.getInput().readShort();
            byte byteCount;
            // One count sizes both arrays: count bytes for bytesA, then count more for bytesB; a
            // negative count throws and is caught below.
            Player.bytesA = new byte[byteCount = buffer.getInput().readByte()];
            Player.bytesB = new byte[byteCount];
            for (int i = 0; i < Player.bytesA.length; i++) {
                Player.bytesA[i] = buffer.getInput().readByte();
            }
            for (int i = 0; i < Player.bytesB.length; i++) {
                Player.bytesB[i] = buffer.getInput().readByte();
            }
            // Cleared each call so incoming stats replace the old list rather than adding to it.
            GameScene.session.statList.clear();
            byte statCount = buffer.getInput().readByte();
            for (int i = 0; i < statCount; i++) {
                KeyBinding stat;
                // Types 5 to 9 are not kept in the stat list
                if ((stat = new KeyBinding(buffer.getInput().readByte(), buffer.getInput().readInt())).type <= 4
                        || stat.type >= 10) {
                    GameScene.session.statList.add(stat);
                }
                // A stat whose type is in row 0 of mapOffsets writes its value into the same
                // column of row 1, even for types 5 to 9 that the list skips.
                for (int j = 0; j < Player.mapOffsets[0].length; j++) {
                    if (stat.type == Player.mapOffsets[0][j]) {
                        Player.mapOffsets[1][j] = stat.keyCode;
                    }
                }
                // A type-25 stat sets bonusA, truncated to a short; a later type-25 stat
                // overwrites an earlier one.
                if (stat.type == 25) {
                    Player.bonusA = (short) stat.keyCode;
                }
            }
            Player.updateBonus();
            // Slots 0, 1, 3, 4 and 5 format columns 0, 1, 4, 5 and 6; only column 0 is formatted
            // with flag 0.
            Player.messages[0] = Item.formatValue(Player.mapOffsets[1][0], (byte) 0);
            Player.messages[1] = Item.formatValue(Player.mapOffsets[1][1], (byte) 1);
            // Slot 2 is base plus base times a per-mille bonus: base 200 and column 3 at 150 give
            // 200 + 200*150/1000 = 230, with integer division dropping remainders.
            Player.messages[2] = new StringBuffer()
                    .append(Player.mapOffsets[1][2] + Player.mapOffsets[1][2] * Player.mapOffsets[1][3] / 1000).toString();
            Player.messages[3] = Item.formatValue(Player.mapOffsets[1][4], (byte) 1);
            Player.messages[4] = Item.formatValue(Player.mapOffsets[1][5], (byte) 1);
            Player.messages[5] = Item.formatValue(Player.mapOffsets[1][6], (byte) 1);
            short slotA;
            // Each of the four trailing shorts is optional; a failed read sets that slot to -1 and
            // the handler carries on with the next one.
            try {
                slotA = buffer.getInput().readShort();
            } catch (Exception e) {
                slotA = -1;
            }
            GameScene.session.setSlotA(slotA);
            short slotB;
            try {
                slotB = buffer.getInput().readShort();
            } catch (Exception e) {
                slotB = -1;
            }
            GameScene.session.setSlotB(slotB);
            short slotC;
            try {
                slotC = buffer.getInput().readShort();
            } catch (Exception e) {
                slotC = -1;
            }
            GameScene.session.setSlotC(slotC);
            short slotD;
            try {
                slotD = buffer.getInput().readShort();
            } catch (Exception e) {
                slotD = -1;
            }
            GameScene.session.setSlotD(slotD);
            new StringBuffer("Main_char_Info name = ").append(GameScene.session.name).append(" bay : ")
                    .append(slotA).append(" ").append(slotB).append(" ").append(slotC).append(" ")
                    .append(slotD);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Reads a byte count of options, each a UTF label, two shorts and a byte-counted list of
     * (byte, int) bindings, then passes the Effect array to UpgradePanel.setLevels; any failed
     * read skips setLevels, leaving the previous levels.
     */
    public static void readMenuOptions(StreamBuffer buffer) {
        try {
            byte optionCount;
            // A count of 0 gives an empty array, which is still passed on.
            Effect[] options = new Effect[optionCount = buffer.getInput().readByte()];
            for (int i = 0; i < optionCount; i++) {
                String label = buffer.getInput().readUTF();
                short firstValue = buffer.getInput().readShort();
                short secondValue = buffer.getInput().readShort();
                KeyBinding[] bindings = new KeyBinding[buffer.getInput().readByte()];
                for (int j = 0; j < bindings.length; j++) {
                    bindings[j] = new KeyBinding(buffer.getInput().readByte(), buffer.getInput().readInt());
                }
                options[i] = new Effect(firstValue, secondValue, label, bindings);
            }
            UpgradePanel.setLevels(options);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Builds buttons that report to this drawer and opens one of five layouts chosen by the type
     * byte.
     */
    public final void onOpenDialog(StreamBuffer buffer) {
        // On the login screen the packet is not read at all; the pending title and message are
        // cleared instead.
        if (Game.currentScreen == Game.loginScreen) {
            Game.pendingTitle = null;
            Game.pendingMessage = null;
            return;
        }
        try {
            dialogId = buffer.getInput().readShort();
            byte dialogType = buffer.getInput().readByte();
            String title = buffer.getInput().readUTF();
            String message = buffer.getInput().readUTF();
            ObjectList buttons = new ObjectList();
            byte buttonCount = buffer.getInput().readByte();
            for (int i = 0; i < buttonCount; i++) {
                String label = buffer.getInput().readUTF();
                byte actionId = buffer.getInput().readByte();
                ActionButton button = new ActionButton(label, 0, actionId, this);
                byte modelId;
                // A model byte of 0 or more attaches an Item of type 100 with that id as the
                // button's model; a negative byte means no model.
                if ((modelId = buffer.getInput().readByte()) >= 0) {
                    button.setModel(new Item((byte) 100, modelId, (short) 0));
                }
                buttons.add(button);
            }
            // Types 0 and 2 differ only in the boolean passed to openScreen; type 1 shows the
            // title and message without buttons; any type above 4 reads no further and opens
            // nothing.
            if (dialogType == 0) {
                Game.openScreen(message, buttons, true);
                return;
            }
            if (dialogType == 1) {
                Dialog dialog;
                (dialog = new Dialog()).showText(message, title);
                Game.openScreen(dialog);
                return;
            }
            if (dialogType == 2) {
                Game.openScreen(message, buttons, false);
                return;
            }
            if (dialogType == 3) {
                // This int is read only for type 3 and comes after the button list on the wire.
                Game.openScreen(message, false, buffer.getInput().readInt(), buttons);
                return;
            }
            if (dialogType == 4) {
                byte entryCount;
                // Type 4 entries follow the buttons: kind byte, UTF name, image short, score int,
                // quality byte; the loop index becomes each entry's id and its position is 0,0.
                Enemy[] entries = new Enemy[entryCount = buffer.getInput().readByte()];
                for (int i = 0; i < entryCount; i++) {
                    byte entryKind = buffer.getInput().readByte();
                    String entryName = buffer.getInput().readUTF();
                    short imageId = buffer.getInput().readShort();
                    int score = buffer.getInput().readInt();
                    byte quality = buffer.getInput().readByte();
                    entries[i] = new Enemy((short) i, entryKind, entryName, 0, 0, imageId, quality);
                    entries[i].score = score;
                }
                ItemMenu menu = new ItemMenu();
                Dialog dialog = menu;
                // Buttons are attached after init and then laid out with -2 and false before the
                // menu opens.
                menu.init((byte) 1, title, message, entries, (short) -1);
                dialog.items = buttons;
                dialog.layoutButtons(-2, false);
                Game.openScreen(dialog);
                return;
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Reads a list of dropped items, then a source id and type and an owner id, and spawns each
     * item as an Enemy entity starting from the source's position.
     */
    public static void onInventoryItems(StreamBuffer buffer) {
        try {
            ObjectList drops = new ObjectList();
            byte dropCount = buffer.getInput().readByte();
            for (int i = 0; i < dropCount; i++) {
                short itemId = buffer.getInput().readShort();
                byte itemType = buffer.getInput().readByte();
                short imageId = buffer.getInput().readShort();
                byte quality = buffer.getInput().readByte();
                String label = buffer.getInput().readUTF();
                Item item;
                (item = new Item(itemType, itemId, imageId, label, (byte) 0)).quality = quality;
                drops.add(item);
            }
            short sourceId = buffer.getInput().readShort();
            byte sourceType = buffer.getInput().readByte();
            short ownerId = buffer.getInput().readShort();
            // Fallback origin 456,240 is kept when neither the source nor a type-0 owner is found.
            int originX = 456;
            int originY = 240;
            Character source;
            if ((source = Character.findById((int) sourceId, sourceType)) != null) {
                originX = source.posX;
                originY = source.posY;
            } else {
                Character owner;
                if ((owner = Character.findById(ownerId, (byte) 0)) != null) {
                    originX = owner.posX;
                    originY = owner.posY;
                }
            }
            // Up to three items all spawn at the origin with no destination; an empty list spawns
            // nothing.
            if (drops.size() <= 3) {
                for (int i = 0; i < drops.size(); i++) {
                    Item item = (Item) drops.get(i);
                    GameScene.addEntity(new Enemy(item.itemId, item.kind, item.baseName, originX, originY, item.imageId,
                            item.quality));
                }
                return;
            }
            // Larger drops are spread on rings that widen as more items are placed
            int radius = 40;
            int angleStep = 45;
            int angle = MathUtil.randomBelow(45);
            for (int i = 0; i < drops.size(); i++) {
                // Items 0-7 use radius 40 with 45-degree steps, 8-19 radius 60 with 30, 20-35
                // radius 80 with 22, and 36 onward radius 100 with 15; each new ring restarts at a
                // random offset below its step, e.g. item 8 starts somewhere in 0-29.
                if (i == 8) {
                    radius = 60;
                    angleStep = 30;
                    angle = MathUtil.randomBelow(30);
                } else if (i == 20) {
                    radius = 80;
                    angleStep = 22;
                    angle = MathUtil.randomBelow(22);
                } else if (i == 36) {
                    radius = 100;
                    angleStep = 15;
                    angle = MathUtil.randomBelow(15);
                }
                // The product is divided by 1000, so cos and sin are used as values scaled by
                // 1000; a cos of 1000 at radius 40 puts destX 40 units right of the origin.
                int destX = originX + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
                int destY = originY + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
                Item item = (Item) drops.get(i);
                // Each item starts at the origin and is given destX,destY as its destination.
                GameScene.addEntity(new Enemy(item.itemId, item.kind, item.baseName, originX, originY, item.imageId,
                        item.quality, destX, destY));
                // angle grows without wrapping inside a ring; normalizeAngle maps it before each
                // use.
                angle += angleStep;
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Reads a source id and type and a type-0 target id, shows the source's name over the target
     * and points the source at it; a type-5 source hitting the session player also advances a
     * matching quest action.
     */
    public static void onAttackResult(StreamBuffer buffer) {
        try {
            short sourceId = buffer.getInput().readShort();
            byte sourceType = buffer.getInput().readByte();
            short targetId = buffer.getInput().readShort();
            Character source;
            // The result is cast to Enemy, so the source is expected to be an Enemy; a missing or
            // free source drops the packet.
            if ((source = (Enemy) Character.findById((int) sourceId, sourceType)) == null || source.isFree()) {
                return;
            }
            Character target;
            if ((target = Character.findById(targetId, (byte) 0)) != null && !target.isFree()) {
                // For the session player the quest guide is hidden when mode is 9, then event 8 is
                // sent in either case.
                if (target == GameScene.session) {
                    if (GameScene.currentMode == 9) {
                        QuestGuide.setVisible(false);
                    }
                    QuestGuide.notifyEvent(8);
                }
                if (!Game.showNames || target == GameScene.session) {
                    // Kind 4 with exactly 5 stacks gets style 10 with the highlight icon; a kind
                    // other than 3 or 4, or no stacks, gets style 5; otherwise the style is minus
                    // the stacks, so 2 stacks give -2.
                    if (source.kind == 4 && source.stacks == 5) {
                        GameScene.addTextPopupWithIcon(source.name, target.posX, target.posY - target.height / 2,
                                (byte) 10, InterfaceDrawer.highlightIcon, 0);
                    } else if (source.kind != 3 && source.kind != 4 || source.stacks <= 0) {
                        GameScene.addTextPopup(source.name, target.posX, target.posY - target.height / 2, (byte) 5);
                    } else {
                        GameScene.addTextPopup(source.name, target.posX, target.posY - target.height / 2,
                                (byte) -source.stacks);
                    }
                }
                source.target = target;
                if (target == GameScene.session && sourceType == 5) {
                    short triggerId = source.triggerId;
                    Npc chosen = null;
                    int found = 0;
                    // Pick the quest whose matching action is still incomplete
                    for (int i = 0; i < Player.listB.size() && found == 0; i++) {
                        Npc npc;
                        if ((npc = (Npc) Player.listB.get(i)).type == 1
                                && (chosen == null || chosen.kind >= npc.kind)) {
                            for (int j = 0; j < npc.actions.size(); j++) {
                                Tile action;
                                // A match needs action type 2, posX equal to the source's
                                // triggerId, and duration still below posY.
                                if ((action = (Tile) npc.actions.get(j)).type == 2 && action.posX == triggerId
                                        && action.duration < action.posY) {
                                    chosen = npc;
                                    if (npc.kind == 1) {
                                        found = 1;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    if (chosen != null) {
                        // Only the first matching action of the chosen entry is incremented, once
                        // per packet.
                        for (int i = 0; i < chosen.actions.size(); i++) {
                            Tile action;
                            if ((action = (Tile) chosen.actions.get(i)).type == 2 && action.posX == triggerId
                                    && action.duration < action.posY) {
                                action.duration++;
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // When the target is missing or free, the source is hidden instead of being linked.
            source.hidden = true;
            return;
        } catch (Exception e) {
            return;
        }
    }
}
