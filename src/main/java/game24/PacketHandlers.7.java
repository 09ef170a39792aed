/*
 * Decodes incoming server packets and applies them to client state: social lists, chat, character
 * appearance, inventory, version-checked data tables and chest choice dialogs. Each public handler
 * reads its fields from the packet's input stream in a fixed order, updates static state on
 * Player, GameScene, Game and the screen classes, and then opens or refreshes the screen that
 * shows that state. The private read helpers decode one list record each and are shared by the
 * social and NPC list handlers. Each handler catches its own exceptions, so a short or malformed
 * packet stops that handler and leaves whatever it had already applied in place.
 */
package game24;

public final class PacketHandlers extends InterfaceDrawer {
    // Next slot index handed out to newly added inventory items
    private static short lastSelection;

    /**
     * The first byte selects the operation on Player.deadList: 5 replaces the whole list, 1 adds
     * or updates one entry, 2 removes one, 3 clears it, and 0 and 7 go through
     * SocialEntry.addOrUpdate with the invite and join-party labels. Java evaluates call arguments
     * left to right, so setDetails always consumes a UTF string, a short and two bytes in that
     * order.
     */
    public static void handleBuddyList(StreamBuffer packet) {
        try {
            // The size is taken before any change so the check at the end can tell whether the
            // list grew or shrank.
            int oldSize = Player.deadList.size();
            byte type = packet.getInput().readByte();
            if (type == 5) {
                Player.deadList.clear();
                // The count is a signed byte, so a value of 0 or less reads no entries and leaves
                // the list empty.
                byte count = packet.getInput().readByte();
                for (int i = 0; i < count; i++) {
                    short key = packet.getInput().readShort();
                    SocialEntry entry = new SocialEntry(key);
                    entry.setDetails(packet.getInput().readUTF(), packet.getInput().readShort(), packet.getInput().readByte(),
                            packet.getInput().readByte());
                    Player.deadList.add(entry);
                }
                // Entries are given the world position of any scene entity of kind 0 whose
                // speciesId equals the entry key. With three entities and four entries this makes
                // twelve comparisons.
                for (int i = 0; i < GameScene.entities.size(); i++) {
                    Character ch = (Character) GameScene.entities.get(i);
                    for (int j = 0; j < Player.deadList.size(); j++) {
                        SocialEntry entry = (SocialEntry) Player.deadList.get(j);
                        if (entry.key == ch.speciesId && ch.kind == 0) {
                            entry.setPosition(ch.worldX, ch.worldY, ch.worldZ);
                        }
                    }
                }
            } else if (type == 1) {
                short key = packet.getInput().readShort();
                // A key that is already present is updated in place, so repeated type-1 packets do
                // not create duplicates.
                SocialEntry entry = SocialEntry.findByKey(key, Player.deadList);
                if (entry == null) {
                    entry = new SocialEntry(key);
                    Player.deadList.add(entry);
                }
                entry.setDetails(packet.getInput().readUTF(), packet.getInput().readShort(), packet.getInput().readByte(),
                        packet.getInput().readByte());
                for (int i = 0; i < GameScene.entities.size(); i++) {
                    Character ec = (Character) GameScene.entities.get(i);
                    if (key == ec.speciesId && ec.kind == 0) {
                        entry.setPosition(ec.worldX, ec.worldY, ec.worldZ);
                    }
                }
            } else if (type == 2) {
                SocialEntry entry = SocialEntry.findByKey(packet.getInput().readShort(), Player.deadList);
                if (entry != null) {
                    Player.deadList.remove(entry);
                }
            } else if (type == 3) {
                Player.deadList.clear();
            } else if (type == 0) {
                SocialEntry.addOrUpdate(packet.getInput().readShort(), (byte) 1, packet.getInput().readUTF(), GameTexts.inviteGroupLabel, 0, 0);
            } else if (type == 7) {
                SocialEntry.addOrUpdate(packet.getInput().readShort(), (byte) 5, packet.getInput().readUTF(), GameTexts.wantsToJoinPartyMessage, 0, 0);
            }
            // The selection is clamped only when the list size changed and the shop panel is the
            // current screen. An update that keeps the size, or a list change while another screen
            // is open, returns early.
            if (Player.deadList.size() == oldSize || Game.currentScreen != ShopPanel2.getInstance()) {
                return;
            }
            ShopPanel2.getInstance().clampSelection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When no character matches the id and kind, the handler returns before reading the text, so
     * the rest of the packet is left unread.
     */
    public static void handleChatLine(StreamBuffer buffer) {
        try {
            Character ch = Character.findByIdAndKind((int) buffer.getInput().readShort(), buffer.getInput().readByte());
            if (ch == null) {
                return;
            }

            String msg = DeviceInfo.sanitize(buffer.getInput().readUTF());
            ch.chatText = msg;
            // Every matched character gets the speech text, but only kind 0 characters also add a
            // "name: text" line to the chat box.
            if (ch.kind != 0) {
                return;
            }

            Game.chatBox.addMessage(GameTexts.incomingMessagesLabel, "", new StringBuffer(String.valueOf(ch.name)).append(": ").append(msg).toString(), (byte) 1, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The header string picks the chat channel. Incoming messages get a notification prefix, the
     * event, deputy, notice and guild-master headers use type 1 with no prefix, guild and party
     * use type 0, and any other header becomes its own "header: " prefix through the
     * three-argument addMessage.
     */
    public static void handleChatMessage(StreamBuffer packet) {
        try {
            String header = packet.getInput().readUTF();
            String text = DeviceInfo.sanitize(packet.getInput().readUTF());
            // Empty or whitespace-only text after sanitizing is dropped before any chat line is
            // added.
            if (text == null || text.trim().length() == 0) {
                return;
            }

            if (header.compareTo(GameTexts.incomingMessagesLabel) == 0) {
                Game.chatBox.addMessage(header, new StringBuffer(String.valueOf(GameTexts.notificationLabel)).append(": ").toString(), text, (byte) 1, false);
            } else if (header.compareTo(GameTexts.eventLabel) == 0) {
                Game.chatBox.addMessage(header, "", text, (byte) 1, false);
            } else if (header.compareTo(GameTexts.deputyBoardLabel) == 0) {
                Game.chatBox.addMessage(header, "", text, (byte) 1, false);
            } else if (header.compareTo(GameTexts.noticeLabel) == 0) {
                Game.chatBox.addMessage(header, "", text, (byte) 1, false);
            } else if (header.compareTo(GameTexts.guildMasterLabel) == 0) {
                Game.chatBox.addMessage(header, "", text, (byte) 1, false);
            } else if (header.compareTo(GameTexts.guildLabel) == 0) {
                Game.chatBox.addMessage(header, "", text, (byte) 0, false);
            } else if (header.compareTo(GameTexts.partyLabel) == 0) {
                Game.chatBox.addMessage(header, "", text, (byte) 0, false);
            } else {
                Game.chatBox.addMessage(header, new StringBuffer(String.valueOf(header)).append(": ").toString(), text);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the head and body ids, a count of layer ids, and then four optional trailing shorts
     * for headgear, boots, cape and shield. A character that is not found ends the handler before
     * those reads.
     */
    public static void handleCharUpdate(StreamBuffer input0) {
        try {
            short id = input0.getInput().readShort();
            byte kind = input0.getInput().readByte();
            Character c = Character.findByIdAndKind((int) id, kind);
            if (c == null) {
                return;
            }
            String name = c.name;
            c.setHeadId(input0.getInput().readShort());
            c.setBodyId(input0.getInput().readShort());
            byte n = input0.getInput().readByte();
            short[] layerIds = new short[n];
            // Every layer starts at -1, so a slot the loop never fills keeps that value.
            for (int i = 0; i < n; ++i) {
                layerIds[i] = -1;
            }
            int i = 0;
            while (i < n) {
                // The flag byte is always consumed because it is the left operand of &&. An
                // equipment record follows it only when the flag is 1 and the character is the
                // session player.
                if (input0.getInput().readByte() == 1 && c == GameScene.session) {
                    Item it = readEquipmentEntry(input0);
                    // Equipment is keyed by the decimal string of its layer index. When several
                    // items have equipped == 1, the last one read sets equippedLevel.
                    GameScene.session.equipmentMap.add(String.valueOf(i), it);
                    if (it.equipped == 1) {
                        GameScene.session.equippedLevel = it.level;
                    }
                }
                layerIds[i] = input0.getInput().readShort();
                ++i;
            }
            // Kind 1 stores the ids as weapon layers, and every other kind stores them as armor
            // layers.
            if (kind == 1) {
                c.setWeaponLayers(layerIds);
            } else {
                c.setArmorLayers(layerIds);
            }
            // For the session player, any open inventory info panels are cancelled and menus and
            // hotkeys are flagged to refresh, so they rebuild from the new equipment.
            if (c == GameScene.session) {
                if (Game.currentScreen == Game.inventoryScreen) {
                    for (i = 0; i < Game.inventoryScreen.items.size(); ++i) {
                        ((InfoPanel) Game.inventoryScreen.items.get(i)).onCancel();
                    }
                }
                MenuScreen2.refreshPending = true;
                HotkeyGroup.refreshAll(false);
            }
            short headgear = -1;
            short boots = -1;
            short cape = -1;
            short shield = -1;
            // Each trailing read has its own try, so a packet that ends early still applies the
            // parts it has. If it ends after boots, for example, cape and shield are both set to
            // -1.
            try {
                headgear = input0.getInput().readShort();
            } catch (Exception e) {
                headgear = -1;
            }
            c.setHeadgear(headgear);
            try {
                boots = input0.getInput().readShort();
            } catch (Exception e) {
                boots = -1;
            }
            c.setBoots(boots);
            try {
                cape = input0.getInput().readShort();
            } catch (Exception e) {
                cape = -1;
            }
            c.setCape(cape);
            try {
                shield = input0.getInput().readShort();
            } catch (Exception e) {
                shield = -1;
            }
            c.setShield(shield);
            StringBuffer wearingLog = new StringBuffer("charWearing");
            wearingLog.append(" name = ").append(c.name).append(" bay : ").append(headgear)
                    .append(" ").append(boots).append(" ").append(cape).append(" ").append(shield);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a category byte and a signed short length, then that many raw bytes. A length of 0 or
     * less leaves the array null, and storeBlob receives null for that category.
     */
    public static void handleByteData(StreamBuffer input0) {
        try {
            byte category = input0.getInput().readByte();
            short length = input0.getInput().readShort();
            byte[] bytes = null;
            if (length > 0) {
                bytes = new byte[length];
                for (int i = 0; i < bytes.length; ++i) {
                    bytes[i] = input0.getInput().readByte();
                }
            }
            Account.storeBlob(category, bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Actions 0 and 1 decode an item record: 0 only shows its details in a dialog, and 1 merges it
     * into Player.listA. Action 2 updates one item's weight and action 3 removes an item together
     * with any quick-slot references to it.
     */
    public static void handleItemUpdate(StreamBuffer input0) {
        try {
            byte action = input0.getInput().readByte();
            if (action == 0 || action == 1) {
                Item3 it = readEntry(input0);
                if (it == null) {
                    return;
                }
                if (action == 0) {
                    Dialog dlg = new Dialog();
                    dlg.showItemInfo(it);
                    Game.showDialog(dlg);
                } else if (action == 1) {
                    Item existing = Item3.findById(it.itemId);
                    // A known item id keeps its existing slotIndex and replaces the old object at
                    // the same list position. A new id takes the next value of lastSelection.
                    if (existing != null) {
                        it.slotIndex = existing.slotIndex;
                        Player.listA.set(it, Player.listA.indexOf(existing));
                    } else {
                        it.slotIndex = lastSelection;
                        // lastSelection is a short, so after 32767 the increment wraps to -32768.
                        lastSelection++;
                        Player.listA.add(it);
                    }
                    // The list is re-sorted after every merge, so list positions are not stable
                    // across updates.
                    Player.listA = Item.sort(Player.listA);
                }
                if (action == 1) {
                    // For items with kind19 == 1, a stack count of exactly 1 places the item in
                    // the first empty quick slot, while a larger count shows a level-up popup with
                    // the item's icon above the player.
                    if (it.kind19 == 1) {
                        if (it.stackCount == 1) {
                            boolean assigned = false;
                            // The loop stops at the first empty slot it fills, so an item takes at
                            // most one quick slot, and none when every slot is occupied.
                            for (int i = 0; i < Player.slots[0].length && !assigned; ++i) {
                                if (Player.slots[Player.weaponSet][i].item == null) {
                                    ActionEvent ev = new ActionEvent(it.itemId, (short) -1);
                                    ev.slotIndex = it.slotIndex;
                                    ev.iconId = it.iconId;
                                    ev.fromEquipment = it.kind19 == 2;
                                    Player.setSlot(i, ev, null);
                                    assigned = true;
                                }
                            }
                        } else if (it.stackCount > 1) {
                            SpriteFrame sf = Item3.loadIcon(it.iconId);
                            SpriteSheet ss = null;
                            // The popup still appears without an icon when the sprite frame or its
                            // image cannot be loaded, because ss stays null.
                            if (sf != null && sf.image != null) {
                                ss = new SpriteSheet(sf.image, LoadedImage.scaledWidth(sf.image.image), LoadedImage.scaledHeight(sf.image.image));
                            }
                            GameScene.addTextPopupWithIcon(GameTexts.levelUpSuffix, GameScene.session.posX, GameScene.session.posY - GameScene.session.height, (byte) 2, ss, 0);
                        }
                    }
                    Player.loadQuickSlots();
                }
                // This runs for action 0 as well as action 1. An already-set flag is recomputed
                // from the whole list: it stays set only if some item has stackCount -1 and either
                // kind19 other than 3 or availableCount below statA. A clear flag is set only by
                // this item having stackCount -1.
                if (Player.flagA) {
                    Player.flagA = false;
                    for (int k = 0; k < Player.listA.size(); ++k) {
                        Item3 tmp = (Item3) Player.listA.get(k);
                        if (tmp.stackCount == -1 && (tmp.kind19 != 3 || ItemMenu2.availableCount < Player.statA)) {
                            Player.flagA = true;
                            break;
                        }
                    }
                } else if (it.stackCount == -1) {
                    Player.flagA = true;
                }
            }
            if (action == 2) {
                short slotId = input0.getInput().readShort();
                Item3 target = Item3.findById(slotId);
                // The weight short is read only when the item exists, and nothing follows it in
                // this action.
                if (target != null) {
                    target.weight = input0.getInput().readShort();
                }
            }
            if (action == 3) {
                short itemId = input0.getInput().readShort();
                Item3 toRemove = Item3.findById(itemId);
                // Every slot in every slot set is checked, so references to the removed item are
                // cleared from all sets, not only from the active one.
                for (int j = 0; j < Player.slots.length; ++j) {
                    for (int k = 0; k < Player.slots[j].length; ++k) {
                        Selection slot = Player.slots[j][k];
                        if (slot.item != null && slot.item.ownerId == itemId) {
                            slot.item = null;
                        }
                    }
                }
                Player.listA.remove(toRemove);
                Player.loadQuickSlots();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Action 0 adds an entry through addOrUpdate with the add-friend label, 1 removes the first
     * Player.listE entry whose key matches an int id, 2 replaces the whole list and shows it on
     * the trade screen, and 3 appends one entry.
     */
    public static void handleNearbyPlayers(StreamBuffer input0) {
        try {
            byte action = input0.getInput().readByte();
            if (action == 0) {
                SocialEntry.addOrUpdate(input0.getInput().readShort(), (byte) 0, input0.getInput().readUTF(), GameTexts.addFriendLabel, 0, 0);
            } else if (action == 1) {
                int playerId = input0.getInput().readInt();
                for (int i = 0; i < Player.listE.size(); ++i) {
                    SocialEntry entry = (SocialEntry) Player.listE.get(i);
                    if (entry.key == playerId) {
                        Player.listE.remove(entry);
                        return;
                    }
                }
            } else if (action == 2) {
                ObjectList updated = new ObjectList();
                byte count = input0.getInput().readByte();
                for (int i = 0; i < count; ++i) {
                    // Records that fail to decode as null are skipped, but the loop goes on
                    // reading the remaining count.
                    SocialEntry entry = readPlayerInfo2(input0);
                    if (entry != null) {
                        updated.add(entry);
                    }
                }
                Player.listE = updated;
                TradeScreen.initialized = true;
                TradeScreen.getInstance().items = Player.listE;
                TradeScreen.getInstance().clampSelection();
                // The trade screen opens only when no spam request is pending. The flag is then
                // cleared either way, so it holds back at most one list.
                if (!SpamOptionsScreen.spamRequested) {
                    TradeScreen.getInstance().openFrom(Game.mainMenu);
                }
                SpamOptionsScreen.spamRequested = false;
            } else if (action == 3) {
                SocialEntry newEntry = readPlayerInfo2(input0);
                if (newEntry == null) {
                    return;
                }
                Player.listE.add(newEntry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The mode decides both how each record is decoded and which panel shows the list: special
     * types use NPC records, mode 9 uses character records shown in a page flipper, and every
     * other mode uses player records. Mode 2 opens an item selection panel, and the rest open a
     * level selection panel that also gets the category.
     */
    public static void handleNpcList(StreamBuffer input0) {
        try {
            byte mode = input0.getInput().readByte();
            String title = input0.getInput().readUTF();
            byte category = input0.getInput().readByte();
            ObjectList entries = new ObjectList();
            byte count = input0.getInput().readByte();
            for (int i = 0; i < count; ++i) {
                SocialEntry entry = null;
                if (LevelSelectPanel.isSpecialType(mode)) {
                    entry = readNpcInfo(input0);
                } else if (mode == 9) {
                    entry = readCharacterInfo(input0);
                } else {
                    entry = readPlayerInfo2(input0);
                }
                if (entry != null) {
                    entries.add(entry);
                }
            }
            if (mode == 2) {
                ItemSelectPanel.instance = new ItemSelectPanel(mode, entries, title);
                ItemSelectPanel.instance.openFrom(Game.mainMenu);
                // The animation flag is cleared after openFrom, so the panel is shown without its
                // opening animation.
                ItemSelectPanel.instance.showingAnimation = false;
            } else if (mode == 9) {
                new PageFlipper(entries).openFrom(Game.mainMenu);
            } else {
                LevelSelectPanel.instance = new LevelSelectPanel(mode, entries, title, category);
                LevelSelectPanel.instance.openFrom(Game.mainMenu);
                LevelSelectPanel.instance.showingAnimation = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads an int id, name, slot, three position shorts, a state byte, a short name and an extra
     * short. If a read fails, the partly filled entry is still returned, and null is returned only
     * when the id itself could not be read.
     */
    private static SocialEntry readPlayerInfo2(StreamBuffer input0) {
        SocialEntry entry = null;
        try {
            int id = input0.getInput().readInt();
            entry = new SocialEntry(id);
            entry.name = input0.getInput().readUTF();
            // An entry whose name matches the session player's name is marked muted.
            if (entry.name.compareTo(GameScene.session.name) == 0) {
                entry.muted = true;
            }
            entry.slot = input0.getInput().readShort();
            entry.posX = input0.getInput().readShort();
            entry.posY = input0.getInput().readShort();
            entry.posZ = input0.getInput().readShort();
            entry.state = input0.getInput().readByte();
            entry.shortName = input0.getInput().readUTF();
            entry.extra = input0.getInput().readShort();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * After the id and name, six shorts fill the head, body and four stat fields of a new
     * Character, followed by experience and gold as ints. A failure before the owner is created
     * returns an entry with no owner.
     */
    private static SocialEntry readCharacterInfo(StreamBuffer input0) {
        SocialEntry entry = null;
        short part1 = 0;
        short part2 = 0;
        short part3 = 0;
        short part4 = 0;
        short part5 = 0;
        short part6 = 0;
        try {
            int c = input0.getInput().readInt();
            entry = new SocialEntry(c);
            entry.name = input0.getInput().readUTF();
            if (entry.name.compareTo(GameScene.session.name) == 0) {
                entry.muted = true;
            }
            part1 = input0.getInput().readShort();
            part2 = input0.getInput().readShort();
            part3 = input0.getInput().readShort();
            part4 = input0.getInput().readShort();
            part5 = input0.getInput().readShort();
            part6 = input0.getInput().readShort();
            entry.owner = new Character();
            entry.owner.setHeadId(part1);
            entry.owner.setBodyId(part2);
            entry.owner.strength = part3;
            entry.owner.agility = part4;
            entry.owner.intellect = part5;
            entry.owner.vitality = part6;
            entry.owner.experience = input0.getInput().readInt();
            entry.owner.gold = input0.getInput().readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * Unlike the other record readers, the id here is a short and only the name passes through
     * DeviceInfo.sanitize.
     */
    private static SocialEntry readNpcInfo(StreamBuffer input0) {
        SocialEntry entry = null;
        try {
            short id = input0.getInput().readShort();
            entry = new SocialEntry(id);
            entry.name = DeviceInfo.sanitize(input0.getInput().readUTF());
            entry.shortName = input0.getInput().readUTF();
            entry.iconIndex = input0.getInput().readShort();
            entry.extra = input0.getInput().readShort();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    public static void handleQuestUpdate(StreamBuffer input0) {
        try {
            // t selects the font family: 0 uses the normal font and 1 the outline font for size or
            // style f, and any other value leaves the font null.
            byte t = input0.getInput().readByte();
            String s = DeviceInfo.sanitize(input0.getInput().readUTF());
            byte f = input0.getInput().readByte();
            ChatBubble bb = new ChatBubble(s, t);
            Fonts font = null;
            if (t == 0) {
                font = InterfaceDrawer.getFont(f);
            }
            if (t == 1) {
                font = InterfaceDrawer.getOutlineFont(f);
            }
            bb.setFont(font);
            // The offset short is optional, so a packet without it still adds the banner with the
            // bubble's default offset.
            try {
                bb.offset = input0.getInput().readShort();
            } catch (Exception e) {
            }
            MapScreen.addBanner(bb);
        } catch (Exception e) {
        }
    }

    /**
     * For each data table, the server version is compared with the stored version. A mismatch
     * sends a request byte for fresh data, and a match loads the saved copy from local storage.
     */
    public static void handleDataVersions(StreamBuffer input0) {
        try {
            short mon = input0.getInput().readShort();
            short potionVersion = input0.getInput().readShort();
            // In offline mode the monster and potion tables are not checked and the scene is
            // marked ready instead, while the remaining tables are still compared.
            if (!Game.offline) {
                if (mon != MessageSender.stateShort5) {
                    MessageSender.getInstance().sendActionByte((byte) 15);
                } else {
                    IconDefinition.readDefinitions(Account.openStream("dataMon"), false);
                }
                if (potionVersion != MessageSender.stateShort6) {
                    MessageSender.getInstance().sendActionByte((byte) 28);
                } else {
                    Item2.loadItems(Account.openStream("dataPotion"), false, (byte) 4);
                }
            } else {
                GameScene2.ready = true;
            }
            short attri = input0.getInput().readShort();
            if (attri != MessageSender.stateShort7) {
                MessageSender.getInstance().sendActionByte((byte) 2);
            } else {
                Item.loadTable(Account.openStream("dataAttri"), false);
            }
            short button = input0.getInput().readShort();
            short nameMap = input0.getInput().readShort();
            if (nameMap != MessageSender.stateShort8) {
                MessageSender.getInstance().sendActionByte((byte) 6);
            } else {
                TileMap.loadNames(Account.openStream("dataNameMap"), false);
            }
            short potionQ = input0.getInput().readShort();
            if (potionQ != MessageSender.stateShort10) {
                MessageSender.getInstance().sendActionByte((byte) 7);
            } else {
                Npc.loadStrings(Account.openStream("dataNamePotionquest"), false);
            }
            short dataImage = input0.getInput().readShort();
            short verdataImage = input0.getInput().readShort();
            // A changed image version clears the device cache unless the stored value is -1, which
            // skips clearing on the first recorded version. The new value is then kept in memory
            // and saved under VerdataImageSave.
            if (verdataImage != MessageSender.stateShort12) {
                if (MessageSender.stateShort12 != -1) {
                    DeviceInfo.clearCache();
                }
                MessageSender.stateShort12 = verdataImage;
                Account.storeVersion(verdataImage, "VerdataImageSave");
            }
            short upgrade = input0.getInput().readShort();
            if (upgrade != MessageSender.stateShort13) {
                MessageSender.getInstance().sendActionByte((byte) 12);
            } else {
                MapData.load(Account.openStream("dataUpgradeSave"), false);
            }
            short potionClan = input0.getInput().readShort();
            if (potionClan != MessageSender.stateShort14) {
                MessageSender.getInstance().sendActionByte((byte) 29);
            } else {
                Item2.loadItems(Account.openStream("dataPotionClan"), false, (byte) 8);
            }
            // Once every version is handled, login resumes: the login service connects with the
            // entered user and password, or the login screen loads the saved login.
            LoginService.ready = true;
            Game.refreshScreen();
            if (Game.currentScreen == Game.loginService) {
                LoginService.connect(false, (byte) 0, Game.loginService.userField.getValue(), Game.loginService.passField.getValue());
            } else if (Game.currentScreen == Game.loginScreen) {
                LoginScreen.loadSavedLogin(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant 21 carries an extra short before the title. Each choice record holds a kind byte, a
     * name, an icon short, an int stored as score and a flag byte, and the choice's id is its
     * position in the array.
     */
    public static void handleScriptData(StreamBuffer input0) {
        try {
            byte variant = input0.getInput().readByte();
            short param2 = -1;
            if (variant == 21) {
                param2 = input0.getInput().readShort();
            }
            boolean hide = GameScene.hideUi;
            String title = input0.getInput().readUTF();
            String message = input0.getInput().readUTF();
            byte count = input0.getInput().readByte();
            Enemy[] choices = new Enemy[count];
            for (int i = 0; i < count; ++i) {
                byte choiceKind = input0.getInput().readByte();
                String choiceName = input0.getInput().readUTF();
                short choiceIcon = input0.getInput().readShort();
                int choiceGold = input0.getInput().readInt();
                byte choiceFlag = input0.getInput().readByte();
                choices[i] = new Enemy((short) i, choiceKind, choiceName, 0, 0, choiceIcon, choiceFlag);
                choices[i].score = choiceGold;
            }
            ItemMenu dlg = new ItemMenu();
            // Variants 23 and 24 drop a gift chest entity with different icon ids at the player's
            // position, with the choices attached. Variant 22 builds a list menu and stores it in
            // Game.itemMenu without showing it.
            if (variant == 23) {
                Enemy e = new Enemy((short) -1, (byte) 4, GameTexts.giftChestLabel, GameScene.session.posX, GameScene.session.posY, (short) 325, (byte) 4);
                e.subEntries = choices;
                GameScene.addEntity(e);
            } else if (variant == 24) {
                Enemy e = new Enemy((short) -1, (byte) 4, GameTexts.giftChestLabel, GameScene.session.posX, GameScene.session.posY, (short) 326, (byte) 4);
                e.subEntries = choices;
                GameScene.addEntity(e);
            } else if (variant == 22) {
                dlg.initList(variant, title, message, choices, param2, GameScene.session);
                Game.itemMenu = dlg;
            } else {
                // Every other variant lowers the chest counter. The dialog is shown only when
                // automatic chest opening is off.
                AutoController2.decrementChestCount();
                if (!AutoController2.autoOpenChest) {
                    dlg.init(variant, title, message, choices, param2);
                    Game.showDialog(dlg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
