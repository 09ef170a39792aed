/*
 * Shows a popup with one chat entry's avatar, name and stats, plus buttons chosen by whether the
 * entry is the local player and by Player2.maxStance. The constructor builds and lays out the
 * button list. Each Widget carries an action code that returns through handleAction. That method
 * then opens a submenu or confirmation (codes 2, 8, 10, 11, 15), sends a packet through
 * PacketSender, or opens the crew storage menu. Each frame, update runs the open/close animation,
 * keyboard selection in handleInput and per-button input in updateContent.
 */
package game16;

public final class PlayerPanel extends Dialog {
    /**
     * The player whose details are drawn; its name and key go into the packets sent by
     * handleAction. It stays null when the constructor receives null, and then no buttons or size
     * are set.
     */
    private ChatEntry entry;
    /**
     * Width in pixels of the rounded title bar, which is centred horizontally over the dialog.
     */
    private int headerWidth = 120;
    /**
     * Only the branch that applies creates its buttons. For another player, only gift and
     * communicate go into the dialog itself; the rest are held here for the submenu that action 2
     * builds.
     */
    private Widget communicateButton;
    private Widget expelButton;
    private Widget promoteButton;
    private Widget giftButton;
    private Widget selfInfoButton;
    private Widget conversationButton;
    private Widget addFriendButton;
    private Widget leaveCrewButton;
    private Widget contributeButton;
    private Widget crewStorageButton;
    private Widget worldChannelButton;
    private Widget friendsButton;
    /**
     * Created on the first use of action 15 and reused afterwards, with its input text cleared.
     */
    private MessageDialog messageDialog;

    public PlayerPanel(ChatEntry chatEntry) {
        entry = chatEntry;
        if(chatEntry == null) {
            return;
        } else {
            // Empties the list so it holds only the buttons added below, in the order used for
            // layout and for keyboard selection.
            buttons.clear();
            closeButton = new Widget(UiText.CloseButton, 1, this);
            // another player's entry gets the interaction buttons, the own entry gets the crew buttons
            if(entry.name.compareTo(GameScene2.playerState.name) != 0) {
                // The number given to each Widget is the action code that handleAction receives
                // when it is activated.
                communicateButton = new Widget(UiText.CommunicateTab, 2, this);
                expelButton = new Widget(UiText.ExpelButton, 10, this);
                giftButton = new Widget(UiText.GiftTab, 4, this);
                selfInfoButton = new Widget(UiText.SelfInfoTitle, 5, this);
                conversationButton = new Widget(UiText.ConversationTab, 6, this);
                addFriendButton = new Widget(UiText.AddFriendButton, 7, this);
                promoteButton = new Widget(UiText.PromoteButton, 8, this);
                buttons.add(giftButton);
                buttons.add(communicateButton);
            } else {
                // For the own entry, maxStance 0 gives storage, world channel and friends.
                // maxStance 1 gives storage, leave crew and world channel. Any other value gives
                // only leave crew. Contribute is appended in every case.
                if(Player2.maxStance == 0) {
                    crewStorageButton = new Widget(UiText.CrewStorageTitle, 14, this);
                    buttons.add(crewStorageButton);
                    worldChannelButton = new Widget(UiText.WorldChannelTitle, 15, this);
                    buttons.add(worldChannelButton);
                    friendsButton = new Widget(UiText.FriendsTab, 17, this);
                    buttons.add(friendsButton);
                } else if(Player2.maxStance == 1) {
                    crewStorageButton = new Widget(UiText.CrewStorageTitle, 14, this);
                    buttons.add(crewStorageButton);
                    leaveCrewButton = new Widget(UiText.LeaveCrewButton, 11, this);
                    buttons.add(leaveCrewButton);
                    worldChannelButton = new Widget(UiText.WorldChannelTitle, 15, this);
                    buttons.add(worldChannelButton);
                } else {
                    leaveCrewButton = new Widget(UiText.LeaveCrewButton, 11, this);
                    buttons.add(leaveCrewButton);
                }

                contributeButton = new Widget(UiText.ContributeButton, 12, this);
                buttons.add(contributeButton);
            }

            // Without pointer support, the close button becomes the last laid-out row. With
            // pointer support, it is added after layout and placed in the header instead.
            if(!GameCanvas2.BUILD_POINTER_ENABLED) {
                buttons.add(closeButton);
            }

            // Base size is 160 by 140. It grows by a header height plus 10 when maxStance is 0 or
            // 1, or when the close button takes a row; for example, maxStance 2 with pointer
            // support keeps height 140.
            width = 160;
            height = 140;
            if(Player2.maxStance == 1 || Player2.maxStance == 0) {
                height += GameCanvas2.headerHeight + 10;
            } else if(!GameCanvas2.BUILD_POINTER_ENABLED) {
                height += GameCanvas2.headerHeight + 10;
            }

            // Centres the dialog on the screen using the final width and height, so the size must
            // be settled first.
            x = GameCanvas.centerX - width / 2;
            y = GameCanvas.centerY - height / 2;
            rowHeight = 27;
            // Runs before the pointer-only close button is added, so that button keeps the
            // position configure gives it rather than a row.
            layoutButtons(15, false);
            if(GameCanvas2.BUILD_POINTER_ENABLED) {
                buttons.add(closeButton);
                // For width 160, x is the screen centre plus 55, and y is half a header height
                // above the dialog top.
                closeButton.configure(GameCanvas.centerX + (width - 50) / 2, y - GameCanvas2.headerHeight / 2, MenuPanel.fontNormal, "");
            }

            defaultButton = closeButton;
        }
    }

