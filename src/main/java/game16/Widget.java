/*
 * Builds a clickable button or label that either owns its position or is drawn at a place the
 * caller gives, and routes a command code when it is activated. The setter methods choose a style
 * mode and an optional icon from a sprite, an item or an item id. The draw methods step the flash
 * timer, pick a frame and paint a frame image or a drawn box before the label. The input methods
 * hit-test the pointer against the box to set the hover state and call activate on a click. Layout
 * relies on the shared size and mode constants that initConstants sets and clears zeroes.
 */
package game16;

public final class Widget {
   public String text;
   public String[] lines;
   /**
    * When this is non-null, activate sends no command at all and only clears the pointer and key
    * flags.
    */
   public Callback handler;
   public Draw callback;
   public int code;
   /**
    * Second value passed with the code on every dispatch; it stays -1 unless the four-argument
    * constructor sets it.
    */
   public int extra = -1;
   public boolean hovered;
   /**
    * Each level narrows both the hit box and the drawn box by 6 pixels.
    */
   public int shrinkLevel;
   private int cycleLength;
   private int cycleOffset;
   /**
    * Set to 5 by activate and reduced by one on each draw call, so the activation highlight lasts
    * five drawn frames.
    */
   public int flashTimer;
   public SpriteFrames sprite;
   /**
    * Background frame image set by configure; when it is null a box is drawn with Draw.drawButton
    * instead.
    */
   private SpriteFrames frame;
   public int iconWidth;
   private int iconHeight;
   private int textWidth;
   public int boxWidth;
   private int boxHeight;
   /**
    * A negative posX or posY means the widget has no position of its own, and draw then uses the
    * coordinates it is given.
    */
   public int posX;
   public int posY;
   /**
    * Frame index used for drawing: the input handlers set 1 while the pointer is over the box and
    * 0 otherwise.
    */
   public int state;
   public static int defaultWidth;
   public static int defaultHeight;
   public static int largeHeight;
   /**
    * Holds 0 for the normal style or one of the MODE_ codes, and decides label colour, box height
    * and how clicks are tested.
    */
   private byte mode;
   private static byte MODE_MULTILINE;
   private static byte MODE_AREA;
   private static byte MODE_TINTED;
   private static byte MODE_HIGHLIGHT;
   private boolean flickers;
   public boolean showBadge;
   public boolean selectable;
   public boolean animated;
   private Fonts font;
   public Item itemSlot;
   private short itemId;
   /**
    * While its seconds count is above zero, the label shows the formatted remaining time instead
    * of text.
    */
   private Countdown textScroller;
   private boolean disabled;
   private int areaX;
   private int areaY;
   private int areaWidth;
   private int areaHeight;
   /**
    * Raises the icon by this many pixels relative to the text baseline.
    */
   private int baselineOffset;

   static {
      Static.regClass(60);
      cinitclone();
   }

   /**
    * Restores the layout sizes and mode codes that clears sets to zero, so it must run again after
    * clears before widgets are laid out or drawn.
    */
   public static void initConstants() {
      defaultWidth = 70;
      defaultHeight = 30;
      largeHeight = 46;
      MODE_MULTILINE = 1;
      MODE_AREA = 2;
      MODE_TINTED = 3;
      MODE_HIGHLIGHT = 4;
   }

   public static void cinitclone() {
      Loader.addValue(130);
      initConstants();
   }

   public Widget(String label) {
      this.shrinkLevel = 0;
      this.flashTimer = 0;
      this.posX = -1;
      this.posY = -1;
      this.state = 0;
      this.mode = 0;
      this.flickers = false;
      this.showBadge = false;
      this.selectable = false;
      this.animated = false;
      this.itemId = -1;
      this.textScroller = new Countdown();
      this.disabled = false;
      this.baselineOffset = 0;
      this.text = label;
      this.handler = null;
   }

