/*
 * A modal combine screen. open lays out one result slot right of centre, the material slots
 * stacked on the left, and quantity, combine and close buttons. Button releases come back to
 * onRelease by type code: 3 opens a quantity prompt, 2 reads that prompt into multiplier, 1 sends
 * the combine choice, 4 sends a continue choice and 0 leaves. assignItem then fills the result
 * slot, rescales material counts and sets animationState to 1. tick then flies seekers from each
 * material to the result and ends in state 2 with continue and close buttons, while paint draws
 * everything over the previous screen.
 */
package game21;

public final class ChoiceMenu extends BaseScreen {
	/**
	 * Slot 0 is the result and slots 1 onward are materials; paint tolerates null entries.
	 */
	private Item items[];
	private int rowHeight;
	/**
	 * Per slot, [0] is the box's left x and [1] its top y, indexed like items.
	 */
	private int[][] itemPositions;
	private PromptDialog input;
	private ObjectList buttons;
	/**
	 * Seekers added by tick, stepped every tick and removed once blocked.
	 */
	private ObjectList effects = new ObjectList((byte) 0);

	private Button cancelButton;
	private Button confirmButton;
	private Button yesButton;
	private Button retryButton;

	private int width;
	private int itemSize;
	private int height;
	private int xPos;
	private int yPos;
	private int selectedIndex;
	private String[] lines;

	/**
	 * Quantity chosen in the prompt; it is sent with the combine choice and multiplied into
	 * displayed counts, and reset to 1 on open and during the animation.
	 */
	private short multiplier = 1;

	public static ChoiceMenu instance;

	// 0 = waiting for an item, 1 = combine animation running, 2 = finished
	private int animationState = 0;

	/**
	 * Counts ticks while animationState is 1, then resets to 0.
	 */
	private int cursorTimer = 0;

	/**
	 * Zero means the material seekers have not been launched yet; otherwise it is the tick when
	 * the final seeker fires.
	 */
	private int finishTick = 0;

	static {
		Static.regClass(100);
		cinitclone();
	}

	public final void open(String title, Item items[]) {
		// An empty array leaves the screen unchanged; a null array would throw here.
		if (items.length == 0) {
			return;
		}

		this.items = items;

		buttons = new ObjectList();

		yesButton = new Button(TextResources.QuantityLabel, 3, this);
		buttons.add(yesButton);

		confirmButton = new Button(TextResources.CombineLabel, 1, this);
		buttons.add(confirmButton);

		cancelButton = new Button(TextResources.CloseLabel, 0, this);
		buttons.add(cancelButton);

		// Not added to buttons yet; tick shows it only after the animation ends.
		retryButton = new Button(TextResources.CombineContinueLabel, 4, this);

		// Width is clamped to 190..210, so a 176 px screen gets 190 and a 240 px screen gets 210.
		width = GameCanvas.screenWidth;
		if (width > 210) {
			width = 210;
		}

		if (width < 190) {
			width = 190;
		}

		rowHeight = 40;
		this.itemSize = 28;

		// Screens narrower than 210 px get 20 px slots instead of 28.
		if (width < 210) {
			this.itemSize = 20;
		}

		lines = Fonts.FontRenderer.wrapText(title, width - 20);
		// The height covers one heading row plus the wrapped lines, 40 px per material after the
		// first, one button row and 40 px padding; 2 lines and 3 items give 3 rows + 80 + box
		// height + 40.
		height = (lines.length + 1) * MainCanvas.rowHeight + (items.length - 1) * rowHeight + Button.defaultBoxHeight + 40;

		if (MainCanvas.isVirtualKeysAllowed()) {
			height += Button.defaultBoxHeight;
		}

		xPos = GameCanvas.centerX - width / 2;
		yPos = GameCanvas.centerY - height / 2 - 5;

		int centerX = xPos + width / 2;
		int topY = yPos + 15 + (lines.length + 1) * MainCanvas.rowHeight;

		itemPositions = new int[items.length][2];
		// The result slot is centred on the material column: with 3 items the materials sit at
		// topY+20 and topY+60 and the result at topY+40.
		itemPositions[0][0] = centerX + width / 4 - this.itemSize / 2;
		itemPositions[0][1] = topY + (items.length - 1) * rowHeight / 2;

		for (int index = 1; index < items.length; index++) {
			itemPositions[index][0] = centerX - width / 4 - this.itemSize / 2;
			itemPositions[index][1] = topY + (index - 1) * rowHeight + rowHeight / 2;
		}

		selectedIndex = 0;

		// Without virtual keys, close is an icon at the top right; with them, it becomes a text
		// button under the others and the screen's default button.
		if (!MainCanvas.isVirtualKeysAllowed()) {
			yesButton.configure(
				xPos + width / 2 - Button.defaultBoxWidth / 2 - 10,
				yPos + height - Button.defaultBoxHeight / 2 - 5,
				null,
				yesButton.text
			);

			confirmButton.configure(
				xPos + width / 2 + Button.defaultBoxWidth / 2 + 10,
				yPos + height - Button.defaultBoxHeight / 2 - 5,
				null,
				confirmButton.text
			);

			cancelButton.configure(
				xPos + width - 10,
				yPos + 20,
				Images.closeIcon,
				""
			);
		} else {
			yesButton.configure(
				xPos + width / 2 - Button.defaultBoxWidth / 2 - 10,
				yPos + height - Button.defaultBoxHeight / 2 - 10 - Button.defaultBoxHeight,
				null,
				yesButton.text
			);

			yesButton.hovered = true;
			confirmButton.configure(
				xPos + width / 2 + Button.defaultBoxWidth / 2 + 10,
				yPos + height - Button.defaultBoxHeight / 2 - 10 - Button.defaultBoxHeight,
				null,
				confirmButton.text
			);

			cancelButton.configure(
				xPos + width / 2,
				yPos + height + Button.defaultBoxHeight / 2 - 10 - Button.defaultBoxHeight,
				null,
				cancelButton.text
			);

			yesButton.hovered = true;
			defaultButton = cancelButton;
		}

		this.animationState = 0;
		multiplier = 1;
	}

