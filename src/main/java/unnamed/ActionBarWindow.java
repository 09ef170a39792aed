/*
 * Shows a list of message entries and turns taps or menu choices into actions on the selected
 * entry. The constructor creates one Widget per action id, and ListPanel routes presses back to
 * onRelease, which reads selectedItem and then usually sends a request through MessageSender,
 * drops the entry locally and closes dialogs. onMenu builds a small popup from the same widgets,
 * and drawItem paints each row. Static cell sizes and the shared portrait renderer and badge image
 * are set and cleared through initStatics and clearStatics.
 */
package unnamed;

public final class ActionBarWindow extends ListPanel
{

    public ActionBarWindow(ObjectList list)
    {
        super((byte)-3, list, TextResources.textEvents, 180, 180);
        // The list area is the window height minus the top bar and a 10-pixel margin; key-only
        // devices lose one more widget height for the button row under the list.
        listHeight = height - MainCanvas.topBarHeight - 10;
        if(!MainCanvas.hasPointerEvents)
            listHeight -= Widget.defaultHeight;
        layoutList();
        primaryButton = new Widget(TextResources.textView, 15, this);
        deleteButton = new Widget(TextResources.textAddFriend, 16, this);
        removeButton = new Widget(TextResources.textAccept, 17, this);
        discardButton = new Widget(TextResources.textDelete, 18, this);
        statusButton = new Widget(TextResources.textAccept, 19, this);
        sellButton = new Widget(TextResources.textAccept, 20, this);
        lockButton = new Widget(TextResources.textAccept, 21, this);
        pickButton = new Widget(TextResources.textInfo, 22, this);
        sendButton = new Widget(TextResources.textView, 23, this);
        renameButton = new Widget(TextResources.textAccept, 24, this);
        // enableButton and disableButton share action 25 and differ only in the argument, which
        // onRelease turns into request code 1 or 2.
        enableButton = new Widget(TextResources.textAccept, 25, 0, this);
        disableButton = new Widget(TextResources.textCancel, 25, 1, this);
        exportButton = new Widget(TextResources.textAccept, 26, this);
        // The widget row is rebuilt here: key devices get the primary and close buttons in the
        // row, while pointer devices show close as the right-hand button instead.
        widgets.clear();
        if(!MainCanvas.hasPointerEvents)
            widgets.add(primaryButton);
        if(MainCanvas.hasPointerEvents)
            rightButton = closeButton;
        else
            widgets.add(closeButton);
        slotButton = closeButton;
        topButton = primaryButton;
        focusIndex = 0;
        previewOnSelect = true;
        layoutButtonsAt(0, widgets);
    }

    public final void onPrepare()
    {
        // Only key devices reset focus to the first widget, since pointer devices have no focus
        // cursor.
        if(!MainCanvas.hasPointerEvents)
            focusIndex = 0;
        layoutButtonsAt(0, widgets);
    }

