/*
 * A popup for one contact that shows its avatar, name, online state, level and tag, and routes
 * button ids through onRelease. For another player it shows one communicate button that opens a
 * submenu of whisper, trade and add friend, with expel added when hudCols is 1. For the local
 * player it shows a sudo entry only when hudCols is 2. Some ids send packets directly; 10 and 11
 * open confirmations whose buttons come back as 3 and 9; 8 and 2 open backupMenu submenus. reset
 * drives the slide animation, keyboard selection and per-child input each frame.
 */
package game19;

public final class MemberMenu extends DialogWidget {
    /**
     * May be null; the constructor then returns before building any buttons, so the other methods
     * expect a non-null contact.
     */
    private Contact member;
    /**
     * Width of the rounded title bar behind the info label in drawPanel.
     */
    private int barWidth = 120;
    private MenuItem inviteButton;
    private MenuItem kickButton;
    private MenuItem whisperButton;
    private MenuItem tradeButton;
    private MenuItem addFriendButton;
    private MenuItem sudoButton;
    private PromptDialog noteDialog;

    public MemberMenu(Contact contact) {
        member = contact;
        if (contact == null) {
            return;
        }
        children.clear();
        mainButton = new MenuItem(GameStrings.closeLabel, 1, this);
        // debug message, the result is never used
        new StringBuffer("mem.name = ").append(contact.name).append(" GameScreen.player.name ").append(GameView.localPlayer.name);
        // The names must match exactly (compareTo returns 0) for the contact to count as the local
        // player.
        if (contact.name.compareTo(GameView.localPlayer.name) != 0) {
            inviteButton = new MenuItem(GameStrings.communicateLabel, 2, this);
            kickButton = new MenuItem(GameStrings.expelLabel, 10, this);
            new MenuItem(GameStrings.giftItemLabel, 4, this);
            whisperButton = new MenuItem(GameStrings.bodyInfoLabel, 5, this);
            tradeButton = new MenuItem(GameStrings.chatTabLabel, 6, this);
            addFriendButton = new MenuItem(GameStrings.addFriendLabel, 7, this);
            new MenuItem(GameStrings.promoteLabel, 8, this);
            children.add(inviteButton);
        } else {
            new StringBuffer("Player.ChucInSudo ").append(Hero.hudCols).append(" mem.chucInSudo ").append(contact.iconIndex);
            if (Hero.hudCols != 1 && Hero.hudCols == 2) {
                sudoButton = new MenuItem(GameStrings.sudoLabel, 11, this);
                children.add(sudoButton);
            }
        }

        // Without a pointer, close is added before layoutItems so it gets a row; with a pointer it
        // is added afterwards and placed by hand beside the title.
        if (!GameMain.hasPointer) {
            children.add(mainButton);
        }
        // x and y are the panel size and width and height its centred corner; without a pointer
        // the panel grows by topBarHeight + 10 in height.
        x = 160;
        y = 140;
        if (!GameMain.hasPointer) {
            y += GameMain.topBarHeight + 10;
        }
        width = MainCanvas.centerX - x / 2;
        height = MainCanvas.centerY - y / 2;
        rowHeight = 27;
        layoutItems(15, false);
        if (GameMain.hasPointer) {
            children.add(mainButton);
            mainButton.setLayout(MainCanvas.centerX + (x - 50) / 2, height - GameMain.topBarHeight / 2,
                HudScreen.fontRegular, "");

        }
        pvpIcons = mainButton;
    }

