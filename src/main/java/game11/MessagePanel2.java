/*
 * Shows a modal panel over the scene: a text dialog, a spinner or countdown, quest details, item
 * info, an action list, a list of choice rows, or crew stats. Each open method clears shared state
 * through reset, stores a mode code in the inherited gap field, and fills items with Buttons. It
 * then derives width, height, x and y from the screen size and bottom bar, and places the buttons.
 * Each frame, draw switches on gap to paint the chosen layout. onUpdate slides the panel in or
 * out, runs timeouts, moves the keyboard selection and steps effects. Button presses come back
 * through onClick as action codes. The static effects list, anchor point, exiting flag and sprites
 * are shared by every instance.
 */
package game11;

/**
 * The gap value picks the layout in draw and the behaviour in onUpdate: 0 and 9 are plain text
 * with an optional title, 1 and 8 a spinner, 6 a countdown, 2 quest details, 4 scrollable item
 * info, 5 an action list, 7 choice rows and 10 crew stats.
 */
public class MessagePanel2 extends Widget {
	/**
	 * Index into items of the highlighted button. layoutButtons resets it to 0 or to the last
	 * button, triggerOption moves and clamps it, and a release of pointer slot 5 activates the
	 * button it points at.
	 */
	public int selection;
	/**
	 * Open methods often adopt the caller's list as it stands and then append the close button to
	 * it, so the caller's list ends up holding that button too.
	 */
	public ObjectList items = new ObjectList();
	/**
	 * Shared by all panels: addEffect places an effect at the anchor, onUpdate steps it and drops
	 * it once finished, and draw paints effects only in modes 0 and 9.
	 */
	private static ObjectList effects;
	public ObjectList reserveItems = new ObjectList((byte) 0);
	public Button closeButton;
	public Button secondaryButton;
	/**
	 * Used both to wrap text and to draw it. openList switches it to largeFont and the item panels
	 * switch it back, while openDialog, openChoices and openPanel keep whatever font the last open
	 * left behind.
	 */
	public Fonts font = Fonts.FontRenderer;
	/**
	 * In modes 1 and 8 the frame shown is animTicks / 2 modulo frameCount, so it advances one
	 * frame every two updates.
	 */
	public static Animation spinnerSprite;
	public static Animation cursorSprite;
	/**
	 * Counts updates only in modes 1 and 8. Past 1200 the panel is removed and a failure or status
	 * message is shown.
	 */
	public int animTicks = 0;
	/**
	 * Set to 22 for choice rows and to lineHeight + 4 for crew stats rows.
	 */
	public int rowHeight;
	public int gap2;
	/**
	 * Static padding added to the height by the dialog, prompt, panel, item and list layouts;
	 * clears sets it back to 0.
	 */
	public static int extraHeight;
	/**
	 * Quest shown in mode 2. Action 1 sends its code, and draw reads its category to pick the font
	 * of the first line.
	 */
	private MenuOption entry;
	/**
	 * Set by action 2. From then on onUpdate only slides the panel out, and triggerOption and
	 * updateHover ignore input.
	 */
	public boolean closing = false;
	private boolean hasTitle = false;
	/**
	 * openItemPanel replaces this only when the attributes overflow; otherwise the scroll bar
	 * already held stays in place.
	 */
	public ScrollBar scrollBar = new ScrollBar();
	public String title = "";
	/**
	 * Static start point for new effects: the panel's horizontal centre, three bottom-bar heights
	 * above its bottom edge. Only openPrompt and openPlayerStats set it.
	 */
	private static int anchorX;
	private static int anchorY;
	/**
	 * Banner text drawn below the panel while noticeTimer counts down; an empty string means no
	 * banner.
	 */
	private String notice = "";
	private int noticeWidth = 0;
	private int noticeTimer = 0;
	/**
	 * Countdown for mode 6, created only when openPanel gets a positive timeout.
	 */
	private Clock progress;
	/**
	 * ItemRow list for mode 7. Row 0 is drawn in the title strip and rows 1 onward are listed
	 * under the text.
	 */
	private ObjectList rows;
	/**
	 * Set when a tag 9 panel opens and cleared by clears and initStatics.
	 */
	public static boolean exiting;
	private Unit playerStats;
	/**
	 * Text copied by action 0; while empty, action 0 does nothing.
	 */
	private String pendingCommand = "";
	/**
	 * Width currently drawn and clipped. It starts at 5 and grows toward maxPanelWidth when no
	 * overlay is showing, and starts at full width otherwise.
	 */
	public int panelWidth;
	public int maxPanelWidth = 160;
	/**
	 * Pixels the width changes per update. It grows by 15 each step up to 100 and drops to 15 when
	 * a slide reaches its end, so it is shared between the slide-in and slide-out animations.
	 */
	private int slideSpeed = 6;
	private Item3 itemInfo;
	/**
	 * Pixel width in largeFont of each crew label, so that each value can be drawn right after its
	 * label.
	 */
	private int[] columnOffsets;
	private int columnX;
	private int columnGap;
	public int margin = 5;
	/**
	 * Frame counter value when animFrame last advanced; together they cycle the multi-frame crew
	 * image.
	 */
	private int animStartTime = 0;
	private int animFrame = 0;
	public long lastUpdate;

	public MessagePanel2() {
	}

	/**
	 * Handles button action codes: the Buttons built here are given 0 (copy), 1 (cancel quest), 2
	 * (close), 5 (learn) and -1 (close all). where is used only by code 14. Input is reset first
	 * so the press does not act again on the next frame. A case that breaks instead of returning
	 * does nothing more.
	 */
	public void onClick(int url, int where) {
		MainCanvas.resetInput();
		switch (url) {
			case -1:
				MainCanvas.closeAllScreens();
				return;
			case 0:
				// With no command stored, code 0 falls through to the end and has no effect.
				if (pendingCommand.length() > 0) {
					TextUtil.copyText(pendingCommand);
					return;
				}
				break;
			case 1:
				// Without a quest entry the press is ignored and the screens stay open.
				if (entry == null) {
					return;
				}
				Network.getInstance().sendByteShortBare((byte) 2, entry.code);
				MainCanvas.closeAllScreens();
				return;
			case 2:
				closing = true;
				// Closing the quest panel in screen mode 18 also dispatches the pending tutorial
				// step, on top of the slide-out that closing starts.
				if (gap == 2 && GameScene.screenMode == 18) {
					TutorialPage.dispatchPending(false);
					return;
				}
				break;
			case 5:
				if (itemInfo != null) {
					Network.getInstance().sendZeroShort(itemInfo.id2);
					MainCanvas.closeAllScreens();
					return;
				}
				break;
			case 10:
				MainCanvas.closeDialog();
				// The dialog is closed first in every case. Only when the guild's location equals
				// gold2 is the menu panel hidden and its pending entry dropped. gold2 then becomes
				// -1, so a second press does not apply the text again.
				if (Hero2.guild != null && Hero2.gold2 == Hero2.guild.locationId) {
					MainCanvas.menuPanel.visible = false;
					MainCanvas.menuPanel.pendingEntry = null;
					MenuOption e = Hero2.guild;
					e.applyNextText((short) e.locationId);
					Hero2.gold2 = -1;
					return;
				}
				break;
			case 11:
				// The code is sent only when a last entry exists, but the screens close either
				// way.
				if (ChoiceDialog.lastEntry != null) {
					Network.getInstance().sendShortBare(ChoiceDialog.lastEntry.code);
				}
				MainCanvas.closeAllScreens();
				return;
			case 14:
				// Sends where narrowed to a byte and leaves the panel open.
				Network.getInstance().sendByteSeventeen((byte) where);
				return;
			case 15:
				// The screens are closed before the spam settings are sent.
				MainCanvas.closeAllScreens();
				SpamFilterScreen.sendSpamSettings();
		}

	}

