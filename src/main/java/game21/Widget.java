/*
 * Holds a button's label, an optional icon (animated sprite, item overlay or item id) and its box
 * geometry, and the owner calls one draw method and one input method on it each frame. The input
 * methods test the pointer against a box centred on posX/posY, or against the rectangle from
 * setRect. They set state and hovered, and on a click they call activate. activate sends
 * actionType and actionParam to the handler, or else to the first receiver that applies: dialog,
 * name screen, sub dialog, then base screen. state picks the background frame, and cooldown is set
 * by activate and counted down by each draw call, so the box keeps animating just after a press.
 * The static sizes and style codes are set by initStyles when the class loads and are zeroed by
 * clears.
 */
package game21;

// Button widget with a text label and an optional sprite, item or icon; draws its box and handles pointer input.

public final class Widget {

    public String text;
    public String[] lines;
    public Listener menu;
    public PanelRenderer handler;
    /**
     * Passed with actionParam to whichever receiver activate picks; the two-argument constructors
     * keep only its low 8 bits, signed.
     */
    public int actionType;
    /**
     * Stays -1 unless the four-argument constructor sets it.
     */
    public int actionParam = -1;
    /**
     * True while a press or drag is inside the box; drawBox and drawCentered animate the box while
     * this is true.
     */
    public boolean hovered = false;
    /**
     * Each level narrows both the drawn box and the pointer hit area by 6 pixels.
     */
    public int shrinkLevel = 0;
    /**
     * The sprite frame shown is animBase + (step % animRange), so animRange must be positive
     * whenever a sprite is drawn.
     */
    private int animRange;
    private int animBase;
    /**
     * Set to 5 by activate and lowered by one per draw call, so the press animation lasts five
     * drawn frames.
     */
    public int cooldown;
    public AnimatedSprite sprite;
    private AnimatedSprite background;
    public int iconWidth;
    private int iconHeight;
    private int textWidth;
    public int boxWidth;
    private int boxHeight;
    /**
     * -1 means unpositioned: hasPosition fails and the draw methods use the coordinates the caller
     * passes.
     */
    public int posX = -1;
    public int posY = -1;
    /**
     * 1 while pressed over the box, otherwise 0; draw methods use it as the background frame.
     */
    public int state;
    public static int defaultBoxWidth;
    public static int defaultBoxHeight;
    public static int smallBoxHeight;
    /**
     * Starts at 0, which none of the static codes equal after initStyles, so an unstyled widget
     * takes the plain text branches.
     */
    private byte style = 0;
    private static byte styleDefault;
    private static byte styleRegion;
    private static byte styleShadow;
    private static byte styleBright;
    private boolean blinking = false;
    public boolean showCount = false;
    public boolean visible = false;
    /**
     * While state is 0, the background alternates between frames 0 and 1 every 8 ticks.
     */
    public boolean autoFrame = false;
    private Fonts fontOverride;
    public Item overlay;
    /**
     * -1 means no item; drawWithIcon draws this icon only when the id is positive.
     */
    private short itemId = -1;
    /**
     * While its seconds are above zero, drawContent shows the formatted countdown in place of
     * text.
     */
    private Countdown message = new Countdown();
    private boolean active = false;
    /**
     * Used only in the region style, as the click rectangle.
     */
    private int rectX;
    private int rectY;
    private int rectW;
    private int rectH;
    /**
     * Raises the icon by this many pixels above its computed centre.
     */
    private int offsetY = 0;

    static {
        // Runs cinitclone at class load, so the sizes and style codes are set before any instance
        // compares against them.
        Static.regClass(60);
        cinitclone();
    }

    /**
     * Gives the four style codes distinct non-zero values, so they never match a widget's starting
     * style of 0.
     */
    public static void initStyles() {
        defaultBoxWidth = 70;
        defaultBoxHeight = 30;
        smallBoxHeight = 46;
        styleDefault = 1;
        styleRegion = 2;
        styleShadow = 3;
        styleBright = 4;
    }

