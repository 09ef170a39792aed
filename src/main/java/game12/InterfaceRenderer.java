/*
 * Draws the game's interface chrome and text effects, and turns input into activation of on-screen
 * softkey widgets. Each instance holds six MenuEntry slots. renderWidgets and refreshWidgets paint
 * the canvas frame and then the left, right and centre entries along the bottom edge, unless a
 * dialog or the menu panel is open. handleKeyPrimary, handleKeySecondary and tickWidgets turn key
 * flags and touch areas into activate calls. The rest is static: colour tables built by initTables
 * when the class initialises, sprite arrays that the frame, panel and window routines tile in
 * fixed-size steps, and number formatters. Several routines fall back to plain filled boxes when a
 * sprite array is null or MainCanvas.lowGraphic is set, and clears resets the statics, so
 * initTables must run again before drawing.
 */
package game12;

public class InterfaceRenderer {
    /**
     * Softkey slot drawn at the bottom left, or at its own x and y when both are positive. Key 12,
     * or a touch in the bottom-left area, activates it.
     */
    public MenuEntry leftWidget;
    /**
     * Softkey slot drawn at the bottom right, mirroring the left slot's inset. Key 13, or a touch
     * in the bottom-right area, activates it.
     */
    public MenuEntry rightWidget;
    /**
     * Softkey slot drawn at GameScreen.centerX on the shared bottom baseline. Key 5 in
     * handleKeyPrimary, or a touch in the centre area, activates it.
     */
    public MenuEntry centreWidget;
    /**
     * drawWidgets never draws this slot. handleKeySecondary activates it on key 41, or on key 13
     * when touch is enabled.
     */
    public MenuEntry lowerWidget;
    /**
     * drawWidgets never draws this slot. handleKeySecondary activates it on key 40, or on key 12
     * when touch is enabled.
     */
    public MenuEntry lowerAltWidget;
    /**
     * drawWidgets never draws this slot. handleKeySecondary activates it on key 5, which it checks
     * ahead of the two lower slots.
     */
    public MenuEntry topWidget;

    /**
     * initTables sets this to 130 and clears sets it to 0. panelHeight pairs with it as 154, the
     * same fixed height drawWindowEdges uses.
     */
    public static int panelWidth;
    public static int panelHeight;
    /**
     * Nothing in this class assigns the numbered spare slots from here down; clears sets each of
     * them to null along with the named sprite fields.
     */
    public static GameImage spareSprite8;
    public static GameImage spareSprite9;
    public static GameImage spareSprite10;
    public static GameImage spareSprite11;
    public static GameImage spareSprite12;
    public static GameImage spareSprite13;
    public static GameImage spareSprite14;
    public static GameImage spareSprite15;
    public static GameImage spareSprite16;
    public static GameImage spareSprite17;
    public static GameImage spareSprite18;
    public static GameImage spareSprite19;
    public static GameImage spareSprite20;
    public static GameImage spareSprite21;
    public static GameImage spareSprite22;
    public static GameImage spareSprite23;
    public static GameImage spareSprite24;
    public static GameImage spareSprite25;
    public static GameImage spareSprite26;
    public static GameImage spareSprite27;
    public static GameImage spareSprite28;
    public static GameImage spareSprite29;
    /**
     * Source for drawTab at heights up to 36 and for drawBadge. drawTab reads regions reaching 76
     * pixels across and 36 down, so the image must be at least that large.
     */
    public static GameImage tabSprite;
    /**
     * Eight-piece set that drawPanel uses for any style other than defaultStyle. It is indexed 0
     * to 7 in the same layout as paperSprites.
     */
    public static GameImage[] borderSprites;
    public static GameImage spareSprite31;
    public static GameImage spareSprite32;
    public static GameImage spareSprite33;
    public static GameImage spareSprite34;
    public static GameImage spareSprite35;
    public static GameImage spareSprite36;
    public static GameImage spareSprite37;
    /**
     * drawDecoratedBox reads two images from this array. Index 0 stacks four 5-by-5 corners per
     * theme in 20-pixel bands; index 1 stacks two 15-by-6 ornaments per theme in 12-pixel bands.
     */
    public static GameImage[] ornamentSprites;
    public static GameImage spareSprite38;
    public static GameImage spareSprite39;
    public static GameImage spareSprite40;
    public static GameImage spareSprite41;
    public static GameImage spareSprite42;
    public static GameImage spareSprite43;
    public static GameImage spareSprite44;
    public static GameImage spareSprite45;
    public static GameImage spareSprite46;
    public static GameImage spareSprite47;
    /**
     * drawWindow draws this in place of the sprite window when windowSprites is null.
     */
    public static GameImage fallbackIconSprite;
    public static GameImage spareSprite49;
    public static GameImage spareSprite50;
    public static GameImage spareSprite51;
    public static GameImage spareSprite52;
    public static GameImage spareSprite53;
    /**
     * Sheet for drawFrame and drawFrameD, indexed up to 25. When it is null, both methods fall
     * back to drawFrameMode boxes.
     */
    public static GameImage[] frameSprites;
    /**
     * Pieces for drawHorizontalPanel, which reads indices 1, 2, 4, 6 and 7. When this is null,
     * that method falls back to drawPanel.
     */
    public static GameImage[] edgeSprites;
    /**
     * Tiles for drawWindow and drawWindowEdges. Indices 0 to 7 build a border ring with 15-pixel
     * corners; indices 12 to 17 are decorations placed at fixed positions.
     */
    public static GameImage[] windowSprites;
    /**
     * Nine 36-pixel border tiles, loaded on first use by drawFrameB from bgb0.png to bgb8.png.
     * They are never loaded while lowGraphic is set.
     */
    public static GameImage[] bgbSprites;
    /**
     * Same nine-tile layout as bgbSprites but with 46-pixel tiles, loaded on first use by
     * drawFrameC.
     */
    private static GameImage[] bgcSprites;
    public static GameImage[] spareSpriteSet61;
    public static GameImage[] spareSpriteSet62;
    public static GameImage[] spareSpriteSet63;
    /**
     * Panel set that drawPanel uses for defaultStyle. loadPaperSprites fills it, and drawPanel
     * calls that method the first time it finds this null.
     */
    private static GameImage[] paperSprites;
    /**
     * loadPaperSprites loads this together with paperSprites; no method in this class draws from
     * it.
     */
    public static GameImage[] lawSprites;
    public static SpriteAnimation spareTexture66;
    public static SpriteAnimation spareTexture67;
    public static SpriteAnimation spareTexture68;
    public static SpriteAnimation spareTexture69;
    /**
     * Corner frames for drawLevelBox, four per levelColours row. The frame is frameIndex * 4 plus
     * 0 for top-left, 1 for bottom-left, 2 for top-right and 3 for bottom-right.
     */
    public static SpriteAnimation spareTexture70;
    /**
     * Halo corners for drawLevelBox: frames 0 to 3 serve style 1 and frames 4 to 7 serve style 3,
     * in the same corner order as spareTexture70.
     */
    public static SpriteAnimation cornerSprites;
    public static SpriteAnimation spareTexture72;
    public static SpriteAnimation spareTexture73;
    public static SpriteAnimation spareTexture74;
    public static SpriteAnimation spareTexture75;
    public static SpriteAnimation spareTexture76;
    public static SpriteAnimation spareTexture77;
    public static SpriteAnimation spareTexture78;
    public static SpriteAnimation spareTexture79;
    public static SpriteAnimation spareTexture80;
    public static SpriteAnimation spareTexture81;
    public static SpriteAnimation spareTexture82;
    public static SpriteAnimation spareTexture83;
    public static SpriteAnimation spareTexture84;
    public static SpriteAnimation spareTexture85;
    public static SpriteAnimation spareTexture86;
    public static SpriteAnimation spareTexture87;
    public static SpriteAnimation spareTexture88;
    public static SpriteAnimation spareTexture89;
    public static SpriteAnimation spareTexture90;
    public static SpriteAnimation spareTexture91;
    public static SpriteAnimation spareTexture92;
    public static SpriteAnimation spareTexture93;
    public static SpriteAnimation spareTexture94;
    public static SpriteAnimation spareTexture95;
    public static SpriteAnimation spareTexture96;
    public static SpriteAnimation spareTexture97;
    public static SpriteAnimation spareTexture98;
    public static SpriteAnimation spareTexture99;
    public static SpriteAnimation spareTexture100;
    public static SpriteAnimation spareTexture101;
    public static SpriteAnimation spareTexture102;
    public static SpriteAnimation spareTexture103;
    public static SpriteAnimation spareTexture104;
    public static SpriteAnimation spareTexture105;
    public static SpriteAnimation spareTexture106;
    public static SpriteAnimation spareTexture107;
    public static SpriteAnimation spareTexture108;
    public static SpriteAnimation spareTexture109;
    public static SpriteAnimation spareTexture110;
    public static SpriteAnimation spareTexture111;
    public static SpriteAnimation spareTexture112;
    public static SpriteAnimation spareTexture113;
    public static SpriteAnimation spareTexture114;
    public static SpriteAnimation spareTexture115;
    public static SpriteAnimation spareTexture116;
    public static SpriteAnimation spareTexture117;
    public static SpriteAnimation spareTexture118;
    public static SpriteAnimation spareTexture119;
    public static GameImage[] spareSpriteSet120;
    public static GameImage[] spareSpriteSet121;
    public static GameImage[] spareSpriteSet122;
    public static GameImage[] spareSpriteSet123;
    public static GameImage[] spareSpriteSet124;
    public static GameImage[] spareSpriteSet125;
    public static GameImage[] spareSpriteSet126;
    public static GameImage[] spareSpriteSet127;
    /**
     * A single 10-by-10 corner that drawCornerBox repeats at all four corners with different
     * transform values.
     */
    public static GameImage spareSprite128;
    public static GameImage spareSprite129;
    public static GameImage spareSprite130;
    public static GameImage spareSprite131;
    public static GameImage spareSprite132;
    private static int[][] levelColours;
    /**
     * Three palettes of five colours each, used by drawPaletteBox and drawDecoratedBox. Slot 0
     * colours the top and left lines, 1 the bottom and right lines, 2 the upper fill, 3 the lower
     * fill and 4 the outermost lines. An index past the last row is clamped to row 2; a negative
     * index is not clamped.
     */
    private static int[][] levelPalettes;
    /**
     * Six fill colours for drawAccentBox, indexed by its colorIndex. The valid indices are 0 to 5;
     * any other index throws ArrayIndexOutOfBoundsException.
     */
    private static int[] accentColours;
    /**
     * initTables fills these five colours; no method in this class reads them.
     */
    public static int[] borderColours;
    /**
     * Style number that drawPanel treats as the paper style. It is 1 after initTables and 0 after
     * clears, which changes which sprite set drawPanel picks, including for drawHorizontalPanel's
     * style-0 fallback.
     */
    public static byte defaultStyle;
    /**
     * Font indices for the cycling fill in drawTextShadowed. initTables leaves slot 5 at its
     * default 0, so the order is 6, 3, 5, 1, 4, 0, 2.
     */
    private static int[] cycleOrder;

