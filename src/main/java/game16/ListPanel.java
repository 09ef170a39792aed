/*
 * Shows a scrollable list of entries, each drawn as a card with a header amount, a label and a
 * per-row action button, with the held balance shown in the title area. The constructor builds one
 * button per entry from the entry's handler value. paint, drawTitle and drawMember draw the list
 * through the inherited scroll slider, and release turns pointer input into row selection or
 * button presses. Commands come back through onCommand, which either opens a detail panel or sends
 * the entry key to the server before handing off to the base dialog.
 */
package game16;

public final class ListPanel extends ListDialog {
	public static ListPanel instance;
	
	/**
	 * Amount shown after the currency label in the title area; it is set once from the constructor
	 * argument.
	 */
	private int balance;
	private ItemList rowButtons;
	/**
	 * Despite its name, this holds the box width of the first row button with a non-zero width,
	 * and drawMember uses it to leave room for that button.
	 */
	private int firstButtonId;
	private ProgressBar scrollIndicator;
	/**
	 * Width reserved for each entry's label; drawMember centres the label in the space this
	 * leaves.
	 */
	private int labelWidth;
	
	public ListPanel(ItemList list, int amount) {
		super((byte)0, list, UiText.PrefixLabel, 200, 180);
		this.balance = 0;
		this.rowButtons = new ItemList();
		this.firstButtonId = 0;
		this.scrollIndicator = new ProgressBar();
		this.labelWidth = 93;
		this.balance = amount;
		// Without pointer input the panel is capped at 160 wide and re-centred, so key-driven
		// layouts stay narrower than the 200 requested.
		if(!GameCanvas2.hasPointerEvents) {
			if(this.width > 160) {
				this.width = 160;
			}

			this.x = GameCanvas.centerX - this.width / 2;
		}

		// List rows start 55 pixels below the panel top and each takes 53 pixels, so with height
		// 180 the visible list is 180 - 55 - 10 = 115 pixels tall.
		this.dragY = 55;
		this.gap = 53;
		this.listHeight = this.height - this.dragY - 10;
		this.buttons.clear();
		// Key-only devices get confirm and primary buttons in the bottom row, while pointer
		// devices place the primary button in the panel's top-right corner.
		if(!GameCanvas2.hasPointerEvents) {
			this.buttons.add(this.confirmButton);
		}

		if(GameCanvas2.hasPointerEvents) {
			this.primaryButton.configure(this.x + 20 + this.width - 36, this.y + 16 + 8, MenuPanel.fontNormal, "");
		} else {
			this.buttons.add(this.primaryButton);
		}

		// An index of -1 makes onCommand keep the current selectedRow instead of taking a row from
		// the button.
		this.actionButton.code = 7;
		this.actionButton.extra = -1;

		for(int row = 0; row < this.members.size(); ++row) {
			ChatEntry entry = (ChatEntry)this.members.get(row);
			Widget button;
			// Handler 0 gives a view button (command 7), handler 1 a tinted receive button
			// (command 8), and any other value a highlighted claim button (command 9); each button
			// carries its row as its index.
			if(entry.target.handler == 0) {
				button = new Widget(UiText.ViewButton, 7, row, this);
			} else if(entry.target.handler == 1) {
				button = new Widget(UiText.ReceiveButton, 8, row, this);
				button.setTintedMode();
			} else {
				button = new Widget(UiText.ClaimButton, 9, row, this);
				button.setHighlightMode();
			}

			// Row buttons sit at a fixed x + 150 and 28 pixels into their row, before scrolling;
			// release recomputes this position with the scroll offset each frame.
			button.configure(this.x + 150, this.y + this.dragY + this.gap * row + 28, Draw.buttonSprite, button.text);
			this.rowButtons.add(button);
			if(this.firstButtonId == 0) {
				this.firstButtonId = button.boxWidth;
			}
		}

		this.layoutRow(this.buttons);
		this.scrollIndicator.setBounds(this.x + this.width - 20 + this.scrollInset, this.y + this.dragY - 1, this.listHeight - this.scrollInset);
	}

