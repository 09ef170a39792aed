/*
 * Reads server packets from each Packet's input stream and applies their fields to shared static
 * client state: list panels, HUD scoreboards, player and session definitions, the crafting panel
 * and wanderer bubbles. Each handler first reads a leading action or response byte and branches on
 * it. Each branch then reads its fields in a fixed order, so that order has to match the packet
 * layout exactly. handlePlayerUpdate hands roster records to readCharacterInfo and message records
 * to handleBroadcast, and both continue reading from the same stream position. The four static
 * fields are written here and read elsewhere.
 */
package game25;

// Decodes incoming server packets.
public final class PacketHandlers extends InterfacePanel {
    /**
     * Set from the short that follows the action byte in every team update packet. It is read
     * before any branch runs, so it changes even for action types that no branch handles.
     */
    public static short lastSequence;
    /**
     * Inventory slot ids last placed in upgrade slot 0 and upgrade slot 1 by guild action 1. Each
     * is stored only when the matching inventory item was found.
     */
    private static short selectedSlotA;
    private static short selectedSlotB;
    /**
     * Byte read by guild action 3, right after the crafting sound name.
     */
    public static byte flags;

    /**
     * Action 0 rebuilds the list panel from scratch: it clears the cache, reads a title and a
     * count, and adds one item per record. The first record gets pending state 1 and sets
     * ListPanel2.flag when its id equals the session index. Actions 1 and 3 give the first cached
     * item with a matching id state 1 or state 2 and stop. Action 2 clears the cache and shows the
     * received message.
     */
    public static void handleTeamUpdate(Packet c) {
        try {
            byte actionType = c.getInputStream().readByte();
            lastSequence = c.getInputStream().readShort();
            if(actionType == 0) {
                ListPanel2.flag = false;
                ListPanel2.cache.clear();
                String menuTitle = c.getInputStream().readUTF();
                // The count is a signed byte, so a wire value above 127 reads as negative and the
                // loop adds nothing.
                byte itemCount = c.getInputStream().readByte();
                for(int i = 0; i < itemCount; i++) {
                    short itemId = c.getInputStream().readShort();
                    ChatItem newItem = new ChatItem(itemId);
                    // Arguments are read left to right, so the name string comes before the short
                    // in the stream.
                    newItem.setDetails(c.getInputStream().readUTF(), c.getInputStream().readShort(), (byte) 0, (byte) 0);
                    if(i == 0) {
                        newItem.pendingState = 1;
                        if(newItem.chatId == GameScreen.session.index) {
                            ListPanel2.flag = true;
                        }
                    }
                    ListPanel2.cache.add(newItem);
                }
                // A new panel instance replaces the earlier reference each time action 0 arrives,
                // and it is opened on top of the chat panel.
                ListPanel2.instance = new ListPanel2(ListPanel2.cache, menuTitle);
                ListPanel2.instance.open(GameMain.chatPanel);
            } else if(actionType == 1) {
                short targetId = c.getInputStream().readShort();
                // Only the first item with a matching id is updated. The return ends the handler,
                // so later items with the same id keep their state.
                if(ListPanel2.cache != null) {
                    for(int i = 0; i < ListPanel2.cache.size(); i++) {
                        ChatItem item = (ChatItem) ListPanel2.cache.get(i);
                        if(item.chatId == targetId) {
                            item.pendingState = 1;
                            return;
                        }
                    }
                }
            } else if(actionType == 2) {
                String errorMsg = c.getInputStream().readUTF();
                ListPanel2.cache.clear();
                // The chat panel's scroll limit is refreshed only when another screen is active,
                // and this happens before the message is shown.
                if(GameMain.screenManager != GameMain.chatPanel) {
                    GameMain.chatPanel.updateMaxScroll();
                }
                GameMain.showMessage(errorMsg);
            } else if(actionType == 3) {
                short playerId = c.getInputStream().readShort();
                if(ListPanel2.cache != null) {
                    for(int i = 0; i < ListPanel2.cache.size(); i++) {
                        ChatItem item = (ChatItem) ListPanel2.cache.get(i);
                        if(item.chatId == playerId) {
                            item.pendingState = 2;
                            return;
                        }
                    }
                }
            }
        } catch(Exception e) {}
    }

