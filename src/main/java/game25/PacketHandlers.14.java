/*
 * Turns server packets into client state. Each static handler reads fields from the packet's input
 * stream in a fixed order, builds model objects such as items, projectiles, chat items and entity
 * defs, and stores them in static fields of screens and panels, often opening a screen over
 * GameMain.chatPanel. Many handlers switch on a leading sub-type byte: sub-type 0 usually creates
 * a screen instance, and later sub-types change that same instance, so they depend on the creation
 * packet having been handled first. Each handler catches its own read errors; some print the stack
 * trace and others ignore it, and state applied before the failure is kept.
 */
package game25;

public final class PacketHandlers extends InterfacePanel {

    /**
     * Reads an effect id and a tick, then scans BattleScreen.rankingRows in index order. The first
     * null slot gets a new sprite and ends the call. A slot whose type equals id only has its
     * param updated. Because a null slot stops the scan, a matching sprite stored after a null
     * slot is not found, and a second sprite is created. When all 20 slots are full and none
     * match, the packet changes nothing.
     */
    public static void updateEffect(Packet packet) {
        try {
            if (BattleScreen.rankingRows == null) {
                // Created on first use with 20 slots; later calls reuse the same array.
                BattleScreen.rankingRows = new ImageSprite[20];
            }
            byte id = packet.getInputStream().readByte();
            byte tick = packet.getInputStream().readByte();
            for (int i = 0; i < BattleScreen.rankingRows.length; ++i) {
                final ImageSprite effect = BattleScreen.rankingRows[i];
                if (effect == null) {
                    // The first argument is offset from id, so id 5 gives (short) 405; id is also
                    // passed unchanged as the second argument.
                    BattleScreen.rankingRows[i] = new ImageSprite((short) (id + 400), id, 1500);
                    BattleScreen.rankingRows[i].param = tick;
                    // The test reads type from the sprite just built, so the delay depends on what
                    // the constructor stored: 1 for types 9 and 10, otherwise 6.
                    BattleScreen.rankingRows[i].delay = ((BattleScreen.rankingRows[i].type == 9 || BattleScreen.rankingRows[i].type == 10) ? 1 : 6);
                    return;
                }
                if (effect.type == id) {
                    effect.param = tick;
                    return;
                }
            }
        } catch (Exception ex) {
        }
    }
    /**
     * Set by setNotice from the first byte of its packet.
     */
    public static byte mode;
    public static String mapName;

    /**
     * Reads a byte into mode and then a UTF string into mapName. If the string read fails, mode
     * already holds the new value while mapName keeps the old one.
     */
    public static void setNotice(Packet packet) {
        try {
            PacketHandlers.mode = packet.getInputStream().readByte();
            PacketHandlers.mapName = packet.getInputStream().readUTF();
        } catch (Exception ex) {
        }
    }

