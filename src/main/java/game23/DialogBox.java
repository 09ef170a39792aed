/*
 * Builds, animates and draws a centered pop-up that lists Monster3 entries in one of several modes
 * chosen by the byte passed to open or openAt, and also drives a floating list that scrolls above
 * a character. Either open or openAt must run first, since they set the items, mode, size and
 * position that every later call reads. After that, onShow is the per-tick step: it advances
 * effects, reveals items one by one, moves the opening animation through its phases and handles
 * key input. Meanwhile renderIfVisible draws the current state. Static colour tables and the
 * lazily loaded icon set are shared by every instance; clears drops them.
 */
package game23;

public final class DialogBox extends Dialog {
  /**
   * Modes 10 to 19 form a range: open turns mode minus 10 into colorIndex, and the results frame
   * covers the whole range.
   */
  public static final byte FLAG_REWARD = 0;
  public static final byte FLAG_OPEN_RESULT = 1;
  public static final byte FLAG_COMBINE_RESULT = 2;
  public static final byte FLAG_REDEEM_RESULT = 3;
  public static final byte FLAG_POSITIVE = 10;

  /**
   * 20, 21 and 22 are also at least FLAG_POSITIVE, so open handles them in its result branch
   * before the mode-specific steps.
   */
  public static final byte FLAG_OPEN_ANIM = 21;
  public static final byte FLAG_ICON_GRID = 20;
  public static final byte FLAG_OVERLAY_LIST = 22;

  /**
   * Drawn by drawItems on the line just above the item rows.
   */
  private String message = "";

  /**
   * Only set by openAt; the overlay list draws each item at a height measured up from this
   * character's position.
   */
  private Character2 anchor = null;
  /**
   * How many items are currently drawn; result modes start at 0 and onShow raises it one step at a
   * time.
   */
  private int itemCount = 0;
  /**
   * Tick counter: it indexes offsets while the opening animation runs, and it paces the item
   * reveal in the result modes.
   */
  private int frame;
  private SpriteSheet sprite;
  /**
   * A value of -1 gives the plain rounded title band. open does not reset it, so it keeps its old
   * value unless the mode or the redeem items set it again.
   */
  private byte colorIndex = -1;

  /**
   * Shared across dialogs; open compares it with the inventory to decide whether to offer the
   * open-next button.
   */
  public static Gear lastSelected;
  /**
   * Opening animation stage: 0 is the shaking sprite, 1 is the burst frame, and 2 shows the panel
   * and allows input.
   */
  private byte phase = 0;

  /**
   * Y of the first item row, recorded during drawItems; onShow places reveal projectiles from it,
   * so it is only meaningful after a draw.
   */
  private int listTop;

  private int scrollSpeed;
  private int holdTicks;
  private int lifeTicks;

  /**
   * Entries shown by every mode; the overlay list also moves their y values each tick.
   */
  private Monster3[] items;

  /**
   * Three shades per colour index, read at colorIndex*3, +1 and +2, so the 18 values cover indexes
   * 0 to 5.
   */
  private static int[] colors;
  /**
   * Entries 0 and 1 are the outer fills of the icon-grid rows and 2 and 3 the inner fills, chosen
   * by whether the row is odd or even.
   */
  private static int[] borderColors;
  /**
   * 38 rows, one per shaking frame; each row gives the y shift of the left, middle and right
   * slice.
   */
  private int[][] offsets;
  /**
   * Map id passed to SpriteCache when looking up the splat sprite.
   */
  private short mapId;

  static {
    Static.regClass(3);
    initStatics();
  }

  /**
   * Also called again after clears nulls the tables; a coloured title band cannot be drawn while
   * colors is null.
   */
  public static void initColors() {
    colors = new int[]{
            -9426176, -7714290, -7714290,
            -10158080, -7602176, -4784128,
            -15400104, -14283131, -12574276,
            -9947390, -6662127, -3373778,
            -15727484, -15597386, -13035009,
            -16513215, -15657359, -15195190,
    };
    borderColors = new int[]{-1392245, -3563155, -863583, -2968700};
  }

