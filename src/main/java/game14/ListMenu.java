/*
 * Pop-up menu widget that shows either a list of buttons (a vertical list, or a horizontal strip
 * when layoutMode is -1) or a dialog box with typewriter text and a row of buttons. It turns key
 * presses, taps, holds, drags and flings into a selected index and activates the chosen button
 * through its handler. One of the open methods first sizes and places the box, and all of them
 * except showItems pass GameCanvas.menuControllerAlt to setMenuController. Each frame, update
 * reads input, animate advances the scroll, the slide and any pending activation, and draw paints
 * the result. Scrolling keeps two values: scrollOffset is the target set by keys, drags and
 * flings, and restScroll is the drawn position that eases toward it. The enabled and ready flags
 * and menuType are static, so every instance shares them.
 */
package game14;

public class ListMenu extends WidgetRenderer {
    public boolean visible;
    /**
     * The list is held by reference, not copied: after an open it is the caller's own list, and
     * the next reset() empties that same object.
     */
    public ObjectList items = new ObjectList((byte) 0);
    /**
     * Index into items, or -1 for no selection; keyboard devices open with -1 and touch-capable
     * ones with 0.
     */
    public int selected;
    public int x;
    public int y;
    public int rowHeight;
    public int height;
    /**
     * Drawn y of the box; animate() moves it down toward y by halving the gap, and every open sets
     * it equal to y.
     */
    public int animY;
    private int headerHeight;
    /**
     * Target scroll in pixels, always clamped to 0..maxScroll when keys, drags or flings change
     * it.
     */
    public int scrollOffset;
    /**
     * Drawn scroll position, used by draw() for translation and row culling. During a drag it may
     * run outside 0..maxScroll, and otherwise it springs back to scrollOffset.
     */
    public int restScroll;
    /**
     * Largest allowed scrollOffset: 0 when every row fits, otherwise the overflow in pixels.
     */
    private int maxScroll;
    /**
     * Set to 50 for the strip and halved each frame in animate() until it reaches 0.
     */
    private int bounce;
    /**
     * -1 means a horizontal strip; 0 and 1 sit at the bottom-left and bottom-right, 2 and 4 are
     * centred, 3 is at the top-left (see layout()).
     */
    private int layoutMode;
    public int visibleRows;
    private String title = "";
    private String[] wrappedLines;
    public TypewriterText textBlock;
    /**
     * enabled gates update() and the row drawing; ready gates draw() and animate(). Both are
     * static, so every ListMenu shares them.
     */
    private static boolean enabled;
    private static boolean ready;
    /**
     * 0 for list menus and 1 for text dialogs; update() also handles 2. It is static, so opening
     * one menu changes the type seen by every instance.
     */
    private static byte menuType;
    /**
     * Frame counter that update() decrements toward 0; it is set to 5 after an activation or while
     * a selected row is pressed.
     */
    public byte cooldown = 0;
    public Button backItem;
    public int actionSlot;
    public int actionCode;
    private byte actionIcon;
    /**
     * Sign selects the slide direction in animate(): positive slides open, negative slides shut
     * and then closes; 0 is idle.
     */
    private byte swipeState = 0;
    private int swipeOffset;
    private int textScroll;
    private int itemsWidth;
    public int width;
    /**
     * Frames the current drag has lasted, used to detect a press held still.
     */
    private int idleFrames;
    /**
     * Pointer coordinate where the drag began; it is set to -1000 once a hold-select has fired, so
     * the still-pointer test cannot match again.
     */
    private int anchor;
    /**
     * Last three pointer samples, newest first; their differences give the fling speed on release.
     */
    private int[] history = new int[3];
    private boolean dragging;
    /**
     * True when the press that started the drag interrupted a running fling; such a press only
     * stops the fling and never selects.
     */
    private boolean flicked;
    /**
     * Frames left before the selected button is activated in animate(); 1 means it is activated on
     * the next animate() call.
     */
    private int pendingSnap;
    /**
     * Fling speed in hundredths of a pixel per frame; animate() adds velocity/100 to scrollOffset.
     */
    private int velocity;
    /**
     * Frames a vertical-list press must stay still before it selects the row under it; trackDrag
     * uses a fixed 5 instead.
     */
    private int holdFrames = 2;
    private int springDelta;
    /**
     * Carries the fractional part of the spring step in sixteenths of a pixel between frames.
     */
    private int springVelocity;
    /**
     * Extra margin drawn around the list box on the left, right and bottom of the frame.
     */
    private int padding = 10;

    /**
     * Turns on both shared flags; initStatics calls this, so the class starts enabled and ready.
     */
    public static void enable() {
        enabled = true;
        ready = true;
    }
    /**
     * Called first by every open method. It builds a new close button and makes it the lower tab,
     * clears the right tab and text block, and sets ready to false so draw() and animate() skip
     * work until the open finishes.
     */
    public final void reset() {
        backItem = new Button(TextResources.Close, 1, this);
        ready = false;
        pendingSnap = 0;
        textBlock = null;
        rightTab = null;
        selected = 0;
        // This empties the list object currently held, which after an earlier open is the list
        // that caller passed in.
        items.removeAll();
        lowerTab = backItem;
    }

