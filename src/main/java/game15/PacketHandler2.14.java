/*
 * Decodes server messages from a PacketBuffer's input stream and applies them to shared static
 * game and UI state: decor sprite timers, battle slot and journey screens, three prize wheel
 * screens, duel lists, item picker popups, friend and self records, character speech bubbles, and
 * list panels. Each reader pulls fields in a fixed wire order, and most first branch on a leading
 * sub-type byte, so the read sequence must match the sender exactly or every later field is
 * misread. Several sub-types only fill or change an instance that an earlier sub-type created, so
 * the order in which messages arrive matters. Failures are caught inside each reader, some
 * silently and some with a printed stack trace.
 */
package game15;

public final class PacketHandler2 extends PanelRenderer {

    /**
     * Set together with pendingText by readPendingText from the first byte of that message; no
     * other reader here writes it.
     */
    public static byte byteB;

    /**
     * Holds the UTF string that follows byteB in the same message, replaced whole on each
     * successful read.
     */
    public static String pendingText;

    /**
     * Adds or refreshes a timed decor sprite keyed by the id byte read first; the array is created
     * with 20 entries on first use. The scan returns at the first empty entry or the first entry
     * whose typeId equals the id, whichever comes first, so an id is found only if it sits before
     * the first gap. If all 20 entries hold other ids, the message is dropped with no change.
     */
    public static void updateSlot(PacketBuffer buffer) {
        try {
            if (GameScreen.decorSprites == null) {
                GameScreen.decorSprites = new DecorSprite[20];
            }

            byte slotId = buffer.getInputStream().readByte();
            byte duration = buffer.getInputStream().readByte();

            for (int i = 0; i < GameScreen.decorSprites.length; i++) {
                if (GameScreen.decorSprites[i] == null) {
                    // The first argument is the id offset by 400, so id 5 gives 405; the id itself
                    // and 1500 are passed unchanged, and the duration byte is set right after
                    // construction.
                    GameScreen.decorSprites[i] = new DecorSprite((short) (slotId + 400), slotId, 1500);
                    GameScreen.decorSprites[i].duration = duration;

                    ItemTemplate sprite = GameScreen.decorSprites[i];
                    // Types 9 and 10 get variant 1 and every other type gets variant 6; typeId is
                    // read back through the ItemTemplate view of the new sprite.
                    if (sprite.typeId == 9 || sprite.typeId == 10) {
                        sprite.variant = 1;
                    } else {
                        sprite.variant = 6;
                    }
                    return;
                }

                // A repeated message for an id already present only overwrites its duration
                // instead of adding a second sprite.
                if (GameScreen.decorSprites[i].typeId == slotId) {
                    GameScreen.decorSprites[i].duration = duration;
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The byte is stored before the string is read, so if the string read fails byteB is already
     * overwritten while pendingText keeps its old value.
     */
    public static void readPendingText(PacketBuffer buffer) {
        try {
            byteB = buffer.getInputStream().readByte();
            pendingText = buffer.getInputStream().readUTF();
        } catch (Exception e) {
        }
    }

    /**
     * Dispatches on a sub-type byte: 0 builds and shows a new BattleSlot of type 21 with its item
     * list, 1 replaces its menu list, 2 removes one item, 3 appends one item, and 4 builds and
     * shows a JourneyMapScreen. Sub-types 1 to 3 use BattleSlot.currentSlot, so they rely on an
     * earlier sub-type 0; a null slot throws, and the catch prints the trace.
     */
    public static void readMinimap(PacketBuffer buffer) {
        try {
            byte type = buffer.getInputStream().readByte();

            if (type == 0) {
                short mapId = buffer.getInputStream().readShort();
                String mapName = buffer.getInputStream().readUTF();
                // count is a signed byte, so a value above 127 arrives negative and the loop body
                // never runs.
                byte count = buffer.getInputStream().readByte();

                new StringBuffer("minimap=").append(mapId).append(" size=").append(count).append(" ten map=").append(mapName);

                ObjectList itemList = new ObjectList();
                for (byte i = 0; i < count; i++) {
                    String name = buffer.getInputStream().readUTF();
                    byte typeId = buffer.getInputStream().readByte();
                    short itemId = buffer.getInputStream().readShort();
                    // One byte per entry is read and discarded to keep the stream aligned;
                    // sub-type 3 skips the same byte, while sub-type 1 entries do not carry it.
                    buffer.getInputStream().readByte();
                    short icon = buffer.getInputStream().readShort();

                    // The text string is read after construction and fed to addText, so each entry
                    // is laid out as name, type, id, skipped byte, icon, then text.
                    ItemTemplate item = new ItemDef(typeId, itemId, icon, "", (byte) 0);
                    item.displayName = name;
                    item.text = buffer.getInputStream().readUTF();
                    item.addText(item.text);
                    itemList.add(item);

                    new StringBuffer("item ").append(itemId).append(" icon ").append(icon).append(" info ").append(item.text);
                }

                // refresh runs after the items are assigned but before lastAction and label get
                // the map id and name.
                BattleSlot.currentSlot = new BattleSlot((byte) 21);
                BattleSlot.currentSlot.items = itemList;
                BattleSlot.currentSlot.refresh();
                BattleSlot.currentSlot.lastAction = mapId;
                BattleSlot.currentSlot.label = mapName;
                BattleSlot.currentSlot.show(GameMain.hud);

            } else if (type == 1) {
                byte count = buffer.getInputStream().readByte();

                ObjectList menuItems = new ObjectList();
                for (byte i = 0; i < count; i++) {
                    String name = buffer.getInputStream().readUTF();
                    byte typeId = buffer.getInputStream().readByte();
                    short itemId = buffer.getInputStream().readShort();
                    short icon = buffer.getInputStream().readShort();

                    ItemTemplate item = new ItemDef(typeId, itemId, icon, "", (byte) 0);
                    item.displayName = name;
                    item.text = buffer.getInputStream().readUTF();
                    item.addText(item.text);
                    menuItems.add(item);
                }

                // The whole menu list is replaced, and Workshop.slotItems[0] mirrors its first
                // entry, or is cleared when the list is empty, before updateButton runs.
                BattleSlot.currentSlot.menuList = menuItems;
                if (count == 0) {
                    Workshop.slotItems[0] = null;
                } else {
                    Workshop.slotItems[0] = (ItemTemplate) menuItems.get(0);
                }
                BattleSlot.currentSlot.updateButton();

            } else if (type == 2) {
                short removeId = buffer.getInputStream().readShort();
                // Removal is by the short id read here; the matching itself happens in removeItem.
                BattleSlot.currentSlot.removeItem(removeId);

            } else if (type == 3) {
                String name = buffer.getInputStream().readUTF();
                byte typeId = buffer.getInputStream().readByte();
                short itemId = buffer.getInputStream().readShort();
                buffer.getInputStream().readByte();
                short icon = buffer.getInputStream().readShort();

                ItemTemplate item = new ItemDef(typeId, itemId, icon, "", (byte) 0);
                item.displayName = name;
                item.text = buffer.getInputStream().readUTF();
                item.addText(item.text);
                // Appends to the existing item list rather than replacing it, then clears
                // Workshop.slotItems[0] before the button refresh.
                BattleSlot.currentSlot.items.add(item);

                new StringBuffer("item ").append(itemId).append(" icon ").append(icon).append(" info ").append(item.text);

                Workshop.slotItems[0] = null;
                BattleSlot.currentSlot.updateButton();

            } else if (type == 4) {
                // Each sub-type 4 message replaces any earlier instance; the title is read before
                // the step count.
                JourneyMapScreen.instance = new JourneyMapScreen();
                JourneyMapScreen.instance.title = buffer.getInputStream().readUTF();

                byte count = buffer.getInputStream().readByte();
                // Labels and ids are parallel arrays of the same length, filled pairwise; a count
                // above 127 reads as negative, so the allocation throws, the catch prints the
                // trace and nothing is shown.
                JourneyMapScreen.instance.stepLabels = new String[count];
                JourneyMapScreen.instance.stepIds = new short[count];

                for (byte i = 0; i < count; i++) {
                    JourneyMapScreen.instance.stepLabels[i] = buffer.getInputStream().readUTF();
                    JourneyMapScreen.instance.stepIds[i] = buffer.getInputStream().readShort();
                }
                JourneyMapScreen.instance.show(GameMain.hud);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives LuckyWheelScreen: event 0 creates and shows a fresh screen, clears its prizes, sends
     * sendByteTwelve(3) and resets the shared wheelItems list; events 1 and 2 deliver the prize
     * set; event 3 delivers the wheel items and lays them out. Events 1 to 3 use the instance and
     * the list that event 0 creates.
     */
    public static void readMenuItems(PacketBuffer buffer) {
        try {
            byte event = buffer.getInputStream().readByte();

            if (event == 0) {
                LuckyWheelScreen.instance = new LuckyWheelScreen();
                LuckyWheelScreen.instance.show(GameMain.hud);
                LuckyWheelScreen.instance.prizes = null;

                // The request goes out first and wheelItems is then reset to a new empty list.
                PacketSender2.getInstance().sendByteTwelve((byte) 3);
                LuckyWheelScreen.wheelItems = new ObjectList();

            } else if (event == 1 || event == 2) {
                byte prizeCount = buffer.getInputStream().readByte();

                // Mode starts at 0 and becomes 1 only for exactly nine prizes, so 8 or 10 prizes
                // keep mode 0.
                LuckyWheelScreen.instance.mode = 0;
                if (prizeCount == 9) {
                    LuckyWheelScreen.instance.mode = 1;
                }

                // State and timer are reset before any prize is read, so a read failure inside the
                // loop leaves the screen in state 1 without setPrizes being called.
                LuckyWheelScreen.instance.state = 1;
                LuckyWheelScreen.instance.stateTimer = 0;

                Projectile[] prizes = new Projectile[prizeCount];

                // Prizes arrive in reverse order
                for (int i = prizeCount - 1; i >= 0; i--) {
                    // Each prize is a class byte, name, quantity short, an int kept as extra and a
                    // byte passed last to the constructor. i counts down, so with three prizes the
                    // first one read lands in prizes[2] and gets id 2.
                    byte classId = buffer.getInputStream().readByte();
                    String name = buffer.getInputStream().readUTF();
                    short quantity = buffer.getInputStream().readShort();
                    int spare = buffer.getInputStream().readInt();
                    byte spare2 = buffer.getInputStream().readByte();

                    // The short id always equals the array slot, and both position arguments are
                    // 0.
                    prizes[i] = new Projectile((short) i, classId, name, 0, 0, quantity, spare2);
                    prizes[i].extra = spare;
                }

                LuckyWheelScreen.instance.setPrizes(prizes);

            } else if (event == 3) {
                // Empties and refills the list created in event 0; each item's third constructor
                // argument is its arrival index, starting at 0.
                LuckyWheelScreen.wheelItems.clear();
                byte count = buffer.getInputStream().readByte();

                for (short i = 0; i < count; i++) {
                    byte typeId = buffer.getInputStream().readByte();
                    short itemId = buffer.getInputStream().readShort();

                    ItemTemplate item = new ItemTemplate(typeId, itemId, i);
                    LuckyWheelScreen.wheelItems.add(item);
                }

                LuckyWheelScreen.instance.layoutWheel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as readMenuItems but for BonusScreen, with sendByteThirteen(3) as the request,
     * plus event 4, which stores three shorts on the existing instance. The item list it resets
     * and fills is the static LuckyWheelScreen.wheelItems, the same list the lucky wheel and
     * WheelScreen readers use, so event 0 of any of them resets it for all.
     */
    public static void readBoardInfo(PacketBuffer buffer) {
        try {
            byte eventType = buffer.getInputStream().readByte();

            if (eventType == 0) {
                BonusScreen.instance = new BonusScreen();
                BonusScreen.instance.show(GameMain.hud);
                BonusScreen.instance.prizes = null;

                PacketSender2.getInstance().sendByteThirteen((byte) 3);
                LuckyWheelScreen.wheelItems = new ObjectList();

            } else if (eventType == 1 || eventType == 2) {
                byte prizeCount = buffer.getInputStream().readByte();

                // Exactly nine prizes select mode 1; any other count keeps mode 0.
                BonusScreen.instance.mode = 0;
                if (prizeCount == 9) {
                    BonusScreen.instance.mode = 1;
                }

                BonusScreen.instance.state = 1;
                BonusScreen.instance.stateTimer = 0;

                Projectile[] prizes = new Projectile[prizeCount];

                // Prizes arrive in reverse order
                for (int i = prizeCount - 1; i >= 0; i--) {
                    // Same per-prize layout and downward fill as the lucky wheel reader, so the
                    // first prize read takes the highest index.
                    byte classId = buffer.getInputStream().readByte();
                    String name = buffer.getInputStream().readUTF();
                    short quantity = buffer.getInputStream().readShort();
                    int spare = buffer.getInputStream().readInt();
                    byte spare2 = buffer.getInputStream().readByte();

                    prizes[i] = new Projectile((short) i, classId, name, 0, 0, quantity, spare2);
                    prizes[i].extra = spare;
                }

                BonusScreen.instance.setPrizes(prizes);

            } else if (eventType == 3) {
                // Events 1 to 3 need the BonusScreen instance from event 0; without it,
                // layoutWheel throws after the list has already been refilled.
                LuckyWheelScreen.wheelItems.clear();
                byte count = buffer.getInputStream().readByte();

                for (short i = 0; i < count; i++) {
                    byte typeId = buffer.getInputStream().readByte();
                    short itemId = buffer.getInputStream().readShort();

                    ItemTemplate item = new ItemTemplate(typeId, itemId, i);
                    LuckyWheelScreen.wheelItems.add(item);
                }

                BonusScreen.instance.layoutWheel();
            } else if (eventType == 4) {
                // Event 4 reads imageId, bonus and score in that order into the instance made by
                // event 0.
                BonusScreen.instance.imageId = buffer.getInputStream().readShort();
                BonusScreen.instance.bonus = buffer.getInputStream().readShort();
                BonusScreen.instance.score = buffer.getInputStream().readShort();

                new StringBuffer("nhan ").append(BonusScreen.instance.imageId).append(" ").append(BonusScreen.instance.bonus).append(" ").append(BonusScreen.instance.score);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives WheelScreen: state 0 creates it with a label from the stream, shows it, clears
     * prizes, sends sendByteFourteen(1) and resets the shared wheelItems list; state 1 fills that
     * list and a parallel per-slot byte array, then applies both; state 2 selects one slot.
     */
    public static void readDialogState(PacketBuffer buffer) {
        try {
            byte stateType = buffer.getInputStream().readByte();

            if (stateType == 0) {
                WheelScreen.instance = new WheelScreen();
                WheelScreen.instance.label = buffer.getInputStream().readUTF();
                WheelScreen.instance.show(GameMain.hud);
                WheelScreen.instance.prizes = null;

                PacketSender2.getInstance().sendByteFourteen((byte) 1);
                LuckyWheelScreen.wheelItems = new ObjectList();

            } else if (stateType == 1) {
                LuckyWheelScreen.wheelItems.clear();
                byte count = buffer.getInputStream().readByte();
                // times is filled in step with wheelItems, one byte per entry, so index i of both
                // refers to the same slot.
                byte[] times = new byte[count];

                for (short i = 0; i < count; i++) {
                    // Each entry is laid out as a loop byte, type byte, item id short and an int
                    // for the item, then the slot's times byte last.
                    byte loop = buffer.getInputStream().readByte();
                    byte typeId = buffer.getInputStream().readByte();
                    short itemId = buffer.getInputStream().readShort();
                    int spare = buffer.getInputStream().readInt();

                    ItemTemplate item = new ItemTemplate(typeId, itemId, loop, spare);
                    LuckyWheelScreen.wheelItems.add(item);

                    times[i] = buffer.getInputStream().readByte();
                }

                // Slot states are set before layoutWheel runs.
                WheelScreen.instance.setSlotStates(times);
                WheelScreen.instance.layoutWheel();

            } else if (stateType == 2) {
                byte selectedSlot = buffer.getInputStream().readByte();
                // The raw byte goes to selectSlot with no range check here.
                WheelScreen.instance.selectSlot(selectedSlot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An instance method, since each Widget built in event 0 gets this handler as its last
     * constructor argument. Handles events 0, 4, 5 and 6; any other value is ignored.
     */
    public final void readMessageList(PacketBuffer buffer) {
        try {
            // Only events 0 and 6 fill this list.
            ObjectList items = new ObjectList();
            byte eventType = buffer.getInputStream().readByte();

            if (eventType == 0) {
                byte count = buffer.getInputStream().readByte();

                for (int i = 0; i < count; i++) {
                    short itemId = buffer.getInputStream().readShort();
                    String label = buffer.getInputStream().readUTF();
                    // Shorten long names for display
                    if (label.length() >= 15) {
                        // Labels of 15 or more characters become their first 12 plus three dots,
                        // so a 20-character name ends up 15 characters long, while a 14-character
                        // name passes through unchanged.
                        label = new StringBuffer(String.valueOf(label.substring(0, 12))).append("...").toString();
                    }

                    short value1 = buffer.getInputStream().readShort();
                    short value2 = buffer.getInputStream().readShort();

                    // The text is label, space, level label, space, value2, so label Abc with
                    // value2 7 shows Abc, the level label, then 7; value1 goes to setItem and 11
                    // is passed unchanged.
                    Widget widget = new Widget(new StringBuffer(String.valueOf(label)).append(" ").append(GameStrings.levelLabel).append(" ").append(value2).toString(), 11, itemId, this);
                    widget.setItem(value1);
                    items.add(widget);
                }

                // Opens the list with the collected widgets, passing 2 and the duel tab label.
                GameMain.miniMap.show(items, 2, GameStrings.duelTabLabel);

            } else if (eventType == 4) {
                String msg = buffer.getInputStream().readUTF();
                // Event 4 carries only a message string, shown directly.
                GameMain.showMessage(msg);

            } else if (eventType == 5) {
                short itemId = buffer.getInputStream().readShort();
                String label = buffer.getInputStream().readUTF();
                // Shorten long names for display
                if (label.length() >= 15) {
                    label = new StringBuffer(String.valueOf(label.substring(0, 12))).append("...").toString();
                }

                short value = buffer.getInputStream().readShort();
                byte flag = buffer.getInputStream().readByte();

                // Text is built like the widgets in event 0; posted with type 7, the crew duel
                // label, 5 and the flag byte read last.
                ChatEntry.postEntry(itemId, (byte) 7, new StringBuffer(String.valueOf(label)).append(" ").append(GameStrings.levelLabel).append(" ").append(value).toString(), GameStrings.crewDuelLabel, 5, flag);

            } else if (eventType == 6) {
                byte count = buffer.getInputStream().readByte();

                for (int i = 0; i < count; i++) {
                    short itemId = buffer.getInputStream().readShort();
                    String name = buffer.getInputStream().readUTF();
                    short level = buffer.getInputStream().readShort();

                    // Priority is the arrival index, so entries keep server order; the label is
                    // the level label followed directly by the level with no space, unlike events
                    // 0 and 5.
                    ChatEntry entry = new ChatEntry(itemId);
                    entry.subtitle = name;
                    entry.label = new StringBuffer(String.valueOf(GameStrings.levelLabel)).append(level).toString();
                    entry.priority = i;
                    items.add(entry);
                }

                // Each event 6 replaces the previous panel, which is marked inactive only after
                // show is called.
                LevelPanel.instance = new LevelPanel((byte) 15, items, GameStrings.duelListLabel, (byte) 0);
                LevelPanel.instance.show(GameMain.hud);
                LevelPanel.instance.active = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an item picker popup from title, description and a count, then per item a class byte,
     * name, quantity short, a byte passed to the constructor, a short kept as extra and a byte
     * kept as variant. It is set up in mode 0 with no template and shown through setPopup.
     */
    public static void readDialogOpen(PacketBuffer buffer) {
        try {
            ItemPickerPanel panel = new ItemPickerPanel();

            String title = buffer.getInputStream().readUTF();
            String desc = buffer.getInputStream().readUTF();
            byte count = buffer.getInputStream().readByte();

            // Items fill forward, unlike the wheel readers, so each item's id equals its arrival
            // index.
            Projectile[] items = new Projectile[count];

            for (int i = 0; i < count; i++) {
                byte classId = buffer.getInputStream().readByte();
                String name = buffer.getInputStream().readUTF();
                short quantity = buffer.getInputStream().readShort();
                byte spare = buffer.getInputStream().readByte();

                items[i] = new Projectile((short) i, classId, name, 0, 0, quantity, spare);
                items[i].extra = buffer.getInputStream().readShort();
                items[i].variant = buffer.getInputStream().readByte();
            }

            panel.setup((byte) 0, title, items, desc, null);
            GameMain.setPopup(panel);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same title, description and item layout as readDialogOpen, followed by an id short and a
     * type byte used to build a template from the type, -1 and that id, whose baseName is the
     * title. The panel uses mode 1 and is shown through setSubPopup.
     */
    public static void readDialogWithOption(PacketBuffer buffer) {
        try {
            ItemPickerPanel panel = new ItemPickerPanel();

            String title = buffer.getInputStream().readUTF();
            String desc = buffer.getInputStream().readUTF();
            byte count = buffer.getInputStream().readByte();

            Projectile[] items = new Projectile[count];

            for (int i = 0; i < count; i++) {
                byte classId = buffer.getInputStream().readByte();
                String name = buffer.getInputStream().readUTF();
                short quantity = buffer.getInputStream().readShort();
                byte spare = buffer.getInputStream().readByte();

                items[i] = new Projectile((short) i, classId, name, 0, 0, quantity, spare);
                items[i].extra = buffer.getInputStream().readShort();
                items[i].variant = buffer.getInputStream().readByte();
            }

            short itemId = buffer.getInputStream().readShort();
            byte typeId = buffer.getInputStream().readByte();

            ItemTemplate tmp = new ItemTemplate(typeId, (short) -1, itemId);
            tmp.baseName = title;

            panel.setup((byte) 1, title, items, desc, tmp);
            GameMain.setSubPopup(panel);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads nothing from any buffer and only delegates to ScreenUpdater.
     */
    public static void updateScreen() {
        ScreenUpdater.update();
    }

    /**
     * The new list is built in full before chatTargets is touched, so a failed read leaves the old
     * list as it was. chatTargets must be non-null, because clear is called on it before the new
     * list replaces it; any exception is swallowed without a trace.
     */
    public static void readFriendList(PacketBuffer buffer) {
        try {
            ObjectList items = new ObjectList();
            byte count = buffer.getInputStream().readByte();

            for (int i = 0; i < count; i++) {
                PlayerInfo player = new PlayerInfo();
                player.label = buffer.getInputStream().readUTF();
                player.slot = buffer.getInputStream().readShort();
                // Each player is laid out as label, slot short, then an int stored as maxHealth.
                player.maxHealth = buffer.getInputStream().readInt();
                items.add(player);
            }

            GameScreen.chatTargets.clear();
            GameScreen.chatTargets = items;

        } catch (Exception e) {
        }
    }

    /**
     * selfInfo is replaced before reading, so a failed read leaves a partly filled new record
     * instead of the old one. Wire order: two shorts, two strings, a short, two bytes, an int.
     */
    public static void readCharInfo(PacketBuffer buffer) {
        try {
            GameScreen3.selfInfo = new PlayerInfo();
            GameScreen3.selfInfo.itemId = buffer.getInputStream().readShort();
            GameScreen3.selfInfo.slot = buffer.getInputStream().readShort();
            GameScreen3.selfInfo.label = buffer.getInputStream().readUTF();
            GameScreen3.selfInfo.description = buffer.getInputStream().readUTF();
            GameScreen3.selfInfo.level = buffer.getInputStream().readShort();
            GameScreen3.selfInfo.experience = buffer.getInputStream().readByte();
            GameScreen3.selfInfo.health = buffer.getInputStream().readByte();
            GameScreen3.selfInfo.defense = buffer.getInputStream().readInt();

        } catch (Exception e) {
        }
    }

    /**
     * Finds the character by id and type; its three state bytes are read only when it exists and
     * canMove returns false, and otherwise they stay unread.
     */
    public static void readObjectState(PacketBuffer buffer) {
        try {
            short objId = buffer.getInputStream().readShort();
            byte objType = buffer.getInputStream().readByte();

            Character2 target = Character2.findById((int) objId, objType);

            if (target != null && !target.canMove()) {
                // The bytes arrive in the order B, C, A.
                target.stateB = buffer.getInputStream().readByte();
                target.stateC = buffer.getInputStream().readByte();
                target.stateA = buffer.getInputStream().readByte();
            }
        } catch (Exception e) {
        }
    }

    /**
     * All three fields of each entry are read whether or not the target is found, so later entries
     * stay aligned. The inner catch keeps a failure on one target from stopping the rest of the
     * loop.
     */
    public static void readObjectEffects(PacketBuffer buffer) {
        try {
            byte count = buffer.getInputStream().readByte();

            for (int i = 0; i < count; i++) {
                short targetId = buffer.getInputStream().readShort();
                Character2 target = Character2.findByType(targetId, (byte) 0);

                short avatarId = buffer.getInputStream().readShort();
                byte boneId = buffer.getInputStream().readByte();
                short totalFrames = buffer.getInputStream().readShort();

                if (target != null) {
                    try {
                        if (target.bubble == null) {
                            // The bubble is created on first use and reused after that.
                            target.bubble = new SpeechBubble();
                        }
                        target.bubble.setAvatar(avatarId, boneId, totalFrames);
                        // The anchor sits above the target: y minus bubbleOffset minus 30, so y
                        // 200 with offset 40 gives 130.
                        target.bubble.setAnchor(target.x, target.y - target.bubbleOffset - 30);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes one UTF string only to advance the stream; read errors are ignored.
     */
    public static void skipString(PacketBuffer buffer) {
        try {
            buffer.getInputStream().readUTF();
        } catch (Exception e) {
        }
    }

    /**
     * Consumes one byte only to advance the stream; read errors are ignored.
     */
    public static void skipByte(PacketBuffer buffer) {
        try {
            buffer.getInputStream().readByte();
        } catch (Exception e) {
        }
    }

    /**
     * Event 0 builds and shows a new AuctionListPanel from a count of entries, each a ChatEntry
     * keyed by a tab byte carrying a TextLabel with three ints and text styling. Event 1 passes
     * tab, page and two ints to setBidInfo on the existing panel, so it relies on an earlier event
     * 0.
     */
    public static void readShopItems(PacketBuffer buffer) {
        try {
            byte eventType = buffer.getInputStream().readByte();

            if (eventType == 0) {
                byte count = buffer.getInputStream().readByte();
                ObjectList items = new ObjectList();

                for (int i = 0; i < count; i++) {
                    byte tab = buffer.getInputStream().readByte();
                    ChatEntry entry = new ChatEntry(tab);
                    // The three ints come before the label's own fields but are set after it is
                    // built; each entry is laid out as tab, three ints, align, text, color,
                    // lifetime, scroll speed, icon index.
                    int progress = buffer.getInputStream().readInt();
                    int goal = buffer.getInputStream().readInt();
                    int total = buffer.getInputStream().readInt();

                    byte align = buffer.getInputStream().readByte();
                    String text = buffer.getInputStream().readUTF();
                    short color = buffer.getInputStream().readShort();
                    short lifetime = buffer.getInputStream().readShort();
                    byte scrollSpeed = buffer.getInputStream().readByte();
                    byte iconIndex = buffer.getInputStream().readByte();

                    entry.extraData = new TextLabel(text, align, color, lifetime, scrollSpeed);
                    TextLabel label = entry.extraData;
                    label.progress = progress;
                    label.goal = goal;
                    label.total = total;
                    entry.iconIndex = iconIndex;
                    items.add(entry);
                }

                AuctionListPanel.instance = new AuctionListPanel(items);
                AuctionListPanel.instance.show(GameMain.hud);

            } else if (eventType == 1) {
                byte tab = buffer.getInputStream().readByte();
                short page = buffer.getInputStream().readShort();
                int per = buffer.getInputStream().readInt();
                int total = buffer.getInputStream().readInt();
                AuctionListPanel.instance.setBidInfo(tab, page, per, total);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Event 0 reads a family id int and a count of tabs, each holding a ScrollingList with its own
     * nested list of TextLabels, then replaces and shows ListPanel2. Event 2 highlights one tab on
     * the existing panel; other values, including 1, are ignored.
     */
    public static void readMarketItems(PacketBuffer buffer) {
        try {
            byte eventType = buffer.getInputStream().readByte();

            if (eventType == 0) {
                int familyId = buffer.getInputStream().readInt();
                byte tabCount = buffer.getInputStream().readByte();
                ObjectList tabs = new ObjectList();

                for (int i = 0; i < tabCount; i++) {
                    byte tab = buffer.getInputStream().readByte();
                    ChatEntry entry = new ChatEntry(tab);

                    int selectedIdx = buffer.getInputStream().readInt();
                    byte scrollStyle = buffer.getInputStream().readByte();
                    // itemCount is a short, so one tab can carry up to 32767 labels, read as
                    // fixed-layout records.
                    short itemCount = buffer.getInputStream().readShort();

                    entry.target = new ScrollingList(selectedIdx, scrollStyle, itemCount);
                    ObjectList items = new ObjectList();

                    for (int j = 0; j < itemCount; j++) {
                        // Each record is text, align byte, color short, lifetime short, scroll
                        // speed byte, so text comes before align here, while readShopItems reads
                        // align first.
                        String text = buffer.getInputStream().readUTF();
                        byte align = buffer.getInputStream().readByte();
                        short color = buffer.getInputStream().readShort();
                        short lifetime = buffer.getInputStream().readShort();
                        byte scrollSpeed = buffer.getInputStream().readByte();

                        items.add(new TextLabel(text, align, color, lifetime, scrollSpeed));
                    }

                    // The item list is attached only after all of the tab's records are read.
                    entry.target.items = items;
                    tabs.add(entry);
                }

                ListPanel2.instance = new ListPanel2(tabs, familyId);
                ListPanel2.instance.show(GameMain.hud);

            } else if (eventType == 2) {
                byte tab = buffer.getInputStream().readByte();
                // The raw tab byte is passed to highlight on the panel made by event 0.
                ListPanel2.instance.highlight(tab);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
