/*
 * Builds and animates a centered popup that lists received items or rewards, in one of several
 * modes chosen by the flags byte, plus a mode that floats item labels above a mob. A setup
 * overload sizes and positions the panel. Each frame, onTick advances the reveal counter, the
 * animation phase and the effect bodies, while draw renders the panel, title strip, wrapped
 * message, item rows or slot grid, effects and buttons from that state. Mode 21 first plays a
 * shaking three-slice sprite animation and only takes input once its phase reaches 2. Colour
 * tables and icon images are static and shared by every instance.
 */
package game25;

public final class PopupWindow extends Dialog {
  // vertical jitter of the three sprite slices, one row per animation frame
  private int[][] offsets;
  /**
   * Title-strip colours in groups of three (outer, middle, inner rectangle), indexed as colorIndex
   * * 3 + k. The 18 entries give six groups, so colorIndex must stay within 0 to 5 wherever draw
   * reads this table.
   */
  private static int[] colors;
  /**
   * Slot-grid row colours: entries 0 and 1 fill the outer rectangles of alternating rows, and
   * entries 2 and 3 fill the inner ones.
   */
  private static int[] iconColors;
  /**
   * Rows shown by the popup. In mode 22 each entry's posY also serves as its scroll position above
   * the anchor.
   */
  private Projectile[] items;
  private String text = "";
  private Mob anchor = null;

  /**
   * Number of leading items currently drawn. It starts at 0 in the timed-reveal modes and grows by
   * one every 10 ticks in onTick.
   */
  private int visibleCount = 0;
  /**
   * Frame counter shared by the reveal timer and the mode-21 animation, where it also picks the
   * offsets row.
   */
  private int tick;
  /**
   * Screen y of the first item row, recorded by paintItems so onTick can place the reveal effect
   * on the next row.
   */
  private int rowTop;
  /**
   * Selects a colour group and rankIcon frame for the title strip; -1 means the plain rounded
   * strip is drawn.
   */
  private byte colorIndex = -1;
  /**
   * Mode-21 stage: 0 draws the shaking sliced sprite, 1 draws frame 1 of the sprite, and 2 shows
   * the normal panel and enables the buttons.
   */
  private byte phase = 0;

  /**
   * Pixels each mode-22 label rises per tick.
   */
  private int scrollStep;
  /**
   * Counts only the ticks on which every mode-22 label has scrolled into view; at 40 the popup
   * closes.
   */
  private int idleTicks;
  /**
   * Total ticks in mode 22; at 200 the popup closes even if labels are still entering.
   */
  private int lifeTicks;

  /**
   * Sheet drawn by the mode-21 animation. It stays null until ImageCache returns a frame for
   * serverId, and onTick keeps retrying until then.
   */
  private SpriteSheet sprite;
  private short serverId;
  /**
   * Compared by itemId and kind against inventory entries in mode 1 to decide whether to offer the
   * extra button.
   */
  public static Item lastAccount;

  /**
   * Must run before draw reads colors or iconColors, and again after clears has nulled them.
   */
  public static void initColors() {
    colors = new int[] {-9426176, -7714290, -7714290, -10158080, -7602176, -4784128, -15400104, -14283131, -12574276, -9947390, -6662127, -3373778, -15727484, -15597386, -13035009, -16513215, -15657359, -15195190};
    iconColors = new int[] {-1392245, -3563155, -863583, -2968700};
    return;
  }

