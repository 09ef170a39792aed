/*
 * A clickable on-screen button that holds a label, an optional sprite or icon and an action code,
 * draws itself as a background sprite or a filled box with the label, and runs its action when a
 * pointer click lands inside it. Each frame a screen calls one of the update methods, which set
 * state and hovered from the pointer flags in MainCanvas and call activate() on a click, then one
 * of the draw methods, which use state, hovered and cooldown to pick frames. configure() sets the
 * position and box size that the hit tests use, so it must run before pointer input can hit the
 * button. Shared sizes and mode codes are static, set by initStatics() and zeroed by clears().
 */
package game22;

public final class ButtonWidget {
    public int width;
    private int height;
    private int textWidth;
    public boolean showBadge = false;
    public int boxWidth;
    private int boxHeight;
    /**
     * -1 in either coordinate means unpositioned; isPositioned() then fails and drawButton uses
     * the coordinates passed to it instead.
     */
    public int posX = -1;
    public int posY = -1;
    public static int defaultWidth;
    public static int defaultHeight;
    public static int wideHeight;
    /**
     * 1 while the pointer is held inside the hit box, 0 otherwise; it is also the frame index for
     * the background sprite.
     */
    public int state;
    public boolean hovered = false;
    /**
     * activate() sets this to 5 and every draw call lowers it by one, so the box keeps flashing
     * for a few frames after a click even without hover.
     */
    public int cooldown;
    public String label;
    public String[] lines;
    /**
     * 0 or one of the static mode codes; it picks the label style, whether hit tests use the area
     * rectangle, and the box height.
     */
    private byte mode = 0;
    private static byte modeLines;
    private static byte modeArea;
    private static byte modeCentered;
    private static byte modeLeft;
    private boolean blinking = false;
    public FrameSequence sprite;
    private FrameSequence backgroundSprite;
    private int frameCount;
    private int frameOffset;
    public boolean autoFrame = false;
    private Fonts font;
    public Item iconSprite;
    /**
     * drawText draws this icon only when the id is positive, so the default of -1 means no icon.
     */
    private short iconId = -1;
    /**
     * While its seconds are above zero, drawLabel shows the formatted countdown in place of the
     * label.
     */
    private CountdownTimer textScroller = new CountdownTimer();
    private boolean dirty = false;
    private int areaX;
    private int areaY;
    private int areaWidth;
    private int areaHeight;
    /**
     * Subtracted from the icon or sprite y so it sits slightly higher than the text baseline.
     */
    private int labelOffset = 0;
    public int actionCode;
    /**
     * Passed to handleClick together with actionCode; -1 unless the four-argument constructor sets
     * it.
     */
    public int actionParam = -1;
    public Updatable actionHandler;
    public InterfaceDrawer command;
    public boolean enabled = false;
    // each step narrows the hit box and the drawn box by 6 pixels
    public int shrinkLevel = 0;

   public ButtonWidget(String label) {
      this.label = label;
      this.actionHandler = null;
   }

   /**
    * The code is narrowed to a byte, so values outside -128..127 wrap, e.g. 200 becomes -56; only
    * the four-argument constructor keeps the full int.
    */
   public ButtonWidget(String label, int code) {
      this.label = label;
      this.actionCode = (byte)code;
   }

   public ButtonWidget(String label, int code, InterfaceDrawer command) {
      this.label = label;
      this.actionCode = (byte)code;
      this.command = command;
   }

   public ButtonWidget(String label, int code, int param, InterfaceDrawer command) {
      this.label = label;
      this.actionCode = code;
      this.actionParam = param;
      this.command = command;
   }

   /**
    * Wraps the label to defaultWidth - 4 pixels (66 with the default statics). drawLabel reads
    * lines in this mode, so this must run before the first draw; call it before configure() to get
    * the taller box.
    */
   public final void loadLines() {
      this.lines = Fonts.wrapFont.wrap(this.label, defaultWidth - 4);
      this.mode = modeLines;
   }

   public final void setModeLeft() {
      this.mode = modeLeft;
   }

   public final void setModeCentered() {
      this.mode = modeCentered;
   }

   /**
    * The argument is ignored; mode 0 falls through to the default text style in drawLabel.
    */
   public final void resetMode(byte unused) {
      this.mode = 0;
   }

   public final void setBlinking() {
      this.blinking = true;
   }

   public final void setFont(Fonts font) {
      this.font = font;
   }