    /**
     * Opens a button list from items, adding the close button to the caller's list when no
     * separate close tab is used. A null or empty list only hides the menu and returns with ready
     * still false. The rest of the method computes size, position and scroll range, then resets
     * the drag state and hands the canvas its menu controller.
     */
    public final void openList(ObjectList items, int layoutMode, String title) {
        reset();
        menuType = 0;
        this.title = title;
        this.layoutMode = layoutMode;
        // The early return skips setting ready, so draw() keeps returning at once until another
        // open succeeds.
        if (items == null || items.size() == 0) {
            visible = false;
            return;
        }
        this.items = items;
        visible = true;

        int largestW;
        // Strip layout: items sit side by side in 60-pixel cells, and the close button is always
        // added as the last cell.
        if (layoutMode == -1) {
            this.items.add(backItem);
            this.headerHeight = 0;
            this.rowHeight = 60;
            this.height = 60;
            // This loop runs over the list after the close button has been added, so the close
            // label is also truncated when wider than 52 pixels.
            for (int i = 0; i < items.size(); i++) {
                Button button = (Button) items.get(i);
                if (Fonts.labelFont.measure(button.label) > this.rowHeight - 8) {
                    button.lines = Fonts.ellipsisFont.truncate(button.label, this.rowHeight - 8);
                }
            }

            // Width is one cell per item minus 1, capped at screenWidth - 2. For example, 5 items
            // on a 240-pixel screen give 299, capped to 238, and the box is centred, with x
            // clamped to at least 1.
            this.width = this.items.size() * this.rowHeight - 1;
            if (this.width > Screen.screenWidth - 2) {
                this.width = Screen.screenWidth - 2;
            }

            this.x = Screen.centerX - this.width / 2;
            if (this.x <= 0) {
                this.x = 1;
            }

            // Places the strip just above the bottom bar, 3 pixels higher on touch screens, then
            // shifts it 27 pixels down.
            this.y = Screen.screenHeight - this.height - (GameCanvas.topBarHeight + 1);
            if (GameCanvas.touchScreen) {
                this.y -= 3;
            }
            this.y += 27;

            this.animY = this.y;
            // Scroll range is total cell width minus the screen width; with 5 cells on a 240-pixel
            // screen that is 300 - 240 = 60, and it is 0 when all cells fit.
            this.maxScroll = this.items.size() * this.rowHeight - Screen.screenWidth;
            if (this.maxScroll < 0) {
                this.maxScroll = 0;
            }

            this.scrollOffset = 0;
            this.restScroll = 0;
            this.bounce = 50;
        } else {
            // Vertical layout: rows are topBarHeight tall, or 32 pixels on touch screens.
            this.rowHeight = GameCanvas.topBarHeight;
            if (GameCanvas.touchScreen) {
                this.rowHeight = 32;
            }
            // Rows shown at once are three quarters of the screen height divided by rowHeight,
            // minus one; a 320-pixel screen with 32-pixel rows gives 240/32 - 1 = 6.
            this.visibleRows = (Screen.screenHeight / 4 * 3) / this.rowHeight - 1;

            this.width = Screen.screenWidth / 3;
            // The box is at least a third of the screen, wide enough for the title plus 30, and at
            // least 120; it grows to the widest label plus 30 (plus iconWidth when set) and is
            // capped at the screen width.
            if (this.width < Fonts.measureFont.measure(title) + 30) {
                this.width = Fonts.measureFont.measure(title) + 30;
            }
            this.headerHeight = GameCanvas.topBarHeight;
            largestW = 120;

            int w;
            for (int i = 0; i < items.size(); i++) {
                Button button = (Button) items.get(i);
                w = Fonts.measureFont.measure(button.label) + 30;
                if (w > largestW) {
                    largestW = w;
                }
                if (button.iconWidth > 0 && w + button.iconWidth > largestW) {
                    largestW = w + button.iconWidth;
                }
            }

            if (this.width < largestW) {
                this.width = largestW;
            }
            if (this.width > Screen.screenWidth) {
                this.width = Screen.screenWidth;
            }

            this.scrollOffset = 0;
            this.restScroll = 0;
            Button btn = null;
            // On touch screens the close button becomes a tab at the header's right end instead of
            // a row, so it is not counted in the height below.
            if (GameCanvas.touchScreen) {
                btn = this.backItem;
            } else {
                this.items.add(this.backItem);
            }

            // With 10 rows, 6 visible and 32-pixel rows, height = 6*32 + 8 = 200 and maxScroll =
            // 4*32 = 128. With 6 rows or fewer, height fits every row and no scrolling is allowed.
            if (items.size() > this.visibleRows) {
                this.height = this.visibleRows * this.rowHeight + 8;
                this.maxScroll = (items.size() - this.visibleRows) * this.rowHeight;
            } else {
                this.height = items.size() * this.rowHeight + 8;
                this.maxScroll = 0;
            }

            // x and y come from layoutMode, so the close tab can only be positioned after this
            // call.
            this.layout();
            this.animY = this.y;
            if (btn != null) {
                btn.setLayout(this.x + this.width - 11, this.y - this.headerHeight + GameCanvas.topBarHeight / 2 + 1 + 3, Sprites.buttonA, "");
                this.rightTab = btn;
            }
        }

        // With no selection on keyboard devices, the first key press selects a row instead of
        // activating one.
        if (GameCanvas.canUseTouch()) {
            this.selected = 0;
        } else {
            this.selected = -1;
        }

        ready = true;
        // Clears any drag or fling left over from the previous menu before input is read again.
        this.resetState();
        GameCanvas.setMenuController(GameCanvas.menuControllerAlt);
    }
    /**
     * Opens a list whose buttons all report back through this menu: a press sends actionCode,
     * actionSlot and the chosen index in one packet (case 2 of onPress). items must be non-null,
     * and the close button is added to the caller's list on non-touch screens.
     */
    public final void openListAt(ObjectList items, int layoutMode, int actionSlot, int actionCode, String title) {
        this.reset();
        this.title = title;
        menuType = 0;
        this.actionSlot = actionSlot;
        this.actionCode = actionCode;
        this.layoutMode = layoutMode;
        visible = true;
        this.items = new ObjectList();
        this.rowHeight = GameCanvas.topBarHeight;
        if (GameCanvas.touchScreen) {
            this.rowHeight = 32;
        }
        this.visibleRows = (Screen.screenHeight / 4 * 3) / this.rowHeight - 1;
        this.width = Screen.screenWidth / 3;
        this.headerHeight = GameCanvas.topBarHeight;
        int maxWidth = 120;
        // The minimum width here is the title plus 45, and each row adds its sprite width and 20
        // more when it has an icon sprite reference; the final width is capped at the screen
        // width.
        if (120 < Fonts.measureFont.measure(title) + 45) {
            maxWidth = Fonts.measureFont.measure(title) + 45;
        }

        int w;
        for (int i = 0; i < items.size(); i++) {
            Button btn = (Button) items.get(i);
            // Each button is rewired so that pressing it calls this menu's onPress with code 2.
            btn.actionCode = 2;
            btn.handler = this;
            w = Fonts.measureFont.measure(btn.label) + 30;
            if (btn.sprite != null) {
                w += btn.sprite.width;
            }

            if (btn.iconSpriteRef != null) {
                w += 20;
            }

            if (w > maxWidth) {
                maxWidth = w;
            }
        }

        // The scratch list created above is replaced by the caller's list, so later reset() calls
        // empty the caller's list.
        this.items = items;
        Button btn = null;
        if (GameCanvas.touchScreen) {
            btn = this.backItem;
        } else {
            this.items.add(this.backItem);
        }

        this.width = maxWidth;
        if (this.width > Screen.screenWidth) {
            this.width = Screen.screenWidth;
        }

        if (this.items.size() > this.visibleRows) {
            this.height = this.visibleRows * this.rowHeight + 8;
            this.maxScroll = (this.items.size() - this.visibleRows) * this.rowHeight;
        } else {
            this.height = this.items.size() * this.rowHeight + 8;
            this.maxScroll = 0;
        }

        this.scrollOffset = 0;
        this.restScroll = 0;
        this.layout();
        this.animY = this.y;
        if (btn != null) {
            btn.setLayout(this.x + this.width - 8, this.y - this.headerHeight + GameCanvas.topBarHeight / 2 + 1 + 3, Sprites.buttonA, "");
            this.rightTab = btn;
        }
        if (GameCanvas.canUseTouch()) {
            this.selected = 0;
        } else {
            this.selected = -1;
        }

        ready = true;
        this.resetState();
        GameCanvas.setMenuController(GameCanvas.menuControllerAlt);
    }

