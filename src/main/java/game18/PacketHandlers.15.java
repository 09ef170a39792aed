/*
 * Decodes server packets into client state: each handler reads a leading subtype byte, then reads
 * the rest of that subtype's fields from the packet's data input in strict wire order, and stores
 * the results in static holders on other classes or opens a screen. handleServerMessage is the
 * only instance method and covers most player, tab and hero-unit updates. The static handlers
 * cover item lists, bank slots, NPC and board screens, id tables, the game-state overlay and actor
 * skill overlays. Because every read moves the stream forward, each field must be read in the
 * order the server sent it. Reading out of order shifts every later value. clears() resets this
 * class's own static fields.
 */
package game18;

/**
 * Decodes server packets and updates the matching panels and screens.
 */
public final class PacketHandlers extends PanelRenderer {
    /**
     * Every static field below is returned to zero or null by clears().
     */
    public static boolean hasPending;
    private static short nextIndex;
    private static short lastPacketId;
    private static short itemId;
    public static int lastSpawnX;
    private static byte[] cachedData;
    public static short activeTab;
    public static SlotEntry[] slotEntries;
    private static short fromId;
    private static short lastSlotY;
    public static byte mapLayer;
    public static int cooldownTicks;
    public static byte displayMode;
    public static String serverLabel;

