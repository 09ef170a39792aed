/*
 * Draws the game's shared interface chrome: the bottom soft-key slots, boxes, nine-slice window
 * and frame backgrounds, scroll panels, scroll bars and outlined or cycling text, and formats
 * large numbers for display. Image sheets and font frame sets live in static fields that other
 * code fills. The rectangle-drawing helpers index colour tables that initTables builds when the
 * class is loaded, so they need initTables to have run. When a sheet is missing or
 * GameMain.lowGraphics is set, most window and frame painters draw plain filled rectangles through
 * drawBoxOutline instead. A UiRenderer instance holds up to six MenuItem slots, which it draws and
 * fires from key or pointer input.
 */
package game19;

/**
 * Most members are static drawing helpers that share one set of images and colour tables; only the
 * slot fields and the slot draw and input methods belong to an instance.
 */
public class UiRenderer {

    /**
     * leftPanel, rightPanel and edgePanel are drawn by drawSlots and fired by activateSlot and
     * updateSlots. The other three slots below are only fired by activateExtraSlot and are never
     * drawn by this class. A null slot is skipped everywhere.
     */
    public MenuItem leftPanel;
    public MenuItem rightPanel;
    public MenuItem edgePanel;
    public MenuItem lowerPanel;
    public MenuItem lowerAltPanel;
    public MenuItem upperPanel;
    /**
     * initTables sets these to 130 and 154. The 154 also matches the fixed height that
     * drawScrollPanelSide uses for its side sheets.
     */
    public static int panelWidth;
    public static int panelHeight;
    /**
     * In this class, sprite30 is the source image for both info-bar painters and sprite48 is used
     * by the plain drawScrollPanel fallback. clears() sets every one of these fields to null.
     */
    public static GameImage sprite8;
    public static GameImage sprite9;
    public static GameImage sprite10;
    public static GameImage sprite11;
    public static GameImage sprite12;
    public static GameImage sprite13;
    public static GameImage sprite14;
    public static GameImage sprite15;
    public static GameImage sprite16;
    public static GameImage sprite17;
    public static GameImage sprite18;
    public static GameImage sprite19;
    public static GameImage sprite20;
    public static GameImage sprite21;
    public static GameImage sprite22;
    public static GameImage sprite23;
    public static GameImage sprite24;
    public static GameImage sprite25;
    public static GameImage sprite26;
    public static GameImage sprite27;
    public static GameImage sprite28;
    public static GameImage sprite29;
    public static GameImage sprite30;
    public static GameImage sprite31;
    public static GameImage sprite32;
    public static GameImage sprite33;
    public static GameImage sprite34;
    public static GameImage sprite35;
    public static GameImage sprite36;
    public static GameImage sprite37;
    public static GameImage sprite38;
    public static GameImage sprite39;
    public static GameImage sprite40;
    public static GameImage sprite41;
    public static GameImage sprite42;
    public static GameImage sprite43;
    public static GameImage sprite44;
    public static GameImage sprite45;
    public static GameImage sprite46;
    public static GameImage sprite47;
    public static GameImage sprite48;
    public static GameImage sprite49;
    public static GameImage sprite50;
    public static GameImage sprite51;
    public static GameImage sprite52;
    public static GameImage sprite53;
    /**
     * windowSprites is read at indices 0 through 25 by drawWindowBackground and
     * drawHeaderBackground. When it is null, both methods switch to drawTitledPanel.
     */
    public static GameImage frameSprites[];
    public static GameImage cornerSprites[];
    public static GameImage windowSprites[];
    public static GameImage scrollSprites[];
    public static GameImage scrollFrameSprites[];
    /**
     * backgroundBSprites and backgroundCSprites start unset. The first non-low-graphics call to
     * drawFrameBackground or drawFrameBackgroundC loads nine images into them.
     */
    public static GameImage backgroundBSprites[];
    private static GameImage backgroundCSprites[];
    public static GameImage slotSprites[];
    public static GameImage tileSprites[];
    public static GameImage buttonSprites[];
    /**
     * Filled by loadPaperImages the first time drawScrollBar is asked for the paper style,
     * together with lawSprites.
     */
    private static GameImage paperSprites[];
    public static GameImage lawSprites[];
    /**
     * fontSet70 and fontSet71 are drawn by frame index as box corner pieces in drawBorderedBox.
     * fontSet70 holds four frames per colorPairs row, and fontSet71 holds two groups of four halo
     * corners.
     */
    public static SpriteFrames fontSet66;
    public static SpriteFrames fontSet67;
    public static SpriteFrames fontSet68;
    public static SpriteFrames fontSet69;
    public static SpriteFrames fontSet70;
    public static SpriteFrames fontSet71;
    public static SpriteFrames fontSet72;
    public static SpriteFrames fontSet73;
    public static SpriteFrames fontSet74;
    public static SpriteFrames fontSet75;
    public static SpriteFrames fontSet76;
    public static SpriteFrames fontSet77;
    public static SpriteFrames fontSet78;
    public static SpriteFrames fontSet79;
    public static SpriteFrames fontSet80;
    public static SpriteFrames fontSet81;
    public static SpriteFrames fontSet82;
    public static SpriteFrames fontSet83;
    public static SpriteFrames fontSet84;
    public static SpriteFrames fontSet85;
    public static SpriteFrames fontSet86;
    public static SpriteFrames fontSet87;
    public static SpriteFrames fontSet88;
    public static SpriteFrames fontSet89;
    public static SpriteFrames fontSet90;
    public static SpriteFrames fontSet91;
    public static SpriteFrames fontSet92;
    public static SpriteFrames fontSet93;
    public static SpriteFrames fontSet94;
    public static SpriteFrames fontSet95;
    public static SpriteFrames fontSet96;
    public static SpriteFrames fontSet97;
    public static SpriteFrames fontSet98;
    public static SpriteFrames fontSet99;
    public static SpriteFrames fontSet100;
    public static SpriteFrames fontSet101;
    public static SpriteFrames fontSet102;
    public static SpriteFrames fontSet103;
    public static SpriteFrames fontSet104;
    public static SpriteFrames fontSet105;
    public static SpriteFrames fontSet106;
    public static SpriteFrames fontSet107;
    public static SpriteFrames fontSet108;
    public static SpriteFrames fontSet109;
    public static SpriteFrames fontSet110;
    public static SpriteFrames fontSet111;
    public static SpriteFrames fontSet112;
    public static SpriteFrames fontSet113;
    public static SpriteFrames fontSet114;
    public static SpriteFrames fontSet115;
    public static SpriteFrames fontSet116;
    public static SpriteFrames fontSet117;
    public static SpriteFrames fontSet118;
    public static SpriteFrames fontSet119;
    public static GameImage spriteSet120[];
    public static GameImage spriteSet121[];
    public static GameImage spriteSet122[];
    public static GameImage spriteSet123[];
    public static GameImage spriteSet124[];
    public static GameImage spriteSet125[];
    public static GameImage spriteSet126[];
    public static GameImage spriteSet127[];
    public static GameImage sprite128;
    public static GameImage sprite129;
    public static GameImage sprite130;
    public static GameImage sprite131;
    public static GameImage borderSprite;
    /**
     * Seven rows, each holding a {body fill, top/left edge} colour pair used by drawBorderedBox. A
     * larger index is clamped to the last row.
     */
    private static int colorPairs[][];
    /**
     * Three rows of five colours: 0 is the top/left edge, 1 the bottom/right edge, 2 the upper or
     * main fill, 3 the lower fill and 4 the outer rim.
     */
    private static int colorTable[][];
    /**
     * Six colours, one for each index that drawBoxOutline accepts. drawScrollPanel and
     * drawScrollPanelSide pass 5.
     */
    private static int borderColors[];
    public static int plainColors[];
    /**
     * The drawScrollBar type value that selects the paper sheet instead of frameSprites. It is 1
     * after initTables and 0 after clears().
     */
    public static byte paperIndex;
    /**
     * The order in which drawTextCycled steps through selectTextFont types. It holds seven
     * entries, each of 0 to 6 exactly once.
     */
    private static int fontOrder[];

    static {
        // The class registers itself and then fills its tables through cinitclone, so colorPairs
        // and the other tables are ready before any static draw helper runs.
        Static.regClass(107);
        cinitclone();
    }

    /**
     * Rebuilds every colour table and the fixed sizes. Call it again after clears(), because
     * drawBorderedBox, drawColoredBox, drawCornerBox, drawBoxOutline and drawTextCycled index
     * these arrays and would fail on null.
     */
    public static void initTables() {
        panelWidth = 130;
        panelHeight = 154;
        colorPairs = (new int[][] {
                new int[] {
                    -479136, -2586584
                }, new int[] {
                    -2582464, -4167672
                }, new int[] {
                    -6058120, -8690870
                }, new int[] {
                    -5271191, -9811158
                }, new int[] {
                    -7967666, -9811158
                }, new int[] {
                    -805042, -1933560
                }, new int[] {
                    -10794443, -12045539
                }
            });
        colorTable = (new int[][] {
                new int[] {
                    -10598349, -12306904, -7900837, -9346480, -330796
                }, new int[] {
                    -7312567, -10203849, -3887989, -5466503, -330796
                }, new int[] {
                    -6458293, -9744329, -3032423, -4545404, -330796
                }
            });
        borderColors = (new int[] {
                -2701394, -6517641, -9411756, -7832985, -11844807, -3625596
            });
        plainColors = (new int[] {
                -12052464, -477112, -6778760, -2043720, -2573687
            });
        // With paperIndex at 1, drawScrollBar(…, 1) draws the paper sheet and every other type
        // draws frameSprites.
        paperIndex = 1;
        fontOrder = (new int[] {
                6, 3, 5, 1, 4, 0, 2
            });
    }