  /**
   * Fills the 38 x 3 jitter table. In each listed row, slice 0 and slice 2 move by opposite single
   * pixels while the middle slice stays put. Rows not listed stay all zero, so on those frames the
   * sprite is drawn flat.
   */
  public PopupWindow() {
    this.offsets = new int[][] { new int[3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3], new int[0x3] };
    this.offsets[0][0] = -1;
    this.offsets[0][2] = 1;
    this.offsets[1][0] = -1;
    this.offsets[1][2] = 1;
    this.offsets[4][0] = 1;
    this.offsets[4][2] = -1;
    this.offsets[5][0] = 1;
    this.offsets[5][2] = -1;
    this.offsets[6][0] = -1;
    this.offsets[6][2] = 1;
    this.offsets[7][0] = -1;
    this.offsets[7][2] = 1;
    this.offsets[10][0] = 1;
    this.offsets[10][2] = -1;
    this.offsets[11][0] = 1;
    this.offsets[11][2] = -1;
    this.offsets[12][0] = -1;
    this.offsets[12][2] = 1;
    this.offsets[13][0] = -1;
    this.offsets[13][2] = 1;
    this.offsets[16][0] = 1;
    this.offsets[16][2] = -1;
    this.offsets[17][0] = 1;
    this.offsets[17][2] = -1;
    this.offsets[18][0] = -1;
    this.offsets[18][2] = 1;
    this.offsets[20][0] = 1;
    this.offsets[20][2] = -1;
    this.offsets[21][0] = -1;
    this.offsets[21][2] = 1;
    this.offsets[23][0] = 1;
    this.offsets[23][2] = -1;
    this.offsets[24][0] = -1;
    this.offsets[24][2] = 1;
    this.offsets[26][0] = 1;
    this.offsets[26][2] = -1;
    this.offsets[27][0] = -1;
    this.offsets[27][2] = 1;
    this.offsets[29][0] = 1;
    this.offsets[29][2] = -1;
    this.offsets[31][0] = 1;
    this.offsets[31][2] = -1;
    this.offsets[32][0] = -1;
    this.offsets[32][2] = 1;
    this.offsets[34][0] = 1;
    this.offsets[34][2] = -1;
    this.offsets[35][0] = -1;
    this.offsets[35][2] = 1;
    this.offsets[37][0] = 1;
    this.offsets[37][2] = -1;
    return;
  }

