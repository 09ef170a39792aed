package game22;

/**
 * Base for the chat tabs and for the panels built on it. Holds the wrapped lines, the unread flag
 * and the scroll state, and draws the framed section boxes.
 */
public class ChatLine extends InterfaceDrawer
{
    public Scrollbar inputBox;
    public DragScroller scrollBar;
    public String name;
    public String label;
    public String shortName;
    public int x;
    public int y;
    public int width;
    public int height;
    public int shadowWidth;
    public int margin;
    public int rowHeight;
    public int selectedIndex;
    // 1 for the guild, guild master and message-to tabs, whose lines alternate styles
    private byte highlight;
    private int toggle;
    public ObjectList lines;
    public byte soundId;
    public boolean unread;
    public byte kind;
    public int overflow;
    public ScrollBar bounds;

    //-- Render Method
    public void drawInfo(Painter g) {
        super.drawInfo(g);
    }

    //-- Widget Method
    public void setBounds(int x, int y, int width, int height, int shadowWidth, int margin) {
    }

    //-- Core Method
    public void reset() {
    }

    //-- Widget Method
    public void updateWidgets() {
    }

    //-- Widget Method
    public void activateCurrent() {
        super.activateCurrent();
    }

    /**
     * message is the tab title and type the kind. Kind 0 gets an input box, kind 2 shows the friend
     * label as its name, and subclasses pass their own kind.
     */
    public ChatLine(String message, byte type) {
        shadowWidth = 5;
        lines = new ObjectList((byte) 0);
        soundId = -1;
        unread = false;
        kind = 0;
        overflow = 0;
        toggle = 0;
        highlight = 0;
        bounds = new ScrollBar();
        name = message;
        kind = type;
        // shortName keeps at most the first 5 characters. label keeps titles up to 9 characters
        // whole; from 10 on it becomes the first 9 plus "...", so "Adventurers" shows as
        // "Adventure...".
        shortName = message;
        if (message.length() >= 5) {
            shortName = message.substring(0, 5);
        }

        label = message;
        if (message.length() >= 10) {
            label = new StringBuffer(String.valueOf(message.substring(0, 9))).append("...").toString();
        }

        if (kind == 0) {
            // The input box sits along the bottom of the chat panel, half a margin above its lower
            // edge.
            inputBox = new Scrollbar(GameCanvas.chatPanel.x, GameCanvas.chatPanel.y + GameCanvas.chatPanel.height - Scrollbar.barHeight() - GameCanvas.chatPanel.margin / 2, GameCanvas.chatPanel.width);
        } else if (kind == 2) {
            // This runs after shortName, label and highlight are taken from message, so those keep
            // the passed title.
            name = GameTextTable.friendLabel;
        }

        if (message.compareTo(GameTextTable.guildLabel) == 0 || message.compareTo(GameTextTable.messageToLabel) == 0 || message.compareTo(GameTextTable.guildMasterLabel) == 0) {
            highlight = 1;
        } else {
            highlight = 0;
        }

        // The side bar starts two margins to the right of the chat panel.
        int barX = GameCanvas.chatPanel.x + GameCanvas.chatPanel.width + (GameCanvas.chatPanel.margin << 1);
        bounds.setBounds(barX, GameCanvas.chatPanel.y, GameCanvas.chatPanel.height);
    }


    public void configure(short groupId, String text, String sender, String rightText, byte style, byte kind, short priority, long serverTime) {
    }

    /**
     * type of 0 or more is used as the style directly, and a negative value picks one from the
     * sender. Empty text changes nothing, not even the unread flag.
     */
    public final void addLine(String msg, String sender, int type) {
        if (msg.length() > 0) {
            String[] wrapped = Fonts.baseFont.wrapText(msg, GameCanvas.chatPanel.width);
            byte mode;
            if (type >= 0) {
                mode = (byte) type;
            } else {
                mode = chooseStyle(sender);
            }

            ChatText[] entries;
            if ((entries = wrapLines(wrapped, mode)) != null) {
                for (int k = 0; k < entries.length; ++k) {
                    lines.add(entries[k]);
                }
            }

            // The scroll is only moved when the text overflows and this tab is the one open on the
            // chat panel.
            updateOverflow();
            if (overflow > 0) {
                if (GameCanvas.mainScreen == GameCanvas.chatPanel && GameCanvas.chatPanel.inputBox != null) {
                    if (GameCanvas.chatPanel.inputBox == this) {
                        GameCanvas.chatPanel.updateScroll(wrapped.length, (byte) 1);
                    }
                }
            }

            // mark the tab unread when it is not the one being shown
            if ((GameCanvas.chatPanel.inputBox != null && GameCanvas.chatPanel.inputBox != this || GameCanvas.mainScreen != GameCanvas.chatPanel) && name.compareTo(GameTextTable.messageToLabel) != 0) {
                unread = true;
                // Each unread marking draws a new sound id between 1 and 11.
                soundId = (byte) MathUtils.randomInRange(1, 11);
            }
        }
    }

