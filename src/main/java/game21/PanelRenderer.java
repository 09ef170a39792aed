/*
 * Draws the game's interface chrome plus text and number helpers: a bar of up to three soft-key
 * widgets along the bottom edge, tiled frames, paper and scroll panels built from sprite sets,
 * palette-coloured boxes, and shadowed or outlined text. Class loading runs cinitclone, which
 * fills the palette arrays through initPalettes. Some image arrays are loaded lazily on first use
 * and the rest are only read here. clears nulls all of this static state again, so palettes must
 * be rebuilt before the next draw. An instance owns six widget slots: drawButtons paints three of
 * them, handleKeyPress and handleHover fire those same three, and handleShortcut fires the other
 * three. Several frame drawers fall back to flat rectangles when their sprite array is null or
 * MainCanvas.lowGraphic is set.
 */
package game21;

public class PanelRenderer {
    public static int panelWidth;
    public static int panelHeight;
    public static SpriteImage spare8;
    public static SpriteImage spare9;
    public static SpriteImage spare10;
    public static SpriteImage spare11;
    public static SpriteImage spare12;
    public static SpriteImage spare13;
    public static SpriteImage spare14;
    public static SpriteImage spare15;
    public static SpriteImage spare16;
    public static SpriteImage spare17;
    public static SpriteImage spare18;
    public static SpriteImage spare19;
    public static SpriteImage spare20;
    public static SpriteImage spare21;
    public static SpriteImage spare22;
    public static SpriteImage spare23;
    public static SpriteImage spare24;
    public static SpriteImage spare25;
    public static SpriteImage spare26;
    public static SpriteImage spare27;
    public static SpriteImage spare28;
    public static SpriteImage spare29;
    /**
     * Source strip for the 36-pixel-high form of drawTitleBar and for drawSmallIcon. This class
     * never assigns it except to null it in clears.
     */
    public static SpriteImage infoBarImage;
    public static SpriteImage spare31;
    public static SpriteImage spare32;
    public static SpriteImage spare33;
    public static SpriteImage spare34;
    public static SpriteImage spare35;
    public static SpriteImage spare36;
    public static SpriteImage spare37;
    public static SpriteImage spare38;
    public static SpriteImage spare39;
    public static SpriteImage spare40;
    public static SpriteImage spare41;
    public static SpriteImage spare42;
    public static SpriteImage spare43;
    public static SpriteImage spare44;
    public static SpriteImage spare45;
    public static SpriteImage spare46;
    public static SpriteImage spare47;
    /**
     * Drawn only by the fallback branch of drawArrowedPanel, which is taken when dialogImages is
     * null.
     */
    public static SpriteImage dialogFooterImage;
    public static SpriteImage spare49;
    public static SpriteImage spare50;
    public static SpriteImage spare51;
    public static SpriteImage spare52;
    public static SpriteImage spare53;
    /**
     * Eight-piece paper set that drawPaperPanel uses for any style other than paperPanelStyle.
     * Indices 0 to 7 are read: 0 to 2 are the outer column pieces, 3 and 4 the inner caps, 5 and 6
     * the top and bottom edge tiles, and 7 the inner side strip.
     */
    public static SpriteImage[] defaultPanelImages;
    /**
     * Index 0 holds 5×5 corner tiles stacked four to a palette row, so each row takes 20 pixels.
     * Index 1 holds 15×6 strips stacked two to a row, so each row takes 12 pixels. drawIconBox
     * picks the row with its colorIndex.
     */
    public static SpriteImage[] iconImages;
    /**
     * Tile set for drawFramedPanel and drawHeaderFrame, read at indices 3 to 25 and at 0 to 2 for
     * style 0. When it is null, both methods draw through drawTitledFrame instead.
     */
    public static SpriteImage[] frameImages;
    /**
     * Scroll tiles read at indices 1, 2, 4, 6 and 7 by drawScrollFrame. When it is null, that
     * method draws a paper panel instead.
     */
    public static SpriteImage[] scrollFrameImages;
    /**
     * Border tiles 0 to 7 and decorations 12 to 17 for drawArrowedPanel and drawSideFrame. A null
     * array switches drawArrowedPanel to its flat fallback and makes drawSideFrame draw nothing
     * unless lowGraphic is set.
     */
    public static SpriteImage[] dialogImages;
    public static SpriteImage[] spareImages61;
    public static SpriteImage[] spareImages62;
    public static SpriteImage[] spareImages63;
    public static AnimatedSprite spareTexture66;
    public static AnimatedSprite spareTexture67;
    public static AnimatedSprite spareTexture68;
    public static AnimatedSprite spareTexture69;
    /**
     * Frames are grouped four per colorPairs row: frame colorIndex*4 + 0 is top-left, +1
     * bottom-left, +2 top-right and +3 bottom-right, as placed by drawThemedBox.
     */
    public static AnimatedSprite beveledCornerImages;
    /**
     * Frames 0 to 3 are the halo corners for drawThemedBox style 1 and frames 4 to 7 those for
     * style 3, in the same corner order as beveledCornerImages.
     */
    public static AnimatedSprite cornerImages;
    public static AnimatedSprite spareTexture72;
    public static AnimatedSprite spareTexture73;
    public static AnimatedSprite spareTexture74;
    public static AnimatedSprite spareTexture75;
    public static AnimatedSprite spareTexture76;
    public static AnimatedSprite spareTexture77;
    public static AnimatedSprite spareTexture78;
    public static AnimatedSprite spareTexture79;
    public static AnimatedSprite spareTexture80;
    public static AnimatedSprite spareTexture81;
    public static AnimatedSprite spareTexture82;
    public static AnimatedSprite spareTexture83;
    public static AnimatedSprite spareTexture84;
    public static AnimatedSprite spareTexture85;
    public static AnimatedSprite spareTexture86;
    public static AnimatedSprite spareTexture87;
    public static AnimatedSprite spareTexture88;
    public static AnimatedSprite spareTexture89;
    public static AnimatedSprite spareTexture90;
    public static AnimatedSprite spareTexture91;
    public static AnimatedSprite spareTexture92;
    public static AnimatedSprite spareTexture93;
    public static AnimatedSprite spareTexture94;
    public static AnimatedSprite spareTexture95;
    public static AnimatedSprite spareTexture96;
    public static AnimatedSprite spareTexture97;
    public static AnimatedSprite spareTexture98;
    public static AnimatedSprite spareTexture99;
    public static AnimatedSprite spareTexture100;
    public static AnimatedSprite spareTexture101;
    public static AnimatedSprite spareTexture102;
    public static AnimatedSprite spareTexture103;
    public static AnimatedSprite spareTexture104;
    public static AnimatedSprite spareTexture105;
    public static AnimatedSprite spareTexture106;
    public static AnimatedSprite spareTexture107;
    public static AnimatedSprite spareTexture108;
    public static AnimatedSprite spareTexture109;
    public static AnimatedSprite spareTexture110;
    public static AnimatedSprite spareTexture111;
    public static AnimatedSprite spareTexture112;
    public static AnimatedSprite spareTexture113;
    public static AnimatedSprite spareTexture114;
    public static AnimatedSprite spareTexture115;
    public static AnimatedSprite spareTexture116;
    public static AnimatedSprite spareTexture117;
    public static AnimatedSprite spareTexture118;
    public static AnimatedSprite spareTexture119;
    public static SpriteImage[] spareImageSet120;
    public static SpriteImage[] spareImageSet121;
    public static SpriteImage[] spareImageSet122;
    public static SpriteImage[] spareImageSet123;
    public static SpriteImage[] spareImageSet124;
    public static SpriteImage[] spareImageSet125;
    public static SpriteImage[] spareImageSet126;
    public static SpriteImage[] spareImageSet127;
    public static SpriteImage spare128;
    public static SpriteImage spare129;
    public static SpriteImage spare130;
    public static SpriteImage spare131;
    /**
     * Seven rows of {body fill, top and left edge} used by drawThemedBox. Indices past the last
     * row are clamped to row 6.
     */
    private static int[][] colorPairs;
    /**
     * Three rows of five colours. In drawBeveledBox and drawIconBox, 0 is the top and left edge, 1
     * the bottom and right edge, 2 the upper fill, 3 the lower fill and 4 the outline.
     */
    private static int[][] colorTriples;
    /**
     * Inner fill colours for drawFilledRect, indexed 0 to 5. drawTitledFrame passes its style
     * straight through, and the lowGraphic paths pass 1 or 5.
     */
    private static int[] accentPalette;
    public static int[] accentColors;
    /**
     * drawPaperPanel switches to the lazily loaded paperPanelImages when its style equals this
     * value. It is 1 after initPalettes and 0 after clears.
     */
    public static byte paperPanelStyle;
    /**
     * Shadow-font style numbers that drawTextWithColor steps through for its animated fill.
     */
    private static int[] fontIndexOrder;
    /**
     * Bottom-bar slots. leftButton, rightButton and centerButton are painted by drawButtons and
     * fired by handleKeyPress and handleHover. Any slot may be null, and each handler skips it.
     */
    public Widget leftButton;
    public Widget rightButton;
    public Widget centerButton;
    /**
     * These three slots are never painted here; they are fired only by handleShortcut.
     */
    public Widget lowerButton;
    public Widget lowerSideButton;
    public Widget upperButton;

