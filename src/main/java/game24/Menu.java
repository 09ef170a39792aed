/*
 * Runs a popup menu that opens in one of three static modes: a vertical scrolling list or
 * horizontal button strip (mode 0), a dialog with wrapped text and a button row (mode 1), and a
 * horizontally dragged panel with a slide-out state (mode 2). Each open variant calls reset31,
 * fills items, sizes and places the panel, then sets ready and calls resetState. Every frame
 * update reads keys and pointer gestures, moving scrollOffset (the scroll target), scrollPos (the
 * drawn scroll) and arming pendingSelect. animate then applies fling decay, the spring from
 * scrollPos toward scrollOffset and deferred activation, and draw paints the current mode. The
 * mode, initialized and ready flags are static, so every Menu instance shares them.
 */
package game24;

public class Menu extends InterfaceDrawer {

    /**
     * Gate for update: while false, update returns before reading any input.
     */
    public boolean active;
    public ObjectList items;
    /**
     * Index into items, or -1 when no row is highlighted; row hit tests divide a pointer offset by
     * itemHeight to get it.
     */
    public int selectedIndex;
    public int left;
    public int top;
    /**
     * Row pitch for vertical lists; in the horizontal strip it is also each button's width, since
     * widths and hit tests use it along x.
     */
    public int itemHeight;
    public int height;
    /**
     * Drawn top of the panel; animate moves it toward top by half the remaining gap each frame.
     */
    public int currentY;
    private int titleHeight;
    /**
     * Scroll target in pixels, kept within 0..maxScroll by the clamps in update, handleDrag and
     * animate.
     */
    public int scrollOffset;
    /**
     * Drawn scroll position; it trails scrollOffset through the spring in animate and may
     * overshoot the bounds while dragging.
     */
    public int scrollPos;
    private int maxScroll;
    private int bounceOffset;
    /**
     * Placement code read by layout and draw: -1 is the horizontal strip, 0 to 4 are vertical
     * placements.
     */
    private int menuType;
    public int visibleCount;

    private String title;

    private String[] textLines;
    public TextPager textArea;

    /**
     * Shared by all menus: update runs only while initialized is set, and animate and draw run
     * only while ready is set.
     */
    private static boolean initialized = false;
    private static boolean ready = false;

    /**
     * Shared mode selector (0 list, 1 text dialog, 2 dragged panel) read by update, animate and
     * draw.
     */
    private static byte mode;

    /**
     * Frame counter that update decrements once per call; tap and long-press handling set it to 5.
     */
    public byte cooldown;
    /**
     * Rebuilt by each reset31; most open variants append it to items or, in compact layout, show
     * it in the title bar as rightWidget.
     */
    public ActionButton cancelItem;

    /**
     * With dataId, sent as a message field when an item routes through onDrag cases 2 or 3.
     */
    public int soundId;
    /**
     * Message field for onDrag cases 2 and 3; in mode 1 draw also uses it with colorIndex to look
     * up the character whose name is shown.
     */
    public int dataId;
    private byte colorIndex;
    /**
     * Positive values make animate grow slideOffset, negative values shrink it and close the menu
     * once it reaches 0, and 0 means idle.
     */
    private byte dismissState;
    private int slideOffset;
    private int textScroll;
    /**
     * Set by the dialog open variant to half the width of the button row less 3, and used to
     * center that row.
     */
    private int iconWidth;
    public int width;

    /**
     * Frames the pointer has stayed down during the current drag; past a threshold a still pointer
     * counts as a long press.
     */
    private int idleCount;
    /**
     * Pointer position when the drag began; -1000 marks that the long press has already been used.
     */
    private int lastTouchY;
    /**
     * Last three pointer positions, newest at index 0, used for per-frame deltas and the fling
     * estimate.
     */
    private int[] touchHistory;
    private boolean dragging;
    /**
     * True when the touch landed while a fling was still running, so that touch only stops the
     * fling and selects nothing.
     */
    private boolean dragStarted;
    /**
     * Countdown set to 1 on a tap or held release; when animate takes it to 0 the selected item is
     * activated.
     */
    private int pendingSelect;
    /**
     * Fling speed in hundredths of a pixel per frame; animate adds flingVelocity / 100 to
     * scrollOffset.
     */
    private int flingVelocity;
    /**
     * Hold frames needed before a still pointer selects a row in vertical lists.
     */
    private int dragDelay;
    private int springForce;
    private int springVelocity;

    private int padding;

    /**
     * Gesture history holds three samples, and a long press needs more than two hold frames.
     */
    public Menu() {
        this.items = new ObjectList((byte) 0);
        this.title = "";
        this.cooldown = 0;
        this.dismissState = 0;
        this.dragDelay = 2;
        this.touchHistory = new int[3];
        this.padding = 10;
    }

    public static void enable() {
        initialized = true;
        ready = true;
    }

    /**
     * Runs the shared static setup and then sets both static flags, so a freshly loaded class
     * already accepts update and draw calls.
     */
    public static void cinitclone() {
        StaticInit.run(23);
        enable();
    }

    static {
        Static.regClass(117);
        cinitclone();
    }

    /**
     * Every open variant calls this first: it clears ready so animate and draw skip the half-built
     * menu, builds a new cancel button, drops the text pager and right widget, and empties the
     * current list.
     */
    public final void reset31() {
        cancelItem = new ActionButton(GameTexts.closeLabel, 1, this);
        ready = false;
        pendingSelect = 0;
        textArea = null;
        rightWidget = null;
        selectedIndex = 0;
        items.clear();
        slot41Widget = cancelItem;
    }

