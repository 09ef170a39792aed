/*
 * Draws the game's HUD panels: item cells whose overflowing text scrolls, framed panels, an icon
 * list with a blinking selection, and stat rows. The drawing routines are static and share static
 * layout, colours, sprites and the cell-scroll counters, so only one scrolling cell is tracked at
 * a time. Each instance keeps a menu position that placeAt clamps on screen, and an idle timer
 * that updateTimer advances once per tick until it reaches timerLimit and calls onTimeout.
 * Constructing an instance also rewrites several shared statics, and the static block sets
 * defaults through initStatics.
 */
package game17;

public class HudPanel extends PanelRenderer {

  public String playerName;
  public byte kind = 0;
  public int tickCount = 0;
  public int menuX;
  public int menuY;

  public static int slotSpacing;
  public static int originX;
  public static int panelWidth;
  public static int panelHeight;
  public static int originY;
  public static int rowHeight;
  /**
   * Cell size that drawItem passes on and that placeAt falls back to when no card is given; the
   * constructor sets it to 100 by 40.
   */
  private int defaultWidth;
  private int defaultHeight;

  public int titleX;
  public int iconX;
  public int iconY;
  public int innerWidth;
  public int innerHeight;

  public int visibleRows;
  public int scrollOffset = 0;
  public byte selectedIndex = -1;
  public int menuState;
  public boolean idle = true;

  public boolean highQuality = false;
  /**
   * Ticks counted by updateTimer while the panel is not idle; it is a byte, so the limit must stay
   * below 128.
   */
  public byte timer = 0;
  /**
   * Shared limit for every instance's timer: 0 after initDefaults, and 15 once any HudPanel has
   * been constructed.
   */
  public static byte timerLimit;
  public static int leftMargin;
  public static int gap;

  public static Picture[] sprites;
  public static TiledSprite frameTop;
  public static TiledSprite frameBottom;
  public static TiledSprite frameLeft;
  public static TiledSprite frameRight;

  public static CountdownTimer iconSet1;
  public static CountdownTimer iconSet2;
  public static CountdownTimer iconSet3;
  public static CountdownTimer iconSet4;
  public static CountdownTimer iconSet5;
  /**
   * Scroll step counter for drawCell; the text moves up by two thirds of it in pixels. A value of
   * -1 means no scrolling, which also skips the clip and translate.
   */
  private static int shakeCounter;
  /**
   * Phase counter for drawCell's scrolling: it counts up to a start delay, is set to -70 at the
   * end of the text, and then counts back up as a pause.
   */
  private static int shakeTimer;
  /**
   * Colours used by drawFrame, for the border lines and for the inner fill.
   */
  private static int borderColor;
  private static int fillColor;

  public static int animFrame;
  public static int animSpeed;




  /**
   * Resets the shared panel size to 225 by 194 and zeroes timerLimit. It also creates fresh
   * CountdownTimers and sets shakeCounter to -1, so the first scrolling cell starts cleanly.
   */
  public static void initDefaults() {
    panelWidth = 225;
    panelHeight = 194;
    timerLimit = 0;
    iconSet1 = new CountdownTimer();
    iconSet2 = new CountdownTimer();
    iconSet3 = new CountdownTimer();
    iconSet4 = new CountdownTimer();
    iconSet5 = new CountdownTimer();
    shakeCounter = -1;
    borderColor = -9809615;
    fillColor = -399954;
    animFrame = 0;
    animSpeed = 0;
  }
  public static void initStatics() {
    Loader.addValue(128);
    initDefaults();
  }


  /**
   * Besides its own fields, the constructor overwrites the shared leftMargin, gap and timerLimit,
   * so every new instance resets them for all panels. The inner area is the panel less 70 by 32:
   * with the default 225 by 194 it is 155 by 162. iconX = originX + 112 - 77 + 10 = originX + 45,
   * which centres that area and nudges it 10 px right.
   */
  public HudPanel()
  {
    if ((TouchGameCanvas.screenHeight >= 300) &&
       (GameCanvas2.touchEnabled))
      highQuality = true;
    leftMargin = TouchGameCanvas.screenWidth - 77;
    gap = 4;
    visibleRows = 5;
    defaultWidth = 100;
    defaultHeight = 40;
    innerWidth = panelWidth - 70;
    innerHeight = panelHeight - 32;
    iconX = originX + panelWidth / 2 - innerWidth / 2 + 10;
    iconY = originY + 32;
    timerLimit = 15;
  }

