/*
 * Animates a short-lived label or item amount that rises from a point on screen, slows, and ends
 * when stepCount reaches maxAttempts and the effect is flagged blocked. The constructors choose
 * the font, rise speed and lifetime from kind, advance moves the popup one tick and updates its
 * counters, and draw renders it according to the same kind. A static counter shared by all
 * instances varies the sideways drift and the slowdown delay across item popups. Large amounts for
 * kinds 16 and 25 count up over several ticks, and kind 16 then blinks before drifting up again.
 */
package game15;

public final class FloatingText extends Effect {
    /**
     * Counts item popups built since the last reset. Only the item constructor increments it, and
     * resetCount, clears and cinitclone set it back to 0.
     */
    private static int instanceCount = 0;

    /**
     * Countdown in ticks. advance sets it to 5 when a text popup has stopped rising and decrements
     * it once per tick.
     */
    private int pauseTicks;
    /**
     * Amount currently shown by kind 16. It equals itemId unless a count-up is running, in which
     * case it climbs from 500000.
     */
    private int displayValue;
    private int age;
    /**
     * Age in ticks at which item popups begin to decelerate, from 6 to 8.
     */
    private int delay;
    private int kind;
    private int step;
    private int itemId;
    private int subItemId;
    private Fonts font;
    private String label;
    private boolean animating = false;
    /**
     * Ticks spent at the final value after a count-up. draw uses it for blinking, and advance uses
     * it to start the renewed rise.
     */
    private int blinkCount;

    public static void resetCount() {
        instanceCount = 0;
    }

    public FloatingText(String text, int x, int y, int kind) {
        init(text, x, y, kind);
    }

    /**
     * Places the given sprite frame beside the text. With a null sprite this behaves like the
     * plain text constructor.
     */
    public FloatingText(String text, int x, int y, int kind, Sprite sprite, int frame) {
        if (sprite != null) {
            super.northSprite = sprite;
            super.cellWidth = frame;
        }
        init(text, x, y, kind);
    }

    /**
     * Item popups draw nothing from label; they show itemId, and subItemId when positive, through
     * ItemDef2. They start rising fast, with stepDy set to the negated MathUtil.randomRange(7, 9).
     */
    public FloatingText(int itemId, int subItemId, int x, int y, int kind) {
        instanceCount += 1;
        super.startX = 1;
        this.pauseTicks = 0;
        this.age = 0;
        this.x = x;
        this.y = y;
        this.kind = kind;
        this.itemId = itemId;
        this.subItemId = subItemId;
        super.stepDy = -MathUtil.randomRange(7, 9);
        super.maxAttempts = MathUtil.randomRange(26, 30);
        // two out of every three instances drift sideways
        int n = instanceCount % 9;
        // With instanceCount 4, n is 4, which is not a multiple of 3. Since 4 % 5 is 4, an even
        // number, stepDx becomes -3 and delay becomes 6 + 4/3 = 7.
        if (n % 3 == 0) {
        }
        else if (instanceCount % 5 % 2 == 1) {
            super.stepDx = 3;
        }
        else {
            super.stepDx = -3;
        }
        // n / 3 is 0, 1 or 2, so the delay ranges from 6 to 8 ticks.
        this.delay = 6 + n / 3;
        if (this.kind == 16 || this.kind == 25) {
            this.displayValue = itemId;
            this.delay = 8;
            // large amounts count up from 500000 towards the real value
            if (itemId >= 1000000) {
                this.animating = true;
                this.displayValue = 500000;
                // With itemId 2000000 the step is 150000, so about ten ticks reach the target. At
                // 5000000 the step would be 450000, is capped to 300000, and takes about fifteen
                // ticks.
                this.step = (itemId - this.displayValue) / 10;
                if (this.step > 300000) {
                    this.step = 300000;
                }
                super.offsetX = 1;
                // The extra 20 ticks of life leave room for the count-up and the blinking that
                // follows it.
                super.maxAttempts += 20;
            }
        }
    }

