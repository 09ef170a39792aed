/*
 * Runs a popup menu that can be a vertical list, a horizontal strip or a text dialog with a row of
 * buttons. The open methods (openWithLayout, openPositioned, openText, openPrompt, openList) first
 * call reset(), then size and place the panel from screen and font metrics. They store the
 * caller's entry list and set the static mode, and all but openList hand canvas control to the
 * alternate panel. Each frame, update2() turns keys and pointer drags into selection changes,
 * scroll positions and a queued selection. animate() then applies fling momentum and a spring that
 * eases the drawn scroll position, and fires the queued selection through activateItem(), which
 * calls a widget handler's onMouseUp(). The static running, shown and mode flags are shared by
 * every instance, so activate() and clears() switch input and drawing for all menus at once.
 */
package game17;

/**
 * One instance holds the geometry, scroll and touch state of the menu now open. Which of the three
 * forms is handled and drawn depends on the static mode, not on the instance.
 */
public class MenuWindow extends PanelRenderer {
    /**
     * update2() returns at once while false. It is cleared by close() when this is the control
     * panel, by choosing a non-selectable item, and by openWithLayout when it gets no entries.
     */
    public boolean active;
    /** Entries in this menu. */
    public ObjectList items;
    /**
     * -1 means no highlighted row. That is the start state when touch control is off, and any drag
     * movement also resets it to -1. Mode 0 wraps it around the ends and mode 1 clamps it.
     */
    public int selectedIndex;
    /**
     * Only the open methods and layout() set left and top. openList keeps whatever values an
     * earlier open left here.
     */
    public int left;
    /**
     * The resting top edge of the rows. The title band is drawn lineHeight above it, and animTop
     * eases down toward it.
     */
    public int top;
    /**
     * Pitch of one entry. In strip layout (-1) it is the fixed 60-pixel cell width; otherwise it
     * is screenMargin, or 32 with touch enabled. Pointer positions are divided by it to find a
     * row, so it must be non-zero once a menu is open.
     */
    public int rowHeight;
    /**
     * Height of the row area only. The frame drawn in mode 0 adds screenMargin above and margin
     * below it.
     */
    public int height;
    /** Top position used by the open animation. */
    public int animTop;
    /**
     * Height of the title band above top. It widens the outside-tap test in update2() and
     * positions the title and close button.
     */
    private int lineHeight;
    /**
     * Scroll position driven by keys, finger drag and momentum. Every writer clamps it to
     * 0..maxScroll.
     */
    public int scrollOffset;
    /**
     * Scroll position actually used when drawing, because draw() translates by -scrollTarget.
     * While dragging it moves with the finger and may pass the ends. Otherwise animate() springs
     * it toward scrollOffset.
     */
    public int scrollTarget;
    /**
     * How far the content can scroll: rows beyond the visible ones times rowHeight. Every branch
     * that sets it keeps it at 0 or above.
     */
    private int maxScroll;
    /**
     * Set to 50 for the strip layout and halved on each animate() frame: 50, 25, 12, 6, 3, 1, 0.
     */
    private int flingSpeed;
    /**
     * -1 selects the horizontal strip. Values 0 to 4 choose a screen position in layout() and a
     * text alignment in draw().
     */
    private int layoutType;
    /**
     * Rows that fit in the list viewport. draw() uses it to bound the rows painted.
     */
    public int visibleRows;
    private String title;
    /**
     * Title wrapped to the dialog width. Only its line count is used here, to size the dialog.
     */
    private String[] textLines;
    /**
     * Created by openText and openPrompt. animate() reveals it step by step and draw() paints it
     * in mode 1.
     */
    public TextScroller textBlock;
    /** Cleared by clears(); while false the menu ignores input. */
    private static boolean running;
    /** True once a menu has been opened; reset() clears it. */
    private static boolean shown;
    /**
     * 0 is a list or strip, 1 is a text dialog, and 2 uses horizontal drag and slides out on an
     * outside tap. It is static, so opening any menu changes how every instance updates and draws.
     */
    private static byte mode;
    /**
     * Counts down by one on each update2() frame. It is set to 5 after a queued selection fires,
     * and on every frame a selected row is pressed without dragging.
     */
    public byte cooldown;
    /** Widget whose action closes the menu. */
    public Widget cursor;
    /**
     * actionCode and iconId, with the row index, form the packet sent for actions 2 and 3 in
     * onMouseUp(). iconId also goes with iconType to Player3.find() in mode 1 drawing.
     */
    public int actionCode;
    public int iconId;
    private byte iconType;
    /**
     * Its sign gives the slide direction. animate() pushes it further from zero each frame until
     * the slide finishes and sets it back to 0.
     */
    private byte slideDirection;
    /**
     * Slide progress from 0 to width, moved by height per animate() frame. Mode 2 hover updates
     * run only while it is 0.
     */
    private int slideOffset;
    private int textColor;
    /**
     * Half the total span of the mode 1 button row, used to centre the row.
     */
    private int contentWidth;
    public int width;
    /**
     * Frames the pointer has been held during the current drag. The vertical list compares it with
     * dragThreshold; the strip compares it with a fixed 5.
     */
    private int holdFrames;
    /**
     * Pointer coordinate at press time. It is set to -1000 once a hold or tap has picked a row, so
     * the equality test with the pointer cannot pick again on later frames.
     */
    private int lastTouch;
    /**
     * The last three pointer samples, newest at index 0. They give the per-frame drag delta and
     * the release velocity.
     */
    private int[] touchHistory;
    private boolean dragging;
    /**
     * True when a press arrived while momentum was still running. Such a press only stops the
     * fling and never selects a row.
     */
    private boolean wasDragged;
    /**
     * Frames left before a queued selection fires in animate(). It is set to 1, so the selection
     * fires on the next animate() call.
     */
    private int pendingSelect;
    /**
     * Scroll speed in hundredths of a pixel per frame. For example, 1000 moves 10, 9, 8, 7...
     * pixels on successive frames and stops once it decays below 100.
     */
    private int momentum;
    /**
     * The hold needs more than 2 frames, so a still finger picks a row on its third held frame.
     */
    private int dragThreshold;
    /**
     * Four times the gap between scrollOffset and scrollTarget, added to springVelocity each
     * frame.
     */
    private int springForce;
    /**
     * scrollTarget moves by springVelocity >> 4 and only the low 4 bits are kept, so fractions
     * carry over. For a gap of 100 the steps are 25, then 18 with 12 left over, and so on.
     */
    private int springVelocity;
    /**
     * Padding that the mode 0 frame adds on each side of the row area.
     */
    private int margin;

