/*
 * Base class for an in-game menu page, which also holds the shared helpers that draw item cards,
 * the page frame, the page icon list and the resource panels. Each instance keeps its own page
 * state: kind, name, status, and a card position computed by placeNear. Layout sizes, fonts,
 * brushes, colours and the card scroll counters are static, so every page shares them. open starts
 * a short input delay, and tick counts it down before calling onReady once. drawCardContents keeps
 * the scroll of long card text in static counters, so only one card's scroll state exists at a
 * time, and it advances once per call.
 */
package game26;

public class GameScreen extends InterfaceDrawer {

    /**
     * kind selects the icon sprites (200+kind, 260+kind on small screens, and 230+kind for the
     * highlight) and picks which alert rule applies in drawPlayerList. Kind 2 also hides the page
     * name in the title bar.
     */
    public byte kind = 0;
    public int frameCounter = 0;
    public String name;
    /**
     * Set by open: 0 when PirateGame.isActive() is true, otherwise -1.
     */
    public int status;
    public static int panelGapX;
    public static int areaX;
    public static int areaWidth;
    public static int areaHeight;
    public static int areaY;
    public static int rowHeight;
    /**
     * Default card size, used by drawCard and placeNear when no item supplies its own width and
     * height.
     */
    private int cardWidth;
    private int cardHeight;
    /**
     * Top-left card position computed by placeNear and clamped to the screen.
     */
    public int posX;
    public int posY;
    public int gapX;
    public int startX;
    public int startY;
    public int innerWidth;
    public int innerHeight;
    public int rowCount;
    public int pendingCount = 0;
    public byte selectedIndex = -1;
    /**
     * ready and elapsed drive the open delay. open clears ready, and tick counts elapsed frames up
     * to delayFrames.
     */
    public boolean ready = true;
    public boolean largeScreen = false;
    public byte elapsed = 0;
    /**
     * This field is static, so constructing any page sets it to 15 for every page.
     */
    public static byte delayFrames;
    public static int panelX;
    public static int spacing;
    public static ImageHolder[] frames;
    public static Animation fontSmall;
    public static Animation fontMedium;
    public static Animation fontLarge;
    public static Animation fontHuge;
    public static Countdown brushFill;
    public static Countdown brushEdge;
    public static Countdown brushText;
    public static Countdown brushHighlight;
    public static Countdown brushShadow;
    /**
     * Card scroll counters. scrollStep of -1 means no scrolling; otherwise the text is moved up by
     * scrollStep*2/3 pixels. scrollDelay counts waiting frames and goes negative during the pause
     * at the end of a scroll.
     */
    private static int scrollStep;
    private static int scrollDelay;
    private static int borderColor;
    private static int fillColor;
    /**
     * Drives the 16-frame blink of the selected page highlight.
     */
    public static int frameTick;
    public static int spareCount;

    static {
        Static.regClass(75);
        cinitclone();
    }

    /**
     * Restores the area defaults, creates fresh brushes, and sets scrollStep to -1 so no card
     * starts scrolled. It runs from cinitclone after Loader.addValue(128).
     */
    public static void initDefaults() {
        areaWidth = 225;
        areaHeight = 194;
        delayFrames = 0;
        brushFill = new Countdown();
        brushEdge = new Countdown();
        brushText = new Countdown();
        brushHighlight = new Countdown();
        brushShadow = new Countdown();
        scrollStep = -1;
        borderColor = -9809615;
        fillColor = -399954;
        frameTick = 0;
        spareCount = 0;
    }

    public static void cinitclone() {
        Loader.addValue(128);
        initDefaults();
    }

    public GameScreen() {
        // The large-screen flag needs both a screen at least 300 pixels tall and pointer support.
        if (LoopCanvas.screenHeight >= 300 && PirateGame.hasPointerEvents) largeScreen = true;
        panelX = LoopCanvas.screenWidth - 77;
        spacing = 4;
        rowCount = 5;
        cardWidth = 100;
        cardHeight = 40;
        // With the default 225 by 194 area, the inner box is 155 by 162. startX works out to areaX
        // + 112 - 77 + 10 = areaX + 45: the inner box is centred, then shifted 10 pixels right.
        innerWidth = areaWidth - 6 - 64;
        innerHeight = areaHeight - 32;
        startX = areaX + areaWidth / 2 - innerWidth / 2 + 10;
        startY = areaY + 32;
        delayFrames = 15;
    }

