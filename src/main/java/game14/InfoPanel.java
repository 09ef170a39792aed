/*
 * Draws the game's side panels: item cards whose property rows auto-scroll when they overflow, a
 * tiled frame, a column of menu icons with a highlighted selection and blinking badges, and small
 * stat boxes. Panel geometry, frame images, colours and the card scroll state are static, shared
 * by every instance and every card drawn. Each instance keeps its own layout fields and an idle
 * countdown driven by updateIdle. Class setup registers the class, calls Loader.add(128) and then
 * initResources, and clears zeroes the statics again.
 */
package game14;

public class InfoPanel extends WidgetRenderer {




    public String label;
    public int state;
    public byte kind;
    public int counter;
    public static int originX;
    /**
     * Shared panel placement: left and top position every panel, and rowHeight spaces the
     * drawPlayerList rows.
     */
    public static int left;
    public static int panelWidth14;
    public static int panelHeight14;
    public static int top;
    public static int rowHeight;
    private int defaultWidth;
    private int defaultHeight;
    public int posX;
    public int posY;
    public int anchorX;
    public int titleX;
    public int titleY;
    public int innerWidth;
    public int innerHeight;
    public int padding;
    public int scrollOffset;
    public byte selectedIndex;
    public boolean idle;
    public boolean fastMode;
    public byte idleTicks;
    public static byte idleLimit;
    public static int sideX;
    public static int margin;
    public static Image[] frameImages;
    public static Animation buttonA;
    public static Animation buttonB;
    public static Animation buttonC;
    public static Animation buttonD;
    public static Countdown cacheA;
    public static Countdown cacheB;
    public static Countdown cacheC;
    public static Countdown cacheD;
    public static Countdown cacheE;
    /**
     * The card scroll state shared by all drawCardDetail calls. The pixel offset is
     * shakeCounter*2/3, and -1 means not scrolling. shakeTimer counts frames: it is positive while
     * waiting at the top and negative while holding at the bottom.
     */
    private static int shakeCounter;
    private static int shakeTimer;
    private static int borderColor;
    private static int fillColor;
    public static int blinkTick;
    public static int flashCounter;

    static {
        Static.regClass( 75);cinitclone();
    }

    /**
     * Sets the 225 by 194 panel size, fresh countdowns and the colours. idleLimit stays 0 until a
     * panel is constructed.
     */
    public static void initResources() {
        panelWidth14 = 225;
        panelHeight14 = 194;
        idleLimit = 0;
        cacheA = new Countdown();
        cacheB = new Countdown();
        cacheC = new Countdown();
        cacheD = new Countdown();
        cacheE = new Countdown();
        shakeCounter = -1;
        borderColor = -9809615;
        fillColor = -399954;
        blinkTick = 0;
        flashCounter = 0;
    }

    public static void cinitclone() {
        Loader.add(128);initResources();
    }

    public InfoPanel() {
        kind = 0;
        counter = 0;
        scrollOffset = 0;
        selectedIndex = -1;
        idle = true;
        fastMode = false;
        // fastMode is chosen only on touch screens at least 300 rows tall.
        idleTicks = 0;        if(GameLoopCanvas.screenHeight >= 300 && GameCanvas.touchScreen) {
            fastMode = true;
        }

        // sideX and margin are static, so each construction rewrites them for every panel.
        sideX = GameLoopCanvas.screenWidth - 77;
        margin = 4;
        padding = 5;
        defaultWidth = 100;
        defaultHeight = 40;
        // With the default 225x194 panel, the inner area is 155 by 162 and titleX is left + 45.
        // left and top are read at this point, so they must be set before a panel is built.
        innerWidth = panelWidth14 - 70;
        innerHeight = panelHeight14 - 32;
        titleX = left + panelWidth14 / 2 - innerWidth / 2 + 10;
        titleY = top + 32;
        // Replaces the 0 from initResources, giving a 15-tick idle countdown.
        idleLimit = 15;
    }

