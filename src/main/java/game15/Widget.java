/*
 * A clickable, labelled screen element: it holds text plus an optional sprite, item icon or item
 * id, and may sit on a background tile or a drawn border box. The update methods hit-test the
 * pointer against a padded box around posX/posY (or a fixed area in area mode) and write state and
 * hovered; the draw methods read those fields to pick a tile frame or border flash. activate
 * routes actionCode/actionParam to a handler or the current screen and sets cooldown, which each
 * draw call counts down. configure sets position and box size and should run before the hit tests,
 * which depend on boxWidth and boxHeight.
 */
package game15;

public final class Widget
{
   public String text;
   public String[] wrappedLines;
   public EventListener owner;
   public PanelRenderer handler;
   public int actionCode;
   /**
    * -1 means no parameter; only the four-argument constructor sets it.
    */
   public int actionParam = -1;
   public boolean hovered = false;
   /**
    * Each unit narrows the hit box and the drawn border by 6 pixels.
    */
   public int reduction = 0;
   private int cycleLength;
   private int cycleBase;
   /**
    * Set to 5 by activate and lowered by one per draw call, so the border keeps flashing for a few
    * frames after a press.
    */
   public int cooldown;
   public TileSprite sprite;
   private TileSprite background;
   public int width;
   private int height;
   private int textWidth;
   public int boxWidth;
   private int boxHeight;
   /**
    * Both coordinates must be non-negative for isPositioned to treat the widget as placed; -1
    * means unplaced.
    */
   public int posX = -1;
   public int posY = -1;
   /**
    * 0 is idle and 1 is pressed or hovered; draw methods also use it as the background tile frame.
    */
   public int state;
   public static int defaultWidth;
   public static int defaultHeight;
   public static int lineHeight;
   /**
    * 0 is plain left text; otherwise one of the MODE_ constants set by the mode setters.
    */
   private byte mode = 0;
   private static byte MODE_WRAP;
   private static byte MODE_AREA;
   private static byte MODE_RIGHT;
   private static byte MODE_CENTER;
   private boolean blinking = false;
   public boolean showExtra = false;
   public boolean pinned = false;
   public boolean animated = false;
   private FontRenderer renderer;
   public ItemTemplate icon;
   private short itemId = -1;
   private Countdown scroller = new Countdown();
   private boolean locked = false;
   private int areaX;
   private int areaY;
   private int areaW;
   private int areaH;
   private int baseline = 0;

   /**
    * Runs cinitclone when the class loads, so the sizes and mode constants are set before any
    * instance compares against them.
    */
   static
   {
      Static.regClass(60);
      cinitclone();
   }

   public static void initConstants()
   {
      defaultWidth = 70;
      defaultHeight = 30;
      lineHeight = 46;
      MODE_WRAP = 1;
      MODE_AREA = 2;
      MODE_RIGHT = 3;
      MODE_CENTER = 4;
   }

   public static void cinitclone()
   {
      IntList.add(130);
      initConstants();
   }

   public Widget(String text)
   {
      this.text = text;
      owner = null;
   }

   /**
    * The code goes through a byte cast, so only values from -128 to 127 are kept as given; 200
    * would be stored as -56.
    */
   public Widget(String text, int actionCode)
   {
      this.text = text;
      this.actionCode = (byte) actionCode;
   }

   public Widget(String text, int actionCode, PanelRenderer handler)
   {
      this.text = text;
      this.actionCode = (byte) actionCode;
      this.handler = handler;
   }

   /**
    * Unlike the two- and three-argument forms, the action code is kept as a full int.
    */
   public Widget(String text, int actionCode, int actionParam, PanelRenderer handler)
   {
      this.text = text;
      this.actionCode = actionCode;
      this.actionParam = actionParam;
      this.handler = handler;
   }

   /**
    * Splits the text to fit defaultWidth minus 4 pixels (66 with the default of 70); drawLabel
    * then stacks these lines instead of drawing text.
    */
   public final void wrapText()
   {
      wrappedLines = FontRenderer.wrapper.wrap(text, defaultWidth - 4);
      mode = MODE_WRAP;
   }

