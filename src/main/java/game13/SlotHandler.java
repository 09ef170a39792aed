/*
 * Holds a screen's soft-key buttons and a large set of static drawing helpers for framed panels,
 * boxes and styled text. Instance methods draw the left, right and centre buttons and trigger
 * them, or three side buttons, from held keys or taps. Static helpers build frames from sprite
 * arrays, some loaded on first use, and fall back to flat color swatches when graphics are low or
 * sprites are missing. Most frame helpers follow one pattern: corner pieces, edge tiles stepped
 * across with the last one pulled back to end flush at the far corner, then a flat interior fill.
 * initValues fills the color tables and fontOrder when the class is initialised, and clears
 * empties them, so after clears initValues must run again before any helper that reads those
 * tables.
 */
package game13;

public class SlotHandler {
   /**
    * Left soft-key slot. It may be null; drawSlots, activateSlot and updateButtonOffsets then skip
    * it.
    */
   public SoftButton leftButton;
   public SoftButton rightButton;
   public SoftButton centerButton;
   /**
    * The lower-left, lower-right and upper buttons are read only by activateSideSlot and are never
    * drawn by drawSlots.
    */
   public SoftButton lowerLeftButton;
   public SoftButton lowerRightButton;
   public SoftButton upperButton;
   /**
    * Set to 130 and 154 by initValues and reset to 0 by clears.
    */
   public static int panelWidth;
   public static int panelHeight;
   /**
    * Of this block, the code here reads only cachedSprite30 (title bar and small icon) and
    * cachedSprite48 (side tab fallback); clears nulls all of them.
    */
   public static SizedImage cachedSprite8;
   public static SizedImage cachedSprite9;
   public static SizedImage cachedSprite10;
   public static SizedImage cachedSprite11;
   public static SizedImage cachedSprite12;
   public static SizedImage cachedSprite13;
   public static SizedImage cachedSprite14;
   public static SizedImage cachedSprite15;
   public static SizedImage cachedSprite16;
   public static SizedImage cachedSprite17;
   public static SizedImage cachedSprite18;
   public static SizedImage cachedSprite19;
   public static SizedImage cachedSprite20;
   public static SizedImage cachedSprite21;
   public static SizedImage cachedSprite22;
   public static SizedImage cachedSprite23;
   public static SizedImage cachedSprite24;
   public static SizedImage cachedSprite25;
   public static SizedImage cachedSprite26;
   public static SizedImage cachedSprite27;
   public static SizedImage cachedSprite28;
   public static SizedImage cachedSprite29;
   public static SizedImage cachedSprite30;
   public static SizedImage cachedSprite31;
   public static SizedImage cachedSprite32;
   public static SizedImage cachedSprite33;
   public static SizedImage cachedSprite34;
   public static SizedImage cachedSprite35;
   public static SizedImage cachedSprite36;
   public static SizedImage cachedSprite37;
   public static SizedImage cachedSprite38;
   public static SizedImage cachedSprite39;
   public static SizedImage cachedSprite40;
   public static SizedImage cachedSprite41;
   public static SizedImage cachedSprite42;
   public static SizedImage cachedSprite43;
   public static SizedImage cachedSprite44;
   public static SizedImage cachedSprite45;
   public static SizedImage cachedSprite46;
   public static SizedImage cachedSprite47;
   public static SizedImage cachedSprite48;
   public static SizedImage cachedSprite49;
   public static SizedImage cachedSprite50;
   public static SizedImage cachedSprite51;
   public static SizedImage cachedSprite52;
   public static SizedImage cachedSprite53;
   /**
    * Paper skin that drawPaperPanel uses when its skin argument differs from skinIndex; indices 0
    * to 7 are read.
    */
   public static SizedImage[] skinSprites;
   /**
    * Index 0 holds card corner pieces in a 20-pixel band per colorTriples row, and index 1 holds
    * two 6-pixel strips per row (12-pixel band). Both are read by drawGradientCard.
    */
   public static SizedImage[] barSprites;
   /**
    * Tile set for drawTiledPanel and drawWideFrame, indices 0 to 25; when null, both fall back to
    * drawPlainFrame.
    */
   public static SizedImage[] frameSprites;
   /**
    * Pieces for drawLawPanel; when null it draws a paper panel instead.
    */
   public static SizedImage[] trimSprites;
   /**
    * Pieces for drawSideTab and drawScrollFrame. While null, drawSideTab uses flat swatches and a
    * zero horizontal offset for the right-hand scroll frames.
    */
   public static SizedImage[] dialogSprites;
   /**
    * Nine frame pieces loaded on the first drawBlueFrame call outside low graphics mode.
    */
   public static SizedImage[] bgbSprites;
   /**
    * Nine frame pieces loaded on the first drawGreenFrame call outside low graphics mode.
    */
   private static SizedImage[] bgcSprites;
   public static SizedImage[] spriteSet61;
   public static SizedImage[] spriteSet62;
   public static SizedImage[] spriteSet63;
   /**
    * Filled by loadFrameImages; drawPaperPanel uses it when the skin argument equals skinIndex.
    */
   private static SizedImage[] papernSprites;
   public static SizedImage[] lawSprites;
   public static SpriteStrip widget66;
   public static SpriteStrip widget67;
   public static SpriteStrip widget68;
   public static SpriteStrip widget69;
   /**
    * Four corner frames per colorPairs row, frame number = row * 4 + corner, read by
    * drawTwoToneBox.
    */
   public static SpriteStrip slotTrimSprites;
   /**
    * Frames 0 to 3 are the halo corners for drawTwoToneBox style 1, and frames 4 to 7 for style 3.
    */
   public static SpriteStrip cornerSprites;
   public static SpriteStrip widget72;
   public static SpriteStrip widget73;
   public static SpriteStrip widget74;
   public static SpriteStrip widget75;
   public static SpriteStrip widget76;
   public static SpriteStrip widget77;
   public static SpriteStrip widget78;
   public static SpriteStrip widget79;
   public static SpriteStrip widget80;
   public static SpriteStrip widget81;
   public static SpriteStrip widget82;
   public static SpriteStrip widget83;
   public static SpriteStrip widget84;
   public static SpriteStrip widget85;
   public static SpriteStrip widget86;
   public static SpriteStrip widget87;
   public static SpriteStrip widget88;
   public static SpriteStrip widget89;
   public static SpriteStrip widget90;
   public static SpriteStrip widget91;
   public static SpriteStrip widget92;
   public static SpriteStrip widget93;
   public static SpriteStrip widget94;
   public static SpriteStrip widget95;
   public static SpriteStrip widget96;
   public static SpriteStrip widget97;
   public static SpriteStrip widget98;
   public static SpriteStrip widget99;
   public static SpriteStrip widget100;
   public static SpriteStrip widget101;
   public static SpriteStrip widget102;
   public static SpriteStrip widget103;
   public static SpriteStrip widget104;
   public static SpriteStrip widget105;
   public static SpriteStrip widget106;
   public static SpriteStrip widget107;
   public static SpriteStrip widget108;
   public static SpriteStrip widget109;
   public static SpriteStrip widget110;
   public static SpriteStrip widget111;
   public static SpriteStrip widget112;
   public static SpriteStrip widget113;
   public static SpriteStrip widget114;
   public static SpriteStrip widget115;
   public static SpriteStrip widget116;
   public static SpriteStrip widget117;
   public static SpriteStrip widget118;
   public static SpriteStrip widget119;
   public static SizedImage[] spriteSet120;
   public static SizedImage[] spriteSet121;
   public static SizedImage[] spriteSet122;
   public static SizedImage[] spriteSet123;
   public static SizedImage[] spriteSet124;
   public static SizedImage[] spriteSet125;
   public static SizedImage[] spriteSet126;
   public static SizedImage[] spriteSet127;
   public static SizedImage cachedSprite128;
   public static SizedImage cachedSprite129;
   public static SizedImage cachedSprite130;
   public static SizedImage cachedSprite131;
   /**
    * A single 10x10 corner that drawCornerFrame draws in four transforms.
    */
   public static SizedImage cornerSprite;
   /**
    * Seven [fill, edge] rows indexed by drawTwoToneBox's colorIndex.
    */
   private static int[][] colorPairs;
   /**
    * Three rows of five colors for drawEdgedBox and drawGradientCard. Entry 0 is the top and left
    * edge, 1 the bottom and right edge, 2 the upper fill, 3 the lower fill and 4 the outline.
    */
   private static int[][] colorTriples;
   /**
    * Six inner fill colors that drawSwatch indexes with its colorIndex, so valid indices are 0 to
    * 5.
    */
   private static int[] borderColors;
   public static int[] fillColors;
   /**
    * drawPaperPanel switches to papernSprites when its skin argument equals this value. initValues
    * sets it to 1 and clears sets it to 0.
    */
   public static byte skinIndex;
   // Style sequence cycled through by drawFancyText.
   private static int[] fontOrder;

   static {
      // Runs once at class initialisation. It calls cinitclone, which fills the tables so the
      // static helpers can index them right away.
      Static.regClass(107);
      cinitclone();
   }

