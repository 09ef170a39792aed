/*
 * Shows a scrollable menu or a short dialog of Widget items, and turns key presses, taps, drags
 * and flings into an activated item. Each open method first calls reset, then fills in the
 * geometry and the item list, picks a starting selection, sets drawable, clears touch state, and
 * registers the panel as the canvas message box. After that, update reads input once per tick,
 * animate advances flings, easing, slide-in and delayed activation, and paint draws the current
 * state. The static flags enabled, drawable and menuType are shared by every instance, so opening
 * or clearing one panel changes how all of them update and paint.
 */
package game23;

public class SelectionPanel extends PanelRenderer {
    /**
     * Set true by the open methods and false when the panel closes or its choice is sent; update
     * ignores all input while it is false.
     */
    public boolean active;
    /**
     * The open methods store the caller's list object here and then append cancelItem to it, so
     * the caller's own list grows by one entry.
     */
    public ObjectList items = new ObjectList((byte) 0);
    /**
     * Index into items, or -1 when no row is highlighted. The open methods start it at 0 when
     * touch is allowed and at -1 otherwise.
     */
    public int selectedIndex;
    public int x;
    public int y;
    public int rowHeight;
    public int height;
    /**
     * The y position actually drawn. animate moves it toward y by halving the gap each frame, so
     * the panel slides into place whenever it starts lower than y.
     */
    public int slideY;
    private int fontHeight;
    /**
     * Target scroll position in pixels, always clamped to 0..maxScroll by the input code.
     */
    public int scrollOffset;
    /**
     * Scroll position used for drawing. animate eases it toward scrollOffset, and during a drag it
     * may go past 0..maxScroll to give a rubber-band effect.
     */
    public int smoothScroll;
    private int maxScroll;
    /**
     * Set to 50 only by the strip layout; animate halves it each frame, giving 50, 25, 12, 6, 3,
     * 1, 0.
     */
    private int fadeCounter;
    /**
     * -1 selects the horizontal strip; 0 to 4 select the placements handled in layout.
     */
    private int layoutMode;
    public int visibleRows;
    private String title = "";
    private String[] lines;
    public TypewriterText textBlock;
    /**
     * Static, so update is switched on or off for every panel at once.
     */
    private static boolean enabled;
    private static boolean drawable;
    private static byte menuType;
    /**
     * Counted down once per update; set to 5 after an item is activated or while a selected row is
     * being pressed.
     */
    public byte cooldown = 0;
    /**
     * Created afresh by reset with code 1 and this panel as handler, so releasing it reaches
     * onRelease(1) and closes the panel.
     */
    public Widget cancelItem;
    public int soundId;
    public int messageId;
    private byte iconSetId;
    /**
     * Positive values grow slideOffset by height each frame; negative values shrink it and close
     * the panel when it reaches zero.
     */
    private byte slideState = 0;
    private int slideOffset;
    private int textColor;
    private int itemOffset;
    public int width;
    private int idleTicks;
    private int lastTouch;
    /**
     * The last three pointer samples, newest at index 0; the release code uses them to estimate
     * fling speed.
     */
    private int[] touchHistory = new int[3];
    private boolean dragging;
    /**
     * True when a press began while a fling was still moving; such a press only stops the fling
     * and never selects a row.
     */
    private boolean flung;
    /**
     * Countdown read by animate; when it drops from 1 to 0, the selected item is activated on the
     * next animation frame rather than inside the input handler.
     */
    private int pendingAction;
    /**
     * Fling speed in hundredths of a pixel per frame; animate adds velocity / 100 to scrollOffset.
     */
    private int velocity;
    /**
     * Number of ticks the pointer must be held still, counted with a strict greater-than, before
     * the vertical list selects the row under it.
     */
    private int dragThreshold = 2;
    private int delta;
    /**
     * Accumulator for the easing step; only its low four bits are kept between frames, so
     * fractional progress is carried forward.
     */
    private int springVelocity;
    private int padding = 10;

    static {
        Static.regClass(117);
        // Runs at class load, so enabled and drawable start out true.
        cinitclone();
    }

    /**
     * Both flags are needed: update checks enabled and paint checks drawable.
     */
    public static void enable() {
        enabled = true;
        drawable = true;
    }

    public static void cinitclone() {
        IntCollector.add(23);
        enable();
    }

    /**
     * Returns the panel to an empty state before each open. It clears whatever list items
     * currently refers to, which may be a list handed in by an earlier open. It leaves drawable
     * false until the open method finishes, and puts the new cancelItem in lowerRightSlot.
     */
    public final void reset() {
        cancelItem = new Widget(GameText.closeLabel, 1, this);
        drawable = false;
        pendingAction = 0;
        textBlock = null;
        rightSlot = null;
        selectedIndex = 0;
        items.clear();
        lowerRightSlot = cancelItem;
    }

