/*
 * Base for message channels and tab screens. It holds MessageEntry lines in entries, wraps text to
 * the HUD width, tracks unread state, and carries the layout fields and scroller that subclasses
 * draw with. addLines and addSpeech wrap text into entries, recompute overflow, and call
 * updateScroll on the HUD when it is showing this channel; addSpeech also sends what was typed.
 * The constructor and these methods read GameCanvas.hudScreen, so it must exist before a TextPanel
 * is built. drawButton paints the framed boxes that subclasses use as section backgrounds, and the
 * other overridable hooks do nothing here.
 */
package game10;

public class TextPanel extends BoardPainter {

    public ObjectList entries;
    public String name;
    public String shortName;
    public String label;
    /**
     * -1 until addLines marks the channel unread, at which point it is set from
     * MathUtil.randomRange(1, 11).
     */
    public byte delay;
    public boolean hasUnread;
    public Scrollbar titleLabel;
    public byte kind;
    /**
     * Pixels by which the entries exceed the visible HUD height, clamped at 0 by updateExtent.
     */
    public int overflow;
    /**
     * 1 for the three shared channel names, which makes pickStyle alternate styles.
     */
    private byte highlighted;
    public GaugeBar textBuffer;
    /**
     * Counts messages styled in highlighted channels; its parity picks the style.
     */
    private int styleCounter;
    public int shadowOffset;
    public int left;
    public int top;
    public int width;
    public int height;
    public int rowHeight;
    public int padding;
    public int selectedIndex;
    public Scroller2 scrollBar;

    public TextPanel(String name, byte kind) {
        this.entries = new ObjectList((byte) 0);
        this.delay = -1;
        this.hasUnread = false;
        this.kind = 0;
        this.overflow = 0;
        this.styleCounter = 0;
        this.highlighted = 0;
        this.textBuffer = new GaugeBar();
        this.shadowOffset = 5;
        this.name = name;
        this.kind = kind;
        this.shortName = name;
        // Names of 5 or more characters give a 5-character shortName. Names of 10 or more give a
        // label of 9 characters plus "...", so a 12-character name shows its first 9.
        if (name.length() >= 5) {
            this.shortName = name.substring(0, 5);
        }
        this.label = name;
        if (name.length() >= 10) {
            this.label = new StringBuffer(String.valueOf(name.substring(0, 9))).append("...").toString();
        }
        // Kind 0 gets an input field positioned under the HUD. Kind 2 replaces name only after
        // shortName and label have been taken from the original.
        if (kind == 0) {
            this.titleLabel = new Scrollbar(GameCanvas.hudScreen.selectedIndex, GameCanvas.hudScreen.scrollBar + GameCanvas.hudScreen.height - Scrollbar.scrollbarWidth() - GameCanvas.hudScreen.padding / 2, GameCanvas.hudScreen.entries);
        } else if (kind == 2) {
            this.name = GameTexts.addFriendLabel;
        }
        // Compares the parameter rather than this.name, so a kind 2 panel is tested on the name it
        // was given.
        if (name.compareTo(GameTexts.guildLabel) == 0 || name.compareTo(GameTexts.incomingLabel) == 0 || name.compareTo(GameTexts.guildMasterLabel) == 0) {
            this.highlighted = 1;
        } else {
            this.highlighted = 0;
        }
        this.textBuffer.setup(GameCanvas.hudScreen.selectedIndex + GameCanvas.hudScreen.entries + (GameCanvas.hudScreen.padding << 1), GameCanvas.hudScreen.scrollBar, GameCanvas.hudScreen.height);
    }

