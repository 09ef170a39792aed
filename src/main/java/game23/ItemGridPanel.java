/*
 * Shows a scrollable grid of Gear items, `columns` cells wide with cells originX pixels square,
 * keeping the cursor cell in `visibility` and the chosen item in selectedItem. Key moves, pointer
 * presses and reselect requests change `visibility`, and each change calls setItems(loadItems())
 * so the action widgets match the chosen item. onShow runs the scroll bar, idle tooltip and
 * cooldown, and renderIfVisible draws only the rows inside the scrolled clip. Subclasses supply
 * loadItems, createActionButton and the overlay and header hooks, whose base versions return null
 * or draw nothing. Static fields are shared by every instance, and `instance` holds the one built
 * most recently.
 */
package game23;

public class ItemGridPanel extends ItemPanel
{

    /**
     * The list drawn in the grid: the constructor replaces the empty list with the caller's list,
     * and activate swaps in a sorted one when needsReload is set.
     */
    public ObjectList items;
    public ObjectList tooltipItems;
    /**
     * Widgets drawn and updated each tick; setItems clears it and, in touch mode, may replace it
     * with the very list it was passed.
     */
    private ObjectList buttons;
    public Gear selectedItem;
    public static Gear lastSelectedItem;
    /**
     * When set, the next onShow moves the cursor to the slot whose type and itemId match
     * lastSelectedItem, then clears the flag.
     */
    public static boolean reselectPending;
    /**
     * In non-touch mode activate puts the cursor on the first slot only when this equals 'e'.
     */
    public byte pressedKey;
    public Widget actionButton;
    public Widget popupButton;
    public PromptDialog priceInput;
    /**
     * Grid width in cells and the divisor for every row and column calculation, so it must be
     * nonzero while a grid is in use.
     */
    public static int columns;
    public static int cachedRows;
    public ScrollBar scrollBar;
    public ScrollBar2 scrollIndicator;
    public static boolean needsReload;
    /**
     * Counted down by one per onShow while positive, so it settles at zero.
     */
    public int cooldown;
    public static ItemGridPanel instance;

    public static void resetStaticFlags()
    {
        reselectPending = false;
        columns = 5;
        needsReload = false;
    }

    public static void cinitclone()
    {
        IntCollector.collect(97);
        resetStaticFlags();
    }

    /**
     * frameIndex is the slot capacity: it sets the row count and the number of cells framed,
     * independent of how many items the list holds.
     */
    public ItemGridPanel(String s, ObjectList c, int frameIndex, int x)
    {
        items = new ObjectList((byte)0);
        tooltipItems = new ObjectList((byte)0);
        buttons = new ObjectList();
        pressedKey = 0;
        scrollIndicator = new ScrollBar2();
        cooldown = 0;
        instance = this;
        label = s;
        items = c;
        innerWidth = originX * columns;
        // Centers the grid in the panel relative to x, then shifts it 10 pixels right; the grid's
        // width is exactly columns cells.
        buttonX = x + panelWidth / 2 - innerWidth / 2 + 10;
        buttonY = panelTop + 32;
        this.frameIndex = frameIndex;
        // Scroll range is the full grid height minus the visible height: for example frameIndex 12
        // and columns 5 give (11/5+1) = 3 rows, so 3*originX - innerHeight + speed.
        int totalHeight = ((frameIndex - 1) / columns + 1) * originX - innerHeight + speed;
        scrollBar = new ScrollBar(buttonX, buttonY, innerWidth, innerHeight, totalHeight, true);
        // Places the indicator just right of the grid, inset speed/2 from the top, with length
        // innerHeight - 2*speed.
        scrollIndicator.setBounds(buttonX + innerWidth + speed, buttonY + speed / 2, innerHeight - (speed << 1));
    }