  /**
   * Configures the popup for one mode and computes its size and position. Row height, label text
   * and the starting visibleCount depend on flags. The width grows to fit the longest item label,
   * and the height is the sum of header, message lines, button row and item rows. The panel is
   * then centred on screen before layoutButtons runs.
   */
  public final void setup(byte flags, String titleText, String message, Projectile[] items, short msgTag) {
    this.sprite = null;
    this.flags = flags;
    this.items = items;
    this.titleText = titleText;
    this.serverId = msgTag;
    this.currentWidth = 22;
    this.extras.clear();
    this.font = Fonts.FontRenderer;
    this.tick = 0;
    this.reset();
    this.children = new ObjectList();

    // Modes 0 and 3 show every row at once. Modes 1, 2 and every value from 10 upward start with
    // nothing visible, except that mode 21 shows all rows, and they use 26-pixel rows.
    if ((flags == ((byte)0)) || (flags == ((byte)3))) {
      this.text = GameText.rewardLabel;
      this.visibleCount = this.items.length;
    } else if ((flags == ((byte)1)) || (flags == ((byte)2)) || (flags >= 10)) {
      this.currentWidth = 26;
      this.text = GameText.receivedLabel;
      this.visibleCount = 0;

      // Modes 10 to 19 map directly to title colour groups 0 to 9, which are later clamped to the
      // rankIcon frame count.
      if ((flags >= 10) && (flags < 20)) {
        this.colorIndex = (byte)(flags - 10);
      }

      // The first inventory entry matching lastAccount decides the result: the extra button is
      // added only when that entry's count is above 1.
      if (flags == ((byte)1)) {
        boolean b = false;

        if ((lastAccount == null) != true) {
          for (int mc = 0; mc < Player.inventory.size(); mc++) {
            Item account = (Item)Player.inventory.get(mc);

            if ((account.itemId == lastAccount.itemId) && (account.kind == lastAccount.kind)) {
              b = account.count > 1;
              break;
            }
          }
        }

        if (b) {
          this.children.add(new Widget(GameText.openNextLabel, 11, this));
        }
      } else if (flags == ((byte)21)) {
        this.sprite = null;
        this.visibleCount = this.items.length;
        // The sprite may not be cached yet; if it is missing, onTick retries every fifth tick
        // while phase is 0.
        Frame ItemSet = ImageCache.getFrame(msgTag, ImageCache.frames, (short) 23000);

        if ((ItemSet != null) && (ItemSet.image != null)) {
          this.sprite = new SpriteSheet(ItemSet.image, 2);
        }

        // Spawns a target at screen centre. Its turnCounter decides whether draw paints it during
        // the animation or during the panel pass.
        this.extras.add(GameScreen.addSpriteTarget(LoopCanvas.centerX, LoopCanvas.centerY));
      }
    }

    // The close button is added after any mode-specific button, so it is always the last child.
    this.closeButton = new Widget(GameText.closeLabel, 10, this);
    this.children.add(closeButton);
    this.textLines = null;
    // Starts the panel width at 160. The loop below widens it to fit the longest label plus 60
    // pixels; for example, a label measuring 130 pixels gives a width of 190.
    this.x = 160;

    if (items != null) {
      for (int mc = 0; mc < items.length; ++mc) {
        String label = (new StringBuffer()).append(items[mc].extra).append(" ").append(items[mc].name).toString();

        // Kind 3 items show only their name, with no extra prefix; every other kind shows the
        // extra, a space, then the name.
        if (items[mc].kind == 3) {
          label = items[mc].name;
        }

        int message1;

        if ((message1 = Fonts.bodyFont.measure(label) + 60) > this.x) {
          this.x = message1;
        }
      }
    }

    // The cap is applied before mode 20 forces a width of 190, so that fixed width is not clamped.
    if (this.x > LoopCanvas.screenWidth) {
      this.x = LoopCanvas.screenWidth;
    }

    if (flags == 20) {
      this.x = 190;
      this.currentWidth = 44;
    }

    // The variable holds the number of wrapped message lines, and it is reused below as a loop
    // index.
    int maxWidth = 0;

    if ((message != null) && (message.length() > 0)) {
      // Wraps with 10 pixels of margin on each side of the panel.
      this.textLines = this.font.wrapText(message, this.x - 20);
      maxWidth = this.textLines.length;
    }

    // The two header heights, the wrapped lines, one button row and one extra row height make up
    // the base height before any item rows are added.
    this.y = Dialog.headerHeight + GameMain.lineHeight * maxWidth + (Widget.buttonHeight + this.currentWidth);

    this.y += GameMain.headerHeight;

    if (this.items != null) {
      // Mode 3 uses 50 pixels per item. The loop leaves colorIndex set from the last item's slot
      // minus 500.
      if (flags == 3) {
        this.y += this.items.length * 50;

        if (items != null) {
          for (maxWidth = 0; maxWidth < items.length; ++maxWidth) {
            this.colorIndex = (byte)(items[maxWidth].slot - 500);
          }
        }
      } else if (flags == 20) {
        // Mode 20 replaces the whole height with a grid of three items per row plus one spare row.
        // For example, 9 items with 44-pixel rows give 4 * 44 + buttonHeight.
        this.y = (this.items.length / 3 + 1) * this.currentWidth + Widget.buttonHeight;
      } else {
        this.y += this.items.length * this.currentWidth;
      }
    }

    // Keeps colorIndex within the frames rankIcon actually has, since draw passes it as a frame
    // number when graphics are not low.
    if ((GameMain.lowGraphic != true) && (this.colorIndex >= InterfacePanel.rankIcon.frameCount)) {
      this.colorIndex = (byte)(InterfacePanel.rankIcon.frameCount - 1);
    }

    // Stores the final width, then places the left edge at centerX - width/2 and the top edge 5
    // pixels above vertical centre.
    this.maxWidth = this.x;
    this.height = 5;
    this.width = LoopCanvas.centerX - this.x / 2;
    this.y2 = LoopCanvas.centerY - this.y / 2 - 5;
    this.layoutButtons(-2, false);
    return;
  }

  /**
   * Mode-22 setup. It only staggers the item positions and writes the message and each item label
   * to the game map's row log; the rest of the work is done by onTick and draw.
   */
  public final void setup(byte flags, String titleText, String message, Projectile[] items, short msgTag, Mob anchor) {
    this.sprite = null;
    this.flags = flags;
    this.items = items;
    this.titleText = titleText;
    this.serverId = msgTag;
    this.anchor = anchor;
    // Larger item lists scroll faster: 4 pixels per tick from five items upward, otherwise 3.
    this.scrollStep = 3;

    if (this.items.length >= 5) {
      this.scrollStep = 4;
    }

    GameMain.gameMap.addRow(GameText.supremeBossLabel, "", new StringBuffer("-- ").append(message).append(" --").toString(), (byte)1, false, 0);

    for (int i = 0; i < this.items.length; ++i) {
      Projectile target = this.items[i];
      // Each item starts 24 pixels further below the visible band. With scrollStep 3, item 2
      // starts at -48 and enters after 16 ticks.
      target.posY = 0 - i * 24;
      String wrapText = (new StringBuffer()).append(target.extra).append(" ").append(target.name).toString();

      if (target.kind == 3) {
        wrapText = target.name;
      }

      GameMain.gameMap.addRow(GameText.supremeBossLabel, "", wrapText, (byte)1, false, 5);
    }

    return;
  }