    static {
        // This block runs once, when the class initialises. Through cinitclone it fills the
        // tables, so drawing methods can read them without an explicit setup call.
        Static.regClass(107);
        cinitclone();
    }

    /**
     * Builds the colour tables and the font cycle from literals, replacing any arrays already
     * present. Call it again after clears before using any method that reads levelColours,
     * levelPalettes, accentColours or cycleOrder; otherwise those reads throw
     * NullPointerException.
     */
    public static void initTables() {
        panelWidth = 130;
        panelHeight = 154;
        // Each row is a fill colour followed by an edge colour for drawLevelBox. Its length is the
        // clamp limit for frame indices.
        levelColours = new int[][] {{-479136, -2586584}, {-2582464, -4167672}, {-6058120, -8690870}, {-5271191, -9811158}, {-7967666, -9811158}, {-805042, -1933560}, {-10794443, -12045539}};
        // The palette or theme argument of drawPaletteBox and drawDecoratedBox selects the row.
        // Every row ends in the same colour that drawAccentBox uses for its outline.
        levelPalettes = new int[][] {
            {-10598349, -12306904, -7900837, -9346480, -330796},
            {-7312567, -10203849, -3887989, -5466503, -330796},
            {-6458293, -9744329, -3032423, -4545404, -330796}
        };
        accentColours = new int[] {-2701394, -6517641, -9411756, -7832985, -11844807, -3625596};
        borderColours = new int[] {-12052464, -477112, -6778760, -2043720, -2573687};
        defaultStyle = 1;
        // Nothing assigns slot 5, so it keeps Java's default 0 and selects regularFont in the
        // cycle.
        int[] cycle = new int[7];
        cycle[0] = 6;
        cycle[1] = 3;
        cycle[2] = 5;
        cycle[3] = 1;
        cycle[4] = 4;
        cycle[6] = 2;
        cycleOrder = cycle;
    }

    /**
     * Calls Loader.addValue(112) before initTables. The static initialiser reaches initTables only
     * through this method.
     */
    public static void cinitclone() {
        Loader.addValue(112);
        initTables();
    }

    /**
     * The frame is painted first so the widgets paint on top of it. The widgets are skipped while
     * activeDialog or subDialog is set or menuPanel is open, but the frame is still drawn.
     */
    public void renderWidgets(CanvasPainter painter) {
        MainCanvas.renderFrame(painter);
        if (MainCanvas.activeDialog == null && MainCanvas.subDialog == null && !MainCanvas.menuPanel.isOpen) {
            drawWidgets(painter);
        }
    }

    /**
     * Same body as renderWidgets. Neither method is final, so a subclass can change one without
     * the other.
     */
    public void refreshWidgets(CanvasPainter painter) {
        MainCanvas.renderFrame(painter);
        if (MainCanvas.activeDialog == null && MainCanvas.subDialog == null && !MainCanvas.menuPanel.isOpen) {
            drawWidgets(painter);
        }
    }

    /**
     * All three slots share the baseline screenHeight - defaultBoxHeight / 2 + 2; a 320-pixel
     * screen with a 30-pixel box gives 320 - 15 + 2 = 307. The left and right slots sit itemHeight
     * - 3 in from their edges. Each slot is null-checked, and null slots are skipped.
     */
    public final void drawWidgets(CanvasPainter painter) {
        if (this.leftWidget != null) {
            // a widget with its own position keeps it, otherwise it goes to the bottom left
            if (this.leftWidget.x > 0 && this.leftWidget.y > 0) {
                this.leftWidget.draw(painter, this.leftWidget.x, this.leftWidget.y);
            } else {
                // Fallback position, used when either coordinate is 0 or negative; it matches
                // positionWidget's non-compact left slot.
                this.leftWidget.draw(painter, MainCanvas.itemHeight - 3, GameScreen.screenHeight - MenuEntry.defaultBoxHeight / 2 + 2);
            }
        }
        if (this.rightWidget != null) {
            this.rightWidget.draw(painter, GameScreen.screenWidth - MainCanvas.itemHeight + 3, GameScreen.screenHeight - MenuEntry.defaultBoxHeight / 2 + 2);
        }
        if (this.centreWidget != null) {
            this.centreWidget.draw(painter, GameScreen.centerX, GameScreen.screenHeight - MenuEntry.defaultBoxHeight / 2 + 2);
        }
    }

    /**
     * Empty in this class. onPress and onRelease below are empty too, so input reaches the widgets
     * only through the handleKey methods and tickWidgets unless a subclass overrides them.
     */
    public void reset() {
    }

    public void onPress(int what, int when) {
    }

    public void onRelease(int what, int when) {
    }

    /**
     * Checks the keyPressed flags for 5, 12 and 13 in that order and handles at most one per call.
     * If the first pressed key's slot is null, that key stays set and the later keys are not
     * examined this call. A handled key is cleared through both clearKey and clearKeyAt before
     * activate, so activate runs with the key already consumed.
     */
    public void handleKeyPrimary() {
        if (MainCanvas.keyPressed[5]) {
            if (this.centreWidget != null) {
                MainCanvas.clearKey(5);
                MainCanvas.clearKeyAt(5);
                this.centreWidget.activate();
            }
        } else if (MainCanvas.keyPressed[12]) {
            if (this.leftWidget != null) {
                MainCanvas.clearKey(12);
                MainCanvas.clearKeyAt(12);
                this.leftWidget.activate();
            }
        } else if (MainCanvas.keyPressed[13]) {
            if (this.rightWidget != null) {
                MainCanvas.clearKey(13);
                MainCanvas.clearKeyAt(13);
                this.rightWidget.activate();
            }
        }
    }

    /**
     * Reads isKeyHeld rather than the keyPressed array. At most one slot fires per call, and a
     * held key whose slot is null still blocks the branches after it.
     */
    public final void handleKeySecondary() {
        // Key 5 takes precedence. In touch mode keys 12 and 13 also trigger the lower widgets and
        // are cleared with keys 40 and 41.
        if (MainCanvas.isKeyHeld(5)) {
            if (this.topWidget != null) {
                MainCanvas.clearKey(5);
                MainCanvas.clearKeyAt(5);
                this.topWidget.activate();
            }
        } else if (MainCanvas.isKeyHeld(40) || MainCanvas.touchEnabled && MainCanvas.isKeyHeld(12)) {
            if (this.lowerAltWidget != null) {
                // Both the plain key and its touch counterpart are cleared, whichever of the two
                // was held.
                MainCanvas.clearKey(40);
                MainCanvas.clearKeyAt(40);
                MainCanvas.clearKey(12);
                MainCanvas.clearKeyAt(12);
                this.lowerAltWidget.activate();
            }
        } else if (MainCanvas.isKeyHeld(41) || MainCanvas.touchEnabled && MainCanvas.isKeyHeld(13)) {
            if (this.lowerWidget != null) {
                MainCanvas.clearKey(41);
                MainCanvas.clearKeyAt(41);
                MainCanvas.clearKey(13);
                MainCanvas.clearKeyAt(13);
                this.lowerWidget.activate();
            }
        }
    }

