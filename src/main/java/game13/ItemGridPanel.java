/*
 * Draws a scrollable grid of item cells `columns` wide and keeps one selection: turnState is the
 * cell index and selectedItem the item loaded for it. The selection changes from move keys
 * (activateSlot), pointer taps (drawSlotIcons), a pending selection consumed in reset, and layout
 * changes in updateItems. Each change ends in setItems(loadItems()), which rebuilds the action
 * widgets. Subclasses fill in loadItems, createDefaultButton, drawItem, drawOverlay, afterUpdate
 * and onMenuShown. The static fields columns, refreshPending, pendingItem, pendingSelect and
 * current are shared by all panels. columns is a divisor throughout, so resetDefaults must have
 * set it before any panel is built or drawn.
 */
package game13;

import game13.GameScreen3;
import game13.GfxContext;
import game13.IntValueHolder;
import game13.Item;
import game13.ObjectList;
import game13.PanelPainter;
import game13.ScrollBar;
import game13.ScrollBar2;
import game13.ShopPanel;
import game13.Screen;
import game13.Dialog;
import game13.Widget;
import game13.BuffIcon;
import game13.CardPanel;

public class ItemGridPanel extends CardPanel {
    public ObjectList items;
    public ObjectList sideItems;
    private ObjectList widgets;
    public Item selectedItem;
    public static Item pendingItem;
    public static boolean pendingSelect;
    public byte keyCode;
    public Widget menuButton;
    public Widget hoverButton;
    public Dialog inputDialog;
    public static int columns;
    public static int rows;
    public ScrollBar scrollbar;
    public ScrollBar2 scrollHint;
    public static boolean refreshPending;
    public int cooldown;
    public static ItemGridPanel current;

    static {
        Static.regClass(80);
        cinitclone();
    }

    public static void resetDefaults() {
        pendingSelect = false;
        columns = 5;
        refreshPending = false;
    }

    public static void cinitclone() {
        IntValueHolder.set(97);
        resetDefaults();
    }

    public ItemGridPanel(String title, ObjectList list, int count, int x) {
        this.items = new ObjectList((byte) 0);
        this.sideItems = new ObjectList((byte) 0);
        this.widgets = new ObjectList();
        this.scrollHint = new ScrollBar2();
        this.cooldown = 0;
        this.keyCode = 0;
        // The newest panel becomes the static current, replacing any earlier one.
        ItemGridPanel.current = this;
        this.label = title;
        this.items = list;
        // With 5 columns and a 40-pixel cell, innerWidth is 200.
        this.innerWidth = ItemGridPanel.panelLeftMargin * ItemGridPanel.columns;
        // Centres the grid in panelWidth8 starting at x, shifted 10 pixels right.
        this.buttonX = x + ItemGridPanel.panelWidth8 / 2 - this.innerWidth / 2 + 10;
        this.buttonY = ItemGridPanel.panelTop + 32;
        this.counter = count;
        // Rows are rounded up: 12 slots in 5 columns give (11)/5+1 = 3; 0 slots still give 1
        // through integer truncation.
        final int totalHeight = (count - 1) / ItemGridPanel.columns + 1;
        // maxV is the scroll range and goes to zero or below when all rows fit; the scroll hint is
        // drawn only while scrollbar.maxValue is positive.
        final int maxV = totalHeight * ItemGridPanel.panelLeftMargin - this.innerHeight + ItemGridPanel.moveStep;
        this.scrollbar = new ScrollBar(this.buttonX, this.buttonY, this.innerWidth, this.innerHeight, maxV, true);
        // The hint sits right of the grid, inset by half a moveStep at the top, and is shorter by
        // two moveSteps.
        this.scrollHint.configure(this.buttonX + this.innerWidth + ItemGridPanel.moveStep, this.buttonY + ItemGridPanel.moveStep / 2, this.innerHeight - (ItemGridPanel.moveStep << 1));
    }