    public void onEnter(int i) {
    }

    /**
     * Marks the panel busy, which restarts the updateIdle countdown. state becomes -1 when touch
     * is unavailable and 0 otherwise.
     */
    public void refreshState() {
        idle = false;
        if (!GameCanvas.canUseTouch()) {
            state = -1;
        } else {
            state = 0;
        }
    }

    public void drawOverlay(Painter g)
    {
        super.drawOverlay(g);
    }

    public void clearState() {
    }

    public void activateSlot() {
        super.activateSlot();
    }

    public void handleSlotClicks() {
        super.handleSlotClicks();
    }

    /**
     * Draws with the default 100 by 40 size. drawCardDetail swaps in the item's own size whenever
     * an item is given.
     */
    public final void drawCard(Painter g, Item item, ObjectList otherLines, int x, int y, boolean compact, Character viewer, int bonus) {
        drawCardDetail(g,item,otherLines,(byte)0,x,y,defaultWidth,defaultHeight,compact,viewer,bonus);
    }

    /**
     * Draws one item card: a bordered box, the centred name with optional socket and tier icons,
     * an optional header sprite and effect-slot row, then one text row per property. The rows are
     * shifted upward when they overflow.
     */
    public static void drawCardDetail(Painter g, Item item, ObjectList otherLines, byte flag, int x, int y, int w, int h, boolean compact, Character viewer, int bonus)
    {
        if(item != null)
        {
            w = item.width;
            // The visible height leaves out scrollOffset, so scrollOffset is both the height of
            // the rows that do not fit and the range the auto-scroll covers.
            h = item.height - item.scrollOffset;
            int scrollVal = item.scrollOffset;
            // Frames to wait at the top before scrolling: 40, or 100 when item.sub is
            // non-negative.
            int threshold = 40;
            if(item.sub >= 0)
                threshold = 100;
            // auto-scroll the overflowing lines, pausing before restarting from the top
            if(scrollVal > 0)
            {
                // While shakeTimer is negative the counter is left unchanged, holding the last
                // scroll position.
                if(shakeTimer >= threshold)
                    shakeCounter++;
                else
                if(shakeTimer >= 0)
                    shakeCounter = 0;
                // Trace with scrollVal 30 and lineHeight 12: the limit is 36, first passed at
                // shakeCounter 56, since 112/3 = 37. shakeTimer then drops to -70 and counts up.
                // When it reaches -10, about 60 frames later, both values reset to 0 and the wait
                // at the top starts again.
                if((shakeCounter << 1) / 3 > scrollVal + GameCanvas.lineHeight / 2)
                    if(shakeTimer > 0)
                        shakeTimer = -70;
                    else
                    if(shakeTimer >= -10)
                    {
                        shakeCounter = 0;
                        shakeTimer = 0;
                    }
                shakeTimer++;
            } else
            {
                // With no overflow, scrolling stops and the wait restarts for the next card.
                shakeCounter = -1;
                shakeTimer = 0;
            }
        } else
        {
            shakeCounter = -1;
            shakeTimer = 0;
        }
        // The box is drawn before the null check, so a null item still gets an empty box of the
        // passed size.
        WidgetRenderer.drawBorderedBox(g, x - 2, y - 2, w + 4, h + 4, (byte) 1, 6);
        if(item == null)
            return;
        int iconMode = 0;
        int offset = 0;
        // A socket icon on the left shifts the title 4 px right and a tier badge on the right
        // shifts it 4 px left. With both icons the title stays centred.
        if(item.socketed == 1)
        {
            offset = 4;
            iconMode = 1;
        }
        if(item.tier > 0 && item.tier <= 5)
            if(item.socketed == 1)
            {
                offset = 0;
                iconMode = 2;
            } else
            {
                offset = -4;
                iconMode = 1;
            }
        // Because && binds before ||, the colour-cycling title is used when bigHeader is 1 with a
        // non-negative sub, or whenever subKind is 9.
        if(compact)
            WidgetRenderer.drawShadowedTextStyled(g, (new StringBuffer()).append(item.displayName).append(" ").append(TextResources.Level).append(".").append(item.level).toString(), x + w / 2 + offset, y, 2, item.subKind);
        else
        if(item.bigHeader == 1 && item.sub >= 0 || item.subKind == 9)
            WidgetRenderer.drawColorCycleText(g, item.displayName, x + w / 2 + offset, y, 7);
        else
            WidgetRenderer.drawShadowedTextStyled(g, item.displayName, x + w / 2 + offset, y, 2, item.subKind);
        int iconWidth = 0;
        // Icons sit just outside the name's width as measured in nameFont: 4 px away with one
        // icon, 8 px with both.
        if(iconMode > 0)
        {
            iconWidth = Fonts.nameFont.getWidth(item.displayName);
            if(iconMode == 2)
                offset = 8;
            else
                offset = TrigMath.absValue(offset);
        }
        if(item.socketed == 1)
            g.drawImage(WidgetRenderer.cachedSprite50, x + w / 2 - iconWidth / 2 - offset, y + 5, 3);
        // The tier picks a 15 px tall cell from a vertical strip, e.g. tier 3 reads from y 30.
        if(item.tier > 0 && item.tier <= 5)
            g.drawRegion(WidgetRenderer.cachedSprite51, 0, (item.tier - 1) * 15, 15, 15, 0, x + w / 2 + iconWidth / 2 + offset, y + 5, 3);
        int rowY = y + GameCanvas.lineHeight;
        int rowsH = h - GameCanvas.lineHeight;
        if(item.bigHeader == 1)
        {
            g.drawImage(WidgetRenderer.cachedSprite52, x + w / 2, rowY + 4, 3);
            rowY += 14;
            rowsH -= 14;
        }
        if(item.effects != null && item.hasExtra > 0)
        {
            // Slots are 22 px apart and centred: with 3 slots halfSpan is 22, giving offsets -22,
            // 0 and 22.
            int halfSpan = (item.hasExtra - 1) * 22 / 2;
            for(int k = 0; k < item.hasExtra; k++)
            {
                // The last item.kind slots use the lower 20 px cell of the slot sprite, and the
                // rest use the upper cell.
                if(k >= item.hasExtra - item.kind)
                    g.drawRegion(WidgetRenderer.cachedSprite31, 0, 20, 20, 20, 0, x + w / 2 + k * 22 - halfSpan, rowY + 10, 3);
                else
                    g.drawRegion(WidgetRenderer.cachedSprite31, 0, 0, 20, 20, 0, x + w / 2 + k * 22 - halfSpan, rowY + 10, 3);
                Item2 effectItem;
                // An effect icon is drawn only when the slot has an effect id and Item2 reports it
                // fromCache.
                if(item.effects != null && k <= item.effects.length - 1 && (effectItem = Item2.getOrCreate(item.effects[k])).fromCache)
                    effectItem.drawIcon(g, x + w / 2 + k * 22 - halfSpan, rowY + 10, 20);
            }

            rowY += 24;
            rowsH -= 22;
        }
        // The rows are clipped to the space below the header and shifted up by the current scroll
        // offset.
        if(shakeCounter >= 0)
        {
            g.setClip(x, rowY - 2, w, rowsH);
            g.translate(0, -((shakeCounter << 1) / 3));
        }
        for(int index = 0; index < item.lines.size(); index++)
        {
            ItemProperty prop = (ItemProperty)item.lines.get(index);
            int extraX = 0;
            SpriteFrame icon;
            // Only the first row can carry an icon, looked up as sub + 400. When it is drawn, that
            // row's text moves 12 px right.
            if(item.sub > 0 && index == 0 && (icon = SpriteLoader.getFrame((short)(item.sub + 400), SpriteLoader.iconBank, (short)4500)) != null && icon.image != null)
            {
                g.drawImage(icon.image, x + 6, rowY + 5, 3);
                extraX = 12;
            }
            // The tests run in order, so the category-105 rule and the tier >= levelMaxNext rule
            // win over the exact tier matches below.
            if(item.category == 105 && item.enhanceLevel > 0 && index == item.lines.size() - 2)
                WidgetRenderer.getFontByStyle(5).drawText(g, prop.describe(), x + extraX + 4, rowY, 0);
            else
            if(prop.tier >= ItemProperty.levelMaxNext)
            {
                // Such a row uses style 1 when a viewer is given and viewer.shieldValue + 100
                // reaches the row's tier. Otherwise it uses its own style.
                if(viewer != null && viewer.shieldValue + 100 >= prop.tier)
                    WidgetRenderer.getFontByStyle(1).drawText(g, prop.describe(), x + extraX + 4, rowY, 0);
                else
                    WidgetRenderer.getFontByStyle(prop.kind).drawText(g, prop.describe(), x + extraX + 4, rowY, 0);
            } else
            if(prop.tier == ItemProperty.levelMinNext)
                WidgetRenderer.getFontByStyle(prop.kind).drawText(g, prop.describe(), x + extraX + w / 2, rowY, 2);
            else
            if(prop.tier == ItemProperty.levelMinPrev)
            {
                // The shown bonus is the bonus argument when positive, otherwise the item's
                // enhanceLevel.
                int bonusVal = 0;
                if(bonus > 0)
                    bonusVal = bonus;
                else
                if(item != null)
                    bonusVal = item.enhanceLevel;
                WidgetRenderer.getFontByStyle(prop.kind).drawText(g, (new StringBuffer()).append(prop.describe()).append("+").append(bonusVal).append(" ---").toString(), x + extraX + w / 2, rowY, 2);
            } else
            if(prop.tier == ItemProperty.levelMax)
            {
                int bonusVal = 0;
                if(bonus > 0)
                    bonusVal = bonus;
                else
                if(item != null)
                    bonusVal = item.enhanceLevel;
                String label;
                // A negative index means the row carries literal text instead of an effect to
                // describe.
                if(prop.index < 0)
                    label = prop.text;
                else
                    label = Item.describeEffect((short) prop.index, prop.value, bonusVal, item.enhanceLevel);
                WidgetRenderer.getFontByStyle(prop.kind).drawText(g, label, x + extraX + 4, rowY, 0);
                // A comparison line at the same index in otherLines is drawn right after this
                // label, 7 px past the label width as measured with the style-6 font.
                if(otherLines != null && index < otherLines.size())
                {
                    ItemProperty other = (ItemProperty)otherLines.get(index);
                    int otherX = WidgetRenderer.getFontByStyle(6).getWidth(label) + 7;
                    WidgetRenderer.getFontByStyle(other.kind).drawText(g, other.text, x + otherX, rowY, 0);
                }
            } else
            {
                WidgetRenderer.getFontByStyle(prop.kind).drawText(g, prop.describe(), x + extraX + 4, rowY, 0);
            }
            rowY += GameCanvas.lineHeight;
        }

        // The painter is passed to GameCanvas.applyCamera only when the rows were translated.
        if(shakeCounter >= 0)
            GameCanvas.applyCamera(g);
    }

