/*
 * Shows an info dialog for one friend entry, with action buttons that differ between another
 * player's entry and the local player's own entry. The constructor builds the widgets and lays
 * them out. Each widget carries an action id that comes back through onMouseUp, which either opens
 * a follow-up menu or confirmation, or sends a network request. update drives the open and close
 * width animation, key navigation and hover state, and paint draws the portrait, the stat rows and
 * the widgets. Player2.cfgB selects which actions are offered both when building the buttons and
 * when building the submenus.
 */
package game17;

public final class PlayerMenuScreen extends Dialog {
    private FriendEntry player;

    private Widget chatButton;

    private Widget editButton;

    private Widget deleteButton;

    private Widget blockButton;

    private Widget inviteButton;

    private Widget kickButton;

    private Widget ignoreButton;

    private Widget reportButton;

    private Widget closeButton;

    private Widget addFriendButton;

    private Widget whisperButton;

    private Widget tradeButton;

    private PopupPrompt dialog;

    private int barWidth = 120;

    /**
     * A null player returns before any widget is built, so items is not cleared and mainButton is
     * left unassigned.
     */
    public PlayerMenuScreen(FriendEntry player) {
        this.player = player;
        if (player == null) {
            return;
        }
        items.clear();

        this.mainButton = new Widget(UiStrings.closeLabel, 1, this);
        // A name that differs from the local game state's name means the entry belongs to another
        // player. Only blockButton and chatButton go into items here; the other widgets are kept
        // for the submenu that action 2 opens.
        if (player.name.compareTo(GameScreen.gameState.name) != 0) {
            this.chatButton = new Widget(UiStrings.communicateLabel, 2, this);
            this.editButton = new Widget(UiStrings.expelLabel, 10, this);
            this.blockButton = new Widget(UiStrings.giftRewardLabel, 4, this);
            this.inviteButton = new Widget(UiStrings.selfInfoLabel, 5, this);
            this.kickButton = new Widget(UiStrings.chatTalkLabel, 6, this);
            this.ignoreButton = new Widget(UiStrings.addFriendLabel, 7, this);
            this.deleteButton = new Widget(UiStrings.promoteLabel, 8, this);

            this.items.add(this.blockButton);
            this.items.add(this.chatButton);

        } else {
            // For the player's own entry, cfgB picks the buttons: 0 gives actions 14, 15 and 17, 1
            // gives 14, 11 and 15, and any other value gives only 11. closeButton (action 12) is
            // then appended in every case.
            if (Player2.cfgB == 0) {
                this.addFriendButton = new Widget(UiStrings.iceStorageLabel, 14, this);
                this.items.add(this.addFriendButton);
                this.whisperButton = new Widget(UiStrings.worldChannelLabel, 15, this);
                this.items.add(this.whisperButton);

                this.tradeButton = new Widget(UiStrings.timerLabel, 17, this);
                this.items.add(this.tradeButton);
            } else if (Player2.cfgB == 1) {
                this.addFriendButton = new Widget(UiStrings.iceStorageLabel, 14, this);
                this.items.add(this.addFriendButton);
                this.reportButton = new Widget(UiStrings.leaveIceLabel, 11, this);
                this.items.add(this.reportButton);
                this.whisperButton = new Widget(UiStrings.worldChannelLabel, 15, this);
                this.items.add(this.whisperButton);
            } else {
                this.reportButton = new Widget(UiStrings.leaveIceLabel, 11, this);
                this.items.add(this.reportButton);
            }

            this.closeButton = new Widget(UiStrings.contributeLabel, 12, this);
            this.items.add(this.closeButton);
        }


        // Without touch, mainButton is already in items when layoutButtons runs. With touch it is
        // appended only after layout and then placed by hand below.
        if (!GameCanvas2.touchEnabled) {
            this.items.add(this.mainButton);
        }

        this.itemX = 160;
        this.itemY = 140;
        // The extra margin is added whenever cfgB is 0 or 1. For any other cfgB it is added only
        // without touch. For example, with screenMargin 8 the height becomes 140 + 18 = 158.
        if (Player2.cfgB != 1 && Player2.cfgB != 0) {
            if (!GameCanvas2.touchEnabled) {
                this.itemY += GameCanvas2.screenMargin + 10;
            }
        } else {
            this.itemY += GameCanvas2.screenMargin + 10;
        }

        // Division binds first, so this is centerX - itemX / 2, which centres the 160-wide box.
        // For example, centerX 120 gives a left edge of 40.
        this.itemWidth = TouchGameCanvas.centerX - this.itemX / 2;
        this.itemHeight = TouchGameCanvas.centerY - this.itemY / 2;

        this.lineSpacing = 27;
        layoutButtons(15, false);
        if (GameCanvas2.touchEnabled) {
            this.items.add(this.mainButton);
            // The x coordinate works out to centerX + 55 for itemX 160. The y coordinate sits half
            // a margin above the box's top edge.
            this.mainButton.set(
                    (this.itemX - 50) / 2 + TouchGameCanvas.centerX,
                    this.itemHeight - GameCanvas2.screenMargin / 2, HudPanel.frameTop, "");
        }

        // The close button starts with the focus, so a single confirm closes the dialog.
        this.focusButton = this.mainButton;
    }

