/*
 * Provides a centered, scrolling list dialog of ChatItem rows with a button bar; subclasses fill
 * it by overriding paintItem, onSelect, onConfirm, onItemTap and onLayout. The constructor fits
 * the dialog to the screen and creates every button. onEnter then runs onLayout and
 * clampSelection, which rebuilds the Scrollbar from the current item count. Rows are picked by
 * directions 1 and 3 or by tapping, which sets selectedRow and calls onSelect, and a short flash
 * timer keeps the highlight visible after a tap. onRelease maps button ids to actions such as
 * sending the selected unit's chat id or opening chat.
 */
package game25;

public class SelectDialog extends ButtonRow {

	public int listHeight;
	public String title;
	public Widget confirmButton;
	public Widget closeButton;
	public Widget selectButton;
	/**
	 * When set, paint draws an animated icon in place of the rows.
	 */
	public boolean showAnimation;
	public int rowPadding;
	/**
	 * Index into items of the highlighted row; it is -1 for an empty list without pointer events.
	 */
	public int selectedRow;
	public Widget actionButton;
	public int focusIndex;
	public ObjectList widgets;
	public Scrollbar scrollBar;
	public ChatItem selectedUnit;
	public String heading;
	/**
	 * Top offset of the clip set by paintHighlight.
	 */
	public int anchorY;
	public ObjectList items;

	
	public Widget secondaryButton;
	public Widget extraButton;
	public Widget cancelButton;
	/**
	 * Ticks left to keep the selected row highlighted after a tap when the touch UI is not shown.
	 */
	private int flashTimer;
	/**
	 * When set, a tap near a row's right end calls onItemTap instead of selecting the row.
	 */
	public boolean tapOpensDetail;
	
	public SelectDialog(byte kind, ObjectList items, String heading, int maxWidth, int maxHeight) {
		super(kind);
		this.title = "";
		this.listHeight = 0;
		this.widgets = new ObjectList();
		this.rowPadding = 5;
		this.heading = "";
		this.showAnimation = false;
		this.tapOpensDetail = false;
		this.items = items;
		this.title = GameText.emptyListMessage;
		this.heading = heading;
		// Width is the screen less 30 px, capped at maxWidth; height is maxHeight, capped at the
		// screen less the header.
		this.width = LoopCanvas.screenWidth - 30;
		// Row height of the list in pixels.
		this.padding = 34;
		if (this.width > maxWidth) {
			this.width = maxWidth;
		}

		this.height = maxHeight;
		if (this.height > LoopCanvas.screenHeight - GameMain.headerHeight) {
			this.height = LoopCanvas.screenHeight - GameMain.headerHeight;
		}

		this.originX = LoopCanvas.centerX - this.width / 2;
		this.originY = LoopCanvas.centerY - this.height / 2;
		// Visible list height below the header, less 10 px and one button height.
		this.listHeight = this.height - GameMain.headerHeight - 10 - Widget.defaultHeight;
		this.confirmButton = new Widget(GameText.menuLabel, 0, 0, this);
		this.closeButton = new Widget(GameText.closeLabel, 2, 0, this);
		this.selectButton = new Widget(GameText.transferLabel, -1, 0, this);
		this.actionButton = new Widget(GameText.functionsLabel, 100, 0, this);
		this.widgets.clear();
		this.widgets.add(this.confirmButton);
		// With pointer events, the close button floats at the header's right end instead of
		// joining the button row, which then holds only the menu button.
		if (GameMain.hasPointerEvents) {
			this.closeButton.configure(this.originX + 20 + this.width - 40,
					this.originY + GameMain.headerHeight / 2 - 2 + 8, HudPanel.normalFont, "");
			this.floatingButton = this.closeButton;
		} else {
			this.widgets.add(this.closeButton);
		}

		this.focusIndex = 0;
		this.scrollBar = new Scrollbar();
		this.addGroup(0, this.widgets);
		// These three buttons are not in the button row; subclasses offer them in menus, and
		// onRelease handles their ids 4, 5 and 6.
		this.secondaryButton = new Widget(GameText.infoLabel, 4, 0, this);
		this.extraButton = new Widget(GameText.chatLabel, 5, 0, this);
		this.cancelButton = new Widget(GameText.friendLabel, 6, 0, this);
		this.closeKeyWidget = this.closeButton;
		this.actionKeyWidget = this.actionButton;
		this.menuKeyWidget = this.confirmButton;
	}

