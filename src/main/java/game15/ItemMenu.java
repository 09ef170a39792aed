/*
 * Shows a popup of received or rewarded items, with a byte state that selects one of several
 * layouts: a fixed list (0, 3), a list revealed row by row (1, 2, 10 to 19), a three-column grid
 * (20), an opening animation that ends in a window (21), and labels that float above a character
 * (22). setup or setupAnchored fills the shared fields first. After that, each call to reset moves
 * the frame counters, the reveal count and the animation phase forward. paint and drawAnimation
 * draw whatever those fields hold at that moment. handleKeys and updateHover ignore input in state
 * 22 and in state 21 until phase reaches 2.
 */
package game15;

public final class ItemMenu extends Popup {

    /**
     * Items being shown; setup and setupAnchored keep this array itself, so setupAnchored's
     * changes to each item's y are made on the caller's objects.
     */
    private Projectile[] items12;

    /**
     * Caption drawn above the item list by drawItems.
     */
    private String title4 = "";
    /**
     * Character whose position anchors the floating labels in state 22.
     */
    private Character2 anchor = null;
    /**
     * Number of leading items drawn so far; reset raises it by one every 10 frames in the reveal
     * states.
     */
    private int visibleItemCount = 0;
    /**
     * Frame counter for the row reveal and for the state 21 animation; it restarts at 0 when phase
     * 0 ends.
     */
    private int frameCounter2;
    private int itemsTop; // top Y of item list
    private int scrollStep; // is 3 or 4

    /**
     * Frames in state 22 during which no item still had a negative y.
     */
    private int settledFrames;
    /**
     * Total frames spent in state 22; once it reaches 200, reset clears the tooltip regardless of
     * progress.
     */
    private int ageFrames;

    /**
     * Passed to ImageLoader to load the portrait sprite in state 21.
     */
    private short worldId;
    /**
     * Two-tile sprite: phase 0 cuts it into strips, and phase 1 draws tile 1.
     */
    private TileSprite portrait;
    /**
     * Used only by setup in state 1, to find the matching inventory stack and see whether it holds
     * more than one.
     */
    public static ItemTemplate selectedPlayer;

    /**
     * Selects a group of three palette colours for the title bar; -1 falls back to a plain rounded
     * bar.
     */
    private byte colorIndex = -1;
    /**
     * State 21 only: 0 runs the shaking portrait, 1 shows the portrait's second tile, 2 shows the
     * window and accepts input.
     */
    private byte phase = 0;
    /**
     * Three colours per colourIndex (outer, middle, inner), so index 2 reads entries 6, 7 and 8.
     */
    private static int[] palette;
    /**
     * Entries 0 and 1 are the outer fills for even and odd grid rows; entries 2 and 3 are the
     * matching inner fills.
     */
    private static int[] altPalette;
    /**
     * One row per animation frame in phase 0, with one vertical offset for each of the portrait's
     * three strips.
     */
    private int[][] offsets;

