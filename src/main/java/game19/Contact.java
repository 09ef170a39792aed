/*
 * Keeps one notification entry per sender name and type in the shared list Hero.lockedItems.
 * updateEntry is the entry point. It may post a system line and stop when SpamMenu allows the
 * matching filter code, or it updates the existing entry or creates a new one, sets its category,
 * and queues and stores new entries. showDialog later clears the unread mark and opens a menu
 * whose buttons depend on the type. GameView.countSelected is called after each change to unread
 * so the displayed count stays current.
 */
package game19;

public class Contact {

    public short groupId;
    public short statusFlag;
    public String name;
    public String note;
    /**
     * Set only by updateEntry for type 5, as name plus note, and shown as the whole menu text by
     * showDialog.
     */
    private String displayText;
    public String title;
    public String tag;
    public int key;
    public int sequence;
    public int rowIndex, columnIndex, slot;
    /**
     * Holds the flags argument of updateEntry, and showDialog prints it as the second format value
     * for type 3.
     */
    private int timestamp;
    public int posX, posY, posZ;
    public byte kind;
    public byte priority;
    public byte type;
    public byte category;
    public byte level;
    public byte subtype;
    public byte iconIndex;
    public short colorR, colorG, colorB;
    public boolean unread;
    public boolean pinned;
    public int retryCount, lastError;
    public Character owner;
    public String avatarUrl;
    public byte mood;
    public byte rank;
    public byte visibility;
    public ScrollingStrip history;
    public Sign group;

    /**
     * Leaves every field at its Java default, so note and name are null and slot is 0, unlike the
     * keyed constructor.
     */
    public Contact() {
    }

    /**
     * Used for new entries. An empty note keeps the later note.length() check from failing, and -1
     * marks priority, iconIndex and slot as unset.
     */
    public Contact(int key) {
        note = "";
        kind = 0;
        priority = -1;
        iconIndex = -1;
        unread = false;
        pinned = false;
        retryCount = 0;
        lastError = 0;
        this.key = key;
        slot = -1;
    }

    public void setColor(short red, short green, short blue) {
        colorR = red;
        colorG = green;
        colorB = blue;
    }

    public void setDetails(String name, short group, byte kind, byte iconIndex) {
        this.name = name;
        groupId = group;
        this.kind = kind;
        // The iconIndex argument lands in statusFlag, and the iconIndex field keeps whatever value
        // it had.
        statusFlag = iconIndex;
    }

    public void setRange(int row, int col, int slot) {
        rowIndex = row;
        columnIndex = col;
        this.slot = slot;
    }

    /**
     * flags is stored in timestamp, and threshold becomes subtype only for types 3 and 7. Types 0,
     * 1, 4 and 3 check filter codes 2, 3, 4 and 5 respectively, and the same number picks the
     * message prefix. Types 2, 5, 6 and 7 are never filtered.
     */
    public static void updateEntry(int key, byte type, String name, String note, int flags, int threshold) {
        boolean blocked = false;

        // When the filter applies, only a system line is posted and no entry is kept
        switch (type) {
            case 0:
                if (SpamMenu.isAllowed(2, "")) {
                    GameMain.loginScreen.addMessage(
                        GameStrings.systemLabel, "",
                        name + GameStrings.messagePrefixes[2] + GameMain.getGameTimeText() + "\n",
                        (byte) 1, false);
                    blocked = true;
                }
                break;

            case 1:
                if (SpamMenu.isAllowed(3, "")) {
                    GameMain.loginScreen.addMessage(
                        GameStrings.systemLabel, "",
                        name + GameStrings.messagePrefixes[3] + GameMain.getGameTimeText() + "\n",
                        (byte) 1, false);
                    blocked = true;
                }
                break;

            case 4:
                if (SpamMenu.isAllowed(4, "")) {
                    GameMain.loginScreen.addMessage(
                        GameStrings.systemLabel, "",
                        name + GameStrings.messagePrefixes[4] + GameMain.getGameTimeText() + "\n",
                        (byte) 1, false);
                    blocked = true;
                }
                break;

            case 3:
                if (SpamMenu.isAllowed(5, "")) {
                    GameMain.loginScreen.addMessage(
                        GameStrings.systemLabel, "",
                        name + GameStrings.messagePrefixes[5] + GameMain.getGameTimeText() + "\n",
                        (byte) 1, false);
                    blocked = true;
                }
                break;
        }

        if (blocked) {
            return;
        }

        // Matching needs both name and type, so one sender under two types gives two entries. key
        // is used only when a new entry is made, so an existing entry keeps its old key.
        Contact existing = findByNameAndType(name, type);
        boolean isNew = true;

        if (existing != null) {
            isNew = false;
        } else {
            existing = new Contact(key);
        }

        // Every update overwrites these fields and marks the entry unread again, even if the user
        // had already opened it.
        existing.type = type;
        existing.name = name;
        existing.unread = true;
        existing.note = note;
        existing.timestamp = flags;

        // Types outside 0 to 7 get no category here but are still stored as new entries.
        switch (existing.type) {
            case 0:
                existing.category = 1;
                if (isNew) PlayScreen.queueSummon(existing);
                break;
            case 1:
                existing.category = 2;
                if (isNew) PlayScreen.queueSummon(existing);
                break;
            case 2:
                existing.category = 0;
                existing.unread = false;
                // A chat entry stays read and is not queued when its name is incomingMessagesLabel
                // or its note is empty. A new one is still appended below.
                if (name.compareTo(GameStrings.incomingMessagesLabel) != 0 && note.length() > 0) {
                    if (isNew) PlayScreen.queueSummon(existing);
                    existing.unread = true;
                }
                break;
            case 3:
                existing.category = 3;
                existing.subtype = (byte) threshold;
                if (isNew) PlayScreen.queueSummon(existing);
                break;
            case 4:
                existing.category = 4;
                if (isNew) PlayScreen.queueSummon(existing);
                break;
            case 5:
                existing.category = 2;
                // full text is kept for the dialog, the note shows a shortened name
                existing.displayText = name + note;
                existing.note = name;
                // With a 17-character name the note becomes its first 15 characters, but a name of
                // exactly 16 characters is kept whole.
                if (existing.note.length() > 16) {
                    existing.note = existing.note.substring(0, 15);
                }
                // Later calls look up by the incoming name, so they reach this entry again only
                // when that name equals clipW.
                existing.name = GameStrings.clipW;
                if (isNew) PlayScreen.queueSummon(existing);
                break;
            case 6:
                existing.category = 5;
                if (isNew) PlayScreen.queueSummon(existing);
                break;
            case 7:
                existing.category = 6;
                existing.subtype = (byte) threshold;
                if (isNew) PlayScreen.queueSummon(existing);
                break;
        }

        // Only new entries are appended, which keeps one entry per name and type pair for the
        // types whose name is not replaced.
        if (isNew) {
            Hero.lockedItems.add(existing);
        }

        GameView.countSelected();
    }

