/*
 * Holds one npc's texts and settings and plays its dialog as a series of prompts. onSelect starts
 * the dialog when the player picks this npc. showNextLine then splits dialogText on ">" and shows
 * one line per call, and createNextButton picks the button for that line, whose action id comes
 * back to onDrag. The last line leads to action 2 or 4, which send the code through MessageSender
 * and show a wait notice, unless a type 0, kind 0 entry is above the player's level. loadStrings
 * separately reads a string table from a stream.
 */
package game24;

import java.io.DataInputStream;

public final class Npc extends InterfaceDrawer {

	public byte kind;
	public byte type;
	public int id;
	/**
	 * -32000 marks that no character is linked; onSelect compares this field with the picked id.
	 */
	public int linkedId = -32000;
	public short code;
	public short x;
	public short level;
	public String nameText;
	public String dialogText;
	public String replyText;
	private String[] dialogLines;
	public String extraText;
	public String label = "";
	/**
	 * Index of the next dialog line to show; onSelect and action 3 reset it to 0.
	 */
	private int lineIndex = 0;
	public ObjectList actions = new ObjectList((byte)0);

	public Npc(short code) {
		this.code = code;
	}

	public static Npc findById(short code) {
		// Linear search of Player.listB by code; returns null when no entry matches.
		for(int i = 0; i < Player.listB.size(); ++i) {
			Npc npc;
			if((npc = (Npc)Player.listB.get(i)).code == code) {
				return npc;
			}
		}

		return null;
	}

	public final String getTypeName() {
		// kinds 0, 2 and 3 each have their own suffix, and every other kind uses the sub suffix.
		if(this.kind == 0) {
			return GameTexts.mainSuffix;
		} else if(this.kind == 2) {
			return GameTexts.repeatSuffix;
		} else {
			return this.kind == 3?GameTexts.crewSuffix:GameTexts.subSuffix;
		}
	}

	public final void onDrag(int action, int param) {
		Character character;
		ActionButton button;
		switch(action) {
		case 0:
			// While the active panel's guard is not ready, actions 0 and 1 do nothing.
			if(Game.activePanel.guard != null && !Game.activePanel.guard.isReady()) {
				return;
			}

			this.showNextLine();
			return;
		case 1:
			if(Game.activePanel.guard != null && !Game.activePanel.guard.isReady()) {
				return;
			}

			if((character = Character.findById(this.id, (byte)2)) != null) {
				character.target = null;
			}

			GameScene.session.clipHeight = null;
			button = null;
			// Type 0 gets the receive label and type 2 the return label; both buttons carry action
			// 3, which restarts the dialog from its first line.
			if(this.type == 0) {
				button = new ActionButton(GameTexts.receiveLabel, 3, this);
			} else if(this.type == 2) {
				button = new ActionButton(GameTexts.returnLabel, 3, this);
			}

			ActionButton confirmButton = button;
			Game.resetView();
			Game.pointerPressed = false;
			Game.activePanel.locked = false;
			confirmButton.activate();
			return;
		case 2:
			// Same level check as in showNextLine: when dragAnchorY is below level, the panel
			// closes without sending anything.
			if(this.type == 0 && GameScene.session.dragAnchorY < this.level && this.kind == 0) {
				Game.activePanel.onConfirm();
				Game.closeMenus();
			} else {
				Game.activePanel.onConfirm();
				MessageSender.getInstance().sendByteShortThird((byte)1, this.code);
				Game.closeMenus();
				Game.showNotice(GameTexts.pleaseWaitMessage, true);
			}
			break;
		case 3:
			Game.closeMenus();
			Game.activePanel.onConfirm();
			this.lineIndex = 0;
			this.showNextLine();
			return;
		case 4:
			Game.activePanel.onConfirm();
			MessageSender.getInstance().sendByteShortThird((byte)4, this.code);
			Game.closeMenus();
			Game.showNotice(GameTexts.pleaseWaitMessage, true);
			// The npc's id is kept in Player.valA after request 4 is sent.
			Player.valA = (short)this.id;
			return;
		}

	}

