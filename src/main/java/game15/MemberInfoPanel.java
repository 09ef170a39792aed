/*
 * Shows one chat member's details (avatar, name, role, rank and points) in a centred popup and
 * turns button presses into actions on that member. The constructor picks the buttons: another
 * player gets a single button that opens a list of further actions, while the local player at
 * level 2 gets only a points button. onRelease dispatches on each widget's action code; codes 2,
 * 8, 10, 11 and 15 open lists, confirmations or a text prompt whose own widgets carry the next
 * codes (2 to 5, 6, 7 or 10; 8 to 13; 10 to 3; 11 to 9; 15 to 16). reset drives the open and close
 * animation, keyboard selection and pointer updates each frame.
 */
package game15;

public final class MemberInfoPanel extends Popup {

	/**
	 * The entry whose title, entryId, avatar crop, lastState, slot and detail drive both painting
	 * and every packet sent from onRelease.
	 */
	private ChatEntry member;

	private int barWidth = 120;

	private Widget addFriendButton;

	private Widget removeButton;

	private Widget whisperButton;

	private Widget tradeButton;

	private Widget inviteButton;

	private Widget sudoButton;

	private PromptDialog noteDialog;

	/**
	 * A null entry returns at once, before the components are cleared or any button or size is
	 * set.
	 */
	public MemberInfoPanel(ChatEntry info) {
		member = info;
		if (info == null) {
			return;
		}
		components.clear();
		okButton = new Widget(GameStrings.closeLabel, 1, this);
		new StringBuffer("mem.name = ").append(info.title).append(" GameScreen.player.name ").append(GameScreen3.localPlayer.name);
		// Comparing titles with compareTo is how the code tells the local player apart from
		// others; an exact match takes the self branch.
		if (info.title.compareTo(GameScreen3.localPlayer.name) != 0) {
			addFriendButton = new Widget(GameStrings.communicateLabel, 2, this);
			removeButton = new Widget(GameStrings.expelLabel, 10, this);
			new Widget(GameStrings.giftMenuLabel, 4, this);
			whisperButton = new Widget(GameStrings.bodyInfoLabel, 5, this);
			tradeButton = new Widget(GameStrings.chatTabLabel, 6, this);
			inviteButton = new Widget(GameStrings.addFriendLabel, 7, this);
			new Widget(GameStrings.promoteLabel, 8, this);
			// Only the first button joins the panel; the whisper, trade, invite and remove widgets
			// are kept in fields so that action code 2 can list them later.
			components.add(addFriendButton);
		} else {
			new StringBuffer("Player.ChucInSudo ").append(Player.levelNo).append(" mem.chucInSudo ").append(info.lastState);
			// Level 1 gets no extra button here, and level 2 gets the points button with code 11;
			// any other level also gets none.
			if (Player.levelNo != 1) {
				if (Player.levelNo == 2) {
					sudoButton = new Widget(GameStrings.masteryTitleLabel, 11, this);
					components.add(sudoButton);
				}
			}
		}
		// Without touch, the close button is added before layoutChildren so that it is laid out as
		// an ordinary row.
		if (!GameMain.touchEnabled) {
			components.add(okButton);
		}
		width = 160;
		height = 140;
		// Without touch the popup grows by the menu bar height plus 10 to leave room for that
		// close row.
		if (!GameMain.touchEnabled) {
			height += GameMain.menuBarHeight + 10;
		}
		x = GameScreen2.centerX - (width / 2);
		y = GameScreen2.centerY - (height / 2);
		rowHeight = 27;
		layoutChildren(15, false);
		// With touch, the close button is added after layout, so layoutChildren skips it, and it
		// is placed by hand near the top edge instead.
		if (GameMain.touchEnabled) {
			components.add(okButton);
			okButton.configure(GameScreen2.centerX + ((width - 50) / 2), y - (GameMain.menuBarHeight / 2), ItemPanel.headerFont, "");
		}
		pvpIcons = okButton;
	}

