/*
 * Holds one incoming notice (a chat line, an invitation or a duel request) along with a set of
 * position, display and counter fields. addEntry sends some notice types to the system chat line
 * instead of storing them. Otherwise it reuses or creates an entry in the shared Hero.vaultList,
 * matched by name and type, then derives its displayType and shows a popup the first time. open
 * clears the entry's pending flag and shows a dialog whose buttons depend on type. Both methods
 * end or begin with GameWorld.countPending, so the pending count tracks every change.
 */
package unnamed;

public class MessageEntry
{

    public short flags;

    public String name;

    public short rank;

    public byte kind;

    public byte state;

    public String label;

    public Character owner;

    /**
     * Set by addEntry and cleared by open; GameWorld.countPending is called after each change, so
     * the pending total stays current.
     */
    public boolean pending;

    public boolean muted;

    public int startTime;

    public int endTime;

    /**
     * The notice kind chosen by addEntry, from 0 to 7; open also handles 8. displayType is derived
     * from it and is not the same number: type 1 and type 5 both map to display 2.
     */
    public byte type;

    public byte displayType;

    public byte group;

    public int key;

    /**
     * Taken from addEntry's creatureId argument and shown as the second value in the type-3 duel
     * dialog text.
     */
    private int amount;

    public int count;

    public String alias;

    public ScrollingSlotPanel details;

    /**
     * Only filled for type 5, as subject followed by body; open shows it as the whole dialog text.
     */
    private String fullText;

    public String note;

    public byte mode;

    public int mapX;

    public int mapY;

    public short offsetX;

    public short offsetY;

    public short offsetZ;

    public int slot;

    public int value;

    public int limit;

    public String tag;

    public byte subType;

    public byte bias;

    public byte scale;

    public byte weight;

    public int timer;

    public Tooltip target;

    /**
     * Leaves every field at its Java default, so label and name stay null and slot is 0, unlike
     * the keyed constructor.
     */
    public MessageEntry()
    {
    }

    /**
     * Starts state, group and slot at -1 and label as an empty string. The other fields keep their
     * defaults until setValues, setPosition or addEntry fill them.
     */
    public MessageEntry(int key)
    {
        this.label = "";
        this.kind = 0;
        this.state = -1;
        this.group = -1;
        this.pending = false;
        this.muted = false;
        this.startTime = 0;
        this.endTime = 0;
        this.key = key;
        this.slot = -1;
    }

    public void setOffset(short x, short y, short z)
    {
        this.offsetX = x;
        this.offsetY = y;
        this.offsetZ = z;
    }

    public void setValues(String name, short rank, byte kind, byte flags)
    {
        this.name = name;
        this.rank = rank;
        this.kind = kind;
        this.flags = flags;
    }

    public void setPosition(int x, int y, int slot)
    {
        this.mapX = x;
        this.mapY = y;
        this.slot = slot;
    }

