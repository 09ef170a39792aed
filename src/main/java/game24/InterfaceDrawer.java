/*
 * Draws the game's shared interface pieces: soft-key buttons along the bottom of the screen,
 * sprite-tiled panels and frames, colored slot and tile boxes, layered text effects, and numbers
 * formatted for display. The instance methods read the Game and GameScreen globals on each call.
 * drawWidgets paints the screen and then the soft-key buttons. activateSlot, activateHotkey and
 * drawArrows turn key presses and touch taps into ActionButton.activate calls. The static helpers
 * share sprite arrays and color tables held in static fields: initTables fills the tables when the
 * class initialises, some sprite sets load from /interface resources on first use, and clears
 * nulls everything again. Several frame drawers tile fixed-size edge pieces and place the last
 * piece flush with the far end; when their sprites are absent or Game.lowGraphics is set, they
 * fall back to flat filled rectangles.
 */
package game24;

public class InterfaceDrawer {

    /**
     * Soft-key buttons that drawWidgetsAt draws along the bottom edge, that activateSlot fires for
     * keys 12, 13 and 5, and that drawArrows fires on touch; any of them may be null and is then
     * skipped.
     */
    public ActionButton leftWidget;
    public ActionButton rightWidget;
    public ActionButton centerWidget;

    /**
     * Buttons fired only by activateHotkey: slot41Widget by key 41 (or 13 in touch mode),
     * slot40Widget by key 40 (or 12 in touch mode), slot5Widget by key 5. A null slot makes its
     * key do nothing.
     */
    public ActionButton slot41Widget;
    public ActionButton slot40Widget;
    public ActionButton slot5Widget;

    /**
     * initTables sets these to 130 and 154 and clears zeroes them; drawBoxEdges draws its boxes at
     * the same 154 height, written as a literal rather than read from boxHeight.
     */
    public static int boxWidth;
    public static int boxHeight;
    public static LoadedImage sprite8;
    public static LoadedImage newInfoIcon;

    public static LoadedImage sprite10;
    public static LoadedImage sprite11;
    public static LoadedImage sprite12;
    public static LoadedImage sprite13;
    public static LoadedImage sprite14;
    public static LoadedImage sprite15;
    public static LoadedImage sprite16;
    public static LoadedImage sprite17;
    public static LoadedImage sprite18;
    public static LoadedImage sprite19;
    public static LoadedImage sprite20;
    public static LoadedImage sprite21;
    public static LoadedImage sprite22;
    public static LoadedImage sprite23;
    public static LoadedImage sprite24;
    public static LoadedImage sprite25;
    public static LoadedImage sprite26;
    public static LoadedImage sprite27;
    public static LoadedImage sprite28;
    public static LoadedImage sprite29;
    /**
     * Image that drawBadgeBar uses when the height is 36 or less, and that drawCompactFrame uses;
     * both cut regions out of it at fixed source offsets.
     */
    public static LoadedImage tabSprite;
    public static LoadedImage sprite31;
    public static LoadedImage sprite32;
    public static LoadedImage sprite33;
    public static LoadedImage sprite34;
    public static LoadedImage sprite35;
    public static LoadedImage sprite36;
    public static LoadedImage sprite37;
    public static LoadedImage sprite38;
    public static LoadedImage sprite39;
    public static LoadedImage sprite40;
    public static LoadedImage sprite41;
    public static LoadedImage sprite42;
    public static LoadedImage sprite43;
    public static LoadedImage sprite44;
    public static LoadedImage sprite45;
    public static LoadedImage sprite46;
    public static LoadedImage sprite47;
    /**
     * Drawn near the lower left by the flat fallback of drawPortraitFrame, which runs when
     * boxSprites is null.
     */
    public static LoadedImage footerSprite;
    public static LoadedImage sprite49;
    public static LoadedImage sprite50;
    public static LoadedImage sprite51;
    public static LoadedImage sprite52;
    public static LoadedImage sprite53;
    /**
     * Piece set that drawPanel uses for every style except paperIndex; drawPanel reads entries 0
     * to 7.
     */
    public static LoadedImage[] panelFrames;
    /**
     * drawInsetTile reads entry 0 as a column of 5x5 corners, 20 source pixels per level, and
     * entry 1 as 15x6 pieces, 12 source pixels per level.
     */
    public static LoadedImage[] cornerSprites;
    /**
     * Edge pieces for drawPanelFrame and drawScrollFrame; while this is null, both fall back to
     * drawFramedPanel.
     */
    public static LoadedImage[] frameSprites;
    /**
     * Pieces for drawPanelBorder; while this is null, drawPanelBorder delegates to drawPanel.
     */
    public static LoadedImage[] scrollFrameSprites;
    /**
     * Pieces 0 to 7 form the border of drawPortraitFrame and drawBoxEdges, and 12 to 17 the
     * portrait's inner decorations. While this is null, the portrait is drawn flat and
     * drawBoxEdges draws nothing unless Game.lowGraphics is set.
     */
    public static LoadedImage[] boxSprites;
    /**
     * Cache of the nine bgb images. drawTabFrame loads it on its first call and reuses it after
     * that; clears empties it, so the next call loads it again.
     */
    public static LoadedImage[] bgbSprites;
    /**
     * Cache of the nine bgc images, loaded and reused by drawFrameC in the same way as bgbSprites.
     */
    private static LoadedImage[] bgcSprites;
    public static LoadedImage[] spriteSet61;
    public static LoadedImage[] spriteSet62;
    public static LoadedImage[] spriteSet63;
    /**
     * Filled by loadPanelImages; drawPanel draws with it when the style equals paperIndex.
     */
    private static LoadedImage[] paperSprites;
    public static LoadedImage[] lawSprites;

    public static SpriteSheet icon66;
    public static SpriteSheet icon67;
    public static SpriteSheet icon68;
    public static SpriteSheet icon69;
    /**
     * Frame sheet for drawSlotFrame's inner corners, four frames per level starting at level * 4.
     */
    public static SpriteSheet cornerSpritesB;
    /**
     * Frame sheet for the outer halo corners of drawSlotFrame: frames 0 to 3 for style 1 and
     * frames 4 to 7 for style 3.
     */
    public static SpriteSheet cornerSpritesA;
    public static SpriteSheet icon72;
    public static SpriteSheet icon73;
    public static SpriteSheet icon74;
    public static SpriteSheet icon75;

    public static SpriteSheet icon76;
    public static SpriteSheet icon77;
    public static SpriteSheet icon78;
    public static SpriteSheet icon79;
    public static SpriteSheet icon80;
    public static SpriteSheet icon81;
    public static SpriteSheet icon82;
    public static SpriteSheet icon83;
    public static SpriteSheet icon84;
    public static SpriteSheet icon85;
    public static SpriteSheet icon86;
    public static SpriteSheet icon87;
    public static SpriteSheet icon88;
    public static SpriteSheet icon89;
    public static SpriteSheet icon90;
    public static SpriteSheet icon91;
    public static SpriteSheet icon92;
    public static SpriteSheet icon93;
    public static SpriteSheet icon94;
    public static SpriteSheet icon95;
    public static SpriteSheet icon96;
    public static SpriteSheet icon97;
    public static SpriteSheet icon98;
    public static SpriteSheet icon99;
    public static SpriteSheet icon100;
    public static SpriteSheet icon101;
    public static SpriteSheet icon102;
    public static SpriteSheet icon103;
    public static SpriteSheet icon104;
    public static SpriteSheet icon105;
    public static SpriteSheet icon106;
    public static SpriteSheet icon107;
    public static SpriteSheet icon108;
    public static SpriteSheet icon109;
    public static SpriteSheet icon110;
    public static SpriteSheet icon111;
    public static SpriteSheet icon112;
    public static SpriteSheet icon113;
    public static SpriteSheet icon114;
    public static SpriteSheet icon115;
    public static SpriteSheet icon116;
    public static SpriteSheet icon117;
    public static SpriteSheet icon118;
    public static SpriteSheet icon119;

    public static LoadedImage[] spriteSet120;
    public static LoadedImage[] spriteSet121;
    public static LoadedImage[] spriteSet122;
    public static LoadedImage[] spriteSet123;
    public static LoadedImage[] spriteSet124;
    public static LoadedImage[] spriteSet125;
    public static LoadedImage[] spriteSet126;
    public static LoadedImage[] spriteSet127;

    public static LoadedImage sprite128;
    public static LoadedImage sprite129;
    public static LoadedImage sprite130;
    public static LoadedImage sprite131;
    /**
     * A single 10x10 corner that drawCornerFrame draws four times, with a different transform for
     * each corner.
     */
    public static LoadedImage cornerSprite;
    /**
     * Per-level colors for drawSlotFrame: [level][0] fills the body and [level][1] draws the edge
     * lines. initTables sets seven levels, so levels above 6 are clamped to 6.
     */
    private static int[][] colorPairs;
    /**
     * Three levels of five colors shared by drawTileFrame and drawInsetTile: entry 4 is the outer
     * ring, entries 2 and 3 the upper and lower fills, and entries 0 and 1 the top/left and
     * bottom/right edge lines.
     */
    private static int[][] colorTriples;
    /**
     * Six inner fill colors chosen by drawSwatch's level argument, so only levels 0 to 5 are
     * valid. drawFramedPanel passes its style straight through as that level.
     */
    private static int[] panelColors;
    public static int[] colorList;
    /**
     * The drawPanel style value that selects paperSprites and a different fill color; it is 1
     * after initTables and 0 after clears.
     */
    public static byte paperIndex;
    /**
     * Outline-font indices that drawTextShadowed steps through for its face text, moving to the
     * next entry every 7 frames.
     */
    private static int[] tabOrder;