    public final void updateItems() {
        idle = false;
        idleTicks = 0;
        // A pending refresh sorts the items once and is consumed here.
        if (ItemGridPanel.refreshPending) {
            this.items = Item.sortItems(this.items);
            ItemGridPanel.refreshPending = false;
        }
        // With the layout visible the first cell is selected. Otherwise the selection is dropped
        // unless keyCode is 101, which reselects cell 0. The size checks keep loadItems off an
        // empty list.
        if (GameScreen3.isLayoutVisible()) {
            turnState = 0;
            if (this.items.size() > 0) {
                setItems(this.loadItems());
            }
        } else {
            turnState = -1;
            setItems(null);
            selectedItem = null;
            if (this.keyCode == 101) {
                turnState = 0;
                if (this.items.size() > 0) {
                    setItems(this.loadItems());
                }
            }
        }
    }

    public final void drawPanel(final GfxContext g) {
        GameScreen3.setupViewport(g);
        PanelPainter.drawTwoToneBox(g, this.buttonX, this.buttonY, this.innerWidth, this.innerHeight - ItemGridPanel.moveStep, (byte) 0, 3);
        // The clip keeps rows scrolled past either edge from drawing outside the box.
        g.setClip(this.buttonX - 1, this.buttonY + 1, this.innerWidth + 2, this.innerHeight - 1 - ItemGridPanel.moveStep);
        g.translate(this.buttonX, this.buttonY);
        // After both translations, row r starts at r*cell - scrollbar.target in grid coordinates.
        g.translate(0, -this.scrollbar.target);
        for (int i = 0; i < this.items.size(); ++i) {
            // A row is skipped once its bottom is above the scroll offset. With a 40-pixel cell
            // and target 50, row 0 reaches 38 and is skipped, while row 1 reaches 78 and is drawn.
            if (i / ItemGridPanel.columns * ItemGridPanel.panelLeftMargin + ItemGridPanel.panelLeftMargin / 2 + ItemGridPanel.panelLeftMargin / 2 - 2 >= this.scrollbar.target) {
                // The second test skips rows whose top, plus 2, lies below the visible height
                // measured from the offset.
                if (i / ItemGridPanel.columns * ItemGridPanel.panelLeftMargin + ItemGridPanel.panelLeftMargin / 2 - ItemGridPanel.panelLeftMargin / 2 + 2 <= this.scrollbar.target + (this.innerHeight - 1 - ItemGridPanel.moveStep)) {
                    final Item c = (Item)this.items.get(i);
                    // Types 3, 102 and 103 get a sprite drawn under the item itself.
                    if (c.type == 3 || c.type == 102 || c.type == 103) {
                        c.drawSprite(g, i % ItemGridPanel.columns * ItemGridPanel.panelLeftMargin + ItemGridPanel.panelLeftMargin / 2, i / ItemGridPanel.columns * ItemGridPanel.panelLeftMargin + ItemGridPanel.panelLeftMargin / 2, ItemGridPanel.panelLeftMargin);
                    }
                    c.drawItem(g, i % ItemGridPanel.columns * ItemGridPanel.panelLeftMargin + ItemGridPanel.panelLeftMargin / 2, i / ItemGridPanel.columns * ItemGridPanel.panelLeftMargin + ItemGridPanel.panelLeftMargin / 2, ItemGridPanel.panelLeftMargin);
                    if (c.type == 4 && this.kind == 0) {
                        BuffIcon.getIcon(c.spriteOffset).draw(g, i % ItemGridPanel.columns * ItemGridPanel.panelLeftMargin + 1, i / ItemGridPanel.columns * ItemGridPanel.panelLeftMargin + 1, ItemGridPanel.panelLeftMargin - 1);
                    }
                    // The subclass hook is given the cell's bottom-right corner.
                    this.drawItem(g, c, i % ItemGridPanel.columns * ItemGridPanel.panelLeftMargin + ItemGridPanel.panelLeftMargin - 1, i / ItemGridPanel.columns * ItemGridPanel.panelLeftMargin + ItemGridPanel.panelLeftMargin - 1);
                    // The highlight shows only while Screen is flagged; large screens get a
                    // second, inner border.
                    if (this.turnState == i && Screen.isFlagged()) {
                        g.setColor(-1);
                        g.drawRect(i % ItemGridPanel.columns * ItemGridPanel.panelLeftMargin + 1, i / ItemGridPanel.columns * ItemGridPanel.panelLeftMargin + 1, ItemGridPanel.panelLeftMargin - 2, ItemGridPanel.panelLeftMargin - 2);
                        if (!GameScreen3.smallScreen) {
                            g.drawRect(i % ItemGridPanel.columns * ItemGridPanel.panelLeftMargin + 2, i / ItemGridPanel.columns * ItemGridPanel.panelLeftMargin + 2, ItemGridPanel.panelLeftMargin - 4, ItemGridPanel.panelLeftMargin - 4);
                        }
                    }
                }
            }
        }
        // Pads the last row from counter to the row's end with empty-cell sprites; counter 12 with
        // 5 columns fills cells 12 to 14. It uses counter, not the item count.
        if (this.counter % ItemGridPanel.columns != 0) {
            for (int i = this.counter; i < this.counter + (ItemGridPanel.columns - this.counter % ItemGridPanel.columns); ++i) {
                g.drawRegion(PanelPainter.cachedSprite11, 0, 0, ItemGridPanel.panelLeftMargin - 1, ItemGridPanel.panelLeftMargin - 1, 0, i % ItemGridPanel.columns * ItemGridPanel.panelLeftMargin + 1, i / ItemGridPanel.columns * ItemGridPanel.panelLeftMargin + 1, 0);
            }
        }
        g.setColor(-2701384);
        // columns-1 vertical separators span all rows; the loop below draws rows+1 horizontal
        // lines.
        for (int i = 0; i < ItemGridPanel.columns - 1; ++i) {
            g.fillRect(ItemGridPanel.panelLeftMargin + i * ItemGridPanel.panelLeftMargin, 1, 1, ItemGridPanel.panelLeftMargin * ((this.counter - 1) / ItemGridPanel.columns + 1));
        }
        for (int i = 0; i <= (this.counter - 1) / ItemGridPanel.columns + 1; ++i) {
            g.fillRect(1, i * ItemGridPanel.panelLeftMargin, this.innerWidth - 1, 1);
        }
        // Resetting the viewport undoes the clip and translation, so what follows is placed in
        // screen coordinates.
        GameScreen3.setupViewport(g);
        g.setColor(-9811158);
        g.drawRect(this.buttonX, this.buttonY + 2, 0, this.innerHeight - ItemGridPanel.moveStep - 4);
        this.drawOverlay(g, CardPanel.screenLeft + 22, CardPanel.panelTop + CardPanel.panelHeight7 - 22);
        if (Screen.isFlagged()) {
            if (this.scrollbar.maxValue > 0) {
                this.scrollHint.draw(g);
            }
            // The detail card appears only after idle is set, and it is cleared on every selection
            // or scroll change.
            if (this.idle && this.selectedItem != null) {
                drawCardAt(g, this.selectedItem, this.sideItems, this.popupX, this.popupY, false, null, ShopPanel.selectedPrice);
                if (this.hoverButton != null) {
                    this.hoverButton.renderAt(g, this.hoverButton.posX, this.hoverButton.posY);
                }
            }
            // Action widgets are hidden while a dialog is open.
            if (this.widgets != null && GameScreen3.noDialogOpen()) {
                for (int j = 0; j < this.widgets.size(); ++j) {
                    final Widget w = (Widget)this.widgets.get(j);
                    w.render(g, w.posX, w.posY);
                }
            }
            super.drawPanel(g);
        }
    }

