/*
 * A selection dialog that lists ChatItem entries as 48-pixel cards, each headed by the icon's
 * lines value and given its own row Widget whose label and action id (7, 8 or 9) depend on the
 * item icon's owner value. The constructor builds these widgets into rows at the same index as
 * items. Each tick, updateButtons moves them with the scroll offset and turns clicks inside the
 * list into row selection. onRelease opens an ItemListPanel for action 7 and sends the item's
 * chatId for actions 8 and 9, then hands every action to the base class.
 */
package game25;

public final class ItemListPanel2 extends SelectDialog {

	/**
	 * Printed after the extol label in the header by paintTitle.
	 */
	private int amount = 0;

	/**
	 * Holds one Widget per item at the same index, built once in the constructor; markRowSelected,
	 * paintItem and updateButtons all index it by row number.
	 */
	private ObjectList rows = new ObjectList();

	/**
	 * Box width of the first row widget only. On pointer devices, paintItem subtracts it when
	 * centring the icon beside the button.
	 */
	private int rowOffset = 0;

	public static ItemListPanel2 instance;

	private HpBar scrollBar32 = new HpBar();

	/**
	 * Width reserved for the item icon; it is also the clip width used for the selected row.
	 */
	private int labelWidth = 93;

	public ItemListPanel2(ObjectList l, int amount) {
		super((byte) 0, l, GameText.cardAchievementLabel, 200, 180);
		this.amount = amount;

		// Without pointer input the dialog is narrowed to at most 160 pixels and recentred on the
		// canvas.
		if (!GameMain.hasPointerEvents) {
			if (this.width > 160) {
				this.width = 160;
			}
			this.x = LoopCanvas.centerX - this.width / 2;
		}

		this.anchorY = 55;
		this.rowStep = 53;
		// Rows start 55 pixels below the top and sit 53 apart. With a height of 180, listHeight is
		// 180 - 55 - 10 = 115, a little over two rows.
		this.listHeight = this.height - this.anchorY - 10;

		// Key devices get the confirm and close widgets. Pointer devices get no widgets; their
		// close button is moved near the top-right corner and painted separately.
		this.widgets.clear();
		if (!GameMain.hasPointerEvents) {
			this.widgets.add(confirmButton);
		}
		if (GameMain.hasPointerEvents) {
			closeButton.configure(this.x + 20 + this.width - 36, this.y + 16 + 8, HudPanel.normalFont, "");
		} else {
			this.widgets.add(closeButton);
		}
		// The shared action button, offered by onSelect, releases action 7 with index -1, so
		// onRelease keeps the current selectedRow.
		this.actionButton.actionId = 7;
		this.actionButton.actionParam = -1;

		for (int i = 0; i < this.items.size(); i++) {
			ChatItem c = (ChatItem) this.items.get(i);
			Widget b;
			// Owner 0 gives a view widget (action 7), owner 1 a right-aligned receive widget (8),
			// and any other value a centred received widget (9).
			if (c.icon.owner == 0) {
				b = new Widget(GameText.viewLabel, 7, i, this);
			} else if (c.icon.owner == 1) {
				b = new Widget(GameText.receiveLabel, 8, i, this);
				b.setRightMode();
			} else {
				b = new Widget(GameText.receivedWantedLabel, 9, i, this);
				b.setCenteredMode();
			}
			// Placed at x + 150, 28 below its row top. For example, row 2 sits at y + 55 + 106 +
			// 28 = y + 189; updateButtons recomputes this minus the scroll offset.
			b.configure(this.x + 150, this.y + this.anchorY + this.rowStep * i + 28, InterfacePanel.icon117, b.text);
			rows.add(b);
			if (rowOffset == 0) {
				rowOffset = b.boxWidth;
			}
		}

		this.setItems(this.widgets);
		// The scroll indicator runs down the right edge, from one pixel above the list for its
		// height less rowPadding.
		this.scrollBar32.init(this.x + this.width - 20 + this.rowPadding, this.y + this.anchorY - 1,
				this.listHeight - this.rowPadding);
	}

