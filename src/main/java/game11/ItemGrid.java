/*
 * Shows a scrollable grid of items inside a panel, `columns` cells per row, each cell a square of
 * screenX pixels, and keeps the chosen cell index in `status`, with -1 meaning none. Key presses
 * in triggerOption and pointer taps in updateHover move `status`. clampSelection or setItems3 then
 * rebuild the action buttons from the loadItems hook. draw paints the cells shifted by the
 * scrollbar's target. onUpdate advances scrolling and can move the selection back onto a saved
 * item. Static fields hold the column count and flags shared by all grids, and `current` points at
 * the grid constructed last.
 */
package game11;

public class ItemGrid extends InfoPanel {
    /**
     * Items drawn in the grid; the constructor replaces it with the given list, and open may
     * replace it with the result of Item.sortItems.
     */
    public ObjectList items = new ObjectList((byte) 0);
    public ObjectList secondaryItems = new ObjectList((byte) 0);
    /**
     * Buttons shown for the current selection; setItems3 clears it and, with pointer input, may
     * point it at the very list passed in.
     */
    private ObjectList menuEntries = new ObjectList();
    public Item selectedItem;
    /**
     * When reselectPending is set, the next onUpdate looks for an item whose type and code match
     * savedItem and moves the selection to it.
     */
    public static Item savedItem;
    public static boolean reselectPending;
    public byte pendingKey = 0;
    public Button menuButton;
    public Button overlayButton;
    public PromptDialog inputDialog;
    /**
     * Shared by every grid; resetState sets it to 5 and clears sets it to 0, and it must be
     * nonzero before a grid is built or drawn because the layout divides by it.
     */
    public static int columns;
    public static int layoutCount;
    public Scrollbar scrollBar;
    public ScrollBar scrollMarker = new ScrollBar();
    public static boolean refreshPending;
    public int cooldown = 0;
    public static ItemGrid current;

    static {
        Static.regClass(80);
        initStatics();
    }

    public static void resetState() {
        reselectPending = false;
        columns = 5;
        refreshPending = false;
    }

    public static void initStatics() {
        InitTracker.mark(97);
        resetState();
    }

    public ItemGrid(String title, ObjectList list, int id, int width) {
        current = this;
        kind = title;
        items = list;
        // The grid is exactly columns cells of screenX pixels wide, centred in the panel and
        // shifted right by width plus 10.
        innerWidth = screenX * columns;
        buttonX = width + (panelWidth / 2) - (innerWidth / 2) + 10;
        buttonY = panelY + 32;
        // index holds the slot count, which decides the number of rows and the filler cells drawn
        // after the last slot.
        index = id;

        // Rows needed for id slots, then how far the content overflows the visible height; with id
        // 23, columns 5, screenX 30, innerHeight 100, slideSpeed 4: 22/5+1 = 5 rows, 150 - 100 + 4
        // = 54 pixels of scroll.
        int scrollRange = (id - 1) / columns + 1;
        scrollRange = (scrollRange * screenX) - innerHeight + slideSpeed;
        scrollBar = new Scrollbar(buttonX, buttonY, innerWidth, innerHeight, scrollRange, true);
        // The marker sits just right of the grid, inset by half of slideSpeed at the top, and is
        // shorter than the grid by slideSpeed at each end.
        scrollMarker.setBounds(buttonX + innerWidth + slideSpeed, buttonY + slideSpeed / 2, innerHeight - (slideSpeed << 1));
    }

    public final void open() {
        closed = false;
        timer = 0;
        // Sorting is applied once here, on open, and the flag is cleared.
        if (refreshPending) {
            items = Item.sortItems(items);
            refreshPending = false;
        }
        // With touch UI the first cell is selected at once and its buttons are built; otherwise
        // nothing is selected unless pendingKey is 101, which selects the first cell the same way.
        if (MainCanvas.canShowTouchUi()) {
            status = 0;
            if (items.size() > 0)
                setItems3(loadItems());
        } else {
            status = -1;
            setItems3((ObjectList) null);
            selectedItem = null;
            if (pendingKey == 101) {
                status = 0;
                if (items.size() > 0)
                    setItems3(loadItems());
            }
        }
    }

