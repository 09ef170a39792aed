/*
 * Implements a short-lived floating label that moves by its velocity on each advance() call and
 * sets locked once stepCount reaches maxSteps. Text labels go through setup, where the type picks
 * the font, speed and lifetime. Numeric amount labels use the int constructor, which reads the
 * shared static instanceCount to vary drift direction and deceleration timing between consecutive
 * labels. For types 16 and 25, large amounts can count up over time. render chooses a drawing
 * routine by type and draws an optional sprite to the left of the text.
 */
package unnamed;

public final class FloatingLabel extends Chaser {

    private String text;
    private int type;
    private int flashTimer;
    private int targetValue;
    private int extraIcon;
    private int stepInterval;
    private int tickCount3;
    private int displayValue;
    private int idleTicks;
    private int countStep;
    private Fonts font;
    private boolean animated = false;
    /**
     * Counts numeric labels created since the last reset; it is shared by all instances and zeroed
     * by resetCounter, clears and the static initializer.
     */
    private static int instanceCount;

    public static void resetCounter() {
        instanceCount = 0;
    }

    public FloatingLabel(String text, int x, int y, int type) {
        setup(text, x, y, type);
    }

    public FloatingLabel(String text, int x, int y, int type, Animation sprite, int step) {
        if (sprite != null) {
            upSprite = sprite;
            lastStep = step;
        }

        setup(text, x, y, type);
    }

    /**
     * A negative type selects a font by index, e.g. -3 uses fontForIndex(3) with the default
     * motion. Types 1, 10 and 24 return early with their own speed and lifetime; every other type
     * falls through to velY -2 over 20 steps.
     */
    private void setup(String text, int x, int y, int type) {
        startX = 1;
        flashTimer = 0;
        this.text = text;
        posX = x;
        posY = y;
        this.type = type;
        font = Fonts.defaultFont;
        if (this.type < 0) {
            font = TextRenderer.fontForIndex(-type);
        } else {
            switch (type) {
                case 1:
                    velY = -2;
                    maxSteps = 16;
                    font = Fonts.smallFont;
                    return;

                case 5:
                    font = Fonts.largeFont;
                    break;

                case 8:
                    font = TextRenderer.fontForStyle(type);
                    break;

                case 10:
                    velY = -1;
                    maxSteps = MathUtil.randomRange(25, 35);
                    return;

                case 24:
                    velY = -2;
                    maxSteps = 16;
                    font = Fonts.titleFont;
                    return;

                default:
                    break;
            }
        }
        velY = -2;
        maxSteps = 20;
    }

    public FloatingLabel(int targetIn, int extraIn, int xIn, int yIn, int kindIn) {
        int kind = kindIn;
        int y = yIn;
        int x = xIn;
        int extra = extraIn;
        int target = targetIn;
        int n = 3;
        ++instanceCount;
        this.startX = 1;
        this.flashTimer = 0;
        this.tickCount3 = 0;
        this.posX = x;
        this.posY = y;
        this.type = kind;
        this.targetValue = target;
        this.extraIcon = extra;
        this.velY = -MathUtil.randomRange(7, 9);
        this.maxSteps = MathUtil.randomRange(26, 30);
        // spread consecutive labels: some drift left or right, and they slow down at different times
        int n2;
        // With n = 3, only every third count modulo 9 rises straight up. For example,
        // instanceCount 4 gives n2 = 4 and 4 % 3 = 1, so the label drifts; 4 % 5 % 2 = 0 makes
        // velX = -3, and stepInterval becomes 6 + 4 / 3 = 7. Count 9 gives n2 = 0: no drift and an
        // interval of 6.
        if ((n2 = instanceCount % 9) % n != 0) {
            if (instanceCount % 5 % 2 == 1) {
                this.velX = 3;
            } else {
                this.velX = -3;
            }
        }
        this.stepInterval = 6 + n2 / n;
        if (this.type == 16 || this.type == 25) {
            this.displayValue = target;
            this.stepInterval = 8;
            // large amounts count up from a lower value instead of appearing at once
            if (target >= 1000000) {
                this.animated = true;
                this.displayValue = 500000;
                this.countStep = (target - this.displayValue) / 10;
                if (this.countStep > 300000) {
                    this.countStep = 300000;
                }
                this.zoom = 1;
                this.maxSteps += 20;
            }
        }
    }

