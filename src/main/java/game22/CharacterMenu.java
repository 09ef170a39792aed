/*
 * Shows an info popup for the character in a Message, with buttons whose action codes match the
 * cases in handleDrag. The constructor picks the buttons once, depending on whether the message's
 * name equals the player's name and on Hero.lives, and then lays them out. handleDrag turns a code
 * into a PacketSender3 request, a submenu, a confirm dialog whose button carries a follow-up code,
 * or a secondary item screen. Each frame, reset runs the open or close animation, then key
 * navigation, then pointer input, and drawInfo paints the character's stats and the buttons.
 */
package game22;

public final class CharacterMenu extends PopupPanel {

	public CharacterMenu(Message message) {
		// With a null message the constructor returns before touching items or the size, so the
		// panel keeps its inherited state.
		if ((this.character = message) == null) {
			return;
		}
		items.clear();
		button = new ButtonWidget(GameTextTable.closeLabel, 1, this);
		// Any other character gets the interaction buttons, but only heroItem and profileItem are
		// shown; the rest are held for the submenu built under code 2.
		if (character.name.compareTo(WorldScreen.player.name) != 0) {
			profileItem = new ButtonWidget(GameTextTable.communicateLabel, 2, this);
			settingsItem = new ButtonWidget(GameTextTable.axisLabel, 10, this);
			heroItem = new ButtonWidget(GameTextTable.giftButtonLabel, 4, this);
			trainItem = new ButtonWidget(GameTextTable.characterInfoLabel, 5, this);
			upgradeItem = new ButtonWidget(GameTextTable.chatTabLabel, 6, this);
			sellItem = new ButtonWidget(GameTextTable.friendLabel, 7, this);
			renameItem = new ButtonWidget(GameTextTable.rankLabel, 8, this);
			items.add(heroItem);
			items.add(profileItem);
		} else {
			// For the player, Hero.lives picks the set: 0 adds codes 14, 15 and 17; 1 adds 14, 11
			// and 15; any other value adds only 11. Code 12 is always added after them.
			if (Hero.lives == 0) {
				dismissItem = new ButtonWidget(GameTextTable.iceStorageLabel, 14, this);
				items.add(dismissItem);
				activateItem = new ButtonWidget(GameTextTable.worldChannelLabel, 15, this);
				items.add(activateItem);
				deleteItem = new ButtonWidget(GameTextTable.mainTimerLabel, 17, this);
				items.add(deleteItem);
			} else if (Hero.lives == 1) {
				dismissItem = new ButtonWidget(GameTextTable.iceStorageLabel, 14, this);
				items.add(dismissItem);
				lockItem = new ButtonWidget(GameTextTable.leaveIceLabel, 11, this);
				items.add(lockItem);
				activateItem = new ButtonWidget(GameTextTable.worldChannelLabel, 15, this);
				items.add(activateItem);
			} else {
				lockItem = new ButtonWidget(GameTextTable.leaveIceLabel, 11, this);
				items.add(lockItem);
			}
			reviveItem = new ButtonWidget(GameTextTable.contributionLabel, 12, this);
			items.add(reviveItem);
		}
		// Without pointer events the close button joins the list before layout, so it is placed
		// and navigated like the others.
		if (!MainCanvas.hasPointerEvents) {
			items.add(button);
		}
		width = 160;
		height = 140;
		// Taller panel for Hero.lives 0 or 1, or when there are no pointer events: with
		// footerHeight 20 the height becomes 140 + 30 = 170, and y = centerY - 85.
		if (Hero.lives == 1 || Hero.lives == 0) {
			height += MainCanvas.footerHeight + 10;
		} else if (!MainCanvas.hasPointerEvents) {
			height += MainCanvas.footerHeight + 10;
		}
		x = GameCanvas.centerX - width / 2;
		y = GameCanvas.centerY - height / 2;
		rowHeight = 27;
		layoutButtons(15, false);
		// With pointer events the close button is added only after layoutButtons and is then
		// placed by configure at centerX + 55, half a footer above the panel.
		if (MainCanvas.hasPointerEvents) {
			items.add(button);
			button.configure(GameCanvas.centerX + (width - 50) / 2, y - MainCanvas.footerHeight / 2, GamePanel.buttonA, "");
		}
		pvpIcons = button;
	}

