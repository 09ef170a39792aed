/*
 * Draws the game's shared screen chrome: soft-key slots along the bottom bar, tiled panels,
 * dialogs, paper frames, card borders, badges and outlined text, plus two number formatters.
 * Nearly everything is static and reads class-wide image sets and color tables; initStatics fills
 * the tables, several image sets are loaded lazily on first draw, and clears drops them all. The
 * tiled frames share one pattern: corner tiles, then edge tiles stepped at a fixed pitch with the
 * last tile pulled flush against the far corner, then a flat interior fill. When an image set is
 * null, several methods fall back to flat rectangles through drawFramedPanel and drawTinyFrame.
 * Instance state is only the six MenuItem2 slots, which drawSlots draws and which activateSlot,
 * activateSideSlot and updateSlotTimers trigger from keys or the pointer.
 */
package game10;

/**
 * The drawing helpers are static and share the class-wide images and color tables; only the six
 * slot fields and the slot methods belong to an instance.
 */
public class BoardPainter {

    /**
     * Any slot may be null; drawSlots and the activation methods skip null slots.
     */
    public game10.MenuItem2 leftSlot;
    public game10.MenuItem2 rightSlot;
    public game10.MenuItem2 bottomSlot;
    /**
     * The three side slots are reached only through activateSideSlot; drawSlots does not draw
     * them.
     */
    public game10.MenuItem2 sideSlotA;
    public game10.MenuItem2 sideSlotB;
    public game10.MenuItem2 sideSlotC;
    /**
     * Set to 130 by 154 in initStatics and reset to 0 by clears.
     */
    public static int cardWidth;
    public static int cardHeight;
    public static ScaledImage image8;
    public static ScaledImage image9;
    public static ScaledImage image10;
    public static ScaledImage image11;
    public static ScaledImage image12;
    public static ScaledImage image13;
    public static ScaledImage image14;
    public static ScaledImage image15;
    public static ScaledImage image16;
    public static ScaledImage image17;
    public static ScaledImage image18;
    public static ScaledImage image19;
    public static ScaledImage image20;
    public static ScaledImage image21;
    public static ScaledImage image22;
    public static ScaledImage image23;
    public static ScaledImage image24;
    public static ScaledImage image25;
    public static ScaledImage image26;
    public static ScaledImage image27;
    public static ScaledImage image28;
    public static ScaledImage image29;
    /**
     * Source image for the short form of drawInfoBadge and for drawSmallBadge; it has to be loaded
     * before either is called.
     */
    public static ScaledImage panelImage;
    public static ScaledImage image31;
    public static ScaledImage image32;
    public static ScaledImage image33;
    public static ScaledImage image34;
    public static ScaledImage image35;
    public static ScaledImage image36;
    public static ScaledImage image37;
    public static ScaledImage image38;
    public static ScaledImage image39;
    public static ScaledImage image40;
    public static ScaledImage image41;
    public static ScaledImage image42;
    public static ScaledImage image43;
    public static ScaledImage image44;
    public static ScaledImage image45;
    public static ScaledImage image46;
    public static ScaledImage image47;
    public static ScaledImage image48;
    public static ScaledImage image49;
    public static ScaledImage image50;
    public static ScaledImage image51;
    public static ScaledImage image52;
    public static ScaledImage image53;
    /**
     * drawPaperFrame uses this set for any style other than defaultStyle; it must follow the same
     * index layout 0 to 7 as paperImages.
     */
    public static ScaledImage[] imageSet54;
    /**
     * Index 0 holds 5x5 corner tiles stacked 20 px per colorTriples row, and index 1 holds 15x6
     * strips stacked 12 px per row; drawCardBorderTallAlt reads both.
     */
    public static ScaledImage[] imageSet55;
    /**
     * Panel tiles read by drawPanelBorder and drawPanelFrame at indices 0 to 25; while null, both
     * draw flat frames instead.
     */
    public static ScaledImage[] imageSet56;
    /**
     * Tiles for drawRotatedPaperFrame; while null, that method draws an unrotated paper frame
     * instead.
     */
    public static ScaledImage[] imageSet57;
    /**
     * Dialog and hand-panel tiles, indices 0 to 17; while null, drawDialog falls back to flat
     * rectangles and drawHandPanel draws nothing unless low graphics is on.
     */
    public static ScaledImage[] imageSet58;
    /**
     * Nine 36-px tiles loaded from /interface/bgb0.png to bgb8.png on the first drawBackPanel call
     * that is not in low-graphics mode.
     */
    public static ScaledImage[] bgBImages;
    /**
     * Nine 46-px tiles loaded lazily by drawBackPanelC, the same way bgBImages is loaded.
     */
    private static ScaledImage[] bgCImages;
    public static ScaledImage[] imageSet61;
    public static ScaledImage[] imageSet62;
    public static ScaledImage[] imageSet63;
    /**
     * Filled together with lawImages by loadPaperImages; drawPaperFrame triggers that load the
     * first time it draws in defaultStyle.
     */
    private static ScaledImage[] paperImages;
    public static ScaledImage[] lawImages;
    public static game10.TileAnimation font66;
    public static game10.TileAnimation font67;
    public static game10.TileAnimation font68;
    public static game10.TileAnimation font69;
    /**
     * Four corner tiles per colorPairs row, starting at index row * 4, drawn by drawCardFrame.
     */
    public static game10.TileAnimation cornerImages;
    /**
     * Tiles 0 to 3 form the outer rounded corners for card style 1, and tiles 4 to 7 those for
     * style 3.
     */
    public static game10.TileAnimation roundCornerImages;
    public static game10.TileAnimation font72;
    public static game10.TileAnimation font73;
    public static game10.TileAnimation font74;
    public static game10.TileAnimation font75;
    public static game10.TileAnimation font76;
    public static game10.TileAnimation font77;
    public static game10.TileAnimation font78;
    public static game10.TileAnimation font79;
    public static game10.TileAnimation font80;
    public static game10.TileAnimation font81;
    public static game10.TileAnimation font82;
    public static game10.TileAnimation font83;
    public static game10.TileAnimation font84;
    public static game10.TileAnimation font85;
    public static game10.TileAnimation font86;
    public static game10.TileAnimation font87;
    public static game10.TileAnimation font88;
    public static game10.TileAnimation font89;
    public static game10.TileAnimation font90;
    public static game10.TileAnimation font91;
    public static game10.TileAnimation font92;
    public static game10.TileAnimation font93;
    public static game10.TileAnimation font94;
    public static game10.TileAnimation font95;
    public static game10.TileAnimation font96;
    public static game10.TileAnimation font97;
    public static game10.TileAnimation font98;
    public static game10.TileAnimation font99;
    public static game10.TileAnimation font100;
    public static game10.TileAnimation font101;
    public static game10.TileAnimation font102;
    public static game10.TileAnimation font103;
    public static game10.TileAnimation font104;
    public static game10.TileAnimation font105;
    public static game10.TileAnimation font106;
    public static game10.TileAnimation font107;
    public static game10.TileAnimation font108;
    public static game10.TileAnimation font109;
    public static game10.TileAnimation font110;
    public static game10.TileAnimation font111;
    public static game10.TileAnimation font112;
    public static game10.TileAnimation font113;
    public static game10.TileAnimation font114;
    public static game10.TileAnimation font115;
    public static game10.TileAnimation font116;
    public static game10.TileAnimation font117;
    public static game10.TileAnimation font118;
    public static game10.TileAnimation font119;
    public static ScaledImage[] imageSet120;
    public static ScaledImage[] imageSet121;
    public static ScaledImage[] imageSet122;
    public static ScaledImage[] imageSet123;
    public static ScaledImage[] imageSet124;
    public static ScaledImage[] imageSet125;
    public static ScaledImage[] imageSet126;
    public static ScaledImage[] imageSet127;
    public static ScaledImage overlayImage128;
    public static ScaledImage overlayImage129;
    public static ScaledImage overlayImage130;
    public static ScaledImage overlayImage131;
    /**
     * A 10x10 corner tile that drawCorners mirrors into all four corners.
     */
    public static ScaledImage overlayImage132;
    /**
     * One row per card color: [0] fills the body and [1] draws the one-pixel edge lines;
     * drawCardFrame clamps its index to the last row.
     */
    private static int[][] colorPairs;
    /**
     * One row per border color with five entries: [0] top/left highlight, [1] bottom/right edge,
     * [2] upper-half fill, [3] lower-half fill, [4] outer outline.
     */
    private static int[][] colorTriples;
    /**
     * Indexed directly by drawTinyFrame's style argument, so that style must lie in 0..5.
     */
    private static int[] colors;
    public static int[] colorsAlt;
    /**
     * Style value that makes drawPaperFrame use paperImages; initStatics sets it to 1, and clears
     * resets it to 0.
     */
    public static byte defaultStyle;
    /**
     * Sequence of font indices that drawTextWithShadowIndex cycles through for its animated fill
     * color.
     */
    private static int[] orderIndex;

