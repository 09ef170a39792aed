/*
 * Defines an entry kept in Hero.skillGroups and found there by uniqueId. Its body text is split on
 * ">" into dialogue lines, which are shown one at a time through partyMenu, each with a next
 * button that calls back into onRelease. status chooses the flow: 0 and 2 run the dialogue and end
 * with a get or return prompt, and 1 only sets the target's speech text. The finishing actions
 * send move-item requests. loadNames separately fills Unit.names from a data stream.
 */
package unnamed;

import java.io.DataInputStream;

public final class MenuEntry2 extends InterfaceRenderer {
	public byte category;
	public byte status;
	public int targetId;
	public int rank;
	public short uniqueId;
	public short level;
	public short requiredLevel;
	public String title;
	public String body;
	public String altText;
	/**
	 * Dialogue lines cached between steps; lineIndex is the next one to show, and setting it to 0
	 * restarts the dialogue.
	 */
	private String[] lines;
	public String note;
	public String extraText;
	public ObjectList panel;
	private int lineIndex;
	
	public MenuEntry2(short uniqueId) {
		rank = -32000;
		extraText = "";
		panel = new ObjectList((byte) 0);
		lineIndex = 0;
		this.uniqueId = uniqueId;
	}
	
	public static MenuEntry2 findByUniqueId(short uniqueId) {
		for (int i = 0; i < Hero.skillGroups.size(); i++) {
			MenuEntry2 entry = (MenuEntry2) Hero.skillGroups.get(i);
			if (entry.uniqueId == uniqueId) {
				return entry;
			}
		}
		return null;
	}
	
	/**
	 * Categories 0, 2 and 3 have their own suffix; any other value gets the sub suffix.
	 */
	public final String getCategoryName() {
		if (category == 0) {
			return TextResources.textMainSuffix;
		} else if (category == 2) {
			return TextResources.textRepeat;
		} else if (category == 3) {
			return TextResources.textCrewSuffix;
		} else {
			return TextResources.textSubSuffix;
		}
	}
	
	/**
	 * Action 0 advances the dialogue. Action 1 clears both speech bubbles, hides the player menu
	 * and fires a get (status 0) or return (status 2) button that leads to action 3. Action 3
	 * restarts the dialogue. Actions 2 and 4 send move-item requests 1 and 4.
	 */
	public final void onRelease(int action, int arg) {
		switch (action) {
		case 0:
			if (MainCanvas.playerMenu.guard != null && !MainCanvas.playerMenu.guard.isAllowed()) {
				break;
			}
			showNextLine();
			break;
		case 1:
			Character sender;
			Widget extraButton;
			if (MainCanvas.playerMenu.guard != null && !MainCanvas.playerMenu.guard.isAllowed()) {
				break;
			}
			if ((sender = Character.findById(targetId, (byte) 2)) != null) {
				sender.speechBubble = null;
			}
			GameWorld.localPlayer.speechBubble = null;
			extraButton = null;
			if (status == 0) {
				extraButton = new Widget(TextResources.textGet, 3, this);
			} else if (status == 2) {
				extraButton = new Widget(TextResources.textReturn, 3, this);
			}
			Widget widget = extraButton;
			MainCanvas.clearKeyActiveStates();
			MainCanvas.pointerClicked = false;
			MainCanvas.playerMenu.visible = false;
			widget.activate();
			break;
		case 2:
			// Below the required level, a category-0 entry with status 0 only closes the menus and
			// sends nothing.
			if (status == 0 && GameWorld.localPlayer.level < requiredLevel && category == 0) {
				MainCanvas.playerMenu.hide();
				MainCanvas.closeDialogs();
				break;
			}
			MainCanvas.playerMenu.hide();
			MessageSender.getInstance().sendMoveItem((byte) 1, uniqueId);
			MainCanvas.closeDialogs();
			MainCanvas.showInfo(TextResources.msgPleaseWait, true);
			break;
		case 3:
			MainCanvas.closeDialogs();
			MainCanvas.playerMenu.hide();
			lineIndex = 0;
			showNextLine();
			break;
		case 4:
			MainCanvas.playerMenu.hide();
			MessageSender.getInstance().sendMoveItem((byte) 4, uniqueId);
			MainCanvas.closeDialogs();
			MainCanvas.showInfo(TextResources.msgPleaseWait, true);
			// Remembers the target after a return request.
			Hero.questTargetId = (short) targetId;
			break;
		}
	}
	