  public static void initStatics() {
    IntCollector.add(59);
    initColors();
  }

  public DialogBox() {
    // Per-frame vertical offsets of the three sprite slices while shaking
    offsets = new int[][]{new int[]{-1, 0, 1}, new int[]{-1, 0, 1}, new int[3], new int[3]
            , new int[]{1, 0, -1}, new int[]{1, 0, -1},
            new int[]{-1, 0, 1}, new int[]{-1, 0, 1}, new int[3], new int[3]
            , new int[]{1, 0, -1}, new int[]{1, 0, -1},
            new int[]{-1, 0, 1}, new int[]{-1, 0, 1}, new int[3], new int[3]
            , new int[]{1, 0, -1}, new int[]{1, 0, -1},
            new int[]{-1, 0, 1}, new int[3], new int[]{1, 0, -1},
            new int[]{-1, 0, 1}, new int[3], new int[]{1, 0, -1},
            new int[]{-1, 0, 1}, new int[3], new int[]{1, 0, -1},
            new int[]{-1, 0, 1}, new int[3], new int[]{1, 0, -1},
            new int[3], new int[]{1, 0, -1},
            new int[]{-1, 0, 1}, new int[3], new int[]{1, 0, -1},
            new int[]{-1, 0, 1}, new int[3], new int[]{1, 0, -1}};
  }

  /**
   * Resets the dialog for one mode, then sizes and centers it. Width comes from the widest item
   * line, and height comes from the subtitle lines, the rows and the buttons.
   */
  public final void open(byte mode, String newTitle, String subtitle, Monster3[] newItems, short newMapId) {
    this.sprite = null;
    this.flags = mode;
    this.items = newItems;
    this.title = newTitle;
    this.mapId = newMapId;
    rowHeight = 22;
    effects.clear();
    font = Fonts.FontRenderer;
    frame = 0;
    applyDefaults();
    this.widgets = new ObjectList();
    // Reward and redeem show every item at once by setting itemCount to the full length.
    if (mode == FLAG_REWARD || mode == FLAG_REDEEM_RESULT) {
      this.message = GameText.rewardPrefix;
      itemCount = newItems.length;
    } else if (mode == FLAG_OPEN_RESULT || mode == FLAG_COMBINE_RESULT || mode >= FLAG_POSITIVE) {
      rowHeight = 26;
      this.message = GameText.obtainedPrefix;
      itemCount = 0;
      // Example: mode 12 gives colorIndex 2.
      if (mode >= FLAG_POSITIVE && mode < 20) {
        colorIndex = (byte) (mode - FLAG_POSITIVE);
      }
      if (mode == FLAG_OPEN_RESULT) {
        boolean moreSlots = false;
        // The first inventory Gear with the same itemId and type decides: the button appears only
        // if its current value is above 1.
        if (lastSelected != null) {
          for (int j = 0; j < Player2.inventory.size(); j++) {
            Gear invItem = (Gear) Player2.inventory.get(j);
            if (invItem.itemId == lastSelected.itemId && invItem.type == lastSelected.type) {
              moreSlots = invItem.current > 1;
              break;
            }
          }
        }
        if (moreSlots) {
          // Id 11 is the open-next action, and the close button below uses id 10.
          Widget openNextWidget = new Widget(GameText.openNextLabel, 11, this);
          this.widgets.add(openNextWidget);
        }
      } else if (mode == FLAG_OPEN_ANIM) {
        this.sprite = null;
        itemCount = items.length;
        SpriteInfo splatSprite;
        // The lookup can fail here; onShow retries it every 5 frames until a sheet is built.
        if ((splatSprite = SpriteCache.lookup(mapId, SpriteCache.category, (short) 23000)) != null
                && splatSprite.image != null) {
          this.sprite = new SpriteSheet(splatSprite.image, 2);
        }
        effects.add(GameScreen2.createSplat(GameScreen.centerX, GameScreen.centerY));
      }
    }
    closeButton = new Widget(GameText.closeLabel, 10, this);
    widgets.add(closeButton);
    this.labels = null;
    this.width = 160;
    // Each line is ownerId, a space and the name, or the name alone for type 3. Example: a 130 px
    // line needs 190, which beats the default 160.
    if (newItems != null) {
      for (int i = 0; i < newItems.length; i++) {
        String text = new StringBuffer(String.valueOf(newItems[i].ownerId)).append(" ").append(newItems[i].name).toString();
        if (newItems[i].type == 3) {
          text = newItems[i].name;
        }
        int candidateWidth;
        if ((candidateWidth = Fonts.uiFont.width(text)) + 60 > width) {
          width = candidateWidth + 60;
        }
      }
    }
    if (width > GameScreen.screenWidth) {
      width = GameScreen.screenWidth;
    }
    // The icon grid ignores the measured width and uses a fixed 190 px layout with 44 px cells.
    if (mode == FLAG_ICON_GRID) {
      width = 190;
      rowHeight = 44;
    }
    int lineCount = 0;
    if (subtitle != null && subtitle.length() > 0) {
      this.labels = this.font.wrap(subtitle, width - 20);
      lineCount = this.labels.length;
    }
    // Base height is padding, wrapped subtitle lines, one header row, the button row and the
    // status bar.
    this.height = Dialog.padding + lineCount * GameCanvas.lineHeight + (rowHeight + Widget.defaultHeight);
    this.height += GameCanvas.statusBarHeight;
    if (items != null) {
      if (mode == FLAG_REDEEM_RESULT) {
        this.height += items.length * 50;
        if (newItems != null) {
          for (int i = 0; i < newItems.length; i++) {
            // Each pass overwrites the value, so the last item wins. Example: colorCode 502 gives
            // index 2.
            this.colorIndex = (byte) (newItems[i].colorCode - 500);
          }
        }
      } else if (mode == FLAG_ICON_GRID) {
        // This replaces the height built above. Example: 6 items give (2+1)*44 plus the button
        // height.
        this.height = (((items.length / 3) + 1) * rowHeight) + Widget.defaultHeight;
      } else {
        this.height += items.length * rowHeight;
      }
    }
    // Keeps the index inside the frame count of the bar graphic that renderIfVisible draws at both
    // ends of the band.
    if (!GameCanvas.lowGraphics && colorIndex >= PanelRenderer.textFormat105.count) {
      colorIndex = (byte) (PanelRenderer.textFormat105.count - 1);
    }
    this.panelWidth = this.width;
    this.barWidth = 5;
    this.x = (GameScreen.centerX - this.width / 2);
    this.y = (GameScreen.centerY - this.height / 2 - 5);
    // Called only after x, y, width and height are final, because the layout is built from them.
    layout((byte) -2, false);
  }

