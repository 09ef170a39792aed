/*
 * Positioned map object with source and template ids, hit boxes and an offset held in drawOffsetX
 * and jumpVelocity; draw and onUpdate do nothing here. overlapsPlayer sizes the object on first
 * use from its template's image and tests its box against a screen-sized area whose top-left is
 * BaseScreen2.pendingDialog's x and y.
 */
package game11;

public class MapObject extends Actor
{
    public byte kind4;
    public byte variant;
    public short sourceId;
    public short templateId;
    public int[][] hitBoxes;
    public boolean active = true;

    public MapObject()
    {}

    /**
     * Placeholder form: inactive, no hit boxes, template and variant -1, zero offset.
     */
    public MapObject(short sourceId)
    {
        this.sourceId = sourceId;
        hitBoxes = new int[0][2];
        templateId = -1;
        variant = -1;
        drawOffsetX = 0;
        jumpVelocity = 0;
        active = false;
    }

    public MapObject(short sourceId, short templateId, int x, int y, int[][] hitBoxes, byte unknownByte)
    {
        this.sourceId = sourceId;
        this.templateId = templateId;
        drawOffsetX = x;
        jumpVelocity = y;
        this.hitBoxes = hitBoxes;
        variant = unknownByte;
        active = true;
    }

    public void draw(Painter painter)
    {
    }

    public void onUpdate()
    {
    }

    public boolean overlapsPlayer()
    {
        // Size is looked up only while height or radius is 0 and kind4 is not 1; a template with
        // no frame leaves both 0, so the lookup repeats next call.
        if(height == 0 || radius == 0)
        {
            if(kind4 != 1)
            {
                FrameInfo entry = ImageCache.lookup(templateId, ImageCache.moveImages, (short)0);
                if(entry.frame != null)
                {
                    radius = TileSheet.tileColumns(entry.frame.image);
                    height = TileSheet.tileRows(entry.frame.image);
                }
            }
        }
        // radius and height act as horizontal and vertical half-extents around posX + drawOffsetX,
        // posY + jumpVelocity; any overlap with the area, even touching edges, returns true.
        if(posX + drawOffsetX + radius < BaseScreen2.pendingDialog.x || posX + drawOffsetX - radius > BaseScreen2.pendingDialog.x + GameView.screenWidth || posY + jumpVelocity + height < BaseScreen2.pendingDialog.y || posY + jumpVelocity - height > BaseScreen2.pendingDialog.y + GameView.screenHeight)
            return false;
        return true;
    }

}
