/*
 * Builds and runs a popup menu from an ObjectList of ActionButtons in one of three static modes: a
 * vertical list, a message box with a button row, or a horizontal touch strip. A show method picks
 * the mode and computes size, position and scroll range. Each frame, update reads keys and pointer
 * input, animate runs fling, spring, slide-in and delayed selection, and paint draws the current
 * mode. A chosen item goes through fireItem to its handler's onMouseUp; for rewired items that is
 * this menu, which sends menuId, itemId and an index by packet. Every show method calls reset
 * first and resetInput last, and all but showItems then switch the canvas into menuState; the
 * static enabled, initialized and mode flags are shared by all instances.
 */
package game20;

/**
 * Popup menu that shows a list of items, a horizontal touch list or a message box with buttons.
 */
public class ChoiceMenu extends PanelRenderer {
    /**
     * is it active or not
     */
    public boolean active;
    /**
     * the animated y location, slides toward y
     */
    public int slideY;
    /**
     * Vertical space reserved above y for the title bar: bottomMargin for list and message
     * layouts, 0 for the icon strip; the outside-release test and the close button position use
     * it.
     */
    private int titleHeight;
    /**
     * Set to 50 by the icon strip and halved by every animate call until it reaches 0.
     */
    private int bounce;
    /**
     * the x location of it
     */
    public int x;
    /**
     * the y location of it
     */
    public int y;
    /**
     * the menu items
     */
    public ObjectList items = new ObjectList((byte) 0);
    /**
     * the width of the menu
     */
    public int width;
    /**
     * The height of the whole menu
     */
    public int height;
    /**
     * maximum number of items displayed without scrolling
     */
    public int visibleRows;
    /**
     * Positive values make animate grow animOffset toward width; negative values shrink it and
     * call close once it reaches 0. Mode 2 sets -1 on a release outside the panel, and resetInput
     * sets it back to 0.
     */
    private byte closeState = 0;
    /**
     * how much moved/covered a menu
     */
    private int animOffset;
    /**
     * the menu id
     */
    public int menuId;
    /**
     * Passed with menuId to Character.findCharacter to pick the avatar drawn in message mode.
     */
    private byte iconKind;
    /**
     * frame counter set after a selection, counting down to 0
     */
    public byte cooldown = 0;
    /**
     * index of the selected item in the item array, < 0 means no item is selected
     */
    public int selectedIndex;
    /**
     * paint also uses this value to align labels: 2 centred, 0, 3 and 4 from the left, 1 from the
     * right. Separator lines are drawn only for 0, 2 and 4, and layout() leaves x and y untouched
     * for -1.
     */
    private int layoutType; // -1 horizontal strip, 0 bottom left, 1 bottom right, 2 and 4 middle, 3 top left
    /**
     * height of one row
     */
    public int rowHeight;
    /**
     * maximum scroll distance
     */
    private int maxScroll;
    /**
     * the scroll position being moved to
     */
    public int scrollTarget;
    /**
     * where we currently are
     */
    public int scrollPos;
    /**
     * Drawn in the title bar in list mode; in message mode the same text is also wrapped into
     * textLines and shown by textBlock.
     */
    private String title = "";
    /**
     * the text block shown in message mode
     */
    public TextScroller textBlock;
    /**
     * Static and shared by every instance; while false, update returns at once and paint stops
     * after the title. Only enableMenus sets it and only clears resets it.
     */
    private static boolean enabled;
    /**
     * Static: reset clears it and each show method sets it again only at the end, so while it is
     * false paint and animate skip every instance, not just this one.
     */
    private static boolean initialized;
    /**
     * 0: list menu
     * 1: message box
     * 2: horizontal touch list
     */
    private static byte mode;
    /**
     * Value handed to textBlock.draw each paint; showMessage copies it from activeTime and
     * showMessageSimple sets 0.
     */
    private int textScroll;
    /**
     * Counts the frames the current touch has been held; once it exceeds idleLimit (vertical list)
     * or 5 (strip) with the pointer still on its start coordinate, the press becomes a selection.
     * Release and resetInput set it back to 0.
     */
    private int circleIndex;

    /**
     * close button, added as last item or shown in the title corner
     */
    public ActionButton backItem;
    /**
     * item id
     */
    public int itemId;
    /**
     * Half the total width of the button row in showMessage, used to centre the buttons around the
     * box middle.
     */
    private int width2d;
    /**
     * The title wrapped to width - 20; only its length is used, to size the message box.
     */
    private String[] textLines;
    /**
     * pointer position where the current touch started
     */
    private int touchStart;
    /**
     * Last three pointer coordinates, newest at index 0: Y in the vertical list, X in the strip. A
     * fling's speed is taken from the total movement across these entries.
     */
    private int[] touchHistory = new int[3];
    /**
     * True from a press inside the panel until release or a drag event; while true, animate
     * applies neither the fling nor the spring, so scrollPos follows the finger directly.
     */
    private boolean touching;
    /**
     * Records that a fling was still moving when this touch began; such a touch only stops the
     * fling and never selects a row.
     */
    private boolean wasFlinging;
    /**
     * Set to 1 when a release picks an item; animate counts it down and fires the item when it
     * reaches 0, so the selection runs on the next animate call and not inside update.
     */
    private int snapFrames;
    /**
     * Fling velocity in hundredths of a pixel per frame: release sets it to -1000, 0 or 1000, and
     * animate adds a hundredth of it to scrollTarget and decays it by 9/10.
     */
    private int swipeSpeed;
    /**
     * Frames of steady hold after which the vertical list treats a press as a selection.
     */
    private int idleLimit = 2;
    /**
     * Four times the distance from scrollPos to scrollTarget, recomputed each animate call.
     */
    private int springForce;
    /**
     * Accumulated spring velocity in sixteenths of a pixel; animate keeps only its low four bits
     * after each move.
     */
    private int springVelocity;
    /**
     * Margin added around the list panel and inside its title strip in paint.
     */
    private int padding = 10;

    static {
        // Registers the class with Static and IdRegistry and turns menus on, so both static flags
        // are true before any instance is shown.
        Static.regClass(117);
        cinitclone();
    }

    public static void enableMenus() {
        // Raising initialized here as well lets paint and animate run before any show method has
        // been called.
        enabled = true;
        initialized = true;
    }

    public static void cinitclone() {
        // Registers an id, then enables menus through enableMenus.
        IdRegistry.register(23);
        enableMenus();
    }

