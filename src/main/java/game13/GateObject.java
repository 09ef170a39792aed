/*
 * Map object that draws a gate. An optional animation overlay, chosen by animState, is drawn
 * first, and it either stays on or blinks. Then, unless gates are hidden, sprites 259 and 263 use
 * a shared gate image; other sprites use their cached template image.
 */
package game13;

public final class GateObject extends MapObject {
    /**
     * Shared by all instances, loaded on first use and dropped by resetStatics.
     */
    private static SizedImage gateImage;
    private Animation gateAnim;
    /**
     * -1 draws no overlay, 0 draws it on every frame, and 1 blinks it.
     */
    public byte animState = -1;
    private byte blinkPhase = 0;

    static {
        Static.regClass(18);
        initClassState();
    }

    public GateObject(short tileX, short tileY, int x, int y, int[][] grid, byte unused) {
        super(tileX, tileY, x, y, grid, unused);
        mode = 0;
    }

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
        // prevY is synced as well, so the object does not appear to have moved vertically.
        prevY = y;
    }

    public final void drawPanel(GfxContext gfx) {
        ImageHandle handle = findTemplate();
        if (animState >= 0) {
            switch (animState) {
                case 0:
                    // The animation is created on first use, and nothing is drawn on that frame.
                    if (gateAnim == null) {
                        gateAnim = new Animation(391, 28, 13);
                        break;
                    } else {
                        gateAnim.draw(0, posX + offsetX + 11, posY + offsetY + 14, 0, 3, gfx);
                        break;
                    }
                case 1:
                    if (gateAnim == null) {
                        gateAnim = new Animation(391, 28, 13);
                        break;
                    } else if (blinkPhase == 0) {
                        gateAnim.draw(0, posX + offsetX + 11, posY + offsetY + 14, 0, 3, gfx);
                        // In blink mode the overlay stays on until frame 140 of each 200-frame
                        // cycle. After that it shows only on frames 190 and 195, and the phase
                        // resets at 199.
                        if (GameScreen3.frameCounter % 200 == 140) {
                            blinkPhase = 1;
                        }
                    } else {
                        if (GameScreen3.frameCounter % 200 == 190 || GameScreen3.frameCounter % 200 == 195) {
                            gateAnim.draw(0, posX + offsetX + 11, posY + offsetY + 14, 0, 3, gfx);
                        }
                        if (GameScreen3.frameCounter % 200 == 199) {
                            blinkPhase = 0;
                        }
                    }
            }
        }
        if (!GameWorld.hideGates && (spriteId == 259 || spriteId == 263)) {
            if (gateImage == null) {
                gateImage = SizedImage.loadScaled("/bg/gate.png");
            }
            gfx.drawImage(gateImage, posX + offsetX, posY + offsetY, 0);
            // Returning here keeps the template image from also being drawn over the gate.
            return;
        }
        if (handle.image != null) {
            gfx.drawImage(handle.image, posX + offsetX, posY + offsetY, 0);
        }
    }

    public final ImageHandle findTemplate() {
        return ImageCache.lookup(spriteId, ImageCache.moveImages, (short) 0);
    }

    public static void initStatics() {
    }

    public static void initClassState() {
        IntValueHolder.addValue(41);
        initStatics();
    }

    public static void resetStatics() {
        gateImage = null;
    }
}
