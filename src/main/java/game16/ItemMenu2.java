/*
 * scrollable grid of items, columns cells wide with each cell panelX pixels square, plus a cursor
 * in state (-1 when nothing is picked) and a detail popup for the item in selected. The
 * constructor fixes the grid geometry and scroll range from the slot count. open() resets the
 * cursor, onUpdate handles pointer taps, onHide handles direction keys, and onShow steps the
 * scroll spring, pending selection and popup fade. Cursor moves end in scrollToCursor or
 * setItems(loadItems()), which rebuild the action widgets for the item under the cursor.
 * Subclasses supply loadItems, createDefaultItem and the empty hooks; the statics are shared by
 * every instance.
 */
package game16;

public class ItemMenu2 extends MenuPanel
{
    public ItemMenu2(String heading, ItemList entries, int count, int x)
    {
        // registers the newest instance in the static current, which clears() sets back to null
        ItemMenu2.current = this;
        label = heading;
        items = entries;
        buttonWidth = MenuPanel.panelX * ItemMenu2.columns;
        buttonX = x + MenuPanel.panelWidth / 2 - buttonWidth / 2 + 10;
        buttonY = MenuPanel.panelY + 32;
        counter = count;
        // scroll range is the grid's full height minus the visible height plus cursorSpeed, with
        // rows = (count - 1) / columns + 1. So 12 slots at 5 columns give 3 rows, and with panelX
        // 30, buttonHeight 80 and cursorSpeed 4 the range is 3 * 30 - 80 + 4 = 14. A count of 0
        // still counts as one row because Java truncates -1 / 5 to 0
        int scrollRange = ((count - 1) / ItemMenu2.columns + 1) * MenuPanel.panelX - buttonHeight + cursorSpeed;
        scroll = new Slider(buttonX, buttonY, buttonWidth, buttonHeight, scrollRange, true);
        // the scroll bar sits cursorSpeed pixels right of the grid, starts half of cursorSpeed
        // below its top and is 2 * cursorSpeed shorter than it
        scrollBar.setBounds(buttonX + buttonWidth + cursorSpeed, buttonY + cursorSpeed / 2, buttonHeight - (cursorSpeed << 1));
    }

    public final void open()
    {
        hidden = false;
        fadeTimer = 0;
        // the flag is static, so only the first menu opened after it is set re-sorts its list
        if (ItemMenu2.refreshPending)
        {
            items = Item.sortItems(items);
            ItemMenu2.refreshPending = false;
        }

        // touch input starts with the first cell focused and its actions loaded. Key input starts
        // with no cursor, unless keyCode is 101, which takes the same path as touch
        if (GameCanvas2.canUseTouch())
        {
            state = 0;

            if (items.size() > 0)
            {
                setItems(loadItems());
            }
        }
        else
        {
            state = -1;
            setItems((ItemList)null);
            selected = null;

            if (keyCode == 101)
            {
                state = 0;

                if (items.size() > 0)
                {
                    setItems(loadItems());
                }
            }
        }
    }

