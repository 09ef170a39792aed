package game15;

/**
 * Turns incoming server packets into client state: each static handler reads its fields from the
 * packet's input stream in a fixed order and then updates shared static UI or world objects. Reads
 * must match the server's field order exactly, because a skipped or extra read misaligns every
 * field after it.
 */
public final class PacketHandler2 extends PanelRenderer {
    /**
     * Holds a map-change packet whose area load was put off by handlePendingChange. Its stream has
     * already been read past the zone id.
     */
    public PacketBuffer connection = null;
    /**
     * Zone id that goes with the deferred packet in connection.
     */
    public short pendingId = 0;
    /**
     * Set to true when handlePendingChange defers a load; nothing in this class clears it.
     */
    public static boolean active;

    public static void handlePetInventory(PacketBuffer packet) {
        try {
            byte kind;
            // The first byte picks the sub-message. 0 spawns or moves a character, 1 flags one, 3
            // opens the pet inventory menu and 4 selects an entry in it.
            if ((kind = packet.getInputStream().readByte()) == 0) {
                short spawnX = packet.getInputStream().readShort();
                short typeId = packet.getInputStream().readShort();
                short destY = packet.getInputStream().readShort();
                byte direction = packet.getInputStream().readByte();

                Character2 character;
                // Looking up the id first means a repeated spawn for a known id re-initialises the
                // existing character instead of adding a second Critter.
                if ((character = Character2.findById(typeId)) == null)
                    GameScreen3.addCritter(new Critter(spawnX, typeId, destY, direction));
                else
                    character.init(spawnX, destY, direction);
            } else if (kind == 1) {
                // This short is read only to consume it, so the next read lands on the character
                // id.
                packet.getInputStream().readShort();

                Character2 character;
                if ((character = Character2.findById(packet.getInputStream().readShort())) != null)
                    character.pendingFlag = true;
            }

            // Kinds 0 and 1 also reach this separate if chain, and they leave through the kind !=
            // 4 return below.
            if (kind == 3) {
                ItemTemplate entry;
                // Count is a signed short, so a negative value skips the loop and an empty menu is
                // still opened.
                short count = packet.getInputStream().readShort();
                ObjectList list = new ObjectList();

                // Each entry is laid out as id short, name UTF, text UTF, quantity short, slot
                // byte, equipped byte, stat count byte, and then that many pairs of type byte and
                // value short. For example, two stats add 6 bytes after the stat count.
                for (int i = 0; i < count; i++) {
                    short itemId = packet.getInputStream().readShort();
                    String name = packet.getInputStream().readUTF();
                    String text = packet.getInputStream().readUTF();
                    short quantity = packet.getInputStream().readShort();
                    byte slot = packet.getInputStream().readByte();
                    new StringBuffer("PET_INVEN ").append(itemId).append(" ").append(quantity).append(" ").append(slot);
                    // The item name is passed to the constructor and also stored as baseName, so
                    // both the display and the base name start out equal.
                    entry = new ItemTemplate(slot, itemId, quantity, name, (byte) 0);
                    entry.baseName = name;
                    entry.text = text;

                    byte equipped = packet.getInputStream().readByte();

                    // Only the value 1 marks an equipped item; it adds the equipped label line and
                    // sets variant 1.
                    if (equipped == 1) {
                        entry.insertLine(GameStrings.equippedLabel, (byte) 1);
                        entry.variant = 1;
                    }

                    byte statCount = packet.getInputStream().readByte();

                    for (int i1 = 0; i1 < statCount; i1++) {
                        byte statType = packet.getInputStream().readByte();
                        short statValue = packet.getInputStream().readShort();

                        // Every stat line is added at StatEntry.tierTop, whatever its type.
                        entry.addStatLine(statType, statValue, StatEntry.tierTop);
                    }

                    list.add(entry);
                }

                // The menu is built in this order: create it, build the panel and its buttons, put
                // the panel in the item list, link to the hud, set state 1, and only then update
                // the selection.
                GameMain.subMenu = new MenuScreen(ItemPanel.panelX);
                ObjectList buttons = new ObjectList();
                GameMain.subMenu.confirmed = false;
                // The panel is kept in a static field so that a later kind 4 packet can select an
                // entry in it.
                GameMain.skillButton = new ShopPanel(GameStrings.collectionSetLabel, list, (byte) 7, ItemPanel.panelX);
                GameMain.skillButton.createButtons();
                buttons.add(GameMain.skillButton);
                GameMain.subMenu.setItems(buttons);
                GameMain.subMenu.selectedIndex = 0;
                GameMain.subMenu.linkTo(GameMain.hud);
                GameMain.subMenu.state = 1;
                GameMain.subMenu.updateSelection();
            } else if (kind != 4)
                return;
            else {
                short index;
                index = packet.getInputStream().readShort();
                // Kind 4 depends on skillButton being set by an earlier kind 3 packet. If it is
                // null, the exception is caught below and the packet has no effect.
                GameMain.skillButton.selectItem(index);
            }
        } catch (Exception ex) {
            // A truncated or malformed packet is dropped here without any message.
            return;
        }

    }

