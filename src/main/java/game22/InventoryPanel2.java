/*
 * Shows a list of Message entries in a dialog with a set of action buttons, and handles their
 * actions. Each button carries an action code from 15 to 26, and that code comes back into
 * handleDrag. Several actions send a packet keyed on the selected entry's key, remove the entry
 * from the list, re-clamp the selection and close all screens. onConfirm opens a popup menu for
 * the selected row. drawUnit paints each row, and drawCard paints one entry as a standalone card.
 * The static card size and images are set when the class loads and dropped by clears.
 */
package game22;

public final class InventoryPanel2 extends ListDialog
{

    public InventoryPanel2(ObjectList objectlist)
    {
        super((byte)-3, objectlist, GameTextTable.characterDeletedMessage, 180, 180);
        // Leaves room for the footer plus a 10 px margin; on devices without pointer events the
        // primary button sits in the button row, so its height is also taken off.
        listHeight = (height - MainCanvas.footerHeight) - 10;
        if(!MainCanvas.hasPointerEvents)
            listHeight -= ButtonWidget.defaultHeight;
        layoutList();
        // The second argument is the action code that handleDrag switches on; each button gets its
        // own code from 15 to 26 except the two favorite buttons.
        primaryButton6 = new ButtonWidget(GameTextTable.viewLabel, 15, this);
        discardButton = new ButtonWidget(GameTextTable.useLabel, 16, this);
        sellButton = new ButtonWidget(GameTextTable.sellLabel, 17, this);
        moveButton = new ButtonWidget(GameTextTable.moveLabel, 18, this);
        splitButton = new ButtonWidget(GameTextTable.sellLabel, 19, this);
        renameButton = new ButtonWidget(GameTextTable.sellLabel, 20, this);
        lockButton = new ButtonWidget(GameTextTable.sellLabel, 21, this);
        inspectButton = new ButtonWidget(GameTextTable.infoLabel, 22, this);
        useButton10 = new ButtonWidget(GameTextTable.viewLabel, 23, this);
        tradeButton = new ButtonWidget(GameTextTable.sellLabel, 24, this);
        // Both favorite buttons share action code 25 and differ only in the extra 0 or 1 argument,
        // which case 25 of handleDrag turns into sub-code 1 or 2.
        favoriteOnButton = new ButtonWidget(GameTextTable.sellLabel, 25, 0, this);
        favoriteOffButton = new ButtonWidget(GameTextTable.destroyLabel, 25, 1, this);
        reportButton = new ButtonWidget(GameTextTable.sellLabel, 26, this);
        // Starts the button row empty so it holds only the buttons added below, whatever the
        // superclass put there.
        buttons.clear();
        if(!MainCanvas.hasPointerEvents)
            buttons.add(primaryButton6);
        // With a pointer the primary button is reached as the right widget instead of through the
        // button row.
        if(MainCanvas.hasPointerEvents)
            rightWidget = primaryButton;
        else
            buttons.add(primaryButton);
        lowerLeftWidget = primaryButton;
        topWidget = primaryButton6;
        focusedButton = 0;
        confirmOnRepeat = true;
        layoutItems(0, buttons);
    }

    public final void onShown()
    {
        // Key-only devices get focus back on the first button each time the panel is shown.
        if(!MainCanvas.hasPointerEvents)
            focusedButton = 0;
        layoutItems(0, buttons);
    }

