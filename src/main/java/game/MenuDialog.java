/*
 * Shows one pop-up that is either a scrollable list of menu entries or a text box with a row of
 * buttons, and turns key presses, taps, holds and drags into an entry being activated. Every
 * opening method starts with reset, fills items, sizes and places the panel, picks a first
 * selection by input mode and ends with resetInput. Each frame, update reads input and changes
 * selectedIndex, scrollOffset or pendingSelect; animate then eases scrollTarget and animY and
 * fires any pending selection; draw paints from scrollTarget and animY. Activation goes through
 * activate, which calls the owner's onRelease with the entry's action and value, and the static
 * enabled, visible and mode flags are shared by every instance.
 */
package game;

public class MenuDialog extends InterfacePanel {
	/**
	 * Holds a reference to the list passed to an opening method, not a copy, so appending backItem
	 * and the clear in reset both change the caller's list.
	 */
	public ItemList items = new ItemList((byte) 0);
	/**
	 * Row under focus; -1 means nothing is highlighted, which is how pointer mode starts and what
	 * any drag movement sets.
	 */
	public int selectedIndex;
	public boolean active;
	public int x;
	public int y;
	public int rowHeight;
	public int height;
	/**
	 * Y the panel is drawn at; animate moves it toward y each frame.
	 */
	public int animY;
	private int titleOffset;
	/**
	 * Logical scroll position, kept within 0..maxScroll by every input path.
	 */
	public int scrollOffset;
	/**
	 * Scroll position the rows are actually drawn with; it may overshoot the bounds while dragging
	 * and is sprung back toward scrollOffset in animate.
	 */
	public int scrollTarget;
	private int maxScroll;
	private int bounceAmount;
	private int alignment;
	public int visibleRows;
	private String title;
	private String[] wrappedLines;
	public TextBlock textBlock;
	private static boolean enabled;
	private static boolean visible;
	// 0: list menu, 1: message box with buttons
	private static byte mode;
	/**
	 * Counted down once per update and set to 5 after a selection or while a held row is dragged.
	 */
	public byte inputCooldown;
	/**
	 * Rebuilt by every reset with action 1, which onRelease turns into close.
	 */
	public MenuItem backItem;
	/**
	 * actionParam and actionId are sent with the chosen index in onRelease; actionId with
	 * actionType also finds the actor named in text mode.
	 */
	public int actionParam;
	public int actionId;
	private byte actionType;
	/**
	 * Sign gives the slide direction: positive widens flickOffset, negative narrows it and closes
	 * at zero.
	 */
	private byte flickState;
	private int flickOffset;
	private int textScroll;
	private int iconSpan;
	public int width;
	private int holdFrames;
	private int lastPos;
	/**
	 * Last three pointer positions, newest at index 0, used to measure fling speed on release.
	 */
	private int[] posHistory = new int[3];
	private boolean dragging;
	private boolean flingBlocked;
	/**
	 * Frames left before animate activates selectedIndex; input sets it to 1 so the entry fires on
	 * the next animate.
	 */
	private int pendingSelect;
	/**
	 * Fling speed in hundredths of a pixel per frame.
	 */
	private int velocity;
	/**
	 * Frames a still pointer must be held in a vertical list before its row is selected.
	 */
	private int holdThreshold;
	private int springForce;
	private int springVelocity;
	private int padding;

	static {
		// Runs once when the class loads; cinitclone also turns on the shared enabled and visible
		// flags.
		Static.regClass(117);
		cinitclone();
	}

	public MenuDialog() {
		title = "";
		inputCooldown = 0;
		flickState = 0;
		// padding widens the mode 0 background on each side in draw.
		holdThreshold = 2;
		padding = 10;
	}

	public static void enable() {
		enabled = true;
		visible = true;
	}

	public static void cinitclone() {
		Resources.load(23);
		enable();
	}

	/**
	 * Called first by every opening method so no earlier selection, text or buttons survive. It
	 * clears the list currently in items before the caller supplies the next one, and makes
	 * backItem the upper button.
	 */
	public final void reset() {
		backItem = new MenuItem(Texts.close, 1, this);
		visible = false;
		pendingSelect = 0;
		textBlock = null;
		rightButton = null;
		selectedIndex = 0;
		items.clear();
		upperButton = backItem;
	}