    public final void addLines(String title, final String s1, final int style) {
        // An empty title adds nothing and leaves unread state untouched.
        if (title.length() > 0) {
            final String[] lines = Fonts.bodyFont.wrapLines(title, GameCanvas.hudScreen.entries);
            final byte b;
            // A negative style means the style is chosen by pickStyle from the sender s1.
            if (style >= 0) {
                b = (byte) style;
            } else {
                b = this.pickStyle(s1);
            }
            final MessageEntry[] entries;
            // toEntries returns null for a null or empty array, in which case nothing is added.
            if ((entries = toEntries(lines, b)) != null) {
                for (int i1 = 0; i1 < entries.length; ++i1) {
                    this.entries.add(entries[i1]);
                }
            }
            this.updateExtent();
            // Auto-scrolls only when the text overflows and the HUD is current and showing this
            // channel.
            if (this.overflow > 0 && GameCanvas.currentScreen == GameCanvas.hudScreen && GameCanvas.hudScreen.titleLabel != null && GameCanvas.hudScreen.titleLabel == this) {
                GameCanvas.hudScreen.updateScroll(lines.length, (byte) 1);
            }
            // Marks the channel unread when another channel is shown or the HUD is not current;
            // the incoming channel is never marked.
            if ((GameCanvas.hudScreen.titleLabel != null && GameCanvas.hudScreen.titleLabel != this || GameCanvas.currentScreen != GameCanvas.hudScreen) && this.name.compareTo(GameTexts.incomingLabel) != 0) {
                this.hasUnread = true;
                this.delay = (byte) MathUtil.randomRange(1, 11);
            }
        }
    }

    public final void addSpeech(final String title) {
        String s = "";
        // Without an input field the text is empty, so the call does nothing.
        if (this.titleLabel != null) {
            s = this.titleLabel.getText();
        }
        if (s.length() > 0) {
            final String[] wrapLines;
            final MessageEntry[] entries;
            // The line is sent to the wire bare but stored prefixed with the player's name and ":
            // ".
            if ((entries = toEntries(wrapLines = Fonts.bodyFont.wrapLines(new StringBuffer(String.valueOf(GameScene.emptyText.name)).append(": ").append(s).toString(), GameCanvas.hudScreen.entries), this.pickStyle(title))) != null) {
                for (int i = 0; i < entries.length; ++i) {
                    this.entries.add(entries[i]);
                }
            }
            this.updateExtent();
            if (GameCanvas.currentScreen == GameCanvas.hudScreen && GameCanvas.hudScreen.titleLabel != null && GameCanvas.hudScreen.titleLabel == this) {
                GameCanvas.hudScreen.updateScroll(wrapLines.length, (byte) 1);
            }
            // Sends the channel name together with the typed text.
            PacketSender.getInstance().sendTwoStrings(this.name, s);
        }
        if (this.titleLabel != null) {
            this.titleLabel.setText("");
        }
    }

    public final void updateExtent() {
        // Overflow is entries * lineHeight minus the HUD height, less the input row for kind 0.
        // For example, 12 entries at 14 px, a HUD height of 150 and a scrollbar width of 16 give
        // 168 - 132 = 36.
        if ((this.overflow = this.entries.size() * GameCanvas.lineHeight - (GameCanvas.hudScreen.height - ((this.kind == 0) ? (Scrollbar.scrollbarWidth() + 2) : 0))) < 0) {
            this.overflow = 0;
        }
    }

    public static MessageEntry[] toEntries(final String[] array, final byte b) {
        MessageEntry[] array2 = null;
        if (array != null && array.length != 0) {
            array2 = new MessageEntry[array.length];
            for (int i = 0; i < array.length; ++i) {
                array2[i] = new MessageEntry(array[i], b);
            }
        }
        return array2;
    }

    /**
     * Highlighted channels alternate style 0 with style 1 (server 1) or style 5 (other servers).
     * Otherwise the player's own name gets 5, and others get 1 on server 1 and 0 elsewhere.
     */
    private final byte pickStyle(final String anObject) {
        int n;
        if (this.highlighted == 1) {
            // shared channels alternate the colour of successive messages
            n = ((this.styleCounter % 2 == 0) ? 0 : ((GameCanvas.serverIndex == 1) ? 1 : 5));
            ++this.styleCounter;
        } else if (anObject.compareTo(GameScene.emptyText.name) == 0) {
            n = 5;
        } else {
            if (GameCanvas.serverIndex == 1) {
                return 1;
            }
            n = 0;
        }
        return (byte) n;
    }

