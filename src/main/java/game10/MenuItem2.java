/*
 * A tappable menu entry: a text label with an optional animated sprite, item image or item-id
 * icon, drawn over either a background animation or a flashing card border. Setters choose the
 * label style and icon before use, and setContent fixes the item's center and hit box, which the
 * update methods test against pointer state each frame to set hoverState and hovered. A release
 * inside the box calls activate, which passes posX and posY to the listener or, without one, to
 * the topmost dialog, chat or screen. The draw, drawBox and drawAt methods use hoverState as the
 * background frame and count cooldown down, so the border keeps flashing briefly after a tap. Box
 * sizes and style codes are static fields, set by the static initializer through initDefaults and
 * zeroed by clears.
 */
package game10;

public final class MenuItem2
{

    /**
     * Leaves posX at 0 and both center coordinates at -1, so hasPosition stays false until
     * setContent supplies a non-negative center.
     */
    public MenuItem2(String s)
    {
        posY = -1;
        hovered = false;
        indentLevel = 0;
        centerX = -1;
        centerY = -1;
        text = s;
        owner = null;
    }

    /**
     * Without a background animation, a box is 70 wide and 30 tall, or 46 tall for wrapped text.
     * Style codes 1 to 4 select branches in drawLabel, and 0 means plain.
     */
    public static void initDefaults()
    {
        defaultWidth = 70;
        defaultHeight = 30;
        compactHeight = 46;
        STYLE_WRAP = 1;
        STYLE_RECT = 2;
        STYLE_RIGHT = 3;
        STYLE_CENTER = 4;
    }

    public static void cinitclone()
    {
        IntList.addValue(130);
        initDefaults();
    }

    /**
     * The action code is narrowed to a byte, so values outside -128..127 wrap; 200, for example,
     * is stored as -56. With no listener, activate forwards the code to the current dialog or
     * screen.
     */
    public MenuItem2(String s, int i)
    {
        posY = -1;
        hovered = false;
        indentLevel = 0;
        centerX = -1;
        centerY = -1;
        text = s;
        posX = (byte)i;
    }

    public MenuItem2(String s, int i, BoardPainter actionListener)
    {
        posY = -1;
        hovered = false;
        indentLevel = 0;
        centerX = -1;
        centerY = -1;
        text = s;
        posX = (byte)i;
        listener = actionListener;
    }

    /**
     * Here both action coordinates keep their full int range, and the -1 first given to posY is
     * replaced by j.
     */
    public MenuItem2(String s, int i, int j, BoardPainter actionListener)
    {
        posY = -1;
        hovered = false;
        indentLevel = 0;
        centerX = -1;
        centerY = -1;
        text = s;
        posX = i;
        posY = j;
        listener = actionListener;
    }

    public final void wrapText()
    {
        // Wraps to the box width less 4 pixels, which is 66 with the defaults. drawLabel stacks
        // these lines vertically while the style is STYLE_WRAP.
        lines = Fonts.regularFont.wrapLines(text, defaultWidth - 4);
        style = STYLE_WRAP;
    }

    public final void setCentered()
    {
        style = STYLE_CENTER;
    }

    public final void setRightAligned()
    {
        style = STYLE_RIGHT;
    }

    public final void setPlain(byte mode)
    {
        // Zero matches none of the style codes set by initDefaults, so drawLabel falls through to
        // its plain branch.
        style = 0;
    }

    public final void hide()
    {
        // The label blinks rather than disappearing: drawLabel skips it on 4 of every 20 ticks.
        hidden = true;
    }

    public final void setFont(Fonts font)
    {
        this.font = font;
    }

    public final void setTickerLength(int i)
    {
        // While the countdown has seconds left, drawLabel shows the formatted time in place of
        // text and advances the countdown on each draw.
        ticker.setSeconds(i);
    }

    public final void setIconId(short id)
    {
        iconId = id;
        // 20x20 is a placeholder icon box, and baselineOffset lifts the icon 4 pixels. textWidth
        // is measured with the font drawLabel uses on this screen size, so the icon lands at the
        // centered text's left edge.
        width = 20;
        height = 20;
        baselineOffset = 4;
        if(GameCanvas.smallScreen)
            textWidth = Fonts.fontRenderer.wrapText(text);
        else
            textWidth = Fonts.regularFont.wrapText(text);
    }

