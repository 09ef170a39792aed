/*
 * Shows a scrollable grid of cards, `columns` per row, where the player picks one with direction
 * keys or taps and then gets a detail view and a set of option buttons for it. The constructor
 * sizes the grid and scroll range from a slot count. update steps the scroll, runs the idle timer
 * and handles a pending re-selection, while paint draws only the rows inside the clipped viewport.
 * The selection lives in menuState (a grid index, or -1 for none) and in selected (the card). Taps
 * and scrollToSelection pass the result of loadItems to setItems6, which lays out the buttons;
 * subclasses fill in the empty hooks such as loadItems and createMainButton.
 */
package game17;

public class ItemMenu extends HudPanel {

    /**
     * Cards shown in the grid, one per slot in row-major order; activate may replace this with a
     * rank-sorted list.
     */
    public ObjectList items = new ObjectList((byte) 0);
    public ObjectList altItems = new ObjectList((byte) 0);

    /**
     * Card whose details are shown, kept alongside menuState, which holds its grid index or -1
     * when nothing is picked.
     */
    public Card selected = null;
    /**
     * Set together with restoreSelection so the next update re-selects the entry with the same
     * type and code, even after the list has been rebuilt.
     */
    public static Card restoreTarget = null;
    public static boolean restoreSelection = false;

    /**
     * Buttons drawn and hover-updated on touch layouts; setItems6 may point this at the list it
     * receives rather than at a copy.
     */
    private ObjectList menuButtons = new ObjectList();
    public Widget mainButton;
    public Widget hoverButton;
    public PopupPrompt countInput;
    /**
     * Frames left before the menu accepts more input; update counts it down to zero and no lower.
     */
    public int cooldown = 0;
    public byte lastKey = 0;

    /**
     * Grid width in slots; every index-to-row and index-to-column step divides by it, so it must
     * be nonzero while a menu exists.
     */
    public static int columns = 5;

    public static int slotsPerPage = 0;

    public ScrollState scrollBar;
    public ScrollBar2 tooltip = new ScrollBar2();

    /**
     * When set, the next activate sorts the items by rank once and clears the flag.
     */
    public static boolean refreshItems = false;

    // Most recently constructed menu.
    public static ItemMenu instance;

    public ItemMenu(String title, ObjectList items, int slotCount, int xOffset) {
        instance = this;
        this.title = title;
        this.items = items;
        innerWidth = columns * slotSpacing;
        iconX = xOffset + panelWidth / 2 - innerWidth / 2 + 10;
        iconY = originY + 32;
        tickCount = slotCount;
        // Scroll range is the full height of all rows minus the visible height; 12 slots in 5
        // columns give (11 / 5 + 1) = 3 rows, and a slot count of zero still gives one row because
        // -1 / 5 truncates to 0.
        int maxScroll = ((slotCount - 1) / columns + 1) * slotSpacing - innerHeight + visibleRows;
        scrollBar = new ScrollState(iconX, iconY, innerWidth, innerHeight, maxScroll, true);
        // The scroll indicator sits just right of the grid and is shortened by twice visibleRows.
        tooltip.init(iconX + innerWidth + visibleRows, iconY + visibleRows / 2, innerHeight - (visibleRows << 1));
    }

    public final void activate() {
        idle = false;
        timer = 0;
        if (refreshItems) {
            items = Card.sortByRank(items);
            refreshItems = false;
        }
        // On touch screens the first slot is picked right away; with keys the menu starts with
        // nothing picked unless the last key code was 101.
        if (GameCanvas2.isTouchControlOn()) {
            menuState = 0;
            if (items.size() > 0) {
                setItems6(loadItems());
            }
        } else {
            menuState = -1;
            setItems6(null);
            selected = null;
            if (lastKey == 101) {
                menuState = 0;
                if (items.size() > 0) {
                    setItems6(loadItems());
                }
            }
        }
    }