   public final void setTextScroll(int seconds) {
      this.textScroller.setSeconds(seconds);
   }

   /**
    * Fixes a 20x20 icon slot and measures the label with the font the screen size selects, so the
    * icon can be placed left of the centred text.
    */
   public final void setIconId(short id) {
      this.iconId = id;
      this.width = 20;
      this.height = 20;
      this.labelOffset = 4;
      if(MainCanvas.smallScreen) {
         this.textWidth = Fonts.smallFont.measure(this.label);
         return;
      }
      this.textWidth = Fonts.wrapFont.measure(this.label);
   }

   public final void setIconSprite(Item item) {
      this.iconSprite = item;
      this.width = 20;
      this.height = 20;
      this.labelOffset = 4;
      if(MainCanvas.smallScreen) {
         this.textWidth = Fonts.smallFont.measure(this.label);
         return;
      }
      this.textWidth = Fonts.wrapFont.measure(this.label);
   }

   public final void setArea(int x, int y, int w, int h) {
      this.areaX = x;
      this.areaY = y;
      this.areaWidth = w;
      this.areaHeight = h;
      this.mode = modeArea;
   }

   /**
    * Size and frame count come from the sequence; frameCount is the modulus of the animation, so
    * the sequence needs at least one frame.
    */
   public final void setSprite(FrameSequence sequence) {
      this.sprite = sequence;
      this.width = this.sprite.tileWidth;
      this.height = this.sprite.tileHeight;
      this.frameCount = this.sprite.frameCount;
      this.frameOffset = 0;
      if(MainCanvas.smallScreen) {
         this.textWidth = Fonts.smallFont.measure(this.label);
         return;
      }
      this.textWidth = Fonts.wrapFont.measure(this.label);
   }

   /**
    * Animates a sub-range: the drawn frame is offset + tick % frames, e.g. offset 4 and 3 frames
    * cycle 4, 5, 6.
    */
   public final void setSpriteWithFrames(FrameSequence sequence, int frames, int offset, int labelOffset) {
      this.sprite = sequence;
      this.width = this.sprite.tileWidth;
      this.height = this.sprite.tileHeight;
      this.labelOffset = labelOffset;
      this.frameCount = frames;
      this.frameOffset = offset;
      if(MainCanvas.smallScreen) {
         this.textWidth = Fonts.smallFont.measure(this.label);
         return;
      }
      this.textWidth = Fonts.wrapFont.measure(this.label);
   }

   /**
    * Sets the hit and draw box. A background tile is clamped to at least 28x28, e.g. a 16x40 tile
    * gives 28x40; without one the box is defaultWidth by defaultHeight (70x30), or 70x46 when mode
    * is modeLines.
    */
   public final void configure(int x, int y, FrameSequence background, String text) {
      this.label = text;
      this.posX = x;
      this.posY = y;
      this.backgroundSprite = background;
      if(this.backgroundSprite != null) {
         this.boxWidth = this.backgroundSprite.tileWidth;
         this.boxHeight = this.backgroundSprite.tileHeight;
         if(this.boxWidth < 28) {
            this.boxWidth = 28;
         }

         if(this.boxHeight < 28) {
            this.boxHeight = 28;
         }
      } else {
         this.boxWidth = defaultWidth;
         this.boxHeight = defaultHeight;
         if(this.mode == modeLines) {
            this.boxHeight = wideHeight;
         }
      }

   }

   /**
    * Starts the flash cooldown, then dispatches. With no command, the click goes to the first
    * screen present in this order: current screen, chat screen when a send is pending, overlay,
    * main screen. Only the current-screen branch clears pointer and key state before returning.
    * With a command set, it receives the code and param. With actionHandler set, nothing is
    * dispatched and only the input state is cleared.
    */
   public final void activate() {
      this.cooldown = 5;
      if(this.actionHandler == null) {
         if(this.command == null) {
            if(MainCanvas.currentScreen != null) {
               MainCanvas.currentScreen.handleClick(this.actionCode, this.actionParam);
               MainCanvas.pointerClicked = false;
               MainCanvas.clearKeyPressed();
               MainCanvas.clearPointer();
               return;
            }

            if(ChatScreen.sendPending) {
               ChatScreen.getInstance().handleClick(this.actionCode, this.actionParam);
               return;
            }

            if(MainCanvas.overlayScreen != null) {
               MainCanvas.overlayScreen.handleClick(this.actionCode, this.actionParam);
               return;
            }

            MainCanvas.mainScreen.handleClick(this.actionCode, this.actionParam);
            return;
         } else {
            this.command.handleDrag(this.actionCode, this.actionParam);
         }
      }

      MainCanvas.pointerClicked = false;
      MainCanvas.clearKeyPressed();
      MainCanvas.clearPointer();
   }