    /**
     * Runs from the static initialiser; it records value 112 with ValueRegistry before it builds
     * the tables.
     */
    public static void cinitclone() {
        ValueRegistry.addValue(112);
        initTables();
    }

    /**
     * Paints the whole scene first so the slots land on top. Slots are skipped while an overlay or
     * popup is open, or when the active menu blocks input.
     */
    public void drawPanel(ScreenGraphics g) {
        GameMain.paintScene(g);
        if(GameMain.overlay == null && GameMain.popup == null && !GameMain.activeMenu.blocksInput)
            drawSlots(g);
    }

    /**
     * Does exactly what drawPanel does: the scene first, then the slots under the same three
     * conditions.
     */
    public void refreshPanel(ScreenGraphics g) {
        GameMain.paintScene(g);
        if(GameMain.overlay == null && GameMain.popup == null && !GameMain.activeMenu.blocksInput)
            drawSlots(g);
    }

    /**
     * Draws each non-null bottom slot. The default y is screenHeight - defaultHeight/2 + 2, which
     * is the same anchor positionSlot gives slots without a backdrop.
     */
    public final void drawSlots(ScreenGraphics g) {
        if(leftPanel != null) {
            // The left slot keeps its own position only when both coordinates are positive; a zero
            // or negative coordinate falls back to the bottom-left default.
            if(leftPanel.posX > 0 && leftPanel.posY > 0)
                leftPanel.drawAt(g, leftPanel.posX, leftPanel.posY);
            else
                leftPanel.drawAt(g, GameMain.lineHeight - 3, MainCanvas.screenHeight - MenuItem.defaultHeight / 2 + 2);
        }
        if(rightPanel != null) {
            rightPanel.drawAt(g, MainCanvas.screenWidth - GameMain.lineHeight + 3, MainCanvas.screenHeight - MenuItem.defaultHeight / 2 + 2);
        }
        if(edgePanel != null) {
            edgePanel.drawAt(g, MainCanvas.centerX, MainCanvas.screenHeight - MenuItem.defaultHeight / 2 + 2);
        }
    }

    /**
     * Empty here. The class and this method are not final, so a subclass can give it behaviour.
     */
    public void reset() {
    }

    /**
     * Empty pointer hook, like onRelease below.
     */
    public void onPress(int x, int y) {
    }

    public void onRelease(int x, int y) {
    }

    /**
     * Checks key 5, then 12, then 13 in an else-if chain, so only the first pressed key is
     * considered. If key 5 is pressed but edgePanel is null, keys 12 and 13 are not checked in
     * that call.
     */
    public void activateSlot() {
        if(GameMain.keyPressed[5]) {
            if(edgePanel != null) {
                // The key's held and pressed states are both cleared before activate() runs, so
                // the press is consumed by this slot.
                GameMain.clearKeyHeld(5);
                GameMain.clearKey(5);
                edgePanel.activate();
                return;
            }
        } else
        if(GameMain.keyPressed[12]) {
            if(leftPanel != null) {
                GameMain.clearKeyHeld(12);
                GameMain.clearKey(12);
                leftPanel.activate();
                return;
            }
        } else
        if(GameMain.keyPressed[13] && rightPanel != null) {
            GameMain.clearKeyHeld(13);
            GameMain.clearKey(13);
            rightPanel.activate();
        }
    }

    /**
     * Same scheme as activateSlot, but for the upper and lower slots, tested with isKeyDown. Again
     * only the first matching key group in the chain is tried.
     */
    public final void activateExtraSlot() {
        if(GameMain.isKeyDown(5)) {
            if(upperPanel != null) {
                GameMain.clearKeyHeld(5);
                GameMain.clearKey(5);
                upperPanel.activate();
                return;
            }
        } else
        if(GameMain.isKeyDown(40) || (GameMain.hasPointer && GameMain.isKeyDown(12))) {
            if(lowerAltPanel != null) {
                GameMain.clearKeyHeld(40);
                GameMain.clearKey(40);
                GameMain.clearKeyHeld(12);
                GameMain.clearKey(12);
                lowerAltPanel.activate();
                return;
            }
        } else
        if((GameMain.isKeyDown(41) || (GameMain.hasPointer && GameMain.isKeyDown(13))) && lowerPanel != null) {
            GameMain.clearKeyHeld(41);
            GameMain.clearKey(41);
            GameMain.clearKeyHeld(13);
            GameMain.clearKey(13);
            lowerPanel.activate();
        }
    }

    /**
     * Runs only when GameMain.hasPointer is set. Each slot either handles its own input, if it is
     * positioned, or is fired by a pointer release inside a fixed hit box along the bottom edge.
     */
    public void updateSlots() {
        if(GameMain.hasPointer) {
            if(leftPanel != null) {
                // Hit boxes are 2*lineHeight wide and topBarHeight+10 tall, starting 5 px above
                // screenHeight - topBarHeight. For example, with lineHeight 20, topBarHeight 30
                // and screenHeight 320, the left box spans x 0–39 and y 285–324; the right and
                // centre boxes are the same size at the right edge and around centerX.
                if(leftPanel.isPositioned()) {
                    leftPanel.updateInput();
                } else
                if(GameMain.isReleaseInside(0, MainCanvas.screenHeight - GameMain.topBarHeight - 5, GameMain.lineHeight << 1, GameMain.topBarHeight + 10))
                    leftPanel.activate();
            }
            if(rightPanel != null) {
                if(rightPanel.isPositioned()) {
                    rightPanel.updateInput();
                } else
                if(GameMain.isReleaseInside(MainCanvas.screenWidth - (GameMain.lineHeight << 1), MainCanvas.screenHeight - GameMain.topBarHeight - 5, GameMain.lineHeight << 1, GameMain.topBarHeight + 10))
                    rightPanel.activate();
            }
            if(edgePanel != null) {
                if(edgePanel.isPositioned()) {
                    edgePanel.updateInput();
                } else
                if(GameMain.isReleaseInside(MainCanvas.centerX - GameMain.lineHeight, MainCanvas.screenHeight - GameMain.topBarHeight - 5, GameMain.lineHeight << 1, GameMain.topBarHeight + 10))
                    edgePanel.activate();
            }
        }
    }

    /**
     * Returns index when it is within 0..maxIndex; otherwise it returns the nearer end, or the
     * opposite end when wrap is true. For example, clampIndex(-1, 5, true) gives 5, clampIndex(7,
     * 5, false) gives 5 and clampIndex(7, 5, true) gives 0.
     */
    public static int clampIndex(int index, int maxIndex, boolean wrap) {
        int clamped;
        if(index < 0) {
            clamped = 0;
            if(wrap)
                clamped = maxIndex;
        } else
        if(index > maxIndex) {
            clamped = maxIndex;
            if(wrap)
                clamped = 0;
        } else {
            clamped = index;
        }
        return clamped;
    }

    /**
     * Width is raised to at least 76. The bar is built from a left piece and a right piece of a
     * source image: the tall variant comes from infonew.png when height is over 36, and otherwise
     * the 36-px-tall sprite30 is used.
     */
    public static void drawInfoBar(ScreenGraphics g, int x, int y, int width, int height) {
        if(width < 76)
            width = 76;
        if(height > 36) {
            // The tall image is loaded on first use and cached in PlayScreen.newInfoIcon for later
            // calls.
            if(PlayScreen.newInfoIcon == null)
                PlayScreen.newInfoIcon = Loader.loadImage("/infonew.png");

            // At the minimum width, the left 38 columns and the 38 columns starting at source x 54
            // are placed side by side, skipping the source's middle.
            if(width == 76) {
                g.drawRegion(PlayScreen.newInfoIcon, 0, 0, 38, 45, 0, x, y, 0);
                g.drawRegion(PlayScreen.newInfoIcon, 54, 0, 38, 45, 0, x + 38, y, 0);
            } else {
                // The right 74 px is pinned to the right end, and a left piece of width - 74,
                // capped at 74, starts at x. For width 100 the right piece starts at x+26 and the
                // left piece is 26 px wide.
                g.drawRegion(PlayScreen.newInfoIcon, 18, 0, 74, 36, 0, x + width - 74, y, 0);
                int partWidth = width - 74;
                if(partWidth > 74)
                    partWidth = 74;
                g.drawRegion(PlayScreen.newInfoIcon, 0, 0, partWidth, 36, 0, x, y, 0);
            }
        } else
        if(width == 76) {
            // Same split as above using sprite30, which is drawn whole at the minimum width of 76.
            g.drawImage(sprite30, x, y, 0);
        } else {
            g.drawRegion(sprite30, 2, 0, 74, 36, 0, x + width - 74, y, 0);
            int partWidth = width - 74;
            if(partWidth > 74)
                partWidth = 74;
            g.drawRegion(sprite30, 0, 0, partWidth, 36, 0, x, y, 0);
        }
    }