    public void reset24() {
    }

    /**
     * Sends this tab's own input box text under the player's name, with the tab name as the first
     * string. speaker only picks the style. The box is cleared even when nothing was sent.
     */
    public final void sendChat(String speaker) {
        String input = "";
        if (inputBox != null) {
            input = inputBox.getText();
        }

        if (input.length() > 0) {
            String[] wrapped = Fonts.baseFont.wrapText(new StringBuffer(String.valueOf(WorldScreen.player.name)).append(": ").append(input).toString(), GameCanvas.chatPanel.width);
            ChatText[] entries;
            if ((entries = wrapLines(wrapped, chooseStyle(speaker))) != null) {
                for (int k = 0; k < entries.length; ++k) {
                    lines.add(entries[k]);
                }
            }

            updateOverflow();
            if (GameCanvas.mainScreen == GameCanvas.chatPanel) {
                if (GameCanvas.chatPanel.inputBox != null) {
                    if (GameCanvas.chatPanel.inputBox == this) {
                        GameCanvas.chatPanel.updateScroll(wrapped.length, (byte) 1);
                    }
                }
            }

            PacketSender3.getInstance().sendTwoStrings(name, input);
        }

        if (inputBox != null) {
            inputBox.setText("");
        }
    }

    /**
     * Only kind 3 sends the pending input. Other kinds leave the text in the box.
     */
    public void sendPending() {
        if (inputBox != null && inputBox.getText().length() > 0) {
            if (kind == 3) {
                PacketSender3.getInstance().sendTypedPayload((byte) 0, inputBox.getText(), 0, (byte) 0);
                inputBox.setText("");
            }
        }
    }

    /**
     * Pixels of text beyond the visible area. Kind 0 loses the input bar plus 2 pixels of height.
     * Example: 10 lines at row height 12 is 120, and a panel of 100 with a 14 bar leaves 84, so
     * overflow is 36. Shorter text gives 0.
     */
    public final void updateOverflow() {
        overflow = lines.size() * GameCanvas.rowHeight - (GameCanvas.chatPanel.height - (kind == 0 ? 2 + Scrollbar.barHeight() : 0));
        if (overflow < 0) {
            overflow = 0;
        }

    }

    /**
     * Tabs with highlight set alternate per message, not per wrapped row: even counts give 0, odd
     * counts give 5, or 1 on server 1. Other tabs give 5 for the player's own lines, and for
     * everyone else 1 on server 1 or 0.
     */
    private byte chooseStyle(String speaker) {
        byte mode;
        if (highlight == 1) {
            mode = 5;
            if (toggle % 2 == 0) {
                mode = 0;
            } else if (GameCanvas.serverIndex == 1) {
                mode = 1;
            }

            ++toggle;
        } else if (speaker.compareTo(WorldScreen.player.name) == 0) {
            mode = 5;
        } else if (GameCanvas.serverIndex == 1) {
            mode = 1;
        } else {
            mode = 0;
        }

        return mode;
    }

    /**
     * segments is the number of rows just added. Mode 1 keeps the view in step with new rows, and mode
     * 0 rebuilds the scroller at the bottom with the last line selected.
     */
    public final void updateScroll(int segments, byte mode) {
        // Visible text height, less the input box when there is one.
        int available = height;
        if (inputBox != null) {
            available -= inputBox.height;
        }

        int state;
        int value;
        if (mode == 1) {
            // 0: follow the bottom, 1: keep the current offset, 2: shift by the added lines
            if ((value = scrollBar.trackLength) != 0 && value != scrollBar.maxOffset) {
                if (value < scrollBar.maxOffset - height) {
                    state = 1;
                } else {
                    state = 2;
                }
            } else {
                state = 0;
            }

            if (scrollBar == null) {
                scrollBar = new DragScroller(x, y, width, available, lines.size() * GameCanvas.rowHeight - available, true);
            } else {
                scrollBar.maxOffset = lines.size() * GameCanvas.rowHeight - available;
                if (scrollBar.maxOffset < 0) {
                    scrollBar.maxOffset = 0;
                }
            }

            if (state == 0) {
                scrollBar.setOffset(scrollBar.maxOffset);
            } else if (state == 1) {
                scrollBar.setOffset(value);
                scrollBar.targetOffset = value;
            } else {
                // Shifting by the added rows keeps the same text in view when older lines are near
                // the bottom.
                scrollBar.setOffset(value + segments * GameCanvas.rowHeight);
            }
        } else if (mode == 0) {
            scrollBar = new DragScroller(x, y, width, available, lines.size() * GameCanvas.rowHeight - available, true);
            scrollBar.setOffset(scrollBar.maxOffset);
            scrollBar.targetOffset = scrollBar.maxOffset;
            selectedIndex = lines.size() - 1;
        }

    }

