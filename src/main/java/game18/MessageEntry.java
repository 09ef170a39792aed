/*
 * Holds one incoming notice or invite and the logic that files it. addNotification either turns
 * invite types 0, 1, 3 and 4 into a system chat line, when SpamFilterMenu.canSend allows it, or
 * creates or updates an entry in the shared HeroUnit.buyList. New entries are also registered with
 * MapScreen. performAction is run on a stored entry: it clears its pending flag and opens a popup
 * whose buttons and text depend on the type. Both paths call GameScene.countReadyItems after
 * changing pending flags, so the count stays in step with the list.
 */
package game18;

public class MessageEntry {
	public int id;
	public String name;
	public short level;
	public short width, height, depth;
	public String url;
	public String hint;
	public int selectedIndex;
	public ScrollingItemBar icon;
	public Actor owner;
	public int sortOrder, flags, timeout, priority;
	public String label;
	public String text;
	private String fullText;
	private String senderName;
	public int startIndex;
	public int endIndex;
	private int count;
	public short rank;
	public byte type;
	public byte displayMode;
	public byte state;
	public byte subtype;
	public byte slot;
	public byte red, green, blue;
	public ItemLabel target;
	public boolean pending, visible;
	public int score, elapsed;

	public MessageEntry() {
	}

	/**
	 * Unlike the no-argument constructor, which leaves text null and every number at zero, this
	 * one sets text to an empty string and sets slot, selectedIndex and previousKind to -1.
	 */
	public MessageEntry(int id) {
		this.text = "";

		this.kind = 0;
		this.previousKind = -1;
		this.slot = -1;
		this.pending = false;
		this.visible = false;
		this.score = 0;
		this.elapsed = 0;
		this.id = id;
		this.selectedIndex = -1;
	}

	public byte kind;
	public byte previousKind;

	public void setDimensions(short width, short height, short depth) {
		this.width = width;
		this.height = height;
		this.depth = depth;
	}

	/**
	 * The byte rank is widened into the short rank field.
	 */
	public void setValues(String name, short level, byte kind, byte rank) {
		this.name = name;
		this.level = level;
		this.kind = kind;
		this.rank = rank;
	}

	public void setRange(int start, int end, int selected) {
		this.startIndex = start;
		this.endIndex = end;
		this.selectedIndex = selected;
	}

