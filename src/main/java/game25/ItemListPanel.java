/*
 * Shows a centered list of a unit's received items, with a power total, one close button and a
 * scrolling row area. The constructor sizes the panel from ItemListPanel2.instance and wraps each
 * item's text into labels once. It also builds the Scrollbar and the HpBar indicator from the item
 * count. paint draws the rows through a clip shifted by the scroll position. Each tick applies
 * scroll momentum and passes the new position to the indicator, while pressKeyButton moves button
 * focus with directions 0 and 2 and scrolls by rows with 1 and 3.
 */
package game25;

public final class ItemListPanel extends ButtonRow {

	/**
	 * Drawn as the scroll indicator at the list's right edge and updated each tick from the scroll
	 * bar.
	 */
	private HpBar cursor;
	private ChatItem unit;
	private Widget backButton;
	private int focusIndex;
	/**
	 * Row index for keyboard scrolling, clamped to the item rows; it is used only to pick a scroll
	 * position.
	 */
	private int scrollOffset;
	private ObjectList buttons;
	private Scrollbar scrollBar;
	private int listHeight;
	/**
	 * Inner inset in pixels: it narrows the list area and offsets the rows inside it.
	 */
	private int padding14;

	static {
		Static.regClass(110);
		cinitclone();
	}

	public static void initStatics() {}

	public static void cinitclone() {
		IntRegistry.add(75);
		initStatics();
	}

	public static void clears() {
	}

	public ItemListPanel(byte kind, ChatItem unit) {
		super(kind);
		this.buttons = new ObjectList();
		this.scrollOffset = 0;
		this.cursor = new HpBar();
		this.unit = unit;
		// Panels wider than 180 px keep a 10 px margin on each side; narrower ones use the full
		// width.
		if (ItemListPanel2.instance.width > 180) {
			this.width = ItemListPanel2.instance.width - 20;
		} else {
			this.width = ItemListPanel2.instance.width;
		}

		this.height = ItemListPanel2.instance.height;
		this.originX = LoopCanvas.centerX - this.width / 2;
		this.originY = LoopCanvas.centerY - this.height / 2;
		this.focusIndex = 0;
		this.scrollOffset = 0;
		this.padding = 29;
		this.padding14 = 5;
		// Visible list height, which is the panel height less 80 px and one button height; the
		// scroll bar, clip, border and indicator all use it.
		this.listHeight = this.height - 80 - Widget.defaultHeight;
		this.backButton = new Widget(GameText.closeLabel, -1, this);
		this.buttons.clear();
		this.buttons.add(this.backButton);
		this.addGroup(0, this.buttons);
		// Scroll range is the total row height minus the visible height plus the inset at top and
		// bottom, e.g. 10 rows at 29 px with a 200 px list give 290 - 200 + 10 = 100 px.
		int contentHeight = unit.icon.count * this.padding - this.listHeight + (this.padding14 << 1);
		this.scrollBar = new Scrollbar(this.originX + 10, this.originY + 68, this.width - 20 - this.padding14,
				this.listHeight, contentHeight, true);
		// The indicator sits 10 px inside the right edge and spans the list height.
		this.cursor.init(this.originX + this.width - 10, this.originY + 69, this.listHeight);

		// Each label is wrapped here as "count name" to 70 px less than the panel width, so
		// paintRows only renders it.
		for (int i = 0; i < unit.icon.items.size(); ++i) {
			TextItem item;
			(item = (TextItem) unit.icon.items.get(i)).labels = Fonts.wrapFont.addWrappedText(
					(new StringBuffer(String.valueOf(item.count))).append(" ").append(item.baseName).toString(),
					this.width - 70);
		}

	}

		public final void onRelease(int id, int value) {
			switch(id) {
			// The close button (id -1) goes back to the chat panel.
			case -1:
				ItemListPanel2.instance.show(GameMain.chatPanel);
				return;
			case 0:
				// Sends the unit's chat id narrowed to a byte.
				PacketSender3.getInstance().sendByteM((byte) this.unit.chatId);
			default:
			}
		}	



