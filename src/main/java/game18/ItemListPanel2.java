/*
 * Shows a scrollable dialog with one row per MessageEntry, each paired with an action button
 * chosen by the kind of the entry's icon. The constructor builds the buttons into itemCells in the
 * same order as items, so a row index addresses both lists. draw paints the frame, the visible
 * rows and the controls, and updateWidgets turns pointer taps into row selection using the scroll
 * offset. layoutList replaces scrollBar with a DragScroller sized to the row count. setItemPrice
 * writes a price into the entry whose icon matches a given id.
 */
package game18;

public final class ItemListPanel2 extends ListDialog {

    /**
     * Buttons indexed in step with items; paintRow, onConfirm and updateWidgets look them up by
     * row.
     */
    private ObjectList itemCells = new ObjectList();
    /**
     * Holds the width of the first button created, and is used as that button width when centering
     * the icon in paintRow.
     */
    private int firstItemId = 0;
    private ScrollBar scrollBar21 = new ScrollBar();
    /**
     * Width of the clipped icon area in paintRow, also used to center it.
     */
    private int labelWidth = 93;
    public static ItemListPanel2 instance;

    static {
	Static.regClass(121);
	cinitclone();
    }

    public ItemListPanel2(ObjectList entries) {
	super((byte) 0, entries, UiText.cumulativeLabel, 200, 180);

	// Without pointer input the dialog is capped at 160 wide and re-centered on screen.
	if (!MainCanvas.hasPointerEvents) {
	    if (width > 160) {
		width = 160;
	    }
	    left = GameCanvas.centerX - width / 2;
	}

	highlightRow = 35;
	spacing = 53;
	listAreaHeight = panelHeight - highlightRow - 10;

	// On pointer devices the OK button is left out and the close button is placed in the top-right
	// corner instead of in the control row; draw paints it on its own.
	controls.clear();
	if (!MainCanvas.hasPointerEvents) {
	    controls.add(this.okButton);
	}
	if (MainCanvas.hasPointerEvents) {
	    closeButton.configure(left + 20 + width - 36, top + 16 + 8, InfoPanel.fontSmall, "");
	} else {
	    controls.add(this.closeButton);
	}
	detailButton.menuCode = 7;
	detailButton.menuParam = -1;

	Button m;
	// Kind 0 gets a view button (code 7), kind 1 a highlighted receive button (code 8), and any
	// other kind a shaded claimed button (code 9); the row index is the button's parameter.
	for (int ii = 0; ii < items.size(); ii++) {
	    MessageEntry entry = (MessageEntry) items.get(ii);
	    if (entry.icon.kind == 0) {
		m = new Button(UiText.viewLabel, 7, ii, this);
	    } else if (entry.icon.kind == 1) {
		m = new Button(UiText.receiveLabel, 8, ii, this);
		m.setAccentMode();
	    } else {
		m = new Button(UiText.claimedLabel, 9, ii, this);
		m.setShadowMode();
	    }
	    m.configure(left + 150, top + highlightRow + spacing * ii + 28 + 5 + 6, PanelRenderer.textureSlot117, m.label);
	    itemCells.add(m);
	    if (firstItemId == 0) {
		firstItemId = m.width;
	    }
	}

	layoutRow(controls);

	scrollBar21.setBounds(left + width - 20 + rowMargin, top + highlightRow - 1, listAreaHeight - rowMargin);
    }

    public void onDrag(int action, int index) {
	switch (action) {
	    // Code 8 comes from a receive button: it selects that row and sends the icon's originY,
	    // narrowed to short, as the cost request before the base class handles the action.
	    case 8:
		this.selectedRow = index;
		MessageEntry msg = (MessageEntry) items.get(this.selectedRow);

		OutgoingPackets.getInstance().sendAccumulatedCost((short) msg.icon.originY);

		break;
	}
	super.onDrag(action, index);
    }

    public void onSelect() {
	// With no entries there is nothing to select, so no menu opens.
	if (this.items.size() == 0) {
	    return;
	}
	this.selectedItem = (MessageEntry) this.items.get(this.selectedRow);
	if (this.selectedItem != null) {
	    ObjectList v = new ObjectList();
	    v.add(this.detailButton);
	    MainCanvas.secondaryListMenu.openMenu(v, 2, UiText.infoLabel);
	}

    }

