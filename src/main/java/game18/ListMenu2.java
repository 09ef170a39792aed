/*
 * Pops up a menu of Button items over the game screen in one of several forms: a scrolling
 * vertical list at a corner or the center, a horizontal strip along the bottom, or a text box with
 * a typewriter body and a row of buttons. Each opener resets the menu, sizes and places it from
 * screen and font metrics, then sets the static mode and ready flags, and most switch MainCanvas
 * to its secondary list menu panel. Each frame, processInput turns keys and pointer drags into
 * selection, scrolling and fling speed. animate advances the fling, eases the drawn scroll
 * position, slides the frame and fires any deferred selection, and paint draws the result. A
 * chosen item with no action of its own is routed back through onDrag, which can send the action
 * code, parameter and index as an outgoing packet; the flags enabled, ready and mode are static,
 * so every instance shares them.
 */
package game18;

public class ListMenu2 extends PanelRenderer {
    /**
     * Gates processInput; set by the openers and cleared by dismiss (only when this is
     * MainCanvas.listMenu) and by several selection paths.
     */
    public boolean visible;
    public Actor activeTarget;
    public ObjectList items;
    /**
     * Row under selection, or -1 for none; openers start it at 0 when a keyboard is available and
     * -1 otherwise, and any pointer movement during a drag sets it back to -1.
     */
    public int selectedIndex;
    public int x;
    public int y;
    /**
     * Height of one list row; in the horizontal strip (placement -1) the same value, 60, is the
     * width of each column.
     */
    public int rowHeight;
    public int height;
    /**
     * Vertical position the frame is actually drawn at; animate moves it up toward y, halving the
     * gap each tick.
     */
    public int slideY;
    /**
     * Height reserved above y for the title bar, used by paint and by the outside-tap test; 0 for
     * the horizontal strip.
     */
    private int titleOffset;
    /**
     * Logical scroll position; every write in this class clamps it to 0..maxScroll.
     */
    public int scrollOffset;
    /**
     * Scroll position paint actually translates by. animate eases it toward scrollOffset, and
     * during a drag it may run past either end at half speed.
     */
    public int scrollTarget;
    /**
     * Largest scrollOffset: how far the content exceeds the visible area, or 0 when everything
     * fits.
     */
    private int maxScroll;
    /**
     * Set to 50 for the horizontal strip and halved by animate each tick: 50, 25, 12, 6, 3, 1, 0.
     */
    private int swipeDecay;
    /**
     * Layout selector: -1 is the horizontal strip, and 0 to 4 choose a corner or the center
     * through layoutByPlacement.
     */
    private int placement;
    public int visibleRows;
    private String title;
    private String[] textLines;
    public TypewriterText textBlock;
    /**
     * Static and shared by all instances: when false, processInput does nothing and paint stops
     * after the title in mode 0. enable sets it and clears clears it.
     */
    private static boolean enabled;
    /**
     * Static; paint draws nothing and animate skips scrolling until an opener finishes its layout
     * and sets it.
     */
    private static boolean ready;
    /**
     * Static layout mode: 0 for lists, 1 for the text box with buttons, 2 for the horizontal drag
     * handling in processInput.
     */
    private static byte mode;
    /**
     * Counts down once per processInput call; set to 5 after a selection fires or a press lands on
     * a selected row.
     */
    public byte cooldown;
    public Button backButton;
    public int actionParam;
    public int actionCode;
    private byte iconStyle;
    /**
     * The sign picks the expand (positive) or collapse (negative) animation of expandWidth in
     * animate; 0 means idle. Mode 2 sets -1 on a tap outside the box.
     */
    private byte flingState;
    /**
     * Animated width, stepped by height per tick between 0 and width while flingState is nonzero.
     */
    private int expandWidth;
    private int textScrollY;
    private int buttonRowWidth;
    public int width;
    /**
     * Ticks since the current press began; compared with dragTickLimit for vertical lists, or with
     * 5 in handleDrag, to detect a long press.
     */
    private int dragTicks;
    /**
     * Pointer coordinate at press start: Y for vertical lists, X in handleDrag. It is set to -1000
     * once a long press or tap has selected, so the unmoved-pointer test stops matching.
     */
    private int dragStartY;
    /**
     * Last three pointer samples, newest at index 0, used for per-tick deltas and fling speed.
     */
    private int[] dragHistory;
    private boolean dragging;
    /**
     * True when the press landed while a fling was running; such a press only stops the fling and
     * never selects.
     */
    private boolean wasFlinging;
    /**
     * Tick countdown; when animate brings it from 1 to 0, the selected item fires, or the menu
     * closes if no valid row is selected.
     */
    private int selectDelay;
    /**
     * Fling speed in hundredths of a pixel per tick; animate adds flingVelocity / 100 to
     * scrollOffset.
     */
    private int flingVelocity;
    private int dragTickLimit;
    /**
     * springForce and springVelocity drive the easing of scrollTarget in animate; between ticks
     * springVelocity keeps only a sub-pixel remainder.
     */
    private int springForce;
    private int springVelocity;
    /**
     * Margin in pixels around the list frame in mode 0.
     */
    private int padding;

    static {
        // Runs once when the class loads: registers the class and, through cinitclone, sets
        // enabled and ready.
        Static.regClass(117);
        cinitclone();
    }

    /**
     * Starts with an empty list, no fling state, a long-press limit of 2 ticks and three drag
     * samples; layout fields stay 0 until an opener runs.
     */
    public ListMenu2() {
        this.title = "";
        this.items = new ObjectList((byte) 0);
        this.cooldown = 0;
        this.flingState = 0;
        this.dragTickLimit = 2;
        this.dragHistory = new int[3];
        this.padding = 10;
    }

    /**
     * Sets both shared flags; class initialization calls it through cinitclone.
     */
    public static void enable() {
        enabled = true;
        ready = true;
    }

    public static void cinitclone() {
        Class229.add(23);
        enable();
    }

    /**
     * Common first step of every opener. It builds a fresh close button for this menu and clears
     * ready, so paint draws nothing during the rebuild. It also empties the current list and makes
     * the close button the lower widget. items may still refer to a list a caller passed to an
     * earlier opener, and that list is the one cleared.
     */
    public final void reset() {
        this.backButton = new Button(UiText.closeLabel, 1, this);
        ready = false;
        this.selectDelay = 0;
        this.textBlock = null;
        this.rightWidget = null;
        this.selectedIndex = 0;
        this.items.clear();
        this.lowerWidget = this.backButton;
    }

