/*
 * Turns server packets about item upgrades, skins, a skin shop, an alchemy station and a unit
 * picker into client UI state. Each handler reads a mode byte and then that mode's fields in a
 * fixed order, so every branch must consume exactly what the sender wrote, in that order, to keep
 * later reads aligned. The handlers share the static UpgradePanel2.slotItems array: the item,
 * skin, shop and alchemy flows all place item copies into it by index. Panels, shops and dialogs
 * are reached through static instance fields, so modes that touch an instance depend on an earlier
 * packet or on the lazy creation done at the top of the handler. Read or lookup failures end in a
 * catch that prints the stack trace or returns, leaving any slot changes already made in place.
 */
package game24;

/**
 * The handlers pass this object as the last argument of the close buttons they build, and the item
 * handler reads InterfaceDrawer.icon80 through the superclass.
 */
public final class PacketHandlers extends InterfaceDrawer {

    /**
     * Holds the short that follows the prompt text in item mode 1, skin mode 1 and shop mode 4;
     * each such packet overwrites the previous value.
     */
    private static short bonusValue;

    /**
     * Applies item upgrade packets to an UpgradePanel2 of type 15. Mode 0 shows a message, mode 1
     * builds a choice prompt, modes 2 and 3 set the result text and state, mode 4 fills the target
     * and material slots, modes 5, 6 and 14 set the optional slots 1 to 3, and mode 7 replaces the
     * panel.
     */
    public final void handleItemUpdate2(StreamBuffer buffer) {
        byte mode;
        try {
            // Every mode except 7 gets a panel here if none exists, because modes 2 to 6 and 14
            // write to UpgradePanel2.instance and would otherwise throw. Mode 7 is left out
            // because it builds a fresh panel itself.
            if ((mode = buffer.getInput().readByte()) != 7 && UpgradePanel2.instance == null) {
                UpgradePanel2.instance = new UpgradePanel2((byte) 15, -1);
            }
            if (mode == 0) { // open
                Game.open(buffer.getInput().readUTF());
                return;
            } else if (mode == 1) {
                // Mode 1 reads, in order, a UTF text, an int, a short and a short; the last short
                // goes into bonusValue.
                String text = buffer.getInput().readUTF();
                int firstAmount = buffer.getInput().readInt();
                short secondAmount = buffer.getInput().readShort();
                bonusValue = buffer.getInput().readShort();
                ObjectList buttons = new ObjectList();
                ActionButton button;
                // An amount becomes a button only when it is positive, labelled with its decimal
                // value. For example, 500 and 0 give a "500" button plus close, and 0 and 0 give
                // only close.
                if (firstAmount > 0) {
                    (button = new ActionButton(new StringBuffer(String.valueOf(firstAmount)).toString(), 12, 1, this)).setIconOffsets(InterfaceDrawer.icon80, 1, 0, 0);
                    buttons.add(button);
                }
                if (secondAmount > 0) {
                    (button = new ActionButton(new StringBuffer(String.valueOf(secondAmount)).toString(), 12, 2, this)).setIconOffsets(InterfaceDrawer.icon80, 1, 1, 0);
                    buttons.add(button);
                }
                // The close button is always appended last, so the prompt never opens without a
                // button.
                buttons.add(new ActionButton(GameTexts.closeLabel, 1, 0, this));
                Game.open(text, buttons, false);
                return;
            } else if (mode == 2) {
                String text = buffer.getInput().readUTF();
                // Modes 2 and 3 read the same single string and differ only in the state value
                // they set: 1 here, 2 in mode 3.
                UpgradePanel2.instance.label = text;
                UpgradePanel2.instance.state = 1;
                return;
            } else if (mode == 3) {
                String text = buffer.getInput().readUTF();
                UpgradePanel2.instance.label = text;
                UpgradePanel2.instance.state = 2;
                return;
            } else if (mode == 4) {
                Item item;
                // The short id is read inside the condition, so it is consumed even when no kind 3
                // entity matches. In that case slot 0 keeps its old item and the two material
                // pairs below are still read.
                if ((item = Item.findByKindAndId((byte) 3, buffer.getInput().readShort(), Player.allEntities)) != null) {
                    Item imitate = new Item((byte) 3, item.itemId, item.imageId, (short) 1, item.slotType, item.level);
                    UpgradePanel2.slotItems[0] = imitate;
                }
                short idItem1, idItem2;
                short quantity1, quantity2;
                idItem1 = buffer.getInput().readShort();
                quantity1 = buffer.getInput().readShort();
                // Each material is resolved through Item.definitions by its id as a string and
                // cast to Spell. If the definition is missing or of another type, the branch
                // throws and the catch prints it, leaving slots 4 and 5 as they were.
                Item def = (Spell) Item.definitions.lookup(String.valueOf(idItem1));
                Item imitate1 = new Item((byte) 7, def.imageId, idItem1);
                // The copy shows the quantity sent by the server, not the quantity the definition
                // holds; slots 4 and 5 receive the first and second material.
                imitate1.count = quantity1;
                UpgradePanel2.slotItems[4] = imitate1;
                idItem2 = buffer.getInput().readShort();
                quantity2 = buffer.getInput().readShort();
                def = (Spell) Item.definitions.lookup(String.valueOf(idItem2));
                Item imitate2 = new Item((byte) 7, def.imageId, idItem2);
                imitate2.count = quantity2;
                UpgradePanel2.slotItems[5] = imitate2;
            } else if (mode == 5) {
                // An index of 0 clears slot 1 and sets bonusDivisor back to 1. Otherwise the kind
                // 7 entity's tier picks the divisor: tier 4 gives 10, tier 2 gives 20, and any
                // other tier leaves the previous divisor in place.
                byte index = buffer.getInput().readByte();
                short idEnchant = buffer.getInput().readShort();
                if (index == 0) {
                    UpgradePanel2.slotItems[1] = null;
                    UpgradePanel2.bonusDivisor = 1;
                } else {
                    Item item;
                    if ((item = Item.findByKindAndId((byte) 7, idEnchant, Player.allEntities)) != null) {
                        if (item.tier == 4) {
                            UpgradePanel2.bonusDivisor = 10;
                        } else if (item.tier == 2) {
                            UpgradePanel2.bonusDivisor = 20;
                        }
                        Item imitate = new Item((byte) 7, item.itemId, item.imageId, (short) 1, item.slotType, item.level);
                        UpgradePanel2.slotItems[1] = imitate;
                    }
                }
                // selectItem runs even when the lookup failed and slot 1 was left unchanged.
                UpgradePanel2.instance.selectItem();
                return;
            } else if (mode == 6) {
                byte index = buffer.getInput().readByte();
                short idEnchant = buffer.getInput().readShort();
                // Unlike mode 5, this mode reads a trailing quantity byte, copies it into the slot
                // 2 item's count, and leaves bonusDivisor untouched.
                byte quantity = buffer.getInput().readByte();
                if (index == 0) {
                    UpgradePanel2.slotItems[2] = null;
                } else {
                    Item item;
                    if ((item = Item.findByKindAndId((byte) 7, idEnchant, Player.allEntities)) != null) {
                        Item imitate = new Item((byte) 7, item.itemId, item.imageId, (short) 1, item.slotType, item.level);
                        imitate.count = quantity;
                        UpgradePanel2.slotItems[2] = imitate;
                    }
                }
                UpgradePanel2.instance.selectItem();
                return;
            } else if (mode == 14) {
                // Mode 14 mirrors mode 5 for slot 3 but reads no quantity and sets no divisor.
                byte index = buffer.getInput().readByte();
                short idEnchant = buffer.getInput().readShort();
                if (index == 0) {
                    UpgradePanel2.slotItems[3] = null;
                } else {
                    Item item;
                    if ((item = Item.findByKindAndId((byte) 7, idEnchant, Player.allEntities)) != null) {
                        Item imitate = new Item((byte) 7, item.itemId, item.imageId, (short) 1, item.slotType, item.level);
                        UpgradePanel2.slotItems[3] = imitate;
                    }
                }
                UpgradePanel2.instance.selectItem();
                return;
            } else if (mode == 7) {
                (UpgradePanel2.instance = new UpgradePanel2((byte) 15, -1)).reset(Game.instance);
            }
        } catch (Exception e) {
            // A failed read leaves the panel and slots as far as the branch got before the
            // exception.
            e.printStackTrace();
        }

    }

