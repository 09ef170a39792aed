/*
 * Paints the game's interface chrome: soft-key buttons along the bottom of the screen, tiled panel
 * and card frames, outlined and shadowed text, and number formatting for display. Each instance
 * holds six ActionButton slots. render and renderPanels draw three of them when no dialog is open,
 * while activateSelected, activateOption and updateHover turn key hits, held keys and pointer
 * zones into activate calls, consuming the key first. The static drawers read sprite arrays and
 * colour tables kept in static fields, and fall back to flat boxes through drawHeaderPanel and
 * drawSimpleBox when a sprite set is null or low-graphics mode is on. Some sprite sets load lazily
 * on first use; the static initializer fills the colour tables through initStatics, and clears
 * sets all of this state back to null.
 */
package game26;

/** UI chrome, widgets, fonts and shared painting primitives. */
public class InterfaceDrawer {

    /**
     * Left, right and bottom soft-key buttons. drawWidgets draws them, and activateSelected and
     * updateHover fire them from keys 12, 13 and 5 or from pointer zones along the bottom edge. A
     * null field means that slot has no button, and every method here skips it.
     */
    public ActionButton leftPanel;
    public ActionButton rightPanel;
    public ActionButton bottomPanel;
    /**
     * sidePanel, secondaryPanel and topPanel are not drawn by this class; activateOption is the
     * only method here that fires them, and it tests held keys rather than key hits.
     */
    public ActionButton sidePanel;
    public ActionButton secondaryPanel;
    public ActionButton topPanel;

    /**
     * Set to 130 and 154 by initConstants and zeroed by clears. 154 is also the height
     * drawSideFrame uses as a literal, and a 130x154 card gives whole-tile counts in
     * drawProfileCard.
     */
    public static int panelWidth;
    public static int panelHeight;

    // UI sprites.
    public static ImageHolder uiSprite8;
    public static ImageHolder uiSprite9;
    public static ImageHolder uiSprite10;
    public static ImageHolder uiSprite11;
    public static ImageHolder uiSprite12;
    public static ImageHolder uiSprite13;
    public static ImageHolder uiSprite14;
    public static ImageHolder uiSprite15;
    public static ImageHolder uiSprite16;
    public static ImageHolder uiSprite17;
    public static ImageHolder uiSprite18;
    public static ImageHolder uiSprite19;
    public static ImageHolder uiSprite20;
    public static ImageHolder uiSprite21;
    public static ImageHolder uiSprite22;
    public static ImageHolder uiSprite23;
    public static ImageHolder uiSprite24;
    public static ImageHolder uiSprite25;
    public static ImageHolder uiSprite26;
    public static ImageHolder uiSprite27;
    public static ImageHolder uiSprite28;
    public static ImageHolder uiSprite29;
    /**
     * Title-bar strip read by drawTitleBar, in regions 74 or 76 wide and 36 tall, and by
     * drawSmallButton, in regions up to 72x32 starting at offset 2,2; it is not loaded in this
     * class.
     */
    public static ImageHolder barSprite;
    public static ImageHolder uiSprite31;
    public static ImageHolder uiSprite32;
    public static ImageHolder uiSprite33;
    public static ImageHolder uiSprite34;
    public static ImageHolder uiSprite35;
    public static ImageHolder uiSprite36;
    public static ImageHolder uiSprite37;
    public static ImageHolder uiSprite38;
    public static ImageHolder uiSprite39;
    public static ImageHolder uiSprite40;
    public static ImageHolder uiSprite41;
    public static ImageHolder uiSprite42;
    public static ImageHolder uiSprite43;
    public static ImageHolder uiSprite44;
    public static ImageHolder uiSprite45;
    public static ImageHolder uiSprite46;
    public static ImageHolder uiSprite47;
    /**
     * Drawn centred at x+20, y+130 by the flat layout of drawProfileCard, which is the path taken
     * when profileSprites is null.
     */
    public static ImageHolder portraitSprite;
    public static ImageHolder uiSprite49;
    public static ImageHolder uiSprite50;
    public static ImageHolder uiSprite51;
    public static ImageHolder uiSprite52;
    public static ImageHolder uiSprite53;
    /**
     * Piece set for drawFramedPanel when the type is not papernType. Indices 0 and 2 are 14x19
     * outer caps and 1 is a 14x10 outer strip. 3 and 4 are the inner caps, 5 and 6 the top and
     * bottom edge tiles stepped every 30 pixels, and 7 an 8x10 inner strip.
     */
    public static ImageHolder[] panelSprites;
    /**
     * tileSprites[0] holds four 5x5 corners per level, stacked in 20-row bands, and tileSprites[1]
     * holds two 15x6 highlights per level in 12-row bands; drawCard picks the band from the level.
     */
    public static ImageHolder[] tileSprites;
    /**
     * Pieces 0 to 25 for drawLargePanel and drawWidePanel; while this is null, both methods fall
     * back to the flat boxes of drawHeaderPanel.
     */
    public static ImageHolder[] frameSprites;
    /**
     * Pieces for drawAltFramedPanel, which reads indices 1, 2, 4, 6 and 7; null selects its
     * drawFramedPanel fallback.
     */
    public static ImageHolder[] altFrameSprites;
    /**
     * Pieces 0 to 17 for drawProfileCard and drawSideFrame: 0 to 7 form a border with 15-pixel
     * corners, and the rest are fixed decorations. Null switches drawProfileCard to its flat
     * layout and makes drawSideFrame draw nothing unless low graphics is on.
     */
    public static ImageHolder[] profileSprites;
    /**
     * Nine 36-pixel pieces loaded on first use by drawPanelB; bgcSprites below is the same for
     * drawPanelC with 46-pixel pieces.
     */
    public static ImageHolder[] bgbSprites;
    private static ImageHolder[] bgcSprites;
    public static ImageHolder[] spriteArray61;
    public static ImageHolder[] spriteArray62;
    public static ImageHolder[] spriteArray63;
    /**
     * Filled together with lawSprites by loadPanelSprites, which drawFramedPanel calls on the
     * first papernType request.
     */
    private static ImageHolder[] papernSprites;
    public static ImageHolder[] lawSprites;

    // Animation caches.
    public static Animation font66;
    /**
     * Of these animations only font70 and font71 are read here, as corner frames for drawFrame:
     * font70 holds four corners per level and font71 the corners of the two halo styles.
     */
    public static Animation font67;
    public static Animation font68;
    public static Animation font69;
    public static Animation font70;
    public static Animation font71;
    public static Animation font72;
    public static Animation font73;
    public static Animation font74;
    public static Animation font75;
    public static Animation font76;
    public static Animation font77;
    public static Animation font78;
    public static Animation font79;
    public static Animation font80;
    public static Animation font81;
    public static Animation font82;
    public static Animation font83;
    public static Animation font84;
    public static Animation font85;
    public static Animation font86;
    public static Animation font87;
    public static Animation font88;
    public static Animation font89;
    public static Animation font90;
    public static Animation font91;
    public static Animation font92;
    public static Animation font93;
    public static Animation font94;
    public static Animation font95;
    public static Animation font96;
    public static Animation font97;
    public static Animation font98;
    public static Animation font99;
    public static Animation font100;
    public static Animation font101;
    public static Animation font102;
    public static Animation font103;
    public static Animation font104;
    public static Animation font105;
    public static Animation font106;
    public static Animation font107;
    public static Animation font108;
    public static Animation font109;
    public static Animation font110;
    public static Animation font111;
    public static Animation font112;
    public static Animation font113;
    public static Animation font114;
    public static Animation font115;
    public static Animation font116;
    public static Animation font117;
    public static Animation font118;
    public static Animation font119;

    // Additional sprite-sheet caches.
    public static ImageHolder[] spriteArray120;
    public static ImageHolder[] spriteArray121;
    public static ImageHolder[] spriteArray122;
    public static ImageHolder[] spriteArray123;
    public static ImageHolder[] spriteArray124;
    public static ImageHolder[] spriteArray125;
    public static ImageHolder[] spriteArray126;
    public static ImageHolder[] spriteArray127;
    public static ImageHolder uiSprite128;
    public static ImageHolder uiSprite129;
    public static ImageHolder uiSprite130;
    public static ImageHolder uiSprite131;
    /**
     * A single 10x10 corner, reused for all four corners of drawCornerFrame by passing different
     * transform values.
     */
    public static ImageHolder cornerSprite;

    /**
     * One row per level, read by drawFrame: column 0 is the body fill and column 1 the edge
     * highlight. Levels past the last row are clamped to it.
     */
    private static int[][] levelColors;
    /**
     * One row per level for drawSlotFrame and drawCard: 0 is the top/left edge, 1 the bottom/right
     * edge, 2 the upper fill, 3 the lower fill and 4 the outer outline.
     */
    private static int[][] levelBorderColors;
    /**
     * Fill colour by box type for drawSimpleBox; there are six entries, so only types 0 to 5 are
     * valid.
     */
    private static int[] pieceColors;
    public static int[] accentColors;
    /**
     * The drawFramedPanel type that switches to the papern piece set and its own fill colour.
     */
    public static byte papernType;
    /**
     * Sequence of outline font indices that drawShadowedText cycles through for its foreground,
     * advancing one step every 7 frames.
     */
    private static int[] iconOrder;

