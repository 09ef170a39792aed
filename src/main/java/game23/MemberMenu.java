/*
 * Builds a small dialog for one crew member given as a Notice, showing the member's portrait,
 * name, role, rank level and craft points. For another player, only one button is listed, and
 * pressing it (action 2) opens a tip box built from the other prepared buttons. For the local
 * player, a single button is added when Player2.chucInSudo is 2. onRelease maps each action number
 * to a GameMessageSender call, a confirmation panel, a rank list or another menu. Confirmation
 * panels and rank lists come back into onRelease as further action numbers, such as 10 leading to
 * 3 and 13 carrying the chosen rank.
 */
package game23;

public final class MemberMenu extends Dialog {
    private Widget addFriendButton;
    private Widget chucButton;
    private Widget kickButton;
    private Widget inviteButton;
    private Widget tradeButton;
    private Widget sudoButton;
    /**
     * Source of the name, id, portrait fields, role slot, rank index and craft points shown and
     * sent.
     */
    private Notice member;
    /**
     * Width of the rounded title bar drawn centred above the dialog.
     */
    private int barWidth = 120;
    private PromptDialog noteDialog;

    public MemberMenu(Notice member) {
        this.member = member;
        // With a null member no widgets or size are set up.
        if (member == null) {
            return;
        } else {
            this.widgets.clear();
            this.closeButton = new Widget(GameText.closeLabel, 1, this);
            new StringBuffer("mem.name = ").append(member.title).append(" GameScreen.player.name ").append(GameScreen2.localPlayer.name);
            // A name other than the local player's is treated as another member.
            if (member.title.compareTo(GameScreen2.localPlayer.name) != 0) {
                // Only this button is placed on the dialog; the kick, trade, invite and expel
                // buttons are kept for the action list built in onRelease case 2.
                this.addFriendButton = new Widget(GameText.communicateLabel, 2, this);
                this.chucButton = new Widget(GameText.expelLabel, 10, this);
                new Widget(GameText.giftActionLabel, 4, this);
                this.kickButton = new Widget(GameText.selfInfoLabel, 5, this);
                this.tradeButton = new Widget(GameText.chatTalkLabel, 6, this);
                this.inviteButton = new Widget(GameText.addFriendLabel, 7, this);
                new Widget(GameText.promoteLabel, 8, this);
                this.widgets.add(this.addFriendButton);
            } else {
                new StringBuffer("Player.ChucInSudo ").append(Player2.chucInSudo).append(" mem.chucInSudo ").append(member.slot);
                // Only chucInSudo value 2 offers the button for action 11; other values leave the
                // dialog with just the close button.
                if (Player2.chucInSudo != 1) {
                    if (Player2.chucInSudo == 2) {
                        this.sudoButton = new Widget(GameText.sailorHeaderLabel, 11, this);
                        this.widgets.add(this.sudoButton);
                    }
                }
            }

            // In key mode, close joins the list before layout so layoutRows positions it with the
            // rest; in touch mode it is added afterwards and placed by hand at the top right.
            if (!GameCanvas.touchEnabled) {
                this.widgets.add(this.closeButton);
            }

            this.width = 160;
            this.height = 140;
            if (!GameCanvas.touchEnabled) {
                // Key mode makes room for the status bar plus 10 pixels.
                this.height += GameCanvas.statusBarHeight + 10;
            }

            this.x = GameScreen.centerX - this.width / 2;
            this.y = GameScreen.centerY - this.height / 2;
            this.buttonY = 27;
            this.layoutRows(15, false);
            if (GameCanvas.touchEnabled) {
                this.widgets.add(this.closeButton);
                this.closeButton.place(GameScreen.centerX + (this.width - 50) / 2, this.y - GameCanvas.statusBarHeight / 2, ItemPanel.headerFont, "");
            }

            this.lowerRightSlot = this.closeButton;
        }
    }

