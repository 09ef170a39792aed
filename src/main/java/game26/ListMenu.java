/*
 * Runs a pop-up menu of ActionButton items in one of several modes: a scrolling list (mode 0), a
 * text dialog with a row of buttons (mode 1), and a horizontal drag path (mode 2). Each open
 * method first calls reset, then measures labels with the fonts to size the box, places it from
 * the screen size and layout code, sets up the cancel button and ends with resetInput. Each frame,
 * update3 turns keys and pointer drags into a selection and a scroll target, animate eases the
 * shown scroll and fires a pending pick, and paint draws the frame and the rows in view. A pick
 * goes through activateItem to onRelease, which closes the menu or sends the command through
 * PacketSender2. The static enabled, visible and mode flags are shared by every instance.
 */
package game26;

public class ListMenu extends InterfaceDrawer {

    /**
     * Gates update3; cleared when a non-selectable item is picked, when close runs while this is
     * PirateGame.currentMenu, or after a command is sent.
     */
    public boolean active;
    public ObjectList items;
    /**
     * Row or column of the highlighted item; -1 means none, which is the start value under pointer
     * input, while key navigation starts at 0.
     */
    public int selectedIndex;
    /**
     * Top-left of the row area; the title bar is drawn above originY by titleOffset.
     */
    public int originX;
    public int originY;
    /**
     * Pixel size of one row, or of one square column in the horizontal layout -1.
     */
    public int rowHeight;
    public int height;
    /**
     * Drawn top of the box; animate moves it toward originY by halving the gap, and every open
     * method sets it equal to originY.
     */
    public int baseY;
    private int titleOffset;
    /**
     * Scroll target in pixels, kept within 0..maxScroll.
     */
    public int scrollOffset;
    /**
     * Scroll actually drawn; during a drag it may pass either end at half speed, and animate pulls
     * it back toward scrollOffset.
     */
    public int smoothScroll;
    private int maxScroll;
    /**
     * Set to 50 for the horizontal layout and halved every animate call: 50, 25, 12, 6, 3, 1, 0.
     */
    private int flingDecay;
    /**
     * Placement code: -1 horizontal strip, 0 bottom-left, 1 bottom-right, 2 and 4 centred, 3
     * top-left.
     */
    private int layout;
    public int visibleRows;
    private String title;
    private String[] wrappedLines;
    public TextPager bodyText;
    private static boolean enabled;
    private static boolean visible;
    /**
     * 0 for lists, 1 for message and prompt dialogs, 2 for the horizontal drag path; update3,
     * paint and animate branch on it.
     */
    private static byte mode;
    /**
     * Counts down once per update3 frame; set to 5 after a tap on a selected row and after a
     * pending pick fires.
     */
    public byte cooldown;
    public ActionButton cancelItem;
    public int commandA;
    public int commandId;
    /**
     * Paired with commandId in paint to look up the Character2 whose name heads a dialog.
     */
    private byte commandParam;
    /**
     * Positive values run the slide-in step in animate, negative ones the slide-out that ends in
     * close; 0 means idle.
     */
    private byte closeState;
    private int slideOffset;
    private int textScroll;
    private int itemSpacing;
    public int width;
    /**
     * Frames the pointer has been held in the current drag; past the threshold, a still pointer
     * selects the row under it.
     */
    private int frameCount;
    /**
     * Pointer coordinate at press time; -1000 marks that a selection has already been taken from
     * this press.
     */
    private int lastPointer;
    /**
     * Last three pointer samples, newest at index 0, used for the per-frame scroll delta and the
     * fling speed.
     */
    private int[] pointerHistory;
    private boolean dragging;
    /**
     * True when a press lands while a fling is still moving; such a press stops the fling but
     * never selects a row.
     */
    private boolean flicked;
    /**
     * Countdown; when animate brings it from 1 to 0, the selected item is activated, which delays
     * the pick by one frame.
     */
    private int snapPending;
    /**
     * Fling speed in hundredths of a pixel per frame, so 1000 scrolls 10 pixels per frame.
     */
    private int velocity;
    private int dragThreshold;
    private int springForce;
    /**
     * Keeps only the low four bits between frames, the fractional part of the spring step.
     */
    private int springVelocity;
    private int margin;

    static {
        // Runs once at class load; cinitclone ends by setting enabled and visible, so menus update
        // and paint from the start.
        Static.regClass(117);
        cinitclone();
    }

    public static void enableStatics() {
        enabled = true;
        visible = true;
    }
    public static void cinitclone() {
        Loader.addValue(23);
        enableStatics();
    }

    /**
     * Drag threshold is 2 frames and the side margin 10 pixels; items starts as an empty list so
     * reset can clear it before any open call.
     */
    public ListMenu() {
        cooldown = 0;
        title = "";
        pointerHistory = new int[3];
        dragThreshold = 2;
        margin = 10;
        items = new ObjectList((byte) 0);
    }

    /**
     * Called first by every open method, so selection, body text and the right panel never carry
     * over from an earlier opening. A new cancel button is built each time and made the side
     * panel; clearing items empties whatever list the menu last held, which may be the caller's
     * own list.
     */
    public final void reset() {
        cancelItem = new ActionButton(Strings.closeLabel, 1, this);
        visible = false;
        snapPending = 0;
        bodyText = null;
        rightPanel = null;
        selectedIndex = 0;
        items.clear();
        sidePanel = cancelItem;
    }

