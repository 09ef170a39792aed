/*
 * Holds one social request or notice (friend, group, duel, trade, join, crew and similar) and
 * keeps the shared list Hero.stashItemsC of them. addEntry first drops spam-blocked request kinds,
 * then reuses an existing entry or makes one, sets its status code from the list type, queues a
 * popup only for new entries, appends those, and recounts selected entities. activate clears the
 * pending flag, recounts, then builds the button set for the entry's listType and shows a dialog.
 * The finders scan lists linearly and return the first match or null.
 */
package game20;

public class SocialEntry {
   public short world;
   public short icon;
   public String name;
   public String displayName;
   /**
    * Set only for list type 5: the sender plus the display text, shown as the dialog body in
    * activate.
    */
   private String composedName;
   /**
    * Set only for list type 5; findJoinBySender matches on it because name is overwritten with the
    * join label.
    */
   private String joinSender;
   public String note;
   public String lastNote;
   /**
    * Identifier matched by findById; assigned only when an entry is created.
    */
   public int key;
   public int lastSeen;
   public int xPos;
   public int yPos;
   public int slot;
   /**
    * Stored by addEntry and printed in the duel dialog text.
    */
   private int level;
   public int rank;
   public int score;
   public int timestamp;
   public byte type;
   public byte pendingState;
   public byte listType;
   public byte statusCode;
   public byte flags;
   public byte iconType;
   public byte sourceType;
   public short colorA;
   public short colorB;
   public short colorC;
   public boolean pendingUpdate;
   public boolean visible;
   public int unreadCount;
   public int totalCount;
   public GameCharacter parent;
   public String alias;
   public byte mode;
   public byte role;
   public byte group;
   public ItemBar linkedPlayer;
   public TextPanel chatState;

    /**
     * Leaves every field at its Java default, so name is null until set; findByNameAndType calls
     * compareTo on name, so such an entry needs a name before it joins Hero.stashItemsC.
     */
    public SocialEntry() {
    }

    /**
     * Creates an entry keyed by i with nothing pending or visible; pendingState, sourceType and
     * slot start at -1.
     */
    public SocialEntry(int i) {
        displayName = "";
        type = 0;
        pendingState = -1;
        sourceType = -1;
        pendingUpdate = false;
        visible = false;
        unreadCount = 0;
        totalCount = 0;
        key = i;
        slot = -1;
    }

    public void setColors(short c, short c1, short c2) {
        colorA = c;
        colorB = c1;
        colorC = c2;
    }

    public void setDetails(String s, short c, byte c1, byte c2) {
        name = s;
        world = c;
        type = c1;
        icon = c2;
    }

    /**
     * Overwrites the -1 slot given by the keyed constructor.
     */
    public void setPosition(int i, int i1, int i2) {
        xPos = i;
        yPos = i1;
        slot = i2;
    }

