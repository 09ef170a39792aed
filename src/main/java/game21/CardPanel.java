/*
 * Draws item info cards, the inventory slot list, the framed or scroll-style panel with its status
 * bar, and small point sidebars. It also keeps a card on screen and times a closed panel's
 * reopening. Layout sizes, colours, images and the text scroll state are statics shared by every
 * instance: cinitclone fills them at class load, each constructor rewrites some from the screen
 * size, and clears zeroes them. drawItemCardFull sizes the card from the item, lays it out top
 * down, and scrolls the entry lines when overflowHeight is positive.
 */
package game21;

public class CardPanel extends PanelRenderer {
    /**
     * Picks the slot sprites in drawInventoryList (200, 260 or 230 plus kind) and, for kinds 2, 3,
     * 4 and 6, which pending condition lights the slot marker.
     */
    public byte kind = 0;
    public int posX;
    public int posY;
    public int count = 0;

    public int state;
    public int delay = 0;

    public byte cursor = -1;

    /**
     * With initResources' sizes of 225 by 194 these come to 155 and 162.
     */
    public int innerWidth;
    public int innerHeight;

    public boolean isOpen = true;

    /** True on tall touch screens. */
    public boolean compact = false;

    /** Ticks counted while the panel is closed; reset once it is open again. */
    public byte hideTicks = 0;

    /** Number of ticks after which a closed panel reopens. */
    public static byte maxHideTicks;

    public static Countdown palette;

    public static Countdown borderPalette;

    public static Countdown textPalette;

    public static Countdown highlightPalette;

    public static Countdown shadowPalette;

    /** Scroll step of the item card text; -1 when the text fits and no scrolling is done. */
    private static int flashCount;

    /**
     * Counts drawItemCardFull calls on an overflowing item: scrolling waits while it is below the
     * pause limit, and a negative value holds the text at its end.
     */
    private static int flashTimer;

    public static int colorA;

    public static int colorB;

    public static int animFrame;

    public static int animCount;

    public String label;
    public static int offsetX;
    public static int originX;
    public static int panelWidth40;
    public static int panelHeight38;
    public static int panelTop;
    public static int rowHeight;
    public int layoutHint;
    public int titleX;
    public int bottomY;
    public int padding;
    public static int screenOffset;
    public static int margin;
    /**
     * images[0] is the 20 by 40 side strip tiled down the scroll box, images[1] the 9 by 3 corner
     * piece.
     */
    public static Sprite[] images;
    public static BitmapFont titleFont;
    public static BitmapFont bodyFont;
    public static BitmapFont smallFont;
    public static BitmapFont hintFont;

    static {
        Static.regClass(75);
        cinitclone();
    }

    public static void initResources() {
        panelWidth40 = 225;
        panelHeight38 = 194;
        maxHideTicks = 0;
        palette = new Countdown();
        borderPalette = new Countdown();
        textPalette = new Countdown();
        highlightPalette = new Countdown();
        shadowPalette = new Countdown();
        flashCount = -1;
        colorA = -9809615;
        colorB = -399954;
        animFrame = 0;
        animCount = 0;
    }

    public static void cinitclone() {
        Loader.load(128);
        initResources();
    }

    public void pulse(int value) {}

    /**
     * Besides instance layout, each construction rewrites the shared statics screenOffset, margin
     * and maxHideTicks.
     */
    public CardPanel() {
        if (GameCanvas.screenHeight >= 300 && MainCanvas.hasPointerEvents) {
            compact = true;
        }
        screenOffset = GameCanvas.screenWidth - 77;
        margin = 4;
        padding = 5;
        defaultWidth = 100;
        defaultHeight = 40;
        innerWidth = panelWidth40 - 70;
        innerHeight = panelHeight38 - 32;
        // With panelWidth40 225 and innerWidth 155 this is originX + 112 - 77 + 10, so originX +
        // 45.
        titleX = originX + panelWidth40 / 2 - innerWidth / 2 + 10;
        bottomY = panelTop + 32;
        maxHideTicks = 15;
    }

