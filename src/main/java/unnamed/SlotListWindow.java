/*
 * Displays a scrollable list of entries, each with a value line, a details view and its own action
 * button. The constructor lays out rows at a fixed 53-pixel pitch and picks each row's button from
 * the entry's details.kind: kind 0 gives a view button (action 7), kind 1 a get button (action 8),
 * and any other kind a claimed button (action 9). onRelease opens an AuctionItemDialog for action
 * 7 and sends the entry key for actions 8 and 9. updateHover moves those buttons with the scroll
 * offset every frame and maps pointer taps to rows; drawWidgets paints the header, visible rows,
 * spinner and scroll indicator.
 */
package unnamed;

public final class SlotListWindow extends ListPanel
{

    public static SlotListWindow instance;

    public SlotListWindow(ObjectList list, int j)
    {
        super((byte)0, list, TextResources.textRubyCollect, 200, 180);
        btns = new ObjectList();
        btnWidth = 0;
        scrollIndicator = new HpBar();
        nameWidth = 93;
        slot = j;
        if(!MainCanvas.hasPointerEvents)
        {
            // Key devices cap the width at 160 and re-centre the window on screen.
            if(width > 160)
                width = 160;
            originX = GameLoop.centerX - width / 2;
        }
        rowOffset = 55;
        gap = 53;
        // With the default height of 180 this gives 180 - 55 - 10 = 115 pixels of list.
        listHeight = (height - rowOffset) - 10;
        widgets.clear();
        if(!MainCanvas.hasPointerEvents)
            widgets.add(okButton);
        if(MainCanvas.hasPointerEvents)
            closeButton.configure(originX + 20 + width - 36, originY + 16 + 8, MenuPanel.imageSetA, "");
        else
            widgets.add(closeButton);
        selectButton.actionId = 7;
        // An argument of -1 makes action 7 keep the current selectedIndex instead of jumping to a
        // row.
        selectButton.actionArg = -1;
        // one action button per entry, chosen by the entry's state
        for(int i = 0; i < items.size(); i++)
        {
            MessageEntry entry = (MessageEntry)items.get(i);
            Widget button;
            if(entry.details.kind == 0)
                button = new Widget(TextResources.textView, 7, i, this);
            else
            if(entry.details.kind == 1)
            {
                button = new Widget(TextResources.textGet, 8, i, this);
                button.useRightStyle();
            } else
            {
                button = new Widget(TextResources.textClaimed, 9, i, this);
                button.useCenterStyle();
            }
            // Buttons sit at originX + 150, 28 pixels into their row; row 2, for example, lands at
            // originY + 55 + 106 + 28 = originY + 189 before scrolling.
            button.configure(originX + 150, originY + rowOffset + gap * i + 28, InterfaceRenderer.buttonImageSet, button.label);
            btns.add(button);
            // btnWidth is taken from the first button only and is used for centring the details in
            // every row.
            if(btnWidth == 0)
                btnWidth = button.w;
        }

        layoutButtons(widgets);
        scrollIndicator.setBounds(originX + width - 20 + rowPadding, originY + rowOffset - 1, listHeight - rowPadding);
    }

    /**
     * Switches row index's button to the claimed label, style and action 9, so later presses take
     * the claimed path.
     */
    public final void activateButton(byte index)
    {
        Widget s;
        (s = ((Widget) (btns.get(index)))).label = TextResources.textClaimed;
        s.actionId = 9;
        s.useCenterStyle();
    }

    public final void onRelease(int i, int j)
    {
        switch(i)
        {
        case 7:
            if(j != -1)
                super.selectedIndex = j;
            MessageEntry entry = (MessageEntry)items.get(super.selectedIndex);
            (new AuctionItemDialog(super.kind, entry)).activateFrom(MainCanvas.chatPanel);
            break;

        case 8:
            super.selectedIndex = j;
            entry = (MessageEntry)items.get(super.selectedIndex);
            // The key is cast to byte, so only its low 8 bits are sent; actions 8 and 9 send the
            // same request.
            MessageSender.getInstance().sendSelect((byte)entry.key);
            break;

        case 9:
            super.selectedIndex = j;
            entry = (MessageEntry)items.get(super.selectedIndex);
            MessageSender.getInstance().sendSelect((byte)entry.key);
            break;
        }
        super.onRelease(i, j);
    }

    public final void onSelect()
    {
        if(items.size() == 0)
            return;
        // selectedIndex is used unchecked here, so it must already point at a valid row.
        selectedItem = (MessageEntry)items.get(super.selectedIndex);
        if(selectedItem != null)
        {
            ObjectList menu;
            (menu = new ObjectList()).add(selectButton);
            MainCanvas.partyMenu.openMenu(menu, 2, TextResources.textInfo);
        }
    }