	public final void open(ItemList list, int align, String label) {
		reset();
		mode = (byte) 0;
		title = label;
		alignment = align;
		// An empty or null list leaves visible false from reset, clears active and leaves the
		// canvas mode.
		if (list == null || list.size() == 0) {
			active = false;
			return;
		}

		items = list;
		active = true;

		// -1 lays the entries out as a horizontal bar of 60-pixel cells; any other value is a
		// vertical list placed by layoutByAlignment.
		if (align == -1) {
			items.add(backItem);
			titleOffset = 0;
			rowHeight = 60;
			height = 60;

			for (int i = 0; i < list.size(); i++) {
				MenuItem w = (MenuItem) list.get(i);
				// Labels wider than a cell minus an 8-pixel margin get a clipped displayLabel and
				// keep label unchanged.
				if (Fonts.smallFont.stringWidth(w.label) > rowHeight - 8) {
					w.displayLabel = Fonts.clipper.clip(w.label, rowHeight - 8);
				}
			}

			// list is items here, so backItem is already counted: three entries plus back give 4 *
			// 60 - 1 = 239.
			width = list.size() * 60 - 1;

			if (width > Screen.width - 2) {
				width = Screen.width - 2;
			}

			x = Screen.centerX - width / 2;

			if (x <= 0) {
				x = 1;
			}

			y = Screen.height - height - (GameCanvas.itemHeight + 1);

			if (GameCanvas.touchMode) {
				y -= 3;
			}
			y += 27;
			animY = y;
			// Scroll range is the cells' total width beyond the screen: ten cells on a 240-wide
			// screen give 600 - 240 = 360.
			maxScroll = items.size() * rowHeight - Screen.width;

			if (maxScroll < 0) {
				maxScroll = 0;
			}
			scrollOffset = 0;
			scrollTarget = 0;
			// Halved in animate each frame, so it falls 50, 25, 12, 6, 3, 1, 0.
			bounceAmount = 50;
		} else {
			rowHeight = GameCanvas.itemHeight;
			if (GameCanvas.touchMode) {
				rowHeight = 32;
			}
			// For a 320-pixel screen and 32-pixel rows: 320 / 4 * 3 = 240, 240 / 32 = 7, minus 1
			// gives 6 rows.
			visibleRows = Screen.height / 4 * 3 / rowHeight - 1;
			width = Screen.width / 3;

			if (width < Fonts.menuFont.stringWidth(label) + 30) {
				width = Fonts.menuFont.stringWidth(label) + 30;
			}
			int tw;
			titleOffset = GameCanvas.itemHeight;
			int maxWidth = 120;

			for (int i = 0; i < list.size(); i++) {
				MenuItem w = (MenuItem) list.get(i);
				// The assignment inside the test runs for every entry, so tw is always fresh for
				// the extraWidth check below.
				if ((tw = Fonts.menuFont.stringWidth(w.label) + 30) > maxWidth) {
					maxWidth = tw;
				}
				if (w.extraWidth > 0 && tw + w.extraWidth > maxWidth) {
					maxWidth = tw + w.extraWidth;
				}
			}

			if (width < maxWidth) {
				width = maxWidth;
			}

			if (width > Screen.width) {
				width = Screen.width;
			}
			scrollOffset = 0;
			scrollTarget = 0;
			MenuItem extra = null;
			// In touch mode backItem becomes a close icon in the title bar instead of an extra
			// row.
			if (GameCanvas.touchMode)
				extra = backItem;
			else {
				items.add(backItem);
			}

			// With 8 rows and 6 visible on 32-pixel rows, height is 6 * 32 + 8 = 200 and maxScroll
			// is 2 * 32 = 64.
			if (list.size() > visibleRows) {
				height = visibleRows * rowHeight + 8;
				maxScroll = (list.size() - visibleRows) * rowHeight;
			} else {
				height = list.size() * rowHeight + 8;
				maxScroll = 0;
			}
			// width and height must be final before this, since the placement is computed from
			// them.
			layoutByAlignment();
			animY = y;

			if (extra != null) {
				extra.place(x + width - 11, y - titleOffset + GameCanvas.itemHeight / 2 + 1 + 3, Icons.close, "");
				rightButton = extra;
			}
		}

		// Keypad users start on the first row; pointer users start with no highlight until they
		// tap.
		if (GameCanvas.keypadMode()) {
			selectedIndex = 0;
		} else {
			selectedIndex = -1;
		}
		visible = true;
		resetInput();
		GameCanvas.setMode(GameCanvas.menuMode);
	}

	/**
	 * Builds a vertical list in which every entry gets action 2 and this dialog as owner, so
	 * choosing any row sends actionId, actionParam and the row index over the network through
	 * onRelease.
	 */
	public final void openWithSize(ItemList list, int align, int param, int id, String label) {
		reset();
		title = label;
		mode = (byte) 0;
		actionParam = param;
		actionId = id;
		alignment = align;
		active = true;
		items = new ItemList();
		rowHeight = GameCanvas.itemHeight;
		if (GameCanvas.touchMode) {
			rowHeight = 32;
		}

		visibleRows = Screen.height / 4 * 3 / rowHeight - 1;

		width = Screen.width / 3;

		titleOffset = GameCanvas.itemHeight;
		int maxWidth = 120;
		int tw;

		// The panel is at least 120 pixels, or the title width plus 45 when that is larger.
		if (120 < Fonts.menuFont.stringWidth(label) + 45) {
			maxWidth = Fonts.menuFont.stringWidth(label) + 45;
		}

		for (int i = 0; i < list.size(); i++) {
			MenuItem w = (MenuItem) list.get(i);
			w.action = 2;
			w.owner = this;
			tw = Fonts.menuFont.stringWidth(w.label) + 30;

			// Icons add their own width and badges a further 20 pixels to the row's needed width.
			if (w.icon != null) {
				tw += w.icon.width;
			}

			if (w.badge != null) {
				tw += 20;
			}

			if (tw > maxWidth) {
				maxWidth = tw;
			}
		}
		items = list;
		MenuItem extra = null;

		if (GameCanvas.touchMode) {
			extra = backItem;
		} else {
			items.add(backItem);
		}
		width = maxWidth;

		if (width > Screen.width) {
			width = Screen.width;
		}

		// items may already hold backItem here, so it counts toward the scroll range in keypad
		// mode.
		if (items.size() > visibleRows) {
			height = visibleRows * rowHeight + 8;
			maxScroll = (items.size() - visibleRows) * rowHeight;
		} else {
			height = items.size() * rowHeight + 8;
			maxScroll = 0;
		}
		scrollOffset = 0;
		scrollTarget = 0;
		layoutByAlignment();
		animY = y;

		if (extra != null) {
			extra.place(x + width - 8, y - titleOffset + GameCanvas.itemHeight / 2 + 1 + 3, Icons.close, "");
			rightButton = extra;
		}

		if (GameCanvas.keypadMode()) {
			selectedIndex = 0;
		} else {
			selectedIndex = -1;
		}
		visible = true;
		resetInput();
		GameCanvas.setMode(GameCanvas.menuMode);
	}

