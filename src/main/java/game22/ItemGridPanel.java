/*
 * Shows items in a scrollable grid of columns cells per row, each baseX pixels square, with
 * hitState as the selected index and selectedItem as its Item. Arrow keys (activateCurrent) and
 * pointer taps (updateWidgets) move hitState. The loadItems hook then supplies option buttons,
 * which setItems lays out either as on-screen widgets on pointer devices or as two soft-key slots
 * otherwise. reset runs once per tick to advance scroll momentum, drive the idle item popup and
 * apply a pending selection, and drawInfo renders the grid and its overlays. current, pendingItem
 * and hasPendingSelect are static and shared by all instances.
 */
package game22;

// Scrollable grid of items with selection, item popups and context buttons.
public class ItemGridPanel extends GamePanel {
    public ObjectList items;
    public ObjectList extraItems;
    private ObjectList widgets;
    public Item selectedItem;
    public static Item pendingItem;
    public static boolean hasPendingSelect;
    public byte lastKey;
    public ButtonWidget defaultButton;
    public ButtonWidget hoverButton;
    public DialogBox inputBox;
    public static int columns;
    public static int gridRows;
    public DragScroller scroll;
    public ScrollBar scrollIndicator;
    public static boolean pendingReload;
    public int cooldown;
    public static ItemGridPanel current;

    static {
        Static.regClass(80);
        initStaticFields();
    }

    public static void resetDefaults() {
        hasPendingSelect = false;
        // The constructor and all grid math divide by columns, so this must run before a panel is
        // built after clears has set it to 0.
        columns = 5;
        pendingReload = false;
    }

    public static void initStaticFields() {
        IntList.add(97);
        resetDefaults();
    }

    public ItemGridPanel(String label, ObjectList items, int timer, int centerX) {
        this.items = new ObjectList((byte) 0);
        extraItems = new ObjectList((byte) 0);
        widgets = new ObjectList();
        lastKey = 0;
        scrollIndicator = new ScrollBar();
        cooldown = 0;
        // current always refers to the most recently constructed panel.
        current = this;
        this.label = label;
        this.items = items;
        innerWidth = baseX * columns;
        // Centres the grid horizontally in the panel at centerX, then shifts it 10 pixels right.
        titleX = centerX + panelWidth / 2 - innerWidth / 2 + 10;
        titleY = panelTop + 32;
        this.timer = timer;
        // Rows are ceil(timer / columns); for example, timer 12 with 5 columns gives 3 rows. The
        // scroll range is the height of those rows minus the visible height, plus maxLines.
        int maxScroll = ((timer - 1) / columns + 1) * baseX - innerHeight + maxLines;
        scroll = new DragScroller(titleX, titleY, innerWidth, innerHeight, maxScroll, true);
        scrollIndicator.setBounds(titleX + innerWidth + maxLines, titleY + maxLines / 2, innerHeight - (maxLines << 1));
    }

    public final void markVisible() {
        idle = false;
        idleCount = 0;
        // A reload requested through the static flag re-sorts items once, on the next show.
        if (pendingReload) {
            items = Item.sortItems(items);
            pendingReload = false;
        }
        // With soft keys the first slot is selected right away; otherwise nothing is selected
        // unless the last key was 101.
        if (MainCanvas.shouldShowSoftKeys()) {
            hitState = 0;
            if (items.size() > 0) {
                setItems(loadItems());
            }
        } else {
            hitState = -1;
            setItems(null);
            selectedItem = null;
            if (lastKey == 101) {
                hitState = 0;
                if (items.size() > 0) {
                    setItems(loadItems());
                }
            }
        }
    }

