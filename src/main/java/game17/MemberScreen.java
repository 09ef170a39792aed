/*
 * Shows one member's card (portrait, name, online state, level and comment) with buttons whose
 * action ids onMouseUp handles by opening sub-menus, confirmation prompts or a note input, or by
 * sending requests through PacketSender3. The constructor picks buttons by comparing the member's
 * name with the current player's and by Player2.cfgC, then lays them out. update grows or shrinks
 * the panel and, while it is open, passes key input to useQuickItem and pointer input to
 * updateWidgets. Several actions chain: a button opens a prompt whose own button carries the id
 * that finally sends the request.
 */
package game17;

public final class MemberScreen extends Dialog
{
    /**
     * The member shown; its name and slot are sent with most requests.
     */
    private FriendEntry player;
    /**
     * Width in pixels of the bar drawn centered above the panel.
     */
    private int barWidth = 120;
    private Widget inviteButton;
    private Widget kickButton;
    private Widget chatButton;
    private Widget whisperButton;
    private Widget addFriendButton;
    private Widget fightButton;
    /**
     * Created on the first note request and reused afterwards.
     */
    private NoteDialog noteDialog;

    public MemberScreen(FriendEntry player)
    {
        this.player = player;
        // With no member the constructor returns before any widgets, size or layout are set.
        if (player == null)
        {
            return;
        }
        items.clear();
        mainButton = new Widget(UiStrings.closeLabel, 1, this);
        StringBuffer buffer = new StringBuffer("mem.name = ");
        buffer.append(player.name).append(" GameScreen.player.name ").append(GameScreen.gameState.name);
        // For another member only inviteButton goes into the list; the chat, whisper, add-friend
        // and expel buttons are kept for the menu that action 2 opens.
        if (player.name.compareTo(GameScreen.gameState.name) != 0)
        {
            inviteButton = new Widget(UiStrings.communicateLabel, 2, this);
            kickButton = new Widget(UiStrings.expelLabel, 10, this);
            new Widget(UiStrings.giftRewardLabel, 4, this);
            chatButton = new Widget(UiStrings.selfInfoLabel, 5, this);
            whisperButton = new Widget(UiStrings.chatTalkLabel, 6, this);
            addFriendButton = new Widget(UiStrings.addFriendLabel, 7, this);
            new Widget(UiStrings.promoteLabel, 8, this);
            items.add(inviteButton);
        }
        else
        {
            buffer = new StringBuffer("Player.ChucInSudo ");
            buffer.append(Player2.cfgC).append(" mem.chucInSudo ").append(player.groupIndex);
            // On the player's own card a button is added only when Player2.cfgC is 2; it asks for
            // confirmation through action 11.
            if (Player2.cfgC != 1)
            {
                if (Player2.cfgC == 2)
                {
                    fightButton = new Widget(UiStrings.deputyLabel, 11, this);
                    items.add(fightButton);
                }
            }
        }
        // Without touch, the close button joins the list before layout, so layoutButtons places it
        // with the others. With touch it is added afterwards and placed by hand near the panel's
        // top right.
        if (!GameCanvas2.touchEnabled)
        {
            items.add(mainButton);
        }
        itemX = 160;
        itemY = 140;
        // Key layouts add screenMargin + 10 to the height, e.g. a margin of 20 gives 170.
        if (!GameCanvas2.touchEnabled)
        {
            itemY += GameCanvas2.screenMargin + 10;
        }
        itemWidth = TouchGameCanvas.centerX - itemX / 2;
        itemHeight = TouchGameCanvas.centerY - itemY / 2;
        lineSpacing = 27;
        layoutButtons(15, false);
        if (GameCanvas2.touchEnabled)
        {
            items.add(mainButton);
            mainButton.setup(TouchGameCanvas.centerX + (itemX - 50) / 2, itemHeight - GameCanvas2.screenMargin / 2, HudPanel.frameTop, "");
        }
        handler = mainButton;
    }

