/*
 * Shows a detail card for one ChatEntry member and turns its button presses into crew requests or
 * submenus. The constructor picks the buttons: for another player, invite and options; when the
 * entry's name equals the local player's display name, shop, message, command, leave and
 * contribute entries chosen by role. Each Widget carries an action code that comes back through
 * onDrag. onDrag sends a MessageSender request, opens a confirmation or list submenu, or closes
 * dialogs. reset runs the per-frame flow: width animation, keyboard selection in activateSlot and
 * pointer input in drawSlotIcons.
 */
package game13;

public final class CharacterDetailScreen extends Dialog {
	/**
	 * Member whose stats drawPanel shows and whose name and key the requests carry; it stays set
	 * even when the constructor returns early.
	 */
	private ChatEntry creature;
	private int barWidth;
	/**
	 * Message prompt built on the first use of action 15 and reused afterwards; action 16 reads
	 * its text.
	 */
	private PromptDialog dialog;
	/**
	 * The second Widget argument is the action code onDrag receives; some items go on the panel
	 * and others only into the list built by action 2.
	 */
	private Widget firstItem;
	private Widget thirdItem;
	private Widget secondItem;
	private Widget fifthItem;
	private Widget sixthItem;
	private Widget seventhItem;
	private Widget eighthItem;
	private Widget eleventhItem;
	private Widget twelfthItem;
	private Widget fourteenthItem;
	private Widget fifteenthItem;
	private Widget seventeenthItem;

	public CharacterDetailScreen(ChatEntry label) {
		this.barWidth = 120;
		this.creature = label;
		// A null entry returns before the button list is cleared or the size and position are set.
		if (label == null) {
			return;
		}
		this.buttons.clear();
		this.mainButton = new Widget(GameStrings.closeLabel, 1, this);
		// Another player's card shows only invite and options; remove, chat, whisper, view and
		// role wait for the options list.
		if (label.name.compareTo(GameWorld.localPlayer.displayName) != 0) {
			this.firstItem = new Widget(GameStrings.optionsLabel, 2, this);
			this.thirdItem = new Widget(GameStrings.removeLabel, 10, this);
			this.secondItem = new Widget(GameStrings.inviteLabel, 4, this);
			this.fifthItem = new Widget(GameStrings.chatLabel, 5, this);
			this.sixthItem = new Widget(GameStrings.whisperLabel, 6, this);
			this.seventhItem = new Widget(GameStrings.viewLabel, 7, this);
			this.eighthItem = new Widget(GameStrings.roleLabel, 8, this);
			this.buttons.add(this.secondItem);
			this.buttons.add(this.firstItem);
		} else {
			// Own card: crewRole 0 gets shop, message and command, crewRole 1 gets shop, leave and
			// message, and any other role gets only leave; contribute is appended in all three
			// cases.
			if (Player2.crewRole == 0) {
				this.fourteenthItem = new Widget(GameStrings.shopLabel, 14, this);
				this.buttons.add(this.fourteenthItem);
				this.fifteenthItem = new Widget(GameStrings.messageLabel, 15, this);
				this.buttons.add(this.fifteenthItem);
				this.seventeenthItem = new Widget(GameStrings.commandLabel, 17, this);
				this.buttons.add(this.seventeenthItem);
			} else if (Player2.crewRole == 1) {
				this.fourteenthItem = new Widget(GameStrings.shopLabel, 14, this);
				this.buttons.add(this.fourteenthItem);
				this.eleventhItem = new Widget(GameStrings.leaveLabel, 11, this);
				this.buttons.add(this.eleventhItem);
				this.fifteenthItem = new Widget(GameStrings.messageLabel, 15, this);
				this.buttons.add(this.fifteenthItem);
			} else {
				this.eleventhItem = new Widget(GameStrings.leaveLabel, 11, this);
				this.buttons.add(this.eleventhItem);
			}
			this.twelfthItem = new Widget(GameStrings.contribute, 12, this);
			this.buttons.add(this.twelfthItem);
		}
		// Without pointer events the close button joins the list before layout, so it becomes a
		// keyboard-selectable row.
		if (!GameScreen3.hasPointerEvents) {
			this.buttons.add(this.mainButton);
		}
		this.width = 160;
		this.height = 140;
		// With headerHeight 20, for example, crewRole 0 or 1 or a keyboard-only device makes the
		// height 170; otherwise it stays 140.
		if (Player2.crewRole == 1 || Player2.crewRole == 0) {
			this.height += GameScreen3.headerHeight + 10;
		} else if (!GameScreen3.hasPointerEvents) {
			this.height += GameScreen3.headerHeight + 10;
		}
		this.posX = GameScreen2.centerX - this.width / 2;
		this.posY = GameScreen2.centerY - this.height / 2;
		this.rowHeight = 27;
		// Lays out only the buttons added so far, which is why the pointer-mode close button is
		// added afterwards.
		this.layoutButtons(15, false);
		if (GameScreen3.hasPointerEvents) {
			this.buttons.add(this.mainButton);
			// Pins the close button near the top right, half a header height above posY, with an
			// empty label that activateSlot refuses to keep selected.
			this.mainButton.configure(GameScreen2.centerX + (this.width - 50) / 2, this.posY - GameScreen3.headerHeight / 2, CardPanel.smallSprite, "");
		}
		this.pvpIcons = this.mainButton;
	}