    public void onInput(int key) {
    }

    /**
     * Reopening restarts the input delay. ready becomes false, and tick will call onReady again
     * after delayFrames ticks.
     */
    public void open() {
        ready = false;
        if (PirateGame.isActive()) status = 0;
        else status = -1;
    }

    public void render(GraphicsWrapper g) {
        super.render(g);
    }

    public void update() {
    }

    public void activateSelected() {
        super.activateSelected();
    }

    public void updateHover() {
        super.updateHover();
    }

    /**
     * Passes the page's default card size and style 0. When item is non-null, its own width and
     * height override them.
     */
    public final void drawCard(GraphicsWrapper g, InventoryItem item, ObjectList list, int x, int y,
                               boolean hold, Character2 fighter, int level) {
        drawCardContents(g, item, list, (byte) 0, x, y, cardWidth, cardHeight, hold, fighter, level);
    }

    /**
     * Draws one item card in this order: frame, title with an optional lock icon and level badge,
     * an optional new badge, a row of slots, then one text row per entry in item.attributes,
     * scrolled when the item overflows. attributes supplies labels drawn beside high-rank rows.
     * When level is positive, it replaces item.enchantLevel as the displayed bonus.
     */
    public static void drawCardContents(GraphicsWrapper graphicsWrapper, InventoryItem item, ObjectList attributes, byte style, int x, int y, int width, int height, boolean showLevel, Character2 fighter, int level) {
        int actualHeight = height;
        int actualWidth = width;
        int threshold;
        if (item != null) {
            // The card size comes from the item. The visible height excludes overflowHeight, which
            // is how far the text must scroll to reveal its last rows.
            actualWidth = item.width;
            actualHeight = item.height - item.overflowHeight;
            int scrollDistance = item.overflowHeight;
            // Number of frames to wait before scrolling starts: 40, or 100 when item.flagA is not
            // negative.
            threshold = 40;
            if (item.flagA >= 0) {
                threshold = 100;
            }
            if (scrollDistance > 0) {
                // Once the wait has passed, the step grows by one per call. Before that, the step
                // is held at 0. While scrollDelay is negative (the end pause), neither branch runs
                // and the step stays where it stopped.
                if (scrollDelay >= threshold) {
                    scrollStep++;
                } else if (scrollDelay >= 0) {
                    scrollStep = 0; // scrollStep（当前滚动步数
                }

                // Worked example: overflowHeight 30 with lineHeight 16 gives a limit of 38 pixels,
                // first exceeded at scrollStep 59 (59*2/3 = 39). scrollDelay then jumps to -70.
                // When it has climbed back to -10, about 60 calls later, both counters return to 0
                // and the card waits at the top again.
                if (scrollStep * 2 / 3 > scrollDistance + PirateGame.lineHeight / 2) { // scrollStep * 2 / 3（以2:3滚动
                    if (scrollDelay > 0) { // 重置滚动
                        scrollDelay = -70;
                    } else if (scrollDelay >= -10) {
                        scrollStep = 0;
                        scrollDelay = 0;
                    }
                }

                scrollDelay++; // scrollDelay++ 延迟增加
            } else {
                // No overflow: this turns off the clip and translation below and restarts the wait
                // for the next card that needs scrolling.
                scrollStep = -1;
                scrollDelay = 0;
            }
        } else {
            scrollStep = -1;
            scrollDelay = 0;
        }

        // The frame extends 2 pixels beyond the card on every side.
        InterfaceDrawer.drawFrame(graphicsWrapper, x - 2, y - 2, actualWidth + 4, actualHeight + 4, (byte) 1, 6);

        int borderOffsetFlag = 0;
        int borderOffsetX = 0;
        // A lock alone shifts the title 4 pixels right, and a level badge alone shifts it 4 pixels
        // left. With both, the title stays centred and the flag becomes 2, so the flag records how
        // many icons flank the title.
        if (item.isLocked == 1) {
            borderOffsetX = 4;
            borderOffsetFlag = 1;
        }

        // Only levels 1 to 5 get a badge, because the badge strip is indexed by (requiredLevel -
        // 1) * 15.
        if (item.requiredLevel > 0 && item.requiredLevel <= 5) {
            if (item.isLocked == 1) {
                borderOffsetX = 0;
                borderOffsetFlag = 2;
            } else {
                borderOffsetX = -4;
                borderOffsetFlag = 1;
            }
        }

        if (showLevel) {
            // With showLevel, the title is the name followed by Strings.levelShortLabel, a dot and
            // item.buyPrice.
            String itemName = item.displayName + " " + Strings.levelShortLabel + "." + item.buyPrice;
            int itemNameX = x + actualWidth / 2 + borderOffsetX;
            InterfaceDrawer.drawOutlinedTextBasic(graphicsWrapper, itemName, itemNameX, y, 2, item.subtype);
        } else if ((item.isNew == 1 && item.flagA >= 0) || item.subtype == 9) {
            threshold = x + actualWidth / 2 + borderOffsetX;
            InterfaceDrawer.drawShadowedText(graphicsWrapper, item.displayName, threshold, y, 7);
        } else {
            threshold = x + actualWidth / 2 + borderOffsetX;
            InterfaceDrawer.drawOutlinedTextBasic(graphicsWrapper, item.displayName, threshold, y, 2, item.subtype);
        }

        // threshold is reused here as the title's pixel width. The lock goes left of the title and
        // the badge right of it, each offset by 8 when both are present, otherwise by 4. Example:
        // a 40-pixel title with only a lock puts the title centre 4 pixels right and the lock at
        // centre minus 24.
        threshold = 0;
        if (borderOffsetFlag > 0) {
            threshold = Fonts.fontMeasure.stringWidth(item.displayName);
            if (borderOffsetFlag == 2) {
                borderOffsetX = 8;
            } else {
                borderOffsetX = MathUtil.abs(borderOffsetX);
            }
        }

        if (item.isLocked == 1) {
            graphicsWrapper.drawImage(InterfaceDrawer.lockIcon, x + actualWidth / 2 - threshold / 2 - borderOffsetX, y + 5, 3);
        }

        if (item.requiredLevel > 0 && item.requiredLevel <= 5) {
            graphicsWrapper.drawRegion(InterfaceDrawer.levelBadges, 0, (item.requiredLevel - 1) * 15, 15, 15, 0, x + actualWidth / 2 + threshold / 2 + borderOffsetX, y + 5, 3);
        }

        // The description area starts one line below the title and loses that line's height.
        int descY = y + PirateGame.lineHeight;
        int descHeight = actualHeight - PirateGame.lineHeight;

        // The new badge takes another 14 pixels from the description area.
        if (item.isNew == 1) {
            graphicsWrapper.drawImage(InterfaceDrawer.newBadge, x + actualWidth / 2, descY + 4, 3);
            descY += 14;
            descHeight -= 14;
        }

        // hasTitle is used as the slot count, with slots 22 pixels apart and threshold as half the
        // row's span. Three slots give threshold 22 and centres at -22, 0 and +22 from the card
        // centre. The last slotCount slots use the frame at y 20 and the rest use the one at y 0.
        if (item.iconCodes != null && item.hasTitle > 0) {
            threshold = (item.hasTitle - 1) * 22 / 2;

            for (int loopIndex = 0; loopIndex < item.hasTitle; ++loopIndex) {
                if (loopIndex >= item.hasTitle - item.slotCount) {
                    graphicsWrapper.drawRegion(InterfaceDrawer.slotFrames, 0, 20, 20, 20, 0, x + actualWidth / 2 + loopIndex * 22 - threshold, descY + 10, 3);
                } else {
                    graphicsWrapper.drawRegion(InterfaceDrawer.slotFrames, 0, 0, 20, 20, 0, x + actualWidth / 2 + loopIndex * 22 - threshold, descY + 10, 3);
                }

                Item loadedModel;
                // An icon is drawn only for slots that have an entry in iconCodes and whose Item
                // reports loaded.
                if (item.iconCodes != null && loopIndex <= item.iconCodes.length - 1 && (loadedModel = Item.getItem(item.iconCodes[loopIndex])).loaded) {
                    loadedModel.drawIcon(graphicsWrapper, x + actualWidth / 2 + loopIndex * 22 - threshold, descY + 10, 20);
                }
            }

            // The slot row advances descY by 24 but reduces the visible height by only 22.
            descY += 24;
            descHeight -= 22;
        }

        // While scrolling, the clip keeps text inside the description box, and the translation
        // moves every row up by the current scroll offset.
        if (scrollStep >= 0) {
            graphicsWrapper.setClip(x, descY - 2, actualWidth, descHeight);
            graphicsWrapper.translate(0, -(scrollStep * 2 / 3));
        }

        for (int rowIndex = 0; rowIndex < item.attributes.size(); ++rowIndex) {
            StatInfo stat = (StatInfo) item.attributes.get(rowIndex);

            int iconOffsetX = 0;
            ModelRef iconSelected;
            // The first row can carry a category icon looked up at flagA + 400, which pushes that
            // row's text 12 pixels right.
            if (item.flagA > 0 && rowIndex == 0 && (iconSelected = Cache.findModel((short) (item.flagA + 400), Cache.itemCategory, (short) 4500)) != null && iconSelected.model != null) {
                graphicsWrapper.drawImage(iconSelected.model, x + 6, descY + 5, 3);
                iconOffsetX = 12;
            }

            int strengthBonus;
            // For type 105 items with an enchant level, the second-to-last row is always drawn
            // left-aligned in font 5.
            if (item.type == 105 && item.enchantLevel > 0 && rowIndex == item.attributes.size() - 2) {
                InterfaceDrawer.fontByIndex(5).drawText(graphicsWrapper, stat.describe(), x + iconOffsetX + 4, descY, 0);
            } else if (stat.rank >= StatInfo.maxValue) {
                int displayTier = stat.tier;

                if (fighter != null && fighter.skillBonus + 100 >= stat.rank) {
                    displayTier = 1;
                }

                InterfaceDrawer.fontByIndex(displayTier).drawText(graphicsWrapper, stat.describe(), x + iconOffsetX + 4, descY, 0);
            } else if (stat.rank == StatInfo.lowValue) {
                InterfaceDrawer.fontByIndex(stat.tier).drawText(graphicsWrapper, stat.describe(), x + iconOffsetX + actualWidth / 2, descY, 2);
            } else if (stat.rank == StatInfo.midValue) {
                strengthBonus = 0;
                if (level > 0) {
                    strengthBonus = level;
                } else if (item != null) {
                    strengthBonus = item.enchantLevel;
                }

                InterfaceDrawer.fontByIndex(stat.tier).drawText(graphicsWrapper, stat.describe() + "+" + strengthBonus + " ---", x + iconOffsetX + actualWidth / 2, descY, 2);
            } else if (stat.rank == StatInfo.highValue) {
                strengthBonus = 0;
                if (level > 0) {
                    strengthBonus = level;
                } else if (item != null) {
                    strengthBonus = item.enchantLevel;
                }

                String description;
                // A negative itemIndex shows the row's fixed label. Otherwise
                // InventoryItem.formatStat builds the text from the value and bonus.
                if (stat.itemIndex < 0) {
                    description = stat.label;
                } else {
                    description = InventoryItem.formatStat((short) stat.itemIndex, stat.value, strengthBonus, item.enchantLevel);
                }

                InterfaceDrawer.fontByIndex(stat.tier).drawText(graphicsWrapper, description, x + iconOffsetX + 4, descY, 0);
                // The entry at the same index in attributes is placed after the description,
                // offset by its width in font 6 plus 7 pixels, measured from x without the icon
                // offset.
                if (attributes != null && rowIndex < attributes.size()) {
                    StatInfo comparisonStat = (StatInfo) attributes.get(rowIndex);

                    int comparisonOffsetX = InterfaceDrawer.fontByIndex(6).stringWidth(description) + 7;
                    InterfaceDrawer.fontByIndex(comparisonStat.tier).drawText(graphicsWrapper, comparisonStat.label, x + comparisonOffsetX, descY, 0);
                }
            } else {
                InterfaceDrawer.fontByIndex(stat.tier).drawText(graphicsWrapper, stat.describe(), x + iconOffsetX + 4, descY, 0);
            }

            // Each row advances one line height, inside the translated space when scrolling.
            descY += PirateGame.lineHeight;
        }

        // Runs only when the clip and translation above were applied.
        if (scrollStep >= 0) {
            PirateGame.translateGraphics(graphicsWrapper);
        }
    }

