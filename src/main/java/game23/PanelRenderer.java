/*
 * Draws the game's framed panels, banners, scroll panels and outlined text from shared static
 * sprites and colour tables, and drives up to six soft-key slot widgets per instance. The static
 * initializer runs initDefaults to fill the colour tables, box size, skin id and font cycle.
 * clears() resets all of these and every sprite field, so initDefaults must run again before any
 * frame that reads the colour tables is drawn. Several sprite sets are loaded on first use from
 * /interface resources. Most frame methods fall back to plain coloured boxes under low graphics or
 * when a sprite set is null. Instance methods draw the left, right and centre slots along the
 * bottom of the screen and route typed keys, held keys and touch presses to the matching slot's
 * activate().
 */
package game23;

public class PanelRenderer {

   /**
    * Slot widgets; a null slot is skipped by drawing, key and touch handling. The left, right and
    * centre slots are used by drawSlots, activateSlot and updateSlots; topSlot, lowerCenterSlot
    * and lowerRightSlot are reached only through activateLowerSlot.
    */
   public Widget leftSlot;
   public Widget rightSlot;
   public Widget centerSlot;
   public Widget lowerRightSlot;
   public Widget lowerCenterSlot;
   public Widget topSlot;

   /**
    * Default panel size, set to 130 by 154 by initDefaults and zeroed by clears(); drawSideFrame
    * uses its own fixed 154-pixel height.
    */
   public static int boxWidth;
   public static int boxHeight;
   public static LoadedImage sprite8;
   public static LoadedImage sprite9;
   public static LoadedImage sprite10;
   public static LoadedImage sprite11;
   public static LoadedImage sprite12;
   public static LoadedImage sprite13;
   public static LoadedImage sprite14;
   public static LoadedImage sprite15;
   public static LoadedImage sprite16;
   public static LoadedImage sprite17;
   public static LoadedImage sprite18;
   public static LoadedImage sprite19;
   public static LoadedImage sprite20;
   public static LoadedImage sprite21;
   public static LoadedImage sprite22;
   public static LoadedImage sprite23;
   public static LoadedImage sprite24;
   public static LoadedImage sprite25;
   public static LoadedImage sprite26;
   public static LoadedImage sprite27;
   public static LoadedImage sprite28;
   public static LoadedImage sprite29;
   /**
    * Strip source for drawBanner, drawn whole at width 76 and otherwise as 74-wide, 36-row pieces,
    * and for drawSmallBadge, which takes a region from pixel (2,2) of at most 72 by 32.
    */
   public static LoadedImage barSprite;
   public static LoadedImage sprite31;
   public static LoadedImage sprite32;
   public static LoadedImage sprite33;
   public static LoadedImage sprite34;
   public static LoadedImage sprite35;
   public static LoadedImage sprite36;
   public static LoadedImage sprite37;
   public static LoadedImage sprite38;
   public static LoadedImage sprite39;
   public static LoadedImage sprite40;
   public static LoadedImage sprite41;
   public static LoadedImage sprite42;
   public static LoadedImage sprite43;
   public static LoadedImage sprite44;
   public static LoadedImage sprite45;
   public static LoadedImage sprite46;
   public static LoadedImage sprite47;
   public static LoadedImage sprite48;
   public static LoadedImage sprite49;
   public static LoadedImage sprite50;
   public static LoadedImage sprite51;
   public static LoadedImage sprite52;
   public static LoadedImage sprite53;
   /**
    * Default piece set for drawScrollPanel, indexed 0 to 7 like paperSprites.
    */
   public static LoadedImage[] panelSprites;
   /**
    * iconSprites[0] holds rounded corners, 20 rows per colour index split into four 5-row pieces;
    * iconSprites[1] holds 6-row highlight pieces, 12 rows per colour index; drawRoundedFrame reads
    * both.
    */
   public static LoadedImage[] iconSprites;
   /**
    * Tile set for drawFrameRed and drawPanelWithTabs: 0-2, 19-21 and 22-24 are top corner and edge
    * triples, 3-7 the sides and bottom, 8-15 the inner panel, 16-18 the header strip and 25 an
    * extra column tile; null selects the plain-box fallback.
    */
   public static LoadedImage[] dialogSprites;
   /**
    * Pieces for drawScrollPanelAlt; while null, that method falls back to drawScrollPanel.
    */
   public static LoadedImage[] scrollSprites;
   /**
    * Tiles for drawSideFrame and drawDialogFrame: 0-7 are the corners and edges of 15-pixel
    * borders, 12-17 fixed decorations. When null, drawDialogFrame uses plain boxes and
    * drawSideFrame draws nothing outside low graphics.
    */
   public static LoadedImage[] sideSprites;
   /**
    * Nine 36-pixel tiles loaded on the first drawFrameBlue call outside low graphics: 0, 2, 4 and
    * 6 are corners, 1 and 7 the top and bottom edges, 3 and 5 the left and right edges.
    */
   public static LoadedImage[] blueFrameSprites;
   /**
    * Green counterpart of blueFrameSprites with 46-pixel tiles, loaded on the first drawFrameGreen
    * call outside low graphics.
    */
   private static LoadedImage[] greenFrameSprites;
   public static LoadedImage[] spriteSet61;
   public static LoadedImage[] spriteSet62;
   public static LoadedImage[] spriteSet63;
   /**
    * Loaded together with lawSprites by loadPanelSprites; drawScrollPanel uses them when its skin
    * argument equals skinId.
    */
   private static LoadedImage[] paperSprites;
   public static LoadedImage[] lawSprites;
   public static SpriteSheet textFormat66;
   public static SpriteSheet textFormat67;
   public static SpriteSheet textFormat68;
   public static SpriteSheet textFormat69;
   /**
    * Corner tiles for drawCornerFrame, four per cornerColors row, ordered top-left, bottom-left,
    * top-right, bottom-right. cornerSprites2 holds the halo corners for mode 1 (tiles 0-3) and
    * mode 3 (tiles 4-7).
    */
   public static SpriteSheet cornerSprites;
   public static SpriteSheet cornerSprites2;
   public static SpriteSheet textFormat72;
   public static SpriteSheet textFormat73;
   public static SpriteSheet textFormat74;
   public static SpriteSheet textFormat75;
   public static SpriteSheet textFormat76;
   public static SpriteSheet textFormat77;
   public static SpriteSheet textFormat78;
   public static SpriteSheet textFormat79;
   public static SpriteSheet textFormat80;
   public static SpriteSheet textFormat81;
   public static SpriteSheet textFormat82;
   public static SpriteSheet textFormat83;
   public static SpriteSheet textFormat84;
   public static SpriteSheet textFormat85;
   public static SpriteSheet textFormat86;
   public static SpriteSheet textFormat87;
   public static SpriteSheet textFormat88;
   public static SpriteSheet textFormat89;
   public static SpriteSheet textFormat90;
   public static SpriteSheet textFormat91;
   public static SpriteSheet textFormat92;
   public static SpriteSheet textFormat93;
   public static SpriteSheet textFormat94;
   public static SpriteSheet textFormat95;
   public static SpriteSheet textFormat96;
   public static SpriteSheet textFormat97;
   public static SpriteSheet textFormat98;
   public static SpriteSheet textFormat99;
   public static SpriteSheet textFormat100;
   public static SpriteSheet textFormat101;
   public static SpriteSheet textFormat102;
   public static SpriteSheet textFormat103;
   public static SpriteSheet textFormat104;
   public static SpriteSheet textFormat105;
   public static SpriteSheet textFormat106;
   public static SpriteSheet textFormat107;
   public static SpriteSheet textFormat108;
   public static SpriteSheet textFormat109;
   public static SpriteSheet textFormat110;
   public static SpriteSheet textFormat111;
   public static SpriteSheet textFormat112;
   public static SpriteSheet textFormat113;
   public static SpriteSheet textFormat114;
   public static SpriteSheet textFormat115;
   public static SpriteSheet textFormat116;
   public static SpriteSheet textFormat117;
   public static SpriteSheet textFormat118;
   public static SpriteSheet textFormat119;
   public static LoadedImage[] spriteSet120;
   public static LoadedImage[] spriteSet121;
   public static LoadedImage[] spriteSet122;
   public static LoadedImage[] spriteSet123;
   public static LoadedImage[] spriteSet124;
   public static LoadedImage[] spriteSet125;
   public static LoadedImage[] spriteSet126;
   public static LoadedImage[] spriteSet127;
   public static LoadedImage sprite128;
   public static LoadedImage sprite129;
   public static LoadedImage sprite130;
   public static LoadedImage sprite131;
   public static LoadedImage boxSprite;
   /**
    * Seven rows of two colours. In drawCornerFrame, [0] fills the body and [1] draws the top and
    * left edge lines, plus the bottom and right lines in mode 2.
    */
   private static int[][] cornerColors;
   /**
    * Three rows of five colours shared by drawEdgeFrame and drawRoundedFrame: [0] top and left
    * edge, [1] right and bottom edge, [2] upper fill, [3] lower fill, [4] outer outline.
    */
   private static int[][] frameColors;
   /**
    * Fill colours for drawColoredBox, indexed by the style or colour index passed in; there are
    * six entries, so valid indices are 0 to 5.
    */
   private static int[] boxColors;
   public static int[] bannerColors;

