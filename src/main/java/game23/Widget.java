/*
 * Models one on-screen menu entry: a text label that may carry an animated sprite, a gear slot or
 * a cached icon, drawn over either a tile image or a pulsing edge frame. Callers set content and
 * style, then call place() to fix position and box size. Each frame they call update(),
 * updateOffset() or checkMouse() for pointer hit-testing and one of the draw methods to render. A
 * press runs activate(), which sends code and param to the widget's handler or to the topmost
 * active screen on GameCanvas and then clears pending input. Box sizes and style constants are
 * static and shared by every widget.
 */
package game23;

public final class Widget {
   public String label;
   /**
    * Wrapped rows of label, filled only by loadLines(); drawText in plain style reads it without a
    * null check, so loadLines must run first.
    */
   public String[] lines;
   public Listener action;
   public PanelRenderer handler;
   /**
    * Command id passed to handlers in activate(); the two- and three-argument constructors narrow
    * it to a byte, so 200 is stored as -56.
    */
   public int code;
   public int param = -1;
   /**
    * True while the pointer is inside the hit box; with cooldown it makes drawBox pulse its frame.
    */
   public boolean hovered = false;
   /**
    * Each level narrows the drawn box and the hit box by 6 pixels.
    */
   public int indent = 0;
   /**
    * Number of sprite tiles to cycle through; must be positive, because frame selection takes
    * animFrame modulo this value.
    */
   private int cycleLength;
   private int cycleBase;
   /**
    * Set to 5 by activate() and reduced by one per draw call, so the frame keeps pulsing for five
    * draws after a press.
    */
   public int cooldown;
   public SpriteSheet sprite;
   private SpriteSheet icon;
   /**
    * Width of the sprite, slot or icon beside the label; 20 is used as the not-yet-measured value
    * for gear slots.
    */
   public int contentWidth;
   private int contentHeight;
   /**
    * Label width in the font for the current screen size, used to put the sprite left of centred
    * text.
    */
   private int labelWidth;
   /**
    * Hit and frame size set by place(); icon boxes are at least 28 pixels square.
    */
   public int boxWidth;
   private int boxHeight;
   /**
    * -1 until place() sets it; isPlaced() treats any negative coordinate as unplaced.
    */
   public int x = -1;
   public int y = -1;
   /**
    * Tile frame to draw: 1 while pressed inside the hit box, 0 otherwise.
    */
   public int state;
   public static int defaultWidth;
   public static int defaultHeight;
   public static int lineHeight;
   /**
    * Starts at 0, which matches none of the four constants once initStyles has run, so drawText
    * uses its default branch.
    */
   private byte style = 0;
   private static byte STYLE_PLAIN;
   private static byte STYLE_AREA;
   private static byte STYLE_RIGHT;
   private static byte STYLE_CENTER;
   /**
    * When set, text is hidden on 4 of every 20 frames.
    */
   private boolean blinks = false;
   public boolean showCount = false;
   public boolean enabled = false;
   /**
    * While state is 0, the tile frame alternates between 0 and 1 every 8 frames.
    */
   public boolean animated = false;
   private Fonts font;
   public Gear component;
   /**
    * Icon key for IconCache; drawCaption uses it only when it is greater than 0.
    */
   private short iconId = -1;
   /**
    * When its seconds are above 0, drawText shows the formatted countdown instead of the label and
    * ticks it on every draw.
    */
   private CountdownTimer scrollText = new CountdownTimer();
   private boolean pendingRefresh = false;
   /**
    * Hit rectangle in screen coordinates, used in place of the box by update() and updateOffset()
    * under STYLE_AREA.
    */
   private int areaX;
   private int areaY;
   private int areaWidth;
   private int areaHeight;
   private int offsetY = 0;

   public Widget(String text) {
      this.label = text;
      this.action = null;
   }

   public Widget(String text, int code) {
      this.label = text;
      this.code = (byte)code;
   }

   public Widget(String text, int code, PanelRenderer handler) {
      this.label = text;
      this.code = (byte)code;
      this.handler = handler;
   }

   public Widget(String text, int code, int param, PanelRenderer handler) {
      this.label = text;
      this.code = code;
      this.param = param;
      this.handler = handler;
   }

