/*
 * Gear entry for an item sprite, plus a static helper that draws a held item beside a character.
 * The constructor maps its arguments onto inherited Gear fields. getSprite reads the item sprite
 * cache. drawItem picks a drawing style from size: 100 and up draws an animated effect frame, and
 * 0 to 3 draw the cached item image at one of several placements.
 */
package game23;

public final class ItemSprite extends Gear {
	public ItemSprite(short itemType, short spriteID, short color, String desc,
			byte level) {
		this.itemId = itemType;
		// The id is stored shifted by 500, so getSprite looks up spriteID + 500 rather than the id
		// that was passed in.
		this.spriteId = (short) (spriteID + 500);
		this.defense = color;
		this.type = 102;
		this.baseName = desc;
		this.displayName = desc;
		this.rarity = level;
	}

	public final SpriteInfo getSprite() {
		return SpriteCache.getSpriteInfo(this.spriteId,
				SpriteCache.itemSprites, (short) 8000);
	}

	public final ObjectList buildDefaultList(byte b) {
		ObjectList commands = new ObjectList();
		// Only an entry whose cost and rank are both zero gets stopItem; any other gets useItem.
		if (this.cost == 0 && this.rank == 0) {
			commands.add(Pet.stopItem);
		} else {
			commands.add(Pet.useItem);
		}
		return commands;
	}

	public static void drawItem(ScaledGraphics g, short id, int size, int x2,
			int y, int offset, int flip) {
		if (size >= 100) {
			// Alternates between 0 and 1 every six frames; size 101 therefore toggles between
			// effect frames 2 and 3.
			int index = (GameCanvas.frameCount / 6) % 2;
			int d = -4;
			if (flip == 2) {
				d = 4;
			}
			Enemy.heldEffectSprites.drawFrame(
					index + (size - 100) * 2, x2 + d, y + Enemy.offsetY - 57
							- offset, flip, 33, g);
		} else {
			SpriteInfo item = SpriteCache.getSpriteInfo(
					id, SpriteCache.itemSprites, (short) 8000);
			// While the sprite is not yet in the cache, nothing is drawn.
			if (item != null && item.image != null) {
				int d = -11;
				if (flip == 2) {
					d = 11;
				}
				if (size == 0) {
					g.drawRegion(
							item.image, 0, 0, item.width, item.imageHeight
									+ offset, flip, x2, y + Enemy.offsetY,
							33);
				}
				if (size == 1) {
					g.drawRegion(item.image, 0, 0, item.width,
							item.imageHeight, flip, x2 + d, y + Enemy.offsetY
									- 15 - offset, 33);
				}
				if (size == 2) {
					// Size 2 shows the top or bottom half of the image, switching every six
					// frames.
					int y2 = (GameCanvas.frameCount / 6) % 2;
					g.drawRegion(item.image, 0, item.imageHeight / 2
							* y2, item.width, item.imageHeight / 2, flip,
							x2 + d, y + Enemy.offsetY - 23 - offset, 33);
				}
				if (size == 3) {
					g.drawRegion(
							item.image, 0, 0, item.width, item.imageHeight
									+ offset, flip, x2, y + Enemy.offsetY,
							33);
				}
			}
		}
	}
}