    /**
     * Being public, it can be called again to restore the statics after clears has zeroed them.
     */
    public static void cinitclone() {
        Loader.init(130);
        initStyles();
    }

    // text-only constructor
    public Widget(String text) {
        this.text = text;
        // With menu null, activate goes on to its receiver chain.
        this.menu = null;
    }

    // text + action type
    public Widget(String text, int actionType) {
        this.text = text;
        this.actionType = (byte) actionType;
    }

    // text + action + handler
    public Widget(String text, int actionType, PanelRenderer handler) {
        this.text = text;
        this.actionType = (byte) actionType;
        this.handler = handler;
    }

    // text + action + param + handler
    public Widget(String text, int actionType, int actionParam, PanelRenderer handler) {
        this.text = text;
        this.actionType = actionType;
        this.actionParam = actionParam;
        this.handler = handler;
    }

    // split text into display lines
    public final void loadLines() {
        // Wraps the text to defaultBoxWidth - 4 (66 px) and switches to styleDefault, so
        // drawContent draws these lines and configure and drawBox use the taller smallBoxHeight.
        this.lines = Fonts.smallFont.wrapText(this.text, defaultBoxWidth - 4);
        this.style = styleDefault;
    }

    public final void setStyleBright() {
        this.style = styleBright;
    }

    public final void setStyleShadow() {
        this.style = styleShadow;
    }

    /**
     * Puts the widget back in style 0, the plain text branch of drawContent.
     */
    public final void resetStyle(byte value) {
        this.style = 0;
    }

    public final void setBlinking() {
        this.blinking = true;
    }

    public final void setFont(Fonts font) {
        this.fontOverride = font;
    }

    /**
     * drawContent ticks this countdown once per draw while it shows it.
     */
    public final void queueMessage(int seconds) {
        this.message.setSeconds(seconds);
    }

    /**
     * Uses a fixed 20x20 icon raised 4 px. The text width, measured in the font the screen size
     * uses, later places the icon left of the centred text.
     */
    public final void setItemIcon(short icon) {
        this.itemId = icon;
        this.iconWidth = 20;
        this.iconHeight = 20;
        this.offsetY = 4;
        if (MainCanvas.smallScreen) {
            this.textWidth = Fonts.pixelFont.stringWidth(this.text);
        } else {
            this.textWidth = Fonts.smallFont.stringWidth(this.text);
        }
    }

    /**
     * The placeholder width of 20 is replaced on the first drawContent call, once the overlay's
     * sprite image is available.
     */
    public final void setOverlay(Item item) {
        this.overlay = item;
        this.iconWidth = 20;
        this.iconHeight = 20;
        this.offsetY = 4;
        if (MainCanvas.smallScreen) {
            this.textWidth = Fonts.pixelFont.stringWidth(this.text);
        } else {
            this.textWidth = Fonts.smallFont.stringWidth(this.text);
        }
    }

    /**
     * In region style, drawBox draws nothing and the input methods test only this rectangle.
     */
    public final void setRect(int x, int y, int w, int h) {
        this.rectX = x;
        this.rectY = y;
        this.rectW = w;
        this.rectH = h;
        this.style = styleRegion;
    }

    /**
     * The sprite must be non-null and have at least one frame, because frames are chosen modulo
     * its frameCount starting at 0.
     */
    public final void setSprite(AnimatedSprite s) {
        this.sprite = s;
        this.iconWidth = this.sprite.frameWidth;
        this.iconHeight = this.sprite.frameHeight;
        this.animRange = this.sprite.frameCount;
        this.animBase = 0;
        if (MainCanvas.smallScreen) {
            this.textWidth = Fonts.pixelFont.stringWidth(this.text);
        } else {
            this.textWidth = Fonts.smallFont.stringWidth(this.text);
        }
    }

