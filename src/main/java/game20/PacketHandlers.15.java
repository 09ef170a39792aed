/*
 * Turns server packets into client state. Each public handler reads a subtype byte from the
 * packet's input stream, then reads that subtype's fields in a fixed order and stores them in
 * shared static objects: the local player's actor info, tab panels, list and board screens, lookup
 * arrays, the world view rectangle and character animations. Fields are read one after another, so
 * each branch must consume the bytes in exactly the order the server wrote them. Handlers catch
 * every exception and either print it or drop it, so a broken packet keeps any state already
 * written before the failure. The static fields at the end are reset together by clears.
 */
package game20;

public final class PacketHandlers extends PanelRenderer {
    /**
     * Chooses a branch with a chain of tests on the subtype byte. A subtype with no branch reaches
     * the final check and returns without reading further. Any read failure is caught at the
     * bottom and printed.
     */
    public final void handleStateUpdate(Packet packet) {
        try {
            byte type = packet.getInput().readByte();
            SocialEntry entry;
            if (type == 3) {
                ObjectList lines = new ObjectList();
                byte sudoKind = packet.getInput().readByte();
                // The kind is stored before the switch, so Hero.reserveFlagB is updated even when
                // kind 0 returns at once without opening the panel.
                Hero.reserveFlagB = sudoKind;
                switch (sudoKind) {
                    case 0:
                        // Kind 0 stops here, leaving the level, stats and lines unread and the
                        // menu screen not entered.
                        return;
                    case 1:
                        lines.add(new Token(String.valueOf(GameText.sudoPrefix) + GameText.sudoSuffixOne, 0));
                        break;
                    case 2:
                        lines.add(new Token(String.valueOf(GameText.sudoPrefix) + GameText.sudoSuffixTwo, 0));
                        break;
                    default:
                        // An unknown kind still adds a first line, an empty one, so the level line
                        // stays in second position for every kind.
                        lines.add(new Token("", 0));
                }

                byte sudoLevel = packet.getInput().readByte();
                // Only this token carries a number, the level; every other token in the list gets
                // 0.
                lines.add(new Token(GameText.sudoLevelLabel, sudoLevel));
                short lvExp = packet.getInput().readShort();
                short exp = packet.getInput().readShort();
                (new StringBuffer("Read SUDO lvExp = ")).append(lvExp).append(" exp = ").append(exp);
                lines.add(new Token(GameText.sudoStatsHeader, 0));
                lines.add(new Token(String.valueOf(GameText.levelAbbrev) + ": " + lvExp, 0));
                // The experience value is not added as text; it only drives the market panel's
                // progress value.
                MarketPanel.instance.progressValue = exp;
                // The count is a signed byte, so a value above 127 reads as negative and the loop
                // below adds no lines.
                byte lineCount = packet.getInput().readByte();

                for (int i = 0; i < lineCount; ++i) {
                    String line = packet.getInput().readUTF();
                    lines.add(new Token(line, 0));
                }

                // The new list replaces the panel's items before updateLayout, so the layout is
                // computed from these lines before the menu screen is entered from the world
                // scene.
                MarketPanel.items = lines;
                MarketPanel.instance.updateLayout();
                MainCanvas.menuScreen.enterFrom(MainCanvas.worldScene);
                return;
            }

            if (type == 2) {
                ObjectList entries = new ObjectList();
                byte entryCount = packet.getInput().readByte();

                for (int i = 0; i < entryCount; ++i) {
                    // Every member is created with id -1; members are told apart by their names
                    // and the fields read below.
                    SocialEntry member = new SocialEntry(-1);
                    String composedName = packet.getInput().readUTF();
                    String name = packet.getInput().readUTF();
                    short colorA = packet.getInput().readShort();
                    short colorB = packet.getInput().readShort();
                    short colorC = packet.getInput().readShort();
                    member.composedName = composedName;
                    member.name = name;
                    member.setColors(colorA, colorB, colorC);
                    (new StringBuffer("Read SUDO ")).append(composedName).append(" ").append(name).append(" ").append(colorA).append(" ").append(colorB).append(" ").append(colorC);
                    member.sourceType = packet.getInput().readByte();
                    member.slot = packet.getInput().readShort();
                    member.lastNote = packet.getInput().readUTF();
                    member.pendingState = packet.getInput().readByte();
                    entries.add(member);
                    // When a member's name equals the local player's name, that member's
                    // sourceType also becomes Hero.reserveFlagB, the same field that subtype 3
                    // sets.
                    if (name.compareTo(WorldScene.localPlayer.name) == 0) {
                        Hero.reserveFlagB = member.sourceType;
                    }
                }

                // The whole list replaces InventoryPanel2.entries7 rather than merging into it.
                InventoryPanel2.entries7 = entries;
                return;
            }

            if (type == 0) {
                // The first packet creates the ActorInfo; later ones update the existing object in
                // place. Java evaluates constructor arguments left to right, so the short is read
                // before the string, the same order the update path below uses.
                if (WorldScene.localPlayer.actorInfo == null) {
                    WorldScene.localPlayer.actorInfo = new ActorInfo(packet.getInput().readShort(), packet.getInput().readUTF());
                    return;
                }

                WorldScene.localPlayer.actorInfo.itemId = packet.getInput().readShort();
                WorldScene.localPlayer.actorInfo.name = packet.getInput().readUTF();
                return;
            }

            if (type == 1) {
                if (WorldScene.localPlayer.actorInfo == null) {
                    // Without actor info the packet body is not read; typed command 9 is sent with
                    // empty text and zero values instead.
                    PacketSender2.getInstance().sendTypedCommand((byte) 9, "", 0, (byte) 0);
                    return;
                }

                String name = packet.getInput().readUTF();
                byte flags = packet.getInput().readByte();
                // An unknown name is ignored. A known name gets the flags, and if it is the local
                // player's, the flags also become Hero.regenRate.
                entry = TabPanel.findItemByName(name);
                if (entry != null) {
                    entry.flags = flags;
                    if (entry.name.compareTo(WorldScene.localPlayer.name) == 0) {
                        Hero.regenRate = flags;
                        return;
                    }
                }
                return;
            }

            if (type == 4) {
                if (WorldScene.localPlayer.actorInfo == null) {
                    PacketSender2.getInstance().sendTypedCommand((byte) 9, "", 0, (byte) 0);
                    return;
                }

                short cooldown = packet.getInput().readShort();
                short range = packet.getInput().readShort();
                // Exactly five icon ids follow the cooldown and range.
                short[] iconIds = new short[5];

                for (int i = 0; i < iconIds.length; ++i) {
                    iconIds[i] = packet.getInput().readShort();
                }

                // The fields are assigned only after all reads succeed, so a failed read leaves
                // the previous range, cooldown and icons unchanged.
                WorldScene.localPlayer.actorInfo.range = range;
                WorldScene.localPlayer.actorInfo.cooldown = cooldown;
                WorldScene.localPlayer.actorInfo.iconIds = iconIds;
                return;
            }

            if (type == 13) {
                Character character;
                // The character is looked up by a short id with kind 0. If none matches, the rest
                // of the packet stays unread.
                if ((character = Character.findCharacter(packet.getInput().readShort(), (byte) 0)) != null) {
                    // This short and the short and string read at the end are consumed only to
                    // keep the stream aligned; their values are discarded.
                    packet.getInput().readShort();
                    byte regenRate = packet.getInput().readByte();
                    // A chatSource is created only when the character lacks one; subtype 10 sets
                    // it back to null.
                    if (character.chatSource == null) {
                        character.chatSource = new ChatSource((byte) 0);
                    }

                    if (character == WorldScene.localPlayer) {
                        Hero.regenRate = regenRate;
                    }

                    packet.getInput().readShort();
                    packet.getInput().readUTF();
                    return;
                }

                return;
            }

            if (type == 8) {
                if (WorldScene.localPlayer.actorInfo != null && MainCanvas.tabPanel != null) {
                    // Reads one message with mode 0, then marks the stats tab for redraw. It runs
                    // only when both the actor info and the tab panel exist.
                    readMessage(packet, 0);
                    MainCanvas.tabPanel.flagRedraw(MainCanvas.tabPanel.statsTab);
                    return;
                }

                return;
            }

            if (type == 7) {
                int entryId = packet.getInput().readInt();
                String entryName = packet.getInput().readUTF();
                // Adds an entry under the given int id with kind 8 and the group label text,
                // passing 0 for both numeric arguments.
                SocialEntry.addEntry(entryId, (byte) 8, entryName, GameText.groupLabel, 0, 0);
                return;
            }

            if (type == 9) {
                if (WorldScene.localPlayer.actorInfo != null && MainCanvas.tabPanel != null) {
                    // The effects list is emptied first, then exactly messageCount messages are
                    // read with mode 0.
                    WorldScene.localPlayer.actorInfo.effects.clear();
                    short messageCount = packet.getInput().readShort();

                    for (int i = 0; i < messageCount; ++i) {
                        readMessage(packet, 0);
                    }

                    return;
                }

                return;
            }

            if (type == 11) {
                if (WorldScene.localPlayer.actorInfo != null && MainCanvas.tabPanel != null) {
                    short amount = packet.getInput().readShort();
                    MainCanvas.tabPanel.statsTab.setAmount(amount);
                    return;
                }

                return;
            }

            Character target;
            if (type == 10) {
                // The target may be null when no character has that id. Its chatSource is cleared
                // only when one exists.
                if ((target = Character.findCharacter(packet.getInput().readShort(), (byte) 0)) != null && target.chatSource != null) {
                    target.chatSource = null;
                }

                // The world is torn down only when the target is the local player and the login
                // screen is the menu screen. The menu reference is then dropped and Hero.lastMode
                // becomes -1.
                if (target == WorldScene.localPlayer && MainCanvas.loginScreen == MainCanvas.menuScreen) {
                    MainCanvas.worldScene.tearDown();
                    MainCanvas.menuScreen = null;
                    Hero.lastMode = -1;
                    return;
                }

                return;
            }

            if (type == 12) {
                if (WorldScene.localPlayer.actorInfo != null && MainCanvas.tabPanel != null) {
                    byte action;
                    // Action 0 adds an entry through readPlayerEntry, and action 1 removes an
                    // entry by name. Any other action reads nothing more, but the gear tab is
                    // still redrawn.
                    if ((action = packet.getInput().readByte()) == 0) {
                        readPlayerEntry(packet);
                    } else if (action == 1) {
                        TabPanel.removeItemByName(packet.getInput().readUTF());
                    }

                    MainCanvas.tabPanel.flagRedraw(MainCanvas.tabPanel.gearTab);
                    return;
                }

                return;
            }

            // Type 13 is already handled above, so this branch is never reached.
            if (type == 13) {
                int statusValue = packet.getInput().readInt();
                BattlePanel.statusBar.setValue(statusValue);
                int rank = packet.getInput().readInt();
                if ((entry = TabPanel.findItemByName(WorldScene.localPlayer.targetName)) != null) {
                    entry.rank = rank;
                    return;
                }

                return;
            }

            if (type == 14) {
                if (WorldScene.localPlayer.actorInfo != null && MainCanvas.tabPanel != null) {
                    String description = packet.getInput().readUTF();
                    WorldScene.localPlayer.actorInfo.description = description;
                    // Text wraps 6 pixels inside the tab; for example, a skill tab 120 wide wraps
                    // at 114.
                    MainCanvas.tabPanel.skillTab.setWrappedText(description, MainCanvas.tabPanel.skillTab.width - 6);
                    MainCanvas.tabPanel.flagRedraw(MainCanvas.tabPanel.skillTab);
                    return;
                }

                return;
            }

            if (type == 15) {
                short[] slotValues = new short[5];

                int i;
                for (i = 0; i < slotValues.length; ++i) {
                    slotValues[i] = packet.getInput().readShort();
                }

                // Only the first five effects get new slot values. For example, with eight
                // effects, indexes 5 to 7 keep their old values; with three, the last two values
                // read are dropped.
                for (i = 0; i < Hero.effects.length; ++i) {
                    ImageLoader2 effect = Hero.effects[i];
                    if (i < slotValues.length) {
                        effect.slotValue = slotValues[i];
                    }
                }

                return;
            }

            if (type == 16) {
                if (WorldScene.localPlayer.actorInfo == null) {
                    return;
                }

                // The tier byte must be read before the attack int. Without actor info both stay
                // unread.
                WorldScene.localPlayer.actorInfo.tier = packet.getInput().readByte();
                WorldScene.localPlayer.actorInfo.attack = packet.getInput().readInt();
                return;
            }

            if (type == 17) {
                if (WorldScene.localPlayer.actorInfo == null) {
                    return;
                }

                WorldScene.localPlayer.actorInfo.costGold = packet.getInput().readInt();
                WorldScene.localPlayer.actorInfo.costMana = packet.getInput().readInt();
                return;
            }

            if (type == 19) {
                // updateBank reads the whole bank update.
                updateBank(packet);
                return;
            }

            if (type == 20) {
                if (WorldScene.localPlayer.actorInfo != null && MainCanvas.tabPanel != null) {
                    MainCanvas.tabPanel.magicTab.entries.clear();

                    // This list has no count; messages are read with mode 1 until the stream has
                    // no bytes left, after the magic tab's entries are cleared.
                    while (packet.getInput().available() > 0) {
                        readMessage(packet, 1);
                    }

                    MainCanvas.tabPanel.flagRedraw(MainCanvas.tabPanel.magicTab);
                    return;
                }

                return;
            }

            // Subtypes 18 and anything above 21 end here without reading more.
            if (type != 21) {
                return;
            }

            String message = packet.getInput().readUTF();
            // The world scene is torn down only when the login screen is the world screen. The
            // message is shown in either case.
            if (MainCanvas.loginScreen == MainCanvas.worldScreen) {
                MainCanvas.worldScene.tearDown();
            }

            MainCanvas.showMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subtype 0 builds a new item list and opens its window. Subtype 2 updates one count in the
     * window already open. Other subtypes are ignored, and exceptions are printed.
     */
    public static void handleItemList2(Packet packet) {
        try {
            byte type = packet.getInput().readByte();
            if (type == 0) {
                byte entryCount = packet.getInput().readByte();
                ObjectList entries = new ObjectList();

                for (int i = 0; i < entryCount; ++i) {
                    short itemId = packet.getInput().readShort();
                    int positionX = packet.getInput().readInt();
                    // Each entry's id is its index in the packet, from 0 to entryCount - 1.
                    SocialEntry item = new SocialEntry(i);
                    byte slotCount = packet.getInput().readByte();
                    // Every bar here has kind 1. The int read above becomes its X position after
                    // the bar is built.
                    item.linkedPlayer = new ItemBar(itemId, (byte) 1, slotCount);
                    item.linkedPlayer.positionX = positionX;
                    ObjectList slots = new ObjectList();

                    for (int j = 0; j < slotCount; ++j) {
                        // Java evaluates arguments left to right, so each slot reads a string, a
                        // byte, two shorts and a byte in that order.
                        TextPanel slot = new TextPanel(packet.getInput().readUTF(), packet.getInput().readByte(), packet.getInput().readShort(), packet.getInput().readShort(), packet.getInput().readByte());
                        slots.add(slot);
                    }

                    item.linkedPlayer.slots = slots;
                    entries.add(item);
                }

                // Each subtype 0 packet replaces the previous window instance.
                ItemListWindow.instance = new ItemListWindow(entries);
                ItemListWindow.instance.enterFrom(MainCanvas.worldScene);
                return;
            }

            if (type == 2) {
                short itemId = packet.getInput().readShort();
                int count = packet.getInput().readInt();
                // This needs a window from an earlier subtype 0. If there is none, the exception
                // is caught and printed.
                ItemListWindow.instance.setCountById(itemId, count);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void handleClassList(Packet packet) {
        try {
            byte type = packet.getInput().readByte();
            if (type == 0) {
                // The int read first is the selected value handed to the new panel; the entry
                // count comes after it.
                int selected = packet.getInput().readInt();
                byte entryCount = packet.getInput().readByte();
                ObjectList entries = new ObjectList();

                for (int i = 0; i < entryCount; ++i) {
                    byte entryId = packet.getInput().readByte();
                    SocialEntry item = new SocialEntry(entryId);
                    int barId = packet.getInput().readInt();
                    byte barKind = packet.getInput().readByte();
                    // This handler reads the slot count as a short, while handleItemList2 reads it
                    // as a byte.
                    short slotCount = packet.getInput().readShort();
                    item.linkedPlayer = new ItemBar(barId, barKind, slotCount);
                    ObjectList slots = new ObjectList();

                    for (int j = 0; j < slotCount; ++j) {
                        TextPanel slot = new TextPanel(packet.getInput().readUTF(), packet.getInput().readByte(), packet.getInput().readShort(), packet.getInput().readShort(), packet.getInput().readByte());
                        slots.add(slot);
                    }

                    item.linkedPlayer.slots = slots;
                    entries.add(item);
                }

                PlayerListPanel.instance = new PlayerListPanel(entries, selected);
                PlayerListPanel.instance.enterFrom(MainCanvas.worldScene);
                return;
            }

            if (type == 2) {
                byte row = packet.getInput().readByte();
                // This highlights a row on the panel opened by an earlier subtype 0.
                PlayerListPanel.instance.highlightRow(row);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Subtypes 0 and 3 build a paged list from readEntry records. Subtypes 1, 4 and 5 open a board
     * for one player. Any other subtype returns without reading.
     */
    public static void handleMenu(Packet packet) {
        try {
            byte type = packet.getInput().readByte();
            ObjectList entries = new ObjectList();
            short entryCount;
            switch (type) {
                case 0:
                    entryCount = packet.getInput().readShort();

                    for (int i = 0; i < entryCount; ++i) {
                        SocialEntry item;
                        (item = readEntry(packet)).pendingState = packet.getInput().readByte();
                        if (item != null) {
                            entries.add(item);
                        }
                    }

                    PagedItemScreen.instance = new PagedItemScreen(type, entries);
                    PagedItemScreen.instance.enterFrom(MainCanvas.worldScene);
                    // dirty is cleared after enterFrom, so the screen starts clean whatever
                    // entering it set.
                    PagedItemScreen.instance.dirty = false;
                    break;
                case 1:
                case 4:
                case 5:
                    // This inner try means a failed read for subtypes 1, 4 or 5 is printed and no
                    // board is opened, while the outer handler carries on.
                    try {
                        short entryId = packet.getInput().readShort();
                        SocialEntry player;
                        (player = new SocialEntry(entryId)).parent = new Character();
                        player.parent.name = packet.getInput().readUTF();
                        player.parent.uid = packet.getInput().readInt();
                        player.parent.classId = packet.getInput().readShort();
                        short hatId = packet.getInput().readShort();
                        short capeId = packet.getInput().readShort();
                        // The value count comes from a byte. Indexes 0, 1, 3 and 5 are used below,
                        // so at least six values are needed; fewer throw, and the inner catch
                        // prints the error.
                        short[] values = new short[packet.getInput().readByte()];

                        for (int i = 0; i < values.length; ++i) {
                            values[i] = packet.getInput().readShort();
                        }

                        if (player.parent == null) {
                            player.parent = new Character();
                        }

                        player.parent.setHatId(hatId);
                        player.parent.setCapeId(capeId);
                        player.parent.offsetX = values[1];
                        player.parent.posY = values[3];
                        player.parent.sizeW = values[5];
                        player.parent.sizeH = values[0];
                        // Subtypes 4 and 5 append a mode byte, and subtype 5 also appends a role
                        // byte, in that order.
                        if (type == 4 || type == 5) {
                            player.mode = packet.getInput().readByte();
                        }

                        if (type == 5) {
                            player.role = packet.getInput().readByte();
                        }

                        new BoardScreen(type, player).enterFrom(MainCanvas.worldScene);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    return;
                case 3:
                    entryCount = packet.getInput().readShort();

                    for (int i = 0; i < entryCount; ++i) {
                        // Each subtype 3 record is a readEntry record followed by a status string,
                        // a mode byte and a role byte.
                        SocialEntry item = readEntry(packet);
                        item.statusText = packet.getInput().readUTF();
                        item.mode = packet.getInput().readByte();
                        item.role = packet.getInput().readByte();
                        if (item != null) {
                            entries.add(item);
                        }
                    }

                    PagedItemScreen.instance = new PagedItemScreen(type, entries);
                    PagedItemScreen.instance.enterFrom(MainCanvas.worldScene);
                    PagedItemScreen.instance.dirty = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one record: id, entry name, uid, character name, classId, slotMode, offsetY and
     * offsetX. On failure it prints the error and returns the partly filled entry, or null if the
     * id could not be read.
     */
    private static SocialEntry readEntry(Packet packet) {
        SocialEntry entry = null;

        try {
            short entryId = packet.getInput().readShort();
            entry = new SocialEntry(entryId);
            entry.name = packet.getInput().readUTF();
            // The entry is made visible when its name equals the local player's name.
            if (entry.name.compareTo(WorldScene.localPlayer.name) == 0) {
                entry.visible = true;
            }

            if (entry.parent == null) {
                entry.parent = new Character();
            }

            entry.parent.uid = packet.getInput().readInt();
            entry.parent.name = packet.getInput().readUTF();
            entry.parent.classId = packet.getInput().readShort();
            // The three shorts are read into locals first and assigned after all reads, so the
            // stream order differs from the order they are assigned in.
            short slotMode = packet.getInput().readShort();
            short offsetY = packet.getInput().readShort();
            short offsetX = packet.getInput().readShort();
            if (entry.parent == null) {
                entry.parent = new Character();
            }

            entry.parent.slotMode = slotMode;
            entry.parent.offsetY = offsetY;
            entry.parent.offsetX = offsetX;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entry;
    }

    /**
     * Replaces static id tables. Subtypes 0 and 3 replace their table only when the count is above
     * zero, so a zero count keeps the old table. Subtypes 1 and 2 always replace theirs, and a
     * zero count gives an empty array. Exceptions are dropped silently.
     */
    public static void handleLookupTables(Packet packet) {
        try {
            switch (packet.getInput().readByte()) {
                case 0:
                    short lookupCount;
                    if ((lookupCount = packet.getInput().readShort()) > 0) {
                        Character.lookupIds = new short[lookupCount];

                        for (int i = 0; i < lookupCount; ++i) {
                            Character.lookupIds[i] = packet.getInput().readShort();
                        }
                    }
                    break;
                case 1:
                    // Each array's length is read just before its elements: first spritesA's count
                    // and shorts, then spritesB's.
                    Item.spritesA = new short[packet.getInput().readShort()];

                    int i;
                    for (i = 0; i < Item.spritesA.length; ++i) {
                        Item.spritesA[i] = packet.getInput().readShort();
                    }

                    Item.spritesB = new short[packet.getInput().readShort()];

                    for (i = 0; i < Item.spritesB.length; ++i) {
                        Item.spritesB[i] = packet.getInput().readShort();
                    }
                    break;
                case 2:
                    // Three tables follow one another, each as a short count and then that many
                    // shorts.
                    Character.idsA = new short[packet.getInput().readShort()];

                    int j;
                    for (j = 0; j < Character.idsA.length; ++j) {
                        Character.idsA[j] = packet.getInput().readShort();
                    }

                    Character.idsB = new short[packet.getInput().readShort()];

                    for (j = 0; j < Character.idsB.length; ++j) {
                        Character.idsB[j] = packet.getInput().readShort();
                    }

                    Character.idsC = new short[packet.getInput().readShort()];

                    for (j = 0; j < Character.idsC.length; ++j) {
                        Character.idsC[j] = packet.getInput().readShort();
                    }
                    break;
                case 3:
                    short idCount;
                    if ((idCount = packet.getInput().readShort()) > 0) {
                        Character.idsD = new short[idCount];

                        for (int k = 0; k < idCount; ++k) {
                            Character.idsD[k] = packet.getInput().readShort();
                        }
                    }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Subtype 0 sets the world view rectangle and color. The view is enabled only when both width
     * and height are 0; for example, 0 by 0 enables it, while 100 by 0 leaves it disabled. Other
     * subtypes and exceptions are ignored.
     */
    public static void handleStats(Packet packet) {
        try {
            switch (packet.getInput().readByte()) {
                case 0:
                    MainCanvas.worldScene.viewEnabled = false;
                    MainCanvas.worldScene.viewX = packet.getInput().readShort();
                    MainCanvas.worldScene.viewY = packet.getInput().readShort();
                    MainCanvas.worldScene.viewW = packet.getInput().readShort();
                    MainCanvas.worldScene.viewH = packet.getInput().readShort();
                    MainCanvas.worldScene.viewColor = packet.getInput().readInt();
                    if (MainCanvas.worldScene.viewW == 0 && MainCanvas.worldScene.viewH == 0) {
                        MainCanvas.worldScene.viewEnabled = true;
                    }
                    break;
            }
        } catch (Exception e) {
        }

    }

    public static void handleResourceData(Packet packet) {
        try {
            Character character;
            switch (packet.getInput().readByte()) {
                case 0:
                    // Everything left in the packet after the subtype byte is copied into one
                    // array and handed to SpriteAnimation.parseData.
                    byte[] data = new byte[packet.getInput().available()];
                    packet.getInput().read(data);
                    SpriteAnimation.parseData(data);
                    return;
                case 1:
                    short entityId = packet.getInput().readShort();
                    short skillId = packet.getInput().readShort();
                    int duration = packet.getInput().readInt();
                    byte frameA = packet.getInput().readByte();
                    byte frameB = packet.getInput().readByte();
                    if ((character = WorldScene.findEntityById(entityId)) != null) {
                        // Replace any running animation of the same skill
                        for (int i = 0; i < character.animations.size(); ++i) {
                            SpriteAnimation animation;
                            if ((animation = (SpriteAnimation) character.animations.get(i)) != null && animation.skillId == skillId) {
                                character.animations.removeAt(i);
                            }
                        }

                        // The new animation takes the duration int and the two frame bytes read
                        // above. Nothing is added if the entity id is not found.
                        SpriteAnimation animation = new SpriteAnimation(skillId, duration, frameA, frameB);
                        character.animations.add(animation);
                        return;
                    }

                    return;
                case 2:
                    short removeEntityId = packet.getInput().readShort();
                    short removeSkillId = packet.getInput().readShort();
                    // Only removes animations; if the entity is not found, the packet is ignored.
                    if ((character = WorldScene.findEntityById(removeEntityId)) != null) {
                        for (int i = 0; i < character.animations.size(); ++i) {
                            SpriteAnimation animation;
                            if ((animation = (SpriteAnimation) character.animations.get(i)) != null && animation.skillId == removeSkillId) {
                                character.animations.removeAt(i);
                            }
                        }

                        return;
                    }

                    return;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Resets every static field declared below to zero, null or false, including the private ones.
     */
    public static void clears() {
        PacketHandlers.hasPending = false;
        PacketHandlers.cachedAnswer = 0;
        PacketHandlers.cursorY = 0;
        PacketHandlers.pendingValue = 0;
        PacketHandlers.lastSpawnId = 0;
        PacketHandlers.buffer = null;
        PacketHandlers.lastActionCode = 0;
        PacketHandlers.slots = null;
        actionParamA = 0;
        PacketHandlers.actionParamB = 0;
        PacketHandlers.slotMode = 0;
        PacketHandlers.delay = 0;
        PacketHandlers.flags = 0;
        PacketHandlers.chatText = null;
    }

    public static boolean hasPending;

    public static String chatText;

    public static byte flags;

    public static byte slotMode;

    private static short actionParamB;

    private static short actionParamA;

    public static Picture[] slots;

    public static short lastActionCode;

    private static byte[] buffer;

    public static int lastSpawnId;

    private static short pendingValue;

    private static short cursorY;

    private static short cachedAnswer;

    public static int delay;
}