    /**
     * Opens a menu from list. Mode -1 builds a horizontal strip of 60-pixel cells along the bottom
     * of the screen; any other mode builds a vertical list placed by layout. A null or empty list
     * leaves active and drawable false and does not register the panel as the message box.
     */
    public final void open(ObjectList list, int mode, String caption) {
        this.reset();
        menuType = 0;
        this.title = caption;
        this.layoutMode = mode;
        this.active = false;
        if (list != null && list.size() != 0) {
            this.items = list;
            this.active = true;
            if (mode == -1) {
                // horizontal strip of fixed-size cells
                this.items.add(this.cancelItem);
                this.fontHeight = 0;
                this.rowHeight = 60;
                this.height = 60;

                for (int i = 0; i < list.size(); ++i) {
                    Widget item = (Widget) list.get(i);
                    // A label wider than a cell minus 8 pixels (52 pixels) is wrapped into lines
                    // using the small font.
                    if (Fonts.menuFont.measureWidth(item.label) > this.rowHeight - 8) {
                        item.lines = Fonts.smallFont.wrap(item.label, this.rowHeight - 8);
                    }
                }

                // Strip width is one cell per item, less 1, capped at 2 pixels narrower than the
                // screen. For example, 3 items plus cancel give 4 * 60 - 1 = 239.
                this.width = list.size() * this.rowHeight - 1;
                if (this.width > GameScreen.screenWidth - 2) {
                    this.width = GameScreen.screenWidth - 2;
                }

                this.x = GameScreen.centerX - this.width / 2;
                if (this.x <= 0) {
                    this.x = 1;
                }

                // Places the strip above the status bar, 3 pixels higher on touch screens, then 27
                // pixels lower. For example, with screenHeight 320 and a status bar of 20: 320 -
                // 60 - 21 = 239, plus 27 gives 266.
                this.y = GameScreen.screenHeight - this.height - (GameCanvas.statusBarHeight + 1);
                if (GameCanvas.touchEnabled) {
                    this.y -= 3;
                }

                this.y += 27;
                this.slideY = this.y;
                // Scrolling is only possible when the cells together are wider than the screen.
                // For example, 4 cells on a 240-pixel screen give 240 - 240 = 0.
                this.maxScroll = this.items.size() * this.rowHeight - GameScreen.screenWidth;
                if (this.maxScroll < 0) {
                    this.maxScroll = 0;
                }

                this.scrollOffset = 0;
                this.smoothScroll = 0;
                this.fadeCounter = 50;
            } else {
                this.rowHeight = GameCanvas.statusBarHeight;
                if (GameCanvas.touchEnabled) {
                    this.rowHeight = 32;
                }

                // Rows that fit in three quarters of the screen, minus one. For example, 320 / 4 *
                // 3 = 240, and 240 / 32 = 7, minus 1 gives 6.
                this.visibleRows = GameScreen.screenHeight / 4 * 3 / this.rowHeight - 1;
                this.width = GameScreen.screenWidth / 3;
                if (this.width < Fonts.labelFont.measureWidth(caption) + 30) {
                    this.width = Fonts.labelFont.measureWidth(caption) + 30;
                }

                this.fontHeight = GameCanvas.statusBarHeight;
                // The list is at least 120 pixels wide and at least as wide as the widest label
                // plus 30, plus the item's contentWidth when that is positive.
                int maxWidth = 120;

                for (int i = 0; i < list.size(); ++i) {
                    Widget item = (Widget) list.get(i);
                    int itemWidth;
                    if ((itemWidth = Fonts.labelFont.measureWidth(item.label) + 30) > maxWidth) {
                        maxWidth = itemWidth;
                    }

                    if (item.contentWidth > 0 && itemWidth + item.contentWidth > maxWidth) {
                        maxWidth = itemWidth + item.contentWidth;
                    }
                }

                if (this.width < maxWidth) {
                    this.width = maxWidth;
                }

                if (this.width > GameScreen.screenWidth) {
                    this.width = GameScreen.screenWidth;
                }

                this.scrollOffset = 0;
                this.smoothScroll = 0;
                Widget closeButton = null;
                // On touch screens cancel becomes a close button in the header, held in rightSlot;
                // otherwise it is appended as a final row that can be selected with keys.
                if (GameCanvas.touchEnabled) {
                    closeButton = this.cancelItem;
                } else {
                    this.items.add(this.cancelItem);
                }

                // For example, 10 items with 6 visible rows of 32 pixels give height 6 * 32 + 8 =
                // 200 and maxScroll (10 - 6) * 32 = 128.
                if (list.size() > this.visibleRows) {
                    this.height = this.visibleRows * this.rowHeight + 8;
                    this.maxScroll = (list.size() - this.visibleRows) * this.rowHeight;
                } else {
                    this.height = list.size() * this.rowHeight + 8;
                    this.maxScroll = 0;
                }

                // layout reads width and height, so it must run after both have been computed
                // above.
                this.layout();
                this.slideY = this.y;
                if (closeButton != null) {
                    // The close button sits 11 pixels in from the right edge, vertically inside
                    // the header strip drawn above y.
                    closeButton.place(this.x + this.width - 11, this.y - this.fontHeight + GameCanvas.statusBarHeight / 2 + 1 + 3, ItemPanel.headerFont, "");
                    this.rightSlot = closeButton;
                }
            }

            if (GameCanvas.isTouchAllowed()) {
                this.selectedIndex = 0;
            } else {
                this.selectedIndex = -1;
            }

            drawable = true;
            // Clears any drag or fling left over from the previous use of this panel.
            this.resetState();
            GameCanvas.setMessageBox(GameCanvas.tipBox);
        }
    }

    /**
     * Like the vertical branch of open, but every item gets code 2 with this panel as handler, so
     * choosing one sends messageId, soundId and the selected index through onRelease. list must
     * not be null. Width comes only from the caption plus 45, the labels, sprites and components,
     * never less than 120, and capped at the screen width.
     */
    public final void openWithIcons(ObjectList list, int mode, int sound, int message, String caption) {
        this.reset();
        title = caption;
        menuType = 0;
        this.soundId = sound;
        this.messageId = message;
        this.layoutMode = mode;
        active = true;
        items = new ObjectList();
        rowHeight = GameCanvas.statusBarHeight;
        if (GameCanvas.touchEnabled) {
            rowHeight = 32;
        }

        visibleRows = GameScreen.screenHeight / 4 * 3 / rowHeight - 1;
        // Overwritten by maxWidth further down, so only maxWidth decides the final width.
        width = GameScreen.screenWidth / 3;
        fontHeight = GameCanvas.statusBarHeight;
        int maxWidth = 120;
        if (120 < Fonts.labelFont.measureWidth(caption) + 45) {
            maxWidth = Fonts.labelFont.measureWidth(caption) + 45;
        }

        for (int i = 0; i < list.size(); ++i) {
            Widget item;
            (item = (Widget) list.get(i)).code = 2;
            item.handler = this;
            int itemWidth = Fonts.labelFont.measureWidth(item.label) + 30;
            // Items with a sprite are widened by the sprite's width, and items with a component by
            // a further 20 pixels.
            if (item.sprite != null) {
                itemWidth += item.sprite.width;
            }

            if (item.component != null) {
                itemWidth += 20;
            }

            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }

        items = list;
        Widget closeButton = null;
        if (GameCanvas.touchEnabled) {
            closeButton = cancelItem;
        } else {
            items.add(cancelItem);
        }

        width = maxWidth;
        if (width > GameScreen.screenWidth) {
            width = GameScreen.screenWidth;
        }

        // In the non-touch case items already includes the appended cancel row, so it is counted
        // in the height and the scroll range.
        if (items.size() > visibleRows) {
            height = visibleRows * rowHeight + 8;
            maxScroll = (items.size() - visibleRows) * rowHeight;
        } else {
            height = items.size() * rowHeight + 8;
            maxScroll = 0;
        }

        scrollOffset = 0;
        smoothScroll = 0;
        layout();
        slideY = y;
        if (closeButton != null) {
            closeButton.place(x + width - 8, y - fontHeight + GameCanvas.statusBarHeight / 2 + 1 + 3, ItemPanel.headerFont, "");
            rightSlot = closeButton;
        }

        if (GameCanvas.isTouchAllowed()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }

        drawable = true;
        this.resetState();
        GameCanvas.setMessageBox(GameCanvas.tipBox);
    }

