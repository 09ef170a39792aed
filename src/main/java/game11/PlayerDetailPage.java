/*
 * Shows one social entry's details (avatar, name, type and five stat lines) in a centred panel,
 * with a column of action buttons below. The constructor picks the buttons: another member gets a
 * gift button and a button that opens a sub-list, while the local player's own entry gets crew
 * actions chosen by Player.crewRank. Every button carries a numeric id that comes back to onClick.
 * Some ids are produced by buttons that onClick itself builds for sub-lists, prompts and a dialog,
 * so those flows re-enter the same switch. onUpdate drives slide-in and slide-out, key navigation
 * and pointer hover for the buttons.
 */
package game11;

public final class PlayerDetailPage extends MessagePanel2 {
    /**
     * The entry being shown; when the constructor receives null, it returns before any buttons or
     * geometry are set up.
     */
    private SocialEntry player;
    /**
     * Used only to centre the title bar: its left edge is x + width/2 - 60.
     */
    private int titleBarWidth = 120;
    private Button statusItem;
    private Button promoteItem;
    private Button retireItem;
    private Button trainItem;
    private Button equipItem;
    private Button removeItem;
    private Button dismissItem;
    private Button leaveItem;
    private Button contributeItem;
    private Button transferItem;
    private Button backItem;
    private Button helpItem;
    /**
     * Created on the first id 15 click and then reused; id 16 reads the text typed into it.
     */
    private PromptDialog confirmDialog;

    public PlayerDetailPage(SocialEntry selected) {
        this.player = selected;
        if (selected == null) return;

        // Clearing first means items holds only this page's buttons, so list indices match the
        // selection used by triggerOption.
        items.clear();
        closeButton = new Button(GameText.closeLabel, 1, this);

        // Another member gets interaction options; viewing oneself offers crew actions by rank.
        if (selected.name.compareTo(GameScene.localPlayer.name) != 0) {
            statusItem = new Button(GameText.communicateLabel, 2, this);
            promoteItem = new Button(GameText.expelLabel, 10, this);
            trainItem = new Button(GameText.giftAction, 4, this);
            equipItem = new Button(GameText.selfInfoLabel, 5, this);
            removeItem = new Button(GameText.chatTalkLabel, 6, this);
            dismissItem = new Button(GameText.addFriendLabel, 7, this);
            retireItem = new Button(GameText.promoteLabel, 8, this);
            // Of the seven buttons built above, only the gift (id 4) and the sub-list opener (id
            // 2) enter the visible list; the other five are kept in fields for the lists that
            // cases 2 and 8 build.
            items.add(trainItem);
            items.add(statusItem);
        } else {
            // Rank 0 gets storage (14), world channel (15) and badge storage (17), rank 1 gets
            // storage, leave (11) and world channel, and any other rank gets only leave; every
            // rank then gets contribute (12).
            if (Player.crewRank == 0) {
                this.transferItem = new Button(GameText.crewStorageLabel, 14, this);
                items.add(this.transferItem);
                this.backItem = new Button(GameText.worldChannelLabel, 15, this);
                items.add(this.backItem);
                this.helpItem = new Button(GameText.badgeStorageLabel, 17, this);
                items.add(this.helpItem);
            } else if (Player.crewRank == 1) {
                this.transferItem = new Button(GameText.crewStorageLabel, 14, this);
                items.add(this.transferItem);
                this.leaveItem = new Button(GameText.leaveCrewLabel, 11, this);
                items.add(this.leaveItem);
                this.backItem = new Button(GameText.worldChannelLabel, 15, this);
                items.add(this.backItem);
            } else {
                this.leaveItem = new Button(GameText.leaveCrewLabel, 11, this);
                items.add(this.leaveItem);
            }
            this.contributeItem = new Button(GameText.contributeLabel, 12, this);
            items.add(this.contributeItem);
        }

        // On keypad-only devices the close button is a normal row in the list; in pointer mode it
        // is added only after layout and placed by setBounds instead.
        if (!MainCanvas.hasPointerEvents) {
            items.add(this.closeButton);
        }

        this.width = 160;
        this.height = 140;
        // This checks crewRank even when another member is shown. Ranks 0 and 1 always get
        // bottomBarHeight + 10 extra height, other ranks only without pointer events; with a bar
        // height of 20, the height becomes 170.
        if (Player.crewRank != 1 && Player.crewRank != 0) {
            if (!MainCanvas.hasPointerEvents) this.height += MainCanvas.bottomBarHeight + 10;
        } else {
            this.height += MainCanvas.bottomBarHeight + 10;
        }

        this.x = GameView.centerX - this.width / 2;
        this.y = GameView.centerY - this.height / 2;
        this.rowHeight = 27;
        // Runs before the pointer-mode close button is added, so that button is not placed in the
        // column.
        layoutButtons(15, false);

        if (MainCanvas.hasPointerEvents) {
            items.add(this.closeButton);
            // With width 160 the close button sits at centerX + 55, raised by half the bottom bar
            // above the panel's top edge.
            this.closeButton.setBounds(GameView.centerX + (this.width - 50) / 2, this.y - MainCanvas.bottomBarHeight / 2, InfoPanel.frameTop, "");
        }
        this.pvpIcons = this.closeButton;
    }