    /**
     * Unknown action codes fall through to default and do nothing.
     */
    public final void handleAction(int action, int value) {
        switch (action) {
            case 1:
                GameCanvas2.closeAllDialogs();
                return;
            // Opens a submenu at the tooltip with actions 5, 6 and 7. Promote (8) and expel (10)
            // are added only when maxStance is 0 or 1.
            case 2: {
                ItemList items;
                (items = new ItemList()).add(selfInfoButton);
                items.add(conversationButton);
                items.add(addFriendButton);
                if(Player2.maxStance == 0 || Player2.maxStance == 1) {
                    items.add(promoteButton);
                    items.add(expelButton);
                }

                GameCanvas2.tooltip.show(items, 2, entry.name);
                return;
            }
            // Reached from the confirmation that action 10 shows. Sends type 1 with the entry name
            // and key, with the key cut to a short, then closes every dialog.
            case 3:
                PacketSender.getInstance().sendTypedItem((byte)1, entry.name, (short)entry.key, (byte)0);
                GameCanvas2.closeAllDialogs();
                return;
            // Sends type 2 but leaves the dialog open.
            case 4:
                PacketSender.getInstance().sendTypedItem((byte)2, entry.name, (short)entry.key, (byte)0);
                return;
            case 5:
                GameScene2.showProfile(entry.name);
                return;
            case 6:
                GameScene2.addFriendByName(entry.name);
                return;
            case 7:
                PacketSender.getInstance().sendByteInt((byte)0, entry.key);
                return;
            // Each role Widget calls action 13 with its role number as the value. maxStance 0
            // offers 1, 2 and 10, maxStance 1 offers 2 and 10, and any other value shows an empty
            // list.
            case 8: {
                ItemList roles = new ItemList();
                if(Player2.maxStance == 0) {
                    Widget firstMate = new Widget(UiText.FirstMateRole, 13, 1, this);
                    Widget navigator = new Widget(UiText.NavigatorRole, 13, 2, this);
                    Widget sailor = new Widget(UiText.SailorRole, 13, 10, this);
                    roles.add(firstMate);
                    roles.add(navigator);
                    roles.add(sailor);
                }

                if(Player2.maxStance == 1) {
                    Widget navigator = new Widget(UiText.NavigatorRole, 13, 2, this);
                    Widget sailor = new Widget(UiText.SailorRole, 13, 10, this);
                    roles.add(navigator);
                    roles.add(sailor);
                }

                GameCanvas2.tooltip.show(roles, 2, entry.name);
                return;
            }
            // Reached from the confirmation that action 11 shows. Sends type 4 with an empty name
            // and the entry key.
            case 9:
                PacketSender.getInstance().sendTypedItem((byte)4, "", (short)entry.key, (byte)0);
                GameCanvas2.closeAllDialogs();
                return;
            // The prompt is the prefix, the entry name, then the leave-crew text; only the confirm
            // button in it, action 3, sends anything.
            case 10:
                GameCanvas2.showDialogWithButton(new StringBuffer(String.valueOf(UiText.WantToPrefix)).append(entry.name).append(" ").append(UiText.LeaveCrewPrompt).toString(), new Widget(UiText.ExpelButton, 3, this), true);
                return;
            case 11:
                GameCanvas2.showDialogWithButton(new StringBuffer(String.valueOf(UiText.WantToPrefix)).append(UiText.LeaveCrewPrompt).toString(), new Widget(UiText.LeaveCrewButton, 9, this), true);
                return;
            case 12:
                PacketSender.getInstance().sendTypedItem((byte)15, "", 0, (byte)0);
                GameCanvas2.closeAllDialogs();
                return;
            // value carries the role number chosen in the action 8 list and is cut to a byte.
            case 13:
                PacketSender.getInstance().sendTypedItem((byte)3, entry.name, (short)entry.key, (byte)value);
                return;
            // Closes this dialog, then fills a list menu with one ShopPanel built over
            // Player2.spellList with kind 4. Selection, source panel and mode are set before
            // loadSelected.
            case 14: {
                GameCanvas2.closeAllDialogs();
                GameCanvas2.menuGroupB = new ListMenu(MenuPanel.screenX);
                ItemList items = new ItemList();
                GameCanvas2.menuGroupB.highlighted = true;
                (GameCanvas2.questMenu = new ShopPanel(UiText.CrewStorageTitle, Player2.spellList, (byte)4, MenuPanel.screenX)).buildButtons();
                items.add(GameCanvas2.questMenu);
                GameCanvas2.menuGroupB.setItems(items);
                GameCanvas2.menuGroupB.selectedIndex = 0;
                GameCanvas2.menuGroupB.openFrom(GameCanvas2.skillPanel);
                GameCanvas2.menuGroupB.mode = 1;
                GameCanvas2.menuGroupB.loadSelected();
                return;
            }
            // The send button is created only once with the dialog; later opens just clear the old
            // text before showing it again.
            case 15:
                if(messageDialog == null) {
                    messageDialog = new MessageDialog();
                    Widget sendButton = new Widget(UiText.ChatTab, 16, this);
                    messageDialog.showSingle(UiText.EnterContentPrompt, sendButton, false, UiText.WorldChannelTitle);
                } else {
                    messageDialog.inputField.setText("");
                }

                GameCanvas2.setSecondaryDialog(messageDialog);
                return;
            case 16:
                // Depends on action 15 having created messageDialog; sends its text as byte-string
                // kind 1.
                PacketSender.getInstance().sendByteString((byte)1, messageDialog.inputField.getText());
                GameCanvas2.closeAllDialogs();
                return;
            case 17:
                // Like action 4, this send leaves the dialog open.
                PacketSender.getInstance().sendCmdType((byte)-95, (byte)1);
                break;
            default:
        }
    }

