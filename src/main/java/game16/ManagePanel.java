/*
 * Lists entries with an icon, name and label, and lets the user open, remove or act on the
 * selected one through commands 15 to 26. The constructor sizes the list area, creates one widget
 * per command and chooses bottom-row buttons by input mode. onConfirm and onSelect lead to
 * onCommand, which mostly sends the selected entry's key to the server, removes the entry locally,
 * re-lays the list and closes open dialogs. The static card size and icons are shared by drawCard
 * and drawMember, and clearStatics zeroes them until initStatics runs again.
 */
package game16;

public final class ManagePanel extends ListDialog {
	private Widget openButton;
	public Widget removeButton;
	public Widget discardButton;
	public Widget deleteButton;
	public Widget copyButton;
	public Widget moveButton;
	public Widget chooseButton;
	public Widget sendButton;
	public Widget renameButton;
	public Widget onButton;
	public Widget offButton;
	public Widget shareButton;
	public static Widget exportButton;
	/**
	 * Sprite frames indexed by each entry's state; both drawing methods use it without a null
	 * check, so it must be assigned before any entry is drawn.
	 */
	public static SpriteFrames itemIcon;
	public static ScaledImage favoriteIcon;
	public static int itemWidth;
	public static int itemHeight;

	static {
		Static.regClass(116);
		initClass();
	}
	
	public static void initStatics() {
		itemWidth = 120;
		itemHeight = 40;
	}

	public static void initClass() {
		Loader.addValue(79);
		initStatics();
	}
	
	public ManagePanel(ItemList list) {
		super((byte)-3, list, UiText.EventsTitle, 180, 180);
		// The list fills the panel below the header, with a further Widget.defaultHeight taken off
		// on key-only devices to leave room for the bottom button row.
		this.listHeight = this.height - GameCanvas2.headerHeight - 10;
		if(!GameCanvas2.hasPointerEvents) {
			this.listHeight -= Widget.defaultHeight;
		}

		this.layoutScrollBar();
		this.openButton = new Widget(UiText.ViewButton, 15, this);
		this.removeButton = new Widget(UiText.AddFriendButton, 16, this);
		this.discardButton = new Widget(UiText.AcceptButton, 17, this);
		this.deleteButton = new Widget(UiText.Delete, 18, this);
		exportButton = new Widget(UiText.AcceptButton, 19, this);
		this.copyButton = new Widget(UiText.AcceptButton, 20, this);
		this.moveButton = new Widget(UiText.AcceptButton, 21, this);
		this.chooseButton = new Widget(UiText.InfoButton, 22, this);
		this.sendButton = new Widget(UiText.ViewButton, 23, this);
		this.renameButton = new Widget(UiText.AcceptButton, 24, this);
		// Both toggle widgets send command 25; their index, 0 or 1, picks the first byte sent in
		// onCommand.
		this.onButton = new Widget(UiText.AcceptButton, 25, 0, this);
		this.offButton = new Widget(UiText.CancelButton, 25, 1, this);
		this.shareButton = new Widget(UiText.AcceptButton, 26, this);
		this.buttons.clear();
		if(!GameCanvas2.hasPointerEvents) {
			this.buttons.add(this.openButton);
		}

		if(GameCanvas2.hasPointerEvents) {
			// On pointer devices the primary button is shown as the base dialog's fireImages,
			// which the base class draws and handles, rather than in the button row.
			this.fireImages = this.primaryButton;
		} else {
			this.buttons.add(this.primaryButton);
		}

		this.pvpIcons = this.primaryButton;
		this.defaultButton = this.openButton;
		this.focusIndex = 0;
		this.clickScrolls = true;
		this.layoutRowAt(0, this.buttons);
	}

	/**
	 * Without pointer input focus goes back to the first button whenever the panel is created, and
	 * the button row is laid out again either way.
	 */
	public final void onCreate() {
		if(!GameCanvas2.hasPointerEvents) {
			this.focusIndex = 0;
		}

		this.layoutRowAt(0, this.buttons);
	}

