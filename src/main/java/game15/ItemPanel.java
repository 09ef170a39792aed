/*
 * Item panel widget plus a set of static drawing helpers for its screen. drawItemCard draws an
 * item card: a frame, the name with marker and expiry icons, an optional banner and socket row,
 * then stat lines. When the item has a positive scrollOffset, the stat lines scroll on their own,
 * using the static shakeStep/shakeTimer pair as scroll state shared by every card. drawScreen
 * draws the top bar, the currency rows and the panel background, and drawList draws the tab icons
 * with selection highlight and badges. Each instance runs an auto-close countdown through open and
 * hideTicks. initResources sets the static layout and colours, and clearStatics zeroes them.
 */
package game15;

public class ItemPanel extends PanelRenderer
{
    public String label;
    public int state;
    public byte kind;
    public int timer13;
    public static int offsetX23;
    public static int panelX;
    public static int panelWidth18;
    public static int panelHeight18;
    public static int panelY;
    public static int rowHeight;
    private int defaultWidth;
    private int defaultHeight;
    public int menuX;
    public int menuY;
    public int cursor;
    public int titleX;
    public int buttonY;
    public int innerWidth;
    public int innerHeight;
    public int maxItems;
    public int frame;
    public byte pendingAction;
    public boolean open;
    public boolean largeScreen;
    public byte hideTicks;
    public static byte hideDelay;
    public static int rightEdge;
    public static int spacing;
    public static ScaledImage[] borderImages;
    public static TileSprite headerFont;
    public static TileSprite bodyFont;
    public static TileSprite titleFont;
    public static TileSprite hintFont;
    public static Countdown slotButton1;
    public static Countdown slotButton2;
    public static Countdown slotButton3;
    public static Countdown slotButton4;
    public static Countdown slotButton5;
    private static int shakeStep;
    private static int shakeTimer;
    private static int borderColor;
    private static int fillColor;
    public static int animFrame;
    public static int tickCount;

    /**
     * Fixed panel size of 225x194. A shakeStep of -1 means no card is scrolling.
     */
    public static void initResources()
    {
        panelWidth18 = 225;
        panelHeight18 = 194;
        hideDelay = 0;
        slotButton1 = new Countdown();
        slotButton2 = new Countdown();
        slotButton3 = new Countdown();
        slotButton4 = new Countdown();
        slotButton5 = new Countdown();
        shakeStep = -1;
        borderColor = -9809615;
        fillColor = -399954;
        animFrame = 0;
        tickCount = 0;
    }

    public static void initStatics()
    {
        Loader.load(128);
        initResources();
    }

    /**
     * titleX and buttonY are taken from the current static panelX/panelY. Each construction also
     * rewrites the shared statics rightEdge, spacing and hideDelay.
     */
    public ItemPanel()
    {
        frame = 0;
        pendingAction = -1;
        open = true;
        largeScreen = false;
        hideTicks = 0;
        // The large-screen layout needs both a height of at least 300 and touch input.
        if (GameScreen2.screenHeight >= 300 && GameMain.touchEnabled)
        {
            largeScreen = true;
        }
        rightEdge = GameScreen2.screenWidth - 77;
        spacing = 4;
        maxItems = 5;
        defaultWidth = 100;
        defaultHeight = 40;
        // With the default panel this gives 155x162.
        innerWidth = panelWidth18 - 70;
        innerHeight = panelHeight18 - 32;
        // With panelWidth18 225 this is panelX + 112 - 77 + 10 = panelX + 45.
        titleX = panelX + panelWidth18 / 2 - innerWidth / 2 + 10;
        buttonY = panelY + 32;
        // Shared by all panels: every tickAutoClose countdown fires after 15 ticks.
        hideDelay = 15;
    }

    @Override
    public void onKey(int key)
    {
    }

    public void open()
    {
        // Clearing open starts the tickAutoClose countdown. state becomes 0 when touch can be used
        // and -1 otherwise.
        open = false;
        if (GameMain.canUseTouch())
        {
            state = 0;
            return;
        }
        state = -1;
    }

    public void paint(Painter g)
    {
        super.paint(g);
    }

