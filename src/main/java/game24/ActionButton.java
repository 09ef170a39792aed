package game24;

public final class ActionButton {

   public String label;
   public int state;
   /**
    * Filled only by loadLines; drawLabel reads it in list style, so that style needs loadLines
    * first.
    */
   public String[] lines;
   public GameListener parent;
   public InterfaceDrawer action;
   public int actionType;
   /**
    * Passed unchanged to the handler together with actionType when the button fires; -1 unless the
    * four-argument constructor sets it.
    */
   public int actionParam = -1;
   public boolean hovered = false;
   /**
    * Each level narrows both the drawn box and the hit area by 6 pixels.
    */
   public int shrinkLevel = 0;
   private int animFrames;
   private int animOffset;
   /**
    * Set to 5 by activate and lowered by one on each draw call, so the pressed tile animation
    * keeps playing for five draws after a click.
    */
   public int cooldown;
   public SpriteSheet icon;
   private SpriteSheet background;
   /**
    * Pixel size of the icon, used to shift the icon left and the text right so the pair stays
    * centred.
    */
   public int iconWidth;
   private int iconHeight;
   /**
    * Label width in the button font, measured when an icon, model or item id is attached; the icon
    * is drawn half this width left of centre.
    */
   private int textWidth;
   public int boxWidth;
   private int boxHeight;
   /**
    * -1 means not placed; isPositioned then reports false and draw uses the coordinates passed in.
    */
   public int posX = -1;
   public int posY = -1;
   public static int defaultWidth;
   public static int defaultHeight;
   public static int lineHeight;
   /**
    * One of the static style codes below, or 0 for the plain single-line style.
    */
   private byte style = 0;
   private static byte styleList;
   private static byte styleRect;
   private static byte styleRight;
   private static byte styleCenter;
   private boolean blinking = false;
   public boolean showCount = false;
   public boolean greyed = false;
   public boolean autoAnim = false;
   private Fonts font;
   public Item model;
   /**
    * Only values above 0 make drawContent look up a small item icon.
    */
   private short itemId = -1;
   /**
    * While its seconds count is positive, drawLabel shows the formatted countdown instead of the
    * label.
    */
   private CountdownTimer scroller = new CountdownTimer();
   private boolean flagged = false;
   /**
    * Tap rectangle used only in rect style, set by setArea together with that style.
    */
   private int areaX;
   private int areaY;
   private int areaW;
   private int areaH;
   /**
    * Raises the icon relative to the text baseline.
    */
   private int offsetY = 0;

   static {
      Static.regClass(60);
      initClass();
   }

   /**
    * Style codes 1 to 4 are compared against each button's style field, which holds 0 for the
    * plain style; widths and heights are in pixels and feed setLabel, drawBox and the line spacing
    * in drawLabel.
    */
   public static void initDefaults() {
      defaultWidth = 70;
      defaultHeight = 30;
      lineHeight = 46;
      styleList = 1;
      styleRect = 2;
      styleRight = 3;
      styleCenter = 4;
   }

   /**
    * Sets the shared defaults through initDefaults; the statics can be restored this way after
    * clears has zeroed them.
    */
   public static void initClass() {
      AntiTamperGuard.enterBlock(130);
      initDefaults();
   }

   public ActionButton(String label) {
      this.label = label;
      this.parent = null;
   }

   /**
    * The byte cast wraps values above 127, so an actionType of 200 is stored as -56; the
    * four-argument constructor stores the int unchanged.
    */
   public ActionButton(String label, int actionType) {
      this.label = label;
      this.actionType = (byte)actionType;
   }

   public ActionButton(String label, int actionType, InterfaceDrawer action) {
      this.label = label;
      this.actionType = (byte)actionType;
      this.action = action;
   }

   public ActionButton(String label, int actionType, int actionParam, InterfaceDrawer action) {
      this.label = label;
      this.actionType = actionType;
      this.actionParam = actionParam;
      this.action = action;
   }

   /**
    * Wraps the label to 4 pixels less than the default width (66 with the defaults) and switches
    * to list style, which both setLabel and drawBox read to use the taller line height.
    */
   public final void loadLines() {
      this.lines = Fonts.buttonFont.splitLines(this.label, defaultWidth - 4);
      this.style = styleList;
   }

