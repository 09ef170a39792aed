/*
 * Shows one ChatEntry member's portrait, name, group status, level and description in a small
 * centred dialog, and routes its buttons to packets, pop-up menus and confirmations. The
 * constructor picks the buttons: another member gets a single button that opens an action menu,
 * and the local player gets a give-chuc button only at guardLevel 2. handleAction chains steps
 * through widget ids. Id 2 lists widgets for ids 5, 6, 7 and 10; id 10 asks for confirmation with
 * a button that fires 3; id 11 leads to 9; id 8 offers role widgets that fire 13; id 15 opens a
 * text prompt that fires 16. update drives the open and close animation, key navigation and
 * per-button input.
 */
package game16;

public final class MemberInfoPanel extends Dialog {
    /**
     * Supplies every name and key that handleAction sends; a null entry leaves the dialog without
     * buttons or layout.
     */
    private ChatEntry member;
    /**
     * Width of the title bar drawn above the frame.
     */
    private int barWidth = 120;
    private game16.Widget kickButton;
    private game16.Widget menuButton;
    private game16.Widget promoteButton;
    private game16.Widget inviteButton;
    private game16.Widget removeButton;
    private game16.Widget giveChucButton;
    /**
     * Created on first use by action 15 and reused afterwards; action 16 reads its text, so 15
     * must run first.
     */
    private MessageDialog inputDialog;

    /**
     * Ids arrive from the widgets made in the constructor and in the menus built here; param is
     * used only by id 13.
     */
    public final void handleAction(int id, int param) {
        switch (id) {
            case 1: // close
                GameCanvas2.closeAllDialogs();
                return;
            case 2: // choose action
                // The pop-up reuses this panel's own widgets: ids 5, 6 and 7, plus id 10 (the
                // expel confirmation) only at guardLevel 1.
                ItemList actions = new ItemList();
                actions.add(this.inviteButton);
                actions.add(this.kickButton);
                actions.add(this.removeButton);
                if (Player2.guardLevel == 1) {
                    actions.add(this.promoteButton);
                }
                GameCanvas2.tooltip.show(actions, 2, this.member.name);
                return;
            case 3: // expel
                // The member's key is narrowed to a short for this packet, while case 7 sends it
                // unchanged.
                PacketSender.getInstance().sendSudoCommand((byte) 16, this.member.name, (short) this.member.key);
                GameCanvas2.closeAllDialogs();
                return;
            case 4: // send item
                PacketSender.getInstance().sendTypedItem((byte) 2, this.member.name, (short) this.member.key, (byte) 0);
                return;
            case 5: // start chat
                GameScene2.sendChat(this.member.name);
                return;
            case 6: // open private chat
                GameScene2.sendLockChat(this.member.name);
                return;
            case 7: // send invite
                PacketSender.getInstance().sendByteInt((byte) 0, this.member.key);
                return;
            case 8: // promote sudo
                ItemList promotions = new ItemList();
                // maxStance 0 offers three roles and 1 offers two; any other value shows an empty
                // list. Each role widget pairs id 13 with 1, 2 or 10.
                if (Player2.maxStance == 0) {
                    promotions.add(new game16.Widget(UiText.FirstMateRole, 13, 1, this));
                    promotions.add(new game16.Widget(UiText.NavigatorRole, 13, 2, this));
                    promotions.add(new game16.Widget(UiText.SailorRole, 13, 10, this));
                }
                if (Player2.maxStance == 1) {
                    promotions.add(new game16.Widget(UiText.NavigatorRole, 13, 2, this));
                    promotions.add(new game16.Widget(UiText.SailorRole, 13, 10, this));
                }
                GameCanvas2.tooltip.show(promotions, 2, this.member.name);
                return;
            case 9: // give chuc
                // Unlike the expel command, this one carries an empty name and only the member's
                // key.
                PacketSender.getInstance().sendSudoCommand((byte) 17, "", (short) this.member.key);
                GameCanvas2.closeAllDialogs();
                return;
            case 10: // confirm expel
                // Both confirmations show a dialog whose button re-enters handleAction with the id
                // that actually sends the command (3 here, 9 for give chuc).
                GameCanvas2.showDialogWithButton(String.valueOf(UiText.WantToPrefix) +
                        this.member.name + " " + UiText.ChucWord,
                        new game16.Widget(UiText.ExpelButton, 3, this), true);
                return;
            case 11: // confirm give chuc
                GameCanvas2.showDialogWithButton(String.valueOf(UiText.WantToPrefix) +
                        UiText.ChucWord,
                        new game16.Widget(UiText.GiveChucButton, 9, this), true);
                return;
            case 12:
                // Sends no member data: an empty name and a key of 0.
                PacketSender.getInstance().sendTypedItem((byte) 15, "", 0, (byte) 0);
                GameCanvas2.closeAllDialogs();
                return;
            case 13: // promote
                // param arrives from the chosen role widget, one of 1, 2 or 10, and goes out as
                // the byte beside the member's name and key.
                PacketSender.getInstance().sendTypedItem((byte) 3, this.member.name, (short) this.member.key, (byte) param);
                return;
            case 14: // open storage menu
                // Dialogs close first. A one-entry ListMenu is then built around a ShopPanel over
                // Player2.spellList; the panel's buttons are built before it is added, the
                // selection is set to 0 before openFrom, and mode is set before loadSelected.
                GameCanvas2.closeAllDialogs();
                GameCanvas2.menuGroupB = new ListMenu(MenuPanel.screenX);
                ItemList containers = new ItemList();
                GameCanvas2.menuGroupB.highlighted = true;
                GameCanvas2.questMenu = new ShopPanel(UiText.CrewStorageTitle,
                        Player2.spellList, (byte) 4, MenuPanel.screenX);
                GameCanvas2.questMenu.buildButtons();
                containers.add(GameCanvas2.questMenu);
                GameCanvas2.menuGroupB.setItems(containers);
                GameCanvas2.menuGroupB.selectedIndex = 0;
                GameCanvas2.menuGroupB.openFrom(GameCanvas2.skillPanel);
                GameCanvas2.menuGroupB.mode = 1;
                GameCanvas2.menuGroupB.loadSelected();
                return;
            case 15: // open text input
                // Later openings keep the same dialog and only clear the typed text.
                if (inputDialog == null) {
                    this.inputDialog = new MessageDialog();
                    game16.Widget inviteConfirm = new game16.Widget(UiText.ChatTab, 16, this);
                    this.inputDialog.showSingle(UiText.EnterContentPrompt, inviteConfirm, false,
                            UiText.WorldChannelTitle);
                } else {
                    this.inputDialog.inputField.setText("");
                }
                GameCanvas2.setSecondaryDialog(this.inputDialog);
                return;
            case 16: // send entered text
                // Relies on the inputDialog created by case 15.
                PacketSender.getInstance().sendByteString((byte) 1, this.inputDialog.inputField.getText());
                GameCanvas2.closeAllDialogs();
                return;
            case 17:
                PacketSender.getInstance().sendCmdType((byte) -95, (byte) 1);
                return;
            default:
                return;
        }
    }