    @Override
    public void reset()
    {
    }

    public void handleKeys()
    {
        super.handleKeys();
    }

    public void updateHover()
    {
        super.updateHover();
    }

    /**
     * Draws with the default 100x40 size and zero flags; a non-null item replaces the size with
     * its own.
     */
    public final void drawItem(Painter g, ItemTemplate item, ObjectList compareList, int cx, int cy, boolean showQty, Character2 player, int rarity)
    {
        drawItemCard(g, item, compareList, (byte)0, cx, cy, defaultWidth, defaultHeight, showQty, player, rarity);
    }

    /**
     * An item's width and its height minus scrollOffset replace cardW/cardH, so scrollOffset is
     * the number of pixels of stat lines that do not fit. A null item gets only an empty frame.
     */
    public static void drawItemCard(Painter g, ItemTemplate item, ObjectList compareList, byte flags, int cx, int cy, int cardW, int cardH, boolean showQty, Character2 player, int rarity)
    {
        if (item != null)
        {
            cardW = item.width;
            cardH = item.height - item.scrollOffset;
            int scrollPixels = item.scrollOffset;

            // Overflowing stat lists scroll slowly after a pause, then wait and start over
            int holdFrames = 40;

            // Items with mode >= 0 wait 100 frames before scrolling; all others wait 40.
            if (item.mode >= 0)
            {
                holdFrames = 100;
            }

            // Scroll cycle: while shakeTimer is below the hold, shakeStep stays 0. After that,
            // shakeStep rises by one per call and the content moves up by shakeStep*2/3 pixels.
            if (scrollPixels > 0)
            {
                if (shakeTimer >= holdFrames)
                {
                    shakeStep++;
                }
                else if (shakeTimer >= 0)
                {
                    shakeStep = 0;
                }

                // Scrolling ends once the offset passes scrollPixels plus half a line. For
                // example, with scrollPixels 20 and a lineHeight of 16 the limit is 28, first
                // passed at shakeStep 44 (88/3 = 29). shakeTimer then jumps to -70, and while it
                // is negative shakeStep stays frozen at the end. When it reaches -10, after about
                // 60 frames, both reset to 0 and the cycle repeats.
                if ((shakeStep << 1) / 3 > scrollPixels + GameMain.lineHeight / 2)
                {
                    if (shakeTimer > 0)
                    {
                        shakeTimer = -70;
                    }
                    else if (shakeTimer >= -10)
                    {
                        shakeStep = 0;
                        shakeTimer = 0;
                    }
                }

                shakeTimer++;
            }
            else
            {
                // No overflow means no scrolling, and the timer starts fresh for the next card.
                shakeStep = -1;
                shakeTimer = 0;
            }
        }
        else
        {
            // A null item also resets the shared scroll state.
            shakeStep = -1;
            shakeTimer = 0;
        }

        // The frame extends 2 px beyond the card on every side.
        PanelRenderer.drawFrame(g, cx - 2, cy - 2, cardW + 4, cardH + 4, (byte)1, 6);

        if (item == null)
        {
            return;
        }

        // text_colored is a horizontal nudge for the name, and colorf records which icons sit
        // beside it (1 = one, 2 = both). A marked item shifts the name 4 px right to make room for
        // the marker on its left.
        int text_colored = 0;
        int colorf = 0;
        if (item.marked == 1)
        {
            text_colored = 4;
            colorf = 1;
        }
        // A non-expiring countdown of 1..5 adds an icon on the right. With the marker too, the
        // name stays centred and colorf becomes 2; without it, the name shifts 4 px left.
        if (item.expiry > 0 && item.expiry <= 5)
        {
            if (item.marked == 1)
            {
                text_colored = 0;
                colorf = 2;
            }
            else
            {
                text_colored = -4;
                colorf = 1;
            }
        }

        // This variant appends the level label and maxLevel to the name.
        if (showQty)
        {
            PanelRenderer.drawTextStyled(
                g,
                item.displayName + " " + GameStrings.levelLabel + "." + item.maxLevel,
                cx + cardW / 2 + text_colored,
                cy,
                2,
                item.variant);
        }
        else if ((item.wideFlag == 1 && item.mode >= 0) || item.variant == 9)
        {
            // Items with wideFlag and mode >= 0, and variant 9 items, use the cycling text style
            // 7.
            PanelRenderer.drawTextCycled(g, item.displayName, cx + cardW / 2 + text_colored, cy, 7);
        }
        else
        {
            PanelRenderer.drawTextStyled(g, item.displayName, cx + cardW / 2 + text_colored, cy, 2, item.variant);
        }

        // Y holds the name width here so the icons can sit just outside the text; later it is
        // reused as the indent of each stat line.
        int Y = 0;
        if (colorf > 0)
        {
            Y = Fonts.plainFont.stringWidth(item.displayName);
            if (colorf == 2)
            {
                // With both icons, each one sits 8 px beyond the half name width.
                text_colored = 8;
            }
            else
            {
                // With one icon, the -4 or +4 nudge becomes a 4 px gap on that icon's side.
                text_colored = MathUtil.abs(text_colored);
            }
        }
        if (item.marked == 1)
        {
            // The marker sits left of the name: card centre minus half the name width minus the
            // gap.
            g.drawImage(PanelRenderer.panelImage50, cx + cardW / 2 - Y / 2 - text_colored, cy + 5, 3);
        }

        if (item.expiry > 0 && item.expiry <= 5)
        {
            // Each countdown value has its own 15x15 cell, stacked vertically in panelImage51; for
            // example, expiry 3 reads rows 30..44.
            g.drawRegion(PanelRenderer.panelImage51, 0, (item.expiry - 1) * 15, 15, 15, 0, cx + cardW / 2 + Y / 2 + text_colored, cy + 5, 3);
        }

        cy += GameMain.lineHeight;
        int remainingH = cardH - GameMain.lineHeight;

        // The banner takes 14 px from the space left for stat lines.
        if (item.wideFlag == 1)
        {
            g.drawImage(PanelRenderer.panelImage52, cx + cardW / 2, cy + 4, 3);
            cy += 14;
            remainingH -= 14;
        }

        if (item.effects != null && item.extraHeight > 0)
        {
            // Socket slots are 22 px apart and centred on the card; for example, 3 slots give
            // alignX 22, so they are placed at centre -22, 0 and +22.
            int alignX = (item.extraHeight - 1) * 22 / 2;

            for (int i = 0; i < item.extraHeight; i++)
            {
                // The last lockedSlots slots use the second 20 px cell of panelImage31, and open
                // slots use the first.
                if (i >= item.extraHeight - item.lockedSlots)
                {
                    g.drawRegion(PanelRenderer.panelImage31, 0, 20, 20, 20, 0, cx + cardW / 2 + i * 22 - alignX, cy + 10, 3);
                }
                else
                {
                    g.drawRegion(PanelRenderer.panelImage31, 0, 0, 20, 20, 0, cx + cardW / 2 + i * 22 - alignX, cy + 10, 3);
                }

                ItemDef gem;
                // A gem is drawn only when effects has an entry for this slot and its ItemDef has
                // finished loading.
                if (item.effects != null && i <= item.effects.length - 1 && (gem = ItemDef.getOrCreate(item.effects[i])).loaded)
                {
                    gem.drawItem(g, cx + cardW / 2 + i * 22 - alignX, cy + 10, 20);
                }
            }

            cy += 24;
            remainingH -= 22;
        }

        // While scrolling, drawing is clipped to the stat area and shifted up by the current
        // offset. applyCamera below restores the painter state.
        if (shakeStep >= 0)
        {
            g.setClip(cx, cy - 2, cardW, remainingH);
            g.translate(0, -((shakeStep << 1) / 3));
        }

        // Each entry takes one lineHeight row, and the style is chosen from its maxLevel tier.
        for (int idx = 0; idx < item.entries.size(); idx++)
        {
            StatEntry de = (StatEntry)item.entries.get(idx);
            Y = 0;
            SpriteHandle img = null;

            // When mode is positive, the first line gets the sprite numbered mode + 400 and its
            // text is indented by 12 px.
            if (item.mode > 0 && idx == 0 && (img = ImageLoader.getHandle((short)(item.mode + 400), ImageLoader.spriteBank, (short)4500)) != null)
            {
                if (img.image != null)
                {
                    g.drawImage(img.image, cx + 6, cy + 5, 3);
                    Y = 12;
                }
            }

            // For type 105 items with a positive level, the second-to-last line always uses font
            // 5.
            if (item.type == 105 && item.level > 0 && idx == item.entries.size() - 2)
            {
                PanelRenderer.getFont(5).drawText(g, de.describe(), cx + Y + 4, cy, 0);
            }
            else if (de.maxLevel >= StatEntry.tierMax)
            {
                // Lines at tierMax or above switch to font 1 once the player's recentDamage + 100
                // reaches the line's maxLevel.
                if (player != null && player.recentDamage + 100 >= de.maxLevel)
                {
                    PanelRenderer.getFont(1).drawText(g, de.describe(), cx + Y + 4, cy, 0);
                }
                else
                {
                    PanelRenderer.getFont(de.minLevel).drawText(g, de.describe(), cx + Y + 4, cy, 0);
                }
            }
            else if (de.maxLevel == StatEntry.tierMid)
            {
                // tierMid lines are centred on the card.
                PanelRenderer.getFont(de.minLevel).drawText(g, de.describe(), cx + Y + cardW / 2, cy, 2);
            }
            else if (de.maxLevel == StatEntry.tierHigh)
            {
                // A positive rarity takes precedence over the item's own level as the bonus shown.
                int bonus = 0;
                if (rarity > 0)
                {
                    bonus = rarity;
                }
                else if (item != null)
                {
                    bonus = item.level;
                }
                PanelRenderer.getFont(de.minLevel).drawText(g, de.describe() + "+" + bonus + " ---", cx + Y + cardW / 2, cy, 2);
            }
            else if (de.maxLevel == StatEntry.tierTop)
            {
                int bonus = 0;
                if (rarity > 0)
                {
                    bonus = rarity;
                }
                else if (item != null)
                {
                    bonus = item.level;
                }

                String s;
                // A negative index means the line carries a ready label instead of a formatted
                // stat.
                if (de.index < 0)
                {
                    s = de.label;
                }
                else
                {
                    s = ItemTemplate.describeStat((short)de.index, de.amount, bonus, item.level);
                }

                PanelRenderer.getFont(de.minLevel).drawText(g, s, cx + Y + 4, cy, 0);

                // The compare entry with the same index is drawn after this text: its width
                // measured in font 6 plus 7 px from the card's left edge.
                if (compareList != null && idx < compareList.size())
                {
                    StatEntry de2 = (StatEntry)compareList.get(idx);
                    int pw = PanelRenderer.getFont(6).stringWidth(s) + 7;

                    PanelRenderer.getFont(de2.minLevel).drawText(g, de2.label, cx + pw, cy, 0);
                }
            }
            else
            {
                PanelRenderer.getFont(de.minLevel).drawText(g, de.describe(), cx + Y + 4, cy, 0);
            }

            cy += GameMain.lineHeight;
        }

        if (shakeStep >= 0)
        {
            // This undoes the clip and translation set for scrolling.
            GameMain.applyCamera(g);
        }
    }

