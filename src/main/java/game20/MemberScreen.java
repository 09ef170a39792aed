/*
 * Shows one member's details — avatar, name, online state, level and last note — with
 * integer-coded action buttons routed through onMouseUp. For another player, the only visible
 * button opens a submenu built from buttons prepared in the constructor. For the local player, an
 * unsudo button may appear, depending on Hero.reserveFlagB. Actions send packets through
 * PacketSender2, open confirmation dialogs whose buttons call back with other codes (10 leads to
 * 3, 11 leads to 9), or build menus and prompts. Keyboard navigation moves a wrapping selection
 * over the child buttons and mirrors it into their hover state.
 */
package game20;

public final class MemberScreen extends Dialog {
    private SocialEntry member;
    /**
     * Width of the rounded title bar drawn above the dialog.
     */
    private int barWidth = 120;
    private ActionButton mainMenuItem;
    private ActionButton unsudoItem;
    private ActionButton kickItem;
    private ActionButton blockItem;
    private ActionButton reportItem;
    private ActionButton sudoItem;
    private PromptDialog dialog;

    public MemberScreen(SocialEntry entry) {
        this.member = entry;
        // A null entry returns before any buttons or layout are set up.
        if (entry == null) {
            return;
        }

        this.children.clear();
        this.closeButton = new ActionButton(GameText.closeLabel, 1, this);
        (new StringBuffer()).append("mem.name = ").append(entry.name).append(" GameScreen.player.name ").append(WorldScene.localPlayer.playerName);
        // compareTo returns nonzero when the names differ, so this branch handles another player
        // rather than the local one.
        if (entry.name.compareTo(WorldScene.localPlayer.playerName) != 0) {
            // Only the communicate button (code 2) goes into children. The kick, block, report and
            // sudo fields are kept for the submenu built in case 2.
            this.mainMenuItem = new ActionButton(GameText.communicateLabel, 2, this);
            this.sudoItem = new ActionButton(GameText.expelLabel, 10, this);
            new ActionButton(GameText.giftActionLabel, 4, this);
            this.kickItem = new ActionButton(GameText.selfInfoLabel, 5, this);
            this.blockItem = new ActionButton(GameText.talkLabel, 6, this);
            this.reportItem = new ActionButton(GameText.addFriendLabel, 7, this);
            new ActionButton(GameText.promoteLabel, 8, this);
            this.children.add(this.mainMenuItem);
        } else {
            (new StringBuffer()).append("Player.ChucInSudo ").append(Hero.reserveFlagB).append(" mem.chucInSudo ").append(entry.sourceType);
            // The unsudo button is offered only when reserveFlagB is 2.
            if (Hero.reserveFlagB != 1 && Hero.reserveFlagB == 2) {
                this.unsudoItem = new ActionButton(GameText.unsudoLabel, 11, this);
                this.children.add(this.unsudoItem);
            }
        }

        if (!MainCanvas.mobileLayout) {
            this.children.add(this.closeButton);
        }

        this.width = 160;
        this.height = 140;
        // The desktop layout adds the bottom margin plus 10 pixels to the height, leaving room for
        // the close button already added to children.
        if (!MainCanvas.mobileLayout) {
            this.height += MainCanvas.bottomMargin + 10;
        }

        this.left = GameCanvas.centerX - this.width / 2;
        this.top = GameCanvas.centerY - this.height / 2;
        this.rowHeight = 27;
        this.setupLayout(15, false);
        // On mobile, the close button joins children only after setupLayout and is then placed by
        // hand as an icon above the dialog.
        if (MainCanvas.mobileLayout) {
            this.children.add(this.closeButton);
            this.closeButton.setup(GameCanvas.centerX + (this.width - 50) / 2, this.top - MainCanvas.bottomMargin / 2, BattlePanel.popupIcon, "");
        }

        this.primaryWidget = this.closeButton;
    }

