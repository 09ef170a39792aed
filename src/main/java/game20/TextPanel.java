/*
 * Item panel that draws a frame behind the inherited item drawing and a count on top. Its detail
 * view shows a 20 by 20 crop of the icon beside the styled text lines in lines3.
 */
package game20;

public final class TextPanel extends Item {
    public String[] lines3 = null;
    public int width5;
    public int height6;
    public int flags7;

    public TextPanel(String name, byte category, short spriteId, short count, byte subtype) {
        baseName = name;
        this.category = category;
        iconId = spriteId;
        quantity = count;
        this.subtype = subtype;
    }

    public final void drawItem(Painter g, int x, int y, int flags) {
        g.drawImage(PanelRenderer.panelFrame, x, y, 3);
        super.drawItem(g, x, y, flags);
        drawWithCount(g, x, y);
    }

    public final void drawDetails(Painter g, int x, int y) {
        FrameRef ir;
        if ((ir = getIcon()) != null && ir.sprite != null) {
            g.drawRegion(ir.sprite, 0, 0, 20, 20, 0, x + 4, y + 4, 0);
        }
        // A single line is drawn at y + 8. Several lines start at y + 4 and are spaced 13 px
        // apart, so three lines sit at y + 4, y + 17 and y + 30.
        if (lines3 != null) {
            if (lines3.length == 1) {
                PanelRenderer.drawStyledText(g, lines3[0], x + 30, y + 4 + 4, 0, subtype);
                return;
            }
            int yy = y + 4;
            for (int i = 0; i < lines3.length; i++) {
                PanelRenderer.drawStyledText(g, lines3[i], x + 30, yy, 0, subtype);
                yy += 13;
            }
        }
    }
}