	/**
	 * Turns an existing row button into a highlighted claim button with command 9, in the same way
	 * the constructor does for entries whose handler is neither 0 nor 1.
	 */
	public final void markSelected(byte row) {
		Widget button = (Widget)this.rowButtons.get(row);
		button.text = UiText.ClaimButton;
		button.code = 9;
		button.setHighlightMode();
	}

	public final void onCommand(int command, int index) {
		ChatEntry entry;
		if(command == 7) {
			// The option-menu action button passes -1, which leaves the current selection in
			// place; a row button passes its own row instead.
			if(index != -1) {
				this.selectedRow = index;
			}

			entry = (ChatEntry)this.members.get(this.selectedRow);
			(new ItemDetailPanel(this.owner, entry)).showIn(GameCanvas2.messageBox);
		} else {
			// Commands 8 and 9 both select the row and send only the entry key, narrowed to a
			// byte.
			if(command == 8) {
				this.selectedRow = index;
				entry = (ChatEntry)this.members.get(this.selectedRow);
				PacketSender.getInstance().sendByteOneCmdB((byte)entry.key);
			} else if(command == 9) {
				this.selectedRow = index;
				entry = (ChatEntry)this.members.get(this.selectedRow);
				PacketSender.getInstance().sendByteOneCmdB((byte)entry.key);
			}
		}

		// Every command, including those handled above, is also passed to the base dialog.
		super.onCommand(command, index);
	}

	public final void onSelect() {
		// With no entries there is nothing to select, so no menu appears.
		if(this.members.size() == 0) {
			;
		} else {
			this.selectedMember = (ChatEntry)this.members.get(this.selectedRow);
			if(this.selectedMember != null) {
				ItemList options = new ItemList();
				options.add(this.actionButton);
				GameCanvas2.tooltip.showOptions(options, 2, UiText.InfoButton);
			}
		}
	}

	public final void onConfirm() {
		ItemList options = new ItemList();
		String title = UiText.MenuButton;
		if(this.members.size() > 0) {
			this.selectedMember = (ChatEntry)this.members.get(this.selectedRow);
			// On pointer devices the menu stays empty, because the row buttons are pressed
			// directly on the card.
			if(this.selectedMember != null && !GameCanvas2.hasPointerEvents) {
				options.add((Widget)this.rowButtons.get(this.selectedRow));
			}
		}

		GameCanvas2.tooltip.showOptions(options, 2, title);
	}

	public final void paint(Painter g) {
		// The parent is painted first so this panel is drawn over it.
		if(this.parent != null) {
			this.parent.paint(g);
		}

		// While the world map is the main screen, this panel draws nothing of its own.
		if(GameCanvas2.mainScreen == GameCanvas2.worldMap) {
			;
		} else {
			GameCanvas2.setClipToScreen(g);
			this.drawTitle(g);
			this.primaryButton.draw(g, this.primaryButton.posX, this.primaryButton.posY);
			int left = this.x + 20;
			int rowY = this.y + this.dragY;
			this.drawScrolled(g);
			if(!this.showingPortrait) {
				if(this.selectedRow >= 0) {
					this.drawRowBackground(g, left, rowY - 1, this.width - 40);
				}

				for(int row = 0; row < this.members.size(); ++row) {
					// only rows overlapping the visible list area are drawn
					if(rowY - this.scrollBar.target + this.gap >= this.dragY + this.y && rowY - this.scrollBar.target - this.gap <= this.dragY + this.listHeight + this.y) {
						this.drawMember(g, (ChatEntry)this.members.get(row), left, rowY, row, this.width - 40);
					}

					rowY += this.gap;
				}
			} else {
				// Draws a looping animation instead of rows, moving to the next frame every 6
				// ticks of the frame counter.
				Dialog.animation.draw(GameCanvas2.frameCounter / 6 % Dialog.animation.frameCount, this.x + this.width / 2, rowY + this.gap, 0, 3, g);
			}

			GameCanvas2.setClipToScreen(g);
			// The scroll indicator appears only when the content is taller than the list area.
			if(this.scrollBar.maxValue > 0) {
				this.scrollIndicator.draw(g);
			}

			int index;
			if(this.buttons != null) {
				for(index = 0; index < this.buttons.size(); ++index) {
					((Widget)this.buttons.get(index)).draw(g, ((Widget)this.buttons.get(index)).posX, ((Widget)this.buttons.get(index)).posY);
				}
			}

			if(this.fireImages != null) {
				this.fireImages.draw(g, this.fireImages.posX, this.fireImages.posY);
			}

		}
	}

