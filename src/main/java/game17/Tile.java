/*
 * Defines a tile card that paints itself through Player3.paintTile using its level as an offset.
 * Its frame is fixed at construction from the type. Its default action list offers useItem or
 * actionItem.
 */
package game17;

public final class Tile extends Card {
    private byte frame = 0;

    public Tile(short code, short level, String label, byte type) {
        super();
        this.code = code;
        this.level = level;
        this.type = type;
        this.name = label;
        this.label = label;
        // Type 103 paints frame 5, and every other type paints frame 0.
        if (type == 103) {
            frame = 5;
        } else {
            frame = 0;
        }
    }

    public final void drawBody(GameGraphics graphics, int x, int y, int p) {
        offsetY = level;
        // A level of -1 is painted with offset 0.
        if (level == -1) {
            offsetY = 0;
        }
        Player3.paintTile(graphics, offsetY, frame, x, y);
    }

    public final ObjectList createDefaultAttributes(byte index) {
        ObjectList v = new ObjectList();
        // useItem is offered only when experience and slot are both zero. Otherwise actionItem is
        // offered.
        if (experience == 0 && slot == 0) {
            v.add(Pet.useItem);
        } else {
            v.add(Pet.actionItem);
        }
        return v;
    }
}