   /**
    * Skin number that drawScrollPanel treats as the paper skin. initDefaults sets it to 1, so
    * drawScrollPanelAlt's fallback with skin 0 uses panelSprites unless skinId is changed.
    */
   public static byte skinId;
   /**
    * Font numbers passed to fontFor, stepped through over time by drawTextAtStyle.
    */
   private static int[] fontOrder;

   static {
      // Class loading runs this registration call and then cinitclone, which fills the default
      // tables.
      Static.regClass(107);
      cinitclone();
   }

   /**
    * Fills every colour table and resets size, skin and font order. This is also how state is
    * restored after clears(), because the frame methods index these arrays without null checks.
    */
   public static void initDefaults()
   {
	   boxWidth = 130;
       boxHeight = 154;
       cornerColors = new int[][] { {-479136, -2586584}, {-2582464, -4167672}, {-6058120, -8690870}, {-5271191, -9811158}, {-7967666, -9811158}, {-805042, -1933560}, {-10794443, -12045539}};
       frameColors = new int[][] { {-10598349, -12306904, -7900837, -9346480, -330796}, 
     		  {-7312567, -10203849, -3887989, -5466503, -330796}, 
     		  {-6458293, -9744329, -3032423, -4545404, -330796}
       };
       boxColors = new int[] {-2701394, -6517641, -9411756, -7832985, -11844807, -3625596};
       bannerColors = new int[] {-12052464, -477112, -6778760, -2043720, -2573687};
       skinId = 1;
       // Seven entries, so drawTextAtStyle's font cycle repeats every 49 frames.
       fontOrder = new int[] {6, 3, 5, 1, 4, 0, 2};
   }

   /**
    * Runs once at class load from the static block; calling it again repeats the collector call
    * and resets the defaults.
    */
   public static void cinitclone() {
      IntCollector.add(112);
      initDefaults();
   }

   /**
    * The camera transform is applied on every call, even when the slots are skipped because a
    * dialog, an overlay or an open message box is showing.
    */
   public void renderIfVisible(ScaledGraphics g) {
      GameCanvas.applyCamera(g);
      if(GameCanvas.dialog == null && GameCanvas.overlay == null && !GameCanvas.messageBox.open) {
         this.drawSlots(g);
      }
   }

   /**
    * Gated the same way as renderIfVisible: slots are drawn only while no dialog, overlay or open
    * message box is showing.
    */
   public void renderIfShown(ScaledGraphics g) {
      GameCanvas.applyCamera(g);
      if(GameCanvas.dialog == null && GameCanvas.overlay == null && !GameCanvas.messageBox.open) {
         this.drawSlots(g);
      }
   }

   /**
    * Draws each non-null slot on one bottom row: half a default widget height above the screen
    * bottom, plus 2. Only the left slot honours a stored position, and only when both its x and y
    * are positive. A left slot at x 0 or y 0 falls back to one row height from the left edge, less
    * 3. The right slot mirrors that spot from the right edge, and the centre slot sits at
    * GameScreen.centerX.
    */
   public final void drawSlots(ScaledGraphics g) {
      if(this.leftSlot!=null){
         if(this.leftSlot.x > 0 && this.leftSlot.y > 0) {
            this.leftSlot.draw(g, this.leftSlot.x, this.leftSlot.y);
         } else {
            this.leftSlot.draw(g, GameCanvas.rowHeight - 3, GameScreen.screenHeight - Widget.defaultHeight / 2 + 2);
         }
      }
      if(this.rightSlot!=null){
         this.rightSlot.draw(g, GameScreen.screenWidth - GameCanvas.rowHeight + 3, GameScreen.screenHeight - Widget.defaultHeight / 2 + 2);
      }
      if(this.centerSlot!=null){
    	  this.centerSlot.draw(g, GameScreen.centerX, GameScreen.screenHeight - Widget.defaultHeight / 2 + 2);
      }
   }

   /**
    * Empty hooks with no default behaviour.
    */
   public void onShow() {

   }

   public void onPress(int x, int y) {

   }

   public void onRelease(int x, int y) {

   }

   /**
    * Handles one typed key per call, checked in the order 5 (centre), 12 (left), 13 (right). Both
    * the down and typed flags are cleared before activate(), so one press fires once. The branches
    * are chained, so a typed key 5 with no centre slot keeps its flags and stops keys 12 and 13
    * from being checked in that call.
    */
   public void activateSlot() {
      if(GameCanvas.keyTyped[5]) {
    	  if(this.centerSlot!=null){
             GameCanvas.clearKeyDown(5);
             GameCanvas.clearKeyTyped(5);
             this.centerSlot.activate();
    	  }
      } else if(GameCanvas.keyTyped[12]) {
    	  if(this.leftSlot!=null){
	         GameCanvas.clearKeyDown(12);
	         GameCanvas.clearKeyTyped(12);
	         this.leftSlot.activate();
    	  }
      } else if(GameCanvas.keyTyped[13]) {
    	  if(this.rightSlot!=null){
	         GameCanvas.clearKeyDown(13);
	         GameCanvas.clearKeyTyped(13);
	         this.rightSlot.activate();
    	  }
      }

   }

   /**
    * Reacts to held keys rather than typed ones. On touch devices keys 12 and 13 also reach the
    * lower slots, and are cleared with keys 40 and 41.
    */
   public final void activateLowerSlot() {
      // Key 5 drives topSlot here rather than centerSlot. The first matching key in the chain
      // wins, and later keys are left for a later call.
      if(GameCanvas.isKeyDown(5)) {
    	  if(this.topSlot!=null){
             GameCanvas.clearKeyDown(5);
             GameCanvas.clearKeyTyped(5);
             this.topSlot.activate();
    	  }
      } else if(GameCanvas.isKeyDown(40) || GameCanvas.touchEnabled && GameCanvas.isKeyDown(12)) {
    	  if(this.lowerCenterSlot!=null){
	         GameCanvas.clearKeyDown(40);
	         GameCanvas.clearKeyTyped(40);
	         GameCanvas.clearKeyDown(12);
	         GameCanvas.clearKeyTyped(12);
	         this.lowerCenterSlot.activate();
    	  }
      } else if((GameCanvas.isKeyDown(41) || GameCanvas.touchEnabled && GameCanvas.isKeyDown(13)) && this.lowerRightSlot!=null){
         GameCanvas.clearKeyDown(41);
         GameCanvas.clearKeyTyped(41);
         GameCanvas.clearKeyDown(13);
         GameCanvas.clearKeyTyped(13);
         this.lowerRightSlot.activate();
      }

   }

   /**
    * Runs only on touch devices. A placed slot updates itself. An unplaced slot is activated by a
    * press in a strip two row heights wide that starts 5 pixels above the status bar and is 10
    * pixels taller than it. For example, with rowHeight 20, statusBarHeight 30 and screenHeight
    * 320, the left strip covers x 0-40 and y 285-325.
    */
   public void updateSlots() {
      if(GameCanvas.touchEnabled) {
         if(this.leftSlot != null) {
            if(this.leftSlot.isPlaced()) {
               this.leftSlot.update();
            } else if(GameCanvas.isPressed(0, GameScreen.screenHeight - GameCanvas.statusBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.statusBarHeight + 10)) {
               this.leftSlot.activate();
            }
         }
         if(this.rightSlot != null) {
        	 if(this.rightSlot.isPlaced()) {
        		 this.rightSlot.update();
        	 } else if(GameCanvas.isPressed(GameScreen.screenWidth - (GameCanvas.rowHeight << 1), GameScreen.screenHeight - GameCanvas.statusBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.statusBarHeight + 10)) {
        		 this.rightSlot.activate();
        	 }
         }
         if(this.centerSlot != null) {
        	 if(this.centerSlot.isPlaced()) {
        		 this.centerSlot.update();
        	 } else if(GameCanvas.isPressed(GameScreen.centerX - GameCanvas.rowHeight, GameScreen.screenHeight - GameCanvas.statusBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.statusBarHeight + 10)) {
        		 this.centerSlot.activate();
        	 }
         }
      }
   }

   /**
    * Corrects an out-of-range index by one step rather than by modular arithmetic. With wrap, any
    * negative index becomes maxIndex and any index past maxIndex becomes 0; without wrap, it is
    * pinned to the nearer end. For maxIndex 4: -1 gives 4 or 0, 5 gives 0 or 4, and -7 also gives
    * 4 with wrap. In-range values pass through unchanged.
    */
   public static int clampIndex(int index, int maxIndex, boolean wrap) {
      if(index < 0) {
         if(wrap) {
            index = maxIndex;
         } else {
            index = 0;
         }
      } else if(index > maxIndex) {
         if(wrap) {
            index = 0;
         } else {
            index = maxIndex;
         }
      }

      return index;
   }

