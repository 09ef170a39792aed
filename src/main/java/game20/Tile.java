/*
 * Base panel holding geometry, selection, a scroller and a list of TimedEntry text lines.
 * Subclasses override setBounds, tick, updateHover, drawAll and reset. Text enters through addText
 * for incoming lines or sendMessage for the caption's typed text. Both wrap the text to the main
 * screen width, pick a colour mode, append entries and recompute maxScroll. They scroll the main
 * screen when this tile is active, and an incoming line that lands while another tile is shown
 * instead flags this tile with a random blink delay. drawBox paints the coloured, cornered boxes
 * subclasses use as section backgrounds.
 */
package game20;

/**
 * The Tile class serves as a base for the various types of panels
 * and fields displayed on screen, managing their geometry, content and
 * scrolling.
 */
public class Tile extends PanelRenderer {
    public int x;
    public int y;
    public int width;
    public int height;
    public int padding = 5;
    public int fontHeight;
    /**
     * Text input line, created only for kind 0 and placed along the bottom of the main screen.
     */
    public MainScreen caption;
    /**
     * Panel kind from the constructor. Kind 0 gets a caption, kind 2 is retitled, and only kind 3
     * lets sendAndClear send.
     */
    public byte states;
    public int selectedRow;
    public Scroller scroll;
    public ObjectList entries = new ObjectList((byte) 0);
    public String title;
    public String shortTitle;
    public String shortLabel;
    public int rowHeight;
    /**
     * -1 until addText flags the tile, then a random value from randomRange(1, 11).
     */
    public byte blinkDelay = -1;
    public boolean flagged = false;
    /**
     * Counter that alternates pickMode's colour for special tiles. It is advanced only for those
     * tiles.
     */
    private int tick;
    /**
     * 1 when the title equals one of three fixed labels, which makes pickMode alternate its
     * colours.
     */
    private byte isSpecial = 0;
    public ScrollBar labelBox = new ScrollBar();
    /**
     * Content height beyond the visible area, never below 0.
     */
    public int maxScroll = 0;

    public Tile(String name, byte p) {
        super();
        title = name;
        states = p;

        // shortTitle keeps up to 5 characters. shortLabel keeps 9 characters plus "..." once the
        // name reaches 10, so an 11-character name becomes 9 characters followed by "...".
        if (name.length() >= 5) {
            shortTitle = name.substring(0, 5);
        } else {
            shortTitle = name;
        }

        if (name.length() >= 10) {
            shortLabel = name.substring(0, 9) + "...";
        } else {
            shortLabel = name;
        }

        if (states == 0) {
            caption = new MainScreen(MainCanvas.mainScreen.x, MainCanvas.mainScreen.y + MainCanvas.mainScreen.height - MainScreen.getHeaderHeight() - MainCanvas.mainScreen.fontHeight / 2, MainCanvas.mainScreen.width);
        } else if (states == 2) {
            title = GameText.secondaryTabLabel;
        }

        // compareTo returning 0 means the strings are equal.
        if ((name.compareTo(GameText.guildLabel) != 0) && (name.compareTo(GameText.incomingMessagesLabel) != 0) && (name.compareTo(GameText.guildMasterLabel) != 0)) {
            isSpecial = 0;
        } else {
            isSpecial = 1;
        }

        // Places the label box just right of the main screen, two font heights out.
        labelBox.init(MainCanvas.mainScreen.x + MainCanvas.mainScreen.width + (MainCanvas.mainScreen.fontHeight << 1), MainCanvas.mainScreen.y, MainCanvas.mainScreen.height);
    }

    public void setBounds(int x, int y, int w, int h, int p, int fontHeight) {
    }

    public void tick() {
    }

    public void updateHover() {
    }

    public void activateShortcut() {
        super.activateShortcut();
    }

    public void handleEvent(short evt, String s1, String s2, String message,
                            byte b1, byte b2, short s3, long l1) {
    }

    public final void addText(String rawLine, String sender, int color) {
        if (rawLine.length() > 0) {
            String[] lines = Fonts.mainFont.wrapText(rawLine,
                    MainCanvas.mainScreen.width);

            // A non-negative colour is used directly, and a negative one defers to pickMode.
            byte mode = color >= 0 ? (byte) color : pickMode(sender);
            TimedEntry[] entries = toEntries(lines, mode);

            if (entries != null) {
                for (int i = 0; i < entries.length; i++) {
                    this.entries.add(entries[i]);
                }
            }

            updateMaxScroll();

            // Scrolls by the new line count only when this tile is the active one on the main
            // screen.
            if (maxScroll > 0 && MainCanvas.loginScreen == MainCanvas.mainScreen) {
                if ((MainCanvas.mainScreen.activeTile != null)
                        && (MainCanvas.mainScreen.activeTile == this)) {
                    MainCanvas.mainScreen.updateScroll(lines.length, (byte) 1);
                }
            }

            // Visible lines need no flag, and the incoming-messages tile is never flagged either.
            if (((MainCanvas.mainScreen.activeTile == null)
                    || (MainCanvas.mainScreen.activeTile == this))
                    && (MainCanvas.loginScreen == MainCanvas.mainScreen)) {
                return;
            }

            if (title.compareTo(GameText.incomingMessagesLabel) == 0) {
                return;
            }

            flagged = true;
            blinkDelay = (byte) MathUtil.randomRange(1, 11);
        }
    }

