/*
 * Draws the card-style HUD panel and its pieces: item detail cards whose text scrolls when too
 * tall, a framed or tiled panel background, a column of selectable view tabs with a title bar, and
 * a small stat box. Most drawing is static and reads the shared layout statics panelTop,
 * panelWidth, panelHeight and rowHeight, so these need values before a panel is built or drawn;
 * the constructor derives its inner box from them. One private pair of statics holds the scroll
 * state used by drawCard, so successive calls for different items share one scroll position.
 * Instances also keep an idle countdown that startBattle starts and tickIdle runs out.
 */
package game13;

public class CardPanel extends PanelPainter {
  public byte kind;

  public int counter;

  public static int panelLeftMargin;
  public static int screenLeft;
  public static int panelWidth;
  public static int panelHeight;

  public static int panelTop;
  public static int rowHeight;

  public CardPanel() {
    this.kind = (byte) 0;
    this.counter = 0;
    // Low-detail mode is chosen only on screens at least 300 pixels tall that also report pointer
    // events.
    if (GameScreen2.screenHeight >= 300 && GameScreen3.hasPointerEvents)
      this.lowDetail = true;
    rightX = GameScreen2.screenWidth - 77;
    borderSize = 4;
    moveStep = 5;
    defaultWidth = 100;
    defaultHeight = 40;
    // The inner box is centred in the panel and then nudged 10 px right; with panelWidth 225 this
    // gives innerWidth 155 and buttonX = screenLeft + 112 - 77 + 10 = screenLeft + 45.
    this.innerWidth = panelWidth - 70;
    this.innerHeight = panelHeight - 32;
    this.buttonX = screenLeft + panelWidth / 2 - innerWidth / 2 + 10;
    this.buttonY = panelTop + 32;
    // idleLimit is static, so every construction sets it to 15 for all panels, replacing the 0
    // that setupDefaults leaves.
    idleLimit = (byte) 15;
  }

  public void tick(int step) {
  }

  /**
   * Clearing idle starts the countdown in tickIdle; turnState becomes 0 when the layout is visible
   * and -1 otherwise.
   */
  public void startBattle() {
    idle = false;
    if (GameScreen3.isLayoutVisible())
      turnState = 0;
    else
      this.turnState = -1;
  }

  public void drawPanel(GfxContext g) {
    super.drawPanel(g);
  }

  public void reset() {
  }

  public void activateSlot() {
    super.activateSlot();
  }

  public void drawSlotIcons() {
    super.drawSlotIcons();
  }

  /**
   * drawCard replaces the size with the item's own whenever the item is non-null, so the default
   * size only matters for an empty slot.
   */
  public final void drawCardAt(GfxContext g, Item c, ObjectList cards, int x, int y, boolean layer, Actor3 p, int upgradeLevel) {
    drawCard(g, c, cards, (byte) 0, x, y, this.defaultWidth, this.defaultHeight, layer, p, upgradeLevel);
  }