	/**
	 * Opens mode 1: wrapped text with a row of buttons under it. When selectable, each button
	 * carries its own index as value with action 3, so onRelease sends that index instead of
	 * selectedIndex.
	 */
	public final void showText(ItemList list, String label, int id, byte type, boolean skipWrap, int scroll,
			boolean selectable) {
		reset();
		mode = (byte) 1;
		title = label;
		actionId = id;
		actionType = type;
		textScroll = scroll;
		int w, lineH;
		MenuDialog panel;
		// A missing or empty list still yields one button, backItem, appended below.
		if (list == null || list.size() == 0) {
			items = new ItemList();
		} else {
			items = list;
		}
		for (w = 0; w < items.size(); w++) {
			MenuItem button = (MenuItem) items.get(w);
			// skipWrap false resets each button and backItem before they are placed again.
			if (!skipWrap) {
				button.reset();
			}
			if (selectable) {
				button.action = 3;
				button.value = w;
				button.owner = this;
			}
			// Outside touch mode the first button starts focused.
			if (w == 0 && !GameCanvas.touchMode) {
				button.focused = true;
			}
		}
		active = true;
		rowHeight = GameCanvas.itemHeight;
		if (GameCanvas.touchMode) {
			rowHeight = 32;
		}
		visibleRows = 0;
		width = Screen.width - 10;

		if (width > 300) {
			width = 300;
		}
		wrappedLines = Fonts.FontRenderer.wrap(label, width - 20);
		titleOffset = GameCanvas.itemHeight;
		scrollOffset = 0;
		scrollTarget = 0;
		w = wrappedLines.length;
		lineH = MenuItem.barHeight;

		if (!skipWrap) {
			backItem.reset();
		}
		items.add(backItem);
		// Text lines plus two extra lines, a button bar and 5 pixels: 3 lines at lineHeight 15
		// with a 30-pixel bar give 5 * 15 + 35 = 110.
		height = (w + 2) * GameCanvas.lineHeight + lineH + 5;
		maxScroll = 0;
		x = Screen.centerX - width / 2;
		y = Screen.height - height - 10;
		animY = y;

		textBlock = new TextBlock();
		textBlock.setText(label, x + 10, y + 10 + GameCanvas.lineHeight, width - 20, Fonts.textFont);

		// w now counts the buttons including backItem.
		w = (panel = this).items.size();
		// buttons are laid out in a row centred under the text
		panel.iconSpan = w * ((MenuItem.buttonWidth + 6) / 2) - 3;

		for (int i = 0; i < w; i++) {
			MenuItem button = (MenuItem) panel.items.get(i);
			// Two buttons 60 wide on a 300-wide panel: iconSpan = 2 * 33 - 3 = 63, so centres fall
			// at x + 117 and x + 183, a row centred on x + 150.
			button.place(
					panel.x + MenuItem.buttonWidth / 2 + panel.width / 2 - panel.iconSpan + i * (MenuItem.buttonWidth + 6),
					panel.y + panel.height - lineH / 2 - 5, null, button.label);
			if (GameCanvas.keypadMode() && i == 0) {
				button.focused = true;
			}
		}
		if (GameCanvas.keypadMode()) {
			selectedIndex = 0;
		} else {
			selectedIndex = -1;
		}
		visible = true;
		resetInput();
		GameCanvas.setMode(GameCanvas.menuMode);
	}