   /**
    * Wraps to defaultWidth - 4 with the default font, so with defaultWidth 70 each row fits in 66
    * pixels, and switches to plain style; call it before place() so place gives the box
    * lineHeight.
    */
   public final void loadLines() {
      this.lines = Fonts.defaultFont.splitLines(this.label, defaultWidth - 4);
      this.style = STYLE_PLAIN;
   }

   public final void setStyleCenter() {
      this.style = STYLE_CENTER;
   }

   public final void setStyleRight() {
      this.style = STYLE_RIGHT;
   }

   /**
    * Style 0 matches none of the constants after initStyles, so text is drawn with the
    * screen-dependent default.
    */
   public final void resetStyle(byte unused) {
      this.style = 0;
   }

   public final void enableBlink() {
      this.blinks = true;
   }

   public final void setFont(Fonts font) {
      this.font = font;
   }

   public final void setScrollAmount(int seconds) {
      this.scrollText.setSeconds(seconds);
   }

   /**
    * Sets a fixed 20x20 content size with 4 pixels of vertical offset; label must already be set
    * because its width is measured here.
    */
   public final void setIconId(short iconId) {
      this.iconId = iconId;
      this.contentWidth = 20;
      this.contentHeight = 20;
      this.offsetY = 4;
      if (GameCanvas.smallScreen) {
         this.labelWidth = Fonts.smallFont.stringWidth(this.label);
      } else {
         this.labelWidth = Fonts.defaultFont.stringWidth(this.label);
      }
   }

   public final void setComponent(Gear component) {
      this.component = component;
      this.contentWidth = 20;
      this.contentHeight = 20;
      this.offsetY = 4;
      if (GameCanvas.smallScreen) {
         this.labelWidth = Fonts.smallFont.stringWidth(this.label);
      } else {
         this.labelWidth = Fonts.defaultFont.stringWidth(this.label);
      }
   }

   /**
    * Rectangle coordinates are absolute; under this style drawBox draws no frame and touch
    * handling ignores x, y and boxWidth.
    */
   public final void setArea(int areaX, int areaY, int areaWidth, int areaHeight) {
      this.areaX = areaX;
      this.areaY = areaY;
      this.areaWidth = areaWidth;
      this.areaHeight = areaHeight;
      this.style = STYLE_AREA;
   }

   /**
    * Cycles through every tile of the sheet starting at tile 0.
    */
   public final void setSprite(SpriteSheet sheet) {
      this.sprite = sheet;
      this.contentWidth = this.sprite.tileWidth;
      this.contentHeight = this.sprite.tileHeight;
      this.cycleLength = this.sprite.tileCount;
      this.cycleBase = 0;
      if (GameCanvas.smallScreen) {
         this.labelWidth = Fonts.smallFont.stringWidth(this.label);
      } else {
         this.labelWidth = Fonts.defaultFont.stringWidth(this.label);
      }
   }

   /**
    * Cycles cycleLength tiles from cycleBase: with base 4, length 3 and animFrame 10, tile 4 + 10
    * % 3 = 5 is drawn.
    */
   public final void setSpriteCycled(SpriteSheet sheet, int cycleLength, int cycleBase, int offsetY) {
      this.sprite = sheet;
      this.contentWidth = this.sprite.tileWidth;
      this.contentHeight = this.sprite.tileHeight;
      this.offsetY = offsetY;
      this.cycleLength = cycleLength;
      this.cycleBase = cycleBase;
      if (GameCanvas.smallScreen) {
         this.labelWidth = Fonts.smallFont.stringWidth(this.label);
      } else {
         this.labelWidth = Fonts.defaultFont.stringWidth(this.label);
      }
   }

   /**
    * Replaces the label, so lines from an earlier loadLines are not rewrapped. With no icon the
    * box is 70x30 after initStyles, or 70x46 in plain style.
    */
   public final void place(int x, int y, SpriteSheet icon, String text) {
      this.label = text;
      this.x = x;
      this.y = y;
      this.icon = icon;
      if (this.icon != null) {
         this.boxWidth = this.icon.tileWidth;
         this.boxHeight = this.icon.tileHeight;
         // A 16x16 icon gives a 28x28 box, which keeps small icons touchable.
         if (this.boxWidth < 28) {
            this.boxWidth = 28;
         }

         if (this.boxHeight < 28) {
            this.boxHeight = 28;
         }
      } else {
         this.boxWidth = defaultWidth;
         this.boxHeight = defaultHeight;
         if (this.style == STYLE_PLAIN) {
            this.boxHeight = lineHeight;
         }
      }
   }