    public void onConfirm() {
	ObjectList v = new ObjectList();
	String title = UiText.menuLabel;

	// On pointer devices the row's button is already tappable, so the menu opens with no entries.
	if (this.items.size() > 0) {
	    this.selectedItem = (MessageEntry) this.items.get(this.selectedRow);
	    if (this.selectedItem != null && !MainCanvas.hasPointerEvents) {
		Button m = (Button) this.itemCells.get(this.selectedRow);
		v.add(m);
	    }
	}

	MainCanvas.secondaryListMenu.openMenu(v, 2, title);
    }

    public void draw(Canvas2D g) {
	if (parent != null) {
	    parent.draw(g);
	}

	// Only the parent is drawn while the chat panel is the current screen.
	if (MainCanvas.currentScreen == MainCanvas.chatPanel) {
	    return;
	}

	MainCanvas.resetClipToScreen(g);

	paintHeader(g);

	closeButton.draw(g, closeButton.posX, closeButton.posY);
	int x = left + 20;
	int y = top + highlightRow;

	paintHighlight(g);

	if (!this.showPortrait) {
	    if (selectedRow >= 0) {
		paintSelection(g, x, y - 1, width - 40);
	    }

	    // A row is painted only if it lies within one row spacing of the visible list area after
	    // subtracting the scroll offset; y still advances for skipped rows.
	    for (int item = 0; item < items.size(); item++) {
		if (y - scrollBar.target + spacing >= highlightRow + top
			&& y - scrollBar.target - spacing <= highlightRow + listAreaHeight + top) {
		    paintRow(g, (MessageEntry) items.get(item), x, y, item, width - 40);
		}
		y += spacing;
	    }
	} else {
	    // While showPortrait is set, an animated icon replaces the rows, advancing one frame every
	    // six ticks and wrapping at frameCount.
	    DialogPanel.iconSheet.drawFrame((MainCanvas.tickCounter / 6) % DialogPanel.iconSheet.frameCount, left + width / 2, y + spacing, 0, 3, g);
	}

	MainCanvas.resetClipToScreen(g);

	// The scroll bar appears only when the content is taller than the list area.
	if (scrollBar.maxValue > 0) {
	    scrollBar21.draw(g);
	}

	if (this.controls != null) {
	    for (int ii = 0; ii < this.controls.size(); ii++) {
		Button s = (Button) this.controls.get(ii);
		s.draw(g, s.posX, s.posY);
	    }
	}

	if (this.rightWidget != null) {
	    this.rightWidget.draw(g, rightWidget.posX, rightWidget.posY);
	}
    }

    public void paintRow(Canvas2D g, MessageEntry msg, int x, int y, int row, int rowWidth) {
	if (msg == null) {
	    return;
	}

	g.setColor(0xffd8ba89);
	g.fillRect(x, y, rowWidth, 4 + 42 + 13);
	g.setColor(0xffaf9169);

	g.fillRect(x + 2, y + 2, rowWidth - 4, 12 + 7 + 3);

	PanelRenderer.drawGlowText(g, UiText.extolLabel + " :", left + width / 2 - 4 + 2, y + 2, 1, 1, 7);
	Fonts.statusFont.drawText(g, MapScreen.formatNumber(msg.icon.originX) + "K", left + width / 2 + 2, y + 2, 0);

	y = y + 7 + 4;

	PanelRenderer.drawStringStyled(g, UiText.topUpAccumulateLabel + " " + MapScreen.formatNumber(msg.icon.originY) + "K " + UiText.extolLabel, x + rowWidth / 2, y + 2, 2, (byte) 5);
	
	
	if (MainCanvas.hasPointerEvents)
	    ((Button) itemCells.get(row)).drawFrame(g);

	int startX;

	// Centers the icon, leaving room for the button on pointer devices; for example rowWidth 120
	// without pointer gives (120 - 93) / 2 = 13. A negative result is clamped to 0.
	if (MainCanvas.hasPointerEvents)
	    startX = (rowWidth - labelWidth - firstItemId - 5) / 2;
	else
	    startX = (rowWidth - labelWidth) / 2;
	if (startX < 0) {
	    startX = 0;
	}

	// Only the selected row, when fully inside the visible area, is drawn clipped to the icon
	// width with overflowing set; every other row draws unclipped.
	if (selectedRow == row && y - scrollBar.target + 16 > top + highlightRow
		&& y - scrollBar.target + 16 + 29 < top + highlightRow + listAreaHeight - rowMargin) {

	    g.setClip(x + startX, y, labelWidth + 1, spacing);
	    msg.icon.overflowing = true;
	    msg.icon.draw(g, x + startX, y + 2 + 14);
	    paintHighlight(g);
	} else {
	    msg.icon.overflowing = false;
	    msg.icon.draw(g, x + startX, y + 2 + 14);
	}
    }

