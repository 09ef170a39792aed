/*
 * Defines a card whose constructor fixes order, sizeA and label, and whose attributes list grows
 * one ItemInfo per addLineWithKind call. Its small image is fetched from ImageCache with a 6000
 * cap.
 */
package game17;

public final class Messenger extends Card {
    public Messenger(short code, String name) {
        super((byte) 5, code, code, name, (byte) 0);
        order = 2;
        sizeA = 1;
        label = name;
    }

    public final void addLineWithKind(String gridX, byte kind, byte isMine) {
        // Each call appends a new entry with a leading 0, so calling it twice with the same text
        // gives two entries.
        attributes.add(new ItemInfo(0, gridX, kind, isMine));
    }

    public final void drawBody(GameGraphics graphics, int x, int y, int p) {
        super.drawBody(graphics, x, y, p);
        drawCountBadge(graphics, x, y);
    }

    public final AnimationFrame getFrames() {
        AnimationFrame f = null;
        try {
            f = ImageCache.getImage(level, ImageCache.kindSmall, (short) 6000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return f;
    }

}
