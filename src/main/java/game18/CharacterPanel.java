/*
 * Shows a centred dialog with one player's details from a MessageEntry and offers action buttons
 * whose numeric codes come back into onDrag. The constructor chooses the buttons: for another
 * player it lists gift and communicate buttons and keeps the others for a secondary options menu,
 * and for the local player the set depends on HeroUnit.gridY. onDrag turns each code into an
 * OutgoingPackets call, a confirmation popup, a list menu, the crew storage shop or a
 * world-channel input dialog. Confirmation buttons carry follow-up codes (10 leads to 3, 11 to 9,
 * 15 to 16, 8 to 13). onReset runs each frame and shrinks the dialog while closing, or else grows
 * it and handles keyboard and button input.
 */
package game18;

public final class CharacterPanel extends DialogPanel {
    /**
     * Source of every value draw shows; when it is null the constructor returns before any button,
     * size or position is set.
     */
    private MessageEntry player;
    /**
     * Width in pixels of the rounded title bar, drawn centred over the panel.
     */
    private int titleWidth = 120;
    private Button inviteButton;
    private Button expelButton;
    private Button promoteButton;
    private Button sendButton;
    private Button leaveButton;
    private Button removeButton;
    private Button rankButton;
    private Button leaveCrewButton;
    private Button contributionButton;
    private Button crewStorageButton;
    private Button worldChannelButton;
    private Button badgeStorageButton;
    /**
     * Created on the first action 15 and reused after that, with its text cleared on each reopen;
     * action 16 reads its input field.
     */
    private ChoiceDialog nameDialog;

    public CharacterPanel(MessageEntry player) {
        this.player = player;
        if (player == null) {
            return;
        }
        this.items.clear();
        this.footerButton = new Button(UiText.closeLabel, 1, this);
        // The panel treats the entry as another player only when its name differs from the local
        // player's name.
        if (player.name.compareTo(GameScene.localPlayer.name) != 0) {
            this.inviteButton = new Button(UiText.communicateLabel, 2, this);
            this.expelButton = new Button(UiText.expelLabel, 10, this);
            this.sendButton = new Button(UiText.giveGiftLabel, 4, this);
            this.leaveButton = new Button(UiText.selfInfoLabel, 5, this);
            this.removeButton = new Button(UiText.chatTabLabel, 6, this);
            this.rankButton = new Button(UiText.addFriendLabel, 7, this);
            this.promoteButton = new Button(UiText.promoteLabel, 8, this);
            // Only gift and communicate appear directly; expel, the two chat-related buttons,
            // add-friend and promote are built here but reach the screen only through the menu
            // that action 2 opens.
            this.items.add(this.sendButton);
            this.items.add(this.inviteButton);
        } else {
            // gridY 0 adds crew storage, world channel and badge storage; 1 adds crew storage,
            // leave crew and world channel; any other value adds only leave crew. All three
            // branches then get the contribution button.
            if (HeroUnit.gridY == 0) {
                this.crewStorageButton = new Button(UiText.crewStorageLabel, 14, this);
                this.items.add(this.crewStorageButton);
                this.worldChannelButton = new Button(UiText.worldChannelLabel, 15, this);
                this.items.add(this.worldChannelButton);
                this.badgeStorageButton = new Button(UiText.badgeStorageLabel, 17, this);
                this.items.add(this.badgeStorageButton);
            } else if (HeroUnit.gridY == 1) {
                this.crewStorageButton = new Button(UiText.crewStorageLabel, 14, this);
                this.items.add(this.crewStorageButton);
                this.leaveCrewButton = new Button(UiText.leaveCrewLabel, 11, this);
                this.items.add(this.leaveCrewButton);
                this.worldChannelButton = new Button(UiText.worldChannelLabel, 15, this);
                this.items.add(this.worldChannelButton);
            } else {
                this.leaveCrewButton = new Button(UiText.leaveCrewLabel, 11, this);
                this.items.add(this.leaveCrewButton);
            }
            this.contributionButton = new Button(UiText.contributionLabel, 12, this);
            this.items.add(this.contributionButton);
        }
        // Without pointer events the close button joins the list before layout, so keyboard
        // navigation reaches it like the other buttons; with pointer events it is added after
        // layout and placed by hand further down.
        if (!MainCanvas.hasPointerEvents) {
            this.items.add(this.footerButton);
        }
        this.width = 160;
        this.height = 140;
        // Height starts at 140 and gains topBarHeight + 10 when gridY is 0 or 1, or for other
        // values only without pointer events; with a top bar of 20 that gives 170.
        if (HeroUnit.gridY == 1 || HeroUnit.gridY == 0) {
            this.height += MainCanvas.topBarHeight + 10;
        } else {
            if (!MainCanvas.hasPointerEvents) {
                this.height += MainCanvas.topBarHeight + 10;
            }
        }
        this.x = GameCanvas.centerX - this.width / 2;
        this.y = GameCanvas.centerY - this.height / 2;
        this.rowHeight = 27;
        // Runs after size, position and row height are set and before the pointer-mode close
        // button is added.
        layoutItems(15, false);
        if (MainCanvas.hasPointerEvents) {
            this.items.add(this.footerButton);
            // With width 160 the button sits at centerX + 55, half a top bar above the panel's top
            // edge.
            this.footerButton.configure(GameCanvas.centerX + (this.width - 50) / 2, this.y - MainCanvas.topBarHeight / 2, InfoPanel.fontSmall, "");
        }
        this.lowerWidget = this.footerButton;
    }

