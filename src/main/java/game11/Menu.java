/*
 * Pop-up menus and dialog panels that take their items from an ObjectList of Buttons. Each open
 * overload first calls reset, then sets the static mode: 0 for list menus (a vertical list, or a
 * single row when placement is -1), 1 for a text dialog with buttons below. It then sizes and
 * places the panel and marks it ready. Each frame, update turns keys and pointer drags into
 * selection and scroll targets, and animate moves the drawn scroll toward that target with fling
 * and spring motion, slides the panel in, and fires any pending activation. paint draws the panel
 * from this state. The enabled, ready and mode flags are static, so every Menu instance shares
 * them.
 */
package game11;

public class Menu extends InterfaceDrawer {

    /**
     * Checked by update, onClick and animate; close clears it only when this menu is
     * MainCanvas.menuPanel.
     */
    public boolean active;
    /**
     * Usually the caller's own list object, not a copy, because the open overloads assign it
     * directly and then append the close button to it.
     */
    public ObjectList items;
    /**
     * Row under the cursor, or -1 for no selection; pointer dragging sets it to -1 and a hold or
     * tap sets it from the pointer position.
     */
    public int selectedIndex;
    public int left;
    public int top;
    public int rowHeight;
    public int height;
    /**
     * Drawn top edge of the panel; animate moves it toward top, so it can differ from top while
     * the panel slides in.
     */
    public int displayTop;
    private int fontHeight;
    /**
     * Target scroll distance in pixels, always clamped to 0..maxScroll by the code that sets it;
     * animate pulls smoothScroll toward it.
     */
    public int scrollOffset;
    /**
     * Scroll distance actually used for drawing; unlike scrollOffset it may go past 0 or maxScroll
     * during a drag, which gives the rubber-band overshoot.
     */
    public int smoothScroll;
    /**
     * Largest allowed scrollOffset: how far the full item strip runs past the visible area, never
     * below 0.
     */
    private int maxScroll;
    private int bounceDecay;
    /**
     * Layout code: -1 is a single horizontal row; 0 to 4 are positions that layout and paint
     * handle.
     */
    private int placement;
    /**
     * Rows that fit in the panel; paint draws rows from this count plus two spare rows.
     */
    public int visibleRows;
    private String title;
    private String[] lines;
    public TextPager textView;
    /**
     * Static, shared by all menus; when false, update does nothing and paint stops after the title
     * bar.
     */
    private static boolean enabled;
    /**
     * Static; false from reset until an open overload finishes, and while false paint draws only
     * the scene and animate skips scrolling.
     */
    private static boolean ready;
    /**
     * Static, so opening any menu switches how every Menu instance updates and paints.
     */
    private static byte mode;
    /**
     * Frame countdown that update decrements; it is set to 5 after a selection or an activation.
     */
    public byte cooldown;
    /**
     * Close button built fresh by each reset with action id 1, which onClick routes to close().
     */
    public Button cursorItem;
    /**
     * Sent as the middle byte of the command in onClick cases 2 and 3.
     */
    public int slotIndex;
    /**
     * Sent as a short by onClick cases 2 and 3; in mode 1, paint also uses it with targetKind to
     * find the actor whose name is shown.
     */
    public int targetId;
    private byte targetKind;
    private byte slideState;
    private int slideOffset;
    private int textOffset;
    private int itemsWidth;
    public int width;
    private int touchFrames;
    private int touchStartY;
    /**
     * Last three pointer positions on the drag axis, newest in slot 0; used for per-frame movement
     * and fling speed.
     */
    private int[] touchHistory;
    private boolean touching;
    /**
     * True when a press stopped a running fling; that press is then treated as neither a tap nor a
     * new fling.
     */
    private boolean flinging;
    /**
     * Frames left before animate activates the selected item; set to 1 on release, so activation
     * runs in the next animate call.
     */
    private int pendingOpen; 
    /**
     * Fling speed in hundredths of a pixel per frame; animate adds flingVelocity/100 to
     * scrollOffset and decays it.
     */
    private int flingVelocity;
    
    /**
     * Frames a vertical press must stay still before its row is selected as a hold; the horizontal
     * handler uses 5 instead.
     */
    private int touchDelayFrames = 2;
    /**
     * Spring state used by animate to ease smoothScroll toward scrollOffset.
     */
    private int springForce;
    private int springVelocity;
    /**
     * Gap in pixels between the item area and the outer border that paint draws.
     */
    private int padding;

    static {
        Static.regClass(117);
        // Runs when the class loads, so enabled and ready are already true before any menu exists.
        initClass();
    }
    
    /**
     * New menus start with an empty list, three zeroed touch history slots and a 10-pixel padding.
     */
    public Menu() {
        items = new ObjectList((byte) 0);
        title = "";
        cooldown = 0;
        slideState = 0;
        touchHistory = new int[3];
        padding = 10;
    }
    
    /**
     * Undoes clears(); nothing in update works while enabled is false.
     */
    public static void enable() {
        enabled = true;
        ready = true;
    }
    
    public static void initClass() {
        IntList.add(23);
        Menu.enable();
    }
    
    /**
     * Clears ready so paint shows only the scene until an open overload sets it again.
     * items.clear() empties whatever list the last open stored, which may be a caller's list. The
     * fresh close button also becomes sideOptionA.
     */
    public final void reset() {
        cursorItem = new Button(GameText.closeLabel, 1, this);
        ready = false;
        pendingOpen = 0;
        textView = null;
        rightOption = null;
        selectedIndex = 0;
        items.clear();
        sideOptionA = cursorItem;
    }

