/*
 * Draws interface chrome: the soft-key buttons along the bottom of the screen, tiled frames,
 * panels and backgrounds built from sprite pieces, and outlined or shadowed text. It also formats
 * numbers. Instance methods place the left, right and centre buttons, and pass key presses and
 * pointer clicks to them, but only while no other screen, overlay or popup is showing. The static
 * helpers share sprite arrays, colour tables and fonts held in static fields. initTables fills the
 * colour tables when the class loads, some sprite sets load lazily on first use, and clears
 * empties the sprite and colour fields and sets activeStyle to 0. Most frame helpers fall back to
 * flat colour fills when low graphics is set or their sprite array is null.
 */
package game22;

public class InterfaceDrawer {

   /**
    * Soft-key button on the left. It is drawn at its own position only when both coordinates are
    * positive, is activated by key 12, and for pointer input uses a strip in the lower left of the
    * footer.
    */
   public ButtonWidget leftWidget;
   /**
    * Soft-key button on the right. It is always drawn at the fixed lower-right spot and is
    * activated by key 13 or a click in the footer's right strip.
    */
   public ButtonWidget rightWidget;
   /**
    * Centre soft-key button. It is drawn at GameCanvas.centerX and activated by key 5 or a click
    * in the middle of the footer.
    */
   public ButtonWidget centerWidget;
   /**
    * Read only by activateLower, which fires it on key 41, or on key 13 when pointer input exists.
    */
   public ButtonWidget lowerLeftWidget;
   /**
    * Read only by activateLower, which fires it on key 40, or on key 12 when pointer input exists.
    */
   public ButtonWidget lowerRightWidget;
   /**
    * Read only by activateLower, which fires it on key 5 ahead of both lower buttons.
    */
   public ButtonWidget topWidget;
   /**
    * initTables sets this to 130 and infoPanelHeight to 154. The 154 is also the literal height
    * used by drawDialogPieces.
    */
   public static int infoPanelWidth;
   public static int infoPanelHeight;
   public static Picture spriteSlot8;
   public static Picture infoBarSprite;
   public static Picture spriteSlot10;
   public static Picture spriteSlot11;
   public static Picture spriteSlot12;
   public static Picture spriteSlot13;
   public static Picture spriteSlot14;
   public static Picture spriteSlot15;
   public static Picture spriteSlot16;
   public static Picture spriteSlot17;
   public static Picture spriteSlot18;
   public static Picture spriteSlot19;
   public static Picture spriteSlot20;
   public static Picture spriteSlot21;
   public static Picture spriteSlot22;
   public static Picture spriteSlot23;
   public static Picture spriteSlot24;
   public static Picture spriteSlot25;
   /**
    * Used by drawInfoBar and drawSmallPanel. Their region reads reach up to 76 pixels across and
    * 36 down, so the image must be at least that large.
    */
   public static Picture spriteSlot26;
   public static Picture spriteSlot27;
   public static Picture spriteSlot28;
   public static Picture spriteSlot29;
   public static Picture spriteSlot30;
   public static Picture spriteSlot31;
   public static Picture spriteSlot32;
   public static Picture spriteSlot33;
   public static Picture spriteSlot34;
   public static Picture spriteSlot35;
   public static Picture spriteSlot36;
   public static Picture spriteSlot37;
   public static Picture spriteSlot38;
   public static Picture spriteSlot39;
   public static Picture spriteSlot40;
   public static Picture spriteSlot41;
   public static Picture spriteSlot42;
   public static Picture spriteSlot43;
   /**
    * Drawn only by the fallback branch of drawTabbedFrame, when dialogSprites is null.
    */
   public static Picture spriteSlot44;
   public static Picture spriteSlot45;
   public static Picture spriteSlot46;
   public static Picture spriteSlot47;
   public static Picture spriteSlot48;
   public static Picture spriteSlot49;
   public static Picture spriteSlot50;
   public static Picture spriteSlot51;
   public static Picture spriteSlot52;
   public static Picture spriteSlot53;
   /**
    * Panel pieces for drawPanelFrame when the style differs from activeStyle. Indexes 0 to 7 are
    * read: 0 to 2 are the 14-pixel outer columns, 3 and 4 the inner corners, 5 and 6 the 30-pixel
    * top and bottom edges, and 7 the 8x10 inner side piece.
    */
   public static Picture[] panelSprites;
   /**
    * Index 0 is a strip of 5x5 corners, 20 rows per colour index. Index 1 is a strip of 15x6
    * pieces, 12 rows per colour index. drawSlotCorners reads both at colorIdx times those strides.
    */
   public static Picture[] frameSprites;
   /**
    * Pieces for drawBorderedPanel and drawDialogFrame, indexes 0 to 25. When it is null, both draw
    * flat shadow fills instead.
    */
   public static Picture[] borderSprites;
   /**
    * Scroll-frame pieces; indexes 1, 2, 4, 6 and 7 are read. When it is null, drawScrollFrame
    * falls back to drawPanelFrame.
    */
   public static Picture[] scrollSprites;
   /**
    * Tabbed-dialog pieces with indexes 0 to 17. Pieces 0 to 7 form a nine-slice with 15-pixel
    * corners; the rest are decorations. When it is null, drawTabbedFrame uses its flat fallback.
    */
   public static Picture[] dialogSprites;
   /**
    * Nine bgb images, loaded the first time drawBackgroundB runs without low graphics. After
    * clears they are loaded again on demand.
    */
   public static Picture[] bgBSprites;
   /**
    * Nine bgc images, loaded lazily by drawBackgroundC in the same way as bgBSprites.
    */
   private static Picture[] bgCSprites;
   public static Picture[] spriteArray61;
   public static Picture[] spriteArray62;
   public static Picture[] spriteArray63;
   /**
    * Filled only by loadPanelImages. drawPanelFrame uses it instead of panelSprites when the style
    * equals activeStyle.
    */
   private static Picture[] papernSprites;
   /**
    * Eight law images loaded together with papernSprites by loadPanelImages.
    */
   public static Picture[] lawSprites;
   public static FrameSequence labelSlot66;
   public static FrameSequence labelSlot67;
   public static FrameSequence labelSlot68;
   public static FrameSequence labelSlot69;
   /**
    * Four frames per colour index, numbered colorIdx*4 plus 0 to 3, for the top-left, bottom-left,
    * top-right and bottom-right corners in drawSlotFrame.
    */
   public static FrameSequence cornerSpritesB;
   /**
    * Halo corners for drawSlotFrame. Frames 0 to 3 serve style 1 and frames 4 to 7 serve style 3,
    * in the same corner order as cornerSpritesB.
    */
   public static FrameSequence cornerSpritesA;
   public static FrameSequence labelSlot72;
   public static FrameSequence labelSlot73;
   public static FrameSequence labelSlot74;
   public static FrameSequence labelSlot75;
   public static FrameSequence labelSlot76;
   public static FrameSequence labelSlot77;
   public static FrameSequence labelSlot78;
   public static FrameSequence labelSlot79;
   public static FrameSequence labelSlot80;
   public static FrameSequence labelSlot81;
   public static FrameSequence labelSlot82;
   public static FrameSequence labelSlot83;
   public static FrameSequence labelSlot84;
   public static FrameSequence labelSlot85;
   public static FrameSequence labelSlot86;
   public static FrameSequence labelSlot87;
   public static FrameSequence labelSlot88;
   public static FrameSequence labelSlot89;
   public static FrameSequence labelSlot90;
   public static FrameSequence labelSlot91;
   public static FrameSequence labelSlot92;
   public static FrameSequence labelSlot93;
   public static FrameSequence labelSlot94;
   public static FrameSequence labelSlot95;
   public static FrameSequence labelSlot96;
   public static FrameSequence labelSlot97;
   public static FrameSequence labelSlot98;
   public static FrameSequence labelSlot99;
   public static FrameSequence labelSlot100;
   public static FrameSequence labelSlot101;
   public static FrameSequence labelSlot102;
   public static FrameSequence labelSlot103;
   public static FrameSequence labelSlot104;
   public static FrameSequence labelSlot105;
   public static FrameSequence labelSlot106;
   public static FrameSequence labelSlot107;
   public static FrameSequence labelSlot108;
   public static FrameSequence labelSlot109;
   public static FrameSequence labelSlot110;
   public static FrameSequence labelSlot111;
   public static FrameSequence labelSlot112;
   public static FrameSequence labelSlot113;
   public static FrameSequence labelSlot114;
   public static FrameSequence labelSlot115;
   public static FrameSequence labelSlot116;
   public static FrameSequence labelSlot117;
   public static FrameSequence labelSlot118;
   public static FrameSequence labelSlot119;
   public static Picture[] spriteArray120;
   public static Picture[] spriteArray121;
   public static Picture[] spriteArray122;
   public static Picture[] spriteArray123;
   public static Picture[] spriteArray124;
   public static Picture[] spriteArray125;
   public static Picture[] spriteArray126;
   public static Picture[] spriteArray127;
   public static Picture spriteSlot128;
   public static Picture spriteSlot129;
   public static Picture spriteSlot130;
   public static Picture spriteSlot131;
   /**
    * One 10x10 corner piece. drawRoundedFrame draws it at all four corners with different
    * transform values.
    */
   public static Picture cornerSprite;
   /**
    * Seven rows of two colours: the body fill, then the 1-pixel edge line. Its length is also the
    * cap applied to colorIdx in the three slot and box helpers.
    */
   private static int[][] borderColors;
   /**
    * Three rows of five colours. Column 0 is the top and left edge, 1 the bottom and right edge, 2
    * the upper interior, 3 the lower interior and 4 the outline. colorIdx must therefore stay
    * within 0 to 2 wherever this table is read.
    */
   private static int[][] fillColors;
   /**
    * Six flat fill colours that drawSolidFrame picks by style index, so those styles must be 0 to
    * 5.
    */
   private static int[] shadowColors;
   /**
    * Five colours set by initTables and cleared by clears.
    */
   public static int[] accentColors;
   /**
    * drawPanelFrame uses papernSprites for the style equal to this value and panelSprites for any
    * other style. initTables sets it to 1; clears sets it to 0.
    */
   public static byte activeStyle;
   /**
    * Seven colour-font indexes that drawTextGlow steps through, one step every 7 frames.
    */
   private static int[] cycleOrder;


