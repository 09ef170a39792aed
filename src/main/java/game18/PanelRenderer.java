/*
 * Draws the game's shared interface chrome and routes soft-key and pointer input to up to six
 * Button slots held by each instance. initPalettes fills the static colour tables, and the static
 * initialiser runs it through cinitclone. clears nulls those tables and the sprite fields the
 * drawers read, so the box, frame and text helpers need initPalettes to have run since the last
 * clears. Several frame drawers tile a sprite array around a rectangle and fall back to flat
 * rectangles from drawSliderTrack when the array is null or MainCanvas.lowGraphic is set. Text
 * helpers stack offset copies of a string in fonts picked by fontForColor or fontForStyle, and
 * formatDecimal and formatCount turn numbers into grouped strings.
 */
package game18;

public class PanelRenderer {

   /**
    * Bottom-left soft-key button. drawWidgets uses its own posX/posY only when both are positive,
    * and key 12 or a tap in the bottom-left zone triggers it.
    */
   public Button leftWidget;
   /**
    * Bottom-right soft-key button, always drawn at the fixed right position. Key 13 or a tap in
    * the bottom-right zone triggers it.
    */
   public Button rightWidget;
   /**
    * Bottom-centre soft-key button, drawn at GameCanvas.centerX. Key 5 or a tap in the centre zone
    * triggers it.
    */
   public Button centerWidget;

   /**
    * Default sprite set for drawCurvedFrame, read at indices 0 to 7. Entries 0 to 2 are the outer
    * strip at x - 14, 3 and 4 are the inner side caps, 5 and 6 are the 30 px top and bottom tiles,
    * and 7 is the inner side strip.
    */
   public static ScalableImage[] frameSprites;


   /**
    * Must have run before drawFramedBox, drawRoundedBox, drawInsetBox, drawSliderTrack or
    * drawShadowText, because they index these arrays. It runs once from the static initialiser and
    * can run again through cinitclone after clears.
    */
   public static void  initPalettes() {
      // 130 by 154. drawScrollBar uses a literal 154 for its height rather than reading
      // panelHeight.
      panelWidth = 130;
      panelHeight = 154;

      // Edge and fill colour per style index, used by drawFramedBox
      colorPairs = new int[][]{
         {-479136,   -2586584},
         {-2582464,  -4167672},
         {-6058120,  -8690870},
         {-5271191,  -9811158},
         {-7967666,  -9811158},
         {-805042,   -1933560},
         {-10794443, -12045539}
      };

      // Box background + border colors
      colorQuads = new int[][]{{-10598349, -12306904, -7900837, -9346480, -330796}, {-7312567, -10203849, -3887989, -5466503, -330796}, {-6458293, -9744329, -3032423, -4545404, -330796}};
      borderColors = new int[]{-2701394, -6517641, -9411756, -7832985, -11844807, -3625596};
      palette = new int[]{-12052464, -477112, -6778760, -2043720, -2573687};
      // drawCurvedFrame switches to paperSprites and another fill colour when its style equals
      // this value. clears sets it to 0, which moves that switch to style 0 until initPalettes
      // runs again.
      activeStyle = 1;
      // Seven fontForColor indices. drawShadowText steps through them, showing each for seven
      // ticks.
      cycleOrder = new int[]{6, 3, 5, 1, 4, 0, 2};
   }

   static {
      // Runs once when the class loads, first regClass and then cinitclone, so the colour tables
      // exist before any static drawer is used.
      Static.regClass(107);
      cinitclone();
   }

   /**
    * Calls Class229.add(112) and then initPalettes. This refills the colour tables and sizes that
    * clears emptied, but the sprite fields stay null.
    */
   public static void  cinitclone() {
      Class229.add(112);
      initPalettes();
   }

   /**
    * Resets the clip to the whole screen and skips the buttons while a popup or dialog is set or
    * the list menu is visible.
    */
   public void  draw(Canvas2D g) {
      MainCanvas.resetClipToScreen(g);
      if(MainCanvas.popup == null && MainCanvas.dialog == null && !MainCanvas.listMenu.visible) {
         this.drawWidgets(g);
      }

   }

   /**
    * Same steps as draw.
    */
   public void  render(Canvas2D g) {
      MainCanvas.resetClipToScreen(g);
      if(MainCanvas.popup == null && MainCanvas.dialog == null && !MainCanvas.listMenu.visible) {
         this.drawWidgets(g);
      }
   }

   /**
    * All three slots share the baseline screenHeight - BUTTON_HEIGHT / 2 + 2. For example, with
    * screenHeight 320 and BUTTON_HEIGHT 30 the buttons sit at y 307.
    */
   public final void  drawWidgets(Canvas2D g) {
      if(this.leftWidget != null) {
         // Only leftWidget can override its slot. Both coordinates must be above zero, so a button
         // with either coordinate at 0 goes to the default spot at x = rowHeight - 3.
         if(this.leftWidget.posX > 0 && this.leftWidget.posY > 0) {
            this.leftWidget.draw(g, this.leftWidget.posX, this.leftWidget.posY);
         } else {
            this.leftWidget.draw(g, MainCanvas.rowHeight - 3, GameCanvas.screenHeight - Button.BUTTON_HEIGHT / 2 + 2);
         }
      }

      if(this.rightWidget != null) {
         // Mirror of the left default. With screenWidth 240 and rowHeight 20 the right button sits
         // at x 223 and the default left one at x 17.
         this.rightWidget.draw(g, GameCanvas.screenWidth - MainCanvas.rowHeight + 3, GameCanvas.screenHeight - Button.BUTTON_HEIGHT / 2 + 2);
      }

      if(this.centerWidget != null) {
         this.centerWidget.draw(g, GameCanvas.centerX, GameCanvas.screenHeight - Button.BUTTON_HEIGHT / 2 + 2);
      }

   }

   /**
    * onReset, onClick and onDrag have empty bodies in this class, so calling them has no effect.
    */
   public void  onReset() {
   }

   public void  onClick(int action, int arg) {
   }

   public void  onDrag(int action, int arg) {
   }

   /**
    * Checks keyHeld slots 5, 12 and 13 in that order and handles at most one per call. If slot 5
    * is held but centerWidget is null, the else-if chain stops there and nothing fires, even when
    * 12 or 13 is also held.
    */
   public void  activateSelected() {
      if(MainCanvas.keyHeld[5]) {
         if(this.centerWidget != null) {
            // Both release calls run before performAction, so the key is already released when the
            // action runs.
            MainCanvas.releaseKey(5);
            MainCanvas.releaseHeldKey(5);
            this.centerWidget.performAction();
         }
      } else if(MainCanvas.keyHeld[12]) {
         if(this.leftWidget != null) {
            MainCanvas.releaseKey(12);
            MainCanvas.releaseHeldKey(12);
            this.leftWidget.performAction();
         }
      } else if(MainCanvas.keyHeld[13] && this.rightWidget != null) {
         MainCanvas.releaseKey(13);
         MainCanvas.releaseHeldKey(13);
         this.rightWidget.performAction();
      }

   }

   /**
    * A second set of three buttons read only by activateKeyed. drawWidgets and updateWidgets do
    * not use them.
    */
   public Button topWidget;
   public Button lowerWidget;
   public Button lowerAltWidget;

   public final void  activateKeyed() {
      // Key 5 takes priority and fires topWidget. If topWidget is null, the call ends without
      // checking the other keys.
      if(MainCanvas.isKeyHeld(5)) {
         if(this.topWidget != null) {
            MainCanvas.releaseKey(5);
            MainCanvas.releaseHeldKey(5);
            this.topWidget.performAction();
         }
      } else if(!MainCanvas.isKeyHeld(40) && (!MainCanvas.hasPointerEvents || !MainCanvas.isKeyHeld(12))) {
         // lowerWidget fires on key 41, or on key 13 when pointer events are on. For example, on a
         // pointer device with key 13 held and keys 5, 40 and 12 not held, lowerWidget acts.
         if((MainCanvas.isKeyHeld(41) || MainCanvas.hasPointerEvents && MainCanvas.isKeyHeld(13)) && this.lowerWidget != null) {
            // Keys 41 and 13 are both released, whichever of them triggered the action.
            MainCanvas.releaseKey(41);
            MainCanvas.releaseHeldKey(41);
            MainCanvas.releaseKey(13);
            MainCanvas.releaseHeldKey(13);
            this.lowerWidget.performAction();
         }
      } else if(this.lowerAltWidget != null) {
         // Reached when key 40 is held, or key 12 is held on a pointer device. Keys 40 and 12 are
         // both released before lowerAltWidget acts.
         MainCanvas.releaseKey(40);
         MainCanvas.releaseHeldKey(40);
         MainCanvas.releaseKey(12);
         MainCanvas.releaseHeldKey(12);
         this.lowerAltWidget.performAction();
      }

   }

   /**
    * Does nothing unless MainCanvas.hasPointerEvents. Each slot is checked on its own, with no
    * else between them.
    */
   public void  updateWidgets() {
      if(MainCanvas.hasPointerEvents) {
         if(this.leftWidget != null) {
            // A button with a position of its own processes the touch through handleInput.
            // Otherwise a fixed tap zone is tested: 2 * rowHeight wide and topBarHeight + 10 tall,
            // starting topBarHeight + 5 above the screen bottom. With rowHeight 20 and
            // topBarHeight 24 the left zone spans x 0 to 40 and y from screenHeight - 29 to
            // screenHeight + 5.
            if(this.leftWidget.hasPosition()) {
               this.leftWidget.handleInput();
            } else if(MainCanvas.isClickedIn(0, GameCanvas.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.rowHeight << 1, MainCanvas.topBarHeight + 10)) {
               this.leftWidget.performAction();
            }
         }

         if(this.rightWidget != null) {
            if(this.rightWidget.hasPosition()) {
               this.rightWidget.handleInput();
            } else if(MainCanvas.isClickedIn(GameCanvas.screenWidth - (MainCanvas.rowHeight << 1), GameCanvas.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.rowHeight << 1, MainCanvas.topBarHeight + 10)) {
               this.rightWidget.performAction();
            }
         }

         if(this.centerWidget != null) {
            if(this.centerWidget.hasPosition()) {
               this.centerWidget.handleInput();
            } else if(MainCanvas.isClickedIn(GameCanvas.centerX - MainCanvas.rowHeight, GameCanvas.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.rowHeight << 1, MainCanvas.topBarHeight + 10)) {
               this.centerWidget.performAction();
            }
         }
      }

   }