    /**
     * Parameters: i is the key for a new entry, c the list type, s the name or sender, s1 the
     * display text, i1 the level, i2 the icon type (used for types 3 and 7). Spam categories: type
     * 0 checks 2, type 1 checks 3, type 4 checks 4, type 3 checks 5; types 2, 5, 6 and 7 are never
     * filtered.
     */
    public static void addEntry(int i, byte c, String s, String s1, int i1, int i2) {
        String name = s;
        byte b = c;
        boolean bf = false;
        if (c == 0) {
            if (SpamOptionsScreen.isSpamBlocked(2, "")) {
                // A blocked request is reported as a system line with the name and clock time, and
                // no entry is made.
                MainCanvas.gameScreen.addMessage(GameText.systemLabel, "", name + GameText.noticeParts[2] + MainCanvas.getClockText() + "\n", (byte) 1, false);
                bf = true;
            }
        } else if (b == 1) {
            if (SpamOptionsScreen.isSpamBlocked(3, "")) {
                MainCanvas.gameScreen.addMessage(GameText.systemLabel, "", name + GameText.noticeParts[3] + MainCanvas.getClockText() + "\n", (byte) 1, false);
                bf = true;
            }
        } else if (b == 4) {
            if (SpamOptionsScreen.isSpamBlocked(4, "")) {
                MainCanvas.gameScreen.addMessage(GameText.systemLabel, "", name + GameText.noticeParts[4] + MainCanvas.getClockText() + "\n", (byte) 1, false);
                bf = true;
            }
        } else if (b == 3) {
            if (SpamOptionsScreen.isSpamBlocked(5, "")) {
                MainCanvas.gameScreen.addMessage(GameText.systemLabel, "", name + GameText.noticeParts[5] + MainCanvas.getClockText() + "\n", (byte) 1, false);
                bf = true;
            }
        }
        if (bf) {
            return;
        }
        // Join requests are found by sender because their name is later replaced by the fixed join
        // label, so a name lookup would merge different senders.
        SocialEntry item_ = c == 5 ? findJoinBySender(s) : findByNameAndType(s, c);
        boolean add = false;
        if (item_ == null) {
            item_ = new SocialEntry(i);
            add = true;
        }
        item_.listType = c;
        item_.name = s;
        // An existing entry is marked pending again, so a repeat request shows as unseen.
        item_.pendingUpdate = true;
        item_.displayName = s1;
        item_.level = i1;
        if (item_.listType == 0) {
            item_.statusCode = 1;
            if (add) {
                BattleScreen.queuePopup(item_);
            }
        } else if (item_.listType == 1) {
            item_.statusCode = 2;
            if (add) {
                BattleScreen.queuePopup(item_);
            }
        } else if (item_.listType == 2) {
            item_.statusCode = 0;
            item_.pendingUpdate = false;
            // A type 2 entry stays unflagged, with no popup, when it is the incoming-messages
            // entry or its text is empty; an existing entry is then reset to not pending.
            if (s.compareTo(GameText.incomingMessagesLabel) != 0 && s1.length() > 0) {
                if (add) {
                    BattleScreen.queuePopup(item_);
                }
                item_.pendingUpdate = true;
            }
        } else if (item_.listType == 3) {
            item_.statusCode = 3;
            item_.iconType = (byte) i2;
            if (add) {
                BattleScreen.queuePopup(item_);
            }
        } else if (item_.listType == 4) {
            item_.statusCode = 4;
            if (add) {
                BattleScreen.queuePopup(item_);
            }
        } else if (item_.listType == 5) {
            item_.statusCode = 2;
            item_.composedName = s + s1;
            item_.joinSender = s;
            item_.displayName = s;
            // The cut keeps 15 characters, not 16: a 20-character sender becomes its first 15
            // characters.
            if (item_.displayName.length() > 16) {
                item_.displayName = item_.displayName.substring(0, 16 - 1);
            }
            item_.name = GameText.joinGroupLabel;
            if (add) {
                BattleScreen.queuePopup(item_);
            }
        } else if (item_.listType == 6) {
            item_.statusCode = 5;
            if (add) {
                BattleScreen.queuePopup(item_);
            }
        } else if (item_.listType == 7) {
            item_.statusCode = 6;
            item_.iconType = (byte) i2;
            if (add) {
                BattleScreen.queuePopup(item_);
            }
        }

        // Only new entries are appended; existing ones change in place, so addEntry keeps one
        // entry per lookup key.
        if (add) {
            Hero.stashItemsC.add(item_);
        }
        // Runs on every path past the spam check, including updates of an existing entry.
        WorldScene.countSelectedEntities();
    }

    /**
     * Linear scan of the given list, returning the first entry whose key matches, or null.
     */
    public static SocialEntry findById(int key, ObjectList vec) {
        int i = 0;
        while (i < vec.size()) {
            SocialEntry c = (SocialEntry) vec.get(i);
            if (c.key == key) {
                return c;
            }
            i++;
        }
        return null;
    }