    /**
     * Reads a popup id, a title, a one-byte option count and that many UTF option strings, then
     * replaces GameMain.popup with an option box built from them.
     */
    public static void handleStringList(PacketBuffer packet) {
        try {
            String[] options;
            short id = packet.getInputStream().readShort();
            String title = packet.getInputStream().readUTF();

            // The count is a signed byte. A negative value makes the array allocation throw, and
            // the catch prints it without showing a popup.
            options = new String[packet.getInputStream().readByte()];

            for (int i = 0; i < options.length; i++)
                options[i] = packet.getInputStream().readUTF();

            GameMain.popup = GameMain.createOptionBox(options, title, id);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    public static void handleUiLayout(PacketBuffer packet) {
        try {
            // A flag byte of 1 asks for the identity form to be prefilled; any other value leaves
            // it blank.
            byte flag = packet.getInputStream().readByte();

            // Both the title widget and the prompt dialog are rebuilt on every packet, which
            // replaces any earlier registration dialog.
            LoginScreen.titleLabel = new Widget(GameStrings.registerLabel, 3, GameMain.mapScene);
            LoginScreen.profiles = new PromptDialog();

            LoginScreen.profiles.showChoices(GameStrings.identityFormLabels,
                    GameStrings.infoLabel,
                    (short) 0,
                    LoginScreen.titleLabel,
                    GameStrings.underageTimeLimitMessage);

            if (flag == 1) {
                // Prefill the input fields with the sample values.
                PromptDialog promptDialog = LoginScreen.profiles;
                String[] strArr = GameStrings.sampleIdentityValues;
                PromptDialog promptDialog2 = promptDialog;
                if (promptDialog.optionFields != null) {
                    // The loop is bounded by both arrays, so extra fields stay empty when there
                    // are more fields than sample values. Fields are only touched once showChoices
                    // has created optionFields.
                    for (int i = 0; i < promptDialog2.optionFields.length; i++) {
                        if (i < strArr.length) {
                            promptDialog2.optionFields[i].setText(strArr[i]);
                        }
                    }
                }
            }

            // The dialog is shown whether or not it was prefilled.
            GameMain.showDialog(LoginScreen.profiles);
        } catch (Exception ex) {
            return;
        }

    }

    /**
     * Either stores the map-change packet for later or hands it straight to loadArea; in both
     * cases only the zone id has been read.
     */
    public final void handlePendingChange(PacketBuffer packet) {
        try {
            TileMap sessionManager = GameMain.sessionManager;
            // The zone being left is copied into mapFlags before any new zone is set.
            sessionManager.mapFlags = sessionManager.zone;
            short pending;

            // When the trigger matches, the packet is kept and the area load is deferred.
            if (matchesTrigger(pending = packet.getInputStream().readShort())) {
                // The packet is stored with its stream just past the id, which is exactly where
                // loadArea starts reading.
                pendingId = pending;
                connection = packet;
                active = true;
            } else
                loadArea(packet, pending);

            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Switches the client to zone zoneId using the rest of a map-change packet and the cached
     * SaveData for that zone. The local player, the scene type, the map sprites and the target
     * markers are all updated here.
     */
    public static void loadArea(PacketBuffer packet, short zoneId) {
        try {
            int i;
            // Chat and other players are cleared first, even when the map data turns out to be
            // missing below.
            GameMain.chatScene.reset();
            GameScreen3.clearPlayers();

            SaveData save;
            // Map data is cached under the zone id as a string. On a miss it is requested from the
            // server and the method returns without changing zone or reading the rest of the
            // packet.
            if ((save = (SaveData) SaveData.state.get(String.valueOf(zoneId))) == null) {
                PacketSender2.getInstance().requestMapData(zoneId);
                return;
            }

            GameMain.sessionManager.zone = zoneId;
            // The title is cleared early and only set again near the end, so a read failure in
            // between leaves it empty.
            GameScreen.mapTitle = "";
            GameMain.chatScene.chatMode = packet.getInputStream().readByte();
            // This byte is held until the map-flag byte is known; it becomes the hud mode only
            // when newMapFlag is 1.
            byte readByte = packet.getInputStream().readByte();

            GameScreen3.localPlayer.pendingText = null;
            GameScreen3.localPlayer.x = packet.getInputStream().readShort();
            GameScreen3.localPlayer.y = packet.getInputStream().readShort();
            // The targets are set to the new position so the player does not walk toward a target
            // left over from the previous map.
            GameScreen3.localPlayer.targetX = GameScreen3.localPlayer.x;
            GameScreen3.localPlayer.targetY = GameScreen3.localPlayer.y;
            GameScreen3.localPlayer.hp = packet.getInputStream().readInt();
            GameScreen3.localPlayer.maxHp = packet.getInputStream().readInt();
            GameScreen3.localPlayer.mp = packet.getInputStream().readInt();
            GameScreen3.localPlayer.maxMp = packet.getInputStream().readInt();

            byte newMapFlag = packet.getInputStream().readByte();

            // sceneType still holds the previous scene's type here, so this step cleans up for the
            // scene being left before the new type is read on the next statement.
            if (TileMap.sceneType == 3) {
                GameScreen3.localPlayer.hasMoved = false;
            } else if (TileMap.sceneType == 4) {
                AssetManager.release(AssetManager.pool);
            }

            // The new scene type is stored, and the 60 countdown starts only when that type is 1
            // and isSpecialLevel agrees.
            if ((TileMap.sceneType = packet.getInputStream().readByte()) == 1 && isSpecialLevel()) {
                GameScreen3.countdown = 60;
            }

            // A map flag of 1 loads the tile map from the cached digest and refills the sprite
            // list from the cached options. For zones 157, 159 and 161 the list is left empty.
            if (newMapFlag == 1) {
                TileMap.ready = true;
                GameMain.sessionManager.loadMap(save.digest);
                GameMain.chatScene.chatLabel = save.payload;
                TileMap.sprites.clear();
                if (GameMain.sessionManager.zone != 157 && GameMain.sessionManager.zone != 159 && GameMain.sessionManager.zone != 161)
                    for (i = 0; i < save.options.size(); i++) {
                        MovingEntity entity = (MovingEntity) save.options.get(i);
                        TileMap.sprites.add(entity);
                    }
            }
            // A map flag of 0 marks the map as not ready and starts the scene-specific setup. Any
            // other flag value runs neither branch, so ready keeps its previous value.
            if (newMapFlag == 0) {
                TileMap.ready = false;
                if (TileMap.sceneType == 5) {
                    setupLayout(false);
                } else if (TileMap.sceneType == 8) {
                    StageBackground.loadAssets();
                } else if (TileMap.sceneType == 12) {
                    AxeGame.startGame();
                }
            }

            GameplayScreen.dropMode = save.mode;
            GameplayScreen.levelSeed = save.flags;
            GameplayScreen.active = true;

            byte clipType;
            byte clipIndex;
            if (newMapFlag == 1) {
                GameMain.hud.setMode(readByte);
            }

            // The clip bytes and the gameplay mode are read for every map flag, which keeps the
            // stream aligned for the scene-type-3 data.
            clipType = packet.getInputStream().readByte();
            clipIndex = packet.getInputStream().readByte();
            GameplayScreen.mode = packet.getInputStream().readByte();

            // A negative clip type or low-graphics mode means no click marker is shown.
            if (clipType >= 0 && !GameMain.lowGraphic)
                GameScreen3.clickTarget = new TargetMarker(clipType, clipIndex);
            else
                GameScreen3.clickTarget = null;

            byte rows;
            byte count;
            // Only scene type 3 carries extra data: a row count byte, two bytes per row, and a
            // banner string. For example, 3 rows take 6 bytes before the banner.
            if (TileMap.sceneType == 3) {
                PacketSender2.getInstance().sendMode((byte) 0);
                Player.autoMode = Player.autoTarget;
                rows = packet.getInputStream().readByte();
                count = rows;
                byte count2 = rows;
                // A negative row count makes this allocation throw, and the catch below abandons
                // the rest of the load.
                Character2.grid = new int[rows][2];

                for (i = 0; i < count; i++) {
                    for (int idx2 = 0; idx2 < 2; idx2++) {
                        Character2.grid[i][idx2] = packet.getInputStream().readByte();
                    }
                }

                Player.banner = packet.getInputStream().readUTF();
            }

            GameScreen.mapTitle = save.label;
            // In scene type 4 the player gets a companion at its current position and facing, and
            // pose 4,3 with state 4.
            if (TileMap.sceneType == 4) {
                GameScreen3.localPlayer.companion = new Character(GameScreen3.localPlayer.id, GameScreen3.localPlayer.x, GameScreen3.localPlayer.y, (byte) GameScreen3.localPlayer.facing);
                GameScreen3.localPlayer.setPose(4, 3);
                GameScreen3.localPlayer.state = 4;
                if (!GameMain.lowGraphic)
                    GameScreen3.secondaryTarget = new TargetMarker((byte) 4, (byte) 0);
            } else {
                // When the map is not ready, or in scene type 5, the method returns here and
                // leaves the companion, pose and secondary marker as they were.
                if (!TileMap.ready || TileMap.sceneType == 5)
                    return;

                GameScreen3.localPlayer.companion = null;
                GameScreen3.localPlayer.setPose(7, 7);
                GameScreen3.secondaryTarget = null;
            }


            return;

        } catch (Exception ex) {
            // Any failure stops the load partway, with whatever fields were already assigned left
            // in place.
            ex.printStackTrace();
            return;
        }

    }

    public static void handleSetMode(PacketBuffer packet) {
        try {
            // The single byte is passed straight to GameScreen.initLayout; read errors are
            // ignored.
            GameScreen.initLayout(packet.getInputStream().readByte());
            return;
        } catch (Exception ex) {
            return;
        }
    }

    public static void handleMenuUpdate(PacketBuffer packet) {
        try {
            byte kind;
            // Kind 0 opens a list popup and kind 1 changes one entry's level; other kinds are
            // ignored.
            if ((kind = packet.getInputStream().readByte()) == 0) {
                String title = packet.getInputStream().readUTF();
                byte count = packet.getInputStream().readByte();
                ObjectList list = new ObjectList();

                for (int i = 0; i < count; i++) {
                    // Java evaluates arguments left to right, so the fields are read in the order
                    // UTF, UTF, int, int, short, byte.
                    list.add(new TextEntry(packet.getInputStream().readUTF(), packet.getInputStream().readUTF(), packet.getInputStream().readInt(), packet.getInputStream().readInt(), packet.getInputStream().readShort(), packet.getInputStream().readByte()));
                }

                GameMain.setSubPopup(GameMain.createListBox(title, list));
                return;
            }
            if (kind != 1) {
                return;
            }

            byte index = packet.getInputStream().readByte();

            // The index is checked against the open list before the level byte is read. An
            // out-of-range index returns with that byte still unread.
            if (ItemListPanel.items10 == null || index < 0 || index >= ItemListPanel.items10.size())
                return;
            ((TextEntry) ItemListPanel.items10.get(index)).level = packet.getInputStream().readByte();
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void handleOptionList(PacketBuffer packet) {
        try {
            MenuData menu;
            ObjectList list = new ObjectList();
            // A count of 0 skips the loop, so no dialog is shown at all.
            byte count = packet.getInputStream().readByte();

            for (int i = 0; i < count; i++) {
                menu = new MenuData();
                menu.count = packet.getInputStream().readByte();

                // Entry types 0 and 2 carry two strings and type 1 carries four. For any other
                // type no strings are read and options is not set here.
                if (menu.count == 0 || menu.count == 2) {
                    menu.options = new String[2];
                    menu.options[0] = packet.getInputStream().readUTF();
                    menu.options[1] = packet.getInputStream().readUTF();
                } else if (menu.count == 1) {
                    menu.options = new String[4];
                    menu.options[0] = packet.getInputStream().readUTF();
                    menu.options[1] = packet.getInputStream().readUTF();
                    menu.options[2] = packet.getInputStream().readUTF();
                    menu.options[3] = packet.getInputStream().readUTF();
                }

                // The selection byte follows the strings for every entry type.
                menu.selection = packet.getInputStream().readByte();
                list.add(menu);
                GameMain.setSubPopup(GameMain.createSelectDialog(list));
            }

            return;
        } catch (Exception ex) {
            return;
        }

    }

    public static void handleStatTable(PacketBuffer packet) {
        try {
            // Reads a table id and a slot count, then fills each slot from the stream and caches
            // the table under the id as a string.
            short id = packet.getInputStream().readShort();
            byte count = packet.getInputStream().readByte();
            SlotTable table = new SlotTable(count);

            // The loop runs over the table's slots. Each slot takes 4 bytes (index short, flags
            // byte, level byte), so a count of 3 reads 12 bytes.
            for (int i = 0; i < table.slots.length; i++) {
                table.slots[i] = new PackedRecord();
                table.slots[i].index = packet.getInputStream().readShort();
                table.slots[i].flags = packet.getInputStream().readByte();
                table.slots[i].level = packet.getInputStream().readByte();
            }

            ResourceLoader.entryCache.put(String.valueOf(id), table);
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    public static void handleObjectState(PacketBuffer packet) {
        byte state;
        Character2 character;
        try {
            // Only characters found with type 0 are updated; for an unknown id the rest of the
            // packet is left unread.
            if ((character = Character2.findByType(packet.getInputStream().readShort(), (byte) 0)) == null)
                return;

            // The emote is reset to 0 before the state byte is read, so states above 10 leave it
            // at 0.
            character.emote = 0;
            character.emoteTime = packet.getInputStream().readInt();

            // The state maps to an emote as follows: 1 gives 6, 2 or 3 give 1, above 10 gives 0,
            // and everything else gives 4. That last group covers 0, 4 to 10 and negative bytes;
            // for example, state 7 gives 4 and state 12 gives 0.
            if ((state = packet.getInputStream().readByte()) == 1) {
                character.emote = 6;
                return;
            }

            if (state == 2 || state == 3) {
                character.emote = 1;
                return;
            }

            if (state > 10)
                return;

            character.emote = 4;
            return;
        } catch (Exception ex) {
            return;
        }

    }

    public static void handleDialog(PacketBuffer packet) {
        try {
            ObjectList list;
            Popup popup;

            // The kind byte and the title are always read, and the title is used by every kind.
            byte kind = packet.getInputStream().readByte();
            String title = packet.getInputStream().readUTF();

            if (kind == 0) {
                // When autoOpenChest is set, kind 0 sells purple items instead of opening the
                // filter popup.
                if (AutoMenu.autoOpenChest) {
                    AutoMenu.sellPurpleItems();
                    return;
                }
                (list = new ObjectList()).add(ShopPanel.filterButtonA);
                list.add(ShopPanel.filterButtonB);
                GameMain.showPopup(title, list, true);
                return;
            }

            if (kind == 1) {
                list = new ObjectList();
                byte count = packet.getInputStream().readByte();

                // Each entry is a category byte, a name UTF string and an amount short. The loop
                // index i is passed as the entry's second constructor argument.
                for (int i = 0; i < count; i++) {
                    byte category = packet.getInputStream().readByte();
                    String name = packet.getInputStream().readUTF();
                    short amount = packet.getInputStream().readShort();

                    ItemTemplate entry;
                    (entry = new ItemTemplate(category, (short) i, amount, (short) 0, (byte) 0, (byte) 0)).baseName = name;

                    list.add(entry);
                }

                popup = new Popup();
                popup.openWithList(title, list);

                GameMain.setPopup(popup);
                return;
            }

            if (kind != 2)
                return;

            // For kind 2 the hud is deactivated only when another screen is current, and then the
            // title is shown as a message.
            if (GameMain.currentScreen != GameMain.hud)
                GameMain.hud.deactivate();

            GameMain.showMessage(title);

            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    public static void handleObjectAction(PacketBuffer packet) {
        byte result;
        Character2 character;
        try {
            // Both fields are read before the null check, so the whole packet is consumed even
            // when no type-2 character matches.
            character = Character2.findByType(packet.getInputStream().readShort(), (byte) 2);
            result = packet.getInputStream().readByte();

            if (character == null)
                return;

            character.actionResult = result;
            // The result is stored before refresh, so refresh sees the new value.
            character.refresh();
            return;
        } catch (Exception ex) {
            return;
        }
    }

    public static void handleItemDrop(PacketBuffer packet) {
        try {
            Character2 character;
            short id = packet.getInputStream().readShort();
            byte kind = packet.getInputStream().readByte();

            character = Character2.findByType(id, kind);

            // The drop id and owner are read before the null check, so the packet is fully
            // consumed either way.
            short dropId = packet.getInputStream().readShort();
            String owner = packet.getInputStream().readUTF();

            if (character == null)
                return;

            character.dropId = dropId;

            // A drop id of -1 clears dropId but keeps the last real id in dropSubId.
            if (dropId != -1)
                character.dropSubId = dropId;

            // The drop is timestamped with the current tick time rather than a time sent by the
            // server.
            character.dropTime = GameMain.lastTickMillis;
            character.dropOwner = owner;
            new StringBuffer("item drop id cat ").append(id).append(" - ").append(kind).append(" namePlayer =").append(owner).append("!");
            return;
        } catch (Exception ex) {
            return;
        }

    }

    public static void handleObjectValue(PacketBuffer packet) {
        try {
            short id = packet.getInputStream().readShort();
            byte kind = packet.getInputStream().readByte();
            Character2 character = Character2.findByType(id, kind);

            if (character == null)
                return;
            // The type and value are read only after a character is found; for an unknown
            // character they stay unread.
            byte type = packet.getInputStream().readByte();
            short value = packet.getInputStream().readShort();

            if (character.name == GameScreen3.localPlayer.name && type == 0)
                character.value = value;

            // Type 6 sets the character's hat id from the value.
            if (type != 6)
                return;
            character.setHatId(value);
            return;
        } catch (Exception ex) {
            return;
        }
    }

    public static void handleShopUpdate(PacketBuffer packet) {
        try {
            byte kind;

            // Kind 2 builds the tab menu, kinds 3 and 9 fill one of its slots, and kind 8 opens an
            // item grid.
            if ((kind = packet.getInputStream().readByte()) == 2) {
                int x;
                // The menu is centred on centerX and clamped at 0. For example, with centerX 120
                // and panelWidth18 150 the result is 120 - 140 = -20, which becomes 0.
                if ((x = GameScreen2.centerX - (ItemPanel.panelWidth18 + 130) / 2) < 0)
                    x = 0;

                GameMain.tabMenu = new MenuScreen(x);
                ObjectList list = new ObjectList();
                // The tabs use type codes 0, 1, 2, 5, 6 and 3, in that order, followed by the
                // inventory panel.
                list.add(new ItemListPanel2(GameStrings.weaponHatLabel, GameMain.tabMenu, (byte) 0));
                GameMain.tabMenu.setItems(list);
                list.add(new ItemListPanel2(GameStrings.outfitLabel, GameMain.tabMenu, (byte) 1));
                list.add(new ItemListPanel2(GameStrings.jewelryLabel, GameMain.tabMenu, (byte) 2));
                list.add(new ItemListPanel2(GameStrings.materialsTitleLabel, GameMain.tabMenu, (byte) 5));
                list.add(new ItemListPanel2(GameStrings.itemsTitleLabel, GameMain.tabMenu, (byte) 6));
                list.add(new ItemListPanel2(GameStrings.itemChestLabel, GameMain.tabMenu, (byte) 3));

                // The inventory panel lists Player.inventory with panel type 5 and is kept in
                // GameMain.questButton.
                GameMain.questButton = new ShopPanel(GameStrings.inventoryLabel, Player.inventory, (byte) 5, x);
                GameMain.questButton.createButtons();
                list.add(GameMain.questButton);
                GameMain.tabMenu.selectedIndex = 0;
                GameMain.tabMenu.linkTo(GameMain.hud);
                GameMain.tabMenu.updateSelection();
                return;
            }

            if (kind == 3) {

                // Kinds 3 and 9 need a tab menu built by an earlier kind 2 packet; without one the
                // packet is ignored.
                if (GameMain.tabMenu == null)
                    return;
                byte slotType = packet.getInputStream().readByte();
                short count = packet.getInputStream().readShort();
                ObjectList list = new ObjectList();
                ItemTemplate entry;

                for (int i = 0; i < count; i++) {
                    // In kind 3 every item is an equipment item, followed by a cost int, a slot
                    // int and a group byte.
                    entry = readEquipItem(packet);
                    entry.cost = packet.getInputStream().readInt();
                    entry.setSlot(packet.getInputStream().readInt());
                    entry.group = packet.getInputStream().readByte();
                    list.add(entry);
                }

                GameMain.tabMenu.setItemContents(slotType, list);
                return;
            }

            if (kind == 8) {
                byte length;
                // The length byte sets the size of the array given to the grid, which is opened
                // with mode 1.
                byte[] bytes = new byte[length = packet.getInputStream().readByte()];

                for (int i = 0; i < length; i++) {
                    bytes[i] = 0;
                }
                ItemGrid grid;
                (grid = new ItemGrid()).open(bytes, (byte) 1);
                GameMain.setPopup(grid);

                return;
            }

            if (kind == 9) {
                if (GameMain.tabMenu == null) {
                    return;
                }

                byte slotType = packet.getInputStream().readByte();
                short count = packet.getInputStream().readShort();
                ObjectList itemList = new ObjectList();
                ItemTemplate item;
                byte itemType;

                for (int i = 0; i < count; i++) {

                    // In kind 9 each item starts with a type byte: type 3 is read as equipment and
                    // any other type goes through readTemplate.
                    if ((itemType = packet.getInputStream().readByte()) == 3) {
                        item = readEquipItem(packet);
                    } else {
                        item = readTemplate(packet, itemType);
                    }

                    // readTemplate returns null for types other than 4 and 7; such an entry's
                    // trailing fields are read and skipped.
                    if (item == null) {
                        packet.getInputStream().readInt();
                        packet.getInputStream().readInt();
                        packet.getInputStream().readByte();
                        continue;
                    }
                    item.cost = packet.getInputStream().readInt();
                    item.setSlot(packet.getInputStream().readInt());
                    item.group = packet.getInputStream().readByte();

                    itemList.add(item);
                }

                GameMain.tabMenu.setItemContents(slotType, itemList);
                return;
            } else {
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Reads a bonus, a template id and an amount, then builds an item of kind 4 from ItemDef or of
     * kind 7 from the ItemTemplate.lookupB table. Any other kind, or any failure, returns null.
     */
    private static ItemTemplate readTemplate(PacketBuffer packet, byte kind) {
        try {
            ItemTemplate entry;
            short bonus = packet.getInputStream().readShort();
            short templateId = packet.getInputStream().readShort();
            short amount = packet.getInputStream().readShort();

            entry = null;
            if (kind == 4) {
                // getOrCreate always yields a definition, so kind 4 works even before the
                // definition's data has arrived.
                ItemDef def = ItemDef.getOrCreate(templateId);
                entry = new ItemTemplate(kind, def.itemId, templateId);
                entry.bonusHp = bonus;
                entry.currentCount = amount;
                entry.baseName = def.baseName;
                entry.displayName = def.baseName;

                // For a loaded definition the entry is built from its lookup key and queued in
                // ItemDef.pending if that fails. For an unloaded one only the definition's text is
                // added.
                if (def.loaded) {
                    if (!entry.tryBuild(def.lookupKey))
                        ItemDef.pending.add(entry);
                } else {
                    entry.addText(def.text);
                }
            } else if (kind == 7) {
                // lookupB is keyed by the template id as a string. A missing entry throws at the
                // dereference below, and the method returns null.
                ItemTemplate prop = (Prop) ItemTemplate.lookupB.get(String.valueOf(templateId));
                entry = new ItemTemplate(kind, prop.itemId, templateId);
                entry.bonusHp = bonus;
                entry.currentCount = amount;
                entry.baseName = prop.baseName;
                entry.displayName = prop.baseName;
                entry.addText(prop.text);
            }

            return entry;
        } catch (Exception ex) {
            return null;
        }

    }


}