  /**
   * Draws a framed card: a title row with optional icon and quality mark, an optional subtitle, a
   * row of badge slots, then one text row per detail entry. The frame uses the item's visible
   * height, which is its full height minus scrollOverflow; the hidden rows are revealed by
   * scrolling.
   */
  public static void drawCard(GfxContext g, Item item, ObjectList postScrollCards, byte alpha, int x, int y, int maxWidth, int height, boolean boostSlots, Actor3 player, int upgradeLevelOverride) {
    // details taller than the card scroll slowly, pause at the end and start over
    if (item != null) {
      maxWidth = item.maxWidth;
      height = item.height - item.scrollOverflow;
      int overflow = item.scrollOverflow;
      int threshold = 40;
      if (item.layer >= 0)
        threshold = 100;
      // Scroll trace: shakeCooldown counts up each frame and shakeFrames stays 0 until it reaches
      // threshold (40, or 100 when layer >= 0), then grows by one per frame; the offset is
      // shakeFrames*2/3. With overflow 30 and rowHeight 16, scrolling stops once the offset passes
      // 38, at shakeFrames 59.
      if (overflow > 0) {
        if (shakeCooldown >= threshold)
          shakeFrames++;
        else if (shakeCooldown >= 0)
          shakeFrames = 0;
        if ((shakeFrames << 1) / 3 > overflow + GameScreen3.rowHeight / 2) {
          if (shakeCooldown > 0) {
            // At the end the cooldown jumps to -70; while it is negative neither branch above
            // touches shakeFrames, so the text holds, and at -10, about 60 frames later, both
            // reset and the cycle starts again from the top.
            shakeCooldown = -70;
          } else if (shakeCooldown >= -10) {
            shakeFrames = 0;
            shakeCooldown = 0;
          }
        }
        shakeCooldown++;
      } else {
        // -1 marks "no scrolling", so no clip or translation is applied further down.
        shakeFrames = -1;
        shakeCooldown = 0;
      }
    } else {
      shakeFrames = -1;
      shakeCooldown = 0;
    }
    // The frame is drawn even for a null item, giving an empty slot box.
    drawTwoToneBox(g, x - 2, y - 2, maxWidth + 4, height + 4, (byte) 1, 6);
    if (item == null)
      return;
    int lines = 0;
    int lineOffset = 0;
    // The title shifts sideways to make room for its side marks: 4 px right for an icon alone, 4
    // px left for a quality mark alone, centred when both are shown.
    if (item.hasIcon == 1) {
      lineOffset = 4;
      lines = 1;
    }
    if (item.quality > 0 && item.quality <= 5) {
      if (item.hasIcon == 1) {
        lineOffset = 0;
        lines = 2;
      } else {
        lineOffset = -4;
        lines = 1;
      }
    }
    // With boostSlots set, the title gets a level suffix built from GameStrings.levelAbbrev and
    // item.maxLevel.
    if (boostSlots) {
      drawShadowTextStyled(g, new StringBuffer(String.valueOf(item.displayName)).append(" ").append(GameStrings.levelAbbrev).append(".").append(item.maxLevel).toString(), x + maxWidth / 2 + lineOffset, y, 2, item.subType);
    } else if (item.hasSubtitle == 1 && item.layer >= 0 || item.subType == 9) {
      drawFancyText(g, item.displayName, x + maxWidth / 2 + lineOffset, y, 7);
    } else {
      drawShadowTextStyled(g, item.displayName, x + maxWidth / 2 + lineOffset, y, 2, item.subType);
    }
    int title_icon_width = 0;
    // After the title, lineOffset becomes the gap between title and marks: 8 px when both marks
    // are shown, otherwise 4.
    if (lines > 0) {
      title_icon_width = Fonts.nameFont.measure(item.displayName);
      if (lines == 2)
        lineOffset = 8;
      else
        lineOffset = MathUtil.abs(lineOffset);
    }
    if (item.hasIcon == 1)
      g.drawImage(PanelPainter.titleIconSprite, x + maxWidth / 2 - title_icon_width / 2 - lineOffset, y + 5, 3);
    // Quality marks are 15x15 frames stacked vertically, so quality 3 reads the frame at y 30;
    // values outside 1..5 draw nothing.
    if (item.quality > 0 && item.quality <= 5)
      g.drawRegion(PanelPainter.qualitySprites, 0, (item.quality - 1) * 15, 15, 15, 0, x + maxWidth / 2 + title_icon_width / 2 + lineOffset, y + 5, 3);
    y += GameScreen3.rowHeight;
    height -= GameScreen3.rowHeight;
    if (item.hasSubtitle == 1) {
      g.drawImage(PanelPainter.subtitleSprite, x + maxWidth / 2, y + 4, 3);
      y += 14;
      height -= 14;
    }
    if (item.overlayIcons != null && item.hasBadge > 0) {
      // Badge slots are 22 px apart and centred: with 3 slots grey_start is 22, so they sit at
      // centre -22, 0 and +22.
      int grey_start = (item.hasBadge - 1) * 22 / 2;
      for (int ti = 0; ti < item.hasBadge; ti++) {
        // The last glow slots use the second sprite frame and the rest use the first.
        if (ti >= item.hasBadge - item.glow)
          g.drawRegion(PanelPainter.badgeSlotSprites, 0, 20, 20, 20, 0, x + maxWidth / 2 + ti * 22 - grey_start, y + 10, 3);
        else
          g.drawRegion(PanelPainter.badgeSlotSprites, 0, 0, 20, 20, 0, x + maxWidth / 2 + ti * 22 - grey_start, y + 10, 3);
        if (item.overlayIcons != null && ti <= item.overlayIcons.length - 1) {
          Consumable extra = Consumable.getById(item.overlayIcons[ti]);
          // An overlay icon is drawn only for slots that have an id and whose Consumable has
          // fromServer set.
          if (extra.fromServer)
            extra.drawIcon(g, x + maxWidth / 2 + ti * 22 - grey_start, y + 10, 20);
        }
      }
      y += 24;
      height -= 22;
    }
    // While scrolling, the detail rows are clipped to the visible area and shifted up by the
    // scroll offset.
    if (shakeFrames >= 0) {
      g.setClip(x, y - 2, maxWidth, height);
      g.translate(0, -((shakeFrames << 1) / 3));
    }
    Object layer;
    for (int row = 0; row < item.details.size(); row++) {
      layer = item.details.get(row);
      int content_offset = 0;
      // Only the first row of an item with a positive layer gets a layer image, and only when it
      // loaded; its text then moves 12 px right.
      if (item.layer > 0 && row == 0) {
        ImageHandle i = ImageCache.get((short) (item.layer + 400), ImageCache.layerGroup, (short) 4500);
        if (i != null && i.image != null) {
          g.drawImage(i.image, x + 6, y + 5, 3);
          content_offset = 12;
        }
      }
      // The entry's tier selects the format: left-aligned plain text, centred text, centred text
      // with "+level ---", or a stat label with an optional second entry beside it. For type 105
      // with an upgrade, the second-to-last row always uses font 5.
      if (item.type == 105 && item.upgradeLevel > 0 && row == item.details.size() - 2) {
        primaryFont(5).draw(g, ((ActionEntry) layer).describe(), x + content_offset + 4, y, 0);
      } else if (((ActionEntry) layer).tier >= ActionEntry.levelMax) {
        if (player != null && player.tier + 100 >= ((ActionEntry) layer).tier)
          primaryFont(1).draw(g, ((ActionEntry) layer).describe(), x + content_offset + 4, y, 0);
        else
          primaryFont(((ActionEntry) layer).category).draw(g, ((ActionEntry) layer).describe(), x + content_offset + 4, y, 0);
      } else if (((ActionEntry) layer).tier == ActionEntry.levelMid) {
        primaryFont(((ActionEntry) layer).category).draw(g, ((ActionEntry) layer).describe(), x + content_offset + maxWidth / 2, y, 2);
      } else if (((ActionEntry) layer).tier == ActionEntry.levelHigh) {
        // A positive override wins; otherwise the item's own upgrade level is used.
        int upgradeLevel = 0;
        if (upgradeLevelOverride > 0)
          upgradeLevel = upgradeLevelOverride;
        else if (item != null)
          upgradeLevel = item.upgradeLevel;
        primaryFont(((ActionEntry) layer).category).draw(g, new StringBuffer(String.valueOf(((ActionEntry) layer).describe())).append("+").append(upgradeLevel).append(" ---").toString(), x + content_offset + maxWidth / 2, y, 2);
      } else if (((ActionEntry) layer).tier == ActionEntry.levelTop) {
        int upgradeLevel = 0;
        if (upgradeLevelOverride > 0)
          upgradeLevel = upgradeLevelOverride;
        else if (item != null)
          upgradeLevel = item.upgradeLevel;
        String cardLabel;
        // A negative index means the entry carries a ready label; otherwise the text is formatted
        // from the stat index, id and both upgrade levels.
        if (((ActionEntry) layer).index < 0)
          cardLabel = ((ActionEntry) layer).label;
        else
          cardLabel = Item.formatStat((short) ((ActionEntry) layer).index, ((ActionEntry) layer).id, upgradeLevel, item.upgradeLevel);
        primaryFont(((ActionEntry) layer).category).draw(g, cardLabel, x + content_offset + 4, y, 0);
        // The entry at the same row of postScrollCards is drawn after the label, placed by the
        // label's width in font 6 plus 7 px.
        if (postScrollCards != null && row < postScrollCards.size()) {
          ActionEntry e2 = (ActionEntry) postScrollCards.get(row);
          int offset = primaryFont(6).measure(cardLabel) + 7;
          primaryFont(e2.category).draw(g, e2.label, x + offset, y, 0);
        }
      } else
        primaryFont(((ActionEntry) layer).category).draw(g, ((ActionEntry) layer).describe(), x + content_offset + 4, y, 0);
      y += GameScreen3.rowHeight;
    }
    // Restores the clip and translation changed for scrolling.
    if (shakeFrames >= 0)
      GameScreen3.setupViewport(g);
  }

