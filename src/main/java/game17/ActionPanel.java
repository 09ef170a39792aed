/*
 * Shows a scrollable list of FriendEntry rows and runs slot-based actions on the entry the user
 * picks. The constructor builds one widget per action id, from 15 to 26, but puts only the primary
 * and close buttons in the bottom row. onConfirm offers a small option menu for the highlighted
 * row, and onMouseUp then routes each action id. Several of those actions send a packet for the
 * selected entry's slot, remove the entry from the list, refresh it and close popups. The selected
 * field links these steps together, and it is set by onConfirm or by action 15.
 */
package game17;

public final class ActionPanel extends ListDialog {
	private Widget primaryButton;
	public Widget buyButton;
	public Widget useButton;
	public Widget upgradeButton;
	public Widget dropButton;
	public Widget equipButton;
	public Widget splitButton;
	public Widget stackButton;
	public Widget lockButton;
	public Widget inspectButton;
	public Widget renameButton;
	public Widget discardButton;
	/**
	 * Static, so each newly built panel replaces it; clears sets it back to null.
	 */
	public static Widget infoButton3;
	public static TiledSprite portrait;
	public static Picture markerImage;
	/**
	 * Card size used by paintSlot: initStatic sets it to 120 by 40, and clears sets it back to 0.
	 */
	public static int slotWidth;
	public static int slotHeight;

	public static void initStatic() {
		slotWidth = 120;
		slotHeight = 40;
	}

	/**
	 * Called from the static initializer; it registers 79 with Loader and then sets the card size.
	 */
	public static void cinitclone() {
		Loader.addValue(79);
		ActionPanel.initStatic();
	}

	public ActionPanel(ObjectList items) {
		super((byte)-3, items, UiStrings.eventsLabel, 180, 180);
		viewHeight = height - GameCanvas2.screenMargin - 10;
		// Without touch input, one widget height is kept free below the list for the button row.
		if(!GameCanvas2.touchEnabled) {
			viewHeight -= Widget.defaultHeight;
		}
		layoutList();
		primaryButton = new Widget(UiStrings.viewLabel, 15, this);
		buyButton = new Widget(UiStrings.addFriendLabel, 16, this);
		useButton = new Widget(UiStrings.acceptLabel, 17, this);
		upgradeButton = new Widget(UiStrings.deleteLabel, 18, this);
		infoButton3 = new Widget(UiStrings.acceptLabel, 19, this);
		dropButton = new Widget(UiStrings.acceptLabel, 20, this);
		equipButton = new Widget(UiStrings.acceptLabel, 21, this);
		splitButton = new Widget(UiStrings.infoLabel, 22, this);
		stackButton = new Widget(UiStrings.viewLabel, 23, this);
		lockButton = new Widget(UiStrings.acceptLabel, 24, this);
		// Both widgets send action 25, and only the argument differs: 0 makes case 25 send byte 1,
		// and 1 makes it send byte 2.
		inspectButton = new Widget(UiStrings.acceptLabel, 25, 0, this);
		renameButton = new Widget(UiStrings.cancelLabel, 25, 1, this);
		discardButton = new Widget(UiStrings.acceptLabel, 26, this);
		// Whatever the superclass put in the row is dropped, and the other action widgets are not
		// added to it here.
		buttons.clear();
		if(!GameCanvas2.touchEnabled) {
			buttons.add(primaryButton);
		}
		// On touch screens the close button becomes the right soft button instead of a row member.
		if(GameCanvas2.touchEnabled) {
			rightButton = closeButton;
		} else {
			buttons.add(closeButton);
		}
		backButton = closeButton;
		defaultButton = primaryButton;
		buttonIndex = 0;
		hasDetail = true;
		layoutRow(0, buttons);
	}

	/**
	 * Without touch input, each showing starts with focus on the first row button again.
	 */
	public final void onShow() {
		if(!GameCanvas2.touchEnabled) {
			buttonIndex = 0;
		}
		layoutRow(0, buttons);
	}

