/*
 * Builds the action menu for one member of a social list, draws a profile card of that member, and
 * turns each chosen action into a server message, a popup or another screen. The constructor picks
 * the buttons by comparing the member's name with the session's own name; several buttons are kept
 * in fields only so the action-2 popup can offer them later. onDrag is the single dispatcher: each
 * ActionButton made here carries an action id that arrives as winW, and confirm and input dialogs
 * route their buttons back into it with further ids. reset drives per-tick input.
 */
package game24;

public final class MemberMenuScreen extends Dialog {
	
	private SocialEntry member;
	private ActionButton inviteItem;
	private ActionButton friendItem;
	private ActionButton tradeItem;
	private ActionButton kickItem;
	private ActionButton blockItem;
	private ActionButton sudoItem;
	private MessageBox nameInput;
	/**
	 * Width of the title bar drawn above the dialog.
	 */
	private int barWidth;
	
	public MemberMenuScreen(SocialEntry entry) {
		
		this.barWidth = 120;
		this.member = entry;
		
		// With no entry the constructor stops before any button, size or position is set.
		if (this.member == null) return;

		super.items.clear();
		super.closeButton = new ActionButton(
			GameTexts.closeLabel, 1, this);

		// debug text, result unused
		new StringBuffer("mem.name = ").append(this.member.name)
			.append(" GameScreen.player.name ")
			.append(GameScene.session.name);

		// Viewing oneself offers only action 11, and only for sudoRole 2; anyone else gets the
		// invite button, whose action 2 opens the wider popup.
		if (this.member.name.compareTo(GameScene.session.name) == 0) {

			new StringBuffer("Player.ChucInSudo ").append(Player.sudoRole)
				.append(" mem.chucInSudo ")
				.append(this.member.group);

			if (Player.sudoRole != 1 && Player.sudoRole == 2) {

				this.sudoItem = new ActionButton(
					GameTexts.supportStudyLabel, 11, this);
				super.items.add(this.sudoItem);
			}
		
		}
		else {

			// These buttons are not added to items; action 2 gathers tradeItem, kickItem,
			// blockItem and, for sudoRole 1, friendItem into a popup.
			this.inviteItem = new ActionButton(
				GameTexts.communicateLabel, 2, this);

			this.friendItem = new ActionButton(
				GameTexts.expelLabel, 10, this);

			ActionButton giftBtn = new ActionButton(
				GameTexts.giveGiftLabel, 4, this);

			this.tradeItem = new ActionButton(
				GameTexts.selfInfoLabel, 5, this);

			this.kickItem = new ActionButton(
				GameTexts.chatTalkLabel, 6, this);

			this.blockItem = new ActionButton(
				GameTexts.addFriendLabel, 7, this);

			ActionButton chatBtn = new ActionButton(
				GameTexts.promoteLabel, 8, this);

			super.items.add(this.inviteItem);
		}
	
		// In the normal layout close is laid out with the other buttons; compact layout adds it
		// after layoutButtons and pins it as an icon at the top right.
		if (!Game.compactLayout) {
			super.items.add(super.closeButton);
		}
	
		super.width = 160;
		super.height = 140;

		if (!Game.compactLayout) {
			// Extra room for the title plus a 10-pixel gap when the title sits inside the box.
			super.height += Game.titleHeight + 10;
		}

		super.x = GameScreen.centerX - super.width / 2;
		super.y = GameScreen.centerY - super.height / 2;
		super.itemHeight = 27;
		super.layoutButtons(15, false);

		if (Game.compactLayout) {
			super.items.add(super.closeButton);
			super.closeButton.setLabel(
				GameScreen.centerX + (super.width - 50) / 2,
				super.y - Game.titleHeight / 2,
				Skins.skinLeft,
				"");
		}

		super.defaultButton = super.closeButton;
	}

