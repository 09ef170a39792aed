/*
 * Short-lived on-screen labels that move each tick and vanish once their elapsed count reaches a
 * duration. The text constructors go through init, which picks the font, rise speed and lifetime
 * from the type code. The numeric constructor instead bumps a static counter to spread successive
 * amounts sideways, and may set up a count-up. advance moves the label and updates the count-up,
 * stall and blink state, and drawBackground uses that state to render text, a number or a sprite
 * according to type. The static counter persists across instances until resetInstanceCount or
 * clears zeroes it.
 */
package game16;

public final class FloatingText
extends SteeringAgent {
    private String label;
    private int type;
    private int bounceTimer;
    private int value;
    private int subValue;
    private int moveDelay;
    private int moveTimer;
    private int displayedValue;
    private int blinkCount;
    private int countStep;
    private Fonts font;
    private boolean counting = false;
    /**
     * Counts only numeric-constructor instances; its value modulo 9 and modulo 5 picks the drift
     * direction and move delay of each new amount.
     */
    private static int instanceCount;

    public static void resetInstanceCount() {
        instanceCount = 0;
    }

    public FloatingText(String text, int x, int y, int type) {
        this.init(text, x, y, type);
    }

    /**
     * A non-null sprite set here makes drawBackground draw that frame and shift the text right by
     * half the frame width.
     */
    public FloatingText(String text, int x, int y, int type, SpriteFrames spriteFrames, int frame) {
        if (spriteFrames != null) {
            this.sprite = spriteFrames;
            this.frame = frame;
        }
        this.init(text, x, y, type);
    }

    /**
     * Does not call init, so label and font stay unset; the type codes drawn on this path render
     * value and subValue rather than text.
     */
    public FloatingText(int value, int subValue, int x, int y, int type) {
        int startValue = value;
        int startSubValue = subValue;
        int startX = x;
        int startY = y;
        int startType = type;
        instanceCount++;
        this.active = 1;
        this.bounceTimer = 0;
        this.moveTimer = 0;
        this.x = startX;
        this.y = startY;
        this.type = startType;
        this.value = startValue;
        this.subValue = startSubValue;
        this.stepY = -MathUtil.nextRange(7, 9);
        this.duration = MathUtil.nextRange(26, 30);
        // Spread successive texts sideways and vary how long they keep rising
        int phase = instanceCount % 9;
        // Example: the 4th amount gives phase 4, which drifts because 4 % 3 is 1, and goes left
        // because 4 % 5 % 2 is 0. It waits 6 + 4 / 3 = 7 ticks before slowing; phases 0, 3 and 6
        // rise straight up.
        if (phase % 3 != 0) {
            if (instanceCount % 5 % 2 == 1) {
                this.stepX = 3;
            } else {
                this.stepX = -3;
            }
        }
        this.moveDelay = 6 + phase / 3;
        switch (this.type) {
            case 16: 
            case 25: {
                this.displayedValue = startValue;
                this.moveDelay = 8;
                if (startValue < 1000000) break;
                // Large amounts count up from 500000 instead of appearing at once
                this.counting = true;
                this.displayedValue = 500000;
                // The step is a tenth of the gap, capped: 2,000,000 gives (2,000,000 - 500,000) /
                // 10 = 150,000 per tick, while 5,000,000 would give 450,000 and is capped to
                // 300,000.
                this.countStep = (startValue - this.displayedValue) / 10;
                if (this.countStep > 300000) {
                    this.countStep = 300000;
                }
                this.emphasis = 1;
                // The 20 extra ticks leave room for the count-up and the blinking that follows it.
                this.duration += 20;
            }
        }
    }

    /**
     * Shared by both text constructors; it sets active and clears bounceTimer but never touches
     * stepX, so text labels rise straight up.
     */
    private void init(String text, int x, int y, int type) {
        this.active = 1;
        this.bounceTimer = 0;
        this.label = text;
        this.x = x;
        this.y = y;
        this.type = type;
        this.font = Fonts.defaultFont;
        // Negative types ask Draw.getFallbackFont for the magnitude, so -3 requests font 3, and
        // use the default rise and lifetime.
        if (this.type < 0) {
            this.font = Draw.getFallbackFont(-this.type);
            this.stepY = -2;
            this.duration = 20;
            return;
        }
        switch (type) {
            // Type 8 takes its font from Draw.getFont, then falls through to the default rise of 2
            // per tick and 20-tick lifetime.
            case 8: {
                this.font = Draw.getFont(type);
            }
            default: {
                this.stepY = -2;
                this.duration = 20;
                break;
            }
            case 10: {
                this.stepY = -1;
                this.duration = MathUtil.nextRange(25, 35);
                break;
            }
            case 1: {
                this.stepY = -2;
                this.duration = 16;
                this.font = Fonts.smallFont;
                break;
            }
            case 24: {
                this.stepY = -2;
                this.duration = 16;
                this.font = Fonts.outlineFont;
                break;
            }
            case 5: {
                this.stepY = -2;
                this.duration = 20;
                this.font = Fonts.largeFont;
            }
        }
    }

    /**
     * With a sprite, the frame is drawn half the label's default-font width left of x and 5 pixels
     * lower, while every text or number moves right by half the frame width.
     */
    public final void drawBackground(Painter painter) {
        int offsetX = 0;
        if (this.sprite != null) {
            offsetX = this.sprite.frameWidth / 2;
            int halfLabelWidth = Fonts.defaultFont.stringWidth(this.label) / 2;
            this.sprite.draw(this.frame, this.x - halfLabelWidth, this.y + 5, 0, 3, painter);
        }
        switch (this.type) {
            case 10: {
                Fonts.smallFont.drawText(painter, this.label, this.x + offsetX, this.y, 2);
                break;
            }
            case 3: {
                Draw.drawText(painter, this.label, this.x + offsetX, this.y, 2, 1, 7);
                break;
            }
            case 2: {
                Draw.drawText(painter, this.label, this.x + offsetX, this.y, 2);
                break;
            }
            case 4: {
                Draw.drawText(painter, this.label, this.x + offsetX, this.y, 2, 4, 7);
                break;
            }
            case 5: {
                Draw.drawText(painter, this.label, this.x + offsetX, this.y, 2, (byte) 1);
                break;
            }
            case 9: {
                Draw.drawText(painter, this.label, this.x + offsetX, this.y, 2, (byte) 6);
                break;
            }
            case 7: {
                Draw.drawText(painter, this.label, this.x + offsetX, this.y, 2, (byte) 5);
                break;
            }
            case 13: 
            case 14: 
            case 15: 
            case 20: {
                ItemDefinition.drawStackCount(painter, this.value, this.x + offsetX, this.y, this.type);
                if (this.subValue <= 0) break;
                ItemDefinition.drawStackCount(painter, this.subValue, this.x + offsetX + 12, this.y + 12, 19);
                break;
            }
            case 16: {
                // Once a count-up reaches its target, the final amount is drawn in style 23 with a
                // blink. It is visible at blinkCount 0-1 and 4-5, hidden at 2-3 and 6-7, and
                // steady from 8 on.
                if (this.counting && this.displayedValue == this.value) {
                    if (this.blinkCount % 4 <= 1 || this.blinkCount >= 8) {
                        ItemDefinition.drawStackCount(painter, this.displayedValue, this.x + offsetX, this.y, 23);
                    }
                } else {
                    ItemDefinition.drawStackCount(painter, this.displayedValue, this.x + offsetX, this.y, this.type);
                }
                // A positive subValue is drawn as a second count 12 right and 16 down; types 13-15
                // and 20 place it 12 down instead.
                if (this.subValue <= 0) break;
                ItemDefinition.drawStackCount(painter, this.subValue, this.x + offsetX + 12, this.y + 16, 19);
                break;
            }
            case 21: 
            case 22: 
            case 25: {
                ItemDefinition.drawStackCount(painter, this.value, this.x + offsetX, this.y, this.type);
                break;
            }
            case 17: {
                // Type 17 shows an item sprite in place of a number; only the subValue is drawn as
                // a count.
                ItemDefinition.drawSprite(painter, this.x + offsetX, this.y, this.type);
                if (this.subValue <= 0) break;
                ItemDefinition.drawStackCount(painter, this.subValue, this.x + offsetX + 12, this.y + 14, 19);
                break;
            }
            case 6: {
                Fonts.titleFont.drawText(painter, this.label, this.x + offsetX, this.y, 2);
                break;
            }
            case 1: 
            case 24: {
                // Shadow pass, the label itself is drawn below
                Fonts.boldFont.drawText(painter, this.label, this.x + offsetX + 1, this.y + 1, 2);
            }
            default: {
                this.font.drawText(painter, this.label, this.x + offsetX, this.y, 2);
            }
        }
    }

    /**
     * Called once per tick. It moves by the current steps, marks finished once elapsed reaches
     * duration, and adjusts the steps afterwards, so any change applies from the next tick.
     */
    public final void advance() {
        ++this.elapsed;
        this.x += this.stepX;
        this.y += this.stepY;
        if (this.elapsed >= this.duration) {
            this.finished = true;
        }
        if (this.counting) {
            if (this.displayedValue < this.value) {
                // Each tick adds countStep plus a random multiple of 100 from
                // MathUtil.nextInt(10). The clamp below stops exactly at value, after which
                // blinkCount starts counting.
                this.displayedValue += this.countStep + MathUtil.nextInt(10) * 100;
            } else {
                ++this.blinkCount;
            }
            if (this.displayedValue > this.value) {
                this.displayedValue = this.value;
            }
        }
        if (this.bounceTimer > 0) {
            --this.bounceTimer;
        }
        ++this.moveTimer;
        // Item-amount types rise, decelerate and halt; only type 16 skips the final drop.
        if (this.type == 14 || this.type == 13 || this.type == 15 || this.type == 20 || this.type == 21 || this.type == 22 || this.type == 17 || this.type == 16 || this.type == 25) {
            // In the last ticks, for example from elapsed 23 when duration is 28, the amount drops
            // 3 per tick instead of resting.
            if (this.type != 16 && this.elapsed > this.duration - 6) {
                this.stepY = 3;
            } else if (this.moveTimer >= this.moveDelay && this.stepY < 0) {
                // Slow the rise down until the text stops
                int step;
                // The rise is halved but reduced by at least 2 each time: a stepY of -8 goes to
                // -4, -2, then 0, where sideways drift also stops.
                step = (step = MathUtil.abs(this.stepY) / 2) < 2 ? 2 : step;
                this.stepY += step;
                if (this.stepY >= 0) {
                    this.stepY = 0;
                    this.stepX = 0;
                }
            }
        } else if (this.stepY == 0 && this.bounceTimer == 0) {
            this.bounceTimer = 5;
        }
        // After six blink ticks a settled count-up rises again by 1 per tick. The slowdown above
        // zeroes stepY each tick, and this line restores it to -1.
        if (this.blinkCount >= 6) {
            this.stepY = -1;
        }
    }

    /**
     * Same effect as resetInstanceCount.
     */
    public static void clears() {
        instanceCount = 0;
    }

    static {
        // Class loading calls Static.regClass(53), then cinitclone, which zeroes the counter.
        Static.regClass(53);
        FloatingText.cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(129);
        FloatingText.resetInstanceCount();
    }
}
