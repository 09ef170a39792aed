/*
 * Describes an effect item whose item id is the count plus 500 and whose image comes from the
 * effect sprite set. The static drawEffect places that image beside a character according to an
 * action type. Types 0 to 3 crop or offset the loaded image in different ways. Types of 100 and
 * above draw from the character frame sheet instead of the item image.
 */
package game15;

// Referenced classes of package game15:
//            ItemTemplate, ImageLoader, Character, GameMain, 
//            Painter, ObjectList, Pet2, SpriteHandle

public final class ItemSprite extends ItemTemplate
{

    public ItemSprite(short id, short count, short spriteId, String name, byte imageType)
    {
        typeId = id;
        itemId = (short)(count + 500);
        wear = spriteId;
        type = 102;
        baseName = name;
        displayName = name;
        subType = imageType;
    }

    public final SpriteHandle getSprite()
    {
        return ImageLoader.loadSprite(itemId, ImageLoader.effectSet, (short)8000);
    }

    public static void drawEffect(Painter painter, short itemId, int actionType, int x, int y, int rise, int facing)
    {
        // Types of 100 and up index pairs of frames in the character sheet: type 103 on the odd
        // tick draws frame (103 - 100) * 2 + 1 = 7.
        if(actionType >= 100)
        {
            int frame = GameMain.frameCounter / 6 % 2;
            int offsetX = facing != 2 ? -4 : 4;
            Character.frameSheet.drawSheetFrame(frame + (actionType - 100) * 2, x + offsetX, (y + Character.labelOffset) - 57 - rise, facing, 33, painter);
            return;
        }
        SpriteHandle framedbitmap = ImageLoader.loadSprite(itemId, ImageLoader.effectSet, (short)8000);
        if(framedbitmap == null || framedbitmap.image == null)
        {
            return;
        }
        // Facing 2 shifts the effect 11 pixels to the right; every other facing shifts it 11
        // pixels to the left.
        int offsetX = facing != 2 ? -11 : 11;
        if(actionType == 0)
        {
            painter.drawRegion(framedbitmap.image, 0, 0, framedbitmap.width, framedbitmap.height + rise, facing, x, y + Character.labelOffset, 33);
        }
        if(actionType == 1)
        {
            painter.drawRegion(framedbitmap.image, 0, 0, framedbitmap.width, framedbitmap.height, facing, x + offsetX, (y + Character.labelOffset) - 15 - rise, 33);
        }
        if(actionType == 2)
        {
            // The image holds two frames stacked vertically. Half its height is shown, switching
            // every six ticks, so frame 1 starts at row height / 2.
            int frame = GameMain.frameCounter / 6 % 2;
            painter.drawRegion(framedbitmap.image, 0, (framedbitmap.height / 2) * frame, framedbitmap.width, framedbitmap.height / 2, facing, x + offsetX, y + Character.labelOffset - 23 - rise, 33);
        }
        if(actionType == 3)
        {
            painter.drawRegion(framedbitmap.image, 0, 0, framedbitmap.width, framedbitmap.height + rise, facing, x, y + Character.labelOffset, 33);
        }
    }

    public final ObjectList getDefaultOptions(byte group)
    {
        ObjectList vector = new ObjectList();
        // With extra and minLevel both zero, the only option is action slot 4; otherwise it is
        // slot 0.
        if(extra == 0 && minLevel == 0)
        {
            vector.add(Pet2.actionSlot4);
        } else
        {
            vector.add(Pet2.actionSlot0);
        }
        return vector;
    }
}
