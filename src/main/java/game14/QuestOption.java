/*
 * Holds one quest and plays its dialog as a sequence of menu pages. The quest text is split on '>'
 * into lines; showNextLine opens one line at a time with a Next button whose action picks what
 * comes next. Action 0 shows the following line, while on the last line action 2 sends a request
 * with the quest code and action 4 sends another and records questId. Action 1 starts the flow
 * from an NPC by creating a Receive or Return button bound to action 3, which rewinds to the first
 * line. loadNames reads a separate table of UTF strings into Token.codes.
 */
package game14;

import java.io.DataInputStream;

public final class QuestOption extends WidgetRenderer {

    public byte category; // 0 主线
    public byte type;
    
    public int questId;
    public int linkedQuestId;

    public short code;
    public short rewardId;
    public short minLevel;

    public String title;
    public String text;
    public String nextTitle;
    private String[] lines; // 按 '>' 分割后的对话文字

    public String summary;
    public String note;

    public ObjectList menu;

    private int lineIndex;

    public QuestOption(short questCode) {
        menu = new ObjectList((byte) 0);
        lineIndex = 0;
        note = "";
        linkedQuestId = -32000;
        code = questCode;
    }

    public static QuestOption findByCode(short questCode) {
        // Linear search that returns the first element of LocalPlayer.skillList with this code, or
        // null; every element is cast to QuestOption.
        for (int i = 0; i < LocalPlayer.skillList.size(); i++) {
            QuestOption option;
            if ((option = (QuestOption) LocalPlayer.skillList.get(i)).code == questCode) {
                return option;
            }
        }
        return null;
    }

    public final String typeLabel() {
        // Categories 0, 2 and 3 have their own suffix; any other value gets the sub-quest suffix.
        if (category == 0)
            return TextResources.MainSuffix;

        if (category == 2) {
            return TextResources.RepeatSuffix;
        }
        if (category == 3) {
            return TextResources.CrewSuffix;
        }

        return TextResources.SubSuffix;
    }

    public final void onPress(int action, int arg) {
        switch (action) {
            case 0:
                // Both dialog actions are ignored while another menu child is open and not busy.
                if (GameCanvas.menuController.activeChild != null && !GameCanvas.menuController.activeChild.isBusy()) {
                    return;
                }
                showNextLine();

                return;
            case 1:
                if (GameCanvas.menuController.activeChild != null && !GameCanvas.menuController.activeChild.isBusy()) {
                    return;
                }
                Character npc;
                if ((npc = Character.findById(questId, (byte) 2)) != null) {
                    npc.pendingTarget = null;
                }

                GameScene2.session.pendingTarget = null;
                Button button = null;
                // Type 0 offers Receive and type 2 offers Return; both use action 3, which closes
                // menus and restarts the dialog from its first line.
                if (type == 0) {
                    button = new Button(TextResources.Receive, 3, this);
                } else if (type == 2) {
                    button = new Button(TextResources.Return, 3, this);
                }
                
                Button chosen = button;
                GameCanvas.clearAllKeys();
                GameCanvas.pointerMoved = false;
                GameCanvas.menuController.enabled = false;
                chosen.activate();

                return;
            case 2:
                // A type 0 main quest above the player's level only closes the dialog, because
                // showNextLine already showed the level warning instead of the quest text.
                if (type == 0 && GameScene2.session.level < minLevel && category == 0) {
                    GameCanvas.menuController.closeMenu();
                    GameCanvas.closePopups();
                } else {
                    GameCanvas.menuController.closeMenu();
                    PacketSender2.getInstance().sendByteShortC((byte) 1, code);
                    GameCanvas.closePopups();
                    GameCanvas.showNotice(TextResources.PleaseWait, true);
                }

                return;
            case 3:
                GameCanvas.closePopups();
                GameCanvas.menuController.closeMenu();
                lineIndex = 0;
                showNextLine();

                return;
            case 4:
                GameCanvas.menuController.closeMenu();
                PacketSender2.getInstance().sendByteShortC((byte) 4, code);
                GameCanvas.closePopups();
                GameCanvas.showNotice(TextResources.PleaseWait, true);
                // The quest's questId is kept in LocalPlayer.bonusScore after the request is sent.
                LocalPlayer.bonusScore = (short) questId;

                return;
        }
    }