    public void drawItem(final GfxContext g, final Item c, final int x, final int y) {
    }

    public void drawOverlay(final GfxContext g, final int x, final int y) {
    }

    /**
     * Runs each tick. Scrolling or a changed offset clears idle; a still grid with a selection
     * advances the idle count instead.
     */
    public final void reset() {
        final int prevTarget = this.scrollbar.target;
        this.scrollbar.smooth();
        this.scrollHint.updateScroll(this.scrollbar.target, this.scrollbar.maxValue);
        if (this.scrollbar.target != prevTarget || this.scrollbar.moving) {
            this.idle = false;
        } else if (this.selectedItem != null) {
            this.tickIdle();
        }
        // When the selected item reports selected, it is dropped and the same index is reloaded,
        // clamped, through moveSelection.
        if (this.selectedItem != null && this.selectedItem.selected) {
            this.selectedItem = null;
            this.moveSelection();
        }
        // The pending selection is consumed once. It acts only when something is already selected,
        // matching on type and itemId, because onPrepare swaps selectedItem only if one exists.
        if (ItemGridPanel.pendingSelect) {
            ItemGridPanel.pendingSelect = false;
            if (this.selectedItem != null && ItemGridPanel.pendingItem != null) {
                for (int i = 0; i < this.items.size(); ++i) {
                    final Item c = (Item)this.items.get(i);
                    if (c.type == ItemGridPanel.pendingItem.type && c.itemId == ItemGridPanel.pendingItem.itemId) {
                        this.turnState = i;
                        this.onPrepare();
                        break;
                    }
                }
            }
        }
        this.afterUpdate();
        // cooldown counts down one per tick and stops at zero.
        if (this.cooldown > 0) {
            --this.cooldown;
        }
    }