    static {
        // Class initialisation ends in activate() through cinitclone(), so running and shown are
        // already true before any menu is opened.
        Static.regClass(117);
        cinitclone();
    }

    /**
     * Sets both static flags, re-enabling input and drawing for every menu; clears() does the
     * reverse.
     */
    public static void activate() {
        running = true;
        shown = true;
    }

    /**
     * items starts as an empty list, so reset() and draw() can run before any open method.
     * touchHistory holds the three samples used for release velocity.
     */
    public MenuWindow() {
        this.title = "";
        this.cooldown = 0;
        this.slideDirection = 0;
        this.touchHistory = new int[3];
        this.dragThreshold = 2;
        this.margin = 10;
        this.items = new ObjectList((byte) 0);
    }

    /**
     * Run from the static initialiser; it ends by calling activate().
     */
    public static void cinitclone() {
        Loader.addValue(23);
        activate();
    }

    /**
     * Every open method calls this first. It makes a fresh close widget, drops the text block and
     * side widget, and empties the current list. Because the open methods store the caller's list
     * itself, clear() is called on the list the previous open was given. shown stays false until
     * the open method finishes.
     */
    public final void reset() {
        // A new close widget each time means each open appends a fresh one rather than reusing the
        // last. It is built with the code 1, the same code onMouseUp() maps to close().
        this.cursor = new Widget(UiStrings.closeLabel, 1, this);
        shown = false;
        this.pendingSelect = 0;
        this.textBlock = null;
        this.rightWidget = null;
        this.selectedIndex = 0;
        this.items.clear();
        this.bagWidget = this.cursor;
    }

    /**
     * Opens mode 0 with the given entries and title, either as a bottom strip (layout -1) or as a
     * vertical list placed by layout(). With null or empty entries it returns early, leaving the
     * menu inactive and shown false, so nothing is drawn.
     */
    public final void openWithLayout(ObjectList entries, int layout, String s) {
        this.reset();
        MenuWindow.mode = 0;
        this.title = s;
        this.layoutType = layout;
        // The early return comes before shown is set, so draw() also stays blank.
        if (entries == null || entries.size() == 0) {
            this.active = false;
            return;
        }
        // The caller's list is used directly, so appending the close widget below grows that same
        // list by one.
        this.items = entries;
        this.active = true;
        if (layout == -1) {
            this.items.add(this.cursor);
            this.lineHeight = 0;
            // Square 60-pixel cells. Labels longer than 52 pixels (rowHeight - 8) get truncated
            // lines instead.
            this.rowHeight = 60;
            this.height = 60;
            // items is entries, so this loop also covers the close widget just appended.
            for (int i = 0; i < entries.size(); ++i) {
                final Widget widget;
                if (Fonts.labelFont.measure((widget = (Widget) entries.get(i)).label) > this.rowHeight - 8) {
                    widget.lines = Fonts.ellipsisFont.truncate(widget.label, this.rowHeight - 8);
                }
            }
            // For example, four entries plus the close widget give 5 * 60 - 1 = 299. The result is
            // capped at screenWidth - 2 and then centred, with left kept at 1 or more.
            this.width = entries.size() * this.rowHeight - 1;
            if (this.width > TouchGameCanvas.screenWidth - 2) {
                this.width = TouchGameCanvas.screenWidth - 2;
            }
            this.left = TouchGameCanvas.centerX - this.width / 2;
            if (this.left <= 0) {
                this.left = 1;
            }
            // Anchors the strip near the bottom. With screenHeight 320, height 60 and screenMargin
            // 20 this gives 239, minus 3 if touch is enabled, then plus 27 (266 without touch).
            this.top = TouchGameCanvas.screenHeight - this.height - (GameCanvas2.screenMargin + 1);
            if (GameCanvas2.touchEnabled) {
                this.top -= 3;
            }
            this.top += 27;
            this.animTop = this.top;
            // Compares the full strip length with the whole screen width, not with this.width.
            this.maxScroll = this.items.size() * this.rowHeight - TouchGameCanvas.screenWidth;
            if (this.maxScroll < 0) {
                this.maxScroll = 0;
            }
            this.scrollTarget = (this.scrollOffset = 0);
            this.flingSpeed = 50;
        } else {
            this.rowHeight = GameCanvas2.screenMargin;
            if (GameCanvas2.touchEnabled) {
                this.rowHeight = 32;
            }
            // Division goes left to right: with screenHeight 320 and rowHeight 32, 320 / 4 * 3 =
            // 240, 240 / 32 = 7, minus 1 gives 6 rows.
            this.visibleRows = TouchGameCanvas.screenHeight / 4 * 3 / this.rowHeight - 1;
            // The width starts at a third of the screen, grows to fit the title plus 30, then to
            // the widest row. The 120 below is a floor, and the whole is capped at screen width.
            this.width = TouchGameCanvas.screenWidth / 3;
            if (this.width < Fonts.measureFont.measure(s) + 30) {
                this.width = Fonts.measureFont.measure(s) + 30;
            }
            this.lineHeight = GameCanvas2.screenMargin;
            int widest = 120;
            for (int j = 0; j < entries.size(); ++j) {
                final Widget widget;
                final int iconWidth = (widget = (Widget) entries.get(j)).iconWidth;
                final int rowWidth;
                // Each row needs its label plus 30 pixels, plus its icon width when positive.
                if ((rowWidth = Fonts.measureFont.measure(widget.label) + 30) > widest) {
                    widest = rowWidth;
                }
                if (iconWidth > 0 && rowWidth + iconWidth > widest) {
                    widest = rowWidth + iconWidth;
                }
            }
            if (this.width < widest) {
                this.width = widest;
            }
            if (this.width > TouchGameCanvas.screenWidth) {
                this.width = TouchGameCanvas.screenWidth;
            }
            this.scrollTarget = (this.scrollOffset = 0);
            Widget widget2 = null;
            // With touch, the close widget becomes a separate corner button (rightWidget).
            // Otherwise it is appended as the last row and counts in the sizing below.
            if (GameCanvas2.touchEnabled) {
                widget2 = this.cursor;
            } else {
                this.items.add(this.cursor);
            }
            // For example, 10 entries with 6 visible rows of 32 give height 6 * 32 + 8 = 200 and
            // maxScroll (10 - 6) * 32 = 128.
            if (entries.size() > this.visibleRows) {
                this.height = this.visibleRows * this.rowHeight + 8;
                this.maxScroll = (entries.size() - this.visibleRows) * this.rowHeight;
            } else {
                this.height = entries.size() * this.rowHeight + 8;
                this.maxScroll = 0;
            }
            // layout() reads width and height, so it must run after sizing. animTop then starts
            // equal to top, so no open slide runs.
            this.layout();
            this.animTop = this.top;
            if (widget2 != null) {
                // Places the close button near the right end of the title band, above top.
                widget2.setup(this.left + this.width - 11, this.top - this.lineHeight + GameCanvas2.screenMargin / 2 + 1 + 3, HudPanel.frameTop, "");
                this.rightWidget = widget2;
            }
        }
        // Under touch control the first row starts highlighted. Otherwise nothing is highlighted
        // until a key moves the selection.
        if (GameCanvas2.isTouchControlOn()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = -1;
        }
        // Marked shown only after all geometry is ready. Old drag state is then cleared and canvas
        // control is handed over.
        MenuWindow.shown = true;
        this.resetInteraction();
        GameCanvas2.setControlPanel(GameCanvas2.controlPanelAlt);
    }