   /**
    * Widths below 76 are raised to 76. Heights above 36 switch to the larger info image, which is
    * loaded when first needed and kept in Hud.infoImage. Wider banners put a 74-pixel right cap
    * against the right edge and a left piece of width minus 74, clipped to 74. For width 120, the
    * cap covers x+46 to x+120 and the left piece covers x to x+46.
    */
   public static void drawBanner(ScaledGraphics g, int x, int y, int width, int height) {
      if(width < 76) {
         width = 76;
      }

      if(height > 36) {
         if(Hud.infoImage == null) {
            Hud.infoImage = ImageLoader.loadImage("/infonew.png");
         }

         // Two 38-pixel halves taken from columns 0 and 54 of the info image form the 76-pixel
         // banner.
         if(width == 76) {
            g.drawRegion(Hud.infoImage, 0, 0, 38, 45, 0, x, y, 0);
            g.drawRegion(Hud.infoImage, 54, 0, 38, 45, 0, x + 38, y, 0);
         } else {
            g.drawRegion(Hud.infoImage, 18, 0, 74, 36, 0, x + width - 74, y, 0);
            width -= 74;
            if(width > 74) {
               width = 74;
            }

            g.drawRegion(Hud.infoImage, 0, 0, width, 36, 0, x, y, 0);
         }

      } else {
         if(width == 76) {
            g.drawImage(barSprite, x, y, 0);
         } else {
            g.drawRegion(barSprite, 2, 0, 74, 36, 0, x + width - 74, y, 0);
            width -= 74;
            if(width > 74) {
               width = 74;
            }

            g.drawRegion(barSprite, 0, 0, width, 36, 0, x, y, 0);
         }

      }
   }

   /**
    * Clips the requested size to 72 by 32 and copies that region from barSprite, starting at its
    * pixel (2,2). A smaller size shows only the top-left part of that region.
    */
   public static void drawSmallBadge(ScaledGraphics g, int x, int y, int width, int height) {
      if(width > 72) {
         width = 72;
      }

      if(height > 32) {
         height = 32;
      }

      g.drawRegion(barSprite, 2, 2, width, height, 0, x, y, 0);
   }

   /**
    * Draws a filled box with corner tiles in one cornerColors row; an index past the last row uses
    * the last row. Modes 1 and 3 first draw a larger halo in a fixed colour with their own corner
    * tiles from cornerSprites2. Mode 2 adds bottom and right edge lines. Any other mode draws only
    * the body and corners.
    */
   public static void drawCornerFrame(ScaledGraphics g, int x, int y, int width, int height, byte mode, int colorIndex) {
      if(colorIndex >= cornerColors.length) {
         colorIndex = (byte)(cornerColors.length - 1);
      }

      // four corner tiles per colour in the sheet
      int tileBase = colorIndex << 2;
      if(mode == 1) {
         g.setColor(-330796);
         // Three overlapping rectangles form an outline one to two pixels outside the box with cut
         // corners; the halo corner tiles then round it off.
         g.fillRect(x + 1, y - 1, width - 1, height + 3);
         g.fillRect(x, y, width + 1, height + 1);
         g.fillRect(x - 1, y + 1, width + 3, height - 1);
         cornerSprites2.drawTile(0, x - 2, y - 2, 0, 0, g);
         cornerSprites2.drawTile(1, x - 2, y + height - 3, 0, 0, g);
         cornerSprites2.drawTile(2, x + width - 3, y - 2, 0, 0, g);
         cornerSprites2.drawTile(3, x + width - 3, y + height - 3, 0, 0, g);
      } else if(mode == 3) {
         g.setColor(-727269);
         g.fillRect(x + 1, y - 1, width - 1, height + 3);
         g.fillRect(x, y, width + 1, height + 1);
         g.fillRect(x - 1, y + 1, width + 3, height - 1);
         cornerSprites2.drawTile(4, x - 2, y - 2, 0, 0, g);
         cornerSprites2.drawTile(5, x - 2, y + height - 3, 0, 0, g);
         cornerSprites2.drawTile(6, x + width - 3, y - 2, 0, 0, g);
         cornerSprites2.drawTile(7, x + width - 3, y + height - 3, 0, 0, g);
      }

      // Two overlapping rectangles form a cross that fills the body and leaves 4-pixel corner
      // notches for the tiles drawn next.
      g.setColor(cornerColors[colorIndex][0]);
      g.fillRect(x + 4, y, width - 7, height + 1);
      g.fillRect(x, y + 4, width + 1, height - 7);
      g.setColor(cornerColors[colorIndex][1]);
      g.fillRect(x + 4, y, width - 7, 1);
      g.fillRect(x, y + 4, 1, height - 7);
      // Both branches draw the same four corner tiles, for example tiles 8 to 11 when colorIndex
      // is 2; only mode 2 adds the lines along the bottom and right edges.
      if(mode == 2) {
         cornerSprites.drawTile(tileBase + 2, x + width - 3, y - 2, 0, 0, g);
         cornerSprites.drawTile(tileBase + 3, x + width - 3, y + height - 3, 0, 0, g);
         cornerSprites.drawTile(tileBase, x - 2, y - 2, 0, 0, g);
         cornerSprites.drawTile(tileBase + 1, x - 2, y + height - 3, 0, 0, g);
         g.setColor(cornerColors[colorIndex][1]);
         g.fillRect(x + 1, y + height, width - 1, 1);
         g.fillRect(x + width, y + 1, 1, height - 1);
      } else {
         cornerSprites.drawTile(tileBase + 2, x + width - 3, y - 2, 0, 0, g);
         cornerSprites.drawTile(tileBase + 3, x + width - 3, y + height - 3, 0, 0, g);
         cornerSprites.drawTile(tileBase, x - 2, y - 2, 0, 0, g);
         cornerSprites.drawTile(tileBase + 1, x - 2, y + height - 3, 0, 0, g);
      }

   }

   /**
    * Draws a bevelled bar from one frameColors row, using the last row if the index is too large.
    * It draws a one-pixel outline with the corner pixels left out, then an upper and a lower fill
    * split at height / 2, then [0] on the top and left edges and [1] on the right and bottom
    * edges.
    */
   public static void drawEdgeFrame(ScaledGraphics g, int x, int y, int width, int height, int colorIndex) {
      if(colorIndex >= frameColors.length) {
         colorIndex = (byte)(frameColors.length - 1);
      }

      g.setColor(frameColors[colorIndex][4]);
      g.fillRect(x, y, width, height);
      g.fillRect(x - 1, y + 1, 1, height - 2);
      g.fillRect(x + 1, y - 1, width - 2, 1);
      g.fillRect(x + width - 1 + 1, y + 1, 1, height - 2);
      g.fillRect(x + 1, y + height, width - 2, 1);
      g.setColor(frameColors[colorIndex][2]);
      // For height 9, the upper fill covers rows y+1 to y+3 and the lower fill rows y+4 to y+7,
      // which leaves y+8 for the bottom edge line.
      g.fillRect(x + 1, y + 1, width - 2, height / 2 - 1);
      g.setColor(frameColors[colorIndex][3]);
      g.fillRect(x + 1, y + 1 + height / 2 - 1, width - 2, height - height / 2 - 1);
      g.setColor(frameColors[colorIndex][0]);
      g.fillRect(x, y + 1, 1, height - 2);
      g.fillRect(x + 1, y, width - 2, 1);
      g.setColor(frameColors[colorIndex][1]);
      g.fillRect(x + width - 1, y + 1, 1, height - 2);
      g.fillRect(x + 1, y + height - 1, width - 2, 1);
   }

   /**
    * Rounds odd sizes up to the next even number first, so a 7 by 11 request is drawn 8 by 12, and
    * clamps colorIndex to the last frameColors row. Corner and highlight pieces come from
    * iconSprites rows grouped by colour index. The far corners are given the box's outer
    * coordinates together with a different anchor argument.
    */
   public static void drawRoundedFrame(ScaledGraphics g, int x, int y, int width, int height, int colorIndex) {
      int evenWidth = width + width % 2;
      int evenHeight = height + height % 2;
      if(colorIndex >= frameColors.length) {
         colorIndex = (byte)(frameColors.length - 1);
      }

      g.setColor(frameColors[colorIndex][2]);
      g.fillRect(x + 2, y + 2, evenWidth - 4, evenHeight - 4);
      // Each colour index owns 20 rows of iconSprites[0], four 5-row corners, so index 1 reads
      // rows 20 to 39.
      g.drawRegion(iconSprites[0], 0, colorIndex * 20, 5, 5, 0, x, y, 0);
      g.drawRegion(iconSprites[0], 0, colorIndex * 20 + 5, 5, 5, 0, x + evenWidth, y, 24);
      g.drawRegion(iconSprites[0], 0, colorIndex * 20 + 10, 5, 5, 0, x, y + evenHeight, 36);
      g.drawRegion(iconSprites[0], 0, colorIndex * 20 + 15, 5, 5, 0, x + evenWidth, y + evenHeight, 40);
      g.setColor(frameColors[colorIndex][3]);
      g.fillRect(x + 3, y + evenHeight / 2, evenWidth - 6, evenHeight / 2 - 4);
      g.fillRect(x + 4, y + evenHeight - 4, evenWidth - 8, 1);
      // iconSprites[1] holds two 15 by 6 pieces per colour, 12 rows per index.
      g.drawRegion(iconSprites[1], 0, colorIndex * 12, 15, 6, 0, x + 3, y + 3, 0);
      g.drawRegion(iconSprites[1], 0, colorIndex * 12 + 6, 15, 6, 0, x + evenWidth - 3, y + evenHeight - 3, 40);
      g.setColor(frameColors[colorIndex][4]);
      g.fillRect(x + 3, y, evenWidth - 6, 1);
      g.fillRect(x + 3, y + evenHeight - 1, evenWidth - 6, 1);
      g.fillRect(x, y + 3, 1, evenHeight - 6);
      g.fillRect(x + evenWidth - 1, y + 3, 1, evenHeight - 6);
      g.setColor(frameColors[colorIndex][0]);
      g.fillRect(x + 3, y + 1, evenWidth - 6, 1);
      g.fillRect(x + 1, y + 3, 1, evenHeight - 6);
      g.setColor(frameColors[colorIndex][1]);
      g.fillRect(x + 3, y + evenHeight - 2, evenWidth - 6, 1);
      g.fillRect(x + evenWidth - 2, y + 3, 1, evenHeight - 6);
   }