   /**
    * Draws at the configured position when there is one, otherwise at (x, y); the label goes 6
    * pixels above the box centre.
    */
   public final void drawButton(Painter painter, int x, int y) {
      if(this.cooldown > 0) {
         --this.cooldown;
      }

      int frame = this.state;
      // Idle auto-framed buttons alternate frames 0 and 1 every 8 ticks: counters 0 to 7 give 0, 8
      // to 15 give 1.
      if(this.autoFrame && this.state == 0) {
         frame = MainCanvas.frameCounter / 8 % 2;
      }

      if(this.isPositioned()) {
         if(this.backgroundSprite != null) {
            this.backgroundSprite.drawFrame(frame, this.posX, this.posY, 0, 3, painter);
         } else {
            this.drawBox(painter, this.posX, this.posY);
         }

         this.drawLabel(painter, this.posX, this.posY - 6);
      } else {
         if(this.backgroundSprite != null) {
            this.backgroundSprite.drawFrame(frame, x, y, 0, 3, painter);
         } else {
            this.drawBox(painter, x, y);
         }

         this.drawLabel(painter, x, y - 6);
      }

   }

   private void drawLabel(Painter painter, int x, int y) {
      // A blinking label is hidden when the counter modulo 20 is 16 to 19, i.e. 4 of every 20
      // frames.
      if(!this.blinking || MainCanvas.frameCounter % 20 <= 15) {
         int shift;
         if(this.mode == modeLines) {
            shift = this.lines.length;

            for(int i = 0; i < shift; ++i) {
               // Lines are centred on y by integer steps. With wideHeight 46 and three lines the
               // step is 92/7 = 13 and the first line starts 12 higher: y-12, y+1, y+14. Otherwise
               // the step is 92/5 = 18 and the start is 9 per extra line higher, so two lines sit
               // at y-9 and y+9.
               if(shift == 3) {
                  InterfaceDrawer.drawStyledText(painter, this.lines[i], x, y - wideHeight / 7 * (shift - 1) + i * (wideHeight * 2 / 7), 2, (byte)0);
               } else {
                  InterfaceDrawer.drawStyledText(painter, this.lines[i], x, y - wideHeight / 5 * (shift - 1) + i * (wideHeight * 2 / 5), 2, (byte)0);
               }
            }

         } else {
            shift = 0;
            if(this.sprite != null) {
               // The sprite sits left of the text's half width, and shift then pushes the text
               // right by half the sprite width plus one.
               this.sprite.drawFrame(this.frameOffset + MainCanvas.frameTick % this.frameCount, x - this.textWidth / 2 - 1, y + this.height / 2 - 1 - this.labelOffset, 0, 3, painter);
               shift = this.width / 2 + 1;
            } else if(this.iconSprite != null) {
               this.iconSprite.drawFrame(painter, x - this.textWidth / 2 - 1, y + this.height / 2 - 1 - this.labelOffset, 0, (byte)7);
               // A width of exactly 20 marks the placeholder from setIconSprite; once the texture
               // image is loaded the real scaled width replaces it. A measured 20 is bumped to 21
               // so the measurement does not run again each frame.
               if(this.width == 20 && this.iconSprite.getIconTexture() != null && this.iconSprite.getIconTexture().image != null) {
                  this.width = ImageUtil.scaledWidth(this.iconSprite.getIconTexture().image.image);
                  if(this.width == 20) {
                     this.width = 21;
                  }
               }

               shift = this.width / 2 + 1;
            }

            String text = this.label;
            // The countdown is ticked once per draw, so its speed follows the draw rate.
            if(this.textScroller.seconds > 0) {
               text = CountdownTimer.formatTime(this.textScroller.seconds);
               this.textScroller.tick();
            }

            // All styles are centred on the same point; the mode only picks the style, and small
            // screens use the small font in the default mode.
            if(this.mode == modeLeft) {
               InterfaceDrawer.drawStyledText(painter, text, x + shift, y, 2, (byte)1);
            } else if(this.mode == modeCentered) {
               InterfaceDrawer.drawStyledText(painter, text, x + shift, y, 2, (byte)6);
            } else if(this.mode == modeArea) {
               InterfaceDrawer.drawStyledText(painter, text, x + shift, y, 2, (byte)5);
            } else if(MainCanvas.smallScreen) {
               Fonts.smallFont.drawText(painter, text, x + shift, y, 2);
            } else {
               InterfaceDrawer.drawStyledText(painter, text, x + shift, y, 2, (byte)0);
            }

         }
      }
   }