    public void activate() {
        if (pendingUpdate) {
            pendingUpdate = false;
        }
        // Recounts after the pending flag may have changed.
        WorldScene.countSelectedEntities();
        ObjectList optionBtns = new ObjectList();
        if (listType == 0) {
            optionBtns.add(MainCanvas.friendsPanel.inviteButton);
            optionBtns.add(MainCanvas.friendsPanel.removeButton);
            MainCanvas.showDialog(name + " " + GameText.addFriendPrompt, optionBtns, true);
        } else if (listType == 1) {
            optionBtns.add(MainCanvas.friendsPanel.messageButton);
            optionBtns.add(MainCanvas.friendsPanel.removeButton);
            MainCanvas.showDialog(name + GameText.inviteToGroupSuffix, optionBtns, true);
        } else if (listType == 2) {
            // Nothing happens for type 2 while the login screen is the game screen.
            if (MainCanvas.loginScreen != MainCanvas.gameScreen) {
                // In offline mode, or for the incoming-messages entry, chat opens directly and the
                // method returns without a dialog.
                if (MainCanvas.offlineMode || name.compareTo(GameText.incomingMessagesLabel) == 0) {
                    MainCanvas.gameScreen.addMessage(name, "", "", (byte) 0, true);
                    MainCanvas.gameScreen.enterFrom(MainCanvas.loginScreen);
                    return;
                }
                optionBtns.add(MainCanvas.friendsPanel.addButton);
                optionBtns.add(MainCanvas.friendsPanel.removeButton);
                MainCanvas.showDialog(GameText.talkLabel + " " + name, optionBtns, true);
            }
        } else if (listType == 3) {
            optionBtns.add(FriendsPanel.kickButton);
            optionBtns.add(MainCanvas.friendsPanel.viewButton);
            optionBtns.add(MainCanvas.friendsPanel.removeButton);
            String duelMsg = "";
            // Icon type 1 selects the challenge wording and any other value the invite wording;
            // for name "Ann" at level 12 the format gets {"Ann", "12"}.
            if (iconType == 1) {
                duelMsg = TextUtil.format(GameText.duelChallengeFormat, new String[]{name, "" + level});
            } else {
                duelMsg = TextUtil.format(GameText.duelInviteFormat, new String[]{name, "" + level});
            }
            MainCanvas.showDialog(duelMsg, optionBtns, true);
        } else if (listType == 4) {
            optionBtns.add(MainCanvas.friendsPanel.blockButton);
            optionBtns.add(MainCanvas.friendsPanel.removeButton);
            MainCanvas.showDialog(name + " " + GameText.tradeInvitePrompt, optionBtns, true);
        } else if (listType == 5) {
            optionBtns.add(MainCanvas.friendsPanel.whisperButton);
            optionBtns.add(MainCanvas.friendsPanel.removeButton);
            MainCanvas.showDialog(composedName, optionBtns, true);
        } else if (listType == 6) {
            optionBtns.add(MainCanvas.friendsPanel.profileButton);
            optionBtns.add(MainCanvas.friendsPanel.removeButton);
            MainCanvas.showDialog(name + GameText.crewInvitePrompt, optionBtns, true);
        } else if (listType == 7) {
            optionBtns.add(MainCanvas.friendsPanel.rankUpButton);
            optionBtns.add(MainCanvas.friendsPanel.rankDownButton);
            MainCanvas.showDialog(name + GameText.crewDuelFormat, optionBtns, true);
        } else if (listType == 8) {
            optionBtns.add(MainCanvas.friendsPanel.tradeButton);
            optionBtns.add(MainCanvas.friendsPanel.removeButton);
            // Type 8 passes false as the last dialog argument, while every other type passes true.
            MainCanvas.showDialog(name + GameText.tradeRequestPrompt, optionBtns, false);
        }
    }

    /**
     * Matches on exact name and list type and returns the first hit; an entry with a null name in
     * the list throws here.
     */
    public static SocialEntry findByNameAndType(String name, byte lt) {
        int i = 0;
        while (i < Hero.stashItemsC.size()) {
            SocialEntry c = (SocialEntry) Hero.stashItemsC.get(i);
            if (c.name.compareTo(name) == 0 && c.listType == lt) {
                return c;
            }
            i++;
        }
        return null;
    }

    /**
     * Only type 5 entries with a non-null sender can match.
     */
    private static SocialEntry findJoinBySender(String sender) {
        for (int i = 0; i < Hero.stashItemsC.size(); i++) {
            SocialEntry c = (SocialEntry) Hero.stashItemsC.get(i);
            if (c.listType == 5 && c.joinSender != null && c.joinSender.compareTo(sender) == 0) {
                return c;
            }
        }
        return null;
    }

    /**
     * Maps 0, 1 and 2 to their labels; any other value, negatives included, gives the crew label.
     */
    public static String typeName(byte b) {
        if (b == 0) {
            return GameText.captainLabel;
        }
        if (b == 1) {
            return GameText.firstMateLabel;
        }
        if (b == 2) {
            return GameText.navigatorLabel;
        }
        return GameText.crewLabel;
    }
}
