/*
 * Shows a single list window built from Player2.expBag. Its menus send a byte and an int through
 * MessageSender: 1 with the selected entry's key for button 10, or 2 with 0 for button 11.
 * getInstance creates the window on first use, and clears drops it so the next call builds a new
 * one. On pointer devices the input box is an overlay and the back button is the listed control;
 * otherwise the confirm button and the input box are both listed.
 */
package game13;

public final class RecordListView extends SelectionWindow
{
    public static boolean initialized;
    private Widget detailsButton = new Widget(GameStrings.deleteFriend, 10, this);
    private Widget backButton    = new Widget(GameStrings.update, 11, this);
    private static RecordListView instance;

    static
    {
        Static.regClass(113);
        cinitclone();
    }
    
    public static void resetStatics()
    {
        initialized = false;
    }

    public static void cinitclone()
    {
        ClassInit.ensure(88);
        resetStatics();
    }
    
    /**
     * Creates the window on first use, so the list is read from Player2.expBag only at that
     * moment.
     */
    public static RecordListView getInstance()
    {
        if(instance == null)
            instance = new RecordListView(Player2.expBag);

        return instance;
    }
    
    private RecordListView(ObjectList items)
    {
        super((byte)-2, items, GameStrings.friendList, 200, 180);

        controls.clear();

        if(!GameScreen3.hasPointerEvents)
            controls.add(confirmButton);
        else
            controls.add(backButton);
        
        if(GameScreen3.hasPointerEvents)
            overlay = inputBox;
        else
            controls.add(inputBox);


        // The input, confirm and default slots are set before layoutItems, with the cursor on the
        // first control.
        inputSlot    = inputBox;
        confirmSlot = confirmButton;
        defaultSlot = confirmButton;
        controlCursor = 0;

        layoutItems(controlCursor, controls);
    }
    
    public final void onDrag(int button, int item)
    {
        switch(button)
        {
        case 10:            
            // Sends nothing when no entry has been selected.
            if(selectedItem != null)
                MessageSender.getInstance().sendByteInt((byte)1, selectedItem.key);

            return;
            
        case 11:
            MessageSender.getInstance().sendByteInt((byte)2, 0);
            return;
        }

        super.onDrag(button, item);
    }
    
    public final void onSelect()
    {
        if(items.size() == 0)
            return;

        // Here the row indexes the whole list directly, with no paging, so it is checked against
        // the list size.
        if(selectedRow >= 0 && selectedRow < items.size())
        {
            selectedItem = (ChatEntry)items.get(selectedRow);

            // no menu for the local player's own row
            if(selectedItem != null && selectedItem.key != GameWorld.localPlayer.serverId)
            {
                final ObjectList menu = new ObjectList();
                menu.add(useButton);
                menu.add(dropButton);
                menu.add(detailsButton);
                menu.add(closeButton);
                
                GameScreen3.touchPadAlt.showMenu(menu, 2, selectedItem.name);
            }
        }
    }
    
    public final void onConfirm()
    {
        final ObjectList options = new ObjectList();
        String headerLabel     = GameStrings.menu;

        if(selectedRow >= 0 && selectedRow < items.size())
        {
            selectedItem = (ChatEntry)items.get(selectedRow);
            
            if(selectedItem != null)
            {                
                options.add(useButton);
                options.add(dropButton);
                options.add(detailsButton);
                options.add(closeButton);
                headerLabel = selectedItem.name;
            }
        }
        
        // The back button is always offered, even when no row is selected.
        options.add(backButton);
        GameScreen3.touchPadAlt.showMenu(options, 2, headerLabel);
    }
    
    public final void paintRow(GfxContext context, ChatEntry item, int x, int y, int slot, int width)
    {
        if(item == null)
            return;

        String rowLabel = item.name;

        // A non-negative slot is shown as a level suffix after the name.
        if(item.slot >= 0)
            rowLabel = new StringBuffer(String.valueOf(rowLabel)).append(" - ").append(GameStrings.level).append(" ").append(item.slot).toString();
        
        PanelPainter.stateIcons.drawIcon(item.state, x + 25, y + 5, 0, 3, context);
        
        Fonts.primaryFont.drawString(context, rowLabel, x + 30, y, 0);
        Fonts.FontRenderer.drawString(context, item.alias, x + 25, y + GameScreen3.rowHeight, 0);
        // The badge is drawn left of the text, lower on the row the larger the spacing is.
        Actor3.drawBadge(context, item.offsetX, item.offsetY, item.offsetZ, 
                          x + 10, y + (spacing / 2) + 32, 0);
    }

    public static void clears()
    {
        initialized = false;
        instance = null;
    }
}
