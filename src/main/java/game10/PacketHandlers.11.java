/*
 * Decodes server packets from a PacketBuffer's input stream and applies them to static UI and
 * model state held by MenuScreen2, BattleView, Player2, GameScene, CraftPanel and UpgradePanel.
 * Most handlers first read one sub-command byte and then read exactly that branch's fields, in the
 * order the stream carries them. readGameState hands repeated records to readPlayerEntry and
 * readChatEntry, which read from the same stream position, so their read order must match the
 * packet layout. Many readGameState branches need GameScene.localPlayer.stats to exist first, and
 * sub 0 is the one that creates it. Each handler catches its own exceptions, so a short or
 * malformed packet just stops being read.
 */
package game10;

// Handlers for server packets: each one reads its fields from the packet's input stream and
// updates the matching UI panels and model objects.
public final class PacketHandlers  extends BoardPainter{
   /**
    * Set on every readPlayerList call before the branch is chosen, so it holds the second field of
    * the last such packet whatever its sub-command.
    */
   public static short activeSlot;
   /**
    * Item code placed in upgrade slot 0 by readDialogUpdate sub 1; it is kept only when that code
    * is found in the inventory.
    */
   private static short firstSlotId;
   /**
    * Item code placed in upgrade slot 1 by readDialogUpdate sub 1, under the same inventory check
    * as slot 0.
    */
   private static short offsetY;
   /**
    * Byte that readDialogUpdate sub 3 reads right after the craft panel message.
    */
   public static byte layerFlags;

    /**
     * Sub 0 rebuilds the shared list and opens a new MenuScreen2. Subs 1 and 3 set linkIndex on
     * one existing entry to 1 or 2. Sub 2 empties the list and shows a notice. Exceptions are
     * swallowed without output.
     */
    public static void readPlayerList(PacketBuffer c) {
        try {
            byte cmd = c.getInput().readByte();
            // Read before the sub-command test, so every variant of this packet has a short in
            // second place.
            activeSlot = c.getInput().readShort();
            if (cmd == 0) {
                // Resetting the flag and clearing the list keeps entries from an earlier packet
                // from mixing in. The flag becomes true again only if the first entry's key equals
                // the local player's id.
                MenuScreen2.initialized = false;
                MenuScreen2.sharedList.clear();
                String label = c.getInput().readUTF();
                byte numPlayers = c.getInput().readByte();
                // numPlayers is a signed byte, so a count byte of 0x80 reads as -128 and the loop
                // adds no entries.
                for (int i = 0; i < numPlayers; i++) {
                    short playerId = c.getInput().readShort();
                    SocialEntry entry = new SocialEntry(playerId);
                    String name = c.getInput().readUTF();
                    short slot = c.getInput().readShort();
                    // Icon and status are not in this packet layout, so each entry gets 0 for
                    // both.
                    byte icon = 0;
                    byte status = 0;
                    entry.setDetails(name, slot, icon, status);
                    // Only the first record gets linkIndex 1, and only that record is compared
                    // with the local player's id.
                    if (i == 0) {
                        entry.linkIndex = 1;
                        if (entry.key == GameScene.localPlayer.id) {
                            MenuScreen2.initialized = true;
                        }
                    }
                    MenuScreen2.sharedList.add(entry);
                }
                // A fresh screen is built from the shared list on every sub 0 packet and opened
                // over the playerInfo screen.
                MenuScreen2.instance = new MenuScreen2(MenuScreen2.sharedList, label);
                MenuScreen2.instance.open(GameCanvas.playerInfo);
            } else if (cmd == 1) {
                short playerId = c.getInput().readShort();
                // The id has already been read, so returning here leaves no unread field in this
                // branch. A linear search changes only the first entry with a matching key and
                // does nothing when no key matches.
                if (MenuScreen2.sharedList == null) return;
                for (int i = 0; i < MenuScreen2.sharedList.size(); i++) {
                    SocialEntry entry = (SocialEntry) MenuScreen2.sharedList.get(i);
                    if (entry.key == playerId) {
                        entry.linkIndex = 1;
                        return;
                    }
                }
            } else if (cmd == 2) {
                String msg = c.getInput().readUTF();
                MenuScreen2.sharedList.clear();
                // playerInfo is shown only when it is not already the current screen, and the
                // notice is shown either way.
                if (GameCanvas.currentScreen != GameCanvas.playerInfo) {
                    GameCanvas.playerInfo.show();
                }
                GameCanvas.showNotice(msg);
            } else if (cmd == 3) {
                short playerId = c.getInput().readShort();
                if (MenuScreen2.sharedList == null) return;
                for (int i = 0; i < MenuScreen2.sharedList.size(); i++) {
                    SocialEntry entry = (SocialEntry) MenuScreen2.sharedList.get(i);
                    if (entry.key == playerId) {
                        // Same search as sub 1, but a match is marked with linkIndex 2 instead of
                        // 1.
                        entry.linkIndex = 2;
                        return;
                    }
                }
            }
        } catch (Exception e) { }
    }