    /**
     * reset the menu component and the animation
     */
    public final void reset() {
        // A fresh close button is built on each reset, with this menu as its handler, so any
        // earlier close button is dropped.
        this.backItem = new ActionButton(GameText.closeLabel, 1, this);
        initialized = false;
        this.snapFrames = 0;
        this.textBlock = null;
        this.rightButton = null;
        this.selectedIndex = 0;
        // Clears the list object currently held, which can be the very ObjectList a caller passed
        // to an earlier show method.
        this.items.clear();
        // The inherited base_RightButton now points at the new close button.
        base_RightButton = this.backItem;
    }

    /**
     * this method use for information menu like in scrolling menu
     * @param actions :list of action need to be rendered
     * @param layout: the layout
     * @param title the title of the menu
     */
    public final void showMenu(ObjectList actions, int layout, String title) {

        // reset runs first so the old items, right button and selection are gone. When actions is
        // null or empty, only title, layout and mode change and active stays false.
        reset();

        mode = 0;
        this.title = title;
        this.layoutType = layout;
        this.active = false;
        if (actions != null && actions.size() != 0) {
            this.items = actions;
            this.active = true;
            // Layout -1 builds the horizontal icon strip: the close button becomes the last cell
            // and each cell is a 60-pixel square.
            if (layout == -1) {
                this.items.add(this.backItem);
                this.titleHeight = 0;
                this.rowHeight = 60;
                this.height = 60;
                for (int j = 0; j < actions.size(); j++) {
                    ActionButton mi = (ActionButton) actions.get(j);
                    // Labels wider than the cell minus an 8-pixel margin are wrapped into lines
                    // with the icon wrap font.
                    if (Fonts.iconLabelFont.getWidth(mi.label) > this.rowHeight - 8) {
                        mi.lines = Fonts.iconWrapFont.splitLines(mi.label, this.rowHeight - 8);
                    }
                }

                // actions and items are the same list here, so the count already includes the
                // close button: 3 actions plus close give 4 * 60 - 1 = 239, capped at screenWidth
                // - 2.
                this.width = actions.size() * this.rowHeight - 1;
                if (this.width > GameCanvas.screenWidth - 2) {
                    this.width = GameCanvas.screenWidth - 2;
                }

                // Centred horizontally; when the strip is as wide as the screen, x is kept at 1 or
                // more.
                this.x = GameCanvas.centerX - this.width / 2;
                if (this.x <= 0) {
                    this.x = 1;
                }

                // Placed above the bottom margin, lifted 3 more pixels on touch layouts, then
                // moved 27 down: with screenHeight 320 and bottomMargin 20 this is 320 - 60 - 21 +
                // 27 = 266.
                this.y = GameCanvas.screenHeight - this.height - (MainCanvas.bottomMargin + 1);
                if (MainCanvas.touchLayout) {
                    this.y -= 3;
                }

                this.y += 27;
                // slideY starts equal to y, so animate performs no slide-in for this layout.
                this.slideY = this.y;
                // Scroll range is the content width beyond the screen: 8 cells * 60 = 480 on a
                // 320-pixel screen gives 160; content that fits gives 0.
                this.maxScroll = this.items.size() * this.rowHeight - GameCanvas.screenWidth;
                if (this.maxScroll < 0) {
                    this.maxScroll = 0;
                }

                this.scrollTarget = 0;
                this.scrollPos = 0;
                this.bounce = 50;
            } else {
                // Vertical layouts use the bottom margin as row height, or 32 pixels on touch
                // layouts.
                this.rowHeight = MainCanvas.bottomMargin;
                if (MainCanvas.touchLayout) {
                    this.rowHeight = 32;
                }

                // Rows that fit in three quarters of the screen, minus one: screenHeight 320 with
                // 32-pixel rows gives 240 / 32 = 7, then 6.
                this.visibleRows = GameCanvas.screenHeight / 4 * 3 / this.rowHeight - 1;
                this.width = GameCanvas.screenWidth / 3;
                // Width is at least a third of the screen and at least the title width plus 30.
                if (this.width < Fonts.menuFont.getWidth(title) + 30) {
                    this.width = Fonts.menuFont.getWidth(title) + 30;
                }

                this.titleHeight = MainCanvas.bottomMargin;
                // Starts at 120 and grows to the widest label plus 30, plus its icon width when
                // the item has one.
                int w = 120;

                for (int j = 0; j < actions.size(); j++) {
                    ActionButton mi = (ActionButton) actions.get(j);
                    int w_ = Fonts.menuFont.getWidth(mi.label) + 30;
                    if (w_ > w) {
                        w = w_;
                    }

                    if (mi.iconWidth > 0 && w_ + mi.iconWidth > w) {
                        w = w_ + mi.iconWidth;
                    }
                }

                if (this.width < w) {
                    this.width = w;
                }

                if (this.width > GameCanvas.screenWidth) {
                    this.width = GameCanvas.screenWidth;
                }

                this.scrollTarget = 0;
                this.scrollPos = 0;
                ActionButton btnRight = null;
                // On touch layouts the close button goes into the title-bar corner as the right
                // button; otherwise it is appended as the last row, where the keys can reach it.
                if (MainCanvas.touchLayout) {
                    btnRight = this.backItem;
                } else {
                    this.items.add(this.backItem);
                }

                // Because items and actions are one list, the count includes an appended close
                // button: 8 actions plus close is 9 > 6 visible rows, giving height 6 * 32 + 8 =
                // 200 and maxScroll 3 * 32 = 96.
                if (actions.size() > this.visibleRows) {
                    this.height = this.visibleRows * this.rowHeight + 8;
                    this.maxScroll = (actions.size() - this.visibleRows) * this.rowHeight;
                } else {
                    this.height = actions.size() * this.rowHeight + 8;
                    this.maxScroll = 0;
                }

                // layout() needs width and height already set, and the close button setup below
                // needs the x and y that it produces.
                this.layout();
                this.slideY = this.y;
                if (btnRight != null) {
                    // Puts the close icon 11 pixels in from the right edge, at the vertical middle
                    // of the title bar.
                    btnRight.setup(this.x + this.width - 11, this.y - this.titleHeight + MainCanvas.bottomMargin / 2 + 1 + 3, BattlePanel.closeIcon, "");
                    this.rightButton = btnRight;
                }
            }

            // Pointer devices start with the first row selected; other devices start at -1, so no
            // row is highlighted or confirmed until an arrow key moves the selection.
            if (MainCanvas.usesPointerInput()) {
                this.selectedIndex = 0;
            } else {
                this.selectedIndex = -1;
            }

            // initialized is raised only after layout is complete; resetInput then clears touch
            // tracking, any pending close animation and a queued selection left from earlier use.
            initialized = true;
            this.resetInput();
            MainCanvas.applyState(MainCanvas.menuState);
        }
    }