    /**
     * Tall screens draw the short top HUD 160 pixels left of the centre, unless the grid's lastKey
     * is 118. Otherwise the full HUD is drawn with the status panel at the right edge. Mode 0
     * frames the area with drawPanelFrame, and any other mode uses the large panel.
     */
    public static void drawScreenBackground(GraphicsWrapper g, int x, boolean compact, byte mode) {
        if (PirateGame.tallScreen && PlayScreen.currentGrid.lastKey != 118) {
            TopHud.drawTopHud(g, LoopCanvas.centerX - 160, 3 + GameScene2.panelOffset);
        } else {
            TopHud.drawTopHudFull(g, 3, 3 + GameScene2.panelOffset, true, Fonts.fontFace);
            drawStatusPanel(g, LoopCanvas.screenWidth - 78, 4 + GameScene2.panelOffset, compact);
        }

        if (mode == 0) {
            drawPanelFrame(g, x, areaY, areaWidth, areaHeight);
        } else {
            InterfaceDrawer.drawLargePanel(g, x, areaY, areaWidth, areaHeight, 0);
        }
    }

    /**
     * Fills the interior 9 pixels in from each side and tiles the side edges from frames[0] in
     * 40-pixel strips. It then draws 1-pixel top and bottom lines and four 9 by 3 corners from
     * frames[1].
     */
    public static void drawPanelFrame(GraphicsWrapper graphicsWrapper, int x, int y, int width, int height) {
        int offset = 0;
        graphicsWrapper.setColor(fillColor);
        graphicsWrapper.fillRect(x + 9, y, width - 18, height);

        offset = 0;
        // The loop draws only whole 40-pixel tiles. For height 194, tiles start at 0, 40, 80 and
        // 120, and the remaining 34 pixels are drawn as a cut tile at 160.
        for (; offset < height - 39; offset += 40) {
            graphicsWrapper.drawRegion(frames[0], 0, 0, 20, 40, 2, x, y + offset, 0);
            graphicsWrapper.drawImage(frames[0], x + width, y + offset, 24);
        }

        if (height % 40 != 0) {
            graphicsWrapper.drawRegion(frames[0], 0, 0, 20, height % 40, 2, x, y + height - height % 40, 0);
            graphicsWrapper.drawRegion(frames[0], 0, 0, 20, height % 40, 0, x + width, y + height - height % 40, 24);
        }

        graphicsWrapper.setColor(borderColor);
        graphicsWrapper.fillRect(x + 9, y - 1, width - 18, 1);
        graphicsWrapper.fillRect(x + 9, y + height, width - 18, 1);
        graphicsWrapper.drawRegion(frames[1], 0, 0, 9, 3, 3, x, y - 3, 0);
        graphicsWrapper.drawRegion(frames[1], 0, 0, 9, 3, 1, x + width, y - 3, 24);
        graphicsWrapper.drawRegion(frames[1], 0, 0, 9, 3, 2, x, y + height, 0);
        graphicsWrapper.drawRegion(frames[1], 0, 0, 9, 3, 0, x + width, y + height, 24);
    }

