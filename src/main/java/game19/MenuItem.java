/*
 * Represents one on-screen menu button with a label and an optional animated sprite, item icon or
 * icon id. It also keeps layout, style and press state. Each frame a caller draws it with one of
 * the draw methods and feeds pointer input through one of the update methods. A release inside the
 * hit area calls activate, which sends actionCode and actionParam to a listener or to the topmost
 * screen GameMain reports. The sizes and style codes are static and shared by every item, so
 * setDefaults must have run before layout or drawing. Call wrapText before setLayout, and set the
 * icon or sprite before drawing, because both steps fill in fields that layout and drawing read.
 */
package game19;

public final class MenuItem {
   public String label;
   public String[] lines;
   public EventListener owner;
   public UiRenderer listener;
   public int actionCode;
   /**
    * Stays -1 unless the four-argument constructor supplies a value.
    */
   public int actionParam = -1;
   public boolean hovered = false;
   /**
    * Each unit narrows both the drawn box and the pointer hit area by 6 pixels.
    */
   public int widthPenalty = 0;
   /**
    * Used as a modulus when picking sprite frames, so it must be non-zero whenever sprite is set;
    * setSprite copies the sprite's frameCount into it.
    */
   private int frameSpan;
   private int frameOffset;
   /**
    * Set to 5 by activate and reduced by one on each draw call; while it is positive the box
    * flashes as though hovered.
    */
   public int cooldown;
   public SpriteFrames sprite;
   private SpriteFrames frameSprite;
   public int contentWidth;
   private int contentHeight;
   private int textWidth;
   public int boxWidth;
   private int boxHeight;
   /**
    * -1 means the item has not been laid out; isPositioned needs both coordinates to be
    * non-negative.
    */
   public int posX = -1;
   public int posY = -1;
   /**
    * Set to 1 while the pointer is held inside the hit area and 0 otherwise; the draw methods also
    * use it as the frame sprite index.
    */
   public int state;
   public static int defaultWidth;
   public static int defaultHeight;
   public static int largeHeight;
   private byte style = 0;
   /**
    * Styles are compared with ==, so they only tell apart while the distinct values from
    * setDefaults are in place; style 0 is the plain style.
    */
   private static byte STYLE_TALL;
   private static byte STYLE_REGION;
   private static byte STYLE_RIGHT;
   private static byte STYLE_CENTER;
   private boolean blinking = false;
   public boolean showCount = false;
   public boolean enabled = false;
   public boolean autoFrame = false;
   private Fonts font;
   public Item icon;
   private short iconId = -1;
   /**
    * While its seconds count is positive, drawLabel shows the formatted countdown in place of the
    * label and ticks it on every draw.
    */
   private Countdown textScroller = new Countdown();
   private boolean dirty = false;
   /**
    * Read only for STYLE_REGION hit testing; setRegion fills these in.
    */
   private int regionX;
   private int regionY;
   private int regionW;
   private int regionH;
   /**
    * Shifts the drawn icon or sprite upward by this many pixels from its vertical center.
    */
   private int textOffset = 0;

   public static void setDefaults() {
      defaultWidth = 70;
      defaultHeight = 30;
      largeHeight = 46;
      STYLE_TALL = 1;
      STYLE_REGION = 2;
      STYLE_RIGHT = 3;
      STYLE_CENTER = 4;
   }

   /**
    * Runs from the static initializer, so the defaults are set as soon as the class loads.
    */
   public static void cinitclone() {
      Preloader.load(130);
      setDefaults();
   }

   public MenuItem(String label) {
      this.label = label;
      this.owner = null;
   }

   public MenuItem(String label, int actionCode) {
      this.label = label;
      // The byte cast wraps values outside -128..127; for example 200 becomes -56. The
      // four-argument constructor keeps the full int.
      this.actionCode = (byte)actionCode;
   }

   public MenuItem(String label, int actionCode, UiRenderer listener) {
      this.label = label;
      this.actionCode = (byte)actionCode;
      this.listener = listener;
   }

   public MenuItem(String label, int actionCode, int actionParam, UiRenderer listener) {
      this.label = label;
      this.actionCode = actionCode;
      this.actionParam = actionParam;
      this.listener = listener;
   }