	/**
	 * Switches one row widget to the received label and action 9, centred. id is used directly as
	 * a rows index, so it must be in range.
	 */
	public void markRowSelected(byte id) {
		Widget b = (Widget) rows.get(id);
		b.text = GameText.receivedWantedLabel;
		b.actionId = 9;
		b.setCenteredMode();
	}

	public void onRelease(int action, int index) {
		switch (action) {
		case 7:
			// -1 comes from the shared action button and keeps the existing selection; row widgets
			// pass their own index.
			if (index != -1) {
				this.selectedRow = index;
			}
			ChatItem c = (ChatItem) this.items.get(this.selectedRow);

			ItemListPanel p = new ItemListPanel(this.kind, c);
			p.onEnter(GameMain.chatPanel);
			break;
		case 8:
			this.selectedRow = index;
			c = (ChatItem) this.items.get(this.selectedRow);
			// chatId is narrowed to a byte, so only its low 8 bits are sent.
			PacketSender3.getInstance().sendByteM((byte) c.chatId);
			break;
		case 9:
			this.selectedRow = index;
			c = (ChatItem) this.items.get(this.selectedRow);
			PacketSender3.getInstance().sendByteM((byte) c.chatId);
			break;
		}
		// Every action, including those handled above, also reaches the base class.
		super.onRelease(action, index);
	}

	/**
	 * Offers only the shared action button, which in turn opens the item panel for selectedRow
	 * through action 7.
	 */
	public void onSelect() {
		if (this.items.size() == 0) {
			return;
		}
		this.selectedUnit = (ChatItem) this.items.get(this.selectedRow);
		if (this.selectedUnit != null) {
			ObjectList l = new ObjectList();
			l.add(this.actionButton);
			GameMain.tipPanel.showPanel(l, 2, GameText.infoLabel);
		}
	}

	public void onConfirm() {
		ObjectList l = new ObjectList();
		String title = GameText.menuLabel;
		if (this.items.size() > 0) {
			this.selectedUnit = (ChatItem) this.items.get(this.selectedRow);
			// On key devices the selected row's own widget becomes the menu entry. On pointer
			// devices, or with an empty list, the menu opens empty under the generic title.
			if (this.selectedUnit != null && !GameMain.hasPointerEvents) {
				l.add((Widget) this.rows.get(this.selectedRow));
			}
		}
		GameMain.tipPanel.showPanel(l, 2, title);
	}

	public void paint(Painter g) {
		if (this.background != null) {
			this.background.draw(g);
		}

		// While the game map is the active screen, only the background is drawn.
		if (GameMain.screenManager == GameMain.gameMap) {
			return;
		}

		GameMain.applyCameraOffset(g);

		this.paintTitle(g);
		this.closeButton.drawAtOrigin(g, this.closeButton.originX, this.closeButton.originY);

		int x = this.x + 20;
		int y = this.y + this.anchorY;

		paintHighlight(g);

		// While showAnimation is set, an animated icon replaces the list, advancing one frame
		// every 6 frame-counter ticks.
		if (!showAnimation) {
			if (this.selectedRow >= 0) {
				paintRowBackground(g, x, y - 1, this.width - 40);
			}

			for (int i = 0; i < this.items.size(); i++) {
				// A row is drawn only if its scrolled top lies within one rowStep of the visible
				// list. A row 40 pixels above the list top passes (-40 + 53 >= 0); one 60 above
				// (-7) is skipped.
				if (y - this.scrollBar.targetPosition + this.rowStep >= this.anchorY + this.y
						&& y - this.scrollBar.targetPosition - this.rowStep <= this.anchorY + this.listHeight
								+ this.y) {
					this.paintItem(g, (ChatItem) this.items.get(i), x, y, i, this.width - 40);
				}
				y += this.rowStep;
			}
		} else {
			Dialog.iconSprite.drawFrame(GameMain.frameCounter / 6 % Dialog.iconSprite.frameCount,
					this.x + this.width / 2, y + this.rowStep, 0, 3, g);
		}

		GameMain.applyCameraOffset(g);

		// The indicator is drawn only when the rows are taller than the list.
		if (this.scrollBar.maxPosition > 0) {
			this.scrollBar32.draw(g);
		}

		if (this.widgets != null) {
			for (int k = 0; k < this.widgets.size(); k++) {
				Widget b = (Widget) this.widgets.get(k);
				b.drawAtOrigin(g, b.originX, b.originY);
			}
		}
		if (this.rightButton != null) {
			this.rightButton.drawAtOrigin(g, this.rightButton.originX, this.rightButton.originY);
		}
	}

