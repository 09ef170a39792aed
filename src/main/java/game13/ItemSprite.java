/*
 * Floating sprite that rises from a spawn point, showing either a line of text or an item count or
 * icon, then ends after a set number of steps. The text constructors go through init, which picks
 * the font, upward speed and step count from kind. The item constructor uses the shared instance
 * counter to vary drift and slowdown. It can also set up a count-up animation for large values.
 * tick moves the sprite, updates the animation and sets done, and draw picks a renderer by kind
 * from the current position and value.
 */
package game13;

public final class ItemSprite extends Seeker {

  private String text;
  private int kind;
  private int pauseTimer;
  private int itemId;
  private int extraItemId;
  private int delay;
  private int delayCounter;
  private int targetValue;
  private int blinkCount;
  private int valueStep;
  private Fonts font;
  private boolean animated = false;
  /**
   * Counts item sprites built since the last reset, so sprites spawned together get different
   * drift and delay.
   */
  private static int instances;

  public static void resetInstances() {
    instances = 0;
  }

  public static void cinitclone() {
    ClassInit.run(129);
    resetInstances();
  }

  public ItemSprite(String text, int x, int y, int kind) {
    init(text, x, y, kind);
  }

  /**
   * A non-null sprite is drawn beside the text, and spawnX is passed to it as the frame argument
   * in draw.
   */
  public ItemSprite(String text, int x, int y, int kind, Sprite sprite, int spawnX) {
    if (sprite != null) {
      spriteA = sprite;
      this.spawnX = spawnX;
    }
    init(text, x, y, kind);
  }

  public ItemSprite(int itemId, int extraItemId, int x, int y, int kind) {
    instances++;
    lifetime = 1;
    pauseTimer = 0;
    delayCounter = 0;
    posX = x;
    posY = y;
    this.kind = kind;
    this.itemId = itemId;
    this.extraItemId = extraItemId;
    velY = -MathUtil.randomRange(7, 9);
    maxSteps = MathUtil.randomRange(26, 30);
    int phase;
    // Example: instances 1 gives phase 1, and 1 % 5 % 2 is 1, so velX is 3 and delay is 6.
    // Instances 3 gives phase 3, so velX is not set here and delay is 7.
    if ((phase = instances % 9) % 3 != 0) {
      if (instances % 5 % 2 == 1) {
        velX = 3;
      } else {
        velX = -3;
      }
    }
    delay = 6 + phase / 3;
    if (this.kind == 16 || this.kind == 25) {
      targetValue = itemId;
      delay = 8;
      if (itemId >= 1000000) {
        // large values count up from 500000 instead of appearing at once
        animated = true;
        targetValue = 500000;
        // Example: itemId 2000000 gives a step of 150000. Given 5000000, the step would be 450000
        // and is capped at 300000.
        valueStep = (itemId - targetValue) / 10;
        if (valueStep > 300000) valueStep = 300000;
        frameIndex = 1;
        maxSteps += 20;
      }
    }
  }

  private void init(String text, int x, int y, int kind) {
    lifetime = 1;
    pauseTimer = 0;
    this.text = text;
    posX = x;
    posY = y;
    this.kind = kind;
    Fonts usedFont = Fonts.fontBase;
    font = usedFont;
    // A negative kind only picks a secondary font and falls through to the default motion below.
    if (this.kind < 0) {
      font = PanelPainter.secondaryFont(-kind);
    } else {
      switch (kind) {
        case 1:
          velY = -2;
          maxSteps = 16;
          usedFont = Fonts.fontBlue;
          font = usedFont;
          // Kinds 1, 10 and 24 return early because they set their own speed and lifetime. Kind 10
          // keeps the base font.
          return;
        case 5:
          usedFont = Fonts.fontYellow;
          font = usedFont;
          break;
        case 8:
          usedFont = PanelPainter.primaryFont(kind);
          font = usedFont;
          break;
        case 10:
          velY = -1;
          maxSteps = MathUtil.randomRange(25, 35);
          return;
        case 24:
          velY = -2;
          maxSteps = 16;
          usedFont = Fonts.fontRed;
          font = usedFont;
          return;
        default:
          break;
      }
    }
    velY = -2;
    maxSteps = 20;
  }