   /**
    * Resets the clip first. Buttons are drawn only when no current screen, no overlay screen and
    * no visible popup menu is on top.
    */
   public void drawInfo(Painter g) {
      MainCanvas.resetClip(g);
      if(MainCanvas.currentScreen == null && MainCanvas.overlayScreen == null && !MainCanvas.popupMenu.visible) {
         this.drawWidgets(g);
      }

   }

   /**
    * Performs the same checks and drawing as drawInfo.
    */
   public void drawInfoAlt(Painter g) {
      MainCanvas.resetClip(g);
      if(MainCanvas.currentScreen == null && MainCanvas.overlayScreen == null && !MainCanvas.popupMenu.visible) {
         this.drawWidgets(g);
      }

   }

   /**
    * All three buttons share the baseline y = screenHeight - defaultHeight/2 + 2. The left and
    * right defaults mirror each other: with itemHeight 20 and screenWidth 240, the left sits at x
    * 17 and the right at x 223.
    */
   public final void drawWidgets(Painter g) {
      if(this.leftWidget != null) {
         // Both coordinates must be positive to use the button's own spot. A button stored at x 0
         // or y 0 falls back to the default corner.
         if(this.leftWidget.posX > 0 && this.leftWidget.posY > 0) {
            this.leftWidget.drawButton(g, this.leftWidget.posX, this.leftWidget.posY);
         } else {
            this.leftWidget.drawButton(g, MainCanvas.itemHeight - 3, GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2 + 2);
         }
      }

      if(this.rightWidget != null) {
         this.rightWidget.drawButton(g, GameCanvas.screenWidth - MainCanvas.itemHeight + 3, GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2 + 2);
      }

      if(this.centerWidget != null) {
         this.centerWidget.drawButton(g, GameCanvas.centerX, GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2 + 2);
      }

   }

   /**
    * Empty in this class, as are handleClick and handleDrag.
    */
   public void reset() {}

   public void handleClick(int x, int y) {}

   public void handleDrag(int x, int y) {}

   /**
    * Keys are checked in the order 5, 12, 13, and only one button fires per call. If key 5 is down
    * but there is no centre widget, keys 12 and 13 are not checked on that call.
    */
   public void activateCurrent() {
      if(MainCanvas.keyPressed[5]) {
         if(this.centerWidget != null) {
            // Both the held state and the pressed-at state are cleared before activation, so the
            // same press does not fire the button again on a later check.
            MainCanvas.clearHeldKey(5);
            MainCanvas.clearKeyPressedAt(5);
            this.centerWidget.activate();
         }

      } else if(MainCanvas.keyPressed[12]) {
         if(this.leftWidget != null) {
            MainCanvas.clearHeldKey(12);
            MainCanvas.clearKeyPressedAt(12);
            this.leftWidget.activate();
         }

      } else if(MainCanvas.keyPressed[13] && this.rightWidget != null) {
         MainCanvas.clearHeldKey(13);
         MainCanvas.clearKeyPressedAt(13);
         this.rightWidget.activate();
      }

   }

   public final void activateLower() {
      // Key 5 goes to the top button. Key 40, or key 12 when pointer input exists, goes to the
      // lower right. Key 41, or key 13 with pointer input, goes to the lower left. The key that
      // fired is cleared, with 12 alongside 40 and 13 alongside 41.
      if(MainCanvas.isKeyActive(5)) {
         if(this.topWidget != null) {
            MainCanvas.clearHeldKey(5);
            MainCanvas.clearKeyPressedAt(5);
            this.topWidget.activate();
         }

      } else if(!MainCanvas.isKeyActive(40) && (!MainCanvas.hasPointerEvents || !MainCanvas.isKeyActive(12))) {
         if((MainCanvas.isKeyActive(41) || MainCanvas.hasPointerEvents && MainCanvas.isKeyActive(13)) && this.lowerLeftWidget != null) {
            MainCanvas.clearHeldKey(41);
            MainCanvas.clearKeyPressedAt(41);
            MainCanvas.clearHeldKey(13);
            MainCanvas.clearKeyPressedAt(13);
            this.lowerLeftWidget.activate();
         }

      } else if(this.lowerRightWidget != null) {
         MainCanvas.clearHeldKey(40);
         MainCanvas.clearKeyPressedAt(40);
         MainCanvas.clearHeldKey(12);
         MainCanvas.clearKeyPressedAt(12);
         this.lowerRightWidget.activate();
      }
   }

   /**
    * Does nothing without pointer events. A button that reports a position of its own handles its
    * pointer input in updateInput. Otherwise a click inside a fixed footer strip activates it.
    * Each strip is itemHeight*2 wide and footerHeight+10 tall, starting footerHeight+5 above the
    * bottom. For example, with itemHeight 20 and footerHeight 20, the left strip spans x 0 to 40
    * and the 30 rows from screenHeight-25.
    */
   public void updateWidgets() {
      if(MainCanvas.hasPointerEvents) {
         if(this.leftWidget != null) {
            if(this.leftWidget.isPositioned()) {
               this.leftWidget.updateInput();
            } else if(MainCanvas.pointerClickHit(0, GameCanvas.screenHeight - MainCanvas.footerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.footerHeight + 10)) {
               this.leftWidget.activate();
            }
         }

         if(this.rightWidget != null) {
            if(this.rightWidget.isPositioned()) {
               this.rightWidget.updateInput();
            } else if(MainCanvas.pointerClickHit(GameCanvas.screenWidth - (MainCanvas.itemHeight << 1), GameCanvas.screenHeight - MainCanvas.footerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.footerHeight + 10)) {
               this.rightWidget.activate();
            }
         }

         if(this.centerWidget != null) {
            if(this.centerWidget.isPositioned()) {
               this.centerWidget.updateInput();
            } else if(MainCanvas.pointerClickHit(GameCanvas.centerX - MainCanvas.itemHeight, GameCanvas.screenHeight - MainCanvas.footerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.footerHeight + 10)) {
               this.centerWidget.activate();
            }
         }
      }

   }

   // With wrapping, values below 0 jump to the maximum and values above it jump to 0;
   // otherwise they are clamped into 0..max.
   public static int clamp(int value, int max, boolean wrap) {
      if(value < 0) {
         if(!wrap) {
            value = 0;
         } else {
            value = max;
         }
      } else if(value > max) {
         if(wrap) {
            value = 0;
         } else {
            value = max;
         }
      }

      return value;
   }

   /**
    * Width is raised to at least 76 and is never reduced. Height only selects the source image:
    * above 36 uses infonew.png, otherwise spriteSlot30. The drawn height is fixed by the source
    * pieces, not by h.
    */
   public static void drawInfoBar(Painter g, int x, int y, int w, int h) {
      if(w < 76) {
         w = 76;
      }

      if(h > 36) {
         // The tall image is loaded once and cached in GameMapScreen.infoImage, so later calls
         // reuse it.
         if(GameMapScreen.infoImage == null) {
            GameMapScreen.infoImage = Resources.loadImage("/infonew.png");
         }

         // At exactly 76 wide, two 38x45 pieces are drawn: source columns 0 to 37 and 54 to 91,
         // joined at x+38.
         if(w == 76) {
            g.drawRegion(GameMapScreen.infoImage, 0, 0, 38, 45, 0, x, y, 0);
            g.drawRegion(GameMapScreen.infoImage, 54, 0, 38, 45, 0, x + 38, y, 0);
         } else {
            // When wider, the right 74 pixels come from source column 18 and end flush at x+w. The
            // left piece takes w-74 pixels, capped at 74, from column 0. For w 100 the right piece
            // starts at x+26 and the left one is 26 wide.
            g.drawRegion(GameMapScreen.infoImage, 18, 0, 74, 36, 0, x + w - 74, y, 0);
            int leftWidth;
            if((leftWidth = w - 74) > 74) {
               leftWidth = 74;
            }

            g.drawRegion(GameMapScreen.infoImage, 0, 0, leftWidth, 36, 0, x, y, 0);
         }
      } else if(w == 76) {
         g.drawImage(spriteSlot30, x, y, 0);
      } else {
         g.drawRegion(spriteSlot30, 2, 0, 74, 36, 0, x + w - 74, y, 0);
         int leftWidth;
         if((leftWidth = w - 74) > 74) {
            leftWidth = 74;
         }

         g.drawRegion(spriteSlot30, 0, 0, leftWidth, 36, 0, x, y, 0);
      }

   }

