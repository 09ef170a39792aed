/*
 * Turns server packets into client-side game state: spawning and updating entities, kill and hit
 * notices, position and experience updates, the local player's full character load, dialogs, loot
 * drops and attack events. Each handler reads its fields from the packet's input stream in a fixed
 * order, so the reads must match the order the sender writes them. Entities are looked up with
 * Character.findEntity by id and kind, and results are written into shared static state on
 * GameWorld, Hero, MainCanvas, GameMap and the screen classes. Most handlers stop early when the
 * entity is missing or isActive() is true, and catch exceptions so a bad packet does not leave the
 * handler. handleCharacterLoad calls readEntityList partway through its packet, so that method
 * must consume exactly its own section.
 */
package unnamed;

public final class PacketHandlers extends InterfaceRenderer {

    /**
     * Id of the latest dialog read by handleDialogOpen; it is static, so it outlives the call, and
     * it is set before the rest of the dialog is parsed, so it changes even if a later read
     * throws.
     */
    private static short dialogId;

    /**
     * Builds a kind-1 entity through Npc.create from the packet and adds it to the world; nothing
     * is read while the scene is not running.
     */
    public static void handleEntityUpdate(PacketBuffer pkt) {
        try {
            if (!GameScene2.running) {
                return;
            }
            short worldCode = pkt.getInput().readShort(); // entity id
            short entityId = pkt.getInput().readShort();
            Character entity;
            // A kind-1 entity already known under this id is flagged leftScreen before its
            // replacement is created.
            Character existing = Character.findEntity(worldCode, (byte) 1);
            if (existing != null) {
                existing.leftScreen = true;
            }
            // Java evaluates arguments left to right, so the first inline readShort is
            // Npc.create's second argument and the next one its third; when create returns null
            // the remaining fields are left unread.
            if ((entity = Npc.create(worldCode, pkt.getInput().readShort(), pkt.getInput().readShort(), entityId)) == null) {
                return;
            }

            entity.hpType = pkt.getInput().readShort();
            entity.pendingHits = pkt.getInput().readInt();
            entity.moveX = pkt.getInput().readInt();
            short dimensionId = pkt.getInput().readShort();
            entity.effect = new EffectData((short) -1, dimensionId);
            entity.ownerId = pkt.getInput().readShort();
            entity.mode = pkt.getInput().readByte();

            entity.active = true;
            // The stack count is optional and is read only if bytes remain after the fixed fields.
            if (pkt.getInput().available() > 0) {
                entity.stackCount = pkt.getInput().readByte();
                if (entity.stackCount > 0) {
                    // A positive count is appended after TextResources.textLevelBracket, so a
                    // count of 3 adds the bracket text followed by "3"; the name width is then
                    // recomputed because the name just changed.
                    entity.name = new StringBuffer(String.valueOf(entity.name)).append(TextResources.textLevelBracket).append(entity.stackCount).toString();
                    entity.computeNameWidth();
                }
            }
            GameWorld.addEntity(entity);
            // Effect 32 is spawned at the entity's current position, using its id, kind and
            // direction.
            if (entity.pendingBubbles > 0) {
                GameWorld.spawnEffect((short) 32, 0, entity.posX, entity.posY, entity.id, entity.kind, (byte) entity.direction, null);
            }

            // The entity is made visible and its idle ticks are zeroed only if it can be targeted
            // and has no pending hits.
            if (!entity.canBeTargeted() || entity.pendingHits > 0) {
                return;
            }
            entity.visible = true;
            entity.idleTicks = 0L;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Queues the packet itself on GameWorld.pendingUpdates, marked with flags 1, rather than
     * decoding it now.
     */
    public static void handleAckPing(PacketBuffer pkt) {
        try {
            if (!GameScene2.running) {
                return;
            }
            if (MainCanvas.lowGraphic && GameWorld.pendingUpdates.size() > 20) { // in low graphic mode, drop a queued update once more than 20 are pending
                // Index 1 is removed, so the entry at the head of the queue stays in place.
                GameWorld.pendingUpdates.removeAt(1);
            }
            pkt.flags = 1;
            GameWorld.pendingUpdates.add(pkt);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears movement, target and killer on a kind-1 entity; the result of findEntity is cast to
     * Npc, and a failed read or cast ends the handler with no effect.
     */
    public static void handleRemoveEntity(PacketBuffer pkt) {
        try {
            short id = pkt.getInput().readShort();

            Npc entity;
            if ((entity = (Npc) Character.findEntity(id, (byte) 1)) == null) {
                return;
            }
            if (entity.isActive()) {
                return;
            }

            // An entity in state 4 with a negative ownerId is left unchanged; with an ownerId of
            // zero or more it is reset before the rest of the cleanup.
            if (entity.state == 4) {
                if (entity.ownerId < 0) {
                    return;
                }
                entity.reset();
            }
            if (entity.pendingAction != null) { // if pending action
                entity.completeMove();
            }

            // These fields are cleared only after any pending action has been completed above.
            entity.hasQueuedMove = false;
            entity.target = null;
            entity.killer = null;
        } catch (Exception ex) {

        }
    }

    /**
     * All five fields are read before any lookup, so the whole packet is consumed whichever
     * entities exist.
     */
    public static void handleEntityTeleport(PacketBuffer pkt) {
        try {
            short sourceId = pkt.getInput().readShort();
            byte sourceKind = pkt.getInput().readByte();
            short targetId = pkt.getInput().readShort();
            byte targetKind = pkt.getInput().readByte();
            short armorClass = pkt.getInput().readShort();

            Character referenceEntity = Character.findEntity((int) targetId, targetKind);

            Character sourceEntity = Character.findEntity((int) sourceId, sourceKind);

            // The armorClass value is stored only on a kind-0 source that exists and is not
            // active.
            if (sourceKind == 0 && sourceEntity != null && !sourceEntity.isActive()) {
                sourceEntity.pendingValue = armorClass;
            }

            if (referenceEntity == null) {
                return;
            }

            if (referenceEntity.isActive()) {
                return;
            }

            // The kill is applied once: pendingHits must be positive, and it is zeroed before
            // onKilled is called with the source, which may be null.
            if (referenceEntity.pendingHits <= 0) {
                return;
            }

            referenceEntity.pendingHits = 0;
            referenceEntity.onKilled(sourceEntity);

            if (referenceEntity != GameWorld.localPlayer && (referenceEntity.kind != 0 || (MathUtil.randomBelow(3)) != 0)) {
                return;
            }
            if (referenceEntity.stance == 4) {
                return;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores new move coordinates on a found, inactive entity and then calls reset(), which runs
     * after moveX and moveY are set.
     */
    public static void handleEntityPosition(PacketBuffer pkt) {
        try {
            short entityId = pkt.getInput().readShort();
            byte entityType = pkt.getInput().readByte();

            Character entity;
            if ((entity = Character.findEntity((int) entityId, entityType)) == null) {
                return;
            }
            if (entity.isActive()) {
                return;
            }
            entity.moveX = pkt.getInput().readInt();
            entity.moveY = pkt.getInput().readInt();
            entity.reset();
        } catch (Exception ex) {

        }
    }

    /**
     * Updates a kind-0 character's health field and shows the experience gained above it.
     */
    public static void handleXpGain(PacketBuffer pkt) {
        try {
            short playerId = pkt.getInput().readShort();

            Character entity;
            if ((entity = Character.findEntity(playerId, (byte) 0)) == null) {
                return;
            }
            if (entity.isActive()) {
                return;
            }
            // An hpType of 100 sends the short to hpMax and any other value sends it to hpValue;
            // the short is read in both cases, so the experience int that follows stays aligned.
            if (entity.hpType == 100) {
                entity.hpMax = pkt.getInput().readShort();
            } else {
                entity.hpValue = pkt.getInput().readShort();
            }
            // The floating text is the number followed by "xp", so a gain of 250 shows "250xp" at
            // the top of the body, posY minus bodyHeight, in style 1.
            int xpGained = pkt.getInput().readInt();
            // With low graphics on, only the local player's gain is drawn.
            if (!MainCanvas.lowGraphic || entity == GameWorld.localPlayer) {
                GameWorld.addChatMessage(new StringBuffer(String.valueOf(xpGained)).append("xp").toString(), entity.posX, entity.posY - entity.bodyHeight, (byte) 1);
            }
            if (entity != GameWorld.localPlayer) {
                return;
            }
            // The "+Xp: " line is added to the register screen only for the local player and only
            // while showXpFloat is set.
            if (!GameWorld.showXpFloat) {
                return;
            }
            MainCanvas.registerScreen.addLine(TextResources.textAdminTest, "+Xp: ", String.valueOf(xpGained), (byte) 1, false);
            return;
        } catch (Exception e) {
        }
    }

    /**
     * Shows skill experience above a kind-0 character; unlike handleXpGain there is no health
     * short before the int, and the text uses style 24.
     */
    public static void handleSkillXpGain(PacketBuffer pkt) {
        try {
            short playerId = pkt.getInput().readShort();

            Character entity;
            if ((entity = Character.findEntity(playerId, (byte) 0)) == null) {
                return;
            }
            if (entity.isActive()) {
                return;
            }

            int xpGained = pkt.getInput().readInt();
            if (!MainCanvas.lowGraphic || entity == GameWorld.localPlayer) {
                GameWorld.addChatMessage(new StringBuffer(String.valueOf(xpGained)).append("xp").toString(), entity.posX, entity.posY - entity.bodyHeight, (byte) 24);
            }
            if (entity != GameWorld.localPlayer) {
                return;
            }
            // As with normal experience, the "+XpSkill: " line appears only for the local player
            // and only while showXpFloat is set.
            if (!GameWorld.showXpFloat) {
                return;
            }
            MainCanvas.registerScreen.addLine(TextResources.textAdminTest, "+XpSkill: ", String.valueOf(xpGained), (byte) 1, false);
        } catch (Exception e) {
        }
    }

    /**
     * Two ints are stored in read order, the first into counterB and the second into counterC.
     */
    public static void handleMapOffset(PacketBuffer pkt) {
        try {
            GameMap.counterB = pkt.getInput().readInt();
            GameMap.counterC = pkt.getInput().readInt();
        } catch (Exception ex) {
        }
    }

    /**
     * Loads the local player's full state; the block below runs only when no Hero exists yet, and
     * the field reads after it run on every call.
     */
    public static void handleCharacterLoad(PacketBuffer pkt) {
        try {
            if (GameWorld.localPlayer == null) {
                // A new Hero is created, registered in GameWorld.players, and then static session
                // state from any earlier character is cleared.
                GameWorld.localPlayer = new Hero();
                // The current friend and ignore list sizes are passed to ConfigSaver before the
                // lists are touched.
                ConfigSaver.applyCounts(MainCanvas.friendsPanel.friendList.getCount(), MainCanvas.friendsPanel.ignoreList.getCount());
                GameWorld.players.add(GameWorld.localPlayer);
                MainCanvas.registerScreen.selectedIndex.clear();
                Hero.equipList.clear();
                Hero.allyIds = new short[0];
                MainCanvas.mainMenu.selectedIndex = 0;
                MainCanvas.mainMenu.rebuild();

                MainCanvas.mainMenu.ignoreList.reset();
                GameScreen.popupQueue.clear();
                GameScreen.noticeQueue.clear();
                GameScreen.rightButton = null;
                GameScreen.centerButton = null;
                GameScreen.leftButton = null;
                GameScreen.messages = null;
                SlotPanel.instance = null;
                GameMap.itemDefMap.clear();
                GameMap.loadCounter = 0;
                Hero.bankList.clear();
                Hero.vaultList.clear();
                Hero.itemList.clear();
                Hero.mailList.clear();
                Hero.extraIds = null;
                Hero.tint = 0;
                Hero.demoMode = false;
                Hero.timeLag = 0L;
                StatusCounters.thirdCounter.setValue(0);
                StatusCounters.secondCounter.setValue(0);
                StatusCounters.firstCounter.setValue(0);
                StatusCounters.fourthCounter.setValue(0);

                GameMap.pathMode = 0;
                GameWorld.lastMenuType = -1;
                GameWorld.uiEvents = null;
                // A notice line is added to the register screen and selected, so that screen is
                // not empty.
                MainCanvas.registerScreen.addLine(TextResources.textMessageTo, "", TextResources.textNotice, (byte) 1, false);
                MainCanvas.registerScreen.setSelected(0);
                MainCanvas.registerScreen.refresh();
                GameWorld.pendingCount = 0;

                ItemActionPanel.loaded = false;
                Hero.autoAttackEnabled = true;
                Hero.autoBuyEnabled = true;
                Hero.autoMoveDefault = 1;
                Hero.autoMoveMode = 0;
                Hero.lastSelection = -1;
                // Each trade slot is emptied but the array keeps its length.
                for (int i = 0; i < Hero.tradeSlots.length; i++) {
                    Hero.tradeSlots[i] = null;
                }
                GameWorld.localPlayer.selectedList = null;
                MainCanvas.skillBar = null;
                ItemPanel.itemSelections = null;
                ShopScreen.instance = null;
                Hero.setAutoHome(false);
                // Ten typed-text messages with codes 1, 8, 2 to 7, 9 and 10 are sent, each with a
                // null payload.
                MessageSender.getInstance().sendTypedText((byte) 0, (byte) 1, null);
                MessageSender.getInstance().sendTypedText((byte) 0, (byte) 8, null);
                MessageSender.getInstance().sendTypedText((byte) 0, (byte) 2, null);
                MessageSender.getInstance().sendTypedText((byte) 0, (byte) 3, null);
                MessageSender.getInstance().sendTypedText((byte) 0, (byte) 4, null);
                MessageSender.getInstance().sendTypedText((byte) 0, (byte) 5, null);
                MessageSender.getInstance().sendTypedText((byte) 0, (byte) 6, null);
                MessageSender.getInstance().sendTypedText((byte) 0, (byte) 7, null);
                MessageSender.getInstance().sendTypedText((byte) 0, (byte) 9, null);
                MessageSender.getInstance().sendTypedText((byte) 0, (byte) 10, null);
                if (Hero.rageMode == 1) {
                    GameScreen.setTitle(TextResources.msgAutoReviveOn, Fonts.boldFont);
                }
            }

            // From here on the fields are read in a fixed order that has to match the packet
            // layout exactly.
            GameWorld.localPlayer.id = pkt.getInput().readShort();
            GameWorld.localPlayer.name = pkt.getInput().readUTF();
            ConfigSaver.saveName(GameWorld.localPlayer.name);
            GameWorld.localPlayer.moveX = pkt.getInput().readInt();
            GameWorld.localPlayer.moveY = pkt.getInput().readInt();
            GameWorld.localPlayer.pendingHits = pkt.getInput().readInt();
            GameWorld.localPlayer.hpCur = pkt.getInput().readInt();
            GameWorld.localPlayer.hpType = pkt.getInput().readShort();
            GameWorld.localPlayer.hpValue = pkt.getInput().readShort();
            GameWorld.localPlayer.stackCount = pkt.getInput().readShort();
            GameWorld.localPlayer.hpMax = pkt.getInput().readShort();
            GameWorld.localPlayer.moveSpeed = pkt.getInput().readInt();
            GameWorld.localPlayer.stance = pkt.getInput().readByte();
            GameWorld.localPlayer.active = true;
            GameWorld.localPlayer.pendingValue = pkt.getInput().readInt();
            Hero.pathLimit = pkt.getInput().readShort();
            GameWorld.localPlayer.mood = pkt.getInput().readByte();
            // This byte is read and discarded so that the fields after it stay aligned.
            pkt.getInput().readByte();
            Hero.wakeLevel = pkt.getInput().readByte();
            GameWorld.localPlayer.facing = pkt.getInput().readByte();
            // armorBonus is zeroed before the buff loop, so only a kind-25 buff in this packet can
            // set it.
            Hero.armorBonus = 0;
            // The entity list section is consumed here, between the fixed fields and the counter
            // that follows.
            readEntityList(pkt);

            short version = pkt.getInput().readShort();
            Hero.reservedCounter = version;
            // One size byte sets the length of both arrays, and then two runs of that many bytes
            // fill keyBuffer first and keyHistory second.
            byte listSize = pkt.getInput().readByte();
            Hero.keyBuffer = new byte[listSize];
            Hero.keyHistory = new byte[listSize];

            for (int i = 0; i < Hero.keyBuffer.length; i++) {
                Hero.keyBuffer[i] = pkt.getInput().readByte();
            }
            for (int i = 0; i < Hero.keyHistory.length; i++) {
                Hero.keyHistory[i] = pkt.getInput().readByte();
            }
            GameWorld.localPlayer.buffs.clear();
            // Each buff is a kind byte followed by a count int.
            byte buffCount = pkt.getInput().readByte();
            for (int i = 0; i < buffCount; i++) {
                Tag buff = new Tag(pkt.getInput().readByte(), pkt.getInput().readInt());
                // Kinds 5 to 9 are kept out of the buff list but can still update mapTable or
                // armorBonus below.
                if (buff.kind <= 4 || buff.kind >= 10) {
                    GameWorld.localPlayer.buffs.add(buff);
                }
                // mapTable row 0 holds buff kinds; a matching column receives the buff's count in
                // row 1.
                for (int c = 0; c < Hero.mapTable[0].length; c++) {
                    if (buff.kind == Hero.mapTable[0][c]) {
                        Hero.mapTable[1][c] = buff.count;
                    }
                }
                if (buff.kind == 25) {
                    Hero.armorBonus = (short) buff.count;
                }
            }

            // updateArmor runs after the loop, so it sees the armorBonus from this packet.
            Hero.updateArmor();

            Hero.labels[0] = Item.formatValue(Hero.mapTable[1][0], (byte) 0);
            Hero.labels[1] = Item.formatValue(Hero.mapTable[1][1], (byte) 1);
            // Label 2 adds a per-mille bonus using integer division: a base of 200 with 150 in
            // column 3 gives 200 + 30000 / 1000 = 230.
            Hero.labels[2] = new StringBuffer().append(Hero.mapTable[1][2] + Hero.mapTable[1][2] * Hero.mapTable[1][3] / 1000).toString();
            Hero.labels[3] = Item.formatValue(Hero.mapTable[1][4], (byte) 1);
            Hero.labels[4] = Item.formatValue(Hero.mapTable[1][5], (byte) 1);
            Hero.labels[5] = Item.formatValue(Hero.mapTable[1][6], (byte) 1);

            // Each of the four trailing shorts is optional; if its read throws, it falls back to
            // -1, and the matching setter still runs.
            short baySlot;
            try {
                baySlot = pkt.getInput().readShort();
            } catch (Exception e) {
                baySlot = -1;
            }

            GameWorld.localPlayer.setSlot(baySlot);

            short timerSlot;
            try {
                timerSlot = pkt.getInput().readShort();
            } catch (Exception e) {
                timerSlot = -1;
            }

            GameWorld.localPlayer.setTimer(timerSlot);

            short positionSlot;
            try {
                positionSlot = pkt.getInput().readShort();
            } catch (Exception e) {
                positionSlot = -1;
            }

            GameWorld.localPlayer.setPosition(positionSlot);

            short useSlot;
            try {

                useSlot = pkt.getInput().readShort();
            } catch (Exception e) {
                useSlot = -1;
            }

            GameWorld.localPlayer.useSlot(useSlot);
            new StringBuffer("Main_char_Info name = ").append(GameWorld.localPlayer.name).append(" bay : ").append(baySlot).append(" ").append(timerSlot).append(" ").append(positionSlot).append(" ").append(useSlot);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads a counted list of named entries, each with id, type and a counted list of kind and
     * count tags, and passes the array to TradePanel.loadItems only after every entry has parsed.
     */
    public static void readEntityList(PacketBuffer pkt) {
        try {
            byte listSize = pkt.getInput().readByte();
            ImageLoader[] items = new ImageLoader[listSize];
            for (int i = 0; i < listSize; i++) {
                String entityName = pkt.getInput().readUTF();
                short entityId = pkt.getInput().readShort();
                short entityType = pkt.getInput().readShort();
                // The tag count is one signed byte read just before the tags it sizes.
                Tag[] buffs = new Tag[pkt.getInput().readByte()];
                for (int j = 0; j < buffs.length; j++) {
                    buffs[j] = new Tag(pkt.getInput().readByte(), pkt.getInput().readInt());
                }
                items[i] = new ImageLoader(entityId, entityType, entityName, buffs);
            }
            TradePanel.loadItems(items);
        } catch (Exception ex) {

        }

    }

    /**
     * Reads a dialog description and opens one of five window styles; this instance is passed to
     * each button Widget.
     */
    public final void handleDialogOpen(PacketBuffer pkt) {
        // While the main screen is the toast, any open dialog and popup are dropped and the packet
        // is not read.
        if (MainCanvas.mainScreen == MainCanvas.toast) {
            MainCanvas.dialog = null;
            MainCanvas.popupDialog = null;
            return;
        }

        try {
            PacketHandlers.dialogId = pkt.getInput().readShort();
            byte dialogType = pkt.getInput().readByte();
            String title = pkt.getInput().readUTF();
            String itemName = pkt.getInput().readUTF();

            ObjectList actions = new ObjectList();

            byte buttonCount = pkt.getInput().readByte();

            // Each button is a title, a type byte and an item byte; an item id of zero or more
            // gives the button an Item portrait with first argument 100.
            for (int i = 0; i < buttonCount; i++) {
                String buttonTitle = pkt.getInput().readUTF();
                byte buttonType = pkt.getInput().readByte();
                Widget button = new Widget(buttonTitle, 0, buttonType, this);
                byte itemId = pkt.getInput().readByte();

                if (itemId >= 0) {
                    button.setPortrait(new Item((byte) 100, itemId, (short) 0));
                }

                actions.add(button);
            }

            // Types 0 and 2 both use showDialog and differ only in its boolean flag; type 1 shows
            // a popup of itemName and title and ignores the buttons; other values not listed open
            // nothing.
            if (dialogType == 0) {
                MainCanvas.showDialog(itemName, actions, true);
                return;
            } else if (dialogType == 1) {
                PopupWindow popup;
                (popup = new PopupWindow()).open(itemName, title);
                MainCanvas.showPopupWindow(popup);
                return;
            } else if (dialogType == 2) {
                MainCanvas.showDialog(itemName, actions, false);
                return;
            } else if (dialogType == 3) {
                // Only type 3 carries this extra int, which is passed to showListDialog.
                int listType = pkt.getInput().readInt();
                MainCanvas.showListDialog(itemName, false, listType, actions);
                return;
            } else {
                if (dialogType == 4) {
                    // Each type-4 entry is an item byte, a name, a damage short, a bonus int and a
                    // level byte; the loop index becomes the Missile's first argument and the
                    // position is 0, 0.
                    Missile[] missiles = new Missile[pkt.getInput().readByte()];
                    for (int i = 0; i < missiles.length; i++) {
                        byte itemId = pkt.getInput().readByte();
                        String itemName2 = pkt.getInput().readUTF();
                        short damage = pkt.getInput().readShort();
                        int bonus = pkt.getInput().readInt();
                        byte level = pkt.getInput().readByte();
                        missiles[i] = new Missile((short) i, itemId, itemName2, 0, 0, damage, level);
                        missiles[i].bonus = bonus;
                    }
                    DialogBox box = new DialogBox();
                    PopupWindow popup = box;
                    box.setup((byte) 1, title, itemName, missiles, (short) -1);
                    // The buttons read above become the popup's children and are laid out before
                    // it is shown.
                    popup.children = actions;
                    popup.layoutChildren(-2, false);
                    MainCanvas.showPopupWindow(popup);
                    return;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads a list of dropped items and adds one Missile per item to the world, near the entity
     * that dropped them.
     */
    public static void handleObjectList(PacketBuffer pkt) {
        try {
            final ObjectList items = new ObjectList();
            byte listSize = pkt.getInput().readByte();

            for (int i = 0; i < listSize; i++) {
                short baseId = pkt.getInput().readShort();
                byte enhancement = pkt.getInput().readByte();
                short variantId = pkt.getInput().readShort();
                byte quantity = pkt.getInput().readByte();
                String displayName = pkt.getInput().readUTF();
                Item dropItem;
                (dropItem = new Item(enhancement, baseId, variantId, displayName, (byte) 0)).sellType = quantity;
                items.add(dropItem);
            }
            final short entityId = pkt.getInput().readShort();
            final byte entityType = pkt.getInput().readByte();
            final short hostilityMask = pkt.getInput().readShort();
            // These coordinates are used only when neither the source entity nor the fallback
            // player is found.
            int spawnX = 456;
            int spawnY = 240;
            Character sourceEntity;
            if ((sourceEntity = Character.findEntity((int) entityId, entityType)) != null) {
                spawnX = sourceEntity.posX;
                spawnY = sourceEntity.posY;
            } else {
                Character targetEntity;
                // The fallback lookup uses hostilityMask as the id of a kind-0 entity.
                if ((targetEntity = Character.findEntity(hostilityMask, (byte) 0)) != null) {
                    spawnX = targetEntity.posX;
                    spawnY = targetEntity.posY;
                }
            }
            // Three or fewer items are all placed at the spawn point, using the constructor
            // without target coordinates.
            if (items.size() <= 3) {
                for (int i2 = 0; i2 < items.size(); i2++) {
                    Item item = (Item) items.get(i2);
                    GameWorld.addEntity(new Missile(item.itemId, item.category2, item.baseName, spawnX, spawnY, item.typeId, item.sellType));
                }
            } else {
                // larger drops are spread on rings that grow wider as more items are placed
                int radius = 40;
                // Each ring's step times its item count comes to about a full turn: items 0 to 7
                // at radius 40 step by 45, items 8 to 19 at radius 60 step by 30, items 20 to 35
                // at radius 80 step by 22, and from item 36 on at radius 100 step by 15.
                int spreadAngle = 45;
                // Each ring starts at a random angle below its step.
                int currentAngle = MathUtil.randomBelow(spreadAngle);
                for (int i2 = 0; i2 < items.size(); i2++) {
                    if (i2 == 8) {
                        radius = 60;
                        spreadAngle = 30;
                        currentAngle = MathUtil.randomBelow(spreadAngle);
                    } else if (i2 == 20) {
                        radius = 80;
                        spreadAngle = 22;
                        currentAngle = MathUtil.randomBelow(spreadAngle);
                    } else if (i2 == 36) {
                        radius = 100;
                        spreadAngle = 15;
                        currentAngle = MathUtil.randomBelow(spreadAngle);
                    }
                    // The sine and cosine are divided by 1000, so they are treated as thousandths:
                    // a cosine of 1000 at radius 40 moves targetX 40 units from spawnX;
                    // normalizeAngle folds the ever-growing angle back into range.
                    int targetX = spawnX + MathUtil.cos(MathUtil.normalizeAngle(currentAngle)) * radius / 1000;
                    int targetY = spawnY + MathUtil.sin(MathUtil.normalizeAngle(currentAngle)) * radius / 1000;
                    Item item = (Item) items.get(i2);
                    // Each Missile starts at the spawn point and is given its ring position as its
                    // target.
                    GameWorld.addEntity(new Missile(item.itemId, item.category2, item.baseName, spawnX, spawnY, item.typeId, item.sellType, targetX, targetY));
                    currentAngle += spreadAngle;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles a hit from an entity cast to Missile on a kind-0 target; the target is shown the
     * attacker's name as floating text and may count toward progress.
     */
    public static void handleAttackEvent(PacketBuffer pkt) {
        try {
            short attackerId = pkt.getInput().readShort();
            byte attackerType = pkt.getInput().readByte();
            short targetId = pkt.getInput().readShort();

            Character attacker;
            if ((attacker = (Missile) Character.findEntity((int) attackerId, attackerType)) == null) {
                return;
            }
            if (attacker.isActive()) {

                return;
            }

            Character target;
            // When the target is missing or active, the attacker is flagged leftScreen instead.
            if ((target = Character.findEntity(targetId, (byte) 0)) != null && !target.isActive()) {
                if (target == GameWorld.localPlayer) {
                    // Tutorial stage 8 closes whenever the local player is hit; the screen-change
                    // hook runs only when the last menu type was 9.
                    if (GameWorld.lastMenuType == 9) {
                        TutorialStep.onScreenChange(false);
                    }
                    TutorialStep.closeStage(8);
                }
                if (!MainCanvas.lowGraphic || target == GameWorld.localPlayer) {
                    // Kind 4 with bonusLevel 5 uses the styled glyph text in style 10; kinds other
                    // than 3 and 4, or a bonusLevel of zero or less, use style 5; otherwise the
                    // style is the negated bonusLevel, so kind 3 with bonusLevel 2 uses style -2.
                    if (attacker.kind == 4 && attacker.bonusLevel == 5) {
                        GameWorld.addChatMessageStyled(attacker.name, target.posX, target.posY - target.bodyHeight / 2, (byte) 10, InterfaceRenderer.glyphSet, 0);
                    } else if (attacker.kind != 3 && attacker.kind != 4 || attacker.bonusLevel <= 0) {
                        GameWorld.addChatMessage(attacker.name, target.posX, target.posY - target.bodyHeight / 2, (byte) 5);
                    } else {
                        GameWorld.addChatMessage(attacker.name, target.posX, target.posY - target.bodyHeight / 2, (byte) -attacker.bonusLevel);
                    }
                }
                attacker.target = target;
                if (target == GameWorld.localPlayer) {
                    // Only a type-5 attacker hitting the local player counts, and its damage value
                    // is matched against unit widths.
                    if (attackerType == 5) {
                        short damageAmount = attacker.damage;
                        final byte requiredSkillLevel = 1;

                        // pick the entry with the lowest category that still has a matching unfinished unit;
                        // an entry of category 1 ends the search
                        MenuEntry2 selectedSkill = null;
                        boolean foundLevel1 = false;

                        for (int i = 0; i < Hero.skillGroups.size() && !foundLevel1; i++) {
                            final MenuEntry2 skillData = (MenuEntry2) Hero.skillGroups.get(i);

                            // The test uses greater-or-equal, so among groups of equal category
                            // the later one wins, unless an earlier match of category 1 has
                            // already stopped the loop.
                            if (skillData.status == 1 && (selectedSkill == null || selectedSkill.category >= skillData.category)) {
                                for (int j = 0; j < skillData.panel.size(); j++) {
                                    final Unit unit = (Unit) skillData.panel.get(j);

                                    // A unit matches when its type is 2, its widthUnits equals the
                                    // damage and depthUnits is still below heightUnits.
                                    if (unit.type == 2 && unit.widthUnits == damageAmount && unit.depthUnits < unit.heightUnits) {
                                        selectedSkill = skillData;

                                        if (skillData.category == requiredSkillLevel) {
                                            foundLevel1 = true;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        // The chosen group is scanned again and only its first matching unit is
                        // incremented: with a width of 7, a depth of 2 and a height of 5, one hit
                        // by damage 7 raises the depth to 3.
                        if (selectedSkill != null) {
                            for (int i = 0; i < selectedSkill.panel.size(); i++) {
                                final Unit stat = (Unit) selectedSkill.panel.get(i);

                                if (stat.type == 2 && stat.widthUnits == damageAmount && stat.depthUnits < stat.heightUnits) {
                                    stat.depthUnits++;
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                attacker.leftScreen = true;
            }
        } catch (Exception e) {
        }
    }
}
