/*
 * Holds one incoming social notice (a message, a friend or group request, a duel, a trade and
 * similar) kept in Player.chatItems. addMessage first checks the spam filter for the notice's type
 * and, if it is blocked, posts a timestamped system line instead and stops. Otherwise it updates
 * the existing entry with the same name and type, or builds a new one, queues a screen effect for
 * it and appends it to the list. show() later clears the entry's pending flag and opens a dialog
 * whose text and buttons depend on the type. Both paths end by calling ChatNotifier.countSelected
 * so the notifier sees the current pending flags.
 */
package game25;

public class ChatItem {

    public ChatItem() {
    }

    /**
     * Sets defaults for a new entry; index stays -1 until setPosition assigns a slot, and chatId
     * is the key that findById matches on.
     */
    public ChatItem(int i) {
        text = "";
        status = 0;
        pendingState = -1;
        lastState = -1;
        pending = false;
        ignored = false;
        offsetX = 0;
        offsetY = 0;
        chatId = i;
        index = -1;
    }

    public void setColor(short sh, short sh1, short sh2) {
        colorRed = sh;
        colorGreen = sh1;
        colorBlue = sh2;
    }

    public void setDetails(String s, short sh, byte byte0, byte byte1) {
        name = s;
        iconId = sh;
        status = byte0;
        iconType = byte1;
    }

    public void setPosition(int i, int j, int k) {
        row = i;
        column = j;
        index = k;
    }

    /**
     * i is used as chatId only when a new entry is created; byte0 is the type, s the sender name,
     * s1 the text, j the number shown in duel dialogs, and k the variant kept for types 3 and 7.
     */
    public static void addMessage(int i, byte byte0, String s, String s1, int j, int k) {
        boolean flag = false;

        // Filter categories map from type: 0 to 2, 1 to 3, 4 to 4 and 3 to 5; other types skip the
        // filter. For example, a blocked type 3 posts name plus actionPhrases[5] plus the game
        // time and adds nothing.
        if (byte0 == 0) {
            if (SpamFilterScreen.isBlocked(2, "")) {
                GameMain.gameMap.showChatMessage(GameText.systemLabel, "", s + GameText.actionPhrases[2] + GameMain.formatGameTime() + "\n", (byte) 1, false);
                flag = true;
            }
        } else {
            if (byte0 == 1) {
                if (SpamFilterScreen.isBlocked(3, "")) {
                    GameMain.gameMap.showChatMessage(GameText.systemLabel, "", s + GameText.actionPhrases[3] + GameMain.formatGameTime() + "\n", (byte) 1, false);
                    flag = true;
                }
            } else if (byte0 == 4) {
                if (SpamFilterScreen.isBlocked(4, "")) {
                    GameMain.gameMap.showChatMessage(GameText.systemLabel, "", s + GameText.actionPhrases[4] + GameMain.formatGameTime() + "\n", (byte) 1, false);
                    flag = true;
                }
            } else if (byte0 == 3) {
                if (SpamFilterScreen.isBlocked(5, "")) {
                    GameMain.gameMap.showChatMessage(GameText.systemLabel, "", s + GameText.actionPhrases[5] + GameMain.formatGameTime() + "\n", (byte) 1, false);
                    flag = true;
                }
            }
        }
        if (flag) {
            return;
        }

        // A repeat notice from the same name with the same type refreshes the existing entry, so
        // the effect is queued and the list grows only for new entries.
        ChatItem chatitem = findByNameAndType(s, byte0);
        boolean flag1 = false;

        if (chatitem == null) {
            chatitem = new ChatItem(i);
            flag1 = true;
        }

        chatitem.type = byte0;
        chatitem.name = s;
        chatitem.pending = true;
        chatitem.text = s1;
        chatitem.number = j;

        if (chatitem.type == 0) {
            chatitem.displayMode = 1;

            if (flag1) {
                GameScreen.queueEffect(chatitem);
            }

        } else if (chatitem.type == 1) {
            chatitem.displayMode = 2;
            if (flag1) {
                GameScreen.queueEffect(chatitem);
            }

        } else if (chatitem.type == 2) {
            // A type-2 entry stays pending, and gets an effect, only when the sender isn't
            // messageToLabel and the text is non-empty; otherwise a new one is still added to the
            // list, but not pending.
            chatitem.displayMode = 0;
            chatitem.pending = false;

            if (s.compareTo(GameText.messageToLabel) != 0 && s1.length() > 0) {
                if (flag1) {
                    GameScreen.queueEffect(chatitem);
                }
                    chatitem.pending = true;
            }

        } else if (chatitem.type == 3) {
            chatitem.displayMode = 3;
            chatitem.variant = (byte) k;
            if (flag1) {
                GameScreen.queueEffect(chatitem);
            }

        } else if (chatitem.type == 4) {
            chatitem.displayMode = 4;
            if (flag1) {
                GameScreen.queueEffect(chatitem);
            }

        } else if (chatitem.type == 5) {
            // fullText keeps name plus text for the dialog in show(), while text holds the name
            // cut to its first 15 characters when it is over 16; a 20-character name becomes 15.
            chatitem.displayMode = 2;
            chatitem.fullText = s + s1;
            chatitem.text = s;
            if (chatitem.text.length() > 16) {
                chatitem.text = chatitem.text.substring(0, 15);
            }
            // Replacing the name means findByNameAndType with the sender's name won't match this
            // entry unless that name equals joinGroupLabel.
            chatitem.name = GameText.joinGroupLabel;
            if (flag1) {
                GameScreen.queueEffect(chatitem);
            }

        } else if (chatitem.type == 6) {
            chatitem.displayMode = 5;
            if (flag1) {
                GameScreen.queueEffect(chatitem);
            }

        } else if (chatitem.type == 7) {
            chatitem.displayMode = 6;
            chatitem.variant = (byte) k;
            if (flag1) {
                GameScreen.queueEffect(chatitem);
            }
        }
        if (flag1) {
            Player.chatItems.add(chatitem);
        }
        ChatNotifier.countSelected();
    }

