/*
 * Turns server packets into client state. Each static handler reads fields from the packet's input
 * stream in a fixed order. It then applies them to a character found through
 * Character.findCharacter, to the shared GameScene2 scene and session, or to Player statics. Every
 * read advances the stream, so the read order must match the sender's layout exactly; one extra or
 * missing read shifts every later field. Most handlers return early when the character is missing
 * or isOnScreen() is true. Each handler catches its own exceptions, so a bad packet stops only
 * that handler, and any fields it already applied stay applied.
 */
package game26;

public final class PacketHandler extends InterfaceDrawer {
    // client dialog payload types
    public static final byte DIALOG_BAR_LIST = 0;
    public static final byte DIALOG_INFO    = 1;
    public static final byte DIALOG_SHOP    = 2;
    public static final byte DIALOG_VALUE   = 3;
    public static final byte DIALOG_LIST    = 4;
    /**
     * Written by every handleOpenDialog call that reaches the dialog-reading branch. It keeps the
     * id of the last dialog read after the handler returns.
     */
    private static short dialogId;

    // Creates a mob from the packet and adds it to the scene.
    public static void handleEntitySpawn(DataBuffer packet) {
        try {
            // While GameStage.active is false, the packet is dropped without reading any of its
            // fields.
            if (!GameStage.active) return;

            short mobId = packet.getInput().readShort();
            short mapId = packet.getInput().readShort();

            // A type-1 character that already has this id is marked offScreen before the new one
            // is built from the packet.
            Character mob = Character.findCharacter(mobId, (byte) 1);
            if (mob != null)
                mob.offScreen = true;

            // Java evaluates arguments left to right, so the two shorts are read in order as the
            // second and third arguments. When create returns null, the rest of the packet is left
            // unread.
            Character entity = Mob.create(mobId, packet.getInput().readShort(),
                    packet.getInput().readShort(), mapId);
            if (entity == null)
                return;

            entity.kind = packet.getInput().readShort();
            entity.hp = packet.getInput().readInt();
            entity.worldX = packet.getInput().readInt();

            short itemId = packet.getInput().readShort();
            // The item id is wrapped in an ActionRequest whose first field is -1.
            entity.pendingAction = new ActionRequest((short) -1, itemId);

            entity.mp = packet.getInput().readShort();
            entity.stance = packet.getInput().readByte();
            entity.canBeAttacked = true;

            // The level byte is an optional trailing field, read only when bytes remain. Level 3
            // makes the name name + levelSuffix + "3". A level of zero or below leaves the name
            // and appearance untouched.
            if (packet.getInput().available() > 0) {
                entity.level = packet.getInput().readByte();
                if (entity.level > 0) {
                    entity.name = entity.name + Strings.levelSuffix + entity.level;
                    entity.refreshAppearance();
                }
            }

            GameScene2.addEntity(entity);

            // The effect is placed at entity.x and entity.y as they stand after addEntity.
            if (entity.spawnEffect > 0) {
                GameScene2.spawnEffect((short) 32, 0,
                        (int) entity.x, (int) entity.y, entity.id, entity.type, (byte) entity.iconId, null);
            }

            // Only an entity that is both dead and at zero or less hp gets spawned set and its
            // lastAttackTime cleared.
            if (entity.isDead() && entity.hp <= 0) {
                entity.spawned = true;
                entity.lastAttackTime = 0L;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Queues the packet, dropping one queued packet when the queue grows large on low graphics.
    public static void handleTick(DataBuffer packet) {
        try {
            if (!GameStage.active) return;

            // With low graphics and more than 20 queued packets, the entry at index 1 is removed
            // before appending and index 0 is kept. From 21 entries the queue drops to 20 and then
            // returns to 21, so this path never grows it past 21.
            if (PirateGame.lowGraphic && GameScene2.incomingPackets.size() > 20) {
                GameScene2.incomingPackets.removeAt(1);
            }

            // The flag is set before the packet enters the queue, so whatever reads the queue sees
            // it already set.
            packet.flag = (byte) 1;
            GameScene2.incomingPackets.add(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Stops a mob's pending movement and clears its targets.
    public static void handleEntityRemove(DataBuffer packet) {
        try {
            short entityId = packet.getInput().readShort();
            // A type-1 character that is not a Mob makes this cast throw, and the empty catch ends
            // the handler.
            Mob npc = (Mob) Character.findCharacter(entityId, (byte) 1);
            if (npc == null || npc.isOnScreen())
                return;

            // A mob in state 4 with negative mp is left completely untouched. Any other mob in
            // state 4 is reset and then has its movement cleared below.
            if (npc.state == 4) {
                if (npc.mp < 0)
                    return;
                npc.reset();
            }
            // finishMove runs only when a move is pending, but the flag and both targets are
            // cleared in every case that gets here.
            if (npc.pendingMove != null) {
                npc.finishMove();
            }
            npc.hasPendingMove = false;
            npc.target = null;
            npc.nextTarget = null;
        } catch (Exception ex) {}
    }

    // Sets a character's hp to zero and knocks it back from the other character.
    public static void handleEntityMove(DataBuffer packet) {
        try {
            short targetId = packet.getInput().readShort();
            byte targetType = packet.getInput().readByte();
            short sourceId = packet.getInput().readShort();
            byte sourceType = packet.getInput().readByte();
            short hitId = packet.getInput().readShort();

            // hitTarget comes from the source id and type, and it is the character that loses its
            // hp. target comes from the target id and type and is only used as the direction of
            // the knockback.
            Character hitTarget = Character.findCharacter(sourceId, sourceType);
            Character target = Character.findCharacter(targetId, targetType);

            // This update happens before the early returns below, so a type-0 target gets hitId as
            // actionTicks even when the source is missing.
            if (targetType == 0 && target != null && !target.isOnScreen()) {
                target.actionTicks = hitId;
            }

            if (hitTarget == null || hitTarget.isOnScreen())
                return;
            // A character already at zero or below is not knocked back a second time.
            if (hitTarget.hp <= 0)
                return;

            // hp is forced to zero before knockback. target may be null here, because only
            // hitTarget is checked.
            hitTarget.hp = 0;
            hitTarget.knockback(target);

            if (hitTarget == GameScene2.session) {
            } else if (hitTarget.type == 0 && MathUtil.nextIntBelow(3) == 0) {
            }
            if (hitTarget.phase == 4)
                return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Moves a character to a new world position.
    public static void handleEntityPosition(DataBuffer packet) {
        try {
            short mobId = packet.getInput().readShort();
            byte entityType = packet.getInput().readByte();
            Character entity = Character.findCharacter(mobId, entityType);
            if (entity == null || entity.isOnScreen())
                return;

            entity.worldX = (int) packet.getInput().readInt();
            entity.worldY = (int) packet.getInput().readInt();
            // reset runs after both coordinates are written, so it sees the new position.
            entity.reset();
        } catch (Exception ex) {}
    }

    // Updates a character's stat and shows the gained experience.
    public static void handleXpGain(DataBuffer packet) {
        try {
            short itemId = packet.getInput().readShort();
            Character entity = Character.findCharacter(itemId, (byte) 0);
            if (entity == null || entity.isOnScreen())
                return;

            // Exactly one short is read either way: kind 100 stores it as speed, other kinds as
            // cooldown. This keeps the xp int that follows aligned.
            if (entity.kind == 100) {
                entity.speed = packet.getInput().readShort();
            } else {
                entity.cooldown = packet.getInput().readShort();
            }

            int xpAmount = packet.getInput().readInt();

            // On low graphics only the session's own gain floats. An amount of 250 shows as
            // "250xp" with style 1.
            if (!PirateGame.lowGraphic || entity == GameScene2.session) {
                GameScene2.showFloatingText(new StringBuffer().append(xpAmount).append("xp").toString(),
                        (int) entity.x, (int) entity.y - entity.height, (byte) 1);
            }

            // The chat line goes to the session's own gains only, and only while xpLogEnabled is
            // set.
            if (entity == GameScene2.session && GameScene2.xpLogEnabled) {
                PirateGame.chat.addMessage(Strings.adminTestLabel, "+Xp: ", String.valueOf(xpAmount), (byte) 1, false);
            }
        } catch (Exception ex) {}
    }

    // Shows the gained skill experience.
    public static void handleSkillXpGain(DataBuffer packet) {
        try {
            short itemId = packet.getInput().readShort();
            Character entity = Character.findCharacter(itemId, (byte) 0);
            // Unlike handleXpGain, this reads no stat short before the xp amount.
            if (entity == null || entity.isOnScreen())
                return;

            int xpAmount = packet.getInput().readInt();

            if (!PirateGame.lowGraphic || entity == GameScene2.session) {
                // Style 24 tells skill xp apart from the style 1 used for plain xp.
                GameScene2.showFloatingText(new StringBuffer().append(xpAmount).append("xp").toString(),
                        (int) entity.x, (int) entity.y - entity.height, (byte) 24);
            }

            if (entity == GameScene2.session && GameScene2.xpLogEnabled) {
                PirateGame.chat.addMessage(Strings.adminTestLabel, "+XpSkill: ", String.valueOf(xpAmount), (byte) 1, false);
            }
        } catch (Exception ex) {}
    }

    /**
     * Reads two ints into WorldMap.boundsX and boundsY. A packet holding only one int updates
     * boundsX and leaves boundsY unchanged, because the exception is swallowed.
     */
    public static void handleWorldBounds(DataBuffer packet) {
        try {
            WorldMap.boundsX = packet.getInput().readInt();
            WorldMap.boundsY = packet.getInput().readInt();
        } catch (Exception ex) {}
    }

    // Creates the player on first receipt, then reads the main character's stats, skills and equipment.
    public static void handleCharacterInfo(DataBuffer packet) {
        try {
            // The reset block runs only on the first packet, while session is still null. Later
            // packets skip it and only re-read the fields below into the same Player.
            if (GameScene2.session == null) {
                GameScene2.session = new Player();
                // The login form's account and password text is saved here, once per new session.
                CredentialStore.saveCredentials(
                        PirateGame.loginForm.accountField.getText(),
                        PirateGame.loginForm.passwordField.getText());
                // The session is added to entities only when it is created, so repeat packets
                // never add it twice.
                GameScene2.entities.add(GameScene2.session);
                PirateGame.chat.messages.clear();
                Player.upgrades.clear();
                Player.teamIds = new short[0];
                PirateGame.mainMenuBar.selectedIndex = 0;
                PirateGame.mainMenuBar.reset();
                PirateGame.mainMenuBar.items.clear();
                PlayScreen.alertQueue.clear();
                PlayScreen.noticeQueue.clear();
                PlayScreen.activeAlert = null;
                PlayScreen.activeNotice = null;
                PlayScreen.activeBanner = null;
                PlayScreen.activeHint = null;
                GameScreen.screenRef = null;
                WorldMap.definitionCache.clear();
                WorldMap.loadCount = 0;
                Player.requests.clear();
                Player.allies.clear();
                Player.units.clear();
                Player.enemies.clear();
                Player.selectedEntry = null;
                Player.entryIndex = 0;
                Player.paused = false;
                Player.clock = 0L;
                BrushSet.brushText.setValue(0);
                BrushSet.brushEdge.setValue(0);
                BrushSet.brushFill.setValue(0);
                BrushSet.brushHighlight.setValue(0);
                WorldMap.mode = 0;
                GameScene2.selectedIndex = -1;
                GameScene2.messageQueue = null;
                PirateGame.chat.addMessage(Strings.messagesLabel, "", Strings.notificationLabel,
                        (byte) 1, false);
                PirateGame.chat.setScroll(0);
                PirateGame.chat.reset();
                GameScene2.pendingCount = 0;
                ItemUsePanel.loaded = false;
                Player.autoAttack = true;
                Player.autoBuild = true;
                Player.defaultMode = 1;
                Player.commandMode = 0;
                Player.lastCommand = -1;

                // Quick slots are cleared in place, so the array keeps its length.
                for (int i = 0; i < Player.quickSlots.length; ++i) {
                    Player.quickSlots[i] = null;
                }

                GameScene2.session.pendingDialog = null;
                PirateGame.pendingMenu = null;
                OptionsScreen.entries = null;
                ShopListScreen.instance = null;
                // After local state is cleared, ten group-0 requests go out with null payloads.
                // Their sub-codes are sent in the order 1, 8, 2, 3, 4, 5, 6, 7, 9, 10.
                Player.setCommand(false);
                PacketSender2.getInstance().sendByteBytes((byte) 0, (byte) 1, null);
                PacketSender2.getInstance().sendByteBytes((byte) 0, (byte) 8, null);
                PacketSender2.getInstance().sendByteBytes((byte) 0, (byte) 2, null);
                PacketSender2.getInstance().sendByteBytes((byte) 0, (byte) 3, null);
                PacketSender2.getInstance().sendByteBytes((byte) 0, (byte) 4, null);
                PacketSender2.getInstance().sendByteBytes((byte) 0, (byte) 5, null);
                PacketSender2.getInstance().sendByteBytes((byte) 0, (byte) 6, null);
                PacketSender2.getInstance().sendByteBytes((byte) 0, (byte) 7, null);
                PacketSender2.getInstance().sendByteBytes((byte) 0, (byte) 9, null);
                PacketSender2.getInstance().sendByteBytes((byte) 0, (byte) 10, null);
                // The message shows only when Player.alarm is 1 at creation time.
                if (Player.alarm == 1) {
                    PlayScreen.showMessage(Strings.autoReviveOnMessage, Fonts.fontRegular);
                }
            }

            GameScene2.session.id = packet.getInput().readShort();
            GameScene2.session.name = packet.getInput().readUTF();
            CredentialStore.saveName(GameScene2.session.name);
            GameScene2.session.worldX = (int) packet.getInput().readInt();
            GameScene2.session.worldY = (int) packet.getInput().readInt();
            GameScene2.session.hp = packet.getInput().readInt();
            GameScene2.session.maxHp = packet.getInput().readInt();
            GameScene2.session.kind = packet.getInput().readShort();
            GameScene2.session.cooldown = packet.getInput().readShort();
            GameScene2.session.level = packet.getInput().readShort();
            GameScene2.session.speed = packet.getInput().readShort();
            GameScene2.session.experience = packet.getInput().readInt();
            GameScene2.session.phase = packet.getInput().readByte();
            GameScene2.session.canBeAttacked = true;
            GameScene2.session.actionTicks = packet.getInput().readInt();
            Player.profileId = packet.getInput().readShort();
            GameScene2.session.flags = packet.getInput().readByte();
            // This byte is read and discarded only to keep the following fields aligned.
            packet.getInput().readByte();
            Player.gold = packet.getInput().readByte();
            GameScene2.session.facing = packet.getInput().readByte();
            // Cleared before the skill loop so the value stays 0 when no type-25 skill arrives.
            Player.upgradeLevel = 0;

            // readOptionList consumes its own section of the same stream, so it must run exactly
            // here, between facing and titleId.
            readOptionList(packet);
            Player.titleId = packet.getInput().readShort();

            // One signed length byte sizes both arrays. The stream carries all keyBuffer bytes
            // first, then the same number of keyState bytes. A length byte above 127 reads as
            // negative, and the array creation throws into the outer catch.
            Player.keyBuffer = new byte[packet.getInput().readByte()];
            Player.keyState = new byte[Player.keyBuffer.length];

            for (int i = 0; i < Player.keyBuffer.length; ++i) {
                Player.keyBuffer[i] = packet.getInput().readByte();
            }

            for (int i = 0; i < Player.keyState.length; ++i) {
                Player.keyState[i] = packet.getInput().readByte();
            }

            // The skill list is rebuilt from scratch on every packet.
            GameScene2.session.skills.clear();
            int skillCount = packet.getInput().readByte();

            for (int i = 0; i < skillCount; ++i) {
                ArgsHolder skill = new ArgsHolder(packet.getInput().readByte(), packet.getInput().readInt());

                // Types 5 through 9 are not added to skills, but they are still matched against
                // spawnTable and type 25.
                if (skill.type <= 4 || skill.type >= 10) {
                    GameScene2.session.skills.add(skill);
                }

                // Row 0 of spawnTable holds skill types and row 1 their values. Every column whose
                // type matches takes the skill's value.
                for (int type = 0; type < Player.spawnTable[0].length; ++type) {
                    if (skill.type == Player.spawnTable[0][type]) {
                        Player.spawnTable[1][type] = skill.value;
                    }
                }

                if (skill.type == 25) {
                    // The int value is narrowed to short.
                    Player.upgradeLevel = (short) skill.value;
                }
            }

            // The bonus is recomputed only after every skill has been applied.
            Player.updateBonus();
            Player.names[0] = InventoryItem.formatValue(Player.spawnTable[1][0], (byte) 0);
            Player.names[1] = InventoryItem.formatValue(Player.spawnTable[1][1], (byte) 1);
            // The value is v2 plus v2 times v3 over 1000 in integer math. With v2 = 200 and v3 =
            // 150, 200 * 150 / 1000 is 30, so the text is "230".
            Player.names[2] = new StringBuffer().append(
                    Player.spawnTable[1][2] + Player.spawnTable[1][2] * Player.spawnTable[1][3] / 1000).toString();
            Player.names[3] = InventoryItem.formatValue(Player.spawnTable[1][4], (byte) 1);
            Player.names[4] = InventoryItem.formatValue(Player.spawnTable[1][5], (byte) 1);
            Player.names[5] = InventoryItem.formatValue(Player.spawnTable[1][6], (byte) 1);

            // the trailing equipment ids are optional; a missing one reads as -1
            short facingId;
            // Each id has its own try, so once the stream runs out every later read also fails.
            // All four setters still run, with -1 for each missing id, in the order facing, boots,
            // cape, shield.
            try {
                facingId = packet.getInput().readShort();
            } catch (Exception ex) {
                facingId = -1;
            }

            GameScene2.session.setFacing(facingId);

            short bootsId;
            try {
                bootsId = packet.getInput().readShort();
            } catch (Exception ex) {
                bootsId = -1;
            }

            GameScene2.session.setBoots(bootsId);

            short capeId;
            try {
                capeId = packet.getInput().readShort();
            } catch (Exception ex) {
                capeId = -1;
            }

            GameScene2.session.setCape(capeId);

            short shieldId;
            try {
                shieldId = packet.getInput().readShort();
            } catch (Exception ex) {
                shieldId = -1;
            }

            GameScene2.session.setShield(shieldId);

            new StringBuffer().append("Main_char_Info name = ").append(GameScene2.session.name)
                    .append(" bay : ").append(facingId).append(" ").append(bootsId).append(" ")
                    .append(capeId).append(" ").append(shieldId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Read option list
    public static void readOptionList(DataBuffer packet) {
        try {
            // Each entry is a UTF title, two shorts, a sub-count byte, and that many byte-plus-int
            // pairs. setLevels is called only after every entry parses. A failure midway skips it,
            // and the empty catch hides the failure.
            int count = packet.getInput().readByte();
            ImageLoader[] imgLoaders = new ImageLoader[count];
            for (int i = 0; i < count; i++) {
                String title = packet.getInput().readUTF();
                short x = packet.getInput().readShort();
                short y = packet.getInput().readShort();
                int size = packet.getInput().readByte();
                ArgsHolder[] subOption = new ArgsHolder[size];
                for (int j = 0; j < subOption.length; j++) {
                    subOption[j] = new ArgsHolder(
                            packet.getInput().readByte(),
                            packet.getInput().readInt()
                    );
                }
                imgLoaders[i] = new ImageLoader(x, y, title, subOption);
            }
            TogglePanel.setLevels(imgLoaders);
        } catch (Exception ex) {}
    }

    // Opens a server-driven dialog of the given kind.
    public final void handleOpenDialog(DataBuffer packet) {
        // On the game screen the packet body is never read. Both current and overlay dialogs are
        // simply cleared.
        if (PirateGame.mainScreen == PirateGame.gameScreen) {
            PirateGame.currentDialog = null;
            PirateGame.overlayDialog = null;
        } else {
            try {
                dialogId = packet.getInput().readShort();
                byte dialogKind = packet.getInput().readByte();
                String title = packet.getInput().readUTF();
                String description = packet.getInput().readUTF();
                ObjectList entries = new ObjectList();
                // Entries are read for every kind, even DIALOG_INFO, which ignores them, because
                // they come before the kind-specific fields in the stream.
                byte entryCount = packet.getInput().readByte();

                for (int i = 0; i < entryCount; ++i) {
                    String label = packet.getInput().readUTF();
                    ActionButton option = new ActionButton(label, 0,
                            packet.getInput().readByte(), this);
                    byte imageIndex;
                    // A negative image index means the option gets no sprite. Index 0 or above
                    // becomes an InventoryItem of type 100.
                    if ((imageIndex = packet.getInput().readByte()) >= 0) {
                        option.setSprite(new InventoryItem(
                                (byte) 100,
                                imageIndex, (short) 0));
                    }

                    entries.add(option);
                }

                // Bar lists and shops both use showChoices and differ only in the boolean passed.
                // A kind outside 0 to 4 shows nothing, though dialogId is still overwritten.
                if (dialogKind == DIALOG_BAR_LIST) {
                    PirateGame.showChoices(description, entries, true);
                } else if (dialogKind == DIALOG_INFO) {
                    Dialog dialog = new Dialog();
                    dialog.open(description, title);
                    PirateGame.showDialog(dialog);
                } else if (dialogKind == DIALOG_SHOP) {
                    PirateGame.showChoices(description, entries, false);
                } else if (dialogKind == DIALOG_VALUE) {
                    // Only the value kind reads an extra int after the entries, and it goes to
                    // showCountDialog.
                    PirateGame.showCountDialog(description, false, packet.getInput().readInt(), entries);
                } else if (dialogKind == DIALOG_LIST) {
                    // Each list record is a type byte, a UTF name, a sprite short, a value int and
                    // a subtype byte. The loop index j becomes the id, position is 0,0, and the
                    // value is stored in bonus.
                    byte listCount = packet.getInput().readByte();
                    Projectile[] options = new Projectile[listCount];

                    for (int j = 0; j < listCount; ++j) {
                        byte itemType = packet.getInput().readByte();
                        String itemName = packet.getInput().readUTF();
                        short spriteId = packet.getInput().readShort();
                        int value = packet.getInput().readInt();
                        byte subtype = packet.getInput().readByte();
                        options[j] = new Projectile((short) j, itemType, itemName, 0, 0, spriteId, subtype);
                        options[j].bonus = value;
                    }

                    Popup popup;
                    (popup = new Popup()).init((byte) 1, title,
                            description, options, (short) -1);
                    // The entries are attached after init and laid out with -2 and false before
                    // the popup is shown.
                    popup.widgets = entries;
                    popup.layoutWidgets(-2, false);
                    PirateGame.showDialog(popup);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Spawns dropped items around a character, spreading them in rings when there are more than three.
    public static void handleInventoryLayout(DataBuffer packet) {
        try {
            ObjectList items = new ObjectList();
            // Each record is a short id, an image byte, a sprite short, a quantity byte and a UTF
            // name. The count is a signed byte, so at most 127 items.
            int count = packet.getInput().readByte();

            for (int i = 0; i < count; ++i) {
                short id = packet.getInput().readShort();
                byte imageIndex = packet.getInput().readByte();
                short spriteId = packet.getInput().readShort();
                byte quantity = packet.getInput().readByte();
                String name = packet.getInput().readUTF();
                InventoryItem item = new InventoryItem(imageIndex,
                        id, spriteId, name, (byte) 0);
                // The quantity is kept in subtype and handed on to each Projectile.
                item.subtype = quantity;
                items.add(item);
            }

            short ownerId = packet.getInput().readShort();
            byte ownerType = packet.getInput().readByte();
            short fallbackId = packet.getInput().readShort();
            // This fixed origin is used only when neither the owner nor the type-0 fallback
            // character is found.
            int originX = 456;
            int originY = 240;
            Character owner;
            if ((owner = Character.findCharacter(ownerId, ownerType)) != null) {
                originX = owner.x;
                originY = owner.y;
            } else if ((owner = Character.findCharacter(fallbackId, (byte) 0)) != null) {
                originX = owner.x;
                originY = owner.y;
            }

            // Three or fewer drops all spawn at the origin, with no separate target point.
            if (items.size() <= 3) {
                for (int i = 0; i < items.size(); ++i) {
                    InventoryItem drop = (InventoryItem) items.get(i);
                    GameScene2.addProjectile(new Projectile(drop.id,
                            drop.type, drop.baseName, originX, originY, drop.spriteId, drop.subtype));
                }

            } else {
                // The rings fill in order. Items 0 to 7 use radius 40 and step 45, which is 360
                // degrees. Items 8 to 19 use radius 60 and step 30, also 360. Items 20 to 35 use
                // radius 80 and step 22, which is 352. From item 36 on, radius is 100 and step is
                // 15. Each ring starts at a random angle below its step.
                int radius = 40;
                int step = 45;
                int angle = MathUtil.nextIntBelow(45);

                for (int i = 0; i < items.size(); ++i) {
                    if (i == 8) {
                        radius = 60;
                        step = 30;
                        angle = MathUtil.nextIntBelow(30);
                    } else if (i == 20) {
                        radius = 80;
                        step = 22;
                        angle = MathUtil.nextIntBelow(22);
                    } else if (i == 36) {
                        radius = 100;
                        step = 15;
                        angle = MathUtil.nextIntBelow(15);
                    }

                    // The angle keeps growing as items are placed, so it is normalized before each
                    // lookup. The product is divided by 1000; if cos returned 1000, radius 40
                    // would give originX + 40.
                    int targetX = originX + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
                    int targetY = originY + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
                    InventoryItem drop = (InventoryItem) items.get(i);
                    // Each drop starts at the origin and is given its ring point as a separate
                    // target.
                    GameScene2.addProjectile(new Projectile(drop.id,
                            drop.type, drop.baseName, originX, originY, drop.spriteId,
                            drop.subtype, targetX, targetY));
                    angle += step;
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Shows the item's name over the receiving character and advances the player's matching formation markers.
    public static void handleAttackResult(DataBuffer packet) {
        try {
            short projectileId = packet.getInput().readShort();
            byte projectileType = packet.getInput().readByte();
            short receiverId = packet.getInput().readShort();
            // The found character is cast to Projectile, and its name is the text shown over the
            // receiver.
            Projectile projectile = (Projectile) Character.findCharacter(projectileId, projectileType);
            if (projectile == null || projectile.isOnScreen())
                return;

            Character receiver = Character.findCharacter(receiverId, (byte) 0);
            // When the receiver is missing or isOnScreen() is true, the else branch marks the
            // projectile offScreen and nothing is shown.
            if (receiver != null && !receiver.isOnScreen()) {
                if (receiver == GameScene2.session) {
                    // Hint kind 8 is removed whenever the session receives. applyState(false) runs
                    // only while selectedIndex is 9.
                    if (GameScene2.selectedIndex == 9) {
                        HintBubble.applyState(false);
                    }

                    HintBubble.removeKind(8);
                }

                if (!PirateGame.lowGraphic || receiver == GameScene2.session) {
                    // && binds tighter than ||. Type 4 with damage 5 uses the styled font. Any
                    // other type besides 3 or 4, or damage of zero or below, uses style 5.
                    // Otherwise the style is the negated damage: type 3 with damage 7 gives style
                    // -7.
                    if (projectile.type == 4 && projectile.damage == 5) {
                        GameScene2.showFloatingTextStyled(projectile.name, (int) receiver.x, (int) receiver.y - receiver.height / 2, (byte) 10, InterfaceDrawer.font80, 0);
                    } else if (projectile.type != 3 && projectile.type != 4 || projectile.damage <= 0) {
                        GameScene2.showFloatingText(projectile.name, (int) receiver.x, (int) receiver.y - receiver.height / 2, (byte) 5);
                    } else {
                        GameScene2.showFloatingText(projectile.name, (int) receiver.x, (int) receiver.y - receiver.height / 2, (byte) (-projectile.damage));
                    }
                }

                // The target is set whatever the graphics setting, so low graphics skip only the
                // text.
                projectile.target = receiver;
                // The marker search runs only when the session receives a type-5 projectile. Its
                // key is matched against marker posX.
                if (receiver == GameScene2.session && projectileType == 5) {
                    short key = projectile.key;
                    Formation best = null;
                    boolean found = false;

                    // Only kind-1 formations whose type is no greater than the current best's are
                    // examined. A match there replaces best, so lower types win and ties go to the
                    // later formation. A match in a type-1 formation stops the scan. With matches
                    // in types 3 then 2, best ends as the type-2 formation.
                    for (int i = 0; i < Player.formations.size() && !found; ++i) {
                        Formation formation;
                        if ((formation = (Formation) Player.formations.get(i)).kind == 1
                                && (best == null || best.type >= formation.type)) {
                            for (int j = 0; j < formation.panel.size(); ++j) {
                                Marker marker;
                                // A kind-2 marker matches when posX equals the key and size is
                                // still below posY.
                                if ((marker = (Marker) formation.panel.get(j)).kind == 2
                                        && marker.posX == key
                                        && marker.size < marker.posY) {
                                    if (formation.type == 1) {
                                        found = true;
                                    }

                                    best = formation;
                                    break;
                                }
                            }
                        }
                    }

                    if (best == null)
                        return;

                    // Only the first matching marker in the chosen formation is advanced, by one.
                    // Because the check requires size below posY, size never climbs past posY.
                    for (int i = 0; i < best.panel.size(); ++i) {
                        Marker marker;
                        if ((marker = (Marker) best.panel.get(i)).kind == 2
                                && marker.posX == key
                                && marker.size < marker.posY) {
                            ++marker.size;
                            return;
                        }
                    }
                }
            } else {
                projectile.offScreen = true;
            }
        } catch (Exception ex) {
        }
    }

}
