/*
 * Shows a list of items as a scrollable grid of square cells, `columns` wide. It is driven by the
 * host calling activate, tick, paint, handleKeyPress and handleHover. Keys or pointer taps move
 * selectedIndex, and each move goes through scrollToSelection or setActions. Those ask the
 * subclass hook loadItems for the selected item's action widgets and lay them out as overlays or
 * soft-key images. The SliderState scroller holds the scroll offset that painting, hit-testing and
 * card placement all subtract. Static flags let other code ask for a resort (refreshPending) or a
 * reselection (pendingItem with pendingSelect), and the next activate or tick consumes them.
 */
package game21;

public class GridMenu extends CardPanel {
    /**
     * Item to reselect on a later tick, matched by type and id; it is looked up only while
     * pendingSelect is set.
     */
    public static Item pendingItem;
    public static boolean pendingSelect;
    /**
     * Pointer-mode action widgets drawn over the grid and given input; setActions empties this
     * list on every call.
     */
    private ObjectList overlays = new ObjectList();
    public Item selectedItem;
    /**
     * Cells in display order: index i sits at column i % columns and row i / columns.
     */
    public ObjectList items = new ObjectList((byte) 0);
    public ObjectList emptyItems = new ObjectList((byte) 0);
    public byte lastKey;
    public Widget primaryButton;
    public Widget secondaryButton;
    public PromptDialog quantityInput;
    /**
     * Cells per row; setupStatics sets it to 5 and resetStatics sets it to 0.
     */
    public static int columns;
    public static int pageSize;
    public SliderState scroller;
    public HealthBar scrollIndicator;
    public static boolean refreshPending;
    /**
     * Counts down by one per tick until it reaches zero.
     */
    public int cooldown;
    /**
     * The most recently constructed grid.
     */
    public static GridMenu current;

    public GridMenu(String menuTitle, ObjectList itemList, int totalCount, int positionX) {
        this.lastKey = 0;
        this.scrollIndicator = new HealthBar();
        this.cooldown = 0;
        GridMenu.current = this;
        this.title = menuTitle;
        this.items = itemList;
        this.width = GridMenu.cellSize * GridMenu.columns;
        // Centres the grid within a panel of panelWidth that starts at positionX, then shifts it
        // 10 pixels right.
        this.offsetX = positionX + GridMenu.panelWidth / 2 - this.width / 2 + 10;
        this.offsetY = GridMenu.finalY + 1 + 30 + 1;
        this.totalItems = totalCount;
        // Rows are rounded up, so 12 items in 5 columns give (11 / 5 + 1) = 3 rows of cellSize
        // each.
        int contentHeight = ((totalCount - 1) / GridMenu.columns + 1) * GridMenu.cellSize;
        // The scroll range is the content height beyond the visible height, plus the gap.
        this.scroller = new SliderState(this.offsetX, this.offsetY, this.width, this.height, contentHeight - this.height + this.gap, true);
        // The indicator sits one gap to the right of the grid and is two gaps shorter than it.
        this.scrollIndicator.setBounds(this.offsetX + this.width + this.gap, this.offsetY + this.gap / 2, this.height - (this.gap << 1));
    }

    public final void activate() {
        this.confirmed = false;
        this.confirmedAge = 0;
        // The resort runs at most once per raised flag, and before the selection and actions
        // below are set.
        if (refreshPending) {
            this.items = Item.sortItems(this.items);
            refreshPending = false;
        }
        // Keypad mode always keeps a selection at cell 0. Pointer mode starts with no selection
        // unless lastKey is 101.
        if (MainCanvas.isKeypadMode()) {
            this.selectedIndex = 0;
            if (this.items.size() > 0) {
                this.setActions(this.loadItems());
            }
        } else {
            this.selectedIndex = -1;
            this.setActions((ObjectList)null);
            this.selectedItem = null;
            if (this.lastKey == 101) {
                this.selectedIndex = 0;
                if (this.items.size() > 0) {
                    this.setActions(this.loadItems());
                }
            }
        }

    }

