/*
 * Decodes several kinds of server messages from a PacketBuffer's input stream into client state
 * held in static fields of other classes: team member lists, match and lobby status, hero stats,
 * the local player's group data and its tabs, a two-item upgrade dialog, and fighter records. Each
 * public handler first reads a subtype or tag byte, then reads that subtype's fields in a fixed
 * order, so every read must match the sender's byte layout exactly. handleMapPacket passes
 * repeated records to readPlayerEntry and dispatchChatEntry, which keep reading from the same
 * stream position. Each handler catches its own exceptions, so a short or malformed packet ends
 * processing of that packet, sometimes after printing a stack trace.
 */
package unnamed;

/**
 * Stateless apart from the four static fields below; handleMapPacket and handleClanPacket are
 * instance methods because they pass this on, as the storage updater's receiver or as the listener
 * of dialog widgets.
 */
public final class PacketHandlers extends InterfaceRenderer {
    /**
     * Overwritten by every team packet, whatever its subtype, because handleTeamPacket reads it
     * before branching.
     */
    public static short partitionId;
    /**
     * Item id chosen for upgrade slot 0, set by clan packet subtype 1 only when the item is found
     * in the hero's list.
     */
    private static short cameraY;
    /**
     * Item id chosen for upgrade slot 1, set under the same condition as slot 0.
     */
    private static short secondaryChoice;
    /**
     * Byte taken from clan packet subtype 3 alongside the confirmation text.
     */
    public static byte mode;

    /**
     * Subtype 0 rebuilds the shared member list and its panel, 1 and 3 set the state of one listed
     * member to 1 or 2, and 2 clears the list and shows an alert. Any other subtype reads only the
     * two header fields, and any exception is dropped silently.
     */
    public static void handleTeamPacket(PacketBuffer buffer) {
        byte subtype;
        try {
            subtype = buffer.getInput().readByte();
            // Read for every subtype, so the subtype-specific fields start after it.
            partitionId = buffer.getInput().readShort();
            if (subtype == 0) {
                // Reset first so that loaded ends up true only when the first member read is the
                // local player.
                ItemOptionPanel.loaded = false;
                ItemOptionPanel.sharedList.clear();
                String panelTitle = buffer.getInput().readUTF();
                // The count is a signed byte, so a value above 127 arrives negative and the loop
                // below runs zero times.
                byte memberCount = buffer.getInput().readByte();
                for (int i = 0; i < memberCount; ++i) {
                    short playerId = buffer.getInput().readShort();
                    MessageEntry listItem = new MessageEntry(playerId);
                    String memberName = buffer.getInput().readUTF();
                    short memberLevel = buffer.getInput().readShort();
                    listItem.setValues(memberName, memberLevel, (byte) 0, (byte) 0);
                    // the first entry is the team leader
                    if (i == 0) {
                        listItem.state = (byte) 1;
                        if (listItem.key == GameWorld.localPlayer.id) {
                            ItemOptionPanel.loaded = true;
                        }
                    }
                    // Entries keep the wire order, so the leader stays at index 0.
                    ItemOptionPanel.sharedList.add(listItem);
                }
                ItemOptionPanel.instance = new ItemOptionPanel(ItemOptionPanel.sharedList, panelTitle);
                ItemOptionPanel.instance.attachTo(MainCanvas.chatPanel);
                return;
            }
            if (subtype == 1) {
                short targetId = buffer.getInput().readShort();
                // The null check lets a state update arrive before any list exists without
                // throwing.
                if (ItemOptionPanel.sharedList != null) {
                    for (int i = 0; i < ItemOptionPanel.sharedList.size(); ++i) {
                        MessageEntry item = (MessageEntry) ItemOptionPanel.sharedList.get(i);
                        // Only the first entry with a matching key is changed; the method returns
                        // right after.
                        if (item.key != targetId) continue;
                        item.state = (byte) 1;
                        return;
                    }
                }
                return;
            }
            if (subtype == 2) {
                String alertMsg = buffer.getInput().readUTF();
                ItemOptionPanel.sharedList.clear();
                // The chat panel's overflow is updated only when it is not the current main
                // screen, before the alert is shown.
                if (MainCanvas.mainScreen != MainCanvas.chatPanel) {
                    MainCanvas.chatPanel.updateOverflow();
                }
                MainCanvas.showMessage(alertMsg);
                return;
            }
            if (subtype == 3) {
                short responderId = buffer.getInput().readShort();
                if (ItemOptionPanel.sharedList != null) {
                    for (int i = 0; i < ItemOptionPanel.sharedList.size(); ++i) {
                        MessageEntry item = (MessageEntry) ItemOptionPanel.sharedList.get(i);
                        if (item.key != responderId) continue;
                        item.state = (byte) 2;
                        return;
                    }
                }
                return;
            }
        }
        catch (Exception exception) {
            return;
        }
    }

