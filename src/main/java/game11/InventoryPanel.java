/*
 * Grid panel that shows Projectile entries four to a row in 46-pixel cells, adding a scrollbar at
 * twelve or more entries. init must be called first: it stores the mode, entries and source Item,
 * sizes the panel, and builds the confirm (action 14) and close buttons. In selectMode, keys or
 * taps set gap2 to the chosen entry; confirming opens a prompt whose action 16 sends the source
 * item's code and type with gap2 and closes all screens. In mode 0, action 14 sends an item choice
 * straight away. draw and updateHover share the cell geometry and scroll offset.
 */
package game11;

public final class InventoryPanel extends MessagePanel2
{

    /**
     * Entries in grid order: index i sits in row i / 4, column i % 4.
     */
    private Projectile[] items5;
    /**
     * Title area height, used in the list's top offset and in the list height y - headerHeight -
     * headerHeight / 2 - 10.
     */
    private int headerHeight;
    private Item sourceMenu;
    /**
     * Mode value that enables entry selection; initStatics sets it to 1 and clearStatics to 0, so
     * until initStatics runs again mode 0 compares equal to it.
     */
    private static byte selectMode;

    static
    {
        Static.regClass(8);
        initClass();
    }

    public InventoryPanel()
    {
        headerHeight = 22;
    }

    public static void initStatics()
    {
        selectMode = 1;
    }

    public static void initClass()
    {
        IntList.add(117);
        initStatics();
    }

    public final void init(byte mode, String title, Projectile[] entries, String confirmText, Item sourceMenu)
    {
        // gap holds the mode, compared with selectMode throughout.
        gap = mode;
        items5 = entries;
        this.title = title;
        this.sourceMenu = sourceMenu;
        rowHeight = 46;
        headerHeight = 22;
        x = 212;
        if(x > GameView.screenWidth)
            x = GameView.screenWidth;
        // Fewer than four entries shrink the panel to one row, e.g. 3 entries give 3 * 46 + 28 =
        // 166.
        if(entries.length < 4)
            x = entries.length * 46 + 28;
        // One row per four entries plus one for header and buttons, capped at 200: 5 entries give
        // (4 / 4 + 2) * 46 + 5 = 143, while 13 give 235 and are capped.
        y = ((entries.length - 1) / 4 + 2) * 46 + 5;
        if(y > 200)
            y = 200;
        maxPanelWidth = x;
        width = GameView.centerX - x / 2;
        height = GameView.centerY - y / 2 - 5;
        // The last scrollbar argument is content height minus visible height; for 16 entries
        // listHeight is 157, four rows of 46 make 184, giving 184 - 152 = 32.
        if(entries.length / 4 >= 3)
        {
            int listHeight = y - headerHeight - headerHeight / 2 - 10;
            scrollBar = new Scrollbar(width, headerHeight + 10, x, listHeight, ((entries.length - 1) / 4 + 1) * rowHeight - (listHeight - 5), false);
        }
        Button confirm = new Button(confirmText, 14, 0, this);
        items.add(confirm);
        closeButton = new Button(GameText.closeLabel, 10, this);
        // In selection mode the close button carries action -1 instead of 10.
        if(mode == selectMode)
            closeButton = new Button(GameText.closeLabel, -1, this);
        items.add(closeButton);
        if(MainCanvas.canShowTouchUi())
        {
            confirmButton = confirm;
            backupCloseButton = closeButton;
            closeButton = InterfaceDrawer.positionOption(closeButton, 2);
        }
        // With pointer input the close button is also placed at the panel's top right corner.
        if(MainCanvas.hasPointerEvents)
            closeButton.setLabelAt(width + x - 20, height + 19, InfoPanel.frameTop, "");
        InterfaceDrawer.positionOption(confirm, 0);
        panelWidth = x;
        // -1 means no entry chosen; in selection mode action 14 then shows the no-item message.
        gap2 = -1;
    }