   /**
    * A non-null action skips all dispatch but still clears input. Only the dialog and handler
    * paths clear keys and pointer; the menu, overlay and main-screen paths return without
    * clearing.
    */
   public final void activate() {
      this.cooldown = 5;
      if (this.action == null) {
         if (this.handler == null) {
            // no own handler: pass the command to the topmost active screen
            if (GameCanvas.dialog != null) {
               GameCanvas.dialog.onCommand(this.code, this.param);
               GameCanvas.releaseActive = false;
               GameCanvas.clearKeys();
               GameCanvas.clearPointer();
               return;
            }

            // The dialog takes precedence over the menu, the menu over the overlay, and the main
            // screen receives the command only when none of the others is active.
            if (game23.MenuScreen.pending) {
               game23.MenuScreen.getInstance().onPress(this.code, this.param);
               return;
            }

            if (GameCanvas.overlay != null) {
               GameCanvas.overlay.onCommand(this.code, this.param);
               return;
            }

            GameCanvas.mainScreen.onCommand(this.code, this.param);
            return;
         } else {
            this.handler.onRelease(this.code, this.param);
         }
      }

      GameCanvas.releaseActive = false;
      GameCanvas.clearKeys();
      GameCanvas.clearPointer();
   }

   /**
    * Uses the stored position once placed and the given coordinates otherwise; text sits 6 pixels
    * above the anchor. Tile frame example: animated with frameCount 24 gives 24 / 8 % 2 = 1.
    */
   public final void draw(ScaledGraphics graphics, int x, int y) {
      if (this.cooldown > 0) {
         --this.cooldown;
      }

      int frame = this.state;
      if (this.animated && this.state == 0) {
         frame = GameCanvas.frameCount / 8 % 2;
      }

      if (this.isPlaced()) {
         if (this.icon != null) {
            this.icon.drawTile(frame, this.x, this.y, 0, 3, graphics);
         } else {
            this.drawBox(graphics, this.x, this.y);
         }

         this.drawText(graphics, this.x, this.y - 6);
      } else {
         if (this.icon != null) {
            this.icon.drawTile(frame, x, y, 0, 3, graphics);
         } else {
            this.drawBox(graphics, x, y);
         }

         this.drawText(graphics, x, y - 6);
      }

   }

   /**
    * Always draws at the stored x and y. Frame 0 draws the icon tile, so icon must be set; any
    * other frame draws a 52x20 edge frame centred on the anchor.
    */
   public final void drawButton(ScaledGraphics g) {
      if (this.cooldown > 0) {
         --this.cooldown;
      }

      int frame = this.state;
      if (this.animated && this.state == 0) {
         frame = GameCanvas.frameCount / 8 % 2;
      }

      if (frame == 0) {
         this.icon.drawTile(frame, this.x, this.y, 0, 3, g);
      } else {
         // pulse the frame while hovered or just pressed
         int pulse = 0;
         if (this.hovered || this.cooldown > 0) {
            // frameCount % 20 of 0–3 gives pulse 0, 4–7 gives 1, and 8–19 gives 2.
            if (GameCanvas.frameCount % 20 < 4) {
               pulse = 0;
            } else if (GameCanvas.frameCount % 20 < 8) {
               pulse = 1;
            } else {
               pulse = 2;
            }
         }

         PanelRenderer.drawEdgeFrame(g, this.x - 26, this.y - 10, 52, 20, pulse);
      }

      this.drawText(g, this.x, this.y - 6);
   }

   /**
    * Like draw() but always at the given coordinates, ignoring any placed position.
    */
   public final void drawAt(ScaledGraphics g, int x, int y) {
      if (this.cooldown > 0) {
         --this.cooldown;
      }

      int frame = this.state;
      if (this.animated && this.state == 0) {
         frame = GameCanvas.frameCount / 8 % 2;
      }

      if (this.icon != null) {
         this.icon.drawTile(frame, x, y, 0, 3, g);
      } else {
         this.drawBox(g, x, y);
      }

      this.drawText(g, x, y - 6);
   }

   public final void drawTextAt(ScaledGraphics graphics, int x, int y) {
      this.drawText(graphics, x, y);
   }

