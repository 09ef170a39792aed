/*
 * Draws item detail boxes, the bordered panel frame, the player icon list and small stats cards,
 * using layout statics (panelWidth, panelHeight, contentY, rowHeight) that all panels share.
 * drawItemDetail keeps its scroll position in static fields, so each call advances one shared
 * auto-scroll cycle for text that overflows its box. Instances hold a placement computed by
 * placeAt and a blink countdown that updateStatus starts and tickBlink advances.
 */
package game10;

public class InfoPanel2 extends BoardPainter
{

    public InfoPanel2()
    {
        idle = true;
        showHints = false;
        blinkTimer = 0;
        // Hints are turned on only when touch is enabled and the screen is at least 300 tall.
        if(FrameCanvas.screenHeight >= 300 && GameCanvas.touchEnabled)
            showHints = true;
        // rightEdge, padding and blinkLimit are statics, so each new instance overwrites them for
        // all panels.
        rightEdge = FrameCanvas.screenWidth - 77;
        padding = 4;
        speed = 5;
        defaultWidth = 100;
        defaultHeight = 40;
        // With the default 225 by 194 panel this gives a 155 by 162 inner area, and titleX works
        // out to panelTop + 112 - 77 + 10, which is panelTop + 45.
        innerWidth = panelWidth - 70;
        innerHeight = panelHeight - 32;
        titleX = panelTop + panelWidth / 2 - innerWidth / 2 + 10;
        titleY = contentY + 32;
        blinkLimit = 15;
    }

    public void onTick(int tick)
    {
    }

    public void updateStatus()
    {
        // Clearing idle starts the countdown that tickBlink runs down.
        idle = false;
        if(GameCanvas.isTouchAllowed())
            status = 0;
        else
            status = -1;
    }

    public void drawAllSlots(ScreenGraphics g)
    {
        super.drawAllSlots(g);
    }

    public void onShow()
    {
    }

    public void activateSlot()
    {
        super.activateSlot();
    }

    public void dispose()
    {
        super.dispose();
    }

    public final void drawItem(ScreenGraphics g, Item item, ObjectList aobj, int x, int y, boolean flag, Player3 player, int y_val)
    {
        // The default 100 by 40 box is used only when item is null; otherwise drawItemDetail takes
        // the item's own box size.
        drawItemDetail(g, item, aobj, (byte)0, x, y, defaultWidth, defaultHeight, flag, player, y_val);
    }