    /**
     * bgY is passed on as the panel's x position. animStyle 0 draws the tiled border, and any
     * other value uses PanelRenderer.drawPanel.
     */
    public static void drawScreen(Painter g, int bgY, boolean worldMap, byte animStyle)
    {
        boolean hasList = worldMap;
        Painter img = g;

        // On tall screens, except screen 118, the top bar is centred on a 320 px band and the
        // currency rows are skipped. Otherwise the bar is at the left and the rows sit 78 px from
        // the right edge.
        if (GameMain.tallScreen && ScreenState.instance.screenId != 118)
        {
            GameScreen.drawTopBar(img, GameScreen2.centerX - 160, 3 + GameScreen3.topMargin);
        }
        else
        {
            GameScreen.drawTopBar(img, 3, 3 + GameScreen3.topMargin, true, Fonts.FontRenderer);
            drawStatRows(img, GameScreen2.screenWidth - 78, 4 + GameScreen3.topMargin, hasList);
        }

        if (animStyle == 0)
        {
            drawPanelBorder(g, bgY, panelY, panelWidth18, panelHeight18);
            return;
        }
        PanelRenderer.drawPanel(g, bgY, panelY, panelWidth18, panelHeight18, 0);
    }

    /**
     * Fills the panel inset by 9 px on each side, then tiles 40 px side strips, mirrored on the
     * left, and draws the remainder as a partial strip. For example, h 194 gives full tiles at 0,
     * 40, 80 and 120, plus a 34 px strip at 160.
     */
    public static void drawPanelBorder(Painter g, int x, int y, int w, int h)
    {
        g.setColor(fillColor);
        g.fillRect(x + 9, y, w - 18, h);

        for (int i2 = 0; i2 < h - 39; i2 += 40)
        {
            g.drawRegion(borderImages[0], 0, 0, 20, 40, 2, x, y + i2, 0);
            g.drawImage(borderImages[0], x + w, y + i2, 24);
        }

        if (h % 40 != 0)
        {
            g.drawRegion(borderImages[0], 0, 0, 20, h % 40, 2, x, y + h - h % 40, 0);
            g.drawRegion(borderImages[0], 0, 0, 20, h % 40, 0, x + w, y + h - h % 40, 24);
        }

        // 1 px rules close the top and bottom. The four corners are the same 9x3 cell drawn with
        // different transforms.
        g.setColor(borderColor);
        g.fillRect(x + 9, y - 1, w - 18, 1);
        g.fillRect(x + 9, y + h, w - 18, 1);

        g.drawRegion(borderImages[1], 0, 0, 9, 3, 3, x, y - 3, 0);
        g.drawRegion(borderImages[1], 0, 0, 9, 3, 1, x + w, y - 3, 24);
        g.drawRegion(borderImages[1], 0, 0, 9, 3, 2, x, y + h, 0);
        g.drawRegion(borderImages[1], 0, 0, 9, 3, 0, x + w, y + h, 24);
    }

