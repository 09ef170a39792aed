package game18;

import java.io.DataInputStream;

public final class Location extends PanelRenderer {

    public byte kind;
    public byte type;
    public int mapId;
    public int targetId;
    public short code;
    public short tier;
    public short requiredLevel;
    public String name;
    public String script;
    public String text;
    /**
     * The script lines cached for the current dialogue, rebuilt whenever lineIndex is 0.
     */
    private String[] lines;
    public String description;
    public String note;
    public ObjectList menu;
    /**
     * Index of the next line showNextLine will show; showNextLine steps it forward and action 3
     * and onTargetSelected set it back to 0.
     */
    private int lineIndex;

    public Location(short code) {
        this.targetId = -32000;
        this.note = "";
        this.menu = new ObjectList((byte) 0);
        this.lineIndex = 0;
        this.code = code;
    }

    /**
     * A linear search by code; returns null when no tower entry matches.
     */
    public static Location findById(short code) {
        for (int index = 0; index < HeroUnit.towers.size(); ++index) {
            Location location;
            if ((location = (Location) HeroUnit.towers.get(index)).code == code) {
                return location;
            }
        }

        return null;
    }

    /**
     * Kinds 0, 2 and 3 map to their own suffixes; any other kind, such as 1, gets the sub suffix.
     */
    public final String getKindName() {
        return this.kind == 0 ? UiText.mainSuffix : (this.kind == 2 ? UiText.repeatSuffix : (this.kind == 3 ? UiText.crewSuffix : UiText.subSuffix));
    }

    public final void onDrag(int action, int arg) {
        Actor actor;
        Location location;
        Button button;
        switch (action) {
            case 0:
                // When a text block is still open and advance returns false, it is not done yet,
                // so the next line waits.
                if (MainCanvas.listMenu.textBlock != null && !MainCanvas.listMenu.textBlock.advance()) {
                    return;
                }

                this.showNextLine();
                return;
            case 1:
                if (MainCanvas.listMenu.textBlock == null || MainCanvas.listMenu.textBlock.advance()) {
                    // The location's actor (kind 2 at mapId) and the player both lose their speech
                    // bubbles before the button replaces the dialogue.
                    if ((actor = Actor.findActorAt(this.mapId, (byte) 2)) != null) {
                        actor.speechBubble = null;
                    }

                    GameScene.localPlayer.speechBubble = null;
                    location = this;
                    button = null;
                    // Type 0 gets a receive label and type 2 a return label; both fire action 3,
                    // which replays the dialogue.
                    if (location.type == 0) {
                        button = new Button(UiText.receiveLabel, 3, location);
                    } else if (location.type == 2) {
                        button = new Button(UiText.returnLabel, 3, location);
                    }

                    Button confirmButton = button;
                    // Held keys and the pending tap are cleared so the input that closed the text
                    // does not also reach the new button.
                    MainCanvas.clearHeldKeys();
                    MainCanvas.pointerTapped = false;
                    MainCanvas.listMenu.visible = false;
                    confirmButton.performAction();
                }
                break;
            case 2:
                // The level gate: for a type 0, kind 0 location with the player below
                // requiredLevel, the dialogue closes without sending anything, matching the gate
                // message shown by showNextLine.
                if (this.type == 0 && GameScene.localPlayer.level < this.requiredLevel && this.kind == 0) {
                    MainCanvas.listMenu.dismiss();
                    MainCanvas.closeAll();
                    return;
                }

                MainCanvas.listMenu.dismiss();
                // Sends the location code with request byte 1, then blocks the UI with a loading
                // message until the reply arrives.
                OutgoingPackets.getInstance().sendByteShortC((byte) 1, this.code);
                MainCanvas.closeAll();
                MainCanvas.showLoading(UiText.pleaseWaitMessage, true);
                break;
            case 3:
                MainCanvas.closeAll();
                MainCanvas.listMenu.dismiss();
                this.lineIndex = 0;
                this.showNextLine();
                break;
            case 4:
                MainCanvas.listMenu.dismiss();
                OutgoingPackets.getInstance().sendByteShortC((byte) 4, this.code);
                MainCanvas.closeAll();
                MainCanvas.showLoading(UiText.pleaseWaitMessage, true);
                // Besides the request with byte 4, the location's mapId is kept in
                // HeroUnit.bonusCount, narrowed to a short.
                HeroUnit.bonusCount = (short) this.mapId;
        }

    }

