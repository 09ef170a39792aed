/*
 * Shows a list of SocialEntry rows and runs the action behind each of its buttons on the selected
 * entry. Each button's action id (15 to 26) comes back as the first argument of onClick. Many of
 * those cases send a command through CommandSender, drop the entry, clamp the selection and close
 * every screen. onConfirm opens an option menu for the row under selectedRow, and onEntryChosen
 * removes an entry along with any chat tab whose name matches it. Static cell sizes and images are
 * set when the class loads, reset by clearStatics, and used by drawItemIcon to draw one entry as a
 * card centred on a point.
 */
package game11;

public final class ItemActionPanel extends SelectionDialog {
	private Button openButton;
	public Button sellButton;
	public Button transferButton;
	public Button useButton;
	public Button dropButton;
	public Button equipButton;
	public Button inspectButton;
	public Button giftButton;
	public Button unequipButton;
	public Button upButton;
	public Button downButton;
	public Button releaseButton;
	/**
	 * Static, so every new panel replaces the button stored by the one built before it.
	 */
	public static Button removeButton;
	/**
	 * drawEntry and drawItemIcon call this without a null check, so it must hold an Animation
	 * before any row is drawn.
	 */
	public static Animation iconRenderer;
	public static TileSheet newMarkImage;
	/**
	 * Size of the card drawn by drawItemIcon: 120 by 40 after setDefaults, 0 by 0 after
	 * clearStatics.
	 */
	public static int cellWidth;
	public static int cellHeight;
	static {
		Static.regClass(116);
		initStatics();
	}

	public static void setDefaults() {
		ItemActionPanel.cellWidth = 120;
		ItemActionPanel.cellHeight = 40;
	}

	public static void initStatics() {
		IntList.add(79);
		setDefaults();
	}

	public ItemActionPanel(final ObjectList list) {
		super((byte)(-3), list, GameText.eventsLabel, 180, 180);
		// Leaves room for the bottom bar plus a 10-pixel margin. Key-only devices also give up one
		// button height, so a height of 180 with a 30-pixel bar gives 140 minus
		// Button.defaultHeight.
		this.listHeight = super.height - MainCanvas.bottomBarHeight - 10;
		if (!MainCanvas.hasPointerEvents) {
			this.listHeight -= Button.defaultHeight;
		}
		// Called only after listHeight has its final value.
		this.rebuildScroll();
		// upButton and downButton share id 25 and differ only in the second argument, 0 or 1,
		// which case 25 turns into command byte 1 or 2.
		this.openButton = new Button(GameText.viewLabel, 15, this);
		this.sellButton = new Button(GameText.addFriendLabel, 16, this);
		this.transferButton = new Button(GameText.acceptLabel, 17, this);
		this.useButton = new Button(GameText.deleteLabel, 18, this);
		ItemActionPanel.removeButton = new Button(GameText.acceptLabel, 19, this);
		this.dropButton = new Button(GameText.acceptLabel, 20, this);
		this.equipButton = new Button(GameText.acceptLabel, 21, this);
		this.inspectButton = new Button(GameText.infoLabel, 22, this);
		this.giftButton = new Button(GameText.viewLabel, 23, this);
		this.unequipButton = new Button(GameText.acceptLabel, 24, this);
		this.upButton = new Button(GameText.acceptLabel, 25, 0, this);
		this.downButton = new Button(GameText.cancelLabel, 25, 1, this);
		this.releaseButton = new Button(GameText.acceptLabel, 26, this);
		// Rebuilds the widgets. Key devices get the open button and the input field as focusable
		// widgets, while pointer devices hold the input field in fireImages instead.
		super.widgets.clear();
		if (!MainCanvas.hasPointerEvents) {
			super.widgets.add(this.openButton);
		}
		if (MainCanvas.hasPointerEvents) {
			super.fireImages = super.inputField;
		}
		else {
			super.widgets.add(super.inputField);
		}
		super.pvpIcons = super.inputField;
		super.topButton = this.openButton;
		super.focusRow = 0;
		super.detailOnClick = true;
		this.layoutWidgets(0, super.widgets);
	}

	public final void onRefresh() {
		// Only key devices have their focus reset to the first widget. Layout is redone on every
		// refresh.
		if (!MainCanvas.hasPointerEvents) {
			super.focusRow = 0;
		}
		this.layoutWidgets(0, super.widgets);
	}

	@Override
	public final void onSelect() {
		this.openButton.activate();
	}