   public final void setModeCenter()
   {
      mode = MODE_CENTER;
   }

   public final void setModeRight()
   {
      mode = MODE_RIGHT;
   }

   public final void setModeNormal(byte flag)
   {
      mode = 0;
   }

   public final void enableBlink()
   {
      blinking = true;
   }

   public final void setRenderer(FontRenderer renderer)
   {
      this.renderer = renderer;
   }

   /**
    * While the countdown has seconds left, drawLabel shows the formatted time in place of the
    * text.
    */
   public final void queueText(int seconds)
   {
      scroller.setSeconds(seconds);
   }

   /**
    * Gives a 20x20 image slot with a baseline of 4, and measures the current text with the font
    * the label path uses, so the image can sit left of the centred text.
    */
   public final void setItem(short item)
   {
      itemId = item;
      width = 20;
      height = 20;
      baseline = 4;
      if (GameMain.smallScreen)
      {
         textWidth = FontRenderer.plainFont.measure(text);
      } else
      {
         textWidth = FontRenderer.wrapper.measure(text);
      }
   }

   public final void setIcon(ItemTemplate item)
   {
      icon = item;
      width = 20;
      height = 20;
      baseline = 4;
      if (GameMain.smallScreen)
      {
         textWidth = FontRenderer.plainFont.measure(text);
      } else
      {
         textWidth = FontRenderer.wrapper.measure(text);
      }
   }

   /**
    * Area mode hit-tests this fixed rectangle instead of the box around posX/posY, and drawBox
    * then draws nothing.
    */
   public final void setArea(int x, int y, int w, int h)
   {
      areaX = x;
      areaY = y;
      areaW = w;
      areaH = h;
      mode = MODE_AREA;
   }

   /**
    * The animation cycles through every frame of the sprite, starting at frame 0.
    */
   public final void setSprite(TileSprite newSprite)
   {
      sprite = newSprite;
      width = sprite.width;
      height = sprite.height;
      cycleLength = sprite.frameCount;
      cycleBase = 0;
      if (GameMain.smallScreen)
      {
         textWidth = FontRenderer.plainFont.measure(text);
      } else
      {
         textWidth = FontRenderer.wrapper.measure(text);
      }
   }

   /**
    * The animation uses frames frameBase to frameBase+frameCount-1, and offsetY lifts the sprite
    * by that many pixels.
    */
   public final void setSpriteLayout(TileSprite newSprite, int frameCount, int frameBase, int offsetY)
   {
      sprite = newSprite;
      width = sprite.width;
      height = sprite.height;
      baseline = offsetY;
      cycleLength = frameCount;
      cycleBase = frameBase;
      if (GameMain.smallScreen)
      {
         textWidth = FontRenderer.plainFont.measure(text);
      } else
      {
         textWidth = FontRenderer.wrapper.measure(text);
      }
   }

   /**
    * A background tile sets the hit box from its size, with each side raised to at least 28;
    * without one the defaults of 70x30 are used, or 70x46 when the text is wrapped. Call wrapText
    * first if wrapping, because the mode is read here.
    */
   public final void configure(int posX, int posY, TileSprite background, String text)
   {
      this.text = text;
      this.posX = posX;
      this.posY = posY;
      this.background = background;
      if (this.background != null)
      {
         boxWidth = this.background.width;
         boxHeight = this.background.height;
         if (boxWidth < 28)
         {
            boxWidth = 28;
         }

         if (boxHeight < 28)
         {
            boxHeight = 28;
         }

      } else
      {
         boxWidth = defaultWidth;
         boxHeight = defaultHeight;
         if (mode == MODE_WRAP)
         {
            boxHeight = lineHeight;
         }
      }
   }

