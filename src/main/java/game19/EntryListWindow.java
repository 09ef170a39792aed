/*
 * A list dialog with one row per Contact. Each row gets a MenuItem whose label, style and action
 * code (7, 8 or 9) come from the contact's history price. The constructor builds those widgets and
 * the button row. Each frame, updateSlots moves the widgets to follow the scroll offset and turns
 * pointer taps into row selection. drawPanel paints only the rows that can be seen. On release,
 * code 7 opens a PartyScreen2 for the row, and codes 8 and 9 send a slot request with the
 * contact's key.
 */
package game19;

public final class EntryListWindow extends ListDialog {
	/**
	 * Shown in the title bar after the unit name, formatted by PlayScreen.formatNumber.
	 */
	private int slotValue = 0;
	
	/**
	 * One MenuItem per entry, at the same index as in entries, so highlightSlot, drawEntry and
	 * onConfirm can look a widget up by row number.
	 */
	private ObjectList slotWidgets = new ObjectList();
	/**
	 * Holds the box width of the first slot widget that had a nonzero width. With a pointer,
	 * drawEntry subtracts it when centring the row label.
	 */
	private int firstWidgetId = 0;
	private ProgressBar scrollBar = new ProgressBar();
	/**
	 * Pixel width set aside for the painted history. It is used both to centre the painting and as
	 * the clip width of the selected row.
	 */
	private int labelWidth = 93;
	public static EntryListWindow instance;
	
	public EntryListWindow(ObjectList entries, int slotValue) {
		super((byte)0, entries, Texts.slotListTitle, 200, 180);
		this.slotValue = slotValue;
		
		// Without a pointer the window is at most 160 wide and is centred again. For example,
		// width 200 becomes 160 and originX becomes centerX - 80.
		if(!GameMain.hasPointer) {
			if(width > 160) {
				width = 160;
			}
			
			this.originX = MainCanvas.centerX - (width / 2);
		}
		this.cursorY = 55;
		this.spacing = 53;
		// Rows start 55 below the top and are 53 apart. With the height of 180 passed to super,
		// the list area is 180 - 55 - 10 = 115.
		this.listHeight = this.height - this.cursorY - 10;
		
		// The inherited buttons are dropped so that layoutRow places only the confirm and close
		// buttons added below.
		this.buttons.clear();
		
		if(!GameMain.hasPointer) {
			this.buttons.add(this.confirmButton);
		}
		
		if(GameMain.hasPointer) {
			// With a pointer, the close button sits in the top-right corner of the title bar
			// instead of in the button row.
			this.closeButton.setLayout(this.originX + 20 + this.width - 9 - 27, this.originY + 16 + 8, HudScreen.fontRegular, "");
		} else {
			this.buttons.add(this.closeButton);
		}
		
		// Param -1 tells onRelease to keep the current selectedRow instead of taking a row index
		// from the widget.
		this.selectButton.actionCode = 7;
		this.selectButton.actionParam = -1;
		
		// One action widget per entry, its label and style chosen by the entry's state
		for(int i = 0; i < this.entries.size(); i++) {
			Contact contact = (Contact)this.entries.get(i);
			MenuItem slotWidget;
			
			// Price 0 gives the open label with code 7. Price 1 gives the active label, right
			// style and code 8. Any other price gives the done label, centred, with code 9.
			if(contact.history.price == 0) {
				slotWidget = new MenuItem(Texts.slotOpenLabel, 7, i, this);
			} else if(contact.history.price == 1) {
				slotWidget = new MenuItem(Texts.slotActiveLabel, 8, i, this);
				slotWidget.setStyleRight();
			} else {
				slotWidget = new MenuItem(Texts.slotDoneLabel, 9, i, this);
				slotWidget.setStyleCenter();
			}
			
			// The widget sits 150 right of originX and 28 below its row's top. updateSlots later
			// recomputes y with the scroll offset taken away.
			slotWidget.setLayout(this.originX + 150, this.originY + this.cursorY + (this.spacing * i) + 28, UiRenderer.buttonFont, slotWidget.label);
			this.slotWidgets.add(slotWidget);
			
			if(this.firstWidgetId == 0) {
				this.firstWidgetId = slotWidget.boxWidth;
			}
		}
		
		this.layoutRow(this.buttons);
		this.scrollBar.setBounds(this.originX + this.width - 20 + this.padding, this.originY + this.cursorY - 1, this.listHeight - this.padding);
	}
	