    /**
     * Dispatches on the first byte of the payload. Each branch is self-contained and returns or
     * falls to the end. Subtypes that depend on the hero unit or tabbed window skip or bail out
     * while those are null.
     */
    public final void handleServerMessage(Packet packet) {
        try {
            // Subtype selector. A value that no branch matches reaches the final else and returns
            // without reading anything more.
            byte by = packet.getDataInput().readByte();
            // Subtype 3 rebuilds the options list in this order: role title, master level,
            // master-points header, level line, then any server-supplied lines. It then shows the
            // map screen.
            if (by == 3) {
                ObjectList coll = new ObjectList();
                byte by2 = packet.getDataInput().readByte();
                HeroUnit.playerRole = by2;
                // With role 0 only the role byte is consumed. The role is still stored on
                // HeroUnit, but the panel is left unchanged.
                if (HeroUnit.playerRole != 0) {
                    String string;
                    // Role 2 and role 1 pick their labels. Any other nonzero role still adds an
                    // entry, with an empty title.
                    if (HeroUnit.playerRole == 2) {
                        string = UiText.titleLabelPrefix + UiText.discipleRole;
                    } else if (HeroUnit.playerRole == 1) {
                        string = UiText.titleLabelPrefix + UiText.masterRole;
                    } else {
                        string = "";
                    }
                    coll.add(new ConfigEntry(string, 0));
                    byte by3 = packet.getDataInput().readByte();
                    coll.add(new ConfigEntry(UiText.masterLevelPrefix, by3));
                    // n1 only appears in the "level" text line, while n2 becomes the panel's
                    // amount.
                    short n1 = packet.getDataInput().readShort();
                    short n2 = packet.getDataInput().readShort();
                    new StringBuffer().append("Read SUDO lvExp = ").append(n1).append(" exp = ").append(n2);
                    coll.add(new ConfigEntry(UiText.personalMasterPointsPrefix, 0));
                    coll.add(new ConfigEntry(UiText.levelLabel + ": " + n1, 0));
                    OptionsPanel.instance.amount = n2;
                    byte by4 = packet.getDataInput().readByte();
                    // The count is a signed byte, so a wire value above 127 reads as negative and
                    // no lines are added. For example, a count of 3 gives four fixed entries plus
                    // three, seven in all.
                    for (int i = 0; i < by4; ++i) {
                        String line = packet.getDataInput().readUTF();
                        coll.add(new ConfigEntry(line, 0));
                    }
                    // Entries are replaced as a whole before initScrollBar, so the scroll bar is
                    // sized from the new list.
                    OptionsPanel.entries = coll;
                    OptionsPanel.instance.initScrollBar();
                    MainCanvas.mapScreen.show(MainCanvas.gameState);
                    return;
                } else {
                    return;
                }
            }
            // Subtype 2 reads a list of records, each laid out as url, name, three dimension
            // shorts, slot byte, selected index, hint and kind byte. It then replaces
            // InventoryPanel.items.
            if (by == 2) {
                ObjectList coll = new ObjectList();
                byte by5 = packet.getDataInput().readByte();
                for (int i = 0; i < by5; ++i) {
                    MessageEntry messageEntry = new MessageEntry(-1);
                    String string = packet.getDataInput().readUTF();
                    String string4 = packet.getDataInput().readUTF();
                    short n = packet.getDataInput().readShort();
                    short n2 = packet.getDataInput().readShort();
                    short n3 = packet.getDataInput().readShort();
                    messageEntry.url = string;
                    messageEntry.name = string4;
                    messageEntry.setDimensions(n, n2, n3);
                    new StringBuffer().append("Read SUDO ").append(string).append(" ").append(string4).append(" ").append(n).append(" ").append(n2).append(" ").append(n3);
                    messageEntry.slot = packet.getDataInput().readByte();
                    messageEntry.selectedIndex = packet.getDataInput().readShort();
                    messageEntry.hint = packet.getDataInput().readUTF();
                    messageEntry.previousKind = packet.getDataInput().readByte();
                    coll.add(messageEntry);
                    // The record whose name matches the local player's name also sets
                    // HeroUnit.playerRole from its slot. If several match, the last one wins.
                    if (string4.compareTo(LocalPlayer.localPlayer.name) == 0)
                        HeroUnit.playerRole = messageEntry.slot;
                }
                InventoryPanel.items = coll;
                return;
            } else {
                if (by == 0) {
                    // Java evaluates constructor arguments left to right, so the short is read
                    // before the string, matching the order the update branch below uses.
                    if (LocalPlayer.localPlayer.heroUnit == null) {
                        LocalPlayer.localPlayer.heroUnit = new Unit(packet.getDataInput().readShort(), packet.getDataInput().readUTF());
                        return;
                    }
                    LocalPlayer.localPlayer.heroUnit.code = packet.getDataInput().readShort();
                    LocalPlayer.localPlayer.heroUnit.name = packet.getDataInput().readUTF();
                    return;
                }
                // Subtype 1 sets a named tab entry's state. An unknown name consumes the fields
                // and changes nothing.
                if (by == 1) {
                    if (LocalPlayer.localPlayer.heroUnit == null) {
                        // With no hero unit yet, an outgoing typed payload is sent instead and the
                        // rest of this packet is left unread.
                        OutgoingPackets.getInstance().sendTypedPayload((byte)9, "", 0, (byte)0);
                        return;
                    }
                    String string = packet.getDataInput().readUTF();
                    byte by6 = packet.getDataInput().readByte();
                    MessageEntry messageEntry;
                    if ((messageEntry = TabbedWindow.findByName(string)) != null) {
                        messageEntry.state = by6;
                        if (messageEntry.name.compareTo(LocalPlayer.localPlayer.name) == 0) {
                            // Only the local player's own entry mirrors its state into
                            // HeroUnit.gridY.
                            HeroUnit.gridY = by6;
                        }
                    }
                } else if (by == 4) {
                    if (LocalPlayer.localPlayer.heroUnit == null) {
                        OutgoingPackets.getInstance().sendTypedPayload((byte)9, "", 0, (byte)0);
                        return;
                    }
                    // Subtype 4 wire order: capacity, count, then exactly five stat shorts. The
                    // fresh array replaces the unit's previous stats reference.
                    short n = packet.getDataInput().readShort();
                    short n4 = packet.getDataInput().readShort();
                    short[] buildings = new short[5];
                    for (int i = 0; i < 5; ++i)
                        buildings[i] = packet.getDataInput().readShort();
                    Unit unit = LocalPlayer.localPlayer.heroUnit;
                    LocalPlayer.localPlayer.heroUnit.count = n4;
                    unit.capacity = n;
                    LocalPlayer.localPlayer.heroUnit.stats = buildings;
                    return;
                } else if (by == 13) {
                    Actor actor;
                    // The actor is looked up by the id short. When no actor is found, the
                    // remaining fields are simply left unread.
                    if ((actor = Actor.findActorAt(packet.getDataInput().readShort(), (byte)0)) != null) {
                        // This short is read only to advance the stream. The same holds for the
                        // later short and string.
                        packet.getDataInput().readShort();
                        byte b = packet.getDataInput().readByte();
                        // Ensures the actor has a host object before the local-player check.
                        if (actor.host == null)
                            actor.host = new Host((byte)0);
                        if (actor == LocalPlayer.localPlayer)
                            HeroUnit.gridY = b;
                        packet.getDataInput().readShort();
                        packet.getDataInput().readUTF();
                    }
                } else if (by == 8) {
                    // Subtype 8 appends one entry in mode 0 and then flags the first tab for
                    // redraw. Without a hero unit or tabbed window the packet is ignored.
                    if (LocalPlayer.localPlayer.heroUnit != null && MainCanvas.tabbedWindow != null) {
                        readChatEntry(packet, 0);
                        TabbedWindow tab = MainCanvas.tabbedWindow;
                        tab.markDirty(tab.tabFirst);
                    }
                } else if (by == 7) {
                    // Arguments are evaluated left to right, so the int is read before the string.
                    MessageEntry.addNotification(packet.getDataInput().readInt(), (byte)8, packet.getDataInput().readUTF(), UiText.apprenticeshipLabel, 0, 0);
                } else if (by == 9) {
                    if (LocalPlayer.localPlayer.heroUnit != null && MainCanvas.tabbedWindow != null) {
                        // Subtype 9 empties the hero unit's secondary list, then reads the counted
                        // entries in mode 0. No tab is marked dirty here.
                        LocalPlayer.localPlayer.heroUnit.secondaryList.clear();
                        short n5 = packet.getDataInput().readShort();
                        for (int i = 0; i < n5; ++i) {
                            readChatEntry(packet, 0);
                        }
                        return;
                    }
                } else if (by == 11) {
                    if (LocalPlayer.localPlayer.heroUnit != null && MainCanvas.tabbedWindow != null) {
                        // Subtype 11 removes the first tab's entry at the sent index, without
                        // marking the tab dirty.
                        short index = packet.getDataInput().readShort();
                        MainCanvas.tabbedWindow.tabFirst.removeAt(index);
                    }
                } else if (by == 10) {
                    Actor actor;
                    // Subtype 10 drops the found actor's host.
                    if ((actor = Actor.findActorAt(packet.getDataInput().readShort(), (byte)0)) != null && actor.host != null)
                        actor.host = null;
                    // When that actor is the local player and the map screen is showing, control
                    // returns to the game state. mapScreen is nulled and the last hero action is
                    // reset to -1.
                    if (actor == LocalPlayer.localPlayer && MainCanvas.currentScreen == MainCanvas.mapScreen) {
                        MainCanvas.gameState.activate();
                        MainCanvas.mapScreen = null;
                        HeroUnit.lastAction = -1;
                        return;
                    }
                } else if (by == 12) {
                    if (LocalPlayer.localPlayer.heroUnit != null && MainCanvas.tabbedWindow != null) {
                        // Subtype 12 adds player info (sub 0) or removes an entry by name (sub 1).
                        // The second tab is marked dirty for any sub value, including ones that
                        // change nothing.
                        byte by7 = packet.getDataInput().readByte();
                        if (by7 == 0) {
                            handlePlayerInfo(packet);
                        } else if (by7 == 1) {
                            TabbedWindow.removeByName(packet.getDataInput().readUTF());
                        }
                        TabbedWindow tab = MainCanvas.tabbedWindow;
                        tab.markDirty(tab.tabSecond);
                    }
                } else if (by == 13) {
                    int n6 = packet.getDataInput().readInt();
                    InfoPanel.shadowPalette.setColor(n6);
                    int n7 = packet.getDataInput().readInt();
                    MessageEntry messageEntry;
                    if ((messageEntry = TabbedWindow.findByName(LocalPlayer.localPlayer.id)) != null)
                        messageEntry.flags = n7;
                } else if (by == 14) {
                    if (LocalPlayer.localPlayer.heroUnit != null && MainCanvas.tabbedWindow != null) {
                        // Subtype 14 stores the notice on the hero unit and sets it as the third
                        // tab's text, passing that tab's slot less six.
                        String newName = packet.getDataInput().readUTF();
                        LocalPlayer.localPlayer.heroUnit.notice = newName;
                        MainCanvas.tabbedWindow.tabThird.setText(newName, MainCanvas.tabbedWindow.tabThird.slot - 6);
                        TabbedWindow tab = MainCanvas.tabbedWindow;
                        tab.markDirty(tab.tabThird);
                    }
                } else if (by == 15) {
                    // Subtype 15 reads five shorts.
                    short[] buildings = new short[5];
                    for (int i = 0; i < 5; ++i)
                        buildings[i] = packet.getDataInput().readShort();
                    // The five values are copied into the values of the first five
                    // HeroUnit.buildings loaders. If the array is shorter, the extra values are
                    // dropped. Loaders past index 4 keep their old values.
                    for (int i = 0; i < HeroUnit.buildings.length; ++i) {
                        ImageLoader imageLoader = HeroUnit.buildings[i];
                        if (i < 5)
                            imageLoader.value = buildings[i];
                    }
                } else if (by == 16) {
                    // Subtypes 16 and 17 return with their fields unread when there is no hero
                    // unit.
                    if (LocalPlayer.localPlayer.heroUnit == null)
                        return;
                    LocalPlayer.localPlayer.heroUnit.tier = packet.getDataInput().readByte();
                    LocalPlayer.localPlayer.heroUnit.defense = packet.getDataInput().readInt();
                } else if (by == 17) {
                    if (LocalPlayer.localPlayer.heroUnit == null)
                        return;
                    LocalPlayer.localPlayer.heroUnit.posX = packet.getDataInput().readInt();
                    LocalPlayer.localPlayer.heroUnit.posY = packet.getDataInput().readInt();
                } else if (by == 19) {
                    // Subtype 19 passes the rest of the packet to updateShop.
                    updateShop(packet);
                } else if (by == 20) {
                    if (LocalPlayer.localPlayer.heroUnit != null && MainCanvas.tabbedWindow != null) {
                        // Subtype 20 has no count prefix. It clears the fourth tab's entries and
                        // keeps reading mode-1 entries while the stream reports bytes available,
                        // so the list ends where the packet ends.
                        MainCanvas.tabbedWindow.tabFourth.entries.clear();
                        while (packet.getDataInput().available() > 0) {
                            readChatEntry(packet, 1);
                        }
                        TabbedWindow tab = MainCanvas.tabbedWindow;
                        tab.markDirty(tab.tabFourth);
                    }
                } else {
                    // Subtype 21 is the last recognised value. Any other subtype ends here.
                    if (by != 21)
                        return;
                    String string = packet.getDataInput().readUTF();
                    // On the login screen the game state is activated first, so the message is
                    // shown after that switch.
                    if (MainCanvas.currentScreen == MainCanvas.loginScreen)
                        MainCanvas.gameState.activate();
                    MainCanvas.showMessage(string);
                }
            }
        } catch (Exception exception) {
            // Any read failure, such as a payload shorter than its branch expects, is printed and
            // swallowed. Fields already assigned before the failure keep their new values.
            exception.printStackTrace();
        }
    }