    public void paintSelection(Canvas2D g, int x, int y, int rowWidth) {
	g.setColor(0xffb62222);
	g.drawRect(x - 1, y + selectedRow * spacing, rowWidth + 1, 60);
    }

    public void paintHeader(Canvas2D g) {
	PanelRenderer.drawCurvedFrame(g, left, top, width, panelHeight, 0);
	g.setColor(0xfff3b74e);
	g.fillRoundRect(left + 20, top + 16, width - 40, 16);
	String title = emptyText;
	PanelRenderer.drawGlowText(g, title, left + width / 2, top + 18, 2, 6, 5);
    }

    public void onReset() {
	super.onReset();
	for (int i = 0; i < this.items.size(); i++) {
	    MessageEntry m = (MessageEntry) items.get(i);
	    m.icon.update();
	}
	// Keeps the drawn scroll bar in step with the drag scroller's position and range.
	scrollBar21.updateThumb(scrollBar.target, scrollBar.maxValue);
    }

    public void updateWidgets() {
	scrollBar.trackDragPrimary();

	if (MainCanvas.hasPointerEvents) {
	    if (this.leftWidget != null) {
		if (this.leftWidget.hasPosition()) {
		    this.leftWidget.handleInput();
		} else if (MainCanvas.isClickedIn(0, GameCanvas.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.rowHeight << 1, MainCanvas.topBarHeight + 10)) {
		    this.leftWidget.performAction();
		}
	    }

	    if (this.rightWidget != null) {
		if (this.rightWidget.hasPosition()) {
		    this.rightWidget.handleInput();
		} else if (MainCanvas.isClickedIn((GameCanvas.screenWidth - (MainCanvas.rowHeight << 1)), GameCanvas.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.rowHeight << 1, MainCanvas.topBarHeight + 10)) {
		    this.rightWidget.performAction();
		}
	    }

	    if (this.centerWidget != null) {
		if (this.centerWidget.hasPosition()) {
		    this.centerWidget.handleInput();
		} else if (MainCanvas.isClickedIn((GameCanvas.centerX - (MainCanvas.rowHeight)), GameCanvas.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.rowHeight << 1, MainCanvas.topBarHeight + 10)) {
		    this.centerWidget.performAction();
		}
	    }
	}

	if (this.controls != null) {
	    for (int i = 0; i < this.controls.size(); i++) {
		Button m = (Button) this.controls.get(i);
		m.handleInput();
	    }
	}

	for (int i = 0; i < itemCells.size(); i++) {
	    // Buttons follow the scroll offset, so their hit area moves with the rows.
	    int y = this.top + this.highlightRow + this.spacing * i + 28 - this.scrollBar.target;
	    Button m = (Button) itemCells.get(i);

	    m.handleInputAt(this.left + 150, y);
	}

	if (MainCanvas.pointerTapped && this.items.size() > 0
		&& MainCanvas.isPointerIn(this.left, this.top + this.highlightRow, this.width, this.listAreaHeight)) {

	    // Clears the tap so nothing else handles it.
	    MainCanvas.pointerTapped = false;
	    // For example, a tap 60 pixels below the list top with no scroll gives 60 / 53 = row 1. A
	    // first tap selects the row and a second tap on the same row opens its menu.
	    int row = (MainCanvas.pointerY - (this.top + this.highlightRow) + this.scrollBar.target) / this.spacing;
	    if ((row >= 0) && (row < this.items.size())) {
		if (this.selectedRow != row) {
		    this.selectedRow = row;
		} else {
		    onSelect();
		}
	    }
	}

    }

    public void layoutList() {
	// For example, 3 rows of 53 with a list area of 135 gives 159 - 135 + 2 = 26; a zero or
	// negative range means no scroll bar is drawn.
	int max = (items.size() * spacing) - listAreaHeight + 2;
	scrollBar = new DragScroller(left + 20, top + highlightRow, width - 40, listAreaHeight, max, true);
	// Scrolls so the row after the selected one ends near the middle of the list area.
	scrollBar.setValue((selectedRow + 1) * spacing - listAreaHeight / 2);
    }

    public void setItemPrice(short item_id, int price) {
	for (int i = 0; i < items.size(); i++) {
	    MessageEntry m = (MessageEntry) items.get(i);
	    // Only the first entry with a matching originY is updated; without a match nothing
	    // changes.
	    if (m.icon.originY == item_id) {
		m.icon.originX = price;
		break;
	    }
	}
    }

    public static void onClassInit() {
    }

    public static void cinitclone() {
	Class229.add(66);
	onClassInit();
    }

    public static void clears() {
	instance = null;
    }
}
