/*
 * Draws shared interface pieces: up to three bottom-of-screen widget buttons, framed dialogs and
 * panels built from repeated tile images, outlined and shadowed text, and grouped number strings.
 * The widget slots are instance fields, and paint, updateWidgets, useQuickItem and useHotkeyItem
 * read them each frame; every picture, tile set and color table is a static field shared by all
 * instances. The static initializer calls initTables, so the color tables exist as soon as the
 * class loads. clears() nulls them again, and initTables must then run before any method that
 * indexes a color table. Several frame methods load their tiles on first use and fall back to
 * plain filled rectangles when tiles are absent or low-graphics mode is on.
 */
package game17;

public class PanelRenderer {
    /**
     * paintWidgets draws only the left, right and middle slots, along the bottom edge. The bag,
     * equip and skill slots are reached only through activate() in useHotkeyItem. A null slot is
     * skipped everywhere it is read.
     */
    public Widget leftWidget;
    public Widget rightWidget;
    public Widget middleWidget;
    public Widget bagWidget;
    public Widget equipWidget;
    public Widget skillWidget;
    /**
     * Set to 130 and 154 by initTables and zeroed by clears(). drawPanelBody draws 154-pixel-tall
     * bodies.
     */
    public static int boxWidth;
    public static int boxHeight;
    /**
     * Like every static picture, tile set and table below, these are shared by all instances and
     * set back to null by clears().
     */
    public static Picture image8;
    public static Picture image9;
    public static Picture image10;
    public static Picture image11;
    public static Picture image12;
    public static Picture image13;
    public static Picture image14;
    public static Picture image15;
    public static Picture image16;
    public static Picture image17;
    public static Picture image18;
    public static Picture image19;
    public static Picture image20;
    public static Picture image21;
    public static Picture image22;
    public static Picture image23;
    public static Picture image24;
    public static Picture image25;
    public static Picture image26;
    public static Picture image27;
    public static Picture image28;
    public static Picture image29;
    /**
     * drawInfoBox reads it when h is 36 or less, and drawSmallPanel reads it. Both cut regions
     * starting at fixed source offsets, so the image must be at least 76 pixels wide.
     */
    public static Picture headerImage;
    public static Picture image31;
    public static Picture image32;
    public static Picture image33;
    public static Picture image34;
    public static Picture image35;
    public static Picture image36;
    public static Picture image37;
    public static Picture image38;
    public static Picture image39;
    public static Picture image40;
    public static Picture image41;
    public static Picture image42;
    public static Picture image43;
    public static Picture image44;
    public static Picture image45;
    public static Picture image46;
    public static Picture image47;
    public static Picture nameImage;
    public static Picture image49;
    public static Picture image50;
    public static Picture image51;
    public static Picture image52;
    public static Picture image53;
    /**
     * Default tile set for drawScrollPanel. Indices 0 to 7 are read, and paperImages replaces it
     * when the page matches panelType.
     */
    public static Picture[] borderImages;
    /**
     * Two strips for drawBorderedSlot. Strip 0 holds four 5x5 corners per color in 20-pixel bands,
     * and strip 1 holds two 15x6 highlights per color in 12-pixel bands.
     */
    public static Picture[] iconImages;
    /**
     * Indices 0 to 25 are read by drawPanelFrame and drawBigPanel. When the array is null, both
     * methods draw drawTitledPanel rectangles instead.
     */
    public static Picture[] panelImages;
    public static Picture[] borderImages2;
    /**
     * Tiles for drawCharacterPanel and drawPanelBody. Corners and edges come from indices 0 to 7
     * with 15-pixel corners, 38-pixel horizontal edges and 40-pixel vertical edges; 12 to 17 are
     * decorations.
     */
    public static Picture[] frameImages;
    /**
     * Filled on first use by drawDialogFrame from nine resource files.
     */
    public static Picture[] bgbImages;
    private static Picture[] bgcImages;
    public static Picture[] tabImages;
    public static Picture[] scrollImages;
    public static Picture[] buttonImages;
    /**
     * Filled by loadPanelImages on the first drawScrollPanel call whose page equals panelType.
     */
    private static Picture[] paperImages;
    public static Picture[] lawImages;
    public static TiledSprite font66;
    public static TiledSprite font67;
    public static TiledSprite font68;
    public static TiledSprite font69;
    /**
     * Four corner tiles per colorPairs row. Row r uses tiles 4r to 4r+3, and drawSlotFrame
     * computes this base as colorIndex << 2.
     */
    public static TiledSprite cornerImages;
    /**
     * Two sets of four halo corners: 0 to 3 for drawSlotFrame variant 1 and 4 to 7 for variant 3.
     */
    public static TiledSprite cornerImagesAlt;
    public static TiledSprite font72;
    public static TiledSprite font73;
    public static TiledSprite font74;
    public static TiledSprite font75;
    public static TiledSprite font76;
    public static TiledSprite font77;
    public static TiledSprite font78;
    public static TiledSprite font79;
    public static TiledSprite font80;
    public static TiledSprite font81;
    public static TiledSprite font82;
    public static TiledSprite font83;
    public static TiledSprite font84;
    public static TiledSprite font85;
    public static TiledSprite font86;
    public static TiledSprite font87;
    public static TiledSprite font88;
    public static TiledSprite font89;
    public static TiledSprite font90;
    public static TiledSprite font91;
    public static TiledSprite font92;
    public static TiledSprite font93;
    public static TiledSprite font94;
    public static TiledSprite font95;
    public static TiledSprite font96;
    public static TiledSprite font97;
    public static TiledSprite font98;
    public static TiledSprite font99;
    public static TiledSprite font100;
    public static TiledSprite font101;
    public static TiledSprite font102;
    public static TiledSprite font103;
    public static TiledSprite font104;
    public static TiledSprite font105;
    public static TiledSprite font106;
    public static TiledSprite font107;
    public static TiledSprite font108;
    public static TiledSprite font109;
    public static TiledSprite font110;
    public static TiledSprite font111;
    public static TiledSprite font112;
    public static TiledSprite font113;
    public static TiledSprite font114;
    public static TiledSprite font115;
    public static TiledSprite font116;
    public static TiledSprite font117;
    public static TiledSprite font118;
    public static TiledSprite font119;
    public static Picture[] imageSet120;
    public static Picture[] imageSet121;
    public static Picture[] imageSet122;
    public static Picture[] imageSet123;
    public static Picture[] imageSet124;
    public static Picture[] imageSet125;
    public static Picture[] imageSet126;
    public static Picture[] imageSet127;
    public static Picture image128;
    public static Picture image129;
    public static Picture image130;
    public static Picture image131;
    public static Picture image132;
    /**
     * Seven rows of {body fill, edge line} colors used by drawSlotFrame. Every user clamps its
     * color index to the last row.
     */
    private static int[][] colorPairs;
    /**
     * Three rows of five colors: top-left edge, bottom-right edge, upper half, lower half and
     * outline. Index 4 holds the same value in every row.
     */
    private static int[][] colorTriples;
    /**
     * Indexed by drawBorderedRect's variant, so valid variants are 0 to 5.
     */
    private static int[] borderColors;
    public static int[] panelColors;
    /**
     * drawScrollPanel uses the paper tiles and paper background only when its page argument equals
     * this value. It is 1 after initTables and 0 after clears().
     */
    public static byte panelType;
    /**
     * A cycle of font indices for getFontByIndex, stepped through by drawTextWithIcon.
     */
    private static int[] slotOrder;

    /**
     * Keeps v within 0..max. With wrap set, an underflow jumps to max and an overflow to 0;
     * otherwise both ends clamp. Example with max 4: v = -1 gives 4 when wrapping and 0 when not;
     * v = 5 gives 0 when wrapping and 4 when not.
     */
    public static int clampIndex(int v, int max, boolean wrap) {
        if (v < 0) return wrap ? max : 0;
        if (v > max) return wrap ? 0 : max;
        return v;
    }

    /**
     * Resets the translation first, so the widget coordinates in paintWidgets are screen
     * positions. Nothing is drawn while either popup is open or the control panel is hidden.
     */
    public void paint(GraphicsWrapper g) {
        GameCanvas2.resetTranslation(g);
        if (GameCanvas2.overlayPopup == null && GameCanvas2.subPopup == null) {
            if (!GameCanvas2.controlPanel.hidden)  {
                paintWidgets(g);
            }
        }
    }

    /**
     * Applies the same popup and hidden checks as paint and draws the same widgets.
     */
    public void repaint(GraphicsWrapper g) {
        GameCanvas2.resetTranslation(g);
        if (GameCanvas2.overlayPopup == null && GameCanvas2.subPopup == null) {
            if (!GameCanvas2.controlPanel.hidden)  {
                paintWidgets(g);
            }
        }
    }

    /**
     * Each slot is centred horizontally on a point near the bottom edge. Example: screenHeight 320
     * and defaultHeight 40 give y = 320 - 20 + 2 = 302. Only the left slot can override this with
     * its own anchors.
     */
    public final void paintWidgets(GraphicsWrapper gl) {
        int y;
        if (leftWidget != null) {
            // Both anchors must be positive. A widget with either anchor at 0 or below falls back
            // to the default bottom-left spot at headerHeight - 3.
            if (leftWidget.anchorX > 0 && leftWidget.anchorY > 0) {
                leftWidget.draw(gl, leftWidget.anchorX, leftWidget.anchorY);
            } else {
                y = TouchGameCanvas.screenHeight - Widget.defaultHeight / 2 + 2;
                leftWidget.draw(gl, GameCanvas2.headerHeight - 3, y);
            }
        }
        // Mirrors the left default, 3 pixels in from a point headerHeight from the right edge.
        // positionWidget computes the same x and y.
        if (rightWidget != null) {
            y = TouchGameCanvas.screenHeight - Widget.defaultHeight / 2 + 2;
            rightWidget.draw(gl, TouchGameCanvas.screenWidth - GameCanvas2.headerHeight + 3, y);
        }
        if (middleWidget != null) {
            y = TouchGameCanvas.screenHeight - Widget.defaultHeight / 2 + 2;
            middleWidget.draw(gl, TouchGameCanvas.centerX, y);
        }
    }