    public final void onMenu()
    {
        ObjectList menu = new ObjectList();
        String s;
        s = TextResources.textMenu;
        if(items.size() > 0)
        {
            selectedItem = (MessageEntry)items.get(super.selectedIndex);
            // Only key devices get the row's own button in the menu; on pointer devices the menu
            // is opened with no entries.
            if(selectedItem != null && !MainCanvas.hasPointerEvents)
                menu.add((Widget)btns.get(super.selectedIndex));
        }
        MainCanvas.partyMenu.openMenu(menu, 2, s);
    }

    public final void drawWidgets(Painter g)
    {
        if(super.parentMenu != null)
            super.parentMenu.drawWidgets(g);
        // Nothing of this window is drawn while registerScreen is the main screen, not even the
        // header.
        if(MainCanvas.mainScreen == MainCanvas.registerScreen)
            return;
        MainCanvas.translateView(g);
        drawHeader(g);
        super.closeButton.draw(g, super.closeButton.x, super.closeButton.y);
        int j = originX + 20;
        int k = originY + rowOffset;
        drawCursor(g);
        if(!showingPreview)
        {
            if(super.selectedIndex >= 0)
                drawSelection(g, j, k - 1, width - 40);
            int i2 = 0;
            for(int j1 = 0; i2 < items.size(); j1++)
            {
                // A row is drawn only if, after scrolling, it lies within one gap of the visible
                // list area; j1 and i2 always advance together, so j1 is the row index.
                if(k - super.scrollBar.displayValue + gap >= rowOffset + originY && k - super.scrollBar.displayValue - gap <= rowOffset + listHeight + originY)
                {
                    MessageEntry entry = (MessageEntry)items.get(i2);
                    drawItem(g, entry, j, k, j1, width - 40);
                }
                i2++;
                k += gap;
            }

        } else
        {
            // While the preview is shown, a spinner replaces the rows; frame = frameCounter / 6
            // mod frameCount, so counter 50 shows frame 8 of a 10-frame set.
            PopupWindow.spinner.draw(MainCanvas.frameCounter / 6 % PopupWindow.spinner.frameCount, originX + width / 2, k + gap, 0, 3, g);
        }
        MainCanvas.translateView(g);
        // The indicator appears only when the content is taller than the list area.
        if(super.scrollBar.maxValue > 0)
            scrollIndicator.draw(g);
        if(super.widgets != null)
        {
            for(int k2 = 0; k2 < super.widgets.size(); k2++)
            {
                Widget widget = (Widget)widgets.get(k2);
                widget.draw(g, widget.x, widget.y);
            }

        }
        if(super.rightButton != null)
            super.rightButton.draw(g, super.rightButton.x, super.rightButton.y);
    }

    public final void drawItem(Painter g, MessageEntry entry, int j, int k, int l, int i1)
    {
        if(entry == null)
            return;
        g.setColor(-2573687);
        g.fillRect(j, k, i1, 48);
        g.setColor(-5271191);
        g.fillRect(j + 2, k + 2, i1 - 4, 11);
        String s = (new StringBuffer(String.valueOf(TextResources.textRubyCollect))).append(" ").append(GameScreen.formatNumber(entry.details.value)).append(" ").append(TextResources.textRuby).toString();
        InterfaceRenderer.drawTextStyled(g, s, j + i1 / 2, k + 2, 2, (byte)5);
        if(MainCanvas.hasPointerEvents)
            ((Widget)btns.get(l)).drawAnimated(g);
        int k1;
        if(MainCanvas.hasPointerEvents)
            k1 = (i1 - nameWidth - btnWidth - 5) / 2;
        else
            k1 = (i1 - nameWidth) / 2;
        if(k1 < 0)
            k1 = 0;
        // The selected row is highlighted only when it sits fully inside the list area; otherwise
        // its highlighted flag is cleared so a row scrolled partly out stops showing it.
        if(super.selectedIndex == l && (k - super.scrollBar.displayValue) + 16 > originY + rowOffset && (k - super.scrollBar.displayValue) + 16 + 29 < (originY + rowOffset + listHeight) - rowPadding)
        {
            g.setClip(j + k1, k, nameWidth + 1, gap);
            entry.details.highlighted = true;
            entry.details.draw(g, j + k1, k + 2 + 14);
            drawCursor(g);
        } else
        {
            entry.details.highlighted = false;
            entry.details.draw(g, j + k1, k + 2 + 14);
        }
    }

    public final void drawSelection(Painter g, int j, int k, int l)
    {
        g.setColor(-4840926);
        // The frame is 49 high around the 48-pixel row panel and is offset by selectedIndex times
        // the row pitch.
        g.drawRect(j - 1, k + super.selectedIndex * gap, l + 1, 49);
    }