  /**
   * A wide layout draws the top bar, unless the current grid panel's key code is 118; otherwise
   * the trade card and the corner stat menu are drawn. alpha 0 then picks the framed background
   * and any other value the tiled one.
   */
  public static void drawPanel(GfxContext g, int ty, boolean ptr, byte alpha) {
    if (GameScreen3.wideLayout && ItemGridPanel.current.keyCode != 118) {
      BattleScreen.drawTopBar(g, GameScreen2.centerX - 160, 3 + GameWorld.hudTop);
    } else {
      BattleScreen.drawTradeCard(g, 3, 3 + GameWorld.hudTop, true, Fonts.FontRenderer);
      drawMenu(g, GameScreen2.screenWidth - 78, 4 + GameWorld.hudTop, ptr);
    }
    if (alpha == 0) {
      drawFrame(g, ty, CardPanel.panelTop, CardPanel.panelWidth, CardPanel.panelHeight);
    } else
      drawTiledPanel(g, ty, CardPanel.panelTop, CardPanel.panelWidth, CardPanel.panelHeight, 0);
  }

  /**
   * Fills the middle with fillColor, leaving 9 px on each side for 20x40 edge tiles: the left edge
   * uses the tile mirrored and the right is anchored TOP|RIGHT at x + width.
   */
  public static void drawFrame(GfxContext g, int x, int y, int width, int height) {
    int i;
    g.setColor(fillColor);
    g.fillRect(x + 9, y, width - 18, height);
    // Only whole 40 px tiles go in this loop; with height 194 they sit at 0, 40, 80 and 120.
    for (i = 0; i < height - 39; i += 40) {
      g.drawRegion(tiles[0], 0, 0, 20, 40, 2, x, y + i, 0);
      g.drawImage(tiles[0], x + width, y + i, 24);
    }
    // The leftover height, 34 px for height 194, is covered by a cropped tile at the bottom.
    if (height % 40 != 0) {
      g.drawRegion(tiles[0], 0, 0, 20, height % 40, 2, x, y + height - height % 40, 0);
      g.drawRegion(tiles[0], 0, 0, 20, height % 40, 0, x + width, y + height - height % 40, 24);
    }
    g.setColor(borderColor);
    g.fillRect(x + 9, y - 1, width - 18, 1);
    g.fillRect(x + 9, y + height, width - 18, 1);
    // Corner pieces are one 9x3 region drawn with four different transforms at the four corners.
    g.drawRegion(tiles[1], 0, 0, 9, 3, 3, x, y - 3, 0);
    g.drawRegion(tiles[1], 0, 0, 9, 3, 1, x + width, y - 3, 24);
    g.drawRegion(tiles[1], 0, 0, 9, 3, 2, x, y + height, 0);
    g.drawRegion(tiles[1], 0, 0, 9, 3, 0, x + width, y + height, 24);
  }

