/*
 * Holds one NPC's dialog and quest data and drives its conversation. showNextLine splits
 * dialogText on ">" and shows one line at a time through talkDialog, with a continue button whose
 * action index feeds back into onMove. Action 0 shows the next line, 2 and 4 send a command with
 * the NPC id and show a wait message, 3 restarts the dialog, and 1 builds a receive or return
 * button. updateTarget starts the dialog or sets a reply line when the given map id matches, and
 * readStrings loads the shared code table from a stream.
 */
package game10;

import java.io.DataInputStream;

public final class Npc extends BoardPainter {
	
	public byte kind;
	public byte category;
	/**
	 * Id passed to Player3.findPlayer with type 2 to find this NPC's in-world player.
	 */
	public int mapId;
	/**
	 * Second player whose reply is shown for category 2; the constructor sets -32000.
	 */
	public int linkedMapId;
	public short id;
	public short rank;
	public short requiredLevel;
	public String name;
	public String dialogText;
	public String replyText;
	/**
	 * Cached split of the current dialog; lineIndex is the next line to show.
	 */
	private String[] lines;
	public String prompt;
	
	public String caption;
	public ObjectList menu;
	
	private int lineIndex;

	public Npc(short npcId) {
		this.caption = "";
		this.menu = new ObjectList((byte) 0);
		this.linkedMapId = -32000;
		this.lineIndex = 0;
		id = npcId;
	}
	
	/**
	 * Linear search of Player2.groups, each element cast to Npc; returns null when no id matches.
	 */
	public static Npc findById(short npcId) {
		for (int n = 0; n < Player2.groups.size(); ++n) {
			Npc npc;
			if ((npc = (Npc) Player2.groups.get(n)).id == npcId) {
				return npc;
			}
		}
		return null;
	}
	
	public final String getCategoryName() {
		if (this.kind == 0) {
			return GameTexts.mainSuffix;
		} else if (this.kind == 2) {
			return GameTexts.repeatSuffix;
		}
		if (this.kind == 3) {
			return GameTexts.crewTag;
		} else {
			return GameTexts.subSuffix;
		}
	}
	
	/**
	 * Cases 0 to 4 match the action indices given to the buttons built in this class.
	 */
	public final void onMove(int y, int actionIndex) {
		switch(y) {
			case 0:
				// Steps 0 and 1 do nothing while the overlay's busy check exists and isn't ready.
				if (GameCanvas.matchOverlay.busyCheck != null && !GameCanvas.matchOverlay.busyCheck.isReady())
					return;
				showNextLine();
				return;

			case 1:
				if (GameCanvas.matchOverlay.busyCheck != null && !GameCanvas.matchOverlay.busyCheck.isReady())
					return;
				Player3 t;
				if ((t = Player3.findPlayer(mapId, (byte) 2)) != null)
					t.talkTarget = null;
				GameScene.localPlayer.talkTarget = null;
				Button action = null;	
				// Category 0 gets a receive button and category 2 a return button, both with
				// action 3, which restarts the dialog from its first line.
				if (this.category == 0) {
					action = new Button(GameTexts.receiveLabel, 3, this);
				} else if (this.category == 2) {
					action = new Button(GameTexts.returnItemLabel, 3, this);
				}
				GameCanvas.clearAllKeys();
				GameCanvas.pointerReleased = false;
				GameCanvas.matchOverlay.keepOpen = false;
				
				action.activate();
				break;

			case 2:
				// Same level rule as showNextLine: a kind 0, category 0 entry above the player's
				// level closes without sending anything.
				if (this.category == 0 && GameScene.localPlayer.level < (int) this.requiredLevel && this.kind == 0) {
					GameCanvas.matchOverlay.closeOverlay();
					GameCanvas.closeDialogs();
					return;
				}
				GameCanvas.matchOverlay.closeOverlay();
				PacketSender.getInstance().sendByteShortD((byte) 1, this.id);
				GameCanvas.closeDialogs();
				GameCanvas.showConfirm(GameTexts.pleaseWaitMessage, true);
			break;

			case 3:
				GameCanvas.closeDialogs();
				GameCanvas.matchOverlay.closeOverlay();
				this.lineIndex = 0;
				this.showNextLine();
			break;

			case 4:
				GameCanvas.matchOverlay.closeOverlay();
				PacketSender.getInstance().sendByteShortD((byte) 4, this.id);
				GameCanvas.closeDialogs();
				GameCanvas.showConfirm(GameTexts.pleaseWaitMessage, true);
				// mapId is stored in Player2.luck, narrowed to a short.
				Player2.luck = (short) this.mapId;
			break;


		}
	}

