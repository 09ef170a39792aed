/*
 * Shows a popup for one chat member and turns that member's actions into server messages; the
 * popup draws the member's colour mark, name, master or apprentice role, level and points. The
 * constructor picks the buttons by comparing the member's sender with GameScene2.player.name,
 * sizes and centres the dialog, and lays the buttons out. reset then runs each frame: it slides
 * the popup in or out, reads keys and ticks the buttons. Every MenuEntry carries an action code
 * that comes back to onRelease, which sends a message through MessageSender, opens a nested menu
 * on MainCanvas.menuPanelAlt, or asks for confirmation with an entry whose own code does the
 * sending. onRelease and renderWidgets both read the member passed to the constructor, so it must
 * not be null by the time either runs.
 */
package game12;

public final class MemberMenu extends PopupDialog {

    // The member being viewed
    private ChatMessage member;

    // Width of the title bar
    private int barWidth = 120;

    // Context menu action buttons
    private MenuEntry whisperButton;
    /**
     * sudoButton carries code 10, so choosing it opens a confirmation rather than acting at once;
     * it is offered only inside the code-2 submenu, and only when Player2.mentorRole is 1.
     */
    private MenuEntry sudoButton;
    /**
     * kickButton, blockButton and reportButton (codes 5, 6 and 7) are never added to buttons; they
     * appear only inside the submenu that code 2 opens.
     */
    private MenuEntry kickButton;
    private MenuEntry blockButton;
    private MenuEntry reportButton;
    /**
     * sudoOnlyButton (code 11) is created only when the viewed member is the player and
     * Player2.mentorRole is 2.
     */
    private MenuEntry sudoOnlyButton;

    // Chat dialog input reference (reused)
    private InputDialog inputDialog;

    /**
     * Constructs a member context-menu popup for the given member.
     * Builds context buttons based on whether target is self or another member.
     */
    public MemberMenu(ChatMessage member) {
        // The member is stored before the null check, so a null member leaves an instance whose
        // inherited button list and geometry are untouched.
        this.member = member;
        if (member == null) {
            return;
        }
        // Clearing first makes buttons hold only what this constructor adds below.
        buttons.clear();
        // Code 1 closes the menu; this entry becomes both mainButton and lowerButton, and it is
        // added to buttons in either input mode, at a different point in each.
        mainButton = new MenuEntry(
                GameStrings.closeLabel, 1, this);
        StringBuffer memberDebug = new StringBuffer(
                "mem.name = ").append(member.sender).append(
                " GameScreen.player.name ").append(
                        GameScene2.player.name);
        // A nonzero compareTo means the sender differs from the player's own name, so this branch
        // builds the actions for another member; only whisperButton (code 2) goes straight into
        // the list.
        if (member.sender.compareTo(GameScene2.player.name) != 0) {
            whisperButton = new MenuEntry(
                    GameStrings.communicateLabel, 2, this);
            sudoButton = new MenuEntry(
                    GameStrings.expelLabel, 10, this);
            MenuEntry giftBtn = new MenuEntry(
                    GameStrings.giftLabel2, 4, this);
            kickButton = new MenuEntry(
                    GameStrings.bodyInfoLabel, 5, this);
            blockButton = new MenuEntry(
                    GameStrings.conversationLabel, 6, this);
            reportButton = new MenuEntry(
                    GameStrings.addFriendLabel, 7, this);
            MenuEntry rspBtn = new MenuEntry(
                    GameStrings.rankLabel, 8, this);
            buttons.add(whisperButton);
        } else {
            StringBuffer rankDebug = new StringBuffer(
                    "Player.ChucInSudo ").append(
                            Player2.mentorRole).append(
                                    " mem.chucInSudo ").append(
                                            member.state);
            // For the player's own entry, mentorRole 2 adds the leave button and any other value
            // adds nothing, leaving at most the close button.
            if (Player2.mentorRole == 1) {
            } else if (Player2.mentorRole == 2) {
                sudoOnlyButton = new MenuEntry(
                        GameStrings.leaveMasterLabel, 11, this);
                buttons.add(sudoOnlyButton);
            }
        }

        // Without touch the close button joins the list before layout, so it is placed as an
        // ordinary row below the actions.
        if (!MainCanvas.touchEnabled) {
            buttons.add(mainButton);
        }
        width = 160;
        height = 140;
        // Non-touch layouts grow by the header height plus 10 so the extra close row fits; with
        // touch the height stays 140.
        if (!MainCanvas.touchEnabled) {
            height += MainCanvas.headerHeight + 10;
        }
        // Centres the popup; with width 160 the left edge is GameScreen.centerX - 80.
        x = GameScreen.centerX - width / 2;
        y = GameScreen.centerY - height / 2;
        rowHeight = 27;

        // Lays out whatever is in buttons at this point, using 15 as the first argument; in touch
        // mode the close button is added afterwards, so it stays out of this layout.
        layoutButtons(15, false);

        if (MainCanvas.touchEnabled) {
            buttons.add(mainButton);
            // In touch mode the close button is placed by hand: for width 160 its x is centerX +
            // 55, and its y is half a header above the top edge.
            mainButton.configure(
                    GameScreen.centerX + (width - 50) / 2,
                    y - MainCanvas.headerHeight / 2,
                    ItemSlotPanel.fontSmall, "");
        }
        // lowerButton refers to the same close entry in both modes.
        lowerButton = mainButton;
    }

