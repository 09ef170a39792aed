/*
 * A clickable labelled button that can show an icon, card image or portrait beside its text and
 * sends an action id and argument when tapped. Each frame, one of the hover methods reads pointer
 * state from GameState2, sets state and hovered, and calls activate() on a tap inside its hit box.
 * A draw method then paints either a sprite or a bordered box, and drawContent or drawText puts
 * the text on top. The mode byte selects the text layout, and its values, like the default sizes,
 * are static fields that setDefaults() fills from the static initializer and clears() sets back to
 * 0.
 */
package game17;

public final class Widget {
  private static final int CLASS_ID = 60;
  private static final int DEFAULT_WIDTH = 70;
  private static final int DEFAULT_HEIGHT = 30;
  /**
   * Becomes largeFontSize, which is both the box height in MODE_LARGE and the basis for the
   * spacing of wrapped lines.
   */
  private static final int CENTERED_HEIGHT = 46;
  private static final int ICON_SIZE = 20;
  private static final int ICON_OVERHANG = 4;
  /**
   * activate() sets cooldown to this value and every draw call takes one off, so the box keeps
   * flashing for five draws after a press.
   */
  private static final int COOLDOWN_FRAMES = 5;
  /**
   * With SELECTION_PULSE_ON, the selection marker shows while frameCounter % 10 < 8, which is 8
   * frames out of every 10.
   */
  private static final int SELECTION_PULSE_PERIOD = 10;
  private static final int SELECTION_PULSE_ON = 8;
  /**
   * Hidden content is skipped when frameCounter % 20 > 15, so it disappears for frames 16 to 19 of
   * every 20.
   */
  private static final int HIDDEN_BLINK_PERIOD = 20;
  private static final int HIDDEN_BLINK_ON = 15;
  /**
   * Flash level is 0 for frameCounter % 20 in 0..3, 1 for 4..7, and 2 for 8..19.
   */
  private static final int HOVER_FRAME_PERIOD = 20;
  private static final int HOVER_FRAME_OFF_END = 4;
  private static final int HOVER_FRAME_ON_END = 8;
  /**
   * For autoState, frameCounter / 8 % 2 alternates between frames 0 and 1 every 8 frames, e.g.
   * frame 8 gives 1 and frame 17 gives 0.
   */
  private static final int CYCLE_FRAME_DIV = 8;
  private static final int CYCLE_FRAME_MOD = 2;

  public String label;
  public String[] lines;
  public ActionSource handle;
  public PanelRenderer handler;
  public int actionId;
  public int actionArg = -1;
  public boolean hovered = false;
  public int indentLevel = 0;
  /**
   * The icon frame is cycleOffset + animFrame % cycleLength, so cycleLength must be nonzero before
   * any icon draw.
   */
  private int cycleLength;
  private int cycleOffset;
  public int cooldown;
  public TiledSprite icon;
  private TiledSprite sprite;
  public int iconWidth;
  private int iconHeight;
  private int textWidth;
  public int width;
  private int height;
  /**
   * The value -1 means the widget is not placed; isPlaced() needs both anchors to be at least 0,
   * and draw then ignores its x and y arguments.
   */
  public int anchorX = -1;
  public int anchorY = -1;
  /**
   * 0 is normal and 1 is pressed; draw passes it to the sprite as the frame index.
   */
  public int state;
  public static int defaultWidth;
  public static int defaultHeight;
  public static int largeFontSize;
  /**
   * Mode 0 is plain text layout. The MODE_* values are non-final statics assigned in
   * setDefaults().
   */
  private byte mode = 0;
  private static byte MODE_LARGE;
  private static byte MODE_REGION;
  private static byte MODE_RIGHT;
  private static byte MODE_CENTER;
  private boolean hidden = false;
  public boolean flashing = false;
  public boolean selectable = false;
  public boolean autoState = false;
  private Fonts font;
  public Card image;
  private short iconId = -1;
  /**
   * While seconds > 0, the formatted countdown replaces the label, and each drawContent call ticks
   * it once.
   */
  private CountdownTimer ticker = new CountdownTimer();
  private boolean dirty = false;
  /**
   * The region rectangle is used only in MODE_REGION, where it is the whole tap area and drawBox
   * paints no box.
   */
  private int regionX;
  private int regionY;
  private int regionWidth;
  private int regionHeight;
  private int baselineOffset = 0;

  static {
    // regClass runs first, then cinitclone calls setDefaults(), so the sizes and mode values are
    // set before any instance exists.
    Static.regClass(CLASS_ID);
    cinitclone();
  }