  public void onLayout(int paramInt)
  {
  }

  /**
   * Leaves idle so that updateTimer starts counting; menuState starts at 0 with touch control and
   * at -1 otherwise.
   */
  public void activate()
  {
    idle = false;
    if (GameCanvas2.isTouchControlOn())
    {
      menuState = 0;
      return;
    }
    menuState = -1;
  }

  public void paint(GraphicsWrapper paramGraphics)
  {
    super.paint(paramGraphics);
  }

  public void update()
  {
  }

  public void useQuickItem()
  {
    super.useQuickItem();
  }

  public void updateWidgets()
  {
    super.updateWidgets();
  }




  /**
   * Passes the default 100 by 40 cell size, which drawCell replaces with the card's own size; the
   * byte argument is always 0 here.
   */
  public final void drawItem(GraphicsWrapper paramGraphics, Card paramItem, ObjectList paramVector, int paramInt1, int paramInt2, boolean paramBoolean, Player3 paramPlayer3, int paramInt3) {
    drawCell(paramGraphics, paramItem, paramVector, (byte)0, paramInt1, paramInt2, defaultWidth, defaultHeight, paramBoolean, paramPlayer3, paramInt3);
  }



  public static void drawCell(GraphicsWrapper paramGraphics, Card paramItem, ObjectList paramVector, byte paramByte, int paramInt1, int paramInt2, int paramInt3, int paramInt4, boolean paramBoolean, Player3 paramPlayer3, int paramInt5)
  {
    // overflowing text scrolls slowly, pauses, then restarts from the top
    if (paramItem != null)
    {
      // The visible height leaves out the overflow, the part of the card's content that does not
      // fit and has to be scrolled into view.
      paramInt3 = paramItem.cellWidth;
      paramInt4 = paramItem.cellHeight - paramItem.overflow;
      int extra = paramItem.overflow;
      // Ticks to wait before scrolling starts: 40, or 100 when textStyle is zero or more.
      int threshold = 40;
      if (paramItem.textStyle >= 0) {
        threshold = 100;
      }
      // Trace with overflow 30 and lineHeight 16: shakeTimer climbs from 0 while shakeCounter
      // stays 0. Once shakeTimer reaches the threshold, the counter rises by one per call until
      // counter*2/3 first exceeds 30 + 8, at counter 59 (offset 39). shakeTimer then jumps to -70
      // and the text holds for about 60 calls. When shakeTimer reaches -10, both reset to 0 and
      // the text returns to the top.
      if (extra > 0) {
        if (shakeTimer >= threshold) {
          shakeCounter++;
        } else if (shakeTimer >= 0) {
          shakeCounter = 0;
        }
        if ((shakeCounter << 1) / 3 > extra + GameCanvas2.lineHeight / 2) {
          if (shakeTimer > 0) {
            shakeTimer = -70;
          } else if (shakeTimer >= -10) {
            shakeCounter = 0;
            shakeTimer = 0;
          }
        }
        shakeTimer++;
      } else {
        // With no overflow, or with no card, scrolling stops so that the next cell starts from the
        // top.
        shakeCounter = -1;
        shakeTimer = 0;
      }
    } else {
      shakeCounter = -1;
      shakeTimer = 0;
    }
    // The frame sits 2 px outside the cell on every side.
    drawSlotFrame(paramGraphics, paramInt1 - 2, paramInt2 - 2, paramInt3 + 4, paramInt4 + 4, (byte)1, 6);

    // i counts the icons beside the title and j shifts the title. Marked alone moves it 4 px
    // right, and an event kind of 1 to 5 alone moves it 4 px left. Both together keep it centred,
    // with i = 2.
    int i = 0;
    int j = 0;
    if (paramItem.marked == 1)
    {
      j = 4;
      i = 1;
    }
    if ((paramItem.eventKind > 0) && (paramItem.eventKind <= 5))
    {
      if (paramItem.marked == 1)
      {
        j = 0;
        i = 2;
      }
      else
      {
        j = -4;
        i = 1;
      }

    }
    // Title styles: paramBoolean appends the level abbreviation and star value. Bordered cells
    // with textStyle zero or more, and kind 9, use drawTextWithIcon instead of coloured shadow
    // text.
    if (paramBoolean)
    {
      drawShadowTextColored(paramGraphics, new StringBuffer().append(paramItem.label).append(" ").append(UiStrings.levelAbbrLabel).append(".").append(paramItem.star).toString(), paramInt1 + paramInt3 / 2 + j, paramInt2, 2, paramItem.kind);
    }
    else if (((paramItem.hasBorder != 1) || (paramItem.textStyle < 0)) && (paramItem.kind != 9))
    {
      drawShadowTextColored(paramGraphics, paramItem.label, paramInt1 + paramInt3 / 2 + j, paramInt2, 2, paramItem.kind);
    }
    else
    {
      drawTextWithIcon(paramGraphics, paramItem.label, paramInt1 + paramInt3 / 2 + j, paramInt2, 7);
    }
    int k = 0;

    // Icons sit just outside the title text. k is the text width and j becomes the gap: 8 px with
    // two icons, 4 px with one. The mark goes left of the text and the event icon right of it.
    if (i > 0)
    {
      k = Constants.fontMeasure.textWidth(paramItem.label);
      if (i == 2)
        j = 8;
      else
        j = MathUtil.abs(j);

    }

    if (paramItem.marked == 1)
      paramGraphics.drawImage(image50, paramInt1 + paramInt3 / 2 - k / 2 - j, paramInt2 + 5, 3);
    int m;
    // The event icon comes from a vertical strip of 15 by 15 frames, from eventKind 1 at source y
    // 0 up to eventKind 5 at y 60.
    if ((paramItem.eventKind > 0) && (paramItem.eventKind <= 5))
      paramGraphics.drawRegion(image51, 0, 15 * (paramItem.eventKind - 1), 15, 15, 0, paramInt1 + paramInt3 / 2 + k / 2 + j, paramInt2 + 5, 3);
    int n;
    int i5;
    int i7;
    // m is the y of the next content line and n is the height left for content; a bordered card
    // puts an image under the title and gives up 14 more pixels.
    if (paramItem.hasBorder == 1)
    {
      paramGraphics.drawImage(image52, paramInt1 + paramInt3 / 2, paramInt2 + GameCanvas2.lineHeight + 4, 3);

      m = paramInt2 + 14 + GameCanvas2.lineHeight;
      n = paramInt4 - 14 - GameCanvas2.lineHeight;
    }
    else
    {
      m = paramInt2 + GameCanvas2.lineHeight;
      n = paramInt4 - GameCanvas2.lineHeight;
    }
    // Badges form a centred row of 20 px slots placed 22 px apart; for 3 badges i5 is 22, so the
    // slots sit at centre -22, 0 and +22. The last gridY slots use the lower frame. A marker is
    // drawn in a slot only when one exists for it and its Consumable is loaded. The row then moves
    // the text down 24 px and shrinks its height by 22.
    if ((paramItem.markers != null) && (paramItem.hasBadge > 0))
    {
      i5 = (paramItem.hasBadge - 1) * 22 / 2;
      i7 = 0;

      for (i7 = 0; i7 < paramItem.hasBadge; i7++)
      {
        if (i7 >= paramItem.hasBadge - paramItem.gridY)
        {
          paramGraphics.drawRegion(image31, 0, 20, 20, 20, 0, paramInt1 + paramInt3 / 2 + i7 * 22 - i5, m + 10, 3);
        }
        else
        {
          paramGraphics.drawRegion(image31, 0, 0, 20, 20, 0, paramInt1 + paramInt3 / 2 + i7 * 22 - i5, m + 10, 3);
        }
        Consumable localMonsterInfo = null;
        if ((paramItem.markers != null) && (i7 <= paramItem.markers.length - 1))
        {
          localMonsterInfo = Consumable.getOrCreate(paramItem.markers[i7]);
          if (localMonsterInfo.loaded)
            localMonsterInfo.drawBody(paramGraphics, paramInt1 + paramInt3 / 2 + i7 * 22 - i5, m + 10, 20);
        }
      }
      m += 24;
      n -= 22;
    }
    // Only while scrolling: clip drawing to the text area and shift it up by the scroll offset;
    // the translation is undone after the loop.
    if (shakeCounter >= 0)
    {
      paramGraphics.setClipArea(paramInt1, m - 2, paramInt3, n);
      paramGraphics.translate(0, -((shakeCounter << 1) / 3));
    }

    // Each attribute takes one line, with m advancing by lineHeight; the font and position depend
    // on the attribute's level code.
    for (i5 = 0; i5 < paramItem.attributes.size(); i5++)
    {
      ItemInfo localItemInfo = (ItemInfo)paramItem.attributes.get(i5);
      i7 = 0;
      // Only the first line of a card with a positive textStyle gets an icon, looked up under
      // textStyle + 400; when that icon exists, the text moves 12 px right.
      if (paramItem.textStyle > 0)
      {
        if (i5 == 0)
        {
          AnimationFrame localFrame;
          if ((localFrame = ImageCache.lookup((short)(paramItem.textStyle + 400), ImageCache.defaultBank, (short)4500)) != null)
          {
            if (localFrame.image != null)
            {
              paramGraphics.drawImage(localFrame.image, paramInt1 + 6, m + 5, 3);
              i7 = 12;
            }
          }
        }

      }
      // On type 105 cards that have an upgrade level, the second-to-last attribute is drawn in
      // font style 5.
      if ((paramItem.type == 105) && (paramItem.upgradeLevel > 0) && (i5 == paramItem.attributes.size() - 2))
            {
                getFontByStyle(5).draw(paramGraphics, localItemInfo.getDisplayName(), paramInt1 + i7 + 4, m, 0);
            }
            else
            if(localItemInfo.level >= ItemInfo.highCodeNext)
            {
                // Levels at or above highCodeNext use style 1 when a player is given and its
                // bonusCap + 100 reaches the level; otherwise they use the attribute's own style.
                if(paramPlayer3 != null && paramPlayer3.bonusCap + 100 >= localItemInfo.level)
                    getFontByStyle(1).draw(paramGraphics, localItemInfo.getDisplayName(), paramInt1 + i7 + 4, m, 0);
                else
                    getFontByStyle(localItemInfo.kindCode).draw(paramGraphics, localItemInfo.getDisplayName(), paramInt1 + i7 + 4, m, 0);
            } else
            if(localItemInfo.level == ItemInfo.lowCodeNext)
                getFontByStyle(localItemInfo.kindCode).draw(paramGraphics, localItemInfo.getDisplayName(), paramInt1 + i7 + paramInt3 / 2, m, 2);
            else
            if(localItemInfo.level == ItemInfo.lowCodeNext2)
            {
                // The upgrade number is shown as name+N, taking paramInt5 when it is positive and
                // the card's upgradeLevel otherwise.
                int j3 = 0;
                if(paramInt5 > 0)
                    j3 = paramInt5;
                else
                if(paramItem != null)
                    j3 = paramItem.upgradeLevel;
                getFontByStyle(localItemInfo.kindCode).draw(paramGraphics, (new StringBuffer()).append(localItemInfo.getDisplayName()).append("+").append(j3).append(" ---").toString(), paramInt1 + i7 + paramInt3 / 2, m, 2);
            } else
            if(localItemInfo.level == ItemInfo.highCode)
            {
                int k3 = 0;
                if(paramInt5 > 0)
                    k3 = paramInt5;
                else
                if(paramItem != null)
                    k3 = paramItem.upgradeLevel;
                String s1 = null;
                // A negative catalogIndex shows the plain label; otherwise Card.formatStat builds
                // the text. When paramVector has an entry at the same index, that entry is drawn
                // after the text, 7 px past the text's width in style 6.
                if(localItemInfo.catalogIndex < 0)
                    s1 = localItemInfo.label;
                else
                    s1 = Card.formatStat((short)localItemInfo.catalogIndex, localItemInfo.itemId, k3, paramItem.upgradeLevel);
                getFontByStyle(localItemInfo.kindCode).draw(paramGraphics, s1, paramInt1 + i7 + 4, m, 0);
                if(paramVector != null && i5 < paramVector.size())
                {
                    ItemInfo iteminfo1 = (ItemInfo)paramVector.get(i5);
                    int l4 = getFontByStyle(6).textWidth(s1) + 7;
                    getFontByStyle(iteminfo1.kindCode).draw(paramGraphics, iteminfo1.label, paramInt1 + l4, m, 0);
                }
            } else
            {
                getFontByStyle(localItemInfo.kindCode).draw(paramGraphics, localItemInfo.getDisplayName(), paramInt1 + i7 + 4, m, 0);
            }
      m += GameCanvas2.lineHeight;
    }
    // Undoes the scroll translation so that later drawing is not shifted.
    if (shakeCounter >= 0)
            GameCanvas2.resetTranslation(paramGraphics);
  }