   /**
    * Draws the label with an optional sprite, icon item or icon id, checked in that order. With
    * anchor 2 the icon sits left of the centred text; with anchor 0 it starts at x and the text
    * moves right by width + 6; other anchors draw no icon.
    */
   public final void drawText(Painter painter, int x, int y, int anchor, boolean bold) {
      if(this.label != null) {
         int shift = 0;
         Picture icon;
         if(this.sprite != null) {
            if(anchor == 2) {
               this.sprite.drawFrame(this.frameOffset + MainCanvas.frameTick % this.frameCount, x - this.textWidth / 2 - 1, y + this.height / 2 - 1 - this.labelOffset, 0, 3, painter);
               shift = this.width / 2 + 1;
            } else if(anchor == 0) {
               this.sprite.drawFrame(this.frameOffset + MainCanvas.frameTick % this.frameCount, x + this.width / 2, y + this.height / 2 - 1 - this.labelOffset, 0, 3, painter);
               shift = this.width + 6;
            }
         } else if(this.iconSprite != null) {
            if(anchor == 2) {
               this.iconSprite.drawFrame(painter, x - this.textWidth / 2 - 1, y + this.height / 2 - 1 - this.labelOffset, 0, (byte)7);
               shift = this.width / 2 + 1;
            } else if(anchor == 0) {
               this.iconSprite.drawFrame(painter, x + this.width / 2, y + this.height / 2 - 1 - this.labelOffset, 0, (byte)7);
               shift = this.width + 6;
            }
         } else if(this.iconId > 0 && (icon = Item2.getIconSmall(this.iconId)) != null && icon.image != null) {
            if(anchor == 2) {
               painter.drawImage(icon.image, x - this.textWidth / 2 - 1, y + this.height / 2 - 1 - this.labelOffset, 3);
               shift = this.width / 2 + 1;
            } else if(anchor == 0) {
               painter.drawImage(icon.image, x + this.width / 2, y + this.height / 2 - 1 - this.labelOffset, 3);
               shift = this.width + 6;
            }
         }

         // Font priority is small screen, then bold, then this button's font, then the default;
         // the first two return early, so the badge below appears only on the last two paths.
         if(MainCanvas.smallScreen) {
            Fonts.FontRenderer.drawText(painter, this.label, x + shift, y - 1, anchor);
            return;
         }

         if(bold) {
            Fonts.boldFont.drawText(painter, this.label, x + shift, y - 1, anchor);
            return;
         }

         if(this.font != null) {
            this.font.drawText(painter, this.label, x + shift, y - 1, anchor);
         } else {
            Fonts.defaultFont.drawText(painter, this.label, x + shift, y - 1, anchor);
         }

         // The badge blinks on for 8 of every 10 frames while a selection exists, placed 4 pixels
         // past the right half of the label.
         if(this.showBadge && MainCanvas.frameCounter % 10 < 8 && SelectionState.selectedCount > 0) {
            int labelWidth = Fonts.defaultFont.measure(this.label);
            painter.drawImage(InventoryPanel2.badgeImage, x + labelWidth / 2 + 4, y, 3);
         }

      }
   }

   /**
    * Uses the caller's tick instead of the global one; a sprite must already be set.
    */
   public final void drawSpriteAt(Painter painter, int x, int y, byte tick) {
      this.sprite.drawFrame(this.frameOffset + tick % this.frameCount, x, y, 0, 3, painter);
   }