   /**
    * Keeps a value inside 0..max. When wrap is false it clamps: -1 gives 0, and max+2 gives
    * max. When wrap is true it wraps to the opposite end instead: below 0 gives max, above max
    * gives 0.
    */
   public static int  clamp(int value, int max, boolean wrap) {
      // Values of exactly 0 or max are in range and come back unchanged in both modes.
      if(value < 0) {
         if(wrap) {
            return max;
         }

         value = 0;
      } else if(value > max) {
         if(wrap) {
            return 0;
         }

         value = max;
      }

      return value;
   }

   /**
    * h only chooses the source image. Above 36 it uses the infonew image, otherwise panelSprite30.
    * The drawn height comes from the source regions (36, or 45 in the width-76 infonew case), not
    * from h.
    */
   public static void  drawTitleBar(Canvas2D g, int x, int y, int w, int h) {
      // Narrower requests are widened, so the bar is always at least 76 px wide.
      if(w < 76) {
         w = 76;
      }

      if(h > 36) {
         if(MapScreen.infoNewIcon == null) {
            // Loaded on first need and kept in MapScreen.infoNewIcon, so later calls reuse it.
            MapScreen.infoNewIcon = ImageLoader.load("/infonew.png");
         }

         if(w != 76) {
            // The right 74 px come from source x 18 and sit flush with x + w. A left piece of w -
            // 74 px, capped at 74, comes from the image start. For w 100, the right piece covers
            // x+26 to x+100 and the left piece covers x to x+26.
            g.drawRegion(MapScreen.infoNewIcon, 18, 0, 74, 36, 0, x + w - 74, y, 0);
            int n = w - 74;
            if (n > 74) n = 74;
            g.drawRegion(MapScreen.infoNewIcon, 0, 0, n, 36, 0, x, y, 0);
         } else {
            // At width exactly 76, two 38x45 halves are drawn: the left from source x 0 and the
            // right from source x 54, meeting at x + 38.
            g.drawRegion(MapScreen.infoNewIcon, 0, 0, 38, 45, 0, x, y, 0);
            g.drawRegion(MapScreen.infoNewIcon, 54, 0, 38, 45, 0, x + 38, y, 0);
         }
      } else if(w != 76) {
            // Same split as the tall case, but the right piece is taken from source x 2 of
            // panelSprite30.
            g.drawRegion(panelSprite30, 2, 0, 74, 36, 0, x + w - 74, y, 0);
            int n = w - 74;
            if (n > 74) n = 74;
            g.drawRegion(panelSprite30, 0, 0, n, 36, 0, x, y, 0);
      } else {
         // Width exactly 76 draws panelSprite30 whole.
         g.drawImage(panelSprite30, x, y, 0);
      }

   }

   /**
    * Copies at most 72x32 from panelSprite30, starting at source 2,2. Larger requests are cut to
    * that size, not stretched.
    */
   public static void  drawSmallBox(Canvas2D g, int x, int y, int w, int h) {
      if(w > 72) {
         w = 72;
      }

      if(h > 32) {
         h = 32;
      }

      g.drawRegion(panelSprite30, 2, 2, w, h, 0, x, y, 0);
   }

   public static void  drawFramedBox(Canvas2D g, int x, int y, int w, int h, byte style, int colorIdx) {
      // Only the top is clamped. With seven colour pairs, colorIdx 9 becomes 6 (frameBase 24),
      // while a negative index fails the array access.
      if(colorIdx >= colorPairs.length) {
         colorIdx = (byte)(colorPairs.length - 1);
      }

      // cornerSprites holds four frames per colour: base is top-left, +1 bottom-left, +2 top-right
      // and +3 bottom-right, as the positions below show.
      int frameBase = colorIdx << 2;
      if(style == 1) {
         g.setColor(-330796);
         // Styles 1 and 3 first lay a halo in a fixed colour. Three overlapping rects reach 1 to 2
         // px beyond the box with stepped corners, and bevelSprites frames 0 to 3 (style 1) or 4
         // to 7 (style 3) finish its corners.
         g.fillRect(x + 1, y - 1, w - 1, h + 3);
         g.fillRect(x, y, w + 1, h + 1);
         g.fillRect(x - 1, y + 1, w + 3, h - 1);
         bevelSprites.drawFrame(0, x - 2, y - 2, 0, 0, g);
         bevelSprites.drawFrame(1, x - 2, y + h - 3, 0, 0, g);
         bevelSprites.drawFrame(2, x + w - 3, y - 2, 0, 0, g);
         bevelSprites.drawFrame(3, x + w - 3, y + h - 3, 0, 0, g);
      } else if(style == 3) {
         g.setColor(-727269);
         g.fillRect(x + 1, y - 1, w - 1, h + 3);
         g.fillRect(x, y, w + 1, h + 1);
         g.fillRect(x - 1, y + 1, w + 3, h - 1);
         bevelSprites.drawFrame(4, x - 2, y - 2, 0, 0, g);
         bevelSprites.drawFrame(5, x - 2, y + h - 3, 0, 0, g);
         bevelSprites.drawFrame(6, x + w - 3, y - 2, 0, 0, g);
         bevelSprites.drawFrame(7, x + w - 3, y + h - 3, 0, 0, g);
      }

      g.setColor(colorPairs[colorIdx][0]);
      // Two overlapping rects form a plus shape, leaving the corner squares for the corner frames.
      g.fillRect(x + 4, y, w - 7, h + 1);
      g.fillRect(x, y + 4, w + 1, h - 7);
      g.setColor(colorPairs[colorIdx][1]);
      // The pair's second colour draws a 1 px line along the top and left edges.
      g.fillRect(x + 4, y, w - 7, 1);
      g.fillRect(x, y + 4, 1, h - 7);
      // Only style 2 adds 1 px second-colour lines on the bottom and right, drawn after the
      // corners. Every other style, including 1 and 3, draws just the corners.
      if(style == 2) {
         cornerSprites.drawFrame(frameBase + 2, x + w - 3, y - 2, 0, 0, g);
         cornerSprites.drawFrame(frameBase + 3, x + w - 3, y + h - 3, 0, 0, g);
         cornerSprites.drawFrame(frameBase, x - 2, y - 2, 0, 0, g);
         cornerSprites.drawFrame(frameBase + 1, x - 2, y + h - 3, 0, 0, g);
         g.setColor(colorPairs[colorIdx][1]);
         g.fillRect(x + 1, y + h, w - 1, 1);
         g.fillRect(x + w, y + 1, 1, h - 1);
      } else {
         cornerSprites.drawFrame(frameBase + 2, x + w - 3, y - 2, 0, 0, g);
         cornerSprites.drawFrame(frameBase + 3, x + w - 3, y + h - 3, 0, 0, g);
         cornerSprites.drawFrame(frameBase, x - 2, y - 2, 0, 0, g);
         cornerSprites.drawFrame(frameBase + 1, x - 2, y + h - 3, 0, 0, g);
      }

   }

   public static void  drawRoundedBox(Canvas2D g, int x, int y, int w, int h, int colorIdx) {
      // Same top-only clamp as drawFramedBox, over the three colour rows in colorQuads.
      if(colorIdx >= colorQuads.length) {
         colorIdx = (byte)(colorQuads.length - 1);
      }

      // Outer fill and 1px outline
      g.setColor(colorQuads[colorIdx][4]);
      // The four outline rects sit one pixel outside x, y, w, h and skip the corner pixels, which
      // gives the rim rounded corners.
      g.fillRect(x, y, w, h);
      g.fillRect(x - 1, y + 1, 1, h - 2);   // left border
      g.fillRect(x + 1, y - 1, w - 2, 1);   // top border
      g.fillRect(x + w - 1 + 1, y + 1, 1, h - 2); // right border
      g.fillRect(x + 1, y + h, w - 2, 1);   // bottom border

      // Top half fill (lighter)
      g.setColor(colorQuads[colorIdx][2]);
      // The interior is split at h / 2. For h 11, the light part covers y+1 to y+4 and the dark
      // part covers y+5 to y+9. This leaves row y+10 for the bottom edge line.
      g.fillRect(x + 1, y + 1, w - 2, h / 2 - 1);

      // Bottom half fill (darker)
      g.setColor(colorQuads[colorIdx][3]);
      g.fillRect(x + 1, y + 1 + h / 2 - 1, w - 2, h - h / 2 - 1);

      // Left and top edges
      g.setColor(colorQuads[colorIdx][0]);
      // The bevel lines are drawn last so they sit over both halves: first colour on the left and
      // top, second colour on the right and bottom.
      g.fillRect(x, y + 1, 1, h - 2);
      g.fillRect(x + 1, y, w - 2, 1);

      // Right and bottom edges
      g.setColor(colorQuads[colorIdx][1]);
      g.fillRect(x + w - 1, y + 1, 1, h - 2);
      g.fillRect(x + 1, y + h - 1, w - 2, 1);
   }