    public final void onRelease(int i, int j)
    {
        switch(i)
        {
            case 2:
                GameWorld.countPending();
                if(parentMenu != null)
                {
                    // Inside a nested menu, control returns to the parent's own parent rather than
                    // the chat panel.
                    parentMenu.activateFrom(parentMenu.parentMenu);
                    return;
                }
                MainCanvas.chatPanel.show();
                return;

            case 15:
                // selectedItem is re-read from selectedIndex first, so a stale entry is not opened
                // after the list changed.
                if(selectedIndex >= 0 && selectedIndex < items.size())
                    selectedItem = (MessageEntry)items.get(selectedIndex);
                if(selectedItem != null)
                    selectedItem.open();
                return;

            case 16:
                if(selectedItem != null)
                {
                    // This path sends the full int key, while the other request paths cast it to
                    // short and keep only its low 16 bits.
                    MessageSender.getInstance().sendByteInt((byte)3, selectedItem.key);
                    // Requests that consume an entry remove it locally at once and re-sync the
                    // selection, without waiting for a reply.
                    items.remove(selectedItem);
                    refreshSelection();
                    MainCanvas.closeDialogs();
                }
                return;

            case 17:
                if(selectedItem != null)
                {
                    MessageSender.getInstance().sendOptionalShort((byte)4, (short)selectedItem.key);
                    items.remove(selectedItem);
                    refreshSelection();
                    MainCanvas.closeDialogs();
                }
                return;

            case 18:
                onItemClicked(selectedItem);
                MainCanvas.closeDialogs();
                return;

            case 19:
                if(selectedItem != null)
                {
                    MessageSender.getInstance().sendByteShortByte((byte)1, (short)selectedItem.key, selectedItem.subType);
                    items.remove(selectedItem);
                    refreshSelection();
                    MainCanvas.closeDialogs();
                }
                return;

            case 20:
                if(selectedItem != null)
                {
                    MessageSender.getInstance().sendDialogInfo((byte)6, (short)selectedItem.key, (byte)0, 1, "");
                    items.remove(selectedItem);
                    refreshSelection();
                    MainCanvas.closeDialogs();
                }
                return;

            case 21:
                if(selectedItem != null)
                {
                    MessageSender.getInstance().sendOptionalShort((byte)6, (short)selectedItem.key);
                    items.remove(selectedItem);
                    refreshSelection();
                    MainCanvas.closeDialogs();
                }
                return;

            case 22:
                if(selectedItem != null)
                {
                    GameWorld.sendMessage(selectedItem.name);
                    SlotPanel2.selectedCard = selectedItem;
                }
                // Cases 22, 24, 25 and 26 break instead of returning, so ListPanel.onRelease also
                // sees these action ids.
                break;

            case 23:
                if(selectedItem != null && MainCanvas.mainScreen != MainCanvas.registerScreen)
                {
                    MainCanvas.registerScreen.addTab(selectedItem.name, "", "", (byte)0, true);
                    MainCanvas.registerScreen.activateFrom(MainCanvas.mainScreen);
                }
                return;

            case 24:
                if(selectedItem != null)
                    MessageSender.getInstance().sendTextShortByte((byte)12, "", (short)selectedItem.key, (byte)0);
                break;

            case 25:
                if(selectedItem != null)
                {
                    // Worked example: disableButton passes j = 1, so code 2 is sent; enableButton
                    // passes 0, giving code 1.
                    MessageSender.getInstance().sendDeal((byte)(j != 0 ? 2 : 1), (short)selectedItem.key, selectedItem.subType);
                    MainCanvas.closeDialogs();
                }
                break;

            case 26:
                if(selectedItem != null)
                    MessageSender.getInstance().sendStringShort((byte)18, selectedItem.name, (short)selectedItem.key);
                break;
        }
        super.onRelease(i, j);
    }

    public final void onSelect()
    {
        primaryButton.activate();
    }

    public final void onMenu()
    {
        if(items.size() == 0)
            return;
        if(selectedIndex >= 0 && selectedIndex < items.size())
        {
            selectedItem = (MessageEntry)items.get(selectedIndex);
            // An entry whose key equals the local player's rosterList value opens no menu.
            if(selectedItem == null || selectedItem.key == GameWorld.localPlayer.rosterList)
                return;
            ObjectList menu;
            (menu = new ObjectList()).add(primaryButton);
            // The first row never offers the discard action.
            if(selectedIndex != 0)
                menu.add(discardButton);
            MainCanvas.partyMenu.openMenu(menu, 2, selectedItem.name);
        }
    }

    public static void drawPortraitCard(Painter g, int j, int k, MessageEntry entry)
    {
        if(entry == null)
            return;
        // j arrives as the card's horizontal centre; with cellWidth 120 the frame starts 60 pixels
        // to its left.
        j -= cellWidth / 2;
        InterfaceRenderer.drawSlotFrame(g, j, k, cellWidth, cellHeight, (byte)1, 2);
        portraitRenderer.draw(entry.displayType, j + 15, k + cellHeight / 2, 0, 3, g);
        Fonts.textFont.drawString(g, entry.name, j + 30, k + MainCanvas.lineHeight / 2, 0);
        Fonts.FontRenderer.drawString(g, entry.label, j + 35, k + MainCanvas.lineHeight / 2 * 3, 0);
    }