    public void afterUpdate() {
    }

    public final void activateSlot() {
        boolean modified = false;
        if (GameScreen3.isMoveKeyHeld(0)) {
            // At the left edge, moving left sets the Screen state byte to 0 instead of changing
            // the cell.
            if (this.turnState % ItemGridPanel.columns == 0) {
                Screen.setStateByte((byte)0);
            } else {
                --this.turnState;
            }
            GameScreen3.clearMoveKeys(0);
            modified = true;
        } else if (GameScreen3.isMoveKeyHeld(2)) {
            // Moving right is unbounded here; moveSelection clamps it to the last index.
            ++this.turnState;
            GameScreen3.clearMoveKeys(2);
            modified = true;
        } else if (GameScreen3.isMoveKeyHeld(1)) {
            if (this.turnState >= ItemGridPanel.columns) {
                this.turnState -= ItemGridPanel.columns;
            }
            GameScreen3.clearMoveKeys(1);
            modified = true;
        } else if (GameScreen3.isMoveKeyHeld(3)) {
            // Down is allowed only when a full row lies below. With 12 items and 5 columns, index
            // 6 moves to 11, but index 7 stays put because 12 would be past the end.
            if (this.turnState < this.items.size() - ItemGridPanel.columns) {
                this.turnState += ItemGridPanel.columns;
            }
            GameScreen3.clearMoveKeys(3);
            modified = true;
        }
        // Any move recentres the scroll and reloads the options.
        if (modified) {
            this.moveSelection();
        }
        super.activateSlot();
        this.refreshSelection();
    }

