/*
 * Draws the game's shared interface chrome and routes input to its soft-key buttons. The chrome
 * covers bottom-edge buttons, framed panels tiled from corner and edge pieces, paper and scroll
 * backgrounds, popups, and shadowed or outlined text. An instance holds up to six Widget buttons:
 * paint and paintFrame draw three of them only while no dialog is open and the menu panel is
 * visible, and pressKeyButton, pressSideButtons and updateButtons turn key taps and pointer clicks
 * into activate calls. Everything else is static: the colour tables are filled by initConstants
 * through the static initializer, a few image arrays are loaded lazily on first draw, and clears
 * resets every static field. When an image array is null or GameMain.lowGraphic is set, most panel
 * methods fall back to plain filled boxes.
 */
package game25;

public class InterfacePanel {
   /**
    * Bottom-edge soft-key widgets for this screen. Any of the six may be null, and every method
    * here checks for null before touching one.
    */
   public Widget leftButton;
   public Widget rightButton;
   public Widget bottomButton;
   public Widget upperButton;
   /**
    * lowerButton, upperButton and topButton are never drawn by drawButtons; this class reaches
    * them only through pressSideButtons.
    */
   public Widget lowerButton;
   public Widget topButton;
   /**
    * Set to 130 and 154 by initConstants and zeroed by clears.
    */
   public static int smallHeight;
   public static int popupHeight;
   public static GameImage slotImage8;
   public static GameImage slotImage9;
   public static GameImage slotImage10;
   public static GameImage arrowImage;
   public static GameImage slotImage12;
   public static GameImage slotImage13;
   public static GameImage slotImage14;
   public static GameImage slotImage15;
   public static GameImage slotImage16;
   public static GameImage slotImage17;
   public static GameImage slotImage18;
   public static GameImage buttonHighlightImage;
   public static GameImage cornerImage1;
   public static GameImage cornerImage2;
   public static GameImage cornerImage3;
   public static GameImage borderTopLeftSmallImage;
   public static GameImage borderBottomLeftSmallImage;
   public static GameImage borderTopRightSmallImage;
   public static GameImage borderBottomRightSmallImage;
   public static GameImage borderTopLeftImage;
   public static GameImage highlightImage;
   public static GameImage slotImage29;
   public static GameImage panelImage;
   public static GameImage hangingQuestImage;
   public static GameImage slotImage32;
   public static GameImage slotImage33;
   public static GameImage slotImage34;
   public static GameImage slotImage35;
   public static GameImage slotImage36;
   public static GameImage slotImage37;
   public static GameImage slotImage38;
   public static GameImage slotImage39;
   public static GameImage slotImage40;
   public static GameImage slotImage41;
   public static GameImage slotImage42;
   public static GameImage hpFrameImage;
   public static GameImage hpFillImage;
   public static GameImage hpBarImage;
   public static GameImage slotImage46;
   public static GameImage slotImage47;
   public static GameImage slotImage48;
   public static GameImage slotImage49;
   public static GameImage slotImage50;
   public static GameImage slotImage51;
   public static GameImage mapFrameLeftImage;
   public static GameImage mapFrameRightImage;
   /**
    * Eight paper pieces (indices 0 to 7) that drawPaperPanel uses for any skin other than
    * paperSkin; it must be non-null by then, because nothing here loads it.
    */
   public static GameImage[] dialogImages;
   /**
    * drawFancyBox reads index 0 as 5x5 corners stacked 20 pixel rows per colour, and index 1 as
    * 15x6 strips stacked 12 rows per colour.
    */
   public static GameImage[] borderImages;
   /**
    * Border pieces for drawTiledPanel (0 to 18, with 19 to 24 as alternate top strips) and
    * drawTabPanel (19 to 21 and 25); when it is null, both fall back to drawPanelWithTitle.
    */
   public static GameImage[] panelImages;
   /**
    * Scroll pieces used by drawScrollPanel; when it is null, that method draws a paper panel
    * instead.
    */
   public static GameImage[] scrollImages;
   /**
    * Popup pieces: 0 to 7 form the 15 pixel border and 12 to 17 are fixed decorations. When null,
    * drawPopup draws solid boxes and drawPopupSide draws nothing unless lowGraphic is set.
    */
   public static GameImage[] tileImages;
   /**
    * Nine 36 pixel border pieces, loaded on the first drawFrameB call that is not in low-graphics
    * mode.
    */
   public static GameImage[] blueBorderImages;
   /**
    * Nine 46 pixel border pieces, loaded lazily by drawFrameC like blueBorderImages.
    */
   private static GameImage[] greenBorderImages;
   public static GameImage[] iconImages;
   public static GameImage[] textureImages;
   public static GameImage[] textureImages2;
   /**
    * Loaded with lawImages by initPaperImages; selected by drawPaperPanel when its skin argument
    * equals paperSkin.
    */
   private static GameImage[] paperImages;
   public static GameImage[] lawImages;
   public static SpriteSheet icon66;
   public static SpriteSheet icon67;
   public static SpriteSheet icon68;
   public static SpriteSheet icon69;
   /**
    * Four frames per outlineColors entry, starting at frame color * 4, in the order top-left,
    * bottom-left, top-right, bottom-right.
    */
   public static SpriteSheet cornerImages;
   /**
    * Corner frames behind drawBeveledBox's backing shape: 0 to 3 for style 1 and 4 to 7 for style
    * 3.
    */
   public static SpriteSheet edgeImages;
   public static SpriteSheet icon72;
   public static SpriteSheet icon73;
   public static SpriteSheet icon74;
   public static SpriteSheet icon75;
   public static SpriteSheet icon76;
   public static SpriteSheet icon77;
   public static SpriteSheet icon78;
   public static SpriteSheet icon79;
   public static SpriteSheet icon80;
   public static SpriteSheet icon81;
   public static SpriteSheet icon82;
   public static SpriteSheet icon83;
   public static SpriteSheet icon84;
   public static SpriteSheet icon85;
   public static SpriteSheet icon86;
   public static SpriteSheet icon87;
   public static SpriteSheet icon88;
   public static SpriteSheet icon89;
   public static SpriteSheet icon90;
   public static SpriteSheet icon91;
   public static SpriteSheet icon92;
   public static SpriteSheet icon93;
   public static SpriteSheet icon94;
   public static SpriteSheet icon95;
   public static SpriteSheet icon96;
   public static SpriteSheet icon97;
   public static SpriteSheet icon98;
   public static SpriteSheet icon99;
   public static SpriteSheet icon100;
   public static SpriteSheet icon101;
   public static SpriteSheet spritesheet102;
   public static SpriteSheet icon103;
   public static SpriteSheet icon104;
   public static SpriteSheet icon105;
   public static SpriteSheet icon106;
   public static SpriteSheet icon107;
   public static SpriteSheet icon108;
   public static SpriteSheet icon109;
   public static SpriteSheet icon110;
   public static SpriteSheet icon111;
   public static SpriteSheet icon112;
   public static SpriteSheet icon113;
   public static SpriteSheet icon114;
   public static SpriteSheet icon115;
   public static SpriteSheet icon116;
   public static SpriteSheet icon117;
   public static SpriteSheet icon118;
   public static SpriteSheet icon119;
   public static GameImage[] textureImages3;
   public static GameImage[] textureImages4;
   public static GameImage[] textureImages5;
   public static GameImage[] textureImages6;
   public static GameImage[] textureImages7;
   public static GameImage[] textureImages8;
   public static GameImage[] textureImages9;
   public static GameImage[] textureImages10;
   public static GameImage titleImage;
   public static GameImage portraitFrameImages;
   public static GameImage questFrameImage;
   public static GameImage festivalImage;
   /**
    * Source image for the 10x10 corner pieces drawn by drawFrameCorners.
    */
   public static GameImage questBannerImages;
   /**
    * Seven [body, edge] colour pairs indexed by drawBeveledBox's color argument; larger indices
    * are clamped to the last pair.
    */
   private static int[][] outlineColors;
   /**
    * Three colour rows of five entries: 0 top/left highlight, 1 bottom/right shadow, 2 upper half,
    * 3 lower half, 4 outer rim. Read by drawRoundedBox and drawFancyBox.
    */
   private static int[][] shadeColors;
   /**
    * Inner fill colours for drawSolidBox, so its color or style argument must be 0 to 5.
    */
   private static int[] frameColors;
   public static int[] backColors;
   /**
    * The skin value that makes drawPaperPanel use paperImages; any other skin uses dialogImages.
    */
   public static byte paperSkin;
   /**
    * A sequence of fontByColor indices that drawLabel steps through to animate its text colour.
    */
   private static int[] fontIndexes;