	public final void onCommand(int command, int index) {
		// Command 2 counts the selection, then returns to the parent's own parent, or closes the
		// message box if there is no parent; it does not reach the base handler.
		if(command == 2) {
			GameScene2.countSelected();
			if(this.parent != null) {
				this.parent.openFrom(this.parent.parent);
			} else {
				GameCanvas2.messageBox.close();
			}

		} else {
			if(command == 15) {
				// The selected member is refreshed from selectedRow only when the row is in range;
				// otherwise the earlier selection is opened.
				if(this.selectedRow >= 0 && this.selectedRow < this.members.size()) {
					this.selectedMember = (ChatEntry)this.members.get(this.selectedRow);
				}

				if(this.selectedMember != null) {
					this.selectedMember.open();
				}
				return;
			} else if(command == 16) {
				// Commands 16, 17, 19, 20 and 21 share a pattern: send the key, drop the entry
				// from the local list, re-lay out, and close every dialog.
				if(this.selectedMember != null) {
					PacketSender.getInstance().sendByteInt((byte)3, this.selectedMember.key);
					this.members.remove(this.selectedMember);
					this.refreshLayout();
					GameCanvas2.closeAllDialogs();
				}
				return;
			} else if(command == 17) {
				if(this.selectedMember != null) {
					PacketSender.getInstance().sendByteOptionalShort((byte)4, (short)this.selectedMember.key);
					this.members.remove(this.selectedMember);
					this.refreshLayout();
					GameCanvas2.closeAllDialogs();
				}
				return;
			} else if(command == 18) {
				// Delete goes through onMemberClick, which also clears the pending flag and any
				// matching chat tab.
				this.onMemberClick(this.selectedMember);
				GameCanvas2.closeAllDialogs();
				return;
			} else if(command == 19) {
				if(this.selectedMember != null) {
					PacketSender.getInstance().sendByteShortByte((byte)1, (short)this.selectedMember.key, this.selectedMember.variant);
					this.members.remove(this.selectedMember);
					this.refreshLayout();
					GameCanvas2.closeAllDialogs();
				}
				return;
			} else if(command == 20) {
				if(this.selectedMember != null) {
					PacketSender.getInstance().sendItemAction((byte)6, (short)this.selectedMember.key, (byte)0, 1, "");
					this.members.remove(this.selectedMember);
					this.refreshLayout();
					GameCanvas2.closeAllDialogs();
				}
				return;
			} else if(command == 21) {
				if(this.selectedMember != null) {
					PacketSender.getInstance().sendByteOptionalShort((byte)6, (short)this.selectedMember.key);
					this.members.remove(this.selectedMember);
					this.refreshLayout();
					GameCanvas2.closeAllDialogs();
				}
				return;
			} else if(command == 22) {
				if(this.selectedMember != null) {
					GameScene2.sendChat(this.selectedMember.name);
					UpgradePanel2.selectedEntry = this.selectedMember;
				}
			} else if(command == 23) {
				// Opens a world-map tab named after the entry, unless the world map is already the
				// main screen.
				if(this.selectedMember != null && GameCanvas2.mainScreen != GameCanvas2.worldMap) {
					GameCanvas2.worldMap.addTab(this.selectedMember.name, "", "", (byte)0, true);
					GameCanvas2.worldMap.openFrom(GameCanvas2.mainScreen);
				}
				return;
			} else if(command == 24) {
				if(this.selectedMember != null) {
					PacketSender.getInstance().sendTypedItem((byte)12, "", (short)this.selectedMember.key, (byte)0);
				}
			} else if(command == 25) {
				if(this.selectedMember != null) {
					// Index 0 (the accept widget) sends 1 and index 1 (the cancel widget) sends 2.
					PacketSender.getInstance().sendByteShortByteCmdB(index == 0?(byte)1:(byte)2, (short)this.selectedMember.key, this.selectedMember.variant);
					GameCanvas2.closeAllDialogs();
				}
			} else if(command == 26) {
				if(this.selectedMember != null) {
					PacketSender.getInstance().sendSudoCommand((byte)18, this.selectedMember.name, (short)this.selectedMember.key);
				}
			}

			super.onCommand(command, index);
		}
	}

	public final void onSelect() {
		this.openButton.activate();
	}