    /**
     * Opens a list in mode 0; a null or empty list leaves the menu inactive and hidden. Layout -1
     * builds a strip of 60-pixel square columns along the bottom with the cancel button at its
     * end; other layouts build a vertical list whose width fits the title and widest label.
     */
    public final void openList(ObjectList list, int layoutMode, String titleText) {
        reset();
        mode = 0;
        title = titleText;
        layout = layoutMode;
        if (list == null || list.size() == 0) {
            active = false;
            return;
        }
        items = list;
        active = true;
        if (layoutMode == -1) {
            items.add(cancelItem);
            titleOffset = 0;
            rowHeight = 60;
            height = 60;
            for (int index = 0; index < items.size(); index++) {
                ActionButton button = (ActionButton)items.get(index);
                // Labels wider than rowHeight - 8, which is 52 pixels here, get wrapped lines from
                // the wrap font.
                if (Fonts.iconFont.stringWidth(button.label) > rowHeight - 8) {
                    button.labelLines = Fonts.iconWrapFont.wrapText(button.label, rowHeight - 8);
                }
            }

            // For example 4 items plus cancel give 5 * 60 - 1 = 299 pixels; on a 240-pixel screen
            // this is cut to 238 and originX becomes centerX - 119.
            width = items.size() * rowHeight - 1;
            if (width > LoopCanvas.screenWidth - 2) {
                width = LoopCanvas.screenWidth - 2;
            }

            originX = LoopCanvas.centerX - width / 2;
            if (originX <= 0) {
                originX = 1;
            }
            originY = LoopCanvas.screenHeight - height - (PirateGame.topBarHeight + 1);
            if (PirateGame.hasPointerEvents) {
                originY -= 3;
            }
            originY += 27;
            baseY = originY;
            // Scroll range uses the full screen width, not the box width: 5 columns on a 240-pixel
            // screen give 300 - 240 = 60.
            maxScroll = items.size() * rowHeight - LoopCanvas.screenWidth;
            if (maxScroll < 0) {
                maxScroll = 0;
            }
            scrollOffset = 0;
            smoothScroll = 0;
            flingDecay = 50;
        } else {
            // Rows are as tall as the top bar, or 32 pixels on pointer devices.
            rowHeight = PirateGame.topBarHeight;
            if (PirateGame.hasPointerEvents) {
                rowHeight = 32;
            }
            // Up to three quarters of the screen, less one row: a 320-pixel screen with 32-pixel
            // rows gives 240 / 32 - 1 = 6 rows.
            visibleRows = LoopCanvas.screenHeight / 4 * 3 / rowHeight - 1;
            width = LoopCanvas.screenWidth / 3;
            if (width < Fonts.menuFont.stringWidth(titleText) + 30) {
                width = Fonts.menuFont.stringWidth(titleText) + 30;
            }

            titleOffset = PirateGame.topBarHeight;
            int maxWidth = 120;
            for (int index = 0; index < items.size(); index++) {
                ActionButton button = (ActionButton)items.get(index);
                int labelWidth;
                // labelWidth already includes 30 pixels of padding, and the 120-pixel start value
                // is the minimum width.
                if ((labelWidth = Fonts.menuFont.stringWidth(button.label) + 30) > maxWidth) {
                    maxWidth = labelWidth;
                }
                if (button.iconWidth > 0 && labelWidth + button.iconWidth > maxWidth) {
                    maxWidth = labelWidth + button.iconWidth;
                }
            }

            if (width < maxWidth) {
                width = maxWidth;
            }

            if (width > LoopCanvas.screenWidth) {
                width = LoopCanvas.screenWidth;
            }
            scrollOffset = 0;
            smoothScroll = 0;
            ActionButton cancelButton = null;
            // On pointer devices the cancel button sits in the right panel at the box's top-right
            // corner rather than as the last row, so the rows hold only the caller's items.
            if (PirateGame.hasPointerEvents) {
                cancelButton = cancelItem;
            } else {
                items.add(cancelItem);
            }
            // With 10 items, 6 visible rows and 32-pixel rows: height = 6 * 32 + 8 = 200 and
            // maxScroll = 4 * 32 = 128.
            if (items.size() > visibleRows) {
                height = visibleRows * rowHeight + 8;
                maxScroll = (items.size() - visibleRows) * rowHeight;
            } else {
                height = items.size() * rowHeight + 8;
                maxScroll = 0;
            }

            // layoutPosition reads width and height, so both must be final before this call.
            layoutPosition();
            baseY = originY;
            if (cancelButton != null) {
                cancelButton.setLayout(originX + width - 11,
                    originY - titleOffset + PirateGame.topBarHeight / 2 + 1 + 3,
                    GameScreen.fontSmall,
                    "");
                rightPanel = cancelButton;
            }
        }

        // Key navigation starts on the first row; pointer use starts with nothing highlighted
        // until a tap.
        if (PirateGame.isKeyNavigation()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }

        visible = true;
        resetInput();
        PirateGame.handleKeyPress(PirateGame.openMenuKey);
    }