   public static void  drawInsetBox(Canvas2D g, int x, int y, int w, int h, int colorIdx) {
      // Odd sizes are rounded up by one, so 31x20 becomes 32x20 and the box can be 1 px larger
      // than requested. evenW / 2 and evenH / 2 then split it exactly.
      int evenW = w + w % 2;
      int evenH = h + h % 2;
      if(colorIdx >= colorQuads.length) {
         colorIdx = (byte)(colorQuads.length - 1);
      }

      // Fill interior background
      g.setColor(colorQuads[colorIdx][2]);
      g.fillRect(x + 2, y + 2, evenW - 4, evenH - 4);

      // 4 corner tiles
      g.drawRegion(iconSprites[0],  0, colorIdx * 20,      5, 5, 0, x,         y,         0);
      g.drawRegion(iconSprites[0],  0, colorIdx * 20 + 5,  5, 5, 0, x + evenW, y,         24);
      g.drawRegion(iconSprites[0],  0, colorIdx * 20 + 10, 5, 5, 0, x,         y + evenH, 36);
      g.drawRegion(iconSprites[0],  0, colorIdx * 20 + 15, 5, 5, 0, x + evenW, y + evenH, 40);

      // Bottom fill (darker)
      g.setColor(colorQuads[colorIdx][3]);
      // From evenH / 2 down, the darker colour covers the lighter base. A 1 px row 4 px above the
      // bottom extends it between the lower corners.
      g.fillRect(x + 3, y + evenH / 2, evenW - 6, evenH / 2 - 4);
      g.fillRect(x + 4, y + evenH - 4, evenW - 8, 1);

      // Corner accent tiles (top-left + bottom-right)
      g.drawRegion(iconSprites[1], 0, colorIdx * 12,     15, 6, 0, x + 3,         y + 3,         0);
      g.drawRegion(iconSprites[1], 0, colorIdx * 12 + 6, 15, 6, 0, x + evenW - 3, y + evenH - 3, 40);

      // Outer 1px border on all four sides
      g.setColor(colorQuads[colorIdx][4]);
      // The outer border lines stop 3 px short of each corner, where the corner tiles already draw
      // the rim.
      g.fillRect(x + 3, y,               evenW - 6, 1);
      g.fillRect(x + 3, y + evenH - 1, evenW - 6, 1);
      g.fillRect(x,     y + 3,           1,             evenH - 6);
      g.fillRect(x + evenW - 1, y + 3, 1, evenH - 6);

      // Inner line — top, left (drawn at y+1, x+1)
      g.setColor(colorQuads[colorIdx][0]);
      g.fillRect(x + 3, y + 1,           evenW - 6, 1);
      g.fillRect(x + 1, y + 3,           1,             evenH - 6);

      // Inner line — bottom, right (drawn at y+h-2, x+w-2)
      g.setColor(colorQuads[colorIdx][1]);
      g.fillRect(x + 3, y + evenH - 2, evenW - 6, 1);
      g.fillRect(x + evenW - 2, y + 3, 1, evenH - 6);
   }

   /**
    * The style picks the top row: sprites 0 to 2 with 36 px steps for style 0, or 22 to 24 (style
    * 1) or 19 to 21 (style 2) with 32 px steps. Any other style uses the style-0 row. The bottom,
    * side and inner-rim tiles are the same for all styles.
    */
   public static void  drawPanelFrame(Canvas2D g, int x, int y, int w, int h, int style) {
      if(panelSprites == null) {
         // Without panelSprites, the panel is drawn as flat rectangles 16 px inside the requested
         // area, with style passed on as the colour index.
         drawPanelWithTitle(g, x + 16, y + 16, w - 32, h - 32, style);
         return;
      }

      int base = 0;
      int repeatStep = 36;
      // repeatLimit is the right corner width plus one tile (36 + 36, or 36 + 32). The last top
      // tile is placed at w - repeatLimit so it ends where the right corner starts.
      int repeatLimit = 72;
      if(style == 1) {
         base = 22;
         repeatStep = 32;
         repeatLimit = 68;
      } else if(style == 2) {
         base = 19;
         repeatStep = 32;
         repeatLimit = 68;
      }

      // Top-left corner
      g.drawImage(panelSprites[base], x, y, 0);
      // Top-right corner
      g.drawImage(panelSprites[base + 2], x + w - 36, y, 0);

      // Top edge: repeat tile every repeatStep px
      int topCount = (w - 73) / repeatStep + 1;
      for(int i = 0; i <= topCount; i++) {
         if(i == topCount) {
            g.drawImage(panelSprites[base + 1], x + w - repeatLimit, y, 0);
         } else {
            g.drawImage(panelSprites[base + 1], x + repeatStep + i * repeatStep, y, 0);
         }
      }

      // Bottom edge: repeat tile at 36px intervals
      int botCount = (w - 73) / 36 + 1;
      for(int i = 0; i < botCount; i++) {
         if(i == botCount - 1) {
            g.drawImage(panelSprites[7], x + w - 72, y + h - 38, 0);
         } else {
            g.drawImage(panelSprites[7], x + 36 + i * 36, y + h - 38, 0);
         }
      }

      // Left and right edges: repeat tile at 38px intervals
      int leftCount = (h - 36 - 39) / 38 + 1;
      for(int i = 0; i < leftCount; i++) {
         if(i == leftCount - 1) {
            g.drawImage(panelSprites[3], x + 4, y + h - 76, 0);
            g.drawImage(panelSprites[5], x + w - 4 - 36, y + h - 76, 0);
         } else {
            g.drawImage(panelSprites[3], x + 4, y + 36 + i * 38, 0);
            g.drawImage(panelSprites[5], x + w - 4 - 36, y + 36 + i * 38, 0);
         }
      }

      // Bottom-left corner
      g.drawImage(panelSprites[4], x + 4, y + h - 38, 0);
      // Bottom-right corner
      g.drawImage(panelSprites[6], x + w - 36 - 4, y + h - 38, 0);

      // Inner content area: 12px from left, 22px from top (26 for style 2)
      int innerX = x + 12;
      // The inner rim is inset 12 px left and right. Its top is 22 px down, or 26 px for style 2,
      // and its height is h - 30 regardless of style.
      int innerY = y + 22;
      if(style == 2) innerY = y + 26;
      int innerH = h - 30;
      int innerW = w - 24;

      // Rim sprites around inner area
      // Top and bottom edges
      g.drawImage(panelSprites[8], innerX, innerY, 0);
      g.drawImage(panelSprites[10], innerX + innerW - 36, innerY, 0);
      // The inner rim repeats the 36 px tiling of the outer frame. The final top and bottom tiles
      // are pinned at innerW - 72, so any remainder is covered by overlap.
      int rimCols = (innerW - 73) / 36 + 1;
      for(int i = 0; i < rimCols; i++) {
         if(i == rimCols - 1) {
            g.drawImage(panelSprites[9], innerX + innerW - 72, innerY, 0);
            g.drawImage(panelSprites[15], innerX + innerW - 72, innerY + innerH - 36, 0);
         } else {
            g.drawImage(panelSprites[9], innerX + 36 + i * 36, innerY, 0);
            g.drawImage(panelSprites[15], innerX + 36 + i * 36, innerY + innerH - 36, 0);
         }
      }

      // Left/right edges
      int rimRows = (innerH - 36 - 37) / 36 + 1;
      for(int i = 0; i < rimRows; i++) {
         if(i == rimRows - 1) {
            g.drawImage(panelSprites[11], innerX, innerY + innerH - 72, 0);
            g.drawImage(panelSprites[13], innerX + innerW - 36, innerY + innerH - 72, 0);
         } else {
            g.drawImage(panelSprites[11], innerX, innerY + 36 + i * 36, 0);
            g.drawImage(panelSprites[13], innerX + innerW - 36, innerY + 36 + i * 36, 0);
         }
      }

      // Inner bottom corners
      g.drawImage(panelSprites[12], innerX, innerY + innerH - 36, 0);
      g.drawImage(panelSprites[14], innerX + innerW - 36, innerY + innerH - 36, 0);

      // Fill content area with background colour
      g.setColor(-530490);
      // Starts 35 px inside the rim, one pixel under the 36 px rim tiles. Being drawn last, the
      // fill covers that pixel of them.
      g.fillRect(innerX + 35, innerY + 35, innerW - 70, innerH - 70);

      // Title decorations above the frame (style 0 only)
      if(style != 0) return;
      // Seven 24 px pieces (left cap, five middles, right cap) make a 168 px strip centred on x +
      // w / 2, 24 px above y.
      g.drawImage(panelSprites[16], x + w / 2 - 84, y - 24, 0);
      g.drawImage(panelSprites[18], x + w / 2 + 84 - 24, y - 24, 0);
      for(int i = 0; i < 5; i++) {
         g.drawImage(panelSprites[17], x + w / 2 - 84 + 24 + i * 24, y - 24, 0);
      }
   }