    /**
     * Closes the panel so tickHide starts counting, and sets state to 0 with virtual keys or -1
     * without.
     */
    public void activate() {
        isOpen = false;
        if (MainCanvas.isVirtualKeysAllowed()) {
            state = 0;
        } else {
            state = -1;
        }
    }

    public void paint(Painter g) {
        super.paint(g);
    }

    public void tick() {}

    public void handleKeyPress() {
        super.handleKeyPress();
    }

    public void handleHover() {
        super.handleHover();
    }

    private int defaultWidth;
    private int defaultHeight;

    /**
     * The default 100 by 40 size only matters for a null item, since drawItemCardFull otherwise
     * sizes from the item.
     */
    public final void drawItemCard(Painter g, Item item, ObjectList resultList,
                               int side, int y, boolean colorize, Character hero, int level) {
        drawItemCardFull(g, item, resultList, (byte) 0, side, y, defaultWidth, defaultHeight, colorize, hero, level);
    }

    /**
     * Draws a 2-pixel themed border box at top-left posX, posY; a null item yields just that box
     * and resets the scroll. Otherwise it adds the title line with its icons, an optional new-item
     * marker, a centred badge row and one line per entry, each MainCanvas.rowHeight high.
     */
    public static void drawItemCardFull(Painter g, Item item, ObjectList resultList, byte mode, int posX, int posY, int cardWidth, int cardHeight, boolean hasItem, Character viewer, int overrideLevel) {
        if (item != null) {
            // The passed size is replaced by the item's text width and visible height;
            // overflowHeight is the part of the entry lines that must scroll.
            cardWidth = item.textWidth;
            cardHeight = item.height - item.overflowHeight;
            int overflow = item.overflowHeight;
            // Compute accumulated animation/scroll offset.
            int maxScroll = 40;
            // Scrolling starts after 40 calls at the top, or 100 when item.state is not negative.
            if (item.state >= 0) maxScroll = 100;
            if (overflow > 0) {
                // After the pause each call moves the text one step; the shift drawn is flashCount
                // * 2 / 3 pixels.
                if (flashTimer >= maxScroll) {
                    flashCount++;
                } else if (flashTimer >= 0) {
                    flashCount = 0;
                }
                // past the end: hold there, then start over from the top
                if ((flashCount << 1) / 3 > overflow + MainCanvas.rowHeight / 2) {
                    // Example: overflow 30 and rowHeight 20 give a limit of 40, first passed at
                    // flashCount 62 (124 / 3 = 41). flashTimer then jumps to -70 and the text
                    // holds while it climbs. When it reaches -10, about 60 calls later, both
                    // values reset, so the text returns to the top and pauses again.
                    if (flashTimer > 0) {
                        flashTimer = -70;
                    } else if (flashTimer >= -10) {
                        flashCount = 0;
                        flashTimer = 0;
                    }
                }
                flashTimer++;
            } else {
                // Text that fits turns scrolling off; the next overflowing item begins with the
                // top pause.
                flashCount = -1;
                flashTimer = 0;
            }
        } else {
            flashCount = -1;
            flashTimer = 0;
        }

        PanelRenderer.drawThemedBox(g, posX - 2, posY - 2, cardWidth + 4, cardHeight + 4, (byte) 1, 6);
        if (item == null) return;

        // iconVisibility first shifts the title away from its icons: +4 with only the item icon,
        // -4 with only a bound icon (boundType 1 to 5), 0 with both. iconType counts the icons.
        int iconType = 0;
        int iconVisibility = 0;
        if (item.hasIcon == 1) {
            iconVisibility = 4;
            iconType = 1;
        }
        if (item.boundType > 0 && item.boundType <= 5) {
            if (item.hasIcon == 1) {
                iconVisibility = 0;
                iconType = 2;
            } else {
                iconVisibility = -4;
                iconType = 1;
            }
        }
        if (hasItem) {
            PanelRenderer.drawTextStyled(g, item.displayName + " " + TextResources.LevelAbbrev + "." + item.defense, posX + cardWidth / 2 + iconVisibility, posY, 2, item.variant);
        } else if (item.isNew == 1 && item.state >= 0 || item.variant == 9) {
            PanelRenderer.drawTextWithColor(g, item.displayName, posX + cardWidth / 2 + iconVisibility, posY, 7);
        } else {
            PanelRenderer.drawTextStyled(g, item.displayName, posX + cardWidth / 2 + iconVisibility, posY, 2, item.variant);
        }

        int boundW = 0;
        if (iconType > 0) {
            // The icons flank the name: the item icon at centre - boundW / 2 - gap and the bound
            // icon at centre + boundW / 2 + gap. The gap is 4 for one icon and 8 for two.
            boundW = Fonts.smallNumberFont.measureText(item.displayName);

            if (iconType == 2) {
                iconVisibility = 8;
            } else {
                iconVisibility = MathUtil.abs(iconVisibility);
            }
        }

        if (item.hasIcon == 1) {
            g.drawImage(PanelRenderer.spareSprite50, posX + cardWidth / 2 - boundW / 2 - iconVisibility, posY + 5, 3);
        }
        if (item.boundType > 0 && item.boundType <= 5) {
            // spareSprite51 stacks 15-pixel bound frames vertically; boundType 3 reads the frame
            // at y 30.
            g.drawRegion(PanelRenderer.spareSprite51, 0, (item.boundType - 1) * 15, 15, 15, 0, posX + cardWidth / 2 + boundW / 2 + iconVisibility, posY + 5, 3);
        }

        int lineY = posY + MainCanvas.rowHeight;

        int lineH = cardHeight - MainCanvas.rowHeight;
        if (item.isNew == 1) {
            g.drawImage(PanelRenderer.spareSprite52, posX + cardWidth / 2, lineY + 4, 3);
            lineY += 14;
            lineH -= 14;
        }
        if (item.effectIds != null && item.hasBadge > 0) {

            // Badges sit 22 pixels apart centred on the card: 3 badges give offset 22, so x is
            // centre - 22, centre and centre + 22.
            int spilt = item.hasBadge - 1;
            int offset = spilt * 22 / 2;

            for (int i = 0; i < item.hasBadge; i++) {
                // The last cooldown badges use the lower frame at y 20; with 3 badges and cooldown
                // 1 only the third does.
                if (i >= item.hasBadge - item.cooldown) {
                    g.drawRegion(PanelRenderer.spareSprite31, 0, 20, 20, 20, 0, posX + cardWidth / 2 + i * 22 - offset, lineY + 10, 3);
                } else {
                    g.drawRegion(PanelRenderer.spareSprite31, 0, 0, 20, 20, 0, posX + cardWidth / 2 + i * 22 - offset, lineY + 10, 3);
                }
                Item2 badge;
                // The effect icon is drawn only when effectIds has an id at this index and its
                // Item2 has loaded.
                if (item.effectIds != null && i <= item.effectIds.length - 1
                        && (badge = Item2.getOrCreate(item.effectIds[i])).loaded) {
                    badge.drawItem(g, posX + cardWidth / 2 + i * 22 - offset, lineY + 10, 20);
                }

            }
            lineY += 24;
            lineH -= 22;

        }
        // While scrolling, drawing is clipped to the entry area and shifted up by the scroll step;
        // resetClip follows the loop.
        if (flashCount >= 0) {
            g.setClip(posX, lineY - 2, cardWidth, lineH);
            g.translate(0, -((flashCount << 1) / 3));
        }
        for (int i = 0; i < item.entries.size(); i++) {
            MenuItem entry = (MenuItem) item.entries.get(i);
            int startX = 0;
            ImageRef sp;
            // For a positive item.state the first line gets an effect icon from sprite state +
            // 400, and its text moves 12 pixels right.
            if (item.state > 0 && i == 0 && (sp = SpriteCache.getImageData((short) (item.state + 400), SpriteCache.effectBank, (short) 4500)) != null && sp.image != null) {
                g.drawImage(sp.image, posX + 6, lineY + 5, 3);
                startX = 12;
            }
            // For type 105 items above level 0, the second-to-last line uses font 5 whatever its
            // tier.
            if (item.type == 105 && item.level > 0 && i == item.entries.size() - 2) {
                PanelRenderer.getFont(5).drawText(g, entry.describe(), posX + startX + 4, lineY, 0);
            } else {
                if (entry.tier >= MenuItem.rangeMax) {
                    // Font 1 marks lines whose tier the viewer's guardPoints plus 100 reach; a
                    // null viewer always gets the line's own font.
                    if (viewer != null && viewer.guardPoints + 100 >= entry.tier) {
                        PanelRenderer.getFont(1).drawText(g, entry.describe(), posX + startX + 4, lineY, 0);
                    } else {
                        PanelRenderer.getFont(entry.kind).drawText(g, entry.describe(), posX + startX + 4, lineY, 0);
                    }
                } else if (entry.tier == MenuItem.rangeLow) {
                    PanelRenderer.getFont(entry.kind).drawText(g, entry.describe(), posX + startX + cardWidth / 2, lineY, 2);
                } else if (entry.tier == MenuItem.rangeMid) {
                    int lvInvt = 0;
                    if (overrideLevel > 0) {
                        lvInvt = overrideLevel;
                    } else if (item != null) {
                        lvInvt = item.level;
                    }
                    PanelRenderer.getFont(entry.kind).drawText(g, entry.describe() + "+" + lvInvt + " ---", posX + startX + cardWidth / 2, lineY, 2);
                } else if (entry.tier == MenuItem.rangeHigh) {
                    int lvOrigin = 0;
                    if (overrideLevel > 0) {
                        lvOrigin = overrideLevel;
                    } else if (item != null) {
                        lvOrigin = item.level;
                    }
                    String strEntry;
                    // A negative itemIndex shows the raw label; otherwise the text is formatted
                    // from index, count and both levels.
                    if (entry.itemIndex < 0) {
                        strEntry = entry.label;
                    } else {
                        strEntry = Item.formatAttribute((short) entry.itemIndex, entry.count, lvOrigin, item.level);
                    }
                    PanelRenderer.getFont(entry.kind).drawText(g, strEntry, posX + startX + 4, lineY, 0);
                    // The result entry at the same index, if any, is drawn 7 pixels right of this
                    // text as measured in font 6.
                    if (resultList != null && i < resultList.size()) {
                        MenuItem scoreEntry = (MenuItem) resultList.get(i);
                        int offsetX = PanelRenderer.getFont(6).measureText(strEntry) + 7;
                        PanelRenderer.getFont(scoreEntry.kind).drawText(g, scoreEntry.label, posX + startX + 4 + offsetX, lineY, 0);
                    }
                } else {
                    PanelRenderer.getFont(entry.kind).drawText(g, entry.describe(), posX + startX + 4, lineY, 0);
                }
            }
            lineY += MainCanvas.rowHeight;
        }
        if (flashCount >= 0) {
            MainCanvas.resetClip(g);
        }
    }

