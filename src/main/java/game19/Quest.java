package game19;

import java.io.DataInputStream;

public final class Quest extends UiRenderer {
	public byte kind;
	public byte status;
	public short questCode;
	public short requiredLevel;
	public short reward;
	public int mapId;
	public int parentMapId;
	public String targetName;
	public String dialogScript;
	public String nextScene;
	public String description;
	public String note;
	public ObjectList panel;
	private String[] dialogLines;
	private int lineIndex;

	public Quest(short questCode) {
		this.parentMapId = -32000;
		this.note = "";
		this.panel = new ObjectList((byte) 0);
		this.lineIndex = 0;
		this.questCode = questCode;
	}

	/**
	 * Linear search of Hero.skillList by quest code; returns null when nothing matches.
	 */
	public static Quest findByCode(short questCode) {
		for (int i = 0; i < Hero.skillList.size(); ++i) {
			Quest quest;
			if ((quest = (Quest) Hero.skillList.get(i)).questCode == questCode) {
				return quest;
			}
		}
		return null;
	}

	/**
	 * Kinds 0, 2 and 3 have their own suffix; any other value gets the sub suffix.
	 */
	public final String getKindLabel() {
		if (this.kind == 0) {
			return GameStrings.mainSuffix;
		}
		if (this.kind == 2) {
			return GameStrings.repeatSuffix;
		}
		if (this.kind == 3) {
			return GameStrings.guildSuffix;
		}
		return GameStrings.subSuffix;
	}

	public final void onRelease(int action, int intParam) {
		switch (action) {
		case 0:
			// Advances only when there is no overflow menu or it is active.
			if (GameMain.activeMenu.overflow == null
					|| GameMain.activeMenu.overflow.isActive()) {
				this.advanceDialog();
			}
			return;
		case 1: {
			if (GameMain.activeMenu.overflow != null
					&& !GameMain.activeMenu.overflow.isActive()) {
				return;
			}
			Character npc;
			if ((npc = Character.findById(this.mapId, (byte) 2)) != null) {
				npc.speechBubble = null;
			}
			GameView.localPlayer.speechBubble = null;
			Button acceptButton = null;
			// Status 0 gives a receive button and status 2 a return button, both action 3; input
			// state is cleared and the menu made unclickable before it is activated.
			if (this.status == 0) {
				acceptButton = new Button(GameStrings.receiveLabel, 3, this);
			} else if (this.status == 2) {
				acceptButton = new Button(GameStrings.returnLabel, 3, this);
			}
			GameMain.clearPressedKeys();
			GameMain.pointerReleased = false;
			GameMain.activeMenu.clickable = false;
			acceptButton.activate();
			return;
		}
		case 2:
			// A main quest (kind 0) not yet received while the player is below the required level
			// just closes; otherwise op 1 is sent with the quest code.
			if (this.status == 0
					&& GameView.localPlayer.levelNumber < this.requiredLevel
					&& this.kind == 0) {
				GameMain.activeMenu.close();
				GameMain.clearScreens();
			} else {
				GameMain.activeMenu.close();
				PacketSender2.getInstance().sendByteShortOp2((byte) 1,
						this.questCode);
				GameMain.clearScreens();
				GameMain.showNotice(GameStrings.pleaseWaitMessage, true);
			}
			return;
		case 3:
			GameMain.clearScreens();
			GameMain.activeMenu.close();
			this.lineIndex = 0;
			this.advanceDialog();
			return;
		case 4:
			GameMain.activeMenu.close();
			PacketSender2.getInstance().sendByteShortOp2((byte) 4,
					this.questCode);
			GameMain.clearScreens();
			GameMain.showNotice(GameStrings.pleaseWaitMessage, true);
			// Hero.minLevel receives mapId cast to short.
			Hero.minLevel = (short) this.mapId;
			return;
		default:
			break;
		}
	}