    /**
     * Draws the HUD around a menu panel, then the panel frame at (x, top). On compact HUDs the HUD
     * is a player bar, except on screen 118. Otherwise it is the info card plus the stats panel.
     */
    public static void drawMenu(Painter g, int x, boolean compact, byte flag)
    {
        boolean compactFlag = compact;
        Painter painter = g;
        if(GameCanvas.compactHud && ScreenManager.current.screenId != 118)
            GameScreen.paintPlayerBar(painter,GameLoopCanvas.centerX - 160,3 + GameScene2.hudOffsetY);
        else
        {
            GameScreen.paintInfoCard(painter,3,3 + GameScene2.hudOffsetY,true,Fonts.cardFont);
            drawStatsPanel(painter,GameLoopCanvas.screenWidth - 78,4+GameScene2.hudOffsetY,compactFlag);
        }
        // flag 0 uses this class's tiled frame, and any other value uses the dialog frame.
        if(flag == 0)
            drawFrame(g,x,top,panelWidth14,panelHeight14);
        else
            WidgetRenderer.drawDialogFrame(g, x, top, panelWidth14, panelHeight14, 0);
    }

    /**
     * Fills the middle, leaving 9 px at each side, and builds both side edges from 40 px tiles of
     * frameImages[0], with the left edge drawn using transform 2. It then adds 1 px borders and
     * four 9 by 3 corner caps from frameImages[1].
     */
    public static void drawFrame(Painter g, int x, int y, int w, int h)
    {
        g.setColor(fillColor);
        g.fillRect(x + 9, y, w - 18, h);
        // Whole tiles are drawn while a full 40 px fits. For h 194 that is y 0, 40, 80 and 120,
        // leaving 34 px for the partial tile below.
        for(int yy = 0; yy < h - 39; yy += 40)
        {
            g.drawRegion(frameImages[0], 0, 0, 20, 40, 2, x, y + yy, 0);
            g.drawImage(frameImages[0], x + w, y + yy, 24);
        }

        if(h % 40 != 0)
        {
            g.drawRegion(frameImages[0], 0, 0, 20, h % 40, 2, x, y + h - h % 40, 0);
            g.drawRegion(frameImages[0], 0, 0, 20, h % 40, 0, x + w, y + h - h % 40, 24);
        }
        g.setColor(borderColor);
        g.fillRect(x + 9, y - 1, w - 18, 1);
        g.fillRect(x + 9, y + h, w - 18, 1);
        g.drawRegion(frameImages[1], 0, 0, 9, 3, 3, x, y - 3, 0);
        g.drawRegion(frameImages[1], 0, 0, 9, 3, 1, x + w, y - 3, 24);
        g.drawRegion(frameImages[1], 0, 0, 9, 3, 2, x, y + h, 0);
        g.drawRegion(frameImages[1], 0, 0, 9, 3, 0, x + w, y + h, 24);
    }

