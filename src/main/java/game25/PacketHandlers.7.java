/*
 * Decodes incoming server packets and applies them to the client's shared state: the character,
 * skill and inventory lists, on-screen mobs, chat, notices and popup menus. Each public handler
 * reads fields from the packet's input stream in a fixed order, so every read must match the
 * server's layout field by field, and an early return leaves the rest of the packet unread. The
 * private readCharacter variants decode list entries for the two list handlers. State is shared
 * through static fields on Player, GameScreen, GameMain and panel singletons, and most handlers
 * finish by refreshing the panel they changed. Every handler wraps its whole body in a catch, so a
 * malformed packet stops decoding partway and leaves whatever was already applied in place.
 */
package game25;

/**
 * Every member shown is static, so the class serves as a holder of packet handlers and decoders
 * rather than as a panel instance.
 */
public final class PacketHandlers extends InterfacePanel {

    // Running slot index given to newly added inventory items that have no existing entry
    private static short lastCode;

    // Update modes: 5 replaces the list, 1 adds or updates one entry, 2 removes one, 3 clears it,
    // 0 and 7 show a request message
    public static void handleCharacterList(Packet packet) {
        try {
            // Taken before any change so that the menu refresh at the end fires only when the list
            // length changed, not when an existing entry is merely updated.
            int previousCount = Player.characterList.size();
            byte updateMode;
            if ((updateMode = packet.getInputStream().readByte()) == 5) {
                Player.characterList.clear();
                // The count is a signed byte, so a value above 127 arrives negative and the loop
                // adds nothing, leaving the list empty after the clear.
                byte entryCount = packet.getInputStream().readByte();
                for (int i = 0; i < entryCount; i++) {
                    short memberId = packet.getInputStream().readShort();
                    ChatItem member = new ChatItem(memberId);
                    // Java evaluates arguments left to right, so the name string, the short and
                    // the two bytes are read from the stream in exactly that order.
                    member.setDetails(packet.getInputStream().readUTF(), packet.getInputStream().readShort(), packet.getInputStream().readByte(), packet.getInputStream().readByte());
                    Player.characterList.add(member);
                }

                // Each rebuilt member whose chatId matches the index of a kind 0 entity on screen
                // takes that entity's tile position; members not on screen get no position here.
                // Every entity is checked against every member.
                for (int i = 0; i < GameScreen.entities.size(); i++) {
                    Mob mob = (Mob) GameScreen.entities.get(i);
                    for (int j = 0; j < Player.characterList.size(); j++) {
                        ChatItem chatItem;
                        if ((chatItem = (ChatItem) Player.characterList.get(j)).chatId == mob.index && mob.kind == 0) {
                            chatItem.setPosition(mob.tileX, mob.tileY, mob.tileZ);
                        }
                    }
                }
            }
            else if (updateMode == 1) {
                short memberId;
                ChatItem member;
                // Mode 1 acts as an upsert: an unknown id appends a fresh entry, and in both cases
                // the details that follow overwrite the entry's fields.
                if ((member = ChatItem.findById(memberId = packet.getInputStream().readShort(), Player.characterList)) == null) {
                    member = new ChatItem(memberId);
                    Player.characterList.add(member);
                }

                member.setDetails(packet.getInputStream().readUTF(), packet.getInputStream().readShort(), packet.getInputStream().readByte(), packet.getInputStream().readByte());
                for (int i = 0; i < GameScreen.entities.size(); i++) {
                    Mob mob = (Mob) GameScreen.entities.get(i);
                    if (memberId == mob.index && mob.kind == 0) {
                        member.setPosition(mob.tileX, mob.tileY, mob.tileZ);
                    }
                }
            }
            else if (updateMode == 2) {
                ChatItem removed;
                // The id is always consumed; an id not in the list is ignored.
                if ((removed = ChatItem.findById(packet.getInputStream().readShort(), Player.characterList)) != null) {
                    Player.characterList.remove(removed);
                }
            }
            else if (updateMode == 3) {
                Player.characterList.clear();
            }
            else if (updateMode == 0) ChatItem.addMessage(packet.getInputStream().readShort(), (byte) 1, packet.getInputStream().readUTF(), GameText.inviteGroupTitle, 0, 0);
            else if (updateMode == 7) ChatItem.addMessage(packet.getInputStream().readShort(), (byte) 5, packet.getInputStream().readUTF(), GameText.wantPartyMessage, 0, 0);

            // Example: with 3 members, mode 1 for a new id makes 4 and refreshes the main menu;
            // mode 1 for a known id keeps 3 and skips it, as does mode 3 on an already empty list.
            // The refresh also requires the main menu to be the current screen.
            if (Player.characterList.size() == previousCount || GameMain.screenManager != MainMenuPanel.getInstance()) {
                return;
            }

            MainMenuPanel.getInstance().refresh();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleChatEdit(Packet packet) {
        try {
            Mob mob;
            // When no mob matches the id and flag, the handler returns before reading the speech
            // text.
            if ((mob = Mob.findMob((int) packet.getInputStream().readShort(), packet.getInputStream().readByte())) == null) {
                return;
            }
            String speech = TextUtil.normalizeText(packet.getInputStream().readUTF());
            // The speech is stored on any kind of mob, but only kind 0 also goes to the chat log,
            // prefixed with the mob's name.
            mob.lastSpeech = speech;
            if (mob.kind != 0) {
                return;
            }
            GameMain.gameMap.addChatMessage(GameText.messageToLabel, "", new StringBuffer(String.valueOf(mob.name)).append(": ").append(speech).toString(), (byte) 1, false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleChatMessage(Packet packet) {
        try {
            String chatType = packet.getInputStream().readUTF();
            String chatTxt;
            // Text that normalizes to null, or to only whitespace, is dropped before any chat
            // call.
            if ((chatTxt = TextUtil.normalizeText(packet.getInputStream().readUTF())) == null || chatTxt.trim().length() == 0) {
                return;
            }
            // compareTo returning 0 means an exact string match. The message channel gets the
            // notification label plus ": " as its prefix, while the other known channels get no
            // prefix.
            if (chatType.compareTo(GameText.messageToLabel) == 0) {
                GameMain.gameMap.addChatMessage(chatType, new StringBuffer(String.valueOf(GameText.notificationLabel)).append(": ").toString(), chatTxt, (byte) 1, false);
            } else if (chatType.compareTo(GameText.eventLabel) == 0) {
                GameMain.gameMap.addChatMessage(chatType, "", chatTxt, (byte) 1, false);
            } else if (chatType.compareTo(GameText.fontWordLabel) == 0) {
                GameMain.gameMap.addChatMessage(chatType, "", chatTxt, (byte) 1, false);
            } else if (chatType.compareTo(GameText.announcementLabel) == 0) {
                GameMain.gameMap.addChatMessage(chatType, "", chatTxt, (byte) 1, false);
            } else if (chatType.compareTo(GameText.guildLeaderLabel) == 0) {
                GameMain.gameMap.addChatMessage(chatType, "", chatTxt, (byte) 1, false);
            } else if (chatType.compareTo(GameText.guildLabel) == 0) {
                // Guild and group channels pass 0 as the byte argument where the other known
                // channels pass 1.
                GameMain.gameMap.addChatMessage(chatType, "", chatTxt, (byte) 0, false);
            } else if (chatType.compareTo(GameText.groupLabel) == 0) {
                GameMain.gameMap.addChatMessage(chatType, "", chatTxt, (byte) 0, false);
            } else {
                // Any unrecognized channel name is routed through the simple call, with the
                // channel name itself plus ": " as the prefix.
                GameMain.gameMap.addChatMessageSimple(chatType, new StringBuffer(String.valueOf(chatType)).append(": ").toString(), chatTxt);
            }
        }
        catch (Exception e) {
        }
    }

    public static void handleCharacterEquip(Packet packet) {
        try {
            short charId = packet.getInputStream().readShort();
            byte flag = packet.getInputStream().readByte();
            Mob pChar;
            // If the character isn't found, nothing past the id and flag is read.
            if ((pChar = Mob.findMob((int) charId, flag)) != null) {
                String charName = pChar.name;
                pChar.setPosX(packet.getInputStream().readShort());
                pChar.setPosY(packet.getInputStream().readShort());
                // The slot count is a signed byte; a negative value makes the array allocation
                // throw, which ends up in the outer catch with nothing applied.
                short[] charWearing = new short[packet.getInputStream().readByte()];
                byte wearCount = (byte) charWearing.length;
                for (int i = 0; i < wearCount; i++) {
                    charWearing[i] = -1;
                }

                for (int i = 0; i < wearCount; i++) {
                    // Each slot starts with a flag byte. For the session's own character, a flag
                    // of 1 means an item definition is decoded and stored in the dialog under the
                    // slot index as a string key, followed in every case by the slot's short
                    // value.
                    if (packet.getInputStream().readByte() == 1 && pChar == GameScreen.session) {
                        Item def = readItemWearable(packet);
                        GameScreen.session.dialogStack.addItemSlot(String.valueOf(i), def);
                        // An item with display mode 1 copies its level into the session's fogW.
                        if (def.displayMode == 1) {
                            GameScreen.session.fogW = def.level;
                        }
                    }

                    charWearing[i] = packet.getInputStream().readShort();
                }

                // The flag used to find the mob also chooses which wearing set is replaced.
                if (flag == 1) {
                    pChar.setWearingAlt(charWearing);
                } else {
                    pChar.setWearing(charWearing);
                }

                // Only for the player's own character: any open dialog panels get onClose, the
                // item picker is flagged for refresh, and every hotkey slot is refreshed.
                if (pChar == GameScreen.session) {
                    if (GameMain.screenManager == GameMain.dialogMenu) {
                        for (int i = 0; i < GameMain.dialogMenu.items.size(); i++) {
                            ((HudPanel) GameMain.dialogMenu.items.get(i)).onClose();
                        }
                    }

                    ItemPicker.pendingRefresh = true;
                    HotkeySlot.refreshAll(false);
                }

                // These four trailing shorts are optional. Each read that throws, for example at
                // the end of a shorter packet, falls back to -1, so the slots are still set.
                short slot1;
                try {
                    slot1 = packet.getInputStream().readShort();
                } catch (Exception ex) {
                    slot1 = -1;
                }

                pChar.setSlot1(slot1);
                short slot2;
                try {
                    slot2 = packet.getInputStream().readShort();
                } catch (Exception ex) {
                    slot2 = -1;
                }

                pChar.setSlot2(slot2);
                short slot3;
                try {
                    slot3 = packet.getInputStream().readShort();
                } catch (Exception ex) {
                    slot3 = -1;
                }

                pChar.setSlot3(slot3);
                short slot4;
                try {
                    slot4 = packet.getInputStream().readShort();
                } catch (Exception ex) {
                    slot4 = -1;
                }

                pChar.setSlot4(slot4);
                new StringBuffer("charWearing name = ").append(pChar.name).append(" bay : ").append(slot1).append(" ").append(slot2).append(" ").append(slot3).append(" ").append(slot4);
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * An identifier byte and a short length are followed by that many raw bytes, read one at a
     * time. A length of zero or less stores null for the identifier.
     */
    public static void handleRawData(Packet packet) {
        try {
            byte identifier = packet.getInputStream().readByte();
            short binLen = packet.getInputStream().readShort();
            byte[] binData = null;
            if (binLen > 0) {
                binData = new byte[binLen];
                for (int i = 0; i < binData.length; i++) {
                    binData[i] = packet.getInputStream().readByte();
                }
            }

            Logger.storeBytes(identifier, binData);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void handleItemUpdate(Packet packet) {
        try {
            byte updateCode;
            // Codes 0 and 1 carry a full inventory item: 0 opens it in a new trade dialog, and 1
            // inserts or replaces it in the inventory. Codes 2 and 3 carry only an item id.
            if ((updateCode = packet.getInputStream().readByte()) == 0 || updateCode == 1) {
                InventoryItem itemDef;
                // A null decode aborts the whole update, so codes 2 and 3 below are never reached
                // from this path.
                if ((itemDef = readInventoryItem(packet)) == null) return;
                if (updateCode == 0) {
                    Dialog tradeDialog = new Dialog();
                    tradeDialog.openTrade(itemDef);
                    GameMain.setActiveDialog(tradeDialog);
                }
                else if (updateCode == 1) {
                    Item existing;
                    // A known item keeps its old slot and replaces the old entry at the same list
                    // position. A new item takes lastCode as its slot. Example: with lastCode 4,
                    // the new item gets slot 4 and lastCode becomes 5. Being a short, the counter
                    // wraps to -32768 after 32767.
                    if ((existing = InventoryItem.findById(itemDef.itemId)) != null) {
                        itemDef.slot = existing.slot;
                        Player.inventory.set(itemDef, Player.inventory.indexOf(existing));
                    }
                    else {
                        itemDef.slot = lastCode;
                        ++lastCode;
                        Player.inventory.add(itemDef);
                    }

                    // The sorted list replaces the inventory, so any list index taken before this
                    // line no longer applies.
                    Player.inventory = Item.sortItems(Player.inventory);
                }

                if (updateCode == 1) {
                    if (itemDef.type == 1) {
                        // A type 1 item with count 1 goes into the first empty column of the
                        // active row only; if every column there is occupied, it is not placed.
                        if (itemDef.count == 1) {
                            boolean placed = false;
                            for (int col = 0; col < Player.slotGrid[0].length && !placed; col++) {
                                if (Player.slotGrid[Player.activeRow][col].npc == null) {
                                    EffectData effect = new EffectData(itemDef.itemId, (short) -1);
                                    effect.slot = itemDef.slot;
                                    effect.spriteId = itemDef.spriteId;
                                    effect.typeTwo = itemDef.type == 2;
                                    Player.assignEffect(col, effect, null);
                                    placed = true;
                                }
                            }
                        }
                        else if (itemDef.count > 1) {
                            // A count above 1 shows the level-up overlay above the player's head,
                            // with the item's sprite if it loaded and with no sprite otherwise.
                            SpriteFrame frame = InventoryItem.loadSprite(itemDef.spriteId);
                            SpriteSheet sprite = null;
                            if (frame != null && frame.image != null) {
                                sprite = new SpriteSheet(frame.image, GameImage.scaledWidth(frame.image.source), GameImage.scaledHeight(frame.image.source));
                            }

                            GameScreen.addOverlayWith(GameText.levelUpSuffix, GameScreen.session.posX, GameScreen.session.posY - GameScreen.session.height, (byte) 2, sprite, 0);
                        }
                    }

                    Player.refreshPanels();
                }

                // This block runs for both codes 0 and 1. When already set, the flag is cleared
                // and then set again only if some item with count -1 is either not type 3 or finds
                // readyCount still below maxReady. When clear, the flag is set only if the new
                // item's count is -1.
                if (Player.needsRefresh) {
                    Player.needsRefresh = false;
                    for (int idx = 0; idx < Player.inventory.size(); idx++) {
                        InventoryItem invItem;
                        if ((invItem = (InventoryItem) Player.inventory.get(idx)).count == -1) {
                            if (invItem.type != 3 || PanelCount.readyCount < Player.maxReady) {
                                Player.needsRefresh = true;
                                break;
                            }
                        }
                    }
                }
                else if (itemDef.count == -1) Player.needsRefresh = true;
            }

            InventoryItem found;
            // The weight short is read only when the id is found, so for an unknown id it stays in
            // the stream.
            if (updateCode == 2 && (found = InventoryItem.findById(packet.getInputStream().readShort())) != null) {
                found.weight8 = packet.getInputStream().readShort();
            }

            if (updateCode == 3) {
                short targetItemId = packet.getInputStream().readShort();
                InventoryItem itemToRemove = InventoryItem.findById(targetItemId);
                // Every row and column of the slot grid is scanned, and any slot whose npc id
                // matches the removed id is emptied before the item leaves the inventory.
                for (int row = 0; row < Player.slotGrid.length; row++) {
                    for (int col = 0; col < Player.slotGrid[row].length; col++) {
                        TargetSlot slot;
                        if ((slot = Player.slotGrid[row][col]).npc != null &&
                                slot.npc.id == targetItemId) {
                            slot.npc = null;
                        }
                    }
                }
                Player.inventory.remove(itemToRemove);
                Player.refreshPanels();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void handleEntityList(Packet packet) {
        try {
            byte listType = packet.getInputStream().readByte();
            // Type 0 shows a friend invite, type 1 removes one entry from the skill list, type 2
            // replaces that list, and type 3 appends a single entry.
            if (listType == 0) {
                ChatItem.addMessage(packet.getInputStream().readShort(), (byte) 0, packet.getInputStream().readUTF(), GameText.friendInviteTitle, 0, 0);
            }
            else if (listType == 1) {
                // This id is an int, and only the first matching entry is removed before the
                // handler returns.
                int targetUserId = packet.getInputStream().readInt();
                for (int i = 0; i < Player.skillList.size(); i++) {
                    ChatItem itemForRemoval;
                    if ((itemForRemoval = (ChatItem) Player.skillList.get(i)).chatId == targetUserId) {
                        Player.skillList.remove(itemForRemoval);
                        return;
                    }
                }
            }
            else if (listType == 2) {
                ObjectList characterList = new ObjectList();
                byte characterCount = packet.getInputStream().readByte();
                for (int i = 0; i < characterCount; i++) {
                    ChatItem item;
                    // readCharacter returns null only when its first read fails. An entry cut off
                    // later in the packet is still added, partly filled.
                    if ((item = readCharacter(packet)) != null) {
                        characterList.add(item);
                    }
                }

                Player.skillList = characterList;
                SkillPanel.loaded = true;
                SkillPanel.getInstance().items = Player.skillList;
                SkillPanel.getInstance().refresh();
                // spamWarned suppresses attaching the panel once and is then cleared, so the next
                // full list attaches it again.
                if (!SpamFilterScreen.spamWarned) {
                    SkillPanel.getInstance().attachToPanel(GameMain.chatPanel);
                }
                SpamFilterScreen.spamWarned = false;
            }
            else if (listType == 3) {
                ChatItem character;
                if ((character = readCharacter(packet)) != null) {
                    Player.skillList.add(character);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void handleEntityListPacket(Packet packet) {
        try {
            byte listType = packet.getInputStream().readByte();
            String listTitle = packet.getInputStream().readUTF();
            // The title and layout byte precede the entries and are read whatever the list type.
            byte layoutType = packet.getInputStream().readByte();
            ObjectList entityList = new ObjectList();
            byte entryCount = packet.getInputStream().readByte();
            for (int i = 0; i < entryCount; i++) {
                ChatItem entry;
                // The list type chooses the entry decoder: types SlotPanel reports as special use
                // the brief form with a short id, type 9 the detailed form, and all others the
                // full form.
                if (SlotPanel.isSpecialType(listType)) {
                    entry = readCharacterBrief(packet);
                }
                else if (listType == 9) {
                    entry = readCharacterDetailed(packet);
                }
                else {
                    entry = readCharacter(packet);
                }

                if (entry != null) {
                    entityList.add(entry);
                }
            }

            // Type 2 opens an item menu, type 9 a page menu, and every other type a slot panel.
            // The dialog and panel are stored in their static instance fields before attaching,
            // with animation turned off.
            if (listType == 2) {
                ItemMenuDialog.instance = new ItemMenuDialog(listType, entityList, listTitle);
                ItemMenuDialog.instance.attachToPanel(GameMain.chatPanel);
                ItemMenuDialog.instance.animating = false;
            }
            else if (listType == 9) {
                new PageMenu(entityList).attachToPanel(GameMain.chatPanel);
            }
            else {
                SlotPanel.instance = new SlotPanel(listType, entityList, listTitle, layoutType);
                SlotPanel.instance.attachToPanel(GameMain.chatPanel);
                SlotPanel.instance.animating = false;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static ChatItem readCharacter(Packet packet) {
        ChatItem item = null;
        try {
            int chatId = packet.getInputStream().readInt();
            item = new ChatItem(chatId);
            item.name = packet.getInputStream().readUTF();
            // An entry carrying the session's own name is marked ignored.
            if (item.name.compareTo(GameScreen.session.name) == 0) {
                item.ignored = true;
            }
            // The fields after the name follow a fixed order: index, three colour shorts, a
            // pending state byte, text, then priority.
            item.index = packet.getInputStream().readShort();
            item.colorRed = packet.getInputStream().readShort();
            item.colorGreen = packet.getInputStream().readShort();
            item.colorBlue = packet.getInputStream().readShort();
            item.pendingState = packet.getInputStream().readByte();
            item.text = packet.getInputStream().readUTF();
            item.priority = packet.getInputStream().readShort();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return item;
    }

    private static ChatItem readCharacterDetailed(Packet packet) {
        ChatItem item = null;
        try {
            int chatId = packet.getInputStream().readInt();
            item = new ChatItem(chatId);
            item.name = packet.getInputStream().readUTF();
            if (item.name.compareTo(GameScreen.session.name) == 0) {
                item.ignored = true;
            }
            // The six shorts in stream order become posX, posY, gearA, gearB, gearC and gearD on a
            // fresh Mob that is not tied to any on-screen entity, followed by two ints for timeA
            // and timeB.
            short s1 = packet.getInputStream().readShort();
            short s2 = packet.getInputStream().readShort();
            short s3 = packet.getInputStream().readShort();
            short s4 = packet.getInputStream().readShort();
            short s5 = packet.getInputStream().readShort();
            short s6 = packet.getInputStream().readShort();
            short s7 = s5;
            short s8 = s4;
            short s9 = s3;
            short s10 = s2;
            short s11 = s1;
            ChatItem rec = item;
            item.owner = new Mob();
            rec.owner.setPosX(s11);
            rec.owner.setPosY(s10);
            rec.owner.gearA = s9;
            rec.owner.gearB = s8;
            rec.owner.gearC = s7;
            rec.owner.gearD = s6;
            item.owner.timeA = packet.getInputStream().readInt();
            item.owner.timeB = packet.getInputStream().readInt();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return item;
    }

    private static ChatItem readCharacterBrief(Packet packet) {
        ChatItem item = null;
        try {
            // Unlike the other two decoders, this form reads a short id and normalizes the name.
            short chatId = packet.getInputStream().readShort();
            item = new ChatItem(chatId);
            item.name = TextUtil.normalizeText(packet.getInputStream().readUTF());
            item.text = packet.getInputStream().readUTF();
            item.iconId = packet.getInputStream().readShort();
            item.priority = packet.getInputStream().readShort();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return item;
    }

    public static void handleMenuOpen(Packet packet) {
        try {
            byte hostileFlag = packet.getInputStream().readByte();
            String notice = TextUtil.normalizeText(packet.getInputStream().readUTF());
            byte fontId = packet.getInputStream().readByte();
            ChatBubble notice2 = new ChatBubble(notice, hostileFlag);
            Fonts font = null;
            // Flag 0 picks the font by style and flag 1 by colour. Any other value leaves the font
            // null, and the flag is also passed into the bubble itself.
            if (hostileFlag == 0) {
                font = InterfacePanel.fontByStyle(fontId);
            }
            if (hostileFlag == 1) {
                font = InterfacePanel.fontByColor(fontId);
            }

            notice2.setFont(font);
            // The trailing index short is optional; if the read fails, the bubble keeps whatever
            // index it was constructed with.
            try {
                notice2.index = packet.getInputStream().readShort();
            }
            catch (Exception ex) {
            }

            BattleScreen.addNotice(notice2);
        }
        catch (Exception ex3) {
        }
    }

    /**
     * Each data table version sent by the server is compared with the locally stored one. On a
     * mismatch, the server is asked for that table through sendMode with a table-specific code; on
     * a match, the cached copy is loaded from the Logger store.
     */
    public static void handleDataVersions(Packet packet) {
        try {
            short monVersion = packet.getInputStream().readShort();
            short potionVersion = packet.getInputStream().readShort();
            // The monster and potion tables are checked only outside low-graphics mode. In that
            // mode both versions are still consumed, and GameScreen2 is marked ready instead.
            if (!GameMain.lowGraphic) {
                if (monVersion != PacketSender3.lastPosX) {
                    PacketSender3.getInstance().sendMode((byte) 15);
                } else {
                    ItemDefinition2.loadDefinitions(Logger.loadData("dataMon"), false);
                }
                if (potionVersion != PacketSender3.lastPosY) {
                    PacketSender3.getInstance().sendMode((byte) 28);
                } else {
                    ItemDefinition.loadDefinitions(Logger.loadData("dataPotion"), false, (byte) 4);
                }
            }
            else {
                GameScreen2.ready = true;
            }

            if (packet.getInputStream().readShort() != PacketSender3.lastAttributes) {
                PacketSender3.getInstance().sendMode((byte) 2);
            } else {
                Item.load(Logger.loadData("dataAttri"), false);
            }

            // This version is read and discarded only to keep the stream aligned with the fields
            // that follow.
            packet.getInputStream().readShort();
            if (packet.getInputStream().readShort() != PacketSender3.lastMapId) {
                PacketSender3.getInstance().sendMode((byte) 6);
            } else {
                TileMap.loadNameTable(Logger.loadData("dataNameMap"), false);
            }

            if (packet.getInputStream().readShort() != PacketSender3.lastItemId) {
                PacketSender3.getInstance().sendMode((byte) 7);
            } else {
                LocationEntry.loadStrings(Logger.loadData("dataNamePotionquest"), false);
            }

            packet.getInputStream().readShort();
            short imageVersion = packet.getInputStream().readShort();
            // A changed image version clears the text cache unless the stored value is -1, then
            // saves the new version. No table request is sent for it.
            if (imageVersion != PacketSender3.lastGold) {
                if (PacketSender3.lastGold != -1) {
                    TextUtil.clearCache();
                }

                PacketSender3.lastGold = imageVersion;
                Logger.saveImageVersion(imageVersion, "VerdataImageSave");
            }

            if (packet.getInputStream().readShort() != PacketSender3.lastTimer) {
                PacketSender3.getInstance().sendMode((byte) 12);
            } else {
                LevelData.load(Logger.loadData("dataUpgradeSave"), false);
            }

            if (packet.getInputStream().readShort() != PacketSender3.lastRank) {
                PacketSender3.getInstance().sendMode((byte) 29);
            } else {
                ItemDefinition.loadDefinitions(Logger.loadData("dataPotionClan"), false, (byte) 8);
            }


            // Background readiness is set after all version checks, even when some tables were
            // only requested and have not arrived yet.
            Background.ready = true;

            GameMain.closeAllDialogs();
            // The trade screen is re-laid out using its two reference widths, while the map screen
            // goes on to the first-login flow.
            if (GameMain.screenManager == GameMain.tradeScreen) {
                Background.layout(false, (byte) 0, GameMain.tradeScreen.leftRef.getWidth(), GameMain.tradeScreen.rightRef.getWidth());
            }
            else if (GameMain.screenManager == GameMain.mapScreen) {
                LoginScreen.loadFirstLogin(true);
            }
        }
        catch (Exception ex32) {
            ex32.printStackTrace();
        }
    }

    public static void handleMenuItems(Packet packet) {
        try {
            byte menuType = packet.getInputStream().readByte();
            short menuSub = -1;
            // Only menu type 21 carries the extra short; every other type passes -1.
            if (menuType == 21) {
                menuSub = packet.getInputStream().readShort();
            }

            boolean blockPlayers = GameScreen.blockPlayers;
            String menuTitle = packet.getInputStream().readUTF();
            String menuBody = packet.getInputStream().readUTF();
            byte childCount = packet.getInputStream().readByte();
            Projectile[] children = new Projectile[childCount];
            // Each child carries a level, text, sprite, an RGB int and a font id. The child's
            // position in the packet becomes its id, and the RGB value goes into extra.
            for (int i = 0; i < childCount; i++) {
                byte childLevel = packet.getInputStream().readByte();
                String childText = packet.getInputStream().readUTF();
                short childSprite = packet.getInputStream().readShort();
                int childRgb = packet.getInputStream().readInt();
                byte childFont = packet.getInputStream().readByte();
                children[i] = new Projectile((short) i, childLevel, childText, 0, 0, childSprite, childFont);
                children[i].extra = childRgb;
            }

            PopupWindow window = new PopupWindow();
            // Types 23 and 24 show a gift box at the player's position holding the children and
            // differ only in the sprite number. The window built above goes unused for them.
            if (menuType == 23) {
                Projectile chest;
                (chest = new Projectile((short) -1, (byte) 4, GameText.giftBoxLabel, GameScreen.session.posX, GameScreen.session.posY, (short) 325, (byte) 4)).children = children;
                GameScreen.showProjectile(chest);
                return;
            }

            if (menuType == 24) {
                Projectile chest;
                (chest = new Projectile((short) -1, (byte) 4, GameText.giftBoxLabel, GameScreen.session.posX, GameScreen.session.posY, (short) 326, (byte) 4)).children = children;
                GameScreen.showProjectile(chest);
                return;
            }

            // Type 22 becomes the popup dialog directly and is not shown through setActiveDialog.
            if (menuType == 22) {
                window.setupList(menuType, menuTitle, menuBody, children, menuSub, GameScreen.session);
                GameMain.popupDialog = window;
                return;
            }

            // All other types first decrement the auto-chest use count; the window is shown only
            // when auto chest is off.
            AutoChestController.decrementUseCount();
            if (!AutoChestController.autoChestOn) {
                window.setup(menuType, menuTitle, menuBody, children, menuSub);
                GameMain.setActiveDialog(window);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
