/*
 * Draws up to three soft-key widgets along the bottom of the screen, routes key and touch input to
 * them, and holds many static drawing helpers for framed panels, windows, dialogs, cards, outlined
 * text and number formatting. The instance side runs paint or repaint, then paintWidgets, with
 * handleKeys, handleMouse and updateHover each activating at most one widget per group. The static
 * side shares one set of image arrays and colour tables: some arrays load themselves on first use,
 * the rest are read as they stand, and a null array switches several helpers to flat swatch
 * fallbacks. The static initializer fills the colour tables through initStatics, and clears puts
 * the images and tables back to null or zero.
 */
package game15;

/**
 * An instance holds six widget references: three that are drawn and driven by keys or touch, and
 * three slot widgets that only handleMouse activates and that are never drawn here.
 */
public class PanelRenderer {
  /**
   * Drawn at its own posX/posY only when both are positive, otherwise at the bottom-left default;
   * activated by key 12 in handleKeys or by a touch in the bottom-left zone.
   */
  public Widget primaryWidget;
  /**
   * Always drawn at the bottom-right default position; activated by key 13 or a touch in the
   * bottom-right zone.
   */
  public Widget secondaryWidget;
  /**
   * Always drawn at the horizontal centre of the bottom row; activated by key 5 or a touch in the
   * centre zone.
   */
  public Widget tertiaryWidget;
  /**
   * Activated by handleMouse when key 41 is held, or key 13 when touch is enabled, and only if
   * neither the key-5 nor the key-40 branch applies first.
   */
  public Widget slotWidget3;
  /**
   * Activated by handleMouse when key 40 is held, or key 12 with touch enabled, unless key 5 is
   * held.
   */
  public Widget slotWidget4;
  /**
   * Has the highest priority in handleMouse: a held key 5 reaches this widget before any other
   * slot is checked.
   */
  public Widget slotWidget5;
  /**
   * Set to 130 by initPalettes; panelHeight gets 154, the same height drawScrollFrame hard-codes
   * for its frames.
   */
  public static int panelWidth;
  public static int panelHeight;
  public static ScaledImage panelImage8;
  public static ScaledImage infoBarImage;
  public static ScaledImage panelImage10;
  public static ScaledImage panelImage11;
  public static ScaledImage panelImage12;
  public static ScaledImage panelImage13;
  public static ScaledImage panelImage14;
  public static ScaledImage panelImage15;
  public static ScaledImage panelImage16;
  public static ScaledImage panelImage17;
  public static ScaledImage panelImage18;
  public static ScaledImage panelImage19;
  public static ScaledImage panelImage20;
  public static ScaledImage panelImage21;
  public static ScaledImage panelImage22;
  public static ScaledImage panelImage23;
  public static ScaledImage panelImage24;
  public static ScaledImage panelImage25;
  public static ScaledImage panelImage26;
  public static ScaledImage panelImage27;
  public static ScaledImage panelImage28;
  public static ScaledImage panelImage29;
  /**
   * drawInfoBar reads it for bars 36 px tall or less, and drawSmallPanel copies at most a 72x32
   * region of it starting at source (2,2).
   */
  public static ScaledImage backgroundImage;
  public static ScaledImage panelImage31;
  public static ScaledImage panelImage32;
  public static ScaledImage panelImage33;
  public static ScaledImage panelImage34;
  public static ScaledImage panelImage35;
  public static ScaledImage panelImage36;
  public static ScaledImage panelImage37;
  public static ScaledImage panelImage38;
  public static ScaledImage panelImage39;
  public static ScaledImage panelImage40;
  public static ScaledImage panelImage41;
  public static ScaledImage panelImage42;
  public static ScaledImage panelImage43;
  public static ScaledImage panelImage44;
  public static ScaledImage panelImage45;
  public static ScaledImage panelImage46;
  public static ScaledImage panelImage47;
  public static ScaledImage panelImage48;
  public static ScaledImage panelImage49;
  public static ScaledImage panelImage50;
  public static ScaledImage panelImage51;
  public static ScaledImage panelImage52;
  public static ScaledImage panelImage53;
  /**
   * Parts 0 to 7 used by drawPaperPanel whenever the requested style is not activeStyle.
   */
  public static ScaledImage[] panelFrames;
  /**
   * Element 0 stacks four 5x5 corner pieces per palette row, 20 px of source height per row;
   * element 1 stacks two 15x6 pieces per row, 12 px per row. drawCard picks the row by its index.
   */
  public static ScaledImage[] cardImages;
  /**
   * drawPanel and drawInfoWindow read pieces up to index 25 from it; while it is null both fall
   * back to drawPanelFrame swatches.
   */
  public static ScaledImage[] windowFrames;
  /**
   * While null, drawFramedPanel draws a paper panel instead; otherwise pieces 1, 2, 4, 6 and 7 are
   * read.
   */
  public static ScaledImage[] framedPanelParts;
  /**
   * Pieces 0 to 17 are read by drawDialog and drawScrollFrame; while it is null drawDialog draws a
   * flat fallback and drawScrollFrame draws nothing unless low graphics is on.
   */
  public static ScaledImage[] dialogParts;
  /**
   * Created on the first drawWindow call made without low graphics, from the nine resources bgb0
   * to bgb8; clears nulls it, so the next call loads it again.
   */
  public static ScaledImage[] windowParts;
  /**
   * Loaded the same way as windowParts, from bgc0 to bgc8, on the first drawLargeWindow call.
   */
  private static ScaledImage[] largeWindowParts;
  public static ScaledImage[] tileSetA;
  public static ScaledImage[] tileSetB;
  public static ScaledImage[] tileSetC;
  /**
   * Filled by loadPanelImages and used by drawPaperPanel for the style equal to activeStyle.
   */
  private static ScaledImage[] paperParts;
  /**
   * Loaded together with paperParts in loadPanelImages.
   */
  public static ScaledImage[] lawParts;
  public static TileSprite icon66;
  public static TileSprite icon67;
  public static TileSprite icon68;
  public static TileSprite icon69;
  /**
   * Holds four corner tiles per colorPairs row; drawFrame uses tiles index*4 to index*4+3.
   */
  public static TileSprite cornerSetA;
  /**
   * Tiles 0 to 3 are the outer corners for drawFrame style 1 and tiles 4 to 7 for style 3.
   */
  public static TileSprite cornerSetB;
  public static TileSprite icon72;
  public static TileSprite icon73;
  public static TileSprite icon74;
  public static TileSprite icon75;
  public static TileSprite icon76;
  public static TileSprite icon77;
  public static TileSprite icon78;
  public static TileSprite icon79;
  public static TileSprite icon80;
  public static TileSprite icon81;
  public static TileSprite icon82;
  public static TileSprite icon83;
  public static TileSprite icon84;
  public static TileSprite icon85;
  public static TileSprite icon86;
  public static TileSprite icon87;
  public static TileSprite icon88;
  public static TileSprite icon89;
  public static TileSprite icon90;
  public static TileSprite icon91;
  public static TileSprite icon92;
  public static TileSprite icon93;
  public static TileSprite icon94;
  public static TileSprite icon95;
  public static TileSprite icon96;
  public static TileSprite icon97;
  public static TileSprite icon98;
  public static TileSprite icon99;
  public static TileSprite icon100;
  public static TileSprite icon101;
  public static TileSprite icon102;
  public static TileSprite icon103;
  public static TileSprite icon104;
  public static TileSprite icon105;
  public static TileSprite icon106;
  public static TileSprite icon107;
  public static TileSprite icon108;
  public static TileSprite icon109;
  public static TileSprite icon110;
  public static TileSprite icon111;
  public static TileSprite icon112;
  public static TileSprite icon113;
  public static TileSprite icon114;
  public static TileSprite icon115;
  public static TileSprite icon116;
  public static TileSprite icon117;
  public static TileSprite icon118;
  public static TileSprite icon119;
  public static ScaledImage[] tileArray120;
  public static ScaledImage[] tileArray121;
  public static ScaledImage[] tileArray122;
  public static ScaledImage[] tileArray123;
  public static ScaledImage[] tileArray124;
  public static ScaledImage[] tileArray125;
  public static ScaledImage[] tileArray126;
  /**
   * A single 10x10 corner that drawRoundedBox draws four times with different transform codes,
   * once per corner.
   */
  public static ScaledImage[] tileArray127;
  public static ScaledImage tileImage128;
  public static ScaledImage tileImage129;
  public static ScaledImage tileImage130;
  public static ScaledImage tileImage131;
  public static ScaledImage tileImage132;
  /**
   * Seven rows of {fill, edge} colours for drawFrame; drawBorder and drawCard also clamp their
   * index against this table's length.
   */
  private static int[][] colorPairs;
  /**
   * Three rows of five colours: 0 is the top/left inner line, 1 the bottom/right inner line, 2 the
   * upper fill, 3 the lower fill and 4 the outermost outline, as read by drawBorder and drawCard.
   */
  private static int[][] colorQuintuples;
  /**
   * Six inner-fill colours for drawSwatch, indexed by its index argument; drawPanelFrame passes
   * its style straight through, and drawDialog and drawScrollFrame pass 5.
   */
  private static int[] borderColors;
  public static int[] fillColors;
  /**
   * drawPaperPanel switches to paperParts and a different fill colour when its style equals this;
   * initPalettes sets it to 1 and clears sets it to 0.
   */
  public static byte activeStyle;
  // Font indices cycled through by drawTextCycled.
  private static int[] cycleOrder;

