/*
 * Holds one dialog entry and runs its conversation with the character that Character.findCharacter
 * returns for pageNumber. onSelect starts the exchange when a matching state id arrives.
 * showNextLine splits the text on '>' and shows one line per press in MainCanvas.dialog, and each
 * line's button calls back into onMouseUp with an id that picks the next step. The final line's
 * button sends the key through PacketSender2 and shows a wait message. lineIndex and the cached
 * lines array are shared by these calls, so lineIndex must be zero before a new run.
 */
package game20;

import java.io.DataInputStream;

public final class MenuEntry extends PanelRenderer {
    public byte type;
    public byte category;
    public int pageNumber;
    public int linkedPage = -32000;
    public short key;
    public short rank;
    public short requiredLevel;
    public String targetName;
    public String text;
    public String replyText;
    private String[] lines;
    public String caption;
    public String description = "";
    public ObjectList menu = new ObjectList((byte) 0);
    private int lineIndex = 0;

    public MenuEntry(short stateId) {
        this.key = stateId;
    }

    /**
     * Scans Hero.groupList in order and returns the first entry whose key matches, or null. Each
     * element is cast to MenuEntry, so any other type in that list throws ClassCastException.
     */
    public static MenuEntry findByKey(short key) {
        for (int i = 0; i < Hero.groupList.size(); i++) {
            MenuEntry t = (MenuEntry) Hero.groupList.get(i);
            if (t.key == key) {
                return t;
            }
        }
        return null;
    }

    /**
     * Types 0, 2 and 3 each get their own suffix; any other value, including 1, falls back to
     * subSuffix.
     */
    public final String getTypeLabel() {
        if (this.type == 0) {
            return GameText.mainSuffix;
        }
        if (this.type == 2) {
            return GameText.repeatSuffix;
        }
        if (this.type == 3) {
            return GameText.crewSuffix;
        }
        return GameText.subSuffix;
    }

    /**
     * Ids 0, 2 and 4 come from createNextButton and id 3 from the prompt built in case 1, so each
     * press continues the same entry.
     */
    public final void onMouseUp(int buttonId, int mode) {
        switch (buttonId) {
            case 0:
                // Advancing waits while an overlay is present but not ready; the press is dropped
                // in that case rather than queued.
                if (MainCanvas.panel.overlay == null || MainCanvas.panel.overlay.isReady()) {
                    showNextLine();
                    return;
                }
                return;
            case 1:
                if (MainCanvas.panel.overlay == null || MainCanvas.panel.overlay.isReady()) {
                    // Clears both speech bubbles before showing a receive prompt (category 0) or a
                    // return prompt (category 2) whose button comes back here as id 3. Key and
                    // pointer state are cleared first so the same release is not taken again by
                    // the prompt.
                    Character t = Character.findCharacter(this.pageNumber, (byte) 2);
                    if (t != null) {
                        t.bubble = null;
                    }
                    WorldScene.localPlayer.bubble = null;
                    Button b = null;
                    if (this.category == 0) {
                        b = new Button(GameText.receiveLabel, 3, this);
                    } else if (this.category == 2) {
                        b = new Button(GameText.returnLabel, 3, this);
                    }
                    MainCanvas.clearKeyPressed();
                    MainCanvas.pointerReleased = false;
                    MainCanvas.panel.enabled = false;
                    b.activate();
                    return;
                }
                return;
            case 2:
                // Only a player below requiredLevel on a category 0, type 0 entry is stopped here.
                // For example, level 4 against requiredLevel 5 just closes the popup, while every
                // other case sends request 1 with the key and waits.
                if (this.category != 0 || WorldScene.localPlayer.level >= this.requiredLevel || this.type != 0) {
                    MainCanvas.panel.clearState();
                    PacketSender2.getInstance().sendByteShortC((byte) 1, this.key);
                    MainCanvas.closePopup();
                    MainCanvas.showWaitMessage(GameText.pleaseWaitMessage, true);
                    return;
                }
                MainCanvas.panel.clearState();
                MainCanvas.closePopup();
                return;
            case 3:
                MainCanvas.closePopup();
                MainCanvas.panel.clearState();
                // Restarts at the first line, which also makes showNextLine split the text again.
                this.lineIndex = 0;
                showNextLine();
                return;
            case 4:
                MainCanvas.panel.clearState();
                PacketSender2.getInstance().sendByteShortC((byte) 4, this.key);
                MainCanvas.closePopup();
                MainCanvas.showWaitMessage(GameText.pleaseWaitMessage, true);
                // pageNumber is cast to short, so values outside the short range wrap.
                Hero.bonusPoints = (short) this.pageNumber;
                return;
            default:
                return;
        }
    }

