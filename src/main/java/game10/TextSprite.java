/*
 * Item that shows text lines beside its icon. drawIcon lays an overlay under the inherited icon,
 * and drawLines draws a 20x20 crop of the icon followed by the text in the grade's style.
 */
package game10;

public final class TextSprite extends Item {
    /**
     * When null, drawLines shows only the icon crop.
     */
    public String[] textLines = null;

    public int textWidth;

    public int textHeight;

    public int textStyle;

    public TextSprite(String name, byte kind, short spriteId, short durability, byte grade) {
        this.baseName = name;
        this.kind = kind;
        this.spriteId = spriteId;
        this.durability = durability;
        this.grade = grade;
    }

    public final void drawIcon(ScreenGraphics g, int x, int y, int mode) {
        g.drawImage(BoardPainter.overlayImage131, x, y, 3);
        super.drawIcon(g, x, y, mode);
        drawAt(g, x, y);
    }

    public final void drawLines(ScreenGraphics g, int x, int y) {
        SpriteRef icon;
        if (!((icon = getIcon()) == null || icon.sprite == null)) {
            g.drawRegion(icon.sprite, 0, 0, 20, 20, 0, x + 4, y + 4, 0);
        }
        if (this.textLines != null) {
            // A single line sits 4 px lower than the first of several. With y = 100, one line goes
            // at 108, while three lines go at 104, 117 and 130 (13 px apart).
            if (this.textLines.length == 1) {
                BoardPainter.drawShadowTextStyled(g, this.textLines[0], x + 30, y + 4 + 4, 0, this.grade);
                return;
            }
            int lineY = y + 4;
            for (int line = 0; line < this.textLines.length; line++) {
                BoardPainter.drawShadowTextStyled(g, this.textLines[line], x + 30, lineY, 0, this.grade);
                lineY += 13;
            }
        }
    }
}
