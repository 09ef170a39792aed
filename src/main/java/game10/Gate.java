/*
 * Item whose icon is painted through Player3.paintSprite, using variant 5 for kind 103 and variant
 * 0 for any other kind. Its hint list offers the help button when both cost and extra are zero,
 * and otherwise the quantity button.
 */
package game10;

public final class Gate extends Item {
    private byte variant = 0;

    public Gate(short code, short spriteId, String name, byte b) {
        this.code = code;
        this.spriteId = spriteId;
        this.kind = b;
        this.baseName = name;
        this.displayName = name;
        if (b == 103) {
            this.variant = 5;
        } else {
            this.variant = 0;
        }
    }

    public final void drawIcon(ScreenGraphics g, int x, int y, int mode) {
        // offsetY holds the sprite index to paint, and a spriteId of -1 is mapped to 0.
        this.offsetY = this.spriteId;
        if (this.spriteId == -1) {
            this.offsetY = 0;
        }
        Player3.paintSprite(g, this.offsetY, this.variant, x, y);
    }

    public final ObjectList buildHints(byte b) {
        ObjectList hints = new ObjectList();
        if (this.cost == 0 && this.extra == 0) {
            hints.add(Shop.helpButton);
        } else {
            hints.add(Shop.quantityButton);
        }
        return hints;
    }
}
