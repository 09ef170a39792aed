/*
 * Holds one dialog-driven entry from Player2.npcList, looked up by npcId. Its text is split on '>'
 * into lines shown one at a time through menuPanelAlt, each with a next button whose command comes
 * back to onRelease to advance, offer the receive or return entry, or finish by sending an ack
 * with npcId. onEvent starts the dialog, or sets a character's chat text, when an event id matches
 * mapId or linkedMapId. loadNameTable fills a shared string table from a stream.
 */
package game12;

import java.io.DataInputStream;

public final class Npc3 extends InterfaceRenderer {
    /**
     * category picks the suffix in getTypeName; type picks the flow: 0 and 2 run the dialog on a
     * matching event, 1 only sets chat text, and 2 finishes with command 4 instead of 2.
     */
    public byte category;
    public byte type;
    public int mapId;
    /**
     * Starts at -32000 and is compared only for type 2 in onEvent.
     */
    public int linkedMapId = -32000;
    public short npcId;
    public short tier;
    public short requiredLevel;
    public String name;
    public String text;
    public String targetId;
    /**
     * Lines of the current dialog, split from text or from the level message; lineIndex is the
     * next one to show.
     */
    private String[] dialogLines;
    public String description;
    public String caption = "";
    public ObjectList menu = new ObjectList((byte) 0);
    private int lineIndex = 0;

    public Npc3(short npcId) {
        this.npcId = npcId;
    }

    public static Npc3 findById(short npcId) {
        // Linear scan by npcId; the first match wins and null means none matched.
        for (int i = 0; i < Player2.npcList.size(); i++) {
            Npc3 npc = (Npc3) Player2.npcList.get(i);
            if (npc.npcId == npcId) {
                return npc;
            }
        }
        return null;
    }

    public String getTypeName() {
        if (category == 0) {
            return GameStrings.mainSuffix;
        }
        if (category == 2) {
            return GameStrings.repeatLabel;
        }
        if (category == 3) {
            return GameStrings.guildSuffix;
        }
        return GameStrings.subSuffix;
    }

    public void onRelease(int command, int arg1) {
        switch (command) {
            case 0:
                // While the menu panel's gate exists and is closed, advancing is ignored.
                if (MainCanvas.menuPanel.gate != null && !MainCanvas.menuPanel.gate.isOpen()) {
                    return;
                }
                showNextLine();
                break;
            case 1:
                MenuEntry button = null;
                if (MainCanvas.menuPanel.gate != null && !MainCanvas.menuPanel.gate.isOpen()) {
                    return;
                }
                // Clears what both the dialog character and the player carry before offering the
                // entry.
                Character2 SwordMan = Character2.findByType(mapId, (byte) 2);
                if (SwordMan != null) {
                    SwordMan.carried = null;
                }
                GameScene2.player.carried = null;
                // Type 0 offers receive and type 2 offers return, both as command 3, which
                // restarts the dialog.
                if (this.type == 0) {
                    button = new MenuEntry(GameStrings.receiveLabel, 3, this);
                } else if (this.type == 2) {
                    button = new MenuEntry(GameStrings.returnLabel, 3, this);
                }
                MainCanvas.clearAllKeys();
                MainCanvas.pointerClicked = false;
                MainCanvas.menuPanel.visible = false;
                button.activate();
                break;
            case 2:
                byte idx = 0;
                // Type 0 and category 0 below the required level only close the dialog; its lines
                // already showed the level message, so nothing is sent.
                if (type == idx && GameScene2.player.level < requiredLevel && category == idx) {
                    MainCanvas.menuPanel.closeMenu();
                    MainCanvas.closeDialog();
                    return;
                }
                MainCanvas.menuPanel.closeMenu();
                // Ack 1 carries npcId, and a please-wait message is shown afterwards.
                MessageSender.getInstance().sendByteShortAck((byte) 1, npcId);
                MainCanvas.closeDialog();
                MainCanvas.showMessage(GameStrings.pleaseWaitMsg, true);
                break;
            case 3:
                MainCanvas.closeDialog();
                MainCanvas.menuPanel.closeMenu();
                lineIndex = 0;
                showNextLine();
                break;
            case 4:
                MainCanvas.menuPanel.closeMenu();
                MessageSender.getInstance().sendByteShortAck((byte) 4, npcId);
                MainCanvas.closeDialog();
                MainCanvas.showMessage(GameStrings.pleaseWaitMsg, true);
                // Command 4 records mapId as the last quest map after sending ack 4.
                Player2.lastQuestMapId = (short) mapId;
                break;
            default:
                break;
        }
    }