	public final void assignItem(Item item, byte mode) {
		if (items != null && items.length > 0) {
			// Marking the result usable hides it in paint until tick clears the flag at the end of
			// the animation.
			items[0] = item;
			items[0].isUsable = true;

			for (int index = 1; index < items.length; index++) {
				// Mode 0 scales each material count by the result's count, and any other mode by
				// multiplier; the short cast wraps on overflow.
				if (mode == 0) {
					items[index].count = (short)(items[index].count * items[0].count);
				} else {
					items[index].count = (short)(items[index].count * multiplier);
				}
			}
		}

		// The animation is started even when no items were stored.
		this.animationState = 1;
	}

	public final void onRelease(int type, int value) {
		switch (type) {
			case 0:
				if (previous != null) {
					previous.enter(previous.previous);
				} else {
					MainCanvas.gameState.activate();
				}
				break;

			case 1:
				// A non-positive quantity only shows a message and keeps the screen open.
				if (multiplier <= 0) {
					MainCanvas.showMessage(TextResources.NoCombineCountMessage);
					return;
				}

				MainCanvas.closeAllDialogs();
				MainCanvas.showNotice(TextResources.PleaseWaitMessage, true);
				MessageSender.getInstance().sendMenuChoice((byte)1, (byte)1,
						items[0].id, items[0].type, multiplier);
				break;

			case 2:
				if (items[0] == null) {
					return;
				}

				short quantity;

				try {
					// The value is cast to short before the check, so 70000 becomes 4464, and text
					// that is not a number, or a value that wraps to zero or below, gives 1.
					if ((quantity = (short)Integer.parseInt(input.inputField.getInputText())) <= 0) {
						quantity = 1;
					}
				} catch (Exception e) {
					quantity = 1;
				}

				multiplier = quantity;
				MainCanvas.closeAllDialogs();
				break;

			case 3:
				// The prompt's confirm button carries type 2 with this screen as owner, so its
				// release comes back to case 2.
				input = MainCanvas.createInputDialog(
					TextResources.CombineQuantityPrompt,
					new Button(
						TextResources.ConfirmLabel,
						2,
						0,
						this
					),
					TextResources.CombineMaterialLabel
				);

				MainCanvas.dialog = input;
				break;

			case 4:
				MainCanvas.closeAllDialogs();
				// Continue sends choice code 4 with id, type and count all zero.
				MessageSender.getInstance().sendMenuChoice((byte)1, (byte)4, (short)0, (byte)0, (short)0);
				break;

			default:
				super.onRelease(type, value);
				break;
		}
	}

