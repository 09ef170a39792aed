/*
 * A popup panel that shows a list of widgets in one of three forms: a horizontal strip when layout
 * is -1, a vertical scrolling list placed by layout code, or a text message with buttons in mode
 * 1. Each open method calls reset, takes the item list, sizes and places the panel, adds or docks
 * the close widget, and passes GameCanvas2.tooltip to setPopup. Each frame, tick reads keys and
 * the pointer to move the selection, drag-scroll or queue a selection. animate then eases the
 * scroll, decays flings, slides the panel and fires the queued selection, while paint draws by
 * mode. The static enabled, initialized and mode fields are shared by every instance.
 */
package game16;

public class MenuPanel2 extends Draw {
    /**
     * Static, so one flag covers every instance: enable sets it (through the static initializer
     * and cinitclone) and clears resets it; while false, tick does nothing and paint stops after
     * drawing the title.
     */
    private static boolean enabled;
    /**
     * Static as well, so reset on any instance clears it for all of them; each open method and
     * setItems set it back to true as their last state change, and paint and animate skip their
     * main work while it is false.
     */
    private static boolean initialized;

    // --- Result actions ---
    private static final int ACTION_ACTIVATE = 0;
    /**
     * Action codes that handleAction dispatches on; openWithAction tags its items with
     * ACTION_SEND_NPC, and openText tags them with ACTION_SEND_VALUE when its callbacks flag is
     * set.
     */
    private static final int ACTION_CLOSE = 1;
    private static final int ACTION_SEND_NPC = 2;
    private static final int ACTION_SEND_VALUE = 3;
    /**
     * Static display mode: 0 is the item list, 1 is the text dialog, and 2 is a swipe-scrolled
     * strip handled in tick and animate; paint draws only modes 0 and 1.
     */
    private static byte mode;
    public boolean active;
    public ItemList items;
    /**
     * Index into items of the highlighted row, or -1 for none; the open methods start it at 0 when
     * touch can be used and -1 otherwise, and any pointer movement during a drag resets it to -1.
     */
    public int selectedIndex;
    public int left;
    public int top;
    public int width;
    public int height;
    public int rowHeight;
    /**
     * Resting scroll position in pixels, kept within 0..maxScroll by every place that sets it.
     */
    public int scrollTarget;
    /**
     * Scroll position actually drawn; animate eases it toward scrollTarget, and during a drag it
     * may pass the 0..maxScroll bounds to give a rubber-band effect.
     */
    public int scrollOffset;
    /**
     * Frame counter decremented once per tick while positive; set to 5 after an activation and
     * after a press on a selected row without movement.
     */
    public byte cooldown;
    /**
     * Replaced by a new widget on every reset; it becomes the last list row when there are no
     * pointer events, or is docked in the header and focused when there are.
     */
    public Widget closeItem;
    /**
     * Rows that fit in the panel height; it decides whether the list scrolls and how many rows
     * paint draws.
     */
    public int visibleRows;

    /**
     * Sent with the packet in handleAction, actionParam narrowed to a short and actionCode to a
     * byte.
     */
    public int actionCode;
    public int actionParam;
    public TextScroller textBox;
    private String title;
    private int layout;
    private int fontHeight;
    /**
     * Top edge used when drawing the frame and header; animate moves it toward top by half the gap
     * per call.
     */
    private int slideY;
    /**
     * Set to 50 by the horizontal layout and halved on every animate call until it reaches 0.
     */
    private int bounce;
    /**
     * Largest allowed scrollTarget: content length minus visible length, never below 0.
     */
    private int maxScroll;
    private String[] lines;
    private byte iconType;
    /**
     * Positive values grow swipeOffset and negative values shrink it in animate; -1 is set by a
     * click outside a mode 2 panel and ends with close.
     */
    private byte swipeState;
    private int swipeOffset;
    private int textScroll;
    private int itemsWidth;
    /**
     * Ticks spent in the current drag; a long press needs more than touchDelay (or 5 in the
     * horizontal strip).
     */
    private int idleTicks;
    /**
     * Pointer coordinate when the drag began; -1000 marks that this touch has already selected a
     * row, so the long-press and tap checks do not fire again.
     */
    private int lastTouch;
    /**
     * Last three pointer samples on the scroll axis, with index 0 the newest; the release code
     * sums them to estimate fling speed.
     */
    private int[] touchHistory;
    private boolean dragging;
    /**
     * True when the touch began while a fling was still moving; it stops that touch from being
     * read as a tap or long press, so catching a fling does not select a row.
     */
    private boolean flung;
    /**
     * Countdown to a deferred activation; tick sets it to 1, so the next animate call activates
     * selectedIndex.
     */
    private int pendingSelect;
    /**
     * Fling speed in hundredths of a pixel per animate call; animate applies velocity/100 and
     * decays it by 9/10.
     */
    private int scrollVelocity;
    /**
     * Number of drag ticks with the pointer unmoved after which the vertical list treats the touch
     * as a long press.
     */
    private int touchDelay;
    /**
     * Integer spring state for easing scrollOffset; springVelocity keeps 1/16-pixel remainders
     * between calls.
     */
    private int springForce;
    private int springVelocity;
    /**
     * Extra margin drawn around the list background on each side and below it.
     */
    private int padding;

    static {
        // Registers the class and calls cinitclone, so enabled and initialized are both true once
        // the class is loaded.
        Static.regClass(117);
        cinitclone();
    }

    /**
     * touchHistory must hold exactly three samples, because the fling estimate in tick and
     * scrollByTouch reads indices 0 to 2.
     */
    public MenuPanel2() {
        items = new ItemList((byte) 0);
        title = "";
        cooldown = 0;
        swipeState = 0;
        touchHistory = new int[3];
        touchDelay = 2;
        padding = 10;
    }


    public static void enable() {
        enabled = true;
        initialized = true;
    }

    public static void cinitclone() {
        Loader.addValue(23);
        MenuPanel2.enable();
    }

    // ======================== Lifecycle ========================

    public final void reset() {
        // Reset keeps the size, position, layout and the static mode, so setItems can reuse the
        // geometry from an earlier open; it clears the list, recreates the close widget and makes
        // it the default widget.
        closeItem = new Widget(UiText.CloseButton, 1, this);
        initialized = false;
        pendingSelect = 0;
        textBox = null;
        focusedWidget = null;
        selectedIndex = 0;
        items.clear();
        defaultWidget = closeItem;
    }

