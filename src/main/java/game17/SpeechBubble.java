/*
 * Base for chat-style tabs: holds bounds, a scroll state and `lines`, the wrapped text entries,
 * plus hook methods that subclasses override and that are empty here. Incoming text goes through
 * appendText, and the player's typed text goes through showLabel, which also sends it to the
 * server. Both wrap the text to loginScreen width, turn each wrapped line into a styled ListEntry
 * and recompute contentHeight. When this bubble is loginScreen's active tab, they also ask
 * loginScreen to re-scroll. The constructor reads GameCanvas2.loginScreen geometry, so that screen
 * must exist before any bubble is built. drawFrame paints the framed boxes that subclasses use for
 * sections.
 */
package game17;

public class SpeechBubble extends PanelRenderer
{
    public int shadowOffset = 5;
    public int x;
    public int y;
    public int width;
    public int height;
    public int lineHeight;
    public int padding;
    public int scrollIndex;
    public ScrollState scrollBar;
    public ObjectList lines = new ObjectList((byte) 0);
    public String text;
    public String shortText;
    public String abbreviatedText;
    /**
     * Stays -1 until appendText marks the tab unread, then takes a value from
     * MathUtil.randomRange(1, 11).
     */
    public byte newMessageBlink = -1;
    public boolean hasNewMessage = false;
    public ScrollBar3 label;
    public byte kind = 0;
    public int contentHeight = 0;
    /**
     * Counts lines styled for special speakers, so that their line styles alternate.
     */
    private int alternationCounter = 0;
    /**
     * 1 when the title equals one of three fixed labels, which switches pickLineStyle to
     * alternating styles.
     */
    private byte isSpecialSpeaker = 0;
    public ScrollBar2 bubbleRect = new ScrollBar2();

    public SpeechBubble(String title, byte bubbleKind)
    {
        this.text = title;
        this.kind = bubbleKind;
        this.shortText = title;

        if (title.length() >= 5)
        {
            // A title of exactly 5 characters comes out unchanged; shorter ones are kept whole by
            // the assignment above.
            this.shortText = title.substring(0, 5);
        }

        this.abbreviatedText = title;

        if (title.length() >= 10)
        {
            // Titles of 10 or more characters keep 9 and gain "...", e.g. "Messages today" becomes
            // "Messages ..."; a 9-character title is kept whole.
            this.abbreviatedText = (new StringBuffer(String.valueOf(title.substring(0, 9)))).append("...").toString();
        }

        if (this.kind == 0)
        {
            // Kind 0 gets a text-input row placed along the bottom edge of loginScreen, inset by
            // half its padding.
            this.label = new ScrollBar3(GameCanvas2.loginScreen.x, GameCanvas2.loginScreen.y + GameCanvas2.loginScreen.height - ScrollBar3.getRowHeight() - GameCanvas2.loginScreen.padding / 2, GameCanvas2.loginScreen.width);
        }
        else if (this.kind == 2)
        {
            // Kind 2 replaces only the display text; shortText and abbreviatedText still come from
            // the title.
            this.text = UiStrings.addFriendLabel;
        }

        if (title.compareTo(UiStrings.guildLabel) == 0 || title.compareTo(UiStrings.incomingMessagesLabel) == 0 || title.compareTo(UiStrings.guildLeaderLabel) == 0)
        {
            this.isSpecialSpeaker = 1;
        }
        else
        {
            this.isSpecialSpeaker = 0;
        }

        // The bubble rectangle starts to the right of loginScreen, past twice its padding,
        // spanning its full height.
        this.bubbleRect.init(GameCanvas2.loginScreen.x + GameCanvas2.loginScreen.width + (GameCanvas2.loginScreen.padding << 1), GameCanvas2.loginScreen.y, GameCanvas2.loginScreen.height);
    }

    public void setBounds(int left, int top, int boundsWidth, int boundsHeight, int shadow, int innerPadding) {}

