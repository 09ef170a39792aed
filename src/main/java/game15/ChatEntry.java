/*
 * Keeps a per-player list of entries, each of which the user can later open into a popup or a
 * chat, with the numeric kind byte choosing the behaviour. postEntry is the way in: it drops the
 * post if the spam settings block that kind, and otherwise it reuses the entry in the shared
 * static Player.charms list that has the same title and kind, or makes a new one. It then sets the
 * display mode and pending flag, registers a new entry with GameScreen.addNotice and the list, and
 * recounts through GameScreen3.countReadyPlayers. activate runs when an entry is picked: it clears
 * pending, recounts, and builds the buttons and text for that kind.
 */
package game15;

public class ChatEntry {
    public int entryId;
    public String title;
    public String label;
    public String detail;
    public byte kind;
    public int sortKey;
    public byte displayMode;
    public byte flags;
    public TextLabel extraData;
    public int timestamp;
    public byte state;
    /**
     * Holds the value passed to postEntry, overwritten on every repost, and shown as the number in
     * the kind 3 popup text.
     */
    private int count;
    public short nickColor;
    public short nickStyle;
    /**
     * Set only for kind 5, as title followed by subtitle, so the popup can show the whole text
     * while the visible fields hold a shortened copy.
     */
    private String fullText;
    public short cropX;
    public short cropY;
    public short cropWidth;
    /**
     * True while the entry waits for the user; activate clears it, and postEntry sets it for every
     * kind except some kind 2 posts.
     */
    public boolean pending;
    public int priority;
    public int duration;
    public int left;
    public int top;
    public int slot;
    public ScrollingList target;
    public String subtitle;
    public byte type;
    public byte lastState;
    public boolean hidden;
    public int retryCount;
    public int lastTick;
    public byte subType;
    public Character2 owner;
    public byte alignment;
    public byte fontStyle;
    public byte iconIndex;
    public String note;

    public ChatEntry() {
    }

    /**
     * Sets slot to -1 so no position counts as assigned yet, and state and lastState to -1; the
     * no-argument constructor leaves all of these at Java defaults, so subtitle stays null there.
     */
    public ChatEntry(int id) {
        this.subtitle = "";
        this.type = 0;
        this.lastState = -1;
        this.state = -1;
        this.pending = false;
        this.hidden = false;
        this.retryCount = 0;
        this.lastTick = 0;
        this.entryId = id;
        this.slot = -1;
    }

    public void setCropRect(short x, short y, short width) {
        this.cropX = x;
        this.cropY = y;
        this.cropWidth = width;
    }

    public void setValues(String name, short color, byte entryType, byte style) {
        this.title = name;
        this.nickColor = color;
        this.type = entryType;
        this.nickStyle = style;
    }

    /**
     * The rank passed in goes into slot, replacing the -1 left by the id constructor.
     */
    public void setPosition(int x, int y, int rank) {
        this.left = x;
        this.top = y;
        this.slot = rank;
    }