    /**
     * value is the extra argument a button was built with; only action 13 uses it, as the role
     * byte.
     */
    public final void onDrag(int action, int value) {
        switch (action) {
            case 1: // close
                MainCanvas.closeAll();
                break;
            case 2: { // options menu
                // Built fresh on each open; promote and expel are offered only when gridY is 0 or
                // 1.
                ObjectList options = new ObjectList();
                options.add(this.leaveButton);
                options.add(this.removeButton);
                options.add(this.rankButton);
                if (HeroUnit.gridY == 0 || HeroUnit.gridY == 1) {
                    options.add(this.promoteButton);
                    options.add(this.expelButton);
                }
                MainCanvas.secondaryListMenu.openMenu(options, 2, this.player.name);
                break;
            }
            case 3: // confirm expel
                // Reached from the confirm button of the action 10 popup; the id is cut to a short
                // for the packet.
                OutgoingPackets.getInstance().sendTypedPayload((byte) 1, this.player.name, (short) this.player.id, (byte) 0);
                MainCanvas.closeAll();
                break;
            case 4: // send gifts
                // No closeAll here, so the panel stays open after sending.
                OutgoingPackets.getInstance().sendTypedPayload((byte) 2, this.player.name, (short) this.player.id, (byte) 0);
                break;
            case 5:
                GameScene.sendChat(this.player.name);
                break;
            case 6: // chat
                GameScene.sendLockChat(this.player.name);
                break;
            case 7:
                // Sends the full int id, unlike the short cast used by the typed payloads.
                OutgoingPackets.getInstance().sendByteInt((byte) 0, this.player.id);
                break;

            case 8: // promote second panel
                ObjectList roles = new ObjectList();
                // gridY 0 offers role values 1, 2 and 10, and gridY 1 offers 2 and 10; any other
                // value opens an empty menu. Each role button fires action 13 with its value.
                if (HeroUnit.gridY == 0) {
                    Button firstMate = new Button(UiText.firstMateRole, 13, 1, this);
                    Button navigator = new Button(UiText.navigatorRole, 13, 2, this);
                    Button sailor = new Button(UiText.sailorRole, 13, 10, this);
                    roles.add(firstMate);
                    roles.add(navigator);
                    roles.add(sailor);
                }
                if (HeroUnit.gridY == 1) {
                    Button navigator = new Button(UiText.navigatorRole, 13, 2, this);
                    Button sailor = new Button(UiText.sailorRole, 13, 10, this);
                    roles.add(navigator);
                    roles.add(sailor);
                }
                MainCanvas.secondaryListMenu.openMenu(roles, 2, this.player.name);
                break;
            case 9: // 确认离开船队
                // Reached from the action 11 popup; sends no name, only the player's id.
                OutgoingPackets.getInstance().sendTypedPayload((byte) 4, "", (short) this.player.id, (byte) 0);
                MainCanvas.closeAll();
                break;
            case 10: // 开除窗
                // Text is wantPrefix, then the name, a space and the suffix; the expel button in
                // the popup fires action 3, which sends the packet.
                MainCanvas.showPopupWithButton(new StringBuffer(String.valueOf(UiText.wantPrefix)).append(this.player.name).append(" ").append(UiText.leaveCrewQuestionSuffix).toString(), new Button(UiText.expelLabel, 3, this), true);
                break;
            case 11: // 离开船队
                // Same question without a name; its button fires action 9.
                MainCanvas.showPopupWithButton(new StringBuffer(String.valueOf(UiText.wantPrefix)).append(UiText.leaveCrewQuestionSuffix).toString(), new Button(UiText.leaveCrewLabel, 9, this), true);
                break;
            case 12: // 发放贡献
                // Targets no player: empty name and id 0.
                OutgoingPackets.getInstance().sendTypedPayload((byte) 15, "", 0, (byte) 0);
                MainCanvas.closeAll();
                break;
            case 13: // promote / 转职
                OutgoingPackets.getInstance().sendTypedPayload((byte) 3, this.player.name, (short) this.player.id, (byte) value);
                break;

            case 14: // crew storage
                // Closes every dialog first, then builds a new secondary menu whose single item is
                // a ShopPanel2 of type 4 over HeroUnit.neutralUnits.
                MainCanvas.closeAll();
                MainCanvas.secondaryMenu = new ListMenu(InfoPanel.panelX);
                ObjectList items = new ObjectList();
                MainCanvas.secondaryMenu.highlighted = true;
                MainCanvas.shopPanel = new ShopPanel2(UiText.crewStorageLabel, HeroUnit.neutralUnits, (byte) 4, InfoPanel.panelX);
                MainCanvas.shopPanel.initButtons();
                items.add(MainCanvas.shopPanel);
                MainCanvas.secondaryMenu.setItems(items);
                // Index 0 is the shop panel, the menu's only item, which selectCurrent then acts
                // on.
                MainCanvas.secondaryMenu.selectedIndex = 0;
                MainCanvas.secondaryMenu.openFrom(MainCanvas.gameState);
                MainCanvas.secondaryMenu.mode = 1;
                MainCanvas.secondaryMenu.selectCurrent();
                break;
            case 15: // open world channel
                if (this.nameDialog == null) {
                    this.nameDialog = new ChoiceDialog();
                    Button chatButton = new Button(UiText.chatLabel, 16, this);
                    this.nameDialog.showMessage(UiText.enterContentLabel, chatButton, false, UiText.worldChannelLabel);
                } else {
                    this.nameDialog.inputField.setText("");
                }
                MainCanvas.setOverlay(this.nameDialog);
                break;
            case 16: // send world channel
                OutgoingPackets.getInstance().sendByteString((byte) 1, this.nameDialog.inputField.getText());
                MainCanvas.closeAll();
                break;
            case 17: // badge storage
                // Sends a command and leaves the panel open.
                OutgoingPackets.getInstance().sendCmdType((byte) -95, (byte) 1);
                break;
            default:
        }
    }