    /**
     * Draws the status bar and, unless the top offset applies outside mode 118, the point sidebar
     * at the right edge. Then it draws the body at x slotCount: the scroll box for style 0,
     * otherwise the framed panel, both with panelTop, panelWidth40 and panelHeight38.
     */
    public static void drawFrame(Painter g, int slotCount, boolean hasPet, byte style) {
        boolean flag = hasPet;
        Painter g2 = g;
        if (MainCanvas.extraTopOffset && GridMenu.current.mode != 118) {
            MainGameScreen.drawStatusBar(g2, GameCanvas.centerX - 160, 3 + BattleScreen.hudOffset);
        } else {
            MainGameScreen.drawStatusBar(g2, 3, 3 + BattleScreen.hudOffset, true, Fonts.FontRenderer);
            drawSidebar(g2, GameCanvas.screenWidth - 78, 4 + BattleScreen.hudOffset, flag);
        }
        if (style == 0) {
            drawScrollBox(g, slotCount, panelTop, panelWidth40, panelHeight38);
            return;
        }
        PanelRenderer.drawFramedPanel(g, slotCount, panelTop, panelWidth40, panelHeight38, 0);
    }

    /**
     * Draws the scroll-style panel from left x index: a colorB body inset 9 pixels per side, side
     * strips down both edges, 1-pixel colorA lines above and below, and the corner piece at each
     * corner under a different transform.
     */
    public static void drawScrollBox(Painter g, int index, int winTop, int boxW, int boxH) {
        g.setColor(colorB);
        g.fillRect(index + 9, winTop, boxW - 18, boxH);
        // Only whole 40-pixel tiles are drawn here: boxH 194 gives tiles at 0, 40, 80 and 120, and
        // the 34-pixel rest is drawn from 160. A height of 200 takes five tiles and no rest.
        for (int i = 0; i < boxH - 39; i += 40) {
            g.drawRegion(images[0], 0, 0, 20, 40, 2, index, winTop + i, 0);
            g.drawImage(images[0], index + boxW, winTop + i, 24);
        }
        // bottom fragment
        if (boxH % 40 != 0) {
            g.drawRegion(images[0], 0, 0, 20, boxH % 40, 2, index, winTop + boxH - boxH % 40, 0);
            g.drawRegion(images[0], 0, 0, 20, boxH % 40, 0, index + boxW, winTop + boxH - boxH % 40, 24);
        }
        g.setColor(colorA);
        g.fillRect(index + 9, winTop - 1, boxW - 18, 1);
        g.fillRect(index + 9, winTop + boxH, boxW - 18, 1);
        g.drawRegion(images[1], 0, 0, 9, 3, 3, index, winTop - 3, 0);
        g.drawRegion(images[1], 0, 0, 9, 3, 1, index + boxW, winTop - 3, 24);
        g.drawRegion(images[1], 0, 0, 9, 3, 2, index, winTop + boxH, 0);
        g.drawRegion(images[1], 0, 0, 9, 3, 0, index + boxW, winTop + boxH, 24);
    }