   /**
    * Assigns every table in one place, so calling it again after clears restores the same state as
    * at class load.
    */
   public static void initValues() {
      panelWidth = 130;
      panelHeight = 154;
      // Index 6 is the last valid row; drawTwoToneBox clamps larger indices to it.
      colorPairs = new int[][]{{-479136, -2586584}, {-2582464, -4167672}, {-6058120, -8690870}, {-5271191, -9811158},
            {-7967666, -9811158}, {-805042, -1933560}, {-10794443, -12045539}};
      colorTriples = new int[][]{{-10598349, -12306904, -7900837, -9346480, -330796},
            {-7312567, -10203849, -3887989, -5466503, -330796}, {-6458293, -9744329, -3032423, -4545404, -330796}};
      borderColors = new int[]{-2701394, -6517641, -9411756, -7832985, -11844807, -3625596};
      fillColors = new int[]{-12052464, -477112, -6778760, -2043720, -2573687};
      skinIndex = 1;
      // order[5] is never assigned and keeps Java's default 0, so the sequence drawFancyText
      // cycles through is 6, 3, 5, 1, 4, 0, 2.
      int[] order = new int[7];
      order[0] = 6;
      order[1] = 3;
      order[2] = 5;
      order[3] = 1;
      order[4] = 4;
      order[6] = 2;
      fontOrder = order;
   }

   /**
    * ClassInit.ensure(112) runs before initValues, so anything that call sets up exists before the
    * tables are filled.
    */
   public static void cinitclone() {
      ClassInit.ensure(112);
      initValues();
   }

   /**
    * Viewport setup always runs. The buttons are drawn only when no dialog or popup is open and
    * the touch pad is hidden, so overlays are never covered by soft keys. redrawPanel repeats
    * exactly these steps.
    */
   public void drawPanel(GfxContext g) {
      Game.setupViewport(g);
      if(Game.activeDialog == null && Game.activePopup == null && !Game.touchPad.visible) {
         this.drawSlots(g);
      }

   }

   public void redrawPanel(GfxContext g) {
      Game.setupViewport(g);
      if(Game.activeDialog == null && Game.activePopup == null && !Game.touchPad.visible) {
         this.drawSlots(g);
      }

   }

   /**
    * Left, right and centre buttons share one baseline, screenHeight - defaultHeight/2 + 2. Only
    * the left button can use its own posX/posY, and only when both are above zero; the other two
    * always use computed spots. Right sits itemHeight - 3 in from the right edge, mirroring left's
    * itemHeight - 3 from the left.
    */
   public final void drawSlots(GfxContext g) {
      if(this.leftButton != null) {
         if(this.leftButton.posX > 0 && this.leftButton.posY > 0) {
            this.leftButton.render(g, this.leftButton.posX, this.leftButton.posY);
         } else {
            this.leftButton.render(g, Game.itemHeight - 3, ScreenLayout.screenHeight - SoftButton.defaultHeight / 2 + 2);
         }
      }

      if(this.rightButton != null) {
         this.rightButton.render(g, ScreenLayout.screenWidth - Game.itemHeight + 3, ScreenLayout.screenHeight - SoftButton.defaultHeight / 2 + 2);
      }

      if(this.centerButton != null) {
         this.centerButton.render(g, ScreenLayout.centerX, ScreenLayout.screenHeight - SoftButton.defaultHeight / 2 + 2);
      }

   }

   /**
    * Empty; calling it on this class changes nothing.
    */
   public void reset() {
   }

   /**
    * Empty; pointer movement has no effect in this class.
    */
   public void onMove(int x, int y) {
   }

   /**
    * Empty; drags have no effect in this class.
    */
   public void onDrag(int x, int y) {
   }

   /**
    * Keys are tested in the fixed order 5, 12, 13, and only the first held one is considered. If
    * key 5 is held but centerButton is null, the method returns even when 12 or 13 is also held. A
    * matched key's press and hold are both cleared before activate runs, so the same hold is not
    * handled again on a later call.
    */
   public void activateSlot() {
      if(Game.keyHeld[5]) {
         if(this.centerButton != null) {
            Game.clearKeyPress(5);
            Game.clearKeyHold(5);
            this.centerButton.activate();
         }
      } else if(Game.keyHeld[12]) {
         if(this.leftButton != null) {
            Game.clearKeyPress(12);
            Game.clearKeyHold(12);
            this.leftButton.activate();
         }
      } else if(Game.keyHeld[13] && this.rightButton != null) {
         Game.clearKeyPress(13);
         Game.clearKeyHold(13);
         this.rightButton.activate();
      }

   }

   /**
    * Key 5 wins first for the upper button. Key 40, or key 12 when pointer events exist, selects
    * lowerRightButton. Otherwise key 41, or key 13 with pointer events, selects lowerLeftButton.
    * Both codes of a pair are cleared, whichever one fired, so neither triggers again on the next
    * call.
    */
   public final void activateSideSlot() {
      if(Game.isKeyActive(5)) {
         if(this.upperButton != null) {
            Game.clearKeyPress(5);
            Game.clearKeyHold(5);
            this.upperButton.activate();
         }
      } else if(!Game.isKeyActive(40) && (!Game.hasPointerEvents || !Game.isKeyActive(12))) {
         if((Game.isKeyActive(41) || Game.hasPointerEvents && Game.isKeyActive(13)) && this.lowerLeftButton != null) {
            Game.clearKeyPress(41);
            Game.clearKeyHold(41);
            Game.clearKeyPress(13);
            Game.clearKeyHold(13);
            this.lowerLeftButton.activate();
         }
      } else if(this.lowerRightButton != null) {
         Game.clearKeyPress(40);
         Game.clearKeyHold(40);
         Game.clearKeyPress(12);
         Game.clearKeyHold(12);
         this.lowerRightButton.activate();
      }

   }

   /**
    * Does nothing without pointer events. A button with its own position handles input itself
    * through updateInput. Otherwise a tap in a fixed zone activates it: the zone is 2 * itemHeight
    * wide and headerHeight + 10 tall, starting 5 pixels above screenHeight - headerHeight. For
    * example, with itemHeight 20, headerHeight 30 and a 240x320 screen, the zone spans y 285 to
    * 325, left x 0 to 40, right x 200 to 240, and centre centerX - 20 to centerX + 20.
    */
   public void updateButtonOffsets() {
      if(Game.hasPointerEvents) {
         if(this.leftButton != null) {
            if(this.leftButton.hasPosition()) {
               this.leftButton.updateInput();
            } else if(Game.isTappedIn(0, ScreenLayout.screenHeight - Game.headerHeight - 5, Game.itemHeight << 1, Game.headerHeight + 10)) {
               this.leftButton.activate();
            }
         }

         if(this.rightButton != null) {
            if(this.rightButton.hasPosition()) {
               this.rightButton.updateInput();
            } else if(Game.isTappedIn(ScreenLayout.screenWidth - (Game.itemHeight << 1), ScreenLayout.screenHeight - Game.headerHeight - 5, Game.itemHeight << 1, Game.headerHeight + 10)) {
               this.rightButton.activate();
            }
         }

         if(this.centerButton != null) {
            if(this.centerButton.hasPosition()) {
               this.centerButton.updateInput();
            } else if(Game.isTappedIn(ScreenLayout.centerX - Game.itemHeight, ScreenLayout.screenHeight - Game.headerHeight - 5, Game.itemHeight << 1, Game.headerHeight + 10)) {
               this.centerButton.activate();
            }
         }
      }

   }

   /**
    * Brings an out-of-range index back into 0..max. With wrap set it jumps to the opposite end,
    * otherwise it sticks at the nearer end. For max 4: -1 gives 4 with wrap and 0 without, and 5
    * gives 0 with wrap and 4 without. In-range values come back unchanged.
    */
   public static int clampIndex(int index, int max, boolean wrap) {
      if(index < 0) {
         if(wrap) {
            index = max;
         } else {
            index = 0;
         }
      } else if(index > max) {
         if(wrap) {
            index = 0;
         } else {
            index = max;
         }
      }

      return index;
   }

   /**
    * Width is raised to at least 76. A height above 36 switches to infonew.png, loaded on first
    * use into BattleScreen.infoNewIcon; lower heights use cachedSprite30.
    */
   public static void drawTitleBar(GfxContext g, int x, int y, int width, int height) {
      if(width < 76) {
         width = 76;
      }

      int clipWidth;
      if(height > 36) {
         if(BattleScreen.infoNewIcon == null) {
            BattleScreen.infoNewIcon = ImageLoader.load("/infonew.png");
         }

         // At exactly 76 the image is built from two 38-pixel slices taken at source x 0 and 54
         // and placed side by side.
         if(width == 76) {
            g.drawRegion(BattleScreen.infoNewIcon, 0, 0, 38, 45, 0, x, y, 0);
            g.drawRegion(BattleScreen.infoNewIcon, 54, 0, 38, 45, 0, x + 38, y, 0);
         } else {
            // Wider bars draw a 74-pixel right end flush with x + width, then a left piece up to
            // 74 pixels wide from the image's start. For width 100, the right end goes at x + 26
            // and the left piece is 26 pixels wide, so they meet without overlap.
            g.drawRegion(BattleScreen.infoNewIcon, 18, 0, 74, 36, 0, x + width - 74, y, 0);
            if((clipWidth = width - 74) > 74) {
               clipWidth = 74;
            }

            g.drawRegion(BattleScreen.infoNewIcon, 0, 0, clipWidth, 36, 0, x, y, 0);
         }
      } else if(width == 76) {
         g.drawImage(cachedSprite30, x, y, 0);
      } else {
         g.drawRegion(cachedSprite30, 2, 0, 74, 36, 0, x + width - 74, y, 0);
         if((clipWidth = width - 74) > 74) {
            clipWidth = 74;
         }

         g.drawRegion(cachedSprite30, 0, 0, clipWidth, 36, 0, x, y, 0);
      }

   }