    /**
     * Works only when touch is enabled. A slot whose isPlaced() returns true gets update() each
     * call; otherwise a touch inside its area activates it directly. The three areas share the top
     * screenHeight - headerHeight - 5 and the extent arguments 2 * itemHeight and headerHeight +
     * 10. Their left edges are 0, screenWidth - 2 * itemHeight and centerX - itemHeight; a
     * 240-pixel screen with itemHeight 40 gives 0, 160 and 80.
     */
    public void tickWidgets() {
        if (MainCanvas.touchEnabled) {
            if (this.leftWidget != null) {
                if (this.leftWidget.isPlaced()) {
                    this.leftWidget.update();
                } else if (MainCanvas.isInArea(0, GameScreen.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
                    this.leftWidget.activate();
                }
            }
            if (this.rightWidget != null) {
                if (this.rightWidget.isPlaced()) {
                    this.rightWidget.update();
                } else if (MainCanvas.isInArea(GameScreen.screenWidth - (MainCanvas.itemHeight << 1), GameScreen.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
                    this.rightWidget.activate();
                }
            }
            if (this.centreWidget != null) {
                if (this.centreWidget.isPlaced()) {
                    this.centreWidget.update();
                } else if (MainCanvas.isInArea(GameScreen.centerX - MainCanvas.itemHeight, GameScreen.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
                    this.centreWidget.activate();
                }
            }
        }
    }

    /**
     * Both bounds are inclusive. With bound 10, 5 stays 5; 12 gives 10 without redirect and 0 with
     * it; -3 gives 0 without redirect and 10 with it.
     */
    public static int clampValue(int original, int bound, boolean redirect) {
        // out-of-range values either wrap to the other end or stick to the nearest bound
        if (original < 0) {
            if (!redirect) {
                return 0;
            }
        } else {
            if (original <= bound) {
                return original;
            }
            if (redirect) {
                return 0;
            }
        }
        return bound;
    }

    /**
     * Draws a tab at (x, y) with the given width and height, never narrower than 76. The height
     * only chooses the image and never scales the drawing. Above 36, the larger infonew.png is
     * loaded once and kept in BattleScreen.infoNewImage for later calls.
     */
    public static void drawTab(CanvasPainter g0, int i, int i2, int i3, int i4) {
        if (i3 < 76) {
            i3 = 76;
        }
        if (i4 > 36) {
            if (BattleScreen.infoNewImage == null) {
                BattleScreen.infoNewImage = AssetLoader.loadImage("/infonew.png");
            }
            // At exactly 76 wide, two 38-by-45 halves from offsets 0 and 54 of the image are
            // butted together.
            if (i3 == 76) {
                g0.drawRegion(BattleScreen.infoNewImage, 0, 0, 38, 45, 0, i, i2, 0);
                g0.drawRegion(BattleScreen.infoNewImage, 54, 0, 38, 45, 0, i + 38, i2, 0);
            } else {
                // For wider tabs, the right 74-pixel piece is pinned to the right edge and the
                // left piece grows from x, capped at 74. At width 120 the pieces are 74 and 46
                // wide and meet at x + 46.
                g0.drawRegion(BattleScreen.infoNewImage, 18, 0, 74, 36, 0, (i + i3) - 74, i2, 0);
                int i5 = i3 - 74;
                g0.drawRegion(BattleScreen.infoNewImage, 0, 0, i5 > 74 ? 74 : i5, 36, 0, i, i2, 0);
            }
        } else if (i3 == 76) {
            // At exactly 76 wide, the whole tabSprite is drawn unsplit.
            g0.drawImage(tabSprite, i, i2, 0);
        } else {
            // Same split as the tall case, except the right piece starts 2 pixels into tabSprite
            // rather than 18 pixels into infonew.png.
            g0.drawRegion(tabSprite, 2, 0, 74, 36, 0, (i + i3) - 74, i2, 0);
            int i6 = i3 - 74;
            g0.drawRegion(tabSprite, 0, 0, i6 > 74 ? 74 : i6, 36, 0, i, i2, 0);
        }
    }

    /**
     * Copies a region of tabSprite starting at (2, 2). Width is capped at 72 and height at 32, so
     * the region ends by 74 across and 34 down, inside the area drawTab reads.
     */
    public static void drawBadge(CanvasPainter g0, int i, int i2, int i3, int i4) {
        if (i3 > 72) {
            i3 = 72;
        }
        if (i4 > 32) {
            i4 = 32;
        }
        g0.drawRegion(tabSprite, 2, 2, i3, i4, 0, i, i2, 0);
    }

    /**
     * Draws a rounded box in one of the levelColours schemes. A frameIndex past the last row is
     * clamped to 6, so 9 becomes 6 and uses corner frames 24 to 27; negative values are not
     * clamped. colorIndex 1 and 3 add a wider halo underneath, 2 adds edge-colour lines on the
     * bottom and right, and any other value draws only the body and its corners.
     */
    public static void drawLevelBox(CanvasPainter painter, int x, int y, int width, int height, byte colorIndex, int frameIndex) {
        if (frameIndex >= levelColours.length) {
            frameIndex = (byte) (levelColours.length - 1);
        }
        // Each colour row owns four consecutive spareTexture70 frames.
        int colorBase = frameIndex << 2;
        // Three overlapping rectangles make a plus-shaped halo one pixel beyond the body on every
        // side, which cornerSprites then rounds. The halo is drawn first so the body covers its
        // centre.
        if (colorIndex == 1) {
            painter.setColor(-330796);
            painter.fillRect(x + 1, y - 1, width - 1, height + 3);
            painter.fillRect(x, y, width + 1, height + 1);
            painter.fillRect(x - 1, y + 1, width + 3, height - 1);
            cornerSprites.drawFrame(0, x - 2, y - 2, 0, 0, painter);
            cornerSprites.drawFrame(1, x - 2, y + height - 3, 0, 0, painter);
            cornerSprites.drawFrame(2, (x + width) - 3, y - 2, 0, 0, painter);
            cornerSprites.drawFrame(3, (x + width) - 3, (y + height) - 3, 0, 0, painter);
        } else if (colorIndex == 3) {
            painter.setColor(-727269);
            painter.fillRect(x + 1, y - 1, width - 1, height + 3);
            painter.fillRect(x, y, width + 1, height + 1);
            painter.fillRect(x - 1, y + 1, width + 3, height - 1);
            cornerSprites.drawFrame(4, x - 2, y - 2, 0, 0, painter);
            cornerSprites.drawFrame(5, x - 2, y + height - 3, 0, 0, painter);
            cornerSprites.drawFrame(6, (x + width) - 3, y - 2, 0, 0, painter);
            cornerSprites.drawFrame(7, (x + width) - 3, (y + height) - 3, 0, 0, painter);
        }
        // The body is two overlapping rectangles, width + 1 by height + 1 overall, leaving a
        // 4-pixel notch at each corner for the corner frames. The edge colour then adds a
        // one-pixel line along the top and down the left.
        painter.setColor(levelColours[frameIndex][0]);
        painter.fillRect(x + 4, y, width - 7, height + 1);
        painter.fillRect(x, y + 4, width + 1, height - 7);
        painter.setColor(levelColours[frameIndex][1]);
        painter.fillRect(x + 4, y, width - 7, 1);
        painter.fillRect(x, y + 4, 1, height - 7);
        if (colorIndex == 2) {
            spareTexture70.drawFrame(colorBase + 2, (x + width) - 3, y - 2, 0, 0, painter);
            spareTexture70.drawFrame(colorBase + 3, (x + width) - 3, (y + height) - 3, 0, 0, painter);
            spareTexture70.drawFrame(colorBase, x - 2, y - 2, 0, 0, painter);
            spareTexture70.drawFrame(colorBase + 1, x - 2, y + height - 3, 0, 0, painter);
            painter.setColor(levelColours[frameIndex][1]);
            // Only style 2 closes the bottom and right edges in the edge colour; the other styles
            // show the body fill there.
            painter.fillRect(x + 1, y + height, width - 1, 1);
            painter.fillRect(x + width, y + 1, 1, height - 1);
        } else {
            spareTexture70.drawFrame(colorBase + 2, (x + width) - 3, y - 2, 0, 0, painter);
            spareTexture70.drawFrame(colorBase + 3, (x + width) - 3, (y + height) - 3, 0, 0, painter);
            spareTexture70.drawFrame(colorBase, x - 2, y - 2, 0, 0, painter);
            spareTexture70.drawFrame(colorBase + 1, x - 2, y + height - 3, 0, 0, painter);
        }
    }

    /**
     * Draws a two-tone bevelled box. The outline colour fills the whole rectangle plus four lines
     * one pixel outside it; then come the upper and lower fills, then the top-and-left and
     * bottom-and-right lines. A palette past the last row becomes 2. For height 20, the upper fill
     * covers rows y + 1 to y + 9 and the lower fill rows y + 10 to y + 18, leaving y + 19 for the
     * bottom line.
     */
    public static void drawPaletteBox(CanvasPainter painter, int x, int y, int width, int height, int palette) {
        if (palette >= levelPalettes.length) {
            palette = (byte) (levelPalettes.length - 1);
        }
        painter.setColor(levelPalettes[palette][4]);
        painter.fillRect(x, y, width, height);
        painter.fillRect(x - 1, y + 1, 1, height - 2);
        painter.fillRect(x + 1, y - 1, width - 2, 1);
        // (x + width) - 1 + 1 is x + width, the column just right of the box.
        painter.fillRect((x + width) - 1 + 1, y + 1, 1, height - 2);
        painter.fillRect(x + 1, y + height, width - 2, 1);
        painter.setColor(levelPalettes[palette][2]);
        painter.fillRect(x + 1, y + 1, width - 2, (height / 2) - 1);
        painter.setColor(levelPalettes[palette][3]);
        // The lower fill starts at y + height / 2 and takes the remaining height - height / 2 - 1
        // rows, so odd heights give the extra row to the lower half; height 21 splits into 9 and
        // 10.
        painter.fillRect(x + 1, (y + 1) + (height / 2) - 1, width - 2, height - (height / 2) - 1);
        painter.setColor(levelPalettes[palette][0]);
        painter.fillRect(x, y + 1, 1, height - 2);
        painter.fillRect(x + 1, y, width - 2, 1);
        painter.setColor(levelPalettes[palette][1]);
        painter.fillRect((x + width) - 1, y + 1, 1, height - 2);
        painter.fillRect(x + 1, (y + height) - 1, width - 2, 1);
    }

    /**
     * Draws the fill, four corner pieces from ornamentSprites[0], a lower-half band and two
     * ornaments from ornamentSprites[1], then the outline and inner lines on top. theme selects
     * both the palette row and the sprite band: theme 1 reads corners at rows 20, 25, 30 and 35
     * and ornaments at rows 12 and 18. Themes past 2 are clamped to 2.
     */
    public static void drawDecoratedBox(CanvasPainter canvas, int x, int y, int width, int height, int theme) {
        // round odd sizes up to even
        int evenWidth = width + (width % 2);
        int evenHeight = height + (height % 2);
        if (theme >= levelPalettes.length) {
            theme = (byte) (levelPalettes.length - 1);
        }
        canvas.setColor(levelPalettes[theme][2]);
        canvas.fillRect(x + 2, y + 2, evenWidth - 4, evenHeight - 4);
        // The three corners after this one are positioned at x + evenWidth or y + evenHeight, with
        // anchor values 24, 36 and 40 instead of 0.
        canvas.drawRegion(ornamentSprites[0], 0, theme * 20, 5, 5, 0, x, y, 0);
        canvas.drawRegion(ornamentSprites[0], 0, (theme * 20) + 5, 5, 5, 0, x + evenWidth, y, 24);
        canvas.drawRegion(ornamentSprites[0], 0, (theme * 20) + 10, 5, 5, 0, x, y + evenHeight, 36);
        canvas.drawRegion(ornamentSprites[0], 0, (theme * 20) + 15, 5, 5, 0, x + evenWidth, y + evenHeight, 40);
        canvas.setColor(levelPalettes[theme][3]);
        // The lower band begins at y + evenHeight / 2. A 31-pixel request gives evenHeight 32, so
        // the band starts 16 down and runs 12 rows.
        canvas.fillRect(x + 3, y + (evenHeight / 2), evenWidth - 6, (evenHeight / 2) - 4);
        canvas.fillRect(x + 4, y + evenHeight - 4, evenWidth - 8, 1);
        // The two ornaments sit at the top-left and bottom-right inner corners, 3 pixels in.
        canvas.drawRegion(ornamentSprites[1], 0, theme * 12, 15, 6, 0, x + 3, y + 3, 0);
        canvas.drawRegion(ornamentSprites[1], 0, (theme * 12) + 6, 15, 6, 0, (x + evenWidth) - 3, (y + evenHeight) - 3, 40);
        canvas.setColor(levelPalettes[theme][4]);
        // The outline and inner lines are drawn last, over the corners and fills, and each stops 3
        // pixels short of a corner.
        canvas.fillRect(x + 3, y, evenWidth - 6, 1);
        canvas.fillRect(x + 3, y + evenHeight - 1, evenWidth - 6, 1);
        canvas.fillRect(x, y + 3, 1, evenHeight - 6);
        canvas.fillRect((x + evenWidth) - 1, y + 3, 1, evenHeight - 6);
        canvas.setColor(levelPalettes[theme][0]);
        canvas.fillRect(x + 3, y + 1, evenWidth - 6, 1);
        canvas.fillRect(x + 1, y + 3, 1, evenHeight - 6);
        canvas.setColor(levelPalettes[theme][1]);
        canvas.fillRect(x + 3, (y + evenHeight) - 2, evenWidth - 6, 1);
        canvas.fillRect((x + evenWidth) - 2, y + 3, 1, evenHeight - 6);
    }

    /**
     * Draws a sprite frame at (x, y) with width, height and a mode. Each edge run takes a tile
     * count of (length - 73) / step + 1 and pins its last tile against the far corner, so any
     * overlap falls on the earlier tiles. Mode 0 adds a title bar above the frame; modes 1 and 2
     * use other top pieces, and mode 2 also lowers the inner frame by 4. Without the sheet,
     * drawFrameMode draws boxes inset 16 on every side.
     */
    public static void drawFrame(CanvasPainter g0, int i, int i2, int i3, int i4, int i5) {
        if (frameSprites == null) {
            drawFrameMode(g0, i + 16, i2 + 16, i3 - 32, i4 - 32, i5);
            return;
        }
        // modes 1 and 2 use a narrower top strip from another part of the sheet
        int i6 = 0;
        // i8 is the top tile step and i9 the distance from the right edge to the pinned last top
        // tile; in every mode, i9 is the step plus 36.
        int i8 = 36;
        int i9 = 72;
        if (i5 == 1) {
            i6 = 22;
            i8 = 32;
            i9 = 68;
        } else if (i5 == 2) {
            i6 = 19;
            i8 = 32;
            i9 = 68;
        }
        g0.drawImage(frameSprites[i6], i, i2, 0);
        g0.drawImage(frameSprites[i6 + 2], (i + i3) - 36, i2, 0);
        // The top run draws i10 + 1 tiles. In mode 0, width 200 gives i10 = 127 / 36 + 1 = 4, so
        // tiles go at x + 36, 72, 108 and 144, then the pinned one at x + 128, ending at x + 164
        // where the right corner starts.
        int i10 = (i3 - 73) / i8 + 1;
        for (int i11 = 0; i11 <= i10; i11++) {
            if (i11 == i10) {
                g0.drawImage(frameSprites[i6 + 1], (i + i3) - i9, i2, 0);
            } else {
                g0.drawImage(frameSprites[i6 + 1], i + i8 + (i11 * i8), i2, 0);
            }
        }
        // The bottom edge sits 38 above the bottom and uses 36-pixel tiles in every mode.
        int i12 = (i3 - 73) / 36 + 1;
        for (int i13 = 0; i13 < i12; i13++) {
            if (i13 == i12 - 1) {
                g0.drawImage(frameSprites[7], (i + i3) - 72, (i2 + i4) - 38, 0);
            } else {
                g0.drawImage(frameSprites[7], i + 36 + (i13 * 36), (i2 + i4) - 38, 0);
            }
        }
        // The side columns step 38 from y + 36, and the last tile is pinned 76 above the bottom so
        // it meets the bottom corners at 38 above. The sides and bottom corners are inset 4 from x
        // and from the right edge.
        int i14 = (i4 - 36 - 39) / 38 + 1;
        for (int i15 = 0; i15 < i14; i15++) {
            if (i15 == i14 - 1) {
                g0.drawImage(frameSprites[3], i + 4, (i2 + i4) - 76, 0);
                g0.drawImage(frameSprites[5], ((i + i3) - 4) - 36, (i2 + i4) - 76, 0);
            } else {
                g0.drawImage(frameSprites[3], i + 4, i2 + 36 + (i15 * 38), 0);
                g0.drawImage(frameSprites[5], ((i + i3) - 4) - 36, i2 + 36 + (i15 * 38), 0);
            }
        }
        g0.drawImage(frameSprites[4], i + 4, (i2 + i4) - 38, 0);
        g0.drawImage(frameSprites[6], ((i + i3) - 36) - 4, (i2 + i4) - 38, 0);
        // inner frame
        int i16 = i + 12;
        int i17 = i2 + 22;
        if (i5 == 2) {
            i17 = i2 + 26;
        }
        // The inner frame covers width - 24 by height - 30 starting at (x + 12, y + 22). It is
        // tiled with pieces 8 to 15 in 36-pixel steps, then filled 35 pixels in from each side.
        int i18 = i4 - 30;
        int i19 = i3 - 24;
        g0.drawImage(frameSprites[8], i16, i17, 0);
        g0.drawImage(frameSprites[10], (i16 + i19) - 36, i17, 0);
        int i20 = (i19 - 73) / 36 + 1;
        for (int i21 = 0; i21 < i20; i21++) {
            if (i21 == i20 - 1) {
                g0.drawImage(frameSprites[9], (i16 + i19) - 72, i17, 0);
                g0.drawImage(frameSprites[15], (i16 + i19) - 72, (i17 + i18) - 36, 0);
            } else {
                g0.drawImage(frameSprites[9], i16 + 36 + (i21 * 36), i17, 0);
                g0.drawImage(frameSprites[15], i16 + 36 + (i21 * 36), (i17 + i18) - 36, 0);
            }
        }
        int i22 = (i18 - 36 - 37) / 36 + 1;
        for (int i23 = 0; i23 < i22; i23++) {
            if (i23 == i22 - 1) {
                g0.drawImage(frameSprites[11], i16, (i17 + i18) - 72, 0);
                g0.drawImage(frameSprites[13], (i16 + i19) - 36, (i17 + i18) - 72, 0);
            } else {
                g0.drawImage(frameSprites[11], i16, i17 + 36 + (i23 * 36), 0);
                g0.drawImage(frameSprites[13], (i16 + i19) - 36, i17 + 36 + (i23 * 36), 0);
            }
        }
        g0.drawImage(frameSprites[12], i16, (i17 + i18) - 36, 0);
        g0.drawImage(frameSprites[14], (i16 + i19) - 36, (i17 + i18) - 36, 0);
        g0.setColor(-530490);
        g0.fillRect(i16 + 35, i17 + 35, i19 - 70, i18 - 70);
        if (i5 == 0) {
            // title bar above the frame
            g0.drawImage(frameSprites[16], (i + (i3 / 2)) - 84, i2 - 24, 0);
            g0.drawImage(frameSprites[18], ((i + (i3 / 2)) + 84) - 24, i2 - 24, 0);
            // The title bar is 168 pixels wide, centred on x + width / 2 and 24 above y: two
            // 24-pixel caps with five 24-pixel middles between them (24 + 5 * 24 + 24 = 168).
            for (int i24 = 0; i24 < 5; i24++) {
                g0.drawImage(frameSprites[17], (((i + (i3 / 2)) - 84) + 24) + (i24 * 24), i2 - 24, 0);
            }
        }
    }

    /**
     * Draws a frame from the lazily loaded bgb set: corners 0, 2, 4 and 6, top and bottom edges 1
     * and 7, sides 3 and 5, each 36 pixels, then a fill 35 pixels in. With lowGraphic set it draws
     * only accent box 1 and never loads the images.
     */
    public static void drawFrameB(CanvasPainter g0, int i, int i2, int i3, int i4) {
        if (MainCanvas.lowGraphic) {
            drawAccentBox(g0, i, i2, i3, i4, 1);
            return;
        }
        if ((bgbSprites == null) && (!MainCanvas.lowGraphic)) {
            bgbSprites = new GameImage[9];
            for (int i5 = 0; i5 < bgbSprites.length; i5++) {
                bgbSprites[i5] = GameImage.loadResource("/interface/bgb" + i5 + ".png");
            }
        }
        g0.drawImage(bgbSprites[0], i, i2, 0);
        g0.drawImage(bgbSprites[2], (i + i3) - 36, i2, 0);
        // The edge count is (width - 73) / 36 + 1, with the last tile pinned at width - 72. Width
        // 150 gives 3 tiles at x + 36, x + 72 and x + 78; every width from 38 to 108 gives a
        // single pinned tile.
        int i6 = (i3 - 73) / 36 + 1;
        for (int i7 = 0; i7 < i6; i7++) {
            if (i7 == i6 - 1) {
                g0.drawImage(bgbSprites[1], (i + i3) - 72, i2, 0);
                g0.drawImage(bgbSprites[7], (i + i3) - 72, (i2 + i4) - 36, 0);
            } else {
                g0.drawImage(bgbSprites[1], i + 36 + (i7 * 36), i2, 0);
                g0.drawImage(bgbSprites[7], i + 36 + (i7 * 36), (i2 + i4) - 36, 0);
            }
        }
        // The sides use (height - 73) / 36 + 1 the same way, pinned 72 above the bottom so they
        // meet the bottom corners.
        int i8 = (i4 - 36 - 37) / 36 + 1;
        for (int i9 = 0; i9 < i8; i9++) {
            if (i9 == i8 - 1) {
                g0.drawImage(bgbSprites[3], i, (i2 + i4) - 72, 0);
                g0.drawImage(bgbSprites[5], (i + i3) - 36, (i2 + i4) - 72, 0);
            } else {
                g0.drawImage(bgbSprites[3], i, i2 + 36 + (i9 * 36), 0);
                g0.drawImage(bgbSprites[5], (i + i3) - 36, i2 + 36 + (i9 * 36), 0);
            }
        }
        g0.drawImage(bgbSprites[4], i, (i2 + i4) - 36, 0);
        g0.drawImage(bgbSprites[6], (i + i3) - 36, (i2 + i4) - 36, 0);
        g0.setColor(-1384243);
        g0.fillRect(i + 35, i2 + 35, i3 - 70, i4 - 70);
    }

    /**
     * Same layout and lazy loading as drawFrameB, but with the bgc set and 46-pixel tiles. The
     * constants scale to match: counts come from (length - 93) / 46 + 1, pins sit at 92, and the
     * fill is inset 45.
     */
    public static void drawFrameC(CanvasPainter g0, int i, int i2, int i3, int i4) {
        if (MainCanvas.lowGraphic) {
            drawAccentBox(g0, i, i2, i3, i4, 1);
            return;
        }
        if ((bgcSprites == null) && (!MainCanvas.lowGraphic)) {
            bgcSprites = new GameImage[9];
            for (int i5 = 0; i5 < bgcSprites.length; i5++) {
                bgcSprites[i5] = GameImage.loadResource("/interface/bgc" + i5 + ".png");
            }
        }
        g0.drawImage(bgcSprites[0], i, i2, 0);
        g0.drawImage(bgcSprites[2], (i + i3) - 46, i2, 0);
        int i6 = (i3 - 93) / 46 + 1;
        for (int i7 = 0; i7 < i6; i7++) {
            if (i7 == i6 - 1) {
                g0.drawImage(bgcSprites[1], (i + i3) - 92, i2, 0);
                g0.drawImage(bgcSprites[7], (i + i3) - 92, (i2 + i4) - 46, 0);
            } else {
                g0.drawImage(bgcSprites[1], i + 46 + (i7 * 46), i2, 0);
                g0.drawImage(bgcSprites[7], i + 46 + (i7 * 46), (i2 + i4) - 46, 0);
            }
        }
        int i8 = (i4 - 46 - 47) / 46 + 1;
        for (int i9 = 0; i9 < i8; i9++) {
            if (i9 == i8 - 1) {
                g0.drawImage(bgcSprites[3], i, (i2 + i4) - 92, 0);
                g0.drawImage(bgcSprites[5], (i + i3) - 46, (i2 + i4) - 92, 0);
            } else {
                g0.drawImage(bgcSprites[3], i, i2 + 46 + (i9 * 46), 0);
                g0.drawImage(bgcSprites[5], (i + i3) - 46, i2 + 46 + (i9 * 46), 0);
            }
        }
        g0.drawImage(bgcSprites[4], i, (i2 + i4) - 46, 0);
        g0.drawImage(bgcSprites[6], (i + i3) - 46, (i2 + i4) - 46, 0);
        g0.setColor(-67617);
        g0.fillRect(i + 45, i2 + 45, i3 - 90, i4 - 90);
    }

    /**
     * Variant of drawFrame with no inner frame and no title bar. It fills the interior 36 pixels
     * in first so the border pieces draw over it, uses top pieces 19 to 21 in 32-pixel steps, and
     * on each row of side tiles adds piece 25 at 112 and 76 in from the right edge. Without the
     * sheet it falls back to drawFrameMode in mode 2.
     */
    public static void drawFrameD(CanvasPainter g0, int i, int i2, int i3, int i4) {
        if (frameSprites == null) {
            drawFrameMode(g0, i + 16, i2 + 16, i3 - 32, i4 - 32, 2);
            return;
        }
        g0.setColor(-1926578);
        g0.fillRect(i + 36, i2 + 36, i3 - 72, i4 - 72);
        g0.drawImage(frameSprites[19], i, i2, 0);
        g0.drawImage(frameSprites[21], (i + i3) - 36, i2, 0);
        int i8 = (i3 - 73) / 32 + 1;
        for (int i9 = 0; i9 <= i8; i9++) {
            if (i9 == i8) {
                g0.drawImage(frameSprites[20], (i + i3) - 68, i2, 0);
            } else {
                // i9 << 5 is i9 * 32, matching the 32-pixel top step and the pin 68 from the
                // right.
                g0.drawImage(frameSprites[20], i + 32 + (i9 << 5), i2, 0);
            }
        }
        int i10 = (i3 - 73) / 36 + 1;
        for (int i11 = 0; i11 < i10; i11++) {
            if (i11 == i10 - 1) {
                g0.drawImage(frameSprites[7], (i + i3) - 72, (i2 + i4) - 38, 0);
            } else {
                g0.drawImage(frameSprites[7], i + 36 + (i11 * 36), (i2 + i4) - 38, 0);
            }
        }
        int i12 = (i4 - 36 - 39) / 38 + 1;
        for (int i13 = 0; i13 < i12; i13++) {
            if (i13 == i12 - 1) {
                int i14 = i2 + i4;
                g0.drawImage(frameSprites[3], i + 4, i14 - 76, 0);
                g0.drawImage(frameSprites[5], ((i + i3) - 4) - 36, i14 - 76, 0);
                g0.drawImage(frameSprites[25], (((i + i3) - 72) - 4) - 36, i14 - 76, 0);
                g0.drawImage(frameSprites[25], (((i + i3) - 36) - 4) - 36, i14 - 76, 0);
            } else {
                int i15 = i2 + 36 + (i13 * 38);
                g0.drawImage(frameSprites[3], i + 4, i15, 0);
                g0.drawImage(frameSprites[5], ((i + i3) - 4) - 36, i15, 0);
                g0.drawImage(frameSprites[25], (((i + i3) - 72) - 4) - 36, i15, 0);
                g0.drawImage(frameSprites[25], (((i + i3) - 36) - 4) - 36, i15, 0);
            }
        }
        g0.drawImage(frameSprites[4], i + 4, (i2 + i4) - 38, 0);
        g0.drawImage(frameSprites[6], ((i + i3) - 36) - 4, (i2 + i4) - 38, 0);
    }

    /**
     * Box fallback. Mode 0 first draws a 168-by-22 title box in accent colour 1 centred above; it
     * then narrows the main box by 10 on each side, moves it down 14 and cuts 18 from its height.
     * The main box uses accent colour index frameMode. drawFrame(0, 0, 200, 150, 0) without
     * sprites arrives here as (16, 16, 168, 118), so the title goes at (16, -5) and the main box
     * at (26, 30, 148, 100).
     */
    private static void drawFrameMode(CanvasPainter painter, int x, int y, int width, int height, int frameMode) {
        if (frameMode == 0) {
            drawAccentBox(painter, (x + (width / 2)) - 84, (y - 5) - 16, 168, 22, 1);
            x += 10;
            width -= 20;
            y += 14;
            height -= 18;
        }
        drawAccentBox(painter, x, y, width, height, frameMode);
    }

    /**
     * Draws a window with stacked edge outlines behind it. windowMode 0 draws two top-and-left
     * outlines offset up and left; mode 1 draws two bottom-and-right outlines offset down and
     * right from the right edge; mode 2 draws one of each; other values draw none. Without
     * windowSprites, the right-hand outlines start at x instead of x + width, and drawWindowEdges
     * draws them only under lowGraphic. The fallback body is accent box 5 with filled bands and
     * the fallback icon.
     */
    public static void drawWindow(CanvasPainter painter, int x, int y, int width, int height, int windowMode) {
        int modeOffset = width;
        if (windowSprites == null) {
            modeOffset = 0;
        }
        if (windowMode == 0) {
            drawWindowEdges(painter, x - 14, y - 6, width, 0);
            drawWindowEdges(painter, x - 8, y - 3, width, 0);
        } else if (windowMode == 1) {
            drawWindowEdges(painter, (x + modeOffset) + 14, y + 6, width, 1);
            drawWindowEdges(painter, (x + modeOffset) + 8, y + 3, width, 1);
        } else if (windowMode == 2) {
            drawWindowEdges(painter, x - 8, y - 3, width, 0);
            drawWindowEdges(painter, (x + modeOffset) + 8, y + 3, width, 1);
        }
        if (windowSprites == null) {
            drawFrameMode(painter, x, y, width, height, 5);
            // The label is drawn at x + width / 2, a quarter of headerHeight below y, outlined in
            // shadowFont with a regularFont fill and colour argument 2.
            drawTextOutlined(painter, GameStrings.wantedLabel, x + (width / 2), y + (MainCanvas.headerHeight / 4), 2, 0, 7);
            painter.setColor(-7246254);
            painter.fillRect(x + 16, y + 24, width - 32, 62);
            painter.fillRect(x + 16, y + 98, width - 32, 20);
            painter.drawImage(fallbackIconSprite, x + 20, y + 130, 3);
            return;
        }
        // The sprite path draws the fill first, then a 15-pixel border tiled like drawFrameB but
        // in 38-pixel horizontal and 40-pixel vertical steps, then the decorations. Width 130
        // gives (130 - 30) / 38 = 2, so top tiles go at x + 15 and x + 53 with the pinned one at x
        // + 77, ending 15 short of the right edge.
        painter.setColor(-2374497);
        painter.fillRect(x + 10, y + 10, width - 20, height - 20);
        painter.drawImage(windowSprites[0], x, y, 0);
        painter.drawImage(windowSprites[2], (x + width) - 15, y, 0);
        int i5 = (width - 30) / 38;
        for (int i6 = 0; i6 <= i5; i6++) {
            if (i6 == i5) {
                painter.drawImage(windowSprites[1], (x + width) - 53, y, 0);
                painter.drawImage(windowSprites[7], (x + width) - 53, (y + height) - 15, 0);
            } else {
                painter.drawImage(windowSprites[1], x + 15 + (i6 * 38), y, 0);
                painter.drawImage(windowSprites[7], x + 15 + (i6 * 38), (y + height) - 15, 0);
            }
        }
        int i7 = (height - 30) / 40;
        for (int i8 = 0; i8 <= i7; i8++) {
            if (i8 == i7) {
                painter.drawImage(windowSprites[3], x, (y + height) - 55, 0);
                painter.drawImage(windowSprites[5], (x + width) - 15, (y + height) - 55, 0);
            } else {
                painter.drawImage(windowSprites[3], x, y + 15 + (i8 * 40), 0);
                painter.drawImage(windowSprites[5], (x + width) - 15, y + 15 + (i8 * 40), 0);
            }
        }
        painter.drawImage(windowSprites[4], x, (y + height) - 15, 0);
        painter.drawImage(windowSprites[6], (x + width) - 15, (y + height) - 15, 0);
        // The decorations use fixed offsets reaching y + 145 whatever the height, so they fit
        // inside the 154 pixels drawWindowEdges uses.
        painter.drawImage(windowSprites[12], x + (width / 2), y + 12, 3);
        painter.setColor(-3757444);
        painter.fillRect(x + 15, y + 22, width - 30, 66);
        painter.fillRect(x + 15, y + 100, width - 32, 16);
        painter.setColor(-5995930);
        painter.fillRect(x + 16, y + 23, width - 30, 64);
        painter.fillRect(x + 16, y + 101, width - 32, 14);
        painter.drawImage(windowSprites[13], x + (width / 2), y + 94, 3);
        painter.drawImage(windowSprites[14], x + 23, y + 130, 3);
        painter.drawImage(windowSprites[16], x + 7, y + 93, 0);
        // Piece 16 is drawn again on the right side with transform 2.
        painter.drawRegion(windowSprites[16], 0, 0, 6, 46, 2, (x + width) - 13, y + 93, 0);
        painter.drawImage(windowSprites[15], x + 102, y + 145, 3);
        painter.drawImage(windowSprites[17], x + 48, y + 144, 3);
    }

    /**
     * Draws one outline of a 154-pixel-tall window for drawWindow. With i4 == 0 it draws, starting
     * at x, the top edge, both top corners, the bottom-left corner and the left column. Otherwise
     * x - 15 becomes the right edge, and it draws the bottom edge tiling leftwards, both bottom
     * corners, the top-right corner and the right column. Under lowGraphic it draws a plain box of
     * that height instead; with no sprites it draws nothing.
     */
    private static void drawWindowEdges(CanvasPainter g0, int i, int i2, int i3, int i4) {
        if (MainCanvas.lowGraphic) {
            drawFrameMode(g0, i, i2, i3, 154, 5);
            return;
        }
        if (windowSprites == null) {
            return;
        }
        // i4 == 0 draws the left-hand edge, otherwise the right-hand one
        int i5 = i;
        if (i4 == 0) {
            g0.drawImage(windowSprites[0], i, i2, 0);
            g0.drawImage(windowSprites[4], i, (i2 + 154) - 15, 0);
            g0.drawImage(windowSprites[2], (i + i3) - 15, i2, 0);
        } else {
            i5 = i - 15;
            g0.drawImage(windowSprites[2], i5, i2, 0);
            g0.drawImage(windowSprites[6], i5, (i2 + 154) - 15, 0);
            g0.drawImage(windowSprites[4], (i5 - i3) + 15, (i2 + 154) - 15, 0);
        }
        // The horizontal count is (width - 30) / 38, with the last tile pinned 53 from the far
        // end. For width 130, the right-hand outline's tiles sit at i5 - 38, i5 - 76 and the
        // pinned i5 - 100, which meets the bottom-left corner.
        int i7 = (i3 - 30) / 38;
        for (int i8 = 0; i8 <= i7; i8++) {
            if (i4 == 0) {
                if (i8 == i7) {
                    g0.drawImage(windowSprites[1], (i5 + i3) - 53, i2, 0);
                } else {
                    g0.drawImage(windowSprites[1], i5 + 15 + (i8 * 38), i2, 0);
                }
            } else if (i8 == i7) {
                g0.drawImage(windowSprites[7], (i5 - i3) + 30, (i2 + 154) - 15, 0);
            } else {
                g0.drawImage(windowSprites[7], (i5 - 38) - (i8 * 38), (i2 + 154) - 15, 0);
            }
        }
        // Four side tiles fit the fixed height: three tiles 40 apart from 15 down, and the last
        // pinned at 99 down, ending at 139 where the bottom corner starts.
        for (int i9 = 0; i9 <= 3; i9++) {
            if (i9 == 3) {
                if (i4 == 0) {
                    g0.drawImage(windowSprites[3], i5, (i2 + 154) - 55, 0);
                } else {
                    g0.drawImage(windowSprites[5], i5, (i2 + 154) - 55, 0);
                }
            } else if (i4 == 0) {
                g0.drawImage(windowSprites[3], i5, i2 + 15 + (i9 * 40), 0);
            } else {
                g0.drawImage(windowSprites[5], i5, i2 + 15 + (i9 * 40), 0);
            }
        }
    }

    /**
     * Draws a one-pixel outline in the shared outline colour around a fill from accentColours;
     * colorIndex must be between 0 and 5.
     */
    private static void drawAccentBox(CanvasPainter canvas, int x, int y, int width, int height, int colorIndex) {
        canvas.setColor(-330796);
        canvas.fillRect(x, y, width, height);
        canvas.setColor(accentColours[colorIndex]);
        canvas.fillRect(x + 1, y + 1, width - 2, height - 2);
    }

    /**
     * Drop shadow: shadowFont draws one pixel down and right first, then regularFont draws on top
     * with the same colour argument.
     */
    public static void drawText(CanvasPainter g0, String s, int i, int i2, int colour) {
        Fonts.shadowFont.drawText(g0, s, i + 1, i2 + 1, colour);
        Fonts.regularFont.drawText(g0, s, i, i2, colour);
    }

    /**
     * Works like drawText, but the top pass uses getOutlineFont(fontType); an unknown fontType
     * falls back to regularFont.
     */
    public static void drawTextStyled(CanvasPainter g0, String s, int i, int i2, int colour, byte fontType) {
        Fonts.shadowFont.drawText(g0, s, i + 1, i2 + 1, colour);
        getOutlineFont(fontType).drawText(g0, s, i, i2, colour);
    }

    /**
     * The colour argument only picks the fill font through getFont; both passes give 2 as their
     * last argument.
     */
    public static void drawTextSmall(CanvasPainter g0, String s, int i, int i2, byte colour) {
        Fonts.FontRenderer.drawText(g0, s, i + 1, i2 + 1, 2);
        getFont(colour).drawText(g0, s, i, i2, 2);
    }

    /**
     * The offset pass uses regularFont and the top pass uses shadowFont, getOutlineFont(7), which
     * is the reverse of the pairing in drawText.
     */
    public static void drawTextShadow(CanvasPainter painter, String str, int x, int y) {
        getOutlineFont(0).drawText(painter, str, x + 1, y + 1, 0);
        getOutlineFont(7).drawText(painter, str, x, y, 0);
    }

    /**
     * Fills the whole rectangle in one colour; nothing is left hollow.
     */
    public void drawOutline(CanvasPainter g0, int i, int i2, int i3, int i4) {
        g0.setColor(-2458);
        g0.fillRect(i, i2, i3, i4);
    }

    /**
     * Indices 0 to 6 pick the small fonts, 7 picks FontRenderer, and any other value, negatives
     * included, returns the same font as index 0.
     */
    public static Fonts getFont(int i) {
        switch (i) {
            case 0:
                return Fonts.smallFont;
            case 1:
                return Fonts.smallFont1;
            case 2:
                return Fonts.smallFont2;
            case 3:
                return Fonts.smallFont3;
            case 4:
                return Fonts.smallFont4;
            case 5:
                return Fonts.smallFont5;
            case 6:
                return Fonts.smallFont6;
            case 7:
                return Fonts.FontRenderer;
            default:
                return Fonts.smallFont;
        }
    }

    /**
     * Indices 0 to 6 and 8 pick the regular fonts, 7 picks shadowFont, and any other value returns
     * the same font as index 0.
     */
    public static Fonts getOutlineFont(int i) {
        switch (i) {
            case 0:
                return Fonts.regularFont;
            case 1:
                return Fonts.regularFont1;
            case 2:
                return Fonts.regularFont2;
            case 3:
                return Fonts.regularFont3;
            case 4:
                return Fonts.regularFont4;
            case 5:
                return Fonts.regularFont5;
            case 6:
                return Fonts.regularFont6;
            case 7:
                return Fonts.shadowFont;
            case 8:
                return Fonts.regularFont8;
            default:
                return Fonts.regularFont;
        }
    }

    /**
     * Draws a sprite panel at (x, y) with width, height and a style. Under lowGraphic it becomes
     * drawLevelBox style 1, frame 3, inset 4. A style equal to defaultStyle uses paperSprites and
     * a different fill colour; any other style uses borderSprites. The first paper call only loads
     * the sprites and returns without drawing, so that panel appears from the next call on. Even
     * heights grow by one.
     */
    public static void drawPanel(CanvasPainter g0, int i, int i2, int i3, int i4, int i5) {
        if (MainCanvas.lowGraphic) {
            drawLevelBox(g0, i + 4, i2 + 4, i3 - 8, i4 - 8, (byte) 1, 3);
            return;
        }
        int i7 = -464704;
        GameImage[] gameImageArr;
        if (i5 == defaultStyle) {
            if (paperSprites == null) {
                loadPaperSprites();
                return;
            }
            gameImageArr = paperSprites;
            i7 = -6767646;
        } else {
            gameImageArr = borderSprites;
        }
        if (i4 % 2 == 0) {
            i4++;
        }
        g0.setColor(i7);
        // The background fill runs from y + 5 and stops 5 short of the bottom, under the edge
        // strips.
        g0.fillRect(i, i2 + 5, i3, i4 - 10);
        int i8 = 15;
        // i9 is half the width minus half a tile. Tiles 30 wide go at the centre and then in pairs
        // outwards every 30 pixels while the offset stays within i9, and i8 ends up as the
        // half-width already covered.
        int i9 = (i3 / 2) - 15;
        if (i9 < 0) {
            i9 = 0;
        }
        // top and bottom edges grow outwards from the middle
        for (int i10 = 0; i10 <= i9; i10 += 30) {
            g0.drawImage(gameImageArr[5], (i + (i3 / 2) + i10) - 15, i2 + 3, 0);
            g0.drawImage(gameImageArr[6], (i + (i3 / 2) + i10) - 15, ((i2 + i4) - 1) - 8, 0);
            if (i10 != 0) {
                g0.drawImage(gameImageArr[5], ((i + (i3 / 2)) - i10) - 15, i2 + 3, 0);
                g0.drawImage(gameImageArr[6], ((i + (i3 / 2)) - i10) - 15, ((i2 + i4) - 1) - 8, 0);
            }
            i8 = i10 + 15;
        }
        // This step adds the leftover strip on each side. For width 130: i9 = 50, tiles go at
        // offsets 0 and 30, i8 = 45 and i11 = 50 % 30 = 20. The 20-pixel pieces then go at centre
        // + 45 and centre - 65, covering the full 130 pixels.
        int i11 = ((i3 / 2) - 15) % 30;
        if (i11 != 0 && i11 > 0) {
            g0.drawRegion(gameImageArr[5], 0, 0, i11, 8, 0, i + (i3 / 2) + i8, i2 + 3, 0);
            g0.drawRegion(gameImageArr[6], 0, 0, i11, 8, 0, i + (i3 / 2) + i8, ((i2 + i4) - 1) - 8, 0);
            g0.drawRegion(gameImageArr[5], 0, 0, i11, 8, 0, ((i + (i3 / 2)) - i8) - i11, i2 + 3, 0);
            g0.drawRegion(gameImageArr[6], 0, 0, i11, 8, 0, ((i + (i3 / 2)) - i8) - i11, ((i2 + i4) - 1) - 8, 0);
        }
        // Inner side strips with top and bottom corners, skipped when the panel is narrower than
        // 20. The right side is drawn with drawRegion at x + width, using transform 2 and anchor
        // 24.
        if (i3 >= 20) {
            for (int i12 = 0; i12 < i4 - 38; i12 += 10) {
                g0.drawRegion(gameImageArr[7], 0, 0, 8, 10, 2, i + i3, i2 + 19 + i12, 24);
            }
            g0.drawRegion(gameImageArr[3], 0, 0, 8, 16, 2, i + i3, i2 + 3, 24);
            g0.drawRegion(gameImageArr[4], 0, 0, 8, 17, 2, i + i3, ((i2 + i4) - 2) - 16, 24);
        }
        if (i3 >= 20) {
            for (int i13 = 0; i13 < i4 - 37; i13 += 10) {
                g0.drawImage(gameImageArr[7], i, i2 + 19 + i13, 0);
            }
            g0.drawImage(gameImageArr[3], i, i2 + 3, 0);
            g0.drawImage(gameImageArr[4], i, ((i2 + i4) - 2) - 16, 0);
        }
        // The outer 14-pixel side strips go at x - 14 on the left and are positioned at x + width
        // + 14 on the right, with 19-pixel-tall corner pieces at the top and bottom.
        for (int i14 = 0; i14 < i4 - 37; i14 += 10) {
            g0.drawRegion(gameImageArr[1], 0, 0, 14, 10, 2, i + i3 + 14, i2 + 19 + i14, 24);
        }
        g0.drawRegion(gameImageArr[0], 0, 0, 14, 19, 2, i + i3 + 14, i2, 24);
        g0.drawRegion(gameImageArr[2], 0, 0, 14, 19, 2, i + i3 + 14, (i2 + i4) - 19, 24);
        for (int i15 = 0; i15 < i4 - 38; i15 += 10) {
            g0.drawImage(gameImageArr[1], i - 14, i2 + 19 + i15, 0);
        }
        g0.drawImage(gameImageArr[0], i - 14, i2, 0);
        g0.drawImage(gameImageArr[2], i - 14, (i2 + i4) - 19, 0);
    }

    /**
     * Loads eight papern and eight law images. Each call builds fresh arrays and replaces the
     * earlier ones.
     */
    public static void loadPaperSprites() {
        paperSprites = new GameImage[8];
        for (int i = 0; i < paperSprites.length; i++) {
            paperSprites[i] = GameImage.loadResource("/interface/papern" + i + ".png");
        }
        lawSprites = new GameImage[8];
        for (int i2 = 0; i2 < lawSprites.length; i2++) {
            lawSprites[i2] = GameImage.loadResource("/interface/law" + i2 + ".png");
        }
    }

    /**
     * Rotated counterpart of drawPanel at (x, y) with width and height. The patterned strips run
     * down the left and right sides, plain strips run along the top and bottom, and 14-pixel lips
     * sit at y + 9 and y + height. Even widths grow by one. Without edgeSprites it calls drawPanel
     * with style 0 and 4 extra pixels at the top; whether that uses paperSprites depends on
     * defaultStyle, which is 1 after initTables.
     */
    public final void drawHorizontalPanel(CanvasPainter g0, int i, int i2, int i3, int i4) {
        if (edgeSprites == null) {
            drawPanel(g0, i, i2 - 4, i3, i4 + 4, 0);
            return;
        }
        if (i3 % 2 == 0) {
            i3++;
        }
        // The upper lip tiles and end pieces are drawn before the fill; the lower ones are drawn
        // after everything else.
        for (int i5 = 0; i5 < i3 - 38; i5 += 10) {
            g0.drawRegion(edgeSprites[1], 0, 0, 10, 14, 0, (i - 2) + 19 + i5, i2 + 9, 36);
        }
        g0.drawRegion(edgeSprites[2], 0, 0, 19, 14, 0, i - 1, i2 + 9, 36);
        g0.drawRegion(edgeSprites[2], 0, 0, 19, 14, 2, (i - 2) + i3 + (-19), i2 + 9, 36);
        g0.setColor(-464704);
        g0.fillRect(i + 5, i2, i3 - 10, i4);
        int i6 = 15;
        int i7 = (i4 / 2) - 15;
        if (i7 < 0) {
            i7 = 0;
        }
        // Uses drawPanel's centre-out tiling, applied along the height. Height 130 gives tiles at
        // offsets 0 and plus or minus 30, with 20-pixel pieces beyond them.
        for (int i8 = 0; i8 <= i7; i8 += 30) {
            g0.drawRegion(edgeSprites[6], 0, 0, 8, 30, 0, i + 3, (i2 + (i4 / 2)) + i8 + (-15), 0);
            g0.drawRegion(edgeSprites[6], 0, 0, 8, 30, 2, ((i + i3) - 1) - 8, ((i2 + (i4 / 2)) + i8) - 15, 0);
            if (i8 != 0) {
                g0.drawRegion(edgeSprites[6], 0, 0, 8, 30, 0, i + 3, ((i2 + (i4 / 2)) - i8) + (-15), 0);
                g0.drawRegion(edgeSprites[6], 0, 0, 8, 30, 2, ((i + i3) - 1) - 8, (((i2 + (i4 / 2)) - i8) - 15) + 0, 0);
            }
            i6 = i8 + 15;
        }
        int i9 = ((i4 / 2) - 15) % 30;
        if (i9 != 0 && i9 > 0) {
            g0.drawRegion(edgeSprites[6], 0, 0, 8, i9, 0, i + 3, ((i2 + (i4 / 2)) + i6) - 0, 0);
            g0.drawRegion(edgeSprites[6], 0, 0, 8, i9, 2, ((i + i3) - 1) - 8, ((i2 + (i4 / 2)) + i6) - 0, 0);
            g0.drawRegion(edgeSprites[6], 0, 0, 8, i9, 0, i + 3, ((i2 + (i4 / 2)) - i6) - i9, 0);
            g0.drawRegion(edgeSprites[6], 0, 0, 8, i9, 2, ((i + i3) - 1) - 8, ((i2 + (i4 / 2)) - i6) - i9, 0);
        }
        // Top and bottom strips with their end pieces, skipped when the panel is shorter than 20.
        if (i4 >= 20) {
            for (int i10 = 0; i10 < i3 - 38; i10 += 10) {
                g0.drawRegion(edgeSprites[7], 0, 0, 10, 8, 0, i + 19 + i10, i2, 0);
            }
            g0.drawRegion(edgeSprites[4], 0, 0, 17, 8, 0, i + 3, i2, 0);
            g0.drawRegion(edgeSprites[4], 0, 0, 17, 8, 2, ((i + i3) - 2) - 16, i2, 0);
        }
        if (i4 >= 20) {
            for (int i11 = 0; i11 < i3 - 38; i11 += 10) {
                g0.drawRegion(edgeSprites[7], 0, 0, 10, 8, 1, i + 19 + i11, i2 + i4, 36);
            }
            g0.drawRegion(edgeSprites[4], 0, 0, 17, 8, 1, i + 3, i2 + i4, 36);
            g0.drawRegion(edgeSprites[4], 0, 0, 17, 8, 3, ((i + i3) - 2) - 16, i2 + i4, 36);
        }
        for (int i12 = 0; i12 < i3 - 38; i12 += 10) {
            g0.drawRegion(edgeSprites[1], 0, 0, 10, 14, 1, (i + 2) + 19 + i12, i2 + i4, 0);
        }
        g0.drawRegion(edgeSprites[2], 0, 0, 19, 14, 1, i + 2, i2 + i4, 0);
        g0.drawRegion(edgeSprites[2], 0, 0, 19, 14, 3, (i + 2 + i3) - 19, i2 + i4, 0);
    }

    /**
     * Works from the lowest group up, prefixing a dot and each zero-padded three-digit remainder,
     * and stops once what is left is below 1000. 1234567 builds ".567", then ".234.567", then
     * "1.234.567"; 1005 gives "1.005", 0 gives "0" and -1500 gives "-1.500".
     */
    public static String formatDecimal(long value) {
        // groups of three digits separated by dots
        String str = "";
        boolean negative = value < 0;
        if (negative) {
            value = -value;
        }
        // parts is only an upper bound on the iterations; the break ends the loop once the leading
        // group is written. For 1000, parts is 2, and the loop writes ".000" and then "1.000".
        long parts = (value / 1000) + 1;
        for (int i = 0; i < parts; i++) {
            if (value < 1000) {
                str = String.valueOf(String.valueOf(value)) + str;
                break;
            }
            long remainder = value % 1000;
            if (remainder == 0) {
                str = ".000" + str;
            } else if (remainder < 10) {
                str = ".00" + String.valueOf(remainder) + str;
            } else if (remainder < 100) {
                str = ".0" + String.valueOf(remainder) + str;
            } else {
                str = "." + String.valueOf(remainder) + str;
            }
            value /= 1000;
        }
        if (negative) {
            str = "-" + str;
        }
        return str;
    }

    /**
     * Keeps one decimal, truncated, with a comma: 2750000000 becomes "2,7B" and 1500000 becomes
     * "1,5M". The million test is strict, so exactly 1000000 goes to formatDecimal as "1.000.000";
     * smaller values and negatives go there too.
     */
    public static String formatAmount(long amount) {
        if (amount >= 1000000000) {
            return String.valueOf(amount / 1000000000) + "," + ((amount % 1000000000) / 100000000) + "B";
        }
        if (amount > 1000000) {
            return String.valueOf(amount / 1000000) + "," + ((amount % 1000000) / 100000) + "M";
        }
        return formatDecimal(amount);
    }

    /**
     * Draws eight passes in outlineType's font, one pixel out in every direction, then one centre
     * pass in fontType's font. All nine passes use the same colour argument.
     */
    public static void drawTextOutlined(CanvasPainter g0, String s, int i, int i2, int colour, int fontType, int outlineType) {
        getOutlineFont(outlineType).drawText(g0, s, i - 1, i2 - 1, colour);
        getOutlineFont(outlineType).drawText(g0, s, i - 1, i2 + 1, colour);
        getOutlineFont(outlineType).drawText(g0, s, i + 1, i2 - 1, colour);
        getOutlineFont(outlineType).drawText(g0, s, i + 1, i2 + 1, colour);
        getOutlineFont(outlineType).drawText(g0, s, i - 1, i2, colour);
        getOutlineFont(outlineType).drawText(g0, s, i + 1, i2, colour);
        getOutlineFont(outlineType).drawText(g0, s, i, i2 - 1, colour);
        getOutlineFont(outlineType).drawText(g0, s, i, i2 + 1, colour);
        getOutlineFont(fontType).drawText(g0, s, i, i2, colour);
    }

    /**
     * colour picks the outline. -1 draws a single shadowFont pass one pixel down and right; 0 or
     * more draws an eight-direction outline in that font; values below -1 draw no outline. The
     * fill always gives 2 as its last argument, and its font comes from cycleOrder. A tickCounter
     * of 30 gives 30 / 7 = 4 and cycleOrder[4] = 4, so regularFont4; a tickCounter of 40 gives 5
     * and then regularFont through the 0 in slot 5.
     */
    public static void drawTextShadowed(CanvasPainter g0, String s, int i, int i2, int colour) {
        if (colour == -1) {
            Fonts.shadowFont.drawText(g0, s, i + 1, i2 + 1, 2);
        } else if (colour >= 0) {
            getOutlineFont(colour).drawText(g0, s, i - 1, i2 - 1, 2);
            getOutlineFont(colour).drawText(g0, s, i - 1, i2 + 1, 2);
            getOutlineFont(colour).drawText(g0, s, i + 1, i2 - 1, 2);
            getOutlineFont(colour).drawText(g0, s, i + 1, i2 + 1, 2);
            getOutlineFont(colour).drawText(g0, s, i - 1, i2, 2);
            getOutlineFont(colour).drawText(g0, s, i + 1, i2, 2);
            getOutlineFont(colour).drawText(g0, s, i, i2 - 1, 2);
            getOutlineFont(colour).drawText(g0, s, i, i2 + 1, 2);
        }
        // the fill font changes every seven ticks
        getOutlineFont(cycleOrder[(MainCanvas.tickCounter / 7) % cycleOrder.length]).drawText(g0, s, i, i2, 2);
    }

    /**
     * Draws a four-direction outline in FontRenderer with no diagonals, then the fill in
     * getFont(i4); every pass receives i3.
     */
    public static void drawTextDimmed(CanvasPainter g0, String s, int i, int i2, int i3, int i4) {
        Fonts.FontRenderer.drawText(g0, s, i - 1, i2, i3);
        Fonts.FontRenderer.drawText(g0, s, i + 1, i2, i3);
        Fonts.FontRenderer.drawText(g0, s, i, i2 - 1, i3);
        Fonts.FontRenderer.drawText(g0, s, i, i2 + 1, i3);
        getFont(i4).drawText(g0, s, i, i2, i3);
    }

    /**
     * Places an entry on the same bottom baseline drawWidgets uses: 1 for the left slot, 2 for the
     * right and 0 for the centre. compactLayout moves the two side slots 5 pixels further in and
     * does not affect the centre slot. Other values leave the entry untouched. The entry's own
     * label is passed back to configure, and the same object is returned.
     */
    public static MenuEntry positionWidget(MenuEntry menuEntry, int i) {
        if (i == 1) {
            if (MainCanvas.compactLayout) {
                menuEntry.configure(MainCanvas.itemHeight - 3 + 5, GameScreen.screenHeight - MenuEntry.defaultBoxHeight / 2 + 2, null, menuEntry.label);
            } else {
                menuEntry.configure(MainCanvas.itemHeight - 3, GameScreen.screenHeight - MenuEntry.defaultBoxHeight / 2 + 2, null, menuEntry.label);
            }
        } else if (i == 2) {
            if (MainCanvas.compactLayout) {
                menuEntry.configure((GameScreen.screenWidth - MainCanvas.itemHeight) + 3 + (-5), GameScreen.screenHeight - MenuEntry.defaultBoxHeight / 2 + 2, null, menuEntry.label);
            } else {
                menuEntry.configure((GameScreen.screenWidth - MainCanvas.itemHeight) + 3, GameScreen.screenHeight - MenuEntry.defaultBoxHeight / 2 + 2, null, menuEntry.label);
            }
        } else if (i == 0) {
            menuEntry.configure(GameScreen.centerX, GameScreen.screenHeight - MenuEntry.defaultBoxHeight / 2 + 2, null, menuEntry.label);
        }
        return menuEntry;
    }

    /**
     * Draws a rounded rectangle: the one corner sprite four times with transforms 0, 2, 1 and 7,
     * then two rectangles in a cross. For 60 by 40, the rectangles are (x + 10, y, 40, 40) and (x,
     * y + 10, 60, 20).
     */
    public static void drawCornerBox(CanvasPainter g0, int i, int i2, int i3, int i4) {
        g0.drawRegion(spareSprite132, 0, 0, 10, 10, 0, i, i2, 0);
        g0.drawRegion(spareSprite132, 0, 0, 10, 10, 2, (i + i3) - 10, i2, 0);
        g0.drawRegion(spareSprite132, 0, 0, 10, 10, 1, i, (i2 + i4) - 10, 0);
        g0.drawRegion(spareSprite132, 0, 0, 10, 10, 7, (i + i3) - 10, (i2 + i4) - 10, 0);
        g0.setColor(-2573687);
        g0.fillRect(i + 10, i2, i3 - 20, i4);
        g0.fillRect(i, i2 + 10, i3, i4 - 20);
    }

    /**
     * Resets each static to null or 0 but leaves the instance widget slots alone. Afterwards,
     * methods that read the colour tables or cycleOrder throw NullPointerException until
     * initTables runs again. drawFrameB, drawFrameC and drawPanel's paper style reload their
     * images on their next use.
     */
    public static void clears() {
        panelWidth = 0;
        panelHeight = 0;
        spareSprite8 = null;
        spareSprite9 = null;
        spareSprite10 = null;
        spareSprite11 = null;
        spareSprite12 = null;
        spareSprite13 = null;
        spareSprite14 = null;
        spareSprite15 = null;
        spareSprite16 = null;
        spareSprite17 = null;
        spareSprite18 = null;
        spareSprite19 = null;
        spareSprite20 = null;
        spareSprite21 = null;
        spareSprite22 = null;
        spareSprite23 = null;
        spareSprite24 = null;
        spareSprite25 = null;
        spareSprite26 = null;
        spareSprite27 = null;
        spareSprite28 = null;
        spareSprite29 = null;
        tabSprite = null;
        spareSprite31 = null;
        spareSprite32 = null;
        spareSprite33 = null;
        spareSprite34 = null;
        spareSprite35 = null;
        spareSprite36 = null;
        spareSprite37 = null;
        spareSprite38 = null;
        spareSprite39 = null;
        spareSprite40 = null;
        spareSprite41 = null;
        spareSprite42 = null;
        spareSprite43 = null;
        spareSprite44 = null;
        spareSprite45 = null;
        spareSprite46 = null;
        spareSprite47 = null;
        fallbackIconSprite = null;
        spareSprite49 = null;
        spareSprite50 = null;
        spareSprite51 = null;
        spareSprite52 = null;
        spareSprite53 = null;
        borderSprites = null;
        ornamentSprites = null;
        frameSprites = null;
        edgeSprites = null;
        windowSprites = null;
        bgbSprites = null;
        bgcSprites = null;
        spareSpriteSet61 = null;
        spareSpriteSet62 = null;
        spareSpriteSet63 = null;
        paperSprites = null;
        lawSprites = null;
        spareTexture66 = null;
        spareTexture67 = null;
        spareTexture68 = null;
        spareTexture69 = null;
        spareTexture70 = null;
        cornerSprites = null;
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
        spareSpriteSet120 = null;
        spareSpriteSet121 = null;
        spareSpriteSet122 = null;
        spareSpriteSet123 = null;
        spareSpriteSet124 = null;
        spareSpriteSet125 = null;
        spareSpriteSet126 = null;
        spareSpriteSet127 = null;
        spareSprite128 = null;
        spareSprite129 = null;
        spareSprite130 = null;
        spareSprite131 = null;
        spareSprite132 = null;
        levelColours = null;
        levelPalettes = null;
        accentColours = null;
        borderColours = null;
        // With defaultStyle at 0, drawPanel treats style 0 as the paper style, including
        // drawHorizontalPanel's fallback call.
        defaultStyle = 0;
        cycleOrder = null;
    }
}