    static {
        // Runs once at class load. The cinitclone call below leaves every palette in place before
        // any static draw method can run.
        Static.regClass(107);
        cinitclone();
    }

    /**
     * Fills the palette arrays and the font cycle. It can be called again after clears to restore
     * them, since it only assigns fresh arrays.
     */
    public static void initPalettes() {
        panelWidth = 130;
        panelHeight = 154;
        colorPairs = new int[][] { { -479136, -2586584 }, { -2582464, -4167672 }, { -6058120, -8690870 }, { -5271191, -9811158 }, { -7967666, -9811158 }, { -805042, -1933560 }, { -10794443, -12045539 } };
        colorTriples = new int[][] { { -10598349, -12306904, -7900837, -9346480, -330796 }, { -7312567, -10203849, -3887989, -5466503, -330796 }, { -6458293, -9744329, -3032423, -4545404, -330796 } };
        accentPalette = new int[] { -2701394, -6517641, -9411756, -7832985, -11844807, -3625596 };
        accentColors = new int[] { -12052464, -477112, -6778760, -2043720, -2573687 };
        paperPanelStyle = 1;
        // Slot 5 is never assigned and stays 0, so the cycle reads 6, 3, 5, 1, 4, 0, 2.
        int[] array = new int[7];
        array[0] = 6;
        array[1] = 3;
        array[2] = 5;
        array[3] = 1;
        array[4] = 4;
        array[6] = 2;
        fontIndexOrder = array;
    }

    public static void cinitclone() {
        Bootstrap.init(112);
        initPalettes();
    }

    /**
     * The clip is reset on every call, even when the buttons are then skipped because a dialog, a
     * sub-dialog or a collapsed left panel is present.
     */
    public void paint(Painter g) {
        MainCanvas.resetClip(g);
        if (MainCanvas.dialog == null && MainCanvas.subDialog == null && !MainCanvas.leftPanel.collapsed) {
            drawButtons(g);
        }
    }

    /**
     * Applies the same visibility test as paint: buttons appear only with no dialog, no sub-dialog
     * and an expanded left panel.
     */
    public void paintIfVisible(Painter g) {
        MainCanvas.resetClip(g);
        if (MainCanvas.dialog == null && MainCanvas.subDialog == null && !MainCanvas.leftPanel.collapsed) {
            drawButtons(g);
        }
    }

    /**
     * Every button is vertically centred on screenHeight - defaultBoxHeight / 2 + 2. With a
     * 320-pixel screen and a box height of 20, that gives y = 312.
     */
    public final void drawButtons(Painter g) {
        if (leftButton != null) {
            // The left button keeps its own position only when both coordinates are positive. A
            // zero or negative value on either axis sends it to the default slot, itemHeight - 3
            // from the left edge.
            if (leftButton.posX <= 0 || leftButton.posY <= 0) {
                leftButton.draw(g, MainCanvas.itemHeight - 3, GameCanvas.screenHeight - Widget.defaultBoxHeight / 2 + 2);
            } else {
                leftButton.draw(g, leftButton.posX, leftButton.posY);
            }
        }
        if (rightButton != null) {
            // The right slot mirrors the left default, itemHeight - 3 in from the right edge, and
            // ignores the widget's own position.
            rightButton.draw(g, GameCanvas.screenWidth - MainCanvas.itemHeight + 3, GameCanvas.screenHeight - Widget.defaultBoxHeight / 2 + 2);
        }
        if (centerButton != null) {
            centerButton.draw(g, GameCanvas.centerX, GameCanvas.screenHeight - Widget.defaultBoxHeight / 2 + 2);
        }
    }

    /**
     * Does nothing in this class; being public and non-final, it can be overridden.
     */
    public void tick() {
    }

    public void onPress(int sidebarWidth, int lineHeight) {
    }

    public void onRelease(int sidebarWidth, int lineHeight) {
    }

    /**
     * Handles at most one key per call, with priority 5, then 12, then 13. The else-if chain tests
     * the key before the button, so a pressed key 5 with no centerButton stops keys 12 and 13 from
     * being checked on that call. Each key is cleared through both clear methods before activate
     * runs, so the press is consumed first.
     */
    public void handleKeyPress() {
        if (MainCanvas.keyPressed[5]) {
            if (centerButton != null) {
                MainCanvas.clearKey(5);
                MainCanvas.clearKeyAt(5);
                centerButton.activate();
            }
        } else if (MainCanvas.keyPressed[12]) {
            if (leftButton != null) {
                MainCanvas.clearKey(12);
                MainCanvas.clearKeyAt(12);
                leftButton.activate();
            }
        } else if (MainCanvas.keyPressed[13] && rightButton != null) {
            MainCanvas.clearKey(13);
            MainCanvas.clearKeyAt(13);
            rightButton.activate();
        }
    }

    public final void handleShortcut() {
        // Same priority pattern as handleKeyPress, but it goes through isKeyActive and reaches the
        // upper, lowerSide and lower slots.
        if (MainCanvas.isKeyActive(5)) {
            if (upperButton != null) {
                MainCanvas.clearKey(5);
                MainCanvas.clearKeyAt(5);
                upperButton.activate();
            }
        } else if (MainCanvas.isKeyActive(40) || (MainCanvas.hasPointerEvents && MainCanvas.isKeyActive(12))) {
            if (lowerSideButton != null) {
                MainCanvas.clearKey(40);
                MainCanvas.clearKeyAt(40);
                MainCanvas.clearKey(12);
                MainCanvas.clearKeyAt(12);
                lowerSideButton.activate();
            }
        } else if ((MainCanvas.isKeyActive(41) || (MainCanvas.hasPointerEvents && MainCanvas.isKeyActive(13))) && lowerButton != null) {
            MainCanvas.clearKey(41);
            MainCanvas.clearKeyAt(41);
            MainCanvas.clearKey(13);
            MainCanvas.clearKeyAt(13);
            lowerButton.activate();
        }
    }