    /**
     * Applies skin upgrade packets to an UpgradePanel2 of type 18. The mode layout follows the
     * item handler, but mode 4 reads a variable material list plus stats, and modes 5 and 6 each
     * end with a byte that sets the panel's enchant or insurance value.
     */
    public final void handleSkinUpdate(StreamBuffer buffer) {
        byte mode;
        try {
            // This creates a panel for every mode except 7, which builds its own and returns; the
            // later branches rely on it.
            if ((mode = buffer.getInput().readByte()) != 7 && UpgradePanel2.instance == null) {
                UpgradePanel2.instance = new UpgradePanel2((byte) 18, -1);
            }
            if (mode == 0) { // open
                Game.open(buffer.getInput().readUTF());
                return;
            } else if (mode == 7) {
                (UpgradePanel2.instance = new UpgradePanel2((byte) 18, -1)).reset(Game.instance);
                return;
            } else if (mode == 4) {
                Item item;
                if ((item = Item.findByKindAndId((byte) 3, buffer.getInput().readShort(), Player.allEntities)) != null) {
                    Item imitate = new Item((byte) 3, item.itemId, item.imageId, (short) 1, item.slotType, item.level);
                    UpgradePanel2.slotItems[0] = imitate;
                }
                short idItem;
                short quantity;
                // A material count byte of 0 or less reads no pairs. With a six-slot array and a
                // size of 2, i = 1 writes index 5 and i = 2 writes index 4.
                byte size = buffer.getInput().readByte();
                // materials fill the slots from the end of the array
                for (int i = 1; i <= size; i++) {
                    idItem = buffer.getInput().readShort();
                    quantity = buffer.getInput().readShort();
                    Item def = (Spell) Item.definitions.lookup(String.valueOf(idItem));
                    Item imitate2 = new Item((byte) 7, def.imageId, idItem);
                    imitate2.count = quantity;
                    UpgradePanel2.slotItems[UpgradePanel2.slotItems.length - i] = imitate2;
                }
                // Three ints and a tier byte follow the materials and go to setStats. Clearing
                // insuranceValue and enchantValue first means a new target drops the values set by
                // earlier mode 5 and 6 packets.
                int def1 = buffer.getInput().readInt();
                int def2 = buffer.getInput().readInt();
                int def3 = buffer.getInput().readInt();
                byte idTier = buffer.getInput().readByte();
                UpgradePanel2.instance.tier = idTier;
                UpgradePanel2.instance.insuranceValue = 0;
                UpgradePanel2.instance.enchantValue = 0;
                UpgradePanel2.setStats(idTier, def1, def2, def3);
                UpgradePanel2.instance.selectItem();
                return;
            } else if (mode == 1) {
                // Unlike the item prompt, this one always offers accept and close. The accept
                // button is built with 18 and 0, and both buttons target this handler.
                String text = buffer.getInput().readUTF();
                bonusValue = buffer.getInput().readShort();
                ObjectList buttons;
                buttons = new ObjectList();
                buttons.add(new ActionButton(GameTexts.acceptLabel, 18, 0, this));
                buttons.add(new ActionButton(GameTexts.closeLabel, 1, 0, this));
                Game.open(text, buttons, false);
                return;
            } else if (mode == 2) {
                String text = buffer.getInput().readUTF();
                UpgradePanel2.instance.label = text;
                UpgradePanel2.instance.state = 1;
                return;
            } else if (mode == 3) {
                String text = buffer.getInput().readUTF();
                UpgradePanel2.instance.label = text;
                UpgradePanel2.instance.state = 2;
                return;
            } else if (mode == 5) {
                byte index = buffer.getInput().readByte();
                short idEnchant = buffer.getInput().readShort();
                // This mode 5 reads a quantity byte and ignores tier, but an index of 0 still
                // resets bonusDivisor to 1.
                byte quantity = buffer.getInput().readByte();
                if (index == 0) {
                    UpgradePanel2.slotItems[1] = null;
                    UpgradePanel2.bonusDivisor = 1;
                } else {
                    Item item;
                    if ((item = Item.findByKindAndId((byte) 7, idEnchant, Player.allEntities)) != null) {
                        Item imitate = new Item((byte) 7, item.itemId, item.imageId, (short) 1, item.slotType, item.level);
                        imitate.count = quantity;
                        UpgradePanel2.slotItems[1] = imitate;
                    }
                }
                // The enchant byte follows the slot data whether or not the slot was cleared or
                // found, so the sender must always include it.
                UpgradePanel2.instance.enchantValue = buffer.getInput().readByte();
                UpgradePanel2.instance.selectItem();
                return;
            } else if (mode == 6) {
                byte index = buffer.getInput().readByte();
                short idEnchant = buffer.getInput().readShort();
                byte quantity = buffer.getInput().readByte();
                if (index == 0) {
                    UpgradePanel2.slotItems[2] = null;
                } else {
                    Item item;
                    if ((item = Item.findByKindAndId((byte) 7, idEnchant, Player.allEntities)) != null) {
                        Item imitate = new Item((byte) 7, item.itemId, item.imageId, (short) 1, item.slotType, item.level);
                        imitate.count = quantity;
                        UpgradePanel2.slotItems[2] = imitate;
                    }
                }
                // The insurance byte is likewise read in every case, after the slot 2 update.
                UpgradePanel2.instance.insuranceValue = buffer.getInput().readByte();
                UpgradePanel2.instance.selectItem();
                new StringBuffer(" valueBaoHiem = ").append(UpgradePanel2.instance.insuranceValue);
                return;
            } else if (mode == 14) {
                // Mode 14 is identical to the item handler's: slot 3, no quantity and no trailing
                // byte.
                byte index = buffer.getInput().readByte();
                short idEnchant = buffer.getInput().readShort();
                if (index == 0) {
                    UpgradePanel2.slotItems[3] = null;
                } else {
                    Item item;
                    if ((item = Item.findByKindAndId((byte) 7, idEnchant, Player.allEntities)) != null) {
                        Item imitate = new Item((byte) 7, item.itemId, item.imageId, (short) 1, item.slotType, item.level);
                        UpgradePanel2.slotItems[3] = imitate;
                    }
                }
                UpgradePanel2.instance.selectItem();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the skin shop. Mode 0 parses owned and for-sale lists into a new ShopState that it
     * stores and opens, and mode 5 parses the same layout only into the static lists. Mode 1
     * places a chosen item into a slot and updates money, mode 3 sets the result text and state,
     * mode 4 shows a confirmation, and mode 6 sets the enchant value. Modes 1, 3, 4 and 6 use
     * ShopState.ownedItems, so a mode 0 packet must come first.
     */
    public final void handleShopData(StreamBuffer buffer) {
        byte mode;
        try {
            if ((mode = buffer.getInput().readByte()) == 0) {
                // This leading byte is read and discarded only to keep the stream aligned.
                buffer.getInput().readByte();
                byte owneds_size = buffer.getInput().readByte(); //size trang bi target
                ObjectList owneds = new ObjectList();
                // Each owned record is a short id, UTF name, UTF description, short and level
                // byte, built as a non-tradeable Chest. The entry whose id equals Player.valB gets
                // the equipped title and slotType 4, and the rest get slotType 1; with valB 12 and
                // ids 12 and 15, only 12 is marked equipped.
                for (int i = 0; i < owneds_size; i++) {
                    short skin_id = buffer.getInput().readShort();
                    String owneds_name = buffer.getInput().readUTF();
                    String owneds_desc = buffer.getInput().readUTF();
                    short owneds_trp = buffer.getInput().readShort();
                    byte owneds_level_skin = buffer.getInput().readByte();
                    new StringBuffer(String.valueOf(skin_id)).append(" ").append(owneds_name).append(" ").append(owneds_trp).append(" ").append(owneds_level_skin);
                    Item skin_item = new Chest(skin_id, owneds_trp, owneds_name, owneds_desc, null);
                    skin_item.tradeable = false;
                    skin_item.level = (byte) owneds_level_skin;
                    skin_item.addText(skin_item.description);
                    if (skin_item.itemId == Player.valB) {
                        skin_item.addTitle(GameTexts.equippedLabel, (byte) 4);
                        skin_item.slotType = 4;
                    } else {
                        skin_item.addTitle(GameTexts.ownedLabel, (byte) 1);
                        skin_item.slotType = 1;
                    }
                    owneds.add(skin_item);
                }

                byte sell_size = buffer.getInput().readByte(); //size trang bi need 
                ObjectList sells = new ObjectList();
                // Each sale record is a kind byte, short id, short quantity, UTF name and short
                // cost. Kind 4 becomes an Item2 built from the packet values. Kind 7 becomes a
                // Spell whose name, tier, category, cooldown and price come from the definition
                // table, with only the quantity taken from the packet.
                for (int i = 0; i < sell_size; i++) {
                    byte iskind = buffer.getInput().readByte();
                    short id_skin = buffer.getInput().readShort();
                    short quantity = buffer.getInput().readShort();
                    String name_id = buffer.getInput().readUTF();
                    short cost_skin = buffer.getInput().readShort();
                    new StringBuffer(String.valueOf(iskind)).append(" ").append(id_skin).append(" ").append(quantity).append(" ").append(name_id).append(" ").append(cost_skin);
                    if (iskind == 4) {
                        Item2 item;
                        (item = new Item2(iskind, id_skin, cost_skin, name_id, (byte) 0)).count = quantity;
                        sells.add(item);
                    } else if (iskind == 7) {
                        Item def = (Spell) Item.definitions.lookup(String.valueOf(id_skin));
                        Spell item = new Spell((byte) id_skin, def.baseName, def.tier, (byte) def.imageId, quantity, def.category, def.cooldownBase, def.price);
                        sells.add(item);
                    }
                }
                (ShopState.ownedItems = new ShopState(owneds, sells)).open(Game.instance);
                return;
            } else if (mode == 1) {
                // Fields are the kind byte, id, level, target slot position and quantity. The
                // position byte indexes UpgradePanel2.slotItems directly, so a value outside the
                // array throws into the catch before the money fields are read.
                byte index = buffer.getInput().readByte();
                short idEnchant = buffer.getInput().readShort();
                byte levelEnchant = buffer.getInput().readByte();
                byte ReadEditPos = buffer.getInput().readByte();
                byte quantity = buffer.getInput().readByte();
                new StringBuffer("nhan upgrade skin ").append(index).append(" ").append(idEnchant).append(" ").append(levelEnchant).append(" posItem ").append(ReadEditPos).append(" ").append(quantity);
                // A quantity of 0 clears the target slot. Otherwise kind 105 is looked up in
                // ShopState.ownedList and any other kind in ShopState.sellList, the lists that
                // mode 5 assigns. A copy with count 1 and the sent enhance level goes into the
                // slot.
                if (quantity == 0) {
                    UpgradePanel2.slotItems[ReadEditPos] = null;
                } else {
                    Item item = null;
                    if (index == 105) {
                        if ((item = Item.findByKindAndId(index, idEnchant, ShopState.ownedList)) != null) {
                            Item imitate = new Item(index, item.itemId, item.imageId, (short) 1, item.slotType, item.level);
                            imitate.enhanceLevel = levelEnchant;
                            UpgradePanel2.slotItems[ReadEditPos] = imitate;
                        }

                    } else {
                        if ((item = Item.findByKindAndId(index, idEnchant, ShopState.sellList)) != null) {
                            Item imitate = new Item(index, item.itemId, item.imageId, (short) 1, item.slotType, item.level);
                            imitate.enhanceLevel = levelEnchant;
                            UpgradePanel2.slotItems[ReadEditPos] = imitate;
                        }
                    }
                }
                // These three values are read after every slot update, whether it cleared, filled
                // or found nothing, and go straight to ShopState.setMoney before the shop
                // refreshes its selection and buttons.
                int chn = buffer.getInput().readInt();
                short chk = buffer.getInput().readShort();
                int tl = buffer.getInput().readInt();
                new StringBuffer("set money ").append(chn).append(" ").append(chk).append(" ").append(tl);
                ShopState.setMoney(chn, chk, tl);
                ShopState.ownedItems.selectItem();
                ShopState.ownedItems.refreshButtons();
            } else if (mode == 4) {
                // The accept button targets the current ShopState with 15 and 0, while close
                // targets this handler; the short after the text is stored in bonusValue.
                String text = buffer.getInput().readUTF();
                bonusValue = buffer.getInput().readShort();
                new StringBuffer(String.valueOf(bonusValue)).append(" ").append(text);
                ObjectList buttons;
                buttons = new ObjectList();
                buttons.add(new ActionButton(GameTexts.acceptLabel, 15, 0, ShopState.ownedItems));
                buttons.add(new ActionButton(GameTexts.closeLabel, 1, 0, this));
                Game.open(text, buttons, false);
            } else if (mode == 3) { //succ or fail
                byte index = buffer.getInput().readByte();
                short idEnchant = buffer.getInput().readShort();
                byte status = buffer.getInput().readByte();
                String text = buffer.getInput().readUTF();
                new StringBuffer("ACTION_SUCC ").append(index).append(" ").append(idEnchant).append(" ").append(status).append(" ").append(text);
                ShopState.ownedItems.label = text;
                // The state comes only from the first byte: 0 gives state 1, and any other value,
                // such as 3, gives state 2. The text is set either way.
                if (index == 0) {
                    ShopState.ownedItems.state = 1;
                } else {
                    ShopState.ownedItems.state = 2;
                }
                return;
            } else if (mode == 5) {

                // This mode uses the same wire layout as mode 0 but only replaces the static
                // ownedList and sellList, without creating or opening a ShopState. Later mode 1
                // lookups then search the new lists.
                buffer.getInput().readByte();
                byte owneds_size = buffer.getInput().readByte(); //size trang bi target
                ObjectList owneds = new ObjectList();
                for (int i = 0; i < owneds_size; i++) {
                    short skin_id = buffer.getInput().readShort();
                    String owneds_name = buffer.getInput().readUTF();
                    String owneds_desc = buffer.getInput().readUTF();
                    short owneds_trp = buffer.getInput().readShort();
                    byte owneds_level_skin = buffer.getInput().readByte();
                    new StringBuffer(String.valueOf(skin_id)).append(" ").append(owneds_name).append(" ").append(owneds_trp).append(" ").append(owneds_level_skin);
                    Item skin_item = new Chest(skin_id, owneds_trp, owneds_name, owneds_desc, null);
                    skin_item.tradeable = false;
                    skin_item.level = (byte) owneds_level_skin;
                    skin_item.addText(skin_item.description);
                    if (skin_item.itemId == Player.valB) {
                        skin_item.addTitle(GameTexts.equippedLabel, (byte) 4);
                        skin_item.slotType = 4;
                    } else {
                        skin_item.addTitle(GameTexts.ownedLabel, (byte) 1);
                        skin_item.slotType = 1;
                    }
                    owneds.add(skin_item);
                }

                byte sell_size = buffer.getInput().readByte(); //size trang bi need 
                ObjectList sells = new ObjectList();
                for (int i = 0; i < sell_size; i++) {
                    byte iskind = buffer.getInput().readByte();
                    short id_skin = buffer.getInput().readShort();
                    short quantity = buffer.getInput().readShort();
                    String name_id = buffer.getInput().readUTF();
                    short cost_skin = buffer.getInput().readShort();
                    new StringBuffer(String.valueOf(id_skin)).append(" ").append(quantity).append(" ").append(name_id).append(" ").append(cost_skin);
                    if (iskind == 4) {
                        Item2 item;
                        (item = new Item2(iskind, id_skin, cost_skin, name_id, (byte) 0)).count = quantity;
                        sells.add(item);
                    } else if (iskind == 7) {
                        Item def = (Spell) Item.definitions.lookup(String.valueOf(id_skin));
                        Spell item = new Spell((byte) id_skin, def.baseName, def.tier, (byte) def.imageId, quantity, def.category, def.cooldownBase, def.price);
                        sells.add(item);
                    }
                }
                ShopState.ownedList = owneds;
                ShopState.sellList = sells;
                return;

            } else if (mode == 6) {
                // This single byte overwrites the open shop's enchantValue.
                ShopState.ownedItems.enchantValue = buffer.getInput().readByte();

                new StringBuffer("valueMayMan ").append(ShopState.ownedItems.enchantValue);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static dispatcher with two outer modes: 0 drives the AlchemyStation, and 1 drives the
     * UnitSelectDialog. A failure in the mode 0 branch returns silently, one in mode 1 prints a
     * trace, and the outer catch discards anything else.
     */
    public static void handleTradeData(StreamBuffer buffer) {
        byte mode;
        try {
            if ((mode = buffer.getInput().readByte()) == 0) {
                byte mode2;
                try {
                    // Every alchemy sub-mode except 3 creates a station if missing; mode 3 always
                    // builds a new one and opens it.
                    if ((mode2 = buffer.getInput().readByte()) != 3 && AlchemyStation.instance == null) {
                        AlchemyStation.instance = new AlchemyStation((byte) 0);
                    }
                    // Mode 0 reads an id, a kind and a quantity. The copy keeps the entity's
                    // slotType only for kind 3 and uses 5 otherwise; for example, kind 7 with
                    // slotType 2 becomes 5. The copy goes into the shared slot 0 and clears slot
                    // 1, but only when the entity is found.
                    if (mode2 == 0) {
                        short idItem = buffer.getInput().readShort();
                        byte kind = buffer.getInput().readByte();
                        short quantity = buffer.getInput().readShort();
                        Item item;
                        if ((item = Item.findByKindAndId(kind, idItem, Player.allEntities)) != null) {
                            byte slotType = item.slotType;
                            if (kind != 3) {
                                slotType = 5;
                            }
                            Item imitate = new Item(kind, item.itemId, item.imageId, quantity, slotType, item.level);
                            UpgradePanel2.slotItems[0] = imitate;
                            UpgradePanel2.slotItems[1] = null;
                        }
                        return;
                    } else if (mode2 == 1) {
                        // The text comes before the item fields here. The copy is built from the
                        // entity's subKind rather than the kind read from the packet, and the slot
                        // 1 highlight and state 1 are set only when the entity exists.
                        String text = buffer.getInput().readUTF();
                        AlchemyStation.instance.label = text;
                        short idItem = buffer.getInput().readShort();
                        byte kind = buffer.getInput().readByte();
                        short quantity = buffer.getInput().readShort();
                        Item item;
                        if ((item = Item.findByKindAndId(kind, idItem, Player.allEntities)) != null) {
                            byte slotType = item.slotType;
                            if (kind != 3) {
                                slotType = 5;
                            }
                            Item imitate = new Item(item.subKind, item.itemId, item.imageId, quantity, slotType, item.level);
                            UpgradePanel2.slotItems[1] = imitate;
                            UpgradePanel2.slotItems[1].highlighted = true;
                            AlchemyStation.instance.state = 1;
                        }
                        return;
                    } else if (mode2 == 3) {
                        (AlchemyStation.instance = new AlchemyStation((byte) 0)).open(Game.instance);
                        return;
                    } else if (mode2 == 2) {
                        Game.open(buffer.getInput().readUTF());
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            } else if (mode == 1) {
                byte mode2;
                try {
                    if ((mode2 = buffer.getInput().readByte()) == 0) {
                        String label = buffer.getInput().readUTF();
                        // The array length comes from one byte. Each entry starts as a default
                        // Item and is replaced only for kind 7 entries with a definition, so other
                        // kinds stay as default items. The dialog is given its label and items
                        // before it is opened on the game.
                        Item[] items = new Item[buffer.getInput().readByte()];
                        for (int i = 0; i < items.length; i++) {
                            items[i] = new Item();
                            short idItem = buffer.getInput().readShort();
                            byte kind = buffer.getInput().readByte();
                            short quantity = buffer.getInput().readShort();
                            Item def = null;
                            if (kind == 7) {
                                def = (Spell) Item.definitions.lookup(String.valueOf(idItem));
                            }
                            if (def != null) {
                                byte slotType = def.slotType;
                                if (kind != 3) {
                                    slotType = 5;
                                }
                                items[i] = new Item(kind, def.itemId, def.imageId, quantity, slotType, def.level);
                            }
                        }
                        if (UnitSelectDialog.instance == null) {
                            UnitSelectDialog.instance = new UnitSelectDialog();
                        }
                        UnitSelectDialog.instance.open(label, items);
                        UnitSelectDialog.instance.open(Game.instance);
                        return;
                    } else if (mode2 == 1) {
                        // resetState runs before anything is read. The leading string is then
                        // discarded.
                        Game.resetState();
                        int isUpgrade = 0;
                        buffer.getInput().readUTF();
                        short idItem = buffer.getInput().readShort();
                        byte kind = buffer.getInput().readByte();
                        // Only kind 7 with id 8 marks an upgrade: kind 7 with id 8 yields 1, and
                        // kind 7 with id 9 or kind 4 with id 8 yields 0.
                        if (kind == 7 && idItem == 8) {
                            isUpgrade = 1;
                        }
                        short quantity = buffer.getInput().readShort();
                        Item def = null;
                        Item item = null;
                        if (kind == 7) {
                            def = (Spell) Item.definitions.lookup(String.valueOf(idItem));
                        }
                        if (def != null) {
                            byte slotType = def.slotType;
                            if (kind != 3) {
                                slotType = 5;
                            }
                            item = new Item(kind, def.itemId, def.imageId, quantity, slotType, def.level);
                        }
                        if (UnitSelectDialog.instance == null) {
                            UnitSelectDialog.instance = new UnitSelectDialog();
                        }
                        // selectUnit runs only when a kind 7 definition produced an item; the
                        // dialog is still created if it was missing.
                        if (item != null) {
                            UnitSelectDialog.instance.selectUnit(item, (byte) isUpgrade);
                        }
                        return;
                    } else if (mode2 == 2) {
                        // Sub-mode 2 reads one string and shows it as a message.
                        Game.open(buffer.getInput().readUTF());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }
}