    /**
     * Returns null for a null or empty array. Otherwise it returns one entry per row, all with the
     * same style.
     */
    public static ChatText[] wrapLines(String[] lines, byte mode) {
        ChatText[] entries = null;
        if (lines != null && lines.length != 0) {
            entries = new ChatText[lines.length];

            for (int k = 0; k < lines.length; ++k) {
                entries[k] = new ChatText(lines[k], mode);
            }
        }

        return entries;
    }

    /**
     * style is a style from 0 to 9, and anything else becomes 4. inset insets both sides, tabHeight is
     * the height and tabY the top. pressed blinks the border only when soft keys are shown.
     */
    public final void drawButton(Painter g, byte style, byte edge, int inset, int tabHeight, int tabY, boolean pressed) {
        int w = 0;
        int left = 0;
        int top = 0;
        if (!GameCanvas.shouldShowSoftKeys()) {
            pressed = false;
        }

        if (style < 0 || style > 9) {
            style = 4;
        }

        int tabColor;
        switch (style) {
            case 0:
                tabColor = -10250290;
                break;
            case 1:
                tabColor = -8147265;
                break;
            case 2:
                tabColor = -1942704;
                break;
            case 3:
                tabColor = -1930179;
                break;
            case 4:
                tabColor = -4683678;
                break;
            case 5:
                tabColor = -8009115;
                break;
            case 6:
                tabColor = -336031;
                break;
            case 7:
                tabColor = -2764079;
                break;
            case 8:
                tabColor = -3704225;
                break;
            case 9:
                tabColor = -986896;
                break;
            default:
                tabColor = -4683678;
        }

        g.setColor(tabColor);
        // The fill spans width + 4 - 2 * inset from x - 2. Width 100 with no inset gives 104
        // pixels.
        left = x - 2 + inset;
        top = tabY - 1;
        w = width + 4 - (inset << 1);
        g.fillRect(left, top, w, tabHeight);
        if (pressed && GameCanvas.frameCounter % 12 < 6) {
            // The blink switches to border style 10 for 6 of every 12 frames.
            style = 10;
        }

        tabColor = 0;

        switch (style) {
            case 0:
                tabColor = -14131303;
                break;
            case 1:
                tabColor = -12750201;
                break;
            case 2:
                tabColor = -6345178;
                break;
            case 3:
                tabColor = -6203113;
                break;
            case 4:
                tabColor = -7708871;
                break;
            case 5:
                tabColor = -10970049;
                break;
            case 6:
                tabColor = -2183124;
                break;
            case 7:
                tabColor = -8027262;
                break;
            case 8:
                tabColor = -6598604;
                break;
            case 9:
                tabColor = -5131855;
                break;
            case 10:
                tabColor = -16777216;
                break;
            default:
                tabColor = -7708871;
        }

        g.setColor(tabColor);
        // Each style owns four corner frames starting at style * 4, drawn top-left, top-right,
        // bottom-left, bottom-right. Style 10 uses frames 40 to 43.
        InterfaceDrawer.cornerSprites.drawFrame(style << 2, left, top, 0, 0, g);
        InterfaceDrawer.cornerSprites.drawFrame((style << 2) + 1, left - shadowWidth + w + 1, top, 0, 0, g);
        InterfaceDrawer.cornerSprites.drawFrame((style << 2) + 2, left, top + tabHeight - 4, 0, 0, g);
        InterfaceDrawer.cornerSprites.drawFrame((style << 2) + 3, left - shadowWidth + w + 1, top + tabHeight - 4, 0, 0, g);
        // These edges are one-pixel lines that join the corners, kept 4 pixels in from each end.
        g.fillRect(left, tabY + 3, 1, tabHeight - 8);
        g.fillRect(left - 1 + w, tabY + 3, 1, tabHeight - 8);
        g.fillRect(left + 4, top, w - 8, 1);
        g.fillRect(left + 4, tabY + tabHeight - 2, w - 8, 1);
        // edge 1 draws the lower 7x7 arrow cell left of the box and 2 draws the upper cell at
        // its right edge. Other values draw no arrow.
        if (edge == 1) {
            g.drawRegion(InterfaceDrawer.arrowSprite, 0, 7, 7, 7, 0, left - 6, top + 12, 0);
        } else if (edge == 2) {
            g.drawRegion(InterfaceDrawer.arrowSprite, 0, 0, 7, 7, 0, left + w - 1, top + 12, 0);
        }

    }
}
