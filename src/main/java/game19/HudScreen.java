/*
 * Draws HUD parts: item cells with title, badges, socket icons and attribute rows, a framed panel,
 * a list of HudScreen entries, and a box of player figures. Layout lives in statics (panel size,
 * origin, row height) shared by every instance and set by initResources. Each instance keeps its
 * own popup position, idle timer and selection. drawItemCell scrolls rows that overflow a cell
 * using the static pulseStep and pulseTimer, so every call advances one shared scroll.
 * resetStatics zeroes that state, and initResources must run again before a new instance computes
 * its layout.
 */
package game19;

public class HudScreen extends UiRenderer
{
    public byte kind0;
    public String name1;
    public int status;
    public int unused4;
    public static int cursorX;
    public static int originX;
    public static int panelWidth29;
    public static int panelHeight28;
    public static int originY;
    public static int rowHeight;
    private int defaultWidth;
    private int defaultHeight;
    public int popupX;
    public int popupY;
    public int popupIndex;
    public int buttonX;
    public int buttonY;
    public int innerWidth;
    public int innerHeight;
    public int listRows;
    public int frameCount;
    public byte selectedIndex;
    /**
     * isIdle, idleTicks and idleLimit form the idle timer: markOpen starts it and tickIdle counts
     * it down.
     */
    public boolean isIdle;
    public boolean compact;
    public byte idleTicks;
    public static byte idleLimit;
    public static int sideX;
    public static int gap;
    public static GameImage[] frames;
    public static SpriteFrames fontRegular;
    public static SpriteFrames fontBold;
    public static SpriteFrames fontSmall;
    public static SpriteFrames fontTiny;
    public static Countdown panelPaint;
    public static Countdown borderPaint;
    public static Countdown textPaint;
    public static Countdown highlightPaint;
    public static Countdown shadowPaint;
    /**
     * Shared cell scroll state: the rows move up by pulseStep*2/3 pixels, and -1 means no
     * scrolling. pulseTimer counts calls, running from 0 up to the wait threshold and going
     * negative during the pause at the end.
     */
    private static int pulseStep;
    private static int pulseTimer;
    private static int borderColor;
    private static int fillColor;
    /**
     * Read by drawPlayerList, which shows the selection highlight while blinkCounter % 16 < 7,
     * that is, 7 of every 16 counts.
     */
    public static int blinkCounter;
    public static int extraCounter;

    public static void initResources()
    {
        panelWidth29 = 225;
        panelHeight28 = 194;
        idleLimit = 0;
        panelPaint = new Countdown();
        borderPaint = new Countdown();
        textPaint = new Countdown();
        highlightPaint = new Countdown();
        shadowPaint = new Countdown();
        // Starting at -1 keeps the first drawItemCell call from applying any scroll translation.
        pulseStep = -1;
        borderColor = -9809615;
        fillColor = -399954;
        blinkCounter = 0;
        extraCounter = 0;
    }

    public static void initClass()
    {
        IntRegistry.addValue(128);
        initResources();
    }

    public HudScreen()
    {
        kind0 = 0;
        unused4 = 0;
        frameCount = 0;
        selectedIndex = -1;
        isIdle = true;
        compact = false;
        idleTicks = 0;
        // Compact mode needs both a screen at least 300 high and pointer input.
        if(MainCanvas.screenHeight >= 300 && GameMain.hasPointer)
        {
            compact = true;
        }
        // sideX and gap are static, so each new instance overwrites them for all others.
        sideX = MainCanvas.screenWidth - 77;
        gap = 4;
        listRows = 5;
        defaultWidth = 100;
        defaultHeight = 40;
        // With the default 225x194 panel, inner is 155x162 and buttonX = originX + 112 - 77 + 10 =
        // originX + 45. After resetStatics, these values come from zero sizes until initResources
        // runs.
        innerWidth = panelWidth29 - 70;
        innerHeight = panelHeight28 - 32;
        buttonX = originX + panelWidth29 / 2 - innerWidth / 2 + 10;
        buttonY = originY + 32;
        // Set here rather than in initResources, which leaves it 0 until an instance exists; with
        // 0, the first tickIdle after markOpen expires at once.
        idleLimit = 15;
    }