	public final void onDrag(int winW, int winH) {
		
		// winH is the extra value a button carries; only action 13 uses it, as the promotion rank.
		switch(winW) {

			case 1:
				Game.popScreen();
				return;
			
			case 2:
			{
				ObjectList menu = new ObjectList();
				menu.add(this.tradeItem);
				menu.add(this.kickItem);
				menu.add(this.blockItem);

				if (Player.sudoRole == 1) {
					menu.add(this.friendItem);
				}

				Game.popupMenu.open(menu, 2, this.member.name);
				return;
			}
			
			case 3:
				MessageSender.getInstance().sendByteStringShort((byte) 16, this.member.name, (short) this.member.id);
				Game.popScreen();
				return;
			
			case 4:
				MessageSender.getInstance().sendByteStringShortByte((byte) 2, this.member.name, (short) this.member.id, (byte) 0);
				return;
			
			case 5:
				GameScene.showMemberInfo(this.member.name);
				return;
			
			case 6:
				GameScene.openChatWith(this.member.name);
				return;
			
			case 7:
				MessageSender.getInstance().sendByteInt((byte) 0, this.member.id);
				return;
			
			case 8:
			{
				ObjectList options = new ObjectList();

				// Rank 0 may promote to 1, 2 or 10, rank 1 only to 2 or 10; any other rank opens
				// an empty popup. Each button carries its target rank as the value action 13
				// sends.
				if (Player.sudoRank == 0) {
					ActionButton rankOne = new ActionButton(GameTexts.promoteToRank1Label, 13, 1, this);
					ActionButton rankTwo = new ActionButton(GameTexts.promoteToRank2Label, 13, 2, this);
					ActionButton rankTen = new ActionButton(GameTexts.promoteToRank10Label, 13, 10, this);
					options.add(rankOne);
					options.add(rankTwo);
					options.add(rankTen);
				}

				if (Player.sudoRank == 1) {
					ActionButton rankTwo = new ActionButton(GameTexts.promoteToRank2Label, 13, 2, this);
					ActionButton rankTen = new ActionButton(GameTexts.promoteToRank10Label, 13, 10, this);
					options.add(rankTwo);
					options.add(rankTen);
				}

				Game.popupMenu.open(options, 2, this.member.name);
				return;
			}
			
			case 9:
				MessageSender.getInstance().sendByteStringShort((byte) 17, "", (short) this.member.id);
				Game.popScreen();
				return;
			
			// Expel asks first; the confirm button fires action 3, which sends the request and
			// closes this menu.
			case 10:
				Game.showConfirm(
					new StringBuffer(String.valueOf(GameTexts.confirmPrefixLabel))
						.append(this.member.name)
						.append(" ")
						.append(GameTexts.confirmSuffixLabel)
						.toString(),
					new ActionButton(GameTexts.expelLabel, 3, this),
					true);
				return;
			
			case 11:
				// Confirmation for action 9, which sends an empty name with the member id and
				// closes the menu.
				Game.showConfirm(
					new StringBuffer(String.valueOf(GameTexts.confirmPrefixLabel))
						.append(GameTexts.confirmSuffixLabel)
						.toString(),
					new ActionButton(GameTexts.supportStudyLabel, 9, this),
					true);
				return;
			
			case 12:
				MessageSender.getInstance().sendByteStringIntByte((byte) 15, "", 0, (byte) 0);
				Game.popScreen();
				return;
			
			case 13:
				MessageSender.getInstance().sendByteStringShortByte((byte) 3, this.member.name, (short) this.member.id, (byte) winH);
				return;
			
			case 14:
			{
				// Closes this menu, then builds a modal panel with one TabPanel tab over
				// Player.groupInfo and shows it on page 1.
				Game.popScreen();
				Game.activePanel = new PanelScreen(Skins.skinFrame);
				ObjectList tabs = new ObjectList();
				Game.activePanel.modal = true;
				Game.activeTab = new TabPanel(GameTexts.listTitleLabel, Player.groupInfo, (byte) 4, Skins.skinFrame);
				Game.activeTab.build();
				tabs.add(Game.activeTab);
				Game.activePanel.setComponents(tabs);
				Game.activePanel.scrollOffset = 0;
				Game.activePanel.setListener(Game.panelListener);
				Game.activePanel.pageIndex = 1;
				Game.activePanel.show();
				return;
			}

			case 15:
				// The input box is built once and reused; later openings only clear the old text.
				if (this.nameInput == null) {
					this.nameInput = new MessageBox();
					ActionButton okBtn = new ActionButton(GameTexts.okLabel, 16, this);
					this.nameInput.setup(GameTexts.inputTitleLabel, okBtn, false, GameTexts.inputPromptLabel);
				} else {
					this.nameInput.input.setText("");
				}

				Game.showDialog(this.nameInput);
				return;

			case 16:
				// Sends whatever the box holds, including an empty string.
				MessageSender.getInstance().sendByteString((byte) 1, this.nameInput.input.getText());
				Game.popScreen();
				return;

			case 17:
				MessageSender.getInstance().sendCommandByte((byte) -95, (byte) 1);
				break;

			default:
				break;
		}
	}

