/*
 * Implements a clickable labelled control that can show a text label, an optional icon (a sprite
 * sheet, an item, or an item id), and a background that is either a hover sprite or a drawn box.
 * Each frame one of the input methods reads pointer state from GameMain and sets state and
 * hovered; a click calls activate, which routes actionId and actionParam to the callback or to the
 * first available dialog or screen. The draw methods count down cooldown, choose a background
 * frame from state, and then call drawText. The static block runs initDefaults, which sets the
 * size and mode constants that configure and drawing read.
 */
package game25;

public final class Widget {

    /**
     * Label drawn by drawText and drawStyled; the icon setters measure it once into textWidth, so
     * changing it later leaves that width stale.
     */
    public String text;
    /**
     * Wrapped rows filled by wrapText; only read when displayMode is MODE_WRAP, so wrapText must
     * run before any wrap-mode draw.
     */
    public String[] lines;

    /**
     * When non-null, activate dispatches nothing and only clears pointer and key input.
     */
    public Listener owner;
    public InterfacePanel callback;
    public int actionId;
    /**
     * Stays -1 unless the four-argument constructor sets it; it is passed with actionId on every
     * dispatch.
     */
    public int actionParam = -1;

    /**
     * Set by the input methods while the pointer presses inside the hit area; it makes the
     * fallback box cycle its highlight style.
     */
    public boolean hovered = false;
    /**
     * Each level narrows both the hit area and the fallback box by 6 pixels.
     */
    public int shrinkLevel = 0;

    /**
     * frameCount and frameOffset pick the icon frame as frameOffset + tick % frameCount, so
     * frameCount must be non-zero before any icon draw.
     */
    private int frameCount;
    private int frameOffset;

    /**
     * Set to 5 by activate and lowered by one per draw call, so the box keeps its highlight for a
     * few frames after a click.
     */
    public int cooldown;

    public SpriteSheet sprite;
    private SpriteSheet hoverSprite;
    /**
     * Also serves as a placeholder of 20 for item icons, which drawText replaces with the real
     * scaled width.
     */
    public int spriteWidth;
    private int spriteHeight;
    private int textWidth;
    public int boxWidth;
    private int boxHeight;

    /**
     * A value of -1 marks the widget as unpositioned; hasPosition needs both coordinates
     * non-negative.
     */
    public int originX = -1;
    public int originY = -1;
    /**
     * Zero means normal and one means pressed; it also serves as the background sprite frame.
     */
    public int state;

    public static int defaultWidth;
    public static int defaultHeight;
    public static int lineHeight;
    /**
     * Holds 0 or one of the MODE_ constants; it chooses text layout, hit testing and whether a
     * fallback box is drawn.
     */
    private byte displayMode = 0;
    private static byte MODE_WRAP;
    private static byte MODE_DRAG;
    private static byte MODE_RIGHT;
    private static byte MODE_CENTERED;
    private boolean blinking = false;
    public boolean hasIcon = false;
    public boolean locked = false;
    public boolean animated = false;

    private Fonts font;
    public Item item;
    private short itemId = -1;
    private Countdown scroll;

    private boolean initialized;
    private int rectX;
    private int rectY;
    private int rectW;
    private int rectH;
    private int verticalOffset;

    static {
        Static.regClass(60);
        initStatics();
    }

    /**
     * The mode constants are assigned here rather than in their declarations, so displayMode
     * comparisons only work after this has run.
     */
    public static void initDefaults() {
        Widget.defaultWidth = 70;
        Widget.defaultHeight = 30;
        Widget.lineHeight = 46;
        Widget.MODE_WRAP = 1;
        Widget.MODE_DRAG = 2;
        Widget.MODE_RIGHT = 3;
        Widget.MODE_CENTERED = 4;
    }

    public static void initStatics() {
        IntRegistry.add(130);
        initDefaults();
    }

    /**
     * The Countdown is created in every constructor because drawText reads scroll.seconds
     * unconditionally.
     */
    public Widget(String text) {
        this.scroll = new Countdown();
        this.initialized = false;
        this.verticalOffset = 0;
        this.text = text;
        this.owner = null;
    }

    public Widget(String text, int id) {
        this.scroll = new Countdown();
        this.initialized = false;
        this.verticalOffset = 0;
        this.text = text;
        // The cast keeps only the low byte, so an id of 200 is stored as -56; the four-argument
        // constructor stores id unchanged.
        this.actionId = (byte) id;
    }