    public void onEvent(int i)
    {
    }

    /**
     * markOpen does not clear idleTicks; tickIdle zeroes it on each call while idle, so the count
     * starts fresh only after at least one idle tick.
     */
    public void markOpen()
    {
        isIdle = false;
        if(GameMain.usesVirtualKeys())
        {
            status = 0;
        } else
        {
            status = -1;
        }
    }

    public void drawPanel(ScreenGraphics graphics)
    {
        super.drawPanel(graphics);
    }

    public void reset()
    {
    }

    public void activateSlot()
    {
        super.activateSlot();
    }

    public void updateSlots()
    {
        super.updateSlots();
    }

    /**
     * The default 100x40 size is used only when item is null; drawItemCell replaces it with the
     * item's own size.
     */
    public final void drawEntry(ScreenGraphics graph, Item item, ObjectList list, int x, int y, boolean isSelected, Character plr, int mod)
    {
        drawItemCell(graph, item, list, (byte)0, x, y, defaultWidth, defaultHeight, isSelected, plr, mod);
    }

    public static void drawItemCell(ScreenGraphics graphics, Item item, ObjectList list, byte kind, int x, int y, int width, int height, boolean isSelected, Character plr, int mod)
    {
        // slowly scrolls entries that do not fit into the panel
        if(item !=null)
        {
            // The visible height is the item's full panel height minus the part that does not fit;
            // that hidden amount is what the rows scroll through.
            width = item.panelWidth;
            height = item.panelHeight - item.scrollOffset;
            int spare = item.scrollOffset;
            int threshold = 40;
            // Items with bindType >= 0 wait 100 calls before scrolling starts, the others 40.
            if(item.bindType >= 0)
            {
                threshold = 100;
            }
            if(spare > 0)
            {
                // While pulseTimer is below the threshold the position stays at 0; from the
                // threshold on, each call moves it one step. A negative timer leaves it frozen.
                if(pulseTimer >= threshold)
                {
                    pulseStep += 1;
                } else
                if(pulseTimer >= 0)
                {
                    pulseStep = 0;
                }
                // Example: spare 20 and rowHeight 16 give a limit of 28; the end is reached at
                // pulseStep 44, since 88/3 = 29 > 28.
                if((pulseStep << 1) / 3 > spare + GameMain.rowHeight / 2)
                {
                    if(pulseTimer > 0)
                    {
                        // At the end, the timer jumps to -70 and the rows hold still. With the +=
                        // 1 below it climbs to -10 after 60 more calls, then scrolling restarts
                        // from the top.
                        pulseTimer = -70;
                    } else
                    if(pulseTimer >= -10)
                    {
                        pulseStep = 0;
                        pulseTimer = 0;
                    }
                }
                pulseTimer += 1;
            } else
            {
                // Nothing overflows, so scrolling is switched off and the timer is rearmed for the
                // next overflowing item.
                pulseStep = -1;
                pulseTimer = 0;
            }
        } else
        {
            pulseStep = -1;
            pulseTimer = 0;
        }
        // The border box sits 2 px outside the cell on every side.
        UiRenderer.drawBorderedBox(graphics, x - 2, y - 2, width + 4, height + 4, (byte)1, 6);
        int icoid = 0;
        int xshift = 0;
        // marked alone shifts the title 4 px right to make room for the left icon. A flagB of 1..5
        // alone shifts it 4 px left for the right badge. Both together keep it centred.
        if(item.marked == 1)
        {
            xshift = 4;
            icoid = 1;
        }
        if(item.flagB > 0 && item.flagB <= 5)
        {
            if(item.marked == 1)
            {
                xshift = 0;
                icoid = 2;
            } else
            {
                xshift = -4;
                icoid = 1;
            }
        }
        if(isSelected)
        {
            // The selected cell adds the level label and durability to the name, joined by a space
            // and a dot.
            UiRenderer.drawTextBorder(graphics, (new StringBuffer(String.valueOf(item.displayName))).append(" ").append(GameStrings.levelLabel).append(".").append(item.durability).toString(), x + width / 2 + xshift, y, 2, item.category);
        } else
        if((item.hasFooter == 1 && item.bindType >= 0) || item.category == 9)
        {
            UiRenderer.drawTextCycled(graphics, item.displayName, x + width / 2 + xshift, y, 7);
        } else
        {
            UiRenderer.drawTextBorder(graphics, item.displayName, x + width / 2 + xshift, y, 2, item.category);
        }
        // The name width places the icons just outside the title. Example: centre 100, name width
        // 40, marked only: the title is centred at 104 and the icon at 100 - 20 - 4 = 76.
        int fontoffset = 0;
        if(icoid > 0)
        {
            fontoffset = Fonts.nameFont.measure(item.displayName);
            if(icoid == 2)
            {
                xshift = 8;
            } else
            {
                xshift = MathUtil.abs(xshift);
            }
        }
        if(item.marked == 1)
        {
            graphics.drawImage(UiRenderer.sprite50, x + width / 2 - fontoffset / 2 - xshift, y + 5, 3);
        }
        if(item.flagB > 0 && item.flagB <= 5)
        {
            // Each flagB value picks its own 15x15 row of sprite51: flagB 1 starts at y 0, flagB 5
            // at y 60.
            graphics.drawRegion(UiRenderer.sprite51, 0, (item.flagB - 1) * 15, 15, 15, 0, x + width / 2 + fontoffset / 2 + xshift, y + 5, 3);
        }
        // Rows start one row height below the title line; remainH tracks the height left for them.
        int entryTop = y + GameMain.rowHeight;
        int remainH = height - GameMain.rowHeight;
        if(item.hasFooter == 1)
        {
            graphics.drawImage(UiRenderer.sprite52, x + width / 2, entryTop + 4, 3);
            entryTop += 14;
            remainH -= 14;
        }
        if(item.iconIndexes != null && item.extraHeight > 0)
        {
            // Slots are 22 px apart and centred on the cell. With 3 slots, xstep is 22, so the
            // offsets are -22, 0 and +22.
            int xstep = (item.extraHeight - 1) * 22 / 2;
            for(int xpos = 0; xpos < item.extraHeight; xpos++)
            {
                // The last sellFlag slots use the frame at y 20 of sprite31, the rest the frame at
                // y 0.
                if(xpos >= item.extraHeight - item.sellFlag)
                {
                    graphics.drawRegion(UiRenderer.sprite31, 0, 20, 20, 20, 0, x + width / 2 + xpos * 22 - xstep, entryTop + 10, 3);
                } else
                {
                    graphics.drawRegion(UiRenderer.sprite31, 0, 0, 20, 20, 0, x + width / 2 + xpos * 22 - xstep, entryTop + 10, 3);
                }
                Item2 iconRef;
                // An icon is drawn only when an index exists for the slot and Item2 reports it as
                // fromDatabase; other slots stay empty frames.
                if(item.iconIndexes != null && xpos <= item.iconIndexes.length - 1 && (iconRef = Item2.getOrCreate(item.iconIndexes[xpos])).fromDatabase)
                {
                    iconRef.drawIcon(graphics, x + width / 2 + xpos * 22 - xstep, entryTop + 10, 20);
                }
            }
            entryTop += 24;
            remainH -= 22;
        }
        boolean fromSprite;
        if(fromSprite = pulseStep >= 0)
        {
            // Clipping to the row area keeps scrolled rows from drawing over the title, badges and
            // icons above.
            graphics.setClip(x, entryTop - 2, width, remainH);
            graphics.translate(0, -((pulseStep << 1) / 3));
        }
        for(int row = 0; row < item.entries.size(); row++)
        {
            ItemTag itemTag = (ItemTag)item.entries.get(row);
            int xoffset = 0;
            SpriteSlot spriteslot;
            // Only the first row gets the bind sprite, cache id bindType + 400, and its text is
            // indented 12 px when the sprite is present.
            if(item.bindType > 0 && row == 0)
            {
                if((spriteslot = SpriteCache.getSlot((short)(item.bindType + 400), SpriteCache.sheetA, (short)4500)) != null && spriteslot.sprite != null)
                {
                    graphics.drawImage(spriteslot.sprite, x + 6, entryTop + 5, 3);
                    xoffset = 12;
                }
            }
            // The tests run in this order and the first match wins, so the >= test on thresholdMax
            // comes before the equality tests on the other thresholds.
            if(item.kind == 105 && item.enhanceLevel > 0 && row == item.entries.size() - 2)
            {
                UiRenderer.selectFont(5).drawText(graphics, itemTag.describe(), x + xoffset + 4, entryTop, 0);
            } else
            if(itemTag.maxLevel >= ItemTag.thresholdMax)
            {
                // With a player given, a tag is drawn in font 1 when weaponType + 100 reaches its
                // maxLevel; otherwise it uses the tag's own font.
                if(plr != null && plr.weaponType + 100 >= itemTag.maxLevel)
                {
                    UiRenderer.selectFont(1).drawText(graphics, itemTag.describe(), x + xoffset + 4, entryTop, 0);
                } else
                {
                    UiRenderer.selectFont(itemTag.minLevel).drawText(graphics, itemTag.describe(), x + xoffset + 4, entryTop, 0);
                }
            } else
            if(itemTag.maxLevel == ItemTag.thresholdLow)
            {
                UiRenderer.selectFont(itemTag.minLevel).drawText(graphics, itemTag.describe(), x + xoffset + width / 2, entryTop, 2);
            } else
            if(itemTag.maxLevel == ItemTag.thresholdMid)
            {
                // An explicit mod above 0 overrides the item's enhance level. Example: describe()
                // "Atk", mod 0 and enhanceLevel 3 give "Atk+3 ---".
                int lvl = 0;
                if(mod > 0)
                {
                    lvl = mod;
                } else
                if(item != null)
                {
                    lvl = item.enhanceLevel;
                }
                UiRenderer.selectFont(itemTag.minLevel).drawText(graphics, (new StringBuffer(String.valueOf(itemTag.describe()))).append("+").append(lvl).append(" ---").toString(), x + xoffset + width / 2, entryTop, 2);
            } else
            if(itemTag.maxLevel == ItemTag.thresholdHigh)
            {
                int lvl = 0;
                if(mod > 0)
                {
                    lvl = mod;
                } else
                if(item != null)
                {
                    lvl = item.enhanceLevel;
                }
                String dispName;
                // A negative index means the tag already holds its text in label; otherwise the
                // text is built by Item.formatAttribute.
                if(itemTag.index < 0)
                {
                    dispName = itemTag.label;
                } else
                {
                    dispName = Item.formatAttribute((short)itemTag.index, itemTag.value, lvl, item.enhanceLevel);
                }
                UiRenderer.selectFont(itemTag.minLevel).drawText(graphics, dispName, x + xoffset + 4, entryTop, 0);
                // A comparison list, when given, adds the label of the same row to the right of
                // this row's text, 7 px past its width measured in font 6.
                if(list != null && row < list.size())
                {
                    ItemTag compare = (ItemTag)list.get(row);
                    int withdelta = UiRenderer.selectFont(6).measure(dispName) + 7;
                    UiRenderer.selectFont(compare.minLevel).drawText(graphics, compare.label, x + withdelta, entryTop, 0);
                }
            } else
            {
                UiRenderer.selectFont(itemTag.minLevel).drawText(graphics, itemTag.describe(), x + xoffset + 4, entryTop, 0);
            }
            entryTop += GameMain.rowHeight;
        }
        // Only a scrolled cell changed the clip and translation, and only then is
        // GameMain.paintScene called on this graphics.
        if(fromSprite)
        {
            GameMain.paintScene(graphics);
        }
    }