   public static void  drawFrameBgB(Canvas2D g, int x, int y, int w, int h) {
      // In low-graphics mode, a flat rectangle in colour 1 replaces the sprites, and the bgb
      // images are never loaded.
      if(MainCanvas.lowGraphic) {
         drawSliderTrack(g, x, y, w, h, 1);
         return;
      }

      if(bgbSprites == null && !MainCanvas.lowGraphic) {
         // Loads /interface/bgb0.png to bgb8.png on first use. They stay cached until clears nulls
         // the array.
         bgbSprites = new ScalableImage[9];

         for(int i = 0; i < bgbSprites.length; ++i) {
            bgbSprites[i] = ScalableImage.loadResource(new StringBuffer("/interface/bgb").append(i).append(".png").toString());
         }
      }

      // Top-left corner
      g.drawImage(bgbSprites[0], x, y, 0);
      // Top-right corner
      g.drawImage(bgbSprites[2], x + w - 36, y, 0);
      // Top and bottom edges (repeat every 36px)
      int topTiles = (w - 73) / 36 + 1;
      for(int i = 0; i < topTiles; i++) {
         if(i == topTiles - 1) {
            g.drawImage(bgbSprites[1], x + w - 72, y, 0);
            g.drawImage(bgbSprites[7], x + w - 72, y + h - 36, 0);
         } else {
            g.drawImage(bgbSprites[1], x + 36 + i * 36, y, 0);
            g.drawImage(bgbSprites[7], x + 36 + i * 36, y + h - 36, 0);
         }
      }

      // Left and right edges
      int sideTiles = (h - 36 - 37) / 36 + 1;
      for(int i = 0; i < sideTiles; i++) {
         if(i == sideTiles - 1) {
            g.drawImage(bgbSprites[3], x, y + h - 72, 0);
            g.drawImage(bgbSprites[5], x + w - 36, y + h - 72, 0);
         } else {
            g.drawImage(bgbSprites[3], x, y + 36 + i * 36, 0);
            g.drawImage(bgbSprites[5], x + w - 36, y + 36 + i * 36, 0);
         }
      }

      // Bottom-left corner
      g.drawImage(bgbSprites[4], x, y + h - 36, 0);
      // Bottom-right corner
      g.drawImage(bgbSprites[6], x + w - 36, y + h - 36, 0);

      // Fill content area with background colour
      g.setColor(-1384243);
      // Inset 35 overlaps one pixel of the 36 px border tiles.
      g.fillRect(x + 35, y + 35, w - 70, h - 70);
   }

   /**
    * Same layout as drawFrameBgB, using the bgc images with 46 px corners and tiles. For w 200,
    * topTiles is 107 / 46 + 1 = 3: tiles at x+46 and x+92, then the last at x+108 ending at w -
    * 46. The fill is inset 45.
    */
   public static void  drawFrameBgC(Canvas2D g, int x, int y, int w, int h) {
      if(MainCanvas.lowGraphic) {
         drawSliderTrack(g, x, y, w, h, 1);
         return;
      }

      if(bgcSprites == null && !MainCanvas.lowGraphic) {
         bgcSprites = new ScalableImage[9];

         for(int i = 0; i < bgcSprites.length; ++i) {
            bgcSprites[i] = ScalableImage.loadResource(new StringBuffer("/interface/bgc").append(i).append(".png").toString());
         }
      }

      // Top-left corner
      g.drawImage(bgcSprites[0], x, y, 0);
      // Top-right corner
      g.drawImage(bgcSprites[2], x + w - 46, y, 0);
      // Top and bottom edges (repeat every 46px)
      int topTiles = (w - 93) / 46 + 1;
      for(int i = 0; i < topTiles; i++) {
         if(i == topTiles - 1) {
            g.drawImage(bgcSprites[1], x + w - 92, y, 0);
            g.drawImage(bgcSprites[7], x + w - 92, y + h - 46, 0);
         } else {
            g.drawImage(bgcSprites[1], x + 46 + i * 46, y, 0);
            g.drawImage(bgcSprites[7], x + 46 + i * 46, y + h - 46, 0);
         }
      }

      // Left and right edges
      int sideTiles = (h - 46 - 47) / 46 + 1;
      for(int i = 0; i < sideTiles; i++) {
         if(i == sideTiles - 1) {
            g.drawImage(bgcSprites[3], x, y + h - 92, 0);
            g.drawImage(bgcSprites[5], x + w - 46, y + h - 92, 0);
         } else {
            g.drawImage(bgcSprites[3], x, y + 46 + i * 46, 0);
            g.drawImage(bgcSprites[5], x + w - 46, y + 46 + i * 46, 0);
         }
      }

      // Bottom-left corner
      g.drawImage(bgcSprites[4], x, y + h - 46, 0);
      // Bottom-right corner
      g.drawImage(bgcSprites[6], x + w - 46, y + h - 46, 0);

      // Fill content area with background colour
      g.setColor(-67617);
      g.fillRect(x + 45, y + 45, w - 90, h - 90);
   }

   /**
    * Frame in the style-2 top row of drawPanelFrame (sprites 19 to 21, 32 px steps) with the same
    * bottom, side and corner tiling. It has no inner rim or title pieces. Its flat fill is drawn
    * first, 36 px inside, so the border sprites paint over its edges.
    */
   public static void  drawWindow(Canvas2D g, int x, int y, int w, int h) {
      int repeatStep;
      if(panelSprites == null) {
         // The fallback uses style 2, which has no title strip and fills with borderColors[2].
         drawPanelWithTitle(g, x + 16, y + 16, w - 32, h - 32, 2);
      } else {
         // Inner fill
         g.setColor(-1926578);
         g.fillRect(x + 36, y + 36, w - 72, h - 72);

         // Top row
         g.drawImage(panelSprites[19], x, y, 0);
         g.drawImage(panelSprites[21], x + w - 36, y, 0);
         // The same local holds three tile counts in turn. Here, as in drawPanelFrame, the loop
         // runs one extra pass that pins the last tile at w - 68.
         repeatStep = (w - 73) / 32 + 1;
         for(int i = 0; i <= repeatStep; ++i) {
            if(i == repeatStep) {
               g.drawImage(panelSprites[20], x + w - 68, y, 0);
            } else {
               g.drawImage(panelSprites[20], x + 32 + (i << 5), y, 0);
            }
         }

         // Bottom row
         repeatStep = (w - 73) / 36 + 1;
         for(int i = 0; i < repeatStep; ++i) {
            if(i == repeatStep - 1) {
               g.drawImage(panelSprites[7], x + w - 72, y + h - 38, 0);
            } else {
               g.drawImage(panelSprites[7], x + 36 + i * 36, y + h - 38, 0);
            }
         }

         // Left + right columns
         repeatStep = (h - 36 - 39) / 38 + 1;
         for(int i = 0; i < repeatStep; ++i) {
            if(i == repeatStep - 1) {
               g.drawImage(panelSprites[3], x + 4, y + h - 76, 0);
               g.drawImage(panelSprites[5], x + w - 4 - 36, y + h - 76, 0);
               // Two panelSprites[25] tiles per row, 112 and 76 px left of the right edge, form an
               // extra column just inside the right border.
               g.drawImage(panelSprites[25], x + w - 72 - 4 - 36, y + h - 76, 0);
               g.drawImage(panelSprites[25], x + w - 36 - 4 - 36, y + h - 76, 0);
            } else {
               g.drawImage(panelSprites[3], x + 4, y + 36 + i * 38, 0);
               g.drawImage(panelSprites[5], x + w - 4 - 36, y + 36 + i * 38, 0);
               g.drawImage(panelSprites[25], x + w - 72 - 4 - 36, y + 36 + i * 38, 0);
               g.drawImage(panelSprites[25], x + w - 36 - 4 - 36, y + 36 + i * 38, 0);
            }
         }

         // Bottom corners
         g.drawImage(panelSprites[4], x + 4, y + h - 38, 0);
         g.drawImage(panelSprites[6], x + w - 36 - 4, y + h - 38, 0);
      }
   }

    private static void  drawPanelWithTitle(Canvas2D g, int x, int y, int w, int h, int style) {
      // style is passed on as the borderColors index for the content fill, so it must be 0 to 5,
      // and only style 0 adds a title strip.
      if(style == 0) {
         // Title bar above the panel
         drawSliderTrack(g, x + w / 2 - 84, y - 5 - 16, 168, 22, 1);
         // After the 168x22 title strip 21 px above y, the content box is narrowed by 10 px per
         // side, moved down 14 px and made 18 px shorter. For x 0, y 0, w 200, h 100, the strip is
         // at 16,-21 and the content at 10,14 with size 180x82.
         x += 10;
         w -= 20;
         y += 14;
         h -= 18;
      }

      // Inset content area
      drawSliderTrack(g, x, y, w, h, style);
   }

