/*
 * A framed text item. drawIcon layers the panel frame, the base icon and the labels, while
 * renderLines draws a small icon with the stored lines of text beside it.
 */
package game22;

public final class TextBox2 extends Item {

    public TextBox2(String string, byte b, short s1, short s2, byte b2) {
        name = string;
        type = b;
        shape = s1;
        altId = s2;
        style = b2;
    }
    /**
     * Set by callers. While it is null, renderLines draws the icon only.
     */
    public String[] lines = null;
    public int marginX;
    public int marginY;
    public int padding;
    
    public final void drawIcon(Painter c, int i, int i1, int i2) {
        c.drawImage(InterfaceDrawer.textBoxFrame, i, i1 , 3);
        super.drawIcon(c, i, i1, i2);
        drawLabels(c, i, i1);
    }

    public final void renderLines(Painter c, int left, int top) {
    SpriteFrame bmf;
        if ((bmf = getIcon()) != null && bmf.image != null) {
            // Only the top-left 20 by 20 pixels of the icon are drawn, inset 4 pixels, with the
            // text starting 30 pixels in.
            c.drawRegion(bmf.image, 0, 0, 20, 20, 0, left + 4, top + 4, 0);
        }
        if(lines!=null){
            // A single line sits 8 pixels below the top. Several lines start 4 pixels below it, 13
            // pixels apart. For example, three lines land at top+4, top+17 and top+30.
            if(lines.length==1){
                InterfaceDrawer.drawStyledText(c, lines[0], left+30, top + 4+4 , 0, style);
            }else{
            int ti = top + 4;
                    for(int i=0;i<lines.length;i++){
              InterfaceDrawer.drawStyledText(c, lines[i], left+30, ti ,0 , style);
                    ti+=13;
                    }
            }
        }
    }
}
