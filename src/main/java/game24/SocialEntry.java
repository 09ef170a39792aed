/*
 * Keeps pending social requests of several types, such as friend, party, chat, duel, trade,
 * join-party and crew invites, each keyed by an int and stored in Player.listF. addOrUpdate first
 * drops requests the spam options catch; otherwise it reuses an entry matching the same name and
 * type, or creates one. It then sets a type-specific status, shows a popup only for a newly
 * created entry, appends new entries to the list and recounts selected items. openMenu later
 * clears the entry's active flag and builds a message with buttons chosen by type. The lookups
 * scan Player.listF (or a given list) in order and return the first match or null.
 */
package game24;

public class SocialEntry {

    public int key;
    public String name;
    public String shortName;

    public byte mode;
    /**
     * Stored by addOrUpdate and used only for type 3, where openMenu passes it as the second
     * argument to the duel message format.
     */
    private int count;
    public int slot;

    public int rank;
    public int level;
    public byte channel;

    public int x;
    public int y;
    public int lastSeen;
    public int extra;
    public byte type;
    public byte state;
    public byte status;
    public byte group;
    public String note;
    public Character owner;
    public short posX;
    public short posY;
    public short posZ;
    /**
     * Set only for type 5: the sender text followed by the second text, shown whole by openMenu
     * because name is replaced by a fixed label.
     */
    private String fullText;
    public MultiLineLabel extraInfo;
    public ItemRow source;
    public String hint;
    public String label;
    public byte kind;
    public short iconIndex;
    public short iconFlag;
    public byte priority;
    public int sentCount;
    public int readCount;
    public byte subType;
    public boolean active;
    public boolean muted;
    public byte tier;

    public SocialEntry() {
    }

    /**
     * state, group and slot start at -1 here and the counters at zero; the no-argument constructor
     * leaves every field at the Java defaults of 0, null and false.
     */
    public SocialEntry(int i) {
        shortName = "";
        kind = 0;
        state = -1;
        group = -1;
        active = false;
        muted = false;
        sentCount = 0;
        readCount = 0;
        key = i;
        slot = -1;
    }

    public void setPosition(short word0, short word1, short word2) {
        posX = word0;
        posY = word1;
        posZ = word2;
    }

    public void setDetails(String s, short word, byte byte0, byte byte1) {
        name = s;
        iconIndex = word;
        kind = byte0;
        iconFlag = byte1;
    }

    /**
     * Overwrites the -1 slot given by the keyed constructor.
     */
    public void setPlacement(int i, int j, int k) {
        x = i;
        y = j;
        slot = k;
    }

