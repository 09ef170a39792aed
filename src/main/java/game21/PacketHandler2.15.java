/*
 * Turns server packets into client-side state. Each handler reads a leading subtype byte from the
 * packet's input stream, then reads that subtype's fields in a fixed order. It writes them into
 * static state held elsewhere (the local player's actor data, the tab panel, roster and status
 * holders, the current list panels) or opens a screen over MainCanvas.gameState2. Every read
 * advances the stream, so a branch's read order must match the sender's layout exactly. Exceptions
 * are caught inside each handler: some are printed and some dropped silently.
 */
package game21;

/**
 * The shown methods use only their packet argument and static members of other classes, plus the
 * inherited loadPotionData and readPlayerEntry and the fields reset here.
 */
public final class PacketHandler2 extends PanelRenderer
{
    /**
     * Every static field below is reset together by clears(); no other shown method reads or
     * writes them.
     */
    public static boolean hasPending;
    private static short entryCounter;
    private static short selectedSlot;
    private static short pendingSlot;
    public static int counter;
    private static byte[] cachedData;
    public static short mode;
    public static SpriteImage[] entries;
    private static short primaryId;
    private static short secondaryId;
    public static byte flagA;
    public static int cooldown;
    public static byte flagB;
    public static String pendingText;

    /**
     * Every branch returns after reading only its own fields. Bytes the branch does not consume
     * stay in the stream. If any read throws, the exception is printed and the method returns, and
     * assignments made before the failure stay in place. Types 1 and 4 need the local player's
     * actorData: without it they send a typed payload with code 9 and empty text, and they apply
     * nothing.
     */
    public final void handleSudoUpdate(final Packet c) {
        try {
            // the first byte selects the kind of update that follows
            final byte type = c.getInput().readByte();
            // Type 3 builds the info-panel lines in this order: rank label, points, experience
            // heading, level, then a counted run of free-text lines. A rank of 0 is stored, but
            // nothing more is read and no panel opens.
            if (type == 3) {
                final ObjectList lines = new ObjectList();
                final byte rank = c.getInput().readByte();
                Player.gateRank = rank;
                if (rank != 0) {
                    String rankText;
                    // Only ranks 1 and 2 have names; any other nonzero rank adds an empty label
                    // line, and the rest of the packet is still read.
                    if (rank == 2) {
                        rankText = new StringBuffer(String.valueOf(Strings.RankPrefix)).append(Strings.RankNameTwo).toString();
                    }
                    else if (rank == 1) {
                        rankText = new StringBuffer(String.valueOf(Strings.RankPrefix)).append(Strings.RankNameOne).toString();
                    }
                    else {
                        rankText = "";
                    }
                    lines.add(new InfoLine(rankText, 0));
                    final byte points = c.getInput().readByte();
                    lines.add(new InfoLine(Strings.PointsLabel, points));
                    // Level and exp are both shorts. Only exp is stored in SudoStatus.current;
                    // level appears only in the text line built below.
                    final short level = c.getInput().readShort();
                    final short exp = c.getInput().readShort();
                    new StringBuffer("Read SUDO lvExp = ").append(level).append(" exp = ").append(exp);
                    lines.add(new InfoLine(Strings.ExpHeader, 0));
                    lines.add(new InfoLine(new StringBuffer(String.valueOf(Strings.LevelLabel)).append(": ")
                            .append(level).toString(), 0));
                    SudoStatus.current.exp = exp;
                    // The count is a signed byte, so a value above 127 reads as negative and the
                    // loop adds no lines.
                    final byte lineCount = c.getInput().readByte();
                    for (int i = 0; i < lineCount; i++) {
                        final String line = c.getInput().readUTF();
                        lines.add(new InfoLine(line, 0));
                    }
                    SudoStatus.lines = lines;
                    SudoStatus.current.refresh();
                    // The info panel is entered over gameState2 only after the new lines are
                    // stored and refreshed.
                    MainCanvas.infoPanel.enter(MainCanvas.gameState2);
                    return;
                }
                return;
            }
            // Type 2 replaces the whole roster. Each member's record is: note, name, three offset
            // shorts, lastType byte, slot short, alias, prevMode byte. A count of 0 leaves an
            // empty roster.
            if (type == 2) {
                final ObjectList statusList = new ObjectList();
                final byte count = c.getInput().readByte();
                for (int i = 0; i < count; i++) {
                    // Every roster entry is built with id -1; entries are told apart by name.
                    final SocialEntry c2 = new SocialEntry(-1);
                    final String note = c.getInput().readUTF();
                    final String name = c.getInput().readUTF();
                    final short short1 = c.getInput().readShort();
                    final short short2 = c.getInput().readShort();
                    final short short3 = c.getInput().readShort();
                    c2.note = note;
                    c2.name = name;
                    c2.setOffset(short1, short2, short3);
                    new StringBuffer("Read SUDO ").append(note).append(" ").append(name).append(" ").append(short1)
                            .append(" ").append(short2).append(" ").append(short3);
                    c2.lastType = c.getInput().readByte();
                    c2.slot = c.getInput().readShort();
                    c2.alias = c.getInput().readUTF();
                    c2.prevMode = c.getInput().readByte();
                    statusList.add(c2);
                    // The local player's own roster row also sets the global gate rank from its
                    // lastType.
                    if (name.compareTo(BattleScreen.localPlayer.name) == 0) {
                        Player.gateRank = c2.lastType;
                    }
                }
                SudoRoster.members = statusList;
                return;
            }
            // Type 0 creates the actor data on first arrival and updates it afterwards. Java
            // evaluates constructor arguments left to right, so the short is read before the UTF,
            // the same order used by the update path.
            if (type == 0) {
                if (BattleScreen.localPlayer.actorData == null) {
                    BattleScreen.localPlayer.actorData = new GameState(c.getInput().readShort(), c.getInput().readUTF());
                    return;
                }
                BattleScreen.localPlayer.actorData.typeId = c.getInput().readShort();
                BattleScreen.localPlayer.actorData.label = c.getInput().readUTF();
                return;
            }
            // Type 1 carries a name and a flags byte. A name not found in TabMenu is ignored after
            // both fields are read. The local player's entry also sets Player.gateMode.
            if (type == 1) {
                if (BattleScreen.localPlayer.actorData == null) {
                    MessageSender.getInstance().sendTypedPayload((byte)9, "", 0, (byte)0);
                    return;
                }
                final String utf = c.getInput().readUTF();
                final byte byte1 = c.getInput().readByte();
                final SocialEntry itemByName;
                if ((itemByName = TabMenu.findItemByName(utf)) != null) {
                    itemByName.flags = byte1;
                    if (itemByName.name.compareTo(BattleScreen.localPlayer.name) == 0) {
                        Player.gateMode = byte1;
                        return;
                    }
                }
                return;
            }
            // The first short is stored as cooldown and the second as exp, the reverse of their
            // field order below. Five stat shorts always follow.
            if (type == 4) {
                if (BattleScreen.localPlayer.actorData == null) {
                    MessageSender.getInstance().sendTypedPayload((byte)9, "", 0, (byte)0);
                    return;
                }
                final short short4 = c.getInput().readShort();
                final short short5 = c.getInput().readShort();
                final short[] statValues = new short[5];
                for (int n = 0; n < 5; n++) {
                    statValues[n] = c.getInput().readShort();
                }
                BattleScreen.localPlayer.actorData.exp = short5;
                BattleScreen.localPlayer.actorData.cooldown = short4;
                BattleScreen.localPlayer.actorData.statValues = statValues;
                return;
            }
            // The character is looked up by a short id with lookup mode 0. If it is unknown, the
            // rest of the record is left unread. Otherwise one short is skipped, the mode byte is
            // read, a short and a UTF are skipped, and a chat source is created if missing.
            if (type == 13) {
                final Character character;
                if ((character = Character.findById(c.getInput().readShort(), (byte)0)) != null) {
                    c.getInput().readShort();
                    final byte mode = c.getInput().readByte();
                    if (character.chatSource == null) {
                        character.chatSource = new ChatSource((byte)0);
                    }
                    if (character == BattleScreen.localPlayer) {
                        Player.gateMode = mode;
                    }
                    c.getInput().readShort();
                    c.getInput().readUTF();
                    return;
                }
                return;
            }
            // Type 8 reads one record through loadPotionData with mode 0 and redraws only the
            // stats panel. Without actor data or a tab panel the record stays unread.
            if (type == 8) {
                if (BattleScreen.localPlayer.actorData != null && MainCanvas.tabPanel != null) {
                    loadPotionData(c, 0);
                    final TabMenu tabPanel = MainCanvas.tabPanel;
                    tabPanel.requestRedraw(tabPanel.statsPanel);
                    return;
                }
                return;
            }
            // Arguments are read left to right: the int first, then the message text.
            if (type == 7) {
                SocialEntry.postMessage(c.getInput().readInt(), (byte)8, c.getInput().readUTF(), Strings.NoticeTitle, 0, 0);
                return;
            }
            // Type 9 empties the equipment list, then reads a short count of records, each in mode
            // 0. Unlike type 8, it requests no redraw.
            if (type == 9) {
                if (BattleScreen.localPlayer.actorData != null && MainCanvas.tabPanel != null) {
                    BattleScreen.localPlayer.actorData.equipment.clear();
                    final short n2 = c.getInput().readShort();
                    for (int n3 = 0; n3 < n2; n3++) {
                        loadPotionData(c, 0);
                    }
                    return;
                }
                return;
            }
            if (type == 11) {
                if (BattleScreen.localPlayer.actorData != null && MainCanvas.tabPanel != null) {
                    final short short6 = c.getInput().readShort();
                    MainCanvas.tabPanel.statsPanel.setIndex(short6);
                    return;
                }
                return;
            }
            // Type 10 drops the character's chat source. If that character is the local player and
            // the info panel is the base screen, control returns to gameState2, the info panel is
            // discarded, and lastAction becomes -1.
            if (type == 10) {
                final Character character;
                if ((character = Character.findById(c.getInput().readShort(), (byte)0)) != null && character.chatSource != null) {
                    character.chatSource = null;
                }
                if (character == BattleScreen.localPlayer && MainCanvas.baseScreen == MainCanvas.infoPanel) {
                    MainCanvas.gameState2.activate();
                    MainCanvas.infoPanel = null;
                    Player.lastAction = -1;
                    return;
                }
                return;
            }
            // Sub-byte 0 reads a new player entry and 1 removes an entry by name; any other value
            // reads nothing more. The skills panel is redrawn in every case.
            if (type == 12) {
                if (BattleScreen.localPlayer.actorData != null && MainCanvas.tabPanel != null) {
                    final byte byte2;
                    if ((byte2 = c.getInput().readByte()) == 0) {
                        readPlayerEntry(c);
                    }
                    else if (byte2 == 1) {
                        TabMenu.removeItemByName(c.getInput().readUTF());
                    }
                    final TabMenu tabPanel3 = MainCanvas.tabPanel;
                    tabPanel3.requestRedraw(tabPanel3.skillsPanel);
                    return;
                }
                return;
            }
            if (type == 13) {
                final int shadow = c.getInput().readInt();
                CardPanel.shadowPalette.setShadow(shadow);
                final int rankValue = c.getInput().readInt();
                final SocialEntry itemByName2;
                if ((itemByName2 = TabMenu.findItemByName(BattleScreen.localPlayer.label)) != null) {
                    itemByName2.rank = rankValue;
                    return;
                }
                return;
            }
            // Type 14 stores the description and lays it out six pixels narrower than the
            // inventory panel before redrawing it.
            if (type == 14) {
                if (BattleScreen.localPlayer.actorData != null && MainCanvas.tabPanel != null) {
                    final String description = c.getInput().readUTF();
                    BattleScreen.localPlayer.actorData.description = description;
                    MainCanvas.tabPanel.inventoryPanel.setText(description, MainCanvas.tabPanel.inventoryPanel.width - 6);
                    final TabMenu tabPanel4 = MainCanvas.tabPanel;
                    tabPanel4.requestRedraw(tabPanel4.inventoryPanel);
                    return;
                }
                return;
            }
            // Exactly five shorts are always read. Only effect slots 0 to 4 receive values. With
            // three slots, values 0 to 2 are copied and the last two are dropped; slots past index
            // 4 keep their old value.
            if (type == 15) {
                final short[] array = new short[5];
                for (int b = 0; b < 5; b++) {
                    array[b] = c.getInput().readShort();
                }
                for (int b2 = 0; b2 < Player.effectSlots.length; b2++) {
                    final PlayerEffectFX slot = Player.effectSlots[b2];
                    if (b2 < 5) {
                        slot.value = array[b2];
                    }
                }
                return;
            }
            // Types 16 and 17 read nothing when actorData is absent, so their fields stay in the
            // stream.
            if (type == 16) {
                if (BattleScreen.localPlayer.actorData == null) {
                    return;
                }
                BattleScreen.localPlayer.actorData.flagA = c.getInput().readByte();
                BattleScreen.localPlayer.actorData.defense = c.getInput().readInt();
                return;
            }
            if (type == 17) {
                if (BattleScreen.localPlayer.actorData == null) {
                    return;
                }
                BattleScreen.localPlayer.actorData.gold = c.getInput().readInt();
                BattleScreen.localPlayer.actorData.maxExp = c.getInput().readInt();
                return;
            }
            // Type 19 hands the packet, with the subtype byte already consumed, to handleStore.
            if (type == 19) {
                handleStore(c);
                return;
            }
            // Type 20 reads mode-1 records until available() reports no bytes left. These records
            // must therefore fill the rest of the packet. The equip panel's items are cleared
            // first, so the panel shows only this packet's records.
            if (type == 20) {
                if (BattleScreen.localPlayer.actorData != null && MainCanvas.tabPanel != null) {
                    MainCanvas.tabPanel.equipPanel.items.clear();
                    while (c.getInput().available() > 0) {
                        loadPotionData(c, 1);
                    }
                    final TabMenu tabPanel5 = MainCanvas.tabPanel;
                    tabPanel5.requestRedraw(tabPanel5.equipPanel);
                    return;
                }
                return;
            }
            // Any unlisted type is ignored.
            if (type != 21) {
                return;
            }
            final String utf5 = c.getInput().readUTF();
            // If the sub-menu is the base screen, gameState2 is activated before the message is
            // shown.
            if (MainCanvas.baseScreen == MainCanvas.subMenu) {
                MainCanvas.gameState2.activate();
            }
            MainCanvas.showMessage(utf5);
            return;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Subtype 0 reads a byte count of entries and opens a new ItemListPanel6, kept in
     * ItemListPanel6.current. Subtype 2 sets one value by id on that stored panel, so a subtype 0
     * packet must come first; otherwise the call throws and the exception is printed. Other
     * subtypes are ignored.
     */
    public static void handleLevelTable(final Packet c) {
        try {
            final byte type = c.getInput().readByte();
            if (type == 0) {
                final byte byte1 = c.getInput().readByte();
                final ObjectList statusList = new ObjectList();
                for (int i = 0; i < byte1; ++i) {
                    final short short1 = c.getInput().readShort();
                    final int int1 = c.getInput().readInt();
                    final SocialEntry c2 = new SocialEntry(i);
                    final byte byte2 = c.getInput().readByte();
                    // The label-count byte is read before the labels and also passed to SkillBar.
                    // Each entry's id is its position in the packet.
                    c2.icon = new SkillBar(short1, (byte)1, byte2);
                    c2.icon.index = int1;
                    final ObjectList objectList = new ObjectList();
                    for (int j = 0; j < byte2; ++j) {
                        // Each label's fields are read left to right as argument order: UTF, byte,
                        // short, short, byte.
                        objectList.add(new MultiLineLabel(c.getInput().readUTF(), c.getInput().readByte(), c.getInput().readShort(), c.getInput().readShort(), c.getInput().readByte()));
                    }
                    c2.icon.slots = objectList;
                    statusList.add(c2);
                }
                (ItemListPanel6.current = new ItemListPanel6(statusList)).enter(MainCanvas.gameState2);
                return;
            }
            if (type != 2) {
                return;
            }
            final short short3 = c.getInput().readShort();
            final int int3 = c.getInput().readInt();
            ItemListPanel6.current.setValueById(short3, int3);
            return;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Same shape as handleLevelTable, with these differences: a leading int is passed to
     * ItemListPanel4, each entry's id is a byte read from the stream, and the label count is a
     * short. Subtype 2 highlights a slot on ItemListPanel4.current, which must already exist.
     */
    public static void handleTeamInfo(final Packet c) {
        try {
            final byte type;
            if ((type = c.getInput().readByte()) == 0) {
                final int int1 = c.getInput().readInt();
                final byte byte1 = c.getInput().readByte();
                final ObjectList statusList = new ObjectList();
                for (int i = 0; i < byte1; ++i) {
                    final byte byte2 = c.getInput().readByte();
                    final SocialEntry c2 = new SocialEntry(byte2);
                    final int int2 = c.getInput().readInt();
                    final byte byte3 = c.getInput().readByte();
                    final short short1 = c.getInput().readShort();
                    c2.icon = new SkillBar(int2, byte3, short1);
                    final ObjectList objectList = new ObjectList();
                    for (int j = 0; j < short1; ++j) {
                        objectList.add(new MultiLineLabel(c.getInput().readUTF(), c.getInput().readByte(), c.getInput().readShort(), c.getInput().readShort(), c.getInput().readByte()));
                    }
                    c2.icon.slots = objectList;
                    statusList.add(c2);
                }
                (ItemListPanel4.current = new ItemListPanel4(statusList, int1)).enter(MainCanvas.gameState2);
                return;
            }
            if (type != 2) {
                return;
            }
            final byte byte4 = c.getInput().readByte();
            ItemListPanel4.current.highlightSlot(byte4);
            return;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Subtypes 0 and 3 read a short-counted list of entries through readSudoEntry and open a
     * PagedItemPanel, expanded. Subtypes 1, 4 and 5 read one detailed entry and open a
     * BoardScreen. Any other subtype, including 2, does nothing.
     */
    public static void handleSpellList(final Packet c) {
        try {
            final byte byte1 = c.getInput().readByte();
            final ObjectList statusList = new ObjectList();
            switch (byte1) {
                case 0: {
                    final short short1 = c.getInput().readShort();
                    for (int n = 0; n < short1; ++n) {
                        final SocialEntry c2;
                        (c2 = readSudoEntry(c)).prevMode = c.getInput().readByte();
                        if (c2 != null) {
                            statusList.add(c2);
                        }
                    }
                    (PagedItemPanel.current = new PagedItemPanel(byte1, statusList)).enter(MainCanvas.gameState2);
                    PagedItemPanel.current.collapsed = false;
                    return;
                }
                case 1:
                case 4:
                // Subtypes 1, 4 and 5 have their own try block. A failed read prints the error and
                // breaks out of the switch, so no board opens.
                case 5: {
                    try {
                        final short id = c.getInput().readShort();
                        final SocialEntry c2;
                        (c2 = new SocialEntry(id)).target = new Character();
                        c2.target.name = c.getInput().readUTF();
                        c2.target.uid = c.getInput().readInt();
                        c2.target.classCode = c.getInput().readShort();
                        final short short2 = c.getInput().readShort();
                        final short short3 = c.getInput().readShort();
                        final byte count;
                        // The stat array is sized by a byte count, and indices 0, 1, 3 and 5 are
                        // read from it. A count below six throws, which the catch below handles.
                        final short[] array = new short[count = c.getInput().readByte()];
                        for (byte b = 0; b < count; ++b) {
                            array[b] = c.getInput().readShort();
                        }
                        if (c2.target == null) {
                            c2.target = new Character();
                        }
                        c2.target.setWeapon(short2);
                        c2.target.setHelmet(short3);
                        c2.target.statF = array[1];
                        c2.target.statE = array[3];
                        c2.target.statC = array[5];
                        c2.target.statD = array[0];
                        // The trailing bytes depend on the subtype: 4 adds tintA, 5 adds tintA and
                        // tintB, and 1 adds neither.
                        if (byte1 == 4 || byte1 == 5) {
                            c2.tintA = c.getInput().readByte();
                        }
                        if (byte1 == 5) {
                            c2.tintB = c.getInput().readByte();
                        }
                        new BoardScreen(byte1, c2).enter(MainCanvas.gameState2);
                        return;
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                        break;
                    }
                }
                case 3: {
                    final short short5 = c.getInput().readShort();
                    for (int n10 = 0; n10 < short5; ++n10) {
                        final SocialEntry c4;
                        (c4 = readSudoEntry(c)).group = c.getInput().readUTF();
                        c4.tintA = c.getInput().readByte();
                        c4.tintB = c.getInput().readByte();
                        if (c4 != null) {
                            statusList.add(c4);
                        }
                    }
                    (PagedItemPanel.current = new PagedItemPanel(byte1, statusList)).enter(MainCanvas.gameState2);
                    PagedItemPanel.current.collapsed = false;
                    return;
                }
                default:
                    break;
            }
            return;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Reads the shared entry layout: id short, name, uid int, target name, class code short, then
     * three stat shorts stored as statA, statB and statF. If a read fails, the error is printed
     * and the partly filled entry is returned; it is null if the id read failed.
     */
    private static SocialEntry readSudoEntry(final Packet c) {
        SocialEntry c2 = null;
        try {
            final short id = c.getInput().readShort();
            (c2 = new SocialEntry(id)).name = c.getInput().readUTF();
            // An entry whose name equals the local player's is flagged pending.
            if (c2.name.compareTo(BattleScreen.localPlayer.name) == 0) {
                c2.pending = true;
            }
            if (c2.target == null) {
                c2.target = new Character();
            }
            c2.target.uid = c.getInput().readInt();
            c2.target.name = c.getInput().readUTF();
            c2.target.classCode = c.getInput().readShort();
            final short short3 = c.getInput().readShort();
            final short short4 = c.getInput().readShort();
            final short short5 = c.getInput().readShort();
            if (c2.target == null) {
                c2.target = new Character();
            }
            c2.target.statA = short3;
            c2.target.statB = short4;
            c2.target.statF = short5;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return c2;
    }

    /**
     * Each subtype replaces short-id lookup tables, and each table is prefixed by its short count.
     * Subtypes 0 and 3 keep the old table when the count is zero or negative. Subtypes 1 and 2
     * replace their tables even for a count of zero. Exceptions are dropped silently.
     */
    public static void readShortTables(final Packet c) {
        try {
            switch (c.getInput().readByte()) {
                case 0: {
                    final short short1;
                    if ((short1 = c.getInput().readShort()) > 0) {
                        Character.idsA = new short[short1];
                        for (int n = 0; n < short1; ++n) {
                            Character.idsA[n] = c.getInput().readShort();
                        }
                        return;
                    }
                    break;
                }
                case 1: {
                    final short short2;
                    // Subtype 1 reads two tables in order: icon ids, then frame ids.
                    Item.iconIds = new short[short2 = c.getInput().readShort()];
                    for (int n2 = 0; n2 < short2; ++n2) {
                        Item.iconIds[n2] = c.getInput().readShort();
                    }
                    final short short3;
                    Item.frameIds = new short[short3 = c.getInput().readShort()];
                    for (int n3 = 0; n3 < short3; ++n3) {
                        Item.frameIds[n3] = c.getInput().readShort();
                    }
                    return;
                }
                case 2: {
                    final short short4;
                    // Subtype 2 reads three tables in order: idsB, idsC, then idsD.
                    Character.idsB = new short[short4 = c.getInput().readShort()];
                    for (int n4 = 0; n4 < short4; ++n4) {
                        Character.idsB[n4] = c.getInput().readShort();
                    }
                    final short short5;
                    Character.idsC = new short[short5 = c.getInput().readShort()];
                    for (int n5 = 0; n5 < short5; ++n5) {
                        Character.idsC[n5] = c.getInput().readShort();
                    }
                    final short short6;
                    Character.idsD = new short[short6 = c.getInput().readShort()];
                    for (int n6 = 0; n6 < short6; ++n6) {
                        Character.idsD[n6] = c.getInput().readShort();
                    }
                    return;
                }
                case 3: {
                    final short short7;
                    if ((short7 = c.getInput().readShort()) > 0) {
                        Character.idsE = new short[short7];
                        for (int n7 = 0; n7 < short7; ++n7) {
                            Character.idsE[n7] = c.getInput().readShort();
                        }
                        return;
                    }
                    break;
                }
                default:
                    return;
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Subtype 0 reads a clip rectangle (x, y, width, height as shorts) and a colour int.
     * clipEnabled ends true only when width and height are both 0, so 0 by 0 enables it and 100 by
     * 0 leaves it disabled. Other subtypes read nothing.
     */
    public static void handleViewport(final Packet c) {
        try {
            switch (c.getInput().readByte()) {
                case 0:
                    MainCanvas.gameState2.clipEnabled = false;
                    MainCanvas.gameState2.clipX = c.getInput().readShort();
                    MainCanvas.gameState2.clipY = c.getInput().readShort();
                    MainCanvas.gameState2.clipWidth = c.getInput().readShort();
                    MainCanvas.gameState2.clipHeight = c.getInput().readShort();
                    MainCanvas.gameState2.clipColor = c.getInput().readInt();
                    if (MainCanvas.gameState2.clipWidth == 0 && MainCanvas.gameState2.clipHeight == 0) {
                        MainCanvas.gameState2.clipEnabled = true;
                        return;
                    }
                    break;
                case 1:
                    return;
                default:
                    return;
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Subtype 0 passes every remaining byte to the skill pack parser. Subtype 1 attaches a skill
     * animation to a character, and subtype 2 detaches one. Unknown characters and any exception
     * are ignored silently.
     */
    public static void handleMapData2(final Packet c) {
        try {
            switch (c.getInput().readByte()) {
                case 0: {
                    final byte[] array = new byte[c.getInput().available()];
                    c.getInput().read(array);
                    SkillAnimation.parseSkillPack(array);
                    return;
                }
                case 1: {
                    final short short1 = c.getInput().readShort();
                    final short short2 = c.getInput().readShort();
                    final int int1 = c.getInput().readInt();
                    final byte byte1 = c.getInput().readByte();
                    final byte byte2 = c.getInput().readByte();
                    final Character character;
                    if ((character = BattleScreen.findCharacter(short1)) != null) {
                        // replace any animation with the same skill id
                        for (int b = 0; b < character.attachments.size(); ++b) {
                            final SkillAnimation skillAnimation;
                            // Each attachment is cast to SkillAnimation, so the attachments list
                            // must hold only that type; otherwise the cast throws and the
                            // exception is dropped.
                            if ((skillAnimation = (SkillAnimation) character.attachments.get(b)) != null && skillAnimation.skillId == short2) {
                                character.attachments.removeAt(b);
                            }
                        }
                        // The animation is built from the skill id, the int, and the two bytes in
                        // the order they were read.
                        final SkillAnimation element = new SkillAnimation(short2, int1, byte1, byte2);
                        character.attachments.add(element);
                        return;
                    }
                    break;
                }
                case 2: {
                    final short short3 = c.getInput().readShort();
                    final short short4 = c.getInput().readShort();
                    final Character character2;
                    if ((character2 = BattleScreen.findCharacter(short3)) != null) {
                        // Subtype 2 removes animations with the given skill id without adding a
                        // replacement.
                        for (int b2 = 0; b2 < character2.attachments.size(); ++b2) {
                            final SkillAnimation skillAnimation2;
                            if ((skillAnimation2 = (SkillAnimation) character2.attachments.get(b2)) != null && skillAnimation2.skillId == short4) {
                                character2.attachments.removeAt(b2);
                            }
                        }
                        return;
                    }
                    break;
                }
                default:
                    return;
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Returns every static field of this class to false, zero or null.
     */
    public static void clears() {
        hasPending = false;
        entryCounter = 0;
        selectedSlot = 0;
        pendingSlot = 0;
        counter = 0;
        cachedData = null;
        mode = 0;
        entries = null;
        primaryId = 0;
        secondaryId = 0;
        flagA = 0;
        cooldown = 0;
        flagB = 0;
        pendingText = null;
    }
}
