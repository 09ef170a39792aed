/*
 * Shows a vertically scrolling list of widgets inside the panel, with a MenuWindow over the inner
 * area holding the rows, selection and scroll state. The constructor sizes that window and loads
 * the given items, while activate resets scrolling and reloads the rows from
 * GameCanvas2.gameState.getCommandMenu(). paint draws only the rows near the scroll position, and
 * input goes to list.update2 after left and right presses become Screen.setActiveValue(0).
 */
package game17;

/**
 * Scrollable menu list panel.
 */
public final class ListScreen extends HudPanel {
	private MenuWindow list;

	public ListScreen(String title, ObjectList items) {
		this.list = new MenuWindow();
		this.parent = title;
		// Row height is screenMargin, or 32 on touch; the list stops 3 * visibleRows above the
		// inner area's bottom.
		this.titleX = GameCanvas2.screenMargin;
		if (GameCanvas2.touchEnabled) {
			this.titleX = 32;
		}

		this.list.left = this.iconX;
		this.list.rowHeight = this.titleX;
		this.list.width = this.innerWidth;
		this.list.height = this.innerHeight - this.visibleRows * 3;
		this.list.top = this.iconY;
		this.list.animTop = this.list.top;
		this.list.openList(items);
		// Touch starts with no highlighted row, key input on row 0.
		if (GameCanvas2.touchEnabled) {
			this.list.selectedIndex = -1;
		} else {
			this.list.selectedIndex = 0;
		}

		this.kind = 6;
	}

	public final void activate() {
		if (GameCanvas2.touchEnabled) {
			this.list.selectedIndex = -1;
		} else {
			this.list.selectedIndex = 0;
		}

		this.list.scrollOffset = 0;
		this.list.scrollTarget = 0;
		this.list.openList(GameCanvas2.gameState.getCommandMenu());
	}

	public final void paint(GraphicsWrapper g) {
		GameCanvas2.resetTranslation(g);
		g.setClipArea(this.iconX - 1, this.iconY + 1,
				this.innerWidth + 2, this.innerHeight - 1
						- this.visibleRows - 1);
		// Rows are laid out at unscrolled positions and the whole canvas is moved up by
		// scrollTarget.
		g.translate(0, -this.list.scrollTarget);

		// Separator lines between the rows.
		for (int row = 0; row < this.list.items.size() - 1; ++row) {
			g.setColor(PanelRenderer.panelColors[4]);
			g.fillRect(this.list.left + 8, this.list.top + 3
					+ this.list.rowHeight + row * this.list.rowHeight - 1,
					this.list.width - 16, 2);
			g.fillRect(this.list.left + 8 + 1, this.list.top + 3
					+ this.list.rowHeight + row * this.list.rowHeight - 2,
					this.list.width - 16 - 2, 4);
		}

		int first;
		// Draws from one row above the first visible row to two past the window, sliding back to
		// the last visibleRows + 2 rows near the end; e.g. rowHeight 32, scrollTarget 100 and
		// visibleRows 5 draw rows 2 to 8.
		if ((first = this.list.scrollTarget / this.list.rowHeight - 1) < 0) {
			first = 0;
		}

		int last;
		if ((last = first + this.list.visibleRows + 2) > this.list.items.size()) {
			if ((first = (last = this.list.items.size()) - this.list.visibleRows - 2) < 0) {
				first = 0;
			}
		}

		if (Screen.isAnyActive()) {
			// On touch the highlight shows only while list.cooldown is positive.
			if (this.list.selectedIndex >= 0
					&& (!GameCanvas2.touchEnabled || this.list.cooldown > 0)) {
				this.drawHighlight(g, this.list.left + 10, this.list.top + 7
						+ this.list.selectedIndex * this.list.rowHeight,
						this.list.width - 20, this.list.rowHeight - 8);
			}
		}

		while (first < last) {
			((Widget) this.list.items.get(first)).drawText(g, this.list.left
					+ this.list.width / 2, this.list.top + 4
					+ this.list.rowHeight / 4 + first * this.list.rowHeight, 2, false);
			++first;
		}

		super.paint(g);
	}

	public final void update() {
		this.list.animate();
		super.update();
	}

	public final void useQuickItem() {
		// Left and right do not move within the list; both are cleared after calling
		// Screen.setActiveValue(0).
		if (GameCanvas2.isDirectionPressed(0) || GameCanvas2.isDirectionPressed(2)) {
			Screen.setActiveValue((byte) 0);
			GameCanvas2.clearDirection(0);
			GameCanvas2.clearDirection(2);
		}

		this.list.update2();
		super.useQuickItem();
	}

	public final void updateWidgets() {
		super.updateWidgets();
	}
}