    @Override
    public void drawAllSlots(final ScreenGraphics screenGraphics) {
        super.drawAllSlots(screenGraphics);
    }

    @Override
    public void setLayout(final int n1, final int n2, final int n3, final int n4, final int n5, final int n6) {
    }

    @Override
    public void onTick() {

    }

    @Override
    public void updateSlotTimers() {
    }

    @Override
    public void activateSlot() {
        super.activateSlot();
    }

    @Override
    public void configure(final short n, final String s, final String s2, final String s3, final byte b, final byte b2, final short n2, final long n3) {
    }

    /**
     * n is the number of lines just added and b is the mode: 1 adjusts the existing scroller, 0
     * rebuilds it at the end. The visible height excludes the input field's width.
     */
    public final void updateScroll(final int n, final byte b) {
        int n2 = this.height;
        if (this.titleLabel != null) {
            n2 -= this.titleLabel.width;
        }
        if (b == 1) {
            // 0: follow the end, 1: keep the position, 2: move on by the added lines
            int n3;
            // For example, with maxPosition 300 and height 100, a position of 150 is kept, while a
            // position of 250 moves on by n lines.
            if (this.scrollBar.position == 0 || this.scrollBar.position == this.scrollBar.maxPosition) {
                n3 = 0;
            } else if (this.scrollBar.position < this.scrollBar.maxPosition - this.height) {
                n3 = 1;
            } else {
                n3 = 2;
            }
            int position = this.scrollBar.position;
            if (this.scrollBar == null) {
                this.scrollBar = new Scroller2(this.left, this.top, this.width, n2, this.entries.size() * GameCanvas.lineHeight - n2, true);
            } else {
                // A range below zero (content shorter than the view) is clamped to 0.
                this.scrollBar.maxPosition = this.entries.size() * GameCanvas.lineHeight - n2;
                if (this.scrollBar.maxPosition < 0) {
                    this.scrollBar.maxPosition = 0;
                }
            }
            if (n3 == 0) {
                this.scrollBar.setPosition(this.scrollBar.maxPosition);
            } else if (n3 == 1) {
                this.scrollBar.setPosition(position);
                // Setting targetPosition as well stops the scroller drifting toward an old target.
                this.scrollBar.targetPosition = position;
            } else {
                this.scrollBar.setPosition(position + n * GameCanvas.lineHeight);
            }
        } else if (b == 0) {
            this.scrollBar = new Scroller2(this.left, this.top, this.width, n2, this.entries.size() * GameCanvas.lineHeight - n2, true);
            this.scrollBar.setPosition(this.scrollBar.maxPosition);
            this.scrollBar.targetPosition = this.scrollBar.maxPosition;
            // The rebuild also selects the newest entry.
            this.selectedIndex = this.entries.size() - 1;
        }
    }

    public void submitInput() {
        // Only kind 3 panels send their input, as command 0, and the field is then cleared.
        if (this.titleLabel != null && this.titleLabel.getText().length() > 0 && this.kind == 3) {
            PacketSender.getInstance().sendMixedCommand((byte) 0, this.titleLabel.getText(), 0, (byte) 0);
            this.titleLabel.setText("");
        }
    }

    public void reset() {
    }

