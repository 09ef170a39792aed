/*
 * Shows an info dialog for one ChatItem, drawing its avatar and stats and offering action buttons
 * whose set depends on whether the item names the current session's player and on Player.role.
 * Each Widget carries a numeric id that comes back to onRelease. There it sends a request through
 * PacketSender3, opens a submenu in GameMain.tipPanel, asks for confirmation with a new widget
 * whose id does the send, or opens another screen. onTick drives the slide animation, key
 * navigation over children and per-child input updates every frame.
 */
package game25;

public final class CharacterMenu extends Dialog {
    /**
     * Character whose fields draw shows and whose name and chatId onRelease sends.
     */
    private ChatItem unit;
    /**
     * Pixel width of the rounded title strip in draw, centered on the dialog's horizontal middle.
     */
    private int titleWidth = 120;
    /**
     * Trade, sell, give, inspect, equip, unequip and dismiss are built only for another
     * character's menu; only inspect and trade become children, the rest wait for the case 2 or
     * case 8 submenus.
     */
    private Widget tradeButton;
    private Widget sellButton;
    private Widget giveButton;
    private Widget inspectButton;
    private Widget equipButton;
    private Widget unequipButton;
    private Widget dismissButton;
    private Widget renameButton;
    private Widget releaseButton;
    /**
     * Built only for the player's own menu with role 0 or 1, carrying id 14.
     */
    private Widget confirmButton12;
    private Widget viewButton;
    private Widget exitButton;
    /**
     * Created on the first id 15 and reused afterwards, so id 16 can read its text field.
     */
    private PromptDialog nameDialog;

    public CharacterMenu(ChatItem item) {
        unit = item;
        // With a null item the constructor stops before touching children, size or position.
        if (item == null) return;

        // Emptied so only the buttons chosen below are laid out and navigated.
        children.clear();
        // Id 1 closes all dialogs; when it joins children depends on pointer support further down.
        confirmButton = new Widget(GameText.closeLabel, 1, this);
        // compareTo is 0 only for equal names, so this branch is for another character and the
        // else branch for the player's own entry.
        if (item.name.compareTo(GameScreen.session.name) != 0) {
            tradeButton = new Widget(GameText.communicationLabel, 2, this);
            sellButton = new Widget(GameText.expelLabel, 10, this);
            inspectButton = new Widget(GameText.giftItemLabel, 4, this);
            equipButton = new Widget(GameText.bodyInfoLabel, 5, this);
            unequipButton = new Widget(GameText.conversationLabel, 6, this);
            dismissButton = new Widget(GameText.friendLabel, 7, this);
            giveButton = new Widget(GameText.titleLabel, 8, this);
            // Ids 5 to 8 and 10 are not children; they reach onRelease only through the case 2
            // submenu.
            children.add(inspectButton);
            children.add(tradeButton);
        } else {
            // Role 0 adds ids 14, 15 and 17, role 1 adds 14, 11 and 15, any other role only 11; id
            // 12 follows in every case.
            if (Player.role == 0) {
                confirmButton12 = new Widget(GameText.bangTreasureLabel, 14, this);
                children.add(confirmButton12);
                viewButton = new Widget(GameText.worldChannelLabel, 15, this);
                children.add(viewButton);
                exitButton = new Widget(GameText.beriShopLabel, 17, this);
                children.add(exitButton);
            } else if (Player.role == 1) {
                confirmButton12 = new Widget(GameText.bangTreasureLabel, 14, this);
                children.add(confirmButton12);
                renameButton = new Widget(GameText.leaveIceLabel, 11, this);
                children.add(renameButton);
                viewButton = new Widget(GameText.worldChannelLabel, 15, this);
                children.add(viewButton);
            } else {
                renameButton = new Widget(GameText.leaveIceLabel, 11, this);
                children.add(renameButton);
            }
            releaseButton = new Widget(GameText.contributionLabel, 12, this);
            children.add(releaseButton);
        }
        // On key-only devices confirm joins before layout, so it is placed and navigable like the
        // other buttons.
        if (!GameMain.hasPointerEvents)
            children.add(confirmButton);
        width = 160;
        height = 140;
        // Extra header height for roles 0 and 1, or for key-only devices where confirm takes a
        // row; with pointer events and another role the height stays 140.
        if (Player.role == 1 || Player.role == 0)
            height += GameMain.headerHeight + 10;
        else if (!GameMain.hasPointerEvents)
            height += GameMain.headerHeight + 10;
        // Centered on the canvas; e.g. centerX 120 and width 160 give x = 40.
        this.x = LoopCanvas.centerX - this.width / 2;
        int centerY = LoopCanvas.centerY;
        this.y = centerY - height / 2;
        rowHeight = 27;
        // Lays out the current children; with pointer events confirm is not yet in the list and
        // stays out of the grid.
        layoutButtons(15, false);
        if (GameMain.hasPointerEvents) {
            children.add(confirmButton);

            // Moves confirm to centerX + (width - 50) / 2, e.g. 120 + 55 = 175, half a header
            // height above the dialog top.
            confirmButton.configure(LoopCanvas.centerX + (this.width - 50) / 2,
                    this.y - GameMain.headerHeight / 2, HudPanel.normalFont, "");
        }
        focusButton = confirmButton;
    }

