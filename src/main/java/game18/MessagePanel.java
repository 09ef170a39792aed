package game18;

/**
 * A chat tab. It holds the wrapped lines, the scroll range and the unread alert. Only kind 0 has
 * an input field; every other kind leaves input null.
 */
public class MessagePanel extends PanelRenderer {
    public int padding;
    public int left;
    public int top;
    public int width;
    public int height;
    public int rowHeight;
    public int gap;
    public int selectedIndex;
    public DragScroller scrollBar;
    public ObjectList lines;
    public String text;
    public String shortText;
    public String label;
    public byte state;
    public boolean alert;
    public Flags input;
    public byte kind;
    public int scrollRange;
    private int toggleCount;
    private byte special;
    public ScrollBar button;

    /**
     * MainCanvas.chatPanel must already exist, because the field and button positions come from
     * it. message must be non-null.
     */
    public MessagePanel(String message, byte type) {
        this.padding = 5;
        this.lines = new ObjectList((byte) 0);
        this.state = -1;
        this.alert = false;
        this.kind = 0;
        this.scrollRange = 0;
        this.toggleCount = 0;
        this.special = 0;
        this.button = new ScrollBar();

        this.text = message;
        this.kind = type;
        this.shortText = message;

        if (message.length() >= 5) {
            // shortText is at most 5 characters.
            this.shortText = message.substring(0, 5);
        }

        this.label = message;

        if (message.length() >= 10) {
            // A 10-character name becomes its first 9 characters plus "..." (12 characters in
            // all). Shorter names are kept whole.
            this.label = new StringBuffer(String.valueOf(message.substring(0, 9))).append("...").toString();
        }

        // Without an input field, submitInput sends nothing and clearInput does nothing for this
        // tab.
        if (this.kind == 0) {
            this.input = new Flags(MainCanvas.chatPanel.contentX,
                    MainCanvas.chatPanel.contentY + MainCanvas.chatPanel.contentHeight - Flags.fieldHeight() - MainCanvas.chatPanel.padding / 2,
                    MainCanvas.chatPanel.contentWidth);
        } else if (this.kind == 2) {
            // For kind 2, text is replaced, so the incoming-label check and the channel name sent
            // by submitInput both use the add-friend label. shortText and label keep the message.
            this.text = UiText.addFriendLabel;
        }

        // These three channels switch resolveMode into its alternating branch.
        if (message.compareTo(UiText.guildLabel) == 0 || message.compareTo(UiText.incomingMessagesLabel) == 0
                || message.compareTo(UiText.guildMasterLabel) == 0) {
            this.special = 1;
        } else {
            this.special = 0;
        }

        // The button sits to the right of the chat panel, two paddings past its edge.
        this.button.setBounds(
                MainCanvas.chatPanel.contentX + MainCanvas.chatPanel.contentWidth + (MainCanvas.chatPanel.padding << 1),
                MainCanvas.chatPanel.contentY, MainCanvas.chatPanel.contentHeight);
    }

    /**
     * An empty msg is ignored completely. A type of 0 or more is used as the mode directly. A
     * negative type picks the mode from sender.
     */
    public final void addMessage(String msg, String sender, int type) {
        if (msg.length() > 0) {
            String[] wrapped = Fonts.statusFont.wrapText(msg, MainCanvas.chatPanel.contentWidth);
            byte mode;

            if (type >= 0) {
                mode = (byte) type;
            } else {
                mode = this.resolveMode(sender);
            }

            NameEntry[] entries = toEntries(wrapped, mode);

            if (entries != null) {
                for (int k = 0; k < entries.length; k++) {
                    this.lines.add(entries[k]);
                }
            }

            // The range must be recomputed after appending, before deciding whether to scroll.
            this.updateScrollRange();

            // Only the tab shown in the chat panel scrolls, by the number of wrapped lines just
            // added.
            if (this.scrollRange > 0 && MainCanvas.currentScreen == MainCanvas.chatPanel) {
                if (MainCanvas.chatPanel.activeTab != null) {
                    if (MainCanvas.chatPanel.activeTab == this) {
                        MainCanvas.chatPanel.updateScrollState(wrapped.length, (byte) 1);
                    }
                }
            }

            // Flag unread messages unless this tab is the one being viewed
            if ((MainCanvas.chatPanel.activeTab == null || MainCanvas.chatPanel.activeTab == this)
                    && MainCanvas.currentScreen == MainCanvas.chatPanel) {
                ;
            } else {
                // The incoming-messages tab is never flagged as unread.
                if (this.text.compareTo(UiText.incomingMessagesLabel) != 0) {
                    this.alert = true;
                    this.state = (byte) Trig.randomInRange(1, 11);
                }
            }
        }
    }