	/**
	 * When the id matches targetId, status 0 or 2 starts the dialogue from its first line, and
	 * status 1 sets the target's speech text. Otherwise only a status-2 entry whose rank matches
	 * sets that character's speech text.
	 */
	public final void selectEntry(short uniqueId) {
		Character sender;
		lineIndex = 0;
		if (targetId == uniqueId) {
			if (status == 2 || status == 0) {
				onRelease(0, 0);
				return;
			}
			if (status == 1) {
				if ((sender = Character.findById(targetId, (byte) 2)) != null) {
					sender.speechText = altText;
				}
				return;
			}
		} else {
			if (status == 2 && rank == uniqueId && (sender = Character.findById(rank, (byte) 2)) != null) {
				sender.speechText = altText;
				return;
			}
			return;
		}
	}
	
	private void showNextLine() {
		ObjectList commands;
		if (Character.findById(targetId, (byte) 2) == null) {
			return;
		}
		// The split lines are cached for the dialog's later lines, so the level check is made when
		// the dialog starts from its first line.
		if (lines == null || lineIndex == 0) {
			if (status == 0 && GameWorld.localPlayer.level < requiredLevel && category == 0) {
				lines = Fonts.splitText(new StringBuffer(String.valueOf(TextResources.msgSkillLevelInsufficient)).append(requiredLevel).append(".").toString(), ">");
			} else {
				lines = Fonts.splitText(body, ">");
			}
		}
		if (lines == null) {
			return;
		}
		// lines starting with "0" are spoken by the player, the rest by the target
		if (lines[lineIndex].trim().startsWith("0")) {
			Character.findById(targetId, (byte) 2).speechBubble = null;
			commands = new ObjectList();
			commands.add(createNextButton());
			MainCanvas.partyMenu.showMenu(commands, Application.substring(lines[lineIndex], lines[lineIndex].length()), GameWorld.localPlayer.id, (byte) 0);
		} else {
			GameWorld.localPlayer.speechBubble = null;
			commands = new ObjectList();
			commands.add(createNextButton());
			MainCanvas.partyMenu.showMenu(commands, Application.substring(lines[lineIndex], lines[lineIndex].length()), targetId, (byte) 2);
		}
		// Incremented after the button is built, so createNextButton sees the index of the line
		// being shown.
		lineIndex++;
	}
	
	/**
	 * Every line but the last gets action 0, which continues the dialogue. On the last line the
	 * action is 4 for status 2 and 2 otherwise. With three lines, indices 0 and 1 continue and
	 * index 2 finishes.
	 */
	private Widget createNextButton() {
		Widget button;
		if (lineIndex < lines.length - 1) {
			button = new Widget(new StringBuffer(String.valueOf(TextResources.textReceive)).append(" >>").toString(), 0, this);
		} else if (status == 2) {
			button = new Widget(new StringBuffer(String.valueOf(TextResources.textReceive)).append(" >>").toString(), 4, this);
		} else {
			button = new Widget(new StringBuffer(String.valueOf(TextResources.textReceive)).append(" >>").toString(), 2, this);
		}
		return button;
	}
	
	public final Widget getDefaultButton() {
		if (status == 0) {
			return SelectionPanel.tipButton;
		} else {
			return SelectionPanel.tipButton;
		}
	}
	
	/**
	 * A null stream makes it ask the server with byte code 7. Otherwise it reads a short count and
	 * that many UTF strings, and with persist it also reads a version short, stores it and saves
	 * it.
	 */
	public static void loadNames(DataInputStream stream, boolean persist) {
		short count;
		int i;
		if (stream == null) {
			MessageSender.getInstance().sendByteCode((byte) 7);
			return;
		}
		try {
			Unit.names = new String[count = stream.readShort()];
			for (i = 0; i < count; i++) {
				Unit.names[i] = stream.readUTF();
			}
			if (persist) {
				ConfigSaver.save(MessageSender.nameDataVersion = stream.readShort(), "VerdataNamePotionquest");
			}
			stream.close();
		} catch (Exception e) {
		}
	}
}
