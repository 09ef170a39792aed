/*
 * Decodes server messages for several upgrade-style panels and applies them to shared static UI
 * state. Each handler reads a command byte, then reads that command's fields in a fixed order, so
 * reading one field too many or too few shifts every later read. The workshop handlers fill
 * Workshop.slotItems with copies of matching Player.inventory entries and then call
 * Workshop.instance.selectItem so the panel recomputes. Skin messages do the same against the
 * SkinUpgradeDialog lists, and inventory messages drive BattleSlot and ChoiceDialog. Popups built
 * here use this object as their listener, and the static itemId keeps the id from the latest popup
 * command.
 */
package game15;

public final class PacketHandler2 extends PanelRenderer {

    /**
     * Set by the popup commands (1 in both workshop handlers, 4 in the shop handler) before the
     * popup is shown. It is static, so it outlives the message and is shared by every instance; a
     * newer popup command overwrites it.
     */
    private static short itemId;

    /**
     * Handles workshop messages for kind 15. Every command except 7 first makes sure a Workshop
     * exists, so the later branches can use Workshop.instance without a null check. Any exception,
     * end of stream included, is caught and printed, and any slots already set before the failure
     * stay set.
     */
    public final void handleItemUpdate2(PacketBuffer msg) {
        try {
            byte var = msg.getInputStream().readByte();
            // Command 7 is left out because its branch builds its own Workshop and attaches it to
            // the HUD, so one built here would be replaced at once.
            if (var != 7 && Workshop.instance == null) {
                Workshop.instance = new Workshop((byte) 15, -1);
            }
            //**VAR = 0
            if (var == 0) {
                // Command 0 only shows the server text and reads nothing more.
                GameMain.showMessage(msg.getInputStream().readUTF());
                //**VAR = 1
            } else if (var == 1) {
                String text = msg.getInputStream().readUTF();
                int firstAmount = msg.getInputStream().readInt();
                short secondAmount = msg.getInputStream().readShort();
                // The item id goes into the static field so the popup buttons, whose listener is
                // this object, can still refer to it after this method returns.
                itemId = msg.getInputStream().readShort();
                ObjectList options = new ObjectList();

                Widget widget;
                // A button is added only for a positive amount. For example, firstAmount 500 and
                // secondAmount 0 give a "500" button with sprite column 0 followed by the close
                // button. Both buttons use action code 12, and their arguments 1 and 2 tell them
                // apart.
                if (firstAmount > 0) {
                    widget = new Widget(new StringBuffer(String.valueOf(firstAmount)).toString(), 12, 1, this);
                    widget.setSpriteLayout(PanelRenderer.icon80, 1, 0, 0);
                    options.add(widget);
                }

                if (secondAmount > 0) {
                    widget = new Widget(new StringBuffer(String.valueOf(secondAmount)).toString(), 12, 2, this);
                    widget.setSpriteLayout(PanelRenderer.icon80, 1, 1, 0);
                    options.add(widget);
                }

                // The close button is always added last, so the popup shows one to three options.
                options.add(new Widget(GameStrings.closeLabel, 1, 0, this));
                GameMain.showPopup(text, options, false);
                //**VAR = 2
            } else if (var == 2) {
                String text = msg.getInputStream().readUTF();
                Workshop.instance.message = text;
                // Commands 2 and 3 differ only in the state they set: command 2 sets state 1 and
                // command 3 sets state 2. Both store the server text as the message.
                Workshop.instance.state = 1;
                //**VAR = 3
            } else if (var == 3) {
                String text = msg.getInputStream().readUTF();
                Workshop.instance.message = text;
                Workshop.instance.state = 2;
                //**VAR = 4
            } else if (var == 4) {
                ItemTemplate found;
                // The first short names a type-3 inventory item. If it isn't found, slot 0 keeps
                // its previous content. The copy is given a count of 1, so the slot shows one unit
                // no matter how many the player holds.
                if ((found = ItemTemplate.findByType((byte) 3, msg.getInputStream().readShort(), Player.inventory))
                        != null) {
                    ItemTemplate slotItem = new ItemTemplate((byte) 3, found.typeId, found.itemId, (short) 1,
                            found.variant, found.level);
                    Workshop.slotItems[0] = slotItem;
                }

                // Two pairs follow, each a prototype id and a count, and they fill slots 4 and 5.
                // lookupB is keyed by the decimal string of the id, so id 12 uses the key "12".
                short protoId = msg.getInputStream().readShort();
                short slotItemId = msg.getInputStream().readShort();
                Prop prop = (Prop) ItemTemplate.lookupB.get(String.valueOf(protoId));
                ItemTemplate nextItem;
                (nextItem = new ItemTemplate((byte) 7, prop.itemId, protoId)).currentCount = slotItemId;
                Workshop.slotItems[4] = nextItem;
                protoId = msg.getInputStream().readShort();
                slotItemId = msg.getInputStream().readShort();
                prop = (Prop) ItemTemplate.lookupB.get(String.valueOf(protoId));
                (nextItem = new ItemTemplate((byte) 7, prop.itemId, protoId)).currentCount = slotItemId;
                Workshop.slotItems[5] = nextItem;
                Workshop.instance.selectItem();
                //**VAR = 5
            } else if (var == 5) {
                // Flag 0 clears slot 1 and resets priceFactor to 1. Any other flag puts a one-unit
                // copy of the type-7 item into slot 1. The id short is read in both cases so that
                // the stream stays aligned.
                byte foo = msg.getInputStream().readByte();
                short selectedId = msg.getInputStream().readShort();
                ItemTemplate found;
                if (foo == 0) {
                    Workshop.slotItems[1] = null;
                    Workshop.priceFactor = 1;
                } else if ((found = ItemTemplate.findByType((byte) 7, selectedId, Player.inventory)) != null) {
                    // Flag 4 sets priceFactor to 10 and flag 2 sets it to 20. Any other flag value
                    // keeps the factor from the previous selection.
                    if (found.flags == 4) {
                        Workshop.priceFactor = 10;
                    } else if (found.flags == 2) {
                        Workshop.priceFactor = 20;
                    }

                    ItemTemplate slotItem = new ItemTemplate((byte) 7, found.typeId, found.itemId,
                            (short) 1, found.variant, found.level);
                    Workshop.slotItems[1] = slotItem;
                }

                // Runs after every slot-1 message, even when the item was not found, so the
                // workshop always recomputes from the current slots.
                Workshop.instance.selectItem();
                //**VAR = 6
            } else if (var == 6) {
                // Slot 2 works like slot 1 but carries a count byte, which is copied into
                // currentCount, and it leaves priceFactor unchanged. All three fields are read
                // before the branch.
                byte value = msg.getInputStream().readByte();
                short slot = msg.getInputStream().readShort();
                byte count = msg.getInputStream().readByte();
                ItemTemplate found;
                if (value == 0) {
                    Workshop.slotItems[2] = null;
                } else if ((found = ItemTemplate.findByType((byte) 7, slot, Player.inventory)) != null) {
                    (found = new ItemTemplate((byte) 7, found.typeId, found.itemId, (short) 1, found.variant,
                            found.level)).currentCount = count;
                    Workshop.slotItems[2] = found;
                }

                Workshop.instance.selectItem();
                //**VAR = 14
            } else if (var == 14) {
                // Slot 3 follows the same pattern as slot 1, with no count and no price change.
                byte boolVar = msg.getInputStream().readByte();
                short selectedId = msg.getInputStream().readShort();
                ItemTemplate found;
                if (boolVar == 0) {
                    Workshop.slotItems[3] = null;
                } else if ((found = ItemTemplate.findByType((byte) 7, selectedId, Player.inventory)) != null) {
                    ItemTemplate slotItem = new ItemTemplate((byte) 7, found.typeId, found.itemId,
                            (short) 1, found.variant, found.level);
                    Workshop.slotItems[3] = slotItem;
                }

                Workshop.instance.selectItem();
                //**VAR = 7
            } else if (var == 7) {
                // Replaces any existing Workshop with a fresh one and attaches it to the HUD. The
                // static slotItems array is not cleared here, so earlier slot contents remain.
                Workshop.instance = new Workshop((byte) 15, -1);
                Workshop.instance.setChildren(GameMain.hud);
            }
        } catch (Exception e) {
            // A failed read or a failed lookup stops this message; the fields after it are never
            // consumed.
            e.printStackTrace();
        }

    }