    /**
     * Draws a framed box holding the item name, optional icons, a header image and a slot row,
     * then one text line per entry of item.lines. The lines are clipped and scrolled when they
     * overflow. scrollTicks counts scroll steps and scrollOffset counts pause frames; both are
     * static, so their state carries over between calls.
     */
    public static void drawItemDetail(ScreenGraphics g, Item item, ObjectList itemlist, byte mode, int x, int y, int width, int height, boolean flag, Player3 player, int y_val)
    {
        // Auto-scroll descriptions that overflow the box
        if(item != null)
        {
            width = item.boxWidth;
            height = item.boxHeight - item.overflowHeight;
            int bH = item.overflowHeight;
            int max_num = 40;
            if(item.viewMode >= 0)
                max_num = 100;
            // scrollOffset counts up from 0 while the top is shown. Once it reaches 40 (100 when
            // viewMode >= 0), scrollTicks grows each call and the text moves up scrollTicks*2/3
            // pixels. With an overflow of 30 and a lineHeight of 12 the limit is 36, first passed
            // at scrollTicks 56. scrollOffset then jumps to -70 and the bottom is held for about
            // 60 calls, until it reaches -10; both values then reset and the cycle restarts.
            if(bH > 0)
            {
                if(scrollOffset >= max_num)
                    scrollTicks++;
                else
                if(scrollOffset >= 0)
                    scrollTicks = 0;
                if(scrollTicks * 2 / 3 > bH + GameCanvas.lineHeight / 2)
                    if(scrollOffset > 0)
                        scrollOffset = -70;
                    else
                    if(scrollOffset >= -10)
                    {
                        scrollTicks = 0;
                        scrollOffset = 0;
                    }
                scrollOffset++;
            } else
            {
                // A scrollTicks of -1 turns off the clip and translation below.
                scrollTicks = -1;
                scrollOffset = 0;
            }
        } else
        {
            scrollTicks = -1;
            scrollOffset = 0;
        }
        // The frame extends 2 pixels beyond the box on every side; a null item gets only the empty
        // frame.
        BoardPainter.drawCardFrame(g, x - 2, y - 2, width + 4, height + 4, (byte)1, 6);
        if(item == null)
            return;
        // x_offset shifts the centred name away from the icons. A flag icon alone moves it 4 right
        // and a bind icon alone moves it 4 left; with both, the shifts cancel to 0 and posCrease
        // is 2.
        byte posCrease = 0;
        int x_offset = 0;
        if(item.flagged == 1)
        {
            x_offset = 4;
            posCrease = 1;
        }
        if(item.bindType > 0 && item.bindType <= 5)
            if(item.flagged == 1)
            {
                x_offset = 0;
                posCrease = 2;
            } else
            {
                x_offset = -4;
                posCrease = 1;
            }
        // When flag is set, the level abbreviation and slot are appended to the name. Otherwise,
        // headed items in a view mode and grade 9 items use text style 7, and the rest use the
        // grade's bordered style.
        if(flag)
            BoardPainter.drawBorderedText(g, (new StringBuffer()).append(item.displayName).append(" ").append(GameTexts.levelAbbrev).append(".").append(item.slot).toString(), x + width / 2 + x_offset, y, 2, item.grade);
        else
        if(item.hasHeader == 1 && item.viewMode >= 0 || item.grade == 9)
            BoardPainter.drawTextWithShadowIndex(g, item.displayName, x + width / 2 + x_offset, y, 7);
        else
            BoardPainter.drawBorderedText(g, item.displayName, x + width / 2 + x_offset, y, 2, item.grade);
        int n_offset = 0;
        // Each icon sits half the measured name width from the box centre plus a gap of 4, or a
        // gap of 8 when both icons show.
        if(posCrease > 0)
        {
            n_offset = Fonts.measureFont.measureWidth(item.displayName);
            if(posCrease == 2)
                x_offset = 8;
            else
                x_offset = MathUtil.abs(x_offset);
        }
        if(item.flagged == 1)
            g.drawImage(BoardPainter.image50, x + width / 2 - n_offset / 2 - x_offset, y + 5, 3);
        // The bind icon is a 15 pixel square taken from row bindType-1 of the strip image.
        if(item.bindType > 0 && item.bindType <= 5)
            g.drawRegion(BoardPainter.image51, 0, (item.bindType - 1) * 15, 15, 15, 0, x + width / 2 + n_offset / 2 + x_offset, y + 5, 3);
        // y_base is the next text row, and top_border is the height left for the scrolling text
        // area.
        int y_base = y + GameCanvas.lineHeight;
        int top_border = height - GameCanvas.lineHeight;
        if(item.hasHeader == 1)
        {
            g.drawImage(BoardPainter.image52, x + width / 2, y_base + 4, 3);
            y_base += 14;
            top_border -= 14;
        }
        if(item.effectIds != null && item.extraRows > 0)
        {
            Item2 item2 = null;
            // Slots are 20 pixels wide on a 22 pixel pitch, centred on the box: 3 rows give a dx
            // of 22 and centres at -22, 0 and +22.
            int dx = (item.extraRows - 1) * 22 / 2;
            for(int k = 0; k < item.extraRows; k++)
            {
                // The last rarity slots use the lower 20 pixel cell of the image; the others use
                // the upper cell.
                if(k >= item.extraRows - item.rarity)
                    g.drawRegion(BoardPainter.image31, 0, 20, 20, 20, 0, x + width / 2 + 22 * k - dx, y_base + 10, 3);
                else
                    g.drawRegion(BoardPainter.image31, 0, 0, 20, 20, 0, x + width / 2 + 22 * k - dx, y_base + 10, 3);
                // An effect icon is drawn only when an id exists for the slot and its Item2 entry
                // has fromServer set.
                if(item.effectIds != null && k <= item.effectIds.length - 1 && (item2 = Item2.getOrCreate(item.effectIds[k])).fromServer)
                    item2.drawIcon(g, x + width / 2 + 22 * k - dx, y_base + 10, 20);
            }

            y_base += 24;
            top_border -= 22;
        }
        // Text lines are clipped to the area below the header and shifted up by the scroll amount.
        if(scrollTicks >= 0)
        {
            g.setClip(x, y_base - 2, width, top_border);
            g.translate(0, -(scrollTicks * 2) / 3);
        }
        Fonts fontstyle = null;
        int skillid = 0;
        for(int k = 0; k < item.lines.size(); k++)
        {
            ItemInfo lnode = (ItemInfo)item.lines.get(k);
            skillid = 0;
            SpriteRef spritefragment;
            // When an item has a positive viewMode, its first line gets a sprite and that line's
            // text moves 12 pixels right.
            if(item.viewMode > 0 && k == 0 && (spritefragment = SpriteLoader.get((short)(400 + item.viewMode), SpriteLoader.itemSheet, (short)4500)) != null && spritefragment.sprite != null)
            {
                g.drawImage(spritefragment.sprite, x + 6, y_base + 5, 3);
                skillid = 12;
            }
            // The checks run in order, so the rule for the second-last line of an enhanced kind
            // 105 item wins over the subType cases.
            if(item.kind == 105 && item.enhanceLevel > 0 && k == item.lines.size() - 2)
            {
                fontstyle = BoardPainter.fontForStyle(5);
                fontstyle.drawText(g, lnode.describe(), x + skillid + 4, y_base, 0);
            } else
            if(lnode.subType >= ItemInfo.upperLimit)
            {
                // Style 1 is used when the player's safeUntil plus 100 reaches this subType;
                // otherwise the line's own style is used.
                if(player != null && player.safeUntil + 100 >= lnode.subType)
                {
                    fontstyle = BoardPainter.fontForStyle(1);
                    fontstyle.drawText(g, lnode.describe(), x + skillid + 4, y_base, 0);
                } else
                {
                    fontstyle = BoardPainter.fontForStyle(lnode.type);
                    fontstyle.drawText(g, lnode.describe(), x + skillid + 4, y_base, 0);
                }
            } else
            if(lnode.subType == ItemInfo.lowerMid)
            {
                fontstyle = BoardPainter.fontForStyle(lnode.type);
                // lowerMid lines are drawn from the box centre with anchor 2 instead of from the
                // left margin with anchor 0.
                fontstyle.drawText(g, lnode.describe(), x + skillid + width / 2, y_base, 2);
            } else
            if(lnode.subType == ItemInfo.lowerEdge)
            {
                int enhan = 0;
                // A positive y_val overrides the item's own enhanceLevel.
                if(y_val > 0)
                    enhan = y_val;
                else
                if(item != null)
                    enhan = item.enhanceLevel;
                fontstyle = BoardPainter.fontForStyle(lnode.type);
                fontstyle.drawText(g, (new StringBuffer()).append(lnode.describe()).append("+").append(enhan).append(" ---").toString(), x + skillid + width / 2, y_base, 2);
            } else
            if(lnode.subType == ItemInfo.upperEdge)
            {
                String s = null;
                int enhan = 0;
                if(y_val > 0)
                    enhan = y_val;
                else
                if(item != null)
                    enhan = item.enhanceLevel;
                // A negative tableIndex means the line shows its stored name; otherwise the text
                // comes from Item.describeType.
                if(lnode.tableIndex < 0)
                    s = lnode.name;
                else
                    s = Item.describeType((short)lnode.tableIndex, lnode.itemCode, enhan, item.enhanceLevel);
                fontstyle = BoardPainter.fontForStyle(lnode.type);
                fontstyle.drawText(g, s, x + skillid + 4, y_base, 0);
                // The matching entry of itemlist is drawn as a second column, 7 pixels past the
                // width of s measured in style 6.
                if(itemlist != null && k < itemlist.size())
                {
                    ItemInfo lnode2 = (ItemInfo)itemlist.get(k);
                    int dx = BoardPainter.fontForStyle(6).measureWidth(s) + 7;
                    fontstyle = BoardPainter.fontForStyle(lnode2.type);
                    fontstyle.drawText(g, lnode2.name, x + dx, y_base, 0);
                }
            } else
            {
                fontstyle = BoardPainter.fontForStyle(lnode.type);
                fontstyle.drawText(g, lnode.describe(), x + skillid + 4, y_base, 0);
            }
            y_base += GameCanvas.lineHeight;
        }

        // translateCamera is called only when the scroll clip and translation were set above.
        if(scrollTicks >= 0)
            GameCanvas.translateCamera(g);
    }

