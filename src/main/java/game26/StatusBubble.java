/*
 * Shows a short-lived floating label or number that moves by dx/dy every tick and marks itself
 * finished once its age reaches its lifetime. Text bubbles take their font, speed and lifetime
 * from their kind in init. Numeric bubbles launch upward with a speed, sideways drift and slowdown
 * delay derived from a shared instance counter. Large values of kind 16 or 25 count up on screen
 * and then blink. paint chooses its drawing routine by kind, and move applies the motion, the
 * count-up and the blink timing.
 */
package game26;

// floating text or number that drifts across the screen and finishes after its lifetime
public final class StatusBubble extends Unit {
    private String label;
    // draw style; negative values pick an outlined font by index, 13-25 draw numbers instead of text
    private int kind;
    private int flashTimer;
    private int spriteId;
    private int secondarySpriteId;
    private int rateTicks;
    private int tickCounter;
    private int displayValue;
    private int hitCount;
    private int step;
    private Fonts font;
    private boolean animated = false;
    /**
     * Shared across all numeric bubbles to spread consecutive ones apart; it is reset by
     * resetCount and clears.
     */
    private static int instanceCount;

    static {
        Static.regClass(53);
        cinitclone();
    }

    public static void resetCount() {
        instanceCount = 0;
    }

    public static void cinitclone() {
        Loader.addValue(129);
        resetCount();
    }

    // simple text bubble at (x, y) drawn in the given style
    public StatusBubble(String label, int x, int y, int direction) {
        init(label, x, y, direction);
    }

    // text bubble with an icon frame drawn next to the text
    public StatusBubble(String label, int x, int y, int direction, Sprite icon, int iconOffset) {
        if (icon != null) {
            this.icon = icon;
            this.iconOffset = iconOffset;
        }
        init(label, x, y, direction);
    }

    // numeric bubble: main value with an optional secondary value drawn beside it
    public StatusBubble(int spriteId, int secondarySpriteId, int x, int y, int direction) {
        instanceCount++;
        this.active = 1;
        flashTimer = 0;
        tickCounter = 0;
        this.x = x;
        this.y = y;
        kind = direction;
        this.spriteId = spriteId;
        this.secondarySpriteId = secondarySpriteId;
        dy = -MathUtil.randomRange(7, 9);
        lifetime = MathUtil.randomRange(26, 30);
        int phase;
        // phase runs 0..8. When phase is 0, 3 or 6, dx is not set here; otherwise the bubble
        // drifts ±3. Example: count 4 gives phase 4, dx -3 (4%5%2 is 0), rateTicks 6+4/3 = 7.
        if ((phase = instanceCount % 9) % 3 != 0) {
            dx = instanceCount % 5 % 2 == 1 ? 3 : -3;
        }
        rateTicks = 6 + phase / 3;
        if (kind == 16 || kind == 25) {
            displayValue = spriteId;
            rateTicks = 8;
            if (spriteId >= 1000000) {
                // large values count up from 500000 to the final value
                animated = true;
                displayValue = 500000;
                // Ten ticks of step cover the distance. Example: 2,000,000 gives step 150,000;
                // 5,000,000 gives 450,000, capped to 300,000.
                step = (spriteId - displayValue) / 10;
                if (step > 300000) {
                    step = 300000;
                }
                scale = 1;
                lifetime += 20;
            }
        }
    }

    private void init(String text, int x, int y, int direction) {
        this.active = 1;
        flashTimer = 0;
        label = text;
        this.x = x;
        this.y = y;
        kind = direction;
        font = Fonts.baseFont;
        // Every kind except 10, 1 and 24 ends with dy -2 and lifetime 20, including the negative
        // outlined kinds and kinds 8 and 5.
        if (direction < 0) {
            font = InterfaceDrawer.outlineFontByIndex(-direction);
        } else {
            switch (direction) {
                case 10:
                    dy = -1;
                    lifetime = MathUtil.randomRange(25, 35);
                    return;
                case 8:
                    font = InterfaceDrawer.fontByIndex(direction);
                    break;
                case 5:
                    font = Fonts.headerFont;
                    break;
                case 1:
                    dy = -2;
                    lifetime = 16;
                    font = Fonts.boldFont;
                    return;
                case 24:
                    dy = -2;
                    lifetime = 16;
                    font = Fonts.titleFont;
                    return;
            }
        }
        dy = -2;
        lifetime = 20;
    }