   /**
    * Tiles a frame from nine 36-pixel images, loading them on first use; under low graphics, a
    * plain box in colour 1 is drawn instead. Each edge run pins its last tile against the far
    * corner, so that tile may overlap the one before it. For width 150 the count is (150 - 73) /
    * 36 + 1 = 3, and the top tiles land at x+36, x+72 and x+78.
    */
   public static void drawFrameBlue(ScaledGraphics g, int x, int y, int width, int height) {
      if(GameCanvas.lowGraphics) {
         drawColoredBox(g, x, y, width, height, 1);
      } else {

         if(blueFrameSprites == null && !GameCanvas.lowGraphics) {
            blueFrameSprites = new LoadedImage[9];

            for(int i = 0; i < blueFrameSprites.length; ++i) {
               blueFrameSprites[i] = LoadedImage.loadResource("/interface/bgb" + i + ".png");
            }
         }

         g.drawImage(blueFrameSprites[0], x, y, 0);
         g.drawImage(blueFrameSprites[2], x + width - 36, y, 0);
         int count = (width - 73) / 36 + 1;

         for(int i = 0; i < count; ++i) {
            if(i == count - 1) {
               g.drawImage(blueFrameSprites[1], x + width - 72, y, 0);
               g.drawImage(blueFrameSprites[7], x + width - 72, y + height - 36, 0);
            } else {
               g.drawImage(blueFrameSprites[1], x + 36 + i * 36, y, 0);
               g.drawImage(blueFrameSprites[7], x + 36 + i * 36, y + height - 36, 0);
            }
         }

         // The sides use the same count rule with height; a height of 72 or less still draws one
         // side tile, at y + height - 72.
         count = (height - 36 - 37) / 36 + 1;

         for(int i = 0; i < count; ++i) {
            if(i == count - 1) {
               g.drawImage(blueFrameSprites[3], x, y + height - 72, 0);
               g.drawImage(blueFrameSprites[5], x + width - 36, y + height - 72, 0);
            } else {
               g.drawImage(blueFrameSprites[3], x, y + 36 + i * 36, 0);
               g.drawImage(blueFrameSprites[5], x + width - 36, y + 36 + i * 36, 0);
            }
         }

         g.drawImage(blueFrameSprites[4], x, y + height - 36, 0);
         g.drawImage(blueFrameSprites[6], x + width - 36, y + height - 36, 0);
         // Fills the interior inset 35 pixels on each side, one pixel inside the 36-pixel border
         // tiles.
         g.setColor(-1384243);
         g.fillRect(x + 35, y + 35, width - 70, height - 70);
      }
   }

   /**
    * Uses the same layout as drawFrameBlue, with 46-pixel tiles from the green set, a 45-pixel
    * interior inset and its own fill colour. For width 200 the count is (200 - 93) / 46 + 1 = 3,
    * which places the top tiles at x+46, x+92 and x+108.
    */
   public static void drawFrameGreen(ScaledGraphics g, int x, int y, int width, int height) {
      if(GameCanvas.lowGraphics) {
         drawColoredBox(g, x, y, width, height, 1);
      } else {

         if(greenFrameSprites == null && !GameCanvas.lowGraphics) {
            greenFrameSprites = new LoadedImage[9];

            for(int i = 0; i < greenFrameSprites.length; ++i) {
               greenFrameSprites[i] = LoadedImage.loadResource("/interface/bgc" + i + ".png");
            }
         }

         g.drawImage(greenFrameSprites[0], x, y, 0);
         g.drawImage(greenFrameSprites[2], x + width - 46, y, 0);
         int count = (width - 93) / 46 + 1;

         for(int i = 0; i < count; ++i) {
            if(i == count - 1) {
               g.drawImage(greenFrameSprites[1], x + width - 92, y, 0);
               g.drawImage(greenFrameSprites[7], x + width - 92, y + height - 46, 0);
            } else {
               g.drawImage(greenFrameSprites[1], x + 46 + i * 46, y, 0);
               g.drawImage(greenFrameSprites[7], x + 46 + i * 46, y + height - 46, 0);
            }
         }

         count = (height - 46 - 47) / 46 + 1;

         for(int i = 0; i < count; ++i) {
            if(i == count - 1) {
               g.drawImage(greenFrameSprites[3], x, y + height - 92, 0);
               g.drawImage(greenFrameSprites[5], x + width - 46, y + height - 92, 0);
            } else {
               g.drawImage(greenFrameSprites[3], x, y + 46 + i * 46, 0);
               g.drawImage(greenFrameSprites[5], x + width - 46, y + 46 + i * 46, 0);
            }
         }

         g.drawImage(greenFrameSprites[4], x, y + height - 46, 0);
         g.drawImage(greenFrameSprites[6], x + width - 46, y + height - 46, 0);
         g.setColor(-67617);
         g.fillRect(x + 45, y + 45, width - 90, height - 90);
      }
   }

   /**
    * Without dialogSprites, draws a plain box of colour 2 inset 16 pixels. Otherwise it fills the
    * interior first and tiles over it: a top row from tiles 19 to 21 in 32-pixel steps, a bottom
    * row of tile 7 in 36-pixel steps, and side columns of tiles 3 and 5 inset 4 pixels in 38-pixel
    * steps. It adds two inner columns of tile 25 near the right side, then bottom corners 4 and 6.
    */
   public static void drawFrameRed(ScaledGraphics g, int x, int y, int width, int height) {
      if(dialogSprites == null) {
         drawFramePlain(g, x + 16, y + 16, width - 32, height - 32, 2);
      } else {
         g.setColor(-1926578);
         g.fillRect(x + 36, y + 36, width - 72, height - 72);
         g.drawImage(dialogSprites[19], x, y, 0);
         g.drawImage(dialogSprites[21], x + width - 36, y, 0);
         // The top loop runs topCount + 1 times, and the extra pass pins tile 20 at width - 68.
         // For width 137, topCount is 3, giving tiles at x+32, x+64, x+96 and x+69.
         int topCount = (width - 73) / 32 + 1;

         for(int i = 0; i <= topCount; ++i) {
            if(i == topCount) {
               g.drawImage(dialogSprites[20], x + width - 68, y, 0);
            } else {
               g.drawImage(dialogSprites[20], x + 32 + (i << 5), y, 0);
            }
         }

         int bottomCount = (width - 73) / 36 + 1;

         for(int i = 0; i < bottomCount; ++i) {
            if(i == bottomCount - 1) {
               g.drawImage(dialogSprites[7], x + width - 72, y + height - 38, 0);
            } else {
               g.drawImage(dialogSprites[7], x + 36 + i * 36, y + height - 38, 0);
            }
         }

         // The side loop steps 38 pixels between the 36-pixel top corners and the 38-pixel bottom
         // row; its last pass pins the tiles at y + height - 76.
         int sideCount = (height - 36 - 39) / 38 + 1;

         for(int i = 0; i < sideCount; ++i) {
            if(i == sideCount - 1) {
               g.drawImage(dialogSprites[3], x + 4, y + height - 76, 0);
               g.drawImage(dialogSprites[5], x + width - 4 - 36, y + height - 76, 0);
               g.drawImage(dialogSprites[25], x + width - 72 - 4 - 36, y + height - 76, 0);
               g.drawImage(dialogSprites[25], x + width - 36 - 4 - 36, y + height - 76, 0);
            } else {
               g.drawImage(dialogSprites[3], x + 4, y + 36 + i * 38, 0);
               g.drawImage(dialogSprites[5], x + width - 4 - 36, y + 36 + i * 38, 0);
               g.drawImage(dialogSprites[25], x + width - 72 - 4 - 36, y + 36 + i * 38, 0);
               g.drawImage(dialogSprites[25], x + width - 36 - 4 - 36, y + 36 + i * 38, 0);
            }
         }
         g.drawImage(dialogSprites[4], x + 4, y + height - 38, 0);
         g.drawImage(dialogSprites[6], x + width - 36 - 4, y + height - 38, 0);
      }

   }