    static {
        // Runs once when the class is first initialised, so the color tables are filled before any
        // static drawing helper can read them.
        Static.regClass(107);

        cinitclone();
    }

    public InterfaceDrawer()
    {
    }

    /**
     * Also restores the tables after clears has nulled them; cinitclone calls it as well.
     */
    public static void initTables()
    {
        boxWidth = 130;
        boxHeight = 154;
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
        panelColors = (new int[] {
            -2701394, -6517641, -9411756, -7832985, -11844807, -3625596
        });
        colorList = (new int[] {
            -12052464, -477112, -6778760, -2043720, -2573687
        });
        paperIndex = 1;
        tabOrder = (new int[] {
            6, 3, 5, 1, 4, 0, 2
        });
    }

    /**
     * Called once by the static initializer. Calling it again also re-runs initTables.
     */
    public static void cinitclone()
    {
        IntegerRegistry.register(112);
        initTables();
    }

    /**
     * Always paints the screen first, so the buttons appear on top of it. The soft-key buttons are
     * skipped while a dialog or menu exists or the input panel is open.
     */
    public void drawWidgets(Painter painter)
    {
        Game.paintScreen(painter);
        if(Game.activeDialog == null && Game.activeMenu == null && !Game.inputPanel.isOpen)
        {
            drawWidgetsAt(painter);
        }
    }

    /**
     * Performs exactly the same steps as drawWidgets.
     */
    public void drawOverlay(Painter painter)
    {
        Game.paintScreen(painter);
        if(Game.activeDialog == null && Game.activeMenu == null && !Game.inputPanel.isOpen)
        {
            drawWidgetsAt(painter);
        }
    }

    /**
     * Default button row y is screenHeight - defaultHeight / 2 + 2; for example, a screen height
     * of 320 and a button height of 30 give 320 - 15 + 2 = 307. Left and right buttons sit
     * softKeyWidth - 3 in from their edges, and the center button sits at centerX.
     */
    public final void drawWidgetsAt(Painter painter)
    {
        if(leftWidget != null)
        {
            // Only leftWidget can override its default spot, and only when both posX and posY are
            // positive; a zero or negative coordinate sends it back to the bottom-left default.
            if(leftWidget.posX > 0 && leftWidget.posY > 0)
            {
                leftWidget.drawAt(painter, leftWidget.posX, leftWidget.posY);
            } else
            {
                leftWidget.drawAt(painter, Game.softKeyWidth - 3, (GameScreen.screenHeight - ActionButton.defaultHeight / 2) + 2);
            }
        }
        if(rightWidget != null)
        {
            rightWidget.drawAt(painter, (GameScreen.screenWidth - Game.softKeyWidth) + 3, (GameScreen.screenHeight - ActionButton.defaultHeight / 2) + 2);
        }
        if(centerWidget != null)
        {
            centerWidget.drawAt(painter, GameScreen.centerX, (GameScreen.screenHeight - ActionButton.defaultHeight / 2) + 2);
        }
    }

    public void reset()
    {
    }

    public void onMove(int x, int y)
    {
    }

    public void onDrag(int x, int y)
    {
    }

    /**
     * Only the first pressed code is handled, checked in the order 5, 12, 13. If that code's
     * widget is null, nothing happens and the later codes are not checked in this call. The key is
     * released and cleared before activate runs.
     */
    public void activateSlot()
    {
        if(Game.keyPressed[5])
        {
            if(centerWidget != null)
            {
                Game.releaseKey(5);
                Game.clearKey(5);
                centerWidget.activate();
            }
        } else
        if(Game.keyPressed[12])
        {
            if(leftWidget != null)
            {
                Game.releaseKey(12);
                Game.clearKey(12);
                leftWidget.activate();
            }
        } else
        if(Game.keyPressed[13])
        {
            if(rightWidget != null)
            {
                Game.releaseKey(13);
                Game.clearKey(13);
                rightWidget.activate();
            }
        }
    }

    /**
     * Uses Game.isKeyPressed rather than the keyPressed array that activateSlot reads. In touch
     * mode, codes 12 and 13 also fire the 40 and 41 slots. The check order is 5, then 40/12, then
     * 41/13, and only one branch runs per call.
     */
    public final void activateHotkey()
    {
        if(Game.isKeyPressed(5))
        {
            if(slot5Widget != null)
            {
                Game.releaseKey(5);
                Game.clearKey(5);
                slot5Widget.activate();
            }
        } else
        if(Game.isKeyPressed(40) || Game.touchMode && Game.isKeyPressed(12))
        {
            // Both 40 and 12 are released and cleared, whichever of them matched.
            if(slot40Widget != null)
            {
                Game.releaseKey(40);
                Game.clearKey(40);
                Game.releaseKey(12);
                Game.clearKey(12);
                slot40Widget.activate();
            }
        } else
        if(Game.isKeyPressed(41) || Game.touchMode && Game.isKeyPressed(13))
        {
            if(slot41Widget != null)
            {
                Game.releaseKey(41);
                Game.clearKey(41);
                Game.releaseKey(13);
                Game.clearKey(13);
                slot41Widget.activate();
            }
        }
    }

    /**
     * Acts only in touch mode. A widget that reports isPositioned handles its own pointer input
     * through updateInput. Any other widget fires when the pointer is inside a box 2 *
     * softKeyWidth wide, reaching 5 pixels above and 5 pixels below a softKeyHeight strip at the
     * bottom. For example, softKeyWidth 40, softKeyHeight 20 and a 240x320 screen give a left box
     * of (0, 295, 80, 30).
     */
    public void drawArrows()
    {
        if(Game.touchMode)
        {
            if(leftWidget != null)
            {
                if(leftWidget.isPositioned())
                {
                    leftWidget.updateInput();
                } else
                if(Game.isPointerInside(0, (GameScreen.screenHeight - Game.softKeyHeight) - 5, Game.softKeyWidth << 1, Game.softKeyHeight + 10))
                {
                    leftWidget.activate();
                }
            }
            if(rightWidget != null)
            {
                if(rightWidget.isPositioned())
                {
                    rightWidget.updateInput();
                } else
                if(Game.isPointerInside(GameScreen.screenWidth - (Game.softKeyWidth << 1), (GameScreen.screenHeight - Game.softKeyHeight) - 5, Game.softKeyWidth << 1, Game.softKeyHeight + 10))
                {
                    rightWidget.activate();
                }
            }
            if(centerWidget != null)
            {
                if(centerWidget.isPositioned())
                {
                    centerWidget.updateInput();
                } else
                if(Game.isPointerInside(GameScreen.centerX - Game.softKeyWidth, (GameScreen.screenHeight - Game.softKeyHeight) - 5, Game.softKeyWidth << 1, Game.softKeyHeight + 10))
                {
                    centerWidget.activate();
                }
            }
        }
    }

    // Keeps index within [0, maxIndex]; with wrap, overflow goes to 0 and underflow to maxIndex.
    public static int clampIndex(int index, int maxIndex, boolean wrap)
    {
        // Example with maxIndex 3: index 5 becomes 0 with wrap and 3 without, and index -1 becomes
        // 3 with wrap and 0 without. Values from 0 to 3 pass unchanged.
        if(index >= 0) {
            if(index > maxIndex) {
                if(wrap) {
                    index = 0;
                } else {
                    index = maxIndex;
                }
            }
        } else if(!wrap) {
            index = 0;
        } else {
            index = maxIndex;
        }
        return index;
    }

    /**
     * Widths below 76 are raised to 76. Heights above 36 draw from MapScreen.infoImage, which is
     * loaded from /infonew.png on first use and kept in that shared field. Heights of 36 or less
     * draw from tabSprite.
     */
    public static void drawBadgeBar(Painter painter, int x, int y, int width, int height)
    {
        if(width < 76)
        {
            width = 76;
        }
        if(height > 36)
        {
            if(MapScreen.infoImage == null)
            {
                MapScreen.infoImage = Effect.loadImage("/infonew.png");
            }
            // At exactly 76 wide, two 38x45 slices are placed side by side, taken from source x 0
            // and source x 54.
            if(width == 76)
            {
                painter.drawRegion(MapScreen.infoImage, 0, 0, 38, 45, 0, x, y, 0);
                painter.drawRegion(MapScreen.infoImage, 54, 0, 38, 45, 0, x + 38, y, 0);
                return;
            }
            // Wider bars get a 74-wide right end flush with x + width and a left slice of width -
            // 74, capped at 74. For example, width 100 puts the right end at x + 26 and a 26-pixel
            // left slice at x.
            painter.drawRegion(MapScreen.infoImage, 18, 0, 74, 36, 0, (x + width) - 74, y, 0);
            int sliceW;
            if((sliceW = width - 74) > 74)
            {
                sliceW = 74;
            }
            painter.drawRegion(MapScreen.infoImage, 0, 0, sliceW, 36, 0, x, y, 0);
            return;
        }
        if(width == 76)
        {
            painter.drawImage(tabSprite, x, y, 0);
            return;
        }
        painter.drawRegion(tabSprite, 2, 0, 74, 36, 0, (x + width) - 74, y, 0);
        int sliceW;
        if((sliceW = width - 74) > 74)
        {
            sliceW = 74;
        }
        painter.drawRegion(tabSprite, 0, 0, sliceW, 36, 0, x, y, 0);
    }

