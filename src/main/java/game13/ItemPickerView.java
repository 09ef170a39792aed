/*
 * Shows a paged list of entries, ten to a page, for the list kinds 0 and 3 (which set the buy and
 * sell titles) and kind 4, and turns button presses into requests sent through MessageSender. The
 * constructor sets the page fields, the buttons and the layout. Then onDrag, onSelect and
 * onConfirm handle input, and drawPanel paints the header, the rows and the controls. The fields
 * pageIndex, pageCount and pageItemCount are shared by painting, selection and scrolling. They
 * must be recomputed through updatePageInfo whenever pageIndex changes, or rows would be read from
 * the wrong page.
 */
package game13;

public final class ItemPickerView extends SelectionWindow
{
    private Widget nextButton;
    private Widget prevButton;
    public static ItemPickerView instance;
    private Widget buyButton;
    private Widget sellButton;
    private Widget useButton4;
    /**
     * The three list-switch buttons, in the order that selectedButtonIndex indexes.
     */
    private ObjectList buttons = new ObjectList();
    /**
     * Zero-based page number; an item's index in the list is pageIndex * 10 plus its row on the
     * page.
     */
    private byte pageIndex;
    private int pageCount;
    private int pageItemCount;
    private int selectedButtonIndex;

    static
    {
        // Registers the class and runs cinitclone when the class loads, so the statics are set
        // before the first instance exists.
        Static.regClass(112);
        cinitclone();
    }

    public ItemPickerView(byte kind, ObjectList items)
    {
        super(kind, items, "", 190, 180);

        if(kind == 0)
            title = GameStrings.buyTitle;
        else if(kind == 3)
            title = GameStrings.sellTitle;

        pageIndex = 0;

        spacing = 42;

        emptyText = GameStrings.emptyMessage;

        // Page counts must be known before layoutControls and before any painting reads pageCount.
        updatePageInfo();

        // Records which list-switch button matches the current kind, so that onConfirm can leave
        // it out of the menu.
        switch(this.kind)
        {
        case 0:
            selectedButtonIndex = 0;
            break;
        case 3:
            selectedButtonIndex = 1;
            break;
        case 4:
            selectedButtonIndex = 2;
            break;
        }

        nextButton = new Widget(GameStrings.nextPage, 12, this);
        prevButton = new Widget(GameStrings.prevPage, 13, this);

        // Gives the inherited use button id 20, so that a press on it reaches the case 20 branch
        // of onDrag here and not the base handling.
        useButton.kind = 20;

        buyButton = new Widget(GameStrings.list, 14, this);
        sellButton = new Widget(GameStrings.sellLabel, 15, this);
        useButton4 = new Widget(GameStrings.useLabel, 16, this);

        buttons.add(buyButton);
        buttons.add(sellButton);
        buttons.add(useButton4);

        if(GameScreen3.hasPointerEvents)
        {
            // On pointer devices the input box sits near the top-right corner of the window and is
            // drawn as the overlay, not as a listed control.
            inputBox.configure((originX + 20) + width - 34, originY - 10, CardPanel.smallSprite, "");

            overlay    = inputBox;
        }

        layoutControls(controls);
        
        // The icons are loaded here because paintRow draws a region of BattleScreen.pvpIcons[3] on
        // every row of a kind 0 list.
        if(BattleScreen.pvpIcons == null)
            BattleScreen.loadPvpIcons();
    
    }

    /**
     * Ids 12 and 13 change the page, ids 14 to 16 request another list, and id 20 acts on the
     * selected entry. Any id not handled here and not causing a page change goes to the base
     * class.
     */
    public final void onDrag(int button, int item)
    {
        int refresh       = 0;        
        byte prevPage = pageIndex;

        switch(button)
        {
        case 12:
            pageIndex++;
            // After stepping, the index is clamped to the last page; if the value comes back
            // unchanged, there was no further page and a notice dialog opens.
            pageIndex = (byte)PanelPainter.clampIndex(pageIndex, pageCount - 1, false);
    
            if(prevPage == pageIndex)            
                GameScreen3.openDialog(GameStrings.noNextPage, new ObjectList(), true);
            else
                refresh = 1;

            break;
            
        case 13:
            pageIndex--;
            pageIndex = (byte)PanelPainter.clampIndex(pageIndex, pageCount - 1, false);

            if(prevPage == pageIndex)
                GameScreen3.openDialog(GameStrings.noPrevPage, new ObjectList(), true);
            else
                refresh = 1;
            
            break;
            
        case 14:
            // The request uses -1 as the short, because it concerns no particular entry.
            MessageSender.getInstance().sendByteShortF((byte)0, (short)-1);
            break;
            
        case 15:
            MessageSender.getInstance().sendByteShortF((byte)3, (short)-1);
            
            break;
            
        case 16:
            MessageSender.getInstance().sendWantedAction((byte)4, (short)-1, (byte)0);
            
            break;
            
        case 20:            
            if(kind == 0)
                MessageSender.getInstance().sendWantedAction((byte)1, (short)selectedItem.key, (byte)0);
            else if(kind == 3)
                MessageSender.getInstance().sendWantedAction((byte)5, (short)selectedItem.key, (byte)0);

            // It returns at once, so the base class never sees id 20 as well.
            return;
        }

        if(refresh != 0)
        {
            // A new page starts with its first row selected, because the old row number may not
            // exist on the shorter last page.
            selectedRow = 0;

            updatePageInfo();
            refresh();

            return;
        }

        super.onDrag(button, item);
    }

