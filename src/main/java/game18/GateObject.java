/*
 * Sprite for a gate that can draw a steady or blinking effect frame before its image. animState -1
 * draws no effect, 0 draws it every frame, and 1 draws it on a 200-tick cycle. Image ids 259 and
 * 263 use a shared gate picture loaded once, unless GameScene.pendingClose is set.
 */
package game18;

public final class GateObject extends Sprite {

    /**
     * Created lazily on the first draw with an effect state; that first frame draws no effect.
     */
    private FrameSequence effect;
    public byte animState = -1;
    /**
     * 0 while the effect shows steadily, 1 while it only flashes.
     */
    private byte blinkPhase = 0;

    private static ScalableImage gateImage;

    public GateObject(short typeId, short variant, int posX, int posY, int[][] frames, byte layer) {
        super(typeId, variant, posX, posY, frames, layer);
        this.spriteKind = 0;
    }

    public final void setLocation(int newX, int newY) {
        this.x = newX;
        this.y = newY;
        // facingBiasY is kept equal to y.
        this.facingBiasY = newY;
    }

    public final void draw(Canvas2D g) {
        SpriteFrame template = this.getTemplate();
        if (animState >= 0) {
            Canvas2D canvas = g;
            switch (animState) {
                case 1:
                    if (this.effect == null) {
                        this.effect = new FrameSequence(391, 28, 13);
                        break;
                    } else if (this.blinkPhase == 0) {
                        this.effect.drawFrame(0, this.x + this.attackOffset + 11, this.y + this.jumpHeight + 14, 0, 3, canvas);
                        // Steady until cycle tick 140; phase 1 then shows the effect only at ticks
                        // 190 and 195 and returns to 0 at 199. Each switch happens only if draw
                        // runs on that exact tick.
                        if (MainCanvas.tickCounter % 200 == 140) {
                            this.blinkPhase = 1;
                            break;
                        }
                    } else {
                        if (MainCanvas.tickCounter % 200 == 190 || MainCanvas.tickCounter % 200 == 195) {
                            this.effect.drawFrame(0, this.x + this.attackOffset + 11, this.y + this.jumpHeight + 14, 0, 3, canvas);
                        }
                        if (MainCanvas.tickCounter % 200 == 199) {
                            this.blinkPhase = 0;
                        }
                    }
                    break;
                case 0:
                    if (this.effect == null) {
                        this.effect = new FrameSequence(391, 28, 13);
                    } else {
                        this.effect.drawFrame(0, this.x + this.attackOffset + 11, this.y + this.jumpHeight + 14, 0, 3, canvas);
                    }
            }
        }

        // Other images come from the template and are skipped when it has no image.
        if (GameScene.pendingClose || imageId != 259 && imageId != 263) {
            if (template.image != null) {
                g.drawImage(template.image, x + attackOffset, y + jumpHeight, 0);
            }
        } else {
            if (gateImage == null) {
                // Kept in a static after loading until clears resets it.
                gateImage = ScalableImage.loadResource("/bg/gate.png");
            }
            g.drawImage(gateImage, x + attackOffset, y + jumpHeight, 0);
        }
    }

    public final SpriteFrame getTemplate() {
        // Looks up imageId in sprites0 with index 0.
        return SpriteCache.getSprite(this.imageId, SpriteCache.sprites0, (short) 0);
    }

    public static void initStatics() {
    }

    static {
        Static.regClass(18);
        cinitclone();
    }

    public static void clears() {
        gateImage = null;
    }

    public static void cinitclone() {
        Class229.add(41);
        initStatics();
    }
}