    /**
     * Clips at most 72×32 px from sprite30, skipping its first 2 px on each axis. Larger sizes are
     * cut down rather than stretched.
     */
    public static void drawSmallInfoBar(ScreenGraphics g, int x, int y, int width, int height) {
        if(width > 72)
            width = 72;
        if(height > 32)
            height = 32;
        g.drawRegion(sprite30, 2, 2, width, height, 0, x, y, 0);
    }

    /**
     * Draws a cross-shaped body in colorPairs[index] with corner pieces from fontSet70. Styles 1
     * and 3 first add a halo one pixel wider on each side, and style 2 adds bottom and right edge
     * lines.
     */
    public static void drawBorderedBox(ScreenGraphics g, int x, int y, int width, int height, byte style, int index) {
        // The clamp keeps the row in range (seven rows, so at most 6). offset = index*4 then
        // selects that row's four corner frames, for example frames 8–11 for index 2.
        if(index >= colorPairs.length)
            index = (byte)(colorPairs.length - 1);
        int offset = index << 2;
        // The three overlapping rectangles form a plus shape that leaves the outer corners open;
        // the four fontSet71 frames then round those corners off. Style 3 uses a different colour
        // and frames 4–7.
        if(style == 1) {
            g.setColor(-330796);
            g.fillRect(x + 1, y - 1, width - 1, height + 3);
            g.fillRect(x, y, width + 1, height + 1);
            g.fillRect(x - 1, y + 1, width + 3, height - 1);
            fontSet71.draw(0, x - 2, y - 2, 0, 0, g);
            fontSet71.draw(1, x - 2, (y + height) - 3, 0, 0, g);
            fontSet71.draw(2, (x + width) - 3, y - 2, 0, 0, g);
            fontSet71.draw(3, (x + width) - 3, (y + height) - 3, 0, 0, g);
        } else
        if(style == 3) {
            g.setColor(-727269);
            g.fillRect(x + 1, y - 1, width - 1, height + 3);
            g.fillRect(x, y, width + 1, height + 1);
            g.fillRect(x - 1, y + 1, width + 3, height - 1);
            fontSet71.draw(4, x - 2, y - 2, 0, 0, g);
            fontSet71.draw(5, x - 2, (y + height) - 3, 0, 0, g);
            fontSet71.draw(6, (x + width) - 3, y - 2, 0, 0, g);
            fontSet71.draw(7, (x + width) - 3, (y + height) - 3, 0, 0, g);
        }
        // The body is two overlapping rectangles inset 4 px on alternate axes, so the corners stay
        // empty until the fontSet70 corner frames are drawn over them below.
        g.setColor(colorPairs[index][0]);
        g.fillRect(x + 4, y, width - 7, height + 1);
        g.fillRect(x, y + 4, width + 1, height - 7);
        g.setColor(colorPairs[index][1]);
        g.fillRect(x + 4, y, width - 7, 1);
        g.fillRect(x, y + 4, 1, height - 7);
        // Only style 2 closes the bottom and right edges with the edge colour. The corner frames
        // are drawn in the same order in both branches.
        if(style == 2) {
            fontSet70.draw(offset + 2, (x + width) - 3, y - 2, 0, 0, g);
            fontSet70.draw(offset + 3, (x + width) - 3, (y + height) - 3, 0, 0, g);
            fontSet70.draw(offset, x - 2, y - 2, 0, 0, g);
            fontSet70.draw(offset + 1, x - 2, (y + height) - 3, 0, 0, g);
            g.setColor(colorPairs[index][1]);
            g.fillRect(x + 1, y + height, width - 1, 1);
            g.fillRect(x + width, y + 1, 1, height - 1);
        } else {
            fontSet70.draw(offset + 2, (x + width) - 3, y - 2, 0, 0, g);
            fontSet70.draw(offset + 3, (x + width) - 3, (y + height) - 3, 0, 0, g);
            fontSet70.draw(offset, x - 2, y - 2, 0, 0, g);
            fontSet70.draw(offset + 1, x - 2, (y + height) - 3, 0, 0, g);
        }
    }

    /**
     * Draws a bevelled box in colorTable[index]: a rim one pixel outside on each side with the
     * corners skipped, an upper and lower fill split at mid-height, and lighter and darker
     * one-pixel edges.
     */
    public static void drawColoredBox(ScreenGraphics g, int x, int y, int width, int height, int index) {
        if(index >= colorTable.length)
            index = (byte)(colorTable.length - 1);
        g.setColor(colorTable[index][4]);
        g.fillRect(x, y, width, height);
        g.fillRect(x - 1, y + 1, 1, height - 2);
        g.fillRect(x + 1, y - 1, width - 2, 1);
        g.fillRect(x + width - 1 + 1, y + 1, 1, height - 2);
        g.fillRect(x + 1, y + height, width - 2, 1);
        g.setColor(colorTable[index][2]);
        // The two fills meet at y + height/2. For height 10, the upper fill covers rows y+1..y+4
        // and the lower covers y+5..y+8; for height 9 they are y+1..y+3 and y+4..y+7, leaving the
        // last row for the bottom edge.
        g.fillRect(x + 1, y + 1, width - 2, height / 2 - 1);
        g.setColor(colorTable[index][3]);
        g.fillRect(x + 1, y + 1 + height / 2 - 1, width - 2, height - height / 2 - 1);
        g.setColor(colorTable[index][0]);
        g.fillRect(x, y + 1, 1, height - 2);
        g.fillRect(x + 1, y, width - 2, 1);
        g.setColor(colorTable[index][1]);
        g.fillRect((x + width - 1), y + 1, 1, height - 2);
        g.fillRect(x + 1, (y + height) - 1, width - 2, 1);
    }

    /**
     * Draws a rounded box whose corners come from cornerSprites. Both sizes are first rounded up
     * to an even number, so the half-height split and the mirrored corners line up.
     */
    public static void drawCornerBox(ScreenGraphics g, int x, int y, int width, int height, int index) {
        // For example, width 13 becomes evenW 14, and width 14 stays 14.
        int evenW = width + width % 2;
        int evenH = height + height % 2;
        if(index >= colorTable.length)
            index = (byte)(colorTable.length - 1);
        g.setColor(colorTable[index][2]);
        g.fillRect(x + 2, y + 2, evenW - 4, evenH - 4);
        // cornerSprites[0] holds a 20-px strip for each colour index with four stacked 5×5
        // corners, and cornerSprites[1] holds a 12-px strip with two 15×6 highlight pieces. Index
        // 1 therefore reads rows 20–39 and 12–23.
        g.drawRegion(cornerSprites[0], 0, index * 20, 5, 5, 0, x, y, 0);
        g.drawRegion(cornerSprites[0], 0, index * 20 + 5, 5, 5, 0, x + evenW, y, 24);
        g.drawRegion(cornerSprites[0], 0, index * 20 + 10, 5, 5, 0, x, y + evenH, 36);
        g.drawRegion(cornerSprites[0], 0, index * 20 + 15, 5, 5, 0, x + evenW, y + evenH, 40);
        g.setColor(colorTable[index][3]);
        g.fillRect(x + 3, y + evenH / 2, evenW - 6, evenH / 2 - 4);
        g.fillRect(x + 4, y + evenH - 4, evenW - 8, 1);
        g.drawRegion(cornerSprites[1], 0, index * 12, 15, 6, 0, x + 3, y + 3, 0);
        g.drawRegion(cornerSprites[1], 0, index * 12 + 6, 15, 6, 0, x + evenW - 3, y + evenH - 3, 40);
        g.setColor(colorTable[index][4]);
        g.fillRect(x + 3, y, evenW - 6, 1);
        g.fillRect(x + 3, y + evenH - 1, evenW - 6, 1);
        g.fillRect(x, y + 3, 1, evenH - 6);
        g.fillRect(x + evenW - 1, y + 3, 1, evenH - 6);
        g.setColor(colorTable[index][0]);
        g.fillRect(x + 3, y + 1, evenW - 6, 1);
        g.fillRect(x + 1, y + 3, 1, evenH - 6);
        g.setColor(colorTable[index][1]);
        g.fillRect(x + 3, y + evenH - 2, evenW - 6, 1);
        g.fillRect(x + evenW - 2, y + 3, 1, evenH - 6);
    }