    public final void onSelect()
    {
        if(items.size() == 0)
            return;

        // The row on the page is turned into an index into the whole list. For example, row 3 on
        // page index 2 is item 23.
        selectedItem = (ChatEntry)items.get(selectedRow + (pageIndex * 10));

        if(selectedItem != null)
        {
            final ObjectList options = new ObjectList();
            options.add(useButton);            

            // On a row select, the menu offers only the entry action, with the owner's name as its
            // header.
            GameScreen3.touchPadAlt.showMenu(options, 2, selectedItem.owner.displayName);
        }
    }

    /**
     * Builds the full menu: the entry action when an entry is selected, both paging buttons, and
     * the two list buttons other than the current kind's.
     */
    public final void onConfirm()
    {
        final ObjectList options = new ObjectList();
        String headerLabel = GameStrings.menu;

        if(items.size() > 0)
        {
            selectedItem = (ChatEntry)items.get(selectedRow + (pageIndex * 10));

            if(selectedItem != null)
            {
                options.add(useButton);
                headerLabel = selectedItem.owner.displayName;
            }
        }

        options.add(nextButton);
        options.add(prevButton);

        // the button of the current list kind is left out
        for(int i = 0; i < buttons.size(); i++)                
            if(i != selectedButtonIndex)
                options.add(buttons.get(i));

        GameScreen3.touchPadAlt.showMenu(options, 2, headerLabel);
    }

    public final void drawPanel(GfxContext context)
    {
        // The window below is painted first, so this one appears on top of it.
        if(previous != null)
            previous.drawPanel(context);

        // Nothing of this window is drawn while the HUD layer is the main scene, though the window
        // beneath it still is.
        if(GameScreen3.mainScene == GameScreen3.hudLayer)
            return;

        final int left = originX + 30;
        int top = originY + GameScreen3.headerHeight + 10;

        GameScreen3.setupViewport(context);
        paintHeader(context);

        // Row drawing is clipped to the list area and shifted up by the scroll offset, so rows
        // scroll under the header without covering it.
        context.setClip(originX, originY + GameScreen3.headerHeight + indent, width, 
                        listHeight - indent);
        context.translate(0, -scrollBar.target);

        if(showingImage)
        {
            // Each spinner frame is held for 6 ticks of frameCounter before the next frame shows.
            Dialog.spinnerSprite.drawFrame((GameScreen3.frameCounter / 6) % 
                                              Dialog.spinnerSprite.frameCount, originX + (width / 2), 
                                              top + spacing, 0, 3, context);
        }
        else
        {
            if(items.size() != 0)
            {
                if(selectedRow >= 0)
                    paintRowHighlight(context, left, top - 2, width - 40);

                for(int i = 0; i < 10; i++)
                {
                    // A row is drawn only if it lies within one row spacing of the visible list
                    // area, after taking the scroll offset into account.
                    if(top - scrollBar.target + spacing >= GameScreen3.headerHeight + originY && 
                           top - scrollBar.target - spacing <= GameScreen3.headerHeight + listHeight + originY)
                        paintRow(context, (ChatEntry)items.get(i + (pageIndex * 10)), left, top, i, width - 60);

                    top += spacing;
                }
            }
            else
            {
                Fonts.FontRenderer.drawString(context, emptyText, originX + width / 2, originY + 
                                                                                       (height - 20) / 2, 2);
            }
        }

        // The viewport is set again so that the clip and translation used for the rows do not
        // affect the controls.
        GameScreen3.setupViewport(context);

        if(controls != null)
        {
            for(int i = 0; i < controls.size(); i++)
            {
                final Widget c = (Widget)controls.get(i);
                c.render(context, c.posX, c.posY);
            }
        }

        if(overlay != null)
            overlay.render(context, overlay.posX, overlay.posY);
    
    }