    /**
     * The header draws the avatar, then the name and type label beside it. Stat rows follow at top
     * + lineHeight × n − 1 for n from 2 to 6, so a line height of 14 puts them at top + 27, 41,
     * 55, 69 and 83.
     */
    public final void draw(Canvas2D g) {
        MainCanvas.resetClipToScreen(g);
        int top = this.y + 4;
        int textX = this.x + padding * 3;
        InfoPanel.drawFrame(g, this.x - 5, this.y - 32, this.currentHeight + 10, this.height + 44);
        g.setColor(-805042);
        g.fillRoundRect(this.x + width / 2 - this.titleWidth / 2, this.y - 20, this.titleWidth, 16);
        PanelRenderer.drawGlowText(g, UiText.infoLabel, this.x + this.currentHeight / 2, this.y - 18, 2, 6, 5);
        // The player's width, height and depth fields are passed as the equipment layers to draw.
        Actor.drawEquipLayers(g, this.player.width, this.player.height, this.player.depth, textX + (padding << 1), top + padding
                + 45, 2);
        PanelRenderer.drawGlowText(g, this.player.name, textX + (padding << 1) + 16, top + padding / 2, 0, 0, 7);
        Fonts.statusFont.drawText(g, MessageEntry.getTypeLabel(this.player.state), textX + (padding << 1) + 16, top + MainCanvas.lineHeight - 1, 0);

        Fonts.statusFont.drawText(g, new StringBuffer().append(UiText.levelTitleLabel).append(": ").append(this.player.selectedIndex).toString(), textX, top + (MainCanvas.lineHeight << 1) - 1, 0);
        Fonts.statusFont.drawText(g, new StringBuffer().append(UiText.giftLabel).append(": ").append(this.player.flags).toString(), textX, top + MainCanvas.lineHeight * 3 - 1, 0);
        Fonts.statusFont.drawText(g, new StringBuffer().append(UiText.questTabLabel).append(": ").append(this.player.timeout).toString(), textX, top + (MainCanvas.lineHeight << 2) - 1, 0);
        Fonts.statusFont.drawText(g, new StringBuffer().append(UiText.contributionLabel).append(": ").append(this.player.score).append(" ").append(UiText.rubyCurrency).toString(), textX, top
                + MainCanvas.lineHeight * 5 - 1, 0);
        Fonts.statusFont.drawText(g, new StringBuffer().append(UiText.contributeLabel).append(": ").append(this.player.elapsed).append(" ").append(UiText.pointsWord).toString(), textX, top + MainCanvas.lineHeight
                * 6 - 1, 0);
        // Each button is drawn at the position stored in it by layout or configure.
        if (this.items != null) {
            int index = 0;
            for (; index < this.items.size(); ++index) {
                Button button = (Button) this.items.get(index);
                button.draw(g, button.posX, button.posY);
            }
        }
    }

