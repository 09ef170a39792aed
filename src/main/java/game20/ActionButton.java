/*
 * Models one on-screen button that is configured through constructors and setters, then driven
 * each frame by a draw method and an input method. The setters cover the label, an optional icon,
 * sprite or item picture, a style, and either an anchor point or a separate hit rectangle. Drawing
 * turns state into a frame index and renders either the sprite frame or a bordered box. It then
 * draws the label as the style directs. The input methods set state and hovered from the pointer
 * and call activate on a hit, which passes actionId and actionParam to the handler or to whichever
 * screen is open. Layout sizes and style codes are static: the static initializer sets them and
 * clears zeroes them.
 */
package game20;

// ActionButton - clickable button/slot with sprite/text rendering and state management
public final class ActionButton {

    /**
     * Shared layout sizes, assigned in initConstants: box sizing, text wrapping and line spacing
     * all read them.
     */
    public static int defaultWidth;
    public static int defaultHeight;
    public static int lineHeight;

    /**
     * Style codes 1 to 4, compared against style; a style of 0 means the default font path in
     * drawText.
     */
    private static byte styleLines;
    private static byte styleBoxed;
    private static byte styleCentered;
    private static byte styleFlat;

    public String label;
    public int actionId;
    /**
     * Stays -1 unless the four-argument constructor supplies a parameter; activate passes it on
     * unchanged.
     */
    public int actionParam = -1;
    /**
     * Only a null target lets activate route the action; with a target set, activate just resets
     * input state.
     */
    public Listener target;
    public PanelRenderer handler;

    private byte style = 0;
    public String[] lines;

    public boolean hovered = false;
    /**
     * Both anchors start at -1, so isPositioned is false until setup stores non-negative
     * coordinates.
     */
    public int anchorX = -1;
    public int anchorY = -1;
    /**
     * 0 is idle and 1 is pressed or hovered; the draw methods also use it as the frame index for
     * frame.draw.
     */
    public int state;
    /**
     * Set to 5 by activate and lowered by one per draw call, so the border keeps animating for
     * five frames after a click.
     */
    public int cooldown;
    /**
     * Each unit narrows both the drawn box and the hit rectangle by 6 pixels.
     */
    public int squeeze = 0;

    /**
     * When set, the text is skipped whenever frameCounter % 20 is above 15, so it blinks off for 4
     * frames in every 20.
     */
    private boolean hidden = false;
    public boolean showCount = false;
    public boolean flagged = false;
    public boolean autoState = false;

    private SpriteFrames frame;

    private Fonts font;

    public SpriteFrames icon;
    public Item sprite;
    /**
     * Only a value above 0 makes drawLabelAligned look up an item icon.
     */
    private short itemIconId = -1;

    public int iconWidth;
    private int iconHeight;
    private int textOffset = 0;
    /**
     * Modulus for icon animation, so it must be non-zero before the icon is drawn.
     */
    private int iconCycle;
    private int iconBase;

    /**
     * While its seconds are above 0, drawText shows the formatted time instead of the label and
     * ticks it once per call.
     */
    private CountdownTimer scroller = new CountdownTimer();
    private boolean active = false;

    /**
     * Read only in the boxed style, where input tests this rectangle instead of the anchor box.
     */
    private int hitX;
    private int hitY;
    private int hitW;
    private int hitH;

    public int boxWidth;
    private int boxHeight;
    /**
     * Measured label width, used to put the icon just left of the centred text.
     */
    private int textWidth;

    public static void initStatics() {
        IdRegistry.register(130);
        initConstants();
    }

    public static void initConstants() {
        defaultWidth = 70;
        defaultHeight = 30;
        lineHeight = 46;
        styleLines = (byte) 1;
        styleBoxed = (byte) 2;
        styleCentered = (byte) 3;
        styleFlat = (byte) 4;
    }

    public ActionButton(String text) {
        label = text;
        target = null;
    }

    public ActionButton(String text, int action) {
        label = text;
        // The cast narrows action to a byte, so values outside -128..127 wrap (200 becomes -56);
        // the four-argument constructor stores it unnarrowed.
        actionId = (byte) action;
    }

