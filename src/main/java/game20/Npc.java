/*
 * Represents enhancement materials and similar stackable items. The first constructor names the
 * item by kind from enhanceOptionNames, or uses a generic material label. The second sets category
 * 7, a count and sort key 1. The get* methods return the menu buttons that apply, chosen by the
 * argument or by kind, and drawItem adds the count to the base drawing.
 */
package game20;

public final class Npc extends Item {
	
	public Npc(byte itemId, String baseName, byte kind, byte spriteId, int cost, short tier, byte grade) {
		this.itemId = (short)itemId;
		this.baseName = baseName;
		this.kind = kind;
		this.spriteId = spriteId;
		// The cost is stored in the inherited extra field.
		extra = cost;
		this.tier = tier;
		this.grade = grade;
		if (level > 0)
			displayName = new StringBuffer(String.valueOf(baseName)).append(" +").append(level).toString();
		else
			displayName = baseName;
		// A negative kind, or one past the table, falls back to the material label.
		if (kind >= 0 && this.kind < Strings.enhanceOptionNames.length)
			this.cachedName = Strings.enhanceOptionNames[this.kind];
		else
			this.cachedName = Strings.materialLabel;
	}
	public Npc(byte itemId, String baseName, byte kind, byte spriteId, short count, int cost, short tier, byte grade) {
		category = 7;
		this.itemId = (short)itemId;
		this.baseName = baseName;
		this.kind = kind;
		this.spriteId = spriteId;
		this.count = count;
		extra = cost;
		this.tier = tier;
		this.grade = grade;
		sortKey = 1;
		if (level > 0)
			displayName = new StringBuffer(String.valueOf(baseName)).append(" +").append(level).toString();
		else
			displayName = baseName;
	}
	public final FrameRef getIcon() {

		return ImageLoader.load(spriteId, ImageLoader.mediumSize, (short)6500);
	}
	public final ObjectList getDrops(byte b) {

		ObjectList list = new ObjectList();
		// Selector values 0, 1, 2 and 5 map to buttons, and any other value gives an empty list.
		if (b == 0)
			list.add(MainCanvas.topMenuButton.amounts);
		else
		if (b == 1)
			list.add(MainCanvas.topMenuButton.trainMenu);
		else
		if (b == 2) {
			list.add(MainCanvas.topMenuButton.inventoryButton);
			list.add(MainCanvas.topMenuButton.autoSelect);
		} else
		if (b == 5) {
			// items other than 4 and 10 qualify only when listed in specialItemIds
			if (itemId != 4 && itemId != 10) {
				boolean listed = false;
				// A null specialItemIds counts as an empty list, so only ids 4 and 10 qualify.
				if (Item.specialItemIds != null) {
					for (int i = 0; i < Item.specialItemIds.length; i++) {
						if (this.itemId == Item.specialItemIds[i]) {
							listed = true;
							break;
						}
					}
				}
				if (!listed)
					return list;
			}
			list.add(MainCanvas.secondaryMenu.animFrame);
		}
		return list;
	}
	public final ObjectList getRewards(byte b) {

		ObjectList list;
		(list = new ObjectList()).add(ActionMenu.healButton);
		return list;
	}
	public final ObjectList getCosts() {

		ObjectList list;
		(list = new ObjectList()).add(ItemMenu.dropButton);
		list.add(ItemMenu.depositButton);
		return list;
	}
	public final ObjectList getRequirements() {

		// Returns null, not an empty list, so callers must check for it. The list is empty when no
		// UpgradePanel exists.
		if (!isFixed() && kind != 3 && kind != 7)
			return null;
		ObjectList list = new ObjectList();
		if (UpgradePanel.instance != null)
			list.add(UpgradePanel.instance.actionButton);
		return list;
	}
	public final void drawItem(Painter g, int x, int y, int z) {

		super.drawItem(g, x, y, z);
		drawWithCount(g, x, y);
	}
	public final boolean isFixed() {

		// Only kinds 2 and 4 count as fixed.
		if (kind != 2 && kind != 4)
			return false;
		return true;
	}
}
