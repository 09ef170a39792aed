/*
 * Defines a display-order-2 item whose icon is the base item icon with the item painted over it,
 * which collects typed info lines and loads its sprite from the bubble sheet.
 */
package game16;

public final class Bubble extends Item {
    public Bubble(short imageId, String name) {
        super((byte)5, imageId, imageId, name, (byte)0);
        this.order = 2;
        this.variant = 1;
        this.displayName = name;
    }

    public final void addTypedLine(String text, byte color, byte style) {
        this.attributes.add(new ItemInfo(0, text, color, style));
    }

    public final void drawIcon(Painter painter, int x, int y, int style) {
        super.drawIcon(painter, x, y, style);
        this.paintSelf(painter, x, y);
    }

    public final Sprite resolveSprite() {
        Sprite sprite = null;

        // A load failure is printed and swallowed, so this returns null and callers must check for
        // it.
        try {
            sprite = ImageLoader.load(this.imageId, ImageLoader.bubbleSheet, (short)6000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sprite;
    }
}