    /**
     * Handles action button clicks in the member menu.
     * Sub-menu actions open nested context menus via MainCanvas.menuPanelAlt.
     */
    public final void onRelease(int actionId, int param) {
        // Action codes come from the MenuEntry objects built in the constructor, in the nested
        // menus and in the confirmations; any other code falls to default and does nothing.
        switch (actionId) {
            case 1:
                MainCanvas.closeMenu();
                return;
            // Opens the member's action submenu, titled with the sender; the extra code-10 entry
            // appears only when Player2.mentorRole is 1.
            case 2:
                ObjectList menuItems = new ObjectList();
                menuItems.add(kickButton);
                menuItems.add(blockButton);
                menuItems.add(reportButton);
                if (Player2.mentorRole == 1) {
                    menuItems.add(sudoButton);
                }
                MainCanvas.menuPanelAlt.open(
                        menuItems, 2, member.sender);
                return;
            // Reached from the confirmation built under code 10; the uid is narrowed to short, so
            // only its low 16 bits are sent.
            case 3:
                MessageSender.getInstance().sendSudoCommand(
                        (byte) 16, member.sender,
                        (short) member.uid);
                MainCanvas.closeMenu();
                return;
            // Unlike codes 3, 9, 12 and 16, codes 4 to 8 and 13 leave this popup open after
            // acting.
            case 4:
                MessageSender.getInstance()
                        .sendTypedMessage(
                                (byte) 2, member.sender,
                                (short) member.uid, (byte) 0);
                return;
            // Codes 5 and 6 pass only the sender's name to GameScene2, which does the rest.
            case 5:
                GameScene2.sendCommand(member.sender);
                return;
            case 6:
                GameScene2.submitChat(member.sender);
                return;
            // Sends the full int uid, not the narrowed short that the other messages use.
            case 7:
                MessageSender.getInstance().sendByteInt(
                        (byte) 0, member.uid);
                return;
            // Builds rank choices that all use code 13, with the rank as param: crewRank 0 offers
            // params 1, 2 and 10, crewRank 1 offers 2 and 10, and any other rank opens an empty
            // menu.
            case 8:
                ObjectList rspItems = new ObjectList();
                if (Player2.crewRank == 0) {
                    MenuEntry viceCaptain = new MenuEntry(
                            GameStrings.viceCaptainLabel, 13, 1, this);
                    MenuEntry navigator = new MenuEntry(
                            GameStrings.navigatorLabel, 13, 2, this);
                    MenuEntry crew = new MenuEntry(
                            GameStrings.crewMemberLabel, 13, 10, this);
                    rspItems.add(viceCaptain);
                    rspItems.add(navigator);
                    rspItems.add(crew);
                }
                if (Player2.crewRank == 1) {
                    MenuEntry navigator2 = new MenuEntry(
                            GameStrings.navigatorLabel, 13, 2, this);
                    MenuEntry crew2 = new MenuEntry(
                            GameStrings.crewMemberLabel, 13, 10, this);
                    rspItems.add(navigator2);
                    rspItems.add(crew2);
                }
                MainCanvas.menuPanelAlt.open(
                        rspItems, 2, member.sender);
                return;
            // Reached from the code-11 confirmation; sends command 17 with an empty name and the
            // member's uid.
            case 9:
                MessageSender.getInstance().sendSudoCommand(
                        (byte) 17, "", (short) member.uid);
                MainCanvas.closeMenu();
                return;
            // Asks for confirmation first, and only the confirm entry (code 3) sends the command.
            // The prompt joins wantToPrefix, the sender, a space and leaveMasterLower.
            case 10:
                MainCanvas.showConfirm(
                        (new StringBuffer(String.valueOf(
                                GameStrings.wantToPrefix)))
                        .append(member.sender).append(" ")
                        .append(GameStrings.leaveMasterLower)
                        .toString(),
                        new MenuEntry(GameStrings.expelLabel, 3, this), true);
                return;
            // Follows the same confirmation pattern for the player leaving; here the confirm entry
            // uses code 9 and the prompt carries no name.
            case 11:
                MainCanvas.showConfirm(
                        (new StringBuffer(String.valueOf(
                                GameStrings.wantToPrefix)))
                        .append(GameStrings.leaveMasterLower)
                        .toString(),
                        new MenuEntry(
                                GameStrings.leaveMasterLabel, 9, this), true);
                return;
            case 12:
                MessageSender.getInstance()
                        .sendTypedMessage(
                                (byte) 15, "", 0, (byte) 0);
                MainCanvas.closeMenu();
                return;
            // param is the rank value set on the code-8 entries and is sent as a byte, for example
            // 10 for the crew entry.
            case 13:
                MessageSender.getInstance()
                        .sendTypedMessage(
                                (byte) 3, member.sender,
                                (short) member.uid, (byte) param);
                return;
            // Closes this popup, then builds a one-page PageScreen holding a ShopMenu2 over
            // Player2.treasuryItems. pageIndex 0 and mode 1 are set before selectPage so that this
            // single page is the one selected.
            case 14:
                MainCanvas.closeMenu();
                MainCanvas.pageScreen = new PageScreen(
                        ItemSlotPanel.panelX);
                ObjectList pages = new ObjectList();
                MainCanvas.pageScreen.wrapIndex = true;
                MainCanvas.subMenu = new ShopMenu2(
                        GameStrings.guildTreasuryLabel,
                        Player2.treasuryItems, (byte) 4,
                        ItemSlotPanel.panelX);
                MainCanvas.subMenu.initButtons();
                pages.add(MainCanvas.subMenu);
                MainCanvas.pageScreen.setPages(pages);
                MainCanvas.pageScreen.pageIndex = 0;
                MainCanvas.pageScreen.attachTo(
                        MainCanvas.parentScreen);
                MainCanvas.pageScreen.mode = 1;
                MainCanvas.pageScreen.selectPage();
                return;
            // The input dialog is created once and reused. Later opens only clear its text, so the
            // prompt and the send entry (code 16) stay as set on the first call.
            case 15:
                if (inputDialog == null) {
                    inputDialog = new InputDialog();
                    MenuEntry chatLabel = new MenuEntry(
                            GameStrings.chatLabel, 16, this);
                    inputDialog.showInput(
                            GameStrings.enterContentPrompt,
                            chatLabel, false, GameStrings.worldChannelLabel);
                } else {
                    inputDialog.inputField.setText("");
                }
                MainCanvas.openDialog(inputDialog);
                return;
            // Relies on code 15 having created inputDialog, since code 16 comes only from that
            // dialog's send entry.
            case 16:
                MessageSender.getInstance().sendByteString(
                        (byte) 1, inputDialog.inputField.getText());
                MainCanvas.closeMenu();
                return;
            // Sends command type -95 with 1; having no return of its own, it ends through default
            // without closing the popup.
            case 17:
                MessageSender.getInstance().sendCommandType(
                        (byte) -95, (byte) 1);
            default:
                return;
        }
    }