	/**
	 * Opens mode 1 with the given buttons and no backItem; text always gets at least three lines
	 * of room.
	 */
	public final void showMessage(ItemList list, String label, int id, byte type) {
		reset();
		mode = (byte) 1;
		title = label;
		actionId = id;
		actionType = type;
		textScroll = 0;

		if (list.size() == 0) {
			items = new ItemList();
		} else {
			items = list;
		}
		active = true;
		rowHeight = GameCanvas.itemHeight;

		if (GameCanvas.touchMode) {
			rowHeight = 32;
		}
		visibleRows = 0;
		width = Screen.width - 10;

		if (width > 300) {
			width = 300;
		}
		wrappedLines = Fonts.FontRenderer.wrap(label, width - 20);
		titleOffset = GameCanvas.itemHeight;
		scrollOffset = 0;
		scrollTarget = 0;
		int w = wrappedLines.length;

		if (w < 3) {
			w = 3;
		}
		// Three lines at lineHeight 15 with 40-pixel buttons give 5 * 15 + 20 = 95.
		height = (w + 2) * GameCanvas.lineHeight + MenuItem.buttonHeight / 2;
		maxScroll = 0;
		x = Screen.centerX - width / 2;
		y = Screen.height - height - 10;
		animY = y;

		textBlock = new TextBlock();
		textBlock.setText(label, x + 10, y + 10 + GameCanvas.lineHeight, width - 20, Fonts.textFont);

		// Every button gets the same bottom-right anchor and the panel bounds; its own layout call
		// sets where it ends up.
		for (int i = 0; i < list.size(); i++) {
			MenuItem button = (MenuItem) list.get(i);
			button.place(x + width - MenuItem.buttonWidth / 2, y + height - MenuItem.buttonHeight / 2, null,
					button.label);
			button.setArea(x, y, width, height);
			button.layout();
		}
		if (GameCanvas.keypadMode()) {
			selectedIndex = 0;
		} else {
			selectedIndex = -1;
		}
		visible = true;
		resetInput();
		GameCanvas.setMode(GameCanvas.menuMode);
	}

	/**
	 * Swaps in a new list while keeping the rowHeight, height, position and alignment from the
	 * previous opening, and leaves the canvas mode as it is.
	 */
	public final void showItems(ItemList list) {
		reset();
		mode = 0;
		selectedIndex = 0;
		items = list;
		active = true;
		titleOffset = GameCanvas.itemHeight;
		// visibleRows comes from the old height and rowHeight, which are not recomputed here.
		visibleRows = height / rowHeight;
		scrollOffset = 0;
		scrollTarget = 0;

		if (visibleRows - 1 < list.size()) {
			// Ten 32-pixel rows in a 200-pixel panel give maxScroll 320 - 200 = 120.
			maxScroll = list.size() * rowHeight - height;
		} else {
			maxScroll = 0;
		}

		if (maxScroll < 0) {
			maxScroll = 0;
		}

		if (GameCanvas.keypadMode()) {
			selectedIndex = 0;
		} else {
			selectedIndex = -1;
		}
		visible = true;
		resetInput();
	}

	/**
	 * Drops all drag, hold and fling state so a new opening does not inherit a gesture from the
	 * last one.
	 */
	public final void resetInput() {
		for (int i = 0; i < posHistory.length; i++) {
			posHistory[i] = 0;
		}
		holdFrames = 0;
		lastPos = 0;
		dragging = false;
		flingBlocked = false;
		pendingSelect = 0;
		velocity = 0;
		flickState = 0;

		if (Overlay.current != null) {
			Overlay.current.hide();
		}
	}

	/**
	 * 0 and 1 hang the panel at the bottom left or right above a bar one item high, lowered by
	 * that height in touch mode; 3 is the top-left corner; 2 and 4 centre it. Other values leave x
	 * and y unchanged.
	 */
	private void layoutByAlignment() {
		switch (alignment) {
		case 0:
			x = 2;
			y = Screen.height - GameCanvas.itemHeight - height - 2;
			if (GameCanvas.touchMode) {
				y += GameCanvas.itemHeight;
			}
			break;
		case 1:
			x = Screen.width - width - 2;
			y = Screen.height - GameCanvas.itemHeight - height - 2;
			if (GameCanvas.touchMode) {
				y += GameCanvas.itemHeight;
			}
			break;
		case 3:
			x = 2;
			y = 2;
			break;
		case 2:
		case 4:
			x = Screen.centerX - width / 2;
			y = Screen.height / 2 - height / 2 - 2 + rowHeight / 2 + 6 - GameCanvas.itemHeight / 2;
			break;
		}
	}

	/**
	 * 0 runs the selected entry, 2 sends selectedIndex, 3 sends the entry's own value and 1
	 * closes. The casts keep only the low bits, so an actionId above 32767 or an index above 127
	 * is sent with its sign changed.
	 */
	public void onRelease(int action, int value) {
		switch (action) {
		case 0:
			MenuItem button = (MenuItem) items.get(selectedIndex);

			if (!button.keepOpen) {
				active = false;
			}
			activate(button);
			break;
		case 2:
			Network.getInstance().sendMenuChoice((short) actionId, (byte) actionParam, (byte) selectedIndex);
			active = false;
			GameCanvas.pointerPressed = false;
			break;
		case 3:
			Network.getInstance().sendMenuChoice((short) actionId, (byte) actionParam, (byte) value);
			active = false;
			GameCanvas.pointerPressed = false;
			break;
		case 1:
			close();
			break;
		}
		super.onRelease(action, value);
	}

