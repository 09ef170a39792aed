/*
 * A list dialog of ChatMessage entries showing each entry's name, message, state icon and, for
 * active entries, a badge. Action codes 15 to 26 each act on selectedCreature; most send a request
 * through PacketSender2, then drop the entry, clamp the selection and close popups. onConfirm
 * opens a menu for the selected row (View, plus Delete for any row but the first) and onSelect
 * fires View directly. removeEntry also closes a matching chat tab when the entry's menuId is 2.
 * The static cell size and renderers are shared with drawCell, which draws one entry as a
 * standalone bordered box.
 */
package game14;

public final class ShopListPanel extends ListDialog {
	/**
	 * Labelled View with code 15; onSelect activates it and onConfirm puts it in the menu.
	 */
	private Button removeButton;
	public Button sellButton;
	public Button acceptButton;
	public Button deleteButton;
	public Button tradeButton;
	public Button unlockButton;
	public Button infoButton;
	public Button viewButton;
	public Button lockButton;
	public Button slaughterButton;
	public Button cancelButton;
	public Button acceptButtonB;
	/**
	 * Static, so each new panel replaces it with a button that reports to itself.
	 */
	public static Button nameButtonStatic;
	public static Animation iconRenderer;
	public static SpriteImage badgeImage;
	/**
	 * Set to 120 by 40 in initStatics and zeroed in clearStatics.
	 */
	public static int cellWidth;
	public static int cellHeight;

	public ShopListPanel(ObjectList entries) {
		super((byte)-3, entries, TextResources.Events, 180, 180);
		// Without touch, the bottom button bar also takes Button.defaultHeight from the list.
		this.listHeight = this.height - GameCanvas.topBarHeight - 10;
		if (!GameCanvas.touchScreen) {
			this.listHeight -= Button.defaultHeight;
		}

		this.rebuildList();
		this.removeButton = new Button(TextResources.View, 15, this);
		this.sellButton = new Button(TextResources.AddFriend, 16, this);
		this.acceptButton = new Button(TextResources.Accept, 17, this);
		this.deleteButton = new Button(TextResources.Delete, 18, this);
		nameButtonStatic = new Button(TextResources.Accept, 19, this);
		this.tradeButton = new Button(TextResources.Accept, 20, this);
		this.unlockButton = new Button(TextResources.Accept, 21, this);
		this.infoButton = new Button(TextResources.Info, 22, this);
		this.viewButton = new Button(TextResources.View, 23, this);
		this.lockButton = new Button(TextResources.Accept, 24, this);
		// Both buttons use code 25; param 0 sends request byte 1 and param 1 sends byte 2.
		this.slaughterButton = new Button(TextResources.Accept, 25, 0, this);
		this.cancelButton = new Button(TextResources.Cancel, 25, 1, this);
		this.acceptButtonB = new Button(TextResources.Accept, 26, this);
		this.buttons.removeAll();
		if (!GameCanvas.touchScreen) {
			this.buttons.add(this.removeButton);
		}

		// With touch the input field becomes the right soft button; otherwise it joins the bottom
		// bar after View.
		if (GameCanvas.touchScreen) {
			this.rightButton = this.inputField;
		} else {
			this.buttons.add(this.inputField);
		}

		this.bottomButton = this.inputField;
		this.topButton = this.removeButton;
		this.focusIndex = 0;
		this.confirmOnSecondClick = true;
		this.layoutButtons(0, this.buttons);
	}

	/**
	 * Without touch, focus returns to the first bar button before the buttons are laid out again.
	 */
	public final void setupLayout() {
		if (!GameCanvas.touchScreen) {
			this.focusIndex = 0;
		}

		this.layoutButtons(0, this.buttons);
	}

