/*
 * Shows a scrollable list of NameTag rows, each with an icon, name, count and a status line. open
 * adopts a caller's list into the static items field, sizes and centres the panel, and builds a
 * close button plus a receive button. Selecting a modeFirst row shows the receive button, which
 * sends the row index as one byte; tapping such a row sends it at once. tick runs scroll physics,
 * then pointer input, then key input. drawAll draws the rows through a clipped, scroll-shifted
 * canvas and then the buttons on top.
 */
package game20;

public final class ItemMenu extends Dialog
{
    /**
     * Receive button with action 13. refreshFocus adds it to children only while the selected row
     * is of kind modeFirst.
     */
    private ActionButton closeButton;
    /**
     * Static, so every instance shares it. open replaces it, resetItems sets an empty list and
     * clears sets null; every draw and input method reads it.
     */
    public static ObjectList items;

    public ItemMenu()
    {
    }

    public final void open(String s, ObjectList objectlist)
    {
        // Empties the previously held list, then keeps the caller's list by reference.
        items.clear();
        items = objectlist;
        width = 260;
        height = 180;
        // The size is capped to the screen, with 26 pixels of height held back. On a 320-high
        // screen the 180 stays, and centerY = 160 - 90 + 13 = 83, which moves the box down by half
        // of that reserve.
        if(width > GameCanvas.screenWidth)
            width = GameCanvas.screenWidth;
        if(height > GameCanvas.screenHeight - 26)
            height = GameCanvas.screenHeight - 26;
        centerX = GameCanvas.screenWidth / 2 - width / 2;
        centerY = GameCanvas.screenHeight / 2 - height / 2 + 13;
        optionHeight = 46;
        headerText = s;
        // The scroll range is total row height minus the visible list height. For example, five
        // rows give 5 * 46 - (180 - 60) = 110.
        scrollBar = new Scroller(centerX, centerY + 38, width, height - 40, objectlist.size() * optionHeight - (height - 60), false);
        closeButton = new ActionButton(GameText.receiveGiftLabel, 13, this);
        closeButton = PanelRenderer.placeWidget(closeButton, 0);
        primaryWidget = new ActionButton(GameText.closeLabel, -1, this);
        // Outside keyboard mode, the close button docks in slot 2 and row 0 starts selected, so
        // refreshFocus can show the receive button for it. In keyboard mode it becomes an icon
        // right of the panel, and selection starts at 0 only with pointer input.
        if(!MainCanvas.keyboardMode)
        {
            selectedIndex = 0;
            baseButton = primaryWidget;
            primaryWidget = PanelRenderer.placeWidget(primaryWidget, 2);
            refreshFocus();
        } else
        {
            if(MainCanvas.usesPointerInput())
                selectedIndex = 0;
            else
                selectedIndex = -1;
            primaryWidget.setup(centerX + width / 2 + 72, centerY - 14, BattlePanel.closeIcon, "");
            // Without frame sprites, the icon moves down 19 pixels, the same shift drawAll gives
            // the header.
            if(PanelRenderer.frameSprites == null)
                primaryWidget.anchorY += 19;
        }
        hoverButton = primaryWidget;
        children.add(primaryWidget);
    }

    /**
     * The action codes come from the buttons built in open: -1 closes the menu and 13 sends the
     * selected index. Any other code does nothing.
     */
    public final void onMouseUp(int i, int j)
    {
        switch(i)
        {
        case -1: 
            MainCanvas.closeMenu();
            break;

        case 13:
            // The cast keeps only the low 8 bits, so an index above 127 is sent as a negative
            // byte.
            PacketSender2.getInstance().sendOneByte((byte)selectedIndex);
            break;
        }
    }