   /**
    * Wraps to defaultWidth - 4, which is 66 pixels with the defaults. drawLabel reads lines
    * whenever the style is tall, and setLayout gives a tall item largeHeight, so call this before
    * setLayout.
    */
   public final void wrapText() {
      this.lines = Fonts.regularFont.wrapLines(this.label, defaultWidth - 4);
      this.style = STYLE_TALL;
   }

   public final void setStyleCenter() {
      this.style = STYLE_CENTER;
   }

   public final void setStyleRight() {
      this.style = STYLE_RIGHT;
   }

   /**
    * The argument is ignored; the style always returns to plain.
    */
   public final void resetStyle(byte unused) {
      this.style = 0;
   }

   public final void setBlinking() {
      this.blinking = true;
   }

   public final void setFont(Fonts font) {
      this.font = font;
   }

   public final void setScroll(int seconds) {
      this.textScroller.setSeconds(seconds);
   }

   /**
    * The icon gets a fixed 20x20 box. textWidth measures the current label in the font that
    * matches the screen size, so a label changed later by setLayout keeps the old width.
    */
   public final void setIconId(short iconId) {
      this.iconId = iconId;
      this.contentWidth = 20;
      this.contentHeight = 20;
      this.textOffset = 4;
      if (GameMain.smallScreen) {
         this.textWidth = Fonts.smallFont.stringWidth(this.label);
      } else {
         this.textWidth = Fonts.regularFont.stringWidth(this.label);
      }
   }

   public final void setIcon(Item icon) {
      this.icon = icon;
      this.contentWidth = 20;
      this.contentHeight = 20;
      this.textOffset = 4;
      if (GameMain.smallScreen) {
         this.textWidth = Fonts.smallFont.stringWidth(this.label);
      } else {
         this.textWidth = Fonts.regularFont.stringWidth(this.label);
      }
   }

   public final void setRegion(int x, int y, int w, int h) {
      this.regionX = x;
      this.regionY = y;
      this.regionW = w;
      this.regionH = h;
      this.style = STYLE_REGION;
   }

   /**
    * Plays every frame of the sprite, starting at frame 0; textOffset keeps its current value.
    */
   public final void setSprite(SpriteFrames sprite) {
      this.sprite = sprite;
      this.contentWidth = this.sprite.width;
      this.contentHeight = this.sprite.height;
      this.frameSpan = this.sprite.frameCount;
      this.frameOffset = 0;
      if (GameMain.smallScreen) {
         this.textWidth = Fonts.smallFont.stringWidth(this.label);
      } else {
         this.textWidth = Fonts.regularFont.stringWidth(this.label);
      }
   }

   /**
    * Plays only a slice of the sprite's frames: with frameOffset 4 and frameSpan 2, drawing cycles
    * through frames 4 and 5.
    */
   public final void setSpriteWithFrames(SpriteFrames sprite, int frameSpan, int frameOffset, int textOffset) {
      this.sprite = sprite;
      this.contentWidth = this.sprite.width;
      this.contentHeight = this.sprite.height;
      this.textOffset = textOffset;
      this.frameSpan = frameSpan;
      this.frameOffset = frameOffset;
      if (GameMain.smallScreen) {
         this.textWidth = Fonts.smallFont.stringWidth(this.label);
      } else {
         this.textWidth = Fonts.regularFont.stringWidth(this.label);
      }
   }

   /**
    * A frame sprite sets the box size but never smaller than 28; a 20x40 sprite gives a 28x40 box.
    * With no frame sprite the box is 70x30, or 70x46 for the tall style.
    */
   public final void setLayout(int x, int y, SpriteFrames frame, String label) {
      this.label = label;
      this.posX = x;
      this.posY = y;
      this.frameSprite = frame;
      if (this.frameSprite != null) {
         this.boxWidth = this.frameSprite.width;
         this.boxHeight = this.frameSprite.height;
         if (this.boxWidth < 28) {
            this.boxWidth = 28;
         }

         if (this.boxHeight < 28) {
            this.boxHeight = 28;
         }
      } else {
         this.boxWidth = defaultWidth;
         this.boxHeight = defaultHeight;
         if (this.style == STYLE_TALL) {
            this.boxHeight = largeHeight;
         }
      }

   }