	public final void onSelect(short targetId) {
		this.lineIndex = 0;
		// Types 0 and 2 start the dialog when their own id is picked and type 1 only says
		// replyText; a type 2 entry also answers through its linked character.
		if(this.id == targetId) {
			if(this.type == 2 || this.type == 0) {
				this.onDrag(0, 0);
				return;
			}

			Character character;
			if(this.type == 1 && (character = Character.findById(this.id, (byte)2)) != null) {
				character.speech = this.replyText;
				return;
			}
		} else {
			Character character;
			if(this.type == 2 && this.linkedId == targetId && (character = Character.findById(this.linkedId, (byte)2)) != null) {
				character.speech = this.replyText;
				return;
			}
		}

	}

	private void showNextLine() {
		if(Character.findById(this.id, (byte)2) == null) {
			return;
		} else {
			// Lines are rebuilt at the first line, so the level check result is fixed for that pass.
			if(this.dialogLines == null || this.lineIndex == 0) {
				if(this.type == 0 && GameScene.session.dragAnchorY < this.level && this.kind == 0) {
					this.dialogLines = Fonts.split((new StringBuffer(String.valueOf(GameTexts.skillLevelNotEnoughMessage))).append(this.level).append(".").toString(), ">");
				} else {
					this.dialogLines = Fonts.split(this.dialogText, ">");
				}
			}

			if(this.dialogLines == null) {
				return;
			} else {
				// a line starting with "0" is spoken by the player, others by the npc
				if(this.dialogLines[this.lineIndex].trim().startsWith("0")) {
					Character.findById(this.id, (byte)2).target = null;
					ObjectList buttons = new ObjectList();
					buttons.add(this.createNextButton());
					// Player lines are shown with the player's entity id and style 0, and npc
					// lines with this id and style 2.
					Game.menuPanel.showDialog(buttons, TextUtil.truncate(this.dialogLines[this.lineIndex], this.dialogLines[this.lineIndex].length()), GameScene.session.entityId, (byte)0);
				} else {
					GameScene.session.clipHeight = null;
					ObjectList buttons = new ObjectList();
					buttons.add(this.createNextButton());
					Game.menuPanel.showDialog(buttons, TextUtil.truncate(this.dialogLines[this.lineIndex], this.dialogLines[this.lineIndex].length()), this.id, (byte)2);
				}

				// The index advances after the button is built, so createNextButton sees the line
				// being shown.
				++this.lineIndex;
				return;
			}
		}
	}

	private ActionButton createNextButton() {
		ActionButton button;
		// With 3 lines, lineIndex 0 and 1 get action 0; at index 2 the last button gets action 4
		// for type 2 and action 2 otherwise.
		if(this.lineIndex < this.dialogLines.length - 1) {
			button = new ActionButton((new StringBuffer(String.valueOf(GameTexts.nextLabel))).append(" >>").toString(), 0, this);
		} else if(this.type == 2) {
			button = new ActionButton((new StringBuffer(String.valueOf(GameTexts.nextLabel))).append(" >>").toString(), 4, this);
		} else {
			button = new ActionButton((new StringBuffer(String.valueOf(GameTexts.nextLabel))).append(" >>").toString(), 2, this);
		}

		return button;
	}

	public final ActionButton getDefaultButton() {
		// Both branches return the same shared button.
		return this.type == 0?ItemMenuPanel.actionButton:ItemMenuPanel.actionButton;
	}

	public static void loadStrings(DataInputStream stream, boolean withVersion) {
		if(stream == null) {
			// A null stream sends action byte 7 instead of reading anything.
			MessageSender.getInstance().sendActionByte((byte)7);
		} else {
			try {
				int count;
				// The stream holds a short count, then that many UTF strings for
				// ControlConfig.keyCodes, then a short version read only when withVersion is set.
				ControlConfig.keyCodes = new String[count = stream.readShort()];
				int i = 0;

				while(true) {
					if(i >= count) {
						if(withVersion) {
							Account.setVerdata(MessageSender.stateShort10 = stream.readShort(), "VerdataNamePotionquest");
						}

						stream.close();
						return;
					}

					ControlConfig.keyCodes[i] = stream.readUTF();
					++i;
				}
			} catch (Exception e) {
				return;
			}
		}
	}
}