    /**
     * Draws the top bar, then the panel at x with originY. drawinfo selects the two-row condensed
     * stats box, and kind picks the plain frame (0) or the window background (any other value).
     */
    public static void drawPanel(ScreenGraphics graphics, int x, boolean drawinfo, byte kind)
    {

        boolean isinf = drawinfo;
        ScreenGraphics g = graphics;
        // In wide layout the trade bar replaces the player info and stats box, unless the current
        // grid's pendingKey is 118.
        if(GameMain.wideLayout && ItemGrid.current.pendingKey != 118)
        {
            PlayScreen.drawTradeBar(g, MainCanvas.centerX - 160, 3 + GameView.menuY);
        } else
        {
            PlayScreen.drawPlayerInfo(g, 3, 3 + GameView.menuY, true, Fonts.FontRenderer);
            drawMenu(g, MainCanvas.screenWidth - 78, 4 + GameView.menuY, isinf);
        }
        if(kind == 0)
        {
            drawFrame(graphics, x, originY, panelWidth29, panelHeight28);
        } else
        {
            UiRenderer.drawWindowBackground(graphics, x, originY, panelWidth29, panelHeight28, 0);
        }
    }

    /**
     * Fills the middle w - 18 px, tiles both sides with the 20x40 piece from frames[0], then adds
     * 1 px edges and corner pieces.
     */
    public static void drawFrame(ScreenGraphics g, int x, int y, int w, int h)
    {
        g.setColor(fillColor);
        g.fillRect(x + 9, y, w - 18, h);
        // The test yy < h - 39 is yy + 40 <= h, so only whole tiles are drawn here. For h 194 that
        // gives tiles at 0, 40, 80 and 120.
        for(int yy = 0; yy < h - 39; yy += 40)
        {
            g.drawRegion(frames[0], 0, 0, 20, 40, 2, x, y + yy, 0);
            g.drawImage(frames[0], x + w, y + yy, 24);
        }
        // The leftover height, 34 for h 194, is drawn from the top of the tile at y + h - h % 40.
        if(h % 40 != 0)
        {
            g.drawRegion(frames[0], 0, 0, 20, h % 40, 2, x, y + h - h % 40, 0);
            g.drawRegion(frames[0], 0, 0, 20, h % 40, 0, x + w, y + h - h % 40, 24);
        }
        g.setColor(borderColor);
        g.fillRect(x + 9, y - 1, w - 18, 1);
        g.fillRect(x + 9, y + h, w - 18, 1);
        // One 9x3 corner piece from frames[1] is reused in four orientations through the transform
        // argument, just above the top and just below the bottom edge.
        g.drawRegion(frames[1], 0, 0, 9, 3, 3, x, y - 3, 0);
        g.drawRegion(frames[1], 0, 0, 9, 3, 1, x + w, y - 3, 24);
        g.drawRegion(frames[1], 0, 0, 9, 3, 2, x, y + h, 0);
        g.drawRegion(frames[1], 0, 0, 9, 3, 0, x + w, y + h, 24);
    }

