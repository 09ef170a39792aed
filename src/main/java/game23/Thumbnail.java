/*
 * Gear entry for a thumbnail read from the thumb sprite cache; drawCompact shows it, or a looping
 * loading animation while it is unavailable. attackPower stores id + damage, and column is 6 only
 * when damage is 1500.
 */
package game23;

public final class Thumbnail extends Gear {
	public Thumbnail(short type, short id, int damage) {
		this.attackPower = (short) (id + damage);
		this.spriteId = type;
		this.itemId = id;
		this.type = 9;
		if (damage == 1500) {
			this.column = 6;
		} else {
			this.column = 0;
		}
	}

	@Override
	public final void drawCompact(ScaledGraphics g, int x, int y, int w,
			int h) {
		SpriteInfo spriteInfo;
		if ((spriteInfo = this.getSprite()) != null && spriteInfo.image != null) {
			g.drawImage(spriteInfo.image, x, y, 3);
		} else {
			// frameCount modulo the sheet's frame count loops the loading frames.
			PanelRenderer.loadingSprites.drawFrame(
					GameCanvas.frameCount
							% PanelRenderer.loadingSprites.frameCount, x, y, 0,
					3, g);
		}
	}

	public final SpriteInfo getSprite() {
		return SpriteCache.getSpriteInfo(
				this.spriteId, SpriteCache.thumbSprites, (short) 4500);
	}
}