    public static void drawList(Painter g, int x, ObjectList list, int selectedIndex)
    {
        x += 22;
        int lastY = 0;

        // Rows start 36 px below the panel top. If the list would run more than half a row past
        // the panel bottom, it is centred vertically instead. For example, with rowHeight 40 and 5
        // rows, 36 + 200 > 214, so the first row sits at panelY + 97 - 100 + 20 = panelY + 17.
        if (list != null && (lastY = panelY + 36) + list.size() * rowHeight > panelY + panelHeight18 + rowHeight / 2)
        {
            lastY = panelY + panelHeight18 / 2 - list.size() * rowHeight / 2 + rowHeight / 2;
        }

        g.setColor(-2573687);

        if (BaseScreen.isCurrentSet())
        {
            g.setColor(-805042);
        }

        // The title bar is 3/4 of the panel width, 168 px for 225, and centred over the list area.
        g.fillRoundRect(x + (panelWidth18 - 22) / 2 - panelWidth18 / 4 * 3 / 2, panelY + 7, panelWidth18 / 4 * 3, 16);

        if (list == null)
        {
            return;
        }

        for (int i2 = 0; i2 < list.size(); i2++)
        {
            ItemPanel m = (ItemPanel)list.get(i2);
            SpriteHandle img = null;
            // Icon ids are 200 + kind, or 260 + kind on small screens. The selected overlay uses
            // 230 + kind.
            short imgid = (short)(200 + m.kind);

            if (GameMain.smallScreen)
            {
                imgid = (short)(260 + m.kind);
            }

            if ((img = ImageLoader.getHandle(imgid, ImageLoader.iconBank, (short)9000)) != null)
            {
                if (img.image != null)
                {
                    g.drawImage(img.image, x, lastY + i2 * rowHeight, 3);
                }
            }

            if (selectedIndex == i2)
            {
                // When BaseScreen.isCurrentSet() is false, the selection overlay blinks, showing
                // for 7 of every 16 animFrame steps.
                if (BaseScreen.isCurrentSet() || animFrame % 16 < 7)
                {
                    if ((img = ImageLoader.getHandle((short)(230 + m.kind), ImageLoader.iconBank, (short)9000)) != null)
                    {
                        if (img.image != null)
                        {
                            g.drawImage(img.image, x, lastY + i2 * rowHeight, 3);
                        }
                    }
                }
                // Kind 2 tabs show no title label.
                if (m.kind != 2)
                {
                    if (BaseScreen.isCurrentSet())
                    {
                        PanelRenderer.drawOutlinedText(g, m.label, x + (panelWidth18 - 22) / 2, panelY + 9, 2, 6, 5);
                    }
                    else
                    {
                        Fonts.smallFont.drawText(g, m.label, x + (panelWidth18 - 22) / 2, panelY + 9, 2);
                    }
                }
            }

            // A badge marks tabs with pending state (kind 2, 3, 4 or 6, each with its own
            // condition) and blinks, showing for 8 of every 10 frames.
            if (((m.kind == 2 && Player.fadeRate > 0) || (m.kind == 3 && Player.locked) || (m.kind == 4 && ScrollListPanel.resetPending) || (m.kind == 6 && GameScreen3.readyPlayerCount > 0)) && GameMain.frameCounter % 10 < 8)
            {
                g.drawImage(Icons.badgeImage, x + 8 + 2, lastY - 10 + i2 * rowHeight, 3);
            }
        }
    }