    public final void paint(GraphicsWrapper g) {
        GameCanvas2.resetTranslation(g);
        PanelRenderer.drawSlotFrame(g, iconX, iconY, innerWidth, innerHeight - visibleRows, (byte) 0, 3);
        g.setClipArea(iconX - 1, iconY + 1, innerWidth + 2, innerHeight - 1 - visibleRows);
        g.translate(iconX, iconY);
        // Shifting the origin up by the scroll offset lets slot coordinates be computed from the
        // unscrolled grid.
        g.translate(0, -scrollBar.target);
        for (int i = 0; i < items.size(); i++) {
            // Draw only rows that overlap the clipped viewport, with a 2-pixel margin at each
            // edge, so long lists skip off-screen slots.
            if (i / columns * slotSpacing + slotSpacing / 2 + slotSpacing / 2 - 2 >= scrollBar.target && i / columns * slotSpacing + slotSpacing / 2 - slotSpacing / 2 + 2 <= scrollBar.target + (innerHeight - 1 - visibleRows)) {
                Card item;
                // Card types 3, 102 and 103 get a frame drawn under the body.
                if ((item = (Card) items.get(i)).type == 3 || item.type == 102 || item.type == 103) {
                    item.drawFrame(g, i % columns * slotSpacing + slotSpacing / 2, i / columns * slotSpacing + slotSpacing / 2, slotSpacing);
                }
                item.drawBody(g, i % columns * slotSpacing + slotSpacing / 2, i / columns * slotSpacing + slotSpacing / 2, slotSpacing);
                // Countdown badges appear only when kind is 0, so a subclass that sets another
                // kind shows none.
                if (item.type == 4 && kind == 0) {
                    CountdownBadge.getBadge(item.range).draw(g, i % columns * slotSpacing + 1, i / columns * slotSpacing + 1, slotSpacing - 1);
                }
                drawItemExtras(g, item, i % columns * slotSpacing + slotSpacing - 1, i / columns * slotSpacing + slotSpacing - 1);
                // The picked slot is highlighted only while the screen is active; larger screens
                // get a second, inner border.
                if (menuState == i && Screen.isAnyActive()) {
                    g.setColor(-1);
                    g.drawRect(i % columns * slotSpacing + 1, i / columns * slotSpacing + 1, slotSpacing - 2, slotSpacing - 2);
                    if (!GameCanvas2.smallScreen) {
                        g.drawRect(i % columns * slotSpacing + 2, i / columns * slotSpacing + 2, slotSpacing - 4, slotSpacing - 4);
                    }
                }
            }
        }
        // Fill the unused slots of a partly filled last row; with 12 slots and 5 columns, 12 % 5
        // is 2, so slots 12 to 14 get the empty image.
        if (tickCount % columns != 0) {
            for (int i = tickCount; i < tickCount + (columns - tickCount % columns); i++) {
                g.drawRegion(PanelRenderer.image11, 0, 0, slotSpacing - 1, slotSpacing - 1, 0, i % columns * slotSpacing + 1, i / columns * slotSpacing + 1, 0);
            }
        }
        g.setColor(-2701384);
        // Vertical dividers run the full height of all rows, and the next loop draws one
        // horizontal line per row edge, which is rows plus one in total.
        for (int i = 0; i < columns - 1; i++) {
            g.fillRect((i + 1) * slotSpacing, 1, 1, slotSpacing * ((tickCount - 1) / columns + 1));
        }
        for (int i = 0; i <= (tickCount - 1) / columns + 1; i++) {
            g.fillRect(1, i * slotSpacing, innerWidth - 1, 1);
        }
        // The translation is cleared before drawing anything outside the grid so that it is not
        // shifted by the scroll offset.
        GameCanvas2.resetTranslation(g);
        g.setColor(-9811158);
        g.drawRect(iconX, iconY + 2, 0, innerHeight - visibleRows - 4);
        drawOverlay(g, originX + 22, originY + panelHeight - 22);
        if (Screen.isAnyActive()) {
            // The scroll indicator only appears when the content is taller than the viewport.
            if (scrollBar.maxPosition > 0) {
                tooltip.draw(g);
            }
            // The detail view shows only after the selection has stayed still long enough to set
            // idle.
            if (idle && selected != null) {
                drawItem(g, selected, altItems, menuX, menuY, false, null, ShopPanel.selectedIndex4);
                if (hoverButton != null) {
                    hoverButton.drawAt(g, hoverButton.anchorX, hoverButton.anchorY);
                }
            }
            if (menuButtons != null && GameCanvas2.isNoPopupOpen()) {
                for (int i = 0; i < menuButtons.size(); i++) {
                    Widget filterBtn;
                    (filterBtn = (Widget) menuButtons.get(i)).draw(g, filterBtn.anchorX, filterBtn.anchorY);
                }
            }
            // Parent painting comes last so that it lies over the grid.
            super.paint(g);
        }
    }