    /**
     * Draws a nine-slice window. The top strip depends on type; the bottom edge, side columns and
     * bottom corners are shared, an inner panel is drawn from sprites 8–15, and type 0 adds a
     * 168-px title strip above. A null windowSprites falls back to drawTitledPanel inset by 16 px.
     */
    public static void drawWindowBackground(ScreenGraphics g, int x, int y, int width, int height, int type) {
        if(windowSprites == null) {
            drawTitledPanel(g, x + 16, y + 16, width - 32, height - 32, type);
            return;
        }
        int spriteBase = 0;
        int tileWidth = 36;
        int cornerW = 72;
        // Type 0 uses top sprites 0–2 with 36-px tiles, type 1 uses 22–24 and type 2 uses 19–21
        // with 32-px tiles. cornerW is tileWidth + 36, the x offset from the right edge of the
        // last top tile.
        if(type == 1) {
            spriteBase = 22;
            tileWidth = 32;
            cornerW = 68;
        } else
        if(type == 2) {
            spriteBase = 19;
            tileWidth = 32;
            cornerW = 68;
        }
        // Each edge run below uses the same pattern: tiles are laid from the left corner, and the
        // final tile is pinned flush against the far corner, so any remainder is covered by
        // overlap instead of running past it.
        g.drawImage(windowSprites[spriteBase], x, y, 0);
        g.drawImage(windowSprites[spriteBase + 2], (x + width) - 36, y, 0);
        int center = width - 73;
        int ts = tileWidth;
        // For width 200 and type 0: center is 127, so repeatCount is 127/36 + 1 = 4. Tiles go at
        // x+36, 72, 108 and 144, and the final one at x+128 ends at x+164, where the right corner
        // begins.
        int repeatCount = center / ts + 1;
        for(int i = 0; i <= repeatCount; i++)
            if(i == repeatCount)
                g.drawImage(windowSprites[spriteBase + 1], (x + width) - cornerW, y, 0);
            else
                g.drawImage(windowSprites[spriteBase + 1], x + tileWidth + i * ts, y, 0);

        // The bottom edge uses windowSprites[7] in 36-px tiles at y + height - 38; the last tile
        // sits at x + width - 72.
        repeatCount = width - 73;
        int ds = 36;
        repeatCount = repeatCount / ds + 1;
        for(int i = 0; i < repeatCount; i++)
            if(i == repeatCount - 1)
                g.drawImage(windowSprites[7], (x + width) - 72, (y + height) - 38, 0);
            else
                g.drawImage(windowSprites[7], x + 36 + i * ds, (y + height) - 38, 0);

        // Side columns are 38 px tall, inset 4 px from each side. The expression reduces to
        // (height - 75)/38 + 1 tiles, and the last tile is pinned to end where the 38-px bottom
        // corners start.
        repeatCount = (((height - 1) - 36) - 1) - 38 + 1;
        ds = 38;
        repeatCount = repeatCount / ds + 1;
        for(int i = 0; i < repeatCount; i++)
            if(i == repeatCount - 1) {
                g.drawImage(windowSprites[3], x + 4, (y + height) - 76, 0);
                g.drawImage(windowSprites[5], (x + width) - 4 - 36, (y + height) - 76, 0);
            } else {
                g.drawImage(windowSprites[3], x + 4, y + 36 + i * ds, 0);
                g.drawImage(windowSprites[5], (x + width) - 4 - 36, y + 36 + i * ds, 0);
            }

        g.drawImage(windowSprites[4], x + 4, (y + height) - 38, 0);
        g.drawImage(windowSprites[6], ((x + width) - 36) - 4, (y + height) - 38, 0);
        // The inner panel sits 12 px in from each side, with its top 22 px down (26 for type 2).
        // It is a second nine-slice of 36-px pieces whose centre is filled with a flat colour
        // inset 35 px.
        int ax = x + 12;
        int ay = y + 22;
        if(type == 2)
            ay = y + 26;
        int ah = height - 30;
        int aw = width - 24;
        g.drawImage(windowSprites[8], ax, ay, 0);
        g.drawImage(windowSprites[10], (ax + aw) - 36, ay, 0);
        int acCount = aw - 73;
        ds = 36;
        int acRepeat = acCount / ds + 1;
        for(int i = 0; i < acRepeat; i++)
            if(i == acRepeat - 1) {
                g.drawImage(windowSprites[9], (ax + aw) - 72, ay, 0);
                g.drawImage(windowSprites[15], (ax + aw) - 72, (ay + ah) - 36, 0);
            } else {
                g.drawImage(windowSprites[9], ax + 36 + i * ds, ay, 0);
                g.drawImage(windowSprites[15], ax + 36 + i * ds, (ay + ah) - 36, 0);
            }

        acRepeat = (((ah - 1) - 36) - 1) - 36 + 1;
        ds = 36;
        acCount = acRepeat / ds + 1;
        for(int i = 0; i < acCount; i++)
            if(i == acCount - 1) {
                g.drawImage(windowSprites[11], ax, (ay + ah) - 72, 0);
                g.drawImage(windowSprites[13], (ax + aw) - 36, (ay + ah) - 72, 0);
            } else {
                g.drawImage(windowSprites[11], ax, ay + 36 + i * ds, 0);
                g.drawImage(windowSprites[13], (ax + aw) - 36, ay + 36 + i * ds, 0);
            }

        g.drawImage(windowSprites[12], ax, (ay + ah) - 36, 0);
        g.drawImage(windowSprites[14], (ax + aw) - 36, (ay + ah) - 36, 0);
        g.setColor(-530490);
        g.fillRect(ax + 35, ay + 35, aw - 70, ah - 70);
        // Type 0 adds a title strip above the window: a left cap at centre - 84, five 24-px tiles,
        // and a right cap ending at centre + 84. This gives the same 168-px width that
        // drawTitledPanel's type 0 fallback draws.
        if(type == 0) {
            g.drawImage(windowSprites[16], x + width / 2 - 84, y - 24, 0);
            g.drawImage(windowSprites[18], (x + width / 2 + 84) - 24, y - 24, 0);
            for(int i = 0; i < 5; i++)
                g.drawImage(windowSprites[17], (x + width / 2 - 84 + 24) + i * 24, y - 24, 0);

            return;
        }
    }

    /**
     * Draws a 36-px nine-slice frame with a solid centre. In low-graphics mode it draws only a
     * plain drawBoxOutline with borderColors[1], and its images are never loaded.
     */
    public static void drawFrameBackground(ScreenGraphics g, int x, int y, int width, int height) {
        if(GameMain.lowGraphics) {
            drawBoxOutline(g, x, y, width, height, 1);
            return;
        }
        // The nine pieces are loaded once from /interface/bgb0.png to bgb8.png and kept for later
        // calls. Index 0–2 is the top row, 3 and 5 are the sides, 4 and 6 the bottom corners, and
        // 7 the bottom edge.
        if(backgroundBSprites == null && !GameMain.lowGraphics) {
            backgroundBSprites = new GameImage[9];
            for(int i = 0; i < backgroundBSprites.length; i++)
                backgroundBSprites[i] = GameImage.loadResource((new StringBuffer()).append("/interface/bgb").append(i).append(".png").toString());

        }
        g.drawImage(backgroundBSprites[0], x, y, 0);
        g.drawImage(backgroundBSprites[2], (x + width) - 36, y, 0);
        int repeatCount = width - 73;
        int step = 36;
        repeatCount = repeatCount / step + 1;
        // Top and bottom edges share one loop, with the last pair pinned 72 px from the right
        // edge, as in drawWindowBackground.
        for(int i = 0; i < repeatCount; i++)
            if(i == repeatCount - 1) {
                g.drawImage(backgroundBSprites[1], (x + width) - 72, y, 0);
                g.drawImage(backgroundBSprites[7], (x + width) - 72, (y + height) - 36, 0);
            } else {
                g.drawImage(backgroundBSprites[1], x + 36 + i * step, y, 0);
                g.drawImage(backgroundBSprites[7], x + 36 + i * step, (y + height) - 36, 0);
            }

        repeatCount = (((height - 1) - 36) - 1) - 36 + 1;
        step = 36;
        repeatCount = repeatCount / step + 1;
        for(int i = 0; i < repeatCount; i++)
            if(i == repeatCount - 1) {
                g.drawImage(backgroundBSprites[3], x, (y + height) - 72, 0);
                g.drawImage(backgroundBSprites[5], (x + width) - 36, (y + height) - 72, 0);
            } else {
                g.drawImage(backgroundBSprites[3], x, y + 36 + i * step, 0);
                g.drawImage(backgroundBSprites[5], (x + width) - 36, y + 36 + i * step, 0);
            }

        g.drawImage(backgroundBSprites[4], x, (y + height) - 36, 0);
        g.drawImage(backgroundBSprites[6], (x + width) - 36, (y + height) - 36, 0);
        // The centre fill is inset 35 px instead of 36, so it overlaps the sprites by one pixel
        // and leaves no gap between the tiles and the fill.
        g.setColor(-1384243);
        g.fillRect(x + 35, y + 35, width - 70, height - 70);
    }