    public final void paint(Painter g) {
        MainCanvas.resetClip(g);
        PanelRenderer.drawThemedBox(g, this.offsetX, this.offsetY, this.width, this.height - this.gap, (byte)0, 3);
        g.setClip(this.offsetX - 1, this.offsetY + 1, this.width + 2, this.height - 1 - this.gap);
        g.translate(this.offsetX, this.offsetY);
        // After this translate, a cell's top-left corner is at column * cellSize, row * cellSize,
        // measured in content rather than screen space.
        g.translate(0, -this.scroller.target);

        for(int i = 0; i < this.items.size(); ++i) {
            // only cells inside the visible scroll window are drawn
            if (i / GridMenu.columns * GridMenu.cellSize + GridMenu.cellSize / 2 + GridMenu.cellSize / 2 - 2 >= this.scroller.target && i / GridMenu.columns * GridMenu.cellSize + GridMenu.cellSize / 2 - GridMenu.cellSize / 2 + 2 <= this.scroller.target + (this.height - 1 - this.gap)) {
                Item item;
                // Items of type 3, 102 or 103 get a sprite drawn beneath the item itself.
                if ((item = (Item)this.items.get(i)).type == 3 || item.type == 102 || item.type == 103) {
                    item.drawSprite(g, i % GridMenu.columns * GridMenu.cellSize + GridMenu.cellSize / 2, i / GridMenu.columns * GridMenu.cellSize + GridMenu.cellSize / 2, GridMenu.cellSize);
                }

                item.drawItem(g, i % GridMenu.columns * GridMenu.cellSize + GridMenu.cellSize / 2, i / GridMenu.columns * GridMenu.cellSize + GridMenu.cellSize / 2, GridMenu.cellSize);
                // Type 4 items in a grid of kind 0 get a corner icon chosen by their hp.
                if (item.type == 4 && this.kind == 0) {
                    TimedIcon.getIcon(item.hp).drawIcon(g, i % GridMenu.columns * GridMenu.cellSize + 1, i / GridMenu.columns * GridMenu.cellSize + 1, GridMenu.cellSize - 1);
                }

                // The extras hook is anchored at the cell's bottom-right corner.
                this.drawItemExtras(g, item, i % GridMenu.columns * GridMenu.cellSize + GridMenu.cellSize - 1, i / GridMenu.columns * GridMenu.cellSize + GridMenu.cellSize - 1);
                // The highlight shows only while BaseScreen's flag is set, with a second inner
                // border on screens that are not small.
                if (this.selectedIndex == i && BaseScreen.isFlagSet()) {
                    g.setColor(-1);
                    g.drawRect(i % GridMenu.columns * GridMenu.cellSize + 1, i / GridMenu.columns * GridMenu.cellSize + 1, GridMenu.cellSize - 2, GridMenu.cellSize - 2);
                    if (!MainCanvas.smallScreen) {
                        g.drawRect(i % GridMenu.columns * GridMenu.cellSize + 2, i / GridMenu.columns * GridMenu.cellSize + 2, GridMenu.cellSize - 4, GridMenu.cellSize - 4);
                    }
                }
            }
        }

        // fill the rest of the last row with empty slots
        if (this.totalItems % GridMenu.columns != 0) {
            // With 12 items and 5 columns, 12 % 5 = 2, so the loop runs for 12 to 14 and draws
            // three empty slots.
            for(int i = this.totalItems; i < this.totalItems + (GridMenu.columns - this.totalItems % GridMenu.columns); ++i) {
                g.drawRegion(PanelRenderer.spareSprite11, 0, 0, GridMenu.cellSize - 1, GridMenu.cellSize - 1, 0, i % GridMenu.columns * GridMenu.cellSize + 1, i / GridMenu.columns * GridMenu.cellSize + 1, 0);
            }
        }

        g.setColor(-2701384);

        for(int i = 0; i < GridMenu.columns - 1; ++i) {
            // Vertical dividers go between columns and span every row implied by totalItems, even
            // if items holds fewer entries.
            g.fillRect(GridMenu.cellSize + i * GridMenu.cellSize, 1, 1, GridMenu.cellSize * ((this.totalItems - 1) / GridMenu.columns + 1));
        }

        // Draws one more horizontal line than there are rows, so both the top and bottom edges are
        // included.
        for(int i = 0; i <= (this.totalItems - 1) / GridMenu.columns + 1; ++i) {
            g.fillRect(1, i * GridMenu.cellSize, this.width - 1, 1);
        }

        // Back in screen coordinates, so everything after this point ignores the scroll offset.
        MainCanvas.resetClip(g);
        g.setColor(-9811158);
        g.drawRect(this.offsetX, this.offsetY + 2, 0, this.height - this.gap - 4);

        this.drawOverlay(g, GridMenu.originX + 22, GridMenu.finalY + GridMenu.panelHeight - 22);
        if (BaseScreen.isFlagSet()) {
            // The indicator is drawn only when there is something to scroll.
            if (this.scroller.maxPosition > 0) {
                this.scrollIndicator.draw(g);
            }

            // The confirmed item card is drawn at the confirmAnim position, together with the
            // secondary button if there is one.
            if (this.confirmed && this.selectedItem != null) {
                drawItemCard(g, this.selectedItem, this.emptyItems, this.confirmAnimX, this.confirmAnimY, false, null, ShopMenu.selectedValue);
                if (this.secondaryButton != null) {
                    this.secondaryButton.drawAt(g, this.secondaryButton.posX, this.secondaryButton.posY);
                }
            }

            // Overlay buttons are hidden while any dialog is open.
            if (this.overlays != null && MainCanvas.isNoDialogOpen()) {
                for(int i = 0; i < this.overlays.size(); ++i) {
                    Widget overlay;
                    (overlay = (Widget)this.overlays.get(i)).draw(g, overlay.posX, overlay.posY);
                }
            }

            super.paint(g);
        }

    }