    /**
     * Shared by the two text constructors. Unlike the item constructor, it does not touch
     * instanceCount, stepDx or delay. The default branch handles every non-negative kind other
     * than 1, 5, 8, 10 and 24, whatever its position in the switch.
     */
    private void init(String text, int x, int y, int kind) {
        super.startX = 1;
        this.pauseTicks = 0;
        this.label = text;
        this.x = x;
        this.y = y;
        this.kind = kind;
        this.font = Fonts.mainFont;
        // A negative kind selects an outline font by its absolute value; for example, kind -3
        // calls Draw.getOutlineFont(3).
        if (this.kind < 0) {
            this.font = Draw.getOutlineFont(-kind);
            super.stepDy = -2;
            super.maxAttempts = 20;
        }
        else {
            switch (kind) {
                case 1: {
                    super.stepDy = -2;
                    super.maxAttempts = 16;
                    this.font = Fonts.titleFont;
                    return;
                }
                default: {
                    super.stepDy = -2;
                    super.maxAttempts = 20;
                    return;
                }
                case 5: {
                    this.font = Fonts.shadowFont;
                    super.stepDy = -2;
                    super.maxAttempts = 20;
                    return;
                }
                case 8: {
                    this.font = Draw.getFont(kind);
                    super.stepDy = -2;
                    super.maxAttempts = 20;
                    return;
                }
                case 10: {
                    super.stepDy = -1;
                    // Kind 10 rises at half the usual speed and gets a randomised lifetime.
                    super.maxAttempts = MathUtil.randomRange(25, 35);
                    return;
                }
                case 24: {
                    super.stepDy = -2;
                    super.maxAttempts = 16;
                    this.font = Fonts.altFont;
                    return;
                }
            }
        }
    }

    /**
     * Cases that return use only their special rendering. Kinds 1 and 24, and every unlisted kind,
     * fall through to the final drawString using the font chosen in init.
     */
    public final void draw(Painter painter) {
        int n = 0;
        // The tile is drawn left of the label's centre, measured with the main font. n then shifts
        // the text right by half the sprite width.
        if (super.northSprite != null) {
            n = super.northSprite.width / 2;
            super.northSprite.drawTile(super.cellWidth, this.x - Fonts.mainFont.stringWidth(this.label) / 2, this.y + 5, 0, 3, painter);
        }
        switch (this.kind) {
            default: {
                break;
            }
            case 2: {
                Draw.drawShadowText(painter, this.label, this.x + n, this.y, 2);
                return;
            }
            case 3: {
                Draw.drawOutlinedText(painter, this.label, this.x + n, this.y, 2, 1, 7);
                return;
            }
            case 4: {
                Draw.drawOutlinedText(painter, this.label, this.x + n, this.y, 2, 4, 7);
                return;
            }
            case 5: {
                Draw.drawTextStyled(painter, this.label, this.x + n, this.y, 2, (byte)1);
                return;
            }
            case 6: {
                Fonts.boldFont.drawString(painter, this.label, this.x + n, this.y, 2);
                return;
            }
            case 7: {
                Draw.drawTextStyled(painter, this.label, this.x + n, this.y, 2, (byte)5);
                return;
            }
            case 9: {
                Draw.drawTextStyled(painter, this.label, this.x + n, this.y, 2, (byte)6);
                return;
            }
            case 10: {
                Fonts.titleFont.drawString(painter, this.label, this.x + n, this.y, 2);
                return;
            }
            // Kinds 1 and 24 draw the label in the small font one pixel down and right, then break
            // so the init font draws it again on top at x + n, y.
            case 1: {
                Fonts.smallFont.drawString(painter, this.label, this.x + n + 1, this.y + 1, 2);
                break;
            }
            case 24: {
                Fonts.smallFont.drawString(painter, this.label, this.x + n + 1, this.y + 1, 2);
                break;
            }
            case 13:
            case 14:
            case 15:
            case 20: {
                ItemDef2.drawAmount(painter, this.itemId, this.x + n, this.y, this.kind);
                if (this.subItemId > 0) {
                    ItemDef2.drawAmount(painter, this.subItemId, this.x + n + 12, this.y + 12, 19);
                }
                return;
            }
            case 16: {
                // After a count-up reaches itemId, blinkCount values 0-1 and 4-5 draw the amount
                // and 2-3 and 6-7 skip it. From 8 onward it stays visible.
                if (this.animating && this.displayValue == this.itemId) {
                    if (this.blinkCount % 4 < 2 || this.blinkCount >= 8) {
                        ItemDef2.drawAmount(painter, this.displayValue, this.x + n, this.y, 23);
                    }
                } else {
                    ItemDef2.drawAmount(painter, this.displayValue, this.x + n, this.y, this.kind);
                }
                if (this.subItemId > 0) {
                    ItemDef2.drawAmount(painter, this.subItemId, this.x + n + 12, this.y + 16, 19);
                }
                return;
            }
            // These kinds draw itemId rather than displayValue.
            case 21:
            case 22:
            case 25: {
                ItemDef2.drawAmount(painter, this.itemId, this.x + n, this.y, this.kind);
                return;
            }
            case 17: {
                ItemDef2.drawIcon(painter, this.x + n, this.y, this.kind);
                if (this.subItemId > 0) {
                    ItemDef2.drawAmount(painter, this.subItemId, this.x + n + 12, this.y + 14, 19);
                }
                return;
            }
        }
        this.font.drawString(painter, this.label, this.x + n, this.y, 2);
    }