    /**
     * Draws the slot column at x slotCount + 22, the title bar, a blinking cursor on slot maxPos
     * with its label in the title bar, and pending markers. With slots null, only the title bar is
     * drawn.
     */
    public static void drawInventoryList(Painter g, int slotCount, ObjectList slots, int maxPos) {
        int x = slotCount + 22;
        int drawYStart;
        // center the slots vertically when they do not fit below the title
        if ((drawYStart = panelTop + 36) + (slots == null ? 0 : slots.size()) * rowHeight > panelTop + panelHeight38 + rowHeight / 2) {
            // Example: panelTop 0, rowHeight 30 and 6 slots give 36 + 180 = 216 > 209, so the
            // column starts at 97 - 90 + 15 = 22.
            drawYStart = panelTop + panelHeight38 / 2 - slots.size() * rowHeight / 2 + rowHeight / 2;
        }
        g.setColor(-2573687);

        if (BaseScreen.isFlagSet()) {
            g.setColor(-805042);
        }
        // The title bar is three quarters of the panel wide, 168 pixels for 225, centred on the
        // label's x.
        g.fillRoundRect(x + (panelWidth40 - 22) / 2 - panelWidth40 / 4 * 3 / 2, panelTop + 7, panelWidth40 / 4 * 3, 16);
        if (slots == null) return;
        for (int i = 0; i < slots.size(); i++) {
            CardPanel slot = (CardPanel) slots.get(i);
            short spriteId = (short) (200 + slot.kind);
            if (MainCanvas.smallScreen) spriteId = (short) (260 + slot.kind);
            ImageRef sp;
            if ((sp = SpriteCache.getImageData(spriteId, SpriteCache.actorBank, (short) 9000)) != null && sp.image != null) {
                g.drawImage(sp.image, x, drawYStart + i * rowHeight, 3);
            }
            if (maxPos == i) {
                ImageRef spCur;
                // The cursor is steady while the flag is set, otherwise shown for 7 of every 16
                // animFrame values.
                if ((BaseScreen.isFlagSet() || animFrame % 16 < 7) && (spCur = SpriteCache.getImageData((short) (230 + slot.kind), SpriteCache.actorBank, (short) 9000)) != null && spCur.image != null) {
                    g.drawImage(spCur.image, x, drawYStart + i * rowHeight, 3);
                }
                if (slot.kind == 2) {

                } else {
                    if (BaseScreen.isFlagSet()) {
                        PanelRenderer.drawOutlinedText(g, slot.label, x + (panelWidth40 - 22) / 2, panelTop + 9, 2, 6, 5);
                    } else {
                        Fonts.plainFont.drawText(g, slot.label, x + (panelWidth40 - 22) / 2, panelTop + 9, 2);
                    }
                }
            }
            // blinking marker on slots that have something pending
            if ((slot.kind == 2 && PlayerUnit.reloadRate > 0 || slot.kind == 3 && PlayerUnit.gameOver || slot.kind == 4 && ItemListPanel2.dirty || slot.kind == 6 && BattleScreen.pendingSignalCount > 0) && MainCanvas.frameCounter % 10 < 8) {
                // Shown for 8 of every 10 frames.
                g.drawImage(ItemActionPanel.marker, x + 10, drawYStart - 10 + i * rowHeight, 3);
            }

        }

    }