    public final void drawHeader(Painter g)
    {
        InterfaceRenderer.drawScrollBar(g, originX, originY, width, height, 0);
        g.setColor(-805042);
        g.fillRoundRect(originX + 20, originY + 16, width - 40, 16);
        InterfaceRenderer.drawOutlinedText(g, super.title, originX + width / 2, originY + 18, 2, 6, 5);
        InterfaceRenderer.drawOutlinedText(g, (new StringBuffer(String.valueOf(TextResources.textRuby))).append(" :").toString(), originX + width / 2 - 2, originY + 37, 1, 1, 7);
        // The ruby label ends 2 pixels left of centre and the slot value starts 2 pixels right of
        // it.
        Fonts.textFont.drawString(g, GameScreen.formatNumber(slot), originX + width / 2 + 2, originY + 38, 0);
    }

    public final void update()
    {
        super.update();
        for(int j = 0; j < items.size(); j++)
            ((MessageEntry)items.get(j)).details.update();

        // The indicator follows the scroll bar's current value each frame, so it stays in step
        // with scrolling.
        scrollIndicator.setValue(super.scrollBar.displayValue, super.scrollBar.maxValue);
    }

    public final void updateHover()
    {
        super.scrollBar.update();
        if(MainCanvas.hasPointerEvents)
        {
            if(super.leftButton != null)
                if(super.leftButton.isVisible())
                    super.leftButton.update();
                else
                if(MainCanvas.isClickedIn(0, GameLoop.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.topBarHeight + 10))
                    super.leftButton.activate();
            if(super.rightButton != null)
                if(super.rightButton.isVisible())
                    super.rightButton.update();
                else
                if(MainCanvas.isClickedIn(GameLoop.screenWidth - (MainCanvas.itemHeight << 1), GameLoop.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.topBarHeight + 10))
                    super.rightButton.activate();
            if(super.bottomButton != null)
                if(super.bottomButton.isVisible())
                    super.bottomButton.update();
                else
                if(MainCanvas.isClickedIn(GameLoop.centerX - MainCanvas.itemHeight, GameLoop.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.topBarHeight + 10))
                    super.bottomButton.activate();
        }
        if(super.widgets != null)
        {
            for(int k = 0; k < super.widgets.size(); k++)
                ((Widget)widgets.get(k)).update();

        }
        for(int l = 0; l < btns.size(); l++)
        {
            // Buttons move with the scroll offset each frame, so their hit areas stay on their
            // rows.
            int i1 = originY + rowOffset + gap * l + 28 - super.scrollBar.displayValue;
            Widget s = (Widget)btns.get(l);
            s.updateAt(originX + 150, i1);
        }

        if(MainCanvas.pointerClicked && items.size() > 0 && MainCanvas.isPointerWithin(originX, originY + rowOffset, width, listHeight))
        {
            // Clearing the flag stops later handlers in this frame from acting on the same tap.
            MainCanvas.pointerClicked = false;
            int j2;
            // Row = (tap offset below list top + scroll) / gap; a tap 40 pixels down with scroll
            // 100 picks row 140 / 53 = 2. A first tap selects the row, and a second tap on it
            // opens onSelect.
            if((j2 = (MainCanvas.pointerY - (originY + rowOffset) + super.scrollBar.displayValue) / gap) >= 0 && j2 < items.size())
                if(super.selectedIndex != j2)
                    super.selectedIndex = j2;
                else
                    onSelect();
        }
    }

    public final void layoutList()
    {
        // Scroll range is the total row height past the view; 5 rows over a 115-pixel list give
        // 265 - 115 + 2 = 152.
        int j = items.size() * gap - listHeight + 2;
        super.scrollBar = new Scroller(originX + 20, originY + MainCanvas.topBarHeight, width - 40, listHeight, j, true);
        // Starts scrolled so the selected row sits near the middle of the list.
        super.scrollBar.setValue((super.selectedIndex + 1) * gap - listHeight / 2);
    }

    public static void initStatics()
    {

    }

    public static void clearStatics()
    {
        instance = null;
    }

    public static void initClass()
    {
        Loader.addValue(110);
        initStatics();
    }

    static 
    {
        // Runs once when the class loads: registers it, then runs initClass.
        ClassRegistry.register(115);
        initClass();
    }

    /**
     * The amount shown after the ruby label in the header.
     */
    private int slot;
    /**
     * Holds one button per entry, in the same order as items, so a row index picks its button.
     */
    private ObjectList btns;
    private int btnWidth;
    private HpBar scrollIndicator;
    private int nameWidth;

}
