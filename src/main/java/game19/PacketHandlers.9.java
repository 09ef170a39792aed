/*
 * Decodes server packets for four client screens: item crafting, equipment upgrading, the shop,
 * and the item-action and selection panels. Each handler first reads a command byte from the
 * packet's input stream and picks one branch. The branch then reads its fields in a fixed order
 * and writes the results into static shared state: CraftWindow.instance and CraftWindow.slotItems,
 * ShopData.instance, sellList and buyList, ActionSlot.instance65, and SelectionDialog.instance.
 * Exceptions are caught inside each handler, so a malformed packet stops partway and keeps
 * whatever state was already assigned. Several branches expect an earlier packet to have set up a
 * window or list.
 */
package game19;

/**
 * Processes received network packets and updates the game state accordingly.
 */
public final class PacketHandlers extends UiRenderer {

    /**
     * Static, so every handler and instance shares one value. Command 1 of the two craft handlers
     * and command 4 of handleShopUpdate overwrite it with a short read from the packet.
     */
    private static short cx;

    /*
     * Handles item crafting updates.
     */
    public final void handleItemUpdate3(PacketStream p) {
        // Any read failure, such as the stream ending early, or a null lookup is caught and
        // printed at the bottom. Slots and fields assigned before the failure keep their new
        // values.
        try {
            // Only the commands 0 to 7 and 14 have branches. Any other value does nothing beyond
            // the lazy window creation just below.
            byte command = p.getInputStream().readByte();
            // Initializes the `CraftWindow` if it's not already.
            if (command != 7 && CraftWindow.instance == null) {
                // Commands 2, 3, 5, 6 and 14 dereference CraftWindow.instance, so this keeps them
                // off a null window. Command 7 is excluded because it always builds its own
                // window. The mode byte 15 differs from the 18 used by handleEquipUpdate.
                CraftWindow.instance = new CraftWindow((byte) 15, -1);
            }
            // A command of 0 is a message.
            if (command == 0) {
                String message = p.getInputStream().readUTF();
                GameMain.showMessage(message);
            } else if (command == 1) {
                // Creates a question dialog.
                String question = p.getInputStream().readUTF();
                // The layout after the question is int silver, short yen, then a short stored in
                // the static cx. The reads must stay in this order.
                int silver = p.getInputStream().readInt();
                short yen = p.getInputStream().readShort();
                cx = p.getInputStream().readShort();
                ObjectList buttons = new ObjectList();
                // A price button is added only for an amount above zero. For example, silver 500
                // and yen 0 gives a "500" button and a close button. If both amounts are zero,
                // only the close button remains.
                if (silver > 0) {
                    MenuItem btnGold = new MenuItem(new StringBuffer().append(silver).toString(), 12, 1, this);
                    btnGold.setFontAt(UiRenderer.fontSet80, 1, 0, 0);
                    buttons.add(btnGold);
                }
                if (yen > 0) {
                    // Both price buttons use id 12 and differ only in the next argument, 1 for
                    // silver and 2 for yen, so handling code can tell them apart.
                    MenuItem btnYen = new MenuItem(new StringBuffer().append(yen).toString(), 12, 2, this);
                    btnYen.setFontAt(UiRenderer.fontSet80, 1, 1, 0);
                    buttons.add(btnYen);
                }
                MenuItem btnClose = new MenuItem(GameStrings.closeLabel, 1, 0, this);
                buttons.add(btnClose);
                GameMain.showChoice(question, buttons, false);
            }
            // A command of 2 sets the upgrade status to "success".
            else if (command == 2) {
                String annouce = p.getInputStream().readUTF();
                // The announcement string is stored as the window's soundKey. Phase 1 here and
                // phase 2 in command 3 mark the two outcomes.
                CraftWindow.instance.soundKey = annouce;
                CraftWindow.instance.phase = 1;
            }
            // A command of 3 sets the upgrade status to "failure".
            else if (command == 3) {
                String annouce = p.getInputStream().readUTF();
                CraftWindow.instance.soundKey = annouce;
                CraftWindow.instance.phase = 2;
            }
            // A command of 4 fills the main item and material slots.
            else if (command == 4) {
                // The layout is a short main item id, then two pairs of short material id and
                // short quantity. These fill slots 0, 4 and 5.
                short placeA = p.getInputStream().readShort();
                // The lookup is limited to kind-3 entries of Hero.inventoryA. If none matches,
                // slot 0 is not cleared and keeps whatever it held before.
                Item x = Item.findByKindAndId((byte) 3, placeA, Hero.inventoryA);
                if (x != null) {
                    // A new Item with quantity 1 is stored, not the inventory entry itself.
                    Item equip = new Item((byte) 3, x.typeId, x.itemId, (short) 1, x.category, x.enhanceLevel);
                    CraftWindow.slotItems[0] = equip;
                }
                placeA = p.getInputStream().readShort();
                short num = p.getInputStream().readShort();
                // descCache is keyed by the id's decimal text, so id 12 looks up "12". A missing
                // entry leaves tq1 null, and the next line throws. That is caught below, so slot 4
                // and slot 5 stay unset and the rest of the packet goes unread.
                Item tq1 = (Turret) Item.descCache.get(String.valueOf(placeA));
                Item heal = new Item((byte) 7, tq1.itemId, placeA);
                // Unlike the main item, the material slot shows the quantity sent by the server.
                heal.quantity = num;
                CraftWindow.slotItems[4] = heal;
                // placeA and num are reused for the second material pair, which goes into slot 5.
                placeA = p.getInputStream().readShort();
                num = p.getInputStream().readShort();
                tq1 = (Turret) Item.descCache.get(String.valueOf(placeA));
                heal = new Item((byte) 7, tq1.itemId, placeA);
                heal.quantity = num;
                CraftWindow.slotItems[5] = heal;
            }
            // A command of 5 sets a slot with an item.
            else if (command == 5) {
                // The layout is a flag byte, then a short id. The id is read even when the flag is
                // 0 and the slot is only cleared.
                byte indexSlot = p.getInputStream().readByte();
                short posk = p.getInputStream().readShort();
                if (indexSlot == 0) {
                    CraftWindow.slotItems[1] = null;
                    CraftWindow.bonusScale = 1;
                } else {
                    Item y = Item.findByKindAndId((byte) 7, posk, Hero.inventoryA);
                    if (y != null) {
                        // Tier 4 sets bonusScale to 10 and tier 2 sets it to 20. Any other tier
                        // keeps the previous value, so after a tier-4 item a tier-3 item still
                        // leaves 10. Only clearing the slot resets it to 1.
                        if (y.tier == 4) {
                            CraftWindow.bonusScale = 10;
                        } else if (y.tier == 2) {
                            CraftWindow.bonusScale = 20;
                        }
                        Item x = new Item((byte) 7, y.typeId, y.itemId, (short) 1, y.category, y.enhanceLevel);
                        CraftWindow.slotItems[1] = x;
                    }
                }
                // This runs after both filling and clearing, so the window recomputes its
                // selection whenever slot 1 changes.
                CraftWindow.instance.selectItem();
            }
            // A command of 6 sets another slot with an item.
            else if (command == 6) {
                byte indexSlot = p.getInputStream().readByte();
                short posk = p.getInputStream().readShort();
                // The extra count byte becomes the slot's quantity. Unlike command 5, this leaves
                // bonusScale alone.
                byte count = p.getInputStream().readByte();
                if (indexSlot == 0) {
                    CraftWindow.slotItems[2] = null;
                } else {
                    Item x = Item.findByKindAndId((byte) 7, posk, Hero.inventoryA);
                    if (x != null) {
                        Item y = new Item((byte) 7, x.typeId, x.itemId, (short) 1, x.category, x.enhanceLevel);
                        y.quantity = count;
                        CraftWindow.slotItems[2] = y;
                    }
                }
                CraftWindow.instance.selectItem();
            }
            // A command of 14 sets the third item slot.
            else if (command == 14) {
                // This is the same as command 5 for slot 3, but with no quantity and no bonusScale
                // change.
                byte index = p.getInputStream().readByte();
                short posk = p.getInputStream().readShort();
                if (index == 0) {
                    CraftWindow.slotItems[3] = null;
                } else {
                    Item x = Item.findByKindAndId((byte) 7, posk, Hero.inventoryA);
                    if (x != null) {
                        Item y = new Item((byte) 7, x.typeId, x.itemId, (short) 1, x.category, x.enhanceLevel);
                        CraftWindow.slotItems[3] = y;
                    }
                }
                CraftWindow.instance.selectItem();
            }
            // A command of 7 draws the CraftWindow.
            else if (command == 7) {
                // Command 7 always replaces any existing window with a new one and draws it onto
                // GameMain.hud.
                CraftWindow.instance = new CraftWindow((byte) 15, -1);
                CraftWindow.instance.drawPanel(GameMain.hud);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Handles equipment crafting updates.
     */
    public final void handleEquipUpdate(PacketStream p) {
        // The structure is the same as handleItemUpdate3, but windows are built in mode 18.
        // Commands 5 and 6 here carry an extra level byte each.
        try {
            byte command = p.getInputStream().readByte();
            if (command != 7 && CraftWindow.instance == null) {
                CraftWindow.instance = new CraftWindow((byte) 18, -1);
            }
            // A command of 0 is a message.
            if (command == 0) {
                String message = p.getInputStream().readUTF();
                GameMain.showMessage(message);
            }
            // A command of 7 draws the CraftWindow.
            else if (command == 7) {
                CraftWindow.instance = new CraftWindow((byte) 18, -1);
                CraftWindow.instance.drawPanel(GameMain.hud);
            }
            // A command of 4 fills the main item and material slots.
            else if (command == 4) {
                // The layout is a short main item id, a byte material count, that many pairs of
                // short id and short quantity, then int gold, int yen, int percent and a byte max
                // level.
                short placeA = p.getInputStream().readShort();
                Item x = Item.findByKindAndId((byte) 3, placeA, Hero.inventoryA);
                if (x != null) {
                    Item equip = new Item((byte) 3, x.typeId, x.itemId, (short) 1, x.category, x.enhanceLevel);
                    CraftWindow.slotItems[0] = equip;
                }
                int lenMaterial = p.getInputStream().readByte();
                // Materials fill slotItems from the end backwards: i = 1 writes the last index and
                // i = 2 the one before. With a 6-slot array and a count of 2, slots 5 and 4 are
                // filled. A zero or negative count skips the loop.
                for (int i = 1; i <= lenMaterial; i++) {
                    short posIndex = p.getInputStream().readShort();
                    short num = p.getInputStream().readShort();
                    // As in handleItemUpdate3, a missing descCache entry throws here. The packet
                    // is then abandoned before the money and level fields are read.
                    Item tq1 = (Turret) Item.descCache.get(String.valueOf(posIndex));
                    Item heal = new Item((byte) 7, tq1.itemId, posIndex);
                    heal.quantity = num;
                    CraftWindow.slotItems[CraftWindow.slotItems.length - i] = heal;
                }
                int gold = p.getInputStream().readInt();
                int yen = p.getInputStream().readInt();
                int percentSuccess = p.getInputStream().readInt();
                byte maxLevel = p.getInputStream().readByte();
                CraftWindow.instance.maxLevel = maxLevel;
                // Both levels are reset to 0 whenever a new main item arrives. Commands 6 and 5
                // set them again afterwards.
                CraftWindow.instance.baseLevel = 0;
                CraftWindow.instance.extraLevel = 0;
                // setStatBonuses is called on the class, not the instance, and receives the max
                // level together with the three ints in their read order.
                CraftWindow.setStatBonuses(maxLevel, gold, yen, percentSuccess);
                CraftWindow.instance.selectItem();
            }
            // A command of 1 shows a confirmation dialog.
            else if (command == 1) {
                String message = p.getInputStream().readUTF();
                // The confirmation message is followed by a short that overwrites the shared
                // static cx.
                cx = p.getInputStream().readShort();
                ObjectList buttons = new ObjectList();
                // The accept button uses id 18 and the close button uses id 1. Both pass this
                // handler as the last argument.
                MenuItem btnF1 = new MenuItem(GameStrings.acceptLabel, 18, 0, this);
                buttons.add(btnF1);
                MenuItem btnClose = new MenuItem(GameStrings.closeLabel, 1, 0, this);
                buttons.add(btnClose);
                GameMain.showChoice(message, buttons, false);
            }
            // A command of 2 sets the upgrade status to "success".
            else if (command == 2) {
                String annouce = p.getInputStream().readUTF();
                CraftWindow.instance.soundKey = annouce;
                CraftWindow.instance.phase = 1;
            }
            // A command of 3 sets the upgrade status to "failure".
            else if (command == 3) {
                String annouce = p.getInputStream().readUTF();
                CraftWindow.instance.soundKey = annouce;
                CraftWindow.instance.phase = 2;
            }
            // A command of 5 sets a slot with an item and its 'extraLevel'.
            else if (command == 5) {
                byte indexSlot = p.getInputStream().readByte();
                short posk = p.getInputStream().readShort();
                // Unlike command 5 in handleItemUpdate3, this layout has a count byte that becomes
                // the quantity. Filling the slot does not change bonusScale; only clearing resets
                // it to 1.
                byte count = p.getInputStream().readByte();
                if (indexSlot == 0) {
                    CraftWindow.slotItems[1] = null;
                    CraftWindow.bonusScale = 1;
                } else {
                    Item x = Item.findByKindAndId((byte) 7, posk, Hero.inventoryA);
                    if (x != null) {
                        Item y = new Item((byte) 7, x.typeId, x.itemId, (short) 1, x.category, x.enhanceLevel);
                        y.quantity = count;
                        CraftWindow.slotItems[1] = y;
                    }
                }
                // The trailing extraLevel byte is read even when the slot was cleared. The full
                // layout is flag, id, count, extraLevel.
                CraftWindow.instance.extraLevel = p.getInputStream().readByte();
                CraftWindow.instance.selectItem();
            }
            // A command of 6 sets another slot with an item and its 'baseLevel'.
            else if (command == 6) {
                byte indexSlot = p.getInputStream().readByte();
                short posk = p.getInputStream().readShort();
                byte count = p.getInputStream().readByte();
                if (indexSlot == 0) {
                    CraftWindow.slotItems[2] = null;
                } else {
                    Item x = Item.findByKindAndId((byte) 7, posk, Hero.inventoryA);
                    if (x != null) {
                        Item y = new Item((byte) 7, x.typeId, x.itemId, (short) 1, x.category, x.enhanceLevel);
                        y.quantity = count;
                        CraftWindow.slotItems[2] = y;
                    }
                }
                // The trailing baseLevel byte is read the same way, and the value is kept even
                // when slot 2 was cleared.
                CraftWindow.instance.baseLevel = p.getInputStream().readByte();
                CraftWindow.instance.selectItem();
                new StringBuffer().append(" valueBaoHiem = ").append(CraftWindow.instance.baseLevel);
            }
            // A command of 14 sets the third item slot.
            else if (command == 14) {
                // Slot 3 is set or cleared exactly as in handleItemUpdate3's command 14, with no
                // level byte.
                byte index = p.getInputStream().readByte();
                short posk = p.getInputStream().readShort();
                if (index == 0) {
                    CraftWindow.slotItems[3] = null;
                } else {
                    Item x = Item.findByKindAndId((byte) 7, posk, Hero.inventoryA);
                    if (x != null) {
                        Item y = new Item((byte) 7, x.typeId, x.itemId, (short) 1, x.category, x.enhanceLevel);
                        CraftWindow.slotItems[3] = y;
                    }
                }
                CraftWindow.instance.selectItem();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Handles trade-related packet updates.
     */
    public final void handleShopUpdate(PacketStream p) {
        // Commands 1, 3, 4 and 6 use ShopData.instance or its lists. They expect command 0 or
        // command 5 to have run first.
        try {
            // 'command' serves as a multi-purpose flag.
            byte command = p.getInputStream().readByte();
            // A command of 0 initializes the shop window.
            if (command == 0) {
                // The next byte is skipped.
                p.getInputStream().readByte();
                // Each equipment entry reads, in order: short typeId, UTF imei, UTF nameImage,
                // short idIcon and byte level.
                byte lenEquip = p.getInputStream().readByte();

                ObjectList lstEquip = new ObjectList();
                for (int i = 0; i < lenEquip; i++) {
                    short typeId = p.getInputStream().readShort();
                    String imei = p.getInputStream().readUTF();
                    String nameImage = p.getInputStream().readUTF();
                    short idIcon = p.getInputStream().readShort();
                    byte level = p.getInputStream().readByte();

                    new StringBuffer().append(typeId).append(" ").append(imei).append(" ").append(idIcon).append(" ").append(level);

                    // Equipment entries are built as Wall objects marked not usable, with the
                    // packet's level as enhanceLevel. Their description is added as text.
                    Item plane = new Wall(typeId, idIcon, imei, nameImage, null);
                    plane.isUsable = false;
                    plane.enhanceLevel = level;
                    plane.addText(plane.description);

                    // Labels the selected equipment with "equipped".
                    if (plane.typeId == Hero.maxLevel) {
                        plane.insertLine(GameStrings.equippedLabel, (byte) 4);
                        plane.category = (byte) 4;
                    }
                    // Labels other equipment with "owned".
                    else {
                        plane.insertLine(GameStrings.ownedLabel, (byte) 1);
                        plane.category = (byte) 1;
                    }
                    lstEquip.add(plane);
                }

                // Each consumable entry reads byte type, short typeId, short count, UTF imei and
                // short idIcon.
                byte lenConsume = p.getInputStream().readByte();
                ObjectList lstConsume = new ObjectList();
                for (int i = 0; i < lenConsume; i++) {
                    byte type = p.getInputStream().readByte();
                    short typeId = p.getInputStream().readShort();
                    short count = p.getInputStream().readShort();

                    String imei = p.getInputStream().readUTF();
                    short idIcon = p.getInputStream().readShort();
                    new StringBuffer().append(type).append(" ").append(typeId).append(" ").append(count).append(" ").append(imei).append(" ").append(idIcon);
                    // Type 4 becomes an Item2 with the packet count, and type 7 becomes a Turret
                    // rebuilt from the cached description. Entries of other types are still read
                    // from the stream but are left out of the list.
                    if (type == 4) {
                        Item2 turret = new Item2(type, typeId, idIcon, imei, (byte) 0);
                        turret.quantity = count;
                        lstConsume.add(turret);
                    } else if (type == 7) {
                        Item tq1 = (Turret) Item.descCache.get(String.valueOf(typeId));
                        // The new Turret takes its fields from the cached entry, except for the
                        // packet's count.
                        Turret heal = new Turret((byte) typeId, tq1.baseName, tq1.tier, (byte) tq1.itemId, count, tq1.x, tq1.weight, tq1.flagA);
                        lstConsume.add(heal);
                    }
                }
                // Initializes the shopping window.
                ShopData.instance = new ShopData(lstEquip, lstConsume);
                // Command 0 replaces any existing shop with a new instance built from both lists
                // and draws it at once.
                ShopData.instance.draw(GameMain.hud);
            }
            // A command of 1 updates a slot and the money values.
            else if (command == 1) {
                // The layout is byte actionType, short typeId, byte optionBuy, byte slot index and
                // byte flag, then int, short and int money values.
                byte actionType = p.getInputStream().readByte();
                short typeId = p.getInputStream().readShort();
                byte optionBuy = p.getInputStream().readByte();
                byte indexSlot = p.getInputStream().readByte();
                byte posk = p.getInputStream().readByte();
                new StringBuffer().append("nhan upgrade skin ").append(actionType).append(" ").append(typeId).append(" ").append(optionBuy).append(" posItem ").append(indexSlot).append(" ").append(posk);
                // The shop reuses CraftWindow.slotItems. A flag of 0 clears the slot at indexSlot.
                if (posk == 0) {
                    CraftWindow.slotItems[indexSlot] = null;
                } else {
                    Item x = null;
                    // Action type 105 is looked up in sellList, and any other type in buyList.
                    // Both lists come from command 5, so they must have arrived earlier.
                    if (actionType == 105) {
                        x = Item.findByKindAndId(actionType, typeId, ShopData.sellList);
                    } else {
                        x = Item.findByKindAndId(actionType, typeId, ShopData.buyList);
                    }
                    if (x != null) {
                        // The slot copy's kind is the packet's actionType, and its elementType
                        // holds optionBuy.
                        Item y = new Item(actionType, x.typeId, x.itemId, (short) 1, x.category, x.enhanceLevel);
                        y.elementType = optionBuy;
                        CraftWindow.slotItems[indexSlot] = y;
                    }
                }
                // This local int cx hides the static cx inside this block, so the shared field is
                // not changed here.
                int cx = p.getInputStream().readInt();
                short cy = p.getInputStream().readShort();
                int yen = p.getInputStream().readInt();
                new StringBuffer().append("set money ").append(cx).append(" ").append(cy).append(" ").append(yen);
                // The three money values are passed in read order, and the item and button views
                // are refreshed after the money changes.
                ShopData.setMoney(cx, cy, yen);
                ShopData.instance.refreshItems();
                ShopData.instance.refreshButtons();
            }
            // A command of 4 asks for confirmation for a buy/sell action.
            else if (command == 4) {
                String message = p.getInputStream().readUTF();
                // Here the static cx is assigned, because the local from command 1 is not in scope
                // in this block.
                cx = p.getInputStream().readShort();
                new StringBuffer().append(cx).append(" ").append(message);
                ObjectList buttons = new ObjectList();
                // Accept sends id 15 to ShopData.instance, while close sends id 1 to this handler.
                MenuItem btnAccept = new MenuItem(GameStrings.acceptLabel, 15, 0, ShopData.instance);
                buttons.add(btnAccept);
                MenuItem btnClose = new MenuItem(GameStrings.closeLabel, 1, 0, this);
                buttons.add(btnClose);
                GameMain.showChoice(message, buttons, false);
            }
            // A command of 3 reports the result of a trade.
            else if (command == 3) {
                // The layout is a result byte, a short, a byte and a UTF text. Only the result and
                // the text are used; the middle two fields are read to keep the stream in order.
                byte BUY_SUCC = p.getInputStream().readByte();
                short namTien = p.getInputStream().readShort();
                byte loaiTienXuTri = p.getInputStream().readByte();
                String text = p.getInputStream().readUTF();
                new StringBuffer().append("ACTION_SUCC ").append(BUY_SUCC).append(" ").append(namTien).append(" ").append(loaiTienXuTri).append(" ").append(text);
                ShopData.instance.text = text;
                // A result of 0 sets state 1, and any other value sets state 2.
                if (BUY_SUCC == 0) {
                    ShopData.instance.state = 1;
                } else {
                    ShopData.instance.state = 2;
                }
            }
            // A command of 5 stores the shop's item lists.
            else if (command == 5) {
                // The packet layout is the same as command 0. Here the equipment list goes into
                // the static sellList and the consumables into buyList, with no window created or
                // drawn.
                p.getInputStream().readByte();
                byte lenEquip = p.getInputStream().readByte();
                ObjectList lstEquip = new ObjectList();
                for (int i = 0; i < lenEquip; i++) {
                    short typeId = p.getInputStream().readShort();
                    String imei = p.getInputStream().readUTF();
                    String nameImage = p.getInputStream().readUTF();
                    short idIcon = p.getInputStream().readShort();
                    byte level = p.getInputStream().readByte();

                    new StringBuffer().append(typeId).append(" ").append(imei).append(" ").append(idIcon).append(" ").append(level);
                    Item plane = new Wall(typeId, idIcon, imei, nameImage, null);
                    plane.isUsable = false;
                    plane.enhanceLevel = level;
                    plane.addText(plane.description);
                    if (plane.typeId == Hero.maxLevel) {
                        plane.insertLine(GameStrings.equippedLabel, (byte) 4);
                        plane.category = (byte) 4;
                    } else {
                        plane.insertLine(GameStrings.ownedLabel, (byte) 1);
                        plane.category = (byte) 1;
                    }
                    lstEquip.add(plane);
                }

                byte lenConsume = p.getInputStream().readByte();
                ObjectList lstConsume = new ObjectList();
                for (int i = 0; i < lenConsume; i++) {
                    byte type = p.getInputStream().readByte();
                    short typeId = p.getInputStream().readShort();
                    short count = p.getInputStream().readShort();

                    String imei = p.getInputStream().readUTF();
                    short idIcon = p.getInputStream().readShort();
                    new StringBuffer().append(typeId).append(" ").append(count).append(" ").append(imei).append(" ").append(idIcon);

                    if (type == 4) {
                        Item2 turret = new Item2(type, typeId, idIcon, imei, (byte) 0);
                        turret.quantity = count;
                        lstConsume.add(turret);
                    } else if (type == 7) {
                        Item tq1 = (Turret) Item.descCache.get(String.valueOf(typeId));
                        Turret heal = new Turret((byte) typeId, tq1.baseName, tq1.tier, (byte) tq1.itemId, count, tq1.x, tq1.weight, tq1.flagA);
                        lstConsume.add(heal);
                    }
                }
                ShopData.sellList = lstEquip;
                ShopData.buyList = lstConsume;
            }
            // A command of 6 sets the luck value.
            else if (command == 6) {
                // The single luck byte is stored on the current ShopData.instance.
                ShopData.instance.mayValue = p.getInputStream().readByte();
                new StringBuffer().append("valueMayMan ").append(ShopData.instance.mayValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Handles item and equipment panel updates.
     */
    public static void handleItemPanelUpdate(PacketStream p) {
        // The method is static, so unlike the other handlers it cannot pass this. It dispatches
        // first on the command byte, then on an action byte.
        byte command;
        try {
            // 'command' serves as a multi-purpose flag.
            command = p.getInputStream().readByte();
            if (command == 0) {
                try {
                    byte action = p.getInputStream().readByte();
                    // The action slot is created lazily for every action except 3, which always
                    // builds a new one.
                    if (action != 3 && ActionSlot.instance65 == null) {
                        ActionSlot.instance65 = new ActionSlot((byte) 0);
                    }
                    if (action == 0) {
                        // The layout is a short id, a byte kind and a short value. The value
                        // becomes the new Item's fourth constructor argument, the position other
                        // calls fill with 1 or a count.
                        short namTien = p.getInputStream().readShort();
                        byte type = p.getInputStream().readByte();
                        short typeId = p.getInputStream().readShort();
                        Item x = Item.findByKindAndId(type, namTien, Hero.inventoryA);
                        if (x != null) {
                            byte category = x.category;
                            // Only kind 3 keeps the inventory item's category; any other kind is
                            // forced to 5. For example, kind 7 gives category 5.
                            if (type != 3) {
                                category = 5;
                            }
                            Item y = new Item(type, x.typeId, x.itemId, typeId, category, x.enhanceLevel);
                            CraftWindow.slotItems[0] = y;
                            // Slot 1 is cleared together with the new slot 0, so a stale second
                            // item never pairs with a new first item.
                            CraftWindow.slotItems[1] = null;
                        }
                        return;
                    }
                    if (action == 1) {
                        String text = p.getInputStream().readUTF();
                        ActionSlot.instance65.text = text;

                        short catId = p.getInputStream().readShort();
                        byte type = p.getInputStream().readByte();
                        short typeId = p.getInputStream().readShort();
                        Item x = Item.findByKindAndId(type, catId, Hero.inventoryA);
                        if (x != null) {
                            byte category = x.category;
                            if (type != 3) {
                                category = 5;
                            }
                            // This uses the found item's own kind rather than the packet's type.
                            // Selectable marking and state 1 are applied only when the item is
                            // found.
                            Item y = new Item(x.kind, x.typeId, x.itemId, typeId, category, x.enhanceLevel);
                            CraftWindow.slotItems[1] = y;
                            CraftWindow.slotItems[1].isSelectable = true;
                            ActionSlot.instance65.state = 1;
                        }
                        return;
                    } else if (action == 3) {
                        ActionSlot.instance65 = new ActionSlot((byte) 0);
                        ActionSlot.instance65.draw(GameMain.hud);
                        return;
                    } else if (action == 2) {
                        String message = p.getInputStream().readUTF();
                        GameMain.showMessage(message);
                        return;
                    }
                } catch (Exception e) {
                    // Unlike the other handlers, this inner catch returns without printing
                    // anything.
                    return;
                }
                return;
            } else if (command == 1) {
                try {
                    byte action = p.getInputStream().readByte();
                    if (action == 0) {
                        String message = p.getInputStream().readUTF();
                        // The byte count sets the array length. Every slot starts as an empty
                        // Item, so unmatched entries stay placeholders rather than null.
                        int count = p.getInputStream().readByte();
                        Item[] itemArray = new Item[count];
                        for (int i = 0; i < count; i++) {
                            itemArray[i] = new Item();
                            short typeId = p.getInputStream().readShort();
                            byte type = p.getInputStream().readByte();
                            short intent = p.getInputStream().readShort();
                            Turret turret = null;
                            // Only kind 7 is looked up. Because of that, any turret found here
                            // always gets category 5 in the check below.
                            if (type == 7) {
                                turret = (Turret) Item.descCache.get(String.valueOf(typeId));
                            }
                            if (turret != null) {
                                byte category = turret.category;
                                if (type != 3) {
                                    category = 5;
                                }
                                itemArray[i] = new Item(type, turret.typeId, turret.itemId, intent, category, turret.enhanceLevel);
                            }
                        }
                        // The selection dialog is created on first use, then reloaded with the
                        // message and items and drawn.
                        if (SelectionDialog.instance == null) {
                            SelectionDialog.instance = new SelectionDialog();
                        }
                        SelectionDialog.instance.setup(message, itemArray);
                        SelectionDialog.instance.drawPanel(GameMain.hud);
                        return;
                    } else if (action == 1) {
                        // Screens are cleared before reading. The leading UTF string is read and
                        // discarded.
                        GameMain.clearScreens();
                        p.getInputStream().readUTF();
                        short typeId = p.getInputStream().readShort();
                        byte type = p.getInputStream().readByte();
                        byte isKit = 0;
                        // isKit becomes 1 only for kind 7 with typeId 8, and 0 in every other
                        // case.
                        if (type == 7 && typeId == 8) {
                            isKit = 1;
                        }
                        short count = p.getInputStream().readShort();
                        Turret turret = null;
                        Item y = null;
                        if (type == 7) {
                            turret = (Turret) Item.descCache.get(String.valueOf(typeId));
                        }

                        if (turret != null) {
                            byte category = turret.category;
                            if (type != 3) {
                                category = 5;
                            }
                            y = new Item(type, turret.typeId, turret.itemId, count, category, turret.enhanceLevel);
                        }
                        // The dialog is created even when no item could be built, but setMainItem
                        // runs only if the lookup succeeded.
                        if (SelectionDialog.instance == null) {
                            SelectionDialog.instance = new SelectionDialog();
                        }
                        if (y != null) {
                            SelectionDialog.instance.setMainItem(y, isKit);
                        }
                        return;
                    } else if (action == 2) {
                        String message = p.getInputStream().readUTF();
                        GameMain.showMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // The outer catch also returns silently, so a failure reading the command byte leaves
            // no trace.
            return;
        }
    }
}
