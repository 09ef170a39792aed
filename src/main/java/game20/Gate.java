/*
 * An Entity subclass that draws a gate. In state 0 it draws frame 0 of a SpriteFrames effect on
 * every draw; in state 1 it blinks that effect on a 200-frame cycle tracked by blinkPhase. It then
 * draws the entity's own frame from ImageLoader, or, for item ids 259 and 263 while
 * WorldScene.flagJ is false, a shared image loaded from /bg/gate.png. The effect object is created
 * on the first draw in a state that uses it and is drawn from the next draw on.
 */
package game20;

public final class Gate extends Entity
{
    private static Picture gateImage;
    private SpriteFrames gateEffect;
    public byte state;
    private byte blinkPhase;

    public Gate(short id, short variant, int posX, int posY, int[][] data, byte flags)
    {
        super(id, variant, posX, posY, data, flags);
        // Any negative state, including this starting value, draws no effect.
        this.state = (byte) -1;
        this.blinkPhase = (byte) 0;
        this.type = 0;
    }

    public final void setPosition(int posX, int posY)
    {
        this.x = posX;
        this.y = posY;
        this.baseY = posY;
    }

    public final void drawAll(Painter painter)
    {
        FrameRef frame = this.getSprite();
        if (this.state >= 0)
        {
            Painter effectPainter = painter;
            switch (this.state)
            {
                case 0:
                    if (this.gateEffect == null)
                    {
                        this.gateEffect = new SpriteFrames(391, 28, 13);
                    }
                    else
                    {
                        // The effect is placed 11 pixels right of and 14 pixels below the gate's
                        // drawn corner.
                        this.gateEffect.draw(0, this.x + this.offsetX + 11, this.y + this.offsetY + 14, 0, 3, effectPainter);
                    }
                    break;
                case 1:
                    if (this.gateEffect == null)
                    {
                        this.gateEffect = new SpriteFrames(391, 28, 13);
                    }
                    else if (this.blinkPhase == 0)
                    {
                        this.gateEffect.draw(0, this.x + this.offsetX + 11, this.y + this.offsetY + 14, 0, 3, effectPainter);
                        // Blink cycle: the effect shows steadily until frame 140 of each 200, then
                        // only on frames 190 and 195, and becomes steady again after frame 199.
                        if (MainCanvas.frameCounter % 200 == 140)
                        {
                            this.blinkPhase = (byte) 1;
                        }
                    }
                    else
                    {
                        if (MainCanvas.frameCounter % 200 == 190 || MainCanvas.frameCounter % 200 == 195)
                        {
                            this.gateEffect.draw(0, this.x + this.offsetX + 11, this.y + this.offsetY + 14, 0, 3, effectPainter);
                        }

                        if (MainCanvas.frameCounter % 200 == 199)
                        {
                            this.blinkPhase = (byte) 0;
                        }
                    }
            }
        }
        
        // The shared gate.png replaces the normal frame only for item ids 259 and 263, and only
        // while flagJ is false.
        if (WorldScene.flagJ || this.itemId != 259 && this.itemId != 263)
        {
            if (frame.sprite != null)
            {
                painter.drawImage(frame.sprite, this.x + this.offsetX, this.y + this.offsetY, 0);
            }
        }
        else
        {
            if (gateImage == null)
            {
                // Loaded once into the static field and shared by every gate until clears sets it
                // back to null.
                gateImage = Picture.loadResource("/bg/gate.png");
            }

            painter.drawImage(gateImage, this.x + this.offsetX, this.y + this.offsetY, 0);
        }
    }

    public final FrameRef getSprite()
    {
        return ImageLoader.loadFrame(this.itemId, ImageLoader.moveImages, (short)0);
    }

    public static void init() {
    }

    public static void cinitclone() {
        InitTracker.mark(41);
        init();
    }

    static {
        Static.regClass(18);
        cinitclone();
    }

    public static void clears() {
        gateImage = null;
    }

}