  /**
   * Renders according to flags. Mode 22 draws only the floating labels. Mode 21 in phases 0 and 1
   * draws only its effects and sprite. All other cases draw the frame, title strip, message,
   * items, effects and buttons, in that order.
   */
  public final void draw(Painter g) {
    if (this.flags == 22) {
      for (int mc = 0; mc < this.items.length; ++mc) {
        Projectile ms = this.items[mc];

        // Only labels whose scroll position is within the first 120 pixels are drawn, stacked
        // upward from 52 pixels above the anchor.
        if ((ms.posY >= 0) && (ms.posY < 120)) {
          // Kind 99 uses the shared slot image in place of the item's own icon, with the label
          // text placed right after it.
          if (ms.kind == 99) {
            g.drawSprite(InterfacePanel.slotImage, this.anchor.posX, this.anchor.posY - 52 - ms.posY, 3);

            InterfacePanel.fontByStyle(ms.fontStyle).draw(g, (new StringBuffer(" ")).append(ms.extra).append(ms.name).toString(), this.anchor.posX + 14, this.anchor.posY - 56 - ms.posY, 0);
          } else {
            ms.drawAt(g, this.anchor.posX, this.anchor.posY - 52 - ms.posY);

            String itemName = (new StringBuffer()).append(ms.extra).append(" ").append(ms.name).toString();

            if (ms.kind == 3) {
              itemName = ms.name;
            }

            InterfacePanel.drawLabel(g, itemName, this.anchor.posX + 15, this.anchor.posY - 56 - ms.posY, 0, ms.fontStyle);
          }
        }
      }

      return;
    }

    int i;

    GameMain.applyCameraOffset(g);

    // During the animation, only bodies with turnCounter -1 are painted; the rest wait for the
    // normal pass below.
    if ((this.flags == 21) && ((this.phase == 0) || (this.phase == 1))) {
      for (i = 0; i < this.extras.size(); ++i) {
        SteeringBody x = (SteeringBody)this.extras.get(i);

        if (x.turnCounter == -1) {
          x.draw(g, 0, 0);
        }
      }

      this.paintSprite(g);
      GameMain.applyCameraOffset(g);
      return;
    }

    if (this.flags == 21) {
      InterfacePanel.drawFrame(g, LoopCanvas.centerX - this.maxWidth / 2 - 4, this.y2 - 4, this.maxWidth + 8, this.y + 8);

      GameMain.applyCameraOffset(g);
    } else if ((this.flags == 2) || (this.flags == 3) || ((this.flags >= 10) && (this.flags <= 19))) {
      // Modes 2, 3 and 10 to 19 use the banner frame. Mode 21 uses a frame with a 4-pixel margin,
      // and every other mode uses the plain panel.
      InterfacePanel.drawBanner(g, LoopCanvas.centerX - this.maxWidth / 2, this.y2, this.maxWidth, this.y);

      GameMain.applyCameraOffset(g);
    } else {
      InterfacePanel.drawPanel(g, LoopCanvas.centerX - this.height / 2, this.y2, this.height, this.y, 0);

      GameMain.applyCameraOffset(g);
      g.drawRect(LoopCanvas.centerX - this.height / 2, 0, this.height, LoopCanvas.screenHeight);
    }

    // Mode 21 draws three nested 90-pixel bars capped at both ends; the right cap uses transform 2
    // to mirror the left one.
    if (this.flags == 21) {
      g.setColor(-1267638);
      g.fillRect(this.width + this.x / 2 - 45, this.y2 + 13, 90, 16);
      g.setColor(-6221);
      g.fillRect(this.width + this.x / 2 - 45, this.y2 + 14, 90, 14);
      g.setColor(-1826);
      g.fillRect(this.width + this.x / 2 - 45, this.y2 + 17, 90, 8);
      g.drawRegion(InterfacePanel.bannerCap, 0, 0, 16, 16, 0, this.width + this.x / 2 - 45 - 15, this.y2 + 11 + 2, 0);
      g.drawRegion(InterfacePanel.bannerCap, 0, 0, 16, 16, 2, this.width + this.x / 2 + 45 - 1, this.y2 + 11 + 2, 0);
    } else if (this.flags == 20) {
      // Icons are loaded lazily here and in paintSlots, whichever runs first.
      if (InterfacePanel.iconImages == null) {
        loadIcons();
      }
      g.setColor(-6325937);
      g.fillRect(this.width + this.x / 2 - 60, this.y2 + 13, 120, 16);
      g.setColor(-4418715);
      g.fillRect(this.width + this.x / 2 - 60, this.y2 + 14, 120, 14);
      g.drawRegion(InterfacePanel.iconImages[0], 0, 0, 16, 16, 0, this.width + this.x / 2 - 60 - 15, this.y2 + 11 + 2, 0);
      g.drawRegion(InterfacePanel.iconImages[0], 0, 0, 16, 16, 2, this.width + this.x / 2 + 60 - 1, this.y2 + 11 + 2, 0);
    } else if ((this.colorIndex >= 0) && !GameMain.lowGraphic) {
      // The three rectangles shrink by one pixel per side so each colour shows as a border around
      // the next.
      g.setColor(colors[this.colorIndex * 3]);
      g.fillRect(this.width + 16, this.y2 + 11, this.x - 30, 20);
      g.setColor(colors[this.colorIndex * 3 + 1]);
      g.fillRect(this.width + 17, this.y2 + 12, this.x - 32, 18);
      g.setColor(colors[this.colorIndex * 3 + 2]);
      g.fillRect(this.width + 18, this.y2 + 13, this.x - 34, 16);
      InterfacePanel.rankIcon.drawFrame(this.colorIndex, this.width + 15, this.y2 + 11 + 10, 0, 3, g);
      InterfacePanel.rankIcon.drawFrame(this.colorIndex, this.width + 15 + (this.x - 28), this.y2 + 11 + 10, 2, 3, g);
    } else {
      g.setColor(-805042);
      g.fillRoundRect(this.width + 10, this.y2 + 12, this.x - 20, 16);
    }

    // The title is centred on the panel's horizontal midpoint.
    InterfacePanel.drawTitle(g, this.titleText, this.width + this.x / 2, this.y2 + 15, 2, 6, 5);

    // The message starts below the header, and each line moves the cursor down by lineHeight, so
    // items begin right after the text.
    int y2 = this.y2 + GameMain.headerHeight + 10;

    if (this.textLines != null) {
      for (i = 0; i < this.textLines.length; ++i) {
        // In mode 0, the first wrapped line is drawn centred in bodyFont and the rest left-aligned
        // in the popup's font.
        if ((i == 0) && (this.flags == 0)) {
          Fonts.bodyFont.draw(g, this.textLines[i], this.width + this.x / 2, y2, 2);
        } else {
          this.font.draw(g, this.textLines[i], this.width + 15, y2, 0);
        }

        y2 += GameMain.lineHeight;
      }
    }

    // Mode 20 lays items out as a three-column grid; every other mode uses a vertical list.
    if (this.items != null) {
      if (this.flags == 20) {
        this.paintSlots(g, y2);
      } else {
        this.paintItems(g, y2);
      }
    }

    // The second draw call with zero offsets follows the plain draw for each body that is not
    // waiting for the animation.
    for (i = 0; i < this.extras.size(); ++i) {
      SteeringBody x = (SteeringBody)this.extras.get(i);

      if (x.turnCounter != -1) {
        x.draw(g);
        x.draw(g, 0, 0);
      }
    }

    // Buttons are drawn last so they sit above the items and effects.
    if (this.children != null) {
      for (i = 0; i < this.children.size(); ++i) {
        Widget a = (Widget)this.children.get(i);

        a.drawAtOrigin(g, a.originX, a.originY);
      }
    }

    return;
  }