   static {
      // Runs once, when the class is first used, so the colour tables exist before any static draw
      // method reads them.
      Static.regClass(107);
      cinitclone();
   }

   /**
    * Sets the sizes and colour tables. clears nulls the same tables, so call this again after
    * clears before drawBeveledBox, drawRoundedBox, drawFancyBox, drawSolidBox or drawLabel;
    * otherwise they throw on the null arrays.
    */
   public static void initConstants() {
      smallHeight = 130;
      popupHeight = 154;
      // Seven pairs, so drawBeveledBox clamps any color above 6 down to 6.
      outlineColors = new int[][]{{-479136, -2586584}, {-2582464, -4167672}, {-6058120, -8690870}, {-5271191, -9811158}, {-7967666, -9811158}, {-805042, -1933560}, {-10794443, -12045539}};
      shadeColors = new int[][]{{-10598349, -12306904, -7900837, -9346480, -330796}, {-7312567, -10203849, -3887989, -5466503, -330796}, {-6458293, -9744329, -3032423, -4545404, -330796}};
      // Six entries, which covers the style values 1, 2 and 5 that this class passes to
      // drawSolidBox.
      frameColors = new int[]{-2701394, -6517641, -9411756, -7832985, -11844807, -3625596};
      backColors = new int[]{-12052464, -477112, -6778760, -2043720, -2573687};
      paperSkin = 1;
      // Seven entries, each in fontByColor's range. drawLabel takes its position modulo this
      // length, so every entry is reached in turn.
      fontIndexes = new int[]{6, 3, 5, 1, 4, 0, 2};
   }

   /**
    * Registers the class and then fills the constants; the static initializer runs it once, and it
    * can be called again to restore the tables after clears.
    */
   public static void cinitclone() {
      ClassRegistry.register(112);
      initConstants();
   }

   /**
    * Applies the camera offset first so the buttons draw in the shifted space. The buttons are
    * skipped whenever a dialog or overlay dialog is open or the menu panel is hidden.
    */
   public void paint(Painter g) {
      GameMain.applyCameraOffset(g);
      if (GameMain.activeDialog == null && GameMain.overlayDialog == null && !GameMain.menuPanel.hidden) {
         this.drawButtons(g);
      }
   }

   /**
    * Same gating and drawing as paint.
    */
   public void paintFrame(Painter g) {
      GameMain.applyCameraOffset(g);
      if (GameMain.activeDialog == null && GameMain.overlayDialog == null && !GameMain.menuPanel.hidden) {
         this.drawButtons(g);
      }
   }

   /**
    * The left button uses its own origin only when both coordinates are positive; otherwise it
    * takes the default bottom-left slot. The right and bottom buttons always sit at fixed slots
    * mirrored right and centred. All three share the baseline screenHeight - defaultHeight / 2 +
    * 2; for example, screenHeight 320 and defaultHeight 40 give y = 302.
    */
   public final void drawButtons(Painter g) {
      if (this.leftButton != null) {
         if (this.leftButton.originX > 0 && this.leftButton.originY > 0) {
            this.leftButton.drawAtOrigin(g, this.leftButton.originX, this.leftButton.originY);
         } else {
            this.leftButton.drawAtOrigin(g, GameMain.itemSize - 3, LoopCanvas.screenHeight - Widget.defaultHeight / 2 + 2);
         }
      }

      if (this.rightButton != null) {
         this.rightButton
            .drawAtOrigin(g, LoopCanvas.screenWidth - GameMain.itemSize + 3, LoopCanvas.screenHeight - Widget.defaultHeight / 2 + 2);
      }

      if (this.bottomButton != null) {
         this.bottomButton.drawAtOrigin(g, LoopCanvas.centerX, LoopCanvas.screenHeight - Widget.defaultHeight / 2 + 2);
      }
   }

   /**
    * Empty here; subclasses may override this and the two pointer hooks below.
    */
   public void onTick() {
   }

   public void onPress(int x, int y) {
   }

   public void onRelease(int x, int y) {
   }

   /**
    * Checks tapped keys 5, 12 and 13 in that order and handles only the first one tapped. If key 5
    * is tapped but bottomButton is null, keys 12 and 13 are not checked this call. Held and tapped
    * state are cleared before activate, so the same press is not handled again by a later call.
    */
   public void pressKeyButton() {
      if (GameMain.keyTapped[5]) {
         if (this.bottomButton != null) {
            GameMain.clearKeyHeld(5);
            GameMain.clearKeyTapped(5);
            this.bottomButton.activate();
         }
      } else if (GameMain.keyTapped[12]) {
         if (this.leftButton != null) {
            GameMain.clearKeyHeld(12);
            GameMain.clearKeyTapped(12);
            this.leftButton.activate();
         }
      } else if (GameMain.keyTapped[13] && this.rightButton != null) {
         GameMain.clearKeyHeld(13);
         GameMain.clearKeyTapped(13);
         this.rightButton.activate();
      }
   }

   /**
    * Maps key 5 to topButton, key 40 to lowerButton and key 41 to upperButton. On pointer devices
    * keys 12 and 13 also count for lower and upper. The else-if chain handles at most one button
    * per call, and each branch clears the keys it accepted before activating.
    */
   public final void pressSideButtons() {
      if (GameMain.isKeyActive(5)) {
         if (this.topButton != null) {
            GameMain.clearKeyHeld(5);
            GameMain.clearKeyTapped(5);
            this.topButton.activate();
         }
      } else if (GameMain.isKeyActive(40) || GameMain.hasPointerEvents && GameMain.isKeyActive(12)) {
         if (this.lowerButton != null) {
            GameMain.clearKeyHeld(40);
            GameMain.clearKeyTapped(40);
            // The extra keys are cleared only on pointer devices, matching the condition under
            // which they were accepted.
            if (GameMain.hasPointerEvents) {
               GameMain.clearKeyHeld(12);
               GameMain.clearKeyTapped(12);
            }
            this.lowerButton.activate();
         }
      } else if ((GameMain.isKeyActive(41) || GameMain.hasPointerEvents && GameMain.isKeyActive(13))
         && this.upperButton != null) {
         GameMain.clearKeyHeld(41);
         GameMain.clearKeyTapped(41);
         if (GameMain.hasPointerEvents) {
            GameMain.clearKeyHeld(13);
            GameMain.clearKeyTapped(13);
         }
         this.upperButton.activate();
      }
   }

   /**
    * Runs only on pointer devices. A button with a position handles its own input; otherwise a
    * click inside a fixed hit box activates it. Each box is 2 * itemSize wide and headerHeight +
    * 10 tall, and its top is at screenHeight - headerHeight - 5. For example, itemSize 20,
    * headerHeight 16 and a 240x320 screen give a left box of x 0 to 40, y 299 to 325, and a right
    * box starting at x 200.
    */
   public void updateButtons() {
      if (GameMain.hasPointerEvents) {
         if (this.leftButton != null) {
            if (this.leftButton.hasPosition()) {
               this.leftButton.updateInput();
            } else if (GameMain.isPointerClicked(0, LoopCanvas.screenHeight - GameMain.headerHeight - 5, GameMain.itemSize << 1, GameMain.headerHeight + 10)) {
               this.leftButton.activate();
            }
         }

         if (this.rightButton != null) {
            if (this.rightButton.hasPosition()) {
               this.rightButton.updateInput();
            } else if (GameMain.isPointerClicked(
               LoopCanvas.screenWidth - (GameMain.itemSize << 1), LoopCanvas.screenHeight - GameMain.headerHeight - 5, GameMain.itemSize << 1, GameMain.headerHeight + 10
            )) {
               this.rightButton.activate();
            }
         }

         if (this.bottomButton != null) {
            if (this.bottomButton.hasPosition()) {
               this.bottomButton.updateInput();
               // A positioned bottom button handles its own input, so the click test below is
               // skipped.
               return;
            }

            // The centre box starts one itemSize left of centerX, so with the same width it is
            // centred on the screen.
            if (GameMain.isPointerClicked(
               LoopCanvas.centerX - GameMain.itemSize, LoopCanvas.screenHeight - GameMain.headerHeight - 5, GameMain.itemSize << 1, GameMain.headerHeight + 10
            )) {
               this.bottomButton.activate();
            }
         }
      }
   }