    /**
     * The line shown locally is prefixed with the local player's name. The server gets this.text
     * and the raw, unprefixed input. The field is cleared even when it was empty.
     */
    public final void submitInput(String speaker) {
        String input = "";

        if (this.input != null) {
            input = this.input.getText();
        }

        if (input.length() > 0) {
            String[] wrapped = Fonts.statusFont.wrapText(
                    new StringBuffer(String.valueOf(GameScene.localPlayer.name)).append(": ").append(input).toString(),
                    MainCanvas.chatPanel.contentWidth);
            NameEntry[] entries = toEntries(wrapped, this.resolveMode(speaker));

            if (entries != null) {
                for (int k = 0; k < entries.length; k++) {
                    this.lines.add(entries[k]);
                }
            }

            this.updateScrollRange();

            if (MainCanvas.currentScreen == MainCanvas.chatPanel) {
                if (MainCanvas.chatPanel.activeTab != null) {
                    if (MainCanvas.chatPanel.activeTab == this) {
                        MainCanvas.chatPanel.updateScrollState(wrapped.length, (byte) 1);
                    }
                }
            }

            OutgoingPackets.getInstance().sendTwoStrings(this.text, input);
        }

        if (this.input != null) {
            this.input.setText("");
        }
    }

    public final void updateScrollRange() {
        // This is the content height less the visible height, and kind 0 also reserves the field
        // height plus 2. Example: 20 lines × 12 = 240, height 200, field 20 gives 240 − 178 = 62.
        this.scrollRange = this.lines.size() * MainCanvas.lineHeight
                - (MainCanvas.chatPanel.contentHeight - (this.kind == 0 ? Flags.fieldHeight() + 2 : 0));

        if (this.scrollRange < 0) {
            this.scrollRange = 0;
        }
    }

    /**
     * Returns null for a null or empty array, so callers must check before looping.
     */
    public static NameEntry[] toEntries(String[] lines, byte mode) {
        if (lines != null && lines.length != 0) {
            NameEntry[] entries = new NameEntry[lines.length];

            for (int k = 0; k < lines.length; k++) {
                entries[k] = new NameEntry(lines[k], mode);
            }

            return entries;
        } else {
            return null;
        }
    }

    /**
     * Others' lines get mode 0, or 1 on server 1. The local player's own lines get 5. In special
     * channels, speaker is never read.
     */
    private byte resolveMode(String speaker) {
        int mode;

        if (this.special == 1) {
            // Special channels alternate the mode from line to line
            mode = this.toggleCount % 2 == 0 ? 0 : (MainCanvas.serverIndex == 1 ? 1 : 5);
            // The counter advances once per call, not once per wrapped line. All lines of one
            // message therefore share a mode.
            this.toggleCount++;
        } else if (speaker.compareTo(GameScene.localPlayer.name) == 0) {
            mode = 5;
        } else {
            if (MainCanvas.serverIndex == 1) {
                return 1;
            }

            mode = 0;
        }

        return (byte) mode;
    }

    public void draw(Canvas2D c) {
        super.draw(c);
    }

    public void layout(int l, int t, int w, int h, int p, int g) {
    }

    public void onReset() {
    }

    public void updateWidgets() {
    }

    public void activateSelected() {
        super.activateSelected();
    }

    public void onEvent(short eventId, String name, String data, String extra, byte firstByte, byte secondByte,
            short shortValue, long value) {
    }

