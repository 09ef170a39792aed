/*
 * Base map object with an id, a sprite id, bounds and a variant, plus a test for whether it
 * overlaps the camera view. The id-only constructor builds an inactive placeholder, while the full
 * constructor stores the offsets and marks the object active. Drawing and update do nothing here.
 */
package unnamed;

public class Entity
	extends Actor2
{
	public short objectId;
	public short spriteId;
	public byte type;
	public int[][] bounds;
	public byte variant;
	public boolean active = true;

	public Entity()
	{
	}

	public Entity(short id)
	{
		this.objectId = id;
		// Empty bounds and a sprite id and variant of -1 mark an object with no graphics.
		bounds = new int[0][2];
		spriteId = -1;
		variant = -1;
		bodyOffsetX = 0;
		jumpHeight = 0;
		active = false;
	}

	public Entity(short id, short spriteId, int bodyOffsetX, int bodyHeight, int[][] bounds, byte variant)
	{
		objectId = id;
		this.spriteId = spriteId;
		this.bodyOffsetX = bodyOffsetX;
		// The bodyHeight argument goes into jumpHeight, which overlapsView uses as the vertical
		// offset.
		jumpHeight = bodyHeight;
		this.bounds = bounds;
		this.variant = variant;
		active = true;
	}

	public void drawWidgets(Graphics2 g)
	{
	}

	public void update()
	{
	}

	public boolean overlapsView()
	{
		// fetch the sprite size lazily before testing against the view
		if ( (bodyHeight == 0) || (bodyWidth == 0))
		{
			// Type 1 never loads a size; for other types, if the image is not cached yet the size
			// stays 0 and the load is retried on the next call.
			if (type != 1)
			{
				ImageData data = ImageCache.lookup(spriteId,
					ImageCache.images, (short) 0);
				if (data.image != null)
				{
					bodyWidth = Image2.getWidth(data.image.image);
					bodyHeight = Image2.getHeight(data.image.image);
				}
			}
		}
		// Body size pads each side: at posX 100, offset 0 and width 20, the object counts as
		// visible while the camera x is at most 120.
		if ( (posX + bodyOffsetX + bodyWidth >= Camera.cachedSprites.x) &&
			(posX + bodyOffsetX - bodyWidth <= Camera.cachedSprites.x + Screen.screenWidth) &&
			(posY + jumpHeight + bodyHeight >= Camera.cachedSprites.y) &&
			(posY + jumpHeight - bodyHeight <= Camera.cachedSprites.y + Screen.screenHeight))
		{
			return true;
		}
		return false;
	}
}
