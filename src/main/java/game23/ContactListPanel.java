/*
 * Shows a list of Notice entries with a per-entry action menu and draws each entry as a portrait,
 * title and subtitle. The constructor creates widgets with codes 15 to 26 that report back to
 * onRelease. Most of those codes send a request about selectedEntry through GameMessageSender,
 * then drop the entry from the list and close open dialogs. onConfirm resolves selectedEntry from
 * selectedRow and opens the tip box, so the tip-box actions work on the row the user confirmed.
 * portraitRenderer and badgeImage are static and are not assigned here, so they must be set before
 * any entry is drawn.
 */
package game23;

public final class ContactListPanel
extends ListWindow {
	private Widget actionButton;
	public Widget blockButton;
	public Widget banButton;
	public Widget dismissButton;
	public Widget inviteButton;
	public Widget whisperButton;
	public Widget selectButton5;
	public Widget moveButton;
	public Widget renameButton;
	public Widget muteButton;
	public Widget unmuteButton;
	public Widget noteButton;
	public static Widget addButton;
	public static SpriteSheet portraitRenderer;
	public static LoadedImage badgeImage;
	public static int slotWidth;
	public static int slotHeight;

	static {
		// The static initializer registers the class and then sets the slot size defaults through
		// initClass.
		Static.regClass(116);
		ContactListPanel.initClass();
	}

	/**
	 * Sets the slot size back to 120 by 40 after clearStatics has zeroed it.
	 */
	public static void initStatics() {
		slotWidth = 120;
		slotHeight = 40;
	}

	public static void initClass() {
		IntCollector.add(79);
		ContactListPanel.initStatics();
	}

	public ContactListPanel(ObjectList item) {
		super((byte)-3, item, GameText.eventLabel, 180, 180);
		// Leaves 10 pixels below the status bar. Without touch input, one more widget height is
		// taken off for the button row.
		this.listHeight = this.height - GameCanvas.statusBarHeight - 10;
		if (!GameCanvas.touchEnabled) {
			this.listHeight -= Widget.defaultHeight;
		}
		this.createList();
		this.actionButton = new Widget(GameText.viewLabel, 15, this);
		this.blockButton = new Widget(GameText.addFriendLabel, 16, this);
		this.banButton = new Widget(GameText.acceptLabel, 17, this);
		this.dismissButton = new Widget(GameText.deleteLabel, 18, this);
		ContactListPanel.addButton = new Widget(GameText.acceptLabel, 19, this);
		this.inviteButton = new Widget(GameText.acceptLabel, 20, this);
		this.whisperButton = new Widget(GameText.acceptLabel, 21, this);
		this.selectButton5 = new Widget(GameText.infoLabel, 22, this);
		this.moveButton = new Widget(GameText.viewLabel, 23, this);
		this.renameButton = new Widget(GameText.acceptLabel, 24, this);
		// Code 25 is shared by two widgets, and onRelease tells them apart by their index: 0 for
		// this one and 1 for the next.
		this.muteButton = new Widget(GameText.acceptLabel, 25, 0, this);
		this.unmuteButton = new Widget(GameText.cancelLabel, 25, 1, this);
		this.noteButton = new Widget(GameText.acceptLabel, 26, this);
		// Drops the buttons set up by the superclass. Without touch, the row becomes the action
		// button and then the close button. With touch, the close button is held in fireImages
		// instead.
		this.buttons.clear();
		if (!GameCanvas.touchEnabled) {
			this.buttons.add(this.actionButton);
		}
		if (GameCanvas.touchEnabled) {
			this.fireImages = this.closeButton;
		} else {
			this.buttons.add(this.closeButton);
		}
		this.pvpIcons = this.closeButton;
		this.defaultButton = this.actionButton;
		this.buttonIndex = 0;
		this.confirmOnSecondClick = true;
		this.layoutItems(0, this.buttons);
	}

	public final void onPrepare() {
		if (!GameCanvas.touchEnabled) {
			this.buttonIndex = 0;
		}
		this.layoutItems(0, this.buttons);
	}

	/**
	 * Cases that end in return skip super.onRelease. Codes 22, 24, 25, 26 and any unmatched code
	 * still reach it.
	 */
	public final void onRelease(int param, int index) {
		switch (param) {
			case 2: {
				// Code 2 returns to the previous window, handing it its own predecessor. With no
				// previous window it resets the state manager.
				GameScreen2.countSelected();
				if (this.previous != null) {
					this.previous.enterFrom(this.previous.previous);
					return;
				}
				GameCanvas.stateManager.reset();
				return;
			}
			case 15: {
				// The entry is read again from selectedRow only when the row is in range.
				// Otherwise the earlier selectedEntry is shown.
				if (this.selectedRow >= 0 && this.selectedRow < this.entries.size()) {
					this.selectedEntry = (Notice)this.entries.get(this.selectedRow);
				}
				if (this.selectedEntry != null) {
					this.selectedEntry.show();
				}
				return;
			}
			case 16: {
				if (this.selectedEntry != null) {
					// Codes 16, 17, 19, 20 and 21 follow one pattern: send a request carrying the
					// entry id, remove the entry locally, refresh the selection and close dialogs.
					// A null selection does nothing.
					GameMessageSender.getInstance().sendByteInt((byte)3, this.selectedEntry.id);
					this.entries.remove(this.selectedEntry);
					this.refreshSelection();
					GameCanvas.closeAllDialogs();
				}
				return;
			}
			case 17: {
				if (this.selectedEntry != null) {
					GameMessageSender.getInstance().sendByteShortIfCase((byte)4, (short)this.selectedEntry.id);
					this.entries.remove(this.selectedEntry);
					this.refreshSelection();
					GameCanvas.closeAllDialogs();
				}
				return;
			}
			case 18: {
				// onEntryClick accepts null, so there is no guard here. Dialogs are closed either
				// way.
				this.onEntryClick(this.selectedEntry);
				GameCanvas.closeAllDialogs();
				return;
			}
			case 19: {
				if (this.selectedEntry != null) {
					GameMessageSender.getInstance().sendByteShortByteReset((byte)1, (short)this.selectedEntry.id, this.selectedEntry.variant);
					this.entries.remove(this.selectedEntry);
					this.refreshSelection();
					GameCanvas.closeAllDialogs();
				}
				return;
			}
			case 20: {
				if (this.selectedEntry != null) {
					GameMessageSender.getInstance().sendItemOrText((byte)6, (short)this.selectedEntry.id, (byte)0, 1, "");
					this.entries.remove(this.selectedEntry);
					this.refreshSelection();
					GameCanvas.closeAllDialogs();
				}
				return;
			}
			case 21: {
				if (this.selectedEntry != null) {
					GameMessageSender.getInstance().sendByteShortIfCase((byte)6, (short)this.selectedEntry.id);
					this.entries.remove(this.selectedEntry);
					this.refreshSelection();
					GameCanvas.closeAllDialogs();
				}
				return;
			}
			case 22: {
				if (this.selectedEntry == null) break;
				GameScreen2.sendCommand(this.selectedEntry.title);
				SlotPanel.selectedEntry = this.selectedEntry;
				break;
			}
			case 23: {
				// Skipped when the friend list is already the main screen. Otherwise a tab named
				// after the entry title is added and the friend list is entered from the current
				// screen.
				if (this.selectedEntry != null && GameCanvas.mainScreen != GameCanvas.friendList) {
					GameCanvas.friendList.addTabSelect(this.selectedEntry.title, "", "", (byte)0, true);
					GameCanvas.friendList.enterFrom(GameCanvas.mainScreen);
				}
				return;
			}
			case 24: {
				if (this.selectedEntry == null) break;
				GameMessageSender.getInstance().sendTypedCommand((byte)12, "", (short)this.selectedEntry.id, (byte)0);
				break;
			}
			case 25: {
				if (this.selectedEntry == null) break;
				// Maps the index of the shared code 25 onto the first byte sent: index 0 sends 1,
				// and any other index sends 2.
				GameMessageSender.getInstance().sendByteShortByteC(index == 0 ? (byte)1 : (byte)2, (short)this.selectedEntry.id, this.selectedEntry.variant);
				GameCanvas.closeAllDialogs();
				break;
			}
			case 26: {
				if (this.selectedEntry == null) break;
				GameMessageSender.getInstance().sendSudoCommand((byte)18, this.selectedEntry.title, (short)this.selectedEntry.id);
			}
		}
		super.onRelease(param, index);
	}

	public final void onSelect() {
		this.actionButton.activate();
	}

	/**
	 * The menu opens only for an in-range row whose entry id differs from the local player's id.
	 * Row 0 gets only the action button; every other row also gets the dismiss button.
	 */
	public final void onConfirm() {
		if (this.entries.size() == 0) {
			return;
		}
		if (this.selectedRow >= 0 && this.selectedRow < this.entries.size()) {
			this.selectedEntry = (Notice)this.entries.get(this.selectedRow);
			if (this.selectedEntry != null && this.selectedEntry.id != GameScreen2.localPlayer.id) {
				ObjectList pButtonList = new ObjectList();
				pButtonList.add(this.actionButton);
				if (this.selectedRow != 0) {
					pButtonList.add(this.dismissButton);
				}
				GameCanvas.tipBox.showTip(pButtonList, 2, this.selectedEntry.title);
			}
		}
	}

	/**
	 * Centers a slotWidth-wide card on x0. With the default width of 120 and x0 at 160, the left
	 * edge is at 100. The portrait is centered 15 pixels in and at half the card height. The
	 * subtitle sits at three halves of the line height; the halving is done first, so a line
	 * height of 13 gives 6 times 3, which is 18.
	 */
	public static void drawPlayerCard(ScaledGraphics g, int x0, int y, Notice slot) {
		if (slot == null) {
			return;
		}
		int n = x0 - slotWidth / 2;
		PanelRenderer.drawCornerFrame(g, n, y, slotWidth, slotHeight, (byte)1, 2);
		ContactListPanel.portraitRenderer.drawFrame(slot.state, n + 15, y + slotHeight / 2, 0, 3, g);
		Fonts.smallFont.drawString(g, slot.title, n + 30, y + GameCanvas.lineHeight / 2, 0);
		Fonts.FontRenderer.drawString(g, slot.subtitle, n + 35, y + GameCanvas.lineHeight / 2 * 3, 0);
	}

	public final void drawEntry(ScaledGraphics g, Notice slot, int x0, int y, int index, int width) {
		if (slot == null) {
			return;
		}
		String string = slot.title;
		Fonts.smallFont.drawString(g, string, x0 + 25, y, 0);
		Fonts.FontRenderer.drawString(g, slot.subtitle, x0 + 30, y + GameCanvas.lineHeight, 0);
		// The portrait is centered half a gap below y. The badge for an active entry is drawn 8
		// pixels right of that center and 8 pixels above it.
		ContactListPanel.portraitRenderer.drawFrame(slot.state, x0 + 10, y + this.gap / 2, 0, 3, g);
		if (slot.active) {
			g.drawImage(ContactListPanel.badgeImage, x0 + 10 + 8, y + this.gap / 2 - 8, 3);
		}
		// A separator is drawn only between entries, never after the last one. With lineY at y
		// minus 6, a 2-pixel band sits at y plus gap minus 4. A 4-pixel band that is 1 pixel
		// narrower on each side sits at y plus gap minus 5, which gives the separator tapered
		// ends.
		if (index < this.entries.size() - 1) {
			// separator line below the entry
			int lineY = y - 6;
			g.setColor(PanelRenderer.bannerColors[4]);
			g.fillRect(x0 + 4, lineY + 3 + this.gap - 1, width - 8, 2);
			g.fillRect(x0 + 4 + 1, lineY + 3 + this.gap - 2, width - 8 - 2, 4);
		}
		// On touch screens every row except row 0 gets a sprite at its right edge, matching
		// onConfirm, which offers dismiss only below row 0.
		if (index != 0 && GameCanvas.touchEnabled) {
			g.drawImage(PanelRenderer.sprite10, x0 + width, y + this.gap / 2, 3);
		}
	}

	/**
	 * For type 2 entries, this removes the first friend-list tab whose name matches the title
	 * exactly, then clamps the selected tab to the new last index. The entry is then removed from
	 * this list. When touch is allowed, selectedRow is clamped so it does not point past the end.
	 */
	public final void onEntryClick(Notice slot) {
		if (slot != null) {
			if (slot.active) {
				slot.active = false;
			}
			if (slot.type == 2) {
				String title = slot.title;
				for (int i = 0; i < GameCanvas.friendList.tabs.size(); i++) {
					if (((ChatTab)GameCanvas.friendList.tabs.get(i)).name.compareTo(title) == 0) {
						GameCanvas.friendList.tabs.removeAt(i);
						break;
					}
				}
				GameCanvas.friendList.selectedTab = PanelRenderer.clampIndex(GameCanvas.friendList.selectedTab, GameCanvas.friendList.tabs.size() - 1, false);
			}
			this.entries.remove(slot);
			this.refreshSelection();
			if (GameCanvas.isTouchAllowed()) {
				this.selectedRow = PanelRenderer.clampIndex(this.selectedRow, this.entries.size() - 1, false);
			}
			GameScreen2.countSelected();
		}
	}

	/**
	 * Nulls the shared widget and images and zeroes the slot size. initStatics restores the size.
	 */
	public static void clearStatics() {
		ContactListPanel.addButton = null;
		ContactListPanel.portraitRenderer = null;
		ContactListPanel.badgeImage = null;
		ContactListPanel.slotWidth = 0;
		ContactListPanel.slotHeight = 0;
	}
}
