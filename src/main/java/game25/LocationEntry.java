/*
 * Drives one location's paged dialog and the request it leads to. showNextLine splits the dialog
 * text, or a level warning, on ">" into lines and shows the current one through speechPanel. Each
 * shown line gets a continue Widget whose action code comes back into onRelease: code 0 pages on,
 * and code 2 or 4 sends a request packet with entryId. updateLinkTarget resets paging and either
 * starts the dialog or copies altText onto a mob when a location or link id matches. loadStrings
 * fills CodeEntry.keys from a stream, and findById looks entries up in Player.locationEntries.
 */
package game25;

import java.io.DataInputStream;

public final class LocationEntry extends InterfacePanel {

    public byte kind;
    public byte type;
    public int locationId;
    /**
     * Starts at -32000, so until it is set, updateLinkTarget's link branch matches only a param of
     * exactly -32000.
     */
    public int linkId = -32000;
    public short entryId;
    public short cost;
    public short requiredLevel;
    public String label;
    public String dialogText;
    public String altText;
    private String[] lines;
    public String description;
    public String tooltip = "";
    public ObjectList menu = new ObjectList((byte) 0);
    /**
     * Index of the next line showNextLine will show; a value of 0 also makes it rebuild lines.
     */
    private int lineIndex = 0;

    public LocationEntry(short id) {
        entryId = id;
    }

