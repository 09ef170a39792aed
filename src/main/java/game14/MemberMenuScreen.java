/*
 * Shows an info popup for one member held as a ChatMessage: portrait, name, rank, two stat lines
 * and action buttons. Actions end in packets sent through PacketSender2 or in further menus and
 * dialogs. The constructor builds and lays out the buttons once. For another member only the
 * Communicate button goes on the panel, and the other actions are kept in fields for a submenu.
 * For the local player a leave button appears only at alert level 2. onPress handles every button
 * id, including buttons created by the submenus and confirmation dialogs it opens.
 */
package game14;

public final class MemberMenuScreen extends MessageBox {
	private int barWidth;
	private PromptDialog nameDialog;
	private ChatMessage member;
	private Button optionButton;
	private Button kickButton;
	private Button tradeButton;
	private Button whisperButton;
	private Button reportButton;
	private Button chucButton;

	public MemberMenuScreen(ChatMessage mem) {
		this.barWidth = 120;
		this.member = mem;
		// A null member leaves the popup with no buttons and no size.
		if (mem == null) {
			return;
		}
		this.children.removeAll();
		this.closeButton = new Button(TextResources.Close, 1, this);
		new StringBuffer("mem.name = ").append(mem.name).append(" GameScreen.player.name ")
				.append(GameScene2.session.name);
		// Names are compared exactly to tell another member from the local session's own entry.
		if (mem.name.compareTo(GameScene2.session.name) != 0) {
			this.optionButton = new Button(TextResources.Communicate, 2, this);
			this.kickButton = new Button(TextResources.Expel, 10, this);
			Button gift = new Button(TextResources.GiftReward, 4, this);
			this.tradeButton = new Button(TextResources.SelfInfo, 5, this);
			this.whisperButton = new Button(TextResources.Conversation, 6, this);
			this.reportButton = new Button(TextResources.AddFriend, 7, this);
			Button view = new Button(TextResources.Rank, 8, this);
			// Only this button is laid out on the panel; the other buttons built above are kept
			// for the submenu opened by id 2.
			this.children.add(this.optionButton);
		} else {
			new StringBuffer("Player.ChucInSudo ").append(LocalPlayer.alertLevel)
					.append(" mem.chucInSudo ").append(mem.lastState);
			if (LocalPlayer.alertLevel == 2) {
				this.chucButton = new Button(TextResources.LeaveMasterTitle, 11, this);
				this.children.add(this.chucButton);
			}
		}
		// Without touch, close is added before layout so it gets its own row, and the extra height
		// below leaves room for it.
		if (!GameCanvas.touchScreen) {
			this.children.add(this.closeButton);
		}
		this.width = 160;
		this.height = 140;
		if (!GameCanvas.touchScreen) {
			this.height += GameCanvas.topBarHeight + 10;
		}
		this.x = GameLoopCanvas.centerX - this.width / 2;
		this.y = GameLoopCanvas.centerY - this.height / 2;
		this.rowHeight = 27;
		this.layoutButtons(15, false);
		// On touch screens close is added after layout, so it stays out of the row layout and is
		// placed at the top right above the panel.
		if (GameCanvas.touchScreen) {
			this.children.add(this.closeButton);
			this.closeButton.setLayout(GameLoopCanvas.centerX + (this.width - 50) / 2,
					this.y - GameCanvas.topBarHeight / 2, InfoPanel.buttonA, "");
		}
		this.primaryButton = this.closeButton;
	}