    /**
     * Runs only with pointer events. A button that reports a position handles its own input.
     * Otherwise a fixed strip at the bottom, 2 × itemHeight wide and headerHeight + 10 high, acts
     * as its hit area. With itemHeight 20, headerHeight 24 and a 240×320 screen, the strip starts
     * at y 291 and is 34 high: the left one begins at x 0, the right at x 200 and the center at x
     * 100, each 40 wide.
     */
    public void handleHover() {
        if (MainCanvas.hasPointerEvents) {
            if (leftButton != null) {
                if (leftButton.hasPosition()) {
                    leftButton.updateInput();
                } else if (MainCanvas.isClickInArea(0, GameCanvas.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
                    leftButton.activate();
                }
            }
            if (rightButton != null) {
                if (rightButton.hasPosition()) {
                    rightButton.updateInput();
                } else if (MainCanvas.isClickInArea(GameCanvas.screenWidth - (MainCanvas.itemHeight << 1), GameCanvas.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
                    rightButton.activate();
                }
            }
            if (centerButton != null) {
                if (centerButton.hasPosition()) {
                    centerButton.updateInput();
                } else if (MainCanvas.isClickInArea(GameCanvas.centerX - MainCanvas.itemHeight, GameCanvas.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
                    centerButton.activate();
                }
            }
        }
    }

    // Keeps value within [0, max]; with wrap set, values past one end jump to the other end.
    public static int clamp(int value, int max, boolean wrap) {
        // A negative value with wrap set skips both early returns and reaches return max. So
        // clamp(-1, 10, true) gives 10, clamp(11, 10, true) gives 0 and clamp(11, 10, false) gives
        // 10.
        if (value < 0) {
            if (!wrap) {
                return 0;
            }
        } else {
            if (value <= max) {
                return value;
            }
            if (wrap) {
                return 0;
            }
        }
        return max;
    }

    /**
     * Widths below 76 are raised to 76. Heights above 36 use the 45-pixel-high image, loaded into
     * MainGameScreen.infoIconImage on first need; smaller heights use infoBarImage, which is 36
     * pixels high. The height argument only picks the image and is never used as a size.
     */
    public static void drawTitleBar(Painter g, int x, int y, int width, int height) {
        if (width < 76) {
            width = 76;
        }
        if (height > 36) {
            if (MainGameScreen.infoIconImage == null) {
                MainGameScreen.infoIconImage = Renderer.loadImage("/infonew.png");
            }
            // At exactly 76 pixels, two 38-pixel halves are drawn side by side. The source skips
            // the columns from 38 to 54, which cuts the middle out of the art.
            if (width == 76) {
                g.drawRegion(MainGameScreen.infoIconImage, 0, 0, 38, 45, 0, x, y, 0);
                g.drawRegion(MainGameScreen.infoIconImage, 54, 0, 38, 45, 0, x + 38, y, 0);
                return;
            } else {
                // Wider bars pin a 74-pixel right end to the right edge, then draw a left piece
                // min(width - 74, 74) wide from the image start. For width 100, the right end
                // starts at x + 26 and the left piece is 26 wide, so the two meet exactly.
                g.drawRegion(MainGameScreen.infoIconImage, 18, 0, 74, 36, 0, x + width - 74, y, 0);
                int d = width - 74;
                if (d > 74) {
                    d = 74;
                }
                g.drawRegion(MainGameScreen.infoIconImage, 0, 0, d, 36, 0, x, y, 0);
                return;
            }
        }
        if (width == 76) {
            g.drawImage(infoBarImage, x, y, 0);
        } else {
            g.drawRegion(infoBarImage, 2, 0, 74, 36, 0, x + width - 74, y, 0);
            int d = width - 74;
            if (d > 74) {
                d = 74;
            }
            g.drawRegion(infoBarImage, 0, 0, d, 36, 0, x, y, 0);
        }
    }

    /**
     * Draws a corner of infoBarImage starting at source (2, 2), capped at 72×32 so the region
     * never grows beyond that size.
     */
    public static void drawSmallIcon(Painter g, int x, int y, int width, int height) {
        if (width > 72) {
            width = 72;
        }
        if (height > 32) {
            height = 32;
        }
        g.drawRegion(infoBarImage, 2, 2, width, height, 0, x, y, 0);
    }

    public static void drawThemedBox(Painter g, int x, int y, int width, int height, byte style, int colorIndex) {
        // Only the upper end is clamped: index 9 becomes 6 and base becomes 24. The byte cast is
        // harmless because the row count is small. A negative index reaches colorPairs unchanged.
        if (colorIndex >= colorPairs.length) {
            colorIndex = (byte) (colorPairs.length - 1);
        }
        int base = colorIndex << 2;
        // Styles 1 and 3 first paint a halo: three overlapping rectangles, each a little larger on
        // one axis, form a rounded outline about two pixels outside the box. Corner sprites then
        // round it off. Other styles skip the halo.
        if (style == 1) {
            g.setColor(-330796);
            g.fillRect(x + 1, y - 1, width - 1, height + 3);
            g.fillRect(x, y, width + 1, height + 1);
            g.fillRect(x - 1, y + 1, width + 3, height - 1);
            cornerImages.draw(0, x - 2, y - 2, 0, 0, g);
            cornerImages.draw(1, x - 2, y + height - 3, 0, 0, g);
            cornerImages.draw(2, x + width - 3, y - 2, 0, 0, g);
            cornerImages.draw(3, x + width - 3, y + height - 3, 0, 0, g);
        } else if (style == 3) {
            g.setColor(-727269);
            g.fillRect(x + 1, y - 1, width - 1, height + 3);
            g.fillRect(x, y, width + 1, height + 1);
            g.fillRect(x - 1, y + 1, width + 3, height - 1);
            cornerImages.draw(4, x - 2, y - 2, 0, 0, g);
            cornerImages.draw(5, x - 2, y + height - 3, 0, 0, g);
            cornerImages.draw(6, x + width - 3, y - 2, 0, 0, g);
            cornerImages.draw(7, x + width - 3, y + height - 3, 0, 0, g);
        }
        // Two overlapping rectangles form a cross that leaves the four 4-pixel corners empty for
        // the bevel sprites. The edge colour then lines only the top and left sides.
        g.setColor(colorPairs[colorIndex][0]);
        g.fillRect(x + 4, y, width - 7, height + 1);
        g.fillRect(x, y + 4, width + 1, height - 7);
        g.setColor(colorPairs[colorIndex][1]);
        g.fillRect(x + 4, y, width - 7, 1);
        g.fillRect(x, y + 4, 1, height - 7);
        // Style 2 also draws the edge colour along the bottom and right sides. Both branches place
        // the same four bevel corners.
        if (style == 2) {
            beveledCornerImages.draw(base + 2, x + width - 3, y - 2, 0, 0, g);
            beveledCornerImages.draw(base + 3, x + width - 3, y + height - 3, 0, 0, g);
            beveledCornerImages.draw(base, x - 2, y - 2, 0, 0, g);
            beveledCornerImages.draw(base + 1, x - 2, y + height - 3, 0, 0, g);
            g.setColor(colorPairs[colorIndex][1]);
            g.fillRect(x + 1, y + height, width - 1, 1);
            g.fillRect(x + width, y + 1, 1, height - 1);
        } else {
            beveledCornerImages.draw(base + 2, x + width - 3, y - 2, 0, 0, g);
            beveledCornerImages.draw(base + 3, x + width - 3, y + height - 3, 0, 0, g);
            beveledCornerImages.draw(base, x - 2, y - 2, 0, 0, g);
            beveledCornerImages.draw(base + 1, x - 2, y + height - 3, 0, 0, g);
        }
    }

    /**
     * The outline colour fills the box and adds a one-pixel ring outside it with the corners left
     * out, so the box covers x - 1 to x + width and y - 1 to y + height. Later fills overdraw the
     * inner border.
     */
    public static void drawBeveledBox(Painter g, int x, int y, int width, int height, int colorIndex) {
        if (colorIndex >= colorTriples.length) {
            colorIndex = (byte) (colorTriples.length - 1);
        }
        g.setColor(colorTriples[colorIndex][4]);
        g.fillRect(x, y, width, height);
        g.fillRect(x - 1, y + 1, 1, height - 2);
        g.fillRect(x + 1, y - 1, width - 2, 1);
        g.fillRect(x + width - 1 + 1, y + 1, 1, height - 2);
        g.fillRect(x + 1, y + height, width - 2, 1);
        g.setColor(colorTriples[colorIndex][2]);
        // The two fill halves split at height / 2. For height 10, the upper fill covers rows y + 1
        // to y + 4 and the lower fill covers y + 5 to y + 8, with the bottom edge on y + 9.
        g.fillRect(x + 1, y + 1, width - 2, height / 2 - 1);
        g.setColor(colorTriples[colorIndex][3]);
        g.fillRect(x + 1, y + 1 + height / 2 - 1, width - 2, height - height / 2 - 1);
        g.setColor(colorTriples[colorIndex][0]);
        g.fillRect(x, y + 1, 1, height - 2);
        g.fillRect(x + 1, y, width - 2, 1);
        g.setColor(colorTriples[colorIndex][1]);
        g.fillRect(x + width - 1, y + 1, 1, height - 2);
        g.fillRect(x + 1, y + height - 1, width - 2, 1);
    }

    public static void drawIconBox(Painter g, int x, int y, int width, int height, int colorIndex) {
        // Odd sizes are rounded up to even, so 15 becomes 16. That keeps w / 2 and h / 2 exact for
        // the half fills and places the mirrored corner tiles symmetrically.
        int w = width + (width % 2);
        int h = height + (height % 2);
        if (colorIndex >= colorTriples.length) {
            colorIndex = (byte) (colorTriples.length - 1);
        }
        g.setColor(colorTriples[colorIndex][2]);
        g.fillRect(x + 2, y + 2, w - 4, h - 4);
        // The four 5×5 corner tiles sit at source rows colorIndex*20 + 0, 5, 10 and 15. They are
        // placed at the four corner points (x, y), (x+w, y), (x, y+h) and (x+w, y+h), and the
        // anchor argument decides which side of each point the tile extends from.
        g.drawRegion(iconImages[0], 0, colorIndex * 20, 5, 5, 0, x, y, 0);
        g.drawRegion(iconImages[0], 0, colorIndex * 20 + 5, 5, 5, 0, x + w, y, 24);
        g.drawRegion(iconImages[0], 0, colorIndex * 20 + 10, 5, 5, 0, x, y + h, 36);
        g.drawRegion(iconImages[0], 0, colorIndex * 20 + 15, 5, 5, 0, x + w, y + h, 40);
        g.setColor(colorTriples[colorIndex][3]);
        g.fillRect(x + 3, y + h / 2, w - 6, h / 2 - 4);
        g.fillRect(x + 4, y + h - 4, w - 8, 1);
        // The two 15×6 highlight strips come from row colorIndex*12 and the row 6 below it. They
        // go at the top-left and bottom-right corners, inset 3 pixels.
        g.drawRegion(iconImages[1], 0, colorIndex * 12, 15, 6, 0, x + 3, y + 3, 0);
        g.drawRegion(iconImages[1], 0, colorIndex * 12 + 6, 15, 6, 0, x + w - 3, y + h - 3, 40);
        g.setColor(colorTriples[colorIndex][4]);
        g.fillRect(x + 3, y, w - 6, 1);
        g.fillRect(x + 3, y + h - 1, w - 6, 1);
        g.fillRect(x, y + 3, 1, h - 6);
        g.fillRect(x + w - 1, y + 3, 1, h - 6);
        g.setColor(colorTriples[colorIndex][0]);
        g.fillRect(x + 3, y + 1, w - 6, 1);
        g.fillRect(x + 1, y + 3, 1, h - 6);
        g.setColor(colorTriples[colorIndex][1]);
        g.fillRect(x + 3, y + h - 2, w - 6, 1);
        g.fillRect(x + w - 2, y + 3, 1, h - 6);
    }

    /**
     * Without frameImages, a flat frame is drawn inset 16 on every side. Otherwise the frame has
     * two layers: an outer border, whose top edge depends on style, and an inner 36-pixel-tile
     * border filled with a solid colour.
     */
    public static void drawFramedPanel(Painter g, int x, int y, int width, int height, int style) {
        if (frameImages == null) {
            drawTitledFrame(g, x + 16, y + 16, width - 32, height - 32, style);
            return;
        }
        // Style 0 uses top pieces 0 to 2 with 36-pixel tiles, style 2 uses 19 to 21 and style 1
        // uses 22 to 24, the last two with 32-pixel tiles. Any other style behaves like style 0.
        int imageIndex = 0;
        int step = 36;
        int maxWidth = 72;
        if (style == 1) {
            imageIndex = 22;
            step = 32;
            maxWidth = 68;
        } else if (style == 2) {
            imageIndex = 19;
            step = 32;
            maxWidth = 68;
        }
        g.drawImage(frameImages[imageIndex], x, y, 0);
        g.drawImage(frameImages[imageIndex + 2], x + width - 36, y, 0);
        // The top loop runs count + 1 times and snaps the last tile to width - maxWidth, so tiles
        // may overlap but no gap is left. For width 200 and style 0, count is 4: tiles sit at 36,
        // 72, 108 and 144, the last one at 128, and the right corner at 164. Widths under 73 still
        // give count 1, because integer division truncates toward zero.
        int count = (width - 73) / step + 1;
        for (int i = 0; i <= count; i++) {
            if (i == count) {
                g.drawImage(frameImages[imageIndex + 1], x + width - maxWidth, y, 0);
            } else {
                g.drawImage(frameImages[imageIndex + 1], x + step + i * step, y, 0);
            }
        }
        // The bottom edge always uses tile 7 with a 36-pixel step, whatever the style. Its last
        // tile is snapped to width - 72, 38 pixels above the bottom.
        count = (width - 73) / 36 + 1;
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                g.drawImage(frameImages[7], x + width - 72, y + height - 38, 0);
            } else {
                g.drawImage(frameImages[7], x + 36 + i * 36, y + height - 38, 0);
            }
        }
        // Side columns step by 38 pixels, 4 pixels in from each edge, starting at y + 36. The last
        // pair is snapped to height - 76 so it meets the bottom corners at height - 38.
        count = (height - 36 - 39) / 38 + 1;
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                g.drawImage(frameImages[3], x + 4, y + height - 76, 0);
                g.drawImage(frameImages[5], x + width - 4 - 36, y + height - 76, 0);
            } else {
                g.drawImage(frameImages[3], x + 4, y + 36 + i * 38, 0);
                g.drawImage(frameImages[5], x + width - 4 - 36, y + 36 + i * 38, 0);
            }
        }
        g.drawImage(frameImages[4], x + 4, y + height - 38, 0);
        g.drawImage(frameImages[6], x + width - 36 - 4, y + height - 38, 0);
        // The inner frame sits 12 pixels in and 22 pixels down (26 for style 2). It is 24 pixels
        // narrower and 30 pixels shorter than the outer one.
        int x2 = x + 12;
        int y2 = y + 22;
        if (style == 2) {
            y2 = y + 26;
        }
        int h = height - 30;
        int w = width - 24;
        g.drawImage(frameImages[8], x2, y2, 0);
        g.drawImage(frameImages[10], x2 + w - 36, y2, 0);
        // Each pass draws the inner top tile and its matching bottom tile at the same x, and the
        // last pair is snapped to w - 72.
        count = (w - 73) / 36 + 1;
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                g.drawImage(frameImages[9], x2 + w - 72, y2, 0);
                g.drawImage(frameImages[15], x2 + w - 72, y2 + h - 36, 0);
            } else {
                g.drawImage(frameImages[9], x2 + 36 + i * 36, y2, 0);
                g.drawImage(frameImages[15], x2 + 36 + i * 36, y2 + h - 36, 0);
            }
        }
        count = (h - 36 - 37) / 36 + 1;
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                g.drawImage(frameImages[11], x2, y2 + h - 72, 0);
                g.drawImage(frameImages[13], x2 + w - 36, y2 + h - 72, 0);
            } else {
                g.drawImage(frameImages[11], x2, y2 + 36 + i * 36, 0);
                g.drawImage(frameImages[13], x2 + w - 36, y2 + 36 + i * 36, 0);
            }
        }
        g.drawImage(frameImages[12], x2, y2 + h - 36, 0);
        g.drawImage(frameImages[14], x2 + w - 36, y2 + h - 36, 0);
        // The fill is inset 35 rather than 36, so it overlaps the tiles by one pixel and leaves no
        // seam.
        g.setColor(-530490);
        g.fillRect(x2 + 35, y2 + 35, w - 70, h - 70);
        // Style 0 adds a 168-pixel ribbon centred on the panel, starting 24 pixels above y: a left
        // cap at centre - 84, five 24-pixel middles from centre - 60, and a right cap ending at
        // centre + 84.
        if (style == 0) {
            g.drawImage(frameImages[16], x + width / 2 - 84, y - 24, 0);
            g.drawImage(frameImages[18], x + width / 2 + 84 - 24, y - 24, 0);
            for (int i = 0; i < 5; i++) {
                g.drawImage(frameImages[17], x + width / 2 - 84 + 24 + i * 24, y - 24, 0);
            }
        }
    }

    /**
     * Filled on the first drawBlueBorder call with nine tiles from /interface/bgb0.png to
     * bgb8.png. clears nulls it, so the tiles reload on the next call.
     */
    public static SpriteImage[] blueBorderImages;
    private static SpriteImage[] greenBorderImages;

    /**
     * Low-graphics mode draws a flat rectangle with accent 1 and never loads the tiles.
     */
    public static void drawBlueBorder(Painter g, int x, int y, int width, int height) {
        if (MainCanvas.lowGraphic) {
            drawFilledRect(g, x, y, width, height, 1);
            return;
        }
        if (blueBorderImages == null && !MainCanvas.lowGraphic) {
            blueBorderImages = new SpriteImage[9];
            for (int i = 0; i < blueBorderImages.length; i++) {
                blueBorderImages[i] = SpriteImage.loadFromResource(new StringBuffer().append("/interface/bgb").append(i).append(".png").toString());
            }
        }
        // A nine-piece border with 36-pixel tiles: 0 top-left, 1 top, 2 top-right, 3 left, 4
        // bottom-left, 5 right, 6 bottom-right, 7 bottom. For width 150, count is 3: top tiles sit
        // at 36 and 72, the last one at 78, and the right corner at 114.
        g.drawImage(blueBorderImages[0], x, y, 0);
        g.drawImage(blueBorderImages[2], x + width - 36, y, 0);
        int count = (width - 73) / 36 + 1;
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                g.drawImage(blueBorderImages[1], x + width - 72, y, 0);
                g.drawImage(blueBorderImages[7], x + width - 72, y + height - 36, 0);
                continue;
            }
            g.drawImage(blueBorderImages[1], x + 36 + i * 36, y, 0);
            g.drawImage(blueBorderImages[7], x + 36 + i * 36, y + height - 36, 0);
        }
        count = (height - 36 - 37) / 36 + 1;
        for (int j = 0; j < count; j++) {
            if (j == count - 1) {
                g.drawImage(blueBorderImages[3], x, y + height - 72, 0);
                g.drawImage(blueBorderImages[5], x + width - 36, y + height - 72, 0);
                continue;
            }
            g.drawImage(blueBorderImages[3], x, y + 36 + j * 36, 0);
            g.drawImage(blueBorderImages[5], x + width - 36, y + 36 + j * 36, 0);
        }
        g.drawImage(blueBorderImages[4], x, y + height - 36, 0);
        g.drawImage(blueBorderImages[6], x + width - 36, y + height - 36, 0);
        // The centre fill is inset 35, overlapping the 36-pixel tiles by one pixel.
        g.setColor(-1384243);
        g.fillRect(x + 35, y + 35, width - 70, height - 70);
    }

    /**
     * Same nine-piece layout as drawBlueBorder, but with 46-pixel tiles from /interface/bgc0.png
     * to bgc8.png and a centre fill inset 45.
     */
    public static void drawGreenBorder(Painter g, int x, int y, int width, int height) {
        if (MainCanvas.lowGraphic) {
            drawFilledRect(g, x, y, width, height, 1);
            return;
        }
        if (greenBorderImages == null && !MainCanvas.lowGraphic) {
            greenBorderImages = new SpriteImage[9];
            for (int i = 0; i < greenBorderImages.length; i++) {
                greenBorderImages[i] = SpriteImage.loadFromResource(new StringBuffer().append("/interface/bgc").append(i).append(".png").toString());
            }
        }
        g.drawImage(greenBorderImages[0], x, y, 0);
        g.drawImage(greenBorderImages[2], x + width - 46, y, 0);
        int count = (width - 93) / 46 + 1;
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                g.drawImage(greenBorderImages[1], x + width - 92, y, 0);
                g.drawImage(greenBorderImages[7], x + width - 92, y + height - 46, 0);
                continue;
            }
            g.drawImage(greenBorderImages[1], x + 46 + i * 46, y, 0);
            g.drawImage(greenBorderImages[7], x + 46 + i * 46, y + height - 46, 0);
        }
        count = (height - 46 - 47) / 46 + 1;
        for (int j = 0; j < count; j++) {
            if (j == count - 1) {
                g.drawImage(greenBorderImages[3], x, y + height - 92, 0);
                g.drawImage(greenBorderImages[5], x + width - 46, y + height - 92, 0);
                continue;
            }
            g.drawImage(greenBorderImages[3], x, y + 46 + j * 46, 0);
            g.drawImage(greenBorderImages[5], x + width - 46, y + 46 + j * 46, 0);
        }
        g.drawImage(greenBorderImages[4], x, y + height - 46, 0);
        g.drawImage(greenBorderImages[6], x + width - 46, y + height - 46, 0);
        g.setColor(-67617);
        g.fillRect(x + 45, y + 45, width - 90, height - 90);
    }

    /**
     * Uses the flat fallback with style 2 when frameImages is null. The interior is filled first
     * so that the tiles drawn afterwards cover its edges.
     */
    public static void drawHeaderFrame(Painter g, int x, int y, int width, int height) {
        if (frameImages == null) {
            drawTitledFrame(g, x + 16, y + 16, width - 32, height - 32, 2);
            return;
        }
        g.setColor(-1926578);
        g.fillRect(x + 36, y + 36, width - 72, height - 72);
        g.drawImage(frameImages[19], x, y, 0);
        g.drawImage(frameImages[21], x + width - 36, y, 0);
        // The top edge uses tile 20 at a 32-pixel step (j << 5). Like drawFramedPanel, the loop
        // runs one extra time and snaps the last tile to width - 68.
        int i = (width - 73) / 32 + 1;
        for (int j = 0; j <= i; j++) {
            if (j == i) {
                g.drawImage(frameImages[20], x + width - 68, y, 0);
                continue;
            }
            g.drawImage(frameImages[20], x + 32 + (j << 5), y, 0);
        }
        i = (width - 73) / 36 + 1;
        for (int j = 0; j < i; j++) {
            if (j == i - 1) {
                g.drawImage(frameImages[7], x + width - 72, y + height - 38, 0);
                continue;
            }
            g.drawImage(frameImages[7], x + 36 + j * 36, y + height - 38, 0);
        }
        i = (height - 36 - 39) / 38 + 1;
        for (int j = 0; j < i; j++) {
            if (j == i - 1) {
                g.drawImage(frameImages[3], x + 4, y + height - 76, 0);
                g.drawImage(frameImages[5], x + width - 4 - 36, y + height - 76, 0);
                // Besides the two side columns, each row adds two tile-25 pieces just left of the
                // right column, at width - 112 and width - 76.
                g.drawImage(frameImages[25], x + width - 72 - 4 - 36, y + height - 76, 0);
                g.drawImage(frameImages[25], x + width - 36 - 4 - 36, y + height - 76, 0);
            } else {
                g.drawImage(frameImages[3], x + 4, y + 36 + j * 38, 0);
                g.drawImage(frameImages[5], x + width - 4 - 36, y + 36 + j * 38, 0);
                g.drawImage(frameImages[25], x + width - 72 - 4 - 36, y + 36 + j * 38, 0);
                g.drawImage(frameImages[25], x + width - 36 - 4 - 36, y + 36 + j * 38, 0);
            }
        }
        g.drawImage(frameImages[4], x + 4, y + height - 38, 0);
        g.drawImage(frameImages[6], x + width - 36 - 4, y + height - 38, 0);
    }

    /**
     * Style 0 draws a 168×22 bar centred above the frame, starting 21 pixels above y. It then
     * narrows the body by 10 on each side, moves its top down 14 and shrinks its height by 18. The
     * style then serves as the accentPalette index, so only 0 to 5 are usable.
     */
    private static void drawTitledFrame(Painter g, int x, int y, int width, int height, int style) {
        if (style == 0) {
            drawFilledRect(g, x + width / 2 - 84, y - 5 - 16, 168, 22, 1);
            x += 10;
            width -= 20;
            y += 14;
            height -= 18;
        }
        drawFilledRect(g, x, y, width, height, style);
    }

    public static void drawArrowedPanel(Painter g, int x, int y, int width, int height, int direction) {
        // With the dialog art loaded, the right-hand side frames are drawn leftward from their x,
        // so they need the full width added. The flat fallback draws rightward from x, so the
        // offset stays 0.
        int offset = width;
        if (dialogImages == null) {
            offset = 0;
        }
        // Direction 0 stacks two frames behind the panel to the upper left, 1 stacks two to the
        // lower right and 2 puts one on each side. Any other value draws no side frames. The
        // fourth argument is drawSideFrame's side flag, not a height.
        if (direction == 0) {
            drawSideFrame(g, x - 14, y - 6, width, 0);
            drawSideFrame(g, x - 8, y - 3, width, 0);
        } else if (direction == 1) {
            drawSideFrame(g, x + offset + 14, y + 6, width, 1);
            drawSideFrame(g, x + offset + 8, y + 3, width, 1);
        } else if (direction == 2) {
            drawSideFrame(g, x - 8, y - 3, width, 0);
            drawSideFrame(g, x + offset + 8, y + 3, width, 1);
        }
        // The fallback draws a flat frame with accent 5, the label text, two fixed bars at y + 24
        // and y + 98, and the footer image.
        if (dialogImages == null) {
            drawTitledFrame(g, x, y, width, height, 5);
            drawOutlinedText(g, TextResources.WantedLabel, x + width / 2, y + MainCanvas.headerHeight / 4, 2, 0, 7);
            g.setColor(-7246254);
            g.fillRect(x + 16, y + 24, width - 32, 62);
            g.fillRect(x + 16, y + 98, width - 32, 20);
            g.drawImage(dialogFooterImage, x + 20, y + 130, 3);
            return;
        }
        g.setColor(-2374497);
        g.fillRect(x + 10, y + 10, width - 20, height - 20);
        g.drawImage(dialogImages[0], x, y, 0);
        g.drawImage(dialogImages[2], x + width - 15, y, 0);
        // Border tiles step 38 pixels across and 40 down, and each loop snaps its last tile
        // against the far corner. For a 130×154 panel, the top tiles sit at 15 and 53 and the last
        // at 77, reaching the corner at 115. The side tiles sit at 15, 55 and 95, and the last at
        // 99 meets the corner at 139.
        int count = (width - 30) / 38;
        for (int i = 0; i <= count; i++) {
            if (i == count) {
                g.drawImage(dialogImages[1], x + width - 53, y, 0);
                g.drawImage(dialogImages[7], x + width - 53, y + height - 15, 0);
                continue;
            }
            g.drawImage(dialogImages[1], x + 15 + i * 38, y, 0);
            g.drawImage(dialogImages[7], x + 15 + i * 38, y + height - 15, 0);
        }
        count = (height - 30) / 40;
        for (int i = 0; i <= count; i++) {
            if (i == count) {
                g.drawImage(dialogImages[3], x, y + height - 55, 0);
                g.drawImage(dialogImages[5], x + width - 15, y + height - 55, 0);
                continue;
            }
            g.drawImage(dialogImages[3], x, y + 15 + i * 40, 0);
            g.drawImage(dialogImages[5], x + width - 15, y + 15 + i * 40, 0);
        }
        g.drawImage(dialogImages[4], x, y + height - 15, 0);
        g.drawImage(dialogImages[6], x + width - 15, y + height - 15, 0);
        g.drawImage(dialogImages[12], x + width / 2, y + 12, 3);
        // Each bar is drawn twice: a darker rectangle, then a lighter one offset by one pixel, so
        // a one-pixel rim shows on the top and left.
        g.setColor(-3757444);
        g.fillRect(x + 15, y + 22, width - 30, 66);
        g.fillRect(x + 15, y + 100, width - 32, 16);
        g.setColor(-5995930);
        g.fillRect(x + 16, y + 23, width - 30, 64);
        g.fillRect(x + 16, y + 101, width - 32, 14);
        g.drawImage(dialogImages[13], x + width / 2, y + 94, 3);
        g.drawImage(dialogImages[14], x + 23, y + 130, 3);
        g.drawImage(dialogImages[16], x + 7, y + 93, 0);
        // The right-hand ornament is the same 6×46 region as the left one, redrawn with transform
        // 2 at the right edge.
        g.drawRegion(dialogImages[16], 0, 0, 6, 46, 2, x + width - 13, y + 93, 0);
        g.drawImage(dialogImages[15], x + 102, y + 145, 3);
        g.drawImage(dialogImages[17], x + 48, y + 144, 3);
    }

    /**
     * The height parameter only selects the side: 0 draws a left frame starting at x, and any
     * other value draws a right frame ending at x. The frame height is fixed at 154. Low-graphics
     * mode draws a flat rectangle of that height at x, and missing dialog art draws nothing.
     */
    private static void drawSideFrame(Painter g, int x, int y, int width, int height) {
        if (MainCanvas.lowGraphic) {
            drawTitledFrame(g, x, y, width, 154, 5);
            return;
        }
        if (dialogImages == null) {
            return;
        }
        int x2 = x;
        // A left frame shows its top-left, bottom-left and top-right corners, the top edge and the
        // left column. A right frame shows its top-right, bottom-right and bottom-left corners,
        // the bottom edge and the right column.
        if (height == 0) {
            g.drawImage(dialogImages[0], x, y, 0);
            g.drawImage(dialogImages[4], x, y + 154 - 15, 0);
            g.drawImage(dialogImages[2], x + width - 15, y, 0);
        } else {
            x2 = x - 15;
            g.drawImage(dialogImages[2], x2, y, 0);
            g.drawImage(dialogImages[6], x2, y + 154 - 15, 0);
            g.drawImage(dialogImages[4], x2 - width + 15, y + 154 - 15, 0);
        }
        // Uses the same 38-pixel step and end snap as drawArrowedPanel. The right frame's bottom
        // tiles run leftward from x2 - 38, and the last one lands at x2 - width + 30.
        int count = (width - 30) / 38;
        for (int i = 0; i <= count; i++) {
            if (height == 0) {
                if (i == count) {
                    g.drawImage(dialogImages[1], x2 + width - 53, y, 0);
                } else {
                    g.drawImage(dialogImages[1], x2 + 15 + i * 38, y, 0);
                }
            } else if (i == count) {
                g.drawImage(dialogImages[7], x2 - width + 30, y + 154 - 15, 0);
            } else {
                g.drawImage(dialogImages[7], x2 - 38 - i * 38, y + 154 - 15, 0);
            }
        }
        // A fixed four passes suit the 154-pixel height: tiles sit at 15, 55 and 95, and the last
        // at 99 meets the bottom corner at 139.
        for (int i = 0; i <= 3; i++) {
            if (i == 3) {
                if (height == 0) {
                    g.drawImage(dialogImages[3], x2, y + 154 - 55, 0);
                } else {
                    g.drawImage(dialogImages[5], x2, y + 154 - 55, 0);
                }
            } else if (height == 0) {
                g.drawImage(dialogImages[3], x2, y + 15 + i * 40, 0);
            } else {
                g.drawImage(dialogImages[5], x2, y + 15 + i * 40, 0);
            }
        }
    }

    /**
     * A one-pixel border in a fixed colour, then the accent fill inside it. colorIndex must be 0
     * to 5, the size of accentPalette.
     */
    private static void drawFilledRect(Painter g, int x, int y, int width, int height, int colorIndex) {
        g.setColor(-330796);
        g.fillRect(x, y, width, height);
        g.setColor(accentPalette[colorIndex]);
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
    }

    /**
     * The shadow is drawn first, one pixel down and right, so the main text lands on top of it.
     */
    public static void drawShadowedText(Painter g, String text, int x, int y, int anchor) {
        Fonts.fontShadow.drawText(g, text, x + 1, y + 1, anchor);
        Fonts.fontPlain.drawText(g, text, x, y, anchor);
    }

    public static void drawTextStyled(Painter g, String text, int x, int y, int anchor, byte style) {
        Fonts.fontShadow.drawText(g, text, x + 1, y + 1, anchor);
        getShadowFont(style).drawText(g, text, x, y, anchor);
    }

    /**
     * Always passes anchor 2, whatever the caller wants. The shadow comes from Fonts.FontRenderer
     * and the face from the getFont table.
     */
    public static void drawTextCentered(Painter g, String text, int x, int y, byte style) {
        Fonts.FontRenderer.drawText(g, text, x + 1, y + 1, 2);
        getFont(style).drawText(g, text, x, y, 2);
    }

    /**
     * Both layers come from the getShadowFont table: style 0 for the offset copy and style 7 on
     * top.
     */
    public static void drawBoldText(Painter g, String text, int x, int y) {
        getShadowFont(0).drawText(g, text, x + 1, y + 1, 0);
        getShadowFont(7).drawText(g, text, x, y, 0);
    }

    public void drawRect(Painter g, int x, int y, int width, int height) {
        g.setColor(-2458);
        g.fillRect(x, y, width, height);
    }

    /**
     * Styles 0 to 7 each map to their own font, and every other value falls back to the style-0
     * font. This table differs from getShadowFont, so style 7 gives FontRenderer here but
     * fontShadow there.
     */
    public static Fonts getFont(int style) {
        switch (style) {
            case 0:
                return Fonts.fontDefault;
            case 1:
                return Fonts.fontMedium;
            case 2:
                return Fonts.fontLarge;
            case 3:
                return Fonts.fontTitle;
            case 4:
                return Fonts.fontSmall;
            case 5:
                return Fonts.fontDigit;
            case 6:
                return Fonts.fontItalic;
            case 7:
                return Fonts.FontRenderer;
            default:
                return Fonts.fontDefault;
        }
    }

    /**
     * Covers styles 0 to 8, and every other value falls back to the style-0 font, fontPlain. Every
     * text helper here except getFont's callers picks its faces from this table.
     */
    public static Fonts getShadowFont(int style) {
        switch (style) {
            case 0:
                return Fonts.fontPlain;
            case 1:
                return Fonts.fontLight;
            case 2:
                return Fonts.fontCondensed;
            case 3:
                return Fonts.fontTiny;
            case 4:
                return Fonts.fontNarrow;
            case 5:
                return Fonts.fontBold;
            case 6:
                return Fonts.fontHeavy;
            case 7:
                return Fonts.fontShadow;
            case 8:
                return Fonts.fontOutline;
            default:
                return Fonts.fontPlain;
        }
    }

    /**
     * Low-graphics mode draws a style-1 themed box in colour row 3, inset 4 on every side.
     * Otherwise the paper is built from eight pieces: a solid body, edge tiles spreading out from
     * the centre, inner side strips and outer columns.
     */
    public static void drawPaperPanel(Painter g, int x, int y, int width, int height, int style) {
        if (MainCanvas.lowGraphic) {
            drawThemedBox(g, x + 4, y + 4, width - 8, height - 8, (byte) 1, 3);
            return;
        }
        int d = -464704;
        SpriteImage[] paperImages;
        // The first call that needs the alternative paper set only loads it and returns without
        // drawing, so that panel appears from the next call on.
        if (style == paperPanelStyle) {
            if (paperPanelImages == null) {
                loadPanelImages();
                return;
            }
            paperImages = paperPanelImages;
            d = -6767646;
        } else {
            paperImages = defaultPanelImages;
        }
        // An even height is raised by one, so 40 becomes 41. This keeps the bottom pieces at y + h
        // - 9 and y + h - 19 on the same row parity as the top ones.
        int h = height % 2 == 0 ? height + 1 : height;
        g.setColor(d);
        g.fillRect(x, y + 5, width, h - 10);
        int n3 = 15;
        int n4;
        if ((n4 = width / 2 - 15) < 0) {
            n4 = 0;
        }
        // Edge tiles are 30 pixels wide and spread outward from the centre in pairs. n3 ends as
        // the distance from the centre to the outer end of the last tile. For width 100, n4 is 35:
        // pass 0 covers x+35 to x+65, and pass 30 covers x+65 to x+95 and x+5 to x+35, leaving n3
        // at 45.
        for (int i = 0; i <= n4; i += 30) {
            g.drawImage(paperImages[5], x + width / 2 + i - 15, y + 3, 0);
            g.drawImage(paperImages[6], x + width / 2 + i - 15, y + h - 1 - 8, 0);
            if (i != 0) {
                g.drawImage(paperImages[5], x + width / 2 - i - 15, y + 3, 0);
                g.drawImage(paperImages[6], x + width / 2 - i - 15, y + h - 1 - 8, 0);
            }
            n3 = i + 15;
        }
        int n5;
        // The remainder (width / 2 - 15) % 30 is drawn as a cropped tile at each end. For width
        // 100 this is 5, placing pieces at x+95 and x+0 so the edge covers all 100 pixels.
        if ((n5 = (width / 2 - 15) % 30) != 0 && n5 > 0) {
            g.drawRegion(paperImages[5], 0, 0, n5, 8, 0, x + width / 2 + n3, y + 3, 0);
            g.drawRegion(paperImages[6], 0, 0, n5, 8, 0, x + width / 2 + n3, y + h - 1 - 8, 0);
            g.drawRegion(paperImages[5], 0, 0, n5, 8, 0, x + width / 2 - n3 - n5, y + 3, 0);
            g.drawRegion(paperImages[6], 0, 0, n5, 8, 0, x + width / 2 - n3 - n5, y + h - 1 - 8, 0);
        }
        // Inner side strips and caps are drawn only for widths of at least 20. The right-hand
        // copies are the left pieces redrawn with transform 2 at x + width.
        if (width >= 20) {
            for (int i = 0; i < h - 38; i += 10) {
                g.drawRegion(paperImages[7], 0, 0, 8, 10, 2, x + width, y + 19 + i, 24);
            }
            g.drawRegion(paperImages[3], 0, 0, 8, 16, 2, x + width, y + 3, 24);
            g.drawRegion(paperImages[4], 0, 0, 8, 17, 2, x + width, y + h - 2 - 16, 24);
        }
        if (width >= 20) {
            for (int i = 0; i < h - 37; i += 10) {
                g.drawImage(paperImages[7], x, y + 19 + i, 0);
            }
            g.drawImage(paperImages[3], x, y + 3, 0);
            g.drawImage(paperImages[4], x, y + h - 2 - 16, 0);
        }
        // The outer 14-pixel columns are always drawn: the left one at x - 14, and the right one
        // mirrored with transform 2 and placed from x + width + 14. They stick out past the given
        // rectangle on both sides.
        for (int i = 0; i < h - 37; i += 10) {
            g.drawRegion(paperImages[1], 0, 0, 14, 10, 2, x + width + 14, y + 19 + i, 24);
        }
        g.drawRegion(paperImages[0], 0, 0, 14, 19, 2, x + width + 14, y, 24);
        g.drawRegion(paperImages[2], 0, 0, 14, 19, 2, x + width + 14, y + h - 19, 24);
        for (int i = 0; i < h - 38; i += 10) {
            g.drawImage(paperImages[1], x - 14, y + 19 + i, 0);
        }
        g.drawImage(paperImages[0], x - 14, y, 0);
        g.drawImage(paperImages[2], x - 14, y + h - 19, 0);
    }

    /**
     * paperPanelImages is private and read only through drawPaperPanel. lawPanelImages is public
     * and loaded alongside it.
     */
    private static SpriteImage[] paperPanelImages;
    public static SpriteImage[] lawPanelImages;

    /**
     * Loads eight pieces each from /interface/papern0.png to papern7.png and /interface/law0.png
     * to law7.png. Each call replaces both arrays with freshly loaded ones.
     */
    public static void loadPanelImages() {
        paperPanelImages = new SpriteImage[8];
        for (int i = 0; i < paperPanelImages.length; i++) {
            paperPanelImages[i] = SpriteImage.loadFromResource(new StringBuffer().append("/interface/papern").append(i).append(".png").toString());
        }
        lawPanelImages = new SpriteImage[8];
        for (int i = 0; i < lawPanelImages.length; i++) {
            lawPanelImages[i] = SpriteImage.loadFromResource(new StringBuffer().append("/interface/law").append(i).append(".png").toString());
        }
    }

    public final void drawScrollFrame(Painter g, int x, int y, int width, int height) {
        // Without scroll art, a style-0 paper panel is drawn 4 pixels higher and 4 pixels taller
        // instead.
        if (scrollFrameImages == null) {
            drawPaperPanel(g, x, y - 4, width, height + 4, 0);
            return;
        }
        // This is the paper layout turned on its side. The width is forced odd, the rods run along
        // the top and bottom at 10-pixel steps, and the side strips spread vertically from the
        // middle.
        int w = width % 2 == 0 ? width + 1 : width;
        for (int i = 0; i < w - 38; i += 10) {
            g.drawRegion(scrollFrameImages[1], 0, 0, 10, 14, 0, x - 2 + 19 + i, y + 9, 36);
        }
        g.drawRegion(scrollFrameImages[2], 0, 0, 19, 14, 0, x - 1, y + 9, 36);
        g.drawRegion(scrollFrameImages[2], 0, 0, 19, 14, 2, x - 2 + w - 19, y + 9, 36);
        g.setColor(-464704);
        g.fillRect(x + 5, y, w - 10, height);
        int n3 = 15;
        int n4;
        // Side strips are 30 pixels tall and mirror outward from height / 2. n3 ends as the
        // distance from the middle to the outer end of the last strip, just as in drawPaperPanel.
        if ((n4 = height / 2 - 15) < 0) {
            n4 = 0;
        }
        for (int i = 0; i <= n4; i += 30) {
            g.drawRegion(scrollFrameImages[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 + i - 15, 0);
            g.drawRegion(scrollFrameImages[6], 0, 0, 8, 30, 2, x + w - 1 - 8, y + height / 2 + i - 15, 0);
            if (i != 0) {
                g.drawRegion(scrollFrameImages[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 - i - 15, 0);
                g.drawRegion(scrollFrameImages[6], 0, 0, 8, 30, 2, x + w - 1 - 8, y + height / 2 - i - 15, 0);
            }
            n3 = i + 15;
        }
        int n5;
        // The leftover (height / 2 - 15) % 30 pixels are cropped from one strip and placed at each
        // end. For height 100: strips cover the middle from y+35 to y+65, then y+65 to y+95 and
        // y+5 to y+35, and 5-pixel pieces fill y+95 and y+0.
        if ((n5 = (height / 2 - 15) % 30) != 0 && n5 > 0) {
            g.drawRegion(scrollFrameImages[6], 0, 0, 8, n5, 0, x + 3, y + height / 2 + n3, 0);
            g.drawRegion(scrollFrameImages[6], 0, 0, 8, n5, 2, x + w - 1 - 8, y + height / 2 + n3, 0);
            g.drawRegion(scrollFrameImages[6], 0, 0, 8, n5, 0, x + 3, y + height / 2 - n3 - n5, 0);
            g.drawRegion(scrollFrameImages[6], 0, 0, 8, n5, 2, x + w - 1 - 8, y + height / 2 - n3 - n5, 0);
        }
        if (height >= 20) {
            for (int i = 0; i < w - 38; i += 10) {
                g.drawRegion(scrollFrameImages[7], 0, 0, 10, 8, 0, x + 19 + i, y, 0);
            }
            g.drawRegion(scrollFrameImages[4], 0, 0, 17, 8, 0, x + 3, y, 0);
            g.drawRegion(scrollFrameImages[4], 0, 0, 17, 8, 2, x + w - 2 - 16, y, 0);
        }
        // The bottom edge reuses the top pieces with transforms 1 and 3, so they face back up into
        // the scroll. Like the top edge, it is skipped when height is below 20.
        if (height >= 20) {
            for (int i = 0; i < w - 38; i += 10) {
                g.drawRegion(scrollFrameImages[7], 0, 0, 10, 8, 1, x + 19 + i, y + height, 36);
            }
            g.drawRegion(scrollFrameImages[4], 0, 0, 17, 8, 1, x + 3, y + height, 36);
            g.drawRegion(scrollFrameImages[4], 0, 0, 17, 8, 3, x + w - 2 - 16, y + height, 36);
        }
        for (int i = 0; i < w - 38; i += 10) {
            g.drawRegion(scrollFrameImages[1], 0, 0, 10, 14, 1, x + 2 + 19 + i, y + height, 0);
        }
        g.drawRegion(scrollFrameImages[2], 0, 0, 19, 14, 1, x + 2, y + height, 0);
        g.drawRegion(scrollFrameImages[2], 0, 0, 19, 14, 3, x + 2 + w - 19, y + height, 0);
    }

    /**
     * Splits the value into three-digit groups separated by dots, building the text from the
     * right. Inner groups are zero-padded: 1005 gives "1.005" and 1234567 gives "1.234.567". Zero
     * gives "0". For Long.MIN_VALUE the negation overflows, the loop bound comes out negative and
     * the result is just "-".
     */
    public static String formatDecimal(long value) {
        String result = "";
        boolean negative = false;
        if (value < 0L) {
            negative = true;
            value = -value;
        }
        // n4 only bounds the loop; each pass strips one group, and the break fires once fewer than
        // four digits remain.
        long n4 = value / 1000L + 1L;
        for (int i = 0; i < n4; ++i) {
            if (value < 1000L) {
                result = new StringBuffer().append(value).append(result).toString();
                break;
            }
            long n5;
            if ((n5 = value % 1000L) == 0L) {
                result = new StringBuffer().append(".000").append(result).toString();
            } else if (n5 < 10L) {
                result = new StringBuffer().append(".00").append(n5).append(result).toString();
            } else if (n5 < 100L) {
                result = new StringBuffer().append(".0").append(n5).append(result).toString();
            } else {
                result = new StringBuffer().append(".").append(n5).append(result).toString();
            }
            value /= 1000L;
        }
        if (negative) {
            result = new StringBuffer().append("-").append(result).toString();
        }
        return result;
    }

    public static String formatCompact(long value) {
        String result;
        // The fraction digit is truncated, not rounded: 2,345,678,901 gives "2,3B" and 1,999,999
        // gives "1,9M".
        if (value >= 1000000000L) {
            result = new StringBuffer().append(value / 1000000000L).append(",").append(value % 1000000000L / 100000000L).append("B").toString();
        } else if (value > 1000000L) {
            result = new StringBuffer().append(value / 1000000L).append(",").append(value % 1000000L / 100000L).append("M").toString();
        } else {
            result = formatDecimal(value);
        }
        return result;
    }

    /**
     * Draws the outline face at all eight neighbouring offsets, then the fill face on top. Both
     * faces come from the getShadowFont table.
     */
    public static void drawOutlinedText(Painter g, String text, int x, int y, int anchor, int fontStyle, int outlineStyle) {
        getShadowFont(outlineStyle).drawText(g, text, x - 1, y - 1, anchor);
        getShadowFont(outlineStyle).drawText(g, text, x - 1, y + 1, anchor);
        getShadowFont(outlineStyle).drawText(g, text, x + 1, y - 1, anchor);
        getShadowFont(outlineStyle).drawText(g, text, x + 1, y + 1, anchor);
        getShadowFont(outlineStyle).drawText(g, text, x - 1, y, anchor);
        getShadowFont(outlineStyle).drawText(g, text, x + 1, y, anchor);
        getShadowFont(outlineStyle).drawText(g, text, x, y - 1, anchor);
        getShadowFont(outlineStyle).drawText(g, text, x, y + 1, anchor);
        getShadowFont(fontStyle).drawText(g, text, x, y, anchor);
    }

    // The fill font cycles through fontIndexOrder as the frame counter advances.
    public static void drawTextWithColor(Painter g, String text, int x, int y, int style) {
        // Style -1 gives a one-pixel drop shadow, and any style of 0 or more gives an eight-way
        // outline in that face. Values below -1 draw the fill alone.
        if (style == -1) {
            Fonts.fontShadow.drawText(g, text, x + 1, y + 1, 2);
        } else if (style >= 0) {
            getShadowFont(style).drawText(g, text, x - 1, y - 1, 2);
            getShadowFont(style).drawText(g, text, x - 1, y + 1, 2);
            getShadowFont(style).drawText(g, text, x + 1, y - 1, 2);
            getShadowFont(style).drawText(g, text, x + 1, y + 1, 2);
            getShadowFont(style).drawText(g, text, x - 1, y, 2);
            getShadowFont(style).drawText(g, text, x + 1, y, 2);
            getShadowFont(style).drawText(g, text, x, y - 1, 2);
            getShadowFont(style).drawText(g, text, x, y + 1, 2);
        }
        // The fill face changes every 7 frames and repeats every 49. At frameCounter 20, 20 / 7 =
        // 2 picks slot 2, which holds style 5, so fontBold is used.
        getShadowFont(fontIndexOrder[MainCanvas.frameCounter / 7 % fontIndexOrder.length]).drawText(g, text, x, y, 2);
    }

    /**
     * Four orthogonal copies in Fonts.FontRenderer form the backing, then the getFont face goes on
     * top.
     */
    public static void drawEmbossedText(Painter g, String text, int x, int y, int anchor, int style) {
        Fonts.FontRenderer.drawText(g, text, x - 1, y, anchor);
        Fonts.FontRenderer.drawText(g, text, x + 1, y, anchor);
        Fonts.FontRenderer.drawText(g, text, x, y - 1, anchor);
        Fonts.FontRenderer.drawText(g, text, x, y + 1, anchor);
        getFont(style).drawText(g, text, x, y, anchor);
    }

    /**
     * Places the widget in one of the slots drawButtons uses: 1 is left, 2 is right and 0 is
     * center. backgroundFill moves the side slots 5 pixels inward. Other side values leave the
     * widget untouched. The widget's text is passed back in, and the same widget is returned so
     * calls can be chained.
     */
    public static Widget positionComponent(Widget component, int side) {
        if (side == 1) {
            if (MainCanvas.backgroundFill) {
                component.configure(MainCanvas.itemHeight - 3 + 5, GameCanvas.screenHeight - Widget.defaultBoxHeight / 2 + 2, null, component.text);
            } else {
                component.configure(MainCanvas.itemHeight - 3, GameCanvas.screenHeight - Widget.defaultBoxHeight / 2 + 2, null, component.text);
            }
        } else if (side == 2) {
            if (MainCanvas.backgroundFill) {
                component.configure(GameCanvas.screenWidth - MainCanvas.itemHeight + 3 - 5, GameCanvas.screenHeight - Widget.defaultBoxHeight / 2 + 2, null, component.text);
            } else {
                component.configure(GameCanvas.screenWidth - MainCanvas.itemHeight + 3, GameCanvas.screenHeight - Widget.defaultBoxHeight / 2 + 2, null, component.text);
            }
        } else if (side == 0) {
            component.configure(GameCanvas.centerX, GameCanvas.screenHeight - Widget.defaultBoxHeight / 2 + 2, null, component.text);
        }
        return component;
    }

    /**
     * A single 10×10 corner tile that drawCornerBox turns to all four corners. This class only
     * reads it and clears it.
     */
    public static SpriteImage cornerBoxImage;

    /**
     * The same tile is drawn with transforms 0, 2, 1 and 7 for the four corners. Two overlapping
     * rectangles then fill a cross between them, so width and height should be at least 20.
     */
    public static void drawCornerBox(Painter g, int x, int y, int width, int height) {
        g.drawRegion(cornerBoxImage, 0, 0, 10, 10, 0, x, y, 0);
        g.drawRegion(cornerBoxImage, 0, 0, 10, 10, 2, x + width - 10, y, 0);
        g.drawRegion(cornerBoxImage, 0, 0, 10, 10, 1, x, y + height - 10, 0);
        g.drawRegion(cornerBoxImage, 0, 0, 10, 10, 7, x + width - 10, y + height - 10, 0);
        g.setColor(-2573687);
        g.fillRect(x + 10, y, width - 20, height);
        g.fillRect(x, y + 10, width, height - 20);
    }

    /**
     * Nulls or zeroes the static fields, including the palettes and the font cycle, but not the
     * instance button slots. Drawing methods that read colorPairs, colorTriples, accentPalette or
     * fontIndexOrder need initPalettes to run again first. The lazily loaded border and paper
     * arrays reload themselves because their null checks pass again.
     */
    public static void clears() {
        panelWidth = 0;
        panelHeight = 0;
        spare8 = null;
        spare9 = null;
        spare10 = null;
        spare11 = null;
        spare12 = null;
        spare13 = null;
        spare14 = null;
        spare15 = null;
        spare16 = null;
        spare17 = null;
        spare18 = null;
        spare19 = null;
        spare20 = null;
        spare21 = null;
        spare22 = null;
        spare23 = null;
        spare24 = null;
        spare25 = null;
        spare26 = null;
        spare27 = null;
        spare28 = null;
        spare29 = null;
        infoBarImage = null;
        spare31 = null;
        spare32 = null;
        spare33 = null;
        spare34 = null;
        spare35 = null;
        spare36 = null;
        spare37 = null;
        spare38 = null;
        spare39 = null;
        spare40 = null;
        spare41 = null;
        spare42 = null;
        spare43 = null;
        spare44 = null;
        spare45 = null;
        spare46 = null;
        spare47 = null;
        dialogFooterImage = null;
        spare49 = null;
        spare50 = null;
        spare51 = null;
        spare52 = null;
        spare53 = null;
        defaultPanelImages = null;
        iconImages = null;
        frameImages = null;
        scrollFrameImages = null;
        dialogImages = null;
        blueBorderImages = null;
        greenBorderImages = null;
        spareImages61 = null;
        spareImages62 = null;
        spareImages63 = null;
        paperPanelImages = null;
        lawPanelImages = null;
        spareTexture66 = null;
        spareTexture67 = null;
        spareTexture68 = null;
        spareTexture69 = null;
        beveledCornerImages = null;
        cornerImages = null;
        spareTexture72 = null;
        spareTexture73 = null;
        spareTexture74 = null;
        spareTexture75 = null;
        spareTexture76 = null;
        spareTexture77 = null;
        spareTexture78 = null;
        spareTexture79 = null;
        spareTexture80 = null;
        spareTexture81 = null;
        spareTexture82 = null;
        spareTexture83 = null;
        spareTexture84 = null;
        spareTexture85 = null;
        spareTexture86 = null;
        spareTexture87 = null;
        spareTexture88 = null;
        spareTexture89 = null;
        spareTexture90 = null;
        spareTexture91 = null;
        spareTexture92 = null;
        spareTexture93 = null;
        spareTexture94 = null;
        spareTexture95 = null;
        spareTexture96 = null;
        spareTexture97 = null;
        spareTexture98 = null;
        spareTexture99 = null;
        spareTexture100 = null;
        spareTexture101 = null;
        spareTexture102 = null;
        spareTexture103 = null;
        spareTexture104 = null;
        spareTexture105 = null;
        spareTexture106 = null;
        spareTexture107 = null;
        spareTexture108 = null;
        spareTexture109 = null;
        spareTexture110 = null;
        spareTexture111 = null;
        spareTexture112 = null;
        spareTexture113 = null;
        spareTexture114 = null;
        spareTexture115 = null;
        spareTexture116 = null;
        spareTexture117 = null;
        spareTexture118 = null;
        spareTexture119 = null;
        spareImageSet120 = null;
        spareImageSet121 = null;
        spareImageSet122 = null;
        spareImageSet123 = null;
        spareImageSet124 = null;
        spareImageSet125 = null;
        spareImageSet126 = null;
        spareImageSet127 = null;
        spare128 = null;
        spare129 = null;
        spare130 = null;
        spare131 = null;
        cornerBoxImage = null;
        colorPairs = null;
        colorTriples = null;
        accentPalette = null;
        accentColors = null;
        // With this at 0, style-0 paper panels, including the fallback in drawScrollFrame, now
        // take the lazy-loading path in drawPaperPanel.
        paperPanelStyle = 0;
        fontIndexOrder = null;
    }
}
