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
    public void drawInfo(Painter var1) {
        super.drawInfo(var1);
    }

    //-- Widget Method
    public void setBounds(int var1, int var2, int var3, int var4, int var5, int var6) {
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
     * var1 is the tab title and var2 the kind. Kind 0 gets an input box, kind 2 shows the friend
     * label as its name, and subclasses pass their own kind.
     */
    public ChatLine(String var1, byte var2) {
        shadowWidth = 5;
        lines = new ObjectList((byte) 0);
        soundId = -1;
        unread = false;
        kind = 0;
        overflow = 0;
        toggle = 0;
        highlight = 0;
        bounds = new ScrollBar();
        name = var1;
        kind = var2;
        // shortName keeps at most the first 5 characters. label keeps titles up to 9 characters
        // whole; from 10 on it becomes the first 9 plus "...", so "Adventurers" shows as
        // "Adventure...".
        shortName = var1;
        if (var1.length() >= 5) {
            shortName = var1.substring(0, 5);
        }

        label = var1;
        if (var1.length() >= 10) {
            label = new StringBuffer(String.valueOf(var1.substring(0, 9))).append("...").toString();
        }

        if (kind == 0) {
            // The input box sits along the bottom of the chat panel, half a margin above its lower
            // edge.
            inputBox = new Scrollbar(GameCanvas.chatPanel.x, GameCanvas.chatPanel.y + GameCanvas.chatPanel.height - Scrollbar.barHeight() - GameCanvas.chatPanel.margin / 2, GameCanvas.chatPanel.width);
        } else if (kind == 2) {
            // This runs after shortName, label and highlight are taken from var1, so those keep
            // the passed title.
            name = GameTextTable.friendLabel;
        }

        if (var1.compareTo(GameTextTable.guildLabel) == 0 || var1.compareTo(GameTextTable.messageToLabel) == 0 || var1.compareTo(GameTextTable.guildMasterLabel) == 0) {
            highlight = 1;
        } else {
            highlight = 0;
        }

        // The side bar starts two margins to the right of the chat panel.
        int var3 = GameCanvas.chatPanel.x + GameCanvas.chatPanel.width + (GameCanvas.chatPanel.margin << 1);
        bounds.setBounds(var3, GameCanvas.chatPanel.y, GameCanvas.chatPanel.height);
    }


    public void configure(short var1, String var2, String var3, String var4, byte var5, byte var6, short var7, long var8) {
    }

    /**
     * var3 of 0 or more is used as the style directly, and a negative value picks one from the
     * sender var2. Empty text changes nothing, not even the unread flag.
     */
    public final void addLine(String var1, String var2, int var3) {
        if (var1.length() > 0) {
            String[] var5 = Fonts.baseFont.wrapText(var1, GameCanvas.chatPanel.width);
            byte var4;
            if (var3 >= 0) {
                var4 = (byte) var3;
            } else {
                var4 = chooseStyle(var2);
            }

            ChatText[] var6;
            if ((var6 = wrapLines(var5, var4)) != null) {
                for (int var7 = 0; var7 < var6.length; ++var7) {
                    lines.add(var6[var7]);
                }
            }

            // The scroll is only moved when the text overflows and this tab is the one open on the
            // chat panel.
            updateOverflow();
            if (overflow > 0) {
                if (GameCanvas.mainScreen == GameCanvas.chatPanel && GameCanvas.chatPanel.inputBox != null) {
                    if (GameCanvas.chatPanel.inputBox == this) {
                        GameCanvas.chatPanel.updateScroll(var5.length, (byte) 1);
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
     * string. var1 only picks the style. The box is cleared even when nothing was sent.
     */
    public final void sendChat(String var1) {
        String var3 = "";
        if (inputBox != null) {
            var3 = inputBox.getText();
        }

        if (var3.length() > 0) {
            String[] var6 = Fonts.baseFont.wrapText(new StringBuffer(String.valueOf(WorldScreen.player.name)).append(": ").append(var3).toString(), GameCanvas.chatPanel.width);
            ChatText[] var7;
            if ((var7 = wrapLines(var6, chooseStyle(var1))) != null) {
                for (int var8 = 0; var8 < var7.length; ++var8) {
                    lines.add(var7[var8]);
                }
            }

            updateOverflow();
            if (GameCanvas.mainScreen == GameCanvas.chatPanel) {
                if (GameCanvas.chatPanel.inputBox != null) {
                    if (GameCanvas.chatPanel.inputBox == this) {
                        GameCanvas.chatPanel.updateScroll(var6.length, (byte) 1);
                    }
                }
            }

            PacketSender3.getInstance().sendTwoStrings(name, var3);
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
    private byte chooseStyle(String var1) {
        byte var2;
        if (highlight == 1) {
            var2 = 5;
            if (toggle % 2 == 0) {
                var2 = 0;
            } else if (GameCanvas.serverIndex == 1) {
                var2 = 1;
            }

            ++toggle;
        } else if (var1.compareTo(WorldScreen.player.name) == 0) {
            var2 = 5;
        } else if (GameCanvas.serverIndex == 1) {
            var2 = 1;
        } else {
            var2 = 0;
        }

        return var2;
    }

    /**
     * var1 is the number of rows just added. Mode 1 keeps the view in step with new rows, and mode
     * 0 rebuilds the scroller at the bottom with the last line selected.
     */
    public final void updateScroll(int var1, byte var2) {
        // Visible text height, less the input box when there is one.
        int var3 = height;
        if (inputBox != null) {
            var3 -= inputBox.height;
        }

        int var4;
        int var5;
        if (var2 == 1) {
            // 0: follow the bottom, 1: keep the current offset, 2: shift by the added lines
            if ((var5 = scrollBar.trackLength) != 0 && var5 != scrollBar.maxOffset) {
                if (var5 < scrollBar.maxOffset - height) {
                    var4 = 1;
                } else {
                    var4 = 2;
                }
            } else {
                var4 = 0;
            }

            if (scrollBar == null) {
                scrollBar = new DragScroller(x, y, width, var3, lines.size() * GameCanvas.rowHeight - var3, true);
            } else {
                scrollBar.maxOffset = lines.size() * GameCanvas.rowHeight - var3;
                if (scrollBar.maxOffset < 0) {
                    scrollBar.maxOffset = 0;
                }
            }

            if (var4 == 0) {
                scrollBar.setOffset(scrollBar.maxOffset);
            } else if (var4 == 1) {
                scrollBar.setOffset(var5);
                scrollBar.targetOffset = var5;
            } else {
                // Shifting by the added rows keeps the same text in view when older lines are near
                // the bottom.
                scrollBar.setOffset(var5 + var1 * GameCanvas.rowHeight);
            }
        } else if (var2 == 0) {
            scrollBar = new DragScroller(x, y, width, var3, lines.size() * GameCanvas.rowHeight - var3, true);
            scrollBar.setOffset(scrollBar.maxOffset);
            scrollBar.targetOffset = scrollBar.maxOffset;
            selectedIndex = lines.size() - 1;
        }

    }

    /**
     * Returns null for a null or empty array. Otherwise it returns one entry per row, all with the
     * same style.
     */
    public static ChatText[] wrapLines(String[] var0, byte var1) {
        ChatText[] var3 = null;
        if (var0 != null && var0.length != 0) {
            var3 = new ChatText[var0.length];

            for (int var2 = 0; var2 < var0.length; ++var2) {
                var3[var2] = new ChatText(var0[var2], var1);
            }
        }

        return var3;
    }

    /**
     * var2 is a style from 0 to 9, and anything else becomes 4. var4 insets both sides, var5 is
     * the height and var6 the top. var7 blinks the border only when soft keys are shown.
     */
    public final void drawButton(Painter var1, byte var2, byte var3, int var4, int var5, int var6, boolean var7) {
        int var9 = 0;
        int var13 = 0;
        int var14 = 0;
        if (!GameCanvas.shouldShowSoftKeys()) {
            var7 = false;
        }

        if (var2 < 0 || var2 > 9) {
            var2 = 4;
        }

        byte var15 = var2;
        int var16;
        switch (var15) {
            case 0:
                var16 = -10250290;
                break;
            case 1:
                var16 = -8147265;
                break;
            case 2:
                var16 = -1942704;
                break;
            case 3:
                var16 = -1930179;
                break;
            case 4:
                var16 = -4683678;
                break;
            case 5:
                var16 = -8009115;
                break;
            case 6:
                var16 = -336031;
                break;
            case 7:
                var16 = -2764079;
                break;
            case 8:
                var16 = -3704225;
                break;
            case 9:
                var16 = -986896;
                break;
            default:
                var16 = -4683678;
        }

        var1.setColor(var16);
        // The fill spans width + 4 - 2 * inset from x - 2. Width 100 with no inset gives 104
        // pixels.
        var13 = x - 2 + var4;
        var14 = var6 - 1;
        var9 = width + 4 - (var4 << 1);
        var1.fillRect(var13, var14, var9, var5);
        if (var7 && GameCanvas.frameCounter % 12 < 6) {
            // The blink switches to border style 10 for 6 of every 12 frames.
            var2 = 10;
        }

        byte var18 = var2;
        var16 = 0;

        switch (var18) {
            case 0:
                var16 = -14131303;
                break;
            case 1:
                var16 = -12750201;
                break;
            case 2:
                var16 = -6345178;
                break;
            case 3:
                var16 = -6203113;
                break;
            case 4:
                var16 = -7708871;
                break;
            case 5:
                var16 = -10970049;
                break;
            case 6:
                var16 = -2183124;
                break;
            case 7:
                var16 = -8027262;
                break;
            case 8:
                var16 = -6598604;
                break;
            case 9:
                var16 = -5131855;
                break;
            case 10:
                var16 = -16777216;
                break;
            default:
                var16 = -7708871;
        }

        var1.setColor(var16);
        // Each style owns four corner frames starting at style * 4, drawn top-left, top-right,
        // bottom-left, bottom-right. Style 10 uses frames 40 to 43.
        InterfaceDrawer.cornerSprites.drawFrame(var2 << 2, var13, var14, 0, 0, var1);
        InterfaceDrawer.cornerSprites.drawFrame((var2 << 2) + 1, var13 - shadowWidth + var9 + 1, var14, 0, 0, var1);
        InterfaceDrawer.cornerSprites.drawFrame((var2 << 2) + 2, var13, var14 + var5 - 4, 0, 0, var1);
        InterfaceDrawer.cornerSprites.drawFrame((var2 << 2) + 3, var13 - shadowWidth + var9 + 1, var14 + var5 - 4, 0, 0, var1);
        // These edges are one-pixel lines that join the corners, kept 4 pixels in from each end.
        var1.fillRect(var13, var6 + 3, 1, var5 - 8);
        var1.fillRect(var13 - 1 + var9, var6 + 3, 1, var5 - 8);
        var1.fillRect(var13 + 4, var14, var9 - 8, 1);
        var1.fillRect(var13 + 4, var6 + var5 - 2, var9 - 8, 1);
        // var3 of 1 draws the lower 7x7 arrow cell left of the box and 2 draws the upper cell at
        // its right edge. Other values draw no arrow.
        if (var3 == 1) {
            var1.drawRegion(InterfaceDrawer.arrowSprite, 0, 7, 7, 7, 0, var13 - 6, var14 + 12, 0);
        } else if (var3 == 2) {
            var1.drawRegion(InterfaceDrawer.arrowSprite, 0, 0, 7, 7, 0, var13 + var9 - 1, var14 + 12, 0);
        }

    }
}
