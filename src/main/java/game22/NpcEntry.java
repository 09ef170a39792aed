/*
 * Holds one dialog entry tied to a target creature and steps through its text one line per call.
 * handleTarget resets the dialog and starts it, or passes nextTarget to a creature, when the given
 * creature id matches. showNextLine splits the description on ">" and shows each line in a popup,
 * spoken by the player when it starts with "0" and by the target otherwise. Each popup's single
 * button routes back into handleDrag: index 0 shows the next line, and on the last line index 2 or
 * 4 sends a request with this entry's id and shows a wait prompt. readStringTable separately fills
 * the shared code strings from a stream.
 */
package game22;

import java.io.DataInputStream;

public final class NpcEntry extends InterfaceDrawer {
    /**
     * Index of the next line to show. Setting it to 0, as handleTarget and case 3 do, makes
     * showNextLine split the text again.
     */
    private int lineIndex;
    private String[] lines;
    public int targetId;
    public int linkedId;
    public short id;
    public byte type;
    public String label;
    public byte mode;
    public String description;
    public String nextTarget;
    public String script;
    public short requiredLevel;
    public short reward;
    public String tooltip;
    public ObjectList menu;

    public NpcEntry(short id) {
        this.linkedId = -32000;
        this.tooltip = "";
        this.menu = new ObjectList((byte)0);
        this.lineIndex = 0;
        this.id = id;
    }

    /**
     * Linear search of Hero.ghosts; returns the first entry with this id, or null.
     */
    public static NpcEntry findById(short id) {
        NpcEntry c;
        for (int i = 0; i < Hero.ghosts.size(); i++) {
            c = (NpcEntry)Hero.ghosts.get(i);
            if (c.id == id) return c;
        }
        return null;
    }

    /**
     * Types other than 0, 2 and 3 fall back to the sub suffix.
     */
    public final String getTypeLabel() {
        if (type == 0) return GameTextTable.mainSuffix;
        if (type == 2) return GameTextTable.repeatSuffix;
        if (type == 3) return GameTextTable.bangSuffix;
        return GameTextTable.subSuffix;
    }

    public final void handleDrag(int i, int itemIndex) {
        switch (i) {
            case 0:
                // Cases 0 and 1 do nothing while a popup guard exists and is not ready.
                if (MainCanvas.popupMenu.guard != null && !MainCanvas.popupMenu.guard.isReady()) break;
                showNextLine(); break;
            case 1:
                if (MainCanvas.popupMenu.guard != null && !MainCanvas.popupMenu.guard.isReady()) break;
                Creature4 c;
                // Case 1 clears both speech bubbles and fires a receive button (mode 0) or a
                // return button (mode 2) with index 3, which restarts the dialog.
                if ((c = Creature4.findByIdAndType(this.targetId, (byte)2)) != null) {
                    c.speechBubble = null;
                }
                WorldScreen.player.speechBubble = null;
                ButtonWidget c2 = null;
                if (mode == 0) {
                    c2 = new ButtonWidget(GameTextTable.receiveLabel, 3, this);
                } else if (mode == 2) {
                    c2 = new ButtonWidget(GameTextTable.returnLabel, 3, this);
                }
                MainCanvas.clearKeyPressed();
                // Clear the pending pointer click
                MainCanvas.pointerClicked = false;
                // Close the popup right now
                MainCanvas.popupMenu.visible = false;
                c2.activate(); break;
            case 2:
                // With mode 0, type 0 and the player below requiredLevel, the final button only
                // closes everything and sends nothing. Otherwise command 1 goes out with this id,
                // followed by a wait prompt.
                if (mode == 0 && WorldScreen.player.level < requiredLevel && type == 0) {
                    MainCanvas.popupMenu.close();
                    MainCanvas.closeAllScreens();
                    return;
                }

                MainCanvas.popupMenu.close();
                PacketSender3.getInstance().sendByteShortAlt2((byte)1, id);
                MainCanvas.closeAllScreens();
                MainCanvas.showPrompt(GameTextTable.waitMessage, true);
                break;
            case 3:
                MainCanvas.closeAllScreens();
                MainCanvas.popupMenu.close();
                // Restarts the dialog from its first line.
                lineIndex = 0;
                showNextLine();
                break;
            case 4:
                MainCanvas.popupMenu.close();
                PacketSender3.getInstance().sendByteShortAlt2((byte)4, id);
                MainCanvas.closeAllScreens();
                MainCanvas.showPrompt(GameTextTable.waitMessage, true);
                // Case 4, the final button in mode 2, also stores targetId in Hero.killCount,
                // narrowed to a short.
                Hero.killCount = (short)targetId;
                break;
        }
    }

