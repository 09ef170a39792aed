/*
 * Decodes server packets for shop lists, option menus, the player's quest-style group list and one
 * character's name and icons, and turns them into client UI state. Each reader pulls fields from
 * packet.getInput() in a fixed order, so the order of reads must match the sender's layout
 * exactly; one read too many or too few shifts every later field. readShopList builds item
 * entries, gives each a price or ownership line, then rebuilds GameState2.dialogs. readItemList
 * keeps Player.groupList current through the three private kind readers, then recomputes
 * Flags.refreshPending.
 */
package game20;

public final class PacketHandlers extends Draw
{
    /**
     * The header is shop type, shop name, item type and a short entry count. The item type alone
     * picks the per-entry layout, and the shop type picks the dialog pages built afterwards.
     * Exceptions are printed and stop the method, so a dialog is only rebuilt when every read
     * succeeds.
     */
    public static final void readShopList(final Packet packet) {
        try {
            final byte shopType = packet.getInput().readByte();
            final String shopName = packet.getInput().readUTF();
            final byte itemType = packet.getInput().readByte();
            // A zero or negative count makes every entry loop below run zero times, but the dialog
            // is still built with an empty list.
            final short itemCount = packet.getInput().readShort();
            // debug text, built but never printed
            final StringBuffer sb = new StringBuffer();
            sb.append("nhan shop day ");
            sb.append("typeShop=");
            sb.append(shopType);
            sb.append(" ");
            sb.append("nameshop=");
            sb.append(shopName);
            sb.append(" ");
            sb.append("typeitem=");
            sb.append(itemType);
            sb.append("  ");
            sb.append("size=");
            sb.append(itemCount);
            final ObjectList list = new ObjectList();
            // Item types 4 and 8 share the generic branch at the end. An item type matching no
            // branch reads no entries.
            if (itemType != 4 && itemType != 8) {
                if (itemType == 3) {
                    for (int i = 0; i < itemCount; ++i) {
                        final Item2 equipment = readEquipment(packet);
                        // The currency byte and price int are read even when readEquipment returns
                        // null, which keeps the stream aligned for the next entry.
                        final byte currency = packet.getInput().readByte();
                        final int price = packet.getInput().readInt();
                        if (equipment != null) {
                            equipment.extra = price;
                            // Currency 0 selects the beri label and any other value the ruby
                            // label. For example, price 500 with currency 0 gives "priceLabel 500
                            // beriLabel", added with tag 5.
                            equipment.addLine(new StringBuffer(String.valueOf(Strings.priceLabel)).append(" ").append(equipment.extra).append(" ").append((currency == 0) ? Strings.beriLabel : Strings.rubyLabel).toString(), (byte)5);
                            list.add(equipment);
                        }
                    }
                }
                else if (itemType == 7) {
                    for (int j = 0; j < itemCount; ++j) {
                        final Item2 shopItem = readShopItem(packet, true);
                        if (shopItem != null) {
                            // A positive extra is a beri price. Otherwise tier is shown as a ruby
                            // price, even when it is zero.
                            if (shopItem.extra > 0) {
                                shopItem.addLine(new StringBuffer(String.valueOf(Strings.priceLabel)).append(" ").append(shopItem.extra).append(" ").append(Strings.beriLabel).toString(), (byte)5);
                            }
                            else {
                                shopItem.addLine(new StringBuffer(String.valueOf(Strings.priceLabel)).append(" ").append(shopItem.tier).append(" ").append(Strings.rubyLabel).toString(), (byte)5);
                            }
                            list.add(shopItem);
                        }
                    }
                }
                else if (itemType == 102) {
                    for (int k = 0; k < itemCount; ++k) {
                        final Item2 namedEntry = readNamedEntry(packet);
                        // The price int and the short after it follow each entry body on the wire.
                        namedEntry.extra = packet.getInput().readInt();
                        namedEntry.tier = packet.getInput().readShort();
                        if (namedEntry != null) {
                            // The checks run in order: beri price, then ruby price, and only when
                            // both are zero or less is the entry marked equipped or owned.
                            if (namedEntry.extra > 0) {
                                namedEntry.addLine(new StringBuffer(String.valueOf(Strings.priceLabel)).append(" ").append(namedEntry.extra).append(" ").append(Strings.beriLabel).toString(), (byte)5);
                            }
                            else if (namedEntry.tier > 0) {
                                namedEntry.addLine(new StringBuffer(String.valueOf(Strings.priceLabel)).append(" ").append(namedEntry.tier).append(" ").append(Strings.rubyLabel).toString(), (byte)5);
                            }
                            else {
                                boolean b = false;
                                if (GameState3.localPlayer.ripples != null) {
                                    for (int l = 0; l < GameState3.localPlayer.ripples.length; ++l) {
                                        // Because l must equal quality, this compares only
                                        // ripples[quality] with charges, and only when quality is
                                        // a valid index. Both the equipped case and the owned case
                                        // set subtype 1 in this branch.
                                        if (l == namedEntry.quality && namedEntry.charges == GameState3.localPlayer.ripples[l]) {
                                            namedEntry.addLine(Strings.equippedLabel, (byte)4);
                                            namedEntry.subtype = 1;
                                            b = true;
                                        }
                                    }
                                }
                                if (!b) {
                                    namedEntry.addLine(Strings.ownedLabel, (byte)1);
                                    namedEntry.subtype = 1;
                                }
                            }
                            list.add(namedEntry);
                        }
                    }
                    // Runs once, after every entry is read: channel -62 is selected on the shared
                    // network handler and flushed.
                    final BaseHandler instance = Network.getInstance();
                    instance.setChannel((byte)(-62));
                    instance.flush();
                }
                else if (itemType == 103 || itemType == 108) {
                    for (int n = 0; n < itemCount; ++n) {
                        // Type 103 compares entries against the player's chatOption and type 108
                        // against sentinelEntity. Both values are read again on each pass.
                        short equippedId = GameState3.localPlayer.chatOption;
                        if (itemType == 108) {
                            equippedId = GameState3.localPlayer.sentinelEntity;
                        }
                        final Item2 entry = readEntry(packet, itemType);
                        // Entries with spriteId 772 get the compact layout and the stat boost text
                        // before their price fields are read.
                        if (entry.spriteId == 772) {
                            entry.isCompact = true;
                            entry.addDescription(Strings.statBoostMessage);
                        }
                        entry.extra = packet.getInput().readInt();
                        entry.tier = packet.getInput().readShort();
                        if (entry != null) {
                            if (entry.extra > 0) {
                                entry.addLine(new StringBuffer(String.valueOf(Strings.priceLabel)).append(" ").append(entry.extra).append(" ").append(Strings.beriLabel).toString(), (byte)5);
                            }
                            else if (entry.tier > 0) {
                                entry.addLine(new StringBuffer(String.valueOf(Strings.priceLabel)).append(" ").append(entry.tier).append(" ").append(Strings.rubyLabel).toString(), (byte)5);
                            }
                            else if (entry.spriteId == equippedId) {
                                entry.addLine(Strings.equippedLabel, (byte)4);
                                entry.subtype = 4;
                            }
                            else {
                                entry.addLine(Strings.ownedLabel, (byte)1);
                                entry.subtype = 1;
                            }
                            list.add(entry);
                        }
                    }
                }
                else if (itemType == 105) {
                    for (int n3 = 0; n3 < itemCount; ++n3) {
                        final Item2 recipe = readRecipe(packet);
                        // Recipe entries carry an extra level byte after the price int and short.
                        recipe.extra = packet.getInput().readInt();
                        recipe.tier = packet.getInput().readShort();
                        recipe.level = packet.getInput().readByte();
                        if (recipe != null) {
                            // The order of checks matters. A positive price wins first. extra -2
                            // then means gifts and -1 means not sold, with subtype 6. Example:
                            // extra -2 with tier 5 shows the ruby price, because tier is checked
                            // before the -2 case. Shop type 114 never marks an entry equipped.
                            if (recipe.extra > 0) {
                                recipe.addLine(new StringBuffer(String.valueOf(Strings.priceLabel)).append(" ").append(recipe.extra).append(" ").append(Strings.beriLabel).toString(), (byte)5);
                            }
                            else if (recipe.tier > 0) {
                                recipe.addLine(new StringBuffer(String.valueOf(Strings.priceLabel)).append(" ").append(recipe.tier).append(" ").append(Strings.rubyLabel).toString(), (byte)5);
                            }
                            else if (recipe.extra == -2) {
                                recipe.addLine(Strings.giftsLabel, (byte)5);
                            }
                            else if (recipe.extra == -1) {
                                recipe.addLine(Strings.notSoldLabel, (byte)6);
                                recipe.subtype = 6;
                            }
                            else if (recipe.itemId == Player.targetId && shopType != 114) {
                                recipe.addLine(Strings.equippedLabel, (byte)4);
                                recipe.subtype = 4;
                            }
                            else {
                                recipe.addLine(Strings.ownedLabel, (byte)1);
                                recipe.subtype = 1;
                            }
                            list.add(recipe);
                        }
                    }
                }
                else if (itemType == 107) {
                    for (int n4 = 0; n4 < itemCount; ++n4) {
                        final short firstId = packet.getInput().readShort();
                        final short secondId = packet.getInput().readShort();
                        final String name = packet.getInput().readUTF();
                        final String description = packet.getInput().readUTF();
                        final short amount = packet.getInput().readShort();
                        // Type 107 entries are built directly from five raw fields. Their extra
                        // and tier come from the ShopItem constructor, and they get a price line
                        // only when one of them is positive, never an ownership line.
                        final Item2 shopItem2 = new ShopItem(firstId, secondId, name, description, amount);
                        if (shopItem2.extra > 0) {
                            shopItem2.addLine(new StringBuffer(String.valueOf(Strings.priceLabel)).append(" ").append(shopItem2.extra).append(" ").append(Strings.beriLabel).toString(), (byte)5);
                        }
                        else if (shopItem2.tier > 0) {
                            shopItem2.addLine(new StringBuffer(String.valueOf(Strings.priceLabel)).append(" ").append(shopItem2.tier).append(" ").append(Strings.rubyLabel).toString(), (byte)5);
                        }
                        list.add(shopItem2);
                    }
                }
                else if (itemType == 11) {
                    for (int n5 = 0; n5 < itemCount; ++n5) {
                        // Type 11 entries carry id, category, name, sprite and description, and
                        // never get a price line.
                        final Item2 item = new Item2();
                        item.itemId = packet.getInput().readShort();
                        item.category = packet.getInput().readByte();
                        item.displayName = packet.getInput().readUTF();
                        item.spriteId = packet.getInput().readShort();
                        final String utf = packet.getInput().readUTF();
                        item.isCompact = true;
                        item.addDescription(utf);
                        list.add(item);
                    }
                }
            }
            else {
                for (int n6 = 0; n6 < itemCount; ++n6) {
                    // The item type is passed through, so readItem can tell type 4 apart from type
                    // 8.
                    final Item2 item2 = readItem(packet, true, itemType);
                    if (item2 != null) {
                        if (item2.extra > 0) {
                            item2.addLine(new StringBuffer(String.valueOf(Strings.priceLabel)).append(" ").append(item2.extra).append(" ").append(Strings.beriLabel).toString(), (byte)5);
                        }
                        else if (item2.tier > 0) {
                            item2.addLine(new StringBuffer(String.valueOf(Strings.priceLabel)).append(" ").append(item2.tier).append(" ").append(Strings.rubyLabel).toString(), (byte)5);
                        }
                        list.add(item2);
                    }
                }
            }
            // Set only on the non-99 path and checked again for shop type 101 at the end.
            Panel tab = null;
            // Each shop packet replaces the whole dialog stack, so earlier pages are discarded.
            GameState2.dialogs = new DialogStack(Widget.rootWidget);
            final ObjectList list2 = new ObjectList();
            // The first page depends on the types. Shop type 110 shows an inventory panel of
            // Player.reserveItems. Item type 107 adds no first page. Everything else shows the
            // shared top menu button.
            if (shopType == 110) {
                GameState2.dialogs.highlighted = true;
                (GameState2.inventoryPanel = new LoginTask(Strings.inventoryLabel, Player.reserveItems, (byte)4, Widget.rootWidget)).buildButtons();
                list2.add(GameState2.inventoryPanel);
            }
            else if (itemType != 107) {
                list2.add(GameState2.topMenuButton);
            }
            else {
                GameState2.dialogs.highlighted = true;
            }
            // Shop type 99 builds its page from Player.alliedItems, and the parsed list is not
            // shown. Most of the buttons are kept in ChatTask static fields, or as the panel's
            // primaryButton3, where other code can reach them. The delete button is only attached
            // to the panel.
            if (shopType == 99) {
                GameState2.topMenuButton.setTabType((byte)2);
                final ChatTask chatTask;
                final Panel panel = chatTask = new ChatTask(shopName, Player.alliedItems, Widget.rootWidget);
                new Button(Strings.deleteLabel, 2, panel);
                ChatTask.equipButton = new Button(Strings.takeOutLabel, 4, panel);
                ChatTask.dropButton = new Button(Strings.takeOutLabel, 11, panel);
                ChatTask.examineButton = new Button(Strings.takeAllMaterialsLabel, 7, panel);
                ChatTask.depositButton = new Button(Strings.functionsLabel, 9, panel);
                panel.primaryButton3 = new Button(Strings.selectLabel, 10, panel);
                ChatTask.destroyButton = new Button(Strings.takeAllGemsLabel, 13, panel);
                list2.add(chatTask);
            }
            else {
                GameState2.topMenuButton.setTabType((byte)1);
                // The parsed entries are shown in a Colors panel and also handed to
                // Settings.consumeItems with the same name and shop type.
                tab = new Colors(shopName, list, shopType, Widget.rootWidget);
                list2.add(tab);
                Settings.consumeItems(shopName, list, shopType);
            }
            // Pages are set only after list2 is complete, because the index below refers to
            // positions in it.
            GameState2.dialogs.setPages(list2);
            // Example: shop type 50 with item type 3 gives pages [topMenuButton, Colors], and
            // index 1 opens the shop page. Item type 107 outside shop type 110 leaves only the
            // shop page, so index 0 selects it.
            if (itemType != 107) {
                GameState2.dialogs.selectedIndex = 1;
            }
            else {
                GameState2.dialogs.selectedIndex = 0;
            }
            // The stack enters from the previous screen, gets its mode (0 for shop type 99, 1
            // otherwise) and only then selects its page.
            GameState2.dialogs.enterFrom(GameState2.previousScreen);
            if (shopType == 99) {
                GameState2.dialogs.mode = 0;
            }
            else {
                GameState2.dialogs.mode = 1;
            }
            GameState2.dialogs.selectPage();
            // For shop type 101, tab is always set by this point, so the null check only guards
            // the other shop types.
            if (shopType == 101 && tab != null) {
                tab.markActive();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * The header is menu type, menu id, page style, title and a button count. Each button starts
     * with its label, followed by fields that depend on the menu type. Type 2 and any unknown type
     * read only the label.
     */
    public static final void readMenuItems(final Packet packet) {
        try {
            final byte menuType = packet.getInput().readByte();
            final short menuId = packet.getInput().readShort();
            final byte pageStyle = packet.getInput().readByte();
            final String title = packet.getInput().readUTF();
            final byte buttonCount = packet.getInput().readByte();
            final ObjectList list = new ObjectList();
            for (int i = 0; i < buttonCount; ++i) {
                final Button button = new Button(packet.getInput().readUTF());
                if (menuType == 1) {
                    final byte iconIndex = packet.getInput().readByte();
                    final byte fontId = packet.getInput().readByte();
                    // A negative icon index leaves the button without an icon, but the font byte
                    // is read and applied either way.
                    if (menuType == 1 && iconIndex >= 0) {
                        button.setIconWithOffsets(Draw.menuIcons, 1, iconIndex, 0);
                    }
                    button.setFont(Draw.getOutlineFont(fontId));
                }
                else if (menuType == 3) {
                    final short itemKey = packet.getInput().readShort();
                    final byte itemKind = packet.getInput().readByte();
                    // Both fields are always read. Kind 7 looks up a definition in Item2.cacheB by
                    // the key as a string, and kind 4 uses ShopItem.getOrCreate, but only when
                    // that entry came from the server. Other kinds, or a failed lookup, leave the
                    // button without a sprite.
                    if (itemKind == 7) {
                        final Item2 itemDef = (ItemDef)Item2.cacheB.get(String.valueOf(itemKey));
                        if (itemDef != null) {
                            button.setSprite(new Item2(itemKind, itemDef.spriteId, (short)0));
                        }
                    }
                    else if (itemKind == 4) {
                        final ShopItem orCreate = ShopItem.getOrCreate(itemKey);
                        if (orCreate != null && orCreate.fromServer) {
                            button.setSprite(new Item2(itemKind, orCreate.spriteId, (short)0));
                        }
                    }
                }
                else if (menuType == 4) {
                    final short spriteId = packet.getInput().readShort();
                    button.setSprite(new Item2((byte)104, spriteId, (short)0));
                }
                else if (menuType == 5) {
                    final short value = packet.getInput().readShort();
                    // Types 5 and 6 pass the button's position i along with the value read. Type 6
                    // also reads a font byte.
                    button.setSprite(new Item2((byte)100, (short)i, value, (short)0, (byte)0, (byte)0));
                }
                else if (menuType == 6) {
                    final short value = packet.getInput().readShort();
                    final byte fontId = packet.getInput().readByte();
                    button.setSprite(new Item2((byte)100, (short)i, value, (short)0, (byte)0, (byte)0));
                    button.setFont(Draw.getOutlineFont(fontId));
                }
                list.add(button);
            }
            // Type 2 menus open with an empty title, so the title read above goes unused here.
            // Their page style is set after openMenu returns.
            if (menuType == 2) {
                GameState2.dialog.openMenu(list, "", menuId, (byte)2, false, 0, true);
                GameState2.dialog.pageStyle = pageStyle;
                Settings.handleVillageArrival();
            }
            else {
                // openPage gets 4 for type 1 menus and 2 for the others, along with the page
                // style, id and title.
                int n = 2;
                if (menuType == 1) {
                    n = 4;
                }
                GameState2.dialog.openPage(list, n, pageStyle, menuId, title);
                Settings.handleRestaurantArrival();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * The action byte selects the operation. 0 replaces the whole group list, 1 inserts or
     * replaces one entry, 2 removes one by key and 5 shows one in a popup. Other values read
     * nothing more. Every action that completes then refreshes the actors and recomputes the flag.
     */
    public static final void readItemList(final Packet packet) {
        try {
            final ObjectList groupList = new ObjectList();
            final byte action = packet.getInput().readByte();
            if (action == 0) {
                // The three sections arrive in a fixed order: kind 0 entries, then kind 1, then
                // kind 2, each led by a byte count.
                final byte kind0Count = packet.getInput().readByte();
                for (int i = 0; i < kind0Count; ++i) {
                    groupList.add(readItemKind0(packet));
                }
                final byte kind1Count = packet.getInput().readByte();
                for (int j = 0; j < kind1Count; ++j) {
                    groupList.add(readItemKind1(packet));
                }
                final byte kind2Count = packet.getInput().readByte();
                for (int k = 0; k < kind2Count; ++k) {
                    groupList.add(readItemKind2(packet));
                }
                // The new list replaces the old one in a single assignment.
                Player.groupList = groupList;
            }
            else if (action == 1) {
                final byte kind = packet.getInput().readByte();
                Quest2 quest = null;
                if (kind == 0) {
                    final Quest2 itemKind0 = readItemKind0(packet);
                    // A kind 0 entry becomes the current group unless its type is 2.
                    if (itemKind0.type != 2) {
                        Player.currentGroup = itemKind0;
                    }
                    quest = itemKind0;
                }
                else if (kind == 1) {
                    quest = readItemKind1(packet);
                    if (GameState3.lastAction == 14) {
                        GameState3.spawnCloud(14, 1);
                    }
                }
                else if (kind == 2) {
                    quest = readItemKind2(packet);
                    if (GameState3.lastAction == 14) {
                        GameState3.spawnCloud(14, 1);
                    }
                }
                // An entry with the same key is removed before the new one is appended, so a
                // replaced entry moves to the end of the list. An unknown kind leaves quest null
                // and changes nothing.
                final Quest2 itemInList = (quest != null) ? Quest2.findByKey(quest.key) : null;
                if (itemInList != null) {
                    Player.groupList.remove(itemInList);
                }
                if (quest != null) {
                    Player.groupList.add(quest);
                }
            }
            else if (action == 2) {
                final Quest2 groupFromList = Quest2.findByKey(packet.getInput().readShort());
                if (groupFromList != null) {
                    Player.groupList.remove(groupFromList);
                }
            }
            else if (action == 5) {
                final Quest2 groupFromList2 = Quest2.findByKey(packet.getInput().readShort());
                if (groupFromList2 != null) {
                    // Open popups are closed before the minimap popup with the entry's details is
                    // shown.
                    GameState2.closePopups();
                    final Minimap minimap = new Minimap();
                    minimap.showItemInfo(groupFromList2, true);
                    GameState2.showPopup(minimap);
                }
            }
            // Runs after every completed action, so actors in state 2 refresh their guild status
            // against the updated list.
            for (int l = 0; l < GameState3.entities.size(); ++l) {
                final Actor2 actor2 = (Actor2)GameState3.entities.get(l);
                if (actor2.state == 2) {
                    actor2.refreshGuildStatus();
                }
            }
            // The flag is cleared first so that a stale true cannot remain, then set if any entry
            // has category 0 or 2. Example: categories [1, 1, 2] set it at the third entry and
            // stop the loop.
            Flags.refreshPending = false;
            for (int n = 0; n < Player.groupList.size(); ++n) {
                final Quest2 quest = (Quest2)Player.groupList.get(n);
                if (quest.category == 0 || quest.category == 2) {
                    Flags.refreshPending = true;
                    break;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Kind 2 layout: key, type, one skipped byte, target name, page number, linked page, text, one
     * requirement kind, then caption, description and reply text. Result is assigned as soon as
     * the quest is constructed, so a read failing later returns a partly filled quest rather than
     * null.
     */
    private static final Quest2 readItemKind2(final Packet packet) {
        Quest2 result = null;
        try {
            final Quest2 quest = result = new Quest2(packet.getInput().readShort());
            quest.category = 2;
            quest.type = packet.getInput().readByte();
            // This byte is read only to keep the stream aligned and is not stored.
            packet.getInput().readByte();
            quest.targetName = packet.getInput().readUTF();
            quest.pageNumber = packet.getInput().readShort();
            quest.linkedPage = packet.getInput().readShort();
            quest.text = packet.getInput().readUTF();
            final byte requirementKind = packet.getInput().readByte();
            final StatusNames requirement = new StatusNames(requirementKind);
            quest.menu.add(requirement);
            quest.caption = packet.getInput().readUTF();
            quest.description = packet.getInput().readUTF();
            quest.replyText = packet.getInput().readUTF();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * Kind 1 layout: key, type, skipped byte, target name, page number, reply text, caption, a
     * counted list of requirements, then description and rank.
     */
    private static final Quest2 readItemKind1(final Packet packet) {
        Quest2 result = null;
        try {
            final Quest2 quest = result = new Quest2(packet.getInput().readShort());
            quest.category = 1;
            quest.type = packet.getInput().readByte();
            packet.getInput().readByte();
            quest.targetName = packet.getInput().readUTF();
            quest.pageNumber = packet.getInput().readShort();
            quest.replyText = packet.getInput().readUTF();
            quest.caption = packet.getInput().readUTF();
            final byte requirementCount = packet.getInput().readByte();
            for (int i = 0; i < requirementCount; ++i) {
                final byte requirementKind = packet.getInput().readByte();
                final StatusNames requirement = new StatusNames(requirementKind);
                // Only requirement kinds 1 and 2 carry three shorts. Any other kind has no extra
                // fields.
                if (requirementKind == 2 || requirementKind == 1) {
                    requirement.offsetX = packet.getInput().readShort();
                    requirement.offsetY = packet.getInput().readShort();
                    requirement.size = packet.getInput().readShort();
                    // Size is capped at offsetY. Example: offsetY 10 with size 15 stores 10.
                    if (requirement.size > requirement.offsetY) {
                        requirement.size = requirement.offsetY;
                    }
                    // Kind 1 takes its label from the actor template selected by offsetX. Kind 2
                    // takes it from StatusNames.codes at index offsetX.
                    if (requirement.kind == 1) {
                        requirement.label = ActorTemplate.getTemplate(requirement.offsetX).otherSizes;
                    }
                    else if (requirement.kind == 2) {
                        requirement.label = StatusNames.codes[requirement.offsetX];
                    }
                }
                quest.menu.add(requirement);
            }
            quest.description = packet.getInput().readUTF();
            quest.rank = packet.getInput().readShort();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * Kind 0 layout: key, type, skipped byte, target name, page number, text, requirement kind,
     * caption, description and required level.
     */
    private static final Quest2 readItemKind0(final Packet packet) {
        Quest2 result = null;
        try {
            final Quest2 quest = result = new Quest2(packet.getInput().readShort());
            quest.category = 0;
            quest.type = packet.getInput().readByte();
            packet.getInput().readByte();
            quest.targetName = packet.getInput().readUTF();
            quest.pageNumber = packet.getInput().readShort();
            quest.text = packet.getInput().readUTF();
            // Here the requirement kind comes before the caption on the wire, although its object
            // is created after the caption is read.
            final byte requirementKind = packet.getInput().readByte();
            quest.caption = packet.getInput().readUTF();
            final StatusNames requirement = new StatusNames(requirementKind);
            quest.menu.add(requirement);
            quest.description = packet.getInput().readUTF();
            quest.requiredLevel = packet.getInput().readShort();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * Finds a character of kind 2 by its short id, updates its roster value and name, and passes
     * the two icon bytes with the character's two sprites to the shared drawer. Unlike the other
     * readers, any exception is ignored without printing anything.
     */
    public static final void readItemUpdate(final Packet packet) {
        try {
            final Actor2 character = Actor2.findCharacter(packet.getInput().readShort(), (byte)2);
            character.rosterSlide = packet.getInput().readShort();
            character.displayName = packet.getInput().readUTF();
            final byte firstIcon = packet.getInput().readByte();
            final byte secondIcon = packet.getInput().readByte();
            GameState2.drawer.setIcons(character.spriteA, character.spriteB, firstIcon, secondIcon);
        }
        catch (Exception ex) {}
    }
}
