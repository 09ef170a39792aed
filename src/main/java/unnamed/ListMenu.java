/*
 * Runs one popup menu object that can be opened as a scrolling list, as a prompt with wrapped text
 * and a row of buttons, or as a message box. A list is either vertical rows or a horizontal strip
 * of 60-pixel columns. Each open method calls reset(), fills items, works out size, maxScroll and
 * position, then sets the static drawable flag and clears touch state through resetInput(). Each
 * frame, update() turns keys and pointer gestures into a selection or a scroll; animate() applies
 * momentum, springs the drawn position scrollTarget toward scrollOffset and fires a pending tap;
 * draw() renders according to the static kind. Choosing an entry ends in activate(), which
 * forwards to the widget's callback; for actions 2 and 3, onRelease() sends code, channel and an
 * index through MessageSender. The static flags updatesEnabled, drawable and kind are shared by
 * every instance, so clears() and reset() act on all menus at once.
 */
package unnamed;

public class ListMenu extends InterfaceRenderer {
    
    /**
     * While false, update() returns at once, and entries can no longer be chosen.
     */
    public boolean active;
    /**
     * Entries as Widget objects; every read casts to Widget, and the open methods may append the
     * shared close widget as the last entry.
     */
    public ObjectList items = new ObjectList((byte) 0);
    /**
     * Index of the highlighted entry; -1 means nothing is highlighted, and pointer movement during
     * a press resets it to -1.
     */
    public int selectedIndex;
    public int left;
    public int top;
    /**
     * Pixel size of one entry along the scroll axis: row height in vertical lists, column width
     * (60) in the horizontal strip.
     */
    public int rowHeight;
    public int height;
    /**
     * Y at which the frame and title are drawn; animate() slides it toward top whenever it is
     * larger.
     */
    public int displayTop;
    /**
     * Height of the title strip drawn above the list area; outside-click tests and close-button
     * placement subtract it from the top.
     */
    private int lineHeight;
    /**
     * Requested scroll position in pixels, kept within 0..maxScroll by every writer in update()
     * and animate().
     */
    public int scrollOffset;
    /**
     * Scroll position actually used for drawing; while dragging past an end it may leave
     * 0..maxScroll, then animate() springs it back toward scrollOffset.
     */
    public int scrollTarget;
    /**
     * Largest scroll position, never negative after an open: content length minus visible length,
     * or 0 when everything fits.
     */
    private int maxScroll;
    /**
     * Set to 50 for the horizontal strip and halved each frame in animate().
     */
    private int overscroll;
    /**
     * -1 selects the horizontal strip; 0 to 4 pick a placement in layoutPosition() and a text
     * alignment in draw().
     */
    private int layoutMode;
    /**
     * Number of rows that fit in the list area; draw() renders this many plus two rows around the
     * scroll position.
     */
    public int visibleCount;
    private String title = "";
    /**
     * Title wrapped to the text width; its length sizes prompt and message boxes.
     */
    private String[] textLines;
    public TextPager textBlock;
    /**
     * Static flags shared by all menus: updatesEnabled gates update() and the list body in draw();
     * drawable gates draw() and most of animate(); kind picks list (0), prompt (1) or the kind 2
     * path.
     */
    private static boolean updatesEnabled;
    private static boolean drawable;
    private static byte kind;
    /**
     * Decremented once per update() call; set to 5 after a tap selection and while a selected row
     * is pressed, and cleared at a flick release.
     */
    public byte cooldown = 0;
    /**
     * Close widget, rebuilt by each reset(); it is either appended as the last entry or used as
     * the right button when pointer events exist.
     */
    public Widget cursor;
    /**
     * channel and code are sent with the chosen index in onRelease(); code and style also look up
     * the character whose name heads a prompt.
     */
    public int channel;
    public int code;
    private byte style;
    /**
     * Slide animation direction: positive slides dragOffset open, negative slides it shut and then
     * closes the menu, 0 is idle.
     */
    private byte dragState = 0;

    private int dragOffset;

    /**
     * Passed to the text pager in draw() for prompts; openPrompt() takes it from its entryMode
     * argument, openMessage() sets 0.
     */
    private int textOffset;

    /**
     * Half of the total button row width minus 3, used to centre prompt buttons.
     */
    private int itemsWidth;

    public int width;

    /**
     * Frames the pointer has stayed down since the press; past the hold threshold, an unmoved
     * pointer selects the row under it.
     */
    private int holdFrames;
    /**
     * Pointer coordinate at the start of the press; -1000 marks that the press has already
     * produced a selection, so later tap tests fail.
     */
    private int pressPosition;
    /**
     * Last three pointer coordinates, newest first, used to measure drag deltas and flick speed.
     */
    private int[] pointerHistory = new int[3];
    private boolean pressed;
    /**
     * True when the press began while momentum was still running; such a press only stops the
     * scroll and never counts as a tap.
     */
    private boolean wasDragged;
    /**
     * Frames until a pending tap fires; a value of 1 makes the next animate() call activate the
     * selected entry.
     */
    private int selectDelay;
    /**
     * Momentum in hundredths of a pixel per frame; animate() moves scrollOffset by velocity / 100
     * and decays it.
     */
    private int velocity;
    /**
     * Frames a vertical-list press must be held before it selects; the horizontal strip uses a
     * fixed 5 instead.
     */
    private int holdThreshold = 2;
    /**
     * Sub-pixel remainder of the spring step, kept in the low 4 bits between frames so slow easing
     * still reaches its goal.
     */
    private int springForce;
    private int springVelocity;
    /**
     * Margin in pixels added around the list on the left, right and bottom by draw().
     */
    private int padding = 10;

    static {
        // Registers the class and then runs cinitclone(), so updatesEnabled and drawable are both
        // true once the class is loaded.
        Static.regClass(117);
        cinitclone();
    }
    
    /**
     * Turns drawing and updating back on for every menu after clears() or reset() disabled them.
     */
    public static void enableMenus() {
        updatesEnabled = true;
        drawable = true;
    }

    /**
     * Runs once from the static initializer; Loader.addValue must come before enableMenus() here.
     */
    public static void cinitclone() {
        Loader.addValue(23);
        enableMenus();
    }

    /**
     * Prepares for a new open: a fresh close widget becomes the slot button, any prompt text and
     * right button are dropped, and the previous entry list is emptied in place. drawable stays
     * false until the open method finishes, so no frame draws half-built layout. A caller must not
     * pass the list currently held, because it is cleared here.
     */
    public final void reset() {
        cursor = new Widget(TextResources.textClose, 1, this);
        drawable = false;
        selectDelay = 0;
        textBlock = null;
        rightButton = null;
        selectedIndex = 0;
        items.clear();
        slotButton = cursor;
    }
    