    /**
     * Same layout as drawFrameBackground but with 46-px pieces from /interface/bgc0..8.png, a
     * centre fill inset 45 px and its own fill colour.
     */
    public static void drawFrameBackgroundC(ScreenGraphics g, int x, int y, int width, int height) {
        if(GameMain.lowGraphics) {
            drawBoxOutline(g, x, y, width, height, 1);
            return;
        }
        if(backgroundCSprites == null && !GameMain.lowGraphics) {
            backgroundCSprites = new GameImage[9];
            for(int i = 0; i < backgroundCSprites.length; i++)
                backgroundCSprites[i] = GameImage.loadResource((new StringBuffer()).append("/interface/bgc").append(i).append(".png").toString());

        }
        g.drawImage(backgroundCSprites[0], x, y, 0);
        g.drawImage(backgroundCSprites[2], (x + width) - 46, y, 0);
        int repeatCount = width - 93;
        int step = 46;
        repeatCount = repeatCount / step + 1;
        for(int i = 0; i < repeatCount; i++)
            if(i == repeatCount - 1) {
                g.drawImage(backgroundCSprites[1], (x + width) - 92, y, 0);
                g.drawImage(backgroundCSprites[7], (x + width) - 92, (y + height) - 46, 0);
            } else {
                g.drawImage(backgroundCSprites[1], x + 46 + i * step, y, 0);
                g.drawImage(backgroundCSprites[7], x + 46 + i * step, (y + height) - 46, 0);
            }

        repeatCount = (((height - 1) - 46) - 1) - 46 + 1;
        step = 46;
        repeatCount = repeatCount / step + 1;
        for(int i = 0; i < repeatCount; i++)
            if(i == repeatCount - 1) {
                g.drawImage(backgroundCSprites[3], x, (y + height) - 92, 0);
                g.drawImage(backgroundCSprites[5], (x + width) - 46, (y + height) - 92, 0);
            } else {
                g.drawImage(backgroundCSprites[3], x, y + 46 + i * step, 0);
                g.drawImage(backgroundCSprites[5], (x + width) - 46, y + 46 + i * step, 0);
            }

        g.drawImage(backgroundCSprites[4], x, (y + height) - 46, 0);
        g.drawImage(backgroundCSprites[6], (x + width) - 46, (y + height) - 46, 0);
        g.setColor(-67617);
        g.fillRect(x + 45, y + 45, width - 90, height - 90);
    }

    /**
     * A window variant that always uses the 32-px top strip (sprites 19–21). Its centre is filled
     * before the edges, and extra sprite-25 columns run beside the right side.
     */
    public static void drawHeaderBackground(ScreenGraphics g, int x, int y, int width, int height) {
        if(windowSprites == null) {
            drawTitledPanel(g, x + 16, y + 16, width - 32, height - 32, 2);
            return;
        }
        // The centre fill comes first here so that the edge and column sprites drawn afterwards
        // cover its borders.
        g.setColor(-1926578);
        g.fillRect(x + 36, y + 36, width - 72, height - 72);
        g.drawImage(windowSprites[19], x, y, 0);
        g.drawImage(windowSprites[21], (x + width) - 36, y, 0);
        int center = width - 73;
        int ts = 32;
        int hRepeat = center / ts + 1;
        // i << 5 is i*32, the width of this top tile. The last tile is pinned at x + width - 68,
        // against the right corner.
        for(int i = 0; i <= hRepeat; i++)
            if(i == hRepeat)
                g.drawImage(windowSprites[20], (x + width) - 68, y, 0);
            else
                g.drawImage(windowSprites[20], x + 32 + (i << 5), y, 0);

        hRepeat = width - 73;
        ts = 36;
        hRepeat = hRepeat / ts + 1;
        for(int i = 0; i < hRepeat; i++)
            if(i == hRepeat - 1)
                g.drawImage(windowSprites[7], (x + width) - 72, (y + height) - 38, 0);
            else
                g.drawImage(windowSprites[7], x + 36 + i * ts, (y + height) - 38, 0);

        hRepeat = (((height - 1) - 36) - 1) - 38 + 1;
        ts = 38;
        hRepeat = hRepeat / ts + 1;
        for(int i = 0; i < hRepeat; i++)
            if(i == hRepeat - 1) {
                g.drawImage(windowSprites[3], x + 4, (y + height) - 76, 0);
                g.drawImage(windowSprites[5], (x + width) - 4 - 36, (y + height) - 76, 0);
                // Two sprite-25 columns sit 72 and 36 px further in from the right side column,
                // and each follows the same tiling and pinning as the sides.
                g.drawImage(windowSprites[25], ((x + width) - 72 - 4) - 36, (y + height) - 76, 0);
                g.drawImage(windowSprites[25], ((x + width) - 36 - 4) - 36, (y + height) - 76, 0);
            } else {
                g.drawImage(windowSprites[3], x + 4, y + 36 + i * ts, 0);
                g.drawImage(windowSprites[5], (x + width) - 4 - 36, y + 36 + i * ts, 0);
                g.drawImage(windowSprites[25], ((x + width) - 72 - 4) - 36, y + 36 + i * ts, 0);
                g.drawImage(windowSprites[25], ((x + width) - 36 - 4) - 36, y + 36 + i * ts, 0);
            }

        g.drawImage(windowSprites[4], x + 4, (y + height) - 38, 0);
        g.drawImage(windowSprites[6], ((x + width) - 36) - 4, (y + height) - 38, 0);
    }

    // Plain-colour replacement for the sprite panels; type 0 adds a title strip above.
    private static void drawTitledPanel(ScreenGraphics g, int x, int y, int width, int height, int type) {
        // The 168×22 title outline is centred 21 px above y. The body is then shrunk by 10 px on
        // each side and moved 14 px down so the two rectangles do not overlap.
        if(type == 0) {
            drawBoxOutline(g, x + width / 2 - 84, y - 5 - 16, 168, 22, 1);
            x += 10;
            width -= 20;
            y += 14;
            height -= 18;
        }
        drawBoxOutline(g, x, y, width, height, type);
    }

    /**
     * Draws a scroll sheet, optionally with extra sheets peeking out behind it. Type 0 adds two
     * sheets offset up and left, type 1 two offset down and right, and type 2 one on each side.
     * The main sheet is then drawn over them.
     */
    public static void drawScrollPanel(ScreenGraphics g, int x, int y, int width, int height, int type) {
        // The right-side sheets are placed past the main sheet's right edge. When the frame
        // sprites are missing, scaledW is 0 and they are placed from x instead, though
        // drawScrollPanelSide then draws only in low-graphics mode.
        int scaledW = width;
        if(scrollFrameSprites == null)
            scaledW = 0;
        if(type == 0) {
            drawScrollPanelSide(g, x - 14, y - 6, width, 0);
            drawScrollPanelSide(g, x - 8, y - 3, width, 0);
        } else
        if(type == 1) {
            drawScrollPanelSide(g, x + scaledW + 14, y + 6, width, 1);
            drawScrollPanelSide(g, x + scaledW + 8, y + 3, width, 1);
        } else
        if(type == 2) {
            drawScrollPanelSide(g, x - 8, y - 3, width, 0);
            drawScrollPanelSide(g, x + scaledW + 8, y + 3, width, 1);
        }
        // The fallback draws a plain panel with border colour 5, the wanted label in an edged
        // title, two flat bands and sprite48, at the same fixed offsets the sprite layout uses.
        if(scrollFrameSprites == null) {
            drawTitledPanel(g, x, y, width, height, 5);
            drawTextEdged(g, GameStrings.wantedLabel, x + width / 2, y + GameMain.topBarHeight / 4, 2, 0, 7);
            g.setColor(-7246254);
            g.fillRect(x + 16, y + 24, width - 32, 62);
            g.fillRect(x + 16, y + 98, width - 32, 20);
            g.drawImage(sprite48, x + 20, y + 130, 3);
        } else {
            // The sheet is filled first, so the 15-px frame pieces drawn afterwards cover its rim.
            g.setColor(-2374497);
            g.fillRect(x + 10, y + 10, width - 20, height - 20);
            g.drawImage(scrollFrameSprites[0], x, y, 0);
            g.drawImage(scrollFrameSprites[2], (x + width) - 15, y, 0);
            int repeatCount = ((width - 1) - 15) - 15 + 1;
            int step = 38;
            // Top and bottom tiles are 38 px wide, and (width - 29)/38 tiles plus one pinned tile
            // are drawn. For width 130 that is 2 tiles at x+15 and x+53, and a pinned tile at x+77
            // ending at the right corner.
            repeatCount = repeatCount / step;
            for(int i = 0; i <= repeatCount; i++)
                if(i == repeatCount) {
                    g.drawImage(scrollFrameSprites[1], (x + width) - 53, y, 0);
                    g.drawImage(scrollFrameSprites[7], (x + width) - 53, (y + height) - 15, 0);
                } else {
                    g.drawImage(scrollFrameSprites[1], x + 15 + i * step, y, 0);
                    g.drawImage(scrollFrameSprites[7], x + 15 + i * step, (y + height) - 15, 0);
                }

            // Side tiles are 40 px tall. The loop draws (height - 30)/40 of them from y+15 and
            // pins the last one at height - 55, just above the bottom corner.
            repeatCount = height - 30;
            step = 40;
            repeatCount = repeatCount / step;
            for(int i = 0; i <= repeatCount; i++)
                if(i == repeatCount) {
                    g.drawImage(scrollFrameSprites[3], x, (y + height) - 55, 0);
                    g.drawImage(scrollFrameSprites[5], (x + width) - 15, (y + height) - 55, 0);
                } else {
                    g.drawImage(scrollFrameSprites[3], x, y + 15 + i * step, 0);
                    g.drawImage(scrollFrameSprites[5], (x + width) - 15, y + 15 + i * step, 0);
                }

            g.drawImage(scrollFrameSprites[4], x, (y + height) - 15, 0);
            g.drawImage(scrollFrameSprites[6], (x + width) - 15, (y + height) - 15, 0);
            // The decorations and the two bands below use fixed offsets from y, up to about y+145,
            // so they assume a sheet about panelHeight (154) tall.
            g.drawImage(scrollFrameSprites[12], x + width / 2, y + 12, 3);
            g.setColor(-3757444);
            g.fillRect(x + 15, y + 22, width - 30, 66);
            g.fillRect(x + 15, y + 100, width - 32, 16);
            g.setColor(-5995930);
            g.fillRect(x + 16, y + 23, width - 30, 64);
            g.fillRect(x + 16, y + 101, width - 32, 14);
            g.drawImage(scrollFrameSprites[13], x + width / 2, y + 94, 3);
            g.drawImage(scrollFrameSprites[14], x + 23, y + 130, 3);
            g.drawImage(scrollFrameSprites[16], x + 7, y + 93, 0);
            g.drawRegion(scrollFrameSprites[16], 0, 0, 6, 46, 2, (x + width) - 13, y + 93, 0);
            g.drawImage(scrollFrameSprites[15], x + 102, y + 145, 3);
            g.drawImage(scrollFrameSprites[17], x + 48, y + 144, 3);
        }
    }

