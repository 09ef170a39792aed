/*
 * Draws the game's interface chrome (tiled frames, banners, tabs, slot buttons and shadowed or
 * outlined text) and turns soft-key or pointer input into Button.activate calls on up to six
 * option buttons. The static tile arrays, colour tables and font cycle are shared by the drawing
 * helpers. The static initializer fills the tables through cinitclone and initConstants, and
 * clears nulls them again, so initConstants must run before the colour-table helpers are used
 * after a clear. Frame helpers fall back to plain rectangles through drawTitledFrame or
 * drawInsetBox when their tile array is null or low graphics is on, and some arrays are loaded
 * lazily on first use. Each frame, draw paints the scene and then the buttons, while
 * triggerOption, triggerSideOption and updateHover dispatch input.
 */
package game11;

/**
 * Instances hold only the six option buttons and paint or fire them; everything else is static
 * state that the drawing helpers read and that other classes reach through the public fields.
 */
public class InterfaceDrawer {
    /**
     * Bottom-left option. drawSlots uses its own posX/posY when both are positive and the fixed
     * left slot otherwise; key 12 or a tap in the left zone activates it.
     */
    public Button leftOption;
    /**
     * Bottom-right option, always drawn at the fixed right slot and fired by key 13 or a tap in
     * the right zone.
     */
    public Button rightOption;
    /**
     * Centre option, always drawn at the fixed centre slot and fired by key 5 in triggerOption or
     * a tap in the centre zone.
     */
    public Button centerOption;
    /**
     * Fired by triggerSideOption on key 41, or on key 13 when pointer events are on; this class
     * never draws it.
     */
    public Button sideOptionA;
    /**
     * Fired by triggerSideOption on key 40, or on key 12 when pointer events are on; this class
     * never draws it.
     */
    public Button sideOptionB;
    /**
     * Fired by key 5 in triggerSideOption, the same key triggerOption uses for centerOption, so
     * which one fires depends on which trigger method is called.
     */
    public Button topOption;
    /**
     * Set to 130 by initConstants and zeroed by clears.
     */
    public static int frameWidth;
    /**
     * Set to 154 by initConstants, the same height drawScrollFrame hard-codes for its scroll
     * edges.
     */
    public static int frameHeight;
    public static TileSheet arrowIcon;
    public static TileSheet infoIcon;
    public static TileSheet closeIcon;
    public static TileSheet minimizeIcon;
    public static TileSheet maximizeIcon;
    public static TileSheet helpIcon;
    public static TileSheet settingsIcon;
    public static TileSheet chatIcon;
    public static TileSheet scrollUpIcon;
    public static TileSheet scrollDownIcon;
    public static TileSheet sortIcon;
    public static TileSheet filterIcon;
    public static TileSheet searchIcon;
    public static TileSheet lockIcon;
    public static TileSheet unlockIcon;
    public static TileSheet starIcon;
    public static TileSheet coinIcon;
    public static TileSheet keyIcon;
    public static TileSheet bagIcon;
    public static TileSheet mapIcon;
    public static TileSheet questIcon;
    public static TileSheet skillIcon;
    public static TileSheet bannerSprite;
    public static TileSheet tabIconA;
    public static TileSheet tabIconB;
    public static TileSheet tabIconC;
    public static TileSheet tabIconD;
    public static TileSheet tabIconE;
    public static TileSheet tabIconF;
    public static TileSheet buttonIconA;
    public static TileSheet buttonIconB;
    public static TileSheet buttonIconC;
    public static TileSheet buttonIconD;
    public static TileSheet buttonIconE;
    public static TileSheet buttonIconF;
    public static TileSheet headerIconA;
    public static TileSheet headerIconB;
    public static TileSheet headerIconC;
    public static TileSheet headerIconD;
    public static TileSheet headerIconE;
    public static TileSheet footerSprite;
    public static TileSheet menuIconA;
    public static TileSheet menuIconB;
    public static TileSheet menuIconC;
    public static TileSheet menuIconD;
    public static TileSheet menuIconE;
    /**
     * Eight tiles that drawPanelBorder uses for any style other than activeStyle: 0–2 are the
     * outer top cap, middle and bottom cap, 3, 7 and 4 the inner edge, and 5 and 6 the top and
     * bottom strips.
     */
    public static TileSheet[] borderParts;
    /**
     * drawSlotButton reads index 0 in 20-pixel colour bands of four stacked 5x5 corners, and index
     * 1 in 12-pixel bands of two 15x6 pieces.
     */
    public static TileSheet[] cornerParts;
    /**
     * 36-pixel frame tiles. 0–2, 19–21 and 22–24 are top rows per style, 3–7 the sides and bottom,
     * 8–15 the inner ring, 16–18 the style-0 header, and 25 the extra column of drawFrameD. When
     * null, drawPanelFrame and drawFrameD draw rectangle fallbacks.
     */
    public static TileSheet[] frameParts;
    /**
     * When null, drawScrollPanel draws drawPanelBorder instead; indices 1, 2, 4, 6 and 7 are read.
     */
    public static TileSheet[] scrollParts;
    /**
     * 0–7 are the corner and edge tiles of the dialog and scroll frames, and 12–17 the dialog
     * decorations. Null makes drawDialogFrame use its rectangle layout and drawScrollFrame draw
     * nothing.
     */
    public static TileSheet[] panelParts;
    /**
     * Filled on first use by drawFrameB from nine numbered bgb images.
     */
    public static TileSheet[] frameBParts;
    /**
     * Filled on first use by drawFrameC from nine numbered bgc images.
     */
    private static TileSheet[] frameCParts;
    public static TileSheet[] frameDParts;
    public static TileSheet[] toolParts;
    public static TileSheet[] toolPartsB;
    /**
     * Read by drawPanelBorder when the style equals activeStyle; loaded together with lawBorders
     * by loadPanelImages.
     */
    private static TileSheet[] paperBorders;
    public static TileSheet[] lawBorders;
    public static Animation cachedFontA;
    public static Animation cachedFontB;
    public static Animation cachedFontC;
    public static Animation cachedFontD;
    /**
     * Four frames per colorTablesA entry, in the order top-left, bottom-left, top-right,
     * bottom-right as drawTab draws them.
     */
    public static Animation cornerTilesA;
    /**
     * drawTab uses frames 0–3 for the highlight-1 halo and 4–7 for the highlight-3 halo.
     */
    public static Animation cornerTilesB;
    public static Animation cachedFontE;
    public static Animation cachedFontF;
    public static Animation cachedFontG;
    public static Animation cachedFontH;
    public static Animation cachedFontI;
    public static Animation cachedFontJ;
    public static Animation cachedFontK;
    public static Animation cachedFontL;
    public static Animation cachedFontM;
    public static Animation cachedFontN;
    public static Animation cachedFontO;
    public static Animation cachedFontP;
    public static Animation cachedFontQ;
    public static Animation cachedFontR;
    public static Animation cachedFontS;
    public static Animation cachedFontT;
    public static Animation cachedFontU;
    public static Animation cachedFontV;
    public static Animation cachedFontW;
    public static Animation cachedFontX;
    public static Animation cachedFontY;
    public static Animation cachedFontZ;
    public static Animation cachedFontAa;
    public static Animation cachedFontAb;
    public static Animation cachedFontAc;
    public static Animation cachedFontAd;
    public static Animation cachedFontAe;
    public static Animation cachedFontAf;
    public static Animation cachedFontAg;
    public static Animation cachedFontAh;
    public static Animation cachedFontAi;
    public static Animation cachedFontAj;
    public static Animation cachedFontAk;
    public static Animation cachedFontAl;
    public static Animation cachedFontAm;
    public static Animation cachedFontAn;
    public static Animation cachedFontAo;
    public static Animation cachedFontAp;
    public static Animation cachedFontAq;
    public static Animation cachedFontAr;
    public static Animation cachedFontAs;
    public static Animation cachedFontAt;
    public static Animation cachedFontAu;
    public static Animation cachedFontAv;
    public static Animation cachedFontAw;
    public static Animation cachedFontAx;
    public static Animation cachedFontAy;
    public static Animation cachedFontAz;
    public static TileSheet[] stripPartsA;
    public static TileSheet[] stripPartsB;
    public static TileSheet[] stripPartsC;
    public static TileSheet[] stripPartsD;
    public static TileSheet[] stripPartsE;
    public static TileSheet[] stripPartsF;
    public static TileSheet[] stripPartsG;
    public static TileSheet[] stripPartsH;
    public static TileSheet miscSpriteA;
    public static TileSheet miscSpriteB;
    public static TileSheet miscSpriteC;
    public static TileSheet miscSpriteD;
    public static TileSheet cornerIcon;
    /**
     * Seven colour pairs: [0] fills the tab body, [1] draws the top and left edge line and the
     * highlight-2 trim.
     */
    private static int[][] colorTablesA;
    /**
     * Three rows of five colours: [0] top and left edge, [1] bottom and right edge, [2] upper half
     * fill, [3] lower half fill, [4] outer rim.
     */
    private static int[][] colorTablesB;
    /**
     * Inner fill of drawInsetBox, indexed 0–5 by the colorIndex or style the frame helpers pass.
     */
    private static int[] borderColors;
    public static int[] fillColors;
    /**
     * The drawPanelBorder style value that switches to paperBorders; 1 after initConstants and 0
     * after clears.
     */
    public static byte activeStyle;
    /**
     * The fontForSize indices that drawTextWithIcon steps through.
     */
    private static int[] fontCycle;

