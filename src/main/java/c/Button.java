/*
 * Represents a clickable on-screen button: a label with an optional icon, drawn over either a
 * background animation or a slot frame, plus input handling that turns pointer clicks into
 * actions. Setup methods (setImage, setItem, setItemId, setLayout, setHitBox, wrapText) fix icon,
 * geometry and style. Once per frame an update method reads pointer state from MainCanvas, sets
 * state and hovered, and calls activate on a click inside the hit area. A draw method then counts
 * down flashTimer, renders background or frame, and draws the label through drawLabelText. The
 * static style codes and default sizes come from initDefaults and are zeroed by clears.
 */
package c;

public final class Button {
   public String label;
   public String[] lines;
   public Callback owner;
   public InterfaceDrawer handler;
   public int actionId;
   /**
    * Stays -1 unless the four-argument constructor sets it; activate passes it along with
    * actionId.
    */
   public int actionParam = -1;
   public boolean hovered = false;
   /**
    * Each step narrows both the hit area and the drawn slot frame by 6 pixels.
    */
   public int shrinkSteps = 0;
   /**
    * The icon frame drawn is frameOffset + frameSlot % frameCount, so frameCount must be non-zero
    * whenever image is set.
    */
   private int frameCount;
   private int frameOffset;
   /**
    * activate sets this to 5, and each draw call lowers it by one; while it is above zero the slot
    * frame animates as if hovered.
    */
   public int flashTimer;
   public Animation image;
   private Animation background;
   public int iconWidth;
   private int iconHeight;
   private int textWidth;
   public int boxWidth;
   private int boxHeight;
   /**
    * A negative posX or posY means the button has no layout of its own, so isPositioned is false
    * and draw uses the caller's coordinates.
    */
   public int posX = -1;
   public int posY = -1;
   /**
    * Set to 0 or 1 by the update methods and used as the background frame index, so 1 shows the
    * pressed or hovered frame.
    */
   public int state;
   public static int defaultWidth;
   public static int defaultHeight;
   public static int lineHeight;
   /**
    * Compared against the static style codes below; 0 is the plain style.
    */
   private byte style = 0;
   private static byte styleWrapped;
   private static byte styleSlot;
   private static byte styleDim;
   private static byte styleHighlight;
   private boolean hidden = false;
   public boolean hasBadge = false;
   public boolean enabled = false;
   public boolean animated = false;
   private Fonts font;
   public Item sprite;
   private short itemId = -1;
   /**
    * While its seconds value is above zero, drawLabelText shows a formatted countdown in place of
    * the label and ticks it on each draw.
    */
   private Clock pendingText = new Clock();
   private boolean locked = false;
   /**
    * The hit rectangle is used only in slot style, set by setHitBox.
    */
   private int hitLeft;
   private int hitTop;
   private int hitWidth;
   private int hitHeight;
   /**
    * Subtracted from the icon's y so the icon can sit higher than the text baseline.
    */
   private int verticalOffset = 0;

   static {
      Static.regClass(60);
      // Style codes and default sizes are assigned when the class loads, so constructors and
      // wrapText can rely on them.
      initStatics();
   }

   public static void initDefaults() {
      defaultWidth = 70;
      defaultHeight = 30;
      // The box height used for wrapped labels, taller than defaultHeight to fit several lines.
      lineHeight = 46;
      styleWrapped = 1;
      styleSlot = 2;
      styleDim = 3;
      styleHighlight = 4;
   }

   public static void initStatics() {
      IntList.add(130);
      initDefaults();
   }

   public Button(String text) {
      this.label = text;
      this.owner = null;
   }

   public Button(String text, int id) {
      this.label = text;
      // The byte cast wraps ids above 127, so 200 becomes -56; only the four-argument constructor
      // stores id unchanged.
      this.actionId = (byte)id;
   }

   public Button(String text, int id, InterfaceDrawer drawer) {
      this.label = text;
      this.actionId = (byte)id;
      this.handler = drawer;
   }

   public Button(String text, int id, int param, InterfaceDrawer drawer) {
      this.label = text;
      this.actionId = id;
      this.actionParam = param;
      this.handler = drawer;
   }

   public final void wrapText() {
      // Lines are split at defaultWidth - 4, which is 66 pixels with the defaults. Call this
      // before setLayout so the box gets lineHeight, and before any draw, because wrapped style
      // reads lines.
      this.lines = Fonts.defaultFont.splitLines(this.label, defaultWidth - 4);
      this.style = styleWrapped;
   }