    /**
     * Dispatches on the id given when each Widget was built; value is the widget's extra number,
     * read only by id 13.
     */
    public final void onRelease(int id, int value) {
        switch(id) {
            case 1:
                GameMain.closeAllDialogs();
                break;
            case 2:
                ObjectList options;
                (options = new ObjectList()).add(this.equipButton);
                options.add(this.unequipButton);
                options.add(this.dismissButton);
                // Give (id 8) and sell (id 10) are offered only to roles 0 and 1.
                if (Player.role == 0 || Player.role == 1) {
                    options.add(this.giveButton);
                    options.add(this.sellButton);
                }

                GameMain.tipPanel.show(options, 2, this.unit.name);
                break;
            case 3:
                // Reached from the confirmation widget made in case 10; chatId is cast to short
                // for the packet.
                PacketSender3.getInstance().sendNamedTarget((byte) 1, this.unit.name, (short) this.unit.chatId, (byte) 0);
                GameMain.closeAllDialogs();
                break;
            case 4:
                PacketSender3.getInstance().sendNamedTarget((byte) 2, this.unit.name, (short) this.unit.chatId, (byte) 0);
                break;
            case 5:
                GameScreen.sendChat(this.unit.name);
                break;
            case 6:
                GameScreen.sendLockChat(this.unit.name);
                break;
            case 7:
                PacketSender3.getInstance().sendByteInt((byte) 0, this.unit.chatId);
                break;
            case 8:
                // Every rank choice uses id 13 and differs by value: role 0 gets 1, 2 and 10, role
                // 1 gets 2 and 10, any other role an empty list.
                ObjectList rankOptions = new ObjectList();
                Widget first;
                Widget second;
                if (Player.role == 0) {
                    first = new Widget(GameText.navigatorLabel, 13, 1, this);
                    second = new Widget(GameText.viceCaptainLabel, 13, 2, this);
                    Widget third = new Widget(GameText.sailorLabel, 13, 10, this);
                    rankOptions.add(first);
                    rankOptions.add(second);
                    rankOptions.add(third);
                }

                if (Player.role == 1) {
                    first = new Widget(GameText.viceCaptainLabel, 13, 2, this);
                    second = new Widget(GameText.sailorLabel, 13, 10, this);
                    rankOptions.add(first);
                    rankOptions.add(second);
                }

                GameMain.tipPanel.show(rankOptions, 2, this.unit.name);
                break;
            case 9:
                // Reached only from the case 11 confirmation; sends type 4 with an empty name.
                PacketSender3.getInstance().sendNamedTarget((byte) 4, "", (short) this.unit.chatId, (byte) 0);
                GameMain.closeAllDialogs();
                break;
            case 10:
                // Asks first; the embedded widget has id 3, so agreeing comes back as case 3.
                GameMain.showDialogWithButton(new StringBuffer(String.valueOf(GameText.wantPrefix)).append(this.unit.name).append(" ").append(GameText.leaveIceQuestion).toString(), new Widget(GameText.expelLabel, 3, this), true);
                break;
            case 11:
                // Same confirmation pattern, with id 9 carrying the send.
                GameMain.showDialogWithButton(new StringBuffer(String.valueOf(GameText.wantPrefix)).append(GameText.leaveIceQuestion).toString(), new Widget(GameText.leaveIceLabel, 9, this), true);
                break;
            case 12:
                PacketSender3.getInstance().sendTypedData((byte) 15, "", 0, (byte) 0);
                GameMain.closeAllDialogs();
                break;
            case 13:
                // value is the rank number from case 8, cast to byte, so 10 is sent as 10.
                PacketSender3.getInstance().sendNamedTarget((byte) 3, this.unit.name, (short) this.unit.chatId, (byte) value);
                break;
            case 14:
                // Closes first so the picker replaces the open dialogs; the shop panel goes in as
                // the page list at index 0, then the skill bar, and updateCurrentPage runs last so
                // it sees mode 1.
                GameMain.closeAllDialogs();
                GameMain.dialogMenu = new ItemPicker(HudPanel.originX);
                ObjectList pages = new ObjectList();
                GameMain.dialogMenu.highlighted = true;
                GameMain.leftPanel = new ShopPanel2(GameText.bangTreasureLabel, Player.coins, (byte) 4, HudPanel.originX);
                GameMain.leftPanel.initButtons();
                pages.add(GameMain.leftPanel);
                GameMain.dialogMenu.add(pages);
                GameMain.dialogMenu.selectedIndex = 0;
                GameMain.dialogMenu.add(GameMain.skillBar);
                GameMain.dialogMenu.mode = 1;
                GameMain.dialogMenu.updateCurrentPage();
                break;
            case 15:
                if (this.nameDialog == null) {
                    this.nameDialog = new PromptDialog();
                    Widget inputButton = new Widget(GameText.chatLabel, 16, this);
                    this.nameDialog.setupInput(GameText.enterContentPrompt, inputButton, false, GameText.worldChannelLabel);
                } else {
                    // Reuse clears the previous entry instead of building a new dialog.
                    this.nameDialog.textField.setText("");
                }

                GameMain.showPromptOverlay(this.nameDialog);
                break;
            case 16:
                // Only the input button from case 15 carries id 16, so nameDialog is already set
                // here.
                PacketSender3.getInstance().sendByteString((byte) 1, this.nameDialog.textField.getText());
                GameMain.closeAllDialogs();
                break;
            case 17:
                // Last case, so it needs no break.
                PacketSender3.getInstance().sendCmdType((byte) -95, (byte) 1);
        }

    }