    public final void drawInfo(Painter painter) {
        MainCanvas.resetClip(painter);
        InterfaceDrawer.drawSlotFrame(painter, titleX, titleY, innerWidth, innerHeight - maxLines, (byte) 0, 3);
        painter.setClip(titleX - 1, titleY + 1, innerWidth + 2, innerHeight - 1 - maxLines);
        painter.translate(titleX, titleY);
        painter.translate(0, -scroll.targetOffset);
        for (int i = 0; i < items.size(); i++) {
            // Draws only rows that overlap the visible window, with a 2-pixel margin at each edge.
            // Rows are tested by their top y (i / columns * baseX) against the current scroll
            // offset.
            if (i / columns * baseX + baseX / 2 + baseX / 2 - 2 >= scroll.targetOffset && i / columns * baseX + baseX / 2 - baseX / 2 + 2 <= scroll.targetOffset + (innerHeight - 1 - maxLines)) {
                Item item;
                // Item types 3, 102 and 103 get a frame drawn behind the icon.
                if ((item = (Item) items.get(i)).type == 3 || item.type == 102 || item.type == 103) {
                    item.drawFrame(painter, i % columns * baseX + baseX / 2, i / columns * baseX + baseX / 2, baseX);
                }
                item.drawIcon(painter, i % columns * baseX + baseX / 2, i / columns * baseX + baseX / 2, baseX);
                if (item.type == 4 && kind == 0) {
                    StatusBadge.getBadge(item.badgeKind).draw(painter, i % columns * baseX + 1, i / columns * baseX + 1, baseX - 1);
                }
                // The paintItem hook gets the bottom-right corner of the cell, for example to draw
                // a count.
                paintItem(painter, item, i % columns * baseX + baseX - 1, i / columns * baseX + baseX - 1);
                if (hitState == i && MenuScreen.isFlagSet()) {
                    painter.setColor(-1);
                    painter.drawRect(i % columns * baseX + 1, i / columns * baseX + 1, baseX - 2, baseX - 2);
                    if (!MainCanvas.smallScreen) {
                        painter.drawRect(i % columns * baseX + 2, i / columns * baseX + 2, baseX - 4, baseX - 4);
                    }
                }
            }
        }
        // Pads the last row with empty-slot sprites; for example, timer 12 with 5 columns has
        // remainder 2, so slots 12 to 14 are filled.
        if (timer % columns != 0) {
            for (int i = timer; i < timer + (columns - timer % columns); i++) {
                painter.drawRegion(InterfaceDrawer.spriteSlot11, 0, 0, baseX - 1, baseX - 1, 0, i % columns * baseX + 1, i / columns * baseX + 1, 0);
            }
        }
        painter.setColor(-2701384);
        // There are columns − 1 vertical separators and rows + 1 horizontal ones, all drawn over
        // the full grid height in scrolled coordinates.
        for (int i = 0; i < columns - 1; i++) {
            int cell = baseX;
            painter.fillRect(cell + i * cell, 1, 1, baseX * ((timer - 1) / columns + 1));
        }
        for (int i = 0; i <= (timer - 1) / columns + 1; i++) {
            painter.fillRect(1, i * baseX, innerWidth - 1, 1);
        }
        MainCanvas.resetClip(painter);
        painter.setColor(-9811158);
        painter.drawRect(titleX, titleY + 2, 0, innerHeight - maxLines - 4);
        paintExtra(painter, left + 22, panelTop + panelHeight - 22);
        // The scroll bar, popup, buttons and base overlays are drawn only while this panel holds
        // the menu flag.
        if (MenuScreen.isFlagSet()) {
            if (scroll.maxOffset > 0) {
                scrollIndicator.draw(painter);
            }
            if (idle && selectedItem != null) {
                drawItemPopup(painter, selectedItem, extraItems, popupX, popupY, false, null, ShopPanel.selectedPrice);
                if (hoverButton != null) {
                    hoverButton.drawAt(painter, hoverButton.posX, hoverButton.posY);
                }
            }
            if (widgets != null && MainCanvas.noScreenOpen()) {
                for (int i = 0; i < widgets.size(); i++) {
                    ButtonWidget widget;
                    (widget = (ButtonWidget) widgets.get(i)).drawButton(painter, widget.posX, widget.posY);
                }
            }
            super.drawInfo(painter);
        }
    }

