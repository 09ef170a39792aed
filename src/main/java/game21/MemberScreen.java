/*
 * Builds a centered pop-up of action buttons for one social entry and sends each button release
 * back into onRelease by its action number. The constructor chooses the widgets by comparing the
 * entry's name with the local player's name, and by the values of PlayerUnit.unusedByteC. Some
 * actions open a side panel, a confirmation dialog or an input dialog. The buttons in those carry
 * follow-up action numbers into this same onRelease, so one switch handles the whole flow. paint
 * draws the avatar and stats of the entry. tick animates the dialog open and closed and passes key
 * and pointer input to the widgets.
 */
package game21;

public final class MemberScreen extends Dialog {

    /**
     * Entry this screen acts on. Its name and uid go into every outgoing message, and paint reads
     * its avatar offsets, lastType, slot and alias.
     */
    private SocialEntry member;
    /**
     * Width of the rounded title bar in paint, which is centered on the dialog: with width 160 it
     * starts 20 pixels in from x.
     */
    private int barWidth = 120;

    /**
     * Action 2 widget. Besides the close button, it is the only widget this code adds to
     * components for another member.
     */
    private Widget addItem;
    /**
     * Action 10 widget. It is kept so action 2 can offer it in the side panel, but only when
     * PlayerUnit.unusedByteC is 1.
     */
    private Widget sudoItem;
    /**
     * Action 5 widget: its release calls BattleScreen.sendChat with the member's name. Kept for
     * the action 2 side panel.
     */
    private Widget kickItem;
    /**
     * Action 6 widget: its release calls BattleScreen.sendWhisper. Kept for the action 2 side
     * panel.
     */
    private Widget banItem;
    /**
     * Action 7 widget: its release sends sendByteInt type 0 with the member uid. Kept for the
     * action 2 side panel.
     */
    private Widget reportItem;
    /**
     * Action 11 widget. It exists only on the local player's own entry, and only when
     * PlayerUnit.unusedByteC is 2.
     */
    private Widget sudoRankItem;

    /**
     * Text prompt created the first time action 15 runs and reused after that. Action 16 reads its
     * field, so action 15 must run before action 16.
     */
    private PromptDialog inputDialog;

    public MemberScreen(SocialEntry member) {
        this.member = member;
        // A null entry returns before any layout runs, so size, position and buttons keep their
        // inherited defaults.
        if (member == null) return;
        // Drops any components inherited from the base dialog, so only the widgets chosen below
        // are listed.
        components.clear();
        // Close button with action 1, which closes every dialog.
        lastButton = new Widget(TextResources.CloseLabel, 1, this);
        new StringBuffer("mem.name = ").append(member.name).append(" GameScreen.player.name ").append(BattleScreen.localPlayer.name);
        // An exact, case-sensitive name comparison decides the branch: another member gets the
        // action set, and the local player gets at most the disband option.
        if (member.name.compareTo(BattleScreen.localPlayer.name) != 0) {
            this.addItem = new Widget(TextResources.SocialLabel, 2, this);
            this.sudoItem = new Widget(TextResources.ExpelLabel, 10, this);
            new Widget(TextResources.GiftTitle, 4, this);
            this.kickItem = new Widget(TextResources.SelfInfoLabel, 5, this);
            this.banItem = new Widget(TextResources.ChatTabLabel, 6, this);
            this.reportItem = new Widget(TextResources.AddFriendLabel, 7, this);
            new Widget(TextResources.PromoteLabel, 8, this);
            this.components.add(this.addItem);
        } else {
            new StringBuffer("Player.ChucInSudo ").append(PlayerUnit.unusedByteC).append(" mem.chucInSudo ").append(member.lastType);
            // Nothing is added when unusedByteC is 1 or any value other than 2.
            if (PlayerUnit.unusedByteC != 1) {
                if (PlayerUnit.unusedByteC == 2) {
                    this.sudoRankItem = new Widget(TextResources.DisbandTeacherLabel, 11, this);
                    this.components.add(this.sudoRankItem);
                }
            }
        }

        // On key devices the close button is added before layoutButtons, so it is laid out with
        // the other rows. On pointer devices it is added after layout and placed by configure
        // instead.
        if (!MainCanvas.hasPointerEvents) {
            this.components.add(lastButton);
        }

        this.width = 160;
        this.height = 140;
        // Key devices get extra height for the close row: the header height plus 10.
        if (!MainCanvas.hasPointerEvents) {
            this.height += MainCanvas.headerHeight + 10;
        }

        // Centers the dialog on the canvas. For example, with centerX 120 and width 160, x is 40.
        this.x = GameCanvas.centerX - this.width / 2;
        this.y = GameCanvas.centerY - this.height / 2;
        this.rowHeight = 27;
        this.layoutButtons(15, false);
        // The pointer close button sits near the top-right corner, half a header above the dialog.
        // With centerX 120 and width 160 its x is 120 + 55 = 175.
        if (MainCanvas.hasPointerEvents) {
            this.components.add(lastButton);
            lastButton.configure(GameCanvas.centerX + (this.width - 50) / 2, this.y - MainCanvas.headerHeight / 2, CardPanel.titleFont, "");
        }

        this.mainButton = lastButton;
    }