    /**
     * Linear scan that returns the first element whose chatId equals i, or null; every element of
     * c must be a ChatItem, or the cast fails.
     */
    public static ChatItem findById(int i, ObjectList c) {
        for (int j = 0; j < c.size(); j++) {
            ChatItem chatitem;
            if ((chatitem = (ChatItem) c.get(j)).chatId == i) {
                return chatitem;
            }
        }
        return null;
    }

    /**
     * Types outside 0 to 8 only clear the flag and refresh the count; type 8 has no branch in
     * addMessage, so it only reaches here through entries built elsewhere.
     */
    public void show() {
        if (pending) {
            pending = false;
        }
        ChatNotifier.countSelected();
        ObjectList c = new ObjectList();
        switch (type) {
            case 0:
                c.add(GameMain.npcPanel.removeButton);
                c.add(GameMain.npcPanel.moveUpButton);
                GameMain.showDialog(name + " " + GameText.addFriendQuestion, c, true);
                return;

            case 1:
                c.add(GameMain.npcPanel.dropButton);
                c.add(GameMain.npcPanel.moveUpButton);
                GameMain.showDialog(name + GameText.inviteToGroupSuffix, c, true);
                return;

            case 2:
                // While the map screen is active, a type-2 entry opens nothing. With pointer
                // events, or for messageToLabel, the chat input opens directly and the current
                // screen is restored.
                if (GameMain.screenManager != GameMain.gameMap) {
                    if (GameMain.hasPointerEvents || name.compareTo(GameText.messageToLabel) == 0) {
                        GameMain.gameMap.showChatMessage(name, "", "", (byte) 0, true);
                        GameMain.gameMap.setScreen(GameMain.screenManager);
                        return;
                    }

                    c.add(GameMain.npcPanel.tradeButton);
                    c.add(GameMain.npcPanel.moveUpButton);
                    GameMain.showDialog(GameText.conversationLabel + " " + name, c, true);
                }
                return;

            case 3:
                c.add(ItemInventoryPanel.dropAllButton);
                c.add(GameMain.npcPanel.inspectButton);
                c.add(GameMain.npcPanel.moveUpButton);
                String s;
                // Variant 1 picks the target wording, and any other value the invite wording; both
                // get the name and the number as a decimal string.
                if (variant == 1) {
                    s = TextUtil.format(GameText.duelTargetMessage, new String[]{name, new StringBuffer().append(number).toString()});
                } else {
                    s = TextUtil.format(GameText.duelInviteMessage, new String[]{name, new StringBuffer().append(number).toString()});
                }
                GameMain.showDialog(s, c, true);
                return;

            case 4:
                c.add(GameMain.npcPanel.renameButton);
                c.add(GameMain.npcPanel.moveUpButton);
                GameMain.showDialog(name + " " + GameText.tradeInviteMessage, c, true);
                return;

            case 5:
                c.add(GameMain.npcPanel.lockButton);
                c.add(GameMain.npcPanel.moveUpButton);
                GameMain.showDialog(fullText, c, true);
                return;

            case 6:
                c.add(GameMain.npcPanel.favoriteButton);
                c.add(GameMain.npcPanel.moveUpButton);
                GameMain.showDialog(name + GameText.inviteBangMessage, c, true);
                return;

            case 7:
                c.add(GameMain.npcPanel.equipButton);
                c.add(GameMain.npcPanel.unequipButton);
                GameMain.showDialog(name + GameText.bangChallengeMessage, c, true);
                return;

            case 8:
                c.add(GameMain.npcPanel.linkButton);
                c.add(GameMain.npcPanel.moveUpButton);
                GameMain.showDialog(name + GameText.craftInviteMessage, c, false);
                return;
        }
    }