    /**
     * Empty hook called for each drawn slot with the slot's bottom-right corner, for subclasses to
     * add marks.
     */
    public void drawItemExtras(GraphicsWrapper g, Card item, int x, int y) {
    }

    /**
     * Empty hook drawn near the panel's lower-left corner after the grid.
     */
    public void drawOverlay(GraphicsWrapper g, int x, int y) {
    }

    public final void update() {
        // The offset is saved before stepping so that a change can be detected; any scroll
        // movement or drag hides the detail view by clearing idle.
        int pos = scrollBar.target;
        scrollBar.step();
        tooltip.updateFill(scrollBar.target, scrollBar.maxPosition);
        if (scrollBar.target != pos || scrollBar.tracking) {
            idle = false;
        } else if (selected != null) {
            // The detail timer runs only while the grid stands still and a card is picked.
            updateTimer();
        }
        // A card marked dirty is dropped, and the selection is clamped and scrolled to again,
        // which also reloads the option buttons.
        if (selected != null && selected.dirty) {
            selected = null;
            scrollToSelection();
        }
        // The static flag is consumed by whichever menu updates first, and matching needs both a
        // current selection and a remembered card.
        if (restoreSelection) {
            restoreSelection = false;
            // Re-select the entry matching the remembered card's type and code.
            if (this.selected != null && restoreTarget != null) {
                for (int i = 0; i < this.items.size(); i++) {
                    Card c;
                    if ((c = (Card) this.items.get(i)).type == restoreTarget.type && c.code == restoreTarget.code) {
                        this.menuState = i;
                        // onShow switches selected to the matched card here, since selected is
                        // already known to be non-null.
                        this.onShow();
                        break;
                    }
                }
            }
        }
        updateExtra();
        if (cooldown > 0) {
            cooldown--;
        }
    }

    public void updateExtra() {
    }

    public final void useQuickItem() {
        boolean selectionChanged = false;
        // Only one direction is handled per call, and each is cleared after use so it is not
        // handled again.
        if (GameCanvas2.isDirectionPressed(0)) {
            // Moving left from the first column hands focus away from the grid instead of
            // wrapping.
            if (menuState % columns == 0) {
                Screen.setActiveValue((byte) 0);
            } else {
                menuState--;
            }
            GameCanvas2.clearDirection(0);
            selectionChanged = true;
        } else if (GameCanvas2.isDirectionPressed(2)) {
            // Moving right has no upper bound here; scrollToSelection clamps the index to the last
            // item.
            menuState++;
            GameCanvas2.clearDirection(2);
            selectionChanged = true;
        } else if (GameCanvas2.isDirectionPressed(1)) {
            if (menuState >= columns) {
                menuState -= columns;
            }
            GameCanvas2.clearDirection(1);
            selectionChanged = true;
        } else if (GameCanvas2.isDirectionPressed(3)) {
            // Move down only when a slot exists below: with 12 items and 5 columns, index 6 goes
            // to 11, but index 7 stays because 7 is not below 12 - 5.
            if (menuState < items.size() - columns) {
                menuState += columns;
            }
            GameCanvas2.clearDirection(3);
            selectionChanged = true;
        }
        if (selectionChanged) {
            scrollToSelection();
        }
        // The parent's handling and updateSelection run whether or not a direction was pressed.
        super.useQuickItem();
        updateSelection();
    }

    public final void updateWidgets() {
        scrollBar.updatePrimary();
        if (GameCanvas2.wasPointerTappedIn(iconX, iconY, innerWidth, innerHeight)) {
            int clickedIndex;
            // The column comes from the x offset and the row from the scrolled y offset times
            // columns; with slotSpacing 30, a tap 65 right and 40 down at scroll 50 gives 2 + (90
            // / 30) * 5 = 17.
            if ((clickedIndex = (GameCanvas2.pointerX - iconX) / slotSpacing + (GameCanvas2.pointerY - iconY + scrollBar.target) / slotSpacing * columns) >= 0 && clickedIndex < items.size()) {
                GameCanvas2.pointerTapped = false;
                // A second tap on the picked slot performs its main action, while a tap on another
                // slot picks it and loads its buttons.
                if (clickedIndex == menuState) {
                    new StringBuffer().append("menu perform id ").append(menuState);
                    mainButton.activate();
                } else {
                    idle = false;
                    menuState = clickedIndex;
                    setItems6(loadItems());
                }
                if (!Screen.isAnyActive()) {
                    Screen.setActiveValue((byte) 1);
                }
            } else {
                // A tap on an empty slot past the last item clears the selection and its buttons.
                selected = null;
                idle = false;
                menuState = -1;
                setItems6(null);
            }
        }
        if (menuButtons != null) {
            for (int wi = 0; wi < menuButtons.size(); wi++) {
                ((Widget) menuButtons.get(wi)).updateHover();
            }
        }
        if (idle && hoverButton != null) {
            hoverButton.updateHover();
        }
        super.updateWidgets();
    }