    /**
     * key is used only when a new entry is created, so an updated entry keeps its first key. level
     * is read only by types 3 and 7, which cast it to a byte sub type: 1 stays 1, but 300 becomes
     * 44.
     */
    public static void addOrUpdate(int key, byte mode, String primary, String secondary, int count, int level) {
        // Requests filtered by the spam options are only logged to the chat and not stored
        boolean discard = false;
        // Modes map to spam option indexes 0 to 2, 1 to 3, 4 to 4 and 3 to 5; when isAllowed
        // returns true the request is logged and dropped. Every other mode skips this check.
        if (mode == 0) {
            if (SpamOptionsScreen.isAllowed(2, "")) {
                Game.chat.openFrom(GameTexts.systemLabel, "", (new StringBuffer(String.valueOf(primary))).append(GameTexts.chatVerbLabels[2]).append(Game.currentTime()).append("\n").toString(), (byte) 1, false);
                discard = true;
            }
        } else if (mode == 1) {
            if (SpamOptionsScreen.isAllowed(3, "")) {
                Game.chat.openFrom(GameTexts.systemLabel, "", (new StringBuffer(String.valueOf(primary))).append(GameTexts.chatVerbLabels[3]).append(Game.currentTime()).append("\n").toString(), (byte) 1, false);
                discard = true;
            }
        } else if (mode == 4) {
            if (SpamOptionsScreen.isAllowed(4, "")) {
                Game.chat.openFrom(GameTexts.systemLabel, "", (new StringBuffer(String.valueOf(primary))).append(GameTexts.chatVerbLabels[4]).append(Game.currentTime()).append("\n").toString(), (byte) 1, false);
                discard = true;
            }
        } else if (mode == 3 && SpamOptionsScreen.isAllowed(5, "")) {
            Game.chat.openFrom(GameTexts.systemLabel, "", (new StringBuffer(String.valueOf(primary))).append(GameTexts.chatVerbLabels[5]).append(Game.currentTime()).append("\n").toString(), (byte) 1, false);
            discard = true;
        }
        if (discard) {
            return;
        }
        // An existing entry is matched on both name and type (type 5 on its cut sender name), so
        // one name can hold a separate entry per request type.
        SocialEntry socialentry = mode == 5 ? findJoinParty(primary) : findByName(primary, mode);
        // Gates both the popup and the list insertion, so a repeated request updates the same
        // entry in place with no second popup and no duplicate in Player.listF.
        boolean firstTime = false;
        if (socialentry == null) {
            socialentry = new SocialEntry(key);
            firstTime = true;
        }
        // Status follows type: 0 gives 1, 1 and 5 give 2, 2 gives 0, 3 gives 3, 4 gives 4, 6 gives
        // 5 and 7 gives 6. Any other type sets no status and shows no popup, but a new entry is
        // still added to the list.
        socialentry.type = mode;
        socialentry.name = primary;
        socialentry.active = true;
        socialentry.shortName = secondary;
        socialentry.count = count;
        if (socialentry.type == 0) {
            socialentry.status = 1;
            if (firstTime) {
                MapScreen.addPopup(socialentry);
            }
        } else if (socialentry.type == 1) {
            socialentry.status = 2;
            if (firstTime) {
                MapScreen.addPopup(socialentry);
            }
        } else if (socialentry.type == 2) {
            socialentry.status = 0;
            socialentry.active = false;
            // A chat entry stays inactive and shows no popup when it comes from the
            // incoming-messages label or carries an empty second text.
            if (primary.compareTo(GameTexts.incomingMessagesLabel) != 0 && secondary.length() > 0) {
                if (firstTime) {
                    MapScreen.addPopup(socialentry);
                }
                socialentry.active = true;
            }
        } else if (socialentry.type == 3) {
            socialentry.status = 3;
            socialentry.subType = (byte) level;
            if (firstTime) {
                MapScreen.addPopup(socialentry);
            }
        } else if (socialentry.type == 4) {
            socialentry.status = 4;
            if (firstTime) {
                MapScreen.addPopup(socialentry);
            }
        } else if (socialentry.type == 5) {
            socialentry.status = 2;
            // Built before name is replaced below, so the sender text is kept for the dialog.
            socialentry.fullText = (new StringBuffer(String.valueOf(primary))).append(secondary).toString();
            socialentry.shortName = primary;
            // A name longer than 16 characters keeps its first 15; one of exactly 16 stays whole.
            // A 20-character name becomes 15 characters, the same cut findJoinParty applies so a
            // later request finds this entry.
            if (socialentry.shortName.length() > 16) {
                socialentry.shortName = socialentry.shortName.substring(0, 15);
            }
            // Every type 5 entry gets the same name, so findByName cannot tell senders apart,
            // which is why type 5 is looked up by shortName instead.
            socialentry.name = GameTexts.joinPartyLabel;
            if (firstTime) {
                MapScreen.addPopup(socialentry);
            }
        } else if (socialentry.type == 6) {
            socialentry.status = 5;
            if (firstTime) {
                MapScreen.addPopup(socialentry);
            }
        } else if (socialentry.type == 7) {
            socialentry.status = 6;
            socialentry.subType = (byte) level;
            if (firstTime) {
                MapScreen.addPopup(socialentry);
            }
        }
        if (firstTime) {
            Player.listF.add(socialentry);
        }
        // Runs after every stored request, whether new or updated.
        GameScene.countSelectedItems();
    }

    /**
     * Linear scan of the given list; returns the first entry whose key equals i, or null.
     */
    public static SocialEntry findByKey(int i, ObjectList objectlist) {
        for (int j = 0; j < objectlist.size(); j++) {
            SocialEntry socialentry = (SocialEntry) objectlist.get(j);
            if (socialentry.key == i) {
                return socialentry;
            }
        }
        return null;
    }