    /**
     * Opens a list menu from items, a layoutMode and a title; -1 gives a horizontal strip along
     * the bottom, other values a vertical list placed by layoutPosition(). The items list itself
     * is kept and gets the close widget appended when that widget becomes an entry, so it is
     * changed for the caller.
     */
    public final void openMenu(ObjectList items, int layout, String title) {
        this.reset();
        this.kind = 0;
        this.title = title;
        this.layoutMode = layout;
        // On null or empty input, returns with drawable still false from reset(), so nothing is
        // drawn, and the menu inactive.
        if (items == null || items.size() == 0) {
            this.active = false;
            return;
        }
        this.items = items;
        this.active = true;
        // Horizontal strip: rowHeight is reused as a fixed 60-pixel column width, and the close
        // widget always becomes the last column.
        if (layout == -1) {
            this.items.add(cursor);
            this.lineHeight = 0;
            this.rowHeight = 60;
            this.height = 60;
            for (int i = 0; i < items.size(); i++) {
                Widget widget = (Widget)items.get(i);
                // Labels wider than the 52-pixel column interior are shortened into widget.lines.
                if (Fonts.labelFont.measureWidth(widget.label) > this.rowHeight - 8) {
                    widget.lines = Fonts.truncateFont.truncate(widget.label, this.rowHeight - 8);
                }
            }
            // Strip width counts the appended close column; 3 entries plus close give 4 * 60 - 1 =
            // 239, capped at screenWidth - 2.
            this.width = items.size() * this.rowHeight - 1;
            if (this.width > GameLoop.screenWidth - 2) {
                this.width = GameLoop.screenWidth - 2;
            }
            // Centres the strip, but keeps it at least 1 pixel from the left edge.
            this.left = GameLoop.centerX - this.width / 2;
            if (this.left <= 0) {
                this.left = 1;
            }
            // Anchors the strip to the bottom above the bar, 3 pixels higher when pointer events
            // exist, then lowered by 27 pixels.
            this.top = GameLoop.screenHeight - this.height - (MainCanvas.topBarHeight + 1);
            if (MainCanvas.hasPointerEvents) this.top -= 3;
            this.top += 27;
            this.displayTop = this.top;
            // Scroll range along x: 10 columns on a 240-wide screen give 600 - 240 = 360; fewer
            // columns than the screen holds give 0.
            this.maxScroll = this.items.size() * this.rowHeight - GameLoop.screenWidth;
            if (this.maxScroll < 0) {
                this.maxScroll = 0;
            }
            this.scrollOffset = 0;
            this.scrollTarget = 0;
            // Starts the overscroll value that animate() halves away: 50, 25, 12, 6, 3, 1, 0.
            this.overscroll = 50;
        }
        else {
            // Vertical list rows use the bar height, or 32 pixels for touch screens.
            this.rowHeight = MainCanvas.topBarHeight;
            if (MainCanvas.hasPointerEvents) this.rowHeight = 32;
            // Rows shown fill about three quarters of the screen minus one: screenHeight 320 with
            // 32-pixel rows gives 320 / 4 * 3 / 32 - 1 = 6.
            this.visibleCount = GameLoop.screenHeight / 4 * 3 / this.rowHeight - 1;
            this.width = GameLoop.screenWidth / 3;
            if (this.width < Fonts.measureFont.measureWidth(title) + 30) {
                this.width = Fonts.measureFont.measureWidth(title) + 30;
            }
            this.lineHeight = MainCanvas.topBarHeight;
            // Width is the largest of 120, screenWidth / 3, title width + 30, and each label width
            // + 30, plus widget.width for widgets that report one.
            int i = 120;
            for (int j = 0; j < items.size(); j++) {
                Widget widget = (Widget)items.get(j);
                int n;
                if ((n = Fonts.measureFont.measureWidth(widget.label) + 30) > i) {
                    i = n;
                }
                if (widget.width > 0 && n + widget.width > i) {
                    i = n + widget.width;
                }
            }
            if (this.width < i) {
                this.width = i;
            }
            // Final width never exceeds the screen, even when a label is wider.
            if (this.width > GameLoop.screenWidth) {
                this.width = GameLoop.screenWidth;
            }
            this.scrollOffset = 0;
            this.scrollTarget = 0;
            Widget closeButton = null;
            // On touch screens the close widget sits in the title strip as the right button
            // instead of taking a row.
            if (MainCanvas.hasPointerEvents) closeButton = cursor;
            else this.items.add(cursor);
            // With 10 entries, 6 visible rows and 32-pixel rows, height is 6 * 32 + 8 = 200 and
            // maxScroll is (10 - 6) * 32 = 128.
            if (items.size() > this.visibleCount) {
                this.height = this.visibleCount * this.rowHeight + 8;
                this.maxScroll = (items.size() - this.visibleCount) * this.rowHeight;
            }
            else {
                this.height = items.size() * this.rowHeight + 8;
                this.maxScroll = 0;
            }
            // layoutPosition() reads width and height, so it must run after both are final;
            // displayTop then starts at the final top, with no slide.
            this.layoutPosition();
            this.displayTop = this.top;
            if (closeButton != null) {
                // Places the close widget 11 pixels in from the right edge, centred in the title
                // strip.
                closeButton.configure(this.left + this.width - 11, this.top - this.lineHeight + MainCanvas.topBarHeight / 2 + 1 + 3, MenuPanel.imageSetA, "");
                this.rightButton = closeButton;
            }
        }
        // With the touch UI ready the first row starts highlighted; otherwise nothing is until the
        // pointer picks a row.
        if (MainCanvas.isTouchUiReady()) this.selectedIndex = 0;
        else this.selectedIndex = -1;
        drawable = true;
        resetInput();
        MainCanvas.setPlayerMenu(MainCanvas.partyMenu);
    }