    /**
     * Applies the game's translation, then draws the bottom-bar buttons only when no dialog or
     * overlay dialog is open and the current menu is shown.
     */
    public void render(GraphicsWrapper g) {
        PirateGame.translateGraphics(g);
        if (PirateGame.currentDialog == null && PirateGame.overlayDialog == null && !PirateGame.currentMenu.hidden) {
            drawWidgets(g);
        }
    }
    /**
     * Behaves exactly like render; both paths share the same visibility test.
     */
    public void renderPanels(GraphicsWrapper g) {
        PirateGame.translateGraphics(g);
        if (PirateGame.currentDialog == null && PirateGame.overlayDialog == null && !PirateGame.currentMenu.hidden) {
            drawWidgets(g);
        }
    }
    /**
     * The left button goes at its own x and y only when both are positive, otherwise at the fixed
     * bottom-left anchor. The right and bottom buttons always use fixed anchors along the bottom
     * edge. The shared y, screenHeight - defaultHeight / 2 + 2, is the same value positionWidget
     * passes to setLayout, e.g. 302 for a 320-pixel screen and a 40-pixel default height.
     */
    public final void drawWidgets(GraphicsWrapper g) {
        // There are no braces here: the inner if/else belongs entirely to this null check.
        if (leftPanel != null)
            if (leftPanel.x > 0 && leftPanel.y > 0) {
                leftPanel.draw(g, leftPanel.x, leftPanel.y);
            } else {
                leftPanel.draw(g, PirateGame.rowHeight - 3, LoopCanvas.screenHeight - ActionButton.defaultHeight / 2 + 2);
            }
        if (rightPanel != null) {
            rightPanel.draw(g, LoopCanvas.screenWidth - PirateGame.rowHeight + 3, LoopCanvas.screenHeight - ActionButton.defaultHeight / 2 + 2);
        }
        if (bottomPanel != null) {
            bottomPanel.draw(g, LoopCanvas.centerX, LoopCanvas.screenHeight - ActionButton.defaultHeight / 2 + 2);
        }
    }
    public void update() {
    }

    /**
     * Pointer presses and releases are ignored here; pointer handling in this class is done by
     * polling in updateHover.
     */
    public void onPress(int pressX, int pressY) {
    }

    public void onRelease(int pressX, int pressY) {
    }