    /**
     * Builds a list panel from items; when items is null or empty it returns right after storing
     * title and layout, so initialized stays false (from reset), active is not set and nothing is
     * shown or registered.
     */
    public final void open(ItemList items, int layout, String title) {
        reset();
        mode = 0;
        this.title = title;
        this.layout = layout;
        if (items == null || items.size() == 0) {
            return;
        }
        this.items = items;
        active = true;
        // Layout -1 lays rows out horizontally as 60-pixel cells along the bottom of the screen,
        // with the close widget always added as the last cell.
        if (layout == -1) {
            this.items.add(closeItem);
            fontHeight = 0;
            rowHeight = 60;
            height = 60;
            for (int index = 0; index < items.size(); index++) {
                Widget model = (Widget) items.get(index);
                // Labels wider than the cell minus an 8-pixel margin are wrapped into model.lines
                // so they fit the cell.
                if (Fonts.smallFont.measure(model.text) > rowHeight - 8) {
                    model.lines = Fonts.wrapFont.wrap(model.text, rowHeight - 8);
                }
            }
            // Strip width is one cell per item minus 1, capped at the screen width minus 2; for
            // example 4 cells give 4*60-1 = 239.
            width = items.size() * rowHeight - 1;
            if (width > GameCanvas.screenWidth - 2) {
                width = GameCanvas.screenWidth - 2;
            }
            left = GameCanvas.centerX - width / 2;
            if (left <= 0) {
                left = 1;
            }
            // Places the strip just above the header band at the bottom of the screen, 3 pixels
            // higher with pointer events, then moved down by 27.
            top = GameCanvas.screenHeight - height - (GameCanvas2.headerHeight + 1);
            if (GameCanvas2.hasPointerEvents) {
                top -= 3;
            }
            top += 27;
            slideY = top;
            // Horizontal scroll range: 8 cells of 60 on a 320-wide screen give 480-320 = 160, and
            // a strip shorter than the screen gives 0.
            maxScroll = this.items.size() * rowHeight - GameCanvas.screenWidth;
            if (maxScroll < 0) {
                maxScroll = 0;
            }
            scrollTarget = 0;
            scrollOffset = 0;
            bounce = 50;
        } else {
            // Vertical list: rows are the header height tall, or a fixed 32 when pointer events
            // exist.
            rowHeight = GameCanvas2.headerHeight;
            if (GameCanvas2.hasPointerEvents) {
                rowHeight = 32;
            }
            // Rows that fit in three quarters of the screen, minus one; a 320-high screen with
            // 32-pixel rows gives 240/32-1 = 6.
            visibleRows = GameCanvas.screenHeight / 4 * 3 / rowHeight - 1;

            width = GameCanvas.screenWidth / 3;
            if (width < Fonts.labelFont.measure(title) + 30) {
                width = Fonts.labelFont.measure(title) + 30;
            }
            fontHeight = GameCanvas2.headerHeight;
            // The widest label plus 30, and that width plus the icon width when an icon is
            // present, with 120 as the minimum; the result grows width but the screen width caps
            // it.
            int value = 120;
            for (int index = 0; index < items.size(); index++) {
                Widget model2 = (Widget) items.get(index);
                int itemWidth;
                // itemWidth is assigned inside the condition, so the icon check on the next line
                // always sees this row's own width.
                if ((itemWidth = Fonts.labelFont.measure(model2.text) + 30) > value) {
                    value = itemWidth;
                }
                if (model2.iconWidth > 0 && itemWidth + model2.iconWidth > value) {
                    value = itemWidth + model2.iconWidth;
                }
            }
            if (width < value) {
                width = value;
            }
            if (width > GameCanvas.screenWidth) {
                width = GameCanvas.screenWidth;
            }
            scrollTarget = 0;
            scrollOffset = 0;

            Widget model = null;
            // With pointer events the close widget is kept out of the rows and placed in the
            // header later; without them it becomes the last row, so the direction keys can reach
            // it.
            if (GameCanvas2.hasPointerEvents) {
                model = closeItem;

            } else {
                this.items.add(closeItem);
            }
            // this.items is the same list as items here, so the count includes a close row added
            // just above; with 10 rows and 6 visible, height = 6*32+8 = 200 and maxScroll = 4*32 =
            // 128.
            if (items.size() > visibleRows) {
                height = visibleRows * rowHeight + 8;
                maxScroll = (items.size() - visibleRows) * rowHeight;
            } else {
                height = items.size() * rowHeight + 8;
                maxScroll = 0;
            }

            // computePosition reads width, height and rowHeight, so it must run after they are
            // final; slideY then starts at top, so the panel opens with no slide.
            computePosition();
            slideY = top;

            if (model != null) {
                // Docks the close widget near the right end of the title band and gives it focus.
                model.configure(left + width - 11, top - fontHeight + GameCanvas2.headerHeight / 2 + 1 + 3, MenuPanel.fontNormal, "");
                focusedWidget = model;
            }

        }
        // Touch-capable input starts with the first row highlighted; otherwise no row is
        // highlighted until a key or the pointer selects one.
        if (GameCanvas2.canUseTouch()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }
        initialized = true;
        resetInput();
        GameCanvas2.setPopup(GameCanvas2.tooltip);
    }