    /**
     * Cycles frames base to base+range-1, for example base 4 and range 2 shows 4, 5, 4, 5.
     */
    public final void setSpriteWithRange(AnimatedSprite s, int range, int base, int offset) {
        this.sprite = s;
        this.iconWidth = this.sprite.frameWidth;
        this.iconHeight = this.sprite.frameHeight;
        this.offsetY = offset;
        this.animRange = range;
        this.animBase = base;
        if (MainCanvas.smallScreen) {
            this.textWidth = Fonts.pixelFont.stringWidth(this.text);
        } else {
            this.textWidth = Fonts.smallFont.stringWidth(this.text);
        }
    }

    // configure button with position, background and label
    public final void configure(int x, int y, AnimatedSprite s, String label) {
        this.text = label;
        this.posX = x;
        this.posY = y;
        this.background = s;
        if (this.background != null) {
            this.boxWidth = this.background.frameWidth;
            this.boxHeight = this.background.frameHeight;
            if (this.boxWidth < 28) {
                this.boxWidth = 28;
            }
            if (this.boxHeight < 28) {
                this.boxHeight = 28;
                return;
            }
            return;
        }
        this.boxWidth = defaultBoxWidth;
        this.boxHeight = defaultBoxHeight;
        if (this.style == styleDefault) {
            this.boxHeight = smallBoxHeight;
        }
    }

    // trigger the action this button represents; cooldown keeps the press highlight for a few frames
    public final void activate() {
        this.cooldown = 5;
        if (this.menu == null) {
            if (this.handler != null) {
                this.handler.onRelease(this.actionType, this.actionParam);
            } else if (MainCanvas.dialog != null) {
                MainCanvas.dialog.handleAction(this.actionType, this.actionParam);
                MainCanvas.pointerTapped = false;
                MainCanvas.clearAllKeys();
                MainCanvas.clearKeyStates();
                return;
            } else if (NameScreen.nameSubmitted) {
                NameScreen.getInstance().handleAction(this.actionType, this.actionParam);
                return;
            } else if (MainCanvas.subDialog != null) {
                MainCanvas.subDialog.handleAction(this.actionType, this.actionParam);
                return;
            } else {
                MainCanvas.baseScreen.handleAction(this.actionType, this.actionParam);
                return;
            }
        }
        MainCanvas.pointerTapped = false;
        MainCanvas.clearAllKeys();
        MainCanvas.clearKeyStates();
    }

    /**
     * Once posX/posY are set, the passed coordinates are ignored; the label is always drawn 6 px
     * above the box centre.
     */
    public final void draw(Painter g, int x, int y) {
        if (this.cooldown > 0) {
            this.cooldown--;
        }
        int frame = this.state;
        if (this.autoFrame && this.state == 0) {
            // For example, frameCounter 0 to 7 gives frame 0, 8 to 15 gives frame 1, and 16 gives
            // frame 0 again.
            frame = (MainCanvas.frameCounter / 8) % 2;
        }
        if (this.hasPosition()) {
            if (this.background != null) {
                this.background.draw(frame, this.posX, this.posY, 0, 3, g);
            } else {
                this.drawBox(g, this.posX, this.posY);
            }
            this.drawContent(g, this.posX, this.posY - 6);
        } else {
            if (this.background != null) {
                this.background.draw(frame, x, y, 0, 3, g);
            } else {
                this.drawBox(g, x, y);
            }
            this.drawContent(g, x, y - 6);
        }
    }

