/*
 * Models a clickable on-screen button with a label, an optional icon and an action code and
 * parameter. The label can be wrapped into lines or replaced by a running countdown; the icon
 * comes from a sprite animation, an item or an icon id. Setters pick a style and measure the
 * label, and setLayout fixes the position and box size. Each frame, an update method hit-tests the
 * pointer to set state and hovered and calls activate on a click, then a draw method renders the
 * box or hover sprite and the text. Static constants are set by initConstants from the static
 * initializer and zeroed by clears.
 */
package game14;

public final class Button
{

  public String label;
  public String[] lines;
  public EventHandler owner;
  public WidgetRenderer handler;
  public int actionCode;
  public int actionParam;
  public boolean hovered;
  public int shrinkLevel;
  /**
   * Icon frames are drawn as frameBase + tick % frameCount, so frameCount must be positive before
   * any icon is drawn.
   */
  private int frameCount;
  private int frameBase;
  /**
   * Set to 5 by activate and decremented once per draw, drawFrame or drawAt call; while above zero
   * the box pulses as though hovered.
   */
  public int cooldown;
  public Animation sprite;
  private Animation hoverSprite;
  public int iconWidth;
  private int iconHeight;
  private int textWidth;
  public int boxWidth;
  private int boxHeight;
  public int x;
  public int y;
  /**
   * 1 while the pointer is pressed over the button and 0 otherwise; it also serves as the hover
   * sprite frame number.
   */
  public int state;
  public static int defaultWidth;
  public static int defaultHeight;
  public static int lineHeight;
  /**
   * Stays 0 until a setter picks one of the four static style bytes; it selects the text path in
   * drawText, whether drawBox draws, and whether clicks use the click rectangle.
   */
  private byte style;
  private static byte styleDefault;
  private static byte styleClick;
  private static byte styleAlt;
  private static byte styleHighlight;
  private boolean hidden;
  public boolean showCounter;
  public boolean enabled;
  public boolean animated;
  private Fonts font;
  public Item iconSpriteRef;
  private short iconId;
  /**
   * While its remaining count is above zero, drawText shows the formatted countdown instead of the
   * label.
   */
  private Countdown textScroll;
  private boolean flag;
  /**
   * The click rectangle is consulted only in styleClick, where it replaces the box hit test.
   */
  private int clickX;
  private int clickY;
  private int clickWidth;
  private int clickHeight;
  /**
   * Raises the icon: it is drawn centred at y + iconHeight/2 - 1 - padding.
   */
  private int padding;
  static 
  {
    Static.regClass(60);
    cinitclone();
  }

  /**
   * The style bytes are distinct non-zero values, so a fresh button with style 0 matches none of
   * them and takes the plain text path.
   */
  public static void initConstants()
  {
    defaultWidth = 70;
    defaultHeight = 30;
    lineHeight = 46;
    styleDefault = 1;
    styleClick = 2;
    styleAlt = 3;
    styleHighlight = 4;
  }
  public static void cinitclone()
  {
    Loader.add(130);
    initConstants();
  }

  /**
   * All constructors leave x and y at -1, so isPositioned is false until setLayout; draw then uses
   * the coordinates passed to it.
   */
  public Button(String txt)
  {
    hovered = false;
    shrinkLevel = 0;
    x = -1;
    y = -1;
    style = 0;
    hidden = false;
    showCounter = false;
    enabled = false;
    animated = false;
    iconId = -1;
    textScroll = new Countdown();
    flag = false;
    padding = 0;
    label = txt;
    owner = null;
    actionParam = -1;
  }

  public Button(String lbl, int action)
  {
    hovered = false;
    shrinkLevel = 0;
    x = -1;
    y = -1;
    style = 0;
    hidden = false;
    showCounter = false;
    enabled = false;
    animated = false;
    iconId = -1;
    textScroll = new Countdown();
    flag = false;
    padding = 0;
    label = lbl;
    actionCode = (byte)action;
    actionParam = -1;
  }

