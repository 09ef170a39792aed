/*
 * An item whose constructor picks an icon mode from its type and whose action menu holds one
 * button, chosen by whether anyone owns the item.
 */
package game22;

public final class Decoration extends Item {

    public Decoration(short id, short shape, String name, byte type) {
        this.id = id;
        this.shape = shape;
        this.type = type;
        this.name = name;
        description = name;
        // Type 103 selects mode 5 for Creature4.drawIcon. Every other type uses mode 0.
        if (type == 103) {

            mode = 5;
        } else {
            mode = 0;
        }
    }
    private byte mode = 0;

    public final void drawIcon(Painter c, int i, int i1, int i2) {
        displayShape = shape;
        // A shape of -1 is drawn as shape 0.
        if (shape == -1) {
            displayShape = 0;
        }
        Creature4.drawIcon(c, displayShape, mode, i, i1);

    }

    public final ObjectList buildFrames(byte b) {
        ObjectList l = new ObjectList();
        // If either owner field is nonzero, the menu is the guard button alone. Otherwise it is
        // the heal button alone.
        if (ownerId != 0 || ownerType != 0) {
            l.add(Character2.guardButton);
            return l;
        }
        l.add(Character2.healButton);
        return l;

    }
}