    /**
     * Frame 0 draws the background sprite, so it must be set. Any other frame draws a 52x20
     * beveled box centred on posX/posY instead.
     */
    public final void drawCentered(Painter g) {
        if (this.cooldown > 0) {
            this.cooldown--;
        }
        int frame = this.state;
        if (this.autoFrame && this.state == 0) {
            frame = (MainCanvas.frameCounter / 8) % 2;
        }
        if (frame == 0) {
            this.background.draw(frame, this.posX, this.posY, 0, 3, g);
        } else {
            int boxX = this.posX - 26;
            int boxY = this.posY - 10;
            Painter gg = g;
            int animType = 0;
            if (this.hovered || this.cooldown > 0) {
                // Within each 20-tick cycle, ticks 0 to 3 use box frame 0, ticks 4 to 7 frame 1,
                // and ticks 8 to 19 frame 2.
                if (MainCanvas.frameCounter % 20 < 4) {
                    animType = 0;
                } else if (MainCanvas.frameCounter % 20 < 8) {
                    animType = 1;
                } else {
                    animType = 2;
                }
            }
            PanelRenderer.drawBeveledBox(gg, boxX, boxY, 52, 20, animType);
        }
        this.drawContent(g, this.posX, this.posY - 6);
    }

    /**
     * Unlike draw, it always uses the given coordinates, even when posX/posY are set.
     */
    public final void drawAt(Painter g, int x, int y) {
        if (this.cooldown > 0) {
            this.cooldown--;
        }
        int frame = this.state;
        if (this.autoFrame && this.state == 0) {
            frame = (MainCanvas.frameCounter / 8) % 2;
        }
        if (this.background != null) {
            this.background.draw(frame, x, y, 0, 3, g);
        } else {
            this.drawBox(g, x, y);
        }
        this.drawContent(g, x, y - 6);
    }

    /**
     * Draws only the label at the exact point given, with no box, no 6 px shift and no cooldown
     * change.
     */
    public final void drawText(Painter g, int x, int y) {
        this.drawContent(g, x, y);
    }

    // label: wrapped text lines, or an optional icon followed by the text in the current style
    private void drawContent(Painter g, int x, int y) {
        int textX;
        int textY;
        // Blinking hides the label on ticks 16 to 19 of every 20-tick cycle.
        if (this.blinking && MainCanvas.frameCounter % 20 > 15) {
            return;
        }
        // This branch needs lines from loadLines.
        if (this.style == styleDefault) {
            int lineCount = this.lines.length;
            for (int i = 0; i < lineCount; i++) {
                if (lineCount == 3) {
                    // With smallBoxHeight 46, three lines use step 46/7 = 6 and spacing 92/7 = 13,
                    // giving offsets -12, +1 and +14. Other counts use 9 and 18, so two lines sit
                    // at -9 and +9 and one line at 0.
                    PanelRenderer.drawTextStyled(g, this.lines[i], x, y - (smallBoxHeight / 7 * (lineCount - 1)) + (i * ((smallBoxHeight << 1) / 7)), 2, (byte) 0);
                } else {
                    PanelRenderer.drawTextStyled(g, this.lines[i], x, y - (smallBoxHeight / 5 * (lineCount - 1)) + (i * ((smallBoxHeight << 1) / 5)), 2, (byte) 0);
                }
            }
            return;
        }
        int textOffset = 0;
        if (this.sprite != null) {
            // The icon is centred left of the text and the text moves right by half the icon
            // width. For textWidth 40 and iconWidth 20, the icon goes at x-21 and the text at
            // x+11.
            textX = (x - (this.textWidth / 2)) - 1;
            textY = (y + (this.iconHeight / 2)) - 1;
            this.sprite.draw(this.animBase + (MainCanvas.frameStep % this.animRange), textX, textY - this.offsetY, 0, 3, g);
            textOffset = (this.iconWidth / 2) + 1;
        } else if (this.overlay != null) {
            textX = (x - (this.textWidth / 2)) - 1;
            textY = (y + (this.iconHeight / 2)) - 1;
            this.overlay.drawWithCount(g, textX, textY - this.offsetY, 0, (byte) 7);
            // Replaces the placeholder width with the image's scaled width. A result of exactly 20
            // becomes 21, so this lookup does not run again on later frames.
            if (this.iconWidth == 20 && this.overlay.findSprite() != null && this.overlay.findSprite().image != null) {
                this.iconWidth = SpriteImage.scaledWidth(this.overlay.findSprite().image.image);
                if (this.iconWidth == 20) {
                    this.iconWidth = 21;
                }
            }
            textOffset = (this.iconWidth / 2) + 1;
        }
        String displayText = this.text;
        // The countdown replaces the label only while seconds remain, and each draw advances it.
        if (this.message.seconds > 0) {
            displayText = Countdown.format(this.message.seconds);
            this.message.tick();
        }
        // Bright, shadow and region styles pick text variants 1, 6 and 5. Unstyled widgets use the
        // pixel font on small screens and variant 0 elsewhere.
        if (this.style == styleBright) {
            PanelRenderer.drawTextStyled(g, displayText, x + textOffset, y, 2, (byte) 1);
        } else if (this.style == styleShadow) {
            PanelRenderer.drawTextStyled(g, displayText, x + textOffset, y, 2, (byte) 6);
        } else if (this.style == styleRegion) {
            PanelRenderer.drawTextStyled(g, displayText, x + textOffset, y, 2, (byte) 5);
        } else if (MainCanvas.smallScreen) {
            Fonts.pixelFont.drawString(g, displayText, x + textOffset, y, 2);
        } else {
            PanelRenderer.drawTextStyled(g, displayText, x + textOffset, y, 2, (byte) 0);
        }
    }