	/**
	 * Action codes chain for confirmations: 10 opens a prompt whose button fires 3, 11 one that
	 * fires 9, and 15's OK button fires 16; value matters only to action 13.
	 */
	public final void onDrag(int action, int value) {
		switch (action) {
			case 1:
				GameScreen3.clearDialogs();
				return;
			case 2: {
				ObjectList list = new ObjectList();
				list.add(this.fifthItem);
				list.add(this.sixthItem);
				list.add(this.seventhItem);
				// Role change and removal are offered only to crewRole 0 and 1.
				if (Player2.crewRole == 0 || Player2.crewRole == 1) {
					list.add(this.eighthItem);
					list.add(this.thirdItem);
				}
				GameScreen3.touchPadAlt.showList(list, 2, this.creature.name);
				return;
			}
			case 3:
				// Confirmed removal of this member; the key is narrowed to a short for the
				// request.
				MessageSender.getInstance().sendTypedRequest((byte) 1, this.creature.name, (short) this.creature.key, (byte) 0);
				GameScreen3.clearDialogs();
				return;
			case 4:
				MessageSender.getInstance().sendTypedRequest((byte) 2, this.creature.name, (short) this.creature.key, (byte) 0);
				return;
			case 5:
				GameWorld.sendChat(this.creature.name);
				return;
			case 6:
				GameWorld.sendWhisper(this.creature.name);
				return;
			case 7:
				MessageSender.getInstance().sendByteShort((byte) 0, this.creature.key);
				return;
			case 8: {
				ObjectList list = new ObjectList();
				// crewRole 0 may assign roles 1, 2 and 10, and crewRole 1 only 2 and 10; each
				// choice comes back as action 13 with the role in value, and other roles get an
				// empty list.
				if (Player2.crewRole == 0) {
					Widget firstRole = new Widget(GameStrings.firstRoleLabel, 13, 1, this);
					Widget secondRole = new Widget(GameStrings.secondRoleLabel, 13, 2, this);
					Widget tenthRole = new Widget(GameStrings.tenthRoleLabel, 13, 10, this);
					list.add(firstRole);
					list.add(secondRole);
					list.add(tenthRole);
				}
				if (Player2.crewRole == 1) {
					Widget secondRole = new Widget(GameStrings.secondRoleLabel, 13, 2, this);
					Widget tenthRole = new Widget(GameStrings.tenthRoleLabel, 13, 10, this);
					list.add(secondRole);
					list.add(tenthRole);
				}
				GameScreen3.touchPadAlt.showList(list, 2, this.creature.name);
				return;
			}
			case 9:
				// Confirmed leave sends no name, only the key.
				MessageSender.getInstance().sendTypedRequest((byte) 4, "", (short) this.creature.key, (byte) 0);
				GameScreen3.clearDialogs();
				return;
			case 10:
				GameScreen3.openCommandDialog(new StringBuffer(String.valueOf(GameStrings.youWant)).append(this.creature.name).append(" ")
						.append(GameStrings.leaveCrewSuffix).toString(), new Widget(GameStrings.removeLabel, 3, this), true);
				return;
			case 11:
				GameScreen3.openCommandDialog(new StringBuffer(String.valueOf(GameStrings.youWant)).append(GameStrings.leaveCrewSuffix)
						.toString(), new Widget(GameStrings.leaveLabel, 9, this), true);
				return;
			case 12:
				MessageSender.getInstance().sendTypedRequest((byte) 15, "", 0, (byte) 0);
				GameScreen3.clearDialogs();
				return;
			case 13:
				// Sends the role picked in action 8 as the final byte.
				MessageSender.getInstance().sendTypedRequest((byte) 3, this.creature.name, (short) this.creature.key, (byte) value);
				return;
			case 14: {
				// Replaces all dialogs with a ListMenu whose single page is the shop built from
				// Player2.neutralUnits, then selects that page.
				GameScreen3.clearDialogs();
				GameScreen3.buttonBarB = new ListMenu(CardPanel.screenLeft);
				ObjectList list = new ObjectList();
				GameScreen3.buttonBarB.highlight = true;
				GameScreen3.shopPanel = new ShopPanel(GameStrings.shopLabel, Player2.neutralUnits, (byte) 4, CardPanel.screenLeft);
				GameScreen3.shopPanel.buildButtons();
				list.add(GameScreen3.shopPanel);
				GameScreen3.buttonBarB.setItems(list);
				GameScreen3.buttonBarB.selectedIndex = 0;
				GameScreen3.buttonBarB.add(GameScreen3.avatar);
				GameScreen3.buttonBarB.phase = 1;
				GameScreen3.buttonBarB.syncSelection();
				return;
			}
			case 15:
				// The prompt is built once and cleared on later openings
				if (this.dialog == null) {
					this.dialog = new PromptDialog();
					Widget okButton = new Widget(GameStrings.okLabel, 16, this);
					this.dialog.showTextInput(GameStrings.messagePrompt, okButton, false, GameStrings.messageLabel);
				} else {
					this.dialog.inputBox.setText("");
				}
				// Shows the prompt as the active popup whether it was just built or cleared.
				GameScreen3.setActivePopup(this.dialog);
				return;
			case 16:
				MessageSender.getInstance().sendByteString((byte) 1, this.dialog.inputBox.getText());
				GameScreen3.clearDialogs();
				return;
			case 17:
				MessageSender.getInstance().sendCommandWithType((byte) -95, (byte) 1);
				break;
			default:
				break;
		}
	}