    public final void draw(Painter g) {
        GameCanvas2.setClipToScreen(g);
        // infoX and infoY are the top-left of the text block; in this dialog width and height hold
        // the frame's position and x and y its size.
        int infoY = this.height + 4;
        int infoX = this.width + this.padding * 3;
        // The border starts 5 px left of and 32 px above the frame and is 44 px taller, leaving
        // room for the title bar at height - 20.
        this.drawBorder(g, this.width - 5, this.height - 32, this.targetWidth + 10, this.y + 44);
        g.setColor(-805042);
        // The title bar is centred on the frame's middle: its left edge is width + x/2 -
        // barWidth/2, so with x 160 and barWidth 120 it starts 20 px inside the frame.
        g.fillRoundRect((this.width + (this.x >> 1)) - (this.barWidth >> 1), this.height - 20,
                this.barWidth, 16);
        Draw.drawText(g, UiText.InfoButton, this.width + (this.targetWidth >> 1),
                this.height - 18, 2, 6, 5);
        // The portrait is drawn from the member's three anchor values; the name starts 16 px to
        // its right.
        Portrait.draw(g, this.member.anchorX, this.member.anchorY, this.member.anchorZ,
                infoX + (this.padding << 1), infoY + this.padding + 45, 2);
        Draw.drawText(g, this.member.name, infoX + (this.padding << 1) + 16, infoY + this.padding / 2,
                0, 0, 7);
        Fonts.bodyFont.drawText(g,
                this.member.group == 1 ? UiText.GroupOnLabel : UiText.GroupOffLabel,
                infoX + (this.padding << 1) + 16, infoY + GameCanvas2.lineHeight - 1, 0);
        // The level line shows member.slot.
        Fonts.bodyFont.drawText(g, String.valueOf(UiText.LevelLabel) + ": " + this.member.slot,
                infoX, infoY + (GameCanvas2.lineHeight << 1) - 1, 0);
        Fonts.bodyFont.drawText(g, String.valueOf(UiText.DescriptionLabel) + ": " + this.member.description,
                infoX, infoY + GameCanvas2.lineHeight * 3 - 1, 0);
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); i++) {
                game16.Widget btn = (game16.Widget) this.buttons.get(i);
                btn.draw(g, btn.posX, btn.posY);
            }
        }
    }


    /**
     * While closing the panel only shrinks; input and content updates run only while it is open or
     * opening.
     */
    public final void update() {
        if (this.closing) {
            this.shrink();
        } else {
            this.grow();
            // Key navigation runs only when canUseTouch reports true.
            if (GameCanvas2.canUseTouch()) {
                this.handleInput();
            }
            this.updateContent();
        }
    }

    public final void handleInput() {
        // Direction 0 steps back and direction 2 steps forward through the buttons, wrapping at
        // both ends: with three buttons, stepping back from 0 lands on 2. Each key is cleared
        // after use, so one press moves the selection once.
        if (GameCanvas2.isDirectionKeyHeld(0)) {
            if (this.selectedButton > 0) {
                --this.selectedButton;
            } else {
                this.selectedButton = this.buttons.size() - 1;
            }

            GameCanvas2.clearDirectionKeys(0);
        } else if (GameCanvas2.isDirectionKeyHeld(2)) {
            if (this.selectedButton < this.buttons.size() - 1) {
                ++this.selectedButton;
            } else {
                this.selectedButton = 0;
            }

            GameCanvas2.clearDirectionKeys(2);
        } else if (GameCanvas2.keyHeld[5]) {
            GameCanvas2.clearHeldKey(5);
            if (this.buttons != null && this.selectedButton < this.buttons.size()) {
                ((game16.Widget) this.buttons.get(this.selectedButton)).activate();
            }
        }

        if (GameCanvas2.canUseTouch()) {
            // A selection resting on a button with empty text falls back to the first button; then
            // only the selected button is marked hovered.
            if (this.selectedButton >= 0 && this.selectedButton < this.buttons.size() && ((game16.Widget) this.buttons.get(this.selectedButton)).text.length() == 0) {
                this.selectedButton = 0;
            }

            for (int i = 0; i < this.buttons.size(); ++i) {
                game16.Widget btn = (game16.Widget) this.buttons.get(i);
                if (i == this.selectedButton) {
                    btn.hovered = true;
                } else {
                    btn.hovered = false;
                }
            }
        }

        this.refresh();
    }

    /**
     * Base content runs first, then each button gets its own input pass.
     */
    public final void updateContent() {
        super.updateContent();
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                game16.Widget btn = (game16.Widget) this.buttons.get(i);
                btn.handleInput();
            }
        }
    }

    public MemberInfoPanel(ChatEntry entry) {
        super();
        this.member = entry;
        if (this.member == null) {
            ;
        } else {
            this.buttons.clear();
            this.okButton = new game16.Widget(UiText.CloseButton, 1, this);
            new StringBuffer().append("mem.name = ").append(entry.name).append(" GameScreen.player.name ").append(GameScene2.playerState.name);
            // For another member only menuButton (id 2) goes into the list; the other widgets are
            // reached through its pop-up.
            if (entry.name.compareTo(GameScene2.playerState.name) != 0) {
                this.menuButton = new game16.Widget(UiText.CommunicateTab, 2, this);
                this.promoteButton = new game16.Widget(UiText.ExpelButton, 10, this);
                new game16.Widget(UiText.GiftTab, 4, this);
                this.inviteButton = new game16.Widget(UiText.SelfInfoTitle, 5, this);
                this.kickButton = new game16.Widget(UiText.ConversationTab, 6, this);
                this.removeButton = new game16.Widget(UiText.AddFriendButton, 7, this);
                new game16.Widget(UiText.PromoteButton, 8, this);
                this.buttons.add(this.menuButton);
            } else {
                new StringBuffer().append("Player.ChucInSudo ").append(Player2.guardLevel).append(" mem.chucInSudo ").append(entry.group);
                // For the local player, guardLevel 2 adds a give-chuc button (id 11); guardLevel 1
                // and any other value add none.
                if (Player2.guardLevel == 1) {
                    ;
                } else if (Player2.guardLevel == 2) {
                    this.giveChucButton = new game16.Widget(UiText.GiveChucButton, 11, this);
                    this.buttons.add(this.giveChucButton);
                }
            }

            // Without pointer events the close button is laid out with the others, and the frame
            // is made taller by headerHeight + 10 to fit it.
            if (!GameCanvas2.hasPointerEvents) {
                this.buttons.add(this.okButton);
            }

            this.x = 160;
            this.y = 140;
            if (!GameCanvas2.hasPointerEvents) {
                this.y += GameCanvas2.headerHeight + 10;
            }

            // Centres a 160 x 140 frame, taller without pointer events; width and height hold its
            // corner.
            this.width = GameCanvas.centerX - (this.x >> 1);
            this.height = GameCanvas.centerY - (this.y >> 1);
            this.rowHeight = 27;
            this.layoutButtons(15, false);
            // With pointer events the close button is added after layoutButtons, so it is placed
            // by hand, right of centre and just above the frame, instead of in the button column.
            if (GameCanvas2.hasPointerEvents) {
                this.buttons.add(this.okButton);
                this.okButton.configure(GameCanvas.centerX + (this.x - 50) / 2, this.height - GameCanvas2.headerHeight / 2, MenuPanel.fontNormal, "");
            }

            this.pvpIcons = this.okButton;
        }
    }
}