	public void onRelease(int id, int value) {
		switch (id) {
		// Transfer sends the selected unit's chat id; without a selected unit nothing happens.
		case -1:
			if (selectedUnit != null) {
				PacketSender3.getInstance().sendInt(selectedUnit.chatId);
			}
			break;
		case 0:
			onConfirm();
			return;
		case 1:
			onSelect();
			break;
		// Close calls onEnter on the open overlay with that overlay's own overlay; without an
		// overlay, it closes the chat panel.
		case 2:
			if (overlay != null) {
				overlay.onEnter(overlay.overlay);
			} else {
				GameMain.chatPanel.close();
			}
			break;
		case 4:
			if (selectedUnit != null) {
				GameScreen.sendChat(selectedUnit.name);
			}
			break;
		// Adds an entry for the unit's name to the game map, then calls addPanel with the chat
		// panel.
		case 5:
			if (selectedUnit != null) {
				GameMain.gameMap.addEntry(selectedUnit.name, "", "", (byte) 0, true);
				GameMain.gameMap.addPanel(GameMain.chatPanel);
			}
			break;
		case 6:
			if (selectedUnit != null) {
				PacketSender3.getInstance().sendByteInt((byte) 0, selectedUnit.chatId);
			}
			break;
		case 100:
			onSelect();
		}

	}

	public void layoutScrollBar() {
		// Scroll range, e.g. 8 rows at 34 px with a 120 px list and 5 px padding give 272 - 120 +
		// 10 = 162 px.
		int contentHeight = this.items.size() * this.padding - this.listHeight + (this.rowPadding << 1);
		this.scrollBar = new Scrollbar(this.originX, this.originY + GameMain.headerHeight, this.width, this.listHeight,
				contentHeight, true);
	}

	public final void onEnter(BaseScreen screen) {
		super.onEnter(screen);
		// onLayout runs first, so items a subclass fills there are counted by the rebuilt scroll
		// bar and the selection clamp.
		this.onLayout();
		this.clampSelection();
	}

	public void onLayout() {
	}

	public void paint(Painter g) {
		if (this.overlay != null) {
			this.overlay.paint(g);
		}

		// While the game map is the screen manager, only the overlay is drawn.
		if (GameMain.screenManager == GameMain.gameMap) {
			return;
		}

		GameMain.applyCameraOffset(g);
		this.paintTitle(g);

		g.setClip(this.originX, this.originY + GameMain.headerHeight + this.rowPadding, this.width,
				this.listHeight - this.rowPadding);
		g.translate(0, -this.scrollBar.targetPosition);
		int x = this.originX + 30;
		int y;
		// Rows start 10 px below the header; the animation is drawn one row lower.
		int iconY = (y = this.originY + GameMain.headerHeight + 10) + this.padding;
		if (this.showAnimation) {
			// Each animation frame is held for 6 steps of animFrame.
			SpriteStore.iconSprite.draw(GameMain.animFrame / 6 % SpriteStore.iconSprite.frameCount,
					this.originX + this.width / 2, iconY, 0, 3, g);
		} else if (this.items.size() == 0) {
			Fonts.FontRenderer.drawText(g, this.title, this.originX + this.width / 2,
					this.originY + this.height / 2, 2);
		} else {
			// The highlight shows when the touch UI can show, or for 5 ticks after a tap.
			if (this.selectedRow >= 0 && (GameMain.canShowTouchUi() || this.flashTimer > 0)) {
				int rowWidth = this.width - 40;
				this.paintRowBackground(g, x, y - 2, rowWidth);
			}
			for (int row = 0; row < this.items.size(); ++row) {
				this.paintItem(g, (ChatItem) this.items.get(row), x, y, row, this.width - 60);
				y += this.padding;
			}
		}

		GameMain.applyCameraOffset(g);
		if (this.widgets != null) {
			for (int i = 0; i < this.widgets.size(); ++i) {
				Widget widget;
				(widget = (Widget) this.widgets.get(i)).drawAtOrigin(g, widget.originX, widget.originY);
			}
		}

		if (this.floatingButton != null) {
			this.floatingButton.drawAtOrigin(g, this.floatingButton.originX, this.floatingButton.originY);
		}
	}

	public void paintTitle(Painter g) {
		drawHeader(g, this.originX, this.originY, this.width, this.height);
		g.setColor(-805042);
		g.fillRoundRect(this.originX + 20, this.originY + GameMain.headerHeight / 2 - 2, this.width - 40, 16);
		Fonts.titleFont.drawText(g, this.heading, this.originX + this.width / 2,
				this.originY + GameMain.headerHeight / 2, 2);
	}

	public void paintRowBackground(Painter g, int x, int y, int rowWidth) {
		// Moves the bar 10 px left of the text indent, then one row per selected index: row 2 with
		// 34 px rows starts 68 px below y.
		x = x - 10;
		g.setColor(-4147789);
		g.fillRect(x + this.rowPadding / 2, y + this.selectedRow * this.padding,
				rowWidth - this.rowPadding / 2, this.padding);
	}

	public void paintItem(Painter g, ChatItem item, int x, int y, int row, int rowWidth) {
	}

	public void onTick() {
		this.scrollBar.applyMomentum();
		if (this.overlay != null) {
			this.overlay.onTick();
		}

		// The flash counts down only while no menu overlay or dialog is on top.
		if (!GameMain.menuPanel.overlay && GameMain.activeDialog == null && this.flashTimer > 0) {
			--this.flashTimer;
		}

	}

