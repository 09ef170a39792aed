/*
 * Decodes server sub-packets for several game features. Each public apply method reads a leading
 * sub-id byte from the PacketBuffer's input stream, then reads a fixed sequence of fields for that
 * sub-id and writes the results into static state held elsewhere: GameScreen.session, Player
 * flags, GameMain panels, Mob and Item tables, and the singleton list panels. Fields are read by
 * position, so the read order in every branch must match the sender byte for byte. An unrecognised
 * sub-id reads nothing further. Each method catches read failures and either prints or ignores
 * them, so a truncated packet can leave state partly updated. clears() resets this class's own
 * static fields.
 */
package game25;

public final class PacketHandlers extends InterfacePanel {
    /**
     * Static state kept by this class; clears() returns every one of these fields to false, zero
     * or null.
     */
    public static boolean awaitingReply;
    private static short lastCode;
    private static short dialogId;
    private static short bonusValue;
    public static int counter;
    private static byte[] buffer;
    public static short lastSequence;
    public static GameImage[] panels;
    private static short selectedSlotA;
    private static short selectedSlotB;
    public static byte flags;
    public static int delayTicks;
    public static byte mode;
    public static String mapName;

    /**
     * Dispatches on the first byte with a chain of ifs, and each branch returns once it finishes.
     * Any exception raised while reading, such as running off the end of the stream, is caught at
     * the bottom and printed, and whatever was assigned before the failure stays assigned.
     */
    public final void applyUpdate2(PacketBuffer packet) {
        try {
            byte packetId = packet.getInputStream().readByte();
            // Sub-id 3 rebuilds the TradePanel rows from a rank byte, a craft byte, a level short,
            // an experience short, and a counted list of UTF lines.
            if (packetId == 3) {
                ObjectList panel = new ObjectList();
                byte code = packet.getInputStream().readByte();

                Player.rankFlag = code;

                // A rank of 0 returns before anything else is read, so TradePanel keeps its
                // previous entries and the rest of the packet stays unread.
                if (Player.rankFlag == 0) {
                    return;
                }

                String status = "";
                // Rank 2 selects the apprentice title and rank 1 the assistant title; any other
                // nonzero rank adds a blank first token.
                if (Player.rankFlag == 2) {
                    status = (new StringBuffer()).append(GameText.titleColonLabel).append(GameText.apprenticeLabel).toString();
                } else if (Player.rankFlag == 1) {
                    status = (new StringBuffer()).append(GameText.titleColonLabel).append(GameText.assistantLabel).toString();
                }

                panel.add(new Token(status, 0));

                byte craft = packet.getInputStream().readByte();
                panel.add(new Token(GameText.craftLevelLabel, craft));

                short craftLv = packet.getInputStream().readShort();
                short craftXp = packet.getInputStream().readShort();
                String record = (new StringBuffer()).append("Read SUDO lvExp = ").append(craftLv).append(" exp = ").append(craftXp).toString();

                panel.add(new Token(GameText.personalCraftPointsLabel, 0));
                panel.add(new Token((new StringBuffer()).append(GameText.levelAbbrev).append(": ").append(craftLv).toString(), 0));

                // Only the experience value goes to the progress field; the level is shown as text
                // in the row above.
                TradePanel.instance.progress = craftXp;

                byte opts = packet.getInputStream().readByte();
                // The count is a signed byte, so a value of 128 or more reads as negative and this
                // loop adds no lines.
                for (int i = 0; i < opts; i++) {
                    String credit = packet.getInputStream().readUTF();
                    panel.add(new Token(credit, 0));
                }

                // The new list is installed before layoutRows() so that the layout is computed
                // from these rows.
                TradePanel.entries = panel;
                TradePanel.instance.layoutRows();

                GameMain.statusBar.setItems(GameMain.chatPanel);
                return;
            }
            if (packetId == 2) {
                // Sub-id 2 replaces the member list. Each record is two UTF strings, three shorts,
                // a byte, a short, a UTF string and a byte, read in exactly that order.
                ObjectList entries = new ObjectList();
                byte count = packet.getInputStream().readByte();

                for (int i = 0; i < count; i++) {
                    ChatItem entry = new ChatItem(-1);
                    String name = packet.getInputStream().readUTF();
                    String info = packet.getInputStream().readUTF();
                    short craftLv = packet.getInputStream().readShort();
                    short lastX = packet.getInputStream().readShort();
                    short lastY = packet.getInputStream().readShort();

                    entry.label = name;
                    entry.tooltip = info;
                    entry.setColor(craftLv, lastX, lastY);
                    String sudo = (new StringBuffer()).append("Read SUDO ").append(name).append(" ").append(info).append(" ").append(craftLv).append(" ").append(lastX).append(" ").append(lastY).toString();
                    entry.lastState = packet.getInputStream().readByte();
                    entry.index = packet.getInputStream().readShort();
                    entry.description = packet.getInputStream().readUTF();
                    entry.status = packet.getInputStream().readByte();

                    entries.add(entry);

                    // The second string is compared with the local player's name, and a match
                    // copies that member's state byte into Player.rankFlag.
                    if (info.compareTo(GameScreen.session.name) == 0) {
                        Player.rankFlag = entry.lastState;
                    }
                }

                MemberPanel.members = entries;
                return;
            }
            if (packetId == 0) {
                // Java evaluates constructor arguments left to right, so the short is read before
                // the string here, the same order as the in-place update below. The first packet
                // creates selfDef and later packets overwrite the same object.
                if (GameScreen.session.selfDef == null) {
                    GameScreen.session.selfDef = new EntityDef(packet.getInputStream().readShort(), packet.getInputStream().readUTF());
                    return;
                }

                GameScreen.session.selfDef.itemId = packet.getInputStream().readShort();
                GameScreen.session.selfDef.label = packet.getInputStream().readUTF();
                return;
            }
            if (packetId == 1) {
                // Without a selfDef the packet's contents are ignored and a type-9 request is sent
                // instead. The same guard appears on sub-id 4.
                if (GameScreen.session.selfDef == null) {
                    PacketSender3.getInstance().sendTypedData((byte) 9, "", 0, (byte) 0);
                    return;
                }

                String name = packet.getInputStream().readUTF();
                byte rank = packet.getInputStream().readByte();
                ChatItem entry;
                // The rank is stored on the matching list entry. Player.modeFlag also changes when
                // that entry's second string is the local player's name.
                if ((entry = TabbedMenu.findItemByName(name)) != null) {
                    entry.mode = rank;
                    if (entry.tooltip.compareTo(GameScreen.session.name) == 0) {
                        Player.modeFlag = rank;
                        return;
                    }
                }
                return;
            }

            if (packetId == 4) {
                if (GameScreen.session.selfDef == null) {
                    PacketSender3.getInstance().sendTypedData((byte) 9, "", 0, (byte) 0);
                    return;
                }

                // The first short goes to maxHealth and the second to minLevel; the five shorts
                // that follow replace the statBonuses array.
                short statA = packet.getInputStream().readShort();
                short levelCap = packet.getInputStream().readShort();
                short[] statMods = new short[5];
                for (int i = 0; i < 5; i++) {
                    statMods[i] = packet.getInputStream().readShort();
                }

                GameScreen.session.selfDef.minLevel = levelCap;
                GameScreen.session.selfDef.maxHealth = statA;

                GameScreen.session.selfDef.statBonuses = statMods;
                return;
            }

            if (packetId == 13) {
                Mob mob;
                // The mob is looked up with type 0. When none is found the branch returns and the
                // remaining fields are not read.
                if ((mob = Mob.findMob(packet.getInputStream().readShort(), (byte) 0)) != null) {
                    short lastRX = packet.getInputStream().readShort();
                    byte rank = packet.getInputStream().readByte();
                    // A ChatSource is attached on first sight, so later code can rely on a
                    // non-null chatSource for this mob.
                    if (mob.chatSource == null) {
                        mob.chatSource = new ChatSource((byte) 0);
                    }

                    if (mob == GameScreen.session) {
                        Player.modeFlag = rank;
                    }

                    short mptFace = packet.getInputStream().readShort();
                    String name = packet.getInputStream().readUTF();
                    return;
                }
                return;
            }

            if (packetId == 8) {
                // These inventory, equipment, skill and quest branches need both selfDef and the
                // skill bar; without them the packet is dropped unread.
                if (GameScreen.session.selfDef == null || GameMain.skillBar == null) {
                    return;
                }

                // One record is handed to handleBroadcast with mode 0, and the inventory tab is
                // then flagged so it reflects the change.
                handleBroadcast(packet, 0);
                TabbedMenu tabs = GameMain.skillBar;
                tabs.markTabChanged(tabs.inventoryTab);
                return;
            }

            if (packetId == 7) {
                // Arguments are evaluated left to right, so the int is read before the UTF string.
                ChatItem.addMessage(packet.getInputStream().readInt(), (byte) 8, packet.getInputStream().readUTF(), GameText.craftLabel, 0, 0);
                return;
            }

            if (packetId == 9) {
                if (GameScreen.session.selfDef == null || GameMain.skillBar == null) {
                    return;
                }

                // The inventory is emptied first, then refilled with count records that are parsed
                // the same way as the single record of sub-id 8.
                GameScreen.session.selfDef.inventory.clear();
                short count = packet.getInputStream().readShort();

                for (int i = 0; i < count; i++) {
                    handleBroadcast(packet, 0);
                }
                return;
            }

            if (packetId == 11) {
                if (GameScreen.session.selfDef == null || GameMain.skillBar == null) {
                    return;
                }

                // The server sends the list index to remove, not an item id.
                short index = packet.getInputStream().readShort();
                GameMain.skillBar.inventoryTab.removeAt(index);
                return;
            }

            if (packetId == 10) {
                Mob mob;
                // Sub-id 10 detaches the mob's ChatSource. When that mob is the local player and
                // the status bar is the current screen, that screen is also closed through
                // onLogout, the status bar reference is cleared, and the active slot is reset to
                // -1.
                if ((mob = Mob.findMob(packet.getInputStream().readShort(), (byte) 0)) != null && mob.chatSource != null) {
                    mob.chatSource = null;
                }

                if (mob == GameScreen.session && GameMain.screenManager == GameMain.statusBar) {
                    GameMain.chatPanel.onLogout();
                    GameMain.statusBar = null;
                    Player.activeSlot = -1;
                }
                return;
            }

            if (packetId == 12) {
                if (GameScreen.session.selfDef == null || GameMain.skillBar == null) {
                    return;
                }

                byte action = packet.getInputStream().readByte();
                // Action 0 parses one character record and action 1 removes an item by name. Any
                // other action reads nothing more, but the equipment tab is still flagged as
                // changed.
                if (action == 0) {
                    readCharacterInfo(packet);

                } else if (action == 1) {
                    String removalName = packet.getInputStream().readUTF();
                    TabbedMenu.removeItem(removalName);
                }

                TabbedMenu tabs = GameMain.skillBar;
                tabs.markTabChanged(tabs.equipmentTab);
                return;
            }

            if (packetId == 13) {
                int intColor = packet.getInputStream().readInt();
                HudPanel.brushE.setValue(intColor);

                int sequence = packet.getInputStream().readInt();
                ChatItem entry;
                if ((entry = TabbedMenu.findItemByName(GameScreen.session.title)) != null) {
                    entry.sequence = sequence;
                }
                return;
            }

            if (packetId == 14) {
                if (GameScreen.session.selfDef == null || GameMain.skillBar == null) {
                    return;
                }

                String value = packet.getInputStream().readUTF();
                GameScreen.session.selfDef.tooltip = value;
                // The skill tab text is set with the tab's tick minus 6.
                GameMain.skillBar.skillTab.setText(value, GameMain.skillBar.skillTab.tick - 6);
                TabbedMenu tabs = GameMain.skillBar;
                tabs.markTabChanged(tabs.skillTab);
                return;
            }

            if (packetId == 15) {
                // Sub-id 15 always carries five shorts. The guard below copies them into the first
                // five slot loaders; any loaders beyond five keep their values, and with fewer
                // than five loaders the extra shorts are dropped.
                short[] slashPoints = new short[5];

                for (int s = 0; s < 5; s++) {
                    slashPoints[s] = packet.getInputStream().readShort();
                }

                for (int i = 0; i < Player.slotLoaders.length; i++) {
                    ImageLoader particleType = Player.slotLoaders[i];
                    if (i < 5) {
                        particleType.value = slashPoints[i];
                    }
                }
                return;
            }

            if (packetId == 16) {
                if (GameScreen.session.selfDef == null) {
                    return;
                }

                // A byte then an int; sub-id 17 below reads two ints, into cost and then value.
                GameScreen.session.selfDef.flagsA = packet.getInputStream().readByte();
                GameScreen.session.selfDef.defense = packet.getInputStream().readInt();
                return;
            }

            if (packetId == 17) {
                if (GameScreen.session.selfDef == null) {
                    return;
                }

                GameScreen.session.selfDef.cost = packet.getInputStream().readInt();
                GameScreen.session.selfDef.value = packet.getInputStream().readInt();
                return;
            }

            if (packetId == 19) {
                updateShop(packet);
                return;
            }

            if (packetId == 20) {
                if (GameScreen.session.selfDef == null || GameMain.skillBar == null) {
                    return;
                }

                // No count is sent for quests. Records are parsed with handleBroadcast mode 1
                // until the stream has no bytes left.
                GameMain.skillBar.questTab.questList.clear();

                while (packet.getInputStream().available() > 0) {
                    handleBroadcast(packet, 1);
                }

                TabbedMenu tabs = GameMain.skillBar;
                tabs.markTabChanged(tabs.questTab);
                return;
            }

            if (packetId == 21) {
                String text = packet.getInputStream().readUTF();
                // When the dialog menu is on screen it is closed before the message is shown.
                if (GameMain.screenManager == GameMain.dialogMenu) {
                    GameMain.chatPanel.onLogout();
                }

                GameMain.showMessage(text);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sub-id 0 builds a new PageListPanel from a counted list of items, and sub-id 2 updates one
     * item's quantity on the existing panel.
     */
    public static void applyUnitList(PacketBuffer packet) {
        try {
            byte packetId = packet.getInputStream().readByte();
            if (packetId == 0) {
                byte elementCount = packet.getInputStream().readByte();
                ObjectList list = new ObjectList();
                for (int i = 0; i < elementCount; i++) {
                    short itemId = packet.getInputStream().readShort();
                    int amount = packet.getInputStream().readInt();
                    // The entry id is the loop position, not the item id read above it.
                    ChatItem entry = new ChatItem(i);

                    byte tabCount = packet.getInputStream().readByte();

                    // The item's amount is stored in the row's xPos field.
                    entry.icon = new SlotRow(itemId, (byte) 1, tabCount);
                    entry.icon.xPos = amount;
                    ObjectList slots = new ObjectList();

                    // Each sub-record is a UTF string, a byte, two shorts and a byte, in that
                    // order, and becomes one TextItem.
                    for (int t = 0; t < tabCount; t++) {
                        String line = packet.getInputStream().readUTF();
                        byte highlightFlag = packet.getInputStream().readByte();
                        short btnCode = packet.getInputStream().readShort();
                        short positionMode = packet.getInputStream().readShort();
                        byte revealState = packet.getInputStream().readByte();
                        slots.add(new TextItem(line, highlightFlag, btnCode, positionMode, revealState));
                    }

                    entry.icon.slots = slots;
                    list.add(entry);
                }

                // Each sub-id 0 replaces the previous panel instance before attaching it to the
                // chat panel.
                PageListPanel.instance = new PageListPanel(list);

                PageListPanel.instance.attachTo(GameMain.chatPanel);
                return;
            }

            if (packetId == 2) {
                short itemId = packet.getInputStream().readShort();
                int quantity = packet.getInputStream().readInt();
                // This depends on a panel already built by sub-id 0; if the instance is null, the
                // resulting exception is caught and printed.
                PageListPanel.instance.setValueById(itemId, quantity);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same layout as applyUnitList, plus a leading int title. The entry id is taken from the
     * packet instead of the loop position.
     */
    public static void applySquad(PacketBuffer packet) {
        try {
            byte packetId;
            if ((packetId = packet.getInputStream().readByte()) == 0) {
                int title = packet.getInputStream().readInt();
                byte elementCount = packet.getInputStream().readByte();
                ObjectList list = new ObjectList();
                for (int i = 0; i < elementCount; i++) {
                    byte idx = packet.getInputStream().readByte();
                    ChatItem entry = new ChatItem(idx);
                    int amount = packet.getInputStream().readInt();
                    byte t = packet.getInputStream().readByte();
                    short barType = packet.getInputStream().readShort();

                    // The third constructor argument is the short that also gives the number of
                    // sub-records read below.
                    entry.icon = new SlotRow(amount, t, barType);

                    ObjectList slots = new ObjectList();

                    for (int j = 0; j < barType; j++) {
                        String text = packet.getInputStream().readUTF();
                        byte ou = packet.getInputStream().readByte();
                        short en = packet.getInputStream().readShort();
                        short desc = packet.getInputStream().readShort();
                        byte groupId = packet.getInputStream().readByte();

                        slots.add(new TextItem(text, ou, en, desc, groupId));
                    }

                    entry.icon.slots = slots;
                    list.add(entry);
                }

                EntryListPanel.instance = new EntryListPanel(list, title);

                EntryListPanel.instance.attachTo(GameMain.chatPanel);
                return;
            }

            if (packetId == 2) {
                byte itemIdx = packet.getInputStream().readByte();
                // The selection is a byte index into the list built by sub-id 0 on the current
                // EntryListPanel instance.
                EntryListPanel.instance.highlightEntry(itemIdx);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sub-ids 0 and 3 build an ItemPageScreen from a counted list of units parsed by readUnit.
     * Sub-ids 1, 4 and 5 open a WorldMapPanel for a single unit.
     */
    public static void applyFormationUpdate(PacketBuffer packet) {
        try {
            byte packetId = packet.getInputStream().readByte();
            ObjectList elements = new ObjectList();

            switch (packetId) {
                case 0:
                    int elementCount = packet.getInputStream().readShort();
                    for (int i = 0; i < elementCount; i++) {
                        ChatItem e;
                        e = readUnit(packet);
                        // A status byte follows each readUnit record for sub-id 0; sub-id 3
                        // instead appends a hint string, a layer byte and an alignment byte.
                        e.status = packet.getInputStream().readByte();

                        if (e != null) {
                            elements.add(e);
                        }
                    }

                    // The sub-id is passed to the screen together with the list, and
                    // awaitingUpdate is cleared only after the screen is attached.
                    ItemPageScreen.instance = new ItemPageScreen(packetId, elements);
                    ItemPageScreen.instance.attachTo(GameMain.chatPanel);
                    ItemPageScreen.instance.awaitingUpdate = false;
                    break;

                case 1:
                case 4:
                case 5:
                    try {
                        // Unlike readUnit, this layout puts the name before hitPoints, and its two
                        // shorts are used as a position.
                        short unitId = packet.getInputStream().readShort();

                        ChatItem item = new ChatItem(unitId);

                        item.owner = new Mob();

                        item.owner.name = packet.getInputStream().readUTF();
                        item.owner.hitPoints = packet.getInputStream().readInt();
                        item.owner.stance = packet.getInputStream().readShort();

                        short posX = packet.getInputStream().readShort();
                        short posY = packet.getInputStream().readShort();

                        // At least six frame shorts are required, since indices 1, 3, 5 and 0 are
                        // read below. With fewer, the index exception is caught by the inner
                        // handler and no map panel is opened.
                        byte frameCount = packet.getInputStream().readByte();
                        short[] frames = new short[frameCount];

                        for (byte b = 0; b < frameCount; b++) {
                            frames[b] = packet.getInputStream().readShort();
                        }

                        short row0 = frames[1];
                        short row1 = frames[3];
                        short row2 = frames[5];
                        short row3 = frames[0];

                        if (item.owner == null) {
                            item.owner = new Mob();
                        }

                        item.owner.setPosX(posX);
                        item.owner.setPosY(posY);

                        item.owner.frameA = row0;
                        item.owner.frameB = row1;
                        item.owner.frameC = row2;
                        item.owner.frameD = row3;

                        // The layout grows with the sub-id: 1 is the base record, 4 adds a layer
                        // byte, and 5 adds a layer byte and then an alignment byte.
                        if (packetId == 4 || packetId == 5) {
                            item.layer = packet.getInputStream().readByte();
                        }

                        if (packetId == 5) {
                            item.alignment = packet.getInputStream().readByte();
                        }

                        WorldMapPanel miniMap = new WorldMapPanel(packetId, item);
                        miniMap.attachTo(GameMain.chatPanel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 3:
                    int playerCount = packet.getInputStream().readShort();

                    for (int i = 0; i < playerCount; i++) {
                        ChatItem e = readUnit(packet);
                        e.hint = packet.getInputStream().readUTF();
                        e.layer = packet.getInputStream().readByte();
                        e.alignment = packet.getInputStream().readByte();

                        if (e != null) {
                            elements.add(e);
                        }
                    }

                    ItemPageScreen.instance = new ItemPageScreen(packetId, elements);
                    ItemPageScreen.instance.attachTo(GameMain.chatPanel);
                    ItemPageScreen.instance.awaitingUpdate = false;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Helper method to parse ChatItem from packet
    private static ChatItem readUnit(PacketBuffer packet) {
        // Reads one unit record: a short id, a UTF string, an int hitPoints, a UTF name, a short
        // stance, then three shorts stored in facing, sprite and frameA. On a read failure the
        // exception is printed and the partly filled entry is returned, or null if the id itself
        // could not be read.
        ChatItem e = null;
        try {
            short id = packet.getInputStream().readShort();
            e = new ChatItem(id);
            e.tooltip = packet.getInputStream().readUTF();

            // Marks the entry as ignored when its string equals the local player's name.
            if (e.tooltip.compareTo(GameScreen.session.name) == 0) {
                e.ignored = true;
            }

            if (e.owner == null) {
                e.owner = new Mob();
            }

            e.owner.hitPoints = packet.getInputStream().readInt();
            e.owner.name = packet.getInputStream().readUTF();
            e.owner.stance = packet.getInputStream().readShort();
            short posX = packet.getInputStream().readShort();
            short posY = packet.getInputStream().readShort();
            short rotation = packet.getInputStream().readShort();
            if (e.owner == null) {
                e.owner = new Mob();
            }
            e.owner.facing = posX;
            e.owner.sprite = posY;
            e.owner.frameA = rotation;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return e;
    }

    /**
     * Each sub-id fills one or more static short tables, each sent as a short length followed by
     * that many shorts.
     */
    public static void applyTileTable(PacketBuffer packet) {
        try {
            int packetId = packet.getInputStream().readByte();
            switch (packetId) {
                case 0:
                    int tableSize = packet.getInputStream().readShort();
                    // Sub-ids 0 and 3 keep the existing table when the length is zero or negative.
                    // Sub-ids 1 and 2 replace their tables unconditionally, so a length of 0
                    // installs an empty array.
                    if (tableSize > 0) {
                        Mob.tileTableA = new short[tableSize];
                        for (int i = 0; i < tableSize; i++) {
                            Mob.tileTableA[i] = packet.getInputStream().readShort();
                        }
                    }
                    break;

                case 1:
                    int tableSize1 = packet.getInputStream().readShort();
                    Item.iconCodes = new short[tableSize1];

                    for (int i = 0; i < tableSize1; i++) {
                        Item.iconCodes[i] = packet.getInputStream().readShort();
                    }

                    int tableSize2 = packet.getInputStream().readShort();
                    Item.iconCodes2 = new short[tableSize2];

                    for (int i = 0; i < tableSize2; i++) {
                        Item.iconCodes2[i] = packet.getInputStream().readShort();
                    }
                    break;

                case 2:
                    int tableSize3 = packet.getInputStream().readShort();
                    Mob.tileTableB = new short[tableSize3];

                    for (int i = 0; i < tableSize3; i++) {
                        Mob.tileTableB[i] = packet.getInputStream().readShort();
                    }

                    int tableSize4 = packet.getInputStream().readShort();
                    Mob.tileTableC = new short[tableSize4];

                    for (int i = 0; i < tableSize4; i++) {
                        Mob.tileTableC[i] = packet.getInputStream().readShort();
                    }

                    int tableSize5 = packet.getInputStream().readShort();
                    Mob.tileTableD = new short[tableSize5];

                    for (int i = 0; i < tableSize5; i++) {
                        Mob.tileTableD[i] = packet.getInputStream().readShort();
                    }
                    break;

                case 3:
                    int tableSize6 = packet.getInputStream().readShort();
                    if (tableSize6 > 0) {
                        Mob.tileTableE = new short[tableSize6];
                        for (int i = 0; i < tableSize6; i++) {
                            Mob.tileTableE[i] = packet.getInputStream().readShort();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    public static void applyViewport(PacketBuffer packet) {
        try {
            int packetId = packet.getInputStream().readByte();
            switch (packetId) {
                case 0:
                    // fullScreen is reset first so that each update decides it afresh from the
                    // values read below.
                    GameMain.chatPanel.fullScreen = false;

                    GameMain.chatPanel.posX = packet.getInputStream().readShort();
                    GameMain.chatPanel.posY = packet.getInputStream().readShort();
                    GameMain.chatPanel.anchorX = packet.getInputStream().readShort();
                    GameMain.chatPanel.titleX = packet.getInputStream().readShort();
                    GameMain.chatPanel.titleY = packet.getInputStream().readInt();

                    // For example, anchorX 0 and titleX 0 make the panel full screen, while
                    // anchorX 40 with titleX 0 does not.
                    if (GameMain.chatPanel.anchorX == 0 && GameMain.chatPanel.titleX == 0) {
                        GameMain.chatPanel.fullScreen = true;
                    }
                    break;

                case 1:
                    // Sub-id 1 is accepted and reads nothing.
                    break;
            }
        } catch (Exception e) {
        }
    }

    public static void applyItemUpdate(PacketBuffer packet) {
        try {
            int updateType = packet.getInputStream().readByte();

            switch (updateType) {
                case 0:
                    // Sub-id 0 sends no length; every byte still available is handed to the
                    // skill-data parser.
                    byte[] arrayData = new byte[packet.getInputStream().available()];
                    packet.getInputStream().read(arrayData);
                    AnimatedSprite2.parseSkillData(arrayData);
                    break;

                case 1:
                    short objectId = packet.getInputStream().readShort();
                    short effectId = packet.getInputStream().readShort();
                    int effectFrame = packet.getInputStream().readInt();
                    byte offsetX = packet.getInputStream().readByte();
                    byte offsetY = packet.getInputStream().readByte();

                    // Sub-id 1 replaces an effect on an entity, while sub-id 2 removes it. Both do
                    // nothing when no entity has the given id.
                    Mob effectTarget = GameScreen.findEntity(objectId);
                    if (effectTarget != null) {
                        // Every effect with the same sprite id is removed before the new one is
                        // added, so this path leaves exactly one effect with that id.
                        for (int i = 0; i < effectTarget.effects.size(); i++) {
                            AnimatedSprite2 e = (AnimatedSprite2) effectTarget.effects.get(i);
                            if (e != null && e.spriteId == effectId) {
                                effectTarget.effects.removeAt(i);
                                // Stepping back compensates for the shift after removeAt. With
                                // sprites [5, 5, 7] and id 5, both 5s are removed and 7 is kept.
                                i--;
                            }
                        }

                        AnimatedSprite2 effect = new AnimatedSprite2(effectId, effectFrame, offsetX, offsetY);
                        effectTarget.effects.add(effect);
                    }
                    break;

                case 2:
                    // These variables were declared in case 1 and are in scope across the whole
                    // switch; they are assigned fresh here.
                    objectId = packet.getInputStream().readShort();
                    effectId = packet.getInputStream().readShort();

                    effectTarget = GameScreen.findEntity(objectId);
                    if (effectTarget != null) {
                        for (int i = 0; i < effectTarget.effects.size(); i++) {
                            AnimatedSprite2 e = (AnimatedSprite2) effectTarget.effects.get(i);
                            if (e != null && e.spriteId == effectId) {
                                effectTarget.effects.removeAt(i);
                                i--;
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Puts every static field of this class back to false, zero or null, with the array and string
     * fields set to null.
     */
    public static void clears() {
        awaitingReply = false;
        lastCode = 0;
        dialogId = 0;
        bonusValue = 0;
        counter = 0;
        buffer = null;
        lastSequence = 0;
        panels = null;
        selectedSlotA = 0;
        selectedSlotB = 0;
        flags = 0;
        delayTicks = 0;
        mode = 0;
        mapName = null;
    }


}