    /**
     * Tags 0 and 2 fill the player status, tag 3 the enemy status, tag 1 both scores, and tags 4
     * and 5 the player status's item and action bytes. The tag itself is stored as callback, so
     * tags that share a layout stay distinguishable afterwards; any other tag reads nothing more.
     */
    public static void handleLobbyStatePacket(PacketBuffer buffer) {
        byte stateTag;
        try {
            stateTag = buffer.getInput().readByte();
            if (stateTag == 0 || stateTag == 2) {
                short itemId = buffer.getInput().readShort();
                String itemName = buffer.getInput().readUTF();
                GameScreen.playerStatus.setItemId(itemId);
                GameScreen.playerStatus.handler = itemName;
                GameScreen.playerStatus.callback = stateTag;
                return;
            }
            if (stateTag == 1) {
                // The wire sends scoreB before scoreA; swapping these reads would swap the scores.
                GameScreen.scoreB = buffer.getInput().readInt();
                GameScreen.scoreA = buffer.getInput().readInt();
                return;
            }
            if (stateTag == 3) {
                short itemId = buffer.getInput().readShort();
                String itemName = buffer.getInput().readUTF();
                GameScreen.enemyStatus.setItemId(itemId);
                GameScreen.enemyStatus.handler = itemName;
                GameScreen.enemyStatus.callback = stateTag;
                return;
            }
            if (stateTag == 4) {
                // callback is set before the reads, so it stays 4 even if a later read throws.
                GameScreen.playerStatus.callback = stateTag;
                short itemId = buffer.getInput().readShort();
                byte meta1 = buffer.getInput().readByte();
                byte meta2 = buffer.getInput().readByte();
                GameScreen.playerStatus.setItemId(itemId);
                GameScreen.playerStatus.actionId = meta1;
                GameScreen.playerStatus.actionArg = meta2;
                return;
            }
            if (stateTag != 5) return;
            // narrow screens fall back to state 4
            if (GameLoop.screenWidth >= 300) {
                GameWorld.spectating = true;
                GameScreen.playerStatus.callback = stateTag;
            } else {
                GameScreen.playerStatus.callback = (byte) 4;
            }
            short itemId = buffer.getInput().readShort();
            byte meta1 = buffer.getInput().readByte();
            byte meta2 = buffer.getInput().readByte();
            GameScreen.playerStatus.setItemId(itemId);
            GameScreen.playerStatus.actionId = meta1;
            GameScreen.playerStatus.actionArg = meta2;
            GameScreen.stars = buffer.getInput().readByte();
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Three shorts in a fixed order; any read failure is dropped silently.
     */
    public static void handleStatsPacket(PacketBuffer buffer) {
        try {
            Hero.lastTarget = buffer.getInput().readShort();
            Hero.armorBonus = buffer.getInput().readShort();
            // Runs after armorBonus is stored but before priceMarkup is read, so it sees the new
            // armor bonus and the previous markup.
            Hero.updateArmor();
            Hero.priceMarkup = buffer.getInput().readShort();
            return;
        }
        catch (Exception exception) {
            return;
        }
    }

    /**
     * Subtypes 1 to 4 require the local player's group data; when it is missing they send a kind-9
     * message and return without reading their payload. Subtypes 8, 9, 11, 12, 14 and 20 also need
     * the skill bar and return quietly otherwise, while subtypes 0, 5, 7, 10, 13, 15, 19 and 21
     * need neither check. Unknown subtypes read nothing more.
     */
    public final void handleMapPacket(PacketBuffer buffer) {
        byte subtype;
        try {
            subtype = buffer.getInput().readByte();
            if (subtype == 0) {
                if (GameWorld.localPlayer.npcDef == null) {
                    // This local shadows the static field of the same name, which is left
                    // unchanged here.
                    short partitionId = buffer.getInput().readShort();
                    String defName = buffer.getInput().readUTF();
                    GameWorld.localPlayer.npcDef = new NpcDef(partitionId, defName);
                    return;
                }
                // An existing record is updated in place rather than replaced, so fields set by
                // other subtypes survive.
                GameWorld.localPlayer.npcDef.id = buffer.getInput().readShort();
                GameWorld.localPlayer.npcDef.name = buffer.getInput().readUTF();
                return;
            }
            if (subtype == 1) {
                if (GameWorld.localPlayer.npcDef == null) {
                    // Kind 9 with an empty string and zeros; the remaining packet bytes are never
                    // read.
                    MessageSender.getInstance().sendMultiField((byte) 9, "", 0, (byte) 0);
                    return;
                }
                String targetName = buffer.getInput().readUTF();
                byte newMode = buffer.getInput().readByte();
                MessageEntry targetItem = TabbedPanel.findItemByName(targetName);
                if (targetItem != null) {
                    targetItem.mode = newMode;
                    // A compareTo result of 0 means the names are equal, so Hero.maxNoise mirrors
                    // the local player's own mode.
                    if (targetItem.name.compareTo(GameWorld.localPlayer.name) == 0) {
                        Hero.maxNoise = newMode;
                    }
                }
                return;
            }
            if (subtype == 2) {
                if (GameWorld.localPlayer.npcDef == null) {
                    MessageSender.getInstance().sendMultiField((byte) 9, "", 0, (byte) 0);
                    return;
                }
                NpcDef npcDef = GameWorld.localPlayer.npcDef;
                // The local names do not match their destinations; the mapping is by position:
                // short to variant, text to description, short to modelWidth, int to modelYaw, int
                // to modelRoll, byte to modelHeight, byte to modelPitch, int to actions, and
                // parsed text to notice.
                short partitionId = buffer.getInput().readShort();
                String actionsJoined = buffer.getInput().readUTF();
                short hash = buffer.getInput().readShort();
                int seed = buffer.getInput().readInt();
                int rank = buffer.getInput().readInt();
                byte marker = buffer.getInput().readByte();
                byte mask = buffer.getInput().readByte();
                int combatPower = buffer.getInput().readInt();
                String serializedHandlers = buffer.getInput().readUTF();
                npcDef.variant = partitionId;
                npcDef.description = actionsJoined;
                npcDef.modelWidth = hash;
                npcDef.modelYaw = seed;
                npcDef.modelRoll = rank;
                npcDef.modelHeight = marker;
                npcDef.modelPitch = mask;
                npcDef.actions = combatPower;
                npcDef.notice = TextUtil.parseText(serializedHandlers);
                // The skill bar is created at most once and its tab marked only while
                // lastSelection is 0; setting it to 1 stops later subtype-2 packets from doing so
                // again.
                if (Hero.lastSelection == 0) {
                    if (MainCanvas.skillBar == null) {
                        MainCanvas.skillBar = new TabbedPanel(GameWorld.localPlayer.npcDef);
                    }
                    MainCanvas.skillBar.markTabChanged(MainCanvas.chatPanel);
                    Hero.lastSelection = (byte) 1;
                }
                // These two fields come after the other fields on the wire, so they are read after
                // the panel step.
                GameWorld.localPlayer.npcDef.flagsB = buffer.getInput().readByte();
                GameWorld.localPlayer.npcDef.flagsC = buffer.getInput().readInt();
                return;
            }
            if (subtype == 3) {
                if (GameWorld.localPlayer.npcDef == null) {
                    MessageSender.getInstance().sendMultiField((byte) 9, "", 0, (byte) 0);
                    return;
                }
                byte count = buffer.getInput().readByte();
                // Each call consumes one full player record, so count must equal the number of
                // records sent.
                for (int i = 0; i < count; ++i) {
                    PacketHandlers.readPlayerEntry(buffer);
                }
                SelectionList.flashFrames = 10;
                return;
            }
            if (subtype == 4) {
                if (GameWorld.localPlayer.npcDef == null) {
                    MessageSender.getInstance().sendMultiField((byte) 9, "", 0, (byte) 0);
                    return;
                }
                // Maximum hitpoints precede current hitpoints on the wire.
                short maxHp = buffer.getInput().readShort();
                short hp = buffer.getInput().readShort();
                // Exactly five bonus shorts are read, replacing the whole array.
                short[] bonuses = new short[5];
                for (int i = 0; i < 5; ++i) {
                    bonuses[i] = buffer.getInput().readShort();
                }
                GameWorld.localPlayer.npcDef.hitpoints = hp;
                GameWorld.localPlayer.npcDef.maxHitpoints = maxHp;
                GameWorld.localPlayer.npcDef.bonuses = bonuses;
                return;
            }
            if (subtype == 5) {
                Character player;
                short playerId = buffer.getInput().readShort();
                // When no character matches the id, the class, age, rank and size fields are not
                // read and the branch ends.
                if ((player = Character.findById(playerId, (byte) 0)) != null) {
                    short classId = buffer.getInput().readShort();
                    short age = buffer.getInput().readShort();
                    byte rank = buffer.getInput().readByte();
                    // A character without group data gets a fresh record from the three values;
                    // otherwise the existing record's id, variant and typeId are overwritten.
                    if (player.npcDef == null) {
                        player.npcDef = new NpcDef(classId, age, rank);
                    } else {
                        player.npcDef.id = classId;
                        player.npcDef.variant = age;
                        player.npcDef.typeId = rank;
                    }
                    if (player == GameWorld.localPlayer) {
                        Hero.maxNoise = rank;
                    }
                    byte size = buffer.getInput().readByte();
                    player.npcDef.flagsD = size;
                }
                // The mount check runs for any found character, whether or not it has a mount
                // state to time out.
                if (player != null && player.mount != null) {
                    player.mount.checkStateTimeout();
                }
                return;
            }
            if (subtype == 8) {
                if (GameWorld.localPlayer.npcDef != null && MainCanvas.skillBar != null) {
                    // Override 0 sends the single entry to the settings tab, which is then marked
                    // as changed.
                    PacketHandlers.dispatchChatEntry(buffer, 0);
                    MainCanvas.skillBar.markTabChanged(MainCanvas.skillBar.settingsTab);
                    return;
                }
                return;
            }
            if (subtype == 7) {
                // Entries added here always use type 6 and the crew invite title, with no
                // group-data check.
                byte type = 6;
                int value = buffer.getInput().readInt();
                String providerName = buffer.getInput().readUTF();
                String label = TextResources.textInviteCrewTitle;
                MessageEntry.addEntry(value, (byte) type, providerName, label, 0, 0);
                return;
            }
            if (subtype == 9) {
                if (GameWorld.localPlayer.npcDef != null && MainCanvas.skillBar != null) {
                    // The equipment list is emptied before entryCount records are read, each of
                    // them routed to the settings tab by override 0.
                    GameWorld.localPlayer.npcDef.equipment.clear();
                    short entryCount = buffer.getInput().readShort();
                    for (int i = 0; i < entryCount; ++i) {
                        PacketHandlers.dispatchChatEntry(buffer, 0);
                    }
                    return;
                }
                return;
            }
            if (subtype == 11) {
                if (GameWorld.localPlayer.npcDef != null && MainCanvas.skillBar != null) {
                    short itemId = buffer.getInput().readShort();
                    MainCanvas.skillBar.settingsTab.removeMessages(itemId);
                    return;
                }
                return;
            }
            if (subtype == 10) {
                Character character;
                short playerId = buffer.getInput().readShort();
                // Only a found character that has group data loses it.
                if ((character = Character.findById(playerId, (byte) 0)) != null && character.npcDef != null) {
                    character.npcDef = null;
                }
                // The reset runs only when the affected character is the local player and the
                // skill bar is the current main screen; lastSelection -1 differs from the 0 that
                // subtype 2 checks before opening the bar.
                if (character == GameWorld.localPlayer && MainCanvas.mainScreen == MainCanvas.skillBar) {
                    MainCanvas.chatPanel.updateOverflow();
                    MainCanvas.skillBar = null;
                    Hero.lastSelection = (byte) -1;
                    return;
                }
                return;
            }
            if (subtype == 12) {
                if (GameWorld.localPlayer.npcDef != null && MainCanvas.skillBar != null) {
                    byte listType = buffer.getInput().readByte();
                    // Type 0 adds or updates a member record, type 1 removes one by name, and any
                    // other type reads nothing more; the keys tab is marked as changed in every
                    // case.
                    if (listType == 0) {
                        PacketHandlers.readPlayerEntry(buffer);
                    } else if (listType == 1) {
                        String targetName = buffer.getInput().readUTF();
                        TabbedPanel.removeItemByName(targetName);
                    }
                    MainCanvas.skillBar.markTabChanged(MainCanvas.skillBar.keysTab);
                    return;
                }
                return;
            }
            if (subtype == 13) {
                int freeXu = buffer.getInput().readInt();
                // The first int goes to the HUD value, the second to the local player's list
                // entry, if one exists.
                HudPanel.bitmapE.setValue(freeXu);
                int ruby = buffer.getInput().readInt();
                MessageEntry targetItem = TabbedPanel.findItemById(GameWorld.localPlayer.id);
                if (targetItem != null) {
                    targetItem.value = ruby;
                }
                return;
            }
            if (subtype == 14) {
                if (GameWorld.localPlayer.npcDef != null && MainCanvas.skillBar != null) {
                    String actionsString = buffer.getInput().readUTF();
                    GameWorld.localPlayer.npcDef.notice = actionsString;
                    // Text is wrapped to the tab width minus 6.
                    MainCanvas.skillBar.playerTab.setText(actionsString, MainCanvas.skillBar.playerTab.width - 6);
                    MainCanvas.skillBar.markTabChanged(MainCanvas.skillBar.playerTab);
                    return;
                }
                return;
            }
            if (subtype == 15) {
                short[] values = new short[5];
                for (int i = 0; i < 5; ++i) {
                    values[i] = buffer.getInput().readShort();
                }
                // Example: with 7 effect slots, indices 0 to 4 take the five values and 5 to 6
                // keep theirs; with 3 slots, values 3 and 4 are read but never used.
                for (int i = 0; i < Hero.effectSlots.length; ++i) {
                    ImageLoader slot = Hero.effectSlots[i];
                    if (i >= 5) continue;
                    slot.value = values[i];
                }
                return;
            }
            if (subtype == 16) {
                if (GameWorld.localPlayer.npcDef == null) {
                    return;
                }
                GameWorld.localPlayer.npcDef.flagsA = buffer.getInput().readByte();
                GameWorld.localPlayer.npcDef.modelYaw = buffer.getInput().readInt();
                return;
            }
            if (subtype == 17) {
                if (GameWorld.localPlayer.npcDef == null) {
                    return;
                }
                GameWorld.localPlayer.npcDef.combatLevel = buffer.getInput().readInt();
                GameWorld.localPlayer.npcDef.attackBonus = buffer.getInput().readInt();
                return;
            }
            if (subtype == 19) {
                this.updateStorage(buffer);
                return;
            }
            if (subtype == 20) {
                if (GameWorld.localPlayer.npcDef != null && MainCanvas.skillBar != null) {
                    MainCanvas.skillBar.musicTab.entries.clear();
                    // Records are read until the stream has no bytes left, so this subtype must be
                    // the last data in its packet.
                    while (buffer.getInput().available() > 0) {
                        PacketHandlers.dispatchChatEntry(buffer, 1);
                    }
                    MainCanvas.skillBar.markTabChanged(MainCanvas.skillBar.musicTab);
                    return;
                }
                return;
            }
            if (subtype != 21) {
                return;
            }
            String warningMsg = buffer.getInput().readUTF();
            // The overflow update happens only while subMenuA is the main screen; the warning is
            // shown either way.
            if (MainCanvas.mainScreen == MainCanvas.subMenuA) {
                MainCanvas.chatPanel.updateOverflow();
            }
            MainCanvas.showMessage(warningMsg);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Finds the member by name and updates it in place, or creates a new entry keyed by the read
     * id. Only a new entry is appended to the group's member list, so a repeated name never adds a
     * duplicate. Callers check that the group data exists, since appending goes through it.
     */
    private static void readPlayerEntry(PacketBuffer buffer) {
        try {
            short startTime;
            short targetId = buffer.getInput().readShort();
            String targetName = buffer.getInput().readUTF();
            // Matching is by name only; for an existing entry the id just read is not used.
            MessageEntry targetItem = TabbedPanel.findItemByName(targetName);
            boolean newEntry = false;
            if (targetItem == null) {
                targetItem = new MessageEntry(targetId);
                newEntry = true;
            }
            short level = buffer.getInput().readShort();
            byte newMode = buffer.getInput().readByte();
            short ruby = buffer.getInput().readShort();
            startTime = buffer.getInput().readShort();
            short endTime = buffer.getInput().readShort();
            int value = buffer.getInput().readInt();
            new StringBuffer("name=").append(targetName).append(" lv=").append(level).append("chucvu=").append(newMode).append("numdo=").append(ruby).append("numq=").append(endTime).append("numruby=").append(startTime).append("congHien=").append(value);
            // Mapping by position: level to slot, mode to mode, the second short to value, the
            // third to startTime, the fourth to limit and the int to endTime.
            targetItem.name = targetName;
            targetItem.slot = level;
            targetItem.mode = newMode;
            targetItem.value = ruby;
            targetItem.startTime = startTime;
            targetItem.limit = endTime;
            targetItem.endTime = value;
            short x = buffer.getInput().readShort();
            short y = buffer.getInput().readShort();
            short z = buffer.getInput().readShort();
            targetItem.setOffset(x, y, z);
            targetItem.state = buffer.getInput().readByte();
            if (newEntry) {
                GameWorld.localPlayer.npcDef.mode.add(targetItem);
            }
            if (targetName.compareTo(GameWorld.localPlayer.name) == 0) {
                Hero.maxNoise = targetItem.mode;
            }
            // The keys tab list is refreshed only when the skill bar exists; without it the record
            // is still stored.
            if (MainCanvas.skillBar == null) return;
            MainCanvas.skillBar.keysTab.refreshList();
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Reads one chat record: kind byte, sender short, key short, text, target, and a long
     * timestamp made relative to MainCanvas.lastTimeSample. Override 0 routes to the settings tab
     * with a style picked by kind, override 1 to the music tab with a single style, and any other
     * value discards the record after reading it. Both routes need the skill bar, which callers
     * check first.
     */
    private static void dispatchChatEntry(PacketBuffer buffer, int targetOverride) {
        try {
            byte subtype = buffer.getInput().readByte();
            short senderId = buffer.getInput().readShort();
            short entryKey = buffer.getInput().readShort();
            String entryText = buffer.getInput().readUTF();
            String entryTarget = buffer.getInput().readUTF();
            long entryTimestamp = buffer.getInput().readLong();
            // Example: a timestamp of 5000 with a last sample of 3000 gives an elapsed value of
            // 2000 passed to configure.
            long elapsed = entryTimestamp - MainCanvas.lastTimeSample;
            if (targetOverride == 0) {
                ChatPanel panel = MainCanvas.skillBar.settingsTab;
                long timestamp = elapsed;
                byte kind = subtype;
                String target = entryTarget;
                String text = entryText;
                short key = entryKey;
                short sender = senderId;
                ChatPanel targetPanel = panel;
                // The record's text is used as the member name for the lookup; a match supplies
                // the mode's type name as subtitle, otherwise the subtitle stays empty.
                MessageEntry player = TabbedPanel.findItemByName(text);
                String subTitle = "";
                if (player != null) {
                    subTitle = MessageEntry.typeName(player.mode);
                }
                // Kind -1 uses style 1 when the key is the local player's id and style 0
                // otherwise.
                if (kind == -1) {
                    if (key == GameWorld.localPlayer.id) {
                        targetPanel.configure(sender, target, text, subTitle, (byte) 1, (byte) -1, key, timestamp);
                        return;
                    }
                    targetPanel.configure(sender, target, text, subTitle, (byte) 0, (byte) -1, key, timestamp);
                    return;
                }
                if (kind == 1) {
                    targetPanel.configure(sender, target, text, "", (byte) 3, (byte) 1, key, timestamp);
                    return;
                }
                if (kind == -2) {
                    targetPanel.configure(sender, target, text, "", (byte) 2, (byte) -1, key, timestamp);
                    return;
                }
                if (kind == -3) {
                    // Kind -3 shows the crew announcement title and moves the record's text into
                    // the subtitle position.
                    targetPanel.configure(sender, target, TextResources.textCrewAnnounce, text, (byte) 3, (byte) -1, key, timestamp);
                    return;
                }
                // Kinds other than -1, 1, -2, -3 and -4 are read but not shown.
                if (kind != -4) return;
                targetPanel.configure(sender, target, text, subTitle, (byte) 5, (byte) -1, key, timestamp);
                return;
            }
            if (targetOverride != 1) return;
            ChatBox track = MainCanvas.skillBar.musicTab;
            long timestamp = elapsed;
            String target = entryTarget;
            String text = entryText;
            short key = entryKey;
            short sender = senderId;
            ChatBox targetPanel = track;
            MessageEntry player = TabbedPanel.findItemByName(text);
            String subTitle = "";
            if (player != null) {
                subTitle = MessageEntry.typeName(player.mode);
            }
            // The music tab ignores kind and always uses style 9.
            targetPanel.configure(sender, target, text, subTitle, (byte) 9, (byte) -1, key, timestamp);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Subtype 0 always builds a new upgrade panel and attaches it; other subtypes reuse the
     * existing panel and create one only if none exists. Subtype 1 fills an upgrade slot, 3 stores
     * a confirmation message and mode, and 2 shows a cost dialog; exceptions are dropped silently.
     */
    public final void handleClanPacket(PacketBuffer buffer) {
        try {
            byte subtype = buffer.getInput().readByte();
            if (subtype != 0) {
                if (CraftPanel.instance120 == null) {
                    CraftPanel.instance120 = new CraftPanel((byte) 7);
                }
            }
            if (subtype == 0) {
                CraftPanel.instance120 = new CraftPanel((byte) 7);
                CraftPanel.instance120.attachTo(MainCanvas.chatPanel);
                return;
            }
            if (subtype == 1) {
                byte slot = buffer.getInput().readByte();
                short itemId = buffer.getInput().readShort();
                // Only items of type 3 found in the hero's list are placed; an unknown id changes
                // nothing.
                Item sourceItem = Item.findItem((byte) 3, itemId, Hero.itemList);
                if (sourceItem != null) {
                    if (slot == 0) {
                        cameraY = itemId;
                    } else if (slot == 1) {
                        secondaryChoice = itemId;
                    }
                    // The slot gets a new item with quantity 1 rather than the listed item itself.
                    Item clonedItem = new Item((byte) 3, sourceItem.itemId, sourceItem.typeId, (short) 1, sourceItem.sellType, sourceItem.enhanceLevel);
                    // The slot byte indexes the array directly, so an out-of-range slot throws and
                    // the packet is dropped.
                    UpgradeScreen.slotItems[slot] = clonedItem;
                }
                return;
            }
            if (subtype == 3) {
                String confirmMsg = buffer.getInput().readUTF();
                CraftPanel.instance120.message = confirmMsg;
                PacketHandlers.mode = buffer.getInput().readByte();
                // State 1 is set after the message and mode, so both are in place when the panel
                // changes state.
                CraftPanel.instance120.state = 1;
                return;
            }
            if (subtype != 2) return;
            CraftPanel.instance120.counter = buffer.getInput().readShort();
            ObjectList optionList = new ObjectList();
            // Example: a counter of 50 gives a button labelled 50 with action 4 and a question
            // made of the upgrade text, 50, a space, the ruby text and a question mark.
            Widget proceedOption = new Widget(new StringBuffer(String.valueOf(CraftPanel.instance120.counter)).toString(), 4, this);
            proceedOption.setSpriteFrames(InterfaceRenderer.glyphSet80, 1, 1, 0);
            optionList.add(proceedOption);
            optionList.add(new Widget(TextResources.textClose, 1, 0, this));
            String confirmQuestion = new StringBuffer(String.valueOf(TextResources.msgStrengthenTwoItems)).append(CraftPanel.instance120.counter).append(" ").append(TextResources.textRuby).append("?").toString();
            MainCanvas.showDialog(confirmQuestion, optionList, false);
            return;
        }
        catch (Exception exception) {
            return;
        }
    }

    /**
     * Subtype 0 appends a fighter for a side; subtypes 1 to 3 update only the first fighter whose
     * side matches. Adding the same side twice leaves the later fighter unreachable by these
     * lookups.
     */
    public static void handleSkillPacket(PacketBuffer buffer) {
        try {
            byte subtype = buffer.getInput().readByte();
            if (subtype == 0) {
                byte side = buffer.getInput().readByte();
                int strength = buffer.getInput().readInt();
                int agility = buffer.getInput().readInt();
                Fighter fighter = new Fighter(side);
                fighter.strength = strength;
                fighter.agility = agility;
                GameWorld.fighters.add(fighter);
                return;
            }
            if (subtype == 1) {
                byte side = buffer.getInput().readByte();
                int healthy = buffer.getInput().readInt();
                int maxHealthy = buffer.getInput().readInt();
                for (int i = 0; i < GameWorld.fighters.size(); ++i) {
                    Fighter check = (Fighter) GameWorld.fighters.get(i);
                    if (check.side != side) continue;
                    // Despite their local names, healthy goes into luck and maxHealthy into
                    // defense.
                    check.luck = healthy;
                    check.defense = maxHealthy;
                    return;
                }
                return;
            }
            if (subtype == 2) {
                byte side = buffer.getInput().readByte();
                int power = buffer.getInput().readInt();
                for (int i = 0; i < GameWorld.fighters.size(); ++i) {
                    Fighter fighter = (Fighter) GameWorld.fighters.get(i);
                    if (fighter.side != side) continue;
                    // State 1 is set before lastDamage is stored.
                    fighter.setState((byte) 1);
                    fighter.lastDamage = power;
                    return;
                }
                return;
            }
            if (subtype == 3) {
                byte side = buffer.getInput().readByte();
                for (int i = 0; i < GameWorld.fighters.size(); ++i) {
                    Fighter fighter = (Fighter) GameWorld.fighters.get(i);
                    if (fighter.side != side) continue;
                    // State 3 takes no extra fields from the wire.
                    fighter.setState((byte) 3);
                    return;
                }
                return;
            }
            return;
        }
        catch (Exception exception) {
            return;
        }
    }
}