	@Override
	public final void onClick(final int n, final int n2) {
		// Cases 2, 15 to 21 and 23 return early, so only ids 22 and 24 to 26, plus any unlisted
		// id, reach super.onClick.
		switch (n) {
			case 2:
				GameScene.countSelected();
				if (super.parent != null) {
					// Goes back to the parent's own parent. With no parent, it falls back to the
					// game state.
					super.parent.activateFrom(super.parent.parent);
					return;
				}
				MainCanvas.gameState.activate();
				return;
			case 15:
				// selectedEntry is refreshed only while selectedRow is in range. Otherwise the
				// previously chosen entry is kept.
				if (super.selectedRow >= 0 && super.selectedRow < super.entries.size()) {
					super.selectedEntry = (SocialEntry)super.entries.get(super.selectedRow);
				}
				if (super.selectedEntry != null) {
					super.selectedEntry.showMenu();
				}
				return;
			case 16:
				if (super.selectedEntry != null) {
					// The entry is removed before clampSelection, so the selection is clamped
					// against the shortened list.
					CommandSender.getInstance().sendByteByte((byte)3, super.selectedEntry.uid);
					super.entries.remove(super.selectedEntry);
					this.clampSelection();
					MainCanvas.closeAllScreens();
				}
				return;
			case 17:
				if (super.selectedEntry != null) {
					// The short cast keeps only the low 16 bits of uid, so 70000 would be sent as
					// 4464.
					CommandSender.getInstance().sendByteShortConditional((byte)4, (short)super.selectedEntry.uid);
					super.entries.remove(super.selectedEntry);
					this.clampSelection();
					MainCanvas.closeAllScreens();
				}
				return;
			case 18:
				// Runs even when selectedEntry is null. onEntryChosen then does nothing, but all
				// screens still close.
				this.onEntryChosen(super.selectedEntry);
				MainCanvas.closeAllScreens();
				return;
			case 19:
				if (super.selectedEntry != null) {
					CommandSender.getInstance().sendByteShortByte((byte)1, (short)super.selectedEntry.uid, super.selectedEntry.subType);
					super.entries.remove(super.selectedEntry);
					this.clampSelection();
					MainCanvas.closeAllScreens();
				}
				return;
			case 20:
				if (super.selectedEntry != null) {
					CommandSender.getInstance().sendItemAction((byte)6, (short)super.selectedEntry.uid, (byte)0, 1, "");
					super.entries.remove(super.selectedEntry);
					this.clampSelection();
					MainCanvas.closeAllScreens();
				}
				return;
			case 21:
				if (super.selectedEntry != null) {
					CommandSender.getInstance().sendByteShortConditional((byte)6, (short)super.selectedEntry.uid);
					super.entries.remove(super.selectedEntry);
					this.clampSelection();
					MainCanvas.closeAllScreens();
				}
				return;
			case 22:
				if (super.selectedEntry != null) {
					GameScene.inspectTarget(super.selectedEntry.name);
					TradeWindow2.activeOffer = super.selectedEntry;
				}
				break;
			case 23:
				// Skipped when the chat background is already current, so it is never activated
				// from itself.
				if (super.selectedEntry != null && MainCanvas.currentScreen != MainCanvas.background) {
					MainCanvas.background.postMessageTo(super.selectedEntry.name, "", "", (byte)0, true);
					MainCanvas.background.activateFrom(MainCanvas.currentScreen);
				}
				return;
			case 24:
				if (super.selectedEntry != null) {
					CommandSender.getInstance().sendTypedCommand((byte)12, "", (short)super.selectedEntry.uid, (byte)0);
				}
				break;
			case 25:
				if (super.selectedEntry != null) {
					// A second argument of 0 (upButton) sends 1, and anything else (downButton)
					// sends 2.
					CommandSender.getInstance().sendByteShortByteThree((byte)((n2 == 0) ? 1 : 2), (short)super.selectedEntry.uid, super.selectedEntry.subType);
					MainCanvas.closeAllScreens();
				}
				break;
			case 26:
				if (super.selectedEntry != null) {
					CommandSender.getInstance().sendSudoCommand((byte)18, super.selectedEntry.name, (short)super.selectedEntry.uid);
				}
				break;
		}
		super.onClick(n, n2);
	}

	@Override
	public final void onConfirm() {
		// No menu when the list is empty, when the row is out of range, or when the row is the
		// local player. Row 0 gets only the open button.
		if (super.entries.size() == 0) {
			return;
		}
		if (super.selectedRow >= 0 && super.selectedRow < super.entries.size()) {
			super.selectedEntry = (SocialEntry)super.entries.get(super.selectedRow);
			if (super.selectedEntry != null && super.selectedEntry.uid != GameScene.localPlayer.uid) {
				final ObjectList list;
				(list = new ObjectList()).add(this.openButton);
				if (super.selectedRow != 0) {
					list.add(this.useButton);
				}
				MainCanvas.tutorialPanel.openOptionMenu(list, 2, super.selectedEntry.name);
			}
		}
	}