    /**
     * Linear scan that returns the first entry with an equal key, or null for an empty list or no
     * match. Each element is cast to Contact.
     */
    public static Contact findByKey(int key, ObjectList list) {
        for (int i = 0; i < list.size(); i++) {
            Contact contact = (Contact) list.get(i);
            if (contact.key == key) {
                return contact;
            }
        }
        return null;
    }

    /**
     * The unread mark is cleared before the count refresh so the counter already excludes this
     * entry. A type with no case below still gets cleared but shows no menu.
     */
    public void showDialog() {
        if (unread) {
            unread = false;
        }

        GameView.countSelected();
        ObjectList items = new ObjectList();

        switch (type) {
            case 0:
                items.add(GameMain.tabStrip.discardButton);
                items.add(GameMain.tabStrip.removeButton);
                GameMain.showMenu(name + " " + GameStrings.enterMergeCountMessage, items, true);
                break;

            case 1:
                items.add(GameMain.tabStrip.ignoreButton);
                items.add(GameMain.tabStrip.removeButton);
                GameMain.showMenu(name + GameStrings.groupInvitePrompt, items, true);
                break;

            case 2:
                // Nothing happens while the login screen is the main screen. With a pointer, or
                // for the incoming-messages entry, the chat opens directly instead of through a
                // menu.
                if (GameMain.mainScreen != GameMain.loginScreen) {
                    if (GameMain.hasPointer || name.compareTo(GameStrings.incomingMessagesLabel) == 0) {
                        GameMain.loginScreen.addMessage(name, "", "", (byte) 0, true);
                        GameMain.loginScreen.enterFrom(GameMain.mainScreen);
                    } else {
                        items.add(GameMain.tabStrip.messageButton);
                        items.add(GameMain.tabStrip.removeButton);
                        GameMain.showMenu(GameStrings.chatTabLabel + " " + name, items, true);
                    }
                }
                break;

            case 3:
                items.add(ActionPanel.renameButton);
                items.add(GameMain.tabStrip.selectButton4);
                items.add(GameMain.tabStrip.removeButton);

                // A subtype of 1, set from threshold in updateEntry, selects the fee wording. The
                // stored flags value is inserted as text after the name.
                String fee = subtype == 1
                    ? TextUtil.format(GameStrings.duelFeeFormat, new String[]{name, timestamp + ""})
                    : TextUtil.format(GameStrings.duelInviteFormat, new String[]{name, timestamp + ""});

                GameMain.showMenu(fee, items, true);
                break;

            case 4:
                items.add(GameMain.tabStrip.blockButton);
                items.add(GameMain.tabStrip.removeButton);
                GameMain.showMenu(name + " " + GameStrings.tradeInviteMessage, items, true);
                break;

            case 5:
                items.add(GameMain.tabStrip.reportButton);
                items.add(GameMain.tabStrip.removeButton);
                GameMain.showMenu(displayText, items, true);
                break;

            case 6:
                items.add(GameMain.tabStrip.inviteButton);
                items.add(GameMain.tabStrip.removeButton);
                GameMain.showMenu(name + GameStrings.guildInviteMessage, items, true);
                break;

            case 7:
                items.add(GameMain.tabStrip.kickButton);
                items.add(GameMain.tabStrip.rankButton);
                GameMain.showMenu(name + GameStrings.guildChallengeMessage, items, true);
                break;

            case 8:
                items.add(GameMain.tabStrip.notifyButton);
                items.add(GameMain.tabStrip.removeButton);
                // Unlike the other menus, this one passes false as the last argument.
                GameMain.showMenu(name + GameStrings.notifyMessage, items, false);
                break;
        }
    }

    /**
     * Returns the first entry in Hero.lockedItems whose name compares equal and whose type
     * matches, or null.
     */
    public static Contact findByNameAndType(String name, byte type) {
        for (int i = 0; i < Hero.lockedItems.size(); i++) {
            Contact entry = (Contact) Hero.lockedItems.get(i);
            if (entry.name.compareTo(name) == 0 && entry.type == type) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Only 0, 1 and 2 have their own labels. Any other value, negatives included, gets the crew
     * label.
     */
    public static String typeLabel(byte type) {
        if (type == 0) return GameStrings.captainLabel;
        if (type == 1) return GameStrings.viceCaptainLabel;
        if (type == 2) return GameStrings.navigatorLabel;
        return GameStrings.crewLabel;
    }
}