    /**
     * Draws a 74 by 54 box of four 13-pixel rows: score, crew, bonus and enhance points, each with
     * an icon and a 64-pixel divider under the first three.
     */
    public static void drawMiniBar(Painter g, int x, int y) {
        int baseY = y;

        PanelRenderer.drawThemedBox(g, x, y, 74, 54, (byte) 1, 2);
        g.setColor(-8690870);
        PanelRenderer.spareTexture80.drawIcon(0, x + 13, baseY + 7, 0, 3, g);
        Fonts.boldFont.drawText(g, PanelRenderer.formatDecimal(PlayerUnit.displayScore), x + 20, baseY + 2, 0);
        baseY += 13;
        // divider
        g.fillRect(x + 5, baseY, 64, 1);
        PanelRenderer.spareTexture80.drawIcon(1, x + 13, baseY + 7, 0, 3, g);
        Fonts.valueFont.drawText(g, PanelRenderer.formatDecimal(BattleScreen.localPlayer.crewPoints), x + 20, baseY + 2, 0);
        baseY += 13;
        // divider
        g.fillRect(x + 5, baseY, 64, 1);
        PanelRenderer.spareTexture80.drawIcon(7, x + 12, baseY + 7, 0, 3, g);
        Fonts.labelFont.drawText(g, PanelRenderer.formatDecimal(BattleScreen.localPlayer.bonusPoints), x + 20, baseY + 2, 0);
        baseY += 13;
        // divider
        g.fillRect(x + 5, baseY, 64, 1);
        PanelRenderer.spareTexture80.drawIcon(8, x + 12, baseY + 7, 0, 3, g);
        Fonts.accentFont.drawText(g, PanelRenderer.formatDecimal(BattleScreen.localPlayer.enhancePoints), x + 20, baseY + 2, 0);
    }