    public void update() {
    }

    public void onMouseDown(int i, int j) {
    }

    public void onMouseUp(int i, int j) {
    }

    /**
     * Checks keys 5, 12 and 13 in that priority. Because they form an else-if chain, a
     * just-pressed key 5 with no middle widget stops the check, and keys 12 and 13 are not
     * examined during that call.
     */
    public void useQuickItem() {
        if (GameCanvas2.keyJustPressed[5]) {
            if (middleWidget != null) {
                // Both the held state and the just-pressed flag are cleared before activating, so
                // the same press cannot trigger the widget again on a later call.
                GameCanvas2.clearKey(5);
                GameCanvas2.clearKeyJustPressed(5);
                middleWidget.activate();
                return;
            }
        } else if (GameCanvas2.keyJustPressed[12]) {
            if (leftWidget != null) {
                GameCanvas2.clearKey(12);
                GameCanvas2.clearKeyJustPressed(12);
                leftWidget.activate();
                return;
            }
        } else if (GameCanvas2.keyJustPressed[13] && rightWidget != null) {
            GameCanvas2.clearKey(13);
            GameCanvas2.clearKeyJustPressed(13);
            rightWidget.activate();
        }
    }

    /**
     * With touch enabled, keys 12 and 13 also open the equip and bag widgets. These branches clear
     * keys 40 and 12, or 41 and 13.
     */
    public final void useHotkeyItem() {
        // Uses isKeyActive rather than keyJustPressed. Apart from that it follows the pattern of
        // useQuickItem: first match wins, and the key flags are cleared before activate().
        if (GameCanvas2.isKeyActive(5)) {
            if (skillWidget != null) {
                GameCanvas2.clearKey(5);
                GameCanvas2.clearKeyJustPressed(5);
                skillWidget.activate();
                return;
            }
        } else if (GameCanvas2.isKeyActive(40) || GameCanvas2.touchEnabled && GameCanvas2.isKeyActive(12)) {
            // Clears key 40 and key 12 together, whichever of them fired, so the touch alias
            // cannot trigger a second activation on the next call.
            if (equipWidget != null) {
                GameCanvas2.clearKey(40);
                GameCanvas2.clearKeyJustPressed(40);
                GameCanvas2.clearKey(12);
                GameCanvas2.clearKeyJustPressed(12);
                equipWidget.activate();
                return;
            }
        } else if ((GameCanvas2.isKeyActive(41) || GameCanvas2.touchEnabled && GameCanvas2.isKeyActive(13)) && bagWidget != null) {
            GameCanvas2.clearKey(41);
            GameCanvas2.clearKeyJustPressed(41);
            GameCanvas2.clearKey(13);
            GameCanvas2.clearKeyJustPressed(13);
            bagWidget.activate();
        }
    }

    /**
     * Only runs when touch is enabled. A placed widget tracks hover itself; an unplaced one is
     * activated by a tap in a fixed hit box near the bottom edge.
     */
    public void updateWidgets() {
        if (GameCanvas2.touchEnabled) {
            // Hit boxes are 2 * headerHeight wide and screenMargin + 10 tall, starting
            // screenMargin + 5 above the bottom. Example with headerHeight 30, screenMargin 20 and
            // screenHeight 320: left spans x 0..60 and y 295..325. Middle spans centerX - 30 to
            // centerX + 30.
            if (leftWidget != null) {
                if (leftWidget.isPlaced()) {
                    leftWidget.updateHover();
                } else if (GameCanvas2.wasPointerTappedIn(0, TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - 5, GameCanvas2.headerHeight << 1, GameCanvas2.screenMargin + 10)) {
                    leftWidget.activate();
                }
            }
            // The right box is the left box mirrored against the screen's right edge, at
            // screenWidth - 2 * headerHeight.
            if (rightWidget != null) {
                if (rightWidget.isPlaced()) {
                    rightWidget.updateHover();
                } else if (GameCanvas2.wasPointerTappedIn(TouchGameCanvas.screenWidth - (GameCanvas2.headerHeight << 1), TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - 5, GameCanvas2.headerHeight << 1, GameCanvas2.screenMargin + 10)) {
                    rightWidget.activate();
                }
            }
            if (middleWidget != null) {
                if (middleWidget.isPlaced()) {
                    middleWidget.updateHover();
                } else if (GameCanvas2.wasPointerTappedIn(TouchGameCanvas.centerX - GameCanvas2.headerHeight, TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - 5, GameCanvas2.headerHeight << 1, GameCanvas2.screenMargin + 10)) {
                    middleWidget.activate();
                }
            }
        }
    }

    /**
     * Calls setup with the bottom-row spot for pos 1 (left), 2 (right) or 0 (middle), keeping the
     * widget's own label. Any other pos returns the widget without calling setup.
     */
    public static Widget positionWidget(Widget widget, int pos) {
        if (pos == 1) {
            // With taiThoEnabled set, the side spots move 5 pixels toward the centre: +5 on the
            // left, -5 on the right. The middle spot does not move.
            if (GameCanvas2.taiThoEnabled) {
                widget.setup(GameCanvas2.headerHeight - 3 + 5, TouchGameCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, widget.label);
            } else {
                widget.setup(GameCanvas2.headerHeight - 3, TouchGameCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, widget.label);
            }
        } else if (pos == 2) {
            if (GameCanvas2.taiThoEnabled) {
                widget.setup(TouchGameCanvas.screenWidth - GameCanvas2.headerHeight + 3 - 5, TouchGameCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, widget.label);
            } else {
                widget.setup(TouchGameCanvas.screenWidth - GameCanvas2.headerHeight + 3, TouchGameCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, widget.label);
            }
        } else if (pos == 0) {
            widget.setup(TouchGameCanvas.centerX, TouchGameCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, widget.label);
        }
        return widget;
    }

    /**
     * Widths below 76 are raised to 76. Heights above 36 use the taller info image, and other
     * heights use headerImage; both are drawn as two pieces.
     */
    public static void drawInfoBox(GraphicsWrapper g, int x, int y, int w, int h) {
        if (w < 76) {
            w = 76;
        }
        // The tall image is loaded into the PvpScreen field on first use and reused on later
        // calls.
        if (h > 36) {
            if (PvpScreen.infoImage == null) {
                PvpScreen.infoImage = Effect2.loadImage("/infonew.png");
            }
            // At the minimum width, two 38-pixel halves are cut from source x 0 and 54, skipping
            // the 16 source pixels between them.
            if (w == 76) {
                g.drawRegion(PvpScreen.infoImage, 0, 0, 38, 45, 0, x, y, 0);
                g.drawRegion(PvpScreen.infoImage, 54, 0, 38, 45, 0, x + 38, y, 0);
                return;
            }
            // Wider boxes pin a 74-pixel right piece at x + w - 74. A left piece of width w - 74,
            // at most 74, fills up to it. Example w = 120: the right piece starts at x + 46 and
            // the left piece is 46 wide, so the two meet exactly.
            g.drawRegion(PvpScreen.infoImage, 18, 0, 74, 36, 0, x + w - 74, y, 0);
            int t = w - 74;
            if (t > 74) {
                t = 74;
            }
            g.drawRegion(PvpScreen.infoImage, 0, 0, t, 36, 0, x, y, 0);
            return;
        }
        // The short variant draws headerImage unclipped at the minimum width. Otherwise it uses
        // the same two-piece split, with the right piece cut from source x 2.
        if (w == 76) {
            g.drawImage(headerImage, x, y, 0);
            return;
        }
        g.drawRegion(headerImage, 2, 0, 74, 36, 0, x + w - 74, y, 0);
        int t = w - 74;
        if (t > 74) {
            t = 74;
        }
        g.drawRegion(headerImage, 0, 0, t, 36, 0, x, y, 0);
    }

    /**
     * Requests larger than 72x32 are cut down to that size. The region starts 2 pixels into
     * headerImage on both axes.
     */
    public static void drawSmallPanel(GraphicsWrapper g, int x, int y, int w, int h) {
        if (w > 72) {
            w = 72;
        }
        if (h > 32) {
            h = 32;
        }
        g.drawRegion(headerImage, 2, 2, w, h, 0, x, y, 0);
    }