    public final void drawAll(Painter g)
    {
        PanelRenderer.drawFramedPanel(g, centerX, centerY, width, height, 0);
        if(PanelRenderer.frameSprites == null)
            PanelRenderer.drawTextWithOutline(g, headerText, centerX + width / 2, centerY, 2, 0, 8);
        else
            PanelRenderer.drawTextWithOutline(g, headerText, centerX + width / 2, centerY - 19, 2, 0, 8);
        int x = centerX + 30;
        int y = centerY + 38;
        int innerWidth = width - 60;
        // From here on, rows are drawn at unscrolled positions. clipToList shifts the canvas up by
        // the scroll position and clips it to the list box.
        clipToList(g);
        for (int j = 0; j < items.size(); j++) {
            g.setColor(-6124184);
            if (selectedIndex == j) {
                g.setColor(-4948685);
                // A selected row gets a one-pixel border in another colour around the fill below
                // it.
                g.fillRect(x - 1, y + 5 - 1, innerWidth + 2, optionHeight - 10 + 2);
                g.setColor(-2044008);
            }
            g.fillRect(x, y + 5, innerWidth, optionHeight - 10);
            g.drawImage(PanelRenderer.slotBackground, x + 2 + 16, y + optionHeight / 2, 3);
            FrameRef frame;
            NameTag itemData;
            short iconId = (itemData = (NameTag) items.get(j)).code;
            // Rows of kind modeNone use icon 19 instead of their own code, and further down a
            // fixed label replaces the name and count.
            if (itemData.kind == NameTag.modeNone) iconId = 19;
            if ((frame = ImageLoader.getFrame(iconId, ImageLoader.sheetId, (short) 9000)).sprite != null) {
                g.drawImage(frame.sprite, x + 2 + 16, y + optionHeight / 2, 3);
            }
            g.setColor(-3561096);
            if (selectedIndex == j) g.setColor(-595792);
            g.fillRect(x + 40, y + 5 + 4, innerWidth - 44, 12);
            if (itemData.kind == NameTag.modeNone) {
                Fonts.nameFont.drawText(g, GameText.finalAchievementLabel, x + 42, y + 9, 0);
            } else {
                Fonts.nameFont.drawText(g, itemData.name, x + 42, y + 9, 0);
                // The count is shown right-aligned as height/width, for example 3/10.
                Fonts.FontRenderer.drawText(g, new StringBuffer(String.valueOf(itemData.height)).append("/").append(itemData.width).toString(), x + innerWidth - 6, y + 9, 1);
            }
            // The second line is drawn only when its baseline, y + 24 after the scroll shift, lies
            // between 2 pixels above the list top and height - 70 below that point. Rows partly
            // scrolled out lose it.
            if (-scrollBar.targetPosition + y + 12 + 12 > centerY + 38 - 2 && -scrollBar.targetPosition + y + 12 + 12 < centerY + 38 - 2 + height - 70) {
                if (itemData.lineCount > 0 && itemData.kind == 0) {
                    // scrolling text, clipped to the name bar
                    g.setClipRect(x + 40, y + 5 + 12, innerWidth - 44, 20);
                    // The text slides left one pixel per frame, by up to lineCount - 1 pixels,
                    // then snaps back. With lineCount 50 at frame 120 it sits 20 pixels left of x
                    // + 55.
                    Fonts.FontRenderer.drawText(g, itemData.text, (x + 55) - MainCanvas.frameCounter % itemData.lineCount, y + 12 + 12, 0);
                    // Puts the list clip back after the narrow clip used for the sliding text.
                    clipToList(g);
                } else if (itemData.kind == NameTag.modeFirst) {
                    // The badge sheet holds 28x15 cells stacked by kind: offset 0 for modeFirst,
                    // 15 for modeSecond and 30 for modeNone.
                    g.drawRegion(PanelRenderer.badgeSheet, 0, 0, 28, 15, 0, (x + innerWidth) - 20, y + 30, 3);
                    Fonts.labelFont.drawText(g, GameText.receiveGiftLabel, (x + innerWidth) - 30, y + 25, 1);
                } else if (itemData.kind == NameTag.modeSecond) {
                    g.drawRegion(PanelRenderer.badgeSheet, 0, 15, 28, 15, 0, (x + innerWidth) - 20, y + 30, 3);
                    Fonts.statusFont.drawText(g, GameText.alreadyReceivedLabel, (x + innerWidth) - 30, y + 25, 1);
                } else if (itemData.kind == NameTag.modeNone) {
                    g.drawRegion(PanelRenderer.badgeSheet, 0, 30, 28, 15, 0, (x + innerWidth) - 20, y + 30, 3);
                    Fonts.statusFont.drawText(g, GameText.lockLabel, (x + innerWidth) - 30, y + 25, 1);
                } else {
                    Fonts.FontRenderer.drawText(g, itemData.text, x + 42, y + 12 + 12, 0);
                }
            }
            y += optionHeight;
            // A separator goes between rows, with none after the last.
            if (j < items.size() - 1) {
                g.setColor(-2573687);
                g.fillRect(x + 6, y - 1, innerWidth - 12, 2);
            }
        }

        // The buttons are drawn after the list clip is reset, so they are not clipped to the list
        // box.
        MainCanvas.resetClip(g);
        if(children != null)
        {
            for(int k = 0; k < children.size(); k++)
            {
                ActionButton actionbutton;
                (actionbutton = (ActionButton)children.get(k)).draw(g, actionbutton.anchorX, actionbutton.anchorY);
            }

        }
    }