   /**
    * Needs configure() with a background sprite: frame 0 draws it at the configured position,
    * while any other frame draws a fixed 52x20 box centred there instead.
    */
   public final void drawSprite(Painter painter) {
      if(this.cooldown > 0) {
         --this.cooldown;
      }

      int frame = this.state;
      if(this.autoFrame && this.state == 0) {
         frame = MainCanvas.frameCounter / 8 % 2;
      }

      if(frame == 0) {
         this.backgroundSprite.drawFrame(frame, this.posX, this.posY, 0, 3, painter);
      } else {
         int boxFrame = 0;
         // While hovered or cooling down the box cycles with a 20-frame period: frame 0 for 4
         // frames, 1 for 4, then 2 for the remaining 12.
         if(!this.hovered && this.cooldown <= 0) {
            boxFrame = 0;
         } else if(MainCanvas.frameCounter % 20 < 4) {
            boxFrame = 0;
         } else if(MainCanvas.frameCounter % 20 < 8) {
            boxFrame = 1;
         } else {
            boxFrame = 2;
         }

         InterfaceDrawer.drawFilledBox(painter, this.posX - 26, this.posY - 10, 52, 20, boxFrame);
      }

      this.drawLabel(painter, this.posX, this.posY - 6);
   }

   /**
    * Like drawButton, but always at (x, y), ignoring any configured position.
    */
   public final void drawAt(Painter painter, int x, int y) {
      if(this.cooldown > 0) {
         --this.cooldown;
      }

      int frame = this.state;
      if(this.autoFrame && this.state == 0) {
         frame = MainCanvas.frameCounter / 8 % 2;
      }

      if(this.backgroundSprite != null) {
         this.backgroundSprite.drawFrame(frame, x, y, 0, 3, painter);
      } else {
         this.drawBox(painter, x, y);
      }

      this.drawLabel(painter, x, y - 6);
   }

   /**
    * Draws only the label at exactly (x, y); cooldown is not advanced here.
    */
   public final void drawOverlay(Painter painter, int x, int y) {
      this.drawLabel(painter, x, y);
   }

   /**
    * Area mode tests only a click in its rectangle. Otherwise the hit box is centred on the
    * position with a 5-pixel margin on each side, and its width is narrowed by 6 per shrink level:
    * boxWidth 70 at level 2 gives 58, so the box runs from posX-34 with width 68.
    */
   public final void updateInput() {
      if(MainCanvas.hasPointerEvents) {
         if(this.mode == modeArea) {
            if(MainCanvas.pointerClickHit(this.areaX, this.areaY, this.areaWidth, this.areaHeight)) {
               this.activate();
               MainCanvas.pointerClicked = false;
               this.state = 0;
               return;
            }
         } else {
            int hitWidth = this.boxWidth;
            if(this.shrinkLevel > 0) {
               hitWidth -= this.shrinkLevel * 6;
            }

            if(MainCanvas.pointerPressed || MainCanvas.pointerDragged) {
               if(MainCanvas.pointerIn(this.posX - hitWidth / 2 - 5, this.posY - this.boxHeight / 2 - 5, hitWidth + 10, this.boxHeight + 10)) {
                  this.state = 1;
                  this.hovered = true;
               } else {
                  this.state = 0;
                  this.hovered = false;
               }
            } else if(!MainCanvas.isKeyInputEnabled()) {
               this.hovered = false;
               this.state = 0;
            }

            // A click is tested separately from the press, so a release inside the box fires even
            // if the hover test reset state this frame.
            if(MainCanvas.pointerClickHit(this.posX - hitWidth / 2 - 5, this.posY - this.boxHeight / 2 - 5, hitWidth + 10, this.boxHeight + 10)) {
               this.activate();
               MainCanvas.pointerClicked = false;
               this.state = 0;
            }
         }

      }
   }

   /**
    * Same as updateInput but with the box moved up by offsetY, so a scrolled layout still hits
    * where the button is drawn.
    */
   public final void updateInputOffset(int offsetY) {
      if(MainCanvas.hasPointerEvents) {
         if(this.mode == modeArea) {
            if(MainCanvas.pointerClickHit(this.areaX, this.areaY, this.areaWidth, this.areaHeight)) {
               this.activate();
               MainCanvas.pointerClicked = false;
               this.state = 0;
               return;
            }
         } else {
            int hitWidth = this.boxWidth;
            if(this.shrinkLevel > 0) {
               hitWidth -= this.shrinkLevel * 6;
            }

            if(MainCanvas.pointerPressed || MainCanvas.pointerDragged) {
               if(MainCanvas.pointerIn(this.posX - hitWidth / 2 - 5, this.posY - offsetY - this.boxHeight / 2 - 5, hitWidth + 10, this.boxHeight + 10)) {
                  this.state = 1;
                  this.hovered = true;
               } else {
                  this.state = 0;
                  this.hovered = false;
               }
            } else if(!MainCanvas.isKeyInputEnabled()) {
               this.hovered = false;
               this.state = 0;
            }

            if(MainCanvas.pointerClickHit(this.posX - hitWidth / 2 - 5, this.posY - offsetY - this.boxHeight / 2 - 5, hitWidth + 10, this.boxHeight + 10)) {
               this.activate();
               MainCanvas.pointerClicked = false;
               this.state = 0;
            }
         }

      }
   }

