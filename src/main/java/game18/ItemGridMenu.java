/*
 * A scrollable grid of item cells inside an info panel, with the focused cell's buttons and a
 * detail card for the selected item. Focus moves by keys in activateSelected or by taps in
 * updateWidgets, and each move calls buildItemList and setItems to rebuild the buttons for the
 * focused cell. onReset runs every tick: it settles the scroll, counts idle time so the card
 * appears once focus rests, and applies one-shot requests held in static flags. Subclasses supply
 * the item list, default button, overlays, footer and tick hooks; the static column count must be
 * set before any instance is built.
 */
package game18;

public class ItemGridMenu extends InfoPanel {

    public ObjectList items = new ObjectList((byte) 0);

    public ObjectList altItems = new ObjectList((byte) 0);

    public Item selectedItem;

    public static Item savedItem;

    public static boolean restoreSelection;

    public byte inputMode = 0;

    public Button pvpBars;

    private ObjectList buttons = new ObjectList();

    public Button primaryButton;

    public ChoiceDialog numberDialog;

    public static int columns;


    public static int gridSize;


    public DragScroller scrollBar;

    public ScrollBar header;

    public static boolean refreshPending;

    public int cooldown;

    /**
     * The most recently constructed grid.
     */
    public static ItemGridMenu current;

    /**
     * Five columns by default; clears sets the count to 0, so this must run again before a
     * constructor divides by it.
     */
    public static void resetDefaults() {
        restoreSelection = false;
        columns = 5;
        refreshPending = false;
    }

    public static void cinitclone() {
        Class229.add(97);
        resetDefaults();
    }

    /**
     * The grid is centred on centerX inside the panel. Row count rounds slot up to whole rows:
     * with 5 columns and slot 12, (12 - 1) / 5 + 1 = 3 rows. The scroll range is the height of
     * those rows beyond the visible height, plus scrollStep, and the header bar sits just right of
     * the grid.
     */
    public ItemGridMenu(String label, ObjectList items, int slot, int centerX) {
        this.header = new ScrollBar();
        this.cooldown = 0;
        current = this;
        this.label = label;
        this.items = items;
        this.innerWidth = InfoPanel.baseX * ItemGridMenu.columns;
        this.titleX = centerX + InfoPanel.panelWidth22 / 2 - this.innerWidth / 2 + 10;
        this.contentY = InfoPanel.panelY + 32;
        this.slot = slot;
        final int contentHeight = (slot - 1) / ItemGridMenu.columns + 1;
        final int scrollRange = InfoPanel.baseX * contentHeight - this.innerHeight + this.scrollStep;
        this.scrollBar = new DragScroller(this.titleX, this.contentY, this.innerWidth, this.innerHeight, scrollRange, true);
        this.header.setBounds(this.titleX + this.innerWidth + this.scrollStep, this.contentY + this.scrollStep / 2, this.innerHeight - (this.scrollStep << 1));
    }

    @Override
    public final void activate() {
        this.idle = false;
        this.idleTicks = 0;
        // A pending re-sort is applied once here and the flag is cleared so later activations keep
        // the order.
        if (ItemGridMenu.refreshPending) {
            this.items = Item.sortItems(this.items);
            ItemGridMenu.refreshPending = false;
        }
        // With keys the first cell takes focus at once; without them nothing is focused unless
        // inputMode is 101.
        if (MainCanvas.keyboardAvailable()) {
            this.focusIndex = 0;
            if (this.items.size() > 0) {
                this.setItems(this.buildItemList());
            }
        } else {
            this.focusIndex = -1;
            this.setItems(null);
            this.selectedItem = null;
            if (this.inputMode == 101) {
                this.focusIndex = 0;
                if (this.items.size() > 0) {
                    this.setItems(this.buildItemList());
                }
            }
        }
    }