    public final void draw(Painter g)
    {
        InterfaceDrawer.drawPanelBorder(g, GameView.centerX - panelWidth / 2, height, panelWidth, y, 0);
        MainCanvas.beginDraw(g);
        int rowY = height + headerHeight + 10;
        g.setColor(0xfff3b74e);
        g.fillRoundRect(width + 20, height + 12, x - 40, 16);
        InterfaceDrawer.drawOutlinedText(g, title, width + x / 2, height + 15, 2, 6, 5);
        InterfaceDrawer.drawTab(g, width + 10, rowY, x - 20, y - headerHeight - headerHeight / 2 - 10, (byte)0, 4);
        g.setClip(GameView.centerX - panelWidth / 2, rowY + 2, panelWidth, y - headerHeight - headerHeight / 2 - 14);
        // Shifting the canvas by the scroll offset lets cells keep unscrolled coordinates.
        if(scrollBar != null)
            g.translate(0, -scrollBar.target);
        // With scrolling, only rows from target / rowHeight up to four past (target + 23) /
        // rowHeight are drawn; target 50 draws rows 1 to 4.
        for(int iconIdx = 0; iconIdx < items5.length; iconIdx++)
            if(scrollBar == null || iconIdx / 4 >= scrollBar.target / rowHeight && iconIdx / 4 < (scrollBar.target + rowHeight / 2) / rowHeight + 4)
            {
                // Cell centre; updateHover's hit boxes start at this centre minus rowHeight / 2,
                // so the +2 and +5 must match there.
                int x2 = width + 14 + rowHeight / 2 + iconIdx % 4 * rowHeight + 2;
                int y2 = rowY + rowHeight / 2 + iconIdx / 4 * rowHeight + 5;
                Projectile entry = items5[iconIdx];
                int style = 1;
                int nameColor = 0xff7c573c;
                // Entries with extraFlags 1, and the chosen entry in selection mode, get the green
                // name bar and slot style 2.
                if(entry.extraFlags == 1 || gap == selectMode && gap2 == iconIdx)
                {
                    nameColor = 0xff1fdb46;
                    style = 2;
                }
                InterfaceDrawer.drawSlotButton(g, x2 - rowHeight / 2, y2 - rowHeight / 2, rowHeight - 4, rowHeight - 4, style);
                // Entries with a negative spriteId show only the empty slot.
                if(entry.spriteId >= 0)
                {
                    entry.drawAt(g, x2 + 3, y2 - 8);
                    // extraFlags 2 shows cursorSprite frame 4 in place of the count.
                    if(entry.extraFlags == 2)
                        MessagePanel2.cursorSprite.draw(4, x2 - 9, y2 - 8, 0, 3, g);
                    else
                        Fonts.countFont.drawText(g, (new StringBuffer()).append(entry.extraCount).toString(), x2 - 13, y2 - 12, 2);
                    g.setColor(nameColor);
                    g.fillRoundRect(x2 - rowHeight / 2 + 2, y2 + rowHeight / 2 - 15, rowHeight - 8, 10);
                    Fonts.nameFont.drawText(g, entry.name, x2 - 2, y2 + rowHeight / 2 - 16, 2);
                }
            }

        MainCanvas.beginDraw(g);
        for(int iconIdx = 0; iconIdx < items.size(); iconIdx++)
        {
            Button buttonWidget = (Button)items.get(iconIdx);
            buttonWidget.draw(g, buttonWidget.posX, buttonWidget.posY);
        }
    }

    public final void onUpdate()
    {
        // The scrollbar keeps stepping even while the panel slides out.
        if(scrollBar != null)
            scrollBar.step();
        if(closing)
        {
            slideOut();
            return;
        }
        slideIn();
        if(MainCanvas.canShowTouchUi())
            triggerOption();
        updateHover();
    }

    public final void onClick(int actionId, int value)
    {
        switch(actionId)
        {
        default:
            super.onClick(actionId, value);
            break;

        case 14: // '\016'
            // Mode 0 sends the value at once, without a prompt.
            if(gap == 0)
            {
                CommandSender.getInstance().sendItemChoice((byte)value);
            } else
            if(gap == selectMode)
                if(gap2 >= 0 && gap2 <= items5.length - 1)
                {
                    // The prompt names the chosen entry and the source item, and its confirm
                    // button raises action 16 on this panel.
                    String as[] = {
                        items5[gap2].name, sourceMenu.baseName
                    };
                    ObjectList vector = new ObjectList();
                    vector.add(new Button(GameText.confirmLabel, 16, this));
                    MainCanvas.showPrompt(TextUtil.format(GameText.chooseFromFormat, as), vector, true);
                } else
                {
                    MainCanvas.showInfo(GameText.noBoxItemMessage);
                }
            break;

        case 16: // '\020'
            // Sends the chosen index as a byte, then closes every screen whether or not a source
            // item was set.
            if(sourceMenu != null)
                CommandSender.getInstance().sendShortByteByteAlt(sourceMenu.code, sourceMenu.type, (byte)gap2);
            MainCanvas.closeAllScreens();
            break;
        }
    }

    public final void triggerOption()
    {
        if(scrollBar != null)
        {
            if(MainCanvas.isKeyGroupHeld(1))
            {
                MainCanvas.clearKeyGroup(1);
                // Groups 1 and 3 scroll by one line height and leave the selection alone.
                scrollBar.setPosition(scrollBar.position - MainCanvas.lineHeight);
            } else
            if(MainCanvas.isKeyGroupHeld(3))
            {
                MainCanvas.clearKeyGroup(3);
                scrollBar.setPosition(scrollBar.position + MainCanvas.lineHeight);
            }
        }
        if(gap == selectMode)
        {
            if(MainCanvas.isKeyGroupHeld(0))
            {
                MainCanvas.clearKeyGroup(0);
                // Left steps back through the flat index, so index 8 (row 2, column 0) goes to 7,
                // the end of row 1; from -1 it lands on 0.
                if(gap2 > 0)
                    gap2--;
                if(gap2 == -1)
                    gap2 = 0;
            } else
            if(MainCanvas.isKeyGroupHeld(2))
            {
                MainCanvas.clearKeyGroup(2);
                // Right from -1 also lands on 0, and stops at the last entry.
                if(gap2 < items5.length - 1)
                    gap2++;
            }
        }
        handleExtraInput();
    }

    public final void updateHover()
    {
        if(scrollBar != null)
            scrollBar.updatePrimary();
        if(gap == selectMode)
        {
            // Subtracting the scroll offset maps taps onto the cells draw shows after its
            // translate.
            int listY = height + headerHeight + 10 - (scrollBar != null ? scrollBar.target : 0);
            // Every cell is tested; a tapped cell becomes gap2.
            for(int index = 0; index < items5.length; index++)
                if(MainCanvas.isPointerClickedIn(width + 14 + index % 4 * rowHeight + 2, listY + index / 4 * rowHeight + 5, rowHeight, rowHeight))
                    gap2 = index;
        }

        super.updateHover();
    }
    
    public static void clearStatics()
    {
        selectMode = 0;
    }
}