    /**
     * Opens a menu with the given items at the given placement.
     * A placement of -1 lays the items out in a single horizontal row.
     */
    public final void open(ObjectList list, int position, String text) {
        // With a null or empty list it returns right after reset: active is not set, ready stays
        // false, and no screen is opened.
        reset();
        mode = 0;
        title = text;
        placement = position;
        if (list == null || list.size() == 0) {
            return;
        }
        items = list;
        active = true;
        // Single-row layout: every cell is 60 pixels square, and the close button is added as the
        // last cell.
        if (position == -1) {
            items.add(cursorItem);
            fontHeight = 0;
            rowHeight = 60;
            height = 60;
            for (int i = 0; i < list.size(); ++i) {
                Button currantItem = (Button) list.get(i);
                // Labels wider than the cell minus an 8-pixel margin (52 pixels) are wrapped into
                // lines.
                if (Fonts.smallFont.width(currantItem.label) > rowHeight - 8) {
                    currantItem.lines = Fonts.wrapFont.wrap(currantItem.label, rowHeight - 8);
                }
            }
            // list is the same object as items, so this count includes the close button; for
            // example, 3 items plus close gives 4*60-1 = 239, then the width is clamped to
            // screenWidth-2.
            width = list.size() * rowHeight - 1;
            if (width > GameView.screenWidth - 2) {
                width = GameView.screenWidth - 2;
            }
            left = GameView.centerX - width / 2;
            if (left <= 0) {
                left = 1;
            }
            // Bottom of the screen above the bottom bar, raised 3 pixels with pointer input, then
            // shifted down 27 pixels.
            top = GameView.screenHeight - height - (MainCanvas.bottomBarHeight + 1);
            if (MainCanvas.hasPointerEvents) {
                top -= 3;
            }
            top += 27;
            displayTop = top;
            /*
             * define the scroll limits for menu
             *
             */
            maxScroll = (items.size() * rowHeight) - GameView.screenWidth;
            if (maxScroll < 0) {
                maxScroll = 0;
            }
            scrollOffset = 0;
            smoothScroll = 0;
            bounceDecay = 50;
        } else {
            // Vertical list: rows are the bottom-bar height, or 32 pixels with pointer input.
            rowHeight = MainCanvas.bottomBarHeight;
            if (MainCanvas.hasPointerEvents) {
                rowHeight = 32;
            }
            // Rows that fit in three quarters of the screen, minus one; for example, a 320-pixel
            // screen with 32-pixel rows gives 240/32-1 = 6.
            visibleRows = (GameView.screenHeight / 4) * 3 / rowHeight - 1;
            // Width is the largest of a third of the screen, the title width plus 30, and each
            // label plus 30 (at least 120), with item icon width added where present; it is then
            // capped at the screen width.
            width = GameView.screenWidth / 3;
            if (width < Fonts.measureFont.width(text) + 30) {
                width = Fonts.measureFont.width(text) + 30;
            }
            fontHeight = MainCanvas.bottomBarHeight;
            int maxWidth = 120;
            for (int i = 0; i < list.size(); ++i) {
                Button currantItem = (Button) list.get(i);
                int measuredWidth = Fonts.measureFont.width(currantItem.label) + 30;

                if (measuredWidth > maxWidth) {
                    maxWidth = measuredWidth;
                }
                // An icon adds its width to the label width before the comparison with the current
                // widest row.
                if (currantItem.iconWidth > 0 && (measuredWidth + currantItem.iconWidth) > maxWidth) {
                    maxWidth = measuredWidth + currantItem.iconWidth;
                }
            }
            if (width < maxWidth) {
                width = maxWidth;
            }
            if (width > GameView.screenWidth) {
                width = GameView.screenWidth;
            }
            scrollOffset = 0;
            smoothScroll = 0;
            Button tbtn = null;
            // With pointer input, the close button is not a list row; it is placed in the title
            // bar's right corner as rightOption.
            if (MainCanvas.hasPointerEvents) {
                tbtn = cursorItem;
            } else {
                items.add(cursorItem);
            }
            // For example, 10 items with 6 visible 32-pixel rows gives height 8+192 = 200 and
            // maxScroll 4*32 = 128.
            if (list.size() > visibleRows) {
                height = 8 + visibleRows * rowHeight;
                maxScroll = (list.size() - visibleRows) * rowHeight;
            } else {
                height = 8 + list.size() * rowHeight;
                maxScroll = 0;
            }
            // layout sets left and top from placement; displayTop starts equal to top, so no
            // slide-in happens unless displayTop is moved afterward.
            layout();
            displayTop = top;
            if (tbtn != null) {
                tbtn.place(left + width - 11, top - fontHeight + MainCanvas.bottomBarHeight / 2 + 1 + 3, InfoPanel.frameTop, "");
                rightOption = tbtn;
            }
        }
        // Key-driven screens start on the first row; otherwise nothing is selected until the
        // pointer picks a row.
        if (MainCanvas.canShowTouchUi()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }
        ready = true;
        resetState();
        MainCanvas.openScreen(MainCanvas.tutorialPanel);
    }