   /**
    * The size is capped at 72x32 and read from column 2, row 2 of spriteSlot30. Requests larger
    * than that draw only the capped area.
    */
   public static void drawSmallPanel(Painter g, int x, int y, int w, int h) {
      if(w > 72) {
         w = 72;
      }

      if(h > 32) {
         h = 32;
      }

      g.drawRegion(spriteSlot30, 2, 2, w, h, 0, x, y, 0);
   }

   /**
    * colorIdx is capped at the last borderColors row, so 9 becomes 6. frameBase = colorIdx*4
    * selects that colour's four corners in cornerSpritesB; for colour 2 these are frames 8 to 11.
    */
   public static void drawSlotFrame(Painter g, int x, int y, int w, int h, byte style, int colorIdx) {
      if(colorIdx >= borderColors.length) {
         colorIdx = (byte)(borderColors.length - 1);
      }

      int frameBase = colorIdx << 2;
      // Styles 1 and 3 first draw a halo 1 to 2 pixels larger than the body, in a fixed colour,
      // with its own corner sprites. The body below is then painted over it.
      if(style == 1) {
         g.setColor(-330796);
         g.fillRect(x + 1, y - 1, w - 1, h + 3);
         g.fillRect(x, y, w + 1, h + 1);
         g.fillRect(x - 1, y + 1, w + 3, h - 1);
         cornerSpritesA.drawFrame(0, x - 2, y - 2, 0, 0, g);
         cornerSpritesA.drawFrame(1, x - 2, y + h - 3, 0, 0, g);
         cornerSpritesA.drawFrame(2, x + w - 3, y - 2, 0, 0, g);
         cornerSpritesA.drawFrame(3, x + w - 3, y + h - 3, 0, 0, g);
      } else if(style == 3) {
         g.setColor(-727269);
         g.fillRect(x + 1, y - 1, w - 1, h + 3);
         g.fillRect(x, y, w + 1, h + 1);
         g.fillRect(x - 1, y + 1, w + 3, h - 1);
         cornerSpritesA.drawFrame(4, x - 2, y - 2, 0, 0, g);
         cornerSpritesA.drawFrame(5, x - 2, y + h - 3, 0, 0, g);
         cornerSpritesA.drawFrame(6, x + w - 3, y - 2, 0, 0, g);
         cornerSpritesA.drawFrame(7, x + w - 3, y + h - 3, 0, 0, g);
      }

      // The body is two overlapping bars forming a cross, which leaves 4-pixel notches for the
      // corner sprites. With w 20 and h 10, the horizontal bar is 13 wide and 11 tall from x+4,
      // and the vertical bar is 21 wide and 3 tall from y+4.
      g.setColor(borderColors[colorIdx][0]);
      g.fillRect(x + 4, y, w - 7, h + 1);
      g.fillRect(x, y + 4, w + 1, h - 7);
      g.setColor(borderColors[colorIdx][1]);
      g.fillRect(x + 4, y, w - 7, 1);
      g.fillRect(x, y + 4, 1, h - 7);
      // Both branches draw the same corners. Style 2 adds highlight lines along the bottom and
      // right edges, matching the top and left edge lines drawn above.
      if(style == 2) {
         cornerSpritesB.drawFrame(frameBase + 2, x + w - 3, y - 2, 0, 0, g);
         cornerSpritesB.drawFrame(frameBase + 3, x + w - 3, y + h - 3, 0, 0, g);
         cornerSpritesB.drawFrame(frameBase, x - 2, y - 2, 0, 0, g);
         cornerSpritesB.drawFrame(frameBase + 1, x - 2, y + h - 3, 0, 0, g);
         g.setColor(borderColors[colorIdx][1]);
         g.fillRect(x + 1, y + h, w - 1, 1);
         g.fillRect(x + w, y + 1, 1, h - 1);
      } else {
         cornerSpritesB.drawFrame(frameBase + 2, x + w - 3, y - 2, 0, 0, g);
         cornerSpritesB.drawFrame(frameBase + 3, x + w - 3, y + h - 3, 0, 0, g);
         cornerSpritesB.drawFrame(frameBase, x - 2, y - 2, 0, 0, g);
         cornerSpritesB.drawFrame(frameBase + 1, x - 2, y + h - 3, 0, 0, g);
      }

   }

   /**
    * The cap uses borderColors' length, but the colours come from fillColors, so the caller must
    * keep colorIdx within 0 to 2.
    */
   public static void drawFilledBox(Painter g, int x, int y, int w, int h, int colorIdx) {
      if(colorIdx >= borderColors.length) {
         colorIdx = (byte)(borderColors.length - 1);
      }

      // The outline is the full rectangle plus four 1-pixel lines just outside each side, short of
      // the corners. This gives a rounded edge that extends one pixel past x, y, w and h.
      g.setColor(fillColors[colorIdx][4]);
      g.fillRect(x, y, w, h);
      g.fillRect(x - 1, y + 1, 1, h - 2);
      g.fillRect(x + 1, y - 1, w - 2, 1);
      g.fillRect(x + w - 1 + 1, y + 1, 1, h - 2);
      g.fillRect(x + 1, y + h, w - 2, 1);
      g.setColor(fillColors[colorIdx][2]);
      // The interior splits into h/2-1 upper rows and h-h/2-1 lower rows. For example,
      // height 11 gives 4 upper rows and 5 lower rows, which are the 9 inner rows.
      g.fillRect(x + 1, y + 1, w - 2, h / 2 - 1);
      g.setColor(fillColors[colorIdx][3]);
      g.fillRect(x + 1, y + 1 + h / 2 - 1, w - 2, h - h / 2 - 1);
      // Edge colours go on last, over the interior halves: column 0 on the top and left, column 1
      // on the bottom and right.
      g.setColor(fillColors[colorIdx][0]);
      g.fillRect(x, y + 1, 1, h - 2);
      g.fillRect(x + 1, y, w - 2, 1);
      g.setColor(fillColors[colorIdx][1]);
      g.fillRect(x + w - 1, y + 1, 1, h - 2);
      g.fillRect(x + 1, y + h - 1, w - 2, 1);
   }

   /**
    * Width and height are rounded up to even, so halving evenH is exact; for example 31 becomes
    * 32. Like drawFilledBox, this reads fillColors and so needs colorIdx in 0 to 2.
    */
   public static void drawSlotCorners(Painter g, int x, int y, int w, int h, int colorIdx) {
      int evenW = w + w % 2;
      int evenH = h + h % 2;
      if(colorIdx >= borderColors.length) {
         colorIdx = (byte)(borderColors.length - 1);
      }

      g.setColor(fillColors[colorIdx][2]);
      g.fillRect(x + 2, y + 2, evenW - 4, evenH - 4);
      // The four 5x5 corners are consecutive rows of colour block colorIdx*20 in frameSprites[0].
      // For colour 1 they are rows 20, 25, 30 and 35.
      g.drawRegion(frameSprites[0], 0, colorIdx * 20, 5, 5, 0, x, y, 0);
      g.drawRegion(frameSprites[0], 0, colorIdx * 20 + 5, 5, 5, 0, x + evenW, y, 24);
      g.drawRegion(frameSprites[0], 0, colorIdx * 20 + 10, 5, 5, 0, x, y + evenH, 36);
      g.drawRegion(frameSprites[0], 0, colorIdx * 20 + 15, 5, 5, 0, x + evenW, y + evenH, 40);
      g.setColor(fillColors[colorIdx][3]);
      // The lower half of the interior gets the darker column-3 fill, starting exactly at evenH/2.
      g.fillRect(x + 3, y + evenH / 2, evenW - 6, evenH / 2 - 4);
      g.fillRect(x + 4, y + evenH - 4, evenW - 8, 1);
      // Two 15x6 accents from colour block colorIdx*12 of frameSprites[1] go in opposite corners:
      // one at the top-left inset and one at the bottom-right inset.
      g.drawRegion(frameSprites[1], 0, colorIdx * 12, 15, 6, 0, x + 3, y + 3, 0);
      g.drawRegion(frameSprites[1], 0, colorIdx * 12 + 6, 15, 6, 0, x + evenW - 3, y + evenH - 3, 40);
      g.setColor(fillColors[colorIdx][4]);
      // The outline and edge lines stop 3 pixels short of each corner, leaving room for the corner
      // sprites.
      g.fillRect(x + 3, y, evenW - 6, 1);
      g.fillRect(x + 3, y + evenH - 1, evenW - 6, 1);
      g.fillRect(x, y + 3, 1, evenH - 6);
      g.fillRect(x + evenW - 1, y + 3, 1, evenH - 6);
      g.setColor(fillColors[colorIdx][0]);
      g.fillRect(x + 3, y + 1, evenW - 6, 1);
      g.fillRect(x + 1, y + 3, 1, evenH - 6);
      g.setColor(fillColors[colorIdx][1]);
      g.fillRect(x + 3, y + evenH - 2, evenW - 6, 1);
      g.fillRect(x + evenW - 2, y + 3, 1, evenH - 6);
   }