    public static void initStatics()
    {
        // The color tables below are reallocated on each call, so calling initStatics again after
        // clears restores everything drawCardFrame, drawCardBorder and drawTinyFrame need.
        cardWidth = 130;
        cardHeight = 154;
        colorPairs = new int[][] {
            {
                -479136, -2586584
            }, {
                -2582464, -4167672
            }, {
                -6058120, -8690870
            }, {
                -5271191, -9811158
            }, {
                -7967666, -9811158
            }, {
                -805042, -1933560
            }, {
                -10794443, -12045539
            }
        };
        colorTriples = new int[][] {
            {
                -10598349, -12306904, -7900837, -9346480, -330796
            }, {
                -7312567, -10203849, -3887989, -5466503, -330796
            }, {
                -6458293, -9744329, -3032423, -4545404, -330796
            }
        };
        colors = new int[] {
            -2701394, -6517641, -9411756, -7832985, -11844807, -3625596
        };
        colorsAlt = new int[] {
            -12052464, -477112, -6778760, -2043720, -2573687
        };
        defaultStyle = 1;
        // Element 5 is never assigned and keeps Java's default 0, so the fifth phase of the
        // drawTextWithShadowIndex cycle uses fontForIndex(0).
        int order[] = new int[7];
        order[0] = 6;
        order[1] = 3;
        order[2] = 5;
        order[3] = 1;
        order[4] = 4;
        order[6] = 2;
        orderIndex = order;
    }

    public static void initClasses()
    {
        // Runs from the static initializer, so the color tables are ready before any static
        // drawing method runs.
        smallCache.addValue(112);
        initStatics();
    }

    public void drawAllSlots(ScreenGraphics g)
    {
        // The camera translation is applied even when the slots are hidden, so the graphics state
        // after this call does not depend on the dialog checks.
        GameCanvas.translateCamera(g);
        // Slots are hidden whenever a dialog, a sub-dialog or the match overlay is up, so they
        // never draw over those screens.
        if (GameCanvas.dialog == null && GameCanvas.subDialog == null && !GameCanvas.matchOverlay.active)
        {
            drawSlots(g);
        }
    }

    /**
     * Has the same body as drawAllSlots.
     */
    public void drawAllSlotsAlt(ScreenGraphics g)
    {
        GameCanvas.translateCamera(g);
        if (GameCanvas.dialog == null && GameCanvas.subDialog == null && !GameCanvas.matchOverlay.active)
        {
            drawSlots(g);
        }
    }

    public final void drawSlots(ScreenGraphics g)
    {
        if (leftSlot != null)
        {
            // A left slot with positive centerX and centerY keeps its own position; otherwise it
            // sits at the bottom-left soft-key spot, whose y matches placeButton.
            if (leftSlot.centerX > 0 && leftSlot.centerY > 0)
            {
                leftSlot.draw(g, leftSlot.centerX, leftSlot.centerY);
            }
            else
            {
                leftSlot.draw(g, GameCanvas.topOffset - 3, FrameCanvas.screenHeight - game10.MenuItem2.defaultHeight / 2 + 2);
            }
        }
        if (rightSlot != null)
        {
            // Mirrors the left default: topOffset - 3 from the left edge becomes screenWidth -
            // topOffset + 3.
            rightSlot.draw(g, (FrameCanvas.screenWidth - GameCanvas.topOffset) + 3, FrameCanvas.screenHeight - game10.MenuItem2.defaultHeight / 2 + 2);
        }
        if (bottomSlot != null)
        {
            bottomSlot.draw(g, FrameCanvas.centerX, FrameCanvas.screenHeight - game10.MenuItem2.defaultHeight / 2 + 2);
        }
    }

    public void onTick()
    {
    }

    public void onResize(int i, int j)
    {
    }

    public void onMove(int i, int j)
    {
    }

    /**
     * Checks keys in a fixed order (5, then 12, then 13), so at most one slot fires per call. If
     * key 5 is down but bottomSlot is null, keys 12 and 13 are not checked on that call.
     */
    public void activateSlot()
    {
        if (GameCanvas.keyState[5])
        {
            if (bottomSlot != null)
            {
                // Both the held state and the key event are cleared before activate runs, so the
                // same press cannot fire the slot again on the next tick or reach other handlers.
                GameCanvas.clearKeyState(5);
                GameCanvas.clearKey(5);
                bottomSlot.activate();
            }
        }
        else
        if (GameCanvas.keyState[12])
        {
            if (leftSlot != null)
            {
                GameCanvas.clearKeyState(12);
                GameCanvas.clearKey(12);
                leftSlot.activate();
            }
        }
        else
        if (GameCanvas.keyState[13] && rightSlot != null)
        {
            GameCanvas.clearKeyState(13);
            GameCanvas.clearKey(13);
            rightSlot.activate();
        }
    }

    public final void activateSideSlot()
    {
        // Same priority scheme as activateSlot. Keys 40 and 41 always work, while 12 and 13 map to
        // side slots only on touch devices; both key pairs are cleared so neither code fires
        // again.
        if (GameCanvas.isKeyDown(5))
        {
            if (sideSlotC != null)
            {
                GameCanvas.clearKeyState(5);
                GameCanvas.clearKey(5);
                sideSlotC.activate();
            }
        }
        else
        if (GameCanvas.isKeyDown(40) || GameCanvas.touchEnabled && GameCanvas.isKeyDown(12))
        {
            if (sideSlotB != null)
            {
                GameCanvas.clearKeyState(40);
                GameCanvas.clearKey(40);
                GameCanvas.clearKeyState(12);
                GameCanvas.clearKey(12);
                sideSlotB.activate();
            }
        }
        else
        if ((GameCanvas.isKeyDown(41) || GameCanvas.touchEnabled && GameCanvas.isKeyDown(13)) && sideSlotA != null)
        {
            GameCanvas.clearKeyState(41);
            GameCanvas.clearKey(41);
            GameCanvas.clearKeyState(13);
            GameCanvas.clearKey(13);
            sideSlotA.activate();
        }
    }

    public void updateSlotTimers()
    {
        // Only touch input is handled here; key presses go through activateSlot.
        if (GameCanvas.touchEnabled)
        {
            if (leftSlot != null)
            {
                // A slot with its own position reads the pointer itself through updateInput;
                // otherwise a release inside a fixed hit box on the bottom bar activates it.
                if (leftSlot.hasPosition())
                {
                    leftSlot.updateInput();
                }
                else
                if (GameCanvas.isPointerReleasedIn(0, FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - 5, GameCanvas.topOffset << 1, GameCanvas.bottomBarHeight + 10))
                {
                    leftSlot.activate();
                }
            }
            if (rightSlot != null)
            {
                if (rightSlot.hasPosition())
                {
                    rightSlot.updateInput();
                }
                else
                if (GameCanvas.isPointerReleasedIn(FrameCanvas.screenWidth - (GameCanvas.topOffset << 1), FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - 5, GameCanvas.topOffset << 1, GameCanvas.bottomBarHeight + 10))
                {
                    rightSlot.activate();
                }
            }
            if (bottomSlot != null)
            {
                if (bottomSlot.hasPosition())
                {
                    bottomSlot.updateInput();
                }
                else
                if (GameCanvas.isPointerReleasedIn(FrameCanvas.centerX - GameCanvas.topOffset, FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - 5, GameCanvas.topOffset << 1, GameCanvas.bottomBarHeight + 10))
                {
                    bottomSlot.activate();
                }
            }
        }
    }

    // Keeps i within 0..j; with wrap set, going past one end jumps to the other.
    public static int clampIndex(int i, int j, boolean wrap)
    {
        // Example with j = 4: i = -1 gives 4 when wrapping and 0 otherwise; i = 5 gives 0 when
        // wrapping and 4 otherwise.
        if (i < 0)
        {
            if (wrap)
            {
                i = j;
            } else
            {
                i = 0;
            }
        } else
        if (i > j)
        {
            if (wrap)
            {
                i = 0;
            } else
            {
                i = j;
            }
        }
        return i;
    }

    public static void drawInfoBadge(ScreenGraphics g, int i, int j, int k, int l)
    {
        // Widths are raised to a minimum of 76, the width of the unsplit badge.
        if (k < 76)
        {
            k = 76;
        }
        // Heights above 36 use the taller image, which is loaded lazily and then kept in
        // BattleView.infoPanelImage.
        if (l > 36)
        {
            if (BattleView.infoPanelImage == null)
            {
                BattleView.infoPanelImage = ImageLoader.loadImage("/infonew.png");
            }
            // At exactly 76 px the badge is built from two 38-px halves, source x 0 and source x
            // 54, placed side by side.
            if (k == 76)
            {
                g.drawRegion(BattleView.infoPanelImage, 0, 0, 38, 45, 0, i, j, 0);
                g.drawRegion(BattleView.infoPanelImage, 54, 0, 38, 45, 0, i + 38, j, 0);
            } else
            {
                // Wider badges place the right 74-px piece flush with the right end, then fill
                // from the left with up to 74 px of the image's start. For k = 100 the right piece
                // covers i+26..i+100 and the left piece is 26 px wide.
                g.drawRegion(BattleView.infoPanelImage, 18, 0, 74, 36, 0, (i + k) - 74, j, 0);
                int j1;
                // The left piece is capped at 74 px, the width of the source piece.
                if ((j1 = k - 74) > 74)
                {
                    j1 = 74;
                }
                g.drawRegion(BattleView.infoPanelImage, 0, 0, j1, 36, 0, i, j, 0);
            }
        } else
        if (k == 76)
        {
            g.drawImage(panelImage, i, j, 0);
        } else
        {
            // Same split as the tall form, but the right piece starts at source x 2 in panelImage
            // and both pieces are 36 px tall.
            g.drawRegion(panelImage, 2, 0, 74, 36, 0, (i + k) - 74, j, 0);
            int k1;
            if ((k1 = k - 74) > 74)
            {
                k1 = 74;
            }
            g.drawRegion(panelImage, 0, 0, k1, 36, 0, i, j, 0);
        }
    }