    public final void activate()
    {
        idle = false;
        idleTicks = 0;
        // The sort runs once per reload request because the flag is cleared straight after.
        if (needsReload)
        {
            items = Gear.sortItems(items);
            needsReload = false;
        }
        // Touch mode starts with the first slot chosen when there are items; key mode starts with
        // nothing chosen and all widgets cleared.
        if (GameCanvas.isTouchAllowed())
        {
            visibility = 0;
            if (items.size() > 0)
                setItems(loadItems());
        } else
        {
            visibility = -1;
            setItems(null);
            selectedItem = null;
            if (pressedKey == 'e')
            {
                visibility = 0;
                if (items.size() > 0)
                    setItems(loadItems());
            }
        }
    }

    public final void renderIfVisible(ScaledGraphics g)
    {
        GameCanvas.applyCamera(g);
        PanelRenderer.drawCornerFrame(g, buttonX, buttonY, innerWidth, innerHeight - speed, (byte)0, 3);
        g.setClip(buttonX - 1, buttonY + 1, innerWidth + 2, innerHeight - 1 - speed);
        g.translate(buttonX, buttonY);
        // After this shift, cell positions are in whole-grid coordinates and the scroll offset is
        // applied only here.
        g.translate(0, -scrollBar.target);
        for (int index = 0; index < items.size(); index++)
        {
            // Skips rows fully outside the visible band: a row ends at rowTop+originX-2 and starts
            // at rowTop+2; with originX 40 and target 100, row 1 (top 40) ends at 78 and is
            // skipped, while row 2 (top 80) is drawn.
            if (index / columns * originX + originX / 2 + originX / 2 - 2 < scrollBar.target || index / columns * originX + originX / 2 - originX / 2 + 2 > scrollBar.target + (innerHeight - 1 - speed))
                continue;
            Gear item;
            // Types 3, 102 and 103 get a frame behind the icon; type 4 in a kind 0 panel also gets
            // the buff picked by its attackPower.
            if ((item = (Gear)items.get(index)).type == 3 || item.type == 102 || item.type == 103)
                item.drawFrame(g, index % columns * originX + originX / 2, index / columns * originX + originX / 2, originX);
            item.drawIcon(g, index % columns * originX + originX / 2, index / columns * originX + originX / 2, originX);
            if (item.type == 4 && kind == 0)
                BuffTable.getBuff(item.attackPower).draw(g, index % columns * originX + 1, index / columns * originX + 1, originX - 1);
            drawItemOverlay(g, item, index % columns * originX + originX - 1, index / columns * originX + originX - 1);
            // Outlines the cursor cell in white (-1), with a second inner rectangle on larger
            // screens.
            if (visibility == index && Screen2.hasActiveFlag())
            {
                g.setColor(-1);
                g.drawRect(index % columns * originX + 1, index / columns * originX + 1, originX - 2, originX - 2);
                if (!GameCanvas.smallScreen)
                    g.drawRect(index % columns * originX + 2, index / columns * originX + 2, originX - 4, originX - 4);
            }
        }

        // Fills the unused cells of the last row with sprite11: frameIndex 12 and columns 5 fill
        // indices 12 to 14.
        if (frameIndex % columns != 0)
        {
            for (int index = frameIndex; index < frameIndex + (columns - frameIndex % columns); index++)
                g.drawRegion(PanelRenderer.sprite11, 0, 0, originX - 1, originX - 1, 0, index % columns * originX + 1, index / columns * originX + 1, 0);

        }
        g.setColor(-2701384);
        for (int index = 0; index < columns - 1; index++)
        {
            // This local takes the same static originX value as the field, so the spacing is
            // unchanged.
            int originX = ItemPanel.originX;
            g.fillRect(originX + index * originX, 1, 1, originX * ((frameIndex - 1) / columns + 1));
        }

        // Draws rows+1 horizontal lines so both the top and bottom edges of every row are ruled.
        for (int index = 0; index <= (frameIndex - 1) / columns + 1; index++)
            g.fillRect(1, index * originX, innerWidth - 1, 1);

        // Restores the untranslated transform so the panel chrome is drawn in panel coordinates,
        // outside the grid clip.
        GameCanvas.applyCamera(g);
        g.setColor(-9811158);
        g.drawRect(buttonX, buttonY + 2, 0, innerHeight - speed - 4);
        drawHeader(g, originY + 22, panelTop + panelHeight - 22);
        if (Screen2.hasActiveFlag())
        {
            // The indicator appears only when the content is taller than the view.
            if (scrollBar.maxPosition > 0)
                scrollIndicator.draw(g);
            if (idle && selectedItem != null)
            {
                drawItem(g, selectedItem, tooltipItems, posX, posY, false, null, ShopTab.selectedSlot);
                if (popupButton != null)
                    popupButton.drawAt(g, popupButton.x, popupButton.y);
            }
            if (buttons != null && GameCanvas.isIdle())
            {
                for (int index = 0; index < buttons.size(); index++)
                {
                    Widget button = (Widget)buttons.get(index);
                    button.draw(g, button.x, button.y);
                }

            }
            super.renderIfVisible(g);
        }
    }