	/**
	 * Switches one row's widget to the same label, code and style that the constructor gives
	 * entries whose price is neither 0 nor 1.
	 */
	public final void highlightSlot(byte index) {
		MenuItem widget = (MenuItem)this.slotWidgets.get(index);
		widget.label = Texts.slotDoneLabel;
		widget.actionCode = 9;
		widget.setStyleCenter();
	}
	
	public final void onRelease(int actionId, int param) {
		switch(actionId) {
			case 7:
				// A release from selectButton carries -1, so the row already selected is used.
				if(param != -1) {
					this.selectedRow = param;
				}
				
				Contact contact_ = (Contact)this.entries.get(this.selectedRow);
				PartyScreen2 screen = new PartyScreen2(this.kind, contact_);
				screen.enterFrom(GameMain.hud);
				break;
				
			case 8:
				// Codes 8 and 9 behave the same. The key is cast to a byte, so a key of 300 is
				// sent as 44.
				this.selectedRow = param;
				Contact contact2 = (Contact)this.entries.get(this.selectedRow);
				PacketSender2.getInstance().sendSlotRequest((byte)contact2.key);
				break;
				
			case 9:
				this.selectedRow = param;
				Contact contact = (Contact)this.entries.get(this.selectedRow);
				PacketSender2.getInstance().sendSlotRequest((byte)contact.key);
				break;
		}
		
		// Every action code, handled or not, is passed on to the base dialog afterwards.
		super.onRelease(actionId, param);
	}
	
	/**
	 * Nothing happens on an empty list. Otherwise a backup menu opens holding only the select
	 * button.
	 */
	public final void onSelect() {
		if(this.entries.size() == 0) {
			return;
		}
		
		this.selectedEntry = (Contact)this.entries.get(this.selectedRow);
		
		if(this.selectedEntry != null) {
			ObjectList buttons;
			(buttons = new ObjectList()).add(this.selectButton);
			GameMain.backupMenu.openMenu(buttons, 2, Texts.optionsTitle);
		}
	}
	
	/**
	 * The menu is opened even when the list is empty. Without a pointer it holds the selected
	 * row's slot widget, which the pointer version draws inside the row instead.
	 */
	public final void onConfirm() {
		ObjectList widgets = new ObjectList();
		String title = Texts.menuTitle;
		
		if(this.entries.size() > 0) {
			this.selectedEntry = (Contact)this.entries.get(this.selectedRow);
			
			if(this.selectedEntry != null && !GameMain.hasPointer) {
				widgets.add((MenuItem) this.slotWidgets.get(this.selectedRow));
			}
		}
		
		GameMain.backupMenu.openMenu(widgets, 2, title);
	}
	
	public final void drawPanel(ScreenGraphics g) {
		// The dialog beneath is drawn first so it stays visible behind this one. Nothing more is
		// drawn while the login screen is the main screen.
		if(this.previous != null) {
			this.previous.drawPanel(g);
		}
		
		if(GameMain.mainScreen == GameMain.loginScreen) {
			return;
		}
		
		GameMain.resetGraphics(g);
		this.drawTitle(g);
		this.closeButton.drawAt(g, this.closeButton.posX, this.closeButton.posY);
		int x = this.originX + 20;
		int y = this.originY + this.cursorY;
		this.drawCursor(g);
		
		if(!this.animating) {
			if(this.selectedRow >= 0) {
				this.drawHighlight(g, x, y - 1, this.width - 20 - 20);
			}
			
			// Only rows inside the visible list area are drawn
			for(int i = 0; i < this.entries.size(); i++) {
				// pos is the row's on-screen top after scrolling. A row is drawn if it comes
				// within one row spacing of the visible area, so rows that are partly visible at
				// either edge are included. drawEntry still gets the unscrolled y.
				int pos = y - this.scrollArea.target;
				if(pos + this.spacing >= this.cursorY + this.originY && pos - this.spacing <= this.cursorY + this.listHeight + this.originY) {
					this.drawEntry(g, (Contact)this.entries.get(i), x, y, i, this.width - 20 - 20);
				}
				y += this.spacing;
			}
		} else {
			// While animating, an animation replaces the rows. Its frame advances every 6 ticks
			// and wraps at frameCount.
			DialogWidget.animation.draw(GameMain.frameCounter / 6 % DialogWidget.animation.frameCount, this.originX + this.width / 2, y + this.spacing, 0, 3, g);
		}
		
		GameMain.resetGraphics(g);
		
		// The scroll bar appears only when the rows are taller than the list area.
		if(this.scrollArea.maxPosition > 0) {
			this.scrollBar.draw(g);
		}
		
		if(this.buttons != null) {
			for(int i = 0; i < this.buttons.size(); i++) {
				MenuItem button;
				(button = (MenuItem)this.buttons.get(i)).drawAt(g, button.posX, button.posY);
			}
		}
		
		if(this.rightSlot != null) {
			this.rightSlot.drawAt(g, this.rightSlot.posX, this.rightSlot.posY);
		}
	}
	