    /**
     * used for show menu like flick middle menu
     * @param actions the items
     * @param layout the layout
     * @param action2chose the value sent along with the chosen item
     * @param action the action of this menu
     * @param title the title of the menu
     */
    public final void showMenuAt(ObjectList actions, int layout, int action2chose, int action, String title) {
        // Unlike showMenu, this takes no null or empty check: actions must be non-null, and the
        // menu is set active even when it is empty.
        reset();
        this.title = title;
        mode = 0;
        this.itemId = action2chose;
        this.menuId = action;
        this.layoutType = layout;
        this.active = true;
        this.items = new ObjectList();
        this.rowHeight = MainCanvas.bottomMargin;
        if (MainCanvas.touchLayout) {
            this.rowHeight = 32;
        }

        // Same row-count rule as showMenu: screenHeight 320 with 32-pixel rows allows 6 visible
        // rows.
        this.visibleRows = GameCanvas.screenHeight / 4 * 3 / this.rowHeight - 1;
        this.width = GameCanvas.screenWidth / 3;
        this.titleHeight = MainCanvas.bottomMargin;
        int w = 120;
        // Minimum width is 120 or the title width plus 45, whichever is larger.
        if (w < Fonts.menuFont.getWidth(title) + 45) {
            w = Fonts.menuFont.getWidth(title) + 45;
        }

        for (int j = 0; j < actions.size(); j++) {
            ActionButton mi;
            (mi = (ActionButton) actions.get(j)).actionId = 2;
            mi.handler = this;
            int w_ = Fonts.menuFont.getWidth(mi.label) + 30;
            // An icon adds its own width and a sprite adds 20 pixels to the width that row needs.
            if (mi.icon != null) {
                w_ += mi.icon.width;
            }

            if (mi.sprite != null) {
                w_ += 20;
            }

            if (w_ > w) {
                w = w_;
            }
        }

        // items now aliases the caller's list, so appending the close button below also changes
        // that list.
        this.items = actions;
        ActionButton mi = null;
        if (MainCanvas.touchLayout) {
            mi = this.backItem;
        } else {
            this.items.add(this.backItem);
        }

        this.width = w;
        if (this.width > GameCanvas.screenWidth) {
            this.width = GameCanvas.screenWidth;
        }

        // Example: 7 items with 6 visible 32-pixel rows give height 200 and maxScroll 32.
        if (this.items.size() > this.visibleRows) {
            this.height = this.visibleRows * this.rowHeight + 8;
            this.maxScroll = (this.items.size() - this.visibleRows) * this.rowHeight;
        } else {
            this.height = this.items.size() * this.rowHeight + 8;
            this.maxScroll = 0;
        }

        this.scrollTarget = 0;
        this.scrollPos = 0;
        this.layout();
        this.slideY = this.y;
        if (mi != null) {
            // Same title-bar placement as showMenu, but 8 pixels from the right edge instead of
            // 11.
            mi.setup(this.x + this.width - 8, this.y - this.titleHeight + MainCanvas.bottomMargin / 2 + 1 + 3, BattlePanel.closeIcon, "");
            this.rightButton = mi;
        }

        if (MainCanvas.usesPointerInput()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = -1;
        }

        initialized = true;
        this.resetInput();
        MainCanvas.applyState(MainCanvas.menuState);
    }
    /**
     * used for showing a message box with buttons
     * @param actions items
     * @param title tittle
     * @param action action
     * @param icon icon id
     * @param stop when false, the item labels are wrapped
     * @param activeTime value passed when drawing the text block
     * @param holdInput when true, the items report their clicks to this menu
     */
    public final void showMessage(ObjectList actions, String title, int action, byte icon, boolean stop, int activeTime, boolean holdInput) {
        // Mode 1 draws a framed box with avatar, typed text and a row of buttons; textScroll keeps
        // activeTime for paint.
        this.reset();
        mode = 1;
        this.title = title;
        this.menuId = action;
        this.iconKind = icon;
        this.textScroll = activeTime;
        // A null or empty list becomes a new empty list, so the box then holds only the close
        // button.
        if (actions != null && actions.size() != 0) {
            this.items = actions;
        } else {
            this.items = new ObjectList();
        }

        for (int j = 0; j < this.items.size(); j++) {
            ActionButton mi;
            // When stop is false, each label is wrapped through wrapText before layout.
            if (!stop) {
                (mi = (ActionButton) this.items.get(j)).wrapText();
            } else {
                mi = (ActionButton) this.items.get(j);
            }

            // With holdInput, each button reports action id 3 and its own index, and onMouseUp
            // case 3 sends that index together with menuId and itemId.
            if (holdInput) {
                mi.actionId = 3;
                mi.actionParam = j;
                mi.handler = this;
            }

            // On non-touch layouts the first button starts highlighted.
            if (j == 0 && !MainCanvas.touchLayout) {
                mi.hovered = true;
            }
        }

        this.active = true;
        this.rowHeight = MainCanvas.bottomMargin;
        if (MainCanvas.touchLayout) {
            this.rowHeight = 32;
        }

        // visibleRows 0 and maxScroll 0 below: the message box never scrolls.
        this.visibleRows = 0;
        // Width is the screen minus 10, capped at 300.
        this.width = GameCanvas.screenWidth - 10;
        if (this.width > 300) {
            this.width = 300;
        }

        // The wrapped line count sizes the box: 3 lines with lineHeight 14 and button lineHeight
        // 20 give (3 + 2) * 14 + 20 + 5 = 95.
        this.textLines = Fonts.FontRenderer.splitLines(title, this.width - 20);
        this.titleHeight = MainCanvas.bottomMargin;
        this.scrollTarget = 0;
        this.scrollPos = 0;
        int h = this.textLines.length;
        ActionButton mi = this.backItem;
        if (!stop) {
            mi.wrapText();
        }

        // The close button is appended after the caller's buttons, so it is always the last one.
        this.items.add(mi);
        this.height = (h + 2) * MainCanvas.lineHeight + ActionButton.lineHeight + 5;
        this.maxScroll = 0;
        // Centred horizontally and placed 10 pixels above the bottom of the screen.
        this.x = GameCanvas.centerX - this.width / 2;
        this.y = GameCanvas.screenHeight - this.height - 10;
        this.slideY = this.y;
        this.textBlock = new TextScroller();
        // The text starts 10 pixels inside the box and one text line plus 10 below its top.
        this.textBlock.setText(title, this.x + 10, this.y + 10 + MainCanvas.lineHeight, this.width - 20, Fonts.textFont);

        // Example: 3 buttons with defaultWidth 60 give 3 * 33 - 3 = 96.
        this.width2d = this.items.size() * ((ActionButton.defaultWidth + 6) / 2) - 3;
        int midY = ActionButton.lineHeight;
        int midH = this.items.size();

        int u;
        // Buttons are spaced defaultWidth + 6 apart. With x 10, width 300, defaultWidth 60 and 3
        // buttons, the centres fall at 94, 160 and 226, so the row is centred on 160, the box
        // middle.
        for (u = 0; u < midH; ++u) {
            (mi = (ActionButton) this.items.get(u)).setup(this.x + ActionButton.defaultWidth / 2 + this.width / 2
                    - this.width2d + u * (ActionButton.defaultWidth + 6), this.y + this.height - midY / 2 - 5, null, mi.label);
            // On pointer devices the first button is also marked hovered.
            if (MainCanvas.usesPointerInput() && u == 0) {
                mi.hovered = true;
            }
        }

        if (MainCanvas.usesPointerInput()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = -1;
        }

        initialized = true;
        this.resetInput();
        MainCanvas.applyState(MainCanvas.menuState);
    }