    public final void draw(Painter painter) {
        MainCanvas.drawScene(painter);
        InterfaceDrawer.drawTab(painter, buttonX, buttonY, innerWidth, innerHeight - slideSpeed, (byte) 0, 3);
        painter.setClip(buttonX - 1, buttonY + 1, innerWidth + 2, innerHeight - 1 - slideSpeed);
        painter.translate(buttonX, buttonY);
        // Drawing uses grid coordinates shifted up by the scroll offset, so the cell in row r and
        // column c starts at c*screenX, r*screenX.
        painter.translate(0, -scrollBar.target);
        for (int i = 0; i < items.size(); ++i) {
            Item item;
            // Rows wholly outside the clip are skipped; with screenX 30 and target 40, row 0 ends
            // at 0+15+15-2 = 28, below 40, so it is skipped, while row 1 (30 to 58) is drawn.
            if ((i / columns) * screenX + screenX / 2 + screenX / 2 - 2 < scrollBar.target
                || ((i / columns) * screenX + screenX / 2 - screenX / 2) + 2 > scrollBar.target + (innerHeight - 1 - slideSpeed)
            )
                continue;
            // Types 3, 102 and 103 get an image behind the icon, both centred in the cell.
            if (((item = (Item) items.get(i)).type == 3) || item.type == 102 || item.type == 103) {
                item.drawImage(painter, (i % columns) * screenX + screenX / 2,
                    (i / columns) * screenX + screenX / 2,
                    screenX);
            }
            item.drawIcon(painter, (i % columns) * screenX + screenX / 2,
                (i / columns) * screenX + screenX / 2,
                screenX);

            // For type 4, only when emptyText is 0, a buff icon looked up by the item's weight is
            // drawn from the cell's top-left corner.
            if (item.type == 4 && emptyText == 0) {
                BuffIcon icon = BuffIcon.getOrCreate(item.weight);
                icon.drawIcon(painter, (i % columns) * screenX + 1,
                    (i / columns) * screenX + 1,
                    screenX - 1);
            }

            // extra tag
            drawItemExtra(painter, item,
                (i % columns) * screenX + screenX - 1,
                (i / columns) * screenX + screenX - 1
            );

            // selection rect
            if (status == i && BaseScreen2.isTabActive()) {
                // The selected cell is outlined only while the tab is active; unless the screen is
                // small, a second rectangle one pixel further in thickens the border.
                painter.setColor(-1);
                painter.drawRect((i % columns) * screenX + 1,
                    (i / columns) * screenX + 1,
                    screenX - 2, screenX - 2);

                if (!MainCanvas.smallScreen)
                    painter.drawRect((i % columns) * screenX + 2,
                        (i / columns) * screenX + 2,
                        screenX - 4, screenX - 4);
            }
        }

        // When the last row is not full its remaining cells get the moveImages picture; with index
        // 23 and columns 5, 23 % 5 = 3, so cells 23 and 24 are filled.
        if (index % columns != 0)
            for (int elem = index; elem < index + (columns - index % columns); ++elem)
                painter.drawImage(InterfaceDrawer.moveImages,
                    0, 0, screenX - 1, screenX - 1, 0,
                    (elem % columns) * screenX + 1,
                    (elem / columns) * screenX + 1, 0);

        painter.setColor(-2701384);

        // columns-1 vertical lines between columns, each as tall as all rows together.
        for (int x = 0; x < columns - 1; ++x) {
            painter.fillRect(screenX + x * screenX, 1,
                1, screenX * ((index - 1) / columns + 1));
        }

        // Horizontal lines at every row boundary, rows+1 of them, covering top and bottom.
        for (int y = 0; y <= (index - 1) / columns + 1; ++y) {
            painter.fillRect(1, y * screenX,
                innerWidth - 1, 1);
        }

        MainCanvas.drawScene(painter);
        painter.setColor(-9811158);
        painter.drawRect(buttonX, buttonY + 2, 0, innerHeight - slideSpeed - 4);

        drawExtra(painter, panelX + 22, panelY + panelHeight - 22);
        if (BaseScreen2.isTabActive()) {
            // The scroll marker is drawn only when the content overflows.
            if (scrollBar.maxPosition > 0)
                scrollMarker.draw(painter);

            // The detail view of the selected item and its overlay button appear only while closed
            // is true; scrolling, a new tap selection and clampSelection set it back to false.
            if (closed && selectedItem != null) {
                drawUnit(painter, selectedItem, secondaryItems,
                    popupX, popupY, false, null, ShopPanel.pendingPrice
                );
                if (overlayButton != null)
                    overlayButton.drawOverlay(painter, overlayButton.posX, overlayButton.posY);
            }

            if (menuEntries != null && MainCanvas.isIdle()) {
                for (int n = 0; n < menuEntries.size(); ++n) {
                    Button btn;
                    (btn = (Button) menuEntries.get(n)).draw(painter, btn.posX, btn.posY);
                }
            }
            super.draw(painter);
        }
    }

