/*
 * Shows a dialog about one social entry: a portrait, name, type and several stat lines, with
 * action buttons below. The constructor picks the buttons based on whether the entry's name equals
 * the session's name and on Player.statB, and each button carries an action code that comes back
 * through onDrag. onDrag turns those codes into context menus, confirm prompts, a text box or
 * MessageSender requests, and some of these close the panel. On each frame, reset grows or shrinks
 * the panel, runs keyboard selection and lets every button update its input.
 */
package game24;

public final class PlayerPanel extends Dialog {
	/**
	 * Entry shown and acted on; its name and key go out with most requests. When the constructor
	 * gets null, this stays null and no buttons are built.
	 */
	private SocialEntry player;
	/**
	 * Width of the filled bar centered above the panel, behind the level title.
	 */
	private int barWidth = 120;
	
	private ActionButton sellButton;
	private ActionButton upgradeButton;
	private ActionButton recruitButton;
	private ActionButton dismissButton;
	private ActionButton trainButton;
	private ActionButton healButton;
	private ActionButton equipButton;
	private ActionButton tavernButton;
	private ActionButton exitButton;
	private ActionButton hireButton;
	private ActionButton barracksButton;
	private ActionButton inventoryButton;
	
	/**
	 * Text box for the world channel message, built the first time action 15 runs and reused
	 * afterwards.
	 */
	private MessageBox popup;

	public PlayerPanel(SocialEntry entry) {
		player = entry;
		if (entry == null) return;
		items.clear();
		button = new ActionButton(GameTexts.closeLabel, 1, this);
		// Another player's entry gets social actions: only the buttons with codes 4 and 2 go into
		// the list, while codes 5, 6, 7, 8 and 10 are kept for the menu that action 2 opens.
		if (entry.name.compareTo(GameScene.session.name) != 0) {
			sellButton = new ActionButton(GameTexts.chatLabel, 2, this);
			upgradeButton = new ActionButton(GameTexts.expelLabel, 10, this);
			dismissButton = new ActionButton(GameTexts.giveGiftLabel, 4, this);
			healButton = new ActionButton(GameTexts.selfInfoLabel, 5, this);
			tavernButton = new ActionButton(GameTexts.chatTalkLabel, 6, this);
			equipButton = new ActionButton(GameTexts.addFriendLabel, 7, this);
			recruitButton = new ActionButton(GameTexts.promoteLabel, 8, this);
			items.add(dismissButton);
			items.add(sellButton);
		} else {
			// For the viewer's own entry the buttons depend on Player.statB: 0 gives codes 14, 15
			// and 17, 1 gives 14, 11 and 15, and any other value gives only 11. Code 12 follows in
			// every case.
			if (Player.statB == 0) {
				hireButton = new ActionButton(GameTexts.crewStorageLabel, 14, this);
				items.add(hireButton);
				barracksButton = new ActionButton(GameTexts.worldChannelLabel, 15, this);
				items.add(barracksButton);
				inventoryButton = new ActionButton(GameTexts.brandCollectionLabel, 17, this);
				items.add(inventoryButton);
			} else if (Player.statB == 1) {
				hireButton = new ActionButton(GameTexts.crewStorageLabel, 14, this);
				items.add(hireButton);
				trainButton = new ActionButton(GameTexts.leaveCrewLabel, 11, this);
				items.add(trainButton);
				barracksButton = new ActionButton(GameTexts.worldChannelLabel, 15, this);
				items.add(barracksButton);
			} else {
				trainButton = new ActionButton(GameTexts.leaveCrewLabel, 11, this);
				items.add(trainButton);
			}
			exitButton = new ActionButton(GameTexts.contributeLabel, 12, this);
			items.add(exitButton);
		}
		// In the normal layout the close button joins the list before layout, so it gets its own
		// row; in compact layout it is added afterwards and placed by hand.
		if (!Game.compactLayout)
			items.add(button);
		width = 160;
		height = 140;
		// An extra row of height is added for statB 0 or 1, or outside compact layout; with
		// iconSize 20 the height becomes 170, while compact layout with any other statB keeps 140.
		if (Player.statB == 1 || Player.statB == 0)
			height += Game.iconSize + 10;
		else if (!Game.compactLayout)
			height += Game.iconSize + 10;
		// Centers the panel on screen: with centerX 120 and width 160, x is 40.
		x = GameScreen.centerX - width / 2;
		y = GameScreen.centerY - height / 2;
		itemHeight = 27;
		layoutButtons(15, false);
		if (Game.compactLayout) {
			items.add(button);
			// Places the close button at centerX plus 55 (half of width minus 50), half an icon
			// above the panel top.
			button.setLabel(GameScreen.centerX + (width - 50) / 2, y - Game.iconSize / 2, InfoPanel.skinLeft, "");
		}
		// The close button is built in every branch, so it can always serve as the default.
		defaultButton = button;
	}