    /**
     * Draws the top HUD, then the panel at x = i starting from contentY. The HUD is the stats
     * strip when it is enabled and mode3 is not 118; otherwise it is the player card at the left
     * and the stats card 78 pixels from the right edge. A non-zero i1 selects drawPanelBorder over
     * drawFrame.
     */
    public static void drawScreen(ScreenGraphics g, int i, boolean flag, byte i1)
    {
        int j = i1;
        int k = i;
        ScreenGraphics gr = g;
        boolean f = flag;
        if(GameCanvas.useStatsStrip && ScreenController.instance.mode3 != 118)
            BattleView.drawStatsStrip(gr, FrameCanvas.centerX - 160, 3 + GameScene.uiOffset);
        else
        {
            BattleView.drawPlayerCard(gr, 3, 3 + GameScene.uiOffset, true, Fonts.FontRenderer);
            drawStats(gr, FrameCanvas.screenWidth - 78, 4 + GameScene.uiOffset, f);
        }
        if(j != 0)
            BoardPainter.drawPanelBorder(g, k, contentY, panelWidth, panelHeight, 0);
        else
            drawFrame(g, k, contentY, panelWidth, panelHeight);
    }

    /**
     * Fills the panel body inset 9 pixels on each side and tiles 40 pixel edge pieces down both
     * sides. It then adds 1 pixel lines and 9 by 3 corner pieces above and below.
     */
    public static void drawFrame(ScreenGraphics g, int left, int top, int width, int height)
    {
        int px = left;
        int pw = width;
        int ph = height;
        g.setColor(fillColor);
        g.fillRect(px + 9, top, pw - 18, ph);
        // The loop places only whole 40 pixel tiles. For a height of 194 that means tiles at 0,
        // 40, 80 and 120, and the remaining 34 pixels are drawn as a partial tile at 160.
        for(int y = 0; y < ph - 39; y += 40)
        {
            g.drawRegion(frames[0], 0, 0, 20, 40, 2, px, top + y, 0);
            g.drawImage(frames[0], px + pw, top + y, 24);
        }

        if(ph % 40 != 0)
        {
            g.drawRegion(frames[0], 0, 0, 20, ph % 40, 2, px, (top + ph) - ph % 40, 0);
            g.drawRegion(frames[0], 0, 0, 20, ph % 40, 0, px + pw, (top + ph) - ph % 40, 24);
        }
        g.setColor(borderColor);
        g.fillRect(px + 9, top - 1, pw - 18, 1);
        g.fillRect(px + 9, top + ph, pw - 18, 1);
        g.drawRegion(frames[1], 0, 0, 9, 3, 3, px, top - 3, 0);
        g.drawRegion(frames[1], 0, 0, 9, 3, 1, px + pw, top - 3, 24);
        g.drawRegion(frames[1], 0, 0, 9, 3, 2, px, top + ph, 0);
        g.drawRegion(frames[1], 0, 0, 9, 3, 0, px + pw, top + ph, 24);
    }

