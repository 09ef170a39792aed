/*
 * Decodes server packets from a DataBuffer's input stream into client UI state for a building
 * panel, a shop, a craft panel and an item dialog. Each handler reads one leading action byte and
 * then reads exactly the fields that action carries, in wire order, so any change to read order or
 * field width misaligns every later read. State passes through static fields shared with other
 * classes: BuildingPanel2.instance and slotItems, ShopData's instance and item lists,
 * CraftPanel.instance, ItemDialog.instance, and cachedZ here. Exceptions are caught inside each
 * handler, so a malformed packet stops only its own processing, leaving any slot writes already
 * made in place.
 */
package game16;

/**
 * Extends Draw so the handlers can pass this as the Draw argument when they build dialog Widgets.
 */
public final class PacketHandler
extends Draw {
    /**
     * Static, so it is shared by all instances and overwritten by each prompt packet that carries
     * it (equip action 1, insurance action 1, shop action 4).
     */
    private static short cachedZ;

    /**
     * Reads the action byte and dispatches on it. For any action other than 7 it first makes sure
     * BuildingPanel2.instance exists, built with 15 and -1, so actions that write instance fields
     * do not hit a null panel. Action 7 always replaces the panel with a fresh one and opens it.
     * Action values not listed below read nothing further and return.
     */
    public final void handleEquipUpdate(DataBuffer data) {
        try {
            byte action;
            // Action 7 is excluded because it builds and opens its own new panel, so lazy creation
            // here would only be thrown away.
            if ((action = data.getDataIn().readByte()) != 7 && BuildingPanel2.instance == null) {
                BuildingPanel2.instance = new BuildingPanel2((byte)15, -1);
            }
            // Action 0 only shows a notice, but the panel has still been created by the step
            // above.
            if (action == 0) {
                GameCanvas2.showNotice(data.getDataIn().readUTF());
                return;
            }
            // Builds a choice dialog with up to two price buttons followed by Close. Example:
            // crystal 500 and gem 0 yields a "500" button (12, 1) using sprite frame 0, then
            // Close. With both prices at 0 only Close is shown.
            if (action == 1) {
                Widget buttonClose;
                Widget buttonUpgrade;
                String message = data.getDataIn().readUTF();
                int crystal = data.getDataIn().readInt();
                short gem = data.getDataIn().readShort();
                // Read after the two prices; the wire order is message, int, short, short.
                cachedZ = data.getDataIn().readShort();
                ItemList buttons = new ItemList();
                if (crystal > 0) {
                    buttonUpgrade = new Widget(new StringBuilder(String.valueOf(crystal)).toString(), 12, 1, (Draw)this);
                    buttonUpgrade.setSpriteWithFrames(sprite, 1, 0, 0);
                    buttons.add(buttonUpgrade);
                }
                if (gem > 0) {
                    // The gem button uses 2 as its third argument and frame 1 of the sprite, which
                    // separates it from the crystal button's 1 and frame 0.
                    buttonUpgrade = new Widget(new StringBuilder(String.valueOf(gem)).toString(), 12, 2, (Draw)this);
                    buttonUpgrade.setSpriteWithFrames(sprite, 1, 1, 0);
                    buttons.add(buttonUpgrade);
                }
                // Close is added last, so it always follows any price buttons.
                buttonClose = new Widget(UiText.CloseButton, 1, 0, this);
                buttons.add(buttonClose);
                GameCanvas2.showDialog(message, buttons, false);
                return;
            }
            // Actions 2 and 3 store the server text and set panel state 1 or 2 respectively; the
            // panel reacts to that state elsewhere.
            if (action == 2) {
                String message;
                message = data.getDataIn().readUTF();
                BuildingPanel2.instance.pendingMessage = message;
                BuildingPanel2.instance.state = 1;
                return;
            }
            if (action == 3) {
                String messgeNotEnoughMoney = data.getDataIn().readUTF();
                BuildingPanel2.instance.pendingMessage = messgeNotEnoughMoney;
                BuildingPanel2.instance.state = 2;
                return;
            }
            // Fills slot 0 with the main item and slots 4 and 5 with two materials. If the main
            // item is not found, slot 0 keeps its previous contents, but both materials are still
            // read so the stream stays aligned.
            if (action == 4) {
                Item tempTocmat;
                Item itemTemplate;
                short idItemTocmat = data.getDataIn().readShort();
                if ((tempTocmat = Item.findByType((byte)3, idItemTocmat, Player2.enemies)) != null) {
                    // Builds a new Item from the found one's key, image, subtype and level,
                    // passing 1 in the quantity position, so the slot holds a separate object
                    // rather than the player's own entry.
                    itemTemplate = new Item((byte)3, tempTocmat.key, tempTocmat.imageId, (short)1, tempTocmat.subType, tempTocmat.level);
                    BuildingPanel2.slotItems[0] = itemTemplate;
                }
                short idMaterial = data.getDataIn().readShort();
                short quantityMaterial = data.getDataIn().readShort();
                // spriteCache is keyed by the decimal string of the id. A missing entry makes
                // tempTocmat null, and the dereference on the next line throws, which the catch
                // below absorbs; a non-Tool value fails the cast the same way.
                tempTocmat = (Tool)Item.spriteCache.get(String.valueOf(idMaterial));
                itemTemplate = new Item((byte)7, tempTocmat.imageId, idMaterial);
                itemTemplate.count = quantityMaterial;
                BuildingPanel2.slotItems[4] = itemTemplate;
                // The same two locals are reused for the second material, read immediately after
                // the first.
                idMaterial = data.getDataIn().readShort();
                quantityMaterial = data.getDataIn().readShort();
                tempTocmat = (Tool)Item.spriteCache.get(String.valueOf(idMaterial));
                itemTemplate = new Item((byte)7, tempTocmat.imageId, idMaterial);
                itemTemplate.count = quantityMaterial;
                BuildingPanel2.slotItems[5] = itemTemplate;
                return;
            }
            // Slot 1 update. State 0 clears the slot and resets percentScale to 1. Otherwise a
            // type-7 item with minUse 4 sets percentScale to 10 and one with minUse 2 sets it to
            // 20; any other minUse leaves the previous scale. Example: minUse 2 gives 20.
            if (action == 5) {
                Item itemTemplate;
                byte state = data.getDataIn().readByte();
                short idGem = data.getDataIn().readShort();
                if (state == 0) {
                    BuildingPanel2.slotItems[1] = null;
                    BuildingPanel2.percentScale = 1;
                } else if ((itemTemplate = Item.findByType((byte)7, idGem, Player2.enemies)) != null) {
                    if (itemTemplate.minUse == 4) {
                        BuildingPanel2.percentScale = 10;
                    } else if (itemTemplate.minUse == 2) {
                        BuildingPanel2.percentScale = 20;
                    }
                    Item tool = new Item((byte)7, itemTemplate.key, itemTemplate.imageId, (short)1, itemTemplate.subType, itemTemplate.level);
                    BuildingPanel2.slotItems[1] = tool;
                }
                // refreshSelection runs in both branches, even when the lookup found nothing and
                // the slot was left unchanged.
                BuildingPanel2.instance.refreshSelection();
                return;
            }
            if (action == 6) {
                Item itemTemplate;
                byte state = data.getDataIn().readByte();
                short idStone = data.getDataIn().readShort();
                // The quantity is a single signed byte, so the count it sets ranges from -128 to
                // 127.
                byte quantityStone = data.getDataIn().readByte();
                if (state == 0) {
                    BuildingPanel2.slotItems[2] = null;
                } else if ((itemTemplate = Item.findByType((byte)7, idStone, Player2.enemies)) != null) {
                    itemTemplate = new Item((byte)7, itemTemplate.key, itemTemplate.imageId, (short)1, itemTemplate.subType, itemTemplate.level);
                    itemTemplate.count = quantityStone;
                    BuildingPanel2.slotItems[2] = itemTemplate;
                }
                BuildingPanel2.instance.refreshSelection();
                return;
            }
            // Discards any existing panel and opens a new one over GameCanvas2.messageBox.
            if (action == 7) {
                BuildingPanel2.instance = new BuildingPanel2((byte)15, -1);
                BuildingPanel2.instance.open(GameCanvas2.messageBox);
                return;
            }
            // Action 14 puts a single-unit copy of the fuel item in slot 3, or clears that slot
            // when state is 0.
            if (action == 14) {
                Item itemTemplate;
                byte state = data.getDataIn().readByte();
                short idFuel = data.getDataIn().readShort();
                if (state == 0) {
                    BuildingPanel2.slotItems[3] = null;
                } else if ((itemTemplate = Item.findByType((byte)7, idFuel, Player2.enemies)) != null) {
                    Item tool = new Item((byte)7, itemTemplate.key, itemTemplate.imageId, (short)1, itemTemplate.subType, itemTemplate.level);
                    BuildingPanel2.slotItems[3] = tool;
                }
                BuildingPanel2.instance.refreshSelection();
                return;
            }
            return;
        }
        catch (Exception e) {
            // Any slot or panel fields assigned before the failure stay as written.
            e.printStackTrace();
            return;
        }
    }

    /**
     * Follows the same protocol shape as handleEquipUpdate but builds its panel with 18. Action 4
     * carries a variable number of materials plus four stats, action 1 offers Accept instead of
     * price buttons, and actions 5 and 6 each read an extra trailing byte into timeBonus or
     * timeBase.
     */
    public final void handleInsuranceUpdate(DataBuffer data) {
        try {
            byte action = data.getDataIn().readByte();
            if (action != 7 && BuildingPanel2.instance == null) {
                BuildingPanel2.instance = new BuildingPanel2((byte)18, -1);
            }
            if (action == 0) {
                GameCanvas2.showNotice(data.getDataIn().readUTF());
                return;
            }
            // Checked before the other actions, but the create-if-null step above has already
            // skipped action 7.
            if (action == 7) {
                BuildingPanel2.instance = new BuildingPanel2((byte)18, -1);
                BuildingPanel2.instance.open(GameCanvas2.messageBox);
                return;
            }
            if (action == 4) {
                Item tempTocmat;
                Item itemTemplate;
                int x;
                short idItemTocmat = data.getDataIn().readShort();
                if ((tempTocmat = Item.findByType((byte)3, idItemTocmat, Player2.enemies)) != null) {
                    itemTemplate = new Item((byte)3, tempTocmat.key, tempTocmat.imageId, (short)1, tempTocmat.subType, tempTocmat.level);
                    BuildingPanel2.slotItems[0] = itemTemplate;
                }
                // A count of zero or less runs no iterations and leaves the material slots
                // untouched.
                byte quantityResource = data.getDataIn().readByte();
                // materials fill the slots from the end of the array
                for (x = 1; x <= quantityResource; ++x) {
                    short idMaterial = data.getDataIn().readShort();
                    short quantityMaterial = data.getDataIn().readShort();
                    tempTocmat = (Tool)Item.spriteCache.get(String.valueOf(idMaterial));
                    itemTemplate = new Item((byte)7, tempTocmat.imageId, idMaterial);
                    itemTemplate.count = quantityMaterial;
                    // Example: with 2 materials and an 8-slot array, the first goes to index 7 and
                    // the second to index 6. A count larger than the array length produces a
                    // negative index, which throws and is caught.
                    BuildingPanel2.slotItems[BuildingPanel2.slotItems.length - x] = itemTemplate;
                }
                // x is reused for an int read after the loop. The values are read as int, int,
                // int, byte but passed to setStats with days first.
                x = data.getDataIn().readInt();
                int dataSend = data.getDataIn().readInt();
                int maxMoney = data.getDataIn().readInt();
                byte days = data.getDataIn().readByte();
                BuildingPanel2.instance.maxTime = days;
                // Both time parts are zeroed so that later actions 5 and 6 start from zero when
                // they set them.
                BuildingPanel2.instance.timeBase = 0;
                BuildingPanel2.instance.timeBonus = 0;
                BuildingPanel2.setStats(days, x, dataSend, maxMoney);
                BuildingPanel2.instance.refreshSelection();
                return;
            }
            if (action == 1) {
                Widget accept;
                Widget buttonClose;
                String message = data.getDataIn().readUTF();
                cachedZ = data.getDataIn().readShort();
                ItemList buttons = new ItemList();
                // Accept carries 18 and 0 with this as its Draw, and Close carries 1 and 0.
                accept = new Widget(UiText.AcceptButton, 18, 0, this);
                buttons.add(accept);
                buttonClose = new Widget(UiText.CloseButton, 1, 0, this);
                buttons.add(buttonClose);
                GameCanvas2.showDialog(message, buttons, false);
                return;
            }
            if (action == 2) {
                String message;
                message = data.getDataIn().readUTF();
                BuildingPanel2.instance.pendingMessage = message;
                BuildingPanel2.instance.state = 1;
                return;
            }
            if (action == 3) {
                String messgeNotEnoughMoney = data.getDataIn().readUTF();
                BuildingPanel2.instance.pendingMessage = messgeNotEnoughMoney;
                BuildingPanel2.instance.state = 2;
                return;
            }
            if (action == 5) {
                Item itemTemplate;
                byte state = data.getDataIn().readByte();
                short idHose = data.getDataIn().readShort();
                byte quantity = data.getDataIn().readByte();
                // State 0 also resets percentScale to 1, as in the equip handler, but a non-zero
                // state does not change the scale here.
                if (state == 0) {
                    BuildingPanel2.slotItems[1] = null;
                    BuildingPanel2.percentScale = 1;
                } else if ((itemTemplate = Item.findByType((byte)7, idHose, Player2.enemies)) != null) {
                    itemTemplate = new Item((byte)7, itemTemplate.key, itemTemplate.imageId, (short)1, itemTemplate.subType, itemTemplate.level);
                    itemTemplate.count = quantity;
                    BuildingPanel2.slotItems[1] = itemTemplate;
                }
                // Read after the slot update in both branches; this trailing byte must be consumed
                // whatever the state is.
                BuildingPanel2.instance.timeBonus = data.getDataIn().readByte();
                BuildingPanel2.instance.refreshSelection();
                return;
            }
            if (action == 6) {
                Item s;
                byte state = data.getDataIn().readByte();
                short idSoil = data.getDataIn().readShort();
                byte quantitySoil = data.getDataIn().readByte();
                if (state == 0) {
                    BuildingPanel2.slotItems[2] = null;
                } else if ((s = Item.findByType((byte)7, idSoil, Player2.enemies)) != null) {
                    s = new Item((byte)7, s.key, s.imageId, (short)1, s.subType, s.level);
                    s.count = quantitySoil;
                    BuildingPanel2.slotItems[2] = s;
                }
                // The trailing byte becomes timeBase whether or not the soil lookup succeeded.
                BuildingPanel2.instance.timeBase = data.getDataIn().readByte();
                BuildingPanel2.instance.refreshSelection();
                new StringBuilder(" valueBaoHiem = ").append((int)BuildingPanel2.instance.timeBase);
                return;
            }
            // Same slot-3 logic as action 14 in handleEquipUpdate.
            if (action == 14) {
                Item nguyenLieu;
                byte state = data.getDataIn().readByte();
                short idFuel = data.getDataIn().readShort();
                if (state == 0) {
                    BuildingPanel2.slotItems[3] = null;
                } else {
                    Item itemTemplate;
                    if ((itemTemplate = Item.findByType((byte)7, idFuel, Player2.enemies)) != null) {
                        nguyenLieu = new Item((byte)7, itemTemplate.key, itemTemplate.imageId, (short)1, itemTemplate.subType, itemTemplate.level);
                        BuildingPanel2.slotItems[3] = nguyenLieu;
                    }
                }
                BuildingPanel2.instance.refreshSelection();
                return;
            }
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Dispatches shop packets: action 0 builds both item lists and opens a new shop, 5 rebuilds
     * the lists into ShopData's static fields without opening anything, 1 updates a slot and the
     * money figures, 4 shows a confirm dialog, 3 stores a result, and 6 stores a single byte.
     * Actions 1, 3, 4 and 6 use ShopData.instance, which an earlier action 0 must have created;
     * otherwise the null dereference is caught below.
     */
    public final void handleShopPacket(DataBuffer data) {
        try {
            byte action = data.getDataIn().readByte();
            if (action == 0) {
                // A leading byte is read and discarded so that the next read is the list count.
                data.getDataIn().readByte();
                byte dataBuyItems = data.getDataIn().readByte();
                ItemList itemList = new ItemList();
                int i = 0;
                // Each buy entry is short id, UTF name, UTF description, short price and a byte
                // that becomes the item level.
                while (i < dataBuyItems) {
                    short idItem = data.getDataIn().readShort();
                    String name = data.getDataIn().readUTF();
                    String shortDescription = data.getDataIn().readUTF();
                    short price = data.getDataIn().readShort();
                    byte skinAnhHuong = data.getDataIn().readByte();
                    // debug text, built but never printed
                    new StringBuilder(String.valueOf(idItem)).append(" ").append(name).append(" ").append(price).append(" ").append((int)skinAnhHuong);
                    Item itemTemplate2 = new Crop(idItem, price, name, shortDescription, null);
                    itemTemplate2.compact = false;
                    itemTemplate2.level = skinAnhHuong;
                    itemTemplate2.addWrappedText(itemTemplate2.description);
                    // An entry whose key equals Player2.lootId gets the equipped label and subType
                    // 4, and every other entry gets the owned label and subType 1. Example: lootId
                    // 3 marks only entry 3 as equipped.
                    if (itemTemplate2.key == Player2.lootId) {
                        itemTemplate2.insertLine(UiText.EquippedLabel, (byte)4);
                        itemTemplate2.subType = 4;
                    } else {
                        itemTemplate2.insertLine(UiText.OwnedLabel, (byte)1);
                        itemTemplate2.subType = 1;
                    }
                    itemList.add(itemTemplate2);
                    ++i;
                }
                byte dataSellItems = data.getDataIn().readByte();
                ItemList dataToSend = new ItemList();
                // Each sell entry is byte type, short id, short price, UTF name and short subType.
                // Only types 4 and 7 are added; entries of other types are still read in full,
                // keeping the stream aligned, and are then dropped.
                for (i = 0; i < dataSellItems; ++i) {
                    String name;
                    short price;
                    short idItem;
                    byte type = data.getDataIn().readByte();
                    idItem = data.getDataIn().readShort();
                    price = data.getDataIn().readShort();
                    name = data.getDataIn().readUTF();
                    short subType = data.getDataIn().readShort();
                    new StringBuilder(String.valueOf(type)).append(" ").append(idItem).append(" ").append(price).append(" ").append(name).append(" ").append(subType);
                    if (type == 4) {
                        ItemTemplate itemTemplate3 = new ItemTemplate(type, idItem, subType, name, (byte)0);
                        // For type 4 the short read into price is stored as the count.
                        itemTemplate3.count = price;
                        dataToSend.add(itemTemplate3);
                        continue;
                    }
                    if (type != 7) continue;
                    Item range = (Tool)Item.spriteCache.get(String.valueOf(idItem));
                    // A type-7 entry copies its name, minUse, image and options from the cached
                    // Tool and uses the packet's price. The id and image are narrowed to byte.
                    Tool itemTemplate4 = new Tool((byte)idItem, range.name, range.minUse, (byte)range.imageId, price, range.bonus, range.variant, range.option);
                    dataToSend.add(itemTemplate4);
                }
                // Replaces any previous shop instance and opens the new one.
                ShopData.instance = new ShopData(itemList, dataToSend);
                ShopData.instance.open(GameCanvas2.messageBox);
            } else if (action == 1) {
                byte type = data.getDataIn().readByte();
                short idItem = data.getDataIn().readShort();
                byte quantity = data.getDataIn().readByte();
                byte pos = data.getDataIn().readByte();
                byte state = data.getDataIn().readByte();
                new StringBuilder("nhan upgrade skin ").append((int)type).append(" ").append(idItem).append(" ").append((int)quantity).append(" posItem ").append((int)pos).append(" ").append((int)state);
                if (state == 0) {
                    BuildingPanel2.slotItems[pos] = null;
                } else {
                    Item iBuyItem;
                    if (type == 105) {
                        iBuyItem = Item.findByType(type, idItem, ShopData.buyItems);
                    } else {
                        iBuyItem = Item.findByType(type, idItem, ShopData.sellItems);
                    }
                    if (iBuyItem != null) {
                        iBuyItem = new Item(type, iBuyItem.key, iBuyItem.imageId, (short)1, iBuyItem.subType, iBuyItem.level);
                        // The quantity goes into mode, not count, unlike the building-panel slots.
                        iBuyItem.mode = quantity;
                        BuildingPanel2.slotItems[pos] = iBuyItem;
                    }
                }
                // These three values are read after every slot update, cleared or filled, and are
                // passed to setMoney in read order.
                int isEnable = data.getDataIn().readInt();
                short canSell = data.getDataIn().readShort();
                int totalPrice = data.getDataIn().readInt();
                new StringBuilder("set money ").append(isEnable).append(" ").append((int)canSell).append(" ").append(totalPrice);
                ShopData.setMoney(isEnable, canSell, totalPrice);
                ShopData.instance.refresh();
                ShopData.instance.updateHint();
            } else if (action == 4) {
                String message = data.getDataIn().readUTF();
                cachedZ = data.getDataIn().readShort();
                new StringBuilder(String.valueOf(cachedZ)).append(" ").append(message);
                ItemList buttons = new ItemList();
                // Accept carries 15 and 0 and is bound to ShopData.instance, while Close is bound
                // to this handler.
                Widget accept = new Widget(UiText.AcceptButton, 15, 0, ShopData.instance);
                buttons.add(accept);
                Widget buttonClose = new Widget(UiText.CloseButton, 1, 0, this);
                buttons.add(buttonClose);
                GameCanvas2.showDialog(message, buttons, false);
            } else if (action == 3) {
                // Only isTrue and the message affect state: 0 gives state 1 and any other value
                // gives state 2. The short and the second byte are read only to keep the stream
                // aligned.
                byte isTrue = data.getDataIn().readByte();
                short cuppingCrystal = data.getDataIn().readShort();
                byte mayMan = data.getDataIn().readByte();
                String messageDone = data.getDataIn().readUTF();
                new StringBuilder("ACTION_SUCC ").append((int)isTrue).append(" ").append(cuppingCrystal).append(" ").append((int)mayMan).append(" ").append(messageDone);
                ShopData.instance.message = messageDone;
                if (isTrue == 0) {
                    ShopData.instance.state = 1;
                } else {
                    ShopData.instance.state = 2;
                }
            } else if (action == 5) {
                // Same layout as action 0, but the first list goes to ShopData.buyItems and the
                // second to ShopData.sellItems, which action 1 searches later.
                data.getDataIn().readByte();
                byte dataSellItems = data.getDataIn().readByte();
                ItemList buyItems = new ItemList();
                int i = 0;
                while (i < dataSellItems) {
                    short idItem = data.getDataIn().readShort();
                    String name = data.getDataIn().readUTF();
                    String shortDescription = data.getDataIn().readUTF();
                    short price = data.getDataIn().readShort();
                    byte skinAnhHuong = data.getDataIn().readByte();
                    new StringBuilder(String.valueOf(idItem)).append(" ").append(name).append(" ").append(price).append(" ").append((int)skinAnhHuong);
                    Item iShopItem = new Crop(idItem, price, name, shortDescription, null);
                    iShopItem.compact = false;
                    iShopItem.level = skinAnhHuong;
                    iShopItem.addWrappedText(iShopItem.description);
                    if (iShopItem.key == Player2.lootId) {
                        iShopItem.insertLine(UiText.EquippedLabel, (byte)4);
                        iShopItem.subType = 4;
                    } else {
                        iShopItem.insertLine(UiText.OwnedLabel, (byte)1);
                        iShopItem.subType = 1;
                    }
                    buyItems.add(iShopItem);
                    ++i;
                }
                byte dataBuyItems = data.getDataIn().readByte();
                ItemList sellItems = new ItemList();
                for (i = 0; i < dataBuyItems; ++i) {
                    short subType;
                    short quantity;
                    short idItem;
                    byte type = data.getDataIn().readByte();
                    idItem = data.getDataIn().readShort();
                    quantity = data.getDataIn().readShort();
                    String name = data.getDataIn().readUTF();
                    subType = data.getDataIn().readShort();
                    new StringBuilder(String.valueOf(idItem)).append(" ").append(quantity).append(" ").append(name).append(" ").append(subType);
                    if (type == 4) {
                        ItemTemplate itemTemplate = new ItemTemplate(type, idItem, subType, name, (byte)0);
                        itemTemplate.count = quantity;
                        sellItems.add(itemTemplate);
                        continue;
                    }
                    if (type != 7) continue;
                    Item range = (Tool)Item.spriteCache.get(String.valueOf(idItem));
                    Tool itemTemplate = new Tool((byte)idItem, range.name, range.minUse, (byte)range.imageId, quantity, range.bonus, range.variant, range.option);
                    sellItems.add(itemTemplate);
                }
                ShopData.buyItems = buyItems;
                ShopData.sellItems = sellItems;
            } else if (action == 6) {
                // The byte is stored directly on the open shop instance.
                byte mayMan = data.getDataIn().readByte();
                ShopData.instance.mayManValue = mayMan;
                new StringBuilder("valueMayMan ").append((int)ShopData.instance.mayManValue);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Static dispatcher. A first byte of 0 drives the craft panel and building slots 0 and 1, and
     * 1 drives ItemDialog; any other value is ignored. The inner handler for 0 swallows exceptions
     * silently, while the one for 1 prints the trace.
     */
    public static void handleItemListPacket(DataBuffer data) {
        try {
            byte UPGRADE_TYPE = data.getDataIn().readByte();
            if (UPGRADE_TYPE == 0) {
                try {
                    byte state = data.getDataIn().readByte();
                    Item itemUpgrade = null;
                    // State 3 is excluded because it creates and opens its own panel.
                    if (state != 3 && CraftPanel.instance == null) {
                        CraftPanel.instance = new CraftPanel((byte)0);
                    }
                    // State 0 puts a copy of the found item, with the packet's quantity, in slot 0
                    // and empties slot 1. The subtype is kept only when the packet type is 3;
                    // otherwise it becomes 5. Example: a type-7 item gets subtype 5.
                    if (state == 0) {
                        short idItem = data.getDataIn().readShort();
                        byte type = data.getDataIn().readByte();
                        short quantity = data.getDataIn().readShort();
                        itemUpgrade = Item.findByType(type, idItem, Player2.enemies);
                        if (itemUpgrade != null) {
                            itemUpgrade = new Item(type, itemUpgrade.key, itemUpgrade.imageId, quantity, type == 3 ? itemUpgrade.subType : 5, itemUpgrade.level);
                            BuildingPanel2.slotItems[0] = itemUpgrade;
                            BuildingPanel2.slotItems[1] = null;
                        }
                        return;
                    }
                    // The message is stored even if the item lookup fails; slot 1, its selected
                    // flag and CraftPanel state 1 are set only on success.
                    if (state == 1) {
                        String message = data.getDataIn().readUTF();
                        CraftPanel.instance.message = message;
                        short idItem = data.getDataIn().readShort();
                        byte type = data.getDataIn().readByte();
                        short quantity = data.getDataIn().readShort();
                        itemUpgrade = Item.findByType(type, idItem, Player2.enemies);
                        if (itemUpgrade != null) {
                            // The item type comes from the found item, while the subtype test uses
                            // the type read from the packet.
                            itemUpgrade = new Item(itemUpgrade.type, itemUpgrade.key, itemUpgrade.imageId, quantity, type == 3 ? itemUpgrade.subType : 5, itemUpgrade.level);
                            BuildingPanel2.slotItems[1] = itemUpgrade;
                            BuildingPanel2.slotItems[1].selected = true;
                            CraftPanel.instance.state = 1;
                        }
                        return;
                    }
                    if (state == 3) {
                        CraftPanel.instance = new CraftPanel((byte)0);
                        CraftPanel.instance.open(GameCanvas2.messageBox);
                        return;
                    }
                    // Only state 2 reads anything more; any other value returns here.
                    if (state != 2) return;
                    String messageDone = data.getDataIn().readUTF();
                    GameCanvas2.showNotice(messageDone);
                    return;
                }
                catch (Exception e) {
                    return;
                }
            }
            if (UPGRADE_TYPE == 1) {
                try {
                    byte action = data.getDataIn().readByte();
                    // Action 0 reads a name, a count, then id, type and quantity for each
                    // material. Each array slot starts as an empty Item, so the array holds no
                    // nulls even when a type is not 7 or the id is missing from the cache.
                    if (action == 0) {
                        short quantity;
                        ItemDialog dialog;
                        Item iTempTocmat;
                        String sNameItemTocmat = data.getDataIn().readUTF();
                        byte quantityResource = data.getDataIn().readByte();
                        // A negative count throws when the array is created and is reported by the
                        // inner catch.
                        Item[] itemTemplate = new Item[quantityResource];
                        for (int i = 0; i < quantityResource; ++i) {
                            itemTemplate[i] = new Item();
                            short idMaterial = data.getDataIn().readShort();
                            byte type = data.getDataIn().readByte();
                            quantity = data.getDataIn().readShort();
                            iTempTocmat = null;
                            if (type == 7) {
                                iTempTocmat = (Tool)Item.spriteCache.get(String.valueOf(idMaterial));
                            }
                            if (iTempTocmat != null) {
                                itemTemplate[i] = new Item(type, iTempTocmat.key, iTempTocmat.imageId, quantity, type == 3 ? iTempTocmat.subType : 5, iTempTocmat.level);
                            }
                        }
                        if (ItemDialog.instance == null) {
                            // The dialog is created lazily and then reused across packets as a
                            // shared singleton.
                            ItemDialog.instance = new ItemDialog();
                        }
                        dialog = ItemDialog.instance;
                        dialog.showDialog(sNameItemTocmat, itemTemplate);
                        ItemDialog.instance.open(GameCanvas2.messageBox);
                        return;
                    }
                    // Action 1 closes all dialogs first, skips a UTF string, then reads id, type
                    // and quantity. Type 7 with id 8 sets the container flag, which is passed as
                    // byte 1 or 0.
                    if (action == 1) {
                        boolean container = false;
                        ItemDialog dialog = null;
                        GameCanvas2.closeAllDialogs();
                        data.getDataIn().readUTF();
                        short idItem = data.getDataIn().readShort();
                        byte type = data.getDataIn().readByte();
                        if (type == 7 && idItem == 8) {
                            container = true;
                        }
                        short quantity = data.getDataIn().readShort();
                        Item template = null;
                        Item iTempTocmat = null;
                        if (type == 7) {
                            template = (Tool)Item.spriteCache.get(String.valueOf(idItem));
                        }
                        if (template != null) {
                            iTempTocmat = new Item(type, template.key, template.imageId, quantity, type == 3 ? template.subType : 5, template.level);
                        }
                        if (ItemDialog.instance == null) {
                            ItemDialog.instance = new ItemDialog();
                        }
                        // With no cached template there is nothing to show, so this returns after
                        // the dialog instance has been ensured but without calling setMainItem.
                        if (iTempTocmat == null) return;
                        dialog = ItemDialog.instance;
                        dialog.setMainItem(iTempTocmat, (byte)(container ? 1 : 0));
                        return;
                    }
                    // Only action 2 remains; it shows the server's message as a notice.
                    if (action != 2) return;
                    String messageDone = data.getDataIn().readUTF();
                    GameCanvas2.showNotice(messageDone);
                    return;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            return;
        }
        catch (Exception e) {
            // Reached only if reading the first byte fails, since both sub-protocols catch their
            // own exceptions.
            return;
        }
    }
}