    public void update() {}

    public void updateWidgets() {}

    public void useQuickItem()
    {
        super.useQuickItem();
    }

    public void configure(short id, String first, String second, String third, byte flagA, byte flagB, short amount, long stamp) {}

    public final void appendText(String message, String sender, int style)
    {
        // An empty message changes nothing: no lines, no scroll and no unread flag.
        if (message.length() > 0)
        {
            String[] wrapped = Fonts.textFont.wrapText(message, GameCanvas2.loginScreen.width);
            byte lineStyle;

            // A non-negative style is used as given; a negative one lets pickLineStyle choose from
            // the sender, which also advances the alternation counter for special speakers.
            if (style >= 0)
            {
                lineStyle = (byte) style;
            }
            else
            {
                lineStyle = this.pickLineStyle(sender);
            }

            ListEntry[] newLines;

            // createLines returns null only for an empty wrap result, so the null check skips
            // adding rather than failing.
            if ((newLines = createLines(wrapped, lineStyle)) != null)
            {
                for (int index = 0; index < newLines.length; ++index)
                {
                    this.lines.add(newLines[index]);
                }
            }

            this.updateContentHeight();

            if (this.contentHeight > 0 && GameCanvas2.currentScreen == GameCanvas2.loginScreen && GameCanvas2.loginScreen.activeTab != null && GameCanvas2.loginScreen.activeTab == this)
            {
                GameCanvas2.loginScreen.updateScroll(wrapped.length, (byte) 1);
            }

            // Mark the tab as unread unless it is the one currently shown
            if ((GameCanvas2.loginScreen.activeTab == null || GameCanvas2.loginScreen.activeTab == this) && GameCanvas2.currentScreen == GameCanvas2.loginScreen || this.text.compareTo(UiStrings.incomingMessagesLabel) == 0)
            {
                return;
            }

            this.hasNewMessage = true;
            this.newMessageBlink = (byte) MathUtil.randomRange(1, 11);
        }
    }

    public final void updateScroll(int addedLines, byte mode)
    {
        int viewHeight = this.height;

        if (this.label != null)
        {
            // The input row's reserved height is taken out of the scrollable view.
            viewHeight -= this.label.reservedHeight;
        }

        if (mode == 1)
        {
            byte follow;
            int position = this.scrollBar != null ? this.scrollBar.position : 0;

            // 0: stick to the bottom, 1: keep the current position, 2: shift by the added lines
            if (position != 0 && position != this.scrollBar.maxPosition)
            {
                if (position < this.scrollBar.maxPosition - this.height)
                {
                    follow = 1;
                }
                else
                {
                    follow = 2;
                }
            }
            else
            {
                follow = 0;
            }

            if (this.scrollBar == null)
            {
                this.scrollBar = new ScrollState(this.x, this.y, this.width, viewHeight, this.lines.size() * GameCanvas2.lineHeight - viewHeight, true);
            }
            else
            {
                // The range grows with the line count, using the global line height rather than
                // this.lineHeight, and is clamped at 0 when the lines fit in the view.
                this.scrollBar.maxPosition = this.lines.size() * GameCanvas2.lineHeight - viewHeight;

                if (this.scrollBar.maxPosition < 0)
                {
                    this.scrollBar.maxPosition = 0;
                }
            }

            if (follow == 0)
            {
                this.scrollBar.setPosition(this.scrollBar.maxPosition);
            }
            else if (follow == 1)
            {
                this.scrollBar.setPosition(position);
                // Setting target as well as position holds the view still instead of letting step
                // animate toward an older target.
                this.scrollBar.target = position;
            }
            else
            {
                this.scrollBar.setPosition(position + addedLines * GameCanvas2.lineHeight);
            }
        }
        else if (mode == 0)
        {
            // Mode 0 rebuilds the scroll state, jumps straight to the bottom and selects the last
            // line; other mode values do nothing.
            this.scrollBar = new ScrollState(this.x, this.y, this.width, viewHeight, this.lines.size() * GameCanvas2.lineHeight - viewHeight, true);
            this.scrollBar.setPosition(this.scrollBar.maxPosition);
            this.scrollBar.target = this.scrollBar.maxPosition;
            this.scrollIndex = this.lines.size() - 1;
        }
    }

