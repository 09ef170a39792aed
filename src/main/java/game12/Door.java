/*
 * Door card with fixed kind 107 that draws the inventory icon keyed by ownerId over its
 * background, falling back to a ticking loading animation, and offers one submenu entry as its
 * reward.
 */
package game12;

public final class Door extends Card {
	
	public Door(final short index, final short ownerId, final String name, final String description) {
		this.index = index;
		this.ownerId = ownerId;
		kind = 107;
		this.name = name;
		this.description = description;
		this.text = name;
	}
	
	@Override
	public final void drawCard(final CanvasPainter canvasPainter, final int n, final int n2, final int n3) {
		this.drawBackground(canvasPainter, n, n2, n3);
		final SpriteHandle iconSprite;
		if ((iconSprite = InventoryItem.getIconSprite(this.ownerId)) != null && iconSprite.sprite != null) {
			this.drawImage(canvasPainter, iconSprite, n, n2);
		}
		else {
			InterfaceRenderer.loadingAnimation.draw(MainCanvas.tickCounter % InterfaceRenderer.loadingAnimation.frameCount, n, n2, 0, 3, canvasPainter);
		}
	}
	
	@Override
	public final ObjectList getRewards(final byte b) {
		final ObjectList list = new ObjectList();
		// The byte argument is ignored; only variant 1 selects the active entry, and every other
		// variant gets the default one.
		if (variant == 1) {
			list.add(MainCanvas.subMenu.activeEntry);
		}
		else {
			list.add(MainCanvas.subMenu.defaultEntry);
		}
		return list;
	}
}