   public final void setHighlightStyle() {
      this.style = styleHighlight;
   }

   public final void setDimStyle() {
      this.style = styleDim;
   }

   /**
    * The argument is not read; style always returns to 0.
    */
   public final void resetStyle(byte newStyle) {
      this.style = 0;
   }

   public final void hide() {
      this.hidden = true;
   }

   public final void setFont(Fonts newFont) {
      this.font = newFont;
   }

   /**
    * Replaces the label with a countdown of the given seconds until the clock runs down.
    */
   public final void queueText(int seconds) {
      this.pendingText.setSeconds(seconds);
   }

   public final void setItemId(short id) {
      // Uses a fixed 20 by 20 icon drawn 4 pixels higher. The label width is measured in the font
      // that will draw it, so the icon can be placed just left of the centred text.
      this.itemId = id;
      this.iconWidth = 20;
      this.iconHeight = 20;
      this.verticalOffset = 4;
      if(MainCanvas.smallScreen) {
         this.textWidth = Fonts.smallFont.stringWidth(this.label);
      } else {
         this.textWidth = Fonts.defaultFont.stringWidth(this.label);
      }

   }

   /**
    * Same sizing as setItemId. drawLabelText may later widen iconWidth once the item's real icon
    * is found.
    */
   public final void setItem(Item item) {
      this.sprite = item;
      this.iconWidth = 20;
      this.iconHeight = 20;
      this.verticalOffset = 4;
      if(MainCanvas.smallScreen) {
         this.textWidth = Fonts.smallFont.stringWidth(this.label);
      } else {
         this.textWidth = Fonts.defaultFont.stringWidth(this.label);
      }

   }

   public final void setHitBox(int left, int top, int width, int height) {
      this.hitLeft = left;
      this.hitTop = top;
      this.hitWidth = width;
      this.hitHeight = height;
      // Switches to slot style: input then checks only this rectangle, and drawBox draws nothing.
      this.style = styleSlot;
   }

   public final void setImage(Animation animation) {
      this.image = animation;
      // Cycles through every frame of the animation, starting at frame 0.
      this.iconWidth = this.image.frameWidth;
      this.iconHeight = this.image.frameHeight;
      this.frameCount = this.image.frameCount;
      this.frameOffset = 0;
      if(MainCanvas.smallScreen) {
         this.textWidth = Fonts.smallFont.stringWidth(this.label);
      } else {
         this.textWidth = Fonts.defaultFont.stringWidth(this.label);
      }

   }

   /**
    * Cycles frames offset through offset + count - 1, with the icon raised by vertical pixels.
    */
   public final void setImage(Animation animation, int count, int offset, int vertical) {
      this.image = animation;
      this.iconWidth = this.image.frameWidth;
      this.iconHeight = this.image.frameHeight;
      this.verticalOffset = vertical;
      this.frameCount = count;
      this.frameOffset = offset;
      if(MainCanvas.smallScreen) {
         this.textWidth = Fonts.smallFont.stringWidth(this.label);
      } else {
         this.textWidth = Fonts.defaultFont.stringWidth(this.label);
      }

   }

   public final void setLayout(int x, int y, Animation bg, String text) {
      this.label = text;
      this.posX = x;
      this.posY = y;
      this.background = bg;
      // A background's size is clamped to at least 28 pixels on each side, so a 20 by 40
      // background gives a 28 by 40 box. Without one the default 70 by 30 box is used, or 70 by 46
      // when wrapped.
      if(this.background != null) {
         this.boxWidth = this.background.frameWidth;
         this.boxHeight = this.background.frameHeight;
         if(this.boxWidth < 28) {
            this.boxWidth = 28;
         }

         if(this.boxHeight < 28) {
            this.boxHeight = 28;
         }
      } else {
         this.boxWidth = defaultWidth;
         this.boxHeight = defaultHeight;
         if(this.style == styleWrapped) {
            this.boxHeight = lineHeight;
         }
      }

   }