   /**
    * Clamps or wraps an index into 0..max. Values in range come back unchanged. Below 0 gives 0
    * without wrap and max with wrap; above max gives max without wrap and 0 with wrap. Examples
    * with max 4: (-1, true) gives 4, (5, true) gives 0, (5, false) gives 4, (-1, false) gives 0.
    */
   public static int clampIndex(int value, int max, boolean wrap) {
      if (value < 0) {
         if (!wrap) {
            value = 0;
            return value;
         }
      } else {
         if (value <= max) {
            return value;
         }

         if (wrap) {
            value = 0;
            return value;
         }
      }

      value = max;
      return value;
   }

   /**
    * Widths below 76 are raised to 76. Height only chooses the source: above 36 it draws the
    * taller banner image, otherwise panelImage, and in both cases it draws pieces of fixed height.
    * Wider bars are built from a 74 pixel right piece plus a left piece capped at 74; for example,
    * width 100 puts the right piece at x + 26 and a 26 pixel left piece at x.
    */
   public static void drawInfoBar(Painter g, int x, int y, int width, int height) {
      if (width < 76) {
         width = 76;
      }

      if (height > 36) {
         // The banner is loaded on first use into a field shared with BattleScreen, so later calls
         // from either class reuse it.
         if (BattleScreen.newsBanner == null) {
            BattleScreen.newsBanner = ImageLoader.loadImage("/infonew.png");
         }

         // At the minimum width the banner is built from two 38x45 halves taken at source x 0 and
         // 54.
         if (width == 76) {
            g.drawRegion(BattleScreen.newsBanner, 0, 0, 38, 45, 0, x, y, 0);
            g.drawRegion(BattleScreen.newsBanner, 54, 0, 38, 45, 0, x + 38, y, 0);
         } else {
            g.drawRegion(BattleScreen.newsBanner, 18, 0, 74, 36, 0, x + width - 74, y, 0);
            int leftWidth;
            if ((leftWidth = width - 74) > 74) {
               leftWidth = 74;
            }

            g.drawRegion(BattleScreen.newsBanner, 0, 0, leftWidth, 36, 0, x, y, 0);
         }
      } else if (width == 76) {
         g.drawSprite(panelImage, x, y, 0);
      } else {
         g.drawRegion(panelImage, 2, 0, 74, 36, 0, x + width - 74, y, 0);
         int leftWidth;
         if ((leftWidth = width - 74) > 74) {
            leftWidth = 74;
         }

         g.drawRegion(panelImage, 0, 0, leftWidth, 36, 0, x, y, 0);
      }
   }

   /**
    * Shows a region of panelImage starting at source offset (2, 2), clipped to at most 72x32, with
    * no scaling.
    */
   public static void drawSmallBox(Painter g, int x, int y, int width, int height) {
      if (width > 72) {
         width = 72;
      }

      if (height > 32) {
         height = 32;
      }

      g.drawRegion(panelImage, 2, 2, width, height, 0, x, y, 0);
   }

   /**
    * Draws a box whose body is a cross of two rectangles with corner frames over the notches. The
    * first colour fills the body, and the second draws a 1 pixel top and left edge. Styles 1 and 3
    * first draw a wider backing shape with edgeImages corners, and style 2 adds bottom and right
    * edges. color selects the frames from cornerImage at color * 4; for example, color 2 uses
    * frames 8 to 11.
    */
   public static void drawBeveledBox(Painter g, int x, int y, int width, int height, byte style, int color) {
      if (color >= outlineColors.length) {
         color = (byte)(outlineColors.length - 1);
      }

      int cornerFrame = color << 2;
      if (style == 1) {
         g.setColor(-330796);
         // The three overlapping rectangles make a plus shape one to two pixels larger than the
         // box; the corner frames then cover its notches.
         g.fillRect(x + 1, y - 1, width - 1, height + 3);
         g.fillRect(x, y, width + 1, height + 1);
         g.fillRect(x - 1, y + 1, width + 3, height - 1);
         edgeImages.drawFrame(0, x - 2, y - 2, 0, 0, g);
         edgeImages.drawFrame(1, x - 2, y + height - 3, 0, 0, g);
         edgeImages.drawFrame(2, x + width - 3, y - 2, 0, 0, g);
         edgeImages.drawFrame(3, x + width - 3, y + height - 3, 0, 0, g);
      } else if (style == 3) {
         g.setColor(-727269);
         g.fillRect(x + 1, y - 1, width - 1, height + 3);
         g.fillRect(x, y, width + 1, height + 1);
         g.fillRect(x - 1, y + 1, width + 3, height - 1);
         edgeImages.drawFrame(4, x - 2, y - 2, 0, 0, g);
         edgeImages.drawFrame(5, x - 2, y + height - 3, 0, 0, g);
         edgeImages.drawFrame(6, x + width - 3, y - 2, 0, 0, g);
         edgeImages.drawFrame(7, x + width - 3, y + height - 3, 0, 0, g);
      }

      g.setColor(outlineColors[color][0]);
      g.fillRect(x + 4, y, width - 7, height + 1);
      g.fillRect(x, y + 4, width + 1, height - 7);
      g.setColor(outlineColors[color][1]);
      g.fillRect(x + 4, y, width - 7, 1);
      g.fillRect(x, y + 4, 1, height - 7);
      // Both branches draw the same four corners; style 2 then redraws the bottom and right edge
      // lines over them.
      if (style == 2) {
         cornerImages.drawFrame(cornerFrame + 2, x + width - 3, y - 2, 0, 0, g);
         cornerImages.drawFrame(cornerFrame + 3, x + width - 3, y + height - 3, 0, 0, g);
         cornerImages.drawFrame(cornerFrame, x - 2, y - 2, 0, 0, g);
         cornerImages.drawFrame(cornerFrame + 1, x - 2, y + height - 3, 0, 0, g);
         g.setColor(outlineColors[color][1]);
         g.fillRect(x + 1, y + height, width - 1, 1);
         g.fillRect(x + width, y + 1, 1, height - 1);
      } else {
         cornerImages.drawFrame(cornerFrame + 2, x + width - 3, y - 2, 0, 0, g);
         cornerImages.drawFrame(cornerFrame + 3, x + width - 3, y + height - 3, 0, 0, g);
         cornerImages.drawFrame(cornerFrame, x - 2, y - 2, 0, 0, g);
         cornerImages.drawFrame(cornerFrame + 1, x - 2, y + height - 3, 0, 0, g);
      }
   }

   /**
    * color is clamped to the last shadeColors row. A rim colour covers the box plus a 1 pixel
    * border without corners, then the two halves are filled and the edges drawn. For example, with
    * height 20 the upper half covers rows y+1 to y+9 and the lower half rows y+10 to y+18, leaving
    * row y+19 for the bottom edge.
    */
   public static void drawRoundedBox(Painter g, int x, int y, int width, int height, int color) {
      if (color >= shadeColors.length) {
         color = (byte)(shadeColors.length - 1);
      }

      g.setColor(shadeColors[color][4]);
      g.fillRect(x, y, width, height);
      g.fillRect(x - 1, y + 1, 1, height - 2);
      g.fillRect(x + 1, y - 1, width - 2, 1);
      g.fillRect(x + width - 1 + 1, y + 1, 1, height - 2);
      g.fillRect(x + 1, y + height, width - 2, 1);
      g.setColor(shadeColors[color][2]);
      g.fillRect(x + 1, y + 1, width - 2, height / 2 - 1);
      g.setColor(shadeColors[color][3]);
      g.fillRect(x + 1, y + 1 + height / 2 - 1, width - 2, height - height / 2 - 1);
      g.setColor(shadeColors[color][0]);
      g.fillRect(x, y + 1, 1, height - 2);
      g.fillRect(x + 1, y, width - 2, 1);
      g.setColor(shadeColors[color][1]);
      g.fillRect(x + width - 1, y + 1, 1, height - 2);
      g.fillRect(x + 1, y + height - 1, width - 2, 1);
   }

