/*
 * Shows one ChatEntry from a list at a time over the previous screen, with a close button in the
 * right soft-key slot. The previous screen is drawn first, so this page appears on top of it.
 * index moves with keys 0 and 2 or with taps on the left or right half of the screen, and it never
 * leaves 0 to size - 1.
 */
package game13;

public final class PageMenu  extends Screen {

	private Widget selector;
	private int originX;
	private int originY;
	private int cellWidth;
	private int cellHeight;
	private int index;
	private ObjectList items;

	static { Static.regClass(142); initStaticFields(); }
	public static void initStaticFields() { IntValueHolder.addValue(37); initStatics(); }

	public PageMenu() {
		items = new ObjectList();
	}

	public PageMenu(ObjectList list) {
		items = new ObjectList();
		// The caller's list replaces the new one and is kept as given, not copied.
		items = list;
		cellWidth = PanelPainter.panelWidth;
		cellHeight = PanelPainter.panelHeight;
		originX = GameScreen2.centerX - cellWidth / 2;
		originY = GameScreen2.centerY - cellHeight / 2;
		selector = new Widget(GameStrings.close, -1, this);
		// The widget returned by attachSlot is the one bound to the right button.
		selector = PanelPainter.attachSlot(selector, 2);
		rightButton = selector;
	}

	public final void onDrag(int action, int param) {
		switch(action) {
		case -1:
			// Closing asks the previous screen to link back to its own predecessor, then falls
			// through to the empty default.
			if(previous != null) {
				previous.linkPrevious(previous.previous);
			}
		default:
		}
	}

	public final void drawPanel(GfxContext g) {
		if(previous != null) {
			previous.drawPanel(g);
		}

		GameScreen3.setupViewport(g);
		int x = originX;
		int y = originY;
		// Side tab shape: 3 = single page, 1 = first, 0 = last, 2 = middle
		int tab = 2;
		if(this.items.size() == 1) {
			tab = 3;
		} else if(this.index == 0) {
			tab = 1;
		} else if(this.index == this.items.size() - 1) {
			tab = 0;
		}

		PanelPainter.drawSideTab(g, x, y, this.cellWidth, this.cellHeight, tab);
		// With an empty list no item is drawn, though the tab is still drawn.
		if(index >= 0 && index < items.size()) {
			drawItem(g, (ChatEntry)items.get(index), originX, originY, cellWidth);
		}

		super.drawSlots(g);
	}

	/**
	 * Draws the name 102 below y, then the owner's details at 80 and the price at 130, slightly
	 * right of center; a null entry draws nothing, and a null owner stops after the name.
	 */
	public static void drawItem(GfxContext g, ChatEntry entry, int x, int y, int width) {
		if(entry == null) {
			return;
		} else {
			PanelPainter.drawOutlinedText(g, entry.name, x + width / 2, y + 102, 2, 0, 8);
			if(entry.owner == null) {
				return;
			} else {
				entry.owner.drawDetails(g, x + width / 2, y + 80, false);
				ItemDefinition.drawPrice(g, entry.owner.price, x + width / 2 + 4, y + 130);
				return;
			}
		}
	}

	public final void reset() {
		if(previous != null) {
			previous.reset();
		}

		super.reset();
	}

	public final void activateSlot() {
		// The key is cleared even when index is already at an edge, so holding it does not repeat.
		if(GameScreen3.isMoveKeyHeld(0)) {
			if(index > 0) {
				--index;
			}

			GameScreen3.clearMoveKeys(0);
		} else if(GameScreen3.isMoveKeyHeld(2)) {
			if(index < items.size() - 1) {
				++index;
			}

			GameScreen3.clearMoveKeys(2);
		}

		super.activateSlot();
	}

	public final void drawSlotIcons() {
		super.drawSlotIcons();
		// A tap on the left half of the screen pages back, on the right half forward
		if(GameScreen3.pointerTap && GameScreen3.isPointerAt(0, 0, GameScreen2.centerX, GameScreen2.screenHeight)) {
			// Clearing the tap here stops the right-half check below from also firing, so each tap
			// turns at most one page.
			GameScreen3.pointerTap = false;
			if(index > 0) {
				--index;
			}
		}

		if(GameScreen3.pointerTap && GameScreen3.isPointerAt(GameScreen2.centerX, 0, GameScreen2.centerX, GameScreen2.screenHeight)) {
			GameScreen3.pointerTap = false;
			if(index < items.size() - 1) {
				++index;
			}
		}

	}

	public static void initStatics() {}

	public static void clearStatics() {}
}