   public final void activate() {
      // Starts the flash so the next five draws animate the frame.
      this.flashTimer = 5;
      // With an owner set, nothing is dispatched and only the input flags are cleared. Otherwise
      // the action goes to the handler first, then to the first of dialog, pending chat, overlay
      // or current screen.
      if(this.owner == null) {
         if(this.handler == null) {
            if(MainCanvas.dialog != null) {
               MainCanvas.dialog.handleAction(this.actionId, this.actionParam);
               // Only the dialog branch clears pointer and key state before returning; the chat,
               // overlay and screen branches return with it left as is.
               MainCanvas.pointerClicked = false;
               MainCanvas.clearKeyDown();
               MainCanvas.clearKeyPressed();
               return;
            } else if(ChatScreen.pending) {
               ChatScreen.getInstance().onHover(this.actionId, this.actionParam);
               return;
            } else if(MainCanvas.overlay != null) {
               MainCanvas.overlay.handleAction(this.actionId, this.actionParam);
               return;
            } else {
               MainCanvas.currentScreen.handleAction(this.actionId, this.actionParam);
               return;
            }
         } else {
            this.handler.onClick(this.actionId, this.actionParam);
         }
      }

      MainCanvas.pointerClicked = false;
      MainCanvas.clearKeyDown();
      MainCanvas.clearKeyPressed();
   }

   public final void draw(Painter painter, int x, int y) {
      // Every draw variant counts the flash down once per call, so flash length is measured in
      // draws.
      if(this.flashTimer > 0) {
         --this.flashTimer;
      }

      int drawState = this.state;
      // An animated idle button alternates frames 0 and 1 every 8 ticks: counter values 0 to 7
      // give 0, and 8 to 15 give 1.
      if(this.animated && this.state == 0) {
         drawState = MainCanvas.frameCounter / 8 % 2;
      }

      // A button with its own layout ignores the x and y passed in.
      if(this.isPositioned()) {
         if(this.background != null) {
            this.background.drawFrame(drawState, this.posX, this.posY, 0, 3, painter);
         } else {
            this.drawBox(painter, this.posX, this.posY);
         }

         // The label sits 6 pixels above the box centre.
         this.drawLabelText(painter, this.posX, this.posY - 6);
      } else {
         if(this.background != null) {
            this.background.drawFrame(drawState, x, y, 0, 3, painter);
         } else {
            this.drawBox(painter, x, y);
         }

         this.drawLabelText(painter, x, y - 6);
      }

   }

   public final void draw(Painter painter) {
      if(this.flashTimer > 0) {
         --this.flashTimer;
      }

      int drawState = this.state;
      if(this.animated && this.state == 0) {
         drawState = MainCanvas.frameCounter / 8 % 2;
      }

      // The idle state needs a non-null background; other states draw a 52 by 20 slot frame
      // centred on the position.
      if(drawState == 0) {
         this.background.drawFrame(drawState, this.posX, this.posY, 0, 3, painter);
      } else {
         int x = this.posX;
         int y = this.posY;
         int frame = 0;
         Painter target = painter;
         if(this.hovered || this.flashTimer > 0) {
            // Over each 20-tick cycle, ticks 0 to 3 use frame 0, ticks 4 to 7 use frame 1, and
            // ticks 8 to 19 use frame 2.
            if(MainCanvas.frameCounter % 20 < 4) {
               frame = 0;
            } else if(MainCanvas.frameCounter % 20 < 8) {
               frame = 1;
            } else {
               frame = 2;
            }
         }

         InterfaceDrawer.drawSlotFrame(target, x - 26, y - 10, 52, 20, frame);
      }

      this.drawLabelText(painter, this.posX, this.posY - 6);
   }

   /**
    * Always draws at the given coordinates, even when the button has its own position.
    */
   public final void drawAt(Painter painter, int x, int y) {
      if(this.flashTimer > 0) {
         --this.flashTimer;
      }

      int drawState = this.state;
      if(this.animated && this.state == 0) {
         drawState = MainCanvas.frameCounter / 8 % 2;
      }

      if(this.background != null) {
         this.background.drawFrame(drawState, x, y, 0, 3, painter);
      } else {
         this.drawBox(painter, x, y);
      }

      this.drawLabelText(painter, x, y - 6);
   }

   /**
    * Draws only the label, with no background and no 6-pixel lift.
    */
   public final void drawText(Painter painter, int x, int y) {
      this.drawLabelText(painter, x, y);
   }