	public final void paint(Painter g) {
		if (this.overlay != null) {
			this.overlay.paint(g);
		}

		GameMain.applyCameraOffset(g);
		int x = this.originX + 10;
		int y = this.originY + 38;
		UiUtil.drawFrame(g, this.originX, this.originY, this.width, this.height, 0);
		g.setColor(-805042);
		g.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
		UiUtil.drawCenteredText(g, GameText.cardRewardLabel, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
		Fonts.FontRenderer.drawText(g,
				(new StringBuffer(String.valueOf(GameText.cardPowerLabel))).append(" ")
						.append(BattleScreen.formatNumber(this.unit.icon.icon1)).append(" ").append(GameText.extolLabel)
						.toString(),
				x, y, 0);
		Fonts.FontRenderer.drawText(g, GameText.receivedLabel, x, y + 14, 0);
		UiUtil.drawBorder(g, x, y + 30, this.width - 20 - this.padding14, this.listHeight, (byte) 0, 4);
		GameMain.applyCameraOffset(g);
		// Rows are clipped to the list box and shifted up by the scroll position, so rows scrolled
		// out of the box are not drawn.
		g.setClip(this.originX + 10, this.originY + 68, this.width - 20 - this.padding14, this.listHeight);
		g.translate(0, -this.scrollBar.targetPosition);
		// Rows start 5 px, the inset, below the clip top at 68.
		this.paintRows(g, this.originX + 10, this.originY + 73);
		GameMain.applyCameraOffset(g);
		GameMain.applyCameraOffset(g);
		// The indicator is drawn only when the content overflows the list.
		if (this.scrollBar.maxPosition > 0) {
			this.cursor.draw(g);
		}

		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); ++i) {
				Widget button;
				(button = (Widget) this.buttons.get(i)).drawAtOrigin(g, button.originX, button.originY);
			}
		}
	}

	/**
	 * Draws icon.count rows 29 px apart from the pre-wrapped labels, and draws nothing without a
	 * unit. It expects items to hold at least icon.count entries, because get(row) runs up to
	 * count - 1.
	 */
	private void paintRows(Painter g, int x, int y) {


		if (this.unit == null) {
			return;
		}

		int row;
		for (row = 0; row < this.unit.icon.count; ++row) {
			TextItem item = (TextItem) this.unit.icon.items.get(row);

			item.renderLabels(g, x + this.padding14, y);
			y += this.padding;
		}
	}

	public final void onTick() {
		if (this.overlay != null) {
			this.overlay.onTick();
		}

		super.onTick();
		// Momentum is applied before the indicator reads targetPosition, so both use this tick's
		// position.
		this.scrollBar.applyMomentum();
		this.cursor.update(this.scrollBar.targetPosition, this.scrollBar.maxPosition);
	}

	public final void pressKeyButton() {
		if (this.buttons != null) {
			int count = this.buttons.size();
			// Button focus moves only when the touch UI can show; with the single close button,
			// focus stays at 0.
			if (GameMain.canShowTouchUi() && count > 0) {
				int previous = this.focusIndex;
				if (GameMain.isDirectionHeld(0)) {
					--this.focusIndex;
					GameMain.clearDirectionKeys(0);
				} else if (GameMain.isDirectionHeld(2)) {
					++this.focusIndex;
					GameMain.clearDirectionKeys(2);
				}

				this.focusIndex = UiUtil.clampIndex(this.focusIndex, count - 1, false);
				// Hover flags are rewritten only when focus changed, and then only the focused
				// button is marked.
				if (previous != this.focusIndex && GameMain.canShowTouchUi()) {
					for (int i = 0; i < count; ++i) {
						Widget button = (Widget) this.buttons.get(i);
						if (i == this.focusIndex) {
							button.hovered = true;
						} else {
							button.hovered = false;
						}
					}
				}
			}
		}

		int scrolled = 0;
		if (GameMain.isDirectionHeld(1)) {
			--this.scrollOffset;
			GameMain.clearDirectionKeys(1);
			scrolled = 1;
		} else if (GameMain.isDirectionHeld(3)) {
			++this.scrollOffset;
			GameMain.clearDirectionKeys(3);
			scrolled = 1;
		}

		if (scrolled != 0) {
			this.scrollOffset = UiUtil.clampIndex(this.scrollOffset, this.unit.icon.count - 1, false);
			// Centers the chosen row in the list: offset 4 with a 200 px list gives 5 * 29 - 100 =
			// 45.
			this.scrollBar.setPosition((this.scrollOffset + 1) * this.padding - this.listHeight / 2);
		}

		// Key 5 is cleared before the focused button activates, so one tap fires it once.
		if (GameMain.keyTapped[5]) {
			GameMain.clearKeyTapped(5);
			if (this.buttons != null && this.focusIndex < this.buttons.size()) {
				((Widget) this.buttons.get(this.focusIndex)).activate();
			}
		}

		this.updateFocus();
	}

	public final void updateButtons() {
		super.updateButtons();
		this.scrollBar.updateOnTick();
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); ++i) {
				((Widget) this.buttons.get(i)).updateInput();
			}
		}

	}
}
