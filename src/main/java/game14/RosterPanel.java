/*
 * A list dialog that shows one row per entry, each with a cost label, an icon and its own action
 * button. The button's label and action code (7 view, 8 receive, 9 received) come from the entry
 * icon's kind. The constructor builds these row buttons plus a second scroll bar that clearState
 * keeps in step with the list's scroller. handleSlotClicks moves the row buttons' hover areas by
 * the scroll offset and turns pointer moves into row selection, and drawOverlay paints the header,
 * the visible rows and the buttons. Pressing a row button either opens a detail screen or sends
 * the entry's key, cast to a byte, through PacketSender2.
 */
package game14;

public final class RosterPanel extends ListDialog {
	public static RosterPanel instance;
	/**
	 * Amount shown in the header, taken from the constructor's level argument.
	 */
	private int rubyAmount = 0;
	/**
	 * One Button per item, at the same index as in items; onPress uses the button's actionParam to
	 * find its entry.
	 */
	private ObjectList rowButtons = new ObjectList();
	/**
	 * Box width of the first row button. It is used to reserve space when centering icons on touch
	 * screens and stays 0 when there are no items.
	 */
	private int statTextWidth = 0;
	/**
	 * Drawn at the right edge only when the list can scroll; clearState copies the list scroller's
	 * target and maximum into it.
	 */
	private ScrollBar scrollBar11 = new ScrollBar();
	/**
	 * Width kept for the icon when centering it in a row.
	 */
	private int maxTextWidth = 93;

	public RosterPanel(ObjectList entries, int level) {
		super((byte)0, entries, TextResources.RubyConsume, 200, 180);
		this.rubyAmount = level;
		// Without touch the width is capped at 160 and the dialog recentred, so the 200 passed to
		// super becomes x = centerX - 80.
		if (!GameCanvas.touchScreen) {
			if (this.width > 160) {
				this.width = 160;
			}

			this.x = GameLoopCanvas.centerX - this.width / 2;
		}

		this.bottomY = 55;
		this.rowHeight = 53;
		// The list starts 55 px below the top; for a height of 180 this leaves 180 - 55 - 10 = 115
		// px of list.
		this.listHeight = this.height - this.bottomY - 10;
		// Without touch the bottom bar holds the OK button and the input field; with touch the
		// field is placed at the top right and left out of buttons.
		this.buttons.removeAll();
		if (!GameCanvas.touchScreen) {
			this.buttons.add(this.okButton);
		}

		if (GameCanvas.touchScreen) {
			this.inputField.setLayout(this.x + 20 + this.width - 36, this.y + 16 + 8, InfoPanel.buttonA, "");
		} else {
			this.buttons.add(this.inputField);
		}

		// A param of -1 makes onPress keep the current selectedRow instead of overwriting it.
		this.useButton.actionCode = 7;
		this.useButton.actionParam = -1;

		// Kind 0 gives View (code 7), kind 1 gives Receive (code 8), and any other kind gives the
		// received state (code 9); the param is the row index.
		for(int i = 0; i < this.items.size(); ++i) {
			Button button;
			if (((ChatMessage)this.items.get(i)).icon.kind == 0) {
				button = new Button(TextResources.View, 7, i, this);
			} else if (((ChatMessage)this.items.get(i)).icon.kind == 1) {
				button = new Button(TextResources.Receive, 8, i, this);
				button.setStyleAlt();
			} else {
				button = new Button(TextResources.ReceivedState, 9, i, this);
				button.setStyleHighlight();
			}

			// Layout positions are unscrolled; row 2, for example, sits at y + 55 + 106 + 28 = y +
			// 189. handleSlotClicks later subtracts the scroll offset.
			button.setLayout(this.x + 150, this.y + this.bottomY + this.rowHeight * i + 28, WidgetRenderer.resource117, button.label);
			this.rowButtons.add(button);
			if (this.statTextWidth == 0) {
				this.statTextWidth = button.boxWidth;
			}
		}

		this.setButtons(this.buttons);
		this.scrollBar11.init(this.x + this.width - 20 + this.gap3, this.y + this.bottomY - 1, this.listHeight - this.gap3);
	}

