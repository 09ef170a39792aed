/*
 * Turns several server packets into client state and screens. Shop packets become item lists with
 * price or ownership lines, which are shown in an OrderMenu. List packets become labelled Widgets
 * for the party menu. Entry packets add, replace or remove MenuEntry2 records in Hero.skillGroups.
 * An entry update packet is applied to the quest panel. Each reader takes its fields from the
 * PacketBuffer in a fixed order, so every branch must read exactly the fields the server wrote for
 * that case. The results go into static state on MainCanvas, Hero and GameWorld.
 */
package unnamed;

// One part of a larger class that handles incoming server packets. This part reads shop contents,
// menu lists and quest entry updates, and builds the panels that show them.
// Used here, declared in other parts:
//   public final void onRelease(int i, int i1)
//   public static void loadEntries(PacketBuffer buf)
//   public final void handleMessage(PacketBuffer buf)
//   public static void loadScene(PacketBuffer buf, short s)
//   public static void setupLayout(boolean z)
//   private static void handlePotionData(PacketBuffer buf, byte b)
//   private static void applyInventoryAction(PacketBuffer buf, ObjectList list, byte b)
//   private static ItemDefinition readItem(PacketBuffer buf, boolean z, byte b)
//   private static StatusIcon readMerchantEntry(PacketBuffer buf)
//   private static SpellIcon readListEntry(PacketBuffer buf, byte b)
//   private static Tool readGroupEntry(PacketBuffer buf)
//   private static Consumable readCompactItem(PacketBuffer buf, boolean z)
//   private static RentalItem readDetailedItem(PacketBuffer buf)
//   private static void dispatchChatEntry(PacketBuffer buf, int i)
//   public static void handleAreaEnter(PacketBuffer buf, short s)
public final class PacketHandlers extends InterfaceRenderer {