   /**
    * Draws an outer dialog frame, an inner panel and, for style 0, a header strip above the frame.
    * Style picks the top tiles: 0 uses tiles 0 to 2 in 36-pixel steps; 1 uses 22 to 24 and 2 uses
    * 19 to 21, both in 32-pixel steps. Other values get the style 0 tiles but no header. Without
    * dialogSprites it falls back to drawFramePlain with the same style.
    */
   public static void drawPanelWithTabs(ScaledGraphics g, int x, int y, int width, int height, int style) {
      if(dialogSprites == null) {
         drawFramePlain(g, x + 16, y + 16, width - 32, height - 32, style);
      } else {
         int baseTile = 0;
         int topStep = 36;
         int topEndOffset = 72;
         if (style == 1) {
        	 baseTile = 22;
         	 topStep = 32;
         	 topEndOffset = 68;
        } else if (style == 2) {
         	baseTile = 19;
         	topStep = 32;
         	topEndOffset = 68;
        }
         g.drawImage(dialogSprites[baseTile], x, y, 0);
         g.drawImage(dialogSprites[baseTile+2], x + width - 36, y, 0);
         // topEndOffset keeps the pinned last top tile flush with the right corner at width - 36:
         // width - 72 for 36-pixel tiles and width - 68 for 32-pixel tiles.
         int topCount = (width - 73) / topStep+1;

         for(int i = 0; i <= topCount; ++i) {
            if(i == topCount) {
               g.drawImage(dialogSprites[baseTile+1], x + width - topEndOffset, y, 0);
            } else {
               g.drawImage(dialogSprites[baseTile+1], x + topStep + (i * topStep), y, 0);
            }
         }

         int bottomCount = (width - 73) / 36 + 1;

         for(int i = 0; i < bottomCount; ++i) {
            if(i == bottomCount - 1) {
               g.drawImage(dialogSprites[7], x + width - 72, y + height - 38, 0);
            } else {
               g.drawImage(dialogSprites[7], x + 36 + i * 36, y + height - 38, 0);
            }
         }

         int sideCount = (height - 36 - 39) / 38 + 1;

         for(int i = 0; i < sideCount; ++i) {
            if(i == sideCount - 1) {
               g.drawImage(dialogSprites[3], x + 4, y + height - 76, 0);
               g.drawImage(dialogSprites[5], x + width - 4 - 36, y + height - 76, 0);
            } else {
               g.drawImage(dialogSprites[3], x + 4, y + 36 + i * 38, 0);
               g.drawImage(dialogSprites[5], x + width - 4 - 36, y + 36 + i * 38, 0);
            }
         }

         g.drawImage(dialogSprites[4], x + 4, y + height - 38, 0);
         g.drawImage(dialogSprites[6], x + width - 36 - 4, y + height - 38, 0);

         // inner panel inset inside the outer frame
         int innerX = x + 12;
         int innerY = y + 22;

         // For style 2 the inner panel starts 4 pixels lower, with the same height.
         if (style == 2) {
        	 innerY = y + 26;
         }

         // The inner panel is 24 pixels narrower (12 on each side) and 30 shorter than the outer
         // frame. It is tiled with tiles 8 to 15 using the same pinned-last-tile rule as
         // drawFrameBlue.
         int innerHeight = height - 30;
         int innerWidth = width - 24;
         g.drawImage(dialogSprites[8], innerX, innerY, 0);
         g.drawImage(dialogSprites[10], innerX + innerWidth - 36, innerY, 0);
         int innerCount = (innerWidth - 73) / 36 + 1;

         for(int i = 0; i < innerCount; ++i) {
            if(i == innerCount - 1) {
               g.drawImage(dialogSprites[9], innerX + innerWidth - 72, innerY, 0);
               g.drawImage(dialogSprites[15], innerX + innerWidth - 72, innerY + innerHeight - 36, 0);
            } else {
               g.drawImage(dialogSprites[9], innerX + 36 + i * 36, innerY, 0);
               g.drawImage(dialogSprites[15], innerX + 36 + i * 36, innerY + innerHeight - 36, 0);
            }
         }

         int innerSideCount = (innerHeight - 36 - 37) / 36 + 1;

         for(int i = 0; i < innerSideCount; ++i) {
            if(i == innerSideCount - 1) {
               g.drawImage(dialogSprites[11], innerX, innerY + innerHeight - 72, 0);
               g.drawImage(dialogSprites[13], innerX + innerWidth - 36, innerY + innerHeight - 72, 0);
            } else {
               g.drawImage(dialogSprites[11], innerX, innerY + 36 + i * 36, 0);
               g.drawImage(dialogSprites[13], innerX + innerWidth - 36, innerY + 36 + i * 36, 0);
            }
         }

         g.drawImage(dialogSprites[12], innerX, innerY + innerHeight - 36, 0);
         g.drawImage(dialogSprites[14], innerX + innerWidth - 36, innerY + innerHeight - 36, 0);
         g.setColor(-530490);
         g.fillRect(innerX + 35, innerY + 35, innerWidth - 70, innerHeight - 70);
         // The header strip is 168 pixels wide, centred on the frame and 24 pixels above y. It has
         // a 24-pixel cap at centre - 84, five 24-pixel middles from centre - 60, and a cap at
         // centre + 60.
         if (style == 0) {
        	 g.drawImage(dialogSprites[16], x + width/2 - 84, y - 24, 0);
             g.drawImage(dialogSprites[18], x + width/2 + 84 - 24, y - 24, 0);
             for(int i = 0; i < 5; ++i) {
                 g.drawImage(dialogSprites[17], x + (width/2) - 84 + 24 + (i * 24), y - 24, 0);
              }
         }
      }

   }

   /**
    * Draws one side panel 154 pixels tall. For side 0, x is the left edge and the panel extends
    * right. For any other side, x is the right edge and tiles are placed leftward from anchorX = x
    * - 15. Under low graphics, a plain box of colour 5 is drawn at x instead; with no sideSprites,
    * nothing is drawn.
    */
   private static void drawSideFrame(ScaledGraphics g, int x, int y, int width, int side) {
      if(GameCanvas.lowGraphics) {
         drawFramePlain(g, x, y, width, 154, 5);
      } else {

         if(sideSprites == null) {
            return;
         }

         int anchorX = x;
         if(side == 0) {
        	 g.drawImage(sideSprites[0], x, y, 0);
             g.drawImage(sideSprites[4], x, y + 154 - 15, 0);
             g.drawImage(sideSprites[2], x + width - 15, y, 0);
         } else {
            anchorX = x - 15;
            g.drawImage(sideSprites[2], anchorX, y, 0);
            g.drawImage(sideSprites[6], anchorX, y + 154 - 15, 0);
            g.drawImage(sideSprites[4], anchorX - width + 15, y + 154 - 15, 0);
         }

         // After the 15-pixel corner, count + 1 edge tiles are drawn 38 pixels apart, the last
         // pinned against the far corner. For width 120, count is 2, and side 0 tiles fall at +15,
         // +53 and +67.
         int count = (width - 30) / 38;

         for(int i = 0; i <= count; ++i) {
            if(side == 0) {
            	if(i == count) {
            		g.drawImage(sideSprites[1], anchorX + width - 53, y, 0);
                } else {
                	g.drawImage(sideSprites[1], anchorX + 15 + i * 38, y, 0);
                }
            } else if(i == count) {
               g.drawImage(sideSprites[7], anchorX - width + 30, y + 154 - 15, 0);
            } else {
               g.drawImage(sideSprites[7], anchorX - 38 - i * 38, y + 154 - 15, 0);
            }
         }

         // Four column tiles fill the height between the corners: three 40 pixels apart from y +
         // 15, and the last pinned at y + 99.
         for(int i = 0; i <= 3; ++i) {
            if(i == 3) {
               if(side == 0) {
                  g.drawImage(sideSprites[3], anchorX, y + 154 - 55, 0);
               } else {
                  g.drawImage(sideSprites[5], anchorX, y + 154 - 55, 0);

               }
            } else if(side == 0) {
               g.drawImage(sideSprites[3], anchorX, y + 15 + i * 40, 0);
            } else {
               g.drawImage(sideSprites[5], anchorX, y + 15 + i * 40, 0);
            }
         }

      }
   }

   /**
    * Style doubles as the drawColoredBox colour index, so it must be 0 to 5. Style 0 also draws a
    * 168 by 22 header box in colour 1, centred 21 pixels above y. It then shrinks the main box by
    * 10 on each side, 14 at the top and 4 at the bottom.
    */
   private static void drawFramePlain(ScaledGraphics g, int x, int y, int width, int height, int style) {
      if(style == 0) {
         drawColoredBox(g, x + width / 2 - 84, y - 5 - 16, 168, 22, 1);
         x += 10;
         width -= 20;
         y += 14;
         height -= 18;
      }

      drawColoredBox(g, x, y, width, height, style);
   }