  /**
   * The top bar comes first. The info bar is drawn at centerX - 160 when extraTopOffset is set and
   * the last key was not 118; otherwise the player card goes at the left and the stat rows 78 px
   * from the right edge. Then the panel frame is drawn at x = paramInt: drawFrame for style 0,
   * drawPanelFrame for any other value.
   */
  public static void drawPanel(GraphicsWrapper paramGraphics, int paramInt, boolean paramBoolean, byte paramByte)
  {
    if ((GameCanvas2.extraTopOffset) && (ItemMenu.instance.lastKey != 118))
      PvpScreen.drawInfoBar(paramGraphics, TouchGameCanvas.centerX - 160, 3 + GameScreen.scrollOffset);
    else {
      PvpScreen.drawPlayerCard(paramGraphics, 3, 3 + GameScreen.scrollOffset, true, Constants.FontRenderer);
      drawStatRows(paramGraphics, TouchGameCanvas.screenWidth - 78, 4 + GameScreen.scrollOffset, paramBoolean);
    }

    if (paramByte == 0)
      drawFrame(paramGraphics, paramInt, originY, panelWidth, panelHeight);
    else
      drawPanelFrame(paramGraphics, paramInt, originY, panelWidth, panelHeight, 0);
  }

  /**
   * Fills the area inset 9 px on each side and tiles the side edges from sprites[0] in 40 px
   * pieces, drawing the left edge with transform 2. It then adds 1 px border lines and corner
   * pieces from sprites[1]. For a height of 194, the loop draws tiles at 0, 40, 80 and 120, and
   * the remaining 34 px go at 160; a height of 160 leaves no remainder.
   */
  public static void drawFrame(GraphicsWrapper paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    paramGraphics.setColor(fillColor);
    paramGraphics.fillRect(paramInt1 + 9, paramInt2, paramInt3 - 18, paramInt4);
    for (int i = 0; i < paramInt4 - 39; i += 40)
    {
      paramGraphics.drawRegion(sprites[0], 0, 0, 20, 40, 2, paramInt1, paramInt2 + i, 0);
      paramGraphics.drawImage(sprites[0], paramInt1 + paramInt3, paramInt2 + i, 24);
    }
    if (paramInt4 % 40 != 0)
    {
      paramGraphics.drawRegion(sprites[0], 0, 0, 20, paramInt4 % 40, 2, paramInt1, paramInt2 + paramInt4 - paramInt4 % 40, 0);

      paramGraphics.drawRegion(sprites[0], 0, 0, 20, paramInt4 % 40, 0, paramInt1 + paramInt3, paramInt2 + paramInt4 - paramInt4 % 40, 24);
    }

    paramGraphics.setColor(borderColor);
    paramGraphics.fillRect(paramInt1 + 9, paramInt2 - 1, paramInt3 - 18, 1);
    paramGraphics.fillRect(paramInt1 + 9, paramInt2 + paramInt4, paramInt3 - 18, 1);
    paramGraphics.drawRegion(sprites[1], 0, 0, 9, 3, 3, paramInt1, paramInt2 - 3, 0);
    paramGraphics.drawRegion(sprites[1], 0, 0, 9, 3, 1, paramInt1 + paramInt3, paramInt2 - 3, 24);
    paramGraphics.drawRegion(sprites[1], 0, 0, 9, 3, 2, paramInt1, paramInt2 + paramInt4, 0);
    paramGraphics.drawRegion(sprites[1], 0, 0, 9, 3, 0, paramInt1 + paramInt3, paramInt2 + paramInt4, 24);
  }