    /**
     * Fires at most one button per call. The else-if chain tests key 5, then 12, then 13, and
     * stops at the first key that was hit even if its button is null, so a hit on 5 with no bottom
     * button leaves hits on 12 and 13 untested. The key is released and its hit flag cleared
     * before activate, which consumes the press so it is not handled twice.
     */
    public void activateSelected() {
        if (PirateGame.keyHit[5]) {
            if (bottomPanel != null) {
                PirateGame.releaseKey(5);
                PirateGame.clearKeyHit(5);
                bottomPanel.activate();
                return;
            }
        } else if (PirateGame.keyHit[12]) {
            if (leftPanel != null) {
                PirateGame.releaseKey(12);
                PirateGame.clearKeyHit( 12);
                leftPanel.activate();
                return;
            }
        } else if (PirateGame.keyHit[13]) {
            if (rightPanel != null) {
                PirateGame.releaseKey(13);
                PirateGame.clearKeyHit( 13);
                rightPanel.activate();
                return;
            }
        }
    }
    /**
     * Like activateSelected, but it polls held keys and fires the top, secondary and side buttons.
     * Key 5 maps to topPanel, 40 to secondaryPanel and 41 to sidePanel, and 12 and 13 are also
     * accepted when the device has pointer events. Both codes of a pair are released and cleared,
     * so whichever one was held is consumed.
     */
    public final void activateOption() {
        if (PirateGame.isKeyHeld(5)) {
            if (topPanel != null) {
                PirateGame.releaseKey(5);
                PirateGame.clearKeyHit( 5);
                topPanel.activate();
                return;
            }
        } else if (PirateGame.isKeyHeld(40) || PirateGame.hasPointerEvents && PirateGame.isKeyHeld(12)) {
            if (secondaryPanel != null) {
                PirateGame.releaseKey(40);
                PirateGame.clearKeyHit( 40);
                PirateGame.releaseKey(12);
                PirateGame.clearKeyHit( 12);
                secondaryPanel.activate();
                return;
            }
        } else if (PirateGame.isKeyHeld(41) || PirateGame.hasPointerEvents && PirateGame.isKeyHeld(13)) {
            if (sidePanel != null) {
                PirateGame.releaseKey(41);
                PirateGame.clearKeyHit( 41);
                PirateGame.releaseKey(13);
                PirateGame.clearKeyHit( 13);
                sidePanel.activate();
                return;
            }
        }
    }
    /**
     * Runs only on devices with pointer events. A positioned button updates itself. An
     * unpositioned one is fired while the pointer is held inside a zone 2 * rowHeight wide and
     * topBarHeight + 10 tall, starting topBarHeight + 5 above the screen bottom. With rowHeight
     * 20, topBarHeight 30 and a 240x320 screen, the zones are x 0-40, 200-240 and centreX-20 to
     * centreX+20, each spanning y 285-325.
     */
    public void updateHover() {
        if (!PirateGame.hasPointerEvents) {
            return;
        }

        if (leftPanel != null) {
            if (leftPanel.isPositioned()) {
                leftPanel.update();
            } else if (PirateGame.isPointerHeldIn(0, LoopCanvas.screenHeight - PirateGame.topBarHeight - 5, PirateGame.rowHeight << 1, PirateGame.topBarHeight + 10)) {
                leftPanel.activate();
            }
        }
        if (rightPanel != null) {
            if (rightPanel.isPositioned()) {
                rightPanel.update();
            } else if (PirateGame.isPointerHeldIn(LoopCanvas.screenWidth - (PirateGame.rowHeight << 1), LoopCanvas.screenHeight - PirateGame.topBarHeight - 5, PirateGame.rowHeight << 1, PirateGame.topBarHeight + 10)) {
                rightPanel.activate();
            }
        }
        if (bottomPanel != null) {
            if (bottomPanel.isPositioned()) {
                bottomPanel.update();
            } else if (PirateGame.isPointerHeldIn(LoopCanvas.centerX - PirateGame.rowHeight, LoopCanvas.screenHeight - PirateGame.topBarHeight - 5, PirateGame.rowHeight << 1, PirateGame.topBarHeight + 10)) {
                bottomPanel.activate();
            }
        }
    }
    /**
     * Keeps value inside 0..maxValue. Without wrap it saturates; with wrap, an out-of-range value
     * jumps to the opposite end rather than taking a modulus. For example, clamp(-1, 4, true) is
     * 4, clamp(9, 4, true) is 0 and clamp(9, 4, false) is 4.
     */
    public static int clamp(int value, int maxValue, boolean wrap) {
        if (value < 0) {
            if (wrap) {
                value = maxValue;
            } else {
                value = 0;
            }
        } else if (value > maxValue) {
            if (wrap) {
                value = 0;
            } else {
                value = maxValue;
            }
        }

        return value;
    }
    /**
     * Widths under 76 are raised to 76, and the height only selects the art: above 36 the 45-tall
     * pieces of infonew.png are used (loaded once into PlayScreen.infoImage), otherwise the
     * 36-tall barSprite. At exactly 76, the tall art is built from two 38-wide halves taken from
     * source x 0 and 54. Wider bars draw a 74-wide piece aligned to the right edge plus a left
     * piece of up to 74 pixels; for width 100 the right piece starts at x + 26 and the left piece
     * is 26 wide.
     */
    public static void drawTitleBar(GraphicsWrapper g, int x, int y, int width, int height) {
        int sectionWidth;
        if (width < 76) {
            width = 76;
        }
        if (height > 36) {
            if (PlayScreen.infoImage == null) {
                PlayScreen.infoImage = ImageLoader.load("/infonew.png");
            }
            if (width == 76) {
                g.drawRegion(PlayScreen.infoImage, 0, 0, 38, 45, 0, x, y, 0);
                g.drawRegion(PlayScreen.infoImage, 54, 0, 38, 45, 0, x + 38, y, 0);
                return;
            }
            g.drawRegion(PlayScreen.infoImage, 18, 0, 74, 36, 0, x + width - 74, y, 0);
            sectionWidth = width - 74;
            if (sectionWidth > 74) {
                sectionWidth = 74;
            }
            g.drawRegion(PlayScreen.infoImage, 0, 0, sectionWidth, 36, 0, x, y, 0);
            return;
        }
        if (width == 76) {
            g.drawImage(barSprite, x, y, 0);
            return;
        }
        g.drawRegion(barSprite, 2, 0, 74, 36, 0, x + width - 74, y, 0);
        sectionWidth = width - 74;
        if (sectionWidth > 74) {
            sectionWidth = 74;
        }
        g.drawRegion(barSprite, 0, 0, sectionWidth, 36, 0, x, y, 0);
    }
    /**
     * Cuts a plain button face from barSprite starting at 2,2. Width and height are capped at 72
     * and 32 but never raised, and the region is drawn at that size without stretching.
     */
    public static void drawSmallButton(GraphicsWrapper g, int x, int y, int width, int height) {
        if (width > 72) {
            width = 72;
        }
        if (height > 32) {
            height = 32;
        }
        g.drawRegion(barSprite, 2, 2, width, height, 0, x, y, 0);
    }
    /**
     * Draws a rounded body in the level's colours with font70 corners. Level is clamped to the
     * last table row (6) but is not checked for negatives. Styles 1 and 3 first paint a slightly
     * larger halo, as three overlapping rectangles with font71 corners 0-3 or 4-7, so the body
     * painted afterwards sits on top. Style 2 adds highlight lines along the bottom and right, and
     * any other style draws the body alone.
     */
    public static void drawFrame(GraphicsWrapper g, int x, int y, int width, int height, byte style, int level) {
        if (level >= levelColors.length) {
            level = (byte)(levelColors.length - 1);
        }
        // There are four font70 frames per level: level4 is the top-left frame, +1 bottom-left, +2
        // top-right and +3 bottom-right, so level 2 uses frames 8 to 11.
        int level4 = level << 2;
        if (style == 1) {
            g.setColor(-330796);
            g.fillRect(x + 1, y - 1, width - 1, height + 3);
            g.fillRect(x, y, width + 1, height + 1);
            g.fillRect(x - 1, y + 1, width + 3, height - 1);
            font71.drawFrame(0, x - 2, y - 2, 0, 0, g);
            font71.drawFrame(1, x - 2, y + height - 3, 0, 0, g);
            font71.drawFrame(2, x + width - 3, y - 2, 0, 0, g);
            font71.drawFrame(3, x + width - 3, y + height - 3, 0, 0, g);
        } else if (style == 3) {
            g.setColor(-727269);
            g.fillRect(x + 1, y - 1, width - 1, height + 3);
            g.fillRect(x, y, width + 1, height + 1);
            g.fillRect(x - 1, y + 1, width + 3, height - 1);
            font71.drawFrame(4, x - 2, y - 2, 0, 0, g);
            font71.drawFrame(5, x - 2, y + height - 3, 0, 0, g);
            font71.drawFrame(6, x + width - 3, y - 2, 0, 0, g);
            font71.drawFrame(7, x + width - 3, y + height - 3, 0, 0, g);
        }
        // The two rectangles form a cross that leaves 4-pixel corner squares for the corner frames
        // drawn afterwards.
        g.setColor(levelColors[level][0]);
        g.fillRect(x + 4, y, width - 7, height + 1);
        g.fillRect(x, y + 4, width + 1, height - 7);
        g.setColor(levelColors[level][1]);
        g.fillRect(x + 4, y, width - 7, 1);
        g.fillRect(x, y + 4, 1, height - 7);
        if (style == 2) {
            font70.drawFrame(level4 + 2, x + width - 3, y - 2, 0, 0, g);
            font70.drawFrame(level4 + 3, x + width - 3, y + height - 3, 0, 0, g);
            font70.drawFrame(level4, x - 2, y - 2, 0, 0, g);
            font70.drawFrame(level4 + 1, x - 2, y + height - 3, 0, 0, g);
            g.setColor(levelColors[level][1]);
            g.fillRect(x + 1, y + height, width - 1, 1);
            g.fillRect(x + width, y + 1, 1, height - 1);
            return;
        }
        font70.drawFrame(level4 + 2, x + width - 3, y - 2, 0, 0, g);
        font70.drawFrame(level4 + 3, x + width - 3, y + height - 3, 0, 0, g);
        font70.drawFrame(level4, x - 2, y - 2, 0, 0, g);
        font70.drawFrame(level4 + 1, x - 2, y + height - 3, 0, 0, g);
    }
    /**
     * Draws an outline one pixel outside the box on all four sides, using the full fill plus four
     * 1-pixel strips without their ends, which gives cut corners. Then come an upper fill, a lower
     * fill, a top/left edge and a bottom/right edge. For height 10 the upper fill covers rows y+1
     * to y+4 and the lower y+5 to y+8; for height 11 the lower fill gets the extra row.
     */
    public static void drawSlotFrame(GraphicsWrapper g, int x, int y, int width, int height, int level) {
        if (level >= levelBorderColors.length) {
            level = (byte)(levelBorderColors.length - 1);
        }
        g.setColor(levelBorderColors[level][4]);
        g.fillRect(x, y, width, height);
        g.fillRect(x - 1, y + 1, 1, height - 2);
        g.fillRect(x + 1, y - 1, width - 2, 1);
        // x + width is the column just right of the box, so the outline hugs the box on every
        // side.
        g.fillRect(x + width - 1 + 1, y + 1, 1, height - 2);
        g.fillRect(x + 1, y + height, width - 2, 1);
        g.setColor(levelBorderColors[level][2]);
        g.fillRect(x + 1, y + 1, width - 2, height / 2 - 1);
        g.setColor(levelBorderColors[level][3]);
        g.fillRect(x + 1, y + 1 + height / 2 - 1, width - 2, height - height / 2 - 1);
        g.setColor(levelBorderColors[level][0]);
        g.fillRect(x, y + 1, 1, height - 2);
        g.fillRect(x + 1, y, width - 2, 1);
        g.setColor(levelBorderColors[level][1]);
        g.fillRect(x + width - 1, y + 1, 1, height - 2);
        g.fillRect(x + 1, y + height - 1, width - 2, 1);
    }
    /**
     * Odd sizes are rounded up to even, so 41x29 draws as 42x30. The interior is painted in the
     * upper-fill colour, then its lower half is repainted in the lower-fill colour. Corner pieces
     * come from the level's 20-row band in tileSprites[0] and two 15x6 highlights from its 12-row
     * band in tileSprites[1]; the edge lines are drawn last, over everything.
     */
    public static void drawCard(GraphicsWrapper g, int x, int y, int width, int height, int level) {
        int cardWidth = width + width % 2;
        int cardHeight = height + height % 2;
        if (level >= levelBorderColors.length) {
            level = (byte)(levelBorderColors.length - 1);
        }
        g.setColor(levelBorderColors[level][2]);
        g.fillRect(x + 2, y + 2, cardWidth - 4, cardHeight - 4);
        g.drawRegion(tileSprites[0], 0, level * 20, 5, 5, 0, x, y, 0);
        // Pieces on the right and bottom are given the far edge, x + cardWidth or y + cardHeight,
        // together with a non-zero anchor value, so they are aligned to that edge instead of
        // starting at it.
        g.drawRegion(tileSprites[0], 0, level * 20 + 5, 5, 5, 0, x + cardWidth, y, 24);
        g.drawRegion(tileSprites[0], 0, level * 20 + 10, 5, 5, 0, x, y + cardHeight, 36);
        g.drawRegion(tileSprites[0], 0, level * 20 + 15, 5, 5, 0, x + cardWidth, y + cardHeight, 40);
        g.setColor(levelBorderColors[level][3]);
        g.fillRect(x + 3, y + cardHeight / 2, cardWidth - 6, cardHeight / 2 - 4);
        g.fillRect(x + 4, y + cardHeight - 4, cardWidth - 8, 1);
        g.drawRegion(tileSprites[1], 0, level * 12, 15, 6, 0, x + 3, y + 3, 0);
        g.drawRegion(tileSprites[1], 0, level * 12 + 6, 15, 6, 0, x + cardWidth - 3, y + cardHeight - 3, 40);
        g.setColor(levelBorderColors[level][4]);
        g.fillRect(x + 3, y, cardWidth - 6, 1);
        g.fillRect(x + 3, y + cardHeight - 1, cardWidth - 6, 1);
        g.fillRect(x, y + 3, 1, cardHeight - 6);
        g.fillRect(x + cardWidth - 1, y + 3, 1, cardHeight - 6);
        g.setColor(levelBorderColors[level][0]);
        g.fillRect(x + 3, y + 1, cardWidth - 6, 1);
        g.fillRect(x + 1, y + 3, 1, cardHeight - 6);
        g.setColor(levelBorderColors[level][1]);
        g.fillRect(x + 3, y + cardHeight - 2, cardWidth - 6, 1);
        g.fillRect(x + cardWidth - 2, y + 3, 1, cardHeight - 6);
    }
    /**
     * With frameSprites null this falls back to flat boxes inset 16 on each side. Otherwise it
     * lays an outer border, an inner border 12 pixels in from the sides, a centre fill, and for
     * type 0 a 168-wide banner centred above y. Type picks the top pieces: 0 uses 0-2 with 36-wide
     * tiles, 1 uses 22-24 and 2 uses 19-21, both with 32-wide tiles. Each tiled run fills from the
     * start corner and pins its last tile against the end corner, so an overlap absorbs any length
     * that is not a whole number of tiles.
     */
    public static void drawLargePanel(GraphicsWrapper g, int x, int y, int width, int height, int type) {
        int left;
        if (frameSprites == null) { drawHeaderPanel(g,x+16,y+16,width-32,height-32,type); return; }
        int stringsIndex = 0;
        int tileWidth = 36;
        // topRightOffset is the right-corner width 36 plus one tile: the offset from the right
        // edge where the last top tile must start to touch the corner.
        int topRightOffset = 72;
        if (type == 1) {
            stringsIndex = 22;
            tileWidth = 32;
            topRightOffset = 68;
        } else if (type == 2) {
            stringsIndex = 19;
            tileWidth = 32;
            topRightOffset = 68;
        }
        g.drawImage(frameSprites[stringsIndex], x, y, 0);
        g.drawImage(frameSprites[stringsIndex + 2], x + width - 36, y, 0);
        // This loop runs topCapsuleCount + 1 times, one more than the bottom loop, with the extra
        // final tile pinned at width - topRightOffset.
        int topCapsuleCount = (width - 73) / tileWidth + 1;
        int i;
        for (i = 0; i <= topCapsuleCount; i++) {
            if (i == topCapsuleCount) {
                g.drawImage(frameSprites[stringsIndex + 1], x + width - topRightOffset, y, 0);
            } else {
                g.drawImage(frameSprites[stringsIndex + 1], x + tileWidth + i * tileWidth, y, 0);
            }
        }
        // Bottom row: width 200 gives (200 - 73) / 36 + 1 = 4, so tiles go at x+36, x+72 and
        // x+108, and the last is pinned at x+128, ending at x+164 where the bottom-right corner
        // begins.
        int bottomCapsuleCount = (width - 73) / 36 + 1;
        for (i = 0; i < bottomCapsuleCount; i++) {
            if (i != bottomCapsuleCount - 1) {
                g.drawImage(frameSprites[7], x + 36 + i * 36, y + height - 38, 0);
            } else {
                g.drawImage(frameSprites[7], x + width - 72, y + height - 38, 0);
            }
        }
        // Side tiles step 38 from y+36, and the last is pinned at height - 76 so it meets the
        // bottom corners at height - 38; height 200 gives 4 tiles at y+36, y+74, y+112 and y+124.
        int sideCapsuleCount = (height - 36 - 39) / 38 + 1;
        for (i = 0; i < sideCapsuleCount; i++) {
            if (i == sideCapsuleCount - 1) {
                g.drawImage(frameSprites[3], x + 4, y + height - 76, 0);
                g.drawImage(frameSprites[5], x + width - 4 - 36, y + height - 76, 0);
            } else {
                g.drawImage(frameSprites[3], x + 4, y + 36 + i * 38, 0);
                g.drawImage(frameSprites[5], x + width - 4 - 36, y + 36 + i * 38, 0);
            }
        }
        g.drawImage(frameSprites[4], x + 4, y + height - 38, 0);
        g.drawImage(frameSprites[6], x + width - 36 - 4, y + height - 38, 0);
        left = x + 12;
        // Type 2 lowers the inner border by 4 more pixels.
        int top = y + 22;
        if (type == 2) {
            top = y + 26;
        }
        // grey is the inner border's height and grey2 its width; the inner border uses 36-pixel
        // pieces 8 to 15 with the same pinning scheme.
        int grey = height - 30;
        int grey2 = width - 24;
        g.drawImage(frameSprites[8], left, top, 0);
        g.drawImage(frameSprites[10], left + grey2 - 36, top, 0);
        int topInnerCount = (grey2 - 73) / 36 + 1;
        for (i = 0; i < topInnerCount; i++) {
            if (i == topInnerCount - 1) {
                g.drawImage(frameSprites[9], left + grey2 - 72, top, 0);
                g.drawImage(frameSprites[15], left + grey2 - 72, top + grey - 36, 0);
            } else {
                g.drawImage(frameSprites[9], left + 36 + i * 36, top, 0);
                g.drawImage(frameSprites[15], left + 36 + i * 36, top + grey - 36, 0);
            }
        }
        int innerSideCount = (grey - 36 - 37) / 36 + 1;
        for (i = 0; i < innerSideCount; i++) {
            if (i == innerSideCount - 1) {
                g.drawImage(frameSprites[11], left, top + grey - 72, 0);
                g.drawImage(frameSprites[13], left + grey2 - 36, top + grey - 72, 0);
            } else {
                g.drawImage(frameSprites[11], left, top + 36 + i * 36, 0);
                g.drawImage(frameSprites[13], left + grey2 - 36, top + 36 + i * 36, 0);
            }
        }
        g.drawImage(frameSprites[12], left, top + grey - 36, 0);
        g.drawImage(frameSprites[14], left + grey2 - 36, top + grey - 36, 0);
        // Inset 35 keeps the fill inside the inner border's corner pieces.
        g.setColor(-530490);
        g.fillRect(left + 35, top + 35, grey2 - 70, grey - 70);
        if (type == 0) {
            // Banner: left cap at centre - 84, five 24-wide middles, and the right cap at centre +
            // 60, 168 pixels in all, the same width the flat fallback gives the type 0 header box.
            g.drawImage(frameSprites[16], x + width / 2 - 84, y - 24, 0);
            g.drawImage(frameSprites[18], x + width / 2 + 84 - 24, y - 24, 0);
            for (i = 0; i < 5; i++) {
                g.drawImage(frameSprites[17], x + width / 2 - 84 + 24 + i * 24, y - 24, 0);
            }
            return;
        }
    }
    /**
     * Low-graphics mode draws a flat type 1 box instead. Otherwise the nine bgb pieces are loaded
     * on first use and laid as a 36-pixel grid: 0, 2, 4 and 6 are corners, 1 and 7 top and bottom
     * tiles, and 3 and 5 side tiles, with the centre filled at inset 35.
     */
    public static void drawPanelB(GraphicsWrapper g, int x, int y, int width, int height) {
        if (PirateGame.lowGraphic) {
            drawSimpleBox(g,x,y,width,height,1);
            return;
        }
        if (bgbSprites == null && !PirateGame.lowGraphic) {
            bgbSprites = new ImageHolder[9];
            for(int i=0;i<bgbSprites.length;i++) {
                bgbSprites[i] = ImageHolder.loadFromResource("/interface/bgb" + i + ".png");
            }
        }
        g.drawImage(bgbSprites[0], x, y, 0);
        g.drawImage(bgbSprites[2], x + width - 36, y, 0);
        // Width 150 gives (150 - 73) / 36 + 1 = 3 iterations: tiles at x+36 and x+72, then the
        // last pinned at x+78 so it ends at x+114, where the top-right corner starts.
        int topCapsuleCount = (width - 73) / 36 + 1;
        int i;
        for (i = 0; i < topCapsuleCount; i++)
            if (i == topCapsuleCount - 1) {
                g.drawImage(bgbSprites[1], x + width - 72, y, 0);
                g.drawImage(bgbSprites[7], x + width - 72, y + height - 36, 0);
            } else {
                g.drawImage(bgbSprites[1], x + 36 + i * 36, y, 0);
                g.drawImage(bgbSprites[7], x + 36 + i * 36, y + height - 36, 0);
            }
        int sideCapsuleCount = (height - 36 - 37) / 36 + 1;
        for (i = 0; i < sideCapsuleCount; i++)
            if (i == sideCapsuleCount - 1) {
                g.drawImage(bgbSprites[3], x, y + height - 72, 0);
                g.drawImage(bgbSprites[5], x + width - 36, y + height - 72, 0);
            } else {
                g.drawImage(bgbSprites[3], x, y + 36 + i * 36, 0);
                g.drawImage(bgbSprites[5], x + width - 36, y + 36 + i * 36, 0);
            }
        g.drawImage(bgbSprites[4], x, y + height - 36, 0);
        g.drawImage(bgbSprites[6], x + width - 36, y + height - 36, 0);
        g.setColor(-1384243);
        g.fillRect(x + 35, y + 35, width - 70, height - 70);
    }
    /**
     * Same layout as drawPanelB, with 46-pixel bgc pieces loaded on first use and the centre
     * filled at inset 45. Width 200 gives (200 - 93) / 46 + 1 = 3: tiles at x+46 and x+92, then
     * the last pinned at x+108, ending at x+154 where the top-right corner begins.
     */
    public static void drawPanelC(GraphicsWrapper g, int x, int y, int width, int height) {
        if (PirateGame.lowGraphic) {
            drawSimpleBox(g,x,y,width,height,1);
            return;
        }
        if (bgcSprites == null && !PirateGame.lowGraphic) {
            bgcSprites = new ImageHolder[9];
            for(int i=0;i<bgcSprites.length;i++) {
                bgcSprites[i] = ImageHolder.loadFromResource("/interface/bgc" + i + ".png");
            }
        }
        g.drawImage(bgcSprites[0], x, y, 0);
        g.drawImage(bgcSprites[2], x + width - 46, y, 0);
        int topCapsuleCount = (width - 93) / 46 + 1;
        int i;
        for (i = 0; i < topCapsuleCount; i++)
            if (i == topCapsuleCount - 1) {
                g.drawImage(bgcSprites[1], x + width - 92, y, 0);
                g.drawImage(bgcSprites[7], x + width - 92, y + height - 46, 0);
            } else {
                g.drawImage(bgcSprites[1], x + 46 + i * 46, y, 0);
                g.drawImage(bgcSprites[7], x + 46 + i * 46, y + height - 46, 0);
            }
        int sideCapsuleCount = (height - 46 - 47) / 46 + 1;
        for (i = 0; i < sideCapsuleCount; i++)
            if (i == sideCapsuleCount - 1) {
                g.drawImage(bgcSprites[3], x, y + height - 92, 0);
                g.drawImage(bgcSprites[5], x + width - 46, y + height - 92, 0);
            } else {
                g.drawImage(bgcSprites[3], x, y + 46 + i * 46, 0);
                g.drawImage(bgcSprites[5], x + width - 46, y + 46 + i * 46, 0);
            }
        g.drawImage(bgcSprites[4], x, y + height - 46, 0);
        g.drawImage(bgcSprites[6], x + width - 46, y + height - 46, 0);
        g.setColor(-67617);
        g.fillRect(x + 45, y + 45, width - 90, height - 90);
    }
    /**
     * Without frameSprites this draws the flat type 2 fallback inset 16. Otherwise it fills the
     * centre first, then lays the type 2 top border (pieces 19-21 with 32-wide tiles, i << 5 being
     * i * 32) and the same bottom row, sides and bottom corners as drawLargePanel. Each side row
     * also gets two copies of piece 25, in the columns 112 and 76 pixels in from the right edge.
     * There is no inner border or banner.
     */
    public static void drawWidePanel(GraphicsWrapper g, int x, int y, int width, int height) {
        if(frameSprites==null) {
            drawHeaderPanel(g, x + 16, y + 16, width - 32, height - 32, 2);
            return;

        }

        g.setColor(-1926578);
        g.fillRect(x + 36, y + 36, width - 72, height - 72);
        g.drawImage(frameSprites[19], x, y, 0);
        g.drawImage(frameSprites[21], x + width - 36, y, 0);
        int topCapsuleCount = (width - 73) / 32 + 1;
        int i;
        for (i = 0; i <= topCapsuleCount; i++)
            if (i == topCapsuleCount) {
                g.drawImage(frameSprites[20], x + width - 68, y, 0);
            } else {
                g.drawImage(frameSprites[20], x + 32 + (i << 5), y, 0);
            }
        int bottomCapsuleCount = (width - 73) / 36 + 1;
        for (i = 0; i < bottomCapsuleCount; i++) {
            if (i != bottomCapsuleCount - 1) {
                g.drawImage(frameSprites[7], x + 36 + i * 36, y + height - 38, 0);
                continue;
            }
            g.drawImage(frameSprites[7], x + width - 72, y + height - 38, 0);
        }
        int sideCapsuleCount = (height - 36 - 39) / 38 + 1;
        for (i = 0; i < sideCapsuleCount; i++) {
            if (i != sideCapsuleCount - 1) {
                g.drawImage(frameSprites[3], x + 4, y + 36 + i * 38, 0);
                g.drawImage(frameSprites[5], x + width - 4 - 36, y + 36 + i * 38, 0);
                g.drawImage(frameSprites[25], x + width - 72 - 4 - 36, y + 36 + i * 38, 0);
                g.drawImage(frameSprites[25], x + width - 36 - 4 - 36, y + 36 + i * 38, 0);
                continue;
            }
            g.drawImage(frameSprites[3], x + 4, y + height - 76, 0);
            g.drawImage(frameSprites[5], x + width - 4 - 36, y + height - 76, 0);
            g.drawImage(frameSprites[25], x + width - 72 - 4 - 36, y + height - 76, 0);
            g.drawImage(frameSprites[25], x + width - 36 - 4 - 36, y + height - 76, 0);
        }
        g.drawImage(frameSprites[4], x + 4, y + height - 38, 0);
        g.drawImage(frameSprites[6], x + width - 36 - 4, y + height - 38, 0);
    }
    private static void drawHeaderPanel(GraphicsWrapper g, int x, int y, int width, int height, int type) {
        if (type == 0) {
            drawSimpleBox(g, x + width / 2 - 84, y - 5 - 16, 168, 22, 1);
            x += 10;
            y += 14;
            width -= 20;
            height -= 18;
        }
        drawSimpleBox(g, x, y, width, height, type);
    }
    /**
     * Draws a card with up to two offset frames stacked behind it: type 0 puts both to the upper
     * left, type 1 both to the lower right and type 2 one on each side; other types draw none. The
     * card itself is a flat type 5 layout with the outlined wanted label when profileSprites is
     * null. Otherwise it is a border with 15-pixel corners, 38-wide top tiles and 40-tall side
     * tiles, followed by fixed decorations placed at offsets from x and y.
     */
    public static void drawProfileCard(GraphicsWrapper g, int x, int y, int width, int height, int type) {
        int paddedWidth = width;
        if (profileSprites == null) {
            // paddedWidth is 0 when profileSprites is null. drawSideFrame can then only draw its
            // flat low-graphics box, which starts at the given x and extends rightwards.
            paddedWidth = 0;
        }
        if (type == 0) {
            drawSideFrame(g,x-14,y-6,width,0);
            drawSideFrame(g,x-8,y-3,width,0);
        } else if (type == 1) {
            drawSideFrame(g, x + paddedWidth + 14, y + 6, width, 1);
            drawSideFrame(g, x + paddedWidth + 8, y + 3, width, 1);
        } else if (type==2) {
            drawSideFrame(g, x - 8, y - 3, width, 0);
            drawSideFrame(g, x + paddedWidth + 8, y + 3, width, 1);
        }
        if (profileSprites == null) {
            drawHeaderPanel(g, x, y, width, height, 5);
            drawOutlinedText(g, Strings.wantedLabel, x + width / 2, y + PirateGame.topBarHeight / 4, 2, 0, 7);
            g.setColor(-7246254);
            g.fillRect(x + 16, y + 24, width - 32, 62);
            g.fillRect(x + 16, y + 98, width - 32, 20);
            g.drawImage(portraitSprite, x + 20, y + 130, 3);
            return;
        }
        g.setColor(-2374497);
        g.fillRect(x + 10, y + 10, width - 20, height - 20);
        g.drawImage(profileSprites[0], x, y, 0);
        g.drawImage(profileSprites[2], x + width - 15, y, 0);
        // For the 130x154 size in panelWidth and panelHeight, (130 - 30) / 38 = 2 gives tiles at
        // x+15 and x+53 plus one pinned at x+77, ending at x+115 where the right corner starts.
        // Likewise (154 - 30) / 40 = 3 gives side tiles at y+15, y+55 and y+95 plus one pinned at
        // y+99, ending at y+139.
        int topCapsuleCount = (width - 30) / 38;
        int i;
        for (i = 0; i <= topCapsuleCount; i++) {
            if (i == topCapsuleCount) {
                g.drawImage(profileSprites[1], x + width - 53, y, 0);
                g.drawImage(profileSprites[7], x + width - 53, y + height - 15, 0);
            } else {
                g.drawImage(profileSprites[1], x + 15 + i * 38, y, 0);
                g.drawImage(profileSprites[7], x + 15 + i * 38, y + height - 15, 0);
            }
        }
        int sideCapsuleCount = (height - 30) / 40;
        for (i = 0; i <= sideCapsuleCount; i++) {
            if (i == sideCapsuleCount) {
                g.drawImage(profileSprites[3], x, y + height - 55, 0);
                g.drawImage(profileSprites[5], x + width - 15, y + height - 55, 0);
            } else {
                g.drawImage(profileSprites[3], x, y + 15 + i * 40, 0);
                g.drawImage(profileSprites[5], x + width - 15, y + 15 + i * 40, 0);
            }
        }
        g.drawImage(profileSprites[4], x, y + height - 15, 0);
        g.drawImage(profileSprites[6], x + width - 15, y + height - 15, 0);
        g.drawImage(profileSprites[12], x + width / 2, y + 12, 3);
        // Two-tone boxes: the darker rectangles are drawn first and the lighter ones one pixel in,
        // leaving a one-pixel dark line at the top, bottom and left.
        g.setColor(-3757444);
        g.fillRect(x + 15, y + 22, width - 30, 66);
        g.fillRect(x + 15, y + 100, width - 32, 16);
        g.setColor(-5995930);
        g.fillRect(x + 16, y + 23, width - 30, 64);
        g.fillRect(x + 16, y + 101, width - 32, 14);
        g.drawImage(profileSprites[13], x + width / 2, y + 94, 3);
        g.drawImage(profileSprites[14], x + 23, y + 130, 3);
        g.drawImage(profileSprites[16], x + 7, y + 93, 0);
        // Piece 16's 6x46 region is redrawn with transform 2 at the right side, as the counterpart
        // of the left copy at x+7.
        g.drawRegion(profileSprites[16], 0, 0, 6, 46, 2, x + width - 13, y + 93, 0);
        g.drawImage(profileSprites[15], x + 102, y + 145, 3);
        g.drawImage(profileSprites[17], x + 48, y + 144, 3);
    }
    /**
     * Outline in a fixed colour with a one-pixel inset fill from pieceColors; type must be 0 to 5.
     */
    private static void drawSimpleBox(GraphicsWrapper g, int x, int y, int width, int height, int type) {
        g.setColor(-330796);
        g.fillRect(x, y, width, height);
        g.setColor(pieceColors[type]);
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
    }
    /**
     * Draws part of a 154-tall frame used as a backing layer. side 0 takes x as the left edge and
     * draws the top-left, top-right and bottom-left corners, the top row and the left column. Any
     * other side takes x as the right edge (innerX = x - 15 is the right corner's left edge) and
     * draws the top-right, bottom-right and bottom-left corners, a bottom row growing leftwards
     * and the right column. Low-graphics mode instead draws a flat type 5 box of full size from x;
     * without profileSprites nothing is drawn.
     */
    private static void drawSideFrame(GraphicsWrapper g, int x, int y, int width, int side) {
        if (PirateGame.lowGraphic) {
            drawHeaderPanel(g, x, y, width, 154, 5);
            return;
        }
        if (profileSprites == null) {
            return;
        }
        int innerX = x;
        if (side == 0) {
            g.drawImage(profileSprites[0], x, y, 0);
            g.drawImage(profileSprites[4], x, y + 154 - 15, 0);
            g.drawImage(profileSprites[2], x + width - 15, y, 0);
        } else {
            innerX = x - 15;
            g.drawImage(profileSprites[2], innerX, y, 0);
            g.drawImage(profileSprites[6], innerX, y + 154 - 15, 0);
            g.drawImage(profileSprites[4], innerX - width + 15, y + 154 - 15, 0);
        }
        // Same count as drawProfileCard's top row, so width 130 gives 2 tiles plus a pinned one.
        // For the right side the pinned tile sits at innerX - width + 30, just right of the
        // bottom-left corner.
        int sectionCount = (width - 30) / 38;
        int i;
        for (i = 0; i <= sectionCount; i++) {
            if (side == 0) {
                if (i == sectionCount) {
                    g.drawImage(profileSprites[1], innerX + width - 53, y, 0);
                } else {
                    g.drawImage(profileSprites[1], innerX + 15 + i * 38, y, 0);
                }
            } else if (i == sectionCount) {
                g.drawImage(profileSprites[7], innerX - width + 30, y + 154 - 15, 0);
            } else {
                g.drawImage(profileSprites[7], innerX - 38 - i * 38, y + 154 - 15, 0);
            }
        }
        // Four side tiles in every case: three 40-pixel steps from y+15 and one pinned at y+99,
        // matching the 154 height.
        for (i = 0; i <= 3; i++) {
            if (i == 3) {
                if (side == 0) {
                    g.drawImage(profileSprites[3], innerX, y + 154 - 55, 0);
                } else {
                    g.drawImage(profileSprites[5], innerX, y + 154 - 55, 0);
                }
            } else if (side == 0) {
                g.drawImage(profileSprites[3], innerX, y + 15 + i * 40, 0);
            } else {
                g.drawImage(profileSprites[5], innerX, y + 15 + i * 40, 0);
            }
        }
    }
    /**
     * Draws a font7 copy one pixel down and right, then the outlineFont0 copy at x, y on top.
     */
    public static void drawShadowText(GraphicsWrapper g, String text, int x, int y, int style) {
        Fonts.font7.drawText(g, text, x + 1, y + 1, style);
        Fonts.outlineFont0.drawText(g, text, x, y, style);
    }
    /**
     * Four orthogonal fontRenderer copies form an outline without diagonals. Index 7 selects
     * fontRenderer itself, so the outline and fill then use the same font.
     */
    public static void drawOutlinedTextBasic(GraphicsWrapper g, String text, int x, int y, int style, int fontIndex) {
        Fonts.fontRenderer.drawText(g, text, x - 1, y, style);
        Fonts.fontRenderer.drawText(g, text, x + 1, y, style);
        Fonts.fontRenderer.drawText(g, text, x, y - 1, style);
        Fonts.fontRenderer.drawText(g, text, x, y + 1, style);
        fontByIndex(fontIndex).drawText(g, text, x, y, style);
    }
    /**
     * Same one-pixel font7 shadow as drawShadowText, with the foreground chosen through
     * outlineFontByIndex.
     */
    public static void drawShadowTextStyled(GraphicsWrapper g, String text, int x, int y, int style, byte fontIndex) {
        Fonts.font7.drawText(g, text, x + 1, y + 1, style);
        outlineFontByIndex(fontIndex).drawText(g, text, x, y, style);
    }
    /**
     * Style is fixed at 2 here; the shadow uses fontRenderer and the foreground uses fontByIndex.
     */
    public static void drawTextWithStyle(GraphicsWrapper g, String text, int x, int y, byte fontIndex) {
        Fonts.fontRenderer.drawText(g, text, x + 1, y + 1, 2);
        fontByIndex(fontIndex).drawText(g, text, x, y, 2);
    }
    /**
     * Uses style 0, with outlineFont0 as the shadow and font7 (outline index 7) as the foreground,
     * the reverse of drawShadowText.
     */
    public static void drawText(GraphicsWrapper g, String text, int x, int y) {
        outlineFontByIndex(0).drawText(g, text, x + 1, y + 1, 0);
        outlineFontByIndex(7).drawText(g, text, x, y, 0);
    }
    /**
     * Draws eight copies in the outline font at every neighbouring pixel, then the fill on top:
     * nine text draws per call.
     */
    public static void drawOutlinedText(GraphicsWrapper g, String text, int x, int y, int style, int fontIndex, int outlineIndex) {
        outlineFontByIndex(outlineIndex).drawText(g, text, x - 1, y - 1, style);
        outlineFontByIndex(outlineIndex).drawText(g, text, x - 1, y + 1, style);
        outlineFontByIndex(outlineIndex).drawText(g, text, x + 1, y - 1, style);
        outlineFontByIndex(outlineIndex).drawText(g, text, x + 1, y + 1, style);
        outlineFontByIndex(outlineIndex).drawText(g, text, x - 1, y, style);
        outlineFontByIndex(outlineIndex).drawText(g, text, x + 1, y, style);
        outlineFontByIndex(outlineIndex).drawText(g, text, x, y - 1, style);
        outlineFontByIndex(outlineIndex).drawText(g, text, x, y + 1, style);
        outlineFontByIndex(fontIndex).drawText(g, text, x, y, style);
    }
    /**
     * Flat single-colour fill with no border.
     */
    public void drawBox(GraphicsWrapper g, int x, int y, int width, int height) {
        g.setColor(-2458);
        g.fillRect(x, y, width, height);
    }
    /**
     * Index 7 maps to fontRenderer, which is also the outline font in drawOutlinedTextBasic and
     * drawTextWithStyle. Any other value outside 0 to 7, including negatives, falls back to
     * plainFont0.
     */
    public static Fonts fontByIndex(int index) {
        switch (index) {
            case 0:
                return Fonts.plainFont0;
            case 1:
                return Fonts.plainFont1;
            case 2:
                return Fonts.plainFont2;
            case 3:
                return Fonts.plainFont3;
            case 4:
                return Fonts.plainFont4;
            case 5:
                return Fonts.plainFont5;
            case 6:
                return Fonts.plainFont6;
            case 7:
                return Fonts.fontRenderer;
            default:
                return Fonts.plainFont0;
        }
    }
    /**
     * Index 7 maps to font7 and 8 to outlineFont8; anything outside 0 to 8 falls back to
     * outlineFont0.
     */
    public static Fonts outlineFontByIndex(int index) {
        switch (index) {
            case 0:
                return Fonts.outlineFont0;
            case 1:
                return Fonts.outlineFont1;
            case 2:
                return Fonts.outlineFont2;
            case 3:
                return Fonts.outlineFont3;
            case 4:
                return Fonts.outlineFont4;
            case 5:
                return Fonts.outlineFont5;
            case 6:
                return Fonts.outlineFont6;
            case 7:
                return Fonts.font7;
            case 8:
                return Fonts.outlineFont8;
            default:
                return Fonts.outlineFont0;
        }
    }
    /**
     * Low-graphics mode draws a drawFrame body of style 1 and level 3, inset 4. papernType selects
     * the papern pieces and their fill; the first such request only loads the sprites and returns,
     * so nothing is drawn on that call. Top and bottom tiles are laid from the horizontal centre
     * outwards, then come the vertical strips and caps, with the outer caps 14 pixels outside x
     * and x + width.
     */
    public static void drawFramedPanel(GraphicsWrapper g, int x, int y, int width, int height, int type) {
        if (PirateGame.lowGraphic) {
            drawFrame(g,x+4,y+4,width-8,height-8,(byte)1,3);
            return;
        }
        int fillColor = -464704;
        ImageHolder[] source;
        if (type == papernType) {
            if(papernSprites==null) {
                loadPanelSprites();
                return;
            }
            source = papernSprites;
            fillColor = -6767646;
        } else {
            source = panelSprites;
        }
        if (height % 2 == 0) {
            height++;
        }
        g.setColor(fillColor);
        g.fillRect(x, y + 5, width, height - 10);
        // topAnchor ends as the half-width covered by whole tiles. For width 100, topSpan is 35,
        // and offsets 0 and 30 place 30-wide tiles at x+35, x+65 and x+5. topAnchor becomes 45,
        // and the remainder 35 % 30 = 5 is drawn as 5-wide slices at x+95 and x, covering x to
        // x+100.
        int topAnchor = 15;
        int topSpan;
        if ((topSpan = width / 2 - 15) < 0) {
            topSpan = 0;
        }
        int offset;
        for (offset = 0; offset <= topSpan; offset += 30) {
            g.drawImage(source[5], x + width / 2 + offset - 15, y + 3, 0);
            g.drawImage(source[6], x + width / 2 + offset - 15, y + height - 1 - 8, 0);
            if (offset != 0) {
                g.drawImage(source[5], x + width / 2 - offset - 15, y + 3, 0);
                g.drawImage(source[6], x + width / 2 - offset - 15, y + height - 1 - 8, 0);
            }
            topAnchor = offset + 15;
        }
        int remainder;
        if ((remainder = (width / 2 - 15) % 30) != 0 && remainder > 0) {
            g.drawRegion(source[5], 0, 0, remainder, 8, 0, x + width / 2 + topAnchor, y + 3, 0);
            g.drawRegion(source[6], 0, 0, remainder, 8, 0, x + width / 2 + topAnchor, y + height - 1 - 8, 0);
            g.drawRegion(source[5], 0, 0, remainder, 8, 0, x + width / 2 - topAnchor - remainder, y + 3, 0);
            g.drawRegion(source[6], 0, 0, remainder, 8, 0, x + width / 2 - topAnchor - remainder, y + height - 1 - 8, 0);
        }
        // The inner 8-wide strips and caps are skipped for panels narrower than 20 pixels; the
        // right-hand copies are mirrored with transform 2 and positioned from x + width.
        if (width >= 20) {
            for (offset = 0; offset < height - 38; offset += 10) {
                g.drawRegion(source[7], 0, 0, 8, 10, 2, x + width, y + 19 + offset, 24);
            }
            g.drawRegion(source[3], 0, 0, 8, 16, 2, x + width, y + 3, 24);
            g.drawRegion(source[4], 0, 0, 8, 17, 2, x + width, y + height - 2 - 16, 24);
        }
        if (width >= 20) {
            for (offset = 0; offset < height - 37; offset += 10) {
                g.drawImage(source[7], x, y + 19 + offset, 0);
            }
            g.drawImage(source[3], x, y + 3, 0);
            g.drawImage(source[4], x, y + height - 2 - 16, 0);
        }
        // Outer columns: 14-wide strips stepping 10 from y+19, with 19-tall caps at top and
        // bottom, placed 14 pixels outside each side.
        for (offset = 0; offset < height - 37; offset += 10) {
            g.drawRegion(source[1], 0, 0, 14, 10, 2, x + width + 14, y + 19 + offset, 24);
        }
        g.drawRegion(source[0], 0, 0, 14, 19, 2, x + width + 14, y, 24);
        g.drawRegion(source[2], 0, 0, 14, 19, 2, x + width + 14, y + height - 19, 24);
        for (offset = 0; offset < height - 38; offset += 10) {
            g.drawImage(source[1], x - 14, y + 19 + offset, 0);
        }
        g.drawImage(source[0], x - 14, y, 0);
        g.drawImage(source[2], x - 14, y + height - 19, 0);
    }
    /**
     * Loads eight papern and eight law pieces, replacing both arrays on every call.
     */
    public static void loadPanelSprites() {
        papernSprites = new ImageHolder[8];
        for (int i = 0; i < papernSprites.length; i++) {
            papernSprites[i] = ImageHolder.loadFromResource("/interface/papern" + i + ".png");
        }
        lawSprites = new ImageHolder[8];
        for (int i = 0; i < lawSprites.length; i++) {
            lawSprites[i] = ImageHolder.loadFromResource("/interface/law" + i + ".png");
        }
    }
    /**
     * Vertical counterpart of drawFramedPanel; without altFrameSprites it draws drawFramedPanel
     * type 0, raised by 4 and 4 taller. Width is made odd, and a strip of pieces 1 and 2 is drawn
     * at y+9 before the fill, so the fill paints over any part of it inside the body. Side pieces
     * 6 are laid from the vertical centre outwards. When height is at least 20, rows of piece 7
     * with caps from piece 4 edge the top and bottom, and a second strip goes at y + height last.
     */
    public final void drawAltFramedPanel(GraphicsWrapper g, int x, int y, int width, int height) {
        if (altFrameSprites == null) {
            drawFramedPanel(g, x, y - 4, width, height + 4, 0);
            return;
        }
        if (width % 2 == 0) {
            width++;
        }
        for (int offset = 0; offset < width - 38; offset += 10) {
            g.drawRegion(altFrameSprites[1], 0, 0, 10, 14, 0, x - 2 + 19 + offset, y + 9, 36);
        }
        g.drawRegion(altFrameSprites[2], 0, 0, 19, 14, 0, x - 1, y + 9, 36);
        g.drawRegion(altFrameSprites[2], 0, 0, 19, 14, 2, x - 2 + width - 19, y + 9, 36);
        g.setColor(-464704);
        g.fillRect(x + 5, y, width - 10, height);
        int topAnchor = 15;
        int topSpan;
        if ((topSpan = height / 2 - 15) < 0) {
            topSpan = 0;
        }
        int offset;
        // Height 80: topSpan is 25, so only the centred 30-tall tile at y+25 is drawn and
        // topAnchor stays 15. The remainder 25 is drawn as 25-row slices at y+55 and y, covering y
        // to y+80.
        for (offset = 0; offset <= topSpan; offset += 30) {
            g.drawRegion(altFrameSprites[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 + offset - 15, 0);
            g.drawRegion(altFrameSprites[6], 0, 0, 8, 30, 2, x + width - 1 - 8, y + height / 2 + offset - 15, 0);
            if (offset != 0) {
                g.drawRegion(altFrameSprites[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 - offset - 15, 0);
                g.drawRegion(altFrameSprites[6], 0, 0, 8, 30, 2, x + width - 1 - 8, y + height / 2 - offset - 15, 0);
            }
            topAnchor = offset + 15;
        }
        if ((offset = (height / 2 - 15) % 30) != 0 && offset > 0) {
            g.drawRegion(altFrameSprites[6], 0, 0, 8, offset, 0, x + 3, y + height / 2 + topAnchor, 0);
            g.drawRegion(altFrameSprites[6], 0, 0, 8, offset, 2, x + width - 1 - 8, y + height / 2 + topAnchor, 0);
            g.drawRegion(altFrameSprites[6], 0, 0, 8, offset, 0, x + 3, y + height / 2 - topAnchor - offset, 0);
            g.drawRegion(altFrameSprites[6], 0, 0, 8, offset, 2, x + width - 1 - 8, y + height / 2 - topAnchor - offset, 0);
        }
        int segment;
        if (height >= 20) {
            for (segment = 0; segment < width - 38; segment += 10) {
                g.drawRegion(altFrameSprites[7], 0, 0, 10, 8, 0, x + 19 + segment, y, 0);
            }
            g.drawRegion(altFrameSprites[4], 0, 0, 17, 8, 0, x + 3, y, 0);
            g.drawRegion(altFrameSprites[4], 0, 0, 17, 8, 2, x + width - 2 - 16, y, 0);
        }
        if (height >= 20) {
            for (segment = 0; segment < width - 38; segment += 10) {
                g.drawRegion(altFrameSprites[7], 0, 0, 10, 8, 1, x + 19 + segment, y + height, 36);
            }
            g.drawRegion(altFrameSprites[4], 0, 0, 17, 8, 1, x + 3, y + height, 36);
            g.drawRegion(altFrameSprites[4], 0, 0, 17, 8, 3, x + width - 2 - 16, y + height, 36);
        }
        for (segment = 0; segment < width - 38; segment += 10) {
            g.drawRegion(altFrameSprites[1], 0, 0, 10, 14, 1, x + 2 + 19 + segment, y + height, 0);
        }
        g.drawRegion(altFrameSprites[2], 0, 0, 19, 14, 1, x + 2, y + height, 0);
        g.drawRegion(altFrameSprites[2], 0, 0, 19, 14, 3, x + 2 + width - 19, y + height, 0);
    }
    /**
     * Groups digits in threes with '.' separators, building the string from the low end. 1234567
     * gives .567, then .234.567, then 1.234.567; 1005 gives 1.005, 0 gives 0 and -1500 gives
     * -1.500. The loop bound value / 1000 + 1 is at least the number of groups, and the break on
     * value < 1000 ends it once the leading group is written.
     */
    public static String formatDecimal(long value) {
        int negative;
        if ((negative = value < 0L ? 1 : 0) != 0) {
            value = -value;
        }
        long totalThousandBlocks = value / 1000L + 1L;
        String formatted = "";
        for (int i = 0; i < totalThousandBlocks; i++) {
            long remainder;
            if (value < 1000L) {
                formatted = value + formatted;
                break;
            }
            // Each lower group is zero-padded to three digits, so 1005 does not come out as 1.5.
            if ((remainder = value % 1000L) == 0L) {
                formatted = ".000" + formatted;
            } else if (remainder < 10L) {
                formatted = ".00" + remainder + formatted;
            } else if (remainder < 100L) {
                formatted = ".0" + remainder + formatted;
            } else {
                formatted = "." + remainder + formatted;
            }
            value /= 1000L;
        }
        if (negative != 0) {
            formatted = "-" + formatted;
        }
        return formatted;
    }
    /**
     * 0x3B9ACA00 is 1,000,000,000 and 0xF4240 is 1,000,000. At a billion or more the text is the
     * whole billions, a comma and one truncated tenth digit, so 2,500,000,000 gives 2,5B. Above a
     * million it is the same with M, so 1,234,567 gives 1,2M. Exactly a million, smaller values
     * and negative values go through formatDecimal, so 1,000,000 gives 1.000.000.
     */
    public static String formatCount(long value) {
        String countText;
        if (value >= 0x3B9ACA00L) {
            countText = value / 0x3B9ACA00L + "," + value % 0x3B9ACA00L / 100000000L + "B";
        } else if (value <= 0xF4240L) {
            countText = formatDecimal(value);
        } else {
            countText = value / 0xF4240L + "," + value % 0xF4240L / 100000L + "M";
        }
        return countText;
    }
    /**
     * style -1 adds a one-pixel font7 shadow, 0 and up an eight-way outline in that outline font,
     * and other negatives nothing. The foreground font cycles through iconOrder, advancing every 7
     * frames: frameCounter 20 gives 20 / 7 % 7 = 2, so the font index is iconOrder[2] = 5. The
     * draw style passed on is always 2.
     */
    public static void drawShadowedText(GraphicsWrapper g, String text, int x, int y, int style) {
        if (style == -1) {
            Fonts.font7.drawText(g, text, x + 1, y + 1, 2);
        } else if (style >= 0) {
            outlineFontByIndex(style).drawText(g, text, x - 1, y - 1, 2);
            outlineFontByIndex(style).drawText(g, text, x - 1, y + 1, 2);
            outlineFontByIndex(style).drawText(g, text, x + 1, y - 1, 2);
            outlineFontByIndex(style).drawText(g, text, x + 1, y + 1, 2);
            outlineFontByIndex(style).drawText(g, text, x - 1, y, 2);
            outlineFontByIndex(style).drawText(g, text, x + 1, y, 2);
            outlineFontByIndex(style).drawText(g, text, x, y - 1, 2);
            outlineFontByIndex(style).drawText(g, text, x, y + 1, 2);
        }
        outlineFontByIndex(iconOrder[PirateGame.frameCounter / 7 % iconOrder.length]).drawText(g, text, x, y, 2);
    }
    /**
     * Positions 1, 2 and 0 place the widget at the left, right and centre anchors that drawWidgets
     * uses; with showTaiTho the left and right ones move 5 pixels inwards. The widget keeps its
     * own label, any other position leaves it untouched, and the same object is returned.
     */
    public static ActionButton positionWidget(ActionButton widget, int position) {
        if (position == 1) {
            if (PirateGame.showTaiTho) {
                widget.setLayout(PirateGame.rowHeight - 3 + 5, LoopCanvas.screenHeight - ActionButton.defaultHeight / 2 + 2, null, widget.label);
            } else {
                widget.setLayout(PirateGame.rowHeight - 3, LoopCanvas.screenHeight - ActionButton.defaultHeight / 2 + 2, null, widget.label);
            }
        } else if (position == 2) {
            if (PirateGame.showTaiTho) {
                widget.setLayout(LoopCanvas.screenWidth - PirateGame.rowHeight + 3 - 5, LoopCanvas.screenHeight - ActionButton.defaultHeight / 2 + 2, null, widget.label);
            } else {
                widget.setLayout(LoopCanvas.screenWidth - PirateGame.rowHeight + 3, LoopCanvas.screenHeight - ActionButton.defaultHeight / 2 + 2, null, widget.label);
            }
        } else if (position == 0) {
            widget.setLayout(LoopCanvas.centerX, LoopCanvas.screenHeight - ActionButton.defaultHeight / 2 + 2, null, widget.label);
        }
        return widget;
    }
    /**
     * The fill is two overlapping rectangles forming a cross, leaving the four 10x10 corners to
     * the single corner image. Width and height need to be at least 20 for the cross bars to have
     * non-negative size.
     */
    public static void drawCornerFrame(GraphicsWrapper g, int x, int y, int width, int height) {
        g.drawRegion(cornerSprite, 0, 0, 10, 10, 0, x, y, 0);
        g.drawRegion(cornerSprite, 0, 0, 10, 10, 2, x + width - 10, y, 0);
        g.drawRegion(cornerSprite, 0, 0, 10, 10, 1, x, y + height - 10, 0);
        g.drawRegion(cornerSprite, 0, 0, 10, 10, 7, x + width - 10, y + height - 10, 0);
        g.setColor(-2573687);
        g.fillRect(x + 10, y, width - 20, height);
        g.fillRect(x, y + 10, width, height - 20);
    }

    /**
     * Drops every cached sprite, animation and table and zeroes the sizes. The bgb, bgc and papern
     * pieces reload on demand, but levelColors, levelBorderColors, pieceColors and iconOrder come
     * back only through initConstants. drawFrame, drawSlotFrame, drawCard, drawSimpleBox and
     * drawShadowedText therefore need that call first.
     */
    public static void clears() {
        panelWidth = 0;
        panelHeight = 0;
        uiSprite8 = null;
        uiSprite9 = null;
        uiSprite10 = null;
        uiSprite11 = null;
        uiSprite12 = null;
        uiSprite13 = null;
        uiSprite14 = null;
        uiSprite15 = null;
        uiSprite16 = null;
        uiSprite17 = null;
        uiSprite18 = null;
        uiSprite19 = null;
        uiSprite20 = null;
        uiSprite21 = null;
        uiSprite22 = null;
        uiSprite23 = null;
        uiSprite24 = null;
        uiSprite25 = null;
        uiSprite26 = null;
        uiSprite27 = null;
        uiSprite28 = null;
        uiSprite29 = null;
        barSprite = null;
        uiSprite31 = null;
        uiSprite32 = null;
        uiSprite33 = null;
        uiSprite34 = null;
        uiSprite35 = null;
        uiSprite36 = null;
        uiSprite37 = null;
        uiSprite38 = null;
        uiSprite39 = null;
        uiSprite40 = null;
        uiSprite41 = null;
        uiSprite42 = null;
        uiSprite43 = null;
        uiSprite44 = null;
        uiSprite45 = null;
        uiSprite46 = null;
        uiSprite47 = null;
        portraitSprite = null;
        uiSprite49 = null;
        uiSprite50 = null;
        uiSprite51 = null;
        uiSprite52 = null;
        uiSprite53 = null;
        panelSprites = null;
        tileSprites = null;
        frameSprites = null;
        altFrameSprites = null;
        profileSprites = null;
        bgbSprites = null;
        bgcSprites = null;
        spriteArray61 = null;
        spriteArray62 = null;
        spriteArray63 = null;
        papernSprites = null;
        lawSprites = null;
        font66 = null;
        font67 = null;
        font68 = null;
        font69 = null;
        font70 = null;
        font71 = null;
        font72 = null;
        font73 = null;
        font74 = null;
        font75 = null;
        font76 = null;
        font77 = null;
        font78 = null;
        font79 = null;
        font80 = null;
        font81 = null;
        font82 = null;
        font83 = null;
        font84 = null;
        font85 = null;
        font86 = null;
        font87 = null;
        font88 = null;
        font89 = null;
        font90 = null;
        font91 = null;
        font92 = null;
        font93 = null;
        font94 = null;
        font95 = null;
        font96 = null;
        font97 = null;
        font98 = null;
        font99 = null;
        font100 = null;
        font101 = null;
        font102 = null;
        font103 = null;
        font104 = null;
        font105 = null;
        font106 = null;
        font107 = null;
        font108 = null;
        font109 = null;
        font110 = null;
        font111 = null;
        font112 = null;
        font113 = null;
        font114 = null;
        font115 = null;
        font116 = null;
        font117 = null;
        font118 = null;
        font119 = null;
        spriteArray120 = null;
        spriteArray121 = null;
        spriteArray122 = null;
        spriteArray123 = null;
        spriteArray124 = null;
        spriteArray125 = null;
        spriteArray126 = null;
        spriteArray127 = null;
        uiSprite128 = null;
        uiSprite129 = null;
        uiSprite130 = null;
        uiSprite131 = null;
        cornerSprite = null;
        levelColors = null;
        levelBorderColors = null;
        pieceColors = null;
        accentColors = null;
        papernType = 0;
        iconOrder = null;
    }
    static {
        // Runs once at class load, so the panel sizes and colour tables are filled before any
        // static drawing method is called.
        Static.regClass(107);
        initStatics();
    }

    /**
     * Calling this again after clears restores the panel sizes and colour tables through
     * initConstants.
     */
    public static void initStatics() {
        Loader.addValue(112);
        initConstants();
    }
    /**
     * Sets the panel sizes and colour tables, allocating fresh arrays on every call.
     */
    public static void initConstants() {
        panelWidth = 130;
        panelHeight = 154;
        // Seven levels for drawFrame; higher levels are clamped to the last row.
        levelColors = new int[][]{
            {-479136, -2586584},
            {-2582464, -4167672},
            {-6058120, -8690870},
            {-5271191, -9811158},
            {-7967666, -9811158},
            {-805042, -1933560},
            {-10794443, -12045539}
        };
        // Three levels for drawSlotFrame and drawCard. All share the same outline colour in column
        // 4, which is also drawSimpleBox's outline colour and the style 1 halo in drawFrame.
        levelBorderColors = new int[][]{
            {-10598349, -12306904, -7900837, -9346480, -330796},
            {-7312567, -10203849, -3887989, -5466503, -330796},
            {-6458293, -9744329, -3032423, -4545404, -330796}
        };
        // Indexed by box type 0 to 5. drawPanelB and drawPanelC pass 1, drawProfileCard and
        // drawSideFrame 5, drawWidePanel 2, and drawLargePanel passes its own panel type.
        pieceColors = new int[]{-2701394, -6517641, -9411756, -7832985, -11844807, -3625596};
        accentColors = new int[]{-12052464, -477112, -6778760, -2043720, -2573687};
        papernType = 1;
        // Each of 0 to 6 appears once, so every step of drawShadowedText's seven-step cycle picks
        // a different outline font.
        iconOrder = new int[]{6, 3, 5, 1, 4, 0, 2};
    }
}