    /**
     * Opens a dialog (menuType 1) that shows text with a row of buttons along the bottom. With
     * reportChoice, each button gets code 3 and its own index as param, so pressing it sends that
     * index through onRelease. The cancel button is always appended as the last button.
     */
    public final void openText(ObjectList list, String text, int message, byte iconSet, boolean linesLoaded, int color, boolean reportChoice) {
        this.reset();
        menuType = 1;
        this.title = text;
        this.messageId = message;
        this.iconSetId = iconSet;
        this.textColor = color;
        if (list != null && list.size() != 0) {
            items = list;
        } else {
            // A null or empty list leaves only the close button.
            items = new ObjectList();
        }

        for (int i = 0; i < items.size(); ++i) {
            Widget item = (Widget) items.get(i);
            if (!linesLoaded) {
                item.loadLines();
            }

            if (reportChoice) {
                item.code = 3;
                item.param = i;
                item.handler = this;
            }

            // Without a touch screen, the first button starts highlighted.
            if (i == 0 && !GameCanvas.touchEnabled) {
                item.hovered = true;
            }
        }

        active = true;
        rowHeight = GameCanvas.statusBarHeight;
        if (GameCanvas.touchEnabled) {
            rowHeight = 32;
        }

        visibleRows = 0;
        // Dialog width is the screen width less 10, capped at 300; the text is wrapped 20 pixels
        // narrower than that.
        this.width = GameScreen.screenWidth - 10;
        if (this.width > 300) {
            this.width = 300;
        }

        lines = Fonts.dialogFont.wrap(text, this.width - 20);
        fontHeight = GameCanvas.statusBarHeight;
        scrollOffset = 0;
        smoothScroll = 0;
        int lineCount = lines.length;
        Widget closeButton = this.cancelItem;
        if (!linesLoaded) {
            closeButton.loadLines();
        }

        items.add(closeButton);
        // Height fits the wrapped lines plus two extra text lines, one button line and 5 pixels,
        // and the dialog sits 10 pixels above the bottom of the screen.
        height = (lineCount + 2) * GameCanvas.lineHeight + Widget.lineHeight + 5;
        this.maxScroll = 0;
        this.x = GameScreen.centerX - this.width / 2;
        this.y = GameScreen.screenHeight - this.height - 10;
        this.slideY = this.y;
        textBlock = new TypewriterText();
        // The typewriter text starts 10 pixels in from the left and one text line below the top
        // margin.
        textBlock.setText(text, this.x + 10, this.y + 10 + GameCanvas.lineHeight, this.width - 20, Fonts.textFont);
        int buttonHeight = Widget.lineHeight;

        // buttons are laid out in one row, centred along the bottom edge
        int count = items.size();
        // Half the total span of all buttons, with a 6-pixel gap between them. For example, 3
        // buttons of default width 60 give 3 * 33 - 3 = 96, so the positions passed to place are x
        // + width/2 - 66, x + width/2 and x + width/2 + 66, symmetric about the centre of the
        // dialog.
        itemOffset = count * ((Widget.defaultWidth + 6) / 2) - 3;
        for (int i = 0; i < count; ++i) {
            Widget item;
            (item = (Widget) items.get(i)).place(x + Widget.defaultWidth / 2 + width / 2 - itemOffset + i * (Widget.defaultWidth + 6), y + height - buttonHeight / 2 - 5, null, item.label);
            if (GameCanvas.isTouchAllowed() && i == 0) {
                item.hovered = true;
            }
        }

        if (GameCanvas.isTouchAllowed()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = -1;
        }

        drawable = true;
        resetState();
        GameCanvas.setMessageBox(GameCanvas.tipBox);
    }

    /**
     * Opens a message dialog (menuType 1) with text at least three lines tall. Every item in list
     * is placed at the same bottom-right corner, given the panel bounds through setArea, and set
     * to blink. list must not be null, and cancelItem is not added to items, so it stays only in
     * lowerRightSlot, where reset put it.
     */
    public final void openMessage(ObjectList list, String text, int message, byte iconSet) {
        this.reset();
        menuType = 1;
        this.title = text;
        this.messageId = message;
        this.iconSetId = iconSet;
        this.textColor = 0;
        if (list.size() == 0) {
            items = new ObjectList();
        } else {
            items = list;
        }

        active = true;
        rowHeight = GameCanvas.statusBarHeight;
        if (GameCanvas.touchEnabled) {
            rowHeight = 32;
        }

        visibleRows = 0;
        this.width = GameScreen.screenWidth - 10;
        if (this.width > 300) {
            this.width = 300;
        }

        lines = Fonts.dialogFont.wrap(text, this.width - 20);
        fontHeight = GameCanvas.statusBarHeight;
        scrollOffset = 0;
        smoothScroll = 0;
        int lineCount;
        if ((lineCount = lines.length) < 3) {
            lineCount = 3;
        }

        // For example, 2 wrapped lines are raised to 3, giving (3 + 2) * lineHeight +
        // defaultHeight / 2.
        height = (lineCount + 2) * GameCanvas.lineHeight + Widget.defaultHeight / 2;
        this.maxScroll = 0;
        this.x = GameScreen.centerX - this.width / 2;
        this.y = GameScreen.screenHeight - this.height - 10;
        this.slideY = this.y;
        textBlock = new TypewriterText();
        textBlock.setText(text, this.x + 10, this.y + 10 + GameCanvas.lineHeight, this.width - 20, Fonts.textFont);

        for (int i = 0; i < list.size(); ++i) {
            Widget item;
            (item = (Widget) list.get(i)).place(this.x + this.width - Widget.defaultWidth / 2, this.y + this.height - Widget.defaultHeight / 2, null, item.label);
            item.setArea(this.x, this.y, this.width, this.height);
            item.enableBlink();
        }

        if (GameCanvas.isTouchAllowed()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = -1;
        }

        drawable = true;
        this.resetState();
        GameCanvas.setMessageBox(GameCanvas.tipBox);
    }