    public void drawItemExtra(Painter painter, Item item, int x, int y) {

    }

    public void drawExtra(Painter painter, int x, int y) {

    }

    public final void onUpdate() {
        // The target is saved before step so a scroll change can be detected.
        int scrollTgt = scrollBar.target;
        scrollBar.step();
        scrollMarker.updateThumb(scrollBar.target, scrollBar.maxPosition);

        // Any scroll movement or drag cancels the detail view; only a still grid with a selection
        // advances the timer.
        if (scrollBar.target != scrollTgt || scrollBar.dragging) {
            closed = false;
        } else if (selectedItem != null) {
            updateTimer();
        }

        // A selected item whose kind flag is set is dropped, and clampSelection rebuilds the
        // selection from status.
        if (selectedItem != null && selectedItem.kind) {
            selectedItem = null;
            clampSelection();
        }

        if (reselectPending) {
            reselectPending = false;
            // The first item matching savedItem by type and code becomes status, and onOpen
            // switches the selection to it; nothing happens without a current selection.
            if (selectedItem != null && savedItem != null) {
                for (int i = 0; i < items.size(); ++i) {
                    Item item;
                    if ((item = (Item) items.get(i)).type == savedItem.type
                        && item.code == savedItem.code) {
                        status = i;
                        onOpen();
                        break;
                    }
                }
            }
        }
        onUpdate3();
        if (cooldown > 0) {
            cooldown--;
        }
    }

    public void onUpdate3() {

    }

    public final void triggerOption() {
        boolean changeMenu = false;

        // Key groups 0, 2, 1 and 3 move left, right, up and down; each handled group is cleared so
        // one press moves once.
        if (MainCanvas.isKeyGroupHeld(0)) {
            // Left from the first column leaves the grid and activates tab 0 instead.
            if (status % columns == 0)
                BaseScreen2.setActiveTab((byte) 0);
            else
                --status;

            MainCanvas.clearKeyGroup(0);
            changeMenu = true;
        } else if (MainCanvas.isKeyGroupHeld(2)) {
            // Right has no bound here; clampSelection below brings status back into range.
            ++status;
            MainCanvas.clearKeyGroup(2);
            changeMenu = true;
        } else if (MainCanvas.isKeyGroupHeld(1)) {
            if (status >= columns)
                status -= columns;
            MainCanvas.clearKeyGroup(1);

            changeMenu = true;
        } else if (MainCanvas.isKeyGroupHeld(3)) {
            // Down only moves if a full row lies below; with 12 items and columns 5, status 6
            // moves to 11, but status 7 stays since 7 is not below 12 - 5.
            if (status < items.size() - columns)
                status += columns;
            MainCanvas.clearKeyGroup(3);

            changeMenu = true;
        }
        if (changeMenu)
            clampSelection();
        super.triggerOption();
        handleKeys();
    }