    /**
     * Handles workshop messages for kind 18. Commands 0, 2, 3 and 7 behave as in the kind-15
     * handler. Command 4 carries a variable number of prototypes followed by stats. Commands 5 and
     * 6 each carry a trailing byte that sets xp or level before the panel refreshes.
     */
    public final void handleBuffUpdate(PacketBuffer msg) {
        try {
            byte var = msg.getInputStream().readByte();
            if (var != 7 && Workshop.instance == null) {
                Workshop.instance = new Workshop((byte) 18, -1);
            }
            //**var = 0
            if (var == 0) {
                // Shows the server text only; nothing else in the message is consumed.
                GameMain.showMessage(msg.getInputStream().readUTF());
                //**var = 7
            } else if (var == 7) {
                // Replaces any existing Workshop with a fresh kind-18 one attached to the HUD,
                // without clearing the static slots.
                Workshop.instance = new Workshop((byte) 18, -1);
                Workshop.instance.setChildren(GameMain.hud);
                //**var = 4
            } else if (var == 4) {
                ItemTemplate itemAtt;
                // neu co item att
                if ((itemAtt = ItemTemplate.findByType((byte) 3, msg.getInputStream().readShort(),
                        Player.inventory)) != null) {
                    // The found item is copied with a count of 1 and goes into slot 0. If it isn't
                    // found, slot 0 keeps its previous content.
                    ItemTemplate it = new ItemTemplate((byte) 3, itemAtt.typeId, itemAtt.itemId, (short) 1,
                            itemAtt.variant, itemAtt.level);
                    Workshop.slotItems[0] = it;
                }
                // neu co protop
                short slotItemId;
                short protoId;
                // PROTOP_SIZE pairs follow. Pair i goes to slotItems[length - i], so with two
                // pairs the first fills the last slot and the second fills the slot before it. A
                // count of zero or less skips the loop. A count larger than the array length
                // throws, and the outer catch absorbs it, so no stats are read.
                byte PROTOP_SIZE = msg.getInputStream().readByte();
                // fills the slots from the end of the array backwards
                for (int i = 1; i <= PROTOP_SIZE; i++) {
                    protoId = msg.getInputStream().readShort();
                    slotItemId = msg.getInputStream().readShort();
                    // The prototype is found by the decimal string of its id; the new item takes
                    // its itemId and shows the received count.
                    Prop prop = (Prop) ItemTemplate.lookupB.get(String.valueOf(protoId));
                    ItemTemplate itemNext = new ItemTemplate((byte) 7, prop.itemId, protoId);
                    itemNext.currentCount = slotItemId;
                    Workshop.slotItems[Workshop.slotItems.length - i] = itemNext;
                }

                // The three ints and the max level are read in this order and passed to
                // Workshop.setStats. Level and xp are reset to 0 so the new item starts from zero
                // until commands 5 and 6 report values.
                int maugoc = msg.getInputStream().readInt();
                int matna = msg.getInputStream().readInt();
                int mausang = msg.getInputStream().readInt();
                byte maxLevel = msg.getInputStream().readByte();
                Workshop.instance.maxLevel = maxLevel;
                Workshop.instance.level = 0;
                Workshop.instance.xp = 0;
                Workshop.setStats(maxLevel, maugoc, matna, mausang);
                // Refreshes the panel only after the slots and the stats are both in place.
                Workshop.instance.selectItem();
                //**var = 1
            } else if (var == 1) {
                String text = msg.getInputStream().readUTF();

                // Kept in the static field for the accept button, which uses action code 18; close
                // uses action code 1.
                itemId = msg.getInputStream().readShort();
                ObjectList menu = new ObjectList();

                menu.add(new Widget(GameStrings.acceptLabel, 18, 0, this));
                menu.add(new Widget(GameStrings.closeLabel, 1, 0, this));
                GameMain.showPopup(text, menu, false);
                //**var = 2
            } else if (var == 2) {
                String text = msg.getInputStream().readUTF();
                Workshop.instance.message = text;
                // State 1 here and state 2 in the next branch, each paired with the server text.
                Workshop.instance.state = 1;
                //**var = 3
            } else if (var == 3) {
                String text = msg.getInputStream().readUTF();
                Workshop.instance.message = text;
                Workshop.instance.state = 2;
                //**var = 5
            } else if (var == 5) {
                // The flag, item id and quantity are read in every case. Flag 0 clears slot 1 and
                // resets priceFactor to 1. Otherwise a one-unit copy that shows the received
                // quantity goes into slot 1.
                byte foo = msg.getInputStream().readByte();

                short itemID = msg.getInputStream().readShort();
                byte quantity = msg.getInputStream().readByte();
                ItemTemplate selected;

                if (foo == 0) {
                    Workshop.slotItems[1] = null;
                    Workshop.priceFactor = 1;
                } else {
                    if ((selected = ItemTemplate.findByType((byte) 7, itemID,
                            Player.inventory)) != null) {
                        selected = new ItemTemplate((byte) 7, selected.typeId, selected.itemId,
                                (short) 1, selected.variant, selected.level);
                        selected.currentCount = quantity;
                        Workshop.slotItems[1] = selected;
                    }
                }
                // This byte follows the slot fields, so it is read and stored as xp even when the
                // item lookup fails.
                Workshop.instance.xp = msg.getInputStream().readByte();
                Workshop.instance.selectItem();

                //**var = 14
            } else if (var == 14) {
                // True only when the flag byte is 0; any other value means an item is selected.
                boolean deselected = false;
                byte foo = msg.getInputStream().readByte();
                if (foo == 0) {
                    deselected = true;
                }

                // The id is read even on deselect so the stream stays aligned.
                short itemID = msg.getInputStream().readShort();
                ItemTemplate selected;

                if (deselected) {
                    Workshop.slotItems[3] = null;
                } else {
                    if ((selected = ItemTemplate.findByType((byte) 7, itemID,
                            Player.inventory)) != null) {
                        selected = new ItemTemplate((byte) 7, selected.typeId, selected.itemId,
                                (short) 1, selected.variant, selected.level);
                        Workshop.slotItems[3] = selected;

                    }
                }
                Workshop.instance.selectItem();
                //**var = 6
            } else if (var == 6) {
                // True only for flag 0, which clears slot 2.
                boolean deselected = false;

                byte foo = msg.getInputStream().readByte();

                if (foo == 0) {
                    deselected = true;
                }

                short itemID = msg.getInputStream().readShort();
                // Read before the branch so the trailing level byte comes next in the stream in
                // every case.
                byte quantity = msg.getInputStream().readByte(); // quantity

                ItemTemplate selected;

                if (deselected) {
                    Workshop.slotItems[2] = null;
                } else {
                    if ((selected = ItemTemplate.findByType((byte) 7, itemID,
                            Player.inventory)) != null) {
                        selected = new ItemTemplate((byte) 7, selected.typeId, selected.itemId,
                                (short) 1, selected.variant, selected.level);
                        // Shows the received quantity instead of the copy's default count of 1.
                        selected.currentCount = quantity;

                        Workshop.slotItems[2] = selected;
                    }

                }

                // The level byte arrives after the slot data and is stored before selectItem, so
                // the refresh sees it.
                Workshop.instance.level = msg.getInputStream().readByte();
                Workshop.instance.selectItem();
                new StringBuffer(" valueBaoHiem = ").append(Workshop.instance.level);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles skin upgrade messages. Command 0 builds the skin and material lists and opens a new
     * SkinUpgradeDialog. Command 5 builds the same lists but only replaces the static skinItems
     * and materialItems, leaving the current dialog in place. Commands 1, 3, 4 and 6 work on
     * SkinUpgradeDialog.instance, so a command 0 must have come first.
     */
    public final void handleShopMessage(PacketBuffer msg) {
        try {
            byte var = msg.getInputStream().readByte();
            //**VAR = 0
            if (var == 0) {
                // The first byte is read and dropped to keep the stream aligned.
                msg.getInputStream().readByte();
                byte num = msg.getInputStream().readByte();
                ObjectList list = new ObjectList();

                int i;
                for (i = 0; i < num; ++i) {
                    short id = msg.getInputStream().readShort();
                    String name = msg.getInputStream().readUTF();
                    String info = msg.getInputStream().readUTF();
                    short buyPrice = msg.getInputStream().readShort();
                    byte level = msg.getInputStream().readByte();
                    new StringBuffer(String.valueOf(id)).append(" ").append(name).append(" ").append(buyPrice)
                            .append(" ").append(level);
                    ItemTemplate item;
                    (item = new Door(id, buyPrice, name, info, null)).compact = false;
                    item.level = level;
                    item.addText(item.text);
                    // A skin whose typeId equals Player.lastHitId gets the equipped label and
                    // variant 4. Every other skin gets the owned label and variant 1.
                    if (item.typeId == Player.lastHitId) {
                        item.insertLine(GameStrings.equippedLabel, (byte) 4);
                        item.variant = 4;
                    } else {
                        item.insertLine(GameStrings.ownedLabel, (byte) 1);
                        item.variant = 1;
                    }

                    list.add(item);
                }

                // Material entries of type 4 become an ItemDef with the received count. Type 7
                // entries are rebuilt from the lookupB prototype with the received count. Entries
                // of any other type are read and then dropped.
                byte num3 = msg.getInputStream().readByte();
                ObjectList list2 = new ObjectList();

                for (i = 0; i < num3; ++i) {
                    byte template = msg.getInputStream().readByte();
                    short id = msg.getInputStream().readShort();
                    short number = msg.getInputStream().readShort();
                    String name = msg.getInputStream().readUTF();
                    short actionValue = msg.getInputStream().readShort();
                    new StringBuffer(String.valueOf(template)).append(" ").append(id).append(" ").append(number)
                            .append(" ").append(name).append(" ").append(actionValue);
                    if (template == 4) {
                        ItemDef itemDef;
                        (itemDef = new ItemDef(template, id, actionValue, name, (byte) 0)).currentCount = number;
                        list2.add(itemDef);
                    } else if (template == 7) {
                        Prop p = (Prop) ItemTemplate.lookupB.get(String.valueOf(id));
                        // The id and the prototype's itemId are cast to byte, so values above 127
                        // wrap to negative numbers.
                        list2.add(new Prop((byte) id, p.baseName, p.flags, (byte) p.itemId, number, p.extra, p.minLevel,
                                p.category));
                    }
                }
                SkinUpgradeDialog.instance = new SkinUpgradeDialog(list, list2);
                SkinUpgradeDialog.instance.setChildren(GameMain.hud);
                //**VAR = 5
            } else if (var == 5) {
                // The layout is the same as command 0. The first byte is likewise read and
                // dropped.
                msg.getInputStream().readByte();
                byte num = msg.getInputStream().readByte();
                ObjectList list = new ObjectList();

                int i;
                for (i = 0; i < num; ++i) {
                    short id = msg.getInputStream().readShort();
                    String name = msg.getInputStream().readUTF();
                    String info = msg.getInputStream().readUTF();
                    short buyPrice = msg.getInputStream().readShort();
                    byte level = msg.getInputStream().readByte();
                    new StringBuffer(String.valueOf(id)).append(" ").append(name).append(" ").append(buyPrice)
                            .append(" ").append(level);
                    ItemTemplate item;
                    (item = new Door(id, buyPrice, name, info, null)).compact = false;
                    item.level = level;
                    item.addText(item.text);
                    if (item.typeId == Player.lastHitId) {
                        item.insertLine(GameStrings.equippedLabel, (byte) 4);
                        item.variant = 4;
                    } else {
                        item.insertLine(GameStrings.ownedLabel, (byte) 1);
                        item.variant = 1;
                    }

                    list.add(item);
                }

                byte num3 = msg.getInputStream().readByte();
                ObjectList list2 = new ObjectList();

                for (i = 0; i < num3; ++i) {
                    byte template = msg.getInputStream().readByte();
                    short id = msg.getInputStream().readShort();
                    short number = msg.getInputStream().readShort();
                    String name = msg.getInputStream().readUTF();
                    short actionValue = msg.getInputStream().readShort();
                    new StringBuffer(String.valueOf(id)).append(" ").append(number).append(" ").append(name)
                            .append(" ").append(actionValue);
                    if (template == 4) {
                        ItemDef itemDef;
                        (itemDef = new ItemDef(template, id, actionValue, name, (byte) 0)).currentCount = number;
                        list2.add(itemDef);
                    } else if (template == 7) {
                        Prop p = (Prop) ItemTemplate.lookupB.get(String.valueOf(id));
                        list2.add(new Prop((byte) id, p.baseName, p.flags, (byte) p.itemId, number, p.extra, p.minLevel,
                                p.category));
                    }
                }
                // Only the static lists change; the dialog instance and its HUD attachment are
                // left as they are.
                SkinUpgradeDialog.skinItems = list;
                SkinUpgradeDialog.materialItems = list2;
                return;
                //**VAR = 1
                //**hanh dong nang cap
            } else if (var == 1) {
                // Places a skin or material into Workshop.slotItems at the index the server sends.
                // A final byte of 0 clears that slot.
                byte typeId = msg.getInputStream().readByte();
                short itemId = msg.getInputStream().readShort();
                byte unusedCounter = msg.getInputStream().readByte();
                byte posItem = msg.getInputStream().readByte();

                byte unused2 = msg.getInputStream().readByte();
                new StringBuffer("nhan upgrade skin ").append(typeId).append(" ").append(itemId).append(" ")
                        .append(unusedCounter).append(" posItem ").append(posItem).append(" ").append(unused2);
                ItemTemplate selected;
                if (unused2 == 0) {
                    // posItem indexes the array directly. A value outside it throws, the outer
                    // catch handles it, and the money fields are then never read.
                    Workshop.slotItems[posItem] = null;
                } else {
                    // Type 105 is looked up in the skin list; every other type is looked up in the
                    // material list.
                    if (typeId == 105) {
                        selected = ItemTemplate.findByType(typeId, itemId, SkinUpgradeDialog.skinItems);
                    } else {
                        selected = ItemTemplate.findByType(typeId, itemId, SkinUpgradeDialog.materialItems);
                    }
                    if (selected != null) {
                        selected = new ItemTemplate(typeId, selected.typeId, selected.itemId,
                                (short) 1, selected.variant, selected.level);
                        // The one-unit copy stores the received counter in its unused field.
                        selected.unused = unusedCounter;
                        Workshop.slotItems[posItem] = selected;
                    }
                }
                // The money fields follow the slot data and are read even when no item was found.
                // setMoney, selectItem and refreshLayout then run in that order.
                int xu = msg.getInputStream().readInt();
                short yen = msg.getInputStream().readShort();
                int exp = msg.getInputStream().readInt();
                new StringBuffer("set money ").append(xu).append(" ").append(yen).append(" ").append(exp);
                SkinUpgradeDialog.setMoney(xu, yen, exp);
                SkinUpgradeDialog.instance.selectItem();
                SkinUpgradeDialog.instance.refreshLayout();
                //**VAR = 4
            } else if (var == 4) {
                String popupNotice = msg.getInputStream().readUTF();

                // Stored in the static field. The accept button, action 15, goes to
                // SkinUpgradeDialog.instance, while close, action 1, goes to this object.
                itemId = msg.getInputStream().readShort();
                new StringBuffer(String.valueOf(itemId)).append(" ").append(popupNotice);
                ObjectList popupOptions = new ObjectList();
                popupOptions.add(new Widget(GameStrings.acceptLabel, 15, 0, SkinUpgradeDialog.instance));
                popupOptions.add(new Widget(GameStrings.closeLabel, 1, 0, this));
                GameMain.showPopup(popupNotice, popupOptions, false);
                //**VAR = 3
            } else if (var == 3) {
                byte status = msg.getInputStream().readByte();
                short unusedValue = msg.getInputStream().readShort();
                byte unusedCounter = msg.getInputStream().readByte();
                String resultMessage = msg.getInputStream().readUTF();
                new StringBuffer("ACTION_SUCC ").append(status).append(" ").append(unusedValue).append(" ")
                        .append(unusedCounter).append(" ").append(resultMessage);
                SkinUpgradeDialog.instance.message = resultMessage;
                // Status 0 gives state 1; any other status gives state 2. The message is set first
                // in both cases.
                if (status == 0) {
                    SkinUpgradeDialog.instance.state = 1;
                } else {
                    SkinUpgradeDialog.instance.state = 2;
                }
                //**VAR = 6
            } else if (var == 6) {
                // Command 6 only updates xp from a single byte.
                SkinUpgradeDialog.instance.xp = msg.getInputStream().readByte();
                new StringBuffer("valueMayMan ").append(SkinUpgradeDialog.instance.xp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static handler for two panels chosen by the first byte. Panel 0 drives BattleSlot through
     * Workshop slots 0 and 1. Panel 1 drives ChoiceDialog. Each panel has its own try block: panel
     * 0 drops errors silently, and panel 1 prints them.
     */
    public static void handleInventoryMessage(PacketBuffer msg) {
        try {
            byte panelId = msg.getInputStream().readByte();
            //**Panel 0
            if (panelId == 0) {
                try {
                    byte panelAction = msg.getInputStream().readByte();

                    // Every action except 3 makes sure a BattleSlot exists first. Action 3 builds
                    // its own and attaches it to the HUD.
                    if (panelAction != 3 && BattleSlot.currentSlot == null) {
                        BattleSlot.currentSlot = new BattleSlot((byte) 0);
                    }

                    if (panelAction == 0) {
                        short itemId = msg.getInputStream().readShort();
                        byte itemType = msg.getInputStream().readByte();
                        short itemAmount = msg.getInputStream().readShort();
                        ItemTemplate invItem;
                        if ((invItem = ItemTemplate.findByType(itemType, itemId, Player.inventory)) != null) {
                            byte variant = invItem.variant;
                            // Only type-3 items keep their inventory variant; every other type is
                            // shown with variant 5.
                            if (itemType != 3) {
                                variant = 5;
                            }

                            ItemTemplate itemA = new ItemTemplate(itemType, invItem.typeId, invItem.itemId,
                                    itemAmount, variant, invItem.level);
                            // Placing the first item always empties slot 1.
                            Workshop.slotItems[0] = itemA;
                            Workshop.slotItems[1] = null;
                        }

                    } else if (panelAction == 1) {
                        String text = msg.getInputStream().readUTF();
                        // The message is stored before the lookup, so it changes even when the
                        // item is missing. Slot 1 and state 1 are set only when the item is found.
                        BattleSlot.currentSlot.message = text;
                        short itemId = msg.getInputStream().readShort();
                        byte itemType = msg.getInputStream().readByte();
                        short itemAmount = msg.getInputStream().readShort();
                        ItemTemplate invItem;
                        if ((invItem = ItemTemplate.findByType(itemType, itemId, Player.inventory)) != null) {
                            byte variant = invItem.variant;
                            if (itemType != 3) {
                                variant = 5;
                            }

                            // Unlike action 0, the copy takes the inventory item's own type rather
                            // than the type that was received.
                            ItemTemplate itemB = new ItemTemplate(invItem.type, invItem.typeId, invItem.itemId,
                                    itemAmount, variant, invItem.level);
                            Workshop.slotItems[1] = itemB;
                            Workshop.slotItems[1].selected = true;
                            BattleSlot.currentSlot.state = 1;
                        }

                        //**Mo panel chinh.
                    } else if (panelAction == 3) {
                        BattleSlot.currentSlot = new BattleSlot((byte) 0);
                        BattleSlot.currentSlot.setChildren(GameMain.hud);

                        //**In thong bao.
                    } else if (panelAction == 2) {
                        // Action 2 only shows the server text.
                        String message = msg.getInputStream().readUTF();
                        GameMain.showMessage(message);
                    }
                } catch (Exception e) {
                }

                //**Panel 1
            } else if (panelId == 1) {
                try {
                    byte panelAction = msg.getInputStream().readByte();
                    //**Khi hanh dong panel la 0
                    if (panelAction == 0) {
                        String title = msg.getInputStream().readUTF();
                        byte numOptions = msg.getInputStream().readByte();

                        // Every entry starts as an empty ItemTemplate, so the array never holds
                        // null. Only type-7 ids found in lookupB replace their entry. For example,
                        // with three options where the second is type 4, index 1 stays empty.
                        ItemTemplate[] templates = new ItemTemplate[numOptions];

                        for (int i = 0; i < numOptions; ++i) {
                            templates[i] = new ItemTemplate();
                            short itemId = msg.getInputStream().readShort();
                            byte itemType = msg.getInputStream().readByte();
                            short itemAmount = msg.getInputStream().readShort();

                            ItemTemplate invItem = null;
                            if (itemType == 7) {
                                invItem = (Prop) ItemTemplate.lookupB.get(String.valueOf(itemId));
                            }

                            if (invItem != null) {
                                byte variant = invItem.variant;
                                if (itemType != 3) {
                                    variant = 5;
                                }
                                templates[i] = new ItemTemplate(itemType, invItem.typeId, invItem.itemId, itemAmount,
                                        variant, invItem.level);
                            }
                        }
                        // The dialog is created once and then reused; each action-0 message
                        // reopens it with the new title and options and attaches it to the HUD.
                        if (ChoiceDialog.instance == null) {
                            ChoiceDialog.instance = new ChoiceDialog();
                        }

                        ChoiceDialog.instance.open(title, templates);
                        ChoiceDialog.instance.setChildren(GameMain.hud);

                        //**Khi hanh dong panel la 1.
                    } else if (panelAction == 1) {
                        // Open popups are closed first. The title string is then read and dropped.
                        GameMain.closeAllPopups();

                        int option = 0;
                        msg.getInputStream().readUTF();
                        short itemId = msg.getInputStream().readShort();
                        byte itemType = msg.getInputStream().readByte();
                        // The option is 1 only for a type-7 item with id 8; for everything else it
                        // is 0.
                        if (itemType == 7 && itemId == 8) {
                            option = 1;
                        }
                        short itemAmount = msg.getInputStream().readShort();

                        ItemTemplate invItem = null;
                        ItemTemplate selected = null;

                        if (itemType == 7) {
                            invItem = (Prop) ItemTemplate.lookupB.get(String.valueOf(itemId));
                        }

                        if (invItem != null) {
                            byte variant = invItem.variant;
                            if (itemType != 3) {
                                variant = 5;
                            }
                            selected = new ItemTemplate(itemType, invItem.typeId, invItem.itemId, itemAmount, variant,
                                    invItem.level);
                        }

                        if (ChoiceDialog.instance == null) {
                            ChoiceDialog.instance = new ChoiceDialog();
                        }

                        // selectOption runs only when the prototype is found; otherwise the dialog
                        // is created if needed and left unchanged.
                        if (selected != null) {
                            ChoiceDialog.instance.selectOption(selected, (byte) option);
                        }

                        //**Khi hanh dong panel la 2.
                    } else if (panelAction == 2) {
                        // Action 2 only shows the server text.
                        String message = msg.getInputStream().readUTF();
                        GameMain.showMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

}