    public static void drawSmallBadge(ScreenGraphics g, int i, int j, int k, int l)
    {
        // Larger sizes are capped at 72 by 32 so the region stays inside panelImage, starting at
        // source offset (2, 2).
        if (k > 72)
        {
            k = 72;
        }
        if (l > 32)
        {
            l = 32;
        }
        g.drawRegion(panelImage, 2, 2, k, l, 0, i, j, 0);
    }

    public static void drawCardFrame(ScreenGraphics g, int i, int j, int k, int l, byte style, int i1)
    {
        int k1;
        // Indices past the table use its last row, so any index of 7 or more shares the last
        // color.
        if (i1 >= colorPairs.length)
        {
            i1 = (byte)(colorPairs.length - 1);
        }
        // Each color owns four consecutive corner tiles, so row 2 uses cornerImages 8 to 11.
        k1 = i1 << 2;
        if (style == 1)
        {
            g.setColor(-330796);
            // The three overlapping rectangles form a plus-shaped halo one pixel outside the card,
            // and the round corner tiles fill its corners.
            g.fillRect(i + 1, j - 1, k - 1, l + 3);
            g.fillRect(i, j, k + 1, l + 1);
            g.fillRect(i - 1, j + 1, k + 3, l - 1);
            roundCornerImages.draw(0, i - 2, j - 2, 0, 0, g);
            roundCornerImages.draw(1, i - 2, (j + l) - 3, 0, 0, g);
            roundCornerImages.draw(2, (i + k) - 3, j - 2, 0, 0, g);
            roundCornerImages.draw(3, (i + k) - 3, (j + l) - 3, 0, 0, g);
        } else
        if (style == 3)
        {
            g.setColor(-727269);
            g.fillRect(i + 1, j - 1, k - 1, l + 3);
            g.fillRect(i, j, k + 1, l + 1);
            g.fillRect(i - 1, j + 1, k + 3, l - 1);
            roundCornerImages.draw(4, i - 2, j - 2, 0, 0, g);
            roundCornerImages.draw(5, i - 2, (j + l) - 3, 0, 0, g);
            roundCornerImages.draw(6, (i + k) - 3, j - 2, 0, 0, g);
            roundCornerImages.draw(7, (i + k) - 3, (j + l) - 3, 0, 0, g);
        }
        // The body is two overlapping rectangles that leave 4x4 notches at the corners for the
        // corner tiles drawn afterwards.
        g.setColor(colorPairs[i1][0]);
        g.fillRect(i + 4, j, k - 7, l + 1);
        g.fillRect(i, j + 4, k + 1, l - 7);
        // One-pixel edge lines along the top and left edges, in the row's second color.
        g.setColor(colorPairs[i1][1]);
        g.fillRect(i + 4, j, k - 7, 1);
        g.fillRect(i, j + 4, 1, l - 7);
        if (style == 2)
        {
            cornerImages.draw(k1 + 2, (i + k) - 3, j - 2, 0, 0, g);
            cornerImages.draw(k1 + 3, (i + k) - 3, (j + l) - 3, 0, 0, g);
            cornerImages.draw(k1, i - 2, j - 2, 0, 0, g);
            cornerImages.draw(k1 + 1, i - 2, (j + l) - 3, 0, 0, g);
            // Style 2 also lines the bottom and right edges, so all four sides get the edge color.
            g.setColor(colorPairs[i1][1]);
            g.fillRect(i + 1, j + l, k - 1, 1);
            g.fillRect(i + k, j + 1, 1, l - 1);
        } else
        {
            cornerImages.draw(k1 + 2, (i + k) - 3, j - 2, 0, 0, g);
            cornerImages.draw(k1 + 3, (i + k) - 3, (j + l) - 3, 0, 0, g);
            cornerImages.draw(k1, i - 2, j - 2, 0, 0, g);
            cornerImages.draw(k1 + 1, i - 2, (j + l) - 3, 0, 0, g);
        }
    }

    public static void drawCardBorder(ScreenGraphics g, int i, int j, int k, int l, int i1)
    {
        // Clamps to the last of the three rows, the same way drawCardFrame does.
        if (i1 >= colorTriples.length)
        {
            i1 = (byte)(colorTriples.length - 1);
        }
        g.setColor(colorTriples[i1][4]);
        // Fills the whole rectangle with the outline color, then adds one-pixel strips just
        // outside each side with the corners cut, which gives a one-pixel rounded outline.
        g.fillRect(i, j, k, l);
        g.fillRect(i - 1, j + 1, 1, l - 2);
        g.fillRect(i + 1, j - 1, k - 2, 1);
        g.fillRect(i + k - 1 + 1, j + 1, 1, l - 2);
        g.fillRect(i + 1, j + l, k - 2, 1);
        g.setColor(colorTriples[i1][2]);
        // The interior is split into halves. For l = 20, the upper fill covers rows j+1..j+9, the
        // lower covers j+10..j+18, and the bottom edge line sits at j+19.
        g.fillRect(i + 1, j + 1, k - 2, l / 2 - 1);
        g.setColor(colorTriples[i1][3]);
        g.fillRect(i + 1, j + 1 + l / 2 - 1, k - 2, l - l / 2 - 1);
        g.setColor(colorTriples[i1][0]);
        g.fillRect(i, j + 1, 1, l - 2);
        g.fillRect(i + 1, j, k - 2, 1);
        g.setColor(colorTriples[i1][1]);
        g.fillRect(i + k - 1, j + 1, 1, l - 2);
        g.fillRect(i + 1, j + l - 1, k - 2, 1);
    }

    public static void drawCardBorderTallAlt(ScreenGraphics g, int i, int j, int k, int l, int i1)
    {
        // Width and height are rounded up to even, so k = 15 is drawn 16 wide; odd sizes would
        // leave the mirrored halves one pixel off.
        int j1 = k + k % 2;
        int k1 = l + l % 2;
        if (i1 >= colorTriples.length)
        {
            i1 = (byte)(colorTriples.length - 1);
        }
        g.setColor(colorTriples[i1][2]);
        g.fillRect(i + 2, j + 2, j1 - 4, k1 - 4);
        // Each color row takes 20 px in the corner strip: four 5-px tiles for top-left, top-right,
        // bottom-left and bottom-right.
        g.drawRegion(imageSet55[0], 0, i1 * 20, 5, 5, 0, i, j, 0);
        g.drawRegion(imageSet55[0], 0, i1 * 20 + 5, 5, 5, 0, i + j1, j, 24);
        g.drawRegion(imageSet55[0], 0, i1 * 20 + 10, 5, 5, 0, i, j + k1, 36);
        g.drawRegion(imageSet55[0], 0, i1 * 20 + 15, 5, 5, 0, i + j1, j + k1, 40);
        g.setColor(colorTriples[i1][3]);
        // The lower-half fill starts at the vertical middle, over the upper fill drawn first.
        g.fillRect(i + 3, j + k1 / 2, j1 - 6, k1 / 2 - 4);
        g.fillRect(i + 4, j + k1 - 4, j1 - 8, 1);
        // Highlight pieces for the top-left and bottom-right corners, taken from the 12-px band of
        // this color row.
        g.drawRegion(imageSet55[1], 0, i1 * 12, 15, 6, 0, i + 3, j + 3, 0);
        g.drawRegion(imageSet55[1], 0, i1 * 12 + 6, 15, 6, 0, i + j1 - 3, (j + k1) - 3, 40);
        g.setColor(colorTriples[i1][4]);
        g.fillRect(i + 3, j, j1 - 6, 1);
        g.fillRect(i + 3, j + k1 - 1, j1 - 6, 1);
        g.fillRect(i, j + 3, 1, k1 - 6);
        g.fillRect(i + j1 - 1, j + 3, 1, k1 - 6);
        g.setColor(colorTriples[i1][0]);
        g.fillRect(i + 3, j + 1, j1 - 6, 1);
        g.fillRect(i + 1, j + 3, 1, k1 - 6);
        g.setColor(colorTriples[i1][1]);
        g.fillRect(i + 3, j + k1 - 2, j1 - 6, 1);
        g.fillRect(i + j1 - 2, j + 3, 1, k1 - 6);
    }