    public final void handleTarget(short id) {
        this.lineIndex = 0;
        Creature4 c;
        if (targetId == id) {
            // Modes 0 and 2 start the dialog at once; mode 1 only hands nextTarget to the target
            // creature, if it is found.
            if (mode == 2 || mode == 0) {
                handleDrag(0, 0);
            } else if (mode == 1) {
                c = Creature4.findByIdAndType(targetId, (byte)2);
                if (c != null) {
                    c.pendingMessage = nextTarget;
                }
            }
        } else if (mode == 2) {
            // In mode 2 a match on linkedId hands nextTarget to that linked creature instead.
            if (linkedId == id) {
                c = Creature4.findByIdAndType(linkedId, (byte)2);
                if (c != null) {
                    c.pendingMessage = nextTarget;
                }
            }
        }
    }

    private void showNextLine() {
        // Without the target creature nothing is shown and lineIndex does not advance.
        if (Creature4.findByIdAndType(targetId, (byte)2) == null) return;
        // The lines are split on ">" when the dialog starts and cached for its later lines. The
        // level gate message replaces the description when it applies.
        if (lines == null || lineIndex == 0) {
            if (mode == 0 && WorldScreen.player.level < requiredLevel && type == 0) {
                lines = Fonts.splitByDelimiter(new StringBuffer().
                    append(GameTextTable.skillLevelInsufficientMessage).
                    append(requiredLevel).append(".").toString(), ">");
            } else {
                lines = Fonts.splitByDelimiter(description, ">");
            }
        }
        if (lines == null) return;
        // A line starting with "0" after trimming is shown as the player's line with the target's
        // bubble cleared; any other line is shown as the target's, with the player's bubble
        // cleared.
        if (lines[lineIndex].trim().startsWith("0")) {
            (Creature4.findByIdAndType(targetId, (byte)2)).speechBubble = null;
            ObjectList menu = new ObjectList();  // Dialog without options but with only a single button to continue
            // The button is built before lineIndex is incremented, so it is chosen from the index
            // of the line being shown.
            menu.add(createNextButton());
            MainCanvas.popupMenuSub.show(menu, Screens.cutText(lines[lineIndex], lines[lineIndex].length()),
                WorldScreen.player.id, (byte)0);
        } else {  // line spoken by the target creature
            WorldScreen.player.speechBubble = null;
            ObjectList menu = new ObjectList();
            menu.add(createNextButton());
            MainCanvas.popupMenuSub.show(menu, Screens.cutText(lines[lineIndex], lines[lineIndex].length()),
                targetId, (byte)2);
        }
        // Example: with 3 lines, the first two calls show the next-line button and the third shows
        // the final button.
        this.lineIndex++;
    }

    private ButtonWidget createNextButton() {
        ButtonWidget c;
        // All three buttons share one label and differ only in index: 0 while later lines remain,
        // 4 on the last line in mode 2, and 2 otherwise.
        if (lineIndex < lines.length - 1) {
            c = new ButtonWidget(new StringBuffer().append(GameTextTable.nextLabel).append(" >>").toString(),
                0, this);
        } else if (mode == 2) {
            c = new ButtonWidget(new StringBuffer().append(GameTextTable.nextLabel).append(" >>").toString(),
                4, this);
        } else {
            c = new ButtonWidget(new StringBuffer().append(GameTextTable.nextLabel).append(" >>").toString(),
                2, this);
        }
        return c;
    }

    public final ButtonWidget getDefaultButton() {
        if (mode == 0)
            return SelectionPanel.selectButton;
        return SelectionPanel.selectButton;
    }

    /**
     * A null stream sends byte 7 and returns. Otherwise a short count is followed by that many UTF
     * strings, which replace CodeEntry.codes, and an optional version short is stored in value10
     * and logged. Any exception ends the read silently, leaving the new array filled up to the
     * point of failure.
     */
    public static void readStringTable(DataInputStream is, boolean readVersion) {
        if (is == null) {
            PacketSender3.getInstance().sendByte((byte)7);
            return;
        }
        try {
            short strCount;
            CodeEntry.codes = new String[strCount = is.readShort()];
            int i;
            for (i = 0; i < strCount; i++) {
                CodeEntry.codes[i] = is.readUTF();
            }
            if (readVersion) Logger.log(PacketSender3.value10 = is.readShort(), "VerdataNamePotionquest");
            is.close();
        } catch (Exception e) {
            return;
        }
    }
}