   public static void  drawScrollFrame(Canvas2D g, int x, int y, int w, int h, int style) {
      // drawScrollBar with dir 1 treats its x as the right edge, so the sprite path adds w. The
      // flat low-graphics fallback in drawScrollBar treats x as the left edge, so the offset is
      // dropped when windowSprites is null.
      int rightOffset = w;
      if(windowSprites == null) {
         rightOffset = 0;
      }

      // Stacked side frames behind the main panel
      if(style == 0) {
         // Style 0 stacks two back panels up and to the left, style 1 down and to the right, and
         // style 2 one on each side. Any other style draws none. They go first so the main panel
         // paints over them.
         drawScrollBar(g, x - 14, y - 6, w, 0);
         drawScrollBar(g, x - 8, y - 3, w, 0);
      } else if(style == 1) {
         drawScrollBar(g, x + rightOffset + 14, y + 6, w, 1);
         drawScrollBar(g, x + rightOffset + 8, y + 3, w, 1);
      } else if(style == 2) {
         drawScrollBar(g, x - 8, y - 3, w, 0);
         drawScrollBar(g, x + rightOffset + 8, y + 3, w, 1);
      }

      int tile;
      int i;
      if(windowSprites == null) {
         // Fallback without sprites
         drawPanelWithTitle(g, x, y, w, h, 5);
         // Anchor 2, text colour 0, outline colour 7. The y is a quarter of topBarHeight below the
         // panel top.
         drawGlowText(g, UiText.wantedLabel, x + w / 2, y + MainCanvas.topBarHeight / 4,
                      2, 0, 7);
         g.setColor(-7246254);
         g.fillRect(x + 16, y + 24, w - 32, 62);
         g.fillRect(x + 16, y + 98, w - 32, 20);
         g.drawImage(iconSprite48, x + 20, y + 130, 3);
      } else {
         // Main panel (windowSprites)
         g.setColor(-2374497);
         // The fill goes down first, 10 px inside, so the 15 px corner and edge sprites cover its
         // edges.
         g.fillRect(x + 10, y + 10, w - 20, h - 20);

         g.drawImage(windowSprites[0], x, y, 0);
         g.drawImage(windowSprites[2], x + w - 15, y, 0);
         // Top and bottom tiles step 38 px after a 15 px corner. For w 130, tile is 100 / 38 = 2:
         // tiles at x+15 and x+53, then the extra pass at x+77 (w - 53) ends at the right corner.
         tile = (w - 30) / 38;
         for (i = 0; i <= tile; ++i) {
            if (i == tile) {
               g.drawImage(windowSprites[1], x + w - 53, y, 0);
               g.drawImage(windowSprites[7], x + w - 53, y + h - 15, 0);
            } else {
               g.drawImage(windowSprites[1], x + 15 + i * 38, y, 0);
               g.drawImage(windowSprites[7], x + 15 + i * 38, y + h - 15, 0);
            }
         }

         // Side tiles step 40 px. For h 154, tile is 124 / 40 = 3: tiles at y+15, 55 and 95, then
         // the last at y+99.
         tile = (h - 30) / 40;
         for (i = 0; i <= tile; ++i) {
            if (i == tile) {
               g.drawImage(windowSprites[3], x, y + h - 55, 0);
               g.drawImage(windowSprites[5], x + w - 15, y + h - 55, 0);
            } else {
               g.drawImage(windowSprites[3], x, y + 15 + i * 40, 0);
               g.drawImage(windowSprites[5], x + w - 15, y + 15 + i * 40, 0);
            }
         }

         g.drawImage(windowSprites[4], x, y + h - 15, 0);
         g.drawImage(windowSprites[6], x + w - 15, y + h - 15, 0);

         // Header sprite at top centre
         g.drawImage(windowSprites[12], x + w / 2, y + 12, 3);
         // Dark border rect
         g.setColor(-3757444);
         // Each dark rect is followed by a filler starting 1 px lower and to the right, so the
         // darker colour stays visible along the top and left.
         g.fillRect(x + 15, y + 22, w - 30, 66);
         g.fillRect(x + 15, y + 100, w - 32, 16);
         // Inner filler rect
         g.setColor(-5995930);
         g.fillRect(x + 16, y + 23, w - 30, 64);
         g.fillRect(x + 16, y + 101, w - 32, 14);

         g.drawImage(windowSprites[13], x + w / 2, y + 94, 3);
         g.drawImage(windowSprites[14], x + 23, y + 130, 3);
         int barY = y + 93;
         g.drawImage(windowSprites[16], x + 7, barY, 0);
         // The right bar cap is a 6x46 region of windowSprites[16] drawn with transform 2 at x + w
         // - 13, opposite the plain copy at x + 7.
         g.drawRegion(windowSprites[16], 0, 0, 6, 46, 2, x + w - 13, barY, 0);
         g.drawImage(windowSprites[15], x + 102, barY + 52, 3);
         g.drawImage(windowSprites[17], x + 48, barY + 51, 3);

      }
   }

   /**
    * The height is fixed at 154. dir 0 draws the top and left edges plus three corners, and dir 1
    * draws the bottom and right edges plus three corners. No interior is filled. Without
    * windowSprites, and outside low-graphics mode, nothing is drawn.
    */
   private static void  drawScrollBar(Canvas2D g, int x, int y, int w, int dir) {
      if(MainCanvas.lowGraphic) {
         // Low-graphics mode draws a full flat panel in colour 5 instead.
         drawPanelWithTitle(g, x, y, w, 154, 5);
      } else if(windowSprites != null) {
         int edgeX = x;
         if(dir == 0) {
            g.drawImage(windowSprites[0], x, y, 0);
            g.drawImage(windowSprites[4], x, y + 154 - 15, 0);
            g.drawImage(windowSprites[2], x + w - 15, y, 0);
         } else {
            // For dir 1, x is the right edge, so the right-hand corner starts 15 px left of it and
            // the bottom-left corner lands at x - w.
            edgeX = x - 15;
            g.drawImage(windowSprites[2], edgeX, y, 0);
            g.drawImage(windowSprites[6], edgeX, y + 154 - 15, 0);
            g.drawImage(windowSprites[4], edgeX - w + 15, y + 154 - 15, 0);
         }

         // For w 130, tileCount is 2. With dir 1, bottom tiles go leftward at edgeX-38 and
         // edgeX-76, then the last at edgeX-100 next to the bottom-left corner.
         int tileCount = (w - 30) / 38;

         int i;
         for(i = 0; i <= tileCount; ++i) {
            if(dir == 0) {
               if(i == tileCount) {
                  g.drawImage(windowSprites[1], edgeX + w - 53, y, 0);
               } else {
                  g.drawImage(windowSprites[1], edgeX + 15 + i * 38, y, 0);
               }
            } else if(i == tileCount) {
               g.drawImage(windowSprites[7], edgeX - w + 30, y + 154 - 15, 0);
            } else {
               g.drawImage(windowSprites[7], edgeX - 38 - i * 38, y + 154 - 15, 0);
            }
         }

         // Fixed at 3, the value (154 - 30) / 40 gives for this 154 px height. The last side tile
         // is at y + 99.
         tileCount = 3;

         for(i = 0; i <= tileCount; ++i) {
            if(i == tileCount) {
               if(dir == 0) {
                  g.drawImage(windowSprites[3], edgeX, y + 154 - 55, 0);
               } else {
                  g.drawImage(windowSprites[5], edgeX, y + 154 - 55, 0);
               }
            } else if(dir == 0) {
               g.drawImage(windowSprites[3], edgeX, y + 15 + i * 40, 0);
            } else {
               g.drawImage(windowSprites[5], edgeX, y + 15 + i * 40, 0);
            }
         }

      }
   }

    /**
     * Draws a 1 px outline in a fixed colour around a fill taken from borderColors. colorIdx must be
     * within 0..5, or the array access throws.
     */
    private static void  drawSliderTrack(Canvas2D g, int x, int y, int w, int h, int colorIdx) {
      g.setColor(-330796);
      g.fillRect(x, y, w, h);
      g.setColor(borderColors[colorIdx]);
      g.fillRect(x + 1, y + 1, w - 2, h - 2);
   }

   public static void  drawLabel(Canvas2D g, String text, int x, int y) {
      // Shadow in fontForColor(0) shifted 1,1, then text in fontForColor(7), both with anchor 0.
      fontForColor(0).drawText(g, text, x + 1, y + 1, 0);
      fontForColor(7).drawText(g, text, x, y, 0);
   }

   public static void  drawTextShadowed(Canvas2D g, String text, int x, int y, int anchor) {
      // Uses the fonts fontForColor(7) and fontForColor(0) return, the reverse of drawLabel: font7
      // for the shadow and font10 on top.
      Fonts.font7.drawText(g, text, x + 1, y + 1, anchor);
      Fonts.font10.drawText(g, text, x, y, anchor);
   }

   public static void  drawStringStyled(Canvas2D g, String text, int x, int y, int anchor, byte color) {
      // The shadow is always font7, and the top copy uses the colour index through fontForColor,
      // so out-of-range colours fall back to font10.
      Fonts.font7.drawText(g, text, x + 1, y + 1, anchor);
      fontForColor(color).drawText(g, text, x, y, anchor);
   }

   public static void  drawStringWithBorder(Canvas2D g, String text, int x, int y, int anchor, int style) {
      // Four copies in FontRenderer (the font fontForStyle(7) returns), shifted one pixel in each
      // axis direction, form the border. The styled text goes on top.
      Fonts.FontRenderer.drawText(g, text, x - 1, y, anchor);
      Fonts.FontRenderer.drawText(g, text, x + 1, y, anchor);
      Fonts.FontRenderer.drawText(g, text, x, y - 1, anchor);
      Fonts.FontRenderer.drawText(g, text, x, y + 1, anchor);
      fontForStyle(style).drawText(g, text, x, y, anchor);
   }

   public static void  drawStringStyledAlt(Canvas2D g, String text, int x, int y, byte style) {
      // The anchor is fixed at 2 for both copies.
      Fonts.FontRenderer.drawText(g, text, x + 1, y + 1, 2);
      fontForStyle(style).drawText(g, text, x, y, 2);
   }

   public void  drawSelectionBox(Canvas2D g, int x, int y, int w, int h) {
      g.setColor(-2458);
      g.fillRect(x, y, w, h);
   }