	public final void drawMember(Painter g, ChatEntry entry, int left, int top, int row, int width) {
		if(entry == null) {
			;
		} else {
			// Each card is a 48-pixel block with an 11-pixel header strip showing the formatted
			// amount and the currency label.
			g.setColor(-2573687);
			g.fillRect(left, top, width, 48);
			g.setColor(-5271191);
			g.fillRect(left + 2, top + 2, width - 4, 11);
			Draw.drawTextAligned(g, UiText.PrefixLabel + " " + GameScreen2.formatNumber(entry.target.lines) + " " + UiText.RubyCurrency, left + width / 2, top + 2, 2, (byte)5);
			if(GameCanvas2.hasPointerEvents) {
				((Widget)this.rowButtons.get(row)).drawDefault(g);
			}

			int offset;
			// On pointer devices the label is centred in the width left after the row button and a
			// 5-pixel gap; for example, with width 120 and no button the offset is (120 - 93) / 2
			// = 13.
			if(GameCanvas2.hasPointerEvents) {
				offset = (width - this.labelWidth - this.firstButtonId - 5) / 2;
			} else {
				offset = (width - this.labelWidth) / 2;
			}

			// A card too narrow for the label would give a negative offset, so the label is pinned
			// to the left edge.
			if(offset < 0) {
				offset = 0;
			}

			// The selected entry is drawn highlighted, inside a clip of its label area, only while
			// its label lies fully inside the visible list after scrolling; otherwise it is drawn
			// plainly.
			if(this.selectedRow == row && top - this.scrollBar.target + 16 > this.y + this.dragY && top - this.scrollBar.target + 16 + 29 < this.y + this.dragY + this.listHeight - this.scrollInset) {
				g.setClip(left + offset, top, this.labelWidth + 1, this.gap);
				entry.target.highlighted = true;
				entry.target.draw(g, left + offset, top + 2 + 14);
				this.drawScrolled(g);
			} else {
				entry.target.highlighted = false;
				entry.target.draw(g, left + offset, top + 2 + 14);
			}

		}
	}

	public final void drawRowBackground(Painter g, int left, int top, int width) {
		g.setColor(-4840926);
		// The outline is 49 tall, one pixel taller than a card, and is offset by selectedRow * gap
		// from the first row.
		g.drawRect(left - 1, top + this.selectedRow * this.gap, width + 1, 49);
	}

	public final void drawTitle(Painter g) {
		Draw.drawPanel(g, this.x, this.y, this.width, this.height, 0);
		g.setColor(-805042);
		g.fillRoundRect(this.x + 20, this.y + 16, this.width - 40, 16);
		Draw.drawTextStyled(g, this.caption, this.x + this.width / 2, this.y + 18, 2, 6, 5);
		Draw.drawTextStyled(g, UiText.RubyCurrency + " :", this.x + this.width / 2 - 2, this.y + 37, 1, 1, 7);
		Fonts.normalFont.draw(g, GameScreen2.formatNumber(this.balance), this.x + this.width / 2 + 2, this.y + 38, 0);
	}

	public final void tick() {
		super.tick();

		// Each entry target's initConstants runs on every tick, after the base tick.
		for(int index = 0; index < this.members.size(); ++index) {
			((ChatEntry)this.members.get(index)).target.initConstants();
		}

		// Keeps the indicator in step with the slider's current target and its maximum.
		this.scrollIndicator.setProgress(this.scrollBar.target, this.scrollBar.maxValue);
	}