	public final void handleDrag(int i, int j) {
		switch (i) {
			default:
				break;

			case 1:
				MainCanvas.closeAllScreens();
				return;

			// The submenu reuses buttons made only in the other-character branch, so this code is
			// reachable only through profileItem, which exists only there.
			case 2:
				ObjectList subItems = new ObjectList();
				subItems.add(trainItem);
				subItems.add(upgradeItem);
				subItems.add(sellItem);
				if (Hero.lives == 0 || Hero.lives == 1) {
					subItems.add(renameItem);
					subItems.add(settingsItem);
				}
				MainCanvas.popupMenuSub.showSubMenu(subItems, 2, character.name);
				return;

			// Code 3 is the confirm button of the dialog opened by code 10.
			case 3:
				PacketSender3.getInstance().sendTypedPayload((byte) 1, character.name, (short) character.key, (byte) 0);
				MainCanvas.closeAllScreens();
				return;

			case 4:
				PacketSender3.getInstance().sendTypedPayload((byte) 2, character.name, (short) character.key, (byte) 0);
				return;

			case 5:
				WorldScreen.sendCommand(character.name);
				return;

			case 6:
				WorldScreen.sendChat(character.name);
				return;

			case 7:
				PacketSender3.getInstance().sendByteInt((byte) 0, character.key);
				return;

			// The position buttons all carry code 13, with extra values 1, 2 and 10, and
			// Hero.lives 0 adds one more option than 1 does.
			case 8:
				ObjectList positionItems = new ObjectList();
				if (Hero.lives == 0) {
					ButtonWidget viceCaptainItem = new ButtonWidget(GameTextTable.viceCaptainLabel, 13, 1, this);
					ButtonWidget navigatorItem = new ButtonWidget(GameTextTable.navigatorLabel, 13, 2, this);
					ButtonWidget crewItem = new ButtonWidget(GameTextTable.crewLabel, 13, 10, this);
					positionItems.add(viceCaptainItem);
					positionItems.add(navigatorItem);
					positionItems.add(crewItem);
				}
				if (Hero.lives == 1) {
					ButtonWidget navigatorItem = new ButtonWidget(GameTextTable.navigatorLabel, 13, 2, this);
					ButtonWidget crewItem = new ButtonWidget(GameTextTable.crewLabel, 13, 10, this);
					positionItems.add(navigatorItem);
					positionItems.add(crewItem);
				}
				MainCanvas.popupMenuSub.showSubMenu(positionItems, 2, character.name);
				return;

			// Forwards j as the last byte of the type-3 payload.
			case 13:
				PacketSender3.getInstance().sendTypedPayload((byte) 3, character.name, (short) character.key, (byte) j);
				return;

			case 12:
				PacketSender3.getInstance().sendTypedPayload((byte) 15, "", 0, (byte) 0);
				MainCanvas.closeAllScreens();
				return;

			// Confirm step: the dialog's button carries code 9, which sends the type-4 request and
			// closes everything.
			case 11:
				MainCanvas.showItemDialog(GameTextTable.youWantPrefix + GameTextTable.leaveIceQuestion, new ButtonWidget(GameTextTable.leaveIceLabel, 9, this), true);
				return;

			case 9:
				PacketSender3.getInstance().sendTypedPayload((byte) 4, "", (short) character.key, (byte) 0);
				MainCanvas.closeAllScreens();
				return;

			case 10:
				MainCanvas.showItemDialog(GameTextTable.youWantPrefix + character.name + " " + GameTextTable.leaveIceQuestion, new ButtonWidget(GameTextTable.axisLabel, 3, this), true);
				return;

			// Closes all screens first, then builds a secondary menu whose only item is a
			// ShopPanel over Hero.effects22, and selects it at index 0.
			case 14:
				MainCanvas.closeAllScreens();
				MainCanvas.uiSecondary = new ItemMenu(GamePanel.left);
				ObjectList c = new ObjectList();
				MainCanvas.uiSecondary.highlighted = true;
				MainCanvas.tabButtons = new ShopPanel(GameTextTable.iceStorageLabel, Hero.effects22, (byte) 4, GamePanel.left);
				MainCanvas.tabButtons.initButtons();
				c.add(MainCanvas.tabButtons);
				MainCanvas.uiSecondary.setItems(c);
				MainCanvas.uiSecondary.selectedIndex = 0;
				MainCanvas.uiSecondary.enterFrom(MainCanvas.helpPanel);
				MainCanvas.uiSecondary.mode = 1;
				MainCanvas.uiSecondary.selectCurrent();
				return;

			// The text dialog is created on first use and reused afterwards; later visits clear
			// its input instead of building a new one.
			case 15:
				if (nameDialog == null) {
					nameDialog = new DialogBox();
					ButtonWidget sendButton = new ButtonWidget(GameTextTable.chatLabel, 16, this);
					nameDialog.showMessage(GameTextTable.enterContentLabel, sendButton, false, GameTextTable.worldChannelLabel);
				} else {
					nameDialog.inputField.setText("");
				}
				MainCanvas.setOverlay(nameDialog);
				return;

			// Sends whatever the dialog from code 15 holds, so this needs nameDialog to have been
			// created there.
			case 16:
				PacketSender3.getInstance().sendByteString((byte) 1, nameDialog.inputField.getText());
				MainCanvas.closeAllScreens();
				return;

			case 17:
				PacketSender3.getInstance().sendCmdType((byte) -95, (byte) 1);
				break;
		}
	}

