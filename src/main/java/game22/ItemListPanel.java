/*
 * Shows the shared static list of Message entries as scrollable 48-pixel cards with names, a
 * portrait, worn colours, an icon and a count. The use button (id 0) opens a MemberScreen for the
 * selected entry. The drop button (id 1) sends a one-byte request and starts a 40-tick wait
 * animation, which replaces the list until reset() counts it down. Keys 2 and 8 move the
 * selection, and so does tapping a row.
 */
package game22;

public final class ItemListPanel extends ChatLine
{
    /**
     * A static list shared by every panel of this type; initEntries creates it empty and clears
     * sets it to null.
     */
    public static ObjectList items;
    private ButtonWidget useButton;
    private ButtonWidget dropButton;
    /**
     * Counted down once per reset() call; while it is positive, the list is replaced by the wait
     * animation and pulling the list is ignored.
     */
    private static int flashTimer;

    static {
        Static.regClass(92);
        cinitclone();
    }

    public static void initEntries() {
        items = new ObjectList();
        flashTimer = 0;
    }

    //-- Widget Method
    public final void setBounds(int left, int top, int w, int h, int padding, int gap) {
        x = left;
        y = top;
        width = w;
        height = h;
        shadowWidth = padding;
        margin = gap;
        rowHeight = 48;
        // The scroll range is the total row height minus the view height, using the item count at
        // this call; e.g. 5 items in a 200-pixel view give 5*48-200=40.
        scrollBar = new DragScroller(x, y, width, height, items.size() * rowHeight - height, true);
        // The ids 0 and 1 are the action codes that handleDrag receives from these buttons.
        useButton = new ButtonWidget(GameTextTable.viewLabel, 0, this);
        dropButton = new ButtonWidget(GameTextTable.updateLabel, 1, this);
        // Soft-key slots are filled only without pointer input, because touch devices use taps and
        // the pull gesture instead.
        if (!GameCanvas.hasPointerEvents) {
            centerWidget = useButton;
            leftWidget = dropButton;
        }

        topWidget = useButton;
    }

    public final void reset24() {
        flashTimer = 0;
    }

    /**
     * The index is rechecked against the current list size before opening an entry, since the list
     * can change after the row was selected.
     */
    public final void handleDrag(int action, int arg) {
        switch (action) {
            case 0:
                if (selectedIndex >= 0 && selectedIndex < items.size()) {
                    Message entry = (Message) items.get(selectedIndex);
                    GameCanvas.setOverlay(new MemberScreen(entry));
                }
                break;
            case 1:
                PacketSender3.getInstance().sendByte19((byte) 2);
                flashTimer = 40;
        }

    }

    public ItemListPanel(String title) {
        super(title, (byte) 4);
    }

    //-- Widget Method
    public final void drawInfo(Painter g) {
        g.setClip(x - shadowWidth, y - 2, width + (shadowWidth << 1), height + 2);
        g.translate(0, -scrollBar.targetOffset);
        int k = items != null ? items.size() : 0;
        // Each animation frame is held for 6 frameCounter ticks; e.g. counter 25 gives frame 4
        // modulo frameCount.
        if (flashTimer > 0) {
            PopupPanel.animation.drawFrame(GameCanvas.frameCounter / 6 % PopupPanel.animation.frameCount, x + width / 2, y + height / 2, 0, 3, g);
        } else {
            for (k = 0; k < items.size(); ++k) {
                // Rows are 48 pixels apart, but each card is 40 tall, which leaves an 8-pixel gap;
                // item 2 starts at y+96.
                int rowY = y + k * rowHeight;
                Message entry = (Message) items.get(k);
                int rowX = x - 2;
                int w = width + 4;
                if (entry != null) {
                    InterfaceDrawer.drawSlotFrame(g, rowX, rowY, w - 1, 40, (byte) 1, 3);
                    InterfaceDrawer.drawSlotFrame(g, rowX + 45, rowY + 2, w - 42 - 10, 14, (byte) 1, 1);
                    Fonts.largeFont.drawText(g, entry.altName, rowX + 45 + (w - 52) / 2, rowY + 3, 2);
                    Fonts.mediumFont.drawText(g, entry.name, rowX + 45 + (w - 52) / 2, rowY + 3 + 19, 2);
                    g.drawImage(InterfaceDrawer.portraitFrame, rowX + 4 + 16, rowY + 4 + 16, 3);
                    Creature4.drawWearings(g, entry.red, entry.green, entry.blue, rowX + 2 + 16, rowY + 54, 0);
                    InterfaceDrawer.iconSprites.drawFrame(entry.prevKind, rowX + 45 + (w - 52) / 10, rowY + 3 + 19 + 6, 0, 3, g);
                    g.drawImage(InterfaceDrawer.countIcon, rowX + 45 + ((w - 52) / 5 << 2) + 5, rowY + 3 + 19 - 5, 0);
                    Fonts.mediumFont.drawText(g, new StringBuffer(String.valueOf(entry.posZ)).toString(), rowX + 45 + ((w - 52) / 5 << 2) + 18, rowY + 3 + 19 + 2, 2);
                }
            }

            super.drawInfo(g);
        }
    }

    //-- Core Method
    public final void reset() {
        scrollBar.applyMomentum();
        if (flashTimer > 0) {
            --flashTimer;
        }

    }

    //-- Widget Method
    public final void activateCurrent() {
        int previousIndex = selectedIndex;
        if (GameCanvas.keyPressed[2]) {
            GameCanvas.clearKeyPressedAt(2);
            if (selectedIndex > 0) {
                --selectedIndex;
            }
        } else if (GameCanvas.keyPressed[8]) {
            GameCanvas.clearKeyPressedAt(8);
            if (selectedIndex < items.size() - 1) {
                ++selectedIndex;
            }
        }

        if (previousIndex != selectedIndex) {
            // Scrolls so the new selection sits about a quarter of the way down the view; index 3
            // in a 200-pixel view gives 3*48-50=94.
            scrollBar.setOffset(selectedIndex * rowHeight - height / 4);
        }

        super.activateCurrent();
        activateLower();
    }

    //-- Widget Method
    public final void updateWidgets() {
        scrollBar.updateDragPrimary();
        if (GameCanvas.pointerClicked && items.size() > 0 && GameCanvas.pointerIn(x, y, width, height)) {
            GameCanvas.pointerClicked = false;
            int row;
            // Adds the scroll offset to map the tap into the list; a tap 30 pixels below y at
            // offset 60 picks row (30+60)/48=1.
            if ((row = (GameCanvas.pointerY - y + scrollBar.targetOffset) / rowHeight) >= 0 && row < items.size()) {
                selectedIndex = row;
                useButton.activate();
            }
        }

        // pulling the list down past one row requests a refresh
        if (GameCanvas.pointerReleased && scrollBar.targetOffset < -rowHeight && flashTimer <= 0) {
            dropButton.activate();
            GameCanvas.pointerReleased = false;
        }

    }

    /**
     * After this, initEntries must run again before a panel reads items.
     */
    public static void clears() {
        items = null;
        flashTimer = 0;
    }

    public static void cinitclone() {
        Loader.progress(133);
        initEntries();
    }
}