  /**
   * Sets up the floating list shown above newAnchor. It skips open's sizing and widgets, and
   * copies the entries as lines into the friend list.
   */
  public final void openAt(byte flag, String newTitle, String subtitle, Monster3[] newItems, short newMapId, Character2 newAnchor) {
    sprite = null;
    this.flags = flag;
    this.items = newItems;
    this.title = newTitle;
    this.mapId = newMapId;
    this.anchor = newAnchor;
    this.scrollSpeed = 3;
    // Longer lists scroll faster so they finish in a similar time.
    if (items.length >= 5) {
      scrollSpeed = 4;
    }
    GameCanvas.friendList.addLine(GameText.superBossLabel, "", new StringBuffer("-- ").append(subtitle).append(" --").toString(), (byte) 1, false, 0);
    for (int i = 0; i < items.length; i++) {
      Monster3 item = items[i];
      // Each entry starts 24 px lower than the one before it. Example: entry 2 starts at -48, so
      // it appears after entries 0 and 1.
      item.y = (0 - i * 24);
      String entry = new StringBuffer(String.valueOf(item.ownerId)).append(" ").append(item.name).toString();
      if (item.type == 3) {
        entry = item.name;
      }
      GameCanvas.friendList.addLine(GameText.superBossLabel, "", entry, (byte) 1, false, 5);
    }
  }