    /**
     * Clips the request to at most 72x32 and copies that region of tabSprite, starting at source
     * offset (2, 2); smaller sizes show only the top-left part.
     */
    public static void drawCompactFrame(Painter painter, int x, int y, int width, int height)
    {
        if(width > 72)
        {
            width = 72;
        }
        if(height > 32)
        {
            height = 32;
        }
        painter.drawRegion(tabSprite, 2, 2, width, height, 0, x, y, 0);
    }

    /**
     * Levels at or above colorPairs.length are clamped to the last level. Style 1 or 3 adds an
     * outer halo in a fixed color before the body is drawn. Style 2 adds bottom and right edge
     * lines after the corners. Any other style draws only the body and its corners.
     */
    public static void drawSlotFrame(Painter painter, int x, int y, int width, int height, byte style, int level)
    {
        if(level >= colorPairs.length)
        {
            level = (byte)(colorPairs.length - 1);
        }
        // Each level owns four consecutive frames in cornerSpritesB: offset is top-left, +1
        // bottom-left, +2 top-right and +3 bottom-right. For example, level 2 uses frames 8 to 11.
        int offset = level << 2;
        if(style == 1)
        {
            painter.setColor(-330796);
            // Three overlapping rectangles, each one pixel larger than the body in one direction,
            // build a stepped rounded outline; the halo corner frames then cover its corners.
            painter.fillRect(x + 1, y - 1, width - 1, height + 3);
            painter.fillRect(x, y, width + 1, height + 1);
            painter.fillRect(x - 1, y + 1, width + 3, height - 1);
            cornerSpritesA.drawFrame(0, x - 2, y - 2, 0, 0, painter);
            cornerSpritesA.drawFrame(1, x - 2, (y + height) - 3, 0, 0, painter);
            cornerSpritesA.drawFrame(2, (x + width) - 3, y - 2, 0, 0, painter);
            cornerSpritesA.drawFrame(3, (x + width) - 3, (y + height) - 3, 0, 0, painter);
        } else
        if(style == 3)
        {
            painter.setColor(-727269);
            painter.fillRect(x + 1, y - 1, width - 1, height + 3);
            painter.fillRect(x, y, width + 1, height + 1);
            painter.fillRect(x - 1, y + 1, width + 3, height - 1);
            cornerSpritesA.drawFrame(4, x - 2, y - 2, 0, 0, painter);
            cornerSpritesA.drawFrame(5, x - 2, (y + height) - 3, 0, 0, painter);
            cornerSpritesA.drawFrame(6, (x + width) - 3, y - 2, 0, 0, painter);
            cornerSpritesA.drawFrame(7, (x + width) - 3, (y + height) - 3, 0, 0, painter);
        }
        // The body is two crossed rectangles inset 4 pixels at the corners; colorPairs[level][1]
        // then draws a one-pixel line along the top and left edges.
        painter.setColor(colorPairs[level][0]);
        painter.fillRect(x + 4, y, width - 7, height + 1);
        painter.fillRect(x, y + 4, width + 1, height - 7);
        painter.setColor(colorPairs[level][1]);
        painter.fillRect(x + 4, y, width - 7, 1);
        painter.fillRect(x, y + 4, 1, height - 7);
        // Style 2 draws corners in the same order as the other styles, then adds the matching
        // one-pixel lines along the bottom and right edges.
        if(style == 2)
        {
            cornerSpritesB.drawFrame(offset + 2, (x + width) - 3, y - 2, 0, 0, painter);
            cornerSpritesB.drawFrame(offset + 3, (x + width) - 3, (y + height) - 3, 0, 0, painter);
            cornerSpritesB.drawFrame(offset, x - 2, y - 2, 0, 0, painter);
            cornerSpritesB.drawFrame(offset + 1, x - 2, (y + height) - 3, 0, 0, painter);
            painter.setColor(colorPairs[level][1]);
            painter.fillRect(x + 1, y + height, width - 1, 1);
            painter.fillRect(x + width, y + 1, 1, height - 1);
            return;
        } else
        {
            cornerSpritesB.drawFrame(offset + 2, (x + width) - 3, y - 2, 0, 0, painter);
            cornerSpritesB.drawFrame(offset + 3, (x + width) - 3, (y + height) - 3, 0, 0, painter);
            cornerSpritesB.drawFrame(offset, x - 2, y - 2, 0, 0, painter);
            cornerSpritesB.drawFrame(offset + 1, x - 2, (y + height) - 3, 0, 0, painter);
            return;
        }
    }

    /**
     * Levels past the last row of colorTriples are clamped. Entry 4 fills the box and a one-pixel
     * ring around it that leaves the outer corners empty. Entries 2 and 3 split the inside into
     * halves. For example, height 20 gives an upper fill from y+1, 9 rows tall, and a lower fill
     * from y+10, also 9 rows, before the edge lines cover rows y and y+19.
     */
    public static void drawTileFrame(Painter painter, int x, int y, int width, int height, int level)
    {
        if(level >= colorTriples.length)
        {
            level = (byte)(colorTriples.length - 1);
        }
        painter.setColor(colorTriples[level][4]);
        painter.fillRect(x, y, width, height);
        painter.fillRect(x - 1, y + 1, 1, height - 2);
        painter.fillRect(x + 1, y - 1, width - 2, 1);
        painter.fillRect(x + width - 1 + 1, y + 1, 1, height - 2);
        painter.fillRect(x + 1, y + height, width - 2, 1);
        painter.setColor(colorTriples[level][2]);
        painter.fillRect(x + 1, y + 1, width - 2, height / 2 - 1);
        painter.setColor(colorTriples[level][3]);
        painter.fillRect(x + 1, y + 1 + height / 2 - 1, width - 2, height - height / 2 - 1);
        painter.setColor(colorTriples[level][0]);
        painter.fillRect(x, y + 1, 1, height - 2);
        painter.fillRect(x + 1, y, width - 2, 1);
        painter.setColor(colorTriples[level][1]);
        painter.fillRect((x + width) - 1, y + 1, 1, height - 2);
        painter.fillRect(x + 1, (y + height) - 1, width - 2, 1);
    }

    public static void drawInsetTile(Painter painter, int x, int y, int width, int height, int level)
    {
        // Odd sizes are rounded up by one so the halves divide evenly; for example, 15 becomes 16
        // and 16 stays 16.
        int evenWidth = width + width % 2;
        int evenHeight = height + height % 2;
        if(level >= colorTriples.length)
        {
            level = (byte)(colorTriples.length - 1);
        }
        painter.setColor(colorTriples[level][2]);
        painter.fillRect(x + 2, y + 2, evenWidth - 4, evenHeight - 4);
        // The four 5x5 corners come from one column of cornerSprites[0], stacked at source y
        // level*20 + 0, 5, 10 and 15. They are placed at the four points x, x + evenWidth, y and y
        // + evenHeight, with a different last argument for each.
        painter.drawRegion(cornerSprites[0], 0, level * 20, 5, 5, 0, x, y, 0);
        painter.drawRegion(cornerSprites[0], 0, level * 20 + 5, 5, 5, 0, x + evenWidth, y, 24);
        painter.drawRegion(cornerSprites[0], 0, level * 20 + 10, 5, 5, 0, x, y + evenHeight, 36);
        painter.drawRegion(cornerSprites[0], 0, level * 20 + 15, 5, 5, 0, x + evenWidth, y + evenHeight, 40);
        painter.setColor(colorTriples[level][3]);
        painter.fillRect(x + 3, y + evenHeight / 2, evenWidth - 6, evenHeight / 2 - 4);
        painter.fillRect(x + 4, (y + evenHeight) - 4, evenWidth - 8, 1);
        // Two 15x6 accent pieces from cornerSprites[1] sit 3 pixels inside the top-left and
        // bottom-right corners, taken at source y level*12 and level*12 + 6.
        painter.drawRegion(cornerSprites[1], 0, level * 12, 15, 6, 0, x + 3, y + 3, 0);
        painter.drawRegion(cornerSprites[1], 0, level * 12 + 6, 15, 6, 0, (x + evenWidth) - 3, (y + evenHeight) - 3, 40);
        painter.setColor(colorTriples[level][4]);
        painter.fillRect(x + 3, y, evenWidth - 6, 1);
        painter.fillRect(x + 3, (y + evenHeight) - 1, evenWidth - 6, 1);
        painter.fillRect(x, y + 3, 1, evenHeight - 6);
        painter.fillRect((x + evenWidth) - 1, y + 3, 1, evenHeight - 6);
        painter.setColor(colorTriples[level][0]);
        painter.fillRect(x + 3, y + 1, evenWidth - 6, 1);
        painter.fillRect(x + 1, y + 3, 1, evenHeight - 6);
        painter.setColor(colorTriples[level][1]);
        painter.fillRect(x + 3, (y + evenHeight) - 2, evenWidth - 6, 1);
        painter.fillRect((x + evenWidth) - 2, y + 3, 1, evenHeight - 6);
    }