   private void drawText(ScaledGraphics graphics, int x, int y) {
      // Returns without drawing on frames 16–19 of every 20 when blinking.
      if (!this.blinks || GameCanvas.frameCount % 20 <= 15) {
         if (this.style == STYLE_PLAIN) {
            // multi-line label spread vertically around y
            String[] rows = this.lines;
            int count = rows.length;

            for(int row = 0; row < count; ++row) {
               // With lineHeight 46 and three rows, the start is y - 6 * 2 = y - 12 with a step of
               // 92 / 7 = 13, giving y - 12, y + 1 and y + 14. Two rows use 46 / 5 = 9 and 92 / 5
               // = 18, giving y - 9 and y + 9.
               if (count == 3) {
                  PanelRenderer.drawTextWithStyle(graphics, rows[row], x, y - lineHeight / 7 * (count - 1) + row * (lineHeight * 2 / 7), 2, (byte)0);
               } else {
                  PanelRenderer.drawTextWithStyle(graphics, rows[row], x, y - lineHeight / 5 * (count - 1) + row * (lineHeight * 2 / 5), 2, (byte)0);
               }
            }
         } else {
            int offset = 0;
            if (this.sprite != null) {
               // Puts the tile left of the centred label and shifts the text right by half the
               // content width so the pair stays roughly centred.
               this.sprite.drawTile(this.cycleBase + GameCanvas.animFrame % this.cycleLength, x - this.labelWidth / 2 - 1, y + this.contentHeight / 2 - 1 - this.offsetY, 0, 3, graphics);
               offset = this.contentWidth / 2 + 1;
            } else if (this.component != null) {
               this.component.drawSlot(graphics, x - this.labelWidth / 2 - 1, y + this.contentHeight / 2 - 1 - this.offsetY, 0, (byte)7);
               // Measures the gear's real image width once; if that width is exactly 20, it is
               // stored as 21 so the measurement is not repeated on every draw.
               if (this.contentWidth == 20 && this.component.findSprite() != null && this.component.findSprite().loadedImage != null) {
                  this.contentWidth = LoadedImage.scaledWidth(this.component.findSprite().loadedImage.image);
                  if (this.contentWidth == 20) {
                     this.contentWidth = 21;
                  }
               }

               offset = this.contentWidth / 2 + 1;
            }

            String text = this.label;
            if (scrollText.seconds > 0) {
               text = CountdownTimer.formatTime(scrollText.seconds);
               scrollText.tick();
            }

            if (this.style == STYLE_CENTER) {
               PanelRenderer.drawTextWithStyle(graphics, text, x + offset, y, 2, (byte)1);
            } else if (this.style == STYLE_RIGHT) {
               PanelRenderer.drawTextWithStyle(graphics, text, x + offset, y, 2, (byte)6);
            } else if (this.style == STYLE_AREA) {
               PanelRenderer.drawTextWithStyle(graphics, text, x + offset, y, 2, (byte)5);
            } else if (GameCanvas.smallScreen) {
               Fonts.smallFont.drawString(graphics, text, x + offset, y, 2);
            } else {
               PanelRenderer.drawTextWithStyle(graphics, text, x + offset, y, 2, (byte)0);
            }

         }
      }
   }