    public Widget(String text, int id, InterfacePanel callback) {
        this.scroll = new Countdown();
        this.initialized = false;
        this.verticalOffset = 0;
        this.text = text;
        this.actionId = (byte) id;
        this.callback = callback;
    }

    public Widget(String text, int id, int param, InterfacePanel callback) {
        this.scroll = new Countdown();
        this.initialized = false;
        this.verticalOffset = 0;
        this.text = text;
        this.actionId = id;
        this.actionParam = param;
        this.callback = callback;
    }

    public final void wrapText() {
        // Wraps to four pixels less than the default box width so the rows fit inside the fallback
        // box.
        this.lines = Fonts.wrapFont.wrap(this.text, Widget.defaultWidth - 4);
        this.displayMode = Widget.MODE_WRAP;
    }

    public final void setCenteredMode() {
        this.displayMode = Widget.MODE_CENTERED;
    }

    public final void setRightMode() {
        this.displayMode = Widget.MODE_RIGHT;
    }

    public final void resetMode(byte mode) {
        this.displayMode = 0;
    }

    public final void setBlinking() {
        this.blinking = true;
    }

    public final void setFont(Fonts newFont) {
        this.font = newFont;
    }

    public final void setScroll(int value) {
        this.scroll.setSeconds(value);
    }

    /**
     * Uses a 20 by 20 placeholder size; drawStyled looks up the frame for this id each time it
     * draws.
     */
    public final void setItemId(short id) {
        this.itemId = id;
        this.spriteWidth = 20;
        this.spriteHeight = 20;
        this.verticalOffset = 4;
        if (GameMain.smallScreen) {
            this.textWidth = Fonts.smallFont.measure(this.text);
        } else {
            this.textWidth = Fonts.wrapFont.measure(this.text);
        }
    }

    /**
     * The 20-pixel placeholder width is replaced on the first drawText call that finds a loaded
     * image for the item.
     */
    public final void setItem(Item newItem) {
        this.item = newItem;
        this.spriteWidth = 20;
        this.spriteHeight = 20;
        this.verticalOffset = 4;
        if (GameMain.smallScreen) {
            this.textWidth = Fonts.smallFont.measure(this.text);
        } else {
            this.textWidth = Fonts.wrapFont.measure(this.text);
        }
    }

    /**
     * Switches to MODE_DRAG, which makes input use this rectangle and suppresses the fallback box.
     */
    public final void setRect(int x, int y, int w, int h) {
        this.rectX = x;
        this.rectY = y;
        this.rectW = w;
        this.rectH = h;
        this.displayMode = Widget.MODE_DRAG;
    }

    public final void setSprite(SpriteSheet newSprite) {
        this.sprite = newSprite;
        this.spriteWidth = this.sprite.frameWidth;
        this.spriteHeight = this.sprite.frameHeight;
        this.frameCount = this.sprite.frameCount;
        this.frameOffset = 0;
        if (GameMain.smallScreen) {
            this.textWidth = Fonts.smallFont.measure(this.text);
        } else {
            this.textWidth = Fonts.wrapFont.measure(this.text);
        }
    }

    /**
     * Unlike setSprite, which cycles through all frames of the sheet, this cycles only count
     * frames starting at offset, and it lowers the icon by vertOffset.
     */
    public final void setSpriteWithOffsets(SpriteSheet newSprite, int count, int offset, int vertOffset) {
        this.sprite = newSprite;
        this.spriteWidth = this.sprite.frameWidth;
        this.spriteHeight = this.sprite.frameHeight;
        this.verticalOffset = vertOffset;
        this.frameCount = count;
        this.frameOffset = offset;
        if (GameMain.smallScreen) {
            this.textWidth = Fonts.smallFont.measure(this.text);
        } else {
            this.textWidth = Fonts.wrapFont.measure(this.text);
        }
    }

    /**
     * The box is at least 28 by 28 around a hover sprite; without one it takes the default size,
     * or lineHeight in wrap mode, so wrapText must be called first to get the taller box.
     */
    public final void configure(int x, int y, SpriteSheet hover, String label) {
        this.text = label;
        this.originX = x;
        this.originY = y;
        this.hoverSprite = hover;
        if (this.hoverSprite != null) {
            this.boxWidth = this.hoverSprite.frameWidth;
            this.boxHeight = this.hoverSprite.frameHeight;
            if (this.boxWidth < 28) {
                this.boxWidth = 28;
            }
            if (this.boxHeight < 28) {
                this.boxHeight = 28;
            }
        } else {
            this.boxWidth = Widget.defaultWidth;
            this.boxHeight = Widget.defaultHeight;
            if (this.displayMode == Widget.MODE_WRAP) {
                this.boxHeight = Widget.lineHeight;
            }
        }
    }

