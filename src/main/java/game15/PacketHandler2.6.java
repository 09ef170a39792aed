/*
 * Turns server packets into client state and UI: a shop listing, a server-driven option list, task
 * or zone entries, and an update to a character on the map. Each public receive method reads
 * fields from the packet's input stream in a fixed order, so every read must match the sender's
 * layout; one missed or extra read shifts every later field in that packet. receiveShopItems
 * decodes typed item records into an ObjectList, gives each a price or ownership line, then
 * rebuilds GameMain.subMenu around a panel. receiveTaskUpdate rebuilds or edits Player.zones
 * through three private readers, each of which stamps its own state value (0, 1 or 2). Every
 * handler catches its exceptions, so a malformed packet leaves whatever state had been built
 * before the failing read.
 */
package game15;

/**
 * All members are static handlers; icon74 and getOutlineFont, used unqualified in
 * receiveShopUpdate, are not declared here and so come through PanelRenderer.
 */
public final class PacketHandler2 extends PanelRenderer {

    /**
     * Reads a four-field header, then itemCount records whose layout depends on itemType, adds a
     * price, equipped or owned line to each record, and finally replaces GameMain.subMenu with a
     * menu holding the shop panel.
     */
    public static void receiveShopItems(PacketBuffer packetBuffer) {
        try {
            // Header order on the wire is shop type byte, shop name UTF, item type byte, then
            // record count short; the branches below key off the first and third values.
            byte shopType = packetBuffer.getInputStream().readByte();
            String shopName = packetBuffer.getInputStream().readUTF();
            byte itemType = packetBuffer.getInputStream().readByte();
            short itemCount = packetBuffer.getInputStream().readShort();

            (new StringBuffer("nhan shop day typeShop=")).append(shopType).append(" nameshop=").append(shopName).append(" typeitem=").append(itemType).append("  size=").append(itemCount);
            // Records are kept in wire order; this same list is handed to the shop panel and to
            // OrderAutomation.buyStockedItems at the end.
            ObjectList items = new ObjectList();
            ItemTemplate item;
            ItemTemplate listedItem;
            short index;
            // Type 3 records are an equipment record followed by a currency byte and an int price;
            // both trailing fields are read even when the record decodes to null, which keeps the
            // stream aligned for the next record.
            if (itemType == (byte) 3) {
                for (index = 0; index < itemCount; ++index) {
                    listedItem = readEquipItem(packetBuffer);
                    byte currency = packetBuffer.getInputStream().readByte();
                    int price = packetBuffer.getInputStream().readInt();
                    // A null record has already consumed its bytes, so it is simply left out of
                    // the list rather than aborting the loop.
                    if (listedItem != null) {
                        listedItem.extra = price;

                        // Currency 0 selects beri and any other value selects ruby; for example
                        // currency 1 with price 500 inserts "priceLabel 500 rubyCurrency" as a
                        // line with style byte 5.
                        listedItem.insertLine(new StringBuffer(String.valueOf(GameStrings.priceLabel)).append(" ").append(listedItem.extra).append(" ").append(currency == 0 ? GameStrings.beriCurrency : GameStrings.rubyCurrency).toString(), (byte)5);
                        items.add(listedItem);
                    }
                }
            } else if (itemType == (byte) 4 || itemType == (byte) 8) {
                // Types 4 and 8: extra holds a beri price and minLevel doubles as a ruby price;
                // beri wins when positive, and a record with both at zero or below gets no price
                // line at all.
                for (index = 0; index < itemCount; ++index) {
                    if ((item = readItem(packetBuffer, true, itemType)) != null) {
                        if (item.extra > 0) {
                            item.insertLine(new StringBuffer(String.valueOf(GameStrings.priceLabel)).append(" ").append(item.extra).append(" ").append(GameStrings.beriCurrency).toString(), (byte) 5);
                        } else if (item.minLevel > 0) {
                            item.insertLine(new StringBuffer(String.valueOf(GameStrings.priceLabel)).append(" ").append(item.minLevel).append(" ").append(GameStrings.rubyCurrency).toString(), (byte) 5);
                        }
                        items.add(item);
                    }
                }
            } else if (itemType == (byte) 7) {
                // Type 7 always gets a price line: if extra is not positive, minLevel is shown as
                // the ruby price even when it is zero.
                for (index = 0; index < itemCount; ++index) {
                    if ((item = readSpecialItem(packetBuffer, true)) != null) {
                        if (item.extra > 0) {
                            item.insertLine(new StringBuffer(String.valueOf(GameStrings.priceLabel)).append(" ").append(item.extra).append(" ").append(GameStrings.beriCurrency).toString(), (byte) 5);
                        } else {
                            item.insertLine(new StringBuffer(String.valueOf(GameStrings.priceLabel)).append(" ").append(item.minLevel).append(" ").append(GameStrings.rubyCurrency).toString(), (byte) 5);
                        }
                        items.add(item);
                    }
                }
            } else if (itemType == (byte) 102) {
                // Type 102 records are a list entry followed by an int beri price and a short ruby
                // price, both read here after readListEntry returns.
                for (index = 0; index < itemCount; ++index) {
                    (item = readListEntry(packetBuffer)).extra = packetBuffer.getInputStream().readInt();
                    item.minLevel = packetBuffer.getInputStream().readShort();
                    if (item != null) {
                        if (item.extra > 0) {
                            item.insertLine(new StringBuffer(String.valueOf(GameStrings.priceLabel)).append(" ").append(item.extra).append(" ").append(GameStrings.beriCurrency).toString(), (byte) 5);
                        } else if (item.minLevel > 0) {
                            item.insertLine(new StringBuffer(String.valueOf(GameStrings.priceLabel)).append(" ").append(item.minLevel).append(" ").append(GameStrings.rubyCurrency).toString(), (byte) 5);
                        } else {
                            // With no price, the item counts as equipped when the local player's
                            // wear slot at index subType holds item.wear; for example subType 2
                            // with wearSlots[2] equal to item.wear gives the equipped line with
                            // style 4.
                            boolean equipped = false;
                            int slot;
                            // When wearSlots is null, every unpriced item falls through to the
                            // owned line; variant becomes 1 on either path.
                            if (GameScreen3.localPlayer.wearSlots != null) {
                                for (slot = 0; slot < GameScreen3.localPlayer.wearSlots.length; ++slot) {
                                    if (slot == item.subType && item.wear == GameScreen3.localPlayer.wearSlots[slot]) {
                                        item.insertLine(GameStrings.equippedLabel, (byte) 4);
                                        item.variant = 1;
                                        equipped = true;
                                    }
                                }
                            }

                            if (!equipped) {
                                item.insertLine(GameStrings.ownedLabel, (byte) 1);
                                item.variant = 1;
                            }
                        }

                        items.add(item);
                    }
                }

                // Only after a type 102 list is complete, a single raw byte is sent back and
                // flushed; the other item types send nothing.
                PacketSender2 packetSender2 = NetworkManager.getSender();
                packetSender2.sendRawByte((byte) -62);
                packetSender2.flush();
            } else if (itemType != 103 && itemType != 108) {
                if (itemType == 105) {
                    // Type 105 records carry an int, a short and a byte after the composite item;
                    // the label chain is checked in order beri price, ruby price, extra -2, extra
                    // -1, then equipped, so the negative markers are reached only when minLevel is
                    // not positive.
                    for (index = 0; index < itemCount; ++index) {
                        (item = readCompositeItem(packetBuffer)).extra = packetBuffer.getInputStream().readInt();
                        item.minLevel = packetBuffer.getInputStream().readShort();
                        item.level = packetBuffer.getInputStream().readByte();
                        if (item != null) {
                            if (item.extra > 0) {
                                item.insertLine(new StringBuffer(String.valueOf(GameStrings.priceLabel)).append(" ").append(item.extra).append(" ").append(GameStrings.beriCurrency).toString(), (byte) 5);
                            } else if (item.minLevel > 0) {
                                item.insertLine(new StringBuffer(String.valueOf(GameStrings.priceLabel)).append(" ").append(item.minLevel).append(" ").append(GameStrings.rubyCurrency).toString(), (byte) 5);
                            } else if (item.extra == -2) {
                                item.insertLine(GameStrings.giftItemsLabel, (byte) 5);
                            } else if (item.extra == -1) {
                                item.insertLine(GameStrings.notSoldLabel, (byte) 6);
                                item.variant = 6;
                            } else if (item.typeId == Player.lastHitId && shopType != 114) {
                                item.insertLine(GameStrings.equippedLabel, (byte) 4);
                                item.variant = 4;
                            } else {
                                item.insertLine(GameStrings.ownedLabel, (byte) 1);
                                item.variant = 1;
                            }
                            items.add(item);
                        }
                    }
                } else if (itemType == 107) {
                    // Type 107 records are five plain fields passed to ItemDef; price lines appear
                    // only if that constructor leaves extra or minLevel positive.
                    for (index = 0; index < itemCount; ++index) {
                        short id = packetBuffer.getInputStream().readShort();
                        short subId = packetBuffer.getInputStream().readShort();
                        String name = packetBuffer.getInputStream().readUTF();
                        String description = packetBuffer.getInputStream().readUTF();
                        short value = packetBuffer.getInputStream().readShort();
                        listedItem = new ItemDef(id, subId, name, description, value);
                        if (listedItem.extra > 0) {
                            listedItem.insertLine(new StringBuffer(String.valueOf(GameStrings.priceLabel)).append(" ").append(listedItem.extra).append(" ").append(GameStrings.beriCurrency).toString(), (byte) 5);
                        } else if (listedItem.minLevel > 0) {
                            listedItem.insertLine(new StringBuffer(String.valueOf(GameStrings.priceLabel)).append(" ").append(listedItem.minLevel).append(" ").append(GameStrings.rubyCurrency).toString(), (byte) 5);
                        }

                        items.add(listedItem);
                    }
                } else if (itemType == 11) {
                    // Type 11 records build a bare ItemTemplate with compact text and no price or
                    // ownership line.
                    for (index = 0; index < itemCount; ++index) {
                        listedItem = new ItemTemplate();
                        listedItem.typeId = packetBuffer.getInputStream().readShort();
                        listedItem.type = packetBuffer.getInputStream().readByte();
                        listedItem.displayName = packetBuffer.getInputStream().readUTF();
                        listedItem.itemId = packetBuffer.getInputStream().readShort();
                        String text = packetBuffer.getInputStream().readUTF();
                        listedItem.compact = true;
                        listedItem.addText(text);
                        items.add(listedItem);
                    }
                }
            } else {
                // Types 103 and 108 compare each entry against a slot id taken from the local
                // player: the default slot for 103 and the alternate slot for 108.
                for (index = 0; index < itemCount; ++index) {
                    short equippedSlotId = GameScreen3.localPlayer.defaultSlotId;
                    if (itemType == 108) {
                        equippedSlotId = GameScreen3.localPlayer.alternateSlotId;
                    }

                    listedItem = readSimpleEntry(packetBuffer, itemType);
                    // The buff text is appended before the price fields are read, so it comes
                    // ahead of any line inserted later with insertLine.
                    if (listedItem.itemId == 772) {
                        listedItem.compact = true;
                        listedItem.addText(GameStrings.superBossBuffText);
                    }

                    // As in type 102, an int beri price and a short ruby price follow the entry on
                    // the wire.
                    listedItem.extra = packetBuffer.getInputStream().readInt();
                    listedItem.minLevel = packetBuffer.getInputStream().readShort();
                    if (listedItem != null) {
                        if (listedItem.extra > 0) {
                            listedItem.insertLine(new StringBuffer(String.valueOf(GameStrings.priceLabel)).append(" ").append(listedItem.extra).append(" ").append(GameStrings.beriCurrency).toString(), (byte) 5);
                        } else if (listedItem.minLevel > 0) {
                            listedItem.insertLine(new StringBuffer(String.valueOf(GameStrings.priceLabel)).append(" ").append(listedItem.minLevel).append(" ").append(GameStrings.rubyCurrency).toString(), (byte) 5);
                        } else if (listedItem.itemId == equippedSlotId) {
                            listedItem.insertLine(GameStrings.equippedLabel, (byte) 4);
                            listedItem.variant = 4;
                        } else {
                            listedItem.insertLine(GameStrings.ownedLabel, (byte) 1);
                            listedItem.variant = 1;
                        }

                        items.add(listedItem);
                    }
                }
            }

            ItemGridPanel2 panel = null;
            // A fresh MenuScreen replaces any previous subMenu, so the old shop menu is dropped
            // each time this packet arrives.
            GameMain.subMenu = new MenuScreen(ItemPanel.panelX);
            ObjectList menuItems = new ObjectList();
            // Shop type 110 puts an inventory ShopPanel over Player.pending in front of the shop
            // panel, while item type 107 has no leading entry. In the remaining cases the shared
            // inventory button comes first.
            if (shopType == 110) {
                GameMain.subMenu.confirmed = true;
                GameMain.skillButton = new ShopPanel(GameStrings.inventoryLabel, Player.pending, (byte) 4, ItemPanel.panelX);
                GameMain.skillButton.createButtons();
                menuItems.add(GameMain.skillButton);
            } else if (itemType != 107) {
                menuItems.add(GameMain.inventoryButton);
            } else {
                GameMain.subMenu.confirmed = true;
            }


            // Shop type 99 builds a stash grid from Player.stash instead of the received list, and
            // its action widgets are stored in static ItemActionPanel fields.
            if (shopType == 99) {
                // Create stash UI - grid panel with actions
                GameMain.inventoryButton.setModeNormal((byte) 2);
                panel = new ItemActionPanel(shopName, Player.stash, ItemPanel.panelX);
                // Each Widget takes the panel and a numeric action code; the delete widget is the
                // only one not kept in a field.
                new Widget(GameStrings.deleteLabel, 2, panel);

                ItemActionPanel.sellButton = new Widget(GameStrings.takeOutLabel, 4, panel);
                ItemActionPanel.useButton = new Widget(GameStrings.takeOutLabel, 11, panel);
                ItemActionPanel.dropButton = new Widget(GameStrings.takeAllMaterialsLabel, 7, panel);
                ItemActionPanel.equipButton = new Widget(GameStrings.functionsLabel, 9, panel);
                panel.menuButton = new Widget(GameStrings.selectLabel, 10, panel);
                ItemActionPanel.splitButton = new Widget(GameStrings.takeAllGemsLabel, 13, panel);

                menuItems.add(panel);
            } else {
                // Every other shop type shows a Pet2 panel over the parsed items and passes the
                // same list, name and type to OrderAutomation.buyStockedItems.
                GameMain.inventoryButton.setModeNormal((byte) 1);
                panel = new Pet2(shopName, items, shopType, ItemPanel.panelX);
                menuItems.add(panel);
                OrderAutomation.buyStockedItems(shopName, items, shopType);
            }

            GameMain.subMenu.setItems(menuItems);
            // Index 1 selects the panel when a leading entry was added at index 0; item type 107
            // normally has only the panel, so index 0 is used.
            if (itemType != 107) {
                GameMain.subMenu.selectedIndex = 1;
            } else {
                GameMain.subMenu.selectedIndex = 0;
            }

            GameMain.subMenu.linkTo(GameMain.hud);
            // The stash menu starts in state 0 and every other shop in state 1; state is set
            // before updateSelection runs so the selection refresh sees it.
            if (shopType == 99) {
                GameMain.subMenu.state = 0;
            } else {
                GameMain.subMenu.state = 1;
            }

            GameMain.subMenu.updateSelection();
            // Only shop type 101 opens its panel straight away; other shops wait for the user to
            // pick it.
            if (shopType == 101 && panel != null) {
                panel.open();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a mode, a list id, a title byte, a caption and a count, then count widgets that each
     * start with a UTF label followed by mode-specific fields, and shows them in GameMain.miniMap.
     */
    public static void receiveShopUpdate(PacketBuffer packetBuffer) {
        try {
            byte mode = packetBuffer.getInputStream().readByte();
            short listId = packetBuffer.getInputStream().readShort();
            byte titleValue = packetBuffer.getInputStream().readByte();
            String caption = packetBuffer.getInputStream().readUTF();
            byte count = packetBuffer.getInputStream().readByte();
            ObjectList widgets = new ObjectList();

            for (int i = 0; i < count; ++i) {
                Widget w = new Widget(packetBuffer.getInputStream().readUTF());
                // Mode 1 reads a sprite index and a font index; a negative sprite index skips the
                // sprite layout, but the outline font is still applied.
                if (mode == (byte) 1) {
                    byte spriteIndex = packetBuffer.getInputStream().readByte();
                    byte fontIndex = packetBuffer.getInputStream().readByte();
                    if (spriteIndex >= 0) {
                        w.setSpriteLayout(icon74, 1, spriteIndex, 0);
                    }
                    w.setSprite(getOutlineFont(fontIndex));
                } else if (mode == (byte) 3) {
                    // Mode 3 reads an item key and a kind. Kind 7 looks up a Prop in
                    // ItemTemplate.lookupB by the key's decimal string, and kind 4 uses an ItemDef
                    // only once it is loaded. Any other kind, or a failed lookup, leaves the
                    // widget without an icon.
                    short itemKey = packetBuffer.getInputStream().readShort();
                    byte kind;
                    Prop prop;
                    if ((kind = packetBuffer.getInputStream().readByte()) == 7) {
                        if ((prop = (Prop) ItemTemplate.lookupB.get(String.valueOf(itemKey))) != null) {
                            w.setIcon(new ItemTemplate(kind, prop.itemId, (short) 0));
                        }
                    } else {
                        ItemDef itemDef;
                        if (kind == 4 && (itemDef = ItemDef.getOrCreate(itemKey)) != null && itemDef.loaded) {
                            w.setIcon(new ItemTemplate(kind, itemDef.itemId, (short) 0));
                        }
                    }
                } else if (mode == (byte) 4) {
                    short iconId = packetBuffer.getInputStream().readShort();
                    w.setIcon(new ItemTemplate((byte) 104, iconId, (short) 0));
                } else if (mode == (byte) 5) {
                    // Modes 5 and 6 pass the widget's position i as the template's second
                    // argument, so icons are keyed by order in the list; mode 6 also reads a font
                    // index.
                    short iconId = packetBuffer.getInputStream().readShort();
                    w.setIcon(new ItemTemplate((byte) 100, (short) i, iconId, (short) 0, (byte) 0, (byte) 0));
                } else if (mode == (byte) 6) {
                    short iconId = packetBuffer.getInputStream().readShort();
                    byte fontIndex = packetBuffer.getInputStream().readByte();
                    w.setIcon(new ItemTemplate((byte) 100, (short) i, iconId, (short) 0, (byte) 0, (byte) 0));
                    w.setSprite(getOutlineFont(fontIndex));
                }

                // Mode 2 and unknown modes read nothing past the label, so the sender must send
                // only labels for them.
                widgets.add(w);
            }

            // Mode 2 uses the plain item list with an empty caption and assigns the title
            // afterwards. All other modes go through showItemsWithTitle, with 4 columns for mode 1
            // and 2 columns otherwise, and each path calls its own OrderAutomation hook.
            if (mode == (byte) 2) {
                GameMain.miniMap.showItems(widgets, "", listId, (byte) 2, false, 0, true);
                GameMain.miniMap.title = titleValue;
                OrderAutomation.enterVillage();
            } else {
                int columns = 2;
                if (mode == (byte) 1) {
                    columns = 4;
                }

                GameMain.miniMap.showItemsWithTitle(widgets, columns, titleValue, listId, caption);
                OrderAutomation.enterLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one change to Player.zones: a full reload (0), an add or replace (1), a removal (2)
     * or an info popup (5). It then refreshes followers and recomputes
     * ScrollListPanel.resetPending.
     */
    public static void receiveTaskUpdate(PacketBuffer packetBuffer) {
        try {
            ObjectList objectList = new ObjectList();
            byte updateType = packetBuffer.getInputStream().readByte();
            byte count;
            // A full reload reads three counted groups in the fixed order kind zero, kind one,
            // kind two into a new list, which then replaces Player.zones entirely.
            if (updateType == (byte) 0) {
                count = packetBuffer.getInputStream().readByte();
                for (int i = 0; i < count; ++i) {
                    objectList.add(readTaskKindZero(packetBuffer));
                }
                count = packetBuffer.getInputStream().readByte();
                for (int i = 0; i < count; ++i) {
                    objectList.add(readTaskKindOne(packetBuffer));
                }
                count = packetBuffer.getInputStream().readByte();
                for (int i = 0; i < count; ++i) {
                    objectList.add(readTaskKindTwo(packetBuffer));
                }
                Player.zones = objectList;

            } else if (updateType == (byte) 1) {
                ActionEntry entry = null;
                byte taskKind = packetBuffer.getInputStream().readByte();
                // Only a kind-zero entry can become Player.focusZone, and only when its type is
                // not 2; kinds one and two instead advance quest stage 14 while that stage is
                // active.
                if (taskKind == (byte) 0) {
                    entry = readTaskKindZero(packetBuffer);
                    if (entry.type != 2) {
                        Player.focusZone = entry;
                    }
                } else if (taskKind == (byte) 1) {
                    entry = readTaskKindOne(packetBuffer);
                    if (GameScreen3.questStage == 14) {
                        GameScreen3.advanceStage(14, 1);
                    }
                } else if (taskKind == (byte) 2) {
                    entry = readTaskKindTwo(packetBuffer);
                    if (GameScreen3.questStage == 14) {
                        GameScreen3.advanceStage(14, 1);
                    }
                }
                ActionEntry existingEntry;
                // Any entry with the same key is removed before the new one is added, so a
                // repeated key replaces the entry instead of adding a copy.
                if (entry != null && (existingEntry = ActionEntry.findById(entry.key)) != null) {
                    Player.zones.remove(existingEntry);
                }
                if (entry != null) {
                    Player.zones.add(entry);
                }
            } else if (updateType == (byte) 2) {
                short entryId = packetBuffer.getInputStream().readShort();
                ActionEntry targetEntry;
                if ((targetEntry = ActionEntry.findById(entryId)) != null) {
                    Player.zones.remove(targetEntry);
                }
            } else if (updateType == (byte) 5) {
                // Type 5 reads only an id; it closes all open popups and shows the matching
                // entry's info, and does nothing when the id is unknown.
                short entryId = packetBuffer.getInputStream().readShort();
                ActionEntry targetEntry;
                if ((targetEntry = ActionEntry.findById(entryId)) != null) {
                    GameMain.closeAllPopups();
                    Popup popup = new Popup();
                    popup.openItemInfo(targetEntry, true);
                    GameMain.setPopup(popup);
                }
            }

            // After any update type, characters of type 2 are asked to find followers again, since
            // zone entries may have changed.
            for (int i = 0; i < GameScreen3.players.size(); i++) {
                Character2 character = (Character2) GameScreen3.players.get(i);
                if (character.type == 2) {
                    character.findFollowers();
                }
            }

            // resetPending ends up true when at least one zone has state 0 or 2; the return just
            // stops the scan at the first match.
            ScrollListPanel.resetPending = false;
            for (int i = 0; i < Player.zones.size(); ++i) {
                ActionEntry zone = (ActionEntry) Player.zones.get(i);
                if (zone.state == 0 || zone.state == 2) {
                    ScrollListPanel.resetPending = true;
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kind-two layout: id, type, one skipped byte, title, itemId, price limit, raw text, a single
     * glyph kind, then hint, caption and footer; the entry is stamped with state 2.
     */
    private static ActionEntry readTaskKindTwo(PacketBuffer buffer) {
        ActionEntry entry = null;
        try {
            entry = new ActionEntry(buffer.getInputStream().readShort());
            entry.state = 2;
            entry.type = buffer.getInputStream().readByte();

            buffer.getInputStream().readByte();
            entry.title = buffer.getInputStream().readUTF();
            entry.itemId = buffer.getInputStream().readShort();
            entry.priceLimit = buffer.getInputStream().readShort();
            entry.rawText = buffer.getInputStream().readUTF();
            byte glyphKind = buffer.getInputStream().readByte();
            Glyph glyph = new Glyph(glyphKind);
            entry.textBuffer.add(glyph);
            entry.hint = buffer.getInputStream().readUTF();
            entry.caption = buffer.getInputStream().readUTF();
            entry.footer = buffer.getInputStream().readUTF();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * Kind-one layout: id, type, one skipped byte, title, itemId, footer, hint, a counted glyph
     * list, caption, and a trailing short; the entry is stamped with state 1.
     */
    private static ActionEntry readTaskKindOne(PacketBuffer buffer) {
        ActionEntry entry = null;
        try {
            entry = new ActionEntry(buffer.getInputStream().readShort());
            entry.state = 1;
            entry.type = buffer.getInputStream().readByte();

            buffer.getInputStream().readByte();
            entry.title = buffer.getInputStream().readUTF();
            entry.itemId = buffer.getInputStream().readShort();
            entry.footer = buffer.getInputStream().readUTF();
            entry.hint = buffer.getInputStream().readUTF();

            byte count = buffer.getInputStream().readByte();

            Glyph glyph;
            byte glyphKind;
            for (int i = 0; i < count; i++) {
                glyph = new Glyph(glyphKind = buffer.getInputStream().readByte());
                // Only glyph kinds 1 and 2 carry three shorts (left, top, cell size); other kinds
                // are added with no extra bytes read.
                if (glyphKind == 2 || glyphKind == 1) {
                    short fst = buffer.getInputStream().readShort();
                    short snd = buffer.getInputStream().readShort();
                    short thd = buffer.getInputStream().readShort();
                    glyph.left = fst;
                    glyph.top = snd;
                    glyph.cellSize = thd;
                    // cellSize is clamped to top, so top 5 with cellSize 8 becomes 5, while
                    // cellSize 3 stays 3.
                    if (glyph.cellSize > glyph.top) {
                        glyph.cellSize = glyph.top;
                    }
                    // Kind 1 takes its label from the monster info for id fst, and kind 2 indexes
                    // Glyph.codes with fst, so fst must be inside that array.
                    if (glyph.kind == 1) {
                        glyph.label = Monster.getMonsterInfo(fst).otherSizes;
                    } else if (glyph.kind == 2) {
                        glyph.label = Glyph.codes[fst];
                    }
                }
                entry.textBuffer.add(glyph);
            }

            entry.caption = buffer.getInputStream().readUTF();
            entry.unused = buffer.getInputStream().readShort();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * Kind-zero layout: id, type, one skipped byte, title, itemId, raw text, a glyph kind, hint,
     * caption, minLevel; the glyph kind comes before the hint on the wire even though the glyph is
     * added after. The entry is stamped with state 0.
     */
    private static ActionEntry readTaskKindZero(PacketBuffer buffer) {
        ActionEntry entry = null;
        try {
            entry = new ActionEntry(buffer.getInputStream().readShort());
            entry.state = 0;
            entry.type = buffer.getInputStream().readByte();

            buffer.getInputStream().readByte();
            entry.title = buffer.getInputStream().readUTF();
            entry.itemId = buffer.getInputStream().readShort();
            entry.rawText = buffer.getInputStream().readUTF();
            byte glyphKind = buffer.getInputStream().readByte();
            entry.hint = buffer.getInputStream().readUTF();
            Glyph glyph = new Glyph(glyphKind);
            entry.textBuffer.add(glyph);
            entry.caption = buffer.getInputStream().readUTF();
            entry.minLevel = buffer.getInputStream().readShort();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * Finds the type-2 character with the given id and sets its layer and tag. It then passes the
     * character's x and y, with the kind and value bytes, to sessionManager.applyUpdate. Any
     * exception is dropped without printing, unlike the other handlers.
     */
    public static void receiveItemUpdate(PacketBuffer packetBuffer) {
        try {
            short id = packetBuffer.getInputStream().readShort();
            Character2 character = Character2.findByType(id, (byte) 2);
            character.layer = packetBuffer.getInputStream().readShort();
            character.tag = packetBuffer.getInputStream().readUTF();
            byte kind = packetBuffer.getInputStream().readByte();
            byte value = packetBuffer.getInputStream().readByte();
            GameMain.sessionManager.applyUpdate(character.x, character.y, kind, value);
        } catch (Exception e) {
        }

    }

}