    static {
        Static.regClass(107);
        cinitclone();
    }

    /**
     * Can also be called after clears to restore the tables. drawTab, drawSlotFrame,
     * drawSlotButton, drawInsetBox and drawTextWithIcon index these arrays with no null check.
     */
    public static void initConstants() {
        frameWidth = 130;
        frameHeight = 154;
        colorTablesA = new int[][]{{-479136, -2586584}, {-2582464, -4167672}, {-6058120, -8690870}, {-5271191, -9811158}, {-7967666, -9811158}, {-805042, -1933560}, {-10794443, -12045539}};
        colorTablesB = new int[][]{{-10598349, -12306904, -7900837, -9346480, -330796}, {-7312567, -10203849, -3887989, -5466503, -330796}, {-6458293, -9744329, -3032423, -4545404, -330796}};
        borderColors = new int[]{-2701394, -6517641, -9411756, -7832985, -11844807, -3625596};
        fillColors = new int[]{-12052464, -477112, -6778760, -2043720, -2573687};
        activeStyle = (byte) 1;
        // Seven indices with each of 0–6 appearing once; drawTextWithIcon visits them in this
        // order.
        fontCycle = new int[]{6, 3, 5, 1, 4, 0, 2};
    }

    /**
     * Adds 112 to IntList before initConstants; the static block reaches initConstants only
     * through this method.
     */
    public static void cinitclone() {
        IntList.add(112);
        initConstants();
    }

    /**
     * Paints the whole scene first so the buttons land on top of it. Buttons are skipped while a
     * dialog or overlay is open or while the menu panel is hidden.
     */
    public void draw(Painter g) {
        MainCanvas.drawScene(g);
        if (MainCanvas.dialog == null && MainCanvas.overlay == null && !MainCanvas.menuPanel.hidden) {
            drawSlots(g);
        }
    }

    /**
     * Performs exactly the steps of draw; a change to one must be copied to the other to keep them
     * alike.
     */
    public void redraw(Painter g) {
        MainCanvas.drawScene(g);
        if (MainCanvas.dialog == null && MainCanvas.overlay == null && !MainCanvas.menuPanel.hidden) {
            drawSlots(g);
        }
    }

    /**
     * Only leftOption may use a custom position, and only when both posX and posY are above zero,
     * so a button at x=0 or y=0 falls back to the left slot. These fixed slots match
     * positionOption. Example: itemSize 20, screenHeight 320 and Button.defaultHeight 30 put the
     * left slot at (17, 307).
     */
    public final void drawSlots(Painter g) {
        if (leftOption != null) {
            if (leftOption.posX > 0 && leftOption.posY > 0) {
                leftOption.draw(g, leftOption.posX, leftOption.posY);
            } else {
                leftOption.draw(g, MainCanvas.itemSize - 3, (GameView.screenHeight - (Button.defaultHeight / 2)) + 2);
            }
        }
        if (rightOption != null) {
            // With a screen width of 240 and itemSize 20, the right slot is x = 223, mirroring the
            // left slot's 3-pixel offset.
            rightOption.draw(g, (GameView.screenWidth - MainCanvas.itemSize) + 3, (GameView.screenHeight - (Button.defaultHeight / 2)) + 2);
        }
        if (centerOption != null) {
            centerOption.draw(g, GameView.centerX, (GameView.screenHeight - (Button.defaultHeight / 2)) + 2);
        }
    }

    /**
     * onUpdate, onHover and onClick do nothing in this class, so an instance used as is ignores
     * these calls.
     */
    public void onUpdate() {
    }

    public void onHover(int x, int y) {
    }

    public void onClick(int x, int y) {
    }

    /**
     * Checks keys 5, 12 and 13 in that order and fires at most one option per call. Both the
     * pressed and the down state are cleared before activate so the same hold is not read again by
     * the next check. If key 5 is down but centerOption is null, keys 12 and 13 are not checked on
     * that call.
     */
    public void triggerOption() {
        if (MainCanvas.keyDown[5]) {
            if (centerOption != null) {
                MainCanvas.releaseKeyPressed(5);
                MainCanvas.releaseKeyDown(5);
                centerOption.activate();
            }
        } else if (MainCanvas.keyDown[12]) {
            if (leftOption != null) {
                MainCanvas.releaseKeyPressed(12);
                MainCanvas.releaseKeyDown(12);
                leftOption.activate();
            }
        } else if (MainCanvas.keyDown[13] && rightOption != null) {
            MainCanvas.releaseKeyPressed(13);
            MainCanvas.releaseKeyDown(13);
            rightOption.activate();
        }
    }

    /**
     * Reads keys through isKeyHeld rather than keyDown. Key 5 fires topOption, key 40 sideOptionB
     * and key 41 sideOptionA. With pointer events on, keys 12 and 13 stand in for 40 and 41. The
     * branches are exclusive, so a held key 5 with no topOption blocks the side checks.
     */
    public final void triggerSideOption() {
        if (MainCanvas.isKeyHeld(5)) {
            if (topOption != null) {
                MainCanvas.releaseKeyPressed(5);
                MainCanvas.releaseKeyDown(5);
                topOption.activate();
            }
        } else if (MainCanvas.isKeyHeld(40) || (MainCanvas.hasPointerEvents && MainCanvas.isKeyHeld(12))) {
            if (sideOptionB != null) {
                MainCanvas.releaseKeyPressed(40);
                MainCanvas.releaseKeyDown(40);
                // Keys 12 and 13 are also cleared under pointer events, because either key may be
                // the one that satisfied the condition above.
                if (MainCanvas.hasPointerEvents) {
                    MainCanvas.releaseKeyPressed(12);
                    MainCanvas.releaseKeyDown(12);
                }
                sideOptionB.activate();
            }
        } else if ((MainCanvas.isKeyHeld(41) || (MainCanvas.hasPointerEvents && MainCanvas.isKeyHeld(13))) && sideOptionA != null) {
            MainCanvas.releaseKeyPressed(41);
            MainCanvas.releaseKeyDown(41);
            if (MainCanvas.hasPointerEvents) {
                MainCanvas.releaseKeyPressed(13);
                MainCanvas.releaseKeyDown(13);
            }
            sideOptionA.activate();
        }
    }

    /**
     * Acts only when pointer events are on. A button reporting isPositioned handles its own input
     * via updateInput; otherwise a click in its fixed bottom zone activates it. Zones are
     * itemSize*2 wide and bottomBarHeight+10 tall, starting 5 pixels above the bar. Example:
     * itemSize 20, bar 30 and a 240x320 screen give left (0,285,40,40), right (200,285,40,40) and
     * centre starting at centerX-20. The three checks are not exclusive.
     */
    public void updateHover() {
        if (MainCanvas.hasPointerEvents) {
            if (leftOption != null) {
                if (leftOption.isPositioned()) {
                    leftOption.updateInput();
                } else if (MainCanvas.isPointerClickedIn(0, (GameView.screenHeight - MainCanvas.bottomBarHeight) - 5, MainCanvas.itemSize << 1, MainCanvas.bottomBarHeight + 10)) {
                    leftOption.activate();
                }
            }
            if (rightOption != null) {
                if (rightOption.isPositioned()) {
                    rightOption.updateInput();
                } else if (MainCanvas.isPointerClickedIn(GameView.screenWidth - (MainCanvas.itemSize << 1), (GameView.screenHeight - MainCanvas.bottomBarHeight) - 5, MainCanvas.itemSize << 1, MainCanvas.bottomBarHeight + 10)) {
                    rightOption.activate();
                }
            }
            if (centerOption != null) {
                if (centerOption.isPositioned()) {
                    centerOption.updateInput();
                } else if (MainCanvas.isPointerClickedIn(GameView.centerX - MainCanvas.itemSize, (GameView.screenHeight - MainCanvas.bottomBarHeight) - 5, MainCanvas.itemSize << 1, MainCanvas.bottomBarHeight + 10)) {
                    centerOption.activate();
                }
            }
        }
    }

