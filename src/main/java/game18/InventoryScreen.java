/*
 * Shows a paged list of entries, ten rows per page, in a dialog whose kind (0, 3 or 4) picks the
 * header title, the second text line of each row and which tab button is left out of the menu. The
 * constructor sets up paging, the page and tab buttons, and the icons that row painting needs.
 * onDrag moves between pages, asks the server for another tab's list or for an entry's details,
 * and passes every other action to the base dialog. draw paints the header, then the visible rows
 * of the current page through paintRow, then the buttons on top.
 */
package game18;

public final class InventoryScreen extends ListDialog {
	
	private Button prevButton;
	
	private Button nextButton;
	
	private Button menuButton1;
	
	private Button menuButton2;
	
	private Button menuButton3;
	
	private ObjectList buttons;
	
	private byte page;
	
	private int selectedButton;
	
	private int pageCount;
	
	private int rowsOnPage;
	
	public static InventoryScreen instance;
	
	public InventoryScreen(byte kind, ObjectList items) {
		super(kind,items,"",190,180);
		this.buttons = new ObjectList();
		// Only kinds 0 and 3 replace the title drawn in the header; kind 4 keeps the text the base
		// constructor set.
		if (kind == 0) {
			this.emptyText = UiText.bountyListLabel;
		} else if (kind == 3) {
			this.emptyText = UiText.issuedBountyLabel;
		}
		this.page = 0;
		this.spacing = 42;
		this.caption = UiText.emptyListLabelText;
		// Runs before any drawing so that pageCount and rowsOnPage are ready for the header and
		// the scroll range.
		this.updatePaging();
		// selectedButton is the tab for the current kind, which onConfirm leaves out of the menu;
		// any kind not listed keeps the default 0.
		switch (this.kind) {
		case 0:
			this.selectedButton = 0;
			break;
		case 3:
			this.selectedButton = 1;
			break;
		case 4:
			this.selectedButton = 2;
			break;
		}
		// The character arguments 12 to 16 equal the action codes handled in onDrag, so this
		// button fires 12, which moves forward a page.
		this.prevButton = new Button(UiText.nextPageLabel,'\f',this);
		this.nextButton = new Button(UiText.previousPageLabel,'\r',this);
		this.detailButton.menuCode = 20;
		this.menuButton1 = new Button(UiText.listLabel,'\016',this);
		this.menuButton2 = new Button(UiText.issuedLabel,'\017',this);
		this.menuButton3 = new Button(UiText.claimedLabel,'\020',this);
		this.buttons.add(this.menuButton1);
		this.buttons.add(this.menuButton2);
		this.buttons.add(this.menuButton3);
		// On pointer devices the close button sits near the panel's top right corner and is drawn
		// as the overlay rather than in the button row.
		if (MainCanvas.hasPointerEvents) {
			this.closeButton.configure(this.left + 20 + this.width - 34,this.top - 10,InfoPanel.fontSmall,"");
			this.overlayButton = this.closeButton;
		}
		this.layoutRow(this.controls);
		// paintRow reads pvpIcons[3] for kind 0, so the icons must be loaded before the first
		// draw.
		if (MapScreen.pvpIcons == null) {
			MapScreen.loadPvpIcons();
		}
	}
	
	public final void onDrag(int action, int arg) {
		boolean pageChanged = false;
		byte previousPage = this.page;
		switch (action) {
		// The page is moved, then clamped; if it equals the old page, the list was already at its
		// end, so a popup appears and the selection is kept.
		case 12:
			++this.page;
			this.page = (byte)PanelRenderer.clamp(this.page, this.pageCount - 1, false);
			if (previousPage == this.page) {
				MainCanvas.showPopup(UiText.lastPageMessage,new ObjectList(),true);
				break;
			}
			pageChanged = true;
			break;
		case 13:
			--this.page;
			this.page = (byte)PanelRenderer.clamp(this.page, this.pageCount - 1, false);
			if (previousPage == this.page) {
				MainCanvas.showPopup(UiText.firstPageMessage,new ObjectList(),true);
				break;
			}
			pageChanged = true;
			break;
		// These three only send a request for another tab's list, and pageChanged stays false, so
		// the action still reaches super.onDrag below.
		case 14:
			OutgoingPackets.getInstance().sendByteShortF((byte)0,(short)(-1));
			break;
		case 15:
			OutgoingPackets.getInstance().sendByteShortF((byte)3,(short)(-1));
			break;
		case 16:
			OutgoingPackets.getInstance().sendWantedAction((byte)4,(short)(-1),(byte)0);
			break;
		// Kind 0 sends action 1 and kind 3 sends action 5, with the entry id narrowed to a short;
		// kind 4 sends nothing. The return keeps action 20 away from the base dialog.
		case 20:
			if (this.kind == 0) {
				OutgoingPackets.getInstance().sendWantedAction((byte)1,(short)this.selectedItem.id,(byte)0);
			} else if (this.kind == 3) {
				OutgoingPackets.getInstance().sendWantedAction((byte)5,(short)this.selectedItem.id,(byte)0);
			}
			return;
		}
		// A real page change moves the selection to the first row and recomputes rowsOnPage before
		// clamping, so the row cannot point past a short last page.
		if (pageChanged) {
			this.selectedRow = 0;
			this.updatePaging();
			this.clampSelection();
		} else {
			super.onDrag(action,arg);
		}
	}
	