  static {
    Static.regClass(107);
    // The colour tables are filled here, before any helper can run; drawFrame, drawBorder,
    // drawCard, drawSwatch and drawTextCycled all index them without null checks.
    initStatics();
  }

  /**
   * The camera is applied on every call, but the widgets are drawn only while no popup or
   * sub-popup is open and the map overlay is not hidden.
   */
  public void paint(Painter g) {
      GameMain.applyCamera(g);
      if(GameMain.popup == null && GameMain.subPopup == null && !GameMain.mapOverlay.hidden) {
         paintWidgets(g);
      }

   }

   /**
    * Same body as paint, so both entry points draw identically.
    */
   public void repaint(Painter g) {
      GameMain.applyCamera(g);
      if(GameMain.popup == null && GameMain.subPopup == null && !GameMain.mapOverlay.hidden) {
         paintWidgets(g);
      }

   }

  /**
   * All three widgets share one baseline, screenHeight - Widget.defaultHeight/2 + 2; for example a
   * 320 px screen with defaultHeight 30 puts them at y 307.
   */
  public final void paintWidgets(Painter g) {
    if (this.primaryWidget != null) {
      // Both coordinates must be positive, so a widget placed at x 0 or y 0 is drawn at the
      // default spot instead.
      if (this.primaryWidget.posX > 0 && this.primaryWidget.posY > 0) {
        this.primaryWidget.drawAt(g, this.primaryWidget.posX,
            this.primaryWidget.posY);
      } else {
        // The default x sits 3 px left of itemRowHeight and mirrors the secondary widget's x,
        // measured from the right edge.
        this.primaryWidget.drawAt(g, GameMain.itemRowHeight - 3,
            GameScreen2.screenHeight - Widget.defaultHeight / 2 + 2);
      }
    }

    if (this.secondaryWidget != null) {
      // Mirror of the primary default: itemRowHeight - 3 px in from the right edge.
      this.secondaryWidget.drawAt(g, GameScreen2.screenWidth
          - GameMain.itemRowHeight + 3,
          GameScreen2.screenHeight - Widget.defaultHeight / 2 + 2);
    }

    if (this.tertiaryWidget != null) {
      // Centred horizontally, on the same baseline as the other two.
      this.tertiaryWidget.drawAt(g, GameScreen2.centerX,
          GameScreen2.screenHeight - Widget.defaultHeight / 2 + 2);
    }

  }

  /**
   * Empty here; calling reset, onPress or onRelease on this class has no effect.
   */
  public void reset() {
  }

  public void onPress(int x, int y) {
  }

  public void onRelease(int x, int y) {
  }

  /**
   * Checks keys 5, 12 and 13 in that order in one else-if chain, so at most one widget fires per
   * call. If key 5 is down but tertiaryWidget is null, keys 12 and 13 are not looked at in that
   * call, and the same holds for key 12 with a null primaryWidget.
   */
  public void handleKeys() {
    if (GameMain.keyState[5]) {
      if (this.tertiaryWidget != null) {
        // The key's pressed and state flags are cleared before activation, so this press is taken
        // by this widget and not seen again by a later check.
        GameMain.clearKeyPressedAt(5);
        GameMain.clearKeyStateAt(5);
        this.tertiaryWidget.activate();
      }
    } else if (GameMain.keyState[12]) {
      if (this.primaryWidget != null) {
        GameMain.clearKeyPressedAt(12);
        GameMain.clearKeyStateAt(12);
        this.primaryWidget.activate();
      }
    } else if (GameMain.keyState[13] && this.secondaryWidget != null) {
      GameMain.clearKeyPressedAt(13);
      GameMain.clearKeyStateAt(13);
      this.secondaryWidget.activate();
    }

  }

  /**
   * Uses isKeyHeld in place of keyState. The order is key 5, then key 40 (or 12 with touch), then
   * key 41 (or 13 with touch). A held key 5 with a null slotWidget5 stops the other checks for
   * this call.
   */
  public final void handleMouse() {
    if (GameMain.isKeyHeld(5)) {
      if (this.slotWidget5 != null) {
        GameMain.clearKeyPressedAt(5);
        GameMain.clearKeyStateAt(5);
        this.slotWidget5.activate();
      }
    } else if (!GameMain.isKeyHeld(40)
        && (!GameMain.touchEnabled || !GameMain.isKeyHeld(12))) {
      // Reached only when neither key 40 nor, with touch enabled, key 12 is held.
      if (GameMain.isKeyHeld(41)
          || GameMain.touchEnabled && GameMain.isKeyHeld(13)) {
        if (this.slotWidget3 != null) {
          // Both 41 and 13 are cleared whichever one triggered, so neither can fire again from the
          // same hold.
          GameMain.clearKeyPressedAt(41);
          GameMain.clearKeyStateAt(41);
          GameMain.clearKeyPressedAt(13);
          GameMain.clearKeyStateAt(13);
          this.slotWidget3.activate();
        }
      }
    } else if (this.slotWidget4 != null) {
      // This last branch is the case where key 40 is held, or touch is enabled and key 12 is held;
      // both keys are cleared either way.
      GameMain.clearKeyPressedAt(40);
      GameMain.clearKeyStateAt(40);
      GameMain.clearKeyPressedAt(12);
      GameMain.clearKeyStateAt(12);
      this.slotWidget4.activate();
    }

  }

  /**
   * Acts only when touch is enabled. A positioned widget handles its own input through
   * updateInput; an unpositioned one is activated when the pointer is held inside its zone. Each
   * zone is 2*itemRowHeight wide and menuBarHeight+10 tall, starting 5 px above the menu bar. For
   * example itemRowHeight 40, menuBarHeight 30 and a 240x320 screen give a primary zone of x 0-80,
   * y 285-325.
   */
  public void updateHover() {
    if (GameMain.touchEnabled) {
      if (this.primaryWidget != null) {
        if (this.primaryWidget.isPositioned()) {
          this.primaryWidget.updateInput();
        } else if (GameMain.isPointerHeldInRect(0, GameScreen2.screenHeight
            - GameMain.menuBarHeight - 5, GameMain.itemRowHeight << 1,
            GameMain.menuBarHeight + 10)) {
          this.primaryWidget.activate();
        }
      }

      // The secondary zone is flush with the right edge; with the example numbers it covers x
      // 160-240.
      if (this.secondaryWidget != null) {
        if (this.secondaryWidget.isPositioned()) {
          this.secondaryWidget.updateInput();
        } else if (GameMain.isPointerHeldInRect(GameScreen2.screenWidth
            - (GameMain.itemRowHeight << 1), GameScreen2.screenHeight
            - GameMain.menuBarHeight - 5, GameMain.itemRowHeight << 1,
            GameMain.menuBarHeight + 10)) {
          this.secondaryWidget.activate();
        }
      }

      // The tertiary zone is centred on centerX; with centerX 120 it covers x 80-160.
      if (this.tertiaryWidget != null) {
        if (this.tertiaryWidget.isPositioned()) {
          this.tertiaryWidget.updateInput();
        } else if (GameMain.isPointerHeldInRect(GameScreen2.centerX
            - GameMain.itemRowHeight, GameScreen2.screenHeight
            - GameMain.menuBarHeight - 5, GameMain.itemRowHeight << 1,
            GameMain.menuBarHeight + 10)) {
          this.tertiaryWidget.activate();
        }
      }
    }

  }

  /**
   * Keeps value inside 0..max inclusive. Any overshoot snaps to one end rather than wrapping by
   * the distance: with max 4 and wrap set, -1 gives 4, 5 gives 0 and 9 also gives 0; without wrap,
   * -3 gives 0 and 7 gives 4.
   */
  public static int clampIndex(int value, int max, boolean wrap) {
    if (value < 0) {
      if (wrap) {
        value = max;
      } else {
        value = 0;
      }
    } else if (value > max) {
      if (wrap) {
        value = 0;
      } else {
        value = max;
      }
    }

    return value;
  }

  /**
   * Width is raised to at least 76. Heights above 36 draw from the infonew.png sheet, loaded once
   * into GameScreen.infoSheet; lower heights draw from backgroundImage. At exactly 76 the bar is
   * drawn as a whole piece, and wider bars are built from a right piece and a left piece.
   */
  public static void drawInfoBar(Painter g, int x, int y, int width,
      int height) {
    if (width < 76) {
      width = 76;
    }

    if (height > 36) {
      if (GameScreen.infoSheet == null) {
        GameScreen.infoSheet = ImageLoader2.load("/infonew.png");
      }

      if (width == 76) {
        // The 76-wide bar is made of two 38x45 cuts taken from source x 0 and x 54, placed side by
        // side.
        g.drawRegion(GameScreen.infoSheet, 0, 0, 38, 45, 0, x, y, 0);
        g.drawRegion(GameScreen.infoSheet, 54, 0, 38, 45, 0, x + 38, y, 0);
      } else {
        int leftWidth;
        // The right 74x36 piece is placed flush with the bar's right end, and the left piece
        // starts at x.
        g.drawRegion(GameScreen.infoSheet, 18, 0, 74, 36, 0, x + width - 74, y,
            0);
        // The left piece is width-74 wide with a cap of 74: width 100 gives 26; width 200 gives
        // 74, covering x..x+74, while the right piece covers x+126..x+200.
        if ((leftWidth = width - 74) > 74) {
          leftWidth = 74;
        }

        g.drawRegion(GameScreen.infoSheet, 0, 0, leftWidth, 36, 0, x, y, 0);
      }
    } else if (width == 76) {
      // backgroundImage is drawn whole for the 76-wide low bar.
      g.drawImage(backgroundImage, x, y, 0);
    } else {
      // The low bar uses the same right-then-left layout, but cuts its right piece from source x 2
      // of backgroundImage.
      g.drawRegion(backgroundImage, 2, 0, 74, 36, 0, x + width - 74, y, 0);
      int leftWidth;
      if ((leftWidth = width - 74) > 74) {
        leftWidth = 74;
      }

      g.drawRegion(backgroundImage, 0, 0, leftWidth, 36, 0, x, y, 0);
    }

  }