   /**
    * Draws cachedSprite30 starting 2 pixels into the image, with size capped at 72x32. Smaller
    * requests simply show a smaller window of the same corner.
    */
   public static void drawSmallIcon(GfxContext g, int x, int y, int width, int height) {
      if(width > 72) {
         width = 72;
      }

      if(height > 32) {
         height = 32;
      }

      g.drawRegion(cachedSprite30, 2, 2, width, height, 0, x, y, 0);
   }

   /**
    * Only the upper bound of colorIndex is clamped, for example 9 becomes 6. frameBase =
    * colorIndex * 4 then selects that row's four trim corners, so row 6 uses frames 24 to 27.
    */
   public static void drawTwoToneBox(GfxContext g, int x, int y, int width, int height, byte style, int colorIndex) {
      if(colorIndex >= colorPairs.length) {
         colorIndex = (byte)(colorPairs.length - 1);
      }

      int frameBase = colorIndex << 2;
      // Styles 1 and 3 first draw a halo one to two pixels outside the box. Three overlapping
      // rectangles (tall, square, wide) give a stepped outline, and halo corner sprites round it
      // off. Styles 1 and 3 differ only in color and corner frame set.
      if(style == 1) {
         g.setColor(-330796);
         g.fillRect(x + 1, y - 1, width - 1, height + 3);
         g.fillRect(x, y, width + 1, height + 1);
         g.fillRect(x - 1, y + 1, width + 3, height - 1);
         cornerSprites.drawFrame(0, x - 2, y - 2, 0, 0, g);
         cornerSprites.drawFrame(1, x - 2, y + height - 3, 0, 0, g);
         cornerSprites.drawFrame(2, x + width - 3, y - 2, 0, 0, g);
         cornerSprites.drawFrame(3, x + width - 3, y + height - 3, 0, 0, g);
      } else if(style == 3) {
         g.setColor(-727269);
         g.fillRect(x + 1, y - 1, width - 1, height + 3);
         g.fillRect(x, y, width + 1, height + 1);
         g.fillRect(x - 1, y + 1, width + 3, height - 1);
         cornerSprites.drawFrame(4, x - 2, y - 2, 0, 0, g);
         cornerSprites.drawFrame(5, x - 2, y + height - 3, 0, 0, g);
         cornerSprites.drawFrame(6, x + width - 3, y - 2, 0, 0, g);
         cornerSprites.drawFrame(7, x + width - 3, y + height - 3, 0, 0, g);
      }

      // Two overlapping fills make a cross that leaves the four 4-pixel corners empty for the trim
      // sprites. Then 1-pixel top and left lines are drawn in the row's edge color.
      g.setColor(colorPairs[colorIndex][0]);
      g.fillRect(x + 4, y, width - 7, height + 1);
      g.fillRect(x, y + 4, width + 1, height - 7);
      g.setColor(colorPairs[colorIndex][1]);
      g.fillRect(x + 4, y, width - 7, 1);
      g.fillRect(x, y + 4, 1, height - 7);
      // Style 2 also draws bottom and right edge lines in the same edge color. Every style draws
      // the same four trim corners.
      if(style == 2) {
         slotTrimSprites.drawFrame(frameBase + 2, x + width - 3, y - 2, 0, 0, g);
         slotTrimSprites.drawFrame(frameBase + 3, x + width - 3, y + height - 3, 0, 0, g);
         slotTrimSprites.drawFrame(frameBase, x - 2, y - 2, 0, 0, g);
         slotTrimSprites.drawFrame(frameBase + 1, x - 2, y + height - 3, 0, 0, g);
         g.setColor(colorPairs[colorIndex][1]);
         g.fillRect(x + 1, y + height, width - 1, 1);
         g.fillRect(x + width, y + 1, 1, height - 1);
      } else {
         slotTrimSprites.drawFrame(frameBase + 2, x + width - 3, y - 2, 0, 0, g);
         slotTrimSprites.drawFrame(frameBase + 3, x + width - 3, y + height - 3, 0, 0, g);
         slotTrimSprites.drawFrame(frameBase, x - 2, y - 2, 0, 0, g);
         slotTrimSprites.drawFrame(frameBase + 1, x - 2, y + height - 3, 0, 0, g);
      }

   }

   /**
    * Draws the outline color over the box, then 1-pixel strips just outside each side but not at
    * the corners, which gives a rounded look. Then come the upper and lower fills and the light
    * and dark edges. For height 11, the upper fill covers rows y+1 to y+4, the lower fill rows y+5
    * to y+9, and row y+10 is the bottom edge.
    */
   public static void drawEdgedBox(GfxContext g, int x, int y, int width, int height, int colorIndex) {
      if(colorIndex >= colorTriples.length) {
         colorIndex = (byte)(colorTriples.length - 1);
      }

      g.setColor(colorTriples[colorIndex][4]);
      g.fillRect(x, y, width, height);
      g.fillRect(x - 1, y + 1, 1, height - 2);
      g.fillRect(x + 1, y - 1, width - 2, 1);
      g.fillRect(x + width - 1 + 1, y + 1, 1, height - 2);
      g.fillRect(x + 1, y + height, width - 2, 1);
      g.setColor(colorTriples[colorIndex][2]);
      g.fillRect(x + 1, y + 1, width - 2, height / 2 - 1);
      g.setColor(colorTriples[colorIndex][3]);
      g.fillRect(x + 1, y + 1 + height / 2 - 1, width - 2, height - height / 2 - 1);
      g.setColor(colorTriples[colorIndex][0]);
      g.fillRect(x, y + 1, 1, height - 2);
      g.fillRect(x + 1, y, width - 2, 1);
      g.setColor(colorTriples[colorIndex][1]);
      g.fillRect(x + width - 1, y + 1, 1, height - 2);
      g.fillRect(x + 1, y + height - 1, width - 2, 1);
   }

   /**
    * Odd sizes are rounded up to even, so 7 becomes 8; the half-height fill and the mirrored
    * strips then split evenly. Corner pieces are four stacked 5x5 cells in a 20-pixel band per
    * color row, so row 2 reads source y 40 to 59. They are placed at the four corner points with
    * different anchor values.
    */
   public static void drawGradientCard(GfxContext g, int x, int y, int width, int height, int colorIndex) {
      int evenWidth = width + width % 2;
      int evenHeight = height + height % 2;
      if(colorIndex >= colorTriples.length) {
         colorIndex = (byte)(colorTriples.length - 1);
      }

      g.setColor(colorTriples[colorIndex][2]);
      g.fillRect(x + 2, y + 2, evenWidth - 4, evenHeight - 4);
      g.drawRegion(barSprites[0], 0, colorIndex * 20, 5, 5, 0, x, y, 0);
      g.drawRegion(barSprites[0], 0, colorIndex * 20 + 5, 5, 5, 0, x + evenWidth, y, 24);
      g.drawRegion(barSprites[0], 0, colorIndex * 20 + 10, 5, 5, 0, x, y + evenHeight, 36);
      g.drawRegion(barSprites[0], 0, colorIndex * 20 + 15, 5, 5, 0, x + evenWidth, y + evenHeight, 40);
      g.setColor(colorTriples[colorIndex][3]);
      // The lower half gets the darker fill, and a 1-pixel line at evenHeight - 4 blends it into
      // the bottom corner pieces.
      g.fillRect(x + 3, y + evenHeight / 2, evenWidth - 6, evenHeight / 2 - 4);
      g.fillRect(x + 4, y + evenHeight - 4, evenWidth - 8, 1);
      // Two 15x6 strips from barSprites[1], 12 pixels per color row, go at the top-left and
      // bottom-right inner corners.
      g.drawRegion(barSprites[1], 0, colorIndex * 12, 15, 6, 0, x + 3, y + 3, 0);
      g.drawRegion(barSprites[1], 0, colorIndex * 12 + 6, 15, 6, 0, x + evenWidth - 3, y + evenHeight - 3, 40);
      g.setColor(colorTriples[colorIndex][4]);
      g.fillRect(x + 3, y, evenWidth - 6, 1);
      g.fillRect(x + 3, y + evenHeight - 1, evenWidth - 6, 1);
      g.fillRect(x, y + 3, 1, evenHeight - 6);
      g.fillRect(x + evenWidth - 1, y + 3, 1, evenHeight - 6);
      g.setColor(colorTriples[colorIndex][0]);
      g.fillRect(x + 3, y + 1, evenWidth - 6, 1);
      g.fillRect(x + 1, y + 3, 1, evenHeight - 6);
      g.setColor(colorTriples[colorIndex][1]);
      g.fillRect(x + 3, y + evenHeight - 2, evenWidth - 6, 1);
      g.fillRect(x + evenWidth - 2, y + 3, 1, evenHeight - 6);
   }

