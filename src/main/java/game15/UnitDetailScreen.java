/*
 * Popup with details for one crew roster entry (a ChatEntry), plus the actions the local player
 * may take on it. The constructor picks buttons by whether the entry is the local player and by
 * Player.rank, and lays them out. onRelease turns each widget command into a follow-up: a sub-list
 * in GameMain.miniMap, a confirmation popup, a text prompt, or a packet through PacketSender2.
 * Some widgets are created but never added to the popup; they are shown only in the sub-lists that
 * commands 2 and 8 build. paint draws the entry's fields, and reset drives grow/shrink, key input
 * and hover each frame.
 */
package game15;

public final class UnitDetailScreen extends Popup {
    /**
     * The entry shown; its title, entryId and stats fill the display and the packets. It may be
     * null, but the constructor then skips all setup.
     */
    private ChatEntry unit;
    /**
     * Width of the title bar drawn above the panel in paint.
     */
    private int barWidth;
    private Widget moveButton;
    private Widget skillButton;
    private Widget guardButton;
    private Widget attackButton;
    private Widget healButton;
    private Widget waitButton;
    private Widget stopButton;
    private Widget upgradeButton;
    private Widget dismissButton;
    private Widget fortifyButton;
    private Widget cancelButton6;
    private Widget disbandButton;
    /**
     * Created lazily by command 15 and reused on later opens, so it keeps its prompt setup across
     * uses.
     */
    private PromptDialog dialog;

    public UnitDetailScreen(ChatEntry unit) {
        this.barWidth = 120;
        this.unit = unit;
        // A null entry returns before the component list is cleared or anything is laid out.
        if (unit == null) {
            return;
        }
        this.components.clear();
        this.okButton = new Widget(GameStrings.closeLabel, 1, this);
        // An entry whose title differs from the local player's name gets the member-action
        // buttons; the player's own entry gets crew-management buttons.
        if (unit.title.compareTo(GameScreen3.localPlayer.name) != 0) {
            this.moveButton = new Widget(GameStrings.communicateLabel, 2, this);
            this.skillButton = new Widget(GameStrings.expelLabel, 10, this);
            this.attackButton = new Widget(GameStrings.giftMenuLabel, 4, this);
            this.healButton = new Widget(GameStrings.bodyInfoLabel, 5, this);
            this.waitButton = new Widget(GameStrings.chatTabLabel, 6, this);
            this.stopButton = new Widget(GameStrings.addFriendLabel, 7, this);
            this.guardButton = new Widget(GameStrings.promoteLabel, 8, this);
            // Only gift and communicate go straight into the popup. The body-info, chat,
            // add-friend, promote and expel widgets are kept in fields for the list that command 2
            // builds.
            this.components.add(this.attackButton);
            this.components.add(this.moveButton);
        } else {
            // Rank 0 gets storage, world-channel message and command 17. Rank 1 gets storage,
            // leave and world-channel. Any other rank gets only leave. Every own-entry layout ends
            // with the contribution button.
            if (Player.rank == 0) {
                this.fortifyButton = new Widget(GameStrings.crewStorageLabel, 14, this);
                this.components.add(this.fortifyButton);
                this.cancelButton6 = new Widget(GameStrings.worldChannelLabel, 15, this);
                this.components.add(this.cancelButton6);
                this.disbandButton = new Widget(GameStrings.beriEmblemLabel, 17, this);
                this.components.add(this.disbandButton);
            } else if (Player.rank == 1) {
                this.fortifyButton = new Widget(GameStrings.crewStorageLabel, 14, this);
                this.components.add(this.fortifyButton);
                this.upgradeButton = new Widget(GameStrings.leaveCrewLabel, 11, this);
                this.components.add(this.upgradeButton);
                this.cancelButton6 = new Widget(GameStrings.worldChannelLabel, 15, this);
                this.components.add(this.cancelButton6);
            } else {
                this.upgradeButton = new Widget(GameStrings.leaveCrewLabel, 11, this);
                this.components.add(this.upgradeButton);
            }
            this.dismissButton = new Widget(GameStrings.contributionLabel, 12, this);
            this.components.add(this.dismissButton);
        }
        // Without touch, close joins the vertical list. With touch, it is added after layout so
        // that layoutChildren does not place it.
        if (!GameMain.touchEnabled) {
            this.components.add(this.okButton);
        }
        this.width = 160;
        this.height = 140;
        // The extra menuBarHeight + 10 is added for rank 0 or 1, and otherwise only when touch is
        // off. The check uses the player's rank even when the entry is another member.
        if (Player.rank == 1 || Player.rank == 0) {
            this.height += GameMain.menuBarHeight + 10;
        } else if (!GameMain.touchEnabled) {
            this.height += GameMain.menuBarHeight + 10;
        }
        this.x = GameScreen2.centerX - this.width / 2;
        this.y = GameScreen2.centerY - this.height / 2;
        this.rowHeight = 27;
        this.layoutChildren(15, false);
        if (GameMain.touchEnabled) {
            this.components.add(this.okButton);
            // With touch, the close button sits above the panel's top edge near its right side
            // instead of in the button column.
            this.okButton.configure(GameScreen2.centerX + (this.width - 50) / 2, this.y - GameMain.menuBarHeight / 2, ItemPanel.headerFont, "");
        }
        // Close is the default button in both input modes.
        this.defaultButton = this.okButton;
    }