    public ActionButton(String text, int action, PanelRenderer handler) {
        label = text;
        actionId = (byte) action;
        this.handler = handler;
    }

    public ActionButton(String text, int action, int param, PanelRenderer handler) {
        label = text;
        actionId = action;
        actionParam = param;
        this.handler = handler;
    }

    /**
     * Wraps the label to 66 pixels (defaultWidth - 4) and switches to line style; call it before
     * setup so that setup picks lineHeight as the box height.
     */
    public void wrapText() {
        lines = Fonts.baseFont.wrapText(label, defaultWidth - 4);
        style = styleLines;
    }

    public void setStyleFlat() {
        style = styleFlat;
    }

    public void setStyleCentered() {
        style = styleCentered;
    }

    /**
     * Returns to style 0, which drawText renders through the default or alternative font path.
     */
    public void resetStyle(byte s) {
        style = 0;
    }

    public void hide() {
        hidden = true;
    }

    public void setFont(Fonts f) {
        font = f;
    }

    /**
     * Shows a countdown in place of the label until the timer's seconds reach 0.
     */
    public void queueMessage(int seconds) {
        scroller.setSeconds(seconds);
    }

    /**
     * Reserves a 20x20 icon slot with a 4-pixel upward shift and measures the label in the font
     * that the draw calls will use.
     */
    public void setItem(short itemId) {
        this.itemIconId = itemId;
        iconWidth = 20;
        iconHeight = 20;
        textOffset = 4;
        if (MainCanvas.useAltFonts) {
            textWidth = Fonts.altFont.measureWidth(label);
        } else {
            textWidth = Fonts.baseFont.measureWidth(label);
        }
    }

    /**
     * The 20-pixel width here is provisional: drawText replaces it with the real image width once
     * the sprite's image is available.
     */
    public void setSprite(Item s) {
        sprite = s;
        iconWidth = 20;
        iconHeight = 20;
        textOffset = 4;
        if (MainCanvas.useAltFonts) {
            textWidth = Fonts.altFont.measureWidth(label);
        } else {
            textWidth = Fonts.baseFont.measureWidth(label);
        }
    }

    /**
     * Switches to boxed style: input then tests only this rectangle, and drawBox draws nothing.
     */
    public void setHitBox(int x, int y, int w, int h) {
        hitX = x;
        hitY = y;
        hitW = w;
        hitH = h;
        style = styleBoxed;
    }

    /**
     * Animates through every frame of the icon, starting at frame 0.
     */
    public void setIcon(SpriteFrames icon) {
        this.icon = icon;
        iconWidth = this.icon.width;
        iconHeight = this.icon.height;
        iconCycle = this.icon.frameCount;
        iconBase = 0;
        if (MainCanvas.useAltFonts) {
            textWidth = Fonts.altFont.measureWidth(label);
        } else {
            textWidth = Fonts.baseFont.measureWidth(label);
        }
    }

    /**
     * Animates frames base through base + offset - 1, and shifts the icon up by textOff.
     */
    public void setIconWithOffsets(SpriteFrames icon, int offset, int base, int textOff) {
        this.icon = icon;
        iconWidth = this.icon.width;
        iconHeight = this.icon.height;
        this.textOffset = textOff;
        iconCycle = offset;
        iconBase = base;
        if (MainCanvas.useAltFonts) {
            textWidth = Fonts.altFont.measureWidth(label);
        } else {
            textWidth = Fonts.baseFont.measureWidth(label);
        }
    }

    /**
     * A frame's size is clamped to at least 28 in each direction, so a 20x40 frame gives a 28x40
     * box. Without a frame the box is 70x30, or 70x46 in line style.
     */
    public void setup(int x, int y, SpriteFrames frame, String text) {
        label = text;
        anchorX = x;
        anchorY = y;
        this.frame = frame;
        if (this.frame != null) {
            boxWidth = this.frame.width;
            boxHeight = this.frame.height;
            if (boxWidth < 28) {
                boxWidth = 28;
            }
            if (boxHeight < 28) {
                boxHeight = 28;
            }
        } else {
            boxWidth = defaultWidth;
            boxHeight = defaultHeight;
            if (style == styleLines) {
                boxHeight = lineHeight;
            }
        }
    }

