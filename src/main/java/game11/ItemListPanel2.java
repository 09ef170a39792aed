/*
 * Shows a scrollable list of SocialEntry rows and gives each one a button whose label, action id
 * and style follow owner.status. A status of 0 gives id 7, 1 gives id 8 dimmed, and any other
 * value gives id 9 highlighted. The constructor fills rows in the same order as entries, and
 * drawing, input and highlightRow all index rows by entry position, so both lists must stay
 * aligned. onClick opens an AuctionDetailPanel for id 7 and sends sendByteTwenty with the entry
 * uid for ids 8 and 9. draw paints the frame, the selection outline and the visible rows, or a
 * spinner while animating. updateHover turns pointer taps into row selection, and a private
 * ScrollBar mirrors the inherited Scrollbar on each onUpdate.
 */
package game11;

public final class ItemListPanel2 extends SelectionDialog {
	public static ItemListPanel2 instance;
	/**
	 * Printed by drawFrame after the currency label. It takes the constructor argument.
	 */
	private int level;
	private ObjectList rows;
	/**
	 * Holds the boxWidth of the first row button, which drawEntry subtracts when centring on
	 * pointer devices.
	 */
	private int rowHeight;
	private ScrollBar scrollbar;
	/**
	 * Width given to each owner drawing, and to its clip on the selected row.
	 */
	private int nameWidth;
	static {
		Static.regClass(115);
		initStatics();
	}

	public ItemListPanel2(final ObjectList list, final int level) {
		super((byte)0, list, GameText.rubySpendLabel, 200, 180);
		this.level = 0;
		this.rows = new ObjectList();
		this.rowHeight = 0;
		this.scrollbar = new ScrollBar();
		this.nameWidth = 93;
		this.level = level;
		// Key devices cap the width at 160 and re-centre the dialog on GameView.centerX.
		if (!MainCanvas.hasPointerEvents) {
			if (super.width > 160) {
				super.width = 160;
			}
			super.originX = GameView.centerX - super.width / 2;
		}
		this.anchorY = 55;
		super.spacing = 53;
		// The list starts 55 pixels below the top and each row is 53 tall. A height of 180 leaves
		// 180 - 55 - 10 = 115 pixels, about two rows.
		this.listHeight = super.height - this.anchorY - 10;
		super.widgets.clear();
		if (!MainCanvas.hasPointerEvents) {
			super.widgets.add(super.confirmButton);
		}
		if (MainCanvas.hasPointerEvents) {
			// On pointer devices the input field is placed near the top-right corner, at originX +
			// width - 16 and originY + 24.
			super.inputField.setLabel(super.originX + 20 + super.width - 36, super.originY + 16 + 8, InfoPanel.frameTop, "");
		}
		else {
			super.widgets.add(super.inputField);
		}
		// A parameter of -1 makes onClick case 7 keep the current selectedRow, so choosing
		// selectButton opens details for the selected row.
		super.selectButton.actionId = 7;
		super.selectButton.actionParam = -1;
		for (int i = 0; i < super.entries.size(); ++i) {
			Button button;
			final SocialEntry socialEntry;
			if ((socialEntry = (SocialEntry)super.entries.get(i)).owner.status == 0) {
				button = new Button(GameText.viewLabel, 7, i, this);
			}
			else if (socialEntry.owner.status == 1) {
				(button = new Button(GameText.receiveLabel, 8, i, this)).setDimStyle();
			}
			else {
				(button = new Button(GameText.claimedLabel, 9, i, this)).setHighlightStyle();
			}
			// Each row button sits at x = originX + 150, 28 pixels below its row top. updateHover
			// repeats this formula and subtracts the scroll target.
			button.setLabel(super.originX + 150, super.originY + this.anchorY + super.spacing * i + 28, InterfaceDrawer.cachedFontAx, button.label);
			this.rows.add(button);
			// Only the first button's boxWidth is kept, so every row is assumed to use the same
			// width.
			if (this.rowHeight == 0) {
				this.rowHeight = button.boxWidth;
			}
		}
		super.layoutWidgets(super.widgets);
		this.scrollbar.setBounds(super.originX + super.width - 20 + super.padding, super.originY + this.anchorY - 1, this.listHeight - super.padding);
	}