   /**
    * Without frameSprites, this falls back to a flat plain frame inset by 16 on every side, with
    * the style passed on as the swatch color index.
    */
   public static void drawTiledPanel(GfxContext g, int x, int y, int width, int height, int style) {
      int frameBase;
      int step;
      int endOffset;
      int i;
      if(frameSprites == null) {
         drawPlainFrame(g, x + 16, y + 16, width - 32, height - 32, style);
      } else {
         frameBase = 0;
         step = 36;
         endOffset = 72;
         // Style 1 uses top pieces starting at index 22 and style 2 at index 19, both 32 wide, so
         // the last top tile is pulled back to width - 68. Style 0 and any other value use indices
         // 0 to 2 with 36-pixel steps.
         if(style == 1) {
            frameBase = 22;
            step = 32;
            endOffset = 68;
         } else if(style == 2) {
            frameBase = 19;
            step = 32;
            endOffset = 68;
         }

         g.drawImage(frameSprites[frameBase], x, y, 0);
         g.drawImage(frameSprites[frameBase + 2], x + width - 36, y, 0);

         // This loop runs one extra time, and that last pass puts the tile flush against the right
         // corner. For style 0 and width 200, (127)/36 = 3, so tiles go at x+36, +72, +108 and
         // +144, then x+128, ending where the right corner begins at x+164.
         for(i = 0; i <= (width - 73) / step + 1; ++i) {
            if(i == (width - 73) / step + 1) {
               g.drawImage(frameSprites[frameBase + 1], x + width - endOffset, y, 0);
            } else {
               g.drawImage(frameSprites[frameBase + 1], x + step + i * step, y, 0);
            }
         }

         // The bottom edge uses 36-pixel tiles, with the final one aligned to width - 72. Integer
         // division truncates toward zero, so widths below 73 still get one tile.
         for(i = 0; i < (width - 73) / 36 + 1; ++i) {
            if(i == (width - 73) / 36 + 1 - 1) {
               g.drawImage(frameSprites[7], x + width - 72, y + height - 38, 0);
            } else {
               g.drawImage(frameSprites[7], x + 36 + i * 36, y + height - 38, 0);
            }
         }

         // Side columns step 38 pixels down from y + 36. The last piece sits at height - 76,
         // directly above the bottom corners at height - 38.
         for(i = 0; i < (height - 36 - 39) / 38 + 1; ++i) {
            if(i == (height - 36 - 39) / 38 + 1 - 1) {
               g.drawImage(frameSprites[3], x + 4, y + height - 76, 0);
               g.drawImage(frameSprites[5], x + width - 4 - 36, y + height - 76, 0);
            } else {
               g.drawImage(frameSprites[3], x + 4, y + 36 + i * 38, 0);
               g.drawImage(frameSprites[5], x + width - 4 - 36, y + 36 + i * 38, 0);
            }
         }

         g.drawImage(frameSprites[4], x + 4, y + height - 38, 0);
         g.drawImage(frameSprites[6], x + width - 36 - 4, y + height - 38, 0);
         // The inner panel is inset 12 horizontally and 22 from the top, or 26 for style 2. Its
         // height is height - 30, so it ends 8 pixels above the outer bottom.
         int innerX = x + 12;
         int innerY = y + 22;
         if(style == 2) {
            innerY = y + 26;
         }

         int innerHeight = height - 30;
         int innerWidth = width - 24;
         g.drawImage(frameSprites[8], innerX, innerY, 0);
         g.drawImage(frameSprites[10], innerX + innerWidth - 36, innerY, 0);

         int j;
         for(j = 0; j < (innerWidth - 73) / 36 + 1; ++j) {
            if(j == (innerWidth - 73) / 36 + 1 - 1) {
               g.drawImage(frameSprites[9], innerX + innerWidth - 72, innerY, 0);
               g.drawImage(frameSprites[15], innerX + innerWidth - 72, innerY + innerHeight - 36, 0);
            } else {
               g.drawImage(frameSprites[9], innerX + 36 + j * 36, innerY, 0);
               g.drawImage(frameSprites[15], innerX + 36 + j * 36, innerY + innerHeight - 36, 0);
            }
         }

         for(j = 0; j < (innerHeight - 36 - 37) / 36 + 1; ++j) {
            if(j == (innerHeight - 36 - 37) / 36 + 1 - 1) {
               g.drawImage(frameSprites[11], innerX, innerY + innerHeight - 72, 0);
               g.drawImage(frameSprites[13], innerX + innerWidth - 36, innerY + innerHeight - 72, 0);
            } else {
               g.drawImage(frameSprites[11], innerX, innerY + 36 + j * 36, 0);
               g.drawImage(frameSprites[13], innerX + innerWidth - 36, innerY + 36 + j * 36, 0);
            }
         }

         g.drawImage(frameSprites[12], innerX, innerY + innerHeight - 36, 0);
         g.drawImage(frameSprites[14], innerX + innerWidth - 36, innerY + innerHeight - 36, 0);
         g.setColor(-530490);
         // The centre fill is inset 35 so it meets the inner 36-pixel tiles with one pixel of
         // overlap.
         g.fillRect(innerX + 35, innerY + 35, innerWidth - 70, innerHeight - 70);
         // Style 0 adds a 168-pixel header strip centred above y: a 24-pixel left cap at centre -
         // 84, five 24-pixel middles from centre - 60 to centre + 36, and a right cap at centre +
         // 60.
         if(style == 0) {
            g.drawImage(frameSprites[16], x + width / 2 - 84, y - 24, 0);
            g.drawImage(frameSprites[18], x + width / 2 + 84 - 24, y - 24, 0);

            for(j = 0; j < 5; ++j) {
               g.drawImage(frameSprites[17], x + width / 2 - 84 + 24 + j * 24, y - 24, 0);
            }
         }

      }
   }

   /**
    * Low graphics mode draws a swatch with border color 1 and never loads the sprites. Otherwise
    * nine 36-pixel pieces are loaded once: 0 to 2 form the top row, 3 and 5 the sides, 4, 7 and 6
    * the bottom row.
    */
   public static void drawBlueFrame(GfxContext g, int x, int y, int width, int height) {
      if(Game.lowGraphics) {
         drawSwatch(g, x, y, width, height, 1);
      } else {
         if(bgbSprites == null && !Game.lowGraphics) {
            bgbSprites = new SizedImage[9];

            for(int index = 0; index < bgbSprites.length; ++index) {
               bgbSprites[index] = SizedImage.loadScaled("/interface/bgb" + index + ".png");
            }
         }

         g.drawImage(bgbSprites[0], x, y, 0);
         g.drawImage(bgbSprites[2], x + width - 36, y, 0);

         int i;
         // For width 100, (27)/36 + 1 = 1 pass, and that single pass is the last one, so the only
         // top and bottom tile sits at x + 64... at x + 28, exactly between the corners at 0 to 36
         // and 64 to 100.
         for(i = 0; i < (width - 73) / 36 + 1; ++i) {
            if(i == (width - 73) / 36 + 1 - 1) {
               g.drawImage(bgbSprites[1], x + width - 72, y, 0);
               g.drawImage(bgbSprites[7], x + width - 72, y + height - 36, 0);
            } else {
               g.drawImage(bgbSprites[1], x + 36 + i * 36, y, 0);
               g.drawImage(bgbSprites[7], x + 36 + i * 36, y + height - 36, 0);
            }
         }

         for(i = 0; i < (height - 36 - 37) / 36 + 1; ++i) {
            if(i == (height - 36 - 37) / 36 + 1 - 1) {
               g.drawImage(bgbSprites[3], x, y + height - 72, 0);
               g.drawImage(bgbSprites[5], x + width - 36, y + height - 72, 0);
            } else {
               g.drawImage(bgbSprites[3], x, y + 36 + i * 36, 0);
               g.drawImage(bgbSprites[5], x + width - 36, y + 36 + i * 36, 0);
            }
         }

         g.drawImage(bgbSprites[4], x, y + height - 36, 0);
         g.drawImage(bgbSprites[6], x + width - 36, y + height - 36, 0);
         // The centre fill is inset 35, leaving the outer 36-pixel ring to the frame tiles.
         g.setColor(-1384243);
         g.fillRect(x + 35, y + 35, width - 70, height - 70);
      }
   }

