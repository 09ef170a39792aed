/*
 * Gear entry that shows an icon with one or more text lines in the style given by column. drawIcon
 * puts the slot background under the base icon and count, and drawText draws a 20×20 crop of the
 * sprite followed by the lines, which stay empty until lines is assigned.
 */
package game23;

public final class TextLabel extends Gear {
	public int spare1;
	public int spare2;
	public String lines[];
	public int spare3;

	public TextLabel(String name, byte category, short style, short title,
			byte column) {
		this.lines = null;
		this.baseName = name;
		this.type = category;
		this.spriteId = style;
		this.current = title;
		this.column = column;
	}

	public final void drawIcon(ScaledGraphics g, int x, int sw, int sh) {
		g.drawImage(PanelRenderer.slotBackground, x, sw, 3);
		super.drawIcon(g, x, sw, sh);
		drawWithCount(g, x, sw);
	}

	public final void drawText(ScaledGraphics g, int x, int y) {
		SpriteInfo spriteInfo = this.getSprite();
		if (spriteInfo != null && spriteInfo.image != null) {
			g.drawRegion(spriteInfo.image, 0, 0, 20, 20, 0, x + 4, y + 4, 0);
		}
		if (this.lines != null) {
			// A single line sits at y + 8; several lines start at y + 4, 13 px apart, so three
			// land at y + 4, y + 17 and y + 30.
			if (this.lines.length == 1) {
				PanelRenderer.drawTextWithStyle(g, this.lines[0], x + 30,
						y + 4 + 4, 0, this.column);
			} else {
				int ty = y + 4;
				for (int i = 0; i < this.lines.length; i++) {
					PanelRenderer.drawTextWithStyle(g, this.lines[i], x + 30,
							ty, 0, this.column);
					ty += 13;
				}
			}
		}
	}
}
