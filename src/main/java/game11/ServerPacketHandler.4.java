/*
 * Applies server packets to client state: it marks actors removed or links them to a creature, and
 * it rebuilds, patches or trims the item lists held in Hero2 (inventory, chest and bag). The three
 * handle*Update entry points all go through applyInventoryUpdate with a marker value (100, 99 or
 * 110). The marker picks the side effects, while the list argument picks which vector changes.
 * applyInventoryUpdate reads an action byte and an inventory-type byte, then hands off to one of
 * the read/create parsers, each of which reads a fixed field sequence from the packet input and
 * builds one item object. Fields must be read in exactly the order they arrive, so parsers advance
 * the stream even for values they discard. Each method catches its own exceptions, so a failed
 * read stops that packet's processing without propagating.
 */
package game11;

// Handles server packets that update actors, the inventory, the chest and item definitions.
public final class ServerPacketHandler extends InterfaceDrawer {

    /**
     * Reads a short id, a subtype byte and a side byte, but only while MapRegion.pathMode is 7; in
     * any other mode the packet is left unread. An inactive actor found by id and subtype is
     * linked to the first creature whose side equals the third byte, or is marked removed when no
     * creature matches. Any exception, including a failed cast to Projectile, ends the method
     * silently.
     */
    public static void updateItemSlot(Packet aPacket) {
        int itemId = 0;
        byte subType = 0;
        byte spriteFrame = 0;
        Actor entity = null;
        Creature3 equipment = null;
        try {
            if (MapRegion.pathMode == 7) {
                itemId = aPacket.getInput().readShort();
                subType = aPacket.getInput().readByte();
                spriteFrame = aPacket.getInput().readByte();
                entity = (Projectile) Actor.findById(itemId, subType);
                // Active actors are left untouched, and the null check covers ids that have no
                // local actor.
                if (entity != null && !entity.isActive()) {
                    // Linear scan whose break keeps the first match, so when several creatures
                    // share a side value the earliest in GameScene.creatures wins.
                    for (int i = 0; i < GameScene.creatures.size(); ++i) {
                        Creature3 item = (Creature3) GameScene.creatures.get(i);
                        if (item.side == spriteFrame) {
                            equipment = item;
                            break;
                        }
                    }
                    if (equipment != null) {
                        entity.equipment = equipment;
                    } else {
                        entity.removed = true;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Marks the actor addressed by a short id and a subtype byte as removed and sets its
     * invulnTimer to 2. The local player is never removed this way.
     */
    public static void removeItem(Packet aPacket) {
        short itemNumber = 0;
        byte subType = 0;
        try {
            itemNumber = aPacket.getInput().readShort();
            subType = aPacket.getInput().readByte();
            Actor entity = Actor.findById(itemNumber, subType);
            if (GameScene.localPlayer != entity) {
                // An actor that is already removed keeps its existing timer, so repeated removal
                // packets do not restart it.
                if (entity != null && !entity.removed) {
                    entity.removed = true;
                    entity.invulnTimer = 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Central handler for list updates. It reads typeAction, then typeInven: action 0 resets every
     * entry of that type, 1 replaces or appends one record, 2 deletes by code, 3 reads player stat
     * values, and 6 reads a single short. The list that changes is always aVector. aTypeInventory
     * only decides the extra work: 100 touches skill slots, stat deltas and exitReady, and 99
     * updates top-bar panels.
     */
    private static void applyInventoryUpdate(final Packet aPacket, ObjectList aVector, byte aTypeInventory) {
        Item item2;
        Npc item;

        try {
            byte typeAction = aPacket.getInput().readByte();
            byte typeInven = aPacket.getInput().readByte();
            new StringBuffer("typeAction=").append(typeAction).append(" typeInven").append(typeInven).append("  typechest=")
                    .append(aTypeInventory);
            // Reset removes only entries of typeInven, so items of other types in the same vector
            // survive. The record count is a signed byte, which allows up to 127 records; a
            // negative count reads no records.
            if (typeAction == 0) //0 reset list
            {
                Item.removeByType(typeInven, aVector);
                byte size = aPacket.getInput().readByte();
                // Types 4 and 8 share the Item2 parser, which chooses its template source by type,
                // while types 3, 5 and 7 each have their own record layout. Any other type reads
                // the count byte but no records.
                if (typeInven == 4 || typeInven == 8) {
                    for (int i = 0; i < size; ++i) {
                        Item2 base;
                        // Parsers return null when a read throws; such records are skipped instead
                        // of added, and the stream stays wherever the failure left it.
                        if ((base = createItemTemplate(aPacket, false, typeInven)) != null) {
                            aVector.add(base);
                        }
                    }
                } else if (typeInven == 3) {
                    for (int i = 0; i < size; ++i) {
                        Building base;
                        if ((base = readWearableDefinition(aPacket)) != null) {
                            aVector.add(base);
                        }
                    }
                } else if (typeInven == 5) {
                    for (int i = 0; i < size; ++i) {
                        ShopItem base;
                        if ((base = readSimpleItemDefinition(aPacket)) != null) {
                            aVector.add(base);
                        }
                    }
                } else if (typeInven == 7) {
                    for (int i = 0; i < size; ++i) {
                        if ((item = createSpecialItem(aPacket, false)) != null) {
                            aVector.add(item);
                        }
                    }
                }
            } //update
            else if (typeAction == 1) {
                if (typeInven == 4 || typeInven == 8) {
                    Item2 base;
                    if ((base = createItemTemplate(aPacket, false, typeInven)) == null) {
                        return;
                    }
                    Item other;
                    // ObjectList.set takes the new element first and the index second, so base
                    // moves into the old entry's position.
                    if ((other = Item.findByTypeAndCode(typeInven, base.code, aVector)) != null) {
                        aVector.set(base, aVector.indexOf(other));
                    } else {
                        aVector.add(base);
                    }
                } else if (typeInven == 3) {
                    Building base;
                    if ((base = readWearableDefinition(aPacket)) == null) {
                        return;
                    }
                    Item other;
                    if ((other = Item.findByTypeAndCode(typeInven, base.code, aVector)) != null) {
                        aVector.set(base, aVector.indexOf(other));
                    } else {
                        aVector.add(base);
                    }
                } else if (typeInven == 5) {
                    ShopItem base;
                    if ((base = readSimpleItemDefinition(aPacket)) == null) {
                        return;
                    }
                    Item other;
                    if ((other = Item.findByTypeAndCode(typeInven, base.code, aVector)) != null) {
                        aVector.set(base, aVector.indexOf(other));
                    } else {
                        aVector.add(base);
                    }
                } else if (typeInven == 7) {
                    if ((item = createSpecialItem(aPacket, false)) == null) {
                        return;
                    }

                    if ((item2 = Item.findByTypeAndCode(typeInven, item.code, aVector)) != null) {
                        aVector.set(item, aVector.indexOf(item2));
                    } else {
                        aVector.add(item);
                    }
                }

                //sapxep
                ItemGrid.refreshPending = true;
            } //delete
            else if (typeAction == 2) {
                // Delete: the short code is matched together with the type byte. Before removal
                // the found item gets a count of 0 and selected set to true, so any reference to
                // the same object still held elsewhere sees it as empty.
                short code;
                code = aPacket.getInput().readShort();
                if ((item2 = Item.findByTypeAndCode(typeInven, code, aVector)) != null) {
                    item2.count = 0;
                    item2.selected = true;
                    aVector.remove(item2);
                }
                // For the player inventory only, unbinds every skill slot whose actor has the
                // deleted code. This runs even when the code was not found in the list.
                if (aTypeInventory == 100 && typeInven == 4) {
                    for (int i = 0; i < Hero2.skillSlots.length; ++i) {
                        for (int j = 0; j < Hero2.skillSlots[i].length; ++j) {
                            ActorSlot skill = Hero2.skillSlots[i][j];
                            if (skill.actor == null || skill.actor.code != code) {
                                continue;
                            }
                            skill.actor = null;
                        }
                    }
                }
                // Refreshes the main menu's status message only while the menu bar is the current
                // screen.
                if (MainCanvas.currentScreen == MainCanvas.menuBar) {
                    MainCanvas.mainMenu.showStatusMessage();
                }
            } else if (typeAction == 3) {
                // Stats: a long and an int are read for every marker, but the short and four bytes
                // that follow are read only for marker 100, so the packet layout differs by
                // marker. Each new value is compared with the stored one to build a signed delta
                // string. For example, stored 1500 and received 1200 gives "-300", and received
                // 1800 gives "+300".
                long p = aPacket.getInput().readLong();
                int save = aPacket.getInput().readInt();
                if (aTypeInventory == 100) {
                    boolean flash2 = false;
                    short eng = aPacket.getInput().readShort();
                    String text2;
                    // No text is built when the value is unchanged. The comparison runs before the
                    // stored value is overwritten further down.
                    if (GameScene.localPlayer.lastActionTime != p) {
                        if (GameScene.localPlayer.lastActionTime > p) {
                            text2 = "-" + (GameScene.localPlayer.lastActionTime - p);
                        } else {
                            text2 = "+" + (p - GameScene.localPlayer.lastActionTime);
                        }
                        // On the menu or top bar the text goes through SelectionMenu at panel
                        // coordinates; in game it floats above the player's head; any other screen
                        // shows nothing.
                        if (MainCanvas.currentScreen != MainCanvas.menuBar && MainCanvas.currentScreen != MainCanvas.topBar) {
                            if (MainCanvas.currentScreen == MainCanvas.gameState) {
                                GameScene.addFloatingText(text2, GameScene.localPlayer.posX, GameScene.localPlayer.posY - GameScene.localPlayer.height, (byte) 10, InterfaceDrawer.cachedFontM, 0);
                            }
                        } else {
                            SelectionMenu.addFloatingText(text2, InfoPanel.originX - 20, InfoPanel.iconSize + 10, InterfaceDrawer.cachedFontM, 0);
                        }
                    }

                    if (GameScene.localPlayer.hitWidth != save) {
                        if (GameScene.localPlayer.hitWidth > save) {
                            text2 = "-" + (GameScene.localPlayer.hitWidth - save);
                        } else {
                            text2 = "+" + (save - GameScene.localPlayer.hitWidth);
                        }
                        // Same routing as above, with LuckyWheelScreen as an extra target. In game
                        // it also starts the HUD shake, setting barShakeTimer to 40 and
                        // spareCounter to 0.
                        if (MainCanvas.currentScreen != MainCanvas.menuBar && MainCanvas.currentScreen != MainCanvas.topBar) {
                            if (MainCanvas.currentScreen == MainCanvas.gameState) {
                                GameScene.addFloatingText(text2, GameScene.localPlayer.posX, GameScene.localPlayer.posY - GameScene.localPlayer.height, (byte) 10, InterfaceDrawer.cachedFontM, 1);
                                GameHud.barShakeTimer = 40;
                                GameHud.spareCounter = 0;
                            } else if (MainCanvas.currentScreen == LuckyWheelScreen.instance) {
                                LuckyWheelScreen.instance.addFloatingText(text2, InfoPanel.originX - 10, InfoPanel.iconSize + 36, (byte) 10, InterfaceDrawer.cachedFontM, 1);
                            }
                        } else {
                            SelectionMenu.addFloatingText(text2, InfoPanel.originX - 20, InfoPanel.iconSize + 23, InterfaceDrawer.cachedFontM, 1);
                        }
                    }

                    // Only a drop in this value is announced, and only in game; a rise is stored
                    // without any text.
                    if (Hero2.lastHp > eng && MainCanvas.currentScreen == MainCanvas.gameState) {
                        GameScene.addFloatingText("-" + (Hero2.lastHp - eng), GameScene.localPlayer.posX, GameScene.localPlayer.posY - GameScene.localPlayer.height, (byte) 10, InterfaceDrawer.cachedFontM, 2);
                        GameHud.barShakeTimer = 40;
                        GameHud.spareCounter = 1;
                    }

                    // Stored values are updated after all comparisons, so every delta is measured
                    // against the previous packet's values.
                    GameScene.localPlayer.lastActionTime = p;
                    GameScene.localPlayer.hitWidth = save;
                    Hero2.lastHp = eng;
                    Hero2.lastEnergy = aPacket.getInput().readShort();
                    // A change in either of the two state bytes triggers the same HUD shake as a
                    // loss. The extra bytes stored beside them never trigger it.
                    byte newState = aPacket.getInput().readByte();
                    if (newState != Hero2.lastStateB) {
                        flash2 = true;
                    }
                    Hero2.extraByteB = aPacket.getInput().readByte();
                    Hero2.lastStateB = newState;
                    byte newState2 = aPacket.getInput().readByte();
                    if (newState2 != Hero2.stateA) {
                        flash2 = true;
                    }
                    Hero2.stateA = newState2;
                    Hero2.extraByteA = aPacket.getInput().readByte();
                    if (flash2) {
                        GameHud.barShakeTimer = 40;
                        GameHud.spareCounter = 1;
                    }
                }

                // The remaining three ints are read for every marker and compared with the local
                // player's fields. Each one is stored whether or not any text was shown.
                save = aPacket.getInput().readInt();
                // Text appears only when MainCanvas.bottomBar exists and is the current screen.
                if (save != GameScene.localPlayer.idleDelay && MainCanvas.bottomBar != null) {
                    String text4;
                    if (MainCanvas.currentScreen == MainCanvas.bottomBar) {
                        if (GameScene.localPlayer.idleDelay > save) {
                            text4 = "-" + (GameScene.localPlayer.idleDelay - save);
                        } else {
                            text4 = "+" + (save - GameScene.localPlayer.idleDelay);
                        }
                        SelectionMenu.addFloatingText(text4, InfoPanel.originX - 20, InfoPanel.iconSize + 36, InterfaceDrawer.cachedFontM, 7);
                    }
                }
                GameScene.localPlayer.idleDelay = save;
                save = aPacket.getInput().readInt();
                // This delta is shown only while AuctionPanel is the current screen, through its
                // own callback.
                if (save != GameScene.localPlayer.stepsTaken && MainCanvas.currentScreen == AuctionPanel.instance) {
                    String text3;
                    if (GameScene.localPlayer.stepsTaken > save) {
                        text3 = "-" + (GameScene.localPlayer.stepsTaken - save);
                    } else {
                        text3 = "+" + (save - GameScene.localPlayer.stepsTaken);
                    }
                    AuctionPanel.addCallback(text3, InfoPanel.originX - 10, InfoPanel.iconSize + 36, InterfaceDrawer.cachedFontM);
                }
                GameScene.localPlayer.stepsTaken = save;
                save = aPacket.getInput().readInt();
                // Also shown only while AuctionPanel is current, but routed through SelectionMenu
                // rather than AuctionPanel.
                if (save != GameScene.localPlayer.turnCount && MainCanvas.currentScreen == AuctionPanel.instance) {
                    String text5;
                    if (GameScene.localPlayer.turnCount > save) {
                        text5 = "-" + (GameScene.localPlayer.turnCount - save);
                    } else {
                        text5 = "+" + (save - GameScene.localPlayer.turnCount);
                    }
                    SelectionMenu.addFloatingText(text5, InfoPanel.originX - 20, InfoPanel.iconSize + 36, InterfaceDrawer.cachedFontM, 9);
                }
                GameScene.localPlayer.turnCount = save;
            } else if (typeAction == 6) {
                // Marker 100 stores Hero2.winCount and passes it to the menu bar's listSpeed.
                // Marker 99 stores Hero2.pendingValue and copies it into every top-bar panel of
                // kind 7 while the top bar is showing. Other markers read nothing here.
                if (aTypeInventory == 100) {
                    Hero2.winCount = aPacket.getInput().readShort();
                    MainCanvas.menuBar.listSpeed.onIdle(Hero2.winCount);
                } else if (aTypeInventory == 99) {
                    Hero2.pendingValue = aPacket.getInput().readShort();
                    if (MainCanvas.currentScreen == MainCanvas.topBar) {
                        for (int i = 0; i < MainCanvas.topBar.items.size(); ++i) {
                            InfoPanel panel;
                            if ((panel = (InfoPanel) MainCanvas.topBar.items.get(i)).kind == 7) {
                                panel.index = Hero2.pendingValue;
                            }
                        }
                    }
                }
            }

            // Shared tail, which runs for every action that did not return early.
            SelectionMenu.pendingSelect = true;
            // Clears Hero2.exitReady once the inventory holds fewer entries than Hero2.winCount;
            // this code never sets the flag.
            if (aTypeInventory == 100 && Hero2.exitReady && Hero2.inventory.size() < Hero2.winCount) {
                Hero2.exitReady = false;
            }
            // Sorting waits while another screen is showing. The flag stays set, so a later call
            // made while the menu or top bar is current does the sort and clears it.
            if (ItemGrid.refreshPending && (MainCanvas.currentScreen == MainCanvas.menuBar || MainCanvas.currentScreen == MainCanvas.topBar)) {
                Item.sortItems(aVector);
                ItemGrid.refreshPending = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads an item code and a count, then looks up a template: type 4 uses Item2.getOrCreate, and
     * type 8 uses the shared bitmapCache keyed by the code as a string. A loaded template is
     * copied field by field into a new Item2. Otherwise a placeholder Item2 is created and queued
     * in Item2.instances. Either result is then passed to ActorSlot.relinkActor so slots can point
     * at the new object.
     */
    private static Item2 createItemTemplate(final Packet aPacket, boolean aIsSelected, byte aTypeItem) {
        Item2 item = null;
        try {
            short itemId = aPacket.getInput().readShort();
            short count = aPacket.getInput().readShort();
            Item2 p = null;
            if (aTypeItem == 4) {
                p = Item2.getOrCreate(itemId);
            }
            if (aTypeItem == 8) {
                p = (Item2) Item.bitmapCache.get(String.valueOf(itemId));
            }
            item = null;
            if (p.loaded) {
                item = new Item2(aTypeItem, itemId, p.id, p.baseName, p.subType);
                item.setData(p.durability, p.bonusId, p.price, p.flags2, p.iconIndex, p.spare2, p.tooltip);
                item.count = count;
                item.hideCount = aIsSelected;
                if (aTypeItem == 8) {
                    item.description = p.description;
                }
                // When setState rejects the template's textId, the item is queued in Item2.pending
                // instead.
                if (!item.setState(p.textId)) {
                    Item2.pending.add(item);
                }
            } else {
                // The placeholder keeps only the type, code, count and selection flag.
                item = new Item2(aTypeItem, itemId, count, aIsSelected);
                Item2.instances.add(item);
            }

            // Each of these two codes sets LuckyScreen.luckyChanged; no other code sets it here.
            if (itemId == 232) {
                LuckyScreen.luckyChanged = true;
            }
            if (itemId == 441) {
                LuckyScreen.luckyChanged = true;
            }
            ActorSlot.relinkActor(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Layout: byte subtype, UTF name, byte sound id, short asset id, short count. Returns null if
     * any read throws.
     */
    private static SpriteItem readNamedItemDefinition(final Packet aPacket) {
        SpriteItem newItem = null;
        try {
            byte subType = aPacket.getInput().readByte();
            String name = aPacket.getInput().readUTF();
            byte soundId = aPacket.getInput().readByte();
            short assetId = aPacket.getInput().readShort();
            short count = aPacket.getInput().readShort();
            newItem = new SpriteItem(subType, count, assetId, name, soundId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newItem;
    }

    /**
     * Layout: byte icon id, UTF name, a byte read only to advance the stream, a short kept as k,
     * and a trailing short that is also discarded. aSubType comes from the caller, not the packet.
     */
    private static IconItem readBasicItemDefinition(final Packet aPacket, byte aSubType) {
        IconItem newItem = null;
        try {
            byte iconId = aPacket.getInput().readByte();
            String name = aPacket.getInput().readUTF();
            aPacket.getInput().readByte();
            short k = aPacket.getInput().readShort();
            aPacket.getInput().readShort();
            newItem = new IconItem(iconId, k, name, aSubType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newItem;
    }

    /**
     * Layout: byte subtype, UTF name, UTF description, short count, a count byte, then that many
     * ingredient shorts. A negative count byte makes the array allocation throw, which is caught
     * and yields null.
     */
    private static Portal readRecipeItemDefinition(final Packet aPacket) {
        Portal newItem = null;
        try {
            byte subType = aPacket.getInput().readByte();
            String name = aPacket.getInput().readUTF();
            String desc = aPacket.getInput().readUTF();
            short count = aPacket.getInput().readShort();
            short[] ingredientCode = new short[aPacket.getInput().readByte()];
            for (int i = 0; i < ingredientCode.length; ++i) {
                ingredientCode[i] = aPacket.getInput().readShort();
            }
            newItem = new Portal(subType, count, name, desc, ingredientCode);
            newItem.hideCount = true;
            newItem.addWrappedText(newItem.description);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newItem;
    }

    /**
     * Reads only a subtype byte and a count. Every other field is copied from the template in
     * Item.spriteCache keyed by the subtype as a string, so a subtype with no cached template
     * throws and the method returns null. The shown callers pass false for aIsSelected, which
     * becomes hideCount.
     */
    private static Npc createSpecialItem(final Packet aPacket, boolean aIsSelected) {
        Npc newItem = null;
        try {
            byte subType = aPacket.getInput().readByte();
            short count = aPacket.getInput().readShort();
            Item j = (Npc) Item.spriteCache.get(String.valueOf(subType));
            newItem = new Npc(subType, j.baseName, j.title, (byte) j.id, count, j.durability, j.bonusId, j.subType);
            newItem.hideCount = aIsSelected;
            newItem.addWrappedText(j.description);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newItem;
    }

    /**
     * Layout in order: short code, UTF name, byte sType, byte kind, short assetId, short knd, then
     * the bytes wValue, weight, level, wearable and newKnd, an int price, a short aStamina, the
     * bytes wrapText and align, two action-key lists, a rows byte, and a counted list of shorts.
     * Several locals land in differently named fields, for example knd in rank, sType in
     * socketCount, price in state and wValue in level, so follow the assignments rather than the
     * names.
     */
    private static Building readWearableDefinition(final Packet aPacket) {
        ActionKey[] arrayOfAction;
        Building newItem = null;
        try {
            short code = aPacket.getInput().readShort();
            String name = aPacket.getInput().readUTF();
            byte sType = aPacket.getInput().readByte();
            byte kind = aPacket.getInput().readByte();
            short assetId = aPacket.getInput().readShort();
            short knd = aPacket.getInput().readShort();
            byte wValue = aPacket.getInput().readByte();
            byte weight = aPacket.getInput().readByte();
            byte level = aPacket.getInput().readByte();
            byte wearable = aPacket.getInput().readByte();
            byte newKnd = aPacket.getInput().readByte();
            int price = aPacket.getInput().readInt();
            short aStamina = aPacket.getInput().readShort();
            byte wrapText = aPacket.getInput().readByte();
            byte align = aPacket.getInput().readByte();
            byte flsz = aPacket.getInput().readByte();
            ActionKey[] blt = null;
            // First list: flsz pairs of a byte and a short, each given the slot
            // ItemBound.highBound.
            arrayOfAction = new ActionKey[flsz];
            blt = arrayOfAction;
            for (int i = 0; i < arrayOfAction.length; ++i) {
                byte imgId = aPacket.getInput().readByte();
                short sId = aPacket.getInput().readShort();
                arrayOfAction[i] = new ActionKey(imgId, sId);
                arrayOfAction[i].slot = ItemBound.highBound;
            }

            // The array is regrown to hold both lists. The first flsz keys are copied into fresh
            // ActionKey objects with the same kind, code and slot, and sIdSize more are appended
            // after them. For example, flsz 2 and sIdSize 3 give five keys, and the appended ones
            // sit at indices 2 to 4.
            byte sIdSize = aPacket.getInput().readByte();
            arrayOfAction = new ActionKey[arrayOfAction.length + sIdSize];
            for (int i = 0; i < blt.length; ++i) {
                arrayOfAction[i] = new ActionKey(blt[i].kind, blt[i].code, blt[i].slot);
            }

            for (int i = 0; i < sIdSize; ++i) {
                byte imgId = aPacket.getInput().readByte();
                short sId = aPacket.getInput().readShort();
                arrayOfAction[i + blt.length] = new ActionKey(imgId, sId);
                // Appended keys take their slot from Item.definitions indexed by the key's byte,
                // falling back to 4 when that bonus is 0. A byte outside the table throws, and the
                // whole definition is lost.
                if (Item.definitions[imgId].bonus != 0) {
                    arrayOfAction[i + blt.length].slot = Item.definitions[imgId].bonus;
                } else {
                    arrayOfAction[i + blt.length].slot = 4;
                }
            }

            byte rows = aPacket.getInput().readByte();
            // A count byte followed by that many shorts, stored as effectIds.
            short[] tempShort = new short[aPacket.getInput().readByte()];
            for (int i = 0; i < tempShort.length; ++i) {
                tempShort[i] = aPacket.getInput().readShort();
            }

            newItem = new Building(code, assetId, name, level);
            newItem.rank = knd;
            newItem.socketCount = sType;
            newItem.variant = weight;
            newItem.state = price;
            newItem.groupId = kind;
            // Overwrites the level given to the constructor with wValue. A positive value is added
            // to the display name, so base name "Sword" with 5 gives "Sword +5"; zero or a
            // negative value keeps the plain name.
            newItem.level = wValue;
            if (newItem.level > 0) {
                newItem.displayName = new StringBuffer(String.valueOf(newItem.baseName)).append(" +").append(newItem.level).toString();
            } else {
                newItem.displayName = newItem.baseName;
            }
            newItem.extraRows = rows;
            newItem.effectIds = tempShort;
            newItem.sortKey = aStamina;
            newItem.wrapText = wrapText;
            newItem.align = align;

            // For an item whose id is 242 and whose variant is zero, the variant is derived from
            // level by integer division (level 25 gives variant 2), and levelMode becomes 1.
            if ((newItem.id == 242) && (newItem.variant == 0)) {
                newItem.variant = (byte) (newItem.level / 10);
                newItem.levelMode = 1;
            }

            newItem.spare = code;
            newItem.marked = wearable;

            // A wearable byte of 1 forces subType to 1; any other value leaves subType as the
            // constructor set it.
            if (newItem.marked == 1) {
                newItem.subType = 1;
            }
            newItem.tier = newKnd;

            // Passes the merged keys together with flsz, the number of keys that came from the
            // first list.
            newItem.setOptionsKeys(arrayOfAction, flsz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newItem;
    }

    /**
     * Layout: short icon id, UTF name, short count. Every item gets the same wrapped label text.
     * Read failures return null without a trace, and callers skip that record.
     */
    private static ShopItem readSimpleItemDefinition(final Packet aPacket) {
        ShopItem newItem = null;
        try {
            short iconId = aPacket.getInput().readShort();
            String name = aPacket.getInput().readUTF();
            short count = aPacket.getInput().readShort();
            newItem = new ShopItem(iconId, name);
            newItem.count = count;
            newItem.addWrappedText(GameText.questItemsLabel);
        } catch (Exception e) {
        }
        return newItem;
    }

    /**
     * Player inventory. Marker 100 turns on skill-slot cleanup, the stat deltas, the extra stat
     * fields and the exitReady check.
     */
    public final void handleInventoryUpdate(Packet aPacket) {
        applyInventoryUpdate(aPacket, Hero2.inventory, (byte) 100);
    }

    /**
     * Chest updates. Marker 99 changes only the type-6 branch and reads fewer stat bytes in action
     * 3.
     */
    public final void handleChestUpdate(final Packet aPacket) {
        applyInventoryUpdate(aPacket, Hero2.chest, (byte) 99);
        new StringBuffer("update_Chest size vec = ").append(Hero2.chest.size());
    }

    /**
     * Bag updates with marker 110, which matches none of the marker-specific branches, so only the
     * list change and the shared tail apply.
     */
    private void handleTradeUpdate(final Packet aPacket) {
        applyInventoryUpdate(aPacket, Hero2.bag, (byte) 110);
    }

    /**
     * Sets the count of the type-4 inventory item found by a short code. The second short is read
     * only when the item exists, so for an unknown code the new count stays unread. Items whose
     * spare2 is 1 or 2 are also passed to GameHud.addShopItem, even when the new count is
     * positive.
     */
    public static void removeInventoryItem(Packet aPacket) {
        try {
            short typeInven = 0;
            short code = 0;
            typeInven = (short) 4;
            code = aPacket.getInput().readShort();
            Item tmpItem;
            if ((tmpItem = Item.findByTypeAndCode((byte) typeInven, code, Hero2.inventory)) != null) {
                short c = aPacket.getInput().readShort();
                tmpItem.count = c;
                if ((tmpItem.spare2 == 1) || (tmpItem.spare2 == 2)) {
                    GameHud.addShopItem(tmpItem);
                }

                // At zero or below, the local player's attackSkill and healSkill are cleared
                // whichever item ran out. The item is then removed and matching skill slots are
                // unbound, as in the delete action.
                if (c <= 0) {
                    GameScene.localPlayer.attackSkill = null;
                    GameScene.localPlayer.healSkill = null;
                    Hero2.inventory.remove(tmpItem);
                    if (Hero2.exitReady && Hero2.inventory.size() < Hero2.winCount) {
                        Hero2.exitReady = false;
                    }

                    for (int i = 0; i < Hero2.skillSlots.length; ++i) {
                        for (int j = 0; j < Hero2.skillSlots[i].length; ++j) {
                            ActorSlot skill = Hero2.skillSlots[i][j];
                            if (skill.actor == null || skill.actor.code != code) {
                                continue;
                            }
                            skill.actor = null;
                        }
                    }

                    if (MainCanvas.currentScreen == MainCanvas.menuBar) {
                        MainCanvas.mainMenu.showStatusMessage();
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