    /**
     * actionId is the id given to the widget that was pressed. elementId is read only by action
     * 13, where it carries the value attached to a rank widget.
     */
    public final void onMouseUp(int actionId, int elementId) {
        switch (actionId) {
            default:
                return;

            case 16: // '\020'
                NetLayer.getInstance().sendByteString((byte) 1, this.dialog.inputField.getText());
                GameCanvas2.closeAllPopups();
                return;

            case 17: // '\021'
                NetLayer.getInstance().sendCommandType((byte) -95, (byte) 1);
                return;

            // The prompt is created once and reused. Later openings only clear its text. Its
            // confirm widget uses action 16, which sends the typed text.
            case 15: // '\017'
                if (this.dialog == null) {
                    this.dialog = new PopupPrompt();
                    Widget widget = new Widget(UiStrings.chatLabel, 16, this);
                    this.dialog.showMessage(UiStrings.enterContentLabel, widget, false, UiStrings.worldChannelLabel);
                } else {
                    this.dialog.inputField.setText("");

                }
                GameCanvas2.setSubPopup(this.dialog);
                return;

            // Closes every popup, then builds a choice panel that holds a shop panel over
            // Player2.itemListC followed by the return screen. selectCurrent opens the first
            // entry, since selectedIndex is set to 0.
            case 14: // '\016'
                GameCanvas2.closeAllPopups();
                GameCanvas2.choicePanel = new ChoicePanel(HudPanel.originX);
                ObjectList objectList = new ObjectList();
                GameCanvas2.choicePanel.highlighted = true;
                GameCanvas2.shopPanel = new ShopPanel(UiStrings.iceStorageLabel, Player2.itemListC, (byte) 4,
                        HudPanel.originX);

                GameCanvas2.shopPanel.initButtons();
                objectList.add(GameCanvas2.shopPanel);
                GameCanvas2.choicePanel.add(objectList);
                GameCanvas2.choicePanel.selectedIndex = 0;
                GameCanvas2.choicePanel.add(GameCanvas2.returnScreen);
                GameCanvas2.choicePanel.mode = 1;
                GameCanvas2.choicePanel.selectCurrent();
                return;

            case 1: // '\001'
                GameCanvas2.closeAllPopups();
                return;

            // The submenu reuses the widgets built in the constructor for another player's entry.
            // The last two options are offered only when cfgB is 0 or 1.
            case 2: // '\002'
                ObjectList list;
                (list = new ObjectList()).add(this.inviteButton);

                list.add(this.kickButton);
                list.add(this.ignoreButton);

                if (Player2.cfgB == 0 || Player2.cfgB == 1) {
                    list.add(this.deleteButton);
                    list.add(this.editButton);
                }
                GameCanvas2.controlPanelAlt.showMenu(list, 2, this.player.name);

                return;

            // Actions 10 and 11 only ask for confirmation. Their confirm widgets carry actions 3
            // and 9, which are the cases that actually send the request.
            case 10: // '\n'
                GameCanvas2.showMessage((new StringBuffer(String.valueOf(UiStrings.wantPrefix))).append(this.player.name)
                        .append(" ").append(UiStrings.leaveIceQuestion).toString(), new Widget(UiStrings.expelLabel, 3, this),
                        true);
                return;

            case 11: // '\013'
                GameCanvas2.showMessage(
                        (new StringBuffer(String.valueOf(UiStrings.wantPrefix))).append(UiStrings.leaveIceQuestion).toString(),
                        new Widget(UiStrings.leaveIceLabel, 9, this), true);
                return;

            case 12: // '\f'
                NetLayer.getInstance().sendTypedPayload((byte) 15, "", 0, (byte) 0);
                GameCanvas2.closeAllPopups();
                return;

            // Sends the rank value carried by the chosen widget, which is 1, 2 or 10 from the
            // action 8 menu.
            case 13: // '\r'
                NetLayer.getInstance().sendTypedPayload((byte) 3, this.player.name, (short) this.player.slot,
                        (byte) elementId);
                return;

            case 3: // '\003'
                NetLayer.getInstance().sendTypedPayload((byte) 1, this.player.name, (short) this.player.slot, (byte) 0);
                GameCanvas2.closeAllPopups();
                return;

            case 4: // '\004'
                NetLayer.getInstance().sendTypedPayload((byte) 2, this.player.name, (short) this.player.slot, (byte) 0);
                return;

            case 5: // '\005'
                GameScreen.sendMessage(this.player.name);
                return;

            case 6: // '\006'
                GameScreen.sendPublicMessage(this.player.name);
                return;

            case 7: // '\007'
                NetLayer.getInstance().sendByteInt((byte) 0, this.player.slot);
                return;

            case 9: // '\t'
                NetLayer.getInstance().sendTypedPayload((byte) 4, "", (short) this.player.slot, (byte) 0);
                GameCanvas2.closeAllPopups();
                return;

            // cfgB 0 offers the values 1, 2 and 10, and cfgB 1 offers 2 and 10. Any other cfgB
            // shows an empty menu.
            case 8: // '\b'
                ObjectList objectList1 = new ObjectList();
                if (Player2.cfgB == 0) {
                    Widget widget;
                    Widget widget1;
                    Widget widget2;

                    widget = new Widget(UiStrings.rankOneLabel, 13, 1, this);
                    widget1 = new Widget(UiStrings.rankTwoLabel, 13, 2, this);
                    widget2 = new Widget(UiStrings.rankTenLabel, 13, 10, this);

                    objectList1.add(widget);
                    objectList1.add(widget1);
                    objectList1.add(widget2);
                }
                if (Player2.cfgB == 1) {
                    Widget widget;
                    Widget widget1;

                    widget = new Widget(UiStrings.rankTwoLabel, 13, 2, this);
                    widget1 = new Widget(UiStrings.rankTenLabel, 13, 10, this);

                    objectList1.add(widget);
                    objectList1.add(widget1);
                }

                GameCanvas2.controlPanelAlt.showMenu(objectList1, 2, this.player.name);

                return;
        }
    }