	public final void paint(Painter graphics) {
		if (previous != null) {
			// The previous screen is painted first so the panel overlays it.
			previous.paint(graphics);
		}

		MainCanvas.resetClip(graphics);

		int drawY = yPos;
		PanelRenderer.drawPaperPanel(graphics, GameCanvas.centerX - width / 2, drawY, width, height, 0);
		MainGameScreen.drawBackground(graphics, -MainGameScreen.viewX + 8, -MainGameScreen.viewY + 3);
		// Clip is limited to the panel's columns for text, slots and buttons, and reset afterwards
		// so seekers may cross its edges.
		graphics.setClip(GameCanvas.centerX - width / 2, 0, width, GameCanvas.screenHeight);

		drawY += 12;
		graphics.setColor(0xFFD8BA89);
		graphics.fillRoundRect(xPos + 10, drawY, width - 20, 16);

		drawY += 3;
		Fonts.titleFont.drawText(graphics, TextResources.CombineMaterialLabel, xPos + width / 2, drawY, 2);

		drawY += MainCanvas.rowHeight;
		int lineY = drawY;

		for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
			Fonts.FontRenderer.drawText(graphics, lines[lineIndex], GameCanvas.screenWidth / 2, lineY + 10, 2);
			lineY += MainCanvas.rowHeight;
		}

		// The arrow shows only while waiting; the first frame only loads the sprite and later
		// frames draw it between the columns.
		if (animationState == 0) {
			if (PanelRenderer.arrowSprite == null) {
				PanelRenderer.arrowSprite = SpriteImage.loadFromResource("/interface/muiten.png");
			} else {
				graphics.drawImage(
					PanelRenderer.arrowSprite,
					xPos + width / 2,
					itemPositions[0][1] + itemSize / 2,
					3
				);
			}
		}

		Item item;
		for (int index = 0; index < itemPositions.length; index++) {
			PanelRenderer.drawThemedBox(graphics,
				itemPositions[index][0],
				itemPositions[index][1],
				itemSize, itemSize, (byte)1, 3
			);

			// Usable-flagged slots stay empty, meaning the result during the animation and each
			// material once its seeker has launched; the shown count includes multiplier so a new
			// quantity previews at once.
			if (items[index] != null && !items[index].isUsable) {
				item = items[index];

				int x = itemPositions[index][0] + itemSize / 2;
				int y = itemPositions[index][1] + itemSize / 2;
				int scale = itemSize - 1;

				item.drawSprite(graphics, x, y, scale);

				items[index].drawDetailed(
						graphics,
						itemPositions[index][0] + itemSize / 2,
						itemPositions[index][1] + itemSize / 2,
						itemSize,
						items[index].variant,
						(short)(items[index].count * multiplier)
				);
			}
		}

		if (buttons != null) {
			for (int index = 0; index < buttons.size(); index++) {
				Button button = (Button)buttons.get(index);
				button.draw(graphics, button.x, button.y);
			}
		}

		MainCanvas.resetClip(graphics);

