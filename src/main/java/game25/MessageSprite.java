/*
 * Item of type 5 that carries a message title and lines of text, drawn as a base item followed by
 * its count.
 */
package game25;

//消息对象
public  final class MessageSprite extends Item
{
    //template and text
    public MessageSprite(short id, String when)
    {
        //type 5
        super((byte)5, id, id, when, (byte)0);
        // sortOrder 2 and category 1 are set after the type 5 superclass setup.
        super.sortOrder=2;
        super.category=1;
        this.displayName=when;
    }

    /**
     * Each line is appended to effects as a SkillInfo with value 0, in call order.
     */
    public final void addLineWithType(String text, byte color, byte format)
    {
        this.effects.add(new SkillInfo(0, text, color, format));
    }

    public final void draw(Painter g,int drawX, int drawY,int itemType)
    {
        super.draw(g,drawX, drawY,itemType);
        this.drawWithCount(g,drawX, drawY);
    }

    public final  SpriteFrame getSprite()
    {
        SpriteFrame frame=null;
        // Load failures are printed and yield null, so callers must handle a missing frame.
        try {
            frame=ImageCache.load(this.subId, ImageCache.itemSheet,(short) 6000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frame ;
    }
}
