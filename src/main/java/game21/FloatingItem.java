/*
 * Shows a short-lived label or number that is drawn at a position and drifts each frame until it
 * marks itself blocked. Text labels go through init, which picks a font and a starting rise from
 * the kind code. Number items use the item-id constructor, which spreads them sideways using a
 * shared counter and can count large amounts upward. draw and step both branch on the same kind
 * codes, so adding a kind means updating both switches. The static counter is reset by
 * resetInstanceCount, clears and the class initializer.
 */
package game21;

public final class FloatingItem extends Seeker {

    private String label;
    private int kind;
    private int bounceCooldown;
    private int itemId;
    private int extraItemId;
    /**
     * Frames of age before number kinds start to slow their rise; constructor example: the first
     * item after a reset gets 6 + (1 % 9) / 3 = 6.
     */
    private int delayFrames;
    private int age;
    private int displayValue;
    private int blinkCount;
    private Fonts font;
    private boolean growing;
    private int growStep;
    /**
     * Shared by every number item since the last reset; its residues pick each item's sideways
     * drift and delay so that neighbours spread apart.
     */
    private static int instanceCount;

    public FloatingItem(String label, int x, int y, int kind) {
        growing = false;
        init(label, x, y, kind);
    }

    public FloatingItem(String label, int x, int y, int kind, AnimatedSprite spr, int idx) {
        growing = false;
        // The sprite and its frame index are only taken when a sprite is given; otherwise the
        // inherited values are left as they are.
        if (spr != null) {
            animUp = spr;
            turnRate = idx;
        }
        init(label, x, y, kind);
    }

    public FloatingItem(int itemId, int extraItemId, int x, int y, int kind) {
        growing = false;
        stepY = 1;
        bounceCooldown = 0;
        age = 0;
        posX = x;
        posY = y;
        this.kind = kind;
        this.itemId = itemId;
        this.extraItemId = extraItemId;
        velY = -MathUtil.randomRange(7, 9);
        scaleFactor = MathUtil.randomRange(26, 30);
        instanceCount++;
        // Example: count 1 gives i = 1, so velX = 3 because 1 % 5 % 2 is 1. Count 3 gives i = 3, a
        // multiple of 3, so velX is not set and the item rises straight up.
        int i = instanceCount % 9;
        if (i % 3 != 0) {
            if (instanceCount % 5 % 2 == 1) {
                velX = 3;
            } else {
                velX = -3;
            }
        }
        delayFrames = 6 + i / 3;
        if (this.kind == 16 || this.kind == 25) {
            displayValue = itemId;
            delayFrames = 8;
            // Large values count up towards the final amount
            if (itemId >= 1000000) {
                growing = true;
                displayValue = 0x7a120;
                // growStep is a tenth of the gap left to cover, capped at 300000. step then adds
                // it each frame, so the count reaches the target in about ten frames or more.
                growStep = (itemId - displayValue) / 10;
                if (growStep > 300000) {
                    growStep = 300000;
                }
                idleTicks = 1;
                scaleFactor += 20;
            }
        }
    }

    private void init(String label, int x, int y, int kind) {
        stepY = 1;
        bounceCooldown = 0;
        this.label = label;
        posX = x;
        posY = y;
        this.kind = kind;
        font = Fonts.fontBase;
        // A negative kind selects a shadow font by its absolute value, then falls through to the
        // default rise of -2 and lifetime of 20.
        if (this.kind < 0) {
            font = PanelRenderer.getShadowFont(-kind);
        } else {
            switch (kind) {
                case 1:
                    velY = -2;
                    scaleFactor = 16;
                    font = Fonts.fontBold;
                    // Kinds 1, 10 and 24 return early so that the default velY and scaleFactor
                    // below do not overwrite their own values.
                    return;
                case 5:
                    font = Fonts.fontSpecial;
                    break;
                case 8:
                    font = PanelRenderer.getFont(kind);
                    break;
                case 10:
                    velY = -1;
                    scaleFactor = MathUtil.randomRange(25, 35);
                    return;
                case 24:
                    velY = -2;
                    scaleFactor = 16;
                    font = Fonts.fontTitle;
                    return;
                default:
                    break;
            }
        }
        velY = -2;
        scaleFactor = 20;
    }