  public final void renderIfVisible(ScaledGraphics g) {
    // Only entries with y from 0 to 119 are drawn, which makes each one appear and then fade out
    // of a 120 px band.
    if (this.flags == FLAG_OVERLAY_LIST) {
      for (int i = 0; i < items.length; i++) {
        Monster3 mon = items[i];
        if (mon.y >= 0 && mon.y < 120) {
          // Type 99 entries use a fixed icon and the text " " + ownerId + name, with no space
          // before the name.
          if (mon.type == 99) {
            g.drawImage(PanelRenderer.sprite15, anchor.x, anchor.y - 52 - mon.y, 3);
            PanelRenderer.styleFor(mon.style).drawText(g, new StringBuffer(" ").append(mon.ownerId).append(mon.name).toString(), anchor.x + 14, anchor.y - 56 - mon.y, 0);
          } else {
            mon.drawAt(g, anchor.x, anchor.y - 52 - mon.y);
            String nameText = new StringBuffer(String.valueOf(mon.ownerId)).append(" ").append(mon.name).toString();
            if (mon.type == 3) {
              nameText = mon.name;
            }
            PanelRenderer.drawTextWithStyle(g, nameText, anchor.x + 15, anchor.y - 56 - mon.y, 0, mon.style);
          }
        }
      }
    } else {
      GameCanvas.applyCamera(g);
      // Before phase 2 only the shaking sprite and the effects with modeIndex -1 are drawn; the
      // panel is skipped.
      if (this.flags == FLAG_OPEN_ANIM && (this.phase == 0 || this.phase == 1)) {
        for (int i = 0; i < this.effects.size(); i++) {
          Steering e;
          if ((e = (Steering) this.effects.get(i)).modeIndex == -1) {
            e.renderAt(g, 0, 0);
          }
        }
        drawSprite(g);
        GameCanvas.applyCamera(g);
        return;
      } else if (this.flags == FLAG_OPEN_ANIM) {
        PanelRenderer.drawFrameGreen(g, GameScreen.centerX - this.panelWidth / 2 - 4, this.y - 4, this.panelWidth + 8, this.height + 8);
        GameCanvas.applyCamera(g);
      } else if (this.flags == FLAG_COMBINE_RESULT || this.flags == FLAG_REDEEM_RESULT || (this.flags >= FLAG_POSITIVE && this.flags <= 19)) {
        PanelRenderer.drawFrameBlue(g, GameScreen.centerX - this.panelWidth / 2, this.y, this.panelWidth, this.height);
        GameCanvas.applyCamera(g);
      } else {
        PanelRenderer.drawScrollPanel(g, GameScreen.centerX - this.barWidth / 2, this.y, this.barWidth, this.height, 0);
        GameCanvas.applyCamera(g);
        // The clip keeps the rest of the drawing inside the panel's bar width.
        g.setClip(GameScreen.centerX - this.barWidth / 2, 0, this.barWidth, GameScreen.screenHeight);
      }
      if (this.flags == FLAG_OPEN_ANIM) {
        g.setColor(-1267638);
        g.fillRect(this.x + this.width / 2 - 45, this.y + 13, 90, 16);
        g.setColor(-6221);
        g.fillRect(this.x + this.width / 2 - 45, this.y + 14, 90, 14);
        g.setColor(-1826);
        g.fillRect(this.x + this.width / 2 - 45, this.y + 17, 90, 8);
        g.drawRegion(PanelRenderer.sprite53, 0, 0, 16, 16, 0, this.x + this.width / 2 - 45 - 15, this.y + 11 + 2, 0);
        g.drawRegion(PanelRenderer.sprite53, 0, 0, 16, 16, 2, this.x + this.width / 2 + 45 - 1, this.y + 11 + 2, 0);
      } else if (this.flags == FLAG_ICON_GRID) {
        // The grid's title band needs the icon sheet, so it loads it if no earlier draw has done
        // so.
        if (PanelRenderer.spriteSet62 == null) {
          loadIcons();
        }
        g.setColor(-6325937);
        g.fillRect(this.x + this.width / 2 - 60, this.y + 13, 120, 16);
        g.setColor(-4418715);
        g.fillRect(this.x + this.width / 2 - 60, this.y + 14, 120, 14);
        g.drawRegion(PanelRenderer.spriteSet62[0], 0, 0, 16, 16, 0, this.x + this.width / 2 - 60 - 15, this.y + 11 + 2, 0);
        g.drawRegion(PanelRenderer.spriteSet62[0], 0, 0, 16, 16, 2, this.x + this.width / 2 + 60 - 1, this.y + 11 + 2, 0);
      } else {
        // Three nested rectangles, each 1 px smaller, use the index's three shades, with bar end
        // caps on both sides.
        if (this.colorIndex >= 0 && !GameCanvas.lowGraphics) {
          g.setColor(colors[this.colorIndex * 3]);
          g.fillRect(this.x + 16, this.y + 11, this.width - 30, 20);
          g.setColor(colors[this.colorIndex * 3 + 1]);
          g.fillRect(this.x + 17, this.y + 12, this.width - 32, 18);
          g.setColor(colors[this.colorIndex * 3 + 2]);
          g.fillRect(this.x + 18, this.y + 13, this.width - 34, 16);
          PanelRenderer.textFormat105.drawBar(this.colorIndex, this.x + 15, this.y + 11 + 10, 0, 3, g);
          PanelRenderer.textFormat105.drawBar(this.colorIndex, this.x + 15 + (this.width - 28), this.y + 11 + 10, 2, 3, g);
        } else {
          g.setColor(-805042);
          g.fillRoundRect(this.x + 10, this.y + 12, this.width - 20, 16);
        }
      }
      PanelRenderer.drawOutlinedText(g, title, this.x + width / 2, this.y + 15, 2, 6, 5);
      int tempY = this.y + GameCanvas.statusBarHeight + 10;
      if (this.labels != null) {
        for (int i = 0; i < this.labels.length; i++) {
          // In reward mode the first subtitle line is a centered heading; every other line is
          // left-aligned.
          if (i == 0 && this.flags == FLAG_REWARD) {
            Fonts.uiFont.drawText(g, this.labels[i], this.x + this.width / 2, tempY, 2);
          } else {
            this.font.drawText(g, this.labels[i], this.x + 15, tempY, 0);
          }
          tempY += GameCanvas.lineHeight;
        }
      }
      if (this.items != null) {
        if (this.flags == FLAG_ICON_GRID) {
          drawIconRows(g, tempY);
        } else {
          drawItems(g, tempY);
        }
      }
      // Effects with modeIndex -1 belong only to the opening animation and are drawn there
      // instead.
      for (int i = 0; i < this.effects.size(); i++) {
        Steering e;
        if ((e = (Steering) this.effects.get(i)).modeIndex != -1) {
          e.render(g);
          e.renderAt(g, 0, 0);
        }
      }
      if (this.widgets != null) {
        for (int i = 0; i < this.widgets.size(); i++) {
          Widget b;
          (b = (Widget) this.widgets.get(i)).draw(g, b.x, b.y);
        }
      }
    }
  }