  public final void draw(GfxContext g) {
    int offset = 0;
    // With a sprite, the text shifts right by half the sprite's width, and the sprite is drawn at
    // half the text width left of posX.
    if (spriteA != null) {
      offset = spriteA.width / 2;
      int halfWidth = Fonts.fontBase.measureWidth(text) / 2;
      spriteA.drawFrame(spawnX, posX - halfWidth, posY + 5, 0, 3, g);
    }
    switch (kind) {
      case 1:
        // Kinds 1 and 24 draw a small-font copy offset by one pixel, then break to the shared font
        // draw at the end. The cases that return skip that draw.
        Fonts.fontSmall.drawText(g, text, posX + offset + 1, posY + 1, 2);
        break;
      case 2:
        PanelPainter.drawShadowText(g, text, posX + offset, posY, 2);
        return;
      case 3:
        PanelPainter.drawOutlinedText(g, text, posX + offset, posY, 2, 1, 7);
        return;
      case 4:
        PanelPainter.drawOutlinedText(g, text, posX + offset, posY, 2, 4, 7);
        return;
      case 5:
        PanelPainter.drawShadowTextStyled(g, text, posX + offset, posY, 2, (byte) 1);
        return;
      case 6:
        Fonts.fontGreen.drawText(g, text, posX + offset, posY, 2);
        return;
      case 7:
        PanelPainter.drawShadowTextStyled(g, text, posX + offset, posY, 2, (byte) 5);
        return;
      case 9:
        PanelPainter.drawShadowTextStyled(g, text, posX + offset, posY, 2, (byte) 6);
        return;
      case 10:
        Fonts.fontBlue.drawText(g, text, posX + offset, posY, 2);
        return;
      case 13:
      case 14:
      case 15:
      case 20:
        ItemDefinition.drawCount(g, itemId, posX + offset, posY, kind);
        if (extraItemId > 0) {
          ItemDefinition.drawCount(g, extraItemId, posX + offset + 12, posY + 12, 19);
        }
        return;
      case 16:
        if (animated && targetValue == itemId) {
          // Once the count-up ends, the value shows at blinkCount 0, 1, 4 and 5 and is hidden at
          // 2, 3, 6 and 7. From 8 on it stays visible.
          if (blinkCount % 4 <= 1 || blinkCount >= 8) {
            ItemDefinition.drawCount(g, targetValue, posX + offset, posY, 23);
          }
        } else {
          ItemDefinition.drawCount(g, targetValue, posX + offset, posY, kind);
        }
        if (extraItemId > 0) {
          ItemDefinition.drawCount(g, extraItemId, posX + offset + 12, posY + 16, 19);
        }
        return;
      case 17:
        ItemDefinition.drawIcon(g, posX + offset, posY, kind);
        if (extraItemId > 0) {
          ItemDefinition.drawCount(g, extraItemId, posX + offset + 12, posY + 14, 19);
        }
        return;
      case 21:
      case 22:
      case 25:
        ItemDefinition.drawCount(g, itemId, posX + offset, posY, kind);
        return;
      case 24:
        Fonts.fontSmall.drawText(g, text, posX + offset + 1, posY + 1, 2);
        break;
      default:
        break;
    }
    font.drawText(g, text, posX + offset, posY, 2);
  }

  public final void tick() {
    moveCount++;
    posX += velX;
    posY += velY;
    // done is set but movement and animation still run on this tick.
    if (moveCount >= maxSteps) {
      done = true;
    }
    if (animated) {
      if (targetValue < itemId) {
        // Each step adds valueStep plus a random 0 to 900 in hundreds. The clamp below stops it
        // from overshooting itemId.
        targetValue += valueStep + MathUtil.randomBelow(10) * 100;
      } else {
        blinkCount++;
      }
      if (targetValue > itemId) targetValue = itemId;
    }
    if (pauseTimer > 0) {
      pauseTimer--;
    }
    delayCounter++;
    if (kind == 14
        || kind == 13
        || kind == 15
        || kind == 20
        || kind == 21
        || kind == 22
        || kind == 17
        || kind == 16
        || kind == 25) {
      // Item kinds other than 16 fall at speed 3 for their last six steps, even while the slowdown
      // is running.
      if (kind != 16 && moveCount > maxSteps - 6) {
        velY = 3;
      } else if (delayCounter >= delay && velY < 0) {
        int step;
        // The slowdown shrinks the upward speed by half its size, but at least 2. Example: -8
        // becomes -4, then -2, then 0, and at 0 both speeds stop.
        if ((step = MathUtil.abs(velY) / 2) < 2) {
          step = 2;
        }
        velY += step;
        if (velY >= 0) {
          velY = 0;
          velX = 0;
        }
      }
    } else if (velY == 0 && pauseTimer == 0) {
      pauseTimer = 5;
    }
    // After the blink phase, the sprite drifts upward again at speed 1.
    if (blinkCount >= 6) {
      velY = -1;
    }
  }

  public static void clears() {
    instances = 0;
  }

  static {
    Static.regClass(53);
    // Resets the instance counter each time the class is set up again.
    cinitclone();
  }
}
