/*
 * Lays out a scrollable grid of item cells, columnCount wide and offsetX pixels per cell, and
 * keeps a selection index, state, in step with keys, pointer and scrolling. The constructor fixes
 * the grid rectangle and scroll range from the slot count. open picks the first selection, and
 * reset runs each update to step the scroll and resolve pending selections. handleKeys and
 * updateHover move state, and paint draws only the visible rows. Each move goes through
 * getSelectedList and setList, which subclasses feed with the action widgets for the selected
 * item. Statics such as columnCount and pendingSelect are shared by all instances.
 */
package game15;

public class ItemGridPanel2 extends ItemPanel {

    /**
     * Cells in display order; state indexes this list.
     */
    public ObjectList items = new ObjectList((byte) 0);
    public ObjectList reserveItems = new ObjectList((byte) 0);
    private ObjectList buttons = new ObjectList();
    public ItemTemplate selectedItem;
    /**
     * Set together with pendingSelect. reset then selects the first item whose type and typeId
     * match, or drops the request when nothing is selected.
     */
    public static ItemTemplate pendingItem;
    public static boolean pendingSelect;
    /**
     * On non-touch devices, open selects the first cell only when this holds 101.
     */
    public byte pendingKey = 0;
    public Widget menuButton;
    public Widget hoverButton;
    public PromptDialog amountField;
    /**
     * Cells per row. resetState sets 5 and clears sets 0.
     */
    public static int columnCount;
    public static int spareCount;
    public ScrollPhysics scrollBar;
    /**
     * Drawn only when the grid can scroll and filled from the scroll offset, so it acts as the
     * scroll position indicator.
     */
    public HpBar tooltip = new HpBar();
    public static boolean refreshPending;
    /** Countdown decremented once per update while positive. */
    public int cooldown = 0;
    public static ItemGridPanel2 instance;

    static {
        Static.regClass(80);
        cinitclone();
    }

    public static void resetState() {
        pendingSelect = false;
        columnCount = 5;
        refreshPending = false;
    }

    public static void cinitclone() {
        IntList.add(97);
        resetState();
    }

    public ItemGridPanel2(String s, ObjectList c, int count, int x) {
        instance = this;
        label = s;
        items = c;
        // The grid is centered in the panel relative to x and sits 32 px below panelY.
        innerWidth = offsetX * columnCount;
        titleX = x + panelWidth18 / 2 - innerWidth / 2 + 10;
        buttonY = panelY + 32;
        // timer keeps the slot count, which paint uses for the empty cells and the grid lines.
        timer = count;
        // Scroll range is the total row height minus the visible height, innerHeight - maxItems.
        // For example, 12 slots in 5 columns make (11/5+1) = 3 rows; with offsetX 30, innerHeight
        // 100 and maxItems 10, the range is 90 - 100 + 10 = 0.
        final int spacing = ((count - 1) / columnCount + 1) * offsetX - innerHeight + maxItems;
        scrollBar = new ScrollPhysics(titleX, buttonY, innerWidth, innerHeight, spacing, true);
        // The indicator sits maxItems to the right of the grid and is inset by maxItems/2 at the
        // top and bottom.
        tooltip.setup(titleX + innerWidth + maxItems, buttonY + maxItems / 2, innerHeight - (maxItems << 1));
    }

    public final void open() {
        open = false;
        hideTicks = 0;
        // Sorting waits until the next open whenever refreshPending is set.
        if (refreshPending) {
            items = ItemTemplate.sortItems(items);
            refreshPending = false;
        }
        // Touch devices start on the first cell. Others start with nothing selected and no action
        // widgets.
        if (GameMain.canUseTouch()) {
            state = 0;
            if (items.size() > 0) {
                setList(getSelectedList());
            }
        } else {
            state = -1;
            setList((ObjectList) null);
            selectedItem = null;
            if (pendingKey == 101) {
                state = 0;
                if (items.size() > 0) {
                    setList(getSelectedList());
                }
            }
        }
    }