    /**
     * The filter check uses an index that depends on type: 0 uses 2, 1 uses 3, 4 uses 4, and 3
     * uses 5. The same index picks the verb. Types 2, 5, 6 and 7 skip the check and are always
     * stored.
     */
    public static void addEntry(int key, byte type, String subject, String body, int creatureId, int actionId)
    {
        // Filtered messages are only reported as a system line and not stored
        boolean consumed = false;
        if (type == 0)
        {
            if (SpamFilterPanel.isAllowed(2, ""))
            {
                MainCanvas.registerScreen.addMessage(TextResources.textSystem, "", subject + TextResources.arrayChatActionVerbs[2] + MainCanvas.getGameTimeText() + "\n", (byte) 1, false);
                consumed = true;
            }
        } else if (type == 1)
        {
            if (SpamFilterPanel.isAllowed(3, ""))
            {
                MainCanvas.registerScreen.addMessage(TextResources.textSystem, "", subject + TextResources.arrayChatActionVerbs[3] + MainCanvas.getGameTimeText() + "\n", (byte) 1, false);
                consumed = true;
            }
        } else if (type == 4)
        {
            if (SpamFilterPanel.isAllowed(4, ""))
            {
                MainCanvas.registerScreen.addMessage(TextResources.textSystem, "", subject + TextResources.arrayChatActionVerbs[4] + MainCanvas.getGameTimeText() + "\n", (byte) 1, false);
                consumed = true;
            }
        } else if (type == 3)
        {
            if (SpamFilterPanel.isAllowed(5, ""))
            {
                MainCanvas.registerScreen.addMessage(TextResources.textSystem, "", subject + TextResources.arrayChatActionVerbs[5] + MainCanvas.getGameTimeText() + "\n", (byte) 1, false);
                consumed = true;
            }
        }
        // From here on the notice is stored. An existing entry with the same subject and type is
        // updated in place, so only the first notice creates a popup and a list slot.
        if (consumed) return;
        MessageEntry entry = findByNameAndType(subject, type);
        boolean created = false;
        if (entry == null)
        {
            entry = new MessageEntry(key);
            created = true;
        }
        entry.type = type;
        entry.name = subject;
        entry.pending = true;
        entry.label = body;
        // creatureId is kept as amount, and actionId is only used for types 3 and 7.
        entry.amount = creatureId;
        if (entry.type == 0)
        {
            entry.displayType = 1;
            if (created) GameScreen.addPopup(entry);
        } else if (entry.type == 1)
        {
            entry.displayType = 2;
            if (created) GameScreen.addPopup(entry);
        } else if (entry.type == 2)
        {
            entry.displayType = 0;
            entry.pending = false;
            // A direct message only becomes a pending popup when the subject is not textMessageTo
            // and the body is not empty; otherwise it is stored silently with pending false.
            if (subject.compareTo(TextResources.textMessageTo) != 0 && body.length() > 0)
            {
                if (created) GameScreen.addPopup(entry);
                entry.pending = true;
            }
        } else if (entry.type == 3)
        {
            entry.displayType = 3;
            entry.subType = (byte) actionId;
            if (created) GameScreen.addPopup(entry);
        } else if (entry.type == 4)
        {
            entry.displayType = 4;
            if (created) GameScreen.addPopup(entry);
        } else if (entry.type == 5)
        {
            entry.displayType = 2;
            // label becomes at most 15 characters: a 20-character subject is cut to its first 15.
            // A subject of exactly 16 characters fails the length test and stays whole.
            entry.fullText = subject + body;
            entry.label = subject;
            if (entry.label.length() > 16) entry.label = entry.label.substring(0, 15);
            // name is replaced after lookup. A later type-5 call with the same subject therefore
            // finds this entry only if that subject equals textJoinGroup.
            entry.name = TextResources.textJoinGroup;
            if (created) GameScreen.addPopup(entry);
        } else if (entry.type == 6)
        {
            entry.displayType = 5;
            if (created) GameScreen.addPopup(entry);
        } else if (entry.type == 7)
        {
            entry.displayType = 6;
            entry.subType = (byte) actionId;
            if (created) GameScreen.addPopup(entry);
        }
        // New entries are appended after their popup; reused entries keep their position. The
        // pending count is recomputed in both cases.
        if (created) Hero.vaultList.add(entry);
        GameWorld.countPending();
    }

    /**
     * Linear scan that returns the first element with a matching key, or null. Every element is
     * cast to MessageEntry.
     */
    public static MessageEntry findByKey(int key, ObjectList vector)
    {
        for (int i = 0; i < vector.size(); i++)
        {
            MessageEntry entry = (MessageEntry) vector.get(i);
            if (entry.key == key) return entry;
        }
        return null;
    }