   /**
    * Draws up to two stacked side panels behind a main frame. Sides 0 puts both on the left at
    * offsets (-14,-6) and (-8,-3), sides 1 puts both on the right, sides 2 puts one on each side,
    * and any other value puts none. The side panels are drawn first so the main frame covers them.
    * Right-side panels are anchored at x + width plus the offset, except when sideSprites is null,
    * where rightOffset drops to 0.
    */
   public static void drawDialogFrame(ScaledGraphics g, int x, int y, int width, int height, int sides) {
      int rightOffset = width;
      if(sideSprites == null) {
         rightOffset = 0;
      }

      if(sides == 0) {
         drawSideFrame(g, x - 14, y - 6, width, 0);
         drawSideFrame(g, x - 8, y - 3, width, 0);
      } else if(sides == 1) {
         drawSideFrame(g, x + rightOffset + 14, y + 6, width, 1);
         drawSideFrame(g, x + rightOffset + 8, y + 3, width, 1);
      } else if(sides == 2) {
         drawSideFrame(g, x - 8, y - 3, width, 0);
         drawSideFrame(g, x + rightOffset + 8, y + 3, width, 1);
      }

      // Fallback layout: a plain colour-5 box titled with GameText.wantedLabel, two fill bands at
      // y+24 and y+98, and sprite48 near the lower left.
      if(sideSprites == null) {
         drawFramePlain(g, x, y, width, height, 5);
         drawOutlinedText(g, GameText.wantedLabel, x + width / 2, y + GameCanvas.statusBarHeight / 4, 2, 0, 7);
         g.setColor(-7246254);
         g.fillRect(x + 16, y + 24, width - 32, 62);
         g.fillRect(x + 16, y + 98, width - 32, 20);
         g.drawImage(sprite48, x + 20, y + 130, 3);
      } else {
         // Sprite layout: an interior fill inset 10, then 15-pixel border tiles in 38-pixel steps
         // across and 40-pixel steps down, each run with its last tile pinned to the far corner.
         // Decorations and two framed bands follow. The lower decorations use fixed offsets such
         // as y + 145 rather than values derived from height.
         g.setColor(-2374497);
         g.fillRect(x + 10, y + 10, width - 20, height - 20);
         g.drawImage(sideSprites[0], x, y, 0);
         g.drawImage(sideSprites[2], x + width - 15, y, 0);
         int columnCount = (width - 30) / 38;

         for(int i = 0; i <= columnCount; ++i) {
            if(i == columnCount) {
               g.drawImage(sideSprites[1], x + width - 53, y, 0);
               g.drawImage(sideSprites[7], x + width - 53, y + height - 15, 0);
            } else {
               g.drawImage(sideSprites[1], x + 15 + i * 38, y, 0);
               g.drawImage(sideSprites[7], x + 15 + i * 38, y + height - 15, 0);
            }
         }

         int rowCount = (height - 30) / 40;

         for(int i = 0; i <= rowCount; ++i) {
            if(i == rowCount) {
               g.drawImage(sideSprites[3], x, y + height - 55, 0);
               g.drawImage(sideSprites[5], x + width - 15, y + height - 55, 0);
            } else {
               g.drawImage(sideSprites[3], x, y + 15 + i * 40, 0);
               g.drawImage(sideSprites[5], x + width - 15, y + 15 + i * 40, 0);
            }
         }

         g.drawImage(sideSprites[4], x, y + height - 15, 0);
         g.drawImage(sideSprites[6], x + width - 15, y + height - 15, 0);
         g.drawImage(sideSprites[12], x + width / 2, y + 12, 3);
         g.setColor(-3757444);
         g.fillRect(x + 15, y + 22, width - 30, 66);
         g.fillRect(x + 15, y + 100, width - 32, 16);
         g.setColor(-5995930);
         g.fillRect(x + 16, y + 23, width - 30, 64);
         g.fillRect(x + 16, y + 101, width - 32, 14);
         g.drawImage(sideSprites[13], x + width / 2, y + 94, 3);
         g.drawImage(sideSprites[14], x + 23, y + 130, 3);
         g.drawImage(sideSprites[16], x + 7, y + 93, 0);
         // The right strip reuses sideSprites[16], drawing its 6 by 46 region through drawRegion
         // with a transform argument.
         g.drawRegion(sideSprites[16], 0, 0, 6, 46, 2, x + width - 13, y + 93, 0);
         g.drawImage(sideSprites[15], x + 102, y + 145, 3);
         g.drawImage(sideSprites[17], x + 48, y + 144, 3);
      }
   }

   /**
    * Draws a one-pixel border in a fixed colour around a fill from boxColors[colorIndex]; an index
    * outside 0 to 5 throws ArrayIndexOutOfBoundsException.
    */
   private static void drawColoredBox(ScaledGraphics g, int x, int y, int width, int height, int colorIndex) {
      g.setColor(-330796);
      g.fillRect(x, y, width, height);
      g.setColor(boxColors[colorIndex]);
      g.fillRect(x + 1, y + 1, width - 2, height - 2);
   }

   /**
    * Draws the outline font one pixel down and right as a drop shadow, then the regular font on
    * top of it.
    */
   public static void drawShadowedText(ScaledGraphics g, String text, int x, int y, int anchor) {
      Fonts.outlineFont.drawText(g, text, x + 1, y + 1, anchor);
      Fonts.regularFont.drawText(g, text, x, y, anchor);
   }

   /**
    * Uses the same shadow as drawShadowedText, with the front font chosen by fontFor.
    */
   public static void drawTextWithStyle(ScaledGraphics g, String text, int x, int y, int anchor, byte font) {
      Fonts.outlineFont.drawText(g, text, x + 1, y + 1, anchor);
      fontFor(font).drawText(g, text, x, y, anchor);
   }

   /**
    * Draws the shadow in Fonts.FontRenderer and the front text in the font from styleFor, both
    * with anchor 2.
    */
   public static void drawTextStyled(ScaledGraphics g, String text, int x, int y, byte style) {
      Fonts.FontRenderer.drawText(g, text, x + 1, y + 1, 2);
      styleFor(style).drawText(g, text, x, y, 2);
   }

   /**
    * fontFor(0) gives the shadow and fontFor(7), the outline font, gives the face, both with
    * anchor 0.
    */
   public static void drawTextOutlined(ScaledGraphics g, String text, int x, int y) {
      fontFor(0).drawText(g, text, x + 1, y + 1, 0);
      fontFor(7).drawText(g, text, x, y, 0);
   }

   /**
    * Fills the rectangle in one fixed colour and leaves the graphics colour set to it.
    */
   public void fillRect(ScaledGraphics g, int x, int y, int width, int height) {
      g.setColor(-2458);
      g.fillRect(x, y, width, height);
   }

   /**
    * Maps style numbers 0 to 7 to Fonts instances; any other value, including a negative one, gets
    * Fonts.defaultFont, as 0 does.
    */
   public static Fonts styleFor(int style) {
      switch(style) {
      case 0:
         return Fonts.defaultFont;
      case 1:
         return Fonts.headerFont;
      case 2:
         return Fonts.titleFont;
      case 3:
         return Fonts.accentFont;
      case 4:
         return Fonts.shadowFont;
      case 5:
         return Fonts.highlightFont;
      case 6:
         return Fonts.mutedFont;
      case 7:
         return Fonts.FontRenderer;
      default:
         return Fonts.defaultFont;
      }
   }

   /**
    * Maps font numbers 0 to 8 to Fonts instances; any other value gets regularFont, the same as 0.
    */
   public static Fonts fontFor(int font) {
      switch(font) {
      case 0:
         return Fonts.regularFont;
      case 1:
         return Fonts.compactFont;
      case 2:
         return Fonts.italicFont;
      case 3:
         return Fonts.smallFont;
      case 4:
         return Fonts.mediumFont;
      case 5:
         return Fonts.boldFont;
      case 6:
         return Fonts.wideFont;
      case 7:
         return Fonts.outlineFont;
      case 8:
         return Fonts.largeFont;
      default:
         return Fonts.regularFont;
      }
   }