    /**
     * Dispatches on the action number given to the widget that was released. value is the widget's
     * extra argument, and only action 13 uses it as a role code.
     */
    public final void onRelease(int action, int value) {
        switch (action) {
            case 1 -> MainCanvas.closeAllDialogs();
            case 2 -> {
                ObjectList options = new ObjectList();
                options.add(this.kickItem);
                options.add(this.banItem);
                options.add(this.reportItem);
                // The expel option is offered only when PlayerUnit.unusedByteC is exactly 1.
                if (PlayerUnit.unusedByteC == 1) options.add(this.sudoItem);
                MainCanvas.rightPanel.openPanel(options, 2, this.member.name);
            }
            case 3 -> {
                // Confirm step of action 10: sends sudo command 16 with the uid narrowed to short,
                // then closes every dialog.
                MessageSender.getInstance().sendSudoCommand((byte) 16, this.member.name, (short) this.member.uid);
                MainCanvas.closeAllDialogs();
            }
            // Sends payload type 2 for this member with a zero trailing byte, and leaves the
            // dialog open.
            case 4 ->
                    MessageSender.getInstance().sendTypedPayload((byte) 2, this.member.name, (short) this.member.uid, (byte) 0);
            case 5 -> BattleScreen.sendChat(this.member.name);
            case 6 -> BattleScreen.sendWhisper(this.member.name);
            case 7 -> MessageSender.getInstance().sendByteInt((byte) 0, this.member.uid);
            // Builds role choices. Each role widget carries action 13 and its role code (1, 2 or
            // 10) as value.
            case 8 -> {
                ObjectList roles = new ObjectList();
                // unusedByteB 0 offers three roles and 1 offers two. Any other value opens an
                // empty panel.
                if (PlayerUnit.unusedByteB == 0) {
                    Widget firstMate = new Widget(TextResources.FirstMateRole, 13, 1, this);
                    Widget navigator = new Widget(TextResources.NavigatorRole, 13, 2, this);
                    Widget crewmate = new Widget(TextResources.CrewmateRole, 13, 10, this);
                    roles.add(firstMate);
                    roles.add(navigator);
                    roles.add(crewmate);
                }

                if (PlayerUnit.unusedByteB == 1) {
                    Widget navigator = new Widget(TextResources.NavigatorRole, 13, 2, this);
                    Widget crewmate = new Widget(TextResources.CrewmateRole, 13, 10, this);
                    roles.add(navigator);
                    roles.add(crewmate);
                }

                MainCanvas.rightPanel.openPanel(roles, 2, this.member.name);
            }
            // Confirm step of action 11: sends sudo command 17 with an empty name and the member
            // uid.
            case 9 -> {
                MessageSender.getInstance().sendSudoCommand((byte) 17, "", (short) this.member.uid);
                MainCanvas.closeAllDialogs();
            }
            case 10 -> {
                // The prompt is WantToPrefix, the member name, a space and LeaveTeacherLabel. Its
                // confirm button fires action 3.
                StringBuffer prompt;
                (prompt = new StringBuffer(String.valueOf(TextResources.WantToPrefix))).append(this.member.name).append(" ").append(TextResources.LeaveTeacherLabel);
                Widget confirm = new Widget(TextResources.ExpelLabel, 3, this);
                MainCanvas.showDialogWithIcon(prompt.toString(), confirm, true);
            }
            // Same prompt without the member name. Its confirm button fires action 9.
            case 11 -> {
                StringBuffer prompt;
                (prompt = new StringBuffer(String.valueOf(TextResources.WantToPrefix))).append(TextResources.LeaveTeacherLabel);
                Widget confirm = new Widget(TextResources.DisbandTeacherLabel, 9, this);
                MainCanvas.showDialogWithIcon(prompt.toString(), confirm, true);
            }
            // Sends payload type 15 with an empty name and zero uid, then closes every dialog.
            case 12 -> {
                MessageSender.getInstance().sendTypedPayload((byte) 15, "", 0, (byte) 0);
                MainCanvas.closeAllDialogs();
            }
            // Forwards the role code picked in action 8 as the payload byte.
            case 13 ->
                    MessageSender.getInstance().sendTypedPayload((byte) 3, this.member.name, (short) this.member.uid, (byte) value);
            // Closes the dialogs first, then opens a one-entry sub-menu around a ShopMenu over
            // PlayerUnit.pickupList. Items are set before the index, enter, state and
            // updateSelection.
            case 14 -> {
                MainCanvas.closeAllDialogs();
                MainCanvas.subMenu = new SelectionMenu(CardPanel.originX);
                ObjectList menuItems = new ObjectList();
                MainCanvas.subMenu.highlighted = true;
                MainCanvas.buttonB = new ShopMenu(TextResources.CrewStorageLabel, PlayerUnit.pickupList, (byte) 4, CardPanel.originX);
                MainCanvas.buttonB.initTabButtons();
                menuItems.add(MainCanvas.buttonB);
                MainCanvas.subMenu.setItems(menuItems);
                MainCanvas.subMenu.selectedIndex = 0;
                MainCanvas.subMenu.enter(MainCanvas.tabPanel);
                MainCanvas.subMenu.state = 1;
                MainCanvas.subMenu.updateSelection();
            }
            case 15 -> {
                // On later uses the existing prompt is emptied, so earlier text is not sent again.
                if (this.inputDialog == null) {
                    this.inputDialog = new PromptDialog();
                    Widget sendButton = new Widget(TextResources.ChatLabel, 16, this);
                    this.inputDialog.showInput(TextResources.EnterContentLabel, sendButton, false, TextResources.WorldChannelLabel);
                } else {
                    this.inputDialog.inputField.setText("");
                }

                MainCanvas.setSubDialog(this.inputDialog);
            }
            case 16 -> {
                // Sends the typed text as byte-string type 1, then closes every dialog.
                MessageSender.getInstance().sendByteString((byte) 1, this.inputDialog.inputField.getText());
                MainCanvas.closeAllDialogs();
            }
            // Sends command type -95 with argument 1, and leaves the dialog open.
            case 17 -> MessageSender.getInstance().sendCommandType((byte) -95, (byte) 1);
        }
    }