    @Override
    public final void draw(Canvas2D canvas) {
        MainCanvas.resetClipToScreen(canvas);
        PanelRenderer.drawFramedBox(canvas, this.titleX, this.contentY, this.innerWidth, this.innerHeight - this.scrollStep, (byte) 0, 3);
        canvas.setClip(this.titleX - 1, this.contentY + 1, this.innerWidth + 2, this.innerHeight - 1 - this.scrollStep);
        // Translating by the negative scroll offset lets every cell be drawn at its unscrolled row
        // position.
        canvas.translate(this.titleX, this.contentY);
        canvas.translate(0, -this.scrollBar.target);
        int i = 0;
        while (i < this.items.size()) {
            // only cells whose row is at least partly inside the visible area are drawn
            if (i / ItemGridMenu.columns * InfoPanel.baseX + InfoPanel.baseX / 2 + InfoPanel.baseX / 2 - 2 >= this.scrollBar.target && i / ItemGridMenu.columns * InfoPanel.baseX + InfoPanel.baseX / 2 - InfoPanel.baseX / 2 + 2 <= this.scrollBar.target + (this.innerHeight - 1 - this.scrollStep)) {
                final Item item = (Item) this.items.get(i);
                if (item.category == 3 || item.category == 102 || item.category == 103) {
                    item.drawFrame(canvas, i % ItemGridMenu.columns * InfoPanel.baseX + InfoPanel.baseX / 2, i / ItemGridMenu.columns * InfoPanel.baseX + InfoPanel.baseX / 2, InfoPanel.baseX);
                }
                item.drawIcon(canvas, i % ItemGridMenu.columns * InfoPanel.baseX + InfoPanel.baseX / 2, i / ItemGridMenu.columns * InfoPanel.baseX + InfoPanel.baseX / 2, InfoPanel.baseX);
                if (item.category == 4 && this.kind == 0) {
                    // The cooldown sweep is drawn only for category 4 items in kind 0 grids, keyed
                    // by the item's minLevel.
                    CooldownTimer.getTimer(item.minLevel).drawTimer(canvas, i % ItemGridMenu.columns * InfoPanel.baseX + 1, i / ItemGridMenu.columns * InfoPanel.baseX + 1, InfoPanel.baseX - 1);
                }
                this.drawItemOverlay(canvas, item, i % ItemGridMenu.columns * InfoPanel.baseX + InfoPanel.baseX - 1, i / ItemGridMenu.columns * InfoPanel.baseX + InfoPanel.baseX - 1);
                if (this.focusIndex == i && Screen.isSlotSelected()) {
                    canvas.setColor(-1);
                    canvas.drawRect(i % ItemGridMenu.columns * InfoPanel.baseX + 1, i / ItemGridMenu.columns * InfoPanel.baseX + 1, InfoPanel.baseX - 2, InfoPanel.baseX - 2);
                    if (!MainCanvas.smallScreen) {
                        canvas.drawRect(i % ItemGridMenu.columns * InfoPanel.baseX + 2, i / ItemGridMenu.columns * InfoPanel.baseX + 2, InfoPanel.baseX - 4, InfoPanel.baseX - 4);
                    }
                }
            }
            ++i;
        }
        // fill the unused cells of the last row
        if (this.slot % ItemGridMenu.columns != 0) {
            for (int j = this.slot; j < this.slot + (ItemGridMenu.columns - this.slot % ItemGridMenu.columns); ++j) {
                canvas.drawRegion(PanelRenderer.iconSprite11, 0, 0, InfoPanel.baseX - 1, InfoPanel.baseX - 1, 0, j % ItemGridMenu.columns * InfoPanel.baseX + 1, j / ItemGridMenu.columns * InfoPanel.baseX + 1, 0);
            }
        }
        canvas.setColor(-2701384);
        // columns - 1 vertical dividers span all rows, and rows + 1 horizontal lines close the top
        // and bottom.
        for (i = 0; i < ItemGridMenu.columns - 1; ++i) {
            final int size = InfoPanel.baseX;
            canvas.fillRect(size + i * size, 1, 1, InfoPanel.baseX * ((this.slot - 1) / ItemGridMenu.columns + 1));
        }
        for (i = 0; i <= (this.slot - 1) / ItemGridMenu.columns + 1; ++i) {
            canvas.fillRect(1, i * InfoPanel.baseX, this.innerWidth - 1, 1);
        }
        MainCanvas.resetClipToScreen(canvas);
        canvas.setColor(-9811158);
        canvas.drawRect(this.titleX, this.contentY + 2, 0, this.innerHeight - this.scrollStep - 4);
        this.drawFooter(canvas, InfoPanel.panelX + 22, InfoPanel.panelY + InfoPanel.panelHeight22 - 22);
        // Everything from here is drawn only while this slot is selected; super.draw goes last so
        // the panel's widgets sit on top.
        if (Screen.isSlotSelected()) {
            if (this.scrollBar.maxValue > 0) {
                this.header.draw(canvas);
            }
            if (this.idle && this.selectedItem != null) {
                this.drawCard(canvas, this.selectedItem, this.altItems, this.menuX, this.menuY, false, null, ShopPanel2.ownedEnchant);
                if (this.pvpBars != null) {
                    this.pvpBars.drawAt(canvas, this.pvpBars.posX, this.pvpBars.posY);
                }
            }
            if (this.buttons != null && MainCanvas.noPopupOpen()) {
                for (int k = 0; k < this.buttons.size(); ++k) {
                    final Button button;
                    (button = (Button) this.buttons.get(k)).draw(canvas, button.posX, button.posY);
                }
            }
            super.draw(canvas);
        }
    }