    /**
     * Opens a vertical list whose choice is sent to the server: every widget gets action 2 with
     * this menu as callback, so onRelease() sends code, channel and the selected row. The third
     * argument is stored as channel, the fourth as code and the second as layoutMode.
     */
    public final void openMenuAt(ObjectList items, int menuHeight, int selectedIndex, int cursorPosition, String title) {

        this.reset();
        this.title = title;
        this.kind = 0;
        this.channel = selectedIndex;
        this.code = cursorPosition;
        this.layoutMode = menuHeight;
        this.active = true;
        // Temporary empty list; it is replaced by items after the widths are measured.
        this.items = new ObjectList();
        this.rowHeight = MainCanvas.topBarHeight;
        if (MainCanvas.hasPointerEvents) this.rowHeight = 32;
        this.visibleCount = GameLoop.screenHeight / 4 * 3 / this.rowHeight - 1;
        this.width = GameLoop.screenWidth / 3;
        this.lineHeight = MainCanvas.topBarHeight;
        // Width starts at 120 or title width + 45; each entry adds 30 to its label width, plus its
        // sprite width and 20 more for a portrait.
        int maxWidth = 120;
        if (maxWidth < Fonts.measureFont.measureWidth(title) + 45) {
            maxWidth = Fonts.measureFont.measureWidth(title) + 45;
        }
        for (int i = 0; i < items.size(); i++) {
            Widget widget;
            (widget = (Widget)items.get(i)).actionId = 2;
            widget.callback = this;
            int n = Fonts.measureFont.measureWidth(widget.label) + 30;
            if (widget.sprite != null) {
                n += widget.sprite.width;
            }
            if (widget.portrait != null) {
                n += 20;
            }
            if (n > maxWidth) {
                maxWidth = n;
            }
        }
        this.items = items;
        Widget closeButton = null;
        if (MainCanvas.hasPointerEvents) closeButton = this.cursor;
        else this.items.add(this.cursor);
        // maxWidth replaces the screenWidth / 3 start value outright, so here a third of the
        // screen is not a minimum.
        this.width = maxWidth;
        if (this.width > GameLoop.screenWidth) {
            this.width = GameLoop.screenWidth;
        }
        // Same sizing as openMenu(): more entries than visible rows makes the list scroll by
        // (entries - visible) rows.
        if (this.items.size() > this.visibleCount) {
            this.height = this.visibleCount * this.rowHeight + 8;
            this.maxScroll = (this.items.size() - this.visibleCount) * this.rowHeight;
        }
        else {
            this.height = this.items.size() * this.rowHeight + 8;
            this.maxScroll = 0;
        }
        this.scrollOffset = 0;
        this.scrollTarget = 0;
        this.layoutPosition();
        this.displayTop = this.top;
        if (closeButton != null) {
            // Same title-strip placement as openMenu(), but 8 pixels in from the right edge.
            closeButton.configure(this.left + this.width - 8, this.top - this.lineHeight + MainCanvas.topBarHeight / 2 + 1 + 3, MenuPanel.imageSetA, "");
            this.rightButton = closeButton;
        }
        if (MainCanvas.isTouchUiReady()) this.selectedIndex = 0;
        else this.selectedIndex = -1;
        drawable = true;
        this.resetInput();
        MainCanvas.setPlayerMenu(MainCanvas.partyMenu);
    }

    /**
     * Opens a prompt: the title is wrapped into a text pager, and the given buttons plus the close
     * widget form one centred row along the bottom. With selectable set, each button carries
     * action 3 and its own index, so pressing it sends that index with code and the channel.
     * parameter1 and parameter2 become code and style, which draw() uses to find the character
     * whose name heads the box.
     */
    public final void openPrompt(ObjectList items, String title, int parameter1, byte parameter2, boolean blockMode, int entryMode, boolean selectable) {
        reset();
        this.kind = 1;
        this.title = title;
        this.code = parameter1;
        this.style = parameter2;
        this.textOffset = entryMode;
        // Null or empty input still gives a prompt holding only the close button.
        if (items == null || items.size() == 0) items = new ObjectList();
        for (int i = 0; i < items.size(); i++) {
            Widget button = (Widget)items.get(i);
            // Without blockMode each button and the close widget prepare their text lines with
            // loadLines().
            if (!blockMode) button.loadLines();
            if (selectable) {
                button.actionId = 3;
                button.actionArg = i;
                button.callback = this;
            }
            // On non-touch screens the first given button starts hovered.
            if (i == 0 && !MainCanvas.hasPointerEvents) button.hovered = true;
        }
        this.items = items;
        this.active = true;
        this.rowHeight = MainCanvas.topBarHeight;
        if (MainCanvas.hasPointerEvents) this.rowHeight = 32;
        this.visibleCount = 0;
        this.width = GameLoop.screenWidth - 10;
        // Box is screen width minus 10, capped at 300; a 240-wide screen gives 230.
        if (this.width > 300) this.width = 300;
        int lines = (this.textLines = Fonts.FontRenderer.wrap(title, this.width - 20)).length;
        this.lineHeight = MainCanvas.topBarHeight;
        this.scrollOffset = 0;
        this.scrollTarget = 0;
        Widget cancel = cursor;
        if (!blockMode) cancel.loadLines();
        this.items.add(cancel);
        // Height fits the wrapped lines plus two line heights for the name and spacing, then one
        // tall button and 5 pixels.
        this.height = (lines + 2) * MainCanvas.lineHeight + Widget.tallHeight + 5;
        this.maxScroll = 0;
        this.left = GameLoop.centerX - this.width / 2;
        // The box sits 10 pixels above the bottom of the screen, centred horizontally.
        this.top = GameLoop.screenHeight - this.height - 10;
        this.displayTop = this.top;
        this.textBlock = new TextPager();
        // Text starts 10 pixels inside the box and one line down, below the name that draw()
        // places at the top.
        this.textBlock.setText(title, this.left + 10, this.top + 10 + MainCanvas.lineHeight, this.width - 20, Fonts.textFont);
        lines = Widget.tallHeight;
        int count = this.items.size();
        // With defaultWidth 60 and two buttons: itemsWidth = 2 * 33 - 3 = 63; on a 300-wide box at
        // left 10, x values are 10 + 30 + 150 - 63 = 127 and 193. When defaultWidth + 6 is even,
        // the midpoint of the first and last x always equals the box centre, 160 here.
        this.itemsWidth = count * ((Widget.defaultWidth + 6) / 2) - 3;
        // Every button is set 5 pixels above the box bottom, half a tall height up, and spaced
        // defaultWidth + 6 apart.
        for (int index = 0; index < count; index++) {
            Widget button;
            (button = (Widget)this.items.get(index)).configure(this.left + Widget.defaultWidth / 2 + this.width / 2 - this.itemsWidth + index * (Widget.defaultWidth + 6), this.top + this.height - lines / 2 - 5, null, button.label);
            if (MainCanvas.isTouchUiReady() && index == 0) button.hovered = true;
        }
        // On touch UI the first button is hovered and selected, so the confirm key presses it at
        // once.
        if (MainCanvas.isTouchUiReady()) this.selectedIndex = 0;
        else this.selectedIndex = -1;
        drawable = true;
        resetInput();
        MainCanvas.setPlayerMenu(MainCanvas.partyMenu);
    }