  public Button(String txt, int action, WidgetRenderer handler)
  {
    hovered = false;
    shrinkLevel = 0;
    x = -1;
    y = -1;
    style = 0;
    hidden = false;
    showCounter = false;
    enabled = false;
    animated = false;
    iconId = -1;
    textScroll = new Countdown();
    flag = false;
    padding = 0;
    label = txt;
    actionCode = (byte)action;
    this.handler = handler;
    actionParam = -1;
  }

  /**
   * Unlike the two constructors above it, this one stores the action code without narrowing it to
   * a byte.
   */
  public Button(String txt, int action, int param, WidgetRenderer handler)
  {
    hovered = false;
    shrinkLevel = 0;
    x = -1;
    y = -1;
    style = 0;
    hidden = false;
    showCounter = false;
    enabled = false;
    animated = false;
    iconId = -1;
    textScroll = new Countdown();
    flag = false;
    padding = 0;
    label = txt;
    actionCode = action;
    actionParam = param;
    this.handler = handler;
  }

  /**
   * Wraps the label to defaultWidth - 4 (66 px with the defaults) and selects styleDefault;
   * drawText reads lines.length in that style, so this must run before drawing it.
   */
  public final void loadLines()
  {
    lines = Fonts.wrapFont.wrap(label, defaultWidth - 4);
    style = styleDefault;
  }

  public final void setStyleHighlight()
  {
    style = styleHighlight;
  }

  public final void setStyleAlt()
  {
    style = styleAlt;
  }

  public final void resetStyle(byte style)
  {
    this.style = 0;
  }

  public final void hide()
  {
    hidden = true;
  }

  public final void setFont(Fonts font)
  {
    this.font = font;
  }

  public final void addScrollDelta(int scroll)
  {
    textScroll.start(scroll);
  }

  /**
   * Gives a fixed 20x20 icon with 4 px padding, and measures the label with the scaled font on
   * small screens or the wrap font otherwise; textWidth later places the icon left of the centred
   * text.
   */
  public final void setIconId(short iconId)
  {
    this.iconId = iconId;
    iconWidth = 20;
    iconHeight = 20;
    padding = 4;
    if (GameCanvas.smallScreen)
      textWidth = Fonts.scaledFont.measure(label);
    else
      textWidth = Fonts.wrapFont.measure(label);
  }

  public final void setIconSprite(Item icon)
  {
    iconSpriteRef = icon;
    iconWidth = 20;
    iconHeight = 20;
    padding = 4;
    if (GameCanvas.smallScreen)
      textWidth = Fonts.scaledFont.measure(label);
    else
      textWidth = Fonts.wrapFont.measure(label);
  }

  /**
   * Switching to styleClick makes drawBox draw nothing, and makes both touch update methods test
   * only this rectangle.
   */
  public final void setClickRect(int x, int y, int w, int h)
  {
    clickX = x;
    clickY = y;
    clickWidth = w;
    clickHeight = h;
    style = styleClick;
  }

  /**
   * Cycles through all of the sprite's frames from frame 0, and leaves padding unchanged.
   */
  public final void setSprite(Animation sprite)
  {
    this.sprite = sprite;
    iconWidth = this.sprite.width;
    iconHeight = this.sprite.height;
    frameCount = this.sprite.frameCount;
    frameBase = 0;
    if (GameCanvas.smallScreen)
      textWidth = Fonts.scaledFont.measure(label);
    else
      textWidth = Fonts.wrapFont.measure(label);
  }

  /**
   * Here x and y are the frame count and first frame, not coordinates; for example, x=4 and y=8
   * cycle frames 8 to 11.
   */
  public final void setSpriteWithFrames(Animation a, int x, int y, int padX)
  {
    sprite = a;
    iconWidth = sprite.width;
    iconHeight = sprite.height;
    padding = padX;
    frameCount = x;
    frameBase = y;
    if (GameCanvas.smallScreen)
      textWidth = Fonts.scaledFont.measure(label);
    else
      textWidth = Fonts.wrapFont.measure(label);
  }

