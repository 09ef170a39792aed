/*
 * Decodes server packets that change characters on the map and the local player's item lists and
 * stats. Each handler reads fields in a fixed order from the packet's input stream, so every read
 * has to match the wire layout byte for byte. The three list entry points pass a list and a
 * list-type code (100, 99 or 110) to applyInventoryAction, which dispatches on an action byte and
 * a kind byte to per-kind readers that build item objects. Handlers write shared static state in
 * Hero, GameView, GameMain, ItemGrid and ItemMenu. Each one catches Exception, printing or
 * ignoring it, so a malformed packet can leave a list partly updated.
 */
package game19;

public final class PacketHandlers extends UiRenderer {

    /**
     * Reads a short id, a byte type and a byte side. If the character is found and inactive, it is
     * linked to the first clickable Fighter on that side; if no Fighter matches, it is flagged
     * leftScreen instead.
     */
    public static void updateItemState(Packet packet) {
        try {
            // The check runs before any read, so outside path mode 7 the packet's fields are left
            // unread.
            if (MapRegion.pathMode != 7) {
                return;
            }

            short charId = packet.getInputStream().readShort();
            byte charType = packet.getInputStream().readByte();
            byte side = packet.getInputStream().readByte();
            Character target;
            if ((target = (Projectile) Character.findCharacter(charId, charType)) != null && !target.isActive()) {
                Fighter linked = null;

                // The break means the earliest matching index wins when several clickables share
                // the side.
                for (int i = 0; i < GameView.clickables.size(); ++i) {
                    Fighter candidate;
                    if ((candidate = (Fighter) GameView.clickables.get(i)).side == side) {
                        linked = candidate;
                        break;
                    }
                }

                if (linked != null) {
                    target.linkedFighter = linked;
                } else {
                    target.leftScreen = true;
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Reads a short id and a byte type, then starts the leave state for that character.
     */
    public static void removeItem(Packet packet) {
        try {
            short charId = packet.getInputStream().readShort();
            byte charType = packet.getInputStream().readByte();
            Character target;
            // The local player is never marked as leaving; unknown or already-leaving characters
            // are ignored, so leftScreen and actionState 2 are set only once per character.
            if ((target = Character.findCharacter(charId, charType)) != GameView.localPlayer) {
                if (target == null || target.leftScreen) {
                    return;
                }

                target.leftScreen = true;
                target.actionState = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // action: 0 = replace all items of a kind, 1 = add or update one item, 2 = remove one item,
    // 3 = currency and stat update, 6 = capacity update
    private static void applyInventoryAction(Packet packet, ObjectList list, byte listType) {
        // The method gets its list and list-type code from updateInventory (100), updateChest (99)
        // or updateTrade (110). Only code 100 reads the stat fields in action 3, and only codes
        // 100 and 99 read anything in action 6.
        try {
            // Every packet starts with these two bytes; the rest of the layout depends on both of
            // them.
            byte action = packet.getInputStream().readByte();
            byte kind = packet.getInputStream().readByte();
            (new StringBuffer("typeAction=")).append(action).append(" typeInven").append(kind).append("  typechest=").append(listType);
            // Replace-all: existing items of this kind are dropped before the count byte is read.
            // The count is a signed byte, so a value above 127 reads negative and the loop adds
            // nothing. Kinds other than 3, 4, 5, 7 and 8 read the count but no entries.
            if (action == 0) {
                Item.removeByKind(kind, list);
                byte count = packet.getInputStream().readByte();
                // Kinds 4 and 8 share one reader, which picks its template source by kind.
                if (kind == 4 || kind == 8) {
                    for (int i = 0; i < count; ++i) {
                        Item2 stack;
                        // A reader returns null when decoding fails, and that entry is skipped, so
                        // the list can end up shorter than count.
                        if ((stack = readItemStack(packet, false, kind)) != null) {
                            list.add(stack);
                        }
                    }
                } else if (kind == 3) {
                    for (int i = 0; i < count; ++i) {
                        TimedItem definition;
                        if ((definition = readItemDefinition(packet)) != null) {
                            list.add(definition);
                        }
                    }
                } else if (kind == 5) {
                    for (int i = 0; i < count; ++i) {
                        NpcSpeaker entry;
                        if ((entry = readShopEntry(packet)) != null) {
                            list.add(entry);
                        }
                    }
                } else if (kind == 7) {
                    for (int i = 0; i < count; ++i) {
                        Turret special;
                        if ((special = readSpecialItem(packet, false)) != null) {
                            list.add(special);
                        }
                    }
                }
            } else if (action == 1) {
                // Upsert: one item is decoded and matched by kind and typeId. A match is replaced
                // at its own index, so its position is kept; otherwise the item is appended. A
                // null decode returns at once, which also skips the rebuild flag, actionPending
                // and the sort at the end.
                Item received;
                Item existing;
                if (kind == 4 || kind == 8) {
                    if ((received = readItemStack(packet, false, kind)) == null) {
                        return;
                    }
                    if ((existing = Item.findByKindAndId(kind, received.typeId, list)) == null) {
                        list.add(received);
                    } else {
                        // This ObjectList.set takes the element first and the index second.
                        list.set(received, list.indexOf(existing));
                    }
                } else if (kind == 3) {
                    if ((received = readItemDefinition(packet)) == null) {
                        return;
                    }
                    if ((existing = Item.findByKindAndId(kind, received.typeId, list)) == null) {
                        list.add(received);
                    } else {
                        list.set(received, list.indexOf(existing));
                    }
                } else if (kind == 5) {
                    if ((received = readShopEntry(packet)) == null) {
                        return;
                    }
                    if ((existing = Item.findByKindAndId(kind, received.typeId, list)) == null) {
                        list.add(received);
                    } else {
                        list.set(received, list.indexOf(existing));
                    }
                } else if (kind == 7) {
                    if ((received = readSpecialItem(packet, false)) == null) {
                        return;
                    }
                    if ((existing = Item.findByKindAndId(kind, received.typeId, list)) == null) {
                        list.add(received);
                    } else {
                        list.set(received, list.indexOf(existing));
                    }
                }

                // Consumed by the sort at the end only when a list screen is showing; otherwise it
                // stays set for a later packet.
                ItemGrid.needsRebuild = true;
            } else if (action == 2) {
                // Remove reads only a typeId. Quantity is zeroed and isSelectable set before
                // removal, so any other holder of the same object sees it as empty.
                short typeId = packet.getInputStream().readShort();
                Item removed;
                if ((removed = Item.findByKindAndId(kind, typeId, list)) != null) {
                    removed.quantity = 0;
                    removed.isSelectable = true;
                    list.remove(removed);
                }

                // For the main inventory's stack kind, every skill-slot shortcut tile with the
                // removed typeId is cleared too.
                if (listType == 100 && kind == 4) {
                    for (int i = 0; i < Hero.skillSlots.length; ++i) {
                        for (int j = 0; j < Hero.skillSlots[i].length; ++j) {
                            Slot slot;
                            if ((slot = Hero.skillSlots[i][j]).tile != null && slot.tile.typeId == typeId) {
                                slot.tile = null;
                            }
                        }
                    }
                }

                if (GameMain.mainScreen == GameMain.rootPanel) {
                    GameMain.menuButton.refresh();
                }
            } else if (action == 3) {
                // Wire layout: long gold, int coins; for list 100 only, short statA, short statD,
                // byte statC, byte statF, byte statB, byte statE; then, for every list type, int
                // rating, int pointsA and int pointsB.
                long gold = packet.getInputStream().readLong();
                int coins = packet.getInputStream().readInt();
                String delta;
                if (listType == 100) {
                    // Set to 1 if statC or statB changed; a change then sets the shake timer after
                    // all stats are stored.
                    int changed = 0;
                    short newStatA = packet.getInputStream().readShort();
                    // The delta is the signed difference from the stored value. For example,
                    // stored gold 500 and packet gold 350 give "-" plus 150, which is "-150"; 350
                    // to 500 gives "+150".
                    if (GameView.localPlayer.gold != gold) {
                        if (GameView.localPlayer.gold > gold) {
                            delta = new StringBuffer("-").append(GameView.localPlayer.gold - gold).toString();
                        } else {
                            delta = new StringBuffer("+").append(gold - GameView.localPlayer.gold).toString();
                        }

                        if (GameMain.mainScreen == GameMain.rootPanel || GameMain.mainScreen == GameMain.sidePanel) {
                            // The y offsets 10, 23 and 36 below place the gold, coin and rating
                            // overlays in separate rows on the list panels.
                            ItemMenu.addOverlay(delta, HudScreen.sideX - 20, HudScreen.gap + 10, UiRenderer.numberFont, 0);
                        } else if (GameMain.mainScreen == GameMain.hud) {
                            GameView.addFloatingNumber(delta, GameView.localPlayer.x, GameView.localPlayer.y - GameView.localPlayer.hitHeight, (byte) 10, UiRenderer.numberFont, 0);
                        }
                    }

                    if (GameView.localPlayer.coins != coins) {
                        if (GameView.localPlayer.coins > coins) {
                            delta = new StringBuffer("-").append(GameView.localPlayer.coins - coins).toString();
                        } else {
                            delta = new StringBuffer("+").append(coins - GameView.localPlayer.coins).toString();
                        }

                        if (GameMain.mainScreen == GameMain.rootPanel || GameMain.mainScreen == GameMain.sidePanel) {
                            ItemMenu.addOverlay(delta, HudScreen.sideX - 20, HudScreen.gap + 23, UiRenderer.numberFont, 1);
                        } else if (GameMain.mainScreen == GameMain.hud) {
                            GameView.addFloatingNumber(delta, GameView.localPlayer.x, GameView.localPlayer.y - GameView.localPlayer.hitHeight, (byte) 10, UiRenderer.numberFont, 1);
                            // Coin changes shown on the HUD also set shakeTimer to 40.
                            PlayScreen.shakeTimer = 40;
                            PlayScreen.unusedCounter = 0;
                        } else if (GameMain.mainScreen == LuckyWheelPanel.instance) {
                            LuckyWheelPanel.instance.addFloatingNumber(delta, HudScreen.sideX - 10, HudScreen.gap + 36, (byte) 10, UiRenderer.numberFont, 1);
                        }
                    }

                    // Only a drop in statA shows a number, and only on the HUD; an increase is
                    // stored without one.
                    if (Hero.statA > newStatA && GameMain.mainScreen == GameMain.hud) {
                        GameView.addFloatingNumber((new StringBuffer("-")).append(Hero.statA - newStatA).toString(), GameView.localPlayer.x, GameView.localPlayer.y - GameView.localPlayer.hitHeight, (byte) 10, UiRenderer.numberFont, 2);
                        PlayScreen.shakeTimer = 40;
                        PlayScreen.unusedCounter = 1;
                    }

                    // The new values are stored only after the deltas above, because those deltas
                    // compare the old values with the new ones.
                    GameView.localPlayer.gold = gold;
                    GameView.localPlayer.coins = coins;
                    Hero.statA = newStatA;
                    Hero.statD = packet.getInputStream().readShort();
                    byte newStatC;
                    // Read order follows the wire layout: statC, statF, statB, statE. statF is
                    // read before statC is assigned.
                    if ((newStatC = packet.getInputStream().readByte()) != Hero.statC) {
                        changed = 1;
                    }

                    Hero.statF = packet.getInputStream().readByte();
                    Hero.statC = newStatC;
                    byte newStatB;
                    if ((newStatB = packet.getInputStream().readByte()) != Hero.statB) {
                        changed = 1;
                    }

                    Hero.statB = newStatB;
                    Hero.statE = packet.getInputStream().readByte();
                    if (changed != 0) {
                        PlayScreen.shakeTimer = 40;
                        PlayScreen.unusedCounter = 1;
                    }
                }

                int value;
                // These three ints are read for all list types. The overlay is conditional but the
                // value is always stored. The null check keeps a null infoPanel from matching a
                // null mainScreen.
                if ((value = packet.getInputStream().readInt()) != GameView.localPlayer.rating && GameMain.infoPanel != null && GameMain.mainScreen == GameMain.infoPanel) {
                    if (GameView.localPlayer.rating > value) {
                        delta = new StringBuffer("-").append(GameView.localPlayer.rating - value).toString();
                    } else {
                        delta = new StringBuffer("+").append(value - GameView.localPlayer.rating).toString();
                    }

                    ItemMenu.addOverlay(delta, HudScreen.sideX - 20, HudScreen.gap + 36, UiRenderer.numberFont, 7);
                }

                GameView.localPlayer.rating = value;
                // pointsA and pointsB differences show only while AuctionRoomScreen is the main
                // screen; the stored value updates either way.
                if ((value = packet.getInputStream().readInt()) != GameView.localPlayer.pointsA && GameMain.mainScreen == AuctionRoomScreen.instance) {
                    if (GameView.localPlayer.pointsA > value) {
                        delta = new StringBuffer("-").append(GameView.localPlayer.pointsA - value).toString();
                    } else {
                        delta = new StringBuffer("+").append(value - GameView.localPlayer.pointsA).toString();
                    }

                    AuctionRoomScreen.addEffect(delta, HudScreen.sideX - 10, HudScreen.gap + 36, UiRenderer.numberFont);
                }

                GameView.localPlayer.pointsA = value;
                if ((value = packet.getInputStream().readInt()) != GameView.localPlayer.pointsB && GameMain.mainScreen == AuctionRoomScreen.instance) {
                    if (GameView.localPlayer.pointsB > value) {
                        delta = new StringBuffer("-").append(GameView.localPlayer.pointsB - value).toString();
                    } else {
                        delta = new StringBuffer("+").append(value - GameView.localPlayer.pointsB).toString();
                    }

                    ItemMenu.addOverlay(delta, HudScreen.sideX - 20, HudScreen.gap + 36, UiRenderer.numberFont, 9);
                }

                GameView.localPlayer.pointsB = value;
            } else if (action == 6) {
                if (listType == 100) {
                    Hero.inventoryCap = packet.getInputStream().readShort();
                    GameMain.rootPanel.width.setCapacity(Hero.inventoryCap);
                } else if (listType == 99) {
                    Hero.maxCount = packet.getInputStream().readShort();
                    if (GameMain.mainScreen == GameMain.sidePanel) {
                        for (int i = 0; i < GameMain.sidePanel.items.size(); ++i) {
                            HudScreen entry;
                            if ((entry = (HudScreen) GameMain.sidePanel.items.get(i)).kind == 7) {
                                entry.elapsed = Hero.maxCount;
                            }
                        }
                    }
                }
            }

            // Runs after every action that completes, including unknown action codes, but not
            // after an early return or an exception.
            ItemMenu.actionPending = true;

            // When the main inventory drops below its cap, spawnDone is cleared.
            if (listType == 100 && Hero.spawnDone && Hero.inventoryA.size() < Hero.inventoryCap) {
                Hero.spawnDone = false;
            }

            // Re-sorting happens only while the root or side panel shows; otherwise needsRebuild
            // stays true for later.
            if (ItemGrid.needsRebuild && (GameMain.mainScreen == GameMain.rootPanel || GameMain.mainScreen == GameMain.sidePanel)) {
                Item.sortItems(list);
                ItemGrid.needsRebuild = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads a short typeId and a short quantity. Kind 4 takes its template from Item2.getOrCreate
     * and kind 8 from priceCache keyed by the decimal typeId. Any other kind, or a cache miss,
     * leaves template null; the exception is printed and null is returned.
     */
    private static Item2 readItemStack(Packet packet, boolean usable, byte kind) {
        Item2 stack = null;

        try {
            short typeId = packet.getInputStream().readShort();
            short quantity = packet.getInputStream().readShort();
            Item2 template = null;
            if (kind == 4) {
                template = Item2.getOrCreate(typeId);
            }

            if (kind == 8) {
                template = (Item2) Item.priceCache.get(String.valueOf(typeId));
            }
            // A loaded template is copied into a new stack along with the packet quantity, and
            // kind 8 also copies the description. The stack joins pendingItems unless
            // hasPendingCode accepts the template code. An unloaded template gives a bare stack
            // (kind, id, quantity, usable) queued in unloadedItems.
            if (template.fromDatabase) {
                (stack = new Item2(kind, typeId, template.itemId, template.baseName, template.flagA)).setStats(template.x, template.weight, template.sortIndex, template.quality, template.pos, template.flagC, template.extraText);
                stack.quantity = quantity;
                stack.isUsable = usable;
                if (kind == 8) {
                    stack.description = template.description;
                }

                if (!stack.hasPendingCode(template.code)) {
                    Item2.pendingItems.add(stack);
                }
            } else {
                stack = new Item2(kind, typeId, quantity, usable);
                Item2.unloadedItems.add(stack);
            }

            // Either of these two type ids marks the lucky-wheel item stale.
            if (typeId == 232) {
                LuckyWheel.luckyItemStale = true;
            }

            if (typeId == 441) {
                LuckyWheel.luckyItemStale = true;
            }

            // Runs for both loaded and placeholder stacks, so slot tiles see the new object either
            // way.
            Slot.updateTiles(stack);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stack;
    }

    /**
     * Layout: byte type, UTF name, byte flag, short, short. The constructor receives the second
     * short before the first.
     */
    private static Pickup readSellEntry(Packet packet) {
        Pickup entry = null;

        try {
            byte entryType = packet.getInputStream().readByte();
            String name = packet.getInputStream().readUTF();
            byte flag = packet.getInputStream().readByte();
            short firstValue = packet.getInputStream().readShort();
            short secondValue = packet.getInputStream().readShort();
            entry = new Pickup(entryType, secondValue, firstValue, name, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entry;
    }

    /**
     * Same layout as a sell entry, but the flag byte and the trailing short are read and dropped;
     * those reads still keep the stream aligned for the next field.
     */
    private static Scenery readNpcEntry(Packet packet, byte group) {
        Scenery entry = null;

        try {
            byte entryType = packet.getInputStream().readByte();
            String name = packet.getInputStream().readUTF();
            packet.getInputStream().readByte();
            short value = packet.getInputStream().readShort();
            packet.getInputStream().readShort();
            entry = new Scenery(entryType, value, name, group);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entry;
    }

    /**
     * Layout: byte type, UTF name, UTF details, short id, byte count, then count shorts of
     * ingredients.
     */
    private static Wall readRecipeEntry(Packet packet) {
        Wall recipe = null;

        try {
            byte recipeType = packet.getInputStream().readByte();
            String name = packet.getInputStream().readUTF();
            String details = packet.getInputStream().readUTF();
            short recipeId = packet.getInputStream().readShort();
            // A negative count byte throws when the array is allocated; the catch returns recipe,
            // still null at that point.
            short[] ingredients = new short[packet.getInputStream().readByte()];

            for (int i = 0; i < ingredients.length; ++i) {
                ingredients[i] = packet.getInputStream().readShort();
            }

            (recipe = new Wall(recipeType, recipeId, name, details, ingredients)).isUsable = true;
            // The recipe's own description is added as its text after construction.
            recipe.addText(recipe.description);
            return recipe;
        } catch (Exception e) {
            e.printStackTrace();
            return recipe;
        }
    }

    /**
     * Layout: byte type, short quantity. The template comes from descCache keyed by the decimal
     * type; a missing template throws and null is returned. The template itemId is narrowed to a
     * byte for the constructor.
     */
    private static Turret readSpecialItem(Packet packet, boolean usable) {
        Turret special = null;

        try {
            byte specialType = packet.getInputStream().readByte();
            short quantity = packet.getInputStream().readShort();
            Item template;
            template = (Turret) Item.descCache.get(String.valueOf(specialType));
            (special = new Turret(specialType, template.baseName, template.tier, (byte) template.itemId, quantity, template.x, template.weight, template.flagA)).isUsable = usable;
            special.addText(template.description);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return special;
    }

    /**
     * Reads a long fixed header in order: entryId, name, flagB, templateId, itemId, durability,
     * enhanceLevel, category, grade, marked, sellFlag, int frame, flags, hasFooter, bindType. Then
     * come the base actions, the extra actions, extraHeight and the icon indexes.
     */
    private static TimedItem readItemDefinition(Packet packet) {
        TimedItem item = null;

        try {
            short entryId = packet.getInputStream().readShort();
            String name = packet.getInputStream().readUTF();
            byte flagB = packet.getInputStream().readByte();
            byte templateId = packet.getInputStream().readByte();
            short itemId = packet.getInputStream().readShort();
            short durability = packet.getInputStream().readShort();
            byte enhanceLevel = packet.getInputStream().readByte();
            byte category = packet.getInputStream().readByte();
            byte grade = packet.getInputStream().readByte();
            byte marked = packet.getInputStream().readByte();
            byte sellFlag = packet.getInputStream().readByte();
            int frame = packet.getInputStream().readInt();
            short flags = packet.getInputStream().readShort();
            byte hasFooter = packet.getInputStream().readByte();
            byte bindType = packet.getInputStream().readByte();
            byte baseCount = packet.getInputStream().readByte();
            ActionDef[] baseActions = new ActionDef[baseCount];

            for (int i = 0; i < baseCount; ++i) {
                baseActions[i] = new ActionDef(packet.getInputStream().readByte(), packet.getInputStream().readShort());
                // Every base action gets ItemTag.thresholdHigh as its extra value.
                baseActions[i].extra = ItemTag.thresholdHigh;
            }

            byte extraCount = packet.getInputStream().readByte();
            // Base actions fill indexes 0 to baseCount-1, and extras follow at i + baseCount. For
            // example, 2 base and 3 extra actions give a 5-element array with extras at 2, 3 and
            // 4.
            ActionDef[] actions = new ActionDef[baseCount + extraCount];

            for (int i = 0; i < baseCount; ++i) {
                actions[i] = new ActionDef(baseActions[i].kind, baseActions[i].id, baseActions[i].extra);
            }

            for (int i = 0; i < extraCount; ++i) {
                byte actionKind = packet.getInputStream().readByte();
                short actionId = packet.getInputStream().readShort();
                actions[i + baseCount] = new ActionDef(actionKind, actionId);
                // The extra value is the itemTable slot for the action kind, or 4 when that slot
                // is 0. An action kind outside the table throws, and the item comes back null.
                if (Item.itemTable[actionKind].slot != 0) {
                    actions[i + baseCount].extra = Item.itemTable[actionKind].slot;
                } else {
                    actions[i + baseCount].extra = 4;
                }
            }

            byte extraHeight = packet.getInputStream().readByte();
            short[] iconIndexes = new short[packet.getInputStream().readByte()];

            for (int i = 0; i < iconIndexes.length; ++i) {
                iconIndexes[i] = packet.getInputStream().readShort();
            }

            item = new TimedItem(entryId, itemId, name, grade);
            item.durability = durability;
            item.flagB = flagB;
            item.category = category;
            item.frame = frame;
            item.templateId = templateId;
            item.enhanceLevel = enhanceLevel;
            // A positive enhance level is appended to the name. For example, baseName "Axe" with
            // level 3 becomes "Axe +3".
            if (item.enhanceLevel > 0) {
                item.displayName = item.baseName + " +" + item.enhanceLevel;
            } else {
                item.displayName = item.baseName;
            }

            item.extraHeight = extraHeight;
            item.iconIndexes = iconIndexes;
            item.flags = flags;
            item.hasFooter = hasFooter;
            item.bindType = bindType;
            // For itemId 242 with category 0, category is derived from the enhance level by
            // integer division. For example, level 25 gives 25 / 10 = 2, and levelMod becomes 1.
            if (item.itemId == 242 && category == 0) {
                item.category = (byte) (item.enhanceLevel / 10);
                item.levelMod = 1;
            }

            item.stock = entryId;
            item.marked = marked;
            // A marked value of 1 also sets flagA.
            if (item.marked == 1) {
                item.flagA = 1;
            }

            item.sellFlag = sellFlag;
            // Receives the merged action array and the base count, so it can tell base actions
            // from extra ones.
            item.drawDetails(actions, baseCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * Layout: short id, UTF name, short quantity. Errors are ignored and whatever was built,
     * possibly null, is returned.
     */
    private static NpcSpeaker readShopEntry(Packet packet) {
        NpcSpeaker entry = null;

        try {
            short entryId = packet.getInputStream().readShort();
            String name = packet.getInputStream().readUTF();
            short quantity = packet.getInputStream().readShort();
            (entry = new NpcSpeaker(entryId, name)).quantity = quantity;
            entry.addText(GameStrings.questItemLabel);
        } catch (Exception e) {
        }

        return entry;
    }

    /**
     * List type 100 turns on the stat, capacity and shortcut-clearing branches.
     */
    public final void updateInventory(Packet packet) {
        applyInventoryAction(packet, Hero.inventoryA, (byte) 100);
    }

    /**
     * List type 99 turns on the maxCount capacity branch.
     */
    public final void updateChest(Packet packet) {
        applyInventoryAction(packet, Hero.inventoryB, (byte) 99);
        (new StringBuffer("update_Chest size vec = ")).append(Hero.inventoryB.size());
    }

    /**
     * List type 110 matches no list-specific branch, so it gets only the item actions and the
     * trailing three ints of action 3.
     */
    private void updateTrade(Packet packet) {
        applyInventoryAction(packet, Hero.equipment, (byte) 110);
    }

    /**
     * Reads a typeId and looks it up among stack items (kind 4) in the main inventory. The
     * quantity short is read only when the item is found, so otherwise it stays unread.
     */
    public static void removeStackItem(Packet packet) {
        try {
            short typeId = packet.getInputStream().readShort();
            Item item;
            if ((item = Item.findByKindAndId((byte) 4, typeId, Hero.inventoryA)) != null) {
                short quantity = packet.getInputStream().readShort();
                item.quantity = quantity;
                // flagC values 1 and 2 report each quantity change to PlayScreen.addPvpEvent.
                if (item.flagC == 1 || item.flagC == 2) {
                    PlayScreen.addPvpEvent(item);
                }

                // A quantity of zero or below clears both player paths, removes the item and
                // clears spawnDone if the inventory is now below its cap. It also clears shortcut
                // slots for this typeId and refreshes the menu button while the root panel shows.
                if (quantity <= 0) {
                    GameView.localPlayer.pathA = null;
                    GameView.localPlayer.pathB = null;
                    Hero.inventoryA.remove(item);
                    if (Hero.spawnDone && Hero.inventoryA.size() < Hero.inventoryCap) {
                        Hero.spawnDone = false;
                    }

                    for (int i = 0; i < Hero.skillSlots.length; ++i) {
                        for (int j = 0; j < Hero.skillSlots[i].length; ++j) {
                            Slot slot;
                            if ((slot = Hero.skillSlots[i][j]).tile != null && slot.tile.typeId == typeId) {
                                slot.tile = null;
                            }
                        }
                    }

                    if (GameMain.mainScreen == GameMain.rootPanel) {
                        GameMain.menuButton.refresh();
                    }
                }
            }
        } catch (Exception e) {
        }

    }

}