    public final void onMouseUp(int actionId, int value)
    {
        switch (actionId)
        {
        case 1:
            GameCanvas2.closeAllPopups();
            return;

        case 2:
            ObjectList options = new ObjectList();
            options.add(chatButton);
            options.add(whisperButton);
            options.add(addFriendButton);
            // The expel entry is offered only when Player2.cfgC is 1.
            if (Player2.cfgC == 1)
            {
                options.add(kickButton);
            }
            GameCanvas2.popupMenu.show(options, 2, player.name);
            return;

        case 3:
            // Reached from the confirmation prompt opened by action 10.
            PacketSender3.getInstance().sendSudoCommand((byte)16, player.name, (short)player.slot);
            GameCanvas2.closeAllPopups();
            return;

        case 8:
            ObjectList rankOptions = new ObjectList();
            // cfgB 0 offers three ranks and cfgB 1 offers two; any other value gives an empty
            // menu. Each entry is built with action 13 and a number (1, 2 or 10), and case 13
            // sends the value it receives as the last payload byte.
            if (Player2.cfgB == 0)
            {
                Widget deputy = new Widget(UiStrings.viceCaptainLabel, 13, 1, this);
                Widget vieTruong = new Widget(UiStrings.navigatorLabel, 13, 2, this);
                Widget member = new Widget(UiStrings.crewLabel, 13, 10, this);
                rankOptions.add(deputy);
                rankOptions.add(vieTruong);
                rankOptions.add(member);
            }
            if (Player2.cfgB == 1)
            {
                Widget vieTruong = new Widget(UiStrings.navigatorLabel, 13, 2, this);
                Widget member = new Widget(UiStrings.crewLabel, 13, 10, this);
                rankOptions.add(vieTruong);
                rankOptions.add(member);
            }
            GameCanvas2.popupMenu.show(rankOptions, 2, player.name);
            return;

        case 11:
            // The prompt's button uses action 9, so the command is sent only after confirmation.
            GameCanvas2.showMessage(new StringBuffer(String.valueOf(UiStrings.wantPrefix)).append(UiStrings.suffixLabel).toString(), new Widget(UiStrings.deputyLabel, 9, this), true);
            return;

        case 15:
            // The first request creates the dialog; later requests reuse it and empty its field.
            if (noteDialog == null)
            {
                noteDialog = new NoteDialog();
                Widget confirmButton = new Widget(UiStrings.confirmLabel, 16, this);
                noteDialog.setup(UiStrings.noteTitleLabel, confirmButton, false, UiStrings.noteHintLabel);
            }
            else
            {
                noteDialog.inputField.setText("");
            }
            GameCanvas2.openInputDialog(noteDialog);
            return;

        case 5:
            GameScreen.sendMessage(player.name);
            return;

        case 6:
            GameScreen.sendPublicMessage(player.name);
            return;

        case 7:
            PacketSender3.getInstance().sendByteInt((byte)0, player.slot);
            return;

        case 9:
            // Reached from the confirmation prompt opened by action 11.
            PacketSender3.getInstance().sendSudoCommand((byte)17, "", (short)player.slot);
            GameCanvas2.closeAllPopups();
            return;

        case 10:
            // The prompt names the member, and its button carries action 3, which sends the expel
            // command.
            GameCanvas2.showMessage(new StringBuffer(String.valueOf(UiStrings.wantPrefix)).append(player.name).append(" ").append(UiStrings.suffixLabel).toString(), new Widget(UiStrings.expelLabel, 3, this), true);
            return;

        case 12:
            PacketSender3.getInstance().sendTypedPayload((byte)15, "", 0, (byte)0);
            GameCanvas2.closeAllPopups();
            return;

        case 13:
            PacketSender3.getInstance().sendTypedPayload((byte)3, player.name, (short)player.slot, (byte)value);
            return;

        case 14:
            GameCanvas2.closeAllPopups();
            // Builds a one-page choice panel holding a shop panel over Player2.itemListC, opens it
            // on the active screen and selects its first page.
            GameCanvas2.choicePanel = new ChoicePanel(HudPanel.originX);
            ObjectList panels = new ObjectList();
            GameCanvas2.choicePanel.highlighted = true;
            GameCanvas2.shopPanel = new ShopPanel(UiStrings.iceStorageLabel, Player2.itemListC, (byte)4, HudPanel.originX);
            GameCanvas2.shopPanel.initButtons();
            panels.add(GameCanvas2.shopPanel);
            GameCanvas2.choicePanel.setItems(panels);
            GameCanvas2.choicePanel.selectedIndex = 0;
            GameCanvas2.choicePanel.open(GameCanvas2.activeScreen);
            GameCanvas2.choicePanel.mode = 1;
            GameCanvas2.choicePanel.selectCurrent();
            return;

        case 4:
            PacketSender3.getInstance().sendTypedPayload((byte)2, player.name, (short)player.slot, (byte)0);
            return;

        case 16:
            // Sends the text in the note field on confirmation; noteDialog is set by case 15,
            // which must run first.
            PacketSender3.getInstance().sendByteString((byte)1, noteDialog.inputField.getText());
            GameCanvas2.closeAllPopups();
            return;

        case 17:
            PacketSender3.getInstance().sendCommandType((byte)(-95), (byte)1);
            break;
        }
    }

