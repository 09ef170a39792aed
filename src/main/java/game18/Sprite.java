package game18;

/**
 * A renderable world sprite: position inherited from {@link Actor}, a sprite id,
 * an image/frame assignment, and a cached {@code width}/{@code height} used for
 * view culling.
 */
public class Sprite extends Actor {

    /** Kind 1 skips the lazy size lookup in {@link #isInView()}. */
    public byte kind14;
    public byte variant;
    public short spriteId;
    public short imageId;
    public int[][] frames;
    public boolean visible = true;

    public Sprite() { }

    public Sprite(short spriteId) {
        this.spriteId = spriteId;
        // A sprite built from an id alone has no frames or image and stays hidden.
        this.frames = new int[0][2];
        this.imageId = -1;
        this.variant = -1;
        this.attackOffset = 0;
        this.jumpHeight = 0;
        this.visible = false;
    }

    public Sprite(short spriteId, short imageId, int offsetX, int jumpHeight, int[][] frames, byte variant) {
        this.spriteId = spriteId;
        this.imageId = imageId;
        this.attackOffset = offsetX;
        this.jumpHeight = jumpHeight;
        this.frames = frames;
        this.variant = variant;
        this.visible = true;
    }

    public void draw(Canvas2D g) { }
    public void onReset() { }

    /**
     * True when this sprite's bounding box overlaps the camera's viewport. Side
     * effect: lazily caches the sprite image width/height from its move-image
     * frame.
     */
    public boolean isInView() {
        // The size is looked up only while either side is 0. If the image is still null it stays 0
        // and the lookup is repeated on the next call. Kind 1 keeps whatever size it already has.
        if ((height == 0 || width == 0) && kind14 != 1) {
            SpriteFrame frame = SpriteCache.getSprite(imageId, SpriteCache.sprites0, (short) 0);
            if (frame.image != null) {
                width = ScalableImage.getScaledWidth(frame.image.image);
                height = ScalableImage.getScaledHeight(frame.image.image);
            }
        }
        // width and height act as extents on both sides of the offset position, so the box is
        // twice each size. Edges count as overlapping.
        if (x + attackOffset + width >= Screen.cache.curX
            && x + attackOffset - width <= Screen.cache.curX + GameCanvas.screenWidth
            && y + jumpHeight + height >= Screen.cache.curY
            && y + jumpHeight - height <= Screen.cache.curY + GameCanvas.screenHeight) {
            return true;
        }
        return false;
    }
}
