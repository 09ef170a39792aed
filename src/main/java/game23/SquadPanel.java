/*
 * Shows a scrollable list of Notice entries, each drawn as a card with a ruby-spent header and its
 * icon, with the running ruby total in the title bar. The constructor builds a list of slot
 * widgets in step with the entries, so slot i belongs to entry i. The widget's code, 7, 8 or 9, is
 * chosen from the entry icon's action. onRelease handles those codes: 7 opens an
 * AuctionDetailPanel for the entry, while 8 and 9 send the entry id through sendByteStatus.
 * setSlotEmpty switches a slot to code 9 in place. updateSlots hit-tests the slot widgets at their
 * scrolled positions and turns list taps into selection. Rendering is split between
 * renderIfVisible and drawEntry.
 */
package game23;

public final class SquadPanel
extends ListWindow {
	public static SquadPanel instance;
	private int rubyTotal = 0;
	private ObjectList slotList = new ObjectList();
	private int firstSlot = 0;
	private ScrollBar2 scrollIndicator = new ScrollBar2();
	/**
	 * Width in pixels set aside for the entry icon. drawEntry uses it to center the icon.
	 */
	private int nameWidth = 93;

	static {
		Static.regClass(115);
		SquadPanel.initClass();
	}

	public SquadPanel(ObjectList item, int value) {
		super((byte)0, item, GameText.rubySpentLabel, 200, 180);
		this.rubyTotal = value;
		if (!GameCanvas.touchEnabled) {
			// Without touch input, the window is capped at 160 pixels wide and centered again on
			// the screen.
			if (this.width > 160) {
				this.width = 160;
			}
			this.originX = GameScreen.centerX - this.width / 2;
		}
		this.anchorY = 55;
		this.gap = 53;
		// With the default height of 180, this leaves 180 - 55 - 10 = 115 pixels for the list.
		this.listHeight = this.height - this.anchorY - 10;
		this.buttons.clear();
		if (!GameCanvas.touchEnabled) {
			this.buttons.add(this.okButton);
		}
		if (GameCanvas.touchEnabled) {
			this.closeButton.place(this.originX + 20 + this.width - 36, this.originY + 16 + 8, ItemPanel.headerFont, "");
		} else {
			this.buttons.add(this.closeButton);
		}
		// The shared use button reports code 7 with index -1, so onRelease opens the details of
		// the current selectedRow.
		this.useButton.code = 7;
		this.useButton.param = -1;
		for (int i = 0; i < this.entries.size(); i++) {
			Widget inputField;
			Notice popup = (Notice)this.entries.get(i);
			if (popup.icon.action == 0) {
				inputField = new Widget(GameText.viewLabel, 7, i, this);
			} else if (popup.icon.action == 1) {
				inputField = new Widget(GameText.receiveLabel, 8, i, this);
				inputField.setStyleRight();
			} else {
				inputField = new Widget(GameText.receivedLabel, 9, i, this);
				inputField.setStyleCenter();
			}
			// Slot i sits at x offset 150, 28 pixels into its row. updateSlots hit-tests it at
			// this same position, shifted by the scroll target.
			inputField.place(this.originX + 150, this.originY + this.anchorY + this.gap * i + 28, PanelRenderer.textFormat117, inputField.label);
			this.slotList.add(inputField);
			// Keeps the box width of the first slot that has a nonzero width. drawEntry uses it on
			// touch screens to leave room for the slot button.
			if (this.firstSlot == 0) {
				this.firstSlot = inputField.boxWidth;
			}
		}
		this.layoutRow(this.buttons);
		this.scrollIndicator.setBounds(this.originX + this.width - 20 + this.indent, this.originY + this.anchorY - 1, this.listHeight - this.indent);
	}

	/**
	 * index is used directly as a slotList position, so it must be a valid entry row.
	 */
	public final void setSlotEmpty(byte index) {
		Widget c = (Widget)this.slotList.get(index);
		c.label = GameText.receivedLabel;
		c.code = 9;
		c.setStyleCenter();
	}

	public final void onRelease(int param, int index) {
		Notice popup;
		switch (param) {
			case 7: {
				// An index of -1 comes from the use button and keeps the current row.
				if (index != -1) {
					this.selectedRow = index;
				}
				popup = (Notice)this.entries.get(this.selectedRow);
				new AuctionDetailPanel(this.kind, popup).enterFrom(GameCanvas.stateManager);
				break;
			}
			case 8: {
				this.selectedRow = index;
				popup = (Notice)this.entries.get(this.selectedRow);
				// The id is narrowed to a byte before sending, so only its low 8 bits are carried.
				GameMessageSender.getInstance().sendByteStatus((byte)popup.id);
				break;
			}
			case 9: {
				this.selectedRow = index;
				popup = (Notice)this.entries.get(this.selectedRow);
				GameMessageSender.getInstance().sendByteStatus((byte)popup.id);
				break;
			}
		}
		super.onRelease(param, index);
	}

	public final void onSelect() {
		if (this.entries.size() == 0) {
			return;
		}
		// selectedRow is used without a range check, so it must point to a valid row here.
		this.selectedEntry = (Notice)this.entries.get(this.selectedRow);
		if (this.selectedEntry != null) {
			ObjectList pButtonList = new ObjectList();
			pButtonList.add(this.useButton);
			GameCanvas.tipBox.showTip(pButtonList, 2, GameText.infoLabel);
		}
	}

	public final void onConfirm() {
		ObjectList pButtonList = new ObjectList();
		String string = GameText.menuLabel;
		// The slot widget for the current row is offered only without touch input. Otherwise the
		// menu opens with an empty button list.
		if (this.entries.size() > 0) {
			this.selectedEntry = (Notice)this.entries.get(this.selectedRow);
			if (this.selectedEntry != null && !GameCanvas.touchEnabled) {
				pButtonList.add((Widget)this.slotList.get(this.selectedRow));
			}
		}
		GameCanvas.tipBox.showTip(pButtonList, 2, string);
	}

	public final void renderIfVisible(ScaledGraphics g) {
		if (this.previous != null) {
			this.previous.renderIfVisible(g);
		}
		// The previous window is still drawn first, but this window's own content is skipped while
		// the friend list is the main screen.
		if (GameCanvas.mainScreen == GameCanvas.friendList) {
			return;
		}
		GameCanvas.applyCamera(g);
		this.drawTitle(g);
		this.closeButton.draw(g, this.closeButton.x, this.closeButton.y);
		int n = this.originX + 20;
		int n2 = this.originY + this.anchorY;
		this.drawCursor(g);
		if (!this.showingAnimation) {
			Notice popup;
			if (this.selectedRow >= 0) {
				this.drawSelection(g, n, n2 - 1, this.width - 40);
			}
			for (int n3 = 0; n3 < this.entries.size(); n3++) {
				// An entry is drawn only if, after the scroll offset, it lies within one gap of
				// the list viewport at either end. Entries scrolled further out are skipped,
				// though n2 still advances.
				if (n2 - this.scrollBar.target + this.gap >= this.anchorY + this.originY && n2 - this.scrollBar.target - this.gap <= this.anchorY + this.listHeight + this.originY) {
					popup = (Notice)this.entries.get(n3);
					this.drawEntry(g, popup, n, n2, n3, this.width - 40);
				}
				n2 += this.gap;
			}
		} else {
			// While the animation runs, a spinner is shown in place of the list. It advances one
			// tile every 6 frames and wraps at tileCount.
			Dialog.spinner.drawFrame(GameCanvas.frameCount / 6 % Dialog.spinner.tileCount, this.originX + this.width / 2, n2 + this.gap, 0, 3, g);
		}
		GameCanvas.applyCamera(g);
		// The scroll indicator appears only when the content is taller than the list area.
		if (this.scrollBar.maxPosition > 0) {
			this.scrollIndicator.draw(g);
		}
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); i++) {
				Widget c = (Widget)this.buttons.get(i);
				c.draw(g, c.x, c.y);
			}
		}
		if (this.fireImages != null) {
			this.fireImages.draw(g, this.fireImages.x, this.fireImages.y);
		}
	}

	/**
	 * Draws a 48-pixel card with an 11-pixel header strip. The header joins the ruby-spent label,
	 * the formatted icon line count and the ruby label.
	 */
	public final void drawEntry(ScaledGraphics g, Notice slot, int x0, int y, int index, int width) {
		if (slot == null) {
			return;
		}
		g.setColor(-2573687);
		g.fillRect(x0, y, width, 48);
		g.setColor(-5271191);
		g.fillRect(x0 + 2, y + 2, width - 4, 11);
		PanelRenderer.drawTextWithStyle(g, new StringBuffer(String.valueOf(GameText.rubySpentLabel)).append(" ").append(PvpScreen.formatValue(slot.icon.lines)).append(" ").append(GameText.rubyLabel).toString(), x0 + width / 2, y + 2, 2, (byte)5);
		if (GameCanvas.touchEnabled) {
			Widget slotButton = (Widget)this.slotList.get(index);
			slotButton.drawButton(g);
		}
		// Centers the icon in the space left over. With a width of 120 on a touch screen and a
		// first-slot width of 40, (120 - 93 - 40 - 5) / 2 = -9, which is clamped to 0. Without
		// touch, (120 - 93) / 2 gives 13.
		int centerOffset = GameCanvas.touchEnabled ? (width - this.nameWidth - this.firstSlot - 5) / 2 : (width - this.nameWidth) / 2;
		if (centerOffset < 0) {
			centerOffset = 0;
		}
		// The selected icon is drawn hovered only when its 29-pixel band, starting 16 pixels into
		// the card, lies fully inside the scrolled viewport. It is then clipped to the icon width
		// plus 1.
		if (this.selectedRow == index && y - this.scrollBar.target + 16 > this.originY + this.anchorY && y - this.scrollBar.target + 16 + 29 < this.originY + this.anchorY + this.listHeight - this.indent) {
			g.setClip(x0 + centerOffset, y, this.nameWidth + 1, this.gap);
			slot.icon.hovered = true;
			slot.icon.draw(g, x0 + centerOffset, y + 2 + 14);
			this.drawCursor(g);
		} else {
			slot.icon.hovered = false;
			slot.icon.draw(g, x0 + centerOffset, y + 2 + 14);
		}
	}

	/**
	 * Outlines the 48-pixel card at the selected row with a 49-pixel rectangle. This expects y to
	 * be the top of the list, so the row offset is selectedRow times gap.
	 */
	public final void drawSelection(ScaledGraphics g, int x0, int y, int width) {
		g.setColor(-4840926);
		g.drawRect(x0 - 1, y + this.selectedRow * this.gap, width + 1, 49);
	}

	public final void drawTitle(ScaledGraphics g) {
		PanelRenderer.drawScrollPanel(g, this.originX, this.originY, this.width, this.height, 0);
		g.setColor(-805042);
		g.fillRoundRect(this.originX + 20, this.originY + 16, this.width - 40, 16);
		PanelRenderer.drawOutlinedText(g, this.title, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
		// The ruby label is drawn 2 pixels left of center and the formatted total 2 pixels right
		// of it.
		PanelRenderer.drawOutlinedText(g, new StringBuffer(String.valueOf(GameText.rubyLabel)).append(" :").toString(), this.originX + this.width / 2 - 2, this.originY + 37, 1, 1, 7);
		Fonts.smallFont.drawString(g, PvpScreen.formatValue(this.rubyTotal), this.originX + this.width / 2 + 2, this.originY + 38, 0);
	}

	public final void onShow() {
		super.onShow();
		for (int i = 0; i < this.entries.size(); i++) {
			Notice popup = (Notice)this.entries.get(i);
			popup.icon.initStyles();
		}
		// Brings the custom indicator in line with the scroll position at the moment the window is
		// shown.
		this.scrollIndicator.update(this.scrollBar.target, this.scrollBar.maxPosition);
	}

	public final void updateSlots() {
		this.scrollBar.update();
		// On touch screens, the three bottom-bar widgets are updated once placed. Until then, each
		// activates on a press inside its zone, which is two row heights wide: the left corner for
		// moveImages, the right corner for fireImages and the center for otherImages.
		if (GameCanvas.touchEnabled) {
			if (this.moveImages != null) {
				if (this.moveImages.isPlaced()) {
					this.moveImages.update();
				} else if (GameCanvas.isPressed(0, GameScreen.screenHeight - GameCanvas.statusBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.statusBarHeight + 10)) {
					this.moveImages.activate();
				}
			}
			if (this.fireImages != null) {
				if (this.fireImages.isPlaced()) {
					this.fireImages.update();
				} else if (GameCanvas.isPressed(GameScreen.screenWidth - (GameCanvas.rowHeight << 1), GameScreen.screenHeight - GameCanvas.statusBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.statusBarHeight + 10)) {
					this.fireImages.activate();
				}
			}
			if (this.otherImages != null) {
				if (this.otherImages.isPlaced()) {
					this.otherImages.update();
				} else if (GameCanvas.isPressed(GameScreen.centerX - GameCanvas.rowHeight, GameScreen.screenHeight - GameCanvas.statusBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.statusBarHeight + 10)) {
					this.otherImages.activate();
				}
			}
		}
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); i++) {
				Widget c = (Widget)this.buttons.get(i);
				c.update();
			}
		}
		for (int i = 0; i < this.slotList.size(); i++) {
			int n = this.originY + this.anchorY + this.gap * i + 28 - this.scrollBar.target;
			Widget b = (Widget)this.slotList.get(i);
			b.checkMouse(this.originX + 150, n);
		}
		// The release is consumed here. The row is found from the pointer's offset into the
		// scrolled list. With the list top at 75, a scroll target of 53 and pointerY at 130, (130
		// - 75 + 53) / 53 gives row 2. A first tap selects the row, and a second tap on the same
		// row calls onSelect.
		if (GameCanvas.releaseActive && this.entries.size() > 0 && GameCanvas.isPointerInside(this.originX, this.originY + this.anchorY, this.width, this.listHeight)) {
			GameCanvas.releaseActive = false;
			int index = (GameCanvas.pointerY - (this.originY + this.anchorY) + this.scrollBar.target) / this.gap;
			if (index >= 0 && index < this.entries.size()) {
				if (this.selectedRow != index) {
					this.selectedRow = index;
				} else {
					this.onSelect();
				}
			}
		}
	}

	public final void createList() {
		// The scroll range is the content height minus the visible height, plus 2. With 4 entries
		// and a list height of 115, that is 212 - 115 + 2 = 99.
		int n = this.entries.size() * this.gap - this.listHeight + 2;
		this.scrollBar = new ScrollBar(this.originX + 20, this.originY + GameCanvas.statusBarHeight, this.width - 40, this.listHeight, n, true);
		// The requested start position puts the row below the selection at the middle of the view.
		// With selectedRow 0, the request is 53 - 57 = -4.
		this.scrollBar.setPosition((this.selectedRow + 1) * this.gap - this.listHeight / 2);
	}

	public static void initStatics() {
	}

	public static void initClass() {
		IntCollector.add(110);
		SquadPanel.initStatics();
	}

	/**
	 * Only the instance field is cleared; the class has no other statics.
	 */
	public static void clearStatics() {
		SquadPanel.instance = null;
	}
}