	/**
	 * Called first by every open path. Note that items.clear() empties whatever list items points
	 * at, which can be a list a caller passed in earlier. It also empties the shared effects list.
	 */
	public final void reset() {
		moveImages = null;
		fireImages = null;
		otherImages = null;
		hasTitle = false;
		items.clear();
		effects.clear();
		if (GameScene.player != null) {
			GameScene.player.clearOthers();
		}

	}

	/**
	 * Builds a single button with action 0 and opens a closable tag 0 dialog, so a Close button
	 * follows it. A press on the first button copies commandText.
	 */
	public final void openMessage(String message, String commandText) {
		this.pendingCommand = commandText;
		ObjectList commands;
		(commands = new ObjectList()).add(new Button(Strings.downloadLabel, 0, this));
		this.openDialog(message, commands, true, (byte) 0);
	}

	/**
	 * Lays out a text dialog above the bottom bar with its buttons in a two-column grid. tag
	 * becomes the draw and update mode.
	 */
	public final void openDialog(String text, ObjectList options, boolean closable, byte tag) {
		this.reset();
		this.gap = tag;
		// Tag 9 hands the per-frame timer to AutoLoginHelper.updateTimer in onUpdate.
		if (tag == 9) {
			exiting = true;
			AutoLoginHelper.clickCount = 2;
		}

		if (options != null) {
			this.items = options;
		} else {
			this.items = new ObjectList();
		}

		if (closable) {
			this.closeButton = new Button(Strings.closeLabel, 2, this);
			this.items.add(this.closeButton);
			this.pvpIcons = this.closeButton;
		}

		// The list can only be empty when closable is false and no options were given; then every
		// screen is closed and the old geometry is left unchanged.
		if (this.items.size() == 0) {
			MainCanvas.closeAllScreens();
		} else {
			// Screen width minus 30, capped at 200: a 176 px screen gives 146, a 320 px screen
			// gives 200.
			this.width = GameView.screenWidth - 30;
			if (this.width > 200) {
				this.width = 200;
			}

			this.maxPanelWidth = this.width;
			// With no overlay showing the panel starts 5 px wide and grows in updateScale; over an
			// overlay it appears at full width.
			if (MainCanvas.overlay == null) {
				this.panelWidth = 5;
			} else {
				this.panelWidth = this.maxPanelWidth;
			}

			int buttonCount = this.items.size();
			// Wrapping at width - 20 leaves 10 px on each side.
			this.labels = font.wrap(text, this.width - 20);
			// Text lines plus extraHeight plus one row of Button.defaultHeight + 5 for every two
			// buttons, counted as (n - 1) / 2 + 1 rows. For example 2 lines at 12 px, extraHeight
			// 0 and 3 buttons of height 20 give 24 + 2 * 25 = 74.
			this.height = MainCanvas.lineHeight * this.labels.length + extraHeight
					+ ((buttonCount - 1) / 2 + 1) * (Button.defaultHeight + 5);
			this.x = GameView.centerX - this.width / 2;
			// Puts the bottom edge 5 px above twice the bottom bar height.
			this.y = GameView.screenHeight
					- (MainCanvas.bottomBarHeight << 1) - this.height - 5;
			this.layoutButtons(0, false);
		}

	}

	/**
	 * Shows text, then choice rows whose first entry forms the title, with only a Close button.
	 * rows must hold at least one entry, since draw reads rows.get(0).
	 */
	public final void openChoices(String text, ObjectList rows) {
		this.reset();
		this.gap = 7;
		this.hasTitle = true;
		this.rows = rows;
		this.items = new ObjectList();
		this.closeButton = new Button(Strings.closeLabel, 2, this);
		this.items.add(this.closeButton);
		this.pvpIcons = this.closeButton;
		if (this.items.size() == 0) {
			MainCanvas.closeAllScreens();
		} else {
			this.rowHeight = 22;
			this.width = GameView.screenWidth - 30;
			if (this.width > 180) {
				this.width = 180;
			}

			this.maxPanelWidth = this.width;
			if (MainCanvas.overlay == null) {
				this.panelWidth = 5;
			} else {
				this.panelWidth = this.maxPanelWidth;
			}

			int buttonCount = this.items.size();
			this.labels = font.wrap(text, this.width - 20);
			// The first row sits in the title strip, so only rows.size() - 1 rows add height, plus
			// 5 px padding. For example 2 lines at 12, 4 rows and one 20 px button give 24 + 66 +
			// 25 + 5 = 120.
			this.height = MainCanvas.lineHeight * this.labels.length
					+ (rows.size() - 1) * this.rowHeight
					+ (((buttonCount - 1) / 2 + 1) * (Button.defaultHeight + 5) + 5);
			this.x = GameView.centerX - this.width / 2;
			this.y = GameView.screenHeight
					- (MainCanvas.bottomBarHeight << 1) - this.height - 5;
			this.layoutButtons(0, false);
		}

	}

