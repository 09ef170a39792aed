package game22;

public class InterfaceDrawer {

   public ButtonWidget leftWidget;
   public ButtonWidget rightWidget;
   public ButtonWidget centerWidget;
   public ButtonWidget lowerLeftWidget;
   public ButtonWidget lowerRightWidget;
   public ButtonWidget topWidget;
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
   public static Picture[] panelSprites;
   public static Picture[] frameSprites;
   public static Picture[] borderSprites;
   public static Picture[] scrollSprites;
   public static Picture[] dialogSprites;
   public static Picture[] bgBSprites;
   private static Picture[] bgCSprites;
   public static Picture[] spriteArray61;
   public static Picture[] spriteArray62;
   public static Picture[] spriteArray63;
   private static Picture[] papernSprites;
   public static Picture[] lawSprites;
   public static FrameSequence labelSlot66;
   public static FrameSequence labelSlot67;
   public static FrameSequence labelSlot68;
   public static FrameSequence labelSlot69;
   public static FrameSequence cornerSpritesB;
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
   public static Picture cornerSprite;
   private static int[][] borderColors;
   private static int[][] fillColors;
   private static int[] shadowColors;
   public static int[] accentColors;
   public static byte activeStyle;
   private static int[] cycleOrder;


   public void drawInfo(Painter var1) {
      MainCanvas.resetClip(var1);
      // Buttons are hidden while any screen, overlay or popup menu is showing. The clip is reset
      // first so clipping left over from earlier drawing cannot cut them off.
      if(MainCanvas.currentScreen == null && MainCanvas.overlayScreen == null && !MainCanvas.popupMenu.visible) {
         this.drawWidgets(var1);
      }

   }

   public void drawInfoAlt(Painter var1) {
      MainCanvas.resetClip(var1);
      if(MainCanvas.currentScreen == null && MainCanvas.overlayScreen == null && !MainCanvas.popupMenu.visible) {
         this.drawWidgets(var1);
      }

   }

   public final void drawWidgets(Painter var1) {
      if(this.leftWidget != null) {
         // The left button keeps its own position only when both coordinates are positive.
         // Otherwise it goes to the default bottom-left spot. The right and centre buttons always
         // use fixed bottom positions.
         if(this.leftWidget.posX > 0 && this.leftWidget.posY > 0) {
            this.leftWidget.drawButton(var1, this.leftWidget.posX, this.leftWidget.posY);
         } else {
            this.leftWidget.drawButton(var1, MainCanvas.itemHeight - 3, GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2 + 2);
         }
      }

      if(this.rightWidget != null) {
         this.rightWidget.drawButton(var1, GameCanvas.screenWidth - MainCanvas.itemHeight + 3, GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2 + 2);
      }

      if(this.centerWidget != null) {
         this.centerWidget.drawButton(var1, GameCanvas.centerX, GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2 + 2);
      }

   }

   public void reset() {}

   public void handleClick(int var1, int var2) {}

   public void handleDrag(int var1, int var2) {}