    /**
     * Each entry is a HudScreen, and its kind0 picks its sprites. The column is shifted 22 px
     * right of x.
     */
    public static void drawPlayerList(ScreenGraphics graph, int x, ObjectList playerList, int selIndex)
    {
        x += 22;
        int iY;
        // A list too tall for the panel is centred vertically instead. Example: rowHeight 30,
        // height 194, 6 entries: 36 + 180 > 194 + 15, so iY = originY + 97 - 90 + 15 = originY +
        // 22.
        if((iY = originY + 36) + playerList.size() * rowHeight > originY + panelHeight28 + rowHeight / 2)
        {
            iY = originY + panelHeight28 / 2 - playerList.size() * rowHeight / 2 + rowHeight / 2;
        }
        graph.setColor(-2573687);
        if(MenuScreen.isFlagSet())
        {
            graph.setColor(-805042);
        }
        // The title strip is three quarters of the panel width (168 for 225), centred over the
        // list area.
        graph.fillRoundRect(x + (panelWidth29 - 22) / 2 - panelWidth29 / 4 * 3 / 2, originY + 7, panelWidth29 / 4 * 3, 16);
        if(playerList == null)
        {
            return;
        }
        for(int ix = 0; ix < playerList.size(); ix++)
        {
            HudScreen pl = (HudScreen)playerList.get(ix);
            // Small screens use sprite ids 60 higher.
            short imgid = (short)(200 + pl.kind0);
            if(GameMain.smallScreen)
            {
                imgid = (short)(260 + pl.kind0);
            }
            SpriteSlot slot;
            if((slot = SpriteCache.getSlot(imgid, SpriteCache.sheetB, (short)9000)) != null && slot.sprite != null)
            {
                graph.drawImage(slot.sprite, x, iY + ix * rowHeight, 3);
            }
            if(selIndex == ix)
            {
                SpriteSlot spriteslot;
                // The selection highlight (id 230 + kind0) blinks unless the MenuScreen flag is
                // set; then it stays on. The name goes in the title strip for every kind except 2.
                if((MenuScreen.isFlagSet() || blinkCounter % 16 < 7) && (spriteslot = SpriteCache.getSlot((short)(230 + pl.kind0), SpriteCache.sheetB, (short)9000)) != null && spriteslot.sprite != null)
                {
                    graph.drawImage(spriteslot.sprite, x, iY + ix * rowHeight, 3);
                }
                if(pl.kind0 != 2)
                {
                    if(MenuScreen.isFlagSet())
                    {
                        UiRenderer.drawTextEdged(graph, pl.name1, x + (panelWidth29 - 22) / 2, originY + 9, 2, 6, 5);
                    } else
                    {
                        Fonts.titleFont.drawText(graph, pl.name1, x + (panelWidth29 - 22) / 2, originY + 9, 2);
                    }
                }
            }
            // The badge marks pending work for kinds 2, 3, 4 and 6 and blinks, shown 8 of every 10
            // frames.
            if(((pl.kind0 == 2 && Hero.turnDelay > 0) || (pl.kind0 == 3 && Hero.busy) || (pl.kind0 == 4 && ListMenu.pending) || (pl.kind0 == 6 && GameView.selectedCount > 0)) && GameMain.frameCounter % 10 < 8)
            {
                graph.drawImage(ActionPanel.badgeImage, x + 10, iY - 10 + ix * rowHeight, 3);
            }
        }
    }