   /**
    * Starts the 5-draw flash. Dispatch goes to the listener's onRelease, or else to the first that
    * applies of overlay, pending chat, popup and main screen. The input flags are cleared after
    * the listener or overlay path, or when owner is set; the chat, popup and main-screen paths
    * return before clearing them.
    */
   public final void activate() {
      this.cooldown = 5;
      if (this.owner == null) {
         if (this.listener == null) {
            if (GameMain.overlay != null) {
               GameMain.overlay.onPress(this.actionCode, this.actionParam);
               GameMain.pointerReleased = false;
               GameMain.clearPressedKeys();
               GameMain.clearHeldKeys();
               return;
            }

            if (ChatScreen.pending) {
               ChatScreen.getInstance().onPress(this.actionCode, this.actionParam);
               return;
            }

            if (GameMain.popup != null) {
               GameMain.popup.onPress(this.actionCode, this.actionParam);
               return;
            }

            GameMain.mainScreen.onPress(this.actionCode, this.actionParam);
            return;
         } else {
            this.listener.onRelease(this.actionCode, this.actionParam);
         }
      }

      GameMain.pointerReleased = false;
      GameMain.clearPressedKeys();
      GameMain.clearHeldKeys();
   }

   public final void drawAt(ScreenGraphics g, int x, int y) {
      if (this.cooldown > 0) {
         --this.cooldown;
      }

      int frame = this.state;
      if (this.autoFrame && this.state == 0) {
         // Alternates every 8 frames: frameCounter 0-7 gives frame 0, 8-15 gives frame 1, and so
         // on.
         frame = GameMain.frameCounter / 8 % 2;
      }

      // a laid-out item ignores the given coordinates
      if (this.isPositioned()) {
         if (this.frameSprite != null) {
            this.frameSprite.draw(frame, this.posX, this.posY, 0, 3, g);
         } else {
            this.drawBox(g, this.posX, this.posY);
         }

         // The label is drawn 6 pixels above the item's center.
         this.drawLabel(g, this.posX, this.posY - 6);
         return;
      }

      if (this.frameSprite != null) {
         this.frameSprite.draw(frame, x, y, 0, 3, g);
      } else {
         this.drawBox(g, x, y);
      }

      this.drawLabel(g, x, y - 6);
   }

   /**
    * Draws at posX/posY, so setLayout must run first. Frame 0 draws the frame sprite, so
    * frameSprite must be non-null whenever frame is 0; other frames draw a 52x20 box centered on
    * the position.
    */
   public final void drawFrame(ScreenGraphics g) {
      if (this.cooldown > 0) {
         --this.cooldown;
      }

      int frame = this.state;
      if (this.autoFrame && this.state == 0) {
         frame = GameMain.frameCounter / 8 % 2;
      }

      if (frame == 0) {
         this.frameSprite.draw(frame, this.posX, this.posY, 0, 3, g);
      } else {
         int x = this.posX;
         int y = this.posY;
         int boxX = x;
         ScreenGraphics target = g;
         int shade = 0;
         // Flash cycle over 20 frames: remainders 0-3 give shade 0, 4-7 give shade 1 and 8-19 give
         // shade 2.
         if (this.hovered || this.cooldown > 0) {
            if (GameMain.frameCounter % 20 < 4) {
               shade = 0;
            } else if (GameMain.frameCounter % 20 < 8) {
               shade = 1;
            } else {
               shade = 2;
            }
         }

         UiRenderer.drawColoredBox(target, boxX - 26, y - 10, 52, 20, shade);
      }

      this.drawLabel(g, this.posX, this.posY - 6);
   }

   /**
    * Always uses the given coordinates, even for a positioned item, unlike drawAt.
    */
   public final void drawWithOffset(ScreenGraphics g, int x, int y) {
      if (this.cooldown > 0) {
         --this.cooldown;
      }

      int frame = this.state;
      if (this.autoFrame && this.state == 0) {
         frame = GameMain.frameCounter / 8 % 2;
      }

      if (this.frameSprite != null) {
         this.frameSprite.draw(frame, x, y, 0, 3, g);
      } else {
         this.drawBox(g, x, y);
      }

      this.drawLabel(g, x, y - 6);
   }

   public final void drawText(ScreenGraphics g, int x, int y) {
      this.drawLabel(g, x, y);
   }

