/*
 * SocialEntry holds one incoming social request or notice, along with colour, level, location and
 * display fields that other code reads and writes directly. addEntry drops request kinds that
 * BlockListPanel reports as blocked, then updates or creates an entry in the shared
 * Player2.pendingCoins list, keyed by name and type. New entries are passed once to
 * BattleView.queueReward and appended to that list. activate clears an entry's pending mark and
 * opens a dialog whose buttons depend on type. GameScene.countMarkedEntries is re-run after each
 * of these changes so its count follows the pending flags.
 */
package game10;

public class SocialEntry {

	public short levelId;
	public short levelType;
	public String name;
	public String message;
	private String fullText;
	public String tag;
	private int amount;
	public int timer;
	public int flags;
	public int extra;
	public byte state;
	public byte linkIndex;
	public byte type;
	public byte category;
	public byte flag;
	public byte subtype;
	public byte index;
	public short red;
	public short green;
	public short blue;
	public boolean pending;
	public boolean hidden;
	public int lastSeen;
	public int totalTime;
	public Player3 owner;
	public String displayName;
	public byte mode;
	public byte rankIndex;
	public byte flagsB;
	public IconStrip profile;
	public TextSprite history;
	public int x;
	public int y;
	public int slot;
	public int key;
	public String note;
	public int score;

	public SocialEntry() {
	}

	/**
	 * Sets key to id, which findByKey matches on. linkIndex, index and slot start at -1, and
	 * message starts as an empty string rather than null.
	 */
	public SocialEntry(int id) {
		this.message = "";
		this.state = 0;
		this.linkIndex = -1;
		this.index = -1;
		this.pending = false;
		this.hidden = false;
		this.lastSeen = 0;
		this.totalTime = 0;
		this.key = id;
		this.slot = -1;
	}

	public void setRgb(short r, short g, short b) {
		this.red = r;
		this.green = g;
		this.blue = b;
	}

	public void setDetails(String name, short levelId, byte state, byte levelType) {
		this.name = name;
		this.levelId = levelId;
		this.state = state;
		this.levelType = levelType;
	}

	public void setLocation(int x, int y, int slot) {
		this.x = x;
		this.y = y;
		this.slot = slot;
	}

	/**
	 * Only types 0, 1, 4 and 3 are checked against the block list, using codes 2, 3, 4 and 5 and
	 * the matching inviteSuffixes index. For example, type 3 checks canUse(5) and logs
	 * inviteSuffixes[5]. challengeType is stored only for types 3 and 7.
	 */
	public static void addEntry(int entryID, byte type, String name, String message, int amount, int challengeType) {

		// requests from blocked senders are only reported in the HUD log and never stored
		boolean blocked = false;

		if (type == 0) {
			if (BlockListPanel.canUse(2, "")) {
				blocked = true;
				GameCanvas.hudScreen.showPopup(GameTexts.systemLabel, "", name + GameTexts.inviteSuffixes[2] + GameCanvas.getClockText() + "\n", (byte) 1, false);
			}
		} else if (type == 1) {
			if (BlockListPanel.canUse(3, "")) {
				blocked = true;
				GameCanvas.hudScreen.showPopup(GameTexts.systemLabel, "", name + GameTexts.inviteSuffixes[3] + GameCanvas.getClockText() + "\n", (byte) 1, false);
			}
		} else if (type == 4) {
			if (BlockListPanel.canUse(4, "")) {
				blocked = true;
				GameCanvas.hudScreen.showPopup(GameTexts.systemLabel, "", name + GameTexts.inviteSuffixes[4] + GameCanvas.getClockText() + "\n", (byte) 1, false);
			}
		} else if (type == 3) {
			if (BlockListPanel.canUse(5, "")) {
				blocked = true;
				GameCanvas.hudScreen.showPopup(GameTexts.systemLabel, "", name + GameTexts.inviteSuffixes[5] + GameCanvas.getClockText() + "\n", (byte) 1, false);
			}
		}
		
		if (blocked) {
			return;
		}

		// A repeat request with the same name and type refreshes the existing entry instead of
		// adding a duplicate, and it is not queued again. For type 5 the stored name is replaced
		// by joinGroupLabel, so a later lookup with the raw name finds it only if the two strings
		// are equal.
		SocialEntry target = SocialEntry.findByName(name, type);
		boolean isNew = false;
		if (target == null) {
			isNew = true;
			target = new SocialEntry(entryID); 
		}
		
		target.type = type;
		target.name = name;
		target.pending = true;
		target.message = message;
		target.amount = amount;
		
		if (target.type == 0) {
			target.category = 1;
			if (isNew) {
				BattleView.queueReward(target);
			}
		} else if (target.type == 1) {
			target.category = 2;
			if (isNew) {
				BattleView.queueReward(target);
			}
		} else if (target.type == 2) {
			target.category = 0;
			target.pending = false;
			if (name.compareTo(GameTexts.incomingLabel) != 0 && message.length() > 0) {
			 	if (isNew) {
					BattleView.queueReward(target);
				}
			 	target.pending = true;
			}
		} else if (target.type == 3) {
			target.category = 3;
			target.subtype = (byte) challengeType;
			if (isNew) {
				BattleView.queueReward(target);
			}
		} else if (target.type == 4) {
			target.category = 4;
			if (isNew) {
				BattleView.queueReward(target);
			}
		} else if (target.type == 5) {
			target.category = 2;
			target.fullText = name + message;
			target.message = name;
			if (target.message.length() > 16) {
				target.message = target.message.substring(0, 15);
			}
			target.name = GameTexts.joinGroupLabel;
			if (isNew) {
				BattleView.queueReward(target);
			}
		} else if (target.type == 6) {
			target.category = 5;
			if (isNew) {
				BattleView.queueReward(target);
			}
		} else if (target.type == 7) {
			target.category = 6;
			target.subtype = (byte) challengeType;
			if (isNew) {
				BattleView.queueReward(target);
			}
		}
		
		if (isNew) {
			Player2.pendingCoins.add(target);
		}

		GameScene.countMarkedEntries();
	}