    /**
     * With hasPet, the first two rows show the transferEnhance rates (blank when it is null) and
     * the lower rows stay empty. Without it, the rows are score, crew, bonus and transfer points.
     */
    public static void drawSidebar(Painter g, int x, int y, boolean hasPet) {
        int baseY = y;

        PanelRenderer.drawThemedBox(g, x, y, 74, 54, (byte) 1, 2);
        g.setColor(-8690870);
        PanelRenderer.spareTexture80.drawIcon(0, x + 13, baseY + 7, 0, 3, g);
        if (hasPet) {
            if (BattleScreen.localPlayer.transferEnhance != null) {
                Fonts.boldFont.drawText(g, PanelRenderer.formatDecimal(BattleScreen.localPlayer.transferEnhance.enhanceRate), x + 20, baseY + 2, 0);
            }
        } else {
            Fonts.boldFont.drawText(g, PanelRenderer.formatDecimal(PlayerUnit.displayScore), x + 20, baseY + 2, 0);
        }
        baseY += 13;
        // divider
        g.fillRect(x + 5, baseY, 64, 1);
        PanelRenderer.spareTexture80.drawIcon(1, x + 13, baseY + 7, 0, 3, g);
        if (hasPet) {
            if (BattleScreen.localPlayer.transferEnhance != null) {
                Fonts.boldFont.drawText(g, PanelRenderer.formatDecimal(BattleScreen.localPlayer.transferEnhance.transferRate), x + 20, baseY + 2, 0);
            }
        } else {
            Fonts.valueFont.drawText(g, PanelRenderer.formatDecimal(BattleScreen.localPlayer.crewPoints), x + 20, baseY + 2, 0);
        }
        baseY += 13;
        // divider
        g.fillRect(x + 5, baseY, 64, 1);
        if (!hasPet) {
            PanelRenderer.spareTexture80.drawIcon(7, x + 12, baseY + 7, 0, 3, g);
            Fonts.labelFont.drawText(g, PanelRenderer.formatDecimal(BattleScreen.localPlayer.bonusPoints), x + 20, baseY + 2, 0);
            baseY += 13;
            // divider
            g.fillRect(x + 5, baseY, 64, 1);
            PanelRenderer.spareTexture80.drawIcon(9, x + 12, baseY + 7, 0, 3, g);
            Fonts.boldFont.drawText(g, PanelRenderer.formatDecimal(BattleScreen.localPlayer.transferPoints), x + 20, baseY + 2, 0);
        }
    }