	/**
	 * Dispatches the action codes carried by the buttons; only code 13 reads detail, which holds
	 * the value given to that promote menu choice.
	 */
	public final void onDrag(int action, int detail) {
		switch (action) {
		case 1:
			Game.closePanel();
			break;
		case 8:
			// Code 8 offers code 13 choices with details 1, 2 and 10 for statB 0, or 2 and 10 for
			// statB 1; for any other statB the menu opens empty.
			ObjectList promoteMenu = new ObjectList();
			if (Player.statB == 0) {
				ActionButton navigator = new ActionButton(GameTexts.navigatorLabel, 13, 1, this);
				ActionButton sailor = new ActionButton(GameTexts.sailorLabel, 13, 2, this);
				ActionButton firstMate = new ActionButton(GameTexts.firstMateLabel, 13, 10, this);
				promoteMenu.add(navigator);
				promoteMenu.add(sailor);
				promoteMenu.add(firstMate);
			}
			if (Player.statB == 1) {
				ActionButton sailor = new ActionButton(GameTexts.sailorLabel, 13, 2, this);
				ActionButton crew = new ActionButton(GameTexts.firstMateLabel, 13, 10, this);
				promoteMenu.add(sailor);
				promoteMenu.add(crew);
			}
			Game.contextMenu.openMenu(promoteMenu, 2, player.name);
			break;
		case 11:
			// Code 11 asks first, and confirming triggers code 9, which sends request type 4 with
			// the entry's key and closes the panel.
			Game.showConfirm(new StringBuffer(String.valueOf(GameTexts.wantToPrefix)).append(GameTexts.leaveCrewSuffix).toString(), new ActionButton(GameTexts.leaveCrewLabel, 9, this), true);
			break;
		case 10:
			// Code 10 names the entry in the prompt, and confirming triggers code 3, which sends
			// request type 1 with the name and key.
			Game.showConfirm(new StringBuffer(String.valueOf(GameTexts.wantToPrefix)).append(player.name).append(" ").append(GameTexts.leaveCrewSuffix).toString(), new ActionButton(GameTexts.expelLabel, 3, this), true);
			break;
		case 15:
			// The box is configured only once; on later opens only its text is cleared, so each
			// open starts with empty input.
			if (popup == null) {
				popup = new MessageBox();
				ActionButton messageOk = new ActionButton(GameTexts.okLabel, 16, this);
				popup.configure(GameTexts.enterContentLabel, messageOk, false, GameTexts.worldChannelLabel);
			} else {
				popup.inputField.setText("");
			}
			Game.openMessageBox(popup);
			break;
		case 7:
			// Sends a zero byte with the entry's key; the panel stays open.
			MessageSender.getInstance().sendByteShort((byte) 0, player.key);
			break;
		case 12:
			MessageSender.getInstance().sendPlayerAction((byte) 15, "", (short) 0, (byte) 0);
			Game.closePanel();
			break;
		case 9:
			MessageSender.getInstance().sendPlayerAction((byte) 4, "", (short) player.key, (byte) 0);
			Game.closePanel();
			break;
		case 2:
			// These buttons exist only for another player's entry, which is also the only case
			// that builds the code 2 button.
			ObjectList chatMenu = new ObjectList();
			chatMenu.add(healButton);
			chatMenu.add(tavernButton);
			chatMenu.add(equipButton);
			if (Player.statB == 0 || Player.statB == 1) {
				chatMenu.add(recruitButton);
				chatMenu.add(upgradeButton);
			}
			Game.contextMenu.openMenu(chatMenu, 2, player.name);
			break;
		case 5:
			GameScene.sendCommand(player.name);
			break;
		case 6:
			GameScene.sendChatMessage(player.name);
			break;
		case 3:
			MessageSender.getInstance().sendPlayerAction((byte) 1, player.name, (short) player.key, (byte) 0);
			Game.closePanel();
			break;
		case 4:
			MessageSender.getInstance().sendPlayerAction((byte) 2, player.name, (short) player.key, (byte) 0);
			break;
		case 13:
			// The key is narrowed to a short and detail to a byte, so the promote values 1, 2 and
			// 10 travel as that byte.
			MessageSender.getInstance().sendPlayerAction((byte) 3, player.name, (short) player.key, (byte) detail);
			break;
		case 16:
			// popup is already set here, because the only button with code 16 is the one inside
			// the box built by code 15.
			MessageSender.getInstance().sendByteString((byte) 1, popup.inputField.getText());
			Game.closePanel();
			break;
		case 17:
			MessageSender.getInstance().sendCmdType((byte) -95, (byte) 1);
			break;
		case 14:
			// The panel closes first; then a menu screen is built around a shop view of
			// Player.entitiesC, opened from the default menu with its first entry selected.
			Game.closePanel();
			Game.menuScreen = new MenuScreen2(InfoPanel.panelLeft);
			// Local list, separate from the panel's items field, that holds only the shop menu.
			ObjectList items = new ObjectList();
			Game.menuScreen.redrawNeeded = true;
			Game.shopMenu = new ShopMenu(GameTexts.crewStorageLabel, Player.entitiesC, (byte) 4, InfoPanel.panelLeft);
			Game.shopMenu.initButtons();
			items.add(Game.shopMenu);
			Game.menuScreen.setItems(items);
			Game.menuScreen.selectedIndex = 0;
			Game.menuScreen.openFrom(Game.defaultMenu);
			Game.menuScreen.state = 1;
			Game.menuScreen.selectCurrent();
		}
	}