    /**
     * Dispatch order: callback, then active dialog, name screen reset, overlay dialog, and finally
     * the screen manager. The active dialog path clears pointer and key input itself; the name
     * screen, overlay and screen manager paths return without clearing them.
     */
    public final void activate() {
        this.cooldown = 5;
        if (this.owner == null) {
            if (this.callback == null) {
                if (GameMain.activeDialog != null) {
                    GameMain.activeDialog.onAction(this.actionId, this.actionParam);
                    GameMain.pointerClicked = false;
                    GameMain.clearKeysTapped();
                    GameMain.clearKeysHeld();
                    return;
                }
                if (NameScreen.resetPending) {
                    NameScreen.getInstance().onPress(this.actionId, this.actionParam);
                    return;
                }
                if (GameMain.overlayDialog != null) {
                    GameMain.overlayDialog.onAction(this.actionId, this.actionParam);
                    return;
                }
                GameMain.screenManager.onAction(this.actionId, this.actionParam);
                return;
            } else {
                this.callback.onRelease(this.actionId, this.actionParam);
            }
        }
        GameMain.pointerClicked = false;
        GameMain.clearKeysTapped();
        GameMain.clearKeysHeld();
    }

    /**
     * A positioned widget ignores x and y and draws at its origin; text sits 6 pixels above the
     * box centre.
     */
    public final void drawAtOrigin(Painter g, int x, int y) {
        if (this.cooldown > 0) {
            --this.cooldown;
        }
        int frame = this.state;
        // An idle animated widget alternates frames every 8 ticks: frameCounter 17 gives 17/8%2 =
        // 0, and 24 gives 3%2 = 1.
        if (this.animated && this.state == 0) {
            frame = GameMain.frameCounter / 8 % 2;
        }
        if (this.hasPosition()) {
            if (this.hoverSprite != null) {
                this.hoverSprite.draw(frame, this.originX, this.originY, 0, 3, g);
            } else {
                this.drawFallbackBox(g, this.originX, this.originY);
            }
            this.drawText(g, this.originX, this.originY - 6);
            return;
        }
        if (this.hoverSprite != null) {
            this.hoverSprite.draw(frame, x, y, 0, 3, g);
        } else {
            this.drawFallbackBox(g, x, y);
        }
        this.drawText(g, x, y - 6);
    }

    /**
     * Frame 0 draws the hover sprite, so hoverSprite must be set whenever state can be 0.
     */
    public final void drawBox(Painter g) {
        if (this.cooldown > 0) {
            --this.cooldown;
        }
        int frame = this.state;
        if (this.animated && this.state == 0) {
            frame = GameMain.frameCounter / 8 % 2;
        }
        if (frame == 0) {
            this.hoverSprite.draw(frame, this.originX, this.originY, 0, 3, g);
        } else {
            int x = this.originX;
            int y = this.originY;
            int style = 0;
            // Over every 20 ticks the style is 0 for ticks 0 to 3, 1 for ticks 4 to 7, and 2 for
            // ticks 8 to 19.
            if (this.hovered || this.cooldown > 0) {
                if (GameMain.frameCounter % 20 < 4) {
                    style = 0;
                } else if (GameMain.frameCounter % 20 < 8) {
                    style = 1;
                } else {
                    style = 2;
                }
            }
            // Draws a fixed 52 by 20 box centred on the origin.
            InterfacePanel.drawBox(g, x - 26, y - 10, 52, 20, style);
        }
        this.drawText(g, this.originX, this.originY - 6);
    }

    public final void drawAt(Painter g, int x, int y) {
        if (this.cooldown > 0) {
            --this.cooldown;
        }
        int frame = this.state;
        if (this.animated && this.state == 0) {
            frame = GameMain.frameCounter / 8 % 2;
        }
        if (this.hoverSprite != null) {
            this.hoverSprite.draw(frame, x, y, 0, 3, g);
        } else {
            this.drawFallbackBox(g, x, y);
        }
        this.drawText(g, x, y - 6);
    }

    public final void drawLabel(Painter g, int x, int y) {
        this.drawText(g, x, y);
    }