    /**
     * Draws one icon per InfoPanel in lines. The selected icon is highlighted and its label goes
     * in the title bar, and some kinds get blinking badges.
     */
    public static void drawPlayerList(Painter g, int x, ObjectList lines, int selected)
    {
        x += 22;
        int rowY = top + 36;
        // Rows that would run more than half a row past the panel bottom are centred instead.
        // Example: top 0, height 194, rowHeight 30 and 6 rows give rowY 97 - 90 + 15 = 22.
        if(lines != null && rowY + lines.size() * rowHeight > top + panelHeight14 + rowHeight / 2)
            rowY = top + panelHeight14 / 2 - lines.size() * rowHeight / 2 + rowHeight / 2;
        g.setColor(-2573687);
        if(MenuScreen.isAnyMarked())
            g.setColor(-805042);
        // The title bar is three quarters of the panel width (168 px for width 225) and is centred
        // on the same point as the selected label.
        g.fillRoundRect(x + (panelWidth14 - 22) / 2 - panelWidth14 / 4 * 3 / 2, top + 7, panelWidth14 / 4 * 3, 16);
        if(lines == null)
            return;
        for(int index = 0; index < lines.size(); index++)
        {
            InfoPanel other = (InfoPanel)lines.get(index);
            // Small screens use a second icon set 60 ids further on, while highlights always use
            // 230 + kind.
            short iconId = (short)(200 + other.kind);
            if(GameCanvas.smallScreen)
                iconId = (short)(260 + other.kind);
            SpriteFrame frame;
            if((frame = SpriteLoader.getFrame(iconId, SpriteLoader.effectBank, (short)9000)) != null && frame.image != null)
                g.drawImage(frame.image, x, rowY + index * rowHeight, 3);
            if(selected == index)
            {
                SpriteFrame highlight;
                // When nothing is marked the highlight blinks, showing 7 of every 16 ticks. When
                // something is marked it stays on.
                if((MenuScreen.isAnyMarked() || blinkTick % 16 < 7) && (highlight = SpriteLoader.getFrame((short)(230 + other.kind), SpriteLoader.effectBank, (short)9000)) != null && highlight.image != null)
                    g.drawImage(highlight.image, x, rowY + index * rowHeight, 3);
                // Kind 2 shows no title label.
                if(other.kind != 2)
                    if(MenuScreen.isAnyMarked())
                        WidgetRenderer.drawOutlinedText(g, other.label, x + (panelWidth14 - 22) / 2, top + 9, 2, 6, 5);
                    else
                        Fonts.titleFont.drawText(g, other.label, x + (panelWidth14 - 22) / 2, top + 9, 2);
            }
            // Kinds 2, 3, 4 and 6 each have their own badge condition, and badges show 8 of every
            // 10 frames.
            if((other.kind == 2 && LocalPlayer.pendingCount > 0 || other.kind == 3 && LocalPlayer.spareFlag || other.kind == 4 && ListPanel.selectionLocked || other.kind == 6 && GameScene2.activeBannerCount > 0) && GameCanvas.frameCount % 10 < 8)
                g.drawImage(ShopListPanel.badgeImage, x + 10, (rowY - 10) + index * rowHeight, 3);
        }
    }