  /**
   * The size is capped at 72x32, and the region is always copied from backgroundImage at source
   * (2,2), so larger requests draw the capped size.
   */
  public static void drawSmallPanel(Painter g, int x, int y, int width,
      int height) {
    if (width > 72) {
      width = 72;
    }

    if (height > 32) {
      height = 32;
    }

    g.drawRegion(backgroundImage, 2, 2, width, height, 0, x, y, 0);
  }

  /**
   * Indexes past the end of colorPairs use its last row. Styles 1 and 3 first lay a larger rounded
   * backing in a fixed colour, three overlapping rectangles reaching 1-2 px outside the frame,
   * with cornerSetB corners. The body is then two overlapping rectangles forming a plus shape
   * whose 4 px corners are left for the cornerSetA tiles.
   */
  public static void drawFrame(Painter g, int x, int y,
      int width, int height, byte style, int index) {
    if (index >= colorPairs.length) {
      index = (byte) (colorPairs.length - 1);
    }

    // Each palette row owns four consecutive corner tiles; index 3 gives tiles 12 to 15 for the
    // top-left, bottom-left, top-right and bottom-right corners.
    int cornerBase = index << 2;
    if (style == 1) {
      g.setColor(-330796);
      g.fillRect(x + 1, y - 1, width - 1, height + 3);
      g.fillRect(x, y, width + 1, height + 1);
      g.fillRect(x - 1, y + 1, width + 3, height - 1);
      cornerSetB.drawTile(0, x - 2, y - 2, 0, 0, g);
      cornerSetB.drawTile(1, x - 2, y + height - 3, 0, 0, g);
      cornerSetB.drawTile(2, x + width - 3, y - 2, 0, 0, g);
      cornerSetB.drawTile(3, x + width - 3, y + height - 3, 0, 0, g);
    } else if (style == 3) {
      g.setColor(-727269);
      g.fillRect(x + 1, y - 1, width - 1, height + 3);
      g.fillRect(x, y, width + 1, height + 1);
      g.fillRect(x - 1, y + 1, width + 3, height - 1);
      cornerSetB.drawTile(4, x - 2, y - 2, 0, 0, g);
      cornerSetB.drawTile(5, x - 2, y + height - 3, 0, 0, g);
      cornerSetB.drawTile(6, x + width - 3, y - 2, 0, 0, g);
      cornerSetB.drawTile(7, x + width - 3, y + height - 3, 0, 0, g);
    }

    g.setColor(colorPairs[index][0]);
    g.fillRect(x + 4, y, width - 7, height + 1);
    g.fillRect(x, y + 4, width + 1, height - 7);
    g.setColor(colorPairs[index][1]);
    // Only the top and left edges get the edge colour here; style 2 also adds the bottom and right
    // edges below.
    g.fillRect(x + 4, y + 0, width - 7, 1);
    g.fillRect(x, y + 4, 1, height - 7);
    // Both branches draw the same four corner tiles; style 2 differs only in the two extra edge
    // lines after them.
    if (style == 2) {
      cornerSetA.drawTile(cornerBase + 2, x + width - 3, y - 2, 0, 0, g);
      cornerSetA.drawTile(cornerBase + 3, x + width - 3, y + height - 3, 0, 0, g);
      cornerSetA.drawTile(cornerBase, x - 2, y - 2, 0, 0, g);
      cornerSetA.drawTile(cornerBase + 1, x - 2, y + height - 3, 0, 0, g);
      g.setColor(colorPairs[index][1]);
      g.fillRect(x + 1, y + height, width - 1, 1);
      g.fillRect(x + width, y + 1, 1, height - 1);
    } else {
      cornerSetA.drawTile(cornerBase + 2, x + width - 3, y - 2, 0, 0, g);
      cornerSetA.drawTile(cornerBase + 3, x + width - 3, y + height - 3, 0, 0, g);
      cornerSetA.drawTile(cornerBase, x - 2, y - 2, 0, 0, g);
      cornerSetA.drawTile(cornerBase + 1, x - 2, y + height - 3, 0, 0, g);
    }

  }

  /**
   * Colour 4 first fills the whole rectangle, then adds 1 px strips outside each side with the
   * corners left out, giving a rounded outline. The inside splits into an upper fill of height/2-1
   * rows and a lower fill for the rest, followed by the top/left and bottom/right inner lines.
   * With height 20 the upper fill covers rows y+1 to y+9, the lower fill rows y+10 to y+18, and
   * row y+19 holds the bottom line.
   */
  public static void drawBorder(Painter g, int x, int y, int width,
      int height, int index) {
    if (index >= colorPairs.length) {
      index = (byte) (colorPairs.length - 1);
    }

    g.setColor(colorQuintuples[index][4]);
    g.fillRect(x, y, width, height);
    g.fillRect(x - 1, y + 1, 1, height - 2);
    g.fillRect(x + 1, y - 1, width - 2, 1);
    g.fillRect(x + width - 1 + 1, y + 1, 1, height - 2);
    g.fillRect(x + 1, y + height, width - 2, 1);
    g.setColor(colorQuintuples[index][2]);
    g.fillRect(x + 1, y + 1, width - 2, height / 2 - 1);
    g.setColor(colorQuintuples[index][3]);
    g.fillRect(x + 1, y + 1 + height / 2 - 1, width - 2, height - height / 2
        - 1);
    g.setColor(colorQuintuples[index][0]);
    g.fillRect(x, y + 1, 1, height - 2);
    g.fillRect(x + 1, y, width - 2, 1);
    g.setColor(colorQuintuples[index][1]);
    g.fillRect(x + width - 1, y + 1, 1, height - 2);
    g.fillRect(x + 1, y + height - 1, width - 2, 1);
  }

  public static void drawCard(Painter g, int x, int y, int width,
      int height, int index) {
    // Odd sizes are rounded up to even so the halves split evenly: 31 becomes 32 and 32 stays 32.
    int evenWidth = width + width % 2;
    int evenHeight = height + height % 2;
    if (index >= colorPairs.length) {
      index = (byte) (colorPairs.length - 1);
    }

    g.setColor(colorQuintuples[index][2]);
    g.fillRect(x + 2, y + 2, evenWidth - 4, evenHeight - 4);
    // The four corner cuts come from source y index*20, +5, +10 and +15, and are placed at the
    // four corners of the even-sized box; the non-zero anchor values go with the right and bottom
    // placements at x+evenWidth and y+evenHeight.
    g.drawRegion(cardImages[0], 0, index * 20, 5, 5, 0, x, y, 0);
    g.drawRegion(cardImages[0], 0, index * 20 + 5, 5, 5, 0, x + evenWidth, y, 24);
    g.drawRegion(cardImages[0], 0, index * 20 + 10, 5, 5, 0, x, y + evenHeight, 36);
    g.drawRegion(cardImages[0], 0, index * 20 + 15, 5, 5, 0, x + evenWidth, y + evenHeight,
        40);
    g.setColor(colorQuintuples[index][3]);
    // The lower fill starts at the vertical midpoint, so the second fill colour covers the bottom
    // half over the first.
    g.fillRect(x + 3, y + evenHeight / 2, evenWidth - 6, evenHeight / 2 - 4);
    g.fillRect(x + 4, y + evenHeight - 4, evenWidth - 8, 1);
    // Two 15x6 pieces from cardImages[1] go 3 px inside the top-left and bottom-right corners, cut
    // from source rows index*12 and index*12+6.
    g.drawRegion(cardImages[1], 0, index * 12, 15, 6, 0, x + 3, y + 3, 0);
    g.drawRegion(cardImages[1], 0, index * 12 + 6, 15, 6, 0, x + evenWidth - 3, y
        + evenHeight - 3, 40);
    g.setColor(colorQuintuples[index][4]);
    g.fillRect(x + 3, y, evenWidth - 6, 1);
    g.fillRect(x + 3, y + evenHeight - 1, evenWidth - 6, 1);
    g.fillRect(x, y + 3, 1, evenHeight - 6);
    g.fillRect(x + evenWidth - 1, y + 3, 1, evenHeight - 6);
    g.setColor(colorQuintuples[index][0]);
    g.fillRect(x + 3, y + 1, evenWidth - 6, 1);
    g.fillRect(x + 1, y + 3, 1, evenHeight - 6);
    g.setColor(colorQuintuples[index][1]);
    g.fillRect(x + 3, y + evenHeight - 2, evenWidth - 6, 1);
    g.fillRect(x + evenWidth - 2, y + 3, 1, evenHeight - 6);
  }