    /**
     * Linear scan that returns the first entry with this entryId, or null. The cast assumes every
     * element of Player.locationEntries is a LocationEntry.
     */
    public static LocationEntry findById(short id) {
        for (int i = 0; i < Player.locationEntries.size(); i++) {
            LocationEntry entry = (LocationEntry) Player.locationEntries.get(i);
            if (entry.entryId == id) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Only kinds 0, 2 and 3 have their own suffix; every other value, including 1, falls through
     * to subSuffix.
     */
    public final String getKindLabel() {
        if (kind == 0) {
            return GameText.mainSuffix;
        } else if (kind == 2) {
            return GameText.repeatSuffix;
        } else if (kind == 3) {
            return GameText.bangSuffix;
        } else {
            return GameText.subSuffix;
        }
    }

    public final void onRelease(int action, int param) {
        // Action 0: show next dialog line
        if (action == 0) {
            if (GameMain.menuPanel.content != null && !GameMain.menuPanel.content.isReady()) {
                return;
            }
            showNextLine();
            return;
        }

        // Action 1: clear speech and activate the confirm button
        if (action == 1
                && (GameMain.menuPanel.content == null || GameMain.menuPanel.content.isReady())) {
            // Both the location's mob and the session drop their speech before the confirm widget
            // takes over; the widget built here carries action code 3.
            Mob entity = Mob.findMob(locationId, (byte) 2);
            if (entity != null) {
                entity.speech = null;
            }
            GameScreen.session.speech = null;

            Widget confirmWidget = null;
            if (this.type == 0) {
                confirmWidget = new Widget(
                        GameText.receiveLabel, 3, this);
            } else if (this.type == 2) {
                confirmWidget = new Widget(
                        GameText.returnLabel, 3, this);
            }
            Widget widget = confirmWidget;
            GameMain.clearKeysTapped();
            GameMain.pointerClicked = false;
            GameMain.menuPanel.visible = false;
            widget.activate();
            return;
        }

        // Action 2: send the entry request unless the level requirement fails
        if (action == 2) {
            // This is the same check showNextLine uses. Take requiredLevel 10 and
            // session.dragOriginY 7 on a type 0, kind 0 entry: the menu and dialogs close and no
            // packet is sent.
            if (type == 0 && GameScreen.session.dragOriginY < requiredLevel && kind == 0) {
                GameMain.menuPanel.dismiss();
                GameMain.closeAllDialogs();
                return;
            }
            GameMain.menuPanel.dismiss();
            // The request with byte 1 goes out before the dialogs close, and a blocking
            // please-wait notice is shown.
            PacketSender3.getInstance().sendByteShortB((byte) 1, entryId);
            GameMain.closeAllDialogs();
            GameMain.showNotice(GameText.pleaseWaitMessage, true);
            return;
        }

        // Action 3: restart the dialog from its first line
        if (action == 3) {
            GameMain.closeAllDialogs();
            GameMain.menuPanel.dismiss();
            // Setting lineIndex to 0 makes showNextLine rebuild lines and begin at the first line.
            lineIndex = 0;
            showNextLine();
            return;
        }

        // Action 4: send the entry request and remember the location
        if (action == 4) {
            GameMain.menuPanel.dismiss();
            PacketSender3.getInstance().sendByteShortB((byte) 4, entryId);
            GameMain.closeAllDialogs();
            GameMain.showNotice(GameText.pleaseWaitMessage, true);
            // Only action 4 records the location, narrowing locationId to a short.
            Player.selectedLocation = (short) locationId;
            return;
        }
    }

    /**
     * Resets paging first, so a dialog started here always begins at its first line.
     */
    public final void updateLinkTarget(short param) {
        lineIndex = 0;

        // Case 1: locationId matches param
        if (locationId == param) {
            // Types 0 and 2 start the dialog through action 0, and type 1 only copies altText onto
            // the mob. Any other type does nothing.
            if (type == 2 || type == 0) {
                onRelease(0, 0);
                return;
            } else {
                Mob mob;
                if (type == 1 && (mob = Mob.findMob(locationId, (byte) 2)) != null) {
                    mob.altText = altText;
                }
                return;
            }
        }

        // Case 2: linkId matches param, type==2
        if (type == 2 && linkId == param) {
            Mob mob = Mob.findMob(linkId, (byte) 2);
            if (mob != null) {
                mob.altText = altText;
            }
        }
    }

    /**
     * Does nothing while the location's mob is absent. The lines are rebuilt at the first line,
     * from the level warning when the requirement fails and otherwise from dialogText.
     */
    private void showNextLine() {
        if (Mob.findMob(locationId, (byte) 2) == null) {
            return;
        }

        // Rebuilding only when lines is null or at index 0 means a restart picks up current text
        // and level, but a dialog already under way keeps its lines.
        if (lines == null || lineIndex == 0) {
            if (type == 0 && GameScreen.session.dragOriginY < requiredLevel && kind == 0) {
                lines = Fonts.split(
                        (new StringBuffer(String.valueOf(GameText.skillLevelInsufficientMessage)))
                                .append(requiredLevel).append(".").toString(), ">");
            } else {
                lines = Fonts.split(dialogText, ">");
            }
        }

        if (lines == null) {
            return;
        }

        // A line whose trimmed text starts with "0" is spoken by the session (session.index, byte
        // 0) and clears the mob's speech. Any other line is spoken by the location mob
        // (locationId, byte 2) and clears the session's speech.
        if (lines[lineIndex].trim().startsWith("0")) {
            Mob.findMob(locationId, (byte) 2).speech = null;
            ObjectList buttons = new ObjectList();
            buttons.add(createContinueButton());
            GameMain.speechPanel.show(buttons,
                    TextUtil.substring(lines[lineIndex], lines[lineIndex].length()),
                    GameScreen.session.index, (byte) 0);
        } else {
            GameScreen.session.speech = null;
            ObjectList buttons = new ObjectList();
            buttons.add(createContinueButton());
            GameMain.speechPanel.show(buttons,
                    TextUtil.substring(lines[lineIndex], lines[lineIndex].length()),
                    locationId, (byte) 2);
        }
        // The increment comes after createContinueButton, so the button still sees the index of
        // the line being shown.
        lineIndex++;
    }

    private Widget createContinueButton() {
        if (lineIndex < lines.length - 1) {
            return new Widget(
                    (new StringBuffer(String.valueOf(GameText.nextLabel))).append(" >>").toString(),
                    0, this);
        } else if (type == 2) {
            return new Widget(
                    (new StringBuffer(String.valueOf(GameText.nextLabel))).append(" >>").toString(),
                    4, this);
        } else {
            return new Widget(
                    (new StringBuffer(String.valueOf(GameText.nextLabel))).append(" >>").toString(),
                    2, this);
        }
    }

    public final Widget getDefaultButton() {
        if (type == 0) {
            return ListPanel.backButton;
        }
        return ListPanel.backButton;
    }

    /**
     * With a null stream, sends mode 7 and returns. Otherwise it reads a short count and that many
     * UTF strings into CodeEntry.keys. When verdata is set, one more short goes into
     * PacketSender3.lastCount.
     */
    public static void loadStrings(DataInputStream stream, boolean verdata) {
        if (stream == null) {
            PacketSender3.getInstance().sendMode((byte) 7);
            return;
        }

        try {
            short count;
            CodeEntry.keys = new String[count = stream.readShort()];
            for (int i = 0; i < count; i++) {
                CodeEntry.keys[i] = stream.readUTF();
            }
            if (verdata) {
                PacketSender3.lastCount = stream.readShort();
                Logger.log(PacketSender3.lastCount, "VerdataNamePotionquest");
            }
            stream.close();
        } catch (Exception e) {
        }
    }
}