	/**
	 * Draws a 48-pixel card with an 11-pixel header showing the slot prefix, the formatted slot
	 * number and the unit name, then paints the contact's history under it.
	 */
	public final void drawEntry(ScreenGraphics g, Contact contact, int x, int y, int index, int width) {
		if(contact == null) {
			return;
		}
		
		g.setColor(-2573687);
		g.fillRect(x, y, width, 48);
		g.setColor(-5271191);
		g.fillRect(x + 2, y + 2, width - 4, 11);
		UiRenderer.drawStyledText(g, Texts.slotPrefix + " " + PlayScreen.formatNumber(contact.history.slot) + " " + Texts.unitName, x + width / 2, y + 2, 2, (byte)5);
		
		if(GameMain.hasPointer) {
			((MenuItem)this.slotWidgets.get(index)).drawFrame(g);
		}
		
		int offsetX;
		if(GameMain.hasPointer) {
			// With a pointer and a 160-wide row, a first widget 40 wide gives (160 - 93 - 40 - 5)
			// / 2 = 11. Without a pointer and a 120-wide row it gives (120 - 93) / 2 = 13.
			offsetX = (width - this.labelWidth - this.firstWidgetId - 5) / 2;
		} else {
			offsetX = (width - this.labelWidth) / 2;
		}
		
		if(offsetX < 0) {
			offsetX = 0;
		}
		
		// Only the selected row, and only when its painted band (from 16 below the row top, 29
		// tall) lies inside the list area after scrolling, gets typeId true and a clip to the
		// label box. Every other row is painted with typeId false.
		if(this.selectedRow == index && y - this.scrollArea.target + 16 > this.originY + this.cursorY && y - this.scrollArea.target + 16 + 29 < this.originY + this.cursorY + this.listHeight - this.padding) {
			g.setClip(x + offsetX, y, this.labelWidth + 1, this.spacing);
			contact.history.typeId = true;
			contact.history.paint(g, x + offsetX, y + 2 + 14);
			this.drawCursor(g);
		} else {
			contact.history.typeId = false;
			contact.history.paint(g, x + offsetX, y + 2 + 14);
		}
	}
	
	public final void drawHighlight(ScreenGraphics g, int x, int y, int width) {
		g.setColor(-4840926);
		// y is the list top, so the 49-tall outline is moved down by selectedRow rows.
		g.drawRect(x - 1, y + (this.selectedRow * this.spacing), width + 1, 49);
	}
	