    /**
     * Draws a coloured title bar and a column of icons, one per entry of objlist; each entry must
     * be an InfoPanel2 instance. The entry whose index equals top is highlighted and has its name
     * shown in the bar.
     */
    public static void drawPlayerList(ScreenGraphics g, int idx, ObjectList objlist, int top)
    {
        int px = idx + 22;
        int py = InfoPanel2.contentY + 36;
        // A list that would run more than half a row past the panel bottom is centred vertically
        // in the panel instead.
        if(objlist != null && py + objlist.size() * rowHeight > InfoPanel2.contentY + panelHeight + rowHeight / 2)
            py = (InfoPanel2.contentY + InfoPanel2.panelHeight / 2) - objlist.size() * rowHeight / 2 + rowHeight / 2;
        g.setColor(-2573687);
        if(MenuScreen.isEnabled())
            g.setColor(-805042);
        // The bar is three quarters of panelWidth wide and centred over the list area; it is drawn
        // even for a null list.
        g.fillRoundRect(px + (InfoPanel2.panelWidth - 22) / 2 - InfoPanel2.panelWidth / 4 * 3 / 2, InfoPanel2.contentY + 7, InfoPanel2.panelWidth / 4 * 3, 16);
        if(objlist == null)
            return;
        for(int i = 0; i < objlist.size(); i++)
        {
            InfoPanel2 node = (InfoPanel2)objlist.get(i);
            short spriteid = (short)(200 + node.kind);
            // Small screens use sprite ids 60 higher.
            if(GameCanvas.smallScreen)
                spriteid = (short)(260 + node.kind);
            SpriteRef spritef;
            if((spritef = SpriteLoader.get(spriteid, SpriteLoader.effectSheet, (short)9000)) != null && spritef.sprite != null)
                g.drawImage(spritef.sprite, px, py + i * rowHeight, 3);
            if(top == i)
            {
                // The highlight overlay blinks on 7 of every 16 animTick values, and stays on
                // while MenuScreen is enabled.
                if((MenuScreen.isEnabled() || animTick % 16 < 7) && (spritef = SpriteLoader.get((short)(230 + node.kind), SpriteLoader.effectSheet, (short)9000)) != null && spritef.sprite != null)
                    g.drawImage(spritef.sprite, px, py + i * rowHeight, 3);
                if(node.kind != 2)
                    if(MenuScreen.isEnabled())
                        BoardPainter.drawOutlinedText(g, node.name, px + (InfoPanel2.panelWidth - 22) / 2, InfoPanel2.contentY + 9, 2, 6, 5);
                    else
                        Fonts.smallFont.drawText(g, node.name, px + (InfoPanel2.panelWidth - 22) / 2, InfoPanel2.contentY + 9, 2);
            }
            // A badge is shown for kinds 2, 3, 4 and 6 when their matching flag is set, blinking
            // on 8 of every 10 ticks.
            if(((node.kind == 2 && Player2.baseSpeed > 0) || (node.kind == 3 && Player2.gameOver) || (node.kind == 4 && ListPanel.refreshPending) || node.kind == 6 && GameScene.markedCount > 0) && GameCanvas.tickCounter % 10 < 8)
                g.drawImage(ItemScreen.badgeImage, px + 10, py - 10 + i * rowHeight, 3);
        }

    }