	/**
	 * actionParam is read only by code 13, where it carries the role value chosen in the code 8
	 * list.
	 */
	public final void onRelease(int actionCode, int actionParam) {
		switch (actionCode) {
		case 1:
			GameMain.closeAllPopups();
			break;
		// Builds the action list for another player; the remove option (code 10) appears only when
		// Player.levelNo is 1.
		case 2: {
			ObjectList items = new ObjectList();
			items.add(whisperButton);
			items.add(tradeButton);
			items.add(inviteButton);
			if (Player.levelNo == 1) {
				items.add(removeButton);
			}
			GameMain.miniMap.showList(items, 2, member.title);
			break;
		}
		// Reached from the confirmation opened by code 10; it sends packet type 16 with the
		// member's title and entryId cut to a short.
		case 3:
			PacketSender2.getInstance().sendByteStringShort((byte) 16, member.title, (short) member.entryId);
			GameMain.closeAllPopups();
			break;
		case 4:
			PacketSender2.getInstance().sendByteStringShortByte((byte) 2, member.title, (short) member.entryId, (byte) 0);
			break;
		case 5:
			GameScreen3.showBodyInfo(member.title);
			break;
		case 6:
			GameScreen3.openChatTab(member.title);
			break;
		case 7:
			PacketSender2.getInstance().sendByteInt((byte) 0, member.entryId);
			break;
		// The roles offered depend on Player.rank: rank 0 offers three choices (params 1, 2 and
		// 10), rank 1 offers two (2 and 10), and any other rank shows an empty list.
		case 8: {
			ObjectList list = new ObjectList();
			if (Player.rank == 0) {
				Widget viceBtn = new Widget(GameStrings.viceCaptainTitle, 13, 1, this);
				Widget navBtn = new Widget(GameStrings.navigatorTitle, 13, 2, this);
				Widget sailorBtn = new Widget(GameStrings.sailorTitle, 13, 10, this);
				list.add(viceBtn);
				list.add(navBtn);
				list.add(sailorBtn);
			}
			if (Player.rank == 1) {
				Widget navBtn = new Widget(GameStrings.navigatorTitle, 13, 2, this);
				Widget sailorBtn = new Widget(GameStrings.sailorTitle, 13, 10, this);
				list.add(navBtn);
				list.add(sailorBtn);
			}
			GameMain.miniMap.showList(list, 2, member.title);
			break;
		}
		// Reached from the confirmation opened by code 11; it sends packet type 17 with an empty
		// name and the member's id.
		case 9:
			PacketSender2.getInstance().sendByteStringShort((byte) 17, "", (short) member.entryId);
			GameMain.closeAllPopups();
			break;
		// Asks for confirmation before acting; the confirm widget carries code 3, which does the
		// sending.
		case 10:
			GameMain.showPopupWithCommand(new StringBuffer(String.valueOf(GameStrings.wantPrefix)).append(member.title)
					.append(" ").append(GameStrings.masteryPointsLowerLabel).toString(),
					new Widget(GameStrings.expelLabel, 3, this), true);
			break;
		case 11:
			GameMain.showPopupWithCommand(new StringBuffer(String.valueOf(GameStrings.wantPrefix))
					.append(GameStrings.masteryPointsLowerLabel).toString(), new Widget(GameStrings.masteryTitleLabel, 9, this), true);
			break;
		case 12:
			PacketSender2.getInstance().sendSudoLike((byte) 15, "", 0, (byte) 0);
			GameMain.closeAllPopups();
			break;
		case 13:
			PacketSender2.getInstance().sendByteStringShortByte((byte) 3, member.title, (short) member.entryId, (byte) actionParam);
			break;
		case 14: {
			GameMain.closeAllPopups();
			GameMain.subMenu = new MenuScreen(ItemPanel.panelX);
			ObjectList buttons = new ObjectList();
			GameMain.subMenu.confirmed = true;
			GameMain.skillButton = new ShopPanel(GameStrings.crewStorageLabel, Player.pending, (byte) 4, ItemPanel.panelX);
			GameMain.skillButton.createButtons();
			buttons.add(GameMain.skillButton);
			GameMain.subMenu.setItems(buttons);
			GameMain.subMenu.selectedIndex = 0;
			GameMain.subMenu.linkTo(GameMain.hintPanel);
			GameMain.subMenu.state = 1;
			GameMain.subMenu.updateSelection();
			break;
		}
		// The prompt is built once, with a send widget of code 16; later opens reuse it and only
		// clear its text.
		case 15: {
			if (noteDialog == null) {
				noteDialog = new PromptDialog();
				Widget sendBtn = new Widget(GameStrings.chatLabel, 16, this);
				noteDialog.showPrompt(GameStrings.enterContentLabel, sendBtn, false, GameStrings.worldChannelLabel);
			} else {
				noteDialog.textField.setText("");
			}
			GameMain.setSubPopup(noteDialog);
			break;
		}
		// Relies on code 15 having created noteDialog first, since it reads the text typed there.
		case 16:
			PacketSender2.getInstance().sendByteString((byte) 1, noteDialog.textField.getText());
			GameMain.closeAllPopups();
			break;
		case 17:
			PacketSender2.getInstance().sendCmdType((byte) -95, (byte) 1);
		}
	}