    public final void paint(Painter g) {
        MainCanvas.resetClip(g);
        // Despite its name, x holds the top text row (y + 4). i holds the left text column, three
        // margins in from x.
        int x = this.y + 4;
        int i = this.x + this.margin * 3;
        // The frame reaches 32 pixels above the dialog for the title bar and 12 below, and 5
        // pixels past each side.
        this.drawPanelFrame(g, this.x - 5, this.y - 32, this.targetWidth + 10, this.height + 44);
        g.setColor(-805042);
        g.fillRoundRect(this.x + this.width / 2 - this.barWidth / 2, this.y - 20, this.barWidth, 16);
        PanelRenderer.drawOutlinedText(g, TextResources.InfoLabel, this.x + this.targetWidth / 2, this.y - 18, 2, 6, 5);
        Character.drawAvatar(g, this.member.offsetX, this.member.offsetY, this.member.offsetZ, i + (this.margin << 1), x + this.margin + 45, 2);
        PanelRenderer.drawOutlinedText(g, this.member.name, i + (this.margin << 1) + 16, x + this.margin / 2, 0, 0, 7);
        // lastType 1 shows the master label. Any other value shows the disciple label.
        Fonts.labelFont.drawText(g, this.member.lastType == 1 ? TextResources.MasterRoleLabel : TextResources.DiscipleRoleLabel, i + (this.margin << 1) + 16, x + MainCanvas.rowHeight - 1, 0);
        Fonts.labelFont.drawText(g, (new StringBuffer(String.valueOf(TextResources.LevelLabel))).append(": ").append(this.member.slot).toString(), i, x + (MainCanvas.rowHeight << 1) - 1, 0);
        Fonts.labelFont.drawText(g, (new StringBuffer(String.valueOf(TextResources.TeacherPointsLabel))).append(": ").append(this.member.alias).toString(), i, x + MainCanvas.rowHeight * 3 - 1, 0);
        if (this.components != null) {
            // i is reused as the loop index once the text column is no longer needed.
            for (i = 0; i < this.components.size(); ++i) {
                Widget widget;
                (widget = (Widget) this.components.get(i)).draw(g, widget.posX, widget.posY);
            }
        }

    }