  /**
   * Phase 0 draws the sprite as three vertical slices, each shifted by its offsets entry for the
   * current tick, around screen centre. From tick 10 the whole image also shakes by random
   * offsets, with a wider horizontal range from tick 24. Phase 1 draws frame 1 of the sheet.
   */
  private void paintSprite(Painter g) {
    int frame;
    int a;
    int b;

    if (this.phase == 0) {
      // The bounds check stops drawing once tick reaches 38, the number of offsets rows.
      if ((this.sprite != null) && ((frame = this.tick) < this.offsets.length)) {
        b = 0;
        a = 0;

        if ((this.tick >= 10) && (this.tick < 24)) {
          b = MathUtil.randomNonZero(2);
          a = MathUtil.randomNonZero(2);
        } else if (this.tick >= 24) {
          b = MathUtil.randomNonZero(3);
          a = MathUtil.randomNonZero(2);
        }

        for (int mc = 0; mc < 3; ++mc) {
          // The slice source x is mc * width / 3. The destination keeps the slices side by side
          // and adds the shake and the slice's own vertical jitter.
          g.drawRegion(this.sprite.image, mc % 3 * this.sprite.width / 3, 0, this.sprite.width / 3, this.sprite.height, 0, LoopCanvas.centerX - this.sprite.width / 2 + mc % 3 * (this.sprite.width / 3) + b, LoopCanvas.centerY - this.sprite.height / 2 + this.offsets[frame][mc % 3] + a, 0);

          // The effect icon is drawn after the middle slice, so the right slice paints over it.
          if (mc == 1) {
            InterfacePanel.effectIcon.drawFrame(this.tick % InterfacePanel.effectIcon.frameCount, LoopCanvas.centerX + b, LoopCanvas.centerY + a, 0, 3, g);
          }
        }

        return;
      }
    } else if ((this.phase == 1) && (this.sprite != null)) {
      this.sprite.drawFrame(1, LoopCanvas.centerX, LoopCanvas.centerY, 0, 3, g);

      return;
    }

    return;
  }

