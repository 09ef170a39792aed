/*
 * Describes one drawable object placed relative to the position it inherits, with a sprite id, a
 * model image id, a frame table, a slot and pixel offsets. isInView takes the width and height
 * from the cached model image the first time they are needed. It then tests the area around the
 * offset position against the screen rectangle that starts at Screen.cachedResource.
 */
package game26;

public class GameObject extends Character2 {

    public byte slot;
    public short spriteId;
    public short imageId;
    public int[][] frames;
    public byte state33;
    public boolean visible = true;

    /**
     * Builds a hidden object with no image (-1), an empty frame table, slot -1 and zero offsets.
     */
    public GameObject(short id) {
        spriteId = id;
        imageId = -1;
        visible = false;
        frames = new int[0][2];
        slot = -1;
        super.offsetX = 0;
        super.offsetY = 0;
    }

    /**
     * The frames array is stored by reference, so later changes to it are seen by this object.
     */
    public GameObject(short id, short modelIndex, int offX, int offY, int frames[][], byte slot) {
        spriteId = id;
        imageId = modelIndex;
        super.offsetX = offX;
        super.offsetY = offY;
        this.frames = frames;
        this.slot = slot;
        visible = true;
    }

    public GameObject() {
    }

    public void render(GraphicsWrapper g) {
    }

    public void update() {
    }

    public boolean isInView() {
        // Size is taken from the model image the first time it is needed
        if ((super.height == 0 || super.width == 0) && state33 != 1) {
            // The lookup is skipped when state33 is 1. If the model is null, the size stays zero
            // and the lookup runs again on the next call.
            ModelRef ref = Cache.lookup(imageId, Cache.entries, (short)0);
            if (ref.model != null) {
                super.width = ImageHolder.scaledWidth(ref.model.image);
                super.height = ImageHolder.scaledHeight(ref.model.image);
            }
        }
        // The test box reaches a full width on each side of x+offsetX and a full height on each
        // side of y+offsetY. Example: position 100 with width 20 against camera x 110 and screen
        // width 240 gives 120 >= 110 and 80 <= 350, so the object counts as in view horizontally.
        return super.x + super.offsetX + super.width >= Screen.cachedResource.x && super.x + super.offsetX - super.width <= Screen.cachedResource.x + LoopCanvas.screenWidth && super.y + super.offsetY + super.height >= Screen.cachedResource.y && super.y + super.offsetY - super.height <= Screen.cachedResource.y + LoopCanvas.screenHeight;
    }

}
