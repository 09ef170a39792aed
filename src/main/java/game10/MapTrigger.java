/*
 * Holds a map object's placement data and decides whether its box overlaps the current view. The
 * short constructor makes an inactive trigger with no positions and -1 ids; the full one stores
 * the given values and marks it active. Drawing and ticking do nothing.
 */
package game10;

public class MapTrigger extends Player3 {
    public int[][] positions;
    public short sourceId;
    public byte type;
    public byte state3;
    public short typeId;
    public boolean active = true;

    public MapTrigger() {
    }

    public MapTrigger(short typeId) {
        this.typeId = typeId;
        positions = new int[0][2];
        sourceId = -1;
        state3 = -1;
        offsetX = 0;
        airHeight = 0;
        active = false;
    }

    public MapTrigger(short typeId, short sourceId, int offsetX, int airHeight, int[][] positions, byte state3) {
        this.typeId = typeId;
        this.sourceId = sourceId;
        this.offsetX = offsetX;
        this.airHeight = airHeight;
        this.positions = positions;
        this.state3 = state3;
        active = true;
    }

    public void drawAllSlots(ScreenGraphics graphics) {
    }

    public void onTick() {
    }

    /**
     * Returns true when the box, centered at x + offsetX and y + airHeight and reaching width and
     * height each way, overlaps the screen-sized rectangle whose corner is
     * MenuScreen.sharedResource's x and y.
     */
    public boolean isTouchingPlayer() {
        SpriteRef moveRef;

        // size is taken from the sprite once it is loaded
        if ((height == 0 || width == 0) && type != 1
                && (moveRef = SpriteLoader.lookupSprite(sourceId, SpriteLoader.moveImages, (short) 0)).sprite != null) {
            width = ScaledImage.scaledWidth(moveRef.sprite.image);
            height = ScaledImage.scaledHeight(moveRef.sprite.image);
        }

        if (x + offsetX + width < MenuScreen.sharedResource.x || x + offsetX - width > MenuScreen.sharedResource.x + FrameCanvas.screenWidth || y + airHeight + height < MenuScreen.sharedResource.y || y + airHeight - height > MenuScreen.sharedResource.y + FrameCanvas.screenHeight) {
            return false;
        }

        return true;
    }
}
