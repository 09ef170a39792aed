/*
 * Holds a placed world object's type code, template id, path points, variant and offsets, and
 * tests whether it overlaps the current view. The single-argument constructor builds an inactive
 * placeholder with an empty path, -1 template and variant, and zero offsets.
 */
package game16;

public class GameObject extends Character2
{
	public short typeCode;
	public short templateId;
	public int[][] pathPoints;
	public byte variant;
	public byte kind;
	public boolean active = true;
	
	public GameObject()
	{
	}

	public GameObject( short typeCode)
	{
		this.typeCode = typeCode;
		pathPoints = new int[0][2];
		templateId = -1;
		variant = -1;
		offsetX = 0;
		offsetY = 0;
		active = false;
	}
	
	public GameObject( short typeCode, short templateId, int offsetX, int offsetY, int[][] pathPoints, byte variant)
	{
		this.typeCode = typeCode;
		this.templateId = templateId;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.pathPoints = pathPoints;
		this.variant = variant;
		active = true;
	}
	
	public void paint( Painter painter)
	{
	}

	public void tick()
	{
	}

	public boolean isTouchingPlayer()
	{
	    Sprite sprite;

	    // When width or height is still zero and kind is not 1, the size is read once from the
	    // template sprite's scaled image. After that both are non-zero, so later calls skip the
	    // lookup.
	    if((height == 0 || width == 0) && kind != 1 && (sprite = ImageLoader.lookup(templateId, ImageLoader.images, (short)0)).image != null)
	    {
	        width = ScaledImage.getScaledWidth(sprite.image.image);
	        height = ScaledImage.getScaledHeight(sprite.image.image);
	    }
	    // The box runs from width and height on each side of posX+offsetX and posY+offsetY. It
	    // must overlap the view that starts at viewX and viewY and spans the screen size; e.g.
	    // viewX 100 with centre 90 and width 20 passes because 110 >= 100.
	    if(posX + offsetX + width >= Screen2.cache.viewX && posX + offsetX - width <= Screen2.cache.viewX + GameCanvas.screenWidth && posY + offsetY + height >= Screen2.cache.viewY && posY + offsetY - height <= Screen2.cache.viewY + GameCanvas.screenHeight)
	        return true;
	    else
	        return false;
	}	
}
