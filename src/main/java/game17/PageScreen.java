/*
 * Shows one FriendEntry at a time in a centered character panel drawn over the parent screen. The
 * parent is also updated every frame. Directions 0 and 2, or taps on the left or right half of the
 * screen, move pageIndex within the entry list. The close button reopens the parent.
 */
package game17;

public final class PageScreen extends Screen
{


	private Widget closeButton;
	private int panelX;
	private int panelY;
	private int panelWidth;
	private int panelHeight;



	private int pageIndex;
	
	private ObjectList entries;

	public PageScreen()
	{
		super();
		this.entries = new ObjectList();
	}
	
	public PageScreen(final ObjectList list) {
		this.entries = new ObjectList();
		// This replaces the list created on the line above, so the screen pages through the
		// caller's list itself.
		this.entries = list;
		this.panelWidth = PanelRenderer.boxWidth;
		this.panelHeight = PanelRenderer.boxHeight;
		this.panelX = TouchGameCanvas.centerX - this.panelWidth / 2;
		this.panelY = TouchGameCanvas.centerY - this.panelHeight / 2;
		this.closeButton = new Widget(UiStrings.closeLabel, -1, (Screen)this);
		// The widget returned by positionWidget is the one kept and used as mainSlot.
		this.closeButton = PanelRenderer.positionWidget(this.closeButton, 2);
		mainSlot = this.closeButton;
	}

	public final void onMouseUp(final int n, final int n2) {
		switch (n) {
			case -1: {
				// Reopens the parent and passes its own parent. With no parent, a close does
				// nothing.
				if (this.parent != null) {
					this.parent.open(this.parent.parent);
					return;
				}
				break;
			}
		}
	}

	public final void paint(final GraphicsWrapper c) {
		// The parent is drawn first so this panel overlays it.
		if (this.parent != null) {
			this.parent.paint(c);
		}
		GameCanvas2.resetTranslation(c);
		// The panel style is 3 for a single entry, 1 on the first page, 0 on the last and 2
		// between them. For example, with 3 entries and pageIndex 2, the style is 0.
		PanelRenderer.drawCharacterPanel(c, this.panelX, this.panelY, this.panelWidth, this.panelHeight,//
				(this.entries.size() == 1) ? 3 : ((this.pageIndex == 0) ? 1 : ((this.pageIndex == this.entries.size() - 1) ? 0 : 2)));
		// This guards an empty list, where pageIndex 0 is out of range.
		if (this.pageIndex >= 0 && this.pageIndex < this.entries.size()) {
			drawPage(c, (FriendEntry)this.entries.get(this.pageIndex), this.panelX, this.panelY, this.panelWidth);
		}
		super.paintOverlay(c);
	}

	
	/**
	 * n and n2 are the panel's left and top, and n3 is its width. Everything is centered
	 * horizontally. With no owner, only the name is drawn.
	 */
	public static void drawPage(final GraphicsWrapper c, //
			final FriendEntry friendEntry, final int n, final int n2, final int n3) {
		if (friendEntry == null) {
			return;
		}
		PanelRenderer.drawOutlinedText(c, friendEntry.name, n + n3 / 2, n2 + 102, 2, 0, 8);
		if (friendEntry.owner == null) {
			return;
		}
		friendEntry.owner.drawWithFlag(c, n + n3 / 2, n2 + 80, false);
		ItemDef.drawText(c, friendEntry.owner.tooltip, n + n3 / 2 + 4, n2 + 130);
	}

	public final void update() {
		if (this.parent != null) {
			this.parent.update();
		}
		super.update();
	}

	public final void useQuickItem() {
		// Each press is cleared after use, so one press moves one page. pageIndex stays within 0
		// to size - 1.
		if (GameCanvas2.isDirectionPressed(0)) {
			if (this.pageIndex > 0) {
				--this.pageIndex;
			}
			GameCanvas2.clearDirection(0);
		}
		else if (GameCanvas2.isDirectionPressed(2)) {
			if (this.pageIndex < this.entries.size() - 1) {
				++this.pageIndex;
			}
			GameCanvas2.clearDirection(2);
		}
		super.useQuickItem();
	}

	public final void updateWidgets() {
		super.updateWidgets();
		// a tap on the left half pages back, on the right half pages forward
		if (GameCanvas2.pointerTapped && GameCanvas2.isPointerIn(0, 0, //
				TouchGameCanvas.centerX, TouchGameCanvas.screenHeight)) {
			// The tap is consumed, so the right-half check and later handlers do not act on it
			// again.
			GameCanvas2.pointerTapped = false;
			if (this.pageIndex > 0) {
				--this.pageIndex;
			}
		}
		if (GameCanvas2.pointerTapped && GameCanvas2.isPointerIn(TouchGameCanvas.centerX, 0, //
				TouchGameCanvas.centerX, TouchGameCanvas.screenHeight)) {
			GameCanvas2.pointerTapped = false;
			if (this.pageIndex < this.entries.size() - 1) {
				++this.pageIndex;
			}
		}
	}
	
	public static void initStatics() {
		
	}
	
	public static void cinitclone() {
		Loader.addValue(37);
		initStatics();
	}
	
	public static void clears() {
		
	}
	
	
	static {
		Static.regClass(142);
		
		cinitclone();
	}
}