  /**
   * Draws the sprite split into three vertical slices, each shifted by that frame's offsets row,
   * plus a jitter that grows as the frame count rises.
   */
  private void drawSprite(ScaledGraphics g) {
    int rx = 0;
    int ry = 0;
    if (this.phase == 0) {
      int offsetIdx;
      // Frames past the end of offsets draw nothing, which covers the tick before onShow switches
      // the phase.
      if (this.sprite != null && (offsetIdx = this.frame) < this.offsets.length) {
        rx = 0;
        ry = 0;
        // Frames 0 to 9 stay still, frames 10 to 23 jitter with range 2, and from frame 24 the x
        // range grows to 3.
        if (this.frame >= 10 && this.frame < 24) {
          rx = TrigMath.randomNonZero(2);
          ry = TrigMath.randomNonZero(2);
        } else if (this.frame >= 24) {
          rx = TrigMath.randomNonZero(3);
          ry = TrigMath.randomNonZero(2);
        }
        // Example: with a 60 px tile each slice is 20 px wide. The slices are drawn at x offsets
        // 0, 20 and 40 and move up or down by -1, 0 or 1.
        for (int i = 0; i < 3; i++) {
          g.drawRegion(sprite.sprite, (i % 3) * this.sprite.tileWidth / 3, 0, this.sprite.tileWidth / 3, this.sprite.tileHeight, 0, GameScreen.centerX - this.sprite.tileWidth / 2 + ((i % 3) * (this.sprite.tileWidth / 3)) + rx, GameScreen.centerY - this.sprite.tileHeight / 2 + this.offsets[offsetIdx][i % 3] + ry, 0);
          if (i == 1) {
            // Drawn once, after the middle slice, as a centered bar whose frame cycles with the
            // tick.
            PanelRenderer.textFormat114.drawBar(this.frame % PanelRenderer.textFormat114.count, GameScreen.centerX + rx, GameScreen.centerY + ry, 0, 3, g);
          }
        }
      }
    } else if (this.phase == 1) {
      if (sprite != null) {
        // Phase 1 shows the second tile of the two-tile sheet.
        sprite.drawTile(1, GameScreen.centerX, GameScreen.centerY, 0, 3, g);
      }
    }
  }

