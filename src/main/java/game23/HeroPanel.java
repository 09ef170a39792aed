/*
 * Shows one crew member's details and a set of action buttons chosen when the panel is built, then
 * turns button codes into server commands or follow-up menus. The constructor looks at two things:
 * whether the member's title matches the local player's name, and the value of Player2.crewRole.
 * From these it fills rosterList, the list that is drawn, updated and stepped through by keys.
 * onRelease gets the integer code given to each Widget and sends the matching command through
 * GameMessageSender. Some codes first open a sub-list or a confirmation, whose widgets carry a
 * further code back into onRelease. Each frame onShow either handles the idle timeout or runs key
 * navigation and then updates the widgets.
 */
package game23;

public final class HeroPanel extends Dialog {
	/**
	 * The member whose stats are drawn and whose title and id go into every member-specific
	 * command; it is assigned even when null, but the constructor then stops early.
	 */
	private Notice character;

	private Widget actionButton;
	private Widget skillButton;
	private Widget levelButton;
	private Widget moveButton;
	private Widget inventoryButton;
	private Widget equipButton;
	private Widget statusButton;
	private Widget promoteButton;
	private Widget releaseButton;
	private Widget trainButton;
	private Widget healthButton;
	private Widget rankButton;
	/**
	 * Built the first time code 15 runs and reused afterwards, with its text field cleared each
	 * time it is shown again.
	 */
	private PromptDialog promptDialog;
	/**
	 * Width of the rounded title strip, which renderIfVisible centres on the panel's horizontal
	 * middle.
	 */
	private int titleWidth = 120;

	public HeroPanel(Notice member) {
		this.character = member;
		// With a null member the constructor returns before rosterList is cleared and before
		// closeButton and defaultButton are set, so those keep whatever state the superclass gave
		// them.
		if (member == null) {
			return;
		}

		this.rosterList.clear();
		this.closeButton = new Widget(GameText.closeLabel, 1, this);
		// A title different from the local player's name means another member, and only the gift
		// and communicate buttons join the roster; the other buttons made here are kept only for
		// the sub-list that code 2 builds.
		if (member.title.compareTo(GameScreen2.localPlayer.name) != 0) {
			this.actionButton = new Widget(GameText.communicateLabel, 2, this);
			this.skillButton = new Widget(GameText.expelLabel, 10, this);
			this.moveButton = new Widget(GameText.giftActionLabel, 4, this);
			this.inventoryButton = new Widget(GameText.selfInfoLabel, 5, this);
			this.equipButton = new Widget(GameText.chatTalkLabel, 6, this);
			this.statusButton = new Widget(GameText.addFriendLabel, 7, this);
			this.levelButton = new Widget(GameText.promoteLabel, 8, this);
			this.rosterList.add(this.moveButton);
			this.rosterList.add(this.actionButton);
		} else {
			// The local player's own entry: role 0 gets storage, world channel and code 17; role 1
			// gets storage, leave crew and world channel; any other role gets only leave crew; all
			// of them then get contribute.
			if (Player2.crewRole == 0) {
				this.trainButton = new Widget(GameText.crewStorageLabel, 14, this);
				this.rosterList.add(this.trainButton);
				this.healthButton = new Widget(GameText.worldChannelLabel, 15, this);
				this.rosterList.add(this.healthButton);
				this.rankButton = new Widget(GameText.inlayStorageLabel, 17, this);
				this.rosterList.add(this.rankButton);
			} else if (Player2.crewRole == 1) {
				this.trainButton = new Widget(GameText.crewStorageLabel, 14, this);
				this.rosterList.add(this.trainButton);
				this.promoteButton = new Widget(GameText.leaveCrewLabel, 11, this);
				this.rosterList.add(this.promoteButton);
				this.healthButton = new Widget(GameText.worldChannelLabel, 15, this);
				this.rosterList.add(this.healthButton);
			} else {
				this.promoteButton = new Widget(GameText.leaveCrewLabel, 11, this);
				this.rosterList.add(this.promoteButton);
			}

			this.releaseButton = new Widget(GameText.contributeLabel, 12, this);
			this.rosterList.add(this.releaseButton);
		}

		// Without touch, close is the last entry reached by key navigation; with touch it is added
		// after setupLayout and placed by hand instead.
		if (!GameCanvas.touchEnabled) {
			this.rosterList.add(this.closeButton);
		}

		this.width = 160;
		this.height = 140;
		// Height grows by statusBarHeight + 10 for roles 0 and 1 in every case, and for other
		// roles only without touch; for example, a status bar of 20 gives 140 + 30 = 170.
		if (Player2.crewRole != 1 && Player2.crewRole != 0) {
			if (!GameCanvas.touchEnabled) {
				this.height = this.height + (GameCanvas.statusBarHeight + 10);
			}
		} else {
			this.height = this.height + (GameCanvas.statusBarHeight + 10);
		}

		this.x = GameScreen.centerX - this.width / 2;
		this.y = GameScreen.centerY - this.height / 2;
		this.rowHeight = 27;
		this.setupLayout(15, false);
		if (GameCanvas.touchEnabled) {
			this.rosterList.add(this.closeButton);
			// With width 160 the close button sits (160 - 50) / 2 = 55 px right of screen centre
			// and half a status bar above the panel top, so it stays clear of the laid-out rows.
			this.closeButton.place(GameScreen.centerX + (this.width - 50) / 2,
					this.y - GameCanvas.statusBarHeight / 2, ItemPanel.headerFont, "");
		}

		this.defaultButton = this.closeButton;
	}