   /**
    * The cast keeps only the low byte of cmd, so 200 is stored as -56; the four-argument
    * constructor keeps cmd unchanged.
    */
   public Widget(String label, int cmd) {
      this.shrinkLevel = 0;
      this.flashTimer = 0;
      this.posX = -1;
      this.posY = -1;
      this.state = 0;
      this.mode = 0;
      this.flickers = false;
      this.showBadge = false;
      this.selectable = false;
      this.animated = false;
      this.itemId = -1;
      this.textScroller = new Countdown();
      this.disabled = false;
      this.baselineOffset = 0;
      this.text = label;
      this.code = (byte)cmd;
   }

   public Widget(String label, int cmd, Draw handler) {
      this.shrinkLevel = 0;
      this.flashTimer = 0;
      this.posX = -1;
      this.posY = -1;
      this.state = 0;
      this.mode = 0;
      this.flickers = false;
      this.showBadge = false;
      this.selectable = false;
      this.animated = false;
      this.itemId = -1;
      this.textScroller = new Countdown();
      this.disabled = false;
      this.baselineOffset = 0;
      this.text = label;
      this.code = (byte)cmd;
      this.callback = handler;
   }

   public Widget(String label, int cmd, int subcmd, Draw handler) {
      this.shrinkLevel = 0;
      this.flashTimer = 0;
      this.posX = -1;
      this.posY = -1;
      this.state = 0;
      this.mode = 0;
      this.flickers = false;
      this.showBadge = false;
      this.selectable = false;
      this.animated = false;
      this.itemId = -1;
      this.textScroller = new Countdown();
      this.disabled = false;
      this.baselineOffset = 0;
      this.text = label;
      this.code = cmd;
      this.extra = subcmd;
      this.callback = handler;
   }

   /**
    * Wraps to 4 pixels less than the default width. configure reads the mode to pick the taller
    * box, so call this first.
    */
   public final void wrapText() {
      this.lines = Fonts.regularFont.wrap(this.text, defaultWidth - 4);
      this.mode = MODE_MULTILINE;
   }

   public final void setHighlightMode() {
      this.mode = MODE_HIGHLIGHT;
   }

   public final void setTintedMode() {
      this.mode = MODE_TINTED;
   }

   public final void setNormalMode(byte ignored) {
      this.mode = 0;
   }

   public final void enableFlicker() {
      this.flickers = true;
   }

   public final void setFont(Fonts f) {
      this.font = f;
   }

   public final void setScrollLength(int seconds) {
      this.textScroller.start(seconds);
   }

   /**
    * Starts with a 20x20 icon box and measures the text with the font that drawLabel uses on this
    * screen size, because icon placement is based on half the text width.
    */
   public final void setItemId(short itemTemplateId) {
      this.itemId = itemTemplateId;
      this.iconWidth = 20;
      this.iconHeight = 20;
      this.baselineOffset = 4;
      if (GameCanvas2.smallScreen) {
         this.textWidth = Fonts.smallFont.measure(this.text);
      } else {
         this.textWidth = Fonts.regularFont.measure(this.text);
      }
   }

   public final void setItem(Item item) {
      this.itemSlot = item;
      this.iconWidth = 20;
      this.iconHeight = 20;
      this.baselineOffset = 4;
      if (GameCanvas2.smallScreen) {
         this.textWidth = Fonts.smallFont.measure(this.text);
      } else {
         this.textWidth = Fonts.regularFont.measure(this.text);
      }
   }

   public final void setArea(int x, int y, int w, int h) {
      this.areaX = x;
      this.areaY = y;
      this.areaWidth = w;
      this.areaHeight = h;
      this.mode = MODE_AREA;
   }

   /**
    * Plays every frame of the sheet, starting at frame 0.
    */
   public final void setSprite(SpriteFrames spriteSheet) {
      this.sprite = spriteSheet;
      this.iconWidth = this.sprite.frameWidth;
      this.iconHeight = this.sprite.frameHeight;
      this.cycleLength = this.sprite.frameCount;
      this.cycleOffset = 0;
      if (GameCanvas2.smallScreen) {
         this.textWidth = Fonts.smallFont.measure(this.text);
      } else {
         this.textWidth = Fonts.regularFont.measure(this.text);
      }
   }