	/**
	 * Linear scan returning the first entry whose key equals id, or null when none matches or the
	 * list is empty.
	 */
	public static SocialEntry findByKey(int id, ObjectList list) {
		for (int i = 0; i < list.size(); i++) {
			SocialEntry element = (SocialEntry) list.get(i);
			if (element.key != id) {
				continue;
			}
			return element;
		}
		return null;
	}

	/**
	 * pending is cleared and the marker count refreshed before any dialog opens. A type outside 0
	 * to 8 shows nothing.
	 */
	public void activate() {
		
		if (this.pending) {
			this.pending = false;
		}
		GameScene.countMarkedEntries();
		
		ObjectList options = new ObjectList();

		switch (this.type) {

			case 0: {
				options.add(GameCanvas.itemScreen.releaseButton);
				options.add(GameCanvas.itemScreen.upButton);
				GameCanvas.showDialog(this.name + " " + GameTexts.addFriendPrompt, options, true);
				return;
			}
			
			case 1: {
				options.add(GameCanvas.itemScreen.sellButton);
				options.add(GameCanvas.itemScreen.upButton);
				GameCanvas.showDialog(this.name + GameTexts.inviteGroupPrompt, options, true);
				return;
			}
			
			case 2: {
				// Type 2 does nothing while the HUD screen is current. Without touch input, and
				// for a name other than incomingLabel, it shows a dialog. Otherwise it opens a HUD
				// popup and passes the screen that was current to setScreen.
				if (GameCanvas.currentScreen != GameCanvas.hudScreen) {
					
					if (!GameCanvas.touchEnabled && this.name.compareTo(GameTexts.incomingLabel) != 0) {
						options.add(GameCanvas.itemScreen.inspectButton);
						options.add(GameCanvas.itemScreen.upButton);
						GameCanvas.showDialog(GameTexts.chatTalkLabel + " " + this.name, options, true);
						return;
					}
					
					GameCanvas.hudScreen.showPopup(this.name, "", "", (byte) 0, true);
					GameCanvas.hudScreen.setScreen(GameCanvas.currentScreen);
				}
				return;
			}
			
			case 3: {
				options.add(ItemScreen.evolveButton);
				options.add(GameCanvas.itemScreen.feedButton);
				options.add(GameCanvas.itemScreen.upButton);
				String message;
				// subtype, set from challengeType in addEntry, picks duelMessage when it is 1 and
				// challengeMessage for any other value. Both are formatted with the name and
				// amount.
				if (this.subtype == 1) {
					message = ClientInfo.format(GameTexts.duelMessage, new String[] {this.name, "" + this.amount});
				} else {
					message = ClientInfo.format(GameTexts.challengeMessage, new String[] {this.name, "" + this.amount});
				}
				GameCanvas.showDialog(message, options, true);
				return;
			}
			
			case 4: {
				options.add(GameCanvas.itemScreen.trainButton);
				options.add(GameCanvas.itemScreen.upButton);
				GameCanvas.showDialog(this.name + " " + GameTexts.tradeInvitePrompt, options, true);
				return;
			}
			
			case 5: {
				options.add(GameCanvas.itemScreen.healButton);
				options.add(GameCanvas.itemScreen.upButton);
				GameCanvas.showDialog(this.fullText, options, true);
				return;
			}
			
			case 6: {
				options.add(GameCanvas.itemScreen.tradeButton);
				options.add(GameCanvas.itemScreen.upButton);
				GameCanvas.showDialog(this.name + GameTexts.crewInvitePrompt, options, true);
				return;
			}
			
			// This case offers renameButton and lockButton and is the only one without upButton.
			case 7: {
				options.add(GameCanvas.itemScreen.renameButton);
				options.add(GameCanvas.itemScreen.lockButton);
				GameCanvas.showDialog(this.name + GameTexts.crewDuelPrompt, options, true);
				return;
			}
			
			case 8: {
				options.add(GameCanvas.itemScreen.unlockButton);
				options.add(GameCanvas.itemScreen.upButton);
				// This is the only dialog opened with false as its third argument.
				GameCanvas.showDialog(this.name + GameTexts.unlockPrompt, options, false);
				return;
			}
		}
	}

	/**
	 * Scans the shared pending list in order and returns the first entry matching both name and
	 * type, or null. Every listed entry needs a non-null name for compareTo to succeed.
	 */
	public static SocialEntry findByName(String name, byte type) {
		for (int i = 0; i < Player2.pendingCoins.size(); i++) {
			SocialEntry element = (SocialEntry) Player2.pendingCoins.get(i);
			if (element.name.compareTo(name) != 0 || element.type != type) {
				continue;
			}
			return element;
		}
		return null;
	}

	/**
	 * Types 0, 1 and 2 have their own labels. Any other value, including negative ones, falls
	 * through to sailorLabel.
	 */
	public static String typeLabel(byte type) {
		
		if (type == 0) {
			return GameTexts.captainLabel;
		}
		
		if (type == 1) {
			return GameTexts.viceCaptainLabel;
		}
		
		if (type == 2) {
			return GameTexts.navigatorLabel;
		}
		
		return GameTexts.sailorLabel;
	}
}
