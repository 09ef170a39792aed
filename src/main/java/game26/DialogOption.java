/*
 * Holds one scripted conversation option, kept in Player.formations and found by its key, and
 * steps through its text one line at a time. The text is split on '>' and each line is shown in
 * PirateGame.choiceBox with a single next button whose action code is handled by onRelease. Action
 * 0 shows the following line. The last line's button sends the option's key to the server with
 * action 2, or with action 4 for kind 2. onSelect starts the conversation when its character is
 * chosen, and loadStrings fills Marker.names from a stream.
 */
package game26;

import java.io.DataInputStream;

public final class DialogOption extends InterfaceDrawer {
	public byte type;
	public byte kind;
	public int id;
	/**
	 * Only read in onSelect, where a kind 2 option whose targetId equals the chosen character
	 * shows target as that character's speech.
	 */
	public int targetId = -32000;
	public short key;
	public short rank;
	public short requiredLevel;
	public String name;
	public String text;
	public String target;
	private String[] lines;
	public String label;
	public String hint = "";
	public ObjectList panel = new ObjectList((byte)0);
	/**
	 * Index of the next line showNextLine will display; zero makes showNextLine rebuild lines from
	 * the current text and level.
	 */
	private int lineIndex = 0;

	public DialogOption(short optionKey) {
		this.key = optionKey;
	}

	/**
	 * Linear scan that returns the first entry with this key, or null; every element of
	 * Player.formations is cast to DialogOption.
	 */
	public static DialogOption findById(short optionKey) {
		for(int i = 0; i < Player.formations.size(); ++i) {
			DialogOption option;
			if((option = (DialogOption)Player.formations.get(i)).key == optionKey) {
				return option;
			}
		}

		return null;
	}

	/**
	 * Types 0, 2 and 3 have their own suffix; any other value, including 1, falls to subSuffix.
	 */
	public final String getTypeLabel() {
		if(this.type == 0) {
			return Strings.mainSuffix;
		} else if(this.type == 2) {
			return Strings.repeatSuffix;
		} else if(this.type == 3) {
			return Strings.iceSuffix;
		} else {
			return Strings.subSuffix;
		}
	}

	public final void onRelease(int action, int param) {
		Character2 character;
		ActionButton button;
		DialogOption option;
		switch(action) {
		case 0:
			// While the menu's pending item is not done the press is ignored, so the line does not
			// advance.
			if(PirateGame.currentMenu.pending != null && !PirateGame.currentMenu.pending.isDone()) {
				return;
			}

			this.showNextLine();
			return;
		case 1:
			if(PirateGame.currentMenu.pending != null && !PirateGame.currentMenu.pending.isDone()) {
				return;
			}

			if((character = Character2.findById(this.id, (byte)2)) != null) {
				character.pendingTarget = null;
			}

			GameScene2.session.pendingTarget = null;
			option = this;
			button = null;
			// Kind 0 gets the receive label and kind 2 the return label; both buttons carry action
			// 3 for this option.
			if(option.kind == 0) {
				button = new ActionButton(Strings.receiveLabel, 3, option);
			} else if(option.kind == 2) {
				button = new ActionButton(Strings.returnLabel, 3, option);
			}

			ActionButton next = button;
			PirateGame.clearKeys();
			PirateGame.pointerReleased = false;
			PirateGame.currentMenu.visible = false;
			next.activate();
			return;
		case 2:
			// Same level check as showNextLine: a kind 0, type 0 option below requiredLevel only
			// closes the menus after the too-low message, so no request is sent.
			if(this.kind == 0 && GameScene2.session.level < this.requiredLevel && this.type == 0) {
				PirateGame.currentMenu.close();
				PirateGame.closeAllDialogs();
				return;
			}

			PirateGame.currentMenu.close();
			PacketSender2.getInstance().sendByteShort3((byte)1, this.key);
			PirateGame.closeAllDialogs();
			PirateGame.showMessage(Strings.pleaseWaitMessage, true);
			return;
		case 3:
			PirateGame.closeAllDialogs();
			PirateGame.currentMenu.close();
			// Zero makes showNextLine rebuild the lines and start again from the first one.
			this.lineIndex = 0;
			this.showNextLine();
			return;
		case 4:
			PirateGame.currentMenu.close();
			PacketSender2.getInstance().sendByteShort3((byte)4, this.key);
			PirateGame.closeAllDialogs();
			PirateGame.showMessage(Strings.pleaseWaitMessage, true);
			// id is cast to short, so only its low 16 bits are kept.
			Player.lastQuestNpcId = (short)this.id;
		default:
		}
	}

