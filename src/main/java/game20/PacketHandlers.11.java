/*
 * Decodes server packets into client state. Each reader takes a leading sub-kind byte, then reads
 * further fields from packet.getInput() in a fixed wire order, and writes them into static state
 * of other screens: DetailScreen, BattleScreen, Hero, WorldScene.localPlayer.info,
 * MainCanvas.tabPanel, ActionSlot and WorldScene.bubbles. readPlayerUpdate passes repeated records
 * to readPlayerEntry and readMessage, and many of its branches need localPlayer.info and tabPanel
 * to already exist. Every reader catches its own exceptions, either silently or by printing them,
 * so a short or malformed packet can leave an update half applied.
 */
package game20;

/**
 * readPlayerUpdate and readClanUpdate are instance methods because readClanUpdate passes this to
 * its ActionButtons and uses texture80, which is not declared here and so is inherited.
 */
public final class PacketHandlers extends PanelRenderer {

    /**
     * Set from the second field of every party packet, before the kind is dispatched, so unknown
     * kinds still update it.
     */
    public static short lastActionCode;
    /**
     * actionParamA and actionParamB keep the item id placed in upgrade slot 0 or 1 by
     * readClanUpdate mode 1, and only there.
     */
    private static short actionParamA;
    private static short actionParamB;
    /**
     * Written only by readClanUpdate mode 3, together with the pending text.
     */
    public static byte slotMode;