  public static void setDefaults() {
    Widget.defaultWidth = DEFAULT_WIDTH;
    Widget.defaultHeight = DEFAULT_HEIGHT;
    Widget.largeFontSize = CENTERED_HEIGHT;
    MODE_LARGE = 1;
    MODE_REGION = 2;
    MODE_RIGHT = 3;
    MODE_CENTER = 4;
  }

  public static void cinitclone() {
    Loader.addValue(130);
    Widget.setDefaults();
  }

  public Widget(String title) {
    this.label = title;
    this.handle = null;
  }

  public Widget(String title, int action) {
    this.label = title;
    // The cast to byte wraps values above 127, e.g. 200 is stored as -56. The four-argument
    // constructor keeps the int unchanged.
    this.actionId = (byte) action;
  }

  public Widget(String title, int action, PanelRenderer panel) {
    this.label = title;
    this.actionId = (byte) action;
    this.handler = panel;
  }

  public Widget(String title, int action, int arg, PanelRenderer panel) {
    this.label = title;
    this.actionId = action;
    this.actionArg = arg;
    this.handler = panel;
  }

  public final void loadLines() {
    // Wraps the label to defaultWidth - 4 (66 px by default) and switches to MODE_LARGE, so
    // drawContent prints the wrapped lines instead of the label. Calling it before setup() makes
    // setup() use largeFontSize as the height.
    lines = Fonts.defaultFont.wrap(label, Widget.defaultWidth - 4);
    mode = Widget.MODE_LARGE;
  }

  public final void setCenterMode() {
    mode = Widget.MODE_CENTER;
  }

  public final void setRightMode() {
    mode = Widget.MODE_RIGHT;
  }

  public final void resetMode(byte ignored) {
    mode = 0;
  }

  public final void hide() {
    hidden = true;
  }

  public final void setFont(Fonts font) {
    this.font = font;
  }

  public final void queueTicker(int seconds) {
    ticker.setSeconds(seconds);
  }

  /**
   * Uses a fixed 20x20 slot raised by 4 px. drawText looks up the portrait only at draw time and
   * only for ids above 0. textWidth, measured with the font for the current screen size, places
   * the icon to the left of the centred text.
   */
  public final void setIconId(short id) {
    iconId = id;
    iconWidth = ICON_SIZE;
    iconHeight = ICON_SIZE;
    baselineOffset = ICON_OVERHANG;
    if (GameState2.smallScreen) {
      textWidth = Fonts.smallFont.measure(label);
      return;
    }
    textWidth = Fonts.defaultFont.measure(label);
  }

  public final void setImage(Card image) {
    this.image = image;
    iconWidth = ICON_SIZE;
    iconHeight = ICON_SIZE;
    baselineOffset = ICON_OVERHANG;
    if (GameState2.smallScreen) {
      textWidth = Fonts.smallFont.measure(label);
      return;
    }
    textWidth = Fonts.defaultFont.measure(label);
  }

  public final void setRegion(int x, int y, int w, int h) {
    regionX = x;
    regionY = y;
    regionWidth = w;
    regionHeight = h;
    mode = Widget.MODE_REGION;
  }

  /**
   * The sprite must be non-null. Its frame count becomes cycleLength with offset 0, and
   * baselineOffset keeps its current value.
   */
  public final void setIcon(TiledSprite sprite) {
    icon = sprite;
    iconWidth = icon.width;
    iconHeight = icon.height;
    cycleLength = icon.frameCount;
    cycleOffset = 0;
    if (GameState2.smallScreen) {
      textWidth = Fonts.smallFont.measure(label);
      return;
    }
    textWidth = Fonts.defaultFont.measure(label);
  }

  /**
   * Cycles through count frames starting at start, e.g. count 4 and start 8 draws frames 8 to 11
   * in turn.
   */
  public final void setIconCycle(TiledSprite sprite, int count, int start, int overhang) {
    icon = sprite;
    iconWidth = icon.width;
    iconHeight = icon.height;
    baselineOffset = overhang;
    cycleLength = count;
    cycleOffset = start;
    if (GameState2.smallScreen) {
      textWidth = Fonts.smallFont.measure(label);
      return;
    }
    textWidth = Fonts.defaultFont.measure(label);
  }