    /**
     * Routing falls through in order: handler, popupScreen, a pending chat send, secondPopup, then
     * loginScreen. Only the handler path and the popup path also reset pointer and key state.
     */
    public void activate() {
        cooldown = 5;
        if (target == null) {
            if (handler != null) {
                handler.onMouseUp(actionId, actionParam);
            }
            else if (MainCanvas.popupScreen != null) {
                MainCanvas.popupScreen.onAction(actionId, actionParam);
                MainCanvas.pointerReleased = false;
                MainCanvas.clearKeyPressed();
                MainCanvas.clearKeyStates();
                return;
            }
            else if (ChatScreen.sendPending) {
                ChatScreen.getInstance().onMouseDown(actionId, actionParam);
                return;
            }
            else if (MainCanvas.secondPopup != null) {
                MainCanvas.secondPopup.onAction(actionId, actionParam);
                return;
            }
            else {
                MainCanvas.loginScreen.onAction(actionId, actionParam);
                return;
            }
        }
        // Reached when target is non-null or after the handler call.
        MainCanvas.pointerReleased = false;
        MainCanvas.clearKeyPressed();
        MainCanvas.clearKeyStates();
    }

    /**
     * Uses the anchor when one is set, and otherwise the given point; the text sits 6 pixels above
     * the centre.
     */
    public void draw(Painter painter, int x, int y) {
        if (cooldown > 0) cooldown--;

        int anim = state;
        // Alternates every 8 frames: frameCounter values 0 to 7 give frame 0, and 8 to 15 give
        // frame 1.
        if (autoState && state == 0) {
            anim = (MainCanvas.frameCounter / 8) % 2;
        }

        if (isPositioned()) {
            if (frame != null) {
                frame.draw(anim, anchorX, anchorY, 0, 3, painter);
            } else {
                drawBox(painter, anchorX, anchorY);
            }
            drawText(painter, anchorX, anchorY - 6);
        } else {
            if (frame != null) {
                frame.draw(anim, x, y, 0, 3, painter);
            } else {
                drawBox(painter, x, y);
            }
            drawText(painter, x, y - 6);
        }
    }

    /**
     * Draws at the anchor; frame must be set, because an anim of 0 always draws it, while any
     * other anim draws the fixed 52x20 slot instead.
     */
    public void drawFrame(Painter painter) {
        if (cooldown > 0) cooldown--;

        int anim = state;
        if (autoState && state == 0) {
            anim = (MainCanvas.frameCounter / 8) % 2;
        }

        if (anim == 0) {
            frame.draw(anim, anchorX, anchorY, 0, 3, painter);
        } else {
            drawSlot(painter, anchorX, anchorY);
        }
        drawText(painter, anchorX, anchorY - 6);
    }

    public void drawAt(Painter painter, int x, int y) {
        if (cooldown > 0) cooldown--;

        int anim = state;
        if (autoState && state == 0) {
            anim = (MainCanvas.frameCounter / 8) % 2;
        }

        if (frame != null) {
            frame.draw(anim, x, y, 0, 3, painter);
        } else {
            drawBox(painter, x, y);
        }
        drawText(painter, x, y - 6);
    }

    /**
     * Draws only the text, with no border and no cooldown decrement.
     */
    public void drawContent(Painter painter, int x, int y) {
        drawText(painter, x, y);
    }