    /**
     * Draws a one-pixel rim in a fixed colour with the inside filled in borderColors[index]. The
     * index must be 0 to 5.
     */
    private static void drawBoxOutline(ScreenGraphics g, int x, int y, int width, int height, int index) {
        g.setColor(-330796);
        g.fillRect(x, y, width, height);
        g.setColor(borderColors[index]);
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
    }

    /**
     * Draws only the visible rim of a 154-px-tall sheet behind the main one. Side 0 draws its left
     * column, top edge and top-right corner; side 1 draws its right column, bottom edge and
     * bottom-left corner. Low-graphics mode draws a plain panel, and missing sprites draw nothing.
     */
    private static void drawScrollPanelSide(ScreenGraphics g, int x, int y, int width, int side) {
        if(GameMain.lowGraphics) {
            drawTitledPanel(g, x, y, width, 154, 5);
            return;
        }
        if(scrollFrameSprites == null)
            return;
        if(side == 0) {
            g.drawImage(scrollFrameSprites[0], x, y, 0);
            g.drawImage(scrollFrameSprites[4], x, (y + 154) - 15, 0);
            g.drawImage(scrollFrameSprites[2], (x + width) - 15, y, 0);
        } else {
            // For side 1, x arrives as the sheet's right edge. Moving it 15 px left makes x the
            // left column of the right-hand frame piece, and the bottom edge is then laid
            // leftwards from there.
            x -= 15;
            g.drawImage(scrollFrameSprites[2], x, y, 0);
            g.drawImage(scrollFrameSprites[6], x, (y + 154) - 15, 0);
            g.drawImage(scrollFrameSprites[4], x - width + 15, (y + 154) - 15, 0);
        }
        int hRepeat = ((width - 1) - 15) - 15 + 1;
        int ts = 38;
        hRepeat = hRepeat / ts;
        for(int i = 0; i <= hRepeat; i++)
            if(side == 0) {
                if(i == hRepeat)
                    g.drawImage(scrollFrameSprites[1], (x + width) - 53, y, 0);
                else
                    g.drawImage(scrollFrameSprites[1], x + 15 + i * ts, y, 0);
            } else
            if(i == hRepeat)
                g.drawImage(scrollFrameSprites[7], (x - width) + 30, (y + 154) - 15, 0);
            else
                g.drawImage(scrollFrameSprites[7], (x - 38) - i * ts, (y + 154) - 15, 0);

        // Four 40-px side tiles cover the 154-px height: three from y+15 up to y+135, and the last
        // pinned at y+99 above the bottom corner.
        for(int i = 0; i <= 3; i++)
            if(i == 3) {
                if(side == 0)
                    g.drawImage(scrollFrameSprites[3], x, (y + 154) - 55, 0);
                else
                    g.drawImage(scrollFrameSprites[5], x, (y + 154) - 55, 0);
            } else
            if(side == 0)
                g.drawImage(scrollFrameSprites[3], x, y + 15 + i * 40, 0);
            else
                g.drawImage(scrollFrameSprites[5], x, y + 15 + i * 40, 0);

    }

    /**
     * Draws a shadow copy at +1,+1 in selectTextFont(0), then the text in selectTextFont(7), with
     * anchor 0.
     */
    public static void drawOutlinedText(ScreenGraphics g, String text, int x, int y) {
        selectTextFont(0).drawText(g, text, x + 1, y + 1, 0);
        selectTextFont(7).drawText(g, text, x, y, 0);
    }

    /**
     * Same shadow scheme with the two fonts swapped and a caller-chosen anchor.
     */
    public static void drawShadowText(ScreenGraphics g, String text, int x, int y, int anchor) {
        Fonts.fontShadow.drawText(g, text, x + 1, y + 1, anchor);
        Fonts.fontBase.drawText(g, text, x, y, anchor);
    }

    public static void drawStyledText(ScreenGraphics g, String text, int x, int y, int anchor, byte style) {
        Fonts.fontShadow.drawText(g, text, x + 1, y + 1, anchor);
        selectTextFont(style).drawText(g, text, x, y, anchor);
    }

    /**
     * Draws a FontRenderer copy at +1,+1, then the text in selectFont(style), always with anchor
     * 2.
     */
    public static void drawFontText(ScreenGraphics g, String text, int x, int y, byte style) {
        Fonts.FontRenderer.drawText(g, text, x + 1, y + 1, 2);
        selectFont(style).drawText(g, text, x, y, 2);
    }

    /**
     * Fills the whole rectangle with one fixed colour; despite the name, it draws no hollow
     * outline.
     */
    public void drawOutline(ScreenGraphics g, int x, int y, int width, int height) {
        g.setColor(-2458);
        g.fillRect(x, y, width, height);
    }

    /**
     * Maps a type code to one of eight Fonts instances; any code outside 1–7, including negatives,
     * gets fontDefault.
     */
    public static Fonts selectFont(int type) {
        switch(type) {
        case 0:
        default:
            return Fonts.fontDefault;

        case 1:
            return Fonts.fontLabel;

        case 2:
            return Fonts.fontValue;

        case 3:
            return Fonts.fontTitle;

        case 4:
            return Fonts.fontNote;

        case 5:
            return Fonts.fontBoldBig;

        case 6:
            return Fonts.fontHeading;

        case 7:
            return Fonts.FontRenderer;
        }
    }

    /**
     * Like selectFont, but for the second font family: codes 1–8 map to their fonts and anything
     * else gets fontBase.
     */
    public static Fonts selectTextFont(int type) {
        switch(type) {
        case 0:
        default:
            return Fonts.fontBase;

        case 1:
            return Fonts.fontAccent;

        case 2:
            return Fonts.fontPlain;

        case 3:
            return Fonts.fontTinyOutline;

        case 4:
            return Fonts.fontSmallBold;

        case 5:
            return Fonts.fontBorder;

        case 6:
            return Fonts.fontWide;

        case 7:
            return Fonts.fontShadow;

        case 8:
            return Fonts.fontLarge;
        }
    }