    public final void onRelease(int action, int value) {
        switch (action) {
            case 1:
                GameCanvas.closeAllDialogs();
                return;
            case 2:
                ObjectList actions;
                actions = new ObjectList();
                actions.add(this.kickButton);
                actions.add(this.tradeButton);
                actions.add(this.inviteButton);
                // The expel choice is offered only when chucInSudo is 1.
                if (Player2.chucInSudo == 1) {
                    actions.add(this.chucButton);
                }

                GameCanvas.tipBox.show(actions, 2, this.member.title);
                return;
            case 3:
                // Reached from the confirmation built in case 10. The member id is cast to short,
                // so only its low 16 bits are sent.
                GameMessageSender.getInstance().sendSudoCommand((byte) 16, this.member.title, (short) this.member.id);
                GameCanvas.closeAllDialogs();
                return;
            case 4:
                GameMessageSender.getInstance().sendTypedCommand((byte) 2, this.member.title, (short) this.member.id, (byte) 0);
                return;
            case 5:
                GameScreen2.sendCommand(this.member.title);
                return;
            case 6:
                GameScreen2.sendChatMessage(this.member.title);
                return;
            case 7:
                GameMessageSender.getInstance().sendByteInt((byte) 0, this.member.id);
                return;
            case 8:
                ObjectList ranks = new ObjectList();
                Widget rankButton;
                // The rank choices depend on sudoStage: stage 0 offers values 1, 2 and 10, stage 1
                // offers 2 and 10, and other stages show an empty list. Each choice returns as
                // action 13 with its value.
                if (Player2.sudoStage == 0) {
                    rankButton = new Widget(GameText.firstMateLabel, 13, 1, this);
                    Widget navigatorButton = new Widget(GameText.navigatorLabel, 13, 2, this);
                    Widget sailorButton = new Widget(GameText.sailorLabel, 13, 10, this);
                    ranks.add(rankButton);
                    ranks.add(navigatorButton);
                    ranks.add(sailorButton);
                }

                if (Player2.sudoStage == 1) {
                    rankButton = new Widget(GameText.navigatorLabel, 13, 2, this);
                    Widget sailorButton = new Widget(GameText.sailorLabel, 13, 10, this);
                    ranks.add(rankButton);
                    ranks.add(sailorButton);
                }

                GameCanvas.tipBox.show(ranks, 2, this.member.title);
                return;
            case 9:
                GameMessageSender.getInstance().sendSudoCommand((byte) 17, "", (short) this.member.id);
                GameCanvas.closeAllDialogs();
                return;
            case 10:
                // Confirmation panel whose button comes back as action 3, which sends the command
                // and closes.
                GameCanvas.showDialogPanel(new StringBuffer(String.valueOf(GameText.leaveCrewPrefix)).append(this.member.title).append(" ").append(GameText.craftPointsLowerLabel).toString(), new Widget(GameText.expelLabel, 3, this), true);
                return;
            case 11:
                // Confirmation panel whose button comes back as action 9.
                GameCanvas.showDialogPanel(new StringBuffer(String.valueOf(GameText.leaveCrewPrefix)).append(GameText.craftPointsLowerLabel).toString(), new Widget(GameText.sailorHeaderLabel, 9, this), true);
                return;
            case 12:
                GameMessageSender.getInstance().sendTypedCommand((byte) 15, "", 0, (byte) 0);
                GameCanvas.closeAllDialogs();
                return;
            case 13:
                // value is the rank chosen in case 8, narrowed to a byte.
                GameMessageSender.getInstance().sendTypedCommand((byte) 3, this.member.title, (short) this.member.id, (byte) value);
                return;
            case 14:
                GameCanvas.closeAllDialogs();
                GameCanvas.leftMenu = new ListMenuScreen(ItemPanel.originY);
                ObjectList tabs = new ObjectList();
                GameCanvas.leftMenu.confirmed = true;
                // Replaces the left menu with a single crew storage tab for Player2.crewId,
                // selected and entered at once.
                GameCanvas.subMenu = new ShopTab(GameText.crewStorageLabel, Player2.crewId, (byte) 4, ItemPanel.originY);
                ((ShopTab) GameCanvas.subMenu).initButtons();
                tabs.add(GameCanvas.subMenu);
                GameCanvas.leftMenu.setItems(tabs);
                GameCanvas.leftMenu.selectedIndex = 0;
                GameCanvas.leftMenu.enterFrom(GameCanvas.questLog);
                GameCanvas.leftMenu.mode = 1;
                GameCanvas.leftMenu.selectCurrent();
                return;
            case 15:
                // The prompt is built once and reused; later opens only clear its text. Its send
                // button returns as action 16, which reads that same text field.
                if (this.noteDialog == null) {
                    this.noteDialog = new PromptDialog();
                    Widget sendButton = new Widget(GameText.chatLabel, 16, this);
                    this.noteDialog.showTextInput(GameText.enterContentLabel, sendButton, false, GameText.worldChannelLabel);
                } else {
                    this.noteDialog.textField.setText("");
                }

                GameCanvas.setOverlay(this.noteDialog);
                return;
            case 16:
                GameMessageSender.getInstance().sendByteString((byte) 1, this.noteDialog.textField.getText());
                GameCanvas.closeAllDialogs();
                return;
            case 17:
                GameMessageSender.getInstance().sendCmdType((byte) -95, (byte) 1);
                return;
            default:
        }
    }