    public final void onMouseUp(int action, int value) {
        switch(action) {
            case 1:
                MainCanvas.closeMenu();
                return;
            // The submenu offers the three stored buttons (codes 5, 6 and 7). The sudo button is
            // added only when reserveFlagB is 1.
            case 2:
                ObjectList menu;
                (menu = new ObjectList()).add(this.kickItem);
                menu.add(this.blockItem);
                menu.add(this.reportItem);
                if (Hero.reserveFlagB == 1) {
                    menu.add(this.sudoItem);
                }

                MainCanvas.dialogStack.showMenu(menu, 2, this.member.name);
                return;
            case 3:
                // This code is reached from the confirmation opened by code 10. The member key is
                // narrowed to a short for the packet.
                PacketSender2.getInstance().sendSudoCmd((byte) 16, this.member.name, (short)this.member.key);
                MainCanvas.closeMenu();
                return;
            case 4:
                PacketSender2.getInstance().sendTypedCommand((byte) 2, this.member.name, (short)this.member.key, (byte) 0);
                return;
            case 5:
                WorldScene.sendChat(this.member.name);
                return;
            case 6:
                WorldScene.sendOpsChat(this.member.name);
                return;
            case 7:
                PacketSender2.getInstance().sendByteInt((byte) 0, this.member.key);
                return;
            case 8:
                // The rank choices depend on Hero.regenRate: 0 offers three ranks (values 1, 2 and
                // 10) and 1 offers two (2 and 10); any other value shows an empty menu. Every
                // choice uses code 13, so its value arrives at case 13 as the rank byte.
                ObjectList rankMenu = new ObjectList();
                ActionButton first;
                if (Hero.regenRate == 0) {
                    first = new ActionButton(GameText.firstMateLabel, 13, 1, this);
                    ActionButton second = new ActionButton(GameText.navigatorLabel, 13, 2, this);
                    ActionButton third = new ActionButton(GameText.crewLabel, 13, 10, this);
                    rankMenu.add(first);
                    rankMenu.add(second);
                    rankMenu.add(third);
                }

                if (Hero.regenRate == 1) {
                    first = new ActionButton(GameText.navigatorLabel, 13, 2, this);
                    ActionButton second = new ActionButton(GameText.crewLabel, 13, 10, this);
                    rankMenu.add(first);
                    rankMenu.add(second);
                }

                MainCanvas.dialogStack.showMenu(rankMenu, 2, this.member.name);
                return;
            case 9:
                PacketSender2.getInstance().sendSudoCmd((byte) 17, "", (short)this.member.key);
                MainCanvas.closeMenu();
                return;
            case 10:
                // The confirm button carries code 3, so the expel packet is sent only after the
                // user confirms.
                MainCanvas.showConfirm((new StringBuffer(String.valueOf(GameText.leavePrefix))).append(this.member.name).append(" ").append(GameText.sudoLabel).toString(), new ActionButton(GameText.expelLabel, 3, this), true);
                return;
            case 11:
                // The confirm button carries code 9, which sends the unsudo packet with an empty
                // name.
                MainCanvas.showConfirm((new StringBuffer(String.valueOf(GameText.leavePrefix))).append(GameText.sudoLabel).toString(), new ActionButton(GameText.unsudoLabel, 9, this), true);
                return;
            case 12:
                PacketSender2.getInstance().sendTypedCommand((byte) 15, "", 0, (byte) 0);
                MainCanvas.closeMenu();
                break;
            case 13:
                // value is the rank chosen in the case 8 menu, narrowed to a byte.
                PacketSender2.getInstance().sendTypedCommand((byte) 3, this.member.name, (short)this.member.key, (byte) value);
                break;
            case 14:
                MainCanvas.closeMenu();
                // Builds a one-page menu holding a storage ShopTab over Hero.reserveItems, selects
                // it and opens it from the shop widget.
                MainCanvas.pageMenu = new PageMenu(BattlePanel.panelY);
                ObjectList pages = new ObjectList();
                MainCanvas.pageMenu.highlighted = true;
                MainCanvas.shopTab = new ShopTab(GameText.storageLabel, Hero.reserveItems, (byte) 4, BattlePanel.panelY);
                MainCanvas.shopTab.buildButtons();
                pages.add(MainCanvas.shopTab);
                MainCanvas.pageMenu.setPages(pages);
                MainCanvas.pageMenu.selectedIndex = 0;
                MainCanvas.pageMenu.enterFrom(MainCanvas.shopWidget);
                MainCanvas.pageMenu.mode = 1;
                MainCanvas.pageMenu.selectPage();
                return;
            case 15:
                // The prompt is created once and reused. Later openings only clear its input, so
                // code 16 always reads the current dialog's text.
                if (this.dialog == null) {
                    this.dialog = new PromptDialog();
                    ActionButton sendButton = new ActionButton(GameText.shippingLabel, 16, this);
                    this.dialog.showPrompt(GameText.enterContentLabel, sendButton, false, GameText.worldChannelLabel);
                } else {
                    this.dialog.input.setText("");
                }

                MainCanvas.showDialog(this.dialog);
                return;
            case 16:
                // The text typed into the prompt from case 15 is sent as a string packet, and the
                // menu is then closed.
                PacketSender2.getInstance().sendByteByteString((byte)1, this.dialog.input.getText());
                MainCanvas.closeMenu();
                return;
            case 17:
                PacketSender2.getInstance().sendCmdType((byte)-95, (byte)1);
        }

    }

