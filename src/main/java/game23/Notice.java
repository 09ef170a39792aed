/*
 * Tracks pending notifications (friend, group, duel and trade requests, messages, group-join
 * requests) shown in the notice panel. post either reuses a notice from the shared Player2.notices
 * list, matched by title or stored sender name plus type, or creates one, then sets its state per
 * type. Only newly created notices are registered with NoticePanel and appended to
 * Player2.notices, so repeat posts update one entry in place. show later clears the unread flag
 * and opens a dialog whose buttons depend on the type, and both methods refresh
 * GameScreen2.countSelected afterward.
 */
package game23;

public class Notice {
	public String title;
	public String subtitle;
	private String senderName;
	public String extra;
	public String label;
	public int id;
	private int count;
	public int index;
	public int offset;
	public int x;
	public int y;
	public byte type;
	public byte state;
	public byte mode;
	public byte variant;
	public byte kind;
	public byte prevKind;
	public byte slot;
	public short width;
	public short height;
	public short depth;
	public boolean active;
	public boolean dirty;
	public byte priority;
	public byte repeat;
	public byte locked;
	public int score;
	public int total;
	public int rank;
	public int stamp;
	public int serial;
	public Character2 anchor;
	public short tier;
	public short flags;
	public String url;
	private String fullText;
	public ItemBar icon;
	public TextLabel detail;

	public Notice() {
	}

	/**
	 * Sets defaults for a fresh notice; title stays null here, so post assigns it before the
	 * notice joins the list that findByTextAndType reads.
	 */
	public Notice(int noticeId) {
		subtitle = "";
		kind = 0;
		prevKind = -1;
		slot = -1;
		active = false;
		dirty = false;
		score = 0;
		total = 0;
		id = noticeId;
		index = -1;
	}

	public void setSize(short i, short j, short k) {
		width = i;
		height = j;
		depth = k;
	}

	/**
	 * The byte argument l is widened into the short flags field.
	 */
	public void setContent(String s, short i, byte k, byte l) {
		title = s;
		tier = i;
		kind = k;
		flags = l;
	}

	public void setPosition(int x, int y, int idx) {
		this.x = x;
		this.y = y;
		index = idx;
	}

	/**
	 * Only 0, 1 and 2 have their own labels; every other value, negative ones included, falls
	 * through to the sailor label.
	 */
	public static String typeName(byte typeId) {
		if (typeId == 0) {
			return GameText.captainLabel;
		} else if (typeId == 1){
			return GameText.firstMateLabel;
		} else if (typeId == 2){
			return GameText.navigatorLabel;
		}
		return GameText.sailorLabel;
	}
	
