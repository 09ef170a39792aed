/*
 * Shows a short-lived piece of text, a number or an icon that moves across the screen and ends
 * itself after a set number of steps. Two constructors take a label and pick a font and motion
 * from `kind` through `init`. The third takes numbers and gives each one a rise speed, a sideways
 * drift and a delay before it slows down. `step` moves the item each tick and sets `finished`;
 * `paint` chooses a drawing routine by `kind`. For kinds 16 and 25, values of one million or more
 * count up from 500000 to the real value.
 */
package game11;

/**
 * 显示的物品
 */
public final class FloatingItem extends SteeringBehavior {
    private String label;
    private Fonts font;
    private boolean animated = false;
    private int kind;
    /**
     * Shared by every instance but increased only by the numeric constructor; its value sets the
     * drift pattern, and `resetCount` sets it back to zero.
     */
    private static int instanceCount = 0;
    private int tickCount;
    /**
     * `stepDelay` is the number of ticks before a numeric item starts to slow its rise;
     * `flashCooldown` counts down once per step until it reaches zero.
     */
    private int stepDelay, flashCooldown;
    private int itemId;
    private int extraId;
    /**
     * `displayValue` is the number drawn for kinds 16 and 25 and climbs toward `itemId` while
     * `animated`; `speed` is the base amount added per step; `overdueFrames` counts the steps
     * taken after the target is reached.
     */
    private int displayValue, speed, overdueFrames;

    public static void resetCount() {
        FloatingItem.instanceCount = 0;
    }

    // Runs the registered class-initialisation steps
    public static void cinitclone() {
        InitRegistry.register(129);
        resetCount();
    }

    public FloatingItem(String label, int x, int y, int kind) {
        super();
        init(label, x, y, kind);
    }

    /**
     * A non-null sprite is drawn under the label, and `animFrameIdx` is stored in `tickCounter`
     * and passed to `draw` in `paint`.
     */
    public FloatingItem(String label, int x, int y, int kind, Animation asprit, int animFrameIdx) {
        super();
        if (asprit != null) {
            this.sceneTop = asprit;
            this.tickCounter = animFrameIdx;
        }
        init(label, x, y, kind);
    }

    public FloatingItem(int name, int junId, int x, int y, int kind) {
        this.turnRate =1;
        this.flashCooldown = 0;
        instanceCount++;
        this.tickCount = 0;
        this.posX = x;
        this.posY = y;
        this.kind = kind;
        this.itemId = name;
        this.extraId = junId;
        this.velocityY = -MathUtil.randomBetween(7, 9);
        this.maxSteps = MathUtil.randomBetween(26, 30);
        // With instanceCount 4, v is 4 and 4 % 3 is not 0, so the item drifts; 4 % 5 % 2 is 0, so
        // velocityX is -3; stepDelay is 6 + 4 / 3 = 7. When v is 0, 3 or 6 there is no drift.
        int v = instanceCount % 9;
        if (v % 3 != 0) {
            if (instanceCount % 5 % 2 == 1) {
                this.velocityX = 3;
            } else {
                this.velocityX = -3;
            }
        }
        this.stepDelay = 6 + v / 3;
        if (this.kind == 16 || this.kind == 25) {
            this.displayValue = name;
            this.stepDelay = 8;
            // With name 2000000, the count starts at 500000 and speed is 1500000 / 10 = 150000,
            // which is under the 300000 cap. The item also lives 20 steps longer so the count has
            // time to finish.
            if (name >= 1000000) {
                this.animated = true;
                this.displayValue = 500000;
                this.speed = (name - this.displayValue) / 10;
                if (this.speed > 300000) {
                    this.speed = 300000;
                }
                this.hitCount = 1;
                this.maxSteps += 20;
            }
        }
    }