  /**
   * With a hover sprite, the box takes the sprite size raised to at least 28x28, so a 20x40 sprite
   * gives 28x40. Without one it is 70x30, or 70x46 if the style is already styleDefault, so
   * loadLines must come first to get the taller box.
   */
  public final void setLayout(int x, int y, Animation sprite, String label)
  {
    this.label = label;
    this.x = x;
    this.y = y;
    hoverSprite = sprite;
    if (hoverSprite != null)
    {
      boxWidth = hoverSprite.width;
      boxHeight = hoverSprite.height;
      if (boxWidth < 28)
        boxWidth = 28;
      if (boxHeight < 28)
        boxHeight = 28;
    } else
    {
      boxWidth = defaultWidth;
      boxHeight = defaultHeight;
      if (style == styleDefault)
        boxHeight = lineHeight;
    }
  }

  /**
   * When no owner is set, the action goes to the handler if present, or else to the first of
   * popup, chat input screen, sub-popup or current screen; with an owner, only the input state is
   * cleared.
   */
  public final void activate()
  {
    cooldown = 5;
    if (owner == null)
    {
      if (handler == null)
      {
        if (GameCanvas.popup != null)
        {
          GameCanvas.popup.handleAction(actionCode, actionParam);
          GameCanvas.pointerMoved = false;
          GameCanvas.clearAllKeys();
          GameCanvas.clearPointerState();
          return;
        }
        // The chat-input and sub-popup routes return without clearing the pointer and key state.
        if (ChatInputScreen.dirty)
        {
          ChatInputScreen.getInstance().onMove(actionCode, actionParam);
          return;
        }
        if (GameCanvas.subPopup != null)
        {
          GameCanvas.subPopup.handleAction(actionCode, actionParam);
          return;
        }
        GameCanvas.currentScreen.handleAction(actionCode, actionParam);
        return;
      }
      // After the handler call, control falls through to the input clearing below.
      handler.onPress(actionCode, actionParam);
    }
    GameCanvas.pointerMoved = false;
    GameCanvas.clearAllKeys();
    GameCanvas.clearPointerState();
  }

  /**
   * Uses the button's own position once set and the arguments otherwise; text is drawn 6 px above
   * the centre.
   */
  public final void draw(Painter painter, int x, int y)
  {
    if (cooldown > 0)
      cooldown--;
    int frame = state;
    // An animated button at rest alternates frames 0 and 1, switching every 8 canvas frames.
    if (animated && state == 0)
      frame = (GameCanvas.frameCount / 8) % 2;
    if (isPositioned())
    {
      if (hoverSprite != null)
        hoverSprite.draw(frame, this.x, this.y, 0, 3, painter);
      else
        drawBox(painter, this.x, this.y);
      drawText(painter, this.x, this.y - 6);
    } else
    {
      if (hoverSprite != null)
        hoverSprite.draw(frame, x, y, 0, 3, painter);
      else
        drawBox(painter, x, y);
      drawText(painter, x, y - 6);
    }
  }

  public final void drawFrame(Painter painter)
  {
    if (cooldown > 0)
      cooldown--;
    int frame = state;
    if (animated && state == 0)
      frame = (GameCanvas.frameCount / 8) % 2;
    // State 0 draws the hover sprite; any other state draws a 52x20 rounded box centred on the
    // button.
    if (frame == 0)
      hoverSprite.draw(frame, x, y, 0, 3, painter);
    else
    {
      int style = 0;
      // The box pulses through a 20-frame cycle: ticks 0-3 use style 0, ticks 4-7 use style 1, and
      // ticks 8-19 use style 2.
      if (hovered || cooldown > 0)
        if (GameCanvas.frameCount % 20 < 4)
          style = 0;
        else
        if (GameCanvas.frameCount % 20 < 8)
          style = 1;
        else
          style = 2;
      WidgetRenderer.drawRoundedBox(painter, x - 26, y - 10, 52, 20, style);
    }
    drawText(painter, x, y - 6);
  }

  public final void drawAt(Painter painter, int x, int y)
  {
    if (cooldown > 0)
      cooldown--;
    int frame = state;
    if (animated && state == 0)
      frame = (GameCanvas.frameCount / 8) % 2;
    if (hoverSprite != null)
      hoverSprite.draw(frame, x, y, 0, 3, painter);
    else
      drawBox(painter, x, y);
    drawText(painter, x, y - 6);
  }

