/*
 * Keeps one entry in a list of incoming requests and messages, keyed by name plus listType.
 * addEntry first lets ChatFilterScreen decide whether a request of types 0, 1, 3 or 4 is only
 * logged to the login screen. Otherwise it updates the matching entry that findByName finds in
 * Player2.upgradesC, or creates and appends a new one with a popup, and then recounts through
 * GameScreen.countSelected. openMenu later clears the entry's pending flag and shows a dialog
 * whose buttons and text depend on listType.
 */
package game17;

public class FriendEntry
{
    public String name;
    public String displayName;
    public String tag;
    public String comment;
    public byte status;
    public byte rankLevel;
    public short world;
    public short worldType;
    public byte subType;
    public byte rawType;
    public byte previousType;
    public byte channel;
    public byte visibility;
    public byte listType;
    public byte iconType;
    public byte groupIndex;
    public short offsetX;
    public short offsetY;
    public short offsetZ;
    public int posX;
    public int posY;
    public int posZ;
    public boolean pending;
    public boolean hidden;
    public int timestamp;
    public int slot;
    public int messageCount;
    public int unreadCount;
    public Player3 owner;
    public String lastMessage;
    public ScrollBar worldInfo;
    public InfoPanel profile;
    public int rank;
    public int score;
    public int kills;
    private String fullName;
    private int count;
    
    
    /**
     * Leaves every field at its Java default, so displayName is null and previousType, groupIndex
     * and posZ are 0 rather than the -1 sentinels the slot constructor sets.
     */
    public FriendEntry()
    {
    }
    
    
    /**
     * The slot passed here is the key that findBySlot searches for later; -1 marks previousType,
     * groupIndex and posZ as not yet set.
     */
    public FriendEntry(final int slot) {
        this.displayName = "";
        this.rawType = 0;
        this.previousType = -1;
        this.groupIndex = -1;
        this.pending = false;
        this.hidden = false;
        this.messageCount = 0;
        this.unreadCount = 0;
        this.slot = slot;
        this.posZ = -1;
    }
    
    
    public void setOffset(final short offsetX, final short offsetY, final short offsetZ) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }
    
    
    /**
     * Changes only identity fields; listType and iconType stay as addEntry left them.
     */
    public void setDetails(final String name, final short world, final byte rawType, final byte worldType) {
        this.name = name;
        this.world = world;
        this.rawType = rawType;
        this.worldType = worldType;
    }
    
    
    public void setPosition(final int posX, final int posY, final int posZ) {
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
    }
    
    
    /**
     * Filter codes are tied to listType: 0 uses 2, 1 uses 3, 4 uses 4 and 3 uses 5, and each code
     * also indexes messageTemplates. For example, listType 1 with code 3 allowed logs name,
     * messageTemplates[3] and the game clock, then returns without storing anything. Other list
     * types are never filtered.
     */
    public static void addEntry(final int slot, final byte listType, final String name, final String displayName, final int count, final int subType) {
        // Filtered requests are only reported in the chat log instead of being listed
        boolean handled;
        if (listType == 0) {
            if (ChatFilterScreen.isFilterAllowed(2, "")) {
                GameCanvas2.loginScreen.showPrompt(UiStrings.systemLabel, "", name + UiStrings.messageTemplates[2] + GameCanvas2.getGameClock() + "\n", (byte)1, false);
                handled = true;
            }
            else {
                handled = false;
            }
        }
        else if (listType == 1) {
            if (ChatFilterScreen.isFilterAllowed(3, "")) {
                GameCanvas2.loginScreen.showPrompt(UiStrings.systemLabel, "", name + UiStrings.messageTemplates[3] + GameCanvas2.getGameClock() + "\n", (byte)1, false);
                handled = true;
            }
            else {
                handled = false;
            }
        }
        else if (listType == 4) {
            if (ChatFilterScreen.isFilterAllowed(4, "")) {
                GameCanvas2.loginScreen.showPrompt(UiStrings.systemLabel, "", name + UiStrings.messageTemplates[4] + GameCanvas2.getGameClock() + "\n", (byte)1, false);
                handled = true;
            }
            else {
                handled = false;
            }
        }
        else if (listType == 3 && ChatFilterScreen.isFilterAllowed(5, "")) {
            GameCanvas2.loginScreen.showPrompt(UiStrings.systemLabel, "", name + UiStrings.messageTemplates[5] + GameCanvas2.getGameClock() + "\n", (byte)1, false);
            handled = true;
        }
        else {
            handled = false;
        }
        if (handled) {
            return;
        }
        // A repeat request with the same name and listType reuses the stored entry, keeps its old
        // slot and ignores the slot argument. Only a new entry gets a popup and is appended.
        FriendEntry entry = FriendEntry.findByName(name, listType);
        int created = 0;
        if (entry == null) {
            entry = new FriendEntry(slot);
            created = 1;
        }
        // These fields are overwritten on every call, so a repeat request sets pending again and
        // replaces the old displayName and count.
        entry.listType = listType;
        entry.name = name;
        entry.pending = true;
        entry.displayName = displayName;
        entry.count = count;
        if (entry.listType == 0) {
            entry.iconType = 1;
            if (created != 0) {
                PvpScreen.addPopup(entry);
            }
        }
        else if (entry.listType == 1) {
            entry.iconType = 2;
            if (created != 0) {
                PvpScreen.addPopup(entry);
            }
        }
        else if (entry.listType == 2) {
            // Chat entries stay not pending and get no popup when the name equals
            // incomingMessagesLabel or displayName is empty. A new entry is still appended below.
            // displayName must not be null here.
            entry.iconType = 0;
            entry.pending = false;
            if (name.compareTo(UiStrings.incomingMessagesLabel) != 0 && displayName.length() > 0) {
                if (created != 0) {
                    PvpScreen.addPopup(entry);
                }
                entry.pending = true;
            }
        }
        else if (entry.listType == 3) {
            entry.iconType = 3;
            entry.subType = (byte)subType;
            if (created != 0) {
                PvpScreen.addPopup(entry);
            }
        }
        else if (entry.listType == 4) {
            entry.iconType = 4;
            if (created != 0) {
                PvpScreen.addPopup(entry);
            }
        }
        else if (entry.listType == 5) {
            // fullName keeps the whole text for openMenu. displayName is the name alone: a
            // 20-character name is cut to its first 15 characters, while one of exactly 16 is
            // kept. name then becomes UiStrings.clipWidth, so later findByName calls for type 5
            // match on that value rather than on the sender's name.
            entry.iconType = 2;
            entry.fullName = name + displayName;
            entry.displayName = name;
            if (entry.displayName.length() > 16) {
                entry.displayName = entry.displayName.substring(0, 15);
            }
            entry.name = UiStrings.clipWidth;
            if (created != 0) {
                PvpScreen.addPopup(entry);
            }
        }
        else if (entry.listType == 6) {
            entry.iconType = 5;
            if (created != 0) {
                PvpScreen.addPopup(entry);
            }
        }
        else if (entry.listType == 7) {
            entry.iconType = 6;
            entry.subType = (byte)subType;
            if (created != 0) {
                PvpScreen.addPopup(entry);
            }
        }
        // A new entry is appended for any listType, including values with no branch above, such as
        // 8. Those entries get no iconType and no popup.
        if (created != 0) {
            Player2.upgradesC.add(entry);
        }
        // Runs after every call that was not filtered, so counts stay current after both new and
        // reused entries.
        GameScreen.countSelected();
    }
    
    /**
     * Does a linear scan and returns the first entry with that slot, or null. Every element is
     * cast, so the list must hold only FriendEntry objects.
     */
    public static FriendEntry findBySlot(final int slot, final ObjectList list) {
        for (int i = 0; i < list.size(); ++i) {
            final FriendEntry entry;
            if ((entry = (FriendEntry)list.get(i)).slot == slot) {
                return entry;
            }
        }
        return null;
    }
    
    
    /**
     * The list is built fresh on each call and is handed over to showMessage.
     */
    public void openMenu() {
        final ObjectList list = new ObjectList();
        if (this.pending) {
            this.pending = false;
        }
        // Recounts after pending is cleared, so an opened entry stops counting as new.
        GameScreen.countSelected();
        switch (this.listType) {
            case 0: {
                list.add(GameCanvas2.dialogButtons.buyButton);
                list.add(GameCanvas2.dialogButtons.upgradeButton);
                GameCanvas2.showMessage(this.name + " " + UiStrings.addFriendQuestionMessage, list, true);
                break;
            }
            case 1: {
                list.add(GameCanvas2.dialogButtons.useButton);
                list.add(GameCanvas2.dialogButtons.upgradeButton);
                GameCanvas2.showMessage(this.name + UiStrings.groupInviteQuestion, list, true);
                break;
            }
            // A subType of 1, set by addEntry, picks the ruby format. Both formats take the name
            // and the count as a decimal string.
            case 3: {
                list.add(ActionPanel.infoButton3);
                list.add(GameCanvas2.dialogButtons.splitButton);
                list.add(GameCanvas2.dialogButtons.upgradeButton);
                String format;
                if (this.subType == 1) {
                    format = TextUtil.format(UiStrings.duelRubyFormat, new String[] { this.name, this.count + "" });
                }
                else {
                    format = TextUtil.format(UiStrings.duelInviteFormat, new String[] { this.name, this.count + "" });
                }
                GameCanvas2.showMessage(format, list, true);
                break;
            }
            // Does nothing while the login screen is current. With touch enabled, or for the
            // incomingMessagesLabel entry, it opens the chat prompt on that name directly instead
            // of showing a dialog.
            case 2: {
                if (GameCanvas2.currentScreen != GameCanvas2.loginScreen) {
                    if (!GameCanvas2.touchEnabled && this.name.compareTo(UiStrings.incomingMessagesLabel) != 0) {
                        list.add(GameCanvas2.dialogButtons.talkButton);
                        list.add(GameCanvas2.dialogButtons.upgradeButton);
                        GameCanvas2.showMessage(UiStrings.chatTalkLabel + " " + this.name, list, true);
                        break;
                    }
                    GameCanvas2.loginScreen.showPrompt(this.name, "", "", (byte)0, true);
                    GameCanvas2.loginScreen.open(GameCanvas2.currentScreen);
                }
                break;
            }
            case 4: {
                list.add(GameCanvas2.dialogButtons.dropButton);
                list.add(GameCanvas2.dialogButtons.upgradeButton);
                GameCanvas2.showMessage(this.name + " " + UiStrings.tradeInviteMessage, list, true);
                break;
            }
            case 5: {
                list.add(GameCanvas2.dialogButtons.equipButton);
                list.add(GameCanvas2.dialogButtons.upgradeButton);
                GameCanvas2.showMessage(this.fullName, list, true);
                break;
            }
            case 6: {
                list.add(GameCanvas2.dialogButtons.lockButton);
                list.add(GameCanvas2.dialogButtons.upgradeButton);
                GameCanvas2.showMessage(this.name + UiStrings.iceInviteMessage, list, true);
                break;
            }
            case 7: {
                list.add(GameCanvas2.dialogButtons.inspectButton);
                list.add(GameCanvas2.dialogButtons.renameButton);
                GameCanvas2.showMessage(this.name + UiStrings.iceDuelInviteFormat, list, true);
                break;
            }
            // Unlike every other case, passes false as the last showMessage argument. List types
            // with no case only clear pending.
            case 8: {
                list.add(GameCanvas2.dialogButtons.discardButton);
                list.add(GameCanvas2.dialogButtons.upgradeButton);
                GameCanvas2.showMessage(this.name + UiStrings.tradeRequestMessage, list, false);
                break;
            }
        }
    }
    
    
    /**
     * Looks up Player2.upgradesC, the list addEntry appends to. compareTo returning 0 means an
     * exact, case-sensitive match, and the first entry matching both name and listType wins.
     * Stored names and the argument must not be null.
     */
    public static FriendEntry findByName(final String name, final byte listType) {
        for (int i = 0; i < Player2.upgradesC.size(); ++i) {
            final FriendEntry entry;
            if ((entry = (FriendEntry)Player2.upgradesC.get(i)).name.compareTo(name) == 0 && entry.listType == listType) {
                return entry;
            }
        }
        return null;
    }
    
    /**
     * Only 0, 1 and 2 have their own labels. Any other value, negative ones included, gets
     * crewLabel.
     */
    public static String typeLabel(final byte type) {
        if (type == 0) {
            return UiStrings.captainLabel;
        }
        if (type == 1) {
            return UiStrings.viceCaptainLabel;
        }
        if (type == 2) {
            return UiStrings.navigatorLabel;
        }
        return UiStrings.crewLabel;
    }
}