    public final void draw(Painter painter) {
        GameCanvas2.setClipToScreen(painter);
        int top = y + 4;
        int left = x + padding * 3;
        // The frame extends 5 pixels beyond each side and 32 pixels above the top, making room for
        // the title bar drawn at y minus 20.
        drawFrame(painter, x - 5, y - 32, frameWidth + 10, height + 44);
        painter.setColor(-805042);
        painter.fillRoundRect(x + width / 2 - headerWidth / 2, y - 20, headerWidth, 16);
        Draw.drawText(painter, UiText.InfoButton, x + frameWidth / 2, y - 18, 2, 6, 5);
        // The avatar sits left, 45 pixels below the top line; name and channel label start 16
        // pixels right of it.
        Character2.drawAvatar(painter, entry.anchorX, entry.anchorY, entry.anchorZ, left + (padding << 1), top + padding + 45, 2);
        Draw.drawText(painter, entry.name, left + (padding << 1) + 16, top + padding / 2, 0, 0, 7);
        Fonts.smallFont.drawText(painter, ChatEntry.kindLabel(entry.channel), left + (padding << 1) + 16, top + GameCanvas2.lineHeight - 1, 0);
        // Stat lines sit at 2 to 6 times lineHeight below the top, each raised by 1 pixel, after
        // the channel label at 1 times lineHeight.
        Fonts.smallFont.drawText(painter, new StringBuffer(String.valueOf(UiText.LevelLabel)).append(": ").append(entry.slot).toString(), left, top + (GameCanvas2.lineHeight << 1) - 1, 0);
        Fonts.smallFont.drawText(painter, new StringBuffer(String.valueOf(UiText.GiftButton)).append(": ").append(entry.timeout).toString(), left, top + GameCanvas2.lineHeight * 3 - 1, 0);
        Fonts.smallFont.drawText(painter, new StringBuffer(String.valueOf(UiText.QuestTab)).append(": ").append(entry.priority).toString(), left, top + (GameCanvas2.lineHeight << 2) - 1, 0);
        Fonts.smallFont.drawText(painter, new StringBuffer(String.valueOf(UiText.ContributeButton)).append(": ").append(entry.score).append(" ").append(UiText.RubyCurrency).toString(), left, top + GameCanvas2.lineHeight * 5 - 1, 0);
        Fonts.smallFont.drawText(painter, new StringBuffer(String.valueOf(UiText.RankLabel)).append(": ").append(entry.rank).append(" ").append(UiText.RankSuffix).toString(), left, top + GameCanvas2.lineHeight * 6 - 1, 0);
        if(buttons != null) {
            for(int index = 0; index < buttons.size(); ++index) {
                Widget button;
                (button = (Widget)buttons.get(index)).draw(painter, button.posX, button.posY);
            }
        }

    }