    /**
     * Renders the member info panel with name, role, level and
     * master points, plus the action button list.
     */
    public final void renderWidgets(CanvasPainter g) {
        MainCanvas.renderFrame(g);
        int contentTop = y + 4;
        int contentLeft = x + padding * 3;
        // The backdrop reaches 5 pixels left of x and 32 above y to make room for the title bar
        // drawn at y - 20, and its width comes from maxWidth rather than width.
        drawBackdrop(g, x - 5, y - 32, maxWidth + 10, height + 44);
        g.setColor(-805042);
        // The title bar is centred on the popup: with width 160 and barWidth 120 it starts at x +
        // 20.
        g.fillRoundRect(x + width / 2 - barWidth / 2, y - 20,
                barWidth, 16);
        InterfaceRenderer.drawTextOutlined(g, GameStrings.infoLabel,
                (x + maxWidth / 2), (y - 18), 2, 6, 5);
        // The colour mark sits two paddings in from contentLeft and 45 pixels below contentTop
        // plus padding, under the name line.
        Character2.drawColoredLabel(g, member.colorRed,
                member.colorGreen, member.colorBlue,
                contentLeft + (padding << 1),
                (contentTop + padding) + 45, 2);
        InterfaceRenderer.drawTextOutlined(g, member.sender,
                contentLeft + (padding << 1) + 16,
                contentTop + padding / 2,
                0, 0, 7);
        // State 1 shows the master label; any other value shows apprentice.
        Fonts.bodyFont.drawText(g,
                member.state == 1
                        ? GameStrings.masterLabel
                        : GameStrings.apprenticeLabel,
                contentLeft + (padding << 1) + 16,
                (contentTop + MainCanvas.lineHeight) - 1, 0);
        // The level and points rows sit two and three line heights below contentTop and are read
        // from member.slot and member.suffix.
        Fonts.bodyFont.drawText(g,
                (new StringBuffer(
                        String.valueOf(GameStrings.levelLabel)))
                .append(": ").append(member.slot)
                .toString(),
                contentLeft,
                (contentTop + (MainCanvas.lineHeight << 1))
                        - 1, 0);
        Fonts.bodyFont.drawText(g,
                (new StringBuffer(
                        String.valueOf(GameStrings.masterPointsLabel)))
                .append(": ").append(member.suffix)
                .toString(),
                contentLeft,
                (contentTop + MainCanvas.lineHeight * 3) - 1, 0);
        if (buttons == null) {
            return;
        }
        for (int i = 0; i < buttons.size(); i++) {
            MenuEntry button = (MenuEntry) buttons.get(i);
            button.draw(g, button.x, button.y);
        }
    }

