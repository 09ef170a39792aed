/*
 * Each handler takes a StreamBuffer whose input starts at a packet body and reads a leading kind
 * or mode byte. It then reads fields in a fixed order chosen by that byte and writes them into
 * shared static state on MenuScreen3, MapScreen, Player, GameScene.session, Game.tabPanel,
 * AlchemyStation and GameScene.particleBoxes. Fields are read one after another, so each branch's
 * read order must match the sender exactly: a skipped or extra read shifts every later value.
 * handleActorUpdate hands repeated records to readMemberInfo and handleEventEntry, which each
 * consume one record and leave the stream just after it. Every handler catches its own exceptions,
 * so a short packet stops reading partway and keeps whatever was already assigned.
 */
package game24;

// Handlers that read incoming server packets for party, status, timer, actor, dialog and buff updates.
public final class PacketHandlers extends InterfaceDrawer {
    /**
     * Second field of every party packet. It is read before the kind branch, so it is updated for
     * every kind, including unknown ones.
     */
    public static short bonus;
    /**
     * Item id placed in dialog slot 0 by handleDialogUpdate mode 1.
     */
    private static short primaryItemId;
    /**
     * Item id placed in dialog slot 1 by handleDialogUpdate mode 1.
     */
    private static short scaleB;
    /**
     * Byte read by handleDialogUpdate mode 3. That method has a local named mode, so it must write
     * this field as PacketHandlers.mode.
     */
    public static byte mode;