    /**
     * actorId is compared with mapId first and, for type 2 only, with targetId.
     */
    public final void onTargetSelected(short actorId) {
        // Every call starts the dialogue from its first line.
        this.lineIndex = 0;
        Actor actor;
        // On the location's own actor, types 0 and 2 open the dialogue through action 0, while
        // type 1 only shows its text as the actor's tag.
        if (this.mapId == actorId) {
            if (this.type == 2 || this.type == 0) {
                this.onDrag(0, 0);
            } else if (this.type == 1 && (actor = Actor.findActorAt(this.mapId, (byte) 2)) != null) {
                actor.tag = this.text;
            }
        } else if (this.type == 2 && this.targetId == actorId && (actor = Actor.findActorAt(this.targetId, (byte) 2)) != null) {
            actor.tag = this.text;
        }

    }

    private void showNextLine() {
        // Nothing is shown unless the location's actor is present.
        if (Actor.findActorAt(this.mapId, (byte) 2) != null) {
            // The script is split on ">" when the dialog starts and cached for its later lines.
            // When the level gate applies, its message replaces the script.
            if (this.lines == null || this.lineIndex == 0) {
                // The gate message is built as the stored message, the required level and a full
                // stop, then split on ">" like a script.
                if (this.type == 0 && GameScene.localPlayer.level < this.requiredLevel && this.kind == 0) {
                    this.lines = Fonts.split(UiText.skillLevelInsufficientMessage + this.requiredLevel + ".", ">");
                } else {
                    this.lines = Fonts.split(this.script, ">");
                }
            }

            if (this.lines != null) {
                // a line starting with "0" is spoken by the player, others by the actor
                if (this.lines[this.lineIndex].trim().startsWith("0")) {
                    // Lines for the player anchor to the local player's id with kind 0 and clear
                    // the actor's bubble; other lines anchor to mapId with kind 2 and clear the
                    // player's bubble.
                    Actor.findActorAt(this.mapId, (byte) 2).speechBubble = null;
                    ObjectList buttons;
                    (buttons = new ObjectList()).add(this.makeNextButton());
                    // The Next button is made before lineIndex is stepped, so it is judged on the
                    // line now being shown.
                    MainCanvas.secondaryListMenu.openMessage(buttons, Screens.prepareText(this.lines[this.lineIndex], this.lines[this.lineIndex].length()), GameScene.localPlayer.id, (byte) 0);
                } else {
                    GameScene.localPlayer.speechBubble = null;
                    ObjectList buttons;
                    (buttons = new ObjectList()).add(this.makeNextButton());
                    MainCanvas.secondaryListMenu.openMessage(buttons, Screens.prepareText(this.lines[this.lineIndex], this.lines[this.lineIndex].length()), this.mapId, (byte) 2);
                }

                // With three lines, indexes 0 and 1 get action 0 and index 2 gets action 2, or 4
                // for type 2.
                ++this.lineIndex;
            }
        }
    }

    /**
     * Returns a Next button firing 0 while more lines remain, 4 on the last line of a type 2
     * location, and 2 on the last line of any other type.
     */
    private Button makeNextButton() {
        Button button;
        if (this.lineIndex < this.lines.length - 1) {
            button = new Button(UiText.nextLabel + " >>", 0, this);
        } else if (this.type == 2) {
            button = new Button(UiText.nextLabel + " >>", 4, this);
        } else {
            button = new Button(UiText.nextLabel + " >>", 2, this);
        }

        return button;
    }

    public final Button getButtonTemplate() {
        return this.type == 0 ? ListPanel.backButton : ListPanel.backButton;
    }

    public static void loadStringTable(DataInputStream stream, boolean readVersion) {
        // When no stream is given, request byte 7 is sent in place of a read.
        if (stream == null) {
            OutgoingPackets.getInstance().sendByte((byte) 7);
        } else {
            try {
                // The table is laid out as a short count followed by that many UTF strings.
                short count;
                // Record.codes is replaced only once all the strings are read, so a failed read
                // keeps the previous table.
                String[] codes = new String[count = stream.readShort()];

                for (int index = 0; index < count; ++index) {
                    codes[index] = stream.readUTF();
                }
                Record.codes = codes;

                if (readVersion) {
                    // An optional trailing short is kept in OutgoingPackets.cachedShort10 and
                    // saved with a fixed key.
                    Credentials.saveVersion(OutgoingPackets.cachedShort10 = stream.readShort(), "VerdataNamePotionquest");
                }

                stream.close();
            } catch (Exception e) {
                // a broken table is ignored, and its stream closed
                try {
                    stream.close();
                } catch (Exception closeError) {
                }
            }
        }

    }
}
