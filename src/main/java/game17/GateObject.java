/*
 * Draws a world object that can carry a blinking overlay sprite on top of its image. paint picks
 * the overlay by animState. State 0 draws the sprite every frame. State 1 draws it steadily until
 * frame 140 of each 200-frame cycle, then only on frames 190 and 195, and returns to steady at
 * 199. The base image is the shared gate.png for image ids 259 and 263 while the cursor is hidden,
 * and otherwise the cached animation frame for imageId. gateImage is loaded once on demand and
 * released by clears.
 */
package game17;

public final class GateObject extends WorldObject {
    private static Picture gateImage;
    private TiledSprite animation;
    public byte animState = -1;
    private byte animFrame = 0;

    public GateObject(short x, short y, int imageId, int variant, int[][] grid, byte objectType) {
        super(x, y, imageId, variant, grid, objectType);
        // type2 is forced to 0 for every gate, whatever the arguments.
        this.type2 = 0;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        this.baseY = y;
    }

    public final void paint(GraphicsWrapper g) {
        AnimationFrame frame = this.getFrame();
        if (this.animState >= 0) {
            switch(this.animState) {
                case 0:
                    // The sprite is created on the first painted frame and only drawn from the
                    // next one, so the overlay appears one paint late.
                    if (this.animation == null) {
                        this.animation = new TiledSprite(391, 28, 13);
                    } else {
                        this.animation.draw(0, this.x + this.offsetX + 11, this.y + this.offsetY + 14, 0, 3, g);
                    }
                    break;
                case 1:
                    if (this.animation == null) {
                        this.animation = new TiledSprite(391, 28, 13);
                    } else {
                        // animFrame 0 is the steady phase and 1 the blinking phase. The switch
                        // happens inside paint, so it only advances when the gate is painted on
                        // exactly those counter values.
                        if (this.animFrame == 0) {
                            this.animation.draw(0, this.x + this.offsetX + 11, this.y + this.offsetY + 14, 0, 3, g);
                            if (GameCanvas2.frameCounter % 200 == 140) {
                                this.animFrame = 1;
                            }
                        } else {
                            if (GameCanvas2.frameCounter % 200 == 190 || GameCanvas2.frameCounter % 200 == 195) {
                                this.animation.draw(0, this.x + this.offsetX + 11, this.y + this.offsetY + 14, 0, 3, g);
                            }

                            if (GameCanvas2.frameCounter % 200 == 199) {
                                this.animFrame = 0;
                            }
                        }
                    }
            }
        }

        if (!GameScreen.cursorVisible && (this.imageId == 259 || this.imageId == 263)) {
            if (gateImage == null) {
                gateImage = Picture.loadFromResource("/bg/gate.png");
            }

            g.drawImage(gateImage, this.x + this.offsetX, this.y + this.offsetY, 0);
        } else if (frame.image != null) {
            g.drawImage(frame.image, this.x + this.offsetX, this.y + this.offsetY, 0);
        }

    }

    public final AnimationFrame getFrame() {
        return ImageCache.getAnimationFrame(this.imageId, ImageCache.moveImages, (short)0);
    }

    public static void prepareResources() {
    }

    public static void cinitclone() {
        Loader.addValue(41);
        prepareResources();
    }

    public static void clears() {
        gateImage = null;
    }

    static {
        Static.regClass(18);
        cinitclone();
    }
}