	/**
	 * Codes 1 to 17 are the ones passed to the Widget constructors in this class; param is read
	 * only by code 13, where it carries the role value stored in the chosen role widget.
	 */
	public final void onRelease(int action, int param) {
		Widget widget1;
		switch (action) {
		case 1:
			GameCanvas.closeAllDialogs();
			return;
		case 2:
			ObjectList widgetList;
			(widgetList = new ObjectList()).add(this.inventoryButton);
			widgetList.add(this.equipButton);
			widgetList.add(this.statusButton);
			// Promote and expel are offered in the communicate sub-list only when the local
			// player's role is 0 or 1.
			if (Player2.crewRole == 0 || Player2.crewRole == 1) {
				widgetList.add(this.levelButton);
				widgetList.add(this.skillButton);
			}

			GameCanvas.tipBox.show(widgetList, 2, this.character.title);
			return;
		case 3:
			// Reached from the expel confirmation built by code 10; the member id is cast to short
			// for the command.
			GameMessageSender.getInstance().sendTypedCommand((byte) 1,
					this.character.title, (short) this.character.id, (byte) 0);
			GameCanvas.closeAllDialogs();
			return;
		case 4:
			GameMessageSender.getInstance().sendTypedCommand((byte) 2,
					this.character.title, (short) this.character.id, (byte) 0);
			return;
		case 5:
			GameScreen2.sendCommand(this.character.title);
			return;
		case 6:
			GameScreen2.sendChatMessage(this.character.title);
			return;
		case 7:
			GameMessageSender.getInstance().sendByteInt((byte) 0, this.character.id);
			return;
		case 8:
			// the roles offered depend on the local player's own crew role
			ObjectList roleChoices = new ObjectList();
			if (Player2.crewRole == 0) {
				Widget firstMateButton = new Widget(GameText.firstMateLabel, 13, 1, this);
				Widget navigatorButton = new Widget(GameText.navigatorLabel, 13, 2, this);
				Widget sailorButton = new Widget(GameText.sailorLabel, 13, 10, this);
				roleChoices.add(firstMateButton);
				roleChoices.add(navigatorButton);
				roleChoices.add(sailorButton);
			}

			// These two checks are separate and do not chain: role 0 can also assign first mate,
			// role 1 only navigator and sailor, and any other role gets an empty list.
			if (Player2.crewRole == 1) {
				Widget navigatorButton = new Widget(GameText.navigatorLabel, 13, 2, this);
				Widget sailorButton = new Widget(GameText.sailorLabel, 13, 10, this);
				roleChoices.add(navigatorButton);
				roleChoices.add(sailorButton);
			}

			GameCanvas.tipBox.show(roleChoices, 2, this.character.title);
			return;
		case 9:
			// Reached from the leave-crew confirmation built by code 11; this command sends an
			// empty title.
			GameMessageSender.getInstance().sendTypedCommand((byte) 4, "",
					(short) this.character.id, (byte) 0);
			GameCanvas.closeAllDialogs();
			return;
		case 10:
			// The prompt reads confirm label + member title + " " + delete label, and its button
			// carries code 3, so confirming sends the expel command.
			GameCanvas
					.showDialogPanel(new StringBuffer(String.valueOf(GameText.confirmPromptLabel)).append(this.character.title).append(" ")
							.append(GameText.deleteLabel).toString(), new Widget(
							GameText.expelLabel, 3, this), true);
			return;
		case 11:
			GameCanvas.showDialogPanel(new StringBuffer(String.valueOf(GameText.confirmPromptLabel)).append(GameText.deleteLabel).toString(),
					new Widget(GameText.leaveCrewLabel, 9, this), true);
			return;
		case 12:
			// Contribute sends no title and a zero id.
			GameMessageSender.getInstance().sendTypedCommand((byte) 15, "", 0,
					(byte) 0);
			GameCanvas.closeAllDialogs();
			return;
		case 13:
			// param is 1, 2 or 10, taken from the role widget that was picked in code 8, and is
			// sent as the byte argument.
			GameMessageSender.getInstance().sendTypedCommand((byte) 3,
					this.character.title, (short) this.character.id, (byte) param);
			return;
		case 14:
			// Dialogs are closed first; then a left menu is built holding a single crew-storage
			// ShopTab, which is selected and entered at once.
			GameCanvas.closeAllDialogs();
			GameCanvas.leftMenu = new ListMenuScreen(ItemPanel.originY);
			ObjectList widgetList2 = new ObjectList();
			GameCanvas.leftMenu.confirmed = true;
			(GameCanvas.subMenu = new ShopTab(
					GameText.crewStorageLabel, Player2.shopType, (byte) 4,
					ItemPanel.originY)).initButtons();
			widgetList2.add(GameCanvas.subMenu);
			GameCanvas.leftMenu.setItems(widgetList2);
			GameCanvas.leftMenu.selectedIndex = 0;
			GameCanvas.leftMenu.enterFrom(GameCanvas.questLog);
			GameCanvas.leftMenu.mode = 1;
			GameCanvas.leftMenu.selectCurrent();
			return;
		case 15:
			if (this.promptDialog == null) {
				this.promptDialog = new PromptDialog();
				widget1 = new Widget(GameText.chatLabel, 16, this);
				this.promptDialog.showTextInput(GameText.enterContentLabel, widget1, false,
						GameText.worldChannelLabel);
			} else {
				// On reuse only the text is cleared; the prompt label and send button stay as they
				// were set on first creation.
				this.promptDialog.textField.setText("");
			}

			GameCanvas.setOverlay(this.promptDialog);
			return;
		case 16:
			// Sends whatever the shared prompt holds at the moment the code-16 button fires.
			GameMessageSender.getInstance().sendByteString((byte) 1,
					this.promptDialog.textField.getText());
			GameCanvas.closeAllDialogs();
			return;
		case 17:
			GameMessageSender.getInstance().sendCmdType((byte) -95, (byte) 1);
		default:
		}
	}