    public final void paint(Painter g)
    {
        GameCanvas2.setClipToScreen(g);
        Draw.drawPanel(g, buttonX, buttonY, buttonWidth, buttonHeight - cursorSpeed, (byte)0, 3);
        g.setClip(buttonX - 1, buttonY + 1, buttonWidth + 2, buttonHeight - 1 - cursorSpeed);
        g.translate(buttonX, buttonY);
        g.translate(0, -scroll.target);

        // coordinates below are in grid space because the translates put cell 0 at the origin
        // shifted by the scroll offset. Cell i sits at column i % columns and row i / columns
        for (int i = 0; i < items.size(); ++i)
        {
            // rows wholly outside the visible strip are skipped. With panelX 30 and scroll.target
            // 40, row 0 fails the bottom test (28 < 40) while row 1 passes (30 + 28 = 58)
            if (i / ItemMenu2.columns * MenuPanel.panelX + MenuPanel.panelX / 2 + MenuPanel.panelX / 2 - 2 >= scroll.target && i / ItemMenu2.columns * MenuPanel.panelX + MenuPanel.panelX / 2 - MenuPanel.panelX / 2 + 2 <= scroll.target + (buttonHeight - 1 - cursorSpeed))
            {
                Item item;

                // items in categories 3, 102 and 103 get their sprite drawn under the icon
                if ((item = (Item)items.get(i)).category == 3 || item.category == 102 || item.category == 103)
                {
                    item.drawSprite(g, i % ItemMenu2.columns * MenuPanel.panelX + MenuPanel.panelX / 2, i / ItemMenu2.columns * MenuPanel.panelX + MenuPanel.panelX / 2, MenuPanel.panelX);
                }

                item.drawIcon(g, i % ItemMenu2.columns * MenuPanel.panelX + MenuPanel.panelX / 2, i / ItemMenu2.columns * MenuPanel.panelX + MenuPanel.panelX / 2, MenuPanel.panelX);

                if (item.category == 4 && kind == 0)
                {
                    // countdown overlay, chosen by the item's power, only for category 4 in menus
                    // whose kind is 0
                    CountdownIcon.getIcon(item.power).draw(g, i % ItemMenu2.columns * MenuPanel.panelX + 1, i / ItemMenu2.columns * MenuPanel.panelX + 1, MenuPanel.panelX - 1);
                }

                // subclass decorations are anchored at the cell's bottom-right corner
                drawItemExtras(g, item, i % ItemMenu2.columns * MenuPanel.panelX + MenuPanel.panelX - 1, i / ItemMenu2.columns * MenuPanel.panelX + MenuPanel.panelX - 1);

                // the cursor frame appears only while this screen holds the active selection;
                // screens that are not small get a second, inner outline
                if (state == i && Screen2.hasActiveSelection())
                {
                    g.setColor(-1);
                    g.drawRect(i % ItemMenu2.columns * MenuPanel.panelX + 1, i / ItemMenu2.columns * MenuPanel.panelX + 1, MenuPanel.panelX - 2, MenuPanel.panelX - 2);

                    if (!GameCanvas2.smallScreen)
                    {
                        g.drawRect(i % ItemMenu2.columns * MenuPanel.panelX + 2, i / ItemMenu2.columns * MenuPanel.panelX + 2, MenuPanel.panelX - 4, MenuPanel.panelX - 4);
                    }
                }
            }
        }

        // fill the rest of the last row with empty slots
        if (counter % ItemMenu2.columns != 0)
        {
            // counter is the slot count given to the constructor, not items.size(), so 12 slots at
            // 5 columns fill slots 12 to 14
            for (int i = counter; i < counter + (ItemMenu2.columns - counter % ItemMenu2.columns); ++i)
            {
                g.drawRegion(Draw.emptySlot, 0, 0, MenuPanel.panelX - 1, MenuPanel.panelX - 1, 0, i % ItemMenu2.columns * MenuPanel.panelX + 1, i / ItemMenu2.columns * MenuPanel.panelX + 1, 0);
            }
        }

        g.setColor(-2701384);

        for (int i = 0; i < ItemMenu2.columns - 1; ++i)
        {
            int step = MenuPanel.panelX;
            // columns - 1 vertical dividers at multiples of panelX, each spanning every row
            g.fillRect(step + i * step, 1, 1, MenuPanel.panelX * ((counter - 1) / ItemMenu2.columns + 1));
        }

        // the <= bound draws rows + 1 horizontal lines so both the top and bottom edges close; 12
        // slots give 4 lines
        for (int i = 0; i <= (counter - 1) / ItemMenu2.columns + 1; ++i)
        {
            g.fillRect(1, i * MenuPanel.panelX, buttonWidth - 1, 1);
        }

        // clip and translation are reset before drawing outside the grid
        GameCanvas2.setClipToScreen(g);
        g.setColor(-9811158);
        g.drawRect(buttonX, buttonY + 2, 0, buttonHeight - cursorSpeed - 4);
        drawOverlay(g, MenuPanel.screenX + 22, MenuPanel.panelY + MenuPanel.panelHeight - 22);

        // the scroll bar, popup, overlay widgets and the base panel's drawing all wait for the
        // active selection
        if (Screen2.hasActiveSelection())
        {
            if (scroll.maxValue > 0)
            {
                scrollBar.draw(g);
            }

            // the detail popup is drawn only while hidden is true; scrolling, cursor moves and
            // open() set it back to false
            if (hidden && selected != null)
            {
                drawItem(g, selected, detailItems, popupX, popupY, false, null, ShopPanel.selectedAmount);

                if (hintButton != null)
                {
                    hintButton.drawWithOffset(g, hintButton.posX, hintButton.posY);
                }
            }

            if (overlays != null && GameCanvas2.isFree())
            {
                for (int i = 0; i < overlays.size(); ++i)
                {
                    Widget widget;
                    (widget = (Widget)overlays.get(i)).draw(g, widget.posX, widget.posY);
                }
            }

            super.paint(g);
        }
    }