    /**
     * Draws an outer border of 36-pixel pieces, an inner border inset 12 pixels, and a flat
     * center. While frameSprites is null, it draws drawFramedPanel inset 16 pixels on each side
     * instead. Style 1 draws its top edge from pieces 22 to 24, style 2 from 19 to 21, and any
     * other style from 0 to 2. Style 2 also moves the inner border 4 pixels lower, and style 0
     * adds a header strip above.
     */
    public static void drawPanelFrame(Painter painter, int x, int y, int width, int height, int style)
    {
        if(frameSprites == null)
        {
            drawFramedPanel(painter, x + 16, y + 16, width - 32, height - 32, style);
            return;
        }
        // Styles 1 and 2 use a narrower top edge taken from a different sprite range.
        int spriteBase = 0;
        int stepW = 36;
        int endW = 72;
        if(style == 1)
        {
            spriteBase = 22;
            stepW = 32;
            endW = 68;
        } else
        if(style == 2)
        {
            spriteBase = 19;
            stepW = 32;
            endW = 68;
        }
        painter.drawImage(frameSprites[spriteBase], x, y, 0);
        painter.drawImage(frameSprites[spriteBase + 2], (x + width) - 36, y, 0);
        // The top loop runs topCount + 1 times and puts its last piece at width - endW,
        // overlapping the previous piece instead of leaving a gap. For example, style 0 with width
        // 200 gives topCount 4: pieces at x+36, 72, 108 and 144, and the last at x+128.
        int topCount = (width - 73) / stepW + 1;
        for(int index = 0; index <= topCount; index++)
        {
            if(index == topCount)
            {
                painter.drawImage(frameSprites[spriteBase + 1], (x + width) - endW, y, 0);
            } else
            {
                painter.drawImage(frameSprites[spriteBase + 1], x + stepW + index * stepW, y, 0);
            }
        }

        // The bottom edge always uses 36-pixel steps and piece 7, whatever the style; the last
        // piece is placed at width - 72.
        int bottomCount = (width - 73) / 36 + 1;
        for(int index = 0; index < bottomCount; index++)
        {
            if(index == bottomCount - 1)
            {
                painter.drawImage(frameSprites[7], (x + width) - 72, (y + height) - 38, 0);
            } else
            {
                painter.drawImage(frameSprites[7], x + 36 + index * 36, (y + height) - 38, 0);
            }
        }

        // Side rows are 38 pixels apart and the last row sits at height - 76, just above the
        // bottom corners. For example, height 150 gives (150 - 75) / 38 + 1 = 2 rows, at y+36 and
        // y+74.
        int sideCount = (height - 36 - 39) / 38 + 1;
        for(int row = 0; row < sideCount; row++)
        {
            if(row == sideCount - 1)
            {
                painter.drawImage(frameSprites[3], x + 4, (y + height) - 76, 0);
                painter.drawImage(frameSprites[5], ((x + width) - 4) - 36, (y + height) - 76, 0);
            } else
            {
                painter.drawImage(frameSprites[3], x + 4, y + 36 + row * 38, 0);
                painter.drawImage(frameSprites[5], ((x + width) - 4) - 36, y + 36 + row * 38, 0);
            }
        }

        painter.drawImage(frameSprites[4], x + 4, (y + height) - 38, 0);
        painter.drawImage(frameSprites[6], ((x + width) - 36) - 4, (y + height) - 38, 0);
        // The inner border is inset 12 pixels horizontally and 22 vertically (26 for style 2), and
        // is 24 pixels narrower and 30 shorter than the outer one. It is laid out with pieces 8 to
        // 15 in the same 36-pixel pattern that drawTabFrame uses.
        int innerX = x + 12;
        int innerY = y + 22;
        if(style == 2)
        {
            innerY = y + 26;
        }
        int innerH = height - 30;
        int innerW = width - 24;
        painter.drawImage(frameSprites[8], innerX, innerY, 0);
        painter.drawImage(frameSprites[10], innerX + innerW - 36, innerY, 0);
        int topInner = (innerW - 73) / 36 + 1;
        for(int index = 0; index < topInner; index++)
        {
            if(index == topInner - 1)
            {
                painter.drawImage(frameSprites[9], (innerX + innerW) - 72, innerY, 0);
                painter.drawImage(frameSprites[15], (innerX + innerW) - 72, (innerY + innerH) - 36, 0);
            } else
            {
                painter.drawImage(frameSprites[9], innerX + 36 + index * 36, innerY, 0);
                painter.drawImage(frameSprites[15], innerX + 36 + index * 36, (innerY + innerH) - 36, 0);
            }
        }

        int innerSide = (innerH - 36 - 37) / 36 + 1;
        for(int row = 0; row < innerSide; row++)
        {
            if(row == innerSide - 1)
            {
                painter.drawImage(frameSprites[11], innerX, (innerY + innerH) - 36 - 36, 0);
                painter.drawImage(frameSprites[13], innerX + innerW - 36, (innerY + innerH) - 36 - 36, 0);
            } else
            {
                painter.drawImage(frameSprites[11], innerX, innerY + 36 + row * 36, 0);
                painter.drawImage(frameSprites[13], innerX + innerW - 36, innerY + 36 + row * 36, 0);
            }
        }

        painter.drawImage(frameSprites[12], innerX, (innerY + innerH) - 36, 0);
        painter.drawImage(frameSprites[14], innerX + innerW - 36, (innerY + innerH) - 36, 0);
        painter.setColor(-530490);
        painter.fillRect(innerX + 35, innerY + 35, innerW - 70, innerH - 70);
        // The style 0 header is 168 pixels wide, centered on the frame and 24 pixels above y: an
        // end piece on each side and five 24-pixel middle pieces. This matches the 168-wide swatch
        // that drawFramedPanel draws as the fallback header.
        if(style == 0)
        {
            painter.drawImage(frameSprites[16], (x + width / 2) - 84, y - 24, 0);
            painter.drawImage(frameSprites[18], (x + width / 2 + 84) - 24, y - 24, 0);
            for(int index = 0; index < 5; index++)
            {
                painter.drawImage(frameSprites[17], (x + width / 2) - 84 + 24 + index * 24, y - 24, 0);
            }
        }
    }

    /**
     * In low graphics, a level-1 swatch is drawn instead. Otherwise the nine bgb images are
     * arranged by position: 0, 2, 4 and 6 are corners, 1 and 7 the top and bottom edges, and 3 and
     * 5 the left and right edges, all 36 pixels square. The center is filled flat.
     */
    public static void drawTabFrame(Painter painter, int x, int y, int width, int height)
    {
        if(Game.lowGraphics)
        {
            drawSwatch(painter, x, y, width, height, 1);
            return;
        }
        LoadedImage bgb[] = bgbSprites;
        if(bgb == null && !Game.lowGraphics)
        {
            bgb = bgbSprites = new LoadedImage[9];
            for(int index = 0; index < bgb.length; index++)
            {
                bgb[index] = LoadedImage.loadResource((new StringBuffer()).append("/interface/bgb").append(index).append(".png").toString());
            }
        }
        painter.drawImage(bgb[0], x, y, 0);
        painter.drawImage(bgb[2], (x + width) - 36, y, 0);
        // The edge count uses Java's truncating division. Width 150 gives 77 / 36 + 1 = 3 pieces:
        // x+36, x+72, and a last piece flush at x+78. Width 72 still gives one piece, at x.
        int topCount = (width - 73) / 36 + 1;
        for(int col = 0; col < topCount; col++)
        {
            if(col == topCount - 1)
            {
                painter.drawImage(bgb[1], (x + width) - 72, y, 0);
                painter.drawImage(bgb[7], (x + width) - 72, (y + height) - 36, 0);
            } else
            {
                painter.drawImage(bgb[1], x + 36 + col * 36, y, 0);
                painter.drawImage(bgb[7], x + 36 + col * 36, (y + height) - 36, 0);
            }
        }

        int sideCount = (height - 36 - 37) / 36 + 1;
        for(int row = 0; row < sideCount; row++)
        {
            if(row == sideCount - 1)
            {
                painter.drawImage(bgb[3], x, (y + height) - 36 - 36, 0);
                painter.drawImage(bgb[5], (x + width) - 36, (y + height) - 36 - 36, 0);
            } else
            {
                painter.drawImage(bgb[3], x, y + 36 + row * 36, 0);
                painter.drawImage(bgb[5], (x + width) - 36, y + 36 + row * 36, 0);
            }
        }

        painter.drawImage(bgb[4], x, (y + height) - 36, 0);
        painter.drawImage(bgb[6], (x + width) - 36, (y + height) - 36, 0);
        // The center fill is inset 35 pixels rather than 36, so it overlaps each border piece by
        // one pixel.
        painter.setColor(-1384243);
        painter.fillRect(x + 35, y + 35, width - 70, height - 70);
    }

    /**
     * Same layout as drawTabFrame, built from the bgc images with 46-pixel pieces. The last edge
     * piece sits at size - 92, and the center fill is inset 45 pixels.
     */
    public static void drawFrameC(Painter painter, int x, int y, int width, int height)
    {
        if(Game.lowGraphics)
        {
            drawSwatch(painter, x, y, width, height, 1);
            return;
        }
        LoadedImage bgc[] = bgcSprites;
        if(bgc == null && !Game.lowGraphics)
        {
            bgc = bgcSprites = new LoadedImage[9];
            for(int index = 0; index < bgc.length; index++)
            {
                bgc[index] = LoadedImage.loadResource((new StringBuffer()).append("/interface/bgc").append(index).append(".png").toString());
            }
        }
        painter.drawImage(bgc[0], x, y, 0);
        painter.drawImage(bgc[2], (x + width) - 46, y, 0);
        int topCount = (width - 93) / 46 + 1;
        for(int col = 0; col < topCount; col++)
        {
            if(col == topCount - 1)
            {
                painter.drawImage(bgc[1], (x + width) - 92, y, 0);
                painter.drawImage(bgc[7], (x + width) - 92, (y + height) - 46, 0);
            } else
            {
                painter.drawImage(bgc[1], x + 46 + col * 46, y, 0);
                painter.drawImage(bgc[7], x + 46 + col * 46, (y + height) - 46, 0);
            }
        }

        int sideCount = (height - 46 - 47) / 46 + 1;
        for(int row = 0; row < sideCount; row++)
        {
            if(row == sideCount - 1)
            {
                painter.drawImage(bgc[3], x, (y + height) - 46 - 46, 0);
                painter.drawImage(bgc[5], (x + width) - 46, (y + height) - 46 - 46, 0);
            } else
            {
                painter.drawImage(bgc[3], x, y + 46 + row * 46, 0);
                painter.drawImage(bgc[5], (x + width) - 46, y + 46 + row * 46, 0);
            }
        }

        painter.drawImage(bgc[4], x, (y + height) - 46, 0);
        painter.drawImage(bgc[6], (x + width) - 46, (y + height) - 46, 0);
        painter.setColor(-67617);
        painter.fillRect(x + 45, y + 45, width - 90, height - 90);
    }