	public final void renderIfVisible(ScaledGraphics g) {
		GameCanvas.applyCamera(g);
		// offsetX is a y value used as the base row for the text block; each stat line sits a
		// whole number of lineHeights below it, minus 1.
		int offsetX = this.y + 4;
		int textX = this.x + this.cellSize * 3;
		// The frame reaches 32 px above the panel for the title strip, and its bottom edge is y +
		// height + 12; it is also 5 px wider than boxWidth on each side.
		this.drawFrame(g, this.x - 5, this.y - 32,
				this.boxWidth + 10, this.height + 44);
		g.setColor(-805042);
		g.fillRoundRect(this.x + this.width / 2 - this.titleWidth / 2, this.y - 20,
				this.titleWidth, 16);
		PanelRenderer.drawOutlinedText(g, GameText.infoLabel, this.x + this.boxWidth / 2,
				this.y - 18, 2, 6, 5);
		Character2.drawPortrait(g, this.character.width, this.character.height,
				this.character.depth, textX + (this.cellSize << 1),
				offsetX + this.cellSize + 45, 2);
		PanelRenderer.drawOutlinedText(g, this.character.title, textX + (this.cellSize << 1)
				+ 16, offsetX + this.cellSize / 2, 0, 0, 7);
		Fonts.bodyFont.drawText(g, Notice.typeName(
				this.character.mode), textX + (this.cellSize << 1) + 16,
				offsetX + GameCanvas.lineHeight - 1, 0);
		Fonts.bodyFont.drawText(g, new StringBuffer(String.valueOf(GameText.rankLevelLabel)).append(": ").append(
				this.character.index).toString(), textX,
				offsetX + (GameCanvas.lineHeight << 1) - 1, 0);
		Fonts.bodyFont.drawText(g,
				new StringBuffer(String.valueOf(GameText.giftLabel)).append(": ").append(
						this.character.rank).toString(), textX,
				offsetX + GameCanvas.lineHeight * 3 - 1, 0);
		Fonts.bodyFont.drawText(g, new StringBuffer(String.valueOf(GameText.questTaskLabel)).append(": ").append(
				this.character.stamp).toString(), textX,
				offsetX + (GameCanvas.lineHeight << 2) - 1, 0);
		Fonts.bodyFont.drawText(g, new StringBuffer(String.valueOf(GameText.contributeLabel)).append(": ")
				.append(this.character.score).append(" ").append(
						GameText.rubyLabel).toString(), textX,
				offsetX + GameCanvas.lineHeight * 5 - 1, 0);
		Fonts.bodyFont.drawText(g, new StringBuffer(String.valueOf(GameText.contributionLabel)).append(": ")
				.append(this.character.total).append(" ").append(
						GameText.pointsWord).toString(), textX,
				offsetX + GameCanvas.lineHeight * 6 - 1, 0);
		if (this.rosterList != null) {
			for (int i = 0; i < this.rosterList.size(); ++i) {
				Widget widget;
				(widget = (Widget) this.rosterList.get(i)).draw(g,
						widget.x, widget.y);
			}

		}
	}