	public final void highlightRow(final byte byte1) {
		final Button button;
		(button = (Button)this.rows.get(byte1)).label = GameText.claimedLabel;
		button.actionId = 9;
		button.setHighlightStyle();
	}

	public final void onClick(final int n, final int selectedRow) {
		switch (n) {
			case 7: {
				// -1 comes from selectButton and keeps the current row. Any other value is the row
				// index carried by the row's own button.
				if (selectedRow != -1) {
					this.selectedRow = selectedRow;
				}
				final SocialEntry entry = (SocialEntry)super.entries.get(this.selectedRow);
				new AuctionDetailPanel(super.kind, entry).activateFrom(MainCanvas.gameState);
				break;
			}
			case 8: {
				this.selectedRow = selectedRow;
				final SocialEntry entry2 = (SocialEntry)super.entries.get(this.selectedRow);
				// The byte cast keeps only the low 8 bits of uid, so 300 would be sent as 44.
				// Cases 8 and 9 send the same command.
				CommandSender.getInstance().sendByteTwenty((byte)entry2.uid);
				break;
			}
			case 9: {
				this.selectedRow = selectedRow;
				final SocialEntry entry3 = (SocialEntry)super.entries.get(this.selectedRow);
				CommandSender.getInstance().sendByteTwenty((byte)entry3.uid);
				break;
			}
		}
		// Runs for every action id, including the three handled above.
		super.onClick(n, selectedRow);
	}

	@Override
	public final void onSelect() {
		if (super.entries.size() == 0) {
			return;
		}
		super.selectedEntry = (SocialEntry)super.entries.get(super.selectedRow);
		if (super.selectedEntry != null) {
			final ObjectList list;
			(list = new ObjectList()).add(super.selectButton);
			MainCanvas.tutorialPanel.openOptionMenu(list, 2, GameText.infoLabel);
		}
	}

	@Override
	public final void onConfirm() {
		// Only key devices get the selected row's button added, so on pointer devices, or with no
		// entries, the menu opens with no buttons.
		final ObjectList list = new ObjectList();
		final String menuLabel = GameText.menuLabel;
		if (super.entries.size() > 0) {
			super.selectedEntry = (SocialEntry)super.entries.get(super.selectedRow);
			if (super.selectedEntry != null && !MainCanvas.hasPointerEvents) {
				list.add((Button)this.rows.get(super.selectedRow));
			}
		}
		MainCanvas.tutorialPanel.openOptionMenu(list, 2, menuLabel);
	}

	public final void draw(final Painter painter) {
		// The parent is painted first so this dialog appears over it.
		if (super.parent != null) {
			super.parent.draw(painter);
		}
		// Nothing of this dialog is drawn while the chat background is the current screen.
		if (MainCanvas.currentScreen == MainCanvas.background) {
			return;
		}
		MainCanvas.resetClip(painter);
		this.drawFrame(painter);
		super.inputField.drawAt(painter, super.inputField.posX, super.inputField.posY);
		final int originX = super.originX + 20;
		int anchorY = super.originY + this.anchorY;
		this.drawSelection(painter);
		if (!super.animating) {
			if (super.selectedRow >= 0) {
				// drawRow adds selectedRow * spacing itself, so it is given the list top rather
				// than the row top.
				this.drawRow(painter, originX, anchorY - 1, super.width - 40);
			}
			for (int i = 0; i < super.entries.size(); ++i) {
				// Draws a row only if it overlaps the list area widened by one spacing above and
				// below, with the row's y shifted by the scroll target.
				if (anchorY - super.scrollBar.target + super.spacing >= super.originY + this.anchorY && anchorY - super.scrollBar.target - super.spacing <= super.originY + this.anchorY + this.listHeight) {
					this.drawEntry(painter, (SocialEntry)super.entries.get(i), originX, anchorY, i, super.width - 40);
				}
				anchorY += super.spacing;
			}
		}
		else {
			// Each spinner frame holds for 6 ticks of frameCounter before wrapping at frameCount.
			MessagePanel2.spinnerSprite.draw(MainCanvas.frameCounter / 6 % MessagePanel2.spinnerSprite.frameCount, super.originX + super.width / 2, anchorY + super.spacing, 0, 3, painter);
		}
		MainCanvas.resetClip(painter);
		// The private scrollbar is drawn only when the list is longer than the visible area.
		if (super.scrollBar.maxPosition > 0) {
			this.scrollbar.draw(painter);
		}
		if (super.widgets != null) {
			for (int j = 0; j < super.widgets.size(); ++j) {
				final Button button;
				(button = (Button)super.widgets.get(j)).drawAt(painter, button.posX, button.posY);
			}
		}
		if (super.fireImages != null) {
			super.fireImages.drawAt(painter, super.fireImages.posX, super.fireImages.posY);
		}
	}