	public void paintItem(Painter g, ChatItem c, int x, int y, int idx, int width) {
		if (c == null) {
			return;
		}

		g.setColor(-2573687);
		g.fillRect(x, y, width, 48);
		g.setColor(-5271191);
		g.fillRect(x + 2, y + 2, width - 4, 11);

		// Heading line: card power label, the formatted icon lines value, then the extol label,
		// centred on the card.
		InterfacePanel.drawStyledText(g, new StringBuffer(String.valueOf(GameText.cardPowerLabel)).append(" ")
				.append(BattleScreen.formatNumber(c.icon.lines)).append(" ")
				.append(GameText.extolLabel).toString(), x + width / 2, y + 2, 2, (byte) 5);

		if (GameMain.hasPointerEvents) {
			((Widget) rows.get(idx)).drawBox(g);
		}

		// The gap centres the icon in the card. With a card width of 120 on a key device, gap =
		// (120 - 93) / 2 = 13. Pointer devices also subtract the button width plus 5, and negative
		// results clamp to 0.
		int gap = (width - labelWidth) / 2;
		if (GameMain.hasPointerEvents) {
			gap = (width - this.labelWidth - this.rowOffset - 5) / 2;
		}
		if (gap < 0) {
			gap = 0;
		}

		// The selected row gets the hovered icon and clip only when its icon band (16 to 45 below
		// the scrolled row top) lies strictly inside the list, less rowPadding. Otherwise the icon
		// is drawn unhovered.
		if (this.selectedRow == idx
				&& y - this.scrollBar.targetPosition + 16 > this.y + this.anchorY
				&& y - this.scrollBar.targetPosition
						+ 16 + 29 < this.y + this.anchorY + this.listHeight - this.rowPadding) {
			g.setClip(x + gap, y, this.labelWidth + 1, this.rowStep);

			c.icon.hovered = true;
			c.icon.drawAtOrigin(g, x + gap, y + 2 + 14);
			paintHighlight(g);
		} else {
			c.icon.hovered = false;
			c.icon.drawAtOrigin(g, x + gap, y + 2 + 14);
		}
	}

	public void paintRowBackground(Painter g, int x, int y, int w) {
		g.setColor(-4840926);
		// A 49-pixel outline, one pixel taller than the 48-pixel card, around the selected row.
		g.drawRect(x - 1, y + this.selectedRow * this.rowStep, w + 1, 49);
	}

	public void paintTitle(Painter g) {
		InterfacePanel.drawPanel(g, this.x, this.y, this.width, this.height, 0);
		g.setColor(-805042);
		g.fillRoundRect(this.x + 20, this.y + 16, this.width - 40, 16);
		InterfacePanel.drawStyledText(g, this.heading, this.x + this.width / 2, this.y + 18, 2, 6, 5);
		// The amount is drawn just right of centre, after the right-anchored extol label.
		InterfacePanel.drawStyledText(g, new StringBuffer(String.valueOf(GameText.extolLabel)).append(" :").toString(),
				this.x + this.width / 2 - 2, this.y + 37, 1, 1, 7);
		Fonts.font.draw(g, BattleScreen.formatNumber(this.amount), this.x + this.width / 2 + 2, this.y + 38, 0);
	}

	public void onTick() {
		super.onTick();

		// Calls initDefaults on every item's icon each tick, before the next paint.
		for (int i = 0; i < this.items.size(); i++) {
			((ChatItem) this.items.get(i)).icon.initDefaults();
		}

		// Keeps the side indicator in step with the base scrollbar's target and maximum.
		this.scrollBar32.update(this.scrollBar.targetPosition, this.scrollBar.maxPosition);
	}