    /**
     * Keyboard navigation runs only when a keyboard is available; widget input runs on every frame
     * that is not closing.
     */
    public final void onReset() {
        if (this.closing) {
            this.shrink();
        } else {
            this.updateGrowth();
            if (MainCanvas.keyboardAvailable()) {
                this.activateSelected();
            }
            this.updateWidgets();
        }
    }

    /**
     * Action 0 moves the selection up and action 2 moves it down, each wrapping at the ends; with
     * 4 items, going up from 0 gives 3. Key 5 fires the selected button. Each input is released
     * after use so one press makes one step.
     */
    public final void activateSelected() {
        if (MainCanvas.isActionHeld(0)) {
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            } else {
                this.selectedIndex = this.items.size() - 1;
            }
            MainCanvas.releaseAction(0);
        } else if (MainCanvas.isActionHeld(2)) {
            if (this.selectedIndex < this.items.size() - 1) {
                ++this.selectedIndex;
            } else {
                this.selectedIndex = 0;
            }
            MainCanvas.releaseAction(2);
        } else if (MainCanvas.keyHeld[5]) {
            MainCanvas.releaseHeldKey(5);
            if (this.items != null && this.selectedIndex < this.items.size()) {
                ((Button) this.items.get(this.selectedIndex)).performAction();
            }
        }

        if (MainCanvas.keyboardAvailable()) {
            // A selected button with an empty label sends the selection back to 0; after that only
            // the selected button is marked hovered.
            if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size() && ((Button) this.items.get(this.selectedIndex)).label.length() == 0) {
                this.selectedIndex = 0;
            }
            for (int index = 0; index < this.items.size(); ++index) {
                Button button = (Button) this.items.get(index);
                if (index == this.selectedIndex) {
                    button.hovered = true;
                } else {
                    button.hovered = false;
                }
            }
        }

        // The base input handling runs after the panel's own keys have been read.
        this.handleInputBase();
    }

    /**
     * The base widgets update first, then each listed button handles its own input.
     */
    public final void updateWidgets() {
        super.updateWidgets();
        if (this.items != null) {
            int index = 0;
            for (; index < this.items.size(); ++index) {
                ((Button) this.items.get(index)).handleInput();
            }
        }
    }
}
