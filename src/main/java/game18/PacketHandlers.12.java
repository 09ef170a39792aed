/*
 * Decodes incoming server packets and applies them to the client. Each handler reads fields from
 * the packet's data input in a fixed wire order and writes the results into static UI and game
 * state on MainCanvas, GameScene, TileMap and related classes. Most handlers swallow or print
 * exceptions, so a short or malformed packet stops processing partway and keeps whatever was
 * already applied. handlePendingState is the one instance path: it either stores the packet and
 * map id and raises hasPending, or applies the change at once through applyPlayerState. Shop item
 * lists are built with readItemTemplate and readShopEntry.
 */
package game18;

/**
 * Packet handlers for pets, string and option lists, windows, pending map changes, player state,
 * drop tables, item flags, trades and shops, plus the shop item reader they use.
 */
public final class PacketHandlers extends PanelRenderer {

    /**
     * Holds the packet whose map change was deferred by handlePendingState, with its remaining
     * fields still unread; it is set together with mapId and hasPending.
     */
    public Packet connection = null;

    /**
     * Map id of the deferred change, read from the front of the packet held in connection.
     */
    public short mapId = 0;

    /**
     * Static, so it is shared by every instance, while connection and mapId belong to the instance
     * that received the packet.
     */
    public static boolean hasPending;

    /**
     * Dispatches on a leading action byte: 0 sends an event to a player or spawns an Npc, 1 marks
     * a player off screen, 3 builds the pet collection menu, and 4 selects a pet in the panel
     * built by an earlier action 3.
     */
    public static void handlePetInventory(Packet packet) {
        try {
            byte action;
            if((action = packet.getDataInput().readByte()) == 0) {
                short eventId = packet.getDataInput().readShort();
                short playerId = packet.getDataInput().readShort();
                short eventArg = packet.getDataInput().readShort();
                byte eventFlag = packet.getDataInput().readByte();
                Actor actor;
                // When no player has this id, the same four fields build a new Npc scene entity,
                // so the event is not lost.
                if((actor = Actor.findPlayerById(playerId)) == null) {
                    GameScene.addEntity(new Npc(eventId, playerId, eventArg, eventFlag));
                } else {
                    actor.sendEvent(eventId, eventArg, eventFlag);
                }
            } else if(action == 1) {
                // This short is read only to keep the stream aligned with the player id that
                // follows.
                packet.getDataInput().readShort();
                Actor actor;
                if((actor = Actor.findPlayerById(packet.getDataInput().readShort())) != null) {
                    actor.offScreen = true;
                }
            }

            // This starts a second if chain, so actions 0 and 1 reach it too and fail both tests
            // without reading anything more.
            if(action == 3) {
                short count = packet.getDataInput().readShort();
                ObjectList pets = new ObjectList();

                // Each pet record holds a short id, name, description, short icon, byte type, byte
                // equipped flag, byte attribute count, and then that many byte/short attribute
                // pairs.
                for(int i = 0; i < count; ++i) {
                    short petId = packet.getDataInput().readShort();
                    String name = packet.getDataInput().readUTF();
                    String description = packet.getDataInput().readUTF();
                    short iconId = packet.getDataInput().readShort();
                    byte type = packet.getDataInput().readByte();
                    (new StringBuffer("PET_INVEN ")).append(petId).append(" ").append(iconId).append(" ").append(type);
                    Item pet;
                    (pet = new Item(type, petId, iconId, name, (byte)0)).baseName = name;
                    pet.description = description;
                    // A flag of exactly 1 adds the equipped label line and sets variant 1; any
                    // other value leaves the pet unmarked.
                    if(packet.getDataInput().readByte() == 1) {
                        pet.addLine(UiText.equippedLabel, (byte)1);
                        pet.variant = 1;
                    }

                    // The count is a signed byte, so a negative value skips the loop, the same as
                    // zero.
                    byte attributeCount = packet.getDataInput().readByte();

                    for(int j = 0; j < attributeCount; ++j) {
                        pet.addPercentAttribute(packet.getDataInput().readByte(), packet.getDataInput().readShort(), ItemEntry.thresholdD);
                    }
                    pets.add(pet);
                }

                // The menu holds a single panel, the pet collection, positioned at
                // InfoPanel.panelX like the menu.
                MainCanvas.petMenu = new ListMenu(InfoPanel.panelX);
                ObjectList panels = new ObjectList();
                MainCanvas.petMenu.highlighted = false;
                (MainCanvas.petPanel = new ShopPanel2(UiText.petCollectionLabel, pets, (byte)7, InfoPanel.panelX)).initButtons();
                panels.add(MainCanvas.petPanel);
                MainCanvas.petMenu.setItems(panels);
                // The items and index 0 are set before openFrom and selectCurrent, so the
                // selection opens on the pet panel.
                MainCanvas.petMenu.selectedIndex = 0;
                MainCanvas.petMenu.openFrom(MainCanvas.gameState);
                MainCanvas.petMenu.mode = 1;
                MainCanvas.petMenu.selectCurrent();
            } else if(action == 4) {
                short petId = packet.getDataInput().readShort();
                // petPanel must come from an earlier action 3; if it is still null, the call
                // throws and the catch below drops it silently.
                MainCanvas.petPanel.selectItem(petId);
            }

        } catch(Exception e) {
        }
    }