	/**
	 * The type picks both the filter channel and the phrase. Type 0 uses index 2, type 1 uses 3,
	 * type 4 uses 4 and type 3 uses 5. So a type 3 invite that passes the filter becomes "name +
	 * actionPhrases[5] + time" in chat.
	 */
	public static void addNotification(int id, byte type, String name,
			String extra, int count, int subtype) {
		boolean handled = false;

		if (type == 0) {
			if (SpamFilterMenu.canSend(2, "")) {
				MainCanvas.chatPanel.addMessage(
						UiText.systemLabel,
						"",
						name + UiText.actionPhrases[2]
								+ MainCanvas.currentGameTime() + "\n",
						(byte) 1, false);
				handled = true;
			}
		} else if (type == 1) {
			if (SpamFilterMenu.canSend(3, "")) {
				MainCanvas.chatPanel.addMessage(
						UiText.systemLabel,
						"",
						name + UiText.actionPhrases[3]
								+ MainCanvas.currentGameTime() + "\n",
						(byte) 1, false);
				handled = true;
			}
		} else if (type == 4) {
			if (SpamFilterMenu.canSend(4, "")) {
				MainCanvas.chatPanel.addMessage(
						UiText.systemLabel,
						"",
						name + UiText.actionPhrases[4]
								+ MainCanvas.currentGameTime() + "\n",
						(byte) 1, false);
				handled = true;
			}
		} else if (type == 3) {
			if (SpamFilterMenu.canSend(5, "")) {
				MainCanvas.chatPanel.addMessage(
						UiText.systemLabel,
						"",
						name + UiText.actionPhrases[5]
								+ MainCanvas.currentGameTime() + "\n",
						(byte) 1, false);
				handled = true;
			}
		}

		// An invite shown as a chat line leaves the list and the ready count untouched.
		if (handled) {
			return;
		}

		// A match on name or on the stored senderName with the same type reuses the entry. A
		// repeated invite from one sender therefore refreshes its text, count and pending flag
		// instead of adding a duplicate.
		MessageEntry entry = findByNameAndType(name, type);
		boolean isNew = false;

		if (entry == null) {
			entry = new MessageEntry(id);
			isNew = true;
		}

		entry.type = type;
		entry.name = name;
		entry.pending = true;
		entry.text = extra;
		entry.count = count;

		if (entry.type == 0) {
			entry.displayMode = 1;

			if (isNew) {
				MapScreen.addNotice(entry);
			}
		} else if (entry.type == 1) {
			entry.displayMode = 2;

			if (isNew) {
				MapScreen.addNotice(entry);
			}
		} else if (entry.type == 2) {
			// Type 2 entries start not pending. They become pending, and a new one is shown on the
			// map, only when the name differs from the incoming-messages label and the text is
			// non-empty. A new one is still added to buyList at the end either way.
			entry.displayMode = 0;
			entry.pending = false;

			if (name.compareTo(UiText.incomingMessagesLabel) != 0) {
				if (entry.text.length() > 0) {
					if (isNew) {
						MapScreen.addNotice(entry);
					}

					entry.pending = true;
				}
			}
		} else if (entry.type == 3) {
			entry.displayMode = 3;
			entry.subtype = (byte) subtype;

			if (isNew) {
				MapScreen.addNotice(entry);
			}
		} else if (entry.type == 4) {
			entry.displayMode = 4;

			if (isNew) {
				MapScreen.addNotice(entry);
			}
		} else if (entry.type == 5) {
			entry.displayMode = 2;
			entry.fullText = name + extra;
			entry.text = name;

			// Only names longer than 16 characters are cut, and they keep 15. A 20-character name
			// becomes 15 characters, while a 16-character name stays whole.
			if (entry.text.length() > 16) {
				entry.text = entry.text.substring(0, 15);
			}

			// The name is replaced by a fixed label; the sender is kept for later lookups by name.
			entry.senderName = name;
			entry.name = UiText.joinGroupLabel;

			if (isNew) {
				MapScreen.addNotice(entry);
			}
		} else if (entry.type == 6) {
			entry.displayMode = 5;

			if (isNew) {
				MapScreen.addNotice(entry);
			}
		} else if (entry.type == 7) {
			entry.displayMode = 6;
			entry.subtype = (byte) subtype;

			if (isNew) {
				MapScreen.addNotice(entry);
			}
		}

		// Types outside 0 to 7 still reach this point. They are stored with displayMode left at
		// its default of zero, but they are not sent to MapScreen.
		if (isNew) {
			HeroUnit.buyList.add(entry);
		}

		GameScene.countReadyItems();
	}

	/**
	 * Does a linear scan of the given list and returns the first entry with the id, or null if
	 * there is none or the list is empty.
	 */
	public static MessageEntry findById(int id, ObjectList items) {
		int index = 0;

		while (index < items.size()) {
			MessageEntry item = (MessageEntry) items.get(index);

			if (item.id == id) {
				return item;
			}

			index++;
		}

		return null;
	}