    /**
     * Opens a vertical list like openList but tags every button with actionId 2 and this menu, so
     * any pick reaches onRelease case 2 and sends id, valueA and the row index. The list must not
     * be null, since there is no empty check here. Width also counts icon sprites, adds 20 for a
     * sprite attachment and starts from title width + 45.
     */
    public final void openListAt(ObjectList list, int layoutMode, int valueA, int id, String titleText) {
        reset();
        title = titleText;
        mode = 0;
        commandA = valueA;
        commandId = id;
        layout = layoutMode;
        active = true;
        items = new ObjectList();
        rowHeight = PirateGame.topBarHeight;
        if (PirateGame.hasPointerEvents) {
            rowHeight = 32;
        }
        visibleRows = LoopCanvas.screenHeight / 4 * 3 / rowHeight - 1;
        width = LoopCanvas.screenWidth / 3;
        titleOffset = PirateGame.topBarHeight;
        int maxWidth = 120;
        if (120 < Fonts.menuFont.stringWidth(titleText) + 45) {
            maxWidth = Fonts.menuFont.stringWidth(titleText) + 45;
        }

        for (int index = 0; index < list.size(); index++) {
            ActionButton button;
            (button = (ActionButton)list.get(index)).actionId = 2;
            button.menu = this;
            int labelWidth = Fonts.menuFont.stringWidth(button.label) + 30;
            if (button.iconSprite != null) {
                labelWidth += button.iconSprite.width;
            }
            if (button.spriteAttachment != null) {
                labelWidth += 20;
            }
            if (labelWidth > maxWidth) {
                maxWidth = labelWidth;
            }
        }

        items = list;
        ActionButton cancelButton = null;
        if (PirateGame.hasPointerEvents) {
            cancelButton = cancelItem;
        } else {
            items.add(cancelItem);
        }
        width = maxWidth;
        if (width > LoopCanvas.screenWidth) {
            width = LoopCanvas.screenWidth;
        }
        if (items.size() > visibleRows) {
            height = visibleRows * rowHeight + 8;
            maxScroll = (items.size() - visibleRows) * rowHeight;
        } else {
            height = items.size() * rowHeight + 8;
            maxScroll = 0;
        }
        scrollOffset = 0;
        smoothScroll = 0;
        layoutPosition();
        baseY = originY;
        if (cancelButton != null) {
            // Placed 3 pixels further right than in openList (width - 8 against width - 11).
            cancelButton.setLayout(originX + width - 8,
                originY - titleOffset + PirateGame.topBarHeight / 2 + 1 + 3,
                GameScreen.fontSmall,
                "");
            rightPanel = cancelButton;
        }
        if (PirateGame.isKeyNavigation()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }
        visible = true;
        resetInput();
        PirateGame.handleKeyPress(PirateGame.openMenuKey);
    }

    /**
     * Opens a dialog (mode 1) whose body text is revealed by a TextPager, above a centred row of
     * buttons that always ends with the close button. With linkActions, each caller button gets
     * actionId 3 and its own index, which onRelease sends as the value; the close button is added
     * after that loop and is not relinked.
     */
    public final void openMessage(ObjectList config, String text, int commandIdParam, byte param, boolean skipWrap, int scroll, boolean linkActions) {
        reset();
        mode = 1;
        title = text;
        commandId = commandIdParam;
        commandParam = param;
        textScroll = scroll;
        if (config == null || config.size() == 0) {
            config = new ObjectList();
        }
        items = config;
        for (int index = 0; index < items.size(); index++) {
            ActionButton button = (ActionButton)items.get(index);
            if (!skipWrap) {
                button.wrapLabel();
            }
            if (linkActions) {
                button.actionId = 3;
                button.actionParam = index;
                button.menu = this;
            }
            // On devices without pointer events the first caller button starts hovered.
            if (index == 0 && !PirateGame.hasPointerEvents) {
                button.hovered = true;
            }
        }

        active = true;
        rowHeight = PirateGame.topBarHeight;
        if (PirateGame.hasPointerEvents) {
            rowHeight = 32;
        }
        visibleRows = 0;
        // Width is the screen width minus 10, capped at 300 pixels.
        width = LoopCanvas.screenWidth - 10;
        if (width > 300) {
            width = 300;
        }
        wrappedLines = Fonts.FontRenderer.wrapText(text, width - 20);
        titleOffset = PirateGame.topBarHeight;
        scrollOffset = 0;
        smoothScroll = 0;
        // This local holds the wrapped line count, not pixels; the field is written through
        // this.height.
        int height = wrappedLines.length;
        ActionButton closeButton = cancelItem;
        if (!skipWrap) {
            closeButton.wrapLabel();
        }
        items.add(closeButton);
        // Two lines beyond the text, plus one tall button and 5 pixels; the box then sits 10
        // pixels above the screen bottom.
        this.height = (height + 2) * PirateGame.lineHeight + ActionButton.tallHeight + 5;
        maxScroll = 0;
        originX = LoopCanvas.centerX - width / 2;
        originY = LoopCanvas.screenHeight - this.height - 10;
        baseY = originY;
        bodyText = new TextPager();
        bodyText.setup(text, originX + 10, originY + 10 + PirateGame.lineHeight, width - 20, Fonts.bodyFont);
        int tallHeight = ActionButton.tallHeight;
        int count = this.items.size();
        // Centres the button row: with 2 buttons 60 wide, itemSpacing = 2 * 33 - 3 = 63, so on a
        // 300-wide box the x values are originX + 117 and originX + 183, 66 apart and symmetric
        // about the 150 midpoint.
        this.itemSpacing = count * ((ActionButton.defaultWidth + 6) / 2) - 3;

        for (int index = 0; index < count; index++) {
            ActionButton button;
            (button = (ActionButton)this.items.get(index)).setLayout(this.originX + ActionButton.defaultWidth / 2 + this.width / 2 - this.itemSpacing + index * (ActionButton.defaultWidth + 6), this.originY + this.height - tallHeight / 2 - 5, null, button.label);
            if (PirateGame.isKeyNavigation() && index == 0) {
                button.hovered = true;
            }
        }

        if (PirateGame.isKeyNavigation()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }
        visible = true;
        resetInput();
        PirateGame.handleKeyPress(PirateGame.openMenuKey);
    }