   /**
    * Plays frameCount frames starting at startFrame. frameCount must be positive, because draws
    * take the tick modulo it.
    */
   public final void setSpriteWithFrames(SpriteFrames spriteSheet, int frameCount, int startFrame, int yOffset) {
      this.sprite = spriteSheet;
      this.iconWidth = this.sprite.frameWidth;
      this.iconHeight = this.sprite.frameHeight;
      this.baselineOffset = yOffset;
      this.cycleLength = frameCount;
      this.cycleOffset = startFrame;
      if (GameCanvas2.smallScreen) {
         this.textWidth = Fonts.smallFont.measure(this.text);
      } else {
         this.textWidth = Fonts.regularFont.measure(this.text);
      }
   }

   /**
    * A frame image sets the box to its own size, with each side at least 28. Without one the box
    * is 70x30, or 70x46 in multiline mode, using the values initConstants sets.
    */
   public final void configure(int x, int y, SpriteFrames bgFrame, String label) {
      this.text = label;
      this.posX = x;
      this.posY = y;
      this.frame = bgFrame;
      if (this.frame != null) {
         this.boxWidth = this.frame.frameWidth;
         this.boxHeight = this.frame.frameHeight;
         if (this.boxWidth < 28) {
            this.boxWidth = 28;
         }

         if (this.boxHeight < 28) {
            this.boxHeight = 28;
         }
      } else {
         this.boxWidth = defaultWidth;
         this.boxHeight = defaultHeight;
         if (this.mode == MODE_MULTILINE) {
            this.boxHeight = largeHeight;
         }
      }
   }

   /**
    * Dispatch takes the first match in this order: a set handler dispatches nothing; then the draw
    * callback; then the active dialog, the game screen when it needs a refresh, the secondary
    * dialog, and finally the main screen.
    */
   public final void activate() {
      this.flashTimer = 5;
      if (this.handler == null) {
         if (this.callback == null) {
            if (GameCanvas2.activeDialog != null) {
               GameCanvas2.activeDialog.onCommand(this.code, this.extra);
               GameCanvas2.pointerClicked = false;
               GameCanvas2.clearHeldKeys();
               GameCanvas2.clearKeyFlags();
               return;
            }

            // This branch and the two after it return without clearing the pointer and key flags,
            // unlike the active-dialog branch.
            if (GameScreen.needsRefresh) {
               GameScreen.getInstance().handleCommand(this.code, this.extra);
               return;
            }

            if (GameCanvas2.secondaryDialog != null) {
               GameCanvas2.secondaryDialog.onCommand(this.code, this.extra);
               return;
            }

            GameCanvas2.mainScreen.onCommand(this.code, this.extra);
            return;
         } else {
            this.callback.onCommand(this.code, this.extra);
         }
      }

      GameCanvas2.pointerClicked = false;
      GameCanvas2.clearHeldKeys();
      GameCanvas2.clearKeyFlags();
   }

   /**
    * Positioned widgets ignore defX and defY. The label baseline sits 6 pixels above the box
    * centre.
    */
   public final void draw(Painter canvas, int defX, int defY) {
      if (this.flashTimer > 0) {
         --this.flashTimer;
      }

      int frameIdx = this.state;
      // animated buttons blink between frames 0 and 1 while idle
      if (this.animated && this.state == 0) {
         // With frameCounter 17 this gives 2 % 2 = 0, and with 24 it gives 3 % 2 = 1, so the frame
         // changes every 8 ticks.
         frameIdx = GameCanvas2.frameCounter / 8 % 2;
      }

      if (this.isPositioned()) {
         if (this.frame != null) {
            this.frame.draw(frameIdx, this.posX, this.posY, 0, 3, canvas);
         } else {
            this.drawBackground(canvas, this.posX, this.posY);
         }

         this.drawLabel(canvas, this.posX, this.posY - 6);
      } else {
         if (this.frame != null) {
            this.frame.draw(frameIdx, defX, defY, 0, 3, canvas);
         } else {
            this.drawBackground(canvas, defX, defY);
         }

         this.drawLabel(canvas, defX, defY - 6);
      }
   }