    /**
     * Subtype 0 builds a new GroupList from counted groups and shows it. Subtype 2 updates one
     * price on the existing instance. If none exists yet, the resulting exception is printed.
     */
    public static void handleItemList2(Packet packet) {
        try {
            byte by = packet.getDataInput().readByte();
            if (by == 0) {
                byte by2 = packet.getDataInput().readByte();
                ObjectList coll = new ObjectList();
                for (int n3 = 0; n3 < by2; ++n3) {
                    // Per group the order is: an id short, an int that becomes the bar's originX,
                    // then a label count byte. The group's position in the list is used as the
                    // entry index.
                    short n = packet.getDataInput().readShort();
                    int n2 = packet.getDataInput().readInt();
                    MessageEntry messageEntry = new MessageEntry(n3);
                    byte by4 = packet.getDataInput().readByte();
                    messageEntry.icon = new ScrollingItemBar(n, (byte)1, by4);
                    messageEntry.icon.originX = n2;
                    ObjectList coll2 = new ObjectList();
                    for (int i = 0; i < by4; ++i) {
                        // Label fields, in wire order: string, byte, short, short, byte. This
                        // relies on Java's left-to-right argument evaluation.
                        coll2.add(new ItemLabel(packet.getDataInput().readUTF(), packet.getDataInput().readByte(), packet.getDataInput().readShort(),
                                packet.getDataInput().readShort(), packet.getDataInput().readByte()));
                    }
                    messageEntry.icon.items = coll2;
                    coll.add(messageEntry);
                }
                GroupList.instance = new GroupList(coll);
                GroupList.instance.show(MainCanvas.gameState);
            } else if (by == 2) {
                short n = packet.getDataInput().readShort();
                int n2 = packet.getDataInput().readInt();
                GroupList.instance.setItemPrice(n, n2);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Bank panel. Subtype 0 builds and shows a new ItemListPanel, and subtype 2 activates a slot
     * on the current one.
     */
    public static void handleBankUpdate(Packet packet) {
        try {
            byte by = packet.getDataInput().readByte();
            if (by == 0) {
                // The leading int goes to the panel constructor along with the list.
                int n = packet.getDataInput().readInt();
                byte by2 = packet.getDataInput().readByte();
                ObjectList coll = new ObjectList();
                for (int i = 0; i < by2; ++i) {
                    // Per slot the order is: an id byte for the entry, an int, a byte and a short
                    // label count, which are all passed to the bar constructor. Unlike
                    // handleItemList2, the int goes straight into the constructor.
                    byte by5 = packet.getDataInput().readByte();
                    MessageEntry messageEntry = new MessageEntry(by5);
                    int n2 = packet.getDataInput().readInt();
                    byte by6 = packet.getDataInput().readByte();
                    short n3 = packet.getDataInput().readShort();
                    messageEntry.icon = new ScrollingItemBar(n2, by6, n3);
                    ObjectList coll2 = new ObjectList();
                    for (int j = 0; j < n3; ++j) {
                        coll2.add(new ItemLabel(packet.getDataInput().readUTF(), packet.getDataInput().readByte(), packet.getDataInput().readShort(),
                                packet.getDataInput().readShort(), packet.getDataInput().readByte()));
                    }
                    messageEntry.icon.items = coll2;
                    coll.add(messageEntry);
                }
                ItemListPanel.instance = new ItemListPanel(coll, n);
                ItemListPanel.instance.show(MainCanvas.gameState);
            } else if (by == 2) {
                byte b = packet.getDataInput().readByte();
                ItemListPanel.instance.setSlotActive(b);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Subtypes 0 and 3 open an InventoryScreen listing NPC entries. Subtypes 1, 4 and 5 open a
     * BoardScreen for one entry. Other subtypes read nothing further.
     */
    public static void handleNpcUpdate(Packet packet) {
        try {
            byte by = packet.getDataInput().readByte();
            ObjectList coll = new ObjectList();
            switch (by) {
                case 0: {
                    // Subtype 0 reads a short count of NPC records, each followed by a kind byte.
                    short n = packet.getDataInput().readShort();
                    for (int n2 = 0; n2 < n; ++n2) {
                        MessageEntry messageEntry = readNpcEntry(packet);
                        messageEntry.previousKind = packet.getDataInput().readByte();
                        if (messageEntry != null)
                            coll.add(messageEntry);
                    }
                    InventoryScreen.instance = new InventoryScreen(by, coll);
                    InventoryScreen.instance.show(MainCanvas.gameState);
                    // The flag is cleared after show, so the screen starts out not dirty whatever
                    // show set.
                    InventoryScreen.instance.dirty = false;
                    break;
                }
                case 1:
                case 4:
                case 5: {
                    try {
                        // Board record order: id, owner name, experience, level, body, weapon, a
                        // byte count of equipment shorts, then the extra colour bytes for subtypes
                        // 4 and 5. Owner name comes before experience here, the reverse of
                        // readNpcEntry.
                        short n = packet.getDataInput().readShort();
                        MessageEntry messageEntry = new MessageEntry(n);
                        messageEntry.owner = new Actor();
                        messageEntry.owner.name = packet.getDataInput().readUTF();
                        messageEntry.owner.experience = packet.getDataInput().readInt();
                        messageEntry.owner.level = packet.getDataInput().readShort();
                        short n3 = packet.getDataInput().readShort();
                        short n4 = packet.getDataInput().readShort();
                        byte by2 = packet.getDataInput().readByte();
                        short[] runs = new short[by2];
                        for (byte by3 = 0; by3 < by2; ++by3) {
                            runs[by3] = packet.getDataInput().readShort();
                        }
                        // At least six shorts are required. Hat is index 0, shield 1, body 3 and
                        // legs 5. For example, {10,11,12,13,14,15} gives hat 10, shield 11, body
                        // 13, legs 15. With fewer than six, the indexing throws, the inner catch
                        // prints it, and no board opens.
                        short s = runs[1];
                        short s2 = runs[3];
                        short s3 = runs[5];
                        short s4 = runs[0];
                        if (messageEntry.owner == null)
                            messageEntry.owner = new Actor();
                        messageEntry.owner.setBody(n3);
                        messageEntry.owner.setWeapon(n4);
                        messageEntry.owner.shieldItem = s;
                        messageEntry.owner.bodyItem = s2;
                        messageEntry.owner.legsItem = s3;
                        messageEntry.owner.hatItem = s4;
                        // Subtype 4 reads one extra byte into red. Subtype 5 reads red and then
                        // green.
                        if (by == 4 || by == 5)
                            messageEntry.red = packet.getDataInput().readByte();
                        if (by == 5)
                            messageEntry.green = packet.getDataInput().readByte();
                        new BoardScreen(by, messageEntry).show(MainCanvas.gameState);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                }
                case 3: {
                    // Subtype 3 records add a label string and red and green bytes after the NPC
                    // fields.
                    short n = packet.getDataInput().readShort();
                    for (int n2 = 0; n2 < n; ++n2) {
                        MessageEntry messageEntry = readNpcEntry(packet);
                        messageEntry.label = packet.getDataInput().readUTF();
                        messageEntry.red = packet.getDataInput().readByte();
                        messageEntry.green = packet.getDataInput().readByte();
                        if (messageEntry != null)
                            coll.add(messageEntry);
                    }
                    InventoryScreen.instance = new InventoryScreen(by, coll);
                    InventoryScreen.instance.show(MainCanvas.gameState);
                    InventoryScreen.instance.dirty = false;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads one NPC record: id, name, owner experience, owner name, level, then head, weapon and
     * shield shorts. The entry is flagged visible when its name equals the local player's. On a
     * read failure it returns what was filled so far, or null if the id read failed.
     */
    private static MessageEntry readNpcEntry(Packet packet) {
        MessageEntry entry = null;
        try {
            short n = packet.getDataInput().readShort();
            entry = new MessageEntry(n);
            entry.name = packet.getDataInput().readUTF();
            if (entry.name.compareTo(LocalPlayer.localPlayer.name) == 0) {
                entry.visible = true;
            }
            if (entry.owner == null) {
                entry.owner = new Actor();
            }
            entry.owner.experience = packet.getDataInput().readInt();
            entry.owner.name = packet.getDataInput().readUTF();
            entry.owner.level = packet.getDataInput().readShort();
            short n2 = packet.getDataInput().readShort();
            short n3 = packet.getDataInput().readShort();
            short n4 = packet.getDataInput().readShort();
            // The first of the three shorts becomes the head item and the second the weapon item.
            short s3 = n3;
            short s4 = n2;
            MessageEntry target = entry;
            if (entry.owner == null) {
                target.owner = new Actor();
            }
            target.owner.headItem = s4;
            target.owner.weaponItem = s3;
            target.owner.shieldItem = n4;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return entry;
    }

    /**
     * Loads id tables into static arrays, each prefixed by a short count. Subtypes 0 and 3 replace
     * their array only for a positive count, so zero keeps the old table. Subtypes 1 and 2 always
     * replace theirs, and a zero count gives an empty array.
     */
    public static void handleShortArrays(Packet packet) {
        short n;
        try {
            switch (packet.getDataInput().readByte()) {
                case 0: {
                    n = packet.getDataInput().readShort();
                    if (n > 0) {
                        Actor.actionIds = new short[n];
                        for (int i = 0; i < n; ++i)
                            Actor.actionIds[i] = packet.getDataInput().readShort();
                    }
                    break;
                }
                case 1: {
                    n = packet.getDataInput().readShort();
                    // A negative count makes the allocation throw. The silent catch then leaves
                    // any arrays already replaced in this packet as they are.
                    Item.palette1 = new short[n];
                    for (int i = 0; i < n; ++i)
                        Item.palette1[i] = packet.getDataInput().readShort();
                    n = packet.getDataInput().readShort();
                    Item.palette2 = new short[n];
                    for (int i = 0; i < n; ++i)
                        Item.palette2[i] = packet.getDataInput().readShort();
                    break;
                }
                case 2: {
                    n = packet.getDataInput().readShort();
                    Actor.typeIdsA = new short[n];
                    for (int i = 0; i < n; ++i)
                        Actor.typeIdsA[i] = packet.getDataInput().readShort();
                    n = packet.getDataInput().readShort();
                    Actor.typeIdsB = new short[n];
                    for (int i = 0; i < n; ++i)
                        Actor.typeIdsB[i] = packet.getDataInput().readShort();
                    n = packet.getDataInput().readShort();
                    Actor.typeIdsC = new short[n];
                    for (int i = 0; i < n; ++i)
                        Actor.typeIdsC[i] = packet.getDataInput().readShort();
                    break;
                }
                case 3: {
                    n = packet.getDataInput().readShort();
                    if (n > 0) {
                        Actor.extraIds = new short[n];
                        for (int i = 0; i < n; ++i)
                            Actor.extraIds[i] = packet.getDataInput().readShort();
                    }
                    break;
                }
            }
        }
        catch (Exception exception) {
            // empty catch block
        }
    }

    /**
     * Subtype 0 always turns the overlay off, then reads x, y, width, height and colour. The
     * overlay is re-enabled only when both width and height are zero. For example, 0×0 enables it,
     * while 100×0 leaves it off.
     */
    public static void handleCameraState(Packet packet) {
        try {
            byte by = packet.getDataInput().readByte();
            switch (by) {
                case 0: {
                    MainCanvas.gameState.overlayEnabled = false;
                    MainCanvas.gameState.overlayX = packet.getDataInput().readShort();
                    MainCanvas.gameState.overlayY = packet.getDataInput().readShort();
                    MainCanvas.gameState.overlayWidth = packet.getDataInput().readShort();
                    MainCanvas.gameState.overlayHeight = packet.getDataInput().readShort();
                    MainCanvas.gameState.overlayColor = packet.getDataInput().readInt();
                    if (MainCanvas.gameState.overlayWidth == 0 && MainCanvas.gameState.overlayHeight == 0) {
                        MainCanvas.gameState.overlayEnabled = true;
                    }
                }
                // Case 0 falls through into this break. Subtype 1 does nothing.
                case 1:
                    break;
            }
        } catch (Exception exception) {
            // empty catch block
        }
    }

    /**
     * Manages per-actor skill overlays. Subtype 0 loads skill data, subtype 1 replaces an actor's
     * overlay for a skill, and subtype 2 removes it. Failures are silently ignored.
     */
    public static void handleObjectUpdate(Packet packet) {
        byte by;
        Actor actor;
        AnimatedSprite2 animatedSprite;
        try {
            by = packet.getDataInput().readByte();
            switch (by) {
                case 0: {
                    // Subtype 0 has no length field. Every byte still available after the subtype
                    // is passed to loadSkillData.
                    byte[] gArray = new byte[packet.getDataInput().available()];
                    packet.getDataInput().read(gArray);
                    AnimatedSprite2.loadSkillData(gArray);
                    break;
                }
                case 1: {
                    // Subtype 1 wire order: entity id, skill id, an int, then two bytes. These are
                    // passed in the same order to the new sprite.
                    short n = packet.getDataInput().readShort();
                    short n2 = packet.getDataInput().readShort();
                    int n3 = packet.getDataInput().readInt();
                    byte n4 = packet.getDataInput().readByte();
                    byte n5 = packet.getDataInput().readByte();
                    if ((actor = LocalPlayer.findEntity(n)) != null) {
                        // drop any overlay with the same skill before adding the new one
                        for (int i = 0; i < actor.overlays.size(); ++i) {
                            if ((animatedSprite = (AnimatedSprite2)actor.overlays.get(i)) == null || animatedSprite.skillId != n2) continue;
                            actor.overlays.removeAt(i);
                        }
                        // An unknown entity consumes all the fields and adds nothing.
                        animatedSprite = new AnimatedSprite2(n2, n3, n4, n5);
                        actor.overlays.add(animatedSprite);
                    }
                    break;
                }
                case 2: {
                    // Subtype 2 carries only the entity and skill ids and removes matching
                    // overlays without adding one.
                    short n = packet.getDataInput().readShort();
                    short n2 = packet.getDataInput().readShort();
                    if ((actor = LocalPlayer.findEntity(n)) != null) {
                        for (int i = 0; i < actor.overlays.size(); ++i) {
                            if ((animatedSprite = (AnimatedSprite2)actor.overlays.get(i)) == null || animatedSprite.skillId != n2) continue;
                            actor.overlays.removeAt(i);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            // empty catch block
        }
    }

    /**
     * Restores every static field of this class to the zero or null value it has at class load. It
     * touches no other class's state.
     */
    public static void clears() {
        hasPending = false;
        nextIndex = 0;
        lastPacketId = 0;
        itemId = 0;
        lastSpawnX = 0;
        cachedData = null;
        activeTab = 0;
        slotEntries = null;
        fromId = 0;
        lastSlotY = 0;
        mapLayer = 0;
        cooldownTicks = 0;
        displayMode = 0;
        serverLabel = null;
    }
}