    /**
     * Like open, but every item reports back to this panel with ACTION_SEND_NPC, so choosing a row
     * sends actionParam, actionCode and the chosen index; an empty items list still opens a panel,
     * holding only the close row when there are no pointer events.
     */
    public final void openWithAction(ItemList items, int layout, int actionCode, int actionParam, String title) {
        reset();
        this.title = title;
        mode = 0;
        this.actionCode = actionCode;
        this.actionParam = actionParam;
        this.layout = layout;
        active = true;
        // This placeholder list is replaced by items further down, after the width loop.
        this.items = new ItemList();
        rowHeight = GameCanvas2.headerHeight;
        if (GameCanvas2.hasPointerEvents) {
            rowHeight = 32;
        }
        visibleRows = GameCanvas.screenHeight / 4 * 3 / rowHeight - 1;

        width = GameCanvas.screenWidth / 3;

        fontHeight = GameCanvas2.headerHeight;
        int maxWidth = 120;
        // The minimum width is 120 or the title width plus 45, whichever is larger.
        if (120 < Fonts.labelFont.measure(title) + 45) {
            maxWidth = Fonts.labelFont.measure(title) + 45;
        }
        for (int i = 0; i < items.size(); ++i) {
            Widget item = (Widget) items.get(i);
            item.code = ACTION_SEND_NPC;
            item.callback = this;
            // Row width is the text plus 30, plus the sprite width and 20 more for an item slot;
            // text of 80 with a 16-wide sprite gives 126, which beats the minimum of 120.
            int val01 = Fonts.labelFont.measure(item.text) + 30;
            if (item.sprite != null) {
                val01 += item.sprite.width;
            }
            if (item.itemSlot != null) {
                val01 += 20;
            }
            if (val01 > maxWidth) {
                maxWidth = val01;
            }
        }
        this.items = items;
        Widget closeBtn = null;
        if (GameCanvas2.hasPointerEvents) {
            closeBtn = closeItem;

        } else {
            this.items.add(closeItem);
        }
        width = maxWidth;
        if (width > GameCanvas.screenWidth) {
            width = GameCanvas.screenWidth;
        }
        if (this.items.size() > visibleRows) {
            height = visibleRows * rowHeight + 8;

            maxScroll = (this.items.size() - visibleRows) * rowHeight;
        } else {
            height = this.items.size() * rowHeight + 8;
            maxScroll = 0;

        }

        scrollTarget = 0;
        scrollOffset = 0;
        computePosition();
        slideY = top;
        if (closeBtn != null) {
            // Same docking as in open, but 8 pixels from the right edge instead of 11.
            closeBtn.configure(left + width - 8, top - fontHeight + GameCanvas2.headerHeight / 2 + 1 + 3, MenuPanel.fontNormal, "");
            focusedWidget = closeBtn;
        }
        if (GameCanvas2.canUseTouch()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }
        initialized = true;
        resetInput();
        GameCanvas2.setPopup(GameCanvas2.tooltip);
    }

    /**
     * Opens a bottom-anchored text dialog (mode 1) with the wrapped text above a row of buttons
     * that always ends with the close widget. keepInput=false calls handleInput on every button,
     * callbacks=true makes each button send its own index through ACTION_SEND_VALUE, and scroll is
     * passed to the text box when it is drawn.
     */
    public final void openText(ItemList items, String text, int param, byte icon, boolean keepInput, int scroll, boolean callbacks) {
        reset();
        mode = 1;
        title = text;

        actionParam = param;
        iconType = icon;
        textScroll = scroll;
        if (items != null && items.size() != 0) {
            this.items = items;
        } else {
            this.items = new ItemList();
        }

        for (int index = 0; index < this.items.size(); ++index) {
            Widget model2 = (Widget) this.items.get(index);
            if (!keepInput) {
                // Skipped when keepInput is true, so the buttons keep whatever input state they
                // already have.
                model2.handleInput();
            }
            if (callbacks) {
                model2.code = ACTION_SEND_VALUE;
                // extra carries the button index as the value argument of handleAction, which
                // sends it instead of selectedIndex.
                model2.extra = index;
                model2.callback = this;
            }
            // Without pointer events the first button starts highlighted for key navigation.
            if (index == 0 && !GameCanvas2.hasPointerEvents) {
                model2.hovered = true;
            }
        }

        active = true;
        rowHeight = GameCanvas2.headerHeight;

        if (GameCanvas2.hasPointerEvents) {
            rowHeight = 32;
        }
        visibleRows = 0;
        // Dialog width is the screen width minus 10, capped at 300, and the text wraps 20 pixels
        // narrower to leave a 10-pixel margin on each side.
        width = GameCanvas.screenWidth - 10;
        if (width > 300) {
            width = 300;
        }
        lines = Fonts.FontRenderer.wrap(text, width - 20);
        fontHeight = GameCanvas2.headerHeight;
        scrollTarget = 0;
        scrollOffset = 0;

        {
            int lineCount = lines.length;
            Widget model = closeItem;
            if (!keepInput) {
                model.handleInput();
            }
            this.items.add(model);
            // Height holds the text lines plus two spare lines, one large button row and 5 pixels;
            // 3 lines at lineHeight 14 with largeHeight 30 give 5*14+30+5 = 105.
            height = (lineCount + 2) * GameCanvas2.lineHeight + Widget.largeHeight + 5;
        }
        maxScroll = 0;
        left = GameCanvas.centerX - width / 2;
        // Anchored 10 pixels above the screen bottom; the text starts one line below the panel's
        // inner top.
        top = GameCanvas.screenHeight - height - 10;
        slideY = top;
        textBox = new TextScroller();
        textBox.setup(text, left + 10, top + 10 + GameCanvas2.lineHeight, width - 20, Fonts.bodyFont);
        {
            int size = Widget.largeHeight;
            int count = this.items.size();
            // Lays the buttons out in a row near the bottom edge, one button width plus 6 apart;
            // with defaultWidth 60 and 2 buttons, itemsWidth = 2*33-3 = 63, and for left 10 and
            // width 300 the x positions are 10+30+150-63 = 127 and 193.
            this.itemsWidth = count * ((Widget.defaultWidth + 6) / 2) - 3;
            for (int i = 0; i < count; i++) {
                Widget item = (Widget) this.items.get(i);
                item.configure(this.left + Widget.defaultWidth / 2 + this.width / 2 - this.itemsWidth + i * (Widget.defaultWidth + 6), this.top + this.height - size / 2 - 5, null, item.text);
                // When touch can be used, the first button is highlighted, to match selectedIndex
                // being 0.
                if (GameCanvas2.canUseTouch() && i == 0) {
                    item.hovered = true;
                }
            }
        }
        if (GameCanvas2.canUseTouch()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }
        initialized = true;
        resetInput();
        GameCanvas2.setPopup(GameCanvas2.tooltip);
    }