  /**
   * With low graphics a plain swatch is drawn; otherwise nine 36 px pieces build the frame: 0 and
   * 2 for the top corners, 1 and 7 for the top and bottom edges, 3 and 5 for the sides, and 4 and
   * 6 for the bottom corners. The interior fill comes last, inset 35 px, so it overlaps the frame
   * pieces by one pixel.
   */
  public static void drawWindow(Painter g, int x, int y, int width,
      int height) {
    if (GameMain.lowGraphic) {
      drawSwatch(g, x, y, width, height, 1);
    } else {
      if (windowParts == null && !GameMain.lowGraphic) {
        windowParts = new ScaledImage[9];

        for (int part = 0; part < windowParts.length; ++part) {
          windowParts[part] = ScaledImage.loadResource("/interface/bgb"
              + part + ".png");
        }
      }

      g.drawImage(windowParts[0], x, y, 0);
      g.drawImage(windowParts[2], x + width - 36, y, 0);

      int i;
      // The last edge tile is pinned at width-72 so it always meets the right corner, overlapping
      // the previous tile. Width 200 gives (127/36)+1 = 4 tiles at x+36, x+72, x+108 and x+128,
      // with the right corner at x+164.
      int count = (width - 73) / 36 + 1;
      for (i = 0; i < count; ++i) {
        if (i == count - 1) {
          g.drawImage(windowParts[1], x + width - 72, y, 0);
          g.drawImage(windowParts[7], x + width - 72, y + height - 36, 0);
        } else {
          g.drawImage(windowParts[1], x + 36 + i * 36, y, 0);
          g.drawImage(windowParts[7], x + 36 + i * 36, y + height - 36, 0);
        }
      }

      // The sides use the same pinning, with the last tile at height-72 against the bottom
      // corners.
      count = (height - 36 - 37) / 36 + 1;

      for (i = 0; i < count; ++i) {
        if (i == count - 1) {
          g.drawImage(windowParts[3], x, y + height - 72, 0);
          g.drawImage(windowParts[5], x + width - 36, y + height - 72, 0);
        } else {
          g.drawImage(windowParts[3], x, y + 36 + i * 36, 0);
          g.drawImage(windowParts[5], x + width - 36, y + 36 + i * 36, 0);
        }
      }

      g.drawImage(windowParts[4], x, y + height - 36, 0);
      g.drawImage(windowParts[6], x + width - 36, y + height - 36, 0);
      g.setColor(-1384243);
      g.fillRect(x + 35, y + 35, width - 70, height - 70);
    }
  }

  /**
   * Same layout as drawWindow with 46 px pieces from largeWindowParts and a fill inset 45 px.
   */
  public static void drawLargeWindow(Painter g, int x, int y,
      int width, int height) {
    if (GameMain.lowGraphic) {
      drawSwatch(g, x, y, width, height, 1);
    } else {
      if (largeWindowParts == null && !GameMain.lowGraphic) {
        largeWindowParts = new ScaledImage[9];

        for (int part = 0; part < largeWindowParts.length; ++part) {
          largeWindowParts[part] = ScaledImage.loadResource("/interface/bgc"
              + part + ".png");
        }
      }

      g.drawImage(largeWindowParts[0], x, y, 0);
      g.drawImage(largeWindowParts[2], x + width - 46, y, 0);

      int i;
      // Width 200 gives (107/46)+1 = 3 edge tiles at x+46, x+92 and the pinned x+108, with the
      // right corner at x+154.
      int count = (width - 93) / 46 + 1;
      for (i = 0; i < count; ++i) {
        if (i == count - 1) {
          g.drawImage(largeWindowParts[1], x + width - 92, y, 0);
          g.drawImage(largeWindowParts[7], x + width - 92, y + height - 46, 0);
        } else {
          g.drawImage(largeWindowParts[1], x + 46 + i * 46, y, 0);
          g.drawImage(largeWindowParts[7], x + 46 + i * 46, y + height - 46,
              0);
        }
      }

      count = (height - 46 - 47) / 46 + 1;

      for (i = 0; i < count; ++i) {
        if (i == count - 1) {
          g.drawImage(largeWindowParts[3], x, y + height - 92, 0);
          g.drawImage(largeWindowParts[5], x + width - 46, y + height - 92, 0);
        } else {
          g.drawImage(largeWindowParts[3], x, y + 46 + i * 46, 0);
          g.drawImage(largeWindowParts[5], x + width - 46, y + 46 + i * 46,
              0);
        }
      }

      g.drawImage(largeWindowParts[4], x, y + height - 46, 0);
      g.drawImage(largeWindowParts[6], x + width - 46, y + height - 46, 0);
      g.setColor(-67617);
      g.fillRect(x + 45, y + 45, width - 90, height - 90);
    }
  }

  /**
   * Without windowFrames the frame falls back to drawPanelFrame inset 16 px. Otherwise the outer
   * frame is built first, then an inner frame from pieces 8 to 15, and for style 0 a title strip
   * above the top. The style picks the top-edge set and its step: 0 uses pieces 0-2 with 36 px, 1
   * uses 22-24 and 2 uses 19-21, both with 32 px.
   */
  public static void drawPanel(Painter g, int x, int y, int width,
      int height, int style) {
    if (windowFrames == null) {
      drawPanelFrame(g, x + 16, y + 16, width - 32, height - 32, style);
    } else {
      int x2 = 0;
      int step = 36;
      int lastOffset = 72;
      if (style == 1) {
        x2 = 22;
        step = 32;
        lastOffset = 68;
      } else if (style == 2) {
        x2 = 19;
        step = 32;
        lastOffset = 68;
      }

      int width2;
      int pos;
      g.drawImage(windowFrames[x2], x, y, 0);
      g.drawImage(windowFrames[x2 + 2], x + width - 36, y, 0);
      // The top loop runs width2+1 times, the last one pinned at width-lastOffset: style 1 with
      // width 200 gives 4, so tiles land at x+32, 64, 96, 128 and the pinned x+132.
      width2 = (width - 73) / step + 1;

      for (pos = 0; pos <= width2; ++pos) {
        if (pos == width2) {
          g.drawImage(windowFrames[x2 + 1], x + width - lastOffset, y, 0);
        } else {
          g.drawImage(windowFrames[x2 + 1], x + step + pos * step, y, 0);
        }
      }

      // The bottom edge always uses piece 7 with a 36 px step, whatever the style, placed 38 px
      // above the bottom.
      width2 = (width - 73) / 36 + 1;

      for (pos = 0; pos < width2; ++pos) {
        if (pos == width2 - 1) {
          g.drawImage(windowFrames[7], x + width - 72, y + height - 38, 0);
        } else {
          g.drawImage(windowFrames[7], x + 36 + pos * 36, y + height - 38, 0);
        }
      }

      // The side pieces are inset 4 px and step by 38: height 160 gives (85/38)+1 = 3 tiles at
      // y+36, y+74 and the pinned y+84.
      width2 = (height - 36 - 39) / 38 + 1;

      for (pos = 0; pos < width2; ++pos) {
        if (pos == width2 - 1) {
          g.drawImage(windowFrames[3], x + 4, y + height - 76, 0);
          g.drawImage(windowFrames[5], x + width - 4 - 36, y + height - 76, 0);
        } else {
          g.drawImage(windowFrames[3], x + 4, y + 36 + pos * 38, 0);
          g.drawImage(windowFrames[5], x + width - 4 - 36, y + 36 + pos * 38,
              0);
        }
      }

      g.drawImage(windowFrames[4], x + 4, y + height - 38, 0);
      g.drawImage(windowFrames[6], x + width - 36 - 4, y + height - 38, 0);
      // Inner frame
      width2 = x + 12;
      // width2 now holds the inner frame's left x, 12 px in; pos is its top, 22 px down, or 26 for
      // style 2, so y 10 gives 32 or 36. The inner frame is 24 px narrower and 30 px shorter than
      // the outer one.
      pos = y + 22;
      if (style == 2) {
        pos = y + 26;
      }

      int innerHeight = height - 30;
      int innerWidth = width - 24;
      g.drawImage(windowFrames[8], width2, pos, 0);
      g.drawImage(windowFrames[10], width2 + innerWidth - 36, pos, 0);
      int count = (innerWidth - 73) / 36 + 1;

      for (int col = 0; col < count; ++col) {
        if (col == count - 1) {
          g.drawImage(windowFrames[9], width2 + innerWidth - 72, pos, 0);
          g.drawImage(windowFrames[15], width2 + innerWidth - 72, pos + innerHeight
              - 36, 0);
        } else {
          g.drawImage(windowFrames[9], width2 + 36 + col * 36, pos, 0);
          g.drawImage(windowFrames[15], width2 + 36 + col * 36, pos + innerHeight
              - 36, 0);
        }
      }

      count = (innerHeight - 36 - 37) / 36 + 1;

      for (int row = 0; row < count; ++row) {
        if (row == count - 1) {
          g.drawImage(windowFrames[11], width2, pos + innerHeight - 72, 0);
          g.drawImage(windowFrames[13], width2 + innerWidth - 36, pos + innerHeight - 72,
              0);
        } else {
          g.drawImage(windowFrames[11], width2, pos + 36 + row * 36, 0);
          g.drawImage(windowFrames[13], width2 + innerWidth - 36, pos + 36 + row
              * 36, 0);
        }
      }

      g.drawImage(windowFrames[12], width2, pos + innerHeight - 36, 0);
      g.drawImage(windowFrames[14], width2 + innerWidth - 36, pos + innerHeight - 36, 0);
      // The inner fill is inset 35 px inside the inner frame.
      g.setColor(-530490);
      g.fillRect(width2 + 35, pos + 35, innerWidth - 70, innerHeight - 70);
      // The title strip has caps 16 and 18 and five piece-17 tiles at 24 px steps from width/2-84
      // to width/2+60, all 24 px above y; drawPanelFrame's fallback header also spans 168 px.
      if (style == 0) {
        g.drawImage(windowFrames[16], x + width / 2 - 84, y - 24, 0);
        g.drawImage(windowFrames[18], x + width / 2 + 84 - 24, y - 24, 0);

        // width2 is reused here as the loop counter.
        for (width2 = 0; width2 < 5; ++width2) {
          g.drawImage(windowFrames[17], x + width / 2 - 84 + 24 + width2 * 24, y
              - 24, 0);
        }
      }
    }

  }