    /**
     * Cases 1, 10 and 24 return with their own motion; 5 and 8 only change the font and then fall
     * through to the default rise of -2 for 20 steps.
     */
    private void init(String label, int x, int y, int kind) {
        this.turnRate = 1;
        this.flashCooldown = 0;
        this.label = label;
        this.posX = x;
        this.posY = y;
        this.kind = kind;
        this.font = Fonts.defaultFont;
        // A negative kind gives no special motion, only a font chosen by the size -kind.
        if (this.kind < 0) {
            this.font = InterfaceDrawer.fontForSize(-kind);
        } else {
            switch (kind) {
                case 1:
                    this.velocityY = -2;
                    this.maxSteps = 16;
                    this.font = Fonts.boldFont;
                    return;
                case 5:
                    this.font = Fonts.mediumFont;
                    break;
                case 8:
                    this.font = InterfaceDrawer.fontForStyle(kind);
                    break;
                case 10:
                    this.velocityY = -1;
                    this.maxSteps = MathUtil.randomBetween(25, 35);
                    return;
                case 24:
                    this.velocityY = -2;
                    this.maxSteps = 16;
                    this.font = Fonts.highlightFont;
                    return;
            }
        }
        this.velocityY = -2;
        this.maxSteps = 20;
    }

    /**
     * When a sprite is set, it is drawn at half the label width to the left, and the text moves
     * right by half the sprite frame width. Cases that return draw only their own item. Kinds 1
     * and 24 draw a small-font copy one pixel down and to the right, then break so the main font
     * draws over it. Kinds with no case draw only with `font`.
     */
    public final void paint(Painter paintbrush) {
        int xOffset = 0;
        if (this.sceneTop != null) {
            xOffset = this.sceneTop.frameWidth / 2;
            int u = Fonts.defaultFont.stringWidth(this.label) / 2;
            this.sceneTop.draw(this.tickCounter, this.posX - u, this.posY + 5, 0, 3, paintbrush);
        }
        switch (this.kind) {
            case 1:
                Fonts.smallFont.draw(paintbrush, this.label, (this.posX + xOffset) + 1, this.posY + 1, 2);
                break;
            case 2:
                InterfaceDrawer.drawShadowText(paintbrush, this.label, this.posX + xOffset, this.posY, 2);
                return;
            case 3:
                InterfaceDrawer.drawOutlinedText(paintbrush, this.label, this.posX + xOffset, this.posY, 2, 1, 7);
                return;
            case 4:
                InterfaceDrawer.drawOutlinedText(paintbrush, this.label, this.posX + xOffset, this.posY, 2, 4, 7);
                return;
            case 5:
                InterfaceDrawer.drawShadowTextFont(paintbrush, this.label, this.posX + xOffset, this.posY, 2, (byte) 1);
                return;
            case 6:
                Fonts.titleFont.draw(paintbrush, this.label, this.posX + xOffset, this.posY, 2);
                return;
            case 7:
                InterfaceDrawer.drawShadowTextFont(paintbrush, this.label, this.posX + xOffset, this.posY, 2, (byte) 5);
                return;
            case 9:
                InterfaceDrawer.drawShadowTextFont(paintbrush, this.label, this.posX + xOffset, this.posY, 2, (byte) 6);
                return;
            case 10:
                Fonts.boldFont.draw(paintbrush, this.label, this.posX + xOffset, this.posY, 2);
                return;
            case 13:
            case 14:
            case 15:
            case 20:
                // `extraId` is drawn as a second, smaller number 12 pixels to the right, and only
                // when it is positive.
                ItemDefinition.drawNumber(paintbrush, this.itemId, this.posX + xOffset, this.posY, this.kind);
                if (this.extraId > 0) {
                    ItemDefinition.drawNumber(paintbrush, this.extraId, ((this.posX + xOffset) + 12), (this.posY + 16 - 4), 19);
                    return;
                }
                return;
            case 16:
                // Once an animated count reaches its target, it blinks: it shows when
                // overdueFrames % 4 is 0 or 1 and hides when it is 2 or 3. From 8 overdue frames
                // on, it stays shown.
                if (!this.animated || this.displayValue != this.itemId) {
                    ItemDefinition.drawNumber(paintbrush, this.displayValue, this.posX + xOffset, this.posY, this.kind);
                } else if (this.overdueFrames % 4 <= 1 || this.overdueFrames >= 8) {
                    ItemDefinition.drawNumber(paintbrush, this.displayValue, this.posX + xOffset, this.posY, 23);
                }
                if (this.extraId > 0) {
                    ItemDefinition.drawNumber(paintbrush, this.extraId, ((this.posX + xOffset) + 12), (this.posY + 16), 19);
                    return;
                }
                return;
            case 17:
                ItemDefinition.drawIcon(paintbrush, this.posX + xOffset, this.posY, this.kind);
                if (this.extraId > 0) {
                    ItemDefinition.drawNumber(paintbrush, this.extraId, ((this.posX + xOffset) + 12), this.posY + 14, 19);
                    return;
                }
                return;
            case 21:
            case 22:
            case 25:
                ItemDefinition.drawNumber(paintbrush, this.itemId, this.posX + xOffset, this.posY, this.kind);
                return;
            case 24:
                Fonts.smallFont.draw(paintbrush, this.label, (this.posX + xOffset) + 1, this.posY + 1, 2);
                break;
        }
        this.font.draw(paintbrush, this.label, this.posX + xOffset, this.posY, 2);
    }