    public final void update() {
        // While closing, only the shrink animation runs, so input and buttons are ignored.
        if(closing) {
            shrink();
        } else {
            grow();
            if(GameCanvas2.canUseTouch()) {
                handleInput();
            }

            updateContent();
        }
    }

    public final void handleInput() {
        // Keys 0 and 2 move the selection with wrap-around; for example, key 0 at index 0 jumps to
        // the last button. Each key is cleared so one press moves once.
        if(GameCanvas2.isDirectionKeyHeld(0)) {
            if(selectedIndex > 0) {
                --selectedIndex;
            } else {
                selectedIndex = buttons.size() - 1;
            }

            GameCanvas2.clearDirectionKeys(0);
        } else if(GameCanvas2.isDirectionKeyHeld(2)) {
            if(selectedIndex < buttons.size() - 1) {
                ++selectedIndex;
            } else {
                selectedIndex = 0;
            }

            GameCanvas2.clearDirectionKeys(2);
        } else if(GameCanvas2.keyHeld[5]) {
            GameCanvas2.clearHeldKey(5);
            if(buttons != null && selectedIndex < buttons.size()) {
                ((Widget)buttons.get(selectedIndex)).activate();
            }
        }

        if(GameCanvas2.canUseTouch()) {
            // With touch, a selection resting on a button with empty text falls back to index 0.
            // Only the selected button is then marked hovered.
            if(selectedIndex >= 0 && selectedIndex < buttons.size() && ((Widget)buttons.get(selectedIndex)).text.length() == 0) {
                selectedIndex = 0;
            }

            for(int i = 0; i < buttons.size(); ++i) {
                Widget button;
                if(i == selectedIndex) {
                    (button = (Widget)buttons.get(i)).hovered = true;
                } else {
                    (button = (Widget)buttons.get(i)).hovered = false;
                }
            }
        }

        refreshSelection();
    }

    public final void updateContent() {
        // Runs the base update first, then passes input to every button, not only the selected
        // one.
        super.updateContent();
        if(buttons != null) {
            for(int i = 0; i < buttons.size(); ++i) {
                ((Widget)buttons.get(i)).handleInput();
            }
        }
    }
}
