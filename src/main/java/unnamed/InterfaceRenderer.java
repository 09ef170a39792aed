/*
 * Draws the game's shared interface pieces (skinned frames, scroll and paper panels, buttons,
 * boxes, outlined and blinking text, short number strings) and routes soft-key and action-key
 * input to Widget objects. Nearly all state is static: initValues fills colour tables and the
 * paper size when the class loads, a few image sets are loaded here on first use, and clears()
 * nulls all of it. The skinned draws tile fixed-size image pieces along each edge and place the
 * last tile flush against the far corner. Many of them fall back to flat boxes built by
 * drawPlainBox when their pieces are null or MainCanvas.lowGraphic is set. Instances hold the
 * widgets that paint, handleSoftKeys, handleActionKeys and handlePointer use.
 */
package unnamed;

public class InterfaceRenderer {
   /**
    * paintSoftKeys paints these three widgets along the bottom edge, and handleSoftKeys (key codes
    * 5, 12 and 13) and handlePointer fire them; every method skips a slot that is null.
    */
   public Widget leftSoftKey;
   public Widget rightSoftKey;
   public Widget centerSoftKey;
   /**
    * Targets of handleActionKeys: fireAction on key 5, rightAction on key 41 (or 13 with pointer
    * events), leftAction on key 40 (or 12 with pointer events); a null action leaves its key state
    * untouched.
    */
   public Widget rightAction;
   public Widget leftAction;
   public Widget fireAction;
   /**
    * Set to 130 and 154 by initValues and zeroed by clears; drawPaperEdge uses its own literal 154
    * for the sheet height rather than this field.
    */
   public static int paperWidth;
   public static int paperHeight;
   public static GameImage image0;
   public static GameImage image1;
   public static GameImage image2;
   public static GameImage image3;
   public static GameImage image4;
   public static GameImage image5;
   public static GameImage image6;
   public static GameImage image7;
   public static GameImage image8;
   public static GameImage image9;
   public static GameImage image10;
   public static GameImage image11;
   public static GameImage image12;
   public static GameImage image13;
   public static GameImage image14;
   public static GameImage image15;
   public static GameImage image16;
   public static GameImage image17;
   public static GameImage image18;
   public static GameImage image19;
   public static GameImage image20;
   public static GameImage image21;
   /**
    * drawInfoBox uses this image when height is 36 or less, and drawInfoBoxSmall always uses it;
    * it is read as a 76-wide whole or as slices up to 74 by 36.
    */
   public static GameImage infoBoxImage;
   public static GameImage image23;
   public static GameImage image24;
   public static GameImage image25;
   public static GameImage image26;
   public static GameImage image27;
   public static GameImage image28;
   public static GameImage image29;
   public static GameImage image30;
   public static GameImage image31;
   public static GameImage image32;
   public static GameImage image33;
   public static GameImage image34;
   public static GameImage image35;
   public static GameImage image36;
   public static GameImage image37;
   public static GameImage image38;
   public static GameImage image39;
   /**
    * Drawn only by the drawPaper fallback, when paperParts is null.
    */
   public static GameImage paperIcon;
   public static GameImage image41;
   public static GameImage image42;
   public static GameImage image43;
   public static GameImage image44;
   public static GameImage image45;
   /**
    * drawScroll uses pieces 0 to 7 when its style differs from paperStyle: 0 to 2 are the outer
    * roller top, middle strip and bottom, 3 and 4 the inner edge caps, 5 and 6 the 30-wide top and
    * bottom border tiles, 7 the inner edge strip.
    */
   public static GameImage[] scrollParts;
   /**
    * Index 0 holds drawRoundedBox's 5-by-5 corners, four stacked per colour in 20-pixel bands;
    * index 1 holds its 15-by-6 highlight pairs in 12-pixel bands. The gradientColors index chooses
    * both bands, so index 2 reads rows 40 to 59 of the first image.
    */
   public static GameImage[] buttonCorners;
   /**
    * Pieces for drawFrame and drawWideFrame: 0 to 2, 19 to 21 and 22 to 24 are the three top-row
    * sets, 3 to 7 the sides, bottom corners and bottom edge, 8 to 15 the inner panel, 16 to 18 the
    * style 0 banner and 25 the extra wide-frame column. When it is null, both methods fall back to
    * drawSimpleFrame.
    */
   public static GameImage[] frameParts;
   /**
    * Pieces for drawHorizontalScroll: 1 and 2 are the roller strip and ends, 4 and 7 the edge caps
    * and strip, 6 the 8-by-30 side tile. When it is null, that method draws a vertical drawScroll
    * instead.
    */
   public static GameImage[] hScrollParts;
   /**
    * Pieces for drawPaper and drawPaperEdge: 0 to 7 are the 15-pixel corners and the 38- or
    * 40-pixel edge tiles of a nine-slice border, and 12 to 17 are decorations at fixed positions.
    * When it is null, drawPaper uses its flat fallback and drawPaperEdge draws nothing unless
    * lowGraphic is set.
    */
   public static GameImage[] paperParts;
   /**
    * Nine-slice pieces loaded from /interface/bgb0.png to bgb8.png the first time drawBgbFrame
    * runs with lowGraphic off; bgcParts plays the same role for drawBgcFrame.
    */
   public static GameImage[] bgbParts;
   private static GameImage[] bgcParts;
   public static GameImage[] imageSet7;
   public static GameImage[] imageSet8;
   public static GameImage[] imageSet9;
   /**
    * Eight papern pieces with the same index layout as scrollParts, loaded together with lawParts
    * by loadPaperImages; drawScroll uses them when its style equals paperStyle.
    */
   private static GameImage[] paperNParts;
   public static GameImage[] lawParts;
   public static Animation animation0;
   public static Animation animation1;
   public static Animation animation2;
   public static Animation animation3;
   /**
    * drawButton draws frames colorIndex * 4 to colorIndex * 4 + 3 at the top-left, bottom-left,
    * top-right and bottom-right corners, so this animation needs four frames per buttonColors row.
    */
   public static Animation cornerAnim;
   /**
    * drawButton draws its frames 0 to 3 around style 1 buttons and 4 to 7 around style 3 buttons,
    * in the same corner order as cornerAnim.
    */
   public static Animation highlightCornerAnim;
   public static Animation animation6;
   public static Animation animation7;
   public static Animation animation8;
   public static Animation animation9;
   public static Animation animation10;
   public static Animation animation11;
   public static Animation animation12;
   public static Animation animation13;
   public static Animation animation14;
   public static Animation animation15;
   public static Animation animation16;
   public static Animation animation17;
   public static Animation animation18;
   public static Animation animation19;
   public static Animation animation20;
   public static Animation animation21;
   public static Animation animation22;
   public static Animation animation23;
   public static Animation animation24;
   public static Animation animation25;
   public static Animation animation26;
   public static Animation animation27;
   public static Animation animation28;
   public static Animation animation29;
   public static Animation animation30;
   public static Animation animation31;
   public static Animation animation32;
   public static Animation animation33;
   public static Animation animation34;
   public static Animation animation35;
   public static Animation animation36;
   public static Animation animation37;
   public static Animation animation38;
   public static Animation animation39;
   public static Animation animation40;
   public static Animation animation41;
   public static Animation animation42;
   public static Animation animation43;
   public static Animation animation44;
   public static Animation animation45;
   public static Animation animation46;
   public static Animation animation47;
   public static Animation animation48;
   public static Animation animation49;
   public static Animation animation50;
   public static Animation animation51;
   public static Animation animation52;
   public static Animation animation53;
   public static GameImage[] imageSet12;
   public static GameImage[] imageSet13;
   public static GameImage[] imageSet14;
   public static GameImage[] imageSet15;
   public static GameImage[] imageSet16;
   public static GameImage[] imageSet17;
   public static GameImage[] imageSet18;
   public static GameImage[] imageSet19;
   public static GameImage image46;
   public static GameImage image47;
   public static GameImage image48;
   public static GameImage image49;
   /**
    * 10-by-10 corner image that drawRoundedPanel draws at all four corners with different
    * transforms.
    */
   public static GameImage roundCorner;
   /**
    * Seven [fill, edge] colour pairs for drawButton; indexes above 6 are clamped to the last pair.
    */
   private static int[][] buttonColors;
   /**
    * Three sets of five colours used by drawGradientBox and drawRoundedBox: [0] the top and left
    * inner edge, [1] the bottom and right inner edge, [2] the upper-half fill, [3] the lower-half
    * fill, [4] the outer outline.
    */
   private static int[][] gradientColors;
   /**
    * Inner fill colours for drawPlainBox, indexed by its colorIndex from 0 to 5; drawSimpleFrame
    * passes its style straight through, so frame styles must stay in that range.
    */
   private static int[] boxColors;
   public static int[] accentColors;
   /**
    * drawScroll uses the papern image set when its style equals this value; it is 1 after
    * initValues and 0 after clears.
    */
   public static byte paperStyle;
   // font colour indices cycled by drawBlinkingString
   private static int[] blinkColors;

   static {
      Static.regClass(107);
      // cinitclone fills the colour tables and the paper size here, so the draw helpers can index
      // them as soon as the class is loaded.
      cinitclone();
   }