    @Override
    public final void onRelease(int command, int value) {
        switch (command) {
            case 1: {
                GameMain.closeAllPopups();
                return;
            }
            case 2: {
                // These widgets were built in the constructor, which happens only for another
                // member's entry; command 2 comes only from that entry's communicate button.
                ObjectList actions = new ObjectList();
                actions.add(this.healButton);
                actions.add(this.waitButton);
                actions.add(this.stopButton);
                if (Player.rank == 0 || Player.rank == 1) {
                    actions.add(this.guardButton);
                    actions.add(this.skillButton);
                }
                // The list opens in the shared mini-map with the entry's title passed as context.
                GameMain.miniMap.showList(actions, 2, this.unit.title);
                return;
            }
            case 3: {
                // Sent after the expel confirmation from command 10. The short cast keeps only the
                // low 16 bits of entryId, so values above 32767 wrap.
                PacketSender2.getInstance().sendByteStringShortByte(((byte)1), this.unit.title, ((short)this.unit.entryId), ((byte)0));
                GameMain.closeAllPopups();
                return;
            }
            case 4: {
                PacketSender2.getInstance().sendByteStringShortByte(((byte)2), this.unit.title, ((short)this.unit.entryId), ((byte)0));
                return;
            }
            case 5: {
                GameScreen3.showBodyInfo(this.unit.title);
                return;
            }
            case 6: {
                GameScreen3.openChatTab(this.unit.title);
                return;
            }
            case 7: {
                // Unlike the other member packets, this one sends the full int entryId and no
                // title.
                PacketSender2.getInstance().sendByteInt(((byte)0), this.unit.entryId);
                return;
            }
            case 8: {
                // titles the player may assign, depending on own rank
                ObjectList titles = new ObjectList();
                if (Player.rank == 0) {
                    // Each title widget carries command 13 with a value (1, 2 or 10); command 13
                    // sends that value as the assigned title.
                    Widget viceCaptain = new Widget(GameStrings.viceCaptainTitle, 13, 1, this);
                    Widget navigator = new Widget(GameStrings.navigatorTitle, 13, 2, this);
                    Widget sailor = new Widget(GameStrings.sailorTitle, 13, 10, this);
                    titles.add(viceCaptain);
                    titles.add(navigator);
                    titles.add(sailor);
                }
                if (Player.rank == 1) {
                    Widget navigator = new Widget(GameStrings.navigatorTitle, 13, 2, this);
                    Widget sailor = new Widget(GameStrings.sailorTitle, 13, 10, this);
                    titles.add(navigator);
                    titles.add(sailor);
                }
                GameMain.miniMap.showList(titles, 2, this.unit.title);
                return;
            }
            case 9: {
                // Sent after the leave confirmation from command 11; it carries an empty title
                // because the player leaves their own crew.
                PacketSender2.getInstance().sendByteStringShortByte(((byte)4), "", ((short)this.unit.entryId), ((byte)0));
                GameMain.closeAllPopups();
                return;
            }
            case 10: {
                // Expel is two steps: this popup's confirm widget carries command 3, which sends
                // the packet.
                GameMain.showPopupWithCommand(new StringBuffer(String.valueOf(GameStrings.wantPrefix)).append(this.unit.title).append(" ").append(GameStrings.leaveCrewSuffix).toString(), new Widget(GameStrings.expelLabel, 3, this), true);
                return;
            }
            case 11: {
                // Leave is confirmed the same way, through a widget with command 9.
                GameMain.showPopupWithCommand(new StringBuffer(String.valueOf(GameStrings.wantPrefix)).append(GameStrings.leaveCrewSuffix).toString(), new Widget(GameStrings.leaveCrewLabel, 9, this), true);
                return;
            }
            case 12: {
                PacketSender2.getInstance().sendEmptyByteStringInt(((byte)15), "", 0, ((byte)0));
                GameMain.closeAllPopups();
                return;
            }
            case 13: {
                // value comes from the chosen title widget and is cast to a byte for the packet.
                PacketSender2.getInstance().sendByteStringShortByte(((byte)3), this.unit.title, ((short)this.unit.entryId), ((byte)value));
                return;
            }
            case 14: {
                GameMain.closeAllPopups();
                // The popups close before the storage menu is built. The menu gets one ShopPanel,
                // which is also stored in GameMain.skillButton, and the menu state is set before
                // updateSelection is called.
                GameMain.subMenu = new MenuScreen(ItemPanel.panelX);
                ObjectList items = new ObjectList();
                GameMain.subMenu.confirmed = true;
                GameMain.skillButton = new ShopPanel(GameStrings.crewStorageLabel, Player.pending, ((byte)4), ItemPanel.panelX);
                GameMain.skillButton.createButtons();
                items.add(GameMain.skillButton);
                GameMain.subMenu.setItems(items);
                GameMain.subMenu.selectedIndex = 0;
                GameMain.subMenu.linkTo(GameMain.hintPanel);
                GameMain.subMenu.state = 1;
                GameMain.subMenu.updateSelection();
                return;
            }
            case 15: {
                // Reopening the prompt clears the earlier text instead of building a new dialog.
                if (this.dialog == null) {
                    this.dialog = new PromptDialog();
                    Widget sendButton = new Widget(GameStrings.confirmLabel, 16, this);
                    this.dialog.showPrompt(GameStrings.enterContentLabel, sendButton, false, GameStrings.worldChannelLabel);
                } else {
                    this.dialog.textField.setText("");
                }
                GameMain.setSubPopup(this.dialog);
                return;
            }
            case 16: {
                // Command 16 comes only from the send button created here with the dialog, so
                // dialog is non-null when the text is read.
                PacketSender2.getInstance().sendByteString(((byte)1), this.dialog.textField.getText());
                GameMain.closeAllPopups();
                return;
            }
            case 17: {
                PacketSender2.getInstance().sendCmdType(((byte)161), ((byte)1));
                return;
            }
        }
    }