    /**
     * A 74x54 box with 13 px rows separated by 1 px rules. The worldMap version shows coins and
     * bonus coins, only when a wallet exists. The other version shows four rows: time bank, gold,
     * bank and ruby balances.
     */
    public static void drawStatRows(Painter g, int x, int y, boolean worldMap)
    {
        int i2 = y;

        PanelRenderer.drawFrame(g, x, y, 74, 54, (byte)1, 2);
        g.setColor(-8690870);
        PanelRenderer.icon80.draw(0, x + 13, y + 7, 0, 3, g);

        if (worldMap)
        {
            if (GameScreen3.localPlayer.wallet != null)
            {
                Fonts.valueFont.drawText(g, PanelRenderer.formatFixed((long)GameScreen3.localPlayer.wallet.coins), x + 20, y + 2, 0);
            }
        }
        else
        {
            Fonts.valueFont.drawText(g, PanelRenderer.formatFixed(Player.timeBank), x + 20, y + 2, 0);
        }

        i2 += 13;
        g.fillRect(x + 5, i2, 64, 1);
        PanelRenderer.icon80.draw(1, x + 13, i2 + 7, 0, 3, g);

        if (worldMap)
        {
            if (GameScreen3.localPlayer.wallet != null)
            {
                Fonts.valueFont.drawText(g, PanelRenderer.formatFixed((long)GameScreen3.localPlayer.wallet.bonusCoins), x + 20, i2 + 2, 0);
            }
        }
        else
        {
            Fonts.labelFont.drawText(g, PanelRenderer.formatFixed((long)GameScreen3.localPlayer.goldBalance), x + 20, i2 + 2, 0);
        }

        i2 += 13;
        g.fillRect(x + 5, i2, 64, 1);
        if (!worldMap)
        {
            PanelRenderer.icon80.draw(7, x + 12, i2 + 7, 0, 3, g);
            Fonts.iconFont.drawText(g, PanelRenderer.formatFixed((long)GameScreen3.localPlayer.bankBalance), x + 20, i2 + 2, 0);
            i2 += 13;
            g.fillRect(x + 5, i2, 64, 1);
            PanelRenderer.icon80.draw(9, x + 12, i2 + 7, 0, 3, g);
            Fonts.valueFont.drawText(g, PanelRenderer.formatFixed((long)GameScreen3.localPlayer.rubyBalance), x + 20, i2 + 2, 0);
        }
    }

