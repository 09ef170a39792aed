/*
 * Menu panel base plus static drawing routines for the game's menus: the ornamented panel frame,
 * the tab column with its blinking selection, small four-row value boxes, and item detail cells
 * whose attribute text scrolls when it overflows. Panel geometry, colours, frame images and scroll
 * state are static and shared by every caller. initResources sets the defaults and clearStatics
 * zeroes them. Instances add fade-out timing, popup placement and empty hooks for subclasses.
 */
package game16;

public class MenuPanel extends Draw {
    public String label;
    /**
     * Picks this entry's tab sprites in drawList (200, 260 or 230 plus kind) and which badge flag
     * applies to it.
     */
    public byte kind = 0;
    public int counter = 0;
    public static int panelX;
    public static int screenX;
    public static int panelWidth;
    public static int panelHeight;
    public static int panelY;
    public static int rowHeight;
    private int defaultWidth;
    private int defaultHeight;
    public static int menuX;
    public static int margin;
    public int popupX;
    public int popupY;
    public int hintX;
    public int buttonX;
    public int buttonY;
    public int buttonWidth;
    public int buttonHeight;
    public static SpriteFrames fontNormal;
    public static SpriteFrames fontBold;
    public static SpriteFrames fontTitle;
    public static SpriteFrames fontHint;
    public static Countdown bgPalette;
    public static Countdown borderPalette;
    public static Countdown textPalette;
    public static Countdown highlightPalette;
    public static Countdown shadowPalette;
    /**
     * Shared scroll state for drawItemCell, so one scrolling cell at a time: -1 turns scrolling
     * off; otherwise the text moves up by two thirds of the offset.
     */
    private static int scrollOffset;
    /**
     * Counts frames; goes negative during the hold at the end of a scroll.
     */
    private static int scrollTimer;
    public int frameCount = 0;
    public int cursorSpeed;
    private static int borderColor;
    private static int fillColor;
    public int state;
    public byte selectedIndex = -1;
    public boolean hidden = true;
    public boolean compact = false;
    public byte fadeTimer = 0;
    /**
     * Frames a visible panel stays up; initResources sets 0 and the constructor sets 15.
     */
    public static byte fadeDuration;
    /**
     * drawFrame reads its 20x40 edge tile from images[0] and its 9x3 corner piece from images[1].
     */
    public static ScaledImage[] images;
    public static int blinkFrame;
    public static int animFrame;
    public MenuPanel() {
        // compact is chosen only for screens at least 300 logical pixels tall that also report
        // pointer events.
        if (GameCanvas.screenHeight >= 300 && GameCanvas2.hasPointerEvents) {
            compact = true;
        }
        // These writes go to static fields, so each new panel resets them for all panels.
        menuX = GameCanvas.screenWidth - 77;
        margin = 4;
        cursorSpeed = 5;
        defaultWidth = 100;
        defaultHeight = 40;
        // With the 225x194 defaults the button is 155x162, placed at screenX + 112 - 77 + 10 =
        // screenX + 45 and 32 pixels below panelY.
        buttonWidth = panelWidth - 70;
        buttonHeight = panelHeight - 32;
        buttonX = screenX + panelWidth / 2 - (buttonWidth / 2) + 10;
        buttonY = panelY + 32;
        fadeDuration = 15;
    }

    public void onSelect(int i) {
    }

    public void open() {
        hidden = false;
        // state starts at 0 when touch can be used and at -1 otherwise.
        if (GameCanvas2.canUseTouch()) {
            state = 0;
        } else {
            state = -1;
        }
    }

    public void paint(Painter c1) {
        super.paint(c1);
    }

    public void onShow() {
    }

    public void onHide() {
        super.onHide();
    }

    public void onUpdate() {
        super.onUpdate();
    }

    /**
     * Passes the 100x40 default size; drawItemCell replaces it with the item's own size when an
     * item is given.
     */
    public final void drawItem(Painter c1, Item c2, ItemList c3, int i, int j, boolean flag, Character2 c4, int k) {
        drawItemCell(c1, c2, c3, (byte) 0, i, j, defaultWidth, defaultHeight, flag, c4, k);
    }