	public final void onConfirm() {
		if(this.members.size() == 0) {
			;
		} else {
			if(this.selectedRow >= 0 && this.selectedRow < this.members.size()) {
				this.selectedMember = (ChatEntry)this.members.get(this.selectedRow);
				// The player's own entry gets no menu, and row 0 is offered open but not delete.
				if(this.selectedMember != null && this.selectedMember.key != GameScene2.playerState.id) {
					ItemList options = new ItemList();
					options.add(this.openButton);
					if(this.selectedRow != 0) {
						options.add(this.deleteButton);
					}

					GameCanvas2.tooltip.showOptions(options, 2, this.selectedMember.name);
				}
			}
		}
	}

	public final void onMemberClick(ChatEntry entry) {
		if(entry != null) {
			if(entry.pending) {
				entry.pending = false;
			}

			// For kind 2 the first chat tab whose text equals the entry name is removed, and the
			// selected tab is clamped to the shorter tab list.
			if(entry.kind == 2) {
				// also close the chat tab opened for this entry
				String name = entry.name;
				TabbedChatPanel chatPanel = GameCanvas2.worldMap;

				for(int tab = 0; tab < chatPanel.tabs.size(); ++tab) {
					if(((ChatLine)chatPanel.tabs.get(tab)).text.compareTo(name) == 0) {
						chatPanel.tabs.removeAt(tab);
						break;
					}
				}

				chatPanel.selectedIndex = Draw.clampIndex(chatPanel.selectedIndex, chatPanel.tabs.size() - 1, false);
			}

			this.members.remove(entry);
			this.refreshLayout();
			// On touch devices the selection is clamped so it does not point past the shortened
			// list.
			if(GameCanvas2.canUseTouch()) {
				this.selectedRow = Draw.clampIndex(this.selectedRow, this.members.size() - 1, false);
			}

			GameScene2.countSelected();
		}
	}

	public static void drawCard(Painter g, int centerX, int top, ChatEntry entry) {
		if(entry == null) {
			;
		} else {
			// The card is centred on the given x; for example, centerX 120 with width 120 puts its
			// left edge at 60.
			centerX -= itemWidth / 2;
			Draw.drawFrame(g, centerX, top, itemWidth, itemHeight, (byte)1, 2);
			itemIcon.draw(entry.state, centerX + 15, top + itemHeight / 2, 0, 3, g);
			Fonts.normalFont.draw(g, entry.name, centerX + 30, top + GameCanvas2.lineHeight / 2, 0);
			// The label is drawn one and a half line heights below the top, under the name.
			Fonts.FontRenderer.draw(g, entry.label, centerX + 35, top + GameCanvas2.lineHeight / 2 * 3, 0);
		}
	}

	public final void drawMember(Painter g, ChatEntry entry, int left, int top, int row, int width) {
		if(entry == null) {
			;
		} else {
			String name = entry.name;
			Fonts.normalFont.draw(g, name, left + 25, top, 0);
			Fonts.FontRenderer.draw(g, entry.label, left + 30, top + GameCanvas2.lineHeight, 0);
			itemIcon.draw(entry.state, left + 10, top + this.gap / 2, 0, 3, g);
			// Pending entries get a small overlay image at the icon's lower right.
			if(entry.pending) {
				g.drawImage(favoriteIcon, left + 10 + 8, top + this.gap / 2 - 8, 3);
			}

			if(row < this.members.size() - 1) {
				// separator line below every row but the last
				g.setColor(Draw.separatorColors[4]);
				// The two overlapping fills give a separator 2 pixels tall across the row and 4
				// pixels tall slightly inset, just above the next row.
				g.fillRect(left + 4, top - 6 + 3 + this.gap - 1, width - 8, 2);
				g.fillRect(left + 4 + 1, top - 6 + 3 + this.gap - 2, width - 8 - 2, 4);
			}

			// Row 0 gets no arrow, just as onConfirm gives it no delete option.
			if(row != 0 && GameCanvas2.hasPointerEvents) {
				g.drawImage(Draw.arrowIcon, left + width, top + this.gap / 2, 3);
			}

		}
	}

	public static void clearStatics() {
		exportButton = null;
		itemIcon = null;
		favoriteIcon = null;
		itemWidth = 0;
		itemHeight = 0;
	}
}
