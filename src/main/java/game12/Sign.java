/*
 * Sign card with optional text lines. drawCard puts a backing sprite under the normal card face.
 * drawLabel draws a 20-pixel icon crop and then the lines to its right.
 */
package game12;

public final class Sign extends Card
{
	public String[] lines = null;
	public int offsetX;
	public int offsetY;
	public int lineHeight;

	public Sign(String name, byte kind, short ownerId, short quantity, byte variant)
	{
		this.name = name;
		this.kind = kind;
		this.ownerId = ownerId;
		this.quantity = quantity;
		this.variant = variant;
	}

	public final void drawCard(CanvasPainter g, int x, int y, int index)
	{
		g.drawImage(InterfaceRenderer.spareSprite131, x, y, 3);
		super.drawCard(g, x, y, index);
		drawLevel(g, x, y);
	}

	public final void drawLabel(CanvasPainter g, int x, int y)
	{
		SpriteHandle img;

		if ((img = getImage()) != null && img.sprite != null)
			g.drawRegion(img.sprite, 0, 0, 20, 20, 0, x + 4, y + 4, 0);

		if (this.lines != null)
		{
			int lineY;

			// A single line sits 4 pixels lower than the first of several. Several lines step 13
			// pixels apart, for example y+4, y+17 and y+30.
			if (this.lines.length == 1)
				InterfaceRenderer.drawTextStyled(g, this.lines[0], x + 30, y + 4 + 4, 0, this.variant);
			else
			{
				lineY = y + 4;

				for (int i = 0;i < this.lines.length;i++)
				{
					InterfaceRenderer.drawTextStyled(g, this.lines[i], x + 30, lineY, 0, this.variant);
					lineY += 13;
				}
			}
		}
	}
}