    /**
     * Opens a mode 0 menu from the given buttons: menu_level -1 builds the horizontal strip along
     * the bottom, and any other value builds a vertical list placed by layout.
     */
    public final void open(ObjectList objectList, int menu_level, String title) {
        this.reset31();
        mode = 0;
        this.title = title;

        menuType = menu_level;
        // A null or empty list returns here with ready still false and active cleared, so
        // nothing is shown.
        if (objectList != null && objectList.size() != 0) {
            // items shares the caller's list, so the cancel button appended below lands in that
            // list too and is counted by objectList.size() afterwards.
            items = objectList;
            active = true;
        } else {
            active = false;
            return;
        }

        int i;
        if (menu_level == -1) {
            // Horizontal slide-out action panel
            items.add(cancelItem);
            titleHeight = 0;
            // Each strip button is a 60 px square; labels wider than 52 px are cut to fit and
            // stored in the button's lines.
            itemHeight = 60;
            height = 60;

            // Measure label widths
            for (i = 0; i < objectList.size(); i++) {
                ActionButton widget = (ActionButton) objectList.get(i);
                if (Fonts.labelMetrics.width(widget.label) > itemHeight - 8) {
                    widget.lines = Fonts.truncator.trim(widget.label, itemHeight - 8);
                }
            }

            // Because the cancel button is already in the list, 3 buttons plus cancel give a width
            // of 4 * 60 - 1 = 239, capped at screenWidth - 2 and centered.
            width = objectList.size() * itemHeight - 1;
            if (width > GameScreen.screenWidth - 2) {
                width = GameScreen.screenWidth - 2;
            }

            left = GameScreen.centerX - width / 2;
            if (left <= 0) {
                left = 1;
            }

            top = GameScreen.screenHeight - height - (Game.rowHeight + 1);
            if (Game.compactLayout) {
                top -= 3;
            }
            top += 27;
            currentY = top;

            // Horizontal scroll range: for example 8 buttons on a 320 px wide screen give 480 -
            // 320 = 160, and a strip that fits gives 0.
            maxScroll = items.size() * itemHeight - GameScreen.screenWidth;
            if (maxScroll < 0) {
                maxScroll = 0;
            }

            scrollOffset = 0;
            scrollPos = 0;
            // Starting bounce amount that animate halves each frame: 50, 25, 12, 6, 3, 1, 0.
            bounceOffset = 50;
        } else {
            itemHeight = Game.rowHeight;
            if (Game.compactLayout) {
                itemHeight = 32;
            }

            // Division runs left to right: a 320 px high screen with 32 px rows gives 320 / 4 * 3
            // / 32 - 1 = 6 visible rows.
            visibleCount = GameScreen.screenHeight / 4 * 3 / itemHeight - 1;
            width = GameScreen.screenWidth / 3;

            if (width < Fonts.textMetrics.width(title) + 30) {
                width = Fonts.textMetrics.width(title) + 30;
            }

            titleHeight = Game.rowHeight;

            // Compute minimum width from item labels
            int minWidth = 120;
            for (int i2 = 0; i2 < items.size(); i2++) {
                int stringWidth = Fonts.textMetrics.width(((ActionButton) items.get(i2)).label) + 30;
                if (stringWidth > minWidth) {
                    minWidth = stringWidth;
                }
                ActionButton widget2 = (ActionButton) items.get(i2);
                if (widget2.iconWidth > 0 && stringWidth + widget2.iconWidth > minWidth) {
                    minWidth = stringWidth + widget2.iconWidth;
                }
            }

            if (width < minWidth) {
                width = minWidth;
            }

            if (width > GameScreen.screenWidth) {
                width = GameScreen.screenWidth;
            }

            scrollOffset = 0;
            scrollPos = 0;
            ActionButton back_btn = null;
            // In compact layout the cancel button is not a row; it is placed at the right end of
            // the title bar after layout.
            if (Game.compactLayout) {
                back_btn = cancelItem;
            } else {
                items.add(cancelItem);
            }

            // With 10 entries, 6 visible rows and 32 px rows this gives height 6 * 32 + 8 = 200
            // and maxScroll (10 - 6) * 32 = 128; shorter lists get no scroll.
            if (objectList.size() > visibleCount) {
                height = visibleCount * itemHeight + 8;
                maxScroll = (objectList.size() - visibleCount) * itemHeight;
            } else {
                height = objectList.size() * itemHeight + 8;
                maxScroll = 0;
            }

            // layout reads width and height, so it must follow their computation, and the back
            // button placement must follow layout since it uses left and top.
            layout();
            currentY = top;

            if (back_btn != null) {
                back_btn.setLabel(left + width - 11, top - titleHeight + Game.rowHeight / 2 + 1 + 3, InfoPanel.skinLeft, "");
                rightWidget = back_btn;
            }
        }

        // In touch mode the first row starts highlighted; otherwise nothing is highlighted until a
        // key moves the selection.
        if (Game.isTouchMode()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }

        ready = true;
        resetState();
        Game.setFocus(Game.focusToken);
    }