   private void drawLabelText(Painter painter, int x, int y) {
      // A hidden button blinks: its label is drawn on ticks 0 to 15 of every 20 and skipped on the
      // other four.
      if(!this.hidden || MainCanvas.frameCounter % 20 <= 15) {
         int j;
         int length;
         int iconOffset;
         if(this.style == styleWrapped) {
            length = this.lines.length;

            for(j = 0; j < length; ++j) {
               // Lines are spaced so the block centres on y. With lineHeight 46, three lines step
               // by 13 from y-12 (y-12, y+1, y+14), and two lines step by 18 from y-9 (y-9, y+9).
               if(length == 3) {
                  InterfaceDrawer.drawShadowTextFont(painter, this.lines[j], x, y - lineHeight / 7 * (length - 1) + j * ((lineHeight << 1) / 7), 2, (byte)0);
               } else {
                  InterfaceDrawer.drawShadowTextFont(painter, this.lines[j], x, y - lineHeight / 5 * (length - 1) + j * ((lineHeight << 1) / 5), 2, (byte)0);
               }
            }

         } else {
            iconOffset = 0;
            if(this.image != null) {
               // The icon is drawn left of the text's half-width, and the text is pushed right by
               // half the icon width plus 1, so icon and text stay centred together.
               this.image.drawFrame(this.frameOffset + MainCanvas.frameSlot % this.frameCount, x - this.textWidth / 2 - 1, y + this.iconHeight / 2 - 1 - this.verticalOffset, 0, 3, painter);
               iconOffset = this.iconWidth / 2 + 1;
            } else if(this.sprite != null) {
               this.sprite.drawItemDefault(painter, x - this.textWidth / 2 - 1, y + this.iconHeight / 2 - 1 - this.verticalOffset, 0, (byte)7);
               // The first draw that finds the item's icon replaces the placeholder width 20 with
               // the icon's real width. A real width of 20 is stored as 21 so the lookup is not
               // repeated on every draw.
               if(this.iconWidth == 20 && this.sprite.findIcon() != null && this.sprite.findIcon().icon != null) {
                  this.iconWidth = TileSheet.tileColumns(this.sprite.findIcon().icon.frame);
                  if(this.iconWidth == 20) {
                     this.iconWidth = 21;
                  }
               }

               iconOffset = this.iconWidth / 2 + 1;
            }

            String text = this.label;
            if(this.pendingText.seconds > 0) {
               text = Clock.format(this.pendingText.seconds);
               this.pendingText.tick();
            }

            label117: {
               if(this.style == styleHighlight) {
                  InterfaceDrawer.drawShadowTextFont(painter, text, x + iconOffset, y, 2, (byte)1);
               } else if(this.style == styleDim) {
                  InterfaceDrawer.drawShadowTextFont(painter, text, x + iconOffset, y, 2, (byte)6);
               } else if(this.style == styleSlot) {
                  InterfaceDrawer.drawShadowTextFont(painter, text, x + iconOffset, y, 2, (byte)5);
               } else {
                  // On small screens plain-style text uses the small font without a shadow.
                  if(MainCanvas.smallScreen) {
                     Fonts.smallFont.drawString(painter, text, x + iconOffset, y, 2);
                     break label117;
                  }

                  InterfaceDrawer.drawShadowTextFont(painter, text, x + iconOffset, y, 2, (byte)0);
               }
            }

         }
      }
   }

