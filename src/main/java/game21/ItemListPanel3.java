/*
 * Lists the shared static `entries` as 48-pixel cards of `SocialEntry` data inside a vertical
 * scroller. `setBounds` sizes the scroller from the current entry count and wires two widgets
 * whose action codes return to `onRelease`. Selecting a row, by tap or keys, opens a
 * `MemberScreen` for that entry. Pulling the list more than one row past its top and releasing
 * sends a refresh byte and shows a spinner for 40 ticks. `flashTicks` is static, so every instance
 * shares that spinner countdown, which `tick` decrements.
 */
package game21;

public final class ItemListPanel3 extends MenuEntry {

    /**
     * Must be filled before `setBounds`, because the scroll range is computed once from its size
     * there.
     */
    public static ObjectList entries;
    private Widget closeButton;
    private Widget selectButton;
    private static final byte BTN_FOLLOWER_KEEP = 0;
    private static final byte BTN_FOLLOWER_ASSIGN = 1;
    /**
     * Spinner countdown in ticks. While it is above zero, `paint` shows only the spinner and the
     * pull-to-refresh release is ignored.
     */
    private static int flashTicks;

    static {
        Static.regClass(92);
        cinitclone();
    }

    public static void cinitclone() {
        ClassInit.require(133);
        resetEntries();
    }

    public ItemListPanel3(String title) {
        super(title, KIND_PEER);
    }

    public final void setBounds(int bx, int by, int w, int h, int borderSize, int pad) {
        x = bx;
        y = by;
        width = w;
        height = h;
        margin = borderSize;
        fontHeight = pad;
        rowHeight = 48;
        // Example: 6 entries with height 200 give a maximum scroll of 6 * 48 - 200 = 88; a short
        // list yields a negative maximum.
        scroll = new SliderState(x, y, width, height, (entries.size() * rowHeight) - height, true);
        selectButton = new Widget(TextResources.ViewLabel, BTN_FOLLOWER_KEEP, this);
        closeButton = new Widget(TextResources.UpdateLabel, BTN_FOLLOWER_ASSIGN, this);
        // Soft-key assignments are made only on devices without pointer input; `upperButton` is
        // set in both cases.
        if (!MainCanvas.hasPointerEvents) {
            centerButton = selectButton;
            leftButton = closeButton;
        }
        upperButton = selectButton;
    }

    public final void resetCounters() {
        flashTicks = 0;
    }

    public static void resetEntries() {
        entries = new ObjectList();
        flashTicks = 0;
    }

    public final void onRelease(int event, int flags) {
        switch (event) {
        case BTN_FOLLOWER_KEEP:
            // Guards against an empty list or a selection left past the end after the list shrank.
            if (selectedIndex < 0 || selectedIndex >= entries.size()) {
                break;
            }
            SocialEntry entry = (SocialEntry) entries.get(selectedIndex);
            MainCanvas.setSubDialog(new MemberScreen(entry));
            break;
        case BTN_FOLLOWER_ASSIGN:
            MessageSender.getInstance().sendByteCode108((byte) 2);
            // The spinner runs for 40 ticks, counted down in `tick`.
            flashTicks = 40;
            break;
        }
    }