    /**
     * While closed, each call counts up, and at maxHideTicks the panel reopens and onHidden runs
     * once. With 15 the 15th closed tick reopens, and the next open tick resets the count.
     */
    public void tickHide() {
        if (!isOpen) {
            hideTicks++;
            if (hideTicks >= maxHideTicks) {
                isOpen = true;
                onHidden();
                return;
            }
        } else {
            hideTicks = 0;
        }
    }

    public void onHidden() {}

    /**
     * Places the card centered on x at y, kept inside the screen.
     */
    public final void placeAt(Item target, int x, int y) {
        // Without an item the default 100 by 40 size is used, otherwise the size drawItemCardFull
        // gives the card.
        int w = defaultWidth;
        int h = defaultHeight;
        if (target != null) {
            w = target.textWidth;
            h = target.height - target.overflowHeight;
        }
        posX = x - w / 2;

        // The right clamp runs first, so a card wider than the screen ends at x 8. Example:
        // screenWidth 240, width 100 and x 220 give 170, then 136.
        if (posX + w > GameCanvas.screenWidth - 4) {
            posX = GameCanvas.screenWidth - w - 4;
        }
        if (posX < 8) posX = 8;
        posY = y;
        // Vertically the bottom limit, checked second, wins over the top limit.
        if (posY < panelTop + MainCanvas.headerHeight) {
            posY = panelTop + MainCanvas.headerHeight;
        }
        if (posY + h > GameCanvas.screenHeight - MainCanvas.headerHeight - 8) {
            posY = GameCanvas.screenHeight - MainCanvas.headerHeight - h - 8;
        }
    }

    public void onShow() {}

    public void onEvent(short entityId, byte eventType) {}

    public void onClose() {}

    public void onOpen() {}

    public Widget getHandler() {
        return null;
    }

    public void setItems(ObjectList items) {}

    /**
     * Zeroes every static, flashCount included; initResources brings back the sizes, palettes and
     * flashCount -1.
     */
    public static void clears() {
        offsetX = 0;
        originX = 0;
        panelWidth40 = 0;
        panelHeight38 = 0;
        panelTop = 0;
        rowHeight = 0;
        maxHideTicks = 0;
        screenOffset = 0;
        margin = 0;
        images = null;
        titleFont = null;
        bodyFont = null;
        smallFont = null;
        hintFont = null;
        palette = null;
        borderPalette = null;
        textPalette = null;
        highlightPalette = null;
        shadowPalette = null;
        flashCount = 0;
        flashTimer = 0;
        colorA = 0;
        colorB = 0;
        animFrame = 0;
        animCount = 0;
    }
}