    /**
     * Draws an item card at (i, j): a frame 2 pixels larger on each side, the name row with its
     * icons, an optional frozen marker, a row of slots, then one line per attribute, scrolled
     * inside a clip when the item reports overflow. c3 supplies comparison rows and c4 picks the
     * colour of high-level rows. A positive i1 replaces the item level in level-based text.
     */
    public static void drawItemCell(Painter c1, Item c2, ItemList c3, byte byte0, int i, int j, int k, int l, boolean flag, Character2 c4, int i1) {
        int j1 = 0;
        if (c2 != null) {
            k = c2.panelWidth;
            l = c2.panelHeight - c2.overflow;
            int k1 = c2.overflow;
            // Frames to wait before scrolling starts: 40, or 100 when side is 0 or more.
            int l1 = 40;
            if (c2.side >= 0) {
                l1 = 100;
            }
            // Auto-scroll overflowing text: pause, scroll, then pause again before restarting
            if (k1 > 0) {
                if (scrollTimer >= l1) {
                    scrollOffset++;
                } else if (scrollTimer >= 0) {
                    scrollOffset = 0;
                }
                // Past the end once offset * 2 / 3 exceeds the overflow plus half a line: with
                // overflow 30 and lineHeight 16 that is offset 59, since 118 / 3 = 39 > 38. The
                // timer then jumps to -70 and the offset stays frozen while it counts up. At -10
                // both reset to 0 and the wait starts over, a hold of about 60 frames.
                if (((scrollOffset << 1) / 3) > k1 + (GameCanvas2.lineHeight / 2)) {
                    if (scrollTimer > 0) {
                        scrollTimer = -70;
                    } else if (scrollTimer >= -10) {
                        scrollOffset = 0;
                        scrollTimer = 0;
                    }
                }
                scrollTimer++;
            } else {
                scrollOffset = -1;
                scrollTimer = 0;
            }
        } else {
            scrollOffset = -1;
            scrollTimer = 0;
        }
        drawFrame(c1, i - 2, j - 2, k + 4, l + 4, (byte) 1, 6);
        int i2 = 0;
        int j2 = 0;
        // j1 shifts the name and i2 chooses its icons: a mark alone shifts it right 4 with the
        // left icon, an owner of 1 to 5 alone shifts it left 4 with the right icon, and both
        // together keep it centred with an icon on each side.
        if (c2.marked == 1) {
            j1 = 4;
            i2 = 1;
        }
        if (c2.ownerId > 0 && c2.ownerId <= 5) {
            if (c2.marked == 1) {
                j1 = 0;
                i2 = 2;
            } else {
                j1 = -4;
                i2 = 1;
            }
        }
        if (flag) {
            drawText(c1, c2.displayName + " " + UiText.LevelAbbrev + "." + c2.speed, (i + (k / 2)) + j1, j, 2, c2.subType);
        } else if ((c2.frozen == 1 && c2.side >= 0) || c2.subType == 9) {
            drawTextPlain(c1, c2.displayName, (i + (k / 2)) + j1, j, 7);
        } else {
            drawText(c1, c2.displayName, (i + (k / 2)) + j1, j, 2, c2.subType);
        }
        // Icons sit beside the measured name width with a gap of 8 when both are shown, otherwise
        // 4.
        if (i2 > 0) {
            j2 = Fonts.measureFont.stringWidth(c2.displayName);
            if (i2 == 2) {
                j1 = 8;
            } else {
                j1 = MathUtil.abs(j1);
            }
        }
        if (c2.marked == 1) {
            c1.drawImage(Draw.leftIcon, ((i + (k / 2)) - (j2 / 2)) - j1, j + 5, 3);
        }
        if (c2.ownerId > 0 && c2.ownerId <= 5) {
            // Owner icons are 15x15 cells stacked vertically, picked by owner number; owner 3
            // reads from y = 30.
            c1.drawRegion(Draw.rightIcon, 0, (c2.ownerId - 1) * 15, 15, 15, 0, (i + (k / 2) + (j2 / 2)) - (-j1), j + 5, 3);
        }
        // k2 is the y of the next row and l2 the height left for the scrolling body.
        int k2 = j + GameCanvas2.lineHeight;
        int l2 = l - GameCanvas2.lineHeight;
        if (c2.frozen == 1) {
            c1.drawImage(Draw.indicatorIcon, i + (k / 2), k2 + 4, 3);
            k2 = k2 + 14;
            l2 -= 14;
        }
        if (c2.iconIndices != null && c2.hasTag > 0) {
            // Slots are 22 pixels apart and centred on the card: with 3 slots k3 is 22, so they
            // sit at centre -22, 0 and +22.
            int k3 = ((c2.hasTag - 1) * 22) / 2;
            int k4 = 0;
            while (k4 < c2.hasTag) {
                // The last cooldown slots use the lower 20x20 frame of slotFrame, the others the
                // upper one.
                if (k4 >= c2.hasTag - c2.cooldown) {
                    c1.drawRegion(Draw.slotFrame, 0, 20, 20, 20, 0, (i + (k / 2) + (k4 * 22)) - k3, k2 + 10, 3);
                } else {
                    c1.drawRegion(Draw.slotFrame, 0, 0, 20, 20, 0, (i + (k / 2) + (k4 * 22)) - k3, k2 + 10, 3);
                }
                if (c2.iconIndices != null && k4 <= c2.iconIndices.length - 1) {
                    ItemTemplate template = ItemTemplate.getInstance(c2.iconIndices[k4]);
                    if (template.loaded) {
                        template.drawIcon(c1, (i + (k / 2) + (k4 * 22)) - k3, k2 + 10, 20);
                    }
                }
                k4++;
            }
            k2 = k2 + 24;
            l2 -= 22;
        }
        if (scrollOffset >= 0) {
            c1.setClip(i, k2 - 2, k, l2);
            c1.translate(0, -((scrollOffset << 1) / 3));
        }
        for (int k5 = 0; k5 < c2.attributes.size(); k5++) {
            ItemInfo info = (ItemInfo) c2.attributes.get(k5);
            int l5 = 0;
            // The first row of an item with positive side gets the buff sprite 400 + side, and its
            // text moves 12 pixels right.
            if (c2.side > 0 && k5 == 0) {
                Sprite sprite = ImageLoader.loadSprite((short) (c2.side + 400), ImageLoader.buffSheet, (short) 4500);
                if (sprite != null && sprite.image != null) {
                    c1.drawImage(sprite.image, i + 6, k2 + 5, 3);
                    l5 = 12;
                }
            }
            // Row style depends on the row's level against the ItemInfo range constants; the
            // second-to-last row of a levelled category 105 item always uses font 5.
            if (c2.category == 105 && c2.level > 0 && k5 == c2.attributes.size() - 2) {
                Draw.getFont(5).drawText(c1, info.getDescription(), (i + l5) + 4, k2, 0);
            } else if (info.level >= ItemInfo.rangeHigh1) {
                // Font 1 is used when the character's playerLevel plus 100 reaches the row's
                // level, otherwise the row's own font.
                if (c4 != null && c4.playerLevel + 100 >= info.level) {
                    Draw.getFont(1).drawText(c1, info.getDescription(), (i + l5) + 4, k2, 0);
                } else {
                    Draw.getFont(info.typeCode).drawText(c1, info.getDescription(), (i + l5) + 4, k2, 0);
                }
            } else if (info.level == ItemInfo.rangeLow1) {
                Draw.getFont(info.typeCode).drawText(c1, info.getDescription(), (i + l5) + (k / 2), k2, 2);
            } else if (info.level == ItemInfo.rangeLow2) {
                // The number appended is i1 when positive, else the item's level, e.g. the
                // description followed by "+3 ---".
                int j6 = 0;
                if (i1 > 0) {
                    j6 = i1;
                } else if (c2 != null) {
                    j6 = c2.level;
                }
                Draw.getFont(info.typeCode).drawText(c1, info.getDescription() + "+" + j6 + " ---", (i + l5) + (k / 2), k2, 2);
            } else if (info.level == ItemInfo.rangeHigh0) {
                int l6 = 0;
                if (i1 > 0) {
                    l6 = i1;
                } else if (c2 != null) {
                    l6 = c2.level;
                }
                String s;
                // A non-negative itemIndex means the text is built by Item.formatAttribute from
                // the index, count and both levels; otherwise the stored text is shown.
                if (info.itemIndex >= 0) {
                    s = Item.formatAttribute((short) info.itemIndex, info.count, l6, c2.level);
                } else {
                    s = info.text;
                }
                Draw.getFont(info.typeCode).drawText(c1, s, (i + l5) + 4, k2, 0);
                // A comparison row at the same index is drawn to the right, offset by the font-6
                // width of s plus 7 pixels.
                if (c3 != null && k5 < c3.size()) {
                    ItemInfo info2 = (ItemInfo) c3.get(k5);
                    int sw = Draw.getFont(6).stringWidth(s) + 7;
                    Draw.getFont(info2.typeCode).drawText(c1, info2.text, i + sw, k2, 0);
                }
            } else {
                Draw.getFont(info.typeCode).drawText(c1, info.getDescription(), (i + l5) + 4, k2, 0);
            }
            k2 += GameCanvas2.lineHeight;
        }
        if (scrollOffset >= 0) {
            GameCanvas2.setClipToScreen(c1);
        }
    }

