/*
 * Holds one pending social request shown as a notification, such as a friend, party, duel, trade
 * or crew invitation or a chat message, and turns it into a prompt when the player chooses it.
 * register is the entry point for incoming requests. It drops any request the spam-block settings
 * filter out. Otherwise it reuses an entry in PlayerUnit.unusedListC with the same name and type,
 * or creates and appends a new one, and posts a notification only for new entries. activate later
 * clears the active flag and opens the dialog or chat screen that matches the entry's type, and
 * both methods recount through BattleScreen.countSelectedEntities after changing the active state.
 */
package game21;

public class SocialEntry {
    public short worldId;
    public short level;
    public String name;
    public String label;
    /**
     * Dialog text for type 5 entries: the sender's name followed by the received label, which
     * activate shows unchanged.
     */
    private String fullText;
    /**
     * Original sender of a type 5 entry, whose name field gets replaced; findByName also matches
     * against this value.
     */
    private String senderName;
    public String note;
    public String alias;
    public int uid;
    public int count;
    public int posX;
    public int posY;
    public int slot;
    /**
     * Set by register and written into the duel invitation text that activate builds for type 3
     * entries.
     */
    private int amount;
    public int rank;
    public int score;
    public int cost;
    public byte mode;
    public byte prevMode;
    public byte type;
    /**
     * Assigned by register from type, e.g. 1 for type 0, 0 for type 2 and 2 for types 1 and 5; a
     * type with no branch there keeps its previous value.
     */
    public byte category;
    public byte flags;
    public byte subtype;
    public byte lastType;
    public short offsetX;
    public short offsetY;
    public short offsetZ;
    /**
     * Set by register (for type 2 only when the message is announced) and cleared by activate;
     * each change is followed by a recount.
     */
    public boolean active;
    public boolean pending;
    public int waitTicks;
    public int repeatCount;
    public Character target;
    public String group;
    public byte tintA;
    public byte tintB;
    public byte tintC;
    public SkillBar icon;
    public MultiLineLabel avatar;
    
    /**
     * Leaves every field at its Java default, so label is null and slot, prevMode and lastType are
     * 0, unlike the uid constructor.
     */
    public SocialEntry() {
    }
    
    /**
     * Used by register for new entries; prevMode, lastType and slot start at -1 instead of the 0
     * the no-arg constructor leaves, and label starts empty instead of null.
     */
    public SocialEntry(int uid) {
        this.label = "";
        this.mode = 0;
        this.prevMode = -1;
        this.lastType = -1;
        this.active = false;
        this.pending = false;
        this.waitTicks = 0;
        this.repeatCount = 0;
        this.uid = uid;
        this.slot = -1;
    }
    
