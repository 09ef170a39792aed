/*
 * Item that shows one image-sheet picture, falling back to an animated placeholder icon while the
 * picture is not loaded.
 */
package game25;

public  final class ImageSprite extends Item
{
    /**
     * value is itemType plus spriteIndex; an itemType of 1500 puts the item in slot 6, and any
     * other value in slot 0.
     */
    public ImageSprite(short id, short spriteIndex, int itemType)
    {
        this.value = (short)(itemType + spriteIndex);
        this.subId = id;
        this.itemId = spriteIndex;
        this.kind = 9;
        if (itemType == 1500)
        {
            this.slot = 6;
        }
        else
        {
            this.slot = 0;
        }
    }

    public final void drawWithType(Painter g, int x, int y, int offset, int extra)
    {
        SpriteFrame sprite;
        if (((sprite=this.getSprite()) != null) && sprite.image!=null)
        {
            g.drawSprite(sprite.image, x, y, 3);
        }
        else
        {
            // frameCounter modulo icon75.height picks the placeholder frame, so it cycles once per
            // frame.
            InterfacePanel.icon75.drawFrame(GameMain.frameCounter %InterfacePanel.icon75.height, x, y, 0,
                    3,g);
        }
    }

    public final  SpriteFrame getSprite()
    {
        return ImageCache.load(this.subId ,ImageCache.imageSheet, (short) 4500);
    }
}