    /**
     * A pageNumber match starts the dialog for categories 0 and 2, or sets the reply speech for
     * category 1. Otherwise a category 2 entry whose linkedPage matches gives the linked character
     * the reply.
     */
    public final void onSelect(short stateId) {
        this.lineIndex = 0;
        if (this.pageNumber == stateId) {
            if (this.category == 2 || this.category == 0) {
                onMouseUp(0, 0);
                return;
            }
            if (this.category == 1) {
                Character speaker = Character.findCharacter(this.pageNumber, (byte) 2);
                if (speaker != null) {
                    speaker.speech = this.replyText;
                    return;
                }
                return;
            }
            return;
        }
        if (this.category == 2 && this.linkedPage == stateId) {
            Character speaker2 = Character.findCharacter(this.linkedPage, (byte) 2);
            if (speaker2 != null) {
                speaker2.speech = this.replyText;
            }
        }
    }

    private void showNextLine() {
        // Nothing is shown, and lineIndex does not move, unless findCharacter finds the character
        // for pageNumber.
        if (Character.findCharacter(this.pageNumber, (byte) 2) != null) {
            // The text is split on '>' when the dialog starts and cached for its later lines. A
            // player below the level gate sees the level message instead.
            if (this.lines == null || this.lineIndex == 0) {
                if (this.category == 0 && WorldScene.localPlayer.level < this.requiredLevel && this.type == 0) {
                    this.lines = Fonts.split(new StringBuffer(String.valueOf(GameText.bridgeLevelMessage)).append(this.requiredLevel).append(".").toString(), ">");
                } else {
                    this.lines = Fonts.split(this.text, ">");
                }
            }
            if (this.lines != null) {
                // A line whose trimmed text begins with '0' is spoken by the local player, so the
                // character's bubble is cleared and the prompt uses the player's id with kind 0.
                // Other lines use pageNumber with kind 2 and clear the player's bubble.
                if (this.lines[this.lineIndex].trim().startsWith("0")) {
                    Character.findCharacter(this.pageNumber, (byte) 2).bubble = null;
                    ObjectList ol = new ObjectList();
                    ol.add(createNextButton());
                    MainCanvas.dialog.showPrompt(ol, Panel.clip(this.lines[this.lineIndex], this.lines[this.lineIndex].length()), WorldScene.localPlayer.id, (byte) 0);
                } else {
                    WorldScene.localPlayer.bubble = null;
                    ObjectList ol2 = new ObjectList();
                    ol2.add(createNextButton());
                    MainCanvas.dialog.showPrompt(ol2, Panel.clip(this.lines[this.lineIndex], this.lines[this.lineIndex].length()), this.pageNumber, (byte) 2);
                }
                // Incremented only after the button is built, so createNextButton sees the index
                // of the line now on screen.
                this.lineIndex++;
            }
        }
    }

    private Button createNextButton() {
        Button b;
        if (this.lineIndex < this.lines.length - 1) {
            b = new Button(new StringBuffer(String.valueOf(GameText.nextLabel)).append(" >>").toString(), 0, this);
        } else if (this.category == 2) {
            b = new Button(new StringBuffer(String.valueOf(GameText.nextLabel)).append(" >>").toString(), 4, this);
        } else {
            b = new Button(new StringBuffer(String.valueOf(GameText.nextLabel)).append(" >>").toString(), 2, this);
        }
        return b;
    }

    public final Button getDefaultButton() {
        if (this.category == 0) {
            return CatalogPanel.sharedButton;
        }
        return CatalogPanel.sharedButton;
    }

    /**
     * A null stream sends request 7 instead of reading. Otherwise the stream holds a short count,
     * then that many UTF strings for ItemEntry.codes. Only when beginPlaying is set does a further
     * short follow, which is stored in counterF and passed to ConfigLoader.load.
     */
    public static void loadStrings(DataInputStream in, boolean beginPlaying) {
        if (in == null) {
            PacketSender2.getInstance().sendByte((byte) 7);
            return;
        }
        try {
            ItemEntry.codes = new String[in.readShort()];
            for (int i = 0; i < ItemEntry.codes.length; i++) {
                ItemEntry.codes[i] = in.readUTF();
            }
            if (beginPlaying) {
                PacketSender2.counterF = in.readShort();
                ConfigLoader.load(PacketSender2.counterF, "VerdataNamePotionquest");
            }
            in.close();
        } catch (Exception e) {
        }
    }
}