    /**
     * Draws a filled slot with corner tiles. Variants 1 and 3 first paint an enlarged halo with
     * its own corners, and variant 2 adds bottom and right edge lines.
     */
    public static void drawSlotFrame(GraphicsWrapper g, int x, int y, int w, int h, byte variant, int colorIndex) {
        // An out-of-range color index is clamped to the last row. With the seven rows from
        // initTables, index 9 becomes 6, whose corner tiles start at 24.
        if (colorIndex >= colorPairs.length) {
            colorIndex = (byte)(colorPairs.length - 1);
        }
        int cornerIdx = colorIndex << 2;
        // The three overlapping rectangles grow the box by 2 pixels with clipped corners. The halo
        // corner tiles then round it off. The halo is painted first so that the body drawn
        // afterwards sits on top of it.
        if (variant == 1) {
            g.setColor(-330796);
            g.fillRect(x + 1, y - 1, w - 1, h + 3);
            g.fillRect(x, y, w + 1, h + 1);
            g.fillRect(x - 1, y + 1, w + 3, h - 1);
            cornerImagesAlt.draw(0, x - 2, y - 2, 0, 0, g);
            cornerImagesAlt.draw(1, x - 2, y + h - 3, 0, 0, g);
            cornerImagesAlt.draw(2, x + w - 3, y - 2, 0, 0, g);
            cornerImagesAlt.draw(3, x + w - 3, y + h - 3, 0, 0, g);
        } else if (variant == 3) {
            g.setColor(-727269);
            g.fillRect(x + 1, y - 1, w - 1, h + 3);
            g.fillRect(x, y, w + 1, h + 1);
            g.fillRect(x - 1, y + 1, w + 3, h - 1);
            cornerImagesAlt.draw(4, x - 2, y - 2, 0, 0, g);
            cornerImagesAlt.draw(5, x - 2, y + h - 3, 0, 0, g);
            cornerImagesAlt.draw(6, x + w - 3, y - 2, 0, 0, g);
            cornerImagesAlt.draw(7, x + w - 3, y + h - 3, 0, 0, g);
        }
        // The body is a cross of two rectangles inset 4 pixels, leaving the corners empty for the
        // corner tiles. The edge color then draws only the top and left inner lines.
        g.setColor(colorPairs[colorIndex][0]);
        g.fillRect(x + 4, y, w - 7, h + 1);
        g.fillRect(x, y + 4, w + 1, h - 7);
        g.setColor(colorPairs[colorIndex][1]);
        g.fillRect(x + 4, y, w - 7, 1);
        g.fillRect(x, y + 4, 1, h - 7);
        // Both branches draw the same four corner tiles. Example colorIndex 2 uses tiles 8 to 11:
        // top-left, bottom-left, top-right and bottom-right. Variant 2 then adds matching bottom
        // and right edge lines.
        if (variant == 2) {
            cornerImages.draw(cornerIdx + 2, x + w - 3, y - 2, 0, 0, g);
            cornerImages.draw(cornerIdx + 3, x + w - 3, y + h - 3, 0, 0, g);
            cornerImages.draw(cornerIdx, x - 2, y - 2, 0, 0, g);
            cornerImages.draw(cornerIdx + 1, x - 2, y + h - 3, 0, 0, g);
            g.setColor(colorPairs[colorIndex][1]);
            g.fillRect(x + 1, y + h, w - 1, 1);
            g.fillRect(x + w, y + 1, 1, h - 1);
        } else {
            cornerImages.draw(cornerIdx + 2, x + w - 3, y - 2, 0, 0, g);
            cornerImages.draw(cornerIdx + 3, x + w - 3, y + h - 3, 0, 0, g);
            cornerImages.draw(cornerIdx, x - 2, y - 2, 0, 0, g);
            cornerImages.draw(cornerIdx + 1, x - 2, y + h - 3, 0, 0, g);
        }
    }

    /**
     * Builds a two-tone button with a one-pixel outline. The clipped outline ring is drawn first,
     * then the upper and lower halves, then the lighter and darker edges.
     */
    public static void drawBorderBox(GraphicsWrapper g, int x, int y, int w, int h, int colorIndex) {
        if (colorIndex >= colorPairs.length) {
            colorIndex = (byte)(colorPairs.length - 1);
        }
        // The outline color fills the box. Four one-pixel strips just outside it stop short of
        // each corner, so the outline looks rounded.
        g.setColor(colorTriples[colorIndex][4]);
        g.fillRect(x, y, w, h);
        g.fillRect(x - 1, y + 1, 1, h - 2);
        g.fillRect(x + 1, y - 1, w - 2, 1);
        g.fillRect(x + 1 + w - 1, y + 1, 1, h - 2);
        g.fillRect(x + 1, y + h, w - 2, 1);
        // The halves split at h / 2. Example h = 20: the upper half covers y + 1 to y + 9, and the
        // lower half starts at y + 10 with height 9, ending at y + 18.
        g.setColor(colorTriples[colorIndex][2]);
        g.fillRect(x + 1, y + 1, w - 2, h / 2 - 1);
        g.setColor(colorTriples[colorIndex][3]);
        g.fillRect(x + 1, y + 1 + h / 2 - 1, w - 2, h - h / 2 - 1);
        // The top and left edges get one color and the bottom and right edges another. They are
        // drawn last so they sit over both halves.
        g.setColor(colorTriples[colorIndex][0]);
        g.fillRect(x, y + 1, 1, h - 2);
        g.fillRect(x + 1, y, w - 2, 1);
        g.setColor(colorTriples[colorIndex][1]);
        g.fillRect(x + w - 1, y + 1, 1, h - 2);
        g.fillRect(x + 1, y + h - 1, w - 2, 1);
    }