   /**
    * Same layout as drawBlueFrame, but with 46-pixel bgc pieces. Every step and inset is scaled to
    * 46: last edge tiles at width - 92 and height - 92, centre fill inset 45.
    */
   public static void drawGreenFrame(GfxContext g, int x, int y, int width, int height) {
      if(Game.lowGraphics) {
         drawSwatch(g, x, y, width, height, 1);
      } else {
         if(bgcSprites == null && !Game.lowGraphics) {
            bgcSprites = new SizedImage[9];

            for(int index = 0; index < bgcSprites.length; ++index) {
               bgcSprites[index] = SizedImage.loadScaled("/interface/bgc" + index + ".png");
            }
         }

         g.drawImage(bgcSprites[0], x, y, 0);
         g.drawImage(bgcSprites[2], x + width - 46, y, 0);

         int i;
         for(i = 0; i < (width - 93) / 46 + 1; ++i) {
            if(i == (width - 93) / 46 + 1 - 1) {
               g.drawImage(bgcSprites[1], x + width - 92, y, 0);
               g.drawImage(bgcSprites[7], x + width - 92, y + height - 46, 0);
            } else {
               g.drawImage(bgcSprites[1], x + 46 + i * 46, y, 0);
               g.drawImage(bgcSprites[7], x + 46 + i * 46, y + height - 46, 0);
            }
         }

         for(i = 0; i < (height - 46 - 47) / 46 + 1; ++i) {
            if(i == (height - 46 - 47) / 46 + 1 - 1) {
               g.drawImage(bgcSprites[3], x, y + height - 92, 0);
               g.drawImage(bgcSprites[5], x + width - 46, y + height - 92, 0);
            } else {
               g.drawImage(bgcSprites[3], x, y + 46 + i * 46, 0);
               g.drawImage(bgcSprites[5], x + width - 46, y + 46 + i * 46, 0);
            }
         }

         g.drawImage(bgcSprites[4], x, y + height - 46, 0);
         g.drawImage(bgcSprites[6], x + width - 46, y + height - 46, 0);
         g.setColor(-67617);
         g.fillRect(x + 45, y + 45, width - 90, height - 90);
      }
   }

   /**
    * Here the centre fill comes first and the frame tiles are drawn over it. The fallback is
    * drawPlainFrame with color 2.
    */
   public static void drawWideFrame(GfxContext g, int x, int y, int width, int height) {
      if(frameSprites == null) {
         drawPlainFrame(g, x + 16, y + 16, width - 32, height - 32, 2);
      } else {
         g.setColor(-1926578);
         g.fillRect(x + 36, y + 36, width - 72, height - 72);
         g.drawImage(frameSprites[19], x, y, 0);
         g.drawImage(frameSprites[21], x + width - 36, y, 0);

         int i;
         // Top tiles step 32 pixels (i << 5 is i * 32), with one extra pass that puts the final
         // tile at width - 68, flush with the right corner at width - 36.
         for(i = 0; i <= (width - 73) / 32 + 1; ++i) {
            if(i == (width - 73) / 32 + 1) {
               g.drawImage(frameSprites[20], x + width - 68, y, 0);
            } else {
               g.drawImage(frameSprites[20], x + 32 + (i << 5), y, 0);
            }
         }

         for(i = 0; i < (width - 73) / 36 + 1; ++i) {
            if(i == (width - 73) / 36 + 1 - 1) {
               g.drawImage(frameSprites[7], x + width - 72, y + height - 38, 0);
            } else {
               g.drawImage(frameSprites[7], x + 36 + i * 36, y + height - 38, 0);
            }
         }

         for(i = 0; i < (height - 36 - 39) / 38 + 1; ++i) {
            if(i == (height - 36 - 39) / 38 + 1 - 1) {
               g.drawImage(frameSprites[3], x + 4, y + height - 76, 0);
               g.drawImage(frameSprites[5], x + width - 4 - 36, y + height - 76, 0);
               // Besides the two side columns, each row draws piece 25 twice, at width - 112 and
               // width - 76. This adds a 72-pixel strip just inside the right column.
               g.drawImage(frameSprites[25], x + width - 72 - 4 - 36, y + height - 76, 0);
               g.drawImage(frameSprites[25], x + width - 36 - 4 - 36, y + height - 76, 0);
            } else {
               g.drawImage(frameSprites[3], x + 4, y + 36 + i * 38, 0);
               g.drawImage(frameSprites[5], x + width - 4 - 36, y + 36 + i * 38, 0);
               g.drawImage(frameSprites[25], x + width - 72 - 4 - 36, y + 36 + i * 38, 0);
               g.drawImage(frameSprites[25], x + width - 36 - 4 - 36, y + 36 + i * 38, 0);
            }
         }

         g.drawImage(frameSprites[4], x + 4, y + height - 38, 0);
         g.drawImage(frameSprites[6], x + width - 36 - 4, y + height - 38, 0);
      }
   }

   /**
    * Color 0 draws a 168x22 header swatch with border color 1, centred 21 pixels above y. It then
    * narrows the body by 10 on each side and lowers its top by 14 while the bottom rises by 4 (y
    * += 14, height -= 18).
    */
   private static void drawPlainFrame(GfxContext g, int x, int y, int width, int height, int colorIndex) {
      if(colorIndex == 0) {
         drawSwatch(g, x + width / 2 - 84, y - 5 - 16, 168, 22, 1);
         x += 10;
         width -= 20;
         y += 14;
         height -= 18;
      }

      drawSwatch(g, x, y, width, height, colorIndex);
   }

   /**
    * The stacked scroll frames are drawn first, so the tab itself covers them. Side 0 stacks two
    * frames up-left, side 1 two frames down-right, and side 2 one of each. The right-hand frames
    * start at x + width only when dialogSprites exists; otherwise offset is 0.
    */
   public static void drawSideTab(GfxContext g, int x, int y, int width, int height, int side) {
      int offset = width;
      if(dialogSprites == null) {
         offset = 0;
      }

      if(side == 0) {
         drawScrollFrame(g, x - 14, y - 6, width, 0);
         drawScrollFrame(g, x - 8, y - 3, width, 0);
      } else if(side == 1) {
         drawScrollFrame(g, x + offset + 14, y + 6, width, 1);
         drawScrollFrame(g, x + offset + 8, y + 3, width, 1);
      } else if(side == 2) {
         drawScrollFrame(g, x - 8, y - 3, width, 0);
         drawScrollFrame(g, x + offset + 8, y + 3, width, 1);
      }

      // The flat version draws plain frame color 5, the title in outlined text, two content bands
      // at y + 24 (62 tall) and y + 98 (20 tall), and cachedSprite48 near the bottom left.
      if(dialogSprites == null) {
         drawPlainFrame(g, x, y, width, height, 5);
         drawOutlinedText(g, Texts.sideTabTitle, x + width / 2, y + Game.headerHeight / 4, 2, 0, 7);
         g.setColor(-7246254);
         g.fillRect(x + 16, y + 24, width - 32, 62);
         g.fillRect(x + 16, y + 98, width - 32, 20);
         g.drawImage(cachedSprite48, x + 20, y + 130, 3);
      } else {
         g.setColor(-2374497);
         g.fillRect(x + 10, y + 10, width - 20, height - 20);
         g.drawImage(dialogSprites[0], x, y, 0);
         g.drawImage(dialogSprites[2], x + width - 15, y, 0);

         int i;
         // Uses 15-pixel corners, 38-pixel top and bottom tiles and 40-pixel side tiles, each with
         // the last one pulled flush to the far corner. For width 130, (100)/38 = 2, so tiles go
         // at x+15, x+53, then x+77, ending at the corner at x+115.
         for(i = 0; i <= (width - 30) / 38; ++i) {
            if(i == (width - 30) / 38) {
               g.drawImage(dialogSprites[1], x + width - 53, y, 0);
               g.drawImage(dialogSprites[7], x + width - 53, y + height - 15, 0);
            } else {
               g.drawImage(dialogSprites[1], x + 15 + i * 38, y, 0);
               g.drawImage(dialogSprites[7], x + 15 + i * 38, y + height - 15, 0);
            }
         }

         for(i = 0; i <= (height - 30) / 40; ++i) {
            if(i == (height - 30) / 40) {
               g.drawImage(dialogSprites[3], x, y + height - 55, 0);
               g.drawImage(dialogSprites[5], x + width - 15, y + height - 55, 0);
            } else {
               g.drawImage(dialogSprites[3], x, y + 15 + i * 40, 0);
               g.drawImage(dialogSprites[5], x + width - 15, y + 15 + i * 40, 0);
            }
         }

         g.drawImage(dialogSprites[4], x, y + height - 15, 0);
         g.drawImage(dialogSprites[6], x + width - 15, y + height - 15, 0);
         g.drawImage(dialogSprites[12], x + width / 2, y + 12, 3);
         // Each content band gets a darker rectangle with a lighter one drawn over it, offset by
         // one pixel, so a 1-pixel darker line shows on the top and left.
         g.setColor(-3757444);
         g.fillRect(x + 15, y + 22, width - 30, 66);
         g.fillRect(x + 15, y + 100, width - 32, 16);
         g.setColor(-5995930);
         g.fillRect(x + 16, y + 23, width - 30, 64);
         g.fillRect(x + 16, y + 101, width - 32, 14);
         g.drawImage(dialogSprites[13], x + width / 2, y + 94, 3);
         g.drawImage(dialogSprites[14], x + 23, y + 130, 3);
         g.drawImage(dialogSprites[16], x + 7, y + 93, 0);
         // The same 6x46 strip is drawn on the left as is and on the right with transform 2.
         g.drawRegion(dialogSprites[16], 0, 0, 6, 46, 2, x + width - 13, y + 93, 0);
         g.drawImage(dialogSprites[15], x + 102, y + 145, 3);
         g.drawImage(dialogSprites[17], x + 48, y + 144, 3);
      }

   }