    /**
     * While closing, the dialog only shrinks. Otherwise it grows toward full size, takes keys when
     * virtual keys are allowed, and then processes hover.
     */
    public final void tick() {
        if (this.closing) this.shrink();
        else {
            this.grow();
            if (MainCanvas.isVirtualKeysAllowed()) this.handleKeyPress();
            this.handleHover();
        }
    }

    public final void handleKeyPress() {
        int index;
        // Group 0 moves the selection up and group 2 moves it down, both wrapping. With 3
        // components, pressing up from 0 selects 2.
        if (MainCanvas.isGroupPressed(0)) {
            if (this.selected > 0) --this.selected;
            else this.selected = this.components.size() - 1;
            MainCanvas.clearGroup(0);
        } else if (MainCanvas.isGroupPressed(2)) {
            if (this.selected < this.components.size() - 1) ++this.selected;
            else this.selected = 0;
            MainCanvas.clearGroup(2);
        } else if (MainCanvas.keyPressed[5]) {
            MainCanvas.clearKeyAt(5);
            // Activates the selected widget only if the index is still inside the list.
            if (this.components != null && this.selected < this.components.size())
                ((Widget) this.components.get(this.selected)).activate();
        }

        if (MainCanvas.isVirtualKeysAllowed()) {
            // An empty entry cannot hold the selection
            if (this.selected >= 0 && this.selected < this.components.size()) {
                if (((Widget) this.components.get(this.selected)).text.length() == 0) this.selected = 0;
            }

            // Exactly one widget, the selected one, is marked hovered.
            for (index = 0; index < this.components.size(); ++index) {
                Widget widget;
                if (index == this.selected) (widget = (Widget) this.components.get(index)).hovered = true;
                else (widget = (Widget) this.components.get(index)).hovered = false;
            }
        }

        // Runs after every key pass, whether or not a key was pressed.
        this.updateLayout();
    }

    public final void handleHover() {
        // Base hover handling runs first, then each listed widget updates its own pointer state.
        super.handleHover();
        if (this.components != null) {
            for (int index = 0; index < this.components.size(); ++index)
                ((Widget) this.components.get(index)).updateInput();

        }
    }
}