    public void setOffset(short offsetX, final short offsetY, final short offsetZ) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }
    
    /**
     * level arrives as a byte and is widened to the short field, keeping its sign.
     */
    public void setIdentity(final String name, final short worldId, final byte mode, final byte level) {
        this.name = name;
        this.worldId = worldId;
        this.mode = mode;
        this.level = level;
    }
    
    public void setPosition(final int posX, final int posY, final int slot) {
        this.posX = posX;
        this.posY = posY;
        this.slot = slot;
    }

    /**
     * Types 0, 1, 4 and 3 are checked against spam-block settings 2, 3, 4 and 5, and other types
     * are never blocked. A blocked request only adds a system chat line made of the name, the
     * matching suffix and the server time, then returns without touching any entry or recounting.
     * uid is used only when a new entry is created; a matched entry keeps its own uid.
     */
    public static void register(int uid, byte type, String name, String label, int amount, int subtype) {
        boolean blocked;
        if (type != 0) {
            if (type == 1) {
                if (SpamBlockScreen.isBlocked(3, "")) {
                    blocked = true;
                    MainCanvas.chatScreen.addMessage(TextResources.SystemLabel, "", String.valueOf(name) + TextResources.SocialActionSuffixes[3] + MainCanvas.getServerTime() + "\n", (byte) 1, false);
                }
                else {
                    blocked = false;
                }
            }
            else if (type == 4) {
                if (SpamBlockScreen.isBlocked(4, "")) {
                    blocked = true;
                    MainCanvas.chatScreen.addMessage(TextResources.SystemLabel, "", String.valueOf(name) + TextResources.SocialActionSuffixes[4] + MainCanvas.getServerTime() + "\n", (byte) 1, false);
                }
                else {
                    blocked = false;
                }
            }
            else if (type == 3) {
                if (SpamBlockScreen.isBlocked(5, "")) {
                    blocked = true;
                    MainCanvas.chatScreen.addMessage(TextResources.SystemLabel, "", String.valueOf(name) + TextResources.SocialActionSuffixes[5] + MainCanvas.getServerTime() + "\n", (byte) 1, false);
                }
                else {
                    blocked = false;
                }
            }
            else {
                blocked = false;
            }
        }
        else if (SpamBlockScreen.isBlocked(2, "")) {
            blocked = true;
            MainCanvas.chatScreen.addMessage(TextResources.SystemLabel, "", String.valueOf(name) + TextResources.SocialActionSuffixes[2] + MainCanvas.getServerTime() + "\n", (byte) 1, false);
        }
        else {
            blocked = false;
        }
        if (blocked) {
            return;
        }
        // Lookup is by name and type, so one sender can hold one entry per request type at a time;
        // an existing entry is overwritten with the new label and amount and is not announced
        // again.
        SocialEntry obj = SocialEntry.findByName(name, type);
        boolean created = false;
        if (obj == null) {
            obj = new SocialEntry(uid);
            created = true;
        }
        obj.type = type;
        obj.name = name;
        obj.active = true;
        obj.label = label;
        obj.amount = amount;
        if (obj.type == 0) {
            obj.category = 1;
            if (created) {
                MainGameScreen.addNotification(obj);
            }
        }
        else if (obj.type == 1) {
            obj.category = 2;
            if (created) {
                MainGameScreen.addNotification(obj);
            }
        }
        else if (obj.type == 2) {
            // Type 2 is a chat message: it stays inactive and unannounced when it comes from the
            // incoming-messages label or has an empty label; otherwise it is made active and
            // announced if new.
            obj.category = 0;
            obj.active = false;
            if (name.compareTo(TextResources.IncomingMessagesLabel) != 0 && label.length() > 0) {
                if (created) {
                    MainGameScreen.addNotification(obj);
                }
                obj.active = true;
            }
        }
        else if (obj.type == 3) {
            obj.category = 3;
            obj.subtype = (byte)subtype;
            if (created) {
                MainGameScreen.addNotification(obj);
            }
        }
        else if (obj.type == 4) {
            obj.category = 4;
            if (created) {
                MainGameScreen.addNotification(obj);
            }
        }
        else if (obj.type == 5) {
            obj.category = 2;
            // The displayed label is built from the name alone, while fullText keeps the name plus
            // the received label for the dialog.
            obj.fullText = name + label;
            obj.label = name;
            // Names longer than 16 characters are cut to their first 15: a 20-character name
            // leaves 15 characters, while a 16-character name is kept whole.
            if (obj.label.length() > 16) {
                obj.label = obj.label.substring(0, 15);
            }
            // The stored name becomes JoinPartyLabel; the sender is kept for later lookups by name.
            obj.senderName = name;
            obj.name = TextResources.JoinPartyLabel;
            if (created) {
                MainGameScreen.addNotification(obj);
            }
        }
        else if (obj.type == 6) {
            obj.category = 5;
            if (created) {
                MainGameScreen.addNotification(obj);
            }
        }
        else if (obj.type == 7) {
            obj.category = 6;
            obj.subtype = (byte)subtype;
            if (created) {
                MainGameScreen.addNotification(obj);
            }
        }
        // Only new entries are appended; a reused entry is already in the list.
        if (created) {
            PlayerUnit.unusedListC.add(obj);
        }
        // Runs for every accepted request, new or reused, since active may have changed.
        BattleScreen.countSelectedEntities();
    }
    
    /**
     * Scans list in order and returns the first element whose uid matches, or null when none does;
     * every element is cast, so the list must hold only SocialEntry objects.
     */
    public static SocialEntry findById(final int uid, final ObjectList list) {
        for (int i = 0; i < list.size(); ++i) {
            final SocialEntry obj = (SocialEntry)list.get(i);
            if (obj.uid == uid) {
                return obj;
            }
        }
        return null;
    }
    
    /**
     * Each case adds its button objects to commands and passes them to MainCanvas.showDialog with
     * text built from this entry; a type outside 0 to 8 shows nothing.
     */
    public void activate() {
        if (this.active) {
            this.active = false;
        }
        BattleScreen.countSelectedEntities();
        final ObjectList commands = new ObjectList();
        switch (this.type) {
            case 0: {
                commands.add(MainCanvas.buttons.equipButton);
                commands.add(MainCanvas.buttons.unequipButton);
                MainCanvas.showDialog(String.valueOf(this.name) + " " + TextResources.AddFriendPrompt, commands, true);
                break;
            }
            case 1: {
                commands.add(MainCanvas.buttons.dropButton5);
                commands.add(MainCanvas.buttons.unequipButton);
                MainCanvas.showDialog(String.valueOf(this.name) + TextResources.PartyInviteSuffix, commands, true);
                break;
            }
            case 2: {
                // Nothing opens when the chat screen is already current. When the prompt is
                // skipped or this is the incoming-messages entry, the chat opens directly for this
                // name and is given the current screen.
                if (MainCanvas.currentScreen != MainCanvas.chatScreen) {
                    if (MainCanvas.skipChatPrompt || this.name.compareTo(TextResources.IncomingMessagesLabel) == 0) {
                        MainCanvas.chatScreen.addMessage(this.name, "", "", (byte) 0, true);
                        MainCanvas.chatScreen.show(MainCanvas.currentScreen);
                        break;
                    }
                    commands.add(MainCanvas.buttons.stackButton);
                    commands.add(MainCanvas.buttons.unequipButton);
                    MainCanvas.showDialog(String.valueOf(TextResources.ChatTabLabel) + " " + this.name, commands, true);
                    break;
                }
                break;
            }
            case 3: {
                commands.add(ItemActionPanel.sharedButton);
                commands.add(MainCanvas.buttons.linkButton);
                commands.add(MainCanvas.buttons.unequipButton);
                String message;
                // Subtype 1 selects the ruby duel text; name and amount fill the template, with
                // amount turned into a decimal string.
                if (this.subtype == 1) {
                    message = Browser.formatText(TextResources.RubyDuelInviteMessage, new String[] { this.name, new StringBuffer().append(this.amount).toString() });
                }
                else {
                    message = Browser.formatText(TextResources.DuelInviteMessage, new String[] { this.name, new StringBuffer().append(this.amount).toString() });
                }
                MainCanvas.showDialog(message, commands, true);
                break;
            }
            case 4: {
                commands.add(MainCanvas.buttons.inspectButton);
                commands.add(MainCanvas.buttons.unequipButton);
                MainCanvas.showDialog(String.valueOf(this.name) + " " + TextResources.TradeInviteMessage, commands, true);
                break;
            }
            case 5: {
                commands.add(MainCanvas.buttons.tradeButton);
                commands.add(MainCanvas.buttons.unequipButton);
                // Shows fullText because the name of a type 5 entry was replaced by the join label
                // in register.
                MainCanvas.showDialog(this.fullText, commands, true);
                break;
            }
            case 6: {
                commands.add(MainCanvas.buttons.renameButton);
                commands.add(MainCanvas.buttons.unequipButton);
                MainCanvas.showDialog(String.valueOf(this.name) + TextResources.CrewInviteMessage, commands, true);
                break;
            }
            case 7: {
                commands.add(MainCanvas.buttons.lockButton);
                commands.add(MainCanvas.buttons.unlockButton);
                MainCanvas.showDialog(String.valueOf(this.name) + TextResources.CrewDuelInviteMessage, commands, true);
                break;
            }
            case 8: {
                commands.add(MainCanvas.buttons.mailButton);
                commands.add(MainCanvas.buttons.unequipButton);
                // Only this prompt passes false as the last showDialog argument.
                MainCanvas.showDialog(String.valueOf(this.name) + TextResources.BecomeTeacherPrompt, commands, false);
                break;
            }
        }
    }
    
    /**
     * Scans PlayerUnit.unusedListC in order and returns the first entry of the given type whose
     * name or recorded sender equals name, or null. Entries with no recorded sender never match on
     * the sender check, since equals against null is false.
     */
    public static SocialEntry findByName(final String name, final byte type) {
        for (int i = 0; i < PlayerUnit.unusedListC.size(); ++i) {
            final SocialEntry entry = (SocialEntry)PlayerUnit.unusedListC.get(i);
            if ((entry.name.compareTo(name) == 0 || name.equals(entry.senderName)) && entry.type == type) {
                return entry;
            }
        }
        return null;
    }
    
    /**
     * 0, 1 and 2 map to their own role labels; any other value, including negatives, falls through
     * to the crewmate label.
     */
    public static String typeName(final byte type) {
        if (type == 0) {
            return TextResources.CaptainRole;
        }
        if (type == 1) {
            return TextResources.FirstMateRole;
        }
        if (type == 2) {
            return TextResources.NavigatorRole;
        }
        return TextResources.CrewmateRole;
    }
}