  /**
   * Draws the heading and then one row per revealed item. Mode 3 uses centred 50-pixel entries
   * without a background box; other modes use left-aligned icon and label rows of currentWidth
   * height.
   */
  private void paintItems(Painter g, int y) {
    this.font.draw(g, this.text, this.width + 15, y, 0);
    if (this.flags != 3) {
      InterfacePanel.drawBox(g, this.width + 10, y + this.currentWidth / 2 + 5, this.x - 20, this.items.length * this.currentWidth, (byte)0, 4);
    }
    // rowTop records where the first item row begins so that onTick can position the reveal effect
    // on row visibleCount.
    y += this.currentWidth;
    this.rowTop = y;
    for (int y1 = 0; y1 < this.visibleCount; ++y1) {
      if (y1 < this.items.length) {
        Projectile item = this.items[y1];
        // The y advance differs by mode, so rows stay in step with the height computed in setup.
        if (this.flags == 3) {
          item.drawAt(g, this.width + this.x / 2, y + 16);
          y += 50;
        } else {
          // Kind 99 draws the slot image and a label that starts with a space, then the extra and
          // the name with no separator.
          if (item.kind == 99) {
            g.drawSprite(InterfacePanel.slotImage, this.width + 28, y + this.currentWidth / 4 + 1, 3);
            InterfacePanel.fontByStyle(item.fontStyle).draw(g, (new StringBuffer(" ")).append(item.extra).append(item.name).toString(), this.width + 42, y, 0);
          } else {
            item.drawAt(g, this.width + 28, y + this.currentWidth / 4);
            String itemName = (new StringBuffer()).append(item.extra).append(" ").append(item.name).toString();
            if (item.kind == 3) {
              itemName = item.name;
            }
            InterfacePanel.drawLabel(g, itemName, this.width + 43, y, 0, item.fontStyle);
          }
          y += this.currentWidth;
        }
      }
    }
  }

