/*
 * Builds a centered popup about one member record: it draws the member's character, name, rank,
 * level and points, and offers buttons that depend on whether the member is the local player. The
 * constructor creates and lays out the widgets, and each widget's command id comes back through
 * onRelease. There it sends a request through MessageSender or GameWorld, opens a follow-up menu
 * or confirmation whose widgets point back to this panel, or closes dialogs. Some commands take
 * two steps; for example, 10 opens a confirmation whose button issues 3. update drives keyboard
 * focus through triggerWidget and refreshes the children through updateHover.
 */
package unnamed;

// menu showing actions available for a crew/team member
public final class MemberActionPanel extends PopupWindow {
    /**
     * Member shown and acted on; if it is null the constructor returns at once and leaves the
     * panel unsized with no buttons.
     */
    private MessageEntry player;
    private int headerWidth = 120;
    private Widget chatButton;
    private Widget tradeButton;
    private Widget whisperButton;
    private Widget inviteButton;
    private Widget kickButton;
    private Widget sudoButton;
    /**
     * Created on the first command 15 and reused after that.
     */
    private PromptDialog noteDialog;

    public MemberActionPanel(MessageEntry target) {
        this.player = target;
        if (target == null) {
            return;
        }
        this.children.clear();
        // Close button with command 1; where it goes depends on pointer input further down.
        this.primaryButton = new Widget(TextResources.textClose, 1, this);
        new StringBuffer("mem.name = ").append(target.name).append(" GameScreen.player.name ").append(GameWorld.localPlayer.name);
        // For another member only the chat button joins children; the whisper, invite, kick and
        // trade fields are kept for the menu that command 2 builds.
        if (target.name.compareTo(GameWorld.localPlayer.name) != 0) {
            this.chatButton = new Widget(TextResources.textCommunicate, 2, this);
            this.tradeButton = new Widget(TextResources.textExpel, 10, this);
            new Widget(TextResources.textGiftPack, 4, this);
            this.whisperButton = new Widget(TextResources.textBodyInfo, 5, this);
            this.inviteButton = new Widget(TextResources.textChatDialog, 6, this);
            this.kickButton = new Widget(TextResources.textAddFriend, 7, this);
            new Widget(TextResources.textRank, 8, this);
            this.children.add(this.chatButton);
        } else {
            new StringBuffer("Player.ChucInSudo ").append(Hero.mood).append(" mem.chucInSudo ").append(target.group);
            // For the local player a leave button (command 11) appears only when Hero.mood is 2;
            // otherwise close is the only button.
            if (Hero.mood != 1) {
                if (Hero.mood == 2) {
                    this.sudoButton = new Widget(TextResources.titleLeaveMaster, 11, this);
                    this.children.add(this.sudoButton);
                }
            }
        }
        // Without pointer input close is laid out with the other rows, and the panel grows by the
        // top bar plus 10 pixels to fit it.
        if (!MainCanvas.hasPointerEvents) {
            this.children.add(this.primaryButton);
        }
        this.width = 160;
        this.height = 140;
        if (!MainCanvas.hasPointerEvents) {
            this.height += MainCanvas.topBarHeight + 10;
        }
        this.x = GameLoop.centerX - this.width / 2;
        this.y = GameLoop.centerY - this.height / 2;
        this.rowHeight = 27;
        this.layoutChildren(15, false);
        // With pointer input close is added only after layout so it keeps its own spot: 55 pixels
        // right of center for width 160, half a top bar above the panel.
        if (MainCanvas.hasPointerEvents) {
            this.children.add(this.primaryButton);
            this.primaryButton.configure(GameLoop.centerX + (this.width - 50) / 2, this.y - MainCanvas.topBarHeight / 2, MenuPanel.imageSetA, "");
        }
        this.pvpIcons = this.primaryButton;
    }