    public final void setIconWidget(Item item)
    {
        // Uses the same placeholder sizing as setIconId; drawLabel swaps the 20 width for the
        // image's scaled width once the image has loaded.
        image = item;
        width = 20;
        height = 20;
        baselineOffset = 4;
        if(GameCanvas.smallScreen)
            textWidth = Fonts.fontRenderer.wrapText(text);
        else
            textWidth = Fonts.regularFont.wrapText(text);
    }

    public final void setRect(int i, int j, int k, int l)
    {
        rectX = i;
        rectY = j;
        rectWidth = k;
        rectHeight = l;
        // Hit testing then uses this explicit rectangle in place of the center-based box, and
        // drawBackground draws no border.
        style = STYLE_RECT;
    }

    public final void setSprite(TileAnimation tileanimation)
    {
        icon = tileanimation;
        width = icon.frameWidth;
        height = icon.frameHeight;
        // The animation must report at least one frame, because drawing takes the tick modulo
        // frameCount.
        frameCount = icon.frameCount;
        frameOffset = 0;
        if(GameCanvas.smallScreen)
            textWidth = Fonts.fontRenderer.wrapText(text);
        else
            textWidth = Fonts.regularFont.wrapText(text);
    }

    public final void setSpriteWithFrames(TileAnimation tileanimation, int i, int j, int k)
    {
        icon = tileanimation;
        width = icon.frameWidth;
        height = icon.frameHeight;
        baselineOffset = k;
        // Animates only frames j through j+i-1 of the strip, and k replaces the default baseline
        // lift.
        frameCount = i;
        frameOffset = j;
        if(GameCanvas.smallScreen)
            textWidth = Fonts.fontRenderer.wrapText(text);
        else
            textWidth = Fonts.regularFont.wrapText(text);
    }

    public final void setContent(int i, int j, TileAnimation tileanimation, String s)
    {
        text = s;
        // A non-negative center makes hasPosition true. draw then ignores its arguments, and the
        // update methods test around this point.
        centerX = i;
        centerY = j;
        background = tileanimation;
        if(background != null)
        {
            boxWidth = background.frameWidth;
            boxHeight = background.frameHeight;
            // Small frames still get at least a 28x28 hit box; a 20x16 frame, for example, yields
            // 28x28.
            if(boxWidth < 28)
                boxWidth = 28;
            if(boxHeight < 28)
                boxHeight = 28;
        } else
        {
            boxWidth = defaultWidth;
            boxHeight = defaultHeight;
            // Call order matters: wrapText must run before setContent for a wrapped item to get
            // the 46-pixel box.
            if(style == STYLE_WRAP)
                boxHeight = compactHeight;
        }
    }

    public final void activate()
    {
        // Gives five calls of border flashing after the tap, counted down by draw, drawBox and
        // drawAt.
        cooldown = 5;
        // When an owner is set, nothing is dispatched here; only the input state is cleared.
        if(owner == null)
        {
            if(listener == null)
            {
                // no own handler: pass the action to whichever screen is on top
                if(GameCanvas.dialog != null)
                {
                    GameCanvas.dialog.handleAction(posX, posY);
                    // Only this branch clears input before returning. The chat, sub-dialog and
                    // screen branches return with the pointer and key state left as is.
                    GameCanvas.pointerReleased = false;
                    GameCanvas.clearAllKeys();
                    GameCanvas.clearPointerState();
                } else
                if(ChatScreen.pending)
                    ChatScreen.getInstance().onResize(posX, posY);
                else
                if(GameCanvas.subDialog != null)
                    GameCanvas.subDialog.handleAction(posX, posY);
                else
                    GameCanvas.currentScreen.handleAction(posX, posY);
                return;
            }
            // A listener receives the same coordinates through onMove in place of the screen
            // dispatch.
            listener.onMove(posX, posY);
        }
        // Resetting after the handler runs means later hit tests that read these flags no longer
        // see this tap.
        GameCanvas.pointerReleased = false;
        GameCanvas.clearAllKeys();
        GameCanvas.clearPointerState();
    }