    public final void onSelected(short id) {
        // Resetting lineIndex makes showNextLine rebuild lines for a fresh run.
        lineIndex = 0;
        if (questId == id) {
            // For types 0 and 2 a matching id starts the dialog at once; type 1 only sets the
            // NPC's speech bubble to nextTitle.
            if (type == 2 || type == 0) {
                onPress(0, 0);
                return;
            }
            Character npc;
            if (type == 1 && (npc = Character.findById(questId, (byte) 2)) != null) {
                npc.speech = nextTitle;
                return;
            }
        } else {

            Character linkedNpc;
            // Ids other than questId only matter for type 2, whose linked NPC also gets the
            // nextTitle speech.
            if (type == 2 && linkedQuestId == id && (linkedNpc = Character.findById(linkedQuestId, (byte) 2)) != null) {
                linkedNpc.speech = nextTitle;
            }
        }
        return;
    }

    private void showNextLine() {
        // The dialog is shown only while the NPC with questId can be found.
        if (Character.findById(questId, (byte) 2) == null) {
            return;
        }

        // Lines are built when the dialog starts and reused for its later lines. The level-warning
        // text is cached the same way as the quest text.
        if (lines == null || lineIndex == 0) {
            if (type == 0 && GameScene2.session.level < minLevel && category == 0) {
                lines = Fonts.split(new StringBuffer(String.valueOf(TextResources.SkillLevelInsufficient)).append(minLevel).append(".").toString(), ">");
            } else {
                lines = Fonts.split(text, ">");
            }
        }

        String[] chunks;
        if ((chunks = lines) == null) {
            return;
        }

        // A line beginning with "0" after trimming is shown with the player's own typeId as
        // speaker; other lines are spoken by the NPC with questId.
        if (chunks[lineIndex].trim().startsWith("0")) {
            Character.findById(questId, (byte) 2).pendingTarget = null;

            ObjectList menu1;
            (menu1 = new ObjectList()).add(makeNextButton());
            GameCanvas.menuControllerAlt.openMenu(menu1, TextUtil.truncate(chunks[lineIndex], chunks[lineIndex].length()), GameScene2.session.typeId, (byte) 0);

        } else {
            GameScene2.session.pendingTarget = null;

            ObjectList menu2;
            (menu2 = new ObjectList()).add(makeNextButton());
            GameCanvas.menuControllerAlt.openMenu(menu2, TextUtil.truncate(chunks[lineIndex], chunks[lineIndex].length()), questId, (byte) 2);

        }
        // The increment comes after makeNextButton has read lineIndex, so the button is chosen for
        // the line just shown.
        lineIndex++;
    }

    private Button makeNextButton() {
        Button button;

        if (lineIndex < lines.length - 1) {
            button = new Button(new StringBuffer(String.valueOf(TextResources.Next)).append(" >>").toString(), 0, this);

        } else if (this.type == 2) {
            button = new Button(new StringBuffer(String.valueOf(TextResources.Next)).append(" >>").toString(), 4, this);

        } else {
            button = new Button(new StringBuffer(String.valueOf(TextResources.Next)).append(" >>").toString(), 2, this);
        }

        return button;
    }

    public final Button getIcon() {
        if (type == 0) {
            return ListPanel.backButton;
        }

        return ListPanel.backButton;
    }

    public static void loadNames(DataInputStream stream, boolean saveVersion) {

        // Without a stream, a request is sent instead of reading anything.
        if (stream == null) {
            PacketSender2.getInstance().sendByte((byte) 7);
            return;
        }

        try {
            // The table is a short count followed by that many UTF strings; with saveVersion a
            // short version follows and is stored.
            Token.codes = new String[stream.readShort()];

            for (int i = 0; i < Token.codes.length; i++) {
                Token.codes[i] = stream.readUTF();
            }

            if (saveVersion) {
                PacketSender2.dataVersion = stream.readShort();
                Storage.save(PacketSender2.dataVersion, "VerdataNamePotionquest");
            }

        } catch (Exception e) {
        } finally {
            try {
                // The stream is closed in every case, and any close error is ignored.
                stream.close();
            } catch (Exception e) {
            }
        }
    }
}
