/*
 * A list entry that draws a background tile, then the inherited item drawing, then drawAt.
 * drawLines renders its sprite as a 20-pixel icon beside one or more text lines in its variant's
 * style.
 */
package game15;

public final class TextLabel extends ItemTemplate {
    public TextLabel(String name, byte slot, short itemId, short variantId, byte kind) {
        baseName = name;
        type = slot;
        this.itemId = itemId;
        currentCount = variantId;
        variant = kind;
    }

    public final void drawItem(Painter painter, int x, int y, int selected) {
        painter.drawImage(PanelRenderer.tileImage131, x, y, 3);
        super.drawItem(painter, x, y, selected);
        drawAt(painter, x, y);
    }

    public final void drawLines(Painter painter, int left, int top) {
        SpriteHandle sprite = getSprite();
        if (sprite != null && sprite.image != null) {
            painter.drawRegion(sprite.image, 0, 0, 20, 20, 0, left + 4, top + 4, 0);
        }
        if (lines == null) {
            return;
        }

        // A single line sits 4 pixels lower than the first of several lines. Several lines step
        // down by 13 pixels, so three lines start at top + 4, top + 17 and top + 30.
        if (lines.length == 1) {
            PanelRenderer.drawText(painter, lines[0], left + 30, top + 4 + 4, 0, variant);
            return;
        }

        int y = top + 4;
        for (int i = 0; i < lines.length; i++) {
            PanelRenderer.drawText(painter, lines[i], left + 30, y, 0, variant);
            y += 13;
        }
    }

    public String lines[] = null;
    public int spare1;
    public int spare2;
    public int spare3;
}
