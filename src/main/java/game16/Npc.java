/*
 * Holds one NPC's dialog data and steps the player through its text, ending with a server command.
 * onTargetSelected or action 0 calls showNextLine. That method splits the text on '>' and shows
 * one line per call as a speech tooltip from the player or the NPC. Each tooltip has a button
 * whose action createNextButton picks from the line position. loadStrings separately fills
 * Record.codes from a stream.
 */
package game16;

import java.io.DataInputStream;

public final class Npc extends Draw {

	public byte kind;
    public byte category;
    public int mapId;
    public int linkedId;
    public short id;
    public short level;
    public short requiredLevel;
    public String title;
    public String text;
    public String nextTarget;
    private String[] lines;
    private int lineIndex;
    public String label;
    public String note;
    public ItemList2CommandGrp menu;
    
    public Npc(final short value) {
        this.linkedId = -32000;
        this.note = "";
        this.menu = new ItemList2CommandGrp((byte)0);
        this.lineIndex = 0;
        this.id = value;
    }
    
    /**
     * Searches Player2.equipmentSets linearly by id and returns null when no entry matches.
     */
    public static Npc findById(final short value) {
        for (int i = 0; i < Player2.equipmentSets.size(); ++i) {
            final Npc npc;
            if ((npc = (Npc) Player2.equipmentSets.get(i)).id == value) {
                return npc;
            }
        }
        return null;
    }
    
    /**
     * Categories 0, 2 and 3 each have their own suffix; any other value, including 1, gets the sub
     * suffix.
     */
    public final String getCategoryName() {
        if (this.category == 0) {
            return UiText.MainSuffix;
        }
        if (this.category == 2) {
            return UiText.RepeatSuffix;
        }
        if (this.category == 3) {
            return UiText.CrewSuffix;
        }
        return UiText.SubSuffix;
    }
    
    public final void handleAction(final int action, final int local) {
    	switch (action) {
            case 0:
            	if (GameCanvas2.popup.predicate != null && !GameCanvas2.popup.predicate.test()) {
                    return;
                }
            	this.showNextLine();
            	return;

            case 1: {
                if (GameCanvas2.popup.predicate != null && !GameCanvas2.popup.predicate.test()) {
                    return;
                }
                final Character2 npc = Character2.findById(mapId, (byte)2);
                if (npc != null) {
                	npc.pending = null;
                }
                GameScene2.playerState.pending = null;
                Widget destination = null;
                if (this.kind == 0) {
                    destination = new Widget(UiText.ReceiveButton, 3, this);
                }
                else if (this.kind == 2) {
                    destination = new Widget(UiText.ReturnButton, 3, this);
                }
                final Widget button = destination;
                GameCanvas2.clearHeldKeys();
                GameCanvas2.pointerClicked = false;
                GameCanvas2.popup.enabled = false;
                button.activate();
                return;
            }

            case 2:
            	// Ends the dialog. If the level gate from showNextLine fails, it only closes;
            	// otherwise it sends command 1 with id and shows a loading screen.
            	if (kind == 0 && GameScene2.playerState.combatLevel < requiredLevel && category == 0) {
                    GameCanvas2.popup.close();
                    GameCanvas2.closeAllDialogs();
                } else {
                	GameCanvas2.popup.close();
                	PacketSender.getInstance().sendByteShortCmd((byte) 1, id);
                	GameCanvas2.closeAllDialogs();
	                GameCanvas2.showLoading(UiText.PleaseWaitMsg, true);
                }
            	return;

            case 3:
            	GameCanvas2.closeAllDialogs();
	            GameCanvas2.popup.close();
            	lineIndex = 0;
            	showNextLine();
            	return;

            case 4: // Return
            	GameCanvas2.popup.close();
                PacketSender.getInstance().sendByteShortCmd((byte) 4, id);
                GameCanvas2.closeAllDialogs();
                GameCanvas2.showLoading(UiText.PleaseWaitMsg, true);
                // Also stores mapId in Player2.lootBonus after the return command.
                Player2.lootBonus = (short) mapId;
            	return;
        }
    }