	public final void onPress(int id, int value) {
		switch (id) {
			case 1: {
				GameCanvas.closePopups();
				return;
			}
			// Opens a submenu of the stored buttons with ids 5, 6 and 7. The id 10 button is added
			// only at alert level 1.
			case 2: {
				ObjectList options;
				(options = new ObjectList()).add(this.tradeButton);
				options.add(this.whisperButton);
				options.add(this.reportButton);
				if (LocalPlayer.alertLevel == 1) {
					options.add(this.kickButton);
				}
				GameCanvas.menuControllerAlt.openMenu(options, 2, this.member.name);
				return;
			}
			// Reached from the confirmation opened by id 10: sends command 16 with the member's
			// name and key, then closes.
			case 3: {
				PacketSender2.getInstance().sendByteStringShort((byte) 16, this.member.name, (short) this.member.key);
				GameCanvas.closePopups();
				return;
			}
			case 4: {
				PacketSender2.getInstance().sendMixed((byte) 2, this.member.name, (short) this.member.key, (byte) 0);
				return;
			}
			case 5: {
				GameScene2.sendChat(this.member.name);
				return;
			}
			case 6: {
				GameScene2.showChatMessage(this.member.name);
				return;
			}
			case 7: {
				PacketSender2.getInstance().sendByteShort((byte) 0, this.member.key);
				return;
			}
			// Builds rank buttons that all carry id 13, with a value of 1, 2 or 10. speedStep 0
			// offers three of them and 1 offers two; any other value opens an empty menu.
			case 8: {
				ObjectList ranks;
				ranks = new ObjectList();
				if (LocalPlayer.speedStep == 0) {
					Button viceCaptain = new Button(TextResources.ViceCaptain, 13, 1, this);
					Button navigator = new Button(TextResources.Navigator, 13, 2, this);
					Button crewmate = new Button(TextResources.Crewmate, 13, 10, this);
					ranks.add(viceCaptain);
					ranks.add(navigator);
					ranks.add(crewmate);
				}
				if (LocalPlayer.speedStep == 1) {
					Button navigator = new Button(TextResources.Navigator, 13, 2, this);
					Button crewmate = new Button(TextResources.Crewmate, 13, 10, this);
					ranks.add(navigator);
					ranks.add(crewmate);
				}
				GameCanvas.menuControllerAlt.openMenu(ranks, 2, this.member.name);
				return;
			}
			// Reached from the confirmation opened by id 11: sends command 17 with an empty name
			// and the member's key.
			case 9: {
				PacketSender2.getInstance().sendByteStringShort((byte) 17, "", (short) this.member.key);
				GameCanvas.closePopups();
				return;
			}
			case 10: {
				// Asks for confirmation with a button carrying id 3, so nothing is sent until that
				// button is pressed.
				GameCanvas.showDialogWithButton(
						(new StringBuffer(String.valueOf(TextResources.WantTo))).append(this.member.name).append(" ")
								.append(TextResources.LeaveMaster).toString(),
						new Button(TextResources.Expel, 3, this), true);
				return;
			}
			case 11: {
				GameCanvas
						.showDialogWithButton(
								(new StringBuffer(String.valueOf(TextResources.WantTo))).append(TextResources.LeaveMaster)
										.toString(),
								new Button(TextResources.LeaveMasterTitle, 9, this), true);
				return;
			}
			case 12: {
				PacketSender2.getInstance().sendMixed((byte) 15, "", 0, (byte) 0);
				GameCanvas.closePopups();
				return;
			}
			case 13: {
				// The pressed rank button's value is sent as the last byte, for example 2 for the
				// second option.
				PacketSender2.getInstance().sendMixed((byte) 3, this.member.name, (short) this.member.key, (byte) value);
				return;
			}
			case 14: {
				GameCanvas.closePopups();
				GameCanvas.menuGroupB = new OptionPanel(InfoPanel.left);
				ObjectList tabs = new ObjectList();
				GameCanvas.menuGroupB.highlighted = true;
				GameCanvas.mainMenuItemB = new ShopTab(TextResources.CrewStorage, LocalPlayer.pendingEntities, (byte) 4,
						InfoPanel.left);
				GameCanvas.mainMenuItemB.initButtons();
				tabs.add(GameCanvas.mainMenuItemB);
				GameCanvas.menuGroupB.setOptions(tabs);
				(GameCanvas.menuGroupB).selectedIndex = 0;
				GameCanvas.menuGroupB.show(GameCanvas.imageCache);
				GameCanvas.menuGroupB.state = 1;
				GameCanvas.menuGroupB.selectCurrent();
				return;
			}
			// The prompt is created on first use and reused afterwards with its text cleared; its
			// send button carries id 16.
			case 15: {
				if (this.nameDialog == null) {
					this.nameDialog = new PromptDialog();
					Button sendButton = new Button(TextResources.Chat, 16, this);
					this.nameDialog.initTextPrompt(TextResources.EnterContent, sendButton, false,
							TextResources.WorldChannel);
				} else {
					this.nameDialog.inputField.setText("");
				}
				GameCanvas.setSubPopup(this.nameDialog);
				return;
			}
			case 16: {
				// Sends the text typed into the prompt, so id 15 must have opened it first.
				PacketSender2.getInstance().sendByteString((byte) 1, this.nameDialog.inputField.getText());
				GameCanvas.closePopups();
				return;
			}
			case 17: {
				PacketSender2.getInstance().sendCmdType((byte) -95, (byte) 1);
				return;
			}
			default: {
				return;
			}
		}
	}