    public static void drawPlayerList(GraphicsWrapper graphicsWrapper, int x, ObjectList screens, int selectedIndex) {
        // Icons form a column 22 pixels right of x, and the title bar is centred in the remaining
        // width.
        x += 22;

        int actualY = areaY + 36;
        // The list starts 36 pixels below the area top. If it would run past the bottom by more
        // than half a row, it is centred instead. Example: areaY 0, height 194, rowHeight 40 and 5
        // pages gives 36 + 200 > 214, so actualY = 97 - 100 + 20 = 17.
        if (actualY + screens.size() * rowHeight > areaY + areaHeight + rowHeight / 2) {
            actualY = areaY + areaHeight / 2 - screens.size() * rowHeight / 2 + rowHeight / 2;
        }

        graphicsWrapper.setColor(-2573687);
        if (Screen.hasFlagSet()) {
            graphicsWrapper.setColor(-805042);
        }

        // The title bar is three quarters of the area width, divided first: 225 gives 56 * 3 =
        // 168.
        graphicsWrapper.fillRoundRect(x + (areaWidth - 22) / 2 - (areaWidth / 4 * 3) / 2, areaY + 7, areaWidth / 4 * 3, 16);

        if (screens == null) return;

        for (int index = 0; index < screens.size(); ++index) {
            GameScreen scr = (GameScreen) screens.get(index);

            // Small screens use the icon set 60 entries further on.
            short spriteIndex = (short) (200 + scr.kind);
            if (PirateGame.smallScreen) {
                spriteIndex = (short) (260 + scr.kind);
            }

            ModelRef iconRef;
            if ((iconRef = Cache.findModel(spriteIndex, Cache.iconCategory, (short) 9000)) != null && iconRef.model != null) {
                graphicsWrapper.drawImage(iconRef.model, x, actualY + index * rowHeight, 3);
            }

            if (selectedIndex == index) {
                // The highlight stays on when Screen.hasFlagSet() is true. Otherwise it shows for
                // 7 of every 16 frameTick values.
                if (Screen.hasFlagSet() || frameTick % 16 < 7) {
                    ModelRef highlightRef;

                    if ((highlightRef = Cache.findModel((short) (230 + scr.kind), Cache.iconCategory, (short) 9000)) != null && highlightRef.model != null) {
                        graphicsWrapper.drawImage(highlightRef.model, x, actualY + index * rowHeight, 3);
                    }
                }

                if (scr.kind != 2) {
                    if (Screen.hasFlagSet()) {
                        InterfaceDrawer.drawOutlinedText(graphicsWrapper, scr.name, x + (areaWidth - 22) / 2, areaY + 9, 2, 6, 5);
                    } else {
                        Fonts.fontBody.drawText(graphicsWrapper, scr.name, x + (areaWidth - 22) / 2, areaY + 9, 2);
                    }
                }
            }

            // Pages with pending activity get a flag icon that is visible 8 of every 10 frames.
            // This applies to kind 2 with alerts, kind 3 on victory, kind 4 when the spell panel
            // is pending, and kind 6 with a pending count.
            if ((scr.kind == 2 && Player.alertCount > 0) || (scr.kind == 3 && Player.victory) || (scr.kind == 4 && SpellPanel.pendingOpen) || scr.kind == 6 && GameScene2.pendingCount > 0) {
                if (PirateGame.frameCounter % 10 < 8) {
                    graphicsWrapper.drawImage(ItemStoragePanel.flagIcon, x + 10, actualY - 10 + index * rowHeight, 3);
                }
            }
        }
    }

