/*
 * Decodes server packets into client state: each handler reads fields from the packet's data input
 * in a fixed wire order and writes the result into static screens, lists and panels owned by other
 * classes. Most handlers first read a mode byte. Mode 0 usually builds a fresh screen instance,
 * and later modes then update that instance, so a later mode that arrives before its mode 0 throws
 * on a null instance. Exceptions are caught inside each handler, either silently or with a printed
 * stack trace, and unknown modes are ignored, so a malformed packet leaves whatever state was
 * already written before the failing read.
 */
package game18;

/**
 * Holds the packet readers; every reader is static except the ranking reader, which passes the
 * handler object itself to the buttons it creates.
 */
public final class PacketHandlers extends PanelRenderer {
    /**
     * Written only by readServerInfo, together with serverLabel.
     */
    public static byte displayMode;
    public static String serverLabel;

    /**
     * Updates a count on the shared 20-slot table in MapScreen.rankRows, creating the table on
     * first use. The scan checks for an empty slot before checking for a matching entry, so an id
     * whose entry sits after an empty slot gets a second entry in that empty slot. If all 20 slots
     * are filled and none match, the update is dropped.
     */
    public static void readSlotUpdate(Packet in) {
        try {
            if (MapScreen.rankRows == null) {
                MapScreen.rankRows = new Pickup[20];
            }
            byte id = in.getDataInput().readByte();
            byte count = in.getDataInput().readByte();
            for (int i = 0; i < MapScreen.rankRows.length; i++) {
                if (MapScreen.rankRows[i] == null) {
                    // A new entry is built with id + 400 as its first argument and id as its
                    // second; with id 9 the first argument is 409.
                    MapScreen.rankRows[i] = new Pickup((short)(id + 400), id, 1500);
                    MapScreen.rankRows[i].stack = count;
                    Item pickup = MapScreen.rankRows[i];
                    // The variant depends only on y: y of 9 or 10 gives variant 1, and any other
                    // value gives variant 6.
                    if (pickup.y == 9 || pickup.y == 10) {
                        pickup.variant = 1;
                        return;
                    } else {
                        pickup.variant = 6;
                        return;
                    }
                }
                // Existing entries are matched by their y field against the incoming id.
                if (MapScreen.rankRows[i].y == id) {
                    MapScreen.rankRows[i].stack = count;
                    return;
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Reads a mode byte and then a UTF label. If the label read fails, displayMode already holds
     * the new value while serverLabel keeps the old one.
     */
    public static void readServerInfo(Packet in) {
        try {
            displayMode = in.getDataInput().readByte();
            serverLabel = in.getDataInput().readUTF();
        } catch (Exception exception) {
        }
    }

    /**
     * Fills the shared SlotScreen.instance with item lists, chosen by the leading mode byte. Only
     * mode 0 creates the screen, so modes 1 to 3 need an earlier mode 0. Mode 4 builds a separate
     * route map screen instead.
     */
    public static void readShopData(Packet in) {
        try {
            byte mode = in.getDataInput().readByte();
            if (mode == 0) {
                // Mode 0 header: a short that becomes selectedId, a UTF label, and then a byte
                // count of item records.
                short gamePlayerX = in.getDataInput().readShort();
                String tenedMap = in.getDataInput().readUTF();
                byte cnt_item = in.getDataInput().readByte();
                new StringBuffer().append("minimap=").append(gamePlayerX).append(" size=").append(cnt_item).append(" ten map=").append(tenedMap);
                ObjectList items = new ObjectList();
                // A count of zero or less skips the loop, and the screen opens with an empty list.
                for (int i = 0; i < cnt_item; i++) {
                    String name = in.getDataInput().readUTF();
                    byte btype = in.getDataInput().readByte();
                    short id = in.getDataInput().readShort();
                    // Mode 0 records carry an extra byte between id and icon, which is read and
                    // discarded here; mode 1 records do not have it.
                    in.getDataInput().readByte();
                    short icon = in.getDataInput().readShort();
                    GameItem item = new GameItem(btype, id, icon, "", (byte) 0);
                    item.displayName = name;
                    // The description string is kept on the item and also passed to
                    // addDescription.
                    item.description = in.getDataInput().readUTF();
                    item.addDescription(item.description);
                    items.add(item);
                    new StringBuffer().append("item ").append(id).append(" icon ").append(icon).append(" info ").append(item.description);

                }
                // Each mode 0 replaces the whole SlotScreen instance, so state from an earlier
                // screen is not carried over.
                SlotScreen.instance = new SlotScreen((byte) 21);
                SlotScreen.instance.items = items;
                // refresh runs before selectedId and label are assigned, and onEnter runs last,
                // after every field has been set.
                SlotScreen.instance.refresh();
                SlotScreen.instance.selectedId = gamePlayerX;
                SlotScreen.instance.label = tenedMap;
                SlotScreen.instance.onEnter(MainCanvas.gameState);
            } else if (mode == 1) {
                byte ct = in.getDataInput().readByte();
                ObjectList vitems = new ObjectList();
                for (int i = 0; i < ct; i++) {
                    String name = in.getDataInput().readUTF();
                    byte btype = in.getDataInput().readByte();
                    short id = in.getDataInput().readShort();
                    short icon = in.getDataInput().readShort();
                    GameItem item = new GameItem(btype, id, icon, "", (byte) 0);
                    item.displayName = name;
                    item.description = in.getDataInput().readUTF();
                    item.addDescription(item.description);
                    vitems.add(item);
                }
                // Mode 1 replaces the button list. CraftPanel slot 0 then holds the first received
                // item, or null when the count is zero.
                SlotScreen.instance.buttons = vitems;
                if (ct == 0)
                    game18.CraftPanel.slots[0] = null;
                else {
                    game18.CraftPanel.slots[0] = (Item) vitems.get(0);
                }
                SlotScreen.instance.updateHint();
            } else if (mode == 2) {
                // Mode 2 removes a single item from the screen by its short id.
                short id = in.getDataInput().readShort();
                SlotScreen.instance.removeItem(id);
            } else if (mode == 3) {
                // Mode 3 sends one record with the same layout as a mode 0 record, including the
                // discarded byte, and appends it to the existing list. It also clears CraftPanel
                // slot 0.
                String name = in.getDataInput().readUTF();
                byte btype = in.getDataInput().readByte();
                short id = in.getDataInput().readShort();
                in.getDataInput().readByte();
                short icon = in.getDataInput().readShort();
                GameItem item = new GameItem(btype, id, icon, "", (byte) 0);
                item.displayName = name;
                item.description = in.getDataInput().readUTF();
                item.addDescription(item.description);
                SlotScreen.instance.items.add(item);
                new StringBuffer().append("item ").append(id).append(" icon ").append(icon).append(" info ").append(item.description);
                game18.CraftPanel.slots[0] = null;
                SlotScreen.instance.updateHint();

            } else if (mode == 4) {
                // Mode 4 reads a title, then labels and markers as two parallel arrays of the same
                // length; label i pairs with marker i.
                RouteMapScreen.instance = new RouteMapScreen();
                RouteMapScreen.instance.title = in.getDataInput().readUTF();
                byte len_0 = in.getDataInput().readByte();
                // A negative length byte makes the array allocation throw, and the exception is
                // caught below before the screen is entered.
                RouteMapScreen.instance.labels = new String[len_0];
                RouteMapScreen.instance.markers = new short[len_0];
                for (int i = 0; i < len_0; i++) {
                    RouteMapScreen.instance.labels[i] = in.getDataInput().readUTF();
                    RouteMapScreen.instance.markers[i] = in.getDataInput().readShort();
                }
                RouteMapScreen.instance.onEnter(MainCanvas.gameState);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Drives the LuckyWheel screen. Mode 0 opens it, modes 1 and 2 set the prizes, and mode 3 sets
     * the list of wheel items.
     */
    public static void readMenuData(Packet in) {
        try {
            byte mode = in.getDataInput().readByte();
            if (mode == 0) {
                LuckyWheel.instance = new LuckyWheel();
                LuckyWheel.instance.onEnter(MainCanvas.gameState);
                // prizes is cleared after onEnter, so the new screen starts with no prizes until a
                // mode 1 or 2 packet arrives.
                LuckyWheel.instance.prizes = null;
                // Sends request code 3 back to the server as soon as the wheel opens.
                OutgoingPackets.getInstance().sendLuckywheel((byte) 3);
                // Replaces the shared static list of wheel items, which BonusWheelScreen and
                // WheelScreen also read and write.
                LuckyWheel.wheelItems = new ObjectList();
            } else if (mode == 1 || mode == 2) {
                byte len = in.getDataInput().readByte();
                LuckyWheel.instance.bonusFlag = 0;
                // bonusFlag is 1 only when exactly 9 prizes are sent, and 0 for any other count.
                if (len == 9) {
                    LuckyWheel.instance.bonusFlag = 1;
                }
                LuckyWheel.instance.state = 1;
                LuckyWheel.instance.stateTimer = 0;
                Character2[] prizes = new Character2[len];
                // Prizes are filled from the last index down, so the first record on the wire
                // lands at the end. With len 3, records go to indices 2, 1 and 0, and each
                // Character2 gets its index as its first argument.
                for (int i = len - 1; i >= 0; i--) {
                    byte type = in.getDataInput().readByte();
                    String name = in.getDataInput().readUTF();
                    short wt = in.getDataInput().readShort();
                    int extra = in.getDataInput().readInt();
                    byte icon = in.getDataInput().readByte();
                    prizes[i] = new Character2((short) i, type, name, 0, 0, wt, icon);
                    prizes[i].extraValue = extra;
                }
                LuckyWheel.instance.setPrizes(prizes);
            } else if (mode == 3) {
                // Mode 3 assumes mode 0 has already created wheelItems; otherwise clear throws and
                // the exception is printed.
                LuckyWheel.wheelItems.clear();
                byte len = in.getDataInput().readByte();
                short i = 0;
                while (i < len) {
                    byte slot = in.getDataInput().readByte();
                    short id = in.getDataInput().readShort();
                    // Each item receives its position in the packet, counted from 0, as its third
                    // argument.
                    Item item = new Item(slot, id, i);
                    LuckyWheel.wheelItems.add(item);
                    i++;
                }
                LuckyWheel.instance.layoutWheelItems();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Mirrors readMenuData for BonusWheelScreen, using the same field layouts. It still fills
     * LuckyWheel.wheelItems, so the two wheels share one item list. Mode 4 adds three counters.
     */
    public static void readTreeData(Packet in) {
        try {
            byte mode = in.getDataInput().readByte();
            if (mode == 0) {
                BonusWheelScreen.instance = new BonusWheelScreen();
                BonusWheelScreen.instance.onEnter(MainCanvas.gameState);
                BonusWheelScreen.instance.prizes = null;
                // Request code 3 is sent through sendBonuswheel rather than sendLuckywheel.
                OutgoingPackets.getInstance().sendBonuswheel((byte) 3);
                LuckyWheel.wheelItems = new ObjectList();
            } else if (mode == 1 || mode == 2) {
                byte len = in.getDataInput().readByte();
                BonusWheelScreen.instance.bonusFlag = 0;
                if (len == 9)
                    BonusWheelScreen.instance.bonusFlag = 1;
                BonusWheelScreen.instance.state = 1;
                BonusWheelScreen.instance.stateTimer = 0;
                Character2[] prizes = new Character2[len];
                // As on the lucky wheel, records are stored in reverse order.
                for (int i = len - 1; i >= 0; i--) {
                    byte btype = in.getDataInput().readByte();
                    String name = in.getDataInput().readUTF();
                    short id = in.getDataInput().readShort();
                    int v = in.getDataInput().readInt();
                    byte tb = in.getDataInput().readByte();
                    prizes[i] = new Character2((short) i, btype, name, 0, 0, id, tb);
                    prizes[i].extraValue = v;
                }
                BonusWheelScreen.instance.setPrizes(prizes);
            } else if (mode == 3) {
                LuckyWheel.wheelItems.clear();
                byte len = in.getDataInput().readByte();
                short i = 0;
                while (i < len) {
                    byte slot = in.getDataInput().readByte();
                    short id = in.getDataInput().readShort();
                    Item item = new Item(slot, id, i);
                    LuckyWheel.wheelItems.add(item);
                    i++;
                }
                BonusWheelScreen.instance.layoutWheelItems();
            } else if (mode == 4) {
                // Mode 4 reads three shorts into iconId, level and spinCount, in that order.
                BonusWheelScreen.instance.iconId = in.getDataInput().readShort();
                BonusWheelScreen.instance.level = in.getDataInput().readShort();
                BonusWheelScreen.instance.spinCount = in.getDataInput().readShort();
                new StringBuffer().append("nhan ").append(BonusWheelScreen.instance.iconId).append(" ").append(BonusWheelScreen.instance.level).append(" ").append(BonusWheelScreen.instance.spinCount);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Drives WheelScreen. Mode 0 opens it with a message, mode 1 loads the wheel items together
     * with a per-slot state byte, and mode 2 selects a slot.
     */
    public static void readListData(Packet in) {
        try {
            byte mode = in.getDataInput().readByte();
            if (mode == 0) {
                WheelScreen.instance = new WheelScreen();
                WheelScreen.instance.message = in.getDataInput().readUTF();
                WheelScreen.instance.onEnter(MainCanvas.gameState);
                WheelScreen.instance.prizes = null;
                // Sends request code 1 through sendWheelPacket after the screen is entered.
                OutgoingPackets.getInstance().sendWheelPacket((byte) 1);
                LuckyWheel.wheelItems = new ObjectList();
            } else if (mode == 1) {
                byte j;
                // The count byte j sets the length of values, and values[i] stays parallel to the
                // i-th item added to wheelItems.
                byte[] values = new byte[j = in.getDataInput().readByte()];
                short i = 0;
                LuckyWheel.wheelItems.clear();
                while (i < j) {
                    byte slot = in.getDataInput().readByte();
                    byte btype = in.getDataInput().readByte();
                    short id = in.getDataInput().readShort();
                    int extra = in.getDataInput().readInt();
                    // This four-argument Item form takes the type first and the slot third, which
                    // is a different order from the one on the wire.
                    Item item = new Item(btype, id, slot, extra);
                    LuckyWheel.wheelItems.add(item);
                    // The trailing byte of each record is kept separately and passed to
                    // loadSlotState; it is not stored on the item.
                    values[i] = in.getDataInput().readByte();

                    i++;
                }
                // Slot states are loaded before layoutWheelItems is called.
                WheelScreen.instance.loadSlotState(values);
                WheelScreen.instance.layoutWheelItems();
            } else if (mode == 2) {
                byte cnt = in.getDataInput().readByte();
                WheelScreen.instance.selectSlot(cnt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads duel and ranking data: a button list for mode 0, a message for mode 4, a notification
     * for mode 5, and a list window for mode 6. Modes 1 to 3 are ignored. This is an instance
     * method because each button registers the handler object as its listener.
     */
    public final void readRankingData(Packet in) {
        try {
            // The list is created before the mode is known, but only modes 0 and 6 fill it.
            ObjectList items = new ObjectList();
            byte mode = in.getDataInput().readByte();
            if (mode == 0) {
                byte cnt = in.getDataInput().readByte();
                for (int i = 0; i < cnt; i++) {
                    short id = in.getDataInput().readShort();
                    String name = in.getDataInput().readUTF();
                    // long names are cut to 12 characters
                    if (name.length() >= 15)
                        name = name.substring(0, 12) + "...";
                    short icon = in.getDataInput().readShort();
                    short lvl = in.getDataInput().readShort();
                    // Each button label is the name, the level label text and the level, joined by
                    // spaces. The button's id is the short read from the wire, and its type is 11.
                    Button each = new Button(new StringBuffer().append(name).append(" ").append(UiText.levelLabel).append(" ").append(lvl).toString(), (byte) 11, id, this);
                    each.setSpriteId(icon);
                    items.add(each);
                }
                // The buttons are shown as tab type 2 under the duel tab label.
                MainCanvas.tabPanel.showTabs(items, (byte) 2, UiText.duelTabLabel);
            } else if (mode == 4)
                MainCanvas.showMessage(in.getDataInput().readUTF());
            else if (mode == 5) {
                short id = in.getDataInput().readShort();
                String name = in.getDataInput().readUTF();
                // Mode 5 truncates names the same way as mode 0: a 20-character name becomes its
                // first 12 characters plus "...", which is 15 characters in all. Names of 13 or 14
                // characters are kept whole.
                if (name.length() >= 15)
                    name = name.substring(0, 12) + "...";
                short lvl = in.getDataInput().readShort();
                byte priority = in.getDataInput().readByte();
                // The notification is posted with type 7 and the crew duel label; the constant 5
                // and the received priority byte are passed on as they are.
                MessageEntry.addNotification(id, (byte) 7, new StringBuffer().append(name).append(" ").append(UiText.levelLabel).append(" ").append(lvl).toString(),
                        UiText.crewDuelLabel, 5, priority);
            } else if (mode == 6) {
                byte cnt = in.getDataInput().readByte();
                for (int i = 0; i < cnt; i++) {
                    short id = in.getDataInput().readShort();
                    String name = in.getDataInput().readUTF();
                    short lvl = in.getDataInput().readShort();
                    MessageEntry each = new MessageEntry(id);
                    each.name = name;
                    // Unlike the button label in mode 0, this text has no space between the level
                    // label and the level.
                    each.text = new StringBuffer().append(UiText.levelLabel).append(lvl).toString();
                    // Each entry's priority is its position in the packet, starting at 0.
                    each.priority = i;
                    items.add(each);
                }
                ItemSlotsWindow.instance = new ItemSlotsWindow((byte) 15, items, UiText.duelListLabel, (byte) 0);
                ItemSlotsWindow.instance.onEnter(MainCanvas.gameState);
                // closable is set to false after onEnter has run.
                ItemSlotsWindow.instance.closable = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an ItemSelectPanel from a title, a body text and a list of options, then shows it as
     * the main panel. Unlike the wheel prizes, options are stored in wire order.
     */
    public static void readDialog(Packet in) {
        try {
            ItemSelectPanel dialog = new ItemSelectPanel();
            String name = in.getDataInput().readUTF();
            String text = in.getDataInput().readUTF();
            byte len = in.getDataInput().readByte();
            Character2[] avs = new Character2[len];
            for (int i = 0; i < len; i++) {
                byte type = in.getDataInput().readByte();
                String name_ = in.getDataInput().readUTF();
                short wt = in.getDataInput().readShort();
                byte icon = in.getDataInput().readByte();
                avs[i] = new Character2((short) i, type, name_, 0, 0, wt, icon);
                // Each option record ends with a short extra value and a byte flag, after the icon
                // byte.
                avs[i].extraValue = in.getDataInput().readShort();
                avs[i].extraFlag = in.getDataInput().readByte();
            }
            // Setup mode 0 is used with no attached item.
            dialog.setup((byte) 0, name, avs, text, null);
            MainCanvas.setPanel(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has the same layout as readDialog, followed by a short value and a type byte. Together they
     * build an item that is passed to setup mode 1, and the panel is shown as an overlay rather
     * than as the main panel.
     */
    public static void readDialogWithSelection(Packet in) {
        try {
            ItemSelectPanel dialog = new ItemSelectPanel();
            String name = in.getDataInput().readUTF();
            String text = in.getDataInput().readUTF();
            byte len = in.getDataInput().readByte();
            Character2[] avs = new Character2[len];
            for (int i = 0; i < len; i++) {
                byte type = in.getDataInput().readByte();
                String name_ = in.getDataInput().readUTF();
                short wt = in.getDataInput().readShort();
                byte icon = in.getDataInput().readByte();
                avs[i] = new Character2((short) i, type, name_, 0, 0, wt, icon);
                avs[i].extraValue = in.getDataInput().readShort();
                avs[i].extraFlag = in.getDataInput().readByte();
            }
            short val = in.getDataInput().readShort();
            byte type = in.getDataInput().readByte();
            // The item is created with id -1, and its baseName is set to the dialog title.
            Item item = new Item(type, (short) -1, val);
            item.baseName = name;
            dialog.setup((byte) 1, name, avs, text, item);
            MainCanvas.setOverlay(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates directly to Screens.refreshAll and reads nothing from a packet.
     */
    public static void refreshState() {
        Screens.refreshAll();
    }

    /**
     * Builds the complete new list before touching MapScreen.itemSlots, so a read failure partway
     * through leaves the old list untouched.
     */
    public static void readFriendList(Packet in) {
        try {
            ObjectList list = new ObjectList();
            byte len = in.getDataInput().readByte();
            for (int i = 0; i < len; i++) {
                Unit av = new Unit();
                av.name = in.getDataInput().readUTF();
                av.parentCode = in.getDataInput().readShort();
                av.defense = in.getDataInput().readInt();
                list.add(av);
            }
            // The old list is cleared before it is replaced, so any other holder of that list sees
            // it empty. If itemSlots is null, this call throws and the new list is never
            // installed.
            MapScreen.itemSlots.clear();
            MapScreen.itemSlots = list;
        } catch (Exception exception) {
        }
    }

    /**
     * Installs a new tooltip Unit before reading its fields, so if a read fails, the Unit stays
     * installed with only some of its fields filled in.
     */
    public static void readPlayerInfo(Packet in) {
        try {
            GameScene.tooltipState = new Unit();
            GameScene.tooltipState.code = in.getDataInput().readShort();
            GameScene.tooltipState.parentCode = in.getDataInput().readShort();
            GameScene.tooltipState.name = in.getDataInput().readUTF();
            GameScene.tooltipState.description = in.getDataInput().readUTF();
            GameScene.tooltipState.level = in.getDataInput().readShort();
            GameScene.tooltipState.hp = in.getDataInput().readByte();
            GameScene.tooltipState.attack = in.getDataInput().readByte();
            GameScene.tooltipState.cost = in.getDataInput().readInt();
        } catch (Exception exception) {
        }
    }

    /**
     * Updates three status bytes on the actor found by a short key and a byte index. When no actor
     * is found, or the actor is targetable, the method returns before reading those bytes, and
     * they are left unread.
     */
    public static void readPartUpdate(Packet in) {
        try {
            int type = in.getDataInput().readShort();
            byte id = in.getDataInput().readByte();
            Actor av = Actor.findActorAt(type, id);
            if (av == null)
                return;
            if (av.isTargetable()) {
                return;
            }
            av.statusA = in.getDataInput().readByte();
            av.statusB = in.getDataInput().readByte();
            av.statusC = in.getDataInput().readByte();
        } catch (Exception exception) {
        }
    }

    /**
     * Attaches a speech bubble to each listed actor. All four fields of a record are read before
     * the null check, so the read position stays aligned with the next record even when the actor
     * is missing.
     */
    public static void readItemStatUpdate(Packet in) {
        try {
            byte cnt = in.getDataInput().readByte();
            for (int i = 0; i < cnt; i++) {
                Actor av = Actor.findActorAt(in.getDataInput().readShort(), (byte) 0);
                short case_id = in.getDataInput().readShort();
                byte duration = in.getDataInput().readByte();
                short ext = in.getDataInput().readShort();
                if (av != null) {
                    // The inner catch keeps one actor's failure from stopping the remaining
                    // records.
                    try {
                        if (av.speechBubble == null)
                            av.speechBubble = new SpeechBubble2();
                        Actor my = av;
                        my.speechBubble.setAvatar(case_id, duration, ext);
                        Actor my_z = av;
                        // The bubble sits 30 pixels above the actor's top edge; with y 200 and
                        // height 50, its y is 120.
                        my_z.speechBubble.setPosition(my_z.x, av.y - av.height - 30);
                    } catch (Exception exception) {

                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads one UTF string and discards it, with any failure ignored.
     */
    public static void skipString(Packet in) {
        try {
            in.getDataInput().readUTF();
        } catch (Exception exception) {
        }
    }

    /**
     * Reads one byte and discards it, with any failure ignored.
     */
    public static void skipByte(Packet in) {
        try {
            in.getDataInput().readByte();
        } catch (Exception exception) {
        }
    }

    /**
     * Opens an AuctionListScreen from a list of records in mode 0, and updates the bid on one of
     * its entries in mode 1; mode 1 assumes the screen already exists.
     */
    public static void readInventory(Packet in) {
        try {
            byte mode = in.getDataInput().readByte();
            if (mode == 0) {
                byte cnt = in.getDataInput().readByte();
                ObjectList entries = new ObjectList();
                for (int i = 0; i < cnt; i++) {
                    byte t = in.getDataInput().readByte();
                    MessageEntry entry = new MessageEntry(t);
                    // The three ints are stored on the label as lineSpacing, padX and padY, in
                    // that order, whatever their local names suggest.
                    int spaceY = in.getDataInput().readInt();
                    int spaceX = in.getDataInput().readInt();
                    int capacity = in.getDataInput().readInt();
                    byte type = in.getDataInput().readByte();
                    String name = in.getDataInput().readUTF();
                    short id = in.getDataInput().readShort();
                    short icon = in.getDataInput().readShort();
                    byte box = in.getDataInput().readByte();
                    byte cnt2 = in.getDataInput().readByte();
                    // The label is built from the type, name, id, icon and box fields; the count
                    // byte that follows them is stored on the entry as blue.
                    entry.target = new ItemLabel(name, type, id, icon, box);
                    ItemLabel item = (ItemLabel) entry.target;
                    item.lineSpacing = spaceY;
                    item.padX = spaceX;
                    item.padY = capacity;
                    entry.blue = cnt2;
                    entries.add(entry);
                }
                AuctionListScreen.instance = new AuctionListScreen(entries);
                AuctionListScreen.instance.onEnter(MainCanvas.gameState);
            } else if (mode == 1) {
                byte itemId = in.getDataInput().readByte();
                short raw = in.getDataInput().readShort();
                int green = in.getDataInput().readInt();
                int price = in.getDataInput().readInt();
                // Mode 1 passes a byte, a short and two ints to updateBid in wire order.
                AuctionListScreen.instance.updateBid(itemId, raw, green, price);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an InventoryWindow from nested records in mode 0, and marks a selected index in mode
     * 2; mode 1 is ignored.
     */
    public static void readSkillList(Packet in) {
        try {
            byte mode = in.getDataInput().readByte();
            if (mode == 0) {
                // Mode 0 starts with an int total that is passed to the window, followed by a byte
                // count of entry records.
                int totalMoney = in.getDataInput().readInt();
                byte cnt = in.getDataInput().readByte();
                ObjectList entries = new ObjectList();
                for (int i = 0; i < cnt; i++) {
                    byte t = in.getDataInput().readByte();
                    MessageEntry entry = new MessageEntry(t);
                    int cap = in.getDataInput().readInt();
                    byte cntX = in.getDataInput().readByte();
                    // Each entry has a short count of sub-records, which is also passed to
                    // ScrollingItemBar, followed by exactly that many name, id, level, coin and
                    // level records.
                    short len = in.getDataInput().readShort();
                    entry.icon = new ScrollingItemBar(cap, cntX, len);
                    ObjectList items = new ObjectList();
                    for (int ii = 0; ii < len; ii++) {
                        String name = in.getDataInput().readUTF();
                        byte id = in.getDataInput().readByte();
                        short lvl = in.getDataInput().readShort();
                        short coin = in.getDataInput().readShort();
                        byte level = in.getDataInput().readByte();
                        ItemLabel item = new ItemLabel(name, id, lvl, coin, level);
                        items.add(item);
                    }
                    // The item list replaces whatever list the newly built bar held.
                    entry.icon.items = items;
                    entries.add(entry);
                }
                InventoryWindow.instance = new InventoryWindow(entries, totalMoney);
                InventoryWindow.instance.onEnter(MainCanvas.gameState);
            } else if (mode == 2) {
                byte idx = in.getDataInput().readByte();
                // Mode 2 needs a window created by an earlier mode 0.
                InventoryWindow.instance.markSelected(idx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