    /**
     * Opens a list menu for the given buttons. placement -1 builds the horizontal strip along the
     * bottom; any other value builds a vertical list sized to the widest label and positioned by
     * layoutByPlacement. items becomes the caller's own list, so appending the close button
     * changes that list too.
     */
    public final void openMenu(ObjectList objectList, int placement, String title) {
        this.reset();
        mode = 0;
        this.title = title;
        this.placement = placement;
        // With no items the method returns after reset(). ready stays false, so paint() draws
        // nothing, and the menu is hidden.
        if (objectList == null || objectList.size() == 0) {
            this.visible = false;
            return;
        }
        this.items = objectList;
        this.visible = true;
        if (placement == -1) {
            // The close button becomes the last column of the strip.
            this.items.add(this.backButton);
            this.titleOffset = 0;
            this.rowHeight = 60;
            this.height = 60;
            // objectList is the same list as items here, so this loop also reaches the close
            // button. Labels wider than the column less 8 pixels are wrapped into lines.
            for (int i = 0; i < objectList.size(); ++i) {
                final Button button = (Button) objectList.get(i);
                if (Fonts.textFont.measure(button.label) > this.rowHeight - 8) {
                    button.lines = Fonts.textFont.wrapText(button.label, this.rowHeight - 8);
                }
            }
            // One column per item, less one pixel, capped to the screen less 2. Example: 4 items
            // give 239.
            this.width = this.items.size() * this.rowHeight - 1;
            if (this.width > GameCanvas.screenWidth - 2) {
                this.width = GameCanvas.screenWidth - 2;
            }
            this.x = GameCanvas.centerX - this.width / 2;
            if (this.x <= 0) {
                this.x = 1;
            }
            // Places the strip just above the bottom bar; pointer devices sit 3 pixels higher, and
            // the final +27 shifts it down.
            this.y = GameCanvas.screenHeight - this.height - (MainCanvas.topBarHeight + 1);
            if (MainCanvas.hasPointerEvents) {
                this.y -= 3;
            }
            this.y += 27;
            this.slideY = this.y;
            // Scroll range is how far the columns exceed the screen width. Example: 6 columns of
            // 60 on a 240-wide screen give 120, while 4 columns give 0 after the clamp.
            this.maxScroll = this.items.size() * this.rowHeight - GameCanvas.screenWidth;
            if (this.maxScroll < 0) {
                this.maxScroll = 0;
            }
            this.scrollOffset = 0;
            this.scrollTarget = 0;
            this.swipeDecay = 50;
        } else {
            // Rows are the top bar height, or 32 on pointer devices.
            this.rowHeight = MainCanvas.topBarHeight;
            if (MainCanvas.hasPointerEvents) {
                this.rowHeight = 32;
            }
            // Rows that fit in three quarters of the screen, less one. Example: screen height 320
            // and rows of 32 give 240 / 32 - 1 = 6.
            this.visibleRows = GameCanvas.screenHeight / 4 * 3 / this.rowHeight - 1;
            this.width = GameCanvas.screenWidth / 3;
            // Width grows to fit the title plus 30 pixels.
            if (this.width < Fonts.textFont.measure(title) + 30) {
                this.width = Fonts.textFont.measure(title) + 30;
            }
            this.titleOffset = MainCanvas.topBarHeight;
            // widest starts at 120 and grows to each label plus 30, or to label plus 30 plus
            // sprite width when the button has a sprite.
            int widest = 120;
            int labelWidth;
            for (int j = 0; j < objectList.size(); ++j) {
                final Button button = (Button) objectList.get(j);
                if ((labelWidth = Fonts.textFont.measure(button.label) + 30) > widest) {
                    widest = labelWidth;
                }
                if (button.spriteWidth > 0 && labelWidth + button.spriteWidth > widest) {
                    widest = labelWidth + button.spriteWidth;
                }
            }
            if (this.width < widest) {
                this.width = widest;
            }
            if (this.width > GameCanvas.screenWidth) {
                this.width = GameCanvas.screenWidth;
            }
            this.scrollOffset = 0;
            this.scrollTarget = 0;
            Button backButton = null;
            // Pointer devices get the close button in the title bar as the right widget; keyboard
            // devices get it as the last row instead.
            if (MainCanvas.hasPointerEvents) {
                backButton = this.backButton;
            } else {
                this.items.add(this.backButton);
            }
            // With more rows than fit, height covers visibleRows rows plus 8 and the extra rows
            // become scroll range. Example: 10 items, 6 visible, rows of 32 give height 200 and
            // maxScroll 128.
            if (this.items.size() > this.visibleRows) {
                this.height = this.visibleRows * this.rowHeight + 8;
                this.maxScroll = (this.items.size() - this.visibleRows) * this.rowHeight;
            } else {
                this.height = this.items.size() * this.rowHeight + 8;
                this.maxScroll = 0;
            }
            // layoutByPlacement reads width and height, so it must run after both are set; slideY
            // then starts at the final y, so the frame does not slide.
            this.layoutByPlacement();
            this.slideY = this.y;
            if (backButton != null) {
                // Right end of the title bar; it needs the x and y that layoutByPlacement just
                // set.
                backButton.configure(this.x + this.width - 11, this.y - this.titleOffset + MainCanvas.topBarHeight / 2 + 1 + 3, InfoPanel.fontSmall, "");
                this.rightWidget = backButton;
            }
        }
        // Keyboard users start on the first row; touch users start with nothing selected.
        if (MainCanvas.keyboardAvailable()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = -1;
        }
        // Set last, after the layout is complete, since reset cleared it and paint waits for it.
        ready = true;
        // Drops any drag or fling left from the previous menu.
        this.resetInput();
        MainCanvas.setPanel(MainCanvas.secondaryListMenu);
    }

