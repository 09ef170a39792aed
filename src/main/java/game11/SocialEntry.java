/*
 * Stores one social request or notice and shows the dialog for it. The static addEntry method
 * records incoming requests in the shared Hero2.socialList. It first lets the spam-filter check
 * turn some types into a system chat line. Otherwise it reuses the entry with the same name and
 * type, or creates one. It then sets the state for that type and queues a HUD popup only when the
 * entry is new. When the player opens an entry, showMenu clears its pending flag and picks the
 * buttons and prompt from listType.
 */
package game11;

public class SocialEntry {

	public int uid;
	public String name;
	public int delay;
	public int ticks;
	/**
	 * Set only by addEntry; showMenu uses it as the number in the duel prompts for type 3.
	 */
	private int count;
	public int score;
	public int rating;
	public byte listType;
	public short world;
	public short worldFlag;
	public byte state;
	public byte flags;
	public String previousName;
	public String note;
	/**
	 * Set only for type 5, as the name followed by prevName; it becomes the whole prompt of that
	 * dialog.
	 */
	private String fullName;
	public String clanName;
	public byte iconA;
	public byte iconB;
	public byte iconC;
	public String details;
	public Actor profile;
	public SlidingRow owner;
	public int rank;
	public int lastLogin;
	public boolean muted;
	public boolean pending;
	public short styleA;
	public short styleB;
	public short styleC;
	public byte subType;
	public LabelItem extra;
	public byte kind;
	public byte index;
	public byte slot;
	public int posX;
	public int posY;
	public int posZ;

	public void setStyle(short style, short style2, short style3) {
		styleA = style;
		styleB = style2;
		styleC = style3;
	}

	public void setIdentity(String name, short world, byte type, byte flag) {
		this.name = name;
		this.world = world;
		kind = type;
		worldFlag = flag;
	}

	public void setCoords(int x, int y, int z) {
		posX = x;
		posY = y;
		posZ = z;
	}

	public SocialEntry() {
	}

	/**
	 * Starts previousName as empty rather than null, and marks slot, index and posZ as unset with
	 * -1.
	 */
	public SocialEntry(int uid) {
		previousName = "";
		kind = 0;
		slot = -1;
		index = -1;
		pending = false;
		muted = false;
		score = 0;
		rating = 0;
		this.uid = uid;
		posZ = -1;
	}