   /**
    * Dispatch order: an explicit handler, then the popup, then a pending chat send, then a
    * sub-popup, then the main scene. With a non-null owner nothing is dispatched and only input is
    * cleared. The popup path and the handler path clear pointer and key state so one press does
    * not fire twice; the chat and scene paths return without clearing.
    */
   public final void activate()
   {
      cooldown = 5;
      if (owner == null)
      {
         if (handler != null)
         {
            handler.onAction(actionCode, actionParam);
         } else
         {
            if (GameMain.popup != null)
            {
               GameMain.popup.onAction(actionCode, actionParam);
               GameMain.pointerReleased = false;
               GameMain.clearKeyStates();
               GameMain.clearKeyPressed();
               return;
            }

            if (ChatScreen.pendingSend)
            {
               ChatScreen.getInstance().onAction(actionCode, actionParam);
               return;
            }

            if (GameMain.subPopup != null)
            {
               GameMain.subPopup.onAction(actionCode, actionParam);
            } else
            {
               GameMain.mainScene.onAction(actionCode, actionParam);
            }
            return;
         }
      }

      GameMain.pointerReleased = false;
      GameMain.clearKeyStates();
      GameMain.clearKeyPressed();
   }

   /**
    * Drawing at posX/posY takes priority over the given x/y once the widget is positioned. The
    * label is drawn 6 pixels above the box centre.
    */
   public final void drawAt(Painter painter, int x, int y)
   {
      if (cooldown > 0)
      {
         --cooldown;
      }

      // When animated and idle, frame flips between 0 and 1 every 8 frames: frameCounter 0–7 gives
      // 0, 8–15 gives 1.
      int frame = state;
      if (animated && state == 0)
      {
         frame = GameMain.frameCounter / 8 % 2;
      }

      if (isPositioned())
      {
         if (background != null)
         {
            background.drawTile(frame, posX, posY, 0, 3, painter);
         } else
         {
            drawBox(painter, posX, posY);
         }

         drawLabel(painter, posX, posY - 6);
      } else
      {
         if (background != null)
         {
            background.drawTile(frame, x, y, 0, 3, painter);
         } else
         {
            drawBox(painter, x, y);
         }

         drawLabel(painter, x, y - 6);
      }
   }

   /**
    * Needs a background tile, which is drawn only on frame 0. Any other frame draws a fixed 52x20
    * border centred on the position instead.
    */
   public final void drawButton(Painter painter)
   {
      if (cooldown > 0)
      {
         --cooldown;
      }

      int frame = state;
      if (animated && state == 0)
      {
         frame = GameMain.frameCounter / 8 % 2;
      }

      if (frame == 0)
      {
         background.drawTile(frame, posX, posY, 0, 3, painter);
      } else
      {
         int x = posX;
         int y = posY;
         int x2 = x;
         Painter painter1 = painter;
         int flash = 0;
         // Flash cycles every 20 frames: counts 0–3 give 0, 4–7 give 1, and 8–19 give 2.
         if (this.hovered || this.cooldown > 0)
         {
            if (GameMain.frameCounter % 20 < 4)
            {
               flash = 0;
            } else
            {
               if (GameMain.frameCounter % 20 < 8)
               {
                  flash = 1;
               } else
               {
                  flash = 2;
               }
            }
         }

         PanelRenderer.drawBorder(painter1, x2 - 26, y - 10, 52, 20, flash);
      }

      drawLabel(painter, posX, posY - 6);
   }

   /**
    * Same as drawAt but always at the given coordinates, ignoring posX/posY.
    */
   public final void drawPlain(Painter painter, int x, int y)
   {
      if (cooldown > 0)
      {
         --cooldown;
      }

      int _state = state;
      if (animated && state == 0)
      {
         _state = GameMain.frameCounter / 8 % 2;
      }

      if (background != null)
      {
         background.drawTile(_state, x, y, 0, 3, painter);
      } else
      {
         drawBox(painter, x, y);
      }

      drawLabel(painter, x, y - 6);
   }

   public final void drawText(Painter painter, int x, int y)
   {
      drawLabel(painter, x, y);
   }