	/**
	 * Turns a row's button into the received state with code 9; index must match the row's
	 * position in items.
	 */
	public final void setRowDisabled(byte index) {
		Button button = (Button)this.rowButtons.get(index);
		button.label = TextResources.ReceivedState;
		button.actionCode = 9;
		button.setStyleHighlight();
	}

	public final void onPress(int actionCode, int actionParam) {
		ChatMessage msg;
		switch(actionCode) {
			// The menu's useButton passes -1 and reuses the current selection; row buttons pass
			// their own index.
			case 7:
				if (actionParam != -1) {
					this.selectedRow = actionParam;
				}

				msg = (ChatMessage)this.items.get(this.selectedRow);
				new ItemDetailScreen(this.owner, msg).show(GameCanvas.gameState);
				break;
			// Cases 8 and 9 only send the key and leave the row label alone; setRowDisabled
			// changes it later. Every case then goes on to super.onPress.
			case 8:
				this.selectedRow = actionParam;
				msg = (ChatMessage)this.items.get(this.selectedRow);
				PacketSender2.getInstance().sendByteQ((byte)msg.key);
				break;
			case 9:
				this.selectedRow = actionParam;
				msg = (ChatMessage)this.items.get(this.selectedRow);
				PacketSender2.getInstance().sendByteQ((byte)msg.key);
		}

		super.onPress(actionCode, actionParam);
	}

	/**
	 * Opens a menu holding only the use button, which acts on selectedRow.
	 */
	public final void onSelect() {
		if (this.items.size() != 0) {
			this.selectedCreature = (ChatMessage)this.items.get(this.selectedRow);
			if (this.selectedCreature != null) {
				ObjectList menuItems = new ObjectList();
				menuItems.add(this.useButton);
				GameCanvas.menuControllerAlt.openMenu(menuItems, 2, TextResources.Info);
			}
		}
	}

	/**
	 * Without touch, the menu holds the selected row's button. With touch or an empty list it
	 * opens with no items under the generic Menu title.
	 */
	public final void onConfirm() {
		ObjectList menuItems = new ObjectList();
		String menuTitle = TextResources.Menu;
		if (this.items.size() > 0) {
			this.selectedCreature = (ChatMessage)this.items.get(this.selectedRow);
			if (this.selectedCreature != null && !GameCanvas.touchScreen) {
				menuItems.add((Button)this.rowButtons.get(this.selectedRow));
			}
		}

		GameCanvas.menuControllerAlt.openMenu(menuItems, 2, menuTitle);
	}

	public final void drawOverlay(Painter c) {
		// The parent is painted first so this dialog draws over it; nothing else is painted while
		// the login screen is current.
		if (this.parent != null) {
			this.parent.drawOverlay(c);
		}

		if (GameCanvas.currentScreen != GameCanvas.loginScreen) {
			GameCanvas.applyCamera(c);
			this.drawHeader(c);
			this.inputField.draw(c, this.inputField.x, this.inputField.y);
			int drawX = this.x + 20;
			int drawY = this.y + this.bottomY;
			this.drawBackground(c);
			if (!this.showingAnimation) {
				if (this.selectedRow >= 0) {
					this.drawSelection(c, drawX, drawY - 1, this.width - 40);
				}

				for(int i = 0; i < this.items.size(); ++i) {
					// A row is drawn only if, after taking off the scroll offset, it lies within
					// one row height of the visible list band.
					if (drawY - this.scrollBar.target + this.rowHeight >= this.bottomY + this.y && drawY - this.scrollBar.target - this.rowHeight <= this.bottomY + this.listHeight + this.y) {
						this.drawRow(c, (ChatMessage)this.items.get(i), drawX, drawY, i, this.width - 40);
					}

					drawY += this.rowHeight;
				}
			} else {
				// Rows are replaced by an animated sprite that moves to its next frame every 6
				// ticks.
				MessageBox.animatedSprite.draw(GameCanvas.frameCount / 6 % MessageBox.animatedSprite.frameCount, this.x + this.width / 2, drawY + this.rowHeight, 0, 3, c);
			}

			GameCanvas.applyCamera(c);
			// A maxPosition above 0 means the rows overflow listHeight.
			if (this.scrollBar.maxPosition > 0) {
				this.scrollBar11.draw(c);
			}

			if (this.buttons != null) {
				for(int i = 0; i < this.buttons.size(); ++i) {
					Button button = (Button)this.buttons.get(i);
					button.draw(c, button.x, button.y);
				}
			}

			if (this.rightButton != null) {
				this.rightButton.draw(c, this.rightButton.x, this.rightButton.y);
			}

		}
	}