   /**
    * Restores every default this class owns apart from images. Call it again after clears() before
    * using drawButton, drawGradientBox, drawRoundedBox, drawPlainBox or drawBlinkingString,
    * because they index these arrays.
    */
   public static void initValues() {
      paperWidth = 130;
      paperHeight = 154;
      buttonColors = new int[][]{
         {-479136, -2586584}, {-2582464, -4167672}, {-6058120, -8690870}, {-5271191, -9811158}, {-7967666, -9811158}, {-805042, -1933560}, {-10794443, -12045539}
      };
      gradientColors = new int[][]{
         {-10598349, -12306904, -7900837, -9346480, -330796}, {-7312567, -10203849, -3887989, -5466503, -330796}, {-6458293, -9744329, -3032423, -4545404, -330796}
      };
      boxColors = new int[]{-2701394, -6517641, -9411756, -7832985, -11844807, -3625596};
      accentColors = new int[]{-12052464, -477112, -6778760, -2043720, -2573687};
      paperStyle = 1;
      blinkColors = new int[]{6, 3, 5, 1, 4, 0, 2};
   }

   /**
    * Runs GameDefinition.init before initValues. The static initializer calls it once, and calling
    * it again restores the tables.
    */
   public static void cinitclone() {
      GameDefinition.init(112);
      initValues();
   }

   /**
    * Draws the shared background, then the soft-key row only when no dialog, popup dialog or open
    * player menu is present, so the soft keys are hidden while any of those is up.
    */
   public void paint(Painter painter) {
      MainCanvas.drawBackground(painter);
      if (MainCanvas.dialog == null && MainCanvas.popupDialog == null && !MainCanvas.playerMenu.isOpen) {
         this.paintSoftKeys(painter);
      }
   }

   /**
    * Does the same work as paint; because it is a separate, non-final method, a subclass can
    * override one without the other.
    */
   public void paintOver(Painter painter) {
      MainCanvas.drawBackground(painter);
      if (MainCanvas.dialog == null && MainCanvas.popupDialog == null && !MainCanvas.playerMenu.isOpen) {
         this.paintSoftKeys(painter);
      }
   }

   /**
    * The left key uses its own x and y only when both are positive. Otherwise, and always for the
    * right and centre keys, it goes to a fixed slot on a shared baseline of screenHeight -
    * buttonHeight / 2 + 2, e.g. 320 - 15 + 2 = 307 for a 320-pixel screen and 30-pixel buttons.
    */
   public final void paintSoftKeys(Painter painter) {
      if (this.leftSoftKey != null) {
         if (this.leftSoftKey.x > 0 && this.leftSoftKey.y > 0) {
            this.leftSoftKey.paint(painter, this.leftSoftKey.x, this.leftSoftKey.y);
         } else {
            this.leftSoftKey
               .paint(painter, MainCanvas.softKeyWidth - 3, GameLoop.screenHeight - Widget.buttonHeight / 2 + 2);
         }
      }

      if (this.rightSoftKey != null) {
         // The right slot sits softKeyWidth - 3 in from the right edge, mirroring the left default
         // at softKeyWidth - 3 from the left; placeSoftKey uses the same slots when the tab bar is
         // off.
         this.rightSoftKey.paint(painter, GameLoop.screenWidth - MainCanvas.softKeyWidth + 3, GameLoop.screenHeight - Widget.buttonHeight / 2 + 2);
      }

      if (this.centerSoftKey != null) {
         this.centerSoftKey.paint(painter, GameLoop.centerX, GameLoop.screenHeight - Widget.buttonHeight / 2 + 2);
      }
   }

   /**
    * Per-frame hook; it is empty here and not final, so a subclass can add behaviour.
    */
   public void update() {
   }

   /**
    * Empty; handlePointer reads pointer state from MainCanvas instead of taking coordinates
    * through these hooks.
    */
   public void pointerPressed(int x, int y) {
   }

   public void pointerReleased(int x, int y) {
   }

   /**
    * Fires at most one soft key per call, checking key 5 (centre) first, then 12 (left), then 13
    * (right). The checks are chained with else, so an active key 5 with no centre key also blocks
    * the left and right checks for that call.
    */
   public void handleSoftKeys() {
      if (MainCanvas.keyActive[5]) {
         if (this.centerSoftKey != null) {
            // The key is released and cleared before performAction runs, so the action already
            // sees the key reset.
            MainCanvas.releaseKey(5);
            MainCanvas.clearKey(5);
            this.centerSoftKey.performAction();
         }
      } else if (MainCanvas.keyActive[12]) {
         if (this.leftSoftKey != null) {
            MainCanvas.releaseKey(12);
            MainCanvas.clearKey(12);
            this.leftSoftKey.performAction();
         }
      } else if (MainCanvas.keyActive[13] && this.rightSoftKey != null) {
         MainCanvas.releaseKey(13);
         MainCanvas.clearKey(13);
         this.rightSoftKey.performAction();
      }
   }

   /**
    * Key 5 goes to fireAction; key 40, or key 12 when MainCanvas.hasPointerEvents is set, goes to
    * leftAction; key 41, or 13 with pointer events, goes to rightAction. Fire is checked first and
    * left before right, and, as in handleSoftKeys, a pressed key whose widget is null stops the
    * later checks.
    */
   public final void handleActionKeys() {
      if (MainCanvas.isKeyPressed(5)) {
         if (this.fireAction != null) {
            MainCanvas.releaseKey(5);
            MainCanvas.clearKey(5);
            this.fireAction.performAction();
            return;
         }
      } else if (!MainCanvas.isKeyPressed(40) && (!MainCanvas.hasPointerEvents || !MainCanvas.isKeyPressed(12))) {
         if (MainCanvas.isKeyPressed(41) || MainCanvas.hasPointerEvents && MainCanvas.isKeyPressed(13)) {
            if (this.rightAction != null) {
               // Both right-action codes are reset, not only the one that matched, so the other
               // code cannot trigger rightAction again on the next call.
               MainCanvas.releaseKey(41);
               MainCanvas.clearKey(41);
               MainCanvas.releaseKey(13);
               MainCanvas.clearKey(13);
               this.rightAction.performAction();
               return;
            }
         }
      } else if (this.leftAction != null) {
         MainCanvas.releaseKey(40);
         MainCanvas.clearKey(40);
         MainCanvas.releaseKey(12);
         MainCanvas.clearKey(12);
         this.leftAction.performAction();
         return;
      }
   }

   /**
    * Acts only on devices with pointer events. For each soft key, a widget that reports isPressed
    * is released instead of fired; otherwise a touch inside its zone calls performAction. Each
    * zone is softKeyWidth * 2 wide and topBarHeight + 10 tall and starts topBarHeight + 5 above
    * the screen bottom; e.g. softKeyWidth 40, topBarHeight 20 and a 320 screen give the left zone
    * x 0 to 80, y 295 to 325. Unlike handleSoftKeys, the three checks are independent, so more
    * than one key can act in one call.
    */
   public void handlePointer() {
      if (MainCanvas.hasPointerEvents) {
         if (this.leftSoftKey != null) {
            if (this.leftSoftKey.isPressed()) {
               this.leftSoftKey.release();
            } else if (MainCanvas.isPointerIn(
               0, GameLoop.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.softKeyWidth << 1, MainCanvas.topBarHeight + 10
            )) {
               this.leftSoftKey.performAction();
            }
         }

         if (this.rightSoftKey != null) {
            if (this.rightSoftKey.isPressed()) {
               this.rightSoftKey.release();
            } else if (MainCanvas.isPointerIn(
               GameLoop.screenWidth - (MainCanvas.softKeyWidth << 1),
               GameLoop.screenHeight - MainCanvas.topBarHeight - 5,
               MainCanvas.softKeyWidth << 1,
               MainCanvas.topBarHeight + 10
            )) {
               this.rightSoftKey.performAction();
            }
         }

         // The centre zone is centred on centerX and reaches softKeyWidth to each side.
         if (this.centerSoftKey != null) {
            if (this.centerSoftKey.isPressed()) {
               this.centerSoftKey.release();
            } else if (MainCanvas.isPointerIn(
               GameLoop.centerX - MainCanvas.softKeyWidth,
               GameLoop.screenHeight - MainCanvas.topBarHeight - 5,
               MainCanvas.softKeyWidth << 1,
               MainCanvas.topBarHeight + 10
            )) {
               this.centerSoftKey.performAction();
            }
         }
      }
   }