    /**
     * b is the style (0 to 9, anything else becomes 4), b2 draws an arrow (1 left, 2 right), n
     * insets both sides, n2 is the height, n3 is the top y, and b3 makes the frame blink.
     */
    public final void drawButton(final ScreenGraphics screenGraphics, byte b, final byte b2, final int n, final int n2, int n3, boolean b3) {
        // Without touch, focus never blinks.
        if (!GameCanvas.isTouchAllowed()) {
            b3 = false;
        }
        if (b < 0 || b > 9) {
            b = 4;
        }
        // Chooses the fill colour for the style.
        int n4 = -4683678;
        switch (b) {
            case 0: {
                n4 = -10250290;
                break;
            }
            case 1: {
                n4 = -8147265;
                break;
            }
            case 2: {
                n4 = -1942704;
                break;
            }
            case 3: {
                n4 = -1930179;
                break;
            }
            case 4: {
                n4 = -4683678;
                break;
            }
            case 5: {
                n4 = -8009115;
                break;
            }
            case 6: {
                n4 = -336031;
                break;
            }
            case 7: {
                n4 = -2764079;
                break;
            }
            case 8: {
                n4 = -3704225;
                break;
            }
            case 9: {
                n4 = -986896;
                break;
            }
        }
        screenGraphics.setColor(n4);
        // The box spans left - 2 + n with width width + 4 - 2n, starting one pixel above n3; with
        // n = 0 and width 100 it is 104 px wide.
        final int n5 = this.left - 2 + n;
        final int n6 = n3 - 1;
        final int n7 = this.width + 4 - (n << 1);
        screenGraphics.fillRect(n5, n6, n7, n2);
        // blinking frame for the focused button
        if (b3 && GameCanvas.tickCounter % 12 < 6) {
            // Style 10 is reached only here, for half of each 12-tick blink cycle.
            b = 10;
        }
        // Chooses the border colour for the style, or for the blink.
        int n8 = -7708871;
        switch (b) {
            case 0: {
                n8 = -14131303;
                break;
            }
            case 1: {
                n8 = -12750201;
                break;
            }
            case 2: {
                n8 = -6345178;
                break;
            }
            case 3: {
                n8 = -6203113;
                break;
            }
            case 4: {
                n8 = -7708871;
                break;
            }
            case 5: {
                n8 = -10970049;
                break;
            }
            case 6: {
                n8 = -2183124;
                break;
            }
            case 7: {
                n8 = -8027262;
                break;
            }
            case 8: {
                n8 = -6598604;
                break;
            }
            case 9: {
                n8 = -5131855;
                break;
            }
            case 10: {
                n8 = -16777216;
                break;
            }
        }
        screenGraphics.setColor(n8);
        // The corner sprite sheet holds four frames per style (b*4 to b*4+3) for the four corners;
        // the right-hand corners are shifted left by shadowOffset.
        BoardPainter.cornerSprites.drawFrame(b << 2, n5, n6, 0, 0, screenGraphics);
        BoardPainter.cornerSprites.drawFrame((b << 2) + 1, n5 - this.shadowOffset + n7 + 1, n6, 0, 0, screenGraphics);
        BoardPainter.cornerSprites.drawFrame((b << 2) + 2, n5, n6 + n2 - 4, 0, 0, screenGraphics);
        BoardPainter.cornerSprites.drawFrame((b << 2) + 3, n5 - this.shadowOffset + n7 + 1, n6 + n2 - 4, 0, 0, screenGraphics);
        // Edge lines fill the gaps between the corner sprites: the verticals are 8 px shorter than
        // the box and the horizontals start 4 px in.
        screenGraphics.fillRect(n5, n3 + 3, 1, n2 - 8);
        screenGraphics.fillRect(n5 - 1 + n7, n3 + 3, 1, n2 - 8);
        screenGraphics.fillRect(n5 + 4, n6, n7 - 8, 1);
        screenGraphics.fillRect(n5 + 4, n3 + n2 - 2, n7 - 8, 1);
        // The arrow is a 7x7 region taken from rows 7 and 0 of the arrow image, placed just
        // outside the left or right edge, 12 px down.
        if (b2 == 1) {
            screenGraphics.drawRegion(BoardPainter.arrowImage, 0, 7, 7, 7, 0, n5 - 6, n6 + 12, 0);
        } else if (b2 == 2) {
            screenGraphics.drawRegion(BoardPainter.arrowImage, 0, 0, 7, 7, 0, n5 + n7 - 1, n6 + 12, 0);
        }
    }
}