    /**
     * Every position derives from itemWidth, itemHeight, padding and lineHeight. Stat row n is
     * drawn at fieldY + n * lineHeight - 1; for example, lineHeight 14 puts the level row at
     * fieldY + 27 and the unread row at fieldY + 83.
     */
    public final void paint(GraphicsWrapper graphics) {
        int x,y;
        GameCanvas2.resetTranslation(graphics);
        int fieldY = this.itemHeight + 4;
        int col1 = this.itemWidth + this.padding * 3;
        drawBackground(graphics, this.itemWidth - 5, this.itemHeight - 32, this.maxWidth + 10, this.itemY + 44);


        graphics.setColor(-805042);
        // The title bar is centred on the box. itemWidth + 80 - 60 leaves a 20-pixel inset on each
        // side of a 160-wide box.
        graphics.fillRoundRect(this.itemWidth + this.itemX / 2 - this.barWidth / 2, this.itemHeight - 20, this.barWidth, 16);

        PanelRenderer.drawOutlinedText(graphics, UiStrings.infoLabel, this.itemWidth + this.maxWidth / 2, this.itemHeight - 18, 2, 6, 5);
        int maxx=col1 + (this.padding << 1);
        int maxy=fieldY + this.padding + 45;
        int speed=2;
        // The portrait sits two paddings right of col1. The name and status lines are shifted a
        // further 16 pixels right so they clear it.
        Player3.drawPortrait(graphics, this.player.offsetX, this.player.offsetY, this.player.offsetZ, maxx, maxy, speed);
        x = col1 + (this.padding << 1) + 16;
        y = fieldY + this.padding / 2;
        PanelRenderer.drawOutlinedText(graphics, this.player.name, x, y, 0, 0, 7);

        String s = FriendEntry.typeLabel(this.player.status);
        x = col1 + (this.padding << 1) + 16;
        y = fieldY + GameCanvas2.lineHeight - 1;
        int anchor = 0;
        Fonts.smallFont.drawText(graphics, s, x, y, anchor);

        s = (new StringBuffer(String.valueOf(UiStrings.levelTabLabel))).append(": ")
                .append(this.player.posZ).toString();
        y = fieldY + (GameCanvas2.lineHeight << 1) - 1;
        Fonts.smallFont.drawText(graphics, s, col1, y, anchor);

        s = (new StringBuffer(String.valueOf(UiStrings.giftLabel))).append(": ").append(this.player.rank).toString();
        y = fieldY + 3 * GameCanvas2.lineHeight - 1;
        Fonts.smallFont.drawText(graphics, s, col1, y, anchor);

        s = (new StringBuffer(String.valueOf(UiStrings.questTabLabel))).append(": ").append(this.player.score).toString();
        y = fieldY + (GameCanvas2.lineHeight << 2) - 1;
        Fonts.smallFont.drawText(graphics, s, col1, y, anchor);

        s = (new StringBuffer(String.valueOf(UiStrings.contributeLabel))).append(": ").append(this.player.messageCount).append(
                " ").append(UiStrings.rubyLabel).toString();
        y = fieldY + GameCanvas2.lineHeight * 5 - 1;
        Fonts.smallFont.drawText(graphics, s, col1, y, anchor);

        s = (new StringBuffer(String.valueOf(UiStrings.unreadLabel))).append(": ").append(this.player.unreadCount).append(
                " ").append(UiStrings.unreadSuffixLabel).toString();
        y = fieldY + GameCanvas2.lineHeight * 6 - 1;
        Fonts.smallFont.drawText(graphics, s, col1, y, anchor);

        if (this.items != null) {
            for (int k = 0; k < this.items.size(); k++) {
                Widget widget = (Widget) this.items.get(k);
                widget.draw(graphics, widget.anchorX, widget.anchorY);
            }
        }
    }

