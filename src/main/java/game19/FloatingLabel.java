/*
 * Drives one short-lived floating label that shows either text or a number sprite, optionally with
 * an icon, and drifts from its start point until its lifetime runs out. The text constructors go
 * through init, which picks the font, upward speed and lifetime from the display mode. The numeric
 * constructor instead draws a random speed and lifetime, and uses the shared instanceCount to vary
 * sideways drift. step() is called once per tick to move the label, advance any count-up animation
 * and reshape the velocity, while draw() renders it according to kind.
 */
package game19;

public final class FloatingLabel extends Pursuit {

    private String  label;
    private int     kind;
    private int     bounceTimer;
    private int     targetValue;
    private int     secondaryValue;
    private int     frameDelay;
    private int     ageTicks;
    private int     displayValue;
    private int     blinkCount;
    private int     animStep;
    private Fonts font;
    private boolean animating = false;
    private static int instanceCount = 0;

    static {
        Static.regClass(53);
        cinitclone();
    }

  public static void resetCounter() { instanceCount = 0; }

    public static void cinitclone() {
        IntRegistry.addValue(129);
        resetCounter();
    }

    public FloatingLabel(String text, int startX, int startY, int displayMode) {
        init(text, startX, startY, displayMode);
    }

    public FloatingLabel(String text, int startX, int startY, int displayMode, Sprite icon, int iconIndex) {
        // With a null icon, leftSprite and scale keep their inherited values.
        if (icon != null) {
            leftSprite = icon;
            scale = iconIndex;
        }
        init(text, startX, startY, displayMode);
    }

    /**
     * Each numeric label bumps instanceCount and spreads itself from its neighbours; for example
     * count 4 gives jitter 4, drifts left at 3 and waits 7 ticks, while count 9 gives jitter 0,
     * keeps velX unchanged and waits 6.
     */
    public FloatingLabel(int amount, int bonus, int startX, int startY, int displayMode) {
        instanceCount++;
        phase = 1;
        bounceTimer = 0;
        ageTicks = 0;
        posX = startX;
        posY = startY;
        kind = displayMode;
        targetValue = amount;
        secondaryValue = bonus;
        // A negative velY moves the label upward each step, so it rises by 7 to 9 per step at
        // first.
        velY = -MathUtil.randomRange(7, 9);
        maxIter = MathUtil.randomRange(26, 30);

        int jitter;
        if ((jitter = instanceCount % 9) % 3 != 0) {
            if (instanceCount % 5 % 2 == 1) velX = 3;
            else velX = -3;
        }

        frameDelay = 6 + jitter / 3;

        if (kind == 16 || kind == 25) {
            displayValue = amount;
            frameDelay = 8;
            // From a million upward the shown value counts up from 500000 by a tenth of the gap,
            // capped at 300000; for example 2,000,000 steps by 150,000 and 5,000,000 by the cap,
            // and the lifetime gains 20 steps to make room.
            if (amount >= 1000000) {
                animating = true;
                displayValue = 500000;
                animStep = (amount - displayValue) / 10;
                if (animStep > 300000) animStep = 300000;
                delay = 1;
                maxIter += 20;
            }
        }
    }

    /**
     * Modes 1, 10 and 24 return early with their own speed and lifetime; every other mode,
     * negative ones included, ends with velY -2 and a lifetime of 20.
     */
    private void init(String text, int startX, int startY, int displayMode) {
        phase = 1;
        bounceTimer = 0;
        label = text;
        posX = startX;
        posY = startY;
        kind = displayMode;
        font = Fonts.defaultFont;

        if (kind < 0) {
            // A negative mode picks its font by its magnitude, so -3 asks selectTextFont for 3.
            font = UiRenderer.selectTextFont(-displayMode);
        } else {
            switch (displayMode) {
                case 1:
                    velY = -2;
                    maxIter = 16;
                    font = Fonts.boldFont;
                    return;
                case 5:
                    font = Fonts.accentFont;
                    break;
                case 8:
                    font = UiRenderer.selectFont(displayMode);
                    break;
                case 10:
                    velY = -1;
                    maxIter = MathUtil.randomRange(25, 35);
                    return;
                case 24:
                    velY = -2;
                    maxIter = 16;
                    font = Fonts.italicFont;
                    return;
                default:
                    break;
            }
        }

        velY = -2;
        maxIter = 20;
    }

