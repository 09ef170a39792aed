/*
 * Item row with a small icon on the left and text labels beside it; draw adds a highlight behind
 * the base item drawing.
 */
package game25;

//左文本左图标
public  final class TextItem extends Item
{
    /**
     * Lines drawn by renderLabels; when null, only the icon is drawn.
     */
    public String[] labels=null;
    public int offsetX;
    public int offsetY;
    public int lineHeight;
    //text
    public TextItem(String displayName, byte type, short subId, short price, byte stackLimit)
    {
        // price is stored in count and stackLimit in slot; slot then serves as the label argument
        // in renderLabels.
        this.baseName = displayName;
        this.kind = type;
        this.subId = subId;
        this.count = price;
        this.slot = stackLimit;
    }

    public final void draw(Painter g, int drawX, int drawY, int itemType)
    {
        g.drawSprite(InterfacePanel.highlightImage131, drawX, drawY, 3);
        super.draw(g, drawX, drawY, itemType);
        drawWithCount(g, drawX, drawY);
    }

    //render label
    public final void renderLabels(Painter g, int xPos, int yPos)
    {
        SpriteFrame sprite;
        // Only the top-left 20 by 20 px of the sprite is drawn, 4 px in from the row corner.
        if((sprite=getSprite())!=null && sprite.image!=null)
        {
            g.drawRegion(sprite.image, 0, 0, 20, 20, 0, xPos+4, yPos+4, 0);
        }

        if(this.labels!=null)
        {
            // A single label is drawn 8 px down; several labels start 4 px down and step 13 px, so
            // three labels sit at 4, 17 and 30.
            if(this.labels.length==1)
            {
                InterfacePanel.drawLabel(g,this.labels[0], xPos + 30, yPos+4+4, 0, this.slot);
                return;
            }
            else{
                //行间距+13
                int t=yPos+4;
                for(int i=0; i<this.labels.length; i++)
                {
                    InterfacePanel.drawLabel(g,this.labels[i], xPos + 30, t, 0, this.slot);
                    t+=13;
                }
                return;
            }
        }
    }
}
