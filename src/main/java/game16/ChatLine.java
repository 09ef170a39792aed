/*
 * Holds one chat channel: a titled list of wrapped text lines with a scroll slider, an optional
 * input box, and the tab frame that subclasses draw around their sections. Incoming text goes
 * through addLines and the player's own text through sendMessage. Both wrap the text to the world
 * map's width, append one ElapsedTime per wrapped row to lines, recompute overflow and, when this
 * channel is the bubble shown on the world map screen, call updateScroll on GameCanvas2.worldMap.
 * updateScroll sizes scrollBar from lines.size() times the line height, so height must already be
 * set by a subclass layout.
 */
package game16;

public class ChatLine extends Draw {

    /**
     * Horizontal inset; drawTab uses it to place the right-hand corner frames, and subclasses
     * widen their clip by it on both sides.
     */
    public int padding = 5;

    public int left;

    public int top;

    public int width;

    public int height;

    /**
     * Vertical distance between rows in subclasses; ChatLine itself does not read it.
     */
    public int rowStep;

    public int margin;

    /**
     * Index of the focused row; updateScroll with mode 0 sets it to the last line.
     */
    public int selected;

    public Slider scrollBar;

    public ItemList lines = new ItemList((byte) 0);

    public String text;

    public String shortText;

    public String abbrevText;

    /**
     * Stays -1 until addLines flags unseen text, then holds a value from MathUtil.nextRange(1,
     * 11).
     */
    public byte state = -1;

    /**
     * Set by addLines when text arrives while this channel is not the one on screen.
     */
    public boolean needsRefresh = false;

    public InputScreen bubble;

    /**
     * Channel type from the constructor: 0 creates the input box, 2 replaces the title, 3 lets
     * onExit send pending input; subclasses pass 4 and 5.
     */
    public byte kind = 0;

    /**
     * Pixels by which the lines exceed the visible area, never negative; see updateOverflow.
     */
    public int overflow = 0;

    /**
     * Counts pickStyle calls on highlighted channels so that consecutive lines alternate styles.
     */
    private int cycle = 0;

    /**
     * 1 when the title equals one of three UiText labels, otherwise 0.
     */
    private byte highlight = 0;

    public ProgressBar messages = new ProgressBar();

    public ChatLine(String s, byte n) {
        text = s;
        kind = n;
        shortText = s;
        // shortText keeps the first five characters; abbrevText keeps nine plus an ellipsis once
        // the title reaches ten, so a 12-character title shows 9 characters then "...".
        if (s.length() >= 5) {
            shortText = s.substring(0, 5);
        }
        abbrevText = s;
        if (s.length() >= 10) {
            abbrevText = new StringBuffer(String.valueOf(s.substring(0, 9))).append("...").toString();
        }
        if (kind == 0) {
            // Kind 0 gets an input box at the bottom of the world map, raised by half its margin
            // and spanning its width.
            bubble = new InputScreen(GameCanvas2.worldMap.left, GameCanvas2.worldMap.top + GameCanvas2.worldMap.height - InputScreen.inputHeight() - GameCanvas2.worldMap.margin / 2, GameCanvas2.worldMap.width);
        }
        else if (kind == 2) {
            // Kind 2 keeps s in shortText and abbrevText but uses UiText.AddFriendButton as its
            // title.
            text = UiText.AddFriendButton;
        }
        if (s.compareTo(UiText.GuildTitle) == 0 || s.compareTo(UiText.IncomingMessagesTab) == 0 || s.compareTo(UiText.GuildLeaderLabel) == 0) {
            highlight = 1;
        }
        else {
            highlight = 0;
        }
        // The messages bar sits two margins past the world map's right edge and covers the map's
        // full height.
        messages.setBounds(GameCanvas2.worldMap.left + GameCanvas2.worldMap.width + (GameCanvas2.worldMap.margin << 1), GameCanvas2.worldMap.top, GameCanvas2.worldMap.height);
    }