    /**
     * Same box layout as drawStatRows, always four rows, with gems in place of rubies.
     */
    public static void drawInfoRows(Painter g, int x, int y)
    {
        int i2 = y;

        PanelRenderer.drawFrame(g, x, y, 74, 54, (byte)1, 2);
        g.setColor(-8690870);
        PanelRenderer.icon80.draw(0, x + 13, y + 7, 0, 3, g);
        Fonts.valueFont.drawText(g, PanelRenderer.formatFixed(Player.timeBank), x + 20, y + 2, 0);

        i2 += 13;
        g.fillRect(x + 5, i2, 64, 1);
        PanelRenderer.icon80.draw(1, x + 13, i2 + 7, 0, 3, g);
        Fonts.labelFont.drawText(g, PanelRenderer.formatFixed((long)GameScreen3.localPlayer.goldBalance), x + 20, i2 + 2, 0);

        i2 += 13;
        g.fillRect(x + 5, i2, 64, 1);
        PanelRenderer.icon80.draw(7, x + 12, i2 + 7, 0, 3, g);
        Fonts.iconFont.drawText(g, PanelRenderer.formatFixed((long)GameScreen3.localPlayer.bankBalance), x + 20, i2 + 2, 0);

        i2 += 13;
        g.fillRect(x + 5, i2, 64, 1);
        PanelRenderer.icon80.draw(8, x + 12, i2 + 7, 0, 3, g);
        Fonts.accentFont.drawText(g, PanelRenderer.formatFixed((long)GameScreen3.localPlayer.gemBalance), x + 20, i2 + 2, 0);
    }