   /**
    * Pieces are mostly 36 pixels square, and side pieces step by 38. Every repeated edge pins its
    * last piece against the far corner, so any width is covered at the cost of overlap.
    */
   public static void drawBorderedPanel(Painter g, int x, int y, int w, int h, int style) {
      // Without border sprites the panel shrinks 16 on each side and is drawn as flat fills in
      // shadow style `style`. That index must be 0–5 for shadowColors.
      if(borderSprites == null) {
         drawPanelShadow(g, x + 16, y + 16, w - 32, h - 32, style);
      } else {
         int base = 0;
         int repeatStep = 36;
         int repeatLimit = 72;
         // Styles 1 and 2 swap in different top-edge pieces, from index 22 or 19, with 32-pixel
         // steps. Any other style value uses the style-0 pieces from index 0. All styles share the
         // bottom and side pieces at indexes 3 to 7.
         if(style == 1) {
            base = 22;
            repeatStep = 32;
            repeatLimit = 68;
         } else if(style == 2) {
            base = 19;
            repeatStep = 32;
            repeatLimit = 68;
         }

         g.drawImage(borderSprites[base], x, y, 0);
         g.drawImage(borderSprites[base + 2], x + w - 36, y, 0);

         // The top edge is tiled with repeatStep-pixel pieces: 36 for style 0, 32 for styles 1 and 2.
         // The loop runs one extra time so that the last piece is pinned against the right corner,
         // overlapping the previous one rather than leaving a gap. For example, with width 200 and
         // style 0: count is 4, tiles sit at +36, +72, +108 and +144, and the pinned one at +128.
         int count = (w - 73) / repeatStep + 1;
         int i;
         for(i = 0; i <= count; ++i) {
            if(i == count) {
               g.drawImage(borderSprites[base + 1], x + w - repeatLimit, y, 0);
            } else {
               g.drawImage(borderSprites[base + 1], x + repeatStep + i * repeatStep, y, 0);
            }
         }

         // The bottom edge always steps by 36 and runs count times, the last piece pinned at w-72.
         // For w 200, count is 4: pieces at +36, +72 and +108, then one pinned at +128.
         count = (w - 73) / 36 + 1;
         for(i = 0; i < count; ++i) {
            if(i == count - 1) {
               g.drawImage(borderSprites[7], x + w - 72, y + h - 38, 0);
            } else {
               g.drawImage(borderSprites[7], x + 36 + i * 36, y + h - 38, 0);
            }
         }

         // Sides step by 38 from y+36 and pin the last piece at h-76, so it meets the bottom
         // corners at h-38. For h 150, count is 2: pieces at +36 and then +74.
         count = (h - 36 - 39) / 38 + 1;
         for(i = 0; i < count; ++i) {
            if(i == count - 1) {
               g.drawImage(borderSprites[3], x + 4, y + h - 76, 0);
               g.drawImage(borderSprites[5], x + w - 4 - 36, y + h - 76, 0);
            } else {
               g.drawImage(borderSprites[3], x + 4, y + 36 + i * 38, 0);
               g.drawImage(borderSprites[5], x + w - 4 - 36, y + 36 + i * 38, 0);
            }
         }

         g.drawImage(borderSprites[4], x + 4, y + h - 38, 0);
         g.drawImage(borderSprites[6], x + w - 36 - 4, y + h - 38, 0);
         // An inner nine-slice is inset 12 on each side and starts 22 down (26 for style 2). It is
         // w-24 by h-30, uses 36-pixel pieces 8 to 15 and the same pinning.
         int innerX = x + 12;
         int innerY = y + 22;
         if(style == 2) {
            innerY = y + 26;
         }

         int innerH = h - 30;
         int innerW = w - 24;
         g.drawImage(borderSprites[8], innerX, innerY, 0);
         g.drawImage(borderSprites[10], innerX + innerW - 36, innerY, 0);

         count = (innerW - 73) / 36 + 1;
         for(i = 0; i < count; ++i) {
            if(i == count - 1) {
               g.drawImage(borderSprites[9], innerX + innerW - 72, innerY, 0);
               g.drawImage(borderSprites[15], innerX + innerW - 72, innerY + innerH - 36, 0);
            } else {
               g.drawImage(borderSprites[9], innerX + 36 + i * 36, innerY, 0);
               g.drawImage(borderSprites[15], innerX + 36 + i * 36, innerY + innerH - 36, 0);
            }
         }

         // For innerH 120, count is (120-73)/36+1 = 2: a side piece at +36 and one pinned at +48.
         count = (innerH - 36 - 37) / 36 + 1;
         for(i = 0; i < count; ++i) {
            if(i == count - 1) {
               g.drawImage(borderSprites[11], innerX, innerY + innerH - 72, 0);
               g.drawImage(borderSprites[13], innerX + innerW - 36, innerY + innerH - 72, 0);
            } else {
               g.drawImage(borderSprites[11], innerX, innerY + 36 + i * 36, 0);
               g.drawImage(borderSprites[13], innerX + innerW - 36, innerY + 36 + i * 36, 0);
            }
         }

         g.drawImage(borderSprites[12], innerX, innerY + innerH - 36, 0);
         g.drawImage(borderSprites[14], innerX + innerW - 36, innerY + innerH - 36, 0);
         // The centre fill starts 35 inside the inner frame, 1 pixel under its edge pieces, so no
         // gap shows between them.
         g.setColor(-530490);
         g.fillRect(innerX + 35, innerY + 35, innerW - 70, innerH - 70);
         // Style 0 adds a 168-pixel header 24 pixels above the panel, centred on w/2. It has two
         // 24-pixel caps and five middle pieces, placed from w/2-84 to w/2+84.
         if(style == 0) {
            g.drawImage(borderSprites[16], x + w / 2 - 84, y - 24, 0);
            g.drawImage(borderSprites[18], x + w / 2 + 84 - 24, y - 24, 0);

            for(i = 0; i < 5; ++i) {
               g.drawImage(borderSprites[17], x + w / 2 - 84 + 24 + i * 24, y - 24, 0);
            }
         }
      }

   }

   /**
    * Low graphics draws a flat frame in shadowColors[1] instead of sprites. Otherwise this is a
    * 36-pixel nine-slice: 0 to 2 across the top, 3 and 5 on the sides, 4 and 6 as the bottom
    * corners, and 7 on the bottom edge.
    */
   public static void drawBackgroundB(Painter g, int x, int y, int w, int h) {
      if(MainCanvas.lowGraphics) {
         drawSolidFrame(g, x, y, w, h, 1);
      } else {
         if(bgBSprites == null && !MainCanvas.lowGraphics) {
            bgBSprites = new Picture[9];

            for(int i = 0; i < bgBSprites.length; ++i) {
               bgBSprites[i] = Picture.loadFromResource(new StringBuffer("/interface/bgb").append(i).append(".png").toString());
            }
         }

         g.drawImage(bgBSprites[0], x, y, 0);
         g.drawImage(bgBSprites[2], x + w - 36, y, 0);

         // For w 100, count is (100-73)/36+1 = 1, so only the pinned piece at +28 is drawn. It
         // overlaps both corners and joins them.
         int count = (w - 73) / 36 + 1;
         int i;
         for(i = 0; i < count; ++i) {
            if(i == count - 1) {
               g.drawImage(bgBSprites[1], x + w - 72, y, 0);
               g.drawImage(bgBSprites[7], x + w - 72, y + h - 36, 0);
            } else {
               g.drawImage(bgBSprites[1], x + 36 + i * 36, y, 0);
               g.drawImage(bgBSprites[7], x + 36 + i * 36, y + h - 36, 0);
            }
         }

         count = (h - 36 - 37) / 36 + 1;
         for(i = 0; i < count; ++i) {
            if(i == count - 1) {
               g.drawImage(bgBSprites[3], x, y + h - 72, 0);
               g.drawImage(bgBSprites[5], x + w - 36, y + h - 72, 0);
            } else {
               g.drawImage(bgBSprites[3], x, y + 36 + i * 36, 0);
               g.drawImage(bgBSprites[5], x + w - 36, y + 36 + i * 36, 0);
            }
         }

         g.drawImage(bgBSprites[4], x, y + h - 36, 0);
         g.drawImage(bgBSprites[6], x + w - 36, y + h - 36, 0);
         g.setColor(-1384243);
         // The centre is filled from 35 inside, 1 pixel under the edge pieces.
         g.fillRect(x + 35, y + 35, w - 70, h - 70);
      }
   }

   /**
    * Same layout as drawBackgroundB, but with 46-pixel pieces, the bgc images and the centre
    * filled from 45 inside.
    */
   public static void drawBackgroundC(Painter g, int x, int y, int w, int h) {
      if(MainCanvas.lowGraphics) {
         drawSolidFrame(g, x, y, w, h, 1);
      } else {
         if(bgCSprites == null && !MainCanvas.lowGraphics) {
            bgCSprites = new Picture[9];

            for(int i = 0; i < bgCSprites.length; ++i) {
               bgCSprites[i] = Picture.loadFromResource(new StringBuffer("/interface/bgc").append(i).append(".png").toString());
            }
         }

         g.drawImage(bgCSprites[0], x, y, 0);
         g.drawImage(bgCSprites[2], x + w - 46, y, 0);

         // For w 150, count is (150-93)/46+1 = 2: a piece at +46, then one pinned at +58 (w-92).
         int count = (w - 93) / 46 + 1;
         int i;
         for(i = 0; i < count; ++i) {
            if(i == count - 1) {
               g.drawImage(bgCSprites[1], x + w - 92, y, 0);
               g.drawImage(bgCSprites[7], x + w - 92, y + h - 46, 0);
            } else {
               g.drawImage(bgCSprites[1], x + 46 + i * 46, y, 0);
               g.drawImage(bgCSprites[7], x + 46 + i * 46, y + h - 46, 0);
            }
         }

         count = (h - 46 - 47) / 46 + 1;
         for(i = 0; i < count; ++i) {
            if(i == count - 1) {
               g.drawImage(bgCSprites[3], x, y + h - 92, 0);
               g.drawImage(bgCSprites[5], x + w - 46, y + h - 92, 0);
            } else {
               g.drawImage(bgCSprites[3], x, y + 46 + i * 46, 0);
               g.drawImage(bgCSprites[5], x + w - 46, y + 46 + i * 46, 0);
            }
         }

         g.drawImage(bgCSprites[4], x, y + h - 46, 0);
         g.drawImage(bgCSprites[6], x + w - 46, y + h - 46, 0);
         g.setColor(-67617);
         g.fillRect(x + 45, y + 45, w - 90, h - 90);
      }
   }