    /**
     * Replaces the rows of a panel that is already laid out. It keeps x, y, width, height and
     * rowHeight from the previous open, so rowHeight must already be nonzero. It does not register
     * the panel as the message box.
     */
    public final void setItems(ObjectList list) {
        this.reset();
        menuType = 0;
        this.selectedIndex = 0;
        items = list;
        active = true;
        fontHeight = GameCanvas.statusBarHeight;
        // For example, height 200 and rowHeight 32 give 6 visible rows; 10 items then give
        // maxScroll 10 * 32 - 200 = 120.
        this.visibleRows = this.height / this.rowHeight;
        this.scrollOffset = 0;
        this.smoothScroll = 0;
        if (this.visibleRows - 1 < list.size()) {
            this.maxScroll = list.size() * this.rowHeight - this.height;
        } else {
            this.maxScroll = 0;
        }

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        if (GameCanvas.isTouchAllowed()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = -1;
        }

        drawable = true;
        this.resetState();
    }

    /**
     * Clears the touch history, drag, fling, pending activation and slide state so that the next
     * input starts fresh, and resets the local player's entities when a local player exists.
     */
    public final void resetState() {
        for (int i = 0; i < touchHistory.length; ++i) {
            touchHistory[i] = 0;
        }

        this.idleTicks = 0;
        this.lastTouch = 0;
        this.dragging = false;
        this.flung = false;
        pendingAction = 0;
        this.velocity = 0;
        slideState = 0;
        if (GameScreen2.localPlayer != null) {
            GameScreen2.localPlayer.resetEntities();
        }
    }

    /**
     * Places the vertical list from layoutMode and the current width and height. Mode 0 puts it at
     * the bottom left and mode 1 at the bottom right, both above the status bar, or lower by the
     * status bar's height on touch screens. Modes 2 and 4 centre it, mode 3 puts it at the top
     * left corner, and any other mode leaves x and y unchanged.
     */
    private void layout() {
        switch (this.layoutMode) {
            case 0:
                this.x = 2;
                this.y = GameScreen.screenHeight - GameCanvas.statusBarHeight - this.height - 2;
                if (GameCanvas.touchEnabled) {
                    this.y += GameCanvas.statusBarHeight;
                    return;
                }
                break;
            case 1:
                this.x = GameScreen.screenWidth - this.width - 2;
                this.y = GameScreen.screenHeight - GameCanvas.statusBarHeight - this.height - 2;
                if (GameCanvas.touchEnabled) {
                    this.y += GameCanvas.statusBarHeight;
                    return;
                }
                break;
            case 2:
            case 4:
                this.x = GameScreen.centerX - this.width / 2;
                // For example, with screenHeight 320, height 200, rowHeight 32 and a status bar of
                // 20: 160 - 100 - 2 + 16 + 6 - 10 = 70.
                this.y = GameScreen.screenHeight / 2 - this.height / 2 - 2 + this.rowHeight / 2 + 6 - GameCanvas.statusBarHeight / 2;
                return;
            case 3:
                this.x = 2;
                this.y = 2;
            default:
        }
    }

    /**
     * Handles a released widget by its code. Code 0 activates the selected row, even when that row
     * is disabled, after marking the panel inactive. Code 1 closes the panel. Codes 2 and 3 send
     * messageId and soundId together with either the selected index or the widget's param, then
     * deactivate the panel. The superclass handler runs for every code.
     */
    public void onRelease(int code, int param) {
        switch (code) {
            case 0:
                Widget item;
                if (!(item = (Widget) this.items.get(this.selectedIndex)).enabled) {
                    this.active = false;
                }

                activate(item);
                break;
            case 1:
                this.close();
                break;
            case 2:
                // messageId is narrowed to a short and the other two values to bytes, so only
                // their low bits are sent.
                GameMessageSender.getInstance().sendShortByteByte((short) this.messageId, (byte) this.soundId, (byte) this.selectedIndex);
                this.active = false;
                GameCanvas.releaseActive = false;
                break;
            case 3:
                GameMessageSender.getInstance().sendShortByteByte((short) this.messageId, (byte) this.soundId, (byte) param);
                this.active = false;
                GameCanvas.releaseActive = false;
        }

        super.onRelease(code, param);
    }

