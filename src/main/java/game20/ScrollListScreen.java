/*
 * Shows a titled battle panel whose entries are ActionButtons in a vertically scrolling ChoiceMenu
 * sized to the panel. The constructor loads the given entries, while markActive reloads them from
 * MainCanvas.itemSource and resets the scroll. drawAll shifts the canvas by the menu's scroll
 * position and draws only the rows near the visible window. Horizontal keys hand focus away from
 * the panel, and vertical movement is left to the menu's own update and animate calls.
 */
package game20;

public final class ScrollListScreen extends BattlePanel {

	private ChoiceMenu menu = new ChoiceMenu();

	public ScrollListScreen(String title, ObjectList entries) {
		this.title = title;
		// Row height follows the bottom margin, or is 32 in compact layouts.
		this.slotSize = MainCanvas.bottomMargin;
		if (MainCanvas.compact) {
			this.slotSize = 32;
		}

		this.menu.x = this.x;
		this.menu.width = this.width;
		// The list stops three margins short of the panel bottom.
		this.menu.height = this.height - this.margin * 3;
		this.menu.rowHeight = this.slotSize;
		this.menu.y = this.y;
		this.menu.slideY = this.menu.y;
		this.menu.showItems(entries);
		if (MainCanvas.compact) {
			// In compact layouts no row starts highlighted.
			this.menu.selectedIndex = -1;
		} else {
			this.menu.selectedIndex = 0;
		}

		this.unitType = 6;
	}

	public final void markActive() {
		if (MainCanvas.compact) {
			this.menu.selectedIndex = -1;
		} else {
			this.menu.selectedIndex = 0;
		}

		this.menu.scrollTarget = 0;
		this.menu.scrollPos = 0;
		this.menu.showItems(MainCanvas.itemSource.getItems());
	}

	public final void drawAll(Painter g) {
		MainCanvas.drawOverlays(g);
		// After the clip, the canvas is shifted up by scrollPos, so rows are drawn at their
		// unscrolled list positions.
		g.setClipRect(this.x - 1, this.y + 1, this.width + 2, this.height - 1 - this.margin - 1);
		g.translate(0, -this.menu.scrollPos);

		// Draws separators only between rows, so a list of n items gets n - 1 of them.
		for (int i = 0; i < this.menu.items.size() - 1; ++i) {
			g.setColor(PanelRenderer.fillColors[4]);
			g.fillRect(this.menu.x + 8, this.menu.y + 3 + this.menu.rowHeight + i * this.menu.rowHeight - 1, this.menu.width - 16, 2);
			g.fillRect(this.menu.x + 8 + 1, this.menu.y + 3 + this.menu.rowHeight + i * this.menu.rowHeight - 2, this.menu.width - 16 - 2, 4);
		}

		// only draw the rows around the visible area
		int first;
		// With scrollPos 100, rowHeight 32 and visibleRows 5, rows 2 up to 9 are drawn. If the
		// list has only 8 items, end becomes 8 and first becomes 1.
		if ((first = this.menu.scrollPos / this.menu.rowHeight - 1) < 0) {
			first = 0;
		}

		int end;
		if ((end = first + this.menu.visibleRows + 2) > this.menu.items.size()) {
			first = (end = this.menu.items.size()) - this.menu.visibleRows - 2;
			if (first < 0) {
				first = 0;
			}
		}

		// In compact layouts the highlight appears only while the menu's cooldown is positive.
		if (ScreenState.isActiveSelected() && this.menu.selectedIndex >= 0 && (!MainCanvas.compact || this.menu.cooldown > 0)) {
			this.drawHighlight(g, this.menu.x + 10, this.menu.y + 7 + this.menu.selectedIndex * this.menu.rowHeight, this.menu.width - 20, this.menu.rowHeight - 8);
		}

		while (first < end) {
			((ActionButton)this.menu.items.get(first)).drawLabelAligned(g, this.menu.x + this.menu.width / 2, this.menu.y + 4 + this.menu.rowHeight / 4 + first * this.menu.rowHeight, 2, false);
			++first;
		}

		super.drawAll(g);
	}

	public final void tick() {
		this.menu.update();
		super.tick();
	}

	public final void activateShortcut() {
		// Either horizontal key passes focus away, and both directions are consumed so neither
		// fires again.
		if (MainCanvas.isDirectionPressed(0) || MainCanvas.isDirectionPressed(2)) {
			ScreenState.setActiveIndex((byte) 0);
			MainCanvas.consumeDirection(0);
			MainCanvas.consumeDirection(2);
		}

		this.menu.animate();
		super.activateShortcut();
	}

	public final void updateHover() {
		super.updateHover();
	}
}
