/*
 * Gear entry for a status icon whose type is the level argument; level 103 selects draw style 5
 * and any other level style 0. buildDefaultList offers stopItem for zero cost and rank, infoItem
 * otherwise.
 */
package game23;

public final class StatusItem extends Gear {
	private byte style = 0;

	public StatusItem(short type, short id, String name, byte level) {
		this.itemId = type;
		this.spriteId = id;
		this.type = level;
		this.baseName = name;
		this.displayName = name;
		if (level == 103) {
			this.style = 5;
		} else {
			this.style = 0;
		}
	}

	public final void drawIcon(ScaledGraphics g, int x, int y, int scale) {
		this.pivotY = this.spriteId;
		// A sprite id of -1 is drawn as sprite 0; pivotY holds the id used.
		if (this.spriteId == -1) {
			this.pivotY = 0;
		}
		Character2.drawSpriteWithStyle(g, this.pivotY, this.style, x, y);
	}

	public final ObjectList buildDefaultList(byte b) {
		ObjectList commands = new ObjectList();
		if (this.cost == 0 && this.rank == 0) {
			commands.add(Pet.stopItem);
		} else {
			commands.add(Pet.infoItem);
		}
		return commands;
	}
}