    /**
     * hook for subclasses, empty here, called once per visible cell with the cell's bottom-right
     * corner
     */
    public void drawItemExtras(Painter p, Item item, int x, int y)
    {
    }

    /**
     * hook for subclasses, given a point near the panel's bottom-left
     */
    public void drawOverlay(Painter p, int x, int y)
    {
    }

    public final void onShow()
    {
        // comparing against the old target tells whether the spring moved the grid on this step
        int oldTarget = scroll.target;
        scroll.applySpring();
        scrollBar.setProgress(scroll.target, scroll.maxValue);

        // while the grid moves or is dragged the popup stays hidden; only a still grid with a
        // selected item lets tickFade run
        if (scroll.target != oldTarget || scroll.active)
        {
            hidden = false;
        }
        else if (selected != null)
        {
            tickFade();
        }

        if (selected != null)
        {
            // an item whose own selected flag is set leaves the detail view, and the cursor is
            // re-clamped and scrolled into view
            if (selected.selected)
            {
                selected = null;
                scrollToCursor();
            }
        }

        // move the cursor to the item that was requested for selection
        if (ItemMenu2.selectPending)
        {
            // the request is consumed even when nothing is selected or nothing matches, so it
            // never carries over to a later call
            ItemMenu2.selectPending = false;

            if (this.selected != null && ItemMenu2.pendingSelect != null)
            {
                Item item;

                for (int i = 0; i < this.items.size(); ++i)
                {
                    // matching is by category and key, not object identity, and the first match
                    // wins
                    if ((item = (Item)this.items.get(i)).category == ItemMenu2.pendingSelect.category && item.key == ItemMenu2.pendingSelect.key)
                    {
                        this.state = i;
                        this.onPress();
                        break;
                    }
                }
            }
        }

        onUpdate4();

        // cooldown counts down once per call and stops at 0
        if (cooldown > 0)
        {
            --cooldown;
        }
    }

    public void onUpdate4()
    {
    }