    /**
     * Subclass hook; it does nothing here.
     */
    public void drawItemExtras(Painter g, Item item, int x, int y) {
    }

    /**
     * Subclass hook; it does nothing here.
     */
    public void drawOverlay(Painter g, int x, int y) {
    }

    public final void tick() {
        // Saving the target before applyVelocity tells whether this frame scrolled.
        int previousTarget = this.scroller.target;
        this.scroller.applyVelocity();
        this.scrollIndicator.setRatio(this.scroller.target, this.scroller.maxPosition);
        // Once scrolling has stopped, tickHide runs on each tick while an item is selected. Any
        // scroll movement drops the confirmed card.
        if (this.scroller.target == previousTarget && !this.scroller.active) {
            if (this.selectedItem != null) {
                this.tickHide();
            }
        } else {
            this.confirmed = false;
        }

        // A selected item that reports isUsable is dropped and the grid is rescrolled. This
        // reloads actions for the selected index if it is 0 or more.
        if (this.selectedItem != null && this.selectedItem.isUsable) {
            this.selectedItem = null;
            this.scrollToSelection();
        }

        // select the pending item if this grid contains it
        if (pendingSelect) {
            pendingSelect = false;
            // The flag is consumed even when nothing matches, and the search runs only while some
            // item is already selected.
            if (this.selectedItem != null && pendingItem != null) {
                for(int i = 0; i < this.items.size(); ++i) {
                    Item item;
                    if ((item = (Item)this.items.get(i)).type == pendingItem.type && item.id == pendingItem.id) {
                        this.selectedIndex = i;
                        this.onShow();
                        break;
                    }
                }
            }
        }

        this.onTick();
        if (this.cooldown > 0) {
            --this.cooldown;
        }

    }

    public void onTick() {
    }

    public final void handleKeyPress() {
        boolean moved = false;
        // Groups 0, 2, 1 and 3 move the selection left, right, up and down.
        if (MainCanvas.isGroupPressed(0)) {
            // At the first column, left calls BaseScreen.setFlag(0) and leaves the index
            // unchanged.
            if (this.selectedIndex % GridMenu.columns == 0) {
                BaseScreen.setFlag((byte)0);
            } else {
                --this.selectedIndex;
            }

            moved = true;
            MainCanvas.clearGroup(0);
        } else if (MainCanvas.isGroupPressed(2)) {
            // Right has no bound here; scrollToSelection passes the index through
            // PanelRenderer.clamp with the last index.
            ++this.selectedIndex;
            moved = true;
            MainCanvas.clearGroup(2);
        } else if (MainCanvas.isGroupPressed(1)) {
            if (this.selectedIndex >= GridMenu.columns) {
                this.selectedIndex -= GridMenu.columns;
            }

            moved = true;
            MainCanvas.clearGroup(1);
        } else if (MainCanvas.isGroupPressed(3)) {
            // Down moves only when a full row of items lies below. With 12 items and 5 columns,
            // index 6 goes to 11, but index 7 stays because 7 < 7 is false.
            if (this.selectedIndex < this.items.size() - GridMenu.columns) {
                this.selectedIndex += GridMenu.columns;
            }

            moved = true;
            MainCanvas.clearGroup(3);
        }

        // Each handled direction rescrolls and reloads actions, even when the index did not
        // change.
        if (moved) {
            this.scrollToSelection();
        }

        super.handleKeyPress();
        this.handleShortcut();
    }

    public final void handleHover() {
        // The scroller samples input before hit-testing on every call, not just on taps.
        this.scroller.sampleMain();
        if (MainCanvas.isClickInArea(this.offsetX, this.offsetY, this.width, this.height)) {
            // With cellSize 40 and 5 columns, a tap 90 pixels right and 50 down of the origin,
            // scrolled by 30, gives column 2 and row 80 / 40 = 2, so index 12.
            int index = (MainCanvas.pointerX - this.offsetX) / GridMenu.cellSize + (MainCanvas.pointerY - this.offsetY + this.scroller.target) / GridMenu.cellSize * GridMenu.columns;
            int count = this.items.size();
            if (index >= 0 && index < count) {
                MainCanvas.pointerTapped = false;
                // Tapping the already selected cell activates primaryButton; tapping another cell
                // only selects it and loads its actions.
                if (index == this.selectedIndex) {
                    (new StringBuffer("menu perform id ")).append(this.selectedIndex);
                    this.primaryButton.activate();
                } else {
                    this.confirmed = false;
                    this.selectedIndex = index;
                    this.setActions(this.loadItems());
                }

                if (!BaseScreen.isFlagSet()) {
                    BaseScreen.setFlag((byte)1);
                }
            } else {
                // A tap inside the grid but past the last item, such as on an empty slot, clears
                // the selection, the confirmation and the actions.
                this.selectedItem = null;
                this.confirmed = false;
                this.selectedIndex = -1;
                this.setActions((ObjectList)null);
            }
        }

        if (this.overlays != null) {
            for(int i = 0; i < this.overlays.size(); ++i) {
                ((Widget)this.overlays.get(i)).updateInput();
            }
        }

        if (this.confirmed && this.secondaryButton != null) {
            this.secondaryButton.updateInput();
        }

        super.handleHover();
    }

