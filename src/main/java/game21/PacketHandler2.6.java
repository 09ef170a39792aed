/*
 * Turns server packets into client state and screens: shop listings, option menus, quest lists and
 * an NPC prompt. handleShopItems reads a shop header and a counted list whose layout depends on
 * the entry type. It tags each entry with a price or ownership line, then rebuilds
 * MainCanvas.subMenu around the result. handleMenuItems builds labelled widgets and opens them in
 * MainCanvas.rightPanel. handleQuestList uses the three private quest readers to fill or edit
 * PlayerUnit.buffList, then refreshes type-2 characters and ItemListPanel2.dirty. Every method
 * reads fields strictly in wire order, so one misread shifts every later field, and each method
 * catches its own exceptions.
 */
package game21;

public final class PacketHandler2 extends PanelRenderer
{
    /**
     * Parses one shop packet and shows it. The header selects both the entry layout (byte2) and
     * the menu built at the end (byte1).
     */
    public static void handleShopItems(final Packet packet) {
        try {
            // The header is read in a fixed order: shop kind (byte1), shop name, entry type
            // (byte2) and entry count (short1). Every entry read below starts from the position
            // these reads leave.
            final byte byte1 = packet.getInput().readByte();
            final String utf = packet.getInput().readUTF();
            final byte byte2 = packet.getInput().readByte();
            final short short1 = packet.getInput().readShort();
            final StringBuffer append=new StringBuffer("nhan shop day typeShop=").append(byte1);
            
            append.append(" nameshop=");
            append.append(utf);
            append.append(" typeitem=");
            append.append(byte2);
            append.append("  size=");
            append.append(short1);
            // Collects the parsed entries in wire order. The menu shown for byte1 99 never uses
            // this list; every other shop kind passes it to PetSprite and AutoPlayer.buyItems.
            final ObjectList items = new ObjectList();
            // Types 4 and 8 share readItemNode, which receives the entry type. A null result is
            // skipped, so items can hold fewer than short1 entries.
            if (byte2 == 4 || byte2 == 8) {
                for (int i = 0; i < short1; ++i) {
                    final Item2 shopItem;
                    if ((shopItem = readItemNode(packet, true, byte2)) != null) {
                        // Price rule reused by later branches: a positive grade is shown with the
                        // Berry label, otherwise a positive damage is shown with the Ruby label,
                        // and if neither is positive no line is added. Example: grade 0 and damage
                        // 50 insert "PriceLabel 50 RubyCurrencyLabel" with style 5.
                        if (shopItem.grade > 0) {
                            shopItem.insertLine(new StringBuffer(String.valueOf(TextResources.PriceLabel)).append(" ").append(shopItem.grade).append(" ").append(TextResources.BerryCurrencyLabel).toString(), (byte)5);
                        }
                        else if (shopItem.damage > 0) {
                            shopItem.insertLine(new StringBuffer(String.valueOf(TextResources.PriceLabel)).append(" ").append(shopItem.damage).append(" ").append(TextResources.RubyCurrencyLabel).toString(), (byte)5);
                        }
                        items.add(shopItem);
                    }
                }
            }
            else if (byte2 == 3) {
                for (int j = 0; j < short1; ++j) {
                    // A type 3 entry is an equip item followed by a currency byte and an int
                    // price. Both are read even when readEquipItem returns null, so the next entry
                    // still starts in the right place.
                    final Activity equipItem = readEquipItem(packet);
                    final byte byte3 = packet.getInput().readByte();
                    final int int1 = packet.getInput().readInt();
                    if (equipItem != null) {
                        equipItem.grade = int1;
                        // The int price is stored in grade before it is formatted. Currency byte 0
                        // picks the Berry label and any other value picks the Ruby label, so byte
                        // 1 with price 300 gives "PriceLabel 300 RubyCurrencyLabel".
                        equipItem.insertLine(new StringBuffer(String.valueOf(TextResources.PriceLabel)).append(" ").append(equipItem.grade).append(" ").append((byte3 == 0) ? TextResources.BerryCurrencyLabel : TextResources.RubyCurrencyLabel).toString(), (byte)5);
                        items.add(equipItem);
                    }
                }
            }
            else if (byte2 == 7) {
                for (int k = 0; k < short1; ++k) {
                    final Spell petItem;
                    if ((petItem = readPetItem(packet, true)) != null) {
                        // Unlike types 4 and 8, a pet whose grade is not positive always gets a
                        // Ruby price line built from damage, even when damage is 0.
                        if (petItem.grade > 0) {
                            petItem.insertLine(new StringBuffer(String.valueOf(TextResources.PriceLabel)).append(" ").append(petItem.grade).append(" ").append(TextResources.BerryCurrencyLabel).toString(), (byte)5);
                        }
                        else {
                            petItem.insertLine(new StringBuffer(String.valueOf(TextResources.PriceLabel)).append(" ").append(petItem.damage).append(" ").append(TextResources.RubyCurrencyLabel).toString(), (byte)5);
                        }
                        items.add(petItem);
                    }
                }
            }
            else if (byte2 == 102) {
                for (int l = 0; l < short1; ++l) {
                    // A type 102 entry is followed by an int grade and a short damage, which are
                    // stored on the entry before the price rule is applied.
                    final EffectSprite npcEntry = readNpcEntry(packet);
                    npcEntry.grade = packet.getInput().readInt();
                    npcEntry.damage = packet.getInput().readShort();
                    if (npcEntry != null) {
                        if (npcEntry.grade > 0) {
                            npcEntry.insertLine(new StringBuffer(String.valueOf(TextResources.PriceLabel)).append(" ").append(npcEntry.grade).append(" ").append(TextResources.BerryCurrencyLabel).toString(), (byte)5);
                        }
                        else if (npcEntry.damage > 0) {
                            npcEntry.insertLine(new StringBuffer(String.valueOf(TextResources.PriceLabel)).append(" ").append(npcEntry.damage).append(" ").append(TextResources.RubyCurrencyLabel).toString(), (byte)5);
                        }
                        else {
                            // An entry with no positive price counts as Equipped when equippedIds
                            // at index gender equals its questTarget, and as Owned otherwise.
                            // Variant is set to 1 in both cases. The loop can only match where n
                            // equals gender.
                            boolean b = false;
                            if (BattleScreen.localPlayer.equippedIds != null) {
                                for (int n = 0; n < BattleScreen.localPlayer.equippedIds.length; ++n) {
                                    if (n == npcEntry.gender && npcEntry.questTarget == BattleScreen.localPlayer.equippedIds[n]) {
                                        npcEntry.insertLine(TextResources.EquippedLabel, (byte)4);
                                        npcEntry.variant = 1;
                                        b = true;
                                    }
                                }
                            }
                            if (!b) {
                                npcEntry.insertLine(TextResources.OwnedLabel, (byte)1);
                                npcEntry.variant = 1;
                            }
                        }
                        items.add(npcEntry);
                    }
                }
                // Once the type 102 list is built, a sound is loaded and played through
                // MessageSender's SoundHolder. This also happens when short1 is 0.
                final SoundHolder instance = MessageSender.getInstance();
                instance.load((byte)(-62));
                instance.play();
            }
            else if (byte2 == 103 || byte2 == 108) {
                for (int n2 = 0; n2 < short1; ++n2) {
                    // The skill that counts as equipped depends on the type: primarySkill for 103
                    // and secondarySkill for 108. It is compared with each entry's templateId
                    // below.
                    short n3 = BattleScreen.localPlayer.primarySkill;
                    if (byte2 == 108) {
                        n3 = BattleScreen.localPlayer.secondarySkill;
                    }
                    final StaticSprite skillEntry;
                    // Template 772 gets width clipping and the stat boost tooltip. This happens
                    // before its int grade and short damage are read from the stream.
                    if ((skillEntry = readSkillEntry(packet, byte2)).templateId == 772) {
                        skillEntry.clipWidth = true;
                        skillEntry.addDescription(TextResources.StatBoostTooltip);
                    }
                    skillEntry.grade = packet.getInput().readInt();
                    skillEntry.damage = packet.getInput().readShort();
                    if (skillEntry != null) {
                        if (skillEntry.grade > 0) {
                            skillEntry.insertLine(new StringBuffer(String.valueOf(TextResources.PriceLabel)).append(" ").append(skillEntry.grade).append(" ").append(TextResources.BerryCurrencyLabel).toString(), (byte)5);
                        }
                        else if (skillEntry.damage > 0) {
                            skillEntry.insertLine(new StringBuffer(String.valueOf(TextResources.PriceLabel)).append(" ").append(skillEntry.damage).append(" ").append(TextResources.RubyCurrencyLabel).toString(), (byte)5);
                        }
                        else if (skillEntry.templateId == n3) {
                            skillEntry.insertLine(TextResources.EquippedLabel, (byte)4);
                            skillEntry.variant = 4;
                        }
                        else {
                            skillEntry.insertLine(TextResources.OwnedLabel, (byte)1);
                            skillEntry.variant = 1;
                        }
                        items.add(skillEntry);
                    }
                }
            }
            else if (byte2 == 105) {
                for (int n4 = 0; n4 < short1; ++n4) {
                    final Resource specialItem;
                    (specialItem = readSpecialItem(packet)).grade = packet.getInput().readInt();
                    specialItem.damage = packet.getInput().readShort();
                    specialItem.level = packet.getInput().readByte();
                    if (specialItem != null) {
                        if (specialItem.grade > 0) {
                            specialItem.insertLine(new StringBuffer(String.valueOf(TextResources.PriceLabel)).append(" ").append(specialItem.grade).append(" ").append(TextResources.BerryCurrencyLabel).toString(), (byte)5);
                        }
                        else if (specialItem.damage > 0) {
                            specialItem.insertLine(new StringBuffer(String.valueOf(TextResources.PriceLabel)).append(" ").append(specialItem.damage).append(" ").append(TextResources.RubyCurrencyLabel).toString(), (byte)5);
                        }
                        else if (specialItem.grade == -2) {
                            specialItem.insertLine(TextResources.GiftsLabel, (byte)5);
                        }
                        else if (specialItem.grade == -1) {
                            specialItem.insertLine(TextResources.NotSoldLabel, (byte)6);
                            specialItem.variant = 6;
                        }
                        else if (specialItem.id == PlayerUnit.selectedResourceId && byte1 != 114) {
                            specialItem.insertLine(TextResources.EquippedLabel, (byte)4);
                            specialItem.variant = 4;
                        }
                        else {
                            specialItem.insertLine(TextResources.OwnedLabel, (byte)1);
                            specialItem.variant = 1;
                        }
                        items.add(specialItem);
                    }
                }
            }
            else if (byte2 == 107) {
                for (int n5 = 0; n5 < short1; ++n5) {
                    // A type 107 entry is read field by field (two shorts, two strings, a short)
                    // and passed straight to the Item2 constructor.
                    final short short2 = packet.getInput().readShort();
                    final short short3 = packet.getInput().readShort();
                    final String utf2 = packet.getInput().readUTF();
                    final String utf3 = packet.getInput().readUTF();
                    final short short4 = packet.getInput().readShort();
                    final Item2 item = new Item2(short2, short3, utf2, utf3, short4);
                    if (item.grade > 0) {
                        item.insertLine(new StringBuffer(String.valueOf(TextResources.PriceLabel)).append(" ").append(item.grade).append(" ").append(TextResources.BerryCurrencyLabel).toString(), (byte)5);
                    }
                    else if (item.damage > 0) {
                        item.insertLine(new StringBuffer(String.valueOf(TextResources.PriceLabel)).append(" ").append(item.damage).append(" ").append(TextResources.RubyCurrencyLabel).toString(), (byte)5);
                    }
                    items.add(item);
                }
            }
            else if (byte2 == 11) {
                for (int n6 = 0; n6 < short1; ++n6) {
                    final Item item2;
                    (item2 = new Item()).id = packet.getInput().readShort();
                    item2.type = packet.getInput().readByte();
                    item2.displayName = packet.getInput().readUTF();
                    item2.templateId = packet.getInput().readShort();
                    final String utf4 = packet.getInput().readUTF();
                    item2.clipWidth = true;
                    item2.addDescription(utf4);
                    items.add(item2);
                }
            }
            // Set only in the branch for byte1 values other than 99, so the activation at the end
            // can only reach a PetSprite.
            GridMenu selectableMenu = null;
            // Each shop packet replaces subMenu. items2 holds its tabs in display order.
            MainCanvas.subMenu = new SelectionMenu(CardPanel.originX);
            final ObjectList items2 = new ObjectList();
            // The leading tab depends on the header. Kind 110 adds a fresh inventory ShopMenu,
            // stored in MainCanvas.buttonB. Other kinds add the shared inventoryButton, except
            // type 107, which gets no leading tab. This decides whether the shop tab sits at index
            // 0 or 1.
            if (byte1 == 110) {
                MainCanvas.subMenu.highlighted = true;
                (MainCanvas.buttonB = new ShopMenu(TextResources.InventoryLabel, PlayerUnit.pickupList, (byte)4, CardPanel.originX)).initTabButtons();
                items2.add(MainCanvas.buttonB);
            }
            else if (byte2 != 107) {
                items2.add(MainCanvas.inventoryButton);
            }
            else {
                MainCanvas.subMenu.highlighted = true;
            }
            // Kind 99 shows an InventoryMenu over PlayerUnit.allEntitiesSecond with its action
            // widgets and ignores the parsed items. Any other kind shows the items in a PetSprite
            // and passes them to AutoPlayer.buyItems.
            if (byte1 == 99) {
                MainCanvas.inventoryButton.resetStyle((byte)2);
                final InventoryMenu inventoryMenu;
                final GridMenu gridMenu = inventoryMenu = new InventoryMenu(utf, PlayerUnit.allEntitiesSecond, CardPanel.originX);
                new Widget(TextResources.DeleteLabel, 2, gridMenu);
                InventoryMenu.sellButton = new Widget(TextResources.WithdrawLabel, 4, gridMenu);
                InventoryMenu.useButton = new Widget(TextResources.WithdrawLabel, 11, gridMenu);
                InventoryMenu.dropButton = new Widget(TextResources.TakeAllMaterialsLabel, 7, gridMenu);
                InventoryMenu.splitButton = new Widget(TextResources.FunctionsLabel, 9, gridMenu);
                gridMenu.primaryButton = new Widget(TextResources.SelectLabel, 10, gridMenu);
                InventoryMenu.sortButton = new Widget(TextResources.TakeAllGemsLabel, 13, gridMenu);
                items2.add(inventoryMenu);
            }
            else {
                // resetStyle gives the shared inventory button style 1 here and style 2 for kind
                // 99.
                MainCanvas.inventoryButton.resetStyle((byte)1);
                final PetSprite petSprite;
                items2.add(petSprite = new PetSprite(utf, items, byte1, CardPanel.originX));
                AutoPlayer.buyItems(utf, items, byte1);
                selectableMenu = petSprite;
            }
            MainCanvas.subMenu.setItems(items2);
            // The selected tab follows the tab order built above. Example: kind 110 with type 4
            // gives [ShopMenu, PetSprite], and index 1 selects the PetSprite; type 107 has no
            // leading tab, so its index is 0.
            if (byte2 != 107) {
                MainCanvas.subMenu.selectedIndex = 1;
            }
            else {
                MainCanvas.subMenu.selectedIndex = 0;
            }
            // The menu enters the current screen mode first. State (0 for kind 99, 1 otherwise)
            // and the selection refresh are applied afterwards.
            MainCanvas.subMenu.enter(MainCanvas.screenMode);
            if (byte1 == 99) {
                MainCanvas.subMenu.state = 0;
            }
            else {
                MainCanvas.subMenu.state = 1;
            }
            MainCanvas.subMenu.updateSelection();
            // Only shop kind 101 activates the shop grid straight away.
            if (byte1 == 101 && selectableMenu != null) {
                selectableMenu.activate();
            }
        }
        catch (Exception ex) {
            // A failure part-way leaves any UI state already assigned, such as a new subMenu, in
            // place.
            ex.printStackTrace();
        }
    }
    
