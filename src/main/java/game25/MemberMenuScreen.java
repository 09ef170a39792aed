/*
 * Builds a popup for one member entry. For another player it offers a communication button whose
 * submenu holds the other actions; for the local player it may offer one admin action. onRelease
 * dispatches every button by action number: it sends packets through PacketSender3, opens submenus
 * via tipPanel, or shows a confirmation dialog whose button raises a later action. draw shows the
 * member's colour bar, name, state, level and points above the buttons, while onTick runs the
 * slide animation, key navigation and button input.
 */
package game25;

public final class MemberMenuScreen extends Dialog {
	private ChatItem member;
	/**
	 * All are built in the constructor, but only chatButton joins children; trade, block, invite
	 * and kick appear only in the submenu of action 2.
	 */
	private Widget chatButton, tradeButton, inviteButton;
	private Widget blockButton, adminButton, kickButton;
	private int barWidth = 120;
	/**
	 * Created on the first use of action 15 and reused afterwards; action 16 reads its text.
	 */
	private PromptDialog inputDialog;

	public MemberMenuScreen(ChatItem entry) {
		member = entry;
		// A null entry returns before any sizing, layout or buttons are set up.
		if (member == null) {
			return;
		}
		children.clear();
		confirmButton = new Widget(GameText.closeLabel, 1, this);
		StringBuffer dbgBuf = new StringBuffer();
		dbgBuf.append("mem.name = ").append(entry.name).append(" GameScreen.player.name ")
				.append(GameScreen.session.name);
		// A name that differs from the session's marks another player; an equal name takes the
		// self branch.
		if (member.name.compareTo(GameScreen.session.name) != 0) {
			chatButton = new Widget(GameText.communicationLabel, 2, this);
			kickButton = new Widget(GameText.expelLabel, 10, this);
			Widget giftButton = new Widget(GameText.giftItemLabel, 4, this);
			tradeButton = new Widget(GameText.bodyInfoLabel, 5, this);
			blockButton = new Widget(GameText.conversationLabel, 6, this);
			inviteButton = new Widget(GameText.friendLabel, 7, this);
			Widget rankButton = new Widget(GameText.titleLabel, 8, this);
			children.add(chatButton);
		} else {
			dbgBuf = new StringBuffer();
			dbgBuf.append("Player.ChucInSudo ").append(Player.sudoMode).append(" mem.chucInSudo ")
					.append(member.lastState);
			// The admin button appears only when sudoMode is 2.
			if ((Player.sudoMode != 1) && (Player.sudoMode == 2)) {
				adminButton = new Widget(GameText.craftLabel2, 11, this);
				children.add(adminButton);
			}
		}
		// On key devices the close button joins children before layout, so it gets its own row and
		// the panel grows by the header height plus 10. On pointer devices it is added after
		// layout and placed right of centre, above the panel's top.
		if (!GameMain.hasPointerEvents) {
			children.add(confirmButton);
		}
		width = 160;
		height = 140;
		if (!GameMain.hasPointerEvents) {
			height += GameMain.headerHeight + 10;
		}
		x = LoopCanvas.centerX - width / 2;
		y = LoopCanvas.centerY - height / 2;
		rowHeight = 27;
		layoutButtons(15, false);
		if (GameMain.hasPointerEvents) {
			children.add(confirmButton);
			confirmButton.configure(LoopCanvas.centerX + (width - 50) / 2, y - GameMain.headerHeight / 2,
					GameAssets.normalFont, "");
		}
		upperButton = confirmButton;
	}