    /**
     * Opens a vertical list whose buttons route to onDrag case 2, so choosing one sends dataId,
     * soundId and the chosen index as a message.
     */
    public final void openWithIcons(ObjectList objectList, int menu_level, int soundId, int dataId, String title) {
        this.reset31();
        this.title = title;
        mode = 0;

        this.soundId = soundId;
        this.dataId = dataId;

        menuType = menu_level;
        active = true;
        items = new ObjectList();
        itemHeight = Game.rowHeight;

        if (Game.compactLayout) {
            itemHeight = 32;
        }

        visibleCount = GameScreen.screenHeight / 4 * 3 / itemHeight - 1;
        width = GameScreen.screenWidth / 3;

        titleHeight = Game.rowHeight;

        // Compute width from items with icons and models
        int minWidth = 120;
        // The title needs its width plus 45 px, and the final width is the widest need without the
        // screenWidth / 3 floor used by open.
        if (120 < Fonts.textMetrics.width(title) + 45) {
            minWidth = Fonts.textMetrics.width(title) + 45;
        }

        for (int i = 0; i < objectList.size(); i++) {
            ActionButton widget = (ActionButton) objectList.get(i);
            widget.actionType = 2;
            widget.action = this;
            // A row needs its label width plus 30, plus the icon width when an icon is set, plus
            // 20 when a model is set.
            int stringWidth = Fonts.textMetrics.width(widget.label) + 30;
            if (widget.icon != null) {
                stringWidth += widget.icon.width;
            }
            if (widget.model != null) {
                stringWidth += 20;
            }
            if (stringWidth > minWidth) {
                minWidth = stringWidth;
            }
        }

        items = objectList;
        ActionButton back_btn = null;
        if (Game.compactLayout) {
            back_btn = cancelItem;
        } else {
            items.add(cancelItem);
        }

        width = minWidth;
        if (width > GameScreen.screenWidth) {
            width = GameScreen.screenWidth;
        }

        if (items.size() > visibleCount) {
            height = visibleCount * itemHeight + 8;
            maxScroll = (items.size() - visibleCount) * itemHeight;
        } else {
            height = items.size() * itemHeight + 8;
            maxScroll = 0;
        }

        scrollOffset = 0;
        scrollPos = 0;
        layout();
        currentY = top;

        if (back_btn != null) {
            back_btn.setLabel(left + width - 8, top - titleHeight + Game.rowHeight / 2 + 1 + 3, InfoPanel.skinLeft, "");
            rightWidget = back_btn;
        }

        if (Game.isTouchMode()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }

        ready = true;
        resetState();
        Game.setFocus(Game.focusToken);
    }

    /**
     * Reuses the height and itemHeight already held by this menu, so itemHeight must be non-zero;
     * it adds no cancel button and does not move focus.
     */
    public final void openList(ObjectList objectList) {
        this.reset31();
        mode = 0;
        selectedIndex = 0;
        items = objectList;
        active = true;
        titleHeight = Game.rowHeight;
        visibleCount = height / itemHeight;
        scrollOffset = 0;
        scrollPos = 0;

        if (visibleCount - 1 < objectList.size()) {
            // Pixel-based range: 12 rows of 32 px in a 200 px panel give 384 - 200 = 184, and any
            // negative result is clamped to 0 below.
            maxScroll = objectList.size() * itemHeight - height;
        } else {
            maxScroll = 0;
        }

        if (maxScroll < 0) {
            maxScroll = 0;
        }

        if (Game.isTouchMode()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }

        ready = true;
        resetState();
    }

    /**
     * Opens a mode 1 dialog showing title as wrapped text above the given buttons; objectList must
     * be non-null here.
     */
    public final void openTextSimple(ObjectList objectList, String title, int dataId, byte color) {
        this.reset31();
        mode = 1;
        this.title = title;
        this.dataId = dataId;
        colorIndex = color;
        textScroll = 0;

        if (objectList.size() == 0) {
            items = new ObjectList();
        } else {
            items = objectList;
        }

        active = true;
        itemHeight = Game.rowHeight;

        if (Game.compactLayout) {
            itemHeight = 32;
        }

        visibleCount = 0;
        // Dialog width is the screen width less 10, capped at 300.
        width = GameScreen.screenWidth - 10;

        if (width > 300) {
            width = 300;
        }

        textLines = Fonts.FontRenderer.wrap(title, width - 20);
        titleHeight = Game.rowHeight;

        scrollOffset = 0;
        scrollPos = 0;

        // The wrapped text counts as at least 3 lines, so with 2 lines, 12 px lineHeight and a 30
        // px default button height the panel is (3 + 2) * 12 + 15 = 75 px high.
        int text_lines = textLines.length;
        if (text_lines < 3) {
            text_lines = 3;
        }
        height = (text_lines + 2) * Game.lineHeight + ActionButton.defaultHeight / 2;
        maxScroll = 0;

        left = GameScreen.centerX - width / 2;
        top = GameScreen.screenHeight - height - 10;
        currentY = top;

        textArea = new TextPager();
        textArea.start(title, left + 10, top + 10 + Game.lineHeight, width - 20, Fonts.bodyFont);

        for (int i = 0; i < objectList.size(); i++) {
            ActionButton btn = (ActionButton) objectList.get(i);
            // Every button goes to the same point at the lower right corner and gets the whole
            // panel as its area.
            btn.setLabel(left + width - ActionButton.defaultWidth / 2, top + height - ActionButton.defaultHeight / 2, null, btn.label);
            btn.setArea(left, top, width, height);
            btn.setBlinking();
        }

        if (Game.isTouchMode()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }

        ready = true;
        resetState();
        Game.setFocus(Game.focusToken);
    }