    /**
     * Draws the 74 by 54 stat box in 13 px rows split by 1 px lines. Compact mode shows the plan's
     * primary and secondary amounts, skipped while planInfo is null. Non-compact mode shows the
     * score, guild, crew and transform values.
     */
    public static void drawStatsPanel(Painter g, int x, int y, boolean compact)
    {
        int y2 = y;
        WidgetRenderer.drawBorderedBox(g, x, y, 74, 54, (byte) 1, 2);
        g.setColor(-8690870);
        WidgetRenderer.resource80.draw(0, x + 13, y + 7, 0, 3, g);
        if(compact)
        {
            if(GameScene2.session.planInfo != null)
                Fonts.FontRenderer.drawText(g, WidgetRenderer.formatDecimal((long) GameScene2.session.planInfo.primaryAmount), x + 20, y + 2, 0);
        } else
        {
            Fonts.FontRenderer.drawText(g, WidgetRenderer.formatDecimal(LocalPlayer.displayScore), x + 20, y + 2, 0);
        }
        y2 += 13;
        g.fillRect(x + 5, y2, 64, 1);
        WidgetRenderer.resource80.draw(1, x + 13, y2 + 7, 0, 3, g);
        if(compact)
        {
            if(GameScene2.session.planInfo != null)
                Fonts.FontRenderer.drawText(g, WidgetRenderer.formatDecimal((long) GameScene2.session.planInfo.secondaryAmount), x + 20, y2 + 2, 0);
        } else
        {
            Fonts.guildFont.drawText(g, WidgetRenderer.formatDecimal((long) GameScene2.session.guildId), x + 20, y2 + 2, 0);
        }
        y2 += 13;
        g.fillRect(x + 5, y2, 64, 1);
        if(!compact)
        {
            WidgetRenderer.resource80.draw(7, x + 12, y2 + 7, 0, 3, g);
            Fonts.crewFont.drawText(g, WidgetRenderer.formatDecimal((long) GameScene2.session.crewId), x + 20, y2 + 2, 0);
            y2 += 13;
            g.fillRect(x + 5, y2, 64, 1);
            WidgetRenderer.resource80.draw(9, x + 12, y2 + 7, 0, 3, g);
            Fonts.FontRenderer.drawText(g, WidgetRenderer.formatDecimal((long) GameScene2.session.transformId), x + 20, y2 + 2, 0);
        }
    }