    public static void drawPanelBorder(ScreenGraphics g, int i, int j, int k, int l, int i1)
    {
        // Without tile images a flat frame is drawn instead, inset 16 px on every side, with the
        // same style number.
        if (imageSet56 == null)
        {
            drawFramedPanel(g, i + 16, j + 16, k - 32, l - 32, i1);
            return;
        }
        int j1 = 0;
        int k1 = 36;
        int l1 = 72;
        // The style picks the top-edge tile set: style 0 starts at tile 0 with a 36-px pitch, and
        // styles 1 and 2 start at tiles 22 and 19 with a 32-px pitch, and their right-end offset
        // changes from 72 to 68.
        if (i1 == 1)
        {
            j1 = 22;
            k1 = 32;
            l1 = 68;
        } else
        if (i1 == 2)
        {
            j1 = 19;
            k1 = 32;
            l1 = 68;
        }
        g.drawImage(imageSet56[j1], i, j, 0);
        g.drawImage(imageSet56[j1 + 2], i + k - 36, j, 0);
        // The loop runs topCount + 1 times, and its last tile is pulled flush against the right
        // corner. For k = 200 in style 0, topCount = 4: tiles at +36, +72, +108, +144 and a last
        // one at +128 cover up to the right corner at +164.
        int topCount = (k - 73) / k1 + 1;
        for (int i2 = 0; i2 <= topCount; i2++)
        {
            if (i2 == topCount)
            {
                g.drawImage(imageSet56[j1 + 1], (i + k) - l1, j, 0);
            } else
            {
                g.drawImage(imageSet56[j1 + 1], i + k1 + i2 * k1, j, 0);
            }
        }

        // The bottom edge always uses 36-px tiles. Its count is (k - 73) / 36 + 1, and its last
        // tile is also placed flush at i + k - 72.
        k1 = (k - 73) / 36 + 1;
        for (int j2 = 0; j2 < k1; j2++)
        {
            if (j2 == k1 - 1)
            {
                g.drawImage(imageSet56[7], (i + k) - 72, (j + l) - 38, 0);
            } else
            {
                g.drawImage(imageSet56[7], i + 36 + j2 * 36, (j + l) - 38, 0);
            }
        }

        // Side tiles are 38 px tall, start 36 px below the top, and sit 4 px in from the outer
        // edge; the last one is placed just above the bottom corners at j + l - 76.
        k1 = (l - 36 - 39) / 38 + 1;
        for (int k2 = 0; k2 < k1; k2++)
        {
            if (k2 == k1 - 1)
            {
                g.drawImage(imageSet56[3], i + 4, (j + l) - 76, 0);
                g.drawImage(imageSet56[5], ((i + k) - 4) - 36, (j + l) - 76, 0);
            } else
            {
                g.drawImage(imageSet56[3], i + 4, j + 36 + k2 * 38, 0);
                g.drawImage(imageSet56[5], ((i + k) - 4) - 36, j + 36 + k2 * 38, 0);
            }
        }

        g.drawImage(imageSet56[4], i + 4, (j + l) - 38, 0);
        g.drawImage(imageSet56[6], ((i + k) - 4) - 36, (j + l) - 38, 0);
        // The inner frame starts 12 px in and 22 px down (26 for style 2); it is k - 24 wide and l
        // - 30 tall, and is tiled with 36-px pieces 8 to 15.
        int l2 = i + 12;
        int i3 = j + 22;
        if (i1 == 2)
        {
            i3 = j + 26;
        }
        int j3 = l - 30;
        int k3 = k - 24;
        g.drawImage(imageSet56[8], l2, i3, 0);
        g.drawImage(imageSet56[10], l2 + k3 - 36, i3, 0);
        int l3 = (k3 - 73) / 36 + 1;
        for (int i4 = 0; i4 < l3; i4++)
        {
            if (i4 == l3 - 1)
            {
                g.drawImage(imageSet56[9], (l2 + k3) - 72, i3, 0);
                g.drawImage(imageSet56[15], (l2 + k3) - 72, (i3 + j3) - 36, 0);
            } else
            {
                g.drawImage(imageSet56[9], l2 + 36 + i4 * 36, i3, 0);
                g.drawImage(imageSet56[15], l2 + 36 + i4 * 36, (i3 + j3) - 36, 0);
            }
        }

        l3 = (j3 - 36 - 37) / 36 + 1;
        for (int i4 = 0; i4 < l3; i4++)
        {
            if (i4 == l3 - 1)
            {
                g.drawImage(imageSet56[11], l2, (i3 + j3) - 72, 0);
                g.drawImage(imageSet56[13], (l2 + k3) - 36, (i3 + j3) - 72, 0);
            } else
            {
                g.drawImage(imageSet56[11], l2, i3 + 36 + i4 * 36, 0);
                g.drawImage(imageSet56[13], (l2 + k3) - 36, i3 + 36 + i4 * 36, 0);
            }
        }

        g.drawImage(imageSet56[12], l2, (i3 + j3) - 36, 0);
        g.drawImage(imageSet56[14], (l2 + k3) - 36, (i3 + j3) - 36, 0);
        g.setColor(-530490);
        // The interior fill is drawn after the inner tiles and inset 35 px, so it covers all but
        // one pixel of each inner tile.
        g.fillRect(l2 + 35, i3 + 35, k3 - 70, j3 - 70);
        if (i1 == 0)
        {
            // Style 0 adds a 168-px header centered above the frame: a 24-px left cap, five 24-px
            // middle tiles and a 24-px right cap, all 24 px above j.
            g.drawImage(imageSet56[16], i + k / 2 - 84, j - 24, 0);
            g.drawImage(imageSet56[18], (i + k / 2 + 84) - 24, j - 24, 0);
            for (int i4 = 0; i4 < 5; i4++)
            {
                g.drawImage(imageSet56[17], (i + k / 2 - 84 + 24) + i4 * 24, j - 24, 0);
            }

        }
    }

    public static void drawBackPanel(ScreenGraphics g, int i, int j, int k, int l)
    {
        // Low-graphics mode draws a two-color flat rectangle using colors[1] and skips loading the
        // tiles.
        if (GameCanvas.lowGraphics)
        {
            drawTinyFrame(g, i, j, k, l, 1);
            return;
        }
        if (bgBImages == null && !GameCanvas.lowGraphics)
        {
            bgBImages = new ScaledImage[9];
            for (int i1 = 0; i1 < bgBImages.length; i1++)
            {
                bgBImages[i1] = ScaledImage.loadFromResource((new StringBuffer()).append("/interface/bgb").append(i1).append(".png").toString());
            }

        }
        int j1;
        // 36-px layout: tile 0 top-left, 2 top-right, 1 and 7 along the top and bottom, 3 and 5
        // along the left and right sides, 4 and 6 bottom corners.
        g.drawImage(bgBImages[0], i, j, 0);
        g.drawImage(bgBImages[2], (i + k) - 36, j, 0);
        // Edge tile count for the span between the corners. For k = 150 that is 77 / 36 + 1 = 3,
        // so tiles go at +36 and +72, and the last one is pulled to +78 to meet the right corner
        // at +114.
        j1 = (k - 73) / 36 + 1;
        for (int k1 = 0; k1 < j1; k1++)
        {
            if (k1 == j1 - 1)
            {
                g.drawImage(bgBImages[1], (i + k) - 72, j, 0);
                g.drawImage(bgBImages[7], (i + k) - 72, (j + l) - 36, 0);
            } else
            {
                g.drawImage(bgBImages[1], i + 36 + k1 * 36, j, 0);
                g.drawImage(bgBImages[7], i + 36 + k1 * 36, (j + l) - 36, 0);
            }
        }

        j1 = (l - 36 - 37) / 36 + 1;
        for (int l1 = 0; l1 < j1; l1++)
        {
            if (l1 == j1 - 1)
            {
                g.drawImage(bgBImages[3], i, (j + l) - 72, 0);
                g.drawImage(bgBImages[5], (i + k) - 36, (j + l) - 72, 0);
            } else
            {
                g.drawImage(bgBImages[3], i, j + 36 + l1 * 36, 0);
                g.drawImage(bgBImages[5], (i + k) - 36, j + 36 + l1 * 36, 0);
            }
        }

        g.drawImage(bgBImages[4], i, (j + l) - 36, 0);
        g.drawImage(bgBImages[6], (i + k) - 36, (j + l) - 36, 0);
        g.setColor(-1384243);
        // The fill runs last and starts at 35 px, overlapping each edge tile by one pixel.
        g.fillRect(i + 35, j + 35, k - 70, l - 70);
    }