    /**
     * Builds the 38-frame offset table. Each row is {-1,0,1}, all zeros, or {1,0,-1}, so the three
     * strips tilt one way, sit level, then tilt the other. The table's length is the number of
     * frames phase 0 lasts, because reset moves to phase 1 once frameCounter2 reaches
     * offsets.length.
     */
    public ItemMenu() {
        int[][] anim = new int[38][];
        anim[0] = new int[] { -1, 0, 1 };
        anim[1] = new int[] { -1, 0, 1 };
        anim[2] = new int[3];
        anim[3] = new int[3];
        anim[4] = new int[] { 1, 0, -1 };
        anim[5] = new int[] { 1, 0, -1 };
        anim[6] = new int[] { -1, 0, 1 };
        anim[7] = new int[] { -1, 0, 1 };
        anim[8] = new int[3];
        anim[9] = new int[3];
        anim[10] = new int[] { 1, 0, -1 };
        anim[11] = new int[] { 1, 0, -1 };
        anim[12] = new int[] { -1, 0, 1 };
        anim[13] = new int[] { -1, 0, 1 };
        anim[14] = new int[3];
        anim[15] = new int[3];
        anim[16] = new int[] { 1, 0, -1 };
        anim[17] = new int[] { 1, 0, -1 };
        anim[18] = new int[] { -1, 0, 1 };
        anim[19] = new int[3];
        anim[20] = new int[] { 1, 0, -1 };
        anim[21] = new int[] { -1, 0, 1 };
        anim[22] = new int[3];
        anim[23] = new int[] { 1, 0, -1 };
        anim[24] = new int[] { -1, 0, 1 };
        anim[25] = new int[3];
        anim[26] = new int[] { 1, 0, -1 };
        anim[27] = new int[] { -1, 0, 1 };
        anim[28] = new int[3];
        anim[29] = new int[] { 1, 0, -1 };
        anim[30] = new int[3];
        anim[31] = new int[] { 1, 0, -1 };
        anim[32] = new int[] { -1, 0, 1 };
        anim[33] = new int[3];
        anim[34] = new int[] { 1, 0, -1 };
        anim[35] = new int[] { -1, 0, 1 };
        anim[36] = new int[3];
        anim[37] = new int[] { 1, 0, -1 };
        offsets = anim;
    }