  /**
   * Draws one icon per HudPanel in the list, down a column 22 px right of paramInt1. A title bar
   * spans three quarters of the panel (168 px at width 225), and paramInt2 is the selected index.
   */
  public static void drawPlayerList(GraphicsWrapper paramGraphics, int paramInt1, ObjectList paramVector, int paramInt2) {
    paramInt1 += 22;
    int i = originY + 36;

    // Rows start 36 px below the top unless they would run past the panel bottom plus half a row;
    // in that case they are centred. With originY 0, height 194, rowHeight 40 and 6 rows: 36 + 240
    // = 276 > 214, so the rows start at 97 - 120 + 20 = -3.
    if (originY + 36 + paramVector.size() * rowHeight > originY + panelHeight + rowHeight / 2)
    {
      i = originY + panelHeight / 2 - paramVector.size() * rowHeight / 2 + rowHeight / 2;
    }

    paramGraphics.setColor(-2573687);
    if (Screen.isAnyActive())
      paramGraphics.setColor(-805042);
    paramGraphics.fillRoundRect(paramInt1 + (panelWidth - 22) / 2 - panelWidth / 4 * 3 / 2, originY + 7, panelWidth / 4 * 3, 16);
    if (paramVector == null)
      return;

    for (int j = 0; j < paramVector.size(); j++)
    {
      HudPanel localHudPanel = (HudPanel)paramVector.get(j);

      // Icon ids are 200 + kind, or 260 + kind on small screens; the highlight for the selected
      // row is 230 + kind.
      short s = (short)(200 + localHudPanel.kind);
      if (GameCanvas2.smallScreen)
        s = (short)(260 + localHudPanel.kind);
      AnimationFrame localAnimationFrame;
      if ((localAnimationFrame = ImageCache.lookup(s, ImageCache.iconBank, (short)9000)) != null)
        if (localAnimationFrame.image != null)
        {
          paramGraphics.drawImage(localAnimationFrame.image, paramInt1, i + j * rowHeight, 3);
        }
      if (paramInt2 == j)
      {
        // The highlight blinks, shown for 7 of every 16 animFrame values, but stays on while any
        // Screen is active. The name goes in the title bar for every kind except 2.
        if (((Screen.isAnyActive()) || (animFrame % 16 < 7)) && ((localAnimationFrame = ImageCache.lookup((short)(230 + localHudPanel.kind), ImageCache.iconBank, (short)9000)) != null))
        {
          if (localAnimationFrame.image != null)
            paramGraphics.drawImage(localAnimationFrame.image, paramInt1, i + j * rowHeight, 3);
        }
        if (localHudPanel.kind != 2)
        {
          if (Screen.isAnyActive())
          {
            drawOutlinedText(paramGraphics, localHudPanel.playerName, paramInt1 + (panelWidth - 22) / 2, originY + 9, 2, 6, 5);
          }
          else
          {
            Constants.fontText.draw(paramGraphics, localHudPanel.playerName, paramInt1 + (panelWidth - 22) / 2, originY + 9, 2);
          }
        }
      }

      // A marker blinks, shown for 8 of every 10 frames, on entries of kind 2, 3, 4 or 6 when that
      // kind's matching flag or count is set.
      if ((localHudPanel.kind == 2) && (Player2.maxSpeedLevel > 0) || (localHudPanel.kind == 3) && (Player2.finished) || (localHudPanel.kind == 4) && (EntryListPanel.pendingRefresh) || (localHudPanel.kind == 6) && (GameScreen.selectedCount > 0))
      {
        if (GameCanvas2.frameCounter % 10 < 8)
          paramGraphics.drawImage(ActionPanel.markerImage, paramInt1 + 10, i - 10 + j * rowHeight, 3);
      }
    }
  }

