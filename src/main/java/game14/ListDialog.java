/*
 * Base dialog for a scrollable list of ChatMessage entries with a title bar, a bottom button row
 * and hooks (setupLayout, drawRow, onSelect, onConfirm, onItemClick) that are empty here and
 * filled by subclasses. show calls setupLayout and then setupLayoutFromSize, which rebuilds the
 * scroller from the current item count and repairs selectedRow. Rows are picked by direction keys
 * in activateSlot or by a tap in handleSlotClicks; button ids arrive in onPress, which either
 * calls the hooks or acts on selectedCreature.
 */
package game14;

public class ListDialog extends LayoutPanel {

	// fields
	public String emptyMessage;

	public int listHeight;

	public ObjectList buttons;

	public Scroller scrollBar;

	public ChatMessage selectedCreature;

	/**
	 * Frames left to show the selection highlight when touch cannot be used; set to 5 after a tap
	 * and counted down in clearState.
	 */
	private int highlightTicks;

	public int gap3;

	/**
	 * Index into items; -1 means no row, and drawOverlay then skips the highlight.
	 */
	public int selectedRow;

	public int focusIndex;

	public ObjectList items;

	public String title;

	public Button okButton;

	public Button inputField;

	public Button useButton;

	public Button dropButton;

	public Button dismissButton;

	public Button cancelButton;

	public Button closeButton;

	public int bottomY;

	public boolean showingAnimation;

	public boolean confirmOnSecondClick;

	// constructors
	public ListDialog(byte b, ObjectList list, String titleText, int maxWidth, int maxHeight) {
		super(b);
		emptyMessage = "";
		highlightTicks = 0;
		showingAnimation = false;
		buttons = new ObjectList();
		listHeight = 0;
		title = "";
		gap3 = 5;
		selectedRow = 0;
		items = list;
		emptyMessage = TextResources.EmptyListMessage;
		title = titleText;
		width = GameLoopCanvas.screenWidth - 30;
		padding = 34;
		// Width is the screen minus 30, capped at maxWidth: a 240-wide screen with maxWidth 200
		// gives 200.
		if (width > maxWidth) {
			width = maxWidth;
		}
		height = maxHeight;
		if (height > GameLoopCanvas.screenHeight - GameCanvas.topBarHeight) {
			height = GameLoopCanvas.screenHeight - GameCanvas.topBarHeight;
		}
		x = GameLoopCanvas.centerX - width / 2;
		y = GameLoopCanvas.centerY - height / 2;
		// The list area is what remains below the title bar after 10 pixels and one button row.
		listHeight = height - GameCanvas.topBarHeight - 10 - Button.defaultHeight;
		okButton = new Button(TextResources.Update, 0, 0, this);
		inputField = new Button(TextResources.Close, 2, 0, this);
		cancelButton = new Button(TextResources.Transfer, -1, 0, this);
		closeButton = new Button(TextResources.Menu, 100, 0, this);
		buttons.removeAll();
		buttons.add(okButton);
		// On touch screens the Close button sits at the title bar's right end and is drawn as
		// focusButton; otherwise it joins the bottom row after Update.
		if (GameCanvas.touchScreen) {
			int buttonX = x + 20;
			buttonX += width - 40;
			inputField.setLayout(buttonX, y + GameCanvas.topBarHeight / 2 - 2 + 8, InfoPanel.buttonA, "");
			focusButton = inputField;
		} else {
			buttons.add(inputField);
		}
		focusIndex = 0;
		scrollBar = new Scroller();
		layoutRowsAt(0, buttons);
		// These three are not put in the button row; they are reached through menus such as
		// SelectionDialog's, where ids 4 to 6 arrive in onPress.
		useButton = new Button(TextResources.Use, 4, 0, this);
		dropButton = new Button(TextResources.Drop, 5, 0, this);
		dismissButton = new Button(TextResources.Dismiss, 6, 0, this);
		defaultButton = inputField;
		secondaryButton = closeButton;
		primaryButton = okButton;
	}