  /**
   * Draws the view-tab column, 22 px in from xOffset, and the title bar above the panel; each list
   * entry is a CardPanel whose kind selects its images.
   */
  public static void drawHand(GfxContext gfx, int xOffset, ObjectList mapViews, int currentViewIndex) {
    xOffset += 22;
    int startY;
    // If the tabs would run more than half a row past the panel bottom they are centred instead:
    // with panelHeight 194, rowHeight 30 and 6 tabs, 36 + 180 = 216 > 209, so startY becomes
    // panelTop + 22.
    if ((startY = panelTop + 36) + (mapViews != null ? mapViews.size() : 0) * rowHeight > panelTop + panelHeight + rowHeight / 2 && mapViews != null)
      startY = panelTop + panelHeight / 2 - mapViews.size() * rowHeight / 2 + rowHeight / 2;
    gfx.setColor(-2573687);
    if (Screen.isFlagged())
      gfx.setColor(-805042);
    // The title bar is a rounded bar three quarters of the panel width, centred over the area
    // right of the tabs.
    gfx.fillRoundRect(xOffset + (panelWidth - 22) / 2 - panelWidth / 4 * 3 / 2, panelTop + 7, panelWidth / 4 * 3, 16);
    if (mapViews == null)
      return;
    for (int row = 0; row < mapViews.size(); row++) {
      CardPanel mapView = ((CardPanel) mapViews.get(row));
      // Tab icons use image id 200 + kind, or 260 + kind on small screens; the selected overlay
      // uses 230 + kind.
      short image_id = (short) (200 + mapView.kind);
      if (GameScreen3.smallScreen)
        image_id = (short) (260 + mapView.kind);
      ImageHandle i = ImageCache.get(image_id, ImageCache.statGroup, (short) 9000);
      if (i != null && i.image != null) {
        gfx.drawImage(i.image, xOffset, startY + row * rowHeight, 3);
      }
      if (currentViewIndex == row) {
        // The highlight shows on 7 of every 16 blinkTimer ticks, or constantly when the screen is
        // flagged.
        if (Screen.isFlagged() || blinkTimer % 16 < 7) {
          i = ImageCache.get((short) (230 + mapView.kind), ImageCache.statGroup, (short) 9000);
          if (i != null && i.image != null) {
            gfx.drawImage(i.image, xOffset, startY + row * rowHeight, 3);
          }
        }
        if (mapView.kind != 2)
          if (Screen.isFlagged())
            drawOutlinedText(gfx, mapView.label, xOffset + (panelWidth - 22) / 2, panelTop + 9, 2, 6, 5);
          else
            Fonts.textFont.draw(gfx, mapView.label, xOffset + (panelWidth - 22) / 2, panelTop + 9, 2);
      }
      // Some tab kinds show a status icon when their matching game state is set; it blinks,
      // visible on 8 of every 10 frames.
      if (((mapView.kind == 2 && Player2.startLevel > 0) || (mapView.kind == 3 && Player2.flagged) ||
          (mapView.kind == 4 && NoiseMaker.dirty) || (mapView.kind == 6 && GameWorld.selectedCount > 0))
          && GameScreen3.frameCounter % 10 < 8)
        gfx.drawImage(FriendPanel.statusIcon, xOffset + 10, startY - 10 + row * rowHeight, 3);

    }
  }