   /**
    * In low-graphics mode it draws drawFramedBox style 1, colour 3, 4 px inside the area.
    * Otherwise it draws a sprite frame whose edges are tiled outward from the centre of each side.
    */
   public static void  drawCurvedFrame(Canvas2D g, int x, int y, int w, int h, int style) {
      int colorOrOffset;
      int tileLimit;
      if(MainCanvas.lowGraphic) {
         drawFramedBox(g, x + 4, y + 4, w - 8, h - 8, (byte)1, 3);
      } else {
         colorOrOffset = -464704;
         ScalableImage[] sprites = frameSprites;
         // The active style uses paperSprites and a different fill colour. Every other style uses
         // frameSprites.
         if(style == activeStyle) {
            if(paperSprites == null) {
               // The first request for the active style only loads the paper and law sprites and
               // returns. The frame is drawn from the next call onward.
               loadPanelSprites();
               return;
            }

            sprites = paperSprites;
            colorOrOffset = -6767646;
         }

         if(h % 2 == 0) {
            // Even heights are raised by one, so 40 becomes 41 before any placement.
            ++h;
         }

         g.setColor(colorOrOffset);
         // The fill covers the full width but starts 5 px down and stops 5 px early, leaving room
         // for the 8 px edge tiles.
         g.fillRect(x, y + 5, w, h - 10);
         colorOrOffset = 15;
         // The same local first holds the fill colour and then the distance from centre to the
         // outer end of the last whole tile. tileLimit is clamped at 0 so narrow frames still get
         // one centred tile.
         if((tileLimit = w / 2 - 15) < 0) {
            tileLimit = 0;
         }

         int span;
         // 30 px tiles spread both ways from w / 2. For w 100, tileLimit is 35: span 0 puts one
         // tile at x+35, and span 30 adds x+65 and x+5, leaving the offset at 45.
         for(span = 0; span <= tileLimit; span += 30) {
            g.drawImage(sprites[5], x + w / 2 + span - 15, y + 3, 0);
            g.drawImage(sprites[6], x + w / 2 + span - 15, y + h - 1 - 8, 0);
            if(span != 0) {
               g.drawImage(sprites[5], x + w / 2 - span - 15, y + 3, 0);
               g.drawImage(sprites[6], x + w / 2 - span - 15, y + h - 1 - 8, 0);
            }

            colorOrOffset = span + 15;
         }

         // The remainder (w / 2 - 15) % 30 is drawn as clipped pieces at both ends. For w 100 it
         // is 5, giving 5 px pieces at x+95 and at x.
         if((span = (w / 2 - 15) % 30) != 0 && span > 0) {
            g.drawRegion(sprites[5], 0, 0, span, 8, 0, x + w / 2 + colorOrOffset, y + 3, 0);
            g.drawRegion(sprites[6], 0, 0, span, 8, 0, x + w / 2 + colorOrOffset, y + h - 1 - 8, 0);
            g.drawRegion(sprites[5], 0, 0, span, 8, 0, x + w / 2 - colorOrOffset - span, y + 3, 0);
            g.drawRegion(sprites[6], 0, 0, span, 8, 0, x + w / 2 - colorOrOffset - span, y + h - 1 - 8, 0);
         }

         // Inner side strips appear only when w is at least 20. The right side is a copy with
         // transform 2, anchored by its right side at x + w.
         if(w >= 20) {
            for(span = 0; span < h - 38; span += 10) {
               g.drawRegion(sprites[7], 0, 0, 8, 10, 2, x + w, y + 19 + span, 24);
            }

            g.drawRegion(sprites[3], 0, 0, 8, 16, 2, x + w, y + 3, 24);
            g.drawRegion(sprites[4], 0, 0, 8, 17, 2, x + w, y + h - 2 - 16, 24);
         }

         if(w >= 20) {
            for(span = 0; span < h - 37; span += 10) {
               g.drawImage(sprites[7], x, y + 19 + span, 0);
            }

            g.drawImage(sprites[3], x, y + 3, 0);
            g.drawImage(sprites[4], x, y + h - 2 - 16, 0);
         }

         // The 14 px outer strips are drawn at any width: on the right by their right side at x +
         // w + 14, on the left starting at x - 14.
         for(span = 0; span < h - 37; span += 10) {
            g.drawRegion(sprites[1], 0, 0, 14, 10, 2, x + w + 14, y + 19 + span, 24);
         }

         g.drawRegion(sprites[0], 0, 0, 14, 19, 2, x + w + 14, y, 24);
         g.drawRegion(sprites[2], 0, 0, 14, 19, 2, x + w + 14, y + h - 19, 24);

         for(span = 0; span < h - 38; span += 10) {
            g.drawImage(sprites[1], x - 14, y + 19 + span, 0);
         }

         g.drawImage(sprites[0], x - 14, y, 0);
         g.drawImage(sprites[2], x - 14, y + h - 19, 0);
      }
   }

   /**
    * Reloads both eight-image sets each time it is called. drawCurvedFrame calls it only while
    * paperSprites is null.
    */
   public static void  loadPanelSprites() {
      paperSprites = new ScalableImage[8];

      int i;
      for(i = 0; i < paperSprites.length; ++i) {
         paperSprites[i] = ScalableImage.loadResource(new StringBuffer("/interface/papern").append(i).append(".png").toString());
      }

      lawSprites = new ScalableImage[8];

      for(i = 0; i < lawSprites.length; ++i) {
         lawSprites[i] = ScalableImage.loadResource(new StringBuffer("/interface/law").append(i).append(".png").toString());
      }

   }

   public final void  drawScrollPanel(Canvas2D g, int x, int y, int w, int h) {
      // Without scrollSprites it draws drawCurvedFrame style 0, moved up 4 px and made 4 px
      // taller.
      if(scrollSprites == null) {
         drawCurvedFrame(g, x, y - 4, w, h + 4, 0);
      } else {
         int leftX = x - 2;
         // Even widths are raised by one.
         if(w % 2 == 0) {
            ++w;
         }

         int spanOrLimit;
         // The top roll is drawn first with anchor 36, so it sits above y + 9. The 10 px middle
         // tiles run between two 19 px end pieces, the right one drawn with transform 2.
         for(spanOrLimit = 0; spanOrLimit < w - 38; spanOrLimit += 10) {
            g.drawRegion(scrollSprites[1], 0, 0, 10, 14, 0, leftX + 19 + spanOrLimit, y + 9, 36);
         }

         g.drawRegion(scrollSprites[2], 0, 0, 19, 14, 0, leftX + 1, y + 9, 36);
         g.drawRegion(scrollSprites[2], 0, 0, 19, 14, 2, leftX + w - 19, y + 9, 36);
         g.setColor(-464704);
         // The fill is inset 5 px on each side, between the 8 px side tiles.
         g.fillRect(x + 5, y, w - 10, h);
         int offset = 15;
         if((spanOrLimit = h / 2 - 15) < 0) {
            spanOrLimit = 0;
         }

         int span;
         // Works like drawCurvedFrame turned on its side: 30 px side tiles spread up and down from
         // h / 2. For h 100, tiles sit at y+35, y+65 and y+5, with the offset left at 45.
         for(span = 0; span <= spanOrLimit; span += 30) {
            g.drawRegion(scrollSprites[6], 0, 0, 8, 30, 0, x + 3, y + h / 2 + span - 15, 0);
            g.drawRegion(scrollSprites[6], 0, 0, 8, 30, 2, x + w - 1 - 8, y + h / 2 + span - 15, 0);
            if(span != 0) {
               g.drawRegion(scrollSprites[6], 0, 0, 8, 30, 0, x + 3, y + h / 2 - span - 15, 0);
               g.drawRegion(scrollSprites[6], 0, 0, 8, 30, 2, x + w - 1 - 8, y + h / 2 - span - 15, 0);
            }

            offset = span + 15;
         }

         // The leftover (h / 2 - 15) % 30 is drawn as clipped tiles at both ends. For h 100, 5 px
         // pieces go at y+95 and at y.
         if((span = (h / 2 - 15) % 30) != 0 && span > 0) {
            g.drawRegion(scrollSprites[6], 0, 0, 8, span, 0, x + 3, y + h / 2 + offset, 0);
            g.drawRegion(scrollSprites[6], 0, 0, 8, span, 2, x + w - 1 - 8, y + h / 2 + offset, 0);
            g.drawRegion(scrollSprites[6], 0, 0, 8, span, 0, x + 3, y + h / 2 - offset - span, 0);
            g.drawRegion(scrollSprites[6], 0, 0, 8, span, 2, x + w - 1 - 8, y + h / 2 - offset - span, 0);
         }

         // The top edge tiles and caps need h of at least 20. The right cap uses transform 2.
         if(h >= 20) {
            for(span = 0; span < w - 38; span += 10) {
               g.drawRegion(scrollSprites[7], 0, 0, 10, 8, 0, x + 19 + span, y, 0);
            }

            g.drawRegion(scrollSprites[4], 0, 0, 17, 8, 0, x + 3, y, 0);
            g.drawRegion(scrollSprites[4], 0, 0, 17, 8, 2, x + w - 2 - 16, y, 0);
         }

         // The bottom edge uses the same pieces with transforms 1 and 3, anchored 36 so they end
         // at y + h.
         if(h >= 20) {
            for(span = 0; span < w - 38; span += 10) {
               g.drawRegion(scrollSprites[7], 0, 0, 10, 8, 1, x + 19 + span, y + h, 36);
            }

            g.drawRegion(scrollSprites[4], 0, 0, 17, 8, 1, x + 3, y + h, 36);
            g.drawRegion(scrollSprites[4], 0, 0, 17, 8, 3, x + w - 2 - 16, y + h, 36);
         }

         // The bottom roll hangs below y + h, shifted 2 px right of x.
         for(span = 0; span < w - 38; span += 10) {
            g.drawRegion(scrollSprites[1], 0, 0, 10, 14, 1, x + 2 + 19 + span, y + h, 0);
         }

         g.drawRegion(scrollSprites[2], 0, 0, 19, 14, 1, x + 2, y + h, 0);
         g.drawRegion(scrollSprites[2], 0, 0, 19, 14, 3, x + 2 + w - 19, y + h, 0);
      }
   }