  /**
   * A sprite button gets at least 28x28, so a 16x24 sprite yields 28x28. Without a sprite the size
   * is 70x30, or 70x46 if MODE_LARGE was set earlier.
   */
  public final void setup(int x, int y, TiledSprite sprite, String label) {
    this.label = label;
    anchorX = x;
    anchorY = y;
    this.sprite = sprite;
    if (this.sprite != null) {
      width = this.sprite.width;
      height = this.sprite.height;
      // sprite buttons keep a minimum touch size
      if (width < ICON_SIZE + 8) {
        width = ICON_SIZE + 8;
      }
      if (height < ICON_SIZE + 8) {
        height = ICON_SIZE + 8;
      }
    } else {
      width = Widget.defaultWidth;
      height = Widget.defaultHeight;
      if (mode == Widget.MODE_LARGE) {
        height = Widget.largeFontSize;
      }
    }
  }

  /**
   * If handle is non-null, this only resets input. Otherwise handler.onMouseUp runs if there is a
   * handler; if not, the first match among overlayPopup, ChatScreen when needsRefresh, subPopup
   * and currentScreen gets onPress. Only the handler and overlay paths reset pointerTapped and
   * key/pointer state here.
   */
  public final void activate() {
    cooldown = COOLDOWN_FRAMES;
    if (handle == null) {
      if (handler == null) {
        if (GameState2.overlayPopup != null) {
          GameState2.overlayPopup.onPress(actionId, actionArg);
          GameState2.pointerTapped = false;
          GameState2.clearKeyJustPressed();
          GameState2.clearPointerState();
          return;
        } else if (ChatScreen.needsRefresh) {
          ChatScreen.getInstance().onMouseDown(actionId, actionArg);
          return;
        } else if (GameState2.subPopup != null) {
          GameState2.subPopup.onPress(actionId, actionArg);
          return;
        } else {
          GameState2.currentScreen.onPress(actionId, actionArg);
          return;
        }
      } else {
        handler.onMouseUp(actionId, actionArg);
      }
    }
    GameState2.pointerTapped = false;
    GameState2.clearKeyJustPressed();
    GameState2.clearPointerState();
  }

  /**
   * Uses the anchor when placed and the arguments otherwise. The text goes 6 px above the box
   * centre.
   */
  public final void draw(GraphicsWrapper g, int x, int y) {
    int animState;
    if (cooldown > 0) {
      cooldown--;
    }
    animState = state;
    if (autoState && state == 0) {
      animState = (GameState2.frameCounter / CYCLE_FRAME_DIV) % CYCLE_FRAME_MOD;
    }
    if (isPlaced()) {
      if (sprite != null) {
        sprite.draw(animState, anchorX, anchorY, 0, 3, g);
      } else {
        drawBox(g, anchorX, anchorY);
      }
      drawContent(g, anchorX, anchorY - 6);
      return;
    }
    if (sprite != null) {
      sprite.draw(animState, x, y, 0, 3, g);
    } else {
      drawBox(g, x, y);
    }
    drawContent(g, x, y - 6);
  }

  /**
   * When animState is 0 the sprite must be non-null, since it is drawn at the anchor with no null
   * check. Any other state draws a 52x20 bordered box centred on the anchor instead.
   */
  public final void drawCycled(GraphicsWrapper g) {
    int animState;
    if (cooldown > 0) {
      cooldown--;
    }
    animState = state;
    if (autoState && state == 0) {
      animState = (GameState2.frameCounter / CYCLE_FRAME_DIV) % CYCLE_FRAME_MOD;
    }
    if (animState == 0) {
      sprite.draw(animState, anchorX, anchorY, 0, 3, g);
    } else {
      int flash = 0;
      if (hovered || cooldown > 0) {
        if ((GameState2.frameCounter % HOVER_FRAME_PERIOD) < HOVER_FRAME_OFF_END) {
          flash = 0;
        } else if ((GameState2.frameCounter % HOVER_FRAME_PERIOD) < HOVER_FRAME_ON_END) {
          flash = 1;
        } else {
          flash = 2;
        }
      }
      int boxW = 52;
      int boxH = 20;
      PanelRenderer.drawBorderBox(g, anchorX - (boxW / 2), anchorY - (boxH / 2), boxW, boxH, flash);
    }
    drawContent(g, anchorX, anchorY - 6);
  }

  /**
   * Like draw, but always uses the given position and ignores the anchor.
   */
  public final void drawAt(GraphicsWrapper g, int x, int y) {
    int animState;
    if (cooldown > 0) {
      cooldown--;
    }
    animState = state;
    if (autoState && state == 0) {
      animState = (GameState2.frameCounter / CYCLE_FRAME_DIV) % CYCLE_FRAME_MOD;
    }
    if (sprite != null) {
      sprite.draw(animState, x, y, 0, 3, g);
    } else {
      drawBox(g, x, y);
    }
    drawContent(g, x, y - 6);
  }

