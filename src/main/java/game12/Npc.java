/*
 * Npc card with rank 2 and subType 1, built from the same id passed twice. addLine appends
 * attribute entries. getImage reads the npc sheet and prints any lookup exception, returning null
 * in that case.
 */
package game12;

public final class Npc extends Card
{
	public Npc(short id, String name)
	{
		super((byte) 5, id, id, name, (byte) 0);
		rank = 2;
		subType = 1;
		this.text = name;
	}

	public final void addLine(String name, byte size, byte flags)
	{
		this.attributes.add(new AttributeEntry(0, name, size, flags));
	}

	public final void drawCard(CanvasPainter g, int x, int y, int index)
	{
		super.drawCard(g, x, y, index);
		drawLevel(g, x, y);
	}

	public final SpriteHandle getImage()
	{
		SpriteHandle img = null;

		try
		{
			img = ImageCache.getSprite(this.ownerId, ImageCache.npcSheet, (short) 6000);
		}
		catch (Exception x)
		{
			x.printStackTrace();
		}

		return img;
	}
}