    /**
     * Reads one tick of input. It does nothing unless the static enabled flag and this panel's
     * active flag are both set. Dialogs move the highlight with the move keys and activate with
     * key 5. Menus move the selection with wrap-around, scroll to keep it visible, and handle
     * taps, holds, drags and flings. A release outside the frame closes a menu.
     */
    public void update() {
        if (enabled) {
            if (this.active) {
                if (this.cooldown > 0) {
                    --this.cooldown;
                }

                boolean moved = false;
                if (menuType == 1) {
                    int previous = this.selectedIndex;
                    // Move keys 0 and 1 step back and 2 and 3 step forward. Each key is released
                    // once read, so holding it down moves only one step.
                    if (GameCanvas.isMoveKeyDown(0) || GameCanvas.isMoveKeyDown(1)) {
                        --this.selectedIndex;
                        GameCanvas.releaseMoveKey(0);
                        GameCanvas.releaseMoveKey(1);
                    } else if (GameCanvas.isMoveKeyDown(2) || GameCanvas.isMoveKeyDown(3)) {
                        ++this.selectedIndex;
                        GameCanvas.releaseMoveKey(2);
                        GameCanvas.releaseMoveKey(3);
                    }

                    this.selectedIndex = clampIndex(this.selectedIndex, this.items.size() - 1, false);
                    // Highlight flags are rewritten only when the index actually changed and touch
                    // is allowed.
                    if (previous != this.selectedIndex && GameCanvas.isTouchAllowed()) {
                        for (int i = 0; i < this.items.size(); ++i) {
                            Widget item = (Widget) this.items.get(i);
                            if (i == this.selectedIndex) {
                                item.hovered = true;
                            } else {
                                item.hovered = false;
                            }
                        }
                    }

                    if (GameCanvas.keyTyped[5]) {
                        GameCanvas.clearKeyTyped(5);
                        if (this.selectedIndex < this.items.size() && this.selectedIndex >= 0) {
                            ((Widget) this.items.get(this.selectedIndex)).activate();
                        }
                    }
                } else if (menuType == 0) {
                    if (this.layoutMode == -1) {
                        // The strip uses move keys 0 and 2 and the vertical list uses keys 1 and
                        // 3. Both wrap around, so stepping back from 0 lands on the last item.
                        if (GameCanvas.isMoveKeyDown(0)) {
                            moved = true;
                            --this.selectedIndex;
                            if (this.selectedIndex < 0) {
                                this.selectedIndex = this.items.size() - 1;
                            }

                            GameCanvas.releaseMoveKey(0);
                        } else if (GameCanvas.isMoveKeyDown(2)) {
                            moved = true;
                            ++this.selectedIndex;
                            if (this.selectedIndex > this.items.size() - 1) {
                                this.selectedIndex = 0;
                            }

                            GameCanvas.releaseMoveKey(2);
                        }
                    } else if (GameCanvas.isMoveKeyDown(1)) {
                        moved = true;
                        --this.selectedIndex;
                        if (this.selectedIndex < 0) {
                            this.selectedIndex = this.items.size() - 1;
                        }

                        GameCanvas.releaseMoveKey(1);
                    } else if (GameCanvas.isMoveKeyDown(3)) {
                        moved = true;
                        ++this.selectedIndex;
                        if (this.selectedIndex > this.items.size() - 1) {
                            this.selectedIndex = 0;
                        }

                        GameCanvas.releaseMoveKey(3);
                    }
                }

                if (moved) {
                    if (this.layoutMode == -1) {
                        // Centres the selection in view. For the strip, index 5 with 60-pixel
                        // cells on a 240-pixel screen gives 300 + 60 - 120 = 240, which is then
                        // clamped to maxScroll. For the list, index 7 with 32-pixel rows and
                        // height 200 gives 256 - 100 = 156, which is clamped to 128.
                        this.scrollOffset = this.selectedIndex * this.rowHeight + this.rowHeight - GameScreen.screenWidth / 2;
                    } else {
                        this.scrollOffset = (this.selectedIndex + 1) * this.rowHeight - this.height / 2;
                    }

                    if (this.scrollOffset > this.maxScroll) {
                        this.scrollOffset = this.maxScroll;
                    }

                    if (this.scrollOffset < 0) {
                        this.scrollOffset = 0;
                    }

                    // At either end the drawn position jumps straight to the target, so wrapping
                    // from the last item to the first does not ease across the whole list.
                    if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                        this.smoothScroll = this.scrollOffset;
                    }
                }

                if (menuType == 0) {
                    if (this.layoutMode == -1) {
                        this.handleTouchScroll();
                    } else {
                        Widget chosen;
                        // Keys 5 and 12 both activate the selected row. A disabled row closes the
                        // panel first and is still passed to activate.
                        if (GameCanvas.keyDown[5] && this.selectedIndex >= 0) {
                            GameCanvas.clearKeys();
                            GameCanvas.clearPointer();
                            if (!(chosen = (Widget) this.items.get(this.selectedIndex)).enabled) {
                                this.close();
                            }

                            activate(chosen);
                        } else if (GameCanvas.keyDown[12] && this.selectedIndex >= 0) {
                            GameCanvas.clearKeys();
                            GameCanvas.clearPointer();
                            if (!(chosen = (Widget) this.items.get(this.selectedIndex)).enabled) {
                                this.close();
                            }

                            activate(chosen);
                        }

                        // vertical drag scrolling
                        if (GameCanvas.pressActive) {
                            // A press inside the panel starts a drag and fills the history with
                            // the press position. If a fling was still moving, the drag is marked
                            // flung and the fling stops.
                            if (!this.dragging && GameCanvas.isTapped(this.x, this.y, this.width, this.height)) {
                                for (int i = 0; i < this.touchHistory.length; ++i) {
                                    this.touchHistory[i] = GameCanvas.pointerY;
                                }

                                this.lastTouch = GameCanvas.pointerY;
                                this.dragging = true;
                                this.flung = this.velocity != 0;
                                this.velocity = 0;
                            } else if (this.dragging) {
                                ++this.idleTicks;
                                // Holding the pointer still at the press position for more than
                                // dragThreshold ticks selects the row under it. Setting lastTouch
                                // to -1000 stops this from repeating and makes the release skip
                                // the tap case.
                                if (this.idleTicks > this.dragThreshold && this.lastTouch == GameCanvas.pointerY && !this.flung) {
                                    this.lastTouch = -1000;
                                    // For example, scrollOffset 64 with the pointer 40 pixels
                                    // below y and 32-pixel rows gives (64 + 40) / 32 = row 3.
                                    this.selectedIndex = (this.scrollOffset + GameCanvas.pointerY - this.y) / this.rowHeight;
                                }

                                int moveBy;
                                // Any movement since the last sample drops the selection, so a
                                // drag never activates a row.
                                if ((moveBy = GameCanvas.pointerY - this.touchHistory[0]) != 0 && this.selectedIndex != -1) {
                                    this.selectedIndex = -1;
                                }

                                for (int i = this.touchHistory.length - 1; i > 0; --i) {
                                    this.touchHistory[i] = this.touchHistory[i - 1];
                                }

                                this.touchHistory[0] = GameCanvas.pointerY;
                                // The target stays in range while the drawn position follows the
                                // finger, at half speed once it is past either end, which gives a
                                // rubber-band pull.
                                this.scrollOffset -= moveBy;
                                if (this.scrollOffset < 0) {
                                    this.scrollOffset = 0;
                                }

                                if (this.scrollOffset > this.maxScroll) {
                                    this.scrollOffset = this.maxScroll;
                                }

                                if (this.smoothScroll < 0 || this.smoothScroll > this.maxScroll) {
                                    moveBy /= 2;
                                }

                                this.smoothScroll -= moveBy;
                            }
                        }

                        // On release there are three cases. A tap that moved less than 20 pixels,
                        // with no fling and with releaseActive set, selects the row under the
                        // pointer. A row already chosen by holding is kept. Otherwise the motion
                        // is treated as a fling. The first two cases set pendingAction so that
                        // animate performs the activation.
                        if (GameCanvas.clicked && this.dragging) {
                            int moveBy = GameCanvas.pointerY - this.touchHistory[0];
                            GameCanvas.clicked = false;
                            if (TrigMath.abs(moveBy) < 20 && TrigMath.abs(GameCanvas.pointerY - this.lastTouch) < 20 && !this.flung && GameCanvas.releaseActive) {
                                this.velocity = 0;
                                this.scrollOffset = this.smoothScroll;
                                this.lastTouch = -1000;
                                this.selectedIndex = (this.scrollOffset + GameCanvas.pointerY - this.y) / this.rowHeight;
                                this.idleTicks = 0;
                                this.pendingAction = 1;
                            } else if (this.selectedIndex != -1 && this.idleTicks > this.dragThreshold) {
                                this.idleTicks = 0;
                                this.pendingAction = 1;
                            } else if (this.selectedIndex == -1 && !this.flung) {
                                this.cooldown = 0;
                                // If the drawn position was pulled past an end, the target is set
                                // to that end, and easing springs it back instead of flinging.
                                if (this.smoothScroll < 0) {
                                    this.scrollOffset = 0;
                                } else if (this.smoothScroll > this.maxScroll) {
                                    this.scrollOffset = this.maxScroll;
                                } else {
                                    int travel;
                                    int step;
                                    // The three differences add up to pointerY - touchHistory[2],
                                    // the movement over the last three samples. Anything beyond 10
                                    // pixels becomes a fixed speed: for example, travel 25 gives
                                    // step 10 and velocity -1000, which scrolls 10 pixels on the
                                    // first frame and then slows by a tenth each frame.
                                    if ((travel = GameCanvas.pointerY - this.touchHistory[0] + (this.touchHistory[0] - this.touchHistory[1]) + (this.touchHistory[1] - this.touchHistory[2])) > 10) {
                                        step = 10;
                                    } else if (travel < -10) {
                                        step = -10;
                                    } else {
                                        step = 0;
                                    }

                                    this.velocity = -step * 100;
                                }
                            }

                            this.dragging = false;
                            this.idleTicks = 0;
                        }

                        // Keeps the cooldown at 5 while a selected row is pressed without a canvas
                        // drag.
                        if (this.selectedIndex != -1 && GameCanvas.pressActive && !GameCanvas.dragging) {
                            this.cooldown = 5;
                        }

                        // A drag reported by the canvas ends this panel's own drag tracking.
                        if (GameCanvas.dragActive && this.dragging) {
                            this.dragging = false;
                        }
                    }

                    // Only the current message box closes itself on an outside release. The tested
                    // area includes the header above slideY and a 5-pixel margin all round.
                    if (GameCanvas.releaseActive && GameCanvas.messageBox == this && !GameCanvas.isPointerInside(this.x - 5, this.slideY - 5 - this.fontHeight, this.width + 10, this.height + 10 + this.fontHeight)) {
                        this.close();
                    }
                } else if (menuType == 2) {
                    // Scrolls horizontally and, on a release outside the panel, starts the
                    // slide-out; animate then closes the panel once slideOffset reaches zero.
                    this.handleTouchScroll();
                    if (GameCanvas.releaseActive && !GameCanvas.isPointerInside(this.x - 5, this.y - 5, this.width + 10, this.height + 10)) {
                        this.slideState = -1;
                    }
                }

                // Runs after menu input on each tick while the panel is active.
                super.activateSlot();
                activateLowerSlot();
            }
        }
    }

    /**
     * Horizontal version of the drag, tap and fling handling in update, using pointerX and x. Here
     * the hold must last more than 5 ticks, and the tap case does not require releaseActive. For
     * example, scrollOffset 120 with the pointer 70 pixels right of x and 60-pixel cells gives
     * (120 + 70) / 60 = cell 3.
     */
    private void handleTouchScroll() {
        if (GameCanvas.pressActive) {
            if (!this.dragging && GameCanvas.isTapped(this.x, this.y, this.width, this.height)) {
                for (int i = 0; i < this.touchHistory.length; ++i) {
                    this.touchHistory[i] = GameCanvas.pointerX;
                }

                this.lastTouch = GameCanvas.pointerX;
                this.dragging = true;
                this.flung = this.velocity != 0;
                this.velocity = 0;
            } else if (this.dragging) {
                ++this.idleTicks;
                if (this.idleTicks > 5 && this.lastTouch == GameCanvas.pointerX && !this.flung) {
                    this.lastTouch = -1000;
                    this.selectedIndex = (this.scrollOffset + GameCanvas.pointerX - this.x) / this.rowHeight;
                }

                int moveBy;
                if ((moveBy = GameCanvas.pointerX - this.touchHistory[0]) != 0 && this.selectedIndex != -1) {
                    this.selectedIndex = -1;
                }

                for (int i = this.touchHistory.length - 1; i > 0; --i) {
                    this.touchHistory[i] = this.touchHistory[i - 1];
                }

                this.touchHistory[0] = GameCanvas.pointerX;
                this.scrollOffset -= moveBy;
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                }

                if (this.scrollOffset > this.maxScroll) {
                    this.scrollOffset = this.maxScroll;
                }

                if (this.smoothScroll < 0 || this.smoothScroll > this.maxScroll) {
                    moveBy /= 2;
                }

                this.smoothScroll -= moveBy;
            }
        }

        if (GameCanvas.clicked && this.dragging) {
            int moveBy = GameCanvas.pointerX - this.touchHistory[0];
            GameCanvas.clicked = false;
            if (TrigMath.abs(moveBy) < 20 && TrigMath.abs(GameCanvas.pointerX - this.lastTouch) < 20 && !this.flung) {
                this.velocity = 0;
                this.scrollOffset = this.smoothScroll;
                this.lastTouch = -1000;
                this.selectedIndex = (this.scrollOffset + GameCanvas.pointerX - this.x) / this.rowHeight;
                this.idleTicks = 0;
                this.pendingAction = 1;
            } else if (this.selectedIndex != -1 && this.idleTicks > 5) {
                this.idleTicks = 0;
                this.pendingAction = 1;
            } else if (this.selectedIndex == -1 && !this.flung) {
                if (this.smoothScroll < 0) {
                    this.scrollOffset = 0;
                } else if (this.smoothScroll > this.maxScroll) {
                    this.scrollOffset = this.maxScroll;
                } else {
                    int travel;
                    int step;
                    if ((travel = GameCanvas.pointerX - this.touchHistory[0] + (this.touchHistory[0] - this.touchHistory[1]) + (this.touchHistory[1] - this.touchHistory[2])) > 10) {
                        step = 10;
                    } else if (travel < -10) {
                        step = -10;
                    } else {
                        step = 0;
                    }

                    this.velocity = -step * 100;
                }
            }

            this.dragging = false;
            this.idleTicks = 0;
            // clicked is cleared again after the three release cases run.
            GameCanvas.clicked = false;
        }

        if (GameCanvas.dragActive && this.dragging) {
            this.dragging = false;
        }

    }

    /**
     * Draws the panel when the static drawable flag is set. A dialog draws its frame, and then the
     * speaker's name, the typewriter text and the buttons only when findCharacter returns a match.
     * A menu draws its frame, header and title, then the visible rows scrolled by smoothScroll.
     */
    public void paint(ScaledGraphics g) {
        GameCanvas.applyCamera(g);
        if (drawable) {
            if (menuType == 1) {
                int textX = this.x + 6;
                int textY = this.y + 8;
                drawCornerFrame(g, this.x, this.slideY, this.width, this.height, (byte) 2, 4);
                Character2 character;
                if ((character = Character2.findCharacter(this.messageId, this.iconSetId)) != null) {
                    drawShadowedText(g, character.name, textX + 10, textY, 0);
                    if (this.textBlock != null) {
                        this.textBlock.draw(g, this.textColor);
                    }

                    GameCanvas.applyCamera(g);

                    for (int i = 0; i < this.items.size(); ++i) {
                        Widget item;
                        (item = (Widget) this.items.get(i)).draw(g, item.x, item.y);
                    }

                    return;
                }
            } else if (menuType == 0) {
                // The menu frame reaches padding (10 pixels) beyond the rows on the left, right
                // and bottom, and rises by the status bar's height at the top to hold the title.
                int frameX = this.x - this.padding;
                int frameY = this.slideY - GameCanvas.statusBarHeight;
                int frameWidth = this.width + (this.padding << 1);
                int frameHeight = this.height + GameCanvas.statusBarHeight + this.padding;
                int headerHeight = GameCanvas.statusBarHeight;
                drawScrollPanelAlt(g, frameX, frameY, frameWidth, frameHeight);
                g.setColor(-805042);
                g.fillRoundRect(this.x + this.padding, this.slideY - GameCanvas.statusBarHeight + this.padding / 2 + 3, this.width - (this.padding << 1), 16);
                drawOutlinedText(g, this.title, this.x + this.width / 2, this.slideY - this.fontHeight + GameCanvas.statusBarHeight / 4 + 1 + 3, 2, 6, 5);
                // With update disabled the header and title stay visible, but no rows are drawn.
                if (!enabled) {
                    return;
                }

                if (this.layoutMode != -1) {
                    // Clipping to the inner area and translating by -smoothScroll lets each row be
                    // drawn at its unscrolled position.
                    g.setClip(this.x + 3, this.y + 3, this.width - 6, this.height - 6);
                    g.translate(0, -this.smoothScroll);
                    g.setColor(bannerColors[4]);
                    if (this.layoutMode == 2 || this.layoutMode == 4 || this.layoutMode == 0) {
                        // separator lines between rows
                        for (int row = 0; row < this.items.size() - 1; ++row) {
                            g.setColor(bannerColors[4]);
                            g.fillRect(this.x + 8, this.y + 3 + this.rowHeight + row * this.rowHeight - 1, this.width - 16, 2);
                            g.fillRect(this.x + 8 + 1, this.y + 3 + this.rowHeight + row * this.rowHeight - 2, this.width - 16 - 2, 4);
                        }
                    }

                    int first;
                    // Only rows near the view are drawn, starting one row above the scroll
                    // position. For example, smoothScroll 100 with 32-pixel rows and 6 visible
                    // rows gives first 2 and last 10; with 9 items, last becomes 9 and the window
                    // shifts back so that first is 1.
                    if ((first = this.smoothScroll / this.rowHeight - 1) < 0) {
                        first = 0;
                    }

                    int last;
                    if ((last = first + this.visibleRows + 2) > this.items.size() && (first = (last = this.items.size()) - this.visibleRows - 2) < 0) {
                        first = 0;
                    }

                    if (this.selectedIndex >= 0) {
                        // The highlight is drawn in the same translated space, so it scrolls
                        // together with its row.
                        fillRect(g, this.x + 10, this.y + 7 + this.selectedIndex * this.rowHeight, this.width - 20, this.rowHeight - 8);
                    }

                    for (; first < last; ++first) {
                        Widget item = (Widget) this.items.get(first);
                        boolean selected = false;
                        if (this.selectedIndex == first) {
                            selected = true;
                        }

                        // Mode 2 anchors captions at the centre x with alignment value 2, mode 1
                        // at the right edge with value 1, and modes 0, 3 and 4 at x + 12 with
                        // value 0.
                        if (this.layoutMode == 2) {
                            item.drawCaption(g, this.x + this.width / 2, this.y + 6 + this.rowHeight / 4 + first * this.rowHeight, 2, selected);
                        } else if (this.layoutMode != 0 && this.layoutMode != 3) {
                            if (this.layoutMode == 1) {
                                item.drawCaption(g, this.x + this.width - 6, this.y + 6 + this.rowHeight / 4 + first * this.rowHeight, 1, selected);
                            } else if (this.layoutMode == 4) {
                                item.drawCaption(g, this.x + 12, this.y + 6 + this.rowHeight / 4 + first * this.rowHeight, 0, selected);
                            }
                        } else {
                            item.drawCaption(g, this.x + 12, this.y + 6 + this.rowHeight / 4 + first * this.rowHeight, 0, selected);
                        }
                    }

                    // Called again after the scrolled rows so that the slots are drawn through the
                    // same camera setup as the frame.
                    GameCanvas.applyCamera(g);
                    drawSlots(g);
                    return;
                }
            }
        }

    }

    /**
     * Only the current message box is marked inactive, but the canvas release, click and
     * long-press flags are changed on every call.
     */
    public final void close() {
        if (this == GameCanvas.messageBox) {
            this.active = false;
        }

        GameCanvas.releaseActive = false;
        GameCanvas.clicked = false;
        GameCanvas.longPress = true;
    }

    /**
     * Runs once per frame. It moves the slide-in or slide-out, applies fling speed and its decay,
     * eases the drawn scroll toward the target, updates dialog buttons or hover state, drops
     * slideY toward y and halves fadeCounter. It also performs any pending activation when the
     * countdown ends.
     */
    public void animate() {
        if (this.slideState > 0) {
            ++this.slideState;
            if (this.slideOffset < this.width) {
                this.slideOffset += this.height;
                if (this.slideOffset >= this.width) {
                    this.slideOffset = this.width;
                    this.slideState = 0;
                }
            }
        } else if (this.slideState < 0) {
            --this.slideState;
            if (this.slideOffset > 0) {
                this.slideOffset -= this.height;
                if (this.slideOffset <= 0) {
                    this.slideOffset = 0;
                    this.slideState = 0;
                    this.close();
                }
            }
        }

        if (drawable) {
            if (this.velocity != 0 && !this.dragging) {
                // For example, velocity -1000 moves the target by -10 and then decays 1000, 900,
                // 810 and so on; it stops once its size falls below 100. Hitting either end clamps
                // the target and leaves the drawn position to catch up through easing.
                this.scrollOffset += this.velocity / 100;
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                } else if (this.scrollOffset > this.maxScroll) {
                    this.scrollOffset = this.maxScroll;
                } else {
                    this.smoothScroll = this.scrollOffset;
                }

                this.velocity = this.velocity * 9 / 10;
                if (this.velocity < 100 && this.velocity > -100) {
                    this.velocity = 0;
                }
            }

            // ease the drawn scroll position towards the target
            if (this.smoothScroll != this.scrollOffset && !this.dragging) {
                // Each frame adds four times the remaining gap to springVelocity, moves by
                // springVelocity / 16 and keeps the remainder. For example, with a gap of 100 and
                // a remainder of 0, the step is 400 >> 4 = 25; the next gap of 75 gives 300 >> 4 =
                // 18 with a remainder of 12, so each frame covers about a quarter of the distance
                // left.
                this.delta = this.scrollOffset - this.smoothScroll << 2;
                this.springVelocity += this.delta;
                this.smoothScroll += this.springVelocity >> 4;
                this.springVelocity &= 15;
            }

            if (menuType == 1) {
                if (this.textBlock != null) {
                    this.textBlock.revealChar();
                }

                for (int i = 0; i < this.items.size(); ++i) {
                    ((Widget) this.items.get(i)).update();
                }
            } else if (menuType == 2 && !GameCanvas.dragging && this.slideState == 0) {
                for (int i = 0; i < this.items.size(); ++i) {
                    ((Widget) this.items.get(i)).updateHover(this.smoothScroll);
                }
            }

            if (this.slideY > this.y) {
                int step;
                // Halving the gap, with at least 1 pixel per step, turns a gap of 40 into 20, 10,
                // 5, 3, 2, 1, 0.
                if ((step = this.slideY - this.y >> 1) <= 0) {
                    step = 1;
                }

                this.slideY -= step;
            }

            if (this.fadeCounter != 0) {
                this.fadeCounter >>= 1;
                if (this.fadeCounter < 0) {
                    this.fadeCounter = 0;
                }
            }

            // The activation here has the same effects as a key press: a disabled item first
            // deactivates the message box or closes the panel, the item is activated anyway, and
            // the keys, pointer and release flags are cleared. An out-of-range index only
            // deactivates or closes.
            if (this.pendingAction > 0) {
                --this.pendingAction;
                if (this.pendingAction == 0) {
                    Widget item;
                    if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
                        if (!(item = (Widget) this.items.get(this.selectedIndex)).enabled) {
                            if (this == GameCanvas.messageBox) {
                                this.active = false;
                            } else {
                                this.close();
                            }
                        }

                        activate(item);
                        this.cooldown = 5;
                        GameCanvas.clearKeys();
                        GameCanvas.clearPointer();
                        GameCanvas.longPress = true;
                        GameCanvas.releaseActive = false;
                    } else if (this == GameCanvas.messageBox) {
                        this.active = false;
                    } else {
                        this.close();
                    }
                }
            }

            super.updateSlots();
        }
    }

    /**
     * A null item is ignored. The handler is called only when the item has no action of its own;
     * in both cases releaseActive is cleared for a non-null item.
     */
    private static void activate(Widget item) {
        if (item != null) {
            if (item.action == null && item.handler != null) {
                item.handler.onRelease(item.code, item.param);
            }

            GameCanvas.releaseActive = false;
        }
    }

    /**
     * Switches off update and paint for every panel at once and returns the shared menu type to 0.
     */
    public static void clears() {
        enabled = false;
        drawable = false;
        menuType = 0;
    }
}