    public void paint(Painter g) {
        super.paint(g);
    }

    public void layout(int n, int n2, int n3, int n4, int n5, int n6) {
    }

    public void onTick() {
    }

    public void onEnter() {
    }

    public void onUpdate() {
        super.onUpdate();
    }

    public void onEvent(short n, String s, String s2, String s3, byte b, byte b2, short n2, long n3) {
    }

    public void onExit() {
        // Only a kind 3 channel with typed text sends it, as typed item 0, and then clears the box
        // so a later exit sends nothing.
        if (bubble != null && bubble.getText().length() > 0 && kind == 3) {
            PacketSender.getInstance().sendTypedItem((byte) 0, bubble.getText(), 0, (byte) 0);
            bubble.setText("");
        }
    }

    public void resetCounter() {
    }

    // Highlighted channels alternate between two styles line by line.
    private byte pickStyle(String s) {
        int n = 0;
        if (highlight == 1) {
            // Even counts give style 0; odd counts give 1 on server index 1 and 5 otherwise, so
            // two successive lines differ.
            n = (cycle % 2 == 0) ? 0 : ((GameCanvas2.serverIndex == 1) ? 1 : 5);
            ++cycle;
        }
        else {
            // On other channels the local player's own name gets style 5; otherwise server index 1
            // gives 1 and the rest fall through to 0.
            if (s.compareTo(GameScene2.playerState.name) == 0) {
                return 5;
            }
            if (GameCanvas2.serverIndex == 1) {
                return 1;
            }
        }
        return (byte)n;
    }

    public static ElapsedTime[] createLines(String[] array, byte b) {
        // Returns null for a null or empty array so callers skip appending; otherwise one
        // ElapsedTime per string, all sharing the style byte b.
        if (array == null || array.length == 0) {
            return null;
        }
        final ElapsedTime[] array2 = new ElapsedTime[array.length];
        for (int i = 0; i < array.length; ++i) {
            array2[i] = new ElapsedTime(array[i], b);
        }
        return array2;
    }

    /**
     * s is the message and s2 the sender name used for styling when n is negative; a non-negative
     * n is taken as the style directly. An empty message changes nothing.
     */
    public final void addLines(String s, String s2, int n) {
        if (s.length() > 0) {
            String[] wrap;
            ElapsedTime[] createLines;
            if ((createLines = createLines(wrap = Fonts.bodyFont.wrap(s, GameCanvas2.worldMap.width), (n >= 0) ? ((byte)n) : this.pickStyle(s2))) != null) {
                int n2 = 0;
                while (n2 < createLines.length) {
                    this.lines.add(createLines[n2]);
                    ++n2;
                }
            }
            this.updateOverflow();
            // Only the channel shown on the world map screen scrolls, and only once its lines
            // overflow the view, by the number of wrapped rows just added.
            if (this.overflow > 0 && GameCanvas2.mainScreen == GameCanvas2.worldMap && GameCanvas2.worldMap.bubble != null && GameCanvas2.worldMap.bubble == this) {
                GameCanvas2.worldMap.updateScroll(wrap.length, (byte) 1);
            }
            // Text landing in a channel that is not on screen, other than the incoming messages
            // tab, flags it for attention.
            if (((GameCanvas2.worldMap.bubble != null && GameCanvas2.worldMap.bubble != this) || GameCanvas2.mainScreen != GameCanvas2.worldMap) && this.text.compareTo(UiText.IncomingMessagesTab) != 0) {
                this.needsRefresh = true;
                this.state = (byte)MathUtil.nextRange(1, 11);
            }
        }
    }