   /**
    * Odd sizes are rounded up to even, so width 15 becomes 16, which keeps the half-height split
    * exact. Corners come from borderImages[0] at source row color * 20 plus 0, 5, 10 or 15. The
    * far corners are placed at x + evenWidth and y + evenHeight with non-zero anchors instead of
    * subtracting the piece size.
    */
   public static void drawFancyBox(Painter g, int x, int y, int width, int height, int color) {
      int evenWidth = width + width % 2;
      int evenHeight = height + height % 2;
      if (color >= shadeColors.length) {
         color = (byte)(shadeColors.length - 1);
      }

      g.setColor(shadeColors[color][2]);
      g.fillRect(x + 2, y + 2, evenWidth - 4, evenHeight - 4);
      g.drawRegion(borderImages[0], 0, color * 20, 5, 5, 0, x, y, 0);
      g.drawRegion(borderImages[0], 0, color * 20 + 5, 5, 5, 0, x + evenWidth, y, 24);
      g.drawRegion(borderImages[0], 0, color * 20 + 10, 5, 5, 0, x, y + evenHeight, 36);
      g.drawRegion(borderImages[0], 0, color * 20 + 15, 5, 5, 0, x + evenWidth, y + evenHeight, 40);
      // The lower half starts at the vertical midpoint and is drawn after the corners, so it
      // shades only the interior below them.
      g.setColor(shadeColors[color][3]);
      g.fillRect(x + 3, y + evenHeight / 2, evenWidth - 6, evenHeight / 2 - 4);
      g.fillRect(x + 4, y + evenHeight - 4, evenWidth - 8, 1);
      g.drawRegion(borderImages[1], 0, color * 12, 15, 6, 0, x + 3, y + 3, 0);
      g.drawRegion(borderImages[1], 0, color * 12 + 6, 15, 6, 0, x + evenWidth - 3, y + evenHeight - 3, 40);
      g.setColor(shadeColors[color][4]);
      g.fillRect(x + 3, y, evenWidth - 6, 1);
      g.fillRect(x + 3, y + evenHeight - 1, evenWidth - 6, 1);
      g.fillRect(x, y + 3, 1, evenHeight - 6);
      g.fillRect(x + evenWidth - 1, y + 3, 1, evenHeight - 6);
      g.setColor(shadeColors[color][0]);
      g.fillRect(x + 3, y + 1, evenWidth - 6, 1);
      g.fillRect(x + 1, y + 3, 1, evenHeight - 6);
      g.setColor(shadeColors[color][1]);
      g.fillRect(x + 3, y + evenHeight - 2, evenWidth - 6, 1);
      g.fillRect(x + evenWidth - 2, y + 3, 1, evenHeight - 6);
   }

   /**
    * Draws an outer border, an inner frame and, for style 0, a title banner. Style picks the top
    * strip: 0 uses pieces 0 to 2 with a 36 pixel step, 1 uses 22 to 24 and 2 uses 19 to 21, both
    * with a 32 pixel step. Without panelImages, it draws a solid box inset 16 pixels instead.
    */
   public static void drawTiledPanel(Painter g, int x, int y, int width, int height, int style) {
      if (panelImages == null) {
         drawPanelWithTitle(g, x + 16, y + 16, width - 32, height - 32, style);
      } else {
         int topIndex = 0;
         int step = 36;
         int lastOffset = 72;
         if (style == 1) {
            topIndex = 22;
            step = 32;
            lastOffset = 68;
         } else if (style == 2) {
            topIndex = 19;
            step = 32;
            lastOffset = 68;
         }

         g.drawSprite(panelImages[topIndex], x, y, 0);
         g.drawSprite(panelImages[topIndex + 2], x + width - 36, y, 0);
         // The loop runs count + 1 times and the last piece is pinned flush against the right
         // corner. For example, width 200 with style 0 gives count 4: pieces at x+36, 72, 108 and
         // 144, then x+128.
         int count = (width - 73) / step + 1;

         for (int i = 0; i <= count; i++) {
            if (i == count) {
               g.drawSprite(panelImages[topIndex + 1], x + width - lastOffset, y, 0);
            } else {
               g.drawSprite(panelImages[topIndex + 1], x + step + i * step, y, 0);
            }
         }

         // The bottom edge always uses 36 pixel pieces 7, whatever the style. The last one is
         // pinned at width - 72, so overlap closes any gap.
         count = (width - 73) / 36 + 1;

         for (int i = 0; i < count; i++) {
            if (i == count - 1) {
               g.drawSprite(panelImages[7], x + width - 72, y + height - 38, 0);
            } else {
               g.drawSprite(panelImages[7], x + 36 + i * 36, y + height - 38, 0);
            }
         }

         // Side columns step 38 pixels and are inset 4 from the outer edge. The last piece is
         // pinned just above the bottom corners at height - 76.
         count = (height - 36 - 39) / 38 + 1;

         for (int i = 0; i < count; i++) {
            if (i == count - 1) {
               g.drawSprite(panelImages[3], x + 4, y + height - 76, 0);
               g.drawSprite(panelImages[5], x + width - 4 - 36, y + height - 76, 0);
            } else {
               g.drawSprite(panelImages[3], x + 4, y + 36 + i * 38, 0);
               g.drawSprite(panelImages[5], x + width - 4 - 36, y + 36 + i * 38, 0);
            }
         }

         g.drawSprite(panelImages[4], x + 4, y + height - 38, 0);
         g.drawSprite(panelImages[6], x + width - 36 - 4, y + height - 38, 0);
         // inner frame drawn inside the outer border
         int innerX = x + 12;
         int innerY = y + 22;
         if (style == 2) {
            innerY = y + 26;
         }

         int innerHeight = height - 30;
         int innerWidth = width - 24;
         g.drawSprite(panelImages[8], innerX, innerY, 0);
         g.drawSprite(panelImages[10], innerX + innerWidth - 36, innerY, 0);
         count = (innerWidth - 73) / 36 + 1;

         for (int i = 0; i < count; i++) {
            if (i == count - 1) {
               g.drawSprite(panelImages[9], innerX + innerWidth - 72, innerY, 0);
               g.drawSprite(panelImages[15], innerX + innerWidth - 72, innerY + innerHeight - 36, 0);
            } else {
               g.drawSprite(panelImages[9], innerX + 36 + i * 36, innerY, 0);
               g.drawSprite(panelImages[15], innerX + 36 + i * 36, innerY + innerHeight - 36, 0);
            }
         }

         count = (innerHeight - 36 - 37) / 36 + 1;

         for (int i = 0; i < count; i++) {
            if (i == count - 1) {
               g.drawSprite(panelImages[11], innerX, innerY + innerHeight - 72, 0);
               g.drawSprite(panelImages[13], innerX + innerWidth - 36, innerY + innerHeight - 72, 0);
            } else {
               g.drawSprite(panelImages[11], innerX, innerY + 36 + i * 36, 0);
               g.drawSprite(panelImages[13], innerX + innerWidth - 36, innerY + 36 + i * 36, 0);
            }
         }

         g.drawSprite(panelImages[12], innerX, innerY + innerHeight - 36, 0);
         g.drawSprite(panelImages[14], innerX + innerWidth - 36, innerY + innerHeight - 36, 0);
         g.setColor(-530490);
         // The cream fill is inset 35 pixels so it sits entirely inside the 36 pixel inner border
         // pieces.
         g.fillRect(innerX + 35, innerY + 35, innerWidth - 70, innerHeight - 70);
         if (style == 0) {
            // The banner is 168 pixels wide, centred: a 24 pixel left cap at -84, five middle
            // pieces from -60 to 36, and a right cap ending at +84.
            g.drawSprite(panelImages[16], x + width / 2 - 84, y - 24, 0);
            g.drawSprite(panelImages[18], x + width / 2 + 84 - 24, y - 24, 0);

            for (int i = 0; i < 5; i++) {
               g.drawSprite(panelImages[17], x + width / 2 - 84 + 24 + i * 24, y - 24, 0);
            }
         }
      }
   }