    /**
     * Simpler mode 1 dialog: items must not be null, the close widget is not added, and every
     * given button is placed at the bottom-right corner with the whole panel as its hit area, then
     * has enableFlicker called on it.
     */
    public final void openMessage(ItemList items, String text, int param, byte icon) {
        reset();
        mode = 1;
        title = text;

        actionParam = param;
        iconType = icon;
        textScroll = 0;
        if (items.size() == 0) {
            this.items = new ItemList();
        } else {
            this.items = items;
        }
        active = true;
        rowHeight = GameCanvas2.headerHeight;
        if (GameCanvas2.hasPointerEvents) {
            rowHeight = 32;
        }
        visibleRows = 0;

        width = GameCanvas.screenWidth - 10;
        if (width > 300) {
            width = 300;
        }
        lines = Fonts.FontRenderer.wrap(text, width - 20);
        fontHeight = GameCanvas2.headerHeight;
        scrollTarget = 0;
        scrollOffset = 0;
        {
            int model = lines.length;
            if (model < 3) {
                model = 3;
            }
            // At least three text lines of room are reserved: one wrapped line with lineHeight 14
            // and defaultHeight 30 gives (3+2)*14+15 = 85.
            height = (model + 2) * GameCanvas2.lineHeight + Widget.defaultHeight / 2;
        }

        maxScroll = 0;
        left = GameCanvas.centerX - width / 2;
        top = GameCanvas.screenHeight - height - 10;
        slideY = top;
        textBox = new TextScroller();
        textBox.setup(text, left + 10, top + 10 + GameCanvas2.lineHeight, width - 20, Fonts.bodyFont);
        for (int index = 0; index < items.size(); index++) {
            Widget model6 = (Widget) items.get(index);
            model6.configure(left + width - Widget.defaultWidth / 2, top + height - Widget.defaultHeight / 2, null, model6.text);
            model6.setArea(left, top, width, height);
            model6.enableFlicker();
        }
        if (GameCanvas2.canUseTouch()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }
        initialized = true;
        resetInput();
        GameCanvas2.setPopup(GameCanvas2.tooltip);
    }

    /**
     * Swaps in a new list but keeps the size, position and row height left by the previous open
     * (reset does not touch them), so it must follow an open that set that geometry; rowHeight
     * must not be 0.
     */
    public final void setItems(ItemList items) {
        reset();
        mode = 0;
        selectedIndex = 0;

        this.items = items;
        active = true;
        fontHeight = GameCanvas2.headerHeight;
        // With height 200 and rowHeight 32, 6 rows fit; 10 items give maxScroll = 320-200 = 120,
        // and a short list gives 0.
        visibleRows = height / rowHeight;
        scrollTarget = 0;
        scrollOffset = 0;
        if (visibleRows - 1 < items.size()) {
            maxScroll = items.size() * rowHeight - height;

        } else {
            maxScroll = 0;
        }
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        if (GameCanvas2.canUseTouch()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }
        initialized = true;
        resetInput();
    }

    // ======================== Input / interaction ========================

    public final void resetInput() {
        {
            int val01 = 0;
            while (val01 < touchHistory.length) {
                touchHistory[val01] = 0;
                val01++;
            }
        }
        idleTicks = 0;
        lastTouch = 0;
        dragging = false;
        flung = false;
        pendingSelect = 0;
        scrollVelocity = 0;
        swipeState = 0;
        if (GameScene2.playerState != null) {
            GameScene2.playerState.resetMovement();
        }
    }

    // ======================== Position calculation ========================

    /**
     * Compute panel position based on layout mode. Modes: 0 = bottom-left,
     * 1 = bottom-right, 2/4 = centered, 3 = top-left
     */
    private void computePosition() {
        // The default case, which includes layout -1, leaves left and top as they are; cases 0 and
        // 1 move down by one header height when pointer events exist. For layout 2 with screen
        // height 320, height 200, rowHeight 32 and header 20: top = 160-100-2+16+6-10 = 70.
        switch (layout) {
            default:
                break;
            case 0:
                left = 2;
                top = GameCanvas.screenHeight - GameCanvas2.headerHeight - height - 2;
                if (GameCanvas2.hasPointerEvents) {
                    top += GameCanvas2.headerHeight;
                }
                break;
            case 1:
                left = GameCanvas.screenWidth - width - 2;
                top = GameCanvas.screenHeight - GameCanvas2.headerHeight - height - 2;
                if (GameCanvas2.hasPointerEvents) {
                    top += GameCanvas2.headerHeight;
                }
                break;
            case 2:
            case 4:
                left = GameCanvas.centerX - width / 2;
                top = GameCanvas.screenHeight / 2 - height / 2 - 2 + rowHeight / 2 + 6 - GameCanvas2.headerHeight / 2;
                break;
            case 3:
                left = 2;
                top = 2;
                break;
        }
    }

    /**
     * ACTION_ACTIVATE uses selectedIndex, which must be a valid index; a non-selectable item
     * deactivates the panel before its own callback runs. The send actions narrow the index or
     * value to a byte, deactivate the panel and consume the click. Every code, known or not, is
     * then passed to the superclass.
     */
    @Override
    public void handleAction(int code, int value) {
        switch (code) {
            default:
                break;
            case ACTION_ACTIVATE: {
                Widget item = (Widget) items.get(selectedIndex);
                if (!item.selectable) {
                    active = false;
                }
                activateItem(item);
                break;
            }
            case ACTION_CLOSE:
                close();
                break;
            case ACTION_SEND_NPC:
                PacketSender.getInstance().sendShortTwoBytes((short) actionParam, (byte) actionCode, (byte) selectedIndex);
                active = false;
                GameCanvas2.pointerClicked = false;
                break;
            case ACTION_SEND_VALUE:
                PacketSender.getInstance().sendShortTwoBytes((short) actionParam, (byte) actionCode, (byte) value);
                active = false;
                GameCanvas2.pointerClicked = false;
                break;
        }
        super.handleAction(code, value);
    }