    // Keeps value in [0, max]; with wrap, going below 0 gives max and going above max gives 0.
    public static int wrapClamp(int value, int max, boolean wrap) {
        // Example with max 10: -3 gives 0 without wrap and 10 with wrap, 12 gives 10 without wrap
        // and 0 with wrap, and 7 stays 7.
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
     * Widths below 76 are raised to 76. Heights up to 36 draw from bannerSprite; taller ones draw
     * from GameHud.infoIcon, loaded from /infonew.png the first time it is needed. Either way, a
     * width of 76 takes a fixed path. Any other width joins a 74-pixel right piece, pinned to the
     * right end, to a left piece whose width is width-74 capped at 74.
     */
    public static void drawBanner(Painter g, int x, int y, int width, int height) {
        if (width < 76) {
            width = 76;
        }
        if (height <= 36) {
            if (width == 76) {
                g.drawImage(bannerSprite, x, y, 0);
                return;
            }
            // Example width 120: the right piece covers x+46 to x+120 from source column 2, and
            // the left piece is 46 wide from column 0, so the two meet exactly.
            g.drawRegion(bannerSprite, 2, 0, 74, 36, 0, (x + width) - 74, y, 0);
            int leftWidth = width - 74;
            if (leftWidth > 74) {
                leftWidth = 74;
            }
            g.drawRegion(bannerSprite, 0, 0, leftWidth, 36, 0, x, y, 0);
            return;
        }
        if (GameHud.infoIcon == null) {
            GameHud.infoIcon = Level.loadImage("/infonew.png");
        }
        if (width == 76) {
            // Two 38x45 slices, from source columns 0 and 54, sit side by side to fill the
            // 76-pixel width.
            g.drawRegion(GameHud.infoIcon, 0, 0, 38, 45, 0, x, y, 0);
            g.drawRegion(GameHud.infoIcon, 54, 0, 38, 45, 0, x + 38, y, 0);
            return;
        }
        g.drawRegion(GameHud.infoIcon, 18, 0, 74, 36, 0, (x + width) - 74, y, 0);
        int leftWidth = width - 74;
        if (leftWidth > 74) {
            leftWidth = 74;
        }
        g.drawRegion(GameHud.infoIcon, 0, 0, leftWidth, 36, 0, x, y, 0);
    }

    /**
     * Clamps the size to at most 72x32 and copies that region of bannerSprite starting at (2,2),
     * unscaled, so smaller sizes show only its top-left part.
     */
    public static void drawSmallBanner(Painter g, int x, int y, int width, int height) {
        if (width > 72) {
            width = 72;
        }
        if (height > 32) {
            height = 32;
        }
        g.drawRegion(bannerSprite, 2, 2, width, height, 0, x, y, 0);
    }

    /**
     * Draws a rounded tab in colorTablesA[colorIndex] with cornerTilesA corners. highlight 1 or 3
     * first paints a halo with cornerTilesB frames 0–3 or 4–7, so the body drawn afterwards sits
     * on it. highlight 2 adds a one-pixel trim on the bottom and right. Any other value draws the
     * plain tab.
     */
    public static void drawTab(Painter g, int x, int y, int width, int height, byte highlight, int colorIndex) {
        // Indexes past the end are clamped to the last entry, for example 9 becomes 6 with seven
        // entries; the byte cast leaves values in this range unchanged.
        if (colorIndex >= colorTablesA.length) {
            colorIndex = (byte) (colorTablesA.length - 1);
        }
        // Each colour owns four consecutive cornerTilesA frames, so colour 2 uses frames 8–11.
        int cornerBase = colorIndex << 2;
        if (highlight == 1) {
            g.setColor(-330796);
            // Three overlapping rectangles form a halo one pixel wider than the body on every
            // side, with notched corners that the cornerTilesB frames then fill.
            g.fillRect(x + 1, y - 1, width - 1, height + 3);
            g.fillRect(x, y, width + 1, height + 1);
            g.fillRect(x - 1, y + 1, width + 3, height - 1);
            cornerTilesB.draw(0, x - 2, y - 2, 0, 0, g);
            cornerTilesB.draw(1, x - 2, (y + height) - 3, 0, 0, g);
            cornerTilesB.draw(2, (x + width) - 3, y - 2, 0, 0, g);
            cornerTilesB.draw(3, (x + width) - 3, (y + height) - 3, 0, 0, g);
        } else if (highlight == 3) {
            g.setColor(-727269);
            g.fillRect(x + 1, y - 1, width - 1, height + 3);
            g.fillRect(x, y, width + 1, height + 1);
            g.fillRect(x - 1, y + 1, width + 3, height - 1);
            cornerTilesB.draw(4, x - 2, y - 2, 0, 0, g);
            cornerTilesB.draw(5, x - 2, (y + height) - 3, 0, 0, g);
            cornerTilesB.draw(6, (x + width) - 3, y - 2, 0, 0, g);
            cornerTilesB.draw(7, (x + width) - 3, (y + height) - 3, 0, 0, g);
        }
        // The body is two overlapping rectangles covering width+1 by height+1 pixels with the
        // corners cut 4 pixels in; the cornerTilesA frames drawn after cover those cuts.
        g.setColor(colorTablesA[colorIndex][0]);
        g.fillRect(x + 4, y, width - 7, height + 1);
        g.fillRect(x, y + 4, width + 1, height - 7);
        // The [1] line runs along the top and left edges only.
        g.setColor(colorTablesA[colorIndex][1]);
        g.fillRect(x + 4, y, width - 7, 1);
        g.fillRect(x, y + 4, 1, height - 7);
        // Draws the same four corners as the plain case, then adds the [1] trim along the bottom
        // and right edges.
        if (highlight == 2) {
            cornerTilesA.draw(cornerBase + 2, (x + width) - 3, y - 2, 0, 0, g);
            cornerTilesA.draw(cornerBase + 3, (x + width) - 3, (y + height) - 3, 0, 0, g);
            cornerTilesA.draw(cornerBase, x - 2, y - 2, 0, 0, g);
            cornerTilesA.draw(cornerBase + 1, x - 2, (y + height) - 3, 0, 0, g);
            g.setColor(colorTablesA[colorIndex][1]);
            g.fillRect(x + 1, y + height, width - 1, 1);
            g.fillRect(x + width, y + 1, 1, height - 1);
            return;
        }
        cornerTilesA.draw(cornerBase + 2, (x + width) - 3, y - 2, 0, 0, g);
        cornerTilesA.draw(cornerBase + 3, (x + width) - 3, (y + height) - 3, 0, 0, g);
        cornerTilesA.draw(cornerBase, x - 2, y - 2, 0, 0, g);
        cornerTilesA.draw(cornerBase + 1, x - 2, (y + height) - 3, 0, 0, g);
    }

    /**
     * Paints a two-tone slot. A [4] block gets a one-pixel border outside it on all four sides,
     * corners left out. Then come a [2] upper half, a [3] lower half, and one-pixel edges: [0] on
     * top and left, [1] on bottom and right. Example height 20: the upper fill covers rows y+1 to
     * y+9 and the lower rows y+10 to y+18, leaving rows y and y+19 for the edges.
     */
    public static void drawSlotFrame(Painter g, int x, int y, int width, int height, int colorIndex) {
        // colorTablesB has three rows, so any larger index becomes 2.
        if (colorIndex >= colorTablesB.length) {
            colorIndex = (byte) (colorTablesB.length - 1);
        }
        g.setColor(colorTablesB[colorIndex][4]);
        g.fillRect(x, y, width, height);
        g.fillRect(x - 1, y + 1, 1, height - 2);
        g.fillRect(x + 1, y - 1, width - 2, 1);
        g.fillRect((x + width) - 1 + 1, y + 1, 1, height - 2);
        g.fillRect(x + 1, y + height, width - 2, 1);
        g.setColor(colorTablesB[colorIndex][2]);
        g.fillRect(x + 1, y + 1, width - 2, (height / 2) - 1);
        g.setColor(colorTablesB[colorIndex][3]);
        g.fillRect(x + 1, y + 1 + (height / 2) + -1, width - 2, (height - (height / 2)) - 1);
        g.setColor(colorTablesB[colorIndex][0]);
        g.fillRect(x, y + 1, 1, height - 2);
        g.fillRect(x + 1, y, width - 2, 1);
        g.setColor(colorTablesB[colorIndex][1]);
        g.fillRect((x + width) - 1, y + 1, 1, height - 2);
        g.fillRect(x + 1, (y + height) - 1, width - 2, 1);
    }

    /**
     * Odd sizes are rounded up to even, for example 31x15 becomes 32x16, so the halves split
     * evenly. Drawing order matters: upper fill, corners, lower fill, the two cornerParts[1]
     * pieces, then the [4] rim and the [0]/[1] edge lines last so they stay visible.
     */
    public static void drawSlotButton(Painter g, int x, int y, int width, int height, int colorIndex) {
        int evenWidth = width + (width % 2);
        int evenHeight = height + (height % 2);
        if (colorIndex >= colorTablesB.length) {
            colorIndex = (byte) (colorTablesB.length - 1);
        }
        g.setColor(colorTablesB[colorIndex][2]);
        g.fillRect(x + 2, y + 2, evenWidth - 4, evenHeight - 4);
        // Colour 1 reads its corners from rows 20, 25, 30 and 35 of cornerParts[0]. Each is drawn
        // at one of the four corner points of the even-sized box with its own anchor value.
        g.drawRegion(cornerParts[0], 0, colorIndex * 20, 5, 5, 0, x, y, 0);
        g.drawRegion(cornerParts[0], 0, (colorIndex * 20) + 5, 5, 5, 0, x + evenWidth, y, 24);
        g.drawRegion(cornerParts[0], 0, (colorIndex * 20) + 10, 5, 5, 0, x, y + evenHeight, 36);
        g.drawRegion(cornerParts[0], 0, (colorIndex * 20) + 15, 5, 5, 0, x + evenWidth, y + evenHeight, 40);
        g.setColor(colorTablesB[colorIndex][3]);
        g.fillRect(x + 3, y + (evenHeight / 2), evenWidth - 6, (evenHeight / 2) - 4);
        g.fillRect(x + 4, (y + evenHeight) - 4, evenWidth - 8, 1);
        g.drawRegion(cornerParts[1], 0, colorIndex * 12, 15, 6, 0, x + 3, y + 3, 0);
        g.drawRegion(cornerParts[1], 0, (colorIndex * 12) + 6, 15, 6, 0, (x + evenWidth) - 3, (y + evenHeight) - 3, 40);
        g.setColor(colorTablesB[colorIndex][4]);
        g.fillRect(x + 3, y, evenWidth - 6, 1);
        g.fillRect(x + 3, (y + evenHeight) - 1, evenWidth - 6, 1);
        g.fillRect(x, y + 3, 1, evenHeight - 6);
        g.fillRect((x + evenWidth) - 1, y + 3, 1, evenHeight - 6);
        g.setColor(colorTablesB[colorIndex][0]);
        g.fillRect(x + 3, y + 1, evenWidth - 6, 1);
        g.fillRect(x + 1, y + 3, 1, evenHeight - 6);
        g.setColor(colorTablesB[colorIndex][1]);
        g.fillRect(x + 3, (y + evenHeight) - 2, evenWidth - 6, 1);
        g.fillRect((x + evenWidth) - 2, y + 3, 1, evenHeight - 6);
    }

    /**
     * Builds a double frame from 36-pixel frameParts tiles: an outer ring whose top row depends on
     * style, and an inner ring inset 12 horizontally and 22 vertically (26 for style 2). A flat
     * fill goes inside the inner ring, and style 0 adds a header above the top edge. With no
     * frameParts it draws the rectangle fallback 16 pixels inside the box.
     */
    public static void drawPanelFrame(Painter g, int x, int y, int width, int height, int style) {
        if (frameParts == null) {
            drawTitledFrame(g, x + 16, y + 16, width - 32, height - 32, style);
            return;
        }
        int firstTile = 0;
        int tileStep = 36;
        int lastOffset = 72;
        // style 1 uses top tiles 22–24 and style 2 uses 19–21, both at 32-pixel steps. Any other
        // style uses 0–2 at 36-pixel steps, but only style 0 gets the header. The last middle tile
        // sits lastOffset from the right edge.
        if (style == 1) {
            firstTile = 22;
            tileStep = 32;
            lastOffset = 68;
        } else if (style == 2) {
            firstTile = 19;
            tileStep = 32;
            lastOffset = 68;
        }
        g.drawImage(frameParts[firstTile], x, y, 0);
        g.drawImage(frameParts[firstTile + 2], (x + width) - 36, y, 0);
        // Example width 200, style 0: topCount is 127/36+1 = 4, so middle tiles land at x+36, 72,
        // 108 and 144, plus a final one at x+128. That last tile overlaps the previous one so the
        // row ends against the right corner at x+164.
        int topCount = ((width - 73) / tileStep) + 1;
        for (int i = 0; i <= topCount; i++) {
            if (i == topCount) {
                g.drawImage(frameParts[firstTile + 1], (x + width) - lastOffset, y, 0);
            } else {
                g.drawImage(frameParts[firstTile + 1], (x + tileStep) + (i * tileStep), y, 0);
            }
        }
        // The bottom row always steps by 36 whatever the style, with its last tile pinned 72 from
        // the right.
        int bottomCount = ((width - 73) / 36) + 1;
        for (int i = 0; i < bottomCount; i++) {
            if (i == bottomCount - 1) {
                g.drawImage(frameParts[7], x + width - 72, (y + height) - 38, 0);
            } else {
                g.drawImage(frameParts[7], x + 36 + (i * 36), (y + height) - 38, 0);
            }
        }
        // Side tiles step by 38 starting 4 pixels in. Example height 200: 125/38+1 = 4 rows, at
        // y+36, 74 and 112 and a last one pinned at y+124, just above the bottom corners at y+162.
        int sideCount = (((height - 36) - 39) / 38) + 1;
        for (int i = 0; i < sideCount; i++) {
            if (i == sideCount - 1) {
                g.drawImage(frameParts[3], x + 4, (y + height) - 76, 0);
                g.drawImage(frameParts[5], ((x + width) - 4) - 36, (y + height) - 76, 0);
            } else {
                g.drawImage(frameParts[3], x + 4, (y + 36) + (i * 38), 0);
                g.drawImage(frameParts[5], ((x + width) - 4) - 36, (y + 36) + (i * 38), 0);
            }
        }
        g.drawImage(frameParts[4], x + 4, (y + height) - 38, 0);
        g.drawImage(frameParts[6], ((x + width) - 36) - 4, (y + height) - 38, 0);
        int innerX = x + 12;
        int innerY = y + 22;
        if (style == 2) {
            innerY = y + 26;
        }
        int innerHeight = height - 30;
        int innerWidth = width - 24;
        // The inner ring uses 36-pixel steps for both rows and columns, with the same pinned last
        // tile as drawFrameB.
        g.drawImage(frameParts[8], innerX, innerY, 0);
        g.drawImage(frameParts[10], (innerX + innerWidth) - 36, innerY, 0);
        int innerColumns = ((innerWidth - 73) / 36) + 1;
        for (int i = 0; i < innerColumns; i++) {
            if (i == innerColumns - 1) {
                g.drawImage(frameParts[9], innerX + innerWidth - 72, innerY, 0);
                g.drawImage(frameParts[15], innerX + innerWidth - 72, (innerY + innerHeight) - 36, 0);
            } else {
                g.drawImage(frameParts[9], innerX + 36 + (i * 36), innerY, 0);
                g.drawImage(frameParts[15], innerX + 36 + (i * 36), (innerY + innerHeight) - 36, 0);
            }
        }
        int innerRows = (((innerHeight - 36) - 37) / 36) + 1;
        for (int i = 0; i < innerRows; i++) {
            if (i == innerRows - 1) {
                g.drawImage(frameParts[11], innerX, (innerY + innerHeight) - 72, 0);
                g.drawImage(frameParts[13], (innerX + innerWidth) - 36, (innerY + innerHeight) - 72, 0);
            } else {
                g.drawImage(frameParts[11], innerX, innerY + 36 + (i * 36), 0);
                g.drawImage(frameParts[13], (innerX + innerWidth) - 36, innerY + 36 + (i * 36), 0);
            }
        }
        g.drawImage(frameParts[12], innerX, (innerY + innerHeight) - 36, 0);
        g.drawImage(frameParts[14], (innerX + innerWidth) - 36, (innerY + innerHeight) - 36, 0);
        // Drawn after the inner tiles, so the fill's one-pixel overlap at innerX+35 paints over
        // their inner edge.
        g.setColor(-530490);
        g.fillRect(innerX + 35, innerY + 35, innerWidth - 70, innerHeight - 70);
        // The style-0 header has caps at centre-84 and centre+60 with five middles at 24-pixel
        // steps from centre-60, all 24 pixels above y.
        if (style == 0) {
            g.drawImage(frameParts[16], (x + (width / 2)) - 84, y - 24, 0);
            g.drawImage(frameParts[18], ((x + (width / 2)) + 84) - 24, y - 24, 0);
            for (int i = 0; i < 5; i++) {
                g.drawImage(frameParts[17], (((x + (width / 2)) - 84) + 24) + (i * 24), y - 24, 0);
            }
        }
    }

    /**
     * Low graphics draws an inset box instead. Otherwise the nine bgb tiles are loaded on first
     * use and laid out as corners 0/2/4/6, edges 1/7 top and bottom and 3/5 left and right, each
     * 36 pixels. Example width 150: columns = 77/36+1 = 3, giving top tiles at x+36 and x+72 and a
     * final one at x+78 that meets the right corner at x+114.
     */
    public static void drawFrameB(Painter g, int x, int y, int width, int height) {
        if (MainCanvas.lowGraphic) {
            drawInsetBox(g, x, y, width, height, 1);
            return;
        }
        if (frameBParts == null && !MainCanvas.lowGraphic) {
            frameBParts = new TileSheet[9];
            for (int i = 0; i < frameBParts.length; i++) {
                frameBParts[i] = TileSheet.loadScaled("/interface/bgb" + i + ".png");
            }
        }
        g.drawImage(frameBParts[0], x, y, 0);
        g.drawImage(frameBParts[2], (x + width) - 36, y, 0);
        int columns = ((width - 73) / 36) + 1;
        for (int i = 0; i < columns; i++) {
            if (i == columns - 1) {
                g.drawImage(frameBParts[1], x + width - 72, y, 0);
                g.drawImage(frameBParts[7], x + width - 72, (y + height) - 36, 0);
            } else {
                g.drawImage(frameBParts[1], x + 36 + (i * 36), y, 0);
                g.drawImage(frameBParts[7], x + 36 + (i * 36), (y + height) - 36, 0);
            }
        }
        // Rows use the same formula on the height. Java division rounds toward zero, so a short
        // box still gets one row: height 60 gives -13/36+1 = 1, placed at y-12.
        int rows = (((height - 36) - 37) / 36) + 1;
        for (int i = 0; i < rows; i++) {
            if (i == rows - 1) {
                g.drawImage(frameBParts[3], x, (y + height) - 72, 0);
                g.drawImage(frameBParts[5], (x + width) - 36, (y + height) - 72, 0);
            } else {
                g.drawImage(frameBParts[3], x, (y + 36) + (i * 36), 0);
                g.drawImage(frameBParts[5], (x + width) - 36, (y + 36) + (i * 36), 0);
            }
        }
        g.drawImage(frameBParts[4], x, (y + height) - 36, 0);
        g.drawImage(frameBParts[6], (x + width) - 36, (y + height) - 36, 0);
        // The fill is drawn after the tiles, starting 35 pixels in, so it covers their innermost
        // pixel.
        g.setColor(-1384243);
        g.fillRect(x + 35, y + 35, width - 70, height - 70);
    }

    /**
     * Same layout as drawFrameB, with 46-pixel tiles from the bgc images and a fill inset 45.
     * Example width 200: columns = 107/46+1 = 3, so top tiles sit at x+46 and x+92 and a final one
     * at x+108 ends at the right corner at x+154.
     */
    public static void drawFrameC(Painter g, int x, int y, int width, int height) {
        if (MainCanvas.lowGraphic) {
            drawInsetBox(g, x, y, width, height, 1);
            return;
        }
        if (frameCParts == null && !MainCanvas.lowGraphic) {
            frameCParts = new TileSheet[9];
            for (int i = 0; i < frameCParts.length; i++) {
                frameCParts[i] = TileSheet.loadScaled("/interface/bgc" + i + ".png");
            }
        }
        g.drawImage(frameCParts[0], x, y, 0);
        g.drawImage(frameCParts[2], (x + width) - 46, y, 0);
        int columns = ((width - 93) / 46) + 1;
        for (int i = 0; i < columns; i++) {
            if (i == columns - 1) {
                g.drawImage(frameCParts[1], x + width - 92, y, 0);
                g.drawImage(frameCParts[7], x + width - 92, (y + height) - 46, 0);
            } else {
                g.drawImage(frameCParts[1], x + 46 + (i * 46), y, 0);
                g.drawImage(frameCParts[7], x + 46 + (i * 46), (y + height) - 46, 0);
            }
        }
        int rows = (((height - 46) - 47) / 46) + 1;
        for (int i = 0; i < rows; i++) {
            if (i == rows - 1) {
                g.drawImage(frameCParts[3], x, (y + height) - 92, 0);
                g.drawImage(frameCParts[5], (x + width) - 46, (y + height) - 92, 0);
            } else {
                g.drawImage(frameCParts[3], x, (y + 46) + (i * 46), 0);
                g.drawImage(frameCParts[5], (x + width) - 46, (y + 46) + (i * 46), 0);
            }
        }
        g.drawImage(frameCParts[4], x, (y + height) - 46, 0);
        g.drawImage(frameCParts[6], (x + width) - 46, (y + height) - 46, 0);
        g.setColor(-67617);
        g.fillRect(x + 45, y + 45, width - 90, height - 90);
    }

    /**
     * A variant of the style-2 frame. The fill is painted first, 36 pixels in, so the tiles cover
     * its border. The top row uses tiles 19–21 at 32-pixel steps. Each side row adds two
     * frameParts[25] tiles at x+width-112 and x+width-76, left of the right edge. Falls back to
     * drawTitledFrame style 2 when frameParts is null.
     */
    public static void drawFrameD(Painter g, int x, int y, int width, int height) {
        if (frameParts == null) {
            drawTitledFrame(g, x + 16, y + 16, width - 32, height - 32, 2);
            return;
        }
        g.setColor(-1926578);
        g.fillRect(x + 36, y + 36, width - 72, height - 72);
        g.drawImage(frameParts[19], x, y, 0);
        g.drawImage(frameParts[21], (x + width) - 36, y, 0);
        int topCount = ((width - 73) / 32) + 1;
        for (int i = 0; i <= topCount; i++) {
            if (i == topCount) {
                g.drawImage(frameParts[20], (x + width) - 68, y, 0);
            } else {
                // i << 5 is i*32, matching the 32-pixel step used for topCount.
                g.drawImage(frameParts[20], (x + 32) + (i << 5), y, 0);
            }
        }
        int bottomCount = ((width - 73) / 36) + 1;
        for (int i = 0; i < bottomCount; i++) {
            if (i == bottomCount - 1) {
                g.drawImage(frameParts[7], x + width - 72, (y + height) - 38, 0);
            } else {
                g.drawImage(frameParts[7], x + 36 + (i * 36), (y + height) - 38, 0);
            }
        }
        int sideCount = (((height - 36) - 39) / 38) + 1;
        for (int i = 0; i < sideCount; i++) {
            if (i == sideCount - 1) {
                g.drawImage(frameParts[3], x + 4, (y + height) - 76, 0);
                g.drawImage(frameParts[5], ((x + width) - 4) - 36, (y + height) - 76, 0);
                g.drawImage(frameParts[25], (((x + width) - 72) - 4) - 36, (y + height) - 76, 0);
                g.drawImage(frameParts[25], (((x + width) - 36) - 4) - 36, (y + height) - 76, 0);
            } else {
                g.drawImage(frameParts[3], x + 4, (y + 36) + (i * 38), 0);
                g.drawImage(frameParts[5], ((x + width) - 4) - 36, (y + 36) + (i * 38), 0);
                g.drawImage(frameParts[25], (((x + width) - 72) - 4) - 36, (y + 36) + (i * 38), 0);
                g.drawImage(frameParts[25], (((x + width) - 36) - 4) - 36, (y + 36) + (i * 38), 0);
            }
        }
        g.drawImage(frameParts[4], x + 4, (y + height) - 38, 0);
        g.drawImage(frameParts[6], ((x + width) - 36) - 4, (y + height) - 38, 0);
    }

    /**
     * Style 0 first draws a 168x22 title box, centred and 21 pixels above y. It then narrows the
     * body by 10 on each side, moves it down 14 and shortens it by 18 so the body sits under the
     * title. style is also the borderColors index for the body, so it must be 0–5.
     */
    private static void drawTitledFrame(Painter g, int x, int y, int width, int height, int style) {
        if (style == 0) {
            drawInsetBox(g, (x + (width / 2)) - 84, (y - 5) - 16, 168, 22, 1);
            x += 10;
            width -= 20;
            y += 14;
            height -= 18;
        }
        drawInsetBox(g, x, y, width, height, style);
    }

    /**
     * sides 0 stacks two scroll frames offset up and left, 1 stacks two down and right past the
     * panel's right edge, and 2 puts one on each side. They are drawn first so the panel covers
     * them. Without panelParts, scrollOffset is 0 and the scroll calls draw only in low graphics.
     * The panel is then a style-5 box with the wanted label and two filled bands.
     */
    public static void drawDialogFrame(Painter g, int x, int y, int width, int height, int sides) {
        int scrollOffset = width;
        if (panelParts == null) {
            scrollOffset = 0;
        }
        if (sides == 0) {
            drawScrollFrame(g, x - 14, y - 6, width, 0);
            drawScrollFrame(g, x - 8, y - 3, width, 0);
        } else if (sides == 1) {
            drawScrollFrame(g, (x + scrollOffset) + 14, y + 6, width, 1);
            drawScrollFrame(g, (x + scrollOffset) + 8, y + 3, width, 1);
        } else if (sides == 2) {
            drawScrollFrame(g, x - 8, y - 3, width, 0);
            drawScrollFrame(g, (x + scrollOffset) + 8, y + 3, width, 1);
        }
        if (panelParts == null) {
            drawTitledFrame(g, x, y, width, height, 5);
            drawOutlinedText(g, Strings.wantedLabel, x + (width / 2), y + (MainCanvas.bottomBarHeight / 4), 2, 0, 7);
            g.setColor(-7246254);
            g.fillRect(x + 16, y + 24, width - 32, 62);
            g.fillRect(x + 16, y + 98, width - 32, 20);
            g.drawImage(footerSprite, x + 20, y + 130, 3);
            return;
        }
        g.setColor(-2374497);
        g.fillRect(x + 10, y + 10, width - 20, height - 20);
        g.drawImage(panelParts[0], x, y, 0);
        g.drawImage(panelParts[2], (x + width) - 15, y, 0);
        // Example width 130: columns = 100/38 = 2, so the top and bottom middles sit at x+15 and
        // x+53, plus a last one at x+77 ending at the right corner at x+115.
        int columns = (width - 30) / 38;
        for (int i = 0; i <= columns; i++) {
            if (i == columns) {
                g.drawImage(panelParts[1], (x + width) - 53, y, 0);
                g.drawImage(panelParts[7], (x + width) - 53, (y + height) - 15, 0);
            } else {
                g.drawImage(panelParts[1], (x + 15) + (i * 38), y, 0);
                g.drawImage(panelParts[7], (x + 15) + (i * 38), (y + height) - 15, 0);
            }
        }
        // Sides step by 40. Height 154 gives rows = 124/40 = 3, at y+15, 55 and 95, plus a last
        // one at y+99 ending against the bottom corner at y+139.
        int rows = (height - 30) / 40;
        for (int i = 0; i <= rows; i++) {
            if (i == rows) {
                g.drawImage(panelParts[3], x, (y + height) - 55, 0);
                g.drawImage(panelParts[5], (x + width) - 15, (y + height) - 55, 0);
            } else {
                g.drawImage(panelParts[3], x, (y + 15) + (i * 40), 0);
                g.drawImage(panelParts[5], (x + width) - 15, (y + 15) + (i * 40), 0);
            }
        }
        g.drawImage(panelParts[4], x, (y + height) - 15, 0);
        g.drawImage(panelParts[6], (x + width) - 15, (y + height) - 15, 0);
        g.drawImage(panelParts[12], x + (width / 2), y + 12, 3);
        g.setColor(-3757444);
        g.fillRect(x + 15, y + 22, width - 30, 66);
        g.fillRect(x + 15, y + 100, width - 32, 16);
        g.setColor(-5995930);
        g.fillRect(x + 16, y + 23, width - 30, 64);
        g.fillRect(x + 16, y + 101, width - 32, 14);
        g.drawImage(panelParts[13], x + (width / 2), y + 94, 3);
        g.drawImage(panelParts[14], x + 23, y + 130, 3);
        g.drawImage(panelParts[16], x + 7, y + 93, 0);
        // The right-hand copy of panelParts[16] is its 6x46 region drawn with transform 2 at
        // x+width-13.
        g.drawRegion(panelParts[16], 0, 0, 6, 46, 2, (x + width) - 13, y + 93, 0);
        g.drawImage(panelParts[15], x + 102, y + 145, 3);
        g.drawImage(panelParts[17], x + 48, y + 144, 3);
    }

    /**
     * Draws one 154-pixel-tall scroll edge. side 0 treats x as the left edge and draws the top row
     * and left column. Any other side treats x as the right edge, moves it 15 left, and draws the
     * bottom row leftwards plus the right column. Low graphics draws a style-5 box instead, and
     * without panelParts nothing is drawn.
     */
    private static void drawScrollFrame(Painter g, int x, int y, int width, int side) {
        if (MainCanvas.lowGraphic) {
            drawTitledFrame(g, x, y, width, 154, 5);
            return;
        }
        if (panelParts == null) {
            return;
        }
        int edgeX = x;
        if (side == 0) {
            g.drawImage(panelParts[0], x, y, 0);
            g.drawImage(panelParts[4], x, y + 154 - 15, 0);
            g.drawImage(panelParts[2], (x + width) - 15, y, 0);
        } else {
            edgeX = x - 15;
            g.drawImage(panelParts[2], edgeX, y, 0);
            g.drawImage(panelParts[6], edgeX, y + 154 - 15, 0);
            g.drawImage(panelParts[4], (edgeX - width) + 15, y + 154 - 15, 0);
        }
        // Same 38-pixel column count as drawDialogFrame, so a scroll edge matches a panel of the
        // same width.
        int columns = (width - 30) / 38;
        for (int i = 0; i <= columns; i++) {
            if (side == 0) {
                if (i == columns) {
                    g.drawImage(panelParts[1], (edgeX + width) - 53, y, 0);
                } else {
                    g.drawImage(panelParts[1], (edgeX + 15) + (i * 38), y, 0);
                }
            } else if (i == columns) {
                g.drawImage(panelParts[7], (edgeX - width) + 30, (y + 154) - 15, 0);
            } else {
                g.drawImage(panelParts[7], (edgeX - 38) - (i * 38), (y + 154) - 15, 0);
            }
        }
        // Four side pieces: three at y+15, 55 and 95 and the last pinned at y+99, the positions
        // drawDialogFrame gives a 154-tall panel.
        for (int i = 0; i <= 3; i++) {
            if (i == 3) {
                if (side == 0) {
                    g.drawImage(panelParts[3], edgeX, (y + 154) - 55, 0);
                } else {
                    g.drawImage(panelParts[5], edgeX, (y + 154) - 55, 0);
                }
            } else if (side == 0) {
                g.drawImage(panelParts[3], edgeX, (y + 15) + (i * 40), 0);
            } else {
                g.drawImage(panelParts[5], edgeX, (y + 15) + (i * 40), 0);
            }
        }
    }

    /**
     * A one-pixel outline in a fixed colour around a fill from borderColors; colorIndex must be
     * 0–5.
     */
    private static void drawInsetBox(Painter g, int x, int y, int width, int height, int colorIndex) {
        g.setColor(-330796);
        g.fillRect(x, y, width, height);
        g.setColor(borderColors[colorIndex]);
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
    }

    /**
     * The shadow copy at (+1,+1) is drawn first so the regular text paints over it.
     */
    public static void drawText(Painter g, String text, int x, int y, int anchor) {
        Fonts.shadowFont.drawText(g, text, x + 1, y + 1, anchor);
        Fonts.regularFont.drawText(g, text, x, y, anchor);
    }

    /**
     * fontIndex goes through fontForSize, so an unknown index draws the face in regularFont.
     */
    public static void drawTextAt(Painter g, String text, int x, int y, int anchor, byte fontIndex) {
        Fonts.shadowFont.drawText(g, text, x + 1, y + 1, anchor);
        fontForSize(fontIndex).drawText(g, text, x, y, anchor);
    }

    /**
     * Pairs fontForSize(0) as shadow with fontForSize(7) as face, the reverse of drawText, and
     * always uses anchor 0.
     */
    public static void drawShadowText(Painter g, String text, int x, int y) {
        fontForSize(0).drawText(g, text, x + 1, y + 1, 0);
        fontForSize(7).drawText(g, text, x, y, 0);
    }

    /**
     * FontRenderer draws the shadow at (+1,+1) and the face comes from fontForStyle, with anchor
     * fixed at 2.
     */
    public static void drawShadowTextFont(Painter g, String text, int x, int y, byte style) {
        Fonts.FontRenderer.drawText(g, text, x + 1, y + 1, 2);
        fontForStyle(style).drawText(g, text, x, y, 2);
    }

    /**
     * Four orthogonal one-pixel copies in FontRenderer make an outline without diagonals; the
     * styled face is drawn last.
     */
    public static void drawStyledText(Painter g, String text, int x, int y, int anchor, int style) {
        Fonts.FontRenderer.drawText(g, text, x - 1, y, anchor);
        Fonts.FontRenderer.drawText(g, text, x + 1, y, anchor);
        Fonts.FontRenderer.drawText(g, text, x, y - 1, anchor);
        Fonts.FontRenderer.drawText(g, text, x, y + 1, anchor);
        fontForStyle(style).drawText(g, text, x, y, anchor);
    }

    /**
     * Eight neighbour copies in outlineFont, diagonals included, then the face in textFont, both
     * chosen through fontForSize.
     */
    public static void drawOutlinedText(Painter g, String text, int x, int y, int anchor, int textFont, int outlineFont) {
        fontForSize(outlineFont).drawText(g, text, x - 1, y - 1, anchor);
        fontForSize(outlineFont).drawText(g, text, x - 1, y + 1, anchor);
        fontForSize(outlineFont).drawText(g, text, x + 1, y - 1, anchor);
        fontForSize(outlineFont).drawText(g, text, x + 1, y + 1, anchor);
        fontForSize(outlineFont).drawText(g, text, x - 1, y, anchor);
        fontForSize(outlineFont).drawText(g, text, x + 1, y, anchor);
        fontForSize(outlineFont).drawText(g, text, x, y - 1, anchor);
        fontForSize(outlineFont).drawText(g, text, x, y + 1, anchor);
        fontForSize(textFont).drawText(g, text, x, y, anchor);
    }

    /**
     * outlineFont -1 gives a one-pixel shadow, 0 or more gives an eight-way outline in that font,
     * and any value below -1 draws the face alone. Example: frameCounter 20 gives 20/7 = 2 and
     * fontCycle[2] = 5, so the face uses boldFont for frames 14 to 20.
     */
    public static void drawTextWithIcon(Painter g, String text, int x, int y, int outlineFont) {
        if (outlineFont == -1) {
            Fonts.shadowFont.drawText(g, text, x + 1, y + 1, 2);
        } else if (outlineFont >= 0) {
            fontForSize(outlineFont).drawText(g, text, x - 1, y - 1, 2);
            fontForSize(outlineFont).drawText(g, text, x - 1, y + 1, 2);
            fontForSize(outlineFont).drawText(g, text, x + 1, y - 1, 2);
            fontForSize(outlineFont).drawText(g, text, x + 1, y + 1, 2);
            fontForSize(outlineFont).drawText(g, text, x - 1, y, 2);
            fontForSize(outlineFont).drawText(g, text, x + 1, y, 2);
            fontForSize(outlineFont).drawText(g, text, x, y - 1, 2);
            fontForSize(outlineFont).drawText(g, text, x, y + 1, 2);
        }
        // the text font cycles through fontCycle every 7 frames
        fontForSize(fontCycle[(MainCanvas.frameCounter / 7) % fontCycle.length]).drawText(g, text, x, y, 2);
    }

    /**
     * Places a button at the left (slot 1), right (2) or centre (0) spot drawSlots uses, keeping
     * its label. When showTaiTho is set the side slots move 5 pixels inward. Other slot values
     * leave the button untouched. Returns the button it was given.
     */
    public static Button positionOption(Button button, int slot) {
        if (slot == 1) {
            if (MainCanvas.showTaiTho) {
                button.placeAt((MainCanvas.itemSize - 3) + 5, (GameView.screenHeight - (Button.defaultHeight / 2)) + 2, null, button.label);
            } else {
                button.placeAt(MainCanvas.itemSize - 3, (GameView.screenHeight - (Button.defaultHeight / 2)) + 2, null, button.label);
            }
        } else if (slot == 2) {
            if (MainCanvas.showTaiTho) {
                button.placeAt(((GameView.screenWidth - MainCanvas.itemSize) + 3) - 5, (GameView.screenHeight - (Button.defaultHeight / 2)) + 2, null, button.label);
            } else {
                button.placeAt((GameView.screenWidth - MainCanvas.itemSize) + 3, (GameView.screenHeight - (Button.defaultHeight / 2)) + 2, null, button.label);
            }
        } else if (slot == 0) {
            button.placeAt(GameView.centerX, (GameView.screenHeight - (Button.defaultHeight / 2)) + 2, null, button.label);
        }
        return button;
    }

    /**
     * Four 10x10 copies of one cornerIcon region, with transforms 0, 2, 1 and 7, set the corners.
     * Two overlapping rectangles then fill the cross-shaped rest.
     */
    public static void drawCornerBox(Painter g, int x, int y, int width, int height) {
        g.drawRegion(cornerIcon, 0, 0, 10, 10, 0, x, y, 0);
        g.drawRegion(cornerIcon, 0, 0, 10, 10, 2, (x + width) - 10, y, 0);
        g.drawRegion(cornerIcon, 0, 0, 10, 10, 1, x, (y + height) - 10, 0);
        g.drawRegion(cornerIcon, 0, 0, 10, 10, 7, (x + width) - 10, (y + height) - 10, 0);
        g.setColor(-2573687);
        g.fillRect(x + 10, y, width - 20, height);
        g.fillRect(x, y + 10, width, height - 20);
    }

    /**
     * Maps 0–7 to the style fonts; any other value, negative included, gives defaultStyleFont, the
     * same as 0.
     */
    public static Fonts fontForStyle(int style) {
        switch (style) {
            case 0:
                return Fonts.defaultStyleFont;
            case 1:
                return Fonts.boldStyleFont;
            case 2:
                return Fonts.smallFont;
            case 3:
                return Fonts.numericFont;
            case 4:
                return Fonts.accentFont;
            case 5:
                return Fonts.bannerFont;
            case 6:
                return Fonts.symbolFont;
            case 7:
                return Fonts.FontRenderer;
            default:
                return Fonts.defaultStyleFont;
        }
    }

    /**
     * Maps 0–8 to the sized fonts; any other value gives regularFont, the same as 0.
     */
    public static Fonts fontForSize(int index) {
        switch (index) {
            case 0:
                return Fonts.regularFont;
            case 1:
                return Fonts.compactFont;
            case 2:
                return Fonts.tinyFont;
            case 3:
                return Fonts.mediumFont;
            case 4:
                return Fonts.largeFont;
            case 5:
                return Fonts.boldFont;
            case 6:
                return Fonts.wideFont;
            case 7:
                return Fonts.shadowFont;
            case 8:
                return Fonts.headingFont;
            default:
                return Fonts.regularFont;
        }
    }

    /**
     * Instance method that fills the box in one fixed colour with no border.
     */
    public void drawBox(Painter g, int x, int y, int width, int height) {
        g.setColor(-2458);
        g.fillRect(x, y, width, height);
    }

    /**
     * Low graphics draws a highlighted tab instead. A style equal to activeStyle uses paperBorders
     * and a different fill. If those tiles are not loaded yet, this call loads them and returns
     * without drawing, so the frame first appears on the next call. Other styles use borderParts.
     * Height is forced odd, for example 40 becomes 41.
     */
    public static void drawPanelBorder(Painter g, int x, int y, int width, int height, int style) {
        TileSheet[] parts;
        if (MainCanvas.lowGraphic) {
            drawTab(g, x + 4, y + 4, width - 8, height - 8, (byte) 1, 3);
            return;
        }
        int fillColor = -464704;
        if (style == activeStyle) {
            if (paperBorders == null) {
                loadPanelImages();
                return;
            }
            parts = paperBorders;
            fillColor = -6767646;
        } else {
            parts = borderParts;
        }
        if (height % 2 == 0) {
            height++;
        }
        g.setColor(fillColor);
        g.fillRect(x, y + 5, width, height - 10);
        int edgeOffset = 15;
        int halfSpan = (width / 2) - 15;
        if (halfSpan < 0) {
            halfSpan = 0;
        }
        // Top and bottom strips are 30-pixel tiles laid from the centre outwards, mirrored about
        // width/2. Example width 100: halfSpan is 35, tiles go at centre-15, then centre+15 and
        // centre-45, and edgeOffset ends at 45.
        for (int offset = 0; offset <= halfSpan; offset += 30) {
            g.drawImage(parts[5], (x + (width / 2)) + offset - 15, y + 3, 0);
            g.drawImage(parts[6], (x + (width / 2)) + offset - 15, (y + height) - 1 - 8, 0);
            if (offset != 0) {
                g.drawImage(parts[5], ((x + (width / 2)) - offset) - 15, y + 3, 0);
                g.drawImage(parts[6], ((x + (width / 2)) - offset) - 15, (y + height) - 1 - 8, 0);
            }
            edgeOffset = offset + 15;
        }
        // The uncovered remainder, here (50-15)%30 = 5, is filled with 5-pixel slices at centre+45
        // and centre-50, so the strips span x to x+100. Widths under 30 give a negative remainder,
        // which skips the slices.
        int remainder = ((width / 2) - 15) % 30;
        if (remainder != 0 && remainder > 0) {
            g.drawRegion(parts[5], 0, 0, remainder, 8, 0, (x + (width / 2)) + edgeOffset, y + 3, 0);
            g.drawRegion(parts[6], 0, 0, remainder, 8, 0, (x + (width / 2)) + edgeOffset, (y + height) - 1 - 8, 0);
            g.drawRegion(parts[5], 0, 0, remainder, 8, 0, ((x + (width / 2)) - edgeOffset) - remainder, y + 3, 0);
            g.drawRegion(parts[6], 0, 0, remainder, 8, 0, ((x + (width / 2)) - edgeOffset) - remainder, (y + height) - 1 - 8, 0);
        }
        // Inner edge columns need a width of 20 or more. The right side reuses parts[7], [3] and
        // [4] through drawRegion with transform 2 at x+width, while the left side draws them
        // plainly at x.
        if (width >= 20) {
            for (int offset = 0; offset < height - 38; offset += 10) {
                g.drawRegion(parts[7], 0, 0, 8, 10, 2, x + width, (y + 19) + offset, 24);
            }
            g.drawRegion(parts[3], 0, 0, 8, 16, 2, x + width, y + 3, 24);
            g.drawRegion(parts[4], 0, 0, 8, 17, 2, x + width, (y + height) - 2 - 16, 24);
        }
        if (width >= 20) {
            for (int offset = 0; offset < height - 37; offset += 10) {
                g.drawImage(parts[7], x, (y + 19) + offset, 0);
            }
            g.drawImage(parts[3], x, y + 3, 0);
            g.drawImage(parts[4], x, (y + height) - 2 - 16, 0);
        }
        // Outer edge columns 14 pixels outside each side are always drawn, the right one again
        // through transform 2. Their 10-pixel middle pieces fill the space between the 19-pixel
        // top and bottom caps.
        for (int offset = 0; offset < height - 37; offset += 10) {
            g.drawRegion(parts[1], 0, 0, 14, 10, 2, x + width + 14, (y + 19) + offset, 24);
        }
        g.drawRegion(parts[0], 0, 0, 14, 19, 2, x + width + 14, y, 24);
        g.drawRegion(parts[2], 0, 0, 14, 19, 2, x + width + 14, (y + height) - 19, 24);
        for (int offset = 0; offset < height - 38; offset += 10) {
            g.drawImage(parts[1], x - 14, (y + 19) + offset, 0);
        }
        g.drawImage(parts[0], x - 14, y, 0);
        g.drawImage(parts[2], x - 14, (y + height) - 19, 0);
    }

    /**
     * Loads eight papern and eight law tiles through TileSheet.loadScaled. drawPanelBorder calls
     * it when paperBorders is null, and each call replaces both arrays.
     */
    public static void loadPanelImages() {
        paperBorders = new TileSheet[8];
        for (int i = 0; i < paperBorders.length; i++) {
            paperBorders[i] = TileSheet.loadScaled("/interface/papern" + i + ".png");
        }
        lawBorders = new TileSheet[8];
        for (int i = 0; i < lawBorders.length; i++) {
            lawBorders[i] = TileSheet.loadScaled("/interface/law" + i + ".png");
        }
    }

    /**
     * Vertical counterpart of drawPanelBorder: rolls across the top and bottom and 8-pixel edge
     * strips down both sides. Without scrollParts it draws a style-0 drawPanelBorder grown 4
     * pixels upward. Width is forced odd.
     */
    public final void drawScrollPanel(Painter g, int x, int y, int width, int height) {
        if (scrollParts == null) {
            drawPanelBorder(g, x, y - 4, width, height + 4, 0);
            return;
        }
        if (width % 2 == 0) {
            width++;
        }
        // The top roll's 10-pixel middle pieces start at x+17, with the 19-pixel scrollParts[2]
        // caps at each end; the right cap is drawn through transform 2.
        for (int offset = 0; offset < width - 38; offset += 10) {
            g.drawRegion(scrollParts[1], 0, 0, 10, 14, 0, ((x - 2) + 19) + offset, y + 9, 36);
        }
        g.drawRegion(scrollParts[2], 0, 0, 19, 14, 0, x - 1, y + 9, 36);
        g.drawRegion(scrollParts[2], 0, 0, 19, 14, 2, ((x - 2) + width) - 19, y + 9, 36);
        g.setColor(-464704);
        g.fillRect(x + 5, y, width - 10, height);
        int edgeOffset = 15;
        int halfSpan = (height / 2) - 15;
        if (halfSpan < 0) {
            halfSpan = 0;
        }
        // Side strips are laid from the vertical centre outwards in 30-pixel pieces, as
        // drawPanelBorder does horizontally. Example height 100 gives pieces at centre-15,
        // centre+15 and centre-45, then 5-pixel slices to reach y and y+100.
        for (int offset = 0; offset <= halfSpan; offset += 30) {
            g.drawRegion(scrollParts[6], 0, 0, 8, 30, 0, x + 3, (y + (height / 2)) + offset - 15, 0);
            g.drawRegion(scrollParts[6], 0, 0, 8, 30, 2, (x + width) - 1 - 8, (y + (height / 2)) + offset - 15, 0);
            if (offset != 0) {
                g.drawRegion(scrollParts[6], 0, 0, 8, 30, 0, x + 3, ((y + (height / 2)) - offset) - 15, 0);
                g.drawRegion(scrollParts[6], 0, 0, 8, 30, 2, (x + width) - 1 - 8, ((y + (height / 2)) - offset) - 15, 0);
            }
            edgeOffset = offset + 15;
        }
        int remainder = ((height / 2) - 15) % 30;
        if (remainder != 0 && remainder > 0) {
            g.drawRegion(scrollParts[6], 0, 0, 8, remainder, 0, x + 3, (y + (height / 2)) + edgeOffset, 0);
            g.drawRegion(scrollParts[6], 0, 0, 8, remainder, 2, (x + width) - 1 - 8, (y + (height / 2)) + edgeOffset, 0);
            g.drawRegion(scrollParts[6], 0, 0, 8, remainder, 0, x + 3, ((y + (height / 2)) - edgeOffset) - remainder, 0);
            g.drawRegion(scrollParts[6], 0, 0, 8, remainder, 2, (x + width) - 1 - 8, ((y + (height / 2)) - edgeOffset) - remainder, 0);
        }
        // The top and bottom edge rows need a height of 20 or more. The bottom row reuses the same
        // tiles with transforms 1 and 3, anchored at y+height.
        if (height >= 20) {
            for (int offset = 0; offset < width - 38; offset += 10) {
                g.drawRegion(scrollParts[7], 0, 0, 10, 8, 0, (x + 19) + offset, y, 0);
            }
            g.drawRegion(scrollParts[4], 0, 0, 17, 8, 0, x + 3, y, 0);
            g.drawRegion(scrollParts[4], 0, 0, 17, 8, 2, ((x - 2) + width) - 16, y, 0);
        }
        if (height >= 20) {
            for (int offset = 0; offset < width - 38; offset += 10) {
                g.drawRegion(scrollParts[7], 0, 0, 10, 8, 1, (x + 19) + offset, y + height, 36);
            }
            g.drawRegion(scrollParts[4], 0, 0, 17, 8, 1, x + 3, y + height, 36);
            g.drawRegion(scrollParts[4], 0, 0, 17, 8, 3, ((x - 2) + width) - 16, y + height, 36);
        }
        // The bottom roll is drawn last, so it overlaps the fill and the bottom edge row.
        for (int offset = 0; offset < width - 38; offset += 10) {
            g.drawRegion(scrollParts[1], 0, 0, 10, 14, 1, ((x + 2) + 19) + offset, y + height, 0);
        }
        g.drawRegion(scrollParts[2], 0, 0, 19, 14, 1, x + 2, y + height, 0);
        g.drawRegion(scrollParts[2], 0, 0, 19, 14, 3, ((x + 2) + width) - 19, y + height, 0);
    }

    /**
     * Groups digits in threes with '.' as the separator, padding inner groups to three digits.
     * Example 1234567 yields 567, then 234, then the leading 1, giving 1.234.567; 1005 gives 1.005
     * and 0 gives 0. A negative value is formatted from its magnitude with '-' prefixed.
     */
    public static String formatFixed(long value) {
        String text = "";
        boolean negative = value < 0L;
        if (negative) {
            value = -value;
        }
        // groups only bounds the loop; the break on a value under 1000 ends it once the leading
        // group is written.
        long groups = (value / 1000L) + 1L;
        for (int group = 0; group < groups; group++) {
            if (value < 1000L) {
                text = String.valueOf(value) + text;
                break;
            }
            long remainder = value % 1000L;
            // Inner groups keep three digits, so a remainder of 5 becomes .005 and 45 becomes
            // .045.
            if (remainder == 0L) {
                text = ".000" + text;
            } else if (remainder < 10L) {
                text = ".00" + remainder + text;
            } else if (remainder < 100L) {
                text = ".0" + remainder + text;
            } else {
                text = "." + remainder + text;
            }
            value /= 1000L;
        }
        if (negative) {
            text = "-" + text;
        }
        return text;
    }

    /**
     * From 1,000,000,000 up it shows whole billions and one truncated tenth, joined by a comma and
     * followed by B: 2,345,678,901 gives 2,3B. Above 1,000,000 the same is done with M: 1,560,000
     * gives 1,5M. Values of 1,000,000 and below, negatives included, go through formatFixed, so
     * 1,000,000 gives 1.000.000.
     */
    public static String formatCoins(long amount) {
        if (amount >= 1000000000) {
            return new StringBuffer(String.valueOf(amount / 1000000000)).append(",").append((amount % 1000000000) / 100000000).append("B").toString();
        } else if (amount <= 1000000) {
            return formatFixed(amount);
        } else {
            return new StringBuffer(String.valueOf(amount / 1000000)).append(",").append((amount % 1000000) / 100000).append("M").toString();
        }
    }

    /**
     * Resets the static tile arrays, fonts, sprites and colour tables to null and the sizes to 0.
     * initConstants must run again before drawTab, drawSlotFrame, drawSlotButton, drawInsetBox or
     * drawTextWithIcon, which read those tables without null checks. Null tile arrays send the
     * frame helpers to their fallbacks or lazy loads.
     */
    public static void clears() {
        frameWidth = 0;
        frameHeight = 0;
        arrowIcon = null;
        infoIcon = null;
        closeIcon = null;
        minimizeIcon = null;
        maximizeIcon = null;
        helpIcon = null;
        settingsIcon = null;
        chatIcon = null;
        scrollUpIcon = null;
        scrollDownIcon = null;
        sortIcon = null;
        filterIcon = null;
        searchIcon = null;
        lockIcon = null;
        unlockIcon = null;
        starIcon = null;
        coinIcon = null;
        keyIcon = null;
        bagIcon = null;
        mapIcon = null;
        questIcon = null;
        skillIcon = null;
        bannerSprite = null;
        tabIconA = null;
        tabIconB = null;
        tabIconC = null;
        tabIconD = null;
        tabIconE = null;
        tabIconF = null;
        buttonIconA = null;
        buttonIconB = null;
        buttonIconC = null;
        buttonIconD = null;
        buttonIconE = null;
        buttonIconF = null;
        headerIconA = null;
        headerIconB = null;
        headerIconC = null;
        headerIconD = null;
        headerIconE = null;
        footerSprite = null;
        menuIconA = null;
        menuIconB = null;
        menuIconC = null;
        menuIconD = null;
        menuIconE = null;
        borderParts = null;
        cornerParts = null;
        frameParts = null;
        scrollParts = null;
        panelParts = null;
        frameBParts = null;
        frameCParts = null;
        frameDParts = null;
        toolParts = null;
        toolPartsB = null;
        paperBorders = null;
        lawBorders = null;
        cachedFontA = null;
        cachedFontB = null;
        cachedFontC = null;
        cachedFontD = null;
        cornerTilesA = null;
        cornerTilesB = null;
        cachedFontE = null;
        cachedFontF = null;
        cachedFontG = null;
        cachedFontH = null;
        cachedFontI = null;
        cachedFontJ = null;
        cachedFontK = null;
        cachedFontL = null;
        cachedFontM = null;
        cachedFontN = null;
        cachedFontO = null;
        cachedFontP = null;
        cachedFontQ = null;
        cachedFontR = null;
        cachedFontS = null;
        cachedFontT = null;
        cachedFontU = null;
        cachedFontV = null;
        cachedFontW = null;
        cachedFontX = null;
        cachedFontY = null;
        cachedFontZ = null;
        cachedFontAa = null;
        cachedFontAb = null;
        cachedFontAc = null;
        cachedFontAd = null;
        cachedFontAe = null;
        cachedFontAf = null;
        cachedFontAg = null;
        cachedFontAh = null;
        cachedFontAi = null;
        cachedFontAj = null;
        cachedFontAk = null;
        cachedFontAl = null;
        cachedFontAm = null;
        cachedFontAn = null;
        cachedFontAo = null;
        cachedFontAp = null;
        cachedFontAq = null;
        cachedFontAr = null;
        cachedFontAs = null;
        cachedFontAt = null;
        cachedFontAu = null;
        cachedFontAv = null;
        cachedFontAw = null;
        cachedFontAx = null;
        cachedFontAy = null;
        cachedFontAz = null;
        stripPartsA = null;
        stripPartsB = null;
        stripPartsC = null;
        stripPartsD = null;
        stripPartsE = null;
        stripPartsF = null;
        stripPartsG = null;
        stripPartsH = null;
        miscSpriteA = null;
        miscSpriteB = null;
        miscSpriteC = null;
        miscSpriteD = null;
        cornerIcon = null;
        colorTablesA = null;
        colorTablesB = null;
        borderColors = null;
        fillColors = null;
        // activeStyle becomes 0, not the 1 that initConstants sets, so until it is restored
        // drawPanelBorder treats style 0 as the paperBorders style.
        activeStyle = (byte) 0;
        fontCycle = null;
    }
}