   /**
    * Draws half a frame at a fixed height of 154. Side 0 draws the top-left corner, bottom-left
    * corner, top-right corner, top edge and left column. Side 1 first moves x back 15 so x is the
    * right column's left edge, then draws the right corners, bottom-left corner, bottom edge and
    * right column. In low graphics mode a full plain frame of color 5 replaces it.
    */
   private static void drawScrollFrame(GfxContext g, int x, int y, int width, int side) {
      if(Game.lowGraphics) {
         drawPlainFrame(g, x, y, width, 154, 5);
      } else if(dialogSprites != null) {
         if(side == 0) {
            g.drawImage(dialogSprites[0], x, y, 0);
            g.drawImage(dialogSprites[4], x, y + 154 - 15, 0);
            g.drawImage(dialogSprites[2], x + width - 15, y, 0);
         } else {
            x -= 15;
            g.drawImage(dialogSprites[2], x, y, 0);
            g.drawImage(dialogSprites[6], x, y + 154 - 15, 0);
            g.drawImage(dialogSprites[4], x - width + 15, y + 154 - 15, 0);
         }

         int i;
         for(i = 0; i <= (width - 30) / 38; ++i) {
            if(side == 0) {
               if(i == (width - 30) / 38) {
                  g.drawImage(dialogSprites[1], x + width - 53, y, 0);
               } else {
                  g.drawImage(dialogSprites[1], x + 15 + i * 38, y, 0);
               }
            } else if(i == (width - 30) / 38) {
               // Mirroring side 0, bottom tiles run leftward from x - 38. The last one sits at x -
               // width + 30, next to the bottom-left corner at x - width + 15.
               g.drawImage(dialogSprites[7], x - width + 30, y + 154 - 15, 0);
            } else {
               g.drawImage(dialogSprites[7], x - 38 - i * 38, y + 154 - 15, 0);
            }
         }

         // With the height fixed, the column always has four pieces: at 15, 55 and 95, then a last
         // one at 99 that meets the bottom corner at 139.
         for(i = 0; i <= 3; ++i) {
            if(i == 3) {
               if(side == 0) {
                  g.drawImage(dialogSprites[3], x, y + 154 - 55, 0);
               } else {
                  g.drawImage(dialogSprites[5], x, y + 154 - 55, 0);
               }
            } else if(side == 0) {
               g.drawImage(dialogSprites[3], x, y + 15 + i * 40, 0);
            } else {
               g.drawImage(dialogSprites[5], x, y + 15 + i * 40, 0);
            }
         }

      }
   }

   /**
    * Fills the whole rectangle in the outline color, then everything except a 1-pixel border in
    * borderColors[colorIndex].
    */
   private static void drawSwatch(GfxContext g, int x, int y, int width, int height, int colorIndex) {
      g.setColor(-330796);
      g.fillRect(x, y, width, height);
      g.setColor(borderColors[colorIndex]);
      g.fillRect(x + 1, y + 1, width - 2, height - 2);
   }

   /**
    * The shadow goes first, one pixel down and right, so the main text is drawn over it.
    */
   public static void drawShadowText(GfxContext g, String text, int x, int y, int anchor) {
      Fonts.secondaryStyle7.drawString(g, text, x + 1, y + 1, anchor);
      Fonts.secondaryStyle0.drawString(g, text, x, y, anchor);
   }

   /**
    * Like drawShadowText, but the main text's style comes from secondaryFont, so unknown styles
    * fall back to style 0.
    */
   public static void drawShadowTextStyled(GfxContext g, String text, int x, int y, int anchor, byte style) {
      Fonts.secondaryStyle7.drawString(g, text, x + 1, y + 1, anchor);
      secondaryFont(style).drawString(g, text, x, y, anchor);
   }

   /**
    * The anchor is always 2, whatever the caller wants. The shadow uses FontRenderer and the text
    * uses primaryFont(style).
    */
   public static void drawCenteredShadowText(GfxContext g, String text, int x, int y, byte style) {
      Fonts.FontRenderer.drawString(g, text, x + 1, y + 1, 2);
      primaryFont(style).drawString(g, text, x, y, 2);
   }

   /**
    * Order is reversed from drawShadowText: style 0 is the offset layer and style 7 goes on top.
    */
   public static void drawPlainText(GfxContext g, String text, int x, int y) {
      secondaryFont(0).drawString(g, text, x + 1, y + 1, 0);
      secondaryFont(7).drawString(g, text, x, y, 0);
   }

   /**
    * Only fills the rectangle with one fixed color; it draws no border or text.
    */
   public void drawInfoBox(GfxContext g, int x, int y, int width, int height) {
      g.setColor(-2458);
      g.fillRect(x, y, width, height);
   }

   /**
    * Styles 0 to 6 map to the matching primary fonts and 7 to FontRenderer. Any other value,
    * negative ones included, gives style 0.
    */
   public static Fonts primaryFont(int style) {
      switch(style) {
      case 0:
         return Fonts.primaryStyle0;
      case 1:
         return Fonts.primaryStyle1;
      case 2:
         return Fonts.primaryStyle2;
      case 3:
         return Fonts.primaryStyle3;
      case 4:
         return Fonts.primaryStyle4;
      case 5:
         return Fonts.primaryStyle5;
      case 6:
         return Fonts.primaryStyle6;
      case 7:
         return Fonts.FontRenderer;
      default:
         return Fonts.primaryStyle0;
      }
   }

   /**
    * Styles 0 to 8 map to the matching secondary fonts; any other value gives style 0.
    */
   public static Fonts secondaryFont(int style) {
      switch(style) {
      case 0:
         return Fonts.secondaryStyle0;
      case 1:
         return Fonts.secondaryStyle1;
      case 2:
         return Fonts.secondaryStyle2;
      case 3:
         return Fonts.secondaryStyle3;
      case 4:
         return Fonts.secondaryStyle4;
      case 5:
         return Fonts.secondaryStyle5;
      case 6:
         return Fonts.secondaryStyle6;
      case 7:
         return Fonts.secondaryStyle7;
      case 8:
         return Fonts.secondaryStyle8;
      default:
         return Fonts.secondaryStyle0;
      }
   }

   /**
    * In low graphics mode this draws a style 1 two-tone box in color row 3, inset 4 on every side.
    * Otherwise skin == skinIndex picks the papern pieces and a different fill, and any other skin
    * uses skinSprites.
    */
   public static void drawPaperPanel(GfxContext g, int x, int y, int width, int height, int skin) {
      if(Game.lowGraphics) {
         drawTwoToneBox(g, x + 4, y + 4, width - 8, height - 8, (byte)1, 3);
      } else {
         SizedImage[] sprites;
         int fillColor = -464704;
         if(skin == skinIndex) {
            // When the papern pieces are missing, this call only loads them (and the law pieces)
            // and draws nothing. The next call with this skin draws the panel.
            if(papernSprites == null) {
               loadFrameImages();
               return;
            }

            sprites = papernSprites;
            fillColor = -6767646;
         } else {
            sprites = skinSprites;
         }

         // Even heights are raised by one, making the height odd.
         if(height % 2 == 0) {
            ++height;
         }

         g.setColor(fillColor);
         g.fillRect(x, y + 5, width, height - 10);
         int lastOffset = 15;
         int halfSpan;
         // Top and bottom edges use 30-pixel tiles spreading out from the horizontal centre, plus
         // a partial tile of remainder width on each end. For width 100, halfSpan = 35: offset 0
         // covers centre ±15 and offset 30 covers centre +15 to +45 and -45 to -15. lastOffset
         // becomes 45, and remainder 35 % 30 = 5 fills centre +45 to +50 and -50 to -45, exactly
         // 100 pixels.
         if((halfSpan = width / 2 - 15) < 0) {
            halfSpan = 0;
         }

         int offset;
         for(offset = 0; offset <= halfSpan; offset += 30) {
            g.drawImage(sprites[5], x + width / 2 + offset - 15, y + 3, 0);
            g.drawImage(sprites[6], x + width / 2 + offset - 15, y + height - 1 - 8, 0);
            if(offset != 0) {
               g.drawImage(sprites[5], x + width / 2 - offset - 15, y + 3, 0);
               g.drawImage(sprites[6], x + width / 2 - offset - 15, y + height - 1 - 8, 0);
            }
            lastOffset = offset + 15;
         }

         int remainder;
         if((remainder = (width / 2 - 15) % 30) != 0 && remainder > 0) {
            g.drawRegion(sprites[5], 0, 0, remainder, 8, 0, x + width / 2 + lastOffset, y + 3, 0);
            g.drawRegion(sprites[6], 0, 0, remainder, 8, 0, x + width / 2 + lastOffset, y + height - 1 - 8, 0);
            g.drawRegion(sprites[5], 0, 0, remainder, 8, 0, x + width / 2 - lastOffset - remainder, y + 3, 0);
            g.drawRegion(sprites[6], 0, 0, remainder, 8, 0, x + width / 2 - lastOffset - remainder, y + height - 1 - 8, 0);
         }

         // Panels narrower than 20 skip the inner side strips and their corners. The right-hand
         // pieces use transform 2 with anchor 24 at x + width.
         if(width >= 20) {
            for(offset = 0; offset < height - 38; offset += 10) {
               g.drawRegion(sprites[7], 0, 0, 8, 10, 2, x + width, y + 19 + offset, 24);
            }

            g.drawRegion(sprites[3], 0, 0, 8, 16, 2, x + width, y + 3, 24);
            g.drawRegion(sprites[4], 0, 0, 8, 17, 2, x + width, y + height - 2 - 16, 24);
         }

         if(width >= 20) {
            for(offset = 0; offset < height - 37; offset += 10) {
               g.drawImage(sprites[7], x, y + 19 + offset, 0);
            }

            g.drawImage(sprites[3], x, y + 3, 0);
            g.drawImage(sprites[4], x, y + height - 2 - 16, 0);
         }

         // The outer 14-pixel-wide columns lie outside the box, from x - 14 to x and from x +
         // width to x + width + 14. Their 19-pixel end caps sit at the very top and bottom.
         for(offset = 0; offset < height - 37; offset += 10) {
            g.drawRegion(sprites[1], 0, 0, 14, 10, 2, x + width + 14, y + 19 + offset, 24);
         }

         g.drawRegion(sprites[0], 0, 0, 14, 19, 2, x + width + 14, y, 24);
         g.drawRegion(sprites[2], 0, 0, 14, 19, 2, x + width + 14, y + height - 19, 24);

         for(offset = 0; offset < height - 38; offset += 10) {
            g.drawImage(sprites[1], x - 14, y + 19 + offset, 0);
         }

         g.drawImage(sprites[0], x - 14, y, 0);
         g.drawImage(sprites[2], x - 14, y + height - 19, 0);
      }
   }