    /**
     * While frameSprites is null, it falls back to drawFramedPanel with style 2, inset 16 pixels.
     */
    public static void drawScrollFrame(Painter painter, int x, int y, int width, int height)
    {
        if(frameSprites == null)
        {
            drawFramedPanel(painter, x + 16, y + 16, width - 32, height - 32, 2);
            return;
        }
        // The center is filled before the border so the border pieces draw over the fill's edges.
        painter.setColor(-1926578);
        painter.fillRect(x + 36, y + 36, width - 72, height - 72);
        painter.drawImage(frameSprites[19], x, y, 0);
        painter.drawImage(frameSprites[21], (x + width) - 36, y, 0);
        // The top uses pieces 19 to 21 with 32-pixel steps; like drawPanelFrame, the loop runs one
        // extra time and its last piece lands flush at width - 68.
        int topCount = (width - 73) / 32 + 1;
        for(int col = 0; col <= topCount; col++)
        {
            if(col == topCount)
            {
                painter.drawImage(frameSprites[20], (x + width) - 68, y, 0);
            } else
            {
                painter.drawImage(frameSprites[20], x + 32 + (col << 5), y, 0);
            }
        }

        int bottomCount = (width - 73) / 36 + 1;
        for(int index = 0; index < bottomCount; index++)
        {
            if(index == bottomCount - 1)
            {
                painter.drawImage(frameSprites[7], (x + width) - 72, (y + height) - 38, 0);
            } else
            {
                painter.drawImage(frameSprites[7], x + 36 + index * 36, (y + height) - 38, 0);
            }
        }

        int sideCount = (height - 36 - 39) / 38 + 1;
        for(int row = 0; row < sideCount; row++)
        {
            // Each side row also draws piece 25 twice just inside the right edge piece, at x +
            // width - 112 and x + width - 76, forming a 72-pixel column along the right side.
            if(row == sideCount - 1)
            {
                painter.drawImage(frameSprites[3], x + 4, (y + height) - 76, 0);
                painter.drawImage(frameSprites[5], ((x + width) - 4) - 36, (y + height) - 76, 0);
                painter.drawImage(frameSprites[25], ((x + width) - 72 - 4) - 36, (y + height) - 76, 0);
                painter.drawImage(frameSprites[25], ((x + width) - 36 - 4) - 36, (y + height) - 76, 0);
            } else
            {
                painter.drawImage(frameSprites[3], x + 4, y + 36 + row * 38, 0);
                painter.drawImage(frameSprites[5], ((x + width) - 4) - 36, y + 36 + row * 38, 0);
                painter.drawImage(frameSprites[25], ((x + width) - 72 - 4) - 36, y + 36 + row * 38, 0);
                painter.drawImage(frameSprites[25], ((x + width) - 36 - 4) - 36, y + 36 + row * 38, 0);
            }
        }

        painter.drawImage(frameSprites[4], x + 4, (y + height) - 38, 0);
        painter.drawImage(frameSprites[6], ((x + width) - 36) - 4, (y + height) - 38, 0);
    }

    /**
     * Flat fallback built from drawSwatch, whose level is this style, so style must be 0 to 5.
     * Style 0 first draws a 168x22 header swatch centered 21 pixels above y, then shrinks the body
     * by 10 pixels on each side horizontally, moves it down 14, and cuts its height by 18.
     */
    private static void drawFramedPanel(Painter painter, int x, int y, int width, int height, int style)
    {
        if(style == 0)
        {
            drawSwatch(painter, (x + width / 2) - 84, (y - 5) - 16, 168, 22, 1);
            x += 10;
            width -= 20;
            y += 14;
            height -= 18;
        }
        drawSwatch(painter, x, y, width, height, style);
    }

    /**
     * Style 0 draws two back layers offset up and to the left, style 1 two offset down and to the
     * right, and style 2 one on each side. The back layers are drawn first so the main box covers
     * them. When boxSprites is null, rightOffset is 0, so the right-hand back layers start at x
     * instead of at the box's right edge.
     */
    public static void drawPortraitFrame(Painter painter, int x, int y, int width, int height, int style)
    {
        int rightOffset = width;
        if(boxSprites == null)
        {
            rightOffset = 0;
        }
        if(style == 0)
        {
            drawBoxEdges(painter, x - 14, y - 6, width, 0);
            drawBoxEdges(painter, x - 8, y - 3, width, 0);
        } else
        if(style == 1)
        {
            drawBoxEdges(painter, x + rightOffset + 14, y + 6, width, 1);
            drawBoxEdges(painter, x + rightOffset + 8, y + 3, width, 1);
        } else
        if(style == 2)
        {
            drawBoxEdges(painter, x - 8, y - 3, width, 0);
            drawBoxEdges(painter, x + rightOffset + 8, y + 3, width, 1);
        }
        // Flat version: a style-5 panel, the outlined wanted label centered near the top, two
        // fixed bands (rows 24 to 85 and 98 to 117) and footerSprite near the bottom.
        if(boxSprites == null)
        {
            drawFramedPanel(painter, x, y, width, height, 5);
            drawOutlinedText(painter, GameTexts.wantedLabel, x + width / 2, y + Game.softKeyHeight / 4, 2, 0, 7);
            painter.setColor(-7246254);
            painter.fillRect(x + 16, y + 24, width - 32, 62);
            painter.fillRect(x + 16, y + 98, width - 32, 20);
            painter.drawImage(footerSprite, x + 20, y + 130, 3);
            return;
        }
        // The sprite version lays out the box in the same way as drawTabFrame, but with 15-pixel
        // corners, 38-pixel top and bottom pieces and 40-pixel side pieces.
        painter.setColor(-2374497);
        painter.fillRect(x + 10, y + 10, width - 20, height - 20);
        painter.drawImage(boxSprites[0], x, y, 0);
        painter.drawImage(boxSprites[2], (x + width) - 15, y, 0);
        // Example with width 130: (130 - 30) / 38 = 2, giving pieces at x+15 and x+53, and a last
        // piece flush at x + 130 - 53 = x+77.
        int topCount = (width - 30) / 38;
        for(int col = 0; col <= topCount; col++)
        {
            if(col == topCount)
            {
                painter.drawImage(boxSprites[1], (x + width - 30) - 23, y, 0);
                painter.drawImage(boxSprites[7], (x + width - 30) - 23, (y + height) - 15, 0);
            } else
            {
                painter.drawImage(boxSprites[1], x + 15 + col * 38, y, 0);
                painter.drawImage(boxSprites[7], x + 15 + col * 38, (y + height) - 15, 0);
            }
        }

        // With height 154, (154 - 30) / 40 = 3, giving rows at y+15, y+55 and y+95, plus a last
        // row at y+99 that ends at the bottom corners.
        int sideCount = (height - 30) / 40;
        for(int row = 0; row <= sideCount; row++)
        {
            if(row == sideCount)
            {
                painter.drawImage(boxSprites[3], x, (y + height) - 15 - 40, 0);
                painter.drawImage(boxSprites[5], (x + width) - 15, (y + height) - 15 - 40, 0);
            } else
            {
                painter.drawImage(boxSprites[3], x, y + 15 + row * 40, 0);
                painter.drawImage(boxSprites[5], (x + width) - 15, y + 15 + row * 40, 0);
            }
        }

        painter.drawImage(boxSprites[4], x, (y + height) - 15, 0);
        painter.drawImage(boxSprites[6], (x + width) - 15, (y + height) - 15, 0);
        painter.drawImage(boxSprites[12], x + width / 2, y + 12, 3);
        painter.setColor(-3757444);
        // Each band is filled twice: the second fill starts one pixel lower and further right and
        // is two pixels shorter. This leaves a one-pixel line of the first color along the band's
        // top, left and bottom.
        painter.fillRect(x + 15, y + 22, width - 30, 66);
        painter.fillRect(x + 15, y + 100, width - 32, 16);
        painter.setColor(-5995930);
        painter.fillRect(x + 16, y + 23, width - 30, 64);
        painter.fillRect(x + 16, y + 101, width - 32, 14);
        painter.drawImage(boxSprites[13], x + width / 2, y + 94, 3);
        painter.drawImage(boxSprites[14], x + 23, y + 130, 3);
        painter.drawImage(boxSprites[16], x + 7, y + 93, 0);
        painter.drawRegion(boxSprites[16], 0, 0, 6, 46, 2, (x + width) - 13, y + 93, 0);
        painter.drawImage(boxSprites[15], x + 7 + 95, y + 145, 3);
        painter.drawImage(boxSprites[17], x + 7 + 41, y + 144, 3);
    }