    /**
     * Like the vertical layout of openMenu, but every button is rewired to call back this menu
     * with code 2, so choosing any row makes onDrag send actionCode, actionParam and the selected
     * index. There is no empty-list check here, and the width comes only from the labels and
     * title.
     */
    public final void openMenuAt(final ObjectList objectList, final int placement, final int actionParam, final int actionCode, final String title) {
        this.reset();
        this.title = title;
        mode = 0;
        this.actionParam = actionParam;
        this.actionCode = actionCode;
        this.placement = placement;
        this.visible = true;
        this.items = new ObjectList();
        this.rowHeight = MainCanvas.topBarHeight;
        if (MainCanvas.hasPointerEvents) {
            this.rowHeight = 32;
        }
        this.visibleRows = GameCanvas.screenHeight / 4 * 3 / this.rowHeight - 1;
        this.width = GameCanvas.screenWidth / 3;
        this.titleOffset = MainCanvas.topBarHeight;
        int widest;
        // Width starts at 120, or at the title plus 45 if wider; each label adds 30, plus a
        // sprite's frame width and 20 for an icon item.
        int baseWidth = widest = 120;
        if (baseWidth < Fonts.textFont.measure(title) + 45) {
            widest = Fonts.textFont.measure(title) + 45;
        }
        for (int i = 0; i < objectList.size(); ++i) {
            final Button button = (Button) objectList.get(i);
            // menuCode 2 and screen this make triggerItem route this button to onDrag case 2.
            button.menuCode = 2;
            button.screen = this;
            int labelWidth = Fonts.textFont.measure(button.label) + 30;
            if (button.spriteFrames != null) {
                labelWidth += button.spriteFrames.frameWidth;
            }
            if (button.iconItem != null) {
                labelWidth += 20;
            }
            if (labelWidth > widest) {
                widest = labelWidth;
            }
        }
        this.items = objectList;
        Button backButton = null;
        if (MainCanvas.hasPointerEvents) {
            backButton = this.backButton;
        } else {
            this.items.add(this.backButton);
        }
        // widest replaces the screenWidth / 3 set earlier and is capped at the screen.
        this.width = widest;
        if (this.width > GameCanvas.screenWidth) {
            this.width = GameCanvas.screenWidth;
        }
        if (this.items.size() > this.visibleRows) {
            this.height = this.visibleRows * this.rowHeight + 8;
            this.maxScroll = (this.items.size() - this.visibleRows) * this.rowHeight;
        } else {
            this.height = this.items.size() * this.rowHeight + 8;
            this.maxScroll = 0;
        }
        this.scrollOffset = 0;
        this.scrollTarget = 0;
        this.layoutByPlacement();
        this.slideY = this.y;
        if (backButton != null) {
            // Here the close button sits 8 pixels in from the right edge of the title bar.
            backButton.configure(this.x + this.width - 8, this.y - this.titleOffset + MainCanvas.topBarHeight / 2 + 1 + 3, InfoPanel.fontSmall, "");
            this.rightWidget = backButton;
        }
        if (MainCanvas.keyboardAvailable()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = -1;
        }
        ready = true;
        this.resetInput();
        MainCanvas.setPanel(MainCanvas.secondaryListMenu);
    }

    /**
     * When noWrap is false each label, and the back button, is wrapped. When sendIndex is true every item
     * reports its own index through onDrag action 3.
     */
    public final void openTextMenu(final ObjectList items, final String title, final int actionCode, final byte iconStyle, final boolean noWrap, final int textScrollY, final boolean sendIndex) {
        // Builds a text box along the bottom of the screen: the title typed out by a
        // TypewriterText, with the buttons plus the close button in a centered row under it.
        this.reset();
        mode = 1;
        this.title = title;
        this.actionCode = actionCode;
        this.iconStyle = iconStyle;
        this.textScrollY = textScrollY;
        // A null or empty list becomes a new list, so only the close button appears.
        if (items == null || items.size() == 0) {
            this.items = new ObjectList();
        } else {
            this.items = items;
        }
        for (int i = 0; i < this.items.size(); ++i) {
            final Button button = (Button) this.items.get(i);
            if (!noWrap) {
                button.wrapText();
            }
            if (sendIndex) {
                button.menuCode = 3;
                button.menuParam = i;
                button.screen = this;
            }
            // Without pointer events the first button starts highlighted.
            if (i == 0 && !MainCanvas.hasPointerEvents) {
                button.hovered = true;
            }
        }
        this.visible = true;
        this.rowHeight = MainCanvas.topBarHeight;
        if (MainCanvas.hasPointerEvents) {
            this.rowHeight = 32;
        }
        this.visibleRows = 0;
        // The box is the screen width less 10, at most 300.
        this.width = GameCanvas.screenWidth - 10;
        if (this.width > 300) {
            this.width = 300;
        }
        // The wrapped title lines only set the box height; the typewriter block draws the text
        // itself.
        this.textLines = Fonts.FontRenderer.wrapText(title, this.width - 20);
        this.titleOffset = MainCanvas.topBarHeight;
        this.scrollOffset = 0;
        this.scrollTarget = 0;
        int length = this.textLines.length;
        final Button backButton = this.backButton;
        if (!noWrap) {
            backButton.wrapText();
        }
        this.items.add(backButton);
        // Example: 3 wrapped lines give 5 line heights, plus a tall button, plus 5.
        this.height = (length + 2) * MainCanvas.lineHeight + Button.BUTTON_HEIGHT_TALL + 5;
        this.maxScroll = 0;
        this.x = GameCanvas.centerX - this.width / 2;
        // The box sits 10 pixels above the bottom and is centered horizontally.
        this.y = GameCanvas.screenHeight - this.height - 10;
        this.slideY = this.y;
        (this.textBlock = new TypewriterText()).start(title, this.x + 10, this.y + 10 + MainCanvas.lineHeight, this.width - 20, Fonts.textFont);
        final int tallHeight = Button.BUTTON_HEIGHT_TALL;
        final int size = this.items.size();
        // Lay the buttons out in a centered row along the bottom edge.
        this.buttonRowWidth = size * ((Button.BUTTON_WIDTH + 6) / 2) - 3;
        // Button j is centered at x + BUTTON_WIDTH/2 + width/2 - buttonRowWidth + j *
        // (BUTTON_WIDTH + 6). Example with BUTTON_WIDTH 60, width 300 and two buttons:
        // buttonRowWidth is 63 and the centers are x+117 and x+183, so the row spans x+87 to x+213
        // around the box center x+150.
        for (int j = 0; j < size; ++j) {
            final Button button;
            (button = (Button) this.items.get(j)).configure(this.x + Button.BUTTON_WIDTH / 2 + this.width / 2 - this.buttonRowWidth + j * (Button.BUTTON_WIDTH + 6), this.y + this.height - tallHeight / 2 - 5, null, button.label);
            // With a keyboard the first button starts hovered.
            if (MainCanvas.keyboardAvailable() && j == 0) {
                button.hovered = true;
            }
        }
        if (MainCanvas.keyboardAvailable()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = -1;
        }
        ready = true;
        this.resetInput();
        MainCanvas.setPanel(MainCanvas.secondaryListMenu);
    }

