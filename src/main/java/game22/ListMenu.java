/*
 * Shows a popup menu over the game screen. The menu can be a scrollable list of ButtonWidget rows
 * placed at a screen edge or centre, a horizontal strip of cells, or a text dialog with buttons
 * along its bottom edge. An open method first lays the menu out, keeping the caller's list by
 * reference and in most layouts appending backItem to it. Each frame, update reads keys and
 * pointer drags; animate applies fling momentum, the spring that eases the drawn scroll position,
 * the slide-in and delayed activation; and paint draws the result. The static mode, enabled and
 * ready flags are shared by every instance, so opening one menu changes how all of them update and
 * paint. Rows fire through activateItem, which hands a button's action code back to handleDrag;
 * handleDrag then activates, closes or sends the chosen index through PacketSender3.
 */
package game22;

public class ListMenu
extends InterfaceDrawer {
    /**
     * update returns at once while this is false; close clears it only when this menu is
     * MainCanvas.popupMenu.
     */
    public boolean isActive;
    /**
     * Each open method replaces this by reference, so anything appended here, such as backItem,
     * also lands in the caller's list.
     */
    public ObjectList items = new ObjectList((byte)0);
    /**
     * Index into items of the highlighted row. -1 means nothing is selected; it is the start value
     * when soft keys are not shown, and any pointer movement during a drag sets it back.
     */
    public int selectedIndex;
    public int x;
    public int y;
    public int itemHeight;
    public int height;
    /**
     * Vertical position actually drawn. animate eases it towards y, so a displayY larger than y
     * makes the frame slide up into place.
     */
    public int displayY;
    private int lineHeight;
    /**
     * Logical scroll position in pixels; drag, key and fling handling keep it within 0..maxScroll.
     */
    public int scrollOffset;
    /**
     * Scroll position paint actually uses. It trails scrollOffset through the spring in animate,
     * and during a drag it may leave 0..maxScroll, which gives the ends a stretched feel.
     */
    public int scrollTarget;
    /**
     * Largest allowed scrollOffset: content length minus the visible span, set by each open method
     * and never left below 0.
     */
    private int maxScroll;
    private int scrollSpeed;
    /**
     * Placement passed by the caller: -1 is the horizontal strip, 0 bottom-left, 1 bottom-right, 3
     * top-left, 2 and 4 centred; layout turns it into x and y.
     */
    private int anchor;
    public int visibleCount;
    private String title = "";
    private String[] textLines;
    public TextBlock textBlock;
    private static boolean enabled;
    private static boolean ready;
    /**
     * Shared by all instances. 0 is a list, 1 a text dialog, and 2 the horizontal drag area
     * handled by updateScroll. The open methods set it and clears resets it to 0.
     */
    private static byte mode;
    /**
     * Counted down once per update; set to 5 after an activation or while a row is pressed without
     * dragging.
     */
    public byte cooldown = 0;
    public ButtonWidget backItem;
    public int actionId;
    public int actionCode;
    private byte iconType;
    /**
     * Positive while flickOffset grows towards width, negative while it shrinks towards 0 before
     * close. Its magnitude counts frames.
     */
    private byte flickState = 0;
    private int flickOffset;
    private int textScroll;
    private int itemsSpan;
    public int width;
    private int holdFrames;
    /**
     * Pointer coordinate where the current drag began (Y in lists, X in updateScroll). Set to
     * -1000 once a hold or tap has picked a row, so the later tap-distance test cannot pass again.
     */
    private int anchorY;
    /**
     * Last three pointer samples, newest first. Used for per-frame drag deltas and for the fling
     * speed on release.
     */
    private int[] touchHistory = new int[3];
    private boolean dragging;
    /**
     * True when this drag began while a fling was still running; such a touch only stops the fling
     * and never selects a row.
     */
    private boolean wasFlung;
    /**
     * Frames left before animate activates the selected row; 1 means the next animate call.
     */
    private int pendingSnap;
    /**
     * Fling speed scaled by 100; animate adds momentum/100 pixels to scrollOffset each frame.
     */
    private int momentum;
    /**
     * Frames the pointer must rest on its start point before a vertical list selects the row under
     * it.
     */
    private int holdThreshold = 2;
    private int springForce;
    /**
     * Between frames only its low four bits survive; they carry the sixteenths left over from the
     * last spring step.
     */
    private int springVelocity;
    /**
     * Margin in pixels between the list box and the frame painted around it in mode 0.
     */
    private int padding = 10;

    public static void enableMenus() {
        // Both shared flags are needed: update and paint check enabled, and paint and animate
        // check ready.
        enabled = true;
        ready = true;
    }

    static {
        // Runs when the class loads: registers it with Static.regClass, then runs the same setup
        // as cinitclone, which turns menus on.
        Static.regClass(117);
        ListMenu.cinitclone();
    }

    public static void cinitclone() {
        IntList.add(23);
        ListMenu.enableMenus();
    }

    /**
     * First step of every open method. It builds a fresh ButtonWidget from
     * GameTextTable.closeLabel with this menu as its command and installs it as lowerLeftWidget.
     * It clears ready so paint draws nothing until layout finishes. Because items is held by
     * reference, clear empties whatever list the previous open call passed in.
     */
    public final void resetMenu() {
        this.backItem = new ButtonWidget(GameTextTable.closeLabel, 1, this);
        ready = false;
        this.pendingSnap = 0;
        this.textBlock = null;
        this.rightWidget = null;
        this.selectedIndex = 0;
        this.items.clear();
        this.lowerLeftWidget = this.backItem;
    }

    /**
     * Lays out objectList2 as a list at anchor n2, with string as title. Every element must be a
     * ButtonWidget. It ends by marking the menu ready, clearing drag state and installing
     * MainCanvas.popupMenuSub as the popup.
     */
    public final void openList(ObjectList objectList2, int n2, String string) {
        this.resetMenu();
        mode = 0;
        this.title = string;
        this.anchor = n2;
        // A null or empty list returns after resetMenu has cleared ready, so nothing paints.
        // isActive is cleared.
        if (objectList2 == null || objectList2.size() == 0) {
            this.isActive = false;
            return;
        }
        this.items = objectList2;
        this.isActive = true;
        // anchor -1 lays the items out as a horizontal strip
        if (n2 == -1) {
            // The back button becomes the strip's last cell. Because items is objectList2, the
            // wrapping loop below also visits it.
            this.items.add(this.backItem);
            this.lineHeight = 0;
            // Cells are a fixed 60 pixels. A label wider than 52 pixels (the cell minus 8) is
            // split into lines with the wrap font.
            this.itemHeight = 60;
            this.height = 60;
            int n3 = 0;
            while (n3 < objectList2.size()) {
                ButtonWidget buttonWidget = (ButtonWidget)objectList2.get(n3);
                if (Fonts.labelFont.getWidth(buttonWidget.label) > this.itemHeight - 8) {
                    buttonWidget.lines = Fonts.wrapFont.splitLines(buttonWidget.label, this.itemHeight - 8);
                }
                ++n3;
            }
            // One cell per item, minus 1, capped at screen width minus 2. For example, 3 buttons
            // plus back on a 240-wide screen gives 4*60-1=239, which is cut to 238.
            this.width = this.items.size() * this.itemHeight - 1;
            if (this.width > GameCanvas.screenWidth - 2) {
                this.width = GameCanvas.screenWidth - 2;
            }
            this.x = GameCanvas.centerX - this.width / 2;
            if (this.x <= 0) {
                this.x = 1;
            }
            // Sits just above the footer, 3 pixels higher when pointer events exist, then shifted
            // 27 down.
            this.y = GameCanvas.screenHeight - this.height - (MainCanvas.footerHeight + 1);
            this.y += (MainCanvas.hasPointerEvents ? -3 : 0);
            this.y += 27;
            this.displayY = this.y;
            // Scrolling span along the strip. For example, 4 cells (240) on a 176-wide screen
            // gives 64; a strip that fits gives 0.
            this.maxScroll = this.items.size() * this.itemHeight - GameCanvas.screenWidth;
            if (this.maxScroll < 0) {
                this.maxScroll = 0;
            }
            this.scrollTarget = 0;
            this.scrollOffset = 0;
            this.scrollTarget = 0;
            // Halved on every animate call, so it dies out within a few frames.
            this.scrollSpeed = 50;
        } else {
            int n4;
            this.itemHeight = MainCanvas.footerHeight;
            // Rows are one footer tall on key devices and 32 pixels with pointer input.
            this.itemHeight = MainCanvas.hasPointerEvents ? 32 : this.itemHeight;
            // About three quarters of the screen in rows, minus one. For example, screenHeight 320
            // and itemHeight 32: 320/4*3=240, 240/32=7, minus 1 gives 6.
            this.visibleCount = GameCanvas.screenHeight / 4 * 3 / this.itemHeight - 1;
            this.width = GameCanvas.screenWidth / 3;
            // At least a third of the screen and wide enough for the title plus 30.
            if (this.width < Fonts.font.getWidth(string) + 30) {
                this.width = Fonts.font.getWidth(string) + 30;
            }
            this.lineHeight = MainCanvas.footerHeight;
            // n5 becomes the widest label plus 30, never under 120. A button's cooldown value
            // widens it further. n4 is assigned inside the first test, so the second test uses the
            // same width.
            int n5 = 120;
            int n6 = 0;
            while (n6 < objectList2.size()) {
                ButtonWidget buttonWidget = (ButtonWidget)objectList2.get(n6);
                if ((n4 = Fonts.font.getWidth(buttonWidget.label) + 30) > n5) {
                    n5 = n4;
                }
                if (buttonWidget.cooldown > 0 && n4 + buttonWidget.cooldown > n5) {
                    n5 = n4 + buttonWidget.cooldown;
                }
                ++n6;
            }
            if (this.width < n5) {
                this.width = n5;
            }
            if (this.width > GameCanvas.screenWidth) {
                this.width = GameCanvas.screenWidth;
            }
            this.scrollTarget = 0;
            this.scrollOffset = 0;
            ButtonWidget buttonWidget = null;
            // With pointer input, the back button is not a row; it is placed at the right end of
            // the title bar as rightWidget. Otherwise it becomes the last row.
            if (MainCanvas.hasPointerEvents) {
                buttonWidget = this.backItem;
            } else {
                this.items.add(this.backItem);
            }
            // objectList2 is items, so any back row appended above is counted. For example, 10
            // rows with visibleCount 6 and itemHeight 32 gives height 6*32+8=200 and maxScroll
            // 4*32=128.
            if (objectList2.size() > this.visibleCount) {
                this.height = this.visibleCount * this.itemHeight + 8;
                this.maxScroll = (objectList2.size() - this.visibleCount) * this.itemHeight;
            } else {
                this.height = objectList2.size() * this.itemHeight + 8;
                this.maxScroll = 0;
            }
            this.layout();
            // displayY equals y, so this menu appears in place without sliding.
            this.displayY = this.y;
            if (buttonWidget != null) {
                buttonWidget.configure(this.x + this.width - 11, this.y - this.lineHeight + MainCanvas.footerHeight / 2 + 1 + 3, GamePanel.buttonA, "");
                this.rightWidget = buttonWidget;
            }
        }
        // Key devices start on the first row; pointer devices start with no selection until a tap
        // or hold picks one.
        this.selectedIndex = MainCanvas.shouldShowSoftKeys() ? 0 : -1;
        ready = true;
        this.resetInput();
        MainCanvas.setPopupMenu(MainCanvas.popupMenuSub);
    }

    /**
     * Builds a choice list whose rows report back to this menu. Each item gets actionCode 2 and
     * command this, so choosing one makes handleDrag send the short n4 and the bytes n3 and
     * selectedIndex through PacketSender3, then go inactive. Width covers the title plus 45 and
     * the widest label plus 30, plus the sprite width and 20 for an icon. It is at least 120 and
     * capped at screen width.
     */
    public final void openListAt(ObjectList objectList2, int n2, int n3, int n4, String string) {
        this.resetMenu();
        this.title = string;
        mode = 0;
        this.actionId = n3;
        this.actionCode = n4;
        this.anchor = n2;
        this.isActive = true;
        this.items = new ObjectList();
        this.itemHeight = MainCanvas.footerHeight;
        this.itemHeight = MainCanvas.hasPointerEvents ? 32 : this.itemHeight;
        this.visibleCount = GameCanvas.screenHeight / 4 * 3 / this.itemHeight - 1;
        this.width = GameCanvas.screenWidth / 3;
        this.lineHeight = MainCanvas.footerHeight;
        int n5 = 120;
        if (n5 < Fonts.font.getWidth(string) + 45) {
            n5 = Fonts.font.getWidth(string) + 45;
        }
        int n6 = 0;
        while (n6 < objectList2.size()) {
            ButtonWidget buttonWidget = (ButtonWidget)objectList2.get(n6);
            buttonWidget.actionCode = 2;
            buttonWidget.command = this;
            int n7 = Fonts.font.getWidth(buttonWidget.label) + 30;
            if (buttonWidget.sprite != null) {
                n7 += buttonWidget.sprite.width;
            }
            if (buttonWidget.iconSprite != null) {
                n7 += 20;
            }
            if (n7 > n5) {
                n5 = n7;
            }
            ++n6;
        }
        this.items = objectList2;
        ButtonWidget buttonWidget = null;
        if (MainCanvas.hasPointerEvents) {
            buttonWidget = this.backItem;
        } else {
            this.items.add(this.backItem);
        }
        this.width = n5;
        if (this.width > GameCanvas.screenWidth) {
            this.width = GameCanvas.screenWidth;
        }
        // Unlike openList, size here is taken after the back row may have been appended, so on key
        // devices that row counts toward scrolling.
        if (this.items.size() > this.visibleCount) {
            this.height = this.visibleCount * this.itemHeight + 8;
            this.maxScroll = (this.items.size() - this.visibleCount) * this.itemHeight;
        } else {
            this.height = this.items.size() * this.itemHeight + 8;
            this.maxScroll = 0;
        }
        this.scrollTarget = 0;
        this.scrollOffset = 0;
        this.layout();
        this.displayY = this.y;
        if (buttonWidget != null) {
            // Same title-bar spot as in openList, but 8 pixels in from the right edge instead of
            // 11.
            buttonWidget.configure(this.x + this.width - 8, this.y - this.lineHeight + MainCanvas.footerHeight / 2 + 1 + 3, GamePanel.buttonA, "");
            this.rightWidget = buttonWidget;
        }
        this.selectedIndex = MainCanvas.shouldShowSoftKeys() ? 0 : -1;
        ready = true;
        this.resetInput();
        MainCanvas.setPopupMenu(MainCanvas.popupMenuSub);
    }

    /**
     * Opens a text dialog (mode 1). string is split into text lines; n2 and by2 pick the Creature4
     * whose name paint shows; n3 is the scroll passed to TextBlock.draw. bl2 true skips loadLines
     * on every button. bl3 makes each button report its own index through handleDrag case 3.
     */
    public final void openText(ObjectList objectList2, String string, int n2, byte by2, boolean bl2, int n3, boolean bl3) {
        this.resetMenu();
        mode = 1;
        this.title = string;
        this.actionCode = n2;
        this.iconType = by2;
        this.textScroll = n3;
        // A null or empty list becomes a fresh list, so the dialog then holds only the back
        // button.
        this.items = objectList2 == null || objectList2.size() == 0 ? new ObjectList() : objectList2;
        int n4 = 0;
        while (n4 < this.items.size()) {
            ButtonWidget buttonWidget;
            buttonWidget = (ButtonWidget)this.items.get(n4);
            if (!bl2) {
                buttonWidget.loadLines();
            }
            if (bl3) {
                buttonWidget.actionCode = 3;
                buttonWidget.actionParam = n4;
                buttonWidget.command = this;
            }
            // On key devices the first button starts hovered.
            if (n4 == 0 && !MainCanvas.hasPointerEvents) {
                buttonWidget.hovered = true;
            }
            ++n4;
        }
        this.isActive = true;
        this.itemHeight = MainCanvas.footerHeight;
        this.itemHeight = MainCanvas.hasPointerEvents ? 32 : this.itemHeight;
        this.visibleCount = 0;
        this.width = GameCanvas.screenWidth - 10;
        if (this.width > 300) {
            this.width = 300;
        }
        // Text is wrapped to the dialog width minus a 10-pixel margin each side, and the number of
        // lines sets the height.
        this.textLines = Fonts.FontRenderer.splitLines(string, this.width - 20);
        this.lineHeight = MainCanvas.footerHeight;
        this.scrollTarget = 0;
        this.scrollOffset = 0;
        int n5 = this.textLines.length;
        ButtonWidget buttonWidget = this.backItem;
        if (!bl2) {
            buttonWidget.loadLines();
        }
        this.items.add(buttonWidget);
        // Room for the text lines plus a title row and a spare row, then the button row. For
        // example, 4 lines with rowHeight 16 and wideHeight 30 gives 6*16+30+5=131.
        this.height = (n5 + 2) * MainCanvas.rowHeight + ButtonWidget.wideHeight + 5;
        this.maxScroll = 0;
        this.x = GameCanvas.centerX - this.width / 2;
        this.y = GameCanvas.screenHeight - this.height - 10;
        this.displayY = this.y;
        this.textBlock = new TextBlock();
        // The text starts 10 pixels in and one row below the top, leaving that row for the
        // creature name.
        this.textBlock.start(string, this.x + 10, this.y + 10 + MainCanvas.rowHeight, this.width - 20, Fonts.textFont);
        int n6 = ButtonWidget.wideHeight;
        int n7 = 0;
        n7 = this.items.size();
        // buttons are centred in a row along the bottom edge
        this.itemsSpan = n7 * ((ButtonWidget.defaultWidth + 6) / 2) - 3;
        n4 = 0;
        while (n4 < n7) {
            ButtonWidget buttonWidget2 = (ButtonWidget)this.items.get(n4);
            // Button i is centred at x + defaultWidth/2 + width/2 - itemsSpan +
            // i*(defaultWidth+6). For example, defaultWidth 60, width 300 and 2 buttons give
            // itemsSpan 2*33-3=63, with centres at x+117 and x+183, either side of the middle
            // x+150.
            buttonWidget2.configure(this.x + ButtonWidget.defaultWidth / 2 + this.width / 2 - this.itemsSpan + n4 * (ButtonWidget.defaultWidth + 6), this.y + this.height - n6 / 2 - 5, null, buttonWidget2.label);
            if (MainCanvas.shouldShowSoftKeys() && n4 == 0) {
                buttonWidget2.hovered = true;
            }
            ++n4;
        }
        this.selectedIndex = MainCanvas.shouldShowSoftKeys() ? 0 : -1;
        ready = true;
        this.resetInput();
        MainCanvas.setPopupMenu(MainCanvas.popupMenuSub);
    }

    /**
     * Text dialog variant that requires a non-null list and does not append the back button. It is
     * at least three text lines tall. Every button is placed at the same bottom-right corner,
     * given the whole dialog rectangle through setArea and set blinking.
     */
    public final void openTextSimple(ObjectList objectList2, String string, int n2, byte by2) {
        this.resetMenu();
        mode = 1;
        this.title = string;
        this.actionCode = n2;
        this.iconType = by2;
        this.textScroll = 0;
        this.items = objectList2.size() == 0 ? new ObjectList() : objectList2;
        this.isActive = true;
        this.itemHeight = MainCanvas.footerHeight;
        this.itemHeight = MainCanvas.hasPointerEvents ? 32 : this.itemHeight;
        this.visibleCount = 0;
        this.width = GameCanvas.screenWidth - 10;
        if (this.width > 300) {
            this.width = 300;
        }
        this.textLines = Fonts.FontRenderer.splitLines(string, this.width - 20);
        this.lineHeight = MainCanvas.footerHeight;
        this.scrollTarget = 0;
        this.scrollOffset = 0;
        int n3 = this.textLines.length < 3 ? 3 : this.textLines.length;
        // For example, a 2-line text is raised to 3, giving 5 rows plus half a button height.
        this.height = (n3 + 2) * MainCanvas.rowHeight + ButtonWidget.defaultHeight / 2;
        this.maxScroll = 0;
        this.x = GameCanvas.centerX - this.width / 2;
        this.y = GameCanvas.screenHeight - this.height - 10;
        this.displayY = this.y;
        this.textBlock = new TextBlock();
        this.textBlock.start(string, this.x + 10, this.y + 10 + MainCanvas.rowHeight, this.width - 20, Fonts.textFont);
        int n4 = 0;
        while (n4 < objectList2.size()) {
            ButtonWidget buttonWidget = (ButtonWidget)objectList2.get(n4);
            buttonWidget.configure(this.x + this.width - ButtonWidget.defaultWidth / 2, this.y + this.height - ButtonWidget.defaultHeight / 2, null, buttonWidget.label);
            buttonWidget.setArea(this.x, this.y, this.width, this.height);
            buttonWidget.setBlinking();
            ++n4;
        }
        this.selectedIndex = MainCanvas.shouldShowSoftKeys() ? 0 : -1;
        ready = true;
        this.resetInput();
        MainCanvas.setPopupMenu(MainCanvas.popupMenuSub);
    }

    /**
     * Swaps in a new item list while keeping the current position, height and itemHeight;
     * itemHeight must already be non-zero. It does not change the popup registration.
     */
    public final void setItems(ObjectList objectList2) {
        this.resetMenu();
        mode = 0;
        this.selectedIndex = 0;
        this.items = objectList2;
        this.isActive = true;
        this.lineHeight = MainCanvas.footerHeight;
        // For example, height 200 and itemHeight 32 gives 6 visible rows; 10 items then give
        // maxScroll 320-200=120.
        this.visibleCount = this.height / this.itemHeight;
        this.scrollTarget = 0;
        this.scrollOffset = 0;
        this.scrollTarget = 0;
        this.maxScroll = this.visibleCount - 1 < objectList2.size() ? objectList2.size() * this.itemHeight - this.height : 0;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.selectedIndex = MainCanvas.shouldShowSoftKeys() ? 0 : -1;
        ready = true;
        this.resetInput();
    }

    /**
     * Drops every drag, hold, fling and pending-activation value, so no gesture carries over into
     * a freshly opened menu. It also resets input on the current GameScreen.
     */
    public final void resetInput() {
        int n2 = 0;
        while (n2 < this.touchHistory.length) {
            this.touchHistory[n2] = 0;
            ++n2;
        }
        this.holdFrames = 0;
        this.anchorY = 0;
        this.dragging = false;
        this.wasFlung = false;
        this.pendingSnap = 0;
        this.momentum = 0;
        this.flickState = 0;
        if (GameScreen.current != null) {
            GameScreen.current.resetInput();
        }
    }

    /**
     * Turns anchor into x and y. Anchor -1 and any value not listed leave x and y unchanged.
     */
    private void layout() {
        switch (this.anchor) {
            case 0: {
                this.x = 2;
                this.y = GameCanvas.screenHeight - MainCanvas.footerHeight - this.height - 2;
                if (!MainCanvas.hasPointerEvents) break;
                // With pointer input no footer is reserved, so the box sits one footer lower.
                this.y += MainCanvas.footerHeight;
                break;
            }
            case 1: {
                this.x = GameCanvas.screenWidth - this.width - 2;
                this.y = GameCanvas.screenHeight - MainCanvas.footerHeight - this.height - 2;
                if (!MainCanvas.hasPointerEvents) break;
                this.y += MainCanvas.footerHeight;
                break;
            }
            case 3: {
                this.x = 2;
                this.y = 2;
                break;
            }
            case 2: 
            case 4: {
                this.x = GameCanvas.centerX - this.width / 2;
                // Centred horizontally; vertically it is centred, then nudged by half a row plus 6
                // minus half a footer.
                this.y = GameCanvas.screenHeight / 2 - this.height / 2 - 2 + this.itemHeight / 2 + 6 - MainCanvas.footerHeight / 2;
                break;
            }
        }
    }

    /**
     * Command callback for ButtonWidget items whose command is this menu; activateItem calls it.
     * Code 0 activates the selected row, and a disabled row only switches the menu off first. Code
     * 1 closes. Codes 2 and 3 send a choice and switch the menu off. Afterwards the call always
     * passes on to InterfaceDrawer.
     */
    @Override
    public void handleDrag(int n, int n2) {
        switch (n) {
            case 0: {
                // selectedIndex must be a valid row here; ObjectList.get receives it unchecked.
                ButtonWidget buttonWidget = (ButtonWidget)this.items.get(this.selectedIndex);
                if (!buttonWidget.enabled) {
                    this.isActive = false;
                }
                ListMenu.activateItem(buttonWidget);
                break;
            }
            case 1: {
                this.close();
                break;
            }
            case 2: {
                // The ids are narrowed to short and byte. pointerClicked is cleared so the same
                // click is not read again as a click outside the menu.
                PacketSender3.getInstance().sendShortByteByte((short)this.actionCode, (byte)this.actionId, (byte)this.selectedIndex);
                this.isActive = false;
                MainCanvas.pointerClicked = false;
                break;
            }
            case 3: {
                // n2 is the button's actionParam, which openText sets to the button's own index.
                PacketSender3.getInstance().sendShortByteByte((short)this.actionCode, (byte)this.actionId, (byte)n2);
                this.isActive = false;
                MainCanvas.pointerClicked = false;
                break;
            }
        }
        super.handleDrag(n, n2);
    }

    public void update() {
        if (!enabled) {
            return;
        }
        if (!this.isActive) {
            return;
        }
        if (this.cooldown > 0) {
            --this.cooldown;
        }
        // Set when a key moved the selection, which asks for the recentring below.
        boolean bl2 = false;
        if (mode == 1) {
            int n2 = this.selectedIndex;
            if (MainCanvas.isGroupPressed(0) || MainCanvas.isGroupPressed(1)) {
                --this.selectedIndex;
                MainCanvas.clearGroup(0);
                MainCanvas.clearGroup(1);
            } else if (MainCanvas.isGroupPressed(2) || MainCanvas.isGroupPressed(3)) {
                ++this.selectedIndex;
                MainCanvas.clearGroup(2);
                MainCanvas.clearGroup(3);
            }
            // Keeps the index between 0 and the last button via InterfaceDrawer.clamp, so these
            // keys stop at the ends rather than wrapping.
            this.selectedIndex = InterfaceDrawer.clamp(this.selectedIndex, this.items.size() - 1, false);
            // Hover flags are rewritten only when the index changed and soft keys are shown.
            if (n2 != this.selectedIndex && MainCanvas.shouldShowSoftKeys()) {
                int n3 = 0;
                while (n3 < this.items.size()) {
                    ButtonWidget buttonWidget = (ButtonWidget)this.items.get(n3);
                    if (n3 == this.selectedIndex) {
                        buttonWidget.hovered = true;
                    } else {
                        buttonWidget.hovered = false;
                    }
                    ++n3;
                }
            }
            // Key 5 fires the button through activate directly, not through activateItem.
            if (MainCanvas.keyPressed[5]) {
                MainCanvas.clearKeyPressedAt(5);
                if (this.selectedIndex < this.items.size() && this.selectedIndex >= 0) {
                    ((ButtonWidget)this.items.get(this.selectedIndex)).activate();
                }
            }
        } else if (mode == 0) {
            // The strip moves with groups 0 and 2, vertical lists with groups 1 and 3. Both wrap:
            // stepping back from 0 lands on the last row, and stepping forward past it lands on 0.
            if (this.anchor == -1) {
                if (MainCanvas.isGroupPressed(0)) {
                    bl2 = true;
                    --this.selectedIndex;
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = this.items.size() - 1;
                    }
                    MainCanvas.clearGroup(0);
                } else if (MainCanvas.isGroupPressed(2)) {
                    bl2 = true;
                    ++this.selectedIndex;
                    if (this.selectedIndex > this.items.size() - 1) {
                        this.selectedIndex = 0;
                    }
                    MainCanvas.clearGroup(2);
                }
            } else if (MainCanvas.isGroupPressed(1)) {
                bl2 = true;
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.items.size() - 1;
                }
                MainCanvas.clearGroup(1);
            } else if (MainCanvas.isGroupPressed(3)) {
                bl2 = true;
                ++this.selectedIndex;
                if (this.selectedIndex > this.items.size() - 1) {
                    this.selectedIndex = 0;
                }
                MainCanvas.clearGroup(3);
            }
        }
        if (bl2) {
            if (this.anchor == -1) {
                // Puts the selected cell near mid-screen. For example, index 3, 60-pixel cells on
                // a 240-wide screen: 180+60-120=120, then cut to maxScroll.
                this.scrollOffset = this.selectedIndex * this.itemHeight + this.itemHeight - GameCanvas.screenWidth / 2;
            } else {
                // Puts the row's lower edge at mid-box. For example, index 5, itemHeight 32,
                // height 200: 192-100=92.
                this.scrollOffset = (this.selectedIndex + 1) * this.itemHeight - this.height / 2;
            }
            if (this.scrollOffset > this.maxScroll) {
                this.scrollOffset = this.maxScroll;
            }
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            }
            // At the first or last row the drawn position jumps at once, so a wrap-around does not
            // glide across the whole list.
            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                this.scrollTarget = this.scrollOffset;
            }
        }
        if (mode == 0) {
            if (this.anchor == -1) {
                this.updateScroll();
            } else {
                // Holding key 5 or 12 fires the selected row after pointer and key state are
                // cleared. A disabled row closes the menu, but activateItem still runs for it.
                if (MainCanvas.keyHeld[5] && this.selectedIndex >= 0) {
                    MainCanvas.clearPointer();
                    MainCanvas.clearKeyPressed();
                    ButtonWidget buttonWidget = (ButtonWidget)this.items.get(this.selectedIndex);
                    if (!buttonWidget.enabled) {
                        this.close();
                    }
                    ListMenu.activateItem(buttonWidget);
                } else if (MainCanvas.keyHeld[12] && this.selectedIndex >= 0) {
                    MainCanvas.clearPointer();
                    MainCanvas.clearKeyPressed();
                    ButtonWidget buttonWidget = (ButtonWidget)this.items.get(this.selectedIndex);
                    if (!buttonWidget.enabled) {
                        this.close();
                    }
                    ListMenu.activateItem(buttonWidget);
                }
                if (MainCanvas.pointerPressed) {
                    // First pressed frame inside the box: every history slot gets the current Y so
                    // the first delta is 0. A touch during a fling stops it and is marked so it
                    // cannot select.
                    if (!this.dragging && MainCanvas.pointerIn(this.x, this.y, this.width, this.height)) {
                        int n4 = 0;
                        while (n4 < this.touchHistory.length) {
                            this.touchHistory[n4] = MainCanvas.pointerY;
                            ++n4;
                        }
                        this.anchorY = MainCanvas.pointerY;
                        this.dragging = true;
                        this.wasFlung = this.momentum != 0;
                        this.momentum = 0;
                    } else if (this.dragging) {
                        ++this.holdFrames;
                        // After more than holdThreshold frames resting exactly on the start point,
                        // the row under the pointer is picked. For example, scrollOffset 64 and
                        // pointer 70 below y with itemHeight 32 gives 134/32, row 4.
                        if (this.holdFrames > this.holdThreshold && this.anchorY == MainCanvas.pointerY && !this.wasFlung) {
                            this.anchorY = -1000;
                            this.selectedIndex = (this.scrollOffset + MainCanvas.pointerY - this.y) / this.itemHeight;
                        }
                        int n5 = MainCanvas.pointerY - this.touchHistory[0];
                        // Any movement drops the selection, so a drag never fires a row.
                        if (n5 != 0 && this.selectedIndex != -1) {
                            this.selectedIndex = -1;
                        }
                        int n6 = this.touchHistory.length - 1;
                        while (n6 > 0) {
                            int[] nArray = this.touchHistory;
                            int n7 = n6 - 1;
                            nArray[n6] = nArray[n7];
                            --n6;
                        }
                        this.touchHistory[0] = MainCanvas.pointerY;
                        this.scrollOffset -= n5;
                        if (this.scrollOffset < 0) {
                            this.scrollOffset = 0;
                        }
                        if (this.scrollOffset > this.maxScroll) {
                            this.scrollOffset = this.maxScroll;
                        }
                        // While the drawn position is past either end, it follows the finger at
                        // half speed.
                        if (this.scrollTarget < 0 || this.scrollTarget > this.maxScroll) {
                            n5 /= 2;
                        }
                        this.scrollTarget -= n5;
                    }
                }
                if (MainCanvas.pointerReleased && this.dragging) {
                    int n8 = MainCanvas.pointerY - this.touchHistory[0];
                    MainCanvas.pointerReleased = false;
                    // A tap is under 20 pixels both in the last frame and from the start, not a
                    // fling stop, and a real click. Once a hold has picked a row, anchorY is
                    // -1000, so such a release falls to the next branch instead.
                    if (MathUtils.abs(n8) < 20 && MathUtils.abs(MainCanvas.pointerY - this.anchorY) < 20 && !this.wasFlung && MainCanvas.pointerClicked) {
                        this.momentum = 0;
                        this.scrollOffset = this.scrollTarget;
                        this.anchorY = -1000;
                        this.selectedIndex = (this.scrollOffset + MainCanvas.pointerY - this.y) / this.itemHeight;
                        this.holdFrames = 0;
                        // Activation waits for the next animate call, which also clears the
                        // pointer state.
                        this.pendingSnap = 1;
                    } else if (this.selectedIndex != -1 && this.holdFrames > this.holdThreshold) {
                        this.holdFrames = 0;
                        this.pendingSnap = 1;
                    } else if (this.selectedIndex == -1 && !this.wasFlung) {
                        this.cooldown = 0;
                        // Released past an end: scrollOffset goes to the edge and the spring in
                        // animate pulls the drawn position back.
                        if (this.scrollTarget < 0) {
                            this.scrollOffset = 0;
                        } else if (this.scrollTarget > this.maxScroll) {
                            this.scrollOffset = this.maxScroll;
                        } else {
                            // fling speed from the last three pointer samples
                            int n10 = MainCanvas.pointerY - this.touchHistory[0];
                            int n11 = n10 += this.touchHistory[0] - this.touchHistory[1];
                            int n12 = n11 += this.touchHistory[1] - this.touchHistory[2];
                            // The three deltas sum to pointerY minus the oldest sample. Beyond 10
                            // pixels the fling is fixed at plus or minus 1000, otherwise 0. For
                            // example, a 30-pixel upward swipe gives -30, then -10, then momentum
                            // 1000.
                            n11 = n12 > 10 ? 10 : (n12 < -10 ? -10 : 0);
                            this.momentum = -n11 * 100;
                        }
                    }
                    this.dragging = false;
                    this.holdFrames = 0;
                }
                if (this.selectedIndex != -1 && MainCanvas.pointerPressed && !MainCanvas.pointerDragged) {
                    // A row pressed but not dragged keeps the cooldown topped up at 5.
                    this.cooldown = 5;
                }
                if (MainCanvas.pointerUp && this.dragging) {
                    this.dragging = false;
                }
            }
            // A click outside the box, its title bar and a 5-pixel margin closes the menu, but
            // only while it is the registered popup.
            if (MainCanvas.pointerClicked && MainCanvas.popupMenu == this && !MainCanvas.pointerWithin(this.x - 5, this.displayY - 5 - this.lineHeight, this.width + 10, this.height + 10 + this.lineHeight)) {
                this.close();
            }
        } else if (mode == 2) {
            // Mode 2 scrolls horizontally. A click outside starts the closing flick, and animate
            // calls close when it ends.
            this.updateScroll();
            if (MainCanvas.pointerClicked && !MainCanvas.pointerWithin(this.x - 5, this.y - 5, this.width + 10, this.height + 10)) {
                this.flickState = (byte)-1;
            }
        }
        // Runs after the mode-specific input so InterfaceDrawer's current and lower-left widgets
        // (the back button) can react in the same frame.
        super.activateCurrent();
        this.activateLower();
    }

    /**
     * Horizontal counterpart of the vertical drag code in update, working on pointerX and x. It
     * uses a fixed 5-frame hold, does not require pointerClicked for a tap, and leaves cooldown
     * alone.
     */
    private void updateScroll() {
        if (MainCanvas.pointerPressed) {
            if (!this.dragging && MainCanvas.pointerIn(this.x, this.y, this.width, this.height)) {
                int n2 = 0;
                while (n2 < this.touchHistory.length) {
                    this.touchHistory[n2] = MainCanvas.pointerX;
                    ++n2;
                }
                this.anchorY = MainCanvas.pointerX;
                this.dragging = true;
                this.wasFlung = this.momentum != 0;
                this.momentum = 0;
            } else if (this.dragging) {
                ++this.holdFrames;
                if (this.holdFrames > 5 && this.anchorY == MainCanvas.pointerX && !this.wasFlung) {
                    this.anchorY = -1000;
                    // For example, scrollOffset 120 and pointer 50 right of x with 60-pixel cells
                    // gives 170/60, cell 2.
                    this.selectedIndex = (this.scrollOffset + MainCanvas.pointerX - this.x) / this.itemHeight;
                }
                int n3 = MainCanvas.pointerX - this.touchHistory[0];
                if (n3 != 0 && this.selectedIndex != -1) {
                    this.selectedIndex = -1;
                }
                int n4 = this.touchHistory.length - 1;
                while (n4 > 0) {
                    int[] nArray = this.touchHistory;
                    int n5 = n4 - 1;
                    nArray[n4] = nArray[n5];
                    --n4;
                }
                this.touchHistory[0] = MainCanvas.pointerX;
                this.scrollOffset -= n3;
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                }
                if (this.scrollOffset > this.maxScroll) {
                    this.scrollOffset = this.maxScroll;
                }
                if (this.scrollTarget < 0 || this.scrollTarget > this.maxScroll) {
                    n3 /= 2;
                }
                this.scrollTarget -= n3;
            }
        }
        if (MainCanvas.pointerReleased && this.dragging) {
            int n6 = MainCanvas.pointerX - this.touchHistory[0];
            MainCanvas.pointerReleased = false;
            if (MathUtils.abs(n6) < 20 && MathUtils.abs(MainCanvas.pointerX - this.anchorY) < 20 && !this.wasFlung) {
                this.momentum = 0;
                this.scrollOffset = this.scrollTarget;
                this.anchorY = -1000;
                this.selectedIndex = (this.scrollOffset + MainCanvas.pointerX - this.x) / this.itemHeight;
                this.holdFrames = 0;
                this.pendingSnap = 1;
            } else if (this.selectedIndex != -1 && this.holdFrames > 5) {
                this.holdFrames = 0;
                this.pendingSnap = 1;
            } else if (this.selectedIndex == -1 && !this.wasFlung) {
                if (this.scrollTarget < 0) {
                    this.scrollOffset = 0;
                } else if (this.scrollTarget > this.maxScroll) {
                    this.scrollOffset = this.maxScroll;
                } else {
                    // Same fling rule as the vertical list: pointerX minus the oldest sample, with
                    // anything beyond 10 pixels either way giving plus or minus 1000.
                    int n7 = MainCanvas.pointerX - this.touchHistory[0] + (this.touchHistory[0] - this.touchHistory[1]) + (this.touchHistory[1] - this.touchHistory[2]);
                    int n8 = n7 > 10 ? 10 : (n7 < -10 ? -10 : 0);
                    this.momentum = -n8 * 100;
                }
            }
            this.dragging = false;
            this.holdFrames = 0;
            // Cleared again so no other handler sees this release in the same frame.
            MainCanvas.pointerReleased = false;
        }
        if (MainCanvas.pointerUp && this.dragging) {
            this.dragging = false;
        }
    }

    /**
     * Draws nothing until an open method has set ready. Mode 1 draws a frame with the creature
     * name, text and buttons. Mode 0 draws the frame and title, and for anchored lists the visible
     * rows.
     */
    public void paint(Painter painter) {
        MainCanvas.resetClip(painter);
        if (!ready) {
            return;
        }
        if (mode == 1) {
            int n2;
            int n3;
            n3 = this.x + 6;
            n2 = this.y + 8;
            InterfaceDrawer.drawSlotFrame(painter, this.x, this.displayY, this.width, this.height, (byte)2, 4);
            Creature4 body;
            // Text and buttons are drawn only when the Creature4 lookup succeeds; otherwise just
            // the frame appears.
            if ((body = Creature4.findByIdAndType(this.actionCode, this.iconType)) != null) {
                InterfaceDrawer.drawShadowText(painter, body.name, n3 + 10, n2, 0);
                if (this.textBlock != null) {
                    this.textBlock.draw(painter, this.textScroll);
                }
                MainCanvas.resetClip(painter);
                int n4 = 0;
                while (n4 < this.items.size()) {
                    ButtonWidget buttonWidget = (ButtonWidget)this.items.get(n4);
                    // Buttons draw at the posX and posY that configure gave them in the open
                    // method.
                    buttonWidget.drawAt(painter, buttonWidget.posX, buttonWidget.posY);
                    ++n4;
                }
            }
            return;
        }
        if (mode == 0) {
            int n5;
            int n6;
            int n7;
            int n8;
            // The frame reaches padding beyond the box on each side and one footer height above it
            // for the title.
            n8 = this.x - padding;
            n7 = this.displayY - MainCanvas.footerHeight;
            n6 = this.width + (padding << 1);
            n5 = this.height + MainCanvas.footerHeight + padding;
            int n9 = MainCanvas.footerHeight;
            this.drawScrollFrame(painter, n8, n7, n6, n5);
            painter.setColor(-805042);
            // Fixed-colour 16-pixel bar behind the title, inset by padding.
            painter.fillRoundRect(this.x + padding, this.displayY - MainCanvas.footerHeight + padding / 2 + 3, this.width - (padding << 1), 16);
            InterfaceDrawer.drawTextShadow8(painter, this.title, this.x + this.width / 2, this.displayY - this.lineHeight + MainCanvas.footerHeight / 4 + 1 + 3, 2, 6, 5);
            if (!enabled) {
                return;
            }
            // Only anchored lists get rows here; the horizontal strip shows just its frame and
            // title in this method.
            if (this.anchor != -1) {
                int n10 = 0;
                // Rows are drawn in list coordinates shifted by the drawn scroll position and
                // clipped 3 pixels inside the box.
                painter.setClip(this.x + 3, this.y + 3, this.width - 6, this.height - 6);
                painter.translate(0, -this.scrollTarget);
                painter.setColor(InterfaceDrawer.accentColors[4]);
                // Separators between rows are drawn for anchors 0, 2 and 4 only.
                if (this.anchor == 2 || this.anchor == 4 || this.anchor == 0) {
                    n10 = 0;
                    while (n10 < this.items.size() - 1) {
                        int n11 = n10;
                        Painter painter2 = painter;
                        painter2.setColor(InterfaceDrawer.accentColors[4]);
                        painter2.fillRect(this.x + 8, this.y + 3 + this.itemHeight + n11 * this.itemHeight - 1, this.width - 16, 2);
                        painter2.fillRect(this.x + 8 + 1, this.y + 3 + this.itemHeight + n11 * this.itemHeight - 2, this.width - 16 - 2, 4);
                        ++n10;
                    }
                }
                // Draws only the rows near the view: from one row above the top through
                // visibleCount+2 rows. For example, scrollTarget 100, itemHeight 32 and
                // visibleCount 6 give rows 2..9. With only 9 items the end becomes 9 and the start
                // 9-6-2=1.
                if ((n10 = this.scrollTarget / this.itemHeight - 1) < 0) {
                    n10 = 0;
                }
                int n12 = n10 + this.visibleCount + 2;
                if (n12 > this.items.size() && (n10 = (n12 = this.items.size()) - this.visibleCount - 2) < 0) {
                    n10 = 0;
                }
                if (this.selectedIndex >= 0) {
                    // The highlight goes down before the row text so the text stays on top.
                    ListMenu.drawRect(painter, this.x + 10, this.y + 7 + this.selectedIndex * this.itemHeight, this.width - 20, this.itemHeight - 8);
                }
                while (n10 < n12) {
                    ButtonWidget buttonWidget = (ButtonWidget)this.items.get(n10);
                    boolean bl2 = false;
                    if (this.selectedIndex == n10) {
                        bl2 = true;
                    }
                    // Anchor 2 centres labels, anchor 1 right-aligns them against the right edge,
                    // and anchors 0, 3 and 4 left-align them 12 pixels in.
                    if (this.anchor == 2) {
                        buttonWidget.drawText(painter, this.x + this.width / 2, this.y + 6 + this.itemHeight / 4 + n10 * this.itemHeight, 2, bl2);
                    } else if (this.anchor == 0 || this.anchor == 3) {
                        buttonWidget.drawText(painter, this.x + 12, this.y + 6 + this.itemHeight / 4 + n10 * this.itemHeight, 0, bl2);
                    } else if (this.anchor == 1) {
                        buttonWidget.drawText(painter, this.x + this.width - 6, this.y + 6 + this.itemHeight / 4 + n10 * this.itemHeight, 1, bl2);
                    } else if (this.anchor == 4) {
                        buttonWidget.drawText(painter, this.x + 12, this.y + 6 + this.itemHeight / 4 + n10 * this.itemHeight, 0, bl2);
                    }
                    ++n10;
                }
                MainCanvas.resetClip(painter);
                this.drawWidgets(painter);
            }
        }
    }

    /**
     * Clears the pointer flags and marks the pointer cancelled even when this menu is not the
     * registered popup; in that case isActive is left unchanged.
     */
    public final void close() {
        if (this == MainCanvas.popupMenu) {
            this.isActive = false;
        }
        MainCanvas.pointerClicked = false;
        MainCanvas.pointerReleased = false;
        MainCanvas.pointerCancelled = true;
    }

    /**
     * Per-frame motion, run apart from update. It steps the flick, fling momentum, scroll spring
     * and slide-in, then fires a pending activation. The flick runs before the ready check, so a
     * closing flick finishes even while nothing is drawn.
     */
    public void animate() {
        if (this.flickState > 0) {
            ++this.flickState;
            if (this.flickOffset < this.width) {
                // The flick moves by height per frame. For example, width 300 and height 100 open
                // or close in 3 frames.
                this.flickOffset += this.height;
                if (this.flickOffset >= this.width) {
                    this.flickOffset = this.width;
                    this.flickState = 0;
                }
            }
        } else if (this.flickState < 0) {
            --this.flickState;
            if (this.flickOffset > 0) {
                this.flickOffset -= this.height;
                if (this.flickOffset <= 0) {
                    this.flickOffset = 0;
                    this.flickState = 0;
                    this.close();
                }
            }
        }
        if (!ready) {
            return;
        }
        // fling momentum decays by a tenth each frame
        if (this.momentum != 0 && !this.dragging) {
            // Starting at 1000, steps of 10, 9, 8, … continue until the value falls under 100,
            // carrying the list about 81 pixels. At either end scrollOffset is clamped and
            // scrollTarget is left for the spring to bring back.
            this.scrollOffset += this.momentum / 100;
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            } else if (this.scrollOffset > this.maxScroll) {
                this.scrollOffset = this.maxScroll;
            } else {
                this.scrollTarget = this.scrollOffset;
            }
            this.momentum = this.momentum * 9 / 10;
            if (this.momentum < 100 && this.momentum > -100) {
                this.momentum = 0;
            }
        }
        // ease the drawn position towards the scroll offset
        if (this.scrollTarget != this.scrollOffset && !this.dragging) {
            // Each frame the drawn position moves a quarter of the gap in fixed point, and the
            // sixteenths are kept in springVelocity. For example, with offset 100 and target 0:
            // force 400, velocity 400, target moves 25, remainder 0. With gap 75: force 300, move
            // 18, remainder 12.
            this.springForce = this.scrollOffset - this.scrollTarget << 2;
            this.springVelocity += this.springForce;
            this.scrollTarget += this.springVelocity >> 4;
            this.springVelocity &= 15;
        }
        if (mode == 1) {
            if (this.textBlock != null) {
                // The dialog text is revealed one revealChar call per frame.
                this.textBlock.revealChar();
            }
            int n2 = 0;
            while (n2 < this.items.size()) {
                ButtonWidget buttonWidget = (ButtonWidget)this.items.get(n2);
                buttonWidget.updateInput();
                ++n2;
            }
        } else if (mode == 2) {
            // Hover follows the scroll only while no drag or flick is running.
            if (!MainCanvas.pointerDragged && this.flickState == 0) {
                int n3 = 0;
                while (n3 < this.items.size()) {
                    ButtonWidget buttonWidget = (ButtonWidget)this.items.get(n3);
                    buttonWidget.updateHover(this.scrollTarget);
                    ++n3;
                }
            }
        }
        if (this.displayY > this.y) {
            // Moves half the remaining gap, at least 1 pixel. For example, a gap of 40 closes as
            // 20, 10, 5, 3, 1, 1.
            int n4 = this.displayY - this.y >> 1;
            n4 = n4 <= 0 ? 1 : n4;
            this.displayY -= n4;
        }
        if (this.scrollSpeed != 0) {
            this.scrollSpeed >>= 1;
            if (this.scrollSpeed < 0) {
                this.scrollSpeed = 0;
            }
        }
        if (this.pendingSnap > 0) {
            --this.pendingSnap;
            if (this.pendingSnap == 0) {
                // The selected row fires with its pointer and key state cleared, and cooldown is
                // set to 5. With no valid selection the menu is switched off instead.
                if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
                    ButtonWidget buttonWidget = (ButtonWidget)this.items.get(this.selectedIndex);
                    if (!buttonWidget.enabled) {
                        if (this == MainCanvas.popupMenu) {
                            this.isActive = false;
                        } else {
                            this.close();
                        }
                    }
                    ListMenu.activateItem(buttonWidget);
                    this.cooldown = 5;
                    MainCanvas.clearPointer();
                    MainCanvas.clearKeyPressed();
                    MainCanvas.pointerCancelled = true;
                    MainCanvas.pointerClicked = false;
                } else if (this == MainCanvas.popupMenu) {
                    this.isActive = false;
                } else {
                    this.close();
                }
            }
        }
        // InterfaceDrawer's widgets update after the menu's own motion.
        super.updateWidgets();
    }

    /**
     * Runs the button's command only when it has no actionHandler, passing its actionCode and
     * actionParam (for this menu, into handleDrag). pointerClicked is cleared either way unless
     * the button is null.
     */
    private static void activateItem(ButtonWidget buttonWidget) {
        if (buttonWidget != null) {
            if (buttonWidget.actionHandler == null && buttonWidget.command != null) {
                buttonWidget.command.handleDrag(buttonWidget.actionCode, buttonWidget.actionParam);
            }
            MainCanvas.pointerClicked = false;
        }
    }

    /**
     * Switches off every menu through the shared flags and resets the shared mode to 0;
     * enableMenus switches menus back on.
     */
    public static void clears() {
        enabled = false;
        ready = false;
        mode = 0;
    }
}