    /**
     * Echoes the typed input locally, prefixed with the player's name and styled by s, then sends
     * the channel title and the raw input; the box is cleared even when it was empty.
     */
    public final void sendMessage(String s) {
        String s2 = "";
        if (this.bubble != null) {
            s2 = this.bubble.getText();
        }
        if (s2.length() > 0) {
            final String[] wrap;
            final ElapsedTime[] createLines;
            if ((createLines = createLines(wrap = Fonts.bodyFont.wrap(new StringBuffer(String.valueOf(GameScene2.playerState.name)).append(": ").append(s2).toString(), GameCanvas2.worldMap.width), this.pickStyle(s))) != null) {
                int n = 0;
                while (n < createLines.length) {
                    this.lines.add(createLines[n]);
                    ++n;
                }
            }
            this.updateOverflow();
            // Unlike addLines, the displayed channel scrolls here even without overflow.
            if (GameCanvas2.mainScreen == GameCanvas2.worldMap && GameCanvas2.worldMap.bubble != null && GameCanvas2.worldMap.bubble == this) {
                GameCanvas2.worldMap.updateScroll(wrap.length, (byte) 1);
            }
            PacketSender.getInstance().sendStringPair(this.text, s2);
        }
        if (this.bubble != null) {
            this.bubble.setText("");
        }
    }

    /**
     * b picks the action: 1 refits the slider after n rows were added, 0 rebuilds it scrolled to
     * the bottom and selects the last line, other values do nothing. The usable height excludes
     * the input box when one exists.
     */
    public final void updateScroll(int n, byte b) {
        int height = this.height;
        if (this.bubble != null) {
            height -= InputScreen.inputHeight();
        }
        if (b == 1) {
            // 0: follow the bottom, 1: keep the position, 2: shift by the added lines
            int n2 = 0;
            final int value;
            // A slider at the top or at its maximum follows the bottom; one more than a view
            // height above the end holds still; anything nearer the end moves down by the added
            // rows.
            if ((value = this.scrollBar.value) != 0 && value != this.scrollBar.maxValue) {
                if (value < this.scrollBar.maxValue - this.height) {
                    n2 = 1;
                }
                else {
                    n2 = 2;
                }
            }
            if (this.scrollBar == null) {
                this.scrollBar = new Slider(this.left, this.top, this.width, height, this.lines.size() * GameCanvas2.lineHeight - height, true);
            }
            else {
                final Slider scrollBar = this.scrollBar;
                // Range is content height minus view height, clamped at zero; 30 lines of 12 px in
                // a 200 px view give 160.
                scrollBar.maxValue = this.lines.size() * GameCanvas2.lineHeight - height;
                if (this.scrollBar.maxValue < 0) {
                    this.scrollBar.maxValue = 0;
                }
            }
            if (n2 == 0) {
                this.scrollBar.setValue(this.scrollBar.maxValue);
            }
            else if (n2 == 1) {
                this.scrollBar.setValue(value);
                this.scrollBar.target = value;
            }
            else {
                // Keeps the same text in view: 3 added lines of 12 px raise the value by 36.
                this.scrollBar.setValue(value + n * GameCanvas2.lineHeight);
            }
        }
        else if (b == 0) {
            this.scrollBar = new Slider(this.left, this.top, this.width, height, this.lines.size() * GameCanvas2.lineHeight - height, true);
            this.scrollBar.setValue(this.scrollBar.maxValue);
            this.scrollBar.target = this.scrollBar.maxValue;
            this.selected = this.lines.size() - 1;
        }
    }

    public final void updateOverflow() {
        // Only kind 0 loses the input box plus 2 px from the visible height; 20 lines of 12 px in
        // a 200 px panel with a 30 px box give 240 - 168 = 72.
        this.overflow = this.lines.size() * GameCanvas2.lineHeight - (this.height - ((this.kind == 0) ? (InputScreen.inputHeight() + 2) : 0));
        if (this.overflow < 0) {
            this.overflow = 0;
        }
    }