    /**
     * Draws rows 13 pixels apart inside a 74 by 54 frame, separated by 1-pixel lines. Compact mode
     * shows the summary's gold total and gold earned, leaving the text out when there is no
     * summary, and stops after two rows. Full mode shows clock, ice, armor and speed.
     */
    public static void drawStatusPanel(GraphicsWrapper graphicsWrapper, int x, int y, boolean compact) {
        int currentY = y;

        InterfaceDrawer.drawFrame(graphicsWrapper, x, y, 74, 54, (byte) 1, 2);

        graphicsWrapper.setColor(-8690870);
        InterfaceDrawer.statIcons.drawFrame(0, x + 13, y + 7, 0, 3, graphicsWrapper);

        if (compact) {
            if (GameScene2.session.summary != null) {
                Fonts.fontGold.drawText(graphicsWrapper, InterfaceDrawer.formatDecimal((long) GameScene2.session.summary.goldTotal), x + 20, y + 2, 0);
            }
        } else {
            Fonts.fontGold.drawText(graphicsWrapper, InterfaceDrawer.formatDecimal(Player.clock), x + 20, y + 2, 0);
        }

        currentY += 13;
        graphicsWrapper.fillRect(x + 5, currentY, 64, 1);
        InterfaceDrawer.statIcons.drawFrame(1, x + 13, currentY + 7, 0, 3, graphicsWrapper);

        if (compact) {
            if (GameScene2.session.summary != null) {
                Fonts.fontGold.drawText(graphicsWrapper, InterfaceDrawer.formatDecimal((long) GameScene2.session.summary.goldEarned), x + 20, currentY + 2, 0);
            }
        } else {
            Fonts.fontLabel.drawText(graphicsWrapper, InterfaceDrawer.formatDecimal((long) GameScene2.session.ice), x + 20, currentY + 2, 0);
        }

        currentY += 13;
        graphicsWrapper.fillRect(x + 5, currentY, 64, 1);
        if (!compact) {
            InterfaceDrawer.statIcons.drawFrame(7, x + 12, currentY + 7, 0, 3, graphicsWrapper);
            Fonts.fontValue.drawText(graphicsWrapper, InterfaceDrawer.formatDecimal((long) GameScene2.session.armor), x + 20, currentY + 2, 0);

            currentY += 13;
            graphicsWrapper.fillRect(x + 5, currentY, 64, 1);
            InterfaceDrawer.statIcons.drawFrame(9, x + 12, currentY + 7, 0, 3, graphicsWrapper);
            Fonts.fontGold.drawText(graphicsWrapper, InterfaceDrawer.formatDecimal((long) GameScene2.session.speed), x + 20, currentY + 2, 0);
        }
    }