    public final void updateHover() {
        scrollBar.updatePrimary();
        if (MainCanvas.isPointerClickedIn(buttonX, buttonY, innerWidth, innerHeight)) {
            // Column from x and row from y plus scroll offset; with screenX 30, columns 5, a tap
            // 65 right and 95 down at target 0 gives column 2, row 3, index 17.
            int index = (MainCanvas.pointerX - buttonX) / screenX
                + (MainCanvas.pointerY - buttonY + scrollBar.target) / screenX * columns;
            int size = items.size();

            if (index >= 0 && index < size) {
                MainCanvas.pointerClicked = false;
                // A tap on the cell already selected activates menuButton; a tap on another cell
                // selects it and rebuilds its buttons.
                if (index == status) {
                    new StringBuffer("menu perform id ").append(status);
                    menuButton.activate();
                } else {
                    closed = false;
                    status = index;
                    setItems3(loadItems());
                }

                // A tap on a cell also makes this tab active.
                if (!BaseScreen2.isTabActive())
                    BaseScreen2.setActiveTab((byte) 1);
            } else {
                // A tap inside the grid but past the last item clears the selection and its
                // buttons.
                selectedItem = null;
                closed = false;
                status = -1;
                setItems3((ObjectList) null);
            }
        }

        if (menuEntries != null) {
            for (int i = 0; i < menuEntries.size(); ++i)
                ((Button) menuEntries.get(i)).updateInput();
        }
        // The overlay button takes input only while the detail view is shown.
        if (closed && overlayButton != null)
            overlayButton.updateInput();
        super.updateHover();
    }

    /**
     * Hook supplying the buttons for the cell at status; null here, which leaves no buttons.
     */
    public ObjectList loadItems() {
        return null;
    }

    /**
     * All button slots are cleared first, so a null list leaves no buttons at all.
     */
    public final void setItems3(ObjectList list) {
        moveImages = null;
        otherImages = null;
        menuEntries.clear();

        if (list == null)
            return;

        Button button;
        // The default button, if any, is appended to the given list itself.
        if ((button = createDefaultButton()) != null)
            list.add(button);

        // With more than two entries only menuButton is offered, as the first on-screen option
        // with pointer input or in otherImages without it.
        if (list.size() > 2) {
            if (MainCanvas.hasPointerEvents) {
                menuButton = InterfaceDrawer.positionOption(menuButton, 0);
                menuEntries.add(menuButton);

                firstButton = menuButton;
            } else
                otherImages = menuButton;
        } else if (MainCanvas.hasPointerEvents) {
            // menuEntries then refers to the passed list, so the next call's clear() empties that
            // same list; the first two positioned buttons are also kept as firstButton and
            // pvpBars.
            menuEntries = list;
            for (int i = 0; i < menuEntries.size(); ++i) {
                Button op2 = InterfaceDrawer.positionOption((Button)
                    menuEntries.get(i), i);

                if (i == 0)
                    firstButton = op2;
                if (i == 1)
                    pvpBars = op2;
            }
        } else {
            // Without pointer input the first two entries go to otherImages and moveImages.
            for (int i = 0; i < list.size(); ++i) {
                Button op2 = (Button) list.get(i);
                if (i == 0)
                    otherImages = op2;
                if (i == 1)
                    moveImages = op2;
            }
        }
    }

    public Button createDefaultButton() {
        return null;
    }

    public final void onClosed() {
        // The tooltip sits right of the panel, just below the selected row; with status 7, columns
        // 5, screenX 30 and target 0, the row is 1, so y is buttonY + 64.
        showTooltip(selectedItem, buttonX + panelWidth,
            buttonY + ((status / columns) + 1) * screenX - scrollBar.target + 4
        );
        if (MainCanvas.hasPointerEvents)
            onTooltipShown();
    }

    public void onTooltipShown() {

    }

    public final void onOpen() {
        Item item;
        // The selection changes only when something is already selected and the item at status is
        // a different object.
        if ((item = (Item) items.get(status)) != null && selectedItem != null && item != selectedItem) {
            selectedItem = item;
            closed = false;
        }
    }

    public final void clampSelection() {
        closed = false;
        // status and the last index go to wrapClamp, then the view scrolls so the selected row's
        // bottom sits at mid-height; status 11, columns 5, screenX 30, innerHeight 100 gives row 2
        // and position 90 - 50 = 40.
        status = InterfaceDrawer.wrapClamp(status, items.size() - 1, false);
        scrollBar.setPosition(
            ((status / columns + 1) * screenX) - innerHeight / 2);

        // A negative status leaves the buttons as they were.
        if (status >= 0)
            setItems3(loadItems());
    }

    public static void clears() {
        savedItem = null;
        reselectPending = false;
        // Unlike resetState this sets columns to 0, so resetState must run again before another
        // grid is built.
        columns = 0;
        layoutCount = 0;
        refreshPending = false;
        current = null;
    }
}