   /**
    * Draws the label with its sprite, slot or icon for align 2 (centred) or 0 (left), where left
    * placement shifts text by contentWidth + 6. Any other align draws only the text. Nothing is
    * drawn when label is null.
    */
   public final void drawCaption(ScaledGraphics graphics, int x, int y, int align, boolean plain) {
      if (this.label != null) {
         int offset = 0;
         if (this.sprite != null) {
            if (align == 2) {
               this.sprite.drawTile(this.cycleBase + GameCanvas.animFrame % this.cycleLength, x - this.labelWidth / 2 - 1, y + this.contentHeight / 2 - 1 - this.offsetY, 0, 3, graphics);
               offset = this.contentWidth / 2 + 1;
            } else if (align == 0) {
               this.sprite.drawTile(this.cycleBase + GameCanvas.animFrame % this.cycleLength, x + this.contentWidth / 2, y + this.contentHeight / 2 - 1 - this.offsetY, 0, 3, graphics);
               offset = this.contentWidth + 6;
            }
         } else if (this.component != null) {
            if (align == 2) {
               this.component.drawSlot(graphics, x - this.labelWidth / 2 - 1, y + this.contentHeight / 2 - 1 - this.offsetY, 0, (byte)7);
               offset = this.contentWidth / 2 + 1;
            } else if (align == 0) {
               this.component.drawSlot(graphics, x + this.contentWidth / 2, y + this.contentHeight / 2 - 1 - this.offsetY, 0, (byte)7);
               offset = this.contentWidth + 6;
            }
         } else {
            SpriteInfo info;
            // The lookup runs only for a positive iconId, and the image is drawn only when both
            // the info and its image are present.
            if (this.iconId > 0 && (info = IconCache.lookupIcon(this.iconId)) != null && info.image != null) {
               if (align == 2) {
                  graphics.drawImage(info.image, x - this.labelWidth / 2 - 1, y + this.contentHeight / 2 - 1 - this.offsetY, 3);
                  offset = this.contentWidth / 2 + 1;
               } else if (align == 0) {
                  graphics.drawImage(info.image, x + this.contentWidth / 2, y + this.contentHeight / 2 - 1 - this.offsetY, 3);
                  offset = this.contentWidth + 6;
               }
            }
         }

         if (GameCanvas.smallScreen) {
            Fonts.smallCaptionFont.drawString(graphics, this.label, x + offset, y - 1, align);
         } else if (plain) {
            Fonts.boldFont.drawString(graphics, this.label, x + offset, y - 1, align);
         } else {
            if (this.font != null) {
               this.font.drawString(graphics, this.label, x + offset, y - 1, align);
            } else {
               Fonts.plainFont.drawString(graphics, this.label, x + offset, y - 1, align);
            }

            // The badge shows on 8 of every 10 frames, past half the label width, so it lines up
            // with centred text; it appears only in the non-plain, large-screen path.
            if (this.showCount && Client.selectedCount > 0 && GameCanvas.frameCount % 10 < 8) {
               int labelWidth = Fonts.plainFont.stringWidth(this.label);
               graphics.drawImage(ContactListPanel.badgeImage, x + labelWidth / 2 + 4, y, 3);
            }

         }
      }
   }

   /**
    * Takes the frame from the caller instead of the global animation counter; it still wraps by
    * cycleLength.
    */
   public final void drawSprite(ScaledGraphics graphics, int x, int y, byte frame) {
      this.sprite.drawTile(this.cycleBase + frame % this.cycleLength, x, y, 0, 3, graphics);
   }

   /**
    * The hit box is centred horizontally on the given point and spans 15 above it to 15 below.
    * With boxWidth 70 and indent 1: width 64, so the box starts 37 left of the point and is 74
    * wide.
    */
   public final void checkMouse(int mouseX, int mouseY) {
      int width = this.boxWidth;
      if (this.indent > 0) {
         width -= this.indent * 6;
      }

      if (GameCanvas.pressActive && !GameCanvas.dragging) {
         if (GameCanvas.isPointerInside(mouseX - width / 2 - 5, mouseY - 10 - 5, width + 10, 30)) {
            this.state = 1;
            this.hovered = true;
         } else {
            this.state = 0;
            this.hovered = false;
         }
      } else if (!GameCanvas.isKeyInputActive() || GameCanvas.dragging) {
         this.hovered = false;
         this.state = 0;
      }

      if (GameCanvas.isPressed(mouseX - width / 2 - 5, mouseY - 10 - 5, width + 10, 30)) {
         this.activate();
         GameCanvas.releaseActive = false;
         this.state = 0;
      }

   }

   /**
    * Changes only state, never hovered. shiftX moves the hit box left, and the box has 3 pixels of
    * margin on each side.
    */
   public final void updateHover(int shiftX) {
      if (this.isPlaced()) {
         if (GameCanvas.pressActive || GameCanvas.dragging) {
            if (GameCanvas.isPointerInside(this.x - this.boxWidth / 2 - 3 - shiftX, this.y - this.boxHeight / 2 - 3, this.boxWidth + 6, this.boxHeight + 6)) {
               this.state = 1;
               return;
            }

            this.state = 0;
         } else {
            this.state = 0;
         }

      }
   }

