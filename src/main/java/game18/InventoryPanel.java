/*
 * Shows a scrolling list of MessageEntry rows taken from the static items list, with each entry in
 * a 48-pixel row. Its two buttons send action ids 0 and 1 back into onDrag. Action 0 opens a
 * PlayerMenu for the selected row. Action 1 sends a request packet and starts flashTimer, and
 * while that timer runs draw shows a spinner instead of the rows. Rows can be chosen with held
 * keys 2 and 8 or by tapping, and pulling the list down past its top and releasing triggers action
 * 1 as well.
 */
package game18;

public final class InventoryPanel extends MessagePanel {
    private Button selectButton;

    private Button removeButton;

    /**
     * Shared by every instance. initItems replaces it with an empty list and clears sets it to
     * null.
     */
    public static ObjectList items;

    /**
     * Ticks left of the busy spinner. Action 1 sets it to 40 and each onReset call lowers it by
     * one. While it is positive, draw skips the rows and a pull-down release does not fire action
     * 1 again.
     */
    private static int flashTimer;

    static {
        Static.regClass(92);
        cinitclone();
    }

    public static void initItems() {
        items = new ObjectList();
        flashTimer = 0;
    }

    public static void cinitclone() {
        Class229.add(133);
        initItems();
    }

    public InventoryPanel(String s) {
        super(s, (byte) 4);
    }

    public final void layout(int l, int t, int w, int h, int p, int g) {
        left = l;
        top = t;
        width = w;
        height = h;
        padding = p;
        gap = g;
        rowHeight = 48;
        // The scroll range is the content height minus the view height, so 5 items in a 200-pixel
        // view give 5*48-200 = 40.
        scrollBar = new DragScroller(left, top, width, height, items.size() * rowHeight - height, true);
        selectButton = new Button(UiText.upgradeLabel, 0, this);
        removeButton = new Button(UiText.updateLabel, 1, this);

        // Without pointer input the same buttons are bound to the centre and left soft-key slots
        // instead.
        if (!MainCanvas.hasPointerEvents) {
            centerWidget = selectButton;
            leftWidget = removeButton;
        }

        topWidget = selectButton;
    }

    public final void resetState() {
        flashTimer = 0;
    }

    public final void onDrag(int action, int arg) {
        switch (action) {
        case 0:
            // Only opens the menu when the selection lies inside the current list.
            if (this.selectedIndex >= 0 && this.selectedIndex < items.size()) {
                MessageEntry entry = (MessageEntry) items.get(this.selectedIndex);
                MainCanvas.setOverlay(new PlayerMenu(entry));
            }

            return;

        case 1:
            OutgoingPackets.getInstance().sendByteNineteen((byte) 2);
            flashTimer = 40;
            return;
        }
    }

    public final void draw(Canvas2D g) {
        g.setClip(left - padding, top - 2, width + (padding << 1), height + 2);
        g.translate(0, -scrollBar.value);

        if (items != null)
            items.size();

        if (flashTimer > 0) {
            // The frame index steps forward every 6 ticks and wraps at the sheet's frame count.
            // Returning here also skips super.draw.
            DialogPanel.iconSheet.drawFrame(MainCanvas.tickCounter / 6 % DialogPanel.iconSheet.frameCount, left + width / 2,
                    top + height / 2, 0, 3, g);
            return;
        }

        for (int k = 0; k < items.size(); k++) {
            int y = top + k * rowHeight;
            int x = left - 2;
            int w = width + 4;
            MessageEntry entry;
            if ((entry = (MessageEntry) items.get(k)) != null) {
                // Each entry gets a 40-pixel framed box inside its 48-pixel slot. The text column
                // starts 45 pixels in and is centred (w-52)/2 further along.
                drawFramedBox(g, x, y, w - 1, 40, (byte) 1, 3);
                drawFramedBox(g, x + 45, y + 2, w - 42 - 10, 14, (byte) 1, 1);
                Fonts.titleFont.drawText(g, entry.url, x + 45 + (w - 52) / 2, y + 3, 2);
                Fonts.smallFont.drawText(g, entry.name, x + 45 + (w - 52) / 2, y + 22, 2);
                g.drawImage(iconSprite41, x + 4 + 16, y + 4 + 16, 3);
                Actor.drawEquipLayers(g, entry.width, entry.height, entry.depth, x + 2 + 16, y + 6 + 40 + 8, 0);
                textureSlot77.drawFrame(entry.kind, x + 45 + (w - 52) / 10, y + 22 + 6, 0, 3, g);
                g.drawImage(iconSprite36, x + 45 + ((w - 52) / 5 << 2) + 5, y + 22 - 5, 0);
                Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(entry.selectedIndex)).toString(),
                        x + 45 + ((w - 52) / 5 << 2) + 18, y + 22 + 2, 2);
            }
        }

        super.draw(g);
    }

    public final void onReset() {
        scrollBar.settle();

        if (flashTimer > 0)
            flashTimer--;
    }

    public final void activateSelected() {
        int k = selectedIndex;

        if (MainCanvas.keyHeld[2]) {
            MainCanvas.releaseHeldKey(2);

            if (selectedIndex > 0)
                selectedIndex--;
        } else if (MainCanvas.keyHeld[8]) {
            MainCanvas.releaseHeldKey(8);

            if (selectedIndex < items.size() - 1)
                selectedIndex++;
        }

        if (k != selectedIndex) {
            // Scrolls so the new row sits a quarter of the way down the view, for example row 3
            // with height 200 gives 144-50 = 94.
            int d = selectedIndex * this.rowHeight - this.height / 4;
            this.scrollBar.setValue(d);
        }

        super.activateSelected();
        activateKeyed();
    }

    public final void updateWidgets() {
        scrollBar.trackDragPrimary();

        if (MainCanvas.pointerTapped && items.size() > 0 && MainCanvas.isPointerIn(left, top, width, height)) {
            MainCanvas.pointerTapped = false;
            int i;
            // Turns the tap into a content row, for example pointerY = top+100 with scroll 0 gives
            // 100/48 = row 2.
            if ((i = (MainCanvas.pointerY - top + scrollBar.value) / rowHeight) >= 0 && i < items.size()) {
                selectedIndex = i;
                selectButton.performAction();
            }
        }

        // Dragging the list down past its first row requests a refresh
        if (MainCanvas.pointerReleased) {
            // A scroll value below minus one row means the list was pulled down past its first
            // row, and this case consumes the release.
            if (scrollBar.value < -rowHeight && flashTimer <= 0) {
                removeButton.performAction();
                MainCanvas.pointerReleased = false;
            }
        }
    }

    public static void clears() {
        items = null;
        flashTimer = 0;
    }
}