		for (int index = 0; index < effects.size(); index++) {
			Seeker seeker;
			// Seekers with negative idleTicks are not drawn yet.
			if ((seeker = (Seeker)effects.get(index)).idleTicks >= 0) {
				seeker.draw(graphics);
			}
		}

	}

	public final void tick() {
		if (previous != null) {
			previous.tick();
		}

		// Input is skipped while a dialog such as the quantity prompt is open.
		if (MainCanvas.dialog == null) {
			handleKeyPress();
			handleHover();
		}

		ChoiceMenu choice;

		if ((choice = this).animationState == 1) {
			choice.cursorTimer++;
			// Until launch, buttons stay cleared, and at tick 10 one seeker per material flies to
			// the result; finishTick then becomes nonzero, so this happens once. With width 210 it
			// is 10 + 11 + 13 = 34.
			if (choice.finishTick == 0) {
				choice.buttons.clear();
				choice.multiplier = 1;

				if (choice.cursorTimer % 10 == 0) {
					for (int index = 1; index < choice.itemPositions.length; index++) {
						choice.effects.add(
							BattleScreen.createSeeker(
								(short)78, 0,
								choice.itemPositions[index][0] + choice.itemSize / 2,
								choice.itemPositions[index][1] + choice.itemSize / 2,
								choice.itemPositions[0][0] + choice.itemSize / 2,
								choice.itemPositions[0][1] + choice.itemSize / 2
							)
						);

						choice.items[index].isUsable = true;
					}

					choice.finishTick = choice.cursorTimer + 11 + choice.width / 2 / 8;
				}
			} else if (choice.cursorTimer >= choice.finishTick) {
				choice.effects.add(
					BattleScreen.createSeeker(
						(short)53, 0,
						choice.itemPositions[0][0] + choice.itemSize / 2,
						choice.itemPositions[0][1] + choice.itemSize / 2,
						choice.itemPositions[0][0] + choice.itemSize / 2,
						choice.itemPositions[0][1] + choice.itemSize / 2
					)
				);

				choice.animationState = 2;
				choice.cursorTimer = 0;
				choice.finishTick = 0;
				choice.multiplier = 1;

				if (choice.items != null && choice.items.length > 0) {
					choice.items[0].isUsable = false;
				}

				choice.buttons.clear();
				choice.buttons.add(choice.retryButton);
				choice.buttons.add(choice.cancelButton);

				// Key selection restarts on the continue button.
				choice.selectedIndex = 0;

				if (!MainCanvas.isVirtualKeysAllowed()) {
					choice.retryButton.configure(
						choice.xPos + choice.width / 2,
						choice.yPos + choice.height - Button.defaultBoxHeight / 2 - 5,
						null,
						choice.retryButton.text
					);
				} else {
					choice.retryButton.configure(
						choice.xPos + choice.width / 2 - Button.defaultBoxWidth / 2 - 10,
						choice.yPos + choice.height - 10 - Button.defaultBoxHeight,
						null,
						choice.retryButton.text
					);

					choice.retryButton.hovered = true;

					choice.cancelButton.configure(
						choice.xPos + choice.width / 2 + Button.defaultBoxWidth / 2 + 10,
						choice.yPos + choice.height - 10 - Button.defaultBoxHeight,
						null,
						choice.cancelButton.text
					);
				}
			}
		}

		for (int index = 0; index < effects.size(); index++) {
			Seeker seeker;
			(seeker = (Seeker)effects.get(index)).step();
			// The index is stepped back after a removal so the next seeker is not skipped.
			if (seeker.blocked) {
				effects.remove(seeker);
				index--;
			}
		}

	}

	public final void handleKeyPress() {
		// Keys are ignored while the combine animation runs.
		if (animationState == 1) {
			return;
		}

		int hovered;
		if (buttons != null) {
			int count = buttons.size();

			if (MainCanvas.isVirtualKeysAllowed() && count > 0) {
				hovered = selectedIndex;

				// Group 0 moves the selection back and group 2 moves it forward, and the result is
				// bounded against the last button.
				if (MainCanvas.isGroupPressed(0)) {
					selectedIndex--;
					MainCanvas.clearGroup(0);
				} else if (MainCanvas.isGroupPressed(2)) {
					selectedIndex++;
					MainCanvas.clearGroup(2);
				}

				selectedIndex = PanelRenderer.clamp(selectedIndex, count - 1, false);
				// A button with empty text, such as the icon-only close, cannot stay selected, so
				// the selection falls back to 0.
				if (((Button)buttons.get(selectedIndex)).text.length() == 0) {
					selectedIndex = 0;
				}

				// Hover flags are rewritten only when the selection changed.
				if (hovered != selectedIndex && MainCanvas.isVirtualKeysAllowed()) {
					for (int index = 0; index < count; index++) {
						Button button = (Button)buttons.get(index);

						if (index == selectedIndex) {
							button.hovered = true;
						} else {
							button.hovered = false;
						}
					}
				}
			}
		}

		// Key 5 is consumed before it activates the selected button.
		if (MainCanvas.keyPressed[5]) {
			MainCanvas.clearKeyAt(5);
			if (buttons != null && selectedIndex < buttons.size()) {
				((Button)buttons.get(selectedIndex)).activate();
			}
		}

		handleShortcut();
	}

	public final void handleHover() {
		// Pointer input is likewise ignored during the animation.
		if (animationState == 1) {
			return;
		}

		if (buttons != null) {
			for (int index = 0; index < buttons.size(); index++) {
				((Button)buttons.get(index)).updateInput();
			}
		} else {
			return;
		}
	}

	public static void noop() {
	}

	/**
	 * Runs from the static initializer, after Static.regClass.
	 */
	public static void cinitclone() {
		Loader.register(46);
		noop();
	}

	/**
	 * Drops the shared instance reference; open never sets it.
	 */
	public static void clears() {
		instance = null;
	}
}