    /**
     * Opens a mode 0 list whose entries are all rebound to action 2 with this as handler. Choosing
     * one therefore sends iconId, actionCode and the selected index. Unlike openWithLayout, there
     * is no empty-list check.
     */
    public final void openPositioned(ObjectList entries, int layout, int actionCode, int iconId, String title) {
        this.reset();
        this.title = title;
        MenuWindow.mode = 0;
        this.actionCode = actionCode;
        this.iconId = iconId;
        this.layoutType = layout;
        this.active = true;
        this.items = new ObjectList();
        this.rowHeight = GameCanvas2.screenMargin;
        if (GameCanvas2.touchEnabled) {
            this.rowHeight = 32;
        }
        this.visibleRows = TouchGameCanvas.screenHeight / 4 * 3 / this.rowHeight - 1;
        this.width = TouchGameCanvas.screenWidth / 3;
        this.lineHeight = GameCanvas2.screenMargin;
        int widest = 120;
        // The title needs 45 pixels of padding here, and rows add their icon width or 20 for an
        // image.
        if (widest < Fonts.measureFont.measure(title) + 45) {
            widest = Fonts.measureFont.measure(title) + 45;
        }
        for (int i = 0; i < entries.size(); ++i) {
            final Widget widget;
            (widget = (Widget) entries.get(i)).actionId = 2;
            widget.handler = this;
            int rowWidth = Fonts.measureFont.measure(widget.label) + 30;
            if (widget.icon != null) {
                rowWidth += widget.icon.width;
            }
            if (widget.image != null) {
                rowWidth += 20;
            }
            if (rowWidth > widest) {
                widest = rowWidth;
            }
        }
        this.items = entries;
        Widget widget2 = null;
        if (GameCanvas2.touchEnabled) {
            widget2 = this.cursor;
        } else {
            this.items.add(this.cursor);
        }
        // The width is exactly the widest row or title, capped at screen width.
        this.width = widest;
        if (this.width > TouchGameCanvas.screenWidth) {
            this.width = TouchGameCanvas.screenWidth;
        }
        // On the keypad path the close widget is already in items, so it counts as a row here.
        if (this.items.size() > this.visibleRows) {
            this.height = this.visibleRows * this.rowHeight + 8;
            this.maxScroll = (this.items.size() - this.visibleRows) * this.rowHeight;
        } else {
            this.height = this.items.size() * this.rowHeight + 8;
            this.maxScroll = 0;
        }
        this.scrollTarget = (this.scrollOffset = 0);
        this.layout();
        this.animTop = this.top;
        if (widget2 != null) {
            widget2.setup(this.left + this.width - 8, this.top - this.lineHeight + GameCanvas2.screenMargin / 2 + 1 + 3, HudPanel.frameTop, "");
            this.rightWidget = widget2;
        }
        if (GameCanvas2.isTouchControlOn()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = -1;
        }
        MenuWindow.shown = true;
        this.resetInteraction();
        GameCanvas2.setControlPanel(GameCanvas2.controlPanelAlt);
    }

    /**
     * Opens mode 1: the title becomes a revealed text block with a row of buttons along the
     * bottom. The close widget is always appended as the last button. The actionCode argument is
     * stored in iconId, which draw() uses with iconType to find the name shown. With bindActions,
     * each item sends action 3 with its own index.
     */
    public final void openText(ObjectList items, String title, int actionCode, byte iconType, boolean keepLines, final int textColor, final boolean bindActions) {
        this.reset();
        MenuWindow.mode = 1;
        this.title = title;
        this.iconId = actionCode;
        this.iconType = iconType;
        // null or empty items give a fresh list, so the dialog then shows only the close button.
        if (items != null && items.size() != 0) {
            this.items = items;
        } else {
            this.items = new ObjectList();
        }
        for (int i = 0; i < this.items.size(); ++i) {
            final Widget widget = (Widget) this.items.get(i);
            if (!keepLines) {
                // With keepLines false, each item reloads its lines before layout.
                widget.loadLines();
            }
            if (bindActions) {
                widget.actionId = 3;
                widget.actionArg = i;
                widget.handler = this;
            }
            // Without touch the first item starts hovered; under touch control the placement loop
            // below hovers it instead.
            if (i == 0 && !GameCanvas2.touchEnabled) {
                widget.hovered = true;
            }
        }
        this.active = true;
        this.rowHeight = GameCanvas2.screenMargin;
        if (GameCanvas2.touchEnabled) {
            this.rowHeight = 32;
        }
        this.visibleRows = 0;
        // The dialog is screen width minus 10, at most 300. Text wraps 20 pixels narrower,
        // matching the 10-pixel inset given to the text block.
        this.width = TouchGameCanvas.screenWidth - 10;
        if (this.width > 300) {
            this.width = 300;
        }
        this.textLines = Fonts.fontRenderer.wrap(title, this.width - 20);
        this.lineHeight = GameCanvas2.screenMargin;
        this.scrollTarget = (this.scrollOffset = 0);
        final int length = this.textLines.length;
        final Widget cursor = this.cursor;
        if (!keepLines) {
            cursor.loadLines();
        }
        this.items.add(cursor);
        // For example, 3 wrapped lines with lineHeight 14 and largeFontSize 20 give 5 * 14 + 20 +
        // 5 = 95.
        this.height = (length + 2) * GameCanvas2.lineHeight + Widget.largeFontSize + 5;
        this.maxScroll = 0;
        this.left = TouchGameCanvas.centerX - this.width / 2;
        // Bottom-anchored 10 pixels above the screen edge and centred horizontally.
        this.top = TouchGameCanvas.screenHeight - this.height - 10;
        this.animTop = this.top;
        (this.textBlock = new TextScroller()).start(title, this.left + 10, this.top + 10 + GameCanvas2.lineHeight, this.width - 20, Fonts.textFont);
        this.textColor = textColor;
        // contentWidth is count * ((defaultWidth + 6) / 2) - 3.
        this.contentWidth = this.items.size() * ((Widget.defaultWidth + 6) / 2) - 3;
        for (int j = 0; j < this.items.size(); ++j) {
            final Widget widget;
            (widget = (Widget) this.items.get(j)).setup(this.left + Widget.defaultWidth / 2 + this.width / 2 - this.contentWidth + j * (Widget.defaultWidth + 6), this.top + this.height - Widget.largeFontSize / 2 - 5, null, widget.label);
            if (GameCanvas2.isTouchControlOn() && j == 0) {
                widget.hovered = true;
            }
        }
        if (GameCanvas2.isTouchControlOn()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = -1;
        }
        MenuWindow.shown = true;
        this.resetInteraction();
        GameCanvas2.setControlPanel(GameCanvas2.controlPanelAlt);
    }