	/**
	 * Draws the backdrop from 32 pixels above the panel to 12 below its bottom, then a title bar,
	 * the portrait, the name and type, six stat rows spaced by lineHeight, and finally the buttons
	 * at the positions set by layoutButtons.
	 */
	public final void drawWidgets(Painter g) {
		Game.drawHud(g);
		int y = this.y + 4;
		int x = this.x + padding * 3;
		drawBackground(g, this.x - 5, this.y - 32, targetWidth + 10, height + 44);
		g.setColor(-805042);
		g.fillRoundRect(this.x + width / 2 - barWidth / 2, this.y - 20, barWidth, 16);
		InterfaceDrawer.drawOutlinedText(g, GameTexts.levelLabel, this.x + targetWidth / 2, this.y - 18, 2, 6, 5);
		Character.drawPortrait(g, player.posX, player.posY, player.posZ, x + (padding << 1), y + padding + 45, 2);
		InterfaceDrawer.drawOutlinedText(g, player.name, x + (padding << 1) + 16, y + padding / 2, 0, 0, 7);
		Fonts.font.drawText(g, SocialEntry.describeType(player.priority), x + (padding << 1) + 16, y + Game.lineHeight - 1, 0);
		Fonts.font.drawText(g, new StringBuffer(String.valueOf(GameTexts.levelTitleLabel)).append(": ").append(player.slot).toString(), x, y + (Game.lineHeight << 1) - 1, 0);
		Fonts.font.drawText(g, new StringBuffer(String.valueOf(GameTexts.giftLabel)).append(": ").append(player.rank).toString(), x, y + Game.lineHeight * 3 - 1, 0);
		Fonts.font.drawText(g, new StringBuffer(String.valueOf(GameTexts.questTitleLabel)).append(": ").append(player.level).toString(), x, y + (Game.lineHeight << 2) - 1, 0);
		Fonts.font.drawText(g, new StringBuffer(String.valueOf(GameTexts.contributeLabel)).append(": ").append(player.sentCount).append(" ").append(GameTexts.rubyLabel).toString(), x, y + Game.lineHeight * 5 - 1, 0);
		Fonts.font.drawText(g, new StringBuffer(String.valueOf(GameTexts.contributionLabel)).append(": ").append(player.readCount).append(" ").append(GameTexts.pointWord).toString(), x, y + Game.lineHeight * 6 - 1, 0);
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				ActionButton item = (ActionButton) items.get(i);
				item.drawAt(g, item.posX, item.posY);
			}
		}
	}

	/**
	 * On each frame: while closing, the panel only shrinks; otherwise it grows, reads keys when
	 * input is present, and lets every button update its input.
	 */
	public final void reset() {
		if (closing) {
			shrinkWidth();
			return;
		}
		growWidth();
		if (Game.hasInput())
			activateSlot();
		drawArrows();
	}

	/**
	 * Keys 0 and 2 move the selection and wrap around: with four items, key 0 at index 0 goes to 3
	 * and key 2 at index 3 goes to 0. Key 5 activates the selected button.
	 */
	public final void activateSlot() {
		if (Game.isKeyHeld(0)) {
			if (selectedIndex > 0)
				selectedIndex--;
			else
				selectedIndex = items.size() - 1;
			Game.clearKey(0);
		} else if (Game.isKeyHeld(2)) {
			if (selectedIndex < items.size() - 1)
				selectedIndex++;
			else
				selectedIndex = 0;
			Game.clearKey(2);
		} else if (Game.keyStates[5]) {
			Game.consumeKey(5);
			if (items != null && selectedIndex < items.size()) {
				ActionButton selected = (ActionButton) items.get(selectedIndex);
				selected.activate();
			}
		}
		// If the selected button has an empty label, selection returns to index 0; after that,
		// only the selected button is marked hovered.
		if (Game.hasInput()) {
			if (selectedIndex >= 0 && selectedIndex < items.size()) {
				ActionButton selected = (ActionButton) items.get(selectedIndex);
				if (selected.label.length() == 0)
					selectedIndex = 0;
			}
			for (int i = 0; i < items.size(); i++) {
				ActionButton item = (ActionButton) items.get(i);
				if (i == selectedIndex)
					item.hovered = true;
				else
					item.hovered = false;
			}
		}
		updateSelection();
	}

	/**
	 * After the base handling, each button polls its own input.
	 */
	public final void drawArrows() {
		super.drawArrows();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				ActionButton item = (ActionButton) items.get(i);
				item.updateInput();
			}
		}
	}
}