	public final void drawRow(Painter c, ChatMessage entry, int rowX, int drawY, int rowIndex, int rowWidth) {
		if (entry != null) {
			c.setColor(-2573687);
			c.fillRect(rowX, drawY, rowWidth, 48);
			c.setColor(-5271191);
			c.fillRect(rowX + 2, drawY + 2, rowWidth - 4, 11);
			WidgetRenderer.drawShadowedTextStyled(c, TextResources.RubyConsume + " " + GameScreen.formatNumber(entry.icon.amount) + " " + TextResources.Ruby, rowX + rowWidth / 2, drawY + 2, 2, (byte)5);
			if (GameCanvas.touchScreen) {
				((Button)this.rowButtons.get(rowIndex)).draw(c);
			}

			int iconX;
			if (GameCanvas.touchScreen) {
				// On touch, statTextWidth + 5 px are kept for the row button before the icon is
				// centred. Without touch, a row width of 120 gives (120 - 93) / 2 = 13; negative
				// results clamp to 0.
				iconX = (rowWidth - this.maxTextWidth - this.statTextWidth - 5) / 2;
			} else {
				iconX = (rowWidth - this.maxTextWidth) / 2;
			}

			if (iconX < 0) {
				iconX = 0;
			}

			// The highlighted icon is drawn only when the row is selected and its icon band (16 to
			// 45 px below the row top, after scrolling) lies wholly inside the list; the clip
			// keeps it to the icon box.
			if (this.selectedRow == rowIndex && drawY - this.scrollBar.target + 16 > this.y + this.bottomY && drawY - this.scrollBar.target + 16 + 29 < this.y + this.bottomY + this.listHeight - this.gap3) {
				c.setClip(rowX + iconX, drawY, this.maxTextWidth + 1, this.rowHeight);
				entry.icon.highlighted = true;
				entry.icon.draw(c, rowX + iconX, drawY + 2 + 14);
				this.drawBackground(c);
			} else {
				entry.icon.highlighted = false;
				entry.icon.draw(c, rowX + iconX, drawY + 2 + 14);
			}
		}
	}

	/**
	 * The outline is 49 px tall, one pixel around the 48 px row box, and is offset by selectedRow
	 * rows from drawY.
	 */
	public final void drawSelection(Painter c, int drawX, int drawY, int drawWidth) {
		c.setColor(-4840926);
		c.drawRect(drawX - 1, drawY + this.selectedRow * this.rowHeight, drawWidth + 1, 49);
	}

	public final void drawHeader(Painter c) {
		WidgetRenderer.drawPanelBorder(c, this.x, this.y, this.width, this.height, 0);
		c.setColor(-805042);
		c.fillRoundRect(this.x + 20, this.y + 16, this.width - 40, 16);
		WidgetRenderer.drawOutlinedText(c, this.title, this.x + this.width / 2, this.y + 18, 2, 6, 5);
		// The label ends 2 px left of centre and the amount starts 2 px right of it.
		WidgetRenderer.drawOutlinedText(c, TextResources.Ruby + " :", this.x + this.width / 2 - 2, this.y + 37, 1, 1, 7);
		Fonts.font.draw(c, GameScreen.formatNumber(this.rubyAmount), this.x + this.width / 2 + 2, this.y + 38, 0);
	}