	/**
	 * Cases that return skip super.onMouseUp; cases 22, 24, 25 and 26, and any unhandled id, fall
	 * through to it.
	 */
	public final void onMouseUp(int action, int value) {
		switch(action) {
			case 2:
			// Closing recounts the selection, then reopens the parent over its own parent, or goes
			// back to the game state when there is no parent.
			GameScreen.countSelected();
			if(parent != null) {
				parent.open(parent.parent);
				return;
			}
			GameCanvas2.gameState.activate();
			return;
			case 15:
			// An out-of-range row leaves the earlier selected entry in place.
			if(selectedRow >= 0 && selectedRow < entries.size()) {
				selected = (FriendEntry)entries.get(selectedRow);
			}
			if(selected != null) {
				selected.openMenu();
			}
			return;
			case 16:
			if(selected != null) {
				// The entry is removed locally right after its packet is sent, and the list
				// redraws without it.
				PacketSender3.getInstance().sendByteInt((byte)3, selected.slot);
				entries.remove(selected);
				refresh();
				GameCanvas2.closeAllPopups();
			}
			return;
			case 17:
			if(selected != null) {
				PacketSender3.getInstance().sendByteOptionalShort((byte)4, (short)selected.slot);
				entries.remove(selected);
				refresh();
				GameCanvas2.closeAllPopups();
			}
			return;
			case 18:
			// onItemClick does its own removal and ignores a null entry.
			onItemClick(selected);
			GameCanvas2.closeAllPopups();
			return;
			case 19:
			if(selected != null) {
				PacketSender3.getInstance().sendByteShortByte((byte)1, (short)selected.slot, selected.subType);
				entries.remove(selected);
				refresh();
				GameCanvas2.closeAllPopups();
			}
			return;
			case 20:
			if(selected != null) {
				PacketSender3.getInstance().sendComplexItem((byte)6, (short)selected.slot, (byte)0, 1, "");
				entries.remove(selected);
				refresh();
				GameCanvas2.closeAllPopups();
			}
			return;
			case 21:
			if(selected != null) {
				PacketSender3.getInstance().sendByteOptionalShort((byte)6, (short)selected.slot);
				entries.remove(selected);
				refresh();
				GameCanvas2.closeAllPopups();
			}
			return;
			case 22:
			if(selected != null) {
				// Sends the name and records the entry as SlotPanel's active target; popups stay
				// open.
				GameScreen.sendMessage(selected.name);
				SlotPanel.activeTarget = selected;
			}
			break;
			case 23:
			// Skipped when the chat screen is already current, so it is never opened over itself.
			if(selected != null && GameCanvas2.currentScreen != GameCanvas2.loginScreen) {
				GameCanvas2.loginScreen.addMessage(selected.name, "", "", (byte)0, true);
				GameCanvas2.loginScreen.open(GameCanvas2.currentScreen);
			}
			return;
			case 24:
			if(selected != null) {
				PacketSender3.getInstance().sendTypedPayload((byte)12, "", (short)selected.slot, (byte)0);
			}
			break;
			case 25:
			if(selected != null) {
				PacketSender3.getInstance().sendByteShortByteD(value == 0 ? (byte)1 : (byte)2, (short)selected.slot, selected.subType);
				GameCanvas2.closeAllPopups();
			}
			break;
			case 26:
			if(selected != null) {
				PacketSender3.getInstance().sendSudoCommand((byte)18, selected.name, (short)selected.slot);
			}
			break;
		}
		super.onMouseUp(action, value);
	}

	public final void onSelect() {
		primaryButton.activate();
	}

	/**
	 * Nothing happens for an empty list, or for an entry whose slot equals
	 * gameState.pendingEffects. Row 0 gets only the primary action, and other rows also get
	 * upgradeButton.
	 */
	public final void onConfirm() {
		if(entries.size() == 0) {
			return;
		}
		if(selectedRow >= 0 && selectedRow < entries.size()) {
			selected = (FriendEntry)entries.get(selectedRow);
			if(selected != null) {
				if(selected.slot == GameScreen.gameState.pendingEffects) {
					return;
				}
				ObjectList list;
				(list = new ObjectList()).add(primaryButton);
				if(selectedRow != 0) {
					list.add(upgradeButton);
				}
				GameCanvas2.controlPanelAlt.showOptions(list, 2, selected.name);
				return;
			}
		}
	}

