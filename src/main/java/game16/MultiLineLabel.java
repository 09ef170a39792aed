/*
 * Defines an item shown as a row: a background bar and the base icon, then in drawLabel a 20 by 20
 * crop of its sprite at the left and its text lines to the right, with subType passed to the text
 * drawing.
 */
package game16;

public final class MultiLineLabel extends Item {
    public int extraA;
    public int extraB;
    public int extraC;
    public String[] lines = null;

    public MultiLineLabel(String name, byte category, short imageId, short count, byte subType) {
        this.name = name;
        this.category = category;
        this.imageId = imageId;
        this.count = count;
        this.subType = subType;
    }

    public final void drawIcon(Painter painter, int x, int y, int style) {
        painter.drawImage(Draw.barImage, x, y, 3);
        super.drawIcon(painter, x, y, style);
        this.paintSelf(painter, x, y);
    }

    public final void drawLabel(Painter painter, int x, int y) {
        Sprite sprite;
        // Only the top-left 20 by 20 pixels of the sprite are drawn, inset 4 pixels from x and y.
        if ((sprite = this.resolveSprite()) != null && sprite.image != null) {
            painter.drawRegion(sprite.image, 0, 0, 20, 20, 0, x + 4, y + 4, 0);
        }

        if(lines!=null) {
            // A single line sits 8 pixels down; with more lines the first starts at 4, so three
            // lines land at 4, 17 and 30.
            if (lines.length == 1)
                Draw.drawText(painter, lines[0], x + 30, y + 4 + 4, 0, subType);
            else {
                // one line every 13 pixels
                int offsetY = 4;
                for(int i = 0; i < lines.length; ++i) {
                    Draw.drawText(painter, lines[i], x + 30, y + offsetY, 0, subType);
                    offsetY += 13;
                }
            }
        }
    }
}