    /**
     * Per-frame tick: slides out while closing, otherwise slides in,
     * processes key navigation and ticks all action buttons.
     */
    public final void reset() {
        // While closing, only the slide-out runs, so no key input or button ticks are processed
        // during the exit.
        if (closing) {
            slideOut();
            return;
        }
        slideIn();
        // Key navigation runs only when MainCanvas.isTouchMode() returns true.
        if (MainCanvas.isTouchMode()) {
            handleKeyPrimary();
        }
        tickWidgets();
    }

    /**
     * Processes D-pad and action key input for navigating and activating
     * context menu buttons.
     */
    public final void handleKeyPrimary() {
        // Key 0 moves up and wraps, so with 3 buttons index 0 goes to 2; key 2 moves down and
        // wraps 2 back to 0. Each key is consumed so that one press moves one step.
        if (MainCanvas.isKeyDown(0)) {
            if (selectedIndex > 0) {
                selectedIndex--;
            } else {
                selectedIndex = buttons.size() - 1;
            }
            MainCanvas.consumeKey(0);
        } else if (MainCanvas.isKeyDown(2)) {
            if (selectedIndex < buttons.size() - 1) {
                selectedIndex++;
            } else {
                selectedIndex = 0;
            }
            MainCanvas.consumeKey(2);
        } else if (MainCanvas.keyPressed[5]) {
            MainCanvas.clearKeyAt(5);
            if (buttons != null && selectedIndex < buttons.size()) {
                ((MenuEntry) buttons.get(selectedIndex)).activate();
            }
        }
        // A selected button with an empty label sends the selection back to 0, and then only the
        // selected button is marked hovered.
        if (MainCanvas.isTouchMode()) {
            if (selectedIndex >= 0
                    && selectedIndex < buttons.size()
                    && ((MenuEntry) buttons.get(selectedIndex)).label.length() == 0) {
                selectedIndex = 0;
            }
            for (int i = 0; i < buttons.size(); i++) {
                MenuEntry button = (MenuEntry) buttons.get(i);
                if (i == selectedIndex) {
                    button.hovered = true;
                } else {
                    button.hovered = false;
                }
            }
        }
        refreshSelection();
    }

    /**
     * Updates all action buttons.
     */
    public final void tickWidgets() {
        // The base tick runs first, then each button's update.
        super.tickWidgets();
        if (buttons == null) {
            return;
        }
        for (int i = 0; i < buttons.size(); i++) {
            ((MenuEntry) buttons.get(i)).update();
        }
    }
}