	public static void addEntry(int uid, byte type, String name, String prevName, int count, int kind) {
		// Requests filtered by the spam filter only produce a chat line
		boolean handled = false;
		// The filter code and the chat suffix index differ from the type: type 0 uses 2, type 1
		// uses 3, type 4 uses 4, and type 3 uses 5. Types 2 and 5 to 7 skip the check.
		if (type == 0) {
			if (SpamFilterScreen.isAllowed(2, "")) {
				String label = GameText.systemLabel;
				StringBuffer sb = new StringBuffer(String.valueOf(name));
				sb.append(GameText.chatActionSuffixes[2]);
				sb.append(MainCanvas.getClockText());
				sb.append("\n");
				MainCanvas.friendsScreen.addChatLine(label, "", sb.toString(), (byte) 1, false);
				handled = true;
			}
		} else if (type == 1) {
			if (SpamFilterScreen.isAllowed(3, "")) {
				String label = GameText.systemLabel;
				StringBuffer sb = new StringBuffer(String.valueOf(name));
				sb.append(GameText.chatActionSuffixes[3]);
				sb.append(MainCanvas.getClockText());
				sb.append("\n");
				MainCanvas.friendsScreen.addChatLine(label, "", sb.toString(), (byte) 1, false);
				handled = true;
			}
		} else if (type == 4) {
			if (SpamFilterScreen.isAllowed(4, "")) {
				String label = GameText.systemLabel;
				StringBuffer sb = new StringBuffer(String.valueOf(name));
				sb.append(GameText.chatActionSuffixes[4]);
				sb.append(MainCanvas.getClockText());
				sb.append("\n");
				MainCanvas.friendsScreen.addChatLine(label, "", sb.toString(), (byte) 1, false);
				handled = true;
			}
		} else if (type == 3) {
			if (SpamFilterScreen.isAllowed(5, "")) {
				String label = GameText.systemLabel;
				StringBuffer sb = new StringBuffer(String.valueOf(name));
				sb.append(GameText.chatActionSuffixes[5]);
				sb.append(MainCanvas.getClockText());
				sb.append("\n");
				MainCanvas.friendsScreen.addChatLine(label, "", sb.toString(), (byte) 1, false);
				handled = true;
			}
		}
		if (handled) {
			return;
		}
		// Matching needs both name and type, so the same name arriving as type 0 and as type 1
		// gives two entries. A reused entry keeps its old uid and ignores the uid argument.
		SocialEntry entry = findByName(name, type);
		boolean isNew = false;
		if (entry == null) {
			entry = new SocialEntry(uid);
			isNew = true;
		}
		entry.listType = type;
		entry.name = name;
		entry.pending = true;
		entry.previousName = prevName;
		entry.count = count;
		// State follows listType: 0→1, 1→2, 2→0, 3→3, 4→4, 5→2, 6→5, 7→6. Other types keep the
		// state they had.
		if (entry.listType == 0) {
			entry.state = 1;
			if (isNew) {
				GameHud.queuePopup(entry);
			}
		} else if (entry.listType == 1) {
			entry.state = 2;
			if (isNew) {
				GameHud.queuePopup(entry);
			}
		} else if (entry.listType == 2) {
			entry.state = 0;
			entry.pending = false;
			// Type 2 starts not pending. It becomes pending and gets a popup only when the name
			// differs from the incoming-messages label and prevName is not empty.
			if (name.compareTo(GameText.incomingMessagesLabel) != 0 && prevName.length() > 0) {
				if (isNew) {
					GameHud.queuePopup(entry);
				}
				entry.pending = true;
			}
		} else if (entry.listType == 3) {
			entry.state = 3;
			entry.subType = (byte) kind;
			if (isNew) {
				GameHud.queuePopup(entry);
			}
		} else if (entry.listType == 4) {
			entry.state = 4;
			if (isNew) {
				GameHud.queuePopup(entry);
			}
		} else if (entry.listType == 5) {
			entry.state = 2;
			// previousName takes the sender name. Names longer than 16 characters are cut to their
			// first 15, so a 20-character name keeps 15 and a 16-character name stays whole.
			// Because name is then set to the join-group label, later type-5 lookups compare
			// against that label.
			entry.fullName = String.valueOf(name) + prevName;
			entry.previousName = name;
			if (entry.previousName.length() > 16) {
				entry.previousName = entry.previousName.substring(0, 15);
			}
			entry.name = GameText.joinGroupLabel;
			if (isNew) {
				GameHud.queuePopup(entry);
			}
		} else if (entry.listType == 6) {
			entry.state = 5;
			if (isNew) {
				GameHud.queuePopup(entry);
			}
		} else if (entry.listType == 7) {
			entry.state = 6;
			entry.subType = (byte) kind;
			if (isNew) {
				GameHud.queuePopup(entry);
			}
		}
		if (isNew) {
			Hero2.socialList.add(entry);
		}
		// Called after every stored change, including updates to existing entries.
		GameScene.countSelected();
	}