	public void pressKeyButton() {
		if (this.widgets != null) {
			int count = this.widgets.size();
			if (GameMain.canShowTouchUi() && count > 0) {
				int previous = this.focusIndex;
				if (GameMain.isDirectionHeld(0)) {
					--this.focusIndex;
					GameMain.clearDirectionKeys(0);
				} else if (GameMain.isDirectionHeld(2)) {
					++this.focusIndex;
					GameMain.clearDirectionKeys(2);
				}

				// Focus moves only within the button row.
				this.focusIndex = UiUtil.clampIndex(this.focusIndex, count - 1, false);
				if (previous != this.focusIndex && GameMain.canShowTouchUi()) {
					for (int i = 0; i < count; ++i) {
						Widget widget = (Widget) this.widgets.get(i);
						if (i == this.focusIndex) {
							widget.hovered = true;
						} else {
							widget.hovered = false;
						}
					}
				}
			}
		}

		boolean scrolled = false;
		if (GameMain.isDirectionHeld(1)) {
			--this.selectedRow;
			GameMain.clearDirectionKeys(1);
			scrolled = true;
		} else if (GameMain.isDirectionHeld(3)) {
			++this.selectedRow;
			GameMain.clearDirectionKeys(3);
			scrolled = true;
		}

		if (scrolled) {
			this.selectedRow = UiUtil.clampIndex(this.selectedRow, this.items.size() - 1, false);
			// Centers the selected row: row 3 with a 120 px list gives 4 * 34 - 60 = 76.
			this.scrollBar.setPosition((this.selectedRow + 1) * this.padding - this.listHeight / 2);
		}

		if (GameMain.keyTapped[5]) {
			// Cleared before activation, so one tap fires the focused button once.
			GameMain.clearKeyTapped(5);
			if (this.widgets != null && this.focusIndex < this.widgets.size()) {
				((Widget) this.widgets.get(this.focusIndex)).activate();
			}
		}

		this.updateFocus();
	}

	public void updateButtons() {
		// Scroll bar input is handled before the buttons and row taps.
		this.scrollBar.updateOnTick();
		super.updateButtons();
		if (this.widgets != null) {
			for (int i = 0; i < this.widgets.size(); ++i) {
				((Widget) this.widgets.get(i)).updateInput();
			}
		}

		if (GameMain.pointerClicked && this.items.size() > 0
				&& GameMain.isPointerInside(this.originX, this.originY + GameMain.headerHeight, this.width, this.listHeight)) {
			// The click is consumed, so later handlers in this tick do not see it.
			GameMain.pointerClicked = false;
			int row;
			// Maps the pointer to a content row: pointer 150, list top 50 and scroll 20 give 120 /
			// 34 = row 3. Rows past the end are ignored.
			if ((row = (GameMain.pointerY - (this.originY + GameMain.headerHeight) + this.scrollBar.targetPosition) / this.padding) >= 0 && row < this.items.size()) {
				// Row 0 never opens detail; the tap target spans 15 px either side of originX +
				// width - 30.
				if (this.tapOpensDetail) {
					// a tap near the row's right edge opens the item instead of selecting the row
					if (GameMain.pointerX < this.originX + 30 + (this.width - 60) + 15
							&& GameMain.pointerX > this.originX + 30 + (this.width - 60) - 15 && row > 0) {
						this.onItemTap((ChatItem) this.items.get(row));
					} else {
						this.selectedRow = row;
						this.onSelect();
						// Keeps the highlight visible for 5 ticks when the touch UI is not
						// showing.
						this.flashTimer = 5;
					}
				} else {
					this.selectedRow = row;
					this.onSelect();
					this.flashTimer = 5;
				}
			}
		}

	}

	/**
	 * Rebuilds the scroll bar from the current items. Then, only without pointer events, it sets
	 * selectedRow to -1 for an empty list and back to 0 when it runs past the end; with pointer
	 * events the row is left as it is.
	 */
	public final void clampSelection() {
		this.layoutScrollBar();
		if (!GameMain.hasPointerEvents) {
			if (this.items.size() == 0) {
				this.selectedRow = -1;
			}

			if (this.selectedRow >= this.items.size()) {
				this.selectedRow = 0;
			}
		}

	}

	public void onSelect() {
	}

	public void onConfirm() {
	}

	public void onItemTap(ChatItem item) {
	}

	/**
	 * Prepares the graphics for drawing over the list: it clips from anchorY - 1 below the top and
	 * shifts by the scroll position, but draws nothing itself.
	 */
	public final void paintHighlight(Painter g) {
		GameMain.applyCameraOffset(g);
		g.setClip(this.originX, this.originY + this.anchorY - 1, this.width, this.listHeight - this.rowPadding);
		g.translate(0, -this.scrollBar.targetPosition);
	}
}