    public void onEvent(short eventId) {
        // Every event resets lineIndex, so a triggered dialog starts from its first line.
        lineIndex = 0;
        Character2 SwordMan = null;
        // On a mapId match, types 0 and 2 start the dialog through command 0 and type 1 sets
        // targetId as the character's chat text; otherwise only type 2 reacts, to linkedMapId.
        if (this.mapId == eventId) {
            if (type == 2 || type == 0) {
                onRelease(0, 0);
            }
            else
                if (type == 1 && (SwordMan = Character2.findByType(mapId, (byte) 2)) != null) {
                    SwordMan.chatMessage = targetId;
                }
        }
        else
            if (type == 2 && linkedMapId == eventId && (SwordMan = Character2.findByType(this.linkedMapId, (byte) 2)) != null)
                SwordMan.chatMessage = targetId;
    }

    private void showNextLine() {
        // Nothing is shown unless a type-2 character exists at mapId.
        if (Character2.findByType(mapId, (byte) 2) == null) {
            return;
        }
        byte byte0 = 0;
        // The lines are built when the dialog starts and reused for its later lines.
        if (dialogLines == null || lineIndex == 0) {
            // Type 0, category 0 and a player level under requiredLevel swap the text for the
            // level message plus the required level.
            if (type == byte0 && GameScene2.player.level < requiredLevel && category == byte0) {
                dialogLines = Fonts.splitLines((new StringBuffer()).append(GameStrings.levelInsufficientMsg).append(requiredLevel).append(".").toString(), ">");
            } else {
                dialogLines = Fonts.splitLines(text, ">");
            }
        }
        if (dialogLines == null) {
            return;
        }
        // A line starting with '0' is shown as spoken by the player (player id, mode 0); any other
        // line is spoken by the character at mapId with mode 2. Each branch clears the carried
        // value of the listener.
        if (dialogLines[lineIndex].trim().startsWith("0")) {
            Character2.findByType(mapId, (byte) 2).carried = null;
                      ObjectList list = new ObjectList();
                      list.add(createNextButton());
                      MainCanvas.menuPanelAlt.showOptions(list, TextUtil.prefix(dialogLines[lineIndex], dialogLines[lineIndex].length()), GameScene2.player.id, (byte) 0);
        } else {
            GameScene2.player.carried = null;
            ObjectList list = new ObjectList();
            list.add(createNextButton());
            MainCanvas.menuPanelAlt.showOptions(list, TextUtil.prefix(dialogLines[lineIndex], dialogLines[lineIndex].length()), mapId, (byte) 2);
        }
        // createNextButton ran before this increment, so it judged the line just shown.
        lineIndex++;
    }

    private MenuEntry createNextButton() {
        MenuEntry button = null;

        // Before the last line the button continues with command 0; on the last line it finishes
        // with command 4 for type 2 or command 2 otherwise. With three lines, indexes 0 and 1 give
        // command 0 and index 2 finishes.
        if (lineIndex < dialogLines.length - 1) {
            button = new MenuEntry((new StringBuffer()).append(GameStrings.nextLabel).append(" >>").toString(), 0, this);
        } else if (type == 2) {
            button = new MenuEntry((new StringBuffer()).append(GameStrings.nextLabel).append(" >>").toString(), 4, this);
        } else {
            button = new MenuEntry((new StringBuffer()).append(GameStrings.nextLabel).append(" >>").toString(), 2, this);
        }
        return button;
    }

    public MenuEntry getIcon(){

        // Both branches return the same shared hover button, whatever the type.
        if (type == 0) {
            return MenuPanel.hoverButton;
        } else {
            return MenuPanel.hoverButton;
        }
    }

    public static void loadNameTable(DataInputStream stream, boolean verifyKey) {
        // Without a stream, byte message 7 is sent and the table is left as it was.
        if (stream == null) {
            MessageSender.getInstance().sendByteValue((byte) 7);
            return;
        }
        try {
            // Layout: a short count, that many UTF strings, then, when verifyKey is set, a short
            // version passed to Account.validate.
            short count2 = stream.readShort();
            MenuItem.shortCodes = new String[count2];
            for (int i = 0; i < count2; i++) {
                MenuItem.shortCodes[i] = stream.readUTF();
            }
            if (verifyKey) {
                MessageSender.dataVersion = stream.readShort();
                Account.validate(MessageSender.dataVersion, (new StringBuffer()).append("Verdata").append("NamePotion").append("quest").toString());
            }
            stream.close();
        } catch (Exception exception) {

        }
    }

}