   private void drawLabel(Painter painter, int x, int y)
   {
      // Hides the label on counts 16–19 of every 20 frames, giving a short blink-off.
      if (blinking && GameMain.frameCounter % 20 > 15)
      {
         return;
      }

      if (mode == MODE_WRAP)
      {
         // Lines are centred vertically on y. With lineHeight 46 and 3 lines the step is 92/7=13
         // and the start is y-12, giving rows at y-12, y+1 and y+14. With 2 lines the step is
         // 92/5=18 and the start is y-9, giving rows at y-9 and y+9.
         int lineCount = wrappedLines.length;
         for (int line = 0; line < lineCount; ++line)
         {
            if (lineCount == 3)
            {
               PanelRenderer.drawTextStyled(painter, wrappedLines[line], x, y - lineHeight / 7 * (lineCount - 1) + line * ((lineHeight << 1) / 7), 2, (byte) 0);
            } else
            {
               PanelRenderer.drawTextStyled(painter, wrappedLines[line], x, y - lineHeight / 5 * (lineCount - 1) + line * ((lineHeight << 1) / 5), 2, (byte) 0);
            }
         }

      } else
      {
         int _moveX = 0;
         String _text;
         if (sprite != null)
         {
            // The sprite is shifted left by half the text width, and the text is shifted right by
            // half the sprite width, so the pair stays roughly centred on x.
            sprite.drawTile(cycleBase + GameMain.animFrame % cycleLength, x - textWidth / 2 - 1, y + height / 2 - 1 - baseline, 0, 3, painter);
            _moveX = width / 2 + 1;
         } else if (icon != null)
         {
            icon.drawSpriteDefault(painter, x - textWidth / 2 - 1, y + height / 2 - 1 - baseline, 0, (byte) 7);
            // the icon width is measured once, on first draw
            if (width == 20 && icon.buildSprite() != null && icon.buildSprite().image != null)
            {
               width = ScaledImage.scaledWidth(icon.buildSprite().image.image);

               if (width == 20)
               {
                  width = 21;
               }
            }

            _moveX = width / 2 + 1;
         }

         _text = text;
         if (scroller.seconds > 0)
         {
            _text = Countdown.formatTime(scroller.seconds);
            // Ticks once per drawn frame, so the countdown only advances while the label is being
            // drawn.
            scroller.tick();
         }

         if (mode == MODE_CENTER)
         {
            PanelRenderer.drawTextStyled(painter, _text, x + _moveX, y, 2, (byte) 1);
         } else
         {
            if (mode == MODE_RIGHT)
            {
               PanelRenderer.drawTextStyled(painter, _text, x + _moveX, y, 2, (byte) 6);
               return;
            }

            if (mode == MODE_AREA)
            {
               PanelRenderer.drawTextStyled(painter, _text, x + _moveX, y, 2, (byte) 5);
               return;
            }

            // Plain mode uses the simpler font on small screens, matching the font used for
            // textWidth.
            if (GameMain.smallScreen)
            {
               FontRenderer.plainFont.draw(painter, _text, x + _moveX, y, 2);
            } else
            {
               PanelRenderer.drawTextStyled(painter, _text, x + _moveX, y, 2, (byte) 0);
            }
         }
      }
   }