	/**
	 * After the base reset, each entry's icon is updated and the side scroll bar is synced to the
	 * list scroller.
	 */
	public final void clearState() {
		super.clearState();

		for(int i = 0; i < this.items.size(); ++i) {
			((ChatMessage)this.items.get(i)).icon.update();
		}

		this.scrollBar11.updateScroll(this.scrollBar.target, this.scrollBar.maxPosition);
	}

	public final void handleSlotClicks() {
		this.scrollBar.updateDrag();
		// With touch, each soft button either follows the pointer once it is positioned or fires
		// on a tap in its bottom-edge zone, which is two rowHeights wide.
		if (GameCanvas.touchScreen) {
			if (this.leftButton != null) {
				if (this.leftButton.isPositioned()) {
					this.leftButton.updateMouse();
				} else if (GameCanvas.isPointerClickedIn(0, GameLoopCanvas.screenHeight - GameCanvas.topBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.topBarHeight + 10)) {
					this.leftButton.activate();
				}
			}

			if (this.rightButton != null) {
				if (this.rightButton.isPositioned()) {
					this.rightButton.updateMouse();
				} else if (GameCanvas.isPointerClickedIn(GameLoopCanvas.screenWidth - (GameCanvas.rowHeight << 1), GameLoopCanvas.screenHeight - GameCanvas.topBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.topBarHeight + 10)) {
					this.rightButton.activate();
				}
			}

			if (this.centerButton != null) {
				if (this.centerButton.isPositioned()) {
					this.centerButton.updateMouse();
				} else if (GameCanvas.isPointerClickedIn(GameLoopCanvas.centerX - GameCanvas.rowHeight, GameLoopCanvas.screenHeight - GameCanvas.topBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.topBarHeight + 10)) {
					this.centerButton.activate();
				}
			}
		}

		if (this.buttons != null) {
			for(int i = 0; i < this.buttons.size(); ++i) {
				((Button)this.buttons.get(i)).updateMouse();
			}
		}

		// Hover areas are recomputed on every call because the list scroll moves the buttons away
		// from their constructor layout.
		for(int i = 0; i < this.rowButtons.size(); ++i) {
			int buttonY = this.y + this.bottomY + this.rowHeight * i + 28 - this.scrollBar.target;
			((Button)this.rowButtons.get(i)).updateHover(this.x + 150, buttonY);
		}

		if (GameCanvas.pointerMoved && this.items.size() > 0 && GameCanvas.isPointerIn(this.x, this.y + this.bottomY, this.width, this.listHeight)) {
			GameCanvas.pointerMoved = false;
			// For example, a pointer 80 px below the list top with scroll 30 gives (80 + 30) / 53
			// = row 2.
			int clickedIndex = (GameCanvas.pointerY - (this.y + this.bottomY) + this.scrollBar.target) / this.rowHeight;
			if (clickedIndex >= 0 && clickedIndex < this.items.size()) {
				// The first tap on a new row only selects it; a tap on the row already selected
				// opens onSelect's menu.
				if (this.selectedRow != clickedIndex) {
					this.selectedRow = clickedIndex;
					return;
				}

				this.onSelect();
			}
		}

	}

	public final void rebuildList() {
		// With 5 items and a 115 px list: 5 * 53 - 115 + 2 = 152 scrollable pixels.
		int contentHeight = this.items.size() * this.rowHeight - this.listHeight + 2;
		this.scrollBar = new Scroller(this.x + 20, this.y + GameCanvas.topBarHeight, this.width - 40, this.listHeight, contentHeight, true);
		// The scroll puts the bottom of the selected row at mid-list; a selectedRow of -1 asks for
		// -listHeight / 2.
		this.scrollBar.setPosition((this.selectedRow + 1) * this.rowHeight - this.listHeight / 2);
	}

	public static void initStatics() {
	}
	/**
	 * Drops the static instance reference.
	 */
	public static void clearStatics() {
		instance = null;
	}
	static {
		// Registers the class and runs initClass once, when the class is loaded.
		Static.regClass(115);
		initClass();
	}

	public static void initClass() {
		Loader.add(110);
		initStatics();
	}
}