   /**
    * Frame 0 is drawn from the background frame, so that frame must be set. Any other frame draws
    * a fixed 52x20 button centred on the position instead.
    */
   public final void drawDefault(Painter canvas) {
      if (this.flashTimer > 0) {
         --this.flashTimer;
      }

      int frameIdx = this.state;
      if (this.animated && this.state == 0) {
         frameIdx = GameCanvas2.frameCounter / 8 % 2;
      }

      int colorState = 0;
      if (frameIdx == 0) {
         this.frame.draw(frameIdx, this.posX, this.posY, 0, 3, canvas);
      } else {
         if (this.hovered || this.flashTimer > 0) {
            // Over a 20-frame cycle the colour state is 0 for 4 frames, 1 for 4 frames and 2 for
            // 12; with frameCounter 45, 45 % 20 = 5 gives state 1.
            if (GameCanvas2.frameCounter % 20 < 4) {
               colorState = 0;
            } else if (GameCanvas2.frameCounter % 20 < 8) {
               colorState = 1;
            } else {
               colorState = 2;
            }
         }

         Draw.drawButton(canvas, this.posX - 26, this.posY - 10, 52, 20, colorState);
      }

      this.drawLabel(canvas, this.posX, this.posY - 6);
   }

   /**
    * Same as draw, but always uses the given coordinates even when the widget has its own
    * position.
    */
   public final void drawWithOffset(Painter canvas, int offsetX, int offsetY) {
      if (this.flashTimer > 0) {
         --this.flashTimer;
      }

      int frameIdx = this.state;
      if (this.animated && this.state == 0) {
         frameIdx = GameCanvas2.frameCounter / 8 % 2;
      }

      if (this.frame != null) {
         this.frame.draw(frameIdx, offsetX, offsetY, 0, 3, canvas);
      } else {
         this.drawBackground(canvas, offsetX, offsetY);
      }

      this.drawLabel(canvas, offsetX, offsetY - 6);
   }

   public final void drawText(Painter canvas, int textX, int textY) {
      this.drawLabel(canvas, textX, textY);
   }

   /**
    * Values from 16 to 19 fail the test, so a flickering label is hidden 4 frames out of every 20.
    */
   private void drawLabel(Painter canvas, int textX, int textY) {
      // flickering labels are hidden for part of every 20-frame cycle
      if (!this.flickers || GameCanvas2.frameCounter % 20 <= 15) {
         if (this.mode == MODE_MULTILINE) {
            // Needs lines set by wrapText. The block of lines is centred on textY.
            int lineCount = this.lines.length;

            for (int i = 0; i < lineCount; ++i) {
               // With largeHeight 46, three lines use 46 / 7 = 6 and 92 / 7 = 13, so they land at
               // textY - 12, +1 and +14. Two lines use 46 / 5 = 9 and 92 / 5 = 18, so they land at
               // textY - 9 and +9.
               if (lineCount == 3) {
                  Draw.drawText(canvas, this.lines[i], textX, textY - largeHeight / 7 * (lineCount - 1) + i * (largeHeight * 2 / 7), 2, (byte)0);
               } else {
                  Draw.drawText(canvas, this.lines[i], textX, textY - largeHeight / 5 * (lineCount - 1) + i * (largeHeight * 2 / 5), 2, (byte)0);
               }
            }
         } else {
            int iconOffset = 0;
            if (this.sprite != null) {
               // The icon is centred half the text width left of textX, and the text then shifts
               // right by half the icon width, so icon and text together sit around textX.
               this.sprite.draw(
                  this.cycleOffset + GameCanvas2.frameTick % this.cycleLength, 
                  textX - this.textWidth / 2 - 1, 
                  textY + this.iconHeight / 2 - 1 - this.baselineOffset, 
                  0, 
                  3, 
                  canvas
               );
               iconOffset = this.iconWidth / 2 + 1;
            } else if (this.itemSlot != null) {
               this.itemSlot.drawItemDefault(canvas, textX - this.textWidth / 2 - 1, textY + this.iconHeight / 2 - 1 - this.baselineOffset, 0, (byte)7);
               // 20 is the placeholder width from setItem. Once the item image is loaded, its
               // scaled width replaces it. A scaled width of exactly 20 is stored as 21 so the
               // lookup does not run again.
               if (this.iconWidth == 20 && this.itemSlot.getSprite() != null && this.itemSlot.getSprite().image != null) {
                  this.iconWidth = ScaledImage.getScaledWidth(this.itemSlot.getSprite().image.image);
                  if (this.iconWidth == 20) {
                     this.iconWidth = 21;
                  }
               }

               iconOffset = this.iconWidth / 2 + 1;
            }

            String displayText = this.text;
            // Each draw of the label advances the countdown, so it counts down only while the
            // widget is being drawn.
            if (this.textScroller.seconds > 0) {
               displayText = Countdown.formatTime(this.textScroller.seconds);
               this.textScroller.tick();
            }

            // Each special mode passes its own style code. Normal mode uses the default style, or
            // the small font on small screens.
            if (this.mode == MODE_HIGHLIGHT) {
               Draw.drawText(canvas, displayText, textX + iconOffset, textY, 2, (byte)1);
            } else if (this.mode == MODE_TINTED) {
               Draw.drawText(canvas, displayText, textX + iconOffset, textY, 2, (byte)6);
            } else if (this.mode == MODE_AREA) {
               Draw.drawText(canvas, displayText, textX + iconOffset, textY, 2, (byte)5);
            } else if (!GameCanvas2.smallScreen) {
               Draw.drawText(canvas, displayText, textX + iconOffset, textY, 2, (byte)0);
            } else {
               Fonts.smallFont.drawText(canvas, displayText, textX + iconOffset, textY, 2);
            }
         }
      }
   }