    /**
     * While open is false, the counter rises each tick. On reaching hideDelay, open is set again
     * and onClosed runs once; for example, with hideDelay 15, the 15th tick after open() fires it.
     * While open is true, the counter is held at 0.
     */
    public void tickAutoClose()
    {
        if (!open)
        {
            hideTicks++;

            if (hideTicks >= hideDelay)
            {
                open = true;
                onClosed();
                return;
            }
        }
        else
        {
            hideTicks = 0;
        }
    }

    public void onClosed()
    {
    }

    /**
     * Uses the same card size as drawItemCard and clamps the top-left corner to the screen. Right
     * and bottom are clamped first, so the left (8 px) and the bottom limits win when the card is
     * too large. For example, on a 240 px screen a 100 px card centred at 220 gives 170, which is
     * then clamped to 136.
     */
    public final void positionAt(ItemTemplate item, int cx, int cy)
    {
        int cardW = defaultWidth;
        int cardH = defaultHeight;

        if (item != null)
        {
            cardW = item.width;
            cardH = item.height - item.scrollOffset;
        }

        menuX = cx - cardW / 2;
        if (menuX + cardW > GameScreen2.screenWidth - 4)
        {
            menuX = GameScreen2.screenWidth - cardW - 4;
        }
        if (menuX < 8)
        {
            menuX = 8;
        }

        menuY = cy;
        if (menuY < panelY + GameMain.menuBarHeight)
        {
            menuY = panelY + GameMain.menuBarHeight;
        }
        if (menuY + cardH > GameScreen2.screenHeight - GameMain.menuBarHeight - 8)
        {
            menuY = GameScreen2.screenHeight - GameMain.menuBarHeight - cardH - 8;
        }
    }

    public void onShow()
    {
    }

    @Override
    public void onEvent(short afterCharFlags, byte entryCount)
    {
    }

    public void onHide()
    {
    }

    public void onDestroy()
    {
    }

    public Widget getSubMenu()
    {
        return null;
    }

    public void setItems(ObjectList compareList)
    {
    }

    /**
     * Images, fonts and countdowns are dropped here; initStatics restores the panel size, colours
     * and countdowns.
     */
    public static void clearStatics()
    {
        offsetX23 = 0;
        panelX = 0;
        panelWidth18 = 0;
        panelHeight18 = 0;
        panelY = 0;
        rowHeight = 0;
        hideDelay = 0;
        rightEdge = 0;
        spacing = 0;
        borderImages = null;
        headerFont = null;
        bodyFont = null;
        titleFont = null;
        hintFont = null;
        slotButton1 = null;
        slotButton2 = null;
        slotButton3 = null;
        slotButton4 = null;
        slotButton5 = null;
        shakeStep = 0;
        shakeTimer = 0;
        borderColor = 0;
        fillColor = 0;
        animFrame = 0;
        tickCount = 0;
    }

    static
    {
        // The class is registered before its statics are loaded and set.
        Static.regClass(75);
        initStatics();
    }
}
