/*
 * Parses game packets from the server and applies them to the client's shared static state. Each
 * reader takes one leading byte to pick a subcommand, then reads that subcommand's fields in a
 * fixed order from packet.input(). It writes the results into Player, GameScene.session.template,
 * the tab panels and the static screen instances, and it opens screens. Every reader catches its
 * own exceptions, so a short or malformed packet stops partway, and any fields already assigned
 * stay changed. clears puts this class's static fields back to zero or null.
 */
package game24;

public final class PacketHandlers extends InterfaceDrawer {

    /**
     * clears resets every one of these static fields to zero or null.
     */
    public static boolean hasPending;
    private static short lastSelection;
    private static short dialogId;
    private static short bonusValue;
    public static int lastSpawnedId;
    private static byte[] buffer;
    public static short bonus;
    public static LoadedImage[] entries;
    private static short primaryItemId;
    private static short scaleB;
    public static byte mode;
    public static int count;
    public static byte state;
    public static String message;

    // The first byte of the packet selects which kind of update follows.
    public final void handleGameUpdate(Packet packet) {
        try {
            // Reads carry no field tags, so within each branch the order of reads must match the
            // server's write order exactly. Reading one field too few or too many shifts every
            // later value.
            byte b = packet.input().readByte();
            // Code 3 builds the start-menu rows: a title row, a skill-level row, a personal-points
            // header, a level row, then one row per tab name. A gender byte of 0 is stored in
            // Player.statC, but then nothing else is read and no screen opens.
            if (b == 3) {
                ObjectList entries = new ObjectList();
                byte gender = packet.input().readByte();
                Player.statC = gender;
                if (gender != 0) {
                    // Gender 2 appends the disciple prompt to the title label and gender 1 appends
                    // the support-role label. Any other nonzero value gives an empty first row.
                    String prefix = gender == 2 ? new StringBuffer(String.valueOf(GameTexts.titleLabel)).append(GameTexts.disciplePrompt).toString() : (gender == 1 ? new StringBuffer(String.valueOf(GameTexts.titleLabel)).append(GameTexts.supportRoleLabel).toString() : "");
                    entries.add(new KeyBinding(prefix, 0));
                    byte skillLevel = packet.input().readByte();
                    entries.add(new KeyBinding(GameTexts.skillLevelLabel, skillLevel));
                    short sudoLevel = packet.input().readShort();
                    short sudoExp = packet.input().readShort();
                    new StringBuffer("Read SUDO lvExp = ").append(sudoLevel).append(" exp = ").append(sudoExp);
                    entries.add(new KeyBinding(GameTexts.personalPointsLabel, 0));
                    entries.add(new KeyBinding(new StringBuffer(String.valueOf(GameTexts.levelLabel)).append(": ").append(sudoLevel).toString(), 0));
                    // The second short goes into StartMenu.instance.level. The first short is only
                    // shown, inside the level row text.
                    StartMenu.instance.level = sudoExp;
                    byte tabCount = packet.input().readByte();
                    // tabCount is a signed byte, so a value of 0 or less adds no tab rows.
                    for (int tab = 0; tab < tabCount; tab++) {
                        String tabName = packet.input().readUTF();
                        entries.add(new KeyBinding(tabName, 0));
                    }
                    // The list is published before layoutRows so that the layout sees the new
                    // rows. Then Game.pendingScreen opens over the scene, which requires it to be
                    // non-null.
                    StartMenu.entries = entries;
                    StartMenu.instance.layoutRows();
                    Game.pendingScreen.open(Game.scene);
                }
                return;
            }
            // Code 2 replaces the whole member list in ItemMenu3.itemEntries. Each member is sent
            // as: id UTF, name UTF, three shorts for position, group byte, slot short, hint UTF
            // and state byte.
            if (b == 2) {
                ObjectList members = new ObjectList();
                byte memberCount = packet.input().readByte();
                for (int i = 0; i < memberCount; i++) {
                    SocialEntry member = new SocialEntry(-1);
                    String id = packet.input().readUTF();
                    String name = packet.input().readUTF();
                    short x = packet.input().readShort();
                    short level = packet.input().readShort();
                    short map = packet.input().readShort();
                    member.label = id;
                    member.name = name;
                    member.setPosition(x, level, map);
                    new StringBuffer("Read SUDO ").append(id).append(" ").append(name).append(" ").append(x).append(" ").append(level).append(" ").append(map);
                    member.group = packet.input().readByte();
                    member.slot = packet.input().readShort();
                    member.hint = packet.input().readUTF();
                    member.state = packet.input().readByte();
                    members.add(member);
                    // The local player's own row is matched by exact name, and its group byte is
                    // copied into Player.statC. If no row matches, statC keeps its old value.
                    if (name.compareTo(GameScene.session.name) == 0) {
                        Player.statC = member.group;
                    }
                }
                ItemMenu3.itemEntries = members;
                return;
            }
            // Code 0 creates the session template the first time it arrives. Later arrivals
            // overwrite the type id and name in place, so existing references to the template stay
            // valid.
            if (b == 0) {
                if (GameScene.session.template == null) {
                    // Java evaluates arguments left to right, so the short is read before the UTF,
                    // as the wire order requires.
                    GameScene.session.template = new EntityTemplate(packet.input().readShort(), packet.input().readUTF());
                    return;
                }
                GameScene.session.template.typeId = packet.input().readShort();
                GameScene.session.template.name = packet.input().readUTF();
                return;
            }
            if (b == 1) {
                // Without a template, code 1 sends message 9 back through MessageSender and leaves
                // the rest of the packet unread.
                if (GameScene.session.template == null) {
                    MessageSender.getInstance().sendMultiField((byte) 9, "", 0, (byte) 0);
                    return;
                }
                String memberName = packet.input().readUTF();
                byte val2 = packet.input().readByte();
                // An unknown name is ignored. A matched entry gets the priority byte, and if it is
                // the local player's entry, Player.statB gets it too.
                SocialEntry entry = TabbedPanel.findItemByName(memberName);
                if (entry != null) {
                    entry.priority = val2;
                    if (entry.name.compareTo(GameScene.session.name) == 0) {
                        Player.statB = val2;
                    }
                }
                return;
            }
            if (b == 4) {
                if (GameScene.session.template == null) {
                    MessageSender.getInstance().sendMultiField((byte) 9, "", 0, (byte) 0);
                    return;
                }
                // Code 4 carries two shorts followed by exactly five modifier shorts, 14 bytes in
                // all.
                short rangeVal = packet.input().readShort();
                short bonusVal = packet.input().readShort();
                short[] mods = new short[5];
                for (int i = 0; i < mods.length; i++) {
                    mods[i] = packet.input().readShort();
                }
                // The first short read ends up in bonus and the second in range.
                GameScene.session.template.range = bonusVal;
                GameScene.session.template.bonus = rangeVal;
                GameScene.session.template.slots = mods;
                return;
            }
            // Code 13 reads a character id, skips a short, reads a byte, then skips a short and a
            // UTF. Only the chat source creation and the statB update have any effect.
            if (b == 13) {
                Character target = Character.findById(packet.input().readShort(), (byte) 0);
                if (target != null) {
                    packet.input().readShort();
                    byte val = packet.input().readByte();
                    // An existing chat source is kept. One is only created when it is missing.
                    if (target.chatSource == null) {
                        target.chatSource = new ChatSource((byte) 0);
                    }
                    if (target == GameScene.session) {
                        Player.statB = val;
                    }
                    packet.input().readShort();
                    packet.input().readUTF();
                }
                return;
            }
            if (b == 8) {
                // When the template or the tab panel is missing, the body is left unread. The
                // handler returns right after, so no later read is affected.
                if (GameScene.session.template != null && Game.tabPanel != null) {
                    handleEventEntry(packet, 0);
                    Game.tabPanel.markDirty(Game.tabPanel.statsTab);
                }
                return;
            }
            if (b == 7) {
                int eventId = packet.input().readInt();
                String eventName = packet.input().readUTF();
                SocialEntry.addOrUpdate(eventId, (byte) 8, eventName, GameTexts.battleSuffix, 0, 0);
                return;
            }
            if (b == 9) {
                if (GameScene.session.template != null && Game.tabPanel != null) {
                    // The secondary list is emptied before the new entries are read, so code 9
                    // replaces the list rather than appending to it. Each entry is parsed by
                    // handleEventEntry with argument 0.
                    GameScene.session.template.secondaryList.clear();
                    short count2 = packet.input().readShort();
                    for (int i = 0; i < count2; i++) {
                        handleEventEntry(packet, 0);
                    }
                }
                return;
            }
            if (b == 11) {
                if (GameScene.session.template != null && Game.tabPanel != null) {
                    short entryId = packet.input().readShort();
                    Game.tabPanel.statsTab.findItemById(entryId);
                }
                return;
            }
            if (b == 10) {
                // Code 10 drops the character's chat source. For the local player, it also leaves
                // the pending screen if that screen is showing.
                Character target = Character.findById(packet.input().readShort(), (byte) 0);
                if (target != null && target.chatSource != null) {
                    target.chatSource = null;
                }
                // A null target cannot equal the session, so an unknown id changes nothing here.
                if (target == GameScene.session && Game.currentScreen == Game.pendingScreen) {
                    Game.scene.activate();
                    Game.pendingScreen = null;
                    // Setting lastDir to -1 sets Player.lastDir to a value outside the ordinary
                    // direction range after the pending screen closes.
                    Player.lastDir = -1;
                }
                return;
            }
            if (b == 12) {
                if (GameScene.session.template != null && Game.tabPanel != null) {
                    // Change type 0 reads one member through readMemberInfo and type 1 removes a
                    // member by name. Any other type reads nothing more, but the chat tab is still
                    // marked dirty.
                    byte changeType = packet.input().readByte();
                    if (changeType == 0) {
                        readMemberInfo(packet);
                    } else if (changeType == 1) {
                        String removeName = packet.input().readUTF();
                        TabbedPanel.removeItemByName(removeName);
                    }
                    Game.tabPanel.markDirty(Game.tabPanel.chatTab);
                }
                return;
            }
            // Never reached: code 13 is already handled above.
            if (b == 13) {
                int val = packet.input().readInt();
                InfoPanel.textBuffer5.setAmount(val);
                int eventId2 = packet.input().readInt();
                SocialEntry entry2 = TabbedPanel.findItemById(GameScene.session.speciesId);
                if (entry2 != null) {
                    entry2.rank = eventId2;
                }
                return;
            }
            if (b == 14) {
                if (GameScene.session.template != null && Game.tabPanel != null) {
                    String seed = packet.input().readUTF();
                    GameScene.session.template.tag = seed;
                    // The tag is stored on the template and also set as the equip tab's text,
                    // using the tab width minus 6 as the second argument.
                    Game.tabPanel.equipTab.setText(seed, Game.tabPanel.equipTab.width - 6);
                    Game.tabPanel.markDirty(Game.tabPanel.equipTab);
                }
                return;
            }
            if (b == 15) {
                // Exactly five shorts are always read, whatever the effect array's length, so the
                // packet stays aligned. With three effects, vals[3] and vals[4] are read and
                // dropped. With seven effects, effects 5 and 6 keep their old values.
                short[] vals = new short[5];
                for (int i = 0; i < vals.length; i++) {
                    vals[i] = packet.input().readShort();
                }
                for (int i = 0; i < Player.effectArray.length; i++) {
                    Effect effect = Player.effectArray[i];
                    if (i < vals.length) {
                        effect.value = vals[i];
                    }
                }
                return;
            }
            if (b == 16) {
                // With no template, codes 16 and 17 return without reading anything, and the rest
                // of the packet is ignored.
                if (GameScene.session.template == null) {
                    return;
                }
                // Code 16 carries a level byte then a maxMp int. Code 17 carries power then armor,
                // both ints.
                GameScene.session.template.level = packet.input().readByte();
                GameScene.session.template.maxMp = packet.input().readInt();
                return;
            }
            if (b == 17) {
                if (GameScene.session.template == null) {
                    return;
                }
                GameScene.session.template.power = packet.input().readInt();
                GameScene.session.template.armor = packet.input().readInt();
                return;
            }
            if (b == 19) {
                updateShop(packet);
                return;
            }
            if (b == 20) {
                if (GameScene.session.template != null && Game.tabPanel != null) {
                    Game.tabPanel.mapTab.items.clear();
                    // Code 20 has no count field. Entries are parsed until the packet has no bytes
                    // left, so the number of entries follows from the packet length.
                    while (packet.input().available() > 0) {
                        handleEventEntry(packet, 1);
                    }
                    Game.tabPanel.markDirty(Game.tabPanel.mapTab);
                }
                return;
            }
            if (b == 21) {
                // If the main screen is showing, the scene is activated before the message is
                // shown. From other screens the message is shown directly.
                String text = packet.input().readUTF();
                if (Game.currentScreen == Game.mainScreen) {
                    Game.scene.activate();
                }
                Game.showMessage(text);
                return;
            }
        } catch (Exception e) {
            // Codes with no branch here fall through and are ignored. A read failure is printed,
            // and any state changed before it stays changed.
            e.printStackTrace();
        }
    }