    /**
     * Draws a menu screen's frame: the top bar, then the panel body at x = i, ornamented when
     * byte0 is 0 and flat otherwise; flag switches the rows of drawStatusPanel.
     */
    public static void drawScreen(Painter c1, int i, boolean flag, byte byte0) {
        boolean flag1 = flag;
        Painter c2 = c1;
        // With the extra top offset a name plate replaces the info card and status box, unless the
        // current menu's keyCode is 118.
        if (GameCanvas2.extraTopOffset && ItemMenu2.current.keyCode != 118) {
            GameScreen2.drawNamePlate(c2, GameCanvas.centerX - 160, 3 + GameScene2.hudOffset);
        } else {
            GameScreen2.drawInfoCard(c2, 3, 3 + GameScene2.hudOffset, true, Fonts.FontRenderer);
            // The box is 74 wide, so at screenWidth - 78 it ends 4 pixels from the right edge.
            drawStatusPanel(c2, GameCanvas.screenWidth - 78, 4 + GameScene2.hudOffset, flag1);
        }
        if (byte0 == 0) {
            drawFrame(c1, i, panelY, panelWidth, panelHeight);
        } else {
            Draw.fillPanel(c1, i, panelY, panelWidth, panelHeight, 0);
        }
    }

    /**
     * Fill inset 9 pixels from each side, tiled side edges, 1-pixel lines just above and below the
     * body, and the corner piece in four orientations.
     */
    public static void drawFrame(Painter c1, int i, int j, int k, int l) {
        c1.setColor(fillColor);
        c1.fillRect(i + 9, j, k - 18, l);
        int i1 = 0;
        // Whole 40-pixel tiles are drawn while one still fits; the left edge uses the mirrored
        // tile (transform 2) and the right edge is anchored TOP|RIGHT at i + k. For l = 194 tiles
        // go at 0, 40, 80 and 120, and the 34-pixel remainder is drawn cropped at j + 160.
        while (i1 < l - 39) {
            c1.drawRegion(images[0], 0, 0, 20, 40, 2, i, j + i1, 0);
            c1.drawImage(images[0], i + k, j + i1, 24);
            i1 += 40;
        }
        if (l % 40 != 0) {
            c1.drawRegion(images[0], 0, 0, 20, (l % 40), 2, i, (j + l) - (l % 40), 0);
            c1.drawRegion(images[0], 0, 0, 20, (l % 40), 0, i + k, (j + l) - (l % 40), 24);
        }
        c1.setColor(borderColor);
        c1.fillRect(i + 9, j - 1, k - 18, 1);
        c1.fillRect(i + 9, j + l, k - 18, 1);
        c1.drawRegion(images[1], 0, 0, 9, 3, 3, i, j - 3, 0);
        c1.drawRegion(images[1], 0, 0, 9, 3, 1, i + k, j - 3, 24);
        c1.drawRegion(images[1], 0, 0, 9, 3, 2, i, j + l, 0);
        c1.drawRegion(images[1], 0, 0, 9, 3, 0, i + k, j + l, 24);
    }

