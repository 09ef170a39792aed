/*
 * Applies server packets that change characters, the bag, the chest and the shop, and builds the
 * entries those packets carry. The bag, chest and shop updates all go through
 * applyInventoryUpdate, each with its own list and container code (100, 99, 110). In each update
 * the first byte picks the action (replace all, upsert, remove, currency and stats, limits) and
 * the second byte picks which reader decodes the entries. Every reader pulls fields from the
 * packet's input stream in a fixed order, so a reader must consume every field, even ones it
 * drops, or later reads lose their place. The handlers share static state in Player,
 * GameScene.session, ItemGrid.pendingRefresh and the MapScreen flash fields.
 */
package game24;

// Reads server packets that update characters, the bag, the chest and the shop,
// and builds the item, spell, quest and status entries they carry.
public final class PacketHandlers extends InterfaceDrawer {
    /**
     * Acts only while TileMap.pathMode is 7. It reads a character id, a type and a side, then
     * binds the matching character to the first Unit in GameScene.particleBoxes with that side. If
     * no unit has that side, the character is flagged dying instead. Any exception is ignored.
     */
    public static void updateItemSlot(Packet packet) {
        try {
            if (TileMap.pathMode != 7) {
                return;
            }

            short characterId = packet.getInput().readShort();
            byte characterType = packet.getInput().readByte();
            byte side = packet.getInput().readByte();
            Character character;
            // A character that is missing or for which isFree() is true is left alone.
            if ((character = (Enemy)Character.findCharacter((int)characterId, characterType)) == null || character.isFree()) {
                return;
            }

            Unit unit = null;

            // The scan is linear and stops at the first match, so if two units share a side the
            // earlier one in the list wins.
            for(int i = 0; i < GameScene.particleBoxes.size(); ++i) {
                Unit candidate;
                if ((candidate = (Unit)GameScene.particleBoxes.get(i)).side == side) {
                    unit = candidate;
                    break;
                }
            }

            // With no unit for the side, the character is marked dying and keeps its old
            // boundUnit.
            if (unit == null) {
                character.dying = true;
                return;
            }

            character.boundUnit = unit;
        } catch (Exception e) {
        }
    }