    /**
     * Kind 0 rebuilds the shared member list and opens a new MenuScreen3 over it. Kinds 1 and 3
     * set a member's state to 1 or 2 by id. Kind 2 clears the list and shows a message. Any other
     * kind reads only the kind and bonus.
     */
    public static void handlePartyUpdate(StreamBuffer c) {
        try {
            byte kind = c.getInput().readByte();
            bonus = c.getInput().readShort();
            if (kind == 0) {
                // Reset before the rebuild so the flag ends true only when the new list's first
                // member is the local player.
                MenuScreen3.initialized = false;
                MenuScreen3.sharedItems.clear();
                String title = c.getInput().readUTF();
                // Signed byte, so a count above 127 arrives negative and the loop reads no
                // members.
                byte count = c.getInput().readByte();

                for (int i = 0; i < count; ++i) {
                    short memberId = c.getInput().readShort();
                    SocialEntry entry;
                    (entry = new SocialEntry(memberId)).setDetails(c.getInput().readUTF(), c.getInput().readShort(), (byte) 0, (byte) 0);
                    // Only the first listed member gets state 1 here, and only that member is
                    // compared with the session's speciesId.
                    if (i == 0) {
                        entry.state = 1;
                        if (entry.key == GameScene.session.speciesId) MenuScreen3.initialized = true;
                    }

                    MenuScreen3.sharedItems.add(entry);
                }

                (MenuScreen3.instance = new MenuScreen3(MenuScreen3.sharedItems, title)).open(Game.menuScreen);
            } else if (kind == 1) {
                short memberId = c.getInput().readShort();
                // The search stops at the first matching key. If no entry has this id, the packet
                // changes nothing.
                if (MenuScreen3.sharedItems != null) {
                    for (int i = 0; i < MenuScreen3.sharedItems.size(); ++i) {
                        SocialEntry entry;
                        if ((entry = (SocialEntry) MenuScreen3.sharedItems.get(i)).key == memberId) {
                            entry.state = 1;
                            break;
                        }
                    }
                }
            } else if (kind == 2) {
                String title = c.getInput().readUTF();
                MenuScreen3.sharedItems.clear();
                // The menu screen is activated only when it is not already current, so activation
                // is not repeated before the message appears.
                if (Game.currentScreen != Game.menuScreen) Game.menuScreen.activate();

                Game.showMessage(title);
            } else if (kind == 3) {
                short memberId = c.getInput().readShort();
                if (MenuScreen3.sharedItems != null) {
                    for (int i = 0; i < MenuScreen3.sharedItems.size(); ++i) {
                        SocialEntry entry;
                        if ((entry = (SocialEntry) MenuScreen3.sharedItems.get(i)).key == memberId) {
                            // Same search as kind 1, but this kind marks the member with state 2
                            // instead of 1.
                            entry.state = 2;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Kinds 0 and 2 share one layout for timer A and kind 3 uses it for timer B; each stores its
     * kind as the timer mode. Kind 1 sets the start and end times. Kinds 4 and 5 carry an id and
     * two bytes for timer A, and kind 5 adds a flag byte.
     */
    public static void handleStatusUpdate(StreamBuffer c) {
        try {
            byte kind;
            if ((kind = c.getInput().readByte()) == 0 || kind == 2) {
                short id = c.getInput().readShort();
                String text = c.getInput().readUTF();
                MapScreen.pvpTimerA.setTimerId(id);
                MapScreen.pvpTimerA.text = text;
                MapScreen.pvpTimerA.mode = kind;
            } else if (kind == 1) {
                MapScreen.startTime = c.getInput().readInt();
                MapScreen.endTime = c.getInput().readInt();
            } else if (kind == 3) {
                short id = c.getInput().readShort();
                String text = c.getInput().readUTF();
                MapScreen.pvpTimerB.setTimerId(id);
                MapScreen.pvpTimerB.text = text;
                MapScreen.pvpTimerB.mode = kind;
            } else if (kind == 4) {
                // The mode is set before any field is read, so timer A's mode is already 4 if the
                // reads below fail.
                MapScreen.pvpTimerA.mode = kind;
                short id = c.getInput().readShort();
                byte valueA = c.getInput().readByte();
                byte valueB = c.getInput().readByte();
                MapScreen.pvpTimerA.setTimerId(id);
                MapScreen.pvpTimerA.valueA = valueA;
                MapScreen.pvpTimerA.valueB = valueB;
            } else if (kind == 5) {
                // On screens narrower than 300 the packet is shown as kind 4 and autoFollow is
                // left alone. For example, at width 240 the mode becomes 4, yet all the kind-5
                // fields, including pvpFlag, are still read.
                if (GameScreen.screenWidth >= 300) {
                    GameScene.autoFollow = true;
                    MapScreen.pvpTimerA.mode = kind;
                } else MapScreen.pvpTimerA.mode = 4;

                short id = c.getInput().readShort();
                byte valueA = c.getInput().readByte();
                byte valueB = c.getInput().readByte();
                MapScreen.pvpTimerA.setTimerId(id);
                MapScreen.pvpTimerA.valueA = valueA;
                MapScreen.pvpTimerA.valueB = valueB;
                MapScreen.pvpFlag = c.getInput().readByte();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads three shorts into Player. updateBonus runs between the second and third reads, so at
     * that moment valB and bonusA are new while bonusPercent still holds the previous packet's
     * value.
     */
    public static void handleTimerUpdate(StreamBuffer c) {
        try {
            Player.valB = c.getInput().readShort();
            Player.bonusA = c.getInput().readShort();
            Player.updateBonus();
            Player.bonusPercent = c.getInput().readShort();
        } catch (Exception e) {
        }

    }

    /**
     * Kinds 1 to 4 need the local template. Without it they send a type-9 request and return with
     * the body unread. Kinds 5 to 21 dispatch on the same byte, and unknown kinds read nothing
     * more.
     */
    public final void handleActorUpdate(StreamBuffer c) {
        try {
            byte kind;
            if ((kind = c.getInput().readByte()) == 0) {
                if (GameScene.session.template == null) {
                    // Constructor arguments are read left to right: the type id short first, then
                    // the name.
                    GameScene.session.template = new EntityTemplate(c.getInput().readShort(), c.getInput().readUTF());
                } else {
                    GameScene.session.template.typeId = c.getInput().readShort();
                    GameScene.session.template.name = c.getInput().readUTF();
                }
            } else if (kind == 1) {
                if (GameScene.session.template == null) {
                    MessageSender.getInstance().sendMultiField((byte) 9, "", 0, (byte) 0);
                    return;
                }

                String name = c.getInput().readUTF();
                byte priority = c.getInput().readByte();
                SocialEntry entry;
                if ((entry = TabbedPanel.findItemByName(name)) != null) {
                    entry.priority = priority;
                    // When the updated entry is the local player's, its priority is mirrored into
                    // Player.statB.
                    if (entry.name.compareTo(GameScene.session.name) == 0) Player.statB = priority;
                }
            } else if (kind == 2) {
                if (GameScene.session.template == null) {
                    MessageSender.getInstance().sendMultiField((byte) 9, "", 0, (byte) 0);
                    return;
                }

                // Wire order: id, title, short hp, int maxMp, int attack, byte maxHp, byte mp, int
                // defense, tag. The reads must stay in this order even where the field names seem
                // mismatched.
                EntityTemplate template = GameScene.session.template;
                short id = c.getInput().readShort();
                String title = c.getInput().readUTF();
                short hp = c.getInput().readShort();
                int maxMp = c.getInput().readInt();
                int attack = c.getInput().readInt();
                byte maxHp = c.getInput().readByte();
                byte mp = c.getInput().readByte();
                int defense = c.getInput().readInt();
                String tagText = c.getInput().readUTF();
                int i = defense;
                byte b = mp;
                byte b1 = maxHp;
                int i1 = attack;
                int i2 = maxMp;
                short s2 = hp;
                String s3 = title;
                short s4 = id;
                EntityTemplate template2 = template;
                template.parentId = s4;
                template2.title = s3;
                template2.hp = s2;
                template2.maxMp = i2;
                template2.attack = i1;
                template2.maxHp = b1;
                template2.mp = b;
                template2.defense = i;
                // The tag is trimmed here, whereas kind 14 stores its tag text untrimmed.
                template2.tag = TextUtil.trimText(tagText);
                // lastDir 0 means the tab panel has not been opened for this template yet. The
                // first such packet opens it and sets the flag to 1, so later kind-2 packets only
                // refresh fields. Kind 10 sets the flag to -1.
                if (Player.lastDir == 0) {
                    if (Game.tabPanel == null) Game.tabPanel = new TabbedPanel(GameScene.session.template);

                    Game.tabPanel.openFrom(Game.menuScreen);
                    Player.lastDir = 1;
                }

                // Rank and speed come after the tag in the same packet. They are read even when
                // the panel was just opened.
                GameScene.session.template.rank = c.getInput().readByte();
                GameScene.session.template.speed = c.getInput().readInt();
            } else if (kind == 3) {
                if (GameScene.session.template == null) {
                    MessageSender.getInstance().sendMultiField((byte) 9, "", 0, (byte) 0);
                    return;
                }

                byte count = c.getInput().readByte();

                // Each call consumes one complete member record, so count must equal the number of
                // records sent.
                for (int i = 0; i < count; ++i) readMemberInfo(c);

                ShopList.cooldown = 10;
            } else if (kind == 4) {
                if (GameScene.session.template == null) {
                    MessageSender.getInstance().sendMultiField((byte) 9, "", 0, (byte) 0);
                    return;
                }

                // Range comes before bonus on the wire. The local bonus hides the static field, so
                // PacketHandlers.bonus is not changed here.
                short range = c.getInput().readShort();
                short bonus = c.getInput().readShort();
                short[] ss = new short[5];

                // Exactly five slot shorts follow, and the array is stored as received.
                for (int i = 0; i < 5; ++i) ss[i] = c.getInput().readShort();

                GameScene.session.template.bonus = bonus;
                GameScene.session.template.range = range;
                EntityTemplate template = GameScene.session.template;
                short[] ss1 = ss;
                template.slots = ss;
            } else {
                Character target;
                if (kind == 5) {
                    // The character is looked up by its short id. When none is found, the rest of
                    // the kind-5 body is left unread.
                    if ((target = Character.findCharacter(c.getInput().readShort(), (byte) 0)) != null) {
                        short typeId = c.getInput().readShort();
                        short parentId = c.getInput().readShort();
                        byte team = c.getInput().readByte();
                        // The template is created only if absent; otherwise it is updated in
                        // place, so other holders of it see the new values.
                        if (target.template == null) {
                            target.template = new EntityTemplate(typeId, parentId, team);
                        } else {
                            target.template.typeId = typeId;
                            target.template.parentId = parentId;
                            target.template.team = team;
                        }

                        // The local player's team is also copied into Player.statB.
                        if (target == GameScene.session) Player.statB = team;

                        byte status = c.getInput().readByte();
                        target.template.status = status;
                    }

                    // Runs whenever the character exists, even without a chaser update, as long as
                    // one is attached.
                    if (target != null && target.chaser != null) target.chaser.checkTimeout();
                } else if (kind == 8) {
                    // Kind 8 needs both a template and an open tab panel; otherwise its single
                    // event record is left unread.
                    if (GameScene.session.template != null && Game.tabPanel != null) {
                        handleEventEntry(c, 0);
                        TabbedPanel tabs = Game.tabPanel;
                        tabs.showTab(tabs.statsTab);
                    }
                } else if (kind == 7) {
                    // An int id, then a text, become a type-6 entry labelled with the system
                    // label.
                    SocialEntry.addOrUpdate(c.getInput().readInt(), (byte) 6, c.getInput().readUTF(), GameTexts.systemLabel, 0, 0);
                } else if (kind == 9) {
                    if (GameScene.session.template != null && Game.tabPanel != null) {
                        // The template's event list is cleared before the fresh batch of count
                        // records is read into the stats tab.
                        GameScene.session.template.eventList.clear();
                        short count = c.getInput().readShort();

                        for (int i = 0; i < count; ++i) handleEventEntry(c, 0);
                    }
                } else if (kind == 11) {
                    if (GameScene.session.template != null && Game.tabPanel != null) {
                        short id = c.getInput().readShort();
                        // Removes stats-tab messages by the given short id.
                        Game.tabPanel.statsTab.removeMessages(id);
                    }
                } else if (kind == 10) {
                    // Drops the template of the identified character. The target may be null here,
                    // and then the check below fails.
                    if ((target = Character.findCharacter(c.getInput().readShort(), (byte) 0)) != null && target.template != null)
                        target.template = null;

                    // Only when the dropped template is the local player's and its panel is
                    // showing does the screen return to the menu. The panel is discarded and
                    // lastDir set to -1.
                    if (target == GameScene.session && Game.currentScreen == Game.tabPanel) {
                        Game.menuScreen.activate();
                        Game.tabPanel = null;
                        Player.lastDir = -1;
                    }
                } else if (kind == 12) {
                    if (GameScene.session.template != null && Game.tabPanel != null) {
                        byte choice;
                        // Choice 0 adds or updates one member record, choice 1 removes a member by
                        // name, and either way the chat tab is shown.
                        if ((choice = c.getInput().readByte()) == 0) {
                            readMemberInfo(c);
                        } else if (choice == 1) {
                            TabbedPanel.removeItemByName(c.getInput().readUTF());
                        }

                        TabbedPanel tabs = Game.tabPanel;
                        tabs.showTab(tabs.chatTab);
                    }
                } else if (kind == 13) {
                    int value = c.getInput().readInt();
                    // The first int goes to a text buffer. The second int becomes the rank of the
                    // local player's entry, found by speciesId.
                    TextBuffers.textBuffer5.setValue(value);
                    int rank = c.getInput().readInt();
                    SocialEntry entry;
                    if ((entry = TabbedPanel.findItemById(GameScene.session.speciesId)) != null) entry.rank = rank;
                } else if (kind == 14) {
                    if (GameScene.session.template != null && Game.tabPanel != null) {
                        String text = c.getInput().readUTF();
                        GameScene.session.template.tag = text;
                        // The label wraps six pixels inside the equip tab's content width.
                        Game.tabPanel.equipTab.setLabelText(text, Game.tabPanel.equipTab.contentWidth - 6);
                        TabbedPanel tabs = Game.tabPanel;
                        tabs.showTab(tabs.equipTab);
                    }
                } else if (kind == 15) {
                    // All five shorts are always read. Only the first five effects receive them,
                    // and any later effects keep their values.
                    short[] ss = new short[5];

                    for (int i = 0; i < 5; ++i) ss[i] = c.getInput().readShort();

                    for (int i = 0; i < Player.effectArray.length; ++i) {
                        Effect effect = Player.effectArray[i];
                        if (i < 5) effect.value = ss[i];
                    }
                } else {
                    if (kind == 16) {
                        // Without a template this kind returns before reading its level and maxMp.
                        if (GameScene.session.template == null) return;

                        GameScene.session.template.level = c.getInput().readByte();
                        GameScene.session.template.maxMp = c.getInput().readInt();
                        return;
                    }

                    if (kind == 17) {
                        if (GameScene.session.template == null) return;

                        // Power and armor are stored only when a template exists; otherwise
                        // nothing is read.
                        GameScene.session.template.power = c.getInput().readInt();
                        GameScene.session.template.armor = c.getInput().readInt();
                        return;
                    }

                    if (kind == 19) {
                        // The remaining stream is handed to updateShop, which reads the kind-19
                        // body.
                        updateShop(c);
                    } else if (kind == 20) {
                        if (GameScene.session.template != null && Game.tabPanel != null) {
                            // The map tab is rebuilt from records read until the stream is empty.
                            // This kind therefore cannot be followed by other data in the same
                            // buffer.
                            Game.tabPanel.mapTab.entries.clear();

                            while (c.getInput().available() > 0) handleEventEntry(c, 1);

                            TabbedPanel tabs = Game.tabPanel;
                            tabs.showTab(tabs.mapTab);
                        }
                    } else if (kind == 21) {
                        String text = c.getInput().readUTF();
                        // From the login screen the menu is activated first, so the message
                        // appears over the menu.
                        if (Game.currentScreen == Game.loginScreen) Game.menuScreen.activate();

                        Game.showMessage(text);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Record layout: id, name, slot, priority, rank, sentCount, level, int readCount, three
     * position shorts, state byte. An existing entry with the same name is reused and keeps its
     * old id; otherwise a new entry is built from this id.
     */
    private static void readMemberInfo(StreamBuffer c) {
        try {
            short id = c.getInput().readShort();
            String name;
            SocialEntry member = TabbedPanel.findItemByName(name = c.getInput().readUTF());
            int isNew = 0;
            if (member == null) {
                member = new SocialEntry(id);
                isNew = 1;
            }

            // These reads must stay in wire order; the fields are assigned only after all of them
            // are read.
            short slot = c.getInput().readShort();
            byte priority = c.getInput().readByte();
            short rank = c.getInput().readShort();
            short sentCount = c.getInput().readShort();
            short level = c.getInput().readShort();
            int readCount = c.getInput().readInt();
            short s1 = level;
            short s2 = sentCount;
            short s3 = rank;
            byte b = priority;
            short s4 = slot;
            String s5 = name;
            SocialEntry member2 = member;
            member.name = s5;
            member2.slot = s4;
            member2.priority = b;
            member2.rank = s3;
            member2.sentCount = s2;
            member2.level = s1;
            member2.readCount = readCount;
            (new StringBuffer("name=")).append(s5).append(" lv=").append(s4).append("chucvu=").append(member2.priority).append("numdo=").append(s3).append("numq=").append(s1).append("numruby=").append(s2).append("congHien=").append(readCount);
            // Arguments are read left to right, so the three position shorts arrive in the order
            // setPosition takes them.
            member.setPosition(c.getInput().readShort(), c.getInput().readShort(), c.getInput().readShort());
            member.state = c.getInput().readByte();
            // Only new entries are added to the template's list, so a repeated record for the same
            // name updates and does not duplicate.
            if (isNew != 0) GameScene.session.template.secondaryList.add(member);

            // A record for the local player also copies its priority into Player.statB.
            if (name.compareTo(GameScene.session.name) == 0) Player.statB = member.priority;

            // The chat tab is refreshed only when a panel exists; the list update above happens
            // either way.
            if (Game.tabPanel == null) return;

            Game.tabPanel.chatTab.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads one event record: code byte, id, level, name, text and a long time. Target 0 writes it
     * to the stats tab, target 1 to the map tab, and any other value reads the record and drops
     * it.
     */
    private static void handleEventEntry(StreamBuffer c, int i) {
        try {
            byte code = c.getInput().readByte();
            short id = c.getInput().readShort();
            short level = c.getInput().readShort();
            String name = c.getInput().readUTF();
            String text = c.getInput().readUTF();
            // The server timestamp is shifted into local time by subtracting the stored offset.
            long elapsed = c.getInput().readLong() - Game.serverTimeOffset;
            if (i == 0) {
                ListPanel statsPanel = Game.tabPanel.statsTab;
                long time = elapsed;
                byte code2 = code;
                String text2 = text;
                String name2 = name;
                short level2 = level;
                short id2 = id;
                ListPanel panel2 = statsPanel;
                SocialEntry entry = TabbedPanel.findItemByName(name2);
                String rankText = "";
                // The rank text comes from the priority of the member with the sender's name, or
                // stays empty if no member matches.
                if (entry != null) rankText = SocialEntry.describeType(entry.priority);

                // Code -1 is shown with display type 1 when the level field equals the local
                // speciesId, else type 0. Codes 1, -2, -3 and -4 map to types 3, 2, 3 and 5, and
                // any other code shows nothing.
                if (code2 == -1) {
                    if (level2 == GameScene.session.speciesId) {
                        panel2.configure(id2, text2, name2, rankText, (byte) 1, (byte) -1, level2, time);
                    } else {
                        panel2.configure(id2, text2, name2, rankText, (byte) 0, (byte) -1, level2, time);
                    }
                } else if (code2 == 1) {
                    panel2.configure(id2, text2, name2, "", (byte) 3, (byte) 1, level2, time);
                } else if (code2 == -2) {
                    panel2.configure(id2, text2, name2, "", (byte) 2, (byte) -1, level2, time);
                } else if (code2 == -3) {
                    // Announcements put the guild label in the name slot and move the sender's
                    // name into the rank slot.
                    panel2.configure(id2, text2, GameTexts.guildAnnouncementLabel, name2, (byte) 3, (byte) -1, level2, time);
                } else if (code2 == -4) {
                    panel2.configure(id2, text2, name2, rankText, (byte) 5, (byte) -1, level2, time);
                }
            } else {
                if (i != 1) return;

                EntryPanel mapPanel = Game.tabPanel.mapTab;
                long time = elapsed;
                String text2 = text;
                String name2 = name;
                short level2 = level;
                short id2 = id;
                EntryPanel panel2 = mapPanel;
                SocialEntry entry = TabbedPanel.findItemByName(name2);
                String rankText = "";
                if (entry != null) rankText = SocialEntry.describeType(entry.priority);

                // Every map-tab entry uses display type 9, whatever its code.
                panel2.addEntry(id2, text2, name2, rankText, (byte) 9, (byte) -1, level2, time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Mode 0 always builds and opens a new station. Any other mode first makes sure a station
     * exists but does not open it. Mode 1 fills an upgrade slot, mode 3 sets the label and state,
     * and mode 2 asks for confirmation.
     */
    public final void handleDialogUpdate(StreamBuffer c) {
        try {
            byte mode;
            if ((mode = c.getInput().readByte()) != 0 && AlchemyStation.instance == null)
                AlchemyStation.instance = new AlchemyStation((byte) 7);

            if (mode == 0) {
                (AlchemyStation.instance = new AlchemyStation((byte) 7)).open(Game.menuScreen);
            } else if (mode == 1) {
                byte slot = c.getInput().readByte();
                short itemId = c.getInput().readShort();
                Item item;
                // The item is looked up as kind 3 by id among the player's entities. If it is
                // missing, the slot and stored ids stay unchanged, though both bytes were already
                // read.
                if ((item = Item.findByKindAndId((byte) 3, itemId, Player.allEntities)) != null) {
                    if (slot == 0) {
                        primaryItemId = itemId;
                    } else if (slot == 1) {
                        scaleB = itemId;
                    }

                    // The slot receives a new item with quantity 1, copied from the found item's
                    // other fields.
                    Item item2 = new Item((byte) 3, item.itemId, item.imageId, (short) 1, item.subtype, item.level);
                    UpgradePanel2.slotItems[slot] = item2;
                }
            } else if (mode == 3) {
                String text = c.getInput().readUTF();
                AlchemyStation.instance.label = text;
                // The mode byte goes to the static field, and state 1 is set after the label.
                PacketHandlers.mode = c.getInput().readByte();
                AlchemyStation.instance.state = 1;
            } else {
                // Unknown modes return after the instance check with the rest of the body unread.
                if (mode != 2) return;

                AlchemyStation.instance.counter = c.getInput().readShort();
                ObjectList buttons = new ObjectList();
                // The first button shows the counter as its label, carries action 4 and reports to
                // this drawer. The close button carries action 1.
                ActionButton countButton = new ActionButton((new StringBuffer(String.valueOf(AlchemyStation.instance.counter))).toString(), 4, this);
                countButton.setIconOffsets(InterfaceDrawer.icon80, 1, 1, 0);
                buttons.add(countButton);
                buttons.add(new ActionButton(GameTexts.closeLabel, 1, 0, this));
                // The prompt is the transfer message followed by the counter, a space, the ruby
                // label and a question mark. For a counter of 50 that reads message, 50, space,
                // label, ?.
                Game.showDialog((new StringBuffer(String.valueOf(GameTexts.transferEnhanceMessage))).append(AlchemyStation.instance.counter).append(" ").append(GameTexts.rubyLabel).append("?").toString(), buttons, false);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Kind 0 adds a new unit carrying two ints. Kinds 1 to 3 update the first unit whose side
     * equals the id byte, setting two ints, state 1 with a label, or state 3. When no unit
     * matches, the fields are read and dropped.
     */
    public static void handleBuffUpdate(StreamBuffer c) {
        try {
            byte kind;
            if ((kind = c.getInput().readByte()) == 0) {
                byte id = c.getInput().readByte();
                int value = c.getInput().readInt();
                int duration = c.getInput().readInt();
                Unit unit;
                (unit = new Unit(id)).hitWidth = value;
                unit.hitDepth = duration;
                GameScene.particleBoxes.add(unit);
            } else if (kind == 1) {
                byte id = c.getInput().readByte();
                int value = c.getInput().readInt();
                int duration = c.getInput().readInt();

                // Only the first unit with a matching side is changed; later units with the same
                // side are skipped.
                for (int i = 0; i < GameScene.particleBoxes.size(); ++i) {
                    Unit unit;
                    if ((unit = (Unit) GameScene.particleBoxes.get(i)).side == id) {
                        unit.hitRadius = value;
                        unit.hitHeight = duration;
                        break;
                    }
                }
            } else if (kind == 2) {
                byte id = c.getInput().readByte();
                int value = c.getInput().readInt();

                for (int i = 0; i < GameScene.particleBoxes.size(); ++i) {
                    Unit unit;
                    if ((unit = (Unit) GameScene.particleBoxes.get(i)).side == id) {
                        // The state is set before the label, and the label holds the int from the
                        // packet.
                        unit.setState((byte) 1);
                        unit.label = value;
                        break;
                    }
                }
            } else if (kind == 3) {
                byte id = c.getInput().readByte();

                for (int i = 0; i < GameScene.particleBoxes.size(); ++i) {
                    Unit unit;
                    if ((unit = (Unit) GameScene.particleBoxes.get(i)).side == id) {
                        // Kind 3 carries only the id and sets the matched unit to state 3.
                        unit.setState((byte) 3);
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }

    }
}
