/*
 * Shows one entry of a list at a time in a centred dialog drawn over its parent screen. Skill keys
 * 0 and 2, or a tap on the left or right half of the screen, move between entries. The list
 * constructor sizes the dialog from the board card size and adds a close button with cursor value
 * -1, which reopens the parent's own parent. Drawing and ticking pass through the parent first, so
 * the screen underneath keeps painting and updating.
 */
package game10;

public final class PageView extends MenuScreen {
	
	private MenuItem2 navButton;
	private int originX;
	private int originY;
	private int pageWidth;
	private int pageHeight;
	private int pageIndex;
	private ObjectList pages;

	/**
	 * Only the page list is created; the dialog geometry and close button stay unset.
	 */
	public PageView() {
		this.pages = new ObjectList();
	}

	public PageView(ObjectList entries) {
		this.pages = entries;
		pageWidth = BoardPainter.cardWidth;
		pageHeight = BoardPainter.cardHeight;
		// The dialog is centred: centerX 120 and width 200 give originX 20.
		originX = FrameCanvas.centerX - pageWidth / 2;
		originY = FrameCanvas.centerY - pageHeight / 2;
		navButton = new MenuItem2(GameTexts.closeLabel, -1, this);
		// The button that placeButton returns replaces the first one and becomes the right
		// soft-key slot.
		navButton = BoardPainter.placeButton(navButton, 2);
		rightSlot = navButton;
	}

	@Override
	public final void onMove(int cursor, int outcome) {
		switch (cursor) {
		// -1 is the close button's cursor value.
		case -1:
			if (parent != null) {
				parent.open(parent.parent);
			}
			return;
		}
	}

	@Override
	public final void drawAllSlots(ScreenGraphics gfx) {
		if (parent != null)
			parent.drawAllSlots(gfx);
		GameCanvas.translateCamera(gfx);
		// Dialog style depends on whether there are pages before and after the current one.
		int orient = 2;
		// A single page takes priority over the other cases. With three pages, index 0 gives 1,
		// index 2 gives 0, and index 1 keeps 2.
		if (pages.size() == 1)
			orient = 3;
		else if (pageIndex == 0)
			orient = 1;
		else if (pageIndex == pages.size() - 1)
			orient = 0;
		BoardPainter.drawDialog(gfx, originX, originY, pageWidth, pageHeight,
				orient);
		// With an empty list the dialog is drawn but nothing is painted inside it.
		if (pageIndex >= 0 && pageIndex < pages.size())
			paintPage(gfx, (SocialEntry) pages.get(pageIndex), originX,
					originY, pageWidth);
		super.drawSlots(gfx);
	}

	/**
	 * Draws the entry name. Only when the entry has an owner does it also draw the owner's stats
	 * and expand label, all centred on x + width / 2.
	 */
	public static void paintPage(ScreenGraphics gfx, SocialEntry entry, int x, int y, int width) {
		if (entry == null)
			return;
		BoardPainter.drawOutlinedText(gfx, entry.name, x + width / 2, y + 102, 2, 0, 8);
		if (entry.owner == null)
			return;
		entry.owner.drawStats(gfx, x + width / 2, y + 80, false);
		ItemDefinition.drawLongNumber(gfx, entry.owner.expandLabel, x + width
				/ 2 + 4, y + 130);
	}

	@Override
	public final void onTick() {
		if (parent != null)
			parent.onTick();
		super.onTick();
	}

	@Override
	public final void activateSlot() {
		// Each key press moves at most one page within the list bounds, because the held key is
		// cleared after it is read.
		if (GameCanvas.isSkillHeld(0)) {
			if (pageIndex > 0)
				pageIndex--;
			GameCanvas.clearSkillKeys(0);
		} else if (GameCanvas.isSkillHeld(2)) {
			if (pageIndex < pages.size() - 1)
				pageIndex++;
			GameCanvas.clearSkillKeys(2);
		}
		super.activateSlot();
	}

	@Override
	public final void updateSlotTimers() {
		super.updateSlotTimers();
		// Tapping the left half goes back a page, the right half goes forward.
		if (GameCanvas.pointerReleased
				&& GameCanvas.isPointerAt(0, 0, FrameCanvas.centerX,
						FrameCanvas.screenHeight)) {
			// Clearing the release flag stops the right-half check below from acting on the same
			// tap.
			GameCanvas.pointerReleased = false;
			if (pageIndex > 0)
				pageIndex--;
		}
		if (GameCanvas.pointerReleased
				&& GameCanvas.isPointerAt(FrameCanvas.centerX, 0,
						FrameCanvas.centerX, FrameCanvas.screenHeight)) {
			GameCanvas.pointerReleased = false;
			if (pageIndex < pages.size() - 1)
				pageIndex++;
		}
	}

	public static void initStatics() {
	}

	public static void cinitclone() {
		// Runs class init and then the empty static setup; the static block calls it.
		ClassInit.init(37);
		initStatics();
	}

	public static void clears() {
	}

	static {
		// Registers the class, then runs cinitclone when the class loads.
		Static.regClass(142);
		cinitclone();
	}
}