    public final void paint(GraphicsWrapper g)
    {
        GameCanvas2.resetTranslation(g);
        int top = itemHeight + 4;
        String text2 = UiStrings.onlineLabel;
        // The text column starts three paddings in from the panel's left edge; the portrait and
        // name sit two paddings further right.
        int infoX = itemWidth + padding * 3;
        drawFramedPanel(g, itemWidth - 5, itemHeight - 32, currentWidth + 10, itemY + 44);
        g.setColor(-805042);
        g.fillRoundRect(itemWidth + itemX / 2 - barWidth / 2, itemHeight - 20, barWidth, 16);
        PanelRenderer.drawOutlinedText(g, UiStrings.levelAbbrLabel, itemWidth + currentWidth / 2, itemHeight - 18, 2, 6, 5);
        Player3.drawPortrait(g, player.posX, player.posY, player.posZ, infoX + (padding << 1), top + padding + 45, 2);
        PanelRenderer.drawOutlinedText(g, player.name, infoX + (padding << 1) + 16, top + padding / 2, 0, 0, 7);
        // groupIndex 1 shows the online label; any other value shows offline.
        if (player.groupIndex != 1)
        {
            text2 = UiStrings.offlineLabel;
        }
        Fonts.textFont.drawText(g, text2, infoX + (padding << 1) + 16, top + GameCanvas2.lineHeight - 1, 0);
        String text3 = UiStrings.levelTabLabel;
        StringBuffer buffer = new StringBuffer(String.valueOf(text3));
        buffer.append(": ").append(player.level).toString();
        Fonts.textFont.drawText(g, buffer.toString(), infoX, top + (GameCanvas2.lineHeight << 1) - 1, 0);
        buffer = new StringBuffer(String.valueOf(UiStrings.commentLabel));
        buffer.append(": ").append(player.comment).toString();
        Fonts.textFont.drawText(g, buffer.toString(), infoX, top + GameCanvas2.lineHeight * 3 - 1, 0);
        if (items != null)
        {
            for (int i = 0; i < items.size(); i++)
            {
                Widget widget = (Widget)items.get(i);
                widget.draw(g, widget.anchorX, widget.anchorY);
            }
        }
    }

    public final void update()
    {
        // While dismissed the panel only shrinks; input is handled only while it is open.
        if (dismissed)
        {
            shrinkWidth();
        }
        else
        {
            growWidth();
            if (GameCanvas2.isTouchControlOn())
            {
                useQuickItem();
            }
            updateWidgets();
        }
    }

    public final void useQuickItem()
    {
        // Directions 0 and 2 move the selection up and down with wrap-around, e.g. up from 0 goes
        // to the last item. With an empty list this gives -1, which the later checks skip.
        if (GameCanvas2.isDirectionPressed(0))
        {
            if (selectedIndex > 0)
            {
                selectedIndex--;
            }
            else
            {
                selectedIndex = items.size() - 1;
            }
            GameCanvas2.clearDirection(0);
        }
        else
        {
            if (GameCanvas2.isDirectionPressed(2))
            {
                if (selectedIndex < items.size() - 1)
                {
                    selectedIndex++;
                }
                else
                {
                    selectedIndex = 0;
                }
                GameCanvas2.clearDirection(2);
            }
            else
            {
                // Key 5 activates the selected widget once the index is confirmed in range.
                if (GameCanvas2.keyJustPressed[5])
                {
                    GameCanvas2.clearKeyJustPressed(5);
                    if (items != null && selectedIndex < items.size())
                    {
                        ((Widget)items.get(selectedIndex)).activate();
                    }
                }
            }
        }
        if (GameCanvas2.isTouchControlOn())
        {
            // Skip selection onto widgets without a label
            if (
                selectedIndex >= 0
                && selectedIndex < items.size()
                && ((Widget)items.get(selectedIndex)).label.length() == 0
            )
            {
                // Jumps back to the first widget rather than stepping past the unlabeled one, so
                // moving onto it returns the selection to the top.
                selectedIndex = 0;
            }
            // Exactly one widget, the selected one, is marked hovered; all others are cleared on
            // every call.
            for (int i = 0; i < items.size(); i++)
            {
                Widget widget = (Widget)items.get(i);
                if (i == selectedIndex)
                {
                    widget.hovered = true;
                }
                else
                {
                    widget.hovered = false;
                }
            }
        }
        updateSelection();
    }

    public final void updateWidgets()
    {
        // Base pointer handling runs first, then each widget refreshes its own hover state.
        super.updateWidgets();
        if (items != null)
        {
            for (int i = 0; i < items.size(); i++)
            {
                Widget widget = (Widget)items.get(i);
                widget.updateHover();
            }
        }
    }
}