  public final void drawIcon(Painter c, int x, int y, byte frame)
  {
    sprite.draw(frameBase + frame % frameCount, x, y, 0, 3, c);
  }

  /**
   * Anchor 2 puts the icon left of centred text and shifts the text by half the icon width plus 1.
   * Anchor 0 puts the icon at x and shifts the text by iconWidth + 6. Other anchors draw no icon
   * and no shift.
   */
  public final void drawLabelWithIcon(Painter c, int x, int y, int anchor, boolean showExtra)
  {
    if (label == null)
      return;
    int offsetX = 0;
    if (sprite != null)
    {
      if (anchor == 2)
      {
        sprite.draw(frameBase + GameCanvas.frameTick % frameCount, x - textWidth / 2 - 1, y + iconHeight / 2 - 1 - padding, 0, 3, c);
        offsetX = iconWidth / 2 + 1;
      } else if (anchor == 0)
      {
        sprite.draw(frameBase + GameCanvas.frameTick % frameCount, x + iconWidth / 2, y + iconHeight / 2 - 1 - padding, 0, 3, c);
        offsetX = iconWidth + 6;
      }
    } else if (iconSpriteRef != null)
    {
      if (anchor == 2)
      {
        iconSpriteRef.drawItemAt(c, x - textWidth / 2 - 1, y + iconHeight / 2 - 1 - padding, 0, (byte)7);
        offsetX = iconWidth / 2 + 1;
      } else if (anchor == 0)
      {
        iconSpriteRef.drawItemAt(c, x + iconWidth / 2, y + iconHeight / 2 - 1 - padding, 0, (byte)7);
        offsetX = iconWidth + 6;
      }
    } else
    {
      SpriteFrame rec;
      // The icon-id fallback applies only when the id is positive and its record has an image.
      if (iconId > 0 && (rec = Item2.findRecord(iconId)) != null && rec.image != null)
      {
        if (anchor == 2)
        {
          c.drawImage(rec.image, x - textWidth / 2 - 1, y + iconHeight / 2 - 1 - padding, 3);
          offsetX = iconWidth / 2 + 1;
        } else if (anchor == 0)
        {
          c.drawImage(rec.image, x + iconWidth / 2, y + iconHeight / 2 - 1 - padding, 3);
          offsetX = iconWidth + 6;
        }
      }
    }
    // The small-screen and showExtra paths return early, so the badge below appears only with the
    // default or custom font.
    if (GameCanvas.smallScreen)
    {
      Fonts.FontRenderer.drawText(c, label, x + offsetX, y - 1, anchor);
      return;
    }
    if (showExtra)
    {
      Fonts.shadowFont.drawText(c, label, x + offsetX, y - 1, anchor);
      return;
    }
    if (font != null)
      font.drawText(c, label, x + offsetX, y - 1, anchor);
    else
      Fonts.defaultFont.drawText(c, label, x + offsetX, y - 1, anchor);
    // blinking badge next to the label
    if (showCounter && GameScene2.activeBannerCount > 0 && GameCanvas.frameCount % 10 < 8)
    {
      // The badge sits 4 px past the label's right edge, measured with the default font, and shows
      // 8 of every 10 frames.
      int w = Fonts.defaultFont.measure(label);
      c.drawImage(ShopListPanel.badgeImage, x + w / 2 + 4, y, 3);
    }
  }