	/**
	 * Does nothing while the static enabled flag is off or this dialog is inactive.
	 */
	public void update() {
		if (!enabled) {
			return;
		}
		if (!active) {
			return;
		}
		if (inputCooldown > 0) {
			inputCooldown--;
		}
		boolean moved = false;

		if (mode == 1) {
			int oldSel = selectedIndex;

			// Keys 0 and 1 step left, 2 and 3 step right; releasing them makes each press move one
			// step.
			if (GameCanvas.isKeyDown(0) || GameCanvas.isKeyDown(1)) {
				selectedIndex--;
				GameCanvas.releaseKey(0);
				GameCanvas.releaseKey(1);
			} else if (GameCanvas.isKeyDown(2) || GameCanvas.isKeyDown(3)) {
				selectedIndex++;
				GameCanvas.releaseKey(2);
				GameCanvas.releaseKey(3);
			}
			selectedIndex = InterfacePanel.clampIndex(selectedIndex, items.size() - 1, false);

			// Focus flags follow the selection only in keypad mode.
			if (oldSel != selectedIndex && GameCanvas.keypadMode()) {
				for (int i = 0; i < items.size(); i++) {
					MenuItem button = (MenuItem) items.get(i);
					if (i == selectedIndex) {
						button.focused = true;
					} else {
						button.focused = false;
					}
				}
			}

			if (GameCanvas.keyTyped[5]) {
				GameCanvas.clearKeyTyped(5);

				if (selectedIndex < items.size() && selectedIndex >= 0) {
					((MenuItem) items.get(selectedIndex)).press();
				}
			}
		} else if (mode == 0) {
			// The horizontal bar steps with keys 0 and 2 and a vertical list with 1 and 3; both
			// wrap from one end to the other.
			if (alignment == -1) {
				if (GameCanvas.isKeyDown(0)) {
					moved = true;
					selectedIndex--;

					if (selectedIndex < 0) {
						selectedIndex = items.size() - 1;
					}
					GameCanvas.releaseKey(0);
				} else if (GameCanvas.isKeyDown(2)) {
					moved = true;
					selectedIndex++;

					if (selectedIndex > items.size() - 1) {
						selectedIndex = 0;
					}
					GameCanvas.releaseKey(2);
				}
			} else if (GameCanvas.isKeyDown(1)) {
				moved = true;
				selectedIndex--;

				if (selectedIndex < 0) {
					selectedIndex = items.size() - 1;
				}
				GameCanvas.releaseKey(1);
			} else if (GameCanvas.isKeyDown(3)) {
				moved = true;
				selectedIndex++;

				if (selectedIndex > items.size() - 1) {
					selectedIndex = 0;
				}
				GameCanvas.releaseKey(3);
			}
		}

		if (moved) {
			if (alignment == -1) {
				// Centres the chosen cell: index 5 with 60-pixel cells on a 240-wide screen gives
				// 300 + 60 - 120 = 240, then clamped to maxScroll.
				scrollOffset = selectedIndex * rowHeight + rowHeight - Screen.width / 2;
			} else {
				scrollOffset = (selectedIndex + 1) * rowHeight - height / 2;
			}

			if (scrollOffset > maxScroll) {
				scrollOffset = maxScroll;
			}

			if (scrollOffset < 0) {
				scrollOffset = 0;
			}

			// At either end scrollTarget jumps at once, so a wrap between last and first does not
			// glide across the whole list.
			if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
				scrollTarget = scrollOffset;
			}
		}
		MenuItem button;