	public final void drawTitle(ScreenGraphics g) {
		UiRenderer.drawScrollBar(g, this.originX, this.originY, this.width, this.height, 0);
		g.setColor(-805042);
		g.fillRoundRect(this.originX + 20, this.originY + 16, this.width - 40, 16);
		UiRenderer.drawTextEdged(g, this.title, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
		UiRenderer.drawTextEdged(g, Texts.unitName + " :", this.originX + this.width / 2 - 2, this.originY + 16 + 16 + 5, 1, 1, 7);
		Fonts.smallFont.drawText(g, PlayScreen.formatNumber(this.slotValue), this.originX + this.width / 2 + 2, this.originY + 16 + 16 + 6, 0);
	}
	
	/**
	 * After the base reset, each entry's history is reset and the scroll bar is set to the current
	 * scroll target and range.
	 */
	public final void reset() {
		super.reset();
		
		for(int i = 0; i < this.entries.size(); i++) {
			Contact contact = (Contact)this.entries.get(i);
			contact.history.reset();
		}
		
		this.scrollBar.setProgress(this.scrollArea.target, this.scrollArea.maxPosition);
	}
	
	public final void updateSlots() {
		this.scrollArea.updateY();
		
		// Each of the three bottom soft slots handles input if it is positioned. Otherwise a
		// release inside its zone activates it. All zones are 2 * lineHeight wide: the left at x
		// 0, the right at the screen's right edge, the middle centred.
		if(GameMain.hasPointer) {
			if(this.leftSlot != null) {
				if(this.leftSlot.isPositioned()) {
					this.leftSlot.updateInput();
				} else if(GameMain.isReleaseInside(0, MainCanvas.screenHeight - GameMain.topBarHeight - 5, GameMain.lineHeight << 1, GameMain.topBarHeight + 10)) {
					this.leftSlot.activate();
				}
			}
			
			if(this.rightSlot != null) {
				if(this.rightSlot.isPositioned()) {
					this.rightSlot.updateInput();
				} else if(GameMain.isReleaseInside(MainCanvas.screenWidth - (GameMain.lineHeight << 1), MainCanvas.screenHeight - GameMain.topBarHeight - 5, GameMain.lineHeight << 1, GameMain.topBarHeight + 10)) {
					this.rightSlot.activate();
				}
			}
			
			if(this.middleSlot != null) {
				if(this.middleSlot.isPositioned()) {
					this.middleSlot.updateInput();
				} else if(GameMain.isReleaseInside(MainCanvas.centerX - GameMain.lineHeight, MainCanvas.screenHeight - GameMain.topBarHeight - 5, GameMain.lineHeight << 1, GameMain.topBarHeight + 10)) {
					this.middleSlot.activate();
				}
			}
		}
		
		if(this.buttons != null) {
			for(int i = 0; i < this.buttons.size(); i++) {
				((MenuItem)this.buttons.get(i)).updateInput();
			}
		}
		
		// Keep the per-row widgets aligned with the scrolled list
		for(int i = 0; i < this.slotWidgets.size(); i++) {
			int posX = this.originX + 150;
			int posY = this.originY + this.cursorY + (this.spacing * i) + 28 - this.scrollArea.target;
			((MenuItem)this.slotWidgets.get(i)).updateHover(posX, posY);
		}
		
		// A tap selects a row; a second tap on the selected row opens its options
		if(GameMain.pointerReleased && this.entries.size() > 0 && GameMain.isPointerInside(this.originX, this.originY + this.cursorY, this.width, this.listHeight)) {
			// The release is consumed so later handlers in the same frame do not act on the same
			// tap.
			GameMain.pointerReleased = false;
			// Pointer y is measured from the list top, then the scroll offset is added. A tap 30
			// below the top with a target of 60 gives (30 + 60) / 53 = row 1.
			int index = (GameMain.pointerY - (this.originY + this.cursorY) + this.scrollArea.target) / this.spacing;
			
			if(index >= 0 && index < this.entries.size()) {
				if(this.selectedRow != index) {
					this.selectedRow = index;
					return;
				}
				
				this.onSelect();
			}
		}
	}
	
	public final void rebuildScrollArea() {
		// The scroll range is the total row height minus the visible height, plus 2. Four rows
		// give 212 - 115 + 2 = 99. Two rows give -7.
		int maxY = this.entries.size() * this.spacing - this.listHeight + 2;
		this.scrollArea = new DragScroller(this.originX + 20, this.originY + GameMain.topBarHeight, this.width - 20 - 20, this.listHeight, maxY, true);
		// Scrolls so the selected row sits about mid-list. Row 2 gives 3 * 53 - 57 = 102.
		this.scrollArea.setPosition((this.selectedRow + 1) * this.spacing - this.listHeight / 2);
	}
	
	public static void initStatics() {
		
	}
	
	public static void cinitclone() {
		IntRegistry.addValue(114);
		initStatics();
	}
	
	public static void clears() {
		// Drops the static instance reference.
		instance = null;
	}
	
	static {
		Static.regClass(118);
		cinitclone();
	}
}