    public void drawItemOverlay(Canvas2D canvas, final Item item, int x, int y) {
    }

    public void drawFooter(Canvas2D canvas, int x, int y) {
    }

    @Override
    public final void onReset() {
        // The offset before settling tells whether the grid moved this tick; any movement or drag
        // clears idle, which hides the card until focus rests again.
        final int target = this.scrollBar.target;
        this.scrollBar.settle();
        this.header.updateThumb(this.scrollBar.target, this.scrollBar.maxValue);
        if (this.scrollBar.target == target && !this.scrollBar.dragging) {
            if (this.selectedItem != null) {
                this.tickIdle();
            }
        } else {
            this.idle = false;
        }
        // A selection marked dirty is dropped and the focused cell is rebuilt through resetScroll.
        if (this.selectedItem != null && this.selectedItem.dirty) {
            this.selectedItem = null;
            this.resetScroll();
        }
        // focus the cell holding the saved item again
        if (ItemGridMenu.restoreSelection) {
            ItemGridMenu.restoreSelection = false;
            if (this.selectedItem != null && ItemGridMenu.savedItem != null) {
                for (int i = 0; i < this.items.size(); ++i) {
                    final Item itemAt;
                    if ((itemAt = (Item) this.items.get(i)).category == ItemGridMenu.savedItem.category && itemAt.code == ItemGridMenu.savedItem.code) {
                        this.focusIndex = i;
                        this.onDismiss();
                        break;
                    }
                }
            }
        }
        this.onTick();
        // Counts down to zero and stops there.
        if (this.cooldown > 0) {
            --this.cooldown;
        }
    }

    public void onTick() {
    }

    @Override
    public final void activateSelected() {
        boolean moved = false;
        if (MainCanvas.isActionHeld(0)) {
            if (this.focusIndex % ItemGridMenu.columns == 0) {
                Screen.setSlot((byte) 0);
            } else {
                --this.focusIndex;
            }
            MainCanvas.releaseAction(0);
            moved = true;
        } else if (MainCanvas.isActionHeld(2)) {
            ++this.focusIndex;
            MainCanvas.releaseAction(2);
            moved = true;
        } else if (MainCanvas.isActionHeld(1)) {
            if (this.focusIndex >= ItemGridMenu.columns) {
                this.focusIndex -= ItemGridMenu.columns;
            }
            MainCanvas.releaseAction(1);
            moved = true;
        } else if (MainCanvas.isActionHeld(3)) {
            if (this.focusIndex < this.items.size() - ItemGridMenu.columns) {
                this.focusIndex += ItemGridMenu.columns;
            }
            MainCanvas.releaseAction(3);
            moved = true;
        }
        if (moved) {
            this.resetScroll();
        }
        super.activateSelected();
        this.activateKeyed();
    }