   /**
    * Without border sprites, this draws drawPanelShadow style 2, inset 16. The centre is filled
    * first so that the pieces drawn afterwards cover its edges.
    */
   public static void drawDialogFrame(Painter g, int x, int y, int w, int h) {
      if(borderSprites == null) {
         drawPanelShadow(g, x + 16, y + 16, w - 32, h - 32, 2);
      } else {
         g.setColor(-1926578);
         g.fillRect(x + 36, y + 36, w - 72, h - 72);
         g.drawImage(borderSprites[19], x, y, 0);
         g.drawImage(borderSprites[21], x + w - 36, y, 0);

         // The top edge uses pieces 19 to 21 with 32-pixel steps; i<<5 equals i*32. The loop runs
         // count+1 times, pinning the last piece at w-68, as style 2 of drawBorderedPanel does.
         int count = (w - 73) / 32 + 1;
         int i;
         for(i = 0; i <= count; ++i) {
            if(i == count) {
               g.drawImage(borderSprites[20], x + w - 68, y, 0);
            } else {
               g.drawImage(borderSprites[20], x + 32 + (i << 5), y, 0);
            }
         }

         count = (w - 73) / 36 + 1;
         for(i = 0; i < count; ++i) {
            if(i == count - 1) {
               g.drawImage(borderSprites[7], x + w - 72, y + h - 38, 0);
            } else {
               g.drawImage(borderSprites[7], x + 36 + i * 36, y + h - 38, 0);
            }
         }

         // Besides the usual sides, each side row adds two copies of piece 25 at w-112 and w-76,
         // just inside the right column.
         count = (h - 36 - 39) / 38 + 1;
         for(i = 0; i < count; ++i) {
            if(i == count - 1) {
               g.drawImage(borderSprites[3], x + 4, y + h - 76, 0);
               g.drawImage(borderSprites[5], x + w - 4 - 36, y + h - 76, 0);
               g.drawImage(borderSprites[25], x + w - 72 - 4 - 36, y + h - 76, 0);
               g.drawImage(borderSprites[25], x + w - 36 - 4 - 36, y + h - 76, 0);
            } else {
               g.drawImage(borderSprites[3], x + 4, y + 36 + i * 38, 0);
               g.drawImage(borderSprites[5], x + w - 4 - 36, y + 36 + i * 38, 0);
               g.drawImage(borderSprites[25], x + w - 72 - 4 - 36, y + 36 + i * 38, 0);
               g.drawImage(borderSprites[25], x + w - 36 - 4 - 36, y + 36 + i * 38, 0);
            }
         }

         g.drawImage(borderSprites[4], x + 4, y + h - 38, 0);
         g.drawImage(borderSprites[6], x + w - 36 - 4, y + h - 38, 0);
      }

   }

   /**
    * Style 0 first draws a 168x22 bar centred 21 pixels above y in shadowColors[1]. It then
    * shrinks the body by 10 on the left and right, 14 at the top and 4 at the bottom. Every style
    * then draws a flat frame in shadowColors[style].
    */
   private static void drawPanelShadow(Painter g, int x, int y, int w, int h, int style) {
      if(style == 0) {
         drawSolidFrame(g, x + w / 2 - 84, y - 5 - 16, 168, 22, 1);
         x += 10;
         w -= 20;
         y += 14;
         h -= 18;
      }

      drawSolidFrame(g, x, y, w, h, style);
   }

   /**
    * Page stacks are drawn before the main frame so the frame covers them. Style 0 puts two stacks
    * on the left, style 1 two on the right, and style 2 one on each side. Other styles draw none.
    */
   public static void drawTabbedFrame(Painter g, int x, int y, int w, int h, int style) {
      // With sprites, the right stacks sit past x+w. Without sprites, rightOffset is 0:
      // drawDialogPieces then draws stacks only in low graphics, as flat boxes 8 or 14 pixels
      // right of x, mostly behind the frame.
      int rightOffset = w;
      if(dialogSprites == null) {
         rightOffset = 0;
      }

      if(style == 0) {
         drawDialogPieces(g, x - 14, y - 6, w, 0);
         drawDialogPieces(g, x - 8, y - 3, w, 0);
      } else if(style == 1) {
         drawDialogPieces(g, x + rightOffset + 14, y + 6, w, 1);
         drawDialogPieces(g, x + rightOffset + 8, y + 3, w, 1);
      } else if(style == 2) {
         drawDialogPieces(g, x - 8, y - 3, w, 0);
         drawDialogPieces(g, x + rightOffset + 8, y + 3, w, 1);
      }

      if(dialogSprites == null) {
         // The fallback is a flat style-5 frame. It has the wanted label outlined near the top,
         // two fixed filled boxes and spriteSlot48, at the same offsets the sprite branch uses.
         drawPanelShadow(g, x, y, w, h, 5);
         drawTextShadow8(g, GameTextTable.wantedLabel, x + w / 2, y + MainCanvas.footerHeight / 4, 2, 0, 7);
         g.setColor(-7246254);
         g.fillRect(x + 16, y + 24, w - 32, 62);
         g.fillRect(x + 16, y + 98, w - 32, 20);
         g.drawImage(spriteSlot48, x + 20, y + 130, 3);
      } else {
         g.setColor(-2374497);
         g.fillRect(x + 10, y + 10, w - 20, h - 20);
         g.drawImage(dialogSprites[0], x, y, 0);
         g.drawImage(dialogSprites[2], x + w - 15, y, 0);

         // Horizontal pieces are 38 wide between 15-pixel corners. The loop runs tile+1 times,
         // with the last piece pinned at w-53. For w 130, tile is 2: pieces at +15 and +53, then
         // +77, which ends at the right corner at w-15.
         int tile = (w - 30) / 38;
         int i;
         for(i = 0; i <= tile; ++i) {
            if(i == tile) {
               g.drawImage(dialogSprites[1], x + w - 53, y, 0);
               g.drawImage(dialogSprites[7], x + w - 53, y + h - 15, 0);
            } else {
               g.drawImage(dialogSprites[1], x + 15 + i * 38, y, 0);
               g.drawImage(dialogSprites[7], x + 15 + i * 38, y + h - 15, 0);
            }
         }

         // Vertical pieces are 40 tall; the last is pinned at h-55, just above the bottom corners.
         tile = (h - 30) / 40;
         for(i = 0; i <= tile; ++i) {
            if(i == tile) {
               g.drawImage(dialogSprites[3], x, y + h - 55, 0);
               g.drawImage(dialogSprites[5], x + w - 15, y + h - 55, 0);
            } else {
               g.drawImage(dialogSprites[3], x, y + 15 + i * 40, 0);
               g.drawImage(dialogSprites[5], x + w - 15, y + 15 + i * 40, 0);
            }
         }

         g.drawImage(dialogSprites[4], x, y + h - 15, 0);
         g.drawImage(dialogSprites[6], x + w - 15, y + h - 15, 0);
         g.drawImage(dialogSprites[12], x + w / 2, y + 12, 3);
         // The two content boxes, 66 and 16 pixels tall, get a darker rim. A lighter fill offset
         // by 1 pixel then leaves the rim visible on the top and left.
         g.setColor(-3757444);
         g.fillRect(x + 15, y + 22, w - 30, 66);
         g.fillRect(x + 15, y + 100, w - 32, 16);
         g.setColor(-5995930);
         g.fillRect(x + 16, y + 23, w - 30, 64);
         g.fillRect(x + 16, y + 101, w - 32, 14);
         g.drawImage(dialogSprites[13], x + w / 2, y + 94, 3);
         g.drawImage(dialogSprites[14], x + 23, y + 130, 3);
         g.drawImage(dialogSprites[16], x + 7, y + 93, 0);
         g.drawRegion(dialogSprites[16], 0, 0, 6, 46, 2, x + w - 13, y + 93, 0);
         g.drawImage(dialogSprites[15], x + 102, y + 145, 3);
         g.drawImage(dialogSprites[17], x + 48, y + 144, 3);
      }

   }