    /**
     * Opens a text dialog whose buttons are all stacked at the bottom-right corner, take clicks
     * anywhere in the box and start hidden. items must be non-null, and no close button is added
     * to it.
     */
    public final void openTextSimple(ObjectList items, String cmdParam, int actionCode, byte icon) {
        int lineCount;
        this.reset();
        menuType = 1;
        this.title = cmdParam;
        this.actionCode = actionCode;
        this.actionIcon = icon;
        this.textScroll = 0;
        // An empty list is swapped for a fresh one so the caller's list is not kept; a non-empty
        // one is kept by reference.
        if (items.size() == 0) {
            this.items = new ObjectList();
        } else {
            this.items = items;
        }

        visible = true;
        this.rowHeight = GameCanvas.topBarHeight;
        if (GameCanvas.touchScreen) {
            this.rowHeight = 32;
        }

        this.visibleRows = 0;
        this.width = Screen.screenWidth - 10;
        if (this.width > 300) {
            this.width = 300;
        }

        // Text is wrapped to the box width minus 20 pixels of inner margin; the box width is the
        // screen width minus 10, capped at 300.
        this.wrappedLines = Fonts.FontRenderer.wrap(cmdParam, this.width - 20);
        this.headerHeight = GameCanvas.topBarHeight;

        this.scrollOffset = 0;
        this.restScroll = 0;
        lineCount = this.wrappedLines.length;
        // At least three text lines of space are reserved even for shorter text.
        if (lineCount < 3) {
            lineCount = 3;
        }

        // Height is the text lines plus two spare lines, plus half a button. With 5 wrapped lines,
        // a lineHeight of 14 and a defaultHeight of 30, that is 7*14 + 15 = 113, and the box sits
        // 10 pixels above the screen bottom.
        this.height = (lineCount + 2) * GameCanvas.lineHeight + Button.defaultHeight / 2;
        this.maxScroll = 0;
        this.x = Screen.centerX - this.width / 2;
        this.y = Screen.screenHeight - this.height - 10;
        this.animY = this.y;
        this.textBlock = new TypewriterText();
        // The typewriter text starts one line below the top margin, leaving room for the speaker
        // name drawn in draw().
        this.textBlock.setText(cmdParam, this.x + 10, this.y + 10 + GameCanvas.lineHeight, this.width - 20, Fonts.bodyFont);

        for (int i = 0; i < items.size(); i++) {
            Button btn = (Button) items.get(i);
            btn.setLayout(this.x + this.width - Button.defaultWidth / 2, this.y + this.height - Button.defaultHeight / 2, null, btn.label);
            btn.setClickRect(this.x, this.y, this.width, this.height);
            btn.hide();
        }

        if (GameCanvas.canUseTouch()) {
            this.selected = 0;
        } else {
            this.selected = -1;
        }

        ready = true;
        this.resetState();
        GameCanvas.setMenuController(GameCanvas.menuControllerAlt);
    }
    /**
     * Opens a text dialog with a centred row of buttons and the close button appended last. When
     * scrollable is true, each caller button sends its own index as the packet parameter (case 3
     * of onPress). scrollPos is the offset passed to the text block on every draw.
     */
    public final void openText(ObjectList items, String cmdParam, int actionCode, byte icon, boolean hasScrollIndicator, int scrollPos, boolean scrollable) {
        int lineCount;
        this.reset();
        menuType = 1;
        this.title = cmdParam;
        this.actionCode = actionCode;
        this.actionIcon = icon;
        this.textScroll = scrollPos;
        if (items != null && items.size() != 0) {
            this.items = items;
        } else {
            this.items = new ObjectList();
        }

        for (int i = 0; i < this.items.size(); i++) {
            Button btn = (Button) this.items.get(i);
            // When hasScrollIndicator is false, each button and the close button have loadLines()
            // called on them.
            if (!hasScrollIndicator) {
                btn.loadLines();
            }

            // actionParam holds the index of the button within the list; the close button is added
            // after this loop, so it keeps its own action.
            if (scrollable) {
                btn.actionCode = 3;
                btn.actionParam = i;
                btn.handler = this;
            }

            // On non-touch screens the first button starts highlighted so keys have a visible
            // starting point.
            if (i == 0 && !GameCanvas.touchScreen) {
                btn.hovered = true;
            }
        }

        visible = true;
        this.rowHeight = GameCanvas.topBarHeight;
        if (GameCanvas.touchScreen) {
            this.rowHeight = 32;
        }

        this.visibleRows = 0;
        this.width = Screen.screenWidth - 10;
        if (this.width > 300) {
            this.width = 300;
        }

        this.wrappedLines = Fonts.FontRenderer.wrap(cmdParam, this.width - 20);
        this.headerHeight = GameCanvas.topBarHeight;

        this.scrollOffset = 0;
        this.restScroll = 0;
        lineCount = this.wrappedLines.length;
        Button back = this.backItem;
        if (!hasScrollIndicator) {
            back.loadLines();
        }

        this.items.add(back);
        // Unlike openTextSimple, no three-line minimum applies: height is the text lines plus two,
        // plus Button.lineHeight and 5 pixels.
        this.height = (lineCount + 2) * GameCanvas.lineHeight + Button.lineHeight + 5;
        this.maxScroll = 0;
        this.x = Screen.centerX - this.width / 2;
        this.y = Screen.screenHeight - this.height - 10;
        this.animY = this.y;
        this.textBlock = new TypewriterText();
        this.textBlock.setText(cmdParam, this.x + 10, this.y + 10 + GameCanvas.lineHeight, this.width - 20, Fonts.bodyFont);
        this.layoutButtons();

        if (GameCanvas.canUseTouch()) {
            this.selected = 0;
        } else {
            this.selected = -1;
        }

        ready = true;
        this.resetState();
        GameCanvas.setMenuController(GameCanvas.menuControllerAlt);
    }
    /**
     * Swaps in a new item list but keeps the size, position and rowHeight from the previous open;
     * rowHeight must already be non-zero for the division below. It does not change the menu
     * controller.
     */
    public final void showItems(ObjectList items) {
        this.reset();
        menuType = 0;
        this.selected = 0;
        this.items = items;
        visible = true;
        this.headerHeight = GameCanvas.topBarHeight;
        // Rows that fit are recomputed from the existing height, e.g. 200/32 = 6.
        this.visibleRows = this.height / this.rowHeight;
        this.scrollOffset = 0;
        this.restScroll = 0;
        // Scrolling is allowed once the items reach visibleRows; the range is total row height
        // minus box height, clamped at 0.
        if (this.visibleRows - 1 < items.size()) {
            this.maxScroll = items.size() * this.rowHeight - this.height;
        } else {
            this.maxScroll = 0;
        }

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        if (GameCanvas.canUseTouch()) {
            this.selected = 0;
        } else {
            this.selected = -1;
        }

        ready = true;
        this.resetState();
    }