    /**
     * Draws the tab column and the title bar above it; j is the selected row, whose label goes in
     * the bar.
     */
    public static void drawList(Painter c1, int i, ItemList c2, int j) {
        i += 22;
        int k = panelY + 36;
        // If rows from panelY + 36 would run more than half a row past the panel bottom, the list
        // is centred: panelY 0, height 194, rowHeight 30 and 7 rows give 246 > 209, so rows start
        // at 97 - 105 + 15 = 7.
        if (k + (c2.size() * rowHeight) > panelY + panelHeight + (rowHeight / 2)) {
            k = ((panelY + (panelHeight / 2)) - ((c2.size() * rowHeight) / 2)) + (rowHeight / 2);
        }
        c1.setColor(-2573687);
        if (Screen2.hasActiveSelection()) {
            c1.setColor(-805042);
        }
        // The bar is three quarters of panelWidth wide (168 at the default 225), centred over the
        // area right of the tabs.
        c1.fillRoundRect((i + ((panelWidth - 22) / 2)) - (((panelWidth / 4) * 3) / 2), panelY + 7, (panelWidth / 4) * 3, 16);
        if (c2 == null) {
            return;
        }
        for (int k1 = 0; k1 < c2.size(); k1++) {
            MenuPanel c3 = (MenuPanel) c2.get(k1);
            short word0 = (short) (200 + c3.kind);
            if (GameCanvas2.smallScreen) {
                word0 = (short) (260 + c3.kind);
            }
            Sprite sprite = ImageLoader.loadSprite(word0, ImageLoader.statusSheet, (short) 9000);
            if (sprite != null && sprite.image != null) {
                c1.drawImage(sprite.image, i, k + (k1 * rowHeight), 3);
            }
            if (j == k1) {
                // Steady while a selection is active, otherwise shown for 7 of every 16 values of
                // blinkFrame.
                if (Screen2.hasActiveSelection() || blinkFrame % 16 < 7) {
                    Sprite sprite2 = ImageLoader.loadSprite((short) (230 + c3.kind), ImageLoader.statusSheet, (short) 9000);
                    if (sprite2 != null && sprite2.image != null) {
                        c1.drawImage(sprite2.image, i, k + (k1 * rowHeight), 3);
                    }
                }
                if (c3.kind != 2) {
                    if (Screen2.hasActiveSelection()) {
                        Draw.drawText(c1, c3.label, i + ((panelWidth - 22) / 2), panelY + 9, 2, 6, 5);
                    } else {
                        Fonts.bodyFont.drawText(c1, c3.label, i + ((panelWidth - 22) / 2), panelY + 9, 2);
                    }
                }
            }
            // Tabs of kinds 2, 3, 4 and 6 get a badge while that kind's flag holds; it shows for 8
            // of every 10 frames.
            if (((c3.kind == 2 && Player2.attackRange > 0) || (c3.kind == 3 && Player2.hasLoot) || (c3.kind == 4 && ItemListPanel.skipRefresh) || (c3.kind == 6 && GameScene2.selectedCount > 0)) && GameCanvas2.frameCounter % 10 < 8) {
                c1.drawImage(ManagePanel.favoriteIcon, i + 10, (k - 10) + (k1 * rowHeight), 3);
            }
        }
    }