    /**
     * A text box variant with at least three text lines and no close button appended. Every given
     * button is placed at the same bottom-right spot, has its region set to the whole box and
     * starts blinking.
     */
    public final void openMessage(final ObjectList objectList, final String title, final int actionCode, final byte iconStyle) {
        this.reset();
        mode = 1;
        this.title = title;
        this.actionCode = actionCode;
        this.iconStyle = iconStyle;
        this.textScrollY = 0;
        if (objectList.size() == 0) {
            this.items = new ObjectList();
        } else {
            this.items = objectList;
        }
        this.visible = true;
        this.rowHeight = MainCanvas.topBarHeight;
        if (MainCanvas.hasPointerEvents) {
            this.rowHeight = 32;
        }
        this.visibleRows = 0;
        this.width = GameCanvas.screenWidth - 10;
        if (this.width > 300) {
            this.width = 300;
        }
        this.textLines = Fonts.FontRenderer.wrapText(title, this.width - 20);
        this.titleOffset = MainCanvas.topBarHeight;
        this.scrollOffset = 0;
        this.scrollTarget = 0;
        int length;
        // At least three lines: a single wrapped line still gives (3 + 2) line heights plus half a
        // button height.
        if ((length = this.textLines.length) < 3) {
            length = 3;
        }
        this.height = (length + 2) * MainCanvas.lineHeight + Button.BUTTON_HEIGHT / 2;
        this.maxScroll = 0;
        this.x = GameCanvas.centerX - this.width / 2;
        this.y = GameCanvas.screenHeight - this.height - 10;
        this.slideY = this.y;
        (this.textBlock = new TypewriterText()).start(title, this.x + 10, this.y + 10 + MainCanvas.lineHeight, this.width - 20, Fonts.textFont);
        for (int i = 0; i < this.items.size(); ++i) {
            final Button button;
            (button = (Button) this.items.get(i)).configure(this.x + this.width - Button.BUTTON_WIDTH / 2, this.y + this.height - Button.BUTTON_HEIGHT / 2, null, button.label);
            button.setRegion(this.x, this.y, this.width, this.height);
            button.startBlinking();
        }
        if (MainCanvas.keyboardAvailable()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = -1;
        }
        ready = true;
        this.resetInput();
        MainCanvas.setPanel(MainCanvas.secondaryListMenu);
    }

    /**
     * Swaps in a new list while keeping the position, size and rowHeight from the previous open
     * call; it neither recomputes the layout nor calls setPanel.
     */
    public final void setItems(final ObjectList items) {
        this.reset();
        mode = 0;
        this.selectedIndex = 0;
        this.items = items;
        this.visible = true;
        this.titleOffset = MainCanvas.topBarHeight;
        // Example: height 200 and rowHeight 32 give 6 rows, and 10 items then give maxScroll 320 -
        // 200 = 120.
        this.visibleRows = this.height / this.rowHeight;
        this.scrollOffset = 0;
        this.scrollTarget = 0;
        if (this.visibleRows - 1 < items.size()) {
            this.maxScroll = items.size() * this.rowHeight - this.height;
        } else {
            this.maxScroll = 0;
        }
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        if (MainCanvas.keyboardAvailable()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = -1;
        }
        ready = true;
        this.resetInput();
    }

    /**
     * Clears every drag, fling and pending selection, so a new menu does not inherit a press that
     * began on the last one. It also resets the local player's animation when a player exists.
     */
    public void resetInput() {
        for (int i = 0; i < this.dragHistory.length; ++i) {
            this.dragHistory[i] = 0;
        }
        this.dragTicks = 0;
        this.dragStartY = 0;
        this.dragging = false;
        this.wasFlinging = false;
        this.selectDelay = 0;
        this.flingVelocity = 0;
        this.flingState = 0;
        if (GameScene.localPlayer != null) {
            GameScene.localPlayer.resetAnim();
        }
    }

    /**
     * Sets x and y from placement, width and height: 2 and 4 center the menu, 1 puts it
     * bottom-right, 3 top-left and 0 bottom-left. Any other value, such as -1, leaves x and y
     * unchanged.
     */
    private void layoutByPlacement() {
        switch (this.placement) {
            case 4:
            case 2: {
                this.x = GameCanvas.centerX - this.width / 2;
                // Example: screen height 320, height 200, rowHeight 32 and top bar 24 give y = 160
                // - 100 - 2 + 16 + 6 - 12 = 68.
                this.y = GameCanvas.screenHeight / 2 - this.height / 2 - 2 + this.rowHeight / 2 + 6 - MainCanvas.topBarHeight / 2;
                break;
            }
            case 1: {
                this.x = GameCanvas.screenWidth - this.width - 2;
                this.y = GameCanvas.screenHeight - MainCanvas.topBarHeight - this.height - 2;
                // On pointer devices the box moves down by the top bar height, closer to the
                // bottom edge.
                if (MainCanvas.hasPointerEvents) {
                    this.y += MainCanvas.topBarHeight;
                    break;
                }
                break;
            }
            case 3: {
                this.x = 2;
                this.y = 2;
                break;
            }
            case 0: {
                this.x = 2;
                this.y = GameCanvas.screenHeight - MainCanvas.topBarHeight - this.height - 2;
                if (MainCanvas.hasPointerEvents) {
                    this.y += MainCanvas.topBarHeight;
                    break;
                }
                break;
            }
        }
    }

    /**
     * Callback for buttons whose callback is this menu. 0 triggers the selected item, 1 closes,
     * and 2 and 3 send the action with the selected index or with param.
     */
    @Override
    public void onDrag(final int action, final int param) {
        switch (action) {
            case 0: {
                final Button button;
                // Case 0 needs selectedIndex to point at a row; an item that is not active hides
                // the menu before it fires.
                if (!(button = (Button) this.items.get(this.selectedIndex)).isActive) {
                    this.visible = false;
                }
                triggerItem(button);
                break;
            }
            case 1: {
                this.dismiss();
                break;
            }
            case 2: {
                // Packs actionCode as a short and actionParam and the index as bytes; the casts
                // keep only the low 16 and low 8 bits.
                OutgoingPackets.getInstance().sendShortTwoBytes((short) this.actionCode, (byte) this.actionParam, (byte) this.selectedIndex);
                this.visible = false;
                MainCanvas.pointerTapped = false;
                break;
            }
            case 3: {
                OutgoingPackets.getInstance().sendShortTwoBytes((short) this.actionCode, (byte) this.actionParam, (byte) param);
                this.visible = false;
                MainCanvas.pointerTapped = false;
                break;
            }
            default: {
                break;
            }
        }
        // The base class sees the action too, whichever case ran.
        super.onDrag(action, param);
    }