    public static void drawBackPanelC(ScreenGraphics g, int i, int j, int k, int l)
    {
        if (GameCanvas.lowGraphics)
        {
            drawTinyFrame(g, i, j, k, l, 1);
            return;
        }
        if (bgCImages == null && !GameCanvas.lowGraphics)
        {
            bgCImages = new ScaledImage[9];
            for (int i1 = 0; i1 < bgCImages.length; i1++)
            {
                bgCImages[i1] = ScaledImage.loadFromResource((new StringBuffer()).append("/interface/bgc").append(i1).append(".png").toString());
            }

        }
        int j1;
        // Same layout as drawBackPanel, but with 46-px tiles, a 93-px threshold and an interior
        // inset of 45 px.
        g.drawImage(bgCImages[0], i, j, 0);
        g.drawImage(bgCImages[2], (i + k) - 46, j, 0);
        j1 = (k - 93) / 46 + 1;
        for (int k1 = 0; k1 < j1; k1++)
        {
            if (k1 == j1 - 1)
            {
                g.drawImage(bgCImages[1], (i + k) - 92, j, 0);
                g.drawImage(bgCImages[7], (i + k) - 92, (j + l) - 46, 0);
            } else
            {
                g.drawImage(bgCImages[1], i + 46 + k1 * 46, j, 0);
                g.drawImage(bgCImages[7], i + 46 + k1 * 46, (j + l) - 46, 0);
            }
        }

        j1 = (l - 46 - 47) / 46 + 1;
        for (int l1 = 0; l1 < j1; l1++)
        {
            if (l1 == j1 - 1)
            {
                g.drawImage(bgCImages[3], i, (j + l) - 92, 0);
                g.drawImage(bgCImages[5], (i + k) - 46, (j + l) - 92, 0);
            } else
            {
                g.drawImage(bgCImages[3], i, j + 46 + l1 * 46, 0);
                g.drawImage(bgCImages[5], (i + k) - 46, j + 46 + l1 * 46, 0);
            }
        }

        g.drawImage(bgCImages[4], i, (j + l) - 46, 0);
        g.drawImage(bgCImages[6], (i + k) - 46, (j + l) - 46, 0);
        g.setColor(-67617);
        g.fillRect(i + 45, j + 45, k - 90, l - 90);
    }

    public static void drawPanelFrame(ScreenGraphics g, int i, int j, int k, int l)
    {
        // Falls back to a flat frame in style 2, inset 16 px.
        if (imageSet56 == null)
        {
            drawFramedPanel(g, i + 16, j + 16, k - 32, l - 32, 2);
            return;
        }
        int i1;
        g.setColor(-1926578);
        // Here the fill comes first, so the tiles drawn afterwards cover its edges.
        g.fillRect(i + 36, j + 36, k - 72, l - 72);
        g.drawImage(imageSet56[19], i, j, 0);
        g.drawImage(imageSet56[21], (i + k) - 36, j, 0);
        // The top edge uses the style-2 tiles 19 to 21 at a 32-px pitch, with its last tile flush
        // at i + k - 68, as in drawPanelBorder style 2.
        i1 = (k - 73) / 32 + 1;
        for (int j1 = 0; j1 <= i1; j1++)
        {
            if (j1 == i1)
            {
                g.drawImage(imageSet56[20], (i + k) - 68, j, 0);
            } else
            {
                g.drawImage(imageSet56[20], i + 32 + j1 * 32, j, 0);
            }
        }

        i1 = (k - 73) / 36 + 1;
        for (int k1 = 0; k1 < i1; k1++)
        {
            if (k1 == i1 - 1)
            {
                g.drawImage(imageSet56[7], (i + k) - 72, (j + l) - 38, 0);
            } else
            {
                g.drawImage(imageSet56[7], i + 36 + k1 * 36, (j + l) - 38, 0);
            }
        }

        i1 = (l - 36 - 39) / 38 + 1;
        for (int l1 = 0; l1 < i1; l1++)
        {
            if (l1 == i1 - 1)
            {
                g.drawImage(imageSet56[3], i + 4, (j + l) - 76, 0);
                g.drawImage(imageSet56[5], ((i + k) - 4) - 36, (j + l) - 76, 0);
                // Two extra columns of tile 25 run beside the right side, at i + k - 112 and i + k
                // - 76, sharing the rows of the side tiles.
                g.drawImage(imageSet56[25], (((i + k) - 72) - 4) - 36, (j + l) - 76, 0);
                g.drawImage(imageSet56[25], (((i + k) - 36) - 4) - 36, (j + l) - 76, 0);
            } else
            {
                g.drawImage(imageSet56[3], i + 4, j + 36 + l1 * 38, 0);
                g.drawImage(imageSet56[5], ((i + k) - 4) - 36, j + 36 + l1 * 38, 0);
                g.drawImage(imageSet56[25], (((i + k) - 72) - 4) - 36, j + 36 + l1 * 38, 0);
                g.drawImage(imageSet56[25], (((i + k) - 36) - 4) - 36, j + 36 + l1 * 38, 0);
            }
        }

        g.drawImage(imageSet56[4], i + 4, (j + l) - 38, 0);
        g.drawImage(imageSet56[6], ((i + k) - 4) - 36, (j + l) - 38, 0);
    }

    private static void drawFramedPanel(ScreenGraphics g, int i, int j, int k, int l, int i1)
    {
        // Style 0 first draws a 168x22 header strip centered 21 px above the body, then shrinks
        // the body by 10 px on each side, moves it 14 px down and shortens it by 18 px.
        if (i1 == 0)
        {
            drawTinyFrame(g, (i + k / 2) - 84, (j - 5) - 16, 168, 22, 1);
            i += 10;
            k -= 20;
            j += 14;
            l -= 18;
        }
        drawTinyFrame(g, i, j, k, l, i1);
    }

    public static void drawDialog(ScreenGraphics g, int i, int j, int k, int l, int i1)
    {
        // j1 is the width used to offset the right-hand hand panels; without dialog tiles it is 0,
        // so those offsets stay near i.
        int j1 = k;
        if (imageSet58 == null)
        {
            j1 = 0;
        }
        // Layout 0 draws two panels stacked behind on the left and upward, layout 1 two mirrored
        // ones to the right and downward, and layout 2 one on each side. Any other value draws
        // none.
        if (i1 == 0)
        {
            drawHandPanel(g, (i - 14) + 0, (j - 6) + 0, k, 0);
            drawHandPanel(g, (i - 8) + 0, (j - 3) + 0, k, 0);
        } else
        if (i1 == 1)
        {
            drawHandPanel(g, (i + j1) - 0 + 14, j + 6 + 0, k, 1);
            drawHandPanel(g, (i + j1) - 0 + 8, j + 3 + 0, k, 1);
        } else
        if (i1 == 2)
        {
            drawHandPanel(g, (i - 8) + 0, (j - 3) + 0, k, 0);
            drawHandPanel(g, (i + j1) - 0 + 8, j + 3 + 0, k, 1);
        }
        if (imageSet58 == null)
        {
            // Fallback layout: a style-5 flat frame with a centered outlined label, two color
            // bands and image48 near the lower left.
            drawFramedPanel(g, i, j, k, l, 5);
            {
                drawOutlinedText(g, game10.GameTexts.wantedLabel, i + k / 2, j + GameCanvas.bottomBarHeight / 4, 2, 0, 7);
            }
            g.setColor(-7246254);
            g.fillRect(i + 16, j + 24, k - 32, 62);
            g.fillRect(i + 16, j + 98, k - 32, 20);
            g.drawImage(image48, i + 20, j + 130, 3);
            return;
        }
        // The interior fill comes first, inset 10 px, so the 15-px border tiles drawn next cover
        // its edges.
        g.setColor(-2374497);
        g.fillRect(i + 10, j + 10, k - 20, l - 20);
        g.drawImage(imageSet58[0], i, j, 0);
        g.drawImage(imageSet58[2], (i + k) - 15, j, 0);
        // i1 is reused as a tile count from here on. Top and bottom edges step 38 px, with the
        // last tile pulled flush to i + k - 53.
        i1 = (k - 30) / 38;
        for (int l1 = 0; l1 <= i1; l1++)
        {
            if (l1 == i1)
            {
                g.drawImage(imageSet58[1], (i + k) - 53, j, 0);
                g.drawImage(imageSet58[7], (i + k) - 53, (j + l) - 15, 0);
            } else
            {
                g.drawImage(imageSet58[1], i + 15 + l1 * 38, j, 0);
                g.drawImage(imageSet58[7], i + 15 + l1 * 38, (j + l) - 15, 0);
            }
        }

        // Side edges step 40 px from j + 15, with the last tile pulled flush to j + l - 55.
        i1 = (l - 30) / 40;
        for (int i2 = 0; i2 <= i1; i2++)
        {
            if (i2 == i1)
            {
                g.drawImage(imageSet58[3], i, (j + l) - 55, 0);
                g.drawImage(imageSet58[5], (i + k) - 15, (j + l) - 55, 0);
            } else
            {
                g.drawImage(imageSet58[3], i, j + 15 + i2 * 40, 0);
                g.drawImage(imageSet58[5], (i + k) - 15, j + 15 + i2 * 40, 0);
            }
        }

        g.drawImage(imageSet58[4], i, (j + l) - 15, 0);
        g.drawImage(imageSet58[6], (i + k) - 15, (j + l) - 15, 0);
        // The decorations below sit at fixed offsets from the top-left corner and do not scale
        // with l.
        g.drawImage(imageSet58[12], i + k / 2, j + 12, 3);
        g.setColor(-3757444);
        g.fillRect(i + 15, j + 22, k - 30, 66);
        g.fillRect(i + 15, j + 100, k - 32, 16);
        g.setColor(-5995930);
        g.fillRect(i + 16, j + 23, k - 30, 64);
        g.fillRect(i + 16, j + 101, k - 32, 14);
        g.drawImage(imageSet58[13], i + k / 2, j + 94, 3);
        g.drawImage(imageSet58[14], i + 23, j + 130, 3);
        g.drawImage(imageSet58[16], i + 7, j + 93, 0);
        // The right-hand pillar reuses tile 16 as a 6x46 region with transform 2, placed 13 px in
        // from the right edge.
        g.drawRegion(imageSet58[16], 0, 0, 6, 46, 2, (i + k) - 13, j + 93, 0);
        g.drawImage(imageSet58[15], i + 102, j + 145, 3);
        g.drawImage(imageSet58[17], i + 48, j + 144, 3);
    }