    private void drawText(Painter painter, int x, int y) {
        if (hidden && MainCanvas.frameCounter % 20 > 15) return;

        // With three lines the step is 92/7 = 13 and the first line starts (46/7)*2 = 12 above y,
        // giving y-12, y+1 and y+14. With any other count the step is 92/5 = 18 from 9*(n-1)
        // above, so two lines land at y-9 and y+9.
        if (style == styleLines) {
            int n = lines.length;
            for (int i = 0; i < n; i++) {
                if (n == 3) {
                    PanelRenderer.drawStyledText(painter, lines[i], x,
                            y - (lineHeight / 7) * (n - 1) + i * ((lineHeight << 1) / 7), 2, (byte) 0);
                } else {
                    PanelRenderer.drawStyledText(painter, lines[i], x,
                            y - (lineHeight / 5) * (n - 1) + i * ((lineHeight << 1) / 5), 2, (byte) 0);
                }
            }
            return;
        }

        int offset = 0;
        // The icon sits just left of the centred text, and the text shifts right by half the icon
        // width plus 1.
        if (icon != null) {
            icon.draw(iconBase + (MainCanvas.slowFrameCounter % iconCycle),
                    x - textWidth / 2 - 1,
                    y + iconHeight / 2 - 1 - textOffset, 0, 3, painter);
            offset = iconWidth / 2 + 1;
        } else if (sprite != null) {
            sprite.drawFrameDefault(painter, x - textWidth / 2 - 1,
                    y + iconHeight / 2 - 1 - textOffset, 0, (byte) 7);
            // A width still at 20 marks the setSprite placeholder. A real width of 20 is stored as
            // 21 so that this lookup runs only once.
            if (iconWidth == 20 && sprite.getSprite() != null && sprite.getSprite().sprite != null) {
                iconWidth = Picture.widthOf(sprite.getSprite().sprite.image);
                if (iconWidth == 20) {
                    iconWidth = 21;
                }
            }
            offset = iconWidth / 2 + 1;
        }

        String displayText = label;
        if (scroller.seconds > 0) {
            displayText = CountdownTimer.formatTime(scroller.seconds);
            scroller.tick();
        }

        // Each style passes its own styling code to drawStyledText; the alternative font applies
        // only to the default style.
        if (style == styleFlat) {
            PanelRenderer.drawStyledText(painter, displayText, x + offset, y, 2, (byte) 1);
        } else if (style == styleCentered) {
            PanelRenderer.drawStyledText(painter, displayText, x + offset, y, 2, (byte) 6);
        } else if (style == styleBoxed) {
            PanelRenderer.drawStyledText(painter, displayText, x + offset, y, 2, (byte) 5);
        } else if (MainCanvas.useAltFonts) {
            Fonts.altFont.drawText(painter, displayText, x + offset, y, 2);
        } else {
            PanelRenderer.drawStyledText(painter, displayText, x + offset, y, 2, (byte) 0);
        }
    }

    /**
     * With alignment 2 the icon sits left of centred text. With alignment 0 the icon starts at x
     * and the text follows 6 pixels after it. Any other alignment draws no icon and uses no
     * offset.
     */
    public void drawLabelAligned(Painter painter, int x, int y, int alignment, boolean useOutlineFont) {
        if (label == null) return;

        int offset = 0;

        if (icon != null) {
            if (alignment == 2) {
                icon.draw(iconBase + (MainCanvas.slowFrameCounter % iconCycle),
                        x - textWidth / 2 - 1,
                        y + iconHeight / 2 - 1 - textOffset, 0, 3, painter);
                offset = iconWidth / 2 + 1;
            } else if (alignment == 0) {
                icon.draw(iconBase + (MainCanvas.slowFrameCounter % iconCycle),
                        x + iconWidth / 2,
                        y + iconHeight / 2 - 1 - textOffset, 0, 3, painter);
                offset = iconWidth + 6;
            }
        } else if (sprite != null) {
            if (alignment == 2) {
                sprite.drawFrameDefault(painter, x - textWidth / 2 - 1,
                        y + iconHeight / 2 - 1 - textOffset, 0, (byte) 7);
                offset = iconWidth / 2 + 1;
            } else if (alignment == 0) {
                sprite.drawFrameDefault(painter, x + iconWidth / 2,
                        y + iconHeight / 2 - 1 - textOffset, 0, (byte) 7);
                offset = iconWidth + 6;
            }
        } else if (itemIconId > 0) {
            FrameRef itemSprite = Item2.getIconImage(itemIconId);
            if (itemSprite != null && itemSprite.sprite != null) {
                if (alignment == 2) {
                    painter.drawImage(itemSprite.sprite, x - textWidth / 2 - 1,
                            y + iconHeight / 2 - 1 - textOffset, 3);
                    offset = iconWidth / 2 + 1;
                } else if (alignment == 0) {
                    painter.drawImage(itemSprite.sprite, x + iconWidth / 2,
                            y + iconHeight / 2 - 1 - textOffset, 3);
                    offset = iconWidth + 6;
                }
            }
        }

        // The alternative font and the outline font return early, so the blinking flag is drawn
        // only with the other two fonts.
        if (MainCanvas.useAltFonts) {
            Fonts.renderer.drawText(painter, label, x + offset, y - 1, alignment);
            return;
        } else if (useOutlineFont) {
            Fonts.outlineFont.drawText(painter, label, x + offset, y - 1, alignment);
            return;
        } else if (font != null) {
            font.drawText(painter, label, x + offset, y - 1, alignment);
        } else {
            Fonts.plainFont.drawText(painter, label, x + offset, y - 1, alignment);
        }

        // The flag shows on 8 of every 10 frames, just right of the label as measured in
        // plainFont.
        if (showCount && ShopItem.selectedCount > 0) {
            if (MainCanvas.frameCounter % 10 < 8) {
                // This local shadows the textWidth field and is measured in plainFont.
                int textWidth = Fonts.plainFont.measureWidth(label);
                painter.drawImage(FriendsPanel.flagIcon, x + textWidth / 2 + 4, y, 3);
            }
        }
    }