  /**
   * Draws the message, a frame sized for all the items, and then the first itemCount rows; drawing
   * stops at the array length if itemCount is larger.
   */
  private void drawItems(ScaledGraphics g, int initialY) {
    this.font.drawText(g, this.message, this.x + 15, initialY, 0);
    if (this.flags != FLAG_REDEEM_RESULT) {
      PanelRenderer.drawCornerFrame(g, this.x + 10, initialY + this.rowHeight / 2 + 5, this.width - 20, this.items.length * this.rowHeight, (byte) 0, 4);
    }
    int tempY = initialY + this.rowHeight;
    // Saved so onShow can aim the reveal projectile at the row for the next item.
    this.listTop = tempY;
    for (int i = 0; i < this.itemCount; i++) {
      if (i < this.items.length) {
        Monster3 mon = this.items[i];
        // Redeem draws each item centered with 50 px spacing, which matches the 50 px per item
        // that open adds to the height.
        if (this.flags == FLAG_REDEEM_RESULT) {
          mon.drawAt(g, this.x + this.width / 2, tempY + 16);
          tempY += 50;
        } else {
          if (mon.type == 99) {
            g.drawImage(PanelRenderer.sprite15, this.x + 28, tempY + this.rowHeight / 4 + 1, 3);
            PanelRenderer.styleFor(mon.style).drawText(g, new StringBuffer(" ").append(mon.ownerId).append(mon.name).toString(), this.x + 42, tempY, 0);
          } else {
            mon.drawAt(g, this.x + 28, tempY + this.rowHeight / 4);
            String lineText = new StringBuffer(String.valueOf(mon.ownerId)).append(" ").append(mon.name).toString();
            if (mon.type == 3) {
              lineText = mon.name;
            }
            PanelRenderer.drawTextWithStyle(g, lineText, this.x + 43, tempY, 0, mon.style);
          }
          tempY += this.rowHeight;
        }
      }
    }
  }