   /**
    * In low-graphics mode this draws a solid box with frame colour 1. Otherwise it tiles nine 36
    * pixel pieces: corners 0, 2, 4 and 6, edges 1, 7, 3 and 5, then fills the interior inset 35
    * pixels. For example, width 100 gives count 1, so a single top piece at x+28 joins the corners
    * at 0 to 36 and 64 to 100.
    */
   public static void drawFrameB(Painter g, int x, int y, int width, int height) {
      if (GameMain.lowGraphic) {
         drawSolidBox(g, x, y, width, height, 1);
      } else {
         // The images are loaded on the first non-low-graphics call and reused afterwards; clears
         // sets them back to null so they reload.
         if (blueBorderImages == null && !GameMain.lowGraphic) {
            blueBorderImages = new GameImage[9];

            for (int i = 0; i < blueBorderImages.length; i++) {
               blueBorderImages[i] = GameImage.loadScaled("/interface/bgb" + i + ".png");
            }
         }

         g.drawSprite(blueBorderImages[0], x, y, 0);
         g.drawSprite(blueBorderImages[2], x + width - 36, y, 0);
         int count = (width - 73) / 36 + 1;

         int i;
         for (i = 0; i < count; i++) {
            if (i == count - 1) {
               g.drawSprite(blueBorderImages[1], x + width - 72, y, 0);
               g.drawSprite(blueBorderImages[7], x + width - 72, y + height - 36, 0);
            } else {
               g.drawSprite(blueBorderImages[1], x + 36 + i * 36, y, 0);
               g.drawSprite(blueBorderImages[7], x + 36 + i * 36, y + height - 36, 0);
            }
         }

         count = (height - 36 - 37) / 36 + 1;

         for (i = 0; i < count; i++) {
            if (i == count - 1) {
               g.drawSprite(blueBorderImages[3], x, y + height - 72, 0);
               g.drawSprite(blueBorderImages[5], x + width - 36, y + height - 72, 0);
            } else {
               g.drawSprite(blueBorderImages[3], x, y + 36 + i * 36, 0);
               g.drawSprite(blueBorderImages[5], x + width - 36, y + 36 + i * 36, 0);
            }
         }

         g.drawSprite(blueBorderImages[4], x, y + height - 36, 0);
         g.drawSprite(blueBorderImages[6], x + width - 36, y + height - 36, 0);
         g.setColor(-1384243);
         g.fillRect(x + 35, y + 35, width - 70, height - 70);
      }
   }

   /**
    * Same layout as drawFrameB, but with 46 pixel pieces from the bgc set, a last edge piece
    * pinned at 92 from the far side, and a fill inset 45 pixels.
    */
   public static void drawFrameC(Painter g, int x, int y, int width, int height) {
      if (GameMain.lowGraphic) {
         drawSolidBox(g, x, y, width, height, 1);
      } else {
         if (greenBorderImages == null && !GameMain.lowGraphic) {
            greenBorderImages = new GameImage[9];

            for (int i = 0; i < greenBorderImages.length; i++) {
               greenBorderImages[i] = GameImage.loadScaled("/interface/bgc" + i + ".png");
            }
         }

         g.drawSprite(greenBorderImages[0], x, y, 0);
         g.drawSprite(greenBorderImages[2], x + width - 46, y, 0);
         int count = (width - 93) / 46 + 1;

         int i;
         for (i = 0; i < count; i++) {
            if (i == count - 1) {
               g.drawSprite(greenBorderImages[1], x + width - 92, y, 0);
               g.drawSprite(greenBorderImages[7], x + width - 92, y + height - 46, 0);
            } else {
               g.drawSprite(greenBorderImages[1], x + 46 + i * 46, y, 0);
               g.drawSprite(greenBorderImages[7], x + 46 + i * 46, y + height - 46, 0);
            }
         }

         count = (height - 46 - 47) / 46 + 1;

         for (i = 0; i < count; i++) {
            if (i == count - 1) {
               g.drawSprite(greenBorderImages[3], x, y + height - 92, 0);
               g.drawSprite(greenBorderImages[5], x + width - 46, y + height - 92, 0);
            } else {
               g.drawSprite(greenBorderImages[3], x, y + 46 + i * 46, 0);
               g.drawSprite(greenBorderImages[5], x + width - 46, y + 46 + i * 46, 0);
            }
         }

         g.drawSprite(greenBorderImages[4], x, y + height - 46, 0);
         g.drawSprite(greenBorderImages[6], x + width - 46, y + height - 46, 0);
         g.setColor(-67617);
         g.fillRect(x + 45, y + 45, width - 90, height - 90);
      }
   }

   /**
    * Builds a border with 32 pixel top pieces 19 to 21 like drawTiledPanel style 2, plus two extra
    * columns of piece 25 just inside the right side, with no inner frame. The fill is drawn first
    * so the border pieces cover its edges.
    */
   public static void drawTabPanel(Painter g, int x, int y, int width, int height) {
      if (panelImages == null) {
         drawPanelWithTitle(g, x + 16, y + 16, width - 32, height - 32, 2);
      } else {
         g.setColor(-1926578);
         g.fillRect(x + 36, y + 36, width - 72, height - 72);
         g.drawSprite(panelImages[19], x, y, 0);
         g.drawSprite(panelImages[21], x + width - 36, y, 0);
         int count = (width - 73) / 32 + 1;

         int i;
         for (i = 0; i <= count; i++) {
            if (i == count) {
               g.drawSprite(panelImages[20], x + width - 68, y, 0);
            } else {
               // i << 5 is i * 32, matching the 32 pixel step of this top strip.
               g.drawSprite(panelImages[20], x + 32 + (i << 5), y, 0);
            }
         }

         count = (width - 73) / 36 + 1;

         for (i = 0; i < count; i++) {
            if (i == count - 1) {
               g.drawSprite(panelImages[7], x + width - 72, y + height - 38, 0);
            } else {
               g.drawSprite(panelImages[7], x + 36 + i * 36, y + height - 38, 0);
            }
         }

         count = (height - 36 - 39) / 38 + 1;

         for (i = 0; i < count; i++) {
            if (i == count - 1) {
               g.drawSprite(panelImages[3], x + 4, y + height - 76, 0);
               g.drawSprite(panelImages[5], x + width - 4 - 36, y + height - 76, 0);
               g.drawSprite(panelImages[25], x + width - 72 - 4 - 36, y + height - 76, 0);
               g.drawSprite(panelImages[25], x + width - 36 - 4 - 36, y + height - 76, 0);
            } else {
               g.drawSprite(panelImages[3], x + 4, y + 36 + i * 38, 0);
               g.drawSprite(panelImages[5], x + width - 4 - 36, y + 36 + i * 38, 0);
               g.drawSprite(panelImages[25], x + width - 72 - 4 - 36, y + 36 + i * 38, 0);
               g.drawSprite(panelImages[25], x + width - 36 - 4 - 36, y + 36 + i * 38, 0);
            }
         }

         g.drawSprite(panelImages[4], x + 4, y + height - 38, 0);
         g.drawSprite(panelImages[6], x + width - 36 - 4, y + height - 38, 0);
      }
   }

   /**
    * The plain fallback for the tiled panels. Style 0 adds a 168x22 title box centred above, then
    * narrows the body by 10 pixels on each side, moves it down 14 and shortens it by 18. style is
    * also the frameColors index, so it must be 0 to 5.
    */
   private static void drawPanelWithTitle(Painter g, int x, int y, int width, int height, int style) {
      if (style == 0) {
         drawSolidBox(g, x + width / 2 - 84, y - 5 - 16, 168, 22, 1);
         x += 10;
         width += -20;
         y += 14;
         height += -18;
      }

      drawSolidBox(g, x, y, width, height, style);
   }