    /**
     * Clips to the list box widened by 2 pixels on each side, and shifts drawing up by the scroll
     * position.
     */
    private void clipToList(Painter g)
    {
        MainCanvas.resetClip(g);
        g.setClipRect(centerX + 30 - 2, centerY + 38 - 2, width - 60 + 4, height - 60);
        g.translate(0, -scrollBar.targetPosition);
    }

    public final void tick()
    {
        scrollBar.stepPhysics();
        updateHover();
        activateShortcut();
        // In keyboard mode, a far pointer move drops the key selection.
        if(MainCanvas.keyboardMode && MainCanvas.pointerMovedFar && selectedIndex != -1)
            selectedIndex = -1;
    }

    public final void updateHover()
    {
        scrollBar.updateOnTick();
        // The row comes from the pointer position plus the scroll. With y = 121, pointerY 200 and
        // scroll 50, row = (200 - 121 + 50) / 46 = 2.
        if(MainCanvas.pointerReleased && items.size() > 0)
        {
            int x = centerX + 30;
            int y = centerY + 38;
            if(MainCanvas.isPointerInside(x, y, width - 60, height - 60))
            {
                int row;
                if((row = (MainCanvas.pointerY - y + scrollBar.targetPosition) / optionHeight) >= 0 && row < items.size())
                {
                    int clicked = row;
                    // Tapping a modeFirst row sends its index immediately, without waiting for the
                    // receive button.
                    if(((NameTag)items.get(clicked)).kind == NameTag.modeFirst)
                        PacketSender2.getInstance().sendOneByte((byte)clicked);
                    selectedIndex = row;
                }
                // The release flag is cleared for any tap inside the list box, even one below the
                // last row.
                MainCanvas.pointerReleased = false;
            }
        }
        super.updateHover();
    }

    public final void activateShortcut()
    {

        boolean flag = false;
        // Key 1 moves the selection up and key 3 moves it down. Each key is consumed so it acts
        // only once.
        if(MainCanvas.wasKeyPressed(1))
        {
            selectedIndex--;
            MainCanvas.consumeKey(1);
            flag = true;
        } else
        if(MainCanvas.wasKeyPressed(3))
        {
            selectedIndex++;
            MainCanvas.consumeKey(3);
            flag = true;
        }
        if(flag)
        {
            // The new index goes through clampOrWrap with size - 1 as the bound, then the buttons
            // are rebuilt. With pointer input the row is scrolled to mid-view: index 3 gives 4 *
            // 46 - 60 = 124.
            selectedIndex = PanelRenderer.clampOrWrap(selectedIndex, items.size() - 1, false);
            refreshFocus();
            if(MainCanvas.usesPointerInput())
                scrollBar.setPosition((selectedIndex + 1) * optionHeight - (height - 60) / 2);
        }
        updateWidgets();
        if(!MainCanvas.keyboardMode)
            updateInputBase();
    }

    /**
     * Rebuilds children from scratch, always ending with primaryWidget. An out-of-range selection
     * leaves focusButton and activeButton unchanged.
     */
    private void refreshFocus()
    {
        children.clear();
        if(selectedIndex >= 0 && selectedIndex < items.size())
        {
            if(((NameTag)items.get(selectedIndex)).kind == NameTag.modeFirst)
            {
                focusButton = closeButton;
                activeButton = closeButton;
                children.add(closeButton);
            } else
            {
                focusButton = null;
                activeButton = null;
            }
        }
        children.add(primaryWidget);
    }

    /**
     * Gives the shared field an empty list so clear and size work before any open.
     */
    public static void resetItems()
    {
        items = new ObjectList((byte)0);
    }

    public static void clears()
    {
        items = null;
    }

    public static void cinitclone()
    {
        IdRegistry.register(40);
        resetItems();
    }

    static 
    {
        // Class loading registers the class, registers id 40 and creates the empty list.
        Static.regClass(1);
        cinitclone();
    }
}
