/*
 * An Item that draws a 20x20 slice of its icon and then its text lines to the right of it. lines
 * stays null until something sets it, and drawContent draws no text while it is null. drawIcon
 * puts a fixed panel sprite first, then the parent icon and the count on top.
 */
package game18;

public final class ItemLabel extends Item {

    public String[] lines;
    public int lineSpacing;
    public int padX;
    public int padY;

    public ItemLabel(String name, byte category, short id, short stack, byte variant) {
        this.baseName = name;
        this.category = category;
        this.id = id;
        this.stack = stack;
        this.variant = variant;
        this.lines = null;
    }

    public final void drawIcon(Canvas2D drawer, int x1, int widthOrHeight, int extra) {
        // The panel sprite goes down first, so the parent icon and the count cover it.
        drawer.drawImage(PanelRenderer.spriteSlot131, x1, widthOrHeight, 3);
        super.drawIcon(drawer, x1, widthOrHeight, extra);
        this.drawWithCount(drawer, x1, widthOrHeight);

    }

    public final void drawContent(Canvas2D draw, int x, int y) {
        SpriteFrame f;
        if ((f = this.getIcon()) != null && f.image != null) {
            draw.drawRegion(f.image, 0, 0, 20, 20, 0, x + 4, y + 4, 0);
        }
        int yy;
        if (this.lines != null) {
            // A single line sits 8 pixels below y. Several lines start 4 below y and step 13
            // pixels apart, so three lines land at y+4, y+17 and y+30, all 30 pixels right of x.
            if (this.lines.length == 1) {
                PanelRenderer.drawStringStyled(draw, this.lines[0], x + 30, y + 4 + 4, 0, this.variant);
            } else {
                yy = y + 4;

                for (int i = 0; i < this.lines.length; ++i) {
                    PanelRenderer.drawStringStyled(draw, this.lines[i], x + 30, yy, 0, this.variant);
                    yy += 13;
                }

            }
        }
    }
}