    private void drawText(Painter g, int x, int y) {
        // Hides the text on ticks 16 to 19 of every 20, which makes it blink.
        if (this.blinking && GameMain.frameCounter % 20 > 15) {
            return;
        }
        // Centres the rows vertically on y. With lineHeight 46, three rows use a step of 92/7 = 13
        // from y - 6*2, giving y-12, y+1 and y+14. Two rows use a step of 92/5 = 18 from y - 9,
        // giving y-9 and y+9.
        if (this.displayMode == Widget.MODE_WRAP) {
            int count = this.lines.length;
            for (int k = 0; k < count; ++k) {
                if (count == 3) {
                    InterfacePanel.drawText(g, this.lines[k], x, y - Widget.lineHeight / 7 * (count - 1) + k * (Widget.lineHeight * 2 / 7), 2, (byte) 0);
                } else {
                    InterfacePanel.drawText(g, this.lines[k], x, y - Widget.lineHeight / 5 * (count - 1) + k * (Widget.lineHeight * 2 / 5), 2, (byte) 0);
                }
            }
            return;
        }
        int offset = 0;
        if (this.sprite != null) {
            // Places the icon to the left of the centred text, and offset then shifts the text
            // right by half the icon width.
            this.sprite.draw(this.frameOffset + GameMain.animFrame % this.frameCount, x - this.textWidth / 2 - 1, y + this.spriteHeight / 2 - 1 - this.verticalOffset, 0, 3, g);
            offset = this.spriteWidth / 2 + 1;
        } else if (this.item != null) {
            this.item.drawSimple(g, x - this.textWidth / 2 - 1, y + this.spriteHeight / 2 - 1 - this.verticalOffset, 0, (byte) 7);
            // The first draw with a loaded image replaces the 20-pixel placeholder with the scaled
            // width; a real width of exactly 20 becomes 21 so this branch does not run again on
            // later frames.
            if (this.spriteWidth == 20 && this.item.findSprite() != null && this.item.findSprite().image != null) {
                this.spriteWidth = GameImage.scaledWidth(this.item.findSprite().image.image);
                if (this.spriteWidth == 20) {
                    ++this.spriteWidth;
                }
            }
            offset = this.spriteWidth / 2 + 1;
        }
        String label = this.text;
        // While the countdown is running the label shows the formatted remaining time instead of
        // text, and each draw advances it by one tick.
        if (this.scroll.seconds > 0) {
            label = Countdown.formatTime(this.scroll.seconds);
            this.scroll.tick();
        }
        // Each mode passes its own anchor to InterfacePanel.drawText; the default mode uses the
        // small font directly on small screens.
        if (this.displayMode == Widget.MODE_CENTERED) {
            InterfacePanel.drawText(g, label, x + offset, y, 2, (byte) 1);
        } else if (this.displayMode == Widget.MODE_RIGHT) {
            InterfacePanel.drawText(g, label, x + offset, y, 2, (byte) 6);
        } else if (this.displayMode == Widget.MODE_DRAG) {
            InterfacePanel.drawText(g, label, x + offset, y, 2, (byte) 5);
        } else if (GameMain.smallScreen) {
            Fonts.smallFont.draw(g, label, x + offset, y, 2);
        } else {
            InterfacePanel.drawText(g, label, x + offset, y, 2, (byte) 0);
        }
    }