    // Lays the buttons out in a centred row along the bottom edge of the text box.
    private void layoutButtons() {
        // itemsWidth is half the span of the row. With defaultWidth 60 and two buttons it is 2*33
        // - 3 = 63, so the x arguments become x + w/2 - 33 and x + w/2 + 33, spaced evenly either
        // side of the middle.
        this.itemsWidth = this.items.size() * ((Button.defaultWidth + 6) / 2) - 3;
        for (int i = 0; i < this.items.size(); i++) {
            Button btn = (Button) this.items.get(i);
            btn.setLayout(this.x + Button.defaultWidth / 2 + this.width / 2 - this.itemsWidth + i * (Button.defaultWidth + 6), this.y + this.height - Button.lineHeight / 2 - 5, null, btn.label);
            if (GameCanvas.canUseTouch() && i == 0) {
                btn.hovered = true;
            }
        }
    }
    /**
     * Clears the pointer history and the drag, fling, pending-activation and swipe state, so a
     * gesture begun in an earlier menu cannot continue in this one.
     */
    public final void resetState() {
        for (int i = 0; i < this.history.length; i++) {
            this.history[i] = 0;
        }

        this.idleFrames = 0;
        this.anchor = 0;
        this.dragging = false;
        this.flicked = false;
        this.pendingSnap = 0;
        this.velocity = 0;
        this.swipeState = 0;
        // Also resets the world state of the current game session when one exists.
        if (GameScene2.session != null) {
            GameScene2.session.resetWorldState();
        }
    }
    /**
     * Places the box from layoutMode; a mode not listed here leaves x and y as they were.
     */
    private void layout() {
        switch (this.layoutMode) {
            case 0:
                this.x = 2;
                this.y = Screen.screenHeight - GameCanvas.topBarHeight - this.height - 2;
                if (GameCanvas.touchScreen) {
                    // On touch screens the bottom-docked boxes drop by topBarHeight, since no
                    // bottom bar is reserved for them.
                    this.y += GameCanvas.topBarHeight;
                }
                break;
            case 1:
                this.x = Screen.screenWidth - this.width - 2;
                this.y = Screen.screenHeight - GameCanvas.topBarHeight - this.height - 2;
                if (GameCanvas.touchScreen) {
                    this.y += GameCanvas.topBarHeight;
                }
                break;
            case 2:
            case 4:
                this.x = Screen.centerX - this.width / 2;
                this.y = Screen.screenHeight / 2 - this.height / 2 - 2 + this.rowHeight / 2 + 6 - GameCanvas.topBarHeight / 2;
                break;
            case 3:
                this.x = 2;
                this.y = 2;
        }

    }