    public final void paint(Painter painter) {
        GameMain.applyCamera(painter);
        PanelRenderer.drawFrame(painter, titleX, buttonY, innerWidth, innerHeight - maxItems, (byte) 0, 3);
        // Clips to the visible band, then shifts so that cell (0,0) is the origin and content
        // moves up by the scroll offset.
        painter.setClip(titleX - 1, buttonY + 1, innerWidth + 2, innerHeight - 1 - maxItems);
        painter.translate(titleX, buttonY);
        painter.translate(0, -scrollBar.offset);
        for (int i = 0; i < items.size(); i++) {
            // Draws only rows overlapping the visible band, with 2 px slack. A cell's bottom must
            // lie below the offset, and its top above the offset plus the visible height.
            if (i / columnCount * offsetX + offsetX / 2 + offsetX / 2 - 2 >= scrollBar.offset && i / columnCount * offsetX + offsetX / 2 - offsetX / 2 + 2 <= scrollBar.offset + (innerHeight - 1 - maxItems)) {
                ItemTemplate item;
                // Types 3, 102 and 103 get a tile under the item. Type 4 shows durability only
                // when kind is 0.
                if ((item = (ItemTemplate) items.get(i)).type == 3 || item.type == 102 || item.type == 103) {
                    item.drawTile(painter, i % columnCount * offsetX + offsetX / 2, i / columnCount * offsetX + offsetX / 2, offsetX);
                }
                item.drawItem(painter, i % columnCount * offsetX + offsetX / 2, i / columnCount * offsetX + offsetX / 2, offsetX);
                if (item.type == 4 && kind == 0) {
                    FloatingText2.getOrCreate(item.durability).drawValue(painter, i % columnCount * offsetX + 1, i / columnCount * offsetX + 1, offsetX - 1);
                }
                drawItemExtras(painter, item, i % columnCount * offsetX + offsetX - 1, i / columnCount * offsetX + offsetX - 1);
                // The selected cell gets a white frame, doubled unless the screen is small, only
                // while this panel has focus.
                if (state == i && BaseScreen.isCurrentSet()) {
                    painter.setColor(-1);
                    painter.drawRect(i % columnCount * offsetX + 1, i / columnCount * offsetX + 1, offsetX - 2, offsetX - 2);
                    if (!GameMain.smallScreen) {
                        painter.drawRect(i % columnCount * offsetX + 2, i / columnCount * offsetX + 2, offsetX - 4, offsetX - 4);
                    }
                }
            }
        }
        // Fills the unused cells after the last slot in the final row. For example, timer 12 with
        // 5 columns gives 12 % 5 = 2, so cells 12 to 14 are filled.
        if (timer % columnCount != 0) {
            for (int i = timer; i < timer + (columnCount - timer % columnCount); i++) {
                painter.drawRegion(PanelRenderer.panelImage11, 0, 0, offsetX - 1, offsetX - 1, 0, i % columnCount * offsetX + 1, i / columnCount * offsetX + 1, 0);
            }
        }
        painter.setColor(-2701384);
        // Column dividers span every row, and row lines run from 0 to the row count inclusive,
        // closing the grid at the top and bottom.
        for (int i = 0; i < columnCount - 1; i++) {
            painter.fillRect(offsetX + i * offsetX, 1, 1, offsetX * ((timer - 1) / columnCount + 1));
        }
        for (int i = 0; i <= (timer - 1) / columnCount + 1; i++) {
            painter.fillRect(1, i * offsetX, innerWidth - 1, 1);
        }
        // Reapplies the camera to leave the grid translations before drawing in panel space.
        GameMain.applyCamera(painter);
        painter.setColor(-9811158);
        painter.drawRect(titleX, buttonY + 2, 0, innerHeight - maxItems - 4);
        drawExtras(painter, panelX + 22, panelY + panelHeight18 - 22);
        if (BaseScreen.isCurrentSet()) {
            if (scrollBar.maxOffset > 0) {
                tooltip.draw(painter);
            }
            // The selected item's detail view shows only while open is true; scrolling and
            // selection changes clear it.
            if (open && selectedItem != null) {
                drawItem(painter, selectedItem, reserveItems, menuX, menuY, false, (Player) null, ShopPanel.selectedLevel);
                if (hoverButton != null) {
                    hoverButton.drawPlain(painter, hoverButton.posX, hoverButton.posY);
                }
            }
            if (buttons != null && GameMain.isIdle()) {
                for (int i = 0; i < buttons.size(); i++) {
                    Widget button;
                    (button = (Widget) buttons.get(i)).drawAt(painter, button.posX, button.posY);
                }
            }
            super.paint(painter);
        }
    }