    /**
     * Same vertical layout as the list overload, but each item is set to action 2 with this menu
     * as handler, so choosing it makes onClick send targetId, slotIndex and the selected row.
     */
    public final void open(ObjectList list, int position, int worldX, int worldY, String text) {
        reset();
        title = text;
        mode = 0;
        slotIndex = worldX;
        targetId = worldY;
        placement = position;
        active = true;
        items = new ObjectList();
        rowHeight = MainCanvas.bottomBarHeight;
        if (MainCanvas.hasPointerEvents) {
            rowHeight = 32;
        }
        visibleRows = (GameView.screenHeight / 4) * 3 / rowHeight - 1;
        width = GameView.screenWidth / 3;
        fontHeight = MainCanvas.bottomBarHeight;
        int w = 120;
        // Minimum width is 120 pixels, or the title width plus 45 if that is larger.
        if (120 < Fonts.measureFont.width(text) + 45) {
            w = Fonts.measureFont.width(text) + 45;
        }
        for (int i = 0; i < list.size(); ++i) {
            Button currantItem = (Button) list.get(i);
            currantItem.actionId = 2;
            currantItem.handler = this;
            int measuredWidth = Fonts.measureFont.width(currantItem.label) + 30;
            // Image width and a fixed 20 pixels for a sprite are added to the label width plus 30.
            if (currantItem.image != null) {
                measuredWidth += currantItem.image.width;
            }
            if (currantItem.sprite != null) {
                measuredWidth += 20;  // Account for sprite icon width space
            }
            if (measuredWidth > w) {
                w = measuredWidth;
            }
        }
        items = list;

        // The close button is added after the loop, so it keeps action 1 (close) and is not turned
        // into a send action.
        Button tbtn = null;
        if (MainCanvas.hasPointerEvents) {
            tbtn = cursorItem;
        } else {
            items.add(cursorItem);
        }

        width = w;
        if (width > GameView.screenWidth) {
            width = GameView.screenWidth;
        }

        // Here the count includes the close button when it was appended, unlike the list overload,
        // which tests the count passed in.
        if (items.size() > visibleRows) {
            height = 8 + visibleRows * rowHeight;
            maxScroll = (items.size() - visibleRows) * rowHeight;
        } else {
            height = 8 + items.size() * rowHeight;
            maxScroll = 0;
        }

        scrollOffset = 0;
        smoothScroll = 0;
        layout();
        displayTop = top;
        if (tbtn != null) {
            tbtn.place(left + width - 8, top - fontHeight + MainCanvas.bottomBarHeight / 2 + 1 + 3, InfoPanel.frameTop, "");
            rightOption = tbtn;
        }
        if (MainCanvas.canShowTouchUi()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }
        ready = true;
        resetState();
        MainCanvas.openScreen(MainCanvas.tutorialPanel);
    }

    /**
     * Mode 1 dialog: wrapped text with the buttons in a row below it. When index is false, each
     * button's text is wrapped. When caller is true, each button gets action 3 with its own
     * position as parameter, so onClick sends that position instead of selectedIndex. hint is kept
     * as the text offset that paint passes to the text pager.
     */
    public final void open(ObjectList list, String text, int worldX, byte worldY, boolean index, int hint, boolean caller) {
        reset();
        mode = 1;
        title = text;
        targetId = worldX;
        targetKind = worldY;
        textOffset = hint;
        if ((list == null) || (list.size() == 0)) {
            items = new ObjectList();
        } else {
            items = list;
        }
        for (int i = 0; i < items.size(); i++) {
            Button btn = (Button) items.get(i);
            if (!index) {
                btn.wrapText();
            }
            if (caller) {
                btn.actionId = 3;
                btn.actionParam = i;
                btn.handler = this;
            }
            // Without pointer events, the first button starts hovered so keys have a visible
            // selection.
            if (i == 0 && !MainCanvas.hasPointerEvents) {
                btn.hovered = true; //Default selection for the first item
            }
        }
        active = true;

        rowHeight = MainCanvas.bottomBarHeight;
        if (MainCanvas.hasPointerEvents) {
            rowHeight = 32;
        }
        visibleRows = 0;

        // Panel is 10 pixels narrower than the screen but never wider than 300; text is wrapped 20
        // pixels narrower than that to leave side margins.
        width = GameView.screenWidth - 10;
        if (width > 300) {
            width = 300;
        }
        lines = Fonts.textFont.wrap(text, width - 20);
        fontHeight = MainCanvas.bottomBarHeight;
        scrollOffset = 0;
        smoothScroll = 0;
        int len = lines.length;

        Button tbtn = cursorItem;
        if (!index) {
            tbtn.wrapText();
        }

        items.add(tbtn);
        // Height covers the wrapped lines plus two spare lines, one button row and 5 pixels; the
        // panel sits 10 pixels above the screen bottom.
        height = (len + 2) * MainCanvas.lineHeight + Button.lineHeight + 5;
        maxScroll = 0;
        left = GameView.centerX - width / 2;
        top = GameView.screenHeight - height - 10;

        displayTop = top;
        textView = new TextPager();
        textView.init(text, left + 10, top + 10 + MainCanvas.lineHeight, width - 20, Fonts.bodyFont);

        // half of the total width of all buttons, with 6 pixels between buttons
        itemsWidth = items.size() * ((Button.defaultWidth + 6) / 2) - 3;

        /**
         * lay the buttons out side by side, centered in the menu
         */
        for (int i = 0; i < items.size(); i++) {
            Button btn1 = (Button) items.get(i);
            // Button i is centered at left + width/2 + i*(defaultWidth+6) minus the offset; for
            // example, with width 300, defaultWidth 60 and 3 buttons (itemsWidth 96), the centers
            // fall 84, 150 and 216 pixels from left, so the middle one lands at the panel center.
            btn1.place(left + Button.defaultWidth / 2 + width / 2 - itemsWidth + (i) * (Button.defaultWidth + 6),
                    top + height - Button.lineHeight / 2 - 5, null, btn1.label);
            if (MainCanvas.canShowTouchUi() && i == 0) {
                btn1.hovered = true;
            }
        }

        if (MainCanvas.canShowTouchUi()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }
        ready = true;
        resetState();
        MainCanvas.openScreen(MainCanvas.tutorialPanel);
    }

    /**
     * Mode 1 text panel with at least three lines of height, where every item is placed at the
     * same bottom-right spot, given the whole panel as hit box, and hidden. No close button is
     * added here.
     */
    public final void open(ObjectList list, String text, int worldX, byte worldY) {
        reset();
        mode = 1;
        title = text;
        targetId = worldX;
        targetKind = worldY;
        textOffset = 0;


        if (list.size() == 0) {
            items = new ObjectList();
        } else {
            items = list;
        }

        active = true;

        rowHeight = MainCanvas.bottomBarHeight;
        if (MainCanvas.hasPointerEvents) {
            rowHeight = 32;
        }
        visibleRows = 0;

        width = GameView.screenWidth - 10;
        if (width > 300) {
            width = 300;
        }
        lines = Fonts.textFont.wrap(text, width - 20);
        fontHeight = MainCanvas.bottomBarHeight;
        scrollOffset = 0;
        smoothScroll = 0;
        int len = lines.length;
        // Short text still gets a three-line body, so the panel keeps a minimum height.
        if (len < 3) {
            len = 3;
        }

        height = (len + 2) * MainCanvas.lineHeight;
        height += Button.defaultHeight / 2;
        maxScroll = 0;
        left = GameView.centerX - width / 2;
        top = GameView.screenHeight - height - 10;

        displayTop = top;
        textView = new TextPager();
        textView.init(text, left + 10, top + 10 + MainCanvas.lineHeight, width - 20, Fonts.bodyFont);
        /**
         * every button is placed at the bottom right corner of the menu
         */
        for (int i = 0; i < list.size(); i++) {
            Button btn = (Button) items.get(i);
            btn.place(left + width - Button.defaultWidth / 2, top + height - Button.defaultHeight / 2,
                    null, btn.label);
            btn.setHitBox(left, top, width, height);
            btn.hide();
        }

        if (MainCanvas.canShowTouchUi()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }
        ready = true;
        resetState();
        MainCanvas.openScreen(MainCanvas.tutorialPanel);
    }
    