    public final void onHide()
    {
        boolean moved = false;

        // only one direction is handled per call, and its held key is cleared so a press moves the
        // cursor once. Direction 0 at the first column hands focus out through Screen2 instead of
        // wrapping
        if (GameCanvas2.isDirectionKeyHeld(0))
        {
            if (state % ItemMenu2.columns == 0)
            {
                Screen2.setSelectedValue((byte)0);
            }
            else
            {
                --state;
            }

            GameCanvas2.clearDirectionKeys(0);
            moved = true;
        }
        else if (GameCanvas2.isDirectionKeyHeld(2))
        {
            // no upper bound here; going past the last item is left to the Draw.clampIndex call in
            // scrollToCursor
            ++state;
            GameCanvas2.clearDirectionKeys(2);
            moved = true;
        }
        else if (GameCanvas2.isDirectionKeyHeld(1))
        {
            // the cursor stays put on the first row
            if (state >= ItemMenu2.columns)
            {
                state -= ItemMenu2.columns;
            }

            GameCanvas2.clearDirectionKeys(1);
            moved = true;
        }
        else if (GameCanvas2.isDirectionKeyHeld(3))
        {
            // moves down only while a full row's step stays inside the list: with 12 items and 5
            // columns, 6 goes to 11 but 7 stays
            if (state < items.size() - ItemMenu2.columns)
            {
                state += ItemMenu2.columns;
            }

            GameCanvas2.clearDirectionKeys(3);
            moved = true;
        }

        if (moved)
        {
            scrollToCursor();
        }

        super.onHide();
        afterKeyInput();
    }

    public final void onUpdate()
    {
        scroll.updateTick();

        if (GameCanvas2.isPointerClicked(buttonX, buttonY, buttonWidth, buttonHeight))
        {
            // grid cell under the pointer, taking the scroll offset into account
            int index = (GameCanvas2.pointerX - buttonX) / MenuPanel.panelX + (GameCanvas2.pointerY - buttonY + scroll.target) / MenuPanel.panelX * ItemMenu2.columns;
            // for example, with panelX 30, scroll.target 40 and the pointer 65 right of and 20
            // below the grid origin, the column is 2, the row is (20 + 40) / 30 = 2, and the index
            // is 12
            int count = items.size();

            if (index >= 0 && index < count)
            {
                GameCanvas2.pointerClicked = false;

                // tapping the focused cell again runs its menu button; tapping another cell moves
                // the cursor there and rebuilds the action widgets
                if (index == state)
                {
                    new StringBuffer("menu perform id ").append(state);
                    menuButton.activate();
                }
                else
                {
                    hidden = false;
                    state = index;
                    setItems(loadItems());
                }

                if (!Screen2.hasActiveSelection())
                {
                    Screen2.setSelectedValue((byte)1);
                }
            }
            else
            {
                // a tap inside the grid but past the last item clears the cursor, selection and
                // action widgets
                selected = null;
                hidden = false;
                state = -1;
                setItems((ItemList)null);
            }
        }

        if (overlays != null)
        {
            for (int i = 0; i < overlays.size(); ++i)
            {
                ((Widget)overlays.get(i)).handleInput();
            }
        }

        // the hint button only takes input while the popup is shown
        if (hidden && hintButton != null)
        {
            hintButton.handleInput();
        }

        super.onUpdate();
    }

    public ItemList loadItems()
    {
        return null;
    }

    public final void setItems(ItemList items)
    {
        // action widgets are rebuilt from scratch, with the key slots and overlays emptied first,
        // so passing null just clears them
        moveImages = null;
        this.otherImages = null;
        overlays.clear();

        if (items == null)
        {
            return;
        }

        Widget widget;

        // the subclass default widget is appended to the caller's list before the list is counted
        if ((widget = createDefaultItem()) != null)
        {
            items.add(widget);
        }

        // more than two actions collapse into the single menuButton; on pointer devices it becomes
        // the only overlay and the primary button
        if (items.size() > 2)
        {
            if (GameCanvas2.hasPointerEvents)
            {
                this.menuButton = Draw.styleButton(this.menuButton, 0);
                overlays.add(this.menuButton);
                this.primaryButton = this.menuButton;
            }
            else
            {
                this.otherImages = this.menuButton;
            }
        }
        else if (GameCanvas2.hasPointerEvents)
        {
            // with two or fewer actions on a pointer device the given list itself becomes
            // overlays, so the next call's overlays.clear() empties that list
            this.overlays = items;

            for (int i = 0; i < this.overlays.size(); ++i)
            {
                Widget widget2 = Draw.styleButton((Widget)this.overlays.get(i), i);

                if (i == 0)
                {
                    this.primaryButton = widget2;
                }

                if (i == 1)
                {
                    this.pvpBars = widget2;
                }
            }
        }
        else
        {
            // key input maps the first action to otherImages and the second to moveImages
            for (int i = 0; i < items.size(); ++i)
            {
                Widget widget2 = (Widget)items.get(i);

                if (i == 0)
                {
                    this.otherImages = widget2;
                }

                if (i == 1)
                {
                    this.moveImages = widget2;
                }
            }
        }
    }