   /**
    * Align 2 puts the image left of centred text; align 0 puts it at the left edge and moves the
    * text right by the image width plus 6. Any other align draws no image and leaves the text
    * unshifted. The item id is used only when no sprite or icon is set and the id is positive.
    */
   public final void drawAligned(Painter painter, int x, int y, int align, boolean shadow)
   {
      if (text == null)
      {
         return;
      }

      int _moveX = 0;
      SpriteHandle handle;
      if (sprite != null)
      {
         if (align == 2)
         {
            sprite.drawTile(cycleBase + GameMain.animFrame % cycleLength, x - textWidth / 2 - 1, y + height / 2 - 1 - baseline, 0, 3, painter);
            _moveX = width / 2 + 1;
         } else if (align == 0)
         {
            sprite.drawTile(cycleBase + GameMain.animFrame % cycleLength, x + width / 2, y + height / 2 - 1 - baseline, 0, 3, painter);
            _moveX = width + 6;
         }
      } else if (icon != null)
      {
         if (align == 2)
         {
            icon.drawSpriteDefault(painter, x - textWidth / 2 - 1, y + height / 2 - 1 - baseline, 0, (byte) 7);
            _moveX = width / 2 + 1;
         } else if (align == 0)
         {
            icon.drawSpriteDefault(painter, x + width / 2, y + height / 2 - 1 - baseline, 0, (byte) 7);
            _moveX = width + 6;
         }
      } else if (itemId > 0 && (handle = ItemDef.lookupIcon(itemId)) != null && handle.image != null)
      {
         if (align == 2)
         {
            painter.drawImage(handle.image, x - textWidth / 2 - 1, y + height / 2 - 1 - baseline, 3);
            _moveX = width / 2 + 1;
         } else if (align == 0)
         {
            painter.drawImage(handle.image, x + width / 2, y + height / 2 - 1 - baseline, 3);
            _moveX = width + 6;
         }
      }

      if (GameMain.smallScreen)
      {
         FontRenderer.wrapper2.draw(painter, text, x + _moveX, y - 1, align);
      } else
      {
         if (shadow)
         {
            FontRenderer.shadowFont.draw(painter, text, x + _moveX, y - 1, align);
            return;
         }

         if (renderer != null)
         {
            renderer.draw(painter, text, x + _moveX, y - 1, align);
         } else
         {
            FontRenderer.defaultFont.draw(painter, text, x + _moveX, y - 1, align);
         }

         // The badge follows the centred text's right edge and blinks off on counts 8–9 of every
         // 10 frames; it is never drawn on small screens or with the shadow font.
         if (showExtra && GameScreen3.readyPlayerCount > 0 && GameMain.frameCounter % 10 < 8)
         {
            int textW = FontRenderer.defaultFont.measure(text);
            painter.drawImage(ItemActionPanel2.badgeImage, x + textW / 2 + 4, y, 3);
            return;
         }
      }
   }

   /**
    * Takes the frame number from the caller instead of the global animation counter, and wraps it
    * within the configured cycle.
    */
   public final void drawSprite(Painter painter, int x, int y, byte frame)
   {
      sprite.drawTile(cycleBase + frame % cycleLength, x, y, 0, 3, painter);
   }

   /**
    * Does nothing without touch input. Outside area mode the hit box is the reduced box padded 5
    * pixels on each side: with boxWidth 70 and reduction 2, w is 58 and the box spans posX-34 for
    * 68 pixels. Hover is cleared on release unless keyboard input is active, so key focus
    * survives. The held-in-rect check runs after the hover update and resets state to 0 after
    * activation.
    */
   public final void updateInput()
   {
      if (GameMain.touchEnabled)
      {
         if (mode == MODE_AREA)
         {
            if (GameMain.isPointerHeldInRect(areaX, areaY, areaW, areaH))
            {
               activate();
               GameMain.pointerReleased = false;
               state = 0;
            }
         } else
         {
            int w = boxWidth;
            if (reduction > 0)
            {
               w = boxWidth - reduction * 6;
            }

            if (!GameMain.pointerPressed && !GameMain.dragging)
            {
               if (!GameMain.hasKeyboardInput())
               {
                  hovered = false;
                  state = 0;
               }
            } else if (GameMain.isPointerAt(posX - w / 2 - 5, posY - boxHeight / 2 - 5, w + 10, boxHeight + 10))
            {
               state = 1;
               hovered = true;
            } else
            {
               state = 0;
               hovered = false;
            }

            if (GameMain.isPointerHeldInRect(posX - w / 2 - 5, posY - boxHeight / 2 - 5, w + 10, boxHeight + 10))
            {
               activate();
               GameMain.pointerReleased = false;
               state = 0;
            }
         }

      }
   }