    /**
     * Draws only part of a 154-pixel-tall box outline, the part left showing behind a box in
     * front. In low graphics it draws a full style-5 flat panel at (x, y) instead, whatever the
     * style. With sprites absent and low graphics off, it draws nothing.
     */
    private static void drawBoxEdges(Painter painter, int x, int y, int width, int style)
    {
        if(Game.lowGraphics)
        {
            drawFramedPanel(painter, x, y, width, 154, 5);
            return;
        }
        if(boxSprites == null)
        {
            return;
        }
        int baseX = x;
        // Style 0 treats x as the left edge: it draws the top-left, bottom-left and top-right
        // corners, the top edge and the left edge.
        if(style == 0)
        {
            painter.drawImage(boxSprites[0], x, y, 0);
            painter.drawImage(boxSprites[4], x, (y + 154) - 15, 0);
            painter.drawImage(boxSprites[2], (x + width) - 15, y, 0);
        } else
        {
            // Any other style treats x as the right edge: it draws the top-right, bottom-right and
            // bottom-left corners, the bottom edge tiled leftward from the right, and the right
            // edge.
            baseX = x - 15;
            painter.drawImage(boxSprites[2], baseX, y, 0);
            painter.drawImage(boxSprites[6], baseX, (y + 154) - 15, 0);
            painter.drawImage(boxSprites[4], (baseX - width) + 15, (y + 154) - 15, 0);
        }
        int topCount = (width - 30) / 38;
        for(int col = 0; col <= topCount; col++)
        {
            if(style == 0)
            {
                if(col == topCount)
                {
                    painter.drawImage(boxSprites[1], (baseX + width - 30) - 23, y, 0);
                } else
                {
                    painter.drawImage(boxSprites[1], baseX + 15 + col * 38, y, 0);
                }
            } else
            if(col == topCount)
            {
                painter.drawImage(boxSprites[7], (baseX - width) + 15 + 15, (y + 154) - 15, 0);
            } else
            {
                painter.drawImage(boxSprites[7], (baseX - 38) - col * 38, (y + 154) - 15, 0);
            }
        }

        // The row count is fixed at four because the height is fixed at 154; this matches
        // drawPortraitFrame's sideCount of 3 for that height.
        for(int row = 0; row <= 3; row++)
        {
            if(row == 3)
            {
                if(style == 0)
                {
                    painter.drawImage(boxSprites[3], baseX, (y + 154) - 15 - 40, 0);
                } else
                {
                    painter.drawImage(boxSprites[5], baseX, (y + 154) - 15 - 40, 0);
                }
            } else
            if(style == 0)
            {
                painter.drawImage(boxSprites[3], baseX, y + 15 + row * 40, 0);
            } else
            {
                painter.drawImage(boxSprites[5], baseX, y + 15 + row * 40, 0);
            }
        }

    }

    /**
     * One-pixel outline in a fixed color, then the inside filled with panelColors[level]; level
     * must be 0 to 5.
     */
    private static void drawSwatch(Painter painter, int x, int y, int width, int height, int level)
    {
        painter.setColor(-330796);
        painter.fillRect(x, y, width, height);
        painter.setColor(panelColors[level]);
        painter.fillRect(x + 1, y + 1, width - 2, height - 2);
    }

    /**
     * Draws the shadow font one pixel down and right, then outlineFont0 on top. The font argument
     * is passed to drawString as its last argument.
     */
    public static void drawShadowedText(Painter painter, String text, int x, int y, int font)
    {
        Fonts.shadowFont.drawString(painter, text, x + 1, y + 1, font);
        Fonts.outlineFont0.drawString(painter, text, x, y, font);
    }

    /**
     * Same as drawShadowedText, but the top layer comes from getOutlineFont(outline).
     */
    public static void drawTextFont(Painter painter, String text, int x, int y, int font, byte outline)
    {
        Fonts.shadowFont.drawString(painter, text, x + 1, y + 1, font);
        getOutlineFont(outline).drawString(painter, text, x, y, font);
    }

    /**
     * FontRenderer draws the shadow one pixel down and right, and getFont(style) draws the face;
     * both use 2 as drawString's last argument.
     */
    public static void drawTextStyled(Painter painter, String text, int x, int y, byte style)
    {
        Fonts.FontRenderer.drawString(painter, text, x + 1, y + 1, 2);
        getFont(style).drawString(painter, text, x, y, 2);
    }

    /**
     * Index 0 selects outlineFont0 for the offset layer and index 7 selects shadowFont for the top
     * layer, so the layers are the reverse of drawShadowedText.
     */
    public static void drawTextPlain(Painter painter, String text, int x, int y)
    {
        getOutlineFont(0).drawString(painter, text, x + 1, y + 1, 0);
        getOutlineFont(7).drawString(painter, text, x, y, 0);
    }

    /**
     * A flat fill in one fixed color, drawn the same way whether or not Game.lowGraphics is set.
     */
    public void fillBox(Painter painter, int x, int y, int width, int height)
    {
        painter.setColor(-2458);
        painter.fillRect(x, y, width, height);
    }

    /**
     * Indices 0 to 6 select styleFont0 to styleFont6 and 7 selects FontRenderer; any other value,
     * including negatives, falls back to styleFont0.
     */
    public static Fonts getFont(int index)
    {
        switch(index)
        {
        default:
            return Fonts.styleFont0;

        case 0: // '\0'
            return Fonts.styleFont0;

        case 1: // '\001'
            return Fonts.styleFont1;

        case 2: // '\002'
            return Fonts.styleFont2;

        case 3: // '\003'
            return Fonts.styleFont3;

        case 4: // '\004'
            return Fonts.styleFont4;

        case 5: // '\005'
            return Fonts.styleFont5;

        case 6: // '\006'
            return Fonts.styleFont6;

        case 7: // '\007'
            return Fonts.FontRenderer;
        }
    }

    /**
     * Indices 0 to 6 and 8 select the matching outline fonts, and 7 selects shadowFont; any other
     * value falls back to outlineFont0.
     */
    public static Fonts getOutlineFont(int index)
    {
        switch(index)
        {
        default:
            return Fonts.outlineFont0;

        case 0: // '\0'
            return Fonts.outlineFont0;

        case 1: // '\001'
            return Fonts.outlineFont1;

        case 2: // '\002'
            return Fonts.outlineFont2;

        case 3: // '\003'
            return Fonts.outlineFont3;

        case 4: // '\004'
            return Fonts.outlineFont4;

        case 5: // '\005'
            return Fonts.outlineFont5;

        case 6: // '\006'
            return Fonts.outlineFont6;

        case 7: // '\007'
            return Fonts.shadowFont;

        case 8: // '\b'
            return Fonts.outlineFont8;
        }
    }

    /**
     * In low graphics it draws a style-1, level-3 slot frame inset 4 pixels instead. For the
     * paperIndex style, the first call made while paperSprites is null only loads the images and
     * draws nothing; later calls draw normally.
     */
    public static void drawPanel(Painter painter, int x, int y, int width, int height, int style)
    {
        if(Game.lowGraphics)
        {
            drawSlotFrame(painter, x + 4, y + 4, width - 8, height - 8, (byte)1, 3);
            return;
        }
        int color = -464704;
        LoadedImage[] sprites;
        if(style == paperIndex)
        {
            if(paperSprites == null)
            {
                loadPanelImages();
                return;
            }
            sprites = paperSprites;
            color = -6767646;
        } else
        {
            sprites = panelFrames;
        }
        // Even heights are raised by one, so 40 becomes 41.
        if(height % 2 == 0)
        {
            height++;
        }
        painter.setColor(color);
        painter.fillRect(x, y + 5, width, height - 10);
        // Top and bottom pieces are 30 wide and tiled outward from the center in both directions.
        // For width 100, halfSpan is 35: pieces at center-15, then center+15 and center-45,
        // leaving lastOffset 45.
        int lastOffset = 15;
        int halfSpan;
        if((halfSpan = width / 2 - 15) < 0)
        {
            halfSpan = 0;
        }
        // Tile the top and bottom edges outward from the horizontal center.
        for(int step = 0; step <= halfSpan; step += 30)
        {
            painter.drawImage(sprites[5], (x + width / 2 + step) - 15, y + 3, 0);
            painter.drawImage(sprites[6], (x + width / 2 + step) - 15, (y + height) - 1 - 8, 0);
            if(step != 0)
            {
                painter.drawImage(sprites[5], (x + width / 2 - step) - 15, y + 3, 0);
                painter.drawImage(sprites[6], (x + width / 2 - step) - 15, (y + height) - 1 - 8, 0);
            }
            lastOffset = step + 15;
        }

        // The leftover halfSpan % 30 is drawn as cut pieces at both ends. For width 100, this is 5
        // pixels, at center+45 and center-50, so the edge spans exactly 100 pixels. The "- 30 +
        // 30" terms cancel.
        int remainder;
        if((remainder = (width / 2 - 15) % 30) != 0 && remainder > 0)
        {
            painter.drawRegion(sprites[5], 0, 0, remainder, 8, 0, (x + width / 2 + lastOffset) - 30 + 30, y + 3, 0);
            painter.drawRegion(sprites[6], 0, 0, remainder, 8, 0, (x + width / 2 + lastOffset) - 30 + 30, (y + height) - 1 - 8, 0);
            painter.drawRegion(sprites[5], 0, 0, remainder, 8, 0, ((x + width / 2 - lastOffset) - remainder) + 30 - 30, y + 3, 0);
            painter.drawRegion(sprites[6], 0, 0, remainder, 8, 0, ((x + width / 2 - lastOffset) - remainder) + 30 - 30, (y + height) - 1 - 8, 0);
        }
        // The side pieces inside the frame, sprites 3, 4 and 7, are drawn only when width is at
        // least 20; the right side uses the same pieces with transform 2.
        if(width >= 20)
        {
            for(int k = 0; k < height - 38; k += 10)
            {
                painter.drawRegion(sprites[7], 0, 0, 8, 10, 2, (x + width) - 8 + 8, (y + 22) - 3 + k, 24);
            }

            painter.drawRegion(sprites[3], 0, 0, 8, 16, 2, (x + width) - 8 + 8, y + 3, 24);
            painter.drawRegion(sprites[4], 0, 0, 8, 17, 2, (x + width) - 8 + 8, ((y + height) - 2) - 16, 24);
        }
        if(width >= 20)
        {
            int oy = (y + 22) - 3;
            for(int k = 0; k < height - 37; k += 10)
            {
                painter.drawImage(sprites[7], x, oy + k, 0);
            }

            painter.drawImage(sprites[3], x, y + 3, 0);
            painter.drawImage(sprites[4], x, ((y + height) - 2) - 16, 0);
        }
        // The outer border columns (sprites 0 to 2, 14 pixels wide) are always drawn, 14 pixels
        // outside x on the left and beyond x + width on the right.
        for(int k = 0; k < height - 37; k += 10)
        {
            painter.drawRegion(sprites[1], 0, 0, 14, 10, 2, (x + width) + 14, (y + 22) - 3 + k, 24);
        }

        painter.drawRegion(sprites[0], 0, 0, 14, 19, 2, (x + width) + 14, y, 24);
        painter.drawRegion(sprites[2], 0, 0, 14, 19, 2, (x + width) + 14, (y + height) - 19, 24);
        for(int k = 0; k < height - 38; k += 10)
        {
            painter.drawImage(sprites[1], x - 14, (y + 22) - 3 + k, 0);
        }

        painter.drawImage(sprites[0], x - 14, y, 0);
        painter.drawImage(sprites[2], x - 14, (y + height) - 19, 0);
    }