    /**
     * Opens a message box with the same wrapped-text layout as a prompt, but its buttons are
     * stacked at the bottom-right corner and given the whole box as their bounds. No close widget
     * is added, and the buttons keep their own actions.
     */
    public final void openMessage(ObjectList items, String title, int parameter1, byte parameter2) {
        reset();
        this.kind = 1;
        this.title = title;
        this.code = parameter1;
        this.style = parameter2;
        this.textOffset = 0;
        // An empty list is swapped for a new one, so the menu never holds the caller's empty list.
        if (items.size() == 0) items = new ObjectList();
        this.items = items;
        this.active = true;
        this.rowHeight = MainCanvas.topBarHeight;
        if (MainCanvas.hasPointerEvents) this.rowHeight = 32;
        this.visibleCount = 0;
        this.width = GameLoop.screenWidth - 10;
        if (this.width > 300) this.width = 300;
        int lines = (this.textLines = Fonts.FontRenderer.wrap(title, this.width - 20)).length;
        this.lineHeight = MainCanvas.topBarHeight;
        this.scrollOffset = 0;
        this.scrollTarget = 0;
        // The box is at least three text lines tall, even for a one-line message.
        if (lines < 3) lines = 3;
        // Height is (lines + 2) text lines plus half a button; a 2-line message counts as 3,
        // giving 5 line heights plus defaultHeight / 2.
        this.height = (lines + 2) * MainCanvas.lineHeight + Widget.defaultHeight / 2;
        this.maxScroll = 0;
        this.left = GameLoop.centerX - this.width / 2;
        this.top = GameLoop.screenHeight - this.height - 10;
        this.displayTop = this.top;
        this.textBlock = new TextPager();
        this.textBlock.setText(title, this.left + 10, this.top + 10 + MainCanvas.lineHeight, this.width - 20, Fonts.textFont);
        for (int i = 0; i < items.size(); i++) {
            Widget button = (Widget)items.get(i);
            // Each button's point is half a button in from the right and bottom edges, so every
            // button shares that spot.
            button.configure(this.left + this.width - Widget.defaultWidth / 2, this.top + this.height - Widget.defaultHeight / 2, null, button.label);
            button.setBounds(this.left, this.top, this.width, this.height);
            button.enableBlink();
        }
        if (MainCanvas.isTouchUiReady()) this.selectedIndex = 0;
        else this.selectedIndex = -1;
        drawable = true;
        resetInput();
        MainCanvas.setPlayerMenu(MainCanvas.partyMenu);
    }

    /**
     * Opens a vertical list into the area the menu already has: height and rowHeight are not
     * recomputed here, so they must be set beforehand and rowHeight must be non-zero. Unlike the
     * other openers, it does not change the player menu.
     */
    public final void openList(ObjectList items) {
        this.reset();
        this.kind = 0;
        this.selectedIndex = 0;
        this.items = items;
        this.active = true;
        this.lineHeight = MainCanvas.topBarHeight;
        // Rows that fit the existing height, e.g. 200 / 32 = 6.
        this.visibleCount = this.height / this.rowHeight;
        this.scrollOffset = 0;
        this.scrollTarget = 0;
        // Scrolls when the entries reach the visible count: 10 rows of 32 in a 200-pixel area give
        // 320 - 200 = 120; a negative result is clamped to 0.
        if (this.visibleCount - 1 < items.size()) {
            this.maxScroll = items.size() * this.rowHeight - this.height;
        }
        else {
            this.maxScroll = 0;
        }
        if (this.maxScroll < 0) this.maxScroll = 0;
        if (MainCanvas.isTouchUiReady()) this.selectedIndex = 0;
        else this.selectedIndex = -1;
        drawable = true;
        resetInput();
    }
    
    /**
     * Forgets any press, hold, momentum, pending tap and slide, so a gesture started before
     * opening cannot carry into the new menu. It also stops the local player's movement, if there
     * is one.
     */
    public final void resetInput() {
        for (int i = 0; i < this.pointerHistory.length; i++) this.pointerHistory[i] = 0;
        this.holdFrames = 0;
        this.pressPosition = 0;
        this.pressed = false;
        this.wasDragged = false;
        this.selectDelay = 0;
        this.velocity = 0;
        this.dragState = 0;
        if (GameWorld.localPlayer != null) GameWorld.localPlayer.stopMoving();
    }

    /**
     * Sets left and top from layoutMode and the already computed width and height. Modes 0 and 1
     * anchor to the bottom-left and bottom-right above the bar, 2 and 4 centre the menu, and 3
     * pins it to the top-left. Any other value keeps the previous left and top.
     */
    private void layoutPosition() {
        switch (this.layoutMode) {
            case 0: {
                this.left = 2;
                this.top = GameLoop.screenHeight - MainCanvas.topBarHeight - this.height - 2;
                // Touch screens move bottom-anchored menus down by one bar height.
                if (MainCanvas.hasPointerEvents) this.top += MainCanvas.topBarHeight;
                return;
            }
            case 1: {
                this.left = GameLoop.screenWidth - this.width - 2;
                this.top = GameLoop.screenHeight - MainCanvas.topBarHeight - this.height - 2;
                if (MainCanvas.hasPointerEvents) this.top += MainCanvas.topBarHeight;
                return;
            }
            case 2:
            case 4: {
                this.left = GameLoop.centerX - this.width / 2;
                // Vertical centre, shifted by half a row plus 4 pixels and up by half the bar
                // height.
                this.top = GameLoop.screenHeight / 2 - this.height / 2 - 2 + this.rowHeight / 2 + 6 - MainCanvas.topBarHeight / 2;
                return;
            }
            case 3: {
                this.left = 2;
                this.top = 2;
                return;
            }
            default: {
                return;
            }
        }
    }
    
    /**
     * Handles the release of a widget bound to this menu. Action 0 activates the selected entry,
     * deactivating the menu first for non-selectable ones; action 1 closes. Actions 2 and 3 send
     * code as a short, channel as a byte and the row index or the button's own argument as a byte,
     * then deactivate. The superclass handler always runs afterwards.
     */
    public void onRelease(int actionId, int actionArg) {
        switch (actionId) {
            case 0: {
                Widget button;
                if (!(button = (Widget)this.items.get(selectedIndex)).selectable) this.active = false;
                activate(button);
                break;
            }
            case 1: {
                this.close();
                break;
            }
            case 2: {
                // The index is cast to a byte, so only its low 8 bits are sent.
                MessageSender.getInstance().sendShortByteByte((short)this.code, (byte)this.channel, (byte)this.selectedIndex);
                this.active = false;
                MainCanvas.pointerClicked = false;
                break;
            }
            case 3: {
                MessageSender.getInstance().sendShortByteByte((short)this.code, (byte)this.channel, (byte)actionArg);
                this.active = false;
                MainCanvas.pointerClicked = false;
                break;
            }
        }
        super.onRelease(actionId, actionArg);
    }