  /**
   * Without windowFrames it falls back to drawPanelFrame style 2. Unlike drawPanel, the interior
   * fill is drawn first, inset 36 px, and the frame goes on top. The top edge uses pieces 19-21
   * with a 32 px step (i<<5), pinned last at width-68. No inner frame or title is drawn; instead,
   * two columns of piece 25 run down just inside the right side.
   */
  public static void drawInfoWindow(Painter g, int x, int y,
      int width, int height) {
    if (windowFrames == null) {
      drawPanelFrame(g, x + 16, y + 16, width - 32, height - 32, 2);
    } else {
      int count;
      int i;
      g.setColor(-1926578);
      g.fillRect(x + 36, y + 36, width - 72, height - 72);
      g.drawImage(windowFrames[19], x, y, 0);
      g.drawImage(windowFrames[21], x + width - 36, y, 0);
      count = (width - 73) / 32 + 1;

      for (i = 0; i <= count; ++i) {
        if (i == count) {
          g.drawImage(windowFrames[20], x + width - 68, y, 0);
        } else {
          g.drawImage(windowFrames[20], x + 32 + (i << 5), y, 0);
        }
      }

      count = (width - 73) / 36 + 1;

      for (i = 0; i < count; ++i) {
        if (i == count - 1) {
          g.drawImage(windowFrames[7], x + width - 72, y + height - 38, 0);
        } else {
          g.drawImage(windowFrames[7], x + 36 + i * 36, y + height - 38, 0);
        }
      }

      count = (height - 36 - 39) / 38 + 1;

      for (i = 0; i < count; ++i) {
        if (i == count - 1) {
          g.drawImage(windowFrames[3], x + 4, y + height - 76, 0);
          g.drawImage(windowFrames[5], x + width - 4 - 36, y + height - 76, 0);
          // The two piece-25 columns sit at x+width-112 and x+width-76, 36 px apart, on the same
          // rows as the side pieces.
          g.drawImage(windowFrames[25], x + width - 72 - 4 - 36, y + height
              - 76, 0);
          g.drawImage(windowFrames[25], x + width - 36 - 4 - 36, y + height
              - 76, 0);
        } else {
          g.drawImage(windowFrames[3], x + 4, y + 36 + i * 38, 0);
          g.drawImage(windowFrames[5], x + width - 4 - 36, y + 36 + i * 38, 0);
          g.drawImage(windowFrames[25], x + width - 72 - 4 - 36, y + 36 + i
              * 38, 0);
          g.drawImage(windowFrames[25], x + width - 36 - 4 - 36, y + 36 + i
              * 38, 0);
        }
      }

      g.drawImage(windowFrames[4], x + 4, y + height - 38, 0);
      g.drawImage(windowFrames[6], x + width - 36 - 4, y + height - 38, 0);
    }

  }

  /**
   * The fallback used when frame images are missing. Style 0 first draws a 168x22 header swatch
   * centred 21 px above y, then trims the body by 10 px on each side, 14 px at the top and 4 px at
   * the bottom. The style then picks the borderColors row, so it must be 0 to 5.
   */
  private static void drawPanelFrame(Painter g, int x, int y,
      int width, int height, int style) {
    if (style == 0) {
      drawSwatch(g, x + width / 2 - 84, y - 5 - 16, 168, 22, 1);
      x += 10;
      width -= 20;
      y += 14;
      height -= 18;
    }
    drawSwatch(g, x, y, width, height, style);
  }

  /**
   * Extra scroll frames are drawn first so the main dialog covers them: side 0 puts two behind, up
   * and to the left; side 1 puts two down and to the right; side 2 puts one on each side.
   */
  public static void drawDialog(Painter g, int x, int y, int width,
      int height, int side) {
    // For side 1 the x passed to drawScrollFrame is the frame's right end, because with images
    // that side is drawn leftward from it; offset drops to 0 when dialogParts is null.
    int offset = width;
    if (dialogParts == null) {
      offset = 0;
    }

    if (side == 0) {
      drawScrollFrame(g, x - 14, y - 6, width, 0);
      drawScrollFrame(g, x - 8, y - 3, width, 0);
    } else if (side == 1) {
      drawScrollFrame(g, x + offset + 14, y + 6, width, 1);
      drawScrollFrame(g, x + offset + 8, y + 3, width, 1);
    } else if (side == 2) {
      drawScrollFrame(g, x - 8, y - 3, width, 0);
      drawScrollFrame(g, x + offset + 8, y + 3, width, 1);
    }

    if (dialogParts == null) {
      // The flat fallback: a style 5 swatch, the label outlined with font index 7 around a face of
      // index 0, two filled boxes and panelImage48, centred-anchored near the bottom left.
      drawPanelFrame(g, x, y, width, height, 5);
      drawOutlinedText(g, GameStrings.wantedLabel, x + width / 2, y + GameMain.menuBarHeight / 4, 2, 0, 7);
      g.setColor(-7246254);
      g.fillRect(x + 16, y + 24, width - 32, 62);
      g.fillRect(x + 16, y + 98, width - 32, 20);
      g.drawImage(panelImage48, x + 20, y + 130, 3);
    } else {
      g.setColor(-2374497);
      // The fill goes down first, inset 10 px, and the 15 px corner and edge pieces are drawn over
      // its border.
      g.fillRect(x + 10, y + 10, width - 20, height - 20);
      g.drawImage(dialogParts[0], x, y, 0);
      g.drawImage(dialogParts[2], x + width - 15, y, 0);

      int i;
      // Top and bottom tiles step 38 px with one extra pass pinned at width-53. panelWidth 130
      // gives 100/38 = 2, so tiles land at x+15, x+53 and the pinned x+77.
      int count = (width - 30) / 38;

      for (i = 0; i <= count; ++i) {
        if (i == count) {
          g.drawImage(dialogParts[1], x + width - 53, y, 0);
          g.drawImage(dialogParts[7], x + width - 53, y + height - 15, 0);
        } else {
          g.drawImage(dialogParts[1], x + 15 + i * 38, y, 0);
          g.drawImage(dialogParts[7], x + 15 + i * 38, y + height - 15, 0);
        }
      }

      // Side tiles step 40 px with the last one pinned at height-55; height 154 gives 3 passes
      // plus the pinned one, at y+15, 55, 95 and 99.
      count = (height - 30) / 40;

      for (i = 0; i <= count; ++i) {
        if (i == count) {
          g.drawImage(dialogParts[3], x, y + height - 55, 0);
          g.drawImage(dialogParts[5], x + width - 15, y + height - 55, 0);
        } else {
          g.drawImage(dialogParts[3], x, y + 15 + i * 40, 0);
          g.drawImage(dialogParts[5], x + width - 15, y + 15 + i * 40, 0);
        }
      }

      g.drawImage(dialogParts[4], x, y + height - 15, 0);
      g.drawImage(dialogParts[6], x + width - 15, y + height - 15, 0);
      g.drawImage(dialogParts[12], x + width / 2, y + 12, 3);
      g.setColor(-3757444);
      // Each box is drawn in a darker colour, then in a lighter one shifted 1 px right and down,
      // leaving an edge of the first colour along the top, left and bottom.
      g.fillRect(x + 15, y + 22, width - 30, 66);
      g.fillRect(x + 15, y + 100, width - 32, 16);
      g.setColor(-5995930);
      g.fillRect(x + 16, y + 23, width - 30, 64);
      g.fillRect(x + 16, y + 101, width - 32, 14);

      // The remaining decorations sit at fixed offsets from x and y; only pieces 12 and 13 follow
      // the width, through width/2. Piece 16 is drawn at the left and again with transform 2 at
      // the right.
      g.drawImage(dialogParts[13], x + width / 2, y + 94, 3);
      g.drawImage(dialogParts[14], x + 23, y + 130, 3);
      g.drawImage(dialogParts[16], x + 7, y + 93, 0);
      g.drawRegion(dialogParts[16], 0, 0, 6, 46, 2, x + width - 13, y + 93, 0);
      g.drawImage(dialogParts[15], x + 102, y + 145, 3);
      g.drawImage(dialogParts[17], x + 48, y + 144, 3);
    }

  }