    public final void draw(Painter g) {
        int offset = 0;
        if (animUp != null) {
            // With a sprite, the sprite sits left of the label by half the label's width in the
            // base font, and the text is pushed right by half a sprite frame.
            offset = animUp.frameWidth / 2;
            int nameOffset = Fonts.fontBase.getWidth(label) / 2;
            animUp.draw(turnRate, posX - nameOffset, posY + 5, 0, 3, g);
        }
        switch (kind) {
            case 1:
                // Kinds 1 and 24 first draw a small-font copy one pixel down and right, then break
                // so the main font draws on top of it.
                Fonts.fontSmall.drawString(g, label, posX + offset + 1, posY + 1, 2);
                break;
            case 2:
                PanelRenderer.drawShadowedText(g, label, posX + offset, posY, 2);
                return;
            case 3:
                PanelRenderer.drawOutlinedText(g, label, posX + offset, posY, 2, 1, 7);
                return;
            case 4:
                PanelRenderer.drawOutlinedText(g, label, posX + offset, posY, 2, 4, 7);
                return;
            case 5:
                PanelRenderer.drawTextStyled(g, label, posX + offset, posY, 2, (byte) 1);
                return;
            case 6:
                Fonts.fontOutline.drawString(g, label, posX + offset, posY, 2);
                return;
            case 7:
                PanelRenderer.drawTextStyled(g, label, posX + offset, posY, 2, (byte) 5);
                return;
            case 9:
                PanelRenderer.drawTextStyled(g, label, posX + offset, posY, 2, (byte) 6);
                return;
            case 10:
                Fonts.fontBold.drawString(g, label, posX + offset, posY, 2);
                return;
            case 13:
            case 14:
            case 15:
            case 20:
                ItemDefinition.drawLabelNumber(g, itemId, posX + offset, posY, kind);
                // The extra number goes 12 pixels right and down in style 19, and only when its id
                // is positive.
                if (extraItemId > 0) {
                    ItemDefinition.drawLabelNumber(g, extraItemId, posX + offset + 12, posY + 12, 19);
                    return;
                }
                return;
            case 16:
                if (growing && displayValue == itemId) {
                    // After the count-up finishes, blinkCount drives the blink: counts 0, 1, 4 and
                    // 5 show the number, 2, 3, 6 and 7 hide it, and from 8 on it stays visible.
                    if (blinkCount % 4 < 2 || blinkCount >= 8) {
                        ItemDefinition.drawLabelNumber(g, displayValue, posX + offset, posY, 23);
                    }
                } else {
                    ItemDefinition.drawLabelNumber(g, displayValue, posX + offset, posY, kind);
                }
                if (extraItemId > 0) {
                    ItemDefinition.drawLabelNumber(g, extraItemId, posX + offset + 12, posY + 16, 19);
                    return;
                }
                return;
            case 17:
                ItemDefinition.drawIcon(g, posX + offset, posY, kind);
                if (extraItemId > 0) {
                    ItemDefinition.drawLabelNumber(g, extraItemId, posX + offset + 12, posY + 14, 19);
                    return;
                }
                return;
            case 21:
            case 22:
            case 25:
                ItemDefinition.drawLabelNumber(g, itemId, posX + offset, posY, kind);
                return;
            case 24:
                Fonts.fontSmall.drawString(g, label, posX + offset + 1, posY + 1, 2);
                break;
            default:
                break;
        }
        font.drawString(g, label, posX + offset, posY, 2);
    }

    public final void step() {
        moveTicks++;
        posX += velX;
        posY += velY;
        // scaleFactor serves as the lifetime in frames; once moveTicks reaches it the item is
        // flagged blocked.
        if (moveTicks >= scaleFactor) {
            blocked = true;
        }
        if (growing) {
            if (displayValue < itemId) {
                displayValue += growStep + MathUtil.randomInt(10) * 100;
            } else {
                blinkCount++;
            }
            // Clamps any overshoot from the random extra so the display ends exactly on itemId,
            // which both the blink test in draw and blinkCount depend on.
            if (displayValue > itemId) {
                displayValue = itemId;
            }
        }
        if (bounceCooldown > 0) {
            bounceCooldown--;
        }
        age++;
        if (kind == 14 || kind == 13 || kind == 15 || kind == 20 || kind == 21 || kind == 22 || kind == 17 || kind == 16 || kind == 25) {
            // Number kinds other than 16 drop at speed 3 during their last six frames of life.
            // Before that, once delayFrames have passed, they slow by half their speed but at
            // least 2: -8 becomes -4, then -2, then 0, and at 0 the sideways drift stops too.
            if (kind != 16 && moveTicks > scaleFactor - 6) {
                velY = 3;
            } else if (age >= delayFrames && velY < 0) {
                int step = MathUtil.abs(velY) / 2;
                if (step < 2) {
                    step = 2;
                }
                velY += step;
                if (velY >= 0) {
                    velY = 0;
                    velX = 0;
                }
            }
        } else if (velY == 0 && bounceCooldown == 0) {
            bounceCooldown = 5;
        }
        // Once a finished count has blinked six frames it starts rising again at speed 1.
        if (blinkCount >= 6) {
            velY = -1;
        }
    }

    public static void resetInstanceCount() {
        instanceCount = 0;
    }

    public static void cinitclone() {
        Loader.init(129);
        resetInstanceCount();
    }

    public static void clears() {
        instanceCount = 0;
    }

    static {
        Static.regClass(53);
        // The class initializer resets the shared counter, so spreading starts from the first
        // pattern.
        cinitclone();
    }
}