    /**
     * Splits digits into groups of three with '.' separators. For 1234567, the passes add ".567",
     * then ".234", then prepend "1", giving "1.234.567". 0 gives "0" and -1500 gives "-1.500".
     */
    public static String  formatDecimal(long value) {
      String s = "";
      int negative;
      // Works on the absolute value and adds the '-' at the end.
      if((negative = (value < 0L) ? 1 : 0) != 0) {
          value = -value;
      }

      // Upper bound on the passes. Each pass divides value by 1000, so the loop always ends at the
      // break once value drops below 1000.
      long maxGroups = value / 1000L + 1L;

      for(int group = 0; group < maxGroups; ++group) {
         if(value < 1000L) {
            s = (new StringBuffer(String.valueOf(value))).append(s).toString();
            break;
         }

          // Groups other than the leading one are zero-padded to three digits, for example 7
          // becomes ".007" and 0 becomes ".000".
          long digit = (value % 1000L);
         if(digit == 0L) {
            s = ".000".concat(String.valueOf(s));
         } else if(digit < 10L) {
            s = new StringBuffer(".00").append(digit).append(s).toString();
         } else if(digit < 100L) {
            s = new StringBuffer(".0").append(digit).append(s).toString();
         } else {
            s = new StringBuffer(".").append(digit).append(s).toString();
         }

         value /= 1000L;
      }

      if(negative != 0) {
         s = "-".concat(String.valueOf(s));
      }

      return s;
   }

    public static String  formatCount(long value) {
      // Shows one truncated decimal after ',' with a B or M suffix. 2500000000 gives "2,5B" and
      // 1500000 gives "1,5M". Exactly 1000000 is not above the M threshold and goes to
      // formatDecimal as "1.000.000", as do all negative values.
      return value >= 1000000000L?new StringBuffer(String.valueOf(value / 1000000000L)).append(",").append(value % 1000000000L / 100000000L).append("B").toString():(value > 1000000L?new StringBuffer(String.valueOf(value / 1000000L)).append(",").append(value % 1000000L / 100000L).append("M").toString():formatDecimal(value));
   }

   /**
    * Draws an 8-direction outline in outlineColor, then the text on top in the colour given by the
    * sixth argument.
    */
   public static void  drawGlowText(Canvas2D g, String text, int x, int y, int anchor, int textColor, int outlineColor) {
      // Eight outline copies and one text copy are drawn in that order, so the text ends up on
      // top.
      fontForColor(outlineColor).drawText(g, text, x - 1, y - 1, anchor);
      fontForColor(outlineColor).drawText(g, text, x - 1, y + 1, anchor);
      fontForColor(outlineColor).drawText(g, text, x + 1, y - 1, anchor);
      fontForColor(outlineColor).drawText(g, text, x + 1, y + 1, anchor);
      fontForColor(outlineColor).drawText(g, text, x - 1, y, anchor);
      fontForColor(outlineColor).drawText(g, text, x + 1, y, anchor);
      fontForColor(outlineColor).drawText(g, text, x, y - 1, anchor);
      fontForColor(outlineColor).drawText(g, text, x, y + 1, anchor);
      fontForColor(textColor).drawText(g, text, x, y, anchor);
   }

   /**
    * An outlineColor of -1 gives a one-pixel drop shadow in font7. Values of 0 or more give an
    * eight-way outline in that colour. Any other negative value gives no outline. The text anchor
    * is always 2.
    */
   public static void  drawShadowText(Canvas2D g, String text, int x, int y, int outlineColor) {
      if(outlineColor == -1) {
         Fonts.font7.drawText(g, text, x + 1, y + 1, 2);
      } else if(outlineColor >= 0) {
         fontForColor(outlineColor).drawText(g, text, x - 1, y - 1, 2);
         fontForColor(outlineColor).drawText(g, text, x - 1, y + 1, 2);
         fontForColor(outlineColor).drawText(g, text, x + 1, y - 1, 2);
         fontForColor(outlineColor).drawText(g, text, x + 1, y + 1, 2);
         fontForColor(outlineColor).drawText(g, text, x - 1, y, 2);
         fontForColor(outlineColor).drawText(g, text, x + 1, y, 2);
         fontForColor(outlineColor).drawText(g, text, x, y - 1, 2);
         fontForColor(outlineColor).drawText(g, text, x, y + 1, 2);
      }

      // The text colour changes every 7 ticks through cycleOrder. For tickCounter 50, 50 / 7 % 7 =
      // 0 selects cycleOrder[0] = 6, which is font12.
      fontForColor(cycleOrder[MainCanvas.tickCounter / 7 % cycleOrder.length]).drawText(g, text, x, y, 2);
   }

   public static void  drawCornerBox(Canvas2D g, int x, int y, int w, int h) {
      // One 10x10 cornerSprite region, drawn with transforms 0, 2, 1 and 7, supplies all four
      // corners.
      g.drawRegion(cornerSprite, 0, 0, 10, 10, 0, x, y, 0);
      g.drawRegion(cornerSprite, 0, 0, 10, 10, 2, x + w - 10, y, 0);
      g.drawRegion(cornerSprite, 0, 0, 10, 10, 1, x, y + h - 10, 0);
      g.drawRegion(cornerSprite, 0, 0, 10, 10, 7, x + w - 10, y + h - 10, 0);
      // Two overlapping rects fill everything but the 10 px corner squares.
      g.setColor(-2573687);
      g.fillRect(x + 10, y, w - 20, h);
      g.fillRect(x, y + 10, w, h - 20);
   }

   /**
    * Styles 0 and 7 are the only ones whose fonts the other text helpers also use directly.
    * Unknown styles fall back to statusFont, the same as 0.
    */
   public static Fonts  fontForStyle(int style) {
      switch(style) {
      case 0:
         return Fonts.statusFont;
      case 1:
         return Fonts.font20;
      case 2:
         return Fonts.font21;
      case 3:
         return Fonts.font17;
      case 4:
         return Fonts.font19;
      case 5:
         return Fonts.font16;
      case 6:
         return Fonts.font18;
      case 7:
         return Fonts.FontRenderer;
      default:
         return Fonts.statusFont;
      }
   }

   /**
    * Indices outside 0 to 8 return font10, the same as 0.
    */
   public static Fonts  fontForColor(int color) {
      switch(color) {
      case 0:
         return Fonts.font10;
      case 1:
         return Fonts.font11;
      case 2:
         return Fonts.font9;
      case 3:
         return Fonts.font5;
      case 4:
         return Fonts.font6;
      case 5:
         return Fonts.font8;
      case 6:
         return Fonts.font12;
      case 7:
         return Fonts.font7;
      case 8:
         return Fonts.font13;
      default:
         return Fonts.font10;
      }
   }

   /**
    * Slot 1 is bottom-left, 2 bottom-right and 0 centre, at the same spots drawWidgets uses. With
    * fullScreenBg, the side slots move 5 px inward. Other slot numbers leave the button untouched.
    * The same button is returned.
    */
   public static Button  positionWidget(Button button, int slot) {
      if(slot == 1) {
         if(MainCanvas.fullScreenBg) {
            button.configure(MainCanvas.rowHeight - 3 + 5, GameCanvas.screenHeight - Button.BUTTON_HEIGHT / 2 + 2, null, button.label);
         } else {
            button.configure(MainCanvas.rowHeight - 3, GameCanvas.screenHeight - Button.BUTTON_HEIGHT / 2 + 2, null, button.label);
         }
      } else if(slot == 2) {
         if(MainCanvas.fullScreenBg) {
            button.configure(GameCanvas.screenWidth - MainCanvas.rowHeight + 3 - 5, GameCanvas.screenHeight - Button.BUTTON_HEIGHT / 2 + 2, null, button.label);
         } else {
            button.configure(GameCanvas.screenWidth - MainCanvas.rowHeight + 3, GameCanvas.screenHeight - Button.BUTTON_HEIGHT / 2 + 2, null, button.label);
         }
      } else if(slot == 0) {
         button.configure(GameCanvas.centerX, GameCanvas.screenHeight - Button.BUTTON_HEIGHT / 2 + 2, null, button.label);
      }

      return button;
   }