  /**
   * Draws a 74 by 54 frame holding rows 13 px apart, each with a glyph from font80, a number at x
   * + 20 and a 1 px divider. With paramBoolean set, only two rows show, giving the trade's offer
   * and request gold, and only when a trade exists. Otherwise the rows show time left, coins,
   * bonus and points.
   */
  public static void drawStatRows(GraphicsWrapper paramGraphics, int paramInt1, int paramInt2, boolean paramBoolean)
  {
    drawSlotFrame(paramGraphics, paramInt1, paramInt2, 74, 54, (byte)1, 2);
    paramGraphics.setColor(-8690870);
    PanelRenderer.font80.draw(0, paramInt1 + 13, paramInt2 + 7, 0, 3, paramGraphics);
    if (paramBoolean)
    {
      if (GameScreen.gameState.trade != null)
        Constants.fontTitle.draw(paramGraphics, PanelRenderer.formatDecimal(GameScreen.gameState.trade.offerGold), paramInt1 + 20, paramInt2 + 2, 0);
    }
    else
      Constants.fontTitle.draw(paramGraphics, PanelRenderer.formatDecimal(Player2.timeLeft), paramInt1 + 20, paramInt2 + 2, 0);
    paramInt2 += 13;
    paramGraphics.fillRect(paramInt1 + 5, paramInt2, 64, 1);
    PanelRenderer.font80.draw(1, paramInt1 + 13, paramInt2 + 7, 0, 3, paramGraphics);
    if (paramBoolean)
    {
      if (GameScreen.gameState.trade != null)
        Constants.fontTitle.draw(paramGraphics, PanelRenderer.formatDecimal(GameScreen.gameState.trade.requestGold), paramInt1 + 20, paramInt2 + 2, 0);
    }
    else
      Constants.fontInfo.draw(paramGraphics, PanelRenderer.formatDecimal(GameScreen.gameState.coins), paramInt1 + 20, paramInt2 + 2, 0);
    paramInt2 += 13;
    paramGraphics.fillRect(paramInt1 + 5, paramInt2, 64, 1);
    if (!paramBoolean)
    {
      PanelRenderer.font80.draw(7, paramInt1 + 12, paramInt2 + 7, 0, 3, paramGraphics);
      Constants.fontAlt.draw(paramGraphics, PanelRenderer.formatDecimal(GameScreen.gameState.bonus), paramInt1 + 20, paramInt2 + 2, 0);
      paramInt2 += 13;
      paramGraphics.fillRect(paramInt1 + 5, paramInt2, 64, 1);
      PanelRenderer.font80.draw(9, paramInt1 + 12, paramInt2 + 7, 0, 3, paramGraphics);
      Constants.fontTitle.draw(paramGraphics, PanelRenderer.formatDecimal(GameScreen.gameState.points), paramInt1 + 20, paramInt2 + 2, 0);
    }
  }