    /**
     * Dialog variant with a centered button row: scrollOffset here is the starting text scroll for
     * the pager, not the list scroll field, which is reset to 0.
     */
    public final void open(ObjectList objectList, String title, int dataId, byte colorIndex, boolean richText, int scrollOffset, boolean linkActions) {
        this.reset31();
        mode = 1;
        this.title = title;
        this.dataId = dataId;
        this.colorIndex = colorIndex;
        textScroll = scrollOffset;

        if (objectList == null || objectList.size() == 0) {
            items = new ObjectList();
        } else {
            items = objectList;
        }

        for (int i = 0; i < items.size(); i++) {
            ActionButton btn = (ActionButton) items.get(i);
            if (!richText) {
                btn.loadLines();
            }
            // Linked buttons route to onDrag case 3 with their own index as param, so the message
            // carries the button's position; the cancel button is appended later and is not
            // linked.
            if (linkActions) {
                btn.actionType = 3;
                btn.actionParam = i;
                btn.action = this;
            }
            if (i == 0 && !Game.compactLayout) {
                btn.hovered = true;
            }
        }

        active = true;
        itemHeight = Game.rowHeight;

        if (Game.compactLayout) {
            itemHeight = 32;
        }

        visibleCount = 0;
        width = GameScreen.screenWidth - 10;

        if (width > 300) {
            width = 300;
        }

        textLines = Fonts.FontRenderer.wrap(title, width - 20);
        titleHeight = Game.rowHeight;

        this.scrollOffset = 0;
        scrollPos = 0;

        int text_lines = textLines.length;
        ActionButton cancel = cancelItem;
        if (!richText) {
            cancel.loadLines();
        }
        items.add(cancel);

        // Unlike openTextSimple there is no 3-line minimum: the height is the wrapped lines plus
        // two, then one button line plus 5 px.
        height = (text_lines + 2) * Game.lineHeight + ActionButton.lineHeight + 5;
        maxScroll = 0;

        left = GameScreen.centerX - width / 2;
        top = GameScreen.screenHeight - height - 10;
        currentY = top;

        textArea = new TextPager();
        textArea.start(title, left + 10, top + 10 + Game.lineHeight, width - 20, Fonts.bodyFont);

        int btnHeight = ActionButton.lineHeight;
        int itemCount = items.size();
        // Row centering: with a 60 px default width and two buttons, half-pitch total is 2 * 33 =
        // 66 and iconWidth 63; on a 300 px panel at left 10 the centers fall at 127 and 193, whose
        // midpoint 160 is the panel center.
        int totalButtonWidth = itemCount * ((ActionButton.defaultWidth + 6) / 2);
        iconWidth = totalButtonWidth - 3;

        for (int i2 = 0; i2 < itemCount; i2++) {
            ActionButton btn2 = (ActionButton) items.get(i2);
            btn2.setLabel(left + ActionButton.defaultWidth / 2 + width / 2 - iconWidth + i2 * (ActionButton.defaultWidth + 6), top + height - btnHeight / 2 - 5, null, btn2.label);
            if (Game.isTouchMode() && i2 == 0) {
                btn2.hovered = true;
            }
        }

        if (Game.isTouchMode()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }

        ready = true;
        resetState();
        Game.setFocus(Game.focusToken);
    }

    /**
     * Runs the entry's action only for buttons with no parent and an action set, but any non-null
     * entry clears the global menuOpen flag.
     */
    private static void activateItem(ActionButton entry) {
        if (entry != null) {
            if (entry.parent == null && entry.action != null) {
                entry.action.onDrag(entry.actionType, entry.actionParam);
            }
            Game.menuOpen = false;
        }
    }

    /**
     * Clears gesture and fling state and the dismiss slide so nothing from an earlier touch
     * carries into the new menu, then resets the game session's world if one exists.
     */
    public final void resetState() {
        for (int i = 0; i < touchHistory.length; i++) {
            touchHistory[i] = 0;
        }
        idleCount = 0;
        lastTouchY = 0;
        dragging = false;
        dragStarted = false;
        pendingSelect = 0;
        flingVelocity = 0;
        dismissState = 0;
        if (GameScene.session != null) {
            GameScene.session.resetWorld();
        }
    }

    /**
     * Places the vertical list: 0 at the bottom left, 1 at the bottom right, 2 and 4 centered, 3
     * at the top left; other values keep the current left and top. In compact layout the bottom
     * placements move down by one row.
     */
    private void layout() {
        switch (menuType) {
            case 0:
                left = 2;
                top = GameScreen.screenHeight - Game.rowHeight - height - 2;
                if (Game.compactLayout) {
                    top += Game.rowHeight;
                }
                break;
            case 1:
                left = GameScreen.screenWidth - width - 2;
                top = GameScreen.screenHeight - Game.rowHeight - height - 2;
                if (Game.compactLayout) {
                    top += Game.rowHeight;
                }
                break;
            case 2:
            case 4:
                left = GameScreen.centerX - width / 2;
                top = GameScreen.screenHeight / 2 - height / 2 - 2 + itemHeight / 2 + 6 - Game.rowHeight / 2;
                break;
            case 3:
                left = 2;
                top = 2;
                break;
        }
    }