    /**
     * Draws a framed bar from an eight-piece sheet: a background fill, top and bottom edges tiled
     * outward from the centre, and inner and outer side columns. Low-graphics mode instead draws a
     * drawBorderedBox inset by 4 px.
     */
    public static void drawScrollBar(ScreenGraphics g, int x, int y, int width, int height, int type) {
        if(GameMain.lowGraphics) {
            drawBorderedBox(g, x + 4, y + 4, width - 8, height - 8, (byte) 1, 3);
            return;
        }
        int bgColor = -464704;
        GameImage imgSet[];
        // The paper type reads paperSprites, loading them on first use. Any other type uses
        // frameSprites with a different fill colour.
        if(type == paperIndex) {
            if(paperSprites == null) {
                loadPaperImages();
                // The call that triggers loading returns without drawing anything; later calls
                // find the images loaded and draw normally.
                return;
            }
            imgSet = paperSprites;
            bgColor = -6767646;
        } else {
            imgSet = frameSprites;
        }
        // Height is made odd so the bar has a centre row; for example, 40 becomes 41.
        if(height % 2 == 0)
            height++;
        g.setColor(bgColor);
        g.fillRect(x, y + 5, width, height - 10);
        int offset = 15;
        int half = width / 2 - 15;
        if(half < 0)
            half = 0;
        int step = 30;
        int pos = 0;
        // Edge tiles are 30 px wide and placed out from the horizontal centre, each step drawing
        // one tile on each side, with offset tracking the outer edge of the last pair. For width
        // 100: half is 35, tiles go at pos 0 and 30, and offset ends at 45.
        do {
            if(pos > half)
                break;
            g.drawImage(imgSet[5], x + width / 2 + pos - 15, y + 3, 0);
            g.drawImage(imgSet[6], x + width / 2 + pos - 15, (y + height) - 1 - 8, 0);
            if(pos != 0) {
                g.drawImage(imgSet[5], (x + width / 2) - pos - 15, y + 3, 0);
                g.drawImage(imgSet[6], (x + width / 2) - pos - 15, (y + height) - 1 - 8, 0);
            }
            offset = pos + 15;
            pos += step;
        } while(true);
        // The remainder beyond the last whole tile is filled with partial tiles of offEnd px on
        // both sides. For width 100, offEnd is 35 % 30 = 5, so 5-px pieces reach centre ± 50, the
        // full width.
        int offEnd = (width / 2 - 15) % step;
        if(offEnd != 0 && offEnd > 0) {
            g.drawRegion(imgSet[5], 0, 0, offEnd, 8, 0, x + width / 2 + offset, y + 3, 0);
            g.drawRegion(imgSet[6], 0, 0, offEnd, 8, 0, x + width / 2 + offset, (y + height) - 1 - 8, 0);
            g.drawRegion(imgSet[5], 0, 0, offEnd, 8, 0, ((x + width / 2) - offset) - offEnd, y + 3, 0);
            g.drawRegion(imgSet[6], 0, 0, offEnd, 8, 0, ((x + width / 2) - offset) - offEnd, (y + height) - 1 - 8, 0);
        }
        // Inner side columns (pieces 3, 4 and 7) are drawn only for bars at least 20 px wide; the
        // right-hand copies use transform 2.
        if(width >= 20) {
            for(int i = 0; i < height - 38; i += 10)
                g.drawRegion(imgSet[7], 0, 0, 8, 10, 2, x + width, y + 19 + i, 24);

            g.drawRegion(imgSet[3], 0, 0, 8, 16, 2, x + width, y + 3, 24);
            g.drawRegion(imgSet[4], 0, 0, 8, 17, 2, x + width, (y + height) - 2 - 16, 24);
        }
        if(width >= 20) {
            for(int i = 0; i < height - 37; i += 10)
                g.drawImage(imgSet[7], x, y + 19 + i, 0);

            g.drawImage(imgSet[3], x, y + 3, 0);
            g.drawImage(imgSet[4], x, (y + height) - 2 - 16, 0);
        }
        // The outer 14-px columns (pieces 0–2) sit just outside the bar at x - 14 and x + width,
        // and are drawn at every width.
        for(int i = 0; i < height - 37; i += 10)
            g.drawRegion(imgSet[1], 0, 0, 14, 10, 2, x + width + 14, y + 19 + i, 24);

        g.drawRegion(imgSet[0], 0, 0, 14, 19, 2, x + width + 14, y, 24);
        g.drawRegion(imgSet[2], 0, 0, 14, 19, 2, x + width + 14, (y + height) - 19, 24);
        for(int i = 0; i < height - 38; i += 10)
            g.drawImage(imgSet[1], x - 14, y + 19 + i, 0);

        g.drawImage(imgSet[0], x - 14, y, 0);
        g.drawImage(imgSet[2], x - 14, (y + height) - 19, 0);
    }

    /**
     * Loads eight paper pieces from /interface/papern0..7.png and eight law pieces from
     * /interface/law0..7.png. Each call replaces both arrays.
     */
    public static void loadPaperImages() {
        paperSprites = new GameImage[8];
        for(int i = 0; i < paperSprites.length; i++)
            paperSprites[i] = GameImage.loadResource((new StringBuffer()).append("/interface/papern").append(i).append(".png").toString());

        lawSprites = new GameImage[8];
        for(int i = 0; i < lawSprites.length; i++)
            lawSprites[i] = GameImage.loadResource((new StringBuffer()).append("/interface/law").append(i).append(".png").toString());

    }

    /**
     * Draws a scroll rotated a quarter turn from drawScrollBar: rolled ends along the top and
     * bottom, and 30-px edge tiles down both sides, laid outward from the vertical centre. With no
     * scroll sprites it falls back to the type-0 drawScrollBar, stretched 4 px upward.
     */
    public final void drawVerticalScroll(ScreenGraphics g, int x, int y, int width, int height) {
        if(scrollSprites == null) {
            drawScrollBar(g, x, y - 4, width, height + 4, 0);
            return;
        }
        // Width is forced odd so the mirrored right-hand pieces line up with the left ones; for
        // example, 60 becomes 61.
        if(width % 2 == 0)
            width++;
        for(int i = 0; i < width - 38; i += 10)
            g.drawRegion(scrollSprites[1], 0, 0, 10, 14, 0, (x - 2 + 19) + i, y + 9, 36);

        g.drawRegion(scrollSprites[2], 0, 0, 19, 14, 0, x - 1, y + 9, 36);
        g.drawRegion(scrollSprites[2], 0, 0, 19, 14, 2, (x - 2 + width) - 19, y + 9, 36);
        g.setColor(-464704);
        g.fillRect(x + 5, y, width - 10, height);
        int offset = 15;
        int half = height / 2 - 15;
        if(half < 0)
            half = 0;
        // Same centre-outward tiling as drawScrollBar, along height instead of width. For height
        // 100, tiles are drawn at i = 0 and 30, offset ends at 45, and 5-px partial tiles fill the
        // remainder to centre ± 50.
        for(int i = 0; i <= half; i += 30) {
            g.drawRegion(scrollSprites[6], 0, 0, 8, 30, 0, x + 3, (y + height / 2 + i) - 15, 0);
            g.drawRegion(scrollSprites[6], 0, 0, 8, 30, 2, ((x + width) - 1) - 8, (y + height / 2 + i) - 15, 0);
            if(i != 0) {
                g.drawRegion(scrollSprites[6], 0, 0, 8, 30, 0, x + 3, (y + height / 2 - i) - 15, 0);
                g.drawRegion(scrollSprites[6], 0, 0, 8, 30, 2, ((x + width) - 1) - 8, (y + height / 2 - i) - 15, 0);
            }
            offset = i + 15;
        }

        int offEnd = (height / 2 - 15) % 30;
        if(offEnd != 0 && offEnd > 0) {
            g.drawRegion(scrollSprites[6], 0, 0, 8, offEnd, 0, x + 3, (y + height / 2 + offset) - 0, 0);
            g.drawRegion(scrollSprites[6], 0, 0, 8, offEnd, 2, ((x + width) - 1) - 8, (y + height / 2 + offset) - 0, 0);
            g.drawRegion(scrollSprites[6], 0, 0, 8, offEnd, 0, x + 3, ((y + height / 2) - offset) - offEnd, 0);
            g.drawRegion(scrollSprites[6], 0, 0, 8, offEnd, 2, ((x + width) - 1) - 8, ((y + height / 2) - offset) - offEnd, 0);
        }
        // The top border strip is drawn only when height is at least 20. The second block below
        // repeats it flipped along the bottom, under the same condition.
        if(height >= 20) {
            for(int i = 0; i < width - 38; i += 10)
                g.drawRegion(scrollSprites[7], 0, 0, 10, 8, 0, x + 19 + i, y, 0);

            g.drawRegion(scrollSprites[4], 0, 0, 17, 8, 0, x + 3, y, 0);
            g.drawRegion(scrollSprites[4], 0, 0, 17, 8, 2, (x + width) - 2 - 16, y, 0);
        }
        if(height >= 20) {
            for(int i = 0; i < width - 38; i += 10)
                g.drawRegion(scrollSprites[7], 0, 0, 10, 8, 1, x + 19 + i, y + height, 36);

            g.drawRegion(scrollSprites[4], 0, 0, 17, 8, 1, x + 3, y + height, 36);
            g.drawRegion(scrollSprites[4], 0, 0, 17, 8, 3, (x + width) - 2 - 16, y + height, 36);
        }
        // The lower roll is drawn last, so it covers the bottom border strip.
        for(int i = 0; i < width - 38; i += 10)
            g.drawRegion(scrollSprites[1], 0, 0, 10, 14, 1, (x + 2 + 19) + i, y + height, 0);

        g.drawRegion(scrollSprites[2], 0, 0, 19, 14, 1, x + 2, y + height, 0);
        g.drawRegion(scrollSprites[2], 0, 0, 19, 14, 3, (x + 2 + width) - 19, y + height, 0);
    }

    // Formats the value with '.' between each group of three digits.
    public static String formatScaled(long value) {
        // Builds the string from the lowest group up, prepending each group.
        String result = "";
        boolean negative = false;
        if(value < 0L) {
            negative = true;
            value = -value;
        }
        // The bound on place only caps the loop; the real exit is the break once value is below
        // 1000.
        long place = value / 1000L + 1L;
        for(int i = 0; (long)i < place; i++) {
            if(value < 1000L) {
                result = (new StringBuffer()).append(value).append(result).toString();
                break;
            }
            // Each group below the top one is zero-padded to three digits. For example, 1234567
            // gives ".567", then ".234.567", then "1.234.567", and 1005 gives "1.005".
            if(value % 1000L == 0L)
                result = (new StringBuffer()).append(".000").append(result).toString();
            else if(value % 1000L < 10L)
                result = (new StringBuffer()).append(".00").append(value % 1000L).append(result).toString();
            else if(value % 1000L < 100L)
                result = (new StringBuffer()).append(".0").append(value % 1000L).append(result).toString();
            else
                result = (new StringBuffer()).append(".").append(value % 1000L).append(result).toString();
            value /= 1000L;
        }

        if(negative)
            result = (new StringBuffer()).append("-").append(result).toString();
        return result;
    }

