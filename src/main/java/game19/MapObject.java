/*
 * Positioned map object: a type, a sprite id, offsets and point data on top of Character.
 * collidesWithPlayer lazily takes its hit size from the cached sprite. It then checks the object's
 * box against a screen-sized rectangle at MenuScreen.cachedState.
 */
package game19;

public class MapObject extends Character
{
	public byte category;
	public byte state17;
	public short typeId;
	public short objectId;
	public int[][] points;
	public boolean enabled = true;

	public MapObject()
	{
	}

	/**
	 * Placeholder built from a type alone: no points, ids -1 and disabled.
	 */
	public MapObject(short s)
	{
		typeId = s;
		points = new int[0][2];
		objectId = -1;
		state17 = -1;
		offsetX = 0;
		jumpHeight = 0;
		enabled = false;
	}

	public MapObject(short s, short objectIdArg, int offX, int offY, int[][] pts, byte stateArg)
	{
		typeId = s;
		objectId = objectIdArg;
		offsetX = offX;
		jumpHeight = offY;
		points = pts;
		state17 = stateArg;
		enabled = true;
	}

	public void drawPanel(ScreenGraphics g)
	{
	}

	public void reset()
	{
	}

	/**
	 * hitWidth and hitHeight act as half-extents around x + offsetX and y + jumpHeight. The object
	 * overlaps when it reaches the screen-sized rectangle whose top-left is the cached state's x
	 * and y. Category 1 never reads its size from the sprite.
	 */
	public boolean collidesWithPlayer()
	{
		SpriteSlot c;
		if((hitHeight == 0 || hitWidth == 0) && category != 1)
		{
			c = SpriteCache.lookup(objectId, SpriteCache.cache, (short)0);
			if(c.sprite != null)
			{
				hitWidth = GameImage.scaledWidth(c.sprite.image);
				hitHeight = GameImage.scaledHeight(c.sprite.image);
			}
		}
		if(x + offsetX + hitWidth >= MenuScreen.cachedState.x && x + offsetX - hitWidth <= MenuScreen.cachedState.x + MainCanvas.screenWidth && y + jumpHeight + hitHeight >= MenuScreen.cachedState.y && y + jumpHeight - hitHeight <= MenuScreen.cachedState.y + MainCanvas.screenHeight)
			return true;
		return false;
	}
}