   /**
    * With align 2 the icon goes left of centred text. With align 0 it goes right of x, and the
    * text starts iconWidth + 6 pixels later. Any other align value draws no icon and adds no
    * offset.
    */
   public final void drawAligned(Painter canvas, int x, int y, int align, boolean highlighted) {
      if (this.text != null) {
         int textOffset = 0;
         Sprite sprite;
         if (this.sprite != null) {
            if (align == 2) {
               this.sprite.draw(
                  this.cycleOffset + GameCanvas2.frameTick % this.cycleLength, 
                  x - this.textWidth / 2 - 1, 
                  y + this.iconHeight / 2 - 1 - this.baselineOffset, 
                  0, 
                  3, 
                  canvas
               );
               textOffset = this.iconWidth / 2 + 1;
            } else if (align == 0) {
               this.sprite.draw(
                  this.cycleOffset + GameCanvas2.frameTick % this.cycleLength, 
                  x + this.iconWidth / 2, 
                  y + this.iconHeight / 2 - 1 - this.baselineOffset, 
                  0, 
                  3, 
                  canvas
               );
               textOffset = this.iconWidth + 6;
            }
         } else if (this.itemSlot != null) {
            if (align == 2) {
               this.itemSlot.drawItemDefault(canvas, x - this.textWidth / 2 - 1, y + this.iconHeight / 2 - 1 - this.baselineOffset, 0, (byte)7);
               textOffset = this.iconWidth / 2 + 1;
            } else if (align == 0) {
               this.itemSlot.drawItemDefault(canvas, x + this.iconWidth / 2, y + this.iconHeight / 2 - 1 - this.baselineOffset, 0, (byte)7);
               textOffset = this.iconWidth + 6;
            }
         } else if (this.itemId > 0 && (sprite = ItemTemplate.findIcon(this.itemId)) != null && sprite.image != null) {
            if (align == 2) {
               canvas.drawImage(sprite.image, x - this.textWidth / 2 - 1, y + this.iconHeight / 2 - 1 - this.baselineOffset, 3);
               textOffset = this.iconWidth / 2 + 1;
            } else if (align == 0) {
               canvas.drawImage(sprite.image, x + this.iconWidth / 2, y + this.iconHeight / 2 - 1 - this.baselineOffset, 3);
               textOffset = this.iconWidth + 6;
            }
         }

         // The small-screen font comes first, then the highlight font, then a font set through
         // setFont, then the default font.
         if (GameCanvas2.smallScreen) {
            Fonts.FontRenderer.drawText(canvas, this.text, x + textOffset, y - 1, align);
         } else if (highlighted) {
            Fonts.highlightFont.drawText(canvas, this.text, x + textOffset, y - 1, align);
         } else {
            if (this.font != null) {
               this.font.drawText(canvas, this.text, x + textOffset, y - 1, align);
            } else {
               Fonts.defaultFont.drawText(canvas, this.text, x + textOffset, y - 1, align);
            }

            // The badge shows only in the non-small, non-highlighted path while something is
            // selected. It blinks on for 8 of every 10 frames and sits just right of the text
            // measured with the default font.
            if (this.showBadge && GameScene2.selectedCount > 0 && GameCanvas2.frameCounter % 10 < 8) {
               int textWidth = Fonts.defaultFont.measure(this.text);
               canvas.drawImage(ManagePanel.favoriteIcon, x + textWidth / 2 + 4, y, 3);
            }
         }
      }
   }

