/*
 * Turns incoming packet bodies into client state and opens the matching windows. Each handler
 * reads fields from the packet's input stream in a fixed order and stores them in static
 * singletons such as CraftPanel2.instance, LuckyWheelScreen.instance or ShopState.instance, then
 * usually draws them with PirateGame.renderer. Most handlers first read a sub-type byte: branch 0
 * builds a new instance, and later branches update it, so they need that earlier packet to have
 * arrived. LuckyWheelScreen.wheelItems is one list shared by the wheel, card and second-wheel
 * handlers. Every handler catches its own read errors, so a short packet leaves state partly
 * updated.
 */
package game26;

/**
 * Every handler is static except updateRankList, which passes this object to each ActionButton it
 * builds and so needs an instance.
 */
public final class PacketHandler extends InterfaceDrawer {
    /**
     * Overwritten by every setWorldInfo call and only ever holds the most recent kind byte.
     */
    public static byte lastKind;
    /**
     * Holds the text read with lastKind; each setWorldInfo call replaces it.
     */
    public static String message;

    /**
     * Reads an effect slot and either adds it to the first free slot or updates the quantity of the slot that already
     * holds it.
     */
    public static void addEffectSlot(Packet c) {
        // Any read failure ends the method silently, and slots already filled stay as they are.
        try {
            // Built on the first call, the 20-slot array lives in PlayScreen, so slots persist
            // between packets.
            if (PlayScreen.effectSlots == null) {
                PlayScreen.effectSlots = new GraphicEntity[20];
            }
            byte _id = c.getInput().readByte();
            byte _quantity = c.getInput().readByte();
            // The first empty slot wins, so an id already held in a slot past an empty one is not
            // found. When all 20 slots hold other ids, the packet changes nothing.
            for (int i = 0; i < PlayScreen.effectSlots.length; i++) {
                if (PlayScreen.effectSlots[i] == null) {
                    // The graphic id is the slot id plus 400, so id 5 gives 405.
                    PlayScreen.effectSlots[i] = new GraphicEntity((short) (_id + 400), _id, 1500);
                    PlayScreen.effectSlots[i].quantity = _quantity;
                    // Reads the new entity's id field: 9 and 10 get subtype 1 and every other id
                    // gets 6.
                    if (PlayScreen.effectSlots[i].id == 9 || PlayScreen.effectSlots[i].id == 10) {
                        PlayScreen.effectSlots[i].subtype = 1;
                    } else {
                        PlayScreen.effectSlots[i].subtype = 6;
                    }
                    return;
                } else if (PlayScreen.effectSlots[i].id == _id) {
                    PlayScreen.effectSlots[i].quantity = _quantity;
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads a kind byte and a message text.
     */
    public static void setWorldInfo(Packet c) {
        try {
            // The kind byte comes before the UTF text in the stream, so the two reads must keep
            // this order.
            lastKind = c.getInput().readByte();
            message = c.getInput().readUTF();
        } catch (Exception e) {
        }
    }

    /**
     * Reads the craft panel data: 0 opens it with its items, 1 sets the result items, 2 removes an item, 3 adds an
     * item and 4 opens the route panel.
     */
    public static void updateMinimap(Packet c) {
        try {
            // The first byte picks the branch, and each branch reads a different layout after it.
            byte _type = c.getInput().readByte();
            if (_type == 0) {
                // Branch 0 layout: a short id, a title, a byte count, then that many item records.
                short _id = c.getInput().readShort();
                String _title = c.getInput().readUTF();
                byte _itemCount = c.getInput().readByte();
                new StringBuffer("minimap=").append(_id).append(" size=").append(_itemCount).append(" ten map=")
                        .append(_title);
                ObjectList _items = new ObjectList();
                // The count is a byte, so at most 127 records are read, and a negative count reads
                // none.
                for (byte i = 0; i < _itemCount; i++) {
                    String _name = c.getInput().readUTF();
                    byte _type2 = c.getInput().readByte();
                    short _subtype = c.getInput().readShort();
                    // The flags byte is read only so that the icon and description after it line
                    // up with the stream.
                    byte _flags = c.getInput().readByte();
                    short _icon = c.getInput().readShort();
                    // The item starts with an empty name and a zero byte; display name and
                    // description are set just after.
                    Item _ci = new Item(_type2, _subtype, _icon, "", (byte) 0);
                    _ci.displayName = _name;
                    _ci.description = c.getInput().readUTF();
                    // The description is also wrapped into display lines, so both must be set
                    // before the item is shown.
                    _ci.addWrappedText(_ci.description);
                    _items.add(_ci);
                    new StringBuffer("item ").append(_subtype).append(" icon ").append(_icon).append(" info ")
                            .append(_ci.description);
                }

                // Each branch-0 packet replaces the panel. Branches 1 to 3 use this instance;
                // without it they throw, and the exception is printed.
                CraftPanel2.instance = new CraftPanel2((byte) 21);
                CraftPanel2.instance.items = _items;
                // The items must be assigned before refreshSelection runs, since the selection is
                // rebuilt from them.
                CraftPanel2.instance.refreshSelection();
                // The id read first in this branch is stored as the panel's pending command.
                CraftPanel2.instance.pendingCommand = _id;
                CraftPanel2.instance.text = _title;
                CraftPanel2.instance.render(PirateGame.renderer);
            } else if (_type == 1) {

                // Branch-1 records have no flags byte, unlike branches 0 and 3: name, type,
                // subtype, icon, description.
                byte _itemCount = c.getInput().readByte();
                ObjectList _items = new ObjectList();
                for (byte i = 0; i < _itemCount; i++) {
                    String _name = c.getInput().readUTF();
                    byte _type2 = c.getInput().readByte();
                    short _subtype = c.getInput().readShort();
                    short _icon = c.getInput().readShort();
                    Item _ci = new Item(_type2, _subtype, _icon, "", (byte) 0);
                    _ci.displayName = _name;
                    _ci.description = c.getInput().readUTF();
                    _ci.addWrappedText(_ci.description);
                    _items.add(_ci);
                }

                CraftPanel2.instance.resultItems = _items;
                // Slot 0 of CraftPanel.slots mirrors the first result, or is emptied when the
                // result list is empty.
                if (_itemCount == 0) {
                    CraftPanel.slots[0] = null;
                } else {
                    CraftPanel.slots[0] = (InventoryItem) _items.get(0);
                }
                // Called after slot 0 changes so the button reflects the new result.
                CraftPanel2.instance.updateButton();

            } else if (_type == 2) {

                // Branch 2 carries only the short id of the item to remove.
                short _idd = c.getInput().readShort();
                CraftPanel2.instance.removeItem(_idd);
            } else if (_type == 3) {
                String _name = c.getInput().readUTF();
                byte _type2 = c.getInput().readByte();
                short _subtype = c.getInput().readShort();
                byte _flags = c.getInput().readByte();
                short _icon = c.getInput().readShort();
                Item _ci = new Item(_type2, _subtype, _icon, "", (byte) 0);
                _ci.displayName = _name;
                _ci.description = c.getInput().readUTF();
                _ci.addWrappedText(_ci.description);

                // Branch 3 appends to the existing list, then clears slot 0 so no earlier result
                // stays shown.
                CraftPanel2.instance.items.add(_ci);
                new StringBuffer("item ").append(_subtype).append(" icon ").append(_icon).append(" info ")
                        .append(_ci.description);
                CraftPanel.slots[0] = null;
                CraftPanel2.instance.updateButton();

            } else if (_type == 4) {
                // Branch 4 layout: a label, a byte count, then that many pairs of stop name and
                // short state.
                RoutePanel.instance = new RoutePanel();
                RoutePanel.instance.label = c.getInput().readUTF();
                byte _itemCount = c.getInput().readByte();
                // Both arrays share the count, so stop i's name and state sit at the same index. A
                // negative count throws here before anything is drawn.
                RoutePanel.instance.stopNames = new String[_itemCount];
                RoutePanel.instance.stopStates = new short[_itemCount];
                for (byte i = 0; i < _itemCount; i++) {
                    RoutePanel.instance.stopNames[i] = c.getInput().readUTF();
                    RoutePanel.instance.stopStates[i] = c.getInput().readShort();
                }
                // Drawn only after both arrays are full.
                RoutePanel.instance.render(PirateGame.renderer);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the lucky wheel data: 0 opens the screen, 1 and 2 set the reward items, 3 sets the wheel items.
     */
    public static void updateItemList(Packet c) {
        try {
            byte _type = c.getInput().readByte();
            // Branch 0 opens a fresh screen, clears its rewards, sends byte 3 through sendByte4
            // and starts an empty shared wheel list.
            if (_type == 0) {
                LuckyWheelScreen.instance = new LuckyWheelScreen();
                LuckyWheelScreen.instance.render(PirateGame.renderer);
                LuckyWheelScreen.instance.rewardItems = null;
                PacketSender2 sd = PacketSender2.getInstance();
                sd.sendByte4((byte) 3);
                // Branch 3 clears this list and fills it, so it relies on an earlier branch 0 of
                // one of the three screens.
                LuckyWheelScreen.wheelItems = new ObjectList();
            } else if (_type == 1 || _type == 2) {
                // Variant 1 is chosen only when exactly 9 records follow; any other count gives
                // variant 0.
                byte _itemCount = c.getInput().readByte();
                LuckyWheelScreen.instance.variant = 0;
                if (_itemCount == 9) {
                    LuckyWheelScreen.instance.variant = 1;
                }
                // Setting phase 1 and zeroing the timer restarts the screen's state for the new
                // rewards.
                LuckyWheelScreen.instance.phase = 1;
                LuckyWheelScreen.instance.stateTimer = 0;
                Projectile[] _items = new Projectile[_itemCount];
                // The array is filled from the end, so with 3 records the first read lands at
                // index 2 and the last at 0. Each Projectile gets its index as its id.
                for (int i = _itemCount - 1; i >= 0; i--) {
                    byte _type2 = c.getInput().readByte();
                    String _name = c.getInput().readUTF();
                    short _wValue = c.getInput().readShort();
                    int _qty = c.getInput().readInt();
                    byte _reqLevel = c.getInput().readByte();
                    _items[i] = new Projectile((short) i, _type2, _name, 0, 0, _wValue, _reqLevel);
                    // The int quantity is kept in bonus; the name and value go through the
                    // constructor.
                    _items[i].bonus = _qty;
                }
                LuckyWheelScreen.instance.setItems(_items);
            } else if (_type == 3) {
                // Branch 3 records are just a type byte and a short subtype; the loop index
                // becomes each item's third argument.
                LuckyWheelScreen.wheelItems.clear();

                byte _len = c.getInput().readByte();
                for (short i = 0; i < _len; i++) {
                    byte _type2 = c.getInput().readByte();
                    short _subtype = c.getInput().readShort();
                    InventoryItem _ci = new InventoryItem(_type2, _subtype, i);
                    LuckyWheelScreen.wheelItems.add(_ci);
                }
                // Laid out only after the list is filled, since the layout reads the shared list.
                LuckyWheelScreen.instance.layoutWheel();
            }

        } catch (Exception _ex) {
            _ex.printStackTrace();
        }
    }

    /**
     * Reads the lucky card data: 0 opens the screen, 1 and 2 set the reward items, 3 sets the card items, 4 sets the
     * bonus, level and card count.
     */
    public static void updateCardList(Packet c) {
        try {
            byte _type = c.getInput().readByte();
            // Same layout as the wheel handler, but it answers through sendByte5 and builds a
            // LuckyCardScreen.
            if (_type == 0) {
                LuckyCardScreen.instance = new LuckyCardScreen();
                LuckyCardScreen.instance.render(PirateGame.renderer);
                LuckyCardScreen.instance.rewardItems = null;
                PacketSender2 sd = PacketSender2.getInstance();
                sd.sendByte5((byte) 3);
                // The card screen uses the wheel screen's static list, so opening one resets the
                // list for both.
                LuckyWheelScreen.wheelItems = new ObjectList();
            } else if (_type == 1 || _type == 2) {
                byte _itemCount = c.getInput().readByte();
                LuckyCardScreen.instance.variant = 0;
                if (_itemCount == 9) {
                    LuckyCardScreen.instance.variant = 1;
                }
                LuckyCardScreen.instance.phase = 1;
                LuckyCardScreen.instance.stateTimer = 0;
                Projectile[] _items = new Projectile[_itemCount];
                // Filled backward as in the wheel handler: the first record read goes to the
                // highest index.
                for (int i = _itemCount - 1; i >= 0; i--) {
                    byte _type2 = c.getInput().readByte();
                    String _name = c.getInput().readUTF();
                    short _wValue = c.getInput().readShort();
                    int _qty = c.getInput().readInt();
                    byte _reqLevel = c.getInput().readByte();
                    _items[i] = new Projectile((short) i, _type2, _name, 0, 0, _wValue, _reqLevel);
                    _items[i].bonus = _qty;
                }
                LuckyCardScreen.instance.setItems(_items);
            } else if (_type == 3) {
                // Clears and refills the shared list, then lays out the card screen from it.
                LuckyWheelScreen.wheelItems.clear();

                byte _len = c.getInput().readByte();
                for (short i = 0; i < _len; i++) {
                    byte _type2 = c.getInput().readByte();
                    short _subtype = c.getInput().readShort();
                    InventoryItem _ci = new InventoryItem(_type2, _subtype, i);
                    LuckyWheelScreen.wheelItems.add(_ci);
                }
                LuckyCardScreen.instance.layoutWheel();
            } else if (_type == 4) {
                // Branch 4 reads three shorts in this order: bonus id, level, card count.
                LuckyCardScreen.instance.bonusId = c.getInput().readShort();
                LuckyCardScreen.instance.level = c.getInput().readShort();
                LuckyCardScreen.instance.cardCount = c.getInput().readShort();
                new StringBuffer("nhan ").append(LuckyCardScreen.instance.bonusId).append(" ")
                        .append(LuckyCardScreen.instance.level).append(" ").append(LuckyCardScreen.instance.cardCount);
            }

        } catch (Exception _ex) {
            _ex.printStackTrace();
        }
    }

    /**
     * Reads the second lucky wheel data: 0 opens the screen, 1 sets the items and their marks, 2 selects a slot.
     */
    public static void updateQuestInfo(Packet c) {
        try {
            byte _type = c.getInput().readByte();
            if (_type == 0) {
                LuckyWheelScreen2.instance = new LuckyWheelScreen2();
                // Branch 0 carries a message text, set before the first render so it is shown at
                // once.
                LuckyWheelScreen2.instance.message = c.getInput().readUTF();
                LuckyWheelScreen2.instance.render(PirateGame.renderer);
                LuckyWheelScreen2.instance.rewardItems = null;
                PacketSender2 sd = PacketSender2.getInstance();
                // Answers the opening with byte 1 through sendByte6.
                sd.sendByte6((byte) 1);
                LuckyWheelScreen.wheelItems = new ObjectList();
            } else if (_type == 1) {
                // Each branch-1 record: a byte passed as the item's third argument, type, subtype,
                // int quantity, then one mark byte.
                LuckyWheelScreen.wheelItems.clear();
                byte _len = c.getInput().readByte();
                // Marks run parallel to the list, so mark i belongs to the i-th item added after
                // the clear.
                byte _marks[] = new byte[_len];
                for (short i = 0; i < _len; i++) {
                    byte _type3 = c.getInput().readByte();
                    byte _type2 = c.getInput().readByte();
                    short _subtype = c.getInput().readShort();
                    int qty = c.getInput().readInt();
                    InventoryItem _ci = new InventoryItem(_type2, _subtype, _type3, qty);
                    LuckyWheelScreen.wheelItems.add(_ci);
                    byte mark = c.getInput().readByte();
                    _marks[i] = mark;
                }
                // Marks are set before layoutWheel so the layout can use them.
                LuckyWheelScreen2.instance.setCollectedMarks(_marks);
                LuckyWheelScreen2.instance.layoutWheel();
            } else if (_type == 2) {
                // Branch 2 is a single byte naming the slot to select.
                byte _len = c.getInput().readByte();
                LuckyWheelScreen2.instance.selectSlot(_len);
            }

        } catch (Exception _ex) {
            _ex.printStackTrace();
        }
    }

    /**
     * Reads the duel data: 0 shows the list of opponents, 4 shows a message, 5 adds a duel request message, 6 opens
     * the duel ranking window. Names of 15 characters or more are cut to 12 and followed by "...".
     */
    public final void updateRankList(Packet c) {
        try {

            // One list serves branches 0 and 6; branches 4 and 5 leave it unused.
            ObjectList _slots = new ObjectList();
            byte _type = c.getInput().readByte();
            if (_type == 0) {
                byte _count = c.getInput().readByte();
                for (int i = 0; i < _count; i++) {
                    short _id = c.getInput().readShort();
                    String _name = c.getInput().readUTF();
                    // A name of 20 characters becomes its first 12 plus "...", 15 in all; a
                    // 14-character name is kept whole.
                    if (_name.length() >= 15) {
                        _name = _name.substring(0, 12) + "...";
                    }
                    short _level = c.getInput().readShort();
                    short _head = c.getInput().readShort();
                    // The label is the name, the level label and the fourth field read; the second
                    // short goes to setItem. Each button carries action 11, the entry id and this
                    // handler.
                    ActionButton blip
                            = new ActionButton(_name + " " + Strings.levelShortLabel + " " + _head, 11, _id, this);
                    blip.setItem(_level);
                    _slots.add(blip);
                }
                // Shown as a choice list with mode 2 under the duel title.
                PirateGame.choiceMenu.showList(_slots, 2, Strings.duelLabel2);
            } else if (_type == 4) {

                String ss = c.getInput().readUTF();
                PirateGame.showMessage(ss);
            } else if (_type == 5) {
                // Branch 5 layout: avatar short, name, level short, then a type byte passed on to
                // the chat entry.
                short _avatar = c.getInput().readShort();
                String _name = c.getInput().readUTF();
                if (_name.length() >= 15) {
                    _name = _name.substring(0, 12) + "...";
                }
                short _level = c.getInput().readShort();
                byte _typeM = c.getInput().readByte();
                ChatMessage.addMessage(_avatar, (byte) 7, _name + " " + Strings.levelShortLabel + " " + _level, Strings.iceDuelLabel, 5, _typeM);
            } else if (_type == 6) {

                // Branch 6 records are rank, name and level; names here are not shortened.
                byte _count = c.getInput().readByte();
                for (int i = 0; i < _count; i++) {

                    short rank = c.getInput().readShort();
                    String _name = c.getInput().readUTF();

                    short _level = c.getInput().readShort();
                    ChatMessage entry;
                    entry = new ChatMessage(rank);
                    entry.sender = _name;
                    entry.text = Strings.levelShortLabel + _level;
                    // maxCount holds the entry's position in the list, 0 for the first.
                    entry.maxCount = i;

                    _slots.add(entry);
                }

                NumberedSlotWindow.instance = new NumberedSlotWindow((byte) 15,
                        _slots, Strings.duelListLabel, (byte) 0);

                NumberedSlotWindow.instance.render(PirateGame.renderer);
                // Disabled after its first render.
                NumberedSlotWindow.instance.enabled = false;

            }

        } catch (Exception _ex) {
            _ex.printStackTrace();
        }
    }

    /**
     * Reads a shop caption, an item caption and a list of items, and opens them in a dialog.
     */
    public static void showMenu(Packet c) {
        try {
            ItemListDialog _dlg = new ItemListDialog();
            String _shopCaption = c.getInput().readUTF();
            String _itemCaption = c.getInput().readUTF();
            // Records have a type, name, value, required level, then a short bonus and a kind
            // byte; the bonus is a short here, not the int of the wheel packets.
            byte _itemCount = c.getInput().readByte();
            Projectile[] _items = new Projectile[_itemCount];
            for (int i = 0; i < _itemCount; i++) {
                byte _type = c.getInput().readByte();
                String _name = c.getInput().readUTF();
                short _wValue = c.getInput().readShort();
                byte _reqLevel = c.getInput().readByte();
                _items[i] = new Projectile((short) i, _type, _name, 0, 0, _wValue, _reqLevel);
                _items[i].bonus = c.getInput().readShort();
                _items[i].kind = c.getInput().readByte();
            }
            // Mode 0 with no extra item.
            _dlg.setup((byte) 0, _shopCaption, _items, _itemCaption, null);

            PirateGame.openDialog(_dlg);

        } catch (Exception _ex) {
            _ex.printStackTrace();
        }
    }

    /**
     * Like showMenu, followed by the id and quantity of one more item that the dialog shows.
     */
    public static void showMenuWithItem(Packet c) {
        try {
            ItemListDialog _dlg = new ItemListDialog();
            String _shopCaption = c.getInput().readUTF();
            String _itemCaption = c.getInput().readUTF();
            byte _itemCount = c.getInput().readByte();
            Projectile[] _items = new Projectile[_itemCount];
            for (int i = 0; i < _itemCount; i++) {
                byte _type = c.getInput().readByte();
                String _name = c.getInput().readUTF();
                short _wValue = c.getInput().readShort();
                byte _reqLevel = c.getInput().readByte();
                _items[i] = new Projectile((short) i, _type, _name, 0, 0, _wValue, _reqLevel);
                _items[i].bonus = c.getInput().readShort();
                _items[i].kind = c.getInput().readByte();
            }
            // After the same list as showMenu come one short item id and one byte quantity.
            short itemId = c.getInput().readShort();
            byte qty = c.getInput().readByte();
            // The quantity goes in as the first argument and -1 as the second; the caption is
            // copied onto the item as its base name.
            InventoryItem _ci = new InventoryItem(qty, (short) -1, itemId);
            _ci.baseName = _shopCaption;

            // Mode 1 with the extra item, opened through openItemDialog instead of openDialog.
            _dlg.setup((byte) 1, _shopCaption, _items, _itemCaption, _ci);

            PirateGame.openItemDialog(_dlg);

        } catch (Exception _ex) {
            _ex.printStackTrace();
        }
    }

    /**
     * Clears the string cache.
     */
    public static void resetUi() {
        // Takes no packet data.
        StringUtil.clearCache();
    }

    /**
     * Reads a list of entries (name, parent id, value) and replaces the quest list with it.
     */
    public static void updateFriendList(Packet c) {
        try {
            // The new list is filled in full before the old one is touched, so a failed read
            // leaves the quest list as it was.
            ObjectList _script = new ObjectList();
            byte _count = c.getInput().readByte();
            for (int i = 0; i < _count; i++) {
                GameObject2 st = new GameObject2();
                st.name = c.getInput().readUTF();
                st.parentId = c.getInput().readShort();
                // Each entry's int value is kept in maxDamage.
                st.maxDamage = c.getInput().readInt();
                _script.add(st);
            }
            // The old list object is emptied before the reference changes, so any other holder of
            // it sees it empty too.
            PlayScreen.questList.clear();
            PlayScreen.questList = _script;
        } catch (Exception e) {
        }
    }

    /**
     * Reads the minimap state object.
     */
    public static void setPlayerInfo(Packet c) {
        try {
            // The new object is stored before any read, so a failed read leaves it only partly
            // filled.
            GameScene2.minimapState = new GameObject2();

            GameScene2.minimapState.id = c.getInput().readShort();
            GameScene2.minimapState.parentId = c.getInput().readShort();
            GameScene2.minimapState.name = c.getInput().readUTF();
            GameScene2.minimapState.title = c.getInput().readUTF();
            GameScene2.minimapState.level = c.getInput().readShort();
            GameScene2.minimapState.experience = c.getInput().readByte();
            GameScene2.minimapState.minDamage = c.getInput().readByte();
            GameScene2.minimapState.speed = c.getInput().readInt();
        } catch (Exception e) {
        }
    }

    /**
     * Reads a character's id and sub-id and, unless it is on screen, its hp, max hp and mp.
     */
    public static void updateObjectState(Packet c) {
        try {
            short _id = c.getInput().readShort();
            byte _subId = c.getInput().readByte();
            Character2 charInScreen;

            // For an unknown character nothing more is read; for one on screen the method returns
            // before reading the three stat bytes.
            if ((charInScreen = Character2.findCharacter(_id, _subId)) != null) {
                if (charInScreen.isOnScreen()) {
                    return;
                }
                // Each stat is a single byte, so values above 127 cannot be sent.
                charInScreen.hp = c.getInput().readByte();
                charInScreen.maxHp = c.getInput().readByte();
                charInScreen.mp = c.getInput().readByte();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Reads a list of characters and sets the badge shown above each of them.
     */
    public static void updateObjectEffects(Packet c) {
        try {
            // The first byte is the record count, not a branch.
            byte _type = c.getInput().readByte();
            for (int i = 0; i < _type; i++) {
                // Characters are always looked up with sub-id 0.
                Character2 charInScreen = Character2.findCharacter(c.getInput().readShort(), (byte) 0);
                // All three fields are read even when no character matched, so the next record
                // starts at the right place.
                short _effectId = c.getInput().readShort();
                byte _effectTick = c.getInput().readByte();
                short _avatarHead = c.getInput().readShort();
                if (!(charInScreen == null)) {
                    // The inner catch keeps one failed badge from ending the loop.
                    try {
                        if (charInScreen.badge == null) {
                            charInScreen.badge = new Badge();
                        }
                        charInScreen.badge.setSprite(_effectId, _effectTick, _avatarHead);
                        // The badge sits 30 above the character's top: y 200 and height 50 place
                        // it at 120.
                        charInScreen.badge.setPosition(charInScreen.x, charInScreen.y - charInScreen.height - 30);
                    } catch (Exception ex) {
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads and discards a text.
     */
    public static void ignoreText(Packet c) {
        try {
            // The text is read and dropped.
            c.getInput().readUTF();
        } catch (Exception e) {
        }
    }

    /**
     * Reads and discards a byte.
     */
    public static void ignoreByte(Packet c) {
        try {
            // The byte is read and dropped.
            c.getInput().readByte();
        } catch (Exception e) {
        }
    }

    /**
     * Reads the shop data: 0 opens the shop with its entries, 1 updates one entry.
     */
    public static void updateSkillList(Packet c) {
        try {
            byte _type = c.getInput().readByte();
            if (_type == 0) {
                byte _count = c.getInput().readByte();
                ObjectList _messages = new ObjectList();
                for (int i = 0; i < _count; i++) {
                    byte _type2 = c.getInput().readByte();
                    ChatMessage item;
                    // Each branch-0 record: type byte, three ints (x offset, y offset, line
                    // height), justify byte, caption, two shorts, two bytes.
                    item = new ChatMessage(_type2);
                    int _cX = c.getInput().readInt(), _cY = c.getInput().readInt(), _lineHeight = c.getInput().
                            readInt();
                    byte _justify = c.getInput().readByte();
                    String _caption = c.getInput().readUTF();
                    short _anim = c.getInput().readShort(), _head = c.getInput().
                            readShort();
                    byte _minDamage = c.getInput().readByte(), _speedReduction = c.getInput().
                            readByte();
                    // The last byte read goes to tintC, not into the sign.
                    item.rank = new SignEntity(_caption, _justify, _anim, _head, _minDamage);
                    item.rank.offsetX = _cX;
                    item.rank.offsetY = _cY;
                    item.rank.lineHeight = _lineHeight;
                    item.tintC = _speedReduction;
                    _messages.add(item);
                }
                // Each branch-0 packet replaces the shop; branch 1 updates that instance.
                ShopState.instance = new ShopState(_messages);
                ShopState.instance.render(PirateGame.renderer);
            } else if (_type == 1) {
                // Branch 1 order is justify, anim, then x and y, unlike the ints-first order of
                // branch 0.
                byte _justify = c.getInput().readByte();
                short _anim = c.getInput().readShort();
                int _cX = c.getInput().readInt(), _cY = c.getInput().readInt();
                ShopState.instance.updateItem(_justify, _anim, _cX, _cY);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the group list: 0 opens the window with its entries and their signs, 2 highlights a slot.
     */
    public static void updateGroupList(Packet c) {
        try {
            byte _type = c.getInput().readByte();
            if (_type == 0) {
                // An int button count comes before the byte entry count.
                int _btnCount = c.getInput().readInt();
                byte _count = c.getInput().readByte();
                ObjectList _messages = new ObjectList();
                for (int i = 0; i < _count; i++) {
                    byte _subType = c.getInput().readByte();
                    ChatMessage item = new ChatMessage(_subType);
                    int _value = c.getInput().readInt();
                    byte _kind = c.getInput().readByte();
                    // The short sign count sets how many sign records follow this entry.
                    short _signCount = c.getInput().readShort();
                    item.signGroup = new SignGroup(_value, _kind, _signCount);
                    ObjectList _signs = new ObjectList();
                    for (int j = 0; j < _signCount; j++) {
                        // Java evaluates arguments left to right, so the reads run as text, byte,
                        // short, short, byte in stream order.
                        _signs.add(new SignEntity(c.getInput().readUTF(), c.getInput().readByte(), c.getInput().readShort(),
                                c.getInput().readShort(), c.getInput().readByte()));
                    }
                    item.signGroup.signs = _signs;
                    _messages.add(item);
                }
                // Replaces any open window; branch 2 then works on this instance.
                ItemListWindow.instance = new ItemListWindow(_messages, _btnCount);
                ItemListWindow.instance.render(PirateGame.renderer);
            } else if (_type == 2) {
                // Branch 2 is one byte naming the slot to highlight.
                byte _extraData = c.getInput().readByte();
                ItemListWindow.instance.highlightSlot(_extraData);
            }
        } catch (Exception _ex) {
            _ex.printStackTrace();
        }
    }
}
