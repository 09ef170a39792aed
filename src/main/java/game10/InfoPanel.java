/*
 * Item that holds styled text lines: addStyledLine appends ItemInfo entries, and drawIcon paints
 * the inherited icon with drawAt on top.
 */
package game10;

public final class InfoPanel extends Item {
    public InfoPanel(short spriteId, String name) {
        super((byte) 5, spriteId, spriteId, name, (byte) 0);
        this.sortOrder = 2;
        this.extraType = 1;
        this.displayName = name;
    }

    public final void addStyledLine(String text, byte b, byte b2) {
        this.lines.add(new ItemInfo(0, text, b, b2));
    }

    public final void drawIcon(ScreenGraphics g, int x, int y, int mode) {
        super.drawIcon(g, x, y, mode);
        drawAt(g, x, y);
    }

    /**
     * A loader exception is printed and null is returned, so callers draw without an icon.
     */
    public final SpriteRef getIcon() {
        SpriteRef icon = null;
        try {
            icon = SpriteLoader.loadSprite(this.spriteId, SpriteLoader.panelSheet, (short) 6000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }
}