    public final void draw(ScreenGraphics screengraphics, int i, int j)
    {
        if(cooldown > 0)
            cooldown--;
        // The background frame is the hover state, 0 or 1. An idle animated item instead
        // alternates every 8 ticks: tick 17 gives (17/8)%2 = 0, and tick 24 gives 1.
        int k = hoverState;
        if(animated && hoverState == 0)
            k = (GameCanvas.tickCounter / 8) % 2;
        // A placed item draws at its own center, and the i,j arguments are ignored.
        if(hasPosition())
        {
            if(background != null)
            {
                background.draw(k, centerX, centerY, 0, 3, screengraphics);
            } else
            {
                drawBackground(screengraphics, centerX, centerY);
            }
            // The label baseline sits 6 pixels above the box center.
            drawLabel(screengraphics, centerX, centerY - 6);
            return;
        }
        if(background != null)
        {
            background.draw(k, i, j, 0, 3, screengraphics);
        } else
        {
            drawBackground(screengraphics, i, j);
        }
        drawLabel(screengraphics, i, j - 6);
    }

    public final void drawBox(ScreenGraphics screengraphics)
    {
        if(cooldown > 0)
            cooldown--;
        int i = hoverState;
        if(animated && hoverState == 0)
            i = (GameCanvas.tickCounter / 8) % 2;
        // Frame 0 draws the background animation, which must be set. Any other frame draws a 52x20
        // card border centered on the item.
        if(i == 0)
            background.draw(i, centerX, centerY, 0, 3, screengraphics);
        else
        {
            int j = centerX;
            int k = centerY;
            // While hovered or cooling down, the border look cycles over 20 ticks: 0 for ticks
            // 0-3, 1 for ticks 4-7 and 2 for ticks 8-19. Otherwise it stays 0.
            BoardPainter.drawCardBorder(screengraphics, j - 26, k - 10, 52, 20, (hovered || cooldown > 0) ? GameCanvas.tickCounter % 20 >= 4 ? GameCanvas.tickCounter % 20 >= 8 ? 2 : 1 : 0 : 0);
        }
        drawLabel(screengraphics, centerX, centerY - 6);
    }

    /**
     * Works like draw but always at the given point, even when the item has a center of its own.
     */
    public final void drawAt(ScreenGraphics screengraphics, int i, int j)
    {
        if(cooldown > 0)
            cooldown--;
        int k = hoverState;
        if(animated && hoverState == 0)
            k = (GameCanvas.tickCounter / 8) % 2;
        if(background != null)
        {
            background.draw(k, i, j, 0, 3, screengraphics);
        } else
        {
            drawBackground(screengraphics, i, j);
        }
        drawLabel(screengraphics, i, j - 6);
    }

    /**
     * Draws only the label, with no background, no cooldown countdown and no 6-pixel lift.
     */
    public final void drawText(ScreenGraphics screengraphics, int i, int j)
    {
        drawLabel(screengraphics, i, j);
    }

    private void drawLabel(ScreenGraphics screengraphics, int i, int j)
    {
        // Ticks 16 to 19 of each 20-tick cycle skip drawing.
        if(hidden && GameCanvas.tickCounter % 20 > 15)
            return;
        if(style == STYLE_WRAP)
        {
            // Lines are centered on j. With compactHeight 46, three lines step 13 pixels from j-12
            // (j-12, j+1, j+14). Otherwise the step is 18 from j-9*(k-1), so two lines land at j-9
            // and j+9 and a single line at j.
            int k = lines.length;
            for(int i1 = 0; i1 < k; i1++)
                if(k == 3)
                    BoardPainter.drawShadowTextStyled(screengraphics, lines[i1], i, j - (compactHeight / 7) * (k - 1) + i1 * ((compactHeight * 2) / 7), 2, (byte)0);
                else
                    BoardPainter.drawShadowTextStyled(screengraphics, lines[i1], i, j - (compactHeight / 5) * (k - 1) + i1 * ((compactHeight * 2) / 5), 2, (byte)0);

            return;
        }
        // l shifts the text right to make room for an icon, by half the icon width plus 1.
        int l = 0;
        if(icon != null)
        {
            // The icon is centered on the text's left edge, textWidth/2 left of i. Its frame
            // advances with the quarter-rate tick within the configured frame range.
            icon.draw(frameOffset + GameCanvas.tickQuarter % frameCount, i - textWidth / 2 - 1, (j + height / 2) - 1 - baselineOffset, 0, 3, screengraphics);
            l = width / 2 + 1;
        } else
        if(image != null)
        {
            image.drawDefault(screengraphics, i - textWidth / 2 - 1, (j + height / 2) - 1 - baselineOffset, 0, (byte)7);
            // Measured once after the image has loaded, replacing the placeholder 20 with the
            // sprite's scaled width.
            if(width == 20 && image.lookupImage() != null && image.lookupImage().sprite != null)
            {
                width = ScaledImage.scaledWidth(image.lookupImage().sprite.image);
                // move off the default so the width is measured only once
                if(width == 20)
                    width = 21;
            }
            l = width / 2 + 1;
        }
        String s = text;
        if(ticker.seconds > 0)
        {
            s = Countdown.formatTime(ticker.seconds);
            ticker.tick();
        }
        // Each style passes its own byte to drawShadowTextStyled. Plain items on small screens use
        // the small-screen renderer instead.
        if(style == STYLE_CENTER)
            BoardPainter.drawShadowTextStyled(screengraphics, s, i + l, j, 2, (byte)1);
        else
        if(style == STYLE_RIGHT)
            BoardPainter.drawShadowTextStyled(screengraphics, s, i + l, j, 2, (byte)6);
        else
        if(style == STYLE_RECT)
            BoardPainter.drawShadowTextStyled(screengraphics, s, i + l, j, 2, (byte)5);
        else
        if(GameCanvas.smallScreen)
            Fonts.fontRenderer.drawText(screengraphics, s, i + l, j, 2);
        else
            BoardPainter.drawShadowTextStyled(screengraphics, s, i + l, j, 2, (byte)0);
    }

