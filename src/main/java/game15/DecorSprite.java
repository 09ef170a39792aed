/*
 * Represents a decoration item whose durability is its base id plus an offset. It draws the loaded
 * sprite, or an animated frame from a shared sheet while no image is available.
 */
package game15;

// Referenced classes of package game15:
//            ItemTemplate, ImageLoader, SpriteHandle, GameMain, 
//            Painter

public final class DecorSprite extends ItemTemplate
{

    public DecorSprite(short id, short baseId, int offset)
    {
        durability = (short)(baseId + offset);
        itemId = id;
        typeId = baseId;
        type = 9;
        // An offset of exactly 1500 selects variant 6; any other offset leaves variant 0.
        if(offset == 1500)
        {
            variant = 6;
        } else
        {
            variant = 0;
        }
    }

    public final void drawStyled(Painter painter, int x, int y, int style, int flags)
    {
        SpriteHandle framedbitmap = getSprite();
        if(framedbitmap != null && framedbitmap.image != null)
        {
            painter.drawImage(framedbitmap.image, x, y, 3);
            return;
        } else
        {
            // The frame cycles through the whole sheet, using the global frame counter modulo the
            // sheet's frame count.
            PanelRenderer.icon75.drawSheetFrame(GameMain.frameCounter % PanelRenderer.icon75.frameCount, x, y, 0, 3, painter);
            return;
        }
    }

    public final SpriteHandle getSprite()
    {
        return ImageLoader.loadSprite(itemId, ImageLoader.decorSet, (short)4500);
    }
}