    /**
     * Kinds 0, 1, 4 and 3 are checked against spam settings 2, 3, 4 and 5, and the chat line uses
     * interactionTexts at that same index; kinds 2, 5, 6 and 7 are never checked, and an unlisted
     * kind gets no display mode but is still stored.
     */
    public static void postEntry(int id, byte kind, String title, String subtitle, int value, int subType) {
        // Requests blocked by the spam settings are only reported in the chat
        boolean blocked = false;
        if (kind == 0) {
            if (SpamSettingsPanel.isBlocked(2, "")) {
                blocked = true;
                GameMain.chatScene.addMessage(GameStrings.systemLabel, "", title + GameStrings.interactionTexts[2] + GameMain.getClockText() + "\n", (byte) 1, false);
            }
        } else if (kind == 1) {
            if (SpamSettingsPanel.isBlocked(3, "")) {
                blocked = true;
                GameMain.chatScene.addMessage(GameStrings.systemLabel, "", title + GameStrings.interactionTexts[3] + GameMain.getClockText() + "\n", (byte) 1, false);
            }
        } else if (kind == 4) {
            if (SpamSettingsPanel.isBlocked(4, "")) {
                blocked = true;
                GameMain.chatScene.addMessage(GameStrings.systemLabel, "", title + GameStrings.interactionTexts[4] + GameMain.getClockText() + "\n", (byte) 1, false);
            }
        } else if (kind == 3 && SpamSettingsPanel.isBlocked(5, "")) {
            blocked = true;
            GameMain.chatScene.addMessage(GameStrings.systemLabel, "", title + GameStrings.interactionTexts[5] + GameMain.getClockText() + "\n", (byte) 1, false);
        }
        if (blocked) {
            return;
        }
        // Lookup uses title and kind together, so a repeat with the same title and kind updates
        // the stored entry in place rather than adding a second one.
        ChatEntry entry = findByName(title, kind);
        boolean isNew = false;
        if (entry == null) {
            entry = new ChatEntry(id);
            isNew = true;
        }
        entry.kind = kind;
        entry.title = title;
        entry.pending = true;
        entry.subtitle = subtitle;
        // Each field here is overwritten on reposts too, so an existing entry takes the latest
        // subtitle and value.
        entry.count = value;
        if (entry.kind == 0) {
            entry.displayMode = 1;
            if (isNew) {
                GameScreen.addNotice(entry);
            }
        } else if (entry.kind == 1) {
            entry.displayMode = 2;
            if (isNew) {
                GameScreen.addNotice(entry);
            }
        } else if (entry.kind == 2) {
            entry.displayMode = 0;
            entry.pending = false;
            // A kind 2 entry becomes pending, and goes to addNotice if new, only when its title is
            // not the inbox label and the subtitle is non-empty; otherwise it stays not pending,
            // but a new one is still added to Player.charms below.
            if (title.compareTo(GameStrings.inboxLabel) != 0 && subtitle.length() > 0) {
                if (isNew) {
                    GameScreen.addNotice(entry);
                }
                entry.pending = true;
            }
        } else if (entry.kind == 3) {
            entry.displayMode = 3;
            entry.subType = (byte) subType;
            if (isNew) {
                GameScreen.addNotice(entry);
            }
        } else if (entry.kind == 4) {
            entry.displayMode = 4;
            if (isNew) {
                GameScreen.addNotice(entry);
            }
        } else if (entry.kind == 5) {
            entry.displayMode = 2;
            entry.fullText = title + subtitle;
            entry.subtitle = title;
            // The check is against 16 but 15 characters are kept: a 20-character title becomes its
            // first 15, while a title of exactly 16 stays whole.
            if (entry.subtitle.length() > 16) {
                entry.subtitle = entry.subtitle.substring(0, 15);
            }
            // The visible title becomes a fixed label, so the sender's text survives only in
            // subtitle and fullText.
            entry.title = GameStrings.joinGroupLabel;
            if (isNew) {
                GameScreen.addNotice(entry);
            }
        } else if (entry.kind == 6) {
            entry.displayMode = 5;
            if (isNew) {
                GameScreen.addNotice(entry);
            }
        } else if (entry.kind == 7) {
            entry.displayMode = 6;
            entry.subType = (byte) subType;
            if (isNew) {
                GameScreen.addNotice(entry);
            }
        }
        // Only new entries join the shared list, which keeps one entry per title and kind pair as
        // findByName sees them.
        if (isNew) {
            Player.charms.add(entry);
        }
        // The recount runs after every accepted post, even when only an existing entry changed.
        GameScreen3.countReadyPlayers();
    }

    /**
     * Linear scan that returns the first entry with a matching id, or null; every element of the
     * list must be a ChatEntry or the cast throws.
     */
    public static ChatEntry findById(int id, ObjectList list) {
        for (int i = 0; i < list.size(); i++) {
            ChatEntry entry = (ChatEntry) list.get(i);
            if (entry.entryId == id) {
                return entry;
            }
        }
        return null;
    }

