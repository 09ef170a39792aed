/*
 * Consumable item template with two constructors: the longer sets type code 7, a stack count and
 * sort key 1, while the shorter also picks a description from flags. It loads its sprite from the
 * prop image group and offers actions that depend on inventory type, mode and flags, with flags 2
 * and 4 marking special items.
 */
package game15;

//Section: 道具 (Consumables)

public final class Prop extends ItemTemplate {
	// === Constructors ===
	public Prop(byte id, String name, byte type, byte level, short count, int color, short value, byte cost) {
		this.type = 7;
		typeId = id;
		baseName = name;
		// Parameters do not land in same-named fields: type goes to flags, level to itemId, color
		// to extra, value to minLevel and cost to category.
		flags = type;
		itemId = level;
		currentCount = count;
		extra = color;
		minLevel = value;
		category = cost;
		sortKey = 1;
		if (this.level > 0)
			displayName = new StringBuffer(String.valueOf(name)).append(" +").append(this.level).toString();
		else
			displayName = name;
	}

	public Prop(byte id, String name, byte level, byte type, int color, short value, byte cost) {
		typeId = id;
		baseName = name;
		flags = level;
		itemId = type;
		extra = color;
		minLevel = value;
		category = cost;
		if (this.level > 0)
			displayName = new StringBuffer(String.valueOf(name)).append(" +").append(this.level).toString();
		else
			displayName = name;

		// Here level is stored into flags, so flags indexes enhanceDescriptions; a negative or
		// too-large value falls back to socketLabel.
		if (level >= 0 && this.flags < GameStrings.enhanceDescriptions.length)
			this.text = GameStrings.enhanceDescriptions[this.flags];
		else
			this.text = GameStrings.socketLabel;

	}

	// === Methods ===

	public final SpriteHandle getSprite() {
		return ImageCache.load(itemId, ImageCache.propGroup, (short)6500);
	}

	public final ObjectList getTypeOptions(byte inventoryType) {
		ObjectList options = new ObjectList();
		if (inventoryType == 0)
			options.add(GameMain.inventoryButton.bagAction);
		else if (inventoryType == 1)
			options.add(GameMain.inventoryButton.storeAction);
		else if (inventoryType == 2) {
			options.add(GameMain.inventoryButton.sellAction);
			options.add(GameMain.inventoryButton.sellAllAction);
		} else if (inventoryType == 5) {
			// Inventory type 5 offers submit only for type ids 4 and 10 or ids listed in
			// ItemTemplate.specialIds.
			boolean special = false;

			if (typeId == 4 || typeId == 10) {
				special = true;
			} else if (ItemTemplate.specialIds != null) {
				for (int i = 0; i < ItemTemplate.specialIds.length; i++)
					if (typeId == ItemTemplate.specialIds[i]) {
						special = true;
						break;
					}
			}

			if (special)
				options.add(GameMain.questButton.submitAction);
		}

		return options;
	}

	public final ObjectList getDefaultOptions(byte mode) {
		ObjectList options;
		(options = new ObjectList()).add(Pet2.actionSlot1);
		return options;
	}

	public final ObjectList getOptions2() {
		ObjectList options;
		(options = new ObjectList()).add(ItemActionPanel.useButton);
		options.add(ItemActionPanel.equipButton);
		return options;
	}

	public final ObjectList getActions() {
		// Special items and flags 3 or 7 get the workshop button if a workshop exists; other props
		// return null rather than an empty list.
		if (isSpecial() || flags == 3 || flags == 7) {
			ObjectList buttons = new ObjectList();
			if (Workshop.instance != null)
				buttons.add(Workshop.instance.actionButton);
			return buttons;
		} else
			return null;

	}

	public final void drawItem(Painter painter, int screenX, int screenY, int full) {
		super.drawItem(painter, screenX, screenY, full);
		drawItem(painter, screenX, screenY);

	}

	public final boolean isSpecial() {
		return flags == 2 || flags == 4;
	}

}