  /**
   * Draws only the content at the exact y, with no 6 px lift and no cooldown countdown.
   */
  public final void drawOverlay(GraphicsWrapper g, int x, int y) {
    drawContent(g, x, y);
  }

  private void drawContent(GraphicsWrapper g, int x, int y) {
    int xOffset;
    // hidden widgets blink
    if (hidden && (GameState2.frameCounter % HIDDEN_BLINK_PERIOD) > HIDDEN_BLINK_ON) {
      return;
    }
    // With largeFontSize 46, three lines step by 92/7 = 13 from y - 12, giving y-12, y+1, y+14.
    // Two lines step by 18 from y - 9, giving y-9 and y+9.
    if (mode == Widget.MODE_LARGE) {
      int lineCount = lines.length;
      for (int i = 0; i < lineCount; i++) {
        if (lineCount == 3) {
          PanelRenderer.drawShadowTextColored(g, lines[i], x, y - (Widget.largeFontSize / 7) * (lineCount - 1) + i * ((Widget.largeFontSize << 1) / 7), 2, (byte) 0);
        } else {
          PanelRenderer.drawShadowTextColored(g, lines[i], x, y - (Widget.largeFontSize / 5) * (lineCount - 1) + i * ((Widget.largeFontSize << 1) / 5), 2, (byte) 0);
        }
      }
      return;
    }
    xOffset = 0;
    if (icon != null) {
      // The icon is centred at x - textWidth/2 - 1 and the text moves right by iconWidth/2 + 1.
      // For textWidth 40 and iconWidth 20, the icon is at x-21 and the text at x+11.
      icon.draw(cycleOffset + GameState2.animFrame % cycleLength, x - (textWidth / 2) - 1, y + (iconHeight / 2) - 1 - baselineOffset, 0, 3, g);
      xOffset = iconWidth / 2 + 1;
    } else if (image != null) {
      image.drawCardSmall(g, x - (textWidth / 2) - 1, y + (iconHeight / 2) - 1 - baselineOffset, 0, (byte) 7);
      // Swaps the 20 px starting width for the picture's scaled width once it loads. A result of
      // exactly 20 becomes 21, so the check does not run again every frame.
      if (iconWidth == 20 && image.findFrames() != null && image.findFrames().picture != null) {
        iconWidth = Picture.getScaledWidth(image.findFrames().picture.image);
        if (iconWidth == 20) {
          iconWidth++;
        }
      }
      xOffset = iconWidth / 2 + 1;
    }
    String content = label;
    if (ticker.seconds > 0) {
      content = CountdownTimer.formatTime(ticker.seconds);
      ticker.tick();
    }
    // Centre, right and region modes each pass their own colour byte. Plain mode uses colour 0, or
    // the small font with no shadow on small screens.
    if (mode == Widget.MODE_CENTER) {
      PanelRenderer.drawShadowTextColored(g, content, x + xOffset, y, 2, (byte) 1);
      return;
    }
    if (mode == Widget.MODE_RIGHT) {
      PanelRenderer.drawShadowTextColored(g, content, x + xOffset, y, 2, (byte) 6);
      return;
    }
    if (mode == Widget.MODE_REGION) {
      PanelRenderer.drawShadowTextColored(g, content, x + xOffset, y, 2, (byte) 5);
      return;
    }
    if (GameState2.smallScreen) {
      Fonts.smallFont.draw(g, content, x + xOffset, y, 2);
      return;
    }
    PanelRenderer.drawShadowTextColored(g, content, x + xOffset, y, 2, (byte) 0);
  }

