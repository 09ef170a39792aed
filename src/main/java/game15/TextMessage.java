/*
 * A message entry that passes 5 and its id twice to ItemTemplate, collects styled text lines and
 * loads its icon from the text sprite set.
 */
package game15;

public final class TextMessage extends ItemTemplate {
    public TextMessage(short id, String name) {
        super((byte) 5, id, id, name, (byte) 0);
        sortKey = 2;
        category = 1;
        displayName = name;
    }

    public final void addStyledLine(String text, byte kind, byte style) {
        entries.add(new StatEntry(0, text, kind, style));
    }

    public final void drawItem(Painter painter, int x, int y, int selected) {
        super.drawItem(painter, x, y, selected);
        drawAt(painter, x, y);
    }

    public final SpriteHandle getSprite() {
        SpriteHandle framedbitmap = null;
        // Any exception while loading is printed and null is returned, so callers must expect a
        // missing sprite.
        try {
            framedbitmap = ImageLoader.loadSprite(itemId, ImageLoader.textSet, (short) 6000);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return framedbitmap;
    }
}