    /**
     * Values of at least one billion become whole billions plus one decimal digit, and values
     * above one million become millions with one digit. For example, 2500000000 gives "2,5B" and
     * 1500000 gives "1,5M". Exactly 1000000 and anything smaller, including negatives, go to
     * formatScaled and show as "1.000.000".
     */
    public static String formatCount(long value) {
        String result;
        if(value >= 1000000000L)
            result = (new StringBuffer()).append(value / 1000000000L).append(",").append(value % 1000000000L / 100000000L).append("B").toString();
        else
        if(value > 1000000L)
            result = (new StringBuffer()).append(value / 1000000L).append(",").append(value % 1000000L / 100000L).append("M").toString();
        else
            result = formatScaled(value);
        return result;
    }

    /**
     * Draws eight copies in the fontType font at the surrounding one-pixel offsets, forming a
     * solid outline, then the text on top in the font chosen by pass.
     */
    public static void drawTextEdged(ScreenGraphics g, String text, int x, int y, int anchor, int pass, int fontType) {
        selectTextFont(fontType).drawText(g, text, x - 1, y - 1, anchor);
        selectTextFont(fontType).drawText(g, text, x - 1, y + 1, anchor);
        selectTextFont(fontType).drawText(g, text, x + 1, y - 1, anchor);
        selectTextFont(fontType).drawText(g, text, x + 1, y + 1, anchor);
        selectTextFont(fontType).drawText(g, text, x - 1, y, anchor);
        selectTextFont(fontType).drawText(g, text, x + 1, y, anchor);
        selectTextFont(fontType).drawText(g, text, x, y - 1, anchor);
        selectTextFont(fontType).drawText(g, text, x, y + 1, anchor);
        selectTextFont(pass).drawText(g, text, x, y, anchor);
    }

    /**
     * A lighter outline than drawTextEdged: only the four orthogonal neighbours are drawn, in
     * FontRenderer, before the centre copy in selectFont(fontType).
     */
    public static void drawTextBorder(ScreenGraphics g, String text, int x, int y, int anchor, int fontType) {
        Fonts.FontRenderer.drawText(g, text, x - 1, y, anchor);
        Fonts.FontRenderer.drawText(g, text, x + 1, y, anchor);
        Fonts.FontRenderer.drawText(g, text, x, y - 1, anchor);
        Fonts.FontRenderer.drawText(g, text, x, y + 1, anchor);
        selectFont(fontType).drawText(g, text, x, y, anchor);
    }

    /**
     * fontType only chooses the backing: -1 gives a shadow, 0 or more gives an eight-way outline
     * in that font, and below -1 gives no backing. The top copy's font always comes from
     * fontOrder.
     */
    public static void drawTextCycled(ScreenGraphics g, String text, int x, int y, int fontType) {
        if(fontType == -1)
            Fonts.fontShadow.drawText(g, text, x + 1, y + 1, 2);
        else
        if(fontType >= 0) {
            selectTextFont(fontType).drawText(g, text, x - 1, y - 1, 2);
            selectTextFont(fontType).drawText(g, text, x - 1, y + 1, 2);
            selectTextFont(fontType).drawText(g, text, x + 1, y - 1, 2);
            selectTextFont(fontType).drawText(g, text, x + 1, y + 1, 2);
            selectTextFont(fontType).drawText(g, text, x - 1, y, 2);
            selectTextFont(fontType).drawText(g, text, x + 1, y, 2);
            selectTextFont(fontType).drawText(g, text, x, y - 1, 2);
            selectTextFont(fontType).drawText(g, text, x, y + 1, 2);
        }
        // The text font changes every 7 frames.
        fontType = fontOrder[GameMain.frameCounter / 7 % fontOrder.length];
        // For example, frameCounter 15 gives 15/7 = 2, so fontOrder[2] = 5 and the text is drawn
        // in fontBorder. Frame 49 gives 7 % 7 = 0, so the cycle starts again at type 6.
        selectTextFont(fontType).drawText(g, text, x, y, 2);
    }

    /**
     * Places a slot at one of three bottom anchors: 1 for left, 2 for right, 0 for centre. With
     * the backdrop on, the left and right anchors move 5 px inward. Any other side value leaves
     * the slot unchanged, and the same slot is returned so calls can be chained.
     */
    public static MenuItem positionSlot(MenuItem slot, int side) {
        if(side == 1) {
            if(GameMain.showBackdrop)
                slot.setLayout(GameMain.lineHeight - 3 + 5, MainCanvas.screenHeight - MenuItem.defaultHeight / 2 + 2, null, slot.label);
            else
                slot.setLayout(GameMain.lineHeight - 3, MainCanvas.screenHeight - MenuItem.defaultHeight / 2 + 2, null, slot.label);
        } else
        if(side == 2) {
            if(GameMain.showBackdrop)
                slot.setLayout(MainCanvas.screenWidth - GameMain.lineHeight + 3 - 5, MainCanvas.screenHeight - MenuItem.defaultHeight / 2 + 2, null, slot.label);
            else
                slot.setLayout(MainCanvas.screenWidth - GameMain.lineHeight + 3, MainCanvas.screenHeight - MenuItem.defaultHeight / 2 + 2, null, slot.label);
        } else
        if(side == 0)
            slot.setLayout(MainCanvas.centerX, MainCanvas.screenHeight - MenuItem.defaultHeight / 2 + 2, null, slot.label);
        return slot;
    }

    /**
     * Draws one 10×10 corner image four times with different transforms, then fills a cross that
     * leaves those corner squares untouched. Width and height should both be at least 20.
     */
    public static void drawCornerFrame(ScreenGraphics g, int x, int y, int width, int height) {
        g.drawRegion(borderSprite, 0, 0, 10, 10, 0, x, y, 0);
        g.drawRegion(borderSprite, 0, 0, 10, 10, 2, (x + width) - 10, y, 0);
        g.drawRegion(borderSprite, 0, 0, 10, 10, 1, x, (y + height) - 10, 0);
        g.drawRegion(borderSprite, 0, 0, 10, 10, 7, (x + width) - 10, (y + height) - 10, 0);
        g.setColor(-2573687);
        g.fillRect(x + 10, y, width - 20, height);
        g.fillRect(x, y + 10, width, height - 20);
    }

    /**
     * Releases every image and font reference and empties the colour tables. After this, the box
     * and colour helpers and drawTextCycled need initTables again before they can run, and
     * paperIndex is 0 until then.
     */
    public static void clears() {
        panelWidth = 0;
        panelHeight = 0;
        sprite8 = null;
        sprite9 = null;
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
        sprite30 = null;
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
        sprite48 = null;
        sprite49 = null;
        sprite50 = null;
        sprite51 = null;
        sprite52 = null;
        sprite53 = null;
        frameSprites = null;
        cornerSprites = null;
        windowSprites = null;
        scrollSprites = null;
        scrollFrameSprites = null;
        backgroundBSprites = null;
        backgroundCSprites = null;
        slotSprites = null;
        tileSprites = null;
        buttonSprites = null;
        paperSprites = null;
        lawSprites = null;
        fontSet66 = null;
        fontSet67 = null;
        fontSet68 = null;
        fontSet69 = null;
        fontSet70 = null;
        fontSet71 = null;
        fontSet72 = null;
        fontSet73 = null;
        fontSet74 = null;
        fontSet75 = null;
        fontSet76 = null;
        fontSet77 = null;
        fontSet78 = null;
        fontSet79 = null;
        fontSet80 = null;
        fontSet81 = null;
        fontSet82 = null;
        fontSet83 = null;
        fontSet84 = null;
        fontSet85 = null;
        fontSet86 = null;
        fontSet87 = null;
        fontSet88 = null;
        fontSet89 = null;
        fontSet90 = null;
        fontSet91 = null;
        fontSet92 = null;
        fontSet93 = null;
        fontSet94 = null;
        fontSet95 = null;
        fontSet96 = null;
        fontSet97 = null;
        fontSet98 = null;
        fontSet99 = null;
        fontSet100 = null;
        fontSet101 = null;
        fontSet102 = null;
        fontSet103 = null;
        fontSet104 = null;
        fontSet105 = null;
        fontSet106 = null;
        fontSet107 = null;
        fontSet108 = null;
        fontSet109 = null;
        fontSet110 = null;
        fontSet111 = null;
        fontSet112 = null;
        fontSet113 = null;
        fontSet114 = null;
        fontSet115 = null;
        fontSet116 = null;
        fontSet117 = null;
        fontSet118 = null;
        fontSet119 = null;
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
        borderSprite = null;
        colorPairs = null;
        colorTable = null;
        borderColors = null;
        plainColors = null;
        paperIndex = 0;
        fontOrder = null;
    }
}