    /**
     * Special tiles alternate between 0 and (1 in screen mode 1, else 5) on each call. A line from
     * the local player gets 5. Anything else gets 1 in screen mode 1, else 0.
     */
    private byte pickMode(String sender) {
        int r = 0;

        if ((isSpecial) == 1) {
            if (tick % 2 == 0) {
                r = 0;
            } else {
                r = (MainCanvas.screenMode == 1) ? 1 : 5;
            }
            tick++;
        } else if ((sender.compareTo(WorldScene.localPlayer.playerName) == 0)) {
            r = 5;
        } else {
            if (MainCanvas.screenMode == 1) {
                return 1;
            }
        }

        return (byte) r;
    }

    public static TimedEntry[] toEntries(String[] lines, byte mode) {
        // Returns null for null or empty input, so callers must check before adding.
        if ((lines != null) && (lines.length != 0)) {
            TimedEntry[] mc = new TimedEntry[lines.length];

            for (int i = 0; i < lines.length; i++) {
                mc[i] = new TimedEntry(lines[i], mode);
            }

            return mc;
        } else {
            return null;
        }
    }

    public final void updateMaxScroll() {
        // Kind 0 also reserves the header plus 2 px. For example, 30 entries at line height 12
        // give 360; with screen height 300 and header 20, that is 360 - 278 = 82.
        maxScroll = entries.size() * MainCanvas.lineHeight - (MainCanvas.mainScreen.height - (states == 0 ? MainScreen.getHeaderHeight() + 2 : 0));
        if (maxScroll < 0) {
            maxScroll = 0;
        }
    }

    public void sendAndClear() {
        // Only kind 3 sends and clears. Other kinds keep the typed text.
        if ((caption != null) && (caption.getText().length() > 0)) {
            if (states == 3) {
                PacketSender2.getInstance().sendTypedCommand((byte) 0, caption.getText(), 0, (byte) 0);
                caption.setText("");
            }
        }
    }

    public final void sendMessage(String authorName) {
        String prefix = "";

        if (caption != null) {
            prefix = caption.getText();
        }

        if (prefix.length() > 0) {
            // The local copy is prefixed with the player's name, while the title and the bare text
            // are what is sent. The caption is cleared whether or not anything was sent.
            String text = WorldScene.localPlayer.playerName + ": " + prefix;

            String[] lines = Fonts.mainFont.wrapText(
                    text, MainCanvas.mainScreen.width);

            byte mode = pickMode(authorName);

            TimedEntry[] entries = toEntries(lines, mode);

            if (entries != null) {
                for (int i = 0; i < entries.length; i++) {
                    this.entries.add(entries[i]);
                }
            }

            updateMaxScroll();

            if ((MainCanvas.loginScreen == MainCanvas.mainScreen)
                    && (MainCanvas.mainScreen.activeTile != null)
                    && (MainCanvas.mainScreen.activeTile == this)) {
                MainCanvas.mainScreen.updateScroll(lines.length, (byte) 1);
            }

            PacketSender2.getInstance().sendStrings(title, prefix);
        }

        if (caption != null) {
            caption.setText("");
        }
    }

    public final void updateScroll(int numLines, byte direction) {
        // Visible height excludes the caption.
        int height = this.height;

        if (caption != null) {
            height -= caption.captionHeight;
        }

        if (direction == 1) {
            int previousSx = 0;
            int previousScrollY = (scroll != null) ? scroll.position : 0;

            // Chooses how to follow new lines. At the top or exactly at the end (or with no
            // scroller yet) it jumps to the new end. More than a screen above the end it stays
            // put. Otherwise it moves down by the added lines: with max 200, height 100 and
            // position 150, it moves to 150 + 2*12 for two lines.
            if ((previousScrollY != 0)
                    && (previousScrollY != scroll.maxPosition)) {
                if (previousScrollY < scroll.maxPosition - this.height) {
                    previousSx = 1;
                } else {
                    previousSx = 2;
                }
            }

            if (scroll == null) {
                scroll = new Scroller(x, y, width, height, (entries.size()
                        * MainCanvas.lineHeight) - height, true);
            } else {
                scroll.maxPosition = (entries.size() * MainCanvas.lineHeight)
                        - height;

                if (scroll.maxPosition < 0) {
                    scroll.maxPosition = 0;
                }
            }

            if (previousSx == 0) {
                scroll.setPosition(scroll.maxPosition);
            } else if (previousSx == 1) {
                scroll.setPosition(previousScrollY);
                scroll.targetPosition = previousScrollY;
            } else {
                scroll.setPosition(previousScrollY + (numLines
                        * MainCanvas.lineHeight));
            }
        } else if (direction == 0) {
            // Direction 0 rebuilds the scroller at the end and selects the last entry.
            scroll = new Scroller(x, y, width, height,
                    (entries.size() * MainCanvas.lineHeight) - height, true);
            scroll.setPosition(scroll.maxPosition);
            scroll.targetPosition = scroll.maxPosition;

            selectedRow = entries.size() - 1;
        }
    }