    /**
     * Paints one entry in a 39-pixel frame. The text columns start 42 pixels in, beside the badge,
     * and x is moved back afterwards for the icons on the right and the badge.
     */
    public final void paintRow(GfxContext context, ChatEntry item, int x, int y, int slot, int width)
    {
        if(item == null)
            return;

        PanelPainter.drawCornerFrame(context, x + 1, y, this.width - 61, 39);

        x += 42;

        Fonts.primaryFont.drawString(context, item.owner.displayName, x, y + 1, 0);

        // The second line shows the entry's name on kind 0 lists and its title on kind 3 lists.
        if(kind == 0)
            Fonts.FontRenderer.drawString(context, GameStrings.nameLabel + ": " + item.name, x, y + GameScreen3.rowHeight - 2, 0);
        else if(kind == 3)
            Fonts.FontRenderer.drawString(context, GameStrings.receive + ": " + item.title, x, y + GameScreen3.rowHeight - 2, 0);

        PanelPainter.quantityIcon.drawAt(0, x - 1, y + (GameScreen3.rowHeight << 1) - 6, 0, 0, context);
        Fonts.FontRenderer.drawString(context, PanelPainter.formatDecimal((long)item.owner.quantity), x + 12, y + (GameScreen3.rowHeight << 1) - 5, 0);

        x -= 42;

        if(kind == 3 && item.hueMode == 1)        
            context.drawImage(PanelPainter.markerImage, x + (this.width - 60) / 2 - 7, y + 1, 0);
                    
        // On kind 0 lists, a state of 0 picks the 7x7 region at y 14 of the icon sheet, and any
        // other state picks the one at y 7.
        if(kind == 0)
        {
            if(item.state == 0)
                context.drawRegion(BattleScreen.pvpIcons[3], 0, 14, 7, 7, 0, 
                                    x + this.width - 60 - 10 - 1, y + (GameScreen3.rowHeight << 1) - 3, 0);
            else
                context.drawRegion(BattleScreen.pvpIcons[3], 0, 7, 7, 7, 0, 
                                   x + this.width - 60 - 10 - 1, y + (GameScreen3.rowHeight << 1) - 3, 0);                        
        }

        Actor3.drawBadge(context, item.owner.offsetX, item.owner.offsetY, item.owner.offsetZ,
                          x + 21, y + ((spacing / 2) + 35) - 4, 0);        
        context.drawRegion(BattleScreen.defaultIcon, 0, 22, 10, 11, 0, x + 11,
                            y + (GameScreen3.rowHeight << 1) - 3, 0);
        
        Fonts.FontRenderer.drawString(context, new StringBuffer(String.valueOf(item.owner.level)).toString(),
                                      x + 24, y + (GameScreen3.rowHeight << 1) - 5, 0);
        
    }

    public final void paintHeader(GfxContext context)
    {
        PanelPainter.drawTiledPanel(context, originX, originY - 20, width, height + 20, 1);
        Fonts.titleFont.drawString(context, title, originX + (width / 2), originY + 
                (GameScreen3.headerHeight / 2) + 3, 2);

        // Shows the page as one-based, for example "2/3" for pageIndex 1 with three pages.
        Fonts.primaryFont.drawString(context, new StringBuffer(String.valueOf(
                    GameStrings.pagePrefix)).append(pageIndex + 1).append("/").append(pageCount)
                .toString(), originX + (width / 2), originY + height - (GameScreen3.headerHeight / 2) - 20, 
                                       2);
    }

    public final void paintRowHighlight(GfxContext context, int x, int y, int width)
    {
        context.setColor(-4840926);
        // Frames the selected row, inset by one pixel at top and bottom. With spacing 42, row 2
        // starts 85 pixels below y and is 40 pixels high.
        context.drawRect(x, y + (selectedRow * spacing) + 1, this.width - 60, spacing - 2);
    }

    public final void activateSlot()
    {
        super.activateSlot();
        // Keeps the selected row within the rows that the current page actually holds.
        selectedRow = PanelPainter.clampIndex(selectedRow, pageItemCount - 1, false);
    }

    public final void drawSlotIcons()
    {
        super.drawSlotIcons();
    }

    public final void layoutList()
    {
        // The content height beyond the visible list, plus an indent at each end, is the range the
        // scroll bar can move through.
        final int oversize = (pageItemCount * spacing) - listHeight + (indent << 1);
        scrollBar = new ScrollBar(originX, originY + GameScreen3.headerHeight, width, listHeight, 
                                  oversize, true);

        // Scrolls so that the bottom edge of the selected row sits at the middle of the list area.
        scrollBar.setValue(((selectedRow + 1) * spacing) - (listHeight / 2));
    }

    /**
     * Counts the rows on the current page and the pages in total, ten rows to a page.
     */
    private void updatePageInfo()
    {
        // Rows left from this page onwards, capped at 10. For example, 23 items give 3 rows on
        // page index 2.
        pageItemCount = items.size() - (pageIndex * 10);
        pageItemCount = PanelPainter.clampIndex(pageItemCount, (pageItemCount >= 10) ?
                                                                   10 : pageItemCount, false);

        // The page count rounds up, so 23 items make 3 pages, and an empty list still counts as
        // one page so that the header reads "1/1".
        pageCount = (items.size() / 10) + ((items.size() % 10 != 0) ? 1 : 0);

        if(pageCount == 0)
            pageCount = 1;
    }

    public final void layoutItems(int cursor, ObjectList widgets)
    {
        originX = originX;
        super.layoutItems(cursor, widgets);
        originX = originX;
    }    

    public static void resetStatics()
    {
    }

    public static void cinitclone()
    {
        ClassInit.ensure(122);
        resetStatics();
    }

    public static void clears()
    {
        instance = null;
    }
}