    private static void drawHandPanel(ScreenGraphics g, int i, int j, int k, int l)
    {
        // In low-graphics mode the panel is a style-5 flat rectangle with the fixed height 154.
        if (GameCanvas.lowGraphics)
        {
            drawFramedPanel(g, i, j, k, 154, 5);
            return;
        }
        int i1;
        int l1;
        if (imageSet58 == null)
        {
            return;
        }
        i1 = i;
        // Side 0 grows right from i. Side 1 sets i1 = i - 15 so its right corner tile ends at i,
        // and the bottom edge grows left from there.
        if (l == 0)
        {
            g.drawImage(imageSet58[0], i, j, 0);
            g.drawImage(imageSet58[4], i, (j + 154) - 15, 0);
            g.drawImage(imageSet58[2], (i + k) - 15, j, 0);
        } else
        {
            i1 = i - 15;
            g.drawImage(imageSet58[2], i1, j, 0);
            g.drawImage(imageSet58[6], i1, (j + 154) - 15, 0);
            g.drawImage(imageSet58[4], (i1 - k) + 15, (j + 154) - 15, 0);
        }
        // Only one horizontal edge is tiled: the top edge for side 0 and the bottom edge for side
        // 1. Tiles step 38 px, and the last is placed flush with the far corner.
        l1 = (k - 30) / 38;
        for (int j1 = 0; j1 <= l1; j1++)
        {
            if (l == 0)
            {
                if (j1 == l1)
                {
                    g.drawImage(imageSet58[1], (i1 + k) - 53, j, 0);
                } else
                {
                    g.drawImage(imageSet58[1], i1 + 15 + j1 * 38, j, 0);
                }
                continue;
            }
            if (j1 == l1)
            {
                g.drawImage(imageSet58[7], (i1 - k) + 30, (j + 154) - 15, 0);
            } else
            {
                g.drawImage(imageSet58[7], (i1 - 38) - j1 * 38, (j + 154) - 15, 0);
            }
        }

        // Four side tiles cover the fixed 154-px height: three at j+15, j+55 and j+95, and a last
        // one at j+99 that meets the bottom corner.
        l1 = 3;
        for (int k1 = 0; k1 <= l1; k1++)
        {
            if (k1 == l1)
            {
                if (l == 0)
                {
                    g.drawImage(imageSet58[3], i1, (j + 154) - 55, 0);
                } else
                {
                    g.drawImage(imageSet58[5], i1, (j + 154) - 55, 0);
                }
                continue;
            }
            if (l == 0)
            {
                g.drawImage(imageSet58[3], i1, j + 15 + k1 * 40, 0);
            } else
            {
                g.drawImage(imageSet58[5], i1, j + 15 + k1 * 40, 0);
            }
        }

    }

    private static void drawTinyFrame(ScreenGraphics g, int i, int j, int k, int l, int i1)
    {
        // The first fill becomes a one-pixel border once the inset fill with colors[i1] covers all
        // but its outermost pixels.
        g.setColor(-330796);
        g.fillRect(i, j, k, l);
        g.setColor(colors[i1]);
        g.fillRect(i + 1, j + 1, k - 2, l - 2);
    }

    public static void drawShadowTextDefault(ScreenGraphics g, String s, int i, int j)
    {
        // Shadow first at (+1, +1) in index font 0, then the text in index font 7 on top, with
        // anchor 0.
        fontForIndex(0).drawText(g, s, i + 1, j + 1, 0);
        fontForIndex(7).drawText(g, s, i, j, 0);
    }

    public static void drawShadowTextSmall(ScreenGraphics g, String s, int i, int j, byte style)
    {
        // Shadow uses FontRenderer, the font that fontForStyle returns for 7; the text uses the
        // style font, both with anchor 2.
        game10.Fonts.FontRenderer.drawText(g, s, i + 1, j + 1, 2);
        fontForStyle(style).drawText(g, s, i, j, 2);
    }

    public static void drawShadowText(ScreenGraphics g, String s, int i, int j, int k)
    {
        // The shadow uses shadowFont and the text uses baseFont, which are the fonts fontForIndex
        // returns for 7 and 0.
        game10.Fonts.shadowFont.drawText(g, s, i + 1, j + 1, k);
        game10.Fonts.baseFont.drawText(g, s, i, j, k);
    }

    public static void drawShadowTextStyled(ScreenGraphics g, String s, int i, int j, int k, byte style)
    {
        game10.Fonts.shadowFont.drawText(g, s, i + 1, j + 1, k);
        fontForIndex(style).drawText(g, s, i, j, k);
    }

    public void fillHighlight(ScreenGraphics g, int i, int j, int k, int l)
    {
        // Fills a plain rectangle with one fixed color and no border.
        g.setColor(-2458);
        g.fillRect(i, j, k, l);
    }

    public static game10.Fonts fontForStyle(int i)
    {
        // Maps 0 to 7 to style fonts; any other value, including negatives, falls back to
        // styleFont0.
        switch (i)
        {
        case 0:
            return game10.Fonts.styleFont0;
        case 1:
            return game10.Fonts.styleFont1;
        case 2:
            return game10.Fonts.styleFont2;
        case 3:
            return game10.Fonts.styleFont3;
        case 4:
            return game10.Fonts.styleFont4;
        case 5:
            return game10.Fonts.styleFont5;
        case 6:
            return game10.Fonts.styleFont6;
        case 7:
            return game10.Fonts.FontRenderer;
        default:
            return game10.Fonts.styleFont0;
        }
    }

    public static game10.Fonts fontForIndex(int i)
    {
        // Maps 0 to 8 to index fonts; any other value falls back to baseFont, so an out-of-range
        // index draws in the same font as 0.
        switch (i)
        {
        case 0:
            return game10.Fonts.baseFont;
        case 1:
            return game10.Fonts.indexFont1;
        case 2:
            return game10.Fonts.indexFont2;
        case 3:
            return game10.Fonts.indexFont3;
        case 4:
            return game10.Fonts.indexFont4;
        case 5:
            return game10.Fonts.indexFont5;
        case 6:
            return game10.Fonts.indexFont6;
        case 7:
            return game10.Fonts.shadowFont;
        case 8:
            return game10.Fonts.indexFont8;
        default:
            return game10.Fonts.baseFont;
        }
    }

