/*
 * Gear entry for a text label: style is passed to Gear as both ids, addTextLine appends attribute
 * lines, drawIcon adds a count overlay, and getSprite reads the name sprite cache, returning null
 * if the lookup throws.
 */
package game23;

public final class NameTag extends Gear {
	public NameTag(short style, String label) {
		super((byte) 5, style, style, label, (byte) 0);
		this.sortOrder = 2;
		this.category = 1;
		this.displayName = label;
	}

	public final void addTextLine(String text, byte mode, byte fontIndex) {
		this.attributes.add(new Attribute(0, text, mode, fontIndex));
	}

	public final void drawIcon(ScaledGraphics g, int x, int y, int width) {
		super.drawIcon(g, x, y, width);
		this.drawWithCount(g, x, y);
	}

	public final SpriteInfo getSprite() {
		SpriteInfo item = null;
		try {
			item = SpriteCache.getSpriteInfo(this.spriteId,
					SpriteCache.nameSprites, (short) 6000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