    /**
     * Per-frame input step: it does nothing unless enabled and active, then moves the selection
     * with the direction keys, runs pointer scrolling for the current mode and closes on outside
     * clicks. Scrolling and deferred selection finish in animate.
     */
    public void tick() {
        if (!enabled) return;
        if (!active) return;
        if (cooldown > 0) {
            cooldown--;

        }
        int moveDir = 0;
        if (mode == 1) {
            int selIn = selectedIndex;

            // In the text dialog keys 0 and 1 step back and keys 2 and 3 step forward; the keys
            // are cleared after use so that one press moves one step.
            if (!GameCanvas2.isKeyHeld(0) && !GameCanvas2.isKeyHeld(1)) {
                if (GameCanvas2.isKeyHeld(2) || GameCanvas2.isKeyHeld(3)) {
                    selectedIndex++;
                    GameCanvas2.clearDirectionKeys(2);
                    GameCanvas2.clearDirectionKeys(3);
                }
            } else {
                selectedIndex--;
                GameCanvas2.clearDirectionKeys(0);
                GameCanvas2.clearDirectionKeys(1);
            }
            // The stepped index goes through Draw.wrapIndex against the last index; hover flags
            // are refreshed only when the index changed and touch is usable.
            selectedIndex = Draw.wrapIndex(selectedIndex, items.size() - 1, false);
            if (selIn != selectedIndex) {
                if (GameCanvas2.canUseTouch()) {
                    for (int index = 0; index < items.size(); index++) {
                        Widget item = (Widget) items.get(index);
                        if (index == selectedIndex) {
                            item.hovered = true;
                        } else {
                            item.hovered = false;
                        }
                    }
                }
            }
            // This checks the keyHeld array directly, unlike the isKeyHeld calls above, and
            // activates the button only when the index is in range.
            if (GameCanvas2.keyHeld[5]) {
                GameCanvas2.clearHeldKey(5);
                if (selectedIndex < items.size() && selectedIndex >= 0) {
                    ((Widget) items.get(selectedIndex)).activate();
                }
            }
        } else if (mode == 0) {
            // The strip uses keys 0 and 2 and the vertical list uses keys 1 and 3; both wrap from
            // the first row to the last and back.
            if (layout == -1) {
                if (GameCanvas2.isKeyHeld(0)) {
                    moveDir = 1;
                    --selectedIndex;
                    if (selectedIndex < 0) {
                        selectedIndex = items.size() - 1;
                    }
                    GameCanvas2.clearDirectionKeys(0);
                } else if (GameCanvas2.isKeyHeld(2)) {
                    moveDir = 1;
                    ++selectedIndex;
                    if (selectedIndex > items.size() - 1) {
                        selectedIndex = 0;
                    }
                    GameCanvas2.clearDirectionKeys(2);
                }
            } else if (GameCanvas2.isKeyHeld(1)) {
                moveDir = 1;
                --selectedIndex;
                if (selectedIndex < 0) {
                    selectedIndex = items.size() - 1;
                }
                GameCanvas2.clearDirectionKeys(1);
            } else if (GameCanvas2.isKeyHeld(3)) {
                moveDir = 1;
                ++selectedIndex;
                if (selectedIndex > items.size() - 1) {
                    selectedIndex = 0;
                }
                GameCanvas2.clearDirectionKeys(3);
            }
        }
        if (moveDir != 0) {
            if (layout == -1) {
                // Centres the selected row: in the strip, index 5 at 60 per cell on a 320 screen
                // gives 300+60-160 = 200, clamped to a maxScroll of 160; in the list, index 3 with
                // height 200 gives 128-100 = 28.
                scrollTarget = selectedIndex * rowHeight + rowHeight - GameCanvas.screenWidth / 2;
            } else {
                scrollTarget = (selectedIndex + 1) * rowHeight - height / 2;
            }
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            // At either end the drawn offset jumps straight to the target instead of easing, so
            // wrapping from last to first does not scroll across the whole list.
            if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
                scrollOffset = scrollTarget;
            }
        }
        if (mode == 0) {
            if (layout == -1) {
                scrollByTouch();
            } else {
                // Keys 5 and 12 act the same: input is cleared first so the press is not handled
                // twice, a non-selectable row closes the panel, and then the row is activated.
                if (GameCanvas2.keyPressed[5]) {
                    GameCanvas2.clearHeldKeys();
                    GameCanvas2.clearKeyFlags();
                    Widget item = (Widget) this.items.get(this.selectedIndex);
                    if (item != null && !item.selectable) {
                        this.close();
                    }
                    activateItem(item);
                } else if (GameCanvas2.keyPressed[12]) {
                    GameCanvas2.clearHeldKeys();
                    GameCanvas2.clearKeyFlags();
                    Widget item = (Widget) this.items.get(this.selectedIndex);
                    if (item != null && !item.selectable) {
                        this.close();
                    }
                    activateItem(item);
                }
                if (GameCanvas2.pointerPressed) {

                    // A press inside the panel starts a drag and seeds all three samples with the
                    // same y, so the first delta is measured from the touch point.
                    if (!this.dragging && GameCanvas2.isPointerHit(this.left, this.top, this.width, this.height)) {
                        {
                            int val01 = 0;
                            while ((val01) < this.touchHistory.length) {
                                this.touchHistory[val01] = GameCanvas2.pointerY;
                                ++val01;
                            }
                        }
                        this.lastTouch = GameCanvas2.pointerY;
                        this.dragging = true;
                        boolean val01 = this.scrollVelocity != 0;
                        this.flung = val01;
                        this.scrollVelocity = 0;
                    } else if (this.dragging) {
                        this.idleTicks++;
                        // Long press: after more than touchDelay ticks with the pointer still at
                        // its starting y and no fling caught, the row under the pointer is
                        // selected; with scrollTarget 64, pointerY 150, top 100 and rowHeight 32
                        // that is 114/32 = 3.
                        if (this.idleTicks > this.touchDelay && this.lastTouch == GameCanvas2.pointerY && !this.flung) {
                            this.lastTouch = -1000;
                            this.selectedIndex = (this.scrollTarget + GameCanvas2.pointerY - this.top) / this.rowHeight;
                        }
                        // Any movement since the last sample clears the selection, so a drag never
                        // activates a row.
                        int val01 = GameCanvas2.pointerY - this.touchHistory[0];
                        if ((val01 != 0) && (this.selectedIndex != -1)) {
                            this.selectedIndex = -1;
                        }
                        for (int index = this.touchHistory.length - 1; index > 0; index--) {
                            int[] touchHistory01 = this.touchHistory;
                            touchHistory01[index] = touchHistory01[index - 1];
                        }
                        this.touchHistory[0] = GameCanvas2.pointerY;
                        this.scrollTarget -= val01;

                        if (this.scrollTarget < 0) {
                            this.scrollTarget = 0;
                        }
                        if (this.scrollTarget > this.maxScroll) {
                            this.scrollTarget = this.maxScroll;
                        }

                        // scrollTarget stays clamped, but while the drawn offset is already
                        // outside the range it follows at half speed, which gives the rubber-band
                        // pull.
                        if (this.scrollOffset < 0 || this.scrollOffset > this.maxScroll) {
                            val01 /= 2;
                        }
                        this.scrollOffset -= val01;
                    }


                }
                // On release there are three outcomes: a short tap selects the row under the
                // pointer, a long press that selected a row queues it, or a drag with no selection
                // either snaps back from overscroll or flings. pendingSelect = 1 makes animate
                // activate the row on its next call.
                if ((GameCanvas2.pointerUsed) && (this.dragging)) {
                    int val02 = GameCanvas2.pointerY - this.touchHistory[0];
                    GameCanvas2.pointerUsed = false;
                    if (MathUtil.abs(val02) < 20 && MathUtil.abs(GameCanvas2.pointerY - this.lastTouch) < 20 && !this.flung && GameCanvas2.pointerClicked) {
                        this.scrollVelocity = 0;
                        this.scrollTarget = this.scrollOffset;
                        this.lastTouch = -1000;
                        this.selectedIndex = (this.scrollTarget + GameCanvas2.pointerY - this.top) / this.rowHeight;
                        this.idleTicks = 0;
                        this.pendingSelect = 1;
                    } else if (this.selectedIndex != -1 && this.idleTicks > this.touchDelay) {
                        this.idleTicks = 0;
                        this.pendingSelect = 1;
                    } else if (this.selectedIndex == -1 && !this.flung) {
                        this.cooldown = 0;
                        if (this.scrollOffset < 0) {
                            this.scrollTarget = 0;
                        } else if (this.scrollOffset > this.maxScroll) {
                            this.scrollTarget = this.maxScroll;
                        } else {
                            // The three deltas add up to pointerY minus the oldest sample; clamped
                            // to ±10 and scaled, a 15-pixel flick upward gives -10 and a velocity
                            // of 1000, which moves the list 10 pixels on the first frame.
                            int val03 = (GameCanvas2.pointerY - this.touchHistory[0] + (this.touchHistory[0] - this.touchHistory[1]) + (this.touchHistory[1] - this.touchHistory[2]));
                            byte val04 = 0;
                            if (val03 > 10) {
                                val04 = 10;
                            } else if (val03 < -10) {
                                val04 = -10;
                            }
                            this.scrollVelocity = -val04 * 100;
                        }
                    }
                    this.dragging = false;
                    this.idleTicks = 0;
                }
                // A press on a selected row without pointer movement sets a 5-frame cooldown.
                if (this.selectedIndex != -1) {
                    if (GameCanvas2.pointerPressed) {
                        if (!GameCanvas2.pointerMoved) {
                            this.cooldown = 5;
                        }
                    }
                }
                // A pointerDragged event ends the drag, so the next press inside the panel starts
                // a fresh one.
                if (GameCanvas2.pointerDragged) {
                    if (this.dragging) {
                        this.dragging = false;
                    }


                }
            }
            // A click outside the panel, its header and a 5-pixel margin closes it, but only when
            // this panel is the current popup.
            if (GameCanvas2.pointerClicked) {
                if (this == GameCanvas2.popup) {
                    if (!GameCanvas2.isPointerInside(left - 5, slideY - 5 - fontHeight, width + 10, height + 10 + fontHeight)) {
                        close();
                    }
                }
            }
        } else if (mode == 2) {
            scrollByTouch();
            if (GameCanvas2.pointerClicked) {
                if (!GameCanvas2.isPointerInside(left - 5, top - 5, width + 10, height + 10)) {
                    swipeState = -1;
                }
            }
        }
        super.update();
        drawOverlay();
    }

    /**
     * Handles pointer/touch drag for scrolling along the horizontal layout.
     */
    private void scrollByTouch() {
        {
            // The horizontal copy of the drag logic in tick: it uses pointerX and left instead of
            // pointerY and top, and a fixed 5-tick long-press delay instead of touchDelay.
            final byte NEWEST = 0;
            if (GameCanvas2.pointerPressed) {
                if (!this.dragging && GameCanvas2.isPointerHit(this.left, this.top, this.width, this.height)) {
                    for (int index = 0; index < this.touchHistory.length; index++) {
                        this.touchHistory[index] = GameCanvas2.pointerX;
                    }
                    this.lastTouch = GameCanvas2.pointerX;
                    this.dragging = true;
                    boolean wasScrolling = this.scrollVelocity != 0;
                    this.flung = wasScrolling;
                    this.scrollVelocity = 0;
                } else if (this.dragging) {
                    this.idleTicks++;
                    if (this.idleTicks > 5) {
                        if (this.lastTouch == GameCanvas2.pointerX) {
                            if (!this.flung) {
                                this.lastTouch = -1000;
                                this.selectedIndex = (this.scrollTarget + GameCanvas2.pointerX - this.left) / this.rowHeight;
                            }
                        }
                    }
                    int delta = GameCanvas2.pointerX - this.touchHistory[NEWEST];
                    if (delta != 0) {
                        if (this.selectedIndex != -1) {
                            this.selectedIndex = -1;
                        }
                    }
                    for (int index = this.touchHistory.length - 1; index > 0; index--) {
                        int[] val3 = this.touchHistory;
                        val3[index] = val3[index - 1];

                    }
                    this.touchHistory[NEWEST] = GameCanvas2.pointerX;
                    this.scrollTarget -= delta;
                    if (this.scrollTarget < 0) {
                        this.scrollTarget = 0;
                    }
                    if (this.scrollTarget > this.maxScroll) {
                        this.scrollTarget = this.maxScroll;
                    }
                    if (this.scrollOffset < 0 || this.scrollOffset > this.maxScroll) {
                        delta /= 2;
                    }
                    this.scrollOffset -= delta;
                }

            }
            if (GameCanvas2.pointerUsed) {
                if (this.dragging) {
                    int delta = GameCanvas2.pointerX - this.touchHistory[NEWEST];
                    GameCanvas2.pointerUsed = false;
                    // Unlike the vertical list, a tap here does not require pointerClicked, and a
                    // fling does not reset the cooldown.
                    if (MathUtil.abs(delta) < 20 && MathUtil.abs(GameCanvas2.pointerX - this.lastTouch) < 20 && !this.flung) {
                        this.scrollVelocity = 0;
                        this.scrollTarget = this.scrollOffset;
                        this.lastTouch = -1000;
                        this.selectedIndex = (this.scrollTarget + GameCanvas2.pointerX - this.left) / this.rowHeight;
                        this.idleTicks = 0;
                        this.pendingSelect = 1;
                    } else if (this.selectedIndex != -1 && this.idleTicks > 5) {
                        this.idleTicks = 0;
                        this.pendingSelect = 1;
                    } else if (this.selectedIndex == -1 && !this.flung) {
                        if (this.scrollOffset < 0) {
                            this.scrollTarget = 0;
                        } else if (this.scrollOffset > this.maxScroll) {
                            this.scrollTarget = this.maxScroll;
                        } else {
                            int val3 = (GameCanvas2.pointerX - this.touchHistory[NEWEST] + (this.touchHistory[NEWEST] - this.touchHistory[1]) + (this.touchHistory[1] - this.touchHistory[2]));
                            byte val5 = 0;
                            if (val3 > 10) {
                                val5 = 10;
                            } else if (val3 < -10) {
                                val5 = -10;
                            }
                            this.scrollVelocity = -val5 * 100;
                        }
                    }
                    this.dragging = false;
                    this.idleTicks = 0;
                    GameCanvas2.pointerUsed = false;

                }
            }
            if (GameCanvas2.pointerDragged) {
                if (this.dragging) {
                    this.dragging = false;
                }
            }

        }
    }

    // ======================== Drawing ========================

    public void paint(GameGraphics g) {
        // Graphics state is reset before the initialized check, so a panel that is not initialized
        // still leaves g in its reset state.
        GameCanvas2.resetGraphics(g);
        if (!initialized) {
            return;
        }
        // Text dialog: frame at slideY, optional portrait, text box, then each button at the
        // position set when the dialog was opened.
        if (mode == 1) {
            GameGraphics g1 = g;
            // The portrait and text box positions come from top, not slideY, so only the frame
            // follows the slide.
            int x = left + 6;
            int y = this.top + 8;
            Draw.drawFrame(g1, this.left, this.slideY, this.width, this.height, (byte) 2, 4);
            Portrait portrait;
            // The portrait is drawn only when one exists for actionParam and iconType; the text
            // and buttons are always drawn.
            if ((portrait = Portrait.get(this.actionParam, this.iconType)) != null) {
                Draw.drawImage(g1, portrait.image, x + 10, y, 0);
            }
            if (this.textBox != null) {
                this.textBox.draw(g1, this.textScroll);
            }
            GameCanvas2.resetGraphics(g1);
            for (int index = 0; index < this.items.size(); index++) {
                Widget item = (Widget) this.items.get(index);
                item.draw(g1, item.posX, item.posY);
            }
            return;
        }
        // List mode draws the background with padding on both sides and the header height above,
        // then the title bar and centred title; the strip layout (-1) draws nothing past this
        // point.
        if (mode == 0) {
            int bgX = left - padding;
            int bgY = slideY - GameCanvas2.headerHeight;
            int bgWidth = width + (padding << 1);
            int bgHeight = height + GameCanvas2.headerHeight + padding;
            int titleHeight = GameCanvas2.headerHeight;
            drawBackground(g, bgX, bgY, bgWidth, bgHeight);
            g.setColor(-805042);
            g.fillRect(left + padding, slideY - GameCanvas2.headerHeight + padding / 2 + 3, width - (padding << 1),
                    16);
            Draw.drawText(g, title, left + width / 2, slideY - fontHeight + GameCanvas2.headerHeight / 4 + 1 + 3, 2,
                    6, 5);
            // enabled is checked only after the background and title, so a disabled panel still
            // shows its frame.
            if (!enabled) {
                return;
            }
            if (layout != -1) {
                // Rows are clipped to the inner frame and drawn in list coordinates, shifted by
                // -scrollOffset, so rows scrolled out of view are cut off.
                g.setClip(left + 3, top + 3, width - 6, height - 6);
                g.translate(0, -scrollOffset);
                g.setColor(Draw.palette[4]);
                if (layout == 2 || layout == 4 || layout == 0) {
                    // Draws a divider below every row except the last, only for layouts 0, 2 and
                    // 4.
                    for (int row = 0; row < items.size() - 1; row++) {
                        g.setColor(Draw.palette[4]);
                        g.drawRect(left + 8, top + 3 + rowHeight + row * rowHeight - 1, width - 16, 2);
                        g.drawRect(left + 8 + 1, top + 3 + rowHeight + row * rowHeight - 2, width - 16 - 2, 4);
                    }
                }
                int first;
                // Draws a window of visibleRows+2 rows starting one row above the first visible
                // one: offset 100 with rows of 32 and 6 visible gives rows 2 to 9. If that runs
                // past a 9-item list, last becomes 9 and first 9-8 = 1, and first falls back to 0
                // if it goes negative.
                if ((first = scrollOffset / rowHeight - 1) < 0) {
                    first = 0;
                }
                int last;
                if ((last = first + visibleRows + 2) > items.size() && (first = (last = items.size()) - visibleRows - 2) < 0) {
                    first = 0;
                }
                if (selectedIndex >= 0) {
                    // The highlight sits in the same translated space as the rows, so it scrolls
                    // with them.
                    drawSelection(g, left + 10, top + 7 + selectedIndex * rowHeight, width - 20, rowHeight - 8);
                }
                for (; first < last; first++) {
                    Widget item = (Widget) items.get(first);
                    boolean selected = false;
                    if (selectedIndex == first) {
                        selected = true;
                    }
                    // Layout 2 centres each label, layout 1 right-aligns it 6 pixels from the
                    // edge, and layouts 0, 3 and 4 left-align it 12 pixels in.
                    if (layout == 2) {
                        item.drawRow(g, left + width / 2, top + 6 + rowHeight / 4 + first * rowHeight, 2, selected);
                    } else if (layout != 0 && layout != 3) {
                        if (layout == 1) {
                            item.drawRow(g, left + width - 6, top + 6 + rowHeight / 4 + first * rowHeight, 1, selected);
                        } else if (layout == 4) {
                            item.drawRow(g, left + 12, top + 6 + rowHeight / 4 + first * rowHeight, 0, selected);
                        }
                    } else {
                        item.drawRow(g, left + 12, top + 6 + rowHeight / 4 + first * rowHeight, 0, selected);
                    }
                }
                // Graphics are reset before drawChildren so the children are drawn without the row
                // translation.
                GameCanvas2.resetGraphics(g);
                drawChildren(g);
                return;
            }
        }
    }

    /**
     * Deactivates only when this panel is the current popup, but always clears the shared click
     * and use flags and sets pointerCancelled.
     */
    public final void close() {
        if (this == GameCanvas2.popup) {
            active = false;
        }
        GameCanvas2.pointerClicked = false;
        GameCanvas2.pointerUsed = false;
        GameCanvas2.pointerCancelled = true;
    }

    /**
     * Advances the swipe, fling, scroll easing and slide-in animations, and
     * fires a pending selection once its delay runs out.
     */
    public void animate() {
        // swipeOffset changes by height per call (not by a fixed step) and is clamped to 0..width;
        // the reverse direction calls close when it reaches 0.
        if (swipeState > 0) {
            ++swipeState;
            if (swipeOffset < width) {

                swipeOffset += height;
                if (swipeOffset >= width) {
                    swipeOffset = width;
                    swipeState = 0;
                }
            }
        } else if (swipeState < 0) {
            --swipeState;

            if (swipeOffset > 0) {
                swipeOffset -= height;

                if (swipeOffset <= 0) {
                    swipeOffset = 0;
                    swipeState = 0;
                    close();

                }
            }
        }
        if (!initialized) {
            return;
        }
        // Fling: the target moves by velocity/100 and the offset follows directly while inside the
        // range; at either bound the target stops and the spring eases the offset. A velocity of
        // 1000 decays 900, 810, 729, … and drops below 100, and so to 0, on the 22nd call.
        if (scrollVelocity != 0 && !this.dragging) {
            this.scrollTarget += this.scrollVelocity / 100;
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            } else if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            } else {
                this.scrollOffset = this.scrollTarget;
            }
            this.scrollVelocity = this.scrollVelocity * 9 / 10;
            if (this.scrollVelocity < 100 && this.scrollVelocity > -100) {
                this.scrollVelocity = 0;
            }
        }
        // ease the drawn offset towards the target, keeping the fractional remainder
        if (this.scrollOffset != this.scrollTarget && !this.dragging) {
            // Subtraction binds before the shift, so the force is four times the gap: with a gap
            // of 20 and no leftover, velocity 80 moves the offset 5 and keeps 80&15 = 0; the next
            // gap of 15 gives 60, moves 3 and keeps 12.
            this.springForce = this.scrollTarget - this.scrollOffset << 2;
            this.springVelocity += this.springForce;
            this.scrollOffset += this.springVelocity >> 4;
            this.springVelocity &= 0xf;
        }
        // The text dialog calls advanceChar on its text box and tickFade on each button every
        // call; mode 2 updates its widgets with the scroll offset only while the pointer is still
        // and no swipe is running.
        if (mode == 1) {
            if (textBox != null) {
                textBox.advanceChar();
            }
            for (int index = 0; index < items.size(); ++index) {
                Widget val3 = (Widget) items.get(index);
                val3.tickFade();
            }
        } else if (mode == 2 && !GameCanvas2.pointerMoved && swipeState == 0) {
            for (int index = 0; index < items.size(); ++index) {
                Widget val3 = (Widget) items.get(index);

                val3.update(scrollOffset);
            }
        }
        // Slides in by half the remaining gap, with at least 1 pixel per call: a 40-pixel gap
        // becomes 20, 10, 5, 3, 2, 1 and then 0 over seven calls.
        if (slideY > top) {
            int step;
            if ((step = slideY - top >> 1) <= 0) {
                step = 1;
            }
            slideY -= step;
        }
        // Bounce halves every call: 50, 25, 12, 6, 3, 1, 0.
        if (bounce != 0) {
            bounce >>= 1;
            if (bounce < 0) {
                bounce = 0;
            }

        }
        // Fires the selection queued by a tap or long press; an out-of-range index, such as -1 or
        // a tap below the last row, dismisses the panel instead.
        if (pendingSelect > 0) {
            --pendingSelect;
            if (pendingSelect == 0) {
                if (selectedIndex >= 0 && selectedIndex < items.size()) {

                    Widget item = (Widget) items.get(selectedIndex);
                    if (!item.selectable) {
                        if (this == GameCanvas2.popup) {
                            active = false;
                        } else {
                            close();
                        }
                    }
                    activateItem(item);
                    // After activating, input is cleared and the pointer cancelled, so the same
                    // touch cannot select again; the 5-frame cooldown is also set.
                    cooldown = 5;
                    GameCanvas2.clearHeldKeys();
                    GameCanvas2.clearKeyFlags();
                    GameCanvas2.pointerCancelled = true;
                    GameCanvas2.pointerClicked = false;
                } else if (this == GameCanvas2.popup) {
                    active = false;
                } else {
                    close();

                }
            }
        }
        super.animateBase();
    }

    /**
     * Calls the callback only for widgets that have no handler; whenever the widget is not null,
     * the shared click flag is cleared either way.
     */
    private static void activateItem(Widget item) {
        if (item != null) {
            if (item.handler == null && item.callback != null) {
                item.callback.handleAction(item.code, item.extra);
            }
            GameCanvas2.pointerClicked = false;
        }
    }

    /**
     * Clears the static state shared by every instance, disabling tick and the rest of paint until
     * enable runs again.
     */
    public static void clears() {
        enabled = false;
        initialized = false;
        mode = 0;
    }
}
