/*
 * Short-lived labels that rise from a spawn point, shown either as text in a chosen font or as
 * numeric amounts drawn through ItemDefinition2. A constructor fixes the motion (velocity and step
 * budget) and the drawing style from the kind code. The caller then runs advance once per tick to
 * move, slow down and count, and draw to render the current state, until the inherited arrived
 * flag is set. The static spawnCount is shared by every numeric instance and varies the sideways
 * drift and timing of successive ones.
 */
package game25;

public final class FloatingItem extends SteeringBody {
    private String text;
    private int    kind;
    private int    blinkTimer;
    private int    value;
    private int    bonusValue;
    private int    frameDelay;
    private int    ticks;
    private int    displayValue;
    private int    flashCount;
    private int    countStep;
    private Fonts  font;
    private boolean animating = false;
    /**
     * Counts numeric items created since the last reset; only its value modulo 9 and modulo 5 is
     * used.
     */
    private static int spawnCount;

    static {
        Static.regClass(53);
        initStatics();
    }

    public static void resetSpawnCount() {
        spawnCount = 0;
    }
    public static void initStatics() {
        IntRegistry.add(129);
        resetSpawnCount();
    }

    public FloatingItem(String s, int x, int y, int kind) {
        init(s, x, y, kind);
    }

    /**
     * Places the sprite frame chosen by attemptsValue beside the text; with a null sprite this
     * behaves like the four-argument constructor.
     */
    public FloatingItem(String s, int x, int y, int kind, Sprite c, int attemptsValue) {
        if (c != null) {
            headSprite = c;
            attempts = attemptsValue;
        }
        init(s, x, y, kind);
    }

    public FloatingItem(int value, int bonusValue, int x, int y, int kind) {
        int kindCopy = kind;
        int yCopy = y;
        int xCopy = x;
        int bonusCopy = bonusValue;
        int valueCopy = value;
        // Incremented before use, so the first item after a reset sees 1.
        spawnCount++;
        this.targetSpeed = 1;
        this.blinkTimer = 0;
        this.ticks = 0;
        this.posX = xCopy;
        this.posY = yCopy;
        this.kind = kindCopy;
        this.value = valueCopy;
        this.bonusValue = bonusCopy;
        this.velY = -MathUtil.randomRange(7, 9);
        this.maxSteps = MathUtil.randomRange(26, 30);
        int phase;
        // Phase is spawnCount mod 9; phases divisible by 3 keep the inherited velX, others drift 3
        // pixels left or right. Example: spawnCount 4 gives phase 4, and 4 % 5 % 2 is 0, so velX
        // is -3 and frameDelay is 6 + 4/3 = 7.
        if ((phase = spawnCount % 9) % 3 != 0) {
            if (spawnCount % 5 % 2 == 1) {
                this.velX = 3;
            } else {
                this.velX = -3;
            }
        }
        // Ticks before deceleration starts: 6, 7 or 8 depending on phase.
        this.frameDelay = 6 + phase / 3;
        if (this.kind == 16 || this.kind == 25) {
            this.displayValue = valueCopy;
            this.frameDelay = 8;
            // Large amounts count up from 500000 in about ten steps instead of appearing at once.
            // Example: 2000000 gives countStep 150000, while 5000000 would give 450000, capped to
            // 300000. The extra 20 steps leave time for the count and the flash.
            if (valueCopy >= 1000000) {
                this.animating = true;
                this.displayValue = 500000;
                this.countStep = (valueCopy - this.displayValue) / 10;
                if (this.countStep > 300000) {
                    this.countStep = 300000;
                }
                this.turnCounter = 1;
                this.maxSteps += 20;
            }
        }
    }

    /**
     * Kinds 1, 10 and 24 set their own rise speed and lifetime and return early. Every other kind,
     * including negative ones and kinds 5 and 8 after choosing a font, falls through to a rise of
     * 2 per step for 20 steps.
     */
    private void init(String s, int x, int y, int kind) {
        targetSpeed = 1;
        blinkTimer = 0;
        text = s;
        posX = x;
        posY = y;
        this.kind = kind;
        font = Fonts.fontDefault;
        // A negative kind selects a font by the colour code -kind.
        if (this.kind < 0) {
            font = InterfacePanel.fontByColor(-kind);
        } else {
            switch (kind) {
            case 1:
                velY = -2;
                maxSteps = 16;
                font = Fonts.fontAccent;
                return;
            case 5:
                font = Fonts.fontDim;
                break;
            case 8:
                font = InterfacePanel.fontByStyle(kind);
                break;
            case 10:
                velY = -1;
                maxSteps = MathUtil.randomRange(25, 35);
                return;
            case 24:
                velY = -2;
                maxSteps = 16;
                font = Fonts.fontBright;
                return;
            }
        }
        velY = -2;
        maxSteps = 20;
    }

