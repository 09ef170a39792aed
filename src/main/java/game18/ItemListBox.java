/*
 * Shows a scrolling list of MessageEntry rows, 30 pixels high, and handles two actions: view (0),
 * which opens a CharacterPanel for the selected row, and update (1), which sends a request and
 * sets the shared static flashFrames to 40. While flashFrames is above zero, draw shows an
 * animated icon in place of the rows and the inherited panel drawing. onReset counts flashFrames
 * down by one per call. Tapping a row selects it and fires view. Up and down keys move the
 * selection and scroll to it. Dragging the list more than one row below its top fires update.
 */
package game18;

public final class ItemListBox extends MessagePanel {

    /**
     * Fires action 0 (view); bound to the centre soft key when there are no pointer events.
     */
    private Button firstButton;
    /**
     * Fires action 1 (update); bound to the left soft key when there are no pointer events, and
     * also fired by a pull-down drag.
     */
    private Button secondButton;
    private int itemCount;
    /**
     * Frames left in the update animation, shared by all instances; values above zero replace the
     * list with the spinning icon and block a second pull-down update.
     */
    public static int flashFrames;

    static {
        Static.regClass(94);
        // Runs when the class loads, so flashFrames starts at zero before any panel is built.
        initStatics();
    }

    public static void resetFlash() {
        flashFrames = 0;
    }

    public static void initStatics() {
        Class229.add(91);
        resetFlash();
    }

    public ItemListBox(String title) {
        super(title, (byte) 4);
    }

    /**
     * The scroll range is worked out from the rows present at layout time, for example 10 rows ×
     * 30 − 200 height = 100; updateScroll recomputes it later.
     */
    public final void layout(int x, int y, int width, int height, int padding, int gap) {
        this.left = x;
        this.top = y;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.gap = gap;
        this.rowHeight = 30;
        this.scrollBar = new DragScroller(x, y, width, height, this.lines.size() * this.rowHeight - height, true);
        this.firstButton = new Button(UiText.viewLabel, 0, this);
        this.secondButton = new Button(UiText.updateLabel, 1, this);
        // Soft-key devices reach the buttons through the centre and left widgets, while pointer
        // devices use the tap and drag handling in updateWidgets.
        if (!MainCanvas.hasPointerEvents) {
            this.centerWidget = this.firstButton;
            this.leftWidget = this.secondButton;
        }

        this.topWidget = this.firstButton;
    }

    public final void resetState() {
        flashFrames = 0;
    }

    public final void onDrag(int action, int arg) {
        switch (action) {
            case 0:
                // Guards against an index of −1 or one left over from a longer list.
                if (this.selectedIndex >= 0 && this.selectedIndex < this.lines.size()) {
                    MainCanvas.setOverlay(new CharacterPanel((MessageEntry) this.lines.get(this.selectedIndex)));
                }
                break;
            case 1:
                OutgoingPackets.getInstance().sendTypedPayload((byte) 17, "", 0, (byte) 0);
                // Each onReset call removes one frame, so the icon shows for 40 calls unless
                // resetState or clears zeroes it first.
                flashFrames = 40;
                break;
        }

    }