   /**
    * The given frame number wraps within the sprite's frame range, starting from its first frame.
    */
   public final void drawSprite(Painter canvas, int x, int y, byte frame) {
      this.sprite.draw(this.cycleOffset + frame % this.cycleLength, x, y, 0, 3, canvas);
   }

   /**
    * Area mode only reacts to a click inside the stored rectangle. Other modes also track hover
    * against the box around the position.
    */
   public final void handleInput() {
      if (GameCanvas2.hasPointerEvents) {
         int effectiveWidth;
         if (this.mode == MODE_AREA) {
            if (GameCanvas2.isPointerClicked(this.areaX, this.areaY, this.areaWidth, this.areaHeight)) {
               this.activate();
               GameCanvas2.pointerClicked = false;
               this.state = 0;
               return;
            }
         } else {
            // With boxWidth 70 and shrinkLevel 2 the width becomes 58, and the 5-pixel margin on
            // each side makes the hit box 68 wide, starting at posX - 34.
            effectiveWidth = this.boxWidth;
            if (this.shrinkLevel > 0) {
               effectiveWidth -= this.shrinkLevel * 6;
            }

            if (GameCanvas2.pointerPressed || GameCanvas2.pointerMoved) {
               if (GameCanvas2.isPointerInside(this.posX - effectiveWidth / 2 - 5, this.posY - this.boxHeight / 2 - 5, effectiveWidth + 10, this.boxHeight + 10)) {
                  this.state = 1;
                  this.hovered = true;
               } else {
                  this.state = 0;
                  this.hovered = false;
               }
            } else if (!GameCanvas2.hasKeyboardInput()) {
               this.hovered = false;
               this.state = 0;
            }

            // A click activates the widget, then consumes the click so other widgets tested in the
            // same frame do not also fire.
            if (GameCanvas2.isPointerClicked(this.posX - effectiveWidth / 2 - 5, this.posY - this.boxHeight / 2 - 5, effectiveWidth + 10, this.boxHeight + 10)) {
               this.activate();
               GameCanvas2.pointerClicked = false;
               this.state = 0;
            }
         }
      }
   }

   /**
    * Same as handleInput, but the hit box moves up by yOffset, for widgets drawn shifted from
    * their stored position.
    */
   public final void handleInputOffset(int yOffset) {
      if (GameCanvas2.hasPointerEvents) {
         int effectiveWidth;
         if (this.mode == MODE_AREA) {
            if (GameCanvas2.isPointerClicked(this.areaX, this.areaY, this.areaWidth, this.areaHeight)) {
               this.activate();
               GameCanvas2.pointerClicked = false;
               this.state = 0;
               return;
            }
         } else {
            effectiveWidth = this.boxWidth;
            if (this.shrinkLevel > 0) {
               effectiveWidth -= this.shrinkLevel * 6;
            }

            if (GameCanvas2.pointerPressed || GameCanvas2.pointerMoved) {
               if (GameCanvas2.isPointerInside(this.posX - effectiveWidth / 2 - 5, this.posY - yOffset - this.boxHeight / 2 - 5, effectiveWidth + 10, this.boxHeight + 10)) {
                  this.state = 1;
                  this.hovered = true;
               } else {
                  this.state = 0;
                  this.hovered = false;
               }
            } else if (!GameCanvas2.hasKeyboardInput()) {
               this.hovered = false;
               this.state = 0;
            }

            if (GameCanvas2.isPointerClicked(this.posX - effectiveWidth / 2 - 5, this.posY - yOffset - this.boxHeight / 2 - 5, effectiveWidth + 10, this.boxHeight + 10)) {
               this.activate();
               GameCanvas2.pointerClicked = false;
               this.state = 0;
            }
         }
      }
   }