    public final void renderIfVisible(ScaledGraphics graphics) {
        GameCanvas.applyCamera(graphics);
        int top = this.y + 4;
        int left = this.x + this.gap * 3;
        // The frame reaches 32 pixels above and 5 to each side of the dialog to hold the title
        // bar.
        this.drawFrame(graphics, this.x - 5, this.y - 32, this.innerWidth + 10, this.height + 44);
        graphics.setColor(-805042);
        graphics.fillRoundRect(this.x + this.width / 2 - this.barWidth / 2, this.y - 20, this.barWidth, 16);
        PanelRenderer.drawOutlinedText(graphics, GameText.infoLabel, this.x + this.innerWidth / 2, this.y - 18, 2, 6, 5);
        Character2.drawPortrait(graphics, this.member.width, this.member.height, this.member.depth, left + (this.gap << 1), top + this.gap + 45, 2);
        PanelRenderer.drawOutlinedText(graphics, this.member.title, left + (this.gap << 1) + 16, top + this.gap / 2, 0, 0, 7);
        // A slot of 1 shows the deputy label; any other slot shows the disciple label.
        Fonts.regular.draw(graphics, this.member.slot == 1 ? GameText.deputyLabel : GameText.discipleLabel, left + (this.gap << 1) + 16, top + GameCanvas.lineHeight - 1, 0);
        Fonts.regular.draw(graphics, new StringBuffer(String.valueOf(GameText.rankLevelLabel)).append(": ").append(this.member.index).toString(), left, top + (GameCanvas.lineHeight << 1) - 1, 0);
        Fonts.regular.draw(graphics, new StringBuffer(String.valueOf(GameText.craftPointsLabel)).append(": ").append(this.member.label).toString(), left, top + GameCanvas.lineHeight * 3 - 1, 0);
        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                Widget widget;
                (widget = (Widget) this.widgets.get(i)).draw(graphics, widget.x, widget.y);
            }
        }
    }

    /**
     * Move keys 0 and 2 step the focus through the widgets and wrap at both ends; key 5 activates
     * the focused widget. Each key is released or cleared once handled, so holding it does not
     * repeat.
     */
    public final void activateSlot() {
        if (GameCanvas.isMoveKeyDown(0)) {
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            } else {
                this.selectedIndex = this.widgets.size() - 1;
            }

            GameCanvas.releaseMoveKey(0);
        } else if (GameCanvas.isMoveKeyDown(2)) {
            if (this.selectedIndex < this.widgets.size() - 1) {
                ++this.selectedIndex;
            } else {
                this.selectedIndex = 0;
            }

            GameCanvas.releaseMoveKey(2);
        } else if (GameCanvas.keyTyped[5]) {
            GameCanvas.clearKeyTyped(5);
            if (this.widgets != null && this.selectedIndex < this.widgets.size()) {
                ((Widget) this.widgets.get(this.selectedIndex)).activate();
            }
        }

        if (GameCanvas.isTouchAllowed()) {
            // an unlabeled widget cannot hold the focus
            if (this.selectedIndex >= 0 && this.selectedIndex < this.widgets.size() && ((Widget) this.widgets.get(this.selectedIndex)).label.length() == 0) {
                this.selectedIndex = 0;
            }

            for (int i = 0; i < this.widgets.size(); ++i) {
                Widget widget = (Widget) this.widgets.get(i);
                // Exactly the focused widget is marked hovered; all others are cleared.
                if (i == this.selectedIndex) {
                    widget.hovered = true;
                } else {
                    widget.hovered = false;
                }
            }
        }

        this.refreshFocus();
    }

    /**
     * A closing dialog only runs its idle timeout; otherwise it ticks the idle timer, handles keys
     * when touch is allowed and updates its widgets.
     */
    public final void onShow() {
        if (this.closing) {
            this.onIdleTimeout();
        } else {
            this.tickIdle();
            if (GameCanvas.isTouchAllowed()) {
                this.activateSlot();
            }

            this.updateSlots();
        }
    }

    public final void updateSlots() {
        super.updateSlots();
        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                ((Widget) this.widgets.get(i)).update();
            }
        }

    }
}
