package game10;

/**
 * Objeto del mapa que dibuja una puerta o su sprite, con un efecto animado opcional.
 */
public final class GateObject extends Entity {

    private static ScaledImage gateImage;
    private TileAnimation effect;
    public byte effectType = -1;
    private byte blinkPhase = 0;

    public GateObject(short sourceId, short type, int x, int y, int[][] pathData, byte flags) {
        super(sourceId, type, x, y, pathData, flags);
        // The type passed in is always replaced by 0.
        this.type = 0;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        // lastY is kept equal to y so a moved gate starts with no vertical change.
        this.lastY = y;
    }

    public final void drawAllSlots(ScreenGraphics console) {
        SpriteRef entry = getImageData();

        if (this.effectType >= 0) {
            ScreenGraphics nullEntry = console;
            switch (this.effectType) {
                case 0:
                    // The first call only creates the animation, so drawing begins on the next
                    // frame.
                    if (this.effect == null) {
                        this.effect = new TileAnimation(391, 28, 13);
                    } else {
                        this.effect.draw(0, this.x + this.drawOffsetX + 11, this.y + this.drawOffsetY + 14, 0, 3, nullEntry);
                    }
                    break;
                case 1:
                    if (this.effect == null) {
                        this.effect = new TileAnimation(391, 28, 13);
                    } else if (this.blinkPhase == 0) {
                        this.effect.draw(0, this.x + this.drawOffsetX + 11, this.y + this.drawOffsetY + 14, 0, 3, nullEntry);
                        if (GameCanvas.tickCounter % 200 == 140) {
                            this.blinkPhase = 1;
                        }
                    } else {
                        if (GameCanvas.tickCounter % 200 == 190 || GameCanvas.tickCounter % 200 == 195) {
                            this.effect.draw(0, this.x + this.drawOffsetX + 11, this.y + this.drawOffsetY + 14, 0, 3, nullEntry);
                        }
                        if (GameCanvas.tickCounter % 200 == 199) {
                            this.blinkPhase = 0;
                        }
                    }
                    break;
            }
        }
        // Sources 259 and 263 use one image shared by all gates, loaded on first use. This is
        // skipped while reconnecting, and clears drops it.
        if (!GameScene.reconnecting && (this.sourceId == 259 || this.sourceId == 263)) {
            if (gateImage == null) {
                gateImage = ScaledImage.loadFromResource("/bg/gate.png");
            }
            console.drawImage(gateImage, this.x + this.drawOffsetX, this.y + this.drawOffsetY, 0);
        } else {
            // Nothing is drawn when the looked-up sprite has no image.
            if (entry.sprite != null) {
                console.drawImage(entry.sprite, this.x + this.drawOffsetX, this.y + this.drawOffsetY, 0);
            }
        }
    }

    public final SpriteRef getImageData() {
        return SpriteLoader.getSprite(this.sourceId, SpriteLoader.moveImages, (short) 0);
    }

    public static void loadStatic() {
    }

    public static void cinitclone() {
        InitHook.onInit(41);
        loadStatic();
    }

    public static void clears() {
        gateImage = null;
    }

    static {
        Static.regClass(18);
        cinitclone();
    }
}