    /**
     * Parses an option list and opens it in the right panel. byte1 decides which extra fields each
     * row carries and which panel call is used.
     */
    public static void handleMenuItems(final Packet packet) {
        try {
            // Header order: kind byte1, a short passed to the panel, byte2 used as the panel title
            // value, a text title and the row count byte3. A row count above 127 reads as a
            // negative byte, so no rows are read.
            final byte byte1 = packet.getInput().readByte();
            final short short1 = packet.getInput().readShort();
            final byte byte2 = packet.getInput().readByte();
            final String utf = packet.getInput().readUTF();
            final byte byte3 = packet.getInput().readByte();
            final ObjectList list = new ObjectList();
            // Each row starts with its label. Extra fields per kind: 1 has icon and font bytes, 3
            // a short id and a type byte, 4 and 5 a short, 6 a short and a font byte, and kind 2
            // has none.
            for (int i = 0; i < byte3; ++i) {
                final Widget tempWidget = new Widget(packet.getInput().readUTF());
                if (byte1 == 1) {
                    final byte byte4 = packet.getInput().readByte();
                    final byte byte5 = packet.getInput().readByte();
                    final Widget widget = tempWidget;
                    final byte b = byte4;
                    // A negative icon index leaves the widget without an icon sprite, but the font
                    // byte is still applied.
                    if (byte1 == 1 && b >= 0) {
                        widget.setSpriteWithRange(PanelRenderer.iconSheet, 1, b, 0);
                    }
                    tempWidget.setFont(PanelRenderer.getShadowFont(byte5));
                }
                else if (byte1 == 3) {
                    final short short2 = packet.getInput().readShort();
                    final byte byte6 = packet.getInput().readByte();
                    // Only types 7 and 4 get an overlay, looked up in Item.largeIconCache or
                    // through Item2.getOrCreate. If the lookup fails or the Item2 is not loaded,
                    // there is no overlay, but both fields have already been read.
                    if (byte6 == 7) {
                        final Spell spell;
                        if ((spell = (Spell)Item.largeIconCache.get(String.valueOf(short2))) != null) {
                            tempWidget.setOverlay(new Item(byte6, spell.templateId, (short)0));
                        }
                    }
                    else if (byte6 == 4) {
                        final Item2 item2;
                        if ((item2 = Item2.getOrCreate(short2)) != null && item2.loaded) {
                            tempWidget.setOverlay(new Item(byte6, item2.templateId, (short)0));
                        }
                    }
                }
                else if (byte1 == 4) {
                    final short n = packet.getInput().readShort();
                    tempWidget.setOverlay(new Item((byte)104, n, (short)0));
                }
                else if (byte1 == 5) {
                    final short short3 = packet.getInput().readShort();
                    // Kinds 5 and 6 build the overlay Item with the row index i and the short read
                    // for that row.
                    tempWidget.setOverlay(new Item((byte)100, (short)i, short3, (short)0, (byte)0, (byte)0));
                }
                else if (byte1 == 6) {
                    final short short4 = packet.getInput().readShort();
                    final byte byte7 = packet.getInput().readByte();
                    tempWidget.setOverlay(new Item((byte)100, (short)i, short4, (short)0, (byte)0, (byte)0));
                    tempWidget.setFont(PanelRenderer.getShadowFont(byte7));
                }
                list.add(tempWidget);
            }
            // Kind 2 opens the list with an empty title and stores byte2 as the panel title, then
            // calls AutoPlayer.clickPendingVillage. Other kinds pass the text title and a value n2
            // (4 for kind 1, 2 otherwise) to openItemsWithTitle, then call
            // AutoPlayer.clickPendingTargets.
            if (byte1 == 2) {
                MainCanvas.rightPanel.openItems(list, "", short1, (byte)2, false, 0, true);
                MainCanvas.rightPanel.title = byte2;
                AutoPlayer.clickPendingVillage();
            }
            else {
                int n2 = 2;
                if (byte1 == 1) {
                    n2 = 4;
                }
                MainCanvas.rightPanel.openItemsWithTitle(list, n2, byte2, short1, utf);
                AutoPlayer.clickPendingTargets();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Applies a quest update to PlayerUnit.buffList, then refreshes state that depends on it.
     */
    public static void handleQuestList(final Packet packet) {
        try {
            final ObjectList buffList = new ObjectList();
            final byte byte1;
            // Action byte: 0 replaces the whole list, 1 adds or replaces one quest, 2 removes one
            // by code, and 5 opens a quest dialog. Any other value changes nothing but still runs
            // the refresh at the end.
            if ((byte1 = packet.getInput().readByte()) == 0) {
                // The full list comes as three counted groups in fixed order: active quests
                // (category 0), then optional (1), then final (2). Each count is a signed byte.
                for (byte byte2 = packet.getInput().readByte(), i = 0; i < byte2; ++i) {
                    buffList.add(readActiveQuest(packet));
                }
                for (byte byte3 = packet.getInput().readByte(), j = 0; j < byte3; ++j) {
                    buffList.add(readOptionalQuest(packet));
                }
                for (byte byte4 = packet.getInput().readByte(), k = 0; k < byte4; ++k) {
                    buffList.add(readFinalQuest(packet));
                }
                // The list is replaced wholesale, so any quest missing from the packet is gone
                // afterwards.
                PlayerUnit.buffList = buffList;
            }
            else if (byte1 == 1) {
                final byte byte5;
                MapLocation activeQuest = null;
                if ((byte5 = packet.getInput().readByte()) == 0) {
                    // An active quest becomes PlayerUnit.currentTarget unless its type is 2.
                    // Optional and final updates instead queue event (14, 1) when lastAction is
                    // 14.
                    if ((activeQuest = readActiveQuest(packet)).type != 2) {
                        PlayerUnit.currentTarget = activeQuest;
                    }
                }
                else if (byte5 == 1) {
                    activeQuest = readOptionalQuest(packet);
                    if (BattleScreen.lastAction == 14) {
                        BattleScreen.addEvent(14, 1);
                    }
                }
                else if (byte5 == 2) {
                    activeQuest = readFinalQuest(packet);
                    if (BattleScreen.lastAction == 14) {
                        BattleScreen.addEvent(14, 1);
                    }
                }
                // an updated quest replaces the stored one with the same code
                MapLocation mapLocation;
                // An unknown sub-type leaves activeQuest null, so the list is left unchanged.
                if (activeQuest != null && (mapLocation = MapLocation.findByCode(activeQuest.code)) != null) {
                    PlayerUnit.buffList.remove(mapLocation);
                }
                if (activeQuest != null) {
                    PlayerUnit.buffList.add(activeQuest);
                }
            }
            else if (byte1 == 2) {
                final MapLocation byCode;
                // Removal does nothing when no stored quest has the code.
                if ((byCode = MapLocation.findByCode(packet.getInput().readShort())) != null) {
                    PlayerUnit.buffList.remove(byCode);
                }
            }
            else {
                final MapLocation byCode2;
                // The quest code is read only for action 5. All dialogs are closed before the new
                // one opens on that quest.
                if (byte1 == 5 && (byCode2 = MapLocation.findByCode(packet.getInput().readShort())) != null) {
                    MainCanvas.closeAllDialogs();
                    final Dialog dialog2;
                    (dialog2 = new Dialog()).openItem(byCode2, true);
                    MainCanvas.setDialog(dialog2);
                }
            }
            // After any action, each entity of type 2 recomputes its faction status against the
            // new quest list.
            for (int l = 0; l < BattleScreen.entities.size(); ++l) {
                final Character character;
                if ((character = (Character)BattleScreen.entities.get(l)).type == 2) {
                    character.updateFactionStatus();
                }
            }
            // dirty becomes true only when some quest has category 0 or 2. Example: a list holding
            // only optional quests, or an empty list, leaves it false.
            ItemListPanel2.dirty = false;
            for (int n = 0; n < PlayerUnit.buffList.size(); ++n) {
                final MapLocation mapLocation2;
                if ((mapLocation2 = (MapLocation)PlayerUnit.buffList.get(n)).category == 0 || mapLocation2.category == 2) {
                    ItemListPanel2.dirty = true;
                    break;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Reads one final quest (category 2) in wire order. After a read error it returns the partly
     * filled object, or null if even the code could not be read.
     */
    private static MapLocation readFinalQuest(final Packet packet) {
        MapLocation mapLocation = null;
        try {
            final short short1 = packet.getInput().readShort();
            (mapLocation = new MapLocation(short1)).category = 2;
            mapLocation.type = packet.getInput().readByte();
            // This byte is read only to keep the stream aligned. Its value is discarded here and
            // in the other two readers.
            packet.getInput().readByte();
            mapLocation.title = packet.getInput().readUTF();
            mapLocation.mapId = packet.getInput().readShort();
            mapLocation.unlockScore = packet.getInput().readShort();
            mapLocation.script = packet.getInput().readUTF();
            final byte byte1 = packet.getInput().readByte();
            // A single ItemInfo, built from one kind byte, becomes the quest's only menu entry.
            final ItemInfo questReward = new ItemInfo(byte1);
            mapLocation.menu.add(questReward);
            mapLocation.description = packet.getInput().readUTF();
            mapLocation.note = packet.getInput().readUTF();
            mapLocation.label = packet.getInput().readUTF();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return mapLocation;
    }
    
    /**
     * Reads one optional quest (category 1). It differs from the others in having a counted list
     * of ItemInfo objectives followed by a note and a level.
     */
    private static MapLocation readOptionalQuest(final Packet packet) {
        MapLocation mapLocation = null;
        try {
            final short short1;
            (mapLocation = new MapLocation(short1 = packet.getInput().readShort())).category = 1;
            mapLocation.type = packet.getInput().readByte();
            packet.getInput().readByte();
            mapLocation.title = packet.getInput().readUTF();
            mapLocation.mapId = packet.getInput().readShort();
            mapLocation.label = packet.getInput().readUTF();
            mapLocation.description = packet.getInput().readUTF();
            final byte byte1 = packet.getInput().readByte();
            for (int i = 0; i < byte1; ++i) {
                final byte byte2 = packet.getInput().readByte();
                final ItemInfo questReward = new ItemInfo(byte2);
                // Only objective kinds 1 and 2 carry three shorts: target id, goal (stored in can)
                // and progress (stored in required). Other kinds have no extra fields.
                if (byte2 == 2 || byte2 == 1) {
                    final short targetId = packet.getInput().readShort();
                    final short goal = packet.getInput().readShort();
                    final short progress = packet.getInput().readShort();
                    questReward.targetId = targetId;
                    questReward.can = goal;
                    questReward.required = progress;
                    // progress never exceeds the goal
                    if (questReward.required > questReward.can) {
                        // Example: goal 10 with progress 12 stores required as 10.
                        questReward.required = questReward.can;
                    }
                    // The display name is taken from the creature template's cooldown field for
                    // kind 1, and from ItemInfo.tagNames indexed by targetId for kind 2.
                    if (questReward.kind == 1) {
                        questReward.targetName = Creature.getTemplate(targetId).cooldown;
                    }
                    else if (questReward.kind == 2) {
                        questReward.targetName = ItemInfo.tagNames[targetId];
                    }
                }
                mapLocation.menu.add(questReward);
            }
            mapLocation.note = packet.getInput().readUTF();
            mapLocation.level = packet.getInput().readShort();
            // The normal path returns here. After an exception the partly filled object is
            // returned below.
            return mapLocation;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return mapLocation;
    }
    
    /**
     * Reads one active quest (category 0). The kind byte comes before the description here,
     * whereas the final quest reader takes it after the script, so the two layouts are not
     * interchangeable.
     */
    private static MapLocation readActiveQuest(final Packet packet) {
        MapLocation mapLocation = null;
        try {
            final short short1 = packet.getInput().readShort();
            (mapLocation = new MapLocation(short1)).category = 0;
            mapLocation.type = packet.getInput().readByte();
            packet.getInput().readByte();
            mapLocation.title = packet.getInput().readUTF();
            mapLocation.mapId = packet.getInput().readShort();
            mapLocation.script = packet.getInput().readUTF();
            final byte byte1 = packet.getInput().readByte();
            mapLocation.description = packet.getInput().readUTF();
            final ItemInfo questReward = new ItemInfo(byte1);
            mapLocation.menu.add(questReward);
            mapLocation.note = packet.getInput().readUTF();
            // The last field is stored as requiredLevel, while the optional reader stores its last
            // short as level.
            mapLocation.requiredLevel = packet.getInput().readShort();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return mapLocation;
    }
    
    /**
     * Gets a type-2 Character for the id read first, sets its rosterSlide and label, then opens
     * listScreen at its position with the two bytes that follow. Any exception is dropped without
     * output.
     */
    public static void handleNpcUpdate(final Packet packet) {
        try {
            Character dialogNpc;
            (dialogNpc = Character.create(packet.getInput().readShort(), (byte)2)).rosterSlide = packet.getInput().readShort();
            dialogNpc.label = packet.getInput().readUTF();
            final byte byte1 = packet.getInput().readByte();
            final byte byte2 = packet.getInput().readByte();
            MainCanvas.listScreen.open(dialogNpc.posX, dialogNpc.posY, byte1, byte2);
        }
        catch (Exception ex) {}
    }
}