    /**
     * Commands 4 to 7 act at once on the member's name or key; 2, 8, 10, 11 and 14 open a further
     * menu or dialog; the rest finish an action begun elsewhere.
     */
    @Override
    public final void onRelease(int command, int modifier) {
        switch (command) {
            case 1: {
                MainCanvas.closeDialogs();
                return;
            }
            // The trade entry, whose widget has command 10, is offered only when Hero.mood is 1.
            case 2: {
                ObjectList actions = new ObjectList();
                actions.add(this.whisperButton);
                actions.add(this.inviteButton);
                actions.add(this.kickButton);
                if (Hero.mood == 1) {
                    actions.add(this.tradeButton);
                }
                MainCanvas.partyMenu.openMenu(actions, 2, this.player.name);
                return;
            }
            // Reached from the confirmation that command 10 opens.
            case 3: {
                MessageSender.getInstance().sendSudoCmd((byte)16, this.player.name, (short)this.player.key);
                MainCanvas.closeDialogs();
                return;
            }
            case 4: {
                MessageSender.getInstance().sendMultiField((byte)2, this.player.name, (short)this.player.key, (byte)0);
                return;
            }
            case 5: {
                GameWorld.sendMessage(this.player.name);
                return;
            }
            case 6: {
                GameWorld.sendLockChat(this.player.name);
                return;
            }
            case 7: {
                MessageSender.getInstance().sendByteInt((byte)0, this.player.key);
                return;
            }
            // Rank choices depend on Hero.maxNoise: 0 gives three options, 1 gives two, and any
            // other value opens an empty menu. Every option uses command 13 and differs only in
            // its third argument (1, 2 or 10).
            case 8: {
                ObjectList actions = new ObjectList();
                if (Hero.maxNoise == 0) {
                    Widget promoteAssist = new Widget(TextResources.textViceCaptain, 13, 1, this);
                    Widget promoteLead = new Widget(TextResources.textNavigator, 13, 2, this);
                    Widget promoteMember = new Widget(TextResources.textCrew, 13, 10, this);
                    actions.add(promoteAssist);
                    actions.add(promoteLead);
                    actions.add(promoteMember);
                }
                if (Hero.maxNoise == 1) {
                    Widget promoteLead = new Widget(TextResources.textNavigator, 13, 2, this);
                    Widget promoteMember = new Widget(TextResources.textCrew, 13, 10, this);
                    actions.add(promoteLead);
                    actions.add(promoteMember);
                }
                MainCanvas.partyMenu.openMenu(actions, 2, this.player.name);
                return;
            }
            // Reached from the confirmation that command 11 opens; command 11 is only offered when
            // the member is the local player, so no name is sent.
            case 9: {
                MessageSender.getInstance().sendSudoCmd((byte)17, "", (short)this.player.key);
                MainCanvas.closeDialogs();
                return;
            }
            // Asks to confirm with the member's name; its button issues command 3.
            case 10: {
                MainCanvas.showDialogWithButton(new StringBuffer(String.valueOf(TextResources.textYouWant)).append(this.player.name).append(" ").append(TextResources.textLeaveMasterRole).toString(), new Widget(TextResources.textExpel, 3, this), true);
                return;
            }
            case 11: {
                MainCanvas.showDialogWithButton(new StringBuffer(String.valueOf(TextResources.textYouWant)).append(TextResources.textLeaveMasterRole).toString(), new Widget(TextResources.titleLeaveMaster, 9, this), true);
                return;
            }
            case 12: {
                MessageSender.getInstance().sendMultiField((byte)15, "", 0, (byte)0);
                MainCanvas.closeDialogs();
                return;
            }
            // The modifier is sent as one byte, so only values up to 127 pass unchanged.
            case 13: {
                MessageSender.getInstance().sendMultiField((byte)3, this.player.name, (short)this.player.key, (byte)modifier);
                return;
            }
            // Replaces the open dialogs with a crew storage list. The ShopPanel is built and given
            // its buttons before it joins the menu. The menu then selects index 0, is activated
            // from the chat panel, is set to mode 1 and opens its current item.
            case 14: {
                MainCanvas.closeDialogs();
                MainCanvas.subMenuA = new ItemMenu(MenuPanel.panelX);
                ObjectList items = new ObjectList();
                MainCanvas.subMenuA.highlighted = true;
                MainCanvas.questButton = new ShopPanel(TextResources.textCrewStorage, Hero.mailList, (byte)4, MenuPanel.panelX);
                MainCanvas.questButton.initButtons();
                items.add(MainCanvas.questButton);
                MainCanvas.subMenuA.setItems(items);
                MainCanvas.subMenuA.selectedIndex = 0;
                MainCanvas.subMenuA.activateFrom(MainCanvas.chatPanel);
                MainCanvas.subMenuA.mode = 1;
                MainCanvas.subMenuA.selectCurrent();
                return;
            }
            // The first use builds the prompt with a send button (command 16); later uses only
            // clear the old text.
            case 15: {
                if (this.noteDialog == null) {
                    this.noteDialog = new PromptDialog();
                    Widget sendBtn = new Widget(TextResources.textChat, 16, this);
                    this.noteDialog.setupTextPrompt(TextResources.textEnterContent, sendBtn, false, TextResources.textWorldChannel);
                } else {
                    this.noteDialog.inputField.setText("");
                }
                MainCanvas.setPopup(this.noteDialog);
                return;
            }
            // Relies on command 15 having already created noteDialog.
            case 16: {
                MessageSender.getInstance().sendByteString((byte)1, this.noteDialog.inputField.getText());
                MainCanvas.closeDialogs();
                return;
            }
            case 17: {
                MessageSender.getInstance().sendCommandType((byte)-95, (byte)1);
            }
        }
    }

