/*
 * Decodes server packets that change characters on the map and the local player's item lists, and
 * writes the results into shared static game state. The two entity handlers find a Character by a
 * short id plus a byte and flag it. updateInventory, updateChest and updateStorage all call
 * applyInventoryAction with a different list and a chest code (100 for Hero.itemList, 99 for
 * Hero.bankList, 110 for Hero.mailList). That method reads an action byte and an inventory type
 * byte and hands each record to one of the read helpers. Every reader takes fields from
 * packet.getInput() in a fixed order, so one misread shifts every later field, and each method
 * catches its own exceptions, so a bad packet can leave changes half applied.
 */
package unnamed;

public final class PacketHandlers extends InterfaceRenderer {

    /**
     * Acts only while GameMap.pathMode is 7. It reads a short and a byte to find a character, then
     * a side byte. If that character exists and is not active, it is tied to a fighter on the same
     * side, or flagged leftScreen when no fighter matches. Any exception is dropped silently.
     */
    public static void handleSlotUpdate(Packet packet) {
        try {
            // The return comes before any read, so in other modes the payload is left unread.
            if (GameMap.pathMode != 7) {
                return;
            }
            short n = packet.getInput().readShort();
            byte b = packet.getInput().readByte();
            byte side = packet.getInput().readByte();
            final Character missile;
            if ((missile = (Missile)Character.findCharacter(n, b)) != null && !missile.isActive()) {
                Fighter fighter = null;
                // Linear scan of GameWorld.fighters in which the first fighter whose side equals
                // the byte wins, so with two fighters on side 1 the earlier one is chosen.
                for (int n2 = 0; n2 < GameWorld.fighters.size(); ++n2) {
                    final Fighter fighter2;
                    if ((fighter2 = (Fighter)GameWorld.fighters.get(n2)).side == side) {
                        fighter = fighter2;
                        break;
                    }
                }
                if (fighter != null) {
                    missile.fighter = fighter;
                    return;
                }
                missile.leftScreen = true;
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Marks a character as leaving by setting leftScreen and leaveState 2. The local player, an
     * unknown id and a character already flagged are skipped, so a repeated removal packet does
     * nothing and does not reset leaveState.
     */
    public static void handleEntityRemove(Packet packet) {
        try {
            final Character character;
            // Java evaluates arguments left to right, so the short is read before the byte, which
            // keeps the wire order.
            if ((character = Character.findCharacter(packet.getInput().readShort(), packet.getInput().readByte())) == GameWorld.localPlayer) {
                return;
            }
            if (character == null || character.leftScreen) {
                return;
            }
            character.leftScreen = true;
            character.leaveState = 2;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Applies one list change to the given list. Action 0 reloads every record of a type, 1 adds
     * or replaces one record, 2 removes one by id, 3 updates the player's counters and 6 updates a
     * capacity value. chestType decides which extra fields are on the wire and which side effects
     * run. Other action values read nothing past the two header bytes.
     */
    private static void applyInventoryAction(Packet packet, ObjectList list, final byte chestType) {
        try {
            final byte action = packet.getInput().readByte();
            final byte type = packet.getInput().readByte();
            new StringBuffer("typeAction=").append(action).append(" typeInven").append(type)
                    .append("  typechest=").append(chestType);
            // Item.refreshItems runs for the type before the count byte is read. The count is a
            // signed byte, so a value above 127 becomes negative and the loop runs zero times.
            if (action == 0) {
                Item.refreshItems(type, list);
                final byte count = packet.getInput().readByte();
                // Types 4 and 8 use readItem, 3 readDetailedItem, 5 readNamedEntry and 7
                // readCompactItem. For any other type the count is read but none of its records
                // are.
                if (type == 4 || type == 8) {
                    for (int n2 = 0; n2 < count; ++n2) {
                        final ItemDefinition item;
                        // A null result is skipped and the loop goes on reading from wherever the
                        // failed parse left the stream.
                        if ((item = readItem(packet, false, type)) != null) {
                            list.add(item);
                        }
                    }
                }
                else if (type == 3) {
                    for (int n3 = 0; n3 < count; ++n3) {
                        final RentalItem rentalItem;
                        if ((rentalItem = readDetailedItem(packet)) != null) {
                            list.add(rentalItem);
                        }
                    }
                }
                else if (type == 5) {
                    for (int n4 = 0; n4 < count; ++n4) {
                        final ChatImage chatImage;
                        if ((chatImage = readNamedEntry(packet)) != null) {
                            list.add(chatImage);
                        }
                    }
                }
                else if (type == 7) {
                    for (int n5 = 0; n5 < count; ++n5) {
                        final Consumable consumable;
                        if ((consumable = readCompactItem(packet, false)) != null) {
                            list.add(consumable);
                        }
                    }
                }
            }
            else if (action == 1) {
                // Upsert by type and itemId: a matching entry is replaced at its own index,
                // otherwise the new record is appended. Note that list.set takes the element first
                // and the index second.
                if (type != 4 && type != 8) {
                    if (type == 3) {
                        final Item rentalItem2;
                        if ((rentalItem2 = readDetailedItem(packet)) == null) {
                            // A null parse returns at once, which also skips refreshPending and
                            // the pendingReload and sort steps at the end of the method.
                            return;
                        }
                        final Item matchingItem2;
                        if ((matchingItem2 = Item.findMatchingItem(type, rentalItem2.itemId, list)) == null) {
                            list.add(rentalItem2);
                        }
                        else {
                            list.set(rentalItem2, list.indexOf(matchingItem2));
                        }
                    }
                    else if (type == 5) {
                        final Item chatImage2;
                        if ((chatImage2 = readNamedEntry(packet)) == null) {
                            return;
                        }
                        final Item matchingItem3;
                        if ((matchingItem3 = Item.findMatchingItem(type, chatImage2.itemId, list)) == null) {
                            list.add(chatImage2);
                        }
                        else {
                            list.set(chatImage2, list.indexOf(matchingItem3));
                        }
                    }
                    else if (type == 7) {
                        final Item consumable2;
                        if ((consumable2 = readCompactItem(packet, false)) == null) {
                            return;
                        }
                        final Item matchingItem4;
                        if ((matchingItem4 = Item.findMatchingItem(type, consumable2.itemId, list)) == null) {
                            list.add(consumable2);
                        }
                        else {
                            list.set(consumable2, list.indexOf(matchingItem4));
                        }
                    }
                }
                else {
                    // Types 4 and 8, plus every type not handled above, read a record through
                    // readItem.
                    final Item item2;
                    if ((item2 = readItem(packet, false, type)) == null) {
                        return;
                    }
                    final Item matchingItem;
                    if ((matchingItem = Item.findMatchingItem(type, item2.itemId, list)) == null) {
                        list.add(item2);
                    }
                    else {
                        list.set(item2, list.indexOf(matchingItem));
                    }
                }
                // Set only here and consumed by the sort check at the end, so only an action 1
                // update marks the list for sorting.
                MenuItemsFlag.refreshPending = true;
            }
            else if (action == 2) {
                // Action 2 carries only the item id. The matching object is zeroed and marked
                // stackable before it leaves the list, so any other holder of that same object
                // sees quantity 0.
                final short n6 = packet.getInput().readShort();
                final Item matchingItem5;
                if ((matchingItem5 = Item.findMatchingItem(type, n6, list)) != null) {
                    matchingItem5.quantity = 0;
                    matchingItem5.isStackable = true;
                    list.remove(matchingItem5);
                }
                // Only for the main inventory (chest 100) and type 4, every row and column of
                // Hero.actionSlots is scanned, and any slot holding that id is emptied.
                if (chestType == 100 && type == 4) {
                    for (int n7 = 0; n7 < Hero.actionSlots.length; ++n7) {
                        for (int n8 = 0; n8 < Hero.actionSlots[n7].length; ++n8) {
                            final Slot slot;
                            if ((slot = Hero.actionSlots[n7][n8]).item != null && slot.item.itemId == n6) {
                                slot.item = null;
                            }
                        }
                    }
                }
                // The list just shrank, so the inventory button's scrollToSelection runs again
                // when the main menu is showing.
                if (MainCanvas.mainScreen == MainCanvas.mainMenu) {
                    MainCanvas.inventoryButton.scrollToSelection();
                }
            }
            else if (action == 3) {
                // Experience (long) and gold (int) are always present. Chest 100 then adds health
                // and speed shorts and defense, magic, attack and luck bytes. Honor, mana and
                // energy ints follow for every chest, so for chests 99 and 110 the three ints come
                // right after gold.
                final long n9 = packet.getInput().readLong();
                final int n10 = packet.getInput().readInt();
                if (chestType == 100) {
                    // set when one of the bonus stats below changes
                    int statChanged = 0;
                    final short n11 = packet.getInput().readShort();
                    // The old value is compared before it is overwritten at the assignments below.
                    // For example, with old 1500 and new 1200 the text is "-300", and with new
                    // 1800 it is "+300".
                    if (GameWorld.localPlayer.experience != n9) {
                        String s;
                        if (GameWorld.localPlayer.experience > n9) {
                            s = new StringBuffer("-").append(GameWorld.localPlayer.experience - n9).toString();
                        }
                        else {
                            s = new StringBuffer("+").append(n9 - GameWorld.localPlayer.experience).toString();
                        }
                        // Where the delta text appears depends on the current screen. On any other
                        // screen no text is shown, but the new value is still stored.
                        if (MainCanvas.mainScreen == MainCanvas.mainMenu || MainCanvas.mainScreen == MainCanvas.subMenuA) {
                            ItemMenu.AddItemList_Use(s, MenuPanel.sideX - 20, MenuPanel.gap + 10, InterfaceRenderer.glyphSet80, 0);
                        }
                        else if (MainCanvas.mainScreen == MainCanvas.chatPanel) {
                            GameWorld.addFloatText(s, GameWorld.localPlayer.posX, GameWorld.localPlayer.posY - GameWorld.localPlayer.bodyHeight, (byte)10, InterfaceRenderer.glyphSet80, 0);
                        }
                    }
                    if (GameWorld.localPlayer.gold != n10) {
                        String s2;
                        if (GameWorld.localPlayer.gold > n10) {
                            s2 = new StringBuffer("-").append(GameWorld.localPlayer.gold - n10).toString();
                        }
                        else {
                            s2 = new StringBuffer("+").append(n10 - GameWorld.localPlayer.gold).toString();
                        }
                        if (MainCanvas.mainScreen == MainCanvas.mainMenu || MainCanvas.mainScreen == MainCanvas.subMenuA) {
                            ItemMenu.AddItemList_Use(s2, MenuPanel.sideX - 20, MenuPanel.gap + 23, InterfaceRenderer.glyphSet80, 1);
                        }
                        else if (MainCanvas.mainScreen == MainCanvas.chatPanel) {
                            GameWorld.addFloatText(s2, GameWorld.localPlayer.posX, GameWorld.localPlayer.posY - GameWorld.localPlayer.bodyHeight, (byte)10, InterfaceRenderer.glyphSet80, 1);
                            // The gold text on chatPanel sets slideDelay 40 with anchorX 0, while
                            // the health and stat paths below use anchorX 1.
                            GameScreen.slideDelay = 40;
                            GameScreen.anchorX = 0;
                        }
                        else if (MainCanvas.mainScreen == ReelScreen.quoteTheme) {
                            ReelScreen.quoteTheme.addFloatText(s2, MenuPanel.sideX - 10, MenuPanel.gap + 36, (byte)10, InterfaceRenderer.glyphSet80, 1);
                        }
                    }
                    // Only a drop in bonusHealth produces text, and only on chatPanel. A rise is
                    // stored silently.
                    if (Hero.bonusHealth > n11 && MainCanvas.mainScreen == MainCanvas.chatPanel) {
                        GameWorld.addFloatText(new StringBuffer("-").append(Hero.bonusHealth - n11).toString(), GameWorld.localPlayer.posX, GameWorld.localPlayer.posY - GameWorld.localPlayer.bodyHeight, (byte)10, InterfaceRenderer.glyphSet80, 2);
                        GameScreen.slideDelay = 40;
                        GameScreen.anchorX = 1;
                    }
                    GameWorld.localPlayer.experience = n9;
                    GameWorld.localPlayer.gold = n10;
                    Hero.bonusHealth = n11;
                    // Wire order is speed, defense, magic, attack, luck. Defense is compared with
                    // the old Hero.bonusDefense before it is assigned after magic.
                    Hero.bonusSpeed = packet.getInput().readShort();
                    final byte b4;
                    if ((b4 = packet.getInput().readByte()) != Hero.bonusDefense) {
                        statChanged = 1;
                    }
                    Hero.bonusMagic = packet.getInput().readByte();
                    Hero.bonusDefense = b4;
                    final byte b5;
                    if ((b5 = packet.getInput().readByte()) != Hero.bonusAttack) {
                        statChanged = 1;
                    }
                    Hero.bonusAttack = b5;
                    Hero.bonusLuck = packet.getInput().readByte();
                    // Only a change in defense or attack sets statChanged. Changes to speed, magic
                    // or luck do not trigger the slide.
                    if (statChanged != 0) {
                        GameScreen.slideDelay = 40;
                        GameScreen.anchorX = 1;
                    }
                }
                final int n12;
                // The null check keeps a null mainScreen from matching a null subMenuB. Honor is
                // stored whether or not text is shown.
                if ((n12 = packet.getInput().readInt()) != GameWorld.localPlayer.honor && MainCanvas.subMenuB != null && MainCanvas.mainScreen == MainCanvas.subMenuB) {
                    String s3;
                    if (GameWorld.localPlayer.honor > n12) {
                        s3 = new StringBuffer("-").append(GameWorld.localPlayer.honor - n12).toString();
                    }
                    else {
                        s3 = new StringBuffer("+").append(n12 - GameWorld.localPlayer.honor).toString();
                    }
                    ItemMenu.AddItemList_Use(s3, MenuPanel.sideX - 20, MenuPanel.gap + 36, InterfaceRenderer.glyphSet80, 7);
                }
                GameWorld.localPlayer.honor = n12;
                final int n13;
                // The mana delta goes through AuctionRoomScreen.addTimedEffect, and only while
                // that screen's instance is current.
                if ((n13 = packet.getInput().readInt()) != GameWorld.localPlayer.mana && MainCanvas.mainScreen == AuctionRoomScreen.instance) {
                    String s4;
                    if (GameWorld.localPlayer.mana > n13) {
                        s4 = new StringBuffer("-").append(GameWorld.localPlayer.mana - n13).toString();
                    }
                    else {
                        s4 = new StringBuffer("+").append(n13 - GameWorld.localPlayer.mana).toString();
                    }
                    AuctionRoomScreen.addTimedEffect(s4, MenuPanel.sideX - 10, MenuPanel.gap + 36, InterfaceRenderer.glyphSet80);
                }
                GameWorld.localPlayer.mana = n13;
                final int n14;
                // The energy delta shows under the same screen condition but through
                // ItemMenu.AddItemList_Use with code 9.
                if ((n14 = packet.getInput().readInt()) != GameWorld.localPlayer.energy && MainCanvas.mainScreen == AuctionRoomScreen.instance) {
                    String s5;
                    if (GameWorld.localPlayer.energy > n14) {
                        s5 = new StringBuffer("-").append(GameWorld.localPlayer.energy - n14).toString();
                    }
                    else {
                        s5 = new StringBuffer("+").append(n14 - GameWorld.localPlayer.energy).toString();
                    }
                    ItemMenu.AddItemList_Use(s5, MenuPanel.sideX - 20, MenuPanel.gap + 36, InterfaceRenderer.glyphSet80, 9);
                }
                GameWorld.localPlayer.energy = n14;
            }
            else if (action == 6) {
                // Action 6 reads a short only for chest 100 (maxCarry, passed to
                // mainMenu.panelX.onEvent) or chest 99 (carryLimit). Chest 110 reads nothing.
                if (chestType == 100) {
                    Hero.maxCarry = packet.getInput().readShort();
                    MainCanvas.mainMenu.panelX.onEvent(Hero.maxCarry);
                }
                else if (chestType == 99) {
                    Hero.carryLimit = packet.getInput().readShort();
                    if (MainCanvas.mainScreen == MainCanvas.subMenuA) {
                        // While subMenuA is showing, carryLimit is copied into each of its panels
                        // whose kind is 7.
                        for (int n = 0; n < MainCanvas.subMenuA.count.size(); ++n) {
                            final MenuPanel menuPanel;
                            if ((menuPanel = (MenuPanel)MainCanvas.subMenuA.count.get(n)).kind == 7) {
                                menuPanel.count = Hero.carryLimit;
                            }
                        }
                    }
                }
            }
            // Reached after every action, including unknown ones, but not after the early returns
            // or a caught exception.
            ItemMenu.pendingReload = true;
            // A full inventory's forceEndGame flag clears once there is room. For example, with
            // maxCarry 30 and 29 items it clears, and with 30 items it stays set.
            if (chestType == 100 && Hero.forceEndGame && Hero.itemList.size() < Hero.maxCarry) {
                Hero.forceEndGame = false;
            }
            // The sort runs only if a menu is showing. Otherwise the flag stays true and a later
            // call sorts the list.
            if (MenuItemsFlag.refreshPending && (MainCanvas.mainScreen == MainCanvas.mainMenu || MainCanvas.mainScreen == MainCanvas.subMenuA)) {
                Item.sortItems(list);
                MenuItemsFlag.refreshPending = false;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Reads an id and a quantity. The template comes from ItemDefinition.getTemplate for type 4,
     * or from materialTemplates keyed by the id's decimal string for type 8. A loaded template
     * yields a full item with copied attributes. Otherwise a placeholder is queued in
     * pendingTemplates and filled in later.
     */
    private static ItemDefinition readItem(Packet packet, boolean flagged, byte type) {
        ItemDefinition item = null;
        try {
            final short itemId = packet.getInput().readShort();
            final short quantity = packet.getInput().readShort();
            ItemDefinition template = null;
            if (type == 4) {
                template = ItemDefinition.getTemplate(itemId);
            }
            if (type == 8) {
                template = (ItemDefinition)Item.materialTemplates.get(String.valueOf(itemId));
            }
            item = null;
            if (template.loaded) {
                (item = new ItemDefinition(type, itemId, template.templateId, template.name, template.category))
                        .setAttributes(template.minLevel, template.classType, template.color, template.options, template.timeLimit, template.isEquipped, template.expireTime);
                item.quantity = quantity;
                item.flagged = flagged;
                if (type == 8) {
                    item.image = template.image;
                }
                // When the icon cannot be built from iconData yet, the item is queued in
                // pendingIcons for a later load.
                if (!item.loadIcon(template.iconData)) {
                    ItemDefinition.pendingIcons.add(item);
                }
            }
            else {
                // template not known yet: keep a placeholder until it arrives
                item = new ItemDefinition(type, itemId, quantity, flagged);
                ItemDefinition.pendingTemplates.add(item);
            }
            // Ids 232 and 441 both set SpecialItemState.owned. Nothing here clears it again.
            if (itemId == 232) {
                SpecialItemState.owned = true;
            }
            if (itemId == 441) {
                SpecialItemState.owned = true;
            }
            // Runs for both full items and placeholders, so slots holding this item see the new
            // object.
            Slot.refreshItem(item);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return item;
    }
    
    /**
     * Wire order is entry byte, UTF name, kind byte, icon short, amount short. The constructor
     * takes amount before iconId, unlike the wire order.
     */
    private static LabeledItem readLabeledItem(Packet packet) {
        LabeledItem item = null;
        try {
            final byte entryId = packet.getInput().readByte();
            final String name = packet.getInput().readUTF();
            final byte kind = packet.getInput().readByte();
            final short iconId = packet.getInput().readShort();
            final short amount = packet.getInput().readShort();
            item = new LabeledItem(entryId, amount, iconId, name, kind);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return item;
    }
    
    /**
     * Same wire layout as readLabeledItem, but the kind byte and the amount short are read and
     * thrown away so the stream stays aligned for the next record.
     */
    private static TypedItem readTypedItem(Packet packet, byte type) {
        TypedItem item = null;
        try {
            final byte entryId = packet.getInput().readByte();
            final String name = packet.getInput().readUTF();
            packet.getInput().readByte();
            final short iconId = packet.getInput().readShort();
            packet.getInput().readShort();
            item = new TypedItem(entryId, iconId, name, type);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return item;
    }
    
    /**
     * Reads an entry byte, two UTF strings and an icon short, then a byte count followed by that
     * many shorts. A negative count makes the array allocation throw, which is caught, and null is
     * returned. Every result comes back flagged.
     */
    private static DescribedItem readDescribedItem(Packet packet) {
        DescribedItem item = null;
        try {
            final byte entryId = packet.getInput().readByte();
            final String name = packet.getInput().readUTF();
            final String description = packet.getInput().readUTF();
            final short iconId = packet.getInput().readShort();
            final short[] linkedIds = new short[packet.getInput().readByte()];
            for (int i = 0; i < linkedIds.length; ++i) {
                linkedIds[i] = packet.getInput().readShort();
            }
            (item = new DescribedItem(entryId, iconId, name, description, linkedIds)).flagged = true;
            item.setImage(item.image);
            return item;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return item;
    }
    
    /**
     * Reads a template byte and a quantity, then copies name, description, level, class and
     * category from consumableTemplates keyed by the byte's decimal string. If no template is
     * registered, the exception is caught and null is returned, so the action 0 loop skips the
     * record.
     */
    private static Consumable readCompactItem(Packet packet, boolean flagged) {
        Consumable consumable = null;
        try {
            final byte templateId = packet.getInput().readByte();
            final short quantity = packet.getInput().readShort();
            final Item template = (Consumable)Item.consumableTemplates.get(String.valueOf(templateId));
            (consumable = new Consumable(templateId, template.name, template.description, (byte)template.templateId, quantity, template.minLevel, template.classType,
                    template.category)).flagged = flagged;
            consumable.setImage(template.image);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return consumable;
    }
    
    /**
     * Parses a full equipment record in this fixed order: id, name, slot, rarity, icon, level,
     * upgrade, star, class, bind, trade, price, durability, socket count and limit, base options,
     * extra options, refine, then gems. Any read failure returns null, or the item built so far.
     */
    private static RentalItem readDetailedItem(Packet packet) {
        RentalItem rentalItem = null;
        try {
            final short itemId = packet.getInput().readShort();
            final String name = packet.getInput().readUTF();
            final byte slotType = packet.getInput().readByte();
            final byte rarity = packet.getInput().readByte();
            final short iconId = packet.getInput().readShort();
            final short requiredLevel = packet.getInput().readShort();
            final byte upgradeLevel = packet.getInput().readByte();
            final byte starLevel = packet.getInput().readByte();
            final byte itemClass = packet.getInput().readByte();
            final byte bindState = packet.getInput().readByte();
            final byte tradeState = packet.getInput().readByte();
            final int price = packet.getInput().readInt();
            final short durability = packet.getInput().readShort();
            final byte socketCount = packet.getInput().readByte();
            final byte socketLimit = packet.getInput().readByte();
            final byte baseOptionCount;
            // Each option is a byte id plus a short value. Base options always get
            // OptionColor.base.
            final ItemOption[] baseOptions = new ItemOption[baseOptionCount = packet.getInput().readByte()];
            for (int i = 0; i < baseOptionCount; ++i) {
                final byte optionId = packet.getInput().readByte();
                final short optionValue = packet.getInput().readShort();
                baseOptions[i] = new ItemOption(optionId, optionValue);
                baseOptions[i].color = OptionColor.base;
            }
            final byte extraOptionCount = packet.getInput().readByte();
            // Base options come first and extras follow. For example, 2 base and 3 extra give an
            // array of 5 with extras at indices 2 to 4. setOptions receives baseOptionCount to
            // know where the split is.
            final ItemOption[] options = new ItemOption[baseOptionCount + extraOptionCount];
            for (int i = 0; i < baseOptionCount; ++i) {
                options[i] = new ItemOption(baseOptions[i].optionId, baseOptions[i].value, baseOptions[i].color);
            }
            for (int i = 0; i < extraOptionCount; ++i) {
                final byte optionId = packet.getInput().readByte();
                final short optionValue = packet.getInput().readShort();
                options[i + baseOptionCount] = new ItemOption(optionId, optionValue);
                // An extra option uses its template's color from Item.optionTemplates, indexed by
                // option id, or 4 when that color is 0.
                if (Item.optionTemplates[optionId].color != 0) {
                    options[i + baseOptionCount].color = Item.optionTemplates[optionId].color;
                }
                else {
                    options[i + baseOptionCount].color = 4;
                }
            }
            final byte refineLevel = packet.getInput().readByte();
            final byte gemCount;
            final short[] gemIds = new short[gemCount = packet.getInput().readByte()];
            for (int i = 0; i < gemCount; ++i) {
                gemIds[i] = packet.getInput().readShort();
            }
            final RentalItem created = new RentalItem(itemId, iconId, name, itemClass);
            rentalItem = created;
            final byte limit = socketLimit;
            final byte sockets = socketCount;
            final short dur = durability;
            final short[] gems = gemIds;
            final byte refine = refineLevel;
            final byte upgrade = upgradeLevel;
            final byte rarityValue = rarity;
            final int cost = price;
            final byte star = starLevel;
            final byte slot = slotType;
            final short level = requiredLevel;
            final Item target = created;
            created.requiredLevel = level;
            target.slotType = slot;
            target.starLevel = star;
            target.price = cost;
            target.rarity = rarityValue;
            target.upgradeLevel = upgrade;
            // A positive upgrade is shown in the name. For example, upgradeLevel 7 on "Sword"
            // gives "Sword +7".
            if (target.upgradeLevel > 0) {
                target.displayName = new StringBuffer(String.valueOf(target.name)).append(" +").append(target.upgradeLevel).toString();
            }
            else {
                target.displayName = target.name;
            }
            target.refineLevel = refine;
            target.gemIds = gems;
            target.durability = dur;
            target.socketCount = sockets;
            target.socketLimit = limit;
            // When the item's templateId is 242 and no star level was sent, the star level is
            // derived from the upgrade level. For example, upgrade 25 gives star 2, and starMode
            // becomes 1.
            if (target.templateId == 242 && star == 0) {
                target.starLevel = (byte)(target.upgradeLevel / 10);
                target.starMode = 1;
            }
            rentalItem.serverId = itemId;
            rentalItem.bindState = bindState;
            // bindState 1 forces category 1 on the item.
            if (rentalItem.bindState == 1) {
                rentalItem.category = 1;
            }
            rentalItem.tradeState = tradeState;
            rentalItem.setOptions(options, baseOptionCount);
            return rentalItem;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return rentalItem;
        }
    }
    
    /**
     * Reads an id, a UTF name and a quantity, then attaches ImageCache.defaultImage. Errors are
     * dropped silently and null may be returned.
     */
    private static ChatImage readNamedEntry(Packet packet) {
        ChatImage chatImage = null;
        try {
            final short itemId = packet.getInput().readShort();
            final String name = packet.getInput().readUTF();
            final short quantity = packet.getInput().readShort();
            (chatImage = new ChatImage(itemId, name)).quantity = quantity;
            chatImage.setImage(ImageCache.defaultImage);
        }
        catch (Exception ex) {}
        return chatImage;
    }
    
    /**
     * Main inventory. Chest code 100 turns on the stat, action-slot, forceEndGame and maxCarry
     * branches.
     */
    public final void updateInventory(Packet packet) {
        applyInventoryAction(packet, Hero.itemList, (byte)100);
    }
    
    /**
     * Bank list. Chest code 99 selects the carryLimit branch of action 6.
     */
    public final void updateChest(Packet packet) {
        applyInventoryAction(packet, Hero.bankList, (byte)99);
        new StringBuffer("update_Chest size vec = ").append(Hero.bankList.size());
    }
    
    /**
     * Mail list. Chest code 110 gets only the shared branches, with no stat bonuses and no
     * capacity read.
     */
    private void updateStorage(Packet packet) {
        applyInventoryAction(packet, Hero.mailList, (byte)110);
    }
    
    /**
     * Sets the quantity of a type-4 item in Hero.itemList and removes the item when the quantity
     * reaches zero or below. The quantity short is read only when the id matches. Errors are
     * dropped silently.
     */
    public static void removeItem(Packet packet) {
        try {
            final short n = packet.getInput().readShort();
            final Item matchingItem;
            if ((matchingItem = Item.findMatchingItem((byte)4, n, Hero.itemList)) != null) {
                final short n2 = packet.getInput().readShort();
                matchingItem.quantity = n2;
                // Items whose isEquipped is 1 or 2 get GameScreen.addEffect with their new
                // quantity, and this happens before any removal.
                if (matchingItem.isEquipped == 1 || matchingItem.isEquipped == 2) {
                    GameScreen.addEffect(matchingItem);
                }
                // At zero or below, both routes are cleared, the item is removed, forceEndGame is
                // rechecked against maxCarry, action slots holding the id are emptied, and the
                // main menu re-scrolls.
                if (n2 <= 0) {
                    GameWorld.localPlayer.routeA = null;
                    GameWorld.localPlayer.routeB = null;
                    Hero.itemList.remove(matchingItem);
                    if (Hero.forceEndGame && Hero.itemList.size() < Hero.maxCarry) {
                        Hero.forceEndGame = false;
                    }
                    for (int n3 = 0; n3 < Hero.actionSlots.length; ++n3) {
                        for (int n4 = 0; n4 < Hero.actionSlots[n3].length; ++n4) {
                            final Slot slot;
                            if ((slot = Hero.actionSlots[n3][n4]).item != null && slot.item.itemId == n) {
                                slot.item = null;
                            }
                        }
                    }
                    if (MainCanvas.mainScreen == MainCanvas.mainMenu) {
                        MainCanvas.inventoryButton.scrollToSelection();
                    }
                }
            }
        }
        catch (Exception ex) {}
    }
}