    public Widget createDefaultItem()
    {
        return null;
    }

    public final void onFadeDone()
    {
        // the popup goes panelWidth right of the grid's left edge, just under the cursor's row.
        // Cursor 7 at 5 columns is row 1, so the popup is placed 2 * panelX - scroll.target + 4
        // below buttonY
        placePopup(selected, buttonX + MenuPanel.panelWidth, buttonY + (state / ItemMenu2.columns + 1) * MenuPanel.panelX - scroll.target + 4);

        if (GameCanvas2.hasPointerEvents)
        {
            afterDraw();
        }
    }

    public void afterDraw()
    {
    }

    public final void onPress()
    {
        Item item;

        // the selection only switches while an item is already selected and differs, and the popup
        // is hidden on a switch
        if ((item = (Item)items.get(state)) != null && selected != null && item != selected)
        {
            selected = item;
            hidden = false;
        }
    }

    public final void scrollToCursor()
    {
        hidden = false;
        // after clamping to the last item index, the scroll centres the cursor's row: cursor 12
        // with panelX 30 and buttonHeight 80 gives 3 * 30 - 40 = 50
        state = Draw.clampIndex(state, items.size() - 1, false);
        scroll.setValue((state / ItemMenu2.columns + 1) * MenuPanel.panelX - buttonHeight / 2);

        // only a cursor at 0 or above loads actions
        if (state >= 0)
        {
            setItems(loadItems());
        }
    }

    /**
     * sets every static to zero or null, including columns
     */
    public static void clears()
    {
        ItemMenu2.pendingSelect = null;
        ItemMenu2.selectPending = false;
        ItemMenu2.columns = 0;
        ItemMenu2.gridRows = 0;
        ItemMenu2.refreshPending = false;
        ItemMenu2.current = null;
    }

    /**
     * checked only by open(), where 101 gives key input a focused first cell
     */
    public byte keyCode = 0;
    public ItemList items = new ItemList((byte)0);
    /**
     * detail list handed to drawItem when the popup is drawn
     */
    public ItemList detailItems = new ItemList((byte)0);
    public Item selected;
    public Widget menuButton;
    public Widget hintButton;
    public MessageDialog inputField;
    public Slider scroll;
    public ProgressBar scrollBar = new ProgressBar();
    public int cooldown = 0;
    /**
     * pendingSelect with selectPending forms a static request that onShow fulfils by category and
     * key
     */
    public static Item pendingSelect;
    public static boolean selectPending = false;
    /**
     * grid width in cells, used as a divisor in the constructor and in every index calculation, so
     * it must be non-zero when those run
     */
    public static int columns = 5;
    public static int gridRows = 0;
    /**
     * static request to re-sort items at the next open()
     */
    public static boolean refreshPending = false;
    /**
     * widgets drawn and polled over the grid; setItems may replace this list with the one it was
     * given
     */
    private ItemList overlays = new ItemList();
    public static ItemMenu2 current;

    static
    {
        // the static block registers the class and applies the defaults through cinitclone
        Static.regClass(80);
        ItemMenu2.cinitclone();
    }

    /**
     * restores columns to 5 and both flags, leaving pendingSelect, gridRows and current untouched
     */
    public static void resetDefaults()
    {
        ItemMenu2.selectPending = false;
        ItemMenu2.columns = 5;
        ItemMenu2.refreshPending = false;
    }

    public static void cinitclone()
    {
        Loader.addValue(97);
        ItemMenu2.resetDefaults();
    }
}