	/**
	 * With pointer input this builds a titled dialog whose buttons sit in one centred row and
	 * whose close icon sits in the top corner. Without pointer input it falls back to a plain
	 * closable dialog.
	 */
	public final void openPrompt(String text, ObjectList buttons, boolean closable, String wrappedLabel) {
		if (MainCanvas.hasPointerEvents) {
			this.reset();
			this.hasTitle = true;
			this.title = wrappedLabel;
			this.gap = 0;
			if (buttons != null) {
				this.items = buttons;
			} else {
				this.items = new ObjectList();
			}

			this.width = GameView.screenWidth - 30;
			if (this.width > 200) {
				this.width = 200;
			}

			this.maxPanelWidth = this.width;
			if (MainCanvas.overlay == null) {
				this.panelWidth = 5;
			} else {
				this.panelWidth = this.maxPanelWidth;
			}

			int buttonCount = this.items.size();
			this.labels = font.wrap(text, this.width - 20);
			// All buttons share one row, so only one button height is added whatever the count.
			this.height = MainCanvas.lineHeight * this.labels.length + extraHeight
					+ (Button.defaultHeight + 5);
			this.x = GameView.centerX - this.width / 2;
			this.y = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1) - this.height - 5;
			int buttonWidth = Button.defaultWidth;
			int offset = 0;
			// An even count shifts the row by half a button to keep it centred. With width 60, two
			// buttons land at centre - 30 and centre + 30, and three at centre - 60, centre and
			// centre + 60.
			if (buttonCount % 2 == 0) {
				offset = buttonWidth / 2;
			}

			for (int index = 0; index < buttonCount; ++index) {
				Button button;
				(button = (Button) this.items.get(index)).hovered = false;
				button.place(GameView.centerX - this.items.size() / 2 * buttonWidth + index * buttonWidth + offset,
						this.y + this.height - MainCanvas.bottomBarHeight, null, button.label);
				if (index == 0 && MainCanvas.canShowTouchUi()) {
					button.hovered = true;
				}
			}

			// The close icon is added after the row is laid out, so it keeps its corner position.
			// Its empty label makes triggerOption send the selection back to 0 if keys land on it.
			this.closeButton = new Button(Strings.closeLabel, 2, this);
			this.closeButton.place(GameView.centerX + (this.width - 50) / 2,
					this.y - MainCanvas.bottomBarHeight / 2 + 7, UiImages.frameTop, "");
			this.items.add(this.closeButton);
			this.pvpIcons = this.closeButton;
		} else {
			this.openDialog(text, buttons, true, (byte) 0);
		}