    public void drawItemExtras(Painter painter, ItemTemplate item, int x, int y) {
    }

    public void drawExtras(Painter painter, int x, int y) {
    }

    public final void reset() {
        final int offsetY;
        offsetY = scrollBar.offset;
        // The scroll steps first. If it moved or is being dragged, the detail view closes;
        // otherwise a selected item's auto-close ticks.
        scrollBar.step();
        tooltip.updateFill(scrollBar.offset, scrollBar.maxOffset);
        if (scrollBar.offset == offsetY && !scrollBar.dragging) {
            if (selectedItem != null) {
                tickAutoClose();
            }
        } else {
            open = false;
        }
        // An item whose selected flag is set drops the selection. scrollToSelection then re-clamps
        // state and rebuilds the widgets.
        if (selectedItem != null && selectedItem.selected) {
            selectedItem = null;
            scrollToSelection();
        }
        if (pendingSelect) {
            ItemGridPanel2 panel;
            if ((panel = this).selectedItem == null || pendingItem == null) {
                pendingSelect = false;
            } else {
                // Only the first match is used. With no match, state is unchanged but the request
                // is still cleared.
                for (int j = 0; j < panel.items.size(); j++) {
                    ItemTemplate item;
                    if ((item = (ItemTemplate) panel.items.get(j)).type == pendingItem.type && item.typeId == pendingItem.typeId) {
                        panel.state = j;
                        panel.onShow();
                        break;
                    }
                }
                pendingSelect = false;
            }
        }
        onUpdate();
        if (cooldown > 0) {
            cooldown--;
        }
    }

    public void onUpdate() {
    }

    public final void handleKeys() {
        boolean dirty;
        dirty = false;
        // Each direction is released once read, so one press moves one step. Any move re-clamps
        // and recenters through scrollToSelection.
        if (GameMain.isDirectionHeld(0)) {
            // In the first column, moving back hands focus away through BaseScreen instead of
            // wrapping.
            if (state % columnCount == 0) {
                BaseScreen.setCurrentByte((byte) 0);
            } else {
                state--;
            }
            GameMain.releaseDirection(0);
            dirty = true;
        } else if (GameMain.isDirectionHeld(2)) {
            // Not bounded here; scrollToSelection clamps it to the last index.
            state++;
            GameMain.releaseDirection(2);
            dirty = true;
        } else if (GameMain.isDirectionHeld(1)) {
            if (state >= columnCount) {
                state -= columnCount;
            }
            GameMain.releaseDirection(1);
            dirty = true;
        } else if (GameMain.isDirectionHeld(3)) {
            // Moves a row forward only if a cell exists there. For example, with 12 items in 5
            // columns, 6 moves to 11 but 7 stays.
            if (state < items.size() - columnCount) {
                state += columnCount;
            }
            GameMain.releaseDirection(3);
            dirty = true;
        }
        if (dirty) {
            scrollToSelection();
        }
        super.handleKeys();
        handleMouse();
    }

