/*
 * Short-lived floating text or number popups that move by a velocity each tick and finish once
 * their step count reaches a limit. The constructors set the kind, font, speed and lifetime.
 * advance is then called each tick to move the label, slow it or drop it, and count large values
 * up, while draw renders it according to its kind. A static counter shared by all instances varies
 * the sideways drift and the slow-down delay of successive numeric popups.
 */
package game14;

public final class FloatingLabel
  extends SteeringAgent
{
  private String label;
  
  private int kind;
  
  private int flashTimer = 0;
  
  private int targetValue;
  
  private int badgeId;
  
  private int tickInterval;
  
  private int ageTicks = 0;
  
  private int shownValue;
  
  private int flashCount;
  
  private int easeStep;
  
  private Fonts font;
  
  private boolean animated = false;
  
  private static int instanceCount;
  
  static
  {
    Static.regClass(53);
    cinitclone();
  }
  
  public static void resetCounter()
  {
    instanceCount = 0;
  }
  
  public FloatingLabel(String text, int x, int y, int kind)
  {
    init(text, x, y, kind);
  }
  
  /**
   * Stores the icon and its frame in inherited fields that draw checks; with a null icon they stay
   * unset and draw skips the icon.
   */
  public FloatingLabel(String text, int x, int y, int kind, Animation icon, int iconFrame)
  {
    if (icon != null)
    {
      imageNorth = icon;
      unusedLimit = iconFrame;
    }
    init(text, x, y, kind);
  }
  
  public FloatingLabel(int value, int badge, int x, int y, int kind)
  {
    instanceCount += 1;
    stepSize = 1;
    flashTimer = 0;
    ageTicks = 0;
    this.x = x;
    this.y = y;
    this.kind = kind;
    targetValue = value;
    badgeId = badge;
    speedY = -TrigMath.randomRange(7, 9);
    maxSteps = TrigMath.randomRange(26, 30);
    // i cycles 0..8 with the counter. When i is not a multiple of 3 the label drifts left or right
    // by the parity of instanceCount%5, and tickInterval is 6, 7 or 8; for instanceCount 4, i=4
    // gives speedX -3 and tickInterval 7.
    int i = instanceCount % 9;
    if (i % 3 != 0) {
      if (instanceCount % 5 % 2 == 1) {
        speedX = 3;
      } else {
        speedX = -3;
      }
    }
    tickInterval = (6 + i / 3);
    if ((this.kind == 16) || (this.kind == 25))
    {
      shownValue = value;
      tickInterval = 8;
      // Values of a million or more count up from 500000 in about ten ticks: 2,000,000 gives an
      // easeStep of 150,000. The extra 20 steps leave time for the count and the blinking that
      // follows.
      if (value >= 1000000)
      {
        animated = true;
        shownValue = 500000;
        easeStep = ((value - shownValue) / 10);
        if (easeStep > 300000) {
          easeStep = 300000;
        }
        pathLength = 1;
        maxSteps += 20;
      }
    }
  }
  
  private void init(String text, int x, int y, int kind)
  {
    stepSize = 1;
    flashTimer = 0;
    label = text;
    this.x = x;
    this.y = y;
    this.kind = kind;
    font = Fonts.fontDefault;
    // Negative kinds choose a font by weight -kind. Kinds 1, 10 and 24 return with their own speed
    // and lifetime, and every other kind ends with speedY -2 and 20 steps.
    if (kind < 0)
    {
      font = WidgetRenderer.getFontByWeight(-kind);
    }
    else
    {
      switch (kind)
      {
      case 1: 
        font = Fonts.fontMedium;
        speedY = -2;
        maxSteps = 16;
        return;
      case 5: 
        font = Fonts.fontAccent;
        break;
      case 8: 
        font = WidgetRenderer.getFontByStyle(kind);
        break;
      case 10: 
        speedY = -1;
        maxSteps = TrigMath.randomRange(25, 35);
        return;
      case 24: 
        font = Fonts.fontLarge;
        speedY = -2;
        maxSteps = 16;
        return;
      }
    }
    speedY = -2;
    maxSteps = 20;
  }
  
  public final void draw(Painter painter)
  {
    int i = 0;
    if (imageNorth != null)
    {
      // i shifts the text right by half the icon width, while the icon is drawn left of x by half
      // the label's default-font width.
      i = imageNorth.width / 2;
      int j = Fonts.fontDefault.stringWidth(label) / 2;
      imageNorth.draw(unusedLimit, x - j, y + 5, 0, 3, painter);
    }
    switch (kind)
    {
    case 2: 
      WidgetRenderer.drawShadowedText(painter, label, x + i, y, 2);
      return;
    case 3: 
      WidgetRenderer.drawOutlinedText(painter, label, x + i, y, 2, 1, 7);
      return;
    case 4: 
      WidgetRenderer.drawOutlinedText(painter, label, x + i, y, 2, 4, 7);
      return;
    case 7: 
      WidgetRenderer.drawShadowedTextStyled(painter, label, x + i, y, 2, (byte)5);
      return;
    case 9: 
      WidgetRenderer.drawShadowedTextStyled(painter, label, x + i, y, 2, (byte)6);
      return;
    case 5: 
      WidgetRenderer.drawShadowedTextStyled(painter, label, x + i, y, 2, (byte)1);
      return;
    case 10: 
      Fonts.fontMedium.drawText(painter, label, x + i, y, 2);
      return;
    case 6: 
      Fonts.fontBig.drawText(painter, label, x + i, y, 2);
      return;
    // Kinds 1 and 24 break instead of returning, so the label is drawn twice: first in the small
    // font offset by one pixel, then in its own font below the switch.
    case 1: 
      Fonts.fontSmall.drawText(painter, label, x + i + 1, y + 1, 2);
      break;
    case 24: 
      Fonts.fontSmall.drawText(painter, label, x + i + 1, y + 1, 2);
      break;
    case 13: 
    case 14: 
    case 15: 
    case 20: 
      ItemDef.drawStackCount(painter, targetValue, x + i, y, kind);
      if (badgeId > 0) {
        ItemDef.drawStackCount(painter, badgeId, x + i + 12, y + 12, 19);
      }
      return;
    case 16: 
      // Once the count reaches the target, flashCount makes it blink: shown for 0-1 and 4-5,
      // hidden for 2-3 and 6-7, steady from 8.
      if ((animated) && (shownValue == targetValue))
      {
        if ((flashCount % 4 <= 1) || (flashCount >= 8)) {
          ItemDef.drawStackCount(painter, shownValue, x + i, y, 23);
        }
      }
      else
      {
        ItemDef.drawStackCount(painter, shownValue, x + i, y, kind);
      }
      if (badgeId > 0) {
        ItemDef.drawStackCount(painter, badgeId, x + i + 12, y + 16, 19);
      }
      return;
    case 17: 
      ItemDef.drawIcon(painter, x + i, y, kind);
      if (badgeId > 0) {
        ItemDef.drawStackCount(painter, badgeId, x + i + 12, y + 14, 19);
      }
      return;
    case 21: 
    case 22: 
    case 25: 
      ItemDef.drawStackCount(painter, targetValue, x + i, y, kind);
      return;
    }
    font.drawText(painter, label, x + i, y, 2);
  }
  
  public final void advance()
  {
    steps += 1;
    x += speedX;
    y += speedY;
    if (steps >= maxSteps) {
      blocked = true;
    }
    // count the shown value up to the target, then count flash ticks
    if (animated)
    {
      if (shownValue < targetValue) {
        // Adds easeStep plus a random multiple of 100. The overshoot is clamped so shownValue
        // lands exactly on targetValue, which draw tests for equality.
        shownValue += easeStep + 100 * TrigMath.randomBelow(10);
      } else {
        flashCount += 1;
      }
      if (shownValue > targetValue) {
        shownValue = targetValue;
      }
    }
    if (flashTimer > 0) {
      flashTimer -= 1;
    }
    ageTicks += 1;
    if ((kind == 14) || (kind == 13) || (kind == 15) || (kind == 20) || (kind == 21) || (kind == 22) || (kind == 17) || (kind == 16) || (kind == 25))
    {
      // Item kinds other than 16 drop at speed 3 in their last five steps. Otherwise, after
      // tickInterval ticks, a rising label slows by half its speed, at least 2, so -8 becomes -4,
      // -2, then 0, which also clears speedX.
      if ((kind != 16) && (steps > maxSteps - 6))
      {
        speedY = 3;
      }
      else if ((ageTicks >= tickInterval) && (speedY < 0))
      {
        int i = TrigMath.absValue(speedY) / 2;
        if (i < 2) {
          i = 2;
        }
        speedY += i;
        if (speedY >= 0)
        {
          speedY = 0;
          speedX = 0;
        }
      }
    }
    else if ((speedY == 0) && (flashTimer == 0)) {
      flashTimer = 5;
    }
    // After six flash ticks the label rises again at speed 1.
    if (flashCount >= 6) {
      speedY = -1;
    }
  }
  
  public static void clears()
  {
    instanceCount = 0;
  }
  
  public static void cinitclone()
  {
    Loader.add(129);
    resetCounter();
  }
}
