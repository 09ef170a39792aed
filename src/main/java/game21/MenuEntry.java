/*
 * Base class for menu and chat panels: holds layout fields, a scroller and the `items` list of
 * `FriendEntry` lines. `submit` and `say` wrap text to the chat width, turn each line into a
 * `FriendEntry` with an alignment flag, append them, recompute `contentHeight`, and scroll the
 * chat box when this entry is the active one there. `submit` otherwise marks the entry alerted
 * with a sound id, while `say` also sends the text. `updateScroll` rebuilds or adjusts the
 * scroller as lines arrive. `drawBubble` paints a framed, coloured section box that subclasses
 * use. The empty layout and input hooks are meant for subclasses to override.
 */
package game21;

public class MenuEntry extends PanelRenderer {

    public int margin = 5;
    public int x;
    public int y;
    public int width;
    public int height;
    public int rowHeight;
    public int fontHeight;
    public int selectedIndex;
    public SliderState scroll;
    public ObjectList items = new ObjectList((byte) 0);
    public String text;
    public String shortText;
    public String ellipsisText;
    /**
     * Stays -1 until `submit` alerts this entry, then holds the result of `MathUtil.randomRange(1,
     * 11)`.
     */
    public byte soundId = -1;
    public boolean alerted = false;
    /**
     * Text input line; the constructor creates it only for `KIND_TEXT` entries, so other kinds
     * keep it null.
     */
    public Config bubble;
    public byte kind = KIND_TEXT;
    /**
     * Set to 1 for the guild, incoming-messages and guild-master titles; `pickAlignment` then
     * alternates flags instead of checking the speaker.
     */
    private byte isSpecial = 0;
    /**
     * Pixels by which the items overflow the visible chat area, clamped at 0.
     */
    public int contentHeight = 0;
    public HealthBar tip;

    /**
     * Counts `pickAlignment` calls on special entries so consecutive lines alternate alignment.
     */
    private int toggleCount = 0;
    protected static final byte KIND_TEXT = 0;
    protected static final byte KIND_ADD = 2;
    protected static final byte KIND_EDIT = 3;
    protected static final byte KIND_PEER = 4;
    protected static final byte KIND_LIST = 5;

    public MenuEntry(String title, byte kind) {
        this.tip = new HealthBar();
        text = title;
        this.kind = kind;
        shortText = title;
        // `shortText` keeps the first five characters. `ellipsisText` cuts titles of 10 or more
        // characters to nine plus "...", so a 12-character title becomes 9 + 3 characters.
        if (title.length() >= 5) {
            shortText = title.substring(0, 5);
        }
        ellipsisText = title;
        if (title.length() >= 10) {
            ellipsisText = new StringBuffer(String.valueOf(title.substring(0, 9))).append("...").toString();
        }
        if (this.kind == KIND_TEXT) {
            // The bubble sits at the bottom of the chat box, one bubble height plus half a line
            // above its lower edge.
            bubble = new Config(MainCanvas.chatBox.chatX, (MainCanvas.chatBox.chatY + MainCanvas.chatBox.chatHeight) - Config.bubbleHeight()
                    - (MainCanvas.chatBox.lineHeight / 2), MainCanvas.chatBox.chatWidth);
        } else if (this.kind == KIND_ADD) {
            // Only `text` is replaced; `shortText` and `ellipsisText` still come from the title.
            text = TextResources.AddFriendLabel;
        }
        if (title.compareTo(TextResources.GuildLabel) == 0 || title.compareTo(TextResources.IncomingMessagesLabel) == 0
                || title.compareTo(TextResources.GuildMasterLabel) == 0) {
            isSpecial = 1;
        } else {
            isSpecial = 0;
        }
        // The tip is placed two line heights to the right of the chat area, matching its top and
        // height.
        tip.setBounds((MainCanvas.chatBox.chatX + MainCanvas.chatBox.chatWidth) + (MainCanvas.chatBox.lineHeight << 1), MainCanvas.chatBox.chatY, MainCanvas.chatBox.chatHeight);
    }

    public final void submit(String entry, String section, int kind) {
        if (entry.length() > 0) {
            String[] lines = Fonts.standard.wrapText(entry, MainCanvas.chatBox.chatWidth);
            // A non-negative `kind` is used directly as the flag byte; a negative one asks
            // `pickAlignment`, which also advances `toggleCount` on special entries.
            byte flags = kind >= 0 ? (byte) kind : pickAlignment(section);
            FriendEntry[] messages = toMessages(lines, flags);
            if (messages != null) {
                for (int i = 0; i < messages.length; i++) {
                    items.add(messages[i]);
                }
            }
            updateContentHeight();
            // Scrolls only when the chat box is the base screen and this entry is the one it
            // shows.
            if (contentHeight > 0 && MainCanvas.baseScreen == MainCanvas.chatBox
                    && MainCanvas.chatBox.activeEntry != null && MainCanvas.chatBox.activeEntry == this) {
                MainCanvas.chatBox.updateScroll(lines.length, (byte) 1);
            }
            // No alert when the chat box is showing this entry, or showing with none active, and
            // never for the incoming-messages entry.
            if ((MainCanvas.chatBox.activeEntry == null || MainCanvas.chatBox.activeEntry == this) && MainCanvas.baseScreen == MainCanvas.chatBox
                    || text.compareTo(TextResources.IncomingMessagesLabel) == 0) {
                return;
            }
            alerted = true;
            soundId = (byte) MathUtil.randomRange(1, 11);
        }
    }