    public final void updateHover() {
        scrollBar.updateVertical();
        if (GameMain.isPointerHeldInRect(titleX, buttonY, innerWidth, innerHeight - maxItems)) {
            final int ans;
            final int id;
            // Column from x, and row from y plus the scroll offset. For example, 70 px right and
            // 40 px down with offset 30 and offsetX 30 gives column 2, row 2, index 12.
            id = ((GameMain.pointerX - titleX) / offsetX) + (((GameMain.pointerY - buttonY + scrollBar.offset) / offsetX) * columnCount);
            ans = items.size();
            if (id >= 0 && id < ans) {
                GameMain.pointerReleased = false;
                // A press on the already selected cell activates menuButton; a press on another
                // cell only selects it.
                if (id == state) {
                    new StringBuffer("menu perform id ").append(state);
                    menuButton.activate();
                } else {
                    open = false;
                    state = id;
                    setList(getSelectedList());
                }
                if (!BaseScreen.isCurrentSet()) {
                    BaseScreen.setCurrentByte((byte) 1);
                }
            } else {
                // Pressing an empty part of the grid clears the selection.
                selectedItem = null;
                open = false;
                state = -1;
                setList((ObjectList) null);
            }
        }
        if (buttons != null) {
            for (int s = 0; s < buttons.size(); s++) {
                ((Widget) buttons.get(s)).updateInput();
            }
        }
        if (open && hoverButton != null) {
            hoverButton.updateInput();
        }
        super.updateHover();
    }

    public ObjectList getSelectedList() {
        return null;
    }

    /**
     * Clears both button slots and the touch buttons; a null list leaves none. More than two
     * entries collapse into menuButton. Otherwise entries fill the first and second slots, or
     * become placed panel buttons on touch.
     */
    public final void setList(ObjectList list) {
        this.secondButton = null;
        this.firstButton = null;
        this.buttons.clear();
        Widget createCountWidget;
        if (list == null) {
            return;
        }
        if ((createCountWidget = this.getActiveButton()) != null) {
            // The extra widget is appended to the caller's list, so it counts toward the two-entry
            // limit.
            list.add(createCountWidget);
        }
        if (list.size() > 2) {
            if (GameMain.touchEnabled) {
                this.menuButton = PanelRenderer.placeWidget(this.menuButton, 0);
                this.buttons.add(this.menuButton);
                this.firstPanelButton = this.menuButton;
                return;
            }
            this.firstButton = this.menuButton;
            return;
        } else if (GameMain.touchEnabled) {
            // buttons now refers to the passed list itself, so the next setList clears that list.
            this.buttons = list;
            for (int n = 0; n < this.buttons.size(); ++n) {
                Widget placeWidget = PanelRenderer.placeWidget((Widget) this.buttons.get(n), n);
                if (n == 0) {
                    this.firstPanelButton = placeWidget;
                }
                if (n == 1) {
                    this.secondPanelButton = placeWidget;
                }
            }
            return;
        } else {
            for (int n2 = 0; n2 < list.size(); ++n2) {
                final Widget widget = (Widget) list.get(n2);
                if (n2 == 0) {
                    this.firstButton = widget;
                }
                if (n2 == 1) {
                    this.secondButton = widget;
                }
            }
            return;
        }
    }

    public Widget getActiveButton() {
        return null;
    }

    public final void onClosed() {
        // Places the detail view right of the grid, just under the selected row in screen
        // coordinates.
        positionAt(selectedItem, titleX + panelWidth18, buttonY + (state / columnCount + 1) * offsetX - scrollBar.offset + 4);
        if (GameMain.touchEnabled) {
            onMenuOpen();
        }
    }

    public void onMenuOpen() {
    }

    public final void onShow() {
        final ItemTemplate selectedItem;
        // Switches only when an item was already selected and the one at state differs.
        if ((selectedItem = (ItemTemplate) items.get(state)) != null && this.selectedItem != null && selectedItem != this.selectedItem) {
            this.selectedItem = selectedItem;
            open = false;
        }
    }

    public final void scrollToSelection() {
        open = false;
        // Clamps state against the last index, then scrolls so the selected row's lower edge sits
        // at mid-height. A negative state rebuilds nothing.
        state = PanelRenderer.clampIndex(state, items.size() - 1, false);
        scrollBar.setOffset((state / columnCount + 1) * offsetX - innerHeight / 2);
        if (state >= 0) {
            setList(getSelectedList());
        }
    }

    /**
     * Also nulls instance and sets columnCount to 0, unlike resetState, which sets 5.
     */
    public static void clears() {
        pendingItem = null;
        pendingSelect = false;
        columnCount = 0;
        spareCount = 0;
        refreshPending = false;
        instance = null;
    }
}