	public final void onSelect(short characterId) {
		this.lineIndex = 0;
		Character2 character;
		if(this.id == characterId) {
			if(this.kind == 2 || this.kind == 0) {
				this.onRelease(0, 0);
				return;
			}

			if(this.kind == 1 && (character = Character2.findById(this.id, (byte)2)) != null) {
				character.speech = this.target;
				return;
			}
		} else if(this.kind == 2 && this.targetId == characterId && (character = Character2.findById(this.targetId, (byte)2)) != null) {
			character.speech = this.target;
			return;
		}

	}

	private void showNextLine() {
		if(Character2.findById(this.id, (byte)2) == null) {
			return;
		}

		// The lines are built when the dialog starts from its first line and reused for the later
		// lines, including the too-low-level message.
		if(this.lines == null || this.lineIndex == 0) {
			// Example: requiredLevel 5 and session level 3 give the too-low message followed by
			// "5.", which is split on '>' like normal text.
			if(this.kind == 0 && GameScene2.session.level < this.requiredLevel && this.type == 0) {
				this.lines = Fonts.split(new StringBuffer(String.valueOf(Strings.skillLevelTooLowMessage)).append(this.requiredLevel).append(".").toString(), ">");
			} else {
				this.lines = Fonts.split(this.text, ">");
			}
		}

		ObjectList options;
		if(this.lines == null) {
			return;
		}

		// lines starting with "0" are spoken by the player, the others by the character
		if(this.lines[this.lineIndex].trim().startsWith("0")) {
			Character2.findById(this.id, (byte)2).pendingTarget = null;
			(options = new ObjectList()).add(this.createNextButton());
			PirateGame.choiceBox.openOptions(options, StringUtil.substring(this.lines[this.lineIndex], this.lines[this.lineIndex].length()), GameScene2.session.id, (byte)0);
		} else {
			GameScene2.session.pendingTarget = null;
			(options = new ObjectList()).add(this.createNextButton());
			PirateGame.choiceBox.openOptions(options, StringUtil.substring(this.lines[this.lineIndex], this.lines[this.lineIndex].length()), this.id, (byte)2);
		}

		// Incremented only after the button is made, so createNextButton sees the index of the
		// line being shown.
		++this.lineIndex;
	}

	private ActionButton createNextButton() {
		ActionButton button;
		if(this.lineIndex < this.lines.length - 1) {
			button = new ActionButton((new StringBuffer(String.valueOf(Strings.nextLabel))).append(" >>").toString(), 0, this);
		} else if(this.kind == 2) {
			button = new ActionButton((new StringBuffer(String.valueOf(Strings.nextLabel))).append(" >>").toString(), 4, this);
		} else {
			button = new ActionButton((new StringBuffer(String.valueOf(Strings.nextLabel))).append(" >>").toString(), 2, this);
		}

		return button;
	}

	public final ActionButton getDefaultButton() {
		if(this.kind == 0) {
			return SpellPanel.activeButton;
		} else {
			return SpellPanel.activeButton;
		}
	}

	/**
	 * A null stream sends request byte 7 instead. Otherwise a short count is read, then that many
	 * UTF strings into a new Marker.names array. When readVersion is set, a short is also read,
	 * stored in PacketSender2.dataVersion and passed to VerdataLoader. Exceptions are dropped, so
	 * names not yet read stay null.
	 */
	public static void loadStrings(DataInputStream in, boolean readVersion) {
		if(in == null) {
			PacketSender2.getInstance().sendByte((byte)7);
		} else {
			try {
				short count;
				Marker.names = new String[count = in.readShort()];

				for(int i = 0; i < count; ++i) {
					Marker.names[i] = in.readUTF();
				}

				if(readVersion) {
					VerdataLoader.loadVerdata(PacketSender2.dataVersion = in.readShort(), "VerdataNamePotionquest");
				}

				in.close();
			} catch (Exception e) {
			}

		}
	}
}