    /**
     * k is the text anchor passed to the font. At 2 the icon is centered on the text's left edge.
     * At 0 the icon sits right of i and the text moves width+6 further right. Any other value
     * draws no icon and no offset.
     */
    public final void drawAligned(ScreenGraphics screengraphics, int i, int j, int k, boolean outlined)
    {
        // An item without text draws nothing, not even its icon.
        if(text == null)
            return;
        int l = 0;
        if(icon != null)
        {
            if(k == 2)
            {
                icon.draw(frameOffset + GameCanvas.tickQuarter % frameCount, i - textWidth / 2 - 1, (j + height / 2) - 1 - baselineOffset, 0, 3, screengraphics);
                l = width / 2 + 1;
            } else
            if(k == 0)
            {
                icon.draw(frameOffset + GameCanvas.tickQuarter % frameCount, i + width / 2, (j + height / 2) - 1 - baselineOffset, 0, 3, screengraphics);
                l = width + 6;
            }
        } else
        if(image != null)
        {
            if(k == 2)
            {
                image.drawDefault(screengraphics, i - textWidth / 2 - 1, (j + height / 2) - 1 - baselineOffset, 0, (byte)7);
                l = width / 2 + 1;
            } else
            if(k == 0)
            {
                image.drawDefault(screengraphics, i + width / 2, (j + height / 2) - 1 - baselineOffset, 0, (byte)7);
                l = width + 6;
            }
        } else
        {
            SpriteRef spriteref;
            // Without a sprite or image, a positive iconId is looked up through Item2. The default
            // -1, and any id that does not resolve to a loaded sprite, draws no icon.
            if(iconId > 0 && (spriteref = Item2.lookupPrimary(iconId)) != null && spriteref.sprite != null)
                if(k == 2)
                {
                    screengraphics.drawImage(spriteref.sprite, i - textWidth / 2 - 1, (j + height / 2) - 1 - baselineOffset, 3);
                    l = width / 2 + 1;
                } else
                if(k == 0)
                {
                    screengraphics.drawImage(spriteref.sprite, i + width / 2, (j + height / 2) - 1 - baselineOffset, 3);
                    l = width + 6;
                }
        }
        // Fonts are chosen in order: small screen first, then outlined, then the item's own font
        // or the default. The first two return early, so they never draw the badge.
        if(GameCanvas.smallScreen)
        {
            Fonts.smallFont.drawText(screengraphics, text, i + l, j - 1, k);
            return;
        }
        if(outlined)
        {
            Fonts.outlineFont.drawText(screengraphics, text, i + l, j - 1, k);
            return;
        }
        if(font != null)
            font.drawText(screengraphics, text, i + l, j - 1, k);
        else
            Fonts.defaultFont.drawText(screengraphics, text, i + l, j - 1, k);
        // blinking badge next to highlighted entries
        if(highlighted && GameScene.markedCount > 0 && GameCanvas.tickCounter % 10 < 8)
        {
            // The badge shows on 8 of every 10 ticks, only while GameScene.markedCount is
            // positive. It is placed 4 pixels past half the default-font text width from i, which
            // is the right edge of centered text.
            int i1 = Fonts.defaultFont.wrapText(text);
            screengraphics.drawImage(Icons.badgeImage, i + i1 / 2 + 4, j, 3);
        }
    }

