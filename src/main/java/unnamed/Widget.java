/*
 * A button that draws a framed box or an icon image with a label, and runs an action when a
 * pointer tap lands inside its hit box. Setup methods (configure, loadLines, setSprite,
 * setSpriteFrames, setPortrait, setItemId, setBounds) fill in geometry and choose the style byte.
 * The draw methods count down the press cooldown, pick a frame, draw the frame or icon, then call
 * drawContent for the label. The update methods read the shared MainCanvas pointer state each
 * frame to set state and hovered, and call activate on a click, which sends actionId and actionArg
 * to the first receiver that is present.
 */
package unnamed;

public final class Widget {
    /**
     * Width of a button with no icon; loadLines wraps the label to this minus 4, and drawBox draws
     * the frame at this minus 2.
     */
    public static int defaultWidth;
    public static int defaultHeight;
    /**
     * Box height used in wrap style; drawContent also derives the spacing between wrapped lines
     * from it.
     */
    public static int tallHeight;
    /**
     * The four style values are compared against the instance field style; the instance default of
     * 0 draws a plain label.
     */
    private static byte styleWrap;
    private static byte styleRegion;
    private static byte styleRight;
    private static byte styleCenter;
    public String label;
    public String[] lines;
    public int width;
    private int height;
    private int textWidth;
    /**
     * Frame index passed to the icon; update methods set it to 1 while the pointer is inside the
     * hit box and back to 0 after a click.
     */
    public int state;
    /**
     * When non-null, activate sends the action to no receiver, but it still clears the pointer and
     * key state.
     */
    public Listener handler;
    public Animation sprite;
    public int boxWidth;
    private int boxHeight;
    /**
     * A value of -1 means the button is not placed; isVisible needs both coordinates non-negative,
     * and draw otherwise uses the caller's coordinates.
     */
    public int x = -0x1;
    public int y = -0x1;
    public int actionId;
    public int actionArg = -0x1;
    /**
     * activate sets this to 5, and each draw call lowers it by one; while it is positive, the
     * frame keeps its highlighted tab colour.
     */
    public int cooldown = 0;
    public boolean hovered = false;
    /**
     * Each level narrows both the drawn box and the hit box by 6 pixels.
     */
    public int shrinkLevel = 0;
    private Animation icon;
    private byte style = 0x0;
    private boolean blinking = false;
    public boolean showCount = false;
    public boolean selectable = false;
    public boolean animated = false;
    private Fonts font;
    /**
     * The sprite frame drawn is variantBase + animFrame % variantCount; setSprite uses every frame
     * of the sprite, starting at 0.
     */
    private int variantCount;
    private int variantBase;
    public Item portrait;
    /**
     * -1 means no item; drawText draws an item icon only when this is positive and there is no
     * sprite or portrait.
     */
    private short itemId = -0x1;
    /**
     * While its seconds are positive, drawContent shows the formatted countdown in place of the
     * label and ticks it on each draw.
     */
    private CountdownTimer ticker = new CountdownTimer();
    private boolean dirty = false;
    public InterfaceRenderer callback;
    /**
     * Hit rectangle used in region style in place of the box around x and y.
     */
    private int boundsX;
    private int boundsY;
    private int boundsW;
    private int boundsH;
    /**
     * Raises the icon relative to the text line; the item and portrait setters set it to 4.
     */
    private int yOffset = 0x0;
    static {
        Static.regClass(0x3c);
        initClass();
    }
    public static void initStatics() {
        defaultWidth = 0x46;
        defaultHeight = 0x1e;
        tallHeight = 0x2e;
        styleWrap = 0x1;
        styleRegion = 0x2;
        styleRight = 0x3;
        styleCenter = 0x4;
    }
    public static void initClass() {
        Loader.addValue(0x82);
        initStatics();
    }
    /**
     * actionId stays 0 and actionArg stays -1.
     */
    public Widget(String label) {
        this.label = label;
        handler = null;
    }
    /**
     * The cast to byte wraps values above 127 (200 becomes -56); only the four-argument
     * constructor stores the action unchanged.
     */
    public Widget(String label, int action) {
        this.label = label;
        actionId = (byte) action;
    }
    public Widget(String label, int action, InterfaceRenderer callback) {
        this.label = label;
        actionId = (byte) action;
        this.callback = callback;
    }
    public Widget(String label, int action, int id, InterfaceRenderer callback) {
        this.label = label;
        actionId = action;
        actionArg = id;
        this.callback = callback;
    }
    /**
     * drawContent reads lines in wrap style, so this must run before drawing. Call it before
     * configure if the box should use the tall height, since configure reads style. With the
     * initial statics the wrap width is 66.
     */
    public final void loadLines() {
        lines = Fonts.regularFont.wrap(label, defaultWidth - 0x4);
        style = styleWrap;
    }
    public final void useCenterStyle() {
        style = styleCenter;
    }
    public final void useRightStyle() {
        style = styleRight;
    }
    /**
     * The argument is ignored; style always returns to the default 0.
     */
    public final void resetStyle(byte b) {
        style = 0x0;
    }
    public final void enableBlink() {
        blinking = true;
    }
    public final void setFont(Fonts font) {
        this.font = font;
    }
    public final void addTicker(int duration) {
        ticker.reset(duration);
    }
    /**
     * Sets a 20x20 icon size and measures the label with the font for the current screen size, so
     * drawText can centre the icon and text as a pair.
     */
    public final void setItemId(short templateId) {
        itemId = templateId;
        width = 0x14;
        height = 0x14;
        yOffset = 0x4;
        if (MainCanvas.smallScreen) {
            textWidth = Fonts.smallFont.measure(label);
        } else {
            textWidth = Fonts.regularFont.measure(label);
        }
    }
    /**
     * The width of 20 is a marker that drawContent replaces with the real image width once the
     * image is loaded.
     */
    public final void setPortrait(Item entry) {
        portrait = entry;
        width = 0x14;
        height = 0x14;
        yOffset = 0x4;
        if (MainCanvas.smallScreen) {
            textWidth = Fonts.smallFont.measure(label);
        } else {
            textWidth = Fonts.regularFont.measure(label);
        }
    }
    /**
     * Region style hit-tests this rectangle, and drawBox draws nothing for it.
     */
    public final void setBounds(int x, int y, int width, int height) {
        boundsX = x;
        boundsY = y;
        boundsW = width;
        boundsH = height;
        style = styleRegion;
    }
    public final void setSprite(Animation sprite) {
        this.sprite = sprite;
        width = sprite.frameWidth;
        height = sprite.frameHeight;
        variantCount = sprite.frameCount;
        variantBase = 0;
        if (MainCanvas.smallScreen) {
            textWidth = Fonts.smallFont.measure(label);
        } else {
            textWidth = Fonts.regularFont.measure(label);
        }
    }
    /**
     * Cycles through maxFrames frames beginning at startFrame, with the icon raised by yAdj.
     */
    public final void setSpriteFrames(Animation anim, int maxFrames, int startFrame, int yAdj) {
        sprite = anim;
        width = sprite.frameWidth;
        height = sprite.frameHeight;
        yOffset = yAdj;
        variantCount = maxFrames;
        variantBase = startFrame;
        if (MainCanvas.smallScreen) {
            textWidth = Fonts.smallFont.measure(label);
        } else {
            textWidth = Fonts.regularFont.measure(label);
        }
    }
    /**
     * With an icon, the hit box is the frame size raised to at least 28 on each side: a 20x40
     * frame gives 28x40. Without one, it is defaultWidth by defaultHeight (70x30 initially), or
     * 70x46 in wrap style.
     */
    public final void configure(int cx, int cy, Animation anim, String label) {
        this.label = label;
        this.x = cx;
        this.y = cy;
        icon = anim;
        if (icon != null) {
            boxWidth = icon.frameWidth;
            boxHeight = icon.frameHeight;
            if (boxWidth < 0x1c) {
                boxWidth = 0x1c;
            }
            if (boxHeight < 0x1c) {
                boxHeight = 0x1c;
            }
        } else {
            boxWidth = defaultWidth;
            boxHeight = defaultHeight;
            if (style == styleWrap) {
                boxHeight = tallHeight;
            }
        }
    }
    /**
     * Receivers are tried in order: handler, callback, dialog, pending chat send, popup dialog,
     * main screen. Only the first three paths go on to clear pointer and key state; the last three
     * return first.
     */
    public final void activate() {
        cooldown = 0x5;
        if (handler != null) {
        } else if (callback != null) {
            callback.onRelease(actionId, actionArg);
        } else {
            if (MainCanvas.dialog != null) {
                MainCanvas.dialog.handleAction(actionId, actionArg);
            } else if (ChatScreen.sendPending) {
                ChatScreen.getInstance().onTouch(actionId, actionArg);
                return;
            } else if (MainCanvas.popupDialog != null) {
                MainCanvas.popupDialog.handleAction(actionId, actionArg);
                return;
            } else {
                MainCanvas.mainScreen.handleAction(actionId, actionArg);
                return;
            }
        }
        MainCanvas.pointerClicked = false;
        MainCanvas.clearKeyActiveStates();
        MainCanvas.clearKeyStates();
    }
    /**
     * A placed button ignores drawX and drawY; the label is drawn 6 pixels above the centre.
     */
    public final void draw(Painter g, int drawX, int drawY) {
        if (cooldown > 0) {
            cooldown--;
        }
        int frame = state;
        // An idle animated button alternates frames every 8 frame counts: counts 0–7 give frame 0,
        // and 8–15 give frame 1.
        if (animated && state == 0x0) {
            frame = (MainCanvas.frameCounter / 0x8) % 0x2;
        }
        if (isVisible()) {
            if (icon != null) {
                icon.draw(frame, x, y, 0x0, 0x3, g);
            } else {
                drawBox(g, x, y);
            }
            drawContent(g, x, y - 0x6);
        } else {
            if (icon != null) {
                icon.draw(frame, drawX, drawY, 0x0, 0x3, g);
            } else {
                drawBox(g, drawX, drawY);
            }
            drawContent(g, drawX, drawY - 0x6);
        }
    }
    /**
     * icon must be non-null when the frame is 0. Any other frame draws a 52x20 tab frame centred
     * on x,y instead of the icon.
     */
    public final void drawAnimated(Painter g) {
        if (cooldown > 0) {
            cooldown--;
        }
        int frame = state;
        if (animated && state == 0x0) {
            frame = (MainCanvas.frameCounter / 0x8) % 0x2;
        }
        if (frame == 0x0) {
            icon.draw(frame, x, y, 0x0, 0x3, g);
        } else {
            int tabColor = 0x0;
            // While hovered or cooling down, the tab colour cycles every 20 frames: 0–3 give 0,
            // 4–7 give 1, and 8–19 give 2.
            if (hovered || cooldown > 0) {
                if (MainCanvas.frameCounter % 0x14 < 0x4) {
                    tabColor = 0x0;
                } else if (MainCanvas.frameCounter % 0x14 < 0x8) {
                    tabColor = 0x1;
                } else {
                    tabColor = 0x2;
                }
            }
            InterfaceRenderer.drawTabFrame(g, x - 0x1a, y - 0xa, 0x34, 0x14, tabColor);
        }
        drawContent(g, x, y - 0x6);
    }
    /**
     * Always draws at cx,cy, whether or not the button is placed.
     */
    public final void drawAt(Painter g, int cx, int cy) {
        if (cooldown > 0) {
            cooldown--;
        }
        int frame = state;
        if (animated && state == 0x0) {
            frame = (MainCanvas.frameCounter / 0x8) % 0x2;
        }
        if (icon != null) {
            icon.draw(frame, cx, cy, 0x0, 0x3, g);
        } else {
            drawBox(g, cx, cy);
        }
        drawContent(g, cx, cy - 0x6);
    }
    public final void drawLabel(Painter p, int x, int y) {
        drawContent(p, x, y);
    }
    /**
     * Draws the wrapped lines, or one line with an optional sprite or portrait placed before it.
     */
    private void drawContent(Painter g, int cx, int cy) {
        // blinking labels are hidden for part of each 20-frame cycle
        if (blinking && (MainCanvas.frameCounter % 0x14) > 0xf) {
            return;
        }
        if (style == styleWrap) {
            int lineCount = lines.length;
            for (int i = 0x0; i < lineCount; i++) {
                // With tallHeight 46 and three lines, the spacing is 92/7 = 13 and the lines sit
                // at cy-12, cy+1 and cy+14. Otherwise the spacing is 92/5 = 18, so two lines sit
                // at cy-9 and cy+9, and one line sits at cy.
                if (lineCount == 0x3) {
                    InterfaceRenderer.drawTextStyled(g, lines[i], cx, cy - (tallHeight / 0x7) * (lineCount - 0x1) + i * ((tallHeight << 0x1) / 0x7), 0x2, (byte) 0x0);
                } else {
                    InterfaceRenderer.drawTextStyled(g, lines[i], cx, cy - (tallHeight / 0x5) * (lineCount - 0x1) + i * ((tallHeight << 0x1) / 0x5), 0x2, (byte) 0x0);
                }
            }
        } else {
            int iconX = 0x0;
            if (sprite != null) {
                // The icon sits at the left edge of the centred text, and the text moves right by
                // half the icon width plus 1.
                sprite.draw(variantBase + MainCanvas.animFrame % variantCount, cx - textWidth / 0x2 - 0x1, cy + height / 0x2 - 0x1 - yOffset, 0x0, 0x3, g);
                iconX = width / 0x2 + 0x1;
            } else if (portrait != null) {
                portrait.draw(g, cx - textWidth / 0x2 - 0x1, cy + height / 0x2 - 0x1 - yOffset, 0x0, (byte) 0x7);
                // replace the placeholder width with the real image width once it is loaded
                if (width == 0x14 && portrait.getAnimation() != null && portrait.getAnimation().image != null) {
                    width = GameImage.scaledWidth(portrait.getAnimation().image.image);
                    if (width == 0x14) {
                        width = 0x15;
                    }
                }
                iconX = width / 0x2 + 0x1;
            }
            String displayText = label;
            if (ticker.seconds > 0) {
                displayText = CountdownTimer.format(ticker.seconds);
                ticker.tick();
            }
            // The style picks the format byte passed to drawTextStyled; in default style on a
            // small screen, smallFont is used instead.
            if (style == styleCenter) {
                InterfaceRenderer.drawTextStyled(g, displayText, cx + iconX, cy, 0x2, (byte) 0x1);
            } else if (style == styleRight) {
                InterfaceRenderer.drawTextStyled(g, displayText, cx + iconX, cy, 0x2, (byte) 0x6);
            } else if (style == styleRegion) {
                InterfaceRenderer.drawTextStyled(g, displayText, cx + iconX, cy, 0x2, (byte) 0x5);
            } else if (MainCanvas.smallScreen) {
                Fonts.smallFont.draw(g, displayText, cx + iconX, cy, 0x2);
            } else {
                InterfaceRenderer.drawTextStyled(g, displayText, cx + iconX, cy, 0x2, (byte) 0x0);
            }
        }
    }
    /**
     * With anchor 2, the icon and text are centred as a pair. With anchor 0, the icon starts at cx
     * and the text follows it by width+6. Other anchors draw no icon.
     */
    public final void drawText(Painter g, int cx, int cy, int anchor, boolean shadow) {
        if (label == null) {
            return;
        }
        int iconX = 0x0;
        if (sprite != null) {
            if (anchor == 0x2) {
                sprite.draw(variantBase + MainCanvas.animFrame % variantCount, cx - textWidth / 0x2 - 0x1, cy + height / 0x2 - 0x1 - yOffset, 0x0, 0x3, g);
                iconX = width / 0x2 + 0x1;
            } else if (anchor == 0x0) {
                sprite.draw(variantBase + MainCanvas.animFrame % variantCount, cx + width / 0x2, cy + height / 0x2 - 0x1 - yOffset, 0x0, 0x3, g);
                iconX = width + 0x6;
            }
        } else if (portrait != null) {
            if (anchor == 0x2) {
                portrait.draw(g, cx - textWidth / 0x2 - 0x1, cy + height / 0x2 - 0x1 - yOffset, 0x0, (byte) 0x7);
                iconX = width / 0x2 + 0x1;
            } else if (anchor == 0x0) {
                portrait.draw(g, cx + width / 0x2, cy + height / 0x2 - 0x1 - yOffset, 0x0, (byte) 0x7);
                iconX = width + 0x6;
            }
        } else if (itemId > 0x0) {
            // When the icon is not available, nothing is drawn and the text keeps its plain
            // position.
            CachedImage icon = ItemDefinition.lookupIcon(itemId);
            if (icon == null || icon.image == null) {
            } else if (anchor == 0x2) {
                g.drawImage(icon.image, cx - textWidth / 0x2 - 0x1, cy + height / 0x2 - 0x1 - yOffset, 0x3);
                iconX = width / 0x2 + 0x1;
            } else if (anchor == 0x0) {
                g.drawImage(icon.image, cx + width / 0x2, cy + height / 0x2 - 0x1 - yOffset, 0x3);
                iconX = width + 0x6;
            }
        }
        // The small-screen and shadow paths return before the notice badge, so the badge appears
        // only with the other fonts.
        if (MainCanvas.smallScreen) {
            Fonts.fontRenderer.draw(g, label, cx + iconX, cy - 0x1, anchor);
            return;
        } else if (shadow) {
            Fonts.shadowFont.draw(g, label, cx + iconX, cy - 0x1, anchor);
            return;
        } else if (font != null) {
            font.draw(g, label, cx + iconX, cy - 0x1, anchor);
        } else {
            Fonts.boldFont.draw(g, label, cx + iconX, cy - 0x1, anchor);
        }
        // The badge is drawn for 8 of every 10 frame counts, just right of the label width as
        // measured in the bold font.
        if (showCount && Notices.pendingCount > 0 && (MainCanvas.frameCounter % 0xa) < 0x8) {
            int width = Fonts.boldFont.measure(label);
            g.drawImage(ActionBarWindow.badgeIcon, cx + width / 0x2 + 0x4, cy, 0x3);
        }
    }
    /**
     * dir chooses the frame modulo variantCount, starting from variantBase.
     */
    public final void drawSprite(Painter g, int cx, int cy, byte dir) {
        sprite.draw(variantBase + dir % variantCount, cx, cy, 0x0, 0x3, g);
    }
    /**
     * The hit box is the box plus 5 pixels on every side. With boxWidth 70 and shrinkLevel 1, w is
     * 64 and the box spans 74 pixels from x-37. Nothing happens unless the pointer is enabled.
     */
    public final void update() {
        if (MainCanvas.pointerEnabled) {
            if (style == styleRegion) {
                if (MainCanvas.isClickedIn(boundsX, boundsY, boundsW, boundsH)) {
                    activate();
                    MainCanvas.pointerClicked = false;
                    state = 0x0;
                }
            } else {
                int w = boxWidth;
                if (shrinkLevel > 0) {
                    w = boxWidth - shrinkLevel * 0x6;
                }
                if (MainCanvas.pointerPressedFlag || MainCanvas.pointerDragging) {
                    if (MainCanvas.isPointerWithin(x - w / 0x2 - 0x5, y - boxHeight / 0x2 - 0x5, w + 0xa, boxHeight + 0xa)) {
                        state = 0x1;
                        hovered = true;
                    } else {
                        state = 0x0;
                        hovered = false;
                    }
                } else if (!MainCanvas.isKeyInputEnabled()) {
                    hovered = false;
                    state = 0x0;
                }
                if (MainCanvas.isClickedIn(x - w / 0x2 - 0x5, y - boxHeight / 0x2 - 0x5, w + 0xa, boxHeight + 0xa)) {
                    activate();
                    MainCanvas.pointerClicked = false;
                    state = 0x0;
                }
            }
        }
    }
    /**
     * Same logic as update, with the hit box moved up by offset pixels.
     */
    public final void updateWithOffset(int offset) {
        if (MainCanvas.pointerEnabled) {
            if (style == styleRegion) {
                if (MainCanvas.isClickedIn(boundsX, boundsY, boundsW, boundsH)) {
                    activate();
                    MainCanvas.pointerClicked = false;
                    state = 0x0;
                }
            } else {
                int w = boxWidth;
                if (shrinkLevel > 0) {
                    w = boxWidth - shrinkLevel * 0x6;
                }
                if (MainCanvas.pointerPressedFlag || MainCanvas.pointerDragging) {
                    if (MainCanvas.isPointerWithin(x - w / 0x2 - 0x5, y - offset - boxHeight / 0x2 - 0x5, w + 0xa, boxHeight + 0xa)) {
                        state = 0x1;
                        hovered = true;
                    } else {
                        state = 0x0;
                        hovered = false;
                    }
                } else if (!MainCanvas.isKeyInputEnabled()) {
                    hovered = false;
                    state = 0x0;
                }
                if (MainCanvas.isClickedIn(x - w / 0x2 - 0x5, y - offset - boxHeight / 0x2 - 0x5, w + 0xa, boxHeight + 0xa)) {
                    activate();
                    MainCanvas.pointerClicked = false;
                    state = 0x0;
                }
            }
        }
    }
    /**
     * Hit box centred on cx, with a fixed height of 30 starting at cy-15. The pointer-enabled flag
     * is not checked, and dragging clears hover here.
     */
    public final void updateAt(int cx, int cy) {
        int w = boxWidth;
        if (shrinkLevel > 0) {
            w = boxWidth - shrinkLevel * 0x6;
        }
        if (MainCanvas.pointerPressedFlag && !MainCanvas.pointerDragging) {
            if (MainCanvas.isPointerWithin(cx - w / 0x2 - 0x5, cy - 0xa - 0x5, w + 0xa, 0x1e)) {
                state = 0x1;
                hovered = true;
            } else {
                state = 0x0;
                hovered = false;
            }
        } else if (!MainCanvas.isKeyInputEnabled() || MainCanvas.pointerDragging) {
            hovered = false;
            state = 0x0;
        }
        if (MainCanvas.isClickedIn(cx - w / 0x2 - 0x5, cy - 0xa - 0x5, w + 0xa, 0x1e)) {
            activate();
            MainCanvas.pointerClicked = false;
            state = 0x0;
        }
    }
    /**
     * Only updates state, for a placed button, with a 3-pixel margin and the box moved left by
     * offset; it never activates.
     */
    public final void updateHover(int offset) {
        if (isVisible()) {
            if (MainCanvas.pointerPressedFlag || MainCanvas.pointerDragging) {
                if (MainCanvas.isPointerWithin(x - boxWidth / 0x2 - 0x3 - offset, y - boxHeight / 0x2 - 0x3, boxWidth + 0x6, boxHeight + 0x6)) {
                    state = 0x1;
                } else {
                    state = 0x0;
                }
            } else {
                state = 0x0;
            }
        }
    }
    /**
     * The width is defaultWidth-2 minus 6 per shrink level, 68 with the defaults. The height is
     * 24, or tallHeight in wrap style, and drops to defaultHeight when that is under 24.
     */
    private void drawBox(Painter g, int cx, int cy) {
        if (style == styleRegion) {
            return;
        }
        int width = defaultWidth - 0x2;
        if (shrinkLevel > 0) {
            width = width - 0x6 * shrinkLevel;
        }
        int height = 0x18;
        if (style == styleWrap) {
            height = tallHeight;
        } else if (0x18 > defaultHeight) {
            height = defaultHeight;
        }
        int tabY = 0x0;
        if (hovered || cooldown > 0) {
            if (MainCanvas.frameCounter % 0x14 < 0x4) {
                tabY = 0x0;
            } else if (MainCanvas.frameCounter % 0x14 < 0x8) {
                tabY = 0x1;
            } else {
                tabY = 0x2;
            }
        }
        InterfaceRenderer.drawTabFrame(g, cx - width / 0x2, cy - height / 0x2, width, height, tabY);
    }
    /**
     * Only both coordinates non-negative count as placed.
     */
    public final boolean isVisible() {
        if (x >= 0x0 && y >= 0x0) {
            return true;
        }
        return false;
    }
    /**
     * After this, every style constant is 0, so the default style also matches the wrap style in
     * comparisons until initStatics runs again.
     */
    public static void clears() {
        defaultWidth = 0x0;
        defaultHeight = 0x0;
        tallHeight = 0x0;
        styleWrap = 0x0;
        styleRegion = 0x0;
        styleRight = 0x0;
        styleCenter = 0x0;
    }
}