    /**
     * Command 0 builds a new ShopItemList and opens it. Command 2 updates one group's total value
     * by id, which needs an instance created by an earlier command 0; without one, the resulting
     * exception is printed.
     */
    public static void handleStatList(Packet packet) {
        try {
            byte command = packet.input().readByte();
            if (command == 0) {
                byte itemCount = packet.input().readByte();
                ObjectList items = new ObjectList();
                for (int i = 0; i < itemCount; i++) {
                    short groupId = packet.input().readShort();
                    int totalValue = packet.input().readInt();
                    // The loop index, not the group id, is passed to the SocialEntry constructor.
                    SocialEntry group = new SocialEntry(i);
                    byte itemSlots = packet.input().readByte();
                    // The ItemRow gets the group id, a fixed code of 1 and the slot count, and its
                    // originX holds the group's total value.
                    group.source = new ItemRow(groupId, (byte) 1, itemSlots);
                    group.source.originX = totalValue;
                    ObjectList rows = new ObjectList();
                    for (int j = 0; j < itemSlots; j++) {
                        // Each row is sent as name UTF, value byte, rank short, type index short
                        // and category byte. handleRosterUpdate uses the same layout.
                        String name = packet.input().readUTF();
                        byte value = packet.input().readByte();
                        short rank = packet.input().readShort();
                        short typeIndex = packet.input().readShort();
                        byte category = packet.input().readByte();
                        rows.add(new MultiLineLabel(name, value, rank, typeIndex, category));
                    }
                    group.source.items = rows;
                    items.add(group);
                }
                ShopItemList.instance = new ShopItemList(items);
                ShopItemList.instance.open(Game.scene);
                return;
            }
            if (command == 2) {
                short groupId = packet.input().readShort();
                int totalValue = packet.input().readInt();
                ShopItemList.instance.setItemValueById(groupId, totalValue);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleRosterUpdate(Packet packet) {
        try {
            // This local mode hides the static field of the same name, so the static mode is not
            // changed here.
            byte mode = packet.input().readByte();
            if (mode == 0) {
                int totalCount = packet.input().readInt();
                byte entryCount = packet.input().readByte();
                ObjectList entries = new ObjectList();
                for (int i = 0; i < entryCount; i++) {
                    byte category = packet.input().readByte();
                    SocialEntry entry = new SocialEntry(category);
                    int value = packet.input().readInt();
                    byte code = packet.input().readByte();
                    // This local bonus hides the static bonus field. It is both the third ItemRow
                    // argument and the number of rows read for this entry.
                    short bonus = packet.input().readShort();
                    entry.source = new ItemRow(value, code, bonus);
                    ObjectList rows = new ObjectList();
                    for (int j = 0; j < bonus; j++) {
                        String name = packet.input().readUTF();
                        byte rowValue = packet.input().readByte();
                        short rank = packet.input().readShort();
                        short typeIndex = packet.input().readShort();
                        byte rowCategory = packet.input().readByte();
                        rows.add(new MultiLineLabel(name, rowValue, rank, typeIndex, rowCategory));
                    }
                    entry.source.items = rows;
                    entries.add(entry);
                }
                // Mode 0 replaces SlotPanel.instance and opens it. Mode 2 only highlights a slot,
                // so it needs an instance from an earlier mode 0.
                SlotPanel.instance = new SlotPanel(entries, totalCount);
                SlotPanel.instance.open(Game.scene);
            } else if (mode == 2) {
                byte val = packet.input().readByte();
                SlotPanel.instance.highlightSlot(val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleBoardUpdate(Packet packet) {
        try {
            // Modes 0 and 3 build a list of player entries for a paged screen. Modes 1, 4 and 5
            // read a single detailed entry for a board screen. Any other mode reads nothing more.
            byte mode = packet.input().readByte();
            ObjectList entries = new ObjectList();
            if (mode == 0) {
                short size = packet.input().readShort();
                for (int i = 0; i < size; i++) {
                    SocialEntry entry = readPlayerEntry(packet);
                    // In mode 0, each entry's common fields are followed by one state byte.
                    entry.state = packet.input().readByte();
                    if (entry != null) {
                        entries.add(entry);
                    }
                }
                PagedItemScreen.instance = new PagedItemScreen(mode, entries);
                PagedItemScreen.instance.open(Game.scene);
                // This is set after open, so the flag ends up false whatever open did with it.
                PagedItemScreen.instance.showingAnimation = false;
            } else if (mode == 4 || mode == 1 || mode == 5) {
                try {
                    // The detail layout is: id short, name UTF, exp int, level short, hp short, mp
                    // short, a count byte, then that many shorts.
                    short playerId = packet.input().readShort();
                    SocialEntry entry = new SocialEntry(playerId);
                    entry.owner = new Character();
                    entry.owner.name = packet.input().readUTF();
                    entry.owner.expValue = packet.input().readInt();
                    entry.owner.level = packet.input().readShort();
                    short hp = packet.input().readShort();
                    short mp = packet.input().readShort();
                    byte count5 = packet.input().readByte();
                    short[] vals = new short[count5];
                    for (byte i = 0; i < count5; i++) {
                        vals[i] = packet.input().readShort();
                    }
                    // Only indices 0, 1, 3 and 5 are used, so at least six values must be sent.
                    // With fewer, the array index exception goes to the inner catch and no screen
                    // opens.
                    short midHp = vals[1];
                    short midMp = vals[3];
                    short ctrlVal = vals[5];
                    short vectorCount = vals[0];
                    short vectorX = ctrlVal;
                    short vectorY = midMp;
                    short vectorZ = midHp;
                    short midX = mp;
                    short midY = hp;
                    SocialEntry owner = entry;
                    if (owner.owner == null) {
                        owner.owner = new Character();
                    }
                    // Mapping: the hp short goes to setHp and the mp short to setMp. vals[1]
                    // becomes frameOffset, vals[3] frameStep, vals[5] frameLimit and vals[0]
                    // frameStart.
                    owner.owner.setHp(midY);
                    owner.owner.setMp(midX);
                    owner.owner.frameOffset = vectorZ;
                    owner.owner.frameStep = vectorY;
                    owner.owner.frameLimit = vectorX;
                    owner.owner.frameStart = vectorCount;
                    // Modes 4 and 5 add a mode byte after the value list, and mode 5 adds a
                    // channel byte after that.
                    if (mode == 4 || mode == 5) {
                        entry.mode = packet.input().readByte();
                    }
                    if (mode == 5) {
                        entry.channel = packet.input().readByte();
                    }
                    GameBoardScreen scr = new GameBoardScreen(mode, entry);
                    scr.open(Game.scene);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (mode == 3) {
                short size = packet.input().readShort();
                for (int i = 0; i < size; i++) {
                    SocialEntry entry = readPlayerEntry(packet);
                    // In mode 3, each entry's common fields are followed by a note UTF, a mode
                    // byte and a channel byte.
                    entry.note = packet.input().readUTF();
                    entry.mode = packet.input().readByte();
                    entry.channel = packet.input().readByte();
                    if (entry != null) {
                        entries.add(entry);
                    }
                }
                PagedItemScreen.instance = new PagedItemScreen(mode, entries);
                PagedItemScreen.instance.open(Game.scene);
                PagedItemScreen.instance.showingAnimation = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reads the common part of a board entry; returns null if the id could not be read.
    private static SocialEntry readPlayerEntry(Packet packet) {
        SocialEntry entry = null;
        try {
            short playerId = packet.input().readShort();
            entry = new SocialEntry(playerId);
            entry.name = packet.input().readUTF();
            // The local player's own entry is flagged as muted.
            if (entry.name.compareTo(GameScene.session.name) == 0) {
                entry.muted = true;
            }
            if (entry.owner == null) {
                entry.owner = new Character();
            }
            // After the id and name, the layout is: exp int, owner name UTF, level short, then
            // three shorts.
            entry.owner.expValue = packet.input().readInt();
            entry.owner.name = packet.input().readUTF();
            entry.owner.level = packet.input().readShort();
            short mp = packet.input().readShort();
            short hp = packet.input().readShort();
            short speed = packet.input().readShort();
            short midYaw = hp;
            short midPitch = mp;
            SocialEntry owner = entry;
            if (owner.owner == null) {
                owner.owner = new Character();
            }
            // The first trailing short becomes frameBase, the second frameCount and the third
            // frameOffset.
            owner.owner.frameBase = midPitch;
            owner.owner.frameCount = midYaw;
            owner.owner.frameOffset = speed;
        } catch (Exception e) {
            // If a read after the id fails, the error is printed and the partly filled entry is
            // still returned.
            e.printStackTrace();
        }
        return entry;
    }

    public static void readShortTables(Packet packet) {
        try {
            // Each type replaces one or more static id tables, and each table is sent as a short
            // count followed by that many shorts. An unknown type reads nothing.
            byte type = packet.input().readByte();
            switch (type) {
                case 0: {
                    short count = packet.input().readShort();
                    // Types 0 and 3 only replace their table when the count is positive. A count
                    // of zero or less keeps the previous table.
                    if (count > 0) {
                        Character.skillIds = new short[count];
                        for (int i = 0; i < count; i++) {
                            Character.skillIds[i] = packet.input().readShort();
                        }
                    }
                    break;
                }
                case 3: {
                    short count = packet.input().readShort();
                    if (count > 0) {
                        Character.dropIds = new short[count];
                        for (int i = 0; i < count; i++) {
                            Character.dropIds[i] = packet.input().readShort();
                        }
                    }
                    break;
                }
                case 1: {
                    short count = packet.input().readShort();
                    // Types 1 and 2 always allocate a new table. A negative count throws
                    // NegativeArraySizeException, which the silent catch swallows, and tables
                    // already replaced in that packet stay replaced. Example: with a pet count of
                    // 3 and an armor count of -1, petIds is replaced while armorIds and weaponIds
                    // keep their old tables.
                    Item.iconIds = new short[count];
                    for (int i = 0; i < count; i++) {
                        Item.iconIds[i] = packet.input().readShort();
                    }
                    count = packet.input().readShort();
                    Item.iconIds2 = new short[count];
                    for (int i = 0; i < count; i++) {
                        Item.iconIds2[i] = packet.input().readShort();
                    }
                    break;
                }
                case 2: {
                    short count = packet.input().readShort();
                    Character.petIds = new short[count];
                    for (int i = 0; i < count; i++) {
                        Character.petIds[i] = packet.input().readShort();
                    }
                    count = packet.input().readShort();
                    Character.armorIds = new short[count];
                    for (int i = 0; i < count; i++) {
                        Character.armorIds[i] = packet.input().readShort();
                    }
                    count = packet.input().readShort();
                    Character.weaponIds = new short[count];
                    for (int i = 0; i < count; i++) {
                        Character.weaponIds[i] = packet.input().readShort();
                    }
                    break;
                }
            }

        } catch (Exception e) {
        }
    }

    public static void readViewport(Packet packet) {
        try {
            byte type = packet.input().readByte();
            switch (type) {
                case 0: {
                    // clipEnabled is reset first, so a packet with a nonzero width or height
                    // leaves it false.
                    Game.scene.clipEnabled = false;
                    Game.scene.clipX = packet.input().readShort();
                    Game.scene.clipY = packet.input().readShort();
                    Game.scene.clipWidth = packet.input().readShort();
                    Game.scene.clipHeight = packet.input().readShort();
                    Game.scene.clipColor = packet.input().readInt();
                    // Clipping is only enabled when both the width and the height are 0. For
                    // example, width 0 with height 10 leaves it false.
                    if (Game.scene.clipWidth == 0 && Game.scene.clipHeight == 0) {
                        Game.scene.clipEnabled = true;
                    }
                    break;
                }
                // Type 1 consumes no further bytes and changes nothing.
                case 1: {
                    break;
                }
            }

        } catch (Exception e) {
        }
    }

    public static void handleTileUpdate(Packet packet) {
        try {
            byte command = packet.input().readByte();
            switch (command) {
                case 0: {
                    // Command 0 passes every remaining byte of the packet to
                    // SkillEffect.loadSkillData.
                    byte[] inner = new byte[packet.input().available()];
                    packet.input().read(inner);
                    SkillEffect.loadSkillData(inner);
                    break;
                }
                case 1: {
                    // Command 1 layout: entity id short, effect id short, an int, then two bytes.
                    // The whole body is read before the entity lookup, so an unknown id changes
                    // nothing.
                    short skillId = packet.input().readShort();
                    short effectId = packet.input().readShort();
                    int unusedPadding = packet.input().readInt();
                    byte duration = packet.input().readByte();
                    byte power = packet.input().readByte();
                    Character c = GameScene.findEntityById(skillId);
                    if (c != null) {
                        // The two bytes swap names twice, so the constructor still gets them in
                        // wire order: effect id, the int, the first byte, then the second byte.
                        byte _duration = power;
                        byte _power = duration;
                        int _pad = unusedPadding;
                        short _effect = effectId;
                        Character _char = c;
                        // Drop any effect with the same id before adding the new one.
                        for (int i = 0; i < _char.effects.size(); i++) {
                            SkillEffect e = (SkillEffect) _char.effects.get(i);
                            if (e != null && e.skillId == _effect) {
                                _char.effects.removeAt(i);
                            }
                        }
                        SkillEffect se = new SkillEffect(_effect, _pad, _power, _duration);
                        _char.effects.add(se);
                    }
                    break;
                }
                case 2: {
                    // Command 2 removes every effect on the entity whose skillId matches the sent
                    // effect id.
                    short skillId = packet.input().readShort();
                    short effectId = packet.input().readShort();
                    Character c = GameScene.findEntityById(skillId);
                    if (c != null) {
                        short _effect = effectId;
                        Character _char = c;
                        for (int i = 0; i < _char.effects.size(); i++) {
                            SkillEffect e = (SkillEffect) _char.effects.get(i);
                            if (e != null && e.skillId == _effect) {
                                _char.effects.removeAt(i);
                            }
                        }
                    }
                    break;
                }
            }

        } catch (Exception e) {
        }
    }

    public static void clears() {
        // Each static field goes back to zero, false or null. Arrays and lists are dropped rather
        // than emptied, so other holders of those references keep their contents.
        hasPending = false;
        lastSelection = 0;
        dialogId = 0;
        bonusValue = 0;
        lastSpawnedId = 0;
        buffer = null;
        bonus = 0;
        entries = null;
        primaryItemId = 0;
        scaleB = 0;
        mode = 0;
        count = 0;
        state = 0;
        message = null;
        return;
    }
}