    /**
     * Opens a mode 1 prompt without the close widget. items must not be null, since its size is
     * read first. Each item is anchored at the bottom-right corner, given the whole panel as its
     * region, and hidden.
     */
    public final void openPrompt(final ObjectList items, final String title, final int iconId, final byte iconType) {
        this.reset();
        MenuWindow.mode = 1;
        this.title = title;
        this.iconId = iconId;
        this.iconType = iconType;
        this.textColor = 0;
        if (items.size() == 0) {
            this.items = new ObjectList();
        } else {
            this.items = items;
        }
        this.active = true;
        this.rowHeight = GameCanvas2.screenMargin;
        if (GameCanvas2.touchEnabled) {
            this.rowHeight = 32;
        }
        this.visibleRows = 0;
        this.width = TouchGameCanvas.screenWidth - 10;
        if (this.width > 300) {
            this.width = 300;
        }
        this.textLines = Fonts.fontRenderer.wrap(title, this.width - 20);
        this.lineHeight = GameCanvas2.screenMargin;
        this.scrollTarget = (this.scrollOffset = 0);
        int length;
        // The height is sized for at least three text lines even when the title wraps to fewer.
        if ((length = this.textLines.length) < 3) {
            length = 3;
        }
        this.height = (length + 2) * GameCanvas2.lineHeight + Widget.defaultHeight / 2;
        this.maxScroll = 0;
        this.left = TouchGameCanvas.centerX - this.width / 2;
        this.top = TouchGameCanvas.screenHeight - this.height - 10;
        this.animTop = this.top;
        (this.textBlock = new TextScroller()).start(title, this.left + 10, this.top + 10 + GameCanvas2.lineHeight, this.width - 20, Fonts.textFont);
        for (int i = 0; i < items.size(); ++i) {
            final Widget widget;
            (widget = (Widget) items.get(i)).setup(this.left + this.width - Widget.defaultWidth / 2, this.top + this.height - Widget.defaultHeight / 2, null, widget.label);
            widget.setRegion(this.left, this.top, this.width, this.height);
            widget.hide();
        }
        if (GameCanvas2.isTouchControlOn()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = -1;
        }
        MenuWindow.shown = true;
        this.resetInteraction();
        GameCanvas2.setControlPanel(GameCanvas2.controlPanelAlt);
    }

    /**
     * Shows a new list in mode 0 inside geometry left by an earlier open. reset() does not touch
     * left, top, height, rowHeight or layoutType, and rowHeight must be non-zero here. Canvas
     * control is not changed.
     */
    public final void openList(final ObjectList items) {
        this.reset();
        MenuWindow.mode = 0;
        this.selectedIndex = 0;
        this.items = items;
        this.active = true;
        this.lineHeight = GameCanvas2.screenMargin;
        // For example, height 200 and rowHeight 32 give 6 rows; 10 items then give maxScroll 320 -
        // 200 = 120.
        this.visibleRows = this.height / this.rowHeight;
        this.scrollTarget = (this.scrollOffset = 0);
        if (this.visibleRows - 1 < items.size()) {
            this.maxScroll = items.size() * this.rowHeight - this.height;
        } else {
            this.maxScroll = 0;
        }
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        if (GameCanvas2.isTouchControlOn()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = -1;
        }
        MenuWindow.shown = true;
        this.resetInteraction();
    }

    /**
     * Clears drag history, momentum, queued selection and slide so a new menu starts still. It
     * also clears the entities of the current game state when there is one.
     */
    public final void resetInteraction() {
        for (int i = 0; i < this.touchHistory.length; ++i) {
            this.touchHistory[i] = 0;
        }
        this.holdFrames = 0;
        this.lastTouch = 0;
        this.dragging = false;
        this.wasDragged = false;
        this.pendingSelect = 0;
        this.momentum = 0;
        this.slideDirection = 0;
        if (GameState3.gameState != null) {
            GameState3.gameState.clearEntities();
        }
    }

    /**
     * Places the list for layoutType 0 to 4. Any other value, including the strip's -1, leaves
     * left and top unchanged.
     */
    private void layout() {
        switch (this.layoutType) {
            case 3:
                this.left = 2;
                this.top = 2;
                break;
            case 1:
                // Layouts 1 and 0 sit at the bottom corners above the margin. With touch they drop
                // by another screenMargin.
                this.left = TouchGameCanvas.screenWidth - this.width - 2;
                this.top = TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - this.height - 2;
                if (GameCanvas2.touchEnabled) {
                    this.top += GameCanvas2.screenMargin;
                    break;
                }
                break;
            case 0:
                this.left = 2;
                this.top = TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - this.height - 2;
                if (GameCanvas2.touchEnabled) {
                    this.top += GameCanvas2.screenMargin;
                    break;
                }
                break;
            case 2:
            case 4:
                // For example, screenHeight 320, height 200, rowHeight 32 and screenMargin 20 give
                // top 160 - 100 - 2 + 16 + 6 - 10 = 70.
                this.left = TouchGameCanvas.centerX - this.width / 2;
                this.top = TouchGameCanvas.screenHeight / 2 - this.height / 2 - 2 + this.rowHeight / 2 + 6 - GameCanvas2.screenMargin / 2;
                break;
        }
    }