  /**
   * Draws the mode-20 grid. One background band is drawn per full row of three items, then one
   * cell per item, and the item's icon and extra value only appear once that cell index is below
   * visibleCount.
   */
  private void paintSlots(Painter g, int startY) {
    if (InterfacePanel.iconImages == null) {
      loadIcons();
    }
    int a;
    int c;
    // Rows alternate colours, side images and cell backgrounds by parity; items.length / 3 drops
    // any partial last row.
    for (a = 0; a < this.items.length / 3; ++a) {
      g.setColor(iconColors[0 + a % 2]);
      g.fillRect(this.width + this.x / 2 - 50, startY + a * this.currentWidth, 100, 36);
      g.setColor(iconColors[2 + a % 2]);
      g.fillRect(this.width + this.x / 2 - 49, startY + a * this.currentWidth + 1, 98, 34);
      g.drawRegion(InterfacePanel.iconImages[1 + a % 2], 0, 0, 36, 36, 0, this.width + this.x / 2 - 80, startY + a * this.currentWidth, 0);
      g.drawRegion(InterfacePanel.iconImages[1 + a % 2], 0, 36, 36, 36, 0, this.width + this.x / 2 + 80 - 36, startY + a * this.currentWidth, 0);
      // Row a takes the a-th 17-pixel band from the fifth icon image.
      g.drawRegion(InterfacePanel.iconImages[4], 0, a * 17, 13, 17, 0, this.width + this.x / 2 - 70, startY + a * this.currentWidth + this.currentWidth / 2 - 5, 3);
    }
    for (a = 0; a < this.items.length; ++a) {
      // Columns sit at centre minus one row height, centre, and centre plus one row height. For
      // example, a = 4 lands in column 1 of row 1.
      int x = this.width + this.x / 2 - this.currentWidth + this.currentWidth * (a % 3);
      c = startY + this.currentWidth / 2 + this.currentWidth * (a / 3) - 4;
      g.drawRegion(InterfacePanel.iconImages[3], 0, a / 3 % 2 * 30, 30, 30, 0, x, c, 3);
      if (a < this.visibleCount) {
        Projectile item = this.items[a];
        // Items with a negative slot leave their cell empty even after they are revealed.
        if (item.slot >= 0) {
          if (item.kind == 99) {
            g.drawSprite(InterfacePanel.slotImage, x, c - 3, 3);
          } else {
            item.drawAt(g, x, c - 3);
          }
          InterfacePanel.fontByStyle(item.fontStyle).draw(g, (new StringBuffer(String.valueOf(item.extra))).toString(), x - 1, c + 3, 0);
        }
      }
    }
  }

  /**
   * Loads five numbered interface images into the shared static array used by the mode-20 title
   * strip and grid.
   */
  private static void loadIcons() {
    InterfacePanel.iconImages = new GameImage[5];
    for (int a = 0; a < InterfacePanel.iconImages.length; ++a) {
      InterfacePanel.iconImages[a] = GameImage.loadScaled(new StringBuffer("/interface/diavongquay").append(a).append(".png").toString());
    }
  }

  public final void onTick() {
    int a4 = 0;
    // Bodies are advanced every tick in all modes and removed once they arrive.
    for (int a2 = 0; a2 < this.extras.size(); ++a2) {
      SteeringBody a = (SteeringBody)this.extras.get(a2);
      a.advance();
      if (a.arrived) {
        this.extras.remove(a);
        // Stepping back after a removal keeps the loop from skipping the element that shifted into
        // this index.
        --a2;
      }
    }
    // Mode 22 has no buttons or slide animation; it only scrolls labels and closes itself by
    // clearing GameMain.popupDialog.
    if (this.flags == 22) {
      ++this.lifeTicks;
      if (this.items != null) {
        boolean allShown = true;
        for (a4 = 0; a4 < this.items.length; ++a4) {
          Mob a3 = this.items[a4];
          a3.posY += this.scrollStep;
          if (a3.posY < 0) {
            allShown = false;
          }
        }
        // The idle counter advances only on ticks when every label has posY of 0 or more, so the
        // 40-tick hold starts after the last label enters.
        if (allShown && ++this.idleTicks >= 40) {
          GameMain.popupDialog = null;
          return;
        }
      } else {
        GameMain.popupDialog = null;
        return;
      }
      if (this.lifeTicks >= 200) {
        GameMain.popupDialog = null;
        return;
      }
    } else {
      // Once closing, the popup only slides out; it no longer handles input or advances its
      // reveal.
      if (this.closing) {
        this.slideOut();
        return;
      }
      this.slideIn();
      if (GameMain.canShowTouchUi()) {
        this.pressKeyButton();
      }
      this.updateButtons();
      if (this.flags == 21) {
        ++this.tick;
        if (this.phase == 0) {
          // After 38 animation ticks, phase 1 starts with tick reset to 0; three ticks later phase
          // 2 enables the normal panel.
          if (this.tick >= this.offsets.length) {
            this.phase = 1;
            this.tick = 0;
          }
          // Retries the sprite lookup every fifth tick while it is still missing, using the same
          // cache query as setup.
          if (this.tick % 5 == 0 && this.sprite == null) {
            Frame f = ImageCache.getFrame(this.serverId, ImageCache.frames, (short) 23000);
            if (f != null && f.image != null) {
              this.sprite = new SpriteSheet(f.image, 2);
            }
          }
        } else if (this.phase == 1 && this.tick >= 3) {
          this.phase = 2;
        }
      } else if (this.flags != 1 && this.flags != 2 && (this.flags < 10 || this.flags > 19)) {
        // Mode 20 places the effect on the grid cell of the next item, using the same column and
        // row formula as paintSlots.
        if (this.flags == 20 && this.visibleCount < this.items.length) {
          ++this.tick;
          // In each 10-tick cycle, the effect appears at tick 2 and the item is revealed at tick
          // 10. Item 0 gets its effect at tick 2 and appears at tick 10.
          if (this.tick % 10 == 2) {
            int x = this.width + this.x / 2 - this.currentWidth + this.currentWidth * (this.visibleCount % 3);
            int y = this.y2 + GameMain.headerHeight + 10 + this.currentWidth / 2 + this.currentWidth * (this.visibleCount / 3) - 4;
            this.extras.add(GameScreen.addEffect((short) 53, x, y, (byte) 0));
          }
          if (this.tick % 10 == 0) {
            ++this.visibleCount;
          }
        }
      } else if (this.visibleCount < this.items.length) {
        // Modes 1, 2 and 10 to 19 reveal list rows on the same 10-tick cycle, placing the effect
        // from rowTop.
        ++this.tick;
        if (this.tick % 10 == 2) {
          this.extras.add(GameScreen.addEffect((short) 53, this.width + 30, this.rowTop + this.visibleCount * this.currentWidth, (byte) 0));
        }
        if (this.tick % 10 == 0) {
          ++this.visibleCount;
          return;
        }
      }
    }
  }

