/*
 * Shows a popup panel that is either a scrollable list of Widget rows (mode 0) or a text dialog
 * with a row of buttons (mode 1). Each open method first calls reset, then picks a mode, computes
 * size and position, sets the static initialized flag and calls resetInput. After that, update
 * reads keys and pointer each frame to move the selection or drag the list. tick4 animates fling
 * momentum, the spring that moves scrollTarget toward scrollOffset, the slide-in and closing, and
 * any deferred activation, and paint3 draws according to mode. Activation goes through the
 * widget's handler onRelease, which can send menuId, menuArg and an index through MessageSender.
 * The static enabled, initialized and mode flags are shared by every instance.
 */
package game21;

public class MenuScreen extends PanelRenderer {

    /**
     * Sent as the second byte of the message in onRelease cases 2 and 3; only openListAt assigns
     * it.
     */
    public int menuArg;
    /**
     * Sent as the short in onRelease cases 2 and 3; in dialog mode paint3 also passes it with
     * style to Entity.findEntity, and dialog content is drawn only when that lookup finds an
     * entity.
     */
    public int menuId;
    /**
     * Zero when idle. Positive values make tick4 grow flickDistance toward width; negative values
     * shrink it toward 0 and then call dismiss. update sets -1 when a mode 2 panel is tapped
     * outside.
     */
    private byte flickState = 0;
    private int flickDistance;
    private int textAlign;
    /**
     * The offset that input asks for, always clamped to 0..maxScroll where it is assigned.
     */
    public int scrollOffset;
    /**
     * The offset paint3 actually draws with (it translates by -scrollTarget). tick4 eases it
     * toward scrollOffset, and during a drag it can pass the bounds at half speed.
     */
    public int scrollTarget;
    /**
     * Largest allowed scrollOffset; zero when every row fits.
     */
    private int maxScroll;
    /**
     * Second key passed to Entity.findEntity in dialog mode.
     */
    private byte style;
    /**
     * Set to 50 by the horizontal openList and halved every tick4, so it decays 50, 25, 12, 6, 3,
     * 1, 0.
     */
    private int bounce;
    /**
     * Number of rows the vertical list shows at once; paint3 uses it to choose which rows to draw.
     */
    public int visibleCount;
    public int width;
    /**
     * Row pitch of the vertical list. For placement -1 it is the width of each column in the
     * horizontal strip.
     */
    public int itemHeight;
    private int fontHeight;
    public int height;
    public int x;
    public int y;
    /**
     * Top edge used for drawing. It starts equal to y, and tick4 pulls it down to y when it is
     * larger.
     */
    public int slideY;
    /**
     * -1 selects the horizontal strip, which is scrolled with pointerX. Values 0 to 4 select a
     * vertical list that layout positions.
     */
    private int placement;
    public boolean active;
    private boolean flicked;
    private boolean dragging;
    /**
     * Ticks the pointer has been held during the current drag; compared against holdThreshold in
     * the vertical list and against 5 in handleDrag.
     */
    private int holdTicks;
    private int holdThreshold = 2;
    /**
     * Pointer coordinate where the drag began. It is set to -1000 after a hold or tap selects a
     * row, so that the still-pointer test cannot match again.
     */
    private int holdStart;
    /**
     * Fling speed times 100. tick4 adds momentum / 100 to scrollOffset and multiplies it by 9/10
     * each tick.
     */
    private int momentum;
    /**
     * Last three pointer coordinates, newest at index 0; used for the per-tick drag delta and for
     * the fling speed.
     */
    private int[] history = new int[3];
    /**
     * Ticks until tick4 activates the selected row. Drag release sets it to 1, so activation
     * happens on the next tick4 rather than inside update.
     */
    private int pendingTicks;
    /**
     * Margin between the frame and the list rows in paint3.
     */
    private int padding = 10;
    private int springForce;
    /**
     * Only the low four bits survive each spring step; they carry the remainder into the next
     * step.
     */
    private int springVelocity;
    /**
     * Half the total span of the button row in openText, used to centre the buttons.
     */
    private int itemsWidth;
    /**
     * update returns at once while this is false, and in list mode paint3 stops after the frame
     * and title.
     */
    private static boolean enabled;
    private static boolean initialized;
    /**
     * Shared by all instances; 0 is list, 1 is dialog and 2 selects the simple-dialog branches in
     * update and tick4.
     */
    private static byte mode;

    private static final int MODE_NOTIFICATION_LIST = 0;
    private static final int MODE_DIALOG_CHOICE = 1;
    private static final int MODE_SIMPLE_DIALOG = 2;

    public ObjectList items = new ObjectList((byte) 0);
    /**
     * Rebuilt by every reset with action type 1 and this panel as handler, so activating it
     * reaches onRelease case 1 and dismisses.
     */
    public Widget backItem;
    private String title = "";
    /**
     * Index of the highlighted row or button, or -1 for none. Without virtual keys the open
     * methods start it at -1, so only the pointer selects.
     */
    public  int selected;
    private String[] lines;
    public TextBlock textBlock;
    /**
     * Set to 5 after an activation or a pointer press on a selected row, and counted down once per
     * update.
     */
    public byte idleTicks = 0;

    private static final int POSITION_CENTER_LARGE = 2;
    private static final int POSITION_TOP_LEFT = 3;
    private static final int POSITION_VIRTUAL_KEYPAD = 4;

    static {
        // Runs once when the class loads; initDefaults leaves enabled and initialized true.
        Static.regClass(117);
        initDefaults();
    }

    public static void enableAll() {
        enabled = true;
        initialized = true;
    }

    public static void initDefaults() {

        Loader.load(23);
        MenuScreen.enableAll();
    }

    public MenuScreen() {
    }