    public final void handleDrag(int i, int j)
    {
        switch(i)
        {
        case 15: // '\017'
            // Re-reads the entry only when selectedRow is in range; otherwise the previously
            // selected entry, if any, is shown.
            if(selectedRow >= 0 && selectedRow < units.size())
                selectedUnit = (Message)units.get(selectedRow);
            if(selectedUnit != null)
                selectedUnit.display();
            return;

        case 16: // '\020'
            if(selectedUnit != null)
            {
                // The packet is sent before the entry is removed, because the key is read from
                // selectedUnit. clampSelection then keeps selectedRow inside the shorter list.
                PacketSender3.getInstance().sendByteInt((byte)3, selectedUnit.key);
                units.remove(selectedUnit);
                clampSelection();
                MainCanvas.closeAllScreens();
            }
            return;

        case 17: // '\021'
            if(selectedUnit != null)
            {
                PacketSender3.getInstance().sendByteShortConditional((byte)4, (short)selectedUnit.key);
                units.remove(selectedUnit);
                clampSelection();
                MainCanvas.closeAllScreens();
            }
            return;

        case 18: // '\022'
            // onUnitChosen returns at once on null, so no null check is needed here; the screens
            // close either way.
            onUnitChosen(selectedUnit);
            MainCanvas.closeAllScreens();
            return;

        case 19: // '\023'
            if(selectedUnit != null)
            {
                PacketSender3.getInstance().sendByteShortByte((byte)1, (short)selectedUnit.key, selectedUnit.subType);
                units.remove(selectedUnit);
                clampSelection();
                MainCanvas.closeAllScreens();
            }
            return;

        case 20: // '\024'
            if(selectedUnit != null)
            {
                PacketSender3.getInstance().sendComplex((byte)6, (short)selectedUnit.key, (byte)0, 1, "");
                units.remove(selectedUnit);
                clampSelection();
                MainCanvas.closeAllScreens();
            }
            return;

        case 21: // '\025'
            if(selectedUnit != null)
            {
                PacketSender3.getInstance().sendByteShortConditional((byte)6, (short)selectedUnit.key);
                units.remove(selectedUnit);
                clampSelection();
                MainCanvas.closeAllScreens();
            }
            return;

        case 22: // '\026'
            if(selectedUnit != null)
            {
                // Ends with break rather than return, so the superclass also handles code 22 after
                // this command is sent.
                WorldScreen.sendCommand(selectedUnit.name);
                EnhancePanel.selected = selectedUnit;
            }
            break;

        case 23: // '\027'
            // Skipped when the chat screen is already the main screen, since it would otherwise be
            // entered from itself.
            if(selectedUnit != null && MainCanvas.mainScreen != MainCanvas.loginScreen)
            {
                MainCanvas.loginScreen.addMessageTo(selectedUnit.name, "", "", (byte)0, true);
                MainCanvas.loginScreen.enterFrom(MainCanvas.mainScreen);
            }
            return;

        case 24: // '\030'
            if(selectedUnit != null)
                PacketSender3.getInstance().sendTypedPayload((byte)12, "", (short)selectedUnit.key, (byte)0);
            break;

        case 25: // '\031'
            if(selectedUnit != null)
            {
                // Sends 2 when the button's argument j is nonzero (the off button) and 1
                // otherwise.
                PacketSender3.getInstance().sendByteShortByte4(j != 0 ? (byte)2 : (byte)1, (short)selectedUnit.key, selectedUnit.subType);
                MainCanvas.closeAllScreens();
            }
            break;

        case 26: // '\032'
            if(selectedUnit != null)
                PacketSender3.getInstance().sendSudoCmd((byte)18, selectedUnit.name, (short)selectedUnit.key);
            break;

        // Code 2 returns to the previous screen, passing along that screen's own predecessor, or
        // opens the chat box when there is none.
        case 2: // '\002'
            WorldScreen.countSelected();
            if(previous != null)
                previous.enterFrom(previous.previous);
            else
                MainCanvas.chatBox.open();
            return;
        }
        // Codes not handled above, and the cases ending in break, reach the superclass handler.
        super.handleDrag(i, j);
    }

    public final void onSelect()
    {
        // Same effect as pressing the view-labelled button created with action code 15.
        primaryButton6.activate();
    }

    public final void onConfirm()
    {
        if(units.size() == 0)
            return;
        if(selectedRow >= 0 && selectedRow < units.size())
        {
            selectedUnit = (Message)units.get(selectedRow);
            // Rows whose key equals the player's rosterList value get no menu.
            if(selectedUnit != null && selectedUnit.key != WorldScreen.player.rosterList)
            {
                ObjectList objectlist = new ObjectList();
                objectlist.add(primaryButton6);
                // The first row is never offered the move button.
                if(selectedRow != 0)
                    objectlist.add(moveButton);
                MainCanvas.popupMenuSub.showMenu(objectlist, 2, selectedUnit.name);
            }
        }
    }

    public static void drawCard(Painter painter, int i, int j, Message message)
    {
        if(message == null)
            return;
        // Centres the card on x = i; with cellWidth 120 and i = 100 the left edge is at 40.
        int k = i - cellWidth / 2;
        InterfaceDrawer.drawSlotFrame(painter, k, j, cellWidth, cellHeight, (byte)1, 2);
        itemIcon.drawFrame(message.state, k + 15, j + cellHeight / 2, 0, 3, painter);
        Fonts.baseFont.draw(painter, message.name, k + 30, j + MainCanvas.rowHeight / 2, 0);
        // The second line sits at one and a half row heights using integer halves; a rowHeight of
        // 15 gives 7 * 3 = 21 px down.
        Fonts.FontRenderer.draw(painter, message.text, k + 35, j + (MainCanvas.rowHeight / 2) * 3, 0);
    }