  /**
   * Centres the popup on x and keeps it on screen: with screenWidth 240, width 100 and x 220,
   * popupX is 170, then clamped to 136. The left clamp runs after the right one, so a too-wide
   * popup sticks to x 8.
   */
  public final void placePopup(Item c, int x, int y) {
    int w = this.defaultWidth;
    int h = this.defaultHeight;
    if (c != null) {
      w = c.maxWidth;
      h = c.height - c.scrollOverflow;
    }
    this.popupX = x - w / 2;
    if (this.popupX + w > GameScreen2.screenWidth - 4)
      this.popupX = GameScreen2.screenWidth - w - 4;
    if (this.popupX < 8)
      this.popupX = 8;
    this.popupY = y;
    if (this.popupY < panelTop + GameScreen3.headerHeight)
      this.popupY = panelTop + GameScreen3.headerHeight;
    // The bottom clamp runs last, so it wins over the top clamp when the popup is taller than the
    // space between them.
    if (this.popupY + h > GameScreen2.screenHeight - GameScreen3.headerHeight - 8)
      this.popupY = GameScreen2.screenHeight - GameScreen3.headerHeight - h - 8;
  }

  public void onPrepare() {
  }

  public void onSelect(short a, byte b) {
  }

  public void onClose() {
  }

  public void onReset() {
  }