   /**
    * Identical to updateInput, except the box is moved up by offset, for content drawn scrolled by
    * that amount.
    */
   public final void updateInputOffset(int offset)
   {
      if (GameMain.touchEnabled)
      {
         if (mode == MODE_AREA)
         {
            if (GameMain.isPointerHeldInRect(areaX, areaY, areaW, areaH))
            {
               activate();
               GameMain.pointerReleased = false;
               state = 0;
            }
         } else
         {
            int w = boxWidth;
            if (reduction > 0)
            {
               w = boxWidth - reduction * 6;
            }

            if (!GameMain.pointerPressed && !GameMain.dragging)
            {
               if (!GameMain.hasKeyboardInput())
               {
                  hovered = false;
                  state = 0;
               }
            } else if (GameMain.isPointerAt(posX - w / 2 - 5, posY - offset - boxHeight / 2 - 5, w + 10, boxHeight + 10))
            {
               state = 1;
               hovered = true;
            } else
            {
               state = 0;
               hovered = false;
            }

            if (GameMain.isPointerHeldInRect(posX - w / 2 - 5, posY - offset - boxHeight / 2 - 5, w + 10, boxHeight + 10))
            {
               activate();
               GameMain.pointerReleased = false;
               state = 0;
            }
         }

      }
   }

   /**
    * Uses a fixed 30-pixel-high box from y-15, ignoring boxHeight, for widgets drawn at
    * caller-given coordinates. Unlike updateInput, hover is also cleared while dragging, and the
    * touch flag is not checked.
    */
   public final void updateHoverAt(int x, int y)
   {
      int _boxWidth = boxWidth;
      if (reduction > 0)
      {
         _boxWidth -= reduction * 6;
      }

      if (GameMain.pointerPressed && !GameMain.dragging)
      {
         if (GameMain.isPointerAt(x - _boxWidth / 2 - 5, y - 10 - 5, _boxWidth + 10, 30))
         {
            state = 1;
            hovered = true;
         } else
         {
            state = 0;
            hovered = false;
         }
      } else if (!GameMain.hasKeyboardInput() || GameMain.dragging)
      {
         hovered = false;
         state = 0;
      }

      if (GameMain.isPointerHeldInRect(x - _boxWidth / 2 - 5, y - 10 - 5, _boxWidth + 10, 30))
      {
         activate();
         GameMain.pointerReleased = false;
         state = 0;
      }

   }

   /**
    * Only updates state, never hovered or activation; it uses 3 pixels of padding and moves the
    * box left by shift.
    */
   public final void updateHoverShift(int shift)
   {
      if (isPositioned())
      {
         if (GameMain.pointerPressed || GameMain.dragging)
         {
            if (GameMain.isPointerAt(posX - boxWidth / 2 - 3 - shift, posY - boxHeight / 2 - 3, boxWidth + 6, boxHeight + 6))
            {
               state = 1;
               return;
            }

            state = 0;
            return;
         }

         state = 0;
      }

   }

   /**
    * With the defaults this draws a 68x24 border. Wrapped text uses lineHeight (46) as the height,
    * and the height drops to defaultHeight only when that is below 24.
    */
   private void drawBox(Painter painter, int x, int y)
   {
      if (mode == MODE_AREA)
      {
         return;
      }

      int h = 24;
      int w = defaultWidth - 2;
      if (reduction > 0)
      {
         w -= 6 * reduction;
      }

      if (mode == MODE_WRAP)
      {
         h = lineHeight;
      } else if (24 > defaultHeight)
      {
         h = defaultHeight;
      }

      int flash = 0;
      if (hovered || cooldown > 0)
      {
         if (GameMain.frameCounter % 20 < 4)
         {
            flash = 0;
         } else if (GameMain.frameCounter % 20 < 8)
         {
            flash = 1;
         } else
         {
            flash = 2;
         }
      }

      PanelRenderer.drawBorder(painter, x - w / 2, y - h / 2, w, h, flash);
   }

   public final boolean isPositioned()
   {
      if (posX >= 0 && posY >= 0)
      {
         return true;
      }
      return false;
   }

   /**
    * Zeroes every size and mode constant, after which all MODE_ values equal the plain mode 0
    * until initConstants runs again.
    */
   public static void clears()
   {
      defaultWidth = 0;
      defaultHeight = 0;
      lineHeight = 0;
      MODE_WRAP = 0;
      MODE_AREA = 0;
      MODE_RIGHT = 0;
      MODE_CENTER = 0;
   }
}