    /**
     * Every open method calls this first. It clears whatever list items points to, which after an
     * earlier open is the caller's list. It also rebuilds backItem, clears rightButton and makes
     * backItem the lower button.
     */
    public final void reset() {
        backItem = new Widget(TextResources.CloseLabel, 1, this);
        initialized = false;
        pendingTicks = 0;
        textBlock = null;
        rightButton = null;
        selected = 0;
        items.clear();
        lowerButton = backItem;
    }

    /**
     * Builds a list popup from menuItems, which becomes the items list itself, so the back item is
     * appended to the caller's list. With pos -1 it lays out a horizontal strip along the bottom;
     * any other pos lays out a vertical list that layout positions.
     */
    public final void openList(ObjectList menuItems, int pos, String t) {
        reset();
        mode = MODE_NOTIFICATION_LIST;
        title = t;
        placement = pos;
        // A null or empty list leaves initialized false, so paint3 draws nothing, and clears
        // active.
        if (menuItems == null || menuItems.size() == 0) {
            active = false;
            return;
        }
        items = menuItems;
        active = true;
        // Horizontal strip: each entry is a 60-pixel square. Because menuItems and items are the
        // same list, the sizes below already count the appended back item.
        if (pos == -1) {
            items.add(backItem);
            fontHeight = 0;
            itemHeight = 60;
            height = 60;
            int maxTextWidth = itemHeight - 8;
            int fontWidth;
            Widget item;
            // Labels wider than 52 pixels (itemHeight minus 8) are wrapped into item.lines with
            // the truncating font.
            for (int i = 0; i < menuItems.size(); i++)
                if ((fontWidth = Fonts.labelFont.stringWidth((item = (Widget) menuItems.get(i)).text)) > maxTextWidth)
                    item.lines = Fonts.truncFont.wrap(item.text, maxTextWidth);

            // For example, 4 entries give 4 * 60 - 1 = 239 pixels, capped at screenWidth - 2.
            width = menuItems.size() * itemHeight - 1;
            if (width > GameCanvas.screenWidth - 2)
                width = GameCanvas.screenWidth - 2;

            x = GameCanvas.centerX - width / 2;
            if (x <= 0)
                x = 1;
            // Bottom edge sits above the header; pointer devices lift it 3 pixels, then the whole
            // strip moves 27 pixels down.
            y = GameCanvas.screenHeight - height - (MainCanvas.headerHeight + 1);
            if (MainCanvas.hasPointerEvents)
                y -= 3;
            y += 27;
            slideY = y;
            // For example, 8 entries on a 320-pixel screen give 480 - 320 = 160 pixels of
            // horizontal scroll.
            maxScroll = items.size() * itemHeight - GameCanvas.screenWidth;
            if (maxScroll < 0)
                maxScroll = 0;

            scrollTarget = scrollOffset = 0;
            bounce = 50;
        } else {
            itemHeight = MainCanvas.headerHeight;
            if (MainCanvas.hasPointerEvents)
                itemHeight = 32;

            // Three quarters of the screen height in rows, minus one; for example, a 320 screen
            // with 32-pixel rows gives 240 / 32 - 1 = 6.
            visibleCount = GameCanvas.screenHeight / 4 * 3 / itemHeight - 1;
            width = GameCanvas.screenWidth / 3;

            if (width < Fonts.bodyFont.stringWidth(t) + 30)
                width = Fonts.bodyFont.stringWidth(t) + 30;
            
            fontHeight = MainCanvas.headerHeight;
            int barWidth = 120;
            int textWidth;
            Widget item;
            // barWidth starts at 120 and grows to the widest label plus 30, plus the icon width
            // when there is one.
            for (int i = 0; i < menuItems.size(); i++) {
                if ((textWidth = Fonts.bodyFont.stringWidth((item = (Widget) menuItems.get(i)).text) + 30) > barWidth)
                    barWidth = textWidth;
                if (item.iconWidth > 0 && textWidth + item.iconWidth > barWidth)
                    barWidth = textWidth + item.iconWidth;
            }

            if (width < barWidth)
                width = barWidth;
            if (width > GameCanvas.screenWidth)
                width = GameCanvas.screenWidth;

            scrollTarget = scrollOffset = 0;
            // On pointer devices the back item becomes a close button at the top right instead of
            // a row; otherwise it is appended as the last row.
            Widget closeButton = null;
            if (MainCanvas.hasPointerEvents)
                closeButton = backItem;
            else
                items.add(backItem);

            // For example, 10 rows with 6 visible at 32 pixels give height 8 + 192 = 200 and
            // maxScroll 4 * 32 = 128. Without pointer events menuItems.size() already includes the
            // back row.
            if(menuItems.size() > visibleCount) {
                height = 8 + visibleCount * itemHeight;
                maxScroll =(menuItems.size() - visibleCount) * itemHeight;
            } else {
                height = 8 + menuItems.size() * itemHeight;
                maxScroll = 0;
            }

            // layout needs the final width and height, and the close button is then placed
            // relative to the resulting x and y.
            layout();
            slideY = y;
            if (closeButton != null) {
                closeButton.configure(
                        x + width - 11,
                        y - fontHeight + MainCanvas.headerHeight / 2 + 1 + 3,
                        CardPanel.titleFont, "");
                rightButton = closeButton;
            }
        }
        if (MainCanvas.isVirtualKeysAllowed()) {
            selected = 0;
        } else {
            selected = -1;
        }
        // Set only after sizes and items are final, because paint3 draws nothing while it is
        // false.
        initialized = true;
        resetInput();
        // MainCanvas.leftPanel is compared with this in update, dismiss and tick4 when deciding
        // whether to close.
        MainCanvas.setLeftPanel(MainCanvas.rightPanel);
    }