    /**
     * Writes scoreboard data for the HUD. Actions 0 and 2 set the own player's id and name and
     * store the action number as the state, and action 3 does the same for the opponent. Action 1
     * stores the top rating place and value as ints. Actions 4 and 5 read an id and two byte
     * values for the own scoreboard, and action 5 also reads rating markers.
     */
    public static void handleInventoryUpdate2(Packet c) {
        try {
            byte actionType = c.getInputStream().readByte();
            if(actionType == 0 || actionType == 2) {
                short playerId = c.getInputStream().readShort();
                String nickname = c.getInputStream().readUTF();
                Hud.ownScoreboard.setPlayerId(playerId);
                Hud.ownScoreboard.name = nickname;
                Hud.ownScoreboard.state = actionType;
            } else if(actionType == 1) {
                Hud.topRatingPlace = c.getInputStream().readInt();
                Hud.topRatingValue = c.getInputStream().readInt();
            } else if(actionType == 3) {
                short opponentId = c.getInputStream().readShort();
                String opponentName = c.getInputStream().readUTF();
                Hud.opponentScoreboard.setPlayerId(opponentId);
                Hud.opponentScoreboard.name = opponentName;
                Hud.opponentScoreboard.state = actionType;
            } else if(actionType == 4) {
                Hud.ownScoreboard.state = actionType;
                short scoreId = c.getInputStream().readShort();
                byte newHp = c.getInputStream().readByte();
                byte newMp = c.getInputStream().readByte();
                Hud.ownScoreboard.setPlayerId(scoreId);
                Hud.ownScoreboard.value = newHp;
                Hud.ownScoreboard.extra = newMp;
            } else if(actionType == 5) {
                // Combat mode turns on only when the screen is at least 300 wide; narrower screens
                // fall back to state 4. Both paths read the same fields, so the stream stays
                // aligned. For example, a width of 240 gives state 4 and leaves inCombat
                // unchanged.
                if(LoopCanvas.screenWidth >= 300) {
                    GameScreen.inCombat = true;
                    Hud.ownScoreboard.state = actionType;
                } else {
                    Hud.ownScoreboard.state = 4;
                }
                short pvpId = c.getInputStream().readShort();
                byte pvpHp = c.getInputStream().readByte();
                byte pvpMp = c.getInputStream().readByte();
                Hud.ownScoreboard.setPlayerId(pvpId);
                Hud.ownScoreboard.value = pvpHp;
                Hud.ownScoreboard.extra = pvpMp;
                Hud.ratingMarkers = c.getInputStream().readByte();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads three shorts in order: rating, rank, score. refreshStats runs after rating and rank
     * are stored but before the score is read, so it still sees the previous score.
     */
    public static void handleWorldStatus(Packet c) {
        try {
            Player.pvpRating = c.getInputStream().readShort();
            Player.pvpRank = c.getInputStream().readShort();
            Player.refreshStats();
            Player.pvpScore = c.getInputStream().readShort();
        } catch(Exception e) {}
    }

    /**
     * Branches on a response code. Codes 1 to 4 need the session definition; when it is missing
     * they send a type 9 request with empty arguments and return before reading their fields.
     * Codes 16 and 17 just return in that case. Codes 8, 9, 11, 12, 14 and 20 also need the skill
     * bar and otherwise skip their reads. Codes 5, 7, 10, 13, 15, 19 and 21 do not check the
     * definition.
     */
    public final void handlePlayerUpdate(Packet c) {
        try {
            byte responseCode = c.getInputStream().readByte();
            if(responseCode == 0) {
                // On first use, code 0 creates the definition. Later packets overwrite only label
                // and title, so all other fields keep their values.
                if(GameScreen.session.definition == null) {
                    GameScreen.session.definition = new EntityDef(c.getInputStream().readShort(), c.getInputStream().readUTF());
                } else {
                    GameScreen.session.definition.label = c.getInputStream().readShort();
                    GameScreen.session.definition.title = c.getInputStream().readUTF();
                }
            } else if(responseCode == 1) {
                if(GameScreen.session.definition == null) {
                    Network.getInstance().sendTypedData((byte) 9, "", 0, (byte) 0);
                    return;
                }
                String charName = c.getInputStream().readUTF();
                byte charMode = c.getInputStream().readByte();
                ChatItem chatEntry = TabbedMenu.findItemByName(charName);
                if(chatEntry != null) {
                    chatEntry.mode = charMode;
                    // When the name matches the session name exactly, the mode is also copied into
                    // Player.role.
                    if(chatEntry.name.compareTo(GameScreen.session.name) == 0) {
                        Player.role = charMode;
                    }
                }
            } else if(responseCode == 2) {
                if(GameScreen.session.definition == null) {
                    Network.getInstance().sendTypedData((byte) 9, "", 0, (byte) 0);
                    return;
                }
                // All fields are read into locals before any is assigned. A failure partway
                // through the reads therefore leaves the definition unchanged.
                EntityDef entityDef = GameScreen.session.definition;
                short modelId = c.getInputStream().readShort();
                String newTitle = c.getInputStream().readUTF();
                short newLevel = c.getInputStream().readShort();
                int newDefense = c.getInputStream().readInt();
                int newMagic = c.getInputStream().readInt();
                byte newAttack = c.getInputStream().readByte();
                byte newAttack2 = c.getInputStream().readByte();
                int newAgility = c.getInputStream().readInt();
                String newTooltip = c.getInputStream().readUTF();
                entityDef.modelId = modelId;
                entityDef.subtitle = newTitle;
                entityDef.level = newLevel;
                entityDef.defense = newDefense;
                entityDef.magic = newMagic;
                // The first of the two bytes goes to hp and the second goes to attack.
                entityDef.hp = newAttack;
                entityDef.attack = newAttack2;
                entityDef.agility = newAgility;
                entityDef.tooltip = TextUtil.wrapText(newTooltip);
                // The skill bar is created and shown only while dialogState is 0. Setting it to 1
                // stops later code 2 packets from reopening it, and the -1 set by code 10 does not
                // match 0 either.
                if(Player.dialogState == 0) {
                    if(GameMain.skillBar == null) {
                        GameMain.skillBar = new TabbedMenu(GameScreen.session.definition);
                    }
                    GameMain.skillBar.markTabChanged(GameMain.chatPanel);
                    Player.dialogState = 1;
                }
                // These two fields come after the tooltip in the stream. The skill bar check above
                // reads no input, so the alignment holds.
                GameScreen.session.definition.flagsB = c.getInputStream().readByte();
                GameScreen.session.definition.stackSize = c.getInputStream().readInt();
            } else if(responseCode == 3) {
                if(GameScreen.session.definition == null) {
                    Network.getInstance().sendTypedData((byte) 9, "", 0, (byte) 0);
                    return;
                }
                byte rosterCount = c.getInputStream().readByte();
                // Signed byte count; each pass reads one complete roster record through
                // readCharacterInfo.
                for(int i = 0; i < rosterCount; i++) {
                    readCharacterInfo(c);
                }
                ShopList.flashTimer = 10;
            } else if(responseCode == 4) {
                if(GameScreen.session.definition == null) {
                    Network.getInstance().sendTypedData((byte) 9, "", 0, (byte) 0);
                    return;
                }
                short maxHealth = c.getInputStream().readShort();
                short minLevel = c.getInputStream().readShort();
                // Exactly five bonus shorts follow the two leading shorts, and maxHealth is read
                // before minLevel.
                short[] statBonuses = new short[5];
                for(int i = 0; i < 5; i++) {
                    statBonuses[i] = c.getInputStream().readShort();
                }
                GameScreen.session.definition.minLevel = minLevel;
                GameScreen.session.definition.maxHealth = maxHealth;
                GameScreen.session.definition.statBonuses = statBonuses;
            } else if(responseCode == 5) {
                short mobId = c.getInputStream().readShort();
                // When no mob matches, the rest of this record is not read.
                Mob mob = Mob.findMob(mobId, (byte) 0);
                if(mob != null) {
                    short modelId2 = c.getInputStream().readShort();
                    short type2 = c.getInputStream().readShort();
                    byte weight2 = c.getInputStream().readByte();
                    // A missing definition is built with the three-argument constructor. An
                    // existing one has label, modelId and weight overwritten, with the second
                    // short going to modelId.
                    if(mob.definition == null) {
                        mob.definition = new EntityDef(modelId2, type2, weight2);
                    } else {
                        mob.definition.label = modelId2;
                        mob.definition.modelId = type2;
                        mob.definition.weight = weight2;
                    }
                    // This is a reference comparison, so only the session's own mob copies its
                    // weight into Player.role.
                    if(mob == GameScreen.session) {
                        Player.role = weight2;
                    }
                    byte lv2 = c.getInputStream().readByte();
                    mob.definition.flagsC = lv2;
                }
                // checkTimeout runs for any found mob that has a controller.
                if(mob != null && mob.controller != null) {
                    mob.controller.checkTimeout();
                }
            } else if(responseCode == 8) {
                // Reads one broadcast record into the inventory tab only when both the definition
                // and the skill bar exist; otherwise the record is left unread.
                if(GameScreen.session.definition != null && GameMain.skillBar != null) {
                    handleBroadcast(c, 0);
                    GameMain.skillBar.markTabChanged(GameMain.skillBar.inventoryTab);
                }
            } else if(responseCode == 7) {
                // Arguments are evaluated left to right, so the int is read before the string.
                ChatItem.addMessage(c.getInputStream().readInt(), (byte) 6, c.getInputStream().readUTF(), GameText.bangInviteLabel, 0, 0);
            } else if(responseCode == 9) {
                if(GameScreen.session.definition != null && GameMain.skillBar != null) {
                    // Clears the definition's equipment list, then reads a short count and passes
                    // each record to handleBroadcast with target 0.
                    GameScreen.session.definition.equipment.clear();
                    short equipCount = c.getInputStream().readShort();
                    for(int i = 0; i < equipCount; i++) {
                        handleBroadcast(c, 0);
                    }
                }
            } else if(responseCode == 11) {
                if(GameScreen.session.definition != null && GameMain.skillBar != null) {
                    short remId = c.getInputStream().readShort();
                    GameMain.skillBar.inventoryTab.removeMessages(remId);
                }
            } else if(responseCode == 10) {
                Mob offlineMob = Mob.findMob(c.getInputStream().readShort(), (byte) 0);
                if(offlineMob != null) {
                    if(offlineMob.definition != null) {
                        // The mob's definition is dropped. If the mob is the session's own and the
                        // skill bar is on screen, the bar is also released, the chat scroll limit
                        // is refreshed and dialogState resets to -1.
                        offlineMob.definition = null;
                    }
                    if(offlineMob == GameScreen.session && GameMain.screenManager == GameMain.skillBar) {
                        GameMain.chatPanel.updateMaxScroll();
                        GameMain.skillBar = null;
                        Player.dialogState = -1;
                    }
                }
            } else if(responseCode == 12) {
                if(GameScreen.session.definition != null && GameMain.skillBar != null) {
                    byte infoType = c.getInputStream().readByte();
                    if(infoType == 0) {
                        readCharacterInfo(c);
                    } else if(infoType == 1) {
                        TabbedMenu.removeItem(c.getInputStream().readUTF());
                    }
                    GameMain.skillBar.markTabChanged(GameMain.skillBar.equipmentTab);
                }
            } else if(responseCode == 13) {
                // The ruby value goes to the HUD brush. The sequence updates only the roster item
                // found by the session index.
                int ownRuby = c.getInputStream().readInt();
                HudPanel.brushE.setValue(ownRuby);
                int ownSequence = c.getInputStream().readInt();
                ChatItem selfRanking = TabbedMenu.findItem(GameScreen.session.index);
                if(selfRanking != null) {
                    selfRanking.sequence = ownSequence;
                }
            } else if(responseCode == 14) {
                if(GameScreen.session.definition != null && GameMain.skillBar != null) {
                    String newTooltip2 = c.getInputStream().readUTF();
                    GameScreen.session.definition.tooltip = newTooltip2;
                    // Text is wrapped to six less than the tab width.
                    GameMain.skillBar.skillTab.setText(newTooltip2, GameMain.skillBar.skillTab.width - 6);
                    GameMain.skillBar.markTabChanged(GameMain.skillBar.skillTab);
                }
            } else if(responseCode == 15) {
                short[] elementAffinities = new short[5];
                for(int i = 0; i < 5; i++) {
                    elementAffinities[i] = c.getInputStream().readShort();
                }
                // Only the first five slots receive values, and slots past index 4 keep theirs.
                // With fewer than five slots, the extra values are read but not used.
                for(int i = 0; i < Player.slots.length; i++) {
                    ImageLoader attr2 = Player.slots[i];
                    if(i < 5) {
                        attr2.value = elementAffinities[i];
                    }
                }
            } else if(responseCode == 16) {
                if(GameScreen.session.definition == null) {
                    return;
                }
                GameScreen.session.definition.flagsA = c.getInputStream().readByte();
                GameScreen.session.definition.defense = c.getInputStream().readInt();
            } else if(responseCode == 17) {
                if(GameScreen.session.definition == null) {
                    return;
                }
                GameScreen.session.definition.cost = c.getInputStream().readInt();
                GameScreen.session.definition.value = c.getInputStream().readInt();
            } else if(responseCode == 19) {
                updateShop(c);
            } else if(responseCode == 20) {
                if(GameScreen.session.definition != null && GameMain.skillBar != null) {
                    GameMain.skillBar.questTab.messages.clear();
                    // Records are read until the stream reports nothing available, so this list
                    // must be the last content in the packet.
                    while(c.getInputStream().available() > 0) {
                        handleBroadcast(c, 1);
                    }
                    GameMain.skillBar.markTabChanged(GameMain.skillBar.questTab);
                }
            } else if(responseCode == 21) {
                String announcementArray = c.getInputStream().readUTF();
                // The scroll limit is refreshed only when the dialog menu is the active screen.
                if(GameMain.screenManager == GameMain.dialogMenu) {
                    GameMain.chatPanel.updateMaxScroll();
                }
                GameMain.showMessage(announcementArray);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one roster record: list index, name, level, position, three shorts, an int, three
     * color shorts and a pending state. An entry that already exists is found by name and updated
     * in place. Otherwise a new item built from the list index is appended to the session
     * definition's inventory. A name equal to the session name copies the mode into Player.role.
     * When the skill bar exists, the equipment tab's scroll limit is updated.
     */
    private static void readCharacterInfo(Packet c) {
        try {
            short listIndex = c.getInputStream().readShort();
            String charName = c.getInputStream().readUTF();
            ChatItem rosterEntry = TabbedMenu.findItemByName(charName);
            boolean isNewEntry = false;
            if(rosterEntry == null) {
                // The list index is used only to build a new item; an entry found by name does not
                // receive it.
                rosterEntry = new ChatItem(listIndex);
                isNewEntry = true;
            }
            short charLv = c.getInputStream().readShort();
            byte position = c.getInputStream().readByte();
            short numDo = c.getInputStream().readShort();
            short numRuby = c.getInputStream().readShort();
            short numQ = c.getInputStream().readShort();
            int contribution = c.getInputStream().readInt();
            rosterEntry.name = charName;
            // Fields map by position: level to index, position to mode, the three following shorts
            // to sequence, offsetX and lastSeen, and the int to offsetY.
            rosterEntry.index = charLv;
            rosterEntry.mode = position;
            rosterEntry.sequence = numDo;
            rosterEntry.offsetX = numRuby;
            rosterEntry.lastSeen = numQ;
            rosterEntry.offsetY = contribution;
            new StringBuffer("name=").append(charName).append(" lv=").append(charLv).append("chucvu=").append(rosterEntry.mode).append("numdo=").append(numDo).append("numq=").append(numQ).append("numruby=").append(numRuby).append("congHien=").append(contribution);
            // The three color shorts are read left to right.
            rosterEntry.setColor(c.getInputStream().readShort(), c.getInputStream().readShort(), c.getInputStream().readShort());
            rosterEntry.pendingState = c.getInputStream().readByte();
            // The append happens only after every read has succeeded, so a failed read does not
            // add a partial entry.
            if(isNewEntry) {
                GameScreen.session.definition.inventory.add(rosterEntry);
            }
            if(charName.compareTo(GameScreen.session.name) == 0) {
                Player.role = rosterEntry.mode;
            }
            if(GameMain.skillBar == null) {
                return;
            }
            GameMain.skillBar.equipmentTab.updateScrollLimit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one message record: entry type, id, sender id, sender name, body and a long timestamp.
     * Target 0 sends it to the inventory tab and target 1 to the quest tab. Any other target reads
     * the record and adds it nowhere.
     */
    private static void handleBroadcast(Packet c, int i) {
        try {
            byte entryType = c.getInputStream().readByte();
            short floodId = c.getInputStream().readShort();
            short senderId = c.getInputStream().readShort();
            String senderName = c.getInputStream().readUTF();
            String msgBody = c.getInputStream().readUTF();
            // The stored time is relative to the last frame. For example, a timestamp of 5000 with
            // lastFrameTime 4200 passes 800.
            long timedLine = c.getInputStream().readLong() - GameMain.lastFrameTime;
            if(i == 0) {
                ChatBox inventoryTab = GameMain.skillBar.inventoryTab;
                ChatItem targetItem = TabbedMenu.findItemByName(senderName);
                String characterRank = "";
                if(targetItem != null) {
                    characterRank = ChatItem.typeName(targetItem.mode);
                }
                // The entry type selects the style byte. -1 gives 1 for the session's own messages
                // and 0 otherwise. 1 gives 3 with a second byte of 1, -2 gives 2, and -4 gives 5.
                // -3 gives 3, puts the announcement label in the sender position and moves the
                // sender name to the rank position. Other types are read but add nothing.
                if(entryType == -1) {
                    if(senderId == GameScreen.session.index) {
                        inventoryTab.onCommand(floodId, msgBody, senderName, characterRank, (byte) 1, (byte) -1, senderId, timedLine);
                    } else {
                        inventoryTab.onCommand(floodId, msgBody, senderName, characterRank, (byte) 0, (byte) -1, senderId, timedLine);
                    }
                } else if(entryType == 1) {
                    inventoryTab.onCommand(floodId, msgBody, senderName, "", (byte) 3, (byte) 1, senderId, timedLine);
                } else if(entryType == -2) {
                    inventoryTab.onCommand(floodId, msgBody, senderName, "", (byte) 2, (byte) -1, senderId, timedLine);
                } else if(entryType == -3) {
                    inventoryTab.onCommand(floodId, msgBody, GameText.bangAnnouncementLabel, senderName, (byte) 3, (byte) -1, senderId, timedLine);
                } else if(entryType == -4) {
                    inventoryTab.onCommand(floodId, msgBody, senderName, characterRank, (byte) 5, (byte) -1, senderId, timedLine);
                }
            } else if(i == 1) {
                MessageList questTab = GameMain.skillBar.questTab;
                ChatItem targetItem = TabbedMenu.findItemByName(senderName);
                String characterRank = "";
                if(targetItem != null) {
                    characterRank = ChatItem.typeName(targetItem.mode);
                }
                // Quest entries always use style 9 together with the sender's rank.
                questTab.onCommand(floodId, msgBody, senderName, characterRank, (byte) 9, (byte) -1, senderId, timedLine);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Branches on an action byte for the crafting panel. Any nonzero action first creates a panel
     * if none exists, without opening it, while action 0 always replaces the panel and opens it.
     * Action 1 copies a found kind 3 inventory item into an upgrade slot with quantity 1. Action 3
     * stores a sound name and flags and sets state 1. Action 2 shows a confirmation dialog with
     * the progress amount.
     */
    public final void handleGuildUpdate(Packet c) {
        try {
            byte guildAction = c.getInputStream().readByte();
            if(guildAction != 0 && CraftPanel.instance == null) {
                CraftPanel.instance = new CraftPanel((byte) 7);
            }
            if(guildAction == 0) {
                CraftPanel.instance = new CraftPanel((byte) 7);
                CraftPanel.instance.open(GameMain.chatPanel);
            } else if(guildAction == 1) {
                byte slotIndex = c.getInputStream().readByte();
                short inventorySlot = c.getInputStream().readShort();
                // Only kind 3 items in the player's inventory list are matched.
                Item inventoryItem = Item.findByKindAndId((byte) 3, inventorySlot, Player.inventoryList);
                if(inventoryItem != null) {
                    // Only indexes 0 and 1 are remembered in the fields, while the upgrade slot
                    // array is written at whatever index arrives.
                    if(slotIndex == 0) {
                        selectedSlotA = inventorySlot;
                    } else if(slotIndex == 1) {
                        selectedSlotB = inventorySlot;
                    }
                    // The copy is kind 3 with quantity 1 and keeps the source item's id, sub id,
                    // slot and level.
                    Item synth = new Item((byte) 3, inventoryItem.itemId, inventoryItem.subId, (short) 1, inventoryItem.slot, inventoryItem.level);
                    UpgradeMenu.slots[slotIndex] = synth;
                }
            } else if(guildAction == 3) {
                String soundName = c.getInputStream().readUTF();
                CraftPanel.instance.soundName = soundName;
                PacketHandlers.flags = c.getInputStream().readByte();
                CraftPanel.instance.state = 1;
            } else if(guildAction == 2) {
                CraftPanel.instance.progress = c.getInputStream().readShort();
                ObjectList buttons = new ObjectList();
                // The first dialog button is labelled with the progress value and carries the ruby
                // icon sprite; the second is a close button.
                Button rubyIcon = new Button(String.valueOf(CraftPanel.instance.progress), 4, this);
                rubyIcon.setSpriteWithOffsets(InterfacePanel.icon80, 1, 1, 0);
                buttons.add(rubyIcon);
                buttons.add(new Button(GameText.closeLabel, 1, 0, this));
                // For example, progress 250 yields the transfer message followed by "250 ", the
                // ruby label and a question mark.
                GameMain.showDialog(String.valueOf(GameText.enhanceTransferMessage) + CraftPanel.instance.progress + " " + GameText.rubyLabel + "?", buttons, false);
            }
        } catch(Exception e) {}
    }

    /**
     * Maintains the list of Wanderer bubbles in GameScreen. Action 0 appends a new bubble with
     * chase and guard ranges. Actions 1, 2 and 3 find the first bubble of the given kind and then
     * set wander and attack ranges, set state 1 with an owner id, or set state 3. With no match,
     * those actions change nothing.
     */
    public static void handleBuffUpdate(Packet c) {
        try {
            byte bubbleAction = c.getInputStream().readByte();
            if(bubbleAction == 0) {
                byte kind = c.getInputStream().readByte();
                int chaseRange = c.getInputStream().readInt();
                int guardRank = c.getInputStream().readInt();
                // Adding does not check for duplicate kinds, so lookups by kind reach only the
                // earliest bubble of that kind.
                Wanderer wanderer = new Wanderer(kind);
                wanderer.chaseRange = chaseRange;
                wanderer.guardRange = guardRank;
                GameScreen.bubbles.add(wanderer);
            } else if(bubbleAction == 1) {
                byte k2 = c.getInputStream().readByte();
                int wanderRange = c.getInputStream().readInt();
                int waitRank = c.getInputStream().readInt();
                for(int i = 0; i < GameScreen.bubbles.size(); i++) {
                    Wanderer wanderer = (Wanderer) GameScreen.bubbles.get(i);
                    if(wanderer.kind == k2) {
                        wanderer.wanderRange = wanderRange;
                        wanderer.attackRange = waitRank;
                        return;
                    }
                }
            } else if(bubbleAction == 2) {
                byte k3 = c.getInputStream().readByte();
                int sessionId = c.getInputStream().readInt();
                for(int i = 0; i < GameScreen.bubbles.size(); i++) {
                    Wanderer wanderer = (Wanderer) GameScreen.bubbles.get(i);
                    if(wanderer.kind == k3) {
                        wanderer.setState((byte) 1);
                        wanderer.ownerId = sessionId;
                        return;
                    }
                }
            } else if(bubbleAction == 3) {
                byte k4 = c.getInputStream().readByte();
                for(int i = 0; i < GameScreen.bubbles.size(); i++) {
                    Wanderer wanderer = (Wanderer) GameScreen.bubbles.get(i);
                    if(wanderer.kind == k4) {
                        wanderer.setState((byte) 3);
                        return;
                    }
                }
            }
        } catch(Exception e) {}
    }
}