   /**
    * Loads both eight-piece sets together. Calling it again replaces both arrays with newly loaded
    * images.
    */
   public static void loadFrameImages() {
      papernSprites = new SizedImage[8];

      int index;
      for(index = 0; index < papernSprites.length; ++index) {
         papernSprites[index] = SizedImage.loadScaled("/interface/papern" + index + ".png");
      }

      lawSprites = new SizedImage[8];

      for(index = 0; index < lawSprites.length; ++index) {
         lawSprites[index] = SizedImage.loadScaled("/interface/law" + index + ".png");
      }

   }

   /**
    * Without trimSprites, this falls back to a paper panel shifted up 4 and made 4 taller.
    * Otherwise it builds the paper layout turned sideways. Width is made odd, the 10-pixel trim
    * rows run along the top and bottom, and 30-pixel side tiles spread vertically from the middle.
    */
   public final void drawLawPanel(GfxContext g, int x, int y, int width, int height) {
      if(trimSprites == null) {
         drawPaperPanel(g, x, y - 4, width, height + 4, 0);
      } else {
         if(width % 2 == 0) {
            ++width;
         }

         int offset;
         for(offset = 0; offset < width - 38; offset += 10) {
            g.drawRegion(trimSprites[1], 0, 0, 10, 14, 0, x - 2 + 19 + offset, y + 9, 36);
         }

         g.drawRegion(trimSprites[2], 0, 0, 19, 14, 0, x - 1, y + 9, 36);
         g.drawRegion(trimSprites[2], 0, 0, 19, 14, 2, x - 2 + width - 19, y + 9, 36);
         g.setColor(-464704);
         g.fillRect(x + 5, y, width - 10, height);
         int lastOffset = 15;
         int halfSpan;
         if((halfSpan = height / 2 - 15) < 0) {
            halfSpan = 0;
         }

         // Side tiles are placed like drawPaperPanel's top edge but along height. For height 100,
         // tiles cover centre ±15 and centre ±15 to ±45, then 5-pixel partial tiles reach centre
         // ±50. The right column is the same region drawn with transform 2.
         for(offset = 0; offset <= halfSpan; offset += 30) {
            g.drawRegion(trimSprites[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 + offset - 15, 0);
            g.drawRegion(trimSprites[6], 0, 0, 8, 30, 2, x + width - 1 - 8, y + height / 2 + offset - 15, 0);
            if(offset != 0) {
               g.drawRegion(trimSprites[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 - offset - 15, 0);
               g.drawRegion(trimSprites[6], 0, 0, 8, 30, 2, x + width - 1 - 8, y + height / 2 - offset - 15, 0);
            }
            lastOffset = offset + 15;
         }

         int remainder;
         if((remainder = (height / 2 - 15) % 30) != 0 && remainder > 0) {
            g.drawRegion(trimSprites[6], 0, 0, 8, remainder, 0, x + 3, y + height / 2 + lastOffset, 0);
            g.drawRegion(trimSprites[6], 0, 0, 8, remainder, 2, x + width - 1 - 8, y + height / 2 + lastOffset, 0);
            g.drawRegion(trimSprites[6], 0, 0, 8, remainder, 0, x + 3, y + height / 2 - lastOffset - remainder, 0);
            g.drawRegion(trimSprites[6], 0, 0, 8, remainder, 2, x + width - 1 - 8, y + height / 2 - lastOffset - remainder, 0);
         }

         // Heights below 20 skip both the top and bottom 8-pixel strips and their 17-pixel ends.
         // The bottom copies use transforms 1 and 3 with anchor 36 at y + height.
         if(height >= 20) {
            for(offset = 0; offset < width - 38; offset += 10) {
               g.drawRegion(trimSprites[7], 0, 0, 10, 8, 0, x + 19 + offset, y, 0);
            }

            g.drawRegion(trimSprites[4], 0, 0, 17, 8, 0, x + 3, y, 0);
            g.drawRegion(trimSprites[4], 0, 0, 17, 8, 2, x + width - 2 - 16, y, 0);
         }

         if(height >= 20) {
            for(offset = 0; offset < width - 38; offset += 10) {
               g.drawRegion(trimSprites[7], 0, 0, 10, 8, 1, x + 19 + offset, y + height, 36);
            }

            g.drawRegion(trimSprites[4], 0, 0, 17, 8, 1, x + 3, y + height, 36);
            g.drawRegion(trimSprites[4], 0, 0, 17, 8, 3, x + width - 2 - 16, y + height, 36);
         }

         // The outer 14-pixel trim rows use transform 1 just below y + height and transform 0
         // (anchor 36) at y + 9, so the two rows mirror each other vertically.
         for(offset = 0; offset < width - 38; offset += 10) {
            g.drawRegion(trimSprites[1], 0, 0, 10, 14, 1, x + 2 + 19 + offset, y + height, 0);
         }

         g.drawRegion(trimSprites[2], 0, 0, 19, 14, 1, x + 2, y + height, 0);
         g.drawRegion(trimSprites[2], 0, 0, 19, 14, 3, x + 2 + width - 19, y + height, 0);
      }

   }

   // Groups digits in thousands separated by '.'.
   public static String formatDecimal(long value) {
      // Works on the magnitude and adds the sign at the end. Each loop pass prepends one
      // three-digit group, zero-padded to three digits, and the loop ends once value is under
      // 1000. For 1234567: ".567", then ".234.567", then "1.234.567". For -5007 the result is
      // "-5.007", and 0 gives "0".
      String result = "";
      boolean negative;
      if(negative = value < 0L) {
         value = -value;
      }

      // value / 1000 + 1 passes always suffice, because each pass divides value by 1000 and the
      // loop stops once value is below 1000.
      long rounds = value / 1000L + 1L;

      for(int i = 0; (long)i < rounds; ++i) {
         if(value < 1000L) {
            result = value + result;
            break;
         }

         long group;
         if((group = value % 1000L) == 0L) {
            result = ".000" + result;
         } else if(group < 10L) {
            result = ".00" + group + result;
         } else if(group < 100L) {
            result = ".0" + group + result;
         } else {
            result = ".".concat(String.valueOf(group)) + result;
         }

         value /= 1000L;
      }

      if(negative) {
         result = "-" + result;
      }

      return result;
   }

   /**
    * Uses ',' as the decimal mark with one truncated digit. 2345000000 gives "2,3B", and 1500000
    * gives "1,5M". The million branch needs value strictly above 1000000, so 1000000 itself falls
    * through to formatDecimal as "1.000.000". Negative amounts always take the formatDecimal
    * branch.
    */
   public static String formatAmount(long value) {
      String result;
      if(value >= 1000000000L) {
         result = String.valueOf(value / 1000000000L) + "," + value % 1000000000L / 100000000L + "B";
      } else if(value > 1000000L) {
         result = String.valueOf(value / 1000000L) + "," + value % 1000000L / 100000L + "M";
      } else {
         result = formatDecimal(value);
      }

      return result;
   }

   /**
    * Draws the text eight times in the outline style, once at each neighbouring pixel, then once
    * in the fill style at the centre. This makes a 1-pixel outline on every side.
    */
   public static void drawOutlinedText(GfxContext g, String text, int x, int y, int anchor, int fillStyle, int outlineStyle) {
      secondaryFont(outlineStyle).drawString(g, text, x - 1, y - 1, anchor);
      secondaryFont(outlineStyle).drawString(g, text, x - 1, y + 1, anchor);
      secondaryFont(outlineStyle).drawString(g, text, x + 1, y - 1, anchor);
      secondaryFont(outlineStyle).drawString(g, text, x + 1, y + 1, anchor);
      secondaryFont(outlineStyle).drawString(g, text, x - 1, y, anchor);
      secondaryFont(outlineStyle).drawString(g, text, x + 1, y, anchor);
      secondaryFont(outlineStyle).drawString(g, text, x, y - 1, anchor);
      secondaryFont(outlineStyle).drawString(g, text, x, y + 1, anchor);
      secondaryFont(fillStyle).drawString(g, text, x, y, anchor);
   }

   /**
    * outlineStyle -1 draws one shadow at +1,+1. Zero or more draws the full eight-way outline.
    * Values below -1 draw no outline at all.
    */
   public static void drawFancyText(GfxContext g, String text, int x, int y, int outlineStyle) {
      if(outlineStyle == -1) {
         Fonts.secondaryStyle7.drawString(g, text, x + 1, y + 1, 2);
      } else if(outlineStyle >= 0) {
         secondaryFont(outlineStyle).drawString(g, text, x - 1, y - 1, 2);
         secondaryFont(outlineStyle).drawString(g, text, x - 1, y + 1, 2);
         secondaryFont(outlineStyle).drawString(g, text, x + 1, y - 1, 2);
         secondaryFont(outlineStyle).drawString(g, text, x + 1, y + 1, 2);
         secondaryFont(outlineStyle).drawString(g, text, x - 1, y, 2);
         secondaryFont(outlineStyle).drawString(g, text, x + 1, y, 2);
         secondaryFont(outlineStyle).drawString(g, text, x, y - 1, 2);
         secondaryFont(outlineStyle).drawString(g, text, x, y + 1, 2);
      }

      // The fill style advances through fontOrder every 7 frames. frameCounter 0 to 6 uses style
      // 6, 7 to 13 uses style 3, and the whole cycle repeats every 49 frames.
      secondaryFont(fontOrder[Game.frameCounter / 7 % fontOrder.length]).drawString(g, text, x, y, 2);
   }

   /**
    * Unlike drawOutlinedText, only the four orthogonal neighbours are drawn, always in
    * FontRenderer, before the primary-font text goes on top.
    */
   public static void drawBoldText(GfxContext g, String text, int x, int y, int anchor, int style) {
      Fonts.FontRenderer.drawString(g, text, x - 1, y, anchor);
      Fonts.FontRenderer.drawString(g, text, x + 1, y, anchor);
      Fonts.FontRenderer.drawString(g, text, x, y - 1, anchor);
      Fonts.FontRenderer.drawString(g, text, x, y + 1, anchor);
      primaryFont(style).drawString(g, text, x, y, anchor);
   }

   /**
    * Gives the button the same baseline spot drawSlots would use: slot 1 left, 2 right, 0 centre.
    * In touch mode the left and right spots move 5 pixels inward. Any other slot value returns the
    * button untouched, and the same object is returned either way.
    */
   public static SoftButton attachSlot(SoftButton button, int slot) {
      if(slot == 1) {
         if(Game.touchMode) {
            button.configure(Game.itemHeight - 3 + 5, ScreenLayout.screenHeight - SoftButton.defaultHeight / 2 + 2, null, button.text);
         } else {
            button.configure(Game.itemHeight - 3, ScreenLayout.screenHeight - SoftButton.defaultHeight / 2 + 2, null, button.text);
         }
      } else if(slot == 2) {
         if(Game.touchMode) {
            button.configure(ScreenLayout.screenWidth - Game.itemHeight + 3 - 5, ScreenLayout.screenHeight - SoftButton.defaultHeight / 2 + 2, null, button.text);
         } else {
            button.configure(ScreenLayout.screenWidth - Game.itemHeight + 3, ScreenLayout.screenHeight - SoftButton.defaultHeight / 2 + 2, null, button.text);
         }
      } else if(slot == 0) {
         button.configure(ScreenLayout.centerX, ScreenLayout.screenHeight - SoftButton.defaultHeight / 2 + 2, null, button.text);
      }

      return button;
   }

   /**
    * The four corners come from one 10x10 sprite using transforms 0, 2, 1 and 7. Two overlapping
    * fills form a cross that covers everything except those corners.
    */
   public static void drawCornerFrame(GfxContext g, int x, int y, int width, int height) {
      g.drawRegion(cornerSprite, 0, 0, 10, 10, 0, x, y, 0);
      g.drawRegion(cornerSprite, 0, 0, 10, 10, 2, x + width - 10, y, 0);
      g.drawRegion(cornerSprite, 0, 0, 10, 10, 1, x, y + height - 10, 0);
      g.drawRegion(cornerSprite, 0, 0, 10, 10, 7, x + width - 10, y + height - 10, 0);
      g.setColor(-2573687);
      g.fillRect(x + 10, y, width - 20, height);
      g.fillRect(x, y + 10, width, height - 20);
   }

   /**
    * Resets every static to its default, including the color tables and fontOrder. Until
    * initValues runs again, any helper that reads those tables fails on the null arrays. Instance
    * buttons are not affected.
    */
   public static void clears() {
      panelWidth = 0;
      panelHeight = 0;
      cachedSprite8 = null;
      cachedSprite9 = null;
      cachedSprite10 = null;
      cachedSprite11 = null;
      cachedSprite12 = null;
      cachedSprite13 = null;
      cachedSprite14 = null;
      cachedSprite15 = null;
      cachedSprite16 = null;
      cachedSprite17 = null;
      cachedSprite18 = null;
      cachedSprite19 = null;
      cachedSprite20 = null;
      cachedSprite21 = null;
      cachedSprite22 = null;
      cachedSprite23 = null;
      cachedSprite24 = null;
      cachedSprite25 = null;
      cachedSprite26 = null;
      cachedSprite27 = null;
      cachedSprite28 = null;
      cachedSprite29 = null;
      cachedSprite30 = null;
      cachedSprite31 = null;
      cachedSprite32 = null;
      cachedSprite33 = null;
      cachedSprite34 = null;
      cachedSprite35 = null;
      cachedSprite36 = null;
      cachedSprite37 = null;
      cachedSprite38 = null;
      cachedSprite39 = null;
      cachedSprite40 = null;
      cachedSprite41 = null;
      cachedSprite42 = null;
      cachedSprite43 = null;
      cachedSprite44 = null;
      cachedSprite45 = null;
      cachedSprite46 = null;
      cachedSprite47 = null;
      cachedSprite48 = null;
      cachedSprite49 = null;
      cachedSprite50 = null;
      cachedSprite51 = null;
      cachedSprite52 = null;
      cachedSprite53 = null;
      skinSprites = null;
      barSprites = null;
      frameSprites = null;
      trimSprites = null;
      dialogSprites = null;
      bgbSprites = null;
      bgcSprites = null;
      spriteSet61 = null;
      spriteSet62 = null;
      spriteSet63 = null;
      papernSprites = null;
      lawSprites = null;
      widget66 = null;
      widget67 = null;
      widget68 = null;
      widget69 = null;
      slotTrimSprites = null;
      cornerSprites = null;
      widget72 = null;
      widget73 = null;
      widget74 = null;
      widget75 = null;
      widget76 = null;
      widget77 = null;
      widget78 = null;
      widget79 = null;
      widget80 = null;
      widget81 = null;
      widget82 = null;
      widget83 = null;
      widget84 = null;
      widget85 = null;
      widget86 = null;
      widget87 = null;
      widget88 = null;
      widget89 = null;
      widget90 = null;
      widget91 = null;
      widget92 = null;
      widget93 = null;
      widget94 = null;
      widget95 = null;
      widget96 = null;
      widget97 = null;
      widget98 = null;
      widget99 = null;
      widget100 = null;
      widget101 = null;
      widget102 = null;
      widget103 = null;
      widget104 = null;
      widget105 = null;
      widget106 = null;
      widget107 = null;
      widget108 = null;
      widget109 = null;
      widget110 = null;
      widget111 = null;
      widget112 = null;
      widget113 = null;
      widget114 = null;
      widget115 = null;
      widget116 = null;
      widget117 = null;
      widget118 = null;
      widget119 = null;
      spriteSet120 = null;
      spriteSet121 = null;
      spriteSet122 = null;
      spriteSet123 = null;
      spriteSet124 = null;
      spriteSet125 = null;
      spriteSet126 = null;
      spriteSet127 = null;
      cachedSprite128 = null;
      cachedSprite129 = null;
      cachedSprite130 = null;
      cachedSprite131 = null;
      cornerSprite = null;
      colorPairs = null;
      colorTriples = null;
      borderColors = null;
      fillColors = null;
      skinIndex = 0;
      fontOrder = null;
   }
}