    @Override
    public final void onClick(int selectedIndex, int selectedScore) {
        switch (selectedIndex) {
            case 1:
                MainCanvas.closeAllScreens();
                return;
            case 2:
                // Builds the sub-list of info, chat and add-friend buttons. Ranks 0 and 1 also get
                // the promote (8) and expel-prompt (10) buttons, and the list is shown under the
                // member's name.
                ObjectList groupItems = new ObjectList();
                groupItems.add(this.equipItem);
                groupItems.add(this.removeItem);
                groupItems.add(this.dismissItem);
                if (Player.crewRank == 0 || Player.crewRank == 1) {
                    groupItems.add(this.retireItem);
                    groupItems.add(this.promoteItem);
                }
                MainCanvas.tutorialPanel.showList(groupItems, 2, this.player.name);
                return;
            case 3:
                // Reached from the confirm button of the id 10 prompt. It sends command type 1
                // with the name and the uid narrowed to a short, then closes every screen.
                CommandSender.getInstance().sendTypedCommand((byte) 1, this.player.name, (short) this.player.uid, (byte) 0);
                MainCanvas.closeAllScreens();
                return;
            case 4:
                // Sends type 2 for the entry and leaves the panel open.
                CommandSender.getInstance().sendTypedCommand((byte) 2, this.player.name, (short) this.player.uid, (byte) 0);
                return;
            case 5:
                GameScene.showPlayerInfo(this.player.name);
                return;
            case 6:
                GameScene.startChat(this.player.name);
                return;
            case 7:
                // Unlike the typed commands, this sends the full int uid.
                CommandSender.getInstance().sendByteInt((byte) 0, this.player.uid);
                return;
            case 8:
                // Rank 0 may assign first mate, navigator or sailor, and rank 1 only navigator or
                // sailor. Case 2 adds the id 8 button only for those two ranks.
                ObjectList roleItems = new ObjectList();
                if (Player.crewRank == 0) {
                    Button mateItem = new Button(GameText.firstMateLabel, 13, 1, this);
                    Button navItem = new Button(GameText.navigatorLabel, 13, 2, this);
                    Button sailorItem = new Button(GameText.sailorLabel, 13, 10, this);
                    roleItems.add(mateItem);
                    roleItems.add(navItem);
                    roleItems.add(sailorItem);
                }
                if (Player.crewRank == 1) {
                    Button navItem = new Button(GameText.navigatorLabel, 13, 2, this);
                    Button sailorItem = new Button(GameText.sailorLabel, 13, 10, this);
                    roleItems.add(navItem);
                    roleItems.add(sailorItem);
                }
                MainCanvas.tutorialPanel.showList(roleItems, 2, this.player.name);
                return;
            case 9:
                // Confirm button of the id 11 leave prompt: it sends type 4 with an empty name and
                // closes all screens.
                CommandSender.getInstance().sendTypedCommand((byte) 4, "", (short) this.player.uid, (byte) 0);
                MainCanvas.closeAllScreens();
                return;
            case 10:
                // The prompt text is the prefix, the member's name, a space and the suffix; its
                // confirm button routes to id 3.
                MainCanvas.showPrompt(new StringBuffer(String.valueOf(GameText.youWantPrefix)).append(this.player.name).append(" ").append(GameText.leaveCrewSuffix).toString(), new Button(GameText.expelLabel, 3, this), true);
                return;
            case 11:
                // Same prompt without a name; its confirm button routes to id 9.
                MainCanvas.showPrompt(new StringBuffer(String.valueOf(GameText.youWantPrefix)).append(GameText.leaveCrewSuffix).toString(), new Button(GameText.leaveCrewLabel, 9, this), true);
                return;
            case 12:
                // Type 15 needs no target, so it sends an empty name and uid 0.
                CommandSender.getInstance().sendTypedCommand((byte) 15, "", 0, (byte) 0);
                MainCanvas.closeAllScreens();
                return;
            case 13:
                CommandSender.getInstance().sendTypedCommand((byte) 3, this.player.name, (short) this.player.uid, (byte) selectedScore);
                return;
            case 14:
                // Screens are closed first, so the storage view that follows replaces this panel.
                // Its top bar holds a ShopPanel over Player.bag plus shareScreen, starting on
                // index 0.
                MainCanvas.closeAllScreens();
                MainCanvas.topBar = new SelectionMenu(InfoPanel.panelX);
                ObjectList shopItems = new ObjectList();
                MainCanvas.topBar.showBorder = true;
                MainCanvas.subMenu = new ShopPanel(GameText.crewStorageLabel, Player.bag, (byte) 4, InfoPanel.panelX);
                MainCanvas.subMenu.initButtons();
                shopItems.add(MainCanvas.subMenu);
                MainCanvas.topBar.setItems(shopItems);
                MainCanvas.topBar.selectedIndex = 0;
                MainCanvas.topBar.addItem(MainCanvas.shareScreen);
                MainCanvas.topBar.mode = 1;
                MainCanvas.topBar.syncSelectedItem();
                return;
            case 15:
                // Reusing the dialog and blanking its field stops the last message from showing
                // again.
                if (this.confirmDialog == null) {
                    this.confirmDialog = new PromptDialog();
                    Button worldButton = new Button(GameText.chatLabel, 16, this);
                    this.confirmDialog.setupPrompt(GameText.enterContentLabel, worldButton, false, GameText.worldChannelLabel);
                } else {
                    this.confirmDialog.textField.setText("");
                }
                MainCanvas.showDialog(this.confirmDialog);
                return;
            case 16:
                // The id 16 button exists only inside confirmDialog, so the dialog is already set
                // by the time this runs.
                CommandSender.getInstance().sendByteString((byte) 1, this.confirmDialog.textField.getText());
                MainCanvas.closeAllScreens();
                return;
            case 17:
                // Sends command type -95 with argument 1 and leaves the panel open.
                CommandSender.getInstance().sendCmdType((byte) -95, (byte) 1);
                return;
            default:
                return;
        }
    }