	public final void drawEntry(final Painter painter, final SocialEntry socialEntry, final int n, final int n2, final int n3, final int n4) {
		if (socialEntry == null) {
			return;
		}
		painter.setColor(-2573687);
		// The row box is 48 tall, with an 11-pixel header strip inset 2 pixels. The header text
		// reads the label, the formatted amount and the currency.
		painter.fillRect(n, n2, n4, 48);
		painter.setColor(-5271191);
		painter.fillRect(n + 2, n2 + 2, n4 - 4, 11);
		InterfaceDrawer.drawShadowTextFont(painter, new StringBuffer(String.valueOf(GameText.rubySpendLabel)).append(" ").append(GameHud.formatNumber(socialEntry.owner.amount)).append(" ").append(GameText.rubyCurrency).toString(), n + n4 / 2, n2 + 2, 2, (byte)5);
		if (MainCanvas.hasPointerEvents) {
			((Button)this.rows.get(n3)).draw(painter);
		}
		int n5;
		// n5 centres the owner drawing. With n4 = 160, nameWidth 93 and a 40-pixel button, pointer
		// mode gives (160-93-40-5)/2 = 11 and key mode gives (160-93)/2 = 33. Negative results
		// become 0.
		if (MainCanvas.hasPointerEvents) {
			n5 = (n4 - this.nameWidth - this.rowHeight - 5) / 2;
		}
		else {
			n5 = (n4 - this.nameWidth) / 2;
		}
		if (n5 < 0) {
			n5 = 0;
		}
		// The selected row gets hovered and a clip only while its owner area, 16 to 45 pixels
		// below the row top after scrolling, lies inside the list area minus padding.
		if (super.selectedRow == n3 && n2 - super.scrollBar.target + 16 > super.originY + this.anchorY && n2 - super.scrollBar.target + 16 + 29 < super.originY + this.anchorY + this.listHeight - super.padding) {
			painter.setClip(n + n5, n2, this.nameWidth + 1, super.spacing);
			socialEntry.owner.hovered = true;
			socialEntry.owner.drawAt(painter, n + n5, n2 + 2 + 14);
			this.drawSelection(painter);
		}
		else {
			socialEntry.owner.hovered = false;
			socialEntry.owner.drawAt(painter, n + n5, n2 + 2 + 14);
		}
	}

	public final void drawRow(final Painter painter, final int n, final int n2, final int n3) {
		painter.setColor(-4840926);
		// The outline is 49 tall, one pixel more than the 48-pixel row box, and starts one pixel
		// to the left of it.
		painter.drawRect(n - 1, n2 + super.selectedRow * super.spacing, n3 + 1, 49);
	}

	public final void drawFrame(final Painter painter) {
		InterfaceDrawer.drawPanelBorder(painter, super.originX, super.originY, super.width, super.height, 0);
		painter.setColor(-805042);
		painter.fillRoundRect(super.originX + 20, super.originY + 16, super.width - 40, 16);
		// Below the title, the currency label and the level number sit 2 pixels either side of the
		// centre line.
		InterfaceDrawer.drawOutlinedText(painter, super.title, super.originX + super.width / 2, super.originY + 18, 2, 6, 5);
		InterfaceDrawer.drawOutlinedText(painter, new StringBuffer(String.valueOf(GameText.rubyCurrency)).append(" :").toString(), super.originX + super.width / 2 - 2, super.originY + 37, 1, 1, 7);
		Fonts.BaseFont.drawText(painter, GameHud.formatNumber(this.level), super.originX + super.width / 2 + 2, super.originY + 38, 0);
	}