    public final void onRelease(int id, int arg) {
        switch (id) {
            case 1:
                GameMain.clearScreens();
                return;
            // Builds the submenu from the stored buttons each time; expel goes through id 10, so
            // it asks for confirmation first.
            case 2: {
                ObjectList options;
                (options = new ObjectList()).add(whisperButton);
                options.add(tradeButton);
                options.add(addFriendButton);
                if (Hero.hudCols == 1) {
                    options.add(kickButton);
                }
                GameMain.backupMenu.open(options, 2, member.name);
                return;
            }
            // Reached only from the confirmation opened by id 10.
            case 3:
                (PacketSender2.getInstance())
                    .sendByteStringShort((byte) 16, member.name, (short) member.key);
                GameMain.clearScreens();
                return;
            case 4:
                (PacketSender2.getInstance())
                    .sendByteStringShortByte((byte) 2, member.name, (short) member.key, (byte) 0);
                return;
            case 5:
                GameView.sendChatText(member.name);
                return;
            case 6:
                GameView.sendPublicChat(member.name);
                return;
            case 7:
                (PacketSender2.getInstance()).sendByteInt((byte) 0, member.key);
                return;
            // hudRows 0 gets three ranks, 1 gets two, and any other value opens an empty list.
            // Every rank item carries id 13 with arg 1, 2 or 10, which case 13 sends as its final
            // byte.
            case 8: {
                ObjectList ranks = new ObjectList();
                if (Hero.hudRows == 0) {
                    MenuItem viceCaptainItem = new MenuItem(GameStrings.viceCaptainLabel, 13, 1, this);
                    MenuItem navigatorItem = new MenuItem(GameStrings.navigatorLabel, 13, 2, this);
                    MenuItem crewItem = new MenuItem(GameStrings.crewLabel, 13, 10, this);
                    ranks.add(viceCaptainItem);
                    ranks.add(navigatorItem);
                    ranks.add(crewItem);
                }
                if (Hero.hudRows == 1) {
                    MenuItem navigatorItem = new MenuItem(GameStrings.navigatorLabel, 13, 2, this);
                    MenuItem crewItem = new MenuItem(GameStrings.crewLabel, 13, 10, this);
                    ranks.add(navigatorItem);
                    ranks.add(crewItem);
                }
                GameMain.backupMenu.open(ranks, 2, member.name);
                break;
            }
            // Reached only from the confirmation opened by id 11.
            case 9:
                (PacketSender2.getInstance()).sendByteStringShort((byte) 17, "", (short) member.key);
                GameMain.clearScreens();
                return;
            case 10:
                GameMain.showConfirm(
                    GameStrings.wantToPrefix + member.name + " " + GameStrings.questionSuffixLabel,
                    new MenuItem(GameStrings.expelLabel, 3, this), true);
                return;
            case 11:
                GameMain.showConfirm(GameStrings.wantToPrefix + GameStrings.questionSuffixLabel,
                    new MenuItem(GameStrings.sudoLabel, 9, this), true);
                return;
            case 12:
                (PacketSender2.getInstance()).sendMixedTyped((byte) 15, "", 0, (byte) 0);
                GameMain.clearScreens();
                return;
            case 13:
                (PacketSender2.getInstance())
                    .sendByteStringShortByte((byte) 3, member.name, (short) member.key, (byte) arg);
                return;
            // Replaces all screens with a side panel holding a single storage tab built from
            // Hero.equipment, then enters it and selects tab 0.
            case 14: {
                GameMain.clearScreens();
                GameMain.sidePanel = new ItemMenu(HudScreen.originX);
                ObjectList tabs = new ObjectList();
                GameMain.sidePanel.highlighted = true;
                GameMain.buttonA = new ShopTab(GameStrings.guildStorageLabel, Hero.equipment, (byte) 4,
                    HudScreen.originX);
                (GameMain.buttonA).createButtons();
                tabs.add(GameMain.buttonA);
                GameMain.sidePanel.setItems(tabs);
                GameMain.sidePanel.selected = 0;
                GameMain.sidePanel.enterFrom(GameMain.pickerA);
                GameMain.sidePanel.state = 1;
                GameMain.sidePanel.syncCurrent();
                return;
            }
            // The prompt is created once and reused with its text cleared; its send button returns
            // as id 16, which reads that text.
            case 15:
                if (noteDialog == null) {
                    noteDialog = new PromptDialog();
                    MenuItem sendButton = new MenuItem(GameStrings.chatLabel, 16, this);
                    noteDialog.showPrompt(GameStrings.enterContentLabel, sendButton, false,
                        GameStrings.worldChannelLabel);
                } else {
                    (noteDialog.inputField).setText("");
                }
                GameMain.showDialog(noteDialog);
                return;
            case 16:
                (PacketSender2.getInstance()).sendByteString((byte) 1, (noteDialog.inputField).getText());
                GameMain.clearScreens();
                return;
            case 17:
                (PacketSender2.getInstance()).sendByteGroupOp5((byte) -95, (byte) 1);
                break;
        }
    }