	/**
	 * x is the card centre: with x = 200 and width 120, the frame spans 140 to 260, the icon sits
	 * at 155, and it is centred vertically at y + 20.
	 */
	public static void paintSlot(GraphicsWrapper g, int x, int y, FriendEntry item) {
		if(item == null) {
			return;
		}
		int slotX = x - ActionPanel.slotWidth / 2;
		PanelRenderer.drawSlotFrame(g, slotX, y, ActionPanel.slotWidth, ActionPanel.slotHeight, (byte)1, 2);
		ActionPanel.portrait.draw(item.iconType, slotX + 15, y + ActionPanel.slotHeight / 2, 0, 3, g);
		Fonts.bodyFont.drawText(g, item.name, slotX + 30, y + GameCanvas2.lineHeight / 2, 0);
		// lineHeight / 2 is divided first, so a lineHeight of 13 puts the second line at y + 18.
		Fonts.FontRenderer.drawText(g, item.displayName, slotX + 35, y + GameCanvas2.lineHeight / 2 * 3, 0);
	}

	/**
	 * Draws the name at left + 25, the display name one line lower, and the icon at left + 10,
	 * halfway down the row; a marker goes over the icon when the entry is pending.
	 */
	public final void drawItem(GraphicsWrapper g, FriendEntry item, int left, int top, int index, int itemWidth) {
		if(item == null) {
			return;
		}
		String name = item.name;
		Fonts.bodyFont.drawText(g, name, left + 25, top, 0);
		Fonts.FontRenderer.drawText(g, item.displayName, left + 30, top + GameCanvas2.lineHeight, 0);
		ActionPanel.portrait.draw(item.iconType, left + 10, top + padding / 2, 0, 3, g);
		if(item.pending) {
			g.drawImage(ActionPanel.markerImage, left + 10 + 8, top + padding / 2 - 8, 3);
		}
		// The last row gets no separator.
		if(index < entries.size() - 1) {
			// separator line below the row
			int dividerTop = top - 6;
			g.setColor(PanelRenderer.palette[4]);
			// With dividerTop + 3 = top - 3, a 2-pixel bar lands at top + padding - 4. A 4-pixel
			// bar one pixel narrower on each side overlaps it, which rounds the ends.
			g.fillRect(left + 4, dividerTop + 3 + padding - 1, itemWidth - 8, 2);
			g.fillRect(left + 4 + 1, dividerTop + 3 + padding - 2, itemWidth - 8 - 2, 4);
		}
		// On touch screens every row except the first shows an arrow, which matches onConfirm
		// leaving upgradeButton off row 0.
		if(index != 0 && GameCanvas2.touchEnabled) {
			g.drawImage(PanelRenderer.arrowImage, left + itemWidth, top + padding / 2, 3);
		}
	}

	/**
	 * Clears the pending flag and removes the entry. For listType 2 it also removes the first chat
	 * tab whose text equals the entry's name. On touch screens it keeps the row index within the
	 * shorter list.
	 */
	public final void onItemClick(FriendEntry item) {
		if(item != null) {
			if(item.pending) {
				item.pending = false;
			}
			if(item.listType == 2) {
				ChatPanel3 chat = GameCanvas2.loginScreen;
				String name = item.name;
				ChatPanel3 panel = chat;
				for(int index = 0; index < panel.tabs.size(); ++index) {
					if(((SpeechBubble)panel.tabs.get(index)).text.compareTo(name) == 0) {
						panel.tabs.removeAt(index);
						break;
					}
				}
				// Keeps selectedTab within the shortened tab list, using the new last index.
				panel.selectedTab = PanelRenderer.clampIndex(panel.selectedTab, panel.tabs.size() - 1, false);
			}
			entries.remove(item);
			refresh();
			if(GameCanvas2.isTouchControlOn()) {
				selectedRow = PanelRenderer.clampIndex(selectedRow, entries.size() - 1, false);
			}
			GameScreen.countSelected();
		}
	}

	/**
	 * After this the card size is 0 until initStatic runs again.
	 */
	public static void clears() {
		ActionPanel.infoButton3 = null;
		ActionPanel.portrait = null;
		ActionPanel.markerImage = null;
		ActionPanel.slotWidth = 0;
		ActionPanel.slotHeight = 0;
	}

	static {
		// Registers class id 116, then runs cinitclone.
		Static.regClass(116);
		ActionPanel.cinitclone();
	}
}