    /**
     * Routes fields to the left or right PvP stats panel or to the battle timer. Exceptions are
     * printed rather than silently dropped.
     */
    public static void readSettingUpdate(PacketBuffer c) {
        try {
            byte cmd = c.getInput().readByte();
            if (cmd == 0 || cmd == 2) {
                short playerId = c.getInput().readShort();
                String name = c.getInput().readUTF();
                BattleView.pvpStatsLeft.setId(playerId);
                BattleView.pvpStatsLeft.text = name;
                // mode stores the sub-command itself, so after this branch the left panel's mode
                // is 0 or 2.
                BattleView.pvpStatsLeft.mode = cmd;
            } else if (cmd == 1) {
                BattleView.timerMax = c.getInput().readInt();
                BattleView.timerValue = c.getInput().readInt();
            } else if (cmd == 3) {
                short playerId = c.getInput().readShort();
                String name = c.getInput().readUTF();
                BattleView.pvpStatsRight.setId(playerId);
                BattleView.pvpStatsRight.text = name;
                BattleView.pvpStatsRight.mode = cmd;
            } else if (cmd == 4) {
                // The mode is set before any field is read, so the panel is already in mode 4 even
                // if a later read fails.
                BattleView.pvpStatsLeft.mode = cmd;
                short playerId = c.getInput().readShort();
                byte level = c.getInput().readByte();
                byte rank = c.getInput().readByte();
                BattleView.pvpStatsLeft.setId(playerId);
                BattleView.pvpStatsLeft.level = level;
                BattleView.pvpStatsLeft.rank = rank;
            } else if (cmd == 5) {
                // Screens at least 300 wide get mode 5 and auto-follow. Narrower ones fall back to
                // mode 4, for example width 240 gives mode 4. Both paths then read the same
                // fields, maxStars included, so the stream is consumed the same way.
                if (FrameCanvas.screenWidth >= 300) {
                    GameScene.autoFollow = true;
                    BattleView.pvpStatsLeft.mode = cmd;
                } else {
                    BattleView.pvpStatsLeft.mode = 4;
                }
                short playerId = c.getInput().readShort();
                byte level = c.getInput().readByte();
                byte rank = c.getInput().readByte();
                BattleView.pvpStatsLeft.setId(playerId);
                BattleView.pvpStatsLeft.level = level;
                BattleView.pvpStatsLeft.rank = rank;
                BattleView.maxStars = c.getInput().readByte();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * updateDiscount runs after baseDiscount is replaced but before distanceBonus is read, so any
     * use of distanceBonus inside it sees the previous value.
     */
    public static void readStatusUpdate(PacketBuffer c) {
        try {
            Player2.mapIndex = c.getInput().readShort();
            Player2.baseDiscount = c.getInput().readShort();
            Player2.updateDiscount();
            Player2.distanceBonus = c.getInput().readShort();
        } catch (Exception e) { }
    }

    /**
     * Dispatches on one sub-command byte. Values with no branch, such as 6 and 18, read nothing
     * more. Branches that return early because stats or the auction screen is missing leave the
     * rest of the packet unread.
     */
    public final void readGameState(PacketBuffer c) {
        try {
            byte cmd = c.getInput().readByte();
            if (cmd == 0) {
                // sub 0: local player stats (name, type)
                if (GameScene.localPlayer.stats == null) {
                    // Stats are created only once. Later sub 0 packets update the same UnitStats
                    // object, and that is the object the auction screen is built from in sub 2.
                    short typeId = c.getInput().readShort();
                    String name = c.getInput().readUTF();
                    GameScene.localPlayer.stats = new UnitStats(typeId, name);
                } else {
                    GameScene.localPlayer.stats.typeId = c.getInput().readShort();
                    GameScene.localPlayer.stats.name = c.getInput().readUTF();
                }
            } else if (cmd == 1) {
                if (GameScene.localPlayer.stats == null) {
                    // Without stats the handler sends command 9 with an empty string back through
                    // PacketSender and skips the body. Subs 2, 3 and 4 repeat this pattern.
                    PacketSender.getInstance().sendMixedCommand((byte)9, "", 0, (byte)0);
                    return;
                }
                String name = c.getInput().readUTF();
                byte value = c.getInput().readByte();
                SocialEntry entry = TabbedMenuScreen.findItemByName(name);
                if (entry != null) {
                    entry.flag = value;
                    // compareTo returning 0 means the names match exactly, and only then is the
                    // byte also copied to Player2.maxHealth.
                    if (entry.name.compareTo(GameScene.localPlayer.name) == 0) {
                        Player2.maxHealth = value;
                    }
                }
            } else if (cmd == 2) {
                // sub 2: full player info (stats sheet)
                if (GameScene.localPlayer.stats == null) {
                    PacketSender.getInstance().sendMixedCommand((byte)9, "", 0, (byte)0);
                    return;
                }
                UnitStats s = GameScene.localPlayer.stats;
                // Every field is read into a local before any is stored, so a read failure
                // part-way leaves the stats object unchanged.
                short parentId = c.getInput().readShort();
                String title = c.getInput().readUTF();
                short maxHp = c.getInput().readShort();
                int gold = c.getInput().readInt();
                int speed = c.getInput().readInt();
                byte hp = c.getInput().readByte();
                byte attack = c.getInput().readByte();
                int magic = c.getInput().readInt();
                String desc = c.getInput().readUTF();
                s.parentId = parentId;
                s.title = title;
                s.maxHp = maxHp;
                s.gold = gold;
                s.speed = speed;
                s.hp = hp;
                s.attack = attack;
                s.magic = magic;
                s.description = TextUtil.normalizeText(desc);
                // stance 0 means the screen has not been opened yet. It is opened once and stance
                // becomes 1, so later sub 2 packets only refresh data. Sub 10 sets stance to -1,
                // and this test does not reopen the screen from that value either.
                if (Player2.stance == 0) {
                    if (GameCanvas.auctionScreen == null) {
                        GameCanvas.auctionScreen = new TabbedMenuScreen(GameScene.localPlayer.stats);
                    }
                    GameCanvas.auctionScreen.open(GameCanvas.playerInfo);
                    Player2.stance = 1;
                }
                // These two trailing fields are read after the screen logic. Opening the screen
                // does not touch the stream, so the field order still holds.
                GameScene.localPlayer.stats.tier = c.getInput().readByte();
                GameScene.localPlayer.stats.capacity = c.getInput().readInt();
            } else if (cmd == 3) {
                // sub 3: update player list (multiple entries)
                if (GameScene.localPlayer.stats == null) {
                    PacketSender.getInstance().sendMixedCommand((byte)9, "", 0, (byte)0);
                    return;
                }
                // count is a signed byte, and each pass reads one full record through
                // readPlayerEntry.
                byte count = c.getInput().readByte();
                for (int i = 0; i < count; i++) {
                    readPlayerEntry(c);
                }
                // Set once after the whole batch has been read, not once per record.
                PartyWindow.flashTimer = 10;
            } else if (cmd == 4) {
                if (GameScene.localPlayer.stats == null) {
                    PacketSender.getInstance().sendMixedCommand((byte)9, "", 0, (byte)0);
                    return;
                }
                // Energy comes before fatigue in the stream, followed by exactly five shorts. A
                // new array replaces the old one rather than being filled in place.
                short energy = c.getInput().readShort();
                short fatigue = c.getInput().readShort();
                short[] values = new short[5];
                for (int j = 0; j < 5; j++) {
                    values[j] = c.getInput().readShort();
                }
                GameScene.localPlayer.stats.fatigue = fatigue;
                GameScene.localPlayer.stats.maxEnergy = energy;
                GameScene.localPlayer.stats.values = values;
            } else if (cmd == 5) {
                // sub 5: update actor by id
                short id = c.getInput().readShort();
                // If no actor has this id, the rest of the record is not read. The packet then
                // ends here, because nothing after this branch reads from the stream.
                Player3 actor = Player3.findById(id, (byte)0);
                if (actor != null) {
                    short typeId = c.getInput().readShort();
                    short parentId = c.getInput().readShort();
                    byte exp = c.getInput().readByte();
                    if (actor.stats == null) {
                        actor.stats = new UnitStats(typeId, parentId, exp);
                    } else {
                        actor.stats.typeId = typeId;
                        actor.stats.parentId = parentId;
                        actor.stats.experience = exp;
                    }
                    if (actor == GameScene.localPlayer) {
                        // For the local player the experience byte doubles as Player2.maxHealth,
                        // just as the flag does in sub 1.
                        Player2.maxHealth = exp;
                    }
                    byte slot = c.getInput().readByte();
                    actor.stats.slot = slot;
                }
                // The timeout check runs only for an actor that was found and has a hunter.
                if (actor != null && actor.hunter != null) {
                    actor.hunter.checkTimeout();
                }
            } else if (cmd == 7) {
                // sub 7: add social entry
                int key = c.getInput().readInt();
                String name = c.getInput().readUTF();
                // Adds an entry of type 6 labelled with crewInviteLabel. The two trailing zeros
                // are passed as given.
                SocialEntry.addEntry(key, (byte)6, name, Strings.crewInviteLabel, 0, 0);
            } else if (cmd == 8) {
                // sub 8: chat/message entry
                if (GameScene.localPlayer.stats == null || GameCanvas.auctionScreen == null) return;
                // Target 0 writes into the overview panel, and that tab is then selected so the
                // new message shows.
                readChatEntry(c, 0);
                GameCanvas.auctionScreen.onTabChanged(GameCanvas.auctionScreen.overviewPanel);
            } else if (cmd == 9) {
                if (GameScene.localPlayer.stats == null || GameCanvas.auctionScreen == null) return;
                // The equipment list is emptied first. Then a short count of chat records follows,
                // and each one goes to the overview panel.
                GameScene.localPlayer.stats.equipment.clear();
                short count = c.getInput().readShort();
                for (int k = 0; k < count; k++) {
                    readChatEntry(c, 0);
                }
            } else if (cmd == 10) {
                // sub 10: clear actor stats
                short id = c.getInput().readShort();
                Player3 actor = Player3.findById(id, (byte)0);
                // After stats are cleared, the auction screen is dropped only if it belongs to the
                // local player and is on screen. stance -1 keeps sub 2 from reopening it.
                if (actor != null && actor.stats != null) {
                    actor.stats = null;
                }
                if (actor == GameScene.localPlayer && GameCanvas.currentScreen == GameCanvas.auctionScreen) {
                    GameCanvas.playerInfo.show();
                    GameCanvas.auctionScreen = null;
                    Player2.stance = -1;
                }
            } else if (cmd == 11) {
                if (GameScene.localPlayer.stats == null || GameCanvas.auctionScreen == null) return;
                short id = c.getInput().readShort();
                // Removes overview messages by the id read here. Nothing else is refreshed.
                GameCanvas.auctionScreen.overviewPanel.removeMessages(id);
            } else if (cmd == 12) {
                // sub 12: add/remove entry or refresh stats panel
                if (GameScene.localPlayer.stats == null || GameCanvas.auctionScreen == null) return;
                // Action 0 adds or updates a member, action 1 removes one by name, and any other
                // action value only refreshes the stats tab.
                byte action = c.getInput().readByte();
                if (action == 0) {
                    readPlayerEntry(c);
                } else if (action == 1) {
                    String name = c.getInput().readUTF();
                    TabbedMenuScreen.removeItemByName(name);
                }
                GameCanvas.auctionScreen.onTabChanged(GameCanvas.auctionScreen.statsPanel);
            } else if (cmd == 13) {
                // Unlike most branches this one needs no stats. The second int goes to the timer
                // of the local player's member entry if that entry is found.
                int color = c.getInput().readInt();
                InfoPanel2.penShadow.setColor(color);
                int damage = c.getInput().readInt();
                SocialEntry entry = TabbedMenuScreen.findItemById(GameScene.localPlayer.id);
                if (entry != null) {
                    entry.timer = damage;
                }
            } else if (cmd == 14) {
                // sub 14: update description text
                if (GameScene.localPlayer.stats == null || GameCanvas.auctionScreen == null) return;
                String desc = c.getInput().readUTF();
                GameScene.localPlayer.stats.description = desc;
                // The text is wrapped to the panel width minus 6 before the skills tab is
                // selected.
                GameCanvas.auctionScreen.skillsPanel.addText(desc, GameCanvas.auctionScreen.skillsPanel.width - 6);
                GameCanvas.auctionScreen.onTabChanged(GameCanvas.auctionScreen.skillsPanel);
            } else if (cmd == 15) {
                // sub 15: update effect array
                short[] values = new short[5];
                for (int m = 0; m < 5; m++) {
                    values[m] = c.getInput().readShort();
                }
                // Only the first five effects get new values. If effects has fewer than five
                // entries, the extra values are unused.
                for (int n = 0; n < Player2.effects.length; n++) {
                    ImageLoader effect = Player2.effects[n];
                    if (n < 5) {
                        effect.value = values[n];
                    }
                }
            } else if (cmd == 16) {
                if (GameScene.localPlayer.stats == null) return;
                GameScene.localPlayer.stats.rarity = c.getInput().readByte();
                GameScene.localPlayer.stats.gold = c.getInput().readInt();
            } else if (cmd == 17) {
                if (GameScene.localPlayer.stats == null) return;
                GameScene.localPlayer.stats.weight = c.getInput().readInt();
                GameScene.localPlayer.stats.inventory = c.getInput().readInt();
            } else if (cmd == 19) {
                updateStorage(c);
            } else if (cmd == 20) {
                if (GameScene.localPlayer.stats == null || GameCanvas.auctionScreen == null) return;
                GameCanvas.auctionScreen.equipPanel.entries.clear();
                // This branch has no count: records are read until the stream reports no bytes
                // available, so a partial trailing record throws and is caught.
                while (c.getInput().available() > 0) {
                    readChatEntry(c, 1);
                }
                GameCanvas.auctionScreen.onTabChanged(GameCanvas.auctionScreen.equipPanel);
            } else if (cmd == 21) {
                // sub 21: show notice message
                String msg = c.getInput().readUTF();
                // The game returns to playerInfo only when sidePanel is the current screen, and
                // the notice is shown either way.
                if (GameCanvas.currentScreen == GameCanvas.sidePanel) {
                    GameCanvas.playerInfo.show();
                }
                GameCanvas.showNotice(msg);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Reads one member record: id, name, slot, flag, timer, lastSeen, flags, totalTime, three
     * colour shorts and linkIndex. The lookup is by name, so an existing member keeps its original
     * key and the id is used only for new entries.
     */
    private static void readPlayerEntry(PacketBuffer c) {
        try {
            short id = c.getInput().readShort();
            String name = c.getInput().readUTF();
            SocialEntry entry = TabbedMenuScreen.findItemByName(name);
            boolean isNew = false;
            if (entry == null) {
                entry = new SocialEntry(id);
                isNew = true;
            }
            short slot = c.getInput().readShort();
            byte flag = c.getInput().readByte();
            short timer = c.getInput().readShort();
            short lastSeen = c.getInput().readShort();
            short flags = c.getInput().readShort();
            int totalTime = c.getInput().readInt();
            entry.name = name;
            entry.slot = slot;
            entry.flag = flag;
            entry.timer = timer;
            entry.lastSeen = lastSeen;
            entry.flags = flags;
            entry.totalTime = totalTime;
            new StringBuffer("name=").append(name).append(" lv=").append(slot).append("chucvu=").append(entry.flag).append("numdo=").append(timer).append("numq=").append(flags).append("numruby=").append(lastSeen).append("congHien=").append(totalTime);
            // Java evaluates arguments left to right, so the three shorts are passed in the order
            // they appear in the stream.
            entry.setRgb(c.getInput().readShort(), c.getInput().readShort(), c.getInput().readShort());
            entry.linkIndex = c.getInput().readByte();
            // Only entries created here are appended to members, so repeated records for the same
            // name never add duplicates.
            if (isNew) {
                GameScene.localPlayer.stats.members.add(entry);
            }
            if (name.compareTo(GameScene.localPlayer.name) == 0) {
                Player2.maxHealth = entry.flag;
            }
            // The stats panel is refreshed only when the auction screen exists, because the panel
            // lives on that screen.
            if (GameCanvas.auctionScreen == null) return;
            GameCanvas.auctionScreen.statsPanel.refresh();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Reads type, id, sender id, name, message and server time. diff is the server time minus
     * GameCanvas.lastTickTime. Target 0 writes into the overview panel and target 1 into the
     * equipment panel. Callers in subs 8, 9 and 20 check that the auction screen exists first.
     */
    private static void readChatEntry(PacketBuffer c, int target) {
        try {
            byte type = c.getInput().readByte();
            short id = c.getInput().readShort();
            short senderId = c.getInput().readShort();
            String name = c.getInput().readUTF();
            String message = c.getInput().readUTF();
            long serverTime = c.getInput().readLong();
            long diff = serverTime - GameCanvas.lastTickTime;
            if (target == 0) {
                String typeStr = "";
                ChatPanel2 entry = GameCanvas.auctionScreen.overviewPanel;
                SocialEntry member = TabbedMenuScreen.findItemByName(name);
                if (member != null) {
                    typeStr = SocialEntry.typeLabel(member.flag);
                }
                // Type -1 uses style 1 for the local player's own messages and style 0 for others.
                // Type 1 uses style 3 with flag 1. Types -2 and -4 use styles 2 and 5. Type -3
                // shows crewNoticeLabel as the name and moves the sender name into the label slot.
                // Other types consume the record but configure nothing.
                if (type == -1) {
                    if (senderId == GameScene.localPlayer.id) {
                        entry.configure(id, message, name, typeStr, (byte)1, (byte)-1, senderId, diff);
                    } else {
                        entry.configure(id, message, name, typeStr, (byte)0, (byte)-1, senderId, diff);
                    }
                } else if (type == 1) {
                    entry.configure(id, message, name, "", (byte)3, (byte)1, senderId, diff);
                } else if (type == -2) {
                    entry.configure(id, message, name, "", (byte)2, (byte)-1, senderId, diff);
                } else if (type == -3) {
                    entry.configure(id, message, Strings.crewNoticeLabel, name, (byte)3, (byte)-1, senderId, diff);
                } else if (type == -4) {
                    entry.configure(id, message, name, typeStr, (byte)5, (byte)-1, senderId, diff);
                }
            } else if (target == 1) {
                String typeStr = "";
                MessageBox entry = GameCanvas.auctionScreen.equipPanel;
                SocialEntry member = TabbedMenuScreen.findItemByName(name);
                if (member != null) {
                    typeStr = SocialEntry.typeLabel(member.flag);
                }
                // Every record for the equipment panel uses style 9, whatever its type byte.
                entry.configure(id, message, name, typeStr, (byte)9, (byte)-1, senderId, diff);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Any non-zero sub-command first makes sure the craft panel exists, so subs 2 and 3 can write
     * to it. Sub 0 always replaces the panel and opens it.
     */
    public final void readDialogUpdate(PacketBuffer c) {
        try {
            byte cmd = c.getInput().readByte();
            if (cmd != 0 && CraftPanel.instance3 == null) {
                CraftPanel.instance3 = new CraftPanel((byte)7);
            }
            if (cmd == 0) {
                CraftPanel.instance3 = new CraftPanel((byte)7);
                CraftPanel.instance3.open(GameCanvas.playerInfo);
            } else if (cmd == 1) {
                byte slot = c.getInput().readByte();
                short itemId = c.getInput().readShort();
                // Only a kind-3 inventory item with this code is accepted. Otherwise the slot and
                // the stored ids stay unchanged.
                Item item = Item.findByKindAndCode((byte)3, itemId, Player2.inventory);
                if (item == null) return;
                if (slot == 0) {
                    firstSlotId = itemId;
                } else if (slot == 1) {
                    offsetY = itemId;
                }
                // The slot receives a quantity-1 copy with the found item's grade and enhance
                // level. A slot byte outside the array throws and is swallowed.
                Item slotItem = new Item((byte)3, item.code, item.spriteId, (short)1, item.grade, item.enhanceLevel);
                UpgradePanel.slots[slot] = slotItem;
            } else if (cmd == 3) {
                String message = c.getInput().readUTF();
                CraftPanel.instance3.message = message;
                layerFlags = c.getInput().readByte();
                // mode 1 is set only after the message and layerFlags are read.
                CraftPanel.instance3.mode = 1;
            } else if (cmd == 2) {
                CraftPanel.instance3.progress = c.getInput().readShort();
                ObjectList options = new ObjectList();
                // The dialog gets two options: the progress number with action 4, and a close
                // option with action 1. Both report back to this object. For a progress of 50 the
                // prompt reads convertPrompt, then "50 ", then rubyLabel, then "?".
                MenuItem2 item = new MenuItem2(new StringBuffer(String.valueOf(CraftPanel.instance3.progress)).toString(), 4, this);
                item.setFontStyle(BoardPainter.menuFont, 1, 1, 0);
                options.add(item);
                item = new MenuItem2(Strings.closeLabel, 1, 0, this);
                options.add(item);
                String message = new StringBuffer(String.valueOf(Strings.convertPrompt)).append(CraftPanel.instance3.progress).append(" ").append(Strings.rubyLabel).append("?").toString();
                GameCanvas.showDialog(message, options, false);
            }
        } catch (Exception e) { }
    }

    /**
     * Type 0 appends a new Fighter for a team. Types 1 to 3 update the first Fighter in hitSplats
     * whose team matches, and unmatched teams are ignored.
     */
    public static void readItemUpdate(PacketBuffer c) {
        try {
            byte type = c.getInput().readByte();
            if (type == 0) {
                byte team = c.getInput().readByte();
                int startPosition = c.getInput().readInt();
                int pointsNeeded = c.getInput().readInt();
                Fighter racer = new Fighter(team);
                // The first int is stored in maxHealth and the second in attackPower, exactly as
                // assigned here.
                racer.maxHealth = startPosition;
                racer.attackPower = pointsNeeded;
                GameScene.hitSplats.add(racer);
            } else if (type == 1) {
                byte team = c.getInput().readByte();
                int walkSpeed = c.getInput().readInt();
                int sprintSpeed = c.getInput().readInt();
                // The search stops at the first match, so if two fighters share a team only the
                // earlier one is updated.
                for (int i = 0; i < GameScene.hitSplats.size(); i++) {
                    Fighter r = (Fighter) GameScene.hitSplats.get(i);
                    if (r.team == team) {
                        r.walkSpeed = walkSpeed;
                        r.attackRange = sprintSpeed;
                        break;
                    }
                }
            } else if (type == 2) {
                byte team = c.getInput().readByte();
                int score = c.getInput().readInt();
                for (int i = 0; i < GameScene.hitSplats.size(); i++) {
                    Fighter r = (Fighter) GameScene.hitSplats.get(i);
                    if (r.team == team) {
                        // State 1 comes with a new score, while type 3 sets state 3 and reads no
                        // further fields.
                        r.setState((byte)1);
                        r.score = score;
                        break;
                    }
                }
            } else if (type == 3) {
                byte team = c.getInput().readByte();
                for (int i = 0; i < GameScene.hitSplats.size(); i++) {
                    Fighter r = (Fighter) GameScene.hitSplats.get(i);
                    if (r.team == team) {
                        r.setState((byte)3);
                        break;
                    }
                }
            }
        } catch (Exception e) { }
    }
}