	public final void updateTarget(short targetId) {
		lineIndex = 0;
		if (this.mapId == targetId) {
			if (this.category == 2 || this.category == 0) {
				onMove(0, 0);
			} else {
				Player3 t;
				if (this.category == 1 && (t = Player3.findPlayer(this.mapId, (byte) 2)) != null)
					t.speech = this.replyText;
			}
		} else if (this.category == 2 && this.linkedMapId == targetId) {
			Player3 t;
			if ((t = Player3.findPlayer(this.linkedMapId, (byte) 2)) != null)
				t.speech = this.replyText;
		}
	}

	/**
	 * Does nothing when the NPC's player isn't present. Lines are shown one per call, and
	 * lineIndex advances after each.
	 */
	private void showNextLine() {
		if (Player3.findPlayer(this.mapId, (byte) 2) == null)
			return;
		
		// Lines are split when the dialog starts and cached for its later lines, so a level change
		// since the last talk swaps in or drops the level hint.
		if (this.lines == null || this.lineIndex == 0) {
			if (this.category == 0 && GameScene.localPlayer.level < (int) this.requiredLevel && this.kind == 0) {
				this.lines = Fonts.splitLines(new StringBuffer(String.valueOf(GameTexts.bridgeLevelHint)).append(this.requiredLevel).append(".").toString(), ">");
			} else {
				this.lines = Fonts.splitLines(this.dialogText, ">");
			}
		}
		
		if (this.lines == null)
			return;

		// A line whose trimmed text starts with "0" is shown as spoken by the local player (its
		// id, type 0); other lines by the NPC's player (mapId, type 2). The other speaker's talk
		// target is cleared.
		if (this.lines[this.lineIndex].trim().startsWith("0")) { //如果以0开头
			Player3.findPlayer(this.mapId, (byte) 2).talkTarget = null;
			ObjectList buttons = new ObjectList();
			buttons.add(this.createContinueButton());
			GameCanvas.talkDialog.openMenu(buttons, TextUtil.truncate(this.lines[this.lineIndex], this.lines[this.lineIndex].length()), GameScene.localPlayer.id, (byte) 0);
		} else {
			GameScene.localPlayer.talkTarget = null;
			ObjectList buttons = new ObjectList();
			buttons.add(this.createContinueButton());
			GameCanvas.talkDialog.openMenu(buttons, TextUtil.truncate(this.lines[this.lineIndex], this.lines[this.lineIndex].length()), this.mapId, (byte) 2);
		}

		++this.lineIndex;
	}

	/**
	 * Runs before lineIndex advances. Example with three lines: at index 0 and 1 the button has
	 * action 0; at index 2 it has action 4 for category 2, else action 2.
	 */
	private Button createContinueButton() {
		final Button button;
		if (this.lineIndex < this.lines.length - 1) {
			button = new Button(new StringBuffer(String.valueOf(GameTexts.nextLabel)).append(" >>").toString(), 0, this);
		} else if (this.category == 2) {
			button = new Button(new StringBuffer(String.valueOf(GameTexts.nextLabel)).append(" >>").toString(), 4, this);
		} else {
			button = new Button(new StringBuffer(String.valueOf(GameTexts.nextLabel)).append(" >>").toString(), 2, this);
		}
		return button;
	}
	
	/**
	 * Both branches return ListPanel.hint, so category doesn't change the result.
	 */
	public final Button getDefaultButton() {
		if (this.category == 0) {
			return ListPanel.hint;
		}
		return ListPanel.hint;
		
	}
	
	/**
	 * A null stream sends a request with command 7 instead. Otherwise reads a short count and that
	 * many UTF strings, plus a version when fullLoad is set.
	 */
	public static void readStrings(DataInputStream in, boolean fullLoad) {
		if (in == null) {
			PacketSender.getInstance().sendByteCmd7((byte) 7);
			return;
		}
		try {
			String[] codes = new String[in.readShort()];
			for (int n = 0; n < codes.length; ++n) {
				codes[n] = in.readUTF();
			}
			// The array is published only after all strings are read, so a failure during the loop
			// leaves the old codes; any exception is ignored.
			CodeEntry.codes = codes;
			if (fullLoad) {
				PacketSender.dataVersion = in.readShort();
				
				Account.saveVersion(PacketSender.dataVersion, "VerdataNamePotionquest");
			}
			in.close();
		} catch (Exception e) {
		}
	}	
	
}