	// methods
	public void onPress(int num, int b) {
		// Ids 0, 1 and 100 go to the hooks; 2 returns to the parent's parent or steps back from
		// the game state; 4, 5, 6 and -1 act on selectedCreature and do nothing while it is null.
		switch (num) {
			case 0:
				onConfirm();
				break;
			case 1:
				onSelect();
				break;
			case 2:
				if (parent != null) {
					parent.show(parent.parent);
				} else {
					GameCanvas.gameState.goBack();
				}
				break;
			case 4:
				if (selectedCreature != null) {
					GameScene2.sendChat(selectedCreature.name);
				}
				break;
			case 5:
				if (selectedCreature != null) {
					GameCanvas.loginScreen.open(selectedCreature.name, "", "", (byte) 0, true);
					GameCanvas.loginScreen.show(GameCanvas.gameState);
				}
				break;
			case 6:
				if (selectedCreature != null) {
					Network.getInstance().sendByteShort((byte) 0, selectedCreature.key);
				}
				break;
			case 100:
				onSelect();
				break;
			case -1:
				if (selectedCreature != null) {
					Network.getInstance().sendShort(selectedCreature.key);
				}
		}
	}

	public void rebuildList() {
		// With 8 items, padding 34, listHeight 150 and gap3 5 the range is 272 - 150 + 10 = 132;
		// it is recomputed each time show runs.
		int max = items.size() * padding - listHeight + (gap3 << 1);
		scrollBar = new Scroller(x, y + GameCanvas.topBarHeight, width, listHeight, max, true);
	}

	public final void show(MenuScreen screen) {
		super.show(screen);
		setupLayout();
		setupLayoutFromSize();
	}

	public void setupLayout() {
	}

	public void drawOverlay(Painter painter) {
		if (parent != null) {
			parent.drawOverlay(painter);
		}
		// The parent is drawn first so the dialog overlays it; while the login screen is current
		// nothing of the dialog is drawn.
		if (GameCanvas.currentScreen == GameCanvas.loginScreen) {
			return;
		}
		GameCanvas.applyCamera(painter);
		drawTitle(painter);
		painter.setClip(x, y + GameCanvas.topBarHeight + gap3, width, listHeight - gap3);
		painter.translate(0, -scrollBar.target);
		int rowX = x + 30;
		int rowY = y + GameCanvas.topBarHeight + 10;
		if (showingAnimation) {
			MessageBox.animatedSprite.drawFrame(GameCanvas.frameCount / 6 % MessageBox.animatedSprite.frameCount,
					x + width / 2, rowY + padding, 0, 3, painter);
		} else if (items.size() != 0) {
			if (selectedRow >= 0 && (GameCanvas.canUseTouch() || highlightTicks > 0)) {
				drawRowBackground(painter, rowX, rowY - 2, width - 40);
			}
			for (int i = 0; i < items.size(); i++) {
				drawRow(painter, (ChatMessage) items.get(i), rowX, rowY, i, width - 60);
				rowY += padding;
			}
		} else {
			Fonts.FontRenderer.drawText(painter, emptyMessage, x + width / 2, y + height / 2, 2);
		}
		GameCanvas.applyCamera(painter);
		if (buttons != null) {
			for (int i = 0; i < buttons.size(); i++) {
				Button button;
				(button = (Button) buttons.get(i)).draw(painter, button.x, button.y);
			}
		}
		if (focusButton != null) {
			focusButton.draw(painter, focusButton.x, focusButton.y);
		}
	}

	public void drawTitle(Painter painter) {
		drawPanelFrame(painter, x, y, width, height);
		painter.setColor(-805042);
		painter.fillRoundRect(x + 20, y + GameCanvas.topBarHeight / 2 - 2, width - 40, 16);
		Fonts.titleFont.drawText(painter, title, x + width / 2, y + GameCanvas.topBarHeight / 2, 2);
	}

	public void drawRowBackground(Painter painter, int offsetX, int offsetY, int width) {
		offsetX -= 10;
		painter.setColor(-4147789);
		// With gap3 5 the bar starts 10 - 2 = 8 pixels left of rowX and sits selectedRow * padding
		// below the first row, one row tall.
		painter.fillRect(offsetX + gap3 / 2, offsetY + selectedRow * padding, width - gap3 / 2, padding);
	}

	public void drawRow(Painter painter, ChatMessage message, int left, int top, int index, int maxWidth) {
	}