	public void updateButtons() {
		this.scrollBar.updateOnTick();
		// On pointer devices, soft buttons with no position react to taps in fixed zones at the
		// screen bottom: left corner, right corner and centre. Each zone is 2 * itemSize wide and
		// headerHeight + 10 tall.
		if (GameMain.hasPointerEvents) {
			if (this.leftButton != null) {
				if (this.leftButton.hasPosition()) {
					this.leftButton.updateInput();
				} else if (GameMain.isPointerClicked(0, LoopCanvas.screenHeight - GameMain.headerHeight - 5,
						GameMain.itemSize << 1, GameMain.headerHeight + 10)) {
					this.leftButton.activate();
				}
			}
			if (this.rightButton != null) {
				if (this.rightButton.hasPosition()) {
					this.rightButton.updateInput();
				} else if (GameMain.isPointerClicked(
						(LoopCanvas.screenWidth - (GameMain.itemSize << 1)),
						LoopCanvas.screenHeight - GameMain.headerHeight - 5, GameMain.itemSize << 1,
						GameMain.headerHeight + 10)) {
					this.rightButton.activate();
				}
			}
			if (this.bottomButton != null) {
				if (this.bottomButton.hasPosition()) {
					this.bottomButton.updateInput();
				} else if (GameMain.isPointerClicked(LoopCanvas.centerX - GameMain.itemSize,
						LoopCanvas.screenHeight - GameMain.headerHeight - 5, GameMain.itemSize << 1,
						GameMain.headerHeight + 10)) {
					this.bottomButton.activate();
				}
			}
		}
		if (this.widgets != null) {
			for (int i = 0; i < this.widgets.size(); i++) {
				Widget b = (Widget) this.widgets.get(i);
				b.updateInput();
			}
		}
		for (int i = 0; i < this.rows.size(); i++) {
			Widget b = (Widget) this.rows.get(i);
			// Same placement formula as the constructor, minus the scroll offset, so the widgets
			// follow scrolling.
			int y = this.y + this.anchorY + this.rowStep * i + 28 - this.scrollBar.targetPosition;
			b.handleMouse(this.x + 150, y);
		}
		if (GameMain.pointerClicked && this.items.size() > 0
				&& GameMain.isPointerInside(this.x, this.y + this.anchorY, this.width, this.listHeight)) {
			GameMain.pointerClicked = false;
			// The click is consumed and mapped to a row. For example, 100 pixels below the list
			// top with scroll 20 gives (100 + 20) / 53 = 2. A first tap selects the row; tapping
			// the selected row again calls onSelect.
			int idx = (GameMain.pointerY - (this.y + this.anchorY) + this.scrollBar.targetPosition) / this.rowStep;
			if (idx >= 0 && idx < this.items.size()) {
				if (this.selectedRow != idx) {
					this.selectedRow = idx;
				} else {
					this.onSelect();
				}
			}
		}
	}

	public void layoutScrollBar() {
		// maxPos is the total row height minus the visible height plus 2. Five rows give 265 - 115
		// + 2 = 152; an empty list gives a negative value, which hides the indicator.
		int maxPos = this.items.size() * this.rowStep - this.listHeight + 2;
		this.scrollBar = new Scrollbar(this.x + 20, this.y + this.anchorY,
				this.width - 40, this.listHeight, maxPos, true);
		// Centres the selected row. For row 2 with listHeight 115, the position is 3 * 53 - 57 =
		// 102.
		this.scrollBar.setPosition(
				(this.selectedRow + 1) * this.rowStep - this.listHeight / 2);
	}

	public static void initStatics() {
	}

	public static void cinitclone() {
		ClassInit.mark(114);
		initStatics();
	}

	/**
	 * Drops the shared instance reference.
	 */
	public static void clears() {
		instance = null;
	}

	static {
		Static.regClass(118);
		cinitclone();
	}
}