		if (mode == 0) {
			if (alignment == -1) {
				updateDrag();
			} else {
				// Keys 5 and 12 both choose the row; keys are cleared first so the same press is
				// not read again.
				if (GameCanvas.keyPressed[5] && this.selectedIndex >= 0) {
					GameCanvas.clearKeys();
					GameCanvas.clearKeyPressed();
					if (!(button = (MenuItem) this.items.get(this.selectedIndex)).keepOpen) {
						this.close();
					}
					activate(button);
				} else if (GameCanvas.keyPressed[12] && this.selectedIndex >= 0) {
					GameCanvas.clearKeys();
					GameCanvas.clearKeyPressed();
					if (!(button = (MenuItem) this.items.get(this.selectedIndex)).keepOpen) {
						this.close();
					}
					activate(button);
				}

				// vertical touch drag scrolling
				if (GameCanvas.pointerDragged) {
					// A drag starts only inside the panel; seeding the history with the current y
					// makes the first delta zero, and a touch that stops a running fling is
					// blocked from selecting.
					if (!this.dragging && GameCanvas.isDragIn(this.x, this.y, this.width, this.height)) {
						for (int i = 0; i < this.posHistory.length; i++) {
							this.posHistory[i] = GameCanvas.pointerY;
						}
						this.lastPos = GameCanvas.pointerY;
						this.dragging = true;
						this.flingBlocked = this.velocity != 0;
						this.velocity = 0;
					} else if (this.dragging) {
						this.holdFrames++;

						// A pointer held still longer than holdThreshold frames selects the row
						// under it: scrollOffset 64, 70 pixels below y and 32-pixel rows give (64
						// + 70) / 32 = 4. Setting lastPos to -1000 makes this fire once.
						if (this.holdFrames > this.holdThreshold && this.lastPos == GameCanvas.pointerY
								&& !this.flingBlocked) {
							this.lastPos = -1000;
							this.selectedIndex = (this.scrollOffset + GameCanvas.pointerY - this.y) / this.rowHeight;
						}
						int delta = GameCanvas.pointerY - this.posHistory[0];

						if (delta != 0 && this.selectedIndex != -1) {
							this.selectedIndex = -1;
						}

						for (int i = this.posHistory.length - 1; i > 0; i--) {
							this.posHistory[i] = this.posHistory[i - 1];
						}
						this.posHistory[0] = GameCanvas.pointerY;
						this.scrollOffset -= delta;

						if (this.scrollOffset < 0) {
							this.scrollOffset = 0;
						}

						if (this.scrollOffset > this.maxScroll) {
							this.scrollOffset = this.maxScroll;
						}

						// Past either bound scrollTarget moves at half speed while scrollOffset
						// stays clamped, so the list stretches and animate springs it back.
						if (this.scrollTarget < 0 || this.scrollTarget > this.maxScroll) {
							delta /= 2;
						}
						this.scrollTarget -= delta;
					}
				}

				if (GameCanvas.pointerReleased && this.dragging) {
					int delta = GameCanvas.pointerY - this.posHistory[0];
					GameCanvas.pointerReleased = false;

					// A release that moved under 20 pixels both since the last frame and since the
					// drag began counts as a tap; it selects the row under the pointer and leaves
					// activation to animate on the next frame.
					if (MathUtil.abs(delta) < 20 && MathUtil.abs(GameCanvas.pointerY - this.lastPos) < 20
							&& !this.flingBlocked && GameCanvas.pointerPressed) {
						this.velocity = 0;
						this.scrollOffset = this.scrollTarget;
						this.lastPos = -1000;
						this.selectedIndex = (this.scrollOffset + GameCanvas.pointerY - this.y) / this.rowHeight;
						this.holdFrames = 0;
						this.pendingSelect = 1;
					} else if (this.selectedIndex != -1 && this.holdFrames > this.holdThreshold) {
						this.holdFrames = 0;
						this.pendingSelect = 1;
					} else if (this.selectedIndex == -1 && !this.flingBlocked) {
						this.inputCooldown = 0;

						if (this.scrollTarget < 0) {
							this.scrollOffset = 0;
						} else if (this.scrollTarget > this.maxScroll) {
							this.scrollOffset = this.maxScroll;
						} else {
							// The three deltas add up to the movement over the last three frames;
							// over 10 pixels either way starts a fixed fling of 10 pixels per
							// frame against the finger direction.
							int sum = GameCanvas.pointerY - this.posHistory[0]
									+ (this.posHistory[0] - this.posHistory[1])
									+ (this.posHistory[1] - this.posHistory[2]);
							int sign;
							if (sum > 10) {
								sign = 10;
							} else if (sum < -10) {
								sign = -10;
							} else {
								sign = 0;
							}
							this.velocity = -sign * 100;
						}
					}
					this.dragging = false;
					this.holdFrames = 0;
				}

				if (this.selectedIndex != -1 && GameCanvas.pointerDragged && !GameCanvas.pointerLocked) {
					this.inputCooldown = 5;
				}

				if (GameCanvas.pointerCancelled && this.dragging) {
					this.dragging = false;
				}
			}
			// A press outside the panel, its title and a 5-pixel margin closes it, but only when
			// this is the active panel.
			if (GameCanvas.pointerPressed) {
				if (GameCanvas.activePanel == this
						&& !GameCanvas.isPointerIn(x - 5, animY - 5 - titleOffset, width + 10, height + 10 + titleOffset)) {
					close();
				}
			}
		} else if (mode == 2) {
			updateDrag();

			// A press outside starts a negative flick, which animate runs down to zero and then
			// closes.
			if (GameCanvas.pointerPressed && !GameCanvas.isPointerIn(x - 5, y - 5, width + 10, height + 10)) {
				flickState = -1;
			}
		}
		super.pressKeyButton();
		pressSideButtons();
	}

	// horizontal touch drag scrolling
	private void updateDrag() {
		// Same gesture handling as the vertical list but on x, with a fixed five-frame hold, no
		// pointerPressed check on taps and no cooldown reset; with 60-pixel cells, scrollOffset
		// 120 and a touch 75 pixels right of x picks (120 + 75) / 60 = 3.
		if (GameCanvas.pointerDragged) {
			if (!dragging && GameCanvas.isDragIn(x, y, width, height)) {
				for (int i = 0; i < posHistory.length; i++) {
					posHistory[i] = GameCanvas.pointerX;
				}
				lastPos = GameCanvas.pointerX;
				dragging = true;
				flingBlocked = velocity != 0;
				velocity = 0;
			} else if (dragging) {
				holdFrames++;

				if (holdFrames > 5 && lastPos == GameCanvas.pointerX && !flingBlocked) {
					lastPos = -1000;
					selectedIndex = (scrollOffset + GameCanvas.pointerX - x) / rowHeight;
				}
				int delta = GameCanvas.pointerX - posHistory[0];

				if (delta != 0 && selectedIndex != -1) {
					selectedIndex = -1;
				}

				for (int i = posHistory.length - 1; i > 0; i--) {
					posHistory[i] = posHistory[i - 1];
				}
				posHistory[0] = GameCanvas.pointerX;
				scrollOffset -= delta;

				if (scrollOffset < 0) {
					scrollOffset = 0;
				}

				if (scrollOffset > maxScroll) {
					scrollOffset = maxScroll;
				}

				if (scrollTarget < 0 || scrollTarget > maxScroll) {
					delta /= 2;
				}
				scrollTarget -= delta;
			}
		}

		if (GameCanvas.pointerReleased && dragging) {
			int delta = GameCanvas.pointerX - posHistory[0];
			GameCanvas.pointerReleased = false;

			if (MathUtil.abs(delta) < 20 && MathUtil.abs(GameCanvas.pointerX - lastPos) < 20 && !flingBlocked) {
				velocity = 0;
				scrollOffset = scrollTarget;
				lastPos = -1000;
				selectedIndex = (scrollOffset + GameCanvas.pointerX - x) / rowHeight;
				holdFrames = 0;
				pendingSelect = 1;
			} else if (selectedIndex != -1 && holdFrames > 5) {
				holdFrames = 0;
				pendingSelect = 1;
			} else if (selectedIndex == -1 && !flingBlocked) {
				if (scrollTarget < 0) {
					scrollOffset = 0;
				} else if (scrollTarget > maxScroll) {
					scrollOffset = maxScroll;
				} else {
					int sum = GameCanvas.pointerX - posHistory[0] + (posHistory[0] - posHistory[1])
							+ (posHistory[1] - posHistory[2]);
					int sign;
					if (sum > 10) {
						sign = 10;
					} else if (sum < -10) {
						sign = -10;
					} else {
						sign = 0;
					}
					velocity = -sign * 100;
				}
			}
			dragging = false;
			holdFrames = 0;
			GameCanvas.pointerReleased = false;
		}

		if (GameCanvas.pointerCancelled && dragging) {
			dragging = false;
		}
	}

	public void draw(Painter c) {
		GameCanvas.resetClip(c);
		if (!visible) {
			return;
		}
		MenuItem button;
		int j;
		MenuDialog panel;
		int textX, textY;

		// Text mode draws the frame at animY, then the name, text and buttons only when an actor
		// matching actionId and actionType is found; otherwise just the frame.
		if (mode == 1) {
			panel = this;
			textX = x + 6;
			textY = panel.y + 8;
			InterfacePanel.drawFrame(c, panel.x, panel.animY, panel.width, panel.height, (byte) 2, 4);
			Actor target;

			if ((target = Actor.find(panel.actionId, panel.actionType)) != null) {
				InterfacePanel.drawName(c, target.name, textX + 10, textY, 0);

				if (panel.textBlock != null) {
					panel.textBlock.draw(c, panel.textScroll);
				}
				GameCanvas.resetClip(c);

				for (j = 0; j < panel.items.size(); j++) {
					button = (MenuItem) panel.items.get(j);
					button.draw(c, button.posX, button.posY);
				}
			}
		} else if (mode == 0) {
			// The background reaches padding beyond each side and one item height above the panel
			// for the title.
			textX = x - padding;
			textY = animY - GameCanvas.itemHeight;
			j = width + (padding << 1);
			int h = height + GameCanvas.itemHeight + padding;
			boolean flag = false;
			int th = GameCanvas.itemHeight;
			drawPanelBackground(c, textX, textY, j, h);
			c.setColor(-805042);
			c.fillRect(x + padding, animY - GameCanvas.itemHeight + padding / 2 + 3, width - (padding << 1), 16);
			InterfacePanel.drawCenteredText(c, title, x + width / 2, animY - titleOffset + th / 4 + 1 + 3, 2, 6, 5);

			// With the shared enabled flag off only the background and title are drawn.
			if (!enabled) {
				return;
			}

			// For the horizontal bar this method draws nothing after the title.
			if (alignment != -1) {
				// Clipping keeps rows inside the frame, and the translate lets rows be drawn at
				// list coordinates while scrollTarget shifts them.
				c.setClip(x + 3, y + 3, width - 6, height - 6);
				c.translate(0, -scrollTarget);
				c.setColor(InterfacePanel.backColors[4]);

				if (alignment == 2 || alignment == 4 || alignment == 0) {
					for (int i = 0; i < items.size() - 1; i++) {
						c.setColor(InterfacePanel.backColors[4]);
						// Separators sit between rows, so there is one fewer than the number of
						// items.
						c.drawRect(x + 8, y + 3 + rowHeight + i * rowHeight - 1, width - 16, 2);
						c.drawRect(x + 8 + 1, y + 3 + rowHeight + i * rowHeight - 2, width - 16 - 2, 4);
					}
				}
				int start;

				// One spare row each side: scrollTarget 64, 32-pixel rows and 6 visible give rows
				// 1 to 9; with only 8 items the end drops to 8 and the start to 0.
				if ((start = scrollTarget / rowHeight - 1) < 0) {
					start = 0;
				}
				int end;

				if ((end = start + visibleRows + 2) > items.size()) {
					end = items.size();

					if ((start = end - visibleRows - 2) < 0) {
						start = 0;
					}
				}

				if (selectedIndex >= 0) {
					drawSelection(c, x + 10, y + 7 + selectedIndex * rowHeight, width - 20, rowHeight - 8);
				}
				for (int i = start; i < end; i++) {
					button = (MenuItem) items.get(i);
					flag = false;

					if (selectedIndex == i) {
						flag = true;
					}

					if (alignment == 2) {
						button.draw(c, x + width / 2, y + 6 + rowHeight / 4 + i * rowHeight, 2, flag);
					} else if (alignment == 0 || alignment == 3) {
						button.draw(c, x + 12, y + 6 + rowHeight / 4 + i * rowHeight, 0, flag);
					} else if (alignment == 1) {
						button.draw(c, x + width - 6, y + 6 + rowHeight / 4 + i * rowHeight, 1, flag);
					} else if (alignment == 4) {
						button.draw(c, x + 12, y + 6 + rowHeight / 4 + i * rowHeight, 0, flag);
					}
				}
				GameCanvas.resetClip(c);
				drawFooter(c);
			}
		}
	}

	/**
	 * Clears active only when this is the active panel, but always resets the pointer flags and
	 * marks the pointer consumed.
	 */
	public final void close() {
		if (this == GameCanvas.activePanel) {
			active = false;
		}
		GameCanvas.pointerPressed = false;
		GameCanvas.pointerReleased = false;
		GameCanvas.pointerConsumed = true;
	}

	public void animate() {
		MenuItem button;
		int step;
		// flickOffset grows by height each frame until it reaches width; only the sign of
		// flickState is read here.
		if (flickState > 0) {
			flickState++;

			if (flickOffset < width) {
				flickOffset += height;

				if (flickOffset >= width) {
					flickOffset = width;
					flickState = 0;
				}
			}
		} else if (flickState < 0) {
			flickState--;

			if (flickOffset > 0) {
				flickOffset -= height;

				if (flickOffset <= 0) {
					flickOffset = 0;
					flickState = 0;
					close();
				}
			}
		}

		if (!visible) {
			return;
		}

		// fling momentum decays by a tenth each frame
		if (this.velocity != 0 && !this.dragging) {
			this.scrollOffset += this.velocity / 100;

			if (this.scrollOffset < 0) {
				this.scrollOffset = 0;
			} else if (this.scrollOffset > this.maxScroll) {
				this.scrollOffset = this.maxScroll;
			} else {
				this.scrollTarget = this.scrollOffset;
			}
			// The fling ends once it falls below one pixel per frame: -1000 moves 10, then 9, 8,
			// 7, 6, 5 pixels.
			this.velocity = this.velocity * 9 / 10;

			if (this.velocity < 100 && this.velocity > -100) {
				this.velocity = 0;
			}
		}

		// ease scrollTarget toward scrollOffset
		if (this.scrollTarget != this.scrollOffset && !this.dragging) {
			// The gap is scaled by 4 and applied in sixteenths, keeping the low four bits as a
			// remainder: a gap of 64 moves scrollTarget 16, leaving 48, which moves it 12, so it
			// closes a quarter of the gap each frame.
			this.springForce = this.scrollOffset - this.scrollTarget << 2;
			this.springVelocity += this.springForce;
			this.scrollTarget += this.springVelocity >> 4;
			this.springVelocity &= 0xf;
		}

		if (mode == 1) {
			if (textBlock != null) {
				textBlock.update();
			}

			for (int i = 0; i < items.size(); i++) {
				((MenuItem) items.get(i)).tick();
			}
		} else if (mode == 2) {
			if (!GameCanvas.pointerLocked && flickState == 0) {
				for (int i = 0; i < items.size(); i++) {
					((MenuItem) items.get(i)).scrollTo(scrollTarget);
				}
			}
		}

		// Halves the gap each frame, at least one pixel: 40 becomes 20, 10, 5, then smaller steps.
		if (animY > y) {
			if ((step = animY - y >> 1) <= 0) {
				step = 1;
			}
			animY -= step;
		}

		if (bounceAmount != 0) {
			bounceAmount >>= 1;

			if (bounceAmount < 0) {
				bounceAmount = 0;
			}
		}

		// A valid index activates its entry, starts the cooldown and clears input so the same tap
		// or key is not read again; an invalid one only dismisses the dialog.
		if (pendingSelect > 0) {
			pendingSelect--;

			if (pendingSelect == 0) {
				if (selectedIndex >= 0 && selectedIndex < items.size()) {
					button = (MenuItem) items.get(selectedIndex);

					if (!button.keepOpen) {
						if (this == GameCanvas.activePanel) {
							active = false;
						} else {
							close();
						}
					}
					activate(button);
					inputCooldown = 5;
					GameCanvas.clearKeys();
					GameCanvas.clearKeyPressed();
					GameCanvas.pointerConsumed = true;
					GameCanvas.pointerPressed = false;
				} else {
					if (this == GameCanvas.activePanel) {
						active = false;
					} else {
						close();
					}
				}
			}
		}
		super.updateButtons();
	}

	/**
	 * Entries without a handler report back through their owner's onRelease; either way the
	 * pointer press is cleared.
	 */
	private static void activate(MenuItem button) {
		if (button == null) {
			return;
		}
		if (button.handler == null) {
			if (button.owner != null) {
				button.owner.onRelease(button.action, button.value);
			}
		}
		GameCanvas.pointerPressed = false;
	}

	/**
	 * Turns off updating and drawing for every instance until enable is called again.
	 */
	public static void clears() {
		enabled = false;
		visible = false;
		mode = 0;
	}
}