  /**
   * Same layout as drawStatRows, always with four rows: time left, coins, bonus and rank, the last
   * using glyph 8.
   */
  public static void drawInfoBar(GraphicsWrapper paramGraphics, int paramInt1, int paramInt2)
  {
    drawSlotFrame(paramGraphics, paramInt1, paramInt2, 74, 54, (byte)1, 2);
    paramGraphics.setColor(-8690870);
    PanelRenderer.font80.draw(0, paramInt1 + 13, paramInt2 + 7, 0, 3, paramGraphics);
    Constants.fontTitle.draw(paramGraphics, PanelRenderer.formatDecimal(Player2.timeLeft), paramInt1 + 20, paramInt2 + 2, 0);
    paramInt2 += 13;
    paramGraphics.fillRect(paramInt1 + 5, paramInt2, 64, 1);
    PanelRenderer.font80.draw(1, paramInt1 + 13, paramInt2 + 7, 0, 3, paramGraphics);
    Constants.fontInfo.draw(paramGraphics, PanelRenderer.formatDecimal(GameScreen.gameState.coins), paramInt1 + 20, paramInt2 + 2, 0);
    paramInt2 += 13;
    paramGraphics.fillRect(paramInt1 + 5, paramInt2, 64, 1);
    PanelRenderer.font80.draw(7, paramInt1 + 12, paramInt2 + 7, 0, 3, paramGraphics);
    Constants.fontAlt.draw(paramGraphics, PanelRenderer.formatDecimal(GameScreen.gameState.bonus), paramInt1 + 20, paramInt2 + 2, 0);
    paramInt2 += 13;
    paramGraphics.fillRect(paramInt1 + 5, paramInt2, 64, 1);
    PanelRenderer.font80.draw(8, paramInt1 + 12, paramInt2 + 7, 0, 3, paramGraphics);
    Constants.fontAccent.draw(paramGraphics, PanelRenderer.formatDecimal(GameScreen.gameState.rank), paramInt1 + 20, paramInt2 + 2, 0);
  }