  /**
   * Align 2 puts the image left of centred text. Align 0 puts it at x and starts the text
   * iconWidth + 6 to the right. Other alignments draw no image. If centered is true, the shadow
   * font is used and no marker is drawn.
   */
  public final void drawText(GraphicsWrapper g, int x, int y, int align, boolean centered) {
    if (label == null) {
      return;
    }
    int xOffset = 0;
    if (icon != null) {
      if (align == 2) {
        icon.draw(cycleOffset + GameState2.animFrame % cycleLength, x - (textWidth / 2) - 1, y + (iconHeight / 2) - 1 - baselineOffset, 0, 3, g);
        xOffset = iconWidth / 2 + 1;
      } else if (align == 0) {
        icon.draw(cycleOffset + GameState2.animFrame % cycleLength, x + (iconWidth / 2), y + (iconHeight / 2) - 1 - baselineOffset, 0, 3, g);
        xOffset = iconWidth + 6;
      }
    } else if (image != null) {
      if (align == 2) {
        image.drawCardSmall(g, x - (textWidth / 2) - 1, y + (iconHeight / 2) - 1 - baselineOffset, 0, (byte) 7);
        xOffset = iconWidth / 2 + 1;
      } else if (align == 0) {
        image.drawCardSmall(g, x + (iconWidth / 2), y + (iconHeight / 2) - 1 - baselineOffset, 0, (byte) 7);
        xOffset = iconWidth + 6;
      }
    } else {
      ImageData portrait;
      if (iconId > 0 && (portrait = Consumable.lookupPortrait(iconId)) != null && portrait.image != null) {
        if (align == 2) {
          g.drawImage(portrait.image, x - (textWidth / 2) - 1, y + (iconHeight / 2) - 1 - baselineOffset, 3);
          xOffset = iconWidth / 2 + 1;
        } else if (align == 0) {
          g.drawImage(portrait.image, x + (iconWidth / 2), y + (iconHeight / 2) - 1 - baselineOffset, 3);
          xOffset = iconWidth + 6;
        }
      }
    }
    // Small screens always use compactFont, skipping the custom font and the selection marker.
    if (GameState2.smallScreen) {
      Fonts.compactFont.draw(g, label, x + xOffset, y - 1, align);
      return;
    }
    if (!centered) {
      if (font != null) {
        font.draw(g, label, x + xOffset, y - 1, align);
      } else {
        Fonts.plainFont.draw(g, label, x + xOffset, y - 1, align);
      }
      // The marker is drawn only when flashing is set, selectedCount > 0 and the pulse is on. It
      // sits w/2 + 4 right of x, with w always measured in plainFont.
      if (!(!flashing || GameScreen.selectedCount <= 0 || GameState2.frameCounter % SELECTION_PULSE_PERIOD >= SELECTION_PULSE_ON)) {
        int w = Fonts.plainFont.measure(label);
        g.drawImage(ActionPanel.markerImage, x + (w / 2) + 4, y, 3);
        return;
      }
      return;
    }
    Fonts.shadowFont.draw(g, label, x + xOffset, y - 1, align);
  }

  public final void drawIconAt(GraphicsWrapper g, int x, int y, byte arg) {
    icon.draw(cycleOffset + arg % cycleLength, x, y, 0, 3, g);
  }

  /**
   * Works only with touch. The hit box is the size minus 6 px per indent level plus 5 px on every
   * side. For width 70, indent 1, height 30 and anchor (100,50), it is (63,30,74,40).
   */
  public final void updateHover() {
    int effectiveWidth;
    if (!GameState2.touchEnabled) {
      return;
    }
    if (mode == Widget.MODE_REGION) {
      if (GameState2.wasPointerTappedIn(regionX, regionY, regionWidth, regionHeight)) {
        activate();
        GameState2.pointerTapped = false;
        state = 0;
        return;
      }
      return;
    }
    effectiveWidth = width;
    if (indentLevel > 0) {
      effectiveWidth -= (indentLevel * 6);
    }
    if (GameState2.pointerDown || GameState2.pointerDragging) {
      if (GameState2.isPointerIn(anchorX - (effectiveWidth / 2) - 5, anchorY - (height / 2) - 5, effectiveWidth + 10, height + 10)) {
        state = 1;
        hovered = true;
      } else {
        state = 0;
        hovered = false;
      }
    } else if (!GameState2.isKeyboardMode() || GameState2.pointerDragging) {
      hovered = false;
      state = 0;
    }
    // A tap fires whether or not the press was tracked. pointerTapped is reset here because the
    // ChatScreen, subPopup and screen paths of activate() leave it set.
    if (GameState2.wasPointerTappedIn(anchorX - (effectiveWidth / 2) - 5, anchorY - (height / 2) - 5, effectiveWidth + 10, height + 10)) {
      activate();
      GameState2.pointerTapped = false;
      state = 0;
    }
  }