	/**
	 * Blocked posts return before GameScreen2.countSelected runs, so the count is only refreshed
	 * when a notice is actually stored or updated.
	 */
	public static void post(int postId, byte postType, String noticeTitle, String noticeSubtitle, int noticeCount, int noticeVariant) {
		Notice existingNotice = null;
		// Blocked senders only get a system line in the chat
		if (postType == 0 && PvpScreen.isSpamBlocked(2, "")) {
			GameCanvas.friendList.addMessage(GameText.systemLabel, "", new StringBuffer(String.valueOf(noticeTitle)).append(GameText.chatActionSuffixes[2]).append(GameCanvas.getGameTime()).append("\n").toString(), (byte) 1, false);
			return;
		} else if (postType == 1 && PvpScreen.isSpamBlocked(3, "")) {
			GameCanvas.friendList.addMessage(GameText.systemLabel, "", new StringBuffer(String.valueOf(noticeTitle)).append(GameText.chatActionSuffixes[3]).append(GameCanvas.getGameTime()).append("\n").toString(), (byte) 1, false);
			return;
		} else if (postType == 4 && PvpScreen.isSpamBlocked(4, "")) {
			GameCanvas.friendList.addMessage(GameText.systemLabel, "", new StringBuffer(String.valueOf(noticeTitle)).append(GameText.chatActionSuffixes[4]).append(GameCanvas.getGameTime()).append("\n").toString(), (byte) 1, false);
			return;
		} else if (postType == 3 && PvpScreen.isSpamBlocked(5, "")) {
			GameCanvas.friendList.addMessage(GameText.systemLabel, "", new StringBuffer(String.valueOf(noticeTitle)).append(GameText.chatActionSuffixes[5]).append(GameCanvas.getGameTime()).append("\n").toString(), (byte) 1, false);
			return;
		} else {
			// Reusing a match keeps one entry per sender and type, so a second request from the
			// same name overwrites subtitle and count instead of adding a row.
			existingNotice = findByTextAndType(noticeTitle, postType);
			boolean createdNotice = false;
			if (existingNotice == null) {
				existingNotice = new Notice(postId);
				createdNotice = true;
			}
			existingNotice.type = postType;
			existingNotice.title = noticeTitle;
			existingNotice.active = true;
			existingNotice.subtitle = noticeSubtitle;
			// count is read back by show when it formats the duel invite text.
			existingNotice.count = noticeCount;
			//Friend request
			if (existingNotice.type == 0) {
				existingNotice.state = 1;
				if (createdNotice) {
					NoticePanel.addNotice(existingNotice);
				}
			} else if (existingNotice.type == 1) {
				existingNotice.state = 2;
				if (createdNotice) {
					NoticePanel.addNotice(existingNotice);
				}
			//Message
			} else if (existingNotice.type == 2) {
				// A message notice starts inactive and stays off the panel when its title is the
				// incoming-message label or its subtitle is empty; a new one is still appended to
				// Player2.notices below.
				existingNotice.state = 0;
				existingNotice.active = false;
				if (noticeTitle.compareTo(GameText.incomingMsgLabel) != 0 && noticeSubtitle.length() > 0) {
					if (createdNotice) {
						NoticePanel.addNotice(existingNotice);
					}
					existingNotice.active = true;
				}
			//Duel request
			} else if (existingNotice.type == 3) {
				existingNotice.state = 3;
				existingNotice.variant = (byte) noticeVariant;
				if (createdNotice) {
					NoticePanel.addNotice(existingNotice);
				}
			} else if (existingNotice.type == 4) {
				existingNotice.state = 4;
				if (createdNotice) {
					NoticePanel.addNotice(existingNotice);
				}
			} else if (existingNotice.type == 5) {
				existingNotice.state = 2;
				// fullText keeps the sender joined to the body for the dialog in show, because
				// title and subtitle are overwritten just after.
				existingNotice.fullText = new StringBuffer(String.valueOf(noticeTitle)).append(noticeSubtitle).toString();
				existingNotice.subtitle = noticeTitle;
				// Names longer than 16 characters are cut to their first 15, so a 20-character
				// name shows 15 characters while a 16-character name is kept whole.
				if (existingNotice.subtitle.length() > 16) {
					existingNotice.subtitle = existingNotice.subtitle.substring(0, 15);
				}
				// The title becomes the label; the sender is kept for the next type 5 lookup.
				existingNotice.senderName = noticeTitle;
				existingNotice.title = GameText.joinGroupLabel;
				if (createdNotice) {
					NoticePanel.addNotice(existingNotice);
				}
			} else if (existingNotice.type == 6) {
				existingNotice.state = 5;
				if (createdNotice) {
					NoticePanel.addNotice(existingNotice);
				}
			//Group duel invite
			} else if (existingNotice.type == 7) {
				existingNotice.state = 6;
				existingNotice.variant = (byte) noticeVariant;
				if (createdNotice) {
					NoticePanel.addNotice(existingNotice);
				}
			}
			// Done once after the type branches so every new notice, whatever its type, lands in
			// the shared list that findByTextAndType searches.
			if (createdNotice) {
				Player2.notices.add(existingNotice);
			}
		}
		GameScreen2.countSelected();
	}
	