    /**
     * this the easy way to open message dialog
     * @param actions actions
     * @param title title
     * @param action the action id
     * @param iconKind icon
     */
    public final void showMessageSimple(ObjectList actions, String title, int action, byte iconKind) {
        // A lighter message box: labels are not wrapped, handlers are not rewired and no close
        // button is added. actions must be non-null.
        this.reset();
        mode = 1;
        this.title = title;
        this.menuId = action;
        this.iconKind = iconKind;
        this.textScroll = 0;
        if (actions.size() == 0) {
            this.items = new ObjectList();
        } else {
            this.items = actions;
        }

        this.active = true;
        this.rowHeight = MainCanvas.bottomMargin;
        if (MainCanvas.touchLayout) {
            this.rowHeight = 32;
        }

        this.visibleRows = 0;
        this.width = GameCanvas.screenWidth - 10;
        if (this.width > 300) {
            this.width = 300;
        }

        this.textLines = Fonts.FontRenderer.splitLines(title, this.width - 20);
        this.titleHeight = MainCanvas.bottomMargin;
        this.scrollPos = 0;
        this.scrollTarget = 0;
        int h;
        // At least three lines are reserved: 1 line with lineHeight 14 and defaultHeight 40 gives
        // 5 * 14 + 20 = 90.
        if ((h = this.textLines.length) < 3) {
            h = 3;
        }

        this.height = (h + 2) * MainCanvas.lineHeight + ActionButton.defaultHeight / 2;
        this.maxScroll = 0;
        this.x = GameCanvas.centerX - this.width / 2;
        this.y = GameCanvas.screenHeight - this.height - 10;
        this.slideY = this.y;
        this.textBlock = new TextScroller();
        this.textBlock.setText(title, this.x + 10, this.y + 10 + MainCanvas.lineHeight, this.width - 20, Fonts.textFont);

        ActionButton mi;
        // Every button is centred half a button in from the bottom-right corner, given the whole
        // box as its hit box, then hidden.
        for (int j = 0; j < actions.size(); j++) {
            (mi = (ActionButton) actions.get(j)).setup(this.x + this.width - ActionButton.defaultWidth / 2, this.y + this.height - ActionButton.defaultHeight / 2, null, mi.label);
            mi.setHitBox(this.x, this.y, this.width, this.height);
            mi.hide();
        }

        if (MainCanvas.usesPointerInput()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = -1;
        }

        initialized = true;
        this.resetInput();
        MainCanvas.applyState(MainCanvas.menuState);
    }

    /**
     * used to show items for loot listing or others that require a scrolling
     * @param items
     */
    public final void showItems(ObjectList items) {
        // Only the list and scroll range are recomputed. Width, height, rowHeight, x, y and
        // layoutType stay from the previous show, and the canvas state is not switched; rowHeight
        // must be nonzero.
        this.reset();
        mode = 0;
        this.selectedIndex = 0;
        this.items = items;
        this.active = true;
        this.titleHeight = MainCanvas.bottomMargin;
        this.visibleRows = this.height / this.rowHeight;
        this.scrollPos = 0;
        this.scrollTarget = 0;
        // Scroll range is the content height beyond the panel: height 200 with 32-pixel rows gives
        // 6 visible rows, and 10 items give 320 - 200 = 120.
        if (this.visibleRows - 1 < items.size()) {
            this.maxScroll = items.size() * this.rowHeight - this.height;
        } else {
            this.maxScroll = 0;
        }

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        if (MainCanvas.usesPointerInput()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = -1;
        }

        initialized = true;
        this.resetInput();
    }

    /**
     * reset the input
     */
    public final void resetInput() {
        // Clears touch history, the hold counter, fling, pending snap selection and the close
        // animation, then returns the local player, when present, to idle.
        for (int i = 0; i < this.touchHistory.length; ++i) {
            this.touchHistory[i] = 0;
        }

        this.circleIndex = 0;
        this.touchStart = 0;
        this.touching = false;
        this.wasFlinging = false;
        this.snapFrames = 0;
        this.swipeSpeed = 0;
        this.closeState = 0;
        if (WorldScene.localPlayer != null) {
            WorldScene.localPlayer.resetToIdle();
        }

    }

    private void layout() {
        // Only layouts 0 to 4 move the panel; any other value, including -1, keeps the current x
        // and y.
        switch (this.layoutType) {
            case 0:
                this.x = 2;

                // Bottom-left above the margin: screenHeight 320, margin 20 and height 200 give y
                // 98; touch layouts drop it by the margin to 118.
                this.y = GameCanvas.screenHeight - MainCanvas.bottomMargin - this.height - 2;
                if (MainCanvas.touchLayout) {
                    this.y += MainCanvas.bottomMargin;
                }
                break;
            case 1:
                this.x = GameCanvas.screenWidth - this.width - 2;
                this.y = GameCanvas.screenHeight - MainCanvas.bottomMargin - this.height - 2;
                if (MainCanvas.touchLayout) {
                    this.y += MainCanvas.bottomMargin;
                }
                break;
            case 2:
            case 4:
                this.x = GameCanvas.centerX - this.width / 2;
                // Roughly centred vertically: screenHeight 320, height 200, row 32 and margin 20
                // give 160 - 100 - 2 + 16 + 6 - 10 = 70.
                this.y = GameCanvas.screenHeight / 2 - this.height / 2 - 2 + this.rowHeight / 2 + 6 - MainCanvas.bottomMargin / 2;
                break;
            case 3:
                this.x = 2;
                this.y = 2;
        }

    }