  /**
   * Same as updateHover, but the hit box is moved up by offset.
   */
  public final void updateHoverOffset(int offset) {
    int effectiveWidth;
    if (!GameState2.touchEnabled) {
      return;
    }
    if (mode == Widget.MODE_REGION) {
      if (GameState2.wasPointerTappedIn(regionX, regionY, regionWidth, regionHeight)) {
        activate();
        GameState2.pointerTapped = false;
        state = 0;
        return;
      }
      return;
    }
    effectiveWidth = width;
    if (indentLevel > 0) {
      effectiveWidth -= (indentLevel * 6);
    }
    if (GameState2.pointerDown || GameState2.pointerDragging) {
      if (GameState2.isPointerIn(anchorX - (effectiveWidth / 2) - 5, anchorY - offset - (height / 2) - 5, effectiveWidth + 10, height + 10)) {
        state = 1;
        hovered = true;
      } else {
        state = 0;
        hovered = false;
      }
    } else if (!GameState2.isKeyboardMode() || GameState2.pointerDragging) {
      hovered = false;
      state = 0;
    }
    if (GameState2.wasPointerTappedIn(anchorX - (effectiveWidth / 2) - 5, anchorY - offset - (height / 2) - 5, effectiveWidth + 10, height + 10)) {
      activate();
      GameState2.pointerTapped = false;
      state = 0;
    }
  }

  /**
   * Tests a fixed 30 px band from y-15 to y+15 around the given point, not height or the anchor.
   * It ignores touchEnabled and region mode, and counts a press only when there is no drag.
   */
  public final void updateHoverPosition(int x, int y) {
    int effectiveWidth = width;
    if (indentLevel > 0) {
      effectiveWidth -= (indentLevel * 6);
    }
    if (GameState2.pointerDown && !GameState2.pointerDragging) {
      if (GameState2.isPointerIn(x - (effectiveWidth / 2) - 5, y - 10 - 5, effectiveWidth + 10, 30)) {
        state = 1;
        hovered = true;
      } else {
        state = 0;
        hovered = false;
      }
    } else if (!GameState2.isKeyboardMode() || GameState2.pointerDragging) {
      hovered = false;
      state = 0;
    }
    if (GameState2.wasPointerTappedIn(x - (effectiveWidth / 2) - 5, y - 10 - 5, effectiveWidth + 10, 30)) {
      activate();
      GameState2.pointerTapped = false;
      state = 0;
    }
  }

  /**
   * Sets only state, never hovered, and never activates. The margin is 3 px and the box is moved
   * left by offset. Unplaced widgets are left as they are.
   */
  public final void updateHoverStatus(int offset) {
    if (!isPlaced()) {
      return;
    }
    if (GameState2.pointerDown || GameState2.pointerDragging) {
      if (GameState2.isPointerIn(anchorX - (width / 2) - 3 - offset, anchorY - (height / 2) - 3, width + 6, height + 6)) {
        state = 1;
      } else {
        state = 0;
      }
    } else {
      state = 0;
    }
  }

  /**
   * The width is defaultWidth - 2 minus 6 px per indent, e.g. 56 for indent 2. The height is 24,
   * or largeFontSize in MODE_LARGE, or defaultHeight if that is smaller.
   */
  private void drawBox(GraphicsWrapper g, int x, int y) {
    int w;
    int h;
    int flash;
    if (mode == Widget.MODE_REGION) {
      return;
    }
    h = 24;
    w = Widget.defaultWidth - 2;
    if (indentLevel > 0) {
      w -= (6 * indentLevel);
    }
    if (mode == Widget.MODE_LARGE) {
      h = Widget.largeFontSize;
    } else if (24 > Widget.defaultHeight) {
      h = Widget.defaultHeight;
    }
    flash = 0;
    if (hovered || cooldown > 0) {
      if ((GameState2.frameCounter % HOVER_FRAME_PERIOD) < HOVER_FRAME_OFF_END) {
        flash = 0;
      } else if ((GameState2.frameCounter % HOVER_FRAME_PERIOD) < HOVER_FRAME_ON_END) {
        flash = 1;
      } else {
        flash = 2;
      }
    }
    PanelRenderer.drawBorderBox(g, x - (w / 2), y - (h / 2), w, h, flash);
  }

  public final boolean isPlaced() {
    if (anchorX >= 0 && anchorY >= 0) {
      return true;
    }
    return false;
  }

  /**
   * After this call every MODE_* value is 0, the same as the default mode, until setDefaults()
   * runs again.
   */
  public static void clears() {
    Widget.defaultWidth = 0;
    Widget.defaultHeight = 0;
    Widget.largeFontSize = 0;
    MODE_LARGE = 0;
    MODE_REGION = 0;
    MODE_RIGHT = 0;
    MODE_CENTER = 0;
  }
}