    // draws button text with optional icon on the left
    public final void drawWithIcon(Painter g, int x, int y, int anchor, boolean bold) {
        // A widget without text draws neither icon nor text.
        if (this.text == null) {
            return;
        }
        int textOffset = 0;
        if (this.sprite != null) {
            // Anchor 2 centres the icon as drawContent does. Anchor 0 puts it right of x and
            // starts the text iconWidth+6 further right. Any other anchor draws no icon and adds
            // no offset.
            if (anchor == 2) {
                int textX = (x - (this.textWidth / 2)) - 1;
                int textY = (y + (this.iconHeight / 2)) - 1;
                this.sprite.draw(this.animBase + (MainCanvas.frameStep % this.animRange), textX, textY - this.offsetY, 0, 3, g);
                textOffset = (this.iconWidth / 2) + 1;
            } else if (anchor == 0) {
                this.sprite.draw(this.animBase + (MainCanvas.frameStep % this.animRange), x + (this.iconWidth / 2), (y + (this.iconHeight / 2)) - 1 - this.offsetY, 0, 3, g);
                textOffset = this.iconWidth + 6;
            }
        } else if (this.overlay != null) {
            if (anchor == 2) {
                this.overlay.drawWithCount(g, (x - (this.textWidth / 2)) - 1, (y + (this.iconHeight / 2)) - 1 - this.offsetY, 0, (byte) 7);
                textOffset = (this.iconWidth / 2) + 1;
            } else if (anchor == 0) {
                this.overlay.drawWithCount(g, x + (this.iconWidth / 2), (y + (this.iconHeight / 2)) - 1 - this.offsetY, 0, (byte) 7);
                textOffset = this.iconWidth + 6;
            }
        } else if (this.itemId > 0) {
            ImageRef ref = Item2.getIconInfo(this.itemId);
            if (ref != null && ref.image != null) {
                if (anchor == 2) {
                    g.drawImage(ref.image, (x - (this.textWidth / 2)) - 1, (y + (this.iconHeight / 2)) - 1 - this.offsetY, 3);
                    textOffset = (this.iconWidth / 2) + 1;
                } else if (anchor == 0) {
                    g.drawImage(ref.image, x + (this.iconWidth / 2), (y + (this.iconHeight / 2)) - 1 - this.offsetY, 3);
                    textOffset = this.iconWidth + 6;
                }
            }
        }
        // The small-screen and bold paths return early, so only the override and default font
        // paths can show the marker.
        if (MainCanvas.smallScreen) {
            Fonts.FontRenderer.drawString(g, this.text, x + textOffset, y - 1, anchor);
            return;
        } else if (bold) {
            Fonts.boldFont.drawString(g, this.text, x + textOffset, y - 1, anchor);
            return;
        } else if (this.fontOverride != null) {
            this.fontOverride.drawString(g, this.text, x + textOffset, y - 1, anchor);
        } else {
            Fonts.defaultFont.drawString(g, this.text, x + textOffset, y - 1, anchor);
        }
        // The marker shows on 8 of every 10 ticks. It sits 4 px past the right half of the text,
        // measured in the default font.
        if (this.showCount && Stats.pendingSignalCount > 0 && MainCanvas.frameCounter % 10 < 8) {
            int markerX = x + (Fonts.defaultFont.stringWidth(this.text) / 2) + 4;
            g.drawImage(ItemActionPanel.marker, markerX, y, 3);
        }
    }