   /**
    * After initStyles the frame is 68 wide minus 6 per indent level. It is 46 tall in plain style
    * and otherwise 24, or defaultHeight when that is smaller.
    */
   private void drawBox(ScaledGraphics graphics, int x, int y) {
      if (this.style != STYLE_AREA) {
         int height = 24;
         int width = defaultWidth - 2;
         if (this.indent > 0) {
            width -= 6 * this.indent;
         }

         if (this.style == STYLE_PLAIN) {
            height = lineHeight;
         } else if (24 > defaultHeight) {
            height = defaultHeight;
         }

         // pulse the frame while hovered or just pressed
         int pulse = 0;
         if (this.hovered || this.cooldown > 0) {
            if (GameCanvas.frameCount % 20 < 4) {
               pulse = 0;
            } else if (GameCanvas.frameCount % 20 < 8) {
               pulse = 1;
            } else {
               pulse = 2;
            }
         }

         PanelRenderer.drawEdgeFrame(graphics, x - width / 2, y - height / 2, width, height, pulse);
      }
   }

   public final boolean isPlaced() {
      return this.x >= 0 && this.y >= 0;
   }

   /**
    * Does nothing unless touch is enabled. The hit box is boxWidth minus indent by boxHeight,
    * grown by 5 on each side around the stored position; any press inside runs activate().
    */
   public final void update() {
      if (GameCanvas.touchEnabled) {
         int width;
         if (this.style == STYLE_AREA) {
            if (GameCanvas.isPressed(this.areaX, this.areaY, this.areaWidth, this.areaHeight)) {
               this.activate();
               GameCanvas.releaseActive = false;
               this.state = 0;
            }

         } else {
            width = this.boxWidth;
            if (this.indent > 0) {
               width -= this.indent * 6;
            }

            if (!GameCanvas.pressActive && !GameCanvas.dragging) {
               if (!GameCanvas.isKeyInputActive()) {
                  this.hovered = false;
                  this.state = 0;
               }
            } else if (GameCanvas.isPointerInside(this.x - width / 2 - 5, this.y - this.boxHeight / 2 - 5, width + 10, this.boxHeight + 10)) {
               this.state = 1;
               this.hovered = true;
            } else {
               this.state = 0;
               this.hovered = false;
            }

            if (GameCanvas.isPressed(this.x - width / 2 - 5, this.y - this.boxHeight / 2 - 5, width + 10, this.boxHeight + 10)) {
               this.activate();
               GameCanvas.releaseActive = false;
               this.state = 0;
            }

         }
      }
   }

   /**
    * Same as update() but the hit box moves up by shiftY, so the check matches a widget drawn
    * shifted upward.
    */
   public final void updateOffset(int shiftY) {
      if (GameCanvas.touchEnabled) {
         int width;
         if (this.style == STYLE_AREA) {
            if (GameCanvas.isPressed(this.areaX, this.areaY, this.areaWidth, this.areaHeight)) {
               this.activate();
               GameCanvas.releaseActive = false;
               this.state = 0;
            }

         } else {
            width = this.boxWidth;
            if (this.indent > 0) {
               width -= this.indent * 6;
            }

            if (!GameCanvas.pressActive && !GameCanvas.dragging) {
               if (!GameCanvas.isKeyInputActive()) {
                  this.hovered = false;
                  this.state = 0;
               }
            } else if (GameCanvas.isPointerInside(this.x - width / 2 - 5, this.y - shiftY - this.boxHeight / 2 - 5, width + 10, this.boxHeight + 10)) {
               this.state = 1;
               this.hovered = true;
            } else {
               this.state = 0;
               this.hovered = false;
            }

            if (GameCanvas.isPressed(this.x - width / 2 - 5, this.y - shiftY - this.boxHeight / 2 - 5, width + 10, this.boxHeight + 10)) {
               this.activate();
               GameCanvas.releaseActive = false;
               this.state = 0;
            }

         }
      }
   }

   /**
    * After this call every style constant equals 0, so any style compares equal to STYLE_PLAIN
    * until initStyles runs again.
    */
   public static void clears() {
      defaultWidth = 0;
      defaultHeight = 0;
      lineHeight = 0;
      STYLE_PLAIN = 0;
      STYLE_AREA = 0;
      STYLE_RIGHT = 0;
      STYLE_CENTER = 0;
   }

   static {
      // Runs on class load, so sizes and style constants are set before any widget is built.
      Static.regClass(60);
      cinitclone();
   }

   /**
    * Also used to restore the values that clears() zeroed.
    */
   public static void initStyles() {
      defaultWidth = 70;
      defaultHeight = 30;
      lineHeight = 46;
      STYLE_PLAIN = 1;
      STYLE_AREA = 2;
      STYLE_RIGHT = 3;
      STYLE_CENTER = 4;
   }

   public static void cinitclone() {
      IntCollector.add(130);
      initStyles();
   }
}