   /**
    * Hit box centred on the given point with a fixed height of 30 (y-15 to y+15), ignoring
    * boxHeight. A press counts only when it is not a drag, and a drag clears hover.
    */
   public final void updateMouse(int x, int y) {
      int hitWidth = this.boxWidth;
      if(this.shrinkLevel > 0) {
         hitWidth -= this.shrinkLevel * 6;
      }

      if(MainCanvas.pointerPressed && !MainCanvas.pointerDragged) {
         if(MainCanvas.pointerIn(x - hitWidth / 2 - 5, y - 10 - 5, hitWidth + 10, 30)) {
            this.state = 1;
            this.hovered = true;
         } else {
            this.state = 0;
            this.hovered = false;
         }
      } else if(!MainCanvas.isKeyInputEnabled() || MainCanvas.pointerDragged) {
         this.hovered = false;
         this.state = 0;
      }

      if(MainCanvas.pointerClickHit(x - hitWidth / 2 - 5, y - 10 - 5, hitWidth + 10, 30)) {
         this.activate();
         MainCanvas.pointerClicked = false;
         this.state = 0;
      }

   }

   /**
    * Updates only the pressed state, with a 3-pixel margin and the box shifted left by offsetX; it
    * sets neither hovered nor activates.
    */
   public final void updateHover(int offsetX) {
      if(this.isPositioned()) {
         if(MainCanvas.pointerPressed || MainCanvas.pointerDragged) {
            if(MainCanvas.pointerIn(this.posX - this.boxWidth / 2 - 3 - offsetX, this.posY - this.boxHeight / 2 - 3, this.boxWidth + 6, this.boxHeight + 6)) {
               this.state = 1;
            } else {
               this.state = 0;
            }
         } else {
            this.state = 0;
         }
      }

   }

   private void drawBox(Painter painter, int x, int y) {
      // Area mode draws no box, only its label.
      if(this.mode != modeArea) {
         // Height is 24, capped at defaultHeight when that is smaller, or wideHeight for wrapped
         // lines; width is defaultWidth - 2 (68) minus 6 per shrink level.
         int boxH = 24;
         int boxW = defaultWidth - 2;
         if(this.shrinkLevel > 0) {
            boxW -= 6 * this.shrinkLevel;
         }

         if(this.mode == modeLines) {
            boxH = wideHeight;
         } else if(24 > defaultHeight) {
            boxH = defaultHeight;
         }

         int boxFrame = 0;
         if(!this.hovered && this.cooldown <= 0) {
            boxFrame = 0;
         } else if(MainCanvas.frameCounter % 20 < 4) {
            boxFrame = 0;
         } else if(MainCanvas.frameCounter % 20 < 8) {
            boxFrame = 1;
         } else {
            boxFrame = 2;
         }

         InterfaceDrawer.drawFilledBox(painter, x - boxW / 2, y - boxH / 2, boxW, boxH, boxFrame);
      }
   }

   public final boolean isPositioned() {
      return this.posX >= 0 && this.posY >= 0;
   }

   /**
    * Zeroes every shared size and mode code; until initStatics() runs again all mode codes equal
    * the default mode 0.
    */
   public static void clears() {
      defaultWidth = 0;
      defaultHeight = 0;
      wideHeight = 0;
      modeLines = 0;
      modeArea = 0;
      modeCentered = 0;
      modeLeft = 0;
   }

    static {
        // Class setup runs initStatics() through cinitclone(), so the sizes and mode codes are set
        // before any instance is used.
        Static.regClass(60);
        cinitclone();
    }

    /**
     * Default metrics: a 70x30 box, 46 high for wrapped lines, and mode codes 1 to 4.
     */
    public static void initStatics() {
        defaultWidth = 70;
        defaultHeight = 30;
        wideHeight = 46;
        modeLines = 1;
        modeArea = 2;
        modeCentered = 3;
        modeLeft = 4;
    }

    public static void cinitclone() {
        IntList.add(130);
        initStatics();
    }
}
