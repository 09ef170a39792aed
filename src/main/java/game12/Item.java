/*
 * Item card that keeps its owner id shifted by 500 and takes its sprites from the item sheet.
 * drawItem renders an item next to a player in a mode picked by the text argument. getDrops offers
 * one of two options, depending on nextExp and sold.
 */
package game12;

public final class Item extends Card
{
	public Item(short id, short ownerId, short baseDef, String name, byte buffType)
	{
		this.index = id;
		// getImage passes this shifted value to the sprite cache, not the id given here.
		this.ownerId = (short) (ownerId + 500);
		this.baseDef = baseDef;
		this.kind = 102;
		this.name = name;
		this.text = name;
		this.buffType = buffType;
	}

	public final SpriteHandle getImage()
	{
		return ImageCache.getSprite(this.ownerId, ImageCache.itemSheet, (short) 8000);
	}

	public static void drawItem(CanvasPainter g, short atlasId, int text, int offsetY, int offsetX, int frameY, int difftype)
	{
		// Values of 100 and up pick an animated frame pair from a shared sheet. For example, 103
		// becomes 3 and draws frame 6 or 7, alternating every 6 ticks.
		if (text >= 100)
		{
			text -= 100;
			int frame = (MainCanvas.tickCounter / 6) % 2;
			int offset = difftype == 2 ? 4 : -4;
			Player.unusedSheet.drawFrame((text << 1) + frame, offsetY + offset, Player.yOffset - 57 + offsetX - frameY, difftype, 33, g);
			return;
		}

		SpriteHandle img;

		if ((img = ImageCache.getSprite(atlasId, ImageCache.itemSheet, (short) 8000)) != null && img.sprite != null)
		{
			int off = difftype == 2 ? 11 : -11;

			if (text == 0)
				g.drawRegion(img.sprite, 0, 0, img.spriteWidth, img.spriteHeight + frameY, difftype, offsetY, offsetX + Player.yOffset, 33);

			if (text == 1)
			{
				g.drawRegion(img.sprite, 0, 0, img.spriteWidth, img.spriteHeight, difftype, offsetY + off, offsetX + Player.yOffset - 15 - frameY, 33);
			}

			if (text == 2)
			{
				// Mode 2 treats the sprite as two stacked half-height frames and swaps between
				// them every 6 ticks.
				int imgHeight = img.spriteHeight / 2;
				int frame = (MainCanvas.tickCounter / 6) % 2;
				g.drawRegion(img.sprite, 0, imgHeight * frame, img.spriteWidth, imgHeight, difftype, offsetY + off, offsetX + Player.yOffset - 23 - frameY, 33);
			}

			if (text == 3)
				g.drawRegion(img.sprite, 0, 0, img.spriteWidth, img.spriteHeight + frameY, difftype, offsetY, offsetX + Player.yOffset, 33);
		}
	}

	public final ObjectList getDrops(byte variant)
	{
		ObjectList options = new ObjectList();

		if (this.nextExp == 0 && this.sold == 0)
			options.add(Colors.option204);
		else
			options.add(Colors.option200);

		return options;
	}
}