	@Override
	public final void onUpdate() {
		// Each owner is updated first, then the private scrollbar thumb is synced from the
		// inherited target and maximum.
		super.onUpdate();
		for (int i = 0; i < super.entries.size(); ++i) {
			((SocialEntry)super.entries.get(i)).owner.update();
		}
		this.scrollbar.updateThumb(super.scrollBar.target, super.scrollBar.maxPosition);
	}

	@Override
	public final void rebuildScroll() {
		// Maximum scroll is rows * spacing - listHeight + 2, so five rows give 265 - 115 + 2 =
		// 152. When the rows fit, the value is negative.
		final int n = super.entries.size() * super.spacing - this.listHeight + 2;
		super.scrollBar = new Scrollbar(super.originX + 20, super.originY + this.anchorY, super.width - 40, this.listHeight, n, true);
		// Aims to place the bottom of the selected row at the middle of the list area. Row 0 gives
		// 53 - 57 = -4.
		super.scrollBar.setPosition((super.selectedRow + 1) * super.spacing - this.listHeight / 2);
	}

	@Override
	public final void updateHover() {
		super.scrollBar.updatePrimary();
		// Three bottom-bar slots, each 2 * itemSize wide, sit at the left, right and centre. A
		// slot that is already positioned handles its own input, otherwise a click inside the slot
		// activates it.
		if (MainCanvas.hasPointerEvents) {
			if (super.moveImages != null) {
				if (super.moveImages.isPositioned()) {
					super.moveImages.updateInput();
				}
				else if (MainCanvas.isPointerClickedIn(0, GameView.screenHeight - MainCanvas.bottomBarHeight - 5, MainCanvas.itemSize << 1, MainCanvas.bottomBarHeight + 10)) {
					super.moveImages.activate();
				}
			}
			if (super.fireImages != null) {
				if (super.fireImages.isPositioned()) {
					super.fireImages.updateInput();
				}
				else if (MainCanvas.isPointerClickedIn(GameView.screenWidth - (MainCanvas.itemSize << 1), GameView.screenHeight - MainCanvas.bottomBarHeight - 5, MainCanvas.itemSize << 1, MainCanvas.bottomBarHeight + 10)) {
					super.fireImages.activate();
				}
			}
			if (super.otherImages != null) {
				if (super.otherImages.isPositioned()) {
					super.otherImages.updateInput();
				}
				else if (MainCanvas.isPointerClickedIn(GameView.centerX - MainCanvas.itemSize, GameView.screenHeight - MainCanvas.bottomBarHeight - 5, MainCanvas.itemSize << 1, MainCanvas.bottomBarHeight + 10)) {
					super.otherImages.activate();
				}
			}
		}
		if (super.widgets != null) {
			for (int i = 0; i < super.widgets.size(); ++i) {
				((Button)super.widgets.get(i)).updateInput();
			}
		}
		for (int j = 0; j < this.rows.size(); ++j) {
			// Row button hit areas follow the scroll by subtracting the target from the
			// constructor's y.
			final int n = super.originY + this.anchorY + super.spacing * j + 28 - super.scrollBar.target;
			((Button)this.rows.get(j)).updateMouse(super.originX + 150, n);
		}
		// The click is consumed and mapped to a row. A tap 40 pixels below the list top with a
		// target of 60 gives (40+60)/53 = row 1. The first tap selects the row and a second tap on
		// it calls onSelect.
		if (MainCanvas.pointerClicked && super.entries.size() > 0 && MainCanvas.isPointerAt(super.originX, super.originY + this.anchorY, super.width, this.listHeight)) {
			MainCanvas.pointerClicked = false;
			final int n2;
			if ((n2 = (MainCanvas.pointerY - (super.originY + this.anchorY) + super.scrollBar.target) / super.spacing) >= 0) {
				if (n2 < super.entries.size()) {
					if (super.selectedRow != n2) {
						super.selectedRow = n2;
						return;
					}
					this.onSelect();
				}
			}
		}
	}

	/**
	 * Empty. initStatics still calls it after registering.
	 */
	public static void setDefaults() {
	}

	public static void initStatics() {
		IntList.add(110);
		setDefaults();
	}

	public static void clearStatics() {
		ItemListPanel2.instance = null;
	}
}