   /**
    * Zeroes the sizes and nulls the sprite and colour fields listed. The box and text drawers that
    * index the colour tables then fail until initPalettes runs again. activeStyle becomes 0, and
    * the fields from timePvp to sparkSheet keep their values.
    */
   public static void  clears() {
      panelWidth = 0;
      panelHeight = 0;
      iconSprite8 = null;
      infoSprite9 = null;
      iconSprite10 = null;
      iconSprite11 = null;
      iconSprite12 = null;
      iconSprite13 = null;
      iconSprite14 = null;
      iconSprite15 = null;
      iconSprite16 = null;
      iconSprite17 = null;
      iconSprite18 = null;
      iconSprite19 = null;
      iconSprite20 = null;
      iconSprite21 = null;
      iconSprite22 = null;
      iconSprite23 = null;
      iconSprite24 = null;
      iconSprite25 = null;
      iconSprite26 = null;
      iconSprite27 = null;
      iconSprite28 = null;
      iconSprite29 = null;
      panelSprite30 = null;
      iconSprite31 = null;
      iconSprite32 = null;
      iconSprite33 = null;
      iconSprite34 = null;
      iconSprite35 = null;
      iconSprite36 = null;
      iconSprite37 = null;
      iconSprite38 = null;
      iconSprite39 = null;
      iconSprite40 = null;
      iconSprite41 = null;
      iconSprite42 = null;
      iconSprite43 = null;
      iconSprite44 = null;
      iconSprite45 = null;
      iconSprite46 = null;
      iconSprite47 = null;
      iconSprite48 = null;
      iconSprite49 = null;
      iconSprite50 = null;
      iconSprite51 = null;
      iconSprite52 = null;
      iconSprite53 = null;
      frameSprites = null;
      iconSprites = null;
      panelSprites = null;
      scrollSprites = null;
      windowSprites = null;
      bgbSprites = null;
      bgcSprites = null;
      unusedSprites61 = null;
      unusedSprites62 = null;
      unusedSprites63 = null;
      paperSprites = null;
      lawSprites = null;
      textureSlot66 = null;
      textureSlot67 = null;
      textureSlot68 = null;
      textureSlot69 = null;
      cornerSprites = null;
      bevelSprites = null;
      textureSlot72 = null;
      textureSlot73 = null;
      textureSlot74 = null;
      textureSlot75 = null;
      textureSlot76 = null;
      textureSlot77 = null;
      textureSlot78 = null;
      textureSlot79 = null;
      textureSlot80 = null;
      textureSlot81 = null;
      textureSlot82 = null;
      textureSlot83 = null;
      textureSlot84 = null;
      textureSlot85 = null;
      textureSlot86 = null;
      textureSlot87 = null;
      textureSlot88 = null;
      textureSlot89 = null;
      textureSlot90 = null;
      textureSlot91 = null;
      textureSlot92 = null;
      textureSlot93 = null;
      textureSlot94 = null;
      textureSlot95 = null;
      textureSlot96 = null;
      textureSlot97 = null;
      textureSlot98 = null;
      textureSlot99 = null;
      textureSlot100 = null;
      textureSlot101 = null;
      textureSlot102 = null;
      textureSlot103 = null;
      textureSlot104 = null;
      textureSlot105 = null;
      textureSlot106 = null;
      textureSlot107 = null;
      textureSlot108 = null;
      textureSlot109 = null;
      textureSlot110 = null;
      textureSlot111 = null;
      textureSlot112 = null;
      textureSlot113 = null;
      textureSlot114 = null;
      textureSlot115 = null;
      textureSlot116 = null;
      textureSlot117 = null;
      textureSlot118 = null;
      textureSlot119 = null;
      buttonSpriteSet120 = null;
      buttonSpriteSet121 = null;
      buttonSpriteSet122 = null;
      buttonSpriteSet123 = null;
      buttonSpriteSet124 = null;
      buttonSpriteSet125 = null;
      buttonSpriteSet126 = null;
      buttonSpriteSet127 = null;
      spriteSlot128 = null;
      spriteSlot129 = null;
      spriteSlot130 = null;
      spriteSlot131 = null;
      cornerSprite = null;
      colorPairs = null;
      colorQuads = null;
      borderColors = null;
      palette = null;
      activeStyle = (byte)0;
      cycleOrder = null;
   }

    public static ScalableImage iconSprite8;
    public static ScalableImage infoSprite9;
    public static ScalableImage iconSprite10;
    public static ScalableImage iconSprite11;
    public static ScalableImage iconSprite12;
    public static ScalableImage iconSprite13;
    public static ScalableImage iconSprite14;
    public static ScalableImage iconSprite15;
    public static ScalableImage iconSprite16;
    public static ScalableImage iconSprite17;
    public static ScalableImage iconSprite18;
    public static ScalableImage iconSprite19;
    public static ScalableImage iconSprite20;
    public static ScalableImage iconSprite21;
    public static ScalableImage iconSprite22;
    public static ScalableImage iconSprite23;
    public static ScalableImage iconSprite24;
    public static ScalableImage iconSprite25;
    public static ScalableImage iconSprite26;
    public static ScalableImage iconSprite27;
    public static ScalableImage iconSprite28;
    public static ScalableImage iconSprite29;

    /**
     * Source for drawTitleBar when h is 36 or less, and for drawSmallBox.
     */
    public static ScalableImage panelSprite30;
    public static ScalableImage iconSprite31;
    public static ScalableImage iconSprite32;
    public static ScalableImage iconSprite33;
    public static ScalableImage iconSprite34;
    public static ScalableImage iconSprite35;
    public static ScalableImage iconSprite36;
    public static ScalableImage iconSprite37;
    public static ScalableImage iconSprite38;
    public static ScalableImage iconSprite39;
    public static ScalableImage iconSprite40;
    public static ScalableImage iconSprite41;
    public static ScalableImage iconSprite42;
    public static ScalableImage iconSprite43;
    public static ScalableImage iconSprite44;
    public static ScalableImage iconSprite45;
    public static ScalableImage iconSprite46;
    public static ScalableImage iconSprite47;
    public static ScalableImage iconSprite48;
    public static ScalableImage iconSprite49;
    public static ScalableImage iconSprite50;
    public static ScalableImage iconSprite51;
    public static ScalableImage iconSprite52;
    public static ScalableImage iconSprite53;

    /**
     * [0] holds the 5x5 corner tiles and [1] the 15x6 accent strips used by drawInsetBox, stacked
     * per colour index.
     */
    public static ScalableImage[] iconSprites;
    /**
     * Read at indices 0 to 25 by drawPanelFrame and drawWindow. When null, both fall back to flat
     * rectangles.
     */
    public static ScalableImage[] panelSprites;
    /**
     * Read at indices 1, 2, 4, 6 and 7 by drawScrollPanel.
     */
    public static ScalableImage[] scrollSprites;
    /**
     * Read at indices 0 to 7 and 12 to 17 by drawScrollFrame and drawScrollBar.
     */
    public static ScalableImage[] windowSprites;
    /**
     * Loaded on first use by drawFrameBgB.
     */
    public static ScalableImage[] bgbSprites;
    private static ScalableImage[] bgcSprites;
    public static ScalableImage[] unusedSprites61;
    public static ScalableImage[] unusedSprites62;
    public static ScalableImage[] unusedSprites63;
    /**
     * Loaded by loadPanelSprites and used by drawCurvedFrame for the active style.
     */
    private static ScalableImage[] paperSprites;
    public static ScalableImage[] lawSprites;

    public static FrameSequence textureSlot66;
    public static FrameSequence textureSlot67;
    public static FrameSequence textureSlot68;
    public static FrameSequence textureSlot69;
    /**
     * Four corner frames per colorPairs row, starting at colorIdx * 4, used by drawFramedBox.
     */
    public static FrameSequence cornerSprites;
    /**
     * Frames 0 to 3 and 4 to 7 finish the halo corners of drawFramedBox styles 1 and 3.
     */
    public static FrameSequence bevelSprites;
    public static FrameSequence textureSlot72;
    public static FrameSequence textureSlot73;
    public static FrameSequence textureSlot74;
    public static FrameSequence textureSlot75;
    public static FrameSequence textureSlot76;
    public static FrameSequence textureSlot77;
    public static FrameSequence textureSlot78;
    public static FrameSequence textureSlot79;
    public static FrameSequence textureSlot80;
    public static FrameSequence textureSlot81;
    public static FrameSequence textureSlot82;
    public static FrameSequence textureSlot83;
    public static FrameSequence textureSlot84;
    public static FrameSequence textureSlot85;
    public static FrameSequence textureSlot86;
    public static FrameSequence textureSlot87;
    public static FrameSequence textureSlot88;
    public static FrameSequence textureSlot89;
    public static FrameSequence textureSlot90;
    public static FrameSequence textureSlot91;
    public static FrameSequence textureSlot92;
    public static FrameSequence textureSlot93;
    public static FrameSequence textureSlot94;
    public static FrameSequence textureSlot95;
    public static FrameSequence textureSlot96;
    public static FrameSequence textureSlot97;
    public static FrameSequence textureSlot98;
    public static FrameSequence textureSlot99;
    public static FrameSequence textureSlot100;
    public static FrameSequence textureSlot101;
    public static FrameSequence textureSlot102;
    public static FrameSequence textureSlot103;
    public static FrameSequence textureSlot104;
    public static FrameSequence textureSlot105;
    public static FrameSequence textureSlot106;
    public static FrameSequence textureSlot107;
    public static FrameSequence textureSlot108;
    public static FrameSequence textureSlot109;
    public static FrameSequence textureSlot110;
    public static FrameSequence textureSlot111;
    public static FrameSequence textureSlot112;
    public static FrameSequence textureSlot113;
    public static FrameSequence textureSlot114;
    public static FrameSequence textureSlot115;
    public static FrameSequence textureSlot116;
    public static FrameSequence textureSlot117;
    public static FrameSequence textureSlot118;
    public static FrameSequence textureSlot119;
    public static ScalableImage[] buttonSpriteSet120;
    public static ScalableImage[] buttonSpriteSet121;
    public static ScalableImage[] buttonSpriteSet122;
    public static ScalableImage[] buttonSpriteSet123;
    public static ScalableImage[] buttonSpriteSet124;
    public static ScalableImage[] buttonSpriteSet125;
    public static ScalableImage[] buttonSpriteSet126;
    public static ScalableImage[] buttonSpriteSet127;
    public static ScalableImage spriteSlot128;
    public static ScalableImage spriteSlot129;
    public static ScalableImage spriteSlot130;
    public static ScalableImage spriteSlot131;

    /**
     * The single 10x10 corner drawCornerBox mirrors into all four corners.
     */
    public static ScalableImage cornerSprite;
    public static ScalableImage timePvp;
    public static ScalableImage timePvpSmall;
    public static ScalableImage mailIcon;
    public static ScalableImage menuHintIcon;
    public static FrameSequence thongSheet;
    public static FrameSequence flashAnim;
    public static FrameSequence pulseSprite;
    public static FrameSequence toggleLabelSprite;
    public static FrameSequence moveMarker;
    public static FrameSequence sparkSheet;

    // Edge and fill colours used by drawFramedBox
    private static int[][] colorPairs;
    // Five colours per style used by drawRoundedBox and drawInsetBox
    private static int[][] colorQuads;
    // Fill colours used by drawSliderTrack
    private static int[] borderColors;
    public static int[] palette;
    // Style index for which drawCurvedFrame uses the paper sprites
    public static byte activeStyle;
    // Colour index sequence cycled by drawShadowText
    private static int[] cycleOrder;
    // Set by initPalettes()
    public static int panelWidth;
    public static int panelHeight;
}