   // Draws the stacked page edges behind a tabbed frame; side 0 is the left stack, otherwise the right.
   private static void drawDialogPieces(Painter g, int x, int y, int w, int dir) {
      // Stacks are always 154 tall. In low graphics each is a flat style-5 box of width w. If
      // dialogSprites is null and graphics are normal, nothing is drawn.
      if(MainCanvas.lowGraphics) {
         drawPanelShadow(g, x, y, w, 154, 5);
      } else if(dialogSprites != null) {
         // For the right-hand stack, startX sits 15 left of x so the right corner ends exactly at x.
         // The left stack draws the top edge and left side. The right stack draws the bottom edge
         // and right side.
         int startX = x;
         if(dir == 0) {
            g.drawImage(dialogSprites[0], x, y, 0);
            g.drawImage(dialogSprites[4], x, y + 154 - 15, 0);
            g.drawImage(dialogSprites[2], x + w - 15, y, 0);
         } else {
            startX = x - 15;
            g.drawImage(dialogSprites[2], startX, y, 0);
            g.drawImage(dialogSprites[6], startX, y + 154 - 15, 0);
            g.drawImage(dialogSprites[4], startX - w + 15, y + 154 - 15, 0);
         }

         // The left stack tiles its top edge rightwards from startX+15. The right stack tiles its
         // bottom edge leftwards from startX-38, pinning the last piece at startX-w+30. For w 130
         // these are startX-38 and startX-76, then startX-100.
         int tile = (w - 30) / 38;
         int i;
         for(i = 0; i <= tile; ++i) {
            if(dir == 0) {
               if(i == tile) {
                  g.drawImage(dialogSprites[1], startX + w - 53, y, 0);
               } else {
                  g.drawImage(dialogSprites[1], startX + 15 + i * 38, y, 0);
               }
            } else if(i == tile) {
               g.drawImage(dialogSprites[7], startX - w + 30, y + 154 - 15, 0);
            } else {
               g.drawImage(dialogSprites[7], startX - 38 - i * 38, y + 154 - 15, 0);
            }
         }

         // Four vertical slots: three 40-pixel pieces at +15, +55 and +95, then one pinned at +99
         // (154-55), just above the bottom corner.
         for(i = 0; i <= 3; ++i) {
            if(i == 3) {
               if(dir == 0) {
                  g.drawImage(dialogSprites[3], startX, y + 154 - 55, 0);
               } else {
                  g.drawImage(dialogSprites[5], startX, y + 154 - 55, 0);
               }
            } else if(dir == 0) {
               g.drawImage(dialogSprites[3], startX, y + 15 + i * 40, 0);
            } else {
               g.drawImage(dialogSprites[5], startX, y + 15 + i * 40, 0);
            }
         }
      }

   }

   /**
    * This draws a 1-pixel outline in the fixed colour around a fill from shadowColors, so style
    * must be 0–5.
    */
   private static void drawSolidFrame(Painter g, int x, int y, int w, int h, int style) {
      // The outline colour is the same value as column 4 of every fillColors row and the style-1
      // halo in drawSlotFrame.
      g.setColor(-330796);
      g.fillRect(x, y, w, h);
      g.setColor(shadowColors[style]);
      g.fillRect(x + 1, y + 1, w - 2, h - 2);
   }

   /**
    * A drop shadow: colorFont7 one pixel down and right, then colorFont0 on top.
    */
   public static void drawText(Painter g, String text, int x, int y, int anchor) {
      Fonts.colorFont7.drawString(g, text, x + 1, y + 1, anchor);
      Fonts.colorFont0.drawString(g, text, x, y, anchor);
   }

   /**
    * Same shadow as drawText, but the foreground font comes from fontIdx; unknown indexes fall
    * back to colorFont0.
    */
   public static void drawStyledText(Painter g, String text, int x, int y, int anchor, byte fontIdx) {
      Fonts.colorFont7.drawString(g, text, x + 1, y + 1, anchor);
      fontForIndex(fontIdx).drawString(g, text, x, y, anchor);
   }

   /**
    * The anchor is fixed at 2. The shadow uses FontRenderer, which is also what fontForStyle
    * returns for style 7, so style 7 draws text in its own shadow font.
    */
   public static void drawHeavyText(Painter g, String text, int x, int y, byte style) {
      Fonts.FontRenderer.drawString(g, text, x + 1, y + 1, 2);
      fontForStyle(style).drawString(g, text, x, y, 2);
   }

   /**
    * Reverses drawText's colours: font 0 is the shadow and font 7 the foreground, anchored at 0.
    */
   public static void drawOutlineText(Painter g, String text, int x, int y) {
      fontForIndex(0).drawString(g, text, x + 1, y + 1, 0);
      fontForIndex(7).drawString(g, text, x, y, 0);
   }

   /**
    * The only instance drawing helper besides the button methods; it fills the area with one fixed
    * colour.
    */
   public void drawRect(Painter g, int x, int y, int w, int h) {
      g.setColor(-2458);
      g.fillRect(x, y, w, h);
   }

   /**
    * Styles 0 to 6 map to styleFont0 to styleFont6, and 7 maps to FontRenderer. Any other value,
    * including negatives, gives styleFont0.
    */
   public static Fonts fontForStyle(int style) {
      switch(style) {
      case 0:
         return Fonts.styleFont0;
      case 1:
         return Fonts.styleFont1;
      case 2:
         return Fonts.styleFont2;
      case 3:
         return Fonts.styleFont3;
      case 4:
         return Fonts.styleFont4;
      case 5:
         return Fonts.styleFont5;
      case 6:
         return Fonts.styleFont6;
      case 7:
         return Fonts.FontRenderer;
      default:
         return Fonts.styleFont0;
      }
   }

   /**
    * Indexes 0 to 8 map to colorFont0 to colorFont8. Anything else falls back to colorFont0.
    */
   public static Fonts fontForIndex(int index) {
      switch(index) {
      case 0:
         return Fonts.colorFont0;
      case 1:
         return Fonts.colorFont1;
      case 2:
         return Fonts.colorFont2;
      case 3:
         return Fonts.colorFont3;
      case 4:
         return Fonts.colorFont4;
      case 5:
         return Fonts.colorFont5;
      case 6:
         return Fonts.colorFont6;
      case 7:
         return Fonts.colorFont7;
      case 8:
         return Fonts.colorFont8;
      default:
         return Fonts.colorFont0;
      }
   }

   /**
    * Low graphics draws a style-1 slot frame in border colour 3, inset 4 on each side. Otherwise
    * the panel is a 30-pixel tiled top and bottom, inner 8-pixel side strips and outer 14-pixel
    * columns that extend 14 pixels outside x and x+w.
    */
   public static void drawPanelFrame(Painter g, int x, int y, int w, int h, int style) {
      if(MainCanvas.lowGraphics) {
         drawSlotFrame(g, x + 4, y + 4, w - 8, h - 8, (byte)1, 3);
      } else {
         Picture[] sprites;
         int fillColor;
         if(style == activeStyle) {
            // The first call with the active style only loads papern and law images and then
            // returns, so that frame draws nothing until the next call.
            if(papernSprites == null) {
               loadPanelImages();
               return;
            }

            sprites = papernSprites;
            fillColor = -6767646;
         } else {
            sprites = panelSprites;
            fillColor = -464704;
         }

         // Even heights are raised by one; 40 becomes 41 and odd heights are kept.
         if(h % 2 == 0) {
            ++h;
         }

         g.setColor(fillColor);
         g.fillRect(x, y + 5, w, h - 10);
         int covered = 15;
         int halfSpan;
         // Top and bottom edges are tiled in 30-pixel pieces, mirrored out from the centre. covered
         // ends as the half-span already covered. For example, with width 100: tiles at offsets 0
         // and ±30 cover centre ±45, then the 5-pixel remainder ((50-15)%30) fills out to centre
         // ±50.
         if((halfSpan = w / 2 - 15) < 0) {
            halfSpan = 0;
         }

         // Tile the top and bottom edges outwards from the centre.
         for(int offset = 0; offset <= halfSpan; offset += 30) {
            g.drawImage(sprites[5], x + w / 2 + offset - 15, y + 3, 0);
            g.drawImage(sprites[6], x + w / 2 + offset - 15, y + h - 1 - 8, 0);
            if(offset != 0) {
               g.drawImage(sprites[5], x + w / 2 - offset - 15, y + 3, 0);
               g.drawImage(sprites[6], x + w / 2 - offset - 15, y + h - 1 - 8, 0);
            }

            covered = offset + 15;
         }

         int remainder;
         // Narrow panels give a negative remainder and draw no extra strips. For w 20, halfSpan is
         // 0, only the centre tile is drawn, and (10-15)%30 is -5.
         if((remainder = (w / 2 - 15) % 30) != 0 && remainder > 0) {
            g.drawRegion(sprites[5], 0, 0, remainder, 8, 0, x + w / 2 + covered, y + 3, 0);
            g.drawRegion(sprites[6], 0, 0, remainder, 8, 0, x + w / 2 + covered, y + h - 1 - 8, 0);
            g.drawRegion(sprites[5], 0, 0, remainder, 8, 0, x + w / 2 - covered - remainder, y + 3, 0);
            g.drawRegion(sprites[6], 0, 0, remainder, 8, 0, x + w / 2 - covered - remainder, y + h - 1 - 8, 0);
         }

         int i;
         // Inner side strips of sprite 7 repeat every 10 pixels from y+19, with corner pieces 3
         // and 4 above and below. They are skipped entirely when w is under 20.
         if(w >= 20) {
            for(i = 0; i < h - 38; i += 10) {
               g.drawRegion(sprites[7], 0, 0, 8, 10, 2, x + w, y + 19 + i, 24);
            }

            g.drawRegion(sprites[3], 0, 0, 8, 16, 2, x + w, y + 3, 24);
            g.drawRegion(sprites[4], 0, 0, 8, 17, 2, x + w, y + h - 2 - 16, 24);
         }

         if(w >= 20) {
            for(i = 0; i < h - 37; i += 10) {
               g.drawImage(sprites[7], x, y + 19 + i, 0);
            }

            g.drawImage(sprites[3], x, y + 3, 0);
            g.drawImage(sprites[4], x, y + h - 2 - 16, 0);
         }

         // The outer 14-pixel columns are drawn regardless of width. Caps 0 and 2 are each 19 tall
         // at the top and bottom, with sprite 1 repeated every 10 pixels between them.
         for(i = 0; i < h - 37; i += 10) {
            g.drawRegion(sprites[1], 0, 0, 14, 10, 2, x + w + 14, y + 19 + i, 24);
         }

         g.drawRegion(sprites[0], 0, 0, 14, 19, 2, x + w + 14, y, 24);
         g.drawRegion(sprites[2], 0, 0, 14, 19, 2, x + w + 14, y + h - 19, 24);

         for(i = 0; i < h - 38; i += 10) {
            g.drawImage(sprites[1], x - 14, y + 19 + i, 0);
         }

         g.drawImage(sprites[0], x - 14, y, 0);
         g.drawImage(sprites[2], x - 14, y + h - 19, 0);
      }

   }