    public final void say(String speaker) {
        String entry = "";
        if (bubble != null) {
            entry = bubble.getText();
        }
        if (entry.length() > 0) {
            // The displayed line is prefixed with the local player's name, but `sendTwoStrings`
            // below receives the raw text without it.
            String[] lines = Fonts.standard.wrapText(new StringBuffer(String.valueOf(BattleScreen.localPlayer.name)).append(": ").append(entry).toString(),
                    MainCanvas.chatBox.chatWidth);
            FriendEntry[] messages = toMessages(lines, pickAlignment(speaker));
            if (messages != null) {
                for (int i = 0; i < messages.length; i++) {
                    items.add(messages[i]);
                }
            }
            updateContentHeight();
            if (MainCanvas.baseScreen == MainCanvas.chatBox && MainCanvas.chatBox.activeEntry != null
                    && MainCanvas.chatBox.activeEntry == this) {
                MainCanvas.chatBox.updateScroll(lines.length, (byte) 1);
            }
            MessageSender.getInstance().sendTwoStrings(text, entry);
        }
        // The bubble is cleared even when it held no text.
        if (bubble != null) {
            bubble.setText("");
        }
    }

    public final void updateContentHeight() {
        // Overflow equals total item height minus the chat height, less the bubble area for text
        // entries. Example: 20 rows of 12 px, chat 200, bubble 30 gives 240 - (200 - 32) = 72.
        contentHeight = (items.size() * MainCanvas.rowHeight) - (MainCanvas.chatBox.chatHeight - (kind == KIND_TEXT ? Config.bubbleHeight() + 2 : 0));
        if (contentHeight < 0) {
            contentHeight = 0;
        }
    }

    public void setup(short x, String entry, String section, String command, byte serverId,
            byte userId, short weight, long points) {
    }

    public void setBounds(int x, int y, int width, int height, int margin, int fontHeight) {
    }

    public void paint(Painter g) {
        super.paint(g);
    }

    public void tick() {
    }

    public void handleHover() {
    }

    public void handleKeyPress() {
        super.handleKeyPress();
    }

    private byte pickAlignment(String speaker) {
        byte flags = 0;
        if (isSpecial == 1) {
            // On special entries even counts give 0 and odd counts give 1 on server 1, otherwise
            // 5, so successive lines alternate.
            flags = (byte) (toggleCount % 2 == 0 ? 0 : MainCanvas.serverIndex == 1 ? (byte) 1 : (byte) 5);
            toggleCount++;
        } else if (speaker.compareTo(BattleScreen.localPlayer.name) == 0) {
            // Lines from the local player get 5; anyone else gets 1 on server 1 and 0 elsewhere.
            flags = (byte) 5;
        } else if (MainCanvas.serverIndex == 1) {
            flags = (byte) 1;
        }
        return flags;
    }

    public static FriendEntry[] toMessages(String[] lines, byte flags) {
        // Null or empty input yields null rather than an empty array, so callers check before
        // adding.
        if (lines == null || lines.length == 0) {
            return null;
        }
        FriendEntry[] messages = new FriendEntry[lines.length];
        for (int i = 0; i < lines.length; i++) {
            messages[i] = new FriendEntry(lines[i], flags);
        }
        return messages;
    }

    public final void updateScroll(int amount, byte mode) {
        int height2 = this.height;
        if (bubble != null) {
            height2 -= bubble.height;
        }
        if (mode == 1) {
            int oldPosition = scroll.position;
            // The mode is chosen from the old position before `maxPosition` changes. At the top or
            // bottom it jumps to the new bottom. More than a screen above the bottom it stays put.
            // Otherwise it advances by the added lines.
            byte scrollMode = (oldPosition == 0 || oldPosition == scroll.maxPosition) ? (byte) 0
                    : oldPosition < scroll.maxPosition - this.height ? (byte) 1
                            : (byte) 2;
            if (scroll == null) {
                scroll = new SliderState(x, y, width, height2,
                        (items.size() * MainCanvas.rowHeight) - height2, true);
            } else {
                // Content shorter than the view clamps the range to 0, so the scroller cannot
                // move.
                scroll.maxPosition = (items.size() * MainCanvas.rowHeight) - height2;
                if (scroll.maxPosition < 0) {
                    scroll.maxPosition = 0;
                }
            }
            if (scrollMode == 0) {
                scroll.setPosition(scroll.maxPosition);
                return;
            } else if (scrollMode == 1) {
                scroll.setPosition(oldPosition);
                // Setting `target` as well leaves the view in place without animating.
                scroll.target = oldPosition;
                return;
            } else {
                // Example: old position 100 with 2 new lines of 12 px moves to 124.
                scroll.setPosition(oldPosition + (amount * MainCanvas.rowHeight));
                return;
            }
        }
        if (mode == 0) {
            // Mode 0 rebuilds the scroller from scratch, snaps it to the bottom and selects the
            // last item.
            scroll = new SliderState(x, y, width, height2, (items.size() * MainCanvas.rowHeight) - height2, true);
            scroll.setPosition(scroll.maxPosition);
            scroll.target = scroll.maxPosition;
            selectedIndex = items.size() - 1;
        }
    }