    public final void drawSprite(ScreenGraphics screengraphics, int i, int j, byte tick)
    {
        // Draws with a tick supplied by the caller in place of the global counter; a sprite must
        // have been set.
        icon.draw(frameOffset + tick % frameCount, i, j, 0, 3, screengraphics);
    }

    public final void updateInput()
    {
        // Without touch input the item's state is left unchanged.
        if(!GameCanvas.touchEnabled)
            return;
        if(style == STYLE_RECT)
        {
            if(GameCanvas.isPointerReleasedIn(rectX, rectY, rectWidth, rectHeight))
            {
                activate();
                GameCanvas.pointerReleased = false;
                hoverState = 0;
            }
            return;
        }
        // The hit box is the box width, shrunk by 6 per indent level and padded 5 pixels on each
        // side. For example, boxWidth 70 at indent 1 gives 64, so the test spans centerX-37 to
        // centerX+37 and boxHeight+10 vertically.
        int i = boxWidth;
        if(indentLevel > 0)
            i -= indentLevel * 6;
        // While the pointer is down or dragging, hover follows whether the pointer is inside the
        // box. When it is up, hover is cleared only if key input is off; otherwise an existing
        // highlight stays.
        if(GameCanvas.pointerDown || GameCanvas.pointerMovedFar)
        {
            if(GameCanvas.isPointerAt(centerX - i / 2 - 5, centerY - boxHeight / 2 - 5, i + 10, boxHeight + 10))
            {
                hoverState = 1;
                hovered = true;
            } else
            {
                hoverState = 0;
                hovered = false;
            }
        } else
        if(!GameCanvas.isKeyInputEnabled())
        {
            hovered = false;
            hoverState = 0;
        }
        // The release is checked apart from hover. activate returns without clearing
        // pointerReleased on some branches, so it is cleared again here.
        if(GameCanvas.isPointerReleasedIn(centerX - i / 2 - 5, centerY - boxHeight / 2 - 5, i + 10, boxHeight + 10))
        {
            activate();
            GameCanvas.pointerReleased = false;
            hoverState = 0;
        }
    }

    /**
     * Same as updateInput, except the vertical test position is centerY minus i.
     */
    public final void updateInputOffset(int i)
    {
        if(!GameCanvas.touchEnabled)
            return;
        if(style == STYLE_RECT)
        {
            if(GameCanvas.isPointerReleasedIn(rectX, rectY, rectWidth, rectHeight))
            {
                activate();
                GameCanvas.pointerReleased = false;
                hoverState = 0;
            }
            return;
        }
        int j = boxWidth;
        if(indentLevel > 0)
            j -= indentLevel * 6;
        if(GameCanvas.pointerDown || GameCanvas.pointerMovedFar)
        {
            if(GameCanvas.isPointerAt(centerX - j / 2 - 5, (centerY - i) - boxHeight / 2 - 5, j + 10, boxHeight + 10))
            {
                hoverState = 1;
                hovered = true;
            } else
            {
                hoverState = 0;
                hovered = false;
            }
        } else
        if(!GameCanvas.isKeyInputEnabled())
        {
            hovered = false;
            hoverState = 0;
        }
        if(GameCanvas.isPointerReleasedIn(centerX - j / 2 - 5, (centerY - i) - boxHeight / 2 - 5, j + 10, boxHeight + 10))
        {
            activate();
            GameCanvas.pointerReleased = false;
            hoverState = 0;
        }
    }

    /**
     * Tests a box around the given point, not the stored center. The width is computed as in
     * updateInput, but the height is a fixed 30 pixels, from j-15 to j+15.
     */
    public final void updateHover(int i, int j)
    {
        int k = boxWidth;
        if(indentLevel > 0)
            k -= indentLevel * 6;
        // Here a far pointer move cancels hover, whereas updateInput keeps hovering during drags.
        if(GameCanvas.pointerDown && !GameCanvas.pointerMovedFar)
        {
            if(GameCanvas.isPointerAt(i - k / 2 - 5, (j - 10) - 5, k + 10, 30))
            {
                hoverState = 1;
                hovered = true;
            } else
            {
                hoverState = 0;
                hovered = false;
            }
        } else
        if(!GameCanvas.isKeyInputEnabled() || GameCanvas.pointerMovedFar)
        {
            hovered = false;
            hoverState = 0;
        }
        if(GameCanvas.isPointerReleasedIn(i - k / 2 - 5, (j - 10) - 5, k + 10, 30))
        {
            activate();
            GameCanvas.pointerReleased = false;
            hoverState = 0;
        }
    }