    public ObjectList loadItems() {
        return null;
    }

    public final void setActions(ObjectList actions) {
        this.otherImages = null;
        this.moveImages = null;
        // Clearing before the null check means setActions(null) removes every action.
        this.overlays.clear();
        if (actions == null) {
            return;
        }

        Widget extraButton;
        // The subclass's extra button is appended to the caller's list before the count is
        // checked.
        if ((extraButton = this.createButton()) != null) {
            actions.add(extraButton);
        }

        // With more than two actions, only primaryButton is exposed: as the slot-0 overlay and
        // side button on pointer devices, or as otherImages otherwise.
        if (actions.size() > 2) {
            if (MainCanvas.hasPointerEvents) {
                this.primaryButton = PanelRenderer.positionComponent(this.primaryButton, 0);
                this.overlays.add(this.primaryButton);
                this.sideButton = this.primaryButton;
            } else {
                this.otherImages = this.primaryButton;
            }
        } else if (MainCanvas.hasPointerEvents) {
            // With two or fewer actions on pointer devices, the action list itself becomes
            // overlays. The first and second positioned widgets become sideButton and pvpBars.
            this.overlays = actions;

            for(int i = 0; i < this.overlays.size(); ++i) {
                Widget positioned = PanelRenderer.positionComponent((Widget)this.overlays.get(i), i);
                if (i == 0) {
                    this.sideButton = positioned;
                }

                if (i == 1) {
                    this.pvpBars = positioned;
                }
            }
        } else {
            // Without pointer events, the first two actions go to the two soft-key slots.
            for(int i = 0; i < actions.size(); ++i) {
                Widget action = (Widget)actions.get(i);
                if (i == 0) {
                    this.otherImages = action;
                }

                if (i == 1) {
                    this.moveImages = action;
                }
            }
        }

    }

    public Widget createButton() {
        return null;
    }

    public final void onHidden() {
        // Places the item card panelWidth to the right of the grid, level with the bottom of the
        // selected row on screen, 4 pixels lower.
        this.showItemCard(this.selectedItem, this.offsetX + GridMenu.panelWidth, this.offsetY + (this.selectedIndex / GridMenu.columns + 1) * GridMenu.cellSize - this.scroller.target + 4);
        if (MainCanvas.hasPointerEvents) {
            this.onDrawEnd();
        }

    }

    public void onDrawEnd() {
    }

    public final void onShow() {
        Item item;
        // Replaces only a selection that already exists and differs. With no current selectedItem
        // nothing changes, and confirmation resets only on a real change.
        if ((item = (Item)this.items.get(this.selectedIndex)) != null && this.selectedItem != null && item != this.selectedItem) {
            this.selectedItem = item;
            this.confirmed = false;
        }

    }

    public final void scrollToSelection() {
        this.confirmed = false;
        this.selectedIndex = PanelRenderer.clamp(this.selectedIndex, this.items.size() - 1, false);
        // Scrolls so that the bottom of the selected row sits at mid-height. Index 7 with 5
        // columns and cellSize 40 is row 1, giving target 80 - height / 2.
        this.scroller.setPosition((this.selectedIndex / GridMenu.columns + 1) * GridMenu.cellSize - this.height / 2);
        // A negative index leaves the current actions as they were.
        if (this.selectedIndex >= 0) {
            this.setActions(this.loadItems());
        }

    }

    public static void setupStatics() {
        GridMenu.pendingSelect = false;
        GridMenu.columns = 5;
        GridMenu.refreshPending = false;
    }
    public static void initStatics() {
        Loader.initClass(97);
        GridMenu.setupStatics();
    }
    /**
     * Returns every static field to its zero or null value.
     */
    public static void resetStatics() {
        GridMenu.pendingItem = null;
        GridMenu.pendingSelect = false;
        GridMenu.columns = 0;
        GridMenu.pageSize = 0;
        GridMenu.refreshPending = false;
        GridMenu.current = null;
    }

    static {
        // Registers the class and runs initStatics when the class loads.
        Static.regClass(80);
        GridMenu.initStatics();
    }
}