  /**
   * Acts only on touch screens. The hit area is the box grown by 5 px per side, with 6 px of width
   * removed per shrink level; for example, boxWidth 70, shrinkLevel 1 and height 30 at (100,50)
   * give the rectangle (63,30,74,40).
   */
  public final void updateMouse()
  {
    if (GameCanvas.touchScreen)
    {
      if (style == styleClick)
      {
        if (GameCanvas.isPointerClickedIn(clickX, clickY, clickWidth, clickHeight))
        {
          activate();
          GameCanvas.pointerMoved = false;
          state = 0;
        }
        return;
      }
      int boxW = boxWidth;
      if (shrinkLevel > 0)
        boxW -= shrinkLevel * 6;
      // While nothing is pressed, state is reset only if input is disabled; otherwise the last
      // state is kept.
      if (!GameCanvas.pointerDown && !GameCanvas.pointerLongDrag)
      {
        if (!GameCanvas.isInputEnabled())
        {
          hovered = false;
          state = 0;
        }
      } else if (GameCanvas.isPointerIn(x - boxW / 2 - 5, y - boxHeight / 2 - 5, boxW + 10, boxHeight + 10))
      {
        state = 1;
        hovered = true;
      } else
      {
        state = 0;
        hovered = false;
      }
      // The click test is independent of the press state above; after activation, state returns to
      // 0.
      if (GameCanvas.isPointerClickedIn(x - boxW / 2 - 5, y - boxHeight / 2 - 5, boxW + 10, boxHeight + 10))
      {
        activate();
        GameCanvas.pointerMoved = false;
        state = 0;
      }
    }
  }

  /**
   * Same logic as updateMouse, with the whole hit area moved up by offset.
   */
  public final void updateMouseOffset(int offset)
  {
    if (GameCanvas.touchScreen)
    {
      if (style == styleClick)
      {
        if (GameCanvas.isPointerClickedIn(clickX, clickY, clickWidth, clickHeight))
        {
          activate();
          GameCanvas.pointerMoved = false;
          state = 0;
        }
        return;
      }
      int boxW = boxWidth;
      if (shrinkLevel > 0)
        boxW -= shrinkLevel * 6;
      if (!GameCanvas.pointerDown && !GameCanvas.pointerLongDrag)
      {
        if (!GameCanvas.isInputEnabled())
        {
          hovered = false;
          state = 0;
        }
      } else if (GameCanvas.isPointerIn(x - boxW / 2 - 5, y - offset - boxHeight / 2 - 5, boxW + 10, boxHeight + 10))
      {
        state = 1;
        hovered = true;
      } else
      {
        state = 0;
        hovered = false;
      }
      if (GameCanvas.isPointerClickedIn(x - boxW / 2 - 5, y - offset - boxHeight / 2 - 5, boxW + 10, boxHeight + 10))
      {
        activate();
        GameCanvas.pointerMoved = false;
        state = 0;
      }
    }
  }

  /**
   * Tests a fixed 30 px tall area starting 15 px above fy, on any device type; a press highlights
   * the button only when it is not a long drag.
   */
  public final void updateHover(int fx, int fy)
  {
    int boxW = boxWidth;
    if (shrinkLevel > 0)
      boxW -= shrinkLevel * 6;
    if (GameCanvas.pointerDown && !GameCanvas.pointerLongDrag)
    {
      if (GameCanvas.isPointerIn(fx - boxW / 2 - 5, fy - 10 - 5, boxW + 10, 30))
      {
        state = 1;
        hovered = true;
      } else
      {
        state = 0;
        hovered = false;
      }
    } else if (!GameCanvas.isInputEnabled() || GameCanvas.pointerLongDrag)
    {
      hovered = false;
      state = 0;
    }
    if (GameCanvas.isPointerClickedIn(fx - boxW / 2 - 5, fy - 10 - 5, boxW + 10, 30))
    {
      activate();
      GameCanvas.pointerMoved = false;
      state = 0;
    }
  }

