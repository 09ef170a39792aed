/*
 * Draws a map gate sprite with an optional effect layer chosen by effectMode. Mode 0 draws the
 * effect sheet every frame, mode 1 blinks it on a 200-frame cycle, and a negative mode draws none.
 * After that, for targetId 259 or 263, unless the HUD is hidden, a gate image shared by all
 * instances is loaded on first use and drawn instead of the cached frame. clears drops that shared
 * image, so the next draw loads it again.
 */
package game25;

public final class PortalGate extends MapSprite
{
    static
    {
        Static.regClass(18);
        cinitclone();
    }

    public PortalGate(short id, short x, int y, int z, int[][] frames, byte dir)
    {
        super(id, x, y, z, frames, dir);
        // -1 means no effect layer until a caller sets a mode.
        effectMode = -1;
        blinkPhase = 0;
        kind21 = 0;
    }

    public final void setLocation(int x, int y)
    {
        posX = x;
        posY = y;
        homeY = y;
    }

    public final void drawGate(Painter g)
    {
        SpriteFrame frame = getSprite();
        if (effectMode >= 0)
        {
            Painter g2 = g;
            switch (effectMode)
            {
            case 0:
                // The sheet is created lazily, and the call that creates it draws nothing; drawing
                // starts on the next call.
                if (this.effect == null)
                    this.effect = new SpriteSheet(391, 28, 13);
                else
                    this.effect.draw(0, this.posX + this.offsetX + 11, this.posY + this.verticalOffset + 14, 0, 3, g2);
                break;

            case 1:
                if (this.effect == null)
                {
                    this.effect = new SpriteSheet(391, 28, 13);
                    break;
                }
                // Mode 1 cycle: in phase 0 the effect is drawn every frame until frameCounter %
                // 200 reaches 140, then phase 1 draws it only at 190 and 195, and at 199 the phase
                // returns to 0.
                if (this.blinkPhase == 0)
                {
                    this.effect.draw(0, this.posX + this.offsetX + 11, this.posY + this.verticalOffset + 14, 0, 3, g2);
                    if (GameMain.frameCounter % 200 == 140)
                    	this.blinkPhase = 1;
                    break;
                }
                if (GameMain.frameCounter % 200 == 190 || GameMain.frameCounter % 200 == 195)
                    this.effect.draw(0, this.posX + this.offsetX + 11, this.posY + this.verticalOffset + 14, 0, 3, g2);
                if (GameMain.frameCounter % 200 == 199)
                	this.blinkPhase = 0;
                break;
            }
        }
        // gateImage is static, so one load serves every gate with these ids; the return skips the
        // frame image.
        if (!GameScreen.hideHud && (targetId == 259 || targetId == 263))
        {
            if (gateImage == null)
                gateImage = GameImage.loadScaled("/bg/gate.png");
            g.drawSprite(gateImage, posX + offsetX, posY + verticalOffset, 0);
            return;
        }
        // The frame is fetched before the effect layer and must not be null; a null image only
        // skips the draw.
        if (frame.image != null)
        	g.drawSprite(frame.image, posX + offsetX, posY + verticalOffset, 0);
    }

    public final SpriteFrame getSprite()
    {
        return ImageCache.get(targetId, ImageCache.frames, (short)0);
    }

    public static void initStatics()
    {
    }

    public static void cinitclone()
    {
        ClassTracker.add(41);
        initStatics();
    }

    public static void clears()
    {
        gateImage = null;
    }

    private SpriteSheet effect;
    public byte effectMode;           // = -1
    private static GameImage gateImage;
    private byte blinkPhase;          // = 0
}