   public final void setStyleCenter() {
      this.style = styleCenter;
   }

   public final void setStyleRight() {
      this.style = styleRight;
   }

   /**
    * The argument is not used; the button always returns to the plain style.
    */
   public final void resetStyle(byte flag) {
      this.style = 0;
   }

   public final void setBlinking() {
      this.blinking = true;
   }

   public final void setFont(Fonts font) {
      this.font = font;
   }

   /**
    * The countdown advances by one tick for every drawLabel call while it runs.
    */
   public final void scrollText(int seconds) {
      this.scroller.setSeconds(seconds);
   }

   /**
    * 20 by 20 is the fixed slot for the small item icon that drawContent fetches from the id.
    */
   public final void setItemId(short itemId) {
      this.itemId = itemId;
      this.iconWidth = 20;
      this.iconHeight = 20;
      this.offsetY = 4;
      if(Game.altFontMode) {
         this.textWidth = Fonts.altButtonFont.stringWidth(this.label);
      } else {
         this.textWidth = Fonts.buttonFont.stringWidth(this.label);
      }

   }

   /**
    * iconWidth starts at 20 as a marker; drawLabel replaces it with the model image's real scaled
    * width once the image is loaded.
    */
   public final void setModel(Item model) {
      this.model = model;
      this.iconWidth = 20;
      this.iconHeight = 20;
      this.offsetY = 4;
      if(Game.altFontMode) {
         this.textWidth = Fonts.altButtonFont.stringWidth(this.label);
      } else {
         this.textWidth = Fonts.buttonFont.stringWidth(this.label);
      }

   }

   public final void setArea(int x, int y, int width, int height) {
      this.areaX = x;
      this.areaY = y;
      this.areaW = width;
      this.areaH = height;
      this.style = styleRect;
   }

   /**
    * Animation cycles through all frames of the sheet from frame 0; the frame count must be
    * nonzero because drawing takes the tick modulo it.
    */
   public final void setIcon(SpriteSheet icon) {
      this.icon = icon;
      this.iconWidth = this.icon.frameWidth;
      this.iconHeight = this.icon.frameHeight;
      this.animFrames = this.icon.frameCount;
      this.animOffset = 0;
      if(Game.altFontMode) {
         this.textWidth = Fonts.altButtonFont.stringWidth(this.label);
      } else {
         this.textWidth = Fonts.buttonFont.stringWidth(this.label);
      }

   }

   /**
    * Restricts the animation to frames firstFrame up to firstFrame + frames - 1 of the sheet.
    */
   public final void setIconOffsets(SpriteSheet icon, int frames, int firstFrame, int offsetY) {
      this.icon = icon;
      this.iconWidth = this.icon.frameWidth;
      this.iconHeight = this.icon.frameHeight;
      this.offsetY = offsetY;
      this.animFrames = frames;
      this.animOffset = firstFrame;
      if(Game.altFontMode) {
         this.textWidth = Fonts.altButtonFont.stringWidth(this.label);
      } else {
         this.textWidth = Fonts.buttonFont.stringWidth(this.label);
      }

   }

