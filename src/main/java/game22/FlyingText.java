/*
 * Floating labels that rise from a screen point, each step moving by stepX/stepY until moveCounter
 * reaches maxSteps and blocked is set. Text labels come from the string constructors, which pick a
 * font and motion in init. Amount labels come from the numeric constructor, where the shared
 * counter staggers drift and slow-down time between labels made in a row. step advances motion,
 * slow-down and any count-up animation, and draw renders the current state according to type.
 */
package game22;

public final class FlyingText extends PathSteerer {
    /**
     * Used only by text types; amount types draw targetValue or displayValue instead.
     */
    private String text;
    private int type;
    /**
     * Counts down in step; set to 5 only for non-amount types whose stepY has reached 0.
     */
    private int pauseTimer;
    private int targetValue;
    private int extraValue;
    /**
     * Number of ticks after which amount labels start to slow their rise.
     */
    private int interval;
    private int ticks;
    /**
     * Value shown while an animated amount counts up to targetValue.
     */
    private int displayValue;
    /**
     * Steps spent at the final value; draws it in a blink pattern and lifts the label again once
     * it reaches 6.
     */
    private int flashCount;
    private int step;
    private Fonts font;
    private boolean animated = false;

    /**
     * Count of amount labels created since the last reset, used to vary their motion.
     */
    private static int counter;

    // registers this class and runs its static setup
    static {
        Static.regClass(53);
        cinitclone();
    }

    public static void resetCounter() {
        counter = 0;
    }

    public static void cinitclone() {
        ClassInit.ensureLoaded(129);
        resetCounter();
    }

    public FlyingText(String text, int x, int y, int type) {
        init(text, x, y, type);
    }

    /**
     * Sprite is optional: when null, no sprite is drawn and the label matches the four-argument
     * constructor.
     */
    public FlyingText(String text, int x, int y, int type, Sprite sprite, int unit) {
        if (sprite != null) {
            layerA = sprite;
            unitSize = unit;
        }
        init(text, x, y, type);
    }

    public FlyingText(int targetVal, int extraVal, int x, int y, int type) {
        counter++;
        startX = 1;
        pauseTimer = 0;
        ticks = 0;
        posX = x;
        posY = y;
        this.type = type;
        targetValue = targetVal;
        extraValue = extraVal;
        stepY = -MathUtils.randomInRange(7, 9);
        maxSteps = MathUtils.randomInRange(26, 30);
        // Example: counter 1 gives v4 1, so stepX is 3 (1%5%2 is 1) and interval is 6. Counter 3
        // gives v4 3, which keeps stepX unchanged and makes interval 7.
        int v4 = counter % 9;
        if (v4 % 3 != 0) {
            if (counter % 5 % 2 == 1)
                stepX = 3;
            else
                stepX = -3;
        }
        interval = 6 + v4 / 3;
        if (this.type == 16 || this.type == 25) {
            displayValue = targetVal;
            interval = 8;
            // large amounts count up from 500000 instead of appearing at once
            if (targetVal >= 1000000) {
                animated = true;
                displayValue = 500000;
                // Example: target 2,000,000 gives step 150,000; target 5,000,000 would give
                // 450,000, capped to 300,000.
                step = (targetVal - displayValue) / 10;
                if (step > 300000)
                    step = 300000;
                frameDelay = 1;
                // Extra steps leave time for the count-up and blink before the label is blocked.
                maxSteps += 20;
            }
        }
    }

    private void init(String str, int x, int y, int type) {
        startX = 1;
        pauseTimer = 0;
        text = str;
        posX = x;
        posY = y;
        this.type = type;
        font = Fonts.regularFont;
        // A negative type selects a font by index and skips the switch, so it takes the default
        // motion below.
        if (this.type < 0) {
            font = InterfaceDrawer.fontForIndex(-type);
        } else {
            switch (type) {
                // Cases that return keep their own motion and skip the shared default of stepY -2
                // and 20 steps.
                case 1:
                    stepY = -2;
                    maxSteps = 16;
                    font = Fonts.smallFont;
                    return;
                case 5:
                    font = Fonts.titleFont;
                    break;
                case 8:
                    font = InterfaceDrawer.fontForStyle(type);
                    break;
                case 10:
                    stepY = -1;
                    maxSteps = MathUtils.randomInRange(25, 35);
                    return;
                case 24:
                    stepY = -2;
                    maxSteps = 16;
                    font = Fonts.largeFont;
                    return;
                default:
                    break;
            }
        }
        stepY = -2;
        maxSteps = 20;
    }