   /**
    * Align 2 centres the icon and text; align 0 puts the icon at x with the text after it. Any
    * other align draws no icon and adds no offset.
    */
   public final void drawLabel(Painter painter, int x, int y, int align, boolean bold) {
      if(this.label != null) {
         int offset = 0;
         if(this.image != null) {
            if(align == 2) {
               this.image.drawFrame(this.frameOffset + MainCanvas.frameSlot % this.frameCount, x - this.textWidth / 2 - 1, y + this.iconHeight / 2 - 1 - this.verticalOffset, 0, 3, painter);
               offset = this.iconWidth / 2 + 1;
            } else if(align == 0) {
               this.image.drawFrame(this.frameOffset + MainCanvas.frameSlot % this.frameCount, x + this.iconWidth / 2, y + this.iconHeight / 2 - 1 - this.verticalOffset, 0, 3, painter);
               offset = this.iconWidth + 6;
            }
         } else if(this.sprite != null) {
            if(align == 2) {
               this.sprite.drawItemDefault(painter, x - this.textWidth / 2 - 1, y + this.iconHeight / 2 - 1 - this.verticalOffset, 0, (byte)7);
               offset = this.iconWidth / 2 + 1;
            } else if(align == 0) {
               this.sprite.drawItemDefault(painter, x + this.iconWidth / 2, y + this.iconHeight / 2 - 1 - this.verticalOffset, 0, (byte)7);
               offset = this.iconWidth + 6;
            }
         } else {
            FrameInfo frameInfo;
            // The item-id icon is used only when there is neither an animation nor a sprite.
            if(this.itemId > 0 && (frameInfo = Item2.findNormal(this.itemId)) != null && frameInfo.frame != null) {
               if(align == 2) {
                  painter.drawImage(frameInfo.frame, x - this.textWidth / 2 - 1, y + this.iconHeight / 2 - 1 - this.verticalOffset, 3);
                  offset = this.iconWidth / 2 + 1;
               } else if(align == 0) {
                  painter.drawImage(frameInfo.frame, x + this.iconWidth / 2, y + this.iconHeight / 2 - 1 - this.verticalOffset, 3);
                  offset = this.iconWidth + 6;
               }
            }
         }

         if(MainCanvas.smallScreen) {
            Fonts.fontRenderer.drawString(painter, this.label, x + offset, y - 1, align);
         } else if(bold) {
            Fonts.boldFont.drawString(painter, this.label, x + offset, y - 1, align);
         } else {
            if(this.font != null) {
               this.font.drawString(painter, this.label, x + offset, y - 1, align);
            } else {
               Fonts.labelFont.drawString(painter, this.label, x + offset, y - 1, align);
            }

            // The badge shows only in the regular-font path and blinks on 8 ticks of every 10. Its
            // position uses the label font's width even when a custom font drew the text.
            if(this.hasBadge && GameScene.selectedCount > 0 && MainCanvas.frameCounter % 10 < 8) {
               int badgeWidth = Fonts.labelFont.stringWidth(this.label);
               painter.drawImage(ItemActionPanel.newMarkImage, x + badgeWidth / 2 + 4, y, 3);
            }
         }

      }
   }

   public final void drawImage(Painter painter, int x, int y, byte frame) {
      // The frame index wraps by frameCount and is shifted by frameOffset, as in drawLabelText.
      this.image.drawFrame(this.frameOffset + frame % this.frameCount, x, y, 0, 3, painter);
   }

   public final void updateInput() {
      if(MainCanvas.hasPointerEvents) {
         int width;
         // Slot style reacts only to clicks in its hit rectangle and never sets hover.
         if(this.style == styleSlot) {
            if(MainCanvas.isPointerClickedIn(this.hitLeft, this.hitTop, this.hitWidth, this.hitHeight)) {
               this.activate();
               MainCanvas.pointerClicked = false;
               this.state = 0;
            }
         } else {
            width = this.boxWidth;
            // The hit area is the box plus a 5-pixel margin. With boxWidth 70 and one shrink step,
            // width is 64 and the area runs from posX-37 for 74 pixels.
            if(this.shrinkSteps > 0) {
               width -= this.shrinkSteps * 6;
            }

            if(!MainCanvas.pointerPressed && !MainCanvas.dragging) {
               // Without a press or drag, hover is cleared only when there is no keyboard input,
               // so keyboard selection keeps the highlight.
               if(!MainCanvas.hasKeyboardInput()) {
                  this.hovered = false;
                  this.state = 0;
               }
            } else if(MainCanvas.isPointerAt(this.posX - width / 2 - 5, this.posY - this.boxHeight / 2 - 5, width + 10, this.boxHeight + 10)) {
               this.state = 1;
               this.hovered = true;
            } else {
               this.state = 0;
               this.hovered = false;
            }

            if(MainCanvas.isPointerClickedIn(this.posX - width / 2 - 5, this.posY - this.boxHeight / 2 - 5, width + 10, this.boxHeight + 10)) {
               this.activate();
               MainCanvas.pointerClicked = false;
               // State resets after a click so the button does not stay pressed after its action
               // runs.
               this.state = 0;
            }
         }
      }

   }