    public final void draw(Painter painter) {
        int offset = 0;
        // With a head sprite, the text shifts right by half a frame width. The sprite is drawn
        // left of the text centre by half the text's width in the default font.
        if (headSprite != null) {
            offset = headSprite.frameWidth / 2;
            int halfWidth = Fonts.fontDefault.getWidth(text) / 2;
            headSprite.drawFrame(attempts, posX - halfWidth, posY + 5, 0, 3, painter);
        }
        switch (kind) {
        // Kinds 1 and 24 draw a plain-font copy one pixel down-right as a shadow, then break so
        // the item's own font draws over it at the end; the other text kinds return after drawing.
        case 1:
            Fonts.fontPlain.drawText(painter, text, posX + offset + 1, posY + 1, 2);
            break;
        case 2:
            InterfacePanel.drawStyledText(painter, text, posX + offset, posY, 2);
            return;
        case 3:
            InterfacePanel.drawStyledText(painter, text, posX + offset, posY, 2, 1, 7);
            return;
        case 4:
            InterfacePanel.drawStyledText(painter, text, posX + offset, posY, 2, 4, 7);
            return;
        case 5:
            InterfacePanel.drawStyledText(painter, text, posX + offset, posY, 2, (byte) 1);
            return;
        case 6:
            Fonts.fontGreen.drawText(painter, text, posX + offset, posY, 2);
            return;
        case 7:
            InterfacePanel.drawStyledText(painter, text, posX + offset, posY, 2, (byte) 5);
            return;
        case 9:
            InterfacePanel.drawStyledText(painter, text, posX + offset, posY, 2, (byte) 6);
            return;
        case 10:
            Fonts.fontAccent.drawText(painter, text, posX + offset, posY, 2);
            return;
        case 13:
        case 14:
        case 15:
        case 20:
            ItemDefinition2.drawAmount(painter, value, posX + offset, posY, kind);
            if (bonusValue > 0) {
                ItemDefinition2.drawAmount(painter, bonusValue, posX + offset + 12, posY + 12, 19);
            }
            return;
        case 16:
            // Once the count reaches the target, the total blinks: shown for flashCount 0-1 and
            // 4-5, hidden for 2-3 and 6-7, and shown steadily from 8 on.
            if (animating && displayValue == value) {
                if (flashCount % 4 < 2 || flashCount >= 8) {
                    ItemDefinition2.drawAmount(painter, displayValue, posX + offset, posY, 23);
                }
            } else {
                ItemDefinition2.drawAmount(painter, displayValue, posX + offset, posY, kind);
            }
            if (bonusValue > 0) {
                ItemDefinition2.drawAmount(painter, bonusValue, posX + offset + 12, posY + 16, 19);
            }
            return;
        case 17:
            ItemDefinition2.drawIcon(painter, posX + offset, posY, kind);
            if (bonusValue > 0) {
                ItemDefinition2.drawAmount(painter, bonusValue, posX + offset + 12, posY + 14, 19);
            }
            return;
        case 21:
        case 22:
        case 25:
            ItemDefinition2.drawAmount(painter, value, posX + offset, posY, kind);
            return;
        case 24:
            Fonts.fontPlain.drawText(painter, text, posX + offset + 1, posY + 1, 2);
            break;
        default:
            break;
        }
        font.drawText(painter, text, posX + offset, posY, 2);
    }

    public final void advance() {
        // Lifetime ends by step count alone: arrived is set once stepCount reaches maxSteps,
        // whatever the position.
        stepCount++;
        posX += velX;
        posY += velY;
        if (stepCount >= maxSteps) {
            arrived = true;
        }
        if (animating) {
            if (displayValue < value) {
                // Adds countStep plus a random multiple of 100. The clamp below makes displayValue
                // end exactly at value, which the equality check in draw depends on.
                displayValue += countStep + MathUtil.randomInt(10) * 100;
            } else {
                // flashCount only advances after the count has finished.
                flashCount++;
            }
            if (displayValue > value) {
                displayValue = value;
            }
        }
        if (blinkTimer > 0) {
            blinkTimer--;
        }
        ticks++;
        // Text kinds only manage the blink timer here; the numeric kinds listed take the motion
        // branches below.
        if (kind != 14 && kind != 13 && kind != 15 && kind != 20 && kind != 21 && kind != 22 && kind != 17 && kind != 16 && kind != 25) {
            if (velY == 0 && blinkTimer == 0) {
                blinkTimer = 5;
            }
        } else if (kind != 16 && stepCount > maxSteps - 6) {
            velY = 3;
        } else if (ticks >= frameDelay && velY < 0) {
            int step;
            // Slows by half the current speed, at least 2, until stopped. For example velY -8
            // becomes -4, then -2, then 0, at which point sideways drift also stops.
            if ((step = MathUtil.abs(velY) / 2) < 2) {
                step = 2;
            }
            velY += step;
            if (velY >= 0) {
                velY = 0;
                velX = 0;
            }
        }
        // Six ticks after the count finished, the item starts rising slowly again.
        if (flashCount >= 6) {
            velY = -1;
        }
    }
    /**
     * Same effect as resetSpawnCount.
     */
    public static void clears() {
        spawnCount = 0;
    }
}
