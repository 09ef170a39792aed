/*
 * Shows a vertically scrolling list of labelled widgets held in a SelectionMenu, which startBattle
 * refills from the client state's menu items. drawPanel paints only the rows near the scroll
 * position, and reset and activateSlot advance the menu before the base panel's handling.
 */
package game13;

public final class ListScreen extends CardPanel
{
	private SelectionMenu scroller = new SelectionMenu();
	
	public ListScreen(String title, ObjectList items)
	{
		label = title;
		menuX = GameScreen3.headerHeight;
		if(GameScreen3.hasPointerEvents)
			menuX = 32;
		scroller.left = buttonX;
		scroller.width = innerWidth;
		scroller.height = innerHeight - moveStep * 3;
		scroller.rowHeight = menuX;
		scroller.top = buttonY;
		scroller.targetTop = scroller.top;
		scroller.setItems(items);
		// Pointer input starts with no row highlighted (-1); key input starts on row 0.
		if(GameScreen3.hasPointerEvents)
			scroller.selectedIndex = -1;
		else
			scroller.selectedIndex = 0;
		kind = 6;
	}
	
	public final void startBattle()
	{
		if(GameScreen3.hasPointerEvents)
			scroller.selectedIndex = -1;
		else
			scroller.selectedIndex = 0;
		scroller.scrollOffset = 0;
		scroller.displayScroll = 0;
		scroller.setItems(GameScreen3.clientState.getMenuItems());
	}
	
	public final void drawPanel(GfxContext g)
	{
		GameScreen3.setupViewport(g);
		g.setClip(buttonX - 1, buttonY + 1, innerWidth + 2, innerHeight - 1
				- moveStep - 1);
		g.translate(0, -scroller.displayScroll);
		// Draws a two-layer divider under every row but the last, so n items get n - 1 dividers.
		for(int i = 0; i < scroller.items.size() - 1; i++)
		{
			int row = i;
			GfxContext gfx = g;
			gfx.setColor(PanelPainter.fillColors[4]);
			gfx.fillRect(this.scroller.left + 8, this.scroller.top + 3
					+ this.scroller.rowHeight + row * this.scroller.rowHeight
					- 1, this.scroller.width - 16, 2);
			gfx.fillRect(this.scroller.left + 8 + 1, this.scroller.top + 3
					+ this.scroller.rowHeight + row * this.scroller.rowHeight
					- 1 - 1, this.scroller.width - 16 - 2, 2 + 2);
		}
		int first;
		// The visible range starts one row above the scroll position and spans visibleRows + 2
		// rows, clamped to the list. For example, displayScroll 96 and rowHeight 32 give first 2;
		// with visibleRows 5 and 7 items, last is cut to 7 and first to 0.
		if((first = scroller.displayScroll / scroller.rowHeight - 1) < 0)
			first = 0;
		int last;
		if((last = first + scroller.visibleRows + 2) > scroller.items.size()
				&& (first = (last = scroller.items.size()) - scroller.visibleRows
						- 2) < 0)
			first = 0;
		// With pointer input, the highlight frame shows only while the menu's cooldown is
		// positive.
		if(Screen.isFlagged() && scroller.selectedIndex >= 0
				&& (!GameScreen3.hasPointerEvents || scroller.cooldown > 0))
			drawFrame(g, scroller.left + 10, scroller.top + 7
					+ scroller.selectedIndex * scroller.rowHeight, scroller.width
					- 20, scroller.rowHeight - 8);
		for(; first < last; first++)
			((Widget)scroller.items.get(first)).drawLabel(g, scroller.left
					+ scroller.width / 2, scroller.top + 4 + scroller.rowHeight
					/ 4 + first * scroller.rowHeight, 2, false);

		super.drawPanel(g);
	}
	
	public final void reset()
	{
		scroller.animate();
		super.reset();
	}
	
	public final void activateSlot()
	{
		// Move keys 0 and 2 leave the list through Screen.setStateByte(0) and are cleared before
		// scroller.update().
		if(GameScreen3.isMoveKeyHeld(0) || GameScreen3.isMoveKeyHeld(2))
		{
			Screen.setStateByte((byte)0);
			GameScreen3.clearMoveKeys(0);
			GameScreen3.clearMoveKeys(2);
		}
		scroller.update();
		super.activateSlot();
	}
	
	public final void drawSlotIcons()
	{
		super.drawSlotIcons();
	}
}