    public static void drawPaperFrame(ScreenGraphics g, int i, int j, int k, int l, int i1)
    {
        if (GameCanvas.lowGraphics)
        {
            // Low-graphics mode draws a style-1 card frame with color row 3, inset 4 px to sit
            // inside the area the paper edges would take.
            drawCardFrame(g, i + 4, j + 4, k - 8, l - 8, (byte)1, 3);
            return;
        }
        int j1 = -464704;
        ScaledImage[] images;
        // Only the defaultStyle value (1 after initStatics) uses paperImages and its own fill
        // color; every other style uses imageSet54 with the default fill.
        if (i1 == defaultStyle)
        {
            // The paper images are loaded on first use; nothing is drawn on that call.
            if (paperImages == null)
            {
                loadPaperImages();
                return;
            }
            images = paperImages;
            j1 = -6767646;
        } else
        {
            images = imageSet54;
        }
        // Even heights are bumped to odd, so the top and bottom edge pieces stay symmetric around
        // the middle row.
        if (l % 2 == 0)
        {
            l++;
        }
        g.setColor(j1);
        // The body fill leaves 5 px at the top and bottom for the edge tiles.
        g.fillRect(i, j + 5, k, l - 10);
        int k1 = 15;
        int l1;
        if ((l1 = k / 2 - 15) < 0)
        {
            l1 = 0;
        }
        // Top and bottom 30-px tiles spread outward from the horizontal center, covering up to k/2
        // - 15 on each side. For k = 100: one tile at center-15..center+15, then a pair at
        // center+15 and center-45, leaving k1 = 45.
        for (int i2 = 0; i2 <= l1; i2 += 30)
        {
            g.drawImage(images[5], i + k / 2 + i2 - 15, j + 3, 0);
            g.drawImage(images[6], i + k / 2 + i2 - 15, j + l - 1 - 8, 0);
            if (i2 != 0)
            {
                g.drawImage(images[5], i + k / 2 - i2 - 15, j + 3, 0);
                g.drawImage(images[6], i + k / 2 - i2 - 15, j + l - 1 - 8, 0);
            }
            k1 = i2 + 15;
        }

        int j2;
        // The remainder (k/2 - 15) % 30 is drawn as partial slices at both ends. For k = 100 it is
        // 5 px, at center+45 and center-50, so the edge spans exactly 100 px.
        if ((j2 = (k / 2 - 15) % 30) != 0 && j2 > 0)
        {
            g.drawRegion(images[5], 0, 0, j2, 8, 0, i + k / 2 + k1, j + 3, 0);
            g.drawRegion(images[6], 0, 0, j2, 8, 0, i + k / 2 + k1, j + l - 1 - 8, 0);
            g.drawRegion(images[5], 0, 0, j2, 8, 0, i + k / 2 - k1 - j2, j + 3, 0);
            g.drawRegion(images[6], 0, 0, j2, 8, 0, i + k / 2 - k1 - j2, j + l - 1 - 8, 0);
        }
        // The inner side strips and their corner caps are drawn only when the frame is at least 20
        // px wide; the right side uses transform 2 of the same images as the left.
        if (k >= 20)
        {
            for (int k2 = 0; k2 < l - 38; k2 += 10)
            {
                g.drawRegion(images[7], 0, 0, 8, 10, 2, i + k, j + 19 + k2, 24);
            }

            g.drawRegion(images[3], 0, 0, 8, 16, 2, i + k, j + 3, 24);
            g.drawRegion(images[4], 0, 0, 8, 17, 2, i + k, j + l - 2 - 16, 24);
        }
        if (k >= 20)
        {
            for (int k2 = 0; k2 < l - 37; k2 += 10)
            {
                g.drawImage(images[7], i, j + 19 + k2, 0);
            }

            g.drawImage(images[3], i, j + 3, 0);
            g.drawImage(images[4], i, j + l - 2 - 16, 0);
        }
        // The outer 14-px side strips sit just outside the body on both sides, capped at top and
        // bottom by the 19-px tiles 0 and 2, whatever the width.
        for (int k2 = 0; k2 < l - 37; k2 += 10)
        {
            g.drawRegion(images[1], 0, 0, 14, 10, 2, i + k + 14, j + 19 + k2, 24);
        }

        g.drawRegion(images[0], 0, 0, 14, 19, 2, i + k + 14, j, 24);
        g.drawRegion(images[2], 0, 0, 14, 19, 2, i + k + 14, j + l - 19, 24);
        for (int k2 = 0; k2 < l - 38; k2 += 10)
        {
            g.drawImage(images[1], i - 14, j + 19 + k2, 0);
        }

        g.drawImage(images[0], i - 14, j, 0);
        g.drawImage(images[2], i - 14, j + l - 19, 0);
    }

    public static void loadPaperImages()
    {
        // Eight paper tiles and eight law tiles are loaded together, so lawImages is null until
        // the first defaultStyle paper frame has triggered this method.
        paperImages = new ScaledImage[8];
        for (int i = 0; i < paperImages.length; i++)
        {
            paperImages[i] = ScaledImage.loadFromResource((new StringBuffer()).append("/interface/papern").append(i).append(".png").toString());
        }

        lawImages = new ScaledImage[8];
        for (int i = 0; i < lawImages.length; i++)
        {
            lawImages[i] = ScaledImage.loadFromResource((new StringBuffer()).append("/interface/law").append(i).append(".png").toString());
        }

    }

    public final void drawRotatedPaperFrame(ScreenGraphics g, int i, int j, int k, int l)
    {
        // Without the rotated tiles, it draws an ordinary paper frame in style 0, extended 4 px
        // upward.
        if (imageSet57 == null)
        {
            drawPaperFrame(g, i, j - 4, k, l + 4, 0);
            return;
        }
        // The same layout as drawPaperFrame turned on its side: the width is made odd, and the
        // 30-px strips spread vertically from the middle instead of horizontally.
        if (k % 2 == 0)
        {
            k++;
        }
        // The outer 14-px strips along the top are drawn first; the body fill then covers their
        // inner parts.
        for (int i1 = 0; i1 < k - 38; i1 += 10)
        {
            g.drawRegion(imageSet57[1], 0, 0, 10, 14, 0, i - 2 + 19 + i1, j + 9, 36);
        }

        g.drawRegion(imageSet57[2], 0, 0, 19, 14, 0, i - 1, j + 9, 36);
        g.drawRegion(imageSet57[2], 0, 0, 19, 14, 2, i - 2 + k - 19, j + 9, 36);
        g.setColor(-464704);
        g.fillRect(i + 5, j, k - 10, l);
        int j1 = 15;
        int k1;
        if ((k1 = l / 2 - 15) < 0)
        {
            k1 = 0;
        }
        // Left and right 30-px strips grow outward from the vertical center. For l = 100 a 5-px
        // remainder is sliced at both ends, as in drawPaperFrame.
        for (int l1 = 0; l1 <= k1; l1 += 30)
        {
            g.drawRegion(imageSet57[6], 0, 0, 8, 30, 0, i + 3, j + l / 2 + l1 - 15, 0);
            g.drawRegion(imageSet57[6], 0, 0, 8, 30, 2, i + k - 1 - 8, j + l / 2 + l1 - 15, 0);
            if (l1 != 0)
            {
                g.drawRegion(imageSet57[6], 0, 0, 8, 30, 0, i + 3, j + l / 2 - l1 - 15, 0);
                g.drawRegion(imageSet57[6], 0, 0, 8, 30, 2, i + k - 1 - 8, j + l / 2 - l1 - 15, 0);
            }
            j1 = l1 + 15;
        }

        int i2;
        if ((i2 = (l / 2 - 15) % 30) != 0 && i2 > 0)
        {
            g.drawRegion(imageSet57[6], 0, 0, 8, i2, 0, i + 3, j + l / 2 + j1, 0);
            g.drawRegion(imageSet57[6], 0, 0, 8, i2, 2, i + k - 1 - 8, j + l / 2 + j1, 0);
            g.drawRegion(imageSet57[6], 0, 0, 8, i2, 0, i + 3, j + l / 2 - j1 - i2, 0);
            g.drawRegion(imageSet57[6], 0, 0, 8, i2, 2, i + k - 1 - 8, j + l / 2 - j1 - i2, 0);
        }
        // The inner top and bottom bands and their caps are drawn only when the frame is at least
        // 20 px tall; the bottom uses transforms 1 and 3 of the top tiles.
        if (l >= 20)
        {
            for (int j2 = 0; j2 < k - 38; j2 += 10)
            {
                g.drawRegion(imageSet57[7], 0, 0, 10, 8, 0, i + 19 + j2, j, 0);
            }

            g.drawRegion(imageSet57[4], 0, 0, 17, 8, 0, i + 3, j, 0);
            g.drawRegion(imageSet57[4], 0, 0, 17, 8, 2, i + k - 2 - 16, j, 0);
        }
        if (l >= 20)
        {
            for (int j2 = 0; j2 < k - 38; j2 += 10)
            {
                g.drawRegion(imageSet57[7], 0, 0, 10, 8, 1, i + 19 + j2, j + l, 36);
            }

            g.drawRegion(imageSet57[4], 0, 0, 17, 8, 1, i + 3, j + l, 36);
            g.drawRegion(imageSet57[4], 0, 0, 17, 8, 3, i + k - 2 - 16, j + l, 36);
        }
        // The outer 14-px strips and corner caps below the body mirror the ones drawn above it.
        for (int j2 = 0; j2 < k - 38; j2 += 10)
        {
            g.drawRegion(imageSet57[1], 0, 0, 10, 14, 1, i + 2 + 19 + j2, j + l, 0);
        }

        g.drawRegion(imageSet57[2], 0, 0, 19, 14, 1, i + 2, j + l, 0);
        g.drawRegion(imageSet57[2], 0, 0, 19, 14, 3, i + 2 + k - 19, j + l, 0);
    }

    // Formats a number with '.' between groups of three digits.
    public static String formatThousands(long l)
    {
        String s = "";
        int i;
        // The sign is stored, and the digits are grouped on the absolute value.
        if ((i = l < 0L ? 1 : 0) != 0)
        {
            l = -l;
        }
        // The loop bound only has to be large enough: the loop stops through the break once fewer
        // than 1000 remain, after one pass per group. For 0 it returns "0" on the first pass.
        long l1 = l / 1000L + 1L;
        for (int j = 0; j < l1; j++)
        {
            if (l < 1000L)
            {
                s = new StringBuffer(String.valueOf(l)).append(s).toString();
                break;
            }
            // Each group below the top one is zero-padded to three digits. For 1005 this gives
            // ".005", then "1.005"; for 1234567 it gives ".567", ".234.567", then "1.234.567".
            long l2;
            if ((l2 = l % 1000L) == 0L)
            {
                s = ".000".concat(String.valueOf(s));
            } else
            if (l2 < 10L)
            {
                s = new StringBuffer(".00").append(l2).append(s).toString();
            } else
            if (l2 < 100L)
            {
                s = new StringBuffer(".0").append(l2).append(s).toString();
            } else
            {
                s = new StringBuffer(".").append(l2).append(s).toString();
            }
            l /= 1000L;
        }

        if (i != 0)
        {
            s = "-".concat(String.valueOf(s));
        }
        return s;
    }