    /**
     * A 74x54 box of four rows 13 pixels apart, each a badge and a value formatted by
     * Draw.formatTime, split by 64-pixel lines.
     */
    public static void drawInfoPanel(Painter c1, int i, int j) {
        int k = j;
        drawFrame(c1, i, j, 74, 54, (byte) 1, 2);
        c1.setColor(-8690870);
        Draw.badgeFrames.draw(0, i + 13, j + 7, 0, 3, c1);
        Fonts.titleFont.drawText(c1, Draw.formatTime(Player2.timeMark), i + 20, j + 2, 0);
        k = k + 13;
        c1.fillRect(i + 5, k, 64, 1);
        Draw.badgeFrames.draw(1, i + 13, k + 7, 0, 3, c1);
        Fonts.boldFont.drawText(c1, Draw.formatTime((long) GameScene2.playerState.crewId), i + 20, k + 2, 0);
        k = k + 13;
        c1.fillRect(i + 5, k, 64, 1);
        Draw.badgeFrames.draw(7, i + 12, k + 7, 0, 3, c1);
        Fonts.valueFont.drawText(c1, Draw.formatTime((long) GameScene2.playerState.guildId), i + 20, k + 2, 0);
        k = k + 13;
        c1.fillRect(i + 5, k, 64, 1);
        Draw.badgeFrames.draw(8, i + 12, k + 7, 0, 3, c1);
        Fonts.captionFont.drawText(c1, Draw.formatTime((long) GameScene2.playerState.titleId), i + 20, k + 2, 0);
    }

