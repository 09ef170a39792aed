/*
 * Draws one ChatMessage page at a time in a centred window over the parent screen. Left and right
 * keys or taps on either half of the screen step pageIndex within the list, stopping at both ends,
 * and the close button re-attaches the parent screen to its own parent.
 */
package game12;

public final class PageScreen2
extends Screen2 {

	private MenuEntry navButton;
	private int originX, originY;
	private int pageWidth, pageHeight;
	private int pageIndex;
	private ObjectList pageList = new ObjectList();

	static { Static.regClass(142); cinitclone(); }

	/**
	 * Leaves pageList empty and all geometry at zero, so rendering draws the window with no page
	 * content.
	 */
	public PageScreen2() {
		super();
	}

	public PageScreen2(ObjectList pages) {
		pageList = pages;
		pageWidth = InterfaceRenderer.panelWidth;
		pageHeight = InterfaceRenderer.panelHeight;
		originX = GameScreen.centerX - (pageWidth / 2);
		originY = GameScreen.centerY - (pageHeight / 2);
		navButton = new MenuEntry(GameStrings.closeLabel, -1, this);
		navButton = InterfaceRenderer.positionWidget(navButton, 2);
		defaultWidget = navButton;
	}

	public final void onRelease(int token, int flags) {
		switch (token) {
			// close button
			case -1:
				if (parent != null) {
					parent.attachTo(parent.parent);
				}
				break;
		}
	}

	public final void renderWidgets(CanvasPainter c) {
		if (parent != null) {
			parent.renderWidgets(c);
		}
		MainCanvas.renderOverlay(c);
		// frame style: 3 for a single page, 1 for the first, 0 for the last, 2 in between
		InterfaceRenderer.drawWindow(c, originX, originY, pageWidth, pageHeight, pageList.size() == 1 ? 3 : (pageIndex == 0 ? 1 : (pageIndex == pageList.size() - 1 ? 0 : 2)));
		
		// Also guards the empty list, where index 0 is out of range.
		if (pageIndex >= 0 && pageIndex < pageList.size()) {
			drawPageContent(c, (ChatMessage)pageList.get(pageIndex), originX, originY, pageWidth);
		}
		super.drawWidgets(c);
	}
	
	/**
	 * Draws the sender's name at y + 102, then the message's parent item framed at y + 80 and its
	 * amount at y + 130. Stops early when there is no message or no parent item.
	 */
	public static void drawPageContent(CanvasPainter c, ChatMessage msg, int x, int y, int width) {
		if (msg == null) {
			return;
		}
		InterfaceRenderer.drawTextOutlined(c, msg.sender, x + width / 2, y + 102, 2, 0, 8);
		if (msg.parent == null) {
			return;
		}
		msg.parent.drawFramed(c, x + width / 2, y + 80, false);
		ItemDefinition.drawAmount(c, msg.parent.expandValue, x + width / 2 + 4, y + 130);
	}

	/**
	 * Resets the screen underneath before this one.
	 */
	public final void reset() {
		if (parent != null) {
			parent.reset();
		}
		super.reset();
	}

	public final void handleKeyPrimary() {
		if (MainCanvas.isKeyHeld(0)) {
			if (pageIndex > 0) {
				pageIndex--;
			}
			// The key is consumed even when the index is already at an end.
			MainCanvas.consumeKey(0);
		}
		else if (MainCanvas.isKeyHeld(2)) {
			if (pageIndex < pageList.size() - 1) {
				pageIndex++;
			}
			MainCanvas.consumeKey(2);
		}
		super.handleKeyPrimary();
	}

	public final void tickWidgets() {
		super.tickWidgets();
		if (MainCanvas.pointerClicked && MainCanvas.isInRegion(0, 0, GameScreen.centerX, GameScreen.screenHeight)) {
			// Clearing the flag stops the same tap from also matching the right-half check below.
			MainCanvas.pointerClicked = false;
			if (pageIndex > 0) {
				pageIndex--;
			}
		}
		if (MainCanvas.pointerClicked && MainCanvas.isInRegion(GameScreen.centerX, 0, GameScreen.centerX, GameScreen.screenHeight)) {
			MainCanvas.pointerClicked = false;
			if (pageIndex < pageList.size() - 1) {
				pageIndex++;
			}
		}
	}

	public static void loadResources() {
	}

	/**
	 * Runs once from the static initialiser.
	 */
	public static void cinitclone() {
		Loader.addValue(37);
		loadResources();
	}

	public static void clears() {
	}
}