    /**
     * Sub-type 0 builds and opens a new CraftPanel of kind 21. Sub-type 1 replaces that panel's
     * buttons and copies the first one into CraftSlots.slots[0]. Sub-type 2 removes one entry.
     * Sub-type 3 appends one entry. Sub-type 4 builds and opens a RouteMap. Sub-types 1 to 3 use
     * CraftPanel.instance, so without an earlier sub-type 0 they throw, and the error is caught
     * and printed below. Other values read nothing more.
     */
    public static void handleMapUpdate(Packet packet) {
        try {
            final byte minimapSize = packet.getInputStream().readByte();
            if (minimapSize == 0) {
                final short minimap = packet.getInputStream().readShort();
                final String tenmap = packet.getInputStream().readUTF();
                final byte size = packet.getInputStream().readByte();
                new StringBuffer().append("minimap=").append(minimap).append(" size=").append(size).append(" ten map=").append(tenmap);
                final ObjectList items = new ObjectList();
                // size is a signed byte and so is the loop counter; a negative size skips the loop
                // and opens the panel with an empty list. Each record holds a name, count, id, one
                // skipped byte, icon and description text.
                for (byte i = 0; i < size; ++i) {
                    final String name = packet.getInputStream().readUTF();
                    final byte count = packet.getInputStream().readByte();
                    final short id = packet.getInputStream().readShort();
                    // Sub-type 0 and sub-type 3 records carry this extra byte; sub-type 1 records
                    // do not, so the layouts must not be shared.
                    packet.getInputStream().readByte();
                    final short icon = packet.getInputStream().readShort();
                    final Item ni = new ItemDefinition(count, id, icon, "", (byte) 0);
                    ni.displayName = name;
                    ni.cachedText = packet.getInputStream().readUTF();
                    // addWrappedText gets the description only after cachedText is set, so both
                    // hold the same text.
                    ni.addWrappedText(ni.cachedText);
                    items.add(ni);
                    new StringBuffer().append("item ").append(id).append(" icon ").append(icon).append(" info ").append(ni.cachedText);
                }
                CraftPanel.instance = new CraftPanel((byte) 21);
                // items is assigned before refresh() runs; selectedId and label are set only after
                // it.
                CraftPanel.instance.items = items;
                CraftPanel.instance.refresh();
                CraftPanel.instance.selectedId = minimap;
                CraftPanel.instance.label = tenmap;
                CraftPanel.instance.open(GameMain.chatPanel);
            } else if (minimapSize == 1) {
                final byte number = packet.getInputStream().readByte();
                final ObjectList items = new ObjectList();
                // Records here have no skipped byte: icon follows id directly.
                for (byte j = 0; j < number; ++j) {
                    final String name = packet.getInputStream().readUTF();
                    final byte count = packet.getInputStream().readByte();
                    final short id = packet.getInputStream().readShort();
                    final short icon = packet.getInputStream().readShort();
                    final Item ni2 = new ItemDefinition(count, id, icon, "", (byte) 0);
                    ni2.displayName = name;
                    ni2.cachedText = packet.getInputStream().readUTF();
                    ni2.addWrappedText(ni2.cachedText);
                    items.add(ni2);
                }
                CraftPanel.instance.buttons = items;
                // An empty list clears slot 0. Otherwise slot 0 holds the same object as the first
                // button.
                if (number == 0) {
                    CraftSlots.slots[0] = null;
                } else {
                    CraftSlots.slots[0] = (Item) items.get(0);
                }
                CraftPanel.instance.updateButtonImage();
            } else if (minimapSize == 2) {
                final short icon2 = packet.getInputStream().readShort();
                // The short read is passed unchanged to removeItem.
                CraftPanel.instance.removeItem(icon2);
            } else if (minimapSize == 3) {
                final String name = packet.getInputStream().readUTF();
                final byte count = packet.getInputStream().readByte();
                final short id = packet.getInputStream().readShort();
                // Same record layout as sub-type 0, including the skipped byte.
                packet.getInputStream().readByte();
                final short icon = packet.getInputStream().readShort();
                final Item ni = new ItemDefinition(count, id, icon, "", (byte) 0);
                ni.displayName = name;
                ni.cachedText = packet.getInputStream().readUTF();
                ni.addWrappedText(ni.cachedText);
                CraftPanel.instance.items.add(ni);
                new StringBuffer().append("item ").append(id).append(" icon ").append(icon).append(" info ").append(ni.cachedText);
                // Slot 0 is cleared after the append, before the button image is updated.
                CraftSlots.slots[0] = null;
                CraftPanel.instance.updateButtonImage();
            } else if (minimapSize == 4) {
                RouteMap.instance = new RouteMap();
                RouteMap.instance.title = packet.getInputStream().readUTF();
                final byte size = packet.getInputStream().readByte();
                // labels and stageIds are parallel: index j holds the label and the short from the
                // same record. A negative size throws NegativeArraySizeException here, which
                // leaves RouteMap.instance created but never opened.
                RouteMap.instance.labels = new String[size];
                RouteMap.instance.stageIds = new short[size];
                for (byte j = 0; j < size; ++j) {
                    RouteMap.instance.labels[j] = packet.getInputStream().readUTF();
                    RouteMap.instance.stageIds[j] = packet.getInputStream().readShort();
                }
                RouteMap.instance.open(GameMain.chatPanel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sub-type 0 creates and opens a new LuckyWheel, clears its items, sends request byte 3
     * through sendByteI and starts a fresh wheelItems list. Sub-types 1 and 2 load the result
     * entries. Sub-type 3 refills wheelItems and lays out the wheel. handleCraftData and
     * handleTradeData also replace LuckyWheel.wheelItems, so the most recent sub-type 0 packet of
     * any of the three decides which list is in use.
     */
    public static void handleShopData(Packet packet) {
        try {
            final byte typeShop = packet.getInputStream().readByte();
            if (typeShop == 0) {
                LuckyWheel.instance = new LuckyWheel();
                LuckyWheel.instance.open(GameMain.chatPanel);
                // items is cleared after open(), so whatever open() set there is dropped.
                LuckyWheel.instance.items = null;
                PacketSender3.getInstance().sendByteI((byte) 3);
                LuckyWheel.wheelItems = new ObjectList();
            } else if (typeShop == 1 || typeShop == 2) {
                final byte num = packet.getInputStream().readByte();
                LuckyWheel.instance.winnerSide = 0;
                // winnerSide is 1 exactly when the count is 9, otherwise 0.
                if (num == 9) {
                    LuckyWheel.instance.winnerSide = 1;
                }
                LuckyWheel.instance.state = 1;
                LuckyWheel.instance.timer = 0;
                // A negative count throws here, after state and timer have already been reset.
                final Projectile[] vIPBonuses = new Projectile[num];
                // The array is filled from the last index down, so with num 3 the packet's records
                // land at indices 2, 1, 0 in that order. Each Projectile gets its own index as the
                // first argument, and the int price is stored in extra after construction.
                for (int i = vIPBonuses.length - 1; i >= 0; --i) {
                    final byte hpos = packet.getInputStream().readByte();
                    final String name = packet.getInputStream().readUTF();
                    final short vpos = packet.getInputStream().readShort();
                    final int price = packet.getInputStream().readInt();
                    final byte currencyType = packet.getInputStream().readByte();
                    vIPBonuses[i] = new Projectile((short) i, hpos, name, 0, 0, vpos, currencyType);
                    vIPBonuses[i].extra = price;
                }
                LuckyWheel.instance.setItems(vIPBonuses);
            } else if (typeShop == 3) {
                // The old entries are dropped before the count is read, so a failed read leaves
                // the list empty or partly filled.
                LuckyWheel.wheelItems.clear();
                final byte size = packet.getInputStream().readByte();
                for (short i = 0; i < size; ++i) {
                    final byte count = packet.getInputStream().readByte();
                    final short id = packet.getInputStream().readShort();
                    // The short loop counter doubles as the third Item argument, so entries carry
                    // positions 0 to size-1.
                    final Item it = new Item(count, id, i);
                    LuckyWheel.wheelItems.add(it);
                }
                LuckyWheel.instance.layoutWheel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Follows the same sub-types 0 to 3 as handleShopData, but targets RewardScreen and sends its
     * request through sendByteJ. It still fills the shared LuckyWheel.wheelItems list. Sub-type 4
     * stores three shorts on the existing RewardScreen.
     */
    public static void handleCraftData(Packet packet) {
        try {
            final byte typeShop = packet.getInputStream().readByte();
            if (typeShop == 0) {
                RewardScreen.instance = new RewardScreen();
                RewardScreen.instance.open(GameMain.chatPanel);
                // items is cleared after open(), as in handleShopData.
                RewardScreen.instance.items = null;
                PacketSender3.getInstance().sendByteJ((byte) 3);
                LuckyWheel.wheelItems = new ObjectList();
            } else if (typeShop == 1 || typeShop == 2) {
                final byte num = packet.getInputStream().readByte();
                RewardScreen.instance.winnerSide = 0;
                if (num == 9) {
                    RewardScreen.instance.winnerSide = 1;
                }
                RewardScreen.instance.state = 1;
                RewardScreen.instance.timer = 0;
                final Projectile[] vIPBonuses = new Projectile[num];
                // Filled from the last index down, so the first record in the packet ends up at
                // index num-1.
                for (int i = vIPBonuses.length - 1; i >= 0; --i) {
                    final byte hpos = packet.getInputStream().readByte();
                    final String name = packet.getInputStream().readUTF();
                    final short vpos = packet.getInputStream().readShort();
                    final int price = packet.getInputStream().readInt();
                    final byte currencyType = packet.getInputStream().readByte();
                    vIPBonuses[i] = new Projectile((short) i, hpos, name, 0, 0, vpos, currencyType);
                    vIPBonuses[i].extra = price;
                }
                RewardScreen.instance.setItems(vIPBonuses);
            } else if (typeShop == 3) {
                // Sub-type 3 here clears and refills LuckyWheel.wheelItems, but lays out
                // RewardScreen.
                LuckyWheel.wheelItems.clear();
                final byte size = packet.getInputStream().readByte();
                for (short i = 0; i < size; ++i) {
                    final byte count = packet.getInputStream().readByte();
                    final short id = packet.getInputStream().readShort();
                    final Item it = new Item(count, id, i);
                    LuckyWheel.wheelItems.add(it);
                }
                RewardScreen.instance.layoutWheel();
            } else if (typeShop == 4) {
                // The three shorts arrive in the order imageId, bonusValue, rewardCount.
                RewardScreen.instance.imageId = packet.getInputStream().readShort();
                RewardScreen.instance.bonusValue = packet.getInputStream().readShort();
                RewardScreen.instance.rewardCount = packet.getInputStream().readShort();
                new StringBuffer().append("nhan ").append(RewardScreen.instance.imageId).append(" ").append(RewardScreen.instance.bonusValue).append(" ").append(RewardScreen.instance.rewardCount);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sub-type 0 reads a message, opens a new WheelScreen and sends request byte 1 through
     * sendByteK. Sub-type 1 refills LuckyWheel.wheelItems together with a matching array of
     * per-entry flags. Sub-type 2 selects one slot. Sub-types 1 and 2 need WheelScreen.instance
     * from an earlier sub-type 0.
     */
    public static void handleTradeData(Packet packet) {
        try {
            final byte typeShop = packet.getInputStream().readByte();
            if (typeShop == 0) {
                WheelScreen.instance = new WheelScreen();
                // message is read before open(), so the screen already has its text when it opens.
                WheelScreen.instance.message = packet.getInputStream().readUTF();
                WheelScreen.instance.open(GameMain.chatPanel);
                WheelScreen.instance.items = null;
                PacketSender3.getInstance().sendByteK((byte) 1);
                LuckyWheel.wheelItems = new ObjectList();
            } else if (typeShop == 1) {
                LuckyWheel.wheelItems.clear();
                final byte size = packet.getInputStream().readByte();
                // showImage[i] and the i-th wheelItems entry come from the same record, so the two
                // stay index-aligned. A negative size throws here, after the list has already been
                // cleared.
                final byte[] showImage = new byte[size];
                for (short i = 0; i < size; ++i) {
                    final byte rotation = packet.getInputStream().readByte();
                    final byte count = packet.getInputStream().readByte();
                    final short id = packet.getInputStream().readShort();
                    final int price = packet.getInputStream().readInt();
                    // This four-argument Item form carries the record's rotation byte and int
                    // price, unlike the three-argument form used in the other wheel handlers.
                    final Item it = new Item(count, id, rotation, price);
                    LuckyWheel.wheelItems.add(it);
                    // The flag byte is the last field of each record, after the price.
                    showImage[i] = packet.getInputStream().readByte();
                }
                // The revealed flags are set before layoutWheel runs.
                WheelScreen.instance.setRevealed(showImage);
                WheelScreen.instance.layoutWheel();
            } else if (typeShop == 2) {
                final byte selectedIndex = packet.getInputStream().readByte();
                WheelScreen.instance.selectSlot(selectedIndex);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The only instance method; it passes this to each Widget it builds. Sub-type 0 opens tipPanel
     * with one Widget per record. Sub-type 4 shows a message. Sub-type 5 adds one chat entry.
     * Sub-type 6 opens a new SlotPanel of kind 15. Other sub-types read nothing more and show
     * nothing.
     */
    public final void handleListData(Packet packet) {
        try {
            final ObjectList duels = new ObjectList();
            final byte typeList = packet.getInputStream().readByte();
            if (typeList == 0) {
                final byte size = packet.getInputStream().readByte();
                for (int i = 0; i < size; ++i) {
                    final short id = packet.getInputStream().readShort();
                    String name = packet.getInputStream().readUTF();
                    // Names of 15 or more characters become their first 12 characters plus "...",
                    // for example 20 characters become 15. A 14-character name is kept whole.
                    if (name.length() >= 15) {
                        name = new StringBuffer().append(name.substring(0, 12)).append("...").toString();
                    }
                    // In sub-type 0 the image is a short read before the level; sub-type 5 reads
                    // level first and the image as a byte.
                    final short image = packet.getInputStream().readShort();
                    final short lv = packet.getInputStream().readShort();
                    // The label reads as name, a space, GameText.levelAbbrev, a space, then the
                    // level; 11 and the record id go to the Widget together with this.
                    final Widget bds = new Widget(new StringBuffer().append(name).append(" ").append(GameText.levelAbbrev).append(" ").append(lv).toString(), 11, id, this);
                    bds.setItemId(image);
                    duels.add(bds);
                }
                GameMain.tipPanel.open(duels, 2, GameText.challengeLabel);
            } else if (typeList == 4) {
                final String title = packet.getInputStream().readUTF();
                GameMain.showMessage(title);
            } else if (typeList == 5) {
                final short id = packet.getInputStream().readShort();
                String name = packet.getInputStream().readUTF();
                if (name.length() >= 15) {
                    name = new StringBuffer().append(name.substring(0, 12)).append("...").toString();
                }
                final short lv = packet.getInputStream().readShort();
                final byte image = packet.getInputStream().readByte();
                ChatItem.addMessage(id, (byte) 7, new StringBuffer().append(name).append(" ").append(GameText.levelAbbrev).append(" ").append(lv).toString(), GameText.bangDuelLabel, 5, image);
            } else if (typeList == 6) {
                final byte size = packet.getInputStream().readByte();
                for (int i = 0; i < size; ++i) {
                    final short id = packet.getInputStream().readShort();
                    final String name = packet.getInputStream().readUTF();
                    final short lv = packet.getInputStream().readShort();
                    final ChatItem bss = new ChatItem(id);
                    bss.name = name;
                    // No space separates the level abbreviation from the number here, unlike
                    // sub-types 0 and 5.
                    bss.text = new StringBuffer().append(GameText.levelAbbrev).append(lv).toString();
                    // priority is the loop index, which keeps the packet's order.
                    bss.priority = i;
                    duels.add(bss);
                }
                SlotPanel.instance = new SlotPanel((byte) 15, duels, GameText.duelListLabel, (byte) 0);
                SlotPanel.instance.open(GameMain.chatPanel);
                // showAnimation is turned off after open() has already run.
                SlotPanel.instance.showAnimation = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the prompt text, the confirm text and a count of option records, then builds a
     * Projectile for each option and shows the result with setup mode 0 as the active dialog. A
     * negative count throws at the array allocation; the error is caught and printed, and no
     * dialog is shown.
     */
    public static void handleDialogOpen(Packet packet) {
        try {
            final ChoiceDialog cd = new ChoiceDialog();
            final String sayNPC = packet.getInputStream().readUTF();
            final String confirm = packet.getInputStream().readUTF();
            final byte numItems = packet.getInputStream().readByte();
            final Projectile[] items = new Projectile[numItems];
            for (int i = 0; i < numItems; ++i) {
                final byte select = packet.getInputStream().readByte();
                final String arg = packet.getInputStream().readUTF();
                final short imageID = packet.getInputStream().readShort();
                final byte num = packet.getInputStream().readByte();
                items[i] = new Projectile((short) i, select, arg, 0, 0, imageID, num);
                // After the four constructor fields, each record carries a short for extra and a
                // byte for level.
                items[i].extra = packet.getInputStream().readShort();
                items[i].level = packet.getInputStream().readByte();
            }
            cd.setup((byte) 0, sayNPC, items, confirm, null);
            GameMain.setActiveDialog(cd);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same option layout as handleDialogOpen, followed by a short image and a byte count
     * for a single Item. It calls setup with mode 1 and that item, and shows the dialog as an
     * overlay instead of the active dialog.
     */
    public static void handleDialogOpenWithItem(Packet packet) {
        try {
            final ChoiceDialog cd = new ChoiceDialog();
            final String sayNPC = packet.getInputStream().readUTF();
            final String confirm = packet.getInputStream().readUTF();
            final byte numItems = packet.getInputStream().readByte();
            final Projectile[] items = new Projectile[numItems];
            for (int i = 0; i < numItems; ++i) {
                final byte select = packet.getInputStream().readByte();
                final String arg = packet.getInputStream().readUTF();
                final short imageID = packet.getInputStream().readShort();
                final byte num = packet.getInputStream().readByte();
                items[i] = new Projectile((short) i, select, arg, 0, 0, imageID, num);
                items[i].extra = packet.getInputStream().readShort();
                items[i].level = packet.getInputStream().readByte();
            }
            final short imgItem = packet.getInputStream().readShort();
            final byte numItem = packet.getInputStream().readByte();
            // The item gets id -1, the trailing count and image, and the prompt text as its
            // baseName.
            final Item it = new Item(numItem, (short) (-1), imgItem);
            it.baseName = sayNPC;
            cd.setup((byte) 1, sayNPC, items, confirm, it);
            GameMain.setOverlayDialog(cd);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delegates to TextUtil.reset.
     */
    public static void initialize() {
        TextUtil.reset();
    }

    /**
     * Builds a complete new list before touching BattleScreen.rivals, so a read failure inside the
     * loop leaves the old rivals in place. Each record holds a label, a short modelId and an int
     * defense.
     */
    public static void handleSkillList(Packet packet) {
        try {
            final ObjectList skills = new ObjectList();
            final byte size = packet.getInputStream().readByte();
            for (int i = 0; i < size; ++i) {
                final EntityDef s = new EntityDef();
                s.label = packet.getInputStream().readUTF();
                s.modelId = packet.getInputStream().readShort();
                s.defense = packet.getInputStream().readInt();
                skills.add(s);
            }
            // The old list object is emptied before the field is pointed at the new one, so any
            // other holder of the old reference sees it empty.
            BattleScreen.rivals.clear();
            BattleScreen.rivals = skills;
        } catch (Exception ex) {
        }
    }

    public static void handleProfile(Packet packet) {
        try {
            // The new EntityDef is installed before any field is read, so a failed read leaves a
            // partly filled object in GameScreen.minimapFlag.
            GameScreen.minimapFlag = new EntityDef();
            GameScreen.minimapFlag.itemId = packet.getInputStream().readShort();
            GameScreen.minimapFlag.modelId = packet.getInputStream().readShort();
            GameScreen.minimapFlag.label = packet.getInputStream().readUTF();
            GameScreen.minimapFlag.title = packet.getInputStream().readUTF();
            GameScreen.minimapFlag.level = packet.getInputStream().readShort();
            GameScreen.minimapFlag.hp = packet.getInputStream().readByte();
            GameScreen.minimapFlag.attack = packet.getInputStream().readByte();
            GameScreen.minimapFlag.agility = packet.getInputStream().readInt();
        } catch (Exception ex) {
        }
    }

    public static void handleActorUpdate(Packet packet) {
        try {
            // The mob is looked up by a short id and a byte.
            final short pId = packet.getInputStream().readShort();
            final byte pHph = packet.getInputStream().readByte();
            final Mob ma = Mob.findMob((int) pId, pHph);
            // When no mob matches or it is inactive, the three hit bytes are left unread.
            if (ma == null || ma.isInactive()) {
                return;
            }
            ma.hitDamage = packet.getInputStream().readByte();
            ma.hitColor = packet.getInputStream().readByte();
            ma.hitType = packet.getInputStream().readByte();
        } catch (Exception ex) {
        }
    }

    /**
     * Reads n records, each holding a mob id, a sprite id, a balloon byte and a time. All four
     * fields are read even when no mob matches, which keeps the stream aligned for the next
     * record.
     */
    public static void handleOverlayUpdate(Packet packet) {
        try {
            final byte n = packet.getInputStream().readByte();
            for (int i = 0; i < n; ++i) {
                final Mob ma = Mob.findMob(packet.getInputStream().readShort(), (byte) 0);
                final short sp_ID = packet.getInputStream().readShort();
                final byte balloon = packet.getInputStream().readByte();
                final short time = packet.getInputStream().readShort();
                if (ma != null) {
                    // The inner catch confines a failure to one mob, so the remaining records are
                    // still read.
                    try {
                        final Mob m2a = ma;
                        if (m2a.speechBubble == null) {
                            // The bubble is created once per mob and reused by later packets.
                            m2a.speechBubble = new SpeechBubble();
                        }
                        m2a.speechBubble.setSprite(sp_ID, balloon, time);
                        // The anchor sits 30 above the mob's top edge: posY 200 and height 50 give
                        // y 120.
                        m2a.speechBubble.setAnchor(m2a.posX, m2a.posY - m2a.height - 30);
                    } catch (Exception ex2) {
                    }
                }
            }
        } catch (Exception ex3) {
            ex3.printStackTrace();
        }
    }

    /**
     * Reads one UTF string and discards it, only to advance the stream.
     */
    public static void ignoreString(Packet packet) {
        try {
            packet.getInputStream().readUTF();
        } catch (Exception ex) {
        }
    }

    /**
     * Reads one byte and discards it, only to advance the stream.
     */
    public static void ignoreByte(Packet packet) {
        try {
            packet.getInputStream().readByte();
        } catch (Exception ex) {
        }
    }

    /**
     * Sub-type 0 builds a ChatItem list from records and opens a new AuctionScreen. Sub-type 1
     * passes a byte, a short and two ints to updateBid on the existing screen, so it needs an
     * earlier sub-type 0.
     */
    public static void handleStatsList(Packet packet) {
        try {
            final byte typeMenu = packet.getInputStream().readByte();
            if (typeMenu == 0) {
                final byte x = packet.getInputStream().readByte();
                final ObjectList keys = new ObjectList();
                for (int i = 0; i < x; ++i) {
                    final byte y = packet.getInputStream().readByte();
                    final ChatItem auk = new ChatItem(y);
                    // Each record's three ints come before its text fields; they are applied after
                    // the TextItem is built.
                    final int banU = packet.getInputStream().readInt();
                    final int banC = packet.getInputStream().readInt();
                    final int auy = packet.getInputStream().readInt();
                    final byte uy = packet.getInputStream().readByte();
                    final String tit = packet.getInputStream().readUTF();
                    final short num = packet.getInputStream().readShort();
                    final short icon = packet.getInputStream().readShort();
                    final byte color = packet.getInputStream().readByte();
                    final byte priority = packet.getInputStream().readByte();
                    auk.textItem = new TextItem(tit, uy, num, icon, color);
                    // The three ints map in order to offsetX, offsetY and lineHeight.
                    auk.textItem.offsetX = banU;
                    auk.textItem.offsetY = banC;
                    auk.textItem.lineHeight = auy;
                    auk.displayOrder = priority;
                    keys.add(auk);
                }
                AuctionScreen.instance = new AuctionScreen(keys);
                AuctionScreen.instance.open(GameMain.chatPanel);
            } else if (typeMenu == 1) {
                final byte priority2 = packet.getInputStream().readByte();
                final short y2 = packet.getInputStream().readShort();
                final int px = packet.getInputStream().readInt();
                final int py = packet.getInputStream().readInt();
                AuctionScreen.instance.updateBid(priority2, y2, px, py);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Type 0 reads an int id and a list of rows and opens a new ItemListPanel2. Type 2 marks one
     * row of the existing panel as selected. Other types read nothing more.
     */
    public static void handleBankData(Packet packet) {
        try {
            final byte type = packet.getInputStream().readByte();
            if (type == 0) {
                final int id = packet.getInputStream().readInt();
                final byte numKQ = packet.getInputStream().readByte();
                final ObjectList bhPos = new ObjectList();
                for (int i = 0; i < numKQ; ++i) {
                    final byte y = packet.getInputStream().readByte();
                    final ChatItem auk = new ChatItem(y);
                    final int num = packet.getInputStream().readInt();
                    final byte state = packet.getInputStream().readByte();
                    final short icon = packet.getInputStream().readShort();
                    // The short read into icon is passed to the SlotRow constructor and also gives
                    // the number of nested entries that follow.
                    auk.icon = new SlotRow(num, state, icon);
                    final ObjectList infos = new ObjectList();
                    // With icon 3, three nested records follow, each holding a title, a byte, two
                    // shorts and a flag byte; a value of 0 or below reads none.
                    for (int j = 0; j < icon; ++j) {
                        final String tit = packet.getInputStream().readUTF();
                        final byte type2 = packet.getInputStream().readByte();
                        final short icon2 = packet.getInputStream().readShort();
                        final short slot = packet.getInputStream().readShort();
                        final byte flag = packet.getInputStream().readByte();
                        infos.add(new TextItem(tit, type2, icon2, slot, flag));
                    }
                    // The nested entries are attached only after all of them have been read.
                    auk.icon.slots = infos;
                    bhPos.add(auk);
                }
                ItemListPanel2.instance = new ItemListPanel2(bhPos, id);
                ItemListPanel2.instance.open(GameMain.chatPanel);
            } else if (type == 2) {
                final byte numLK = packet.getInputStream().readByte();
                ItemListPanel2.instance.markRowSelected(numLK);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