    public void onMouseUp(int action, int selected) {
        // Reached through fireItem as handler.onMouseUp(actionId, actionParam): 0 confirms the
        // selected row, 1 comes from the close button, 2 from rows rewired by showMenuAt, and 3
        // from buttons rewired by showMessage.
        switch (action) {
            case 0:
                // Items with flagged set leave the menu open after being fired.
                ActionButton mi = (ActionButton) this.items.get(this.selectedIndex);
                if (!mi.flagged) {
                    this.active = false;
                }

                fireItem(mi);
                break;
            case 1:
                this.close();
                break;
            case 2:
                // The values are narrowed by the casts: a selectedIndex of 200 would be sent as
                // -56.
                PacketSender2.getInstance().sendShortByteByte((short) this.menuId, (byte) this.itemId, (byte) this.selectedIndex);
                this.active = false;
                // Clears the release flag so later checks in this frame do not handle the same
                // release again.
                MainCanvas.pointerReleased = false;
                break;
            case 3:
                PacketSender2.getInstance().sendShortByteByte((short) this.menuId, (byte) this.itemId, (byte) selected);
                this.active = false;
                MainCanvas.pointerReleased = false;
        }

        // The inherited handler runs after every case.
        super.onMouseUp(action, selected);
    }

    /**
     * handles key and pointer input for the menu
     */
    public void update() {
        // Menus disabled through clears take no input at all, and an inactive menu ignores input
        // too.
        if (!enabled) {
            return;
        }
        if (!this.active) {
            return;
        }

        if (this.cooldown > 0) {
            --this.cooldown;
        }

        int nextValue;
        boolean wrappedUp = false;
        int onUpdateStartHoverState;
        ActionButton mi;
        // Message mode: keys 0 and 1 move the selection back, keys 2 and 3 move it forward, and
        // clampOrWrap bounds the result by the last button index.
        if (mode == 1) {
            onUpdateStartHoverState = this.selectedIndex;
            if (!MainCanvas.isKeyActive(0) && !MainCanvas.isKeyActive(1)) {
                if (MainCanvas.isKeyActive(2) || MainCanvas.isKeyActive(3)) {
                    ++this.selectedIndex;
                    MainCanvas.resetKey(2);
                    MainCanvas.resetKey(3);
                }
            } else {
                --this.selectedIndex;
                MainCanvas.resetKey(0);
                MainCanvas.resetKey(1);
            }

            this.selectedIndex = PanelRenderer.clampOrWrap(this.selectedIndex, this.items.size() - 1, false);
            // Hover flags are rewritten only when the selection changed and the device uses
            // pointer input.
            if (onUpdateStartHoverState != this.selectedIndex && MainCanvas.usesPointerInput()) {
                for (nextValue = 0; nextValue < this.items.size(); ++nextValue) {
                    mi = (ActionButton) this.items.get(nextValue);
                    if (nextValue == this.selectedIndex) {
                        mi.hovered = true;
                    } else {
                        mi.hovered = false;
                    }
                }
            }

            // Key 5 activates the selected button directly, skipping fireItem, and only for an
            // index inside the list.
            if (MainCanvas.keyPressed[5]) {
                MainCanvas.consumeKey(5);
                if (this.selectedIndex < this.items.size() && this.selectedIndex >= 0) {
                    ((ActionButton) this.items.get(this.selectedIndex)).activate();
                }
            }
        } else if (mode == 0) {
            // The strip steps with keys 0 and 2, the vertical list with keys 1 and 3; both wrap,
            // so 5 items stepping back from 0 land on 4.
            if (layoutType == -1) {
                if (MainCanvas.isKeyActive(0)) {
                    wrappedUp = true;
                    --this.selectedIndex;
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = this.items.size() - 1;
                    }

                    MainCanvas.resetKey(0);
                } else if (MainCanvas.isKeyActive(2)) {
                    wrappedUp = true;
                    ++this.selectedIndex;
                    if (this.selectedIndex > this.items.size() - 1) {
                        this.selectedIndex = 0;
                    }

                    MainCanvas.resetKey(2);
                }
            } else if (MainCanvas.isKeyActive(1)) {
                wrappedUp = true;
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.items.size() - 1;
                }

                MainCanvas.resetKey(1);
            } else if (MainCanvas.isKeyActive(3)) {
                wrappedUp = true;
                ++this.selectedIndex;
                if (this.selectedIndex > this.items.size() - 1) {
                    this.selectedIndex = 0;
                }

                MainCanvas.resetKey(3);
            }
        }

        // After a key step the view aims to centre the selection. Strip: index 6 with 60-pixel
        // cells on a 320-pixel screen gives 360 + 60 - 160 = 260, capped at maxScroll. List: index
        // 5, row 32 and height 200 give 192 - 100 = 92.
        if (wrappedUp) {
            if (this.layoutType == -1) {
                this.scrollTarget = this.selectedIndex * this.rowHeight + this.rowHeight - GameCanvas.screenWidth / 2;
            } else {
                this.scrollTarget = (this.selectedIndex + 1) * this.rowHeight - this.height / 2;
            }

            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }

            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }

            // Landing on the first or last item, as after a wrap, sets scrollPos at once, so the
            // list jumps instead of springing across all its content.
            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                this.scrollPos = this.scrollTarget;
            }
        }

        if (mode == 0) {
            if (this.layoutType == -1) {
                this.updateTouch();
            } else {
                // Keys 5 and 12 both confirm the selection: key state is cleared first, the menu
                // closes unless the item is flagged, then the item fires. Nothing happens while
                // selectedIndex is -1.
                if (MainCanvas.keyDown[5] && this.selectedIndex >= 0) {
                    MainCanvas.clearKeyPressed();
                    MainCanvas.clearKeyStates();
                    mi = (ActionButton) this.items.get(this.selectedIndex);
                    if (!mi.flagged) {
                        this.close();
                    }

                    fireItem(mi);
                } else if (MainCanvas.keyDown[12] && this.selectedIndex >= 0) {
                    MainCanvas.clearKeyPressed();
                    MainCanvas.clearKeyStates();
                    mi = (ActionButton) this.items.get(this.selectedIndex);
                    if (!mi.flagged) {
                        this.close();
                    }

                    fireItem(mi);
                }

                int scrollingSpeed;
                if (MainCanvas.pointerPressed) {
                    // A first press inside the panel starts a touch: history is filled with the
                    // current Y so the first delta is zero, and a running fling is stopped and
                    // recorded.
                    if (!this.touching && MainCanvas.pressedInside(this.x, this.y, this.width, this.height)) {
                        for (onUpdateStartHoverState = 0; onUpdateStartHoverState < this.touchHistory.length; ++onUpdateStartHoverState) {
                            this.touchHistory[onUpdateStartHoverState] = MainCanvas.pointerY;
                        }

                        this.touchStart = MainCanvas.pointerY;
                        this.touching = true;
                        this.wasFlinging = this.swipeSpeed != 0;
                        this.swipeSpeed = 0;
                    } else if (this.touching) {
                        ++this.circleIndex;
                        // Held still for more than idleLimit frames, the press selects the row
                        // under the finger: scrollTarget 64, pointerY 150, y 70 and row 32 give
                        // (64 + 80) / 32 = 4. Setting touchStart to -1000 makes this happen only
                        // once per touch.
                        if (this.circleIndex > this.idleLimit && this.touchStart == MainCanvas.pointerY && !this.wasFlinging) {
                            this.touchStart = -1000;
                            this.selectedIndex = (this.scrollTarget + MainCanvas.pointerY - this.y) / this.rowHeight;
                        }

                        // Any movement since the last frame cancels the selection, so a drag never
                        // confirms a row.
                        if ((scrollingSpeed = MainCanvas.pointerY - this.touchHistory[0]) != 0 && this.selectedIndex != -1) {
                            this.selectedIndex = -1;
                        }

                        for (onUpdateStartHoverState = this.touchHistory.length - 1; onUpdateStartHoverState > 0; --onUpdateStartHoverState) {
                            this.touchHistory[onUpdateStartHoverState] = this.touchHistory[onUpdateStartHoverState - 1];
                        }

                        this.touchHistory[0] = MainCanvas.pointerY;
                        // scrollTarget is kept in range, but scrollPos is not: past either end it
                        // moves at half speed, and the spring in animate pulls it back after
                        // release.
                        this.scrollTarget -= scrollingSpeed;
                        if (this.scrollTarget < 0) {
                            this.scrollTarget = 0;
                        }

                        if (this.scrollTarget > this.maxScroll) {
                            this.scrollTarget = this.maxScroll;
                        }

                        if (this.scrollPos < 0 || this.scrollPos > this.maxScroll) {
                            scrollingSpeed /= 2;
                        }

                        this.scrollPos -= scrollingSpeed;
                    }
                }

                if (MainCanvas.releaseEvent && this.touching) {
                    scrollingSpeed = MainCanvas.pointerY - this.touchHistory[0];
                    MainCanvas.releaseEvent = false;
                    // A release close to both the previous frame and the start point is a tap: it
                    // stops scrolling, picks the row under the finger and queues it through
                    // snapFrames for the next animate call.
                    if (MathUtil.abs(scrollingSpeed) < 20 && MathUtil.abs(MainCanvas.pointerY - this.touchStart) < 20 && !this.wasFlinging && MainCanvas.pointerReleased) {
                        this.swipeSpeed = 0;
                        this.scrollTarget = this.scrollPos;
                        this.touchStart = -1000;
                        this.selectedIndex = (this.scrollTarget + MainCanvas.pointerY - this.y) / this.rowHeight;
                        this.circleIndex = 0;
                        this.snapFrames = 1;
                    } else if (this.selectedIndex != -1 && this.circleIndex > this.idleLimit) {
                        this.circleIndex = 0;
                        this.snapFrames = 1;
                    } else if (this.selectedIndex == -1 && !this.wasFlinging) {
                        this.cooldown = 0;
                        if (this.scrollPos < 0) {
                            this.scrollTarget = 0;
                        } else if (this.scrollPos > this.maxScroll) {
                            this.scrollTarget = this.maxScroll;
                        } else {
                            // The three differences add up to pointerY minus the oldest history
                            // entry. Moving up 30 pixels over three frames gives -30, clamped to
                            // -10, so swipeSpeed is 1000 and the list scrolls 10 pixels per frame,
                            // slowing each frame.
                            onUpdateStartHoverState = MainCanvas.pointerY - this.touchHistory[0] + (this.touchHistory[0] - this.touchHistory[1]) + (this.touchHistory[1] - this.touchHistory[2]);

                            int averageSpeed;
                            if (onUpdateStartHoverState > 10) {
                                averageSpeed = 10;
                            } else if (onUpdateStartHoverState < -10) {
                                averageSpeed = -10;
                            } else {
                                averageSpeed = 0;
                            }

                            this.swipeSpeed = -averageSpeed * 100;
                        }
                    }

                    this.touching = false;
                    this.circleIndex = 0;
                }

                // While a selected row is pressed without the pointer moving far, cooldown is set
                // to 5 again each frame.
                if (this.selectedIndex != -1 && MainCanvas.pointerPressed && !MainCanvas.pointerMovedFar) {
                    this.cooldown = 5;
                }

                // A drag event ends touch tracking, so the release after it takes none of the
                // paths above.
                if (MainCanvas.pointerDragged && this.touching) {
                    this.touching = false;
                }
            }

            // Releasing outside the panel, including its title bar and a 5-pixel margin measured
            // from slideY, closes the menu when it has focus; this test also covers the strip
            // layout.
            if (MainCanvas.pointerReleased && MainCanvas.focusedPanel == this && !MainCanvas.releasedInside(this.x - 5, this.slideY - 5 - this.titleHeight, this.width + 10, this.height + 10 + this.titleHeight)) {

                this.close();
            }
        } else if (mode == 2) {
            updateTouch();
            // Mode 2 does not close at once; it sets closeState to -1 and leaves the close to
            // animate.
            if (MainCanvas.pointerReleased && !MainCanvas.releasedInside(this.x - 5, this.y - 5, this.width + 10, this.height + 10)) {
                this.closeState = (byte) (-1);
            }
        }

        // The inherited shortcut and secondary handlers run each frame in every mode.
        super.activateShortcut();
        activateSecondary();
    }

    /**
     * handles horizontal drag, tap and fling input
     */
    private void updateTouch() {
        // Horizontal twin of the vertical touch code, working on pointerX and x. A hold needs more
        // than 5 frames instead of idleLimit, and a tap does not require pointerReleased.
        int newb;
        if (MainCanvas.pointerPressed) {
            if (!this.touching && MainCanvas.pressedInside(this.x, this.y, this.width, this.height)) {
                for (newb = 0; newb < this.touchHistory.length; ++newb) {
                    this.touchHistory[newb] = MainCanvas.pointerX;
                }

                this.touchStart = MainCanvas.pointerX;
                this.touching = true;
                this.wasFlinging = this.swipeSpeed != 0;
                this.swipeSpeed = 0;
            } else if (this.touching) {
                ++this.circleIndex;
                if (this.circleIndex > 5 && this.touchStart == MainCanvas.pointerX && !this.wasFlinging) {
                    this.touchStart = -1000;
                    // Example: scrollTarget 120, pointerX 200, x 10 and 60-pixel cells give (120 +
                    // 190) / 60 = 5.
                    this.selectedIndex = (this.scrollTarget + MainCanvas.pointerX - this.x) / this.rowHeight;
                }

                if ((newb = MainCanvas.pointerX - this.touchHistory[0]) != 0 && this.selectedIndex != -1) {
                    this.selectedIndex = -1;
                }

                for (int i = this.touchHistory.length - 1; i > 0; --i) {
                    this.touchHistory[i] = this.touchHistory[i - 1];
                }

                this.touchHistory[0] = MainCanvas.pointerX;
                this.scrollTarget -= newb;
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }

                if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }

                if (this.scrollPos < 0 || this.scrollPos > this.maxScroll) {
                    newb /= 2;
                }

                this.scrollPos -= newb;
            }
        }

        if (MainCanvas.releaseEvent && this.touching) {
            newb = MainCanvas.pointerX - this.touchHistory[0];
            MainCanvas.releaseEvent = false;
            if (MathUtil.abs(newb) < 20 && MathUtil.abs(MainCanvas.pointerX - this.touchStart) < 20 && !this.wasFlinging) {
                this.swipeSpeed = 0;
                this.scrollTarget = this.scrollPos;
                this.touchStart = -1000;
                this.selectedIndex = (this.scrollTarget + MainCanvas.pointerX - this.x) / this.rowHeight;
                this.circleIndex = 0;
                this.snapFrames = 1;
            } else if (this.selectedIndex != -1 && this.circleIndex > 5) {
                this.circleIndex = 0;
                this.snapFrames = 1;
            } else if (this.selectedIndex == -1 && !this.wasFlinging) {
                if (this.scrollPos < 0) {
                    this.scrollTarget = 0;
                } else if (this.scrollPos > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                } else {
                    // Same fling rule as the vertical list: total movement over three frames
                    // beyond ±10 gives swipeSpeed ∓1000.
                    newb = MainCanvas.pointerX - this.touchHistory[0] + (this.touchHistory[0] - this.touchHistory[1]) + (this.touchHistory[1] - this.touchHistory[2]);

                    int newbb;
                    if (newb > 10) {
                        newbb = 10;
                    } else if (newb < -10) {
                        newbb = -10;
                    } else {
                        newbb = 0;
                    }

                    this.swipeSpeed = -newbb * 100;
                }
            }

            this.touching = false;
            this.circleIndex = 0;
            MainCanvas.releaseEvent = false;
        }

        if (MainCanvas.pointerDragged && this.touching) {
            this.touching = false;
        }

    }

    /**
     * draws the menu
     *
     * in the mode 1
     * the dialog panel
     * - bouding bg
     * - the character image
     * - the text block
     * - the buttons
     * in the mode 0
     * - the panel and title
     * - the rows of the list, with separators for some layouts
     * @param painter the painter
     */
    public void paint(Painter painter) {
        // Clip is reset first so leftover clipping from other panels does not cut the menu.
        // Nothing is drawn until initialized is set again.
        MainCanvas.resetClip(painter);
        if (initialized) {
            if (mode == 1) {

                // The local x and y hide the fields and are based on y, while the frame itself is
                // drawn at slideY.
                Painter c = painter;

                int x = this.x + 6;
                int y = this.y + 8;

                PanelRenderer.drawSlotFrame(c, this.x, this.slideY, this.width, this.height, (byte) 2, 4);
                Character character;
                // Avatar, text and buttons are drawn only when findCharacter returns a character
                // for menuId and iconKind; otherwise only the frame appears.
                if ((character = Character.findCharacter(this.menuId, this.iconKind)) != null) {
                    PanelRenderer.drawShadowedText(c, character.avatar, x + 10, y, 0);
                    if (this.textBlock != null) {
                        this.textBlock.draw(c, this.textScroll);
                    }

                    // The clip is reset before the buttons so textBlock's clipping does not hide
                    // them.
                    MainCanvas.resetClip(c);

                    ActionButton mi;
                    for (int j = 0; j < this.items.size(); ++j) {
                        (mi = (ActionButton) this.items.get(j)).draw(c, mi.anchorX, mi.anchorY);
                    }
                }
            } else if (mode == 0) {
                // The background reaches padding beyond each side, one bottom margin above for the
                // title, and padding below.
                int x = this.x - this.padding,
                        y = this.slideY - MainCanvas.bottomMargin,
                        w = this.width + (this.padding << 1),
                        h = this.height + MainCanvas.bottomMargin + this.padding;

                drawScrollPanel(painter, x, y, w, h);

                painter.setColor(-805042);
                // A 16-pixel rounded strip behind the title; the title text is centred on the
                // panel over it.
                painter.fillRoundRect(this.x + this.padding, this.slideY - MainCanvas.bottomMargin + this.padding / 2 + 3, this.width - (this.padding << 1), 16);
                PanelRenderer.drawTextWithOutline(painter, this.title, this.x + this.width / 2, this.slideY - this.titleHeight + MainCanvas.bottomMargin / 4 + 1 + 3, 2, 6, 5);
                // With menus disabled, only the background and title are drawn.
                if (!enabled) {
                    return;
                }
                // The strip layout (-1) draws nothing beyond the background and title here.
                if (this.layoutType != -1) {
                    // Rows are clipped 3 pixels inside the panel and shifted by -scrollPos, so row
                    // coordinates below are in content space.
                    painter.setClipRect(this.x + 3, this.y + 3, this.width - 6, this.height - 6);
                    painter.translate(0, -this.scrollPos);
                    painter.setColor(PanelRenderer.fillColors[4]);
                    if (this.layoutType == 2 || this.layoutType == 4 || this.layoutType == 0) {
                        // separator lines between the rows
                        for (int i = 0; i < this.items.size() - 1; i++) {
                            painter.setColor(PanelRenderer.fillColors[4]);
                            painter.fillRect(this.x + 8,
                                    this.y + 3 + this.rowHeight + i * this.rowHeight - 1,
                                    this.width - 16, 2);
                            painter.fillRect(this.x + 8 + 1,
                                    this.y + 3 + this.rowHeight + i * this.rowHeight - 2,
                                    this.width - 16 - 2, 4);
                        }
                    }
                    // Only a window of visibleRows + 2 rows, starting one row above the first
                    // visible, is drawn: scrollPos 100 with 32-pixel rows starts at 2. With 9
                    // items the end is cut to 9 and the start moved back to 1.
                    int first = this.scrollPos / this.rowHeight - 1;
                    if (first < 0) {
                        first = 0;
                    }
                    int last = first + this.visibleRows + 2;
                    if (last > this.items.size()) {
                        last = this.items.size();
                        first = last - this.visibleRows - 2;
                        if (first < 0) {
                            first = 0;
                        }
                    }
                    if (this.selectedIndex >= 0) {

                        // The selection highlight is drawn before the labels so it lies beneath
                        // them.
                        this.drawLabel(painter, this.x + 10, this.y + 7 + (this.selectedIndex) * this.rowHeight, this.width - 20, this.rowHeight - 8);
                    }
                    for (int i = first; i < last; i++) {
                        ActionButton mi = (ActionButton) this.items.get(i);
                        boolean selected = false;
                        if (this.selectedIndex == i) {
                            selected = true;
                        }
                        // Labels sit a quarter row below each row's top plus 6 pixels.
                        int rowY = this.y + 6 + this.rowHeight / 4 + i * this.rowHeight;
                        if (this.layoutType == 2) {
                            mi.drawLabelAligned(painter, this.x + this.width / 2, rowY, 2, selected);
                        } else if (this.layoutType == 0 || this.layoutType == 3) {
                            mi.drawLabelAligned(painter, this.x + 12, rowY, 0, selected);
                        } else if (this.layoutType == 1) {
                            mi.drawLabelAligned(painter, this.x + this.width - 6, rowY, 1, selected);
                        } else if (this.layoutType == 4) {
                            mi.drawLabelAligned(painter, this.x + 12, rowY, 0, selected);
                        }
                    }
                    MainCanvas.resetClip(painter);
                    // Inherited widgets such as the close icon in the title bar are drawn after
                    // the clip reset, outside the scrolled area.
                    this.drawWidgets(painter);

                }
            }
        }
    }



    /**
     * close the menu
     */
    public final void close() {
        // Only the focused panel is made inactive. The release and input flags are consumed in
        // every case, so the same touch is not handled again after closing.
        if (this == MainCanvas.focusedPanel) {
            this.active = false;
        }

        MainCanvas.pointerReleased = false;
        MainCanvas.releaseEvent = false;
        MainCanvas.inputConsumed = true;
    }



    public void animate() {
        // Close animation: animOffset moves by height per frame toward width or toward 0, and the
        // negative direction calls close once it reaches 0.
        if (this.closeState > 0) {
            ++this.closeState;
            if (this.animOffset < this.width) {
                this.animOffset += this.height;
                if (this.animOffset >= this.width) {
                    this.animOffset = this.width;
                    this.closeState = 0;
                }
            }
        } else if (this.closeState < 0) {
            --this.closeState;
            if (this.animOffset > 0) {
                this.animOffset -= this.height;
                if (this.animOffset <= 0) {
                    this.animOffset = 0;
                    this.closeState = 0;
                    this.close();
                }
            }
        }

        if (initialized) {
            // Fling: scrollTarget moves by a hundredth of swipeSpeed. Inside the range scrollPos
            // jumps with it; at either end the target is clamped and the spring takes over. Speed
            // decays by 9/10 and stops below 100, so a speed of 1000 runs about twenty frames.
            if (this.swipeSpeed != 0 && !this.touching) {
                this.scrollTarget += this.swipeSpeed / 100;
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                } else if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                } else {
                    this.scrollPos = this.scrollTarget;
                }

                this.swipeSpeed = this.swipeSpeed * 9 / 10;
                if (this.swipeSpeed < 100 && this.swipeSpeed > -100) {
                    this.swipeSpeed = 0;
                }
            }

            if (this.scrollPos != this.scrollTarget && !this.touching) {
                // Spring: velocity gains four times the distance and scrollPos moves a sixteenth
                // of it. A distance of 40 gives 160, a 10-pixel step and a remainder of 0, so each
                // frame covers about a quarter of what is left.
                this.springForce = this.scrollTarget - this.scrollPos << 2;
                this.springVelocity += this.springForce;
                this.scrollPos += this.springVelocity >> 4;
                this.springVelocity &= 15;
            }

            int index;
            if (mode == 1) {
                if (this.textBlock != null) {
                    // Message mode advances the typed text by one step and lets every button
                    // handle its own input.
                    this.textBlock.typeNext();
                }

                for (index = 0; index < this.items.size(); ++index) {
                    ((ActionButton) this.items.get(index)).handleInput();
                }
            } else if (mode == 2) {
                // Strip hover states follow scrollPos only while the pointer has not moved far and
                // no close animation is running.
                if (!MainCanvas.pointerMovedFar && this.closeState == 0) {
                    for (index = 0; index < this.items.size(); ++index) {
                        ((ActionButton) this.items.get(index)).updateHoverState(this.scrollPos);
                    }
                }
            }

            // Slide-in halves the remaining distance each frame, moving at least 1 pixel: 40 above
            // y moves 20, then 10, then 5, and so on.
            if (this.slideY > this.y) {
                if ((index = this.slideY - this.y >> 1) <= 0) {
                    index = 1;
                }

                this.slideY -= index;
            }

            if (this.bounce != 0) {
                // Bounce falls 50, 25, 12, 6, 3, 1, 0.
                this.bounce >>= 1;
                if (this.bounce < 0) {
                    this.bounce = 0;
                }
            }

            // Runs the selection queued by a tap one frame later. A valid, unflagged item
            // deactivates the menu when it is focused, or closes it otherwise; the item then fires
            // and all input is cleared. An out-of-range index only closes.
            if (this.snapFrames > 0) {
                --this.snapFrames;
                if (this.snapFrames == 0) {
                    if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
                        ActionButton mi = (ActionButton) this.items.get(this.selectedIndex);
                        if (!mi.flagged) {
                            if (this == MainCanvas.focusedPanel) {
                                this.active = false;
                            } else {
                                this.close();
                            }
                        }

                        ChoiceMenu.fireItem(mi);
                        this.cooldown = 5;
                        MainCanvas.clearKeyPressed();
                        MainCanvas.clearKeyStates();
                        MainCanvas.inputConsumed = true;
                        MainCanvas.pointerReleased = false;
                    } else if (this == MainCanvas.focusedPanel) {
                        this.active = false;
                    } else {
                        this.close();
                    }
                }
            }

            // Inherited hover handling runs after all scrolling for this frame.
            super.updateHover();
        }

    }

    /**
     * runs the action of the item on its handler
     */
    private static void fireItem(ActionButton mi) {
        // Fires only when the item has no target but has a handler, calling it with the item's
        // actionId and actionParam. For items rewired by showMenuAt or showMessage that handler is
        // this menu, so the result arrives in onMouseUp.
        if (mi != null) {
            if (mi.target == null && mi.handler != null) {
                mi.handler.onMouseUp(mi.actionId, mi.actionParam);
            }

            // Any non-null item consumes the pointer release, whether or not it fired.
            MainCanvas.pointerReleased = false;
        }
    }

    /**
     * resets the static menu state
     */
    public static void clears() {
        // Switches off every menu at once: update returns immediately and paint and animate skip.
        // Only enableMenus turns enabled back on; a show method restores only initialized.
        enabled = false;
        initialized = false;
        mode = 0;
    }
}