    /**
     * Draws a 74 by 54 card of 13 pixel rows, each an icon glyph from font80 beside a formatted
     * number, separated by 64 pixel lines. With select set, it shows the partner offer's gold and
     * items, and leaves those rows empty while there is no partner offer. Otherwise it shows four
     * rows taken from Player2 and the trade state.
     */
    public static void drawStats(ScreenGraphics g, int cx, int cy, boolean select)
    {
        BoardPainter.drawCardFrame(g, cx, cy, 74, 54, (byte)1, 2);
        g.setColor(-8690870);
        BoardPainter.font80.draw(0, cx + 13, cy + 7, 0, 3, g);
        if(select)
        {
            if(GameScene.tradeState.partnerOffer != null)
                Fonts.valueFont.drawText(g, BoardPainter.formatDecimal(GameScene.tradeState.partnerOffer.partnerGold), cx + 20, cy + 2, 0);
        } else
        {
            Fonts.valueFont.drawText(g, BoardPainter.formatDecimal(Player2.lastTime), cx + 20, cy + 2, 0);
        }
        cy += 13;
        g.fillRect(cx + 5, cy, 64, 1);
        BoardPainter.font80.draw(1, cx + 13, cy + 7, 0, 3, g);
        if(select)
        {
            if(GameScene.tradeState.partnerOffer != null)
                Fonts.valueFont.drawText(g, BoardPainter.formatDecimal(GameScene.tradeState.partnerOffer.partnerItems), cx + 20, cy + 2, 0);
        } else
        {
            Fonts.labelFont.drawText(g, BoardPainter.formatDecimal(GameScene.tradeState.offerGold), cx + 20, cy + 2, 0);
        }
        cy += 13;
        g.fillRect(cx + 5, cy, 64, 1);
        if(!select)
        {
            BoardPainter.font80.draw(7, cx + 12, cy + 7, 0, 3, g);
            Fonts.headerFont.drawText(g, BoardPainter.formatDecimal(GameScene.tradeState.offerItems), cx + 20, cy + 2, 0);
            cy += 13;
            g.fillRect(cx + 5, cy, 64, 1);
            BoardPainter.font80.draw(9, cx + 12, cy + 7, 0, 3, g);
            Fonts.valueFont.drawText(g, BoardPainter.formatDecimal(GameScene.tradeState.enhanceCost), cx + 20, cy + 2, 0);
        }
    }