    public void paintItem(Painter painter, Item item, int x, int y) {
    }

    public void paintExtra(Painter painter, int x, int y) {
    }

    public final void reset() {
        // The offset is saved before the momentum step, so any scroll movement or active drag
        // resets idle and hides the popup; a still grid with a selection keeps counting idle time.
        int previousOffset = scroll.targetOffset;
        scroll.applyMomentum();
        scrollIndicator.setValue(scroll.targetOffset, scroll.maxOffset);
        if (scroll.targetOffset == previousOffset && !scroll.dragging) {
            if (selectedItem != null) {
                tickIdle();
            }
        } else {
            idle = false;
        }
        // A selected item marked gone is dropped, and the selection is clamped back into range so
        // the buttons reload.
        if (selectedItem != null && selectedItem.gone) {
            selectedItem = null;
            clampSelection();
        }
        if (hasPendingSelect) {
            hasPendingSelect = false;
            // A pending selection is applied only if something is already selected. It matches on
            // both type and id, takes the first hit, and the flag is cleared even when nothing
            // matches.
            if (this.selectedItem != null && pendingItem != null) {
                for (int index = 0; index < this.items.size(); index++) {
                    Item item;
                    if ((item = (Item) this.items.get(index)).type == pendingItem.type && item.id == pendingItem.id) {
                        this.hitState = index;
                        this.syncSelectedItem();
                        break;
                    }
                }
            }
        }
        onTick();
        if (cooldown > 0) {
            cooldown--;
        }
    }

    public void onTick() {
    }

    public final void activateCurrent() {
        int moved = 0;
        if (MainCanvas.isGroupPressed(0)) {
            // Pressing left in the first column passes focus out of the grid instead of wrapping
            // to the row above.
            if (hitState % columns == 0) {
                MenuScreen.setFlagForCurrent((byte) 0);
            } else {
                hitState--;
            }
            MainCanvas.clearGroup(0);
            moved = 1;
        } else if (MainCanvas.isGroupPressed(2)) {
            // Right is not bounded here; clampSelection pulls an overshoot back to the last item.
            hitState++;
            MainCanvas.clearGroup(2);
            moved = 1;
        } else if (MainCanvas.isGroupPressed(1)) {
            if (hitState >= columns) {
                hitState -= columns;
            }
            MainCanvas.clearGroup(1);
            moved = 1;
        } else if (MainCanvas.isGroupPressed(3)) {
            // Down moves only when a whole row exists below; with 12 items and 5 columns, index 7
            // stays put because 7 < 7 is false.
            if (hitState < items.size() - columns) {
                hitState += columns;
            }
            MainCanvas.clearGroup(3);
            moved = 1;
        }
        if (moved != 0) {
            clampSelection();
        }
        super.activateCurrent();
        refreshHover();
    }

    public final void updateWidgets() {
        scroll.updateDragPrimary();
        if (MainCanvas.pointerClickHit(titleX, titleY, innerWidth, innerHeight)) {
            // Slot = column + row × columns, with the row taken from the pointer y plus the scroll
            // offset; for example, baseX 40, pointer 50 px right and 90 px down at offset 0 gives
            // slot 1 + 2×5 = 11.
            int slot = (MainCanvas.pointerX - titleX) / baseX + (MainCanvas.pointerY - titleY + scroll.targetOffset) / baseX * columns;
            int count = items.size();
            if (slot >= 0 && slot < count) {
                MainCanvas.pointerClicked = false;
                // A second tap on the already selected slot runs defaultButton, and a first tap
                // only selects it; setting pointerClicked to false keeps the tap from reaching
                // other widgets.
                if (slot == hitState) {
                    new StringBuffer("menu perform id ").append(hitState);
                    defaultButton.activate();
                } else {
                    idle = false;
                    hitState = slot;
                    setItems(loadItems());
                }
                if (!MenuScreen.isFlagSet()) {
                    MenuScreen.setFlagForCurrent((byte) 1);
                }
            } else {
                // A tap in the grid area beyond the last item clears the selection and the
                // buttons.
                selectedItem = null;
                idle = false;
                hitState = -1;
                setItems(null);
            }
        }
        if (widgets != null) {
            for (int i = 0; i < widgets.size(); i++) {
                ((ButtonWidget) widgets.get(i)).updateInput();
            }
        }
        if (idle && hoverButton != null) {
            hoverButton.updateInput();
        }
        super.updateWidgets();
    }

