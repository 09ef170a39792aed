/*
 * Shows a vertically scrolling list of Button rows held in a Menu that fills the panel. The
 * constructor sizes the menu, loads the given list and picks the row height. open resets selection
 * and scroll and reopens the menu with MainCanvas.gameState.isLocked(). draw clips to the panel,
 * shifts by the smooth scroll, and paints separators, the highlight and only the rows near the
 * view. Key input hands focus to tab 0 on either horizontal key group before the menu updates.
 */
package game11;

public final class ScrollListScreen extends InfoPanel {

	private Menu scroll2;

	public ScrollListScreen(String p, ObjectList quest) {
		scroll2 = new Menu();
		name = p;
		// titleX serves as the row height: the bottom bar height, or 32 for pointer devices.
		titleX = MainCanvas.bottomBarHeight;
		if (MainCanvas.hasPointerEvents) {
			titleX = 32;
		}
		scroll2.left = panelX;
		scroll2.width = innerWidth;
		scroll2.height = innerHeight - slideSpeed * 3;
		scroll2.rowHeight = titleX;
		scroll2.top = buttonY;
		scroll2.displayTop = scroll2.top;
		scroll2.open(quest);
		// Pointer devices start with no highlighted row; key devices start on the first.
		scroll2.selectedIndex = MainCanvas.hasPointerEvents ? -1 : 0;
		kind = 6;
	}

	public void open() {
		scroll2.selectedIndex = MainCanvas.hasPointerEvents ? -1 : 0;
		scroll2.scrollOffset = 0;
		scroll2.smoothScroll = 0;
		scroll2.open(MainCanvas.gameState.isLocked());
	}

	public void draw(Painter painter) {
		MainCanvas.drawOverlays(painter);
		painter.setClip(panelX - 1,
				buttonY + 1,
				innerWidth + 2,
				innerHeight - 1 - slideSpeed - 1);

		painter.translate(0, -scroll2.smoothScroll);

		// Draw separators
		for (int i = 0; i < scroll2.items.size() - 1; i++) {
			int index = i;
			Painter target = painter;
			target.setColor(InterfaceDrawer.fillColors[4]);
			target.fillRect(this.scroll2.left + 8, this.scroll2.top + 3 + this.scroll2.rowHeight + (index * this.scroll2.rowHeight) - 1, this.scroll2.width - 8 * 2, 2);
			target.fillRect(this.scroll2.left + 8 + 1, this.scroll2.top + 3 + this.scroll2.rowHeight + (index * this.scroll2.rowHeight) - 2, this.scroll2.width - 8 * 2 - 2, 4);
		}
		// Render buttons
		int i = scroll2.smoothScroll / scroll2.rowHeight - 1;
		if (i < 0) {
			i = 0;
		}
		int end;
		// Draws visibleRows + 2 rows; past the end of the list the window is pulled back. With 12
		// items, 5 visible and a start of 6, end becomes 12 and the start 5.
		if ((end = i + scroll2.visibleRows + 2) > scroll2.items.size()) {
			end = scroll2.items.size();
			if ((i = end - scroll2.visibleRows - 2) < 0) {
				i = 0;
			}
		}
		if (BaseScreen2.isTabActive() && scroll2.selectedIndex >= 0) {
			// Under pointer input the highlight shows only while cooldown is above 0.
			if (!MainCanvas.hasPointerEvents || scroll2.cooldown > 0) {
				drawHighlight(painter, scroll2.left + 10, scroll2.top + 7 + scroll2.selectedIndex * scroll2.rowHeight, scroll2.width - 10 * 2, scroll2.rowHeight - 8);
			}
		}
		for (;i<end;i++){
			((Button) scroll2.items.get(i)).draw(painter, scroll2.left + scroll2.width / 2, scroll2.top + 4 + (scroll2.rowHeight / 4) + i * scroll2.rowHeight, 2, false);
		}

		super.draw(painter);
	}

	public void onUpdate() {
		scroll2.animate();
		super.onUpdate();
	}

	public void triggerOption() {
		if ((MainCanvas.isKeyGroupHeld(0) || MainCanvas.isKeyGroupHeld(2))) {
			BaseScreen2.setActiveTab((byte)0);
			MainCanvas.clearKeyGroup(0);
			MainCanvas.clearKeyGroup(2);
		}
		scroll2.update();
		super.triggerOption();
	}

	public void updateHover() {
		super.updateHover();
	}
}