    /**
     * Flags a character for removal by setting dying and a deathTimer of 2. The id and type are
     * read first, so the stream is consumed even when nothing changes.
     */
    public static void markItemRemoved(Packet packet) {
        try {
            short characterId = packet.getInput().readShort();
            byte characterType = packet.getInput().readByte();
            Character character;
            // the own character is never marked
            if ((character = Character.findCharacter((int)characterId, characterType)) == GameScene.session) {
                return;
            } else if (character == null || character.dying) {
                return;
            }
            character.dying = true;
            character.deathTimer = 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared handler for the bag (100), chest (99) and shop (110) lists. Actions 0 and 1 rebuild
     * or upsert entries with the reader chosen by inventoryType, using readItemStack for 4 and 8,
     * readEquipmentEntry for 3, readSkillSlot for 5 and readBagItem for 7. Action 2 removes one
     * entry, action 3 updates currencies and stats, and action 6 updates limits. Any other action
     * reads nothing more but still sets the refresh flags at the end.
     */
    private static void applyInventoryUpdate(Packet packet, ObjectList items, byte containerType) {
        try {
            byte action = packet.getInput().readByte();
            byte inventoryType = packet.getInput().readByte();
            (new StringBuffer("typeAction=")).append(action).append(" typeInven").append(inventoryType).append("  typechest=").append(containerType);
            // Full replace: every entry of this kind is removed first, so the list ends up holding
            // exactly what the packet lists.
            if (action == 0) {
                Item.removeKind(inventoryType, items);
                // The count is a signed byte, so a negative value makes each loop run zero times.
                // Readers that return null are skipped, so the list can end up shorter than count.
                byte count = packet.getInput().readByte();
                if (inventoryType == 4 || inventoryType == 8) {
                    Item2 stack;
                    for(int i = 0; i < count; ++i) {
                        if ((stack = readItemStack(packet, false, inventoryType)) != null) {
                            items.add(stack);
                        }
                    }
                } else if (inventoryType == 3) {
                    Quest entry;
                    for(int i = 0; i < count; ++i) {
                        if ((entry = readEquipmentEntry(packet)) != null) {
                            items.add(entry);
                        }
                    }
                } else if (inventoryType == 5) {
                    NpcEntity slot;
                    for(int i = 0; i < count; ++i) {
                        if ((slot = readSkillSlot(packet)) != null) {
                            items.add(slot);
                        }
                    }
                } else if (inventoryType == 7) {
                    Spell spell;
                    for(int i = 0; i < count; ++i) {
                        if ((spell = readBagItem(packet, false)) != null) {
                            items.add(spell);
                        }
                    }
                }
            } else if (action == 1) {
                Item existing;
                Item existingSlot;
                if (inventoryType != 4 && inventoryType != 8) {
                    Quest entry;
                    if (inventoryType == 3) {
                        if ((entry = readEquipmentEntry(packet)) == null) {
                            return;
                        }

                        if ((existing = Item.findByKindAndId(inventoryType, entry.itemId, items)) == null) {
                            items.add(entry);
                        } else {
                            items.set(entry, items.indexOf(existing));
                        }
                    } else if (inventoryType == 5) {
                        NpcEntity slot;
                        if ((slot = readSkillSlot(packet)) == null) {
                            return;
                        }

                        if ((existingSlot = Item.findByKindAndId(inventoryType, slot.itemId, items)) == null) {
                            items.add(slot);
                        } else {
                            items.set(slot, items.indexOf(existingSlot));
                        }
                    } else if (inventoryType == 7) {
                        Spell spell;
                        if ((spell = readBagItem(packet, false)) == null) {
                            return;
                        }
                        if ((existing = Item.findByKindAndId(inventoryType, spell.itemId, items)) == null) {
                            items.add(spell);
                        } else {
                            items.set(spell, items.indexOf(existing));
                        }
                    }
                } else {
                    Item2 stack;
                    if ((stack = readItemStack(packet, false, inventoryType)) == null) {
                        return;
                    }

                    if ((existing = Item.findByKindAndId(inventoryType, stack.itemId, items)) == null) {
                        items.add(stack);
                    } else {
                        items.set(stack, items.indexOf(existing));
                    }
                }

                // Sorting is deferred to the end of the method through this flag.
                ItemGrid.pendingRefresh = true;
            } else if (action == 2) {// remove the item and clear the shortcut slots that hold it
                // The removed object has its count set to 0 and dirty set to true before it leaves
                // the list, so any other code still holding that object sees it as emptied.
                short itemId = packet.getInput().readShort();
                Item removed;
                if ((removed = Item.findByKindAndId(inventoryType, itemId, items)) != null) {
                    removed.count = 0;
                    removed.dirty = true;
                    items.remove(removed);
                }

                // Shortcut slots are cleared only for kind 4 in the bag. Every slot whose item has
                // the same itemId is emptied, not just the first.
                if (containerType == 100 && inventoryType == 4) {
                    for(int i = 0; i < Player.slots.length; ++i) {
                        for(int j = 0; j < Player.slots[i].length; ++j) {
                            Selection selection;
                            if ((selection = Player.slots[i][j]).item != null && selection.item.itemId == itemId) {
                                selection.item = null;
                            }
                        }
                    }
                }

                if (Game.state == Game.mainScreen) {
                    Game.scene.resetWorld();
                }
            } else if (action == 3) {
                long newCoins = packet.getInput().readLong();
                int newXp = packet.getInput().readInt();
                if (containerType == 100) {
                    int changed = 0;
                    short newCountA = packet.getInput().readShort();
                    // The difference is shown with a sign. For example, coins of 500 with newCoins
                    // 450 gives "-50", and 450 with 500 gives "+50".
                    if (GameScene.session.coins != newCoins) {
                        String coinsText;
                        if (GameScene.session.coins > newCoins) {
                            coinsText = (new StringBuffer("-")).append(GameScene.session.coins - newCoins).toString();
                        } else {
                            coinsText = (new StringBuffer("+")).append(newCoins - GameScene.session.coins).toString();
                        }

                        // On the main or item screen the text is shown as a menu overlay. On the
                        // gameplay screen it pops up above the player's head. On any other screen
                        // nothing is shown, but the value is still stored further down.
                        if (Game.state != Game.mainScreen && Game.state != Game.itemScreen) {
                            if (Game.state == Game.gameplayScreen) {
                                GameScene.addTextPopupWithIcon(coinsText, GameScene.session.posX, GameScene.session.posY - GameScene.session.height, (byte)10, icon80, 0);
                            }
                        } else {
                            MenuScreen2.addOverlay(coinsText, InfoPanel.infoX - 20, InfoPanel.padding + 10, icon80, 0);
                        }
                    }

                    if (GameScene.session.xp != newXp) {
                        String xpText;
                        if (GameScene.session.xp > newXp) {
                            xpText = (new StringBuffer("-")).append(GameScene.session.xp - newXp).toString();
                        } else {
                            xpText = (new StringBuffer("+")).append(newXp - GameScene.session.xp).toString();
                        }

                        if (Game.state != Game.mainScreen && Game.state != Game.itemScreen) {
                            if (Game.state == Game.gameplayScreen) {
                                GameScene.addTextPopupWithIcon(xpText, GameScene.session.posX, GameScene.session.posY - GameScene.session.height, (byte)10, icon80, 1);
                                MapScreen.flashTime = 40;
                                MapScreen.flashKind = 0;
                            } else if (Game.state == EffectScreen.instance100) {
                                EffectScreen.instance100.addEffect(xpText, InfoPanel.infoX - 10, InfoPanel.padding + 36, (byte)10, icon80, 1);
                            }
                        } else {
                            MenuScreen2.addOverlay(xpText, InfoPanel.infoX - 20, InfoPanel.padding + 23, icon80, 1);
                        }
                    }

                    // For countA only a decrease is shown, and only during gameplay. An increase
                    // is stored without any popup.
                    if (Player.countA > newCountA && Game.state == Game.gameplayScreen) {
                        GameScene.addTextPopupWithIcon((new StringBuffer("-")).append(Player.countA - newCountA).toString(), GameScene.session.posX, GameScene.session.posY - GameScene.session.height, (byte)10, icon80, 2);
                        MapScreen.flashTime = 40;
                        MapScreen.flashKind = 1;
                    }

                    // The stored values are overwritten only after every difference above has been
                    // computed from the old values.
                    GameScene.session.coins = newCoins;
                    GameScene.session.xp = newXp;
                    Player.countA = newCountA;
                    Player.countD = packet.getInput().readShort();
                    byte statByte;
                    // Each byte is compared with the value it will replace before being stored.
                    // Any change to countC or countB sets changed, which starts a kind 1 flash of
                    // 40 ticks.
                    if ((statByte = packet.getInput().readByte()) != Player.countC) {
                        changed = 1;
                    }

                    Player.countF = packet.getInput().readByte();
                    Player.countC = statByte;
                    if ((statByte = packet.getInput().readByte()) != Player.countB) {
                        changed = 1;
                    }

                    Player.countB = statByte;
                    Player.countE = packet.getInput().readByte();
                    if (changed != 0) {
                        MapScreen.flashTime = 40;
                        MapScreen.flashKind = 1;
                    }
                }

                int newValue;
                String diffText;
                // The gems change is shown only when optionalScreen exists and is the current
                // state, but the new value is stored either way.
                if ((newValue = packet.getInput().readInt()) != GameScene.session.gems && Game.optionalScreen != null && Game.state == Game.optionalScreen) {
                    if (GameScene.session.gems > newValue) {
                        diffText = (new StringBuffer("-")).append(GameScene.session.gems - newValue).toString();
                    } else {
                        diffText = (new StringBuffer("+")).append(newValue - GameScene.session.gems).toString();
                    }

                    MenuScreen2.addOverlay(diffText, InfoPanel.infoX - 20, InfoPanel.padding + 36, icon80, 7);
                }

                GameScene.session.gems = newValue;
                // Honor and tokens follow the same pattern. Their text appears only while
                // AuctionListScreen.instance is the current state, and the value is always stored.
                if ((newValue = packet.getInput().readInt()) != GameScene.session.honor && Game.state == AuctionListScreen.instance) {
                    if (GameScene.session.honor > newValue) {
                        diffText = (new StringBuffer("-")).append(GameScene.session.honor - newValue).toString();
                    } else {
                        diffText = (new StringBuffer("+")).append(newValue - GameScene.session.honor).toString();
                    }

                    AuctionListScreen.addEffect(diffText, InfoPanel.infoX - 10, InfoPanel.padding + 36, icon80);
                }

                GameScene.session.honor = newValue;
                if ((newValue = packet.getInput().readInt()) != GameScene.session.tokens && Game.state == AuctionListScreen.instance) {
                    if (GameScene.session.tokens > newValue) {
                        diffText = (new StringBuffer("-")).append(GameScene.session.tokens - newValue).toString();
                    } else {
                        diffText = (new StringBuffer("+")).append(newValue - GameScene.session.tokens).toString();
                    }

                    MenuScreen2.addOverlay(diffText, InfoPanel.infoX - 20, InfoPanel.padding + 36, icon80, 9);
                }

                GameScene.session.tokens = newValue;
            } else if (action == 6) {
                if (containerType == 100) {
                    Player.maxHealthTicks = packet.getInput().readShort();
                    Game.mainScreen.menu.scroll(Player.maxHealthTicks);
                } else if (containerType == 99) {
                    Player.limitA = packet.getInput().readShort();
                    if (Game.state == Game.itemScreen) {
                        for(int i = 0; i < Game.itemScreen.items.size(); ++i) {
                            InfoPanel panel;
                            if ((panel = (InfoPanel)Game.itemScreen.items.get(i)).kind == 7) {
                                panel.tickCount = Player.limitA;
                            }
                        }
                    }
                }
            }

            MenuScreen2.refreshPending = true;
            // Clears gameOver once the bag holds fewer entries than maxHealthTicks. For example, a
            // limit of 20 with 19 entries clears it, and 20 entries does not.
            if (containerType == 100 && Player.gameOver && Player.allEntities.size() < Player.maxHealthTicks) {
                Player.gameOver = false;
            }

            // If neither the main screen nor the item screen is showing, the flag stays set, so a
            // later update made on one of those screens performs the sort.
            if (ItemGrid.pendingRefresh && (Game.state == Game.mainScreen || Game.state == Game.itemScreen)) {
                Item.sortItems(items);
                ItemGrid.pendingRefresh = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads an item id and count and builds an entry from a template. Kind 4 uses Item2.getItem
     * and kind 8 looks the id up in Item.itemsById under its decimal string, so "57" stands for id
     * 57. If the template is loaded, its stats are copied. Otherwise a bare entry is created and
     * registered in Item2.items. On an exception it returns whatever had been built, which may be
     * null.
     */
    private static Item2 readItemStack(Packet packet, boolean temporary, byte kind) {
        Item2 result = null;

        try {
            short itemId = packet.getInput().readShort();
            short count = packet.getInput().readShort();
            Item2 template = null;

            if (kind == 4)
                template = Item2.getItem(itemId);
            if (kind == 8)
                template = (Item2)Item.itemsById.get(String.valueOf(itemId));

            if (template.loaded == true) {
                result = new Item2(kind, itemId, template.imageId, template.baseName, template.variant);
                result.applyTemplate(template.minDamage, template.maxDamage, template.range, template.stackBonus, template.speed, template.mode, template.magic);
                result.count = count;
                result.temporary = temporary;
                if (kind == 8)
                    result.description = template.description;
                // If the entry cannot attach to the template's bindId, it is queued in
                // Item2.pendingItems.
                if (!result.tryAttach(template.bindId)) {
                    Item2.pendingItems.add(result);
                }
            } else {
                // template not loaded yet: keep a bare entry
                result = new Item2(kind, itemId, count, temporary);
                Item2.items.add(result);
            }
            // Either of these two ids marks SlotScreen.bonusDirty.
            if (itemId == 232) {
                SlotScreen.bonusDirty = true;
            }
            if (itemId == 441) {
                SlotScreen.bonusDirty = true;
            }
            // Called for both loaded and bare entries, so shortcut selections point at the new
            // object.
            Selection.updateItemReferences(result);
        } catch (Exception e) {
           e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads a byte id and a short count, then copies name, power, image, cost, cooldown, variant
     * and description from the template in Item.spellsById, looked up by the id as a string. It
     * returns null if anything fails before construction.
     */
    private static Spell readBagItem(Packet packet, boolean temporary) {
        Spell spell = null;

        try {
            byte spellId = packet.getInput().readByte();
            short count = packet.getInput().readShort();
            Item template = (Spell)Item.spellsById.get(String.valueOf(spellId));
            spell = new Spell(spellId, template.baseName, template.power, (byte)template.imageId, count, template.cost, template.cooldown, template.variant);
            spell.temporary = temporary;
            spell.addText(template.description);
        } catch (Exception e) {
           e.printStackTrace();
        }

        return spell;
    }

    /**
     * Reads id, name, style and two shorts. The constructor takes the second short before the
     * first.
     */
    private static ItemSprite readSlotInfo(Packet packet) {
        ItemSprite sprite = null;

        try {
            byte id = packet.getInput().readByte();
            String name = packet.getInput().readUTF();
            byte style = packet.getInput().readByte();
            short first = packet.getInput().readShort();
            short second = packet.getInput().readShort();
            sprite = new ItemSprite(id, second, first, name, style);
        } catch (Exception e) {
           e.printStackTrace();
        }

        return sprite;
    }

    /**
     * The unnamed byte and the trailing short are read and discarded only to keep the stream
     * aligned for the next entry.
     */
    private static AnimatedIcon readStatusEntry(Packet packet, byte type) {
        AnimatedIcon icon = null;

        try {
            byte id = packet.getInput().readByte();
            String name = packet.getInput().readUTF();
            packet.getInput().readByte();
            short value = packet.getInput().readShort();
            packet.getInput().readShort();
            icon = new AnimatedIcon(id, value, name, type);
        } catch (Exception e) {
           e.printStackTrace();
        }

        return icon;
    }

    /**
     * The member list is prefixed by a byte count, followed by that many shorts. The group is
     * always marked temporary, and its description is added as text.
     */
    private static ItemGroup readItemGroup(Packet packet) {
        ItemGroup group = null;

        try {
            byte id = packet.getInput().readByte();
            String name = packet.getInput().readUTF();
            String text = packet.getInput().readUTF();
            short value = packet.getInput().readShort();
            short[] memberIds = new short[packet.getInput().readByte()];
            for(int i = 0; i < memberIds.length; ++i) {
                memberIds[i] = packet.getInput().readShort();
            }
            (group = new ItemGroup(id, value, name, text, memberIds)).temporary = true;
            group.addText(group.description);
            return group;
        } catch (Exception e) {
           e.printStackTrace();
        }

        return group;
    }

    /**
     * Decodes one large fixed-layout record. There are two lists of bindings with their own
     * counts, then a rank and a list of required ids. Fields that the constructor does not take
     * are set afterwards. If an exception occurs after construction, the partly filled entry is
     * returned.
     */
    private static Quest readEquipmentEntry(Packet packet) {
        Quest entry = null;

        try {
            short id = packet.getInput().readShort();
            String name = packet.getInput().readUTF();
            byte tier = packet.getInput().readByte();
            byte kind = packet.getInput().readByte();
            short subId = packet.getInput().readShort();
            short sortOrder = packet.getInput().readShort();
            byte level = packet.getInput().readByte();
            byte category = packet.getInput().readByte();
            byte grade = packet.getInput().readByte();
            byte special = packet.getInput().readByte();
            byte extra = packet.getInput().readByte();
            int ownerId = packet.getInput().readInt();
            short weight = packet.getInput().readShort();
            byte weaponType = packet.getInput().readByte();
            byte armorType = packet.getInput().readByte();
            byte baseCount;
            // Base bindings are all given MenuEntry.codePlus100 as their modifier.
            KeyBinding[] baseBindings = new KeyBinding[baseCount = packet.getInput().readByte()];

            for(int i = 0; i < baseCount; ++i) {
                byte type = packet.getInput().readByte();
                short keyCode = packet.getInput().readShort();
                baseBindings[i] = new KeyBinding(type, keyCode);
                baseBindings[i].modifier = MenuEntry.codePlus100;
            }

            byte extraCount = packet.getInput().readByte();
            // The combined array holds copies of the base bindings first, then the extras.
            // drawDetails receives baseCount so it can tell the two groups apart.
            KeyBinding[] bindings = new KeyBinding[baseCount + extraCount];

            for(int i = 0; i < baseCount; ++i) {
                bindings[i] = new KeyBinding(baseBindings[i].type, baseBindings[i].keyCode, baseBindings[i].modifier);
            }

            for(int i = 0; i < extraCount; ++i) {
                byte type = packet.getInput().readByte();
                short keyCode = packet.getInput().readShort();
                bindings[i + baseCount] = new KeyBinding(type, keyCode);
                // An extra binding takes the group of the definition at index type as its
                // modifier. When that group is 0, it uses 4 instead.
                if (Item.definitions[type].group != 0) {
                    bindings[i + baseCount].modifier = Item.definitions[type].group;
                } else {
                    bindings[i + baseCount].modifier = 4;
                }
            }

            byte minRank = packet.getInput().readByte();
            byte requiredCount;
            short[] requiredIds = new short[requiredCount = packet.getInput().readByte()];

            for(int i = 0; i < requiredCount; ++i) {
                requiredIds[i] = packet.getInput().readShort();
            }

            entry = new Quest(id, subId, name, grade);
            entry.sortOrder = sortOrder;
            entry.tier = tier;
            entry.ownerId = ownerId;
            entry.category = category;
            entry.kind = kind;
            entry.level = level;
            // A positive level is appended to the name, so level 3 turns name N into "N +3". Level
            // 0 or below keeps the bare name.
            if (entry.level > 0) {
                entry.displayName = (new StringBuffer(String.valueOf(entry.baseName))).append(" +").append(entry.level).toString();
            } else {
                entry.displayName = entry.baseName;
            }

            entry.minRank = minRank;
            entry.requiredIds = requiredIds;
            entry.weight = weight;
            entry.weaponType = weaponType;
            entry.armorType = armorType;
            // For imageId 242 with category 0, the category is derived from the level using
            // integer division, so level 25 gives category 2, and stackMode is set to 1.
            if (entry.imageId == 242 && category == 0) {
                entry.category = (byte)(entry.level / 10);
                entry.stackMode = 1;
            }

            entry.questId = id;
            entry.special = special;
            // special 1 forces variant 1. Any other value leaves the variant as the constructor
            // set it.
            if (entry.special == 1) {
                entry.variant = 1;
            }

            entry.extra = extra;
            entry.drawDetails(bindings, baseCount);
            return entry;
        } catch (Exception e) {
           e.printStackTrace();
           return entry;
        }
    }

    /**
     * Reads a skill id, name and count, and labels the slot with TextTable.questItemsLabel.
     * Exceptions are ignored silently, so a failed read before construction returns null.
     */
    private static NpcEntity readSkillSlot(Packet packet) {
        NpcEntity slot = null;

        try {
            short skillId = packet.getInput().readShort();
            String name = packet.getInput().readUTF();
            short count = packet.getInput().readShort();
            (slot = new NpcEntity(skillId, name)).count = count;
            slot.addText(TextTable.questItemsLabel);
        } catch (Exception e) {
        }

        return slot;
    }

    /**
     * The bag uses container code 100, which enables the shortcut clearing, stat reading and
     * gameOver handling in applyInventoryUpdate.
     */
    public final void updateBag(Packet packet) {
        applyInventoryUpdate(packet, Player.allEntities, (byte)100);
    }

    /**
     * The chest uses code 99, which enables the limitA branch of action 6.
     */
    public final void updateChest(Packet packet) {
        applyInventoryUpdate(packet, Player.entitiesB, (byte)99);
        (new StringBuffer("update_Chest size vec = ")).append(Player.entitiesB.size());
    }

    /**
     * The shop uses code 110, so only the parts that apply to every container take effect.
     */
    private void updateShop(Packet packet) {
        applyInventoryUpdate(packet, Player.entitiesC, (byte)110);
    }

    /**
     * Sets the count of a kind 4 bag entry. The count short is read only when the entry is found.
     */
    public static void removeInventoryItem(Packet packet) {
        try {
            short itemId = packet.getInput().readShort();
            Item item;
            if ((item = Item.findByKindAndId((byte)4, itemId, Player.allEntities)) != null) {
                short count = packet.getInput().readShort();
                item.count = count;
                // Entries with mode 1 or 2 are reported to MapScreen.addPvpEvent on every count
                // change, including the change to zero.
                if (item.mode == 1 || item.mode == 2) {
                    MapScreen.addPvpEvent(item);
                }

                // At zero or below, the entry is removed and both session sounds are cleared.
                // gameOver is rechecked against maxHealthTicks, every shortcut holding this id is
                // emptied, and the world is reset if the main screen is showing.
                if (count <= 0) {
                    GameScene.session.sndA = null;
                    GameScene.session.sndB = null;
                    Player.allEntities.remove(item);
                    if (Player.gameOver && Player.allEntities.size() < Player.maxHealthTicks) {
                        Player.gameOver = false;
                    }

                    for(int i = 0; i < Player.slots.length; ++i) {
                        for(int j = 0; j < Player.slots[i].length; ++j) {
                            Selection selection;
                            if ((selection = Player.slots[i][j]).item != null && selection.item.itemId == itemId) {
                                selection.item = null;
                            }
                        }
                    }

                    if (Game.state == Game.mainScreen) {
                        Game.scene.resetWorld();
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