	/**
	 * Text rows are stacked by multiples of GameMain.lineHeight below y + 4, and the header bar is
	 * centred on width using barWidth (120).
	 */
	public final void paint(Painter painter) {
		GameMain.applyCamera(painter);
		int innerY = y + 4;
		int innerX = x + (padding * 3);
		drawFramedPanel(painter, x - 5, y - 32, maxWidth + 10, height + 44);
		painter.setColor(0xfff3b74e);
		painter.fillRoundRect(x + (width / 2) - (barWidth / 2), y - 20, barWidth, 16);
		PanelRenderer.drawOutlinedText(painter, GameStrings.infoLabel, x + (maxWidth / 2), y - 18, 2, 6, 5);
		Character2.drawAvatar(painter, member.cropX, member.cropY, member.cropWidth, innerX + (padding << 1), innerY + padding + 45, 2);
		PanelRenderer.drawOutlinedText(painter, member.title, innerX + (padding << 1) + 16, innerY + padding / 2, 0, 0, 7);
		// lastState 1 shows the support role label; any other value shows the disciple label.
		FontRenderer.defaultFont.drawString(painter, member.lastState == 1 ? GameStrings.supportRoleLabel : GameStrings.discipleLabel,
				innerX + (padding << 1) + 16, innerY + GameMain.lineHeight - 1, 0);
		FontRenderer.defaultFont.drawString(painter, new StringBuffer(String.valueOf(GameStrings.rankLabel)).append(": ").append(member.slot).toString(),
				innerX, innerY + (GameMain.lineHeight << 1) - 1, 0);
		FontRenderer.defaultFont.drawString(painter,
				new StringBuffer(String.valueOf(GameStrings.masteryPointsLabel)).append(": ").append(member.detail).toString(), innerX,
				innerY + (GameMain.lineHeight * 3) - 1, 0);
		if (components != null) {
			for (int k = 0; k < components.size(); k++) {
				Widget item = (Widget) components.get(k);
				item.drawAt(painter, item.posX, item.posY);
			}
		}
	}

	/**
	 * While closing only the shrink animation runs, so no input is handled during it.
	 */
	public final void reset() {
		if (closing) {
			shrink();
		} else {
			grow();
			if (GameMain.canUseTouch()) {
				handleKeys();
			}
			updateHover();
		}
	}

	/**
	 * Direction 0 moves the selection up and direction 2 moves it down, each wrapping; with three
	 * widgets, up from 0 goes to 2. The direction is released after each move, so holding it steps
	 * only once.
	 */
	public final void handleKeys() {
		if (GameMain.isDirectionHeld(0)) {
			if (selected > 0) {
				selected--;
			} else {
				selected = components.size() - 1;
			}
			GameMain.releaseDirection(0);
		} else if (GameMain.isDirectionHeld(2)) {
			if (selected < components.size() - 1) {
				selected++;
			} else {
				selected = 0;
			}
			GameMain.releaseDirection(2);
		} else if (GameMain.keyState[5]) {
			GameMain.clearKeyStateAt(5);
			if (components != null) {
				if (selected < components.size()) {
					Widget item = (Widget) components.get(selected);
					item.activate();
				}
			}
		}
		// With touch, a selected widget with an empty label sends the selection back to 0, and
		// then only the selected widget is marked hovered.
		if (GameMain.canUseTouch()) {
			if (selected >= 0) {
				if (selected < components.size()) {
					Widget item = (Widget) components.get(selected);
					if (item.text.length() == 0) {
						selected = 0;
					}
				}
			}
			for (int k = 0; k < components.size(); k++) {
				Widget item = (Widget) components.get(k);
				if (k == selected) {
					item.hovered = true;
				} else {
					item.hovered = false;
				}
			}
		}
		refreshSelection();
	}

	/**
	 * Runs the base pointer handling first, then lets every widget process its own input.
	 */
	public final void updateHover() {
		super.updateHover();
		if (components != null) {
			for (int i = 0; i < components.size(); i++) {
				Widget item = (Widget) components.get(i);
				item.updateInput();
			}
		}
	}
}
