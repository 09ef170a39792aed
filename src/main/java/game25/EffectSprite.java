/*
 * Item for an effect-sheet picture with a mana value: the constructor moves its arguments into
 * Item fields, getSprite loads the picture, and the static drawEffect draws an effect above a unit
 * in a layout chosen by index.
 */
package game25;

//怪物技能
//魔法，怪物攻击，自己攻击，怪物掉落
public  final class EffectSprite extends Item
{
    /**
     * subId is offset by 500 into the effect sheet, so sheetId 3 loads entry 503; price holds the
     * mana value.
     */
    public EffectSprite(short id, short sheetId, short manna, String when, byte poison)
    {
        this.itemId = id;
        this.subId = (short)(sheetId + 500);
        this.price = manna;
        this.kind = 102;
        this.baseName = when;
        this.displayName = when;
        this.stackLimit = poison;
    }

    public final SpriteFrame getSprite()
    {
        return ImageCache.load(this.subId, ImageCache.effectSheet, (short) 8000);
    }

    /**
     * The argument is ignored; items with no experience and no weight get the sleep button, and
     * others get the primary toolbar button.
     */
    public final ObjectList getDefaultOptions(byte ignored)
    {
        ObjectList options = new ObjectList();

        if (this.experience == 0 && this.weight == 0)
        {
            options.add(Pet.sleepButton);
        }
        else
        {
            options.add(Pet.toolbarPrimary);
        }

        return options;
    }

    //draw effect by Painter,id,index,x,y,yOffset,face
    public static void drawEffect(Painter g, short spriteId, int index, int x, int y, int yOffset, int face)
    {
        SpriteFrame frame;
        int offset;
        // Index 100 and above draws two alternating Unit.effectD frames per index, switching every
        // 6 frames, so index 101 at frame 13 draws frame 2. Lower indices draw nothing until the
        // sheet frame is loaded.
        if(index >= 100)
        {
            int animFrame = GameMain.frameCounter / 6 % 2;

            offset = face == 2 ? 4 : -4;
            Unit.effectD.drawFrame(animFrame + (index - 100) * 2, x + offset, y + Unit.labelOffset-57-yOffset, face, 33, g);
        }
        else
        {
            if((frame=ImageCache.load(spriteId, ImageCache.effectSheet, (short) 8000))!=null && frame.image!=null)
            {
                offset = face == 2 ? 11 : -11;

                if(index == 0)
                {
                    g.drawRegion(frame.image,0, 0, frame.width, frame.height+yOffset, face, x, y + Unit.labelOffset, 33);
                }
                if (index == 1)
                {
                    g.drawRegion(frame.image,0, 0, frame.width, frame.height, face, x + offset, y + Unit.labelOffset - 15-yOffset, 33);
                }
                if(index == 2)
                {
                    int animFrame = GameMain.frameCounter / 6 % 2;
                    // Index 2 shows the top or bottom half of the image in turn; indices 0 and 3
                    // draw the whole frame, while 1 shifts it 11 px toward the facing side.
                    g.drawRegion(frame.image,0, frame.height / 2 * animFrame, frame.width, frame.height / 2, face, x + offset, y + Unit.labelOffset - 23-yOffset, 33);
                }
                if(index==3)
                {
                    g.drawRegion(frame.image,0, 0, frame.width, frame.height+yOffset, face, x, y + Unit.labelOffset,33);
                }
            }
        }
    }
}