    /**
     * Mode 1 adjusts after an append. Mode 0 rebuilds the scroller at the bottom and selects the
     * last line. The visible height excludes the input inset.
     */
    public final void updateScrollBar(int segments, byte mode) {
        int available = this.height;
        if (this.input != null)
            available -= Flags.fieldHeight();

        if (mode == 1) {
            int value;
            int state;

            // Follow new lines at the ends, otherwise keep or advance the reader's position
            if ((value = this.scrollBar.target) != 0 && value != this.scrollBar.maxValue) {
                if (value < this.scrollBar.maxValue - this.height) {
                    state = 1;
                } else {
                    state = 2;
                }
            } else {
                state = 0;
            }

            if (this.scrollBar == null) {
                this.scrollBar = new DragScroller(this.left, this.top, this.width,
                        available,
                        this.lines.size() * MainCanvas.lineHeight - available, true);
            } else {
                // A maximum below zero, where the content is shorter than the view, is held at 0.
                this.scrollBar.maxValue = this.lines.size() * MainCanvas.lineHeight - available;

                if (this.scrollBar.maxValue < 0) {
                    this.scrollBar.maxValue = 0;
                }
            }

            if (state == 0) {
                this.scrollBar.setValue(this.scrollBar.maxValue);
                return;
            }

            if (state == 1) {
                this.scrollBar.setValue(value);
                // value is the offset subclasses draw with, so writing it directly holds the view
                // still right away.
                this.scrollBar.value = value;
                return;
            }

            // The reader was near the bottom, so the view advances by the added height. Example: 3
            // lines × 12 = 36 pixels.
            this.scrollBar.setValue(value + segments * MainCanvas.lineHeight);
        } else if (mode == 0) {
            this.scrollBar = new DragScroller(this.left, this.top, this.width,
                    available,
                    this.lines.size() * MainCanvas.lineHeight - available, true);
            this.scrollBar.setValue(this.scrollBar.maxValue);
            this.scrollBar.value = this.scrollBar.maxValue;
            this.selectedIndex = this.lines.size() - 1;
        }
    }

    /**
     * Only kind 3 sends and clears the text. Other kinds leave it in the field.
     */
    public void clearInput() {
        if (this.input != null) {
            if (this.input.getText().length() > 0) {
                if (this.kind == 3) {
                    OutgoingPackets.getInstance().sendTypedPayload((byte) 0, this.input.getText(), 0, (byte) 0);
                    this.input.setText("");
                }
            }
        }
    }

    public void resetState() {
    }

    /**
     * edge 1 draws an arrow on the left and edge 2 on the right; any other value draws none. The
     * pressed look is only used when a keyboard is available.
     */
    public final void drawTab(Canvas2D g, byte style, byte edge, int inset, int height, int y, boolean pressed) {
        int tabColor;

        if (!MainCanvas.keyboardAvailable()) {
            pressed = false;
        }

        if (style < 0 || style > 9) {
            // An out-of-range style falls back to 4.
            style = 4;
        }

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
            break;
        }

        g.setColor(tabColor);

        int x = this.left - 2 + inset;
        int top = y - 1;
        // The tab extends 2 pixels past each side and shrinks by inset on each side. Example:
        // width 100 with inset 5 gives 94.
        int w = this.width + 4 - (inset << 1);

        g.fillRect(x, top, w, height);

        // A pressed tab blinks its border
        if (pressed && MainCanvas.tickCounter % 12 < 6) {
            // The border swaps to style 10 for 6 ticks out of every 12.
            style = 10;
        }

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
            break;
        }

        g.setColor(tabColor);
        // Each style uses four corner frames, style×4 + 0..3: top-left, top-right, bottom-left,
        // bottom-right. Style 10 needs them too.
        textureSlot92.drawFrame(style << 2, x, top, 0, 0, g);
        textureSlot92.drawFrame((style << 2) + 1, x - this.padding + w + 1, top, 0, 0, g);
        textureSlot92.drawFrame((style << 2) + 2, x, top + height - 4, 0, 0, g);
        textureSlot92.drawFrame((style << 2) + 3, x - this.padding + w + 1, top + height - 4, 0, 0, g);
        // The edge lines stop 4 pixels short of each corner so they meet the corner frames.
        g.fillRect(x, y + 3, 1, height - 8);
        g.fillRect(x - 1 + w, y + 3, 1, height - 8);
        g.fillRect(x + 4, top, w - 8, 1);
        g.fillRect(x + 4, y + height - 2, w - 8, 1);

        if (edge == 1) {
            g.drawRegion(iconSprite34, 0, 7, 7, 7, 0, x - 6, top + 12, 0);
            return;
        }

        if (edge == 2) {
            g.drawRegion(iconSprite34, 0, 0, 7, 7, 0, x + w - 1, top + 12, 0);
        }
    }
}