  public Widget getSubScreen() {
    return null;
  }

  public void onCardsChanged(ObjectList cards) {
  }

  /**
   * Draws a 74x54 box of rows 13 px apart with 1 px separators; with showTransform set it shows
   * the local player's transform power and count, skipping the values when there is no transform;
   * otherwise it shows four rows.
   */
  public static void drawMenu(GfxContext g, int x, int y, boolean showTransform) {
    int rowY = y;
    drawTwoToneBox(g, x, rowY, 74, 54, (byte) 1, 2);
    g.setColor(-8690870);
    statIcons.drawIcon(0, x + 13, rowY + 7, 0, 3, g);
    if (showTransform) {
      if (GameWorld.localPlayer.transform != null)
        Fonts.valueFont.draw(g, formatDecimal(GameWorld.localPlayer.transform.power), x + 20, rowY + 2, 0);
    } else {
      Fonts.valueFont.draw(g, formatDecimal(Player2.clockTicks), x + 20, rowY + 2, 0);
    }
    rowY += 13;
    g.fillRect(x + 5, rowY, 64, 1);
    statIcons.drawIcon(1, x + 13, rowY + 7, 0, 3, g);
    if (showTransform) {
      if (GameWorld.localPlayer.transform != null)
        Fonts.valueFont.draw(g, formatDecimal(GameWorld.localPlayer.transform.count), x + 20, rowY + 2, 0);
    } else {
      Fonts.labelFont.draw(g, formatDecimal(GameWorld.localPlayer.crewId), x + 20, rowY + 2, 0);
    }
    rowY += 13;
    g.fillRect(x + 5, rowY, 64, 1);
    if (!showTransform) {
      statIcons.drawIcon(7, x + 12, rowY + 7, 0, 3, g);
      Fonts.detailFont.draw(g, formatDecimal(GameWorld.localPlayer.guildId), x + 20, rowY + 2, 0);
      rowY += 13;
      g.fillRect(x + 5, rowY, 64, 1);
      statIcons.drawIcon(9, x + 12, rowY + 7, 0, 3, g);
      Fonts.valueFont.draw(g, formatDecimal(GameWorld.localPlayer.transformId), x + 20, rowY + 2, 0);
    }
  }

  /**
   * Draws the same box with four fixed rows, the last showing the rank instead of the transform
   * id.
   */
  public static void drawStats(GfxContext g, int x, int y) {
    int rowY = y;
    drawTwoToneBox(g, x, rowY, 74, 54, (byte) 1, 2);
    g.setColor(-8690870);
    statIcons.drawIcon(0, x + 13, rowY + 7, 0, 3, g);
    Fonts.valueFont.draw(g, formatDecimal(Player2.clockTicks), x + 20, rowY + 2, 0);
    rowY += 13;
    g.fillRect(x + 5, rowY, 64, 1);
    statIcons.drawIcon(1, x + 13, rowY + 7, 0, 3, g);
    Fonts.labelFont.draw(g, formatDecimal(GameWorld.localPlayer.crewId), x + 20, rowY + 2, 0);
    rowY += 13;
    g.fillRect(x + 5, rowY, 64, 1);
    statIcons.drawIcon(7, x + 12, rowY + 7, 0, 3, g);
    Fonts.detailFont.draw(g, formatDecimal(GameWorld.localPlayer.guildId), x + 20, rowY + 2, 0);
    rowY += 13;
    g.fillRect(x + 5, rowY, 64, 1);
    statIcons.drawIcon(8, x + 12, rowY + 7, 0, 3, g);
    Fonts.titleFont.draw(g, formatDecimal(GameWorld.localPlayer.rankId), x + 20, rowY + 2, 0);
  }