    public final void drawUnit(Painter painter, Message message, int i, int j, int k, int l)
    {
        if(message == null)
            return;
        String s = message.name;
        Fonts.baseFont.draw(painter, s, i + 25, j, 0);
        Fonts.FontRenderer.draw(painter, message.text, i + 30, j + MainCanvas.rowHeight, 0);
        itemIcon.drawFrame(message.state, i + 10, j + gap / 2, 0, 3, painter);
        // The badge marks entries whose flags is still set; onUnitChosen clears it.
        if(message.flags)
            painter.drawImage(badgeImage, (i + 10) - 2 + 10, (j + gap / 2) - 8, 3);
        // Every row except the last gets a separator. The two overlapping rectangles give it a 2
        // px core with 4 px softer ends.
        if(k < units.size() - 1)
        {
            // separator line below the row
            painter.setColor(InterfaceDrawer.palette[4]);
            painter.fillRect(i + 4, (j - 6) + 3 + gap - 1, l - 8, 2);
            painter.fillRect(i + 4 + 1, (j - 6) + 3 + gap - 2, l - 8 - 2, 4);
        }
        // The trailing sprite is drawn for every row except the first, and only on pointer
        // devices.
        if(k != 0 && MainCanvas.hasPointerEvents)
            painter.drawImage(InterfaceDrawer.spriteSlot10, i + l, j + gap / 2, 3);
    }

    public final void onUnitChosen(Message message)
    {
        if(message == null)
            return;
        // Clears the badge flag before removal, so the object no longer shows it wherever else it
        // is drawn.
        if(message.flags)
            message.flags = false;
        if(message.type == 2)
        {
            ChatTabPanel chatpanel = MainCanvas.loginScreen;
            String s = message.name;
            // Removes only the first chat tab whose name matches exactly, then clamps selectedTab
            // against the new last index.
            for(int i = 0; i < chatpanel.tabs.size(); i++)
            {
                if(((ChatTab)chatpanel.tabs.get(i)).name.compareTo(s) == 0)
                {
                    chatpanel.tabs.removeAt(i);
                    break;
                }
            }

            chatpanel.selectedTab = InterfaceDrawer.clamp(chatpanel.selectedTab, chatpanel.tabs.size() - 1, false);
        }
        units.remove(message);
        clampSelection();
        if(MainCanvas.shouldShowSoftKeys())
            selectedRow = InterfaceDrawer.clamp(selectedRow, units.size() - 1, false);
        WorldScreen.countSelected();
    }

    public static void initStatics()
    {
        // Each card is 120 by 40 px.
        cellWidth = 120;
        cellHeight = 40;
    }

    public static void cinitclone()
    {
        StaticInit.mark(79);
        initStatics();
    }

    /**
     * Drops the static references and zeroes the card size until initStatics runs again.
     */
    public static void clears()
    {
        splitButton = null;
        itemIcon = null;
        badgeImage = null;
        cellWidth = 0;
        cellHeight = 0;
    }

    /**
     * The view-labelled button: first in the key-device row, topWidget, activated by onSelect and
     * offered first in the confirm menu.
     */
    private ButtonWidget primaryButton6;
    public ButtonWidget discardButton;
    public ButtonWidget sellButton;
    public ButtonWidget moveButton;
    public ButtonWidget renameButton;
    public ButtonWidget lockButton;
    public ButtonWidget inspectButton;
    public ButtonWidget useButton10;
    public ButtonWidget tradeButton;
    public ButtonWidget favoriteOnButton;
    public ButtonWidget favoriteOffButton;
    public ButtonWidget reportButton;
    /**
     * Static, so each newly built panel replaces it.
     */
    public static ButtonWidget splitButton;
    public static FrameSequence itemIcon;
    public static Picture badgeImage;
    public static int cellWidth;
    public static int cellHeight;
    static
    {
        // Runs at class load and sets the card size before any drawCard call.
        Static.regClass(116);
        cinitclone();
    }
}