	public final void onEntryChosen(final SocialEntry socialEntry) {
		if (socialEntry != null) {
			// Clearing pending stops drawEntry from overlaying newMarkImage on this row.
			if (socialEntry.pending) {
				socialEntry.pending = false;
			}
			if (socialEntry.listType == 2) {
				final ChatPanel3 background = MainCanvas.background;
				final String name = socialEntry.name;
				final ChatPanel3 chatPanel3 = background;
				// Removes only the first tab whose name equals the entry name exactly, then brings
				// selectedIndex back inside the shorter tab range.
				for (int i = 0; i < chatPanel3.tabs.size(); ++i) {
					if (((PanelBase)chatPanel3.tabs.get(i)).name.compareTo(name) == 0) {
						chatPanel3.tabs.removeAt(i);
						break;
					}
				}
				chatPanel3.selectedIndex = InterfaceDrawer.wrapClamp(chatPanel3.selectedIndex, chatPanel3.tabs.size() - 1, false);
			}
			super.entries.remove(socialEntry);
			this.clampSelection();
			if (MainCanvas.isPointerMode()) {
				super.selectedRow = InterfaceDrawer.wrapClamp(super.selectedRow, super.entries.size() - 1, false);
			}
			GameScene.countSelected();
		}
	}

	/**
	 * n and n2 are the row origin, n3 is the row index and n4 is the row width. The name sits at
	 * x+25 with the previous name one line lower at x+30, and the icon is centred at half the
	 * spacing.
	 */
	public final void drawEntry(final Painter painter, final SocialEntry socialEntry, final int n, final int n2, final int n3, final int n4) {
		if (socialEntry == null) {
			return;
		}
		final String name = socialEntry.name;
		Fonts.BaseFont.drawText(painter, name, n + 25, n2, 0);
		Fonts.FontRenderer.drawText(painter, socialEntry.previousName, n + 30, n2 + MainCanvas.lineHeight, 0);
		ItemActionPanel.iconRenderer.draw(socialEntry.state, n + 10, n2 + super.spacing / 2, 0, 3, painter);
		if (socialEntry.pending) {
			painter.drawTile(ItemActionPanel.newMarkImage, n + 10 + 8, n2 + super.spacing / 2 - 8, 3);
		}
		// No divider under the last row. The second rect is inset one pixel on each side and 4
		// tall, which thickens the middle of the 2-pixel line. With spacing 40 the lines land at
		// n2+36 and n2+35.
		if (n3 < super.entries.size() - 1) {
			// divider line below the row
			final int dividerY = n2 - 6;
			painter.setColor(InterfaceDrawer.colors[4]);
			painter.fillRect(n + 4, dividerY + 3 + super.spacing - 1, n4 - 8, 2);
			painter.fillRect(n + 4 + 1, dividerY + 3 + super.spacing - 2, n4 - 8 - 2, 4);
		}
		// Row 0 gets no close icon, matching onConfirm, which offers no use button for it.
		if (n3 != 0 && MainCanvas.hasPointerEvents) {
			painter.drawTile(InterfaceDrawer.closeIcon, n + n4, n2 + super.spacing / 2, 3);
		}
	}

	public static void drawItemIcon(final Painter painter, final int n, final int n2, final SocialEntry socialEntry) {
		if (socialEntry == null) {
			return;
		}
		// n is the card's centre, so n = 200 with a width of 120 puts the left edge at 140.
		final int n3 = n - ItemActionPanel.cellWidth / 2;
		InterfaceDrawer.drawTab(painter, n3, n2, ItemActionPanel.cellWidth, ItemActionPanel.cellHeight, (byte)1, 2);
		ItemActionPanel.iconRenderer.draw(socialEntry.state, n3 + 15, n2 + ItemActionPanel.cellHeight / 2, 0, 3, painter);
		Fonts.BaseFont.drawText(painter, socialEntry.name, n3 + 30, n2 + MainCanvas.lineHeight / 2, 0);
		Fonts.FontRenderer.drawText(painter, socialEntry.previousName, n3 + 35, n2 + MainCanvas.lineHeight / 2 * 3, 0);
	}

	public static void clearStatics() {
		// Resets every static back to null or 0. The cell sizes stay 0 until setDefaults runs
		// again.
		ItemActionPanel.removeButton = null;
		ItemActionPanel.iconRenderer = null;
		ItemActionPanel.newMarkImage = null;
		ItemActionPanel.cellWidth = 0;
		ItemActionPanel.cellHeight = 0;
	}
}
