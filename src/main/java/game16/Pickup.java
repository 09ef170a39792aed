/*
 * Defines a category-9 item whose power is its key plus an offset, drawn from its sprite or, when
 * none loads, from an animated frame strip.
 */
package game16;

public final class Pickup extends Item {
    public Pickup(short imageId, short key, int offset) {
        this.power = (short)(key + offset);
        this.imageId = imageId;
        this.key = key;
        this.category = 9;
        // Only an offset of exactly 1500 sets subType 6; key 20 with offset 1500 gives power 1520.
        if (offset == 1500) {
            this.subType = 6;
        } else {
            this.subType = 0;
        }

    }

    public final void drawAt(Painter painter, int x, int y, int mode, int flags) {
        Sprite sprite;
        if ((sprite = this.resolveSprite()) != null && sprite.image != null) {
            painter.drawImage(sprite.image, x, y, 3);
        } else {
            // The fallback frame cycles with frameCounter modulo the strip's height.
            Draw.pickupFrames.draw(GameCanvas2.frameCounter % Draw.pickupFrames.height, x, y, 0, 3, painter);
        }

    }

    public final Sprite resolveSprite() {
        return ImageLoader.load(this.imageId, ImageLoader.pickupSheet, (short)4500);
    }
}