    /**
     * Rows are 13 px apart, each followed by a 1 px separator. condensed shows only the two
     * rankInfo figures, and skips them when rankInfo is null; otherwise four rows show rank time,
     * gold, experience and reward.
     */
    public static void drawMenu(ScreenGraphics g, int x, int y, boolean condensed)
    {
        UiRenderer.drawBorderedBox(g, x, y, 74, 54, (byte)1, 2);
        g.setColor(-8690870);
        UiRenderer.fontSet80.draw(0, x + 13, y + 7, 0, 3, g);
        if(condensed)
        {
            if(GameView.localPlayer.rankInfo != null)
            {
                Fonts.goldFont.drawText(g, UiRenderer.formatScaled(GameView.localPlayer.rankInfo.rank), x + 20, y + 2, 0);
            }
        } else
        {
            Fonts.goldFont.drawText(g, UiRenderer.formatScaled(Hero.rankTime), x + 20, y + 2, 0);
        }
        y += 13;
        g.fillRect(x + 5, y, 64, 1);
        UiRenderer.fontSet80.draw(1, x + 13, y + 7, 0, 3, g);
        if(condensed)
        {
            if(GameView.localPlayer.rankInfo != null)
            {
                Fonts.goldFont.drawText(g, UiRenderer.formatScaled(GameView.localPlayer.rankInfo.value), x + 20, y + 2, 0);
            }
        } else
        {
            Fonts.greenFont.drawText(g, UiRenderer.formatScaled(GameView.localPlayer.goldAmount), x + 20, y + 2, 0);
        }
        y += 13;
        g.fillRect(x + 5, y, 64, 1);
        if(!condensed)
        {
            UiRenderer.fontSet80.draw(7, x + 12, y + 7, 0, 3, g);
            Fonts.textFont.drawText(g, UiRenderer.formatScaled(GameView.localPlayer.expAmount), x + 20, y + 2, 0);
            y += 13;
            g.fillRect(x + 5, y, 64, 1);
            UiRenderer.fontSet80.draw(9, x + 12, y + 7, 0, 3, g);
            Fonts.goldFont.drawText(g, UiRenderer.formatScaled(GameView.localPlayer.rewardAmount), x + 20, y + 2, 0);
        }
    }