   /**
    * Draws a panel whose top and bottom strips are tiled outward from the centre. Each side gets
    * two columns of pieces: an inner column inside the box and an outer rail 14 pixels beyond it.
    * Under low graphics, a mode 1 corner frame of colour 3 inset 4 pixels is drawn instead. A skin
    * equal to skinId selects paperSprites and its fill colour; any other skin uses panelSprites.
    */
   public static void drawScrollPanel(ScaledGraphics g, int x, int y, int width, int height, int skin) {
      if(GameCanvas.lowGraphics) {
         drawCornerFrame(g, x + 4, y + 4, width - 8, height - 8, (byte)1, 3);
      } else {
         int fillColor = -464704;
         LoadedImage[] sprites;
         if(skin == skinId) {
            // paper sprites are loaded on first use; nothing is drawn on that frame
            if(paperSprites == null) {
               loadPanelSprites();
               return;
            }

            sprites = paperSprites;
            fillColor = -6767646;
         } else {
            sprites = panelSprites;
         }

         // The height is made odd, so an even height draws one pixel taller.
         if(height % 2 == 0) {
            ++height;
         }

         g.setColor(fillColor);
         g.fillRect(x, y + 5, width, height - 10);
         // The strips start with a 30-pixel tile centred on width / 2 and add tiles on both sides
         // every 30 pixels. edgeOffset ends as the distance from the centre to the outer end of
         // the last full tile. For width 100: halfSpan is 35, tiles go at centre - 15, then centre
         // + 15 and centre - 45, and edgeOffset is 45. The remainder 35 % 30 = 5 adds 5-pixel
         // pieces at centre + 45 and centre - 50, covering all 100 pixels.
         int edgeOffset = 15;

         int halfSpan = width / 2 - 15;
         if(halfSpan < 0) {
            halfSpan = 0;
         }

         for(int i = 0; i <= halfSpan; i += 30) {
            g.drawImage(sprites[5], x + width / 2 + i - 15, y + 3, 0);
            g.drawImage(sprites[6], x + width / 2 + i - 15, y + height - 1 - 8, 0);
            if(i != 0) {
               g.drawImage(sprites[5], x + width / 2 - i - 15, y + 3, 0);
               g.drawImage(sprites[6], x + width / 2 - i - 15, y + height - 1 - 8, 0);
            }

            edgeOffset = i + 15;
         }

         int remainder;
         if((remainder = (width / 2 - 15) % 30) != 0 && remainder > 0) {
            g.drawRegion(sprites[5], 0, 0, remainder, 8, 0, x + width / 2 + edgeOffset, y + 3, 0);
            g.drawRegion(sprites[6], 0, 0, remainder, 8, 0, x + width / 2 + edgeOffset, y + height - 1 - 8, 0);
            g.drawRegion(sprites[5], 0, 0, remainder, 8, 0, x + width / 2 - edgeOffset - remainder, y + 3, 0);
            g.drawRegion(sprites[6], 0, 0, remainder, 8, 0, x + width / 2 - edgeOffset - remainder, y + height - 1 - 8, 0);
         }

         // The inner side columns are drawn only when width is at least 20; the right-hand copies
         // use drawRegion with a transform and an anchor from x + width.
         if(width >= 20) {
            for(int i = 0; i < height - 38; i += 10) {
               g.drawRegion(sprites[7], 0, 0, 8, 10, 2, x + width, y + 19 + i, 24);
            }

            g.drawRegion(sprites[3], 0, 0, 8, 16, 2, x + width, y + 3, 24);
            g.drawRegion(sprites[4], 0, 0, 8, 17, 2, x + width, y + height - 2 - 16, 24);
         }

         if(width >= 20) {
            for(int i = 0; i < height - 37; i += 10) {
               g.drawImage(sprites[7], x, y + 19 + i, 0);
            }

            g.drawImage(sprites[3], x, y + 3, 0);
            g.drawImage(sprites[4], x, y + height - 2 - 16, 0);
         }

         // The outer rails are drawn at any width: 14-pixel columns of sprites[1] in 10-pixel
         // steps from y + 19, capped by the 19-pixel sprites[0] and sprites[2] at the top and
         // bottom.
         for(int i = 0; i < height - 37; i += 10) {
            g.drawRegion(sprites[1], 0, 0, 14, 10, 2, x + width + 14, y + 19 + i, 24);
         }

         g.drawRegion(sprites[0], 0, 0, 14, 19, 2, x + width + 14, y, 24);
         g.drawRegion(sprites[2], 0, 0, 14, 19, 2, x + width + 14, y + height - 19, 24);

         for(int i = 0; i < height - 38; i += 10) {
            g.drawImage(sprites[1], x - 14, y + 19 + i, 0);
         }

         g.drawImage(sprites[0], x - 14, y, 0);
         g.drawImage(sprites[2], x - 14, y + height - 19, 0);
      }

   }

   /**
    * Loads eight papern and eight law images into fresh arrays, replacing any earlier ones;
    * drawScrollPanel calls it while paperSprites is still null.
    */
   public static void loadPanelSprites() {
      paperSprites = new LoadedImage[8];

      for(int i = 0; i < paperSprites.length; ++i) {
         paperSprites[i] = LoadedImage.loadResource("/interface/papern" + i + ".png");
      }

      lawSprites = new LoadedImage[8];

      for(int i = 0; i < lawSprites.length; ++i) {
         lawSprites[i] = LoadedImage.loadResource("/interface/law" + i + ".png");
      }

   }