    public final void drawSprite(Painter g, int x, int y, byte frame) {
        // The caller supplies the step, so the shown frame is animBase + frame % animRange; the
        // sprite must be set.
        this.sprite.draw(this.animBase + (frame % this.animRange), x, y, 0, 3, g);
    }

    /**
     * Does nothing without pointer events. The hit area is the box widened by 5 px on each side:
     * posX 100, boxWidth 70 and shrink 1 give w 64, so x runs from 63 over 74 px.
     */
    public final void updateInput() {
        if (MainCanvas.hasPointerEvents) {
            if (this.style == styleRegion) {
                if (MainCanvas.isClickInArea(this.rectX, this.rectY, this.rectW, this.rectH)) {
                    this.activate();
                    MainCanvas.pointerTapped = false;
                    this.state = 0;
                    return;
                }
                return;
            }
            int w = this.boxWidth;
            if (this.shrinkLevel > 0) {
                w -= this.shrinkLevel * 6;
            }
            if (MainCanvas.pointerPressedFlag || MainCanvas.pointerDragging) {
                if (MainCanvas.isPointerInArea((this.posX - (w / 2)) - 5, (this.posY - (this.boxHeight / 2)) - 5, w + 10, this.boxHeight + 10)) {
                    this.state = 1;
                    this.hovered = true;
                } else {
                    this.state = 0;
                    this.hovered = false;
                }
            } else if (!MainCanvas.isTextInputActive()) {
                this.hovered = false;
                this.state = 0;
            }
            // The click test runs on its own, whatever the press test found.
            if (MainCanvas.isClickInArea((this.posX - (w / 2)) - 5, (this.posY - (this.boxHeight / 2)) - 5, w + 10, this.boxHeight + 10)) {
                this.activate();
                MainCanvas.pointerTapped = false;
                this.state = 0;
            }
        }
    }

    /**
     * Same as updateInput, but the hit area is moved up by yOffset; the region rectangle is not
     * moved.
     */
    public final void updateInputOffset(int yOffset) {
        if (MainCanvas.hasPointerEvents) {
            if (this.style == styleRegion) {
                if (MainCanvas.isClickInArea(this.rectX, this.rectY, this.rectW, this.rectH)) {
                    this.activate();
                    MainCanvas.pointerTapped = false;
                    this.state = 0;
                    return;
                }
                return;
            }
            int w = this.boxWidth;
            if (this.shrinkLevel > 0) {
                w -= this.shrinkLevel * 6;
            }
            if (MainCanvas.pointerPressedFlag || MainCanvas.pointerDragging) {
                if (MainCanvas.isPointerInArea((this.posX - (w / 2)) - 5, ((this.posY - yOffset) - (this.boxHeight / 2)) - 5, w + 10, this.boxHeight + 10)) {
                    this.state = 1;
                    this.hovered = true;
                } else {
                    this.state = 0;
                    this.hovered = false;
                }
            } else if (!MainCanvas.isTextInputActive()) {
                this.hovered = false;
                this.state = 0;
            }
            if (MainCanvas.isClickInArea((this.posX - (w / 2)) - 5, ((this.posY - yOffset) - (this.boxHeight / 2)) - 5, w + 10, this.boxHeight + 10)) {
                this.activate();
                MainCanvas.pointerTapped = false;
                this.state = 0;
            }
        }
    }