    @Override
    public final void updateWidgets() {
        this.scrollBar.trackDragPrimary();
        if (MainCanvas.isClickedIn(this.titleX, this.contentY, this.innerWidth, this.innerHeight - this.scrollStep)) {
            final int cellIndex;
            // Column from x plus row from y shifted by the scroll offset: with baseX 40, 5
            // columns, a tap 90 px right and 50 px down at offset 40 gives 2 + (90 / 40) * 5 = 12.
            // The tap is consumed here; tapping the focused cell again runs its primary button.
            if ((cellIndex = (MainCanvas.pointerX - this.titleX) / InfoPanel.baseX + (MainCanvas.pointerY - this.contentY + this.scrollBar.target) / InfoPanel.baseX * ItemGridMenu.columns) >= 0 && cellIndex < this.items.size()) {
                MainCanvas.pointerTapped = false;
                if (cellIndex == this.focusIndex) {
                    new StringBuffer("menu perform id ").append(this.focusIndex);
                    this.primaryButton.performAction();
                } else {
                    this.idle = false;
                    this.focusIndex = cellIndex;
                    this.setItems(this.buildItemList());
                }
                if (!Screen.isSlotSelected()) {
                    Screen.setSlot((byte) 1);
                }
            } else {
                // A tap inside the grid but past the last item clears focus, selection and
                // buttons.
                this.selectedItem = null;
                this.idle = false;
                this.focusIndex = -1;
                this.setItems(null);
            }
        }
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                ((Button) this.buttons.get(i)).handleInput();
            }
        }
        // The bars are shown only with the card, so they take input only while idle.
        if (this.idle && this.pvpBars != null) {
            this.pvpBars.handleInput();
        }
        super.updateWidgets();
    }

    /**
     * Null means no buttons for the focused cell.
     */
    public ObjectList buildItemList() {
        return null;
    }

    /**
     * Null clears every widget and stops. With more than two entries, including the default
     * button, only primaryButton is shown; with two or fewer, each entry becomes a widget by
     * position. Under pointer input the given list itself becomes the button list, so the next
     * call clears that list.
     */
    public final void setItems(ObjectList list) {
        Button button = null;
        this.leftWidget = null;
        this.centerWidget = null;
        this.buttons.clear();
        if (list == null) {
            return;
        }
        Button buttonObject;
        if ((buttonObject = this.buildDefaultButton()) != null) {
            list.add(buttonObject);
        }
        if (list.size() > 2) {
            if (MainCanvas.hasPointerEvents) {
                this.primaryButton = PanelRenderer.positionWidget(this.primaryButton, 0);
                this.buttons.add(this.primaryButton);
                this.topWidget = this.primaryButton;
            } else {
                this.centerWidget = this.primaryButton;
            }
        } else {
            if (MainCanvas.hasPointerEvents) {
                this.buttons = list;
                for (int i = 0; i < this.buttons.size(); ++i) {
                    button = PanelRenderer.positionWidget((Button) this.buttons.get(i), i);
                    if (i == 0) {
                        this.topWidget = button;
                    }
                    if (i == 1) {
                        this.lowerAltWidget = button;
                    }
                }
                return;
            }
            for (int j = 0; j < list.size(); ++j) {
                button = (Button) list.get(j);
                if (j == 0) {
                    this.centerWidget = button;
                }
                if (j == 1) {
                    this.leftWidget = button;
                }
            }
        }
    }

    public Button buildDefaultButton() {
        return null;
    }

    @Override
    public final void onIdleTimeout() {
        // The card is placed right of the panel at the bottom edge of the focused row, moved by
        // the scroll offset, plus 4 pixels.
        placeNear(this.selectedItem, this.titleX + InfoPanel.panelWidth22, this.contentY + (this.focusIndex / ItemGridMenu.columns + 1) * InfoPanel.baseX - this.scrollBar.target + 4);
        if (MainCanvas.hasPointerEvents) {
            this.onRefresh2();
        }
    }

    public void onRefresh2() {
    }

    @Override
    public final void onDismiss() {
        Item itemAt;
        if ((itemAt = (Item) this.items.get(this.focusIndex)) != null && this.selectedItem != null && itemAt != this.selectedItem) {
            this.selectedItem = itemAt;
            this.idle = false;
        }
    }

    public final void resetScroll() {
        this.idle = false;
        // Scrolls so the focused row's bottom edge sits at mid-height: row 3, baseX 40 and
        // innerHeight 200 give 4 * 40 - 100 = 60. Buttons are rebuilt only when a cell is focused.
        this.focusIndex = PanelRenderer.clamp(this.focusIndex, this.items.size() - 1, false);
        this.scrollBar.setValue((this.focusIndex / ItemGridMenu.columns + 1) * InfoPanel.baseX - this.innerHeight / 2);
        if (this.focusIndex >= 0) {
            this.setItems(this.buildItemList());
        }
    }

    /**
     * After this, columns is 0 until resetDefaults runs again.
     */
    public static void clears() {
        savedItem = null;
        restoreSelection = false;
        columns = 0;
        gridSize = 0;
        refreshPending = false;
        current = null;
    }

    static {
        // Registration and defaults run once, when the class is first loaded.
        Static.regClass(80);
        cinitclone();
    }
}