    /**
     * The caller supplies the animation tick; icon must already be set.
     */
    public void drawIcon(Painter painter, int x, int y, byte frame) {
        icon.draw(iconBase + (frame % iconCycle), x, y, 0, 3, painter);
    }

    /**
     * With an anchor of (100,50), a 70x30 box and squeeze 1, w is 64, and the tested rectangle is
     * x 63, y 30, width 74, height 40.
     */
    public void handleInput() {
        if (!MainCanvas.uiEnabled) return;

        if (style == styleBoxed) {
            if (MainCanvas.hitTest(hitX, hitY, hitW, hitH)) {
                activate();
                MainCanvas.pointerReleased = false;
                state = 0;
            }
            return;
        }

        int w = boxWidth;
        if (squeeze > 0) w -= squeeze * 6;

        if (MainCanvas.pointerPressed || MainCanvas.pointerMovedFar) {
            if (MainCanvas.inRect(anchorX - w / 2 - 5, anchorY - boxHeight / 2 - 5, w + 10, boxHeight + 10)) {
                state = 1;
                hovered = true;
            } else {
                state = 0;
                hovered = false;
            }
        } else {
            // Hover survives while text input is active.
            if (!MainCanvas.isTextInputActive()) {
                hovered = false;
                state = 0;
            }
        }

        if (MainCanvas.hitTest(anchorX - w / 2 - 5, anchorY - boxHeight / 2 - 5, w + 10, boxHeight + 10)) {
            activate();
            MainCanvas.pointerReleased = false;
            state = 0;
        }
    }

    /**
     * Same as handleInput, except the anchor rectangle is moved up by scrollOffset.
     */
    public void handleInputOffset(int scrollOffset) {
        if (!MainCanvas.uiEnabled) return;

        if (style == styleBoxed) {
            if (MainCanvas.hitTest(hitX, hitY, hitW, hitH)) {
                activate();
                MainCanvas.pointerReleased = false;
                state = 0;
            }
            return;
        }

        int w = boxWidth;
        if (squeeze > 0) w -= squeeze * 6;

        if (MainCanvas.pointerPressed || MainCanvas.pointerMovedFar) {
            if (MainCanvas.inRect(anchorX - w / 2 - 5, anchorY - scrollOffset - boxHeight / 2 - 5,
                    w + 10, boxHeight + 10)) {
                state = 1;
                hovered = true;
            } else {
                state = 0;
                hovered = false;
            }
        } else {
            if (!MainCanvas.isTextInputActive()) {
                hovered = false;
                state = 0;
            }
        }

        if (MainCanvas.hitTest(anchorX - w / 2 - 5, anchorY - scrollOffset - boxHeight / 2 - 5,
                w + 10, boxHeight + 10)) {
            activate();
            MainCanvas.pointerReleased = false;
            state = 0;
        }
    }