    /**
     * The background reaches 5 pixels past each side and 32 above the panel so it includes the
     * header pill at y - 20, which is headerWidth wide and centered on the panel.
     */
    @Override
    public final void drawWidgets(Painter g) {
        MainCanvas.translateView(g);
        int contentY = this.y + 4;
        int textX = this.x + 3 * this.padding;
        this.drawPanelBackground(g, this.x - 5, this.y - 32, this.maxWidth + 10, this.height + 44);
        g.setColor(-805042);
        g.fillRoundRect(this.x + this.width / 2 - this.headerWidth / 2, this.y - 20, this.headerWidth, 16);
        InterfaceRenderer.drawOutlinedText(g, TextResources.textInfo, this.x + this.maxWidth / 2, this.y - 18, 2, 6, 5);
        // The character is drawn from the member's offsetX, offsetY and offsetZ, 45 pixels below
        // the text top, with the name beside it.
        CharacterRenderer.drawCharacter(g, this.player.offsetX, this.player.offsetY, this.player.offsetZ, textX + 2 * this.padding, contentY + this.padding + 45, 2);
        InterfaceRenderer.drawOutlinedText(g, this.player.name, textX + 2 * this.padding + 16, contentY + this.padding / 2, 0, 0, 7);
        // Group 1 shows the support rank; any other value shows apprentice.
        Fonts.defaultFont.drawText(g, this.player.group == 1 ? TextResources.textSupportRank : TextResources.textApprentice, textX + 2 * this.padding + 16, contentY + MainCanvas.lineHeight - 1, 0);
        Fonts.defaultFont.drawText(g, new StringBuffer(String.valueOf(TextResources.textLevelAlt)).append(": ").append(this.player.slot).toString(), textX, contentY + 2 * MainCanvas.lineHeight - 1, 0);
        Fonts.defaultFont.drawText(g, new StringBuffer(String.valueOf(TextResources.textMasterPoints)).append(": ").append(this.player.alias).toString(), textX, contentY + 3 * MainCanvas.lineHeight - 1, 0);
        if (this.children != null) {
            for (int i = 0; i < this.children.size(); ++i) {
                Widget button = (Widget)this.children.get(i);
                button.draw(g, button.x, button.y);
            }
        }
    }

    @Override
    public final void update() {
        // A finished panel only collapses; otherwise it expands, handles keys once the touch UI is
        // ready, then updates hover and clicks.
        if (this.finished) {
            this.collapse();
            return;
        }
        this.expand();
        if (MainCanvas.isTouchUiReady()) {
            this.triggerWidget();
        }
        this.updateHover();
    }

    /**
     * Keys 0 and 2 move focus back and forward with wraparound: with three children, key 0 moves
     * focus 0 to 2 and key 2 moves 2 to 0. Key 5 activates the focused child. Each key is cleared
     * after use, so one press moves one step.
     */
    @Override
    public final void triggerWidget() {
        if (MainCanvas.isSkillKeyHeld(0)) {
            if (this.focusIndex > 0) {
                --this.focusIndex;
            } else {
                this.focusIndex = this.children.size() - 1;
            }
            MainCanvas.clearSkillKeys(0);
        } else if (MainCanvas.isSkillKeyHeld(2)) {
            if (this.focusIndex < this.children.size() - 1) {
                ++this.focusIndex;
            } else {
                this.focusIndex = 0;
            }
            MainCanvas.clearSkillKeys(2);
        } else if (MainCanvas.keyActive[5]) {
            MainCanvas.clearKeyActive(5);
            if (this.children != null && this.focusIndex < this.children.size()) {
                ((Widget)this.children.get(this.focusIndex)).activate();
            }
        }
        if (MainCanvas.isTouchUiReady()) {
            // Focus cannot stay on a widget with an empty label, such as the pointer close icon,
            // so it goes back to 0.
            if (this.focusIndex >= 0 && this.focusIndex < this.children.size() && ((Widget)this.children.get(this.focusIndex)).label.length() == 0) {
                this.focusIndex = 0;
            }
            // Only the focused child is marked hovered.
            for (int i = 0; i < this.children.size(); ++i) {
                Widget button = (Widget)this.children.get(i);
                if (i == this.focusIndex) {
                    button.hovered = true;
                    continue;
                }
                button.hovered = false;
            }
        }
        this.updateLayout();
    }

    /**
     * After the base hover handling, each child runs its own update.
     */
    @Override
    public final void updateHover() {
        super.updateHover();
        if (this.children != null) {
            for (int i = 0; i < this.children.size(); ++i) {
                ((Widget)this.children.get(i)).update();
            }
        }
    }
}