    @Override
    public final void draw(Painter painter) {
        MainCanvas.drawScene(painter);
        int infoY = this.y + 4;
        int infoX = this.x + this.margin * 3;
        // The backdrop starts 32 px above the panel and is 44 px taller, so it also covers the
        // title bar drawn at y - 20.
        drawBackdrop(painter, this.x - 5, this.y - 32, this.maxPanelWidth + 10, this.height + 44);

        painter.setColor(-805042);
        painter.fillRoundRect(this.x + this.width / 2 - this.titleBarWidth / 2, this.y - 20, this.titleBarWidth, 16);

        InterfaceDrawer.drawOutlinedText(painter, GameText.detailTitle, this.x + this.maxPanelWidth / 2, this.y - 18, 2, 6, 5);
        // The avatar and the name and type lines are offset by two margins; the stat lines below
        // sit at infoX on rows lineHeight × 2 to × 6 (shifts give × 2 and × 4).
        Actor.drawAvatar(painter, this.player.styleA, this.player.styleB, this.player.styleC, infoX + (this.margin << 1), infoY + this.margin + 45, 2);
        InterfaceDrawer.drawOutlinedText(painter, this.player.name, infoX + (this.margin << 1) + 16, infoY + this.margin / 2, 0, 0, 7);
        Fonts.regularFont.drawText(painter, SocialEntry.typeName(this.player.flags), infoX + (this.margin << 1) + 16, infoY + MainCanvas.lineHeight - 1, 0);
        // Each stat line pairs a label with a SocialEntry field: posZ, ticks, delay, score with
        // the currency word, and rating with the point word.
        Fonts.regularFont.drawText(painter, new StringBuffer(String.valueOf(GameText.levelLabel)).append(": ").append(this.player.posZ).toString(), infoX, infoY + (MainCanvas.lineHeight << 1) - 1, 0);
        Fonts.regularFont.drawText(painter, new StringBuffer(String.valueOf(GameText.giftLabel)).append(": ").append(this.player.ticks).toString(), infoX, infoY + MainCanvas.lineHeight * 3 - 1, 0);
        Fonts.regularFont.drawText(painter, new StringBuffer(String.valueOf(GameText.questTitleLabel)).append(": ").append(this.player.delay).toString(), infoX, infoY + (MainCanvas.lineHeight << 2) - 1, 0);
        Fonts.regularFont.drawText(painter, new StringBuffer(String.valueOf(GameText.contributeLabel)).append(": ").append(this.player.score).append(" ").append(GameText.rubyCurrency).toString(), infoX, infoY + MainCanvas.lineHeight * 5 - 1, 0);
        Fonts.regularFont.drawText(painter, new StringBuffer(String.valueOf(GameText.contributionLabel)).append(": ").append(this.player.rating).append(" ").append(GameText.pointWord).toString(), infoX, infoY + MainCanvas.lineHeight * 6 - 1, 0);

        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                Button option = (Button) this.items.get(i);
                // Buttons draw at the positions given by layoutButtons or setBounds, not at
                // positions computed here.
                option.draw(painter, option.posX, option.posY);
            }
        }
    }

    @Override
    public final void onUpdate() {
        // While closing, only the slide-out runs, so no key or pointer input is handled.
        if (this.closing) {
            slideOut();
            return;
        }
        slideIn();
        if (MainCanvas.canShowTouchUi()) triggerOption();
        updateHover();
    }

    public final void triggerOption() {
        if (MainCanvas.isKeyGroupHeld(0)) {
            // Moving up from the first row wraps to the last: with 4 items, selection 0 becomes 3.
            if (this.selection > 0) this.selection--;
            else this.selection = this.items.size() - 1;
            MainCanvas.clearKeyGroup(0);
        } else if (MainCanvas.isKeyGroupHeld(2)) {
            if (this.selection < this.items.size() - 1) this.selection++;
            else this.selection = 0;
            MainCanvas.clearKeyGroup(2);
        } else if (MainCanvas.keyDown[5]) {
            MainCanvas.releaseKeyDown(5);
            // The bounds check guards the activate call, which reaches onClick through the button.
            if (this.items != null && this.selection < this.items.size()) {
                ((Button) this.items.get(this.selection)).activate();
            }
        }
        if (MainCanvas.canShowTouchUi()) {
            // A selected button with an empty label is skipped by resetting the selection to row
            // 0.
            if (this.selection >= 0 && this.selection < this.items.size() && ((Button) this.items.get(this.selection)).label.length() == 0) {
                this.selection = 0;
            }
            for (int i = 0; i < this.items.size(); i++) {
                Button option = (Button) this.items.get(i);
                // Exactly one button, the selected one, is marked hovered, so the highlight
                // follows the keys.
                if (i == this.selection) option.hovered = true;
                else option.hovered = false;
            }
        }
        updateSelection();
    }

    public final void updateHover() {
        // The parent handling runs first, then each button checks pointer input on its own.
        super.updateHover();
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                ((Button) this.items.get(i)).updateInput();
            }
        }
    }
}