	/**
	 * Viewing marks the notice read before the count refresh, so the badge drops even when no
	 * dialog follows.
	 */
	public void show() {
		if (active) {
			active = false;
		}
		GameScreen2.countSelected();
		ObjectList buttons = new ObjectList();
		switch (type) {
		//Friend request
		case 0:
			buttons.add(GameCanvas.contactList.blockButton);
			buttons.add(GameCanvas.contactList.dismissButton);
			GameCanvas.showDialog(new StringBuffer(String.valueOf(title)).append(" ").append(GameText.addFriendListPrompt).toString(), buttons, true);
			break;
		case 1:
			buttons.add(GameCanvas.contactList.banButton);
			buttons.add(GameCanvas.contactList.dismissButton);
			GameCanvas.showDialog(new StringBuffer(String.valueOf(title)).append(GameText.groupInvitePromptSuffix).toString(), buttons, true);
			break;
		//Message
		case 2:
			// When the friend list is already the main screen, a message notice opens nothing and
			// only the read flag changes.
			if (GameCanvas.mainScreen != GameCanvas.friendList) {
				// With touch input, or for the generic incoming-message title, the chat opens
				// directly with this sender; otherwise a dialog asks first.
				if (GameCanvas.touchEnabled || title.compareTo(GameText.incomingMsgLabel) == 0) {
					GameCanvas.friendList.addMessage(title, "", "", (byte) 0, true);
					GameCanvas.friendList.enterFrom(GameCanvas.mainScreen);
					return;
				} else {
					buttons.add(GameCanvas.contactList.moveButton);
					buttons.add(GameCanvas.contactList.dismissButton);
					GameCanvas.showDialog(new StringBuffer(String.valueOf(GameText.chatTalkLabel)).append(" ").append(title).toString(), buttons, true);
					return;
				}
			}
			break;
		//Duel request
		case 3:
			buttons.add(ContactListPanel.addButton);
			buttons.add(GameCanvas.contactList.selectButton5);
			buttons.add(GameCanvas.contactList.dismissButton);
			String duelInviteText;
			// Variant 1, stored by post from noticeVariant, picks the ruby-stake wording; count is
			// the second format argument in both texts.
			if (variant == 1) {
				duelInviteText = StringUtil.format(GameText.duelInviteRubyFormat, new String[] {
					title, new StringBuffer().append(count).toString()
				});
			} else {
				duelInviteText = StringUtil.format(GameText.duelInviteFormat, new String[] {
					title, new StringBuffer().append(count).toString()
				});
			}
			GameCanvas.showDialog(duelInviteText, buttons, true);
			break;
		case 4:
			buttons.add(GameCanvas.contactList.inviteButton);
			buttons.add(GameCanvas.contactList.dismissButton);
			GameCanvas.showDialog(new StringBuffer(String.valueOf(title)).append(" ").append(GameText.tradeInviteMsg).toString(), buttons, true);
			break;
		case 5:
			buttons.add(GameCanvas.contactList.whisperButton);
			buttons.add(GameCanvas.contactList.dismissButton);
			GameCanvas.showDialog(fullText, buttons, true);
			break;
		case 6:
			buttons.add(GameCanvas.contactList.renameButton);
			buttons.add(GameCanvas.contactList.dismissButton);
			GameCanvas.showDialog(new StringBuffer(String.valueOf(title)).append(GameText.crewInvitePrompt).toString(), buttons, true);
			break;
		//Group duel invite
		case 7:
			buttons.add(GameCanvas.contactList.muteButton);
			buttons.add(GameCanvas.contactList.unmuteButton);
			GameCanvas.showDialog(new StringBuffer(String.valueOf(title)).append(GameText.crewDuelInviteMsg).toString(), buttons, true);
			break;
		case 8:
			buttons.add(GameCanvas.contactList.noteButton);
			buttons.add(GameCanvas.contactList.dismissButton);
			// Unlike the other cases, this dialog is opened with false as its last argument.
			GameCanvas.showDialog(new StringBuffer(String.valueOf(title)).append(GameText.becomeHelperMsg).toString(), buttons, false);
			break;
		}
	}
	
	/**
	 * Linear scan that returns the first element whose id matches, or null when none does; every
	 * element is cast to Notice.
	 */
	public static Notice findById(int noticeId, ObjectList searchList) {
		for (int listIndex = 0; listIndex < searchList.size(); listIndex++) {
			Notice candidate;
			if ((candidate = (Notice) searchList.get(listIndex)).id == noticeId) {
				return candidate;
			}
		}
		return null;
	}

	public static Notice findByTextAndType(String noticeTitle, byte noticeType) {
		for (int listIndex = 0; listIndex < Player2.notices.size(); listIndex++) {
			Notice candidate;
			// The senderName test is needed because type 5 notices replace their title with the
			// join-group label, so only the stored sender still matches a repeat post from that
			// name.
			if (((candidate = (Notice) Player2.notices.get(listIndex)).title.compareTo(noticeTitle) == 0 || noticeTitle.equals(candidate.senderName)) && candidate.type == noticeType) {
				return candidate;
			}
		}
		return null;
	}
}