    /**
     * Tests around the given point, not posX/posY, with a fixed area 30 px tall starting 15 px
     * above y. A press counts only when the pointer is not dragging.
     */
    public final void handleMouse(int x, int y) {
        int w = this.boxWidth;
        if (this.shrinkLevel > 0) {
            w -= this.shrinkLevel * 6;
        }
        if (MainCanvas.pointerPressedFlag && !MainCanvas.pointerDragging) {
            if (MainCanvas.isPointerInArea((x - (w / 2)) - 5, (y - 10) - 5, w + 10, 30)) {
                this.state = 1;
                this.hovered = true;
            } else {
                this.state = 0;
                this.hovered = false;
            }
        } else if (!MainCanvas.isTextInputActive() || MainCanvas.pointerDragging) {
            this.hovered = false;
            this.state = 0;
        }
        if (MainCanvas.isClickInArea((x - (w / 2)) - 5, (y - 10) - 5, w + 10, 30)) {
            this.activate();
            MainCanvas.pointerTapped = false;
            this.state = 0;
        }
    }

    /**
     * Sets state only, never hovered, with a 3 px margin and the area moved left by xOffset.
     * Unpositioned widgets are left unchanged.
     */
    public final void updateHover(int xOffset) {
        if (this.hasPosition()) {
            if (MainCanvas.pointerPressedFlag || MainCanvas.pointerDragging) {
                if (MainCanvas.isPointerInArea((this.posX - (this.boxWidth / 2)) - 3 - xOffset, (this.posY - (this.boxHeight / 2)) - 3, this.boxWidth + 6, this.boxHeight + 6)) {
                    this.state = 1;
                    return;
                } else {
                    this.state = 0;
                    return;
                }
            }
            this.state = 0;
        }
    }

    // background box sized by style and shrink level, animated while hovered or pressed
    private void drawBox(Painter g, int x, int y) {
        if (this.style == styleRegion) {
            return;
        }
        // The width is 68 minus 6 per shrink level, for example 56 at level 2.
        int w = defaultBoxWidth - 2;
        if (this.shrinkLevel > 0) {
            w -= 6 * this.shrinkLevel;
        }
        // The default height of 24 is capped by defaultBoxHeight, so it stays 24 at 30, while
        // styleDefault uses smallBoxHeight of 46.
        int h = 24;
        if (this.style == styleDefault) {
            h = smallBoxHeight;
        } else if (h > defaultBoxHeight) {
            h = defaultBoxHeight;
        }
        int frame = 0;
        // Uses the same 20-tick cycle as drawCentered, so a hovered or recently pressed box pulses
        // through frames 0, 1 and 2.
        if (this.hovered || this.cooldown > 0) {
            if (MainCanvas.frameCounter % 20 < 4) {
                frame = 0;
            } else if (MainCanvas.frameCounter % 20 < 8) {
                frame = 1;
            } else {
                frame = 2;
            }
        }
        PanelRenderer.drawBeveledBox(g, x - (w / 2), y - (h / 2), w, h, frame);
    }

    /**
     * Both coordinates must be non-negative; either one at its default of -1 means unpositioned.
     */
    public final boolean hasPosition() {
        if (this.posX < 0 || this.posY < 0) {
            return false;
        }
        return true;
    }

    /**
     * Afterwards every style code equals 0, the value a widget starts with, so the codes cannot
     * tell styles apart until initStyles runs again.
     */
    public static void clears() {
        defaultBoxWidth = 0;
        defaultBoxHeight = 0;
        smallBoxHeight = 0;
        styleDefault = 0;
        styleRegion = 0;
        styleShadow = 0;
        styleBright = 0;
    }
}