  /**
   * Call once per tick. After activate, with the limit at 15, the timer reaches timerLimit on the
   * 15th call, sets idle and calls onTimeout once; while idle, the timer stays 0. With a limit of
   * 0, the first call times out.
   */
  public void updateTimer()
  {
    if (!idle)
    {
      timer = (byte)(timer + 1);
      if (timer >= timerLimit)
      {
        idle = true;

        onTimeout();
      }
    }
    else
    {
      timer = 0;
    }
  }



  public void onTimeout()
  {
  }

  /**
   * Centres a cell of the card's visible size (or the 100 by 40 default) on paramInt1 and keeps it
   * on screen. The right edge stays 4 px inside, then the cell is held at least 8 px from the
   * left, which wins if both cannot hold. Example: screen 240, width 100, x 220 gives 170, which
   * is pushed back to 136. Vertically, the bottom limit is applied last, so it wins over the top
   * one.
   */
  public final void placeAt(Card paramItem, int paramInt1, int paramInt2) {
    int i = defaultWidth;
    int j = defaultHeight;
    if (paramItem != null)
    {
      i = paramItem.cellWidth;
      j = paramItem.cellHeight - paramItem.overflow;
    }

    menuX = (paramInt1 - i / 2);
    if (menuX + i > TouchGameCanvas.screenWidth - 4)
      menuX = (TouchGameCanvas.screenWidth - i - 4);
    if (menuX < 8)
      menuX = 8;
    menuY = paramInt2;
    if (menuY < originY + GameCanvas2.screenMargin)
      menuY = (originY + GameCanvas2.screenMargin);
    if (menuY + j > TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - 8)
      menuY = (TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - j - 8);
  }