   private void drawLabel(ScreenGraphics g, int x, int y) {
      // When blinking, the label is hidden for remainders 16-19, which is 4 of every 20 frames.
      if (!this.blinking || GameMain.frameCounter % 20 <= 15) {
         if (this.style == STYLE_TALL) {
            int lineCount = this.lines.length;

            for(int line = 0; line < lineCount; ++line) {
               // Integer spacing with largeHeight 46: three lines use 6 and 13, giving y-12, y+1
               // and y+14; two lines use 9 and 18, giving y-9 and y+9.
               if (lineCount == 3) {
                  UiRenderer.drawStyledText(g, this.lines[line], x, y - largeHeight / 7 * (lineCount - 1) + line * (largeHeight * 2 / 7), 2, (byte)0);
               } else {
                  UiRenderer.drawStyledText(g, this.lines[line], x, y - largeHeight / 5 * (lineCount - 1) + line * (largeHeight * 2 / 5), 2, (byte)0);
               }
            }
         } else {
            int offset = 0;
            if (this.sprite != null) {
               // The image is placed left of the text center, and the text is moved right by half
               // the content width plus 1, so the pair sits around x.
               this.sprite.draw(this.frameOffset + GameMain.animFrame % this.frameSpan, x - this.textWidth / 2 - 1, y + this.contentHeight / 2 - 1 - this.textOffset, 0, 3, g);
               offset = this.contentWidth / 2 + 1;
            } else if (this.icon != null) {
               this.icon.drawCardAt(g, x - this.textWidth / 2 - 1, y + this.contentHeight / 2 - 1 - this.textOffset, 0, (byte)7);
               // A width of 20 acts as not yet measured: the first draw replaces it with the
               // texture's scaled width. A real width of 20 becomes 21 so the lookup is not
               // repeated.
               if (this.contentWidth == 20 && this.icon.findTexture() != null && this.icon.findTexture().sprite != null) {
                  this.contentWidth = GameImage.scaledWidth(this.icon.findTexture().sprite.image);
                  if (this.contentWidth == 20) {
                     this.contentWidth = 21;
                  }
               }

               offset = this.contentWidth / 2 + 1;
            }

            String text = this.label;
            if (this.textScroller.seconds > 0) {
               text = Countdown.format(this.textScroller.seconds);
               this.textScroller.tick();
            }

            // The small screen font is used only for the plain style; the other styles always draw
            // styled text.
            if (this.style == STYLE_CENTER) {
               UiRenderer.drawStyledText(g, text, x + offset, y, 2, (byte)1);
            } else if (this.style == STYLE_RIGHT) {
               UiRenderer.drawStyledText(g, text, x + offset, y, 2, (byte)6);
            } else if (this.style == STYLE_REGION) {
               UiRenderer.drawStyledText(g, text, x + offset, y, 2, (byte)5);
            } else if (GameMain.smallScreen) {
               Fonts.smallFont.drawString(g, text, x + offset, y, 2);
            } else {
               UiRenderer.drawStyledText(g, text, x + offset, y, 2, (byte)0);
            }
         }

      }
   }

