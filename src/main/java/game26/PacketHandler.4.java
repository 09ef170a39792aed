/*
 * Decodes server packets from a DataBuffer and applies them to client state: entity links and
 * removals, inventory lists, currencies and stats. updateInventory2, updateChest and updateShop
 * all go through applyInventoryUpdate, and each passes a chest type (100, 99 or 110) that decides
 * which side effects run. applyInventoryUpdate reads an action byte and an inventory-type byte,
 * then hands each record to readItem, readEquipment, readPetInfo or readSimpleItem, whose read
 * order must match the packet layout field for field. Results land in static lists on Player and
 * in GameScene2.session, and ItemGrid.refreshPending carries a sort request from an add to the end
 * of the same call.
 */
package game26;

/**
 * Every packet method takes the buffer positioned at its first field and catches its own
 * exceptions, so a malformed packet never propagates out of this class.
 */
public final class PacketHandler extends InterfaceDrawer {
    /**
     * Reads a server id, an entity type and a side byte, and acts only while WorldMap.modeB is 7.
     * A found entity that is not on screen gets the first Fighter in GameScene2.effectHandlers
     * with a matching side; if none matches, the entity is flagged offScreen instead. Every
     * exception, including a short buffer or a failed cast, is swallowed with no output.
     */
    public static void handleItemLink(DataBuffer buf) {
        try {
            // Returning here happens before any field is read, so the three fields stay unread in
            // the buffer.
            if (WorldMap.modeB != 7) return;

            final short serverId = buf.getInput().readShort();
            final byte entityType = buf.getInput().readByte();
            final byte side = buf.getInput().readByte();
            final Character2 entity;
            
            if ((entity = (Projectile) Character2.findCharacter(serverId, entityType)) != null && 
                    !entity.isOnScreen()) {
                Fighter link = null;
                // Linear scan with an early break, so when several handlers share a side, the
                // earliest in the list wins.
                for (int i = 0; i < GameScene2.effectHandlers.size(); i++) {
                    final Fighter f = (Fighter) GameScene2.effectHandlers.get(i);
                    if (f.side == side) {
                        link = f;
                        break;
                    }
                }
                if (link != null) {
                    entity.fighter = link;
                } else {
                    // No handler has this side, so the entity gets the same offScreen flag that
                    // handleItemDestroy checks.
                    entity.offScreen = true;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads an id and a type, then marks the matching entity offScreen with state 2. The local
     * session entity, a missing entity and an entity already offScreen are left alone, so a second
     * destroy for the same entity changes nothing. Exceptions are printed, not rethrown.
     */
    public static void handleItemDestroy(DataBuffer buf) {
        try {

            final short entityId = buf.getInput().readShort();
            final byte entityType = buf.getInput().readByte();
            final Character2 entity;
            // The player's own session object is never marked destroyed by this packet, even when
            // its id and type match.
            if ((entity = Character2.findCharacter(entityId, entityType)) == GameScene2.session) {
                return;
            }
            if (entity == null || entity.offScreen) return;
            
            entity.offScreen = true;
            entity.state = 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // typeAction: 0 replaces all items of one type, 1 adds or updates one item, 2 removes one item,
    // 3 updates currencies and stats, 6 updates a size limit
    private static void applyInventoryUpdate(DataBuffer buf, ObjectList list, byte chestType) {
        // list is the collection being changed; chestType names the caller: 100 for Player.units,
        // 99 for Player.allies, 110 for Player.enemies. The stat block of action 3, the skill-slot
        // clearing on removal and the gameOver reset only happen for 100.
        try {
            final byte typeAction;
            final byte typeInven;
            
            // Action and inventory type are always the first two bytes; every later field depends
            // on both values.
            typeAction = buf.getInput().readByte();
            typeInven = buf.getInput().readByte();

            new StringBuffer("typeAction=").append(typeAction).append(" typeInven").append(typeInven).append("  typechest=").append(chestType);
            // Action 0 is a full replace: old items of this type are removed first, then count
            // records follow. A reader that returns null is skipped, so a bad record shortens the
            // list instead of inserting null. Types other than 3, 4, 5, 7 and 8 read the count but
            // no records.
            if (typeAction == 0) {
                InventoryItem.removeByType(typeInven, list);
                // count is a signed byte; a negative value makes each loop below run zero times.
                final byte count = buf.getInput().readByte();

                if (typeInven != 4 && typeInven != 8) {
                    if (typeInven == 3) {
                        for (int i = 0; i < count; i++) {
                            final Timer equip = readEquipment(buf);
                            if (equip != null) list.add(equip);
                        }
                    } else if (typeInven == 5) {
                        for (int i = 0; i < count; i++) {
                            final SpeechEntity pet = readPetInfo(buf);
                            if (pet != null) list.add(pet);
                        }
                    } else if (typeInven == 7) {
                        for (int i = 0; i < count; i++) {
                            final Tool simple = readSimpleItem(buf, false);
                            if (simple != null) list.add(simple);
                        }
                    }
                } else {
                    for (int i = 0; i < count; i++) {
                        final Item item = readItem(buf, false, typeInven);
                        if (item != null) list.add(item);
                    }
                }
            } else if (typeAction == 1) {
                // Action 1 is an insert-or-replace of one record. findItem matches on type and id;
                // a match is overwritten at its own index, which keeps list order, otherwise the
                // item is appended. A null read returns at once and skips the refresh flags at the
                // end of the method.
                if (typeInven != 4 && typeInven != 8) {
                    if (typeInven == 3) {
                        final InventoryItem item;
                        if ((item = readEquipment(buf)) == null) {
                            return;
                        }
                        final InventoryItem existing;
                        if ((existing = InventoryItem.findItem(typeInven, item.id, list)) == null) {
                            list.add(item);
                        } else {
                            list.set(item, list.indexOf(existing));
                        }
                    } else if (typeInven == 5) {
                        final InventoryItem item;
                        if ((item = readPetInfo(buf)) == null) {
                            return;
                        }
                        final InventoryItem existing;
                        if ((existing = InventoryItem.findItem(typeInven, item.id, list)) == null) {
                            list.add(item);
                        } else {
                            list.set(item, list.indexOf(existing));
                        }
                    } else if (typeInven == 7) {
                        final InventoryItem item;
                        if ((item = readSimpleItem(buf, false)) == null) {
                            return;
                        }
                        final InventoryItem existing;
                        if ((existing = InventoryItem.findItem(typeInven, item.id, list)) == null) {
                            list.add(item);
                        } else {
                            list.set(item, list.indexOf(existing));
                        }
                    }
                } else {
                    final InventoryItem item;
                    if ((item = readItem(buf, false, typeInven)) == null) {
                        return;
                    }
                    final InventoryItem existing;
                    if ((existing = InventoryItem.findItem(typeInven, item.id, list)) == null) {
                        list.add(item);
                    } else {
                        list.set(item, list.indexOf(existing));
                    }
                }
                // Only action 1 sets this flag; the end of this call sorts the list when a list
                // screen is showing.
                ItemGrid.refreshPending = true;
            } else if (typeAction == 2) {
                // Action 2 removes by id. Quantity is zeroed and dirty set before removal, so any
                // other holder of the same object sees it as emptied.
                final short itemId = buf.getInput().readShort();
                final InventoryItem item2;
                if ((item2 = InventoryItem.findItem(typeInven, itemId, list)) != null) {
                    item2.quantity = 0;
                    item2.dirty = true;
                    list.remove(item2);
                }
                // For the player inventory only, skill slots holding an item with this id are
                // emptied so they no longer point at a removed item. This loop runs even when
                // findItem found nothing.
                if (chestType == 100 && typeInven == 4) {
                    for (int i = 0; i < Player.skills.length; i++) {
                        for (int j = 0; j < Player.skills[i].length; j++) {
                            final InventorySlot slot;
                            if ((slot = Player.skills[i][j]).item != null && slot.item.id == itemId) {
                                slot.item = null;
                            }
                        }

                    }
                }
                // The menu bar message is reset after every removal while the menu bar is the main
                // screen.
                if (PirateGame.mainScreen == PirateGame.mainMenuBar) {
                    PirateGame.mainMenuItem.showDefaultMessage();
                }

            } else if (typeAction == 3) {
                // Action 3 always reads gold and xp. The HP and bonus block after them exists only
                // for chestType 100, so for other callers the three point ints follow xp directly.
                final long gold = buf.getInput().readLong();
                final int xp = buf.getInput().readInt();

                if (chestType == 100) {
                    boolean bonusChanged = false;
                    final short newBonusHp = buf.getInput().readShort();
                    // Deltas are built before the session fields are overwritten because they need
                    // the old values. Example: old gold 500 and new 320 give the text -180; new
                    // 650 gives +150.
                    if (GameScene2.session.goldAmount != gold) {
                        String s;
                        if (GameScene2.session.goldAmount > gold) {
                            s = new StringBuffer("-").append(GameScene2.session.goldAmount - gold).toString();
                        } else {
                            s = new StringBuffer("+").append(gold - GameScene2.session.goldAmount).toString();
                        }
                        // The same delta text is drawn as a panel child on menu or list screens
                        // and as floating text over the player on the chat screen; other screens
                        // show nothing.
                        if (PirateGame.mainScreen == PirateGame.mainMenuBar || PirateGame.mainScreen == PirateGame.listScreen) {
                            MenuPanel2.addChild(s, GameScreen.panelX - 20, GameScreen.spacing + 10, InterfaceDrawer.font80, 0);
                        } else if (PirateGame.mainScreen == PirateGame.chatScreen) {
                            GameScene2.showFloatingText(s, GameScene2.session.x, GameScene2.session.y - GameScene2.session.height, (byte) 10, InterfaceDrawer.font80, 0);
                        }
                    }
                    // The xp delta also reaches the lucky wheel screen, and on the chat screen it
                    // holds a type-0 message for 40.
                    if (GameScene2.session.xpAmount != xp) {
                        String s;
                        if (GameScene2.session.xpAmount > xp) {
                            s = new StringBuffer("-").append(GameScene2.session.xpAmount - xp).toString();
                        } else {
                            s = new StringBuffer("+").append(xp - GameScene2.session.xpAmount).toString();
                        }
                        if (PirateGame.mainScreen == PirateGame.mainMenuBar || PirateGame.mainScreen == PirateGame.listScreen) {
                            MenuPanel2.addChild(s, GameScreen.panelX - 20, GameScreen.spacing + 23, InterfaceDrawer.font80, 1);
                        } else if (PirateGame.mainScreen == PirateGame.chatScreen) {
                            GameScene2.showFloatingText(s, GameScene2.session.x, GameScene2.session.y - GameScene2.session.height, (byte) 10, InterfaceDrawer.font80, 1);
                            PlayScreen.messageHold = (byte) 40;
                            PlayScreen.messageType = (byte) 0;
                        } else if (PirateGame.mainScreen == LuckyWheelScreen2.instance) {
                            LuckyWheelScreen2.instance.addEffect(s, GameScreen.panelX - 10, GameScreen.spacing + 36, (byte) 10, InterfaceDrawer.font80, 1);
                        }
                    }
                    // Only a drop in bonusA is shown, and only on the chat screen; a rise is
                    // stored without any display.
                    if (Player.bonusA > newBonusHp && PirateGame.mainScreen == PirateGame.chatScreen) {
                        GameScene2.showFloatingText(new StringBuffer("-").append(Player.bonusA - newBonusHp).toString(), GameScene2.session.x, GameScene2.session.y - GameScene2.session.height, (byte) 10, InterfaceDrawer.font80, 2);
                        PlayScreen.messageHold = (byte) 40;
                        PlayScreen.messageType = (byte) 1;
                    }

                    GameScene2.session.goldAmount = gold;
                    GameScene2.session.xpAmount = xp;
                    Player.bonusA = newBonusHp;
                    // These reads must stay in this order: bonusD short, bonusC byte, bonusF byte,
                    // bonusB byte, bonusE byte.
                    Player.bonusD = buf.getInput().readShort();
                    final byte newBonusC2;
                    // Only changes in bonusC or bonusB raise the type-1 message; changes in
                    // bonusD, bonusF or bonusE do not.
                    if ((newBonusC2 = buf.getInput().readByte()) != Player.bonusC) {
                        bonusChanged = true;
                    }
                    Player.bonusF = buf.getInput().readByte();
                    // bonusC is stored after bonusF is read, but the comparison above already used
                    // the old bonusC.
                    Player.bonusC = newBonusC2;
                    final byte newBonusB;
                    if ((newBonusB = buf.getInput().readByte()) != Player.bonusB) {
                        bonusChanged = true;
                    }
                    Player.bonusB = newBonusB;
                    Player.bonusE = buf.getInput().readByte();
                    if (bonusChanged) {
                        PlayScreen.messageHold = (byte) 40;
                        PlayScreen.messageType = 1;
                    }
                }
                final int newSkillPoints;
                // The skill point delta is shown only while panelScreen exists and is the main
                // screen; the new value is stored in every case.
                if ((newSkillPoints = buf.getInput().readInt()) != GameScene2.session.skillPoints && PirateGame.panelScreen != null && PirateGame.mainScreen == PirateGame.panelScreen) {
                    String s;
                    if (GameScene2.session.skillPoints > newSkillPoints) {
                        s = new StringBuffer("-").append(GameScene2.session.skillPoints - newSkillPoints).toString();
                    } else {
                        s = new StringBuffer("+").append(newSkillPoints - GameScene2.session.skillPoints).toString();
                    }
                    MenuPanel2.addChild(s, GameScreen.panelX - 20, GameScreen.spacing + 36, InterfaceDrawer.font80, 7);
                }
                GameScene2.session.skillPoints = newSkillPoints;
                final int newPotentialPoints;
                // The potential and skillPointsLeft deltas appear only while
                // AuctionListPanel.instance is the main screen.
                if ((newPotentialPoints = buf.getInput().readInt()) != GameScene2.session.potentialPoints && PirateGame.mainScreen == AuctionListPanel.instance) {
                    String s;
                    if (GameScene2.session.potentialPoints > newPotentialPoints) {
                        s = new StringBuffer("-").append(GameScene2.session.potentialPoints - newPotentialPoints).toString();
                    } else {
                        s = new StringBuffer("+").append(newPotentialPoints - GameScene2.session.potentialPoints).toString();
                    }
                    AuctionListPanel.addPopup(s, GameScreen.panelX - 10, GameScreen.spacing + 36, InterfaceDrawer.font80);
                }
                GameScene2.session.potentialPoints = newPotentialPoints;
                final int newSkillPointsLeft;
                if ((newSkillPointsLeft = buf.getInput().readInt()) != GameScene2.session.skillPointsLeft && PirateGame.mainScreen == AuctionListPanel.instance) {
                    String s;
                    if (GameScene2.session.skillPointsLeft > newSkillPointsLeft) {
                        s = new StringBuffer("-").append(GameScene2.session.skillPointsLeft - newSkillPointsLeft).toString();
                    } else {
                        s = new StringBuffer("+").append(newSkillPointsLeft - GameScene2.session.skillPointsLeft).toString();
                    }
                    MenuPanel2.addChild(s, GameScreen.panelX - 20, GameScreen.spacing + 36, InterfaceDrawer.font80, 9);
                }
                GameScene2.session.skillPointsLeft = newSkillPointsLeft;

            } else if (typeAction == 6) {
                // Action 6 reads one short limit. For 100 it sets maxUnits and pushes it to the
                // menu bar's focus entity; for 99 it sets minUnits and, when the list screen
                // shows, copies it into entries of kind 7. For 110 nothing is read.
                if (chestType == 100) {
                    Player.maxUnits = buf.getInput().readShort();
                    PirateGame.mainMenuBar.focusEntity.setMaxUnits(Player.maxUnits);
                } else if (chestType == 99) {
                    Player.minUnits = buf.getInput().readShort();
                    if (PirateGame.mainScreen == PirateGame.listScreen) {
                        for (int i = 0; i < PirateGame.listScreen.entries.size(); i++) {
                            final GameScreen entry;
                            if ((entry = (GameScreen) PirateGame.listScreen.entries.get(i)).kind == 7) {
                                entry.frameCounter = Player.minUnits;
                            }
                        }
                    }
                }

            }
            // Set after every action, including unknown action values.
            MenuPanel2.refreshPending = true;

            // gameOver is cleared once the inventory has room; a size equal to maxUnits keeps it
            // set. Example: with maxUnits 20, size 19 clears it and size 20 does not.
            if (chestType == 100 && Player.gameOver && Player.units.size() < Player.maxUnits) {
                Player.gameOver = false;
            }
            // Sorting waits until here and runs only on the menu or list screen; on other screens
            // refreshPending stays true and the next call that reaches this check does the sort.
            if (ItemGrid.refreshPending && (PirateGame.mainScreen == PirateGame.mainMenuBar || PirateGame.mainScreen == PirateGame.listScreen)) {
                InventoryItem.sortByOrder(list);
                ItemGrid.refreshPending = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads an id and a quantity. Type 4 takes its template from Item.getItem, type 8 from
     * InventoryItem.textCache keyed by the id as a string. A loaded template is copied into a new
     * Item with this quantity; an unloaded one gives an Item built from type, id, quantity and
     * selection only. Returns null if reading or lookup throws.
     */
    private static Item readItem(DataBuffer buf, boolean selected, byte type) {
        Item result = null;
        try {
            final short itemId = buf.getInput().readShort();
            final short value = buf.getInput().readShort();
            Item cachedItem = null;
            if (type == 4) {
                cachedItem = Item.getItem(itemId);
            }
            if (type == 8) {
                cachedItem = (Item) InventoryItem.textCache.get(String.valueOf(itemId));
            }
            result = null;
            // Template fields are copied into a new object, so each inventory entry has its own
            // quantity and selected flag.
            if (cachedItem.loaded) {
                result = new Item(type, itemId, cachedItem.spriteId, cachedItem.baseName, cachedItem.quality);
                result.setStats(cachedItem.cooldown, cachedItem.sellPrice, cachedItem.offset, cachedItem.slot, cachedItem.extraWidth, cachedItem.category, cachedItem.tooltip);
                result.quantity = value;
                result.selected = selected;
                if (type == 8) {
                    result.description = cachedItem.description;
                }
                // Items whose getTradeItems call returns false are queued in Item.pending.
                if (!result.getTradeItems(cachedItem.lastSeenId)) {
                    Item.pending.add(result);
                }

            } else {
                // With no loaded template, the item keeps only type, id, quantity and selection,
                // and is tracked in Item.instances.
                result = new Item(type, itemId, value, selected);
                Item.instances.add(result);
            }

            if (itemId == 232) {
                LuckyWheelScreen.bonusDirty = true;
            }
            if (itemId == 441) {
                LuckyWheelScreen.bonusDirty = true;
            }
            // Both branches reach this call with the newly built item.
            InventorySlot.refreshSlots(result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Reads code, name, sprite, buy price and sell price in that order; the constructor takes sell
     * price before buy price. Returns null on a read error.
     */
    private static ItemEntity readItemInfo(DataBuffer buf) {
        ItemEntity result = null;
        try {
            final byte code = buf.getInput().readByte();
            final String name = buf.getInput().readUTF();
            final byte spriteId = buf.getInput().readByte();
            final short buyPrice = buf.getInput().readShort();
            final short sellPrice = buf.getInput().readShort();
            result = new ItemEntity(code, sellPrice, buyPrice, name, spriteId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Same layout as readItemInfo, but the sprite byte and the sell-price short are read and
     * dropped so the buffer stays aligned; only code, name and buy price reach SceneryEntity.
     */
    private static SceneryEntity readItemTemplate(DataBuffer buf, byte type) {
        SceneryEntity result = null;
        try {
            final byte code = buf.getInput().readByte();
            final String name = buf.getInput().readUTF();
            buf.getInput().readByte();
            final short buyPrice = buf.getInput().readShort();
            buf.getInput().readShort();
            result = new SceneryEntity(code, buyPrice, name, type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Reads an id, a requirement string, a stats string and a price, then a byte count followed by
     * that many component shorts. The result is marked selected and its description is wrapped.
     */
    private static Structure readRecipeInfo(DataBuffer buf) {
        Structure result = null;
        try {
            final byte i = buf.getInput().readByte();
            final String requirement = buf.getInput().readUTF();
            final String stats = buf.getInput().readUTF();
            final short price = buf.getInput().readShort();

            // The length prefix is a signed byte; a negative value makes array creation throw,
            // which is caught, and null is returned.
            final short[] components = new short[buf.getInput().readByte()];
            for (int item = 0; item < components.length; item++) {
                components[item] = buf.getInput().readShort();
            }
            result = new Structure(i, price, requirement, stats, components);
            result.selected = true;
            result.addWrappedText(result.description);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Reads a template id byte and a count, then builds a Tool whose fields, except the count, all
     * come from the template in InventoryItem.toolCache. A template missing from the cache throws
     * inside the try, and null is returned.
     */
    private static Tool readSimpleItem(DataBuffer buf, boolean selected) {
        Tool result = null;
        try {
            final byte templateId = buf.getInput().readByte();
            final short count = buf.getInput().readShort();
            final InventoryItem template = (Tool) InventoryItem.toolCache.get(String.valueOf(templateId));
            
            result = new Tool(
            		templateId, 
            		template.baseName, 
            		template.tier, 
            		(byte) template.spriteId, 
            		count, 
            		template.cooldown, 
            		template.sellPrice, 
            		template.quality);
            
            result.selected = selected;
            result.addWrappedText(template.description);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Decodes an equipment record: fixed header fields, then a count-prefixed list of base stats,
     * a count-prefixed list of extra stats, a title byte and a count-prefixed list of icon codes.
     * Several values go into fields whose names differ from the local names: enchantLevel goes to
     * templateId, eType to enchantLevel, durability to index, index to variant.
     */
    private static Timer readEquipment(DataBuffer buf) {
        Timer result = null;
        try {
            final short index = buf.getInput().readShort();
            final String memo = buf.getInput().readUTF();
            final byte requiredLevel = buf.getInput().readByte();
            final byte enchantLevel = buf.getInput().readByte();
            final short displayMode = buf.getInput().readShort();
            final short value = buf.getInput().readShort();
            final byte eType = buf.getInput().readByte();
            final byte displayTransform = buf.getInput().readByte();
            final byte quality = buf.getInput().readByte();
            final byte isLocked = buf.getInput().readByte();
            final byte slots = buf.getInput().readByte();
            final int durability = buf.getInput().readInt();
            final short flags = buf.getInput().readShort();
            final byte isNew = buf.getInput().readByte();
            final byte applyEffect = buf.getInput().readByte();


            byte lifeSteal = buf.getInput().readByte();
            // Every base stat gets StatInfo.highValue as its statIndex.
            ArgsHolder[] baseStats = new ArgsHolder[lifeSteal];
            for (int i = 0; i < lifeSteal; i++) {
                final byte stat = buf.getInput().readByte();
                final short value1 = buf.getInput().readShort();
                baseStats[i] = new ArgsHolder(stat, value1);
                baseStats[i].statIndex = StatInfo.highValue;
            }

            final byte potential = buf.getInput().readByte();
            // allStats holds copies of the base stats followed by the extra ones; for example 2
            // base and 3 extra give 5 entries, with the extras at indexes 2 to 4.
            final ArgsHolder[] allStats = new ArgsHolder[lifeSteal + potential];
            for (int i = 0; i < lifeSteal; i++) {
                allStats[i] = new ArgsHolder(baseStats[i].type, baseStats[i].value, baseStats[i].statIndex);
            }
            for (int i = 0; i < potential; i++) {
                final byte stat = buf.getInput().readByte();
                final short value1 = buf.getInput().readShort();
                allStats[i + lifeSteal] = new ArgsHolder(stat, value1);

                // An extra stat takes its type's defaultStat, or 4 when that is 0. The stat byte
                // indexes itemTypes directly, so a value out of range throws, and null is
                // returned.
                if (InventoryItem.itemTypes[stat].defaultStat != 0) {
                    allStats[i + lifeSteal].statIndex = InventoryItem.itemTypes[stat].defaultStat;
                } else {
                    allStats[i + lifeSteal].statIndex = 4;
                }
            }
            final byte hasTitle = buf.getInput().readByte();
            final short[] iconCodes = new short[buf.getInput().readByte()];
            for (int item = 0; item < iconCodes.length; item++) {
                iconCodes[item] = buf.getInput().readShort();
            }

            result = new Timer(index, displayMode, memo, quality);
            result.buyPrice = value;
            result.requiredLevel = requiredLevel;
            result.subtype = displayTransform;
            result.index = durability;
            result.templateId = enchantLevel;
            result.enchantLevel = eType;
            // The suffix uses the value stored in enchantLevel, which came from the eType byte; a
            // value of 5 turns a base name into that name followed by " +5".
            if (result.enchantLevel > 0) {
                result.displayName = new StringBuffer(String.valueOf(result.baseName)).append(" +").append(result.enchantLevel).toString();
            } else {
                result.displayName = result.baseName;
            }
            result.hasTitle = hasTitle;
            result.iconCodes = iconCodes;
            result.flags = flags;
            result.isNew = isNew;
            result.flagA = applyEffect;


            // For sprite 242 with subtype 0, the subtype comes from enchantLevel by integer
            // division (37 gives 3) and displayMode is forced to 1.
            if (result.spriteId == 242 && displayTransform == 0) {
                result.subtype = (byte) (result.enchantLevel / 10);
                result.displayMode = 1;
            }

            result.variant = index;
            result.isLocked = isLocked;
            // A locked flag of 1 forces quality to 1, overriding the quality given to the
            // constructor.
            if (result.isLocked == 1) {
                result.quality = 1;
            }
            result.slotCount = slots;
            
            // drawSegments gets all stats plus the base count, which marks where the extra stats
            // start.
            result.drawSegments(allStats, lifeSteal);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return result;
        }
    }

    /**
     * Reads a short id, a string and a count; every entry gets Strings.questItemsLabel as its
     * wrapped text. Read errors are swallowed without output and return null, which
     * applyInventoryUpdate skips.
     */
    private static SpeechEntity readPetInfo(DataBuffer buf) {
        SpeechEntity result = null;
        try {
            final short templateId = buf.getInput().readShort();
            final String contractType = buf.getInput().readUTF();
            final short count = buf.getInput().readShort();
            result = new SpeechEntity(templateId, contractType);
            result.quantity = count;
            result.addWrappedText(Strings.questItemsLabel);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Targets Player.units with chest type 100, the only type that enables the stat block,
     * skill-slot clearing and the gameOver reset.
     */
    public final void updateInventory2(DataBuffer buf) {
        applyInventoryUpdate(buf, Player.units, (byte) 100);
    }

    /**
     * Targets Player.allies with chest type 99, which action 6 uses to set minUnits.
     */
    public final void updateChest(DataBuffer buf) {
        applyInventoryUpdate(buf, Player.allies, (byte) 99);
        new StringBuffer("update_Chest size vec = ").append(Player.allies.size());
    }

    /**
     * Targets Player.enemies with chest type 110, which matches none of the special cases in
     * applyInventoryUpdate.
     */
    private void updateShop(DataBuffer buf) {
        applyInventoryUpdate(buf, Player.enemies, (byte) 110);
    }

    /**
     * Sets the quantity of a type-4 item in Player.units by id. The quantity short is read only
     * when the item is found. At zero or below, the item leaves the list, the session's two sound
     * references are cleared, gameOver is reset if room opened, and skill slots holding this id
     * are emptied. Exceptions are swallowed without output.
     */
    public static void removeInventoryItem(DataBuffer buf) {
        try {
            final short itemId = buf.getInput().readShort();
            final InventoryItem item;
            if ((item = InventoryItem.findItem((byte) 4, itemId, Player.units)) != null) {
                final short quantity = buf.getInput().readShort();
                item.quantity = quantity;
                // Categories 1 and 2 notify PlayScreen on every quantity change, including the one
                // that removes the item.
                if (item.category == 1 || item.category == 2) {
                    PlayScreen.notifyItem(item);
                }
                if (quantity <= 0) {
                    GameScene2.session.shootSound = null;
                    GameScene2.session.hitSound = null;

                    Player.units.remove(item);
                    if (Player.gameOver && Player.units.size() < Player.maxUnits) {
                        Player.gameOver = false;
                    }
                    for (int i = 0; i < Player.skills.length; i++) {
                        for (int j = 0; j < Player.skills[i].length; j++) {
                            final InventorySlot slot;
                            if ((slot = Player.skills[i][j]).item != null && slot.item.id == itemId) {
                                slot.item = null;
                            }
                        }

                    }
                    if (PirateGame.mainScreen == PirateGame.mainMenuBar) {
                        PirateGame.mainMenuItem.showDefaultMessage();
                    }
                }
            }
        } catch (Exception ex) {
        }
    }
}