	/**
	 * Clears the pending flag before recounting, so the entry just opened no longer counts as
	 * waiting.
	 */
	public void performAction() {
		String key;

		if (this.pending) {
			this.pending = false;
		}

		GameScene.countReadyItems();

		ObjectList menu = new ObjectList();

		switch (this.type) {
		case 1:
			menu.add(MainCanvas.marketPanel.deleteButton4);
			menu.add(MainCanvas.marketPanel.moveUpButton);
			key = this.name + UiText.groupInviteSuffix;
			MainCanvas.showPopup(key, menu, true);
			return;

		case 0:
			menu.add(MainCanvas.marketPanel.buyButton);
			menu.add(MainCanvas.marketPanel.moveUpButton);
			key = this.name + " " + UiText.addFriendMessage;
			MainCanvas.showPopup(key, menu, true);
			return;

		case 2:
			// For chat entries, nothing happens while the chat panel is already showing.
			// Otherwise, pointer devices and the incoming-messages entry open the chat directly,
			// and other entries first get a confirm popup.
			if (MainCanvas.currentScreen != MainCanvas.chatPanel) {
				if (MainCanvas.hasPointerEvents
						|| this.name.compareTo(UiText.incomingMessagesLabel) == 0) {
					MainCanvas.chatPanel.addMessage(this.name, "", "",
							(byte) 0, true);
					MainCanvas.chatPanel
							.openFrom(MainCanvas.currentScreen);
					return;
				} else {
					menu.add(MainCanvas.marketPanel.dropButton);
					menu.add(MainCanvas.marketPanel.moveUpButton);
					key = UiText.chatTabLabel + " " + this.name;
					MainCanvas.showPopup(key, menu, true);
					return;
				}
			}

			return;

		case 3:
			menu.add(MarketPanel.sharedButton);
			menu.add(MainCanvas.marketPanel.inspectButton);
			menu.add(MainCanvas.marketPanel.moveUpButton);

			// subtype was copied from addNotification for type 3. A value of 1 selects the ruby
			// wording, and count fills the second format slot.
			if (this.subtype == 1) {
				key = Screens.format(UiText.duelRubyInviteFormat,
						new String[] { this.name, this.count + "" });
			} else {
				key = Screens.format(UiText.duelInviteFormat, new String[] {
						this.name, this.count + "" });
			}

			MainCanvas.showPopup(key, menu, true);
			return;
			
		case 4:
			menu.add(MainCanvas.marketPanel.renameButton2);
			menu.add(MainCanvas.marketPanel.moveUpButton);
			key = this.name + " " + UiText.tradeInviteMessage;
			MainCanvas.showPopup(key, menu, true);
			return;

		case 5:
			menu.add(MainCanvas.marketPanel.lockButton);
			menu.add(MainCanvas.marketPanel.moveUpButton);
			key = this.fullText;
			MainCanvas.showPopup(key, menu, true);
			return;

		case 6:
			menu.add(MainCanvas.marketPanel.useButton);
			menu.add(MainCanvas.marketPanel.moveUpButton);
			key = this.name + UiText.crewInviteSuffix;
			MainCanvas.showPopup(key, menu, true);
			return;

		case 7:
			menu.add(MainCanvas.marketPanel.equipButton);
			menu.add(MainCanvas.marketPanel.unequipButton);
			key = this.name + UiText.crewDuelInviteFormat;
			MainCanvas.showPopup(key, menu, true);
			return;

		// This is the only case that passes false as the popup's third argument.
		case 8:
			menu.add(MainCanvas.marketPanel.splitButton);
			menu.add(MainCanvas.marketPanel.moveUpButton);
			key = this.name + UiText.apprenticeRequestSuffix;
			MainCanvas.showPopup(key, menu, false);
		}
	}

	/**
	 * Returns the first match in list order. When senderName is null, name.equals(null) is false,
	 * so only the name comparison applies.
	 */
	public static MessageEntry findByNameAndType(String name, byte type) {
		for (int i = 0; i < HeroUnit.buyList.size(); i++) {
			MessageEntry entry = (MessageEntry) HeroUnit.buyList.get(i);

			if ((entry.name.compareTo(name) == 0 || name.equals(entry.senderName)) && entry.type == type) {
				return entry;
			}
		}

		return null;
	}

	/**
	 * Values 0, 1 and 2 get their own labels. Every other value, negatives included, falls through
	 * to the sailor role.
	 */
	public static String getTypeLabel(byte type) {
		if (type == 0) {
			return UiText.captainRole;
		}

		if (type == 1) {
			return UiText.firstMateRole;
		}

		return type == 2 ? UiText.navigatorRole : UiText.sailorRole;
	}
}