    /**
     * mode is passed to the font as its anchor. For mode 2 the icon sits left of the centred text;
     * for mode 0 the icon starts at x and the text follows after icon width + 6. Any other mode
     * draws no icon and uses no offset.
     */
    public final void drawStyled(Painter g, int x, int y, int mode, boolean shadow) {
        if (this.text == null) {
            return;
        }
        int offset = 0;
        if (this.sprite != null) {
            if (mode == 2) {
                this.sprite.draw(this.frameOffset + GameMain.animFrame % this.frameCount, x - this.textWidth / 2 - 1, y + this.spriteHeight / 2 - 1 - this.verticalOffset, 0, 3, g);
                offset = this.spriteWidth / 2 + 1;
            } else if (mode == 0) {
                this.sprite.draw(this.frameOffset + GameMain.animFrame % this.frameCount, x + this.spriteWidth / 2, y + this.spriteHeight / 2 - 1 - this.verticalOffset, 0, 3, g);
                offset = this.spriteWidth + 6;
            }
        } else if (this.item != null) {
            if (mode == 2) {
                this.item.drawSimple(g, x - this.textWidth / 2 - 1, y + this.spriteHeight / 2 - 1 - this.verticalOffset, 0, (byte) 7);
                offset = this.spriteWidth / 2 + 1;
            } else if (mode == 0) {
                this.item.drawSimple(g, x + this.spriteWidth / 2, y + this.spriteHeight / 2 - 1 - this.verticalOffset, 0, (byte) 7);
                offset = this.spriteWidth + 6;
            }
        } else {
            SpriteFrame frame;
            // An item id is only drawn when it is positive and its frame has an image; the default
            // -1 draws nothing.
            if (this.itemId > 0 && (frame = ItemDefinition.getFrameById(this.itemId)) != null && frame.image != null) {
                if (mode == 2) {
                    g.drawSprite(frame.image, x - this.textWidth / 2 - 1, y + this.spriteHeight / 2 - 1 - this.verticalOffset, 3);
                    offset = this.spriteWidth / 2 + 1;
                } else if (mode == 0) {
                    g.drawSprite(frame.image, x + this.spriteWidth / 2, y + this.spriteHeight / 2 - 1 - this.verticalOffset, 3);
                    offset = this.spriteWidth + 6;
                }
            }
        }
        // Font choice goes in this order: small screen renderer, then the bold font when shadow is
        // set, then the widget's own font, then the default font. The flag is only reachable in
        // the last two cases.
        if (GameMain.smallScreen) {
            Fonts.renderer.draw(g, this.text, x + offset, y - 1, mode);
            return;
        }
        if (shadow) {
            Fonts.boldFont.draw(g, this.text, x + offset, y - 1, mode);
            return;
        }
        if (this.font != null) {
            this.font.draw(g, this.text, x + offset, y - 1, mode);
        } else {
            Fonts.font.draw(g, this.text, x + offset, y - 1, mode);
        }
        // While items are selected, the flag shows beside the text on 8 of every 10 ticks.
        if (this.hasIcon && GameScreen.selectedCount > 0 && GameMain.frameCounter % 10 < 8) {
            int w = Fonts.font.measure(this.text);
            g.drawSprite(ItemInventoryPanel.flagImage, x + w / 2 + 4, y, 3);
        }
    }

    public final void drawSprite(Painter g, int x, int y, byte index) {
        // The index wraps modulo frameCount, so any byte value picks a valid frame of the
        // configured range.
        this.sprite.draw(this.frameOffset + index % this.frameCount, x, y, 0, 3, g);
    }

    /**
     * Does nothing without pointer events. The hit area is the box grown by 5 pixels on each side
     * and narrowed by shrinkLevel: boxWidth 70 with shrinkLevel 2 gives w 58, so the area starts
     * at originX-34 and is 68 wide.
     */
    public final void updateInput() {
        if (GameMain.hasPointerEvents) {
            if (this.displayMode == Widget.MODE_DRAG) {
                if (GameMain.isPointerClicked(this.rectX, this.rectY, this.rectW, this.rectH)) {
                    this.activate();
                    GameMain.pointerClicked = false;
                    this.state = 0;
                }
            } else {
                int w = this.boxWidth;
                if (this.shrinkLevel > 0) {
                    w -= this.shrinkLevel * 6;
                }
                if (GameMain.pointerPressed || GameMain.pointerDragging) {
                    if (GameMain.isPointerInside(this.originX - w / 2 - 5, this.originY - this.boxHeight / 2 - 5, w + 10, this.boxHeight + 10)) {
                        this.state = 1;
                        this.hovered = true;
                    } else {
                        this.state = 0;
                        this.hovered = false;
                    }
                } else if (!GameMain.isKeyInputEnabled()) {
                    this.hovered = false;
                    this.state = 0;
                }
                // The click is consumed and state reset after activate, so one click cannot
                // trigger several widgets.
                if (GameMain.isPointerClicked(this.originX - w / 2 - 5, this.originY - this.boxHeight / 2 - 5, w + 10, this.boxHeight + 10)) {
                    this.activate();
                    GameMain.pointerClicked = false;
                    this.state = 0;
                }
            }
        }
    }