    /**
     * With flag set only the first two rows are drawn, from transformData's two levels, and their
     * values are skipped when transformData is null; without it the fourth row shows
     * transformLevelC with badge 9.
     */
    public static void drawStatusPanel(Painter c1, int i, int j, boolean flag) {
        int k = j;
        drawFrame(c1, i, j, 74, 54, (byte) 1, 2);
        c1.setColor(-8690870);
        Draw.badgeFrames.draw(0, i + 13, j + 7, 0, 3, c1);
        if (flag) {
            if (GameScene2.playerState.transformData != null) {
                Fonts.titleFont.drawText(c1, Draw.formatTime((long) GameScene2.playerState.transformData.transformLevelA), i + 20, j + 2, 0);
            }
        } else {
            Fonts.titleFont.drawText(c1, Draw.formatTime(Player2.timeMark), i + 20, j + 2, 0);
        }
        k = k + 13;
        c1.fillRect(i + 5, k, 64, 1);
        Draw.badgeFrames.draw(1, i + 13, k + 7, 0, 3, c1);
        if (flag) {
            if (GameScene2.playerState.transformData != null) {
                Fonts.titleFont.drawText(c1, Draw.formatTime((long) GameScene2.playerState.transformData.transformLevelB), i + 20, k + 2, 0);
            }
        } else {
            Fonts.boldFont.drawText(c1, Draw.formatTime((long) GameScene2.playerState.crewId), i + 20, k + 2, 0);
        }
        k = k + 13;
        c1.fillRect(i + 5, k, 64, 1);
        if (!flag) {
            Draw.badgeFrames.draw(7, i + 12, k + 7, 0, 3, c1);
            Fonts.valueFont.drawText(c1, Draw.formatTime((long) GameScene2.playerState.guildId), i + 20, k + 2, 0);
            k = k + 13;
            c1.fillRect(i + 5, k, 64, 1);
            Draw.badgeFrames.draw(9, i + 12, k + 7, 0, 3, c1);
            Fonts.titleFont.drawText(c1, Draw.formatTime((long) GameScene2.playerState.transformLevelC), i + 20, k + 2, 0);
        }
    }

    /**
     * Called once a frame: a visible panel hides itself after fadeDuration calls and runs
     * onFadeDone once then; while hidden the timer is held at 0. With fadeDuration 0 the first
     * call hides it.
     */
    public void tickFade() {
        if (!hidden) {
            fadeTimer = (byte) (fadeTimer + 1);
            if (fadeTimer >= fadeDuration) {
                hidden = true;
                onFadeDone();
            }
        } else {
            fadeTimer = 0;
        }
    }

    public void onFadeDone() {
    }

    /**
     * Centres the popup on x = i with its top at j. The right clamp (4 pixels from the edge) runs
     * before the left one (8 pixels), so a too-wide popup sticks left; the bottom clamp runs last
     * and wins. E.g. screen 240, width 100, i = 220: 170 becomes 240 - 100 - 4 = 136.
     */
    public final void placePopup(Item c1, int i, int j) {
        int k = defaultWidth;
        int l = defaultHeight;
        if (c1 != null) {
            k = c1.panelWidth;
            l = c1.panelHeight - c1.overflow;
        }
        popupX = i - (k / 2);
        if (popupX + k > GameCanvas.screenWidth - 4) {
            popupX = GameCanvas.screenWidth - k - 4;
        }
        if (popupX < 8) {
            popupX = 8;
        }
        popupY = j;
        if (popupY < panelY + GameCanvas2.headerHeight) {
            popupY = panelY + GameCanvas2.headerHeight;
        }
        if (popupY + l > GameCanvas.screenHeight - GameCanvas2.headerHeight - 8) {
            popupY = (GameCanvas.screenHeight - GameCanvas2.headerHeight - l) - 8;
        }
    }

    public void onPress() {
    }

    public void onAction(short word0, byte byte0) {
    }

    public void onLeave() {
    }

    public void onResume() {
    }

    public Widget getOverlay() {
        return null;
    }

    public void onListChanged(ItemList c1) {
    }

    public static void initResources() {
        panelWidth = 225;
        panelHeight = 194;
        fadeDuration = 0;
        bgPalette = new Countdown();
        borderPalette = new Countdown();
        textPalette = new Countdown();
        highlightPalette = new Countdown();
        shadowPalette = new Countdown();
        // Starts with scrolling off.
        scrollOffset = -1;
        borderColor = -9809615;
        fillColor = -399954;
        blinkFrame = 0;
        animFrame = 0;
    }

    public static void clearStatics() {
        panelX = 0;
        screenX = 0;
        panelWidth = 0;
        panelHeight = 0;
        panelY = 0;
        rowHeight = 0;
        fadeDuration = 0;
        menuX = 0;
        margin = 0;
        images = null;
        fontNormal = null;
        fontBold = null;
        fontTitle = null;
        fontHint = null;
        bgPalette = null;
        borderPalette = null;
        textPalette = null;
        highlightPalette = null;
        shadowPalette = null;
        scrollOffset = 0;
        scrollTimer = 0;
        borderColor = 0;
        fillColor = 0;
        blinkFrame = 0;
        animFrame = 0;
    }

    public static void initStatics() {
        Loader.addValue(128);
        initResources();
    }

    static {
        // Runs when the class loads, so the defaults are in place before any panel is built.
        Static.regClass(75);
        initStatics();
    }
}