   /**
    * Each call loads fresh arrays of eight images, replacing any earlier ones. drawPanelFrame
    * calls it once, when papernSprites is null.
    */
   public static void loadPanelImages() {
      papernSprites = new Picture[8];

      int i;
      for(i = 0; i < papernSprites.length; ++i) {
         papernSprites[i] = Picture.loadFromResource(new StringBuffer("/interface/papern").append(i).append(".png").toString());
      }

      lawSprites = new Picture[8];

      for(i = 0; i < lawSprites.length; ++i) {
         lawSprites[i] = Picture.loadFromResource(new StringBuffer("/interface/law").append(i).append(".png").toString());
      }

   }

   /**
    * Without scroll sprites, this draws drawPanelFrame style 0, 4 pixels taller upwards; that uses
    * panelSprites unless activeStyle is 0. Otherwise width is forced odd, so 120 becomes 121.
    */
   public final void drawScrollFrame(Painter g, int x, int y, int w, int h) {
      if(scrollSprites == null) {
         drawPanelFrame(g, x, y - 4, w, h + 4, 0);
      } else {
         if(w % 2 == 0) {
            ++w;
         }

         int i;
         // The top roll is sprite 1 in 10-pixel pieces over w-38, between two 19-pixel end caps
         // from sprite 2. The same caps are drawn with transform 0 on the left and 2 on the right.
         for(i = 0; i < w - 38; i += 10) {
            g.drawRegion(scrollSprites[1], 0, 0, 10, 14, 0, x - 2 + 19 + i, y + 9, 36);
         }

         g.drawRegion(scrollSprites[2], 0, 0, 19, 14, 0, x - 1, y + 9, 36);
         g.drawRegion(scrollSprites[2], 0, 0, 19, 14, 2, x - 2 + w - 19, y + 9, 36);
         // The body fill is inset 5 on each side and is drawn after the top roll, over the lower
         // part of it.
         g.setColor(-464704);
         g.fillRect(x + 5, y, w - 10, h);
         int covered = 15;
         int halfSpan;
         // halfSpan is floored at 0, so even a short scroll gets one 30-pixel side tile at its
         // vertical centre. The remainder scheme matches drawPanelFrame's top edge, turned on its
         // side.
         if((halfSpan = h / 2 - 15) < 0) {
            halfSpan = 0;
         }

         // Tile the side edges outwards from the vertical centre.
         for(i = 0; i <= halfSpan; i += 30) {
            g.drawRegion(scrollSprites[6], 0, 0, 8, 30, 0, x + 3, y + h / 2 + i - 15, 0);
            g.drawRegion(scrollSprites[6], 0, 0, 8, 30, 2, x + w - 1 - 8, y + h / 2 + i - 15, 0);
            if(i != 0) {
               g.drawRegion(scrollSprites[6], 0, 0, 8, 30, 0, x + 3, y + h / 2 - i - 15, 0);
               g.drawRegion(scrollSprites[6], 0, 0, 8, 30, 2, x + w - 1 - 8, y + h / 2 - i - 15, 0);
            }

            covered = i + 15;
         }

         int remainder;
         if((remainder = (h / 2 - 15) % 30) != 0 && remainder > 0) {
            g.drawRegion(scrollSprites[6], 0, 0, 8, remainder, 0, x + 3, y + h / 2 + covered, 0);
            g.drawRegion(scrollSprites[6], 0, 0, 8, remainder, 2, x + w - 1 - 8, y + h / 2 + covered, 0);
            g.drawRegion(scrollSprites[6], 0, 0, 8, remainder, 0, x + 3, y + h / 2 - covered - remainder, 0);
            g.drawRegion(scrollSprites[6], 0, 0, 8, remainder, 2, x + w - 1 - 8, y + h / 2 - covered - remainder, 0);
         }

         // Top and bottom trims (sprite 7 pieces and sprite 4 caps) appear only when h is at least
         // 20.
         if(h >= 20) {
            for(i = 0; i < w - 38; i += 10) {
               g.drawRegion(scrollSprites[7], 0, 0, 10, 8, 0, x + 19 + i, y, 0);
            }

            g.drawRegion(scrollSprites[4], 0, 0, 17, 8, 0, x + 3, y, 0);
            g.drawRegion(scrollSprites[4], 0, 0, 17, 8, 2, x + w - 2 - 16, y, 0);
         }

         if(h >= 20) {
            for(i = 0; i < w - 38; i += 10) {
               g.drawRegion(scrollSprites[7], 0, 0, 10, 8, 1, x + 19 + i, y + h, 36);
            }

            g.drawRegion(scrollSprites[4], 0, 0, 17, 8, 1, x + 3, y + h, 36);
            g.drawRegion(scrollSprites[4], 0, 0, 17, 8, 3, x + w - 2 - 16, y + h, 36);
         }

         // The bottom roll repeats the top roll at y+h with other transform values, shifted 2
         // pixels right of the top roll's pieces.
         for(i = 0; i < w - 38; i += 10) {
            g.drawRegion(scrollSprites[1], 0, 0, 10, 14, 1, x + 2 + 19 + i, y + h, 0);
         }

         g.drawRegion(scrollSprites[2], 0, 0, 19, 14, 1, x + 2, y + h, 0);
         g.drawRegion(scrollSprites[2], 0, 0, 19, 14, 3, x + 2 + w - 19, y + h, 0);
      }

   }

   // Formats a number with '.' between groups of three digits.
   public static String formatAmount(long value) {
      String result = "";
      int negative;
      if((negative = value < 0L?1:0) != 0) {
         value = -value;
      }

      // The loop bound value/1000+1 always allows enough passes, since each pass removes three
      // digits and the value<1000 case ends the loop.
      long maxGroups = value / 1000L + 1L;

      for(int i = 0; i < maxGroups; ++i) {
         if(value < 1000L) {
            result = new StringBuffer(String.valueOf(value)).append(result).toString();
            break;
         }

         long group;
         if((group = value % 1000L) == 0L) {
            result = ".000".concat(String.valueOf(result));
         } else if(group < 10L) {
            result = new StringBuffer(".00").append(group).append(result).toString();
         } else if(group < 100L) {
            result = new StringBuffer(".0").append(group).append(result).toString();
         } else {
            result = new StringBuffer(".").append(group).append(result).toString();
         }

         value /= 1000L;
      }

      // The sign is added after grouping, so -1005 becomes "-1.005".
      if(negative != 0) {
         result = "-".concat(String.valueOf(result));
      }

      return result;
   }

   /**
    * From one billion up, the result is whole billions plus one truncated tenth, with a comma:
    * 2345000000 gives "2,3B". Values above one million give millions, so 1500000 gives "1,5M".
    * Values up to exactly 1000000, including negatives, use the full dotted form, so 1000000 gives
    * "1.000.000".
    */
   public static String formatCompact(long value) {
      String result;
      if(value >= 1000000000L) {
         result = new StringBuffer(String.valueOf(value / 1000000000L)).append(",").append(value % 1000000000L / 100000000L).append("B").toString();
      } else {
         if(value <= 1000000L) {
            return formatAmount(value);
         }

         result = new StringBuffer(String.valueOf(value / 1000000L)).append(",").append(value % 1000000L / 100000L).append("M").toString();
      }

      return result;
   }

   /**
    * Eight copies in the outline font, one in each neighbouring pixel, form a 1-pixel outline
    * under the main text. That is nine draw calls per string.
    */
   public static void drawTextShadow8(Painter g, String text, int x, int y, int anchor, int fontIdx, int outlineIdx) {
      fontForIndex(outlineIdx).drawString(g, text, x - 1, y - 1, anchor);
      fontForIndex(outlineIdx).drawString(g, text, x - 1, y + 1, anchor);
      fontForIndex(outlineIdx).drawString(g, text, x + 1, y - 1, anchor);
      fontForIndex(outlineIdx).drawString(g, text, x + 1, y + 1, anchor);
      fontForIndex(outlineIdx).drawString(g, text, x - 1, y, anchor);
      fontForIndex(outlineIdx).drawString(g, text, x + 1, y, anchor);
      fontForIndex(outlineIdx).drawString(g, text, x, y - 1, anchor);
      fontForIndex(outlineIdx).drawString(g, text, x, y + 1, anchor);
      fontForIndex(fontIdx).drawString(g, text, x, y, anchor);
   }