    /**
     * Like the vertical branch of openList, except that every item gets action type 2 with this
     * panel as handler. Activating an item therefore sends menuId, menuArg and the selected index.
     * menuItems must be non-null.
     */
    public final void openListAt(ObjectList menuItems, int pos, int arg, int id, String t) {
        reset();
        title = t;
        mode = MODE_NOTIFICATION_LIST;
        menuArg = arg;
        menuId = id;
        placement = pos;
        active = true;
        items = new ObjectList();
        itemHeight = MainCanvas.headerHeight;
        if (MainCanvas.hasPointerEvents)
            itemHeight = 32;
        visibleCount = GameCanvas.screenHeight / 4 * 3 / itemHeight - 1;
        width = GameCanvas.screenWidth / 3;

        
        fontHeight = MainCanvas.headerHeight;
        // Width is the largest of 120, the title plus 45, and each label plus 30, plus the sprite
        // width and 20 more for an overlay.
        int largestItemWidth = 120;

        if (largestItemWidth < Fonts.bodyFont.stringWidth(t) + 45)
            largestItemWidth = Fonts.bodyFont.stringWidth(t) + 45;

        Widget item;
        for (int i = 0; i < menuItems.size(); i++) {
            (item = (Widget) menuItems.get(i)).actionType = 2;
            item.handler = this;
            int itemW = Fonts.bodyFont.stringWidth(item.text) + 30;
            if (item.sprite != null)
                itemW += item.sprite.width;
            if (item.overlay != null)
                itemW += 20;
            if (itemW > largestItemWidth)
                largestItemWidth = itemW;
        }

        // Replaces the empty list created above; from here on items is the caller's list.
        this.items = menuItems;
        Widget backBtn = null;
        if (MainCanvas.hasPointerEvents)
            backBtn = backItem;
        else
            this.items.add(backItem);
        this.width = largestItemWidth;

        if (this.width > GameCanvas.screenWidth)
            this.width = GameCanvas.screenWidth;
        // Counts rows after the back item may have been appended, unlike openList, which measures
        // before.
        if (this.items.size() > this.visibleCount) {
            this.height = 8 + this.visibleCount * this.itemHeight;
            this.maxScroll = (this.items.size() - this.visibleCount) * this.itemHeight;
        } else {
            this.height = 8 + this.items.size() * this.itemHeight;
            this.maxScroll = 0;
        }
        this.scrollTarget = this.scrollOffset = 0;
        this.layout();
        this.slideY = this.y;
        if (backBtn != null) {
            // Placed 8 pixels in from the right edge, where openList uses 11.
            backBtn.configure(this.x + this.width - 8, this.y - this.fontHeight + MainCanvas.headerHeight / 2 + 1 + 3, CardPanel.titleFont, "");
            this.rightButton = backBtn;
        }
        if (MainCanvas.isVirtualKeysAllowed()) {
            this.selected = 0;
        } else {
            this.selected = -1;
        }
        initialized = true;
        this.resetInput();
        MainCanvas.setLeftPanel(MainCanvas.rightPanel);
    }

    /**
     * Opens a dialog with the title text revealed by textBlock and the given widgets as buttons.
     * textLines must be non-null; an empty one is replaced by a fresh list. No back item is added
     * here.
     */
    public final void openTextSimple(ObjectList textLines, String title, int arg, byte maxChars) {
        reset();
        mode = MODE_DIALOG_CHOICE;
        this.title = title;
        menuId = arg;
        style = maxChars;
        textAlign = 0;
        if (textLines.size() == 0) {
            items = new ObjectList();
        } else {
            items = textLines;
        }
        active = true;

        itemHeight = MainCanvas.headerHeight;
        if (MainCanvas.hasPointerEvents)
            itemHeight = 32;
        visibleCount = 0;

        width = GameCanvas.screenWidth - 10;
        if (width > 300) {
            width = 300;
        }

        lines = Fonts.wrapFont.wrap(title, width - 20);
        fontHeight = MainCanvas.headerHeight;

        scrollTarget = scrollOffset = 0;
        int nRows;
        // Reserves at least three text rows, plus two more for the name line and the buttons; for
        // example, 5 wrapped lines give (5 + 2) * rowHeight plus half a box.
        if ((nRows = lines.length) < 3) {
            nRows = 3;
        }
        height = (nRows + 2) * MainCanvas.rowHeight + Widget.defaultBoxHeight / 2;
        maxScroll = 0;
        x = GameCanvas.centerX - width / 2;
        y = GameCanvas.screenHeight - height - 10;
        slideY = y;

        // The text starts 10 pixels in and one row below the top, leaving room for the entity name
        // that paint3 draws.
        textBlock = new TextBlock();
        textBlock.setText(title, x + 10, y + 10 + MainCanvas.rowHeight, width - 20, Fonts.textFont);
        Widget item;

        // Each button is anchored at the same point, half a box in from the bottom-right corner,
        // and gets the whole dialog as its rectangle.
        for (int i = 0; i < textLines.size(); i++) {
            (item = (Widget) textLines.get(i)).configure(x + width - (Widget.defaultBoxWidth / 2), y + height - (Widget.defaultBoxHeight / 2), null, item.text);
            item.setRect(x, y, width, height);
            item.setBlinking();
        }

        if (MainCanvas.isVirtualKeysAllowed()) {
            selected = 0;
        } else {
            selected = -1;
        }
        initialized = true;
        resetInput();
        MainCanvas.setLeftPanel(MainCanvas.rightPanel);
    }