   public void activateCurrent() {
      // Keys are checked in the order 5, 12, 13, and at most one button fires per call. If key 5
      // is down with no centre button, keys 12 and 13 are not checked either. The key is cleared
      // before activating so a held key does not fire again next frame.
      if(MainCanvas.keyPressed[5]) {
         if(this.centerWidget != null) {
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

   public void updateWidgets() {
      // Tap handling runs only with pointer input. Positioned buttons handle their own input.
      // Otherwise each button gets a box twice itemHeight wide, reaching 5 pixels above the footer
      // and 5 below it.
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
   public static int clamp(int var0, int var1, boolean var2) {
      if(var0 < 0) {
         if(!var2) {
            var0 = 0;
         } else {
            var0 = var1;
         }
      } else if(var0 > var1) {
         if(var2) {
            var0 = 0;
         } else {
            var0 = var1;
         }
      }

      return var0;
   }

   public static void drawInfoBar(Painter var0, int var1, int var2, int var3, int var4) {
      // Widths below 76 are raised to 76. A height above 36 only selects the taller infonew.png
      // artwork. Every other size draws 36 rows, except the 76-wide tall case, which draws 45.
      if(var3 < 76) {
         var3 = 76;
      }

      if(var4 > 36) {
         // The tall artwork is loaded once, on first use, and kept in GameMapScreen.
         if(GameMapScreen.infoImage == null) {
            GameMapScreen.infoImage = Resources.loadImage("/infonew.png");
         }

         if(var3 == 76) {
            // At the minimum width two 38-pixel slices, taken from source x 0 and 54, make up the
            // 76 pixels.
            var0.drawRegion(GameMapScreen.infoImage, 0, 0, 38, 45, 0, var1, var2, 0);
            var0.drawRegion(GameMapScreen.infoImage, 54, 0, 38, 45, 0, var1 + 38, var2, 0);
         } else {
            // The right 74-pixel piece is pinned to the right edge, and the left piece is capped
            // at 74 pixels. Up to width 148 the two meet exactly. For example, width 100 puts the
            // right piece at +26 and draws 26 pixels of the left piece.
            var0.drawRegion(GameMapScreen.infoImage, 18, 0, 74, 36, 0, var1 + var3 - 74, var2, 0);
            int var5;
            if((var5 = var3 - 74) > 74) {
               var5 = 74;
            }

            var0.drawRegion(GameMapScreen.infoImage, 0, 0, var5, 36, 0, var1, var2, 0);
         }
      } else if(var3 == 76) {
         var0.drawImage(spriteSlot30, var1, var2, 0);
      } else {
         var0.drawRegion(spriteSlot30, 2, 0, 74, 36, 0, var1 + var3 - 74, var2, 0);
         int var6;
         if((var6 = var3 - 74) > 74) {
            var6 = 74;
         }

         var0.drawRegion(spriteSlot30, 0, 0, var6, 36, 0, var1, var2, 0);
      }

   }

   public static void drawSmallPanel(Painter var0, int var1, int var2, int var3, int var4) {
      // The source region is capped at 72×32, starting 2 pixels into spriteSlot30.
      if(var3 > 72) {
         var3 = 72;
      }

      if(var4 > 32) {
         var4 = 32;
      }

      var0.drawRegion(spriteSlot30, 2, 2, var3, var4, 0, var1, var2, 0);
   }

   public static void drawSlotFrame(Painter var0, int var1, int var2, int var3, int var4, byte var5, int var6) {
      // Colour indices past the table are clamped to its last row, 6. Negative indices are not
      // handled.
      if(var6 >= borderColors.length) {
         var6 = (byte)(borderColors.length - 1);
      }

      // cornerSpritesB holds four corner frames per colour row, so row n starts at frame 4n.
      int var7 = var6 << 2;
      // Styles 1 and 3 first draw a halo that extends 2 pixels outside the box. Style 1 uses halo
      // corners 0–3 and style 3 uses corners 4–7.
      if(var5 == 1) {
         var0.setColor(-330796);
         var0.fillRect(var1 + 1, var2 - 1, var3 - 1, var4 + 3);
         var0.fillRect(var1, var2, var3 + 1, var4 + 1);
         var0.fillRect(var1 - 1, var2 + 1, var3 + 3, var4 - 1);
         cornerSpritesA.drawFrame(0, var1 - 2, var2 - 2, 0, 0, var0);
         cornerSpritesA.drawFrame(1, var1 - 2, var2 + var4 - 3, 0, 0, var0);
         cornerSpritesA.drawFrame(2, var1 + var3 - 3, var2 - 2, 0, 0, var0);
         cornerSpritesA.drawFrame(3, var1 + var3 - 3, var2 + var4 - 3, 0, 0, var0);
      } else if(var5 == 3) {
         var0.setColor(-727269);
         var0.fillRect(var1 + 1, var2 - 1, var3 - 1, var4 + 3);
         var0.fillRect(var1, var2, var3 + 1, var4 + 1);
         var0.fillRect(var1 - 1, var2 + 1, var3 + 3, var4 - 1);
         cornerSpritesA.drawFrame(4, var1 - 2, var2 - 2, 0, 0, var0);
         cornerSpritesA.drawFrame(5, var1 - 2, var2 + var4 - 3, 0, 0, var0);
         cornerSpritesA.drawFrame(6, var1 + var3 - 3, var2 - 2, 0, 0, var0);
         cornerSpritesA.drawFrame(7, var1 + var3 - 3, var2 + var4 - 3, 0, 0, var0);
      }

      var0.setColor(borderColors[var6][0]);
      var0.fillRect(var1 + 4, var2, var3 - 7, var4 + 1);
      var0.fillRect(var1, var2 + 4, var3 + 1, var4 - 7);
      var0.setColor(borderColors[var6][1]);
      var0.fillRect(var1 + 4, var2, var3 - 7, 1);
      var0.fillRect(var1, var2 + 4, 1, var4 - 7);
      // Only style 2 draws the right and bottom edge lines in the edge colour.
      if(var5 == 2) {
         cornerSpritesB.drawFrame(var7 + 2, var1 + var3 - 3, var2 - 2, 0, 0, var0);
         cornerSpritesB.drawFrame(var7 + 3, var1 + var3 - 3, var2 + var4 - 3, 0, 0, var0);
         cornerSpritesB.drawFrame(var7, var1 - 2, var2 - 2, 0, 0, var0);
         cornerSpritesB.drawFrame(var7 + 1, var1 - 2, var2 + var4 - 3, 0, 0, var0);
         var0.setColor(borderColors[var6][1]);
         var0.fillRect(var1 + 1, var2 + var4, var3 - 1, 1);
         var0.fillRect(var1 + var3, var2 + 1, 1, var4 - 1);
      } else {
         cornerSpritesB.drawFrame(var7 + 2, var1 + var3 - 3, var2 - 2, 0, 0, var0);
         cornerSpritesB.drawFrame(var7 + 3, var1 + var3 - 3, var2 + var4 - 3, 0, 0, var0);
         cornerSpritesB.drawFrame(var7, var1 - 2, var2 - 2, 0, 0, var0);
         cornerSpritesB.drawFrame(var7 + 1, var1 - 2, var2 + var4 - 3, 0, 0, var0);
      }

   }

   public static void drawFilledBox(Painter var0, int var1, int var2, int var3, int var4, int var5) {
      if(var5 >= borderColors.length) {
         var5 = (byte)(borderColors.length - 1);
      }

      // From fillColors: [4] is the outline, 1 pixel outside the box with the corners cut. [2] and
      // [3] are the upper and lower fills. [0] is the top/left highlight and [1] the bottom/right
      // shade.
      var0.setColor(fillColors[var5][4]);
      var0.fillRect(var1, var2, var3, var4);
      var0.fillRect(var1 - 1, var2 + 1, 1, var4 - 2);
      var0.fillRect(var1 + 1, var2 - 1, var3 - 2, 1);
      var0.fillRect(var1 + var3 - 1 + 1, var2 + 1, 1, var4 - 2);
      var0.fillRect(var1 + 1, var2 + var4, var3 - 2, 1);
      var0.setColor(fillColors[var5][2]);
      // The interior splits into var4/2-1 upper rows and var4-var4/2-1 lower rows. For example,
      // height 11 gives 4 upper rows and 5 lower rows, which are the 9 inner rows.
      var0.fillRect(var1 + 1, var2 + 1, var3 - 2, var4 / 2 - 1);
      var0.setColor(fillColors[var5][3]);
      var0.fillRect(var1 + 1, var2 + 1 + var4 / 2 - 1, var3 - 2, var4 - var4 / 2 - 1);
      var0.setColor(fillColors[var5][0]);
      var0.fillRect(var1, var2 + 1, 1, var4 - 2);
      var0.fillRect(var1 + 1, var2, var3 - 2, 1);
      var0.setColor(fillColors[var5][1]);
      var0.fillRect(var1 + var3 - 1, var2 + 1, 1, var4 - 2);
      var0.fillRect(var1 + 1, var2 + var4 - 1, var3 - 2, 1);
   }

   public static void drawSlotCorners(Painter var0, int var1, int var2, int var3, int var4, int var5) {
      // Odd sizes are rounded up to even, so 7 becomes 8.
      int var6 = var3 + var3 % 2;
      int var7 = var4 + var4 % 2;
      if(var5 >= borderColors.length) {
         var5 = (byte)(borderColors.length - 1);
      }

      var0.setColor(fillColors[var5][2]);
      var0.fillRect(var1 + 2, var2 + 2, var6 - 4, var7 - 4);
      // Each colour row owns 20 pixels of frameSprites[0], holding four 5×5 corners stacked. It
      // also owns 12 pixels of frameSprites[1], holding two 15×6 pieces.
      var0.drawRegion(frameSprites[0], 0, var5 * 20, 5, 5, 0, var1, var2, 0);
      var0.drawRegion(frameSprites[0], 0, var5 * 20 + 5, 5, 5, 0, var1 + var6, var2, 24);
      var0.drawRegion(frameSprites[0], 0, var5 * 20 + 10, 5, 5, 0, var1, var2 + var7, 36);
      var0.drawRegion(frameSprites[0], 0, var5 * 20 + 15, 5, 5, 0, var1 + var6, var2 + var7, 40);
      var0.setColor(fillColors[var5][3]);
      var0.fillRect(var1 + 3, var2 + var7 / 2, var6 - 6, var7 / 2 - 4);
      var0.fillRect(var1 + 4, var2 + var7 - 4, var6 - 8, 1);
      var0.drawRegion(frameSprites[1], 0, var5 * 12, 15, 6, 0, var1 + 3, var2 + 3, 0);
      var0.drawRegion(frameSprites[1], 0, var5 * 12 + 6, 15, 6, 0, var1 + var6 - 3, var2 + var7 - 3, 40);
      var0.setColor(fillColors[var5][4]);
      var0.fillRect(var1 + 3, var2, var6 - 6, 1);
      var0.fillRect(var1 + 3, var2 + var7 - 1, var6 - 6, 1);
      var0.fillRect(var1, var2 + 3, 1, var7 - 6);
      var0.fillRect(var1 + var6 - 1, var2 + 3, 1, var7 - 6);
      var0.setColor(fillColors[var5][0]);
      var0.fillRect(var1 + 3, var2 + 1, var6 - 6, 1);
      var0.fillRect(var1 + 1, var2 + 3, 1, var7 - 6);
      var0.setColor(fillColors[var5][1]);
      var0.fillRect(var1 + 3, var2 + var7 - 2, var6 - 6, 1);
      var0.fillRect(var1 + var6 - 2, var2 + 3, 1, var7 - 6);
   }

   public static void drawBorderedPanel(Painter var0, int var1, int var2, int var3, int var4, int var5) {
      // Without border sprites the panel shrinks 16 on each side and is drawn as flat fills in
      // shadow style var5. That index must be 0–5 for shadowColors.
      if(borderSprites == null) {
         drawPanelShadow(var0, var1 + 16, var2 + 16, var3 - 32, var4 - 32, var5);
      } else {
         int var6 = 0;
         int var7 = 36;
         int var8 = 72;
         if(var5 == 1) {
            var6 = 22;
            var7 = 32;
            var8 = 68;
         } else if(var5 == 2) {
            var6 = 19;
            var7 = 32;
            var8 = 68;
         }

         var0.drawImage(borderSprites[var6], var1, var2, 0);
         var0.drawImage(borderSprites[var6 + 2], var1 + var3 - 36, var2, 0);

         // The top edge is tiled with var7-pixel pieces: 36 for style 0, 32 for styles 1 and 2.
         // The loop runs one extra time so that the last piece is pinned against the right corner,
         // overlapping the previous one rather than leaving a gap. For example, with width 200 and
         // style 0: var9 is 4, tiles sit at +36, +72, +108 and +144, and the pinned one at +128.
         int var9 = (var3 - 73) / var7 + 1;
         int var14;
         for(var14 = 0; var14 <= var9; ++var14) {
            if(var14 == var9) {
               var0.drawImage(borderSprites[var6 + 1], var1 + var3 - var8, var2, 0);
            } else {
               var0.drawImage(borderSprites[var6 + 1], var1 + var7 + var14 * var7, var2, 0);
            }
         }

         // Java division truncates toward zero, so widths from 38 to 108 all give a single tile. A
         // width of 37 or less gives no tiles.
         var9 = (var3 - 73) / 36 + 1;
         for(var14 = 0; var14 < var9; ++var14) {
            if(var14 == var9 - 1) {
               var0.drawImage(borderSprites[7], var1 + var3 - 72, var2 + var4 - 38, 0);
            } else {
               var0.drawImage(borderSprites[7], var1 + 36 + var14 * 36, var2 + var4 - 38, 0);
            }
         }

         // The side edges use 38-pixel steps, and the last pair is pinned 76 above the bottom so
         // it meets the bottom corners.
         var9 = (var4 - 36 - 39) / 38 + 1;
         for(var14 = 0; var14 < var9; ++var14) {
            if(var14 == var9 - 1) {
               var0.drawImage(borderSprites[3], var1 + 4, var2 + var4 - 76, 0);
               var0.drawImage(borderSprites[5], var1 + var3 - 4 - 36, var2 + var4 - 76, 0);
            } else {
               var0.drawImage(borderSprites[3], var1 + 4, var2 + 36 + var14 * 38, 0);
               var0.drawImage(borderSprites[5], var1 + var3 - 4 - 36, var2 + 36 + var14 * 38, 0);
            }
         }

         var0.drawImage(borderSprites[4], var1 + 4, var2 + var4 - 38, 0);
         var0.drawImage(borderSprites[6], var1 + var3 - 36 - 4, var2 + var4 - 38, 0);
         // The inner frame is inset 12 horizontally and 22 from the top (26 for style 2). It is 24
         // narrower and 30 shorter than the outer frame.
         int var10 = var1 + 12;
         int var11 = var2 + 22;
         if(var5 == 2) {
            var11 = var2 + 26;
         }

         int var12 = var4 - 30;
         int var13 = var3 - 24;
         var0.drawImage(borderSprites[8], var10, var11, 0);
         var0.drawImage(borderSprites[10], var10 + var13 - 36, var11, 0);

         var9 = (var13 - 73) / 36 + 1;
         for(var14 = 0; var14 < var9; ++var14) {
            if(var14 == var9 - 1) {
               var0.drawImage(borderSprites[9], var10 + var13 - 72, var11, 0);
               var0.drawImage(borderSprites[15], var10 + var13 - 72, var11 + var12 - 36, 0);
            } else {
               var0.drawImage(borderSprites[9], var10 + 36 + var14 * 36, var11, 0);
               var0.drawImage(borderSprites[15], var10 + 36 + var14 * 36, var11 + var12 - 36, 0);
            }
         }

         var9 = (var12 - 36 - 37) / 36 + 1;
         for(var14 = 0; var14 < var9; ++var14) {
            if(var14 == var9 - 1) {
               var0.drawImage(borderSprites[11], var10, var11 + var12 - 72, 0);
               var0.drawImage(borderSprites[13], var10 + var13 - 36, var11 + var12 - 72, 0);
            } else {
               var0.drawImage(borderSprites[11], var10, var11 + 36 + var14 * 36, 0);
               var0.drawImage(borderSprites[13], var10 + var13 - 36, var11 + 36 + var14 * 36, 0);
            }
         }

         var0.drawImage(borderSprites[12], var10, var11 + var12 - 36, 0);
         var0.drawImage(borderSprites[14], var10 + var13 - 36, var11 + var12 - 36, 0);
         var0.setColor(-530490);
         // The paper fill goes on last and starts 35 pixels in, so it covers the innermost pixel
         // of each inner border tile.
         var0.fillRect(var10 + 35, var11 + 35, var13 - 70, var12 - 70);
         // Only style 0 gets the header strip above the panel. Its caps are 24 wide and there are
         // 5 middle pieces of 24, which makes 168 pixels centred on the panel.
         if(var5 == 0) {
            var0.drawImage(borderSprites[16], var1 + var3 / 2 - 84, var2 - 24, 0);
            var0.drawImage(borderSprites[18], var1 + var3 / 2 + 84 - 24, var2 - 24, 0);

            for(var14 = 0; var14 < 5; ++var14) {
               var0.drawImage(borderSprites[17], var1 + var3 / 2 - 84 + 24 + var14 * 24, var2 - 24, 0);
            }
         }
      }

   }

   public static void drawBackgroundB(Painter var0, int var1, int var2, int var3, int var4) {
      // In low graphics this skips the sprites and draws a flat frame with shadowColors[1].
      if(MainCanvas.lowGraphics) {
         drawSolidFrame(var0, var1, var2, var3, var4, 1);
      } else {
         // The nine bgb pieces load once, on first use. They are 36-pixel corners and edges, tiled
         // like drawBorderedPanel with the last tile pinned to the far corner.
         if(bgBSprites == null && !MainCanvas.lowGraphics) {
            bgBSprites = new Picture[9];

            for(int var5 = 0; var5 < bgBSprites.length; ++var5) {
               bgBSprites[var5] = Picture.loadFromResource(new StringBuffer("/interface/bgb").append(var5).append(".png").toString());
            }
         }

         var0.drawImage(bgBSprites[0], var1, var2, 0);
         var0.drawImage(bgBSprites[2], var1 + var3 - 36, var2, 0);

         int var6 = (var3 - 73) / 36 + 1;
         int var7;
         for(var7 = 0; var7 < var6; ++var7) {
            if(var7 == var6 - 1) {
               var0.drawImage(bgBSprites[1], var1 + var3 - 72, var2, 0);
               var0.drawImage(bgBSprites[7], var1 + var3 - 72, var2 + var4 - 36, 0);
            } else {
               var0.drawImage(bgBSprites[1], var1 + 36 + var7 * 36, var2, 0);
               var0.drawImage(bgBSprites[7], var1 + 36 + var7 * 36, var2 + var4 - 36, 0);
            }
         }

         var6 = (var4 - 36 - 37) / 36 + 1;
         for(var7 = 0; var7 < var6; ++var7) {
            if(var7 == var6 - 1) {
               var0.drawImage(bgBSprites[3], var1, var2 + var4 - 72, 0);
               var0.drawImage(bgBSprites[5], var1 + var3 - 36, var2 + var4 - 72, 0);
            } else {
               var0.drawImage(bgBSprites[3], var1, var2 + 36 + var7 * 36, 0);
               var0.drawImage(bgBSprites[5], var1 + var3 - 36, var2 + 36 + var7 * 36, 0);
            }
         }

         var0.drawImage(bgBSprites[4], var1, var2 + var4 - 36, 0);
         var0.drawImage(bgBSprites[6], var1 + var3 - 36, var2 + var4 - 36, 0);
         var0.setColor(-1384243);
         // The fill is drawn after the border and starts 35 in, so it overlaps the inner pixel of
         // each 36-pixel piece.
         var0.fillRect(var1 + 35, var2 + 35, var3 - 70, var4 - 70);
      }
   }

   public static void drawBackgroundC(Painter var0, int var1, int var2, int var3, int var4) {
      if(MainCanvas.lowGraphics) {
         drawSolidFrame(var0, var1, var2, var3, var4, 1);
      } else {
         // This is the same nine-piece layout as drawBackgroundB but with 46-pixel pieces and a
         // fill inset of 45.
         if(bgCSprites == null && !MainCanvas.lowGraphics) {
            bgCSprites = new Picture[9];

            for(int var5 = 0; var5 < bgCSprites.length; ++var5) {
               bgCSprites[var5] = Picture.loadFromResource(new StringBuffer("/interface/bgc").append(var5).append(".png").toString());
            }
         }

         var0.drawImage(bgCSprites[0], var1, var2, 0);
         var0.drawImage(bgCSprites[2], var1 + var3 - 46, var2, 0);

         int var6 = (var3 - 93) / 46 + 1;
         int var7;
         for(var7 = 0; var7 < var6; ++var7) {
            if(var7 == var6 - 1) {
               var0.drawImage(bgCSprites[1], var1 + var3 - 92, var2, 0);
               var0.drawImage(bgCSprites[7], var1 + var3 - 92, var2 + var4 - 46, 0);
            } else {
               var0.drawImage(bgCSprites[1], var1 + 46 + var7 * 46, var2, 0);
               var0.drawImage(bgCSprites[7], var1 + 46 + var7 * 46, var2 + var4 - 46, 0);
            }
         }

         var6 = (var4 - 46 - 47) / 46 + 1;
         for(var7 = 0; var7 < var6; ++var7) {
            if(var7 == var6 - 1) {
               var0.drawImage(bgCSprites[3], var1, var2 + var4 - 92, 0);
               var0.drawImage(bgCSprites[5], var1 + var3 - 46, var2 + var4 - 92, 0);
            } else {
               var0.drawImage(bgCSprites[3], var1, var2 + 46 + var7 * 46, 0);
               var0.drawImage(bgCSprites[5], var1 + var3 - 46, var2 + 46 + var7 * 46, 0);
            }
         }

         var0.drawImage(bgCSprites[4], var1, var2 + var4 - 46, 0);
         var0.drawImage(bgCSprites[6], var1 + var3 - 46, var2 + var4 - 46, 0);
         var0.setColor(-67617);
         var0.fillRect(var1 + 45, var2 + 45, var3 - 90, var4 - 90);
      }
   }

   public static void drawDialogFrame(Painter var0, int var1, int var2, int var3, int var4) {
      if(borderSprites == null) {
         drawPanelShadow(var0, var1 + 16, var2 + 16, var3 - 32, var4 - 32, 2);
      } else {
         // Unlike the other frames, the fill is drawn first and the sprites go over it.
         var0.setColor(-1926578);
         var0.fillRect(var1 + 36, var2 + 36, var3 - 72, var4 - 72);
         var0.drawImage(borderSprites[19], var1, var2, 0);
         var0.drawImage(borderSprites[21], var1 + var3 - 36, var2, 0);

         int var5 = (var3 - 73) / 32 + 1;
         int var6;
         for(var6 = 0; var6 <= var5; ++var6) {
            if(var6 == var5) {
               var0.drawImage(borderSprites[20], var1 + var3 - 68, var2, 0);
            } else {
               var0.drawImage(borderSprites[20], var1 + 32 + (var6 << 5), var2, 0);
            }
         }

         var5 = (var3 - 73) / 36 + 1;
         for(var6 = 0; var6 < var5; ++var6) {
            if(var6 == var5 - 1) {
               var0.drawImage(borderSprites[7], var1 + var3 - 72, var2 + var4 - 38, 0);
            } else {
               var0.drawImage(borderSprites[7], var1 + 36 + var6 * 36, var2 + var4 - 38, 0);
            }
         }

         var5 = (var4 - 36 - 39) / 38 + 1;
         for(var6 = 0; var6 < var5; ++var6) {
            if(var6 == var5 - 1) {
               var0.drawImage(borderSprites[3], var1 + 4, var2 + var4 - 76, 0);
               var0.drawImage(borderSprites[5], var1 + var3 - 4 - 36, var2 + var4 - 76, 0);
               // Each side row also draws piece 25 twice, just inside the right edge.
               var0.drawImage(borderSprites[25], var1 + var3 - 72 - 4 - 36, var2 + var4 - 76, 0);
               var0.drawImage(borderSprites[25], var1 + var3 - 36 - 4 - 36, var2 + var4 - 76, 0);
            } else {
               var0.drawImage(borderSprites[3], var1 + 4, var2 + 36 + var6 * 38, 0);
               var0.drawImage(borderSprites[5], var1 + var3 - 4 - 36, var2 + 36 + var6 * 38, 0);
               var0.drawImage(borderSprites[25], var1 + var3 - 72 - 4 - 36, var2 + 36 + var6 * 38, 0);
               var0.drawImage(borderSprites[25], var1 + var3 - 36 - 4 - 36, var2 + 36 + var6 * 38, 0);
            }
         }

         var0.drawImage(borderSprites[4], var1 + 4, var2 + var4 - 38, 0);
         var0.drawImage(borderSprites[6], var1 + var3 - 36 - 4, var2 + var4 - 38, 0);
      }

   }

   private static void drawPanelShadow(Painter var0, int var1, int var2, int var3, int var4, int var5) {
      // Style 0 adds a 168×22 header bar centred above the body. The body is then narrowed by 10
      // on each side, moved down 14 and shortened by 18.
      if(var5 == 0) {
         drawSolidFrame(var0, var1 + var3 / 2 - 84, var2 - 5 - 16, 168, 22, 1);
         var1 += 10;
         var3 -= 20;
         var2 += 14;
         var4 -= 18;
      }

      drawSolidFrame(var0, var1, var2, var3, var4, var5);
   }

   public static void drawTabbedFrame(Painter var0, int var1, int var2, int var3, int var4, int var5) {
      // Right-hand stacks are laid out leftwards from the x they receive when sprites exist, so
      // that x must be the frame's right edge. Without dialog sprites the width offset is dropped.
      int var6 = var3;
      if(dialogSprites == null) {
         var6 = 0;
      }

      // The stacked page edges are drawn before the frame so the frame covers them. The farther
      // stack (offset 14/6) goes first so the nearer one (8/3) overlaps it. Style 0 has stacks on
      // the left, 1 on the right and 2 one on each side.
      if(var5 == 0) {
         drawDialogPieces(var0, var1 - 14, var2 - 6, var3, 0);
         drawDialogPieces(var0, var1 - 8, var2 - 3, var3, 0);
      } else if(var5 == 1) {
         drawDialogPieces(var0, var1 + var6 + 14, var2 + 6, var3, 1);
         drawDialogPieces(var0, var1 + var6 + 8, var2 + 3, var3, 1);
      } else if(var5 == 2) {
         drawDialogPieces(var0, var1 - 8, var2 - 3, var3, 0);
         drawDialogPieces(var0, var1 + var6 + 8, var2 + 3, var3, 1);
      }

      if(dialogSprites == null) {
         drawPanelShadow(var0, var1, var2, var3, var4, 5);
         drawTextShadow8(var0, GameTextTable.wantedLabel, var1 + var3 / 2, var2 + MainCanvas.footerHeight / 4, 2, 0, 7);
         var0.setColor(-7246254);
         var0.fillRect(var1 + 16, var2 + 24, var3 - 32, 62);
         var0.fillRect(var1 + 16, var2 + 98, var3 - 32, 20);
         var0.drawImage(spriteSlot48, var1 + 20, var2 + 130, 3);
      } else {
         var0.setColor(-2374497);
         var0.fillRect(var1 + 10, var2 + 10, var3 - 20, var4 - 20);
         var0.drawImage(dialogSprites[0], var1, var2, 0);
         var0.drawImage(dialogSprites[2], var1 + var3 - 15, var2, 0);

         // This uses 38-pixel edge tiles starting 15 in. The loop runs one extra time so the last
         // tile is pinned at width-53, flush against the 15-pixel right corner.
         int var7 = (var3 - 30) / 38;
         int var8;
         for(var8 = 0; var8 <= var7; ++var8) {
            if(var8 == var7) {
               var0.drawImage(dialogSprites[1], var1 + var3 - 53, var2, 0);
               var0.drawImage(dialogSprites[7], var1 + var3 - 53, var2 + var4 - 15, 0);
            } else {
               var0.drawImage(dialogSprites[1], var1 + 15 + var8 * 38, var2, 0);
               var0.drawImage(dialogSprites[7], var1 + 15 + var8 * 38, var2 + var4 - 15, 0);
            }
         }

         var7 = (var4 - 30) / 40;
         for(var8 = 0; var8 <= var7; ++var8) {
            if(var8 == var7) {
               var0.drawImage(dialogSprites[3], var1, var2 + var4 - 55, 0);
               var0.drawImage(dialogSprites[5], var1 + var3 - 15, var2 + var4 - 55, 0);
            } else {
               var0.drawImage(dialogSprites[3], var1, var2 + 15 + var8 * 40, 0);
               var0.drawImage(dialogSprites[5], var1 + var3 - 15, var2 + 15 + var8 * 40, 0);
            }
         }

         var0.drawImage(dialogSprites[4], var1, var2 + var4 - 15, 0);
         var0.drawImage(dialogSprites[6], var1 + var3 - 15, var2 + var4 - 15, 0);
         var0.drawImage(dialogSprites[12], var1 + var3 / 2, var2 + 12, 3);
         var0.setColor(-3757444);
         var0.fillRect(var1 + 15, var2 + 22, var3 - 30, 66);
         var0.fillRect(var1 + 15, var2 + 100, var3 - 32, 16);
         var0.setColor(-5995930);
         var0.fillRect(var1 + 16, var2 + 23, var3 - 30, 64);
         var0.fillRect(var1 + 16, var2 + 101, var3 - 32, 14);
         var0.drawImage(dialogSprites[13], var1 + var3 / 2, var2 + 94, 3);
         var0.drawImage(dialogSprites[14], var1 + 23, var2 + 130, 3);
         var0.drawImage(dialogSprites[16], var1 + 7, var2 + 93, 0);
         var0.drawRegion(dialogSprites[16], 0, 0, 6, 46, 2, var1 + var3 - 13, var2 + 93, 0);
         var0.drawImage(dialogSprites[15], var1 + 102, var2 + 145, 3);
         var0.drawImage(dialogSprites[17], var1 + 48, var2 + 144, 3);
      }

   }

   // Draws the stacked page edges behind a tabbed frame; side 0 is the left stack, otherwise the right.
   private static void drawDialogPieces(Painter var0, int var1, int var2, int var3, int var4) {
      if(MainCanvas.lowGraphics) {
         drawPanelShadow(var0, var1, var2, var3, 154, 5);
      } else if(dialogSprites != null) {
         // For the right-hand stack, var7 sits 15 left of x so the right corner ends exactly at x.
         // The left stack draws the top edge and left side. The right stack draws the bottom edge
         // and right side.
         int var7 = var1;
         if(var4 == 0) {
            var0.drawImage(dialogSprites[0], var1, var2, 0);
            var0.drawImage(dialogSprites[4], var1, var2 + 154 - 15, 0);
            var0.drawImage(dialogSprites[2], var1 + var3 - 15, var2, 0);
         } else {
            var7 = var1 - 15;
            var0.drawImage(dialogSprites[2], var7, var2, 0);
            var0.drawImage(dialogSprites[6], var7, var2 + 154 - 15, 0);
            var0.drawImage(dialogSprites[4], var7 - var3 + 15, var2 + 154 - 15, 0);
         }

         int var5 = (var3 - 30) / 38;
         int var6;
         for(var6 = 0; var6 <= var5; ++var6) {
            if(var4 == 0) {
               if(var6 == var5) {
                  var0.drawImage(dialogSprites[1], var7 + var3 - 53, var2, 0);
               } else {
                  var0.drawImage(dialogSprites[1], var7 + 15 + var6 * 38, var2, 0);
               }
            } else if(var6 == var5) {
               var0.drawImage(dialogSprites[7], var7 - var3 + 30, var2 + 154 - 15, 0);
            } else {
               var0.drawImage(dialogSprites[7], var7 - 38 - var6 * 38, var2 + 154 - 15, 0);
            }
         }

         // The stack is a fixed 154 tall. Side tiles sit at 15, 55 and 95, and the fourth is
         // pinned at 99 so it meets the 15-pixel bottom corner.
         for(var6 = 0; var6 <= 3; ++var6) {
            if(var6 == 3) {
               if(var4 == 0) {
                  var0.drawImage(dialogSprites[3], var7, var2 + 154 - 55, 0);
               } else {
                  var0.drawImage(dialogSprites[5], var7, var2 + 154 - 55, 0);
               }
            } else if(var4 == 0) {
               var0.drawImage(dialogSprites[3], var7, var2 + 15 + var6 * 40, 0);
            } else {
               var0.drawImage(dialogSprites[5], var7, var2 + 15 + var6 * 40, 0);
            }
         }
      }

   }

   /**
    * This draws a 1-pixel outline in the fixed colour around a fill from shadowColors, so var5
    * must be 0–5.
    */
   private static void drawSolidFrame(Painter var0, int var1, int var2, int var3, int var4, int var5) {
      var0.setColor(-330796);
      var0.fillRect(var1, var2, var3, var4);
      var0.setColor(shadowColors[var5]);
      var0.fillRect(var1 + 1, var2 + 1, var3 - 2, var4 - 2);
   }

   public static void drawText(Painter var0, String var1, int var2, int var3, int var4) {
      // The shadow is drawn first, one pixel down and right, so the text covers it.
      Fonts.colorFont7.drawString(var0, var1, var2 + 1, var3 + 1, var4);
      Fonts.colorFont0.drawString(var0, var1, var2, var3, var4);
   }

   public static void drawStyledText(Painter var0, String var1, int var2, int var3, int var4, byte var5) {
      Fonts.colorFont7.drawString(var0, var1, var2 + 1, var3 + 1, var4);
      fontForIndex(var5).drawString(var0, var1, var2, var3, var4);
   }

   public static void drawHeavyText(Painter var0, String var1, int var2, int var3, byte var4) {
      Fonts.FontRenderer.drawString(var0, var1, var2 + 1, var3 + 1, 2);
      fontForStyle(var4).drawString(var0, var1, var2, var3, 2);
   }

   public static void drawOutlineText(Painter var0, String var1, int var2, int var3) {
      // This is the reverse of drawText: the shadow is drawn in colour font 0 and the text in
      // colour font 7.
      fontForIndex(0).drawString(var0, var1, var2 + 1, var3 + 1, 0);
      fontForIndex(7).drawString(var0, var1, var2, var3, 0);
   }

   public void drawRect(Painter var1, int var2, int var3, int var4, int var5) {
      var1.setColor(-2458);
      var1.fillRect(var2, var3, var4, var5);
   }

   public static Fonts fontForStyle(int var0) {
      // Styles outside 0–7 fall back to styleFont0. Style 7 maps to FontRenderer.
      switch(var0) {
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

   public static Fonts fontForIndex(int var0) {
      // Indices outside 0–8 fall back to colorFont0.
      switch(var0) {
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

   public static void drawPanelFrame(Painter var0, int var1, int var2, int var3, int var4, int var5) {
      // In low graphics this draws a slot frame inset by 4, style 1, colour row 3.
      if(MainCanvas.lowGraphics) {
         drawSlotFrame(var0, var1 + 4, var2 + 4, var3 - 8, var4 - 8, (byte)1, 3);
      } else {
         Picture[] var7;
         int var9;
         // Only the style equal to activeStyle uses the paper sprites and their fill. Any other
         // style uses panelSprites. activeStyle is 1 after initTables but 0 after clears.
         if(var5 == activeStyle) {
            // The first call with the active style only loads the paper and law sprites and
            // returns without drawing. The frame first appears on the following draw.
            if(papernSprites == null) {
               loadPanelImages();
               return;
            }

            var7 = papernSprites;
            var9 = -6767646;
         } else {
            var7 = panelSprites;
            var9 = -464704;
         }

         // The height is forced odd, so 40 becomes 41, which keeps the top and bottom edges
         // symmetric about the centre.
         if(var4 % 2 == 0) {
            ++var4;
         }

         var0.setColor(var9);
         var0.fillRect(var1, var2 + 5, var3, var4 - 10);
         int var8 = 15;
         int var10;
         // Top and bottom edges are tiled in 30-pixel pieces, mirrored out from the centre. var8
         // ends as the half-span already covered. For example, with width 100: tiles at offsets 0
         // and ±30 cover centre ±45, then the 5-pixel remainder ((50-15)%30) fills out to centre
         // ±50.
         if((var10 = var3 / 2 - 15) < 0) {
            var10 = 0;
         }

         // Tile the top and bottom edges outwards from the centre.
         for(int var11 = 0; var11 <= var10; var11 += 30) {
            var0.drawImage(var7[5], var1 + var3 / 2 + var11 - 15, var2 + 3, 0);
            var0.drawImage(var7[6], var1 + var3 / 2 + var11 - 15, var2 + var4 - 1 - 8, 0);
            if(var11 != 0) {
               var0.drawImage(var7[5], var1 + var3 / 2 - var11 - 15, var2 + 3, 0);
               var0.drawImage(var7[6], var1 + var3 / 2 - var11 - 15, var2 + var4 - 1 - 8, 0);
            }

            var8 = var11 + 15;
         }

         int var12;
         if((var12 = (var3 / 2 - 15) % 30) != 0 && var12 > 0) {
            var0.drawRegion(var7[5], 0, 0, var12, 8, 0, var1 + var3 / 2 + var8, var2 + 3, 0);
            var0.drawRegion(var7[6], 0, 0, var12, 8, 0, var1 + var3 / 2 + var8, var2 + var4 - 1 - 8, 0);
            var0.drawRegion(var7[5], 0, 0, var12, 8, 0, var1 + var3 / 2 - var8 - var12, var2 + 3, 0);
            var0.drawRegion(var7[6], 0, 0, var12, 8, 0, var1 + var3 / 2 - var8 - var12, var2 + var4 - 1 - 8, 0);
         }

         int var14;
         // The inner side pieces are drawn only when the width is at least 20. The outer pieces 14
         // pixels outside each edge are always drawn.
         if(var3 >= 20) {
            for(var14 = 0; var14 < var4 - 38; var14 += 10) {
               var0.drawRegion(var7[7], 0, 0, 8, 10, 2, var1 + var3, var2 + 19 + var14, 24);
            }

            var0.drawRegion(var7[3], 0, 0, 8, 16, 2, var1 + var3, var2 + 3, 24);
            var0.drawRegion(var7[4], 0, 0, 8, 17, 2, var1 + var3, var2 + var4 - 2 - 16, 24);
         }

         if(var3 >= 20) {
            for(var14 = 0; var14 < var4 - 37; var14 += 10) {
               var0.drawImage(var7[7], var1, var2 + 19 + var14, 0);
            }

            var0.drawImage(var7[3], var1, var2 + 3, 0);
            var0.drawImage(var7[4], var1, var2 + var4 - 2 - 16, 0);
         }

         for(var14 = 0; var14 < var4 - 37; var14 += 10) {
            var0.drawRegion(var7[1], 0, 0, 14, 10, 2, var1 + var3 + 14, var2 + 19 + var14, 24);
         }

         var0.drawRegion(var7[0], 0, 0, 14, 19, 2, var1 + var3 + 14, var2, 24);
         var0.drawRegion(var7[2], 0, 0, 14, 19, 2, var1 + var3 + 14, var2 + var4 - 19, 24);

         for(var14 = 0; var14 < var4 - 38; var14 += 10) {
            var0.drawImage(var7[1], var1 - 14, var2 + 19 + var14, 0);
         }

         var0.drawImage(var7[0], var1 - 14, var2, 0);
         var0.drawImage(var7[2], var1 - 14, var2 + var4 - 19, 0);
      }

   }

   public static void loadPanelImages() {
      papernSprites = new Picture[8];

      int var0;
      for(var0 = 0; var0 < papernSprites.length; ++var0) {
         papernSprites[var0] = Picture.loadFromResource(new StringBuffer("/interface/papern").append(var0).append(".png").toString());
      }

      lawSprites = new Picture[8];

      for(var0 = 0; var0 < lawSprites.length; ++var0) {
         lawSprites[var0] = Picture.loadFromResource(new StringBuffer("/interface/law").append(var0).append(".png").toString());
      }

   }

   public final void drawScrollFrame(Painter var1, int var2, int var3, int var4, int var5) {
      if(scrollSprites == null) {
         // Without scroll sprites this falls back to a panel frame raised by 4 and made 4 taller.
         // It uses style 0, so the paper sprites are picked only when activeStyle is 0.
         drawPanelFrame(var1, var2, var3 - 4, var4, var5 + 4, 0);
      } else {
         // The width is forced odd, as the height is in drawPanelFrame.
         if(var4 % 2 == 0) {
            ++var4;
         }

         int var6;
         for(var6 = 0; var6 < var4 - 38; var6 += 10) {
            var1.drawRegion(scrollSprites[1], 0, 0, 10, 14, 0, var2 - 2 + 19 + var6, var3 + 9, 36);
         }

         var1.drawRegion(scrollSprites[2], 0, 0, 19, 14, 0, var2 - 1, var3 + 9, 36);
         var1.drawRegion(scrollSprites[2], 0, 0, 19, 14, 2, var2 - 2 + var4 - 19, var3 + 9, 36);
         var1.setColor(-464704);
         var1.fillRect(var2 + 5, var3, var4 - 10, var5);
         int var7 = 15;
         int var8;
         // This is the same centre-out tiling as drawPanelFrame, turned to run vertically. For
         // example, with height 60: one 30-pixel tile covers centre ±15, and a 15-pixel slice on
         // each side reaches centre ±30.
         if((var8 = var5 / 2 - 15) < 0) {
            var8 = 0;
         }

         // Tile the side edges outwards from the vertical centre.
         for(var6 = 0; var6 <= var8; var6 += 30) {
            var1.drawRegion(scrollSprites[6], 0, 0, 8, 30, 0, var2 + 3, var3 + var5 / 2 + var6 - 15, 0);
            var1.drawRegion(scrollSprites[6], 0, 0, 8, 30, 2, var2 + var4 - 1 - 8, var3 + var5 / 2 + var6 - 15, 0);
            if(var6 != 0) {
               var1.drawRegion(scrollSprites[6], 0, 0, 8, 30, 0, var2 + 3, var3 + var5 / 2 - var6 - 15, 0);
               var1.drawRegion(scrollSprites[6], 0, 0, 8, 30, 2, var2 + var4 - 1 - 8, var3 + var5 / 2 - var6 - 15, 0);
            }

            var7 = var6 + 15;
         }

         int var9;
         if((var9 = (var5 / 2 - 15) % 30) != 0 && var9 > 0) {
            var1.drawRegion(scrollSprites[6], 0, 0, 8, var9, 0, var2 + 3, var3 + var5 / 2 + var7, 0);
            var1.drawRegion(scrollSprites[6], 0, 0, 8, var9, 2, var2 + var4 - 1 - 8, var3 + var5 / 2 + var7, 0);
            var1.drawRegion(scrollSprites[6], 0, 0, 8, var9, 0, var2 + 3, var3 + var5 / 2 - var7 - var9, 0);
            var1.drawRegion(scrollSprites[6], 0, 0, 8, var9, 2, var2 + var4 - 1 - 8, var3 + var5 / 2 - var7 - var9, 0);
         }

         if(var5 >= 20) {
            for(var6 = 0; var6 < var4 - 38; var6 += 10) {
               var1.drawRegion(scrollSprites[7], 0, 0, 10, 8, 0, var2 + 19 + var6, var3, 0);
            }

            var1.drawRegion(scrollSprites[4], 0, 0, 17, 8, 0, var2 + 3, var3, 0);
            var1.drawRegion(scrollSprites[4], 0, 0, 17, 8, 2, var2 + var4 - 2 - 16, var3, 0);
         }

         if(var5 >= 20) {
            for(var6 = 0; var6 < var4 - 38; var6 += 10) {
               var1.drawRegion(scrollSprites[7], 0, 0, 10, 8, 1, var2 + 19 + var6, var3 + var5, 36);
            }

            var1.drawRegion(scrollSprites[4], 0, 0, 17, 8, 1, var2 + 3, var3 + var5, 36);
            var1.drawRegion(scrollSprites[4], 0, 0, 17, 8, 3, var2 + var4 - 2 - 16, var3 + var5, 36);
         }

         for(var6 = 0; var6 < var4 - 38; var6 += 10) {
            var1.drawRegion(scrollSprites[1], 0, 0, 10, 14, 1, var2 + 2 + 19 + var6, var3 + var5, 0);
         }

         var1.drawRegion(scrollSprites[2], 0, 0, 19, 14, 1, var2 + 2, var3 + var5, 0);
         var1.drawRegion(scrollSprites[2], 0, 0, 19, 14, 3, var2 + 2 + var4 - 19, var3 + var5, 0);
      }

   }

   // Formats a number with '.' between groups of three digits.
   public static String formatAmount(long var0) {
      // Digits are built right to left in groups of three, each group after the first zero-padded.
      // For example, 1005 gives ".005" and then "1", which makes "1.005", and 1234567 gives
      // "1.234.567". Zero gives "0". The sign is taken off first and put back at the end.
      String var2 = "";
      int var3;
      if((var3 = var0 < 0L?1:0) != 0) {
         var0 = -var0;
      }

      // The loop bound only caps the iterations. Each pass divides by 1000, and the break at the
      // last group below 1000 ends the loop, which happens well before the bound.
      long var4 = var0 / 1000L + 1L;

      for(int var6 = 0; var6 < var4; ++var6) {
         if(var0 < 1000L) {
            var2 = new StringBuffer(String.valueOf(var0)).append(var2).toString();
            break;
         }

         long var7;
         if((var7 = var0 % 1000L) == 0L) {
            var2 = ".000".concat(String.valueOf(var2));
         } else if(var7 < 10L) {
            var2 = new StringBuffer(".00").append(var7).append(var2).toString();
         } else if(var7 < 100L) {
            var2 = new StringBuffer(".0").append(var7).append(var2).toString();
         } else {
            var2 = new StringBuffer(".").append(var7).append(var2).toString();
         }

         var0 /= 1000L;
      }

      if(var3 != 0) {
         var2 = "-".concat(String.valueOf(var2));
      }

      return var2;
   }

   public static String formatCompact(long var0) {
      String var2;
      // Values from 1,000,000,000 up print as whole billions plus one truncated tenth, so
      // 1,234,567,890 gives "1,2B". Values from 1,000,001 up to just under a billion print as
      // millions the same way, so 2,500,000 gives "2,5M". Exactly 1,000,000 and anything smaller,
      // including negatives, go to formatAmount.
      if(var0 >= 1000000000L) {
         var2 = new StringBuffer(String.valueOf(var0 / 1000000000L)).append(",").append(var0 % 1000000000L / 100000000L).append("B").toString();
      } else {
         if(var0 <= 1000000L) {
            return formatAmount(var0);
         }

         var2 = new StringBuffer(String.valueOf(var0 / 1000000L)).append(",").append(var0 % 1000000L / 100000L).append("M").toString();
      }

      return var2;
   }

   public static void drawTextShadow8(Painter var0, String var1, int var2, int var3, int var4, int var5, int var6) {
      // The eight offset copies form the outline. The centre copy must be drawn last to stay on
      // top.
      fontForIndex(var6).drawString(var0, var1, var2 - 1, var3 - 1, var4);
      fontForIndex(var6).drawString(var0, var1, var2 - 1, var3 + 1, var4);
      fontForIndex(var6).drawString(var0, var1, var2 + 1, var3 - 1, var4);
      fontForIndex(var6).drawString(var0, var1, var2 + 1, var3 + 1, var4);
      fontForIndex(var6).drawString(var0, var1, var2 - 1, var3, var4);
      fontForIndex(var6).drawString(var0, var1, var2 + 1, var3, var4);
      fontForIndex(var6).drawString(var0, var1, var2, var3 - 1, var4);
      fontForIndex(var6).drawString(var0, var1, var2, var3 + 1, var4);
      fontForIndex(var5).drawString(var0, var1, var2, var3, var4);
   }

   // The inner text colour cycles over time through cycleOrder.
   public static void drawTextGlow(Painter var0, String var1, int var2, int var3, int var4) {
      // An outline of -1 gives a single drop shadow. An outline of 0 or more draws an 8-direction
      // outline in that font. Anything below -1 draws the text with no outline.
      if(var4 == -1) {
         Fonts.colorFont7.drawString(var0, var1, var2 + 1, var3 + 1, 2);
      } else if(var4 >= 0) {
         fontForIndex(var4).drawString(var0, var1, var2 - 1, var3 - 1, 2);
         fontForIndex(var4).drawString(var0, var1, var2 - 1, var3 + 1, 2);
         fontForIndex(var4).drawString(var0, var1, var2 + 1, var3 - 1, 2);
         fontForIndex(var4).drawString(var0, var1, var2 + 1, var3 + 1, 2);
         fontForIndex(var4).drawString(var0, var1, var2 - 1, var3, 2);
         fontForIndex(var4).drawString(var0, var1, var2 + 1, var3, 2);
         fontForIndex(var4).drawString(var0, var1, var2, var3 - 1, 2);
         fontForIndex(var4).drawString(var0, var1, var2, var3 + 1, 2);
      }

      // The centre colour changes every 7 frames and walks the 7 entries of cycleOrder, so one
      // full cycle takes 49 frames. Index 5 of cycleOrder is never assigned, so it stays 0 and
      // that step uses colorFont0.
      fontForIndex(cycleOrder[MainCanvas.frameCounter / 7 % cycleOrder.length]).drawString(var0, var1, var2, var3, 2);
   }

   public static void drawTextBox(Painter var0, String var1, int var2, int var3, int var4, int var5) {
      // This draws a 4-direction outline with FontRenderer, then the text in the style font.
      Fonts.FontRenderer.drawString(var0, var1, var2 - 1, var3, var4);
      Fonts.FontRenderer.drawString(var0, var1, var2 + 1, var3, var4);
      Fonts.FontRenderer.drawString(var0, var1, var2, var3 - 1, var4);
      Fonts.FontRenderer.drawString(var0, var1, var2, var3 + 1, var4);
      fontForStyle(var5).drawString(var0, var1, var2, var3, var4);
   }

   public static ButtonWidget positionWidget(ButtonWidget var0, int var1) {
      // Position 1 is the left soft button, 2 the right and 0 the centre. With a background shown,
      // the side buttons move 5 pixels inward. Any other value leaves the button untouched. The
      // same object is returned.
      if(var1 == 1) {
         if(MainCanvas.showBackground) {
            var0.configure(MainCanvas.itemHeight - 3 + 5, GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2 + 2, null, var0.label);
         } else {
            var0.configure(MainCanvas.itemHeight - 3, GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2 + 2, null, var0.label);
         }
      } else if(var1 == 2) {
         if(MainCanvas.showBackground) {
            var0.configure(GameCanvas.screenWidth - MainCanvas.itemHeight + 3 - 5, GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2 + 2, null, var0.label);
         } else {
            var0.configure(GameCanvas.screenWidth - MainCanvas.itemHeight + 3, GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2 + 2, null, var0.label);
         }
      } else if(var1 == 0) {
         var0.configure(GameCanvas.centerX, GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2 + 2, null, var0.label);
      }

      return var0;
   }

   public static void drawRoundedFrame(Painter var0, int var1, int var2, int var3, int var4) {
      // The four corners come from one 10×10 sprite with different transforms. The two rectangles
      // form a cross that fills everything except those corner squares.
      var0.drawRegion(cornerSprite, 0, 0, 10, 10, 0, var1, var2, 0);
      var0.drawRegion(cornerSprite, 0, 0, 10, 10, 2, var1 + var3 - 10, var2, 0);
      var0.drawRegion(cornerSprite, 0, 0, 10, 10, 1, var1, var2 + var4 - 10, 0);
      var0.drawRegion(cornerSprite, 0, 0, 10, 10, 7, var1 + var3 - 10, var2 + var4 - 10, 0);
      var0.setColor(-2573687);
      var0.fillRect(var1 + 10, var2, var3 - 20, var4);
      var0.fillRect(var1, var2 + 10, var3, var4 - 20);
   }

   /**
    * This nulls every shared sprite and colour table. Drawing that indexes the colour tables fails
    * until initTables runs again. The lazily loaded bgb, bgc and paper sprites reload on their
    * next use.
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
      // This sets activeStyle to 0, not the 1 set by initTables.
      activeStyle = 0;
      cycleOrder = null;
   }

   static {
      Static.regClass(107);
      // Class setup ends in initTables, so calling cinitclone after clears restores the default
      // tables.
      cinitclone();
   }

   public static void cinitclone() {
      IntList.add(112);
      initTables();
   }

   public static void initTables() {
      infoPanelWidth = 130;
      infoPanelHeight = 154;
      // Each of the 7 rows holds {fill, edge}.
      borderColors = new int[][]{{-479136, -2586584}, {-2582464, -4167672}, {-6058120, -8690870}, {-5271191, -9811158}, {-7967666, -9811158}, {-805042, -1933560}, {-10794443, -12045539}};
      // Each of the 3 rows holds {highlight, shade, upper fill, lower fill, outline}.
      fillColors = new int[][]{{-10598349, -12306904, -7900837, -9346480, -330796}, {-7312567, -10203849, -3887989, -5466503, -330796}, {-6458293, -9744329, -3032423, -4545404, -330796}};
      // There are 6 entries, indexed by the style argument of drawSolidFrame.
      shadowColors = new int[]{-2701394, -6517641, -9411756, -7832985, -11844807, -3625596};
      accentColors = new int[]{-12052464, -477112, -6778760, -2043720, -2573687};
      // Style 1 is the one drawPanelFrame draws with the paper sprites.
      activeStyle = 1;
      int[] var0 = new int[7];
      var0[0] = 6;
      var0[1] = 3;
      var0[2] = 5;
      var0[3] = 1;
      var0[4] = 4;
      // Index 5 is left at its default 0 on purpose of the array's layout: it selects colorFont0
      // in drawTextGlow's cycle.
      var0[6] = 2;
      cycleOrder = var0;
   }
}
