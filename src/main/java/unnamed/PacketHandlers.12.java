/*
 * Decodes server packets that update the local player, skill and stat windows, player lists,
 * sprite tables, the viewport and skill effects. Each public reader first takes one subcommand
 * byte from the buffer's input stream and then reads a fixed field sequence for that subcommand.
 * The results are written into shared static state: Hero, OptionRow, the MainCanvas panels,
 * GameWorld.localPlayer.profile and the static Character and Item tables. Apart from explicit
 * counts there are no length prefixes, so the read order must match the order in which the packet
 * was written. Each reader catches its own exceptions, so a short packet leaves whatever was
 * already applied in place. clears puts the trailing static fields back to their defaults.
 */
package unnamed;

// Server packet readers of the PacketHandlers class: they update the player, skills, stats,
// lists, map layers, viewport and inventory. These readers use the following members,
// declared in other parts of the class:
//   private static void dispatchChatEntry(PacketBuffer buf, int i)
//   private static void readPlayerEntry(PacketBuffer buf)
//   private void updateStorage(PacketBuffer buf)
public final class PacketHandlers extends InterfaceRenderer {

    /**
     * Reads the subcommand byte and runs the first branch whose value matches, and that branch
     * returns. An unmatched value reads nothing further. Many branches need a loaded profile, and
     * some also need the skill bar, before they touch any fields.
     */
    public final void readPlayerUpdate(PacketBuffer bf) {
        try {
            byte cmd = bf.getInput().readByte();

            // Rank summary: reads the mood byte first. A mood of zero ends the branch with the
            // rest of the packet unread and the panel left unchanged.
            if (cmd == 3) {
                ObjectList lst = new ObjectList();
                byte g = bf.getInput().readByte();
                Hero.mood = g;

                if (Hero.mood != 0) {
                    String szImg = "";

                    // Mood 2 gives the rank prefix plus the apprentice label, and mood 1 gives the
                    // prefix plus the support label. Any other non-zero mood adds a row with empty
                    // text.
                    if (Hero.mood == 2) {
                        szImg = "" + TextResources.textRankPrefix + TextResources.textApprentice;
                    } else if (Hero.mood == 1) {
                        szImg = "" + TextResources.textRankPrefix + TextResources.textSupportRank;
                    }
                    lst.add(new Tag(szImg, 0));

                    // The level byte is stored as the numeric value of the level row instead of
                    // being joined into its text.
                    byte lv = bf.getInput().readByte();
                    lst.add(new Tag(TextResources.textSkillLevelPrefix, lv));

                    short lvExp = bf.getInput().readShort();
                    short exp = bf.getInput().readShort();

                    new StringBuffer("Read SUDO lvExp = ").append(lvExp).append(" exp = ").append(exp);

                    lst.add(new Tag(TextResources.textPersonalPoints, 0));
                    lst.add(new Tag(TextResources.textLevelShort + ": " + lvExp, 0));

                    // The second short drives the panel's progress value, and only the first short
                    // is shown as text, after the short level label.
                    OptionRow.instance.progress = exp;

                    // The byte count controls how many free-text rows follow. A count of zero or
                    // below adds none.
                    byte count = bf.getInput().readByte();

                    for (int i = 0; i < count; i++) {
                        String s = bf.getInput().readUTF();
                        lst.add(new Tag(s, 0));
                    }

                    // The whole list is swapped in before computeLayout runs, so the layout is
                    // measured against the new rows, and then the tab is marked changed.
                    OptionRow.entries17 = lst;
                    OptionRow.instance.computeLayout();

                    MainCanvas.statusBar.markTabChanged(MainCanvas.chatPanel);
                }
                return;
            }

            // Member list: the count byte is followed, for each member, by note, name, x, y, z,
            // group, slot, alias and state, in that order.
            if (cmd == 2) {
                ObjectList lst = new ObjectList();

                byte nCnt = bf.getInput().readByte();

                for (int i = 0; i < nCnt; i++) {
                    MessageEntry pl = new MessageEntry(-1);
                    String exp = bf.getInput().readUTF();
                    String S = bf.getInput().readUTF();
                    short X = bf.getInput().readShort();
                    short Y = bf.getInput().readShort();
                    short Z = bf.getInput().readShort();

                    pl.note = exp;
                    pl.name = S;
                    pl.setOffset(X, Y, Z);

                    new StringBuffer("Read SUDO ").append(exp).append(" ").append(S).append(" ").append(X)
                            .append(" ").append(Y).append(" ").append(Z);

                    pl.group = bf.getInput().readByte();
                    pl.slot = bf.getInput().readShort();
                    pl.alias = bf.getInput().readUTF();
                    pl.state = bf.getInput().readByte();

                    lst.add(pl);

                    // When an entry's name equals the local player's name, the player's mood takes
                    // that entry's group, so the rank summary matches the list.
                    if (S.compareTo(GameWorld.localPlayer.name) == 0) {
                        Hero.mood = pl.group;
                    }
                }

                // The new list replaces the previous one entirely and is not merged with it.
                ItemListRow.items = lst;
                return;
            }

            // Profile identity: Java evaluates the constructor arguments left to right, so the
            // short is read before the string, which is the same order the update path uses.
            if (cmd == 0) {
                if (GameWorld.localPlayer.profile == null) {
                    GameWorld.localPlayer.profile = new NpcDef(bf.getInput().readShort(), bf.getInput().readUTF());
                } else {
                    GameWorld.localPlayer.profile.id = bf.getInput().readShort();
                    GameWorld.localPlayer.profile.name = bf.getInput().readUTF();
                }

                return;
            }

            // Without a profile, this sends the request with code 9 and returns without reading
            // the name or mode.
            if (cmd == 1) {
                if (GameWorld.localPlayer.profile == null) {
                    MessageSender.getInstance().sendMultiField((byte) 9, "", 0, (byte) 0);
                    return;
                }

                String usn = bf.getInput().readUTF();
                byte help = bf.getInput().readByte();

                MessageEntry item;
                // The name is looked up in the tabbed panel. A name that is not found consumes its
                // fields and changes nothing.
                if ((item = TabbedPanel.findItemByName(usn)) != null) {
                    item.mode = help;

                    if (item.name.compareTo(GameWorld.localPlayer.name) == 0) {
                        Hero.maxNoise = help;
                    }
                }
                return;
            }

            // Hitpoints: the first short is stored in maxHitpoints and the second in hitpoints,
            // followed by exactly five bonus shorts.
            if (cmd == 4) {
                if (GameWorld.localPlayer.profile == null) {
                    MessageSender.getInstance().sendMultiField((byte) 9, "", 0, (byte) 0);
                    return;
                }

                short curHP = bf.getInput().readShort();
                short maxHP = bf.getInput().readShort();

                short bonus[] = new short[5];

                for (int i = 0; i < 5; i++) {
                    bonus[i] = bf.getInput().readShort();
                }

                GameWorld.localPlayer.profile.hitpoints = maxHP;
                GameWorld.localPlayer.profile.maxHitpoints = curHP;
                // The freshly filled array replaces the profile's bonus array.
                GameWorld.localPlayer.profile.bonuses = bonus;

                return;
            }

            // Looks up a character by id with type 0. If none is found, the branch returns and
            // leaves the remaining fields of this subcommand unread.
            if (cmd == 13) {
                Character pl;

                if ((pl = Character.findCharacter(bf.getInput().readShort(), ((byte) (0)))) == null) {
                    return;
                }

                // This short is read only to move past it.
                bf.getInput().readShort();

                byte _group = bf.getInput().readByte();

                // Gives the character a chat record if it has none, so later code can rely on it
                // being present.
                if (pl.chatData == null) {
                    pl.chatData = new ChatData((byte) 0);
                }

                if (pl == GameWorld.localPlayer) {
                    Hero.maxNoise = _group;
                }

                // face id and url are read but not used
                bf.getInput().readShort();
                bf.getInput().readUTF();
                return;
            }

            // Single settings entry: dispatchChatEntry with mode 0 parses it, and then the
            // settings tab is flagged for redraw.
            if (cmd == 8) {
                if ((GameWorld.localPlayer.profile == null) || (MainCanvas.skillBar == null)) {
                    return;
                }

                dispatchChatEntry(bf, 0);

                MainCanvas.skillBar.markTabChanged(MainCanvas.skillBar.settingsTab);

                return;
            }

            // Appends a message entry with the numeric id read here, the fixed kind 8 and the
            // fixed TextResources.textSuBai label.
            if (cmd == 7) {
                int T = bf.getInput().readInt();
                byte kind = 8;
                String text = bf.getInput().readUTF();

                MessageEntry.addEntry(T, kind, text, TextResources.textSuBai, 0, 0);
                return;
            }

            // Equipment is cleared before the count is read, so a count of zero leaves it empty.
            // Each entry is then parsed in mode 0.
            if (cmd == 9) {
                if ((GameWorld.localPlayer.profile == null) || (MainCanvas.skillBar == null)) {
                    return;
                }

                GameWorld.localPlayer.profile.equipment.clear();

                short count = bf.getInput().readShort();

                for (int i = 0; i < count; i++) {
                    dispatchChatEntry(bf, 0);
                }

                return;
            }

            // Selects the settings-tab entry whose id equals the short read here.
            if (cmd == 11) {
                if ((GameWorld.localPlayer.profile == null) || (MainCanvas.skillBar == null)) {
                    return;
                }

                short slot = bf.getInput().readShort();
                MainCanvas.skillBar.settingsTab.selectById(slot);

                return;
            }

            // Drops the found character's chat record, if it has one.
            if (cmd == 10) {
                Character pl;

                if ((pl = Character.findCharacter(bf.getInput().readShort(), ((byte) (0)))) != null) {
                    if (pl.chatData != null) {
                        pl.chatData = null;
                    }
                }

                // If the character is the local player and the status bar is the main screen, this
                // refreshes chat overflow, clears the status bar reference and resets the last
                // selection to -1.
                if ((pl == GameWorld.localPlayer) && (MainCanvas.mainScreen == MainCanvas.statusBar)) {
                    MainCanvas.chatPanel.updateOverflow();
                    MainCanvas.statusBar = null;
                    Hero.lastSelection = -1;
                }

                return;
            }

            // Keys list: mode 0 adds an entry through readPlayerEntry, and mode 1 removes an entry
            // by name. Any other mode reads nothing more, but the keys tab is still flagged.
            if (cmd == 12) {
                if ((GameWorld.localPlayer.profile == null) || (MainCanvas.skillBar == null)) {
                    return;
                }

                byte mode = bf.getInput().readByte();

                if (mode == 0) {
                    readPlayerEntry(bf);
                } else if (mode == 1) {
                    String s1 = bf.getInput().readUTF();
                    TabbedPanel.removeItemByName(s1);
                }

                MainCanvas.skillBar.markTabChanged(MainCanvas.skillBar.keysTab);

                return;
            }

            if (cmd == 13) {
                int mn = bf.getInput().readInt();
                MenuPanel.bitmapE.setValue(mn);

                mn = bf.getInput().readInt();

                MessageEntry gl;
                if ((gl = TabbedPanel.findItemById(GameWorld.localPlayer.id)) != null) {
                    gl.value = mn;
                }
                return;
            }

            // Stores the profile description and sets it as the player tab label at the tab width
            // minus 6.
            if (cmd == 14) {
                if ((GameWorld.localPlayer.profile == null) || (MainCanvas.skillBar == null)) {
                    return;
                }

                String pdc = bf.getInput().readUTF();
                GameWorld.localPlayer.profile.description = pdc;
                MainCanvas.skillBar.playerTab.setLabel(pdc, MainCanvas.skillBar.playerTab.width - 6);

                MainCanvas.skillBar.markTabChanged(MainCanvas.skillBar.playerTab);

                return;
            }

            // Always reads five shorts. Only the first five effect slots receive values, and slots
            // past five keep theirs.
            if (cmd == 15) {
                short slots[] = new short[5];

                for (int i = 0; i < 5; i++) {
                    slots[i] = bf.getInput().readShort();
                }

                for (int i = 0; i < Hero.effectSlots.length; i++) {
                    ImageLoader btn = Hero.effectSlots[i];
                    if (i < 5) {
                        btn.slotValue = slots[i];
                    }
                }

                return;
            }

            // Reads one flag byte and an int for the model yaw into the profile, and reads nothing
            // if there is no profile.
            if (cmd == 16) {
                if (GameWorld.localPlayer.profile == null) {
                    return;
                }

                GameWorld.localPlayer.profile.flagsA = bf.getInput().readByte();
                GameWorld.localPlayer.profile.modelYaw = bf.getInput().readInt();

                return;
            }

            // Reads combat level and attack bonus as two ints, and likewise does nothing without a
            // profile.
            if (cmd == 17) {
                if (GameWorld.localPlayer.profile == null) {
                    return;
                }

                GameWorld.localPlayer.profile.combatLevel = bf.getInput().readInt();
                GameWorld.localPlayer.profile.attackBonus = bf.getInput().readInt();
                return;
            }

            // The whole subcommand is handed to updateStorage, which reads the rest of the stream.
            if (cmd == 19) {
                updateStorage(bf);
                return;
            }

            // Music list: there is no count, so entries are parsed in mode 1 until the stream is
            // empty. This subcommand must therefore take up the rest of the packet.
            if (cmd == 20) {
                if ((GameWorld.localPlayer.profile == null) || (MainCanvas.skillBar == null)) {
                    return;
                }


                MainCanvas.skillBar.musicTab.entries.clear();

                while (bf.getInput().available() > 0) {
                    dispatchChatEntry(bf, 1);
                }

                MainCanvas.skillBar.markTabChanged(MainCanvas.skillBar.musicTab);

                return;
            }

            // Reads a message and shows it. When the first sub-menu is the main screen, chat
            // overflow is refreshed first.
            if (cmd == 21) {
                String msg = bf.getInput().readUTF();

                if (MainCanvas.mainScreen == MainCanvas.subMenuA) {
                    MainCanvas.chatPanel.updateOverflow();
                }

                MainCanvas.showMessage(msg);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return;

    }

    /**
     * Subcommand 0 builds the market panel from nested entries, and subcommand 2 changes one value
     * in the existing panel. Subcommand 2 relies on an earlier subcommand 0 having created
     * MarketPanel.instance.
     */
    public static void readSkillUpdate(PacketBuffer bf) {
        try {
            byte cmd = bf.getInput().readByte();

            if (cmd == 0) {
                byte count = bf.getInput().readByte();
                ObjectList lst = new ObjectList();

                // Each entry is read as id short, value int, skill count byte, and then that many
                // skill records.
                for (int i = 0; i < count; i++) {
                    short id = bf.getInput().readShort();
                    int res = bf.getInput().readInt();

                    // An entry's key is its position in the packet, for example 0 for the first
                    // entry, and not the id short.
                    MessageEntry pl = new MessageEntry(i);
                    byte skillCount = bf.getInput().readByte();
                    pl.details = new ScrollingSlotPanel(id, (byte) 1, skillCount);
                    // The value int is stored in the panel's positionX.
                    pl.details.positionX = res;

                    ObjectList lst2 = new ObjectList();
                    // Each skill record is read as name, kind byte, level short, exp short and
                    // lock byte, and becomes a Tooltip.
                    for (int j = 0; j < skillCount; j++) {
                        String szSkill = bf.getInput().readUTF();
                        byte k = bf.getInput().readByte();
                        short lv = bf.getInput().readShort();
                        short exp = bf.getInput().readShort();
                        byte lock = bf.getInput().readByte();
                        Tooltip sk = new Tooltip(szSkill, k, lv, exp, lock);
                        lst2.add(sk);
                    }
                    pl.details.slots = lst2;

                    lst.add(pl);
                }

                // A new panel replaces the previous instance and is attached to the chat panel.
                MarketPanel.instance = new MarketPanel(lst);
                MarketPanel.instance.attach(MainCanvas.chatPanel);

                return;
            }
            if (cmd == 2) {
                short id = bf.getInput().readShort();
                int res = bf.getInput().readInt();

                // Finds the entry by id and sets its value to the int read here.
                MarketPanel.instance.setValueById(id, res);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return;
    }

    /**
     * Stat window: subcommand 0 reads a value int, then count entries of id byte, stat int, kind
     * byte, stat count short and stat records. Subcommand 2 activates one button.
     */
    public static void readStatUpdate(PacketBuffer bf) {
        try {
            byte cmd;
            if ((cmd = bf.getInput().readByte()) == 0) {
                int res = bf.getInput().readInt();
                byte count = bf.getInput().readByte();
                ObjectList lst = new ObjectList();

                for (int i = 0; i < count; i++) {
                    byte id = bf.getInput().readByte();

                    // Here the entry key is the id byte sent in the packet, unlike the positional
                    // key used by the skill reader.
                    MessageEntry pl = new MessageEntry(id);

                    int stat = bf.getInput().readInt();
                    byte k = bf.getInput().readByte();
                    short statCount = bf.getInput().readShort();
                    pl.details = new ScrollingSlotPanel(stat, k, statCount);

                    ObjectList lst2 = new ObjectList();
                    for (int j = 0; j < statCount; j++) {
                        String szStat = bf.getInput().readUTF();
                        byte h = bf.getInput().readByte();
                        short lv = bf.getInput().readShort();
                        short exp = bf.getInput().readShort();
                        byte lock = bf.getInput().readByte();
                        Tooltip statData = new Tooltip(szStat, h, lv, exp, lock);
                        lst2.add(statData);
                    }
                    pl.details.slots = lst2;

                    lst.add(pl);
                }

                // The window is rebuilt from the list and the value int, replacing any earlier
                // instance.
                SlotListWindow.instance = new SlotListWindow(lst, res);
                SlotListWindow.instance.attach(MainCanvas.chatPanel);

                return;
            }

            if (cmd == 2) {
                byte id = bf.getInput().readByte();
                // Like the market update, this needs the window created by an earlier subcommand
                // 0.
                SlotListWindow.instance.activateButton(id);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return;
    }

    /**
     * Subcommands 0 and 3 build a paged list of players. Subcommands 1, 4 and 5 open a detail
     * panel for one player.
     */
    public static void readPlayerList(PacketBuffer bf) {
        try {
            byte cmd = bf.getInput().readByte();

            // The list is created for every subcommand, but only the paged branches fill it.
            ObjectList lst = new ObjectList();

            switch (cmd) {
                case 0: {
                    short count = bf.getInput().readShort();

                    for (int i = 0; i < count; i++) {
                        // Each list-0 entry is the common player record followed by a state byte.
                        MessageEntry pl = readPlayerEntry2(bf);
                        pl.state = bf.getInput().readByte();

                        if (pl != null) {
                            lst.add(pl);
                        }
                    }

                    PagedItemListPanel.instance = new PagedItemListPanel(cmd, lst);
                    PagedItemListPanel.instance.attach(MainCanvas.chatPanel);
                    // The panel is attached with its preview turned off.
                    PagedItemListPanel.instance.showingPreview = false;
                    return;
                }
                case 3: {
                    short count = bf.getInput().readShort();

                    for (int i = 0; i < count; i++) {
                        // Each list-3 entry adds a tag string, a bias byte and a scale byte after
                        // the common record.
                        MessageEntry pl = readPlayerEntry2(bf);
                        pl.tag = bf.getInput().readUTF();
                        pl.bias = bf.getInput().readByte();
                        pl.scale = bf.getInput().readByte();

                        if (pl != null) {
                            lst.add(pl);
                        }
                    }

                    PagedItemListPanel.instance = new PagedItemListPanel(cmd, lst);
                    PagedItemListPanel.instance.attach(MainCanvas.chatPanel);
                    PagedItemListPanel.instance.showingPreview = false;
                    return;
                }

                // Detail: reads id, owner name, exp, tier, face, hair, a part count byte, and then
                // that many part shorts.
                case 1:
                case 4:
                case 5: {
                    try {
                        short id = bf.getInput().readShort();
                        MessageEntry pl = new MessageEntry(id);
                        pl.owner = new Character();
                        pl.owner.name = bf.getInput().readUTF();
                        pl.owner.exp = bf.getInput().readInt();
                        pl.owner.tier = bf.getInput().readShort();

                        short f = bf.getInput().readShort();
                        short h = bf.getInput().readShort();

                        byte partCount = bf.getInput().readByte();
                        // Indices 0, 1, 3 and 5 are read below, so fewer than six parts throws.
                        // The inner catch prints the error and breaks out of the switch.
                        short parts[] = new short[partCount];
                        for (byte b = 0; b < partCount; b++) {
                            parts[b] = bf.getInput().readShort();
                        }

                        // The mapping is part 0 to head, 1 to feet, 3 to body and 5 to legs. Parts
                        // 2 and 4 are read but not used.
                        short feet = parts[1];
                        short body = parts[3];
                        short legs = parts[5];
                        short head = parts[0];

                        pl.owner.setFace(f);
                        pl.owner.setHair(h);
                        pl.owner.feetId = feet;
                        pl.owner.bodyId = body;
                        pl.owner.legsId = legs;
                        pl.owner.headId = head;

                        // Subcommand 4 adds a bias byte, and subcommand 5 adds a bias and a scale
                        // byte. Subcommand 1 reads neither.
                        if (cmd == 4 || cmd == 5) {
                            pl.bias = bf.getInput().readByte();
                        }
                        if (cmd == 5) {
                            pl.scale = bf.getInput().readByte();
                        }

                        // The detail panel is attached to the chat panel without being stored in a
                        // static field.
                        new PlayerDetailPanel(cmd, pl).attach(MainCanvas.chatPanel);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return;
    }

    /**
     * Reads the common player record: id, name, exp, owner name, tier and three appearance shorts.
     * On error it returns the partly filled entry, or null if the first read failed.
     */
    private static MessageEntry readPlayerEntry2(PacketBuffer bf) {
        MessageEntry pl = null;

        try {
            short id = bf.getInput().readShort();
            pl = new MessageEntry(id);
            pl.name = bf.getInput().readUTF();

            // Marks the local player's own row muted, found by exact name comparison.
            if (pl.name.compareTo(GameWorld.localPlayer.name) == 0) {
                pl.muted = true;
            }

            // An owner character is created only if the entry does not already have one.
            if (pl.owner == null) {
                pl.owner = new Character();
            }

            pl.owner.exp = bf.getInput().readInt();
            pl.owner.name = bf.getInput().readUTF();
            pl.owner.tier = bf.getInput().readShort();

            short f = bf.getInput().readShort();
            short h = bf.getInput().readShort();
            short l = bf.getInput().readShort();

            // Unlike the detail path, these ids go straight into the fields instead of through
            // setFace and setHair, and the third short becomes feetId.
            pl.owner.faceId = f;
            pl.owner.hairId = h;
            pl.owner.feetId = l;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pl;
    }

    /**
     * Replaces the static sprite and flag tables that the subcommand byte selects. Errors are
     * swallowed without any output.
     */
    public static void readMapLayers(PacketBuffer bf) {
        try {
            switch (bf.getInput().readByte()) {
                case 0: {
                    short cnt;
                    // A count of zero or below keeps the existing flag table, whereas subcommands
                    // 1 and 2 replace their tables even when the count is zero.
                    if ((cnt = bf.getInput().readShort()) > 0) {
                        Character.flagIds = new short[cnt];
                        for (int i = 0; i < cnt; i++) {
                            Character.flagIds[i] = bf.getInput().readShort();
                        }
                    }
                    return;
                }

                case 1: {
                    short cnt = bf.getInput().readShort();

                    // Two tables come in sequence, each with its own count prefix: sprite sizes
                    // first, then sprite offsets.
                    Item.spriteSizes = new short[cnt];
                    for (int i = 0; i < cnt; i++) {
                        Item.spriteSizes[i] = bf.getInput().readShort();
                    }

                    cnt = bf.getInput().readShort();

                    Item.spriteOffsets = new short[cnt];
                    for (int i = 0; i < cnt; i++) {
                        Item.spriteOffsets[i] = bf.getInput().readShort();
                    }

                    return;
                }

                case 2: {
                    short cnt = bf.getInput().readShort();
                    // Three tables are read in the fixed order A, B, C, each with its own count
                    // prefix.
                    Character.spriteIdsA = new short[cnt];
                    for (int i = 0; i < cnt; i++) {
                        Character.spriteIdsA[i] = bf.getInput().readShort();
                    }
                    cnt = bf.getInput().readShort();
                    Character.spriteIdsB = new short[cnt];
                    for (int i = 0; i < cnt; i++) {
                        Character.spriteIdsB[i] = bf.getInput().readShort();
                    }
                    cnt = bf.getInput().readShort();
                    Character.spriteIdsC = new short[cnt];
                    for (int i = 0; i < cnt; i++) {
                        Character.spriteIdsC[i] = bf.getInput().readShort();
                    }
                    return;
                }

                case 3: {
                    short cnt;
                    // Like subcommand 0, table D is replaced only when the count is positive.
                    if ((cnt = bf.getInput().readShort()) > 0) {
                        Character.spriteIdsD = new short[cnt];
                        for (int i = 0; i < cnt; i++) {
                            Character.spriteIdsD[i] = bf.getInput().readShort();
                        }
                    }
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Subcommand 1 reads nothing further. Subcommand 0 sets the chat panel's view rectangle and
     * colour.
     */
    public static void readViewport(PacketBuffer pk) {
        try {
            switch (pk.getInput().readByte()) {
                case 1: {
                    return;
                }

                case 0: {
                    // Fullscreen is cleared before the size is read, so a non-zero size overrides
                    // an earlier fullscreen setting.
                    MainCanvas.chatPanel.viewFullscreen = false;
                    MainCanvas.chatPanel.viewLeft = pk.getInput().readShort();
                    MainCanvas.chatPanel.viewTop = pk.getInput().readShort();
                    MainCanvas.chatPanel.viewWidth = pk.getInput().readShort();
                    MainCanvas.chatPanel.viewHeight = pk.getInput().readShort();
                    MainCanvas.chatPanel.viewColor = pk.getInput().readInt();

                    // A width and height of zero means fullscreen. For example, a packet of 0, 0,
                    // 0, 0 followed by a colour sets fullscreen to true, and the left and top
                    // values are stored but play no further part in this method.
                    if ((MainCanvas.chatPanel.viewWidth == 0) && (MainCanvas.chatPanel.viewHeight == 0)) {
                        MainCanvas.chatPanel.viewFullscreen = true;
                        return;
                    }

                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Manages per-player skill effects: subcommand 2 removes them, subcommand 1 replaces them, and
     * subcommand 0 loads effect data from the rest of the stream. An unknown player id makes
     * subcommands 1 and 2 do nothing.
     */
    public static void readInventoryUpdate(PacketBuffer pk) {
        try {
            switch (pk.getInput().readByte()) {
                case 2: {
                    short mainId = pk.getInput().readShort();
                    short skill_id = pk.getInput().readShort();

                    Character pl;
                    if ((pl = GameWorld.findPlayerById(mainId)) != null) {
                        // Removes list entries whose skillId equals the id read here.
                        for (int i = 0; i < pl.effects.size(); i++) {
                            SkillEffect effect;
                            if ((effect = (SkillEffect) pl.effects.get(i)) != null && effect.skillId == skill_id) {
                                pl.effects.remove(i);
                            }
                        }
                        return;
                    }

                    break;
                }

                case 1: {
                    short mainId = pk.getInput().readShort();
                    short skill_id = pk.getInput().readShort();
                    int value = pk.getInput().readInt();

                    // The sub id and aura id are read before the player lookup, so the stream
                    // position is the same whether or not the player is found.
                    byte sub_id = pk.getInput().readByte();
                    byte auraId = pk.getInput().readByte();

                    Character pl;
                    if ((pl = GameWorld.findPlayerById(mainId)) != null) {
                        // drop any effect of the same skill before adding the new one
                        for (int i = 0; i < pl.effects.size(); i++) {
                            SkillEffect effect;
                            if ((effect = (SkillEffect) pl.effects.get(i)) != null && effect.skillId == skill_id) {
                                pl.effects.remove(i);
                            }
                        }

                        SkillEffect effect = new SkillEffect(skill_id, value, sub_id, auraId);
                        // The replacement effect is appended to the end of the player's effect
                        // list.
                        pl.effects.add(effect);
                        return;
                    }
                    break;
                }

                case 0: {
                    // The buffer is sized from available(), so every remaining byte of the packet
                    // goes to SkillEffect.loadEffect.
                    byte skillData[] = new byte[pk.getInput().available()];
                    pk.getInput().read(skillData);
                    SkillEffect.loadEffect(skillData);
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resets each trailing static field to zero, null or false, which is also hasPending's
     * declared starting value.
     */
    public static void clears() {
        hasPending = false;
        cursorIndex = 0;
        dialogId = 0;
        lastReadValue = 0;
        lastObjectY = 0;
        mapData = null;
        activeSlot = 0;
        options = null;
        cameraY = 0;
        secondaryChoice = 0;
        mode = 0;
        cooldown = 0;
        flags = 0;
        message = null;
    }

    private static byte[] mapData;
    private static short cursorIndex;
    private static short cameraY;
    public static byte flags;
    private static short lastReadValue;
    public static boolean hasPending = false;
    public static int lastObjectY;
    private static short dialogId;
    public static short activeSlot;
    public static byte mode;
    public static String message;
    public static int cooldown;
    public static GameImage options[];
    private static short secondaryChoice;

}