  /**
   * Draws a fixed 154 px tall partial frame for the stacked dialog look. Side 0 gives the
   * top-left, top-right and bottom-left corners, the top edge and the left side, drawn rightward
   * from x. Side 1 starts 15 px left of x and gives the top-right, bottom-right and bottom-left
   * corners, the bottom edge drawn leftward, and the right side. Low graphics draws a full style 5
   * swatch.
   */
  private static void drawScrollFrame(Painter g, int x, int y, int width,
      int side) {
    if (GameMain.lowGraphic) {
      drawPanelFrame(g, x, y, width, 154, 5);
    } else {
      if (dialogParts == null) {
        return;
      }

      int startX = x;
      if (side == 0) {
        g.drawImage(dialogParts[0], x, y, 0);
        g.drawImage(dialogParts[4], x, y + 154 - 15, 0);
        g.drawImage(dialogParts[2], x + width - 15, y, 0);
      } else {
        startX = x - 15;
        g.drawImage(dialogParts[2], startX, y, 0);
        g.drawImage(dialogParts[6], startX, y + 154 - 15, 0);
        g.drawImage(dialogParts[4], startX - width + 15, y + 154 - 15, 0);
      }

      // Width 130 gives 2: side 0 places top tiles at startX+15, +53 and the pinned +77; side 1
      // places bottom tiles at startX-38, -76 and the pinned startX-100.
      int count = (width - 30) / 38;

      int i;
      for (i = 0; i <= count; ++i) {
        if (side == 0) {
          if (i == count) {
            g.drawImage(dialogParts[1], startX + width - 53, y, 0);
          } else {
            g.drawImage(dialogParts[1], startX + 15 + i * 38, y, 0);
          }
        } else if (i == count) {
          g.drawImage(dialogParts[7], startX - width + 30, y + 154 - 15, 0);
        } else {
          g.drawImage(dialogParts[7], startX - 38 - i * 38, y + 154 - 15, 0);
        }
      }

      // The side column always has four tiles because the height is fixed: y+15, 55, 95 and the
      // pinned y+99.
      for (i = 0; i <= 3; ++i) {
        if (i == 3) {
          if (side == 0) {
            g.drawImage(dialogParts[3], startX, y + 154 - 55, 0);
          } else {
            g.drawImage(dialogParts[5], startX, y + 154 - 55, 0);
          }
        } else if (side == 0) {
          g.drawImage(dialogParts[3], startX, y + 15 + i * 40, 0);
        } else {
          g.drawImage(dialogParts[5], startX, y + 15 + i * 40, 0);
        }
      }

    }
  }

  /**
   * A 1 px outline in a fixed colour around an inner fill of borderColors[index]; index must be 0
   * to 5.
   */
  private static void drawSwatch(Painter g, int x, int y,
      int width, int height, int index) {
    g.setColor(-330796);
    g.fillRect(x, y, width, height);
    g.setColor(borderColors[index]);
    g.fillRect(x + 1, y + 1, width - 2, height - 2);
  }

  public static void drawText(Painter g, String text, int x, int y) {
    // The offset copy uses Fonts.baseFont (outline index 0) and the front copy Fonts.shadowFont
    // (outline index 7), both with 0 as the last argument.
    getOutlineFont(0).drawString(g, text, x + 1, y + 1, 0);
    getOutlineFont(7).drawString(g, text, x, y, 0);
  }

  public static void drawShadowText(Painter g, String text, int x,
      int y, int color) {
    // A copy offset one pixel down and right, then the face on top, both with the same last
    // argument.
    Fonts.shadowFont.drawString(g, text, x + 1, y + 1, color);
    Fonts.baseFont.drawString(g, text, x, y, color);
  }

  public static void drawTextStyled(Painter g, String text, int x,
      int y, int color, byte outlineIndex) {
    Fonts.shadowFont.drawString(g, text, x + 1, y + 1, color);
    getOutlineFont(outlineIndex).drawString(g, text, x, y, color);
  }

  public static void drawTextAligned(Painter g, String text, int x,
      int y, byte fontIndex) {
    // The offset copy always uses Fonts.FontRenderer; only the front font follows fontIndex, and
    // both pass 2 as the last argument.
    Fonts.FontRenderer.drawString(g, text, x + 1, y + 1, 2);
    getFont(fontIndex).drawString(g, text, x, y, 2);
  }

  /**
   * Indexes 0 to 7 map to distinct fonts; 8, negatives and anything larger give defaultFont.
   */
  public static Fonts getFont(int index) {
    switch (index) {
    case 0:
      return Fonts.defaultFont;
    case 1:
      return Fonts.fontStyle1;
    case 2:
      return Fonts.fontStyle2;
    case 3:
      return Fonts.fontStyle3;
    case 4:
      return Fonts.fontStyle4;
    case 5:
      return Fonts.fontStyle5;
    case 6:
      return Fonts.fontStyle6;
    case 7:
      return Fonts.FontRenderer;
    case 8:
    default:
      return Fonts.defaultFont;
    }
  }

  /**
   * Indexes 0 to 8 map to distinct fonts and everything else gives baseFont; every cycleOrder
   * entry (0 to 6) falls inside the mapped range.
   */
  public static Fonts getOutlineFont(int index) {
    switch (index) {
    case 0:
      return Fonts.baseFont;
    case 1:
      return Fonts.outlineFont1;
    case 2:
      return Fonts.outlineFont2;
    case 3:
      return Fonts.outlineFont3;
    case 4:
      return Fonts.outlineFont4;
    case 5:
      return Fonts.outlineFont5;
    case 6:
      return Fonts.outlineFont6;
    case 7:
      return Fonts.shadowFont;
    case 8:
      return Fonts.outlineFont8;
    default:
      return Fonts.baseFont;
    }
  }

  public static void drawTextOutline(Painter g, String text, int x,
      int y, int anchor, int fontIndex) {
    // Only the four side neighbours are drawn, giving a thinner outline than drawOutlinedText's
    // eight; the face font comes from getFont, not getOutlineFont.
    Fonts.FontRenderer.drawString(g, text, x - 1, y, anchor);
    Fonts.FontRenderer.drawString(g, text, x + 1, y, anchor);
    Fonts.FontRenderer.drawString(g, text, x, y - 1, anchor);
    Fonts.FontRenderer.drawString(g, text, x, y + 1, anchor);
    getFont(fontIndex).drawString(g, text, x, y, anchor);
  }

  public static void drawOutlinedText(Painter g, String text, int x, int y, int anchor, int textFontIndex, int fontIndex) {
    // Eight copies at every one-pixel neighbour, including diagonals, form the outline before the
    // face is drawn in the middle.
    getOutlineFont(fontIndex).drawString(g, text, x - 1, y - 1, anchor);
    getOutlineFont(fontIndex).drawString(g, text, x - 1, y + 1, anchor);
    getOutlineFont(fontIndex).drawString(g, text, x + 1, y - 1, anchor);
    getOutlineFont(fontIndex).drawString(g, text, x + 1, y + 1, anchor);
    getOutlineFont(fontIndex).drawString(g, text, x - 1, y, anchor);
    getOutlineFont(fontIndex).drawString(g, text, x + 1, y, anchor);
    getOutlineFont(fontIndex).drawString(g, text, x, y - 1, anchor);
    getOutlineFont(fontIndex).drawString(g, text, x, y + 1, anchor);
    getOutlineFont(textFontIndex).drawString(g, text, x, y, anchor);
  }

  /**
   * An instance method that fills the rectangle in one fixed colour.
   */
  public void drawBar(Painter g, int x, int y, int width, int height) {
    g.setColor(-2458);
    g.fillRect(x, y, width, height);
  }