    /**
     * Uses the same four-row box as the non-compact stats panel, with the points balance in the
     * last row instead of the transform value.
     */
    public static void drawInfoPanel(Painter g, int x, int y)
    {
        int y2 = y;
        WidgetRenderer.drawBorderedBox(g, x, y, 74, 54, (byte) 1, 2);
        g.setColor(-8690870);
        WidgetRenderer.resource80.draw(0, x + 13, y + 7, 0, 3, g);
        Fonts.FontRenderer.drawText(g, WidgetRenderer.formatDecimal(LocalPlayer.displayScore), x + 20, y + 2, 0);
        y2 += 13;
        g.fillRect(x + 5, y2, 64, 1);
        WidgetRenderer.resource80.draw(1, x + 13, y2 + 7, 0, 3, g);
        Fonts.guildFont.drawText(g, WidgetRenderer.formatDecimal((long) GameScene2.session.guildId), x + 20, y2 + 2, 0);
        y2 += 13;
        g.fillRect(x + 5, y2, 64, 1);
        WidgetRenderer.resource80.draw(7, x + 12, y2 + 7, 0, 3, g);
        Fonts.crewFont.drawText(g, WidgetRenderer.formatDecimal((long) GameScene2.session.crewId), x + 20, y2 + 2, 0);
        y2 += 13;
        g.fillRect(x + 5, y2, 64, 1);
        WidgetRenderer.resource80.draw(8, x + 12, y2 + 7, 0, 3, g);
        Fonts.pointsFont.drawText(g, WidgetRenderer.formatDecimal((long) GameScene2.session.pointsBalance), x + 20, y2 + 2, 0);
    }