	public final void onPress(int actionCode, int actionParam) {
		switch(actionCode) {
			// Goes back to the parent's own parent, or to the game state, and skips super.onPress.
			case 2:
				GameScene2.countActiveBanners();
				if (this.parent != null) {
					this.parent.show(this.parent.parent);
				} else {
					GameCanvas.gameState.enter();
				}

				return;
			case 15:
				// The selection is refreshed only when selectedRow is in range; otherwise the last
				// selectedCreature is used.
				if (this.selectedRow >= 0 && this.selectedRow < this.items.size()) {
					this.selectedCreature = (ChatMessage)this.items.get(this.selectedRow);
				}

				if (this.selectedCreature != null) {
					this.selectedCreature.showMenu();
				}

				return;
			case 16:
				if (this.selectedCreature != null) {
					PacketSender2.getInstance().sendByteInt((byte) 3, this.selectedCreature.key);
					// After removal, clampSelection keeps selectedRow inside the shorter list
					// before the popups close.
					this.items.remove(this.selectedCreature);
					this.clampSelection();
					GameCanvas.closePopups();
				}

				return;
			case 17:
				if (this.selectedCreature != null) {
					PacketSender2.getInstance().sendByteShortOpt((byte)4, (short)this.selectedCreature.key);
					this.items.remove(this.selectedCreature);
					this.clampSelection();
					GameCanvas.closePopups();
				}

				return;
			case 18:
				// removeEntry ignores null, so this case needs no check.
				this.removeEntry(this.selectedCreature);
				GameCanvas.closePopups();
				return;
			case 19:
				if (this.selectedCreature != null) {
					PacketSender2.getInstance().sendByteShortByte((byte)1, (short)this.selectedCreature.key, this.selectedCreature.subType);
					this.items.remove(this.selectedCreature);
					this.clampSelection();
					GameCanvas.closePopups();
				}

				return;
			case 20:
				if (this.selectedCreature != null) {
					PacketSender2.getInstance().sendTypedItem((byte)6, (short)this.selectedCreature.key, (byte)0, 1, "");
					this.items.remove(this.selectedCreature);
					this.clampSelection();
					GameCanvas.closePopups();
				}

				return;
			case 21:
				if (this.selectedCreature != null) {
					PacketSender2.getInstance().sendByteShortOpt((byte)6, (short)this.selectedCreature.key);
					this.items.remove(this.selectedCreature);
					this.clampSelection();
					GameCanvas.closePopups();
				}

				return;
			case 22:
				if (this.selectedCreature != null) {
					// Unlike the removing cases, 22, 24, 25 and 26 keep the entry and go on to
					// super.onPress.
					GameScene2.sendChat(this.selectedCreature.name);
					MenuPanel2.pendingLink = this.selectedCreature;
				}
				break;
			case 23:
				// Opens the login screen with a new message for the entry's name, unless it is
				// already the current screen.
				if (this.selectedCreature != null && GameCanvas.currentScreen != GameCanvas.loginScreen) {
					GameCanvas.loginScreen.addMessage(this.selectedCreature.name, "", "", (byte)0, true);
					GameCanvas.loginScreen.show(GameCanvas.currentScreen);
				}

				return;
			case 24:
				if (this.selectedCreature != null) {
					PacketSender2.getInstance().sendMixed((byte)12, "", (short)this.selectedCreature.key, (byte)0);
				}
				break;
			case 25:
				if (this.selectedCreature != null) {
					PacketSender2.getInstance().sendByteShortByteD((byte)(actionParam == 0 ? 1 : 2), (short)this.selectedCreature.key, this.selectedCreature.subType);
					GameCanvas.closePopups();
				}
				break;
			case 26:
				if (this.selectedCreature != null) {
					PacketSender2.getInstance().sendByteStringShort((byte)18, this.selectedCreature.name, (short)this.selectedCreature.key);
				}
				break;
			default:
				break;
		}

		super.onPress(actionCode, actionParam);
	}

	public final void onSelect() {
		this.removeButton.activate();
	}

	/**
	 * Entries whose key equals the session's playerId get no menu.
	 */
	public final void onConfirm() {
		if (this.items.size() != 0) {
			if (this.selectedRow >= 0 && this.selectedRow < this.items.size()) {
				this.selectedCreature = (ChatMessage)this.items.get(this.selectedRow);
				if (this.selectedCreature != null && this.selectedCreature.key != GameScene2.session.playerId) {
					ObjectList menuItems = new ObjectList();
					menuItems.add(this.removeButton);
					if (this.selectedRow != 0) {
						menuItems.add(this.deleteButton);
					}

					GameCanvas.menuControllerAlt.openMenu(menuItems, 2, this.selectedCreature.name);
				}
			}
		}
	}