    public void openMenu() {
        // Opening the menu marks the request as seen; the recount below reflects the cleared flag.
        if (active) {
            active = false;
        }
        GameScene.countSelectedItems();
        ObjectList objectlist = new ObjectList();
        if (type == 0) {
            objectlist.add(Game.cardPanel.upgradeButton);
            objectlist.add(Game.cardPanel.moveUpButton);
            Game.showMessage((new StringBuffer(String.valueOf(name))).append(" ").append(GameTexts.addFriendPrompt).toString(), objectlist, true);
        } else if (type == 1) {
            objectlist.add(Game.cardPanel.removeButton);
            objectlist.add(Game.cardPanel.moveUpButton);
            Game.showMessage((new StringBuffer(String.valueOf(name))).append(GameTexts.inviteToPartyPrompt).toString(), objectlist, true);
        } else if (type == 2) {
            // For chat entries nothing is shown while the chat screen is current, but active has
            // already been cleared above.
            if (Game.currentScreen == Game.chat) {
                return;
            }
            // In quiet mode, or for the incoming-messages entry, the chat opens directly instead
            // of through a confirmation prompt.
            if (!Game.quietMode && name.compareTo(GameTexts.incomingMessagesLabel) != 0) {
                objectlist.add(Game.cardPanel.undoButton);
                objectlist.add(Game.cardPanel.moveUpButton);
                String s = GameTexts.chatTalkLabel;
                Game.showMessage((new StringBuffer(String.valueOf(s))).append(" ").append(name).toString(), objectlist, true);
            } else {
                Game.chat.openFrom(name, "", "", (byte) 0, true);
                Game.chat.openFrom(Game.currentScreen);
            }
        } else {
            String s1;
            if (type == 3) {
                objectlist.add(CardListPanel.copyButton);
                objectlist.add(Game.cardPanel.infoButton5);
                objectlist.add(Game.cardPanel.moveUpButton);
                // Sub type 1 picks the ruby duel text; both formats get the name and count as
                // their two arguments.
                if (subType == 1) {
                    s1 = DeviceInfo.format(GameTexts.duelRubyMessage, new String[]{name, (new StringBuffer()).append(count).toString()});
                } else {
                    s1 = DeviceInfo.format(GameTexts.duelInviteMessage, new String[]{name, (new StringBuffer()).append(count).toString()});
                }
                Game.showMessage(s1, objectlist, true);
            } else if (type == 4) {
                objectlist.add(Game.cardPanel.renameButton);
                objectlist.add(Game.cardPanel.moveUpButton);
                Game.showMessage((new StringBuffer(String.valueOf(name))).append(" ").append(GameTexts.tradeInviteMessage).toString(), objectlist, true);
            } else if (type == 5) {
                objectlist.add(Game.cardPanel.recycleButton);
                objectlist.add(Game.cardPanel.moveUpButton);
                Game.showMessage(fullText, objectlist, true);
            } else if (type == 6) {
                objectlist.add(Game.cardPanel.detailsButton);
                objectlist.add(Game.cardPanel.moveUpButton);
                s1 = GameTexts.crewInviteMessage;
                Game.showMessage((new StringBuffer(String.valueOf(name))).append(s1).toString(), objectlist, true);
            } else if (type == 7) {
                objectlist.add(Game.cardPanel.startButton);
                objectlist.add(Game.cardPanel.stopButton);
                s1 = GameTexts.crewDuelMessage;
                Game.showMessage((new StringBuffer(String.valueOf(name))).append(s1).toString(), objectlist, true);
            } else if (type == 8) {
                objectlist.add(Game.cardPanel.debugButton);
                objectlist.add(Game.cardPanel.moveUpButton);
                s1 = GameTexts.wantToBeSupportMessage;
                // Only type 8 passes false as the last showMessage argument.
                Game.showMessage((new StringBuffer(String.valueOf(name))).append(s1).toString(), objectlist, false);
            }
        }
    }

    /**
     * Exact match on both name and type, so the same name under another type is not returned.
     */
    public static SocialEntry findByName(String s, byte byte0) {
        for (int i = 0; i < Player.listF.size(); i++) {
            SocialEntry socialentry = (SocialEntry) Player.listF.get(i);
            if (socialentry.name.compareTo(s) == 0 && socialentry.type == byte0) {
                return socialentry;
            }
        }
        return null;
    }

    private static SocialEntry findJoinParty(String s) {
        // Same 16/15 cut as addOrUpdate applies to shortName for type 5.
        String s1 = s.length() > 16 ? s.substring(0, 15) : s;
        for (int i = 0; i < Player.listF.size(); i++) {
            SocialEntry socialentry = (SocialEntry) Player.listF.get(i);
            if (socialentry.type == 5 && socialentry.shortName != null && socialentry.shortName.compareTo(s1) == 0) {
                return socialentry;
            }
        }
        return null;
    }

    /**
     * Values 0, 1 and 2 map to their own labels; any other value, including negatives, falls
     * through to the sailor label.
     */
    public static String describeType(byte byte0) {
        if (byte0 == 0) {
            return GameTexts.captainLabel;
        }
        if (byte0 == 1) {
            return GameTexts.firstMateLabel;
        }
        if (byte0 == 2) {
            return GameTexts.navigatorLabel;
        } else {
            return GameTexts.sailorLabel;
        }
    }
}