    public final void onTargetSelected(final short other) {
    	// A match on mapId starts the dialog for kinds 0 and 2, while kind 1 only passes
    	// nextTarget on. For kind 2, a match on linkedId also passes nextTarget on.
    	lineIndex = 0;
        if (mapId == other) {
            if (kind == 2 || kind == 0) {
                handleAction(0, 0);
                return;
            }
            Character2 c;
            if (kind == 1 && (c = Character2.findById(mapId, (byte)2)) != null) {
                c.nextTarget = nextTarget;
            }
        } else if (kind == 2 && linkedId == other) {
        	Character2 c;
            if ((c = Character2.findById(linkedId, (byte)2)) != null) {
                c.nextTarget = nextTarget;
            }
        }
    }

	private void showNextLine() {
		// Nothing is shown unless the character for mapId exists. Lines are rebuilt whenever
		// lineIndex is 0, so a restart after a level change picks the other text.
		if (Character2.findById(mapId, (byte) 2) == null) {
        	return;
        }
		// Lines not loaded yet, or the dialog starts again
		if (lines == null || lineIndex == 0) {
			// Check level requirement
			if (kind == 0 && GameScene2.playerState.combatLevel < requiredLevel && category == 0) {
                // Lines are built at dialog start and cached. Example: requiredLevel 5 gives the too-low text
                // followed by "5.".
                final StringBuffer tooltip = new StringBuffer(String.valueOf(UiText.SkillLevelTooLowMsg));
                lines = Fonts.splitLines(tooltip.append(this.requiredLevel).append(".").toString(), ">");
			} else {
				lines = Fonts.splitLines(text, ">");
			}
        }
		// Couldn't load lines
		if (lines == null) {
        	return;
        }
		// Lines starting with "0" are shown for the player, the rest for the NPC
        if (lines[lineIndex].trim().startsWith("0")) {
        	// Player lines clear the NPC's pending value and use playerId; NPC lines clear the
        	// player's and use mapId. The button is built before lineIndex grows, so it matches
        	// the line shown.
        	Character2.findById(mapId, (byte)2).pending = null;
        	final ItemList2CommandGrp tips = new ItemList2CommandGrp();
        	tips.add(createNextButton());
            GameCanvas2.tooltip.showOptions(tips, Screens.truncate(lines[lineIndex], lines[lineIndex].length()), GameScene2.playerState.playerId, (byte)0);
        } else {
			GameScene2.playerState.pending = null;
			final ItemList2CommandGrp tips = new ItemList2CommandGrp();
        	tips.add(createNextButton());
        	GameCanvas2.tooltip.showOptions(tips, Screens.truncate(lines[lineIndex], lines[lineIndex].length()), mapId, (byte)2);
        }
        lineIndex++;
	}

	private Widget createNextButton() {
		Widget widget;
		if (lineIndex < lines.length - 1) {
            widget = new Widget(new StringBuffer(String.valueOf(UiText.NextButton)).append(" >>").toString(), 0, this);
		}
		else if (kind == 2) {
			widget = new Widget(new StringBuffer(String.valueOf(UiText.NextButton)).append(" >>").toString(), 4, this);
		}
		else {
			widget = new Widget(new StringBuffer(String.valueOf(UiText.NextButton)).append(" >>").toString(), 2, this);
		}
		return widget;
	}

	public final Widget getButton() {
        // Both branches return ItemListPanel.sharedButton.
        return kind == 0 ? ItemListPanel.sharedButton : ItemListPanel.sharedButton;
    }

    public static void loadStrings(final DataInputStream stream, final boolean b) {
        // A null stream sends a one-byte request instead of reading.
        if (stream == null) {
            final PacketSender sender2 = PacketSender.getInstance();
            sender2.sendByte((byte) 7);
            return;
        }
        try {
            // Reads a short count, then that many UTF strings, then, if b is set, a short passed
            // to ClientUtils.setVerdata. Any exception is swallowed, leaving the strings read so
            // far.
            Record.codes = new String[stream.readShort()];
            for (int i = 0; i < Record.codes.length; ++i) {
                Record.codes[i] = stream.readUTF();
            }
            if (b) {
                PacketSender.valueF = stream.readShort();
                ClientUtils.setVerdata(PacketSender.valueF, "VerdataNamePotionquest");
            }
            stream.close();
        }
        catch (Exception ex) {}
    }
}