    public final void showLabel(String sender)
    {
        String typed = "";

        if (this.label != null)
        {
            typed = this.label.getText();
        }

        if (typed.length() > 0)
        {
            // The displayed line gets the player's name as prefix, but only the raw typed text is
            // sent to the server below, together with this bubble's text.
            String[] wrapped = Fonts.textFont.wrapText((new StringBuffer(String.valueOf(GameScreen.gameState.name))).append(": ").append(typed).toString(), GameCanvas2.loginScreen.width);
            byte lineStyle = this.pickLineStyle(sender);
            ListEntry[] newLines;

            if ((newLines = createLines(wrapped, lineStyle)) != null)
            {
                for (int index = 0; index < newLines.length; ++index)
                {
                    this.lines.add(newLines[index]);
                }
            }

            this.updateContentHeight();

            if (GameCanvas2.currentScreen == GameCanvas2.loginScreen && GameCanvas2.loginScreen.activeTab != null && GameCanvas2.loginScreen.activeTab == this)
            {
                GameCanvas2.loginScreen.updateScroll(wrapped.length, (byte) 1);
            }

            PacketSender3.getInstance().sendTwoStrings(this.text, typed);
        }

        // The input row is cleared whether or not anything was sent.
        if (this.label != null)
        {
            this.label.setText("");
        }
    }

    public final void updateContentHeight()
    {
        // Content beyond the visible height: e.g. 20 lines at 12 px is 240; with loginScreen
        // height 200 and, for kind 0, an 18 px input row plus 2, the result is 240 - 180 = 60.
        this.contentHeight = this.lines.size() * GameCanvas2.lineHeight - (GameCanvas2.loginScreen.height - (this.kind == 0 ? ScrollBar3.getRowHeight() + 2 : 0));

        if (this.contentHeight < 0)
        {
            this.contentHeight = 0;
        }
    }

    public void resetState() {}

    public void sendPending()
    {
        // Only kind 3 with non-empty typed text sends a payload, and it clears the input
        // afterwards.
        if (this.label == null || this.label.getText().length() <= 0 || this.kind != 3)
        {
            return;
        }

        PacketSender3.getInstance().sendTypedPayload((byte) 0, this.label.getText(), 0, (byte) 0);
        this.label.setText("");
    }

    public static ListEntry[] createLines(String[] texts, byte style)
    {
        // Returns null, not an empty array, for null or empty input, so callers must null-check.
        if (texts != null && texts.length != 0)
        {
            ListEntry[] entries = new ListEntry[texts.length];

            for (int index = 0; index < texts.length; ++index)
            {
                entries[index] = new ListEntry(texts[index], style);
            }

            return entries;
        }
        else
        {
            return null;
        }
    }

    private byte pickLineStyle(String sender)
    {
        int style;

        if (this.isSpecialSpeaker == 1)
        {
            // Special speakers alternate by counter: even counts give 0, odd give 1 on server
            // index 1 and 5 elsewhere.
            style = this.alternationCounter % 2 == 0 ? 0 : GameCanvas2.serverIndex == 1 ? 1 : 5;
            ++this.alternationCounter;
        }
        else if (sender.compareTo(GameScreen.gameState.name) == 0)
        {
            // The player's own lines always use style 5.
            style = 5;
        }
        else
        {
            if (GameCanvas2.serverIndex == 1)
            {
                return 1;
            }

            style = 0;
        }

        return (byte) style;
    }