    public final void drawAll(Painter g) {
        MainCanvas.beginDraw(g);
        int textY = this.top + 4;
        int textX = this.left + this.borderSize * 3;
        // The backdrop reaches 32 pixels above the top and 12 below the bottom, which makes room
        // for the title bar at top - 20.
        this.drawBackdrop(g, this.left - 5, this.top - 32, this.targetWidth + 10, this.height + 44);
        g.setColor(-805042);
        g.fillRoundRect(this.left + this.width / 2 - this.barWidth / 2, this.top - 20, this.barWidth, 16);
        PanelRenderer.drawTextWithOutline(g, GameText.levelAbbrev, this.left + this.targetWidth / 2, this.top - 18, 2, 6, 5);
        AvatarRenderer.drawAvatar(g, this.member.colorA, this.member.colorB, this.member.colorC, textX + (this.borderSize << 1), textY + this.borderSize + 45, 2);
        PanelRenderer.drawTextWithOutline(g, this.member.name, textX + (this.borderSize << 1) + 16, textY + this.borderSize / 2, 0, 0, 7);
        // A sourceType of 1 is shown as online. Any other value is shown as offline.
        GameFont.regularFont.drawText(g, this.member.sourceType == 1 ? GameText.onlineLabel : GameText.offlineLabel, textX + (this.borderSize << 1) + 16, textY + MainCanvas.lineHeight - 1, 0);
        GameFont.regularFont.drawText(g, (new StringBuffer(String.valueOf(GameText.levelLabel))).append(": ").append(this.member.slot).toString(), textX, textY + (MainCanvas.lineHeight << 1) - 1, 0);
        GameFont.regularFont.drawText(g, (new StringBuffer(String.valueOf(GameText.lastNoteLabel))).append(": ").append(this.member.lastNote).toString(), textX, textY + MainCanvas.lineHeight * 3 - 1, 0);
        if (this.children != null) {
            for(int i = 0; i < this.children.size(); ++i) {
                ActionButton button;
                (button = (ActionButton)this.children.get(i)).draw(g, button.anchorX, button.anchorY);
            }

        }
    }

    public final void tick() {
        // While closing, only the slide-out runs. Otherwise the dialog slides in, then handles
        // keys (only when usesPointerInput is true) and hover.
        if (this.closing) {
            this.slideClose();
        } else {
            this.slideOpen();
            if (MainCanvas.usesPointerInput()) {
                this.activateShortcut();
            }

            this.updateHover();
        }

    }

    public final void activateShortcut() {
        // Keys 0 and 2 move the selection with wraparound. Example: with 3 children, pressing key
        // 0 at index 0 moves to index 2. Key 5 activates the selected button if the index is in
        // range.
        if (MainCanvas.isKeyDown(0)) {
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            } else {
                this.selectedIndex = this.children.size() - 1;
            }

            MainCanvas.consumeKey(0);
        } else if (MainCanvas.isKeyDown(2)) {
            if (this.selectedIndex < this.children.size() - 1) {
                ++this.selectedIndex;
            } else {
                this.selectedIndex = 0;
            }

            MainCanvas.consumeKey(2);
        } else if (MainCanvas.keyPressed[5]) {
            MainCanvas.clearKey(5);
            if (this.children != null && this.selectedIndex < this.children.size()) {
                ((ActionButton)this.children.get(this.selectedIndex)).activate();
            }
        }

        if (MainCanvas.usesPointerInput()) {
            // an unlabeled button cannot hold the selection
            if (this.selectedIndex >= 0 && this.selectedIndex < this.children.size() && ((ActionButton)this.children.get(this.selectedIndex)).label.length() == 0) {
                this.selectedIndex = 0;
            }

            // Exactly the selected button is marked hovered, so key selection and hover
            // highlighting agree.
            for(int i = 0; i < this.children.size(); ++i) {
                ActionButton button = (ActionButton)this.children.get(i);
                if (i == this.selectedIndex) {
                    button.hovered = true;
                } else {
                    button.hovered = false;
                }
            }
        }

        this.refreshLayout();
    }

    /**
     * Runs the base hover handling first, then lets every child button process its own input.
     */
    public final void updateHover() {
        super.updateHover();
        if (this.children != null) {
            for(int i = 0; i < this.children.size(); ++i) {
                ((ActionButton)this.children.get(i)).handleInput();
            }

        }
    }
}