    /**
     * Empty hook returning the option widgets for the picked item; null means no buttons.
     */
    public ObjectList loadItems() {
        return null;
    }

    public final void setItems6(ObjectList items) {
        // Each call starts from a blank layout, and a null list leaves no buttons at all.
        moveImages = null;
        otherImages = null;
        menuButtons.clear();
        if (items == null) {
            return;
        }
        Widget btn;
        // The subclass's main button, if there is one, is appended to the given list.
        if ((btn = createMainButton()) != null) {
            items.add(btn);
        }
        // With more than two entries only mainButton is shown, either as the sole touch button or
        // as the first key-mode action.
        if (items.size() > 2) {
            if (GameCanvas2.touchEnabled) {
                mainButton = PanelRenderer.positionWidget(mainButton, 0);
                menuButtons.add(mainButton);
                primaryButton = mainButton;
                return;
            }
            otherImages = mainButton;
            return;
        }
        if (GameCanvas2.touchEnabled) {
            // On touch, the given list itself becomes menuButtons, and its first two entries are
            // positioned and become primaryButton and pvpBars.
            menuButtons = items;
            for (int i = 0; i < menuButtons.size(); i++) {
                btn = PanelRenderer.positionWidget((Widget) menuButtons.get(i), i);
                if (i == 0) {
                    primaryButton = btn;
                }
                if (i == 1) {
                    pvpBars = btn;
                }
            }
            return;
        }
        // Key mode maps the first two entries to the two action slots otherImages and moveImages.
        for (int i = 0; i < items.size(); i++) {
            btn = (Widget) items.get(i);
            if (i == 0) {
                otherImages = btn;
            }
            if (i == 1) {
                moveImages = btn;
            }
        }
    }

    /**
     * Empty hook for a main button to append to every option list.
     */
    public Widget createMainButton() {
        return null;
    }

    public final void onTimeout() {
        // Place the detail view to the right of the grid, just below the picked slot's row as it
        // is currently scrolled.
        placeAt(selected, iconX + panelWidth, iconY + (menuState / columns + 1) * slotSpacing - scrollBar.target + 4);
        if (GameCanvas2.touchEnabled) {
            afterPopup();
        }
    }

    public void afterPopup() {
    }

    public final void onShow() {
        Card card;
        // Switches only when a card is already selected and the one at menuState differs, then
        // hides the detail view until it is ready again.
        if ((card = (Card) items.get(menuState)) != null && selected != null && card != selected) {
            selected = card;
            idle = false;
        }
    }

    public final void scrollToSelection() {
        idle = false;
        menuState = PanelRenderer.clampIndex(menuState, items.size() - 1, false);
        // Centre the picked row vertically: index 12 with 5 columns, slotSpacing 30 and
        // innerHeight 100 gives 3 * 30 - 50 = 40.
        scrollBar.setPosition((menuState / columns + 1) * slotSpacing - innerHeight / 2);
        // A negative index after clamping skips loading buttons.
        if (menuState >= 0) {
            setItems6(loadItems());
        }
    }

    public static void resetStatics() {
        // Zero all statics declared in ItemMenu.
        restoreTarget = null;
        restoreSelection = false;
        // Leaves columns at 0, so resetDefaults must run again before any grid is built or laid
        // out.
        columns = 0;
        slotsPerPage = 0;
        refreshItems = false;
        instance = null;
    }

    // Restores the static defaults for ItemMenu.
    public static void resetDefaults() {
        restoreSelection = false;
        columns = 5;
        refreshItems = false;
    }

    // Registers the class and restores its static defaults.
    public static void initClass() {
        Loader.addValue(97);
        resetDefaults();
    }

    static {
        // Class registration runs before the static defaults are set.
        Static.regClass(80);
        initClass();
    }
}