    /**
     * iconWidth shifts the text right by half the sprite frame, while the sprite is placed half
     * the text width left of posX. That text width is measured with the default font, whatever
     * font the label uses.
     */
    public final void render(Painter painter) {
        int iconWidth = 0;
        if (this.upSprite != null) {
            iconWidth = this.upSprite.frameWidth / 2;
            int textHalf = Fonts.defaultFont.stringWidth(this.text) / 2;
            this.upSprite.draw(this.lastStep, this.posX - textHalf, this.posY + 5, 0, 3, painter);
        }
        switch (this.type) {
            case 2: {
                TextRenderer.drawText(painter, this.text, this.posX + iconWidth, this.posY, 2);
                return;
            }
            case 3: {
                TextRenderer.drawOutlinedText(painter, this.text, this.posX + iconWidth, this.posY, 2, 1, 7);
                return;
            }
            case 4: {
                TextRenderer.drawOutlinedText(painter, this.text, this.posX + iconWidth, this.posY, 2, 4, 7);
                return;
            }
            case 5: {
                TextRenderer.drawTextSmall(painter, this.text, this.posX + iconWidth, this.posY, 2, (byte) 1);
                return;
            }
            case 1: {
                // Types 1 and 24 draw a shadow offset by one pixel and then break, so the label's
                // own font draws the main text over it.
                Fonts.shadowFont.draw(painter, this.text, this.posX + iconWidth + 1, this.posY + 1, 2);
                break;
            }
            case 6: {
                Fonts.accentFont.draw(painter, this.text, this.posX + iconWidth, this.posY, 2);
                return;
            }
            case 10: {
                Fonts.smallFont.draw(painter, this.text, this.posX + iconWidth, this.posY, 2);
                return;
            }
            case 24: {
                Fonts.shadowFont.draw(painter, this.text, this.posX + iconWidth + 1, this.posY + 1, 2);
                break;
            }
            case 7: {
                TextRenderer.drawTextSmall(painter, this.text, this.posX + iconWidth, this.posY, 2, (byte) 5);
                return;
            }
            case 9: {
                TextRenderer.drawTextSmall(painter, this.text, this.posX + iconWidth, this.posY, 2, (byte) 6);
                return;
            }
            case 13:
            case 14:
            case 15:
            case 20: {
                ItemDefinition2.drawAmountLabel(painter, this.targetValue, this.posX + iconWidth, this.posY, this.type);
                if (this.extraIcon > 0) {
                    ItemDefinition2.drawAmountLabel(painter, this.extraIcon, this.posX + iconWidth + 12, this.posY + 12, 19);
                    return;
                }
                return;
            }
            case 16: {
                // Once an animated count reaches its target, the label blinks: idleTicks 0-1 and
                // 4-5 draw it, 2-3 and 6-7 skip it, and from 8 on it stays visible.
                if (this.animated && this.displayValue == this.targetValue) {
                    if (this.idleTicks % 4 <= 1 || this.idleTicks >= 8) {
                        ItemDefinition2.drawAmountLabel(painter, this.displayValue, this.posX + iconWidth, this.posY, 23);
                    }
                } else {
                    ItemDefinition2.drawAmountLabel(painter, this.displayValue, this.posX + iconWidth, this.posY, this.type);
                }
                if (this.extraIcon > 0) {
                    ItemDefinition2.drawAmountLabel(painter, this.extraIcon, this.posX + iconWidth + 12, this.posY + 16, 19);
                    return;
                }
                return;
            }
            case 21:
            case 22:
            case 25: {
                // Type 25 always shows the final amount, even when a count-up is running in
                // advance().
                ItemDefinition2.drawAmountLabel(painter, this.targetValue, this.posX + iconWidth, this.posY, this.type);
                return;
            }
            case 17: {
                ItemDefinition2.drawIcon(painter, this.posX + iconWidth, this.posY, this.type);
                if (this.extraIcon > 0) {
                    ItemDefinition2.drawAmountLabel(painter, this.extraIcon, this.posX + iconWidth + 12, this.posY + 14, 19);
                    return;
                }
                return;
            }
            default:
                break;
        }
        this.font.draw(painter, this.text, this.posX + iconWidth, this.posY, 2);
    }

    /**
     * Moves first and then checks the lifetime, so a label still moves on the step that locks it.
     */
    public final void advance() {
        ++this.stepCount;
        this.posX += this.velX;
        this.posY += this.velY;
        if (this.stepCount >= this.maxSteps) {
            this.locked = true;
        }
        if (this.animated) {
            if (this.displayValue < this.targetValue) {
                // Adds a random multiple of 100 below 1,000 on top of countStep so the digits do
                // not change uniformly; the clamp below stops it overshooting.
                this.displayValue += this.countStep + MathUtil.randomBelow(10) * 100;
            } else {
                ++this.idleTicks;
            }
            if (this.displayValue > this.targetValue) {
                this.displayValue = this.targetValue;
            }
        }
        if (this.flashTimer > 0) {
            --this.flashTimer;
        }
        ++this.tickCount3;
        if (this.type == 14 || this.type == 13 || this.type == 15 || this.type == 20 || this.type == 21 || this.type == 22 || this.type == 17 || this.type == 16 || this.type == 25) {
            // Amount labels other than type 16 fall at speed 3 during their last five steps.
            if (this.type != 16 && this.stepCount > this.maxSteps - 6) {
                this.velY = 3;
            } else if (this.tickCount3 >= this.stepInterval && this.velY < 0) {
                int step;
                if ((step = MathUtil.abs(this.velY) / 2) < 2) {
                    step = 2;
                }
                this.velY += step;
                if (this.velY >= 0) {
                    this.velY = 0;
                    this.velX = 0;
                }
            }
        } else if (this.velY == 0 && this.flashTimer == 0) {
            // Restarts a five-tick flash countdown each time a non-amount label is at rest with no
            // flash running.
            this.flashTimer = 5;
        }
        // After an animated count has been idle for six ticks, the label starts rising slowly
        // again.
        if (this.idleTicks >= 6) {
            this.velY = -1;
        }
    }

    public static void cinitclone() {
        Loader.addValue(129);
        resetCounter();
    }

    public static void clears() {
        FloatingLabel.instanceCount = 0;
    }

    static {
        Static.regClass(53);
        cinitclone();
    }
}