    /**
     * Opens a mode 1 prompt showing at least three text rows, with no close button added. Each
     * button is placed at the bottom-right corner, given a click area covering the whole box and
     * set blinking. The list must not be null.
     */
    public final void openPrompt(ObjectList list, String title, int commandIdParam, byte param) {
        reset();
        mode = 1;
        this.title = title;
        commandId = commandIdParam;
        commandParam = param;
        textScroll = 0;
        if (list.size() == 0) {
            items = new ObjectList();
        } else {
            items = list;
        }

        active = true;
        rowHeight = PirateGame.topBarHeight;
        if (PirateGame.hasPointerEvents) {
            rowHeight = 32;
        }
        visibleRows = 0;
        width = LoopCanvas.screenWidth - 10;
        if (width > 300) {
            width = 300;
        }
        wrappedLines = Fonts.FontRenderer.wrapText(title, width - 20);
        titleOffset = PirateGame.topBarHeight;
        scrollOffset = 0;
        smoothScroll = 0;
        int rows;
        if ((rows = wrappedLines.length) < 3) {
            rows = 3;
        }
        // With 2 wrapped lines, rows becomes 3; for a 16-pixel line and a 30-pixel button this
        // gives 5 * 16 + 15 = 95 pixels.
        height = (rows + 2) * PirateGame.lineHeight + ActionButton.defaultHeight / 2;
        maxScroll = 0;
        originX = LoopCanvas.centerX - width / 2;
        originY = LoopCanvas.screenHeight - height - 10;
        baseY = originY;
        bodyText = new TextPager();
        bodyText.setup(title, originX + 10, originY + 10 + PirateGame.lineHeight, width - 20, Fonts.bodyFont);

        for (int index = 0; index < items.size(); index++) {
            ActionButton button;
            (button = (ActionButton)items.get(index)).setLayout(originX + width - ActionButton.defaultWidth / 2, originY + height - ActionButton.defaultHeight / 2, null, button.label);
            button.setClickArea(originX, originY, width, height);
            button.startBlinking();
        }

        if (PirateGame.isKeyNavigation()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }

        visible = true;
        resetInput();
        PirateGame.handleKeyPress(PirateGame.openMenuKey);
    }

    /**
     * Reopens a mode 0 list using the height and rowHeight left from the last opening, since reset
     * keeps them. No cancel button is added and the box is not repositioned.
     */
    public final void openItems(ObjectList list) {
        reset();
        selectedIndex = 0;
        mode = 0;
        items = list;
        active = true;
        titleOffset = PirateGame.topBarHeight;
        // For a 200-pixel box and 32-pixel rows this is 6; 10 items then give maxScroll = 320 -
        // 200 = 120.
        visibleRows = height / rowHeight;
        scrollOffset = 0;
        smoothScroll = 0;
        if (visibleRows - 1 < list.size()) {
            maxScroll = list.size() * rowHeight - height;
        } else {
            maxScroll = 0;
        }
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        if (PirateGame.isKeyNavigation()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }
        visible = true;
        resetInput();
    }

    /**
     * Clears all drag, fling, snap and slide state; each open method calls it last so a press from
     * before the opening cannot carry into the new menu. When a GameScene2 session exists, its
     * entities are also cleared.
     */
    public final void resetInput() {
        for (int index = 0; index < pointerHistory.length; index++) {
            pointerHistory[index] = 0;
        }
        frameCount = 0;
        lastPointer = 0;
        dragging = false;
        flicked = false;
        snapPending = 0;
        velocity = 0;
        closeState = 0;
        if (GameScene2.session != null) {
            GameScene2.session.clearEntities();
        }
    }

    /**
     * Sets originX and originY from layout, width and height; other codes, such as -1, leave the
     * origin unchanged. On pointer devices the bottom layouts move down by one top-bar height.
     */
    private void layoutPosition() {
        switch (layout) {
        default:
            break;

        case 0:
            originX = 2;
            originY = LoopCanvas.screenHeight - PirateGame.topBarHeight - height - 2;
            if (PirateGame.hasPointerEvents) {
                originY += PirateGame.topBarHeight;
            }
            break;

        case 1:
            originX = LoopCanvas.screenWidth - width - 2;
            originY = LoopCanvas.screenHeight - PirateGame.topBarHeight - height - 2;
            if (PirateGame.hasPointerEvents) {
                originY += PirateGame.topBarHeight;
            }
            break;

        case 2:
        case 4:
            originX = LoopCanvas.centerX - width / 2;
            // Centres the box, then shifts it by half a row plus 6 pixels, minus half the top bar
            // minus 2.
            originY = LoopCanvas.screenHeight / 2 - height / 2 - 2 + rowHeight / 2 + 6 - PirateGame.topBarHeight / 2;
            break;

        case 3:
            originX = 2;
            originY = 2;
            break;
        }
    }

    /**
     * Action 0 picks the selected item, 1 closes, 2 sends the selected index and 3 sends the given
     * value; every action also reaches the superclass handler.
     */
    public void onRelease(int action, int value) {
        switch (action) {
        case 0:
            {
                ActionButton button;
                // A non-selectable item turns the menu inactive before it is run.
                if (!(button = (ActionButton)items.get(selectedIndex)).selectable) {
                    active = false;
                }
                activateItem(button);
                break;
            }

        case 1:
            close();
            break;

        case 2:
            // Casts narrow the values: commandId to a short and the others to bytes, so for
            // example an index of 200 is sent as -56.
            PacketSender2.getInstance().sendShortByteByte((short)commandId, (byte)commandA, (byte)selectedIndex);
            PirateGame.pointerReleased = active = false;
            break;

        case 3:
            PacketSender2.getInstance().sendShortByteByte((short)commandId, (byte)commandA, (byte)value);
            PirateGame.pointerReleased = active = false;
            break;
        }
        super.onRelease(action, value);
    }

