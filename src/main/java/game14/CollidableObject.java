/*
 * Holds a game object's type, object id, subtype, offset and path points, and tests whether its
 * sprite box lies within the visible screen area. overlapsPlayer first reads the sprite size from
 * the object's cached frame if it is not yet known. It then compares the offset position, widened
 * by that size on each side, against the shared panel's origin plus the screen size.
 */
package game14;

public class CollidableObject extends Character {

    /**
     * Builds an inactive placeholder with an empty path, an object id and subtype of -1, and no
     * offset.
     */
    public CollidableObject(short type) {
        typeId2 = type;
        pathPoints = new int[0][2];
        objectId = -1;
        subtype = -1;
        offsetX = 0;
        offsetY = 0;
        active = false;
    }

    public void drawOverlay(Painter painter) {
    }

    public CollidableObject() {
    }

    public boolean active = true;

    public int[][] pathPoints;

    public CollidableObject(short id, short objId, int dx,
                            int dy, int[][] path, byte sub) {
        typeId2 = id;
        objectId = objId;
        offsetX = dx;
        offsetY = dy;
        pathPoints = path;
        subtype = sub;
        active = true;
    }

    public short typeId2;

    public short objectId;

    public byte subtype;

    public byte spriteMode;

    public void clearState() {
    }

    public boolean overlapsPlayer() {
        // lazily take the sprite size from the cached frame
        if (spriteHeight == 0 || spriteWidth == 0) {
            // In sprite mode 1 no frame is looked up, so a zero size stays zero and the box
            // shrinks to the bare offset position.
            if (spriteMode != 1) {
                SpriteFrame frame;
                if ((frame = SpriteLoader.getFrame(objectId, SpriteLoader.cache, (short) 0)).image != null) {
                    spriteWidth = SpriteImage.unscaledWidth(frame.image.image);
                    spriteHeight = SpriteImage.unscaledHeight(frame.image.image);
                }
            }
        }

        return posX + offsetX + spriteWidth >= MenuScreen.sharedPanel.x
                && posX + offsetX - spriteWidth <= MenuScreen.sharedPanel.x + GameLoopCanvas.screenWidth
                && posY + offsetY + spriteHeight >= MenuScreen.sharedPanel.y
                && posY + offsetY - spriteHeight <= MenuScreen.sharedPanel.y + GameLoopCanvas.screenHeight;
    }

}