  /**
   * Draws one decorated band for every full group of three items, then a cell for each item.
   */
  private void drawIconRows(ScaledGraphics g, int initialY) {
    if (PanelRenderer.spriteSet62 == null) {
      loadIcons();
    }
    // Integer division: 7 items give 2 bands, while the seventh cell still gets its own icon below
    // them.
    for (int i = 0; i < this.items.length / 3; i++) {
      g.setColor(borderColors[0 + i % 2]);
      g.fillRect(this.x + this.width / 2 - 50, initialY + i * this.rowHeight, 100, 36);
      g.setColor(borderColors[2 + i % 2]);
      g.fillRect(this.x + this.width / 2 - 49, initialY + i * this.rowHeight + 1, 98, 34);
      g.drawRegion(PanelRenderer.spriteSet62[1 + i % 2], 0, 0, 36, 36, 0, this.x + this.width / 2 - 80, initialY + i * this.rowHeight, 0);
      g.drawRegion(PanelRenderer.spriteSet62[1 + i % 2], 0, 36, 36, 36, 0, this.x + this.width / 2 + 80 - 36, initialY + i * this.rowHeight, 0);
      // A 13x17 label is taken from a vertical strip at 17 px per band.
      g.drawRegion(PanelRenderer.spriteSet62[4], 0, i * 17, 13, 17, 0, this.x + this.width / 2 - 70, initialY + i * this.rowHeight + this.rowHeight / 2 - 5, 3);
    }
    // Example: with rowHeight 44 and width 190, item 4 is column 1, row 1, so its center is x+95
    // and initialY+62.
    for (int i = 0; i < this.items.length; i++) {
      int iconCenterX = this.x + this.width / 2 - this.rowHeight + this.rowHeight * (i % 3);
      int iconCenterY = initialY + this.rowHeight / 2 + this.rowHeight * (i / 3) - 4;
      g.drawRegion(PanelRenderer.spriteSet62[3], 0, i / 3 % 2 * 30, 30, 30, 0, iconCenterX, iconCenterY, 3);
      Monster3 mon;
      // Items with a negative colorCode, and items not yet revealed, leave just the empty cell.
      if ((i < this.itemCount && !((mon = this.items[i]).colorCode < 0))) {
        if (mon.type == 99) {
          g.drawImage(PanelRenderer.sprite15, iconCenterX, iconCenterY - 3, 3);
        } else {
          mon.drawAt(g, iconCenterX, iconCenterY - 3);
        }
        PanelRenderer.styleFor(mon.style).drawText(g, new StringBuffer(String.valueOf(mon.ownerId)).toString(), iconCenterX - 1, iconCenterY + 3, 0);
      }
    }
  }

  /**
   * Fills the shared five-image array used by the grid title and rows.
   */
  private static void loadIcons() {
    PanelRenderer.spriteSet62 = new LoadedImage[5];
    for (int i = 0; i < PanelRenderer.spriteSet62.length; i++) {
      PanelRenderer.spriteSet62[i] = LoadedImage.loadResource(new StringBuffer("/interface/diavongquay").append(i).append(".png").toString());
    }
  }

  /**
   * Per-tick update. Effects are always advanced; the rest depends on the mode: scrolling and
   * closing the overlay, compact handling, or input, slots and the reveal.
   */
  public final void onShow() {
    for (int i = 0; i < this.effects.size(); i++) {
      Steering e;
      (e = (Steering) this.effects.get(i)).advance();
      // Paused effects are removed in place, and i is stepped back so the next effect is not
      // skipped.
      if (e.paused) {
        this.effects.remove(e);
        i--;
      }
    }
    if (flags == FLAG_OVERLAY_LIST) {
      lifeTicks++;
      if (items != null) {
        boolean done = true;
        for (int j = 0; j < items.length; j++) {
          Monster3 mm = items[j];
          // Entries move up the screen by scrollSpeed per tick. The list counts as done once no y
          // is still negative.
          mm.y += scrollSpeed;
          if (mm.y < 0) {
            done = false;
          }
        }
        if (done) {
          holdTicks++;
          // Once done, the overlay stays for 40 more ticks and then clears the shared info panel.
          if (holdTicks >= 40) {
            GameCanvas.infoPanel = null;
          }
        }
      } else {
        GameCanvas.infoPanel = null;
      }
      // A hard limit of 200 ticks closes the overlay even while entries are still scrolling.
      if (lifeTicks >= 200) {
        GameCanvas.infoPanel = null;
      }
    } else if (compact) {
      updateCompact();
    } else {
      updateEffects();
      // Key input is only read while touch is allowed.
      if (GameCanvas.isTouchAllowed()) {
        activateSlot();
      }
      updateSlots();
      if (this.flags == FLAG_OPEN_ANIM) {
        this.frame++;
        if (this.phase == 0) {
          // The shaking lasts one tick per offsets row, which is 38 ticks, before the burst frame.
          if (this.frame >= this.offsets.length) {
            this.phase = 1;
            this.frame = 0;
          }
          SpriteInfo splatSprite;
          // Retries the splat sprite every 5 ticks while it is still missing.
          if (this.frame % 5 == 0 && this.sprite == null && (splatSprite = SpriteCache.lookup(mapId, SpriteCache.category, (short) 23000)) != null && splatSprite.image != null) {
            this.sprite = new SpriteSheet(splatSprite.image, 2);
          }
        } else if (this.phase == 1 && this.frame >= 3) {
          this.phase = 2;
        }
      } else if (this.flags == FLAG_OPEN_RESULT || this.flags == FLAG_COMBINE_RESULT || (this.flags >= FLAG_POSITIVE && this.flags <= 19)) {
        if (this.itemCount < this.items.length) {
          this.frame++;
          if (this.frame % 10 == 2) {
            this.effects.add(GameScreen2.createProjectile((short) 53, this.x + 30, this.listTop + this.itemCount * this.rowHeight, (byte) 0));
          }
          if (this.frame % 10 == 0) {
            this.itemCount++;
          }
        }
      } else if (this.flags == FLAG_ICON_GRID && this.itemCount < this.items.length) {
        this.frame++;
        if (this.frame % 10 == 2) {
          // Uses the same cell formula as drawIconRows, taking the content top as y +
          // statusBarHeight + 10, which is where renderIfVisible starts when there are no subtitle
          // lines.
          int iconCenterX = this.x + this.width / 2 - this.rowHeight + this.rowHeight * (this.itemCount % 3);
          int iconCenterY = this.y + GameCanvas.statusBarHeight + 10 + this.rowHeight / 2 + this.rowHeight * (this.itemCount / 3) - 4;
          this.effects.add(GameScreen2.createProjectile((short) 53, iconCenterX, iconCenterY, (byte) 0));
        }
        if (this.frame % 10 == 0) {
          this.itemCount++;
        }
      }
    }
  }