  /**
   * Moves the button selection with direction keys 0 (back) and 2 (forward) and presses the
   * selected button on key 5. Input is ignored in mode 22 and during the mode-21 animation.
   */
  public final void pressKeyButton() {
    if (this.flags == 22) {
      return;
    }
    if (this.flags == 21 && this.phase != 2) {
      return;
    }

    int a = this.selectedIndex;
    int a2 = this.children.size();

    if (GameMain.isDirectionHeld(0)) {
      --this.selectedIndex;
      GameMain.clearDirectionKeys(0);
    } else if (GameMain.isDirectionHeld(2)) {
      ++this.selectedIndex;
      GameMain.clearDirectionKeys(2);
    }

    // Keeps the selection within the child list before it is used as an index.
    this.selectedIndex = InterfacePanel.clampIndex(this.selectedIndex, a2 - 1, false);

    if ((a != this.selectedIndex) && GameMain.canShowTouchUi()) {
      // A button with empty text cannot stay selected; the selection falls back to the first
      // child.
      if (((Widget) this.children.get(this.selectedIndex)).text.length() <= 0) {
        this.selectedIndex = 0;
      }

      for (a = 0; a < a2; ++a) {
        Widget b = (Widget) this.children.get(a);

        if (a == this.selectedIndex) {
          b.hovered = true;
        } else {
          b.hovered = false;
        }
      }
    }

    // Clearing the tap first means one key press triggers one button press.
    if (GameMain.keyTapped[5]) {
      GameMain.clearKeyTapped(5);

      if ((this.children != null) && (this.selectedIndex < this.children.size())) {
        ((Widget) this.children.get(this.selectedIndex)).press();
      }
    }

    return;
  }

  /**
   * Uses the same gates as pressKeyButton, so buttons cannot react while labels float or the
   * animation plays.
   */
  public final void updateButtons() {
    if (this.flags == 22) {
      return;
    }
    if (this.flags == 21 && this.phase != 2) {
      return;
    }
    super.updateButtons();
    return;
  }

  /**
   * After this call, initColors must run again before a popup with a title colour group or a slot
   * grid is drawn.
   */
  public static void clears() {
    lastAccount = null;
    colors = null;
    iconColors = null;
    return;
  }

  // static constructor
  static {
    // Registers the class and fills the colour tables as soon as the class loads.
    Static.regClass(3);
    cinitclone();
  }

  /**
   * Runs the registration and colour setup done at class load, so it can be repeated after clears.
   */
  public static void cinitclone() {
    IntRegistry.add(59);
    initColors();
  }
}
