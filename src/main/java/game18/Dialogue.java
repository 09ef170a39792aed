/*
 * An Item for dialogue entries that holds styled text lines and draws its icon from the 6000
 * sprite set, with a count drawn on top.
 */
package game18;

public final class Dialogue extends Item {

    public Dialogue(short id, String name) {
        super((byte) 5, id, id, name, (byte) 0);
        this.sortKey = 2;
        this.subType = 1;
        this.displayName = name;
    }

    /**
     * Each call appends one ItemEntry with 0 as its first value, so lines keep the order of the
     * calls.
     */
    public final void addStyledLine(String text, byte style, byte color) {
        this.attributes.add(new ItemEntry(0, text, style, color));
    }

    public final void drawIcon(Canvas2D drawer, int x1, int widthOrHeight, int extra) {
        super.drawIcon(drawer, x1, widthOrHeight, extra);
        this.drawWithCount(drawer, x1, widthOrHeight);
    }

    public final SpriteFrame getIcon() {
        SpriteFrame f = null;
        try {
            f = SpriteCache.getSprite(this.id, SpriteCache.sprites6000, (short) 6000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return f;
    }
}