   /**
    * Anchor 2 centers the image before the text. Anchor 0 draws the image at x and moves the text
    * right by contentWidth + 6. Any other anchor draws no image and leaves the text unshifted.
    * Image precedence is sprite, then icon, then a positive iconId.
    */
   public final void drawCaption(ScreenGraphics g, int x, int y, int anchor, boolean bold) {
      if (this.label != null) {
         int offset = 0;
         if (this.sprite != null) {
            if (anchor == 2) {
               this.sprite.draw(this.frameOffset + GameMain.animFrame % this.frameSpan, x - this.textWidth / 2 - 1, y + this.contentHeight / 2 - 1 - this.textOffset, 0, 3, g);
               offset = this.contentWidth / 2 + 1;
            } else if (anchor == 0) {
               this.sprite.draw(this.frameOffset + GameMain.animFrame % this.frameSpan, x + this.contentWidth / 2, y + this.contentHeight / 2 - 1 - this.textOffset, 0, 3, g);
               offset = this.contentWidth + 6;
            }
         } else if (this.icon != null) {
            if (anchor == 2) {
               this.icon.drawCardAt(g, x - this.textWidth / 2 - 1, y + this.contentHeight / 2 - 1 - this.textOffset, 0, (byte)7);
               offset = this.contentWidth / 2 + 1;
            } else if (anchor == 0) {
               this.icon.drawCardAt(g, x + this.contentWidth / 2, y + this.contentHeight / 2 - 1 - this.textOffset, 0, (byte)7);
               offset = this.contentWidth + 6;
            }
         } else {
            ImageData image;
            if (this.iconId > 0 && (image = Item2.findIcon(this.iconId)) != null && image.sprite != null) {
               if (anchor == 2) {
                  g.drawImage(image.sprite, x - this.textWidth / 2 - 1, y + this.contentHeight / 2 - 1 - this.textOffset, 3);
                  offset = this.contentWidth / 2 + 1;
               } else if (anchor == 0) {
                  g.drawImage(image.sprite, x + this.contentWidth / 2, y + this.contentHeight / 2 - 1 - this.textOffset, 3);
                  offset = this.contentWidth + 6;
               }
            }
         }

         // Font precedence: the small caption font on small screens, then bold, then the custom
         // font, then the default font. The count badge is only considered in the last two cases.
         if (GameMain.smallScreen) {
            Fonts.smallCaptionFont.drawString(g, this.label, x + offset, y - 1, anchor);
         } else if (bold) {
            Fonts.boldFont.drawString(g, this.label, x + offset, y - 1, anchor);
         } else {
            if (this.font != null) {
               this.font.drawString(g, this.label, x + offset, y - 1, anchor);
            } else {
               Fonts.defaultFont.drawString(g, this.label, x + offset, y - 1, anchor);
            }

            // The badge shows on 8 of every 10 frames and sits 4 pixels past half the label's
            // width. That width is measured in the default font even when a custom font is set.
            if (this.showCount && SelectionState.selectedCount > 0 && GameMain.frameCounter % 10 < 8) {
               int labelWidth = Fonts.defaultFont.stringWidth(this.label);
               g.drawImage(ActionPanel.badgeImage, x + labelWidth / 2 + 4, y, 3);
            }
         }

      }
   }

   /**
    * Java's remainder keeps the sign, so a negative frame gives an index below frameOffset.
    */
   public final void drawSpriteFrame(ScreenGraphics g, int x, int y, byte frame) {
      this.sprite.draw(this.frameOffset + frame % this.frameSpan, x, y, 0, 3, g);
   }

   /**
    * The hit area is the box grown by 5 pixels on each side, with width reduced by the penalty.
    * For example, boxWidth 70 with penalty 1 gives 64, so the area starts 37 pixels left of posX
    * and is 74 wide. In keyboard mode, hover is left as it is when no pointer is down.
    */
   public final void updateInput() {
      if (GameMain.hasPointer) {
         // Region items have no hover state; only a release inside the region activates them.
         if (this.style == STYLE_REGION) {
            if (GameMain.isReleaseInside(this.regionX, this.regionY, this.regionW, this.regionH)) {
               this.activate();
               GameMain.pointerReleased = false;
               this.state = 0;
               return;
            }
         } else {
            int width = this.boxWidth;
            if (this.widthPenalty > 0) {
               width -= this.widthPenalty * 6;
            }

            if (GameMain.pointerPressed || GameMain.dragging) {
               if (GameMain.isPointerInside(this.posX - width / 2 - 5, this.posY - this.boxHeight / 2 - 5, width + 10, this.boxHeight + 10)) {
                  this.state = 1;
                  this.hovered = true;
               } else {
                  this.state = 0;
                  this.hovered = false;
               }
            } else if (!GameMain.isKeyboardMode()) {
               this.hovered = false;
               this.state = 0;
            }

            if (GameMain.isReleaseInside(this.posX - width / 2 - 5, this.posY - this.boxHeight / 2 - 5, width + 10, this.boxHeight + 10)) {
               this.activate();
               GameMain.pointerReleased = false;
               this.state = 0;
            }
         }
      }

   }