   // keeps value in [0, max]; with wrap, leaving one end jumps to the other
   public static int clamp(int value, int max, boolean wrap) {
      // An out-of-range value moves only to an end, never by modulo: with max 9 and wrap on, -1
      // becomes 9 and 25 becomes 0; with wrap off they become 0 and 9.
      if (value < 0) {
         if (!wrap) {
            value = 0;
         } else {
            value = max;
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
    * The height argument never sizes the box; it only selects the art. Above 36, the method uses
    * the /infonew.png image, loaded into LoginHandler.newsIcon on first need; otherwise it uses
    * the 36-pixel infoBoxImage. Widths below 76 are raised to 76.
    */
   public static void drawInfoBox(Painter painter, int x, int y, int width, int height) {
      if (width < 76) {
         width = 76;
      }

      if (height > 36) {
         if (LoginHandler.newsIcon == null) {
            LoginHandler.newsIcon = ImageLoader.load("/infonew.png");
         }

         // At the minimum width the box is 45 pixels tall and is built from two 38-wide halves,
         // taken from source x 0 and 54 of the news image.
         if (width == 76) {
            painter.drawRegion(LoginHandler.newsIcon, 0, 0, 38, 45, 0, x, y, 0);
            painter.drawRegion(LoginHandler.newsIcon, 54, 0, 38, 45, 0, x + 38, y, 0);
         } else {
            // For wider boxes, a 74-wide right piece sits flush with the right edge, and the left
            // piece is width - 74 wide, capped at 74. For example, width 100 puts the right piece
            // at x + 26 and a 26-wide left piece at x.
            painter.drawRegion(LoginHandler.newsIcon, 18, 0, 74, 36, 0, x + width - 74, y, 0);
            int leftWidth = width - 74;
            if (leftWidth > 74) {
               leftWidth = 74;
            }

            painter.drawRegion(LoginHandler.newsIcon, 0, 0, leftWidth, 36, 0, x, y, 0);
         }
      } else if (width == 76) {
         painter.drawImage(infoBoxImage, x, y, 0);
      } else {
         // Same split as the news branch, except the right piece starts at source x 2 of
         // infoBoxImage.
         painter.drawRegion(infoBoxImage, 2, 0, 74, 36, 0, x + width - 74, y, 0);
         int leftWidth = width - 74;
         if (leftWidth > 74) {
            leftWidth = 74;
         }

         painter.drawRegion(infoBoxImage, 0, 0, leftWidth, 36, 0, x, y, 0);
      }
   }

   /**
    * Draws part of infoBoxImage starting 2 pixels in from its top-left corner, clipped to at most
    * 72 by 32; sizes are only capped from above.
    */
   public static void drawInfoBoxSmall(Painter painter, int x, int y, int width, int height) {
      if (width > 72) {
         width = 72;
      }

      if (height > 32) {
         height = 32;
      }

      painter.drawRegion(infoBoxImage, 2, 2, width, height, 0, x, y, 0);
   }

   /**
    * Builds a button from a filled body in buttonColors plus four cornerAnim frames. Style 1 and
    * style 3 first lay a coloured glow and highlightCornerAnim corners around the button, so the
    * body paints over them. Style 2 adds edge lines on the bottom and right, and any other style
    * draws only the body and corners.
    */
   public static void drawButton(Painter painter, int x, int y, int width, int height, byte style, int colorIndex) {
      // Only indexes past the table are clamped: 9 becomes 6 and selects corner frames 24 to 27.
      // Callers must pass a non-negative index.
      if (colorIndex >= buttonColors.length) {
         colorIndex = (byte)(buttonColors.length - 1);
      }

      int frame = colorIndex << 2;
      if (style == 1) {
         painter.setColor(-330796);
         painter.fillRect(x + 1, y - 1, width - 1, height + 3);
         painter.fillRect(x, y, width + 1, height + 1);
         painter.fillRect(x - 1, y + 1, width + 3, height - 1);
         highlightCornerAnim.draw(0, x - 2, y - 2, 0, 0, painter);
         highlightCornerAnim.draw(1, x - 2, y + height - 3, 0, 0, painter);
         highlightCornerAnim.draw(2, x + width - 3, y - 2, 0, 0, painter);
         highlightCornerAnim.draw(3, x + width - 3, y + height - 3, 0, 0, painter);
      } else if (style == 3) {
         painter.setColor(-727269);
         painter.fillRect(x + 1, y - 1, width - 1, height + 3);
         painter.fillRect(x, y, width + 1, height + 1);
         painter.fillRect(x - 1, y + 1, width + 3, height - 1);
         highlightCornerAnim.draw(4, x - 2, y - 2, 0, 0, painter);
         highlightCornerAnim.draw(5, x - 2, y + height - 3, 0, 0, painter);
         highlightCornerAnim.draw(6, x + width - 3, y - 2, 0, 0, painter);
         highlightCornerAnim.draw(7, x + width - 3, y + height - 3, 0, 0, painter);
      }

      painter.setColor(buttonColors[colorIndex][0]);
      // The two rectangles overlap in a cross that leaves the corners empty for the corner frames.
      // One is inset 4 on the left and 3 on the right, the other 4 at the top and 3 at the bottom,
      // so the body spans width + 1 by height + 1 pixels.
      painter.fillRect(x + 4, y, width - 7, height + 1);
      painter.fillRect(x, y + 4, width + 1, height - 7);
      painter.setColor(buttonColors[colorIndex][1]);
      painter.fillRect(x + 4, y, width - 7, 1);
      painter.fillRect(x, y + 4, 1, height - 7);
      if (style == 2) {
         cornerAnim.draw(frame + 2, x + width - 3, y - 2, 0, 0, painter);
         cornerAnim.draw(frame + 3, x + width - 3, y + height - 3, 0, 0, painter);
         cornerAnim.draw(frame, x - 2, y - 2, 0, 0, painter);
         cornerAnim.draw(frame + 1, x - 2, y + height - 3, 0, 0, painter);
         painter.setColor(buttonColors[colorIndex][1]);
         painter.fillRect(x + 1, y + height, width - 1, 1);
         painter.fillRect(x + width, y + 1, 1, height - 1);
      } else {
         cornerAnim.draw(frame + 2, x + width - 3, y - 2, 0, 0, painter);
         cornerAnim.draw(frame + 3, x + width - 3, y + height - 3, 0, 0, painter);
         cornerAnim.draw(frame, x - 2, y - 2, 0, 0, painter);
         cornerAnim.draw(frame + 1, x - 2, y + height - 3, 0, 0, painter);
      }
   }

   /**
    * Fills the box with the outline colour and extends that colour one pixel outward on every
    * side, leaving the corners off. It then paints the upper and lower inner halves and the light
    * and dark inner edges. For height 20 the upper fill covers rows y+1 to y+9 and the lower fill
    * y+10 to y+18; an odd height of 21 gives the extra row to the lower half.
    */
   public static void drawGradientBox(Painter painter, int x, int y, int width, int height, int colorIndex) {
      if (colorIndex >= gradientColors.length) {
         colorIndex = (byte)(gradientColors.length - 1);
      }

      painter.setColor(gradientColors[colorIndex][4]);
      painter.fillRect(x, y, width, height);
      painter.fillRect(x - 1, y + 1, 1, height - 2);
      painter.fillRect(x + 1, y - 1, width - 2, 1);
      painter.fillRect(x + width - 1 + 1, y + 1, 1, height - 2);
      painter.fillRect(x + 1, y + height, width - 2, 1);
      painter.setColor(gradientColors[colorIndex][2]);
      painter.fillRect(x + 1, y + 1, width - 2, height / 2 - 1);
      painter.setColor(gradientColors[colorIndex][3]);
      painter.fillRect(x + 1, y + 1 + height / 2 - 1, width - 2, height - height / 2 - 1);
      painter.setColor(gradientColors[colorIndex][0]);
      painter.fillRect(x, y + 1, 1, height - 2);
      painter.fillRect(x + 1, y, width - 2, 1);
      painter.setColor(gradientColors[colorIndex][1]);
      painter.fillRect(x + width - 1, y + 1, 1, height - 2);
      painter.fillRect(x + 1, y + height - 1, width - 2, 1);
   }

   /**
    * Rounds width and height up to even numbers first, so 15 becomes 16 and evenHeight / 2 splits
    * the box exactly. It then draws fill, four corner images, lower-half fill, two highlights,
    * outline and inner edges in that order, each layer painting over the previous one.
    */
   public static void drawRoundedBox(Painter painter, int x, int y, int width, int height, int colorIndex) {
      int evenWidth = width + width % 2;
      int evenHeight = height + height % 2;
      if (colorIndex >= gradientColors.length) {
         colorIndex = (byte)(gradientColors.length - 1);
      }

      painter.setColor(gradientColors[colorIndex][2]);
      painter.fillRect(x + 2, y + 2, evenWidth - 4, evenHeight - 4);
      // Each corner image comes from buttonCorners[0] at rows colorIndex * 20, +5, +10 and +15,
      // one per corner; colour 1, for example, reads rows 20 to 39.
      painter.drawRegion(buttonCorners[0], 0, colorIndex * 20, 5, 5, 0, x, y, 0);
      painter.drawRegion(buttonCorners[0], 0, colorIndex * 20 + 5, 5, 5, 0, x + evenWidth, y, 24);
      painter.drawRegion(buttonCorners[0], 0, colorIndex * 20 + 10, 5, 5, 0, x, y + evenHeight, 36);
      painter.drawRegion(buttonCorners[0], 0, colorIndex * 20 + 15, 5, 5, 0, x + evenWidth, y + evenHeight, 40);
      painter.setColor(gradientColors[colorIndex][3]);
      painter.fillRect(x + 3, y + evenHeight / 2, evenWidth - 6, evenHeight / 2 - 4);
      painter.fillRect(x + 4, y + evenHeight - 4, evenWidth - 8, 1);
      // The highlight pair comes from buttonCorners[1] at rows colorIndex * 12 and colorIndex * 12
      // + 6; the second highlight is placed against the bottom-right corner.
      painter.drawRegion(buttonCorners[1], 0, colorIndex * 12, 15, 6, 0, x + 3, y + 3, 0);
      painter.drawRegion(buttonCorners[1], 0, colorIndex * 12 + 6, 15, 6, 0, x + evenWidth - 3, y + evenHeight - 3, 40);
      painter.setColor(gradientColors[colorIndex][4]);
      painter.fillRect(x + 3, y, evenWidth - 6, 1);
      painter.fillRect(x + 3, y + evenHeight - 1, evenWidth - 6, 1);
      painter.fillRect(x, y + 3, 1, evenHeight - 6);
      painter.fillRect(x + evenWidth - 1, y + 3, 1, evenHeight - 6);
      painter.setColor(gradientColors[colorIndex][0]);
      painter.fillRect(x + 3, y + 1, evenWidth - 6, 1);
      painter.fillRect(x + 1, y + 3, 1, evenHeight - 6);
      painter.setColor(gradientColors[colorIndex][1]);
      painter.fillRect(x + 3, y + evenHeight - 2, evenWidth - 6, 1);
      painter.fillRect(x + evenWidth - 2, y + 3, 1, evenHeight - 6);
   }

   /**
    * Draws a skinned window: an outer border tiled from frameParts, an inner panel inset 12 pixels
    * horizontally, and, for style 0 only, a 168-pixel banner 24 pixels above the top edge. Without
    * frameParts it draws drawSimpleFrame inset 16 on every side. Styles 1 and 2 swap in other
    * top-row pieces with a 32-pixel step; any other style uses the style 0 pieces at 36.
    */
   public static void drawFrame(Painter painter, int x, int y, int width, int height, int style) {
      if (frameParts == null) {
         drawSimpleFrame(painter, x + 16, y + 16, width - 32, height - 32, style);
         return;
      }

      int first = 0;
      int step = 36;
      int lastOffset = 72;
      if (style == 1) {
         first = 22;
         step = 32;
         lastOffset = 68;
      } else if (style == 2) {
         first = 19;
         step = 32;
         lastOffset = 68;
      }

      painter.drawImage(frameParts[first], x, y, 0);
      painter.drawImage(frameParts[first + 2], x + width - 36, y, 0);
      // Top tiles start at x + step, and the loop runs topCount + 1 times, pushing the last tile
      // flush against the right corner even if it overlaps the previous one. For style 0 and width
      // 200, topCount = 127 / 36 + 1 = 4, giving tiles at x+36, 72, 108 and 144 and the last at
      // x+128.
      int topCount = (width - 73) / step + 1;

      for (int i = 0; i <= topCount; i++) {
         if (i == topCount) {
            painter.drawImage(frameParts[first + 1], x + width - lastOffset, y, 0);
         } else {
            painter.drawImage(frameParts[first + 1], x + step + i * step, y, 0);
         }
      }

      // The bottom edge always uses piece 7 with a 36 step, whatever the style; for width 200 its
      // tiles fall at x+36, 72 and 108, with the last at x+128.
      int bottomCount = (width - 73) / 36 + 1;

      for (int i = 0; i < bottomCount; i++) {
         if (i == bottomCount - 1) {
            painter.drawImage(frameParts[7], x + width - 72, y + height - 38, 0);
         } else {
            painter.drawImage(frameParts[7], x + 36 + i * 36, y + height - 38, 0);
         }
      }

      // Side pieces are 38 tall and inset 4 pixels, and the last pair sits at y + height - 76,
      // just above the bottom corners at y + height - 38. For height 180, (180 - 75) / 38 + 1 = 3
      // rows, at y+36, y+74 and y+104.
      int sideCount = (height - 36 - 39) / 38 + 1;

      for (int i = 0; i < sideCount; i++) {
         if (i == sideCount - 1) {
            painter.drawImage(frameParts[3], x + 4, y + height - 76, 0);
            painter.drawImage(frameParts[5], x + width - 4 - 36, y + height - 76, 0);
         } else {
            painter.drawImage(frameParts[3], x + 4, y + 36 + i * 38, 0);
            painter.drawImage(frameParts[5], x + width - 4 - 36, y + 36 + i * 38, 0);
         }
      }

      painter.drawImage(frameParts[4], x + 4, y + height - 38, 0);
      painter.drawImage(frameParts[6], x + width - 36 - 4, y + height - 38, 0);
      // The inner panel starts 22 pixels down, or 26 for style 2, while innerHeight stays height -
      // 30, so in style 2 the panel reaches 4 pixels lower.
      int innerX = x + 12;
      int innerY = y + 22;
      if (style == 2) {
         innerY = y + 26;
      }

      int innerHeight = height - 30;
      int innerWidth = width - 24;
      painter.drawImage(frameParts[8], innerX, innerY, 0);
      painter.drawImage(frameParts[10], innerX + innerWidth - 36, innerY, 0);
      // Inner columns and rows use the same last-tile-flush scheme with 36-pixel pieces. The
      // centre fill is inset 35, so the 36-pixel edge pieces overlap it by one pixel.
      int innerColumns = (innerWidth - 73) / 36 + 1;

      for (int i = 0; i < innerColumns; i++) {
         if (i == innerColumns - 1) {
            painter.drawImage(frameParts[9], innerX + innerWidth - 72, innerY, 0);
            painter.drawImage(frameParts[15], innerX + innerWidth - 72, innerY + innerHeight - 36, 0);
         } else {
            painter.drawImage(frameParts[9], innerX + 36 + i * 36, innerY, 0);
            painter.drawImage(frameParts[15], innerX + 36 + i * 36, innerY + innerHeight - 36, 0);
         }
      }

      int innerRows = (innerHeight - 36 - 37) / 36 + 1;

      for (int i = 0; i < innerRows; i++) {
         if (i == innerRows - 1) {
            painter.drawImage(frameParts[11], innerX, innerY + innerHeight - 72, 0);
            painter.drawImage(frameParts[13], innerX + innerWidth - 36, innerY + innerHeight - 72, 0);
         } else {
            painter.drawImage(frameParts[11], innerX, innerY + 36 + i * 36, 0);
            painter.drawImage(frameParts[13], innerX + innerWidth - 36, innerY + 36 + i * 36, 0);
         }
      }

      painter.drawImage(frameParts[12], innerX, innerY + innerHeight - 36, 0);
      painter.drawImage(frameParts[14], innerX + innerWidth - 36, innerY + innerHeight - 36, 0);
      painter.setColor(-530490);
      painter.fillRect(innerX + 35, innerY + 35, innerWidth - 70, innerHeight - 70);
      // The banner is two 24-pixel ends and five 24-pixel middles: 24 + 5 * 24 + 24 = 168 pixels,
      // centred on x + width / 2.
      if (style == 0) {
         painter.drawImage(frameParts[16], x + width / 2 - 84, y - 24, 0);
         painter.drawImage(frameParts[18], x + width / 2 + 84 - 24, y - 24, 0);

         for (int i = 0; i < 5; i++) {
            painter.drawImage(frameParts[17], x + width / 2 - 84 + 24 + i * 24, y - 24, 0);
         }
      }
   }

   /**
    * Draws a nine-slice panel from 36-pixel bgb pieces, or a plain box in boxColors[1] when
    * lowGraphic is set. Pieces 0 to 2 form the top row, 3 and 5 the left and right sides, 4 and 6
    * the bottom corners and 7 the bottom edge, and the centre is filled inset 35. Edges follow
    * drawFrame's last-tile-flush layout: width 150 gives (150 - 73) / 36 + 1 = 3 columns, at x+36,
    * x+72 and a last one at x+78.
    */
   public static void drawBgbFrame(Painter painter, int x, int y, int width, int height) {
      if (MainCanvas.lowGraphic) {
         drawPlainBox(painter, x, y, width, height, 1);
      } else {
         if (bgbParts == null && !MainCanvas.lowGraphic) {
            // The pieces are loaded on first use only and then stay cached until clears() nulls
            // the array.
            bgbParts = new GameImage[9];

            for (int i = 0; i < bgbParts.length; i++) {
               bgbParts[i] = GameImage.load("/interface/bgb" + i + ".png");
            }
         }

         painter.drawImage(bgbParts[0], x, y, 0);
         painter.drawImage(bgbParts[2], x + width - 36, y, 0);
         int columns = (width - 73) / 36 + 1;

         for (int i = 0; i < columns; i++) {
            if (i == columns - 1) {
               painter.drawImage(bgbParts[1], x + width - 72, y, 0);
               painter.drawImage(bgbParts[7], x + width - 72, y + height - 36, 0);
            } else {
               painter.drawImage(bgbParts[1], x + 36 + i * 36, y, 0);
               painter.drawImage(bgbParts[7], x + 36 + i * 36, y + height - 36, 0);
            }
         }

         int rows = (height - 36 - 37) / 36 + 1;

         for (int i = 0; i < rows; i++) {
            if (i == rows - 1) {
               painter.drawImage(bgbParts[3], x, y + height - 72, 0);
               painter.drawImage(bgbParts[5], x + width - 36, y + height - 72, 0);
            } else {
               painter.drawImage(bgbParts[3], x, y + 36 + i * 36, 0);
               painter.drawImage(bgbParts[5], x + width - 36, y + 36 + i * 36, 0);
            }
         }

         painter.drawImage(bgbParts[4], x, y + height - 36, 0);
         painter.drawImage(bgbParts[6], x + width - 36, y + height - 36, 0);
         painter.setColor(-1384243);
         painter.fillRect(x + 35, y + 35, width - 70, height - 70);
      }
   }

   /**
    * Same layout as drawBgbFrame but with 46-pixel pieces from /interface/bgc0.png to bgc8.png:
    * 46-wide corners, the last edge tile at width - 92 and a fill inset 45.
    */
   public static void drawBgcFrame(Painter painter, int x, int y, int width, int height) {
      if (MainCanvas.lowGraphic) {
         drawPlainBox(painter, x, y, width, height, 1);
      } else {
         if (bgcParts == null && !MainCanvas.lowGraphic) {
            bgcParts = new GameImage[9];

            for (int i = 0; i < bgcParts.length; i++) {
               bgcParts[i] = GameImage.load("/interface/bgc" + i + ".png");
            }
         }

         painter.drawImage(bgcParts[0], x, y, 0);
         painter.drawImage(bgcParts[2], x + width - 46, y, 0);
         int columns = (width - 93) / 46 + 1;

         for (int i = 0; i < columns; i++) {
            if (i == columns - 1) {
               painter.drawImage(bgcParts[1], x + width - 92, y, 0);
               painter.drawImage(bgcParts[7], x + width - 92, y + height - 46, 0);
            } else {
               painter.drawImage(bgcParts[1], x + 46 + i * 46, y, 0);
               painter.drawImage(bgcParts[7], x + 46 + i * 46, y + height - 46, 0);
            }
         }

         int rows = (height - 46 - 47) / 46 + 1;

         for (int i = 0; i < rows; i++) {
            if (i == rows - 1) {
               painter.drawImage(bgcParts[3], x, y + height - 92, 0);
               painter.drawImage(bgcParts[5], x + width - 46, y + height - 92, 0);
            } else {
               painter.drawImage(bgcParts[3], x, y + 46 + i * 46, 0);
               painter.drawImage(bgcParts[5], x + width - 46, y + 46 + i * 46, 0);
            }
         }

         painter.drawImage(bgcParts[4], x, y + height - 46, 0);
         painter.drawImage(bgcParts[6], x + width - 46, y + height - 46, 0);
         painter.setColor(-67617);
         painter.fillRect(x + 45, y + 45, width - 90, height - 90);
      }
   }

   /**
    * A frame variant with no inner panel. It fills the interior first so the pieces draw over it,
    * then tiles the style 2 top row (pieces 19 to 21) at a 32 step, the shared bottom row and
    * sides, and two extra columns of piece 25 just inside the right side. Without frameParts it
    * draws drawSimpleFrame in style 2, inset 16.
    */
   public static void drawWideFrame(Painter painter, int x, int y, int width, int height) {
      if (frameParts == null) {
         drawSimpleFrame(painter, x + 16, y + 16, width - 32, height - 32, 2);
      } else {
         painter.setColor(-1926578);
         painter.fillRect(x + 36, y + 36, width - 72, height - 72);
         painter.drawImage(frameParts[19], x, y, 0);
         painter.drawImage(frameParts[21], x + width - 36, y, 0);
         int topCount = (width - 73) / 32 + 1;

         for (int i = 0; i <= topCount; i++) {
            if (i == topCount) {
               painter.drawImage(frameParts[20], x + width - 68, y, 0);
            } else {
               // i << 5 is i * 32, the top tile step.
               painter.drawImage(frameParts[20], x + 32 + (i << 5), y, 0);
            }
         }

         int bottomCount = (width - 73) / 36 + 1;

         for (int i = 0; i < bottomCount; i++) {
            if (i == bottomCount - 1) {
               painter.drawImage(frameParts[7], x + width - 72, y + height - 38, 0);
            } else {
               painter.drawImage(frameParts[7], x + 36 + i * 36, y + height - 38, 0);
            }
         }

         int sideCount = (height - 36 - 39) / 38 + 1;

         for (int i = 0; i < sideCount; i++) {
            if (i == sideCount - 1) {
               painter.drawImage(frameParts[3], x + 4, y + height - 76, 0);
               painter.drawImage(frameParts[5], x + width - 4 - 36, y + height - 76, 0);
               // The two piece-25 columns sit at x + width - 112 and x + width - 76, one and two
               // piece widths left of the right side piece at x + width - 40.
               painter.drawImage(frameParts[25], x + width - 72 - 4 - 36, y + height - 76, 0);
               painter.drawImage(frameParts[25], x + width - 36 - 4 - 36, y + height - 76, 0);
            } else {
               painter.drawImage(frameParts[3], x + 4, y + 36 + i * 38, 0);
               painter.drawImage(frameParts[5], x + width - 4 - 36, y + 36 + i * 38, 0);
               painter.drawImage(frameParts[25], x + width - 72 - 4 - 36, y + 36 + i * 38, 0);
               painter.drawImage(frameParts[25], x + width - 36 - 4 - 36, y + 36 + i * 38, 0);
            }
         }

         painter.drawImage(frameParts[4], x + 4, y + height - 38, 0);
         painter.drawImage(frameParts[6], x + width - 36 - 4, y + height - 38, 0);
      }
   }

   /**
    * Flat fallback for the skinned frames. Style 0 also draws a 168-by-22 header box centred above
    * the body, 21 pixels over y, then narrows the body by 10 on each side, moves its top down 14
    * and trims 18 from its height. Every style then calls drawPlainBox with boxColors[style], so
    * style must be 0 to 5.
    */
   private static void drawSimpleFrame(Painter painter, int x, int y, int width, int height, int style) {
      if (style == 0) {
         drawPlainBox(painter, x + width / 2 - 84, y - 5 - 16, 168, 22, 1);
         x += 10;
         width -= 20;
         y += 14;
         height -= 18;
      }

      drawPlainBox(painter, x, y, width, height, style);
   }

   /**
    * Draws a paper sheet plus, depending on sides, two offset sheet edges behind it: 0 puts both
    * to the upper left, 1 both to the lower right, 2 one on each side, and any other value draws
    * none. The edges are drawn first, so the sheet covers them.
    */
   public static void drawPaper(Painter painter, int x, int y, int width, int height, int sides) {
      // Side-1 edges receive the sheet's right edge as their x, because drawPaperEdge draws them
      // ending at x; the offset is 0 when paperParts is null.
      int offset = width;
      if (paperParts == null) {
         offset = 0;
      }

      if (sides == 0) {
         drawPaperEdge(painter, x - 14, y - 6, width, 0);
         drawPaperEdge(painter, x - 8, y - 3, width, 0);
      } else if (sides == 1) {
         drawPaperEdge(painter, x + offset + 14, y + 6, width, 1);
         drawPaperEdge(painter, x + offset + 8, y + 3, width, 1);
      } else if (sides == 2) {
         drawPaperEdge(painter, x - 8, y - 3, width, 0);
         drawPaperEdge(painter, x + offset + 8, y + 3, width, 1);
      }

      // Fallback sheet: a flat box in boxColors[5] with the panel title outlined at the top, two
      // flat fields and paperIcon, all at fixed offsets.
      if (paperParts == null) {
         drawSimpleFrame(painter, x, y, width, height, 5);
         drawOutlinedString(painter, Texts.panelTitle, x + width / 2, y + MainCanvas.topBarHeight / 4, 2, 0, 7);
         painter.setColor(-7246254);
         painter.fillRect(x + 16, y + 24, width - 32, 62);
         painter.fillRect(x + 16, y + 98, width - 32, 20);
         painter.drawImage(paperIcon, x + 20, y + 130, 3);
      } else {
         painter.setColor(-2374497);
         painter.fillRect(x + 10, y + 10, width - 20, height - 20);
         painter.drawImage(paperParts[0], x, y, 0);
         painter.drawImage(paperParts[2], x + width - 15, y, 0);
         // Top and bottom edges tile 38-pixel pieces from x + 15 and finish with one flush at x +
         // width - 53; the sides tile 40-pixel pieces from y + 15 and finish at y + height - 55.
         // For a 130-by-154 sheet, columns = 100 / 38 = 2, giving tiles at x+15, x+53 and x+77,
         // and rows = 124 / 40 = 3, giving y+15, 55, 95 and y+99.
         int columns = (width - 30) / 38;

         for (int i = 0; i <= columns; i++) {
            if (i == columns) {
               painter.drawImage(paperParts[1], x + width - 53, y, 0);
               painter.drawImage(paperParts[7], x + width - 53, y + height - 15, 0);
            } else {
               painter.drawImage(paperParts[1], x + 15 + i * 38, y, 0);
               painter.drawImage(paperParts[7], x + 15 + i * 38, y + height - 15, 0);
            }
         }

         int rows = (height - 30) / 40;

         for (int i = 0; i <= rows; i++) {
            if (i == rows) {
               painter.drawImage(paperParts[3], x, y + height - 55, 0);
               painter.drawImage(paperParts[5], x + width - 15, y + height - 55, 0);
            } else {
               painter.drawImage(paperParts[3], x, y + 15 + i * 40, 0);
               painter.drawImage(paperParts[5], x + width - 15, y + 15 + i * 40, 0);
            }
         }

         painter.drawImage(paperParts[4], x, y + height - 15, 0);
         painter.drawImage(paperParts[6], x + width - 15, y + height - 15, 0);
         // The decorations and the two fields below sit at fixed offsets from x and y and do not
         // scale with width or height. Each field is an outer rectangle with a second one drawn
         // over it, shifted one pixel and two pixels shorter.
         painter.drawImage(paperParts[12], x + width / 2, y + 12, 3);
         painter.setColor(-3757444);
         painter.fillRect(x + 15, y + 22, width - 30, 66);
         painter.fillRect(x + 15, y + 100, width - 32, 16);
         painter.setColor(-5995930);
         painter.fillRect(x + 16, y + 23, width - 30, 64);
         painter.fillRect(x + 16, y + 101, width - 32, 14);
         painter.drawImage(paperParts[13], x + width / 2, y + 94, 3);
         painter.drawImage(paperParts[14], x + 23, y + 130, 3);
         painter.drawImage(paperParts[16], x + 7, y + 93, 0);
         // Piece 16 is drawn again at the right edge as a transformed 6-by-46 region.
         painter.drawRegion(paperParts[16], 0, 0, 6, 46, 2, x + width - 13, y + 93, 0);
         painter.drawImage(paperParts[15], x + 102, y + 145, 3);
         painter.drawImage(paperParts[17], x + 48, y + 144, 3);
      }
   }

   // side 0 draws a left edge, otherwise a right edge ending at x
   private static void drawPaperEdge(Painter painter, int x, int y, int width, int side) {
      // In low-graphic mode each edge is a flat boxColors[5] box of the fixed 154 height, starting
      // at x whatever the side.
      if (MainCanvas.lowGraphic) {
         drawSimpleFrame(painter, x, y, width, 154, 5);
         return;
      }

      if (paperParts == null) {
         return;
      }

      // Side 0 draws the top-left, top-right and bottom-left corners, the top row and the left
      // column, which are the parts that stick out above and left of the sheet drawn over it. Side
      // 1 moves edgeX 15 pixels left of x and draws the top-right and both bottom corners, the
      // bottom row and the right column.
      int edgeX = x;
      if (side == 0) {
         painter.drawImage(paperParts[0], x, y, 0);
         painter.drawImage(paperParts[4], x, y + 154 - 15, 0);
         painter.drawImage(paperParts[2], x + width - 15, y, 0);
      } else {
         edgeX = x - 15;
         painter.drawImage(paperParts[2], edgeX, y, 0);
         painter.drawImage(paperParts[6], edgeX, y + 154 - 15, 0);
         painter.drawImage(paperParts[4], edgeX - width + 15, y + 154 - 15, 0);
      }

      // Side 1 lays the bottom tiles leftward from edgeX - 38 and ends with one at edgeX - width +
      // 30. For width 130 that gives tiles at edgeX-38, edgeX-76 and edgeX-100, meeting the
      // bottom-left corner at edgeX-115.
      int columns = (width - 30) / 38;

      for (int i = 0; i <= columns; i++) {
         if (side == 0) {
            if (i == columns) {
               painter.drawImage(paperParts[1], edgeX + width - 53, y, 0);
            } else {
               painter.drawImage(paperParts[1], edgeX + 15 + i * 38, y, 0);
            }
         } else if (i == columns) {
            painter.drawImage(paperParts[7], edgeX - width + 30, y + 154 - 15, 0);
         } else {
            painter.drawImage(paperParts[7], edgeX - 38 - i * 38, y + 154 - 15, 0);
         }
      }

      // There are always four side tiles, the last at y + 99, which matches a 154-pixel height
      // where (154 - 30) / 40 = 3.
      for (int i = 0; i <= 3; i++) {
         if (i == 3) {
            if (side == 0) {
               painter.drawImage(paperParts[3], edgeX, y + 154 - 55, 0);
            } else {
               painter.drawImage(paperParts[5], edgeX, y + 154 - 55, 0);
            }
         } else if (side == 0) {
            painter.drawImage(paperParts[3], edgeX, y + 15 + i * 40, 0);
         } else {
            painter.drawImage(paperParts[5], edgeX, y + 15 + i * 40, 0);
         }
      }
   }

   /**
    * Draws a one-pixel border in a fixed colour around a fill from boxColors, which must hold
    * colorIndex.
    */
   private static void drawPlainBox(Painter painter, int x, int y, int width, int height, int colorIndex) {
      painter.setColor(-330796);
      painter.fillRect(x, y, width, height);
      painter.setColor(boxColors[colorIndex]);
      painter.fillRect(x + 1, y + 1, width - 2, height - 2);
   }

   /**
    * The shadow font goes one pixel down and right first, so the regular text covers it except
    * along the bottom-right.
    */
   public static void drawShadowedString(Painter painter, String text, int x, int y, int anchor) {
      Fonts.fontShadow.drawString(painter, text, x + 1, y + 1, anchor);
      Fonts.fontRegular.drawString(painter, text, x, y, anchor);
   }

   public static void drawColoredString(Painter painter, String text, int x, int y, int anchor, byte color) {
      Fonts.fontShadow.drawString(painter, text, x + 1, y + 1, anchor);
      font(color).drawString(painter, text, x, y, anchor);
   }

   /**
    * Small text always uses anchor 2, with a Fonts.FontRenderer copy underneath, one pixel down
    * and right, as the shadow.
    */
   public static void drawSmallString(Painter painter, String text, int x, int y, byte color) {
      Fonts.FontRenderer.drawString(painter, text, x + 1, y + 1, 2);
      smallFont(color).drawString(painter, text, x, y, 2);
   }

   /**
    * Draws font 0 offset by one pixel with font 7 on top; font(7) returns Fonts.fontShadow, the
    * same font drawn under drawShadowedString.
    */
   public static void drawTitle(Painter painter, String text, int x, int y) {
      font(0).drawString(painter, text, x + 1, y + 1, 0);
      font(7).drawString(painter, text, x, y, 0);
   }

   /**
    * Fills with one fixed colour; unlike the other helpers it is an instance method, so a subclass
    * can override it.
    */
   public void fillHighlight(Painter painter, int x, int y, int width, int height) {
      painter.setColor(-2458);
      painter.fillRect(x, y, width, height);
   }

   /**
    * Maps a colour index from 0 to 7 to a small font, and any other value to Fonts.smallRegular.
    * Index 7 is Fonts.FontRenderer, which the small-text helpers also draw underneath as shadow or
    * outline.
    */
   public static Fonts smallFont(int color) {
      switch (color) {
         case 0:
            return Fonts.smallRegular;
         case 1:
            return Fonts.smallItalic;
         case 2:
            return Fonts.smallBold;
         case 3:
            return Fonts.smallCompact;
         case 4:
            return Fonts.smallMedium;
         case 5:
            return Fonts.smallLarge;
         case 6:
            return Fonts.smallCondensed;
         case 7:
            return Fonts.FontRenderer;
         default:
            return Fonts.smallRegular;
      }
   }

   /**
    * Maps a colour index from 0 to 8 to a font, and any other value to Fonts.fontRegular.
    * drawOutlinedString, drawBlinkingString and drawTitle pass their colour arguments through
    * here.
    */
   public static Fonts font(int color) {
      switch (color) {
         case 0:
            return Fonts.fontRegular;
         case 1:
            return Fonts.fontItalic;
         case 2:
            return Fonts.fontBold;
         case 3:
            return Fonts.fontSmall;
         case 4:
            return Fonts.fontMedium;
         case 5:
            return Fonts.fontLarge;
         case 6:
            return Fonts.fontCondensed;
         case 7:
            return Fonts.fontShadow;
         case 8:
            return Fonts.fontHeavy;
         default:
            return Fonts.fontRegular;
      }
   }

   /**
    * Draws a vertical scroll. It fills the body, lays 30-pixel border tiles outward from the
    * centre along the top and bottom, adds inner edge strips and caps when width is at least 20,
    * and draws 14-pixel rollers just outside both sides. In low-graphic mode it draws a style 1
    * drawButton inset 4 instead.
    */
   public static void drawScroll(Painter painter, int x, int y, int width, int height, int style) {
      if (MainCanvas.lowGraphic) {
         drawButton(painter, x + 4, y + 4, width - 8, height - 8, (byte)1, 3);
      } else {
         int color = -464704;
         GameImage[] parts;
         // The paper style needs paperNParts. The first call only loads them and returns, so
         // nothing is drawn that frame and later calls draw normally.
         if (style == paperStyle) {
            if (paperNParts == null) {
               loadPaperImages();
               return;
            }

            parts = paperNParts;
            color = -6767646;
         } else {
            parts = scrollParts;
         }

         if (height % 2 == 0) {
            height++;
         }

         // Even heights have already grown by one; the fill leaves 5 pixels at top and bottom for
         // the border tiles at y + 3 and y + height - 9.
         painter.setColor(color);
         painter.fillRect(x, y + 5, width, height - 10);
         int lastOffset = 15;
         // Border tiles are centred at x + width / 2 and added in pairs at plus and minus 30 until
         // the offset passes halfSpan; the remainder is then drawn as partial tiles at both ends.
         // With width 100, halfSpan is 35, tiles land at x+35, x+65 and x+5, lastOffset is 45 and
         // rest is 5, so 5-pixel pieces fill x+95 to x+100 and x to x+5.
         int halfSpan = width / 2 - 15;
         if (halfSpan < 0) {
            halfSpan = 0;
         }

         for (int offset = 0; offset <= halfSpan; offset += 30) {
            painter.drawImage(parts[5], x + width / 2 + offset - 15, y + 3, 0);
            painter.drawImage(parts[6], x + width / 2 + offset - 15, y + height - 1 - 8, 0);
            if (offset != 0) {
               painter.drawImage(parts[5], x + width / 2 - offset - 15, y + 3, 0);
               painter.drawImage(parts[6], x + width / 2 - offset - 15, y + height - 1 - 8, 0);
            }

            lastOffset = offset + 15;
         }

         int rest = (width / 2 - 15) % 30;
         // Widths under 30 make the remainder negative, which skips the partial tiles.
         if (rest != 0 && rest > 0) {
            painter.drawRegion(parts[5], 0, 0, rest, 8, 0, x + width / 2 + lastOffset, y + 3, 0);
            painter.drawRegion(parts[6], 0, 0, rest, 8, 0, x + width / 2 + lastOffset, y + height - 1 - 8, 0);
            painter.drawRegion(parts[5], 0, 0, rest, 8, 0, x + width / 2 - lastOffset - rest, y + 3, 0);
            painter.drawRegion(parts[6], 0, 0, rest, 8, 0, x + width / 2 - lastOffset - rest, y + height - 1 - 8, 0);
         }

         // Inner edge strips are 10 pixels tall from y + 19, between the 16- and 17-pixel caps;
         // the right side is drawn as transformed regions placed against x + width.
         if (width >= 20) {
            for (int i = 0; i < height - 38; i += 10) {
               painter.drawRegion(parts[7], 0, 0, 8, 10, 2, x + width, y + 19 + i, 24);
            }

            painter.drawRegion(parts[3], 0, 0, 8, 16, 2, x + width, y + 3, 24);
            painter.drawRegion(parts[4], 0, 0, 8, 17, 2, x + width, y + height - 2 - 16, 24);
         }

         if (width >= 20) {
            for (int i = 0; i < height - 37; i += 10) {
               painter.drawImage(parts[7], x, y + 19 + i, 0);
            }

            painter.drawImage(parts[3], x, y + 3, 0);
            painter.drawImage(parts[4], x, y + height - 2 - 16, 0);
         }

         // The rollers are drawn at any width: 14-pixel strips and 19-pixel end pieces, starting
         // 14 pixels left of x and ending 14 pixels right of x + width.
         for (int i = 0; i < height - 37; i += 10) {
            painter.drawRegion(parts[1], 0, 0, 14, 10, 2, x + width + 14, y + 19 + i, 24);
         }

         painter.drawRegion(parts[0], 0, 0, 14, 19, 2, x + width + 14, y, 24);
         painter.drawRegion(parts[2], 0, 0, 14, 19, 2, x + width + 14, y + height - 19, 24);
         for (int i = 0; i < height - 38; i += 10) {
            painter.drawImage(parts[1], x - 14, y + 19 + i, 0);
         }

         painter.drawImage(parts[0], x - 14, y, 0);
         painter.drawImage(parts[2], x - 14, y + height - 19, 0);
      }
   }

   /**
    * Loads eight papern and eight law pieces from /interface; every call reloads both sets.
    */
   public static void loadPaperImages() {
      paperNParts = new GameImage[8];

      for (int i = 0; i < paperNParts.length; i++) {
         paperNParts[i] = GameImage.load("/interface/papern" + i + ".png");
      }

      lawParts = new GameImage[8];

      for (int i = 0; i < lawParts.length; i++) {
         lawParts[i] = GameImage.load("/interface/law" + i + ".png");
      }
   }

   /**
    * Horizontal counterpart of drawScroll: rollers along the top and bottom, piece-6 border tiles
    * laid outward from the vertical centre on both sides, and edge strips along top and bottom
    * when height is at least 20. Without hScrollParts it calls drawScroll with style 0, shifted up
    * 4 pixels and 4 pixels taller.
    */
   public final void drawHorizontalScroll(Painter painter, int x, int y, int width, int height) {
      if (hScrollParts == null) {
         drawScroll(painter, x, y - 4, width, height + 4, 0);
      } else {
         // Widths are forced odd, as heights are in drawScroll.
         if (width % 2 == 0) {
            width++;
         }

         for (int i = 0; i < width - 38; i += 10) {
            painter.drawRegion(hScrollParts[1], 0, 0, 10, 14, 0, x - 2 + 19 + i, y + 9, 36);
         }

         painter.drawRegion(hScrollParts[2], 0, 0, 19, 14, 0, x - 1, y + 9, 36);
         painter.drawRegion(hScrollParts[2], 0, 0, 19, 14, 2, x - 2 + width - 19, y + 9, 36);
         painter.setColor(-464704);
         painter.fillRect(x + 5, y, width - 10, height);
         int lastOffset = 15;
         // Uses drawScroll's centre-outward scheme, turned vertical. Height 70 gives halfSpan 20,
         // one tile pair at offset 0 covering y+20 to y+50, lastOffset 15, and a 20-pixel
         // remainder filling y+50 to y+70 and y to y+20.
         int halfSpan = height / 2 - 15;
         if (halfSpan < 0) {
            halfSpan = 0;
         }

         for (int offset = 0; offset <= halfSpan; offset += 30) {
            painter.drawRegion(hScrollParts[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 + offset - 15, 0);
            painter.drawRegion(hScrollParts[6], 0, 0, 8, 30, 2, x + width - 1 - 8, y + height / 2 + offset - 15, 0);
            if (offset != 0) {
               painter.drawRegion(hScrollParts[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 - offset - 15, 0);
               painter.drawRegion(hScrollParts[6], 0, 0, 8, 30, 2, x + width - 1 - 8, y + height / 2 - offset - 15, 0);
            }

            lastOffset = offset + 15;
         }

         int rest = (height / 2 - 15) % 30;
         if (rest != 0 && rest > 0) {
            painter.drawRegion(hScrollParts[6], 0, 0, 8, rest, 0, x + 3, y + height / 2 + lastOffset, 0);
            painter.drawRegion(hScrollParts[6], 0, 0, 8, rest, 2, x + width - 1 - 8, y + height / 2 + lastOffset, 0);
            painter.drawRegion(hScrollParts[6], 0, 0, 8, rest, 0, x + 3, y + height / 2 - lastOffset - rest, 0);
            painter.drawRegion(hScrollParts[6], 0, 0, 8, rest, 2, x + width - 1 - 8, y + height / 2 - lastOffset - rest, 0);
         }

         if (height >= 20) {
            for (int i = 0; i < width - 38; i += 10) {
               painter.drawRegion(hScrollParts[7], 0, 0, 10, 8, 0, x + 19 + i, y, 0);
            }

            painter.drawRegion(hScrollParts[4], 0, 0, 17, 8, 0, x + 3, y, 0);
            painter.drawRegion(hScrollParts[4], 0, 0, 17, 8, 2, x + width - 2 - 16, y, 0);
         }

         if (height >= 20) {
            for (int i = 0; i < width - 38; i += 10) {
               painter.drawRegion(hScrollParts[7], 0, 0, 10, 8, 1, x + 19 + i, y + height, 36);
            }

            painter.drawRegion(hScrollParts[4], 0, 0, 17, 8, 1, x + 3, y + height, 36);
            painter.drawRegion(hScrollParts[4], 0, 0, 17, 8, 3, x + width - 2 - 16, y + height, 36);
         }

         // Bottom rollers mirror the top ones, as transformed regions starting at y + height.
         for (int i = 0; i < width - 38; i += 10) {
            painter.drawRegion(hScrollParts[1], 0, 0, 10, 14, 1, x + 2 + 19 + i, y + height, 0);
         }

         painter.drawRegion(hScrollParts[2], 0, 0, 19, 14, 1, x + 2, y + height, 0);
         painter.drawRegion(hScrollParts[2], 0, 0, 19, 14, 3, x + 2 + width - 19, y + height, 0);
      }
   }

   // groups thousands with '.', e.g. 1234567 -> "1.234.567"
   public static String formatNumber(long value) {
      String result = "";
      boolean negative = false;
      if (value < 0L) {
         negative = true;
         value = -value;
      }

      // groups is an upper bound on the loop count; the loop really ends at the break, once fewer
      // than four digits remain. Lower groups are zero-padded, so 1005 gives ".005" and then
      // "1.005", and 0 gives "0".
      long groups = value / 1000L + 1L;

      for (int i = 0; i < groups; i++) {
         if (value < 1000L) {
            result = value + result;
            break;
         }

         long group = value % 1000L;
         if (group == 0L) {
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
    * Shortens large values to one truncated decimal after a comma: 1234567890 gives "1,2B" and
    * 2599999 gives "2,5M". Exactly 1000000 is not above the M threshold and goes to formatNumber
    * as "1.000.000"; all negative values go there too.
    */
   public static String formatShortNumber(long value) {
      String result;
      if (value >= 1000000000L) {
         result = "" + value / 1000000000L + "," + value % 1000000000L / 100000000L + "B";
      } else if (value > 1000000L) {
         result = "" + value / 1000000L + "," + value % 1000000L / 100000L + "M";
      } else {
         result = formatNumber(value);
      }

      return result;
   }

   /**
    * Draws the text in outlineColor at all eight one-pixel neighbours, then in color on top, for
    * nine draw calls per string.
    */
   public static void drawOutlinedString(Painter painter, String text, int x, int y, int anchor, int color, int outlineColor) {
      font(outlineColor).drawString(painter, text, x - 1, y - 1, anchor);
      font(outlineColor).drawString(painter, text, x - 1, y + 1, anchor);
      font(outlineColor).drawString(painter, text, x + 1, y - 1, anchor);
      font(outlineColor).drawString(painter, text, x + 1, y + 1, anchor);
      font(outlineColor).drawString(painter, text, x - 1, y, anchor);
      font(outlineColor).drawString(painter, text, x + 1, y, anchor);
      font(outlineColor).drawString(painter, text, x, y - 1, anchor);
      font(outlineColor).drawString(painter, text, x, y + 1, anchor);
      font(color).drawString(painter, text, x, y, anchor);
   }

   // outlineColor -1 draws a drop shadow, negative values below that draw no outline
   public static void drawBlinkingString(Painter painter, String text, int x, int y, int outlineColor) {
      if (outlineColor == -1) {
         Fonts.fontShadow.drawString(painter, text, x + 1, y + 1, 2);
      } else if (outlineColor >= 0) {
         font(outlineColor).drawString(painter, text, x - 1, y - 1, 2);
         font(outlineColor).drawString(painter, text, x - 1, y + 1, 2);
         font(outlineColor).drawString(painter, text, x + 1, y - 1, 2);
         font(outlineColor).drawString(painter, text, x + 1, y + 1, 2);
         font(outlineColor).drawString(painter, text, x - 1, y, 2);
         font(outlineColor).drawString(painter, text, x + 1, y, 2);
         font(outlineColor).drawString(painter, text, x, y - 1, 2);
         font(outlineColor).drawString(painter, text, x, y + 1, 2);
      }

      // The fill colour steps through blinkColors every 7 game cycles and repeats after 49. For
      // example, gameCycle 20 gives 20 / 7 % 7 = 2, and blinkColors[2] = 5, so font(5) is used.
      font(blinkColors[MainCanvas.gameCycle / 7 % blinkColors.length]).drawString(painter, text, x, y, 2);
   }

   /**
    * A lighter outline than drawOutlinedString: only the four orthogonal neighbours, always in
    * Fonts.FontRenderer, then smallFont(color) on top.
    */
   public static void drawSmallOutlinedString(Painter painter, String text, int x, int y, int anchor, int color) {
      Fonts.FontRenderer.drawString(painter, text, x - 1, y, anchor);
      Fonts.FontRenderer.drawString(painter, text, x + 1, y, anchor);
      Fonts.FontRenderer.drawString(painter, text, x, y - 1, anchor);
      Fonts.FontRenderer.drawString(painter, text, x, y + 1, anchor);
      smallFont(color).drawString(painter, text, x, y, anchor);
   }

   // position: 0 centre, 1 left, 2 right
   public static Widget placeSoftKey(Widget softKey, int position) {
      // With the tab bar off these are the same slots paintSoftKeys uses; with it on, side keys
      // move 5 pixels toward the centre. Any position other than 0, 1 or 2 leaves the widget
      // unplaced, and the widget itself is returned so the call can sit inside an assignment.
      if (position == 1) {
         if (MainCanvas.tabBarOn) {
            softKey.place(
               MainCanvas.softKeyWidth - 3 + 5, GameLoop.screenHeight - Widget.buttonHeight / 2 + 2, null, softKey.label
            );
         } else {
            softKey.place(
               MainCanvas.softKeyWidth - 3, GameLoop.screenHeight - Widget.buttonHeight / 2 + 2, null, softKey.label
            );
         }
      } else if (position == 2) {
         if (MainCanvas.tabBarOn) {
            softKey.place(
               GameLoop.screenWidth - MainCanvas.softKeyWidth + 3 - 5,
               GameLoop.screenHeight - Widget.buttonHeight / 2 + 2,
               null,
               softKey.label
            );
         } else {
            softKey.place(
               GameLoop.screenWidth - MainCanvas.softKeyWidth + 3,
               GameLoop.screenHeight - Widget.buttonHeight / 2 + 2,
               null,
               softKey.label
            );
         }
      } else if (position == 0) {
         softKey.place(GameLoop.centerX, GameLoop.screenHeight - Widget.buttonHeight / 2 + 2, null, softKey.label);
      }

      return softKey;
   }

   /**
    * Draws the four 10-by-10 corners from roundCorner with different transforms, then fills a
    * cross of two rectangles that leaves the corner squares to the images; width and height need
    * to be at least 20 for both fills to have non-negative size.
    */
   public static void drawRoundedPanel(Painter painter, int x, int y, int width, int height) {
      painter.drawRegion(roundCorner, 0, 0, 10, 10, 0, x, y, 0);
      painter.drawRegion(roundCorner, 0, 0, 10, 10, 2, x + width - 10, y, 0);
      painter.drawRegion(roundCorner, 0, 0, 10, 10, 1, x, y + height - 10, 0);
      painter.drawRegion(roundCorner, 0, 0, 10, 10, 7, x + width - 10, y + height - 10, 0);
      painter.setColor(-2573687);
      painter.fillRect(x + 10, y, width - 20, height);
      painter.fillRect(x, y + 10, width, height - 20);
   }

   /**
    * Drops every static reference and zeroes the sizes and paperStyle. Afterwards the colour
    * tables and blinkColors stay null until initValues runs again. The bgb, bgc, papern and law
    * sets reload on next use, and the frames whose parts are null fall back to their flat
    * versions.
    */
   public static void clears() {
      paperWidth = 0;
      paperHeight = 0;
      image0 = null;
      image1 = null;
      image2 = null;
      image3 = null;
      image4 = null;
      image5 = null;
      image6 = null;
      image7 = null;
      image8 = null;
      image9 = null;
      image10 = null;
      image11 = null;
      image12 = null;
      image13 = null;
      image14 = null;
      image15 = null;
      image16 = null;
      image17 = null;
      image18 = null;
      image19 = null;
      image20 = null;
      image21 = null;
      infoBoxImage = null;
      image23 = null;
      image24 = null;
      image25 = null;
      image26 = null;
      image27 = null;
      image28 = null;
      image29 = null;
      image30 = null;
      image31 = null;
      image32 = null;
      image33 = null;
      image34 = null;
      image35 = null;
      image36 = null;
      image37 = null;
      image38 = null;
      image39 = null;
      paperIcon = null;
      image41 = null;
      image42 = null;
      image43 = null;
      image44 = null;
      image45 = null;
      scrollParts = null;
      buttonCorners = null;
      frameParts = null;
      hScrollParts = null;
      paperParts = null;
      bgbParts = null;
      bgcParts = null;
      imageSet7 = null;
      imageSet8 = null;
      imageSet9 = null;
      paperNParts = null;
      lawParts = null;
      animation0 = null;
      animation1 = null;
      animation2 = null;
      animation3 = null;
      cornerAnim = null;
      highlightCornerAnim = null;
      animation6 = null;
      animation7 = null;
      animation8 = null;
      animation9 = null;
      animation10 = null;
      animation11 = null;
      animation12 = null;
      animation13 = null;
      animation14 = null;
      animation15 = null;
      animation16 = null;
      animation17 = null;
      animation18 = null;
      animation19 = null;
      animation20 = null;
      animation21 = null;
      animation22 = null;
      animation23 = null;
      animation24 = null;
      animation25 = null;
      animation26 = null;
      animation27 = null;
      animation28 = null;
      animation29 = null;
      animation30 = null;
      animation31 = null;
      animation32 = null;
      animation33 = null;
      animation34 = null;
      animation35 = null;
      animation36 = null;
      animation37 = null;
      animation38 = null;
      animation39 = null;
      animation40 = null;
      animation41 = null;
      animation42 = null;
      animation43 = null;
      animation44 = null;
      animation45 = null;
      animation46 = null;
      animation47 = null;
      animation48 = null;
      animation49 = null;
      animation50 = null;
      animation51 = null;
      animation52 = null;
      animation53 = null;
      imageSet12 = null;
      imageSet13 = null;
      imageSet14 = null;
      imageSet15 = null;
      imageSet16 = null;
      imageSet17 = null;
      imageSet18 = null;
      imageSet19 = null;
      image46 = null;
      image47 = null;
      image48 = null;
      image49 = null;
      roundCorner = null;
      buttonColors = null;
      gradientColors = null;
      boxColors = null;
      accentColors = null;
      // With paperStyle 0, drawScroll style 0, including the drawHorizontalScroll fallback,
      // selects the papern set until initValues restores 1.
      paperStyle = 0;
      blinkColors = null;
   }
}