   /**
    * Vertical counterpart of drawScrollPanel built from scrollSprites: the side strips are tiled
    * outward from height / 2 in 30-pixel tiles, with top and bottom edges and rails across the
    * width. Without scrollSprites it falls back to drawScrollPanel with skin 0, raised 4 pixels
    * and made 4 pixels taller.
    */
   public final void drawScrollPanelAlt(ScaledGraphics g, int x, int y, int width, int height) {
      if(scrollSprites == null) {
         drawScrollPanel(g, x, y - 4, width, height + 4, 0);
      } else {
         // The width is made odd, as drawScrollPanel does with height.
         if(width % 2 == 0) {
            ++width;
         }

         for(int i = 0; i < width - 38; i += 10) {
            g.drawRegion(scrollSprites[1], 0, 0, 10, 14, 0, x - 2 + 19 + i, y + 9, 36);
         }

         g.drawRegion(scrollSprites[2], 0, 0, 19, 14, 0, x - 1, y + 9, 36);
         g.drawRegion(scrollSprites[2], 0, 0, 19, 14, 2, x - 2 + width - 19, y + 9, 36);
         g.setColor(-464704);
         g.fillRect(x + 5, y, width - 10, height);
         int edgeOffset = 15;
         // Uses the same centre-out tiling as drawScrollPanel's top strip, but along the height.
         // For height 100, the remainder pieces are 5 pixels long, at centre + 45 and centre - 50.
         int halfSpan = height / 2 - 15;
         if(halfSpan < 0) {
            halfSpan = 0;
         }

         for(int i = 0; i <= halfSpan; i += 30) {
            g.drawRegion(scrollSprites[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 + i - 15, 0);
            g.drawRegion(scrollSprites[6], 0, 0, 8, 30, 2, x + width - 1 - 8, y + height / 2 + i - 15, 0);
            if(i != 0) {
               g.drawRegion(scrollSprites[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 - i - 15, 0);
               g.drawRegion(scrollSprites[6], 0, 0, 8, 30, 2, x + width - 1 - 8, y + height / 2 - i - 15, 0);
            }

            edgeOffset = i + 15;
         }

         int remainder;
         if((remainder = (height / 2 - 15) % 30) != 0 && remainder > 0) {
            g.drawRegion(scrollSprites[6], 0, 0, 8, remainder, 0, x + 3, y + height / 2 + edgeOffset, 0);
            g.drawRegion(scrollSprites[6], 0, 0, 8, remainder, 2, x + width - 1 - 8, y + height / 2 + edgeOffset, 0);
            g.drawRegion(scrollSprites[6], 0, 0, 8, remainder, 0, x + 3, y + height / 2 - edgeOffset - remainder, 0);
            g.drawRegion(scrollSprites[6], 0, 0, 8, remainder, 2, x + width - 1 - 8, y + height / 2 - edgeOffset - remainder, 0);
         }

         // The top and bottom edges are drawn only when height is at least 20.
         if(height >= 20) {
            for(int i = 0; i < width - 38; i += 10) {
               g.drawRegion(scrollSprites[7], 0, 0, 10, 8, 0, x + 19 + i, y, 0);
            }

            g.drawRegion(scrollSprites[4], 0, 0, 17, 8, 0, x + 3, y, 0);
            g.drawRegion(scrollSprites[4], 0, 0, 17, 8, 2, x + width - 2 - 16, y, 0);
         }

         if(height >= 20) {
            for(int i = 0; i < width - 38; i += 10) {
               g.drawRegion(scrollSprites[7], 0, 0, 10, 8, 1, x + 19 + i, y + height, 36);
            }

            g.drawRegion(scrollSprites[4], 0, 0, 17, 8, 1, x + 3, y + height, 36);
            g.drawRegion(scrollSprites[4], 0, 0, 17, 8, 3, x + width - 2 - 16, y + height, 36);
         }

         // Lower rail along y + height, matching the upper rail drawn at y + 9.
         for(int i = 0; i < width - 38; i += 10) {
            g.drawRegion(scrollSprites[1], 0, 0, 10, 14, 1, x + 2 + 19 + i, y + height, 0);
         }

         g.drawRegion(scrollSprites[2], 0, 0, 19, 14, 1, x + 2, y + height, 0);
         g.drawRegion(scrollSprites[2], 0, 0, 19, 14, 3, x + 2 + width - 19, y + height, 0);
      }

   }

   /**
    * Writes the absolute value in dot-separated groups of three digits, building from the right
    * and padding inner groups to three digits, then prefixes a minus sign for negatives. 1234567
    * gives .567, then .234.567, then 1.234.567. 1005 gives 1.005, and 5 and 0 come back unchanged.
    * The loop bound value / 1000 + 1 is at least the number of groups, so the break on a value
    * under 1000 ends the loop.
    */
   public static String formatScaled(long value) {
      String result = "";
      boolean negative;
      if(negative = value < 0L) {
         value = -value;
      }

      long groups = value / 1000L + 1L;

      for(int i = 0; i < groups; ++i) {
         if(value < 1000L) {
            result = value + result;
            break;
         }

         long group;
         // Zero-padding keeps each inner group three digits wide: 7 becomes .007 and 40 becomes
         // .040.
         if((group = value % 1000L) == 0L) {
            result = ".000" + result;
         } else if(group < 10L) {
            result = ".00" + group + result;
         } else if(group < 100L) {
            result = ".0" + group + result;
         } else {
            result = "." + group + result;
         }

         value /= 1000L;
      }

      if(negative) {
         result = "-" + result;
      }

      return result;
   }

   /**
    * Values of a billion or more are shown as whole billions with one truncated tenth after a
    * comma, so 2500000000 gives 2,5B. Values above one million are shown as millions the same way,
    * so 1234567 gives 1,2M. One million exactly and anything smaller, negatives included, go to
    * formatScaled, so 1000000 gives 1.000.000.
    */
   public static String formatCompact(long value) {
      String result;
      if(value >= 1000000000L) {
         result = value / 1000000000L + "," + value % 1000000000L / 100000000L + "B";
      } else {
         if(value <= 1000000L) {
            return formatScaled(value);
         }

         result = value / 1000000L + "," + value % 1000000L / 100000L + "M";
      }

      return result;
   }

   /**
    * Draws the text eight times in the outline font at every one-pixel neighbour, diagonals
    * included, then once in the main font. This gives each glyph a one-pixel border on all sides.
    */
   public static void drawOutlinedText(ScaledGraphics g, String text, int x, int y, int anchor, int font, int outlineFont) {
      fontFor(outlineFont).drawText(g, text, x - 1, y - 1, anchor);
      fontFor(outlineFont).drawText(g, text, x - 1, y + 1, anchor);
      fontFor(outlineFont).drawText(g, text, x + 1, y - 1, anchor);
      fontFor(outlineFont).drawText(g, text, x + 1, y + 1, anchor);
      fontFor(outlineFont).drawText(g, text, x - 1, y, anchor);
      fontFor(outlineFont).drawText(g, text, x + 1, y, anchor);
      fontFor(outlineFont).drawText(g, text, x, y - 1, anchor);
      fontFor(outlineFont).drawText(g, text, x, y + 1, anchor);
      fontFor(font).drawText(g, text, x, y, anchor);
   }

   /**
    * An outlineFont of -1 draws a single drop shadow in the outline font, 0 or more draws an
    * eight-way outline in fontFor(outlineFont), and below -1 draws no outline. All passes use
    * anchor 2.
    */
   public static void drawTextAtStyle(ScaledGraphics g, String text, int x, int y, int outlineFont) {
      if(outlineFont == -1) {
         Fonts.outlineFont.drawText(g, text, x + 1, y + 1, 2);
      } else if(outlineFont >= 0) {
         fontFor(outlineFont).drawText(g, text, x - 1, y - 1, 2);
         fontFor(outlineFont).drawText(g, text, x - 1, y + 1, 2);
         fontFor(outlineFont).drawText(g, text, x + 1, y - 1, 2);
         fontFor(outlineFont).drawText(g, text, x + 1, y + 1, 2);
         fontFor(outlineFont).drawText(g, text, x - 1, y, 2);
         fontFor(outlineFont).drawText(g, text, x + 1, y, 2);
         fontFor(outlineFont).drawText(g, text, x, y - 1, 2);
         fontFor(outlineFont).drawText(g, text, x, y + 1, 2);
      }

      // the text font cycles with the frame counter
      fontFor(fontOrder[GameCanvas.frameCount / 7 % fontOrder.length]).drawText(g, text, x, y, 2);
   }

   /**
    * Draws a four-way outline in Fonts.FontRenderer (left, right, up and down, with no diagonals),
    * then the face from styleFor(style).
    */
   public static void drawBoxedText(ScaledGraphics g, String text, int x, int y, int anchor, int style) {
      Fonts.FontRenderer.drawText(g, text, x - 1, y, anchor);
      Fonts.FontRenderer.drawText(g, text, x + 1, y, anchor);
      Fonts.FontRenderer.drawText(g, text, x, y - 1, anchor);
      Fonts.FontRenderer.drawText(g, text, x, y + 1, anchor);
      styleFor(style).drawText(g, text, x, y, anchor);
   }

   /**
    * Places the slot at the bottom-row spots drawSlots uses: position 1 left, 2 right, 0 centre.
    * It keeps the slot's own label and passes null for the other text. With drawBackground set,
    * the left and right spots move 5 pixels inward. For any other position, the slot is returned
    * without calling place.
    */
   public static Widget positionSlot(Widget slot, int position) {
      if(position == 1) {
         if(GameCanvas.drawBackground) {
            slot.place(GameCanvas.rowHeight - 3 + 5, GameScreen.screenHeight - Widget.defaultHeight / 2 + 2, (String)null, slot.label);
         } else {
            slot.place(GameCanvas.rowHeight - 3, GameScreen.screenHeight - Widget.defaultHeight / 2 + 2, (String)null, slot.label);
         }
      } else if(position == 2) {
         if(GameCanvas.drawBackground) {
            slot.place(GameScreen.screenWidth - GameCanvas.rowHeight + 3 - 5, GameScreen.screenHeight - Widget.defaultHeight / 2 + 2, (String)null, slot.label);
         } else {
            slot.place(GameScreen.screenWidth - GameCanvas.rowHeight + 3, GameScreen.screenHeight - Widget.defaultHeight / 2 + 2, (String)null, slot.label);
         }
      } else if(position == 0) {
         slot.place(GameScreen.centerX, GameScreen.screenHeight - Widget.defaultHeight / 2 + 2, (String)null, slot.label);
      }

      return slot;
   }

   /**
    * Draws one 10 by 10 corner image four times with different transform arguments, then a cross
    * of two fills between them; the fills have non-negative size only when width and height are at
    * least 20.
    */
   public static void drawCornerBox(ScaledGraphics g, int x, int y, int width, int height) {
      g.drawRegion(boxSprite, 0, 0, 10, 10, 0, x, y, 0);
      g.drawRegion(boxSprite, 0, 0, 10, 10, 2, x + width - 10, y, 0);
      g.drawRegion(boxSprite, 0, 0, 10, 10, 1, x, y + height - 10, 0);
      g.drawRegion(boxSprite, 0, 0, 10, 10, 7, x + width - 10, y + height - 10, 0);
      g.setColor(-2573687);
      g.fillRect(x + 10, y, width - 20, height);
      g.fillRect(x, y + 10, width, height - 20);
   }

   /**
    * Resets every static field to zero or null, including sprites, tables, skin and font order.
    * Afterwards, methods that index cornerColors, frameColors, boxColors or fontOrder throw
    * NullPointerException until initDefaults runs again. The blue, green and paper sets are
    * reloaded on their next use because their loaders check for null.
    */
   public static void clears() {
      boxWidth = 0;
      boxHeight = 0;
      sprite8 = null;
      sprite9 = null;
      sprite10 = null;
      sprite11 = null;
      sprite12 = null;
      sprite13 = null;
      sprite14 = null;
      sprite15 = null;
      sprite16 = null;
      sprite17 = null;
      sprite18 = null;
      sprite19 = null;
      sprite20 = null;
      sprite21 = null;
      sprite22 = null;
      sprite23 = null;
      sprite24 = null;
      sprite25 = null;
      sprite26 = null;
      sprite27 = null;
      sprite28 = null;
      sprite29 = null;
      barSprite = null;
      sprite31 = null;
      sprite32 = null;
      sprite33 = null;
      sprite34 = null;
      sprite35 = null;
      sprite36 = null;
      sprite37 = null;
      sprite38 = null;
      sprite39 = null;
      sprite40 = null;
      sprite41 = null;
      sprite42 = null;
      sprite43 = null;
      sprite44 = null;
      sprite45 = null;
      sprite46 = null;
      sprite47 = null;
      sprite48 = null;
      sprite49 = null;
      sprite50 = null;
      sprite51 = null;
      sprite52 = null;
      sprite53 = null;
      panelSprites = null;
      iconSprites = null;
      dialogSprites = null;
      scrollSprites = null;
      sideSprites = null;
      blueFrameSprites = null;
      greenFrameSprites = null;
      spriteSet61 = null;
      spriteSet62 = null;
      spriteSet63 = null;
      paperSprites = null;
      lawSprites = null;
      textFormat66 = null;
      textFormat67 = null;
      textFormat68 = null;
      textFormat69 = null;
      cornerSprites = null;
      cornerSprites2 = null;
      textFormat72 = null;
      textFormat73 = null;
      textFormat74 = null;
      textFormat75 = null;
      textFormat76 = null;
      textFormat77 = null;
      textFormat78 = null;
      textFormat79 = null;
      textFormat80 = null;
      textFormat81 = null;
      textFormat82 = null;
      textFormat83 = null;
      textFormat84 = null;
      textFormat85 = null;
      textFormat86 = null;
      textFormat87 = null;
      textFormat88 = null;
      textFormat89 = null;
      textFormat90 = null;
      textFormat91 = null;
      textFormat92 = null;
      textFormat93 = null;
      textFormat94 = null;
      textFormat95 = null;
      textFormat96 = null;
      textFormat97 = null;
      textFormat98 = null;
      textFormat99 = null;
      textFormat100 = null;
      textFormat101 = null;
      textFormat102 = null;
      textFormat103 = null;
      textFormat104 = null;
      textFormat105 = null;
      textFormat106 = null;
      textFormat107 = null;
      textFormat108 = null;
      textFormat109 = null;
      textFormat110 = null;
      textFormat111 = null;
      textFormat112 = null;
      textFormat113 = null;
      textFormat114 = null;
      textFormat115 = null;
      textFormat116 = null;
      textFormat117 = null;
      textFormat118 = null;
      textFormat119 = null;
      spriteSet120 = null;
      spriteSet121 = null;
      spriteSet122 = null;
      spriteSet123 = null;
      spriteSet124 = null;
      spriteSet125 = null;
      spriteSet126 = null;
      spriteSet127 = null;
      sprite128 = null;
      sprite129 = null;
      sprite130 = null;
      sprite131 = null;
      boxSprite = null;
      cornerColors = null;
      frameColors = null;
      boxColors = null;
      bannerColors = null;
      skinId = 0;
      fontOrder = null;
   }

}