    @Override
    public final void paint(Painter g) {
        GameMain.applyCamera(g);
        int ty = this.y + 4;
        int tx = this.x + this.padding * 3;
        // The background reaches 32 px above and 12 px below the panel body, making room for the
        // title bar drawn at y - 20.
        this.drawBackground(g, this.x - 5, this.y - 32, this.maxWidth + 10, this.height + 44);
        g.setColor(0xFFF3B74E);
        g.fillRoundRect(this.x + this.width / 2 - this.barWidth / 2, this.y - 20, this.barWidth, 16);
        PanelRenderer.drawOutlinedText(g, GameStrings.infoLabel, this.x + this.maxWidth / 2, this.y - 18, 2, 6, 5);
        // The portrait is drawn from the entry's crop rectangle, and the name and type text start
        // 16 px to its right.
        Character2.drawPortrait(g, this.unit.cropX, this.unit.cropY, this.unit.cropWidth, tx + this.padding * 2, ty + this.padding + 45, 2);
        PanelRenderer.drawOutlinedText(g, this.unit.title, tx + this.padding * 2 + 16, ty + this.padding / 2, 0, 0, 7);
        Fonts.defaultFont.drawText(g, ChatEntry.typeName(this.unit.flags), tx + this.padding * 2 + 16, ty + GameMain.lineHeight - 1, 0);
        // The five stat lines use lineHeight rows 2 to 6 below the name, so none of them overlaps
        // the name or type lines.
        Fonts.defaultFont.drawText(g, new StringBuffer(String.valueOf(GameStrings.rankLabel)).append(": ").append(this.unit.slot).toString(), tx, ty + GameMain.lineHeight * 2 - 1, 0);
        Fonts.defaultFont.drawText(g, new StringBuffer(String.valueOf(GameStrings.giftLabel)).append(": ").append(this.unit.timestamp).toString(), tx, ty + GameMain.lineHeight * 3 - 1, 0);
        Fonts.defaultFont.drawText(g, new StringBuffer(String.valueOf(GameStrings.questTabLabel)).append(": ").append(this.unit.duration).toString(), tx, ty + GameMain.lineHeight * 4 - 1, 0);
        Fonts.defaultFont.drawText(g, new StringBuffer(String.valueOf(GameStrings.contributionLabel)).append(": ").append(this.unit.retryCount).append(" ").append(GameStrings.rubyCurrency).toString(), tx, ty + GameMain.lineHeight * 5 - 1, 0);
        Fonts.defaultFont.drawText(g, new StringBuffer(String.valueOf(GameStrings.contributionPointsLabel)).append(": ").append(this.unit.lastTick).append(" ").append(GameStrings.pointsUnit).toString(), tx, ty + GameMain.lineHeight * 6 - 1, 0);
        if (this.components != null) {
            int index;
            for (index = 0; index < this.components.size(); ++index) {
                Widget widget = (Widget)this.components.get(index);
                widget.drawAt(g, widget.posX, widget.posY);
            }
        }
    }