	/**
	 * actionIndex is the id given to each Widget. optionIndex carries the extra value of the role
	 * buttons and is read only by action 13.
	 */
	public final void onRelease(int actionIndex, int optionIndex) {
		Widget w;
		switch (actionIndex) {
		case 1:
			GameMain.closeAllDialogs();
			break;
		case 2:
			ObjectList lst = new ObjectList();
			lst.add(tradeButton);
			lst.add(blockButton);
			lst.add(inviteButton);
			// The expel entry is offered only in sudoMode 1.
			if (Player.sudoMode == 1) {
				lst.add(kickButton);
			}
			GameMain.tipPanel.show(lst, 2, member.name);
			break;
		// Reached from the confirmation shown by action 10. The cast to short keeps only the low
		// 16 bits of the number.
		case 3:
			PacketSender3.getInstance().sendSudoCmd((byte) 16, member.name, (short) member.number);
			GameMain.closeAllDialogs();
			break;
		case 4:
			PacketSender3.getInstance().sendTypedData((byte) 2, member.name, (short) member.number, (byte) 0);
			break;
		case 5:
			GameScreen.sendChat(member.name);
			break;
		case 6:
			GameScreen.sendLockChat(member.name);
			break;
		case 7:
			PacketSender3.getInstance().sendByteShort((byte) 0, (short) member.number);
			break;
		case 8:
			lst = new ObjectList();
			// Role choices depend on playerType: type 0 gets roles 1, 2 and 10, type 1 gets 2 and
			// 10, and any other type gets an empty list. Each role button raises action 13, which
			// sends its role value.
			if (Player.playerType == 0) {
				Widget bt_phophucCaplai = new Widget(GameText.viceCaptainLabel, 13, 1, this);
				Widget bt_captauTauPhu = new Widget(GameText.navigatorLabel, 13, 2, this);
				Widget bt_truongQuay = new Widget(GameText.sailorLabel, 13, 10, this);
				lst.add(bt_phophucCaplai);
				lst.add(bt_captauTauPhu);
				lst.add(bt_truongQuay);
			}
			if (Player.playerType == 1) {
				Widget bt_captauTauPhu = new Widget(GameText.navigatorLabel, 13, 2, this);
				Widget bt_truongQuay = new Widget(GameText.sailorLabel, 13, 10, this);
				lst.add(bt_captauTauPhu);
				lst.add(bt_truongQuay);
			}
			GameMain.tipPanel.show(lst, 2, member.name);
			break;
		// Reached from the confirmation shown by action 11.
		case 9:
			PacketSender3.getInstance().sendSudoCmd((byte) 17, "", (short) member.number);
			GameMain.closeAllDialogs();
			break;
		case 10:
			GameMain.showDialogWithButton(
					GameText.wantPrefix + member.name + " " + GameText.craftLowerLabel,
					new Widget(GameText.expelLabel, 3, this), true);
			break;
		case 11:
			GameMain.showDialogWithButton(GameText.wantPrefix + GameText.craftLowerLabel,
					new Widget(GameText.craftLabel2, 9, this), true);
			break;
		case 12:
			PacketSender3.getInstance().sendTypedData((byte) 15, "", 0, (byte) 0);
			GameMain.closeAllDialogs();
			break;
		case 13:
			PacketSender3.getInstance().sendTypedData((byte) 3, member.name, (short) member.number,
					(byte) optionIndex);
			break;
		case 14:
			// Replaces all dialogs with an item picker holding a single shop panel over the
			// player's items plus the skill bar, opened on its first entry.
			GameMain.closeAllDialogs();
			GameMain.dialogMenu = new ItemPicker(GameAssets.FORMATION_OFFSETS);
			ObjectList lst2 = new ObjectList();
			GameMain.dialogMenu.highlighted = true;
			GameMain.leftPanel = new ShopPanel2(GameText.putInLabel, Player.playerItems,
					(byte) 4, GameAssets.FORMATION_OFFSETS);
			GameMain.leftPanel.refresh();
			lst2.add(GameMain.leftPanel);
			GameMain.dialogMenu.setItems(lst2);
			GameMain.dialogMenu.selectedIndex = 0;
			GameMain.dialogMenu.add(GameMain.skillBar);
			GameMain.dialogMenu.mode = 1;
			GameMain.dialogMenu.updateCurrentPage();
			break;
		case 15:
			// The prompt and its confirm button (action 16) are built once; later openings only
			// clear the text field.
			if (inputDialog == null) {
				inputDialog = new PromptDialog();
				w = new Widget(GameText.confirmLabel, 16, this);
				inputDialog.setupInput(GameText.enterContentPrompt, w, false,
						GameText.worldChannelLabel);
			} else {
				inputDialog.textField.setText("");
			}
			GameMain.setOverlayDialog(inputDialog);
			break;
		// Depends on action 15 having created inputDialog, since only that prompt's button raises
		// this action.
		case 16:
			PacketSender3.getInstance().sendByteString((byte) 1,
					inputDialog.textField.getText());
			GameMain.closeAllDialogs();
			break;
		case 17:
			PacketSender3.getInstance().sendCmdType((byte) -95, (byte) 1);
			break;
		default:
			break;
		}
	}