	public final void refreshTarget(short npcId) {
		this.lineIndex = 0;
		// Talking to the quest's own NPC starts the dialog for status 0 or 2 and queues nextScene
		// for status 1; another NPC queues it only for status 2 when it matches parentMapId.
		if (this.mapId == npcId) {
			if (this.status == 2 || this.status == 0) {
				this.onRelease(0, 0);
				return;
			}
			Character npc;
			if (this.status == 1
					&& (npc = Character.findById(this.mapId, (byte) 2)) != null) {
				npc.pendingMessage = this.nextScene;
			}
		} else {
			Character npc;
			if (this.status == 2 && this.parentMapId == npcId
					&& (npc = Character.findById(this.parentMapId, (byte) 2)) != null) {
				npc.pendingMessage = this.nextScene;
			}
		}
		return;
	}

	private void advanceDialog() {
		// Nothing happens unless a type-2 character with id mapId exists.
		if (Character.findById(this.mapId, (byte) 2) == null) {
			return;
		}
		// Lines are built when the dialog starts and cached for its later lines.
		if (this.dialogLines == null || this.lineIndex == 0) {
			// A main quest above the player's level shows the insufficient-level message ending in
			// the required level and a period instead of the script.
			if (this.status == 0
					&& GameView.localPlayer.levelNumber < this.requiredLevel
					&& this.kind == 0) {
				this.dialogLines = Fonts.split(new StringBuffer(
						String.valueOf(GameStrings.skillLevelInsufficientMessage))
						.append(this.requiredLevel).append(".").toString(), ">");
			} else {
				this.dialogLines = Fonts.split(this.dialogScript, ">");
			}
		}
		if (this.dialogLines == null) {
			return;
		}
		// The leading "0" stays in the shown text, since the full line length is passed to
		// prefixOf.
		if (this.dialogLines[this.lineIndex].trim().startsWith("0")) {
			Character.findById(this.mapId, (byte) 2).speechBubble = null;
			ObjectList buttons;
			(buttons = new ObjectList()).add(this.createNextButton());
			GameMain.backupMenu.openDialog(buttons, TextUtil.prefixOf(
					this.dialogLines[this.lineIndex],
					this.dialogLines[this.lineIndex].length()),
					GameView.localPlayer.id, (byte) 0);
		} else {
			GameView.localPlayer.speechBubble = null;
			ObjectList buttons;
			(buttons = new ObjectList()).add(this.createNextButton());
			GameMain.backupMenu.openDialog(buttons, TextUtil.prefixOf(
					this.dialogLines[this.lineIndex],
					this.dialogLines[this.lineIndex].length()), this.mapId,
					(byte) 2);
		}
		// The index moves on after the button is built, so with 3 lines indexes 0 and 1 get action
		// 0 and index 2 gets action 4 for status 2 or action 2 otherwise.
		++this.lineIndex;
	}

	private Button createNextButton() {
		Button button;
		if (this.lineIndex < this.dialogLines.length - 1) {
			button = new Button(new StringBuffer(
					String.valueOf(GameStrings.nextLabel)).append(" >>")
					.toString(), 0, this);
		} else if (this.status == 2) {
			button = new Button(new StringBuffer(
					String.valueOf(GameStrings.nextLabel)).append(" >>")
					.toString(), 4, this);
		} else {
			button = new Button(new StringBuffer(
					String.valueOf(GameStrings.nextLabel)).append(" >>")
					.toString(), 2, this);
		}
		return button;
	}

	/**
	 * Both branches return the back button.
	 */
	public final Button getDefaultButton() {
		if (this.status == 0) {
			return ListMenu.backButton;
		}
		return ListMenu.backButton;
	}

	// Reads the code table from the stream, optionally followed by the data version
	public static void loadFromStream(DataInputStream in, boolean hasQuestData) {
		// A null stream sends tagged request 7 instead of reading anything.
		if (in == null) {
			PacketSender2.getInstance().sendByteTagged((byte) 7);
			return;
		}
		try {
			short count;
			// A short count comes first, then that many UTF strings that replace the code table.
			ProfileData.codes = new String[count = in.readShort()];
			for (int i = 0; i < count; ++i) {
				ProfileData.codes[i] = in.readUTF();
			}
			// The following short is kept in cachedShortF and passed to ConfigLoader with a fixed
			// name key.
			if (hasQuestData) {
				ConfigLoader.load(
						PacketSender2.cachedShortF = in.readShort(),
						"VerdataNamePotionquest");
			}
			// Any exception ends loading silently, and codes keeps the strings read before it.
			in.close();
		} catch (Exception ex) {
		}
	}
}