		// Runs after either branch, so the anchor follows the final geometry.
		anchorX = this.x + this.width / 2;
		anchorY = this.y + this.height - MainCanvas.bottomBarHeight * 3;
	}

	/**
	 * Opens a panel that is full width at once, with no slide in. A positive timeout adds a
	 * countdown, which closes the panel in mode 6.
	 */
	public final void openPanel(String text, ObjectList buttons, boolean closable, byte tag, int timeout) {
		this.reset();
		this.gap = tag;
		if (buttons != null) {
			this.items = buttons;
		} else {
			this.items = new ObjectList();
		}

		if (closable) {
			this.closeButton = new Button(Strings.closeLabel, 2, this);
			this.items.add(this.closeButton);
			this.pvpIcons = this.closeButton;
		}

		this.width = GameView.screenWidth - 30;
		if (this.width > 200) {
			this.width = 200;
		}

		this.maxPanelWidth = this.width;
		this.panelWidth = this.maxPanelWidth;
		this.labels = font.wrap(text, this.width - 20);
		this.height = MainCanvas.lineHeight * this.labels.length + extraHeight
				+ (closable ? Button.defaultHeight : 0) + 28;
		// The 24 extra pixels leave room for the countdown drawn under the text.
		if (timeout > 0) {
			this.height += 24;
			this.progress = new Clock();
			this.progress.setSeconds(timeout);
		}

		this.x = GameView.centerX - this.width / 2;
		this.y = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1) - this.height - 5;
		int buttonCount = this.items.size();
		int buttonWidth = Button.defaultWidth;
		int offset = 0;
		if (buttonCount % 2 == 0) {
			offset = buttonWidth / 2;
		}

		for (int index = 0; index < buttonCount; ++index) {
			Button button;
			(button = (Button) this.items.get(index)).hovered = false;
			button.place(GameView.centerX - this.items.size() / 2 * buttonWidth + index * buttonWidth + offset,
					this.y + this.height - MainCanvas.bottomBarHeight, null, button.label);
			if (index == 0 && MainCanvas.canShowTouchUi()) {
				button.hovered = true;
			}
		}

		// Re-places every button in the two-column grid, overriding the row placement computed
		// just above.
		this.layoutButtons(0, false);
	}

	/**
	 * Shows an item's attributes, scrollable when they do not fit. Learn sends the item's id2;
	 * Close uses action -1, which closes every screen instead of sliding out.
	 */
	public final void openItemPanel(Item3 item) {
		this.itemInfo = item;
		this.font = Fonts.FontRenderer;
		this.reset();
		this.gap = 4;
		this.items = new ObjectList();
		Button learnButton;
		(learnButton = new Button(Strings.learnLabel, 5, this)).shrinkSteps = 1;
		this.items.add(learnButton);
		this.closeButton = new Button(Strings.closeLabel, -1, this);
		this.closeButton.shrinkSteps = 1;
		this.items.add(this.closeButton);
		this.pvpIcons = this.closeButton;
		this.width = GameView.screenWidth - 30;
		if (this.width > 160) {
			this.width = 160;
		}

		this.maxPanelWidth = this.width;
		int buttonCount = this.items.size();
		// Fills item.attributes with lines wrapped to the panel width, and the height is counted
		// from them.
		item.wrapAttributes(this.width);
		this.height = MainCanvas.lineHeight * item.attributes.size() + extraHeight
				+ ((buttonCount - 1) / 2 + 1) * (Button.defaultHeight + 5);
		this.height += MainCanvas.bottomBarHeight;
		int overflow = 0;
		// Caps the height at the screen minus two bottom-bar heights and keeps the excess as the
		// scroll range. For example a 208 px screen and 20 px bar give a cap of 168, so a height
		// of 200 leaves an overflow of 32.
		if (this.height > GameView.screenHeight - (MainCanvas.bottomBarHeight << 1)) {
			overflow = this.height
					- (GameView.screenHeight - (MainCanvas.bottomBarHeight << 1));
			this.height = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1);
		}

		this.x = GameView.centerX - this.width / 2;
		// Centred vertically, unlike dialogs, which sit on the bottom bar.
		this.y = GameView.centerY - this.height / 2;
		if (overflow > 0) {
			this.scrollBar = new ScrollBar(this.x, this.y, this.width, this.height, overflow,
					true);
		}

		this.panelWidth = this.maxPanelWidth;
		this.layoutButtons(0, false);
		// Focus starts on Close, and layoutButtons has already highlighted the first button,
		// Learn.
		this.focusButton = this.closeButton;
	}

	/**
	 * Lists one described line per action. A null or empty list changes nothing, and the panel
	 * already held stays as it was.
	 */
	public final void openList(ObjectList options) {
		if (options != null && options.size() != 0) {
			this.reset();
			this.font = Fonts.largeFont;
			this.title = Strings.actionListLabel;
			this.gap = 5;
			this.closeButton = new Button(Strings.closeLabel, 2, this);
			// items is not replaced here, so after reset the close button is appended to the list
			// that was already held.
			this.items.add(this.closeButton);
			this.pvpIcons = this.closeButton;
			this.width = GameView.screenWidth - 30;
			if (this.width > 160) {
				this.width = 160;
			}

			this.maxPanelWidth = this.width;
			if (MainCanvas.overlay == null) {
				this.panelWidth = 5;
			} else {
				this.panelWidth = this.maxPanelWidth;
			}

			int buttonCount = this.items.size();
			this.labels = new String[options.size()];

			for (int index = 0; index < options.size(); ++index) {
				ActionKey action = (ActionKey) options.get(index);
				// Every option must be an ActionKey, since each one is cast before being
				// described.
				this.labels[index] = ItemRow.describeDefinition(action);
			}

			// Each button row takes 15 px of spacing here. With pointer input the close button
			// moves to the top corner, so a fixed 20 px replaces the button rows.
			this.height = MainCanvas.lineHeight * this.labels.length + extraHeight
					+ ((buttonCount - 1) / 2 + 1) * (Button.defaultHeight + 15);
			if (MainCanvas.hasPointerEvents) {
				this.height = MainCanvas.lineHeight * this.labels.length + extraHeight + 20;
			}

			this.x = GameView.centerX - this.width / 2;
			this.y = GameView.centerY - this.height / 2;
			if (MainCanvas.hasPointerEvents) {
				this.closeButton.place(this.x + this.width - 25, this.y + 4 + 8,
						UiImages.frameTop, "");
			} else {
				this.layoutButtons(0, false);
			}

		}
	}

	/**
	 * Shows crew stats in a fixed 120 px panel, one label and value per row.
	 */
	public final void openPlayerStats(Unit stats) {
		this.playerStats = stats;
		// Computed before reset, which does not touch these fields.
		this.columnOffsets = new int[Strings.crewInfoLabels.length];
		this.rowHeight = MainCanvas.lineHeight + 4;

		for (int index = 0; index < Strings.crewInfoLabels.length; ++index) {
			this.columnOffsets[index] = Fonts.largeFont.width(Strings.crewInfoLabels[index]);
		}

		this.reset();
		this.hasTitle = true;
		this.title = new StringBuffer(String.valueOf(Strings.crewLabel)).append(" ")
				.append(this.playerStats.name).toString();
		this.gap = 10;
		this.items = new ObjectList();
		this.width = GameView.screenWidth - 30;
		if (this.width > 180) {
			this.width = 180;
		}

		this.maxPanelWidth = this.width;
		if (MainCanvas.overlay == null) {
			this.panelWidth = 5;
		} else {
			this.panelWidth = this.maxPanelWidth;
		}

		this.height = 120;
		this.x = GameView.centerX - this.width / 2;
		// Centred vertically, then raised by 5 px.
		this.y = GameView.screenHeight / 2 - this.height / 2 - 5;
		this.closeButton = new Button(Strings.closeLabel, 2, this);
		if (MainCanvas.hasPointerEvents) {
			this.closeButton.place(GameView.centerX + (this.width - 50) / 2,
					this.y + 4 + 7, UiImages.frameTop, "");
		} else {
			// Without pointer input the button returned by positionOption replaces the one just
			// made.
			this.closeButton = InterfaceDrawer.positionOption(this.closeButton, 2);
		}

		this.items.add(this.closeButton);
		this.pvpIcons = this.closeButton;
		anchorX = this.x + this.width / 2;
		anchorY = this.y + this.height - MainCanvas.bottomBarHeight * 3;
	}

	/**
	 * Shows quest details. The cancel button with action 1 is added only when type and category
	 * are both non-zero and hideCancelButton is false.
	 */
	public final void openItemDetails(MenuOption stats, boolean hideCancelButton) {
		this.entry = stats;
		this.font = Fonts.FontRenderer;
		this.reset();
		this.gap = 2;
		this.items = new ObjectList();
		(this.closeButton = new Button(Strings.closeLabel, 2, this)).shrinkSteps = 1;
		if (stats.type != 0 && stats.category != 0 && !hideCancelButton) {
			Button cancelButton;
			(cancelButton = new Button(Strings.cancelQuestLabel, 1, this)).shrinkSteps = 1;
			this.items.add(cancelButton);
		}

		this.items.add(this.closeButton);
		this.pvpIcons = this.closeButton;
		this.width = GameView.screenWidth - 30;
		if (this.width > 160) {
			this.width = 160;
		}

		this.maxPanelWidth = this.width;
		if (MainCanvas.overlay == null) {
			this.panelWidth = 5;
		} else {
			this.panelWidth = this.maxPanelWidth;
		}

		int buttonCount = this.items.size();
		this.title = Strings.questInfoLabel;
		String text;
		// Category 0 is a quest not yet taken: the title gets the type label only when type is 0,
		// and the body is the meet-NPC format filled with extraText.
		if (stats.category != 0) {
			// For category 2, any token of kind 1 or 2 adds the completed line and then the reply
			// line with extraText. The loop stops at the first such token.
			if (stats.category == 2) {
				text = new StringBuffer(String.valueOf(stats.name))
						.append("\n").append(stats.description).toString();
				int found = 0;

				for (int index = 0; index < stats.content.size(); ++index) {
					Token token;
					if ((token = (Token) stats.content.get(index)).kind == 2 || token.kind == 1) {
						text = new StringBuffer(String.valueOf(text))
								.append("\n ").append(Strings.completedLabel)
								.toString();
						found = 1;
						break;
					}
				}

				if (found != 0) {
					text = new StringBuffer(String.valueOf(text)).append("\n ")
							.append(Strings.questReplyLabel).append(stats.extraText)
							.toString();
				}
			} else {
				// For other categories, the first kind 1 or 2 token adds the linked location name
				// (skipped for types 2 and 3) and the completion header. Then each such token adds
				// a "label: size/posY" line.
				text = new StringBuffer(String.valueOf(stats.name))
						.append("\n").append(stats.description).toString();
				int found = 0;

				for (int index = 0; index < stats.content.size(); ++index) {
					Token token;
					if ((token = (Token) stats.content.get(index)).kind == 2 || token.kind == 1) {
						if (found == 0) {
							if (stats.type != 2 && stats.type != 3) {
								text = new StringBuffer(String.valueOf(text))
										.append("(")
										.append(TileSheet.getName(stats.linkedLocationId))
										.append(")").toString();
							}

							text = new StringBuffer(String.valueOf(text)).append("\n ")
									.append(Strings.completionLevelLabel).toString();
							found = 1;
						}

						if (token.kind == 2) {
							text = new StringBuffer(String.valueOf(text)).append("\n  ")
									.append(token.label).append(": ")
									.append(token.size).append("/").append(token.posY)
									.toString();
						}

						if (token.kind == 1) {
							// An empty label is filled from the monster template found by posX and
							// stored back on the token, so later opens reuse it.
							if (token.label != null && token.label.length() == 0) {
								token.label = Monster
										.getTemplate(token.posX).name;
							}

							text = new StringBuffer(String.valueOf(text)).append("\n  ")
									.append(token.label).append(": ")
									.append(token.size).append("/").append(token.posY)
									.toString();
						}
					}
				}
			}
		} else {
			this.title = new StringBuffer(String.valueOf(Strings.newQuestLabel))
					.append(stats.type == 0 ? stats.getTypeLabel() : "").toString();
			text = TextUtil.formatText(Strings.goMeetNpcFormat, stats.extraText);
		}

		this.labels = this.font.wrap(text, this.width - 20);
		this.height = MainCanvas.lineHeight * this.labels.length + extraHeight
				+ ((buttonCount - 1) / 2 + 1) * (Button.defaultHeight + 5);
		this.height += MainCanvas.bottomBarHeight;
		this.x = GameView.centerX - this.width / 2;
		this.y = GameView.screenHeight / 2 - this.height / 2;
		// Passing true highlights the last button, which is Close.
		this.layoutButtons(0, true);
	}

	/**
	 * The notice is shown for 100 tickNotice calls. Its banner is the text width in largeFont plus
	 * 6 px.
	 */
	public final void setNotice(String text) {
		this.notice = text;
		this.noticeWidth = Fonts.largeFont.width(text) + 6;
		this.noticeTimer = 100;
	}

	/**
	 * Places items as a two-column grid anchored to the panel bottom and resets the keyboard
	 * selection. offsetY moves the whole grid down, and selectLast picks whether the last or the
	 * first button is highlighted.
	 */
	public final void layoutButtons(int offsetY, boolean selectLast) {
		this.selection = 0;
		if (this.items.size() > 0) {
			int count;
			if ((count = this.items.size()) == 1) {
				// A single button is centred. Otherwise each column is offset half a gap and half
				// a button from the centre. With x 60, width 200, button width 60 and gap 10, the
				// columns are at 125 and 195, either side of 160.
				this.columnX = this.x + this.width / 2;
				this.columnGap = 0;
			} else {
				this.columnGap = 10;
				this.columnX = this.x + this.width / 2
						- this.columnGap / 2 - Button.defaultWidth / 2;
			}

			for (int index = 0; index < count; ++index) {
				Button btn;
				(btn = (Button) this.items.get(index)).hovered = false;
				// a third button is centred below the first row
				if (count == 3 && index == 2) {
					btn.place(this.x + this.width / 2,
							this.y + this.height - Button.defaultHeight
									- (count - 1) / 2 * (Button.defaultHeight + 5)
									+ Button.defaultHeight / 2 + 2
									+ index / 2 * (Button.defaultHeight + 5) + offsetY - 8,
							null, btn.label);
				} else {
					btn.place(this.columnX + index % 2
											* (Button.defaultWidth + this.columnGap),
									this.y + this.height - Button.defaultHeight / 2
											- (count - 1) / 2 * (Button.defaultHeight + 5) + 2
											+ index / 2 * (Button.defaultHeight + 5) + offsetY - 8,
									null, btn.label);
				}

				// The highlight is set only when canShowTouchUi holds; otherwise selection stays 0
				// with nothing hovered.
				if (selectLast) {
					if (index == count - 1 && MainCanvas.canShowTouchUi()) {
						btn.hovered = true;
						this.selection = index;
					}
				} else if (index == 0 && MainCanvas.canShowTouchUi()) {
					btn.hovered = true;
					this.selection = 0;
				}
			}

		}
	}

	/**
	 * The scene is drawn first, so the panel covers it. Each mode clips to the current panelWidth
	 * around the screen centre, so content is revealed as the panel widens. A gap value with no
	 * case draws only the scene.
	 */
	public void draw(Painter g) {
		MainCanvas.drawScene(g);
		int titleOffset = 0;
		switch (this.gap) {
			case 0:
			case 9:
				if (this.hasTitle) {
					titleOffset = MainCanvas.bottomBarHeight;
				}

				// A title adds one bottom-bar height above the body, so both the top edge and the
				// height of the border grow by titleOffset.
				InterfaceDrawer.drawPanelBorder(g, GameView.centerX - this.panelWidth / 2,
								this.y - this.margin - titleOffset, this.panelWidth,
								this.height + (this.margin << 1) + titleOffset, 0);
				g.setClip(GameView.centerX - this.panelWidth / 2, 0, this.panelWidth,
						GameView.screenHeight);
				if (this.hasTitle) {
					g.setColor(-805042);
					g.fillRoundRect(this.x + 25,
							this.y - titleOffset + 12, this.width - 50, 16);
					InterfaceDrawer.drawOutlinedText(g, this.title,
									this.x + this.width / 2, this.y + 15 - titleOffset,
									2, 6, 5);
				}

				for (int index = 0; index < this.labels.length; ++index) {
					this.font.draw(g, this.labels[index], GameView.screenWidth / 2,
									this.y + 10 + index * MainCanvas.lineHeight, 2);
				}

				// Effects are painted only in modes 0 and 9, though onUpdate steps them in every
				// mode that is not closing.
				for (int index = 0; index < effects.size(); ++index) {
					((SteeringBehavior) effects.get(index)).paint(g);
				}

				if (this.items != null) {
					for (int index = 0; index < this.items.size(); ++index) {
						Button button;
						(button = (Button) this.items.get(index)).draw(g, button.posX, button.posY);
					}
				}
				break;
			case 1:
			case 6:
			case 8:
				InterfaceDrawer.drawPanelBorder(g, GameView.centerX - this.panelWidth / 2,
						this.y - this.margin, this.panelWidth,
						this.height + (this.margin << 1), 0);
				g.setClip(GameView.centerX - this.panelWidth / 2, 0, this.panelWidth,
						GameView.screenHeight);

				for (int index = 0; index < this.labels.length; ++index) {
					this.font.draw(g, this.labels[index], GameView.screenWidth / 2,
									this.y + 10 + index * MainCanvas.lineHeight, 2);
				}

				// Modes 1 and 8 draw the spinner under the text. Mode 6 draws the countdown there,
				// but only when a clock exists.
				if (this.gap != 1 && this.gap != 8) {
					if (this.gap == 6 && this.progress != null) {
						this.progress.draw(g, Fonts.smallFont, GameView.centerX,
								this.y + 12 + this.labels.length
										* MainCanvas.lineHeight);
					}
				} else {
					spinnerSprite.draw(this.animTicks / 2 % spinnerSprite.frameCount,
							GameView.centerX,
							this.y + 22 + this.labels.length * MainCanvas.lineHeight, 0, 3,
							g);
				}

				if (this.items != null) {
					for (int index = 0; index < this.items.size(); ++index) {
						Button button;
						(button = (Button) this.items.get(index)).draw(g, button.posX, button.posY);
					}
				}
				break;
			case 2:
				InterfaceDrawer.drawPanelBorder(g, GameView.centerX - this.panelWidth / 2,
						this.y, this.panelWidth, this.height, 0);
				MainCanvas.drawScene(g);
				g.setClip(GameView.centerX - this.panelWidth / 2, 0, this.panelWidth,
						GameView.screenHeight);
				g.setColor(-805042);
				g.fillRoundRect(this.x + 10, this.y + 12, this.width - 20, 16);
				// The title strip is filled in every case, but its text is drawn only when a quest
				// entry is set.
				if (this.entry != null) {
					InterfaceDrawer.drawOutlinedText(g, this.title,
							this.x + this.width / 2, this.y + 15, 2, 6, 5);
				}

				for (int index = 0; index < this.labels.length; ++index) {
					// For a taken quest the first line, the quest name, is centred in smallFont.
					// All other lines are left-aligned at x + 10.
					if (index == 0 && this.entry.category != 0) {
						Fonts.smallFont.draw(g, this.labels[index], GameView.screenWidth / 2,
								this.y + MainCanvas.bottomBarHeight + 10
										+ index * MainCanvas.lineHeight, 2);
					} else {
						this.font.draw(g, this.labels[index], this.x + 10,
								this.y + MainCanvas.bottomBarHeight + 10
										+ index * MainCanvas.lineHeight, 0);
					}
				}

				if (this.items != null) {
					for (int index = 0; index < this.items.size(); ++index) {
						Button button;
						(button = (Button) this.items.get(index)).draw(g, button.posX, button.posY);
					}
				}
				break;
			case 4:
				InterfaceDrawer.drawPanelBorder(g, GameView.centerX - this.panelWidth / 2,
						this.y, this.panelWidth, this.height, 0);
				g.setColor(-2573687);
				g.fillRoundRect(this.x + 10, this.y + 12, this.width - 20, 16);
				if (this.itemInfo != null) {
					short itemId = this.itemInfo.id;
					String itemName = this.itemInfo.name;
					int titleX = this.x + this.width / 2;
					int titleY = this.y + 15;
					int iconOffset = 0;
					ImageData icon;
					// When the item has an icon, it is drawn left of the name and the name moves
					// right by half the icon width plus 1.
					if ((icon = Item3.describe(itemId)) != null && icon.frame != null) {
						int iconWidth = ImageUtil.tileColumns(icon.frame.image);
						int nameWidth = Fonts.smallFont.width(itemName);
						iconOffset = iconWidth / 2 + 1;
						g.drawImage(icon.frame, titleX - nameWidth / 2 - 2, titleY + 5, 3);
					}

					InterfaceDrawer.drawOutlinedText(g, itemName, titleX + iconOffset, titleY,
							2, 3, 5);
					// Clips to the area between the title strip and the buttons. It then shifts
					// everything up by the scroll target so the attribute lines scroll inside that
					// window.
					g.setClip(this.x, this.y + MainCanvas.bottomBarHeight + 10,
							this.width, this.height - (MainCanvas.bottomBarHeight + Button.defaultHeight + 20));
					if (this.scrollBar != null) {
						g.translate(0, -this.scrollBar.target);
					}

					for (int index = 0; index < this.itemInfo.attributes.size(); ++index) {
						ItemBound attribute = (ItemBound) this.itemInfo.attributes
								.get(index);
						this.font.draw(g, attribute.label, this.x + 12,
								this.y + MainCanvas.bottomBarHeight + 10
										+ index * MainCanvas.lineHeight, 0);
					}
				}

				MainCanvas.drawScene(g);
				if (this.items != null) {
					for (int index = 0; index < this.items.size(); ++index) {
						Button button;
						(button = (Button) this.items.get(index)).draw(g, button.posX, button.posY);
					}
				}
				break;
			case 5:
				// The action list uses a tab frame instead of the panel border used by the other
				// modes.
				InterfaceDrawer.drawTab(g, GameView.centerX - this.panelWidth / 2,
						this.y - this.margin, this.panelWidth,
						this.height + (this.margin << 1) - 5, (byte) 1, 4);
				g.setClip(GameView.centerX - this.panelWidth / 2, 0, this.panelWidth,
						GameView.screenHeight);
				g.setColor(-805042);
				g.fillRoundRect(this.x + 25, this.y + 4, this.width - 50, 16);
				InterfaceDrawer.drawOutlinedText(g, this.title, this.x + this.width / 2,
								this.y + 7, 2, 6, 5);

				for (int index = 0; index < this.labels.length; ++index) {
					this.font.draw(g, this.labels[index], this.x + 4,
							this.y + 27 + index * MainCanvas.lineHeight, 0);
				}

				if (this.items != null) {
					for (int index = 0; index < this.items.size(); ++index) {
						Button button;
						(button = (Button) this.items.get(index)).draw(g, button.posX, button.posY);
					}
				}
				break;
			case 7:
				if (this.hasTitle) {
					titleOffset = MainCanvas.bottomBarHeight;
				}

				InterfaceDrawer.drawPanelBorder(g,
						GameView.centerX - this.panelWidth / 2,
						this.y - this.margin - titleOffset, this.panelWidth,
						this.height + (this.margin << 1) + titleOffset, 0);
				g.setClip(GameView.centerX - this.panelWidth / 2, 0, this.panelWidth,
						GameView.screenHeight);
				if (this.rows != null) {
					if (this.hasTitle) {
						g.setColor(-805042);
						g.fillRoundRect(this.x + 25,
								this.y - titleOffset + 10, this.width - 50, 20);
						// Row 0 is drawn as an icon and name inside the title strip. The name
						// moves right by half a row height to leave room for the icon.
						ItemRow first = (ItemRow) this.rows.get(0);
						int nameWidth = Fonts.smallFont.width(first.displayName);
						first.drawDefault(g, this.x + this.width / 2 - nameWidth / 2,
										this.y + 9 + this.rowHeight / 2 - titleOffset, this.rowHeight, (byte) 0);
						InterfaceDrawer.drawOutlinedText(g, first.displayName,
								this.x + this.width / 2 + this.rowHeight / 2,
								this.y + 15 - titleOffset, 2, 6, 5);
					}

					int lineY = this.y + 10;

					for (int index = 0; index < this.labels.length; ++index) {
						this.font.draw(g, this.labels[index], GameView.screenWidth / 2, lineY, 2);
						lineY += MainCanvas.lineHeight;
					}

					// Rows from index 1 start right under the text, one rowHeight apart. The icon
					// is centred at x + 10 + rowHeight / 2 and the name starts at x + 11 +
					// rowHeight.
					for (int index = 1; index < this.rows.size(); ++index) {
						ItemRow row = (ItemRow) this.rows.get(index);
						row.drawDefault(g, this.x + 10 + this.rowHeight / 2,
										lineY + 5 + (index - 1) * this.rowHeight, this.rowHeight, (byte) 0);
						Fonts.smallFont.draw(g, row.displayName,
								this.x + 11 + this.rowHeight,
								lineY + (index - 1) * this.rowHeight, 0);
					}
				}

				if (this.items != null) {
					for (int index = 0; index < this.items.size(); ++index) {
						Button button;
						(button = (Button) this.items.get(index)).draw(g, button.posX, button.posY);
					}
				}
				break;
			case 10: {
				InterfaceDrawer.drawPanelBorder(g, GameView.centerX - this.panelWidth / 2,
						this.y - this.margin, this.panelWidth,
						this.height + (this.margin << 1), 0);
				g.setClip(GameView.centerX - this.panelWidth / 2, 0, this.panelWidth,
						GameView.screenHeight);
				g.setColor(-805042);
				g.fillRoundRect(this.x + 25, this.y + 4, this.width - 50, 16);
				InterfaceDrawer.drawOutlinedText(g, this.title, this.x + this.width / 2,
						this.y + 7, 2, 6, 5);
				int lineY = this.y + 10 + MainCanvas.lineHeight;
				int labelX = this.x + 10;

				// Only labels 1 to 5 are drawn, and label 0 is not used here. Each value starts at
				// labelX plus that label's measured width.
				for (int index = 1; index < 6; ++index) {
					Fonts.FontRenderer.draw(g, Strings.crewInfoLabels[index], labelX, lineY, 0);
					if (index == 1) {
						Fonts.mediumFont.draw(g, this.playerStats.title, labelX + this.columnOffsets[index], lineY, 0);
					} else if (index == 2) {
						ImageData image;
						// When scale is -1, refreshScale is called before scale is read. With
						// scale at most 1 a single image is drawn; otherwise the image is cut into
						// width-by-width squares stacked vertically and animFrame picks the row.
						if ((image = Item2.findRare(this.playerStats.kind)) != null && image.frame != null) {
							if (image.scale == -1) {
								image.refreshScale();
							}

							if (image.scale <= 1) {
								g.drawImage(image.frame, labelX + this.columnOffsets[index] + 14, lineY + 4, 3);
							} else {
								// the last frame is held longer than the others
								int frameDelay;
								// With scale 4, frames 0 to 2 each show for just over 3 ticks and
								// frame 3 for just over 15 before wrapping to 0.
								if (this.animFrame >= image.scale - 1) {
									frameDelay = 15;
								} else {
									frameDelay = 3;
								}

								if (MathUtil.elapsedTicks(MainCanvas.frameCounter - this.animStartTime) > frameDelay) {
									++this.animFrame;
									if (this.animFrame >= image.scale) {
										this.animFrame = 0;
									}

									this.animStartTime = MainCanvas.frameCounter;
								}

								g.drawImage(image.frame, 0, this.animFrame * image.width, image.width,
										image.width, 0, labelX + this.columnOffsets[index] + 14, lineY + 4, 3);
							}
						}
					} else if (index == 3) {
						Fonts.mediumFont.draw(g, String.valueOf(this.playerStats.hp), labelX + this.columnOffsets[3], lineY, 0);
					} else if (index == 4) {
						Fonts.mediumFont.draw(g, new StringBuffer(String.valueOf(this.playerStats.y)).append("/").append(this.playerStats.yMax).toString(), labelX + this.columnOffsets[4], lineY, 0);
					} else if (index == 5) {
						Fonts.mediumFont.draw(g, String.valueOf(this.playerStats.flagB), labelX + this.columnOffsets[5], lineY, 0);
					}

					lineY += this.rowHeight;
				}

				if (this.items != null) {
					for (int index = 0; index < this.items.size(); ++index) {
						Button button;
						(button = (Button) this.items.get(index)).draw(g, button.posX, button.posY);
					}
				}
				break;
			}
		}

	}

	/**
	 * Widens the panel toward its maximum and speeds up each step. Starting at 5 with speed 30 and
	 * a maximum of 160, the width goes 35, 80, 140 and then clamps to 160. The speed then resets
	 * to 15 and steps to 30.
	 */
	public final void updateScale() {
		if (this.panelWidth < this.maxPanelWidth) {
			this.panelWidth += this.slideSpeed;
			if (this.panelWidth > this.maxPanelWidth) {
				this.panelWidth = this.maxPanelWidth;
				this.slideSpeed = 15;
			}

			if (this.slideSpeed < 100) {
				this.slideSpeed += 15;
				if (this.slideSpeed > 100) {
					this.slideSpeed = 100;
				}
			}
		}

	}

	/**
	 * Narrows the panel with the same acceleration. It removes the current dialog on the call that
	 * finds the width already at 5 or less, which is one update after the width was clamped to 5.
	 */
	public final void slideOut() {
		if (this.panelWidth > 0) {
			if (this.panelWidth <= 5) {
				clearCurrent();
			}

			this.panelWidth -= this.slideSpeed;
			if (this.panelWidth < 5) {
				this.panelWidth = 5;
				this.slideSpeed = 15;
			}

			if (this.slideSpeed < 100) {
				this.slideSpeed += 15;
				if (this.slideSpeed > 100) {
					this.slideSpeed = 100;
				}
			}
		}

	}

	/**
	 * While closing, the panel only slides out. Otherwise the mode's own timer runs, the panel
	 * scrolls (mode 4) or widens, then options, hover and effects are handled, in that order.
	 */
	public void onUpdate() {
		if (this.closing) {
			this.slideOut();
		} else {
			if (this.gap == 1 || this.gap == 8) {
				++this.animTicks;
				// gives up waiting after 1200 ticks
				if (this.animTicks > 1200) {
					clearCurrent();
					Connection2 connection;
					// The fetch-failure message is shown only when connected and not on the login
					// or friends screen. In every other case the generic status message is used.
					if ((connection = Connection2.getInstance()).connected && MainCanvas.currentScreen != MainCanvas.loginScreen && MainCanvas.currentScreen != MainCanvas.friendsScreen) {
						MainCanvas.showInfo(Strings.dataFetchFailedMessage);
					} else {
						MainCanvas.showStatusMessage();
					}
				}
			} else if (this.gap == 6) {
				// The panel closes once the countdown reaches zero. A mode 6 panel with no clock
				// closes on its first update.
				if (this.progress != null) {
					this.progress.tick();
					if (this.progress.seconds <= 0) {
						clearCurrent();
					}
				} else {
					clearCurrent();
				}
			} else if (this.gap == 9) {
				AutoLoginHelper.updateTimer(this);
			}

			if (this.gap == 4) {
				if (this.scrollBar != null) {
					this.scrollBar.step();
				}
			} else {
				this.updateScale();
			}

			this.triggerOption();
			this.updateHover();
			for (int index = 0; index < effects.size(); ++index) {
				SteeringBehavior behavior;
				(behavior = (SteeringBehavior) effects.get(index)).step();
				if (behavior.finished) {
					effects.remove(behavior);
					// Stepping the index back after a removal keeps the next effect from being
					// skipped.
					--index;
				}
			}

		}
	}

	/**
	 * Handles keys before the base class does. Key groups 1 and 3 scroll mode 4 by one line; 0 and
	 * 2 move the selection by one button; 1 and 3 move it by one grid row only when nothing can
	 * scroll. Each group is cleared once used, so one press acts only once.
	 */
	public void triggerOption() {
		if (!this.closing) {
			if (this.gap == 4 && this.scrollBar != null) {
				if (MainCanvas.isKeyGroupHeld(1)) {
					MainCanvas.clearKeyGroup(1);
					this.scrollBar.setPosition(
							this.scrollBar.position - MainCanvas.lineHeight);
				} else if (MainCanvas.isKeyGroupHeld(3)) {
					MainCanvas.clearKeyGroup(3);
					this.scrollBar.setPosition(
							this.scrollBar.position + MainCanvas.lineHeight);
				}
			}

			int count;
			if (this.items != null && MainCanvas.canShowTouchUi()
					&& (count = this.items.size()) > 0) {
				// Kept so hover states are rewritten only when the selection actually changes.
				int previous = this.selection;
				if (MainCanvas.isKeyGroupHeld(0)) {
					--this.selection;
					MainCanvas.clearKeyGroup(0);
				} else if (MainCanvas.isKeyGroupHeld(2)) {
					++this.selection;
					MainCanvas.clearKeyGroup(2);
				}

				if (this.scrollBar == null || this.scrollBar.maxPosition <= 0) {
					if (MainCanvas.isKeyGroupHeld(1)) {
						MainCanvas.clearKeyGroup(1);
						// Two buttons per grid row, so moving by 2 goes one row up or down.
						this.selection -= 2;
					} else if (MainCanvas.isKeyGroupHeld(3)) {
						MainCanvas.clearKeyGroup(3);
						this.selection += 2;
					}
				}

				this.selection = InterfaceDrawer.wrapClamp(this.selection, count - 1,
						false);
				if (previous != this.selection && MainCanvas.canShowTouchUi()) {
					Button button;
					int index;
					// A button with an empty label, such as the corner close icon, cannot keep the
					// keyboard selection, which returns to 0.
					if (((Button) this.items.get(this.selection)).label.length() == 0) {
						this.selection = 0;
					}

					for (index = 0; index < count; ++index) {
						button = (Button) this.items.get(index);
						if (index == this.selection) {
							button.hovered = true;
						} else {
							button.hovered = false;
						}
					}
				}
			}

			// The bounds check matters because the selection is only clamped when keys are handled
			// with touch UI on.
			if (MainCanvas.pointerReleased[5] && this.items != null
					&& this.selection < this.items.size()) {
				((Button) this.items.get(this.selection)).activate();
				MainCanvas.releaseKeyDown(5);
			}

			super.triggerOption();
			this.handleInput();
		}
	}

	/**
	 * Lets the scroll bar in mode 4 and then every button process input, but only while the panel
	 * is not closing.
	 */
	public void updateHover() {
		if (!this.closing) {
			if (this.gap == 4) {
				this.scrollBar.updatePrimary();
			}

			if (this.items != null) {
				for (int index = 0; index < this.items.size(); ++index) {
					((Button) this.items.get(index)).updateInput();
				}

			}
		}
	}

	/**
	 * Removes the overlay when one is showing and the dialog only otherwise, so one call clears
	 * one layer.
	 */
	public static void clearCurrent() {
		if (MainCanvas.overlay != null) {
			MainCanvas.overlay = null;
		} else {
			MainCanvas.dialog = null;
		}

	}

	/**
	 * Starts the effect at the anchor set by the last openPrompt or openPlayerStats, whatever
	 * panel is open now.
	 */
	public static void addEffect(SteeringBehavior effect) {
		effect.posX = anchorX;
		effect.posY = anchorY;
		effects.add(effect);
	}

	/**
	 * Centres the banner 5 px below the panel and its text 10 px below.
	 */
	public final void drawNotice(Painter g) {
		if (this.notice.length() > 0) {
			InfoPanel.drawBannerBackground(g, this.x + this.width / 2,
					this.y + this.height + 5, this.noticeWidth);
			Fonts.largeFont.draw(g, this.notice, this.x + this.width / 2, this.y + this.height + 10, 2);
		}

	}

	/**
	 * The notice is cleared only when the timer reaches exactly 0, 100 calls after setNotice.
	 */
	public final void tickNotice() {
		if (this.notice.length() > 0) {
			--this.noticeTimer;
			if (this.noticeTimer == 0) {
				this.notice = "";
			}
		}

	}

	/**
	 * Runs only the base class option handling, without the selection, scroll and pointer handling
	 * of triggerOption.
	 */
	public final void handleInputSuper() {
		super.triggerOption();
	}

	/**
	 * Resets the statics. effects stays null until initStatics runs again, and reset, addEffect
	 * and onUpdate all need it.
	 */
	public static void clears() {
		effects = null;
		spinnerSprite = null;
		cursorSprite = null;
		extraHeight = 0;
		anchorX = 0;
		anchorY = 0;
		exiting = false;
	}

	static {
		// Runs once when the class loads, so the effects list exists before any panel is used.
		Static.regClass(143);
		initClass();
	}
	public static void initStatics() {
		effects = new ObjectList((byte) 0);
		exiting = false;
	}
	public static void initClass() {
		IntList.add(25);
		initStatics();
	}
}
