/*
 * Plant item placed in category 9. A growth time of 1500 selects subtype 6. Drawing shows its
 * plant-set icon or a looping loading animation until the icon loads.
 */
package game20;

public final class Plant extends Item {
	

	public Plant(short icon, short itemId, int growthTime) {
		// The sum is cast to short, so totals above 32767 wrap.
		this.cooldown = (short)(itemId + growthTime);
		this.iconId = icon;
		this.itemId = itemId;
		this.category = 9;
		if(growthTime == 1500) {
            this.subtype = 6;
        } else {
            this.subtype = 0;
        }
	}

    public final void drawAtSize(Painter g, int x, int y, int flags, int size) {
        FrameRef icon = this.getIcon();
        if(icon != null && icon.sprite != null) {
            g.drawImage(icon.sprite, x, y, 3);
        } else {
            // animated placeholder while the icon is not available
            PanelRenderer.loadingFrames.draw(MainCanvas.frameCounter % PanelRenderer.loadingFrames.frameCount, x, y, 0, 3, g);
        }
    }

    public final FrameRef getIcon() {
        return ImageLoader.load(iconId, ImageLoader.plantSet, (short)(300 * 15));
    }
}