    public final void paint(Painter painter) {
        painter.setClip(x - margin, y - 2, width + (margin << 1), height + 2);
        painter.translate(0, -scroll.target);
        if (entries != null) {
            entries.size();
        }
        if (flashTicks > 0) {
            int maxFrames = Dialog.spinner.frameCount;
            // The spinner advances one frame every 6 canvas frames and wraps at its frame count.
            Dialog.spinner.drawFrame((MainCanvas.frameCounter / 6) % maxFrames, x + (width / 2), y + (height / 2), 0, 3, painter);
            // Returning here skips both the rows and `super.paint` while the spinner shows.
            return;
        }
        for (int i = 0; i < entries.size(); i++) {
            // Rows are placed in content coordinates; the earlier translation applies the scroll
            // offset.
            int rowY = y + (i * rowHeight);
            int rowX = x - 2;
            int rowW = width + 4;
            SocialEntry c = (SocialEntry) entries.get(i);
            if (c != null) {
                // Each card is 40 px tall inside a 48-px row, leaving an 8-px gap between cards.
                PanelRenderer.drawThemedBox(painter, rowX, rowY, rowW - 1, 40, (byte) 1, 3);
                PanelRenderer.drawThemedBox(painter, rowX + 45, rowY + 2, rowW - 42 - 10, 14, (byte) 1, 1);
                // Text is centred in the area right of the 45-px portrait column, at `rowX + 45 +
                // (rowW - 52) / 2`.
                Fonts.bold.drawText(painter, c.note, rowX + 45 + ((rowW - 52) / 2), rowY + 3, 2);
                Fonts.value.drawText(painter, c.name, rowX + 45 + ((rowW - 52) / 2), rowY + 22, 2);
                painter.drawImage(PanelRenderer.spareSprite41, rowX + 4 + 16, rowY + 4 + 16, 3);
                Character.drawCharacterPreview(painter, c.offsetX, c.offsetY, c.offsetZ, rowX + 2 + 16, rowY + 54, 0);
                PanelRenderer.spareTexture77.drawFrame(c.prevMode, rowX + 45 + ((rowW - 52) / 10), rowY + 22 + 6, 0, 3, painter);
                // The shift binds after the division, so the icon sits four fifths across the text
                // area. Example: `rowW` 204 gives 152 / 5 = 30, shifted to 120.
                painter.drawImage(PanelRenderer.spareSprite36, rowX + 45 + ((rowW - 52) / 5 << 2) + 5, rowY + 22 - 5, 0);
                Fonts.value.drawText(painter, new StringBuffer(String.valueOf(c.slot)).toString(), rowX + 45 + ((rowW - 52) / 5 << 2) + 18, rowY + 22 + 2, 2);
            }
        }
        super.paint(painter);
    }

    public final void tick() {
        scroll.applyVelocity();
        if (flashTicks > 0) {
            flashTicks--;
        }
    }

    public final void handleKeyPress() {
        int lastSelected = selectedIndex;
        if (MainCanvas.keyPressed[2]) {
            MainCanvas.clearKeyAt(2);
            if (selectedIndex > 0) {
                selectedIndex--;
            }
        } else if (MainCanvas.keyPressed[8]) {
            MainCanvas.clearKeyAt(8);
            // Down stops at the last entry; on an empty list the bound is -1, so the index cannot
            // grow.
            if (selectedIndex < entries.size() - 1) {
                selectedIndex++;
            }
        }
        if (lastSelected != selectedIndex) {
            // Keeps the selected row a quarter of the panel height below the top edge.
            int pos = (selectedIndex * rowHeight) - (height / 4);
            scroll.setPosition(pos);
        }
        super.handleKeyPress();
        // Shortcut handling runs after the base key handling on every call.
        handleShortcut();
    }

    public final void handleHover() {
        scroll.sampleMain();
        if (MainCanvas.pointerTapped && entries.size() > 0 && MainCanvas.isPointerInArea(x, y, width, height)) {
            MainCanvas.pointerTapped = false;
            int maxIdx;
            // Converts the tap to a row index. Example: `y` 40, target 60 and pointer 130 give
            // (130 - 40 + 60) / 48 = 3.
            if ((maxIdx = (MainCanvas.pointerY - y + scroll.target) / rowHeight) >= 0 && maxIdx < entries.size()) {
                selectedIndex = maxIdx;
                selectButton.activate();
            }
        }
        // A release while the list is dragged more than one row above its top requests a refresh.
        // The flag is cleared so one release triggers it once.
        if (MainCanvas.pointerReleasedFlag && scroll.target < -rowHeight && flashTicks <= 0) {
            closeButton.activate();
            MainCanvas.pointerReleasedFlag = false;
        }
    }

    public static void clears() {
        // `resetEntries` must run before the next `setBounds` or `paint`, since both read
        // `entries`.
        entries = null;
        flashTicks = 0;
    }
}