    /**
     * Same layout as the full status panel, except the fourth row shows strength with icon frame
     * 8.
     */
    public static void drawInfoPanel(GraphicsWrapper g, int x, int y) {
        int currentY = y;

        InterfaceDrawer.drawFrame(g, x, y, 74, 54, (byte) 1, 2);

        g.setColor(-8690870);
        InterfaceDrawer.statIcons.drawFrame(0, x + 13, y + 7, 0, 3, g);

        Fonts.fontGold.drawText(g, InterfaceDrawer.formatDecimal(Player.clock), x + 20, y + 2, 0);

        currentY += 13;
        g.fillRect(x + 5, currentY, 64, 1);
        InterfaceDrawer.statIcons.drawFrame(1, x + 13, currentY + 7, 0, 3, g);

        Fonts.fontLabel.drawText(g, InterfaceDrawer.formatDecimal((long) GameScene2.session.ice), x + 20, currentY + 2, 0);

        currentY += 13;
        g.fillRect(x + 5, currentY, 64, 1);
        InterfaceDrawer.statIcons.drawFrame(7, x + 12, currentY + 7, 0, 3, g);

        Fonts.fontValue.drawText(g, InterfaceDrawer.formatDecimal((long) GameScene2.session.armor), x + 20, currentY + 2, 0);

        currentY += 13;
        g.fillRect(x + 5, currentY, 64, 1);
        InterfaceDrawer.statIcons.drawFrame(8, x + 12, currentY + 7, 0, 3, g);

        Fonts.fontHigh.drawText(g, InterfaceDrawer.formatDecimal((long) GameScene2.session.strength), x + 20, currentY + 2, 0);
    }