    public ObjectList loadItems() {
        return null;
    }

    public final void setItems(ObjectList list) {
        // The soft-key slots and widgets are cleared first, so a null list leaves no buttons
        // showing.
        moveImages = null;
        otherImages = null;
        widgets.clear();
        if (list == null) {
            return;
        }
        ButtonWidget button;
        if ((button = createDefaultButton()) != null) {
            list.add(button);
        }
        // With more than two entries, only the defaultButton field is shown, not any entry of
        // list; the extra options stay reachable through a menu.
        if (list.size() > 2) {
            if (MainCanvas.hasPointerEvents) {
                defaultButton = InterfaceDrawer.positionWidget(defaultButton, 0);
                widgets.add(defaultButton);
                topButton = defaultButton;
                return;
            }
            otherImages = defaultButton;
            return;
        }
        if (MainCanvas.hasPointerEvents) {
            // The list is adopted as widgets itself, so the next call's widgets.clear() empties
            // the caller's list. Only the first two entries are bound to topButton and pvpBars.
            widgets = list;
            for (int i = 0; i < widgets.size(); i++) {
                ButtonWidget button2 = InterfaceDrawer.positionWidget((ButtonWidget) widgets.get(i), i);
                if (i == 0) {
                    topButton = button2;
                }
                if (i == 1) {
                    pvpBars = button2;
                }
            }
            return;
        }
        // Without pointer input, only the first two entries are bound to the soft-key slots.
        for (int i = 0; i < list.size(); i++) {
            ButtonWidget button2 = (ButtonWidget) list.get(i);
            if (i == 0) {
                otherImages = button2;
            }
            if (i == 1) {
                moveImages = button2;
            }
        }
    }

    public ButtonWidget createDefaultButton() {
        return null;
    }

    public final void onIdleTimeout() {
        // Places the popup just right of the panel, level with the bottom of the selected row
        // after scrolling, plus 4 pixels.
        placePopup(selectedItem, titleX + panelWidth, titleY + (hitState / columns + 1) * baseX - scroll.targetOffset + 4);
        if (MainCanvas.hasPointerEvents) {
            drawExtras();
        }
    }

    public void drawExtras() {
    }

    public final void syncSelectedItem() {
        Item item;
        // Replaces selectedItem only when one is already set and the object at hitState differs,
        // which is how a re-sorted list re-points to the matching entry.
        if ((item = (Item) items.get(hitState)) != null && selectedItem != null && item != selectedItem) {
            selectedItem = item;
            idle = false;
        }
    }

    public final void clampSelection() {
        idle = false;
        // The upper bound is items.size() − 1, so an empty list passes −1 and no buttons are
        // loaded.
        hitState = InterfaceDrawer.clamp(hitState, items.size() - 1, false);
        // Scrolls so the bottom of the selected row sits mid-window; for example, hitState 12, 5
        // columns, baseX 40 and innerHeight 160 gives (2+1)×40 − 80 = 40.
        scroll.setOffset((hitState / columns + 1) * baseX - innerHeight / 2);
        if (hitState >= 0) {
            setItems(loadItems());
        }
    }

    public static void clears() {
        pendingItem = null;
        hasPendingSelect = false;
        columns = 0;
        gridRows = 0;
        pendingReload = false;
        current = null;
    }
}