    /**
     * Kind 0 rebuilds the member list and opens a DetailScreen on it. Kind 1 marks one member with
     * pendingState 1, kind 2 clears the list and shows a message, and kind 3 marks one member with
     * pendingState 2. Any exception is swallowed.
     */
    public static void readPartyUpdate(Packet packet) {
        try {
            byte kind = packet.getInput().readByte();
            short action = packet.getInput().readShort();
            lastActionCode = action;
            // highlighted is reset first, so it ends up true only when the first listed member is
            // the local player.
            if (kind == 0) {
                DetailScreen.highlighted = false;
                // The shared static list is reused; kinds 1 and 3 later find members through this
                // same list.
                DetailScreen.entries8.clear();
                String title = packet.getInput().readUTF();
                // count is a signed byte, so a wire value of 0xC8 reads as -56 and the loop reads
                // no members.
                byte count = packet.getInput().readByte();
                for (int i = 0; i < count; i++) {
                    short id = packet.getInput().readShort();
                    SocialEntry entry = new SocialEntry(id);
                    String name = packet.getInput().readUTF();
                    short atk = packet.getInput().readShort();
                    entry.setDetails(name, atk, (byte) 0, (byte) 0);
                    // Only the first member gets pendingState 1 and the local-player check; for
                    // example, with playerId 42 and a first id of 42, highlighted becomes true.
                    if (i == 0) {
                        entry.pendingState = 1;
                        if (entry.key == WorldScene.localPlayer.playerId) {
                            DetailScreen.highlighted = true;
                        }
                    }
                    DetailScreen.entries8.add(entry);
                }
                // The screen is built only after the loop, so it receives the complete list
                // together with the title.
                DetailScreen.instance = new DetailScreen(DetailScreen.entries8, title);
                DetailScreen.instance.enterFrom(MainCanvas.gameScreen);
                return;
            }
            if (kind == 1) {
                short id = packet.getInput().readShort();
                // The id is read before this check, and the branch returns without error when no
                // list exists.
                if (DetailScreen.entries8 == null) {
                    return;
                }
                // A linear search that stops at the first member with a matching key; without a
                // match, nothing changes.
                for (int i = 0; i < DetailScreen.entries8.size(); i++) {
                    SocialEntry entry = (SocialEntry) DetailScreen.entries8.get(i);
                    if (entry.key == id) {
                        entry.pendingState = 1;
                        return;
                    }
                }
                return;
            }
            if (kind == 2) {
                String message = packet.getInput().readUTF();
                DetailScreen.entries8.clear();
                // The game screen is activated only when MainCanvas.loginScreen is not already it;
                // the message is shown either way.
                if (MainCanvas.loginScreen != MainCanvas.gameScreen) {
                    MainCanvas.gameScreen.activate();
                }
                MainCanvas.showMessage(message);
                return;
            }
            // Same lookup as kind 1, but the matched member gets pendingState 2.
            if (kind == 3) {
                short id = packet.getInput().readShort();
                if (DetailScreen.entries8 == null) {
                    return;
                }
                for (int i = 0; i < DetailScreen.entries8.size(); i++) {
                    SocialEntry entry = (SocialEntry) DetailScreen.entries8.get(i);
                    if (entry.key == id) {
                        entry.pendingState = 2;
                        return;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Kinds 0 and 2 fill the player's own stats and kind 3 the enemy's, while kind 1 sets the
     * badge level and value. Kinds 4 and 5 set an id plus two extra bytes, and kind 5 also sets
     * maxRounds. Exceptions are printed.
     */
    public static void readStatUpdate(Packet packet) {
        try {
            byte kind = packet.getInput().readByte();
            if (kind == 0 || kind == 2) {
                short id = packet.getInput().readShort();
                String info = packet.getInput().readUTF();
                BattleScreen.ownPvpStats.setId(id);
                BattleScreen.ownPvpStats.text = info;
                // Storing kind as mode lets later code tell a kind 0 update apart from a kind 2
                // update.
                BattleScreen.ownPvpStats.mode = kind;
                return;
            }
            if (kind == 1) {
                int level = packet.getInput().readInt();
                int value = packet.getInput().readInt();
                BattleScreen.badgeLevel = level;
                BattleScreen.badgeValue = value;
                return;
            }
            if (kind == 3) {
                short id = packet.getInput().readShort();
                String info = packet.getInput().readUTF();
                BattleScreen.enemyPvpStats.setId(id);
                BattleScreen.enemyPvpStats.text = info;
                BattleScreen.enemyPvpStats.mode = kind;
                return;
            }
            if (kind == 4) {
                // mode is assigned before the reads, so if a read fails, mode is already 4 while
                // the id and extras keep their old values.
                BattleScreen.ownPvpStats.mode = kind;
                short id = packet.getInput().readShort();
                byte first = packet.getInput().readByte();
                byte second = packet.getInput().readByte();
                BattleScreen.ownPvpStats.setId(id);
                BattleScreen.ownPvpStats.extraA = first;
                BattleScreen.ownPvpStats.extraB = second;
                return;
            }
            // Every kind other than 5 ends here without reading more.
            if (kind != 5) {
                return;
            }
            // Screen width picks the mode: at 300 or wider, mode stays 5 and hasFallbackTarget is
            // set; at a width of 240, mode becomes 4 and hasFallbackTarget is left unchanged.
            if (GameCanvas.screenWidth >= 300) {
                WorldScene.hasFallbackTarget = true;
                BattleScreen.ownPvpStats.mode = kind;
            } else {
                BattleScreen.ownPvpStats.mode = 4;
            }
            short id = packet.getInput().readShort();
            byte first = packet.getInput().readByte();
            byte second = packet.getInput().readByte();
            BattleScreen.ownPvpStats.setId(id);
            BattleScreen.ownPvpStats.extraA = first;
            BattleScreen.ownPvpStats.extraB = second;
            // maxRounds is read last and exists only in kind 5 packets.
            BattleScreen.maxRounds = packet.getInput().readByte();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads three shorts into Hero and swallows any exception, so a failure after the second read
     * leaves the bonus applied but hpBonusPermille unchanged.
     */
    public static void readServerTime(Packet packet) {
        try {
            Hero.targetId = packet.getInput().readShort();
            Hero.attackBonus = packet.getInput().readShort();
            // updateBonus runs before hpBonusPermille is assigned, so at that point the field
            // still holds the previous value.
            Hero.updateBonus();
            Hero.hpBonusPermille = packet.getInput().readShort();
        } catch (Exception ignored) {
        }
    }

    /**
     * Dispatches on a kind byte across about twenty player and panel updates. Kinds 1 to 4 answer
     * a missing localPlayer.info by sending typed command 9 with empty arguments; most other kinds
     * just return. Exceptions are printed.
     */
    public final void readPlayerUpdate(Packet packet) {
        try {
            byte kind = packet.getInput().readByte();
            if (kind == 0) {
                if (WorldScene.localPlayer.info == null) {
                    // Java evaluates arguments left to right, so the short is read before the
                    // string, matching the order in the else branch.
                    WorldScene.localPlayer.info = new ActorInfo(packet.getInput().readShort(),
                            packet.getInput().readUTF());
                } else {
                    WorldScene.localPlayer.info.itemId = packet.getInput().readShort();
                    WorldScene.localPlayer.info.name = packet.getInput().readUTF();
                }
                return;
            }
            if (kind == 1) {
                if (WorldScene.localPlayer.info == null) {
                    PacketSender2.getInstance().sendTypedCommand((byte) 9, "", 0, (byte) 0);
                    return;
                }
                String itemName = packet.getInput().readUTF();
                byte category = packet.getInput().readByte();
                // The member is found by name; if none matches, the category byte is dropped.
                SocialEntry entry = TabPanel.findItemByName(itemName);
                if (entry == null) {
                    return;
                }
                entry.flags = category;
                // compareTo returning 0 means the names are equal, so regenRate follows the local
                // player's own category.
                if (entry.name.compareTo(WorldScene.localPlayer.playerName) == 0) {
                    Hero.regenRate = category;
                }
                return;
            }
            if (kind == 2) {
                if (WorldScene.localPlayer.info == null) {
                    PacketSender2.getInstance().sendTypedCommand((byte) 9, "", 0, (byte) 0);
                    return;
                }
                ActorInfo info = WorldScene.localPlayer.info;
                // All nine fields are read before any is assigned, so a failed read leaves info
                // unchanged.
                short id = packet.getInput().readShort();
                String title = packet.getInput().readUTF();
                short level = packet.getInput().readShort();
                int attack = packet.getInput().readInt();
                int defense = packet.getInput().readInt();
                byte eco = packet.getInput().readByte();
                byte element = packet.getInput().readByte();
                int hp = packet.getInput().readInt();
                String description = packet.getInput().readUTF();
                info.slot = id;
                info.title = title;
                info.level = level;
                info.attack = attack;
                info.defense = defense;
                info.maxHp = eco;
                info.hp = element;
                info.speed = hp;
                // The description is passed through FileStore.readText before it is stored.
                info.description = FileStore.readText(description);
                // The tab panel is created lazily and opened only while lastMode is 0; setting
                // lastMode to 1 makes later kind 2 packets refresh the data without reopening the
                // panel.
                if (Hero.lastMode == 0) {
                    if (MainCanvas.tabPanel == null) {
                        MainCanvas.tabPanel = new TabPanel(WorldScene.localPlayer.info);
                    }
                    MainCanvas.tabPanel.enterFrom(MainCanvas.gameScreen);
                    Hero.lastMode = 1;
                }
                // rarity and weight come after the panel logic but still belong to the same
                // packet, so the panel may open before they are set.
                WorldScene.localPlayer.info.rarity = packet.getInput().readByte();
                WorldScene.localPlayer.info.weight = packet.getInput().readInt();
                return;
            }
            if (kind == 3) {
                if (WorldScene.localPlayer.info == null) {
                    PacketSender2.getInstance().sendTypedCommand((byte) 9, "", 0, (byte) 0);
                    return;
                }
                // Each iteration consumes one full member record through readPlayerEntry; a
                // negative count reads none, and the trade timer is reset afterwards.
                byte count = packet.getInput().readByte();
                for (int i = 0; i < count; i++) {
                    readPlayerEntry(packet);
                }
                TradeList.timer = 10;
                return;
            }
            if (kind == 4) {
                if (WorldScene.localPlayer.info == null) {
                    PacketSender2.getInstance().sendTypedCommand((byte) 9, "", 0, (byte) 0);
                    return;
                }
                short cooldown = packet.getInput().readShort();
                short range = packet.getInput().readShort();
                // Exactly five shorts are read into a fresh array, which replaces iconIds.
                short[] icons = new short[5];
                for (int i = 0; i < 5; i++) {
                    icons[i] = packet.getInput().readShort();
                }
                WorldScene.localPlayer.info.cooldown = cooldown;
                WorldScene.localPlayer.info.range = range;
                WorldScene.localPlayer.info.iconIds = icons;
                return;
            }
            if (kind == 5) {
                // If no character has this id, the remaining fields are not read and only the
                // return happens.
                Character actor = Character.findCharacter(packet.getInput().readShort(), (byte) 0);
                if (actor != null) {
                    short itemId = packet.getInput().readShort();
                    short slot = packet.getInput().readShort();
                    byte category = packet.getInput().readByte();
                    // A character without info gets a new ActorInfo; otherwise the existing one is
                    // updated in place.
                    if (actor.info == null) {
                        actor.info = new ActorInfo(itemId, slot, category);
                    } else {
                        actor.info.itemId = itemId;
                        actor.info.slot = slot;
                        actor.info.category = category;
                    }
                    if (actor == WorldScene.localPlayer) {
                        Hero.regenRate = category;
                    }
                    byte quality = packet.getInput().readByte();
                    actor.info.quality = quality;
                }
                // Runs after the info update and only when the character has an enemy reference.
                if (actor != null && actor.enemy != null) {
                    actor.enemy.checkTimeout();
                }
                return;
            }
            if (kind == 8) {
                if (WorldScene.localPlayer.info == null) {
                    return;
                }
                if (MainCanvas.tabPanel == null) {
                    return;
                }
                // Reads one message into statsTab through readMessage with kind 0, then flags that
                // tab for redraw.
                readMessage(packet, 0);
                MainCanvas.tabPanel.flagRedraw(MainCanvas.tabPanel.statsTab);
                return;
            }
            if (kind == 7) {
                // Needs neither info nor the panel; it adds a social entry of type 6 labelled with
                // the crew invite text.
                int clan = packet.getInput().readInt();
                String name = packet.getInput().readUTF();
                SocialEntry.addEntry(clan, (byte) 6, name, GameText.crewInviteLabel, 0, 0);
                return;
            }
            if (kind == 9) {
                if (WorldScene.localPlayer.info == null) {
                    return;
                }
                if (MainCanvas.tabPanel == null) {
                    return;
                }
                // effects is emptied, but readMessage with kind 0 writes the messages into
                // statsTab, and unlike kind 8 no redraw is flagged.
                WorldScene.localPlayer.info.effects.clear();
                short count = packet.getInput().readShort();
                for (int i = 0; i < count; i++) {
                    readMessage(packet, 0);
                }
                return;
            }
            if (kind == 11) {
                if (WorldScene.localPlayer.info == null) {
                    return;
                }
                if (MainCanvas.tabPanel == null) {
                    return;
                }
                short key = packet.getInput().readShort();
                MainCanvas.tabPanel.statsTab.removeEntries(key);
                return;
            }
            if (kind == 10) {
                // Clears the character's info. For the local player, and only while tabPanel is
                // the current screen, it returns to the game screen, drops the panel and sets
                // lastMode to -1.
                Character actor = Character.findCharacter(packet.getInput().readShort(), (byte) 0);
                if (actor != null) {
                    if (actor.info != null) {
                        actor.info = null;
                    }
                }
                if (actor == WorldScene.localPlayer) {
                    // When the local player's panel is not current, the panel and lastMode are
                    // kept.
                    if (MainCanvas.loginScreen != MainCanvas.tabPanel) {
                        return;
                    }
                    MainCanvas.gameScreen.activate();
                    MainCanvas.tabPanel = null;
                    Hero.lastMode = -1;
                }
                return;
            }
            if (kind == 12) {
                if (WorldScene.localPlayer.info == null) {
                    return;
                }
                if (MainCanvas.tabPanel == null) {
                    return;
                }
                // Type 0 adds or updates a member, type 1 removes one by name, and any other type
                // only triggers the gear tab redraw.
                byte type = packet.getInput().readByte();
                if (type == 0) {
                    readPlayerEntry(packet);
                } else if (type == 1) {
                    String itemName = packet.getInput().readUTF();
                    TabPanel.removeItemByName(itemName);
                }
                MainCanvas.tabPanel.flagRedraw(MainCanvas.tabPanel.gearTab);
                return;
            }
            if (kind == 13) {
                // The ruby amount is applied before the second int is read; the rank is set only
                // if the local player's entry is found by id.
                int value = packet.getInput().readInt();
                BattlePanel.rubyPanel.setAmount(value);
                int key = packet.getInput().readInt();
                SocialEntry entry = TabPanel.findItemById(WorldScene.localPlayer.playerId);
                if (entry == null) {
                    return;
                }
                entry.rank = key;
                return;
            }
            if (kind == 14) {
                if (WorldScene.localPlayer.info == null) {
                    return;
                }
                if (MainCanvas.tabPanel == null) {
                    return;
                }
                // Unlike kind 2, the text is stored without FileStore.readText and is appended to
                // the skill tab, wrapped to its width minus 6.
                String buff = packet.getInput().readUTF();
                WorldScene.localPlayer.info.description = buff;
                MainCanvas.tabPanel.skillTab.addText(buff, MainCanvas.tabPanel.skillTab.width - 6);
                MainCanvas.tabPanel.flagRedraw(MainCanvas.tabPanel.skillTab);
                return;
            }
            if (kind == 15) {
                // All five shorts are always read; only the first five Hero.effects receive them,
                // and any effects beyond five are left as they were.
                short[] values = new short[5];
                for (int i = 0; i < 5; i++) {
                    values[i] = packet.getInput().readShort();
                }
                for (int i = 0; i < Hero.effects.length; i++) {
                    ImageLoader2 fader = Hero.effects[i];
                    if (i < 5) {
                        fader.value = values[i];
                    }
                }
                return;
            }
            if (kind == 16) {
                if (WorldScene.localPlayer.info == null) {
                    return;
                }
                // attack is shared with kind 2, so whichever packet comes last decides its value.
                WorldScene.localPlayer.info.tier = packet.getInput().readByte();
                WorldScene.localPlayer.info.attack = packet.getInput().readInt();
                return;
            }
            if (kind == 17) {
                if (WorldScene.localPlayer.info == null) {
                    return;
                }
                WorldScene.localPlayer.info.costGold = packet.getInput().readInt();
                WorldScene.localPlayer.info.costMana = packet.getInput().readInt();
                return;
            }
            if (kind == 19) {
                // Kind 19 passes the rest of the packet to updateBank.
                updateBank(packet);
                return;
            }
            if (kind == 20) {
                if (WorldScene.localPlayer.info == null) {
                    return;
                }
                if (MainCanvas.tabPanel == null) {
                    return;
                }
                // The magic tab is rebuilt from scratch: messages are read with kind 1 until the
                // input stream reports no bytes left, then the tab is redrawn.
                MainCanvas.tabPanel.magicTab.entries.clear();
                while (packet.getInput().available() > 0) {
                    readMessage(packet, 1);
                }
                MainCanvas.tabPanel.flagRedraw(MainCanvas.tabPanel.magicTab);
                return;
            }
            if (kind != 21) {
                return;
            }
            String message = packet.getInput().readUTF();
            // The game screen is activated first only when the select screen is current.
            if (MainCanvas.loginScreen == MainCanvas.selectScreen) {
                MainCanvas.gameScreen.activate();
            }
            MainCanvas.showMessage(message);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one member record (key, name, five numeric fields, an int, three colour shorts and a
     * state byte) and updates the member with that name or creates one. A new member is added to
     * localPlayer.info.requirements only after every field has been read, so a failed read never
     * adds a partial member.
     */
    private static void readPlayerEntry(Packet packet) {
        try {
            short key = packet.getInput().readShort();
            String name = packet.getInput().readUTF();
            SocialEntry entry = TabPanel.findItemByName(name);
            boolean isNew = false;
            if (entry == null) {
                // The key is used only for a new member; an existing member found by name keeps
                // its own key.
                entry = new SocialEntry(key);
                isNew = true;
            }
            short level = packet.getInput().readShort();
            byte mark = packet.getInput().readByte();
            short rank = packet.getInput().readShort();
            short ruby = packet.getInput().readShort();
            short coin = packet.getInput().readShort();
            int clan = packet.getInput().readInt();
            entry.name = name;
            entry.slot = level;
            entry.flags = mark;
            entry.rank = rank;
            entry.unreadCount = ruby;
            entry.score = coin;
            entry.totalCount = clan;
            StringBuffer sb = new StringBuffer("name=");
            sb.append(name);
            sb.append(" lv=");
            sb.append(level);
            sb.append("chucvu=");
            sb.append(entry.flags);
            sb.append("numdo=");
            sb.append(rank);
            sb.append("numq=");
            sb.append(coin);
            sb.append("numruby=");
            sb.append(ruby);
            sb.append("congHien=");
            sb.append(clan);
            // The three colour shorts are read left to right, in wire order.
            entry.setColors(packet.getInput().readShort(), packet.getInput().readShort(),
                    packet.getInput().readShort());
            entry.pendingState = packet.getInput().readByte();
            if (isNew) {
                WorldScene.localPlayer.info.requirements.add(entry);
            }
            // Keeps Hero.regenRate in step when the record describes the local player.
            if (name.compareTo(WorldScene.localPlayer.playerName) == 0) {
                Hero.regenRate = entry.flags;
            }
            if (MainCanvas.tabPanel == null) {
                return;
            }
            // The gear tab's scroll range is recomputed only when the panel exists; the member has
            // already been stored either way.
            MainCanvas.tabPanel.gearTab.updateScrollRange();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a code, id, flag, sender name, text and timestamp, then posts an event to statsTab for
     * kind 0 or magicTab for kind 1. The caller must make sure tabPanel is not null.
     */
    private static void readMessage(Packet packet, int kind) {
        try {
            byte code = packet.getInput().readByte();
            short id = packet.getInput().readShort();
            short flag = packet.getInput().readShort();
            String name = packet.getInput().readUTF();
            String message = packet.getInput().readUTF();
            long timer = packet.getInput().readLong();
            // Converts the timestamp with the clock offset; for example, 1000500 minus an offset
            // of 500 gives 1000000.
            timer -= MainCanvas.timeOffset;
            if (kind == 0) {
                MessageList list = MainCanvas.tabPanel.statsTab;
                SocialEntry entry = TabPanel.findItemByName(name);
                // The rank label comes from the sender's flags when the sender is a known member,
                // and is empty otherwise.
                String rank = "";
                if (entry != null) {
                    rank = SocialEntry.typeName(entry.flags);
                }
                // Code -1 uses style 1 when flag equals the local playerId and style 0 otherwise;
                // for example, flag 42 with playerId 42 gives 1.
                if (code == -1) {
                    if (flag == WorldScene.localPlayer.playerId) {
                        list.handleEvent(id, message, name, rank, (byte) 1, (byte) -1, flag, timer);
                        return;
                    }
                    list.handleEvent(id, message, name, rank, (byte) 0, (byte) -1, flag, timer);
                    return;
                }
                // Code 1 is the only one whose sixth argument is 1 instead of -1, and it sends no
                // rank.
                if (code == 1) {
                    list.handleEvent(id, message, name, "", (byte) 3, (byte) 1, flag, timer);
                    return;
                }
                if (code == -2) {
                    list.handleEvent(id, message, name, "", (byte) 2, (byte) -1, flag, timer);
                    return;
                }
                // Code -3 shows the announcement label as the sender and moves the real name into
                // the rank position.
                if (code == -3) {
                    list.handleEvent(id, message, GameText.announcementLabel, name, (byte) 3, (byte) -1, flag, timer);
                    return;
                }
                if (code == -4) {
                    list.handleEvent(id, message, name, rank, (byte) 5, (byte) -1, flag, timer);
                    return;
                }
                // Other codes drop the message, although all of its fields have already been
                // consumed.
                return;
            }
            if (kind != 1) {
                return;
            }
            TextPanel2 panel9 = MainCanvas.tabPanel.magicTab;
            SocialEntry entry = TabPanel.findItemByName(name);
            String rank = "";
            if (entry != null) {
                rank = SocialEntry.typeName(entry.flags);
            }
            // Every magic-tab event uses style 9, whatever the code byte is.
            panel9.handleEvent(id, message, name, rank, (byte) 9, (byte) -1, flag, timer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode 0 builds and opens a fresh type 7 ActionSlot, mode 1 fills an upgrade slot, mode 3
     * stores pending text and mode 2 asks for confirmation in a dialog. Exceptions are swallowed.
     */
    public final void readClanUpdate(Packet packet) {
        try {
            byte mode = packet.getInput().readByte();
            // Any nonzero mode lazily creates the slot, so modes 2 and 3 work even if mode 0 never
            // arrived.
            if (mode != 0 && ActionSlot.instance73 == null) {
                ActionSlot.instance73 = new ActionSlot((byte) 7);
            }
            if (mode == 0) {
                ActionSlot.instance73 = new ActionSlot((byte) 7);
                ActionSlot.instance73.enterFrom(MainCanvas.gameScreen);
                return;
            }
            if (mode == 1) {
                byte slot = packet.getInput().readByte();
                short itemId = packet.getInput().readShort();
                // The item must be in Hero.inventory as category 3 with this id; otherwise the
                // slot is left unchanged.
                Item item = Item.findByCategoryAndId((byte) 3, itemId, Hero.inventory);
                if (item == null) {
                    return;
                }
                // Only slots 0 and 1 are remembered, but any slot value indexes slotItems, and an
                // out-of-range index throws into the silent catch.
                if (slot == 0) {
                    actionParamA = itemId;
                } else if (slot == 1) {
                    actionParamB = itemId;
                }
                // The slot receives a new category 3 item with quantity 1, copied from the
                // inventory item's fields.
                UpgradePanel.slotItems[slot] = new Item((byte) 3, item.itemId, item.spriteId, (short) 1, item.subtype,
                        item.level);
                return;
            }
            if (mode == 3) {
                String text = packet.getInput().readUTF();
                ActionSlot.instance73.pendingText = text;
                slotMode = packet.getInput().readByte();
                // readyFlag is raised only after the text and slotMode have both been stored.
                ActionSlot.instance73.readyFlag = 1;
                return;
            }
            if (mode != 2) {
                return;
            }
            // The counter read here labels the first button and fills the prompt; with a counter
            // of 50, the prompt reads upgradePrefix, then 50, a space, rubyLabel and a question
            // mark.
            ActionSlot.instance73.counter = packet.getInput().readShort();
            ObjectList buttons = new ObjectList();
            ActionButton button = new ActionButton(
                    new StringBuffer(String.valueOf(ActionSlot.instance73.counter)).toString(), 4, this);
            button.setIconWithOffsets(texture80, 1, 1, 0);
            buttons.add(button);
            buttons.add(new ActionButton(GameText.closeLabel, 1, 0, this));
            MainCanvas.showDialog(new StringBuffer(String.valueOf(GameText.upgradePrefix)).append(ActionSlot.instance73.counter).append(" ").append(GameText.rubyLabel)
                    .append("?").toString(), buttons, false);
        } catch (Exception ignored) {
        }
    }

    /**
     * Keeps WorldScene.bubbles, a list of Opponent objects matched by their side byte. Mode 0
     * appends a bubble without checking for duplicates, so later lookups hit the earliest one with
     * that side. Modes 1 to 3 update the first match and ignore sides with no match.
     */
    public static void readBuffUpdate(Packet packet) {
        try {
            byte mode = packet.getInput().readByte();
            if (mode == 0) {
                byte side = packet.getInput().readByte();
                int range = packet.getInput().readInt();
                int power = packet.getInput().readInt();
                Opponent bubble = new Opponent(side);
                // Mode 0 stores its two ints as range and delay.
                bubble.range = range;
                bubble.delay = power;
                WorldScene.bubbles.add(bubble);
                return;
            }
            if (mode == 1) {
                byte side = packet.getInput().readByte();
                int range = packet.getInput().readInt();
                int power = packet.getInput().readInt();
                for (int i = 0; i < WorldScene.bubbles.size(); i++) {
                    Opponent bubble = (Opponent) WorldScene.bubbles.get(i);
                    if (bubble.side == side) {
                        // Mode 1 stores its first int as power and its second as cooldown.
                        bubble.power = range;
                        bubble.cooldown = power;
                        return;
                    }
                }
                return;
            }
            if (mode == 2) {
                byte side = packet.getInput().readByte();
                int value = packet.getInput().readInt();
                for (int i = 0; i < WorldScene.bubbles.size(); i++) {
                    Opponent bubble = (Opponent) WorldScene.bubbles.get(i);
                    if (bubble.side == side) {
                        // onState runs before damage is assigned, so it still sees the previous
                        // damage value.
                        bubble.onState((byte) 1);
                        bubble.damage = value;
                        return;
                    }
                }
                return;
            }
            if (mode != 3) {
                return;
            }
            // Mode 3 reads only the side byte and switches the matching bubble to state 3.
            byte side = packet.getInput().readByte();
            for (int i = 0; i < WorldScene.bubbles.size(); i++) {
                Opponent bubble = (Opponent) WorldScene.bubbles.get(i);
                if (bubble.side == side) {
                    bubble.onState((byte) 3);
                    return;
                }
            }
        } catch (Exception ignored) {
        }
    }
}