    /**
     * Tests a rectangle 30 pixels tall that starts 15 above my, around the given point. Hover
     * needs a press without a far move, and a far move clears hover even during text input.
     */
    public void handleMouse(int mx, int my) {
        int w = boxWidth;
        if (squeeze > 0) w -= squeeze * 6;

        if (MainCanvas.pointerPressed && !MainCanvas.pointerMovedFar) {
            if (MainCanvas.inRect(mx - w / 2 - 5, my - 10 - 5, w + 10, 30)) {
                state = 1;
                hovered = true;
            } else {
                state = 0;
                hovered = false;
            }
        } else {
            if (!MainCanvas.isTextInputActive() || MainCanvas.pointerMovedFar) {
                hovered = false;
                state = 0;
            }
        }

        if (MainCanvas.hitTest(mx - w / 2 - 5, my - 10 - 5, w + 10, 30)) {
            activate();
            MainCanvas.pointerReleased = false;
            state = 0;
        }
    }

    /**
     * Changes only state, never hovered, and never activates. The box gets a 3-pixel margin and is
     * shifted left by sideMenu.
     */
    public void updateHoverState(int sideMenu) {
        if (!isPositioned()) return;
        if (MainCanvas.pointerPressed || MainCanvas.pointerMovedFar) {
            if (MainCanvas.inRect(anchorX - boxWidth / 2 - 3 - sideMenu,
                    anchorY - boxHeight / 2 - 3, boxWidth + 6, boxHeight + 6)) {
                state = 1;
            } else {
                state = 0;
            }
        } else {
            state = 0;
        }
    }

    /**
     * The height is 24, capped at defaultHeight (30, so it stays 24), or 46 in line style. The
     * width is 68, minus 6 per squeeze unit.
     */
    private void drawBox(Painter painter, int x, int y) {
        if (style == styleBoxed) return;
        int h = 24;
        int w = defaultWidth - 2;
        if (squeeze > 0) w -= 6 * squeeze;
        if (style == styleLines) {
            h = lineHeight;
        } else if (h > defaultHeight) {
            h = defaultHeight;
        }

        int anim = 0;
        // In each 20-frame cycle, frames 0 to 3 give border 0, frames 4 to 7 give border 1, and
        // the rest give border 2; otherwise the border stays at 0.
        if (hovered || cooldown > 0) {
            if (MainCanvas.frameCounter % 20 < 4) {
                anim = 0;
            } else if (MainCanvas.frameCounter % 20 < 8) {
                anim = 1;
            } else {
                anim = 2;
            }
        }
        PanelRenderer.drawSlotBorder(painter, x - w / 2, y - h / 2, w, h, anim);
    }

    // Fixed-size 52x20 border centered on the given point
    private void drawSlot(Painter painter, int xLine, int yLine) {
        int animCode = 0;
        if (hovered || cooldown > 0) {
            if (MainCanvas.frameCounter % 20 < 4) {
                animCode = 0;
            } else if (MainCanvas.frameCounter % 20 < 8) {
                animCode = 1;
            } else {
                animCode = 2;
            }
        }
        PanelRenderer.drawSlotBorder(painter, xLine - 26, yLine - 10, 52, 20, animCode);
    }

    /**
     * An anchor of 0 counts as placed; only negative values mean it is unset.
     */
    public boolean isPositioned() {
        if (anchorX < 0) return false;
        if (anchorY < 0) return false;
        return true;
    }

    /**
     * Zeroes every layout size and style code.
     */
    public static void clears() {
        defaultWidth = 0;
        defaultHeight = 0;
        lineHeight = 0;
        styleLines = 0;
        styleBoxed = 0;
        styleCentered = 0;
        styleFlat = 0;
    }

    static {
        // Sets the constants before any instance can read them.
        Static.regClass(60);
        initStatics();
    }
}