  public int pendingDelay = 0;
  public byte selectedIndex = -1;
  public boolean idle = true;
  public boolean lowDetail = false;
  public byte idleTicks = 0;
  public static byte idleLimit;
  public static int rightX;
  public static int borderSize;
  public static SizedImage[] tiles;
  public static Animation smallSprite;
  public static Animation largeSprite;
  public static Animation highlightSprite;
  public static Animation shadowSprite;

  public static Countdown cardSlot1;

  public static Countdown cardSlot2;
  public static Countdown cardSlot3;
  public static Countdown cardSlot4;

  public static Countdown cardSlot5;
  /**
   * Scroll counter shared by every drawCard call; -1 means the last card drawn did not scroll.
   */
  private static int shakeFrames;
  /**
   * Positive values count frames before scrolling starts; negative values count down the pause at
   * the end.
   */
  private static int shakeCooldown;

  private static int borderColor;
  private static int fillColor;

  public int popupX;
  public int popupY;

  public int menuX;

  public int buttonX;
  public int buttonY;

  public int innerWidth;
  public int innerHeight;

  public int moveStep;
  private int defaultWidth;
  private int defaultHeight;

  public int turnState;
  public String label;
  public static int blinkTimer;
  public static int flashTimer;

  /**
   * Sets every static back to zero or null; the values from setupDefaults are not restored here.
   */
  public static void clears() {
    panelLeftMargin = 0;
    screenLeft = 0;
    panelWidth = 0;
    panelHeight = 0;
    panelTop = 0;
    rowHeight = 0;
    idleLimit = 0;
    rightX = 0;
    borderSize = 0;
    tiles = null;
    smallSprite = null;
    largeSprite = null;
    highlightSprite = null;
    shadowSprite = null;
    cardSlot1 = null;
    cardSlot2 = null;
    cardSlot3 = null;
    cardSlot4 = null;
    cardSlot5 = null;
    shakeFrames = 0;
    shakeCooldown = 0;
    borderColor = 0;
    fillColor = 0;
    blinkTimer = 0;
    flashTimer = 0;
  }

  static {
    Static.regClass(75);
    cinitclone();
  }

  public static void cinitclone() {
    IntValueHolder.addValue(128);
    setupDefaults();
  }

  /**
   * panelTop, screenLeft and rowHeight are left at zero here.
   */
  public static void setupDefaults() {
    panelWidth = 225;
    panelHeight = 194;

    idleLimit = (byte) 0;
    cardSlot1 = new Countdown();
    cardSlot2 = new Countdown();
    cardSlot3 = new Countdown();
    cardSlot4 = new Countdown();
    cardSlot5 = new Countdown();
    shakeFrames = -1;
    borderColor = -9809615;
    fillColor = -399954;
    blinkTimer = 0;
    flashTimer = 0;
  }

  public void onIdleExpired() {
  }

  /**
   * While idle, the counter is held at zero; otherwise it counts once per call, and reaching
   * idleLimit sets idle and calls onIdleExpired, which starts nothing further until startBattle
   * clears idle again.
   */
  public void tickIdle() {
    if (this.idle)
      this.idleTicks = (byte) 0;
    else {
      this.idleTicks++;
      if (this.idleTicks >= idleLimit) {
        this.idle = true;
        onIdleExpired();
      }
    }
  }
}