    public final void drawItem(Painter g, MessageEntry entry, int j, int k, int l, int i1)
    {
        if(entry == null)
            return;
        String s = entry.name;
        Fonts.textFont.drawString(g, s, j + 25, k, 0);
        Fonts.FontRenderer.drawString(g, entry.label, j + 30, k + MainCanvas.lineHeight, 0);
        portraitRenderer.draw(entry.displayType, j + 10, k + gap / 2, 0, 3, g);
        if(entry.pending)
            g.drawImage(badgeIcon, j + 10 + 8, k + gap / 2 - 8, 3);
        if(l < items.size() - 1)
        {
            // divider below every row but the last
            int top = k - 6;
            g.setColor(InterfaceRenderer.colors[4]);
            // A 2-pixel bar is overlaid by a 4-pixel bar that is 2 pixels narrower, both ending
            // gap - 4 pixels below the row's top.
            g.fillRect(j + 4, top + 3 + gap - 1, i1 - 8, 2);
            g.fillRect(j + 4 + 1, top + 3 + gap - 2, i1 - 8 - 2, 4);
        }
        // Pointer devices show an arrow on every row except the first, matching the menu rule that
        // row 0 cannot be discarded.
        if(l != 0 && MainCanvas.hasPointerEvents)
            g.drawImage(InterfaceRenderer.listArrowImage, j + i1, k + gap / 2, 3);
    }

    public final void onItemClicked(MessageEntry entry)
    {
        if(entry != null)
        {
            if(entry.pending)
                entry.pending = false;
            if(entry.type == 2)
            {
                TabbedChatPanel screen = MainCanvas.registerScreen;
                String s1 = entry.name;
                TabbedChatPanel target = screen;
                for(int k1 = 0; k1 < target.tabs.size(); k1++)
                    if(((ChatRow)target.tabs.get(k1)).label.compareTo(s1) == 0)
                    {
                        target.tabs.removeAt(k1);
                        break;
                    }

                target.selectedIndex = InterfaceRenderer.clampIndex(target.selectedIndex, target.tabs.size() - 1, false);
            }
            items.remove(entry);
            refreshSelection();
            // On a touch UI the list selection is re-bounded against the new last index after the
            // removal.
            if(MainCanvas.isTouchUiReady())
                selectedIndex = InterfaceRenderer.clampIndex(selectedIndex, items.size() - 1, false);
            GameWorld.countPending();
        }
    }

    public static void initStatics()
    {
        cellWidth = 120;
        // drawPortraitCard relies on these values; after clearStatics they are 0 until initStatics
        // runs again.
        cellHeight = 40;
    }

    public static void clearStatics()
    {
        statusButton = null;
        portraitRenderer = null;
        badgeIcon = null;
        cellWidth = 0;
        cellHeight = 0;
    }

    public static void initClass()
    {
        Loader.addValue(79);
        initStatics();
    }

    static 
    {
        // Runs once when the class loads: registers it, then initialises the static cell sizes.
        ClassRegistry.register(116);
        initClass();
    }


    private Widget primaryButton;
    public Widget deleteButton;
    public Widget removeButton;
    public Widget discardButton;
    public Widget sellButton;
    public Widget lockButton;
    public Widget pickButton;
    public Widget sendButton;
    public Widget renameButton;
    public Widget enableButton;
    public Widget disableButton;
    public Widget exportButton;
    /**
     * statusButton is static, so each new window overwrites the one shared reference.
     */
    public static Widget statusButton;
    public static Animation portraitRenderer;
    public static GameImage badgeIcon;
    public static int cellWidth;
    public static int cellHeight;

}