    /**
     * When an icon is set, it is drawn left of the label's centre and the text shifts right by
     * half its width. Cases that return draw only themselves, whereas kinds 1 and 24 break so that
     * their one-pixel smallFont copy sits under the main text drawn at the end.
     */
    public final void draw(ScreenGraphics g) {
        int offset = 0;

        if (leftSprite != null) {
            offset = leftSprite.width / 2;
            int nameHalf = Fonts.defaultFont.measureWidth(label) / 2;
            leftSprite.draw(scale, posX - nameHalf, posY + 5, 0, 3, g);
        }

        switch (kind) {
            case 1:
                Fonts.smallFont.drawText(g, label, posX + offset + 1, posY + 1, 2);
                break;
            case 2:
                UiRenderer.drawShadowText(g, label, posX + offset, posY, 2);
                return;
            case 3:
                UiRenderer.drawTextEdged(g, label, posX + offset, posY, 2, 1, 7);
                return;
            case 4:
                UiRenderer.drawTextEdged(g, label, posX + offset, posY, 2, 4, 7);
                return;
            case 5:
                UiRenderer.drawFontText(g, label, posX + offset, posY, 2, (byte) 1);
                return;
            case 6:
                Fonts.titleFont.drawText(g, label, posX + offset, posY, 2);
                return;
            case 7:
                UiRenderer.drawFontText(g, label, posX + offset, posY, 2, (byte) 5);
                return;
            case 9:
                UiRenderer.drawFontText(g, label, posX + offset, posY, 2, (byte) 6);
                return;
            case 10:
                Fonts.boldFont.drawText(g, label, posX + offset, posY, 2);
                return;
            case 13:
            case 14:
            case 15:
            case 20:
                ItemDef.drawNumberSprite(g, targetValue, posX + offset, posY, kind);
                if (secondaryValue > 0) {
                    ItemDef.drawNumberSprite(g, secondaryValue, posX + offset + 12, posY + 12, 19);
                    return;
                }
                return;
            case 16:
                if (animating && displayValue == targetValue) {
                    // Once the count reaches its target, it blinks: it is shown for blinkCount
                    // 0-1, hidden for 2-3, shown for 4-5, hidden for 6-7, and then stays shown
                    // from 8 on.
                    if (blinkCount % 4 < 2 || blinkCount >= 8) {
                        ItemDef.drawNumberSprite(g, displayValue, posX + offset, posY, 23);
                    }
                } else {
                    ItemDef.drawNumberSprite(g, displayValue, posX + offset, posY, kind);
                }
                if (secondaryValue > 0) {
                    ItemDef.drawNumberSprite(g, secondaryValue, posX + offset + 12, posY + 16, 19);
                    return;
                }
                return;
            case 17:
                ItemDef.drawIcon(g, posX + offset, posY, kind);
                if (secondaryValue > 0) {
                    ItemDef.drawNumberSprite(g, secondaryValue, posX + offset + 12, posY + 14, 19);
                    return;
                }
                return;
            case 21:
            case 22:
            case 25:
                ItemDef.drawNumberSprite(g, targetValue, posX + offset, posY, kind);
                return;
            case 24:
                Fonts.smallFont.drawText(g, label, posX + offset + 1, posY + 1, 2);
                break;
        }

        font.drawText(g, label, posX + offset, posY, 2);
    }

    /**
     * The position moves with the old velocity before any velocity change below. Reaching maxIter
     * only sets paused; the rest of the step still runs.
     */
    public final void step() {
        stepCount++;
        posX += velX;
        posY += velY;

        if (stepCount >= maxIter) paused = true;

        if (animating) {
            // Each step adds animStep plus a random multiple of 100, and the clamp below snaps an
            // overshoot to the target so that blinking starts on the following step.
            if (displayValue < targetValue) displayValue += animStep + MathUtil.randomBelow(10) * 100;
            else blinkCount++;

            if (displayValue > targetValue) displayValue = targetValue;
        }

        if (bounceTimer > 0) bounceTimer--;
        ageTicks++;

        if (kind == 14 || kind == 13 || kind == 15 || kind == 20 || kind == 21 || kind == 22 || kind == 17 || kind == 16 || kind == 25) {
            // Apart from kind 16, numeric kinds drop at 3 per step once stepCount passes maxIter -
            // 6. Before that, after frameDelay ticks, the rise slows by half its speed, at least
            // 2, so -8 goes to -4, then -2, then 0, and the drift stops.
            if (kind != 16 && stepCount > maxIter - 6) {
                velY = 3;
            } else if (ageTicks >= frameDelay && velY < 0) {
                int delta;
                if ((delta = MathUtil.abs(velY) / 2) < 2) delta = 2;
                velY = velY + delta;
                if (velY >= 0) {
                    velY = 0;
                    velX = 0;
                }
            }
        } else if (velY == 0 && bounceTimer == 0) {
            // Other kinds restart bounceTimer at 5 whenever they stand still with the timer spent,
            // and it counts back down above.
            bounceTimer = 5;
        }

        // After six blink steps the label creeps upward at 1 per step, overriding whatever
        // velocity was set above.
        if (blinkCount >= 6) velY = -1;
    }

    public static void clears() {
        instanceCount = 0;
    }
}