    public void drawAll(Painter c) {
        super.drawAll(c);
    }

    public void reset() {
    }

    public final void drawBox(Painter c, byte bgColorIdx,
                              byte cornerMode, int offsetX,
                              int fillHeight, int yOffset, boolean flash) {
        // Flashing is only shown with pointer input. Indexes outside 0 to 9 fall back to 4.
        if (!MainCanvas.usesPointerInput()) {
            flash = false;
        }

        if ((bgColorIdx < 0) || (bgColorIdx > 9)) {
            bgColorIdx = 4;
        }

        int bgLowlight = 0;

        switch (bgColorIdx) {
            case 0:
                bgLowlight = 0xFF6397CE;

                break;

            case 1:
                bgLowlight = 0xFF83AEBF;

                break;

            case 2:
                bgLowlight = 0xFFE25B50;

                break;

            case 3:
                bgLowlight = 0xFFE28C3D;

                break;

            case 4:
                bgLowlight = 0xFFB88862;

                break;

            case 5:
                bgLowlight = 0xFF85CA65;

                break;

            case 6:
                bgLowlight = 0xFFFADF61;

                break;

            case 7:
                bgLowlight = 0xFFD5D2D1;

                break;

            case 8:
                bgLowlight = 0xFFC77A5F;

                break;

            case 9:
            default:
                bgLowlight = 0xFFF0F0F0;

                break;
        }

        // The fill uses the first table's colour across the panel width plus 4, minus offsetX on
        // each side.
        c.setColor(bgLowlight);
        c.fillRect(x - 2 + offsetX, yOffset - 1, width + 4 - (offsetX << 1),
                fillHeight);

        int bgHighlight = 0;

        // While flashing, colour index 10 is used for 6 of every 12 frames for both the edge
        // colour and the corner frames.
        if (flash && ((MainCanvas.frameCounter % 12) < 6)) {
            bgColorIdx = 10;
        }

        switch (bgColorIdx) {
            case 0:
                bgHighlight = 0xFF285F99;

                break;

            case 1:
                bgHighlight = 0xFF3D7287;

                break;

            case 2:
                bgHighlight = 0xFF9F2E26;

                break;

            case 3:
                bgHighlight = 0xFFA15917;

                break;

            case 4:
                bgHighlight = 0xFF8A5F39;

                break;

            case 5:
                bgHighlight = 0xFF589C3F;

                break;

            case 6:
                bgHighlight = 0xFFDEB02C;

                break;

            case 7:
                bgHighlight = 0xFF858382;

                break;

            case 8:
                bgHighlight = 0xFF9B5034;

                break;

            case 9:
                bgHighlight = 0xFFB1B1B1;

                break;

            case 10:
                bgHighlight = 0xFF000000;

                break;

            default:
                bgHighlight = 0xFF8A5F39;
        }

        c.setColor(bgHighlight);
        // Corner frames are 4*index to 4*index + 3. For example, index 3 uses frames 12 to 15.
        cornerFrames.drawFrame(bgColorIdx << 2, x - 2 + offsetX,
                yOffset - 1, 0, 0, c);
        cornerFrames.drawFrame((bgColorIdx << 2) + 1,
                (x - 2 + offsetX) - padding + (width + 4 - (offsetX << 1)) + 1,
                yOffset - 1, 0, 0, c);
        cornerFrames.drawFrame((bgColorIdx << 2) + 2, x - 2 + offsetX,
                (yOffset - 1) + fillHeight - 4, 0, 0, c);
        cornerFrames.drawFrame((bgColorIdx << 2) + 3,
                (x - 2 + offsetX) - padding + (width + 4 - (offsetX << 1)) + 1,
                (yOffset - 1) + fillHeight - 4, 0, 0, c);
        c.fillRect(x - 2 + offsetX, yOffset + 3, 1, fillHeight - 8);
        c.fillRect((x - 2 + offsetX) - 1 +
                (width + 4 - (offsetX << 1)), yOffset + 3, 1, fillHeight - 8);
        c.fillRect((x - 2 + offsetX) + 4, yOffset - 1,
                (width + 4 - (offsetX << 1)) - 8, 1);
        c.fillRect((x - 2 + offsetX) + 4, (yOffset - 1) + fillHeight - 1,
                (width + 4 - (offsetX << 1)) - 8, 1);

        // Mode 1 draws an arrow at the left edge and mode 2 at the right edge, 12 px below the
        // top.
        if (cornerMode == 1) {
            c.drawRegion(PanelRenderer.arrowSprite, 0, 7, 7, 7, 0,
                    x - 2 + offsetX - 6, yOffset - 1 + 12, 0);
        } else if (cornerMode == 2) {
            c.drawRegion(PanelRenderer.arrowSprite, 0, 0, 7, 7, 0, (x - 2 + offsetX) +
                    (width + 4 - (offsetX << 1)) - 1, yOffset - 1 + 12, 0);
        }
    }
}
