/*
 * Reads incoming game packets and copies their fields into static screen and panel state: slot
 * counters, the alchemy station and route map, slot, bonus and wheel screens, duel lists, item
 * dialogs, friend and player data, character status and tooltips, and two list panels. Most
 * handlers read a leading action byte and branch on it. Each branch must read fields in exactly
 * the order the server wrote them, since the stream has no field markers. Follow-up actions assume
 * an earlier action 0 created the target screen instance. Where a handler's own try block catches
 * a failure, it either prints the stack trace or swallows it, so the state built up to that point
 * stays.
 */
package game24;

// Static packet readers that update map, alchemy, slot, dialog, friend, entity and list state
// from incoming packets.
public final class PacketHandlers extends InterfaceDrawer {
    /**
     * Status code stored by readStatus, paired with message from the same packet.
     */
    public static byte state;
    /**
     * Text that came with state in the last status packet.
     */
    public static String message;

    /**
     * Updates the count for the entry with the given id in MapScreen.pvpSlots, adding an entry in
     * the first free position if no match is found first.
     */
    public static void updateSlot(Packet packet) {
        try {
            // The 20-entry array is created on first use and then reused by later calls.
            if (MapScreen.pvpSlots == null) {
                MapScreen.pvpSlots = new MapObject2[20];
            }

            // Packet layout is one byte for the slot id followed by one byte for its count.
            byte slotId = packet.getInput().readByte();
            byte count = packet.getInput().readByte();

            // Entries go into the first empty index, so an existing id is found before any empty
            // position as long as the array has no gaps; if all 20 positions hold other ids, the
            // loop ends and the update is dropped.
            for (int i = 0; i < MapScreen.pvpSlots.length; ++i) {
                if (MapScreen.pvpSlots[i] == null) {
                    // The first constructor argument is the id shifted by 400, so slot id 5 gives
                    // 405.
                    MapScreen.pvpSlots[i] = new MapObject2((short) (slotId + 400), slotId, 1500);
                    MapScreen.pvpSlots[i].count = count;
                    Item slot;

                    // The new entry's itemId picks its starting progress: 9 or 10 give 1, anything
                    // else gives 6.
                    if ((slot = MapScreen.pvpSlots[i]).itemId != 9 && slot.itemId != 10) {
                        slot.progress = 6;
                    } else {
                        slot.progress = 1;
                    }

                    return;
                }

                // An existing entry only has its count replaced; its progress is left unchanged.
                if (MapScreen.pvpSlots[i].itemId == slotId) {
                    MapScreen.pvpSlots[i].count = count;
                    return;
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Both fields come from one packet; if readUTF fails, state already holds the new byte while
     * message keeps its previous text.
     */
    public static void readStatus(Packet packet) {
        try {
            state = packet.getInput().readByte();
            message = packet.getInput().readUTF();
        } catch (Exception ignored) {
        }
    }

    /**
     * The action byte picks the operation: 0 opens an alchemy station with a full item list, 1
     * replaces the selected items, 2 removes an item, 3 appends an item, and 4 opens a route map.
     * Actions 1 to 3 use AlchemyStation.instance and expect action 0 to have created it.
     */
    public static void handleMapUpdate(Packet packet) {
        try {
            byte action;
            if ((action = packet.getInput().readByte()) == 0) {
                short minimap = packet.getInput().readShort();
                String mapName = packet.getInput().readUTF();
                byte size = packet.getInput().readByte();
                new StringBuffer("minimap=").append(minimap).append(" size=").append(size).append(" ten map=").append(mapName);
                ObjectList items = new ObjectList();

                // Each record is name, type, item id, one byte that is read and discarded, icon id
                // and description. The loop ends at the first non-positive count, so a size of 0
                // or below gives an empty list.
                for (byte i = 0; i < size; ++i) {
                    String name = packet.getInput().readUTF();
                    byte type = packet.getInput().readByte();
                    short itemId = packet.getInput().readShort();
                    packet.getInput().readByte();
                    short iconId = packet.getInput().readShort();
                    Item item;
                    (item = new Item2(type, itemId, iconId, "", (byte) 0)).displayName = name;
                    item.description = packet.getInput().readUTF();
                    // The actions are parsed from the description text just read, so description
                    // must be set first.
                    item.getActions(item.description);
                    items.add(item);
                    new StringBuffer("item ").append(itemId).append(" icon ").append(iconId).append(" info ").append(item.description);
                }

                (AlchemyStation.instance = new AlchemyStation((byte) 21)).items = items;
                AlchemyStation.instance.refresh();
                // The leading short read as minimap is stored as the station's selected slot.
                AlchemyStation.instance.selectedSlot = minimap;
                AlchemyStation.instance.label2 = mapName;
                AlchemyStation.instance.init(Game.instance);
            } else if (action == 1) {
                // Action 1 records have no discarded byte between item id and icon id, unlike the
                // records in actions 0 and 3.
                byte count = packet.getInput().readByte();
                ObjectList selected = new ObjectList();

                for (byte i = 0; i < count; ++i) {
                    String name = packet.getInput().readUTF();
                    byte type = packet.getInput().readByte();
                    short itemId = packet.getInput().readShort();
                    short iconId = packet.getInput().readShort();
                    Item item;
                    (item = new Item2(type, itemId, iconId, "", (byte) 0)).displayName = name;
                    item.description = packet.getInput().readUTF();
                    item.getActions(item.description);
                    selected.add(item);
                }

                AlchemyStation.instance.selectedItems = selected;
                // The first UpgradePanel2 slot mirrors the first selected item, or is cleared when
                // the server sends none.
                if (count == 0) {
                    UpgradePanel2.slotItems[0] = null;
                } else {
                    UpgradePanel2.slotItems[0] = (Item) selected.get(0);
                }

                AlchemyStation.instance.updateButtonState();
            } else if (action == 2) {
                short itemId = packet.getInput().readShort();
                // Only the item id is sent; the station decides which entry to remove.
                AlchemyStation.instance.removeItem(itemId);
            } else if (action == 3) {
                // Same record layout as action 0, including the discarded byte, but the item is
                // appended to the existing station list.
                String name = packet.getInput().readUTF();
                byte type = packet.getInput().readByte();
                short itemId = packet.getInput().readShort();
                packet.getInput().readByte();
                short iconId = packet.getInput().readShort();
                Item item;
                (item = new Item2(type, itemId, iconId, "", (byte) 0)).displayName = name;
                item.description = packet.getInput().readUTF();
                item.getActions(item.description);
                AlchemyStation.instance.items.add(item);
                new StringBuffer("item ").append(itemId).append(" icon ").append(iconId).append(" info ").append(item.description);
                // After the list changes, the upgrade slot is cleared and the button state is
                // recomputed.
                UpgradePanel2.slotItems[0] = null;
                AlchemyStation.instance.updateButtonState();
            } else if (action == 4) {
                // Stop names and ids are parallel arrays of length stopCount. A negative count
                // throws when the arrays are created, and that exception is caught below.
                RouteMap.instance = new RouteMap();
                RouteMap.instance.title = packet.getInput().readUTF();
                byte stopCount = packet.getInput().readByte();
                RouteMap.instance.stopNames = new String[stopCount];
                RouteMap.instance.stopIds = new short[stopCount];

                for (byte i = 0; i < stopCount; ++i) {
                    RouteMap.instance.stopNames[i] = packet.getInput().readUTF();
                    RouteMap.instance.stopIds[i] = packet.getInput().readShort();
                }

                RouteMap.instance.init(Game.instance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives SlotScreen: 0 opens the screen and requests data with byte 3, 1 and 2 load result
     * rows, and 3 loads reels. Other action values are ignored.
     */
    public static void handleMenuUpdate(Packet packet) {
        try {
            byte action;
            if ((action = packet.getInput().readByte()) == 0) {
                (SlotScreen.instance = new SlotScreen()).init(Game.instance);
                // Items are cleared until a result packet arrives, and a fresh shared reel list is
                // started.
                SlotScreen.instance.items = null;
                MessageSender.getInstance().sendByte12((byte) 3);
                SlotScreen.reels = new ObjectList();
            } else if (action != 1 && action != 2) {
                if (action == 3) {
                    // SlotScreen.reels must already exist, normally from action 0; otherwise the
                    // NullPointerException is caught and printed.
                    SlotScreen.reels.clear();
                    byte count = packet.getInput().readByte();

                    for (short i = 0; i < count; ++i) {
                        byte type = packet.getInput().readByte();
                        short itemId = packet.getInput().readShort();
                        // The loop index becomes the reel's third constructor value, so reels are
                        // numbered 0, 1, 2 in arrival order.
                        Item reel = new Item(type, itemId, i);
                        SlotScreen.reels.add(reel);
                    }

                    SlotScreen.instance.layoutReels();
                }
            } else {
                byte count = packet.getInput().readByte();
                SlotScreen.instance.bonusFlag = 0;
                // A count of exactly 9 sets bonusFlag; any other count leaves it 0.
                if (count == 9) {
                    SlotScreen.instance.bonusFlag = 1;
                }

                SlotScreen.instance.state = 1;
                SlotScreen.instance.tick = 0;
                Enemy[] enemies = new Enemy[count];

                // Rows are stored from the last index down, so with count 3 the first record read
                // goes to enemies[2] with id 2 and the last goes to enemies[0].
                for (int i = count - 1; i >= 0; --i) {
                    byte type = packet.getInput().readByte();
                    String name = packet.getInput().readUTF();
                    short templateId = packet.getInput().readShort();
                    // Each row is type, name, template id, a four-byte score and a level byte; the
                    // score is set after the constructor because it is not a constructor argument.
                    int score = packet.getInput().readInt();
                    byte level = packet.getInput().readByte();
                    enemies[i] = new Enemy((short) i, type, name, 0, 0, templateId, level);
                    enemies[i].score = score;
                }

                SlotScreen.instance.setItems(enemies);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirrors handleMenuUpdate for BonusScreen.instance101, but sends its request through
     * sendByte13, treats actions 1 and 2 explicitly, and adds action 4 for the prize details.
     */
    public static void handleGroupUpdate(Packet packet) {
        try {
            byte action;
            if ((action = packet.getInput().readByte()) == 0) {
                (BonusScreen.instance101 = new BonusScreen()).init(Game.instance);
                BonusScreen.instance101.items = null;
                MessageSender.getInstance().sendByte13((byte) 3);
                // The reel list is shared with SlotScreen, so opening this screen discards any
                // reels the slot screen held.
                SlotScreen.reels = new ObjectList();
            } else if (action == 1 || action == 2) {
                byte count = packet.getInput().readByte();
                BonusScreen.instance101.bonusFlag = 0;
                if (count == 9) {
                    BonusScreen.instance101.bonusFlag = 1;
                }

                BonusScreen.instance101.state = 1;
                BonusScreen.instance101.tick = 0;
                Enemy[] enemies = new Enemy[count];

                // Same reverse fill as the slot screen: the first record lands at index count
                // minus 1.
                for (int i = count - 1; i >= 0; --i) {
                    byte type = packet.getInput().readByte();
                    String name = packet.getInput().readUTF();
                    short templateId = packet.getInput().readShort();
                    int score = packet.getInput().readInt();
                    byte level = packet.getInput().readByte();
                    enemies[i] = new Enemy((short) i, type, name, 0, 0, templateId, level);
                    enemies[i].score = score;
                }

                BonusScreen.instance101.setItems(enemies);
            } else if (action == 3) {
                // Reels are cleared and rebuilt in the shared SlotScreen list, then laid out by
                // the bonus screen.
                SlotScreen.reels.clear();
                byte count = packet.getInput().readByte();

                for (short i = 0; i < count; ++i) {
                    byte type = packet.getInput().readByte();
                    short itemId = packet.getInput().readShort();
                    Item reel = new Item(type, itemId, i);
                    SlotScreen.reels.add(reel);
                }

                BonusScreen.instance101.layoutReels();
            } else if (action == 4) {
                // Action 4 carries three shorts, read in order as image id, prize and spins.
                BonusScreen.instance101.imageId = packet.getInput().readShort();
                BonusScreen.instance101.prize = packet.getInput().readShort();
                BonusScreen.instance101.spins = packet.getInput().readShort();
                new StringBuffer("nhan ").append(BonusScreen.instance101.imageId).append(" ").append(BonusScreen.instance101.prize).append(" ").append(BonusScreen.instance101.spins);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Drives WheelScreen.instance100: 0 opens it with a status text and requests data, 1 loads
     * reels with per-reel flags, and 2 marks the selected slot.
     */
    public static void handleSelectUpdate(Packet packet) {
        try {
            byte action;
            if ((action = packet.getInput().readByte()) == 0) {
                (WheelScreen.instance100 = new WheelScreen()).statusText = packet.getInput().readUTF();
                WheelScreen.instance100.init(Game.instance);
                WheelScreen.instance100.items = null;
                MessageSender.getInstance().sendByte14((byte) 1);
                SlotScreen.reels = new ObjectList();
            } else if (action == 1) {
                SlotScreen.reels.clear();
                byte count;
                // flags has one entry per reel record, and each flag sits at the same index as its
                // reel in the shared list. A negative count throws here, and the exception is
                // caught below.
                byte[] flags = new byte[count = packet.getInput().readByte()];

                for (short i = 0; i < count; ++i) {
                    byte slot = packet.getInput().readByte();
                    byte type = packet.getInput().readByte();
                    short itemId = packet.getInput().readShort();
                    int amount = packet.getInput().readInt();
                    // Unlike the slot and bonus screens, the reel number comes from the packet and
                    // a four-byte amount is attached.
                    Item reel = new Item(type, itemId, slot, amount);
                    SlotScreen.reels.add(reel);
                    // The flag is the last field of each reel record, read after the amount.
                    flags[i] = packet.getInput().readByte();
                }

                WheelScreen.instance100.setSlotFlags(flags);
                WheelScreen.instance100.layoutReels();
            } else if (action == 2) {
                byte selected = packet.getInput().readByte();
                WheelScreen.instance100.setSelectedSlot(selected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Action 0 shows a duel list of buttons, 4 shows a plain message, 5 adds or updates one social
     * entry, and 6 opens a duel list dialog. The entries list is filled only by actions 0 and 6.
     */
    public final void handleMessageList(Packet packet) {
        try {
            ObjectList entries = new ObjectList();
            byte action;
            if ((action = packet.getInput().readByte()) == 0) {
                byte count = packet.getInput().readByte();

                for (int i = 0; i < count; ++i) {
                    short playerId = packet.getInput().readShort();
                    String rawName;
                    final String name;
                    // Names of 15 characters or more are cut to 12 characters plus an ellipsis, so
                    // a 20-character name becomes 15 characters, while a 14-character name is kept
                    // as it is.
                    if ((rawName = packet.getInput().readUTF()).length() >= 15) {
                        name = new StringBuffer(String.valueOf(rawName.substring(0, 12))).append("...").toString();
                    } else {
                        name = rawName;
                    }

                    short itemId = packet.getInput().readShort();
                    short level = packet.getInput().readShort();
                    ActionButton button;
                    (button = new ActionButton(String.valueOf(name) + " " + GameTexts.levelLabel + " " + level, 11, playerId, this)).setItemId(itemId);
                    entries.add(button);
                }

                // The 2 is passed through unchanged to showDuelList.
                Game.dialog.showDuelList(entries, 2, GameTexts.duelTitleLabel);
            } else if (action == 4) {
                Game.showMessage(packet.getInput().readUTF());
            } else if (action == 5) {
                short playerId = packet.getInput().readShort();
                String rawName;
                final String name;
                // Same shortening rule as action 0, applied to a single entry.
                if ((rawName = packet.getInput().readUTF()).length() >= 15) {
                    name = new StringBuffer(String.valueOf(rawName.substring(0, 12))).append("...").toString();
                } else {
                    name = rawName;
                }

                short level = packet.getInput().readShort();
                byte flag = packet.getInput().readByte();
                // addOrUpdate receives the player id, a category byte of 7, the combined name and
                // level label, the crew duel label, 5, and the flag byte from the packet.
                SocialEntry.addOrUpdate(playerId, (byte) 7, String.valueOf(name) + " " + GameTexts.levelLabel + " " + level, GameTexts.crewDuelLabel, 5, flag);
            } else if (action == 6) {
                byte count = packet.getInput().readByte();

                for (int i = 0; i < count; ++i) {
                    short entryId = packet.getInput().readShort();
                    String name = packet.getInput().readUTF();
                    short level = packet.getInput().readShort();
                    SocialEntry entry;
                    (entry = new SocialEntry(entryId)).name = name;
                    // shortName holds the level label with the level appended directly, with no
                    // space.
                    entry.shortName = new StringBuffer(String.valueOf(GameTexts.levelLabel)).append(level).toString();
                    // extra keeps the entry's position in the received order.
                    entry.extra = i;
                    entries.add(entry);
                }

                Dialog dialog = new Dialog((byte) 15, entries, GameTexts.duelListLabel, (byte) 0);
                // The dialog is published as Dialog.instance before init, then disabled after init
                // has run.
                Dialog.instance = dialog;
                dialog.init(Game.instance);
                Dialog.instance.enabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each enemy record is type, name, template id, a level byte, a two-byte score and a second
     * byte. The second byte overwrites the level given to the constructor.
     */
    public static void handleDialogOpen(Packet packet) {
        try {
            ItemListPanel panel = new ItemListPanel();
            String title = packet.getInput().readUTF();
            String text = packet.getInput().readUTF();
            byte count = packet.getInput().readByte();
            Enemy[] enemies = new Enemy[count];

            for (int i = 0; i < count; ++i) {
                byte type = packet.getInput().readByte();
                String name = packet.getInput().readUTF();
                short templateId = packet.getInput().readShort();
                byte level = packet.getInput().readByte();
                enemies[i] = new Enemy((short) i, type, name, 0, 0, templateId, level);
                enemies[i].score = packet.getInput().readShort();
                enemies[i].level = packet.getInput().readByte();
            }

            // Mode 0 and a null target tell the panel there is no target item.
            panel.init((byte) 0, title, enemies, text, null);
            Game.showDialog(panel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same record layout as handleDialogOpen, followed by a target item id and type after the
     * list.
     */
    public static void handleDialogOpenWithTarget(Packet packet) {
        try {
            ItemListPanel panel = new ItemListPanel();
            String title = packet.getInput().readUTF();
            String text = packet.getInput().readUTF();
            byte count = packet.getInput().readByte();
            Enemy[] enemies = new Enemy[count];

            for (int i = 0; i < count; ++i) {
                byte type = packet.getInput().readByte();
                String name = packet.getInput().readUTF();
                short templateId = packet.getInput().readShort();
                byte level = packet.getInput().readByte();
                enemies[i] = new Enemy((short) i, type, name, 0, 0, templateId, level);
                enemies[i].score = packet.getInput().readShort();
                enemies[i].level = packet.getInput().readByte();
            }

            short targetItemId = packet.getInput().readShort();
            byte targetType = packet.getInput().readByte();
            Item target;
            (target = new Item(targetType, (short) -1, targetItemId)).baseName = title;
            // Mode 1 with the target item, shown through the target-aware dialog call.
            panel.init((byte) 1, title, enemies, text, target);
            Game.showDialogWithTarget(panel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void reset29() {
        DeviceInfo.reset();
    }

    /**
     * Builds the complete new list before touching MapScreen.chatList, so a packet that fails
     * partway leaves the old list in place.
     */
    public static void readFriendList(Packet packet) {
        try {
            ObjectList friends = new ObjectList();
            byte count = packet.getInput().readByte();

            for (int i = 0; i < count; ++i) {
                EntityTemplate friend;
                (friend = new EntityTemplate()).name = packet.getInput().readUTF();
                friend.parentId = packet.getInput().readShort();
                friend.maxMp = packet.getInput().readInt();
                friends.add(friend);
            }

            // The old list is emptied before the reference is replaced. If chatList is null here,
            // the exception is swallowed and the new list is not installed.
            MapScreen.chatList.clear();
            MapScreen.chatList = friends;
        } catch (Exception e) {
        }

    }

    public static void readPlayerInfo(Packet packet) {
        try {
            (GameScene.minimapData = new EntityTemplate()).typeId = packet.getInput().readShort();
            GameScene.minimapData.parentId = packet.getInput().readShort();
            GameScene.minimapData.name = packet.getInput().readUTF();
            GameScene.minimapData.title = packet.getInput().readUTF();
            // hp comes from a short, while maxHp and mp each come from a single byte, and defense
            // from an int.
            GameScene.minimapData.hp = packet.getInput().readShort();
            GameScene.minimapData.maxHp = packet.getInput().readByte();
            GameScene.minimapData.mp = packet.getInput().readByte();
            GameScene.minimapData.defense = packet.getInput().readInt();
        } catch (Exception e) {
        }

    }

    public static void readEntityFlags(Packet packet) {
        try {
            Character character;
            // Java evaluates arguments left to right, so the short id is read before the byte. The
            // three status bytes are read only when a character is found that is not free.
            if ((character = Character.findById(packet.getInput().readShort(), packet.getInput().readByte())) != null && !character.isFree()) {
                character.statusValue = packet.getInput().readByte();
                character.statusMax = packet.getInput().readByte();
                character.statusType = packet.getInput().readByte();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Each record is a character id, sprite id, frame and duration. All four fields are read
     * before the null check, so records for unknown characters are still consumed and later
     * records stay aligned.
     */
    public static void readEntityBars(Packet packet) {
        try {
            byte count = packet.getInput().readByte();

            for (int i = 0; i < count; ++i) {
                Character character = Character.findById(packet.getInput().readShort(), (byte) 0);
                short spriteId = packet.getInput().readShort();
                byte frame = packet.getInput().readByte();
                short duration = packet.getInput().readShort();
                if (character != null) {
                    try {
                        // A tooltip is created on first use and then reused for later updates to
                        // the same character.
                        if (character.tooltip == null) {
                            character.tooltip = new Tooltip();
                        }

                        character.tooltip.setSprite(spriteId, frame, duration);
                        // The tooltip is placed 30 pixels above the top of the character, taken as
                        // posY minus height.
                        character.tooltip.setPosition(character.posX, character.posY - character.height - 30);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Consumes one UTF string and discards it.
     */
    public static void skipString(Packet packet) {
        try {
            packet.getInput().readUTF();
        } catch (Exception e) {
        }

    }

    /**
     * Consumes one byte and discards it.
     */
    public static void skipByte(Packet packet) {
        try {
            packet.getInput().readByte();
        } catch (Exception e) {
        }

    }

    /**
     * Action 0 builds a Tooltip2 panel from label entries, action 1 forwards one bid update to the
     * existing panel, and any other action returns without reading more.
     */
    public static void handleItemList2(Packet packet) {
        try {
            byte action;
            if ((action = packet.getInput().readByte()) == 0) {
                byte count = packet.getInput().readByte();
                ObjectList entries = new ObjectList();

                for (int i = 0; i < count; ++i) {
                    // Each record is an entry id byte, three ints for width, height and spacing,
                    // then the label's type, text, icon, amount and flag, and finally a tier byte.
                    byte entryId = packet.getInput().readByte();
                    SocialEntry entry = new SocialEntry(entryId);
                    int width = packet.getInput().readInt();
                    int height = packet.getInput().readInt();
                    int spacing = packet.getInput().readInt();
                    byte type = packet.getInput().readByte();
                    String text = packet.getInput().readUTF();
                    short iconId = packet.getInput().readShort();
                    short amount = packet.getInput().readShort();
                    byte flag = packet.getInput().readByte();
                    byte tier = packet.getInput().readByte();
                    // The label takes its content from the constructor; its size and spacing are
                    // set afterwards from the three ints read earlier.
                    entry.extraInfo = new MultiLineLabel(text, type, iconId, amount, flag);
                    MultiLineLabel label = entry.extraInfo;
                    label.labelWidth = width;
                    label.labelHeight = height;
                    label.labelSpacing = spacing;
                    entry.tier = tier;
                    entries.add(entry);
                }

                (Tooltip2.instance = new Tooltip2(entries)).init(Game.instance);
            } else {
                if (action != 1) {
                    return;
                }

                // The four arguments are read left to right as a byte, a short and two ints.
                // Tooltip2.instance must exist from an earlier action 0.
                Tooltip2.instance.updateBid(packet.getInput().readByte(), packet.getInput().readShort(), packet.getInput().readInt(), packet.getInput().readInt());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Action 0 builds an ItemListPanel2 from entries that each carry a row with lines of labels,
     * action 2 highlights a button, and any other action, including 1, returns without reading
     * more.
     */
    public static void handleSkillList(Packet packet) {
        try {
            byte action;
            if ((action = packet.getInput().readByte()) == 0) {
                // The leading int is passed to the panel constructor as the total.
                int total = packet.getInput().readInt();
                byte count = packet.getInput().readByte();
                ObjectList entries = new ObjectList();

                for (int i = 0; i < count; ++i) {
                    byte entryId = packet.getInput().readByte();
                    SocialEntry entry = new SocialEntry(entryId);
                    int rowValue = packet.getInput().readInt();
                    byte rowType = packet.getInput().readByte();
                    // lineCount is both a constructor argument of the row and the number of label
                    // records that follow for this entry.
                    short lineCount = packet.getInput().readShort();
                    entry.source = new ItemRow(rowValue, rowType, lineCount);
                    ObjectList labels = new ObjectList();

                    // Label records are type, text, icon, amount and flag in the order text, type,
                    // icon, amount and flag, matching the MultiLineLabel constructor.
                    for (int j = 0; j < lineCount; ++j) {
                        String text = packet.getInput().readUTF();
                        byte type = packet.getInput().readByte();
                        short iconId = packet.getInput().readShort();
                        short amount = packet.getInput().readShort();
                        byte flag = packet.getInput().readByte();
                        labels.add(new MultiLineLabel(text, type, iconId, amount, flag));
                    }

                    // The row's items are replaced with the labels just read, after the row was
                    // built.
                    entry.source.items = labels;
                    entries.add(entry);
                }

                (ItemListPanel2.instance = new ItemListPanel2(entries, total)).init(Game.instance);
            } else {
                if (action != 2) {
                    return;
                }

                // ItemListPanel2.instance must already exist from an earlier action 0; otherwise
                // the exception is printed.
                byte button = packet.getInput().readByte();
                ItemListPanel2.instance.highlightButton(button);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
