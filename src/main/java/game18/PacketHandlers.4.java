/*
 * Decodes server packets that change actors and item collections, and applies them to shared
 * static game state. Most of the work goes through applyInventoryUpdate. The three update entry
 * points call it with a target list and a tag: 100 for HeroUnit.playerUnits, 99 for
 * HeroUnit.enemyUnits and 110 for HeroUnit.neutralUnits. It reads an action byte and a category
 * byte, then uses the read* helpers to turn the following bytes into item objects, which it
 * reloads, upserts or removes. Every handler reads fields in a fixed order from
 * packet.getDataInput(), so that sequence is the wire format and must match the sender exactly.
 * Each handler catches its own exceptions, so a malformed packet keeps whatever state it had
 * already changed before the failure.
 */
package game18;

public final class PacketHandlers extends PanelRenderer
{

    /**
     * Attaches a fighter to an actor by index, and only while TileMap.pathMode is 7. An actor that
     * is found, is not targetable and has no matching fighter is hidden through offScreen instead.
     */
    public static void handleItemUse(Packet packet)
    {
        try
        {
            // The mode check comes before any read, so in every other mode this handler consumes
            // none of the packet's fields.
            if (TileMap.pathMode != 7)
            {
                return;
            }

            int actorId = packet.getDataInput().readShort();
            int actorType = packet.getDataInput().readByte();
            int fighterIndex = packet.getDataInput().readByte();
            Actor actor;

            // The lookup uses the id and type read above; a missing or targetable actor ends the
            // handler with no change.
            if ((actor = (Character2)Actor.findActorAt(actorId, (byte)actorType)) != null && !actor.isTargetable())
            {
                Fighter found = null;

                int i;

                // Linear scan of GameScene.floatingLabels, with each element cast to Fighter. The
                // first element whose index matches wins, so later duplicates are ignored. A
                // non-Fighter element makes the cast throw into the empty catch.
                for (i = 0; i < GameScene.floatingLabels.size(); ++i)
                {
                    Fighter candidate;

                    if ((candidate = (Fighter)GameScene.floatingLabels.get(i)).index == fighterIndex)
                    {
                        found = candidate;

                        break;
                    }
                }

                if (found != null)
                {
                    actor.fighter = found;
                    return;
                }

                // Reached only when no fighter carries the requested index.
                actor.offScreen = true;
            }

            return;
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Hides an actor and sets its deathState to 2. The local player is never changed here, and an
     * actor that is already offScreen is left as it is.
     */
    public static void handleItemExpire(Packet packet)
    {
        try
        {
            // The id is read as a short and the type as a byte, in that order, matching the pair
            // that findActorAt expects.
            short actorId = (short)packet.getDataInput().readShort();
            byte actorType = (byte)packet.getDataInput().readByte();

            Actor actor;

            if ((actor = Actor.findActorAt(actorId, actorType)) == GameScene.localPlayer)
            {
                ;
            }
            else if (actor != null && !actor.offScreen)
            {
                // Because of the offScreen test above, a second expire for the same actor leaves
                // deathState unchanged.
                actor.offScreen = true;
                actor.deathState = 2;
                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Applies one inventory action to the given list in place. Action 0 reloads a category, 1 adds
     * or replaces one entry, 2 removes by code, 3 updates the player's counters and 6 sets slot
     * limits. chestType decides the side effects: only 100 touches stats, skill slots and
     * maxMinions, and only 99 touches maxHeroes. Any other action value reads nothing more but
     * still runs the common tail at the end.
     */
    private static void applyInventoryUpdate(Packet packet, ObjectList list, byte chestType) 
    {
        try 
        { 
            // Both header bytes are read before branching, because every action's payload follows
            // them on the wire.
            byte actionType = packet.getDataInput().readByte();
            byte inventoryType = packet.getDataInput().readByte();

            (new StringBuffer("typeAction=")).append(actionType).append(" typeInven").append(inventoryType).append("  typechest=").append(chestType);


            if (actionType == 0)  // reload 
            { 
                // Reload first drops every entry of this category, then appends the entries that
                // follow; entries of other categories stay. itemCount is a signed byte, so a
                // negative value makes the loops below run zero times.
                Item.removeByCategory(inventoryType, list);
                byte itemCount = packet.getDataInput().readByte();

                // Reader per category: 4 and 8 use readItemSlot, 3 readItemTemplate, 5
                // readSkillTemplate and 7 readPetSlot. Any other category is cleared but not
                // refilled.
                if (inventoryType == 4 || inventoryType == 8)
                {
                    for (int i = 0; i < itemCount; i++) {
                        GameItem item;
                        // A null result from a reader skips that entry without stopping the loop.
                        if ((item = PacketHandlers.readItemSlot(packet, false, inventoryType)) != null) {
                            list.add(item);
                        }
                    }

                }
                else if (inventoryType == 3)
                {

                    for (int i = 0; i < itemCount; i++) {
                        Mission quest;
                        if ((quest = PacketHandlers.readItemTemplate(packet)) != null) {
                            list.add(quest);
                        }
                    }

                }
                else if (inventoryType == 5)
                {
                    for (int i = 0; i < itemCount; i++) {
                        Dialogue skill;
                        if ((skill = PacketHandlers.readSkillTemplate(packet)) != null) {
                            list.add(skill);
                        }
                    }
                }
                else if (inventoryType == 7)
                {
                    for (int i = 0; i < itemCount; i++) {
                        Mount2 monster;
                        if ((monster = PacketHandlers.readPetSlot(packet, false)) != null) {
                            list.add(monster);
                        }
                    }
                }
            }
            else if (actionType == 1)  // add or replace item 
            {
                // Upsert chooses its reader by category in the same way as reload. It then looks
                // for an existing entry with the same category and code and replaces it at its
                // index through list.set(item, index); otherwise it appends. Example: if index 5
                // holds category 3, code 12, an incoming code 12 replaces index 5, while code 13
                // goes on the end.
                if (inventoryType != 4 && inventoryType != 8)
                {
                    if (inventoryType == 3) {
                        Item item;
                        if ((item = PacketHandlers.readItemTemplate(packet)) == null) {
                            // Returning here also skips refreshPending and the common tail,
                            // including ListMenu.pendingRefresh.
                            return;
                        }
                        Item existingItem;

                        if ((existingItem = Item.findByCategoryAndCode(inventoryType, item.code, list)) == null) {
                            list.add(item);
                        } else {
                            list.set(item, list.indexOf(existingItem));
                        }
                    } else if (inventoryType == 5)
                    {
                        Item item;
                        if ((item = PacketHandlers.readSkillTemplate(packet)) == null) {
                            return;
                        }
                        Item existingItem;

                        if ((existingItem = Item.findByCategoryAndCode(inventoryType, item.code, list)) == null) {
                            list.add(item);
                        } else {
                            list.set(item, list.indexOf(existingItem));
                        }

                    } else if (inventoryType == 7)
                    {
                        Item item;
                        if ((item = PacketHandlers.readPetSlot(packet, false)) == null) {
                            return;
                        }
                        Item existingItem;

                        if ((existingItem = Item.findByCategoryAndCode(inventoryType, item.code, list)) == null) {
                            list.add(item);
                        } else {
                            list.set(item, list.indexOf(existingItem));
                        }
                    }

                } else {
                    Item item;
                    if ((item = PacketHandlers.readItemSlot(packet, false, inventoryType)) == null) {
                        return;
                    }
                    Item existingItem;

                    if ((existingItem = Item.findByCategoryAndCode(inventoryType, item.code, list)) == null) {
                        list.add(item);
                    } else {
                        list.set(item, list.indexOf(existingItem));
                    }
                }


                // Marks the grid for re-sorting. The tail sorts only when the menu or list screen
                // is current; otherwise the flag stays true.
                ItemGridMenu.refreshPending = true;

            }
            else if (actionType == 2) // remove item
            {
                // Remove reads only the code. Setting stack to 0 and dirty before removal makes
                // any other reference to this same object see it emptied.
                short itemCode = packet.getDataInput().readShort();
                Item removed;
                if ((removed = Item.findByCategoryAndCode(inventoryType, itemCode, list)) != null) {
                    removed.stack = 0;
                    removed.dirty = true;
                    list.remove(removed);
                }

                // For the player list with category 4, every skill slot whose item has this code
                // is cleared. The match is by code only, across all rows of HeroUnit.skillSlots.
                if (chestType == 100 && inventoryType == 4) {
                    for (int i = 0; i < HeroUnit.skillSlots.length; i++) {
                        for (int j = 0; j < HeroUnit.skillSlots[i].length; j++) {
                            TargetSlot slot;

                            if ((slot = HeroUnit.skillSlots[i][j]).item != null && slot.item.code == itemCode) {
                                slot.item = null;
                            }
                        }
                    }

                }

                // The menu's scroll is reset because the list it shows has just shrunk.
                if (MainCanvas.currentScreen == MainCanvas.screenMenu) {
                    MainCanvas.mainMenu.resetScroll();
                }
            }
            else if (actionType == 3) // update stats 
            {
                // Wire order for stats: experience (long), gold (int). Under tag 100 only, these
                // follow: armorBonus and hpBonus (shorts), then speed, regen, attack and mana
                // bonuses (bytes). For every tag the packet ends with honor, reputation and
                // crystals (ints). Other tags skip the 100-only block, so their packets must leave
                // those fields out.
                long experience = packet.getDataInput().readLong();
                int gold = packet.getDataInput().readInt();
                int value;




                if (chestType == 100) {
                    // set to 1 when a displayed stat changes
                    value = 0;
                    short armorBonus = packet.getDataInput().readShort();
                    // A change is shown as signed text from old to new. Example: old experience
                    // 500 and new 450 gives "-50", and new 620 gives "+120". The text floats above
                    // the player on the game screen or becomes a button on the menu and list
                    // screens; other screens show nothing.
                    if (GameScene.localPlayer.experience != experience) {
                        String experienceText;
                        if (GameScene.localPlayer.experience > experience) {
                            experienceText = (new StringBuffer("-")).append(GameScene.localPlayer.experience - experience).toString();
                        } else {
                            experienceText = (new StringBuffer("+")).append(experience - GameScene.localPlayer.experience).toString();
                        }

                        if (MainCanvas.currentScreen != MainCanvas.screenMenu && MainCanvas.currentScreen != MainCanvas.listScreen)
                        {
                            if (MainCanvas.currentScreen == MainCanvas.gameState) {
                                GameScene.queueTextWithIcon(experienceText, GameScene.localPlayer.x, GameScene.localPlayer.y - GameScene.localPlayer.height, (byte)10, PanelRenderer.textureSlot80, 0);
                            }
                        } else {
                            ListMenu.addButton(experienceText, InfoPanel.screenRight - 20, 10 + InfoPanel.padding, PanelRenderer.textureSlot80, 0);
                        }
                    }

                    // Gold follows the experience pattern with icon index 1. On the game screen it
                    // also restarts MapScreen.infoHideDelay at 40 with spareCount 0, and
                    // WheelScreen shows the change as its own effect.
                    if (GameScene.localPlayer.gold != gold) {
                        String goldText;
                        if (GameScene.localPlayer.gold > gold) {
                            goldText = (new StringBuffer("-")).append(GameScene.localPlayer.gold - gold).toString();
                        } else {
                            goldText = (new StringBuffer("+")).append(gold - GameScene.localPlayer.gold).toString();
                        }

                        if (MainCanvas.currentScreen != MainCanvas.screenMenu && MainCanvas.currentScreen != MainCanvas.listScreen)
                        {
                            if (MainCanvas.currentScreen == MainCanvas.gameState) {
                                GameScene.queueTextWithIcon(goldText, GameScene.localPlayer.x, GameScene.localPlayer.y - GameScene.localPlayer.height, (byte)10, PanelRenderer.textureSlot80, 1);
                                MapScreen.infoHideDelay = 40;
                                MapScreen.spareCount = 0;
                            }
                            else if (MainCanvas.currentScreen == WheelScreen.instance) {
                                WheelScreen.instance.addEffect(goldText, InfoPanel.screenRight - 10, 36 + InfoPanel.padding, (byte)10, PanelRenderer.textureSlot80, 1);
                            }
                        } else {
                            ListMenu.addButton(goldText, InfoPanel.screenRight - 20, 23 + InfoPanel.padding, PanelRenderer.textureSlot80, 1);
                        }
                    }

                    // Only a drop in armor is shown, and only on the game screen; a rise updates
                    // silently.
                    if (HeroUnit.armorBonus > armorBonus && MainCanvas.currentScreen == MainCanvas.gameState ) {
                        GameScene.queueTextWithIcon((new StringBuffer("-")).append(HeroUnit.armorBonus - armorBonus).toString(), GameScene.localPlayer.x, GameScene.localPlayer.y - GameScene.localPlayer.height, (byte)10, PanelRenderer.textureSlot80, 2);
                        MapScreen.infoHideDelay = 40;
                        MapScreen.spareCount = 1;
                    }

                    // The stored values are overwritten only after all the comparisons above,
                    // because every delta is computed from the old values.
                    GameScene.localPlayer.experience = experience;
                    GameScene.localPlayer.gold = gold;
                    HeroUnit.armorBonus = armorBonus;
                    HeroUnit.hpBonus = packet.getDataInput().readShort();
                    byte statValue;
                    // The new speed waits in statValue while regen is read, which keeps the reads
                    // in wire order and still compares against the old speedBonus.
                    if ((statValue = packet.getDataInput().readByte()) != HeroUnit.speedBonus) {
                        value = 1;
                    }

                    HeroUnit.regenBonus = packet.getDataInput().readByte();
                    HeroUnit.speedBonus = statValue;
                    if ((statValue = packet.getDataInput().readByte()) != HeroUnit.attackBonus) {
                        value = 1;
                    }

                    HeroUnit.attackBonus = statValue;
                    HeroUnit.manaBonus = packet.getDataInput().readByte();
                    // A change in speed or attack, but not in hp, regen or mana, restarts the info
                    // timer as an armor drop does, with spareCount 1.
                    if (value != 0) {
                        MapScreen.infoHideDelay = 40;
                        MapScreen.spareCount = 1;
                    }
                }

                // value is reused as the int holder for honor. The delta is shown only while the
                // overlay screen is current, but the value is stored in every case.
                if ((value = packet.getDataInput().readInt()) != GameScene.localPlayer.honor && MainCanvas.overlayScreen != null && MainCanvas.currentScreen == MainCanvas.overlayScreen) {
                    String honorText;
                    if (GameScene.localPlayer.honor > value) {
                        honorText = (new StringBuffer("-")).append(GameScene.localPlayer.honor - value).toString();
                    } else {
                        honorText = (new StringBuffer("+")).append(value - GameScene.localPlayer.honor).toString();
                    }

                    ListMenu.addButton(honorText, InfoPanel.screenRight - 20, 36 + InfoPanel.padding, PanelRenderer.textureSlot80, 7);
                }

                GameScene.localPlayer.honor = value;
                // Reputation and crystal changes are shown only on AuctionListScreen, reputation
                // through its addEffect and crystals through ListMenu.addButton. Both are stored
                // in every case.
                if ((value = packet.getDataInput().readInt()) != GameScene.localPlayer.reputation && MainCanvas.currentScreen == AuctionListScreen.instance) {
                    String reputationText;
                    if (GameScene.localPlayer.reputation > value) {
                        reputationText = (new StringBuffer("-")).append(GameScene.localPlayer.reputation - value).toString();
                    } else {
                        reputationText = (new StringBuffer("+")).append(value - GameScene.localPlayer.reputation).toString();
                    }

                    AuctionListScreen.addEffect(reputationText, InfoPanel.screenRight - 10, 36 + InfoPanel.padding, PanelRenderer.textureSlot80);
                }

                GameScene.localPlayer.reputation = value;
                if ((value = packet.getDataInput().readInt()) != GameScene.localPlayer.crystals && MainCanvas.currentScreen == AuctionListScreen.instance) {
                    String crystalsText;
                    if (GameScene.localPlayer.crystals > value) {
                        crystalsText = (new StringBuffer("-")).append(GameScene.localPlayer.crystals - value).toString();
                    } else {
                        crystalsText = (new StringBuffer("+")).append(value - GameScene.localPlayer.crystals).toString();
                    }

                    ListMenu.addButton(crystalsText, InfoPanel.screenRight - 20, 36 + InfoPanel.padding, PanelRenderer.textureSlot80, 9);
                }

                GameScene.localPlayer.crystals = value;
            }
            else if (actionType == 6) // slot count
            {
                // Under tag 100 the new maxMinions goes to the current menu item's handleAction.
                // Under tag 99, maxHeroes is copied into every list-screen panel of kind 7, and
                // every item on that screen must be an InfoPanel or the cast throws. Other tags
                // read nothing for this action.
                if (chestType == 100) {
                    HeroUnit.maxMinions = (short)packet.getDataInput().readShort();
                    MainCanvas.screenMenu.currentItem.handleAction(HeroUnit.maxMinions);
                }
                else if (chestType == 99) {
                    HeroUnit.maxHeroes = (short)(packet.getDataInput().readShort());
                    if (MainCanvas.currentScreen == MainCanvas.listScreen) {
                        for (int i = 0; i < MainCanvas.listScreen.items.size(); ++i) {
                            InfoPanel panel;
                            if ((panel = (InfoPanel)MainCanvas.listScreen.items.get(i)).kind == 7) {
                                panel.slot = HeroUnit.maxHeroes;
                            }
                        }
                    }
                }
            }

            // Runs after every action that did not return early.
            ListMenu.pendingRefresh = true;
            // Clears baseUnderAttack once the player list has fewer entries than maxMinions; for
            // example, 19 entries with maxMinions 20.
            if (chestType == 100 && HeroUnit.baseUnderAttack && HeroUnit.playerUnits.size() < HeroUnit.maxMinions) {
                HeroUnit.baseUnderAttack = false;
            }

            // The sort waits until a list-based screen is showing, and the flag is cleared only
            // when the sort actually runs.
            if (ItemGridMenu.refreshPending && (MainCanvas.currentScreen == MainCanvas.screenMenu || MainCanvas.currentScreen == MainCanvas.listScreen)) {
                Item.sortItems(list);
                ItemGridMenu.refreshPending = false;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wire layout: id short, then count short. The definition comes from GameItem.getById for
     * category 4, or from Item.cache3 keyed by the decimal id for category 8. A loaded definition
     * yields a full copy of its fields, and the item is queued in GameItem.pending when
     * getUseOptions returns false. Otherwise a placeholder holding only type, id, count and locked
     * is added to GameItem.items. Any exception returns null.
     */
    private static GameItem readItemSlot(Packet packet, boolean locked, byte type) {
        GameItem item = null;

        try {
            short id = packet.getDataInput().readShort();
            short count = packet.getDataInput().readShort();
            GameItem def = null;

            if (type == 4) {
                def = GameItem.getById(id);
            }

            if (type == 8) {
                def = (GameItem) Item.cache3.get(String.valueOf(id));
            }

            item = null;
            if (def.loaded) {
                (item = new GameItem(type, id, def.id, def.baseName, def.subType)).apply(def.cost, def.rarity, def.cooldown, def.bonus3, def.fixedSize, def.flag41, def.extraText);
                item.stack = count;
                item.locked = locked;
                // Only category 8 items take the definition's description.
                if (type == 8) {
                    item.description = def.description;
                }

                if (!item.getUseOptions(def.nameId)) {
                    GameItem.pending.add(item);
                }
            } else {
                item = new GameItem(type, id, count, locked);
                GameItem.items.add(item);
            }

            // Both of these ids set LuckyWheel.luckyDirty.
            if (id == 232) {
                LuckyWheel.luckyDirty = true;
            }

            if (id == 441) {
                LuckyWheel.luckyDirty = true;
            }

            // Receives the new object from either branch, whether full or placeholder.
            TargetSlot.replaceItem(item);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * Wire layout: type byte, name UTF, grade byte, then two shorts. The Mount constructor takes
     * the second short before the first. Returns null if any read fails.
     */
    private static Mount readEquipment(Packet packet) {
        Mount mount = null;

        try {
            byte type = packet.getDataInput().readByte();
            String name = packet.getDataInput().readUTF();
            byte grade = packet.getDataInput().readByte();
            short primaryValue = packet.getDataInput().readShort();
            short secondaryValue = packet.getDataInput().readShort();
            mount = new Mount(type, secondaryValue, primaryValue, name, grade);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mount;
    }

    /**
     * Same byte layout as readEquipment. The grade byte and the second short are read and
     * discarded only to keep the stream aligned, and the caller's chestType is passed into the
     * Marker.
     */
    private static Marker readMonster(Packet packet, byte chestType) {
        Marker marker = null;

        try {
            byte type = packet.getDataInput().readByte();
            String name = packet.getDataInput().readUTF();
            packet.getDataInput().readByte();
            short value = packet.getDataInput().readShort();
            packet.getDataInput().readShort();
            marker = new Marker(type, value, name, chestType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return marker;
    }

    /**
     * Wire layout: type, name, text, value, then a byte count followed by that many target shorts.
     * The result is locked and given its own description through addDescription. A failure before
     * construction returns null.
     */
    private static Teleporter readQuest(Packet packet) {
        Teleporter teleporter = null;

        try {
            byte type = packet.getDataInput().readByte();
            String name = packet.getDataInput().readUTF();
            String text = packet.getDataInput().readUTF();
            short value = packet.getDataInput().readShort();
            short[] targets = new short[packet.getDataInput().readByte()];

            for (int i = 0; i < targets.length; ++i) {
                targets[i] = packet.getDataInput().readShort();
            }

            (teleporter = new Teleporter(type, value, name, text, targets)).locked = true;
            teleporter.addDescription(teleporter.description);
            return teleporter;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return teleporter;
    }

    /**
     * Wire layout: pet id byte, then count short. The template comes from Item.cache2 keyed by the
     * decimal id, and its id is narrowed to a byte for the Mount2 constructor. A missing template
     * throws into the catch, so the method returns null.
     */
    private static Mount2 readPetSlot(Packet packet, boolean locked)
    {
        Mount2 pet = null;
        try
        {
            byte petId = packet.getDataInput().readByte();
            short count = packet.getDataInput().readShort();

            Item template = (Mount2)Item.cache2.get(String.valueOf(petId));
            pet = new Mount2(petId, template.baseName, template.tier, (byte)template.id, count, template.cost, template.rarity, template.subType);
            pet.locked = locked;
            pet.addDescription(template.description);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pet;
    }

    /**
     * Reads a fixed header, then base entries whose subKind is ItemEntry.thresholdD, then extra
     * entries whose subKind is the rank from Item.itemTypes, or 4 when that rank is 0. Example: 2
     * base entries and 1 extra give allEntries of length 3, with base entries at 0 and 1, the
     * extra at 2, and addDetails(allEntries, 2). Any failure before the Mission is built returns
     * null.
     */
    private static Mission readItemTemplate(Packet packet) {
        Mission mission = null;

        try {
            short slotId = packet.getDataInput().readShort();
            String name = packet.getDataInput().readUTF();
            byte bonus = packet.getDataInput().readByte();
            byte ownerKey = packet.getDataInput().readByte();
            short templateId = packet.getDataInput().readShort();
            short stock = packet.getDataInput().readShort();
            byte enchant = packet.getDataInput().readByte();
            byte variant = packet.getDataInput().readByte();
            byte category = packet.getDataInput().readByte();
            byte hasMark = packet.getDataInput().readByte();
            byte flagA = packet.getDataInput().readByte();
            int durability = packet.getDataInput().readInt();
            short iconId = packet.getDataInput().readShort();
            byte isBound = packet.getDataInput().readByte();
            byte typeKey = packet.getDataInput().readByte();
            ConfigEntry[] baseEntries = new ConfigEntry[packet.getDataInput().readByte()];

            int i;
            for (i = 0; i < baseEntries.length; ++i) {
                byte kind = packet.getDataInput().readByte();
                short amount = packet.getDataInput().readShort();
                baseEntries[i] = new ConfigEntry(kind, amount);
                baseEntries[i].subKind = ItemEntry.thresholdD;
            }

            byte extraCount = packet.getDataInput().readByte();
            // A negative count, or a kind byte that is out of range for itemTypes, throws into the
            // catch.
            ConfigEntry[] allEntries = new ConfigEntry[baseEntries.length + extraCount];

            int j;
            for (j = 0; j < baseEntries.length; ++j) {
                // The base entries are copied into fresh ConfigEntry objects rather than shared
                // between the two arrays.
                allEntries[j] = new ConfigEntry(baseEntries[j].kind, baseEntries[j].amount, baseEntries[j].subKind);
            }

            for (j = 0; j < extraCount; ++j) {
                byte kind = packet.getDataInput().readByte();
                short amount = packet.getDataInput().readShort();
                allEntries[j + baseEntries.length] = new ConfigEntry(kind, amount);
                if (Item.itemTypes[kind].rank != 0) {
                    allEntries[j + baseEntries.length].subKind = Item.itemTypes[kind].rank;
                } else {
                    allEntries[j + baseEntries.length].subKind = 4;
                }
            }

            byte hasBadge = packet.getDataInput().readByte();
            short[] effects = new short[packet.getDataInput().readByte()];

            for (i = 0; i < effects.length; ++i) {
                effects[i] = packet.getDataInput().readShort();
            }

            mission = new Mission(slotId, templateId, name, category);
            mission.stock = stock;
            mission.bonus = bonus;
            mission.variant = variant;
            mission.durability = durability;
            mission.ownerKey = ownerKey;
            mission.enchant = enchant;
            // Example: baseName "Sword" with enchant 3 becomes "Sword +3"; an enchant of 0 or
            // below keeps the base name.
            if (mission.enchant > 0) {
               mission.displayName = new StringBuffer(String.valueOf(mission.baseName)).append(" +").append(mission.enchant).toString();
            } else {
                mission.displayName = mission.baseName;
            }

            mission.hasBadge = hasBadge;
            mission.effects = effects;
            mission.iconId = iconId;
            mission.isBound = isBound;
            mission.typeKey = typeKey;
            // For id 242 with variant 0, the variant is derived from enchant by integer division.
            // Example: enchant 27 gives variant 2, and enchantMode is set to 1.
            if (mission.id == 242 && variant == 0) {
               mission.variant = (byte)(mission.enchant / 10);
                mission.enchantMode = 1;
            }

            mission.slot = slotId;
            mission.hasMark = hasMark;
            // A hasMark of 1 forces subType to 1.
            if (mission.hasMark == 1) {
                mission.subType = 1;
            }

            mission.flagA = flagA;
           mission.addDetails(allEntries, baseEntries.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mission;

    }

    /**
     * Wire layout: id short, name UTF, count short. The count becomes the stack, and the
     * description is always UiText.questItemsLabel.
     */
    private static Dialogue readSkillTemplate(Packet packet) {
        Dialogue skill = null;

        try {
            short skillId = packet.getDataInput().readShort();
            String name = packet.getDataInput().readUTF();
            short count = packet.getDataInput().readShort();
            skill = new Dialogue(skillId, name);
            skill.stack = count;
            skill.addDescription(UiText.questItemsLabel);
        } catch (Exception e) {
        }

        return skill;
    }

    /**
     * Routes the packet to the player list under tag 100, which enables the stat and skill-slot
     * side effects.
     */
    public final void updateInventory(Packet packet) {
         applyInventoryUpdate(packet, HeroUnit.playerUnits, (byte)100);
    }

    /**
     * Routes the packet to the enemy list under tag 99, which enables the maxHeroes handling.
     */
    public final void updateChest(Packet packet) {
        applyInventoryUpdate(packet, HeroUnit.enemyUnits, (byte)99);
        (new StringBuffer("update_Chest size vec = ")).append(HeroUnit.enemyUnits.size());
    }

    /**
     * Routes the packet to the neutral list under tag 110, which takes none of the tag-specific
     * branches.
     */
    private void updateShop(Packet packet) {
        applyInventoryUpdate(packet, HeroUnit.neutralUnits, (byte)110);
    }

    /**
     * Sets the stack of a category-4 player item, found by code. The count is read only when the
     * item is found. A count of 0 or below removes the item and clears the same skill slots as
     * action 2 of applyInventoryUpdate.
     */
    public static void handleItemRemove(Packet packet) {
        try {
            short itemCode = packet.getDataInput().readShort();
            Item item;
            if ((item = Item.findByCategoryAndCode((byte)4, itemCode, HeroUnit.playerUnits)) != null) {
                short count = packet.getDataInput().readShort();
                item.stack = count;
                if (item.flag41 == 1) {
                    // Items with flag41 of 1 or 2 are passed to MapScreen.addNearbyItem with their
                    // new stack.
                    MapScreen.addNearbyItem(item);
                } else if (item.flag41 == 2) {
                    MapScreen.addNearbyItem(item);
                }
                if (count <= 0) {
                    // Both spell references on the local player are cleared whenever any
                    // category-4 item runs out, whichever item it is.
                    GameScene.localPlayer.primarySpell = null;
                    GameScene.localPlayer.secondarySpell = null;
                    HeroUnit.playerUnits.remove(item);
                    // Applies the same below-limit rule as the tail of applyInventoryUpdate.
                    if (HeroUnit.baseUnderAttack  && HeroUnit.playerUnits.size() < HeroUnit.maxMinions) {
                        HeroUnit.baseUnderAttack = false;
                    }

                    for (int i = 0; i < HeroUnit.skillSlots.length; ++i) {
                        for (int j = 0; j < HeroUnit.skillSlots[i].length; ++j) {
                            TargetSlot slot;
                            if ((slot = HeroUnit.skillSlots[i][j]).item != null && slot.item.code == itemCode) {
                                slot.item = null;
                            }
                        }
                    }

                    if (MainCanvas.currentScreen == MainCanvas.screenMenu) {
                        MainCanvas.mainMenu.resetScroll();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}