   /**
    * Draws a popup with stacked copies peeking out behind it: side 0 places two to the upper left,
    * 1 two to the lower right, 2 one on each side, and any other value none. The copies are drawn
    * first so the main popup covers them. Without tileImages, the right-side copies are not
    * shifted by width and the popup is a solid box with a title.
    */
   public static void drawPopup(Painter g, int x, int y, int width, int height, int side) {
      int sideOffset = width;
      if (tileImages == null) {
         sideOffset = 0;
      }

      if (side == 0) {
         drawPopupSide(g, x - 14, y - 6, width, 0);
         drawPopupSide(g, x - 8, y - 3, width, 0);
      } else if (side == 1) {
         drawPopupSide(g, x + sideOffset + 14, y + 6, width, 1);
         drawPopupSide(g, x + sideOffset + 8, y + 3, width, 1);
      } else if (side == 2) {
         drawPopupSide(g, x - 8, y - 3, width, 0);
         drawPopupSide(g, x + sideOffset + 8, y + 3, width, 1);
      }

      if (tileImages == null) {
         drawPanelWithTitle(g, x, y, width, height, 5);
         drawOutlinedText(g, GameText.wantedLabel, x + width / 2, y + GameMain.headerHeight / 4, 2, 0, 7);
         g.setColor(-7246254);
         g.fillRect(x + 16, y + 24, width - 32, 62);
         g.fillRect(x + 16, y + 98, width - 32, 20);
         g.drawSprite(slotImage48, x + 20, y + 130, 3);
      } else {
         g.setColor(-2374497);
         g.fillRect(x + 10, y + 10, width - 20, height - 20);
         g.drawSprite(tileImages[0], x, y, 0);
         g.drawSprite(tileImages[2], x + width - 15, y, 0);
         // The top and bottom edges use 38 pixel pieces, and the last one is pinned at width - 53
         // to meet the 15 pixel corner. For example, width 120 gives count 2: pieces at x+15 and
         // x+53, then x+67.
         int count = (width - 30) / 38;

         int i;
         for (i = 0; i <= count; i++) {
            if (i == count) {
               g.drawSprite(tileImages[1], x + width - 53, y, 0);
               g.drawSprite(tileImages[7], x + width - 53, y + height - 15, 0);
            } else {
               g.drawSprite(tileImages[1], x + 15 + i * 38, y, 0);
               g.drawSprite(tileImages[7], x + 15 + i * 38, y + height - 15, 0);
            }
         }

         // The side columns step 40 pixels, and the last piece is pinned 55 pixels above the
         // bottom.
         count = (height - 30) / 40;

         for (i = 0; i <= count; i++) {
            if (i == count) {
               g.drawSprite(tileImages[3], x, y + height - 55, 0);
               g.drawSprite(tileImages[5], x + width - 15, y + height - 55, 0);
            } else {
               g.drawSprite(tileImages[3], x, y + 15 + i * 40, 0);
               g.drawSprite(tileImages[5], x + width - 15, y + 15 + i * 40, 0);
            }
         }

         g.drawSprite(tileImages[4], x, y + height - 15, 0);
         g.drawSprite(tileImages[6], x + width - 15, y + height - 15, 0);
         // The decorations below sit at fixed offsets from the top-left corner, so they do not
         // move with height, and only some of them move with width.
         g.drawSprite(tileImages[12], x + width / 2, y + 12, 3);
         g.setColor(-3757444);
         g.fillRect(x + 15, y + 22, width - 30, 66);
         g.fillRect(x + 15, y + 100, width - 32, 16);
         g.setColor(-5995930);
         g.fillRect(x + 16, y + 23, width - 30, 64);
         g.fillRect(x + 16, y + 101, width - 32, 14);
         g.drawSprite(tileImages[13], x + width / 2, y + 94, 3);
         g.drawSprite(tileImages[14], x + 23, y + 130, 3);
         g.drawSprite(tileImages[16], x + 7, y + 93, 0);
         g.drawRegion(tileImages[16], 0, 0, 6, 46, 2, x + width - 13, y + 93, 0);
         g.drawSprite(tileImages[15], x + 102, y + 145, 3);
         g.drawSprite(tileImages[17], x + 48, y + 144, 3);
      }
   }

   /**
    * Draws one stacked copy behind a popup at the fixed height 154. Only the border parts that
    * stay visible are drawn: side 0 draws the top edge and left column from x, and side 1 draws
    * the bottom edge and right column, working leftward from x - 15. If tileImages is null and
    * lowGraphic is off, it draws nothing.
    */
   private static void drawPopupSide(Painter g, int x, int y, int width, int side) {
      if (GameMain.lowGraphic) {
         drawPanelWithTitle(g, x, y, width, 154, 5);
      } else if (tileImages != null) {
         int left = x;
         if (side == 0) {
            g.drawSprite(tileImages[0], x, y, 0);
            g.drawSprite(tileImages[4], x, y + 154 - 15, 0);
            g.drawSprite(tileImages[2], x + width - 15, y, 0);
         } else {
            left = x - 15;
            g.drawSprite(tileImages[2], left, y, 0);
            g.drawSprite(tileImages[6], left, y + 154 - 15, 0);
            g.drawSprite(tileImages[4], left - width + 15, y + 154 - 15, 0);
         }

         // Same 38 pixel step as drawPopup. For side 1 the pieces run leftward from left - 38, and
         // the last is pinned at left - width + 30.
         int count = (width - 30) / 38;

         int i;
         for (i = 0; i <= count; i++) {
            if (side == 0) {
               if (i == count) {
                  g.drawSprite(tileImages[1], left + width - 53, y, 0);
               } else {
                  g.drawSprite(tileImages[1], left + 15 + i * 38, y, 0);
               }
            } else if (i == count) {
               g.drawSprite(tileImages[7], left - width + 30, y + 154 - 15, 0);
            } else {
               g.drawSprite(tileImages[7], left - 38 - i * 38, y + 154 - 15, 0);
            }
         }

         // Always four side pieces: at y+15, y+55 and y+95, then the last pinned at y+99, 55 above
         // the fixed bottom.
         for (i = 0; i <= 3; i++) {
            if (i == 3) {
               if (side == 0) {
                  g.drawSprite(tileImages[3], left, y + 154 - 55, 0);
               } else {
                  g.drawSprite(tileImages[5], left, y + 154 - 55, 0);
               }
            } else if (side == 0) {
               g.drawSprite(tileImages[3], left, y + 15 + i * 40, 0);
            } else {
               g.drawSprite(tileImages[5], left, y + 15 + i * 40, 0);
            }
         }
      }
   }

   /**
    * A 1 pixel outer rim in one colour around a fill from frameColors[color]; color must be 0 to
    * 5.
    */
   private static void drawSolidBox(Painter g, int x, int y, int width, int height, int color) {
      g.setColor(-330796);
      g.fillRect(x, y, width, height);
      g.setColor(frameColors[color]);
      g.fillRect(x + 1, y + 1, width - 2, height - 2);
   }

   /**
    * The shadow is drawn first, one pixel down and right, so the main text covers all but its
    * lower-right fringe.
    */
   public static void drawShadowText(Painter g, String text, int x, int y, int anchor) {
      Fonts.shadowFont.drawText(g, text, x + 1, y + 1, anchor);
      Fonts.mainFont.drawText(g, text, x, y, anchor);
   }

   public static void drawShadowTextStyle(Painter g, String text, int x, int y, int anchor, byte color) {
      Fonts.shadowFont.drawText(g, text, x + 1, y + 1, anchor);
      fontByColor(color).drawText(g, text, x, y, anchor);
   }

   /**
    * Both layers use anchor 2 regardless of caller. The shadow font is the same one fontByStyle
    * returns for style 7.
    */
   public static void drawShadowTextFont(Painter g, String text, int x, int y, byte style) {
      Fonts.FontRenderer.drawText(g, text, x + 1, y + 1, 2);
      fontByStyle(style).drawText(g, text, x, y, 2);
   }

   /**
    * Uses fontByColor 0 (mainFont) as the offset layer and 7 (shadowFont) on top, the reverse of
    * drawShadowText.
    */
   public static void drawShadowTextDefault(Painter g, String text, int x, int y) {
      fontByColor(0).drawText(g, text, x + 1, y + 1, 0);
      fontByColor(7).drawText(g, text, x, y, 0);
   }

   /**
    * Instance method, unlike the other fill helpers; fills one flat colour with no border.
    */
   public void drawFlatRect(Painter g, int x, int y, int width, int height) {
      g.setColor(-2458);
      g.fillRect(x, y, width, height);
   }