	public final void release() {
		this.scrollBar.updateTick();
		int index;
		// The three image widgets are tapped at the bottom-left, bottom-right and bottom-centre of
		// the screen, each in a box itemHeight * 2 wide; once positioned, a widget handles its own
		// input.
		if(GameCanvas2.hasPointerEvents) {
			if(this.moveImages != null) {
				if(this.moveImages.isPositioned()) {
					this.moveImages.handleInput();
				} else if(GameCanvas2.isPointerClicked(0, GameCanvas.screenHeight - GameCanvas2.headerHeight - 5, GameCanvas2.itemHeight << 1, GameCanvas2.headerHeight + 10)) {
					this.moveImages.activate();
				}
			}

			if(this.fireImages != null) {
				if(this.fireImages.isPositioned()) {
					this.fireImages.handleInput();
				} else if(GameCanvas2.isPointerClicked(GameCanvas.screenWidth - (GameCanvas2.itemHeight << 1), GameCanvas.screenHeight - GameCanvas2.headerHeight - 5, GameCanvas2.itemHeight << 1, GameCanvas2.headerHeight + 10)) {
					this.fireImages.activate();
				}
			}

			if(this.otherImages != null) {
				if(this.otherImages.isPositioned()) {
					this.otherImages.handleInput();
				} else if(GameCanvas2.isPointerClicked(GameCanvas.centerX - GameCanvas2.itemHeight, GameCanvas.screenHeight - GameCanvas2.headerHeight - 5, GameCanvas2.itemHeight << 1, GameCanvas2.headerHeight + 10)) {
					this.otherImages.activate();
				}
			}
		}

		if(this.buttons != null) {
			for(index = 0; index < this.buttons.size(); ++index) {
				((Widget)this.buttons.get(index)).handleInput();
			}
		}

		// Row buttons are checked at their scrolled positions, matching the constructor layout
		// minus the scroll target.
		for(index = 0; index < this.rowButtons.size(); ++index) {
			int buttonY = this.y + this.dragY + this.gap * index + 28 - this.scrollBar.target;
			((Widget)this.rowButtons.get(index)).handleHover(this.x + 150, buttonY);
		}

		if(GameCanvas2.pointerClicked && this.members.size() > 0 && GameCanvas2.isPointerInside(this.x, this.y + this.dragY, this.width, this.listHeight)) {
			// The click is consumed so that no later handler reacts to the same tap.
			GameCanvas2.pointerClicked = false;
			// Converts the tap to a row; for example, a tap 60 pixels below the list top with
			// scroll 100 gives (60 + 100) / 53 = row 3.
			index = (GameCanvas2.pointerY - (this.y + this.dragY) + this.scrollBar.target) / this.gap;
			if(index >= 0 && index < this.members.size()) {
				// first tap selects the row, a second tap on it opens its options
				if(this.selectedRow != index) {
					this.selectedRow = index;
					return;
				}

				this.onSelect();
			}
		}
	}

	public final void layoutScrollBar() {
		// Scroll range is the content height beyond the visible list; for example, 5 rows in a
		// 115-pixel list give 5 * 53 - 115 + 2 = 152.
		int contentHeight = this.members.size() * this.gap - this.listHeight + 2;
		this.scrollBar = new Slider(this.x + 20, this.y + GameCanvas2.headerHeight, this.width - 40, this.listHeight, contentHeight, true);
		// Starts scrolled so the selected row sits near the middle; for example, row 2 gives 3 *
		// 53 - 57 = 102.
		this.scrollBar.setValue((this.selectedRow + 1) * this.gap - this.listHeight / 2);
	}

	public static void initStatics() {
	}

	public static void initClass() {
		Loader.addValue(110);
		initStatics();
	}

	public static void clearStatics() {
		instance = null;
	}

	static {
		// Class registration runs when the class loads, and initClass then records its value and
		// resets statics.
		Static.regClass(115);
		initClass();
	}
}