	/**
	 * Linear scan of the given list that returns the first entry with a matching uid, or null if
	 * none matches.
	 */
	public static SocialEntry findById(int uid, ObjectList list) {
		for (int i = 0; i < list.size(); ++i) {
			SocialEntry entry = (SocialEntry) list.get(i);
			if (entry.uid == uid) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Exact, case-sensitive name match over Hero2.socialList that returns the first hit, or null.
	 */
	public static SocialEntry findByName(String name, byte type) {
		for (int i = 0; i < Hero2.socialList.size(); ++i) {
			SocialEntry entry = (SocialEntry) Hero2.socialList.get(i);
			if (entry.name.compareTo(name) == 0 && entry.listType == type) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Only 0, 1 and 2 have their own labels; any other value, negative ones included, gets the
	 * sailor label.
	 */
	public static String typeName(byte type) {
		if (type == 0) {
			return GameText.captainLabel;
		}
		if (type == 1) {
			return GameText.firstMateLabel;
		}
		if (type == 2) {
			return GameText.navigatorLabel;
		}
		return GameText.sailorLabel;
	}

	public void showMenu() {
		if (pending) {
			pending = false;
		}
		// Runs after pending is cleared, so the count no longer includes this entry.
		GameScene.countSelected();
		ObjectList choices = new ObjectList();
		switch (listType) {
			case 0: {
				choices.add(MainCanvas.minimap.sellButton);
				choices.add(MainCanvas.minimap.useButton);
				MainCanvas.showChoice(String.valueOf(name) + " " + GameText.addFriendPrompt, choices, true);
				return;
			}
			case 1: {
				choices.add(MainCanvas.minimap.transferButton);
				choices.add(MainCanvas.minimap.useButton);
				MainCanvas.showChoice(String.valueOf(name) + GameText.inviteToGroupQuestion, choices, true);
				return;
			}
			case 2: {
				// On the friends screen, type 2 opens nothing.
				if (MainCanvas.currentScreen == MainCanvas.friendsScreen) {
					break;
				}
				// Without pointer events, a named chat gets a confirmation dialog. With pointer
				// events, or for the incoming-messages entry, it opens the chat directly. It adds
				// an empty line for the name and switches to the friends screen, which can later
				// return to the current screen.
				if (!MainCanvas.hasPointerEvents && name.compareTo(GameText.incomingMessagesLabel) != 0) {
					choices.add(MainCanvas.minimap.giftButton);
					choices.add(MainCanvas.minimap.useButton);
					MainCanvas.showChoice(String.valueOf(GameText.chatTalkLabel) + " " + name, choices, true);
					return;
				}
				MainCanvas.friendsScreen.addChatLine(name, "", "", (byte) 0, true);
				MainCanvas.friendsScreen.activateFrom(MainCanvas.currentScreen);
				return;
			}
			case 3: {
				choices.add(ItemActionPanel.removeButton);
				choices.add(MainCanvas.minimap.inspectButton);
				choices.add(MainCanvas.minimap.useButton);
				// subType comes from addEntry's kind argument; 1 picks the ruby wording. The count
				// is formatted as a decimal string, so a count of 50 fills in "50".
				String msg = (subType == 1)
						? TextUtil.format(GameText.duelRubyFormat, new String[]{name, new StringBuffer().append(count).toString()})
						: TextUtil.format(GameText.duelInviteFormat, new String[]{name, new StringBuffer().append(count).toString()});
				MainCanvas.showChoice(msg, choices, true);
				return;
			}
			case 4: {
				choices.add(MainCanvas.minimap.dropButton);
				choices.add(MainCanvas.minimap.useButton);
				MainCanvas.showChoice(String.valueOf(name) + " " + GameText.tradeInviteText, choices, true);
				return;
			}
			case 5: {
				choices.add(MainCanvas.minimap.equipButton);
				choices.add(MainCanvas.minimap.useButton);
				MainCanvas.showChoice(fullName, choices, true);
				return;
			}
			case 6: {
				choices.add(MainCanvas.minimap.unequipButton);
				choices.add(MainCanvas.minimap.useButton);
				MainCanvas.showChoice(String.valueOf(name) + GameText.crewInviteText, choices, true);
				return;
			}
			case 7: {
				choices.add(MainCanvas.minimap.upButton);
				choices.add(MainCanvas.minimap.downButton);
				MainCanvas.showChoice(String.valueOf(name) + GameText.crewDuelFormat, choices, true);
				return;
			}
			case 8: {
				choices.add(MainCanvas.minimap.releaseButton);
				choices.add(MainCanvas.minimap.useButton);
				// This is the only dialog shown with false as its last argument.
				MainCanvas.showChoice(String.valueOf(name) + GameText.wantMasterSuffix, choices, false);
				break;
			}
			default: {
			}
		}
	}
}