   /**
    * Any style outside 0 to 7 falls back to styleFont0.
    */
   public static Fonts fontByStyle(int style) {
      switch (style) {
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
    * Any color outside 0 to 8 falls back to mainFont; 7 returns shadowFont, the font
    * drawShadowText uses for its shadow.
    */
   public static Fonts fontByColor(int color) {
      switch (color) {
         case 0:
            return Fonts.mainFont;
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
            return Fonts.shadowFont;
         case 8:
            return Fonts.colorFont8;
         default:
            return Fonts.mainFont;
      }
   }

   /**
    * Draws a paper panel: a fill, top and bottom strips tiled outward from the centre, inner side
    * strips, and outer 14 pixel columns with corner caps. In low-graphics mode it draws a beveled
    * box inset 4 pixels instead. When skin equals paperSkin and paperImages is not yet loaded, the
    * call only loads the images and draws nothing.
    */
   public static void drawPaperPanel(Painter g, int x, int y, int width, int height, int skin) {
      if (GameMain.lowGraphic) {
         drawBeveledBox(g, x + 4, y + 4, width - 8, height - 8, (byte)1, 3);
      } else {
         int fillColor = -464704;
         GameImage[] images;
         if (skin == paperSkin) {
            if (paperImages == null) {
               initPaperImages();
               return;
            }

            images = paperImages;
            fillColor = -6767646;
         } else {
            images = dialogImages;
         }

         // Height is forced odd before any piece is placed, so even heights grow by 1.
         if (height % 2 == 0) {
            height++;
         }

         g.setColor(fillColor);
         g.fillRect(x, y + 5, width, height - 10);
         int edge = 15;
         int half;
         if ((half = width / 2 - 15) < 0) {
            half = 0;
         }

         // The 30 pixel strips are placed symmetrically from the centre. For example, width 100
         // gives half 35, so offsets 0 and 30 place pieces at x+35, x+65 and x+5, and edge ends at
         // 45.
         for (int offset = 0; offset <= half; offset += 30) {
            edge = offset + 15;
            g.drawSprite(images[5], x + width / 2 + offset - 15, y + 3, 0);
            g.drawSprite(images[6], x + width / 2 + offset - 15, y + height - 1 - 8, 0);
            if (offset != 0) {
               g.drawSprite(images[5], x + width / 2 - offset - 15, y + 3, 0);
               g.drawSprite(images[6], x + width / 2 - offset - 15, y + height - 1 - 8, 0);
            }
         }

         int rest;
         // Fills the gap left by the whole strips. For width 100, rest = 35 % 30 = 5, so 5 pixel
         // slivers go at x+95 and x+0 and the strip spans the full width.
         if ((rest = (width / 2 - 15) % 30) != 0 && rest > 0) {
            g.drawRegion(images[5], 0, 0, rest, 8, 0, x + width / 2 + edge, y + 3, 0);
            g.drawRegion(images[6], 0, 0, rest, 8, 0, x + width / 2 + edge, y + height - 1 - 8, 0);
            g.drawRegion(images[5], 0, 0, rest, 8, 0, x + width / 2 - edge - rest, y + 3, 0);
            g.drawRegion(images[6], 0, 0, rest, 8, 0, x + width / 2 - edge - rest, y + height - 1 - 8, 0);
         }

         // Inner side strips and their caps appear only when the panel is at least 20 pixels wide;
         // the outer columns below are always drawn.
         if (width >= 20) {
            for (int i = 0; i < height - 38; i += 10) {
               g.drawRegion(images[7], 0, 0, 8, 10, 2, x + width, y + 19 + i, 24);
            }

            g.drawRegion(images[3], 0, 0, 8, 16, 2, x + width, y + 3, 24);
            g.drawRegion(images[4], 0, 0, 8, 17, 2, x + width, y + height - 2 - 16, 24);
         }

         if (width >= 20) {
            for (int i = 0; i < height - 37; i += 10) {
               g.drawSprite(images[7], x, y + 19 + i, 0);
            }

            g.drawSprite(images[3], x, y + 3, 0);
            g.drawSprite(images[4], x, y + height - 2 - 16, 0);
         }

         // Outer columns hang 14 pixels outside both sides. The right ones are placed at x + width
         // + 14 with anchor 24 instead of subtracting the piece width.
         for (int i = 0; i < height - 37; i += 10) {
            g.drawRegion(images[1], 0, 0, 14, 10, 2, x + width + 14, y + 19 + i, 24);
         }

         g.drawRegion(images[0], 0, 0, 14, 19, 2, x + width + 14, y, 24);
         g.drawRegion(images[2], 0, 0, 14, 19, 2, x + width + 14, y + height - 19, 24);

         for (int i = 0; i < height - 38; i += 10) {
            g.drawSprite(images[1], x - 14, y + 19 + i, 0);
         }

         g.drawSprite(images[0], x - 14, y, 0);
         g.drawSprite(images[2], x - 14, y + height - 19, 0);
      }
   }

   /**
    * Loads eight paper and eight law pieces every time it is called; drawPaperPanel calls it only
    * while paperImages is null.
    */
   public static void initPaperImages() {
      paperImages = new GameImage[8];

      for (int i = 0; i < paperImages.length; i++) {
         paperImages[i] = GameImage.loadScaled("/interface/papern" + i + ".png");
      }

      lawImages = new GameImage[8];

      for (int i = 0; i < lawImages.length; i++) {
         lawImages[i] = GameImage.loadScaled("/interface/law" + i + ".png");
      }
   }

   /**
    * Draws a scroll: rolled rods above and below a paper fill, with side strips tiled vertically
    * from the centre, using the same scheme as drawPaperPanel's top and bottom. Without
    * scrollImages, it draws a skin 0 paper panel stretched 4 pixels upward; while paperSkin is 1,
    * that uses dialogImages.
    */
   public final void drawScrollPanel(Painter g, int x, int y, int width, int height) {
      if (scrollImages == null) {
         drawPaperPanel(g, x, y - 4, width, height + 4, 0);
      } else {
         // Width is forced odd so the mirrored rod ends line up.
         if (width % 2 == 0) {
            width++;
         }

         for (int i = 0; i < width - 38; i += 10) {
            g.drawRegion(scrollImages[1], 0, 0, 10, 14, 0, x - 2 + 19 + i, y + 9, 36);
         }

         g.drawRegion(scrollImages[2], 0, 0, 19, 14, 0, x - 1, y + 9, 36);
         g.drawRegion(scrollImages[2], 0, 0, 19, 14, 2, x - 2 + width - 19, y + 9, 36);
         g.setColor(-464704);
         g.fillRect(x + 5, y, width - 10, height);
         int edge = 15;
         int half;
         if ((half = height / 2 - 15) < 0) {
            half = 0;
         }

         // Vertical tiling from the centre. For example, height 80 gives half 25, so only offset 0
         // fits and a 30 pixel piece covers y+25 to y+55, with edge 15.
         for (int offset = 0; offset <= half; offset += 30) {
            edge = offset + 15;
            g.drawRegion(scrollImages[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 + offset - 15, 0);
            g.drawRegion(scrollImages[6], 0, 0, 8, 30, 2, x + width - 1 - 8, y + height / 2 + offset - 15, 0);
            if (offset != 0) {
               g.drawRegion(scrollImages[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 - offset - 15, 0);
               g.drawRegion(scrollImages[6], 0, 0, 8, 30, 2, x + width - 1 - 8, y + height / 2 - offset - 15, 0);
            }
         }

         int rest;
         // For height 80, rest is 25, so 25 pixel slivers fill y+55 to y+80 and y+0 to y+25.
         if ((rest = (height / 2 - 15) % 30) != 0 && rest > 0) {
            g.drawRegion(scrollImages[6], 0, 0, 8, rest, 0, x + 3, y + height / 2 + edge, 0);
            g.drawRegion(scrollImages[6], 0, 0, 8, rest, 2, x + width - 1 - 8, y + height / 2 + edge, 0);
            g.drawRegion(scrollImages[6], 0, 0, 8, rest, 0, x + 3, y + height / 2 - edge - rest, 0);
            g.drawRegion(scrollImages[6], 0, 0, 8, rest, 2, x + width - 1 - 8, y + height / 2 - edge - rest, 0);
         }

         // The top and bottom trims are skipped for scrolls shorter than 20 pixels; the rods are
         // still drawn.
         if (height >= 20) {
            for (int i = 0; i < width - 38; i += 10) {
               g.drawRegion(scrollImages[7], 0, 0, 10, 8, 0, x + 19 + i, y, 0);
            }

            g.drawRegion(scrollImages[4], 0, 0, 17, 8, 0, x + 3, y, 0);
            g.drawRegion(scrollImages[4], 0, 0, 17, 8, 2, x + width - 2 - 16, y, 0);
         }

         if (height >= 20) {
            for (int i = 0; i < width - 38; i += 10) {
               g.drawRegion(scrollImages[7], 0, 0, 10, 8, 1, x + 19 + i, y + height, 36);
            }

            g.drawRegion(scrollImages[4], 0, 0, 17, 8, 1, x + 3, y + height, 36);
            g.drawRegion(scrollImages[4], 0, 0, 17, 8, 3, x + width - 2 - 16, y + height, 36);
         }

         for (int i = 0; i < width - 38; i += 10) {
            g.drawRegion(scrollImages[1], 0, 0, 10, 14, 1, x + 2 + 19 + i, y + height, 0);
         }

         g.drawRegion(scrollImages[2], 0, 0, 19, 14, 1, x + 2, y + height, 0);
         g.drawRegion(scrollImages[2], 0, 0, 19, 14, 3, x + 2 + width - 19, y + height, 0);
      }
   }

   /**
    * Formats the absolute value in groups of three digits separated by dots, zero-padding inner
    * groups, then prefixes "-" for negatives. For example, 1234567 produces ".567", then
    * ".234.567", then "1.234.567", and 1005 produces "1.005".
    */
   public static String formatDecimal(long value) {
      String result = "";
      boolean negative;
      if ((negative = value < 0L)) {
         value = -value;
      }

      // value / 1000 + 1 is at least the number of groups, so the loop always reaches the break on
      // the leading group; zero gives "0".
      long steps = (value / 1000L + 1L);

      for (int i = 0; (long)i < steps; i++) {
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

      if (negative) {
         result = "-" + result;
      }

      return result;
   }

   /**
    * From one billion upward, shows whole billions, a comma, one tenths digit and "B":
    * 2,345,678,901 gives "2,3B". Above one million it does the same with "M": 12,345,678 gives
    * "12,3M". Anything up to one million, including negatives, goes through formatDecimal, so
    * 1000000 gives "1.000.000".
    */
   public static String formatCount(long value) {
      String result;
      if (value >= 1000000000L) {
         result = value / 1000000000L + "," + value % 1000000000L / 100000000L + "B";
      } else {
         if (value <= 1000000L) {
            return formatDecimal(value);
         }

         result = value / 1000000L + "," + value % 1000000L / 100000L + "M";
      }

      return result;
   }

   /**
    * Draws the outline font at all eight one-pixel neighbours first, then the main colour on top
    * at the exact position, so a one-pixel ring surrounds the glyphs.
    */
   public static void drawOutlinedText(Painter g, String text, int x, int y, int anchor, int color, int outlineColor) {
      fontByColor(outlineColor).drawText(g, text, x - 1, y - 1, anchor);
      fontByColor(outlineColor).drawText(g, text, x - 1, y + 1, anchor);
      fontByColor(outlineColor).drawText(g, text, x + 1, y - 1, anchor);
      fontByColor(outlineColor).drawText(g, text, x + 1, y + 1, anchor);
      fontByColor(outlineColor).drawText(g, text, x - 1, y, anchor);
      fontByColor(outlineColor).drawText(g, text, x + 1, y, anchor);
      fontByColor(outlineColor).drawText(g, text, x, y - 1, anchor);
      fontByColor(outlineColor).drawText(g, text, x, y + 1, anchor);
      fontByColor(color).drawText(g, text, x, y, anchor);
   }

   /**
    * outlineColor -1 draws a single down-right shadow, values from 0 upward draw an eight-way
    * outline in that font, and other negatives draw no backing. The text itself always uses anchor
    * 2.
    */
   public static void drawLabel(Painter g, String text, int x, int y, int outlineColor) {
      if (outlineColor == -1) {
         Fonts.shadowFont.drawText(g, text, x + 1, y + 1, 2);
      } else if (outlineColor >= 0) {
         fontByColor(outlineColor).drawText(g, text, x - 1, y - 1, 2);
         fontByColor(outlineColor).drawText(g, text, x - 1, y + 1, 2);
         fontByColor(outlineColor).drawText(g, text, x + 1, y - 1, 2);
         fontByColor(outlineColor).drawText(g, text, x + 1, y + 1, 2);
         fontByColor(outlineColor).drawText(g, text, x - 1, y, 2);
         fontByColor(outlineColor).drawText(g, text, x + 1, y, 2);
         fontByColor(outlineColor).drawText(g, text, x, y - 1, 2);
         fontByColor(outlineColor).drawText(g, text, x, y + 1, 2);
      }

      // the text colour cycles with the animation frame
      fontByColor(fontIndexes[GameMain.animFrame / 7 % fontIndexes.length]).drawText(g, text, x, y, 2);
   }

   /**
    * Draws a four-way outline (left, right, up, down, without diagonals) in FontRenderer, then the
    * text in the style font.
    */
   public static void drawEdgedText(Painter g, String text, int x, int y, int anchor, int style) {
      Fonts.FontRenderer.drawText(g, text, x - 1, y, anchor);
      Fonts.FontRenderer.drawText(g, text, x + 1, y, anchor);
      Fonts.FontRenderer.drawText(g, text, x, y - 1, anchor);
      Fonts.FontRenderer.drawText(g, text, x, y + 1, anchor);
      fontByStyle(style).drawText(g, text, x, y, anchor);
   }

   /**
    * Moves a button to a bottom slot and keeps its text: 1 is left, 2 is right and 0 is centre, on
    * the same baseline drawButtons uses. With showBackground set, the side slots move 5 pixels
    * inward; any other slot leaves the button unchanged. It returns the same button so calls can
    * be chained.
    */
   public static Widget positionButton(Widget button, int slot) {
      if (slot == 1) {
         if (GameMain.showBackground) {
            button.configure(GameMain.itemSize - 3 + 5, LoopCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, button.text);
         } else {
            button.configure(GameMain.itemSize - 3, LoopCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, button.text);
         }
      } else if (slot == 2) {
         if (GameMain.showBackground) {
            button.configure(LoopCanvas.screenWidth - GameMain.itemSize + 3 - 5, LoopCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, button.text);
         } else {
            button.configure(LoopCanvas.screenWidth - GameMain.itemSize + 3, LoopCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, button.text);
         }
      } else if (slot == 0) {
         button.configure(LoopCanvas.centerX, LoopCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, button.text);
      }

      return button;
   }

   /**
    * Draws four 10x10 corners from one source region with transforms 0, 2, 1 and 7, then fills a
    * cross of two rectangles. The cross stays clear of the 10 pixel corner squares, so the fill
    * never covers the corner pieces.
    */
   public static void drawFrameCorners(Painter g, int x, int y, int width, int height) {
      g.drawRegion(questBannerImages, 0, 0, 10, 10, 0, x, y, 0);
      g.drawRegion(questBannerImages, 0, 0, 10, 10, 2, x + width - 10, y, 0);
      g.drawRegion(questBannerImages, 0, 0, 10, 10, 1, x, y + height - 10, 0);
      g.drawRegion(questBannerImages, 0, 0, 10, 10, 7, x + width - 10, y + height - 10, 0);
      g.setColor(-2573687);
      g.fillRect(x + 10, y, width - 20, height);
      g.fillRect(x, y + 10, width, height - 20);
   }

   /**
    * Nulls every static image, sheet and table and zeroes the numbers. Lazily loaded arrays reload
    * on their next use, but the colour tables need initConstants again before drawing. While
    * paperSkin is 0, drawScrollPanel's skin 0 fallback selects paperImages instead of
    * dialogImages.
    */
   public static void clears() {
      smallHeight = 0;
      popupHeight = 0;
      slotImage8 = null;
      slotImage9 = null;
      slotImage10 = null;
      arrowImage = null;
      slotImage12 = null;
      slotImage13 = null;
      slotImage14 = null;
      slotImage15 = null;
      slotImage16 = null;
      slotImage17 = null;
      slotImage18 = null;
      buttonHighlightImage = null;
      cornerImage1 = null;
      cornerImage2 = null;
      cornerImage3 = null;
      borderTopLeftSmallImage = null;
      borderBottomLeftSmallImage = null;
      borderTopRightSmallImage = null;
      borderBottomRightSmallImage = null;
      borderTopLeftImage = null;
      highlightImage = null;
      slotImage29 = null;
      panelImage = null;
      hangingQuestImage = null;
      slotImage32 = null;
      slotImage33 = null;
      slotImage34 = null;
      slotImage35 = null;
      slotImage36 = null;
      slotImage37 = null;
      slotImage38 = null;
      slotImage39 = null;
      slotImage40 = null;
      slotImage41 = null;
      slotImage42 = null;
      hpFrameImage = null;
      hpFillImage = null;
      hpBarImage = null;
      slotImage46 = null;
      slotImage47 = null;
      slotImage48 = null;
      slotImage49 = null;
      slotImage50 = null;
      slotImage51 = null;
      mapFrameLeftImage = null;
      mapFrameRightImage = null;
      dialogImages = null;
      borderImages = null;
      panelImages = null;
      scrollImages = null;
      tileImages = null;
      blueBorderImages = null;
      greenBorderImages = null;
      iconImages = null;
      textureImages = null;
      textureImages2 = null;
      paperImages = null;
      lawImages = null;
      icon66 = null;
      icon67 = null;
      icon68 = null;
      icon69 = null;
      cornerImages = null;
      edgeImages = null;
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
      spritesheet102 = null;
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
      textureImages3 = null;
      textureImages4 = null;
      textureImages5 = null;
      textureImages6 = null;
      textureImages7 = null;
      textureImages8 = null;
      textureImages9 = null;
      textureImages10 = null;
      titleImage = null;
      portraitFrameImages = null;
      questFrameImage = null;
      festivalImage = null;
      questBannerImages = null;
      outlineColors = null;
      shadeColors = null;
      frameColors = null;
      backColors = null;
      paperSkin = 0;
      fontIndexes = null;
   }
}