    /**
     * While dismissed, only the shrink animation runs, and input and widgets are frozen until the
     * dialog is gone.
     */
    public final void update() {
        if (this.dismissed) {
            shrinkWidth();
            return;
        }
        growWidth();
        if (GameCanvas2.isTouchControlOn()) {
            useQuickItem();
        }
        updateWidgets();
    }

    /**
     * Direction 0 moves up and direction 2 moves down, and both wrap around. For example, with 3
     * items, pressing up at index 0 gives index 2. Each press is cleared so it moves the selection
     * only once.
     */
    public final void useQuickItem() {
        if (GameCanvas2.isDirectionPressed(0)) {
            if (this.selectedIndex > 0) {
                this.selectedIndex--;
            } else {
                this.selectedIndex = this.items.size() - 1;
            }
            GameCanvas2.clearDirection(0);
        } else if (GameCanvas2.isDirectionPressed(2)) {
            if (this.selectedIndex < this.items.size() - 1) {
                this.selectedIndex++;
            } else {
                this.selectedIndex = 0;
            }
            GameCanvas2.clearDirection(2);
        } else if (GameCanvas2.keyJustPressed[5]) {
            GameCanvas2.clearKeyJustPressed(5);
            if (this.items != null && this.selectedIndex < this.items.size()) {
                ((Widget) this.items.get(this.selectedIndex)).activate();
            }
        }
        // A selected widget with an empty label sends the selection back to 0. Afterwards exactly
        // the selected widget is marked hovered.
        if (GameCanvas2.isTouchControlOn()) {
            if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
                Widget widget = (Widget) this.items.get(this.selectedIndex);
                if (widget.label.length() == 0) {
                    this.selectedIndex = 0;
                }
            }
            for (int i = 0; i < this.items.size(); i++) {
                Widget widget = (Widget) this.items.get(i);
                if (i == this.selectedIndex) {
                    widget.hovered = true;
                } else {
                    widget.hovered = false;
                }
            }
        }
        applySelection();
    }

    /**
     * Runs the base widget update first, then refreshes each button's hover state.
     */
    public final void updateWidgets() {
        super.updateWidgets();
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                Widget widget = (Widget) this.items.get(i);
                widget.updateHover();
            }
        }
    }
}