    /**
     * Builds new arrays on every call, replacing the previous ones, and loads papern0..papern7 and
     * law0..law7 from /interface.
     */
    public static void loadPanelImages()
    {
        LoadedImage papers[] = paperSprites = new LoadedImage[8];
        for(int index = 0; index < papers.length; index++)
        {
            papers[index] = LoadedImage.loadResource((new StringBuffer()).append("/interface/papern").append(index).append(".png").toString());
        }

        LoadedImage laws[] = lawSprites = new LoadedImage[8];
        for(int index = 0; index < laws.length; index++)
        {
            laws[index] = LoadedImage.loadResource((new StringBuffer()).append("/interface/law").append(index).append(".png").toString());
        }

    }

    /**
     * Works like drawPanel turned on its side: the left and right edges are tiled outward from the
     * vertical center, and the top and bottom strips run across. While scrollFrameSprites is null,
     * it calls drawPanel style 0, extended 4 pixels upward.
     */
    public final void drawPanelBorder(Painter painter, int x, int y, int width, int height)
    {
        if(scrollFrameSprites == null)
        {
            drawPanel(painter, x, y - 4, width, height + 4, 0);
            return;
        }
        // Even widths are raised by one, so 60 becomes 61.
        if(width % 2 == 0)
        {
            width++;
        }
        for(int k = 0; k < width - 38; k += 10)
        {
            painter.drawRegion(scrollFrameSprites[1], 0, 0, 10, 14, 0, (x - 2) + 19 + k, y + 9, 36);
        }

        painter.drawRegion(scrollFrameSprites[2], 0, 0, 19, 14, 0, x - 1, y + 9, 36);
        painter.drawRegion(scrollFrameSprites[2], 0, 0, 19, 14, 2, (x - 2 + width) - 19, y + 9, 36);
        painter.setColor(-464704);
        painter.fillRect(x + 5, y, width - 10, height);
        // Side pieces are 8x30. For height 100, halfSpan 35 places pieces centered at the middle
        // and 30 above and below it, then cuts 5-pixel pieces for the remainder at both ends.
        int lastOffset = 15;
        int halfSpan;
        if((halfSpan = height / 2 - 15) < 0)
        {
            halfSpan = 0;
        }
        // Tile the left and right edges outward from the vertical center.
        for(int step = 0; step <= halfSpan; step += 30)
        {
            painter.drawRegion(scrollFrameSprites[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 + step - 15, 0);
            painter.drawRegion(scrollFrameSprites[6], 0, 0, 8, 30, 2, (x + width) - 1 - 8, y + height / 2 + step - 15, 0);
            if(step != 0)
            {
                painter.drawRegion(scrollFrameSprites[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 - step - 15, 0);
                painter.drawRegion(scrollFrameSprites[6], 0, 0, 8, 30, 2, (x + width) - 1 - 8, y + height / 2 - step - 15, 0);
            }
            lastOffset = step + 15;
        }

        int remainder;
        if((remainder = (height / 2 - 15) % 30) != 0 && remainder > 0)
        {
            painter.drawRegion(scrollFrameSprites[6], 0, 0, 8, remainder, 0, x + 3, (y + height / 2 + lastOffset) - 30 + 30, 0);
            painter.drawRegion(scrollFrameSprites[6], 0, 0, 8, remainder, 2, (x + width) - 1 - 8, (y + height / 2 + lastOffset) - 30 + 30, 0);
            painter.drawRegion(scrollFrameSprites[6], 0, 0, 8, remainder, 0, x + 3, (y + height / 2 - lastOffset - remainder) + 30 - 30, 0);
            painter.drawRegion(scrollFrameSprites[6], 0, 0, 8, remainder, 2, (x + width) - 1 - 8, (y + height / 2 - lastOffset - remainder) + 30 - 30, 0);
        }
        // The top and bottom strips (sprites 4 and 7) appear only when height is at least 20; the
        // bottom uses transforms 1 and 3 where the top uses 0 and 2.
        if(height >= 20)
        {
            for(int k = 0; k < width - 38; k += 10)
            {
                painter.drawRegion(scrollFrameSprites[7], 0, 0, 10, 8, 0, x + 19 + k, y, 0);
            }

            painter.drawRegion(scrollFrameSprites[4], 0, 0, 17, 8, 0, x + 3, y, 0);
            painter.drawRegion(scrollFrameSprites[4], 0, 0, 17, 8, 2, ((x + width) - 2) - 16, y, 0);
        }
        if(height >= 20)
        {
            for(int k = 0; k < width - 38; k += 10)
            {
                painter.drawRegion(scrollFrameSprites[7], 0, 0, 10, 8, 1, x + 19 + k, y + height, 36);
            }

            painter.drawRegion(scrollFrameSprites[4], 0, 0, 17, 8, 1, x + 3, y + height, 36);
            painter.drawRegion(scrollFrameSprites[4], 0, 0, 17, 8, 3, ((x + width) - 2) - 16, y + height, 36);
        }
        for(int k = 0; k < width - 38; k += 10)
        {
            painter.drawRegion(scrollFrameSprites[1], 0, 0, 10, 14, 1, x + 2 + 19 + k, y + height, 0);
        }

        painter.drawRegion(scrollFrameSprites[2], 0, 0, 19, 14, 1, x + 2, y + height, 0);
        painter.drawRegion(scrollFrameSprites[2], 0, 0, 19, 14, 3, (x + 2 + width) - 19, y + height, 0);
    }

    // Formats a number with '.' between groups of three digits.
    public static String formatFraction(long value)
    {
        // Trace for 1234567: the remainder 567 gives ".567", then 234 gives ".234.567", then 1 is
        // below 1000 and is prefixed, giving "1.234.567". Zero gives "0", and a negative sign is
        // added after the digits are built.
        String result = "";
        int negative;
        if((negative = value < 0L ? 1 : 0) != 0)
        {
            value = -value;
        }
        // value / 1000 + 1 passes are always enough, because value shrinks a thousandfold per pass
        // and the loop breaks once it is below 1000.
        long groups = value / 1000L + 1L;
        for(int group = 0; group < groups; group++)
        {
            if(value < 1000L)
            {
                result = (new StringBuffer()).append(value).append(result).toString();
                break;
            }
            long rest;
            // Each group after the first is zero-padded to three digits, so 1005 becomes "1.005",
            // not "1.5".
            if((rest = value % 1000L) == 0L)
            {
                result = ".000".concat(String.valueOf(result));
            } else
            if(rest < 10L)
            {
                result = (new StringBuffer()).append(".00").append(rest).append(result).toString();
            } else
            if(rest < 100L)
            {
                result = (new StringBuffer()).append(".0").append(rest).append(result).toString();
            } else
            {
                result = (new StringBuffer()).append(".").append(rest).append(result).toString();
            }
            value /= 1000L;
        }

        if(negative != 0)
        {
            result = "-".concat(String.valueOf(result));
        }
        return result;
    }

    /**
     * Values up to 1,000,000, including all negatives, go to formatFraction, so 1000000 gives
     * "1.000.000". Larger values keep one truncated decimal after a comma: 2345678 gives "2,3M",
     * 2999999 gives "2,9M" and 1500000000 gives "1,5B".
     */
    public static String formatCount(long value)
    {
        String result;
        if(value >= 1000000000L)
        {
            result = (new StringBuffer()).append(value / 1000000000L).append(",").append(value % 1000000000L / 100000000L).append("B").toString();
        } else
        {
            if(value <= 1000000L)
            {
                return formatFraction(value);
            }
            result = (new StringBuffer()).append(value / 1000000L).append(",").append(value % 1000000L / 100000L).append("M").toString();
        }
        return result;
    }

    /**
     * The font chosen by innerFont is drawn at all eight one-pixel offsets to form a ring. The
     * font chosen by outline is then drawn at (x, y) on top.
     */
    public static void drawOutlinedText(Painter painter, String text, int x, int y, int font, int outline, int innerFont)
    {
        getOutlineFont(innerFont).drawString(painter, text, x - 1, y - 1, font);
        getOutlineFont(innerFont).drawString(painter, text, x - 1, y + 1, font);
        getOutlineFont(innerFont).drawString(painter, text, x + 1, y - 1, font);
        getOutlineFont(innerFont).drawString(painter, text, x + 1, y + 1, font);
        getOutlineFont(innerFont).drawString(painter, text, x - 1, y, font);
        getOutlineFont(innerFont).drawString(painter, text, x + 1, y, font);
        getOutlineFont(innerFont).drawString(painter, text, x, y - 1, font);
        getOutlineFont(innerFont).drawString(painter, text, x, y + 1, font);
        getOutlineFont(outline).drawString(painter, text, x, y, font);
    }

    /**
     * font -1 draws a single shadow one pixel down and right, font 0 or above draws an eight-way
     * ring in that outline font, and any other negative draws no backdrop. The face cycles with
     * frameCounter / 7 % 7: frame 20 gives entry 2 (font 5) and frame 50 gives entry 0 (font 6).
     */
    public static void drawTextShadowed(Painter painter, String text, int x, int y, int font)
    {
        if(font == -1)
        {
            Fonts.shadowFont.drawString(painter, text, x + 1, y + 1, 2);
        } else
        if(font >= 0)
        {
            getOutlineFont(font).drawString(painter, text, x - 1, y - 1, 2);
            getOutlineFont(font).drawString(painter, text, x - 1, y + 1, 2);
            getOutlineFont(font).drawString(painter, text, x + 1, y - 1, 2);
            getOutlineFont(font).drawString(painter, text, x + 1, y + 1, 2);
            getOutlineFont(font).drawString(painter, text, x - 1, y, 2);
            getOutlineFont(font).drawString(painter, text, x + 1, y, 2);
            getOutlineFont(font).drawString(painter, text, x, y - 1, 2);
            getOutlineFont(font).drawString(painter, text, x, y + 1, 2);
        }
        // Cycles the fill font over time.
        getOutlineFont(tabOrder[Game.frameCounter / 7 % tabOrder.length]).drawString(painter, text, x, y, 2);
    }

    /**
     * A four-way ring in FontRenderer (left, right, up and down, with no diagonals), then
     * getFont(style) on top.
     */
    public static void drawTextGlow(Painter painter, String text, int x, int y, int font, int style)
    {
        Fonts.FontRenderer.drawString(painter, text, x - 1, y, font);
        Fonts.FontRenderer.drawString(painter, text, x + 1, y, font);
        Fonts.FontRenderer.drawString(painter, text, x, y - 1, font);
        Fonts.FontRenderer.drawString(painter, text, x, y + 1, font);
        getFont(style).drawString(painter, text, x, y, font);
    }

    /**
     * Moves the button to a soft-key spot while keeping its current label: side 1 is left, 2 is
     * right and 0 is center; other values leave it unchanged. With Game.shiftSoftKeys set, the
     * left and right spots move 5 pixels toward the center. Returns the same button so calls can
     * be chained.
     */
    public static ActionButton placeWidget(ActionButton button, int side)
    {
        if(side == 1)
        {
            if(Game.shiftSoftKeys)
            {
                button.setLabel(Game.softKeyWidth - 3 + 5, (GameScreen.screenHeight - ActionButton.defaultHeight / 2) + 2, null, button.label);
            } else
            {
                button.setLabel(Game.softKeyWidth - 3, (GameScreen.screenHeight - ActionButton.defaultHeight / 2) + 2, null, button.label);
            }
        } else
        if(side == 2)
        {
            if(Game.shiftSoftKeys)
            {
                button.setLabel((GameScreen.screenWidth - Game.softKeyWidth) + 3 - 5, (GameScreen.screenHeight - ActionButton.defaultHeight / 2) + 2, null, button.label);
            } else
            {
                button.setLabel((GameScreen.screenWidth - Game.softKeyWidth) + 3, (GameScreen.screenHeight - ActionButton.defaultHeight / 2) + 2, null, button.label);
            }
        } else
        if(side == 0)
        {
            button.setLabel(GameScreen.centerX, (GameScreen.screenHeight - ActionButton.defaultHeight / 2) + 2, null, button.label);
        }
        return button;
    }

    /**
     * Draws the shared 10x10 corner piece once per corner and fills the rest as two crossed
     * rectangles, which leaves the corners to the corner pieces.
     */
    public static void drawCornerFrame(Painter painter, int x, int y, int width, int height)
    {
        painter.drawRegion(cornerSprite, 0, 0, 10, 10, 0, x, y, 0);
        painter.drawRegion(cornerSprite, 0, 0, 10, 10, 2, (x + width) - 10, y, 0);
        painter.drawRegion(cornerSprite, 0, 0, 10, 10, 1, x, (y + height) - 10, 0);
        painter.drawRegion(cornerSprite, 0, 0, 10, 10, 7, (x + width) - 10, (y + height) - 10, 0);
        painter.setColor(-2573687);
        painter.fillRect(x + 10, y, width - 20, height);
        painter.fillRect(x, y + 10, width, height - 20);
    }

    /**
     * Nulls every sprite field and color table and zeroes the sizes and paperIndex. drawSlotFrame,
     * drawTileFrame, drawInsetTile, drawSwatch and drawTextShadowed read these tables, so
     * initTables must run again before they are used. The bgb and bgc caches reload on their next
     * use.
     */
    public static void clears()
    {
        boxWidth = 0;
        boxHeight = 0;
        sprite8 = null;
        newInfoIcon = null;
        sprite10 = null;
        sprite11 = null;
        sprite12 = null;
        sprite13 = null;
        sprite14 = null;
        sprite15 = null;
        sprite16 = null;
        sprite17 = null;
        sprite18 = null;
        sprite19 = null;
        sprite20 = null;
        sprite21 = null;
        sprite22 = null;
        sprite23 = null;
        sprite24 = null;
        sprite25 = null;
        sprite26 = null;
        sprite27 = null;
        sprite28 = null;
        sprite29 = null;
        tabSprite = null;
        sprite31 = null;
        sprite32 = null;
        sprite33 = null;
        sprite34 = null;
        sprite35 = null;
        sprite36 = null;
        sprite37 = null;
        sprite38 = null;
        sprite39 = null;
        sprite40 = null;
        sprite41 = null;
        sprite42 = null;
        sprite43 = null;
        sprite44 = null;
        sprite45 = null;
        sprite46 = null;
        sprite47 = null;
        footerSprite = null;
        sprite49 = null;
        sprite50 = null;
        sprite51 = null;
        sprite52 = null;
        sprite53 = null;
        panelFrames = null;
        cornerSprites = null;
        frameSprites = null;
        scrollFrameSprites = null;
        boxSprites = null;
        bgbSprites = null;
        bgcSprites = null;
        spriteSet61 = null;
        spriteSet62 = null;
        spriteSet63 = null;
        paperSprites = null;
        lawSprites = null;
        icon66 = null;
        icon67 = null;
        icon68 = null;
        icon69 = null;
        cornerSpritesB = null;
        cornerSpritesA = null;
        icon72 = null;
        icon73 = null;
        icon74 = null;
        icon75 = null;
        icon76 = null;
        icon77 = null;
        icon78 = null;
        icon79 = null;
        icon80 = null;
        icon81 = null;
        icon82 = null;
        icon83 = null;
        icon84 = null;
        icon85 = null;
        icon86 = null;
        icon87 = null;
        icon88 = null;
        icon89 = null;
        icon90 = null;
        icon91 = null;
        icon92 = null;
        icon93 = null;
        icon94 = null;
        icon95 = null;
        icon96 = null;
        icon97 = null;
        icon98 = null;
        icon99 = null;
        icon100 = null;
        icon101 = null;
        icon102 = null;
        icon103 = null;
        icon104 = null;
        icon105 = null;
        icon106 = null;
        icon107 = null;
        icon108 = null;
        icon109 = null;
        icon110 = null;
        icon111 = null;
        icon112 = null;
        icon113 = null;
        icon114 = null;
        icon115 = null;
        icon116 = null;
        icon117 = null;
        icon118 = null;
        icon119 = null;
        spriteSet120 = null;
        spriteSet121 = null;
        spriteSet122 = null;
        spriteSet123 = null;
        spriteSet124 = null;
        spriteSet125 = null;
        spriteSet126 = null;
        spriteSet127 = null;
        sprite128 = null;
        sprite129 = null;
        sprite130 = null;
        sprite131 = null;
        cornerSprite = null;
        colorPairs = null;
        colorTriples = null;
        panelColors = null;
        colorList = null;
        paperIndex = 0;
        tabOrder = null;
    }
}