    public void open()
    {
        // Cleared before countPending runs, so the recount no longer includes this entry.
        if (this.pending)
        {
            this.pending = false;
        }
        GameWorld.countPending();
        ObjectList items = new ObjectList();
        switch (this.type)
        {
            case 0:
                items.add(MainCanvas.noticePanel.deleteButton7);
                items.add(MainCanvas.noticePanel.discardButton);
                MainCanvas.showDialog(this.name + " " + TextResources.textChatDialog, items, true);
                break;
            case 1:
                items.add(MainCanvas.noticePanel.removeButton);
                items.add(MainCanvas.noticePanel.discardButton);
                MainCanvas.showDialog(this.name + TextResources.msgInviteGroup, items, true);
                break;
            case 2:
                // Direct messages do nothing while the register screen is already the main screen.
                if (MainCanvas.mainScreen != MainCanvas.registerScreen)
                {
                    // Without pointer events, a named sender gets a send-or-discard dialog. With
                    // pointer events, or for the textMessageTo entry, the chat screen opens at
                    // once with this name.
                    if (!MainCanvas.hasPointerEvents && this.name.compareTo(TextResources.textMessageTo) != 0)
                    {
                        items.add(MainCanvas.noticePanel.sendButton);
                        items.add(MainCanvas.noticePanel.discardButton);
                        MainCanvas.showDialog(TextResources.textChatWith + " " + this.name, items, true);
                    } else
                    {
                        MainCanvas.registerScreen.addMessage(this.name, "", "", (byte) 0, true);
                        MainCanvas.registerScreen.activateFrom(MainCanvas.mainScreen);
                    }
                }
                break;
            case 3:
                items.add(ActionBarWindow.statusButton);
                items.add(MainCanvas.noticePanel.pickButton);
                items.add(MainCanvas.noticePanel.discardButton);
                String text = null;
                // subType comes from addEntry's actionId. The value 1 selects the fee wording, and
                // any other value selects the plain invite wording.
                if (this.subType == 1)
                {
                    text = TextUtil.format(TextResources.msgDuelFee, new String[]
                    {
                        this.name, "" + this.amount
                    });
                } else
                {
                    text = TextUtil.format(TextResources.msgDuelInviteFormat, new String[]
                    {
                        this.name, "" + this.amount
                    });
                }
                MainCanvas.showDialog(text, items, true);
                break;
            case 4:
                items.add(MainCanvas.noticePanel.lockButton);
                items.add(MainCanvas.noticePanel.discardButton);
                MainCanvas.showDialog(this.name + " " + TextResources.msgInviteTrade, items, true);
                break;
            case 5:
                items.add(MainCanvas.noticePanel.joinButton);
                items.add(MainCanvas.noticePanel.discardButton);
                MainCanvas.showDialog(this.fullText, items, true);
                break;
            case 6:
                items.add(MainCanvas.noticePanel.renameButton);
                items.add(MainCanvas.noticePanel.discardButton);
                MainCanvas.showDialog(this.name + TextResources.msgInviteCrew, items, true);
                break;
            case 7:
                items.add(MainCanvas.noticePanel.enableButton);
                items.add(MainCanvas.noticePanel.disableButton);
                MainCanvas.showDialog(this.name + TextResources.msgGangDuelFee, items, true);
                break;
            case 8:
                items.add(MainCanvas.noticePanel.exportButton);
                items.add(MainCanvas.noticePanel.discardButton);
                // Type 8 is the only case that passes false as the last showDialog argument.
                MainCanvas.showDialog(this.name + TextResources.msgWantDisciple, items, false);
                break;
        }
    }

    /**
     * Shares Hero.vaultList with addEntry. It returns the first entry whose name is exactly equal
     * and whose type matches, or null.
     */
    public static MessageEntry findByNameAndType(String name, byte type)
    {
        for (int i = 0; i < Hero.vaultList.size(); i++)
        {
            MessageEntry entry = (MessageEntry) Hero.vaultList.get(i);
            if (entry.name.compareTo(name) == 0 && entry.type == type) return entry;
        }
        return null;
    }

    // Any index above 2 falls back to the last text
    public static String typeName(byte typeIndex)
    {
        // Negative indices also fall through to textCrew.
        if (typeIndex == 0) return TextResources.textCaptain;
        if (typeIndex == 1) return TextResources.textViceCaptain;
        if (typeIndex == 2) return TextResources.textNavigator;
        return TextResources.textCrew;
    }
}