    /**
     * The layout is a short id, a UTF title, a byte count and that many UTF options, and the
     * resulting list replaces MainCanvas.popup.
     */
    public static void handleStringList(Packet packet) {
        try {
            short id = packet.getDataInput().readShort();
            String title = packet.getDataInput().readUTF();
            // A negative count byte makes the array allocation throw, so the handler prints the
            // trace and leaves the popup unchanged.
            String[] options = new String[packet.getDataInput().readByte()];

            for(int i = 0; i < options.length; ++i) {
                options[i] = packet.getDataInput().readUTF();
            }

            MainCanvas.popup = MainCanvas.showOptionList(options, title, id);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The registration dialog and its back button are always rebuilt; mode 1 also prefills the
     * form with sample values.
     */
    public static void handleWindowLayout(Packet packet) {
        try {
            byte mode = packet.getDataInput().readByte();
            LoginScreen.backButton = new Button(UiText.registerLabel, 3, MainCanvas.mainFont);
            (LoginScreen.profileList = new ChoiceDialog()).showOptions(UiText.registrationFormLabels, UiText.infoLabel, (short)0, LoginScreen.backButton, UiText.underageTimeMessage);
            if(mode == 1) {
                ChoiceDialog dialog = LoginScreen.profileList;
                String[] samples = UiText.registrationSampleValues;
                ChoiceDialog target = dialog;
                // Fields beyond the sample array keep their text and extra samples are ignored;
                // with three fields and two samples, only fields 0 and 1 are set.
                if(dialog.optionFields != null) {
                    for(int i = 0; i < target.optionFields.length; ++i) {
                        if(i < samples.length) {
                            target.optionFields[i].setText(samples[i]);
                        }
                    }
                }
            }

            MainCanvas.setOverlay(LoginScreen.profileList);
        } catch(Exception e) {
        }
    }

    public final void handlePendingState(Packet packet) {
        try {
            TileMap tileMap;
            (tileMap = MainCanvas.tileMap).extraFlag = tileMap.currentId;
            short newMapId;
            // When triggerIfMatch accepts the id, nothing more is read; the rest of the packet
            // stays unread in connection and hasPending is raised. Otherwise the rest is applied
            // now.
            if(triggerIfMatch(newMapId = packet.getDataInput().readShort())) {
                this.mapId = newMapId;
                this.connection = packet;
                hasPending = true;
            } else {
                applyPlayerState(packet, newMapId);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the remainder of a map-change packet after the map id, in the order shown, and
     * rebuilds the local player, map and scene state for targetMapId.
     */
    public static void applyPlayerState(Packet packet, short targetMapId) {
        try {
            MainCanvas.friendScreen.activate();
            GameScene.resetScene();
            DataBlock mapData;
            // Cached map data is keyed by the decimal string of the id, so map 42 is looked up as
            // "42". On a miss the map is requested and the method returns before reading the
            // packet, which leaves the scene already reset by the two calls above.
            if((mapData = (DataBlock)DataBlock.sharedState.get(String.valueOf(targetMapId))) == null) {
                OutgoingPackets.getInstance().sendShortEight(targetMapId);
                return;
            }

            MainCanvas.tileMap.currentId = targetMapId;
            // The title is cleared first and filled from mapData only at the end, so a read
            // failure in between leaves it empty.
            MapScreen.playerTitle = "";
            MainCanvas.friendScreen.inputState = packet.getDataInput().readByte();
            byte viewMode = packet.getDataInput().readByte();
            GameScene.localPlayer.speechText = null;
            GameScene.localPlayer.x = packet.getDataInput().readShort();
            GameScene.localPlayer.y = packet.getDataInput().readShort();
            Actor player = GameScene.localPlayer;
            // The walk target is snapped to the new position so the player does not move toward a
            // point on the previous map.
            player.targetX = player.x;
            player = GameScene.localPlayer;
            player.targetY = player.y;
            // The wire order is max HP, HP, mana and then max mana; the mana pair is reversed
            // compared with the HP pair.
            GameScene.localPlayer.maxHp = packet.getDataInput().readInt();
            GameScene.localPlayer.hp = packet.getDataInput().readInt();
            GameScene.localPlayer.mana = packet.getDataInput().readInt();
            GameScene.localPlayer.maxMana = packet.getDataInput().readInt();
            byte tile = packet.getDataInput().readByte();
            // pathMode still holds the previous map's mode here, since the new mode is read below,
            // so these two branches react to the map being left.
            if (TileMap.pathMode == 3) {
                GameScene.localPlayer.canMove = false;
            } else if (TileMap.pathMode == 4) {
                Credentials.setMode(Credentials.modeRelogin);
            }

            TileMap.pathMode = packet.getDataInput().readByte();
            // The highlight runs for 60 ticks only when the new mode is 1 and the player stands on
            // an interactive tile.
            if (TileMap.pathMode == 1 && isInteractiveTile()) {
                GameScene.highlightTicks = 60;
            }

            // A tile byte of 1 loads the map layout from auxData and copies the sprites from meta,
            // except on maps 157, 159 and 161, which start with an empty sprite list.
            if(tile == 1) {
                TileMap.ready = true;
                MainCanvas.tileMap.loadMap(mapData.auxData);
                MainCanvas.friendScreen.savedData = mapData.data;
                TileMap.mainSprites.clear();
                if(MainCanvas.tileMap.currentId != 157 && MainCanvas.tileMap.currentId != 159 && MainCanvas.tileMap.currentId != 161) {
                    for(int i = 0; i < mapData.meta.size(); ++i) {
                        MovingEntity sprite = (MovingEntity)mapData.meta.get(i);
                        TileMap.mainSprites.add(sprite);
                    }
                }
            }

            // A tile byte of 0 marks the map not ready and prepares a mode-specific scene for
            // modes 5, 8 or 12; other modes get no extra setup.
            if(tile == 0) {
                TileMap.ready = false;
                if (TileMap.pathMode == 5) {
                    setupLayout(false);
                } else if (TileMap.pathMode == 8) {
                    SkyLevel.loadAssets();
                } else if (TileMap.pathMode == 12) {
                    AxeGame.reset();
                }
            }

            GameScene2.stageIndex = mapData.kind;
            GameScene2.scrollSpeed = mapData.count;
            GameScene2.ready = true;
            // The view mode byte is always read but applied only when the tile byte is 1.
            if(tile == 1) {
                MainCanvas.gameState.setViewMode(viewMode);
            }

            byte prevX10 = packet.getDataInput().readByte();
            byte prevY10 = packet.getDataInput().readByte();
            GameScene2.controlMode = packet.getDataInput().readByte();
            // A negative first byte or low-graphics mode clears the overlay; otherwise the overlay
            // is built from both bytes.
            if (prevX10 >= 0 && !MainCanvas.lowGraphic) {
                GameScene.overlayLayer = new CommandInfo(prevX10, prevY10);
            } else {
                GameScene.overlayLayer = null;
            }

            // Mode 3 packets carry extra data: a byte row count, that many two-byte route points,
            // and then a UTF status text.
            if (TileMap.pathMode == 3) {
                OutgoingPackets.getInstance().sendModeByte((byte)0);
                HeroUnit.moveMode = HeroUnit.defaultMoveMode;
                byte rows = packet.getDataInput().readByte();
                byte cols = rows;
                byte tmp = rows;
                // Each row holds two bytes read in order, so a count of 3 consumes 6 bytes before
                // the status text.
                Actor.routePoints = new int[rows][2];

                for(int i = 0; i < cols; ++i) {
                    for(int j = 0; j < 2; ++j) {
                        Actor.routePoints[i][j] = packet.getDataInput().readByte();
                    }
                }

                HeroUnit.statusText = packet.getDataInput().readUTF();
            }

            MapScreen.playerTitle = mapData.label;
            // Mode 4 gives the player a mount at the current position and facing. A ready map in
            // any mode except 5 removes the mount, and any other case leaves the mount as it was.
            if (TileMap.pathMode == 4) {
                GameScene.localPlayer.mount = new PlayerSprite(GameScene.localPlayer.id, GameScene.localPlayer.x, GameScene.localPlayer.y, (byte)GameScene.localPlayer.facing);
                GameScene.localPlayer.setFlagPair(4, 3);
                GameScene.localPlayer.verticalAccel = 4;
                if (!MainCanvas.lowGraphic) {
                    GameScene.extraOverlay = new CommandInfo((byte)4, (byte)0);
                }
            } else if (TileMap.ready && TileMap.pathMode != 5) {
                GameScene.localPlayer.mount = null;
                GameScene.localPlayer.setFlagPair(7, 7);
                GameScene.extraOverlay = null;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleModeChange(Packet packet) {
        try {
            // A single byte is passed to MapScreen.setAnnounce.
            MapScreen.setAnnounce(packet.getDataInput().readByte());
        } catch(Exception e) {
        }
    }

    /**
     * Action 0 carries a full titled list, action 1 updates one entry's level in ItemMenu.items27,
     * and any other action is ignored after its first byte.
     */
    public static void handleRoomList(Packet packet) {
        try {
            byte action;
            if((action = packet.getDataInput().readByte()) != 0) {
                Entry entry;
                if(action == 1) {
                    byte index = packet.getDataInput().readByte();
                    // For an out-of-range index or a missing list, the level byte is left unread;
                    // this does no harm because the method returns next.
                    if(ItemMenu.items27 != null && index >= 0 && index < ItemMenu.items27.size()) {
                        entry = (Entry)ItemMenu.items27.get(index);
                        entry.level = packet.getDataInput().readByte();
                    }
                }

                return;
            }

            String title = packet.getDataInput().readUTF();
            byte count = packet.getDataInput().readByte();
            ObjectList entries = new ObjectList();

            for(int i = 0; i < count; ++i) {
                // Java evaluates constructor arguments left to right, so the wire order is two UTF
                // strings, two ints, a short and a byte.
                Entry entry = new Entry(packet.getDataInput().readUTF(), packet.getDataInput().readUTF(), packet.getDataInput().readInt(), packet.getDataInput().readInt(), packet.getDataInput().readShort(), packet.getDataInput().readByte());
                entries.add(entry);
            }

            MainCanvas.setOverlay(MainCanvas.buildOverlayList(title, entries));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleOptionList(Packet packet) {
        try {
            ObjectList lists = new ObjectList();
            byte count = packet.getDataInput().readByte();

            for(int i = 0; i < count; ++i) {
                OptionList list;
                (list = new OptionList()).scrollOffset = packet.getDataInput().readByte();
                // scrollOffset is read first and also picks the record layout: 0 or 2 read two
                // strings and 1 reads four. Any other value reads no strings before the selected
                // index.
                if(list.scrollOffset == 0 || list.scrollOffset == 2) {
                    list.options = new String[2];
                    list.options[0] = packet.getDataInput().readUTF();
                    list.options[1] = packet.getDataInput().readUTF();
                } else if(list.scrollOffset == 1) {
                    list.options = new String[4];
                    list.options[0] = packet.getDataInput().readUTF();
                    list.options[1] = packet.getDataInput().readUTF();
                    list.options[2] = packet.getDataInput().readUTF();
                    list.options[3] = packet.getDataInput().readUTF();
                }

                list.selectedIndex = packet.getDataInput().readByte();
                lists.add(list);
                MainCanvas.setOverlay(MainCanvas.createSelectionMenu(lists));
            }
        } catch(Exception e) {
        }
    }

    public static void handleDropTable(Packet packet) {
        try {
            // Each slot holds a short code followed by two flag bytes, and the slot count is the
            // size byte.
            short tableId = packet.getDataInput().readShort();
            byte size = packet.getDataInput().readByte();
            SlotSet slots = new SlotSet(size);

            for(int i = 0; i < slots.entries.length; ++i) {
                slots.entries[i] = new Cell();
                slots.entries[i].code = packet.getDataInput().readShort();
                slots.entries[i].flagA = packet.getDataInput().readByte();
                slots.entries[i].flagB = packet.getDataInput().readByte();
            }

            // The table is cached under the decimal string of its id and replaces any earlier
            // table with that id.
            DataLoader.cache.put(String.valueOf(tableId), slots);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleItemFlag(Packet packet) {
        try {
            Actor actor;
            if((actor = Actor.findActorAt(packet.getDataInput().readShort(), (byte)0)) == null) {
                return;
            }

            // The tint is reset first, so each packet sets it from scratch rather than combining
            // with the previous value.
            actor.tint = 0;
            actor.hitText = packet.getDataInput().readInt();
            byte flag;
            // Flag 1 gives tint 6 and flags 2 or 3 give tint 1. Any other flag up to 10, negatives
            // included, gives tint 4, while flags above 10 leave tint 0; flag 5 gives 4 and flag
            // 11 gives 0.
            if((flag = packet.getDataInput().readByte()) == 1) {
                actor.tint = 6;
            } else {
                if(flag == 2 || flag == 3) {
                    actor.tint = 1;
                    return;
                }

                if(flag <= 10) {
                    actor.tint = 4;
                }
            }
        } catch(Exception e) {
        }
    }

    public static void handleTradeWindow(Packet packet) {
        try {
            // Every action reads the title. Action 0 shows the two filter buttons, 1 shows an item
            // list dialog, 2 shows a message, and other actions stop there.
            byte action = packet.getDataInput().readByte();
            String title = packet.getDataInput().readUTF();
            if(action == 0) {
                // While AutoMenu.autoOpening is set, action 0 starts selling instead of showing
                // the popup.
                if(AutoMenu.autoOpening) {
                    AutoMenu.startSelling();
                    return;
                }

                ObjectList buttons;
                (buttons = new ObjectList()).add(ShopPanel2.filterButtonA);
                buttons.add(ShopPanel2.filterButtonB);
                MainCanvas.showPopup(title, buttons, true);
                return;
            }

            if(action == 1) {
                ObjectList items = new ObjectList();
                byte count = packet.getDataInput().readByte();

                for(int i = 0; i < count; ++i) {
                    byte type = packet.getDataInput().readByte();
                    String name = packet.getDataInput().readUTF();
                    short iconId = packet.getDataInput().readShort();
                    Item item;
                    (item = new Item(type, (short)i, iconId, (short)0, (byte)0, (byte)0)).baseName = name;
                    items.add(item);
                }

                DialogPanel dialog;
                (dialog = new DialogPanel()).showListDialog(title, items);
                MainCanvas.setScreen(dialog);
            } else {
                if(action != 2) {
                    return;
                }

                // When another screen is showing, the game state is deactivated before the message
                // appears.
                if(MainCanvas.currentScreen != MainCanvas.gameState) {
                    MainCanvas.gameState.deactivate();
                }

                MainCanvas.showMessage(title);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleItemState(Packet packet) {
        try {
            // Both fields are read before the null check, and a missing actor ignores the packet.
            Actor actor = Actor.findActorAt(packet.getDataInput().readShort(), (byte)2);
            byte damageType = packet.getDataInput().readByte();
            if(actor == null) {
                return;
            }

            actor.damageType = damageType;
            actor.onDeath();
        } catch(Exception e) {
        }
    }

    public static void handleItemDrop(Packet packet) {
        try {
            short actorId = packet.getDataInput().readShort();
            byte category = packet.getDataInput().readByte();
            // The actor is looked up with the category from the packet, and all fields are read
            // before the null check.
            Actor actor = Actor.findActorAt(actorId, category);
            short itemId = packet.getDataInput().readShort();
            String owner = packet.getDataInput().readUTF();
            if(actor == null) {
                return;
            }

            actor.dropItemId = itemId;
            // An item id of -1 is still stored as dropItemId but keeps the previous lootFlag.
            if(itemId != -1) {
                actor.lootFlag = itemId;
            }

            // The drop is stamped with the last tick time, not the current clock.
            actor.dropTime = MainCanvas.lastTickMillis;
            actor.dropOwner = owner;
            (new StringBuffer("item drop id cat ")).append(actorId).append(" - ").append(category).append(" namePlayer =").append(owner).append("!");
        } catch(Exception e) {
        }
    }

    public static void handleItemAttribute(Packet packet) {
        try {
            Actor actor;
            if((actor = Actor.findActorAt((int)packet.getDataInput().readShort(), packet.getDataInput().readByte())) == null) {
                return;
            }

            byte kind = packet.getDataInput().readByte();
            short value = packet.getDataInput().readShort();
            // Kind 0 sets the cape only for the actor whose name is the same reference as the
            // local player's. Kind 6 sets the body for any actor, and other kinds are ignored.
            if(actor.name == GameScene.localPlayer.name && kind == 0) {
                actor.capeItem = value;
            }

            if(kind == 6) {
                actor.setBody(value);
            }
        } catch(Exception e) {
        }
    }

    /**
     * Action 2 builds the shop menu. Actions 3 and 9 fill one category of it with items, action 8
     * opens a zero-filled slot selection, and other actions are ignored.
     */
    public static void handleShopWindow(Packet packet) {
        try {
            byte action;
            ObjectList items;
            if((action = packet.getDataInput().readByte()) == 2) {
                int menuX;
                // This centers a menu of width panelWidth22 + 130 and clamps it at 0; with centerX
                // 120 and panelWidth22 150, 120 - 140 = -20 becomes 0.
                if((menuX = GameCanvas.centerX - (InfoPanel.panelWidth22 + 130) / 2) < 0) {
                    menuX = 0;
                }

                MainCanvas.shopMenu = new ListMenu(menuX);
                (items = new ObjectList()).add(new ShopPanel(UiText.weaponHatLabel, MainCanvas.shopMenu, (byte)0));
                MainCanvas.shopMenu.setItems(items);
                items.add(new ShopPanel(UiText.outfitLabel, MainCanvas.shopMenu, (byte)1));
                items.add(new ShopPanel(UiText.jewelryLabel, MainCanvas.shopMenu, (byte)2));
                items.add(new ShopPanel(UiText.materialsCategory, MainCanvas.shopMenu, (byte)5));
                items.add(new ShopPanel(UiText.itemsCategory, MainCanvas.shopMenu, (byte)6));
                // The panels are listed in the order 0, 1, 2, 5, 6, 3 by category byte, and the
                // inventory panel comes last.
                items.add(new ShopPanel(UiText.chestLabel, MainCanvas.shopMenu, (byte)3));
                (MainCanvas.shopPanel = new ShopPanel2(UiText.inventoryLabel, HeroUnit.playerUnits, (byte)5, menuX)).initButtons();
                items.add(MainCanvas.shopPanel);
                MainCanvas.shopMenu.selectedIndex = 0;
                MainCanvas.shopMenu.openFrom(MainCanvas.gameState);
                MainCanvas.shopMenu.selectCurrent();
                return;
            }

            byte category;
            short count;
            Item item;
            if(action == 3) {
                // Item pages need the menu built by action 2; without it the packet is ignored
                // before any item is read.
                if(MainCanvas.shopMenu == null) {
                    return;
                }

                category = packet.getDataInput().readByte();
                count = packet.getDataInput().readShort();
                items = new ObjectList();

                // Each record is a full item template followed by an int experience, an int
                // durability and a flag49 byte.
                for(int i = 0; i < count; ++i) {
                    item = readItemTemplate(packet);
                    item.experience = packet.getDataInput().readInt();
                    item.setDurability(packet.getDataInput().readInt());
                    item.flag49 = packet.getDataInput().readByte();
                    items.add(item);
                }

                MainCanvas.shopMenu.setSubItems(category, items);
                return;
            }

            SelectionMenu menu;
            byte[] slots;
            if(action == 8) {
                // The slot count is a signed byte, and new Java arrays are already zero, so the
                // loop only restates the starting value.
                slots = new byte[category = packet.getDataInput().readByte()];

                for(int i = 0; i < category; ++i) {
                    slots[i] = 0;
                }

                (menu = new SelectionMenu()).open(slots, (byte)1);
                MainCanvas.setScreen(menu);
                return;
            }

            if(action == 9) {
                if(MainCanvas.shopMenu == null) {
                    return;
                }

                category = packet.getDataInput().readByte();
                count = packet.getDataInput().readShort();
                items = new ObjectList();

                for(int i = 0; i < count; ++i) {
                    byte type = packet.getDataInput().readByte();
                    // Type 3 records use the template reader. Other types go to readShopEntry with
                    // the type byte already consumed, and the shared experience, durability and
                    // flag fields follow in both cases.
                    if(type == 3) {
                        item = readItemTemplate(packet);
                    } else {
                        item = readShopEntry(packet, type);
                    }

                    item.experience = packet.getDataInput().readInt();
                    item.setDurability(packet.getDataInput().readInt());
                    item.flag49 = packet.getDataInput().readByte();
                    items.add(item);
                }

                MainCanvas.shopMenu.setSubItems(category, items);
                return;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a short slot, item id and stack count. Type 4 copies names from GameItem and type 7
     * from a cached Mount2; any other type, or any exception, returns null.
     */
    private static Item readShopEntry(Packet packet, byte type) {
        try {
            short slot = packet.getDataInput().readShort();
            short itemId = packet.getDataInput().readShort();
            short stack = packet.getDataInput().readShort();
            Item entry = null;
            if(type == 4) {
                GameItem template = GameItem.getById(itemId);
                (entry = new Item(type, template.itemId, itemId)).slot = slot;
                entry.stack = stack;
                entry.baseName = template.baseName;
                entry.displayName = template.baseName;
                // For a loaded template, the name is resolved by nameId, and an item whose lookup
                // fails is queued in GameItem.pending. Otherwise only the template description is
                // added.
                if(template.loaded) {
                    if(!entry.lookupName(template.nameId)) {
                        GameItem.pending.add(entry);
                    }
                } else {
                    entry.addDescription(template.description);
                }
            } else if(type == 7) {
                // Mount data is looked up by the decimal string of the item id, the same key style
                // as the map and drop table caches.
                Mount2 mount = (Mount2)Item.cache2.get(String.valueOf(itemId));
                (entry = new Item(type, mount.id, itemId)).slot = slot;
                entry.stack = stack;
                entry.baseName = mount.baseName;
                entry.displayName = mount.baseName;
                entry.addDescription(mount.description);
            }

            return entry;
        } catch(Exception e) {
            return null;
        }
    }
}
