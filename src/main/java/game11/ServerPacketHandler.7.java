/*
 * Decodes server packets that update the client's friend and invite lists, chat and speech, actor
 * equipment, owned items, list windows, data-table versions and choice dialogs. Each public static
 * handler reads fields from packet.getInput() in one fixed order, so that order must match the
 * server's layout; a single skipped or extra read shifts every later field. Handlers write into
 * shared static state (PlayerState lists and slots, GameScene actors, AccessoryCatalog screens)
 * and then refresh whichever screen shows that state. Each handler catches its own exceptions, so
 * a malformed packet stops only that handler and leaves any changes it already made in place. The
 * private readers build SocialEntry records for the list-based handlers.
 */
package game11;

/**
 * Every member is static, so all handlers share entryIndex and the PlayerState and GameScene
 * statics across calls.
 */
public final class ServerPacketHandler extends InterfaceDrawer {

    // Slot number handed to the next newly added item
    private static short entryIndex;

    /**
     * The mode byte selects the action: 5 replaces the whole list, 1 adds or updates one entry, 2
     * removes one, 3 clears, and 0 and 7 pass a pending request to SocialEntry.addEntry with type
     * byte 1 or 5 and their own title text. Any other mode reads nothing more.
     */
    public static void updateFriendList(Packet packet) {
        try {
            // Taken before any change so that the check at the end can tell whether the list grew
            // or shrank. A mode 1 update of an existing entry keeps the size, so it does not
            // refresh the screen.
            int oldCount = PlayerState.friendList.size();
            int mode = packet.getInput().readByte();
            if (mode == 5) {
                PlayerState.friendList.clear();
                // The count is a signed byte, so a value above 127 becomes negative and the loop
                // adds nothing.
                int count = (int) packet.getInput().readByte();
                for (int i = 0; i < count; i++) {
                    SocialEntry entry = new SocialEntry(packet.getInput().readShort());
                    // Java evaluates arguments left to right, so the reads follow wire order:
                    // name, a short, then two bytes.
                    entry.setIdentity(packet.getInput().readUTF(), packet.getInput().readShort(), packet.getInput().readByte(), packet.getInput().readByte());
                    PlayerState.friendList.add(entry);
                }
                // Copies level data onto the new entries from any scene actor with actorType 0
                // whose playerId equals the entry's uid. The scan visits every pair, so it costs
                // entities times friends.
                for (int i = 0; i < GameScene.entities.size(); i++) {
                    GameActor test = (GameActor) GameScene.entities.get(i);
                    for (int j = 0; j < PlayerState.friendList.size(); j++) {
                        SocialEntry entry = (SocialEntry) PlayerState.friendList.get(j);
                        if (entry.uid == test.playerId && test.actorType == 0) {
                            entry.setCoords(test.baseLevel, test.levelTarget, test.level);
                        }
                    }
                }
            } else if (mode == 1) {
                short uid = packet.getInput().readShort();
                // Reusing an entry with the same uid means repeated mode 1 packets update it in
                // place and do not add duplicates.
                SocialEntry entry = SocialEntry.findById(uid, PlayerState.friendList);
                if (entry == null) {
                    entry = new SocialEntry(uid);
                    PlayerState.friendList.add(entry);
                }
                entry.setIdentity(packet.getInput().readUTF(), packet.getInput().readShort(), packet.getInput().readByte(), packet.getInput().readByte());
                // Only this one entry is matched against the scene; others keep their current
                // coordinates.
                for (int i = 0; i < GameScene.entities.size(); i++) {
                    GameActor test = (GameActor) GameScene.entities.get(i);
                    if (uid == test.playerId && test.actorType == 0) {
                        entry.setCoords(test.baseLevel, test.levelTarget, test.level);
                    }
                }
            } else if (mode == 2) {
                // An unknown uid leaves the list unchanged.
                SocialEntry entry = SocialEntry.findById(packet.getInput().readShort(), PlayerState.friendList);
                if (entry != null) {
                    PlayerState.friendList.remove(entry);
                }
            } else if (mode == 3) {
                PlayerState.friendList.clear();
            } else if (mode == 0) {
                SocialEntry.addEntry(packet.getInput().readShort(), (byte) 1, packet.getInput().readUTF(), GameText.groupInviteTitle, 0, 0);
            } else if (mode == 7) {
                SocialEntry.addEntry(packet.getInput().readShort(), (byte) 5, packet.getInput().readUTF(), GameText.playWishMessage, 0, 0);
            }
            // The screen refreshes only when the size changed and the friend list screen is the
            // current screen.
            if (PlayerState.friendList.size() != oldCount && AccessoryCatalog.currentScreen == FriendListScreen.getInstance()) {
                FriendListScreen.getInstance().refresh();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Finds the actor by id and type byte, then stores the cleaned text as its pendingMessage.
     * Only actors of type 0 also get a chat log line in the form "name: text". An unknown actor
     * ends the handler before the text is read.
     */
    public static void receiveSpeech(Packet packet) {
        try {
            GameActor str = GameActor.findById((int) packet.getInput().readShort(), packet.getInput().readByte());
            if (str == null) {
                return;
            }
            // Cleaned once, so the stored message and the logged line carry the same text.
            String speech = TextUtil.clean(packet.getInput().readUTF());
            str.pendingMessage = speech;
            if (str.actorType != 0) {
                return;
            }
            AccessoryCatalog.background.addLine(GameText.incomingMessagesLabel, "", str.name + ": " + speech, (byte) 1, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The first string names the channel and is matched exactly (compareTo equals 0) against known
     * labels. The incoming-messages channel gets a notification prefix. Events, deputy board,
     * announcement and guild master lines use style byte 1, while guild and group use 0. Any other
     * label goes to addMessage as a conversation prefixed with "label: ". Errors are swallowed
     * without a trace.
     */
    public static void receiveChat(Packet packet) {
        try {
            String alt = packet.getInput().readUTF();
            String msg = packet.getInput().readUTF();
            msg = TextUtil.clean(msg);
            // Null, empty and whitespace-only messages are dropped without any log line.
            if (msg != null && msg.trim().length() != 0) {
                if (alt.compareTo(GameText.incomingMessagesLabel) == 0) {
                    AccessoryCatalog.background.addLine(alt, GameText.notificationLabel + ": ", msg, (byte) 1, false);
                } else if (alt.compareTo(GameText.eventsLabel) == 0) {
                    AccessoryCatalog.background.addLine(alt, "", msg, (byte) 1, false);
                } else if (alt.compareTo(GameText.deputyBoardLabel) == 0) {
                    AccessoryCatalog.background.addLine(alt, "", msg, (byte) 1, false);
                } else if (alt.compareTo(GameText.announcementTitle) == 0) {
                    AccessoryCatalog.background.addLine(alt, "", msg, (byte) 1, false);
                } else if (alt.compareTo(GameText.guildMasterLabel) == 0) {
                    AccessoryCatalog.background.addLine(alt, "", msg, (byte) 1, false);
                } else if (alt.compareTo(GameText.guildLabel) == 0) {
                    AccessoryCatalog.background.addLine(alt, "", msg, (byte) 0, false);
                } else if (alt.compareTo(GameText.groupLabel) == 0) {
                    AccessoryCatalog.background.addLine(alt, "", msg, (byte) 0, false);
                } else {
                    AccessoryCatalog.background.addMessage(alt, alt + ": ", msg);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The wire order is actor id, type byte, hat, weapon, slot count, and then for each slot a
     * flag byte, an optional wearable definition and the slot short. Up to four optional effect
     * shorts follow. An unknown actor ends the handler with the rest unread.
     */
    public static void updateCharacter(Packet packet) {
        try {
            short playerId = packet.getInput().readShort();
            byte actorType = packet.getInput().readByte();
            GameActor act = GameActor.findById((int) playerId, actorType);
            if (act != null) {
                String name = act.name;
                act.setHat(packet.getInput().readShort());
                act.setWeapon(packet.getInput().readShort());
                final int arrayLength = packet.getInput().readByte();
                // Each slot starts at -1 and is then overwritten by the short read for it.
                short[] data = new short[arrayLength];
                for (int i = 0; i < arrayLength; i++) {
                    data[i] = (short) -1;
                }
                for (int i = 0; i < arrayLength; i++) {
                    // A flag byte of 1 marks a wearable definition. This loop reads it for every
                    // actor and stores it only for the local player.
                    boolean dataFlag = packet.getInput().readByte() == 1;
                    Item dataItem = dataFlag ? readWearableDefinition(packet) : null;
                    if (dataFlag && act == GameScene.localPlayer) {
                        // Keyed by the slot index as a string, so slot 0 is stored under "0".
                        GameScene.localPlayer.chatLog.put(String.valueOf(i), dataItem);
                        // When levelMode is 1, the item's level becomes the local player's
                        // shirtId.
                        if (dataItem.levelMode == 1) {
                            GameScene.localPlayer.shirtId = dataItem.level;
                        }
                    }
                    data[i] = packet.getInput().readShort();
                }
                // Actors of type 1 take the array through setWearingSlots; all others use
                // setWearing.
                if (actorType == (byte) 1) {
                    act.setWearingSlots(data);
                } else {
                    act.setWearing(data);
                }
                // For the local player, the top bar panels are refreshed if that bar is showing,
                // the selection menu is flagged and every slot set is refreshed.
                if (act == GameScene.localPlayer) {
                    if (AccessoryCatalog.currentScreen == AccessoryCatalog.topBar) {
                        for (int i = 0; i < AccessoryCatalog.topBar.panels.size(); i++) {
                            ((InfoPanel) AccessoryCatalog.topBar.panels.get(i)).onUpdate2();
                        }
                    }
                    SelectionMenu.pendingSelect = true;
                    SlotSet.refreshAll(false);
                }

                // Effect ids are optional; a missing value falls back to -1
                short npcId;
                short efftId;
                short efftId2;
                short efftId3;
                // Each effect read has its own try, so a read that throws sets just that value to
                // -1 and does not abort the equipment update already applied.
                try{
                    npcId = packet.getInput().readShort();
                }catch (Exception e){
                    npcId = (short) -1;
                }

                try{
                    efftId = packet.getInput().readShort();
                }catch (Exception e){
                    efftId = (short) -1;
                }

                try{
                    efftId2 = packet.getInput().readShort();
                }catch (Exception e){
                    efftId2 = (short) -1;
                }

                try{
                    efftId3 = packet.getInput().readShort();
                }catch (Exception e){
                    efftId3 = (short) -1;
                }

                // All four values are applied even when they are -1.
                act.setHatEffect(npcId);
                act.setBodyFx(efftId);
                act.setLegFx(efftId2);
                act.setWeaponFx(efftId3);
                
                new StringBuffer().append("charWearing name = ").append(act.name)
                        .append(" bay : ").append(npcId).append(" ").append(efftId).append(" ").append(efftId2).append(" ").append(efftId3);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads a kind byte, a signed short length and then that many bytes, and hands both to the
     * static DataStore.setSettings. A length of 0 or less passes null data, and the largest
     * possible length is 32767.
     */
    public static void setServerFlags(Packet packet) {
        try {
            byte first = packet.getInput().readByte();
            short len = packet.getInput().readShort();
            byte[] data = null;
            if (len > 0) {
                data = new byte[len];
                for (int i = 0; i < data.length; i++) {
                    data[i] = packet.getInput().readByte();
                }
            }
            DataStore store = AccessoryCatalog.dataStore;
            DataStore.setSettings(first, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Modes 0 and 1 read a full item entry. Mode 0 only shows it in a MessagePanel2 without
     * storing it. Mode 1 inserts or replaces it in shopItems and re-sorts. Mode 2 updates one
     * item's cost. Mode 3 removes an item and clears any skill slot that points at it.
     */
    public static void updateItems(Packet packet) {
        try {
            byte mode = packet.getInput().readByte();
            if (mode == 0 || mode == 1) {
                // A null entry ends the handler, and the isDead update below is skipped.
                Item3 item = ServerPacketHandler.readEntry(packet);
                if (item == null) {
                    return;
                }
                if (mode == 0) {
                    MessagePanel2 scr = new MessagePanel2();
                    scr.openItemPanel(item);
                    AccessoryCatalog.openScreen(scr);
                } else if (mode == 1) {
                    // When an item with the same id already exists, the new entry takes the old
                    // one's slot number and is placed at the old entry's position in shopItems.
                    Item sub = Item3.findById(item.id);
                    if (sub != null) {
                        item.slot = sub.slot;
                        PlayerState.shopItems.set(item, PlayerState.shopItems.indexOf(sub));
                    } else {
                        // Post-increment: the first new item gets slot 0, the next 1, and so on
                        // across calls.
                        item.slot = ServerPacketHandler.entryIndex++;
                        PlayerState.shopItems.add(item);
                    }
                    // sortItems returns the list that is stored back into shopItems.
                    PlayerState.shopItems = Item.sortItems(PlayerState.shopItems);
                }
                if (mode == 1) {
                    // For a type 1 item, a count of 1 places it as an Action in the first empty
                    // slot of the active skill set. A count above 1 shows a level-up bubble
                    // instead.
                    if (item.type == 1) {
                        if (item.count == 1) {
                            boolean added = false;
                            // The added flag stops the loop at the first empty slot; if no slot is
                            // empty, nothing is placed.
                            for (int i = 0; i < PlayerState.skillSlots[0].length && !added; i++) {
                                if (PlayerState.skillSlots[PlayerState.activeSet][i].npc == null) {
                                    Action act = new Action(item.id, (short) -1);
                                    act.slot = item.slot;
                                    act.uid = item.uid;
                                    act.flagged = item.type == 2;
                                    PlayerState.setSlot(i, act, null);
                                    added = true;
                                }
                            }
                        } else if (item.count > 1) {
                            Animation patt = null;
                            FrameInfo info = Item3.describe(item.uid);
                            if (info != null && info.frame != null) {
                                // The animation's grid comes from the frame's tile columns and
                                // rows; with no frame info, the bubble shows no animation.
                                patt = new Animation(info.frame, TileSheet.tileColumns(info.frame.frames), TileSheet.tileRows(info.frame.frames));
                            }
                            // Drawn at posY minus height, so the bubble sits at the top of the
                            // local player.
                            GameScene.showBubble(GameText.levelUpSuffix, GameScene.localPlayer.posX, GameScene.localPlayer.posY - GameScene.localPlayer.height, (byte) 2, patt, 0);
                        }
                    }
                    PlayerState.refreshQuickSlots();
                }
                // isDead is recomputed after both mode 0 and mode 1. If it was already set, it is
                // cleared and set again only while some stored item has count -1 and is either not
                // type 3 or has MenuPanel.usedCount below waitLimit. For example, a single count
                // -1 item of type 3 with usedCount equal to waitLimit leaves it false.
                if (PlayerState.isDead) {
                    PlayerState.isDead = false;
                    for (int i = 0; i < PlayerState.shopItems.size(); i++) {
                        Item3 test = (Item3) PlayerState.shopItems.get(i);
                        if (test.count == -1 && (test.type != 3 || MenuPanel.usedCount < PlayerState.waitLimit)) {
                            PlayerState.isDead = true;
                            break;
                        }
                    }
                } else if (item.count == -1) {
                    PlayerState.isDead = true;
                }
            }
            if (mode == 2) {
                // Only an item found by id gets the new cost.
                Item3 item = Item3.findById(packet.getInput().readShort());
                if (item != null) {
                    item.cost = packet.getInput().readShort();
                }
            }
            if (mode == 3) {
                // Every skill set is scanned, not just the active one, so no slot keeps a
                // reference to the removed item.
                short id = packet.getInput().readShort();
                Item3 item = Item3.findById(id);
                for (int i = 0; i < PlayerState.skillSlots.length; i++) {
                    for (int j = 0; j < PlayerState.skillSlots[i].length; j++) {
                        ActorSlot test = PlayerState.skillSlots[i][j];
                        if (test.npc != null && test.npc.itemId == id) {
                            test.npc = null;
                        }
                    }
                }
                PlayerState.shopItems.remove(item);
                PlayerState.refreshQuickSlots();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mode 0 adds a friend invite request through addEntry with type byte 0. Mode 1 removes the
     * first invite whose uid matches an int id. Mode 2 replaces the whole invite list and shows
     * the action menu. Mode 3 appends one summary entry.
     */
    public static void updatePartyList(Packet packet) {
        try {
            byte mode = packet.getInput().readByte();
            if (mode == 0) {
                SocialEntry.addEntry(packet.getInput().readShort(), (byte) 0, packet.getInput().readUTF(), GameText.friendInviteLabel, 0, 0);
                return;
            }
            if (mode == 1) {
                // This mode reads the id as an int, while mode 0 reads a short.
                int id = packet.getInput().readInt();
                for (int i = 0; i < PlayerState.inviteList.size(); i++) {
                    SocialEntry test = (SocialEntry) PlayerState.inviteList.get(i);
                    if (test.uid == id) {
                        PlayerState.inviteList.remove(test);
                        return;
                    }
                }
            } else if (mode == 2) {
                ObjectList list = new ObjectList();
                // The count is a signed byte, so the list can hold at most 127 entries.
                int count = packet.getInput().readByte();
                for (int i = 0; i < count; i++) {
                    SocialEntry item = ServerPacketHandler.readPlayerSummary(packet);
                    // A reader that failed on its first field returns null, which is skipped; a
                    // later failure still adds a partly filled entry.
                    if (item != null) {
                        list.add(item);
                    }
                }
                PlayerState.inviteList = list;
                ActionMenu.flag = true;
                // The menu holds the same list object as inviteList, so entries that mode 3
                // appends later also appear in the menu until mode 2 assigns a new list.
                ActionMenu.getInstance().entries = PlayerState.inviteList;
                ActionMenu.getInstance().refresh();
                // A set warned flag suppresses the attach just once, because it is cleared right
                // after.
                if (!InvitePrompt.warned) {
                    ActionMenu.getInstance().attach(AccessoryCatalog.gameState);
                }
                InvitePrompt.warned = false;
            } else if (mode == 3) {
                SocialEntry item = ServerPacketHandler.readPlayerSummary(packet);
                if (item != null) {
                    PlayerState.inviteList.add(item);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads a mode, a title, a style byte and a count, then parses each entry in the format the
     * mode selects. Mode 2 builds a ListWindow, mode 9 a PageBrowser, and every other mode a
     * SlotPanel. ListWindow and SlotPanel are attached hidden, with visible set to false.
     */
    public static void openWindow(Packet packet) {
        try {
            byte mode = packet.getInput().readByte();
            String title = packet.getInput().readUTF();
            byte style = packet.getInput().readByte();
            ObjectList list = new ObjectList();
            byte count = packet.getInput().readByte();

            for (int i = 0; i < count; i++) {
                SocialEntry item = null;
                // The special-type check runs first, so it decides the entry format before the
                // mode 9 case is considered.
                if (SlotPanel.isSpecialType(mode)) {
                    item = ServerPacketHandler.readPlayerBrief(packet);
                } else if (mode == 9) {
                    item = ServerPacketHandler.readPlayerDetails(packet);
                } else {
                    item = ServerPacketHandler.readPlayerSummary(packet);
                }
                if (item != null) {
                    list.add(item);
                }
            }
            if (mode == 2) {
                ListWindow.instance = new ListWindow(mode, list, title);
                ListWindow.instance.attach(AccessoryCatalog.gameState);
                ListWindow.instance.visible = false;
            } else if (mode == 9) {
                PageBrowser scr = new PageBrowser(list);
                scr.attach(AccessoryCatalog.gameState);
            } else {
                SlotPanel.instance = new SlotPanel(mode, list, title, style);
                SlotPanel.instance.attach(AccessoryCatalog.gameState);
                SlotPanel.instance.visible = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wire order: int id, name, posZ, three style shorts, a slot byte, previous name and rank. If
     * a read fails, the entry is returned with only the fields read so far, or null if the id read
     * failed.
     */
    private static SocialEntry readPlayerSummary(Packet packet) {
        SocialEntry entry = null;
        try {
            entry = new SocialEntry(packet.getInput().readInt());
            entry.name = packet.getInput().readUTF();
            // An exact name match with the local player marks the entry as muted.
            if (entry.name.compareTo(GameScene.localPlayer.name) == 0) {
                entry.muted = true;
            }
            entry.posZ = packet.getInput().readShort();
            entry.styleA = packet.getInput().readShort();
            entry.styleB = packet.getInput().readShort();
            entry.styleC = packet.getInput().readShort();
            entry.slot = packet.getInput().readByte();
            entry.previousName = packet.getInput().readUTF();
            entry.rank = packet.getInput().readShort();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return entry;
    }

    /**
     * After the id and name come six shorts, applied in order to a new profile actor as hat,
     * weapon, cape, body, hair and hand, and then two ints for badge type and speed. It fails the
     * same way as readPlayerSummary.
     */
    private static SocialEntry readPlayerDetails(Packet packet) {
        SocialEntry entry = null;
        try {
            entry = new SocialEntry(packet.getInput().readInt());
            entry.name = packet.getInput().readUTF();
            if (entry.name.compareTo(GameScene.localPlayer.name) == 0) {
                entry.muted = true;
            }
            short a = packet.getInput().readShort();
            short b = packet.getInput().readShort();
            short c = packet.getInput().readShort();
            short d = packet.getInput().readShort();
            short e = packet.getInput().readShort();
            short f = packet.getInput().readShort();
            entry.profile = new GameActor();
            entry.profile.setHat(a);
            entry.profile.setWeapon(b);
            entry.profile.capeId = c;
            entry.profile.bodyId = d;
            entry.profile.hairId = e;
            entry.profile.handId = f;
            entry.profile.badgeType = packet.getInput().readInt();
            entry.profile.speedStat = packet.getInput().readInt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return entry;
    }

    /**
     * Unlike the other readers, this one reads the id as a short. It then reads a cleaned name,
     * the previous name, a world short and a rank short.
     */
    private static SocialEntry readPlayerBrief(Packet packet) {
        SocialEntry entry = null;
        try {
            entry = new SocialEntry(packet.getInput().readShort());
            entry.name = TextUtil.clean(packet.getInput().readUTF());
            entry.previousName = packet.getInput().readUTF();
            entry.world = packet.getInput().readShort();
            entry.rank = packet.getInput().readShort();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return entry;
    }

    /**
     * The first byte goes to ScrollingText2 and also picks the font source: 0 uses fontForStyle
     * and 1 uses fontForSize with the style byte, while any other value leaves the font null. A
     * trailing icon short is optional; if that read throws, iconIndex is left as it was. All
     * errors are ignored.
     */
    public static void receiveQuest(Packet packet) {
        try {
            byte time = packet.getInput().readByte();
            String msg = packet.getInput().readUTF();
            msg = TextUtil.clean(msg);
            byte styleId = packet.getInput().readByte();
            ScrollingText2 fade = new ScrollingText2(msg, time);
            Fonts font = null;
            if (time == (byte) 0) {
                font = InterfaceDrawer.fontForStyle(styleId);
            }
            if (time == (byte) 1) {
                font = InterfaceDrawer.fontForSize(styleId);
            }
            fade.setFont(font);
            try {
                fade.iconIndex = packet.getInput().readShort();
            } catch (Exception ex) {
            }
            GameHud.addMessage(fade);
        } catch (Exception ex) {
        }
    }

    /**
     * For each data table, compares the server's version short with the one held in a
     * CommandSender slot. A mismatch sends that table's request byte, and a match loads the table
     * from local DataStore data. Once all versions are read, it marks loading done, closes screens
     * and resumes login. Fields must be read in this exact order even when unused.
     */
    public static void verifyDataVersions(Packet packet) {
        try {
            short monVerNum = packet.getInput().readShort();
            short potVerNum = packet.getInput().readShort();
            // Both shorts are already read, so the stream stays aligned even when low graphics
            // mode skips these tables and only sets Session.playing.
            if (!AccessoryCatalog.lowGraphic) {
                if (monVerNum != CommandSender.slot5) {
                    CommandSender.getInstance().sendByteAlt((byte) 15);
                } else {
                    ItemDefinition.loadAll(DataStore.openData("dataMon"), false);
                }
                if (potVerNum != CommandSender.slot6) {
                    CommandSender.getInstance().sendByteAlt((byte) 28);
                } else {
                    Item2.loadAll(DataStore.openData("dataPotion"), false, (byte) 4);
                }
            } else {
                Session.playing = true;
            }
            short atVerNum = packet.getInput().readShort();
            if (atVerNum != CommandSender.slot7) {
                CommandSender.getInstance().sendByteAlt((byte) 2);
            } else {
                Item.loadDefinitions(DataStore.openData("dataAttri"), false);
            }
            // Read so that the name-map version that follows lines up.
            short glVerNum = packet.getInput().readShort();
            short nameVerNum = packet.getInput().readShort();
            if (nameVerNum != CommandSender.slot8) {
                CommandSender.getInstance().sendByteAlt((byte) 6);
            } else {
                MapRegion.loadNames(DataStore.openData("dataNameMap"), false);
            }
            short potQuestID = packet.getInput().readShort();
            if (potQuestID != CommandSender.slot10) {
                CommandSender.getInstance().sendByteAlt((byte) 7);
            } else {
                MenuOption.readNameTable(DataStore.openData("dataNamePotionquest"), false);
            }
            // Read so that the image version that follows lines up.
            short f3Filler = packet.getInput().readShort();
            short verImageVerNum = packet.getInput().readShort();
            // For the image version, a change is stored and saved rather than requested; TextUtil
            // is reset only when slot12 held a version other than -1.
            if (verImageVerNum != CommandSender.slot12) {
                if (CommandSender.slot12 != -1) {
                    TextUtil.reset();
                }
                CommandSender.slot12 = verImageVerNum;
                DataStore.saveImage(verImageVerNum, "VerdataImageSave");
            }
            short upgradeVerNum = packet.getInput().readShort();
            if (upgradeVerNum != CommandSender.slot13) {
                CommandSender.getInstance().sendByteAlt((byte) 12);
            } else {
                SpriteDef.load(DataStore.openData("dataUpgradeSave"), false);
            }
            short clanPotVerNum = packet.getInput().readShort();
            if (clanPotVerNum != CommandSender.slot14) {
                CommandSender.getInstance().sendByteAlt((byte) 29);
            } else {
                Item2.loadAll(DataStore.openData("dataPotionClan"), false, (byte) 8);
            }
            // Runs after every version check, whether tables were loaded locally or requested.
            LoginScreen.loaded = true;
            AccessoryCatalog.closeAllScreens();

            // From the login screen it logs in again with the typed user and password; from the
            // HUD it loads the saved login.
            if (AccessoryCatalog.currentScreen == AccessoryCatalog.loginScreen) {
                LoginScreen scr = AccessoryCatalog.loginScreen;
                LoginScreen.show(false, (byte) 0, AccessoryCatalog.loginScreen.userField.getText(), AccessoryCatalog.loginScreen.passField.getText());
            } else if (AccessoryCatalog.currentScreen == AccessoryCatalog.hud) {
                LoginMenu.loadSavedLogin(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Type 21 carries a leading uid short; other types keep uid at -1. Each option is a type byte,
     * resource string, name id, int points and level byte, and its loop index becomes its id.
     * Types 23 and 24 spawn a gift chest effect at the local player, 22 opens a card anchored to
     * that player as the tip screen, and all other types go through the auto controller.
     */
    public static void openDialog(Packet packet) {
        try {
            byte dialogType = packet.getInput().readByte();

            short uid = -1;
            if (dialogType == 21) {
                uid = packet.getInput().readShort();
            }
            boolean onlyGift = GameScene.dataFlag;
            String header = packet.getInput().readUTF();
            String footer = packet.getInput().readUTF();
            int optionCount = packet.getInput().readByte();
            // A negative count byte makes the array allocation throw, and the handler then only
            // prints the trace.
            Projectile[] options = new Projectile[optionCount];
            for (int i = 0; i < options.length; i++) {
                byte type = packet.getInput().readByte();
                String resource = packet.getInput().readUTF();
                short nameId = packet.getInput().readShort();
                int points = packet.getInput().readInt();
                byte level = packet.getInput().readByte();
                options[i] = new Projectile((short) i, type, resource, 0, 0, nameId, level);
                options[i].extraCount = points;
            }

            ChoiceDialog card = new ChoiceDialog();
            Projectile gift;
            if (dialogType == 23) {
                // Types 23 and 24 differ only in the short passed to the chest effect; both attach
                // the parsed options and return without showing a card.
                gift = new Projectile((short) -1, (byte) 4, GameText.giftChestLabel, GameScene.localPlayer.posX, GameScene.localPlayer.posY, (short) 325, (byte) 4);
                gift.options = options;
                GameScene.spawnEffect(gift);
                return;
            } else if (dialogType == 24) {
                gift = new Projectile((short) -1, (byte) 4, GameText.giftChestLabel, GameScene.localPlayer.posX, GameScene.localPlayer.posY, (short) 326, (byte) 4);
                gift.options = options;
                GameScene.spawnEffect(gift);
                return;
            } else if (dialogType == 22) {
                card.openAnchored(dialogType, header, footer, options, uid, GameScene.localPlayer);
                AccessoryCatalog.tipScreen = card;
                return;
            }

            // The use count drops even when auto-open is enabled and no card is shown.
            AutoController.decrementUses();
            if (!AutoController.autoOpenEnabled) {
                card.open(dialogType, header, footer, options, uid);
                AccessoryCatalog.openScreen(card);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