    @Override
    public void onDrag(int action, int param) {
        switch (action) {
            case 0: {
                // Case 0 activates the highlighted row; the menu stays active when that row is
                // greyed, but the row's action is still attempted.
                ActionButton btn = (ActionButton) items.get(selectedIndex);
                if (!btn.greyed) {
                    active = false;
                }
                Menu.activateItem(btn);
                break;
            }
            case 1:
                close();
                break;
            case 2:
                MessageSender.getInstance().sendShortBytePair((short) dataId, (byte) soundId, (byte) selectedIndex);
                active = false;
                Game.menuOpen = false;
                break;
            case 3:
                MessageSender.getInstance().sendShortBytePair((short) dataId, (byte) soundId, (byte) param);
                active = false;
                Game.menuOpen = false;
                break;
        }
        // Each case falls through to the base handler, including unmatched action codes.
        super.onDrag(action, param);
    }

    /**
     * Per-frame input step: nothing happens until the class is initialized and this menu is
     * active.
     */
    public void update() {
        if (!initialized) {
            return;
        }
        if (!active) {
            return;
        }
        if (cooldown > 0) {
            cooldown--;
        }
        int deltaY = 0;

        if (mode == 1) {
            int prevSelected = selectedIndex;
            // Key codes 0 or 1 move the dialog selection back and 2 or 3 move it forward;
            // clampIndex then bounds it to the item range.
            if (Game.isKeyPressed(0) || Game.isKeyPressed(1)) {
                selectedIndex--;
                Game.clearKey(0);
                Game.clearKey(1);
            } else if (Game.isKeyPressed(2) || Game.isKeyPressed(3)) {
                selectedIndex++;
                Game.clearKey(2);
                Game.clearKey(3);
            }
            selectedIndex = InterfaceDrawer.clampIndex(selectedIndex, items.size() - 1, false);
            // In touch mode hover follows the selection so exactly one dialog button is lit after
            // a move.
            if (prevSelected != selectedIndex && Game.isTouchMode()) {
                for (int j = 0; j < items.size(); j++) {
                    ActionButton itemBtn = (ActionButton) items.get(j);
                    if (j == selectedIndex) {
                        itemBtn.hovered = true;
                    } else {
                        itemBtn.hovered = false;
                    }
                }
            }
            if (Game.keyHeld[5]) {
                Game.consumeKey(5);
                if (selectedIndex < items.size() && selectedIndex >= 0) {
                    ((ActionButton) items.get(selectedIndex)).activate();
                }
            }
        } else if (mode == 0) {
            // The horizontal strip steps with key codes 0 and 2 and the vertical list with 1 and
            // 3; both wrap from one end to the other.
            if (menuType == -1) {
                if (Game.isKeyPressed(0)) {
                    deltaY = 1;
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = items.size() - 1;
                    }
                    Game.clearKey(0);
                } else if (Game.isKeyPressed(2)) {
                    deltaY = 1;
                    selectedIndex++;
                    if (selectedIndex > items.size() - 1) {
                        selectedIndex = 0;
                    }
                    Game.clearKey(2);
                }
            } else if (Game.isKeyPressed(1)) {
                deltaY = 1;
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = items.size() - 1;
                }
                Game.clearKey(1);
            } else if (Game.isKeyPressed(3)) {
                deltaY = 1;
                selectedIndex++;
                if (selectedIndex > items.size() - 1) {
                    selectedIndex = 0;
                }
                Game.clearKey(3);
            }
        }
        // deltaY only flags that a key moved the selection, and the view then centers on it: row 5
        // with 32 px rows in a 200 px panel gives 6 * 32 - 100 = 92, clamped to 0..maxScroll.
        if (deltaY != 0) {
            if (menuType == -1) {
                scrollOffset = selectedIndex * itemHeight + itemHeight - GameScreen.screenWidth / 2;
            } else {
                scrollOffset = (selectedIndex + 1) * itemHeight - height / 2;
            }
            if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            }
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
            // At the first or last row the drawn position jumps straight to the target, so
            // wrapping around skips the spring animation across the whole list.
            if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
                scrollPos = scrollOffset;
            }
        }
        if (mode == 0) {
            if (menuType == -1) {
                handleDrag();
            } else {
                // Key codes 5 and 12 confirm the same way: pending input is cleared, the menu
                // closes unless the row is greyed, and the row is activated.
                if (Game.keyPressed[5] && selectedIndex >= 0) {
                    Game.clearKeyHeld();
                    Game.clearKeyPresses();
                    ActionButton selectedBtn = (ActionButton) items.get(selectedIndex);
                    if (!selectedBtn.greyed) {
                        close();
                    }
                    Menu.activateItem(selectedBtn);
                } else if (Game.keyPressed[12] && selectedIndex >= 0) {
                    Game.clearKeyHeld();
                    Game.clearKeyPresses();
                    ActionButton selectedBtn2 = (ActionButton) items.get(selectedIndex);
                    if (!selectedBtn2.greyed) {
                        close();
                    }
                    Menu.activateItem(selectedBtn2);
                }
                if (Game.pointerDown) {
                    // A press inside the panel starts a drag and seeds all history slots with the
                    // pointer's y, so the first delta is 0.
                    if (!dragging && Game.pointerInside(left, top, width, height)) {
                        for (int j2 = 0; j2 < touchHistory.length; j2++) {
                            touchHistory[j2] = Game.pointerY;
                        }
                        lastTouchY = Game.pointerY;
                        dragging = true;
                        dragStarted = flingVelocity != 0;
                        flingVelocity = 0;
                    } else if (dragging) {
                        idleCount++;
                        // A pointer held still past dragDelay frames selects the row beneath it:
                        // scrollOffset 64 with the pointer 40 px below top and 32 px rows gives
                        // (64 + 40) / 32 = 3.
                        if (idleCount > dragDelay && lastTouchY == Game.pointerY && !dragStarted) {
                            lastTouchY = -1000;
                            selectedIndex = (scrollOffset + Game.pointerY - top) / itemHeight;
                        }
                        int jz = Game.pointerY - touchHistory[0];
                        // Any movement cancels a highlighted row, so a drag never ends by
                        // activating one.
                        if (jz != 0 && selectedIndex != -1) {
                            selectedIndex = -1;
                        }
                        for (int i3 = touchHistory.length - 1; i3 > 0; i3--) {
                            touchHistory[i3] = touchHistory[i3 - 1];
                        }
                        touchHistory[0] = Game.pointerY;
                        scrollOffset -= jz;
                        if (scrollOffset < 0) {
                            scrollOffset = 0;
                        }
                        if (scrollOffset > maxScroll) {
                            scrollOffset = maxScroll;
                        }
                        // Past either bound the drawn list follows the finger at half speed, while
                        // scrollOffset stays clamped so the spring pulls it back after release.
                        if (scrollPos < 0 || scrollPos > maxScroll) {
                            jz /= 2;
                        }
                        scrollPos -= jz;
                    }
                }
                if (Game.dragEnded && dragging) {
                    int jz2 = Game.pointerY - touchHistory[0];
                    Game.dragEnded = false;
                    // A release with under 20 px of movement, both in the last frame and since the
                    // press, is a tap: it selects the row under the pointer and arms pendingSelect
                    // for animate.
                    if (MathUtil.abs(jz2) < 20 && MathUtil.abs(Game.pointerY - lastTouchY) < 20 && !dragStarted
                            && Game.menuOpen) {
                        flingVelocity = 0;
                        scrollOffset = scrollPos;
                        lastTouchY = -1000;
                        selectedIndex = (scrollOffset + Game.pointerY - top) / itemHeight;
                        idleCount = 0;
                        pendingSelect = 1;
                    } else if (selectedIndex != -1 && idleCount > dragDelay) {
                        idleCount = 0;
                        pendingSelect = 1;
                    } else if (selectedIndex == -1 && !dragStarted) {
                        cooldown = 0;
                        if (scrollPos < 0) {
                            scrollOffset = 0;
                        } else if (scrollPos > maxScroll) {
                            scrollOffset = maxScroll;
                        } else {
                            // The sum reduces to pointerY - touchHistory[2]; anything within 10 px
                            // gives no fling and anything beyond gives a fixed speed, so a 25 px
                            // downward swipe sets flingVelocity to -1000 (10 px per frame back
                            // toward the start).
                            int flingSpeed = Game.pointerY - touchHistory[0] + (touchHistory[0] - touchHistory[1]) + (touchHistory[1] - touchHistory[2]);
                            int flingClamped;
                            if (flingSpeed > 10) {
                                flingClamped = 10;
                            } else if (flingSpeed < -10) {
                                flingClamped = -10;
                            } else {
                                flingClamped = 0;
                            }
                            flingVelocity = -flingClamped * 100;
                        }
                    }
                    dragging = false;
                    idleCount = 0;
                }
                // Keeps the cooldown at 5 while a row is highlighted under a held pointer.
                if (selectedIndex != -1 && Game.pointerDown && !Game.paused) {
                    cooldown = 5;
                }
                if (Game.pointerReleased && dragging) {
                    dragging = false;
                }
            }
            // A pointer outside the panel, with a 5 px margin that includes the title row, closes
            // the active menu.
            if (Game.menuOpen && Game.activeMenu == this && !Game.pointerInBounds(left - 5, currentY - 5 - titleHeight, width + 10, height + 10 + titleHeight)) {
                close();
            }
        } else if (mode == 2) {
            handleDrag();
            // In mode 2 a pointer outside the panel starts the slide-back in animate, which closes
            // the menu when it finishes.
            if (Game.menuOpen && !Game.pointerInBounds(left - 5, top - 5, width + 10, height + 10)) {
                dismissState = -1;
            }
        }
        super.activateSlot();
        activateHotkey();
    }

    /**
     * Horizontal counterpart of the vertical gesture code: it tracks Game.dragPosition against
     * left, uses a fixed 5-frame long press, and does not check Game.menuOpen for taps.
     */
    private void handleDrag() {
        int jz3;
        if (Game.pointerDown) {
            if (!dragging && Game.pointerInside(left, top, width, height)) {
                for (int i4 = 0; i4 < touchHistory.length; i4++) {
                    touchHistory[i4] = Game.dragPosition;
                }
                lastTouchY = Game.dragPosition;
                dragging = true;
                dragStarted = flingVelocity != 0;
                flingVelocity = 0;
            } else if (dragging) {
                idleCount++;
                if (idleCount > 5 && lastTouchY == Game.dragPosition && !dragStarted) {
                    lastTouchY = -1000;
                    selectedIndex = (scrollOffset + Game.dragPosition - left) / itemHeight;
                }
                jz3 = Game.dragPosition - touchHistory[0];
                if (jz3 != 0 && selectedIndex != -1) {
                    selectedIndex = -1;
                }
                for (int i5 = touchHistory.length - 1; i5 > 0; i5--) {
                    touchHistory[i5] = touchHistory[i5 - 1];
                }
                touchHistory[0] = Game.dragPosition;
                scrollOffset -= jz3;
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                if (scrollOffset > maxScroll) {
                    scrollOffset = maxScroll;
                }
                if (scrollPos < 0 || scrollPos > maxScroll) {
                    jz3 /= 2;
                }
                scrollPos -= jz3;
            }
        }
        if (Game.dragEnded && dragging) {
            int jz4 = Game.dragPosition - touchHistory[0];
            Game.dragEnded = false;
            if (MathUtil.abs(jz4) < 20 && MathUtil.abs(Game.dragPosition - lastTouchY) < 20 && !dragStarted) {
                flingVelocity = 0;
                scrollOffset = scrollPos;
                lastTouchY = -1000;
                selectedIndex = (scrollOffset + Game.dragPosition - left) / itemHeight;
                idleCount = 0;
                pendingSelect = 1;
            } else if (selectedIndex != -1 && idleCount > 5) {
                idleCount = 0;
                pendingSelect = 1;
            } else if (selectedIndex == -1 && !dragStarted) {
                if (scrollPos < 0) {
                    scrollOffset = 0;
                } else if (scrollPos > maxScroll) {
                    scrollOffset = maxScroll;
                } else {
                    // Same estimate as in update: the total move over three frames, turned into a
                    // fixed 10 px per frame fling only when it exceeds 10 px.
                    int flingSpeed2 = Game.dragPosition - touchHistory[0] + (touchHistory[0] - touchHistory[1]) + (touchHistory[1] - touchHistory[2]);
                    int flingClamped2;
                    if (flingSpeed2 > 10) {
                        flingClamped2 = 10;
                    } else if (flingSpeed2 < -10) {
                        flingClamped2 = -10;
                    } else {
                        flingClamped2 = 0;
                    }
                    flingVelocity = -flingClamped2 * 100;
                }
            }
            dragging = false;
            idleCount = 0;
            Game.dragEnded = false;
        }
        if (Game.pointerReleased && dragging) {
            dragging = false;
        }
    }

    /**
     * Clears active only when this is the game's active menu, but always clears the shared menu
     * and drag flags and asks the game to close.
     */
    public final void close() {
        if (this == Game.activeMenu) {
            active = false;
        }
        Game.menuOpen = false;
        Game.dragEnded = false;
        Game.closeRequested = true;
    }

    /**
     * Per-frame animation step; the dismiss slide runs even before ready, while everything below
     * needs ready set.
     */
    public void animate() {
        if (dismissState > 0) {
            dismissState++;
            if (slideOffset < width) {
                // The slide moves by height per frame: a 300 px wide, 60 px high panel reaches
                // full width in 5 frames.
                slideOffset += height;
                if (slideOffset >= width) {
                    slideOffset = width;
                    dismissState = 0;
                }
            }
        } else if (dismissState < 0) {
            dismissState--;
            if (slideOffset > 0) {
                slideOffset -= height;
                if (slideOffset <= 0) {
                    slideOffset = 0;
                    dismissState = 0;
                    close();
                }
            }
        }

        if (!ready) {
            return;
        }

        if (flingVelocity != 0 && !this.dragging) {
            // A fling moves one hundredth of its velocity per frame and decays by 9/10: -1000
            // moves -10, then -9 and -8, stopping once below 1 px. At a bound only scrollOffset is
            // clamped, and the spring below brings scrollPos there.
            this.scrollOffset += this.flingVelocity / 100;
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            } else if (this.scrollOffset > this.maxScroll) {
                this.scrollOffset = this.maxScroll;
            } else {
                this.scrollPos = this.scrollOffset;
            }
            this.flingVelocity = this.flingVelocity * 9 / 10;
            if (this.flingVelocity < 100 && this.flingVelocity > -100) {
                this.flingVelocity = 0;
            }
        }
        // Scroll spring animation
        if (this.scrollPos != this.scrollOffset && !this.dragging) {
            // The spring moves scrollPos by about a quarter of the gap per frame: a 64 px gap
            // gives force 256 and a 16 px step. The &15 keeps the low bits as a carry, so a 1 px
            // gap still closes within four frames; for negative values >>4 rounds down and the
            // mask keeps a non-negative remainder.
            this.springForce = this.scrollOffset - this.scrollPos << 2;
            this.springVelocity += this.springForce;
            this.scrollPos += this.springVelocity >> 4;
            this.springVelocity &= 15;
        }

        if (mode == 1) {
            if (textArea != null) {
                textArea.tick();
            }
            for (int i = 0; i < items.size(); i++) {
                ((ActionButton) items.get(i)).updateInput();
            }
        } else if (mode == 2) {
            // Mode 2 buttons track the drawn scroll only while the game is not paused and no slide
            // is running.
            if (!Game.paused && dismissState == 0) {
                for (int j = 0; j < items.size(); j++) {
                    ((ActionButton) items.get(j)).updateHoverOffset(scrollPos);
                }
            }
        }

        // Slide animation
        if (currentY > top) {
            // Halving the gap with a 1 px minimum: a 40 px gap closes as 20, 10, 5, 3, 2, 1, 0.
            int pad = currentY - top >> 1;
            if (pad <= 0) {
                pad = 1;
            }
            currentY -= pad;
        }

        // Bounce decay
        if (bounceOffset != 0) {
            bounceOffset >>= 1;
            if (bounceOffset < 0) {
                bounceOffset = 0;
            }
        }

        // Deferred item selection (pending select after drag)
        if (pendingSelect > 0) {
            pendingSelect--;
            if (pendingSelect == 0) {
                if (selectedIndex >= 0 && selectedIndex < items.size()) {
                    ActionButton activeBtn = (ActionButton) items.get(selectedIndex);
                    if (!activeBtn.greyed) {
                        if (this == Game.activeMenu) {
                            active = false;
                        } else {
                            close();
                        }
                    }
                    Menu.activateItem(activeBtn);
                    cooldown = 5;
                    Game.clearKeyHeld();
                    Game.clearKeyPresses();
                    Game.closeRequested = true;
                    Game.menuOpen = false;
                } else if (this == Game.activeMenu) {
                    active = false;
                } else {
                    close();
                }
            }
        }

        super.drawArrows();
    }

    /**
     * Paints the overlay first, then the panel for the current mode once ready is set.
     */
    public void draw(Painter painter) {
        int x2;
        int yPos;

        Game.drawOverlay(painter);

        if (!ready) {
            return;
        }
        if (mode == 1) {
            // Dialog panel with speaker name
            Painter painter2 = painter;
            // Text and name use top while the frame uses currentY, so only the frame follows the
            // slide animation.
            x2 = this.left + 6;
            yPos = this.top + 8;
            InterfaceDrawer.drawSlotFrame(painter2, this.left, this.currentY, this.width, this.height, (byte) 2, 4);
            CharacterInfo character_ent;
            // Without a matching character the dialog shows only its frame, with no name, text or
            // buttons.
            if ((character_ent = CharacterInfo.lookup(this.dataId, this.colorIndex)) == null) {
                return;
            }
            InterfaceDrawer.drawShadowedText(painter2, character_ent.name, x2 + 10, yPos, 0);
            if (this.textArea != null) {
                this.textArea.paint(painter2, this.textScroll);
            }
            Game.drawOverlay(painter2);
            for (int i2 = 0; i2 < this.items.size(); i2++) {
                ActionButton entry = (ActionButton) this.items.get(i2);
                entry.drawAt(painter2, entry.posX, entry.posY);
            }
            return;
        } else if (mode == 0) {
            // Standard list menu
            drawPanelBorder(painter, left - padding, currentY - Game.rowHeight, width + (padding << 1), height + Game.rowHeight + padding);
            painter.setColor(-805042);
            painter.fillRoundRect(left + padding, currentY - Game.rowHeight + padding / 2 + 3, width - (padding << 1), 16);
            InterfaceDrawer.drawOutlinedText(painter, title, left + width / 2, currentY - titleHeight + Game.rowHeight / 4 + 1 + 3, 2, 6, 5);
            if (!initialized) {
                return;
            }
            // The horizontal strip gets only the frame and title here.
            if (menuType != -1) {

                int clipX = left + 3;
                int clipY = top + 3;
                int clipW = width - 6;
                int clipH = height - 6;
                // Rows are drawn at fixed list coordinates inside the clipped inner area, and
                // translating by -scrollPos scrolls them.
                painter.setClip(clipX, clipY, clipW, clipH);
                painter.translate(0, -scrollPos);
                painter.setColor(InterfaceDrawer.colorList[4]);
                if (menuType == 2 || menuType == 4 || menuType == 0) {
                    // Separators sit between rows, so a list of n items gets n - 1 of them.
                    for (int i3 = 0; i3 < items.size() - 1; i3++) {
                        painter.setColor(InterfaceDrawer.colorList[4]);
                        painter.fillRect(left + 8, top + 3 + itemHeight + i3 * itemHeight - 1, width - 16, 2);
                        painter.fillRect(left + 8 + 1, top + 3 + itemHeight + i3 * itemHeight - 2, width - 16 - 2, 4);
                    }
                }
                // Visible item range
                int startIdx = scrollPos / itemHeight - 1;
                if (startIdx < 0) {
                    startIdx = 0;
                }
                int endIdx = startIdx + visibleCount + 2;
                if (endIdx > items.size()) {
                    endIdx = items.size();
                    startIdx = endIdx - visibleCount - 2;
                    if (startIdx < 0) {
                        startIdx = 0;
                    }
                }
                if (selectedIndex >= 0) {
                    fillBox(painter, left + 10, top + 7 + selectedIndex * itemHeight, width - 20, itemHeight - 8);
                }
                // Draw visible items
                for (int j = startIdx; j < endIdx; j++) {
                    ActionButton item = (ActionButton) items.get(j);
                    boolean isSelected = false;
                    if (selectedIndex == j) {
                        isSelected = true;
                    }
                    // Alignment code 2 centers text on the panel, 0 left-aligns it 12 px in, and 1
                    // anchors it 6 px from the right edge.
                    if (menuType == 2) {
                        item.drawText(painter, left + width / 2, top + 6 + itemHeight / 4 + j * itemHeight, 2, isSelected);
                    } else if (menuType == 0 || menuType == 3) {
                        item.drawText(painter, left + 12, top + 6 + itemHeight / 4 + j * itemHeight, 0, isSelected);
                    } else if (menuType == 1) {
                        item.drawText(painter, left + width - 6, top + 6 + itemHeight / 4 + j * itemHeight, 1, isSelected);
                    } else if (menuType == 4) {
                        item.drawText(painter, left + 12, top + 6 + itemHeight / 4 + j * itemHeight, 0, isSelected);
                    }
                }

                Game.drawOverlay(painter);
                drawWidgetsAt(painter);
            }
        }
    }

    /**
     * Turns off every menu: update, animate and draw stay idle. The open variants set only ready,
     * so update stays idle until enable runs again.
     */
    public static void clears() {
        initialized = false;
        ready = false;
        mode = 0;
    }
}
