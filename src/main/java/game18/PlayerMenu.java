/*
 * Shows an info dialog about one chat member and turns its buttons into server requests and
 * follow-up menus. The constructor chooses which buttons appear, depending on whether the member
 * is the local player, then sizes the dialog; every button reports back through onDrag with its
 * id. Several ids open a second step, such as a submenu, a confirmation popup or a text dialog,
 * whose own buttons carry further ids back into onDrag. On each tick onReset runs the open and
 * close animation, keyboard selection through activateSelected and pointer handling through
 * updateWidgets.
 */
package game18;

public final class PlayerMenu
extends DialogPanel {

    /**
     * The member the dialog shows; requests in onDrag take its name or id from here.
     */
    private MessageEntry player;
    private int barWidth;
    private Button friendButton;
    private Button kickButton;
    private Button whisperButton;
    private Button giftButton;
    private Button sudoButton;
    private Button leaveSudoButton;
    /**
     * Text dialog created on the first id-15 press and reused afterwards with its text cleared;
     * case 16 reads its input.
     */
    private ChoiceDialog nameDialog;

    public PlayerMenu(final MessageEntry player) {
        this.barWidth = 120;
        this.player = player;
        // With no member the constructor stops here, leaving the dialog without buttons, size or
        // position.
        if (player == null) {
            return;
        }
        this.items.clear();
        this.footerButton = new Button(UiText.closeLabel, 1, this);

        new StringBuffer("mem.name = ").append(player.name).append(" GameScreen.player.name ")
                .append(GameScene.localPlayer.name);

        // For another member only the id-2 button is listed, while the buttons with ids 5, 6, 7
        // and 10 are held in fields for the submenu that id 2 opens.
        if (player.name.compareTo(GameScene.localPlayer.name) != 0) {
            this.friendButton = new Button(UiText.communicateLabel, 2, this);

            this.kickButton = new Button(UiText.expelLabel, 10, this);
        
            Button giveGiftButton = new Button(UiText.giveGiftLabel, 4, this);

            this.whisperButton = new Button(UiText.selfInfoLabel, 5, this);
            this.giftButton = new Button(UiText.chatTabLabel, 6, this);
            this.sudoButton = new Button(UiText.addFriendLabel, 7, this);
            
            Button promoteButton = new Button(UiText.promoteLabel, 8, this);

            this.items.add(this.friendButton);
        }
        else {
        
            new StringBuffer("Player.ChucInSudo ").append(HeroUnit.stage).append(" mem.chucInSudo ").append(player.slot);
            // For the local player, the id-11 button is listed only when HeroUnit.stage is 2.
            if (HeroUnit.stage != 0x1) {
                if (HeroUnit.stage == 0x2) {
                
                    this.leaveSudoButton = new Button(UiText.leaveMasterDescLabel,11,this);
                    this.items.add(this.leaveSudoButton);
                }
            }
        }
        // Without pointer input the close button joins the list before layout so it gets a row,
        // and the dialog grows by topBarHeight + 10 to hold it. With pointer input it is added
        // only after layoutItems and placed by hand.
        if (!MainCanvas.hasPointerEvents) {
            this.items.add(this.footerButton);
        }
        this.width = 160;
        this.height = 140;
        if (!MainCanvas.hasPointerEvents) {
            this.height += MainCanvas.topBarHeight + 10;
        }
        this.x = GameCanvas.centerX - this.width / 2;
        this.y = GameCanvas.centerY - this.height / 2;
        this.rowHeight = 27;

        this.layoutItems(15, false);

        if (MainCanvas.hasPointerEvents) {
            this.items.add(this.footerButton);
            // Placed (width - 50) / 2 to the right of centre and half a top-bar height above the
            // dialog's top edge.
            this.footerButton.configure(GameCanvas.centerX + (this.width - 50) / 2,
                                        this.y - MainCanvas.topBarHeight / 2,
                                        InfoPanel.fontSmall, "");
        }

        this.lowerWidget = this.footerButton;
    }

    /**
     * gx is read only by case 13, where it becomes the role byte.
     */
    public final void onDrag(int id, int gx) {

        switch (id) {
            
            case 1:
                MainCanvas.closeAll();
                break;

            case 2:
                ObjectList actions = new ObjectList();
                actions.add(this.whisperButton);
                actions.add(this.giftButton);
                actions.add(this.sudoButton);

                // The id-10 button joins the submenu only when HeroUnit.stage is 1.
                if (HeroUnit.stage == 0x1) {
                    actions.add(this.kickButton);
                }

                MainCanvas.secondaryListMenu.openMenu(actions, 2, this.player.name);
                break;

            // Reached from the confirmation popup opened by case 10, so the request with code 16
            // takes two presses. The member id is narrowed to a short here and in cases 4 and 13,
            // while case 7 sends the full int.
            case 3:
                OutgoingPackets.getInstance().sendSudoCmd((byte)16, this.player.name, (short)this.player.id);
                MainCanvas.closeAll();
                break;

            case 4:
                OutgoingPackets.getInstance().sendTypedPayload((byte)2, this.player.name, (short)this.player.id, (byte)0);
                break;

            case 5:
                GameScene.sendChat(this.player.name);
                break;

            case 6:
                GameScene.sendLockChat(this.player.name);
                break;

            case 7:
                OutgoingPackets.getInstance().sendByteInt((byte)0, this.player.id);
                break;

            case 8: {
                
                ObjectList actions2 = new ObjectList();

                // When HeroUnit.gridY is 0, three role buttons are offered; when it is 1, only the
                // last two are offered; any other value opens the submenu empty. Each role button
                // uses id 13 with 1, 2 or 10 as its value.
                if (HeroUnit.gridY == 0) {
                
                    Button giveReviewButton = new Button(UiText.firstMateRole, 13, 1, this);
                    Button censorButton = new Button(UiText.navigatorRole, 13, 2, this);
                    Button banButton = new Button(UiText.sailorRole, 13, 10, this);

                    actions2.add(giveReviewButton);
                    actions2.add(censorButton);
                    actions2.add(banButton);

                }

                if (HeroUnit.gridY == 1) {
                
                    Button censorButton = new Button(UiText.navigatorRole, 13, 2, this);
                    Button banButton = new Button(UiText.sailorRole, 13, 10, this);
                    
                    actions2.add(censorButton);
                    actions2.add(banButton);
                }

                MainCanvas.secondaryListMenu.openMenu(actions2, 2, this.player.name);
                break;
            }

            // As with cases 10 and 3, this only shows a confirmation popup, and its id-9 button
            // sends the actual request.
            case 11:

                MainCanvas.showPopupWithButton(new StringBuffer(String.valueOf(UiText.wantPrefix)).append(UiText.leaveMasterLabel).toString(),
                                               new Button(UiText.leaveMasterDescLabel, 9, this), true);
                break;         
        
            case 9:
                OutgoingPackets.getInstance().sendSudoCmd((byte)17, "", (short)this.player.id);
                MainCanvas.closeAll();
                break;

            case 10:
                MainCanvas.showPopupWithButton(new StringBuffer(String.valueOf(UiText.wantPrefix)).append(this.player.name).append(" ").append(UiText.leaveMasterLabel).toString(),
                                               new Button(UiText.expelLabel, 3, this), true);
                break;

            case 12:
                OutgoingPackets.getInstance().sendTypedPayload((byte)15, "", 0, (byte)0);
                MainCanvas.closeAll();
                break;
            
            case 13:
                OutgoingPackets.getInstance().sendTypedPayload((byte)3, this.player.name, (short)this.player.id, (byte)gx);
                break;

            // Closes everything first, then builds the tertiary menu around a single ShopPanel2
            // over HeroUnit.neutralUnits and selects that entry at once.
            case 14:
                MainCanvas.closeAll();
                MainCanvas.tertiaryMenu = new ListMenu(InfoPanel.panelX);
                ObjectList items = new ObjectList();
                MainCanvas.tertiaryMenu.highlighted = true;
                MainCanvas.shopPanel = new ShopPanel2(UiText.crewStorageLabel, HeroUnit.neutralUnits, (byte)4, InfoPanel.panelX);
                MainCanvas.shopPanel.initButtons();
                items.add(MainCanvas.shopPanel);
                MainCanvas.tertiaryMenu.setItems(items);
                MainCanvas.tertiaryMenu.selectedIndex = 0;
                MainCanvas.tertiaryMenu.openFrom(MainCanvas.gameState);
                MainCanvas.tertiaryMenu.mode = 1;
                MainCanvas.tertiaryMenu.selectCurrent();
                break;

            case 15:
                if (this.nameDialog == null) {
                    this.nameDialog = new ChoiceDialog();
                    Button onButton = new Button(UiText.chatLabel, 16, this);
                    this.nameDialog.showMessage(UiText.enterContentLabel, onButton, false, UiText.worldChannelLabel);
                }
                else {
                    this.nameDialog.inputField.setText("");
                }
                MainCanvas.setOverlay(this.nameDialog);
                break;

            // Reads the dialog text from case 15, since the id-16 button exists only inside that
            // dialog.
            case 16:
                OutgoingPackets.getInstance().sendByteString((byte)1, this.nameDialog.inputField.getText());
                MainCanvas.closeAll();
                break;
                        
            case 17:
                OutgoingPackets.getInstance().sendCmdType((byte)-95, (byte)1);
                break;

        }
    }


    /**
     * Draws the frame with a title bar, the member's equipment layers and name, and a role line
     * that reads master when player.slot is 1 and disciple otherwise. It then prints
     * player.selectedIndex as the level and player.hint as the points, and draws the buttons last.
     */
    public final void draw(final Canvas2D g) {

        MainCanvas.resetClipToScreen(g);
        
        int dy = this.y + 4;
        int dx = this.x + this.padding * 3;
        drawScrollPanel(g, this.x - 5, this.y - 32, this.targetHeight + 10, this.height + 44);

        g.setColor(0xFFF3B74E);
        g.fillRect(this.x + this.width / 2 - this.barWidth / 2, this.y - 20, this.barWidth, 16);
        PanelRenderer.drawGlowText(g, UiText.infoLabel, this.x + this.targetHeight / 2, this.y - 18, 2, 6, 5);
        
        Actor.drawEquipLayers(g, this.player.width, this.player.height, this.player.depth, dx + (this.padding << 1), dy + this.padding + 45, 2);
        PanelRenderer.drawGlowText(g, this.player.name, dx + (this.padding << 1) + 16, dy + this.padding / 2, 0, 0, 0x1 | 0x2 | 0x4);
        Fonts.statusFont.drawText(g, (this.player.slot == 1) ? UiText.masterRole : UiText.discipleRole, dx + (this.padding << 1) + 16, dy + MainCanvas.lineHeight - 1, 0);

        Fonts.statusFont.drawText(g, new StringBuffer(String.valueOf(UiText.levelTitleLabel)).append(": ").append(this.player.selectedIndex).toString(), dx, dy + (MainCanvas.lineHeight << 1) - 1, 0);
        Fonts.statusFont.drawText(g, new StringBuffer(String.valueOf(UiText.masterPointsLabel)).append(": ").append(this.player.hint).toString(), dx, dy + MainCanvas.lineHeight * 3  - 1, 0);

        if (this.items != null) {

            for (int i = 0; i < this.items.size(); ++i) {
                final Button item = (Button) this.items.get(i);
                item.draw(g, item.posX, item.posY);
            }

        }
    }

    public final void onReset() {

        // While closing, only the shrink animation runs, and no input is handled on that tick.
        if (this.closing) {
            this.shrink();
            return;
        }

        this.updateGrowth();
        
        if (MainCanvas.keyboardAvailable()) {
            this.activateSelected();
        }
        
        this.updateWidgets();
    }

    /**
     * Up and down wrap around the list: with three buttons, up from 0 goes to 2 and down from 2
     * goes to 0. Each action is released once handled, so one press moves the selection one step.
     */
    public final void activateSelected() {
        
        if (MainCanvas.isActionHeld(0)) {

            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
            else {
                // With an empty list this sets -1, which the range checks further down tolerate.
                this.selectedIndex = this.items.size() - 1;
            }
            MainCanvas.releaseAction(0);
        }
        else if (MainCanvas.isActionHeld(2)) {
            
            if (this.selectedIndex < this.items.size() - 1) {
                ++this.selectedIndex;
            }
            else {
                this.selectedIndex = 0;
            }
            MainCanvas.releaseAction(2);

        }
        else if (MainCanvas.keyHeld[5]) {

            MainCanvas.releaseHeldKey(5);

            // The select key triggers the action of the highlighted button, if the index points
            // into the list.
            if (this.items != null && this.selectedIndex < this.items.size()) {

                final Button item = (Button) this.items.get(this.selectedIndex);
                item.performAction();

            }

        }

        if (MainCanvas.keyboardAvailable()) {
            
            if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {

                Button item = (Button) this.items.get(this.selectedIndex);
                // A selected button with an empty label sends the selection back to the first
                // button.
                if (item.label.length() == 0) {
                    this.selectedIndex = 0;
                }

            }

            // Only the button at the selected index is marked hovered, so at most one highlight
            // shows.
            for (int i = 0; i < this.items.size(); ++i) {
                
                Button item = (Button) this.items.get(i);
                
                if (i == this.selectedIndex) {
                    item.hovered = true;
                }                
                else {
                    item.hovered = false;
                }
                
            }
            
        }

    // Base input handling runs after the selection logic on every call.
    this.handleInputBase();
    }

    /**
     * Runs the base widget update first, then lets each listed button check its own input.
     */
    public final void updateWidgets() {
            
        super.updateWidgets();

        if (this.items != null) {

            for (int i = 0; i < this.items.size(); ++i) {
                ((Button) this.items.get(i)).handleInput();
            }

        }
    }

}
