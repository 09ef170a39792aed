/*
 * Marker card drawn as a character slot. Kind 103 uses sprite index 5 and other kinds use 0.
 * getDrops offers one of two options, depending on nextExp and sold.
 */
package game12;

public final class Marker extends Card
{
	private byte spriteIndex = 0;

	public Marker(short id, short ownerId, String name, byte kind)
	{
		this.index = id;
		this.ownerId = ownerId;
		this.kind = kind;
		this.name = name;
		this.text = name;

		if (kind == 103)
			this.spriteIndex = 5;
		else
			this.spriteIndex = 0;
	}

	public final void drawCard(CanvasPainter g, int x, int y, int index)
	{
		slotId = ownerId;

		// An owner id of -1 falls back to slot 0.
		if (ownerId == -1)
			slotId = 0;

		Character2.drawSlot(g, slotId, spriteIndex, x, y);
	}

	public final ObjectList getDrops(byte variant)
	{
		ObjectList options = new ObjectList();

		if (this.nextExp == 0 && this.sold == 0)
			options.add(Colors.option204);
		else
			options.add(Colors.option206);

		return options;
	}
}