	/**
	 * The frame begins 32 pixels above posY to hold the title bar. Stat rows sit at top +
	 * lineHeight * k - 1 for k from 2 to 6, so with lineHeight 15, level lands at top + 29 and
	 * received at top + 89.
	 */
	public final void drawPanel(GfxContext g) {
		GameScreen3.setupViewport(g);
		int top = this.posY + 4;
		int left = this.posX + this.borderSize * 3;
		this.drawPanelFrame(g, this.posX - 5, this.posY - 32, this.maxWidth + 10, this.height + 44);
		g.setColor(-805042);
		g.fillRoundRect(this.posX + this.width / 2 - this.barWidth / 2, this.posY - 20, this.barWidth, 16);
		PanelPainter.drawOutlinedText(g, GameStrings.infoTitle, this.posX + this.maxWidth / 2, this.posY - 18, 2, 6, 5);
		// The preview is offset by twice borderSize; name and type are drawn 16 pixels further
		// right beside it.
		Actor3.drawPreview(g, this.creature.offsetX, this.creature.offsetY, this.creature.offsetZ, left + (this.borderSize << 1), top + this.borderSize + 45,
				2);
		PanelPainter.drawOutlinedText(g, this.creature.name, left + (this.borderSize << 1) + 16, top + this.borderSize / 2, 0, 0, 7);
		Fonts.font.drawText(g, ChatEntry.typeName(this.creature.mode), left + (this.borderSize << 1) + 16,
				top + GameScreen3.lineHeight - 1, 0);
		Fonts.font.drawText(g,
				new StringBuffer(String.valueOf(GameStrings.level)).append(": ").append(this.creature.slot).toString(),
				left, top + (GameScreen3.lineHeight << 1) - 1, 0);
		Fonts.font.drawText(g,
				new StringBuffer(String.valueOf(GameStrings.gift)).append(": ").append(this.creature.rank).toString(),
				left, top + GameScreen3.lineHeight * 3 - 1, 0);
		Fonts.font.drawText(g,
				new StringBuffer(String.valueOf(GameStrings.quest)).append(": ").append(this.creature.score).toString(),
				left, top + (GameScreen3.lineHeight << 2) - 1, 0);
		Fonts.font.drawText(g,
				new StringBuffer(String.valueOf(GameStrings.contribute)).append(": ").append(this.creature.totalSent).append(" ")
				.append(GameStrings.rubyLabel).toString(), left, top + GameScreen3.lineHeight * 5 - 1, 0);
		Fonts.font.drawText(g,
				new StringBuffer(String.valueOf(GameStrings.receivedLabel)).append(": ").append(this.creature.totalReceived).append(" ")
				.append(GameStrings.receivedUnit).toString(), left, top + GameScreen3.lineHeight * 6 - 1, 0);
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); i++) {
				Widget button = (Widget) this.buttons.objectAt(i);
				button.render(g, button.posX, button.posY);
			}
		}
	}

	/**
	 * A closing dialog only shrinks; otherwise it grows, handles keys while the layout is visible,
	 * then handles pointer input.
	 */
	public final void reset() {
		if (this.closing) {
			this.shrinkWidth();
		} else {
			this.growWidth();
			if (GameScreen3.isLayoutVisible()) {
				this.activateSlot();
			}
			this.drawSlotIcons();
		}
	}

	/**
	 * Keys 0 and 2 step through the buttons, wrapping at both ends: with four buttons, key 0 at
	 * index 0 selects 3, and key 2 at index 3 selects 0.
	 */
	public final void activateSlot() {
		if (GameScreen3.isMoveKeyHeld(0)) {
			if (this.selectedButton > 0) {
				--this.selectedButton;
			} else {
				this.selectedButton = this.buttons.size() - 1;
			}
			// Clearing the held key makes one press move one step.
			GameScreen3.clearMoveKeys(0);
		} else if (GameScreen3.isMoveKeyHeld(2)) {
			if (this.selectedButton < this.buttons.size() - 1) {
				++this.selectedButton;
			} else {
				this.selectedButton = 0;
			}
			GameScreen3.clearMoveKeys(2);
		} else if (GameScreen3.keyHeld[5]) {
			GameScreen3.clearKeyHold(5);
			if (this.buttons != null) {
				if (this.selectedButton < this.buttons.size()) {
					((Widget) this.buttons.objectAt(this.selectedButton)).activate();
				}
			}
		}
		// A selected empty-text button, such as the pointer-mode close button, sends selection
		// back to 0; then only the selected button is marked hovered.
		if (GameScreen3.isLayoutVisible()) {
			if (this.selectedButton >= 0) {
				if (this.selectedButton < this.buttons.size()) {
					if (((Widget) this.buttons.objectAt(this.selectedButton)).text.length() == 0) {
						this.selectedButton = 0;
					}
				}
			}
			for (int i = 0; i < this.buttons.size(); i++) {
				Widget button = (Widget) this.buttons.objectAt(i);
				if (i == this.selectedButton) {
					button.hovered = true;
				} else {
					button.hovered = false;
				}
			}
		}
		this.updateSelection();
	}

	public final void drawSlotIcons() {
		// Base handling runs before each button checks its own pointer input.
		super.drawSlotIcons();
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); i++) {
				((Widget) this.buttons.objectAt(i)).updateInput();
			}
		}
	}
}