    /**
     * Reads a header of NPC type, shop name, shop type and entry count, then decodes that many
     * entries in the layout chosen by the shop type. Each entry gets a price line or a status
     * line. The method then builds a fresh MainCanvas.menuHero from the shop panels. Any exception
     * is printed and ends the method. If the failure comes before menuHero is replaced, the
     * previous menu stays as it was.
     */
    public static void readShopInfo(PacketBuffer buf) {
        try {
            byte npcTypeID = buf.getInput().readByte();
            String shopName = buf.getInput().readUTF();
            byte typeshop = buf.getInput().readByte();
            // The count is a signed short, so a negative value makes every entry loop below run
            // zero times.
            short sizeItem = buf.getInput().readShort();
            new StringBuffer("nhan shop day typeShop=").append(npcTypeID).append(" nameshop=").append(shopName).append(" typeitem=").append(typeshop).append("  size=").append(sizeItem);
            ObjectList list = new ObjectList();
            if (typeshop == 4 || typeshop == 8) {
                for (int i = 0; i < sizeItem; ++i) {
                    Item it;
                    if ((it = (PacketHandlers.readItem(buf, true, typeshop))) == null) {
                        continue;
                    }
                    // A positive Beri price wins over a Ruby price. If neither is positive, no
                    // price line is added. For example, sellType 0 and sellType2 50 gives the line
                    // "textPrice 50 textRuby" with style byte 5.
                    if (it.sellType > 0) {
                        it.addLineNoCheck(String.valueOf(TextResources.textPrice) + " " + it.sellType + " " + TextResources.textBeri, (byte) 5);
                    } else if (it.sellType2 > 0) {
                        it.addLineNoCheck(String.valueOf(TextResources.textPrice) + " " + it.sellType2 + " " + TextResources.textRuby, (byte) 5);
                    }
                    list.add(it);
                }
            } else if (typeshop == 3) {
                for (int i = 0; i < sizeItem; ++i) {
                    Item is = readDetailedItem(buf);
                    // The currency byte and the price are read even when the detailed item is
                    // null, which keeps the stream in step for the next entry.
                    byte curency = buf.getInput().readByte();
                    int pricetext = buf.getInput().readInt();
                    if (is != null) {
                        is.sellType = pricetext;
                        // Currency 0 is labelled Beri and any other value Ruby. The int price
                        // replaces whatever sellType the item reader set.
                        is.addLineNoCheck(String.valueOf(TextResources.textPrice) + " " + is.sellType + " " + (curency == 0 ? TextResources.textBeri : TextResources.textRuby), (byte) 5);
                        list.add(is);
                    }
                }
            } else if (typeshop == 7) {
                for (int i = 0; i < sizeItem; ++i) {
                    Item it;
                    if ((it = readCompactItem(buf, true)) == null) {
                        continue;
                    }
                    // Unlike types 4 and 8, this branch always adds a price line. When sellType is
                    // not positive it prints sellType2 even if that is zero, giving "textPrice 0
                    // textRuby".
                    if (it.sellType > 0) {
                        it.addLineNoCheck(String.valueOf(TextResources.textPrice) + " " + it.sellType + " " + TextResources.textBeri, (byte) 5);
                    } else {
                        it.addLineNoCheck(String.valueOf(TextResources.textPrice) + " " + it.sellType2 + " " + TextResources.textRuby, (byte) 5);
                    }
                    list.add(it);
                }
            } else if (typeshop == 102) {
                for (int i = 0; i < sizeItem; ++i) {
                    Item it;
                    (it = readMerchantEntry(buf)).sellType = buf.getInput().readInt();
                    it.sellType2 = buf.getInput().readShort();
                    if (it != null) {
                        if (it.sellType > 0) {
                            it.addLineNoCheck(String.valueOf(TextResources.textPrice) + " " + it.sellType + " " + TextResources.textBeri, (byte) 5);
                        } else if (it.sellType2 > 0) {
                            it.addLineNoCheck(String.valueOf(TextResources.textPrice) + " " + it.sellType2 + " " + TextResources.textRuby, (byte) 5);
                        } else {
                            boolean isWearing = false;
                            if (GameWorld.localPlayer.equipSlots != null) {
                                for (int j = 0; j < GameWorld.localPlayer.equipSlots.length; ++j) {
                                    // Only the slot index equal to the item's equipSlot is
                                    // checked, and it matches when the player's value in that slot
                                    // equals the item's durability. Both the equipped and the
                                    // owned outcome set mode 1.
                                    if (j == it.equipSlot && it.durability == GameWorld.localPlayer.equipSlots[j]) {
                                        it.addLineNoCheck(TextResources.textEquipped, (byte) 4);
                                        it.mode = 1;
                                        isWearing = true;
                                    }
                                }
                            }
                            if (!isWearing) {
                                it.addLineNoCheck(TextResources.textOwned, (byte) 1);
                                it.mode = 1;
                            }
                        }
                        list.add(it);
                    }
                }
                // After a type 102 list is read, a message with command byte -62 is allocated and
                // sent at once. No other shop type does this.
                StreamHolder cc;
                (cc = StreamFactory.getInstance()).allocate((byte) -62);
                cc.send();
            } else if (typeshop == 103 || typeshop == 108) {
                for (int i = 0; i < sizeItem; ++i) {
                    // Type 103 compares against the player's equipTypeA and type 108 against
                    // equipTypeB. The chosen id decides which unpriced entry is marked equipped,
                    // with mode 4.
                    short currentItemID = GameWorld.localPlayer.equipTypeA;
                    if (typeshop == 108) {
                        currentItemID = GameWorld.localPlayer.equipTypeB;
                    }
                    Item it;
                    // An entry with item id 772 is shown as a count only, with the stat
                    // description added before the price fields are read.
                    if ((it = readListEntry(buf, typeshop)).itemId == 772) {
                        it.showCountOnly = true;
                        it.addDescription(TextResources.msgIncreaseStats);
                    }
                    it.sellType = buf.getInput().readInt();
                    it.sellType2 = buf.getInput().readShort();
                    if (it != null) {
                        if (it.sellType > 0) {
                            it.addLineNoCheck(String.valueOf(TextResources.textPrice) + " " + it.sellType + " " + TextResources.textBeri, (byte) 5);
                        } else if (it.sellType2 > 0) {
                            it.addLineNoCheck(String.valueOf(TextResources.textPrice) + " " + it.sellType2 + " " + TextResources.textRuby, (byte) 5);
                        } else if (it.itemId == currentItemID) {
                            it.addLineNoCheck(TextResources.textEquipped, (byte) 4);
                            it.mode = 4;
                        } else {
                            it.addLineNoCheck(TextResources.textOwned, (byte) 1);
                            it.mode = 1;
                        }
                        list.add(it);
                    }
                }
            } else if (typeshop == 105) {
                for (int i = 0; i < sizeItem; ++i) {
                    Item it;
                    (it = readGroupEntry(buf)).sellType = buf.getInput().readInt();
                    it.sellType2 = buf.getInput().readShort();
                    it.levelRequired = buf.getInput().readByte();
                    if (it != null) {
                        if (it.sellType > 0) {
                            it.addLineNoCheck(String.valueOf(TextResources.textPrice) + " " + it.sellType + " " + TextResources.textBeri, (byte) 5);
                        } else if (it.sellType2 > 0) {
                            it.addLineNoCheck(String.valueOf(TextResources.textPrice) + " " + it.sellType2 + " " + TextResources.textRuby, (byte) 5);
                        } else if (it.sellType == -2) {
                            it.addLineNoCheck(TextResources.textGiftOffer, (byte) 5);
                        } else if (it.sellType == -1) {
                            it.addLineNoCheck(TextResources.textNotSold, (byte) 6);
                            it.mode = 6;
                        } else if (it.uniqueId == Hero.lastTarget && npcTypeID != 114) {
                            it.addLineNoCheck(TextResources.textEquipped, (byte) 4);
                            it.mode = 4;
                        } else {
                            it.addLineNoCheck(TextResources.textOwned, (byte) 1);
                            it.mode = 1;
                        }
                        list.add(it);
                    }
                }
            } else if (typeshop == 107) {
                for (int i = 0; i < sizeItem; ++i) {
                    // Type 107 sends raw fields: id, owned count, name, description and a short
                    // price. These go to the ItemDefinition constructor, and the price line then
                    // depends on the sellType fields that constructor sets.
                    short idItem = buf.getInput().readShort();
                    short have = buf.getInput().readShort();
                    String textItem = buf.getInput().readUTF();
                    String decritem = buf.getInput().readUTF();
                    short price = buf.getInput().readShort();
                    Item item2;
                    if ((item2 = new ItemDefinition(idItem, have, textItem, decritem, price)).sellType > 0) {
                        item2.addLineNoCheck(String.valueOf(TextResources.textPrice) + " " + item2.sellType + " " + TextResources.textBeri, (byte) 5);
                    } else if (item2.sellType2 > 0) {
                        item2.addLineNoCheck(String.valueOf(TextResources.textPrice) + " " + item2.sellType2 + " " + TextResources.textRuby, (byte) 5);
                    }
                    list.add(item2);
                }
            } else if (typeshop == 11) {
                // Type 11 builds a bare Item from uniqueId, sprite index, name, itemId and
                // description, in that order. It is shown as a count only, with no price line.
                for (int i = 0; i < sizeItem; ++i) {
                    Item item3;
                    (item3 = new Item()).uniqueId = buf.getInput().readShort();
                    item3.spriteIndex = buf.getInput().readByte();
                    item3.displayName = buf.getInput().readUTF();
                    item3.itemId = buf.getInput().readShort();
                    String plotdescription = buf.getInput().readUTF();
                    item3.showCountOnly = true;
                    item3.addDescription(plotdescription);
                    list.add(item3);
                }
            }
            // Panel assembly starts here. invenShopPanel stays null in the bank branch, so the
            // activation at the end can only happen for other NPC types.
            ItemGridPanel2 invenShopPanel = null;
            MainCanvas.menuHero = new OrderMenu(MenuPanel.panelX);
            ObjectList objectList = new ObjectList();
            // NPC type 110 puts a ShopPanel over Hero.mailList first. Shop type 107 hides the
            // inventory and adds no first panel. Every other case puts the shared inventory panel
            // first.
            if (npcTypeID == 110) {
                MainCanvas.menuHero.hideInventory = true;
                (MainCanvas.shopPanel = new ShopPanel(TextResources.textInventory, Hero.mailList, (byte) 4, MenuPanel.panelX)).initButtons();
                objectList.add(MainCanvas.shopPanel);
            } else if (typeshop != 107) {
                objectList.add(MainCanvas.invenPanel);
            } else {
                MainCanvas.menuHero.hideInventory = true;
            }
            // NPC type 99 opens a bank InventoryMenu over Hero.bankList in place of a shop list.
            // The parsed item list is not shown in this case. Each Widget gets a label, an action
            // number and the bank panel, and the static button fields of InventoryMenu are
            // reassigned on every such packet.
            if (npcTypeID == 99) {
                MainCanvas.invenPanel.setMode((byte) 2);
                InventoryMenu invenTemp;
                ItemGridPanel2 bankPanel = invenTemp = new InventoryMenu(shopName, Hero.bankList, MenuPanel.panelX);
                new Widget(TextResources.textDelete, 2, bankPanel);
                InventoryMenu.sellButton = new Widget(TextResources.textPickUp, 4, bankPanel);
                InventoryMenu.dropButton = new Widget(TextResources.textPickUp, 11, bankPanel);
                InventoryMenu.useButton = new Widget(TextResources.textTakeAllMaterial, 7, bankPanel);
                InventoryMenu.equipButton = new Widget(TextResources.textFunctions, 9, bankPanel);
                bankPanel.selectButton = new Widget(TextResources.textSelect, 10, bankPanel);
                InventoryMenu.infoButton = new Widget(TextResources.textTakeAllStone, 13, bankPanel);
                objectList.add(invenTemp);
            } else {
                // Every other NPC type shows the parsed list in a Summon panel and hands the same
                // list to AutoController.buyFood.
                MainCanvas.invenPanel.setMode((byte) 1);
                invenShopPanel = new Summon(shopName, list, npcTypeID, MenuPanel.panelX);
                objectList.add(invenShopPanel);
                AutoController.buyFood(shopName, list, npcTypeID);
            }
            MainCanvas.menuHero.setItems(objectList);
            // Index 1 selects the panel after the first one. Shop type 107 uses index 0, which is
            // the shop panel unless NPC type 110 put its ShopPanel in front.
            if (typeshop != 107) {
                MainCanvas.menuHero.selectedIndex = 1;
            } else {
                MainCanvas.menuHero.selectedIndex = 0;
            }
            MainCanvas.menuHero.setItems(MainCanvas.chatPanel);
            // The bank uses menu mode 0 and every shop uses mode 1. selectCurrent then applies the
            // chosen index and mode.
            if (npcTypeID == 99) {
                MainCanvas.menuHero.mode = 0;
            } else {
                MainCanvas.menuHero.mode = 1;
            }
            MainCanvas.menuHero.selectCurrent();
            // For NPC type 101 the shop panel is activated straight away.
            if (npcTypeID == 101 && invenShopPanel != null) {
                invenShopPanel.activate();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads a header of NPC type, server id, map id, a title string and a byte count, then reads
     * that many labelled Widgets. The fields that follow each label depend on the NPC type. Type 2
     * opens a party list, and every other type opens party info.
     */
    public static void readShopItemList(final PacketBuffer buf) {
        try {
            final byte npcTypeID = buf.getInput().readByte();
            short serverID = buf.getInput().readShort();
            byte mapId = buf.getInput().readByte();
            String tenchinhlabua = buf.getInput().readUTF();
            byte size = buf.getInput().readByte();
            short itemID = 0;
            byte sprite = 0;
            byte font = 0;
            ObjectList list = new ObjectList();
            for (int i = 0; i < size; ++i) {
                // Every entry starts with its label. Types 1, 3, 4, 5 and 6 read extra fields
                // after it, and type 2 or any other type reads only the label.
                Widget item = new Widget(buf.getInput().readUTF());
                if (npcTypeID == 1) {
                    sprite = buf.getInput().readByte();
                    font = buf.getInput().readByte();
                    // A negative sprite byte leaves the widget without sprite frames, but the font
                    // index is still applied.
                    if (npcTypeID == 1 && sprite >= 0) {
                        item.setSpriteFrames(InterfaceRenderer.glyphSet74, 1, sprite, 0);
                    }
                    item.setFont(InterfaceRenderer.fontForIndex(font));
                } else if (npcTypeID == 3) {
                    itemID = buf.getInput().readShort();
                    // Sprite 7 looks the item up in Item.cacheB by the decimal string of its id.
                    // Sprite 4 uses ItemDefinition.getItem and needs the definition to be enabled.
                    // Any other sprite value, or a failed lookup, leaves the widget without a
                    // portrait.
                    if ((sprite = buf.getInput().readByte()) == 7) {
                        Item t;
                        if ((t = (Consumable) Item.cacheB.get(String.valueOf(itemID))) != null) {
                            item.setPortrait(new Item(sprite, t.itemId, (short) 0));
                        }
                    } else {
                        ItemDefinition itemTemp;
                        if (sprite == 4 && (itemTemp = ItemDefinition.getItem(itemID)) != null && itemTemp.enabled) {
                            item.setPortrait(new Item(sprite, itemTemp.itemId, (short) 0));
                        }
                    }
                } else if (npcTypeID == 4) {
                    itemID = buf.getInput().readShort();
                    item.setPortrait(new Item((byte) 104, itemID, (short) 0));
                } else if (npcTypeID == 5) {
                    itemID = buf.getInput().readShort();
                    // The loop index i is passed as the portrait's second argument, so each entry
                    // gets its position in the list.
                    item.setPortrait(new Item((byte) 100, (short) i, itemID, (short) 0, (byte) 0, (byte) 0));
                } else if (npcTypeID == 6) {
                    itemID = buf.getInput().readShort();
                    sprite = buf.getInput().readByte();
                    item.setPortrait(new Item((byte) 100, (short) i, itemID, (short) 0, (byte) 0, (byte) 0));
                    // For type 6 the byte read into sprite is used only as a font index.
                    item.setFont(InterfaceRenderer.fontForIndex(sprite));
                }
                list.add(item);
            }
            if (npcTypeID == 2) {
                MainCanvas.partyMenu.openPartyList(list, "", serverID, (byte) 2, false, 0, true);
                MainCanvas.partyMenu.partyMode = mapId;
                AutoController.enterVillage();
            } else {
                // The party info style is 4 for NPC type 1 and 2 for all other types that reach
                // this branch.
                int style = 2;
                if (npcTypeID == 1) {
                    style = 4;
                }
                MainCanvas.partyMenu.openPartyInfo(list, style, mapId, serverID, tenchinhlabua);
                AutoController.enterMapEntry();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The first byte picks an action on Hero.skillGroups. Action 0 replaces the whole list, action
     * 1 inserts or replaces one entry, action 2 removes one by id, and action 5 opens one in a
     * popup. Any other value changes nothing, but the refresh steps after the branch still run.
     */
    public static void readItemListUpdate(final PacketBuffer buf) {
        try {
            final ObjectList list = new ObjectList();
            final byte action = buf.getInput().readByte();
            // The full list arrives as three byte-counted groups in a fixed order: simple entries,
            // entries with attributes, then entries with a slot. Their status values are 0, 1 and
            // 2.
            if (action == 0) {
                byte count = buf.getInput().readByte();
                for (int j = 0; j < count; ++j) {
                    list.add(PacketHandlers.readSimpleEntry(buf));
                }
                count = buf.getInput().readByte();
                for (int j = 0; j < count; ++j) {
                    list.add(PacketHandlers.readEntryWithAttributes(buf));
                }
                count = buf.getInput().readByte();
                for (int j = 0; j < count; ++j) {
                    list.add(PacketHandlers.readEntryWithSlot(buf));
                }
                Hero.skillGroups = list;
            } else if (action == 1) {
                byte type = buf.getInput().readByte();
                MenuEntry2 pn = null;
                if (type == 0) {
                    // A simple entry whose category is not 2 also becomes Hero.activeTrade.
                    if ((pn = PacketHandlers.readSimpleEntry(buf)).category != 2) {
                        Hero.activeTrade = pn;
                    }
                } else if (type == 1) {
                    pn = PacketHandlers.readEntryWithAttributes(buf);
                    if (GameWorld.lastMenuType == 14) {
                        GameWorld.addProjectileAt(14, 1);
                    }
                } else if (type == 2) {
                    pn = PacketHandlers.readEntryWithSlot(buf);
                    if (GameWorld.lastMenuType == 14) {
                        GameWorld.addProjectileAt(14, 1);
                    }
                }
                MenuEntry2 pn2;
                // An entry with the same uniqueId is removed before the new one is added, so an
                // update replaces rather than duplicates, and the entry moves to the end of the
                // list. An unknown type leaves pn null and skips both steps.
                if (pn != null && (pn2 = MenuEntry2.findByUniqueId(pn.uniqueId)) != null) {
                    Hero.skillGroups.remove(pn2);
                }
                if (pn != null) {
                    Hero.skillGroups.add(pn);
                }
            } else if (action == 2) {
                final MenuEntry2 pn3;
                if ((pn3 = MenuEntry2.findByUniqueId(buf.getInput().readShort())) != null) {
                    Hero.skillGroups.remove(pn3);
                }
            } else if (action == 5) {
                final MenuEntry2 pn4;
                if ((pn4 = MenuEntry2.findByUniqueId(buf.getInput().readShort())) != null) {
                    // Open dialogs are closed before the popup for this entry is shown.
                    MainCanvas.closeDialogs();
                    final PopupWindow menu;
                    (menu = new PopupWindow()).openEntry(pn4, true);
                    MainCanvas.setDialog(menu);
                }
            }
            // After every action, each player whose kind is 2 refreshes its faction from the
            // updated entries.
            for (int i2 = 0; i2 < GameWorld.players.size(); ++i2) {
                final Character ch;
                if ((ch = (Character) GameWorld.players.get(i2)).kind == 2) {
                    ch.updateFaction();
                }
            }
            // The dirty flag is set when at least one entry has status 0 or 2. For example, a list
            // with statuses [1, 1] leaves it false, while [1, 2] sets it at the second entry and
            // stops the scan.
            SelectionPanel.dirty = false;
            for (int i2 = 0; i2 < Hero.skillGroups.size(); ++i2) {
                final MenuEntry2 pn5;
                if ((pn5 = (MenuEntry2) Hero.skillGroups.get(i2)).status == 0 || pn5.status == 2) {
                    SelectionPanel.dirty = true;
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads an entry with status 2 in this order: id, category, one skipped byte, title, target
     * id, rank, body, one unit byte, note, extra text and alternate text. If a read fails, the
     * entry is returned with the fields read so far, or null if the id itself could not be read.
     */
    private static MenuEntry2 readEntryWithSlot(final PacketBuffer buf) {
        MenuEntry2 pn = null;
        try {
            pn = new MenuEntry2(buf.getInput().readShort());
            pn.status = 2;
            pn.category = buf.getInput().readByte();
            buf.getInput().readByte();
            pn.title = buf.getInput().readUTF();
            pn.targetId = buf.getInput().readShort();
            pn.rank = buf.getInput().readShort();
            pn.body = buf.getInput().readUTF();
            final byte i = buf.getInput().readByte();
            final Unit cp = new Unit(i);
            pn.panel.add(cp);
            pn.note = buf.getInput().readUTF();
            pn.extraText = buf.getInput().readUTF();
            pn.altText = buf.getInput().readUTF();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pn;
    }

    /**
     * Reads an entry with status 1. Its byte count of units carries extra fields only for unit
     * types 1 and 2, and the entry ends with extra text and a short level. Any other unit type is
     * a single byte. Failures return the entry as far as it was read.
     */
    private static MenuEntry2 readEntryWithAttributes(final PacketBuffer buf) {
        MenuEntry2 pn = null;
        try {
            pn = new MenuEntry2(buf.getInput().readShort());
            pn.status = 1;
            pn.category = buf.getInput().readByte();
            buf.getInput().readByte();
            pn.title = buf.getInput().readUTF();
            pn.targetId = buf.getInput().readShort();
            pn.altText = buf.getInput().readUTF();
            pn.note = buf.getInput().readUTF();
            final byte i = buf.getInput().readByte();
            for (int b = 0; b < i; ++b) {
                final byte b2 = buf.getInput().readByte();
                Unit cp = new Unit(b2);
                if (b2 == 2 || b2 == 1) {
                    final short s2 = buf.getInput().readShort();
                    final short s3 = buf.getInput().readShort();
                    final short s4 = buf.getInput().readShort();
                    cp.refId = s2;
                    cp.heightUnits = s3;
                    cp.depthUnits = s4;
                    // Depth is capped at height. For example, height 5 with depth 8 is stored as
                    // depth 5.
                    if (cp.depthUnits > cp.heightUnits) {
                        cp.depthUnits = cp.heightUnits;
                    }
                    // The label comes from the NPC definition's category for type 1, and from
                    // Unit.names indexed by the reference id for type 2.
                    if (cp.type == 1) {
                        cp.label = Npc.getDefinition(s2).category;
                    } else if (cp.type == 2) {
                        cp.label = Unit.names[s2];
                    }
                }
                pn.panel.add(cp);
            }
            pn.extraText = buf.getInput().readUTF();
            pn.level = buf.getInput().readShort();
            return pn;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pn;
    }

    /**
     * Reads an entry with status 0. The unit byte is read before the note but added to the panel
     * after it, and the entry ends with a short required level. As in the other readers, a failed
     * read returns the entry as far as it was read.
     */
    private static MenuEntry2 readSimpleEntry(final PacketBuffer buf) {
        MenuEntry2 pn = null;
        try {
            pn = new MenuEntry2(buf.getInput().readShort());
            pn.status = 0;
            pn.category = buf.getInput().readByte();
            buf.getInput().readByte();
            pn.title = buf.getInput().readUTF();
            pn.targetId = buf.getInput().readShort();
            pn.body = buf.getInput().readUTF();
            final byte i = buf.getInput().readByte();
            pn.note = buf.getInput().readUTF();
            final Unit cp = new Unit(i);
            pn.panel.add(cp);
            pn.extraText = buf.getInput().readUTF();
            pn.requiredLevel = buf.getInput().readShort();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pn;
    }

    /**
     * Reads, in order, a character id, a short value, a text, a kind byte and a variant byte. The
     * first three update the character of kind 2 with that id. The last two are applied to the
     * quest panel at that character's current position.
     */
    public static void readEntryUpdate(final PacketBuffer buf) {
        try {
            Character ch;
            (ch = Character.findById(buf.getInput().readShort(), (byte) 2)).extraValue = buf.getInput().readShort();
            ch.textValue = buf.getInput().readUTF();
            byte kind = buf.getInput().readByte();
            byte variant = buf.getInput().readByte();
            MainCanvas.questPanel.applyAt(ch.posX, ch.posY, kind, variant);
        } catch (Exception ex) {
            // malformed updates are ignored
        }
    }

}