   /**
    * Tests a fixed 30-pixel-high box centred on the given point instead of the stored position and
    * height.
    */
   public final void handleHover(int btnX, int btnY) {
      int effectiveWidth = this.boxWidth;
      if (this.shrinkLevel > 0) {
         effectiveWidth -= this.shrinkLevel * 6;
      }

      // Only a press without movement sets hover. Pointer movement, or no keyboard input, clears
      // it.
      if (GameCanvas2.pointerPressed && !GameCanvas2.pointerMoved) {
         if (GameCanvas2.isPointerInside(btnX - effectiveWidth / 2 - 5, btnY - 10 - 5, effectiveWidth + 10, 30)) {
            this.state = 1;
            this.hovered = true;
         } else {
            this.state = 0;
            this.hovered = false;
         }
      } else if (!GameCanvas2.hasKeyboardInput() || GameCanvas2.pointerMoved) {
         this.hovered = false;
         this.state = 0;
      }

      if (GameCanvas2.isPointerClicked(btnX - effectiveWidth / 2 - 5, btnY - 10 - 5, effectiveWidth + 10, 30)) {
         this.activate();
         GameCanvas2.pointerClicked = false;
         this.state = 0;
      }
   }

   /**
    * Changes only state, not hovered, using a 3-pixel margin and shifting the box left by offsetX.
    * Widgets with no position are left as they are.
    */
   public final void updateHover(int offsetX) {
      if (this.isPositioned()) {
         if (GameCanvas2.pointerPressed || GameCanvas2.pointerMoved) {
            if (GameCanvas2.isPointerInside(this.posX - this.boxWidth / 2 - 3 - offsetX, this.posY - this.boxHeight / 2 - 3, this.boxWidth + 6, this.boxHeight + 6)) {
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
    * Area-mode widgets get no drawn box. Others are 2 pixels narrower than the default width, so
    * 68 wide, minus 6 per shrink level.
    */
   private void drawBackground(Painter canvas, int centerX, int centerY) {
      if (this.mode != MODE_AREA) {
         int boxH = 24;
         int boxW = defaultWidth - 2;
         if (this.shrinkLevel > 0) {
            boxW -= 6 * this.shrinkLevel;
         }

         // Multiline boxes are 46 high. Otherwise the height is 24, or the default height if that
         // is smaller; with the default of 30 it stays 24.
         if (this.mode == MODE_MULTILINE) {
            boxH = largeHeight;
         } else if (24 > defaultHeight) {
            boxH = defaultHeight;
         }

         int colorState = 0;
         if (this.hovered || this.flashTimer > 0) {
            if (GameCanvas2.frameCounter % 20 < 4) {
               colorState = 0;
            } else if (GameCanvas2.frameCounter % 20 < 8) {
               colorState = 1;
            } else {
               colorState = 2;
            }
         }

         Draw.drawButton(canvas, centerX - boxW / 2, centerY - boxH / 2, boxW, boxH, colorState);
      }
   }

   public final boolean isPositioned() {
      return this.posX >= 0 && this.posY >= 0;
   }

   /**
    * Resets the shared sizes and mode codes to zero. Until initConstants runs again, every mode
    * code equals the normal mode of 0.
    */
   public static void clears() {
      defaultWidth = 0;
      defaultHeight = 0;
      largeHeight = 0;
      MODE_MULTILINE = 0;
      MODE_AREA = 0;
      MODE_TINTED = 0;
      MODE_HIGHLIGHT = 0;
   }
}