    public void activate() {
        if (this.pending) {
            this.pending = false;
        }
        // Recounts after clearing pending so any count that depends on pending entries is current
        // before the popup opens.
        GameScreen3.countReadyPlayers();
        ObjectList buttons = new ObjectList();
        switch (this.kind) {
            case 0:
                buttons.add(GameMain.shopScene.discardButton);
                buttons.add(GameMain.shopScene.moveUpButton);
                GameMain.showPopup(this.title + " " + GameStrings.addFriendPrompt, buttons, true);
                break;
            case 1:
                buttons.add(GameMain.shopScene.moveButton);
                buttons.add(GameMain.shopScene.moveUpButton);
                GameMain.showPopup(this.title + GameStrings.groupInvitePrompt, buttons, true);
                break;
            case 3:
                buttons.add(ItemActionPanel2.renameButton);
                buttons.add(GameMain.shopScene.selectToEditButton);
                buttons.add(GameMain.shopScene.moveUpButton);
                String message;
                // subType 1 picks duelRubyFormat, any other value duelInviteFormat; both get the
                // title and the count as text, so a count of 50 is passed as "50".
                if (this.subType == 1) {
                    message = TextFormatter.format(GameStrings.duelRubyFormat,
                            new String[]{this.title, new StringBuffer().append(this.count).toString()});
                } else {
                    message = TextFormatter.format(GameStrings.duelInviteFormat,
                            new String[]{this.title, new StringBuffer().append(this.count).toString()});
                }
                GameMain.showPopup(message, buttons, true);
                break;
            case 5:
                buttons.add(GameMain.shopScene.lockButton);
                buttons.add(GameMain.shopScene.moveUpButton);
                GameMain.showPopup(this.fullText, buttons, true);
                break;
            case 6:
                buttons.add(GameMain.shopScene.shareButton);
                buttons.add(GameMain.shopScene.moveUpButton);
                GameMain.showPopup(this.title + GameStrings.crewInviteText, buttons, true);
                break;
            case 2:
                // Opening a kind 2 entry does nothing while the chat scene is already the main
                // scene.
                if (GameMain.mainScene == GameMain.chatScene) {
                    break;
                }
                // With touch enabled, or for the inbox entry, the chat opens directly and is
                // linked back to the current main scene; otherwise the user first confirms through
                // a popup with send and move-up buttons.
                if (GameMain.touchEnabled || this.title.compareTo(GameStrings.inboxLabel) == 0) {
                    GameMain.chatScene.addMessage(this.title, "", "", (byte) 0, true);
                    GameMain.chatScene.linkTo(GameMain.mainScene);
                    break;
                } else {
                    buttons.add(GameMain.shopScene.sendButton);
                    buttons.add(GameMain.shopScene.moveUpButton);
                    GameMain.showPopup(GameStrings.chatTabLabel + " " + this.title, buttons, true);
                    break;
                }
            case 4:
                buttons.add(GameMain.shopScene.toggleButton);
                buttons.add(GameMain.shopScene.moveUpButton);
                GameMain.showPopup(this.title + " " + GameStrings.tradeInviteText, buttons, true);
                break;
            case 7:
                buttons.add(GameMain.shopScene.setPublicButton);
                buttons.add(GameMain.shopScene.setPrivateButton);
                GameMain.showPopup(this.title + GameStrings.crewDuelFormat, buttons, true);
                break;
            case 8:
                buttons.add(GameMain.shopScene.viewButton);
                buttons.add(GameMain.shopScene.moveUpButton);
                // Unlike every other kind, kind 8 passes false as the last showPopup argument.
                GameMain.showPopup(this.title + GameStrings.needSupportMessage, buttons, false);
                break;
        }
    }

    /**
     * Matches exact title text through compareTo and the kind, returning the first hit in
     * Player.charms or null; a null name or a null stored title would throw.
     */
    public static ChatEntry findByName(String name, byte kind) {
        for (int i = 0; i < Player.charms.size(); i++) {
            ChatEntry chatEntry = (ChatEntry) Player.charms.get(i);
            if (chatEntry.title.compareTo(name) == 0 && chatEntry.kind == kind) {
                return chatEntry;
            }
        }
        return null;
    }

    /**
     * Only 0, 1 and 2 have their own titles; any other value, negatives included, falls through to
     * sailorTitle.
     */
    public static String typeName(byte i) {
        if (i == 0) {
            return GameStrings.captainTitle;
        } else if (i == 1) {
            return GameStrings.viceCaptainTitle;
        } else if (i == 2) {
            return GameStrings.navigatorTitle;
        } else {
            return GameStrings.sailorTitle;
        }
    }
}
