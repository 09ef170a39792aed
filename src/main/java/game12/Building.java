/*
 * Represents a building card: the constructor fixes its kind at 105 and stores its icons, drawCard
 * paints the background, then the portrait or a loading animation, then an optional buff label,
 * and getDrops picks which Turret option the card offers.
 */
package game12;

public final class Building extends Card {
	
	public Building(final short index, final short ownerId, final String name, final String description, final short[] extraIcons) {
		this.index = index;
		this.ownerId = ownerId;
		kind = 105;
		this.name = name;
		this.description = description;
		this.text = name;
		this.extraIcons = extraIcons;
	}
	
	@Override
	public final void drawCard(final CanvasPainter canvasPainter, final int n, final int n2, final int n3) {
		final SpriteHandle portrait = this.getPortrait();
		this.drawBackground(canvasPainter, n, n2, n3);
		if (portrait != null && portrait.sprite != null) {
			this.drawImage(canvasPainter, portrait, n, n2);
		}
		else {
			// While the portrait sprite is not ready, the animation frame cycles with
			// MainCanvas.tickCounter modulo the frame count.
			InterfaceRenderer.loadingAnimation.draw(MainCanvas.tickCounter % InterfaceRenderer.loadingAnimation.frameCount, n, n2, 0, 3, canvasPainter);
		}
		if (this.buffLevel > 0) {
			InterfaceRenderer.drawTextOutlined(canvasPainter, new StringBuffer("+").append(this.buffLevel).toString(), n + ItemSlotPanel.margin / 2 - 2, n2 + ItemSlotPanel.margin / 2 - 9 - 2, 1, 6, 0);
		}
	}
	
	@Override
	public final ObjectList getDrops(final byte b) {
		final ObjectList list = new ObjectList();
		// With b equal to 114 and both nextExp and sold zero the list stays empty; b 0 with the
		// same fields yields freeOption, and any nonzero nextExp or sold yields pricedOption.
		if (b != 114 || this.nextExp != 0 || this.sold != 0) {
			if (this.nextExp == 0 && this.sold == 0) {
				if (this.variant == 4) {
					list.add(Turret.freeVariantOption);
				}
				else {
					list.add(Turret.freeOption);
				}
			}
			else {
				list.add(Turret.pricedOption);
			}
		}
		return list;
	}
}