   /**
    * Same hit testing as updateInput, but the area is moved up by offsetY to match content drawn
    * shifted by that amount.
    */
   public final void updateInputOffset(int offsetY) {
      if (GameMain.hasPointer) {
         if (this.style == STYLE_REGION) {
            if (GameMain.isReleaseInside(this.regionX, this.regionY, this.regionW, this.regionH)) {
               this.activate();
               GameMain.pointerReleased = false;
               this.state = 0;
               return;
            }
         } else {
            int width = this.boxWidth;
            if (this.widthPenalty > 0) {
               width -= this.widthPenalty * 6;
            }

            if (GameMain.pointerPressed || GameMain.dragging) {
               if (GameMain.isPointerInside(this.posX - width / 2 - 5, this.posY - offsetY - this.boxHeight / 2 - 5, width + 10, this.boxHeight + 10)) {
                  this.state = 1;
                  this.hovered = true;
               } else {
                  this.state = 0;
                  this.hovered = false;
               }
            } else if (!GameMain.isKeyboardMode()) {
               this.hovered = false;
               this.state = 0;
            }

            if (GameMain.isReleaseInside(this.posX - width / 2 - 5, this.posY - offsetY - this.boxHeight / 2 - 5, width + 10, this.boxHeight + 10)) {
               this.activate();
               GameMain.pointerReleased = false;
               this.state = 0;
            }
         }
      }

   }

   /**
    * The hit area is a fixed 30 pixels tall, from y-15 to y+15, whatever boxHeight is. Only a
    * press without dragging highlights; dragging clears the highlight even in keyboard mode.
    */
   public final void updateHover(int x, int y) {
      int width = this.boxWidth;
      if (this.widthPenalty > 0) {
         width -= this.widthPenalty * 6;
      }

      if (GameMain.pointerPressed && !GameMain.dragging) {
         if (GameMain.isPointerInside(x - width / 2 - 5, y - 10 - 5, width + 10, 30)) {
            this.state = 1;
            this.hovered = true;
         } else {
            this.state = 0;
            this.hovered = false;
         }
      } else if (!GameMain.isKeyboardMode() || GameMain.dragging) {
         this.hovered = false;
         this.state = 0;
      }

      if (GameMain.isReleaseInside(x - width / 2 - 5, y - 10 - 5, width + 10, 30)) {
         this.activate();
         GameMain.pointerReleased = false;
         this.state = 0;
      }

   }

   /**
    * Applies only to positioned items and changes only state, never hovered. The area has a
    * 3-pixel margin and is moved left by offsetX; state is 1 only while the pointer is pressed or
    * dragged inside it.
    */
   public final void updateFocus(int offsetX) {
      if (this.isPositioned()) {
         if (GameMain.pointerPressed || GameMain.dragging) {
            if (GameMain.isPointerInside(this.posX - this.boxWidth / 2 - 3 - offsetX, this.posY - this.boxHeight / 2 - 3, this.boxWidth + 6, this.boxHeight + 6)) {
               this.state = 1;
               return;
            }

            this.state = 0;
         }

         this.state = 0;
      }

   }

   /**
    * The width is defaultWidth - 2 (68) minus the penalty. The height is 24, capped at
    * defaultHeight, or largeHeight for the tall style. Region items draw no box.
    */
   private void drawBox(ScreenGraphics g, int x, int y) {
      if (this.style != STYLE_REGION) {
         int height = 24;
         int width = defaultWidth - 2;
         if (this.widthPenalty > 0) {
            width -= 6 * this.widthPenalty;
         }

         if (this.style == STYLE_TALL) {
            height = largeHeight;
         } else if (height > defaultHeight) {
            height = defaultHeight;
         }

         int shade = 0;
         if (this.hovered || this.cooldown > 0) {
            if (GameMain.frameCounter % 20 < 4) {
               shade = 0;
            } else if (GameMain.frameCounter % 20 < 8) {
               shade = 1;
            } else {
               shade = 2;
            }
         }

         UiRenderer.drawColoredBox(g, x - width / 2, y - height / 2, width, height, shade);
      }

   }

   public final boolean isPositioned() {
      if (this.posX >= 0 && this.posY >= 0) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Sets every shared size and style code to 0, so setDefaults must run again before any item is
    * laid out or drawn.
    */
   public static void clears() {
      defaultWidth = 0;
      defaultHeight = 0;
      largeHeight = 0;
      STYLE_TALL = 0;
      STYLE_REGION = 0;
      STYLE_RIGHT = 0;
      STYLE_CENTER = 0;
   }

   static {
      // Registers the class and then sets the defaults when the class loads.
      Static.regClass(60);
      cinitclone();
   }
}