    /**
     * Same box as the non-condensed drawMenu, except the fourth row shows energy with glyph 8
     * instead of reward.
     */
    public static void drawSimpleMenu(ScreenGraphics g, int x, int y)
    {
        UiRenderer.drawBorderedBox(g, x, y, 74, 54, (byte)1, 2);
        g.setColor(-8690870);
        UiRenderer.fontSet80.draw(0, x + 13, y + 7, 0, 3, g);
        Fonts.goldFont.drawText(g, UiRenderer.formatScaled(Hero.rankTime), x + 20, y + 2, 0);
        y += 13;
        g.fillRect(x + 5, y, 64, 1);
        UiRenderer.fontSet80.draw(1, x + 13, y + 7, 0, 3, g);
        Fonts.greenFont.drawText(g, UiRenderer.formatScaled(GameView.localPlayer.goldAmount), x + 20, y + 2, 0);
        y += 13;
        g.fillRect(x + 5, y, 64, 1);
        UiRenderer.fontSet80.draw(7, x + 12, y + 7, 0, 3, g);
        Fonts.textFont.drawText(g, UiRenderer.formatScaled(GameView.localPlayer.expAmount), x + 20, y + 2, 0);
        y += 13;
        g.fillRect(x + 5, y, 64, 1);
        UiRenderer.fontSet80.draw(8, x + 12, y + 7, 0, 3, g);
        Fonts.fontMain.drawText(g, UiRenderer.formatScaled(GameView.localPlayer.energyAmount), x + 20, y + 2, 0);
    }

