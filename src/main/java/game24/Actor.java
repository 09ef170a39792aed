/*
 * Holds a drawable object's sprite, image, frame and layer data on top of Character's position. It
 * also tests whether the object's box overlaps the screen-sized rectangle that starts at
 * MenuScreen.cache.
 */
package game24;

public class Actor extends Character {

    public byte type;
    public boolean active;
    public byte layer;
    public short spriteId;
    public short imageId;
    public int[][] frames;

    public Actor() {
        active = true;
    }

    /**
     * Builds a placeholder with only a sprite id: it has no frames, image and layer are -1, the
     * offset is zero, and it ends inactive because active is set false last.
     */
    public Actor(short id) {
        active = true;
        spriteId = id;
        frames = new int[0][2];
        imageId = -1;
        layer = -1;
        offsetX = 0;
        offsetY = 0;
        active = false;
    }

    /**
     * The frames array is stored by reference, and the actor stays active.
     */
    public Actor(short sprite, short image, int ox, int oy, int[][] frames,
            byte layer) {
        active = true;
        spriteId = sprite;
        imageId = image;
        offsetX = ox;
        offsetY = oy;
        this.frames = frames;
        this.layer = layer;
        active = true;
    }

    public void drawWidgets(Painter painter) {
    }

    public void reset() {
    }

    /**
     * Returns true when the box, widened by the full width and height on each side, overlaps the
     * view rectangle; the bounds are inclusive.
     */
    public boolean isOnScreen() {
        SpriteFrame frame = null;
        int desc;
        // size is taken from the sprite frame the first time it is needed
        if ((height == 0 || width == 0) && type != 1
                && (frame = Sprites.getFrame(imageId, Sprites.moveImages, (short) 0)).image != null) {
            // Scaled sizes are cached in width and height, so the frame lookup repeats only while
            // either is zero. Type 1 actors skip it, so with zero size they count as visible only
            // when their anchor point lies inside the view.
            width = LoadedImage.scaledWidth(frame.image.image);
            height = LoadedImage.scaledHeight(frame.image.image);
        }
        // For example, with view x 100, screen width 240, posX+offsetX 90 and width 16, the
        // horizontal test passes because 106 >= 100 and 74 <= 340.
        if ((posX + offsetX) + width >= MenuScreen.cache.x
                && (posX + offsetX) - width <= MenuScreen.cache.x
                        + GameScreen.screenWidth
                && (posY + offsetY) + height >= MenuScreen.cache.y
                && (posY + offsetY) - height <= MenuScreen.cache.y
                        + GameScreen.screenHeight)
            desc = 1;
        else
            desc = 0;
        if (desc == 0) {
            return false;
        } else {
            return true;
        }
    }
}