    /**
     * Per-frame input step, skipped unless enabled and visible. Mode 1 moves between the bottom
     * buttons and presses one. Mode 0 steps the selection by key with wrap-around and scrolls it
     * into view. It then handles key selection, touch drag, tap and fling for vertical lists, or
     * hands the strip to handleDrag. Mode 2 uses handleDrag and collapses on an outside tap;
     * base-class activation always runs last.
     */
    public void processInput() {
        if (!enabled) {
            return;
        }
        if (!this.visible) {
            return;
        }
        if (this.cooldown > 0) {
            --this.cooldown;
        }
        // keyMoved is set only when a key moved the selection in mode 0.
        boolean keyMoved = false;
        if (mode == 1) {
            final int previousIndex = this.selectedIndex;
            // Actions 0 and 1 step back and 2 and 3 step forward; each is released after use, so
            // one press moves one step.
            if (!MainCanvas.isActionHeld(0) && !MainCanvas.isActionHeld(1)) {
                if (MainCanvas.isActionHeld(2) || MainCanvas.isActionHeld(3)) {
                    ++this.selectedIndex;
                    MainCanvas.releaseAction(2);
                    MainCanvas.releaseAction(3);
                }
            }
            else {
                --this.selectedIndex;
                MainCanvas.releaseAction(0);
                MainCanvas.releaseAction(1);
            }
            // The index is clamped against the button count less one.
            this.selectedIndex = PanelRenderer.clamp(this.selectedIndex, this.items.size() - 1, false);
            // Hover follows the selection only when a keyboard is available and the index changed.
            if (previousIndex != this.selectedIndex && MainCanvas.keyboardAvailable()) {
                for (int i = 0; i < this.items.size(); ++i) {
                    final Button button;
                    (button = (Button) this.items.get(i)).hovered = (i == this.selectedIndex);
                }
            }
            // Key 5 presses the selected button; the key is released first, so it fires once.
            if (MainCanvas.keyHeld[5]) {
                MainCanvas.releaseHeldKey(5);
                if (this.selectedIndex < this.items.size() && this.selectedIndex >= 0) {
                    ((Button) this.items.get(this.selectedIndex)).performAction();
                }
            }
        }
        else if (mode == 0) {
            // The strip moves with actions 0 and 2, vertical lists with 1 and 3. Both wrap:
            // stepping back from 0 reaches the last item, and stepping forward from the last
            // reaches 0.
            if (this.placement == -1) {
                if (MainCanvas.isActionHeld(0)) {
                    keyMoved = true;
                    --this.selectedIndex;
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = this.items.size() - 1;
                    }
                    MainCanvas.releaseAction(0);
                }
                else if (MainCanvas.isActionHeld(2)) {
                    keyMoved = true;
                    ++this.selectedIndex;
                    if (this.selectedIndex > this.items.size() - 1) {
                        this.selectedIndex = 0;
                    }
                    MainCanvas.releaseAction(2);
                }
            }
            else if (MainCanvas.isActionHeld(1)) {
                keyMoved = true;
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.items.size() - 1;
                }
                MainCanvas.releaseAction(1);
            }
            else if (MainCanvas.isActionHeld(3)) {
                keyMoved = true;
                ++this.selectedIndex;
                if (this.selectedIndex > this.items.size() - 1) {
                    this.selectedIndex = 0;
                }
                MainCanvas.releaseAction(3);
            }
        }
        if (keyMoved) {
            // Keep the keyboard selection in view.
            if (this.placement == -1) {
                // Puts the column at the screen center. Example: index 5, columns of 60 and a
                // 240-wide screen give 300 + 60 - 120 = 240, which is then clamped to maxScroll.
                this.scrollOffset = this.selectedIndex * this.rowHeight + this.rowHeight - GameCanvas.screenWidth / 2;
            }
            else {
                // Puts the row in the middle of the box. Example: index 7, rows of 32 and height
                // 200 give 256 - 100 = 156, which is clamped to a maxScroll of 128.
                this.scrollOffset = (this.selectedIndex + 1) * this.rowHeight - this.height / 2;
            }
            if (this.scrollOffset > this.maxScroll) {
                this.scrollOffset = this.maxScroll;
            }
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            }
            // At the first or last item, which is where a wrap lands, the drawn position jumps at
            // once instead of easing across the list; elsewhere animate eases scrollTarget after
            // it.
            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                this.scrollTarget = this.scrollOffset;
            }
        }
        if (mode == 0) {
            if (this.placement == -1) {
                this.handleDrag();
            }
            else {
                // Keys 5 and 12 both fire the selected row. Input state is cleared first so the
                // press is not read again; an inactive item closes the menu before it fires.
                if (MainCanvas.keyPressed[5] && this.selectedIndex >= 0) {
                    MainCanvas.clearHeldKeys();
                    MainCanvas.clearPointerState();
                    final Button item;
                    if (!(item = (Button) this.items.get(this.selectedIndex)).isActive) {
                        this.dismiss();
                    }
                    triggerItem(item);
                }
                else if (MainCanvas.keyPressed[12] && this.selectedIndex >= 0) {
                    MainCanvas.clearHeldKeys();
                    MainCanvas.clearPointerState();
                    final Button item;
                    if (!(item = (Button) this.items.get(this.selectedIndex)).isActive) {
                        this.dismiss();
                    }
                    triggerItem(item);
                }
                if (MainCanvas.pointerPressed) {
                    // A press inside the box starts a drag. Every history slot gets the start Y,
                    // so the first delta is measured from it.
                    if (!this.dragging && MainCanvas.isTouchedIn(this.x, this.y, this.width, this.height)) {
                        for (int j = 0; j < this.dragHistory.length; ++j) {
                            this.dragHistory[j] = MainCanvas.pointerY;
                        }
                        this.dragStartY = MainCanvas.pointerY;
                        this.dragging = true;
                        // A press during a fling stops the fling and is remembered, so it will not
                        // select.
                        this.wasFlinging = (this.flingVelocity != 0);
                        this.flingVelocity = 0;
                    }
                    else if (this.dragging) {
                        ++this.dragTicks;
                        // Long press: after more than dragTickLimit ticks without moving, the row
                        // under the pointer is selected. Example: scrollOffset 64, pointer 40
                        // below y and rows of 32 give (64 + 40) / 32 = 3.
                        if (this.dragTicks > this.dragTickLimit && this.dragStartY == MainCanvas.pointerY && !this.wasFlinging) {
                            this.dragStartY = -1000;
                            this.selectedIndex = (this.scrollOffset + MainCanvas.pointerY - this.y) / this.rowHeight;
                        }
                        final int delta = MainCanvas.pointerY - this.dragHistory[0];
                        // Any movement clears the selection, so a drag never fires a row.
                        if (delta != 0 && this.selectedIndex != -1) {
                            this.selectedIndex = -1;
                        }
                        for (int k = this.dragHistory.length - 1; k > 0; --k) {
                            this.dragHistory[k] = this.dragHistory[k - 1];
                        }
                        this.dragHistory[0] = MainCanvas.pointerY;
                        // Example of the half-speed rule below: with scrollTarget at -4, a delta
                        // of 10 moves it by 5 to -9 instead of by 10.
                        this.scrollOffset -= delta;
                        if (this.scrollOffset < 0) {
                            this.scrollOffset = 0;
                        }
                        if (this.scrollOffset > this.maxScroll) {
                            this.scrollOffset = this.maxScroll;
                        }
                        // Past the ends the list follows the pointer at half speed.
                        this.scrollTarget -= ((this.scrollTarget >= 0 && this.scrollTarget <= this.maxScroll) ? delta : (delta / 2));
                    }
                }
                // Release of a drag, with three outcomes. A short tap selects the row under the
                // pointer, and a long press that already selected keeps its row. Otherwise, a
                // release past either end snaps scrollOffset to that end, and one inside the range
                // starts a fling. In the first two cases, selectDelay 1 makes animate fire the row
                // on its next call.
                if (MainCanvas.pointerHandled && this.dragging) {
                    final int delta = MainCanvas.pointerY - this.dragHistory[0];
                    MainCanvas.pointerHandled = false;
                    // A tap: under 20 pixels of travel since the last sample and since the start,
                    // no fling was stopped, and a tap was registered. scrollOffset takes the drawn
                    // position, so the row math matches what is on screen.
                    if (Trig.abs(delta) < 20 && Trig.abs(MainCanvas.pointerY - this.dragStartY) < 20 && !this.wasFlinging && MainCanvas.pointerTapped) {
                        this.flingVelocity = 0;
                        this.scrollOffset = this.scrollTarget;
                        this.dragStartY = -1000;
                        this.selectedIndex = (this.scrollOffset + MainCanvas.pointerY - this.y) / this.rowHeight;
                        this.dragTicks = 0;
                        this.selectDelay = 1;
                    }
                    else if (this.selectedIndex != -1 && this.dragTicks > this.dragTickLimit) {
                        this.dragTicks = 0;
                        this.selectDelay = 1;
                    }
                    else if (this.selectedIndex == -1 && !this.wasFlinging) {
                        this.cooldown = 0;
                        // Past the top or bottom only scrollOffset is set; the spring in animate
                        // then brings scrollTarget back.
                        if (this.scrollTarget < 0) {
                            this.scrollOffset = 0;
                        }
                        else if (this.scrollTarget > this.maxScroll) {
                            this.scrollOffset = this.maxScroll;
                        }
                        else {
                            // Fling speed from the movement over the recorded history.
                            final int totalDelta = MainCanvas.pointerY - this.dragHistory[0] + (this.dragHistory[0] - this.dragHistory[1]) + (this.dragHistory[1] - this.dragHistory[2]);
                            int flingStep;
                            // Speed is not proportional: more than 10 pixels either way gives a
                            // fixed fling of 1000 (10 pixels on the first tick), in the same
                            // direction the drag scrolled. Anything smaller gives no fling.
                            if (totalDelta > 10) {
                                flingStep = 10;
                            }
                            else if (totalDelta < -10) {
                                flingStep = -10;
                            }
                            else {
                                flingStep = 0;
                            }
                            this.flingVelocity = -flingStep * 100;
                        }
                    }
                    this.dragging = false;
                    this.dragTicks = 0;
                }
                // A press on a selected row without dragging sets cooldown 5.
                if (this.selectedIndex != -1 && MainCanvas.pointerPressed && !MainCanvas.pointerDragging) {
                    this.cooldown = 5;
                }
                if (MainCanvas.pointerReleased && this.dragging) {
                    this.dragging = false;
                }
            }
            // A tap outside the frame, widened by 5 pixels and including the title bar, closes the
            // menu, but only when this is MainCanvas.listMenu.
            if (MainCanvas.pointerTapped && MainCanvas.listMenu == this && !MainCanvas.isPointerIn(this.x - 5, this.slideY - 5 - this.titleOffset, this.width + 10, this.height + 10 + this.titleOffset)) {
                this.dismiss();
            }
        }
        else if (mode == 2) {
            this.handleDrag();
            // Mode 2: a tap outside starts the collapse animation, and animate dismisses when it
            // ends.
            if (MainCanvas.pointerTapped && !MainCanvas.isPointerIn(this.x - 5, this.y - 5, this.width + 10, this.height + 10)) {
                this.flingState = -1;
            }
        }
        super.activateSelected();
        super.activateKeyed();
    }

    // Horizontal variant of the drag-to-scroll handling.
    private void handleDrag() {
        // The same state machine as the vertical drag in processInput, but on pointerX; dragStartY
        // holds the start X. A long press needs more than 5 ticks, a tap does not require
        // pointerTapped, and pointerHandled is cleared again at the end.
        if (MainCanvas.pointerPressed) {
            if (!this.dragging && MainCanvas.isTouchedIn(this.x, this.y, this.width, this.height)) {
                for (int i = 0; i < this.dragHistory.length; ++i) {
                    this.dragHistory[i] = MainCanvas.pointerX;
                }
                this.dragStartY = MainCanvas.pointerX;
                this.dragging = true;
                this.wasFlinging = (this.flingVelocity != 0);
                this.flingVelocity = 0;
            }
            else if (this.dragging) {
                ++this.dragTicks;
                if (this.dragTicks > 5 && this.dragStartY == MainCanvas.pointerX && !this.wasFlinging) {
                    this.dragStartY = -1000;
                    // Example: scrollOffset 120, pointer 50 right of x and columns of 60 give 170
                    // / 60 = 2.
                    this.selectedIndex = (this.scrollOffset + MainCanvas.pointerX - this.x) / this.rowHeight;
                }
                final int delta = MainCanvas.pointerX - this.dragHistory[0];
                if (delta != 0 && this.selectedIndex != -1) {
                    this.selectedIndex = -1;
                }
                for (int j = this.dragHistory.length - 1; j > 0; --j) {
                    this.dragHistory[j] = this.dragHistory[j - 1];
                }
                this.dragHistory[0] = MainCanvas.pointerX;
                this.scrollOffset -= delta;
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                }
                if (this.scrollOffset > this.maxScroll) {
                    this.scrollOffset = this.maxScroll;
                }
                this.scrollTarget -= ((this.scrollTarget >= 0 && this.scrollTarget <= this.maxScroll) ? delta : (delta / 2));
            }
        }
        if (MainCanvas.pointerHandled && this.dragging) {
            final int delta = MainCanvas.pointerX - this.dragHistory[0];
            MainCanvas.pointerHandled = false;
            if (Trig.abs(delta) < 20 && Trig.abs(MainCanvas.pointerX - this.dragStartY) < 20 && !this.wasFlinging) {
                this.flingVelocity = 0;
                this.scrollOffset = this.scrollTarget;
                this.dragStartY = -1000;
                this.selectedIndex = (this.scrollOffset + MainCanvas.pointerX - this.x) / this.rowHeight;
                this.dragTicks = 0;
                this.selectDelay = 1;
            }
            else if (this.selectedIndex != -1 && this.dragTicks > 5) {
                this.dragTicks = 0;
                this.selectDelay = 1;
            }
            else if (this.selectedIndex == -1 && !this.wasFlinging) {
                if (this.scrollTarget < 0) {
                    this.scrollOffset = 0;
                }
                else if (this.scrollTarget > this.maxScroll) {
                    this.scrollOffset = this.maxScroll;
                }
                else {
                    // Telescopes to pointerX - dragHistory[2]; as in the vertical case, more than
                    // 10 pixels either way gives a fixed fling of 1000.
                    final int totalDelta = MainCanvas.pointerX - this.dragHistory[0] + (this.dragHistory[0] - this.dragHistory[1]) + (this.dragHistory[1] - this.dragHistory[2]);
                    int flingStep;
                    if (totalDelta > 10) {
                        flingStep = 10;
                    }
                    else if (totalDelta < -10) {
                        flingStep = -10;
                    }
                    else {
                        flingStep = 0;
                    }
                    this.flingVelocity = -flingStep * 100;
                }
            }
            this.dragging = false;
            this.dragTicks = 0;
            MainCanvas.pointerHandled = false;
        }
        if (MainCanvas.pointerReleased && this.dragging) {
            this.dragging = false;
        }
    }

    /**
     * Draws the current mode at slideY. Mode 1 draws a framed box with the name of the actor found
     * for actionCode and iconStyle, the typewriter text scrolled by textScrollY, and each button
     * at its own position. Mode 0 draws the padded frame with its title bar, then, for vertical
     * lists, the clipped and scrolled rows.
     */
    public void paint(final Canvas2D drawing) {
        MainCanvas.resetClipToScreen(drawing);
        if (!ready) {
            return;
        }
        if (mode == 1) {
            final int textX = this.x + 6;
            final int textY = this.y + 8;
            PanelRenderer.drawFramedBox(drawing, this.x, this.slideY, this.width, this.height, (byte) 2, 4);
            final Actor actor;
            // Without an actor for actionCode and iconStyle, the name is left out; the text and
            // the buttons are drawn either way.
            if ((actor = Actor.findActorAt(this.actionCode, this.iconStyle)) != null) {
                PanelRenderer.drawTextShadowed(drawing, actor.name, textX + 10, textY, 0);
            }
            if (this.textBlock != null) {
                this.textBlock.draw(drawing, this.textScrollY);
            }
            MainCanvas.resetClipToScreen(drawing);
            for (int i = 0; i < this.items.size(); ++i) {
                final Button button;
                (button = (Button) this.items.get(i)).draw(drawing, button.posX, button.posY);
            }
        }
        else if (mode == 0) {
            // The frame extends padding to each side, the top bar height above slideY and padding
            // below. Example: padding 10 and width 200 give a 220-wide frame starting 10 pixels
            // left of x.
            final int frameX = this.x - this.padding;
            final int frameY = this.slideY - MainCanvas.topBarHeight;
            final int frameWidth = this.width + (this.padding << 1);
            final int frameHeight = this.height + MainCanvas.topBarHeight + this.padding;
            final int topBarHeight = MainCanvas.topBarHeight;
            this.drawScrollPanel(drawing, frameX, frameY, frameWidth, frameHeight);
            drawing.setColor(-805042);
            drawing.fillRoundRect(this.x + this.padding, this.slideY - MainCanvas.topBarHeight + this.padding / 2 + 3, this.width - (this.padding << 1), 16);
            // The title is centered on the box, inside the title bar above slideY.
            PanelRenderer.drawGlowText(drawing, this.title, this.x + this.width / 2, this.slideY - this.titleOffset + MainCanvas.topBarHeight / 4 + 1 + 3, 2, 6, 5);
            if (!enabled) {
                return;
            }
            if (this.placement != -1) {
                // Clips to the box interior, then shifts by the eased scrollTarget, so row k is
                // drawn at y + k * rowHeight in list coordinates.
                drawing.setClip(this.x + 3, this.y + 3, this.width - 6, this.height - 6);
                drawing.translate(0, -this.scrollTarget);
                drawing.setColor(PanelRenderer.palette[4]);
                if (this.placement == 2 || this.placement == 4 || this.placement == 0) {
                    // Separators go between rows, one fewer than the item count. Each is a 2-pixel
                    // line with a 4-pixel line one pixel narrower on each side, both centered on
                    // the row boundary.
                    for (int j = 0; j < this.items.size() - 1; ++j) {
                        drawing.setColor(PanelRenderer.palette[4]);
                        drawing.fillRect(this.x + 8, this.y + 3 + this.rowHeight + j * this.rowHeight - 1, this.width - 16, 2);
                        drawing.fillRect(this.x + 8 + 1, this.y + 3 + this.rowHeight + j * this.rowHeight - 2, this.width - 16 - 2, 4);
                    }
                }
                // Only draw the rows around the visible window.
                int firstRow;
                // firstRow starts one row above the top visible one; an overscrolled scrollTarget
                // such as -20 gives -1, which is clamped to 0.
                if ((firstRow = this.scrollTarget / this.rowHeight - 1) < 0) {
                    firstRow = 0;
                }
                int endRow;
                // The assignment to firstRow inside the condition runs only when the window would pass
                // the end. It then slides the window back to end at the last item. Example: 10
                // items, 6 visible rows, rowHeight 32, scrollTarget 128 gives firstRow = 3 and endRow =
                // 11. That is corrected to endRow = 10, firstRow = 2.
                if ((endRow = firstRow + this.visibleRows + 2) > this.items.size() && (firstRow = (endRow = this.items.size()) - this.visibleRows - 2) < 0) {
                    firstRow = 0;
                }
                // The selection box is drawn before the rows, so the sprites sit over it, and it
                // uses the same translated coordinates.
                if (this.selectedIndex >= 0) {
                    this.drawSelectionBox(drawing, this.x + 10, this.y + 7 + this.selectedIndex * this.rowHeight, this.width - 20, this.rowHeight - 8);
                }
                for (int k = firstRow; k < endRow; ++k) {
                    final Button button = (Button) this.items.get(k);
                    boolean selected = false;
                    if (this.selectedIndex == k) {
                        selected = true;
                    }
                    // Sprite alignment follows placement: 2 is centered, 0, 3 and 4 sit at the
                    // left, and 1 sits at the right edge.
                    if (this.placement == 2) {
                        button.drawSprite(drawing, this.x + this.width / 2, this.y + 6 + this.rowHeight / 4 + k * this.rowHeight, 2, selected);
                    }
                    else if (this.placement == 0 || this.placement == 3) {
                        button.drawSprite(drawing, this.x + 12, this.y + 6 + this.rowHeight / 4 + k * this.rowHeight, 0, selected);
                    }
                    else if (this.placement == 1) {
                        button.drawSprite(drawing, this.x + this.width - 6, this.y + 6 + this.rowHeight / 4 + k * this.rowHeight, 1, selected);
                    }
                    else if (this.placement == 4) {
                        button.drawSprite(drawing, this.x + 12, this.y + 6 + this.rowHeight / 4 + k * this.rowHeight, 0, selected);
                    }
                }
                MainCanvas.resetClipToScreen(drawing);
                // Widgets draw after the clip reset, so they are not cut to the list interior.
                this.drawWidgets(drawing);
            }
        }
    }

    /**
     * Hides the menu only when it is MainCanvas.listMenu, but always clears the tap and handled
     * flags and sets pointerCancelled.
     */
    public final void dismiss() {
        if (this == MainCanvas.listMenu) {
            this.visible = false;
        }
        MainCanvas.pointerTapped = false;
        MainCanvas.pointerHandled = false;
        MainCanvas.pointerCancelled = true;
    }

    /**
     * Per-tick motion. First the expand or collapse of expandWidth; then, once ready, fling
     * movement and the spring that eases scrollTarget toward scrollOffset. After those come the
     * mode-specific updates, the upward slide of slideY, the swipe decay and any deferred
     * selection.
     */
    public void animate() {
        if (this.flingState > 0) {
            ++this.flingState;
            // Example: width 300 and height 100 reach full width in three ticks: 100, 200, 300.
            if (this.expandWidth < this.width) {
                this.expandWidth += this.height;
                if (this.expandWidth >= this.width) {
                    this.expandWidth = this.width;
                    this.flingState = 0;
                }
            }
        }
        else if (this.flingState < 0) {
            --this.flingState;
            // Collapsing to zero ends the animation and dismisses the menu.
            if (this.expandWidth > 0) {
                this.expandWidth -= this.height;
                if (this.expandWidth <= 0) {
                    this.expandWidth = 0;
                    this.flingState = 0;
                    this.dismiss();
                }
            }
        }
        if (!ready) {
            return;
        }
        // Example: a fling of 1000 moves 10, 9, 8, 7, 6, 5, 5 pixels and so on, losing a tenth per
        // tick, and stops after 22 ticks, about 81 pixels in all. Hitting an end clamps
        // scrollOffset without copying it to scrollTarget, so the spring eases the drawn position
        // to that end.
        if (this.flingVelocity != 0 && !this.dragging) {
            this.scrollOffset += this.flingVelocity / 100;
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            }
            else if (this.scrollOffset > this.maxScroll) {
                this.scrollOffset = this.maxScroll;
            }
            else {
                this.scrollTarget = this.scrollOffset;
            }
            this.flingVelocity = this.flingVelocity * 9 / 10;
            if (this.flingVelocity < 100 && this.flingVelocity > -100) {
                this.flingVelocity = 0;
            }
        }
        // Ease scrollTarget toward scrollOffset.
        if (this.scrollTarget != this.scrollOffset && !this.dragging) {
            // Shift binds looser than minus, so the force is four times the gap. velocity >> 4
            // then moves about a quarter of the gap per tick, and masking with 0xF keeps the low
            // four bits as a remainder for the next tick. Example: a gap of 128 from rest moves
            // 32, then 24, then 18.
            this.springForce = this.scrollOffset - this.scrollTarget << 2;
            this.springVelocity += this.springForce;
            this.scrollTarget += this.springVelocity >> 4;
            this.springVelocity &= 0xF;
        }
        if (mode == 1) {
            // Mode 1 advances the typewriter text and lets each button handle input.
            if (this.textBlock != null) {
                this.textBlock.typeNext();
            }
            for (int i = 0; i < this.items.size(); ++i) {
                ((Button) this.items.get(i)).handleInput();
            }
        }
        else if (mode == 2 && !MainCanvas.pointerDragging && this.flingState == 0) {
            for (int j = 0; j < this.items.size(); ++j) {
                ((Button) this.items.get(j)).updateHover(this.scrollTarget);
            }
        }
        // Each tick closes half the gap to y, at least one pixel. Example: a gap of 40 closes in
        // steps of 20, 10, 5, 2, 1, 1, 1.
        if (this.slideY > this.y) {
            int step;
            if ((step = this.slideY - this.y >> 1) <= 0) {
                step = 1;
            }
            this.slideY -= step;
        }
        if (this.swipeDecay != 0) {
            this.swipeDecay >>= 1;
            if (this.swipeDecay < 0) {
                this.swipeDecay = 0;
            }
        }
        // A tap or long press sets selectDelay to 1, so the item fires here on the next animate
        // call.
        if (this.selectDelay > 0) {
            --this.selectDelay;
            if (this.selectDelay == 0) {
                if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
                    final Button button;
                    // If the item is not active, the current listMenu is only hidden, while any
                    // other instance goes through dismiss.
                    if (!(button = (Button) this.items.get(this.selectedIndex)).isActive) {
                        if (this == MainCanvas.listMenu) {
                            this.visible = false;
                        }
                        else {
                            this.dismiss();
                        }
                    }
                    // After firing, keys and pointer state are cleared, the pointer is cancelled
                    // and cooldown is set to 5, so the same press is not read again.
                    triggerItem(button);
                    this.cooldown = 5;
                    MainCanvas.clearHeldKeys();
                    MainCanvas.clearPointerState();
                    MainCanvas.pointerCancelled = true;
                    MainCanvas.pointerTapped = false;
                }
                else if (this == MainCanvas.listMenu) {
                    this.visible = false;
                }
                else {
                    this.dismiss();
                }
            }
        }
        super.updateWidgets();
    }

    /**
     * Routes a button without its own action back to its screen's onDrag, using the button's
     * menuCode and menuParam; a button that has an action gets no call here. Either way the tap
     * flag is cleared, and null is ignored.
     */
    private static void triggerItem(final Button button) {
        if (button != null) {
            if (button.action == null && button.screen != null) {
                button.screen.onDrag(button.menuCode, button.menuParam);
            }
            MainCanvas.pointerTapped = false;
        }
    }

    /**
     * Resets the shared static state: processInput does nothing and paint draws nothing until
     * enable runs again.
     */
    public static void clears() {
        enabled = false;
        ready = false;
        mode = 0;
    }
}