    /**
     * Counts ticks while busy and turns idle at idleLimit, calling onIdleEnd once. The ticks are
     * zeroed only by a call made while already idle.
     */
    public void updateIdle()
    {
        if(!idle)
        {
            idleTicks++;
            if(idleTicks >= idleLimit)
            {
                idle = true;
                onIdleEnd();
            }
        } else
        {
            idleTicks = 0;
        }
    }

    public void onIdleEnd() {
    }

    public final void placeAt(Item item, int x, int y) {
        int w = defaultWidth;
        int h = defaultHeight;
        if(item != null)
        {
            w = item.width;
            h = item.height - item.scrollOffset;
        }
        posX = x - w / 2;
        // Example: screen width 240, width 100 and x 220 give 170, which this clamps to 136. The
        // left clamp runs after this one, so it wins on narrow screens.
        if(posX + w > GameLoopCanvas.screenWidth - 4)
            posX = (GameLoopCanvas.screenWidth - w) - 4;
        if(posX < 8)
            posX = 8;
        posY = y;
        if(posY < top + GameCanvas.topBarHeight)
            posY = top + GameCanvas.topBarHeight;
        // The bottom clamp runs last, so on short screens it wins over the top-bar clamp.
        if(posY + h > (GameLoopCanvas.screenHeight - GameCanvas.topBarHeight) - 8)
            posY = (GameLoopCanvas.screenHeight - GameCanvas.topBarHeight - h) - 8;
    }

    public void onPause() {
    }

    public void onEvent(short slotIndex, byte keyCode) {
    }

    public void onDestroy() {
    }

    public void onReset() {
    }

    public Button getTarget() {
        return null;
    }

    public void onItemsChanged(ObjectList items) {
    }

    /**
     * Resets the statics to zero or null, frame images and countdowns included, so initResources
     * and the images must be set again before drawing.
     */
    public static void clears() {
        originX = 0;
        left = 0;
        panelWidth14 = 0;
        panelHeight14 = 0;
        top = 0;
        rowHeight = 0;
        idleLimit = 0;
        sideX = 0;
        margin = 0;
        frameImages = null;
        buttonA = null;
        buttonB = null;
        buttonC = null;
        buttonD = null;
        cacheA = null;
        cacheB = null;
        cacheC = null;
        cacheD = null;
        cacheE = null;
        shakeCounter = 0;
        shakeTimer = 0;
        borderColor = 0;
        fillColor = 0;
        blinkTick = 0;
        flashCounter = 0;
    }
}