	public final void onSelect() {
		if (this.items.size() == 0) {
			return;
		}
		// The item index is row plus ten per page: row 3 on page 2 is item 23.
		this.selectedItem = (MessageEntry)this.items.get(this.selectedRow + this.page * 10);
		if (this.selectedItem != null) {
			ObjectList menu = new ObjectList();
			menu.add(this.detailButton);
			MainCanvas.secondaryListMenu.openMenu(menu,2,this.selectedItem.owner.name);
		}
	}
	
	public final void onConfirm() {
		ObjectList menu = new ObjectList();
		String title = UiText.menuLabel;
		if (this.items.size() > 0) {
			this.selectedItem = (MessageEntry)this.items.get(this.selectedRow + this.page * 10);
			if (this.selectedItem != null) {
				menu.add(this.detailButton);
				title = this.selectedItem.owner.name;
			}
		}
		menu.add(this.prevButton);
		menu.add(this.nextButton);
		// The page buttons are always offered, but the tab for the list already shown is skipped.
		for (int i = 0;i < this.buttons.size();++i) {
			if (i != this.selectedButton) {
				menu.add(this.buttons.get(i));
			}
		}
		MainCanvas.secondaryListMenu.openMenu(menu,2,title);
	}
	
	public final void draw(Canvas2D g) {
		if (this.parent != null) {
			this.parent.draw(g);
		}
		// While the chat panel is the current screen, only the parent is drawn.
		if (MainCanvas.currentScreen == MainCanvas.chatPanel) {
			return;
		}
		MainCanvas.resetClipToScreen(g);
		this.paintHeader(g);
		// The clip covers the list area below the top bar, and the translation applies the scroll
		// offset, so row y values stay unscrolled.
		g.setClip(this.left,this.top + MainCanvas.topBarHeight + this.rowMargin,this.width,this.listAreaHeight - this.rowMargin);
		g.translate(0,-this.scrollBar.target);
		int left = this.left + 30;
		int y = this.top + MainCanvas.topBarHeight + 10;
		if (this.showPortrait) {
			DialogPanel.iconSheet.drawFrame(MainCanvas.tickCounter / 6 % DialogPanel.iconSheet.frameCount,this.left + this.width / 2,y + this.spacing,0,3,g);
		} else if (this.items.size() != 0) {
			if (this.selectedRow >= 0) {
				this.paintSelection(g,left,y - 2,this.width - 40);
			}
			// Ten slots are always visited; on a partial last page the extra slots reach paintRow,
			// which returns at once for a null entry.
			for (int row = 0;row < 10;++row) {
				// A row is painted only when its scrolled y lies within one spacing of the visible
				// band. With spacing 42 and scroll 84, the first two rows fall outside the band.
				if (y - this.scrollBar.target + this.spacing >= MainCanvas.topBarHeight + this.top && y - this.scrollBar.target - this.spacing <= MainCanvas.topBarHeight + this.listAreaHeight + this.top) {
					this.paintRow(g,(MessageEntry)this.items.get(row + this.page * 10),left,y,row,this.width - 60);
				}
				y += this.spacing;
			}
		} else {
			Fonts.FontRenderer.drawText(g,this.caption,this.left + this.width / 2,this.top + (this.height - 20) / 2,2);
		}
		// The clip is widened again so the buttons, which lie outside the list area, are not cut
		// off.
		MainCanvas.resetClipToScreen(g);
		if (this.controls != null) {
			for (int i = 0;i < this.controls.size();++i) {
				Button button = (Button)this.controls.get(i);
				button.draw(g,button.posX,button.posY);
			}
		}
		if (this.overlayButton != null) {
			this.overlayButton.draw(g,this.overlayButton.posX,this.overlayButton.posY);
		}
	}
	