    /**
     * Per-frame input step; does nothing while disabled or inactive. Mode 1 moves the selection up
     * with groups 0 and 1 and down with 2 and 3; mode 0 wraps around, using groups 0 and 2 for the
     * horizontal strip and 1 and 3 otherwise.
     */
    public void update3() {
        if (!enabled) {
            return;
        }
        if (!active) {
            return;
        }
        if (cooldown > 0) {
            cooldown--;
        }

        int scrolled = 0;
        if (mode == 1) {
            int prev = selectedIndex;
            if (!PirateGame.isMoveGroupHeld(0) && !PirateGame.isMoveGroupHeld(1)) {
                if (PirateGame.isMoveGroupHeld(2) || PirateGame.isMoveGroupHeld(3)) {
                    selectedIndex++;
                    PirateGame.releaseMoveGroup(2);
                    PirateGame.releaseMoveGroup(3);
                }
            } else {
                selectedIndex--;
                PirateGame.releaseMoveGroup(0);
                PirateGame.releaseMoveGroup(1);
            }
            selectedIndex = clamp(selectedIndex, items.size() - 1, false);
            // Hover flags follow the selection only under key navigation and only when it changed.
            if (prev != selectedIndex && PirateGame.isKeyNavigation()) {
                for (int index = 0; index < items.size(); index++) {
                    ActionButton button = (ActionButton)items.get(index);
                    if (selectedIndex == index) {
                        button.hovered = true;
                    } else {
                        button.hovered = false;
                    }
                }

            }

            if (PirateGame.keyHit[5]) {
                PirateGame.clearKeyHit(5);
                if (selectedIndex < items.size() && selectedIndex >= 0) {
                    ((ActionButton)items.get(selectedIndex)).activate();
                }
            }
        } else if (mode == 0) {
            if (layout == -1) {
                if (PirateGame.isMoveGroupHeld(0)) {
                    scrolled = 1;
                    // Wraps at the ends: with 5 items, moving back from 0 selects 4.
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = items.size() - 1;
                    }
                    PirateGame.releaseMoveGroup(0);
                } else if (PirateGame.isMoveGroupHeld(2)) {
                    scrolled = 1;
                    selectedIndex++;
                    if (selectedIndex > items.size() - 1) {
                        selectedIndex = 0;
                    }
                    PirateGame.releaseMoveGroup(2);
                }
            } else if (PirateGame.isMoveGroupHeld(1)) {
                scrolled = 1;
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = items.size() - 1;
                }
                PirateGame.releaseMoveGroup(1);
            } else if (PirateGame.isMoveGroupHeld(3)) {
                scrolled = 1;
                selectedIndex++;
                if (selectedIndex > items.size() - 1) {
                    selectedIndex = 0;
                }
                PirateGame.releaseMoveGroup(3);
            }
        }

        // Scrolls so the selected row sits mid-box: index 7 with 32-pixel rows in a 200-pixel box
        // gives 256 - 100 = 156, then clamped to maxScroll 128.
        if (scrolled != 0) {
            if (layout == -1) {
                scrollOffset = selectedIndex * rowHeight + rowHeight - LoopCanvas.screenWidth / 2;
            } else {
                scrollOffset = (selectedIndex + 1) * rowHeight - height / 2;
            }
            if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            }
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
            // At either end the shown scroll jumps straight to the target, so wrapping from last
            // to first does not animate across the whole list.
            if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
                smoothScroll = scrollOffset;
            }
        }

        if (mode == 0) {
            if (layout == -1) {
                updateDrag();
            } else {
                // Keys 5 and 12 both pick the selected row; a non-selectable one closes the menu
                // first.
                if (PirateGame.keyDown[5] && this.selectedIndex >= 0) {
                    PirateGame.clearKeys();
                    PirateGame.clearPointer();
                    ActionButton button;
                    if (!(button = (ActionButton)this.items.get(this.selectedIndex)).selectable) {
                        this.close();
                    }
                    activateItem(button);
                } else if (PirateGame.keyDown[12] && this.selectedIndex >= 0) {
                    PirateGame.clearKeys();
                    PirateGame.clearPointer();
                    ActionButton button;
                    if (!(button = (ActionButton)this.items.get(this.selectedIndex)).selectable) {
                        this.close();
                    }
                    activateItem(button);
                }

                if (PirateGame.pointerPressed) {
                    // A press starting inside the box fills the history with the press point so
                    // the first delta is zero.
                    if (!this.dragging && PirateGame.isPointerInside(this.originX, this.originY, this.width, this.height)) {
                        for (int index = 0; index < this.pointerHistory.length; index++) {
                            this.pointerHistory[index] = PirateGame.pointerY;
                        }

                        this.lastPointer = PirateGame.pointerY;
                        this.dragging = true;
                        this.flicked = this.velocity != 0;
                        this.velocity = 0;
                    } else if (this.dragging) {
                        this.frameCount++;
                        // Holding still at the press point longer than dragThreshold frames
                        // selects the row under the pointer: scrollOffset 64, pointerY 150,
                        // originY 100, rowHeight 32 give (64 + 50) / 32 = 3.
                        if (this.frameCount > this.dragThreshold && this.lastPointer == PirateGame.pointerY && !this.flicked) {
                            this.lastPointer = -1000;
                            this.selectedIndex = (this.scrollOffset + PirateGame.pointerY - this.originY) / this.rowHeight;
                        }

                        int index;
                        // Any movement drops the selection, so a drag never picks a row.
                        if ((index = PirateGame.pointerY - this.pointerHistory[0]) != 0 && this.selectedIndex != -1) {
                            this.selectedIndex = -1;
                        }

                        for (int j = this.pointerHistory.length - 1; j > 0; j--) {
                            int[] historyArray = this.pointerHistory;
                            historyArray[j] = historyArray[j - 1];
                        }

                        this.pointerHistory[0] = PirateGame.pointerY;
                        this.scrollOffset -= index;
                        if (this.scrollOffset < 0) {
                            this.scrollOffset = 0;
                        }

                        if (this.scrollOffset > this.maxScroll) {
                            this.scrollOffset = this.maxScroll;
                        }

                        // Past either end the shown scroll moves at half the finger's speed, while
                        // scrollOffset stays clamped; animate then eases it back.
                        if (this.smoothScroll < 0 || this.smoothScroll > this.maxScroll) {
                            index /= 2;
                        }

                        this.smoothScroll -= index;
                    }
                }

                if (PirateGame.pointerClicked && this.dragging) {
                    int index = PirateGame.pointerY - this.pointerHistory[0];
                    PirateGame.pointerClicked = false;
                    // A tap moved under 20 pixels from both the last sample and the press point,
                    // with no interrupted fling, selects the row under it and arms snapPending so
                    // animate runs it next frame.
                    if (MathUtil.abs(index) < 20 && MathUtil.abs(PirateGame.pointerY - this.lastPointer) < 20 && !this.flicked && PirateGame.pointerReleased) {
                        this.velocity = 0;
                        this.scrollOffset = this.smoothScroll;
                        this.lastPointer = -1000;
                        this.selectedIndex = (this.scrollOffset + PirateGame.pointerY - this.originY) / this.rowHeight;
                        this.frameCount = 0;
                        this.snapPending = 1;
                    } else if (this.selectedIndex != -1 && this.frameCount > this.dragThreshold) {
                        this.frameCount = 0;
                        this.snapPending = 1;
                    } else if (this.selectedIndex == -1 && !this.flicked) {
                        this.cooldown = 0;
                        if (this.smoothScroll < 0) {
                            this.scrollOffset = 0;
                        } else if (this.smoothScroll > this.maxScroll) {
                            this.scrollOffset = this.maxScroll;
                        } else {
                            int totalDelta;
                            // The sum collapses to pointerY - pointerHistory[2], the travel over
                            // the last three frames; beyond ±10 it is capped to ±10, else zeroed,
                            // so velocity is only -1000, 0 or 1000.
                            if ((totalDelta = PirateGame.pointerY - this.pointerHistory[0] + (this.pointerHistory[0] - this.pointerHistory[1]) + (this.pointerHistory[1] - this.pointerHistory[2])) > 10) {
                                totalDelta = 10;
                            } else if (totalDelta < -10) {
                                totalDelta = -10;
                            } else {
                                totalDelta = 0;
                            }
                            this.velocity = -totalDelta * 100;
                        }
                    }
                    this.dragging = false;
                    this.frameCount = 0;
                }

                if (this.selectedIndex != -1 && PirateGame.pointerPressed && !PirateGame.pointerMoving) {
                    this.cooldown = 5;
                }

                if (PirateGame.pointerDragged && this.dragging) {
                    this.dragging = false;
                }
            }

            // A release outside the box, grown by 5 pixels and including the title bar, closes it
            // only while this is the current menu.
            if (PirateGame.pointerReleased && PirateGame.currentMenu == this && !PirateGame.isPointerAt(originX - 5, baseY - 5 - titleOffset, width + 10, height + 10 + titleOffset)) {
                close();
            }
        } else if (mode == 2) {
            updateDrag();
            // In mode 2 an outside release starts the slide-out instead of closing at once.
            if (PirateGame.pointerReleased && !PirateGame.isPointerAt(originX - 5, originY - 5, width + 10, height + 10)) {
                closeState = -1;
            }
        }

        super.activateSelected();
        activateOption();
    }

    /**
     * Horizontal drag for the strip layout and mode 2, mirroring the vertical code in update3 with
     * pointerX, a fixed 5-frame hold threshold and no pointerReleased check on taps.
     */
    private void updateDrag() {
        if (PirateGame.pointerPressed) {
            if (!dragging && PirateGame.isPointerInside(originX, originY, width, height)) {
                for (int index = 0; index < pointerHistory.length; index++) {
                    pointerHistory[index] = PirateGame.pointerX;
                }
                lastPointer = PirateGame.pointerX;
                dragging = true;
                flicked = velocity != 0;
                velocity = 0;
            } else if (dragging) {
                frameCount++;
                if (frameCount > 5 && lastPointer == PirateGame.pointerX && !flicked) {
                    lastPointer = -1000;
                    // Column under the pointer: scrollOffset 60, pointerX 100, originX 1, 60-pixel
                    // columns give (60 + 99) / 60 = 2.
                    selectedIndex = (scrollOffset + PirateGame.pointerX - originX) / rowHeight;
                }
                int delta;
                if ((delta = PirateGame.pointerX - pointerHistory[0]) != 0 && selectedIndex != -1) {
                    selectedIndex = -1;
                }

                for (int j = pointerHistory.length - 1; j > 0; j--) {
                    int[] history = pointerHistory;
                    history[j] = history[j - 1];
                }
                pointerHistory[0] = PirateGame.pointerX;
                scrollOffset -= delta;
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }

                if (scrollOffset > maxScroll) {
                    scrollOffset = maxScroll;
                }

                if (smoothScroll < 0 || smoothScroll > maxScroll) {
                    delta /= 2;
                }

                smoothScroll -= delta;
            }
        }

        if (PirateGame.pointerClicked && dragging) {
            int delta = PirateGame.pointerX - pointerHistory[0];
            PirateGame.pointerClicked = false;
            if (MathUtil.abs(delta) < 20 && MathUtil.abs(PirateGame.pointerX - lastPointer) < 20 && !flicked) {
                velocity = 0;
                scrollOffset = smoothScroll;
                lastPointer = -1000;
                selectedIndex = (scrollOffset + PirateGame.pointerX - originX) / rowHeight;
                frameCount = 0;
                snapPending = 1;
            } else if (selectedIndex != -1 && frameCount > 5) {
                frameCount = 0;
                snapPending = 1;
            } else if (selectedIndex == -1 && !flicked) {
                if (smoothScroll < 0) {
                    scrollOffset = 0;
                } else if (smoothScroll > maxScroll) {
                    scrollOffset = maxScroll;
                } else {
                    int totalDelta;
                    if ((totalDelta = PirateGame.pointerX - pointerHistory[0] + (pointerHistory[0] - pointerHistory[1]) + (pointerHistory[1] - pointerHistory[2])) > 10) {
                        totalDelta = 10;
                    } else if (totalDelta < -10) {
                        totalDelta = -10;
                    } else {
                        totalDelta = 0;
                    }
                    velocity = -totalDelta * 100;
                }
            }
            dragging = false;
            frameCount = 0;
            PirateGame.pointerClicked = false;
        }

        if (PirateGame.pointerDragged && dragging) {
            dragging = false;
        }
    }

    /**
     * Draws nothing while the static visible flag is off. In mode 1 the dialog's name, body text
     * and buttons appear only when Character2.find returns a character. In mode 0 the panel and
     * title are drawn, and for vertical layouts the rows too when enabled is set.
     */
    public void paint(GraphicsWrapper graphics) {
        PirateGame.translateGraphics(graphics);
        if (!visible) {
            return;
        }
        if (mode == 1) {
            GraphicsWrapper canvas;
            int x = this.originX + 6;
            int y = this.originY + 8;
            InterfaceDrawer.drawFrame((canvas = graphics), this.originX, this.baseY, this.width, this.height, (byte)2, 4);
            Character2 character;
            if ((character = Character2.find(this.commandId, this.commandParam)) != null) {
                InterfaceDrawer.drawShadowText(canvas, character.name, x + 10, y, 0);
                if (this.bodyText != null) {
                    this.bodyText.paint(canvas, this.textScroll);
                }
                PirateGame.translateGraphics(canvas);
                for (int index = 0; index < this.items.size(); index++) {
                    ActionButton button;
                    (button = (ActionButton)this.items.get(index)).draw(canvas, button.x, button.y);
                }
            }
        } else if (mode == 0) {
            int x = originX - margin;
            int y = baseY - PirateGame.topBarHeight;
            // The panel spans a margin on both sides and the top bar above the rows.
            int w = width + (margin << 1);
            int h = height + PirateGame.topBarHeight + margin;
            int unusedHeight = PirateGame.topBarHeight;
            drawAltFramedPanel(graphics, x, y, w, h);
            graphics.setColor(-805042);
            graphics.fillRoundRect(originX + margin, baseY - PirateGame.topBarHeight + margin / 2 + 3, width - (margin << 1), 16);
            InterfaceDrawer.drawOutlinedText(graphics, title, originX + width / 2, baseY - titleOffset + PirateGame.topBarHeight / 4 + 1 + 3, 2, 6, 5);
            if (!enabled) {
                return;
            }
            if (layout != -1) {
                graphics.setClip(originX + 3, originY + 3, width - 6, height - 6);
                // Clipped to the inner box and shifted by -smoothScroll, so rows are drawn at
                // unscrolled positions.
                graphics.translate(0, -smoothScroll);
                graphics.setColor(InterfaceDrawer.accentColors[4]);
                if (layout == 2 || layout == 4 || layout == 0) {
                // Separators go between rows only, so there is one fewer than there are items.
                for (int index = 0; index < items.size() - 1; index++) {
                        int row = index;
                        GraphicsWrapper rowCanvas;
                        (rowCanvas = graphics).setColor(InterfaceDrawer.accentColors[4]);

                        rowCanvas.fillRect(this.originX + 8, this.originY + 3 + this.rowHeight + row * this.rowHeight - 1, this.width - 16, 2);
                        rowCanvas.fillRect(this.originX + 8 + 1, this.originY + 3 + this.rowHeight + row * this.rowHeight - 2, this.width - 16 - 2, 4);
                    }
                }

                int firstRow;
                // Draws from one row above the scroll point through visibleRows + 2 rows:
                // smoothScroll 100 with 32-pixel rows starts at 2 and ends at 10; with 9 items the
                // window shifts back to rows 1..9.
                if ((firstRow = smoothScroll / rowHeight - 1) < 0) {
                    firstRow = 0;
                }
                int lastRow;
                if ((lastRow = firstRow + visibleRows + 2) > items.size()) {
                    firstRow = (lastRow = items.size()) - visibleRows - 2;
                    if (firstRow < 0) {
                        firstRow = 0;
                    }
                }
                if (selectedIndex >= 0) {
                    drawBox(graphics, originX + 10, originY + 7 + selectedIndex * rowHeight, width - 20, rowHeight - 8);
                }
                for (; firstRow < lastRow; firstRow++) {
                    ActionButton button = (ActionButton)items.get(firstRow);
                    boolean selected = false;
                    if (selectedIndex == firstRow) {
                        selected = true;
                    }
                    // Layout 2 centres labels, layouts 0, 3 and 4 left-align them 12 pixels in,
                    // and layout 1 right-aligns them 6 pixels from the right edge.
                    if (layout == 2) {
                        button.drawWithAlign(graphics, originX + width / 2, originY + 6 + rowHeight / 4 + firstRow * rowHeight, 2, selected);
                    } else if (layout == 0 || layout == 3) {
                        button.drawWithAlign(graphics, originX + 12, originY + 6 + rowHeight / 4 + firstRow * rowHeight, 0, selected);
                    } else if (layout == 1) {
                        button.drawWithAlign(graphics, originX + width - 6, originY + 6 + rowHeight / 4 + firstRow * rowHeight, 1, selected);
                    } else if (layout == 4) {
                        button.drawWithAlign(graphics, originX + 12, originY + 6 + rowHeight / 4 + firstRow * rowHeight, 0, selected);
                    }
                }
                // Translation is reset before the widgets so they draw in screen coordinates.
                PirateGame.translateGraphics(graphics);
                drawWidgets(graphics);
            }
        }
    }

    /**
     * Deactivates only the current menu but always consumes the pointer release and click and sets
     * pointerLongPressed, even when called on another menu.
     */
    public final void close() {
        if (this == PirateGame.currentMenu) {
            active = false;
        }
        PirateGame.pointerReleased = false;
        PirateGame.pointerClicked = false;
        PirateGame.pointerLongPressed = true;
    }

    /**
     * Per-frame animation: slide, fling, spring, dialog reveal, box rise and the pending pick. The
     * slide step runs even while the menu is hidden.
     */
    public void animate() {
        if (closeState > 0) {
            closeState++;
            if (slideOffset < width) {
                // Slides by height pixels per frame; reaching the end resets closeState, and on
                // the way out it then calls close.
                slideOffset += height;
                if (slideOffset >= width) {
                    slideOffset = width;
                    closeState = 0;
                }
            }
        } else if (closeState < 0) {
            closeState--;
            if (slideOffset > 0) {
                slideOffset -= height;
                if (slideOffset <= 0) {
                    slideOffset = 0;
                    closeState = 0;
                    close();
                }
            }
        }
        if (!visible) {
            return;
        }
        if (this.velocity != 0 && !this.dragging) {
            // Fling of 1000 moves 10, 9, 8, 7, 6, 5, 5, 4... pixels as it decays by a tenth each
            // frame, stopping once below 100.
            this.scrollOffset += this.velocity / 100;
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            } else if (this.scrollOffset > this.maxScroll) {
                this.scrollOffset = this.maxScroll;
            } else {
                // At an end only scrollOffset is clamped, so the spring below eases smoothScroll
                // to the bound.
                this.smoothScroll = this.scrollOffset;
            }
            this.velocity = this.velocity * 9 / 10;
            if (this.velocity < 100 && this.velocity > -100) {
                this.velocity = 0;
            }
        }

        // eases smoothScroll toward scrollOffset, keeping the fractional remainder
        if (this.smoothScroll != this.scrollOffset && !this.dragging) {
            // Moves about a quarter of the gap per frame: a gap of 10 gives force 40, a step of 2
            // and remainder 8; because >> floors, the & 0xF remainder also stays right for
            // negative values.
            this.springForce = this.scrollOffset - this.smoothScroll << 2;
            this.springVelocity += this.springForce;
            this.smoothScroll += this.springVelocity >> 4;
            this.springVelocity &= 0xF;
        }

        if (mode == 1) {
            int index;
            if (bodyText != null) {
                bodyText.revealNext();
            }
            for (index = 0; index < items.size(); index++) {
                ((ActionButton)items.get(index)).update();
            }

        } else if (mode == 2) {
            if (!PirateGame.pointerMoving && closeState == 0) {
                for (int index = 0; index < items.size(); index++) {
                    ((ActionButton)items.get(index)).updateHover(smoothScroll);
                }
            }
        }

        int step;
        // Halves the gap to originY each frame, at least 1 pixel: a 20-pixel gap closes as 10, 5,
        // 2, 1, 1, 1.
        if (baseY > originY) {
            if ((step = baseY - originY >> 1) <= 0) {
                step = 1;
            }
            baseY -= step;
        }

        if (flingDecay != 0) {
            flingDecay >>= 1;
            if (flingDecay < 0) {
                flingDecay = 0;
            }
        }

        // Fires one frame after a tap or hold: a valid selection is run, non-selectable items
        // first shutting the menu; without one the menu just shuts. Keys and pointer are then
        // cleared so the pick is not handled twice.
        if (snapPending > 0) {
            snapPending--;
            if (snapPending == 0) {
                if (selectedIndex >= 0 && selectedIndex < items.size()) {
                    ActionButton button;
                    if (!(button = (ActionButton)items.get(selectedIndex)).selectable) {
                        if (PirateGame.currentMenu == this) {
                            active = false;
                        } else {
                            close();
                        }
                    }

                    activateItem(button);
                    cooldown = 5;
                    PirateGame.clearKeys();
                    PirateGame.clearPointer();
                    PirateGame.pointerLongPressed = true;
                    PirateGame.pointerReleased = false;
                } else if (PirateGame.currentMenu == this) {
                    active = false;
                } else {
                    close();
                }
            }
        }

        super.updateHover();
    }

    /**
     * Routes a button with no listener but an owning menu to that menu's onRelease with its own
     * action and value; a null button is ignored.
     */
    private static void activateItem(ActionButton button) {
        if (button != null) {
            if (button.listener == null && button.menu != null) {
                button.menu.onRelease(button.actionId, button.actionParam);
            }
            PirateGame.pointerReleased = false;
        }
    }

    /**
     * Turns off the shared flags: update3 then returns at once for every menu and paint draws
     * nothing until enableStatics runs.
     */
    public static void clears() {
        enabled = false;
        visible = false;
        mode = 0;
    }
}