   /**
    * Same as updateInput, but the hit area is moved up by scroll so it tracks content that has
    * scrolled.
    */
   public final void updateInputScrolled(int scroll) {
      if(MainCanvas.hasPointerEvents) {
         int width;
         if(this.style == styleSlot) {
            if(MainCanvas.isPointerClickedIn(this.hitLeft, this.hitTop, this.hitWidth, this.hitHeight)) {
               this.activate();
               MainCanvas.pointerClicked = false;
               this.state = 0;
            }
         } else {
            width = this.boxWidth;
            if(this.shrinkSteps > 0) {
               width -= this.shrinkSteps * 6;
            }

            if(!MainCanvas.pointerPressed && !MainCanvas.dragging) {
               if(!MainCanvas.hasKeyboardInput()) {
                  this.hovered = false;
                  this.state = 0;
               }
            } else if(MainCanvas.isPointerAt(this.posX - width / 2 - 5, this.posY - scroll - this.boxHeight / 2 - 5, width + 10, this.boxHeight + 10)) {
               this.state = 1;
               this.hovered = true;
            } else {
               this.state = 0;
               this.hovered = false;
            }

            if(MainCanvas.isPointerClickedIn(this.posX - width / 2 - 5, this.posY - scroll - this.boxHeight / 2 - 5, width + 10, this.boxHeight + 10)) {
               this.activate();
               MainCanvas.pointerClicked = false;
               this.state = 0;
            }
         }
      }

   }

   /**
    * Uses the given point instead of posX and posY, with a fixed area 30 pixels tall starting 15
    * pixels above y. Unlike updateInput, dragging also clears hover.
    */
   public final void updateMouse(int x, int y) {
      int width = this.boxWidth;
      if(this.shrinkSteps > 0) {
         width -= this.shrinkSteps * 6;
      }

      if(MainCanvas.pointerPressed && !MainCanvas.dragging) {
         if(MainCanvas.isPointerAt(x - width / 2 - 5, y - 10 - 5, width + 10, 30)) {
            this.state = 1;
            this.hovered = true;
         } else {
            this.hovered = false;
            this.state = 0;
         }
      } else if(!MainCanvas.hasKeyboardInput() || MainCanvas.dragging) {
         this.hovered = false;
         this.state = 0;
      }

      if(MainCanvas.isPointerClickedIn(x - width / 2 - 5, y - 10 - 5, width + 10, 30)) {
         this.activate();
         MainCanvas.pointerClicked = false;
         this.state = 0;
      }

   }

   /**
    * Uses a 3-pixel margin and shifts the area left by offset; the vertical position is not
    * shifted. Unpositioned buttons keep their state.
    */
   public final void updateHoverOffset(int offset) {
      if(this.isPositioned()) {
         if(MainCanvas.pointerPressed || MainCanvas.dragging) {
            if(MainCanvas.isPointerAt(this.posX - this.boxWidth / 2 - 3 - offset, this.posY - this.boxHeight / 2 - 3, this.boxWidth + 6, this.boxHeight + 6)) {
               this.state = 1;
               return;
            }

            this.state = 0;
         }

         // Any case that does not return above ends at state 0.
         this.state = 0;
      }

   }

   private void drawBox(Painter painter, int x, int y) {
      // Slot-style buttons draw no box, since their look comes from elsewhere.
      if(this.style != styleSlot) {
         int h = 24;
         // With the defaults the frame is 68 by 24 pixels, narrowed by 6 per shrink step. Wrapped
         // buttons use lineHeight, and a defaultHeight below 24 caps the height.
         int w = defaultWidth - 2;
         if(this.shrinkSteps > 0) {
            w -= 6 * this.shrinkSteps;
         }

         if(this.style == styleWrapped) {
            h = lineHeight;
         } else if(24 > defaultHeight) {
            h = defaultHeight;
         }

         int frame = 0;
         if(this.hovered || this.flashTimer > 0) {
            if(MainCanvas.frameCounter % 20 < 4) {
               frame = 0;
            } else if(MainCanvas.frameCounter % 20 < 8) {
               frame = 1;
            } else {
               frame = 2;
            }
         }

         InterfaceDrawer.drawSlotFrame(painter, x - w / 2, y - h / 2, w, h, frame);
      }
   }

   public final boolean isPositioned() {
      // Coordinate 0 counts as positioned; only negative values, such as the initial -1, do not.
      return this.posX >= 0 && this.posY >= 0;
   }

   /**
    * Until initDefaults runs again, every style code equals the plain style 0, so style
    * comparisons can no longer tell styles apart.
    */
   public static void clears() {
      defaultWidth = 0;
      defaultHeight = 0;
      lineHeight = 0;
      styleWrapped = 0;
      styleSlot = 0;
      styleDim = 0;
      styleHighlight = 0;
   }
}
