/*
 * Item template of type code 105 that picks a single context action from its extra, minLevel and
 * variant fields, then draws its tile, its sprite or an animated placeholder, and a "+level"
 * label.
 */
package game15;

public final class Door extends ItemTemplate {
	public Door(short type, short icon, String name, String description, short[] effects) {
		typeId = type;
		itemId = icon;
		this.type = 105;
		baseName = name;
		text = description;
		displayName = name;
		extraEffects = effects;
	}

	public final ObjectList getDefaultOptions(byte mode) {
		ObjectList options = new ObjectList();
		// Mode 114 with extra and minLevel both zero gives an empty list; any nonzero extra or
		// minLevel selects slot 6, otherwise variant 4 selects slot 5.
		if (mode != 114 || extra != 0 || minLevel != 0) {
			if (extra == 0 && minLevel == 0) {
				if (variant == 4)
					options.add(Pet2.actionSlot5);
				else
					options.add(Pet2.actionSlot4);
			} else {
				options.add(Pet2.actionSlot6);
			}
		}

		return options;
	}

	public final void drawItem(Painter painter, int screenX, int screenY, int full) {
		SpriteHandle sprite = this.buildSprite();
		drawTile(painter, screenX, screenY, full);
		if (sprite == null || sprite.image == null)
			PanelRenderer.icon75.drawFrame(GameMain.frameCounter % PanelRenderer.icon75.frameCount, screenX, screenY,
					0, 3, painter);
		else
			drawImage(painter, sprite, screenX, screenY);

		if (level > 0) {
			PanelRenderer.drawOutlinedText(painter, new StringBuffer("+").append(level).toString(),
					screenX + SlotMetrics.slotSize / 2 - 2,
					screenY + SlotMetrics.slotSize / 2 - 9 - 2, 1, 6, 0);

		}

	}
}