  /**
   * Moves the selection with up and down and activates the chosen widget on key 5. It does nothing
   * for the overlay, or while the opening animation is still running.
   */
  public final void activateSlot() {
    if (flags == FLAG_OVERLAY_LIST) {
      return;
    }
    if (this.flags == FLAG_OPEN_ANIM && this.phase != 2) {
      return;
    }
    int previous = this.selectedIndex;
    int count = this.widgets.size();
    // Each key press is released after use, so holding it moves the selection only once.
    if (GameCanvas.isMoveKeyDown(0)) {
      this.selectedIndex--;
      GameCanvas.releaseMoveKey(0);
    } else if (GameCanvas.isMoveKeyDown(2)) {
      this.selectedIndex++;
      GameCanvas.releaseMoveKey(2);
    }
    this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex, count - 1, false);
    if (previous != this.selectedIndex && GameCanvas.isTouchAllowed()) {
      // Landing on a widget with an empty label sends the selection back to the first widget.
      if ((((Widget) this.widgets.get(this.selectedIndex)).label.length() <= 0)) {
        this.selectedIndex = 0;
      }
      for (int i = 0; i < count; i++) {
        Widget button = (Widget) this.widgets.get(i);
        if (i == this.selectedIndex) {
          button.hovered = (true);
        } else {
          button.hovered = (false);
        }
      }
    }
    if (GameCanvas.keyTyped[5]) {
      GameCanvas.clearKeyTyped(5);
      // Activation is bounds-checked, because the widget list may have changed since selectedIndex
      // was set.
      if ((this.widgets != null) && this.selectedIndex < this.widgets.size()) {
        ((Widget) this.widgets.get(this.selectedIndex)).activate();
      }
    }
  }

  /**
   * Slot handling follows the same gating as activateSlot before deferring to Dialog.
   */
  public final void updateSlots() {
    if (flags == FLAG_OVERLAY_LIST) {
      return;
    }
    if (this.flags == FLAG_OPEN_ANIM && this.phase != 2) {
      return;
    }
    super.updateSlots();
  }

  /**
   * Frees the shared state; initColors must run again before another coloured title band is drawn.
   */
  public static void clears() {
    lastSelected = null;
    colors = null;
    borderColors = null;
  }

}