   // The inner text colour cycles over time through cycleOrder.
   public static void drawTextGlow(Painter g, String text, int x, int y, int outlineIdx) {
      if(outlineIdx == -1) {
         Fonts.colorFont7.drawString(g, text, x + 1, y + 1, 2);
      } else if(outlineIdx >= 0) {
         fontForIndex(outlineIdx).drawString(g, text, x - 1, y - 1, 2);
         fontForIndex(outlineIdx).drawString(g, text, x - 1, y + 1, 2);
         fontForIndex(outlineIdx).drawString(g, text, x + 1, y - 1, 2);
         fontForIndex(outlineIdx).drawString(g, text, x + 1, y + 1, 2);
         fontForIndex(outlineIdx).drawString(g, text, x - 1, y, 2);
         fontForIndex(outlineIdx).drawString(g, text, x + 1, y, 2);
         fontForIndex(outlineIdx).drawString(g, text, x, y - 1, 2);
         fontForIndex(outlineIdx).drawString(g, text, x, y + 1, 2);
      }

      // frameCounter/7 picks the slot. Frames 0 to 6 use font 6, frames 7 to 13 use font 3, and so
      // on, so a full cycle lasts 49 frames. Slot 5 holds 0 and selects colorFont0.
      fontForIndex(cycleOrder[MainCanvas.frameCounter / 7 % cycleOrder.length]).drawString(g, text, x, y, 2);
   }

   /**
    * A four-way outline in FontRenderer, one pixel left, right, up and down, with no diagonals.
    * The text goes on top in fontForStyle(style).
    */
   public static void drawTextBox(Painter g, String text, int x, int y, int anchor, int style) {
      Fonts.FontRenderer.drawString(g, text, x - 1, y, anchor);
      Fonts.FontRenderer.drawString(g, text, x + 1, y, anchor);
      Fonts.FontRenderer.drawString(g, text, x, y - 1, anchor);
      Fonts.FontRenderer.drawString(g, text, x, y + 1, anchor);
      fontForStyle(style).drawString(g, text, x, y, anchor);
   }

   /**
    * Slot 1 is left, 2 is right and 0 is centre. The coordinates match drawWidgets' defaults,
    * except that showBackground moves the side buttons 5 pixels inwards. Any other slot returns
    * the button unconfigured. The label is passed back as it was.
    */
   public static ButtonWidget positionWidget(ButtonWidget button, int slot) {
      if(slot == 1) {
         if(MainCanvas.showBackground) {
            button.configure(MainCanvas.itemHeight - 3 + 5, GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2 + 2, null, button.label);
         } else {
            button.configure(MainCanvas.itemHeight - 3, GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2 + 2, null, button.label);
         }
      } else if(slot == 2) {
         if(MainCanvas.showBackground) {
            button.configure(GameCanvas.screenWidth - MainCanvas.itemHeight + 3 - 5, GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2 + 2, null, button.label);
         } else {
            button.configure(GameCanvas.screenWidth - MainCanvas.itemHeight + 3, GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2 + 2, null, button.label);
         }
      } else if(slot == 0) {
         button.configure(GameCanvas.centerX, GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2 + 2, null, button.label);
      }

      return button;
   }

   /**
    * The fill is two crossing rectangles that leave the 10x10 corners to the sprite. The sprite
    * must therefore carry the rounded shape.
    */
   public static void drawRoundedFrame(Painter g, int x, int y, int w, int h) {
      g.drawRegion(cornerSprite, 0, 0, 10, 10, 0, x, y, 0);
      g.drawRegion(cornerSprite, 0, 0, 10, 10, 2, x + w - 10, y, 0);
      g.drawRegion(cornerSprite, 0, 0, 10, 10, 1, x, y + h - 10, 0);
      g.drawRegion(cornerSprite, 0, 0, 10, 10, 7, x + w - 10, y + h - 10, 0);
      g.setColor(-2573687);
      g.fillRect(x + 10, y, w - 20, h);
      g.fillRect(x, y + 10, w, h - 20);
   }

   /**
    * After this, the colour tables and cycleOrder are null until initTables runs again, so the
    * helpers that read them need that first. Lazily loaded sprites (bgb, bgc and papern) reload on
    * their next use.
    */
   public static void clears() {
      infoPanelWidth = 0;
      infoPanelHeight = 0;
      spriteSlot8 = null;
      infoBarSprite = null;
      spriteSlot10 = null;
      spriteSlot11 = null;
      spriteSlot12 = null;
      spriteSlot13 = null;
      spriteSlot14 = null;
      spriteSlot15 = null;
      spriteSlot16 = null;
      spriteSlot17 = null;
      spriteSlot18 = null;
      spriteSlot19 = null;
      spriteSlot20 = null;
      spriteSlot21 = null;
      spriteSlot22 = null;
      spriteSlot23 = null;
      spriteSlot24 = null;
      spriteSlot25 = null;
      spriteSlot26 = null;
      spriteSlot27 = null;
      spriteSlot28 = null;
      spriteSlot29 = null;
      spriteSlot30 = null;
      spriteSlot31 = null;
      spriteSlot32 = null;
      spriteSlot33 = null;
      spriteSlot34 = null;
      spriteSlot35 = null;
      spriteSlot36 = null;
      spriteSlot37 = null;
      spriteSlot38 = null;
      spriteSlot39 = null;
      spriteSlot40 = null;
      spriteSlot41 = null;
      spriteSlot42 = null;
      spriteSlot43 = null;
      spriteSlot44 = null;
      spriteSlot45 = null;
      spriteSlot46 = null;
      spriteSlot47 = null;
      spriteSlot48 = null;
      spriteSlot49 = null;
      spriteSlot50 = null;
      spriteSlot51 = null;
      spriteSlot52 = null;
      spriteSlot53 = null;
      panelSprites = null;
      frameSprites = null;
      borderSprites = null;
      scrollSprites = null;
      dialogSprites = null;
      bgBSprites = null;
      bgCSprites = null;
      spriteArray61 = null;
      spriteArray62 = null;
      spriteArray63 = null;
      papernSprites = null;
      lawSprites = null;
      labelSlot66 = null;
      labelSlot67 = null;
      labelSlot68 = null;
      labelSlot69 = null;
      cornerSpritesB = null;
      cornerSpritesA = null;
      labelSlot72 = null;
      labelSlot73 = null;
      labelSlot74 = null;
      labelSlot75 = null;
      labelSlot76 = null;
      labelSlot77 = null;
      labelSlot78 = null;
      labelSlot79 = null;
      labelSlot80 = null;
      labelSlot81 = null;
      labelSlot82 = null;
      labelSlot83 = null;
      labelSlot84 = null;
      labelSlot85 = null;
      labelSlot86 = null;
      labelSlot87 = null;
      labelSlot88 = null;
      labelSlot89 = null;
      labelSlot90 = null;
      labelSlot91 = null;
      labelSlot92 = null;
      labelSlot93 = null;
      labelSlot94 = null;
      labelSlot95 = null;
      labelSlot96 = null;
      labelSlot97 = null;
      labelSlot98 = null;
      labelSlot99 = null;
      labelSlot100 = null;
      labelSlot101 = null;
      labelSlot102 = null;
      labelSlot103 = null;
      labelSlot104 = null;
      labelSlot105 = null;
      labelSlot106 = null;
      labelSlot107 = null;
      labelSlot108 = null;
      labelSlot109 = null;
      labelSlot110 = null;
      labelSlot111 = null;
      labelSlot112 = null;
      labelSlot113 = null;
      labelSlot114 = null;
      labelSlot115 = null;
      labelSlot116 = null;
      labelSlot117 = null;
      labelSlot118 = null;
      labelSlot119 = null;
      spriteArray120 = null;
      spriteArray121 = null;
      spriteArray122 = null;
      spriteArray123 = null;
      spriteArray124 = null;
      spriteArray125 = null;
      spriteArray126 = null;
      spriteArray127 = null;
      spriteSlot128 = null;
      spriteSlot129 = null;
      spriteSlot130 = null;
      spriteSlot131 = null;
      cornerSprite = null;
      borderColors = null;
      fillColors = null;
      shadowColors = null;
      accentColors = null;
      activeStyle = 0;
      cycleOrder = null;
   }

   static {
      // Runs once, when the class is loaded: it calls Static.regClass, then cinitclone, which
      // fills the tables before any static helper is used.
      Static.regClass(107);
      cinitclone();
   }

   /**
    * Calls IntList.add(112), then rebuilds every table through initTables. Calling it again after
    * clears restores the colours and cycleOrder.
    */
   public static void cinitclone() {
      IntList.add(112);
      initTables();
   }

   public static void initTables() {
      infoPanelWidth = 130;
      infoPanelHeight = 154;
      // Seven border rows, so drawSlotFrame accepts colour indexes 0 to 6. Three fill rows, so the
      // box helpers that read fillColors need 0 to 2.
      borderColors = new int[][]{{-479136, -2586584}, {-2582464, -4167672}, {-6058120, -8690870}, {-5271191, -9811158}, {-7967666, -9811158}, {-805042, -1933560}, {-10794443, -12045539}};
      fillColors = new int[][]{{-10598349, -12306904, -7900837, -9346480, -330796}, {-7312567, -10203849, -3887989, -5466503, -330796}, {-6458293, -9744329, -3032423, -4545404, -330796}};
      shadowColors = new int[]{-2701394, -6517641, -9411756, -7832985, -11844807, -3625596};
      accentColors = new int[]{-12052464, -477112, -6778760, -2043720, -2573687};
      activeStyle = 1;
      // Entry 5 is never assigned and keeps the array default 0. The cycle therefore runs 6, 3, 5,
      // 1, 4, 0, 2.
      int[] order = new int[7];
      order[0] = 6;
      order[1] = 3;
      order[2] = 5;
      order[3] = 1;
      order[4] = 4;
      order[6] = 2;
      cycleOrder = order;
   }
}
