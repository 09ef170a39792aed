/*
 * A gate actor in the tile map that draws an optional effect animation first and then its own
 * image on top. The effect sheet is created lazily inside drawWidgets, and the blink mode keeps
 * its phase in blinkPhase between frames. The shared gateImage is loaded on demand and dropped by
 * clearStatics.
 */
package game24;

/**
 * A gate/door actor in the tile map.
 * Drawn with its sprite frame and an optional effect animation.
 */
public final class Gate extends Actor {

    /**
     * One image shared by every gate. It is loaded the first time a gate with image 259 or 263 is
     * drawn, and cleared by clearStatics.
     */
    private static LoadedImage gateImage;

    /** Effect animation drawn over the gate */
    private SpriteSheet effect;

    /** Effect mode: -1 none, 0 constant, 1 blinking */
    public byte state28;
    private byte blinkPhase;

    public Gate(short x, short y, int imgId, int frameIdx, int[][] colliders, byte flags)
    {
        super(x, y, imgId, frameIdx, colliders, flags);
        // No effect is drawn until state28 is set to 0 or 1.
        this.state28 = -1;
        this.blinkPhase = 0;
        type = 0;
    }

    /** Set position and anchorY */
    public final void setPosition(int newX, int newY)
    {
        x = newX;
        y = newY;
        anchorY = newY;
    }

    /**
     * Draw the optional effect animation, then the gate image.
     */
    public final void drawWidgets(Painter painter)
    {
        SpriteFrame template = getTemplate();
        if(state28 >= 0)
        {
            Painter g2 = painter;
            switch(state28)
            {
            case 0: // constant effect
                // The sheet is only built on this first call, so the effect shows from the next
                // frame on.
                if(effect == null)
                    effect = new SpriteSheet(391, 28, 13);
                else
                    effect.drawFrame(0, x + offsetX + 11, y + offsetY + 14, 0, 3, g2);
                break;
            case 1: // blink: flash pattern
                if(effect == null)
                {
                    effect = new SpriteSheet(391, 28, 13);
                } else
                {
                    // The blink cycle follows frameCounter % 200. The effect draws steadily until
                    // 140, shows only at 190 and 195, and goes back to steady at 199.
                    if(blinkPhase == 0)
                    {
                        effect.drawFrame(0, x + offsetX + 11, y + offsetY + 14, 0, 3, g2);
                        if(Game.frameCounter % 200 == 140)
                            blinkPhase = 1;
                    } else
                    {
                        if(Game.frameCounter % 200 == 190 || Game.frameCounter % 200 == 195)
                            effect.drawFrame(0, x + offsetX + 11, y + offsetY + 14, 0, 3, g2);
                        if(Game.frameCounter % 200 == 199)
                            blinkPhase = 0;
                    }
                }
                break;
            }
        }
        // Images 259 and 263 use gate.png instead of the template image, unless
        // GameScene.pendingRefresh is set.
        if(!GameScene.pendingRefresh && (imageId == 259 || imageId == 263))
        {
            if(gateImage == null)
                gateImage = LoadedImage.loadResource("/bg/gate.png");
            painter.drawImage(gateImage, x + offsetX, y + offsetY, 0);
        } else
        if(template.image != null)
            painter.drawImage(template.image, x + offsetX, y + offsetY, 0);
    }

    /** Get the move animation template for this gate's image */
    public final SpriteFrame getTemplate()
    {
        return Sprites.getFrame(imageId, Sprites.moveImages, (short)0);
    }

    public static void loadResources() {}

    public static void initStatics()
    {
        IntegerRegistry.register(41);
        loadResources();
    }

    public static void clearStatics()
    {
        gateImage = null;
    }

    static {
        Static.regClass(18);
        initStatics();
    }
}