  public void onShow()
  {
  }

  public void onEvent(short paramShort, byte paramByte)
  {
  }

  public void onDismiss()
  {
  }

  public void onReset()
  {
  }

  public Widget getSelection()
  {
    return null;
  }

  public void setItems(ObjectList paramVector)
  {
  }

  /**
   * Zeroes or nulls every static, including the sprites and colours that drawFrame reads;
   * initStatics restores the defaults that initDefaults sets.
   */
  public static void clearStatics()
  {
    slotSpacing = 0;
    originX = 0;
    panelWidth = 0;
    panelHeight = 0;
    originY = 0;
    rowHeight = 0;
    timerLimit = 0;
    leftMargin = 0;
    gap = 0;
    sprites = null;
    frameTop = null;
    frameBottom = null;
    frameLeft = null;
    frameRight = null;
    iconSet1 = null;
    iconSet2 = null;
    iconSet3 = null;
    iconSet4 = null;
    iconSet5 = null;
    shakeCounter = 0;
    shakeTimer = 0;
    borderColor = 0;
    fillColor = 0;
    animFrame = 0;
    animSpeed = 0;
  }

  /**
   * Runs once when the class loads: it registers with Static.regClass(75), then sets the defaults.
   */
  static
  {
    Static.regClass(75);

    initStatics();
  }
}