    /**
     * While not ready, elapsed counts ticks, and onReady fires once on the tick that reaches
     * delayFrames; with 15, that is the fifteenth tick after open. Once ready, elapsed is held at
     * 0.
     */
    public void tick() {
        if (!ready) {
            ++elapsed;
            if (elapsed >= delayFrames) {
                ready = true;
                onReady();
            }
        } else {
            elapsed = 0;
        }
    }

    public void onReady() {
    }

    /**
     * Centres the card on centerX with its top at topY, then clamps it: first the right edge, then
     * the left edge, then the top, then the bottom. Later clamps win. Example: screen width 240,
     * card 100 and centerX 220 give posX 170, which is pulled back to 136.
     */
    public final void placeNear(InventoryItem item, int centerX, int topY) {
        int gridW = cardWidth;
        int gridH = cardHeight;

        if (item != null) {
            gridW = item.width;
            gridH = item.height - item.overflowHeight;
        }

        posX = centerX - gridW / 2;
        if (posX + gridW > LoopCanvas.screenWidth - 4) {
            posX = LoopCanvas.screenWidth - gridW - 4;
        }

        if (posX < 8) {
            posX = 8;
        }

        posY = topY;
        if (posY < areaY + PirateGame.topBarHeight) {
            posY = areaY + PirateGame.topBarHeight;
        }

        if (posY + gridH > LoopCanvas.screenHeight - PirateGame.topBarHeight - 8) {
            posY = LoopCanvas.screenHeight - PirateGame.topBarHeight - gridH - 8;
        }
    }

    public void onPause() {
    }

    public void onEvent(short id, byte param) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public ActionButton getOverlay() {
        return null;
    }

    public void setItems(ObjectList items) {
    }

    /**
     * Sets every static field to 0 or null.
     */
    public static void clears() {
        panelGapX = 0;
        areaX = 0;
        areaWidth = 0;
        areaHeight = 0;
        areaY = 0;
        rowHeight = 0;
        delayFrames = 0;
        panelX = 0;
        spacing = 0;
        frames = null;
        fontSmall = null;
        fontMedium = null;
        fontLarge = null;
        fontHuge = null;
        brushFill = null;
        brushEdge = null;
        brushText = null;
        brushHighlight = null;
        brushShadow = null;
        scrollStep = 0;
        scrollDelay = 0;
        borderColor = 0;
        fillColor = 0;
        frameTick = 0;
        spareCount = 0;
    }
}