    /**
     * Reuses the height and rowHeight left over from an earlier open, since reset does not change
     * them. It calls neither layout nor MainCanvas.openScreen, so position and screen stay as they
     * were.
     */
    public final void open(ObjectList list) {
        reset();
        mode = 0;
        selectedIndex = 0;
        items = list;
        active = true;
        
        fontHeight = MainCanvas.bottomBarHeight;

        visibleRows = height / rowHeight;

        /*
         * define the scroll limits for menu
         *
         */
        scrollOffset = 0;
        smoothScroll = 0;

        // Scrolls only when the rows are taller than the panel; the maximum is clamped at 0 just
        // below.
        if (visibleRows - 1 < list.size()) {
            maxScroll = list.size() * rowHeight - height;
        } else {
            maxScroll = 0;
        }
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        if (MainCanvas.canShowTouchUi()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }
        ready = true;
        resetState();
    }

    /**
     * Clears all drag and fling state plus any pending activation, so a gesture from before the
     * menu opened cannot act on it; also stops the local player's movement.
     */
    public final void resetState() {
        // Reset the touch history, so a new location is calculated when the panel is next opened..
        for (int i = 0; i < touchHistory.length; i++) {
            touchHistory[i] = 0;
        }
        // Reset any move state
        touchFrames = 0;
        touchStartY = 0;
        touching = false;
        flinging = false;
        pendingOpen = 0;
        flingVelocity = 0;
        slideState = 0;
        // The local player may not exist yet, hence the null check.
        if (GameScene.localPlayer != null) {
            GameScene.localPlayer.stopMoving();
        }
    }

    /**
     *
     * This function is used to calculate menu location based on its placement.
     */
    private void layout() {
        // Placement 0 is bottom-left, 1 bottom-right, 2 and 4 centered, 3 top-left; any other
        // value leaves left and top unchanged. With pointer input, the bottom placements drop by
        // the bottom-bar height because they are not raised above that bar.
        switch (placement) {
            case 0:
                left = 2;
                top = GameView.screenHeight - height - MainCanvas.bottomBarHeight - 2;
                if (MainCanvas.hasPointerEvents) {
                    top += MainCanvas.bottomBarHeight;
                }
                break;
            case 1:
                left = GameView.screenWidth - width - 2;
                top = GameView.screenHeight - MainCanvas.bottomBarHeight - height - 2;
                if (MainCanvas.hasPointerEvents) {
                    top += MainCanvas.bottomBarHeight;
                }
                break;

            case 2:
            case 4:
                left = GameView.centerX - width / 2;
                top = GameView.screenHeight / 2 - height / 2 - 2 + rowHeight / 2 + 6 - MainCanvas.bottomBarHeight / 2;
                break;
            case 3:
                left = 2;
                top = 2;
                break;
        }
    }

    /**
     * This function is used to handle the onClick callbacks from the menu items.
     */
    @Override
    public void onClick(int actionId, int actionParam) {
        // Action 0 activates the selected row, 1 closes, and 2 and 3 send a command and
        // deactivate; 2 sends the selected row, 3 sends the clicked button's own parameter. The
        // base class onClick runs afterward in every case.
        switch (actionId) {
            case 0:
                Button target = (Button)items.get(selectedIndex);
                // A disabled target makes the menu inactive, but the item is still passed to
                // activate.
                if( !target.enabled ) active = false;
                Menu.activate(target);
                break;
            case 1:
                close();
                break;
            case 2:
                CommandSender.getInstance().sendShortByteByte((short) targetId, (byte) slotIndex, (byte) selectedIndex);
                active = false;
                MainCanvas.pointerClicked = false;
                break;
            case 3:
                CommandSender.getInstance().sendShortByteByte((short) targetId, (byte) slotIndex, (byte) actionParam);
                active = false;
                MainCanvas.pointerClicked = false;
                break;
        }
        super.onClick(actionId, actionParam);
    }