    /**
     * While open, each call counts one tick. When the count reaches idleLimit (15 once an instance
     * exists), the screen turns idle and onIdleExpired runs once.
     */
    public void tickIdle()
    {
        if(!isIdle)
        {
            idleTicks += 1;
            if(idleTicks >= idleLimit)
            {
                isIdle = true;
                onIdleExpired();
            }
        } else
        {
            idleTicks = 0;
        }
    }

    public void onIdleExpired()
    {
    }

    /**
     * Centres a popup of the item's size (100x40 without an item) on anchorX, then clamps it
     * inside the screen margins.
     */
    public final void placePopup(Item item, int anchorX, int anchorY)
    {
        int g = defaultWidth;
        int y0 = defaultHeight;
        if(item != null)
        {
            g = item.panelWidth;
            y0 = item.panelHeight - item.scrollOffset;
        }
        popupX = anchorX - g / 2;
        // The left clamp runs last, so a popup wider than the screen keeps x = 8. Example: screen
        // 240, width 100, anchorX 220 gives 170, then 240 - 100 - 4 = 136.
        if(popupX + g > MainCanvas.screenWidth - 4)
        {
            popupX = MainCanvas.screenWidth - g - 4;
        }
        if(popupX < 8)
        {
            popupX = 8;
        }
        popupY = anchorY;
        if(popupY < originY + GameMain.topBarHeight)
        {
            popupY = originY + GameMain.topBarHeight;
        }
        // The bottom clamp runs after the top clamp, so a tall popup ends up above originY +
        // topBarHeight.
        if(popupY + y0 > MainCanvas.screenHeight - GameMain.topBarHeight - 8)
        {
            popupY = MainCanvas.screenHeight - GameMain.topBarHeight - y0 - 8;
        }
    }

    public void onLoad()
    {
    }

    public void onAction(short i, byte b)
    {
    }

    public void onClose()
    {
    }

    public void onPause()
    {
    }

    public MenuItem createLayout()
    {
        return null;
    }

    public void setItems(ObjectList list)
    {
    }

    /**
     * Sets pulseStep to 0 rather than -1, and leaves frames and fonts null until they are assigned
     * again.
     */
    public static void resetStatics()
    {
        cursorX = 0;
        originX = 0;
        panelWidth29 = 0;
        panelHeight28 = 0;
        originY = 0;
        rowHeight = 0;
        idleLimit = 0;
        sideX = 0;
        gap = 0;
        frames = null;
        fontRegular = null;
        fontBold = null;
        fontSmall = null;
        fontTiny = null;
        panelPaint = null;
        borderPaint = null;
        textPaint = null;
        highlightPaint = null;
        shadowPaint = null;
        pulseStep = 0;
        pulseTimer = 0;
        borderColor = 0;
        fillColor = 0;
        blinkCounter = 0;
        extraCounter = 0;
    }

    static 
    {
        Static.regClass(75);
        initClass();
    }
}