    public final void draw(Canvas2D canvas) {
        // The clip widens the list area by the padding on both sides and by 2 pixels at the top,
        // so row tabs and glows are not cut off.
        canvas.setClip(this.left - this.padding, this.top - 2, this.width + (this.padding << 1), this.height + 2);
        // Shifting the canvas by the scroll target lets each row be drawn at its unscrolled y, top
        // + index × rowHeight.
        canvas.translate(0, -this.scrollBar.target);
        this.itemCount = 0;
        if (this.lines != null) {
            this.itemCount = this.lines.size();
        }

        if (flashFrames > 0) {
            // Advances one animation frame every 6 ticks and wraps around the sheet, for example
            // tick 25 gives frame 4 mod frameCount.
            DialogPanel.iconSheet.drawFrame(MainCanvas.tickCounter / 6 % DialogPanel.iconSheet.frameCount, this.left + this.width / 2, this.top + this.height / 2, 0, 3, canvas);
        } else {
            // The loop runs to itemCount inclusive, and the bounds check below skips the index
            // equal to the size.
            for (int index = 0; index <= this.itemCount; ++index) {
                if (index < this.lines.size() && index >= 0) {
                    MessageEntry entry = (MessageEntry) this.lines.get(index);
                    int rowTop = this.top + index * this.rowHeight;
                    // A row whose name matches the local player gets style 5 and the second
                    // colour; every other row gets style 4.
                    int style = entry.name.compareTo(GameScene.localPlayer.name) == 0 ? 5 : 4;
                    drawTab(canvas, (byte) style, (byte) -1, 0, this.rowHeight - 2, rowTop, index == this.selectedIndex);
                    int rowLeft = this.left - 2;
                    int rowWidth = this.width + 4;
                    canvas.drawImage(PanelRenderer.iconSprite35, rowLeft + rowWidth - 47, rowTop - 1 + 2, 0);
                    int color;
                    switch (style) {
                        case 4:
                            color = -6790581;
                            break;
                        default:
                            color = -12537804;
                    }

                    canvas.setColor(color);
                    canvas.fillRect(rowLeft + rowWidth - 51, rowTop - 1 + 17, 22, 9);
                    canvas.drawImage(PanelRenderer.iconSprite36, rowLeft + rowWidth - 28, rowTop - 1 + 1, 0);
                    // Name, type label, flag count and selected index are placed at fixed offsets
                    // from the row top; the equipment layers and the frame from textureSlot77 show
                    // the entry's look.
                    PanelRenderer.drawGlowText(canvas, entry.name, this.left + (this.padding << 1) + 16, rowTop + this.padding / 2, 0, 0, 7);
                    Fonts.labelFont.drawText(canvas, MessageEntry.getTypeLabel(entry.state), this.left + (this.padding << 1) + 16 + 6, rowTop + MainCanvas.lineHeight - 1, 0);
                    Fonts.smallFont.drawText(canvas, "" + entry.flags, this.left - 2 + this.width + 4 - 40, rowTop + 15, 2);
                    Fonts.textFont.drawText(canvas, "" + entry.selectedIndex, this.left - 2 + this.width + 4 - 15, rowTop + 7, 2);
                    Actor.drawEquipLayers(canvas, entry.width, entry.height, entry.depth, this.left + (this.padding << 1) + 2, rowTop + this.padding + 45, 2);
                    PanelRenderer.textureSlot77.drawFrame(entry.previousKind, this.left + (this.padding << 1) + 16 + 1, rowTop + this.padding + MainCanvas.lineHeight, 0, 3, canvas);
                }
            }

            // The inherited panel drawing runs only while no update animation is showing.
            super.draw(canvas);
        }
    }

    public final void onReset() {
        this.scrollBar.settle();
        if (flashFrames > 0) {
            --flashFrames;
        }

    }

    /**
     * Key 2 moves the selection up and key 8 moves it down, each clamped to the list, and each key
     * is released so one press moves one row.
     */
    public final void activateSelected() {
        int previous = this.selectedIndex;
        if (MainCanvas.keyHeld[2]) {
            MainCanvas.releaseHeldKey(2);
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
        } else if (MainCanvas.keyHeld[8]) {
            MainCanvas.releaseHeldKey(8);
            if (this.selectedIndex < this.lines.size() - 1) {
                ++this.selectedIndex;
            }
        }

        if (previous != this.selectedIndex) {
            // Puts the selected row a quarter of the height below the top, for example index 5 ×
            // 30 − 200 / 4 = 100.
            int offset = this.selectedIndex * this.rowHeight - this.height / 4;
            this.scrollBar.setValue(offset);
        }

        // The inherited key handling runs after the move, so it sees the new selection.
        super.activateSelected();
        this.activateKeyed();
    }

    public final void updateWidgets() {
        this.scrollBar.trackDragPrimary();
        int index;
        // A tap only counts inside the list bounds and when there are rows, and it is consumed so
        // other widgets ignore it.
        if (MainCanvas.pointerTapped && this.lines.size() > 0 && MainCanvas.isPointerIn(this.left, this.top, this.width, this.height)) {
            MainCanvas.pointerTapped = false;
            // Turns the pointer's y into a row through the scroll offset, for example (140 − 20 +
            // 60) / 30 = 6.
            if ((index = (MainCanvas.pointerY - this.top + this.scrollBar.target) / this.rowHeight) >= 0 && index < this.lines.size()) {
                this.selectedIndex = index;
                this.firstButton.performAction();
            }
        }

        // pulling the list down past its top triggers the refresh button
        if (MainCanvas.pointerReleased && this.scrollBar.target < -this.rowHeight && flashFrames <= 0) {
            // The release is consumed after firing, so a single drag sends only one update
            // request.
            this.secondButton.performAction();
            MainCanvas.pointerReleased = false;
        }

    }

    public final void updateScroll() {
        int range;
        // maxValue follows the rows when they overflow. Otherwise it is 0.
        if ((range = this.lines.size() * this.rowHeight - this.height) > 0) {
            this.scrollBar.maxValue = range;
        } else {
            this.scrollBar.maxValue = 0;
        }

    }

    /**
     * Has the same effect as resetFlash and resetState, ending any update animation.
     */
    public static void clears() {
        flashFrames = 0;
    }
}