    public final void draw(Painter painter) {
        GameMain.applyCameraOffset(painter);
        int top = this.y + 4;
        int left = this.x + this.paddingY * 3;

        // Dialog frame
        int frameX = this.x - 5;
        // Frame reaches 32 px above y for the title tab and 12 px below the body (height + 44),
        // and 5 px past maxWidth on each side.
        int frameY = this.y - 32;
        int frameW = this.maxWidth + 10;
        int frameH = this.height + 44;
        drawFrame(painter, frameX, frameY, frameW, frameH);

        // Title decoration behind tab
        painter.setColor(-805042);
        painter.fillRoundRect(this.x + this.width / 2 - this.titleWidth / 2, this.y - 20, this.titleWidth, 16);

        // Title text
        InterfacePanel.drawTextBox(painter, GameText.infoLabel, this.x + this.maxWidth / 2, this.y - 18, 2, 6, 5);

        // Avatar tinted with the unit's RGB values, at left + 2 * paddingY and 45 px below top +
        // paddingY.
        Mob.drawAvatar(painter, this.unit.colorRed, this.unit.colorGreen, this.unit.colorBlue, left + (this.paddingY << 1), top + this.paddingY + 45, 2);

        // Name text next to the avatar
        InterfacePanel.drawTextBox(painter, this.unit.name, left + (this.paddingY << 1) + 16, top + this.paddingY / 2, 0, 0, 7);

        // Rows stack at multiples of lineHeight below top, each 1 px up; e.g. y 100 and lineHeight
        // 14 put the level row at 104 + 28 - 1 = 131 and the last row at 104 + 84 - 1 = 187.
        Fonts.smallFont.drawText(painter, ChatItem.typeName(this.unit.mode), left + (this.paddingY << 1) + 16, top + GameMain.lineHeight - 1, 0);
        Fonts.smallFont.drawText(painter, new StringBuffer(String.valueOf(GameText.levelLabel)).append(": ").append(this.unit.index).toString(), left, top + (GameMain.lineHeight << 1) - 1, 0);
        Fonts.smallFont.drawText(painter, new StringBuffer(String.valueOf(GameText.giftLabel)).append(": ").append(this.unit.sequence).toString(), left, top + GameMain.lineHeight * 3 - 1, 0);
        Fonts.smallFont.drawText(painter, new StringBuffer(String.valueOf(GameText.missionLabel)).append(": ").append(this.unit.lastSeen).toString(), left, top + (GameMain.lineHeight << 2) - 1, 0);
        Fonts.smallFont.drawText(painter, new StringBuffer(String.valueOf(GameText.contributionLabel)).append(": ").append(this.unit.offsetX).append(" ").append(GameText.rubyLabel).toString(), left, top + GameMain.lineHeight * 5 - 1, 0);
        Fonts.smallFont.drawText(painter, new StringBuffer(String.valueOf(GameText.contributionLabel2)).append(": ").append(this.unit.offsetY).append(" ").append(GameText.pointWord).toString(), left, top + GameMain.lineHeight * 6 - 1, 0);
        // Buttons are drawn last so they sit over the text.
        if (this.children != null) {
            int i;
            for (i = 0; i < this.children.size(); ++i) {
                Widget widget;
                (widget = (Widget) this.children.get(i)).drawAtOrigin(painter, widget.originX, widget.originY);
            }
        }

    }