	public void clearState() {
		scrollBar.applyInertia();
		if (parent != null) {
			parent.clearState();
		}
		// The countdown pauses while the menu controller's parent flag is set or a popup is open.
		if (!GameCanvas.menuController.parent) {
			if (GameCanvas.popup == null) {
				if (highlightTicks > 0) {
					highlightTicks--;
				}
			}
		}
	}
	public void activateSlot() {
		if (buttons != null) {
			int count = buttons.size();
			if (GameCanvas.canUseTouch() && count > 0) {
				int previous = focusIndex;
				if (GameCanvas.isDirectionHeld(0)) {
					focusIndex--;
					GameCanvas.clearDirectionKeys(0);
				} else if (GameCanvas.isDirectionHeld(2)) {
					focusIndex++;
					GameCanvas.clearDirectionKeys(2);
				}
				focusIndex = WidgetRenderer.clampIndex(focusIndex, count - 1, false);
				if (previous != focusIndex && GameCanvas.canUseTouch()) {
					int i = 0;
					while (i < count) {
						Button button = (Button) buttons.get(i);
						if (i == focusIndex) {
							button.hovered = true;
						} else {
							button.hovered = false;
						}
						i++;
					}
				}
			}
		}
		boolean bool = false;
		if (GameCanvas.isDirectionHeld(1)) {
			selectedRow--;
			bool = true;
			GameCanvas.clearDirectionKeys(1);
		} else if (GameCanvas.isDirectionHeld(3)) {
			selectedRow++;
			bool = true;
			GameCanvas.clearDirectionKeys(3);
		}
		if (bool) {
			selectedRow = WidgetRenderer.clampIndex(selectedRow, items.size() - 1, false);
			scrollBar.setPosition((selectedRow + 1) * padding - listHeight / 2);
		}
		if (GameCanvas.keyHeldStates[5]) {
			GameCanvas.clearKeyState(5);
			if (buttons != null && focusIndex < buttons.size()) {
				((Button) buttons.get(focusIndex)).activate();
			}
		}
		refreshLayout();
	}

	public void handleSlotClicks() {
		scrollBar.updateDrag();
		super.handleSlotClicks();
		if (buttons != null) {
			for (int i = 0; i < buttons.size(); i++) {
				((Button) buttons.get(i)).updateMouse();
			}
		}
		if (GameCanvas.pointerMoved && items.size() > 0
				&& GameCanvas.isPointerIn(x, y + GameCanvas.topBarHeight, width, listHeight)) {
			GameCanvas.pointerMoved = false;
			// Converts the pointer to a content row: 50 pixels below the list top with scroll 40
			// and padding 34 gives (50 + 40) / 34 = 2.
			int row = (GameCanvas.pointerY - (y + GameCanvas.topBarHeight) + scrollBar.target) / padding;
			if (row >= 0 && row < items.size()) {
				if (confirmOnSecondClick) {
					// a tap near the right end of a row (except the first) goes to onItemClick
					if (GameCanvas.pointerX < x + 30 + (width - 60) + 15
							&& GameCanvas.pointerX > x + 30 + (width - 60) - 15 && row > 0) {
						onItemClick((ChatMessage) items.get(row));
						return;
					}
					selectedRow = row;
					onSelect();
					highlightTicks = 5;
					return;
				}
				selectedRow = row;
				onSelect();
				highlightTicks = 5;
			}
		}
	}

	public final void setupLayoutFromSize() {
		rebuildList();
		if (!GameCanvas.touchScreen) {
			if (items.size() == 0) {
				// Without touch, an empty list gets no selection and an out-of-range index falls
				// back to the first row.
				selectedRow = -1;
			}
			if (selectedRow >= items.size()) {
				selectedRow = 0;
			}
		}
	}

	public void onSelect() {
	}

	public void onConfirm() {
	}

	public void onItemClick(ChatMessage message) {
	}

	public final void drawListArea(Painter painter) {
		GameCanvas.applyCamera(painter);
		// Sets the same clip and scroll shift as drawOverlay's list area, but starting bottomY - 1
		// below the dialog's top.
		painter.setClip(x, y + bottomY - 1, width, listHeight - gap3);
		painter.translate(0, -scrollBar.target);
	}
}