    public final void drawPanel(ScreenGraphics g) {
        GameMain.paintOverlays(g);
        int top = height + 4;
        int left = width + marginY * 3;
        drawPanelFrame(g, width - 5, height - 32, maxWidth + 10, y + 44);
        g.setColor(-805042);
        g.fillRoundRect(width + x / 2 - barWidth / 2, height - 20, barWidth, 16);
        UiRenderer.drawTextEdged(g, GameStrings.infoLabel, width + maxWidth / 2, height - 18,
            2, 6, 5);

        Character.drawAvatar(g, member.colorR, member.colorG, member.colorB, left + (marginY << 1), top + marginY + 45,
            2);
        UiRenderer.drawTextEdged(g, member.name, left + (marginY << 1) + 16, top + marginY / 2,
            0, 0, 7);
        (labelFont).drawText(g,
            ((member.iconIndex == 1) ? GameStrings.stateOnLabel : GameStrings.stateOffLabel),
            left + (marginY << 1) + 16, top + GameMain.rowHeight - 1, 0);
        (labelFont).drawText(g, GameStrings.levelColumnLabel + ": " + member.slot,
            left, top + (GameMain.rowHeight << 1) - 1, 0);
        (labelFont).drawText(g, GameStrings.tagLabel + ": " + member.tag, left,
            top + GameMain.rowHeight * 3 - 1, 0);

        if (children != null) {
            for (int idx = 0; idx < children.size(); ++idx) {
                MenuItem menuitem;
                (menuitem = (MenuItem) children.get(idx)).drawAt(g, menuitem.posX, menuitem.posY);
            }
        }
    }

    /**
     * While closing, only the slide-out runs; otherwise keyboard navigation runs before
     * updateSlots handles button input.
     */
    public final void reset() {
        if (closing) {
            slideOut();
            return;
        }
        slideIn();
        if (GameMain.usesVirtualKeys()) {
            activateSlot();
        }
        updateSlots();
    }

    /**
     * Up and down move the selection with wraparound: up from 0 goes to the last child, down from
     * the last goes to 0. Key 5 activates the selected child. Each key is cleared after use, so
     * one press acts once.
     */
    public final void activateSlot() {
        if (GameMain.isActionDown(0)) {
            if (selectedIndex > 0) {
                --selectedIndex;
            } else {
                selectedIndex = children.size() - 1;
            }
            GameMain.clearAction(0);
        } else if (GameMain.isActionDown(2)) {
            if (selectedIndex < children.size() - 1) {
                ++selectedIndex;
            } else {
                selectedIndex = 0;
            }
            GameMain.clearAction(2);
        } else if (GameMain.keyPressed[5]) {
            GameMain.clearKey(5);
            if (children != null && selectedIndex < children.size()) {
                ((MenuItem) children.get(selectedIndex)).activate();
            }
        }
        // A selected child with an empty label sends the cursor back to 0, and only the selected
        // child is marked hovered.
        if (GameMain.usesVirtualKeys()) {
            if (selectedIndex >= 0 && selectedIndex < children.size() && ((MenuItem) children.get(selectedIndex)).label.length() == 0) {
                selectedIndex = 0;
            }
            for (int i = 0; i < children.size(); ++i) {
                MenuItem item = (MenuItem) children.get(i);
                if (i == selectedIndex) {
                    item.hovered = true;
                } else {
                    item.hovered = false;
                }
            }
        }
        refreshCursor();
    }

    /**
     * The base handling runs first, then every child button gets its own input update.
     */
    public final void updateSlots() {
        super.updateSlots();
        if (children != null) {
            for (int i = 0; i < children.size(); ++i) {
                ((MenuItem) children.get(i)).updateInput();
            }
        }
    }
}