	public final void drawOverlay(Painter g) {
		GameCanvas.applyCamera(g);
		int top = this.y + 4;
		int left = this.x + this.marginY * 3;
		// The frame reaches 5 px past each side and 32 px above the panel, to hold the title bar
		// drawn at y - 20.
		drawFramedPanel(g, this.x - 5, this.y - 32, this.targetWidth + 10, this.height + 44);
		g.setColor(-805042);
		// The title bar is barWidth wide and centered on the panel.
		int barX = this.x + this.width / 2 - this.barWidth / 2;
		g.fillRoundRect(barX, this.y - 20, this.barWidth, 16);
		WidgetRenderer.drawOutlinedText(g, TextResources.Info, this.x + this.targetWidth / 2, this.y - 18, 2, 6, 5);
		
		CharDraw.drawPortrait(g, this.member.cropX, this.member.cropY, this.member.cropWidth, 
				left + (this.marginY << 1), top + this.marginY + 45, 2);
		WidgetRenderer.drawOutlinedText(g, this.member.name, left + (this.marginY << 1) + 16, top + this.marginY / 2, 0,
				0, 7);
		String rankText = TextResources.Disciple;
		// The rank text is the disciple label unless the member's lastState is 1.
		if (this.member.lastState == 1) {
			rankText = TextResources.AssistantRank;
		}
		Fonts.font.drawText(g, rankText, left + (this.marginY << 1) + 16, top + GameCanvas.lineHeight - 1, 0);
		String line;
		line = (new StringBuffer(String.valueOf(TextResources.LevelLabel))).append(": ").append(this.member.slot)
				.toString();
		Fonts.font.drawText(g, line, left, top + (GameCanvas.lineHeight << 1) - 1, 0);
		line = (new StringBuffer(String.valueOf(TextResources.MasterPoints))).append(": ").append(this.member.title)
				.toString();
		Fonts.font.drawText(g, line, left, top + GameCanvas.lineHeight * 3 - 1, 0);
		if (this.children != null) {
			for (int i = 0; i < this.children.size(); ++i) {
				Button button;
				(button = (Button) this.children.get(i)).draw(g, button.x, button.y);
			}
		}
	}

	public final void clearState() {
		// While closing, the window only shrinks; otherwise it grows and input is processed in the
		// same update.
		if (this.closing) {
			this.shrinkWindow();
		} else {
			this.growWindow();
			if (GameCanvas.canUseTouch()) {
				this.activateSlot();
			}
			this.handleSlotClicks();
		}
	}

	public final void activateSlot() {
		// Direction 0 moves the selection back and direction 2 moves it forward, both wrapping, so
		// going back from 0 selects the last child. Each direction is cleared after use, so one
		// press moves one step.
		if (GameCanvas.isDirectionHeld(0)) {
			if (this.selectedIndex > 0) {
				--this.selectedIndex;
			} else {
				this.selectedIndex = this.children.size() - 1;
			}

			GameCanvas.clearDirectionKeys(0);
		} else if (GameCanvas.isDirectionHeld(2)) {
			if (this.selectedIndex < this.children.size() - 1) {
				++this.selectedIndex;
			} else {
				this.selectedIndex = 0;
			}

			GameCanvas.clearDirectionKeys(2);
		} else if (GameCanvas.keyHeldStates[5]) {
			GameCanvas.clearKeyState(5);
			if (this.children != null && this.selectedIndex < this.children.size()) {
				Button button;
				(button = (Button) this.children.get(this.selectedIndex)).activate();
			}
		}

		if (GameCanvas.canUseTouch()) {
			if (this.selectedIndex >= 0) {
				if (this.selectedIndex < this.children.size()) {
					Button selected;
					// If the selection lands on a button with an empty label, it snaps back to the
					// first button.
					if (((selected = (Button) this.children.get(this.selectedIndex)).label).length() == 0) {
						this.selectedIndex = 0;
					}
				}
			}

			// Only the selected button is marked hovered, so the highlight follows the keyboard
			// selection.
			for (int i = 0; i < this.children.size(); ++i) {
				Button button;
				button = (Button) this.children.get(i);
				if (i == this.selectedIndex) {
					button.hovered = true;
				} else {
					button.hovered = false;
				}
			}
		}

		this.updateSelection();
	}

	public final void handleSlotClicks() {
		// After the base handling, each child button processes the pointer itself.
		super.handleSlotClicks();
		if (this.children != null) {
			for (int i = 0; i < this.children.size(); ++i) {
				((Button) this.children.get(i)).updateMouse();
			}
		}
	}
}