  /**
   * Low graphics draws a style 1 frame from palette row 3, inset 4 px. Otherwise the parts array
   * follows the style: activeStyle uses paperParts with a darker fill, and any other style uses
   * panelFrames. The inner rectangle is filled, top and bottom strips are tiled outward from the
   * centre, then inner side pieces and outer 14 px side strips are added.
   */
  public static void drawPaperPanel(Painter g, int x, int y,
      int width, int height, int style) {
    if (GameMain.lowGraphic) {
      drawFrame(g, x + 4, y + 4, width - 8, height - 8, (byte) 1, 3);
    } else {
      int fillColor = -464704;
      ScaledImage[] parts;
      if (style == activeStyle) {
        if (paperParts == null) {
          // The first call for the active style only loads the images and returns, so that call
          // draws nothing and later calls draw.
          loadPanelImages();
          return;
        }

        parts = paperParts;
        fillColor = -6767646;
      } else {
        parts = panelFrames;
      }

      // Odd heights are kept as they are, and even ones gain a pixel, so 40 becomes 41.
      if (height % 2 == 0) {
        ++height;
      }

      g.setColor(fillColor);
      // The fill leaves 5 px at the top and bottom for the strip pieces drawn over them.
      g.fillRect(x, y + 5, width, height - 10);
      int edge = 15;
      int half;
      // Strips are 30 px tiles laid out from the centre: one centred tile, then a pair per 30 px
      // step while the offset stays within width/2-15. Width 140 gives half 55, offsets 0 and 30,
      // covering centre±45 with edge 45.
      if ((half = width / 2 - 15) < 0) {
        half = 0;
      }

      int offset;
      for (offset = 0; offset <= half; offset += 30) {
        g.drawImage(parts[5], x + width / 2 + offset - 15, y + 3, 0);
        g.drawImage(parts[6], x + width / 2 + offset - 15, y + height - 1 - 8, 0);
        if (offset != 0) {
          g.drawImage(parts[5], x + width / 2 - offset - 15, y + 3, 0);
          g.drawImage(parts[6], x + width / 2 - offset - 15, y + height - 1 - 8, 0);
        }

        edge = offset + 15;
      }

      // The leftover (width/2-15)%30 is drawn as a partial cut at both ends; with width 140 it is
      // 25 px, filling centre+45..70 and centre-70..-45. A negative remainder, when width/2 is
      // under 15, skips this.
      if ((offset = (width / 2 - 15) % 30) != 0 && offset > 0) {
        g.drawRegion(parts[5], 0, 0, offset, 8, 0, x + width / 2 + edge, y + 3,
            0);
        g.drawRegion(parts[6], 0, 0, offset, 8, 0, x + width / 2 + edge, y
            + height - 1 - 8, 0);
        g.drawRegion(parts[5], 0, 0, offset, 8, 0, x + width / 2 - edge - offset,
            y + 3, 0);
        g.drawRegion(parts[6], 0, 0, offset, 8, 0, x + width / 2 - edge - offset, y
            + height - 1 - 8, 0);
      }

      int j;
      // The inner side pieces start 19 px down and step 10 px; they are drawn only when the panel
      // is at least 20 px wide, with the right side using transform 2 and a non-zero anchor at
      // x+width.
      if (width >= 20) {
        for (j = 0; j < height - 38; j += 10) {
          g.drawRegion(parts[7], 0, 0, 8, 10, 2, x + width, y + 19 + j, 24);
        }

        g.drawRegion(parts[3], 0, 0, 8, 16, 2, x + width, y + 3, 24);
        g.drawRegion(parts[4], 0, 0, 8, 17, 2, x + width, y + height - 2 - 16,
            24);
      }

      if (width >= 20) {
        for (j = 0; j < height - 37; j += 10) {
          g.drawImage(parts[7], x, y + 19 + j, 0);
        }

        g.drawImage(parts[3], x, y + 3, 0);
        g.drawImage(parts[4], x, y + height - 2 - 16, 0);
      }

      // The outer 14 px strips sit just outside the rectangle, at x-14 and x+width..x+width+14,
      // and are drawn at every width.
      for (j = 0; j < height - 37; j += 10) {
        g.drawRegion(parts[1], 0, 0, 14, 10, 2, x + width + 14, y + 19 + j, 24);
      }

      g.drawRegion(parts[0], 0, 0, 14, 19, 2, x + width + 14, y, 24);
      g.drawRegion(parts[2], 0, 0, 14, 19, 2, x + width + 14, y + height - 19,
          24);

      for (j = 0; j < height - 38; j += 10) {
        g.drawImage(parts[1], x - 14, y + 19 + j, 0);
      }

      g.drawImage(parts[0], x - 14, y, 0);
      g.drawImage(parts[2], x - 14, y + height - 19, 0);
    }
  }

  /**
   * Builds new arrays on every call, loading eight papern images and eight law images;
   * drawPaperPanel calls it when paperParts is null.
   */
  public static void loadPanelImages() {
    paperParts = new ScaledImage[8];

    int i;
    for (i = 0; i < paperParts.length; ++i) {
      paperParts[i] = ScaledImage.loadResource("/interface/papern"
          + i + ".png");
    }

    lawParts = new ScaledImage[8];

    for (i = 0; i < lawParts.length; ++i) {
      lawParts[i] = ScaledImage.loadResource("/interface/law" + i
          + ".png");
    }

  }