    /**
     * Per-frame input step, skipped when updates are disabled or the menu is inactive. Prompts
     * move the hovered button with keys and press it with key 5. Lists move the selection with
     * wrap-around and keep it in view; vertical lists also handle tap, hold, drag and flick on y,
     * and the horizontal strip does the same on x through updateScroll(). Widget triggers run
     * last.
     */
    public void update() {
        if (!ListMenu.updatesEnabled) return;
        if (!this.active) return;
        if (this.cooldown > 0) {
            --this.cooldown;
        }

        boolean moveCursor = false;
        if (kind == 1) { // Prompt menu update
            // Kept so hovered flags are redrawn only when the selection really changes.
            int previousIndex = this.selectedIndex;
            if (MainCanvas.isKeyActive(0) || MainCanvas.isKeyActive(1)) {
                --this.selectedIndex;
                MainCanvas.clearSkillKeys(0);
                MainCanvas.clearSkillKeys(1);
            }
            else if (MainCanvas.isKeyActive(2) || MainCanvas.isKeyActive(3)) {
                ++this.selectedIndex;
                MainCanvas.clearSkillKeys(2);
                MainCanvas.clearSkillKeys(3);
            }
            this.selectedIndex = clampIndex(this.selectedIndex, this.items.size() - 1, false);
            // Hover highlighting follows the selection only when the touch UI is ready.
            if (previousIndex != this.selectedIndex && MainCanvas.isTouchUiReady()) {
                for (int i = 0; i < this.items.size(); i++) {
                    Widget button = (Widget)this.items.get(i);
                    if (i == this.selectedIndex) button.hovered = true;
                    else button.hovered = false;
                }
            }
            // The latched key is cleared before pressing, so a single key press triggers one
            // button.
            if (MainCanvas.keyLatched[5]) {
                MainCanvas.clearKey(5);
                if (this.selectedIndex < this.items.size() && this.selectedIndex >= 0) ((Widget)this.items.get(this.selectedIndex)).press();
            }
        }
        else if (kind == 0) { // List menu update
            if (this.layoutMode == -1) { // If horizontally layouted
                if (MainCanvas.isKeyActive(0)) {
                    moveCursor = true;
                    --this.selectedIndex;
                    // Stepping left from the first entry wraps to the last, and the next step
                    // right wraps back to 0.
                    if (this.selectedIndex < 0) this.selectedIndex = this.items.size() - 1;
                    MainCanvas.clearSkillKeys(0);
                }
                else if (MainCanvas.isKeyActive(2)) {
                    moveCursor = true;
                    ++this.selectedIndex;
                    if (this.selectedIndex > this.items.size() - 1) this.selectedIndex = 0;
                    MainCanvas.clearSkillKeys(2);
                }
            }
            else { // If vertically layouted, list menu
                if (MainCanvas.isKeyActive(1)) {
                    moveCursor = true;
                    --this.selectedIndex;
                    if (this.selectedIndex < 0) this.selectedIndex = this.items.size() - 1;
                    MainCanvas.clearSkillKeys(1);
                }
                else if (MainCanvas.isKeyActive(3)) {
                    moveCursor = true;
                    ++this.selectedIndex;
                    if (this.selectedIndex > this.items.size() - 1) this.selectedIndex = 0;
                    MainCanvas.clearSkillKeys(3);
                }
            }
        }
        if (moveCursor) { // Keep the moved cursor in view
            // Strip: the selected column's right edge goes to the screen centre; index 5 with
            // 60-pixel columns on a 240 screen gives 300 + 60 - 120 = 240, then clamped to
            // maxScroll. List: the selected row's bottom goes to half the list height.
            if (this.layoutMode == -1) this.scrollOffset = this.selectedIndex * this.rowHeight + this.rowHeight - GameLoop.screenWidth / 2;
            else this.scrollOffset = (this.selectedIndex + 1) * this.rowHeight - this.height / 2;
            if (this.scrollOffset > this.maxScroll) this.scrollOffset = this.maxScroll;
            if (this.scrollOffset < 0) this.scrollOffset = 0;
            // At the first or last entry the drawn position jumps directly, so wrapping does not
            // spring across the entire list.
            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) this.scrollTarget = this.scrollOffset;
        }
        if (kind == 0) {
            if (this.layoutMode == -1) {
                this.updateScroll();
            }
            else {
                // Keys 5 and 12 both choose the selected row; all key states are cleared first so
                // the same press does not repeat next frame.
                if (MainCanvas.keyStates[5] && this.selectedIndex >= 0) {
                    MainCanvas.clearKeyActiveStates();
                    MainCanvas.clearKeyStates();
                    Widget button;
                    // A non-selectable entry closes the menu before its callback runs; selectable
                    // ones leave it open.
                    if (!(button = (Widget)this.items.get(this.selectedIndex)).selectable) this.close();
                    activate(button);
                }
                else if (MainCanvas.keyStates[12] && this.selectedIndex >= 0) {
                    MainCanvas.clearKeyActiveStates();
                    MainCanvas.clearKeyStates();
                    Widget button;
                    if (!(button = (Widget)this.items.get(this.selectedIndex)).selectable) this.close();
                    activate(button);
                }
                if (MainCanvas.pointerPressedFlag) { // Start of a scroll and check if something was selected
                    // A new press inside the list records its y in all three history slots, so the
                    // first delta is zero.
                    if (!this.pressed && MainCanvas.isTappedIn(this.left, this.top, this.width, this.height)) {
                        for (int i = 0; i < this.pointerHistory.length; i++) this.pointerHistory[i] = MainCanvas.pointerY;
                        this.pressPosition = MainCanvas.pointerY;
                        this.pressed = true;
                        // Pressing during momentum marks the gesture as a drag, which stops a tap
                        // from selecting.
                        this.wasDragged = this.velocity != 0;
                        this.holdFrames = 0;
                    }
                    else if (this.pressed) {
                        ++this.holdFrames;
                        // Holding still for more than holdThreshold frames selects the row under
                        // the pointer: scrollOffset 64, pointer 40 below top and 32-pixel rows
                        // give (64 + 40) / 32 = 3.
                        if (this.holdFrames > this.holdThreshold && this.pressPosition == MainCanvas.pointerY && !this.wasDragged) {
                            this.pressPosition = -1000;
                            this.selectedIndex = (this.scrollOffset + MainCanvas.pointerY - this.top) / this.rowHeight;
                        }
                        int pointerDelta;
                        // Any movement drops the selection, so a drag never activates a row.
                        if ((pointerDelta = MainCanvas.pointerY - this.pointerHistory[0]) != 0 && this.selectedIndex != -1) {
                            this.selectedIndex = -1;
                        }
                        for (int i = this.pointerHistory.length - 1; i > 0; --i) this.pointerHistory[i] = this.pointerHistory[i - 1];
                        this.pointerHistory[0] = MainCanvas.pointerY;
                        // The list follows the finger: moving down 10 pixels lowers scrollOffset
                        // by 10, kept within 0..maxScroll.
                        this.scrollOffset -= pointerDelta;
                        if (this.scrollOffset < 0) this.scrollOffset = 0;
                        if (this.scrollOffset > this.maxScroll) this.scrollOffset = this.maxScroll;
                        // Past either end the drawn position moves at half speed, giving a
                        // rubber-band feel; animate() later springs it back.
                        if (this.scrollTarget < 0 || this.scrollTarget > this.maxScroll) pointerDelta /= 2;
                        this.scrollTarget -= pointerDelta;
                    }
                }
                // Release of a press that began in the list; one of three outcomes applies.
                if (MainCanvas.dragActive && this.pressed) {
                    int pointerDelta = MainCanvas.pointerY - this.pointerHistory[0];
                    MainCanvas.dragActive = false;
                    // A tap moved less than 20 pixels since the last frame and since the press:
                    // the row under the pointer is selected and fired on the next animate().
                    if (MathUtil.abs(pointerDelta) < 20 && MathUtil.abs(MainCanvas.pointerY - this.pressPosition) < 20 && !this.wasDragged && MainCanvas.pointerClicked) {
                        this.velocity = 0;
                        this.scrollOffset = this.scrollTarget;
                        this.pressPosition = -1000;
                        this.selectedIndex = (this.scrollOffset + MainCanvas.pointerY - this.top) / this.rowHeight;
                        this.holdFrames = 0;
                        this.selectDelay = 1;
                    }
                    else if (this.selectedIndex != -1 && this.holdFrames > this.holdThreshold) {
                        this.holdFrames = 0;
                        this.selectDelay = 1;
                    }
                    else if (this.selectedIndex == -1 && !this.wasDragged) {
                        this.cooldown = 0;
                        // Released past an end: the requested position is set to that end, and the
                        // spring in animate() pulls the drawn list back.
                        if (this.scrollTarget < 0) {
                            this.scrollOffset = 0;
                        }
                        else if (this.scrollTarget > this.maxScroll) {
                            this.scrollOffset = this.maxScroll;
                        }
                        else {
                            int pointerVelocity;
                            int velocity = 0;
                            // The sum telescopes to pointerY - pointerHistory[2], the movement
                            // over the last three frames; more than 10 pixels in either direction
                            // gives a fixed speed of 10.
                            if ((pointerVelocity = MainCanvas.pointerY - this.pointerHistory[0] + (this.pointerHistory[0] - this.pointerHistory[1]) + (this.pointerHistory[1] - this.pointerHistory[2])) > 10) {
                                velocity = 10;
                            }
                            else if (pointerVelocity < -10) {
                                velocity = -10;
                            }
                            // Momentum is opposite to the finger and scaled by 100: a downward
                            // flick gives -1000, scrolling back 10 pixels in the first frame.
                            this.velocity = -velocity * 100;
                        }
                    }
                    this.pressed = false;
                    this.holdFrames = 0;
                }
                // Holding the pointer on a selected row without dragging keeps the cooldown at 5.
                if (this.selectedIndex != -1 && MainCanvas.pointerPressedFlag && !MainCanvas.pointerDragging) this.cooldown = 5;
                if (MainCanvas.pointerReleasedFlag && this.pressed) this.pressed = false;
            }
            // A click outside the frame, its title strip and a 5-pixel margin closes the list when
            // it is the current player menu.
            if (MainCanvas.pointerClicked && MainCanvas.playerMenu == this && !MainCanvas.isPointerWithin(this.left - 5, this.displayTop - 5 - this.lineHeight, this.width + 10, this.height + 10 + this.lineHeight)) this.close();
        }
        else if (kind == 2) {
            this.updateScroll();
            if (MainCanvas.pointerClicked && !MainCanvas.isPointerWithin(this.left - 5, this.top - 5, this.width + 10, this.height + 10)) {
                this.dragState = -1;
            }
        }
        super.triggerWidget();
        this.triggerAltWidget();
    }
    
    /**
     * Horizontal version of the vertical list's gesture code, working on pointerX and column
     * width. It differs in two ways: the hold threshold is a fixed 5 frames, and a tap does not
     * require pointerClicked. It is called from update() for the strip layout and for kind 2.
     */
    private void updateScroll() {
        
        if (MainCanvas.pointerPressedFlag) {
            if (!this.pressed && MainCanvas.isTappedIn(this.left, this.top, this.width, this.height)) {
                for (int i = 0; i < this.pointerHistory.length; i++) {
                    this.pointerHistory[i] = MainCanvas.pointerX;
                }
                this.pressPosition = MainCanvas.pointerX;
                this.pressed = true;
                this.wasDragged = (this.velocity != 0);
                this.holdFrames = 0;
            }
            else if (this.pressed) {
                ++this.holdFrames;
                // Holding still for more than 5 frames selects the column: scrollOffset 120 and
                // the pointer 70 right of left with 60-pixel columns give (120 + 70) / 60 = 3.
                if (this.holdFrames > 5 && this.pressPosition == MainCanvas.pointerX && !this.wasDragged) {
                    this.pressPosition = -1000;
                    this.selectedIndex = (this.scrollOffset + MainCanvas.pointerX - this.left) / this.rowHeight;
                }
                int pointerDelta;
                if ((pointerDelta = MainCanvas.pointerX - this.pointerHistory[0]) != 0 && this.selectedIndex != -1) {
                    this.selectedIndex = -1;
                }
                for (int i = this.pointerHistory.length - 1; i > 0; --i) {
                    this.pointerHistory[i] = this.pointerHistory[i - 1];
                }
                this.pointerHistory[0] = MainCanvas.pointerX;
                this.scrollOffset -= pointerDelta;
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                }
                if (this.scrollOffset > this.maxScroll) {
                    this.scrollOffset = this.maxScroll;
                }
                if (this.scrollTarget < 0 || this.scrollTarget > this.maxScroll) {
                    pointerDelta /= 2;
                }
                this.scrollTarget -= pointerDelta;
            }
        }
        if (MainCanvas.dragActive && this.pressed) {
            int pointerDelta = MainCanvas.pointerX - this.pointerHistory[0];
            MainCanvas.dragActive = false;
            // A release within 20 pixels of the last frame and of the press point selects the
            // column under it and fires it on the next animate().
            if (MathUtil.abs(pointerDelta) < 20 && MathUtil.abs(MainCanvas.pointerX - this.pressPosition) < 20 && !this.wasDragged) {
                this.velocity = 0;
                this.scrollOffset = this.scrollTarget;
                this.pressPosition = -1000;
                this.selectedIndex = (this.scrollOffset + MainCanvas.pointerX - this.left) / this.rowHeight;
                this.holdFrames = 0;
                this.selectDelay = 1;
            }
            else if (this.selectedIndex != -1 && this.holdFrames > 5) {
                this.holdFrames = 0;
                this.selectDelay = 1;
            }
            else if (this.selectedIndex == -1 && !this.wasDragged) {
                if (this.scrollTarget < 0) {
                    this.scrollOffset = 0;
                }
                else if (this.scrollTarget > this.maxScroll) {
                    this.scrollOffset = this.maxScroll;
                }
                else {
                    int velocity = 0;
                    int pointerVelocity;
                    // Telescopes to pointerX - pointerHistory[2]; a sideways flick faster than 10
                    // pixels over three frames starts momentum of 1000 against the finger.
                    if ((pointerVelocity = MainCanvas.pointerX - this.pointerHistory[0] + (this.pointerHistory[0] - this.pointerHistory[1]) + (this.pointerHistory[1] - this.pointerHistory[2])) > 10) {
                        velocity = 10;
                    }
                    else if (pointerVelocity < -10) {
                        velocity = -10;
                    }
                    this.velocity = -velocity * 100;
                }
            }
            this.pressed = false;
            this.holdFrames = 0;
            MainCanvas.dragActive = false;
        }
        if (MainCanvas.pointerReleasedFlag && this.pressed) {
            this.pressed = false;
        }
    }
    
    /**
     * Renders by kind. Prompts draw a frame and, once the character for code and style is found,
     * its name, the typed text and the buttons. Lists draw a padded frame and title, and for
     * vertical layouts the visible rows scrolled by scrollTarget. Nothing is drawn while drawable
     * is false.
     */
    public void draw(Painter g) {
        MainCanvas.translateView(g);
        if (!ListMenu.drawable) return;
        if (kind == 1) {
            Character otherPlayer;
            int x;
            // Text x is left + 6 + 2, and the name is drawn 8 further right at left + 16.
            int y = (x = this.left + 6) + 2;
            InterfaceRenderer.drawSlotFrame(g, this.left, this.displayTop, this.width, this.height, (byte)2, 4);
            // If no character matches code and style, only the empty frame is drawn.
            if ((otherPlayer = Character.findByCode(this.code, this.style)) != null) {
                InterfaceRenderer.drawText(g, otherPlayer.name, y + 8, this.top + 8, 0);
                if (this.textBlock != null) {
                    this.textBlock.draw(g, this.textOffset);
                }
                MainCanvas.translateView(g);
                for (int i = 0; i < this.items.size(); i++) {
                    Widget button;
                    (button = (Widget)this.items.get(i)).draw(g, button.x, button.y);
                }
            }
        }
        else if (kind == 0) {
            // The frame extends padding (10) pixels left, right and below the list, and one bar
            // height above for the title; a 200 by 200 list gives a 220-wide, 210 + bar-high
            // frame.
            int padLeft = this.left - this.padding;
            int padTop = this.displayTop - MainCanvas.topBarHeight;
            int padWidth = this.width + (this.padding << 1);
            int padHeight = this.height + MainCanvas.topBarHeight + this.padding;
            int tabHeight = MainCanvas.topBarHeight;
            drawPopupFrame(g, padLeft, padTop, padWidth, padHeight);
            g.setColor(-805042);
            g.fillRoundRect(this.left + this.padding, this.displayTop - MainCanvas.topBarHeight + this.padding / 2 + 3, this.width - (this.padding << 1), 16);
            InterfaceRenderer.drawOutlinedText(g, this.title, this.left + this.width / 2, this.displayTop - this.lineHeight + MainCanvas.topBarHeight / 4 + 1 + 3, 2, 6, 5);
            // With updates disabled only the frame and title appear.
            if (!ListMenu.updatesEnabled) return;
            // The strip's columns are not drawn here; only its frame and title are.
            if (this.layoutMode == -1) {
                return;
            }
            // Rows are clipped 3 pixels inside the list area, so scrolled rows never paint over
            // the frame.
            g.setClip(this.left + 3, this.top + 3, this.width - 6, this.height - 6);
            // Rows are drawn at list coordinates; shifting by the drawn scroll position moves them
            // on screen.
            g.translate(0, -this.scrollTarget);
            int dividerColor = panelColors[4];
            g.setColor(dividerColor);
            // Layouts 0, 2 and 4 get a divider under every row but the last.
            if (this.layoutMode == 2 || this.layoutMode == 4 || this.layoutMode == 0) {
                for (int i = 0; i < this.items.size() - 1; i++) {
                    g.setColor(panelColors[4]);
                    g.fillRect(this.left + 8, this.top + 3 + this.rowHeight + i * this.rowHeight - 1, this.width - 16, 2);
                    g.fillRect(this.left + 8 + 1, this.top + 3 + this.rowHeight + i * this.rowHeight - 2, this.width - 16 - 2, 4);
                }
            }
            // Draws only rows near the view: scrollTarget 100 with 32-pixel rows and 6 visible
            // gives rows 2 to 9. With only 9 entries the range is moved back to rows 1 to 8, never
            // starting below 0.
            int startY = this.scrollTarget / this.rowHeight - 1;
            int startIndex;
            if ((startIndex = startY) < 0) {
                startIndex = 0;
            }
            int endIndex;
            if ((endIndex = startIndex + this.visibleCount + 2) > this.items.size() && (startIndex = (endIndex = this.items.size()) - this.visibleCount - 2) < 0) {
                startIndex = 0;
            }
            // The highlight box is drawn before the text so the label stays on top.
            if (this.selectedIndex >= 0) {
                drawBox(g, this.left + 10, this.top + 7 + this.selectedIndex * this.rowHeight, this.width - 20, this.rowHeight - 8);
            }
            for (int i = startIndex; i < endIndex; i++) {
                Widget button;
                boolean selected = false;
                if (this.selectedIndex == i) {
                    selected = true;
                }
                button = (Widget)this.items.get(i);
                // Alignment by layout: 2 centres labels, 0, 3 and 4 align left at 12 pixels in, 1
                // aligns right 6 pixels from the edge.
                if (this.layoutMode == 2) {
                    button.drawText(g, this.left + this.width / 2, this.top + 6 + this.rowHeight / 4 + i * this.rowHeight, 2, selected);
                }
                else if (this.layoutMode == 0 || this.layoutMode == 3) {
                    button.drawText(g, this.left + 12, this.top + 6 + this.rowHeight / 4 + i * this.rowHeight, 0, selected);
                }
                else if (this.layoutMode == 1) {
                    button.drawText(g, this.left + this.width - 6, this.top + 6 + this.rowHeight / 4 + i * this.rowHeight, 1, selected);
                }
                else if (this.layoutMode == 4) {
                    button.drawText(g, this.left + 12, this.top + 6 + this.rowHeight / 4 + i * this.rowHeight, 0, selected);
                }
            }
            // Resets the translation so the widget frame is drawn in screen coordinates, not
            // scrolled.
            MainCanvas.translateView(g);
            
            this.drawWidgetsFrame(g);
        }
    }
    
    /**
     * Deactivates the menu only when it is the current player menu, but always consumes the click
     * and drag and locks the pointer, so the closing tap does not reach what lies beneath.
     */
    public final void close() {
        if (this == MainCanvas.playerMenu) this.active = false;
        MainCanvas.pointerClicked = false;
        MainCanvas.dragActive = false;
        MainCanvas.pointerLocked = true;
    }

    /**
     * Per-frame motion step: slide in or out, momentum, spring easing of the drawn scroll, prompt
     * typing and widget updates, the drop-in of displayTop, overscroll decay, and the firing of a
     * pending tap. The slide runs even while drawing is disabled; all later steps do not.
     */
    public void animate() {
        
        // Slides dragOffset by height per frame until it reaches width (opening) or 0 (closing);
        // reaching 0 closes the menu.
        if (this.dragState > 0) {
            ++this.dragState;
            if (this.dragOffset < this.width) {
                this.dragOffset += this.height;
                if (this.dragOffset >= this.width) {
                    this.dragOffset = this.width;
                    this.dragState = 0;
                }
            }
        }
        else if (this.dragState < 0) {
            --this.dragState;
            if (this.dragOffset > 0) {
                this.dragOffset -= this.height;
                if (this.dragOffset <= 0) {
                    this.dragOffset = 0;
                    this.dragState = 0;
                    this.close();
                }
            }
        }
        if (!ListMenu.drawable) return;
        // Momentum decays by a tenth per frame and stops below 100: 1000 moves 10 pixels, then
        // 900, 810, 729 and so on. The drawn position follows directly except at an end, where
        // only the requested value is clamped.
        if (this.velocity != 0 && !this.pressed) {
            this.scrollOffset += this.velocity / 100;
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            }
            else if (this.scrollOffset > this.maxScroll) {
                this.scrollOffset = this.maxScroll;
            }
            else {
                this.scrollTarget = this.scrollOffset;
            }
            this.velocity = this.velocity * 9 / 10;
            if (this.velocity < 100 && this.velocity > -100) {
                this.velocity = 0;
            }
        }
        // Ease the drawn scroll position toward the requested one
        if (this.scrollTarget != this.scrollOffset && !this.pressed) {
            // Spring step of about a quarter of the gap per frame with the remainder carried: from
            // 0 toward 75, 300 >> 4 = 18 moves it to 18 and keeps 12 in springForce for the next
            // frame.
            this.springVelocity = this.scrollOffset - this.scrollTarget << 2;
            this.springForce += this.springVelocity;
            this.scrollTarget += this.springForce >> 4;
            this.springForce &= 0xF;
        }
        if (ListMenu.kind == 1) {
            if (this.textBlock != null) {
                this.textBlock.stepTyping();
            }
            for (int i = 0; i < this.items.size(); i++) { // Updates widgets
                ((Widget)this.items.get(i)).update();
            }
        }
        else if (ListMenu.kind == 2) {
            // Kind 2 widgets follow the drawn scroll only while the pointer is not dragging and no
            // slide is running.
            if (!MainCanvas.pointerDragging && this.dragState == 0) {
                for (int j = 0; j < this.items.size(); j++) {
                    ((Widget)this.items.get(j)).applyScroll(this.scrollTarget);
                }
            }
        }
        // Drops displayTop toward top by half the gap, at least 1 pixel: a 40-pixel gap closes as
        // 20, 10, 5, 2, 1, 1, 1.
        if (this.displayTop > this.top) {
            int moveStep;
            if ((moveStep = (this.displayTop - this.top >> 1)) <= 0) {
                moveStep = 1;
            }
            this.displayTop -= moveStep;
        }
        if (this.overscroll != 0) {
            this.overscroll >>= 1;
            if (this.overscroll < 0) {
                this.overscroll = 0;
            }
        }
        // A pending tap fires here, one frame after release, so the highlight is drawn once before
        // the entry acts. An index outside the entries just dismisses the menu.
        if (this.selectDelay > 0) {
            --this.selectDelay;
            if (this.selectDelay == 0) {
                if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
                    Widget button;
                    if (!(button = (Widget)this.items.get(this.selectedIndex)).selectable) {
                        // The player menu is only deactivated here; other menus go through
                        // close(), which only consumes the pointer.
                        if (this == MainCanvas.playerMenu) this.active = false;
                        else this.close();
                    }
                    activate(button);
                    // After firing, cooldown and cleared input stop the same tap or key from
                    // choosing again.
                    this.cooldown = 5;
                    MainCanvas.clearKeyActiveStates();
                    MainCanvas.clearKeyStates();
                    MainCanvas.pointerLocked = true;
                    MainCanvas.pointerClicked = false;
                }
                else {
                    if (this == MainCanvas.playerMenu) this.active = false;
                    else this.close();
                }
            }
        }
        super.animateWidgets();
    }

    /**
     * Forwards a choice to the widget's callback only when the widget has no handler of its own;
     * the pending click is consumed either way, and a null widget is ignored.
     */
    private static void activate(Widget widget) {
        if (widget != null) {
            if (widget.handler == null && widget.callback != null) widget.callback.onRelease(widget.actionId, widget.actionArg);
            MainCanvas.pointerClicked = false;
        }
    }

    /**
     * Disables updating and drawing for every menu and returns kind to the list kind;
     * enableMenus() restores the flags.
     */
    public static void clears() {
        ListMenu.updatesEnabled = false;
        ListMenu.drawable = false;
        ListMenu.kind = 0;
    }
}