    public void clearBubble() {
        // Only edit-kind entries with pending bubble text send it, as payload type 0, and then
        // clear it.
        if (bubble != null && bubble.getText().length() > 0 && kind == KIND_EDIT) {
            MessageSender.getInstance().sendTypedPayload((byte) 0, bubble.getText(), 0, (byte) 0);
            bubble.setText("");
        }
    }

    public void resetCounters() {
    }

    public final void drawBubble(Painter painter, byte type, byte highlightMode, int offsetX, int bodyHeight, int y, boolean selected) {
        // The selection blink is suppressed unless virtual keys are allowed.
        if (!MainCanvas.isVirtualKeysAllowed()) {
            selected = false;
        }
        // Types outside 0 to 9 fall back to 4 for both the border colour and the fill.
        if (type < 0 || type > 9) {
            type = 4;
        }
        int borderColor;
        switch (type) {
            case 0:
                borderColor = -10250290;
                break;
            case 1:
                borderColor = -8147265;
                break;
            case 2:
                borderColor = -1942704;
                break;
            case 3:
                borderColor = -1930179;
                break;
            case 4:
                borderColor = -4683678;
                break;
            case 5:
                borderColor = -8009115;
                break;
            case 6:
                borderColor = -336031;
                break;
            case 7:
                borderColor = -2764079;
                break;
            case 8:
                borderColor = -3704225;
                break;
            case 9:
                borderColor = -986896;
                break;
            default:
                borderColor = -4683678;
                break;
        }
        painter.setColor(borderColor);
        // The outer box starts 2 px left of the field `x` and is 4 px wider than `width`, inset by
        // `offsetX` on both sides. The parameter `y` shadows the field, so vertical placement
        // comes from the caller.
        int outerX = (x - 2) + offsetX;
        int outerY = y - 1;
        int outerW = (width + 4) - (offsetX << 1);
        painter.fillRect(outerX, outerY, outerW, bodyHeight);
        // blink to black while selected
        if (selected && MainCanvas.frameCounter % 12 < 6) {
            // For frames 0 to 5 of every 12, type 10 selects both the alternate fill and tiles 40
            // to 43.
            type = 10;
        }
        int fillColor;
        switch (type) {
            case 0:
                fillColor = -14131303;
                break;
            case 1:
                fillColor = -12750201;
                break;
            case 2:
                fillColor = -6345178;
                break;
            case 3:
                fillColor = -6203113;
                break;
            case 4:
                fillColor = -7708871;
                break;
            case 5:
                fillColor = -10970049;
                break;
            case 6:
                fillColor = -2183124;
                break;
            case 7:
                fillColor = -8027262;
                break;
            case 8:
                fillColor = -6598604;
                break;
            case 9:
                fillColor = -5131855;
                break;
            case 10:
                fillColor = -16777216;
                break;
            default:
                fillColor = -7708871;
                break;
        }
        painter.setColor(fillColor);
        // Each type owns four consecutive tiles starting at `type * 4`, drawn top-left, top-right,
        // bottom-left and bottom-right. The bottom pair sits 4 px above the box's lower edge.
        PanelRenderer.spareTexture92.drawTile(type << 2, outerX, outerY, 0, 0, painter);
        PanelRenderer.spareTexture92.drawTile((type << 2) + 1, ((outerX - margin) + outerW) + 1, outerY, 0, 0, painter);
        PanelRenderer.spareTexture92.drawTile((type << 2) + 2, outerX, (outerY + bodyHeight) - 4, 0, 0, painter);
        PanelRenderer.spareTexture92.drawTile((type << 2) + 3, ((outerX - margin) + outerW) + 1, (outerY + bodyHeight) - 4, 0, 0, painter);
        // Edge lines join the corner tiles: vertical ones skip 3 px at the top and stop 5 px short
        // of the bottom, and horizontal ones are inset 4 px from each end.
        painter.fillRect(outerX, y + 3, 1, bodyHeight - 8);
        painter.fillRect((outerX - 1) + outerW, y + 3, 1, bodyHeight - 8);
        painter.fillRect(outerX + 4, outerY, outerW - 8, 1);
        painter.fillRect(outerX + 4, (y + bodyHeight) - 2, outerW - 8, 1);
        // Mode 1 draws a marker to the left of the box and mode 2 draws one to the right, both 12
        // px below the top. Any other value draws none.
        if (highlightMode == 1) {
            painter.drawRegion(PanelRenderer.spareSprite34, 0, 7, 7, 7, 0, outerX - 6, outerY + 12, 0);
        } else if (highlightMode == 2) {
            painter.drawRegion(PanelRenderer.spareSprite34, 0, 0, 7, 7, 0, (outerX + outerW) - 1, outerY + 12, 0);
        }
    }
}