  /**
   * Without framedPanelParts it draws a paper panel 4 px higher and 4 px taller. Otherwise it
   * follows drawPaperPanel's layout turned sideways: outer strips tiled across the top and bottom,
   * inner pieces tiled from the vertical centre along both sides, and the width forced odd.
   */
  public final void drawFramedPanel(Painter g, int x, int y,
      int width, int height) {
    if (framedPanelParts == null) {
      drawPaperPanel(g, x, y - 4, width, height + 4, 0);
    } else {
      ScaledImage[] parts = framedPanelParts;
      if (width % 2 == 0) {
        ++width;
      }

      int j;
      // The top outer strip uses 10 px tiles from x+17 while j < width-38, capped by 19x14 corner
      // cuts at both ends, all placed against y+9 with a non-zero anchor.
      for (j = 0; j < width - 38; j += 10) {
        g.drawRegion(parts[1], 0, 0, 10, 14, 0, x - 2 + 19 + j, y + 9, 36);
      }

      g.drawRegion(parts[2], 0, 0, 19, 14, 0, x - 1, y + 9, 36);
      g.drawRegion(parts[2], 0, 0, 19, 14, 2, x - 2 + width - 19, y + 9, 36);
      g.setColor(-464704);
      g.fillRect(x + 5, y, width - 10, height);
      int edge = 15;
      int half;
      // The side pieces tile from the vertical centre in 30 px steps. Height 100 gives half 35,
      // offsets 0 and 30, and edge 45; the remainder 35%30 = 5 adds 5 px cuts at centre±45..50,
      // reaching the full 100 px.
      if ((half = height / 2 - 15) < 0) {
        half = 0;
      }

      int offset;
      for (offset = 0; offset <= half; offset += 30) {
        g.drawRegion(parts[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 + offset - 15,
            0);
        g.drawRegion(parts[6], 0, 0, 8, 30, 2, x + width - 1 - 8, y + height / 2
            + offset - 15, 0);
        if (offset != 0) {
          g.drawRegion(parts[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 - offset - 15,
              0);
          g.drawRegion(parts[6], 0, 0, 8, 30, 2, x + width - 1 - 8, y + height / 2
              - offset - 15, 0);
        }

        edge = offset + 15;
      }

      if ((offset = (height / 2 - 15) % 30) != 0 && offset > 0) {
        g.drawRegion(parts[6], 0, 0, 8, offset, 0, x + 3, y + height / 2 + edge, 0);
        g.drawRegion(parts[6], 0, 0, 8, offset, 2, x + width - 1 - 8, y + height / 2
            + edge, 0);
        g.drawRegion(parts[6], 0, 0, 8, offset, 0, x + 3, y + height / 2 - edge - offset,
            0);
        g.drawRegion(parts[6], 0, 0, 8, offset, 2, x + width - 1 - 8, y + height / 2
            - edge - offset, 0);
      }

      // The inner top and bottom edges appear only when the panel is at least 20 px tall; the
      // bottom set uses transforms 1 and 3 at y+height.
      if (height >= 20) {
        for (j = 0; j < width - 38; j += 10) {
          g.drawRegion(parts[7], 0, 0, 10, 8, 0, x + 19 + j, y, 0);
        }

        g.drawRegion(parts[4], 0, 0, 17, 8, 0, x + 3, y, 0);
        g.drawRegion(parts[4], 0, 0, 17, 8, 2, x + width - 2 - 16, y, 0);
      }

      if (height >= 20) {
        for (j = 0; j < width - 38; j += 10) {
          g.drawRegion(parts[7], 0, 0, 10, 8, 1, x + 19 + j, y + height, 36);
        }

        g.drawRegion(parts[4], 0, 0, 17, 8, 1, x + 3, y + height, 36);
        g.drawRegion(parts[4], 0, 0, 17, 8, 3, x + width - 2 - 16, y + height, 36);
      }

      for (j = 0; j < width - 38; j += 10) {
        g.drawRegion(parts[1], 0, 0, 10, 14, 1, x + 2 + 19 + j, y + height, 0);
      }

      g.drawRegion(parts[2], 0, 0, 19, 14, 1, x + 2, y + height, 0);
      g.drawRegion(parts[2], 0, 0, 19, 14, 3, x + 2 + width - 19, y + height, 0);
    }
  }

  // Formats a number with '.' between groups of three digits.
  public static String formatFixed(long value) {
    // Builds the string from the right, three digits at a time, padding each inner group to three
    // digits. 1234567 gives ".567", then ".234.567", then "1.234.567"; 1005 gives "1.005"; 0 gives
    // "0".
    String result = "";
    int negative;
    // The sign is removed here and put back in front only after the digits are built.
    if ((negative = value < 0L ? 1 : 0) != 0) {
      value = -value;
    }

    // value/1000+1 is only an upper bound on the passes; the loop normally ends through the break
    // once fewer than four digits remain.
    long groups = value / 1000L + 1L;

    for (int i = 0; i < groups; ++i) {
      if (value < 1000L) {
        result = value + result;
        break;
      }

      long group;
      if ((group = value % 1000L) == 0L) {
        result = ".000" + result;
      } else if (group < 10L) {
        result = ".00" + group + result;
      } else if (group < 100L) {
        result = ".0" + group + result;
      } else {
        result = "." + group + result;
      }

      value /= 1000L;
    }

    if (negative != 0) {
      result = "-" + result;
    }

    return result;
  }

  /**
   * From one billion up it shows whole billions plus one truncated tenth with a comma, so
   * 2750000000 gives "2,7B". Above one million it shows millions the same way, so 12345678 gives
   * "12,3M". One million exactly, anything smaller and every negative value go to formatFixed, so
   * 1000000 gives "1.000.000".
   */
  public static String formatCompact(long value) {
    String result;
    if (value >= 1000000000L) {
      result = value / 1000000000L + "," + value % 1000000000L / 100000000L + "B";
    } else {
      if (value <= 1000000L) {
        return formatFixed(value);
      }

      result = value / 1000000L + "," + value % 1000000L / 100000L + "M";
    }

    return result;
  }

  // An outline index of -1 draws a drop shadow instead of an outline.
  public static void drawTextCycled(Painter g, String text, int x,
      int y, int outlineIndex) {
    // Indexes below -1 draw neither a shadow nor an outline, only the face.
    if (outlineIndex == -1) {
      Fonts.shadowFont.drawString(g, text, x + 1, y + 1, 2);
    } else if (outlineIndex >= 0) {
      getOutlineFont(outlineIndex).drawString(g, text, x - 1, y - 1, 2);
      getOutlineFont(outlineIndex).drawString(g, text, x - 1, y + 1, 2);
      getOutlineFont(outlineIndex).drawString(g, text, x + 1, y - 1, 2);
      getOutlineFont(outlineIndex).drawString(g, text, x + 1, y + 1, 2);
      getOutlineFont(outlineIndex).drawString(g, text, x - 1, y, 2);
      getOutlineFont(outlineIndex).drawString(g, text, x + 1, y, 2);
      getOutlineFont(outlineIndex).drawString(g, text, x, y - 1, 2);
      getOutlineFont(outlineIndex).drawString(g, text, x, y + 1, 2);
    }
    // The face font changes every 7 frames through cycleOrder, so frameCounter 0-6 uses font 6,
    // 7-13 uses font 3, and the full cycle takes 49 frames.
    getOutlineFont(cycleOrder[GameMain.frameCounter / 7
        % cycleOrder.length]).drawString(g, text, x, y, 2);
  }

  // Slot 1 is the left soft key, 2 the right one and 0 the center.
  public static Widget positionWidget(Widget widget, int slot) {
    // Uses the same baseline as paintWidgets' defaults; softKeyInset moves the side widgets 5 px
    // further in. Other slot values leave the widget untouched. The same widget is returned, with
    // its content passed back in.
    if (slot == 1) {
      if (GameMain.softKeyInset) {
        widget.setup(GameMain.itemRowHeight - 3 + 5,
            GameScreen2.screenHeight - Widget.defaultHeight / 2 + 2, null, widget.content);
      } else {
        widget.setup(GameMain.itemRowHeight - 3,
            GameScreen2.screenHeight - Widget.defaultHeight / 2 + 2, null, widget.content);
      }
    } else if (slot == 2) {
      if (GameMain.softKeyInset) {
        widget.setup(GameScreen2.screenWidth - GameMain.itemRowHeight + 3 - 5,
            GameScreen2.screenHeight - Widget.defaultHeight / 2 + 2, null, widget.content);
      } else {
        widget.setup(GameScreen2.screenWidth - GameMain.itemRowHeight + 3,
            GameScreen2.screenHeight - Widget.defaultHeight / 2 + 2, null, widget.content);
      }
    } else if (slot == 0) {
      widget.setup(GameScreen2.centerX,
          GameScreen2.screenHeight - Widget.defaultHeight / 2 + 2, null, widget.content);
    }
    return widget;
  }

  public static void drawRoundedBox(Painter g, int x, int y,
      int width, int height) {
    // The four corners come from one 10x10 image with transform codes 0, 2, 1 and 7; the two
    // overlapping rectangles then fill everything except those corners, so the box should be at
    // least 20x20.
    g.drawRegion(tileImage132, 0, 0, 10, 10, 0, x, y, 0);
    g.drawRegion(tileImage132, 0, 0, 10, 10, 2, x + width - 10, y, 0);
    g.drawRegion(tileImage132, 0, 0, 10, 10, 1, x, y + height - 10, 0);
    g.drawRegion(tileImage132, 0, 0, 10, 10, 7, x + width - 10, y + height - 10, 0);
    g.setColor(-2573687);
    g.fillRect(x + 10, y, width - 20, height);
    g.fillRect(x, y + 10, width, height - 20);
  }

  public static void initStatics() {
    // Registration comes first, then the panel size, colour tables, activeStyle and font cycle are
    // set.
    IntList.add(112);
    initPalettes();
  }

  public static void initPalettes() {
    // 130x154 matches the dialog geometry: drawScrollFrame's frames are 154 px tall, and a 130 px
    // width gives the tile counts traced in drawDialog.
    panelWidth = 130;
    panelHeight = 154;
    colorPairs = new int[][]{{-479136, -2586584}, {-2582464, -4167672},
        {-6058120, -8690870}, {-5271191, -9811158}, {-7967666, -9811158},
        {-805042, -1933560}, {-10794443, -12045539}};
    colorQuintuples = new int[][]{{-10598349, -12306904, -7900837, -9346480,
        -330796}, {-7312567, -10203849, -3887989, -5466503, -330796}, {-6458293,
        -9744329, -3032423, -4545404, -330796}};
    borderColors = new int[]{-2701394, -6517641, -9411756, -7832985, -11844807,
        -3625596};
    fillColors = new int[]{-12052464, -477112, -6778760, -2043720, -2573687};
    activeStyle = 1;
    // Each font index from 0 to 6 appears once, so drawTextCycled shows every one of them in each
    // cycle.
    cycleOrder = new int[]{6, 3, 5, 1, 4, 0, 2};
  }

  /**
   * Resets sizes, styles and tables to zero or null. Arrays that load themselves (windowParts,
   * largeWindowParts, paperParts) reload on next use, but the colour tables stay null until
   * initPalettes runs again.
   */
  public static void clears() {
    panelWidth = 0;
    panelHeight = 0;
    panelImage8 = null;
    infoBarImage = null;
    panelImage10 = null;
    panelImage11 = null;
    panelImage12 = null;
    panelImage13 = null;
    panelImage14 = null;
    panelImage15 = null;
    panelImage16 = null;
    panelImage17 = null;
    panelImage18 = null;
    panelImage19 = null;
    panelImage20 = null;
    panelImage21 = null;
    panelImage22 = null;
    panelImage23 = null;
    panelImage24 = null;
    panelImage25 = null;
    panelImage26 = null;
    panelImage27 = null;
    panelImage28 = null;
    panelImage29 = null;
    backgroundImage = null;
    panelImage31 = null;
    panelImage32 = null;
    panelImage33 = null;
    panelImage34 = null;
    panelImage35 = null;
    panelImage36 = null;
    panelImage37 = null;
    panelImage38 = null;
    panelImage39 = null;
    panelImage40 = null;
    panelImage41 = null;
    panelImage42 = null;
    panelImage43 = null;
    panelImage44 = null;
    panelImage45 = null;
    panelImage46 = null;
    panelImage47 = null;
    panelImage48 = null;
    panelImage49 = null;
    panelImage50 = null;
    panelImage51 = null;
    panelImage52 = null;
    panelImage53 = null;
    panelFrames = null;
    cardImages = null;
    windowFrames = null;
    framedPanelParts = null;
    dialogParts = null;
    windowParts = null;
    largeWindowParts = null;
    tileSetA = null;
    tileSetB = null;
    tileSetC = null;
    paperParts = null;
    lawParts = null;
    icon66 = null;
    icon67 = null;
    icon68 = null;
    icon69 = null;
    cornerSetA = null;
    cornerSetB = null;
    icon72 = null;
    icon73 = null;
    icon74 = null;
    icon75 = null;
    icon76 = null;
    icon77 = null;
    icon78 = null;
    icon79 = null;
    icon80 = null;
    icon81 = null;
    icon82 = null;
    icon83 = null;
    icon84 = null;
    icon85 = null;
    icon86 = null;
    icon87 = null;
    icon88 = null;
    icon89 = null;
    icon90 = null;
    icon91 = null;
    icon92 = null;
    icon93 = null;
    icon94 = null;
    icon95 = null;
    icon96 = null;
    icon97 = null;
    icon98 = null;
    icon99 = null;
    icon100 = null;
    icon101 = null;
    icon102 = null;
    icon103 = null;
    icon104 = null;
    icon105 = null;
    icon106 = null;
    icon107 = null;
    icon108 = null;
    icon109 = null;
    icon110 = null;
    icon111 = null;
    icon112 = null;
    icon113 = null;
    icon114 = null;
    icon115 = null;
    icon116 = null;
    icon117 = null;
    icon118 = null;
    icon119 = null;
    tileArray120 = null;
    tileArray121 = null;
    tileArray122 = null;
    tileArray123 = null;
    tileArray124 = null;
    tileArray125 = null;
    tileArray126 = null;
    tileArray127 = null;
    tileImage128 = null;
    tileImage129 = null;
    tileImage130 = null;
    tileImage131 = null;
    tileImage132 = null;
    colorPairs = null;
    colorQuintuples = null;
    borderColors = null;
    fillColors = null;
    activeStyle = 0;
    cycleOrder = null;
  }
}