    /**
     * Dialog like openTextSimple, but backItem is appended and the buttons are laid out in a
     * centred row. With removeBack, each widget gets action type 3 and its own index, so
     * activating it sends that index rather than selected. When justify is false, every widget
     * reloads its lines.
     */
    public final void openText(ObjectList listForScreen, String title, int arg, byte maxChars, boolean justify, int len, boolean removeBack) {
        reset();
        mode = MODE_DIALOG_CHOICE;
        this.title = title;
        menuId = arg;
        style = maxChars;
        textAlign = len;
        if (listForScreen == null || listForScreen.size() == 0) {
            items = new ObjectList();
        } else {
            items = listForScreen;
        }
        int index;
        Widget item;
        for (index = 0; index < items.size(); index++) {
            item = (Widget) items.get(index);
            if (!justify)
                item.loadLines();
            if (removeBack) {
                item.actionType = 3;
                item.actionParam = index;
                item.handler = this;
            }
            // Without pointer events the first button starts hovered so keys have a visible focus.
            if (index == 0)
                if (!MainCanvas.hasPointerEvents)
                    item.hovered = true;
        }
        active = true;

        itemHeight = MainCanvas.headerHeight;
        if (MainCanvas.hasPointerEvents)
            itemHeight = 32;
        visibleCount = 0;

        width = GameCanvas.screenWidth - 10;
        if (width > 300) {
            width = 300;
        }
        lines = Fonts.wrapFont.wrap(title, width - 20);
        fontHeight = MainCanvas.headerHeight;
        scrollTarget = scrollOffset = 0;
        int nRows = lines.length;
        Widget closeBtn = backItem;
        if (!justify)
            closeBtn.loadLines();
        items.add(closeBtn);
        // Height is the wrapped lines plus two rows, one small button box and 5 pixels.
        height = (nRows + 2) * MainCanvas.rowHeight + Widget.smallBoxHeight + 5;
        maxScroll = 0;
        x = GameCanvas.centerX - width / 2;
        y = GameCanvas.screenHeight - height - 10;
        slideY = y;
        textBlock = new TextBlock();
        textBlock.setText(title, x + 10, y + 10 + MainCanvas.rowHeight, width - 20, Fonts.textFont);

        // The centres are btnSpacing apart and start itemsWidth left of centre. For example, with
        // box width 60, spacing 66, two buttons, x 10 and width 300, itemsWidth is 63 and the
        // centres fall at 127 and 193, around the midpoint 160.
        int btnSpacing = Widget.defaultBoxWidth + 6;
        itemsWidth = items.size() * (btnSpacing / 2) - 3;

        int centerX = this.x + (Widget.defaultBoxWidth / 2) + (this.width / 2) - this.itemsWidth;
        int btnY = this.y + this.height - (Widget.smallBoxHeight / 2) - 5;

        for (int i = 0; i < items.size(); i++) {
            (item = (Widget) this.items.get(i)).configure((centerX + i * btnSpacing), btnY, null, item.text);
            if (MainCanvas.isVirtualKeysAllowed() && i == 0)
                item.hovered = true;
        }
        if (MainCanvas.isVirtualKeysAllowed()) {
            this.selected = 0;
        } else {
            this.selected = -1;
        }

        initialized = true;
        this.resetInput();
        MainCanvas.setLeftPanel(MainCanvas.rightPanel);
    }

    /**
     * Reuses the current height and itemHeight from an earlier open without calling layout, so
     * itemHeight must already be nonzero or the division throws.
     */
    public final void openItems(ObjectList items) {
        reset();
        mode = MODE_NOTIFICATION_LIST;
        selected = 0;
        this.items = items;
        active = true;
        fontHeight = MainCanvas.headerHeight;

        visibleCount = height / itemHeight;
        scrollTarget = scrollOffset = 0;
        // For example, 10 rows of 32 in a 200-pixel panel give maxScroll 120; a negative result is
        // raised to 0.
        if (visibleCount - 1 < items.size())
            maxScroll = items.size() * itemHeight - height;
        else
            maxScroll = 0;
        if (maxScroll < 0)
            maxScroll = 0;

        if (MainCanvas.isVirtualKeysAllowed()) {
            selected = 0;
        } else {
            selected = -1;
        }
        initialized = true;
        resetInput();
    }

    /**
     * Clears every drag and fling value so a touch from before the panel opened cannot scroll or
     * select. It also tells the local player, if any, to reset its entities.
     */
    public final void resetInput() {
        int i = 0;
        while (i < history.length) {
            history[i] = 0;
            i++;
        }
        holdTicks = 0;
        holdStart = 0;
        dragging = false;
        flicked = false;
        pendingTicks = 0;
        momentum = 0;
        flickState = 0;
        if (BattleScreen.localPlayer != null)
            BattleScreen.localPlayer.resetEntities();
    }