    public final void paint(GraphicsWrapper g) {
        int textHalf = 0;
        // textHalf shifts the text right by half an icon frame. The icon itself is anchored at the
        // left edge of the centred base-font text.
        if (icon != null) {
            textHalf = this.icon.frameWidth / 2;
            int halfTextWidth = Fonts.baseFont.stringWidth(label) / 2;
            this.icon.drawFrame(this.iconOffset, this.x - halfTextWidth, this.y + 5, 0, 3, g);
        }
        switch (this.kind) {
            // Kinds 1 and 24 break rather than return, so the small-font copy at +1,+1 is drawn
            // first and the bubble's own font draws over it as a shadow.
            case 1:
                Fonts.smallFont.drawText(g, label, this.x + textHalf + 1, this.y + 1, 2);
                break;
            case 2:
                InterfaceDrawer.drawShadowText(g, label, this.x + textHalf, this.y, 2);
                return;
            case 3:
                InterfaceDrawer.drawOutlinedText(g, label, this.x + textHalf, this.y, 2, 1, 7);
                return;
            case 4:
                InterfaceDrawer.drawOutlinedText(g, label, this.x + textHalf, this.y, 2, 4, 7);
                return;
            case 5:
                InterfaceDrawer.drawShadowTextStyled(g, label, this.x + textHalf, this.y, 2, (byte) 1);
                return;
            case 6:
                Fonts.plainFont.drawText(g, label, this.x + textHalf, this.y, 2);
                return;
            case 7:
                InterfaceDrawer.drawShadowTextStyled(g, label, this.x + textHalf, this.y, 2, (byte) 5);
                return;
            case 9:
                InterfaceDrawer.drawShadowTextStyled(g, label, this.x + textHalf, this.y, 2, (byte) 6);
                return;
            case 10:
                Fonts.boldFont.drawText(g, label, this.x + textHalf, this.y, 2);
                return;
            case 13: case 14: case 15: case 20:
                ItemDefinition.drawNumber(g, spriteId, this.x + textHalf, this.y, kind);
                if (this.secondarySpriteId > 0) {
                    ItemDefinition.drawNumber(g, this.secondarySpriteId, this.x + textHalf + 12, this.y + 12, 19);
                    return;
                }
                return;
            case 16:
                // After the count-up reaches the target, it is drawn only when hitCount%4 is 0 or
                // 1, giving a blink, and stays visible from the eighth tick on.
                if (animated && displayValue == this.spriteId) {
                    if (hitCount % 4 <= 1 || hitCount >= 8) {
                        ItemDefinition.drawNumber(g, displayValue, this.x + textHalf, this.y, 23);
                    }
                } else {
                    ItemDefinition.drawNumber(g, displayValue, this.x + textHalf, this.y, kind);
                }
                if (this.secondarySpriteId > 0) {
                    ItemDefinition.drawNumber(g, this.secondarySpriteId, this.x + textHalf + 12, this.y + 16, 19);
                    return;
                }
                return;
            case 17:
                ItemDefinition.drawIcon(g, this.x + textHalf, this.y, kind);
                if (this.secondarySpriteId > 0) {
                    ItemDefinition.drawNumber(g, this.secondarySpriteId, this.x + textHalf + 12, this.y + 14, 19);
                    return;
                }
                return;
            case 21: case 22: case 25:
                ItemDefinition.drawNumber(g, spriteId, this.x + textHalf, this.y, kind);
                return;
            case 24:
                Fonts.smallFont.drawText(g, label, this.x + textHalf + 1, this.y + 1, 2);
                break;
        }
        font.drawText(g, label, this.x + textHalf, this.y, 2);
    }

    public final void move() {
        age++;
        x += dx;
        y += dy;
        if (age >= lifetime) {
            finished = true;
        }
        if (animated) {
            if (displayValue < spriteId) {
                // Adds the fixed step plus a random multiple of 100, then clamps to the target so
                // the final value is exact. From then on hitCount counts ticks at the target.
                displayValue += step + MathUtil.nextIntBelow(10) * 100;
            } else {
                hitCount++;
            }
            if (displayValue > spriteId) {
                displayValue = spriteId;
            }
        }
        if (flashTimer > 0) {
            flashTimer--;
        }
        tickCounter += 1;
        // Covers the text kinds. A stopped text bubble restarts a 5-tick flashTimer each time the
        // timer runs out.
        if (kind != 14 && kind != 13 && kind != 15 && kind != 20 && kind != 21 && kind != 22 && kind != 17 && kind != 16 && kind != 25) {
            if (dy == 0 && flashTimer == 0) {
                flashTimer = 5;
            }
        } else {
            // Numeric bubbles other than kind 16 drop at dy 3 during their last six ticks.
            if (kind != 16 && age > lifetime - 6) {
                dy = 3;
            } else if (tickCounter >= rateTicks && dy < 0) {
                int v = MathUtil.abs(dy) / 2;
                if (v < 2) {
                    v = 2;
                }
                dy += v;
                if (dy >= 0) {
                    dx = 0;
                    dy = 0;
                }
            }
        }
        // Six ticks after an animated value settles, the bubble drifts slowly upward.
        if (hitCount >= 6) {
            dy = -1;
        }
    }

    public static void clears() {
        instanceCount = 0;
    }
}