	public final void onShow() {
		if (this.timedOut) {
			this.onIdleTimeout();
		} else {
			this.tickIdle();
			if (GameCanvas.isTouchAllowed()) {
				this.activateSlot();
			}

			this.updateSlots();
		}
	}

	/**
	 * Key 0 steps back and key 2 steps forward through rosterList, wrapping at both ends; for
	 * example, at index 0 a back step goes to size - 1. Each key is released so one press moves
	 * only once.
	 */
	public final void activateSlot() {
		if (GameCanvas.isMoveKeyDown(0)) {
			if (this.selectedIndex > 0) {
				--this.selectedIndex;
			} else {
				this.selectedIndex = this.rosterList.size() - 1;
			}

			GameCanvas.releaseMoveKey(0);
		} else if (GameCanvas.isMoveKeyDown(2)) {
			if (this.selectedIndex < this.rosterList.size() - 1) {
				++this.selectedIndex;
			} else {
				this.selectedIndex = 0;
			}

			GameCanvas.releaseMoveKey(2);
		} else if (GameCanvas.keyTyped[5]) {
			GameCanvas.clearKeyTyped(5);
			if (this.rosterList != null
					&& this.selectedIndex < this.rosterList.size()) {
				((Widget) this.rosterList.get(this.selectedIndex))
						.activate();
			}
		}

		if (GameCanvas.isTouchAllowed()) {
			// A selection landing on a widget with an empty label is reset to 0; after that, only
			// the selected widget is marked hovered.
			if (this.selectedIndex >= 0
					&& this.selectedIndex < this.rosterList.size()
					&& ((Widget) this.rosterList.get(this.selectedIndex))
							.label.length() == 0) {
				this.selectedIndex = 0;
			}

			for (int i = 0; i < this.rosterList.size(); ++i) {
				Widget widget = (Widget) this.rosterList.get(i);
				if (i == this.selectedIndex) {
					widget.hovered = true;
				} else {
					widget.hovered = false;
				}
			}
		}

		this.refreshSelection();
	}

	public final void updateSlots() {
		// The base update runs first, then each roster widget is updated in list order.
		super.updateSlots();
		if (this.rosterList != null) {
			for (int i = 0; i < this.rosterList.size(); ++i) {
				((Widget) this.rosterList.get(i)).update();
			}

		}
	}
}