    /**
     * Placement 0 is bottom left and 1 is bottom right; on pointer devices both move down by the
     * header height. 2 and 4 are centred, 3 is the top-left corner, and any other value, including
     * -1, keeps x and y.
     */
    private void layout() {

        switch (placement) {
            case 0:

                x = 2;
                y = GameCanvas.screenHeight - MainCanvas.headerHeight - height - 2;
                if (MainCanvas.hasPointerEvents)
                    y += MainCanvas.headerHeight;
                break;

            case 1:
                x = GameCanvas.screenWidth - width - 2;
                y = GameCanvas.screenHeight - MainCanvas.headerHeight - height - 2;
                if (MainCanvas.hasPointerEvents)
                    y += MainCanvas.headerHeight;
                break;

            case POSITION_CENTER_LARGE:
            case POSITION_VIRTUAL_KEYPAD:
                x = GameCanvas.centerX - width / 2;
                y = GameCanvas.screenHeight / 2 - height / 2 - 2 + itemHeight / 2 + 6 - MainCanvas.headerHeight / 2;
                break;

            case 3:
                x = 2;
                y = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Dispatch for widgets whose handler is this panel. Action 1 (the back item) closes and action
     * 0 activates the selected row. Action 2 sends the selected index and action 3 sends the
     * widget's own index, both with menuId and menuArg, and then close. Every case finishes with
     * the superclass handler.
     */
    public void onRelease(int cmd, int param) {
        Widget item;
        switch (cmd) {
            case 1:
                dismiss();
                break;

            case 0:
                item = (Widget) items.get(selected);
                // An invisible row closes the panel before its own action runs.
                if (!item.visible)
                    active = false;
                activate(item);
                break;

            case 2:

                MessageSender.getInstance().sendShortTwoBytes((short) menuId, (byte) menuArg, (byte) selected);
                active = false;
                MainCanvas.pointerTapped = false;
                break;
            case 3:
                MessageSender.getInstance().sendShortTwoBytes((short) menuId, (byte) menuArg, (byte) param);
                active = false;
                MainCanvas.pointerTapped = false;
                break;
            default:
                break;
        }
        super.onRelease(cmd, param);
    }

    /**
     * Runs only while enabled and active. Dialog mode moves the button focus with the key groups
     * and activates it on key 5. List mode moves the selection with wrap-around, then handles
     * drag, tap and fling for the vertical list, or delegates to handleDrag for the strip.
     */
    public void update() {
        int oldSel;
        boolean scrolled = false;

        if (!enabled)
            return;
        if (!active)
            return;
        if (idleTicks > 0)
            idleTicks--;

        if (mode == MODE_DIALOG_CHOICE) {
            oldSel = selected;
            // Groups 0 and 1 step back and groups 2 and 3 step forward; each group is cleared so
            // one press moves one step.
            if (MainCanvas.isGroupPressed(0) || MainCanvas.isGroupPressed(1)) {
                selected--;
                MainCanvas.clearGroup(0);
                MainCanvas.clearGroup(1);
            } else if (MainCanvas.isGroupPressed(2) || MainCanvas.isGroupPressed(3)) {
                selected++;
                MainCanvas.clearGroup(2);
                MainCanvas.clearGroup(3);
            }
            selected = PanelRenderer.clamp(selected, items.size() - 1, false);
            // When the focus moved on virtual-key devices, exactly the focused button becomes
            // hovered.
            if (oldSel != selected && MainCanvas.isVirtualKeysAllowed())
                for (int i = 0; i < items.size(); i++) {
                    Widget item = (Widget) items.get(i);
                    if (i == selected)
                        item.hovered = true;
                    else
                        item.hovered = false;
                }
            if (MainCanvas.keyPressed[5]) {
                MainCanvas.clearKeyAt(5);
                if (selected < items.size() && selected >= 0)
                    ((Widget) items.get(selected)).activate();
            }
        } else if (mode == MODE_NOTIFICATION_LIST) {
            // The horizontal strip listens to groups 0 and 2 and the vertical list to groups 1 and
            // 3. Both wrap, so stepping back from 0 lands on the last row.
            if (placement == -1) {
                if (MainCanvas.isGroupPressed(0)) {
                    selected--;
                    if (selected < 0)
                        selected = items.size() - 1;
                    MainCanvas.clearGroup(0);
                    scrolled = true;
                } else if (MainCanvas.isGroupPressed(2)) {
                    selected++;
                    if (selected > items.size() - 1)
                        selected = 0;
                    MainCanvas.clearGroup(2);
                    scrolled = true;
                }
            } else if (MainCanvas.isGroupPressed(1)) {
                selected--;
                if (selected < 0)
                    selected = items.size() - 1;
                MainCanvas.clearGroup(1);
                scrolled = true;
            } else if (MainCanvas.isGroupPressed(3)) {
                selected++;
                if (selected > items.size() - 1)
                    selected = 0;
                MainCanvas.clearGroup(3);
                scrolled = true;
            }
        }
        // Centres the new selection. For example, strip entry 5 with 60-pixel columns on a 320
        // screen gives 300 + 60 - 160 = 200, then the clamp to maxScroll.
        if (scrolled) {
            if (placement == -1)
                scrollOffset = selected * itemHeight + itemHeight - GameCanvas.screenWidth / 2;
            else
                scrollOffset = (selected + 1) * itemHeight - height / 2;
            if (scrollOffset > maxScroll)
                scrollOffset = maxScroll;
            if (scrollOffset < 0)
                scrollOffset = 0;
            // At either end, which is where wrap-around lands, the drawn offset jumps at once
            // instead of easing across the whole list.
            if (selected == items.size() - 1 || selected == 0)
                scrollTarget = scrollOffset;
        }
        if (mode == MODE_NOTIFICATION_LIST) {
            if (placement != -1) {
                Widget item;
                // Keys 5 and 12 both activate the selected row after clearing every key state, so
                // the same press is not seen again.
                if (MainCanvas.keyDown[5] && selected >= 0) {
                    MainCanvas.clearAllKeys();
                    MainCanvas.clearKeyStates();
                    item = (Widget) items.get(selected);
                    if (!item.visible)
                        dismiss();
                    activate(item);
                } else if (MainCanvas.keyDown[12] && selected >= 0) {
                    MainCanvas.clearAllKeys();
                    MainCanvas.clearKeyStates();
                    item = (Widget) items.get(selected);
                    if (!item.visible)
                        dismiss();
                    activate(item);
                }
                // A press inside the panel starts a drag and fills the history with the current y.
                // flicked records whether a fling was running, so that touch only stops the fling
                // and does not select.
                if (MainCanvas.pointerPressedFlag) {
                    int i;
                    if (!dragging && MainCanvas.wasPointerInArea(x, y, width, height)) {
                        for (i = 0; i < history.length; i++) {
                            history[i] = MainCanvas.pointerY;
                        }
                        holdStart = MainCanvas.pointerY;
                        dragging = true;
                        flicked = momentum != 0;
                        momentum = 0;
                    } else if (dragging) {
                        holdTicks++;
                        // Holding still at the start point for more than holdThreshold ticks
                        // selects the row under the pointer; for example, pointerY 150, scroll 64,
                        // y 50 and rows of 32 give (150 + 64 - 50) / 32 = 5.
                        if (holdTicks > holdThreshold && holdStart == MainCanvas.pointerY && !flicked) {
                            holdStart = -1000;
                            selected = (MainCanvas.pointerY + scrollOffset - y) / itemHeight;
                        }
                        int dy;
                        // Any movement cancels the selection, so a drag never activates a row.
                        if ((dy = MainCanvas.pointerY - history[0]) != 0 && selected != -1)
                            selected = -1;
                        for (i = history.length - 1; i > 0; i--) {
                            history[i] = history[i - 1];
                        }
                        history[0] = MainCanvas.pointerY;
                        // scrollOffset follows the finger within bounds. scrollTarget also moves
                        // but at half speed once beyond the ends, giving a stretch that the spring
                        // in tick4 pulls back.
                        if ((scrollOffset -= dy) < 0) {
                            scrollOffset = 0;
                        }
                        if (scrollOffset > maxScroll) {
                            scrollOffset = maxScroll;
                        }
                        if (scrollTarget < 0 || scrollTarget > maxScroll) {
                            dy /= 2;
                        }
                        scrollTarget -= dy;
                    }
                }
                // On release, a movement under 20 pixels from both the last sample and the start,
                // with no fling and a tap flag, counts as a tap. It selects the row and defers
                // activation one tick through pendingTicks.
                if (MainCanvas.pointerEventDone && dragging) {
                    int dx = MainCanvas.pointerY - history[0];
                    MainCanvas.pointerEventDone = false;
                    if (MathUtil.abs(dx) < 20 && MathUtil.abs(MainCanvas.pointerY - holdStart) < 20 && !flicked && MainCanvas.pointerTapped) {
                        momentum = 0;
                        scrollOffset = scrollTarget;
                        holdStart = -1000;
                        selected = (MainCanvas.pointerY + scrollOffset - y) / itemHeight;
                        holdTicks = 0;
                        pendingTicks = 1;
                    } else if (selected != -1 && holdTicks > holdThreshold) {
                        holdTicks = 0;
                        pendingTicks = 1;
                    } else if (selected == -1 && !flicked) {
                        idleTicks = 0;
                        // Released while stretched past an end: the requested offset is pinned to
                        // that end and the spring eases the view back.
                        if (scrollTarget < 0) {
                            scrollOffset = 0;
                        } else if (scrollTarget > maxScroll) {
                            scrollOffset = maxScroll;
                        } else {
                            int velX;
                            // The three deltas sum to pointerY minus history[2]. For example, a
                            // 30-pixel upward swipe gives -30, capped to -10, so momentum becomes
                            // 1000 and the list scrolls down.
                            int vel = (MainCanvas.pointerY - history[0]) + (history[0] - history[1]) + (history[1] - history[2]);
                            // only a fast swipe starts a fling
                            if (vel > 10) {
                                velX = 10;
                            } else if (vel < -10) {
                                velX = -10;
                            } else {
                                velX = 0;
                            }
                            momentum = -velX * 100;
                        }
                    }
                    dragging = false;
                    holdTicks = 0;
                }
                if (selected != -1 && MainCanvas.pointerPressedFlag && !MainCanvas.pointerDragging)
                    idleTicks = 5;
                if (MainCanvas.pointerReleasedFlag && dragging) {
                    dragging = false;
                }
            } else {
                handleDrag();
            }
            // A tap outside the frame, widened by 5 pixels and the title band, closes the panel
            // when it is the left panel.
            if (MainCanvas.pointerTapped)
                if (MainCanvas.leftPanel == this && !MainCanvas.isPointerInArea(x - 5, slideY - 5 - fontHeight, width + 10, height + 10 + fontHeight))
                    dismiss();
        } else if (mode == MODE_SIMPLE_DIALOG) {
            handleDrag();
            // Starts the closing animation that tick4 runs down to dismiss.
            if (MainCanvas.pointerTapped && !MainCanvas.isPointerInArea(x - 5, y - 5, width + 10, height + 10))
                flickState = -1;
        }
        super.handleKeyPress();
        handleShortcut();
    }

    /**
     * Horizontal counterpart of the vertical drag code in update, working on pointerX. It uses a
     * fixed hold limit of 5 ticks and treats a short release as a tap without checking
     * pointerTapped.
     */
    private void handleDrag() {
        int i;
        if (MainCanvas.pointerPressedFlag) {
            if (!dragging && MainCanvas.wasPointerInArea(x, y, width, height)) {
                for (i = 0; i < history.length; i++) {
                    history[i] = MainCanvas.pointerX;
                }
                holdStart = MainCanvas.pointerX;
                dragging = true;
                flicked = momentum != 0;
                momentum = 0;
            } else if (dragging) {
                holdTicks++;
                // Holding still for more than 5 ticks selects the column under the pointer; for
                // example, pointerX 130, scroll 60, x 10 and 60-pixel columns give (130 + 60 - 10)
                // / 60 = 3.
                if (holdTicks > 5 && holdStart == MainCanvas.pointerX && !flicked) {
                    holdStart = -1000;
                    selected = (MainCanvas.pointerX + scrollOffset - x) / itemHeight;
                }
                int dx;
                if ((dx = MainCanvas.pointerX - history[0]) != 0 && selected != -1)
                    selected = -1;
                for (i = history.length - 1; i > 0; i--) {
                    history[i] = history[i - 1];
                }
                history[0] = MainCanvas.pointerX;
                if ((scrollOffset -= dx) < 0) {
                    scrollOffset = 0;
                }
                if (scrollOffset > maxScroll) {
                    scrollOffset = maxScroll;
                }
                if (scrollTarget < 0 || scrollTarget > maxScroll) {
                    dx /= 2;
                }
                scrollTarget -= dx;
            }
        }
        if (MainCanvas.pointerEventDone && dragging) {
            int dx = MainCanvas.pointerX - history[0];
            MainCanvas.pointerEventDone = false;
            // A tap selects the column under the pointer and schedules activation for the next
            // tick4.
            if (MathUtil.abs(dx) < 20 && MathUtil.abs(MainCanvas.pointerX - holdStart) < 20 && !flicked) {
                momentum = 0;
                scrollOffset = scrollTarget;
                holdStart = -1000;
                selected = (MainCanvas.pointerX + scrollOffset - x) / itemHeight;
                holdTicks = 0;
                pendingTicks = 1;
            } else if (selected != -1 && holdTicks > 5) {
                holdTicks = 0;
                pendingTicks = 1;
            } else if (selected == -1 && !flicked) {
                if (scrollTarget < 0) {
                    scrollOffset = 0;
                } else if (scrollTarget > maxScroll) {
                    scrollOffset = maxScroll;
                } else {
                    int velX;
                    // Sums to pointerX minus history[2], capped to plus or minus 10 and scaled by
                    // -100 into momentum.
                    int vel = (MainCanvas.pointerX - history[0]) + (history[0] - history[1]) + (history[1] - history[2]);
                    if (vel > 10) {
                        velX = 10;
                    } else if (vel < -10) {
                        velX = -10;
                    } else {
                        velX = 0;
                    }
                    momentum = -velX * 100;
                }
            }
            dragging = false;
            holdTicks = 0;
            MainCanvas.pointerEventDone = false;
        }
        if (MainCanvas.pointerReleasedFlag && dragging) {
            dragging = false;
        }
    }

    /**
     * Only the left panel is deactivated. The pointer flags are cleared and pointerCancelled is
     * set in every case.
     */
    public final void dismiss() {
        if (this == MainCanvas.leftPanel)
            active = false;
        MainCanvas.pointerTapped = false;
        MainCanvas.pointerEventDone = false;
        MainCanvas.pointerCancelled = true;
    }

    /**
     * Draws nothing until an open method has set initialized. Dialog mode draws the box, then the
     * entity name, text and buttons only when the entity lookup succeeds. List mode draws the
     * frame and title, and for the vertical placements also the separators, the highlight and the
     * visible rows.
     */
    public void paint3(Painter g) {
        MainCanvas.resetClip(g);
        if (!initialized)
            return;
        if (mode == MODE_DIALOG_CHOICE) {
            Entity entity;
            int lx = x + 6;
            int ly = y + 8;

            drawThemedBox(g, x, slideY, width, height, (byte) 2, 4);
            
            if ((entity = Entity.findEntity(menuId, style)) != null) {

                drawTextCentered(g, entity.name, lx + 10, ly, 0);
                if (textBlock != null)
                    textBlock.draw(g, textAlign);
                MainCanvas.resetClip(g);
                Widget item2;
                for (int j = 0; j < items.size(); j++) {
                    (item2 = (Widget) items.get(j)).draw(g, item2.posX, item2.posY);
                }
            }
        } else if (mode == 0) {
            // The frame extends padding beyond each side and the header height above slideY, so
            // the title band sits above the rows.
            int xx = x - padding;
            int yy = slideY - MainCanvas.headerHeight;
            int ww = width + (padding << 1);
            int hh = height + MainCanvas.headerHeight + padding;

            int hh2 = MainCanvas.headerHeight;

            drawScrollFrame(g, xx, yy, ww, hh);
            g.setColor(-805042);
            g.fillRoundRect(x + padding, slideY - MainCanvas.headerHeight + padding / 2 + 3, width - (padding << 1), 16);
            PanelRenderer.drawOutlinedText(g, title, x + width / 2, slideY - fontHeight + MainCanvas.headerHeight / 4 + 1 + 3, 2, 6, 5);
            if (!enabled)
                return;
            // The horizontal strip (placement -1) gets only the frame and title here.
            if (placement != -1) {
                g.setClip(x + 3, y + 3, width - 6, height - 6);
                // Rows are drawn at their unscrolled positions and shifted by the translation, and
                // the clip keeps them inside the frame.
                g.translate(0, -scrollTarget);
                g.setColor(PanelRenderer.accentColors[4]);
                if (placement == POSITION_CENTER_LARGE || placement == POSITION_VIRTUAL_KEYPAD || placement == 0) {
                    // One separator sits below each row except the last, so 5 rows get 4
                    // separators.
                    for (int r = 0; r <= items.size() - 2; r++) {
                        g.setColor(PanelRenderer.accentColors[4]);
                        g.fillRect(x + padding - 2, y + 3 + itemHeight + r * itemHeight - 1, width - 16, 2);
                        g.fillRect(x + padding - 2 + 1, y + 3 + itemHeight + r * itemHeight - 2, width - 16 - 2, 4);
                    }
                }
                // only rows near the visible window are drawn
                int m;
                if ((m = scrollTarget / itemHeight - 1) < 0) {
                    m = 0;
                }
                int n2;
                // For example, scrollTarget 128 with rows of 32 gives m = 3 and n2 = 11. With only
                // 10 rows, n2 becomes 10 and m becomes 10 - 6 - 2 = 2.
                if ((n2 = m + visibleCount + 2) > items.size() && (m = (n2 = items.size()) - visibleCount - 2) < 0) {
                    m = 0;
                }
                // The highlight is drawn before the rows so the labels stay on top of it.
                if (selected >= 0)
                    drawRect(g, x + padding, y + 7 + selected * itemHeight, width - (padding << 1), itemHeight - 8);
                for (; m < n2; m++) {
                    Widget item = (Widget) items.get(m);
                    boolean selected = false;
                    if (this.selected == m) {
                        selected = true;
                    }
                    // Placement 2 centres labels, 1 right-aligns them, and 0, 3 and 4 left-align
                    // them 12 pixels in.
                    if (placement == POSITION_CENTER_LARGE) {
                        item.drawWithIcon(g, x + width / 2, y + 6 + itemHeight / 4 + m * itemHeight, 2, selected);
                    } else if (placement != 0 && placement != POSITION_TOP_LEFT) {
                        if (placement == 1) {
                            item.drawWithIcon(g, x + width - 3 - 3, y + 6 + itemHeight / 4 + m * itemHeight, 1, selected);
                        } else if (placement == 4) {
                            item.drawWithIcon(g, x + 3 + 3 + 6, y + 6 + itemHeight / 4 + m * itemHeight, 0, selected);
                        }
                    } else {
                        item.drawWithIcon(g, x + 3 + 3 + 6, y + 6 + itemHeight / 4 + m * itemHeight, 0, selected);
                    }
                }
                // The clip and translation are reset before the buttons, which are drawn in screen
                // coordinates.
                MainCanvas.resetClip(g);
                drawButtons(g);
            }
        }
    }

    /**
     * Per-tick animation: the open or close flick, momentum, the spring for the drawn offset,
     * dialog updates, the slide-in, bounce decay and deferred activation, then the superclass
     * hover handling.
     */
    public void tick4() {
        if (flickState > 0) {
            flickState++;
            // The flick moves by height pixels per tick; for example, width 300 and height 100
            // close in three ticks and then dismiss.
            if (flickDistance < width) {
                flickDistance += height;
                if (flickDistance >= width) {
                    flickDistance = width;
                    flickState = 0;
                }
            }
        } else if (flickState < 0) {
            flickState--;
            if (flickDistance > 0) {
                flickDistance -= height;
                if (flickDistance <= 0) {
                    flickDistance = 0;
                    flickState = 0;
                    dismiss();
                }
            }
        }
        if (!initialized)
            return;
        // For example, momentum 1000 moves the list 10 pixels, then 9, then 8 and so on, and stops
        // once it falls below 100. Inside the bounds the drawn offset follows directly; at an end
        // only the request is clamped and the spring handles the rest.
        if (this.momentum != 0 && !this.dragging) {
            this.scrollOffset += this.momentum / 100;
            if (this.scrollOffset < 0)
                this.scrollOffset = 0;
            else if (this.scrollOffset > this.maxScroll)
                this.scrollOffset = this.maxScroll;
            else
                this.scrollTarget = this.scrollOffset;
            this.momentum = this.momentum * 9 / 10;
            if (this.momentum < 100 && this.momentum > -100)
                this.momentum = 0;
        }
        // eases the drawn offset towards the requested one in 1/16 steps
        if (this.scrollTarget != this.scrollOffset && !this.dragging) {
            // For example, offset 100 and target 0 give force 400, so the target moves 25 and the
            // remainder is 0. The next step has force 300, a move of 18 and a remainder of 12.
            // Each step covers about a quarter of the gap, and masking after the shift loses no
            // motion to rounding, even for negative values.
            this.springForce = this.scrollOffset - this.scrollTarget << 2;
            this.springVelocity += this.springForce;
            this.scrollTarget += this.springVelocity >> 4;
            this.springVelocity &= 0xf;
        }
        // Dialog mode reveals the text one character per tick and lets each button process its
        // input.
        if (mode == MODE_DIALOG_CHOICE) {
            if (textBlock != null)
                textBlock.revealChar();
            int i = 0;
            while (i < items.size()) {
                ((Widget) items.get(i)).updateInput();
                i++;
            }
        } else if (mode == MODE_SIMPLE_DIALOG) {
            // Hover is refreshed only when no drag or flick is running, so rows do not light up
            // under a moving finger.
            if (!MainCanvas.pointerDragging && flickState == 0) {
                for (int i = 0; i < items.size(); i++) {
                    ((Widget) items.get(i)).updateHover(scrollTarget);
                }
            }
        }
        // The gap halves each tick with a minimum step of 1; for example, 40 pixels close as 20,
        // 10, 5, 3, 2, 1, 1.
        if (slideY > y) {
            int mInc;
            if ((mInc = slideY - y >> 1) <= 0)
                mInc = 1;
            slideY -= mInc;
        }
        if (bounce != 0) {
            bounce >>= 1;
            if (bounce < 0)
                bounce = 0;
        }
        // When the countdown reaches zero, an in-range selection is activated and its input state
        // cleared; an invisible row first closes the panel. An out-of-range selection, such as -1,
        // just closes the panel.
        if (pendingTicks > 0) {
            Widget item;
            if (--pendingTicks == 0)
                if (selected >= 0 && selected < items.size()) {
                    item = (Widget) items.get(selected);
                    if (!item.visible) {
                        if (this == MainCanvas.leftPanel)
                            active = false;
                        else
                            dismiss();
                    }
                    activate(item);
                    idleTicks = 5;
                    MainCanvas.clearAllKeys();
                    MainCanvas.clearKeyStates();
                    MainCanvas.pointerCancelled = true;
                    MainCanvas.pointerTapped = false;
                } else if (this == MainCanvas.leftPanel)
                    active = false;
                else
                    dismiss();
        }
        super.handleHover();
    }

    /**
     * Runs the item's handler only when the item has no submenu; pointerTapped is cleared for any
     * non-null item.
     */
    private static void activate(Widget item) {
        if (item != null) {
            if (item.menu == null && item.handler != null) {
                item.handler.onRelease(item.actionType, item.actionParam);
            }
            MainCanvas.pointerTapped = false;
        }
    }

    /**
     * Turns off all instances: update then returns at once until enableAll runs again, and paint3
     * draws nothing until another open sets initialized.
     */
    public static void clears() {
        enabled = false;
        initialized = false;
        mode = 0;
    }
}
