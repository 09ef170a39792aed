/*
 * An item of category 105 with extra icons. drawItem draws the base, then the animated sprite or
 * the loading animation, then a "+level" badge. getRewards picks a single menu entry from extra,
 * tier, subtype and the selector.
 */
package game20;

public final class Plant2 extends Item {
	public Plant2(short itemId, short spriteId, String baseName, String cachedName, short[] extraIcons) {
		this.itemId = itemId;
		this.spriteId = spriteId;
		category = 105;
		this.baseName = baseName;
		this.cachedName = cachedName;
		displayName = baseName;
		this.extraIcons = extraIcons;
	}
	public final void drawItem(Painter g, int x, int y, int z) {

        FrameRef frame = getSprite();
		render(g, x, y, z);
		if (frame != null && frame.sprite != null)
			drawSpriteAnim(g, frame, x, y);
		else
			Assets.loadingAnim.drawFrame(MainCanvas.frameCounter % Assets.loadingAnim.frameCount, x, y, 0, 3, g);
		// The badge sits near the centre of the panel cell, offset by half of panelX.
		if (level > 0)
			Assets.drawTextWithOutline(g, new StringBuffer("+").append(level).toString(), x + Panel.panelX / 2 - 2, y + Panel.panelX / 2 - 9 - 2,
			                           1, 6, 0);
	}
	public final ObjectList getRewards(byte b) {

		ObjectList list = new ObjectList();
		// Selector 114 with zero extra and zero tier gives an empty list. Otherwise, zero values
		// pick train for subtype 4 and sleep for the rest, and any non-zero value picks status.
		if (b == 114 && extra == 0 && tier == 0)
			;
		else
		if (extra == 0 && tier == 0) {
			if (subtype == 4)
				list.add(ActionMenu.trainMenu);
			else
				list.add(ActionMenu.sleepMenu);
		} else
		{
			list.add(ActionMenu.statusButton);
		}
		return list;
	}
}
