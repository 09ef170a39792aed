/*
 * Map object holding sprite and image ids, offsets and a point list, plus a view test that fills
 * in its size from the cached image on first use. paint and update do nothing here.
 */
package game17;

public class WorldObject extends Player3 {

    public int[][] points;
    public short spriteId;
    public short imageId;
    public byte type2;
    public boolean active;
    public byte state13;
    
    public WorldObject() {
        this.active = true;
    }

    /**
     * Builds an inactive placeholder with no points and -1 for image and state.
     */
    public WorldObject(short q) {
        this.active = true;
        this.spriteId = q;
        this.points = new int[0][2];
        this.imageId = -1;
        this.state13 = -1;
        this.offsetX = 0;
        this.offsetY = 0;
        this.active = false;
    }

    public WorldObject(short q, short k, int s, int j, int[][] i, byte b) {
        this.active = true;
        this.spriteId = q;
        this.imageId = k;
        this.offsetX = s;
        this.offsetY = j;
        this.points = i;
        this.state13 = b;
        this.active = true;
    }

    public void paint(GraphicsWrapper g) {
    }

    public void update() {
    }
    
    /**
     * Width and height load once from ImageCache when either is zero, unless type2 is 1 or the
     * image isn't ready yet. The object counts as visible unless its box, reaching width and
     * height on each side of x+offsetX and y+offsetY, lies wholly outside the screen-sized view at
     * viewX, viewY.
     */
    public boolean isVisible() {
        AnimationFrame gi;
        if ((this.height == 0 || this.width == 0) && this.type2 != 1 && (gi = ImageCache.get(this.imageId, ImageCache.moveImages, (short)0)).image != null) {
            this.width = Picture.getScaledWidth(gi.image.image);
            this.height = Picture.getScaledHeight(gi.image.image);
        }

        if (this.x + this.offsetX + this.width < Screen.cachedView.viewX || this.x + this.offsetX - this.width > Screen.cachedView.viewX + TouchGameCanvas.screenWidth || this.y + this.offsetY + this.height < Screen.cachedView.viewY || this.y + this.offsetY - this.height > Screen.cachedView.viewY + TouchGameCanvas.screenHeight) {
            return false;
        }

        return true;
    }
}