    /**
     * Uses the same card layout as drawStats without select, but the fourth row shows offerTotal
     * instead of enhanceCost.
     */
    public static void drawSummary(ScreenGraphics g, int i, int i1)
    {
        int py = i1;
        int px = i;
        BoardPainter.drawCardFrame(g, px, py, 74, 54, (byte)1, 2);
        g.setColor(-8690870);
        BoardPainter.font80.draw(0, px + 13, py + 7, 0, 3, g);
        Fonts.valueFont.drawText(g, BoardPainter.formatDecimal(Player2.lastTime), px + 20, py + 2, 0);
        py += 13;
        g.fillRect(px + 5, py, 64, 1);
        BoardPainter.font80.draw(1, px + 13, py + 7, 0, 3, g);
        Fonts.labelFont.drawText(g, BoardPainter.formatDecimal(GameScene.tradeState.offerGold), px + 20, py + 2, 0);
        py += 13;
        g.fillRect(px + 5, py, 64, 1);
        BoardPainter.font80.draw(7, px + 12, py + 7, 0, 3, g);
        Fonts.headerFont.drawText(g, BoardPainter.formatDecimal(GameScene.tradeState.offerItems), px + 20, py + 2, 0);
        py += 13;
        g.fillRect(px + 5, py, 64, 1);
        BoardPainter.font80.draw(8, px + 12, py + 7, 0, 3, g);
        Fonts.footerFont.drawText(g, BoardPainter.formatDecimal(GameScene.tradeState.offerTotal), px + 20, py + 2, 0);
    }

    /**
     * Counts calls while not idle. At blinkLimit, which is 15 for constructed panels, it sets idle
     * and calls onBlinkEnd once; calls made while idle keep the counter at zero.
     */
    public void tickBlink()
    {
        if(!idle)
        {
            blinkTimer++;
            if(blinkTimer >= blinkLimit)
            {
                idle = true;
                onBlinkEnd();
            }
        } else
        {
            blinkTimer = 0;
        }
    }

    public void onBlinkEnd()
    {
    }

    /**
     * Centres the box on i, then clamps the right edge to at most screenWidth - 4 and the left
     * edge to at least 8, so the left limit wins for a box that is too wide. For example, a screen
     * of 240, a width of 100 and an i of 220 give 170, which is clamped to 136.
     */
    public final void placeAt(Item li, int i, int j)
    {
        int px = defaultWidth;
        int py = defaultHeight;
        if(li != null)
        {
            px = li.boxWidth;
            py = li.boxHeight - li.overflowHeight;
        }
        drawX = i - px / 2;
        if(drawX + px > FrameCanvas.screenWidth - 4)
            drawX = (FrameCanvas.screenWidth - px) - 4;
        if(drawX < 8)
            drawX = 8;
        drawY = j;
        // The bottom clamp runs last, so it wins when the box is taller than the space between the
        // two limits.
        if(drawY < InfoPanel2.contentY + GameCanvas.bottomBarHeight)
            drawY = InfoPanel2.contentY + GameCanvas.bottomBarHeight;
        if(drawY + py > (FrameCanvas.screenHeight - GameCanvas.bottomBarHeight) - 8)
            drawY = (FrameCanvas.screenHeight - GameCanvas.bottomBarHeight) - py - 8;
    }