	public final void drawWidgets(Painter screenPainter) {
		
		Game.prepareCanvas(screenPainter);

		int textPadding = super.y + 4;
		int textLeft = super.x + super.padding * 3;
		
		// The backdrop reaches 5 pixels past each side and 32 above, leaving room for the title
		// bar at y - 20.
		drawBackdrop(
			screenPainter,
			super.x - 5,
			super.y - 32,
			super.targetWidth + 10,
			super.height + 44);

		screenPainter.setColor(-805042);

		screenPainter.fillRoundRect(
			super.x + super.width / 2 - this.barWidth / 2,
			super.y - 20,
			this.barWidth,
			16);

		InterfaceDrawer.drawOutlinedText(
			screenPainter,
			GameTexts.infoLabel,
			super.x + super.targetWidth / 2,
			super.y - 18,
			2,
			6,
			5);

		Character.drawAvatar(
			screenPainter,
			this.member.posX,
			this.member.posY,
			this.member.posZ,
			textLeft + (super.padding << 1),
			textPadding + super.padding + 45,
			2);

		InterfaceDrawer.drawOutlinedText(
			screenPainter,
			this.member.name,
			(textLeft + (super.padding << 1) + 16),
			(textPadding + super.padding / 2),
			0,
			0,
			7);
	
		// Group 1 shows supportRoleLabel; any other value shows disciplePrompt.
		Fonts.regularFont.drawString(
			screenPainter,
			(this.member.group == 1
				? GameTexts.supportRoleLabel
				: GameTexts.disciplePrompt),
			(textLeft + (super.padding << 1) + 16),
			(textPadding + Game.lineHeight - 1),
			0);

		// member.slot is shown as the level and member.count as the points, on the second and
		// third text lines.
		Fonts.regularFont.drawString(
			screenPainter,
			new StringBuffer(String.valueOf(GameTexts.levelTitleLabel))
				.append(": ")
				.append(this.member.slot)
				.toString(),
			textLeft,

			(textPadding + (Game.lineHeight << 1) - 1),
			0);
	
		Fonts.regularFont.drawString(
			screenPainter,
			new StringBuffer(String.valueOf(GameTexts.pointsLabel))
				.append(": ")
				.append(this.member.count)
				.toString(),
			textLeft,
			(textPadding + Game.lineHeight * 3 - 1),
			0);
	
		if (super.items != null) {

			for (int i = 0; i < super.items.size(); i++)
			{
				ActionButton item = (ActionButton) super.items.get(i);
				item.draw(
					screenPainter,
					item.posX,
					item.posY);
			}
		}
	}

	public final void reset()
	{
		// While closing only the closing animation advances and no input is read.
		if (super.closing)
		{
			updateClosing();
			return;
		}
	
		updateFrame();
	
		// Key navigation runs only when Game.wasClicked() is true; pointer handling runs every
		// tick.
		if (Game.wasClicked())
		{
			this.activateSlot();
		}
	
		handlePointer();
	}

	public final void activateSlot()
	{
		// Keys 0 and 2 move the selection up and down, wrapping at both ends: with 4 items, up
		// from 0 lands on 3.
		if (Game.isKeyDown(0)) {
			if (super.selectedIndex > 0) {
				super.selectedIndex--;
			} else {
				super.selectedIndex = super.items.size() - 1;
			}

			Game.releaseKey(0);
		}
		else if (Game.isKeyDown(2)) {

			if (super.selectedIndex < super.items.size() - 1) {
				super.selectedIndex++;
			}
			else {
				super.selectedIndex = 0;
			}

			Game.releaseKey(2);
		}
		else if (Game.keyDown[5]) {

			Game.consumeKey(5);

			// The bounds check keeps an index left over from a longer list from failing.
			if (super.items != null && super.selectedIndex < super.items.size()) {
				((ActionButton)super.items.get(super.selectedIndex)).activate();
			}
		}
	
		if (Game.wasClicked()) {
			// A selected button with an empty label, such as the compact close icon, sends the
			// selection back to the first item.
			if (super.selectedIndex >= 0
				&& super.selectedIndex < super.items.size()
				&& ((ActionButton)super.items.get(super.selectedIndex)).label.length() == 0) {
				super.selectedIndex = 0;
			}

			// Only the selected button is marked hovered.
			for (int i = 0; i < super.items.size(); i ++) {
				ActionButton btn = (ActionButton)super.items.get(i);

				if (i == super.selectedIndex) {
					btn.hovered = true;
				}
				else {
					btn.hovered = false;
				}
			}
		
		}
	
		updateSelection();
	}

	public final void handlePointer()
	{
		super.handlePointer();
	
		if (super.items != null)
		{
			// Each button reads pointer input itself after the dialog's own handling.
			for (int i = 0; i < super.items.size(); i++)
			{
				ActionButton btn = (ActionButton)super.items.get(i);
				btn.updateInput();
			}
		}
	}
}