    /**
     * Same palette roles as drawBorderBox, with picture corners and highlights from iconImages.
     */
    public static void drawBorderedSlot(GraphicsWrapper g, int x, int y, int w, int h, int colorIndex) {
        // Odd sizes are rounded up: 31 becomes 32. With even sizes, h / 2 splits the lower half
        // evenly.
        w += w % 2;
        h += h % 2;
        if (colorIndex >= colorPairs.length) {
            colorIndex = (byte)(colorPairs.length - 1);
        }
        g.setColor(colorTriples[colorIndex][2]);
        g.fillRect(x + 2, y + 2, w - 4, h - 4);
        // Each corner is a 5x5 cut from the color's 20-pixel band in strip 0, at band offsets 0,
        // 5, 10 and 15. The last three are anchored at (x+w, y), (x, y+h) and (x+w, y+h), each
        // with its own anchor value.
        g.drawRegion(iconImages[0], 0, colorIndex * 20, 5, 5, 0, x, y, 0);
        g.drawRegion(iconImages[0], 0, colorIndex * 20 + 5, 5, 5, 0, x + w, y, 24);
        g.drawRegion(iconImages[0], 0, colorIndex * 20 + 10, 5, 5, 0, x, y + h, 36);
        g.drawRegion(iconImages[0], 0, colorIndex * 20 + 15, 5, 5, 0, x + w, y + h, 40);
        g.setColor(colorTriples[colorIndex][3]);
        g.fillRect(x + 3, y + h / 2, w - 6, h / 2 - 4);
        g.fillRect(x + 4, y + h - 4, w - 8, 1);
        // The two 15x6 highlights come from the color's 12-pixel band in strip 1: one at the
        // top-left inset and one at the bottom-right inset.
        g.drawRegion(iconImages[1], 0, colorIndex * 12, 15, 6, 0, x + 3, y + 3, 0);
        g.drawRegion(iconImages[1], 0, colorIndex * 12 + 6, 15, 6, 0, x + w - 3, y + h - 3, 40);
        // The outline, light and dark edge lines are drawn last and stop 3 pixels short of each
        // corner, leaving room for the corner pictures.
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
     * Draws a double frame: an outer tile ring, an inner tile ring inset 12 pixels, a filled
     * centre and, for pages 0, a title banner. pages selects the outer top-edge tile set.
     */
    public static void drawPanelFrame(GraphicsWrapper g, int x, int y, int width, int height, int pages) {
        // Without tiles, a plain titled panel is drawn 16 pixels inside the requested box.
        if (panelImages == null) {
            drawTitledPanel(g, x + 16, y + 16, width - 32, height - 32, pages);
            return;
        }
        // pages 0 uses tiles 0 to 2 with a 36-pixel step. pages 1 uses 22 to 24, and pages 2 uses
        // 19 to 21, both with a 32-pixel step. right is where the last top tile starts, measured
        // back from the right edge.
        int pos = 0;
        int page_margin = 36;
        int right = 72;
        if (pages == 1) {
            pos = 22;
            page_margin = 32;
            right = 68;
        } else if (pages == 2) {
            pos = 19;
            page_margin = 32;
            right = 68;
        }
        // The right corner always sits 36 pixels in from the right edge, whatever the step.
        g.drawImage(panelImages[pos], x, y, 0);
        g.drawImage(panelImages[pos + 2], x + width - 36, y, 0);
        // b + 1 top tiles are drawn, and the last is pinned against the right corner. Example
        // width 200, pages 0: b = 127 / 36 + 1 = 4, giving tiles at x + 36, 72, 108 and 144, with
        // the last moved to x + 128.
        int b = (width - 73) / page_margin + 1;
        for (int i = 0; i <= b; ++i) {
            if (i == b) {
                g.drawImage(panelImages[pos + 1], x + width - right, y, 0);
            } else {
                g.drawImage(panelImages[pos + 1], x + page_margin + i * page_margin, y, 0);
            }
        }
        // The bottom edge always uses tile 7 with a 36-pixel step, drawing b tiles with the last
        // pinned at width - 72. For width 200 that gives x + 36, 72, 108 and then 128.
        b = (width - 73) / 36 + 1;
        for (int i = 0; i < b; ++i) {
            if (i == b - 1) {
                g.drawImage(panelImages[7], x + width - 72, y + height - 38, 0);
            } else {
                g.drawImage(panelImages[7], x + 36 + i * 36, y + height - 38, 0);
            }
        }
        // Side tiles 3 and 5 step 38 pixels down from y + 36, 4 pixels in from each side. The last
        // pair is pinned at height - 76 so it meets the bottom corners at height - 38.
        b = (height - 36 - 39) / 38 + 1;
        for (int i = 0; i < b; ++i) {
            if (i == b - 1) {
                g.drawImage(panelImages[3], x + 4, y + height - 76, 0);
                g.drawImage(panelImages[5], x + width - 4 - 36, y + height - 76, 0);
            } else {
                g.drawImage(panelImages[3], x + 4, y + 36 + i * 38, 0);
                g.drawImage(panelImages[5], x + width - 4 - 36, y + 36 + i * 38, 0);
            }
        }
        g.drawImage(panelImages[4], x + 4, y + height - 38, 0);
        g.drawImage(panelImages[6], x + width - 36 - 4, y + height - 38, 0);
        // The inner ring starts 22 pixels down, or 26 for pages 2. It is 24 pixels narrower and 30
        // pixels shorter than the outer box.
        int pos_x = x + 12;
        int pos_y = y + 22;
        if (pages == 2) {
            pos_y = y + 26;
        }
        int pos_h = height - 30;
        int pos_w = width - 24;
        g.drawImage(panelImages[8], pos_x, pos_y, 0);
        g.drawImage(panelImages[10], pos_x + pos_w - 36, pos_y, 0);
        // Inner top and bottom edges share one loop with a 36-pixel step. The last tile is pinned
        // at pos_w - 72 so it ends where the right corner begins.
        b = (pos_w - 73) / 36 + 1;
        for (int i = 0; i < b; ++i) {
            if (i == b - 1) {
                g.drawImage(panelImages[9], pos_x + pos_w - 72, pos_y, 0);
                g.drawImage(panelImages[15], pos_x + pos_w - 72, pos_y + pos_h - 36, 0);
            } else {
                g.drawImage(panelImages[9], pos_x + 36 + i * 36, pos_y, 0);
                g.drawImage(panelImages[15], pos_x + 36 + i * 36, pos_y + pos_h - 36, 0);
            }
        }
        // Inner side tiles step 36 pixels, with the last pair pinned 72 pixels above the inner
        // bottom.
        b = (pos_h - 36 - 37) / 36 + 1;
        for (int i = 0; i < b; ++i) {
            if (i == b - 1) {
                g.drawImage(panelImages[11], pos_x, pos_y + pos_h - 72, 0);
                g.drawImage(panelImages[13], pos_x + pos_w - 36, pos_y + pos_h - 72, 0);
            } else {
                g.drawImage(panelImages[11], pos_x, pos_y + 36 + i * 36, 0);
                g.drawImage(panelImages[13], pos_x + pos_w - 36, pos_y + 36 + i * 36, 0);
            }
        }
        g.drawImage(panelImages[12], pos_x, pos_y + pos_h - 36, 0);
        g.drawImage(panelImages[14], pos_x + pos_w - 36, pos_y + pos_h - 36, 0);
        // The centre fill is inset 35 pixels, one pixel under the 36-pixel tiles, and is drawn
        // after the inner ring.
        g.setColor(-530490);
        g.fillRect(pos_x + 35, pos_y + 35, pos_w - 70, pos_h - 70);
        // The banner is 168 pixels wide and centred 24 pixels above the frame: a 24-pixel left
        // cap, five 24-pixel middles covering centre - 60 to centre + 60, and a 24-pixel right
        // cap.
        if (pages == 0) {
            g.drawImage(panelImages[16], x + width / 2 - 84, y - 24, 0);
            g.drawImage(panelImages[18], x + width / 2 + 84 - 24, y - 24, 0);
            for (int i = 0; i < 5; ++i) {
                g.drawImage(panelImages[17], x + width / 2 - 84 + 24 + i * 24, y - 24, 0);
            }
        }
    }

    /**
     * Builds a frame from 36-pixel tiles around a flat fill. Indices used are 0 top-left, 1 top, 2
     * top-right, 3 left, 4 bottom-left, 5 right, 6 bottom-right and 7 bottom.
     */
    public static void drawDialogFrame(GraphicsWrapper g, int x, int y, int w, int h) {
        // Low-graphics mode draws a two-color rectangle using borderColors[1], and no images are
        // loaded.
        if (GameCanvas2.lowGraphic) {
            drawBorderedRect(g, x, y, w, h, 1);
            return;
        }
        // The tiles are loaded once and stay cached until clears() nulls the array.
        if (bgbImages == null && !GameCanvas2.lowGraphic) {
            bgbImages = new Picture[9];
            for (int i = 0; i < bgbImages.length; ++i) {
                bgbImages[i] = Picture.loadFromResource(new StringBuffer().append("/interface/bgb").append(i).append(".png").toString());
            }
        }
        g.drawImage(bgbImages[0], x, y, 0);
        g.drawImage(bgbImages[2], x + w - 36, y, 0);
        // The edge tile count is (w - 73) / 36 + 1, and the last tile is pinned at w - 72 against
        // the right corner. Example w = 150: b = 3, giving tiles at x + 36 and 72, then the last
        // at x + 78, overlapping the previous one.
        int b = (w - 73) / 36 + 1;
        for (int i = 0; i < b; ++i) {
            if (i == b - 1) {
                g.drawImage(bgbImages[1], x + w - 72, y, 0);
                g.drawImage(bgbImages[7], x + w - 72, y + h - 36, 0);
            } else {
                g.drawImage(bgbImages[1], x + 36 + i * 36, y, 0);
                g.drawImage(bgbImages[7], x + 36 + i * 36, y + h - 36, 0);
            }
        }
        // Vertical edges use the same count with the 36-pixel corners subtracted from the height.
        // The last tile is pinned at h - 72.
        b = (h - 36 - 37) / 36 + 1;
        for (int i = 0; i < b; ++i) {
            if (i == b - 1) {
                g.drawImage(bgbImages[3], x, y + h - 72, 0);
                g.drawImage(bgbImages[5], x + w - 36, y + h - 72, 0);
            } else {
                g.drawImage(bgbImages[3], x, y + 36 + i * 36, 0);
                g.drawImage(bgbImages[5], x + w - 36, y + 36 + i * 36, 0);
            }
        }
        g.drawImage(bgbImages[4], x, y + h - 36, 0);
        g.drawImage(bgbImages[6], x + w - 36, y + h - 36, 0);
        // The fill is inset 35 pixels, so it starts one pixel under the tiles. It is drawn last
        // and covers the inner side of the tile ring.
        g.setColor(-1384243);
        g.fillRect(x + 35, y + 35, w - 70, h - 70);
    }

    /**
     * Same layout as drawDialogFrame with 46-pixel tiles from the bgc set. Pinned positions are at
     * 92 pixels from the far edge, and the centre fill is inset 45.
     */
    public static void drawDialogFrameLarge(GraphicsWrapper g, int x, int y, int w, int h) {
        if (GameCanvas2.lowGraphic) {
            drawBorderedRect(g, x, y, w, h, 1);
            return;
        }
        if (bgcImages == null && !GameCanvas2.lowGraphic) {
            bgcImages = new Picture[9];
            for (int i = 0; i < bgcImages.length; ++i) {
                bgcImages[i] = Picture.loadFromResource(new StringBuffer().append("/interface/bgc").append(i).append(".png").toString());
            }
        }
        g.drawImage(bgcImages[0], x, y, 0);
        g.drawImage(bgcImages[2], x + w - 46, y, 0);
        // Example w = 200: b = 107 / 46 + 1 = 3, giving tiles at x + 46 and 92, then the last at x
        // + 108.
        int b = (w - 93) / 46 + 1;
        for (int i = 0; i < b; ++i) {
            if (i == b - 1) {
                g.drawImage(bgcImages[1], x + w - 92, y, 0);
                g.drawImage(bgcImages[7], x + w - 92, y + h - 46, 0);
            } else {
                g.drawImage(bgcImages[1], x + 46 + i * 46, y, 0);
                g.drawImage(bgcImages[7], x + 46 + i * 46, y + h - 46, 0);
            }
        }
        b = (h - 46 - 47) / 46 + 1;
        for (int i = 0; i < b; ++i) {
            if (i == b - 1) {
                g.drawImage(bgcImages[3], x, y + h - 92, 0);
                g.drawImage(bgcImages[5], x + w - 46, y + h - 92, 0);
            } else {
                g.drawImage(bgcImages[3], x, y + 46 + i * 46, 0);
                g.drawImage(bgcImages[5], x + w - 46, y + 46 + i * 46, 0);
            }
        }
        g.drawImage(bgcImages[4], x, y + h - 46, 0);
        g.drawImage(bgcImages[6], x + w - 46, y + h - 46, 0);
        g.setColor(-67617);
        g.fillRect(x + 45, y + 45, w - 90, h - 90);
    }

    /**
     * Uses the pages 2 top tiles of drawPanelFrame and the shared bottom and side tiles, plus two
     * extra inner columns. The fill is painted first, so every tile lands on top of it.
     */
    public static void drawBigPanel(GraphicsWrapper g, int x, int y, int w, int h) {
        if (panelImages == null) {
            drawTitledPanel(g, x + 16, y + 16, w - 32, h - 32, 2);
            return;
        }
        g.setColor(-1926578);
        g.fillRect(x + 36, y + 36, w - 72, h - 72);
        g.drawImage(panelImages[19], x, y, 0);
        g.drawImage(panelImages[21], x + w - 36, y, 0);
        // The loop runs m + 1 times with a 32-pixel step (i << 5), and the final tile is pinned at
        // w - 68.
        int m = (w - 73) / 32 + 1;
        for (int i = 0; i <= m; ++i) {
            if (i == m) {
                g.drawImage(panelImages[20], x + w - 68, y, 0);
            } else {
                g.drawImage(panelImages[20], x + 32 + (i << 5), y, 0);
            }
        }
        m = (w - 73) / 36 + 1;
        for (int i = 0; i < m; ++i) {
            if (i == m - 1) {
                g.drawImage(panelImages[7], x + w - 72, y + h - 38, 0);
            } else {
                g.drawImage(panelImages[7], x + 36 + i * 36, y + h - 38, 0);
            }
        }
        // Alongside side tiles 3 and 5, tile 25 is repeated in two columns at x + w - 112 and x +
        // w - 76, just inside the right side column.
        m = (h - 36 - 39) / 38 + 1;
        for (int i = 0; i < m; ++i) {
            if (i == m - 1) {
                g.drawImage(panelImages[3], x + 4, y + h - 76, 0);
                g.drawImage(panelImages[5], x + w - 4 - 36, y + h - 76, 0);
                g.drawImage(panelImages[25], x + w - 72 - 4 - 36, y + h - 76, 0);
                g.drawImage(panelImages[25], x + w - 36 - 4 - 36, y + h - 76, 0);
            } else {
                g.drawImage(panelImages[3], x + 4, y + 36 + i * 38, 0);
                g.drawImage(panelImages[5], x + w - 4 - 36, y + 36 + i * 38, 0);
                g.drawImage(panelImages[25], x + w - 72 - 4 - 36, y + 36 + i * 38, 0);
                g.drawImage(panelImages[25], x + w - 36 - 4 - 36, y + 36 + i * 38, 0);
            }
        }
        g.drawImage(panelImages[4], x + 4, y + h - 38, 0);
        g.drawImage(panelImages[6], x + w - 36 - 4, y + h - 38, 0);
    }

    /**
     * Type 0 first draws a 168x22 title bar centred 21 pixels above y. It then shrinks the body by
     * 10 pixels on each side, moves it down 14 and cuts 18 from the height.
     */
    private static void drawTitledPanel(GraphicsWrapper g, int x, int y, int w, int h, int type) {
        if (type == 0) {
            drawBorderedRect(g, x + w / 2 - 84, y - 5 - 16, 168, 22, 1);
            x += 10;
            y += 14;
            w -= 20;
            h -= 18;
        }
        // The type is passed on as the drawBorderedRect variant, so it must be 0 to 5.
        drawBorderedRect(g, x, y, w, h, type);
    }

    /**
     * Draws the main panel and, depending on page, one or two partial panel bodies peeking out
     * behind it. The bodies are drawn first so the main panel covers them.
     */
    public static void drawCharacterPanel(GraphicsWrapper g, int x, int y, int w, int h, int page) {
        // Page-1 bodies are positioned by their right edge. With tiles present, od moves that edge
        // to the panel's right side. Without tiles, the low-graphics body is placed by its left
        // edge, so od stays 0.
        int od = w;
        if (frameImages == null) {
            od = 0;
        }
        // page 0 stacks two bodies to the left and up, at -14/-6 and -8/-3. page 1 puts them to
        // the right and down, and page 2 draws one on each side. Any other page draws no bodies.
        if (page == 0) {
            drawPanelBody(g, x - 14, y - 6, w, 0);
            drawPanelBody(g, x - 8, y - 3, w, 0);
        } else if (page == 1) {
            drawPanelBody(g, x + od + 14, y + 6, w, 1);
            drawPanelBody(g, x + od + 8, y + 3, w, 1);
        } else if (page == 2) {
            drawPanelBody(g, x - 8, y - 3, w, 0);
            drawPanelBody(g, x + od + 8, y + 3, w, 1);
        }
        // Without tiles, the panel is a titled rectangle with the outlined label, two flat color
        // bands and nameImage.
        if (frameImages == null) {
            drawTitledPanel(g, x, y, w, h, 5);
            drawOutlinedText(g, UiStrings.wantedLabel, x + w / 2, y + GameCanvas2.screenMargin / 4, 2, 0, 7);
            g.setColor(-7246254);
            g.fillRect(x + 16, y + 24, w - 32, 62);
            g.fillRect(x + 16, y + 98, w - 32, 20);
            g.drawImage(PanelRenderer.nameImage, x + 20, y + 130, 3);
        } else {
            // Edge tiles use a fixed count with the last pinned 53 pixels from the right edge, so
            // a 38-pixel tile ends where the 15-pixel corner starts. Example w = 130: m = 100 / 38
            // = 2, giving tiles at x + 15 and 53, then the last at x + 77.
            g.setColor(-2374497);
            g.fillRect(x + 10, y + 10, w - 20, h - 20);
            g.drawImage(frameImages[0], x, y, 0);
            g.drawImage(frameImages[2], x + w - 15, y, 0);
            int m = (w - 30) / 38;
            for (int i = 0; i <= m; ++i) {
                if (i == m) {
                    g.drawImage(frameImages[1], x + w - 53, y, 0);
                    g.drawImage(frameImages[7], x + w - 53, y + h - 15, 0);
                } else {
                    g.drawImage(frameImages[1], x + 15 + i * 38, y, 0);
                    g.drawImage(frameImages[7], x + 15 + i * 38, y + h - 15, 0);
                }
            }
            // Vertical edges step 40 pixels. Example h = 154: m = 124 / 40 = 3, giving tiles at y
            // + 15, 55 and 95, then the last at y + 99, ending at y + 139 where the bottom corner
            // begins.
            m = (h - 30) / 40;
            for (int i = 0; i <= m; ++i) {
                if (i == m) {
                    g.drawImage(frameImages[3], x, y + h - 55, 0);
                    g.drawImage(frameImages[5], x + w - 15, y + h - 55, 0);
                } else {
                    g.drawImage(frameImages[3], x, y + 15 + i * 40, 0);
                    g.drawImage(frameImages[5], x + w - 15, y + 15 + i * 40, 0);
                }
            }
            g.drawImage(frameImages[4], x, y + h - 15, 0);
            g.drawImage(frameImages[6], x + w - 15, y + h - 15, 0);
            g.drawImage(frameImages[12], x + w / 2, y + 12, 3);
            // Each band is drawn twice: first in the outer color, then one pixel further in with
            // the inner color, which leaves a one-pixel border.
            g.setColor(-3757444);
            g.fillRect(x + 15, y + 22, w - 30, 66);
            g.fillRect(x + 15, y + 100, w - 32, 16);
            g.setColor(-5995930);
            g.fillRect(x + 16, y + 23, w - 30, 64);
            g.fillRect(x + 16, y + 101, w - 32, 14);
            g.drawImage(frameImages[13], x + w / 2, y + 94, 3);
            g.drawImage(frameImages[14], x + 23, y + 130, 3);
            g.drawImage(frameImages[16], x + 7, y + 93, 0);
            // The right ornament is the same 6x46 picture as the left one, redrawn with transform
            // 2 at x + w - 13.
            g.drawRegion(frameImages[16], 0, 0, 6, 46, 2, x + w - 13, y + 93, 0);
            g.drawImage(frameImages[15], x + 102, y + 145, 3);
            g.drawImage(frameImages[17], x + 48, y + 144, 3);
        }
    }

    /**
     * h is a side flag, not a height: 0 draws a body to the left of x, and anything else draws one
     * ending at x. The body height is fixed at 154, which matches boxHeight from initTables.
     */
    private static void drawPanelBody(GraphicsWrapper g, int x, int y, int w, int h) {
        // Low-graphics mode ignores the side flag and draws a plain rectangle starting at x.
        if (GameCanvas2.lowGraphic) {
            drawTitledPanel(g, x, y, w, 154, 5);
            return;
        }
        if (frameImages == null) {
            return;
        }
        int lx = x;
        // The left-side body draws only its top edge, left column and three corners. The
        // right-side body draws its bottom edge, right column and three corners. The other edges
        // lie where drawCharacterPanel paints the main panel afterwards.
        if (h == 0) {
            g.drawImage(frameImages[0], x, y, 0);
            g.drawImage(frameImages[4], x, y + 154 - 15, 0);
            g.drawImage(frameImages[2], x + w - 15, y, 0);
        } else {
            // For the right-side body, lx is the left edge of its right column. The bottom edge
            // runs leftward from lx - 38 to the corner at lx - w + 15.
            lx = x - 15;
            g.drawImage(frameImages[2], lx, y, 0);
            g.drawImage(frameImages[6], lx, y + 154 - 15, 0);
            g.drawImage(frameImages[4], lx - w + 15, y + 154 - 15, 0);
        }
        // Uses the same tile count as drawCharacterPanel. For the right-side body, the last bottom
        // tile is pinned at lx - w + 30, next to the bottom-left corner.
        int m = (w - 30) / 38;
        for (int i = 0; i <= m; ++i) {
            if (h == 0) {
                if (i == m) {
                    g.drawImage(frameImages[1], lx + w - 53, y, 0);
                } else {
                    g.drawImage(frameImages[1], lx + 15 + i * 38, y, 0);
                }
            } else if (i == m) {
                g.drawImage(frameImages[7], lx - w + 30, y + 154 - 15, 0);
            } else {
                g.drawImage(frameImages[7], lx - 38 - i * 38, y + 154 - 15, 0);
            }
        }
        // Four side tiles are drawn: three at 40-pixel steps from y + 15 and the last at y + 99.
        // This fits only the fixed 154-pixel height.
        for (int i = 0; i <= 3; ++i) {
            if (i == 3) {
                if (h == 0) {
                    g.drawImage(frameImages[3], lx, y + 154 - 55, 0);
                } else {
                    g.drawImage(frameImages[5], lx, y + 154 - 55, 0);
                }
            } else if (h == 0) {
                g.drawImage(frameImages[3], lx, y + 15 + i * 40, 0);
            } else {
                g.drawImage(frameImages[5], lx, y + 15 + i * 40, 0);
            }
        }
    }

    /**
     * A one-pixel outer ring in a fixed color around a fill from borderColors. The variant must
     * index that six-entry table.
     */
    private static void drawBorderedRect(GraphicsWrapper g, int x, int y, int w, int h, int variant) {
        g.setColor(-330796);
        g.fillRect(x, y, w, h);
        g.setColor(borderColors[variant]);
        g.fillRect(x + 1, y + 1, w - 2, h - 2);
    }

    /**
     * Draws a drop shadow one pixel down-right with font 0, then the text with font 7, using
     * alignment 0.
     */
    public static void drawText(GraphicsWrapper g, String text, int x, int y) {
        getFontByIndex(0).draw(g, text, x + 1, y + 1, 0);
        getFontByIndex(7).draw(g, text, x, y, 0);
    }

    /**
     * The shadow uses the style-7 font at alignment 2, and the text uses the font chosen by
     * getFontByStyle.
     */
    public static void drawStyledText(GraphicsWrapper g, String text, int x, int y, byte style) {
        Fonts.FontRenderer.draw(g, text, x + 1, y + 1, 2);
        getFontByStyle(style).draw(g, text, x, y, 2);
    }

    public static void drawShadowText(GraphicsWrapper g, String text, int x, int y, int align) {
        Fonts.fontShadow.draw(g, text, x + 1, y + 1, align);
        Fonts.fontNormal.draw(g, text, x, y, align);
    }

    /**
     * Like drawShadowText, but the foreground font comes from getFontByIndex, so index 0 gives the
     * same result as drawShadowText.
     */
    public static void drawShadowTextColored(GraphicsWrapper g, String text, int x, int y, int align, byte colorIndex) {
        Fonts.fontShadow.draw(g, text, x + 1, y + 1, align);
        getFontByIndex(colorIndex).draw(g, text, x, y, align);
    }

    /**
     * Draws the text four times, offset one pixel up, down, left and right, to build a border. The
     * styled font is drawn last so it sits on top.
     */
    public static void drawTextBoxed(GraphicsWrapper g, String text, int x, int y, int align, int colorIndex) {
        Fonts.FontRenderer.draw(g, text, x - 1, y, align);
        Fonts.FontRenderer.draw(g, text, x + 1, y, align);
        Fonts.FontRenderer.draw(g, text, x, y - 1, align);
        Fonts.FontRenderer.draw(g, text, x, y + 1, align);
        getFontByStyle(colorIndex).draw(g, text, x, y, align);
    }

    /**
     * Draws all eight neighbouring offsets in the outline font, then the main font at the centre.
     * Both fonts come from getFontByIndex.
     */
    public static void drawOutlinedText(GraphicsWrapper g, String text, int x, int y, int align, int mainFont, int outlineFont) {
        getFontByIndex(outlineFont).draw(g, text, x - 1, y - 1, align);
        getFontByIndex(outlineFont).draw(g, text, x - 1, y + 1, align);
        getFontByIndex(outlineFont).draw(g, text, x + 1, y - 1, align);
        getFontByIndex(outlineFont).draw(g, text, x + 1, y + 1, align);
        getFontByIndex(outlineFont).draw(g, text, x - 1, y, align);
        getFontByIndex(outlineFont).draw(g, text, x + 1, y, align);
        getFontByIndex(outlineFont).draw(g, text, x, y - 1, align);
        getFontByIndex(outlineFont).draw(g, text, x, y + 1, align);
        getFontByIndex(mainFont).draw(g, text, x, y, align);
    }

    /**
     * An instance method with no instance state: one solid rectangle in a fixed color.
     */
    public void drawFlatPanel(GraphicsWrapper g, int x, int y, int w, int h) {
        g.setColor(-2458);
        g.fillRect(x, y, w, h);
    }

    /**
     * Style numbers 0 to 7 map to fonts. Any other value, negative ones included, returns the same
     * font as 0.
     */
    public static Fonts getFontByStyle(int styleIndex) {
        switch (styleIndex) {
            case 0: {
                return Fonts.fontDefault;
            }
            case 1: {
                return Fonts.fontWide;
            }
            case 2: {
                return Fonts.fontTitle;
            }
            case 3: {
                return Fonts.fontHeader;
            }
            case 4: {
                return Fonts.fontHint;
            }
            case 5: {
                return Fonts.fontInfo;
            }
            case 6: {
                return Fonts.fontStrong;
            }
            case 7: {
                return Fonts.FontRenderer;
            }
            default: {
                return Fonts.fontDefault;
            }
        }
    }

    /**
     * Index numbers 0 to 8 map to fonts. Any other value falls back to the same font as 0. This
     * table differs from getFontByStyle, where 7 means another font.
     */
    public static Fonts getFontByIndex(int index) {
        switch (index) {
            case 0: {
                return Fonts.fontNormal;
            }
            case 1: {
                return Fonts.fontLarge;
            }
            case 2: {
                return Fonts.fontMedium;
            }
            case 3: {
                return Fonts.fontSmall;
            }
            case 4: {
                return Fonts.fontItalic;
            }
            case 5: {
                return Fonts.fontOutline;
            }
            case 6: {
                return Fonts.fontBold;
            }
            case 7: {
                return Fonts.fontShadow;
            }
            case 8: {
                return Fonts.fontCenter;
            }
            default: {
                return Fonts.fontNormal;
            }
        }
    }

    /**
     * align selects the outline, not the alignment: -1 draws a one-pixel shadow, 0 and above draw
     * an eight-way outline in that font index, and values below -1 draw neither. Every call uses
     * alignment 2. The foreground font comes from slotOrder[frameCounter / 7 % 7], so each font
     * lasts 7 frames and the cycle repeats every 49. Example: frameCounter 20 gives 2 and
     * slotOrder[2] = 5; 50 gives 7 % 7 = 0 and slotOrder[0] = 6.
     */
    public static void drawTextWithIcon(GraphicsWrapper g, String text, int x, int y, int align) {
        if (align == -1) {
            Fonts.fontShadow.draw(g, text, x + 1, y + 1, 2);
        } else if (align >= 0) {
            getFontByIndex(align).draw(g, text, x - 1, y - 1, 2);
            getFontByIndex(align).draw(g, text, x - 1, y + 1, 2);
            getFontByIndex(align).draw(g, text, x + 1, y - 1, 2);
            getFontByIndex(align).draw(g, text, x + 1, y + 1, 2);
            getFontByIndex(align).draw(g, text, x - 1, y, 2);
            getFontByIndex(align).draw(g, text, x + 1, y, 2);
            getFontByIndex(align).draw(g, text, x, y - 1, 2);
            getFontByIndex(align).draw(g, text, x, y + 1, 2);
        }
        // text colour cycles with the frame counter
        getFontByIndex(PanelRenderer.slotOrder[GameCanvas2.frameCounter / 7 % PanelRenderer.slotOrder.length]).draw(g, text, x, y, 2);
    }

    /**
     * Draws a scroll-like frame: a filled body, top and bottom strips grown outward from the
     * centre, inner side columns, and outer caps that stick 14 pixels out on each side.
     */
    public static void drawScrollPanel(GraphicsWrapper g, int x, int y, int width, int height, int page) {
        // Low-graphics mode draws a variant-1 slot frame in color row 3, inset 4 pixels, instead.
        if (GameCanvas2.lowGraphic) {
            drawSlotFrame(g, x + 4, y + 4, width - 8, height - 8, (byte) 1, 3);
            return;
        }
        int UI_MAIN_BG = -464704;
        Picture[] frame_images = PanelRenderer.borderImages;
        // Only a page equal to panelType switches to the paper tiles and their background color.
        if (page == PanelRenderer.panelType) {
            // The first such call loads the paper tiles and returns without drawing, so the frame
            // first appears on the following call.
            if (PanelRenderer.paperImages == null) {
                loadPanelImages();
                return;
            }
            frame_images = PanelRenderer.paperImages;
            UI_MAIN_BG = -6767646;
        }
        // The height is forced odd, so 40 becomes 41, giving the bottom strip and caps a
        // whole-pixel centre line.
        if (height % 2 == 0) {
            ++height;
        }
        g.setColor(UI_MAIN_BG);
        g.fillRect(x, y + 5, width, height - 10);
        int i = 0;
        // 30-pixel tiles are laid from the centre outward in both directions. The loop runs while
        // the offset is at most width / 2 - 15, and the remainder nx is filled with clipped pieces
        // at both ends. Example width 100: tiles at x + 35, then x + 65 and x + 5; nx = 5 adds
        // pieces at x + 95 and x + 0.
        int ox = width / 2 - 15;
        if (ox < 0) {
            ox = 0;
        }
        while (i <= ox) {
            g.drawImage(frame_images[5], x + width / 2 + i - 15, y + 3, 0);
            g.drawImage(frame_images[6], x + width / 2 + i - 15, y + height - 1 - 8, 0);
            if (i != 0) {
                g.drawImage(frame_images[5], x + width / 2 - i - 15, y + 3, 0);
                g.drawImage(frame_images[6], x + width / 2 - i - 15, y + height - 1 - 8, 0);
            }
            i += 30;
        }
        // after the loop, i - 15 is the outer edge of the last full tile
        int nx = (width / 2 - 15) % 30;
        if (nx != 0 && nx > 0) {
            g.drawRegion(frame_images[5], 0, 0, nx, 8, 0, x + width / 2 + i - 15, y + 3, 0);
            g.drawRegion(frame_images[6], 0, 0, nx, 8, 0, x + width / 2 + i - 15, y + height - 1 - 8, 0);
            g.drawRegion(frame_images[5], 0, 0, nx, 8, 0, x + width / 2 - i + 15 - nx, y + 3, 0);
            g.drawRegion(frame_images[6], 0, 0, nx, 8, 0, x + width / 2 - i + 15 - nx, y + height - 1 - 8, 0);
        }
        // The inner side columns and their corner pieces are skipped for widths below 20. The
        // right side reuses the left tiles with transform 2, anchored at x + width.
        if (width >= 20) {
            for (i = 0; i < height - 38; i += 10) {
                g.drawRegion(frame_images[7], 0, 0, 8, 10, 2, x + width, y + 19 + i, 24);
            }
            g.drawRegion(frame_images[3], 0, 0, 8, 16, 2, x + width, y + 3, 24);
            g.drawRegion(frame_images[4], 0, 0, 8, 17, 2, x + width, y + height - 2 - 16, 24);
        }
        if (width >= 20) {
            for (i = 0; i < height - 37; i += 10) {
                g.drawImage(frame_images[7], x, y + 19 + i, 0);
            }
            g.drawImage(frame_images[3], x, y + 3, 0);
            g.drawImage(frame_images[4], x, y + height - 2 - 16, 0);
        }
        // The outer caps are drawn for every width, 14 pixels outside each side, from y + 19 in
        // 10-pixel steps, with 19-pixel end pieces at top and bottom.
        for (i = 0; i < height - 37; i += 10) {
            g.drawRegion(frame_images[1], 0, 0, 14, 10, 2, x + width + 14, y + 19 + i, 24);
        }
        g.drawRegion(frame_images[0], 0, 0, 14, 19, 2, x + width + 14, y, 24);
        g.drawRegion(frame_images[2], 0, 0, 14, 19, 2, x + width + 14, y + height - 19, 24);
        for (i = 0; i < height - 38; i += 10) {
            g.drawImage(frame_images[1], x - 14, y + 19 + i, 0);
        }
        g.drawImage(frame_images[0], x - 14, y, 0);
        g.drawImage(frame_images[2], x - 14, y + height - 19, 0);
    }

    /**
     * Replaces both eight-picture arrays on every call, loading entries 0 to 7 from the numbered
     * paper and law files.
     */
    public static void loadPanelImages() {
        PanelRenderer.paperImages = new Picture[8];
        for (int i = 0; i < PanelRenderer.paperImages.length; ++i) {
            PanelRenderer.paperImages[i] = Picture.loadFromResource(new StringBuffer().append("/interface/papern").append(i).append(".png").toString());
        }
        PanelRenderer.lawImages = new Picture[8];
        for (int i = 0; i < PanelRenderer.lawImages.length; ++i) {
            PanelRenderer.lawImages[i] = Picture.loadFromResource(new StringBuffer().append("/interface/law").append(i).append(".png").toString());
        }
    }

    /**
     * Draws a frame with tiled top and bottom strips and columns centred on each side. It is the
     * drawScrollPanel layout turned on its side.
     */
    public final void drawFramedPanel(GraphicsWrapper g, int x, int y, int width, int height) {
        // Without its tiles, it draws a page-0 scroll panel, extended 4 pixels upward to cover the
        // same area.
        if (PanelRenderer.borderImages2 == null) {
            drawScrollPanel(g, x, y - 4, width, height + 4, 0);
            return;
        }
        // Forcing an odd width gives the left and right end pieces a symmetric centre line.
        if (width % 2 == 0) {
            ++width;
        }
        int i = 0;
        // The top strip is drawn before the body fill, so the fill from x + 5 covers the part that
        // overlaps it.
        while (i < width - 38) {
            g.drawRegion(PanelRenderer.borderImages2[1], 0, 0, 10, 14, 0, x - 2 + 19 + i, y + 9, 36);
            i += 10;
        }
        g.drawRegion(PanelRenderer.borderImages2[2], 0, 0, 19, 14, 0, x - 1, y + 9, 36);
        g.drawRegion(PanelRenderer.borderImages2[2], 0, 0, 19, 14, 2, x - 2 + width - 19, y + 9, 36);
        g.setColor(-464704);
        g.fillRect(x + 5, y, width - 10, height);
        i = 0;
        // The side columns grow from the vertical centre in 30-pixel steps, with clipped remainder
        // pieces, like the horizontal strips of drawScrollPanel. Example height 100: offset limit
        // 35 and remainder 5.
        int oy = height / 2 - 15;
        if (oy < 0) {
            oy = 0;
        }
        while (i <= oy) {
            g.drawRegion(PanelRenderer.borderImages2[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 + i - 15, 0);
            g.drawRegion(PanelRenderer.borderImages2[6], 0, 0, 8, 30, 2, x + width - 1 - 8, y + height / 2 + i - 15, 0);
            if (i != 0) {
                g.drawRegion(PanelRenderer.borderImages2[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 - i - 15, 0);
                g.drawRegion(PanelRenderer.borderImages2[6], 0, 0, 8, 30, 2, x + width - 1 - 8, y + height / 2 - i - 15, 0);
            }
            i += 30;
        }
        // after the loop, i - 15 is the outer edge of the last full tile
        int ox = (height / 2 - 15) % 30;
        if (ox != 0 && ox > 0) {
            g.drawRegion(PanelRenderer.borderImages2[6], 0, 0, 8, ox, 0, x + 3, y + height / 2 + i - 15, 0);
            g.drawRegion(PanelRenderer.borderImages2[6], 0, 0, 8, ox, 2, x + width - 1 - 8, y + height / 2 + i - 15, 0);
            g.drawRegion(PanelRenderer.borderImages2[6], 0, 0, 8, ox, 0, x + 3, y + height / 2 - i + 15 - ox, 0);
            g.drawRegion(PanelRenderer.borderImages2[6], 0, 0, 8, ox, 2, x + width - 1 - 8, y + height / 2 - i + 15 - ox, 0);
        }
        // Top and bottom edge tiles and their 17-pixel end pieces are skipped for heights below
        // 20. The bottom row reuses the top tiles with transforms 1 and 3.
        if (height >= 20) {
            for (i = 0; i < width - 38; i += 10) {
                g.drawRegion(PanelRenderer.borderImages2[7], 0, 0, 10, 8, 0, x + 19 + i, y, 0);
            }
            g.drawRegion(PanelRenderer.borderImages2[4], 0, 0, 17, 8, 0, x + 3, y, 0);
            g.drawRegion(PanelRenderer.borderImages2[4], 0, 0, 17, 8, 2, x + width - 2 - 16, y, 0);
        }
        if (height >= 20) {
            for (i = 0; i < width - 38; i += 10) {
                g.drawRegion(PanelRenderer.borderImages2[7], 0, 0, 10, 8, 1, x + 19 + i, y + height, 36);
            }
            g.drawRegion(PanelRenderer.borderImages2[4], 0, 0, 17, 8, 1, x + 3, y + height, 36);
            g.drawRegion(PanelRenderer.borderImages2[4], 0, 0, 17, 8, 3, x + width - 2 - 16, y + height, 36);
        }
        // The bottom strip mirrors the top strip with transform 1, shifted 2 pixels right and
        // anchored on y + height.
        i = 0;
        while (i < width - 38) {
            g.drawRegion(PanelRenderer.borderImages2[1], 0, 0, 10, 14, 1, x + 2 + 19 + i, y + height, 0);
            i += 10;
        }
        g.drawRegion(PanelRenderer.borderImages2[2], 0, 0, 19, 14, 1, x + 2, y + height, 0);
        g.drawRegion(PanelRenderer.borderImages2[2], 0, 0, 19, 14, 3, x + 2 + width - 19, y + height, 0);
    }

    /**
     * Groups digits in threes with '.' as the separator, zero-padding each inner group. Examples:
     * 1234567 becomes 1.234.567, 1005 becomes 1.005, 0 becomes 0, and -2500 becomes -2.500.
     */
    public static String formatDecimal(long n) {
        boolean isNeg = false;
        String result = "";
        // The sign is removed first, so the grouping below works on a non-negative value. The
        // minus sign is added back at the end.
        if (n < 0L) {
            n = -n;
            isNeg = true;
        }
        // m is only an upper bound on the loop. The loop really ends at the break once fewer than
        // four digits remain, and that leading group is written without padding.
        long m = n / 1000L + 1L;
        long i = 0L;
        while (i < m) {
            if (n < 1000L) {
                result = new StringBuffer().append(n).append(result).toString();
                break;
            }
            // Each lower group is padded to three digits: 5 becomes .005, 45 becomes .045, and 0
            // becomes .000. Without padding, 1005 would read as 1.5.
            long a = n % 1000L;
            if (a == 0L) {
                result = new StringBuffer().append(".000").append(result).toString();
            } else if (a < 10L) {
                result = new StringBuffer().append(".00").append(a).append(result).toString();
            } else if (a < 100L) {
                result = new StringBuffer().append(".0").append(a).append(result).toString();
            } else {
                result = new StringBuffer().append(".").append(a).append(result).toString();
            }
            n /= 1000L;
            ++i;
        }
        if (isNeg) {
            result = new StringBuffer().append("-").append(result).toString();
        }
        return result;
    }

    /**
     * Values from one billion up show whole billions, a comma and the tenths digit: 2345678901
     * gives 2,3B. Values above one million give, for example, 5432100 as 5,4M.
     */
    public static String formatNumberShort(long n) {
        String result = "";
        if (n >= 1000000000L) {
            result = new StringBuffer().append(n / 1000000000L).append(",").append(n % 1000000000L / 100000000L).append("B").toString();
        } else if (n > 1000000L) {
            // Smaller values, and all negative ones, get full digit grouping from formatDecimal.
            result = new StringBuffer().append(n / 1000000L).append(",").append(n % 1000000L / 100000L).append("M").toString();
        } else {
            result = formatDecimal(n);
        }
        return result;
    }

    /**
     * One 10x10 corner picture is drawn at all four corners with transforms 0, 2, 1 and 7. The
     * fill is a cross of two rectangles, so the corner areas are left for the picture.
     */
    public static void drawRoundedBox(GraphicsWrapper g, int x, int y, int w, int h) {
        g.drawRegion(PanelRenderer.image132, 0, 0, 10, 10, 0, x, y, 0);
        g.drawRegion(PanelRenderer.image132, 0, 0, 10, 10, 2, x + w - 10, y, 0);
        g.drawRegion(PanelRenderer.image132, 0, 0, 10, 10, 1, x, y + h - 10, 0);
        g.drawRegion(PanelRenderer.image132, 0, 0, 10, 10, 7, x + w - 10, y + h - 10, 0);
        g.setColor(-2573687);
        g.fillRect(x + 10, y, w - 20, h);
        g.fillRect(x, y + 10, w, h - 20);
    }

    /**
     * Nulls every static picture, tile set and table, and zeroes the sizes and panelType. Until
     * initTables runs again, any method that reads colorPairs, colorTriples, borderColors or
     * slotOrder will fail. Lazily loaded tiles are fetched again on next use. Instance widget
     * slots are not touched.
     */
    public static void clears() {
        PanelRenderer.boxWidth = 0;
        PanelRenderer.boxHeight = 0;
        PanelRenderer.image8 = null;
        PanelRenderer.image9 = null;
        PanelRenderer.image10 = null;
        PanelRenderer.image11 = null;
        PanelRenderer.image12 = null;
        PanelRenderer.image13 = null;
        PanelRenderer.image14 = null;
        PanelRenderer.image15 = null;
        PanelRenderer.image16 = null;
        PanelRenderer.image17 = null;
        PanelRenderer.image18 = null;
        PanelRenderer.image19 = null;
        PanelRenderer.image20 = null;
        PanelRenderer.image21 = null;
        PanelRenderer.image22 = null;
        PanelRenderer.image23 = null;
        PanelRenderer.image24 = null;
        PanelRenderer.image25 = null;
        PanelRenderer.image26 = null;
        PanelRenderer.image27 = null;
        PanelRenderer.image28 = null;
        PanelRenderer.image29 = null;
        PanelRenderer.headerImage = null;
        PanelRenderer.image31 = null;
        PanelRenderer.image32 = null;
        PanelRenderer.image33 = null;
        PanelRenderer.image34 = null;
        PanelRenderer.image35 = null;
        PanelRenderer.image36 = null;
        PanelRenderer.image37 = null;
        PanelRenderer.image38 = null;
        PanelRenderer.image39 = null;
        PanelRenderer.image40 = null;
        PanelRenderer.image41 = null;
        PanelRenderer.image42 = null;
        PanelRenderer.image43 = null;
        PanelRenderer.image44 = null;
        PanelRenderer.image45 = null;
        PanelRenderer.image46 = null;
        PanelRenderer.image47 = null;
        PanelRenderer.nameImage = null;
        PanelRenderer.image49 = null;
        PanelRenderer.image50 = null;
        PanelRenderer.image51 = null;
        PanelRenderer.image52 = null;
        PanelRenderer.image53 = null;
        PanelRenderer.borderImages = null;
        PanelRenderer.iconImages = null;
        PanelRenderer.panelImages = null;
        PanelRenderer.borderImages2 = null;
        PanelRenderer.frameImages = null;
        PanelRenderer.bgbImages = null;
        PanelRenderer.bgcImages = null;
        PanelRenderer.tabImages = null;
        PanelRenderer.scrollImages = null;
        PanelRenderer.buttonImages = null;
        PanelRenderer.paperImages = null;
        PanelRenderer.lawImages = null;
        PanelRenderer.font66 = null;
        PanelRenderer.font67 = null;
        PanelRenderer.font68 = null;
        PanelRenderer.font69 = null;
        PanelRenderer.cornerImages = null;
        PanelRenderer.cornerImagesAlt = null;
        PanelRenderer.font72 = null;
        PanelRenderer.font73 = null;
        PanelRenderer.font74 = null;
        PanelRenderer.font75 = null;
        PanelRenderer.font76 = null;
        PanelRenderer.font77 = null;
        PanelRenderer.font78 = null;
        PanelRenderer.font79 = null;
        PanelRenderer.font80 = null;
        PanelRenderer.font81 = null;
        PanelRenderer.font82 = null;
        PanelRenderer.font83 = null;
        PanelRenderer.font84 = null;
        PanelRenderer.font85 = null;
        PanelRenderer.font86 = null;
        PanelRenderer.font87 = null;
        PanelRenderer.font88 = null;
        PanelRenderer.font89 = null;
        PanelRenderer.font90 = null;
        PanelRenderer.font91 = null;
        PanelRenderer.font92 = null;
        PanelRenderer.font93 = null;
        PanelRenderer.font94 = null;
        PanelRenderer.font95 = null;
        PanelRenderer.font96 = null;
        PanelRenderer.font97 = null;
        PanelRenderer.font98 = null;
        PanelRenderer.font99 = null;
        PanelRenderer.font100 = null;
        PanelRenderer.font101 = null;
        PanelRenderer.font102 = null;
        PanelRenderer.font103 = null;
        PanelRenderer.font104 = null;
        PanelRenderer.font105 = null;
        PanelRenderer.font106 = null;
        PanelRenderer.font107 = null;
        PanelRenderer.font108 = null;
        PanelRenderer.font109 = null;
        PanelRenderer.font110 = null;
        PanelRenderer.font111 = null;
        PanelRenderer.font112 = null;
        PanelRenderer.font113 = null;
        PanelRenderer.font114 = null;
        PanelRenderer.font115 = null;
        PanelRenderer.font116 = null;
        PanelRenderer.font117 = null;
        PanelRenderer.font118 = null;
        PanelRenderer.font119 = null;
        PanelRenderer.imageSet120 = null;
        PanelRenderer.imageSet121 = null;
        PanelRenderer.imageSet122 = null;
        PanelRenderer.imageSet123 = null;
        PanelRenderer.imageSet124 = null;
        PanelRenderer.imageSet125 = null;
        PanelRenderer.imageSet126 = null;
        PanelRenderer.imageSet127 = null;
        PanelRenderer.image128 = null;
        PanelRenderer.image129 = null;
        PanelRenderer.image130 = null;
        PanelRenderer.image131 = null;
        PanelRenderer.image132 = null;
        PanelRenderer.colorPairs = null;
        PanelRenderer.colorTriples = null;
        PanelRenderer.borderColors = null;
        PanelRenderer.panelColors = null;
        PanelRenderer.panelType = 0;
        PanelRenderer.slotOrder = null;
    }

    /**
     * Fills the size values, panelType and all color tables. The static initializer runs it once
     * when the class loads, and cinitclone runs it again after clears().
     */
    public static void initTables() {
        PanelRenderer.boxWidth = 130;
        PanelRenderer.boxHeight = 154;
        PanelRenderer.panelType = 1;
        // Seven rows, so the clamp in drawSlotFrame caps color indices at 6.
        PanelRenderer.colorPairs = new int[][]{{-479136, -2586584}, {-2582464, -4167672}, {-6058120, -8690870}, {-5271191, -9811158}, {-7967666, -9811158}, {-805042, -1933560}, {-10794443, -12045539}};
        // Only three rows. The fifth color of each row, the outline, is the same value that
        // drawBorderedRect and the halo of drawSlotFrame variant 1 use.
        PanelRenderer.colorTriples = new int[][]{{-10598349, -12306904, -7900837, -9346480, -330796}, {-7312567, -10203849, -3887989, -5466503, -330796}, {-6458293, -9744329, -3032423, -4545404, -330796}};
        PanelRenderer.borderColors = new int[]{-2701394, -6517641, -9411756, -7832985, -11844807, -3625596};
        PanelRenderer.panelColors = new int[]{-12052464, -477112, -6778760, -2043720, -2573687};
        // A permutation of 0 to 6 used as getFontByIndex arguments. Index 7 of slotOrder does not
        // exist, so the text cycle in drawTextWithIcon has 7 steps.
        PanelRenderer.slotOrder = new int[]{6, 3, 5, 1, 4, 0, 2};
    }

    /**
     * Calls GameEngine.addValue(112) before rebuilding the tables with initTables.
     */
    public static void cinitclone() {
        GameEngine.addValue(112);
        initTables();
    }

    static {
        // Registers the class with id 107, then builds the tables, so drawing code can use them
        // without a separate setup call.
        Static.regClass(107);
        cinitclone();
    }
}