    /**
     * Keys are read only while GameMain.canShowTouchUi() holds; updateButtons runs on every tick
     * while open.
     */
    public final void onTick() {
        if (this.closing) {
            this.slideOut();
        } else {
            this.slideIn();
            if (GameMain.canShowTouchUi()) {
                this.pressKeyButton();
            }

            this.updateButtons();
        }
    }

    public final void pressKeyButton() {
        // Direction 0 moves up and direction 2 down, wrapping at both ends; e.g. with 4 children,
        // up from 0 gives 3. Clearing the key makes a held key move one step per press.
        if (GameMain.isDirectionHeld(0)) {
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            } else {
                this.selectedIndex = this.children.size() - 1;
            }

            GameMain.clearDirectionKeys(0);
        } else if (GameMain.isDirectionHeld(2)) {
            if (this.selectedIndex < this.children.size() - 1) {
                ++this.selectedIndex;
            } else {
                this.selectedIndex = 0;
            }

            GameMain.clearDirectionKeys(2);
        } else if (GameMain.keyTapped[5]) {
            GameMain.clearKeyTapped(5);
            // Key 5 activates the selected child; the bound check skips an index past the list.
            if (this.children != null && this.selectedIndex < this.children.size()) {
                ((Widget) this.children.get(this.selectedIndex)).activate();
            }
        }

        if (GameMain.canShowTouchUi()) {
            // A selected widget with empty text sends the selection back to index 0.
            if (this.selectedIndex >= 0 && this.selectedIndex < this.children.size() && ((Widget) this.children.get(this.selectedIndex)).text.length() == 0) {
                this.selectedIndex = 0;
            }

            // Only the selected child is marked hovered; all others are cleared.
            for (int i = 0; i < this.children.size(); ++i) {
                Widget btn = (Widget) this.children.get(i);
                if (i == this.selectedIndex) {
                    btn.hovered = true;
                } else {
                    btn.hovered = false;
                }
            }
        }

        this.updateFocus();
    }

    public final void updateButtons() {
        // Base handling first, then each child's own input.
        super.updateButtons();
        if (this.children != null) {
            for (int i = 0; i < this.children.size(); ++i) {
                ((Widget) this.children.get(i)).updateInput();
            }
        }
    }
}