	public static void drawCell(Painter c, int drawX, int drawY, ChatMessage entry) {
		if (entry != null) {
			// drawX is the cell's centre; drawX 100 gives a box from 40 to 160. The icon sits 15
			// px in, the name at half a line height and the message at one and a half.
			int x = drawX - cellWidth / 2;
			WidgetRenderer.drawBorderedBox(c, x, drawY, cellWidth, cellHeight, (byte)1, 2);
			iconRenderer.draw(entry.state, x + 15, drawY + cellHeight / 2, 0, 3, c);
			Fonts.font.draw(c, entry.name, x + 30, drawY + GameCanvas.lineHeight / 2, 0);
			Fonts.FontRenderer.draw(c, entry.message, x + 35, drawY + GameCanvas.lineHeight / 2 * 3, 0);
		}
	}

	public final void drawRow(Painter c, ChatMessage entry, int drawX, int drawY, int index, int rowWidth) {
		if (entry != null) {
			String text = entry.name;
			Fonts.font.draw(c, text, drawX + 25, drawY, 0);
			Fonts.FontRenderer.draw(c, entry.message, drawX + 30, drawY + GameCanvas.lineHeight, 0);
			iconRenderer.draw(entry.state, drawX + 10, drawY + this.rowHeight / 2, 0, 3, c);
			if (entry.active) {
				// The badge sits 8 px right of and 8 px above the state icon's centre.
				c.drawImage(badgeImage, drawX + 10 + 8, drawY + this.rowHeight / 2 - 8, 3);
			}

			if (index < this.items.size() - 1) {
				// separator line under every row but the last
				c.setColor(WidgetRenderer.palette[4]);
				c.fillRect(drawX + 4, drawY - 6 + 3 + this.rowHeight - 1, rowWidth - 8, 2);
				c.fillRect(drawX + 4 + 1, drawY - 6 + 3 + this.rowHeight - 2, rowWidth - 8 - 2, 4);
			}

			// On touch screens every row but the first gets a sprite at its right edge.
			if (index != 0 && GameCanvas.touchScreen) {
				c.drawImage(WidgetRenderer.cachedSprite10, drawX + rowWidth, drawY + this.rowHeight / 2, 3);
			}

		}
	}

	public final void removeEntry(ChatMessage entry) {
		if (entry != null) {
			// The active flag is cleared, so drawRow stops showing the badge even if another list
			// still holds this entry.
			if (entry.active) {
				entry.active = false;
			}

			if (entry.menuId == 2) {
				// close the chat tab opened for this sender
				for (int i = 0; i < GameCanvas.loginScreen.tabs.size(); ++i) {
					if (((ChatTab)GameCanvas.loginScreen.tabs.get(i)).partnerName.compareTo(entry.name) == 0) {
						GameCanvas.loginScreen.tabs.removeAt(i);
						break;
					}
				}

				// The tab index is clamped to the new last tab after the removal.
				GameCanvas.loginScreen.selectedTab = WidgetRenderer.clampIndex(GameCanvas.loginScreen.selectedTab, GameCanvas.loginScreen.tabs.size() - 1, false);
			}

			this.items.remove(entry);
			this.clampSelection();
			// On touch-capable devices the selected row is clamped again to the new last index.
			if (GameCanvas.canUseTouch()) {
				this.selectedRow = WidgetRenderer.clampIndex(this.selectedRow, this.items.size() - 1, false);
			}

			// The banner count is refreshed after an active entry may have been cleared.
			GameScene2.countActiveBanners();
		}
	}

	public static void initStatics() {
		cellWidth = 120;
		cellHeight = 40;
	}
	/**
	 * Resets every static, including the shared button and renderers, to null or zero.
	 */
	public static void clearStatics() {
		nameButtonStatic = null;
		iconRenderer = null;
		badgeImage = null;
		cellWidth = 0;
		cellHeight = 0;
	}
	static {
		Static.regClass(116);
		initClass();
	}

	public static void initClass() {
		Loader.add(79);
		initStatics();
	}
}