	public final void paintRow(Canvas2D g, MessageEntry entry, int x, int y, int index, int rowWidth) {
		if (entry == null) {
			return;
		}
		PanelRenderer.drawCornerBox(g,x + 1,y,this.width - 61,39);
		// Text starts 42 pixels right of the row origin to leave room for the equipment figure; x
		// is shifted back before the icons are placed.
		x += 42;
		Fonts.smallFont.drawText(g,entry.owner.name,x,y + 1,0);
		if (this.kind == 0) {
			Fonts.FontRenderer.drawText(g,UiText.byLabel + ": " + entry.name,x,y + MainCanvas.lineHeight - 2,0);
		} else if (this.kind == 3) {
			Fonts.FontRenderer.drawText(g,UiText.receiveLabel + ": " + entry.label,x,y + MainCanvas.lineHeight - 2,0);
		}
		PanelRenderer.textureSlot80.drawFrame(0,x - 1,y + (MainCanvas.lineHeight << 1) - 6,0,0,g);
		Fonts.FontRenderer.drawText(g,PanelRenderer.formatDecimal(entry.owner.experience),x + 12,y + (MainCanvas.lineHeight << 1) - 5,0);
		x -= 42;
		if (this.kind == 3 && entry.red == 1) {
			g.drawImage(PanelRenderer.spriteSlot130,x + (this.width - 60) / 2 - 7,y + 1,0);
		}
		if (this.kind == 0) {
			// For kind 0, previousKind 0 takes the icon strip's region at offset 14, and any other
			// value takes offset 7.
			if (entry.previousKind == 0) {
				g.drawRegion(MapScreen.pvpIcons[3],0,14,7,7,0,x + this.width - 60 - 10 - 1,y + (MainCanvas.lineHeight << 1) - 3,0);
			} else {
				g.drawRegion(MapScreen.pvpIcons[3],0,7,7,7,0,x + this.width - 60 - 10 - 1,y + (MainCanvas.lineHeight << 1) - 3,0);
			}
		}
		Actor.drawEquipLayers(g,entry.owner.headItem,entry.owner.weaponItem,entry.owner.shieldItem,x + 21,y + this.spacing / 2 + 35 - 4,0);
		g.drawRegion(MapScreen.goldIcon,0,22,10,11,0,x + 11,y + (MainCanvas.lineHeight << 1) - 3,0);
		Fonts.FontRenderer.drawText(g,entry.owner.level + "",x + 24,y + (MainCanvas.lineHeight << 1) - 5,0);
	}
	
	public final void paintHeader(Canvas2D g) {
		PanelRenderer.drawPanelFrame(g,this.left,this.top - 20,this.width,this.height + 20,1);
		Fonts.titleFont.drawText(g,this.emptyText,this.left + this.width / 2,this.top + MainCanvas.topBarHeight / 2 + 3,2);
		Fonts.smallFont.drawText(g,UiText.pagePrefix + (this.page + 1) + "/" + this.pageCount,this.left + this.width / 2,this.top + this.height - MainCanvas.topBarHeight / 2 - 20,2);
	}
	
	public final void paintSelection(Canvas2D g, int x, int y, int w) {
		g.setColor(-4840926);
		// The outline sits selectedRow times spacing below the first row, matching the rows'
		// layout.
		g.drawRect(x,y + this.selectedRow * this.spacing + 1,this.width - 60,this.spacing - 2);
	}
	
	public final void activateSelected() {
		super.activateSelected();
		// After the base handling, the row is kept within the current page's rows.
		this.selectedRow = PanelRenderer.clamp(this.selectedRow,this.rowsOnPage - 1,false);
	}
	
	public final void updateWidgets() {
		super.updateWidgets();
	}
	
	public final void layoutList() {
		// Ten rows of 42 in a 200 high area with margin 5 give a range of 420 minus 200 plus 10,
		// which is 230.
		int range = this.rowsOnPage * this.spacing - this.listAreaHeight + (this.rowMargin << 1);
		this.scrollBar = new DragScroller(this.left,this.top + MainCanvas.topBarHeight,this.width,this.listAreaHeight,range,true);
		// The starting scroll places the selected row near the middle of the list area.
		this.scrollBar.setValue((this.selectedRow + 1) * this.spacing - this.listAreaHeight / 2);
	}
	
	// Pages hold ten rows each; there is always at least one page.
	private void updatePaging() {
		// With 23 items, page 1 gives 13 rows, limited to 10, and page 2 gives 3; pageCount is 2
		// plus 1 for the remainder, which is 3.
		this.rowsOnPage = this.items.size() - this.page * 10;
		this.rowsOnPage = PanelRenderer.clamp(this.rowsOnPage,(this.rowsOnPage >= 10)?10:this.rowsOnPage,false);
		this.pageCount = this.items.size() / 10 + ((this.items.size() % 10 != 0)?1:0);
		if (this.pageCount == 0) {
			this.pageCount = 1;
		}
	}
	
	public final void layoutButtons(int focus, ObjectList list) {
		this.left = this.left;
		super.layoutButtons(focus,list);
		this.left = this.left;
	}
	
	public static void initStatics() {
	}
	
	public static void cinitclone() {
		// Registers this class's numbers and resets its statics, which hold nothing here, each
		// time the class is initialised.
		Class229.add(122);
		initStatics();
	}
	
	public static void clears() {
		instance = null;
	}
	
	static {
		Static.regClass(112);
		cinitclone();
	}
}