	public final void draw(Painter c) {
		GameMain.applyCameraOffset(c);
		int labelY = y + 4;
		int contentX = x + paddingY * 3;
		// The frame reaches 32 px above the dialog and 5 px to each side to hold the title band
		// drawn next.
		drawFrame(c, x - 5, y - 32, maxWidth + 10, height + 44);
		c.setColor(0xFFF3B74E);
		c.fillArea(x + width / 2 - barWidth / 2, y - 20, barWidth, 16);
		InterfacePanel.drawTitleText(c, GameText.memberDialogTitle, x + maxWidth / 2, y - 18, 2, 6, 5);
		Mob.drawBar(c, member.colorRed, member.colorGreen, member.colorBlue,
				contentX + (paddingY << 1), labelY + paddingY + 45, 2);
		InterfacePanel.drawTitleText(c, member.name, contentX + (paddingY << 1) + 16,
				labelY + paddingY / 2, 0, 0, 7);
		// lastState 1 selects the assistant label; any other value selects the apprentice label.
		Fonts.bodyFont.drawString(c,
				member.lastState == 1 ? GameText.assistantLabel : GameText.apprenticeLabel,
				contentX + (paddingY << 1) + 16, labelY + GameMain.lineHeight - 1, 0);
		Fonts.bodyFont.drawString(c, GameText.levelLabel + ": " + member.index, contentX,
				labelY + (GameMain.lineHeight << 1) - 1, 0);
		Fonts.bodyFont.drawString(c, GameText.craftPointsLabel + ": " + member.tooltip, contentX,
				labelY + GameMain.lineHeight * 3 - 1, 0);
		if (children != null) {
			for (int widgetIdx = 0; widgetIdx < children.size(); widgetIdx++) {
				Widget entryWidget = (Widget) children.get(widgetIdx);
				entryWidget.paint(c, entryWidget.originX, entryWidget.originY);
			}
		}
	}

	public final void onTick() {
		// While closing, only the slide-out runs and no input is handled.
		if (closing) {
			slideOut();
		} else {
			slideIn();
			if (GameMain.canShowTouchUi()) {
				pressKeyButton();
			}
			updateButtons();
		}
	}

	/**
	 * Up (direction 0) and down (direction 2) move the selection and wrap around: with 3 buttons,
	 * up from 0 goes to 2. Key 5 activates the selected button. Each handled key is cleared, so
	 * one press moves one step.
	 */
	public final void pressKeyButton() {
		if (GameMain.isDirectionHeld(0)) {
			if (selectedIndex > 0) {
				selectedIndex--;
			} else {
				selectedIndex = children.size() - 1;
			}
			GameMain.clearDirectionKeys(0);
		} else if (GameMain.isDirectionHeld(2)) {
			if (selectedIndex < children.size() - 1) {
				selectedIndex++;
			} else {
				selectedIndex = 0;
			}
			GameMain.clearDirectionKeys(2);
		} else if (GameMain.keyTapped[5]) {
			GameMain.clearKeyTapped(5);
			if (children != null && selectedIndex < children.size()) {
				((Widget) children.get(selectedIndex)).activate();
			}
		}
		if (GameMain.canShowTouchUi()) {
			if (selectedIndex >= 0 && selectedIndex < children.size()) {
				// A button with empty text cannot stay selected, so the selection falls back to
				// the first button.
				if (((Widget) children.get(selectedIndex)).text.length() == 0) {
					selectedIndex = 0;
				}
			}
			// Only the selected button is marked hovered.
			for (int buttonIndex = 0; buttonIndex < children.size(); buttonIndex++) {
				Widget menuButton = (Widget) children.get(buttonIndex);
				if (buttonIndex == selectedIndex) {
					menuButton.hovered = true;
				} else {
					menuButton.hovered = false;
				}
			}
		}
		updateSelection();
	}

	/**
	 * After the base handling, each child button checks its own input.
	 */
	public final void updateButtons() {
		super.updateButtons();
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				Widget w = (Widget) children.get(i);
				w.updateInput();
			}
		}
	}
}