    /**
     * Matches by exact, case-sensitive string equality and type, and returns the first hit or
     * null.
     */
    public static ChatItem findByNameAndType(String s, byte byte0) {
        for (int i = 0; i < Player.chatItems.size(); i++) {
            ChatItem chatitem;
            if ((chatitem = (ChatItem) Player.chatItems.get(i)).name.compareTo(s) == 0 && chatitem.type == byte0) {
                return chatitem;
            }
        }
        return null;
    }

    /**
     * Only 0, 1 and 2 have their own label; every other value, negatives included, gives
     * sailorLabel.
     */
    public static String typeName(byte byte0) {
        if (byte0 == 0) {
            return GameText.captainLabel;
        }
        if (byte0 == 1) {
            return GameText.viceCaptainLabel;
        }
        if (byte0 == 2) {
            return GameText.navigatorLabel;
        } else {

            return GameText.sailorLabel;

        }
    }


    public String text;
    public String name;
    /**
     * Set only for type 5 and read only by its dialog.
     */
    private String fullText;
    public int row;
    public int column;
    public int index;

    public byte type;
    public short iconId;
    public short iconType;
    /**
     * Set true by addMessage, except for a type 2 with no text or from messageToLabel; cleared by
     * show().
     */
    public boolean pending;
    public int sequence;
    public boolean ignored;

    public byte mode;
    /**
     * Shown in the type-3 duel dialog text.
     */
    private int number;

    public Mob owner;
    /**
     * Written by addMessage for types 3 and 7; show() reads it only for type 3.
     */
    public byte variant;
    public int chatId;
    public String tooltip;
    public int offsetX;
    public int offsetY;
    public int drawX;
    public int drawY;
    /**
     * Chosen per type in addMessage: 0 gives 1, 1 and 5 give 2, 2 gives 0, 3 gives 3, 4 gives 4, 6
     * gives 5 and 7 gives 6.
     */
    public byte displayMode;
    public byte lastState;
    public byte alignment;
    public SlotRow icon;
    public int duration;

    public byte status;

    public String hint;
    public byte layer;
    public byte pendingState;
    public short colorRed;
    public short colorGreen;
    public short colorBlue;
    public String label;
    public byte flagBits;

    public TextItem contextMenu;
}