    public void onBack()
    {
    }

    public void onSelect(short s, byte byte0)
    {
    }

    public void onPause()
    {
    }

    public void onResume()
    {
    }

    public MenuItem2 getAction()
    {
        return null;
    }

    public void setItems(ObjectList itemlist)
    {
    }

    static
    {
        Static.regClass(75);
        cinitclone();
    }

    /**
     * blinkLimit starts at 0 here and is set to 15 by each constructor; scrollTicks starts at -1,
     * so no scrolling is active.
     */
    public static void initPanelDefaults()
    {
        InfoPanel2.panelWidth = 225;
        InfoPanel2.panelHeight = 194;
        InfoPanel2.blinkLimit = 0;
        InfoPanel2.penPrimary = new Countdown();
        InfoPanel2.penAccent = new Countdown();
        InfoPanel2.penText = new Countdown();
        InfoPanel2.penBorder = new Countdown();
        InfoPanel2.penShadow = new Countdown();
        InfoPanel2.scrollTicks = -1;
        InfoPanel2.borderColor = -9809615;
        InfoPanel2.fillColor = -399954;
        InfoPanel2.animTick = 0;
        InfoPanel2.animFrame = 0;
    }

    public static void cinitclone()
    {
        IntList.addValue(128);
        initPanelDefaults();
    }

    /**
     * Resets every static to zero or null.
     */
    public static void clears()
    {
        InfoPanel2.panelLeft = 0;
        InfoPanel2.panelTop = 0;
        InfoPanel2.panelWidth = 0;
        InfoPanel2.panelHeight = 0;
        InfoPanel2.contentY = 0;
        InfoPanel2.rowHeight = 0;
        InfoPanel2.blinkLimit = 0;
        InfoPanel2.rightEdge = 0;
        InfoPanel2.padding = 0;
        InfoPanel2.frames = null;
        InfoPanel2.headerPanel = null;
        InfoPanel2.bodyPanel = null;
        InfoPanel2.footerPanel = null;
        InfoPanel2.statPanel = null;
        InfoPanel2.penPrimary = null;
        InfoPanel2.penAccent = null;
        InfoPanel2.penText = null;
        InfoPanel2.penBorder = null;
        InfoPanel2.penShadow = null;
        InfoPanel2.scrollTicks = 0;
        InfoPanel2.scrollOffset = 0;
        InfoPanel2.borderColor = 0;
        InfoPanel2.fillColor = 0;
        InfoPanel2.animTick = 0;
        InfoPanel2.animFrame = 0;
    }

    private static int borderColor;
    private static int fillColor;
    public static int animTick;
    public static int animFrame;
    public static int panelLeft;
    public static int panelTop;
    public static int panelWidth;
    public static int panelHeight;
    public static int contentY;
    public static int rowHeight;
    private int defaultWidth;
    private int defaultHeight;
    public int drawX;
    public int drawY;
    public int iconX;
    public int titleX;
    public int titleY;
    public int innerWidth;
    public int innerHeight;
    public int speed;
    public String name;
    public int status;
    public int frame;
    public byte kind;
    public int counter;
    public byte mode = -1;
    public boolean idle;
    public boolean showHints;
    public byte blinkTimer;
    public static byte blinkLimit;
    public static int rightEdge;
    public static int padding;
    public static ScaledImage frames[];
    public static TileAnimation headerPanel;
    public static TileAnimation bodyPanel;
    public static TileAnimation footerPanel;
    public static TileAnimation statPanel;
    public static Countdown penPrimary;
    public static Countdown penAccent;
    public static Countdown penText;
    public static Countdown penBorder;
    public static Countdown penShadow;
    /**
     * Shared scroll state of drawItemDetail, used in the cycle described there.
     */
    private static int scrollTicks;
    private static int scrollOffset;
}