    /**
     * Moves the item by its velocity, then marks it finished once stepCount reaches maxSteps. It
     * advances the count-up and then adjusts velocity according to `kind`.
     */
    public final void step() {
        this.stepCount++;
        this.posX += this.velocityX;
        this.posY += this.velocityY;
        if (this.stepCount >= this.maxSteps) {
            this.finished = true;
        }
        // The step is `speed` plus randomBelow(10) * 100, and the result is clamped so the count
        // never passes `itemId`. After that, each further step adds to `overdueFrames`.
        if (this.animated) {
            if (this.displayValue < this.itemId) {
                this.displayValue += this.speed + (MathUtil.randomBelow(10) * 100);
            } else {
                this.overdueFrames++;
            }
            if (this.displayValue > this.itemId) {
                this.displayValue = this.itemId;
            }
        }
        if (this.flashCooldown > 0) {
            this.flashCooldown--;
        }
        this.tickCount++;
        if (this.kind == 14 || this.kind == 13 || this.kind == 15 || this.kind == 20 || this.kind == 21 || this.kind == 22 || this.kind == 17 || this.kind == 16 || this.kind == 25) {
            // Numeric kinds other than 16 fall at 3 per step during their last five steps, since
            // stepCount is greater than maxSteps - 6.
            if (this.kind != 16 && this.stepCount > this.maxSteps - 6) {
                this.velocityY = 3;
            } else if (this.tickCount < this.stepDelay || this.velocityY >= 0) {
                if (this.overdueFrames >= 6) {
                    this.velocityY = -1;
                    return;
                }
                return;
            } else {
                // The slowdown is at least 2 per step, so a rise of -7 becomes -5, -3, -1 and then
                // is clamped to 0 after at most four steps. Sideways drift stops at the same time.
                int g = MathUtil.stepFor(this.velocityY) / 2;
                if (g < 2) {
                    g = 2;
                }
                this.velocityY += g;
                if (this.velocityY >= 0) {
                    this.velocityY = 0;
                    this.velocityX = 0;
                }
            }
        } else if (this.velocityY == 0 && this.flashCooldown == 0) {
            this.flashCooldown = 5;
        }
        // Six steps after a count-up reaches its target, the item starts to rise slowly again.
        if (this.overdueFrames >= 6) {
            this.velocityY = -1;
        }
    }

    public static void clears() {
        resetCount();
    }

    static {
        // Registers the class, then resets the shared instance counter.
        Static.regClass(53);
        cinitclone();
    }
}
