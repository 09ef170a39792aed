/*
 * Item template of type code 107 that offers one skill-button action, the active one when variant
 * is 1, and draws its tile followed by its icon or an animated placeholder.
 */
package game15;

public final class Lever extends ItemTemplate {
	public Lever(short type, short icon, String name, String description) {
		typeId = type;
		itemId = icon;
		this.type = 107;
		baseName = name;
		text = description;
		displayName = name;
	}

	public final ObjectList getTypeOptions(byte inventoryType) {
		ObjectList options;
		(options = new ObjectList()).add(variant == 1 ? GameMain.skillButton.activeAction : GameMain.skillButton.defaultAction);
		return options;
	}

	public final void drawItem(Painter painter, int screenX, int screenY, int full) {
		drawTile(painter, screenX, screenY, full);
		SpriteHandle sprite = ItemDef.lookupIcon(itemId);
		// Without a loaded icon the placeholder frame follows the global frame counter and the
		// method returns before drawImage.
		if (sprite == null || sprite.image == null) {
			PanelRenderer.icon75.drawFrame(GameMain.frameCounter % PanelRenderer.icon75.frameCount, screenX, screenY,
					0, 3, painter);
			return;
		}

		drawImage(painter, sprite, screenX, screenY);
	}

}