    public void drawItemOverlay(ScaledGraphics g, Gear item, int x, int y)
    {
    }

    public void drawHeader(ScaledGraphics g, int x, int y)
    {
    }

    public final void onShow()
    {
        // A changed scroll target or an active drag cancels idle; otherwise an existing selection
        // starts the idle countdown that leads to the tooltip.
        int previous = scrollBar.target;
        scrollBar.updateScroll();
        scrollIndicator.update(scrollBar.target, scrollBar.maxPosition);
        if (scrollBar.target != previous || scrollBar.isDragging)
            idle = false;
        else
        if (selectedItem != null)
            triggerIdle();
        // A selection that became hidden is dropped and the cursor is re-clamped and recentred.
        if (selectedItem != null && selectedItem.hidden)
        {
            selectedItem = null;
            scrollToTop();
        }
        if (reselectPending)
        {
            reselectPending = false;
            // Move the selection to the slot holding the last selected item
            if (selectedItem != null && lastSelectedItem != null)
            {
                for (int index = 0; index < items.size(); index++)
                {
                    Gear item;
                    if ((item = (Gear)items.get(index)).type != lastSelectedItem.type || item.itemId != lastSelectedItem.itemId)
                        continue;
                    visibility = index;
                    // onPause swaps selectedItem to the item now under the cursor.
                    onPause();
                    break;
                }

            }
        }
        updateExtra();
        if (cooldown > 0)
            cooldown--;
    }

    public void updateExtra()
    {
    }

    public final void activateSlot()
    {
        boolean flag = false;
        if (GameCanvas.isMoveKeyDown(0))
        {
            // At the left edge, key 0 hands focus away through Screen2.setSelectedFlag instead of
            // moving.
            if (visibility % columns == 0)
            {
                Screen2.setSelectedFlag((byte)0);
            } else
            {
                visibility--;
            }
            GameCanvas.releaseMoveKey(0);
            flag = true;
        } else
        if (GameCanvas.isMoveKeyDown(2))
        {
            // Right has no bound here; scrollToTop clamps it afterwards.
            visibility++;
            GameCanvas.releaseMoveKey(2);
            flag = true;
        } else
        if (GameCanvas.isMoveKeyDown(1))
        {
            if (visibility >= columns)
                visibility -= columns;
            GameCanvas.releaseMoveKey(1);
            flag = true;
        } else
        if (GameCanvas.isMoveKeyDown(3))
        {
            // Down moves only when a full row remains below: with 12 items and 5 columns, slot 6
            // goes to 11, but slot 7 stays.
            if (visibility < items.size() - columns)
                visibility += columns;
            GameCanvas.releaseMoveKey(3);
            flag = true;
        }
        // Each key is released after use, so one press moves one cell, then the cursor is clamped
        // and recentred.
        if (flag)
            scrollToTop();
        super.activateSlot();
        refreshSlots();
    }

