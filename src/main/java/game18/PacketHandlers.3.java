/*
 * Decodes incoming server packets into changes to client state: each handler reads fields from the
 * packet's data input in a fixed order and applies them to actors found by id and kind through
 * Actor.findActorAt, to the local HeroUnit, or to UI panels. The stream carries no field tags, so
 * every read must stay in the exact order and width the sender writes, or every later field
 * shifts. Most handlers return early when the actor is missing or isTargetable() is true, and
 * catch all exceptions, so a short or malformed packet only abandons the rest of that one handler.
 * resetWorldAndLoadPlayer calls readSpawnTable partway through its own stream, and
 * handleDialogOpen is the only instance method because it passes this as the listener for the
 * buttons it builds.
 */
package game18;

public final class PacketHandlers extends PanelRenderer {
    /**
     * Set from the first short of each dialog packet in handleDialogOpen; it is static, so the
     * latest dialog overwrites it even if reading fails afterwards.
     */
    private static short lastPacketId;

    /**
     * Field order is unique id, parent id, two shorts for Mob.create, level, hp, maxHp, action
     * type, spawn index, facing, then an optional tier byte.
     */
    public static void updateEntityInfo(Packet packet) {
        try {
            // Nothing is read or added until GameScene2.ready is set, so these packets are dropped
            // during loading.
            if (!GameScene2.ready) {
                return;
            }
            short uniqueId = packet.getDataInput().readShort();
            short parentId = packet.getDataInput().readShort();
            byte kind = 1;
            // An existing kind-1 actor with the same id is only flagged offScreen, not removed,
            // before its replacement is created and added.
            Actor existingEntity = Actor.findActorAt(uniqueId, kind);
            if (existingEntity != null) {
                existingEntity.offScreen = true;
            }
            // Mob.create gets the id, the next two shorts and parentId; if it returns null, the
            // rest of the fields stay unread and nothing is added.
            Actor newEntity = Mob.create(uniqueId, packet.getDataInput().readShort(),
                    packet.getDataInput().readShort(), parentId);
            if (newEntity == null) {
                return;
            }
            newEntity.level = packet.getDataInput().readShort();
            newEntity.hp = packet.getDataInput().readInt();
            newEntity.maxHp = packet.getDataInput().readInt();
            short type = packet.getDataInput().readShort();
            newEntity.pendingAction = new Action((short) -1, type);
            newEntity.spawnIndex = packet.getDataInput().readShort();
            newEntity.facing = packet.getDataInput().readByte();
            newEntity.canBeSeen = true;
            // The tier byte is read only when bytes remain, so packets without it still parse. A
            // tier above zero appends UiText.tierSuffix and the number to the name, for example
            // tier 3 adds the suffix then "3", and the label width is recomputed to fit the longer
            // text.
            if (packet.getDataInput().available() > 0) {
                newEntity.tier = packet.getDataInput().readByte();
                if (newEntity.tier > 0) {
                    newEntity.name = new StringBuffer(String.valueOf(newEntity.name)).append(UiText.tierSuffix).append(newEntity.tier).toString();
                    newEntity.computeNameWidth();
                }
            }
            GameScene.addEntity(newEntity);
            // Runs after the mob is in the scene; effect 32 is spawned at its position with its
            // id, kind and effectStyle.
            if (newEntity.auraLevel > 0) {
                GameScene.spawnEffect((short) 32, 0, newEntity.x, newEntity.y,
                        newEntity.id, newEntity.kind, (byte) newEntity.effectStyle, null);
            }

            // An attackable mob that arrives with hp at or below zero is marked dead immediately,
            // with deathTime 0.
            if (newEntity.isAttackable() && newEntity.hp <= 0) {
                newEntity.dead = true;
                newEntity.deathTime = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads nothing; it tags the packet with extra = 1 and queues it on GameScene.incomingPackets.
     */
    public static void sendAck(Packet packet) {
        try {
            if (!GameScene2.ready) {
                return;
            }
            // In low-graphics mode the entry at index 1 is dropped once more than 20 are queued,
            // keeping index 0. For example, 21 entries drop to 20 and then go back to 21 after the
            // add, so the queue stays near that size.
            if (MainCanvas.lowGraphic && GameScene.incomingPackets.size() > 20) {
                GameScene.incomingPackets.removeAt(1);
            }
            packet.extra = 1;
            GameScene.incomingPackets.add(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one short is read, and it is looked up as kind 1; the cast to Mob throws
     * ClassCastException if that actor is not a Mob, and the empty catch drops it.
     */
    public static void removeEntity(Packet packet) {
        try {
            short entityId = packet.getDataInput().readShort();
            byte kind = 1;
            Mob mob = (Mob) Actor.findActorAt(entityId, kind);
            if (mob == null) {
                return;
            }
            if (mob.isTargetable()) {
                return;
            }
            // A mob in state 4 with a negative spawnIndex is left as it is; otherwise it is reset
            // before its command and targets are cleared.
            if (mob.state == 4) {
                if (mob.spawnIndex < 0) {
                    return;
                }
                mob.reset();
            }
            // finishCommand runs only when a command is pending; queued action, target and follow
            // are then cleared in every case.
            if (mob.pendingCommand != null) {
                mob.finishCommand();
            }
            mob.hasQueuedAction = false;
            mob.target = null;
            mob.pendingFollow = null;
        } catch (Exception e) {
        }
    }

    /**
     * Reads target id and kind, killer id and kind, then a short. The short is stored as
     * attackDelay on a present, non-targetable kind-0 target before the killer is checked, so it
     * applies even if the killer is unknown.
     */
    public static void moveEntity(Packet packet) {
        try {
            short targetId = packet.getDataInput().readShort();
            byte targetKind = packet.getDataInput().readByte();
            short killerId = packet.getDataInput().readShort();
            byte killerKind = packet.getDataInput().readByte();
            short hitDamage = packet.getDataInput().readShort();
            Actor killer = Actor.findActorAt(killerId, killerKind);
            Actor target = Actor.findActorAt(targetId, targetKind);
            if (targetKind == 0 && target != null && !target.isTargetable()) {
                target.attackDelay = hitDamage;
            }
            if (killer == null || killer.isTargetable()) {
                return;
            }
            // A killer already at zero hp is skipped, so a repeated packet does not run startDying
            // a second time.
            if (killer.hp <= 0) {
                return;
            }
            // hp is forced to 0 first; startDying then gets the looked-up target, which may be
            // null.
            killer.hp = 0;
            killer.startDying(target);
            if (killer != GameScene.localPlayer && (killer.kind != 0 || Trig.randomBelow(3) != 0)) {
                return;
            }
            if (killer.race == 4) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After id and kind, it reads maxHp then maxMp as ints and calls reset(); current hp is not
     * part of this packet.
     */
    public static void updateEntityStats(Packet packet) {
        try {
            short targetId = packet.getDataInput().readShort();
            byte targetKind = packet.getDataInput().readByte();
            Actor entity = Actor.findActorAt(targetId, targetKind);
            if (entity == null) {
                return;
            }
            if (entity.isTargetable()) {
                return;
            }
            entity.maxHp = packet.getDataInput().readInt();
            entity.maxMp = packet.getDataInput().readInt();
            entity.reset();
        } catch (Exception e) {
        }
    }

    /**
     * The target is always looked up as kind 0; the packet is id, one short, then an int gain.
     */
    public static void handleXpGain(Packet packet) {
        try {
            short targetId = packet.getDataInput().readShort();
            byte targetKind = 0;
            Actor player = Actor.findActorAt(targetId, targetKind);
            if (player == null) {
                return;
            }
            if (player.isTargetable()) {
                return;
            }
            // Both branches read one short, so the following int stays aligned; it goes to xpLimit
            // only when level is exactly 100, otherwise to xpBonus.
            if (player.level == 100) {
                player.xpLimit = packet.getDataInput().readShort();
            } else {
                player.xpBonus = packet.getDataInput().readShort();
            }
            int xpGained = packet.getDataInput().readInt();
            // Floating text such as "250xp" appears above the actor's head at y minus height; in
            // low-graphics mode only the local player's gains are shown.
            if (!MainCanvas.lowGraphic || player == GameScene.localPlayer) {
                GameScene.queueText(new StringBuffer(String.valueOf(xpGained)).append("xp").toString(), player.x, player.y - player.height,
                        (byte) 1);
            }
            // A chat line is added only for the local player, and only when showXpInChat is on.
            if (player != GameScene.localPlayer) {
                return;
            }
            if (!GameScene.showXpInChat) {
                return;
            }
            MainCanvas.chatPanel.addMessage(UiText.duelLabel, "+Xp: ", String.valueOf(xpGained), (byte) 1, false);
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as handleXpGain but without the level-dependent short, so the int follows the id
     * directly; it uses text style 24 and the "+XpSkill: " chat prefix.
     */
    public static void handleSkillXpGain(Packet packet) {
        try {
            short targetId = packet.getDataInput().readShort();
            byte targetKind = 0;
            Actor player = Actor.findActorAt(targetId, targetKind);
            if (player == null) {
                return;
            }
            if (player.isTargetable()) {
                return;
            }
            int xpGained = packet.getDataInput().readInt();
            if (!MainCanvas.lowGraphic || player == GameScene.localPlayer) {
                GameScene.queueText(new StringBuffer(String.valueOf(xpGained)).append("xp").toString(),
                        player.x, player.y - player.height, (byte) 24);
            }
            if (player != GameScene.localPlayer) {
                return;
            }
            if (!GameScene.showXpInChat) {
                return;
            }
            MainCanvas.chatPanel.addMessage(UiText.duelLabel, "+XpSkill: ", String.valueOf(xpGained), (byte) 1, false);
        } catch (Exception e) {
        }
    }

    /**
     * If the second read fails, unusedIndexB keeps the new value while unusedIndexC keeps its old
     * one.
     */
    public static void setMapOffset(Packet packet) {
        try {
            TileMap.unusedIndexB = packet.getDataInput().readInt();
            TileMap.unusedIndexC = packet.getDataInput().readInt();
        } catch (Exception e) {
        }
    }

    /**
     * The local player's record is read on every call, but the world reset inside the null check
     * runs only when no local player exists yet, so later calls refresh stats without clearing
     * state.
     */
    public static void resetWorldAndLoadPlayer(Packet packet) {
        try {
            if (GameScene.localPlayer == null) {
                // The login name and password field texts are saved before the new player is added
                // to GameScene.entities.
                GameScene.localPlayer = new HeroUnit();
                Credentials.save(MainCanvas.chatScreen.nameField.getText(), MainCanvas.chatScreen.passwordField.getText());

                GameScene.entities.add(GameScene.localPlayer);

                MainCanvas.chatPanel.messages.clear();
                HeroUnit.upgrades.clear();
                HeroUnit.allies = new short[0];
                MainCanvas.screenMenu.selectedIndex = 0;
                MainCanvas.screenMenu.refresh();
                MainCanvas.screenMenu.passwordField.reset();
                MapScreen.markers.clear();
                MapScreen.routes.clear();
                MapScreen.background = null;
                MapScreen.overlay = null;
                MapScreen.legend = null;
                MapScreen.selectedMarker = null;
                Selection.current = null;
                TileMap.layers.reset();
                TileMap.visibleCount = 0;
                HeroUnit.buffs.clear();
                HeroUnit.party.clear();
                HeroUnit.friends.clear();
                HeroUnit.enemies.clear();
                HeroUnit.selectedQuest = null;
                HeroUnit.questIndex = 0;
                HeroUnit.inCombat = false;
                HeroUnit.lastActionTime = 0L;
                Cooldowns.third.set(0);
                Cooldowns.second.set(0);
                Cooldowns.first.set(0);
                Cooldowns.fourth.set(0);
                TileMap.scrollDelay = 0;
                GameScene.mapType = -1;
                GameScene.mapData = null;
                MainCanvas.chatPanel.addMessage(UiText.systemLabel, "", UiText.welcomeMessage, (byte) 1, false);
                MainCanvas.chatPanel.setScroll(0);
                MainCanvas.chatPanel.refresh();
                GameScene.frameCount = 0;
                Keyboard.visible = false;
                HeroUnit.showNames = true;
                HeroUnit.showEffects = true;
                HeroUnit.viewMode = 1;
                HeroUnit.menuIndex = 0;
                HeroUnit.selectedSlot = -1;
                // Slots are nulled in place, so the quickSlots array keeps its length.
                for (int i = 0; i < HeroUnit.quickSlots.length; i++) {
                    HeroUnit.quickSlots[i] = null;
                }

                GameScene.localPlayer.pendingEquip = null;
                MainCanvas.pendingSelection = null;
                OptionsPage.cachedItems = null;
                ItemListScreen.instance = null;

                HeroUnit.setAutoMode(false);

                // Ten requests go out in this order, each with first byte 0, no payload, and
                // second bytes 1, 8, 2 to 7, 9 and 10.
                OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 1, null);
                OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 8, null);
                OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 2, null);
                OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 3, null);
                OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 4, null);
                OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 5, null);
                OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 6, null);
                OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 7, null);
                OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 9, null);
                OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 10, null);
                // The status line is shown only when autoBuyEnabled is exactly 1.
                if (HeroUnit.autoBuyEnabled == 1) {
                    MapScreen.setStatusLine(UiText.autoReviveOnMessage, Fonts.highlight);
                }
            }
            // The rest of the method reads fields in this fixed order; the name read here is saved
            // again, replacing the login field text saved above.
            GameScene.localPlayer.id = packet.getDataInput().readShort();
            GameScene.localPlayer.name = packet.getDataInput().readUTF();
            Credentials.save(GameScene.localPlayer.name);
            GameScene.localPlayer.maxHp = packet.getDataInput().readInt();
            GameScene.localPlayer.maxMp = packet.getDataInput().readInt();
            GameScene.localPlayer.hp = packet.getDataInput().readInt();
            GameScene.localPlayer.experience = packet.getDataInput().readInt();
            GameScene.localPlayer.level = packet.getDataInput().readShort();
            GameScene.localPlayer.xpBonus = packet.getDataInput().readShort();
            GameScene.localPlayer.tier = packet.getDataInput().readShort();
            GameScene.localPlayer.xpLimit = packet.getDataInput().readShort();
            GameScene.localPlayer.gold = packet.getDataInput().readInt();
            GameScene.localPlayer.race = packet.getDataInput().readByte();
            GameScene.localPlayer.canBeSeen = true;
            GameScene.localPlayer.attackDelay = packet.getDataInput().readInt();
            HeroUnit.attackCooldown = packet.getDataInput().readShort();
            GameScene.localPlayer.vocation = packet.getDataInput().readByte();
            // This byte is read and dropped only to keep later fields aligned.
            packet.getDataInput().readByte();
            HeroUnit.gridX = packet.getDataInput().readByte();
            GameScene.localPlayer.faction = packet.getDataInput().readByte();

            // goldRate is cleared before the entry loop, so it stays 0 unless an entry of kind 25
            // arrives.
            HeroUnit.goldRate = 0;
            // readSpawnTable reads its block from this same stream and catches its own exceptions,
            // so a failure inside it leaves the stream at an unknown position for the reads below.
            readSpawnTable(packet);
            HeroUnit.spawnRange = packet.getDataInput().readShort();
            byte count;
            // One count byte sizes both arrays, then count cost bytes are read, then count level
            // bytes; a negative count makes array creation throw and ends the method through the
            // outer catch.
            HeroUnit.costs = new byte[count = packet.getDataInput().readByte()];
            HeroUnit.levels = new byte[count];
            for (int i = 0; i < HeroUnit.costs.length; ++i) {
                HeroUnit.costs[i] = packet.getDataInput().readByte();
            }
            for (int i = 0; i < HeroUnit.levels.length; ++i) {
                HeroUnit.levels[i] = packet.getDataInput().readByte();
            }
            ConfigEntry entry;
            GameScene.localPlayer.statEntries.clear();
            // Each entry is a kind byte and an int amount. Kinds 5 to 9 are kept out of
            // statEntries but still reach mapLayout; for example, kind 7 is skipped in the list
            // yet written to any column of mapLayout whose kind is 7.
            byte entryCount = packet.getDataInput().readByte();
            for (int i = 0; i < entryCount; ++i) {
                entry = new ConfigEntry(packet.getDataInput().readByte(), packet.getDataInput().readInt());
                if (entry.kind <= 4 || entry.kind >= 10) {
                    GameScene.localPlayer.statEntries.add(entry);
                }

                // Row 0 of mapLayout holds kinds and row 1 the amounts; every matching column is
                // written, and a later entry with the same kind overwrites an earlier one.
                for (int j = 0; j < HeroUnit.mapLayout[0].length; ++j) {
                    if (entry.kind == HeroUnit.mapLayout[0][j]) {
                        HeroUnit.mapLayout[1][j] = entry.amount;
                    }
                }
                if (entry.kind == 25) {
                    HeroUnit.goldRate = (short) entry.amount;
                }
            }
            // This runs only after all entries are applied, so the combo damage and the text lines
            // below use the final mapLayout values.
            HeroUnit.updateComboDamage();
            HeroUnit.chatLines[0] = Item.formatValue(HeroUnit.mapLayout[1][0], (byte) 0);
            HeroUnit.chatLines[1] = Item.formatValue(HeroUnit.mapLayout[1][1], (byte) 1);
            // Column 2 plus column 2 times column 3 per thousand, with integer division; for
            // example, 200 and 150 give 200 + 30000 / 1000 = 230.
            HeroUnit.chatLines[2] = new StringBuffer().append(HeroUnit.mapLayout[1][2] + HeroUnit.mapLayout[1][2] * HeroUnit.mapLayout[1][3] / 1000).toString();
            HeroUnit.chatLines[3] = Item.formatValue(HeroUnit.mapLayout[1][4], (byte) 1);
            HeroUnit.chatLines[4] = Item.formatValue(HeroUnit.mapLayout[1][5], (byte) 1);
            HeroUnit.chatLines[5] = Item.formatValue(HeroUnit.mapLayout[1][6], (byte) 1);
            // Older packets may end before the equipment ids; a missing id reads as -1.
            short shieldId;
            try {
                shieldId = packet.getDataInput().readShort();
            } catch (Exception e) {
                shieldId = -1;
            }
            GameScene.localPlayer.setShield(shieldId);
            short bootsId;
            try {
                bootsId = packet.getDataInput().readShort();
            } catch (Exception e) {
                bootsId = -1;
            }
            GameScene.localPlayer.setBoots(bootsId);
            short capeId;
            try {
                capeId = packet.getDataInput().readShort();
            } catch (Exception e) {
                capeId = -1;
            }
            GameScene.localPlayer.setCape(capeId);
            short hatId;
            try {
                hatId = packet.getDataInput().readShort();
            } catch (Exception e) {
                hatId = -1;
            }

            GameScene.localPlayer.setHat(hatId);
            new StringBuffer("Main_char_Info name = ").append(GameScene.localPlayer.name).append(" bay : ")
                    .append(shieldId).append(" ").append(bootsId).append(" ").append(capeId).append(" ")
                    .append(hatId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per entry it reads a UTF name, x and y shorts, a byte count, then that many (kind byte, int
     * amount) pairs, and builds one ImageLoader from them.
     */
    public static void readSpawnTable(Packet packet) {
        try {
            byte count = packet.getDataInput().readByte();
            ImageLoader[] spawns = new ImageLoader[count];
            for (int i = 0; i < count; i++) {
                String name = packet.getDataInput().readUTF();
                short x = packet.getDataInput().readShort();
                short y = packet.getDataInput().readShort();
                ConfigEntry[] list = new ConfigEntry[packet.getDataInput().readByte()];
                for (int j = 0; j < list.length; ++j) {
                    list[j] = new ConfigEntry(packet.getDataInput().readByte(), packet.getDataInput().readInt());
                }
                spawns[i] = new ImageLoader(x, y, name, list);
            }
            // Reached only if every read succeeds; on failure the exception is dropped and
            // UpgradePanel keeps its previous items.
            UpgradePanel.setItems(spawns);
        } catch (Exception e) {
        }
    }

    /**
     * While the modal screen is current, the popup and dialog are cleared and the packet is left
     * entirely unread.
     */
    public final void handleDialogOpen(final Packet packet) {
        if (MainCanvas.currentScreen == MainCanvas.modalScreen) {
            MainCanvas.popup = null;
            MainCanvas.dialog = null;
            return;
        }

        try {
            lastPacketId = packet.getDataInput().readShort();
            byte mode = packet.getDataInput().readByte();
            // The message is read before the title, and the options are read for every mode, even
            // those that do not show them.
            final String message = packet.getDataInput().readUTF(), title = packet.getDataInput().readUTF();
            final ObjectList options = new ObjectList();
            byte count = packet.getDataInput().readByte();
            // Each option is a label, a command byte and an icon byte; every Button uses this
            // handler as its listener, and a non-negative icon adds an Item built from 100, the
            // icon byte and 0.
            for (int i = 0; i < count; i++) {
                String label = packet.getDataInput().readUTF();
                byte command = packet.getDataInput().readByte();
                Button entry = new Button(label, 0, command, this);
                byte icon;
                if ((icon = packet.getDataInput().readByte()) >= 0) {
                    byte codeId = icon;
                    Button button = entry;
                    button.setGraphic(new Item((byte) 100, codeId, (short) 0));
                    entry = button;
                }
                options.add(entry);
            }
            // Modes 0 and 2 both show the options as a popup and differ only in the boolean; mode
            // 1 shows just the message; mode 3 reads one more int for showList; mode 4 reads a
            // shop list; any other mode shows nothing.
            if (mode == 0) {
                MainCanvas.showPopup(title, options, true);
            } else if (mode == 1) {
                DialogPanel panel;
                (panel = new DialogPanel()).showTextDialog(title, message);
                MainCanvas.showPanel(panel);
            } else if (mode == 2) {
                MainCanvas.showPopup(title, options, false);
            } else if (mode == 3) {
                MainCanvas.showList(title, false, packet.getDataInput().readInt(), options);
            } else {
                if (mode == 4) {
                    // Each shop entry is a category, name, id, int price and variant; the loop
                    // index becomes the first argument, positions are 0,0 and the price is set
                    // after construction.
                    Character2[] shopEntries = new Character2[packet.getDataInput().readByte()];
                    for (byte i = 0; i < shopEntries.length; ++i) {
                        byte category = packet.getDataInput().readByte();
                        String name = packet.getDataInput().readUTF();
                        short id = packet.getDataInput().readShort();
                        int price = packet.getDataInput().readInt();
                        byte variant = packet.getDataInput().readByte();
                        shopEntries[i] = new Character2((short) i, category, name, 0, 0, id, variant);
                        shopEntries[i].price = price;
                    }
                    DialogBox dialog;
                    (dialog = new DialogBox()).init((byte) 1, message, title, shopEntries, (short) -1);
                    ObjectList items = options;
                    DialogPanel basePanel = dialog;
                    dialog.items = items;
                    basePanel.layoutItems(-2, false);
                    MainCanvas.showPanel(dialog);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each record is an id short, type byte, a short, a flags byte and a tooltip; all are read
     * into Item prototypes before the anchor fields that follow.
     */
    public static void handleObjectSpawns(Packet packet) {
        try {
            ObjectList group = new ObjectList();
            byte count = packet.getDataInput().readByte();
            for (int i = 0; i < count; ++i) {
                short spawnId = packet.getDataInput().readShort();
                byte type = packet.getDataInput().readByte();
                short speed = packet.getDataInput().readShort();
                byte flags = packet.getDataInput().readByte();
                String tooltip = packet.getDataInput().readUTF();
                Item prototype = new Item(type, spawnId, speed, tooltip, (byte) 0);
                prototype.variant = flags;
                group.add(prototype);
            }

            short rootId = packet.getDataInput().readShort();
            byte rootKind = packet.getDataInput().readByte();
            short rootSpeed = packet.getDataInput().readShort();
            // These coordinates are used only when neither lookup below finds an actor.
            int posX = 456, posY = 240;
            Actor anchor = Actor.findActorAt(rootId, rootKind);
            if (anchor != null) {
                posX = anchor.x;
                posY = anchor.y;
            } else if ((anchor = Actor.findActorAt(rootSpeed, (byte) 0)) != null) {
                posX = anchor.x;
                posY = anchor.y;
            }

            // Three or fewer items are placed exactly at the anchor with no offset point.
            if (group.size() <= 3) {
                for (int j = 0; j < group.size(); ++j) {
                    Item item = (Item) group.get(j);
                    GameScene.addEntity(new Character2(item.code, item.category, item.baseName, posX, posY, item.id, item.variant));
                }
                return;
            }

            // Larger drops are scattered over widening rings around the anchor.
            int radius = 40, angleStep = 45, angle = Trig.randomBelow(angleStep);
            // Rings change at fixed indexes: items 0 to 7 use radius 40 and step 45, 8 to 19 use
            // 60 and 30, 20 to 35 use 80 and 22, and 36 onward use 100 and 15. Each ring starts at
            // a random angle below its step; for example, item 10 is the third on the 60 ring, at
            // start + 60.
            for (int j = 0; j < group.size(); ++j) {
                if (j == 8) {
                    radius = 60;
                    angleStep = 30;
                    angle = Trig.randomBelow(angleStep);
                } else if (j == 20) {
                    radius = 80;
                    angleStep = 22;
                    angle = Trig.randomBelow(angleStep);
                } else if (j == 36) {
                    radius = 100;
                    angleStep = 15;
                    angle = Trig.randomBelow(angleStep);
                }

                // The product is divided by 1000 after multiplying by radius, so the offset is
                // truncated toward zero.
                int outX = posX + Trig.cos(Trig.normalizeAngle(angle)) * radius / 1000;
                int outY = posY + Trig.sin(Trig.normalizeAngle(angle)) * radius / 1000;
                Item item = (Item) group.get(j);
                // Each item is created at the anchor and also given the offset point as its last
                // two arguments.
                GameScene.addEntity(new Character2(item.code, item.category, item.baseName, posX, posY, item.id, item.variant, outX, outY));
                // The angle is never wrapped here; normalizeAngle is applied each time it is used.
                angle += angleStep;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The attacker is cast to Character2, and the target is always looked up as kind 0.
     */
    public static void handleCombatTarget(Packet packet) {
        try {
            short attackerId = packet.getDataInput().readShort();
            byte attackerKind = packet.getDataInput().readByte();
            short targetId = packet.getDataInput().readShort();
            Character2 attacker = (Character2) Actor.findActorAt(attackerId, attackerKind);
            if (attacker == null) {
                return;
            }
            if (attacker.isTargetable()) {
                return;
            }
            Actor target = Actor.findActorAt(targetId, (byte) 0);
            // A missing or targetable target flags the attacker offScreen and stops, so no target
            // is assigned.
            if (target == null || target.isTargetable()) {
                attacker.offScreen = true;
                return;
            }
            // Tutorial handling runs only when the local player is hit: map type 9 resumes the
            // current step, and step 8 is always dismissed.
            if (target == GameScene.localPlayer) {
                if (GameScene.mapType == 9) {
                    TutorialStep.resumeStep(false);
                }
                TutorialStep.dismissSteps(8);
            }
            if (!MainCanvas.lowGraphic || target == GameScene.localPlayer) {
                // Kind 4 with 5 charges uses icon text in style 10; kinds other than 3 and 4, or
                // charges of 0 or less, use style 5; otherwise the style is the negated charge
                // count, for example kind 3 with 2 charges gives -2.
                if (attacker.kind == 4 && attacker.charges == 5) {
                    GameScene.queueTextWithIcon(attacker.name, target.x, target.y - target.height / 2, (byte) 10,
                            PanelRenderer.hitIcon, 0);
                } else if (attacker.kind != 3 && attacker.kind != 4 || attacker.charges <= 0) {
                    GameScene.queueText(attacker.name, target.x, target.y - target.height / 2, (byte) 5);
                } else {
                    GameScene.queueText(attacker.name, target.x, target.y - target.height / 2, (byte) -attacker.charges);
                }
            }
            attacker.target = target;
            // When a kind-5 attacker hits the local player, the code looks in HeroUnit.towers for
            // a type-1 location holding a kind-2 record with width equal to slotCode and depth
            // below height. A later match replaces the chosen one only if its kind is not above
            // the chosen kind, and the search stops at a match whose kind is 1.
            if (target == GameScene.localPlayer && attackerKind == 5) {
                short slotCode = attacker.slotCode;
                Location chosen = null;
                boolean found = false;
                for (int i = 0; i < HeroUnit.towers.size() && !found; ++i) {
                    Location location;
                    if ((location = (Location) HeroUnit.towers.get(i)).type == 1 && (chosen == null || chosen.kind >= location.kind)) {
                        for (int j = 0; j < location.menu.size(); ++j) {
                            Record candidate;
                            if ((candidate = (Record) location.menu.get(j)).kind == 2 && candidate.width == slotCode && candidate.depth < candidate.height) {
                                chosen = location;
                                if (location.kind == 1) {
                                    found = true;
                                }
                                break;
                            }
                        }
                    }
                }
                if (chosen == null) {
                    return;
                }
                // Only the first matching record in the chosen location is incremented, once; for
                // example, depth 2 with height 3 becomes 3 and then stops matching.
                for (int i = 0; i < chosen.menu.size(); ++i) {
                    Record record;
                    if ((record = (Record) chosen.menu.get(i)).kind == 2 && record.width == slotCode && record.depth < record.height) {
                        ++record.depth;
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