  /**
   * Affects only positioned buttons, using a 3 px margin and the full boxWidth shifted left by
   * offsetX; it never sets hovered and never activates.
   */
  public final void updateHoverOffset(int offsetX)
  {
    if (isPositioned())
    {
      if (GameCanvas.pointerDown || GameCanvas.pointerLongDrag)
      {
        if (GameCanvas.isPointerIn(x - boxWidth / 2 - 3 - offsetX, y - boxHeight / 2 - 3, boxWidth + 6, boxHeight + 6))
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

  public final void drawOverlay(Painter c, int x, int y)
  {
    drawText(c, x, y);
  }

  private void drawText(Painter c, int x, int y)
  {
    // hidden buttons blink
    if (hidden && GameCanvas.frameCount % 20 > 15)
      return;
    if (style == styleDefault)
    {
      int lineCount = lines.length;
      for (int i = 0; i < lineCount; i++)
      {
        // Three lines use a spacing of lineHeight*2/7 and other counts use lineHeight*2/5. With
        // lineHeight 46, two lines sit at y-9 and y+9, and three lines at y-12, y+1 and y+14.
        if (lineCount == 3)
          WidgetRenderer.drawStyledText(c, lines[i], x, y - lineHeight / 7 * (lineCount - 1) + i * ((lineHeight << 1) / 7), 2, (byte)0);
        else
          WidgetRenderer.drawStyledText(c, lines[i], x, y - lineHeight / 5 * (lineCount - 1) + i * ((lineHeight << 1) / 5), 2, (byte)0);
      }
      return;
    }
    int xOffset = 0;
    if (sprite != null)
    {
      sprite.draw(frameBase + GameCanvas.frameTick % frameCount, x - textWidth / 2 - 1, y + iconHeight / 2 - 1 - padding, 0, 3, c);
      xOffset = iconWidth / 2 + 1;
    } else if (iconSpriteRef != null)
    {
      iconSpriteRef.drawItemAt(c, x - textWidth / 2 - 1, y + iconHeight / 2 - 1 - padding, 0, (byte)7);
      // The 20 px placeholder is replaced by the image's unscaled width once an image exists; a
      // width of exactly 20 becomes 21, so this check does not repeat.
      if (iconWidth == 20 && iconSpriteRef.findSprite() != null && iconSpriteRef.findSprite().image != null)
      {
        iconWidth = SpriteImage.unscaledWidth(iconSpriteRef.findSprite().image.image);
        if (iconWidth == 20)
          iconWidth = 21;
      }
      xOffset = iconWidth / 2 + 1;
    }
    // a running countdown replaces the label text
    String text = label;
    if (textScroll.remaining > 0)
    {
      text = Countdown.format(textScroll.remaining);
      // The countdown advances once per drawText call.
      textScroll.tick();
    }
    if (style == styleHighlight)
    {
      WidgetRenderer.drawStyledText(c, text, x + xOffset, y, 2, (byte)1);
      return;
    }
    if (style == styleAlt)
    {
      WidgetRenderer.drawStyledText(c, text, x + xOffset, y, 2, (byte)6);
      return;
    }
    if (style == styleClick)
    {
      WidgetRenderer.drawStyledText(c, text, x + xOffset, y, 2, (byte)5);
      return;
    }
    // The remaining styles use the scaled font on small screens.
    if (GameCanvas.smallScreen)
    {
      Fonts.scaledFont.drawText(c, text, x + xOffset, y, 2);
      return;
    }
    WidgetRenderer.drawStyledText(c, text, x + xOffset, y, 2, (byte)0);
  }

  /**
   * Width is defaultWidth - 2, minus 6 per shrink level (68, or 56 at level 2). Height is
   * lineHeight in styleDefault, and otherwise 24 capped at defaultHeight.
   */
  private void drawBox(Painter painter, int x, int y)
  {
    if (style == styleClick)
      return;
    int h = 24;
    int w = defaultWidth - 2;
    if (shrinkLevel > 0)
      w -= 6 * shrinkLevel;
    if (style == styleDefault)
      h = lineHeight;
    else if (24 > defaultHeight)
      h = defaultHeight;
    int style = 0;
    if (hovered || cooldown > 0)
      if (GameCanvas.frameCount % 20 < 4)
        style = 0;
      else
      if (GameCanvas.frameCount % 20 < 8)
        style = 1;
      else
        style = 2;
    WidgetRenderer.drawRoundedBox(painter, x - w / 2, y - h / 2, w, h, style);
  }

  public final boolean isPositioned()
  {
    return x >= 0 && y >= 0;
  }

  /**
   * Zeroes every constant, including the style bytes, so styles cannot be told apart until
   * initConstants runs again.
   */
  public static void clears()
  {
    defaultWidth = 0;
    defaultHeight = 0;
    lineHeight = 0;
    styleDefault = 0;
    styleClick = 0;
    styleAlt = 0;
    styleHighlight = 0;
  }
}