    /**
     * Configures the popup for a state and opens it centred on the screen. The width fits the
     * longest item label, the height adds up the title, body text, button and item rows, and the
     * buttons list always ends with the close button. colorIndex and phase are not reset here, so
     * they keep any earlier value unless this state sets them.
     */
    public final void setup(byte state, String title, String bodyText,
            Projectile[] items, short mapId) {

        portrait = null;
        this.state = state;
        items12 = items;
        this.title = title;
        worldId = mapId;
        this.rowHeight = 22;
        this.items.clear();
        this.font = Fonts.FontRenderer;
        frameCounter2 = 0;
        resetLayout();

        components = new ObjectList();

        // States 0 and 3 show every item at once. Every other state starts with nothing visible,
        // so reset can reveal the items.
        if (state == 0 || state == 3) {
            this.title4 = GameStrings.rewardLabel;
            visibleItemCount = items12.length;
        } else if (state == 1 || state == 2 || state >= 10) {
            rowHeight = 26;
            title4 = GameStrings.receivedLabel;
            visibleItemCount = 0;
            // States 10 to 19 map directly to colour groups: state 12 gives colorIndex 2.
            if (state >= 10 && state < 20) {
                colorIndex = (byte) (state - 10);
            }
            if (state == 1) {
                // offer to open another if more than one of this item is held
                boolean hasDuplicate = false;
                if (selectedPlayer != null) {
                    for (int i = 0; i < Player.inventory.size(); i++) {
                        ItemTemplate inv = (ItemTemplate) Player.inventory.get(i);
                        if (inv.typeId == selectedPlayer.typeId &&
                                inv.type == selectedPlayer.type) {
                            // Only the first stack with the same typeId and type is checked; the
                            // loop stops there whatever its count is.
                            hasDuplicate = inv.currentCount > 1;
                            break;
                        }
                    }
                }
                if (hasDuplicate) {
                    // Command 11 is the extra button offered when another copy can be opened. The
                    // close button below uses command 10.
                    Widget btnOpen = new Widget(GameStrings.continueOpenLabel, 11, this);
                    components.add(btnOpen);
                }
            } else if (state == 21) {
                portrait = null;
                visibleItemCount = items12.length;
                Sprite spr = ImageLoader.loadSprite(worldId, ImageLoader.spriteCache, (short) 23000);
                if (spr != null && spr.image != null) {
                    portrait = new TileSprite(spr.image, 2);
                }
                Object e = GameScreen3.spawnEffectAt(GameScreen2.centerX, GameScreen2.centerY);
                this.items.add(e);
            }
        }
        closeButton = new Widget(GameStrings.closeLabel, 10, this);
        components.add(closeButton);

        labels = null;
        width = 160;

        // Width starts at 160 and grows to label width plus 60. For example, a 130-pixel label
        // gives a width of 190.
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                String line = new StringBuffer(String.valueOf(items[i].extra))
                        .append(" ").append(items[i].name).toString();
                // Type 3 items are labelled by name alone. Every other item is labelled "extra
                // name". The same rule appears in paint, drawItems and setupAnchored.
                if (items[i].type == 3) {
                    line = items[i].name;
                }
                int needed = Fonts.labelFont.stringWidth(line);
                if (needed + 60 > width) {
                    width = needed + 60;
                }
            }
        }

        if (width > GameScreen2.screenWidth) {
            width = GameScreen2.screenWidth;
        }

        // The grid always uses width 190 and 44-pixel rows, overriding both the label fit and the
        // screen clamp above.
        if (state == 20) {
            width = 190;
            rowHeight = 44;
        }

        int lineCount = 0;
        if (bodyText != null && bodyText.length() > 0) {
            // Body text wraps 20 pixels narrower than the panel, leaving room for the x + 15 text
            // margin used in paint.
            labels = this.font.wrapText(bodyText, width - 20);
            lineCount = labels.length;
        }

        height = extraHeight + rowHeight + Widget.defaultHeight
                + GameMain.lineHeight * lineCount;

        height += GameMain.menuBarHeight;

        if (items12 != null) {
            if (state == 3) {
                height += items12.length * 50;
                // colour index taken from the last item's level
                if (items != null) {
                    for (int i = 0; i < items.length; i++) {
                        colorIndex = (byte) (items[i].level - 500);
                    }
                }
            } else if (state == 20) {
                // The grid replaces the whole height with the button plus one row per full group
                // of three and one more row. For example, 6 items give defaultHeight + 3 * 44.
                height = Widget.defaultHeight + (items12.length / 3 + 1) * rowHeight;
            } else {
                height += items12.length * rowHeight;
            }
        }

        // Keeps colorIndex inside icon105's frame range, because paint draws icon105's tile
        // colorIndex at both ends of the title bar. In low-graphics mode paint never uses
        // colorIndex, so no clamp is needed.
        if (!GameMain.lowGraphic && colorIndex >= PanelRenderer.icon105.frameCount) {
            colorIndex = (byte) (PanelRenderer.icon105.frameCount - 1);
        }

        // maxWidth starts at 5 and sets the paper panel and its clip in paint. The window styles
        // use currentWidth instead.
        currentWidth = width;
        maxWidth = 5;
        x = GameScreen2.centerX - width / 2;
        // Centres the panel, then raises it 5 pixels above the true centre.
        y = GameScreen2.centerY - height / 2 - 5;
        open(-2, false);
    }

    /**
     * Sets up the floating-label mode used by state 22, without opening a panel. Item i starts at
     * y = -24 * i. reset raises y by scrollStep each frame, and paint shows an item only while y
     * is between 0 and 119. With step 3, item 2 starts at -48 and appears after 16 frames. Five or
     * more items use step 4, so long lists finish sooner. The header and every item label are also
     * added as entries to GameMain.loginScene.
     */
    public final void setupAnchored(byte state, String title, String header,
            Projectile[] items, short mapId, Character2 anchorChar) {

        portrait = null;
        this.state = state;
        items12 = items;
        this.title = title;
        worldId = mapId;
        anchor = anchorChar;
        scrollStep = 3;
        if (items12.length >= 5) {
            scrollStep = 4;
        }
        GameMain.loginScene.addEntry(GameStrings.superBossLabel, "", new StringBuffer("-- ")
                .append(header).append(" --").toString(), (byte) 1, false, 0);

        for (int i = 0; i < items12.length; i++) {
            items12[i].y = 0 - i * 24;
            String line = new StringBuffer(String.valueOf(items12[i].extra))
                    .append(" ").append(items12[i].name).toString();
            if (items12[i].type == 3) {
                line = items12[i].name;
            }
            GameMain.loginScene.addEntry(GameStrings.superBossLabel, "", line, (byte) 1, false, 5);
        }
    }

    public final void paint(Painter g) {

        // state 22: item labels floating above the anchor character
        if (state == 22) {
            // The label is drawn at anchor.y - 52 - y, so it climbs as reset increases y. It
            // disappears once y reaches 120.
            for (int i = 0; i < items12.length; i++) {
                Projectile p = items12[i];
                if (p.y < 0 || p.y >= 120) {
                    continue;
                }
                // Type 99 items use a shared panel icon in place of their own drawing. Their text
                // is " " + extra + name, with no space between extra and name.
                if (p.type == 99) {
                    g.drawImage(PanelRenderer.panelImage15,
                            anchor.x,
                            anchor.y - 52 - p.y, 3);
                    PanelRenderer.getFont(p.fontId).drawText(g,
                            new StringBuffer(" ").append(p.extra).append(p.name).toString(),
                            anchor.x + 14, anchor.y - 56 - p.y, 0);
                } else {
                    p.drawAt(g, anchor.x, anchor.y - 52 - p.y);
                    String label = new StringBuffer(String.valueOf(p.extra))
                            .append(" ").append(p.name).toString();
                    if (p.type == 3) {
                        label = p.name;
                    }
                    PanelRenderer.drawTextOutline(g, label,
                            anchor.x + 15, anchor.y - 56 - p.y, 0, p.fontId);
                }
            }
            return;
        }

        // normal paint path
        GameMain.applyCamera(g);

        // In phases 0 and 1 only the effects flagged with offsetX == -1 are drawn, at the origin,
        // before the portrait animation. No panel or buttons are drawn in these phases.
        if (state == 21 && (phase == 0 || phase == 1)) {
            // animation-only phases: no panel, only effects and portrait
            for (int i = 0; i < items.size(); i++) {
                Steering step = (Steering) items.get(i);
                if (step.offsetX == -1) {
                    step.drawAt(g, 0, 0);
                }
            }
            drawAnimation(g);
            GameMain.applyCamera(g);
            return;
        } else if (state == 21) {
            PanelRenderer.drawLargeWindow(g, GameScreen2.centerX - currentWidth / 2 - 4,
                    y - 4, currentWidth + 8, height + 8);
            GameMain.applyCamera(g);
        } else if (state == 2 || state == 3 || (state >= 10 && state <= 19)) {
            PanelRenderer.drawWindow(g, GameScreen2.centerX - currentWidth / 2, y, currentWidth, height);
            GameMain.applyCamera(g);
        } else {
            // Every state not matched above, including 0, 1 and 20, uses the paper panel. The clip
            // limits later drawing to the panel's current horizontal span across the full screen
            // height.
            PanelRenderer.drawPaperPanel(g,
                    GameScreen2.centerX - maxWidth / 2, y, maxWidth, height, 0);
            GameMain.applyCamera(g);
            g.setClip(GameScreen2.centerX - maxWidth / 2, 0,
                    maxWidth, GameScreen2.screenHeight);
        }

        // title bar
        if (state == 21) {
            // State 21 title bar: three stacked fills, each 2 to 3 pixels narrower in height than
            // the last, with a 16-pixel cap on each side. The right cap is drawn with transform 2
            // instead of 0.
            int btnW = 90;
            g.setColor(-1267638);
            g.fillRect(x + width / 2 - btnW / 2, y + 13, btnW, 16);
            g.setColor(-6221);
            g.fillRect(x + width / 2 - btnW / 2, y + 14, btnW, 14);
            g.setColor(-1826);
            g.fillRect(x + width / 2 - btnW / 2, y + 17, btnW, 8);
            g.drawRegion(PanelRenderer.panelImage53, 0, 0, 16,
                    16, 0, x + width / 2 - btnW / 2 - 15,
                    y + 11 + 2, 0);
            g.drawRegion(PanelRenderer.panelImage53, 0, 0, 16,
                    16, 2,
                    x + width / 2 + btnW / 2 - 1,
                    y + 11 + 2, 0);
        } else if (state == 20) {
            int btnW = 120;
            // The grid's images are loaded the first time they are needed, here or in drawGrid.
            if (PanelRenderer.tileSetB == null) {
                loadIcons();
            }
            g.setColor(-6325937);
            g.fillRect(x + width / 2 - btnW / 2, y + 13, btnW, 16);
            g.setColor(-4418715);
            g.fillRect(x + width / 2 - btnW / 2, y + 14, btnW, 14);
            g.drawRegion(PanelRenderer.tileSetB[0],
                    0, 0, 16, 16, 0, x + width / 2 - btnW / 2 - 15,
                    y + 11 + 2, 0);
            g.drawRegion(PanelRenderer.tileSetB[0],
                    0, 0, 16, 16, 2,
                    x + width / 2 + btnW / 2 - 1,
                    y + 11 + 2, 0);
        } else if (colorIndex >= 0 && !GameMain.lowGraphic) {
            // Three rectangles each inset by 1 pixel make a bordered bar. icon105's tile
            // colorIndex caps both ends, and the right cap uses transform 2.
            g.setColor(palette[colorIndex * 3]);
            g.fillRect(x + 16, y + 11, width - 30, 20);
            g.setColor(palette[colorIndex * 3 + 1]);
            g.fillRect(x + 17, y + 12, width - 32, 18);
            g.setColor(palette[colorIndex * 3 + 2]);
            g.fillRect(x + 18, y + 13, width - 34, 16);
            PanelRenderer.icon105.drawTile(colorIndex,
                    x + 15, y + 11 + 10, 0, 3, g);
            PanelRenderer.icon105.drawTile(colorIndex,
                    x + 15 + width - 28, y + 11 + 10,
                    2, 3, g);
        } else {
            g.setColor(-805042);
            g.fillRoundRect(x + 10, y + 12, width - 20, 16);
        }

        PanelRenderer.drawOutlinedText(g, title,
                x + width / 2, y + 15, 2, 6, 5);

        int textY = y + GameMain.menuBarHeight + 10;

        if (labels != null) {
            for (int i = 0; i < labels.length; i++) {
                // In state 0 the first body line is drawn with labelFont at the panel centre.
                // Every other line is drawn from the left margin.
                if (i != 0 || state != 0) {
                    font.drawText(g, labels[i], x + 15, textY, 0);
                } else {
                    Fonts.labelFont.drawText(g, labels[i],
                            x + width / 2, textY, 2);
                }
                textY += GameMain.lineHeight;
            }
        }

        if (items12 != null) {
            if (state == 20) {
                drawGrid(g, textY);
            } else {
                drawItems(g, textY);
            }
        }

        // effects whose offsetX is not -1
        for (int i = 0; i < items.size(); i++) {
            Steering step = (Steering) items.get(i);
            if (step.offsetX != -1) {
                step.draw(g);
                step.drawAt(g, 0, 0);
            }
        }

        // Buttons are drawn last, each at its own stored position.
        if (components != null) {
            for (int i = 0; i < components.size(); i++) {
                Widget w = (Widget) components.get(i);
                w.drawAt(g, w.posX, w.posY);
            }
        }
    }

    private void drawAnimation(Painter g) {
        if (phase == 0) {
            // shaking portrait drawn in three columns
            if (portrait != null && frameCounter2 < offsets.length) {
                int dx = 0, dy = 0;
                // No jitter for frames 0 to 9, jitter from randomNonZeroSigned(2) for frames 10 to
                // 23, and a wider horizontal jitter (3) from frame 24 on.
                if (frameCounter2 >= 10 && frameCounter2 < 24) {
                    dx = MathUtil.randomNonZeroSigned(2);
                    dy = MathUtil.randomNonZeroSigned(2);
                } else if (frameCounter2 >= 24) {
                    dx = MathUtil.randomNonZeroSigned(3);
                    dy = MathUtil.randomNonZeroSigned(2);
                }
                // Each pass draws one third of the portrait's width at its own x, shifted
                // vertically by that strip's entry in the current offset row. The middle pass also
                // draws icon114 at the centre, cycling through its frames by frameCounter2.
                for (int row = 0; row < 3; row++) {
                    g.drawRegion(portrait.sprite,
                            (row % 3) * portrait.width / 3, 0,
                            portrait.width / 3, portrait.height, 0,
                            GameScreen2.centerX - portrait.width / 2
                                    + (row % 3) * (portrait.width / 3) + dx,
                            GameScreen2.centerY - portrait.height / 2
                                    + offsets[frameCounter2][row % 3] + dy, 0);
                    if (row == 1) {
                        PanelRenderer.icon114.drawTile(
                                frameCounter2 % PanelRenderer.icon114.frameCount,
                                GameScreen2.centerX + dx,
                                GameScreen2.centerY + dy, 0, 3, g);
                    }
                }
            }
        } else if (phase == 1 && portrait != null) {
            // second frame of the portrait
            portrait.drawTile(1, GameScreen2.centerX,
                    GameScreen2.centerY, 0, 3, g);
        }
    }

    /**
     * Draws the caption, a frame sized for all rows (even those not yet revealed), and then only
     * the first visibleItemCount items. For reset to work, this method must have run so that
     * itemsTop holds the first row's y.
     */
    private void drawItems(Painter g, int topY) {
        font.drawText(g, title4, x + 15, topY, 0);

        // State 3 has no frame, and each of its items takes a 50-pixel row, matching the 50 per
        // item that setup adds to the height.
        if (state != 3) {
            PanelRenderer.drawFrame(g,
                    x + 10, topY + rowHeight / 2 + 5,
                    width - 20, items12.length * rowHeight, (byte) 0, 4);
        }

        int rowY = topY + rowHeight;
        itemsTop = rowY;
        for (int i = 0; i < visibleItemCount; i++) {
            // Also guards against visibleItemCount ever exceeding the array length.
            if (i >= items12.length) {
                continue;
            }
            Projectile item = items12[i];
            if (state == 3) {
                item.drawAt(g, x + width / 2, rowY + 16);
                rowY += 50;
            } else {
                if (item.type == 99) {
                    g.drawImage(PanelRenderer.panelImage15,
                            x + 28, rowY + rowHeight / 4 + 1, 3);
                    PanelRenderer.getFont(item.fontId).drawText(g,
                            new StringBuffer(" ").append(item.extra)
                                    .append(item.name).toString(),
                            x + 42, rowY, 0);
                } else {
                    item.drawAt(g, x + 28, rowY + rowHeight / 4);
                    String label = new StringBuffer(String.valueOf(item.extra))
                            .append(" ").append(item.name).toString();
                    if (item.type == 3) {
                        label = item.name;
                    }
                    PanelRenderer.drawTextOutline(g, label,
                            x + 43, rowY, 0, item.fontId);
                }
                rowY += rowHeight;
            }
        }
    }

    /**
     * Lays items out three per row, centred at offsets of -rowHeight, 0 and +rowHeight from the
     * panel centre. With rowHeight 44 the columns sit 44 pixels apart. Only full rows of three get
     * background bars and side images, so with 7 items just 2 rows are decorated while 7 cells are
     * drawn.
     */
    private void drawGrid(Painter g, int gridY) {
        if (PanelRenderer.tileSetB == null) {
            loadIcons();
        }
        int row;
        for (row = 0; row < items12.length / 3; row++) {
            g.setColor(altPalette[0 + row % 2]);
            g.fillRect(x + width / 2 - 50, gridY + row * rowHeight, 100, 36);
            g.setColor(altPalette[2 + row % 2]);
            g.fillRect(x + width / 2 - 49, gridY + row * rowHeight + 1, 98, 34);
            // Rows alternate between side images 1 and 2 and between the alternate palette
            // entries. Image 4 supplies a 13-by-17 strip per row, taken from y = row * 17.
            g.drawRegion(PanelRenderer.tileSetB[1 + row % 2],
                    0, 0, 36, 36, 0, x + width / 2 - 80, gridY + row * rowHeight, 0);
            g.drawRegion(PanelRenderer.tileSetB[1 + row % 2],
                    0, 36, 36, 36, 0, x + width / 2 + 80 - 36, gridY + row * rowHeight, 0);
            g.drawRegion(PanelRenderer.tileSetB[4],
                    0, row * 17, 13, 17, 0, x + width / 2 - 70,
                    gridY + row * rowHeight + rowHeight / 2 - 5, 3);
        }

        for (int i = 0; i < items12.length; i++) {
            int cx = x + width / 2 - rowHeight + rowHeight * (i % 3);
            int cy = gridY + rowHeight / 2 + rowHeight * (i / 3) - 4;
            // Every cell background is drawn, including cells not yet revealed. The source y
            // alternates between 0 and 30 by row.
            g.drawRegion(PanelRenderer.tileSetB[3],
                    0, (i / 3) % 2 * 30, 30, 30, 0, cx, cy, 3);

            if (i < visibleItemCount) {
                Projectile item = items12[i];
                // Items with a negative level leave their cell empty. The others show only their
                // extra value beneath the icon.
                if (item.level >= 0) {
                    if (item.type == 99) {
                        g.drawImage(PanelRenderer.panelImage15, cx, cy - 3, 3);
                    } else {
                        item.drawAt(g, cx, cy - 3);
                    }
                    PanelRenderer.getFont(item.fontId).drawText(g,
                            new StringBuffer(String.valueOf(item.extra)).toString(),
                            cx - 1, cy + 3, 0);
                }
            }
        }
    }

    /**
     * Fills PanelRenderer.tileSetB with five images whose resource paths are a fixed prefix
     * followed by 0 to 4 and ".png". The array is shared, so the images load once until something
     * clears it.
     */
    private static void loadIcons() {
        PanelRenderer.tileSetB = new ScaledImage[5];
        for (int i = 0; i < PanelRenderer.tileSetB.length; i++) {
            PanelRenderer.tileSetB[i] = ScaledImage.loadResource(new StringBuffer("/interface/diavongquay")
                    .append(i).append(".png").toString());
        }
    }

    /**
     * Advances the popup by one frame. It moves every effect forward and drops the blocked ones,
     * then runs the logic for the current state. The closing grow-or-shrink step and input
     * handling do not apply to state 22.
     */
    public final void reset() {
        Steering marker;
        int i;
        for (i = 0; i < items.size(); i++) {
            marker = (Steering) items.get(i);
            marker.advance();
            if (marker.blocked) {
                items.remove(marker);
                // Stepping i back keeps the loop from skipping the element that moved into the
                // removed slot.
                i--;
            }
        }

        // State 22 clears GameMain.tooltip after 40 frames during which all labels have y >= 0, or
        // after 200 frames in total, or at once if there are no items.
        if (state == 22) {
            ageFrames++;
            if (items12 != null) {
                boolean allClear = true;
                for (i = 0; i < items12.length; i++) {
                    Character2 item = items12[i];
                    item.y += scrollStep;
                    if (item.y < 0) {
                        allClear = false;
                    }
                }
                if (allClear) {
                    settledFrames++;
                    if (settledFrames >= 40) {
                        GameMain.tooltip = null;
                    }
                }
            } else {
                GameMain.tooltip = null;
            }
            if (ageFrames >= 200) {
                GameMain.tooltip = null;
            }
            return;
        }

        // While closing, only the shrink step runs, so no reveal or animation progress happens.
        if (closing) {
            shrink();
            return;
        }
        grow();
        if (GameMain.canUseTouch()) {
            handleKeys();
        }
        updateHover();

        if (state == 21) {
            frameCounter2++;
            if (phase == 0) {
                if (frameCounter2 >= offsets.length) {
                    phase = 1; // animation done
                    frameCounter2 = 0;
                }
                // While the portrait is missing, loading is retried on every frame count divisible
                // by 5. That includes frame 0, right after the phase change.
                if (frameCounter2 % 5 == 0 && portrait == null) {
                    Sprite spr = ImageLoader.loadSprite(worldId,
                            ImageLoader.spriteCache, (short) 23000);
                    if (spr != null && spr.image != null) {
                        portrait = new TileSprite(spr.image, 2);
                    }
                }
            } else if (phase == 1) {
                // Phase 1 lasts three frames before the window and its buttons appear.
                if (frameCounter2 >= 3) {
                    phase = 2; // show buttons
                }
            }
            return;
        }

        // One row is revealed every 10 frames. An effect (id 53) is spawned 8 frames before its
        // row appears, at the next row's position worked out from itemsTop. So row 0 gets its
        // effect at frame 2 and appears at frame 10, and row 1 gets its effect at frame 12 and
        // appears at frame 20.
        if (state == 1 || state == 2 || (state >= 10 && state <= 19)) {
            if (visibleItemCount < items12.length) {
                frameCounter2++;
                if (frameCounter2 % 10 == 2) {
                    items.add(GameScreen3.spawnEffect((short) 53, x + 30,
                            itemsTop + visibleItemCount * rowHeight, (byte) 0));
                }
                if (frameCounter2 % 10 == 0) {
                    visibleItemCount++;
                }
            }
            return;
        }

        if (state == 20) {
            if (visibleItemCount < items12.length) {
                frameCounter2++;
                if (frameCounter2 % 10 == 2) {
                    // Uses the same cell formula as drawGrid, with the grid taken to start at y +
                    // menuBarHeight + 10.
                    int cx = x + width / 2 - rowHeight + rowHeight * (visibleItemCount % 3);
                    int cy = y + GameMain.menuBarHeight + 10
                            + rowHeight / 2 + rowHeight * (visibleItemCount / 3) - 4;
                    items.add(GameScreen3.spawnEffect((short) 53, cx, cy, (byte) 0));
                }
                if (frameCounter2 % 10 == 0) {
                    visibleItemCount++;
                }
            }
        }
    }

    public final void handleKeys() {
        int oldSel;
        int count;

        // Input is ignored while labels float (state 22) and until the state 21 animation reaches
        // phase 2.
        if (state == 22 || (state == 21 && phase != 2)) {
            return;
        }

        oldSel = selected;
        count = components.size();

        // Direction 0 moves the selection back and direction 2 moves it forward. Each direction is
        // released after use, so holding it moves only one step.
        if (GameMain.isDirectionHeld(0)) {
            selected--;
            GameMain.releaseDirection(0);
        } else if (GameMain.isDirectionHeld(2)) {
            selected++;
            GameMain.releaseDirection(2);
        }

        // Keeps the selection within 0 to count - 1.
        selected = PanelRenderer.clampIndex(selected, count - 1, false);

        if (oldSel != selected && GameMain.canUseTouch()) {
            Widget w = (Widget) components.get(selected);
            // A button with empty text can't stay selected; the selection jumps to index 0.
            if (w.text.length() <= 0) {
                selected = 0;
            }

            // Marks only the selected button as hovered and clears the flag on all the others.
            for (int i = 0; i < count; i++) {
                w = (Widget) components.get(i);
                if (i == selected) {
                    w.hovered = true;
                    continue;
                }
                w.hovered = false;
            }
        }

        if (GameMain.keyState[5]) {
            // The key state is cleared before activation, so one press fires the selected button
            // once.
            GameMain.clearKeyStateAt(5);
            if (components != null && selected < components.size()) {
                ((Widget) components.get(selected)).activate();
            }
        }
    }

    public final void updateHover() {
        // Hover tracking is skipped in the same states where handleKeys ignores input.
        if (state == 22 || (state == 21 && phase != 2)) {
            return;
        }
        super.updateHover();
    }

    // static cleanup
    public static void clears() {
        selectedPlayer = null;
        palette = null;
        altPalette = null;
    }

    static {
        // Class registration runs when the class loads, and it fills the palettes through
        // cinitclone.
        Static.regClass(3);
        cinitclone();
    }

    public static void cinitclone() {
        ClassInit.mark(59);
        initColors();
    }

    public static void initColors() {
        // Six groups of three colours, for colorIndex 0 to 5.
        palette = new int[] {
                -9426176, -7714290, -7714290,
                -10158080, -7602176, -4784128,
                -15400104, -14283131, -12574276,
                -9947390, -6662127, -3373778,
                -15727484, -15597386, -13035009,
                -16513215, -15657359, -15195190
        };
        altPalette = new int[] {
                -1392245, -3563155, -863583, -2968700
        };
    }
}