   /**
    * With a background sheet, the box takes the sheet's frame size but never less than 28 by 28,
    * so small art still has a usable hit area; without one it uses the defaults, 70 by 30, or 70
    * by 46 if loadLines has already set list style.
    */
   public final void setLabel(int x, int y, SpriteSheet background, String label) {
      this.label = label;
      this.posX = x;
      this.posY = y;
      this.background = background;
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
         if(this.style == styleList) {
            this.boxHeight = lineHeight;
         }
      }

   }

   /**
    * Dispatch goes to exactly one target: a parent leaves it out entirely, an action object gets
    * onDrag, otherwise the first present of the dialog handler, the pending name input, the menu
    * handler and finally the main handler receives actionType and actionParam.
    */
   public final void activate() {
      this.cooldown = 5;
      if(this.parent == null) {
         if(this.action == null) {
            if(Game.dialogHandler != null) {
               Game.dialogHandler.handleAction(this.actionType, this.actionParam);
               Game.clickPending = false;
               Game.resetPointer();
               Game.resetKeys();
               return;
            }

            // This and the two later branches return without clearing the click and pointer state,
            // unlike the dialog branch.
            if(NameInputScreen.inputPending) {
               NameInputScreen.getInstance().onMove(this.actionType, this.actionParam);
               return;
            }

            if(Game.menuHandler != null) {
               Game.menuHandler.handleAction(this.actionType, this.actionParam);
               return;
            }

            Game.mainHandler.handleAction(this.actionType, this.actionParam);
            return;
         } else {
            this.action.onDrag(this.actionType, this.actionParam);
         }
      }

      // Clears the click, pointer and keys so the same press does not fire the button again next
      // frame.
      Game.clickPending = false;
      Game.resetPointer();
      Game.resetKeys();
   }

   /**
    * The label is always drawn 6 pixels above the box centre.
    */
   public final void draw(Painter painter, int x, int y) {
      if(this.cooldown > 0) {
         --this.cooldown;
      }

      int frame = this.state;
      // With autoAnim an idle button alternates frames 0 and 1 every 8 frames: counter values 0 to
      // 7 give 0, 8 to 15 give 1.
      if(this.autoAnim && this.state == 0) {
         frame = Game.frameCounter / 8 % 2;
      }

      // a placed button ignores the given coordinates
      if(this.isPositioned()) {
         if(this.background != null) {
            this.background.drawFrame(frame, this.posX, this.posY, 0, 3, painter);
         } else {
            this.drawBox(painter, this.posX, this.posY);
         }

         this.drawLabel(painter, this.posX, this.posY - 6);
      } else {
         if(this.background != null) {
            this.background.drawFrame(frame, x, y, 0, 3, painter);
         } else {
            this.drawBox(painter, x, y);
         }

         this.drawLabel(painter, x, y - 6);
      }
   }

   /**
    * Frame 0 draws the background sheet, which must then be set; any other frame draws a 52 by 20
    * tile centred on the stored position instead.
    */
   public final void drawAnimated(Painter painter) {
      if(this.cooldown > 0) {
         --this.cooldown;
      }

      int frame = this.state;
      if(this.autoAnim && this.state == 0) {
         frame = Game.frameCounter / 8 % 2;
      }

      if(frame == 0) {
         this.background.drawFrame(frame, this.posX, this.posY, 0, 3, painter);
      } else {
         // Over each 20-frame cycle the tile shows frame 0 for counts 0 to 3, frame 1 for 4 to 7
         // and frame 2 for the remaining 12, but only while hovered or cooling down.
         frame = 0;
         if(this.hovered || this.cooldown > 0) {
            if(Game.frameCounter % 20 < 4) {
               frame = 0;
            } else if(Game.frameCounter % 20 < 8) {
               frame = 1;
            } else {
               frame = 2;
            }
         }

         InterfaceDrawer.drawTileFrame(painter, this.posX - 26, this.posY - 10, 52, 20, frame);
      }

      this.drawLabel(painter, this.posX, this.posY - 6);
   }

   /**
    * Same as draw but always uses the given coordinates, even for a placed button.
    */
   public final void drawAt(Painter painter, int x, int y) {
      if(this.cooldown > 0) {
         --this.cooldown;
      }

      int frame = this.state;
      if(this.autoAnim && this.state == 0) {
         frame = Game.frameCounter / 8 % 2;
      }

      if(this.background != null) {
         this.background.drawFrame(frame, x, y, 0, 3, painter);
      } else {
         this.drawBox(painter, x, y);
      }

      this.drawLabel(painter, x, y - 6);
   }

   /**
    * Draws only the label, at y itself rather than 6 pixels above it.
    */
   public final void drawTop(Painter painter, int x, int y) {
      this.drawLabel(painter, x, y);
   }

   private void drawLabel(Painter painter, int x, int y) {
      // Blinking hides the label while the counter modulo 20 is 16 to 19, 4 frames in every 20.
      if(!this.blinking || Game.frameCounter % 20 <= 15) {
         if(this.style == styleList) {
            int count = this.lines.length;

            for(int index = 0; index < count; ++index) {
               // Lines are spaced evenly around y. With the default line height of 46, three lines
               // use a step of 92/7 = 13 and start 46/7*2 = 12 above, so y-12, y+1, y+14; two
               // lines use a step of 18 and start 9 above, so y-9, y+9.
               if(count == 3) {
                  InterfaceDrawer.drawTextFont(painter, this.lines[index], x, y - lineHeight / 7 * (count - 1) + index * (lineHeight * 2 / 7), 2, (byte)0);
               } else {
                  InterfaceDrawer.drawTextFont(painter, this.lines[index], x, y - lineHeight / 5 * (count - 1) + index * (lineHeight * 2 / 5), 2, (byte)0);
               }
            }

         } else {
            int textOffset = 0;
            if(this.icon != null) {
               this.icon.drawFrame(this.animOffset + Game.animTick % this.animFrames, x - this.textWidth / 2 - 1, y + this.iconHeight / 2 - 1 - this.offsetY, 0, 3, painter);
               textOffset = this.iconWidth / 2 + 1;
            } else if(this.model != null) {
               this.model.drawWithLevelDefault(painter, x - this.textWidth / 2 - 1, y + this.iconHeight / 2 - 1 - this.offsetY, 0, (byte)7);
               // A width of exactly 20 means not yet measured; a measured 20 is stored as 21 so
               // the image is not measured again on every frame.
               if(this.iconWidth == 20 && this.model.getImage() != null && this.model.getImage().image != null) {
                  this.iconWidth = LoadedImage.scaledWidth(this.model.getImage().image.image);
                  if(this.iconWidth == 20) {
                     this.iconWidth = 21;
                  }
               }

               textOffset = this.iconWidth / 2 + 1;
            }

            String text = this.label;
            if(this.scroller.seconds > 0) {
               text = CountdownTimer.format(this.scroller.seconds);
               this.scroller.tick();
            }

            // The style picks the alignment code handed to the text drawer; the plain style uses
            // the alternate font directly when that mode is on.
            if(this.style == styleCenter) {
               InterfaceDrawer.drawTextFont(painter, text, x + textOffset, y, 2, (byte)1);
            } else if(this.style == styleRight) {
               InterfaceDrawer.drawTextFont(painter, text, x + textOffset, y, 2, (byte)6);
            } else if(this.style == styleRect) {
               InterfaceDrawer.drawTextFont(painter, text, x + textOffset, y, 2, (byte)5);
            } else if(Game.altFontMode) {
               Fonts.altButtonFont.drawString(painter, text, x + textOffset, y, 2);
            } else {
               InterfaceDrawer.drawTextFont(painter, text, x + textOffset, y, 2, (byte)0);
            }

         }
      }
   }

   /**
    * Only anchors 2 and 0 draw an icon. With 2 the icon sits left of the centred text; with 0 the
    * icon's left edge is at x and the text starts iconWidth + 6 pixels to its right. Other anchors
    * draw only the text, at x.
    */
   public final void drawContent(Painter painter, int x, int y, int anchor, boolean highlighted) {
      if(this.label != null) {
         int textOffset = 0;
         if(this.icon != null) {
            if(anchor == 2) {
               this.icon.drawFrame(this.animOffset + Game.animTick % this.animFrames, x - this.textWidth / 2 - 1, y + this.iconHeight / 2 - this.offsetY - 1, 0, 3, painter);
               textOffset = this.iconWidth / 2 + 1;
            } else if(anchor == 0) {
               this.icon.drawFrame(this.animOffset + Game.animTick % this.animFrames, x + this.iconWidth / 2, y + this.iconHeight / 2 - this.offsetY - 1, 0, 3, painter);
               textOffset = this.iconWidth + 6;
            }
         } else if(this.model != null) {
            if(anchor == 2) {
               this.model.drawWithLevelDefault(painter, x - this.textWidth / 2 - 1, y + this.iconHeight / 2 - this.offsetY - 1, 0, (byte)7);
               textOffset = this.iconWidth / 2 + 1;
            } else if(anchor == 0) {
               this.model.drawWithLevelDefault(painter, x + this.iconWidth / 2, y + this.iconHeight / 2 - this.offsetY - 1, 0, (byte)7);
               textOffset = this.iconWidth + 6;
            }
         } else {
            SpriteFrame smallIcon;
            // The small icon is drawn only when the id is set and its image has loaded; otherwise
            // the text is drawn without an offset.
            if(this.itemId > 0 && (smallIcon = Item2.getSmallIcon(this.itemId)) != null && smallIcon.image != null) {
               if(anchor == 2) {
                  painter.drawImage(smallIcon.image, x - this.textWidth / 2 - 1, y + this.iconHeight / 2 - this.offsetY - 1, 3);
                  textOffset = this.iconWidth / 2 + 1;
               } else if(anchor == 0) {
                  painter.drawImage(smallIcon.image, x + this.iconWidth / 2, y + this.iconHeight / 2 - this.offsetY - 1, 3);
                  textOffset = this.iconWidth + 6;
               }
            }
         }

         // Font priority: alternate mode, then highlight, then the button's own font, then the
         // regular font.
         if(Game.altFontMode) {
            Fonts.FontRenderer.drawString(painter, this.label, x + textOffset, y - 1, anchor);
         } else if(highlighted) {
            Fonts.highlightFont.drawString(painter, this.label, x + textOffset, y - 1, anchor);
         } else {
            if(this.font != null) {
               this.font.drawString(painter, this.label, x + textOffset, y - 1, anchor);
            } else {
               Fonts.regularFont.drawString(painter, this.label, x + textOffset, y - 1, anchor);
            }

            // The badge appears only in the non-highlighted branch, for 8 of every 10 frames,
            // placed 4 pixels past the right edge of a centred label; the width is measured with
            // the regular font even when a custom font is set.
            if(this.showCount && GameScene.selectedItemCount > 0 && Game.frameCounter % 10 < 8) {
               int labelWidth = Fonts.regularFont.stringWidth(this.label);
               painter.drawImage(CardListPanel.badgeImage, x + labelWidth / 2 + 4, y, 3);
            }

         }
      }
   }

   /**
    * The caller supplies the animation tick instead of the global one.
    */
   public final void drawSprite(Painter painter, int x, int y, byte tick) {
      this.icon.drawFrame(this.animOffset + tick % this.animFrames, x, y, 0, 3, painter);
   }

   /**
    * Hit area is the box, narrowed by shrinkLevel and padded 5 pixels on each side; with width 70
    * and shrink level 2 it spans 58 + 10 = 68 pixels centred on posX.
    */
   public final void activateHotkeyCheck() {
      if(Game.inputEnabled) {
         if(this.style == styleRect) {
            if(Game.isTapped(this.areaX, this.areaY, this.areaW, this.areaH)) {
               this.activate();
               Game.clickPending = false;
               this.state = 0;
            }

         } else {
            int width = this.boxWidth;
            if(this.shrinkLevel > 0) {
               width -= this.shrinkLevel * 6;
            }

            // Hover is cleared on release only once the pointer is no longer held; the tap test
            // below runs whatever the hover result.
            if(!Game.pointerPressed && !Game.pointerDragged) {
               if(!Game.isPointerHeld()) {
                  this.hovered = false;
                  this.state = 0;
               }
            } else if(Game.isPointerOver(this.posX - width / 2 - 5, this.posY - this.boxHeight / 2 - 5, width + 10, this.boxHeight + 10)) {
               this.state = 1;
               this.hovered = true;
            } else {
               this.state = 0;
               this.hovered = false;
            }

            if(Game.isTapped(this.posX - width / 2 - 5, this.posY - this.boxHeight / 2 - 5, width + 10, this.boxHeight + 10)) {
               this.activate();
               Game.clickPending = false;
               this.state = 0;
            }

         }
      }
   }

   /**
    * Same as activateHotkeyCheck, but the hit area is moved up by offsetY, so a button drawn
    * inside shifted content can be tested where it appears.
    */
   public final void handleInputOffset(int offsetY) {
      if(Game.inputEnabled) {
         if(this.style == styleRect) {
            if(Game.isTapped(this.areaX, this.areaY, this.areaW, this.areaH)) {
               this.activate();
               Game.clickPending = false;
               this.state = 0;
            }

         } else {
            int width = this.boxWidth;
            if(this.shrinkLevel > 0) {
               width -= this.shrinkLevel * 6;
            }

            if(!Game.pointerPressed && !Game.pointerDragged) {
               if(!Game.isPointerHeld()) {
                  this.hovered = false;
                  this.state = 0;
               }
            } else if(Game.isPointerOver(this.posX - width / 2 - 5, this.posY - offsetY - this.boxHeight / 2 - 5, width + 10, this.boxHeight + 10)) {
               this.state = 1;
               this.hovered = true;
            } else {
               this.state = 0;
               this.hovered = false;
            }

            if(Game.isTapped(this.posX - width / 2 - 5, this.posY - offsetY - this.boxHeight / 2 - 5, width + 10, this.boxHeight + 10)) {
               this.activate();
               Game.clickPending = false;
               this.state = 0;
            }

         }
      }
   }

   /**
    * Tests a fixed 30-pixel-tall area starting 15 pixels above y at the given coordinates,
    * ignoring the stored position and box height; a drag always clears hover.
    */
   public final void handleMouse(int x, int y) {
      int width = this.boxWidth;
      if(this.shrinkLevel > 0) {
         width -= this.shrinkLevel * 6;
      }

      if(!Game.pointerPressed || Game.pointerDragged) {
         if(!Game.isPointerHeld() || Game.pointerDragged) {
            this.hovered = false;
            this.state = 0;
         }
      } else if(Game.isPointerOver(x - width / 2 - 5, y - 10 - 5, width + 10, 30)) {
         this.state = 1;
         this.hovered = true;
      } else {
         this.state = 0;
         this.hovered = false;
      }

      if(Game.isTapped(x - width / 2 - 5, y - 10 - 5, width + 10, 30)) {
         this.activate();
         Game.clickPending = false;
         this.state = 0;
      }

   }

   /**
    * Only a placed button is updated; the box is padded by 3 pixels and moved left by offsetX.
    * Only state changes, not hovered.
    */
   public final void updateHoverOffset(int offsetX) {
      if(this.isPositioned()) {
         if(Game.pointerPressed || Game.pointerDragged) {
            if(Game.isPointerOver(this.posX - this.boxWidth / 2 - 3 - offsetX, this.posY - this.boxHeight / 2 - 3, this.boxWidth + 6, this.boxHeight + 6)) {
               this.state = 1;
               return;
            }

            this.state = 0;
            return;
         }

         this.state = 0;
      }

   }

   /**
    * Rect-style buttons draw no box. Width is the default less 2 (68 with defaults), minus 6 per
    * shrink level; height is 24, the line height in list style, or the default height if that is
    * smaller.
    */
   private void drawBox(Painter painter, int x, int y) {
      if(this.style != styleRect) {
         int height = 24;
         int width = defaultWidth - 2;
         if(this.shrinkLevel > 0) {
            width -= 6 * this.shrinkLevel;
         }

         if(this.style == styleList) {
            height = lineHeight;
         } else if(24 > defaultHeight) {
            height = defaultHeight;
         }

         int frame = 0;
         if(this.hovered || this.cooldown > 0) {
            if(Game.frameCounter % 20 < 4) {
               frame = 0;
            } else if(Game.frameCounter % 20 < 8) {
               frame = 1;
            } else {
               frame = 2;
            }
         }

         InterfaceDrawer.drawTileFrame(painter, x - width / 2, y - height / 2, width, height, frame);
      }
   }

   public final boolean isPositioned() {
      return this.posX >= 0 && this.posY >= 0;
   }

   /**
    * Zeroes every shared size and style code; after this the style codes all equal the plain
    * style's 0, so initClass must run again before buttons are used.
    */
   public static void clears() {
      defaultWidth = 0;
      defaultHeight = 0;
      lineHeight = 0;
      styleList = 0;
      styleRect = 0;
      styleRight = 0;
      styleCenter = 0;
   }
}