    public final void drawFrame(GraphicsWrapper g, byte style, byte arrow, int inset, int frameHeight, int frameY, boolean blink)
    {
        // Blinking only applies when touch controls are on.
        if (!GameCanvas2.isTouchControlOn())
        {
            blink = false;
        }

        // Out-of-range styles fall back to 4, so both colour switches get a valid case.
        if (style < 0 || style > 9)
        {
            style = 4;
        }

        int fillColor;

        switch (style)
        {
            case 0:
                fillColor = -10250290;
                break;

            case 1:
                fillColor = -8147265;
                break;

            case 2:
                fillColor = -1942704;
                break;

            case 3:
                fillColor = -1930179;
                break;

            case 4:
                fillColor = -4683678;
                break;

            case 5:
                fillColor = -8009115;
                break;

            case 6:
                fillColor = -336031;
                break;

            case 7:
                fillColor = -2764079;
                break;

            case 8:
                fillColor = -3704225;
                break;

            case 9:
                fillColor = -986896;
                break;

            default:
                fillColor = -4683678;
                break;
        }

        g.setColor(fillColor);
        int left = this.x - 2 + inset;
        int top = frameY - 1;
        // The frame spans the panel plus 2 px on each side, minus the inset on both sides: width
        // 200, inset 0 gives 204 starting at x - 2.
        int frameWidth = this.width + 4 - (inset << 1);
        g.fillRect(left, top, frameWidth, frameHeight);

        // Blinking frames switch to the black border every few frames
        if (blink && GameCanvas2.frameCounter % 12 < 6)
        {
            style = 10;
        }

        int borderColor;

        switch (style)
        {
            case 0:
                borderColor = -14131303;
                break;

            case 1:
                borderColor = -12750201;
                break;

            case 2:
                borderColor = -6345178;
                break;

            case 3:
                borderColor = -6203113;
                break;

            case 4:
                borderColor = -7708871;
                break;

            case 5:
                borderColor = -10970049;
                break;

            case 6:
                borderColor = -2183124;
                break;

            case 7:
                borderColor = -8027262;
                break;

            case 8:
                borderColor = -6598604;
                break;

            case 9:
                borderColor = -5131855;
                break;

            case 10:
                borderColor = -16777216;
                break;

            default:
                borderColor = -7708871;
                break;
        }

        g.setColor(borderColor);
        // Each style owns four consecutive corner pieces, index style × 4 to style × 4 + 3, e.g.
        // style 2 uses 8 to 11; style 10 needs pieces up to 43.
        font92.drawCorner(style << 2, left, top, 0, 0, g);
        font92.drawCorner((style << 2) + 1, left - this.shadowOffset + frameWidth + 1, top, 0, 0, g);
        font92.drawCorner((style << 2) + 2, left, top + frameHeight - 4, 0, 0, g);
        font92.drawCorner((style << 2) + 3, left - this.shadowOffset + frameWidth + 1, top + frameHeight - 4, 0, 0, g);
        // The edges leave 4 px at each end for the corner pieces.
        g.fillRect(left, frameY + 3, 1, frameHeight - 8);
        g.fillRect(left - 1 + frameWidth, frameY + 3, 1, frameHeight - 8);
        g.fillRect(left + 4, top, frameWidth - 8, 1);
        g.fillRect(left + 4, frameY + frameHeight - 2, frameWidth - 8, 1);

        // Arrow 1 draws the lower 7×7 cell of image34 just outside the left edge, and arrow 2
        // draws the upper cell at the right edge; any other value draws none.
        if (arrow == 1)
        {
            g.drawRegion(image34, 0, 7, 7, 7, 0, left - 6, top + 12, 0);
            return;
        }

        if (arrow == 2)
        {
            g.drawRegion(image34, 0, 0, 7, 7, 0, left + frameWidth - 1, top + 12, 0);
        }
    }

    public void paint(GraphicsWrapper g)
    {
        super.paint(g);
    }
}