    /**
     * Same as updateInput, except the hit area is moved up by yOffset so widgets in scrolled
     * content match where they are drawn.
     */
    public final void updateInputOffset(int yOffset) {
        if (GameMain.hasPointerEvents) {
            if (this.displayMode == Widget.MODE_DRAG) {
                if (GameMain.isPointerClicked(this.rectX, this.rectY, this.rectW, this.rectH)) {
                    this.activate();
                    GameMain.pointerClicked = false;
                    this.state = 0;
                    return;
                }
            } else {
                int w = this.boxWidth;
                if (this.shrinkLevel > 0) {
                    w -= this.shrinkLevel * 6;
                }
                if (GameMain.pointerPressed || GameMain.pointerDragging) {
                    if (GameMain.isPointerInside(this.originX - w / 2 - 5, this.originY - yOffset - this.boxHeight / 2 - 5, w + 10, this.boxHeight + 10)) {
                        this.state = 1;
                        this.hovered = true;
                    } else {
                        this.state = 0;
                        this.hovered = false;
                    }
                } else if (!GameMain.isKeyInputEnabled()) {
                    this.hovered = false;
                    this.state = 0;
                }
                if (GameMain.isPointerClicked(this.originX - w / 2 - 5, this.originY - yOffset - this.boxHeight / 2 - 5, w + 10, this.boxHeight + 10)) {
                    this.activate();
                    GameMain.pointerClicked = false;
                    this.state = 0;
                }
            }
        }
    }

    /**
     * Tests a 30-pixel-tall area from y-15 around the given point instead of the origin and
     * boxHeight.
     */
    public final void handleMouse(int x, int y) {
        int w = this.boxWidth;
        if (this.shrinkLevel > 0) {
            w -= this.shrinkLevel * 6;
        }
        // A press only counts while not dragging; dragging clears hover even when key input is
        // enabled.
        if (GameMain.pointerPressed && !GameMain.pointerDragging) {
            if (GameMain.isPointerInside(x - w / 2 - 5, y - 10 - 5, w + 10, 30)) {
                this.state = 1;
                this.hovered = true;
            } else {
                this.state = 0;
                this.hovered = false;
            }
        } else if (!GameMain.isKeyInputEnabled() || GameMain.pointerDragging) {
            this.hovered = false;
            this.state = 0;
        }
        if (GameMain.isPointerClicked(x - w / 2 - 5, y - 10 - 5, w + 10, 30)) {
            this.activate();
            GameMain.pointerClicked = false;
            this.state = 0;
        }
    }

    /**
     * Only changes state, never hovered, and only for positioned widgets; it uses a 3-pixel margin
     * and moves the area left by xOffset.
     */
    public final void updateHover(int xOffset) {
        if (this.hasPosition()) {
            if (GameMain.pointerPressed || GameMain.pointerDragging) {
                if (GameMain.isPointerInside(this.originX - this.boxWidth / 2 - 3 - xOffset, this.originY - this.boxHeight / 2 - 3, this.boxWidth + 6, this.boxHeight + 6)) {
                    this.state = 1;
                    return;
                }
                this.state = 0;
            } else {
                this.state = 0;
            }
        }
    }

    private void drawFallbackBox(Painter g, int x, int y) {
        if (this.displayMode == Widget.MODE_DRAG) {
            return;
        }
        // The width starts at defaultWidth - 2 (68 by default) and loses 6 per shrink level. The
        // height of 24 is lowered only if defaultHeight is smaller, and wrap mode uses lineHeight
        // instead.
        int height = 24;
        int width = Widget.defaultWidth - 2;
        if (this.shrinkLevel > 0) {
            width -= 6 * this.shrinkLevel;
        }
        if (this.displayMode == Widget.MODE_WRAP) {
            height = Widget.lineHeight;
        } else if (24 > Widget.defaultHeight) {
            height = Widget.defaultHeight;
        }
        int style = 0;
        if (this.hovered || this.cooldown > 0) {
            if (GameMain.frameCounter % 20 < 4) {
                style = 0;
            } else if (GameMain.frameCounter % 20 < 8) {
                style = 1;
            } else {
                style = 2;
            }
        }
        InterfacePanel.drawBox(g, x - width / 2, y - height / 2, width, height, style);
    }

    public final boolean hasPosition() {
        if (this.originX >= 0 && this.originY >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Zeroes every static, including the mode constants; initDefaults must run again before
     * widgets are configured or drawn.
     */
    public static void clears() {
        Widget.defaultWidth = 0;
        Widget.defaultHeight = 0;
        Widget.lineHeight = 0;
        Widget.MODE_WRAP = 0;
        Widget.MODE_DRAG = 0;
        Widget.MODE_RIGHT = 0;
        Widget.MODE_CENTERED = 0;
    }
}