    public void update() {
        if (!enabled) {
            return;
        }
        if (!active) {
            return;
        }

        // Drops by one per update call while above zero.
        if (cooldown > 0) {
            cooldown--;
        }
        boolean scroll = false;

        // Dialog mode: up/left and down/right step through the buttons, and the held key groups
        // are cleared so one press moves one step.
        if (mode == 1) {
            int prevIndex = selectedIndex;

            if (MainCanvas.isKeyGroupHeld(0) || MainCanvas.isKeyGroupHeld(1)) //up or left
            {
                selectedIndex--;
                MainCanvas.clearKeyGroup(0);
                MainCanvas.clearKeyGroup(1);
            } else if (MainCanvas.isKeyGroupHeld(2) || MainCanvas.isKeyGroupHeld(3)) {
                selectedIndex++;
                MainCanvas.clearKeyGroup(2);
                MainCanvas.clearKeyGroup(3);
            }
            selectedIndex = InterfaceDrawer.wrapClamp(selectedIndex, items.size() - 1, false);

            // Hover flags are moved to the new selection only when it changed and touch UI can be
            // shown.
            if( prevIndex != selectedIndex && MainCanvas.canShowTouchUi() ) {
                for (int i = 0; i < items.size(); ++i) {
                    Button currantItem = (Button) items.get(i);

                    if (i == selectedIndex) {
                        currantItem.hovered = true;
                    } else {
                        currantItem.hovered = false;
                    }
                }
            }
            // Key 5 activates the chosen button; the range check guards against -1 or a row past
            // the end.
            if (MainCanvas.keyDown[5]) {
                MainCanvas.releaseKeyDown(5);
                if( selectedIndex < items.size() && selectedIndex >= 0 ) {
                    Button target = (Button) items.get(selectedIndex);
                    target.activate();
                }
            }
        } else if (mode == 0) {
            // Row menus step with key groups 0 and 2; vertical menus use 1 and 3. Both wrap from
            // the first row to the last and back.
            if (placement == -1) {
                if (MainCanvas.isKeyGroupHeld(0)) {
                    scroll = true;
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = items.size() - 1;
                    }
                    MainCanvas.clearKeyGroup(0);

                } else if (MainCanvas.isKeyGroupHeld(2)) {
                    scroll = true;
                    selectedIndex++;
                    if (selectedIndex > items.size() - 1) {
                        selectedIndex = 0;
                    }
                    MainCanvas.clearKeyGroup(2);
                }
            } else if (MainCanvas.isKeyGroupHeld(1)) {
                scroll = true;
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = items.size() - 1;
                }
                MainCanvas.clearKeyGroup(1);

            } else if (MainCanvas.isKeyGroupHeld(3)) {
                scroll = true;
                selectedIndex++;
                if (selectedIndex > items.size() - 1) {
                    selectedIndex = 0;
                }
                MainCanvas.clearKeyGroup(3);
            }
        }
        // After a key step, scrollOffset is aimed so the selected row sits near mid-view, then
        // clamped to 0..maxScroll.
        if (scroll) {
            if( placement == -1) {
                /**
                 * Center an selected Item in display
                 *
                 */
                scrollOffset = selectedIndex * rowHeight + rowHeight - GameView.screenWidth / 2;
            } else {
                // For example, selection 7 with 32-pixel rows and height 200 gives 256-100 = 156,
                // clamped to maxScroll 128.
                scrollOffset = (selectedIndex + 1) * rowHeight - height / 2;
            }

            if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            }
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }

            // On a wrap to the first or last row, the drawn scroll jumps at once instead of
            // springing across the whole list.
            if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
                smoothScroll = scrollOffset;
            }
        }


        if (mode == 0) {
            if (placement == -1) {//case of an FULL HORIZONTAL menu.
                updateTouch();
            } else {
                // Keys 5 and 12 act alike: they clear key state, then activate the selected row if
                // there is one; a disabled row closes the menu first.
                if (MainCanvas.keyPressed[5]) {
                    MainCanvas.clearKeyDown();
                    MainCanvas.clearKeyPressed();
                    Button btn = (selectedIndex >= 0 && selectedIndex < items.size()) ? (Button) items.get(selectedIndex) : null;
                    // the menu closes when a disabled item is activated
                    if( btn != null && !btn.enabled ) close();
                    Menu.activate(btn);
                } else if (MainCanvas.keyPressed[12]) {
                    MainCanvas.clearKeyDown();
                    MainCanvas.clearKeyPressed();
                    Button btn = (selectedIndex >= 0 && selectedIndex < items.size()) ? (Button) items.get(selectedIndex) : null;
                    // the menu closes when a disabled item is activated
                    if( btn != null && !btn.enabled ) close();
                    Menu.activate(btn);
                }
                if (MainCanvas.pointerPressed) {
                    /**
                     * a press inside the menu starts a vertical drag; while dragging,
                     * the menu follows the pointer and the selection is cleared.
                     */
                    if (!touching && MainCanvas.isPointerHeldIn(left, top, width, height)) {
                        // Every history slot starts at the press position, so the first movement
                        // and fling speed are measured from it.
                        for (int idx = 0; idx < touchHistory.length; idx++) {
                            touchHistory[idx] = MainCanvas.pointerY;
                        }
                        touchStartY = MainCanvas.pointerY;
                        touching = true;
                        // A press that lands during a fling stops it and is marked, so its release
                        // neither selects a row nor starts a new fling.
                        flinging = (flingVelocity != 0);
                        flingVelocity = 0;
                    } else if (touching) {
                        touchFrames++;

                        // A still hold longer than touchDelayFrames selects the row under the
                        // pointer; for example, scrollOffset 64, pointerY 150, top 100 and
                        // 32-pixel rows give 114/32 = row 3. The -1000 start position stops this
                        // test from firing again.
                        if (touchFrames > touchDelayFrames && touchStartY == MainCanvas.pointerY && !flinging) {
                            // The user has pressed and held the menu item, so select it.
                            touchStartY = -1000; // Unreachable location.
                            selectedIndex = (scrollOffset + MainCanvas.pointerY - top) / rowHeight;
                        }
                        // Movement since the last frame; any movement drops the selection, so a
                        // drag never activates a row.
                        int move = (MainCanvas.pointerY - touchHistory[0]);

                        if (move != 0) {
                            // The pointer's moved, so clear the menu item selection.
                            if (selectedIndex != -1) {
                                selectedIndex = -1;
                            }
                        }

                        for (int i = touchHistory.length - 1; i > 0; i--) {
                            touchHistory[i] = touchHistory[i - 1];
                        }
                        touchHistory[0] = MainCanvas.pointerY; //store current location for fling
                        // The target scroll is clamped, but the drawn scroll follows at half speed
                        // past either end, giving the stretch that animate springs back.
                        scrollOffset -= move;
                        if (scrollOffset < 0) {
                            scrollOffset = 0;
                        }
                        if (scrollOffset > maxScroll) {
                            scrollOffset = maxScroll;
                        }
                        if (smoothScroll < 0 || smoothScroll > maxScroll) {
                            move /= 2; //slow down
                        }
                        smoothScroll -= move;
                    }
                }
                if (MainCanvas.pointerReset) {
                    if (touching) {
                        // On release, a tap is movement under 20 pixels both since the last frame
                        // and since the press, with no stopped fling and a registered click; the
                        // row under the pointer is then queued for activation on the next animate.
                        int move = (MainCanvas.pointerY - touchHistory[0]);
                        MainCanvas.pointerReset = false;
                        if (MathUtil.abs(move) < 20 && MathUtil.abs(MainCanvas.pointerY - touchStartY) < 20
                                && !flinging && MainCanvas.pointerClicked) // Finger hasn't moved, it was a click.
                        {
                            flingVelocity = 0;
                            scrollOffset = smoothScroll;
                            pendingOpen = 1;
                            touchFrames = 0;
                            touchStartY = -1000; // Unreachable location.
                            selectedIndex = (scrollOffset + MainCanvas.pointerY - top) / rowHeight;
                        } else if (selectedIndex != -1 && touchFrames > touchDelayFrames) {
                            /**
                             * the item was held long enough, trigger it.
                             */
                            touchFrames = 0;
                            pendingOpen = 1;
                        } else if (selectedIndex == -1 && !flinging) {
                            // finger has moved, so start fling.
                            cooldown = 0;
                            // A drag released past either end only snaps the target back to the
                            // edge; otherwise the last three frame deltas, which sum to pointerY -
                            // touchHistory[2], set the fling.
                            if (smoothScroll < 0) {
                                scrollOffset = 0;
                            } else if (smoothScroll > maxScroll) {
                                scrollOffset = maxScroll;
                            } else {
                                int vel = ((MainCanvas.pointerY - touchHistory[0]) + (touchHistory[0] - touchHistory[1])
                                        + (touchHistory[1] - touchHistory[2]));
                                // Only a move of more than 10 pixels over those frames flings,
                                // always at ±1000, which is 10 pixels per frame to start; the sign
                                // is flipped because dragging up scrolls the list down.
                                if (vel > 10) {
                                    vel = 10;
                                } else if (vel < -10) {
                                    vel = -10;
                                } else {
                                    vel = 0;
                                }
                                flingVelocity = -vel * 100;
                            }
                        }
                        touching = false;
                        touchFrames = 0;
                    }

                }

               
                // A selected row under a pointer that is held but not dragging resets the cooldown
                // to 5 frames.
                if (selectedIndex != -1 && MainCanvas.pointerPressed) {
                    if (!MainCanvas.dragging) {
                        cooldown = 5;
                    }
                }
                if (MainCanvas.pointerReleased) {
                    if (touching) {
                        touching = false;
                    }
                }
            }
            // A click outside the panel, its title strip above displayTop, and a 5-pixel margin
            // closes the menu, but only when this is MainCanvas.menuPanel.
            if (MainCanvas.pointerClicked && MainCanvas.menuPanel == this) {
                if (!MainCanvas.isPointerAt(left - 5, displayTop - 5 - fontHeight, width + 10, height + 10 + fontHeight)) {
                    /**
                     * a click outside the menu area closes the menu.
                     *
                     */
                    close();
                }
            }
        } else if (mode == 2) {
            // Mode 2 uses the horizontal drag handler, and a click outside the panel starts the
            // slide-out that animate finishes with close().
            updateTouch();
            if (MainCanvas.pointerClicked) {
                if (!MainCanvas.isPointerAt(left - 5, top - 5, width + 10, height + 10)) {
                    /**
                     * a click outside the menu area slides the menu out.
                     *
                     */
                    slideState = -1;
                }
            }
        }
        super.triggerOption();
        triggerSideOption();
    }

    /**
     * Horizontal drag, fling and tap handling for menus laid out in a row.
     */
    private void updateTouch() {
        // Same gesture rules as the vertical handler, on the X axis; touchStartY holds an X
        // coordinate here.
        if (MainCanvas.pointerPressed) {
            if (!touching && MainCanvas.isPointerHeldIn(left, top, width, height)) {
                for (int i = 0; i < touchHistory.length; i++) {
                    touchHistory[i] = MainCanvas.pointerX;
                }
                touchStartY = MainCanvas.pointerX;
                touching = true;
                flinging = (flingVelocity != 0);
                flingVelocity = 0;
            } else if (touching) {
                touchFrames++;
                // A hold must stay still for more than 5 frames here, and the row comes from the
                // pointer's offset from left.
                if (touchFrames > 5 && touchStartY == MainCanvas.pointerX && !flinging) {
                    touchStartY = -1000; // Unreachable location.
                    selectedIndex = (scrollOffset + MainCanvas.pointerX - left) / rowHeight;
                }
                int move = (MainCanvas.pointerX - touchHistory[0]);
                if (move != 0 && selectedIndex != -1) {
                    selectedIndex = -1;
                }
                for (int i = touchHistory.length - 1; i > 0; i--) {
                    touchHistory[i] = touchHistory[i - 1];
                }
                touchHistory[0] = MainCanvas.pointerX;
                scrollOffset -= move;
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                if (scrollOffset > maxScroll) {
                    scrollOffset = maxScroll;
                }
                if (smoothScroll < 0 || smoothScroll > maxScroll) {
                    move /= 2; //slow down
                }
                smoothScroll -= move;
            }
        }
        if (MainCanvas.pointerReset && touching) {
            int move = (MainCanvas.pointerX - touchHistory[0]);
            MainCanvas.pointerReset = false;
            // Unlike the vertical handler, a tap here does not also require pointerClicked.
            if (MathUtil.abs(move) < 20 && MathUtil.abs(MainCanvas.pointerX - touchStartY) < 20 && !flinging) {
                // Finger hasn't moved, it was a click.
                flingVelocity = 0;
                scrollOffset = smoothScroll;
                touchStartY = -1000; // Unreachable location.
                selectedIndex = (scrollOffset + MainCanvas.pointerX - left) / rowHeight;
                touchFrames = 0;
                pendingOpen = 1;
            } else if (selectedIndex != -1 && touchFrames > 5) {
                touchFrames = 0;
                pendingOpen = 1;
            } else if (selectedIndex == -1 && !flinging) {
                // finger has moved, so start fling.
                if (smoothScroll < 0) {
                    scrollOffset = 0;
                } else if (smoothScroll > maxScroll) {
                    scrollOffset = maxScroll;
                } else {
                    // Same fling rule: more than 10 pixels over three frames gives ±1000, anything
                    // less gives no fling.
                    int vel = ((MainCanvas.pointerX - touchHistory[0]) + (touchHistory[0] - touchHistory[1])
                            + (touchHistory[1] - touchHistory[2]));
                    if (vel > 10) {
                        vel = 10;
                    } else if (vel < -10) {
                        vel = -10;
                    } else {
                        vel = 0;
                    }
                    flingVelocity = -vel * 100;
                }
            }
            touching = false;
            touchFrames = 0;
            MainCanvas.pointerReset = false;
        }
        if (MainCanvas.pointerReleased && touching) {
            touching = false;
        }
    }

    /**
     * The scene is drawn first so the panel sits over it; until ready is set, nothing else is
     * drawn.
     */
    public void paint(Painter arg0) {
        MainCanvas.drawScene(arg0); //Draw the map areas from scene - which wont be covered by the panel..
        if (!ready) {
            return;
        }
        if (mode == 1) {
            Painter g = arg0;
            int left = this.left + 6, top = this.top + 8;
            drawTab(g, this.left, this.displayTop, this.width, this.height, (byte) 2, 4);
            Actor actor;
            // If no actor matches targetId and targetKind, only the frame is drawn: no name, text
            // or buttons.
            if ((actor = Actor.findById(this.targetId, this.targetKind)) != null) {
                drawShadowText(g, actor.name, left + 10, top, 0);
                if (this.textView != null) {
                    this.textView.draw(g, this.textOffset);
                }
                MainCanvas.drawScene(g);
                for (int i = 0; i < this.items.size(); i++) {
                    Button btn2 = (Button) this.items.get(i);
                    btn2.drawButton(g, btn2.posX, btn2.posY);
                }
            }
        } else if (mode == 0) {
            /**
             * we will draw an Outer Border of Menu
             *
             */
            int x = this.left - this.padding,
                    y = (this.displayTop - MainCanvas.bottomBarHeight),
                    w = this.width + (this.padding << 1),
                    h = this.height + (MainCanvas.bottomBarHeight) + this.padding,
                    hd = MainCanvas.bottomBarHeight;
            // Border box grows by the padding on each side and upward by the bottom-bar height to
            // hold the title strip.
            drawScrollPanel(arg0, x, y, w, h);
            /*
             * title bar
             */
            arg0.setColor(-805042);
            arg0.fillRoundRect(this.left + this.padding, this.displayTop - MainCanvas.bottomBarHeight + this.padding / 2 + 3, this.width - (this.padding << 1), 16);

            // Now paint the title text in the centre, overlaying the bar.
            drawOutlinedText(arg0, this.title, this.left + this.width / 2, this.displayTop - fontHeight + MainCanvas.bottomBarHeight / 4 + 1 + 3, 2, 6, 5);

            // When menus are disabled, the title bar still shows but the items do not.
            if (!enabled) {
                return;
            }
            /**
             * now set the clip of item slots and move canvas within it.
             *
             */
            if (this.placement != -1) {//case of menu FULL_HORIZONTAL.Scrolling not required for that case.
                // Items are clipped 3 pixels inside the panel and shifted up by smoothScroll, so
                // row i at top + i*rowHeight scrolls with the drawn offset.
                arg0.setClip(this.left + 3, this.top + 3, this.width - 6, this.height - 6);
                arg0.translate(0, -this.smoothScroll);
                arg0.setColor(fillColors[4]);
                {//except full horizontal type menu seperator line drawing.
                    int mx, my;
                    // Divider bars are drawn only for placements 0, 2 and 4, one between each pair
                    // of rows.
                    if (this.placement == 2 || this.placement == 4 || this.placement == 0) {
                        for (int i = 0; i < this.items.size() - 1; i++) {
                            my = this.top + 3 + this.rowHeight + i * this.rowHeight;
                            mx = this.left + 8;
                            arg0.setColor(fillColors[4]);
                            arg0.fillRect(mx, my - 1, this.width - 16, 2);
                            arg0.fillRect(mx + 1, my - 2, this.width - 16 - 2, 4);
                        }
                    }
                }
                // Only rows near the view are drawn, one spare on each side; for example,
                // smoothScroll 96 with 32-pixel rows gives rows 2 to 9 for 6 visible rows, and
                // with only 8 items the window shifts back to rows 0 to 7.
                int offset = smoothScroll / rowHeight - 1;
                if (offset < 0) {
                    offset = 0;
                }
                int endPoint = offset + visibleRows + 2;
                if (endPoint > items.size()) {
                    offset = (endPoint = items.size()) - visibleRows - 2;
                    if (offset < 0) {
                        offset = 0;
                    }
                }
                // The highlight box is drawn at the selected row's absolute position, so the
                // translate above scrolls it with the list.
                if (selectedIndex >= 0) {
                    drawBox(arg0, this.left + 10, this.top + 7 + this.selectedIndex * this.rowHeight,
                            this.width - 20, this.rowHeight - 8);
                }
                for (int i = offset; i < endPoint; i++) {
                    Button item = (Button) this.items.get(i);
                    boolean highlight = false;
                    if (this.selectedIndex == i) {
                        highlight = true;
                    }
                    // The x passed matches the alignment value: the center for placement 2, the
                    // left edge for 0, 3 and 4, and the right edge for 1.
                    if (placement == 2) {//draw Item In Center
                        item.drawEntry(arg0, this.left + this.width / 2, this.top + this.rowHeight / 4 + 6 + i * this.rowHeight
                                , 2, highlight);
                    } else if (placement == 0 || placement == 3)
                    {
                        item.drawEntry(arg0, this.left + 12, this.top + this.rowHeight / 4 + 6 + i * this.rowHeight,
                                0, highlight);
                    } else if (placement == 1) {
                        item.drawEntry(arg0, this.left + this.width - 6, this.top + this.rowHeight / 4 + 6
                                + i * this.rowHeight, 1, highlight);
                    } else if (placement == 4) {//item will drawn On Left
                        item.drawEntry(arg0, this.left + 12, this.top + 6 + this.rowHeight / 4 + i * this.rowHeight,
                                0, highlight);
                    }
                }
                MainCanvas.drawScene(arg0);
                drawSlots(arg0);
            }
        }
    }

    /**
     * This function is used to close the menu.
     */
    public final void close() {
        // Only the menuPanel instance is deactivated, but the pointer flags are cleared and the
        // pointer locked in every case.
        if (this == MainCanvas.menuPanel)
            active = false;
        MainCanvas.pointerClicked = false;
        MainCanvas.pointerReset = false;
        MainCanvas.pointerLocked = true;
    }

    public void animate() {
        // A positive slideState slides in by height pixels per frame until slideOffset reaches
        // width; a negative one slides out to 0, then closes the menu.
        if (slideState > 0) {
            slideState++;

            if (slideOffset < width) {
                slideOffset += height;
                if (slideOffset >= width) {
                    slideOffset = width;
                    slideState = 0;
                }
            }
        } else if (slideState < 0) {
            slideState--;
            if (slideOffset > 0) {
                slideOffset -= height;
                if (slideOffset <= 0) {
                    slideOffset = 0;
                    slideState = 0;
                    close();
                }
            }
        }
        if (!ready) {
            return;
        }
        // A fling moves the target by flingVelocity/100 and loses 10% per frame until below 100;
        // for example, 1000 gives steps of 10, 9, 8 pixels and so on. Hitting an edge stops the
        // target there but leaves smoothScroll for the spring.
        if (this.flingVelocity != 0 && !this.touching) {
            //continue a running fling.
            this.scrollOffset += this.flingVelocity / 100;
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            } else if (this.scrollOffset > this.maxScroll) {
                this.scrollOffset = this.maxScroll;
            } else {
                this.smoothScroll = this.scrollOffset;
            }
            this.flingVelocity = (this.flingVelocity * 9) / 10;
            if (this.flingVelocity < 100 && this.flingVelocity > -100) {
                this.flingVelocity = 0;
            }
        }
        // Spring easing: four times the gap is added to a velocity in sixteenths of a pixel, and
        // the low 4 bits are kept as remainder. For example, a gap of 32 moves 128>>4 = 8 pixels,
        // a quarter of the gap, leaving remainder 0; a gap of 3 takes two frames to move its first
        // pixel.
        if (this.smoothScroll != this.scrollOffset && !this.touching) {
            //this code block is for spring Effect of the menu
            this.springForce = (this.scrollOffset - this.smoothScroll) << 2;
            this.springVelocity += this.springForce;
            this.smoothScroll += this.springVelocity >> 4;
            this.springVelocity &= 0x000f;//00001111
        }

        // Dialog mode advances the text pager by one character per frame and lets each button read
        // input.
        if (this.mode == 1) {
            if (this.textView != null) {
                this.textView.advanceChar();
            }
            for (int i = 0; i < this.items.size(); i++) {
                Button btn = (Button) this.items.get(i);
                btn.updateInput();
            }
        } else if (this.mode == 2) {

            if (!MainCanvas.dragging && this.slideState == 0) {
                /**
                 * if the menu is not sliding, update the buttons' hover state.
                 *
                 */
                for (int i = 0; i < this.items.size(); i++) {
                    Button btn = (Button) this.items.get(i);
                    btn.updateHoverOffset(this.smoothScroll);

                }
            }
        }
        // Slide-in halves the gap to top each frame, at least 1 pixel; for example, a gap of 40
        // goes 20, 10, 5, 3, 2, 1, 0.
        if (displayTop > top) {//menu slide-in
            int dif = ((displayTop - top) >> 1);
            if (dif <= 0) {
                dif = 1;
            }
            displayTop -= dif;
        }
        // Halves each frame, so 50 goes 25, 12, 6, 3, 1, 0.
        if (bounceDecay != 0) {
            bounceDecay = bounceDecay >> 1;
            if (bounceDecay < 0) {
                bounceDecay = 0;
            }
        }
        /**
         * a pending item activation is triggered one frame after the pointer was released.
         */
        if (pendingOpen > 0) {
            pendingOpen--;
            if (pendingOpen == 0) {
                // A tap outside any row leaves the index out of range and dismisses the menu. A
                // disabled row deactivates or closes the menu but is still passed to activate,
                // followed by a 5-frame cooldown and cleared input.
                if (selectedIndex >= 0 && selectedIndex < items.size()) {
                    Button btn = (Button) items.get(selectedIndex);
                    if (!btn.enabled) {
                        if (this == MainCanvas.menuPanel)
                            active = false;
                        else
                            close();
                    }
                    Menu.activate(btn);
                    cooldown = 5; // select delay of 5 frames.
                    MainCanvas.clearKeyDown();
                    MainCanvas.clearKeyPressed();
                    MainCanvas.pointerLocked = true;
                    MainCanvas.pointerClicked = false;
                } else {
                    if (this == MainCanvas.menuPanel)
                        active = false;
                    else
                        close();
                }
            }
        }
        super.updateHover();
    }

    /**
     * Only a button with no owner and a set handler has its handler's onClick called; any non-null
     * button consumes the pending click either way.
     */
    private static void activate(Button item) {
        if (item != null) {
            if (item.owner == null && item.handler != null) {
                item.handler.onClick(item.actionId, item.actionParam);
            }
            MainCanvas.pointerClicked = false;//consume the click so it does not trigger again
        }

    }

    /**
     * Turns off every menu at once, because these flags are static; enable() is needed to switch
     * them back on.
     */
    public static void clears() {
        Menu.enabled = false;
        Menu.ready = false;
        Menu.mode = 0;

    }
}