    /**
     * Handler for widget actions routed here by activateItem(). 0 runs the selected item's own
     * action, 1 closes, and 2 and 3 send a packet with the selected index or with arg. The base
     * handler always runs afterwards.
     */
    public void onMouseUp(final int action, final int arg) {
        switch (action) {
            case 0: {
                final Widget widget2;
                // selectedIndex must be a valid row here. A non-selectable item also deactivates
                // the menu before its action runs.
                if (!(widget2 = (Widget) this.items.get(this.selectedIndex)).selectable) {
                    this.active = false;
                }
                activateItem(widget2);
                break;
            }
            case 1: {
                this.close();
                break;
            }
            case 2: {
                // The byte casts keep only the low 8 bits, so an index of 300 is sent as 44.
                PacketSender3.getInstance().sendShortTwoBytes((short) this.iconId, (byte) this.actionCode, (byte) this.selectedIndex);
                this.active = false;
                GameCanvas2.pointerTapped = false;
                break;
            }
            case 3: {
                PacketSender3.getInstance().sendShortTwoBytes((short) this.iconId, (byte) this.actionCode, (byte) arg);
                this.active = false;
                GameCanvas2.pointerTapped = false;
                break;
            }
        }
        super.onMouseUp(action, arg);
    }

    /** Handles local menu input and translates it into Widget actions. */
    public void update2() {
        // Both static and instance switches must be on for any input to be read.
        if (!MenuWindow.running) {
            return;
        }
        if (!this.active) {
            return;
        }
        if (this.cooldown > 0) {
            --this.cooldown;
        }
        boolean moved = false;
        if (MenuWindow.mode == 1) {
            final int selectedIndex = this.selectedIndex;
            // In mode 1, directions 0 and 1 both step back and 2 and 3 both step forward. The
            // pressed pair is cleared so one press moves one step.
            if (GameCanvas2.isDirectionPressed(0) || GameCanvas2.isDirectionPressed(1)) {
                --this.selectedIndex;
                GameCanvas2.clearDirection(0);
                GameCanvas2.clearDirection(1);
            } else if (GameCanvas2.isDirectionPressed(2) || GameCanvas2.isDirectionPressed(3)) {
                ++this.selectedIndex;
                GameCanvas2.clearDirection(2);
                GameCanvas2.clearDirection(3);
            }
            this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex, this.items.size() - 1, false);
            // Hover flags are rewritten only when the index changed and touch control is on, so
            // exactly the selected item is hovered.
            if (selectedIndex != this.selectedIndex && GameCanvas2.isTouchControlOn()) {
                for (int i = 0; i < this.items.size(); ++i) {
                    final Widget widget;
                    if (i == this.selectedIndex) {
                        (widget = (Widget) this.items.get(i)).hovered = true;
                    } else {
                        (widget = (Widget) this.items.get(i)).hovered = false;
                    }
                }
            }
            if (GameCanvas2.keyJustPressed[5]) {
                GameCanvas2.clearKeyJustPressed(5);
                if (this.selectedIndex < this.items.size() && this.selectedIndex >= 0) {
                    ((Widget) this.items.get(this.selectedIndex)).activate();
                }
            }
        } else if (MenuWindow.mode == 0) {
            // The strip steps with directions 0 and 2 and the list with 1 and 3. Both wrap, so
            // stepping back from 0 lands on the last item.
            if (this.layoutType == -1) {
                if (GameCanvas2.isDirectionPressed(0)) {
                    moved = true;
                    --this.selectedIndex;
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = this.items.size() - 1;
                    }
                    GameCanvas2.clearDirection(0);
                } else if (GameCanvas2.isDirectionPressed(2)) {
                    moved = true;
                    ++this.selectedIndex;
                    if (this.selectedIndex > this.items.size() - 1) {
                        this.selectedIndex = 0;
                    }
                    GameCanvas2.clearDirection(2);
                }
            } else if (GameCanvas2.isDirectionPressed(1)) {
                moved = true;
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.items.size() - 1;
                }
                GameCanvas2.clearDirection(1);
            } else if (GameCanvas2.isDirectionPressed(3)) {
                moved = true;
                ++this.selectedIndex;
                if (this.selectedIndex > this.items.size() - 1) {
                    this.selectedIndex = 0;
                }
                GameCanvas2.clearDirection(3);
            }
        }
        if (moved) {
            if (this.layoutType == -1) {
                // Recentres the view on the selection. In the list, index 5 with rowHeight 32 and
                // height 200 gives 6 * 32 - 100 = 92, then clamps to 0..maxScroll.
                this.scrollOffset = this.selectedIndex * this.rowHeight + this.rowHeight - TouchGameCanvas.screenWidth / 2;
            } else {
                this.scrollOffset = (this.selectedIndex + 1) * this.rowHeight - this.height / 2;
            }
            if (this.scrollOffset > this.maxScroll) {
                this.scrollOffset = this.maxScroll;
            }
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            }
            // At either end scrollTarget jumps straight to the new offset. A wrap from last to
            // first is not animated by the spring.
            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                this.scrollTarget = this.scrollOffset;
            }
        }
        if (MenuWindow.mode == 0) {
            if (this.layoutType == -1) {
                this.handleDrag();
            } else {
                // Either key activates the selected row; all key state is cleared first so the
                // press is not handled again. Non-selectable rows close the menu before their
                // action runs.
                if (GameCanvas2.keyDown[5] && this.selectedIndex >= 0) {
                    GameCanvas2.clearAllKeyJustPressed();
                    GameCanvas2.clearAllKeyDown();
                    final Widget widget2;
                    if (!(widget2 = (Widget) this.items.get(this.selectedIndex)).selectable) {
                        this.close();
                    }
                    activateItem(widget2);
                } else if (GameCanvas2.keyDown[12] && this.selectedIndex >= 0) {
                    GameCanvas2.clearAllKeyJustPressed();
                    GameCanvas2.clearAllKeyDown();
                    final Widget widget3;
                    if (!(widget3 = (Widget) this.items.get(this.selectedIndex)).selectable) {
                        this.close();
                    }
                    activateItem(widget3);
                }
                if (GameCanvas2.pointerDown) {
                    // A press that starts inside the row area fills all three history slots with
                    // its y, so the first delta is zero.
                    if (!this.dragging && GameCanvas2.wasPointerPressedIn(this.left, this.top, this.width, this.height)) {
                        for (int j = 0; j < this.touchHistory.length; ++j) {
                            this.touchHistory[j] = GameCanvas2.pointerY;
                        }
                        this.lastTouch = GameCanvas2.pointerY;
                        this.dragging = true;
                        // A press during a fling only stops the fling; wasDragged blocks it from
                        // selecting.
                        this.wasDragged = (this.momentum != 0);
                        this.momentum = 0;
                    } else if (this.dragging) {
                        ++this.holdFrames;
                        // After more than dragThreshold frames with the finger exactly where it
                        // was pressed, the row under it is picked. For example, scrollOffset 64,
                        // pointer 40 below top and rowHeight 32 give (64 + 40) / 32 = 3.
                        if (this.holdFrames > this.dragThreshold && this.lastTouch == GameCanvas2.pointerY && !this.wasDragged) {
                            this.lastTouch = -1000;
                            this.selectedIndex = (this.scrollOffset + GameCanvas2.pointerY - this.top) / this.rowHeight;
                        }
                        int delta;
                        // Any movement cancels the highlight.
                        if ((delta = GameCanvas2.pointerY - this.touchHistory[0]) != 0 && this.selectedIndex != -1) {
                            this.selectedIndex = -1;
                        }
                        for (int k = this.touchHistory.length - 1; k > 0; --k) {
                            this.touchHistory[k] = this.touchHistory[k - 1];
                        }
                        this.touchHistory[0] = GameCanvas2.pointerY;
                        this.scrollOffset -= delta;
                        if (this.scrollOffset < 0) {
                            this.scrollOffset = 0;
                        }
                        if (this.scrollOffset > this.maxScroll) {
                            this.scrollOffset = this.maxScroll;
                        }
                        // scrollOffset stays clamped, but scrollTarget follows the finger past the
                        // ends at half speed, and the spring later pulls it back.
                        if (this.scrollTarget < 0 || this.scrollTarget > this.maxScroll) {
                            delta /= 2;
                        }
                        this.scrollTarget -= delta;
                    }
                }
                // On release there are three outcomes: a short tap picks the row under the finger,
                // a completed hold keeps its row, and otherwise a flick becomes momentum. The
                // first two queue the selection for animate().
                if (GameCanvas2.pointerHandled && this.dragging) {
                    final int releaseDelta = GameCanvas2.pointerY - this.touchHistory[0];
                    GameCanvas2.pointerHandled = false;
                    // A tap means under 20 pixels since the last sample and since the press, no
                    // fling was stopped, and the canvas reported a tap.
                    if (MathUtil.abs(releaseDelta) < 20 && MathUtil.abs(GameCanvas2.pointerY - this.lastTouch) < 20 && !this.wasDragged && GameCanvas2.pointerTapped) {
                        this.momentum = 0;
                        // The drawn position is scrollTarget, so the offset is snapped to it first
                        // and the row index matches what is on screen.
                        this.scrollOffset = this.scrollTarget;
                        this.lastTouch = -1000;
                        this.selectedIndex = (this.scrollOffset + GameCanvas2.pointerY - this.top) / this.rowHeight;
                        this.holdFrames = 0;
                        this.pendingSelect = 1;
                    } else if (this.selectedIndex != -1 && this.holdFrames > this.dragThreshold) {
                        this.holdFrames = 0;
                        this.pendingSelect = 1;
                    } else if (this.selectedIndex == -1 && !this.wasDragged) {
                        this.cooldown = 0;
                        // If the release leaves the view past an end, only scrollOffset is reset
                        // to that end and the spring returns the drawn position.
                        if (this.scrollTarget < 0) {
                            this.scrollOffset = 0;
                        } else if (this.scrollTarget > this.maxScroll) {
                            this.scrollOffset = this.maxScroll;
                        } else {
                            // The sum telescopes to the distance from the oldest sample. With
                            // history 300, 310, 320 and the pointer at 290, travel is -30, step is
                            // -10 and momentum is 1000, scrolling further forward.
                            final int travel = GameCanvas2.pointerY - this.touchHistory[0] + (this.touchHistory[0] - this.touchHistory[1]) + (this.touchHistory[1] - this.touchHistory[2]);
                            int step;
                            if (travel > 10) {
                                step = 10;
                            } else if (travel < -10) {
                                step = -10;
                            } else {
                                step = 0;
                            }
                            this.momentum = -step * 100;
                        }
                    }
                    this.dragging = false;
                    this.holdFrames = 0;
                }
                // Holding a selected row without dragging keeps cooldown at 5.
                if (this.selectedIndex != -1 && GameCanvas2.pointerDown && !GameCanvas2.pointerDragging) {
                    this.cooldown = 5;
                }
                if (GameCanvas2.pointerUp && this.dragging) {
                    this.dragging = false;
                }
            }
            // A tap outside the frame, widened by 5 pixels and by the title band, closes the menu,
            // but only while it owns canvas control.
            if (GameCanvas2.pointerTapped && GameCanvas2.controlPanel == this && !GameCanvas2.isPointerIn(this.left - 5, this.animTop - 5 - this.lineHeight, this.width + 10, this.height + 10 + this.lineHeight)) {
                this.close();
            }
        } else if (MenuWindow.mode == 2) {
            this.handleDrag();
            // In mode 2 an outside tap starts the slide-out; animate() closes the menu when it
            // ends.
            if (GameCanvas2.pointerTapped && !GameCanvas2.isPointerIn(this.left - 5, this.top - 5, this.width + 10, this.height + 10)) {
                this.slideDirection = -1;
            }
        }
        // Base widgets update after the menu's own input, then the hotkey item is checked.
        super.updateWidgets();
        this.useHotkeyItem();
    }

    /**
     * Horizontal counterpart of the list drag, working in x from left. Here the hold needs more
     * than 5 frames and a tap does not need pointerTapped. Both pointerHandled and dragging are
     * cleared on release.
     */
    private void handleDrag() {
        if (GameCanvas2.pointerDown) {
            if (!this.dragging && GameCanvas2.wasPointerPressedIn(this.left, this.top, this.width, this.height)) {
                for (int i = 0; i < this.touchHistory.length; ++i) {
                    this.touchHistory[i] = GameCanvas2.pointerX;
                }
                this.lastTouch = GameCanvas2.pointerX;
                this.dragging = true;
                this.wasDragged = (this.momentum != 0);
                this.momentum = 0;
            } else if (this.dragging) {
                ++this.holdFrames;
                if (this.holdFrames > 5 && this.lastTouch == GameCanvas2.pointerX && !this.wasDragged) {
                    this.lastTouch = -1000;
                    this.selectedIndex = (this.scrollOffset + GameCanvas2.pointerX - this.left) / this.rowHeight;
                }
                int delta;
                if ((delta = GameCanvas2.pointerX - this.touchHistory[0]) != 0 && this.selectedIndex != -1) {
                    this.selectedIndex = -1;
                }
                for (int j = this.touchHistory.length - 1; j > 0; --j) {
                    this.touchHistory[j] = this.touchHistory[j - 1];
                }
                this.touchHistory[0] = GameCanvas2.pointerX;
                this.scrollOffset -= delta;
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                }
                if (this.scrollOffset > this.maxScroll) {
                    this.scrollOffset = this.maxScroll;
                }
                if (this.scrollTarget < 0 || this.scrollTarget > this.maxScroll) {
                    delta /= 2;
                }
                this.scrollTarget -= delta;
            }
        }
        if (GameCanvas2.pointerHandled && this.dragging) {
            final int releaseDelta = GameCanvas2.pointerX - this.touchHistory[0];
            GameCanvas2.pointerHandled = false;
            if (MathUtil.abs(releaseDelta) < 20 && MathUtil.abs(GameCanvas2.pointerX - this.lastTouch) < 20 && !this.wasDragged) {
                this.momentum = 0;
                this.scrollOffset = this.scrollTarget;
                this.lastTouch = -1000;
                this.selectedIndex = (this.scrollOffset + GameCanvas2.pointerX - this.left) / this.rowHeight;
                this.holdFrames = 0;
                this.pendingSelect = 1;
            } else if (this.selectedIndex != -1 && this.holdFrames > 5) {
                this.holdFrames = 0;
                this.pendingSelect = 1;
            } else if (this.selectedIndex == -1 && !this.wasDragged) {
                if (this.scrollTarget < 0) {
                    this.scrollOffset = 0;
                } else if (this.scrollTarget > this.maxScroll) {
                    this.scrollOffset = this.maxScroll;
                } else {
                    // Same three-sample velocity as the list: more than 10 pixels either way gives
                    // momentum of ±1000, and anything less gives none.
                    final int travel = GameCanvas2.pointerX - this.touchHistory[0] + (this.touchHistory[0] - this.touchHistory[1]) + (this.touchHistory[1] - this.touchHistory[2]);
                    int step;
                    if (travel > 10) {
                        step = 10;
                    } else if (travel < -10) {
                        step = -10;
                    } else {
                        step = 0;
                    }
                    this.momentum = -step * 100;
                }
            }
            this.dragging = false;
            this.holdFrames = 0;
            GameCanvas2.pointerHandled = false;
        }
        if (GameCanvas2.pointerUp && this.dragging) {
            this.dragging = false;
        }
    }

    /** Draws the active menu panel. */
    public void draw(GraphicsWrapper g) {
        // Translation is reset before anything is drawn, so earlier scrolling does not offset the
        // frame.
        GameCanvas2.resetTranslation(g);
        if (!MenuWindow.shown) {
            return;
        }
        if (MenuWindow.mode == 1) {
            final GraphicsWrapper g2 = g;
            final int textX = this.left + 6;
            final int textY = this.top + 8;
            // The frame is drawn at animTop, while the text block stays at its fixed position.
            PanelRenderer.drawSlotFrame(g2, this.left, this.animTop, this.width, this.height, (byte) 2, 4);
            final Player3 find;
            // When no Player3 matches iconId and iconType, the name, text and buttons are all
            // skipped.
            if ((find = Player3.find(this.iconId, this.iconType)) == null) {
                return;
            }
            PanelRenderer.drawShadowText(g2, find.name, textX + 10, textY, 0);
            if (this.textBlock != null) {
                this.textBlock.paint(g2, this.textColor);
            }
            GameCanvas2.resetTranslation(g2);
            for (int i = 0; i < this.items.size(); ++i) {
                final Widget widget;
                (widget = (Widget) this.items.get(i)).draw(g2, widget.anchorX, widget.anchorY);
            }
        } else if (MenuWindow.mode == 0) {
            // The frame extends margin on each side, screenMargin above for the title band, and
            // margin below. margin << 1 is 20 for the default margin of 10.
            final int frameX = this.left - this.margin;
            final int frameY = this.animTop - GameCanvas2.screenMargin;
            final int frameWidth = this.width + (this.margin << 1);
            final int frameHeight = this.height + GameCanvas2.screenMargin + this.margin;
            final int titleHeight = GameCanvas2.screenMargin;
            drawWindowFrame(g, frameX, frameY, frameWidth, frameHeight);
            g.setColor(-805042);
            g.fillRoundRect(this.left + this.margin, this.animTop - GameCanvas2.screenMargin + this.margin / 2 + 3, this.width - (this.margin << 1), 16);
            PanelRenderer.drawStyledText(g, this.title, this.left + this.width / 2, this.animTop - this.lineHeight + GameCanvas2.screenMargin / 4 + 1 + 3, 2, 6, 5);
            // The frame and title are drawn even while input is off; only the rows are skipped.
            if (!MenuWindow.running) {
                return;
            }
            // Rows are drawn only for list layouts. For the strip, this method draws just the
            // frame and title.
            if (this.layoutType != -1) {
                // Clips 3 pixels inside the row area and shifts by the drawn scroll, so rows are
                // placed at unscrolled positions.
                g.setClip(this.left + 3, this.top + 3, this.width - 6, this.height - 6);
                g.translate(0, -this.scrollTarget);
                g.setColor(PanelRenderer.panelColors[4]);
                if (this.layoutType == 2 || this.layoutType == 4 || this.layoutType == 0) {
                    // separator lines between rows
                    for (int i = 0; i < this.items.size() - 1; ++i) {
                        g.setColor(PanelRenderer.panelColors[4]);
                        g.fillRect(this.left + 8, this.top + 3 + this.rowHeight + i * this.rowHeight - 1, this.width - 16, 2);
                        g.fillRect(this.left + 8 + 1, this.top + 3 + this.rowHeight + i * this.rowHeight - 2, this.width - 16 - 2, 4);
                    }
                }
                int first;
                // Draws from one row above the view through visibleRows + 2 rows. With
                // scrollTarget 100 and rowHeight 32, first is 2 and last is 10. If only 8 items
                // exist, last becomes 8 and first becomes 0.
                if ((first = this.scrollTarget / this.rowHeight - 1) < 0) {
                    first = 0;
                }
                int last;
                if ((last = first + this.visibleRows + 2) > this.items.size() && (first = (last = this.items.size()) - this.visibleRows - 2) < 0) {
                    first = 0;
                }
                // The highlight is drawn inside the translation, so it scrolls with its row.
                if (this.selectedIndex >= 0) {
                    drawSelection(g, this.left + 10, this.top + 7 + this.selectedIndex * this.rowHeight, this.width - 20, this.rowHeight - 8);
                }
                for (; first < last; ++first) {
                    final Widget widget = (Widget) this.items.get(first);
                    boolean selected = false;
                    if (this.selectedIndex == first) {
                        selected = true;
                    }
                    // Layout 2 centres labels, 1 aligns them to the right edge, and 0, 3 and 4
                    // start them 12 pixels in.
                    if (this.layoutType == 2) {
                        widget.drawEntry(g, this.left + this.width / 2, this.top + 6 + this.rowHeight / 4 + first * this.rowHeight, 2, selected);
                    } else if (this.layoutType != 0 && this.layoutType != 3) {
                        if (this.layoutType == 1) {
                            widget.drawEntry(g, this.left + this.width - 6, this.top + 6 + this.rowHeight / 4 + first * this.rowHeight, 1, selected);
                        } else if (this.layoutType == 4) {
                            widget.drawEntry(g, this.left + 12, this.top + 6 + this.rowHeight / 4 + first * this.rowHeight, 0, selected);
                        }
                    } else {
                        widget.drawEntry(g, this.left + 12, this.top + 6 + this.rowHeight / 4 + first * this.rowHeight, 0, selected);
                    }
                }
                // Widgets are drawn after the translation is removed, so they do not scroll.
                GameCanvas2.resetTranslation(g);
                drawWidgets(g);
            }
        }
    }

    /** Closes the menu and clears the current pointer state. */
    public final void close() {
        // Only the menu that owns canvas control is deactivated. The pointer state is cancelled in
        // every case, so the closing gesture is not taken as a fresh tap.
        if (this == GameCanvas2.controlPanel) {
            this.active = false;
        }
        GameCanvas2.pointerTapped = false;
        GameCanvas2.pointerHandled = false;
        GameCanvas2.pointerCancelled = true;
    }

    /** Updates slide, momentum and hover state. */
    public void animate() {
        // Steps run in order: slide, momentum, spring, per-mode hover, open slide, fling decay,
        // then the queued selection.
        if (this.slideDirection > 0) {
            ++this.slideDirection;
            if (this.slideOffset < this.width) {
                this.slideOffset += this.height;
                if (this.slideOffset >= this.width) {
                    this.slideOffset = this.width;
                    this.slideDirection = 0;
                }
            }
        } else if (this.slideDirection < 0) {
            --this.slideDirection;
            if (this.slideOffset > 0) {
                this.slideOffset -= this.height;
                if (this.slideOffset <= 0) {
                    this.slideOffset = 0;
                    this.slideDirection = 0;
                    this.close();
                }
            }
        }
        // When no menu is shown, nothing past the slide runs and a queued selection waits.
        if (!MenuWindow.shown) {
            return;
        }
        if (this.momentum != 0 && !this.dragging) {
            this.scrollOffset += this.momentum / 100;
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            } else if (this.scrollOffset > this.maxScroll) {
                this.scrollOffset = this.maxScroll;
            } else {
                // scrollTarget follows only in range; at an end it is left for the spring to bring
                // back.
                this.scrollTarget = this.scrollOffset;
            }
            this.momentum = this.momentum * 9 / 10;
            if (this.momentum < 100 && this.momentum > -100) {
                this.momentum = 0;
            }
        }
        if (this.scrollTarget != this.scrollOffset && !this.dragging) {
            // The spring closes about a quarter of the gap per frame and only runs while no finger
            // is down.
            this.springForce = (this.scrollOffset - this.scrollTarget) * 4;
            this.springVelocity += this.springForce;
            this.scrollTarget += this.springVelocity >> 4;
            this.springVelocity &= 15;
        }
        if (MenuWindow.mode == 1) {
            if (this.textBlock != null) {
                this.textBlock.revealNext();
            }
            for (int i = 0; i < this.items.size(); ++i) {
                ((Widget) this.items.get(i)).updateHover();
            }
        } else if (MenuWindow.mode == 2 && !GameCanvas2.pointerDragging && this.slideOffset == 0) {
            for (int j = 0; j < this.items.size(); ++j) {
                ((Widget) this.items.get(j)).updateHoverStatus(this.scrollTarget);
            }
        }
        // animTop halves its distance to top, at least 1 pixel a frame. A gap of 40 goes 20, 10,
        // 5, 3, 2, 1, 0. The open methods here start it equal to top.
        if (this.animTop > this.top) {
            int step = (this.animTop - this.top) / 2;
            if (step <= 0) {
                step = 1;
            }
            this.animTop -= step;
        }
        if (this.flingSpeed != 0) {
            this.flingSpeed >>= 1;
            if (this.flingSpeed < 0) {
                this.flingSpeed = 0;
            }
        }
        // The selection queued by a tap or hold fires here, one frame after release.
        if (this.pendingSelect > 0) {
            --this.pendingSelect;
            if (this.pendingSelect == 0) {
                // An index outside the list, such as -1 or a tap below the last row, just
                // deactivates or closes the menu. A valid row runs its action, and a
                // non-selectable one also ends the menu.
                if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
                    final Widget widget;
                    if (!(widget = (Widget) this.items.get(this.selectedIndex)).selectable) {
                        if (this == GameCanvas2.controlPanel) {
                            this.active = false;
                        } else {
                            this.close();
                        }
                    }
                    activateItem(widget);
                    // Cooldown, cleared keys and a cancelled pointer keep the same gesture from
                    // being handled again.
                    this.cooldown = 5;
                    GameCanvas2.clearAllKeyJustPressed();
                    GameCanvas2.clearAllKeyDown();
                    GameCanvas2.pointerCancelled = true;
                    GameCanvas2.pointerTapped = false;
                } else if (this == GameCanvas2.controlPanel) {
                    this.active = false;
                } else {
                    this.close();
                }
            }
        }
        super.animateWidgets();
    }

    /** Runs a widget's action through its handler when it has no owner. */
    private static void activateItem(final Widget widget) {
        if (widget != null) {
            if (widget.owner == null && widget.handler != null) {
                widget.handler.onMouseUp(widget.actionId, widget.actionArg);
            }
            GameCanvas2.pointerTapped = false;
        }
    }

    /**
     * Turns off input and drawing for every menu and resets mode to 0. Instance fields keep their
     * values until the next open.
     */
    public static void clears() {
        MenuWindow.running = false;
        MenuWindow.shown = false;
        MenuWindow.mode = 0;
    }
}