    /**
     * Handles presses routed to this menu: 0 activates the selected row, 1 closes, and 2 and 3
     * send a packet and hide the menu. Every code is also passed on to the superclass.
     */
    public void onPress(int actionCode, int param) {
        switch (actionCode) {
            case 0:
                Button btn = (Button) this.items.get(this.selected);
                // A disabled button hides the menu but is still activated right after.
                if (!btn.enabled) {
                    this.visible = false;
                }
                activate(btn);
                break;
            case 1:
                close();
                break;
            case 2:
                // The casts keep only the low bits: actionCode goes out as a short and the slot
                // and index as bytes, so an index of 300 would be sent as 44 and no selection as
                // -1.
                PacketSender2.getInstance().sendShortTwoBytes((short) this.actionCode, (byte) this.actionSlot, (byte) this.selected);
                this.visible = false;
                GameCanvas.pointerMoved = false;
                break;
            case 3:
                // Same packet as case 2, but the index comes from the button's actionParam rather
                // than the current selection.
                PacketSender2.getInstance().sendShortTwoBytes((short) this.actionCode, (byte) this.actionSlot, (byte) param);
                this.visible = false;
                GameCanvas.pointerMoved = false;
                break;
            default:
                break;
        }

        super.onPress(actionCode, param);
    }
    /**
     * Per-frame input step; it does nothing unless the menu is enabled and visible. Text dialogs
     * move the button focus with direction keys, lists move and wrap the selection and follow it
     * with the scroll, and vertical lists also handle pointer drag, hold, tap and fling. Strips
     * pass pointer handling to trackDrag.
     */
    public void update() {
        if (enabled) {
            if (!this.visible) {
                return;
            }
            if (this.cooldown > 0) {
                --this.cooldown;
            }

            boolean scroll = false;
            // Text dialog: directions 0 and 1 step back and 2 and 3 step forward, and the keys are
            // cleared so one press moves one step.
            if (this.menuType == 1) {
                int state = this.selected;
                if (GameCanvas.isDirectionHeld(0) || GameCanvas.isDirectionHeld(1)) {
                    --this.selected;
                    GameCanvas.clearDirectionKeys(0);
                    GameCanvas.clearDirectionKeys(1);
                } else if (GameCanvas.isDirectionHeld(2) || GameCanvas.isDirectionHeld(3)) {
                    ++this.selected;
                    GameCanvas.clearDirectionKeys(2);
                    GameCanvas.clearDirectionKeys(3);
                }

                // The index is bounded by clampIndex with the last item index as the limit.
                this.selected = WidgetRenderer.clampIndex(this.selected, this.items.size() - 1, false);
                // When the index changed on a touch-capable device, only the selected button keeps
                // its hover flag.
                if (state != this.selected && GameCanvas.canUseTouch()) {
                    for (state = 0; state < this.items.size(); ++state) {
                        Button btn = (Button) this.items.get(state);
                        if (state == this.selected) {
                            btn.hovered = true;
                        } else {
                            btn.hovered = false;
                        }
                    }
                }

                // Key 5 activates the focused button directly, after checking the index is in
                // range.
                if (GameCanvas.keyPressedStates[5]) {
                    GameCanvas.clearKeyState(5);
                    if (this.selected < this.items.size() && this.selected >= 0) {
                        Button btn = (Button) this.items.get(this.selected);
                        btn.activate();
                    }
                }
            } else if (this.menuType == 0) {
                // The strip steps with directions 0 and 2 and the vertical list with 1 and 3; both
                // wrap from the last item to the first and back.
                if (this.layoutMode == -1) {
                    if (GameCanvas.isDirectionHeld(0)) {
                        scroll = true;
                        --this.selected;
                        if (this.selected < 0) {
                            this.selected = this.items.size() - 1;
                        }

                        GameCanvas.clearDirectionKeys(0);
                    } else if (GameCanvas.isDirectionHeld(2)) {
                        scroll = true;
                        ++this.selected;
                        if (this.selected > this.items.size() - 1) {
                            this.selected = 0;
                        }

                        GameCanvas.clearDirectionKeys(2);
                    }
                } else if (GameCanvas.isDirectionHeld(1)) {
                    scroll = true;
                    --this.selected;
                    if (this.selected < 0) {
                        this.selected = this.items.size() - 1;
                    }

                    GameCanvas.clearDirectionKeys(1);
                } else if (GameCanvas.isDirectionHeld(3)) {
                    scroll = true;
                    ++this.selected;
                    if (this.selected > this.items.size() - 1) {
                        this.selected = 0;
                    }

                    GameCanvas.clearDirectionKeys(3);
                }
            }

            // Scroll so the selected item lands near the middle of the view.
            if (scroll) {
                if (this.layoutMode == -1) {
                    // For the strip, the right edge of the selected cell lands at screen centre.
                    // In the vertical list, selected 5 with 32-pixel rows and height 200 gives
                    // 6*32 - 100 = 92, within 0..128.
                    this.scrollOffset = this.selected * this.rowHeight + this.rowHeight - Screen.screenWidth / 2;
                } else {
                    this.scrollOffset = (this.selected + 1) * this.rowHeight - this.height / 2;
                }

                if (this.scrollOffset > this.maxScroll) {
                    this.scrollOffset = this.maxScroll;
                }

                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                }

                // At the first or last item the drawn scroll jumps straight to the target, so
                // wrapping around does not animate a sweep across the whole list.
                if (this.selected == this.items.size() - 1 || this.selected == 0) {
                    this.restScroll = this.scrollOffset;
                }
            }

            int delta;
            if (this.menuType == 0) {
                if (this.layoutMode == -1) {
                    this.trackDrag();
                } else {
                    // Keys 5 and 12 act the same: clear input, close first when the button is
                    // disabled, then activate it.
                    if (GameCanvas.keyHeldStates[5] && this.selected >= 0) {
                        GameCanvas.clearAllKeys();
                        GameCanvas.clearPointerState();
                        Button btn = (Button) this.items.get(this.selected);
                        if (!btn.enabled) {
                            this.close();
                        }

                        activate(btn);
                    } else if (GameCanvas.keyHeldStates[12] && this.selected >= 0) {
                        GameCanvas.clearAllKeys();
                        GameCanvas.clearPointerState();
                        Button btn = (Button) this.items.get(this.selected);
                        if (!btn.enabled) {
                            this.close();
                        }

                        activate(btn);
                    }

                    if (GameCanvas.pointerDown) {
                        // A press that starts outside the box does nothing unless a drag is
                        // already running; the else branch starts a drag only for a press held
                        // inside the box.
                        if (this.dragging || !GameCanvas.isPointerHeldIn(this.x, this.y, this.width, this.height)) {
                            if (this.dragging) {
                                ++this.idleFrames;
                                // After more than holdFrames frames with the pointer still at the
                                // anchor, the row under it is selected. For example, scrollOffset
                                // 64 and a pointer 40 below y with 32-pixel rows give (64 + 40)/32
                                // = row 3.
                                if (this.idleFrames > this.holdFrames && this.anchor == GameCanvas.pointerY && !this.flicked) {
                                    this.anchor = -1000;
                                    this.selected = (this.scrollOffset + GameCanvas.pointerY - this.y) / this.rowHeight;
                                }

                                // Any movement since the last sample cancels the selection, so
                                // dragging to scroll never activates a row.
                                delta = GameCanvas.pointerY - this.history[0];
                                if (delta != 0 && this.selected != -1) {
                                    this.selected = -1;
                                }

                                for (int i = this.history.length - 1; i > 0; --i) {
                                    this.history[i] = this.history[i - 1];
                                }

                                this.history[0] = GameCanvas.pointerY;
                                this.scrollOffset -= delta;
                                if (this.scrollOffset < 0) {
                                    this.scrollOffset = 0;
                                }

                                if (this.scrollOffset > this.maxScroll) {
                                    this.scrollOffset = this.maxScroll;
                                }

                                // While the drawn scroll is already past either end, it follows
                                // the finger at half speed, giving a rubber-band pull;
                                // scrollOffset itself stays clamped.
                                if (this.restScroll < 0 || this.restScroll > this.maxScroll) {
                                    delta /= 2;
                                }

                                this.restScroll -= delta;
                            }
                        } else {
                            for (delta = 0; delta < this.history.length; ++delta) {
                                this.history[delta] = GameCanvas.pointerY;
                            }

                            this.anchor = GameCanvas.pointerY;
                            this.dragging = true;
                            // Pressing during a fling stops it and marks the press, so its release
                            // neither selects nor flings.
                            this.flicked = this.velocity != 0;
                            this.velocity = 0;
                        }
                    }

                    // Release of a drag: it becomes a tap, the end of a hold-select, or a fling,
                    // and each of the first two schedules activation for the next animate().
                    if (GameCanvas.pointerHandled && this.dragging) {
                        int threshold = 10;
                        delta = GameCanvas.pointerY - this.history[0];
                        GameCanvas.pointerHandled = false;
                        // A tap is a release within 20 pixels of both the last sample and the
                        // start, with no fling interrupted and pointerMoved set. It snaps the
                        // scroll and picks the row under the pointer.
                        if (TrigMath.absValue(delta) < 20 && TrigMath.absValue(GameCanvas.pointerY - this.anchor) < 20 && !this.flicked && GameCanvas.pointerMoved) {
                            this.velocity = 0;
                            this.scrollOffset = this.restScroll;
                            this.anchor = -1000;
                            this.selected = (this.scrollOffset + GameCanvas.pointerY - this.y) / this.rowHeight;
                            this.idleFrames = 0;
                            this.pendingSnap = 1;
                        } else if (this.selected != -1 && this.idleFrames > this.holdFrames) {
                            this.idleFrames = 0;
                            this.pendingSnap = 1;
                        } else if (this.selected == -1 && !this.flicked) {
                            this.cooldown = 0;
                            if (this.restScroll < 0) {
                                this.scrollOffset = 0;
                            } else if (this.restScroll > this.maxScroll) {
                                this.scrollOffset = this.maxScroll;
                            } else {
                                // The three differences reduce to pointerY - history[2]. Ending 25
                                // pixels above that sample gives -25, clamped to -10, so velocity
                                // is 1000 and scrollOffset grows by 10 on the first frame; travel
                                // within ±10 pixels gives no fling.
                                int vel = GameCanvas.pointerY - this.history[0] + (this.history[0] - this.history[1]) + (this.history[1] - this.history[2]);
                                if (vel > threshold) {
                                    vel = threshold;
                                } else if (vel < -threshold) {
                                    vel = -threshold;
                                } else {
                                    vel = 0;
                                }

                                this.velocity = -vel * 100;
                            }
                        }

                        this.dragging = false;
                        this.idleFrames = 0;
                    }

                    // While a selected row is pressed, cooldown is held at 5.
                    if (this.selected != -1 && GameCanvas.pointerDown && !GameCanvas.pointerLongDrag) {
                        this.cooldown = 5;
                    }

                    // Once the canvas reports pointerDragging, this menu drops its own drag.
                    if (GameCanvas.pointerDragging && this.dragging) {
                        this.dragging = false;
                    }
                }

                // A pointer action outside the box, widened by 5 pixels and including the header,
                // closes the menu while it is the menu controller.
                if (GameCanvas.pointerMoved && GameCanvas.menuController == this && !GameCanvas.isPointerIn(this.x - 5, this.animY - 5 - this.headerHeight, this.width + 10, this.height + 10 + this.headerHeight)) {
                    this.close();
                }
            } else if (this.menuType == 2) {
                this.trackDrag();
                if (GameCanvas.pointerMoved && !GameCanvas.isPointerIn(this.x - 5, this.y - 5, this.width + 10, this.height + 10)) {
                    this.swipeState = -1;
                }
            }

            // Slot and tab handling from the superclass run every frame after the menu's own
            // input.
            super.activateSlot();
            this.activateTab();
        }
    }
    /**
     * Horizontal counterpart of the vertical drag code in update(), working on pointerX. The
     * hold-select needs more than 5 still frames, and a tap does not require pointerMoved.
     */
    private void trackDrag() {
        if (GameCanvas.pointerDown) {
            if (!this.dragging && GameCanvas.isPointerHeldIn(this.x, this.y, this.width, this.height)) {
                for (int delta = 0; delta < this.history.length; ++delta) {
                    this.history[delta] = GameCanvas.pointerX;
                }

                this.anchor = GameCanvas.pointerX;
                this.dragging = true;
                this.flicked = this.velocity != 0;
                this.velocity = 0;
            } else if (this.dragging) {
                ++this.idleFrames;
                if (this.idleFrames > 5 && this.anchor == GameCanvas.pointerX && !this.flicked) {
                    this.anchor = -1000;
                    // Cell under the pointer: scrollOffset 60 and a pointer 130 right of x with
                    // 60-pixel cells give (60 + 130)/60 = cell 3.
                    this.selected = (this.scrollOffset + GameCanvas.pointerX - this.x) / this.rowHeight;
                }

                int delta = GameCanvas.pointerX - this.history[0];
                if (delta != 0 && this.selected != -1) {
                    this.selected = -1;
                }

                for (int i = this.history.length - 1; i > 0; --i) {
                    this.history[i] = this.history[i - 1];
                }

                this.history[0] = GameCanvas.pointerX;
                this.scrollOffset -= delta;
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                }

                if (this.scrollOffset > this.maxScroll) {
                    this.scrollOffset = this.maxScroll;
                }

                if (this.restScroll < 0 || this.restScroll > this.maxScroll) {
                    delta /= 2;
                }

                this.restScroll -= delta;
            }
        }

        if (GameCanvas.pointerHandled && this.dragging) {
            int threshold = 10;
            int delta = GameCanvas.pointerX - this.history[0];
            GameCanvas.pointerHandled = false;
            if (TrigMath.absValue(delta) < 20 && TrigMath.absValue(GameCanvas.pointerX - this.anchor) < 20 && !this.flicked) {
                this.velocity = 0;
                this.scrollOffset = this.restScroll;
                this.anchor = -1000;
                this.selected = (this.scrollOffset + GameCanvas.pointerX - this.x) / this.rowHeight;
                this.idleFrames = 0;
                this.pendingSnap = 1;
            } else if (this.selected != -1 && this.idleFrames > 5) {
                this.idleFrames = 0;
                this.pendingSnap = 1;
            } else if (this.selected == -1 && !this.flicked) {
                if (this.restScroll < 0) {
                    this.scrollOffset = 0;
                } else if (this.restScroll > this.maxScroll) {
                    this.scrollOffset = this.maxScroll;
                } else {
                    // As in update(), this is the travel since history[2], clamped so a fling is
                    // ±1000 or nothing.
                    int velocity = GameCanvas.pointerX - this.history[0] + (this.history[0] - this.history[1]) + (this.history[1] - this.history[2]);
                    if (velocity > threshold) {
                        velocity = threshold;
                    } else if (velocity < -threshold) {
                        velocity = -threshold;
                    } else {
                        velocity = 0;
                    }

                    this.velocity = -velocity * 100;
                }
            }

            this.dragging = false;
            this.idleFrames = 0;
            GameCanvas.pointerHandled = false;
        }

        if (GameCanvas.pointerDragging && this.dragging) {
            this.dragging = false;
        }

    }
    /**
     * Paints the current state; it does nothing until an open has set ready. Dialogs draw the box,
     * speaker name, typewriter text and buttons. Lists draw a framed panel with a title bar and,
     * for vertical layouts, the rows scrolled by restScroll.
     */
    public void draw(Painter painter) {
        GameCanvas.applyCamera(painter);
        if (!ready) return;
        int innerY;
        int innerX;
        if (this.menuType == 1) {
            innerX = this.x + 6;
            innerY = this.y + 8;
            WidgetRenderer.drawBorderedBox(painter, this.x, this.animY, this.width, this.height, (byte) 2, 4);
            // The speaker comes from actionCode and actionIcon; when Character.find returns null,
            // only the empty box is drawn.
            Character character = Character.find(this.actionCode, this.actionIcon);
            if (character == null) {
                return;
            }
            WidgetRenderer.drawShadowedText(painter, character.name, innerX + 10, innerY, 0);
            if (this.textBlock != null) {
                this.textBlock.draw(painter, this.textScroll);
            }
            GameCanvas.applyCamera(painter);

            for (int i = 0; i < this.items.size(); i++) {
                Button btn = (Button) this.items.get(i);
                btn.draw(painter, btn.x, btn.y);
            }

        } else if (this.menuType == 0) {
            // The frame extends padding pixels left, right and below the box and topBarHeight
            // above it for the title.
            innerX = this.x - this.padding;
            innerY = this.animY - GameCanvas.topBarHeight;
            int borderWidth = this.width + (this.padding << 1);
            int borderHeight = this.height + GameCanvas.topBarHeight + this.padding;
            int titleHeight = GameCanvas.topBarHeight;
            drawFramedPanel(painter, innerX, innerY, borderWidth, borderHeight);
            painter.setColor(-805042);
            painter.fillRoundRect(this.x + this.padding, this.animY - GameCanvas.topBarHeight + this.padding / 2 + 3, this.width - (this.padding << 1), 16);
            WidgetRenderer.drawOutlinedText(painter, this.title, this.x + this.width / 2, this.animY - this.headerHeight + GameCanvas.topBarHeight / 4 + 1 + 3, 2, 6, 5);
            // With the menu disabled, only the frame and title are drawn.
            if (!enabled) return;

            // Only vertical layouts draw their rows here; the strip gets just the frame and title
            // in this method.
            if (this.layoutMode != -1) {
                painter.setClip(this.x + 3, this.y + 3, this.width - 6, this.height - 6);
                // Rows are clipped to the box inset by 3 pixels and shifted by the eased
                // restScroll, not the target scrollOffset.
                painter.translate(0, -this.restScroll);
                painter.setColor(WidgetRenderer.toolColors[4]);
                if (this.layoutMode == 2 || this.layoutMode == 4 || this.layoutMode == 0) {
                    // Separator lines between rows.
                    for (int i = 0; i < this.items.size() - 1; i++) {
                        painter.setColor(WidgetRenderer.toolColors[4]);
                        painter.fillRect(this.x + 8, this.y + 3 + this.rowHeight + i * this.rowHeight - 1, this.width - 16, 2);
                        painter.fillRect(this.x + 8 + 1, this.y + 3 + this.rowHeight + i * this.rowHeight - 2, this.width - 16 - 2, 4);
                    }
                }

                // Only rows near the view are drawn. restScroll 100, 32-pixel rows and 6 visible
                // rows give start 2 and end 10; if end passes the item count it is cut there, and
                // start is moved back so visibleRows + 2 rows are still covered when possible.
                int start = this.restScroll / this.rowHeight - 1;
                if (start < 0) {
                    start = 0;
                }

                int end = start + this.visibleRows + 2;
                if (end > this.items.size()) {
                    end = this.items.size();
                    start = end - this.visibleRows - 2;
                    if (start < 0) {
                        start = 0;
                    }
                }

                // The highlight is drawn before the labels, so the labels appear on top of it.
                if (this.selected >= 0) {
                    drawFilledRect(painter, this.x + 10, this.y + 7 + this.selected * this.rowHeight, this.width - 20, this.rowHeight - 8);
                }

                for (int i = start; i < end; ++i) {
                    Button btn = (Button) this.items.get(i);
                    boolean hovered = false;
                    if (this.selected == i) {
                        hovered = true;
                    }

                    // Mode 2 centres labels, mode 1 right-aligns them at the right edge, and modes
                    // 0, 3 and 4 left-align them 12 pixels in.
                    if (this.layoutMode == 2) {
                        btn.drawLabelWithIcon(painter, this.x + this.width / 2, this.y + 6 + this.rowHeight / 4 + i * this.rowHeight, 2, hovered);
                    } else if (this.layoutMode != 0 && this.layoutMode != 3) {
                        if (this.layoutMode == 1) {
                            btn.drawLabelWithIcon(painter, this.x + this.width - 6, this.y + 6 + this.rowHeight / 4 + i * this.rowHeight, 1, hovered);
                        } else if (this.layoutMode == 4) {
                            btn.drawLabelWithIcon(painter, this.x + 12, this.y + 6 + this.rowHeight / 4 + i * this.rowHeight, 0, hovered);
                        }
                    } else {
                        btn.drawLabelWithIcon(painter, this.x + 12, this.y + 6 + this.rowHeight / 4 + i * this.rowHeight, 0, hovered);
                    }
                }

                GameCanvas.applyCamera(painter);
                drawSlots(painter);
            }
        }
    }
    /**
     * Hides the menu only while it is the menu controller, but always clears the pointer flags and
     * marks the pointer cancelled, so the closing gesture is not passed on to other widgets.
     */
    public final void close() {
        if (this == GameCanvas.menuController) {
            this.visible = false;
        }

        GameCanvas.pointerMoved = false;
        GameCanvas.pointerHandled = false;
        GameCanvas.pointerCancelled = true;
    }
    /**
     * Per-frame motion step: slide in or out, fling with decay, spring the drawn scroll toward the
     * target, drop the box into place, and fire a pending activation. Everything after the swipe
     * needs ready to be set.
     */
    public void animate() {
        // The slide moves by height pixels per frame toward width or 0. Reaching 0 while sliding
        // out calls close().
        if (this.swipeState > 0) {
            ++this.swipeState;
            if (this.swipeOffset < this.width) {
                this.swipeOffset += this.height;
                if (this.swipeOffset >= this.width) {
                    this.swipeOffset = this.width;
                    this.swipeState = 0;
                }
            }
        } else if (this.swipeState < 0) {
            --this.swipeState;
            if (this.swipeOffset > 0) {
                this.swipeOffset -= this.height;
                if (this.swipeOffset <= 0) {
                    this.swipeOffset = 0;
                    this.swipeState = 0;
                    close();
                }
            }
        }

        if (ready) {
            // Fling: move by the remaining velocity and let it decay.
            if (this.velocity != 0 && !this.dragging) {
                this.scrollOffset += this.velocity / 100;
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                } else if (this.scrollOffset > this.maxScroll) {
                    this.scrollOffset = this.maxScroll;
                } else {
                    this.restScroll = this.scrollOffset;
                }

                // Decay keeps nine tenths each frame (1000, 900, 810, 729, ...), giving steps of
                // 10, 9, 8, 7 pixels, until the speed drops below 100 and is zeroed.
                this.velocity = this.velocity * 9 / 10;
                if (this.velocity < 100 && this.velocity > -100) {
                    this.velocity = 0;
                }
            }

            // Ease the drawn scroll position toward the target offset.
            if (this.restScroll != this.scrollOffset && !this.dragging) {
                // Fixed point in sixteenths: four times the gap is added to the carry, restScroll
                // moves by the whole part, and the low four bits stay as the remainder. A gap of
                // 30 gives 120, a step of 7 and a carry of 8; a gap of -30 gives a step of -8 and
                // a carry of 8, because the shift rounds down.
                this.springDelta = this.scrollOffset - this.restScroll << 2;
                this.springVelocity += this.springDelta;
                this.restScroll += this.springVelocity >> 4;
                this.springVelocity &= 15;
            }

            if (this.menuType == 1) {
                if (this.textBlock != null) {
                    this.textBlock.advanceChar();
                }

                for (int i = 0; i < this.items.size(); ++i) {
                    Button btn = (Button) this.items.get(i);
                    btn.updateMouse();
                }
            } else if (this.menuType == 2 && !GameCanvas.pointerLongDrag && this.swipeState == 0) {
                for (int i = 0; i < this.items.size(); ++i) {
                    Button btn = (Button) this.items.get(i);
                    btn.updateHoverOffset(this.restScroll);
                }
            }

            int delta;
            // The box drops by half its remaining gap each frame, at least one pixel, and stops
            // once animY reaches y.
            if (this.animY > this.y) {
                delta = this.animY - this.y >> 1;
                if (delta <= 0) {
                    delta = 1;
                }

                this.animY -= delta;
            }

            // 50 halves to 25, 12, 6, 3, 1 and then 0.
            if (this.bounce != 0) {
                this.bounce >>= 1;
                if (this.bounce < 0) {
                    this.bounce = 0;
                }
            }

            // One frame after a tap or hold, the selection is activated; a selection outside the
            // item range (such as a tap below the last row) closes the menu instead.
            if (this.pendingSnap > 0) {
                --this.pendingSnap;
                if (this.pendingSnap == 0) {
                    if (this.selected >= 0 && this.selected < this.items.size()) {
                        Button btn = (Button) this.items.get(this.selected);
                        // A disabled button hides or closes the menu and is then still activated.
                        if (!btn.enabled) {
                            if (this == GameCanvas.menuController) {
                                this.visible = false;
                            } else {
                                this.close();
                            }
                        }

                        activate(btn);
                        // Input is cleared and the pointer cancelled, so the same tap cannot
                        // trigger anything else.
                        this.cooldown = 5;
                        GameCanvas.clearAllKeys();
                        GameCanvas.clearPointerState();
                        GameCanvas.pointerCancelled = true;
                        GameCanvas.pointerMoved = false;
                    } else if (this == GameCanvas.menuController) {
                        this.visible = false;
                    } else {
                        this.close();
                    }
                }
            }

            super.handleSlotClicks();
        }
    }

    /**
     * Calls the button's handler with its action code and parameter only when the button has no
     * owner and a handler is set. pointerMoved is cleared for any non-null button; a null button
     * is ignored.
     */
    private static void activate(Button btn) {
        if (btn != null) {
            if (btn.owner == null && btn.handler != null) {
                btn.handler.onPress(btn.actionCode, btn.actionParam);
            }

            GameCanvas.pointerMoved = false;
        }
    }

    /**
     * Turns off both shared flags and resets the shared menu type; calling enable() restores the
     * flags.
     */
    public static void clears() {
        enabled = false;
        ready = false;
        menuType = 0;
    }
    static {
        // The class registers itself when loaded and then runs initStatics, so it starts enabled
        // and ready.
        Static.regClass(117);

        initStatics();
    }
    /**
     * Registers with the loader and switches the shared flags on through enable().
     */
    public static void initStatics() {
        Loader.add(23);
        enable();
    }
}