	public final void drawInfo(Painter painter) {
		MainCanvas.resetClip(painter);
		int j = y + 4;
		int k = x + padding * 3;
		// The background reaches 32 pixels above y for the title bar and 12 below the panel
		// height.
		drawBackground(painter, x - 5, y - 32, maxWidth + 10, height + 44);
		painter.setColor(0xfff3b74e);
		// Centres the title bar: x + 80 - 60 puts it at x + 20 when width is 160 and barWidth is
		// 120.
		painter.fillRoundRect(x + width / 2 - barWidth / 2, y - 20, barWidth, 16);
		InterfaceDrawer.drawTextShadow8(painter, GameTextTable.infoLabel, x + maxWidth / 2, y - 18, 2, 6, 5);
		Creature4.drawWearings(painter, character.red, character.green, character.blue, k + (padding << 1), j + padding + 45, 2);
		InterfaceDrawer.drawTextShadow8(painter, character.name, k + (padding << 1) + 16, j + padding / 2, 0, 0, 7);
		Fonts.font.drawString(painter, Message.typeLabel(character.sortOrder), k + (padding << 1) + 16, j + MainCanvas.lineHeight - 1, 0);
		// Stat rows go down one lineHeight each, from the second line to the sixth, below the name
		// and type lines.
		Fonts.font.drawString(painter, GameTextTable.levelLabel + ": " + character.posZ, k, j + (MainCanvas.lineHeight << 1) - 1, 0);
		Fonts.font.drawString(painter, GameTextTable.giftLabel + ": " + character.rank, k, j + MainCanvas.lineHeight * 3 - 1, 0);
		Fonts.font.drawString(painter, GameTextTable.questTabLabel + ": " + character.level, k, j + (MainCanvas.lineHeight << 2) - 1, 0);
		Fonts.font.drawString(painter, GameTextTable.contributionLabel + ": " + character.counterA + " " + GameTextTable.rubyCurrency, k, j + MainCanvas.lineHeight * 5 - 1, 0);
		Fonts.font.drawString(painter, GameTextTable.counterBLabel + ": " + character.counterB + " " + GameTextTable.pointsUnit, k, j + MainCanvas.lineHeight * 6 - 1, 0);
		if (items != null) {
			for (int index = 0; index < items.size(); index++) {
				ButtonWidget p = (ButtonWidget) items.get(index);
				p.drawButton(painter, p.posX, p.posY);
			}

			return;
		}
	}

	public final void reset() {
		// While closing, only the close animation runs; no input is handled.
		if (closing) {
			animateClose();
			return;
		}
		animateOpen();
		if (MainCanvas.shouldShowSoftKeys()) {
			activateCurrent();
		}
		updateWidgets();
	}

	public final void activateCurrent() {
		// Groups 0 and 2 step the selection with wrap-around: with four items, stepping back from
		// index 0 gives 3, and stepping forward from 3 gives 0.
		if (MainCanvas.isGroupPressed(0)) {
			if (selectedIndex > 0) {
				selectedIndex--;
			} else {
				selectedIndex = items.size() - 1;
			}
			MainCanvas.clearGroup(0);
		} else if (MainCanvas.isGroupPressed(2)) {
			if (selectedIndex < items.size() - 1) {
				selectedIndex++;
			} else {
				selectedIndex = 0;
			}
			MainCanvas.clearGroup(2);
		} else if (MainCanvas.keyPressed[5]) {
			MainCanvas.clearKeyPressedAt(5);
			if (items != null && selectedIndex < items.size()) {
				((ButtonWidget) items.get(selectedIndex)).activate();
			}
		}
		if (MainCanvas.shouldShowSoftKeys()) {
			// A selected button with an empty label sends the selection back to index 0, and then
			// only the selected button is marked hovered.
			if (selectedIndex >= 0 && selectedIndex < items.size() && ((ButtonWidget) items.get(selectedIndex)).label.length() == 0) {
				selectedIndex = 0;
			}
			for (int i = 0; i < items.size(); i++) {
				ButtonWidget p = (ButtonWidget) items.get(i);
				if (i == selectedIndex) {
					p.hovered = true;
				} else {
					p.hovered = false;
				}
			}
		}
		updateHover();
	}

	public final void updateWidgets() {
		super.updateWidgets();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				((ButtonWidget) items.get(i)).updateInput();
			}

			return;
		}
	}

	/**
	 * The character whose details and name are used by every action and by drawInfo.
	 */
	private Message character;
	private int barWidth = 120;
	private ButtonWidget profileItem;
	private ButtonWidget settingsItem;
	private ButtonWidget renameItem;
	private ButtonWidget heroItem;
	private ButtonWidget trainItem;
	private ButtonWidget upgradeItem;
	private ButtonWidget sellItem;
	private ButtonWidget lockItem;
	private ButtonWidget dismissItem;
	private ButtonWidget activateItem;
	private ButtonWidget reviveItem;
	private ButtonWidget deleteItem;
	/**
	 * Created lazily under code 15 and kept for reuse.
	 */
	private DialogBox nameDialog;
}