    /**
     * Moves by the current step first, so velocity changes made further down take effect on the
     * next tick.
     */
    public final void advance() {
        super.stepCount += 1;
        this.x += super.stepDx;
        this.y += super.stepDy;
        if (super.stepCount >= super.maxAttempts) {
            super.blocked = true;
        }
        if (this.animating) {
            // Each tick adds step plus a multiple of 100 from MathUtil.nextBelow(10). Any
            // overshoot is clamped to itemId just below. Only ticks after the value is reached
            // increase blinkCount.
            if (this.displayValue < this.itemId) {
                this.displayValue += this.step + MathUtil.nextBelow(10) * 100;
            } else {
                this.blinkCount += 1;
            }
            if (this.displayValue > this.itemId) {
                this.displayValue = this.itemId;
            }
        }
        if (this.pauseTicks > 0) {
            this.pauseTicks -= 1;
        }
        this.age += 1;
        if (this.kind == 14 || this.kind == 13 || this.kind == 15 || this.kind == 20 || this.kind == 21 || this.kind == 22 || this.kind == 17 || this.kind == 16 || this.kind == 25) {
            // Kind 16 keeps decelerating until it ends. The other item kinds switch to falling 3
            // pixels per tick once stepCount passes maxAttempts - 6.
            if (this.kind == 16 || super.stepCount <= super.maxAttempts - 6) {
                // slow the rise until the text comes to rest
                if (this.age >= this.delay && super.stepDy < 0) {
                    // Halves the speed, with a floor of 2. For example, stepDy -8 becomes -4, then
                    // -2, then 0; at 0 both steps are zeroed and the popup hovers.
                    int n = MathUtil.abs(super.stepDy) / 2;
                    if (n < 2) {
                        n = 2;
                    }
                    super.stepDy += n;
                    if (super.stepDy >= 0) {
                        super.stepDx = (super.stepDy = 0);
                    }
                }
            } else {
                super.stepDy = 3;
            }
        } else if (super.stepDy == 0 && this.pauseTicks == 0) {
            // A text kind whose vertical step is 0 gets a 5-tick pause, which is rearmed each time
            // it runs out.
            this.pauseTicks = 5;
        }
        if (this.blinkCount >= 6) {
            // This runs after the slowdown, so a blinking kind 16 popup whose stepDy was just
            // zeroed still rises one pixel on the next tick.
            super.stepDy = -1;
        }
    }

    /**
     * Same effect as resetCount.
     */
    public static void clears() {
        instanceCount = 0;
    }

    static {
        Static.regClass(53);
        cinitclone();
    }

    /**
     * Requires ClassInit entry 129 before resetting the counter, so the drift pattern restarts
     * from the first instance.
     */
    public static void cinitclone() {
        ClassInit.require(129);
        instanceCount = 0;
    }
}