    public final void draw(Painter g) {
        int extraWidth = 0;
        // The sprite is drawn left of the text by half the regular-font width, and the text shifts
        // right by half a tile.
        if (layerA != null) {
            extraWidth = layerA.tileWidth / 2;
            int tw = Fonts.regularFont.width(text) / 2;
            layerA.drawFrame(unitSize, posX - tw, posY + 5, 0, 3, g);
        }
        switch (type) {
            // Cases 1 and 24 draw a bold copy offset by one pixel, then break so the chosen font
            // draws over it as a shadow.
            case 1:
                Fonts.boldFont.draw(g, text, posX + extraWidth + 1, posY + 1, 2);
                break;
            case 2:
                InterfaceDrawer.drawShadowText(g, text, posX + extraWidth, posY, 2);
                return;
            case 3:
                InterfaceDrawer.drawTextShadow8(g, text, posX + extraWidth, posY, 2, 1, 7);
                return;
            case 4:
                InterfaceDrawer.drawTextShadow8(g, text, posX + extraWidth, posY, 2, 4, 7);
                return;
            case 5:
                InterfaceDrawer.drawStyledText(g, text, posX + extraWidth, posY, 2, (byte) 1);
                return;
            case 6:
                Fonts.outlineFont.draw(g, text, posX + extraWidth, posY, 2);
                return;
            case 7:
                InterfaceDrawer.drawStyledText(g, text, posX + extraWidth, posY, 2, (byte) 5);
                return;
            case 9:
                InterfaceDrawer.drawStyledText(g, text, posX + extraWidth, posY, 2, (byte) 6);
                return;
            case 10:
                Fonts.smallFont.draw(g, text, posX + extraWidth, posY, 2);
                return;
            case 13:
            case 14:
            case 15:
            case 20:
                ItemDefinition.drawAmountWithSuffix(g, targetValue, posX + extraWidth, posY, type);
                if (extraValue > 0) {
                    ItemDefinition.drawAmountWithSuffix(g, extraValue, posX + extraWidth + 12, posY + 12, 19);
                    return;
                }
                return;
            case 16:
                // Once the count-up is done, the value shows when flashCount is 0, 1, 4, 5 or 8
                // and up, and hides at 2, 3, 6 and 7.
                if (animated && displayValue == targetValue) {
                    if (flashCount % 4 <= 1 || flashCount >= 8) {
                        ItemDefinition.drawAmountWithSuffix(g, displayValue, posX + extraWidth, posY, 23);
                    }
                } else {
                    ItemDefinition.drawAmountWithSuffix(g, displayValue, posX + extraWidth, posY, type);
                }
                if (extraValue > 0) {
                    ItemDefinition.drawAmountWithSuffix(g, extraValue, posX + extraWidth + 12, posY + 16, 19);
                    return;
                }
                return;
            case 17:
                ItemDefinition.drawIcon(g, posX + extraWidth, posY, type);
                if (extraValue > 0) {
                    ItemDefinition.drawAmountWithSuffix(g, extraValue, posX + extraWidth + 12, posY + 14, 19);
                    return;
                }
                return;
            case 21:
            case 22:
            case 25:
                ItemDefinition.drawAmountWithSuffix(g, targetValue, posX + extraWidth, posY, type);
                return;
            case 24:
                Fonts.boldFont.draw(g, text, posX + extraWidth + 1, posY + 1, 2);
                break;
            default:
                break;
        }
        font.draw(g, text, posX + extraWidth, posY, 2);
    }

    public final void step() {
        moveCounter++;
        posX += stepX;
        posY += stepY;
        if (moveCounter >= maxSteps) {
            blocked = true;
        }
        // Each step adds step plus a random multiple of 100, clamped so the count ends exactly on
        // targetValue.
        if (animated) {
            if (displayValue < targetValue) {
                displayValue += step + MathUtils.randomBelow(10) * 100;
            } else {
                flashCount++;
            }
            if (displayValue > targetValue) {
                displayValue = targetValue;
            }
        }
        if (pauseTimer > 0) {
            --pauseTimer;
        }
        ++ticks;
        if (type == 14 || type == 13 || type == 15 || type == 20 || type == 21 || type == 22 || type == 17
                || type == 16 || type == 25) {
            // Amount types other than 16 drop at 3 per step while moveCounter is above maxSteps -
            // 6. Example: with 28 steps, moveCounter 23 to 28.
            if (type != 16 && moveCounter > maxSteps - 6) {
                stepY = 3;
            } else if (ticks >= interval && stepY < 0) {
                // Rise slows by half its speed, at least 2 per step. Example: stepY -8 becomes -4,
                // then -2, then 0, where drift stops too.
                int k = MathUtils.abs(stepY) / 2;
                if (k < 2) {
                    k = 2;
                }
                stepY += k;
                if (stepY >= 0) {
                    stepY = 0;
                    stepX = 0;
                }
            }
        } else if (stepY == 0 && pauseTimer == 0) {
            pauseTimer = 5;
        }
        // After the blink, the label rises slowly again until it is blocked.
        if (flashCount >= 6) {
            stepY = -1;
        }
    }

    public static void clears() {
        counter = 0;
    }
}