    @Override
    public final void reset() {
        // Unlike the sound popup, no flash update runs before the grow/shrink step.
        if (this.closing) {
            this.shrink();
            return;
        }
        this.grow();
        if (GameMain.canUseTouch()) {
            this.handleKeys();
        }
        this.updateHover();
    }

    @Override
    public final void handleKeys() {
        // Up and down wrap: with three buttons, up from 0 selects 2 and down from 2 selects 0.
        // With an empty list, selected becomes -1, and the touch block's range check then skips
        // the text lookup.
        if (GameMain.isDirectionHeld(0)) {
            if (this.selected > 0) {
                --this.selected;
            } else {
                this.selected = this.components.size() - 1;
            }
            GameMain.releaseDirection(0);
        } else if (GameMain.isDirectionHeld(2)) {
            if (this.selected < this.components.size() - 1) {
                ++this.selected;
            } else {
                this.selected = 0;
            }
            GameMain.releaseDirection(2);
        } else if (GameMain.keyState[5]) {
            GameMain.clearKeyStateAt(5);
            if (this.components != null && this.selected < this.components.size()) {
                Widget widget = (Widget)this.components.get(this.selected);
                widget.activate();
            }
        }
        if (GameMain.canUseTouch()) {
            // a widget without text cannot stay selected
            if (this.selected >= 0 && this.selected < this.components.size() && ((Widget)this.components.get(this.selected)).text.length() == 0) {
                this.selected = 0;
            }
            // Only the selected widget is marked hovered, so key focus and hover highlighting stay
            // in step.
            for (int i = 0; i < this.components.size(); i++) {
                Widget widget = (Widget)this.components.get(i);
                if (i == this.selected) {
                    widget.hovered = true;
                } else {
                    widget.hovered = false;
                }
            }
        }
        this.layoutItems();
    }


    @Override
    public final void updateHover() {
        // The base hover runs first, then each widget processes its own input, which may lead back
        // to onRelease.
        super.updateHover();
        if (this.components != null) {
            for(int i = 0; i < this.components.size(); i++){
                Widget widget = (Widget)this.components.get(i);
                widget.updateInput();
            }
        }
    }
}