    /**
     * b is the colour scheme 0 to 9, b2 an optional arrow (1 left, 2 right), n a horizontal inset,
     * n4 the height, n5 the top, and b3 whether the border may blink. The fill comes first, then
     * corners and edges in the border colour.
     */
    public final void drawTab(final Painter painter, byte b, final byte b2, final int n, final int n4, final int n5, boolean b3) {
        // Blinking is only allowed where touch input is usable.
        if (!GameCanvas2.canUseTouch()) {
            b3 = false;
        }
        if (b < 0 || b > 9) {
            // Out-of-range schemes fall back to 4.
            b = 4;
        }
        int base = 0;
        switch (b) {
            case 0: {
                base = -10250290;
                break;
            }
            case 1: {
                base = -8147265;
                break;
            }
            case 2: {
                base = -1942704;
                break;
            }
            case 3: {
                base = -1930179;
                break;
            }
            case 4: {
                base = -4683678;
                break;
            }
            case 5: {
                base = -8009115;
                break;
            }
            case 6: {
                base = -336031;
                break;
            }
            case 7: {
                base = -2764079;
                break;
            }
            case 8: {
                base = -3704225;
                break;
            }
            case 9: {
                base = -986896;
                break;
            }
            default: {
                base = -4683678;
                break;
            }
        }
        painter.setColor(base);
        // The tab reaches 2 px past the panel on each side, narrowed by n on both sides, and
        // starts 1 px above n5.
        final int n6 = this.left - 2 + n;
        final int n7 = n5 - 1;
        final int n8 = this.width + 4 - (n << 1);
        painter.fillRect(n6, n7, n8, n4);
        // blinking border
        if (b3 && GameCanvas2.frameCounter % 12 < 6) {
            // Scheme 10 exists only in the border switch, so a blinking tab swaps to that border
            // and corner frames 40 to 43 for 6 of every 12 frames.
            b = 10;
        }
        switch (b) {
            case 0: {
                base = -14131303;
                break;
            }
            case 1: {
                base = -12750201;
                break;
            }
            case 2: {
                base = -6345178;
                break;
            }
            case 3: {
                base = -6203113;
                break;
            }
            case 4: {
                base = -7708871;
                break;
            }
            case 5: {
                base = -10970049;
                break;
            }
            case 6: {
                base = -2183124;
                break;
            }
            case 7: {
                base = -8027262;
                break;
            }
            case 8: {
                base = -6598604;
                break;
            }
            case 9: {
                base = -5131855;
                break;
            }
            case 10: {
                base = -16777216;
                break;
            }
            default: {
                base = -7708871;
                break;
            }
        }
        painter.setColor(base);
        // cornerFrames holds four frames per scheme, indexed b*4 to b*4+3, placed top-left,
        // top-right, bottom-left, bottom-right.
        ChatLine.cornerFrames.drawFrame(b << 2, n6, n7, 0, 0, painter);
        ChatLine.cornerFrames.drawFrame((b << 2) + 1, n6 - this.padding + n8 + 1, n7, 0, 0, painter);
        ChatLine.cornerFrames.drawFrame((b << 2) + 2, n6, n7 + n4 - 4, 0, 0, painter);
        ChatLine.cornerFrames.drawFrame((b << 2) + 3, n6 - this.padding + n8 + 1, n7 + n4 - 4, 0, 0, painter);
        // Edges fill the gaps between the corner frames on all four sides.
        painter.fillRect(n6, n5 + 3, 1, n4 - 8);
        painter.fillRect(n6 - 1 + n8, n5 + 3, 1, n4 - 8);
        painter.fillRect(n6 + 4, n7, n8 - 8, 1);
        painter.fillRect(n6 + 4, n5 + n4 - 2, n8 - 8, 1);
        if (b2 == 1) {
            // Both arrows are 7 px cells of arrowSheet drawn 12 px below the tab top, just outside
            // the left or right edge.
            painter.drawRegion(ChatLine.arrowSheet, 0, 7, 7, 7, 0, n6 - 6, n7 + 3 + 9, 0);
            return;
        }
        if (b2 == 2) {
            painter.drawRegion(ChatLine.arrowSheet, 0, 0, 7, 7, 0, n6 + n8 - 1, n7 + 3 + 9, 0);
        }
    }
}
