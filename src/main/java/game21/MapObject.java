/*
 * Adds a map object's type, target sprite id, layer, offsets and frame table to Character.
 * collidesWithPlayer works out whether the object's box lies in view: it first fills in missing
 * half extents from the cached move image of targetId, then tests the box against the screen
 * rectangle at BaseScreen.cachedBitmap.
 */
package game21;

public class MapObject extends Character
{

    public short typeId;
    public byte state21;
    public byte layer;
    public short targetId;
    public int[][] frames;
    public boolean visible;

    public MapObject()
    {
        visible = true;
    }

    /**
     * Builds a hidden placeholder with no frames and with target and layer set to -1.
     */
    public MapObject(short type)
    {
        visible = true;
        typeId = type;
        frames = (new int[0][2]);
        targetId = -1;
        layer = -1;
        offsetX = 0;
        jumpHeight = 0;
        visible = false;
    }

    public MapObject(short type, short target, int offX, int jump, int[][] frameSet, byte layerValue)
    {
        visible = true;
        typeId = type;
        targetId = target;
        offsetX = offX;
        jumpHeight = jump;
        frames = frameSet;
        layer = layerValue;
        visible = true;
    }

    public void paint(Painter painter)
    {
    }

    public void tick()
    {
    }

    public boolean collidesWithPlayer()
    {
        // While either extent is zero and state21 is not 1, every call retries the lookup; an
        // unloaded image leaves both extents at zero.
        if ((halfHeight == 0 || halfWidth == 0) && state21 != 1)
        {
            ImageRef cachedImage = SpriteCache.getImage(targetId, SpriteCache.moveImages, (short)0);
            if (cachedImage.image != null)
            {
                halfWidth = SpriteImage.scaledWidth(cachedImage.image.image);
                halfHeight = SpriteImage.scaledHeight(cachedImage.image.image);
            }
        }
        // True when the box centred on posX + offsetX and posY + jumpHeight overlaps the screen,
        // edges included.
        if (posX + offsetX + halfWidth >= BaseScreen.cachedBitmap.x && posX + offsetX - halfWidth <= BaseScreen.cachedBitmap.x + GameCanvas.screenWidth && posY + jumpHeight + halfHeight >= BaseScreen.cachedBitmap.y && posY + jumpHeight - halfHeight <= BaseScreen.cachedBitmap.y + GameCanvas.screenHeight)
            return true;
        return false;
    }
}