    /**
     * Updates only the hover frame and never activates. The box has a 3-pixel margin and is
     * shifted left by i, and unplaced items are left untouched.
     */
    public final void updateHoverOffset(int i)
    {
        if(hasPosition())
        {
            if(GameCanvas.pointerDown || GameCanvas.pointerMovedFar)
            {
                if(GameCanvas.isPointerAt((centerX - boxWidth / 2) - 3 - i, centerY - boxHeight / 2 - 3, boxWidth + 6, boxHeight + 6))
                    hoverState = 1;
                else
                    hoverState = 0;
            } else
            {
                hoverState = 0;
            }
            return;
        } else
        {
            return;
        }
    }

    private void drawBackground(ScreenGraphics screengraphics, int i, int j)
    {
        if(style == STYLE_RECT)
            return;
        // Height is 24, or compactHeight for wrapped text, or defaultHeight when that is under 24.
        // With the defaults a plain item gets a 68x24 border, and indent 2 narrows it to 56 wide.
        int k = 24;
        int boxW = defaultWidth - 2;
        if(indentLevel > 0)
            boxW -= 6 * indentLevel;
        if(style == STYLE_WRAP)
            k = compactHeight;
        else
        if(defaultHeight < 24)
            k = defaultHeight;
        BoardPainter.drawCardBorder(screengraphics, i - boxW / 2, j - k / 2, boxW, k, (hovered || cooldown > 0) ? GameCanvas.tickCounter % 20 >= 4 ? GameCanvas.tickCounter % 20 >= 8 ? 2 : 1 : 0 : 0);
    }

    public final boolean hasPosition()
    {
        // -1, the constructors' default, marks an item that has no center of its own.
        return centerX >= 0 && centerY >= 0;
    }

    public static void clears()
    {
        // After this, all four style codes equal 0, so a style of 0 also matches STYLE_WRAP, which
        // drawLabel tests first, until initDefaults runs again.
        defaultWidth = 0;
        defaultHeight = 0;
        compactHeight = 0;
        STYLE_CENTER = 0;
        STYLE_RECT = 0;
        STYLE_RIGHT = 0;
        STYLE_WRAP = 0;
    }

    static 
    {
        // Class initialization registers with Static and then sets the defaults through
        // cinitclone.
        Static.regClass(60);
        cinitclone();
    }

    public String text;
    public String lines[];
    public Controllable owner;
    public BoardPainter listener;
    public int centerX;
    public int centerY;
    /**
     * 0 when idle, 1 while pressed under the pointer; used directly as the background frame index.
     */
    public int hoverState;
    private byte style;
    private static byte STYLE_WRAP;
    private static byte STYLE_RECT;
    private static byte STYLE_RIGHT;
    private static byte STYLE_CENTER;
    public boolean visible;
    public boolean animated;
    private Fonts font;
    public Item image;
    public TileAnimation icon;
    public int posX;
    public int posY;
    public boolean hovered;
    /**
     * Each level narrows both the hit box and the drawn border by 6 pixels.
     */
    public int indentLevel;
    private int frameCount;
    private int frameOffset;
    /**
     * Nonzero right after activate; it keeps the border flashing and is decremented once per draw,
     * drawBox or drawAt call.
     */
    public int cooldown;
    private TileAnimation background;
    private boolean hidden;
    public int width;
    private int height;
    private int textWidth;
    /**
     * Hit box size from setContent; it stays zero until setContent runs.
     */
    public int boxWidth;
    private int boxHeight;
    public static int defaultWidth;
    public static int defaultHeight;
    public static int compactHeight;
    private boolean locked;
    private int rectX;
    private int rectY;
    private int rectWidth;
    private int rectHeight;
    private int baselineOffset;
    public boolean highlighted;
    private Countdown ticker = new Countdown();
    /**
     * -1 means no item icon; drawAligned looks up only positive ids.
     */
    private short iconId = -1;
}
