/*
 * Shows a scrollable list of SocialEntry cards taken from the static items list, one 48-pixel row
 * each. Choosing a row by keys or by tap fires selectButton (id 0), which opens a MemberPanel for
 * that entry. closeButton (id 1) fires from its soft key or from dragging the list well past its
 * top; it sends request byte 2 and shows a spinner for 40 ticks, counted down by onTick. items is
 * shared static state, created in the static initialiser and nulled by clears. setLayout fixes the
 * scroll range from the size of items, so it should run after the list is filled.
 */
package game10;

public final class InventoryPanel2 extends TextPanel {

    private MenuItem2 selectButton;
    private MenuItem2 closeButton;
    /**
     * Every non-null element is cast to SocialEntry when drawn or opened.
     */
    public static ObjectList items;
    /**
     * Ticks left to show the spinner in place of the list. A refresh sets it to 40, onTick
     * decrements it, and reset, initItems and clears zero it. While it is positive, drawing stops
     * early and drag-refresh is blocked.
     */
    private static int flashTicks;

    public InventoryPanel2(final String s) {
        super(s, (byte) 4);
    }

    public static void initItems() {
        InventoryPanel2.items = new ObjectList();
        InventoryPanel2.flashTicks = 0;
    }

    @Override
    public final void setLayout(final int left, final int top, final int width, final int height, final int shadowOffset, final int padding) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.shadowOffset = shadowOffset;
        this.padding = padding;
        // Fixed row pitch: a 40-pixel card plus an 8-pixel gap.
        this.rowHeight = 48;
        // Scroll range is items * 48 - height; for 3 items and height 200 that is 144 - 200 = -56.
        this.scrollBar = new Scroller2(left, top, width, height, InventoryPanel2.items.size() * this.rowHeight - this.height, true);
        this.selectButton = new MenuItem2(GameTexts.viewLabel, 0, this);
        this.closeButton = new MenuItem2(GameTexts.updateLabel, 1, this);
        // The soft-key slots are bound only while GameCanvas.started is false; sideSlotC is bound
        // in either case.
        if (!GameCanvas.started) {
            this.bottomSlot = this.selectButton;
            this.topSlot = this.closeButton;
        }
        this.sideSlotC = this.selectButton;
    }

    @Override
    public final void reset() {
        InventoryPanel2.flashTicks = 0;
    }

    @Override
    public final void onMove(final int n, final int n2) {
        switch (n) {
            case 0: {
                // The bounds check stops an index left over from a longer list from reaching get.
                if (this.selectedIndex >= 0 && this.selectedIndex < InventoryPanel2.items.size()) {
                    final SocialEntry socialEntry = (SocialEntry) InventoryPanel2.items.get(this.selectedIndex);
                    GameCanvas.setSubScreen(new MemberPanel(socialEntry));
                    break;
                }
                break;
            }
            case 1: {
                PacketSender.getInstance().sendByteQ((byte) 2);
                // Starts the spinner, which also blocks a second drag-refresh until it expires.
                InventoryPanel2.flashTicks = 40;
                break;
            }
        }
    }

    @Override
    public final void drawAllSlots(final ScreenGraphics screenGraphics) {
        screenGraphics.setClip(this.left - this.shadowOffset, this.top - 2, this.width + (this.shadowOffset << 1), this.height + 2);
        screenGraphics.translate(0, -this.scrollBar.targetPosition);
        if (InventoryPanel2.items != null) {
            InventoryPanel2.items.size();
        }
        // show a spinner while the list is being refreshed
        if (InventoryPanel2.flashTicks > 0) {
            // The frame advances every 6 ticks and wraps at the sprite's frame count; for example,
            // tick 45 with 4 frames gives 7 % 4 = 3.
            PopupDialog.spinner.drawFrame(GameCanvas.tickCounter / 6 % PopupDialog.spinner.frames, this.left + this.width / 2, this.top + this.height / 2, 0, 3, screenGraphics);
            return;
        }
        for (int i = 0; i < InventoryPanel2.items.size(); ++i) {
            // Card x and width extend 2 px beyond the panel on each side.
            final int n = this.top + i * this.rowHeight;
            final int x = this.left - 2;
            int y = n;
            final int w = this.width + 4;
            final SocialEntry socialEntry = (SocialEntry) InventoryPanel2.items.get(i);
            if (socialEntry != null) {
                BoardPainter.drawCardFrame(screenGraphics, x, y, w - 1, 40, (byte) 1, 3);
                // The name strip begins 45 px in, to the right of the avatar frame, and the texts
                // are centred within the remaining width w - 52.
                BoardPainter.drawCardFrame(screenGraphics, x + 45, y + 2, w - 42 - 10, 14, (byte) 1, 1);
                Fonts.headerFont.drawString(screenGraphics, socialEntry.name, x + 45 + (w - 52) / 2, y + 3, 2);
                Fonts.valueFont.drawString(screenGraphics, socialEntry.displayName, x + 45 + (w - 52) / 2, y + 22, 2);
                screenGraphics.drawImage(BoardPainter.avatarFrame, x + 4 + 16, y + 4 + 16, 3);
                Player3.drawSwatch(screenGraphics, socialEntry.red, socialEntry.green, socialEntry.blue, x + 2 + 16, y + 54, 0);
                // The badge and the count are placed at one fifth and four fifths of that same
                // width.
                BoardPainter.badgeSprites.drawFrame(socialEntry.linkIndex, x + 45 + (w - 52) / 10, y + 22 + 6, 0, 3, screenGraphics);
                screenGraphics.drawImage(BoardPainter.countIcon, x + 45 + ((w - 52) / 5 << 2) + 5, y + 22 - 5, 0);
                Fonts.valueFont.drawString(screenGraphics, new StringBuffer(String.valueOf(socialEntry.count)).toString(), x + 45 + ((w - 52) / 5 << 2) + 18, y + 22 + 2, 2);
            }
        }
        super.drawAllSlots(screenGraphics);
    }

    @Override
    public final void onTick() {
        this.scrollBar.settle();
        if (InventoryPanel2.flashTicks > 0) {
            --InventoryPanel2.flashTicks;
        }
    }

    @Override
    public final void activateSlot() {
        // Same key handling as the other panels, with the lower bound at the last item.
        final int selectedIndex = this.selectedIndex;
        if (GameCanvas.keyState[2]) {
            GameCanvas.clearKey(2);
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
        } else if (GameCanvas.keyState[8]) {
            GameCanvas.clearKey(8);
            if (this.selectedIndex < InventoryPanel2.items.size() - 1) {
                ++this.selectedIndex;
            }
        }
        if (selectedIndex != this.selectedIndex) {
            // Scrolls so that the selected row sits a quarter of the panel height below the top.
            this.scrollBar.setPosition(this.selectedIndex * this.rowHeight - this.height / 4);
        }
        super.activateSlot();
        // The side slot is processed after the superclass has handled the top and bottom slots.
        this.activateSideSlot();
    }

    @Override
    public final void updateSlotTimers() {
        this.scrollBar.update();
        if (GameCanvas.pointerReleased && InventoryPanel2.items.size() > 0 && GameCanvas.isPointerAt(this.left, this.top, this.width, this.height)) {
            GameCanvas.pointerReleased = false;
            final int n;
            // Maps the tap to content coordinates. For example, pointerY = top + 100 with
            // targetPosition 50 gives 150 / 48 = row 3. A valid row is selected and opened
            // immediately.
            if ((n = (GameCanvas.pointerY - this.top + this.scrollBar.targetPosition) / this.rowHeight) >= 0 && n < InventoryPanel2.items.size()) {
                this.selectedIndex = n;
                this.selectButton.activate();
            }
        }
        // pulling the list down past its top asks for a refresh
        if (GameCanvas.pointerDragging && this.scrollBar.targetPosition < -this.rowHeight && InventoryPanel2.flashTicks <= 0) {
            this.closeButton.activate();
            GameCanvas.pointerDragging = false;
        }
    }

    public static void clears() {
        InventoryPanel2.items = null;
        InventoryPanel2.flashTicks = 0;
    }

    public static void cinitclone() {
        // Registers 133 and then creates the empty list.
        IntList.addValue(133);
        initItems();
    }

    static {
        Static.regClass(92);
        cinitclone();
    }
}