    // Shortens large numbers to one decimal with a B or M suffix.
    public static String formatShort(long l)
    {
        String s;
        if (l >= 1000000000L)
        {
            // Uses ',' as the decimal mark and truncates rather than rounds: 2,560,000,000 becomes
            // "2,5B".
            s = new StringBuffer(String.valueOf(l / 1000000000L)).append(",").append(l % 1000000000L / 100000000L).append("B").toString();
        } else
        {
            // Values up to and including one million, and all negative values, keep full digits
            // through formatThousands; 1000000 prints as "1.000.000".
            if (l <= 1000000L)
            {
                return formatThousands(l);
            }
            // Same truncation for millions: 3,990,000 becomes "3,9M".
            s = new StringBuffer(String.valueOf(l / 1000000L)).append(",").append(l % 1000000L / 100000L).append("M").toString();
        }
        return s;
    }

    public static void drawBorderedText(ScreenGraphics g, String s, int i, int j, int k, int l)
    {
        // Four copies offset one pixel left, right, up and down form the outline, and the style
        // font then draws the text on top.
        game10.Fonts.FontRenderer.drawText(g, s, i - 1, j, k);
        game10.Fonts.FontRenderer.drawText(g, s, i + 1, j, k);
        game10.Fonts.FontRenderer.drawText(g, s, i, j - 1, k);
        game10.Fonts.FontRenderer.drawText(g, s, i, j + 1, k);
        fontForStyle(l).drawText(g, s, i, j, k);
    }

    public static void drawOutlinedText(ScreenGraphics g, String s, int i, int j, int k, int l, int i1)
    {
        // Eight copies in the outline font surround the text, diagonals included, and the fill
        // font is drawn last. Both indices go through fontForIndex, so out-of-range values fall
        // back to baseFont.
        fontForIndex(i1).drawText(g, s, i - 1, j - 1, k);
        fontForIndex(i1).drawText(g, s, i - 1, j + 1, k);
        fontForIndex(i1).drawText(g, s, i + 1, j - 1, k);
        fontForIndex(i1).drawText(g, s, i + 1, j + 1, k);
        fontForIndex(i1).drawText(g, s, i - 1, j, k);
        fontForIndex(i1).drawText(g, s, i + 1, j, k);
        fontForIndex(i1).drawText(g, s, i, j - 1, k);
        fontForIndex(i1).drawText(g, s, i, j + 1, k);
        fontForIndex(l).drawText(g, s, i, j, k);
    }

    public static void drawTextWithShadowIndex(ScreenGraphics g, String s, int i, int j, int k)
    {
        // -1 gives a single drop shadow, 0 or more gives an eight-way outline in that index font,
        // and values below -1 give no outline.
        if (k == -1)
        {
            game10.Fonts.shadowFont.drawText(g, s, i + 1, j + 1, 2);
        } else
        if (k >= 0)
        {
            fontForIndex(k).drawText(g, s, i - 1, j - 1, 2);
            fontForIndex(k).drawText(g, s, i - 1, j + 1, 2);
            fontForIndex(k).drawText(g, s, i + 1, j - 1, 2);
            fontForIndex(k).drawText(g, s, i + 1, j + 1, 2);
            fontForIndex(k).drawText(g, s, i - 1, j, 2);
            fontForIndex(k).drawText(g, s, i + 1, j, 2);
            fontForIndex(k).drawText(g, s, i, j - 1, 2);
            fontForIndex(k).drawText(g, s, i, j + 1, 2);
        }
        // The fill font changes every 7 ticks through the seven-entry orderIndex, so the cycle
        // repeats every 49 ticks. At tickCounter 15: 15 / 7 = 2, and orderIndex[2] = 5 selects
        // fontForIndex(5).
        fontForIndex(orderIndex[GameCanvas.tickCounter / 7 % orderIndex.length]).drawText(g, s, i, j, 2);
    }

    public static game10.MenuItem2 placeButton(game10.MenuItem2 item, int i)
    {
        // Position 1 is the left soft key, 2 the right and 0 the center, at the same spots
        // drawSlots uses by default. Other values leave the item unchanged; the item is returned
        // either way.
        if (i == 1)
        {
            // With taithoFlag set, the left and right buttons move 5 px toward the center.
            if (GameCanvas.taithoFlag)
            {
                item.setContent(GameCanvas.topOffset - 3 + 5, FrameCanvas.screenHeight - game10.MenuItem2.defaultHeight / 2 + 2, null, item.text);
            } else
            {
                item.setContent(GameCanvas.topOffset - 3, FrameCanvas.screenHeight - game10.MenuItem2.defaultHeight / 2 + 2, null, item.text);
            }
        } else
        if (i == 2)
        {
            if (GameCanvas.taithoFlag)
            {
                item.setContent((FrameCanvas.screenWidth - GameCanvas.topOffset) + 3 - 5, FrameCanvas.screenHeight - game10.MenuItem2.defaultHeight / 2 + 2, null, item.text);
            } else
            {
                item.setContent((FrameCanvas.screenWidth - GameCanvas.topOffset) + 3, FrameCanvas.screenHeight - game10.MenuItem2.defaultHeight / 2 + 2, null, item.text);
            }
        } else
        if (i == 0)
        {
            item.setContent(FrameCanvas.centerX, FrameCanvas.screenHeight - game10.MenuItem2.defaultHeight / 2 + 2, null, item.text);
        }
        return item;
    }

    public static void drawCorners(ScreenGraphics g, int i, int j, int k, int l)
    {
        // One corner tile is mirrored with transforms 0, 2, 1 and 7 into the four corners, and two
        // overlapping fills complete the rounded rectangle; k and l should be at least 20 so the
        // fills do not get negative sizes.
        g.drawRegion(overlayImage132, 0, 0, 10, 10, 0, i, j, 0);
        g.drawRegion(overlayImage132, 0, 0, 10, 10, 2, (i + k) - 10, j, 0);
        g.drawRegion(overlayImage132, 0, 0, 10, 10, 1, i, (j + l) - 10, 0);
        g.drawRegion(overlayImage132, 0, 0, 10, 10, 7, (i + k) - 10, (j + l) - 10, 0);
        // This fill value is the same as colorsAlt[4].
        g.setColor(-2573687);
        g.fillRect(i + 10, j, k - 20, l);
        g.fillRect(i, j + 10, k, l - 20);
    }

    public static void clears()
    {
        // Everything initStatics set is also dropped here, so initStatics must run again before
        // any card, border or tiny-frame drawing; defaultStyle becomes 0, which changes which
        // style drawPaperFrame treats as the paper style.
        cardWidth = 0;
        cardHeight = 0;
        image8 = null;
        image9 = null;
        image10 = null;
        image11 = null;
        image12 = null;
        image13 = null;
        image14 = null;
        image15 = null;
        image16 = null;
        image17 = null;
        image18 = null;
        image19 = null;
        image20 = null;
        image21 = null;
        image22 = null;
        image23 = null;
        image24 = null;
        image25 = null;
        image26 = null;
        image27 = null;
        image28 = null;
        image29 = null;
        panelImage = null;
        image31 = null;
        image32 = null;
        image33 = null;
        image34 = null;
        image35 = null;
        image36 = null;
        image37 = null;
        image38 = null;
        image39 = null;
        image40 = null;
        image41 = null;
        image42 = null;
        image43 = null;
        image44 = null;
        image45 = null;
        image46 = null;
        image47 = null;
        image48 = null;
        image49 = null;
        image50 = null;
        image51 = null;
        image52 = null;
        image53 = null;
        imageSet54 = null;
        imageSet55 = null;
        imageSet56 = null;
        imageSet57 = null;
        imageSet58 = null;
        bgBImages = null;
        bgCImages = null;
        imageSet61 = null;
        imageSet62 = null;
        imageSet63 = null;
        paperImages = null;
        lawImages = null;
        font66 = null;
        font67 = null;
        font68 = null;
        font69 = null;
        cornerImages = null;
        roundCornerImages = null;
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
        imageSet120 = null;
        imageSet121 = null;
        imageSet122 = null;
        imageSet123 = null;
        imageSet124 = null;
        imageSet125 = null;
        imageSet126 = null;
        imageSet127 = null;
        overlayImage128 = null;
        overlayImage129 = null;
        overlayImage130 = null;
        overlayImage131 = null;
        overlayImage132 = null;
        colorPairs = null;
        colorTriples = null;
        colors = null;
        colorsAlt = null;
        defaultStyle = 0;
        orderIndex = null;
    }

    static 
    {
        // The class is registered with id 107 before initClasses runs, so the tables are filled as
        // part of class initialization.
        Static.regClass(107);
        initClasses();
    }
}