    public final void updateSlots()
    {
        scrollBar.handleDrag();
        if (GameCanvas.isPressed(buttonX, buttonY, innerWidth, innerHeight))
        {
            // Column comes from x, row from y plus the scroll offset: with originX 40, 5 columns,
            // the pointer 90 right and 50 down, and target 40, this gives column 2, row 2, index
            // 12.
            int index = (GameCanvas.pointerX - buttonX) / originX + (GameCanvas.pointerY - buttonY + scrollBar.target) / originX * columns;
            int count = items.size();
            if (index >= 0 && index < count)
            {
                GameCanvas.releaseActive = false;
                // Pressing the cell already under the cursor fires actionButton; any other item
                // cell moves the cursor and reloads its widgets.
                if (index == visibility)
                {
                    (new StringBuffer("menu perform id ")).append(visibility);
                    actionButton.activate();
                } else
                {
                    idle = false;
                    visibility = index;
                    setItems(loadItems());
                }
                if (!Screen2.hasActiveFlag())
                    Screen2.setSelectedFlag((byte)1);
            } else
            {
                // A press inside the grid but past the last item clears the selection and all
                // widgets.
                selectedItem = null;
                idle = false;
                visibility = -1;
                setItems(null);
            }
        }
        if (buttons != null)
        {
            for (int i = 0; i < buttons.size(); i++)
                ((Widget)buttons.get(i)).update();

        }
        if (idle && popupButton != null)
            popupButton.update();
        super.updateSlots();
    }

    public ObjectList loadItems()
    {
        return null;
    }

    public final void setItems(ObjectList list)
    {
        moveImages = null;
        otherImages = null;
        // Slots are cleared before the null check, so null leaves the item with no widgets.
        buttons.clear();
        if (list == null)
            return;
        Widget button;
        if ((button = createActionButton()) != null)
            list.add(button);
        // With more than two entries only actionButton is shown, and the list itself is not
        // displayed.
        if (list.size() > 2)
        {
            if (GameCanvas.touchEnabled)
            {
                actionButton = PanelRenderer.positionSlot(actionButton, 0);
                buttons.add(actionButton);
                topBars = actionButton;
            } else
            {
                otherImages = actionButton;
            }
            return;
        }
        if (GameCanvas.touchEnabled)
        {
            // The passed list becomes buttons, so the next setItems clears that same list object.
            buttons = list;
            for (int i = 0; i < buttons.size(); i++)
            {
                Widget slot = PanelRenderer.positionSlot((Widget)buttons.get(i), i);
                if (i == 0)
                    topBars = slot;
                if (i == 1)
                    pvpBars = slot;
            }

        } else
        {
            for (int i = 0; i < list.size(); i++)
            {
                Widget slot = (Widget)list.get(i);
                if (i == 0)
                    otherImages = slot;
                if (i == 1)
                    moveImages = slot;
            }

        }
    }

    public Widget createActionButton()
    {
        return null;
    }

    public final void onIdleTimeout()
    {
        // Anchors the tooltip right of the panel, just below the cursor's row and corrected for
        // scrolling: buttonY + (row+1)*originX - target + 4.
        positionAt(selectedItem, buttonX + panelWidth, buttonY + (visibility / columns + 1) * originX - scrollBar.target + 4);
        if (GameCanvas.touchEnabled)
            afterDraw();
    }

    public void afterDraw()
    {
    }

    public final void onPause()
    {
        Gear item;
        // Only replaces an existing selection, so onPause never makes a first selection.
        if ((item = (Gear)items.get(visibility)) != null && selectedItem != null && item != selectedItem)
        {
            selectedItem = item;
            idle = false;
        }
    }

    public final void scrollToTop()
    {
        idle = false;
        visibility = PanelRenderer.clampIndex(visibility, items.size() - 1, false);
        // Centres the cursor row: visibility 7, columns 5, originX 40 and innerHeight 120 give
        // (1+1)*40 - 60 = 20.
        scrollBar.setPosition((visibility / columns + 1) * originX - innerHeight / 2);
        // Widgets are reloaded only when a cursor cell exists after clamping.
        if (visibility >= 0)
            setItems(loadItems());
    }

    public static void clears()
    {
        lastSelectedItem = null;
        reselectPending = false;
        // After this columns is 0, so resetStaticFlags must run again before any grid divides by
        // it.
        columns = 0;
        cachedRows = 0;
        needsReload = false;
        instance = null;
    }

    static 
    {
        Static.regClass(80);
        cinitclone();
    }
}