    public final void drawSlotIcons() {
        this.scrollbar.updateFast();
        if (GameScreen3.isTappedIn(this.buttonX, this.buttonY, this.innerWidth, this.innerHeight)) {
            // Converts the pointer to a cell index, adding the scroll offset to y. With a 40-pixel
            // cell, buttonX 10, buttonY 100, target 50 and pointer (95, 130), the column is 85/40
            // = 2 and the row is 80/40 = 2, giving index 12.
            final int pos = (GameScreen3.pointerX - this.buttonX) / ItemGridPanel.panelLeftMargin + (GameScreen3.pointerY - this.buttonY + this.scrollbar.target) / ItemGridPanel.panelLeftMargin * ItemGridPanel.columns;
            final int maxPos = this.items.size();
            if (pos >= 0 && pos < maxPos) {
                // The tap is consumed so other handlers do not see it.
                GameScreen3.pointerTap = false;
                // A tap on the already selected cell opens its menu; a tap on any other item cell
                // selects that cell.
                if (pos == this.turnState) {
                    final StringBuffer sb = new StringBuffer();
                    sb.append("menu perform id ");
                    sb.append(this.turnState);
                    this.menuButton.activate();
                } else {
                    this.idle = false;
                    this.turnState = pos;
                    this.setItems(this.loadItems());
                }
                if (!Screen.isFlagged()) {
                    Screen.setStateByte((byte)1);
                }
            } else {
                // A tap inside the grid beyond the last item clears the selection.
                this.selectedItem = null;
                this.idle = false;
                this.turnState = -1;
                this.setItems(null);
            }
        }
        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                final Widget w = (Widget)this.widgets.get(i);
                w.updateInput();
            }
        }
        if (this.idle && this.hoverButton != null) {
            this.hoverButton.updateInput();
        }
        super.drawSlotIcons();
    }

    public ObjectList loadItems() {
        return null;
    }

    /**
     * Soft-key slots and widgets are always cleared first, so a null list leaves no actions.
     */
    public final void setItems(final ObjectList buttons) {
        this.moveImages = null;
        this.otherImages = null;
        this.widgets.clear();
        if (buttons == null) {
            return;
        }
        // The default button is appended to the caller's list itself.
        final Widget addButton = this.createDefaultButton();
        if (addButton != null) {
            buttons.add(addButton);
        }
        // More than two options collapse into the single menu button
        if (buttons.size() > 2) {
            if (GameScreen3.hasPointerEvents) {
                this.menuButton = PanelPainter.attachSlot(this.menuButton, 0);
                this.widgets.add(this.menuButton);
                this.firstButton = this.menuButton;
            } else {
                this.otherImages = this.menuButton;
            }
        } else if (GameScreen3.hasPointerEvents) {
            // widgets now refers to the passed list, so the next setItems call clears that same
            // list.
            this.widgets = buttons;
            for (int j = 0; j < this.widgets.size(); ++j) {
                final Widget b = PanelPainter.attachSlot((Widget)this.widgets.get(j), j);
                if (j == 0) {
                    this.firstButton = b;
                }
                if (j == 1) {
                    this.pvpBars = b;
                }
            }
        } else {
            // Without pointer input, the first two options go to the otherImages and moveImages
            // slots.
            for (int i = 0; i < buttons.size(); ++i) {
                final Widget b2 = (Widget)buttons.get(i);
                if (i == 0) {
                    this.otherImages = b2;
                }
                if (i == 1) {
                    this.moveImages = b2;
                }
            }
        }
    }

    public Widget createDefaultButton() {
        return null;
    }

    public final void onIdleExpired() {
        // The popup is placed right of the grid, just under the selected row. With turnState 7, 5
        // columns, a 40-pixel cell and target 0, y is buttonY + 84.
        this.placePopup(this.selectedItem, this.buttonX + ItemGridPanel.panelWidth8, this.buttonY + (this.turnState / ItemGridPanel.columns + 1) * ItemGridPanel.panelLeftMargin - this.scrollbar.target + 4);
        if (GameScreen3.hasPointerEvents) {
            this.onMenuShown();
        }
    }

    public void onMenuShown() {
    }

    /**
     * Only swaps in the item at turnState when a selection already exists and differs, and it
     * clears idle. Widgets are not rebuilt here.
     */
    public final void onPrepare() {
        final Item c = (Item)this.items.get(this.turnState);
        if (c != null && this.selectedItem != null && c != this.selectedItem) {
            this.selectedItem = c;
            this.idle = false;
        }
    }

    public final void moveSelection() {
        this.idle = false;
        // Clamped against the last index; an empty list gives -1, which skips the reload below.
        this.turnState = PanelPainter.clampIndex(this.turnState, this.items.size() - 1, false);
        // Scrolls so the bottom of the selected row sits mid-view. For turnState 12 with 5 columns
        // and a 40-pixel cell, the value is 120 - innerHeight/2.
        this.scrollbar.setValue((this.turnState / ItemGridPanel.columns + 1) * ItemGridPanel.panelLeftMargin - this.innerHeight / 2);
        if (this.turnState >= 0) {
            this.setItems(this.loadItems());
        }
    }

    /**
     * Resets the shared state. columns becomes 0, so resetDefaults must run again before any grid
     * is built or drawn.
     */
    public static void clears() {
        ItemGridPanel.pendingItem = null;
        ItemGridPanel.pendingSelect = false;
        ItemGridPanel.columns = 0;
        ItemGridPanel.rows = 0;
        ItemGridPanel.refreshPending = false;
        ItemGridPanel.current = null;
    }
}
