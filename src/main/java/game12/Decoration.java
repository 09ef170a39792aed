/*
 * Card for a decoration. Its base attack is index plus offset, and its variant is 6 only when
 * offset is 1500, otherwise 0.
 */
package game12;

public final class Decoration extends Card
{
	public Decoration(short ownerId, short index, int offset)
	{
		this.baseAtk = ((short) (index + offset));
		this.ownerId = ownerId;
		this.index = index;
		this.kind = 9;

		if (offset == 1500)
			this.variant = 6;
		else
			this.variant = 0;
	}

	public final void drawCardFace(CanvasPainter g, int x, int y, int index, int flags)
	{
		SpriteHandle img;

		if ((img = getImage()) != null && img.sprite != null)
		{
			g.drawImage(img.sprite, x, y, 3);
			return;
		}

		// Until the sprite is available, a placeholder frame animates instead, picked by the tick
		// counter modulo the placeholder's sprite height.
		InterfaceRenderer.spareTexture75.drawFrame(MainCanvas.tickCounter % InterfaceRenderer.spareTexture75.spriteHeight, x, y, 0, 3, g);
	}

	public final SpriteHandle getImage()
	{
		return ImageCache.getSprite(this.ownerId, ImageCache.decorationSheet, (short) 4500);
	}
}
