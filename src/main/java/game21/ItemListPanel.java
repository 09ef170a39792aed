/*
 * Displays a dialog listing ListEntry rows, each drawn with a background, a sprite chosen from the
 * entry's flags, a title, a width/height progress counter and a tag chosen by the entry's level.
 * open sizes and centres the dialog, builds the scroll bar from the row count and creates the
 * claim and close widgets, whose type codes 13 and -1 are handled in onRelease. Each tick applies
 * scroll velocity, then handleHover turns taps into row selection and handleKeyPress moves the
 * selection with the up/down key groups. refreshButtons rebuilds the widget list to match the
 * selected row. The rows live in the static items list, which every instance shares.
 */
package game21;

/**
 * Scrollable list of entries, each with an icon, a progress counter and a
 * claim state; claimable entries can be claimed from the list.
 */
public final class ItemListPanel extends Dialog {

    // Row height for each item in the list
    private static final int ROW_HEIGHT = 46;

    /**
     * Static, so every panel shares it; open points it at the caller's list, and paint,
     * handleHover and refreshButtons index it by row number.
     */
    public static ObjectList items;
    /**
     * Claim widget; refreshButtons puts it into components only while the selected entry has level
     * kindFirst.
     */
    private Widget backButton;

    public final void open(String title, ObjectList data) {
        // Empties the list object held until now, not just the reference, before data replaces it;
        // items must be non-null here.
        items.clear();
        items = data;

        // Preferred size is 260x180, shrunk to fit the screen; the 26 pixels kept free in height
        // match the 13-pixel downward shift of y below.
        width = 260;
        height = 180;
        if (width > GameCanvas.screenWidth)
            width = GameCanvas.screenWidth;
        if (height > GameCanvas.screenHeight - 26)
            height = GameCanvas.screenHeight - 26;

        // Centres the box with a 13-pixel downward shift; on a 240x320 screen width becomes 240,
        // so x = 0 and y = 160 - 90 + 13 = 83.
        x = GameCanvas.screenWidth / 2 - width / 2;
        y = GameCanvas.screenHeight / 2 - height / 2 + 13;

        rowHeight = ROW_HEIGHT;
        caption = title;
        // Scroll range is total row height minus the visible list height; 5 rows of 46 in a
        // 180-high box give 230 - 120 = 110.
        scrollBar = new SliderState(x, y + 38, width, height - 40, data.size() * rowHeight - (height - PADDING_LR), false);

        // Type code 13 routes a release to onRelease, which sends the claim for the selected row.
        backButton = new Widget(TextResources.ClaimGiftLabel, 13, this);
        backButton = PanelRenderer.positionComponent(backButton, 0);

        // Type code -1 makes onRelease close all dialogs.
        lastButton = new Widget(TextResources.CloseLabel, -1, this);
        // On pointer devices the close widget sits right of the title, and a row starts selected
        // only when virtual keys are allowed.
        if (MainCanvas.hasPointerEvents) {
            if (MainCanvas.isVirtualKeysAllowed())
                selectedIndex = 0;
            else
                selectedIndex = -1;
            lastButton.configure(x + width / 2 + 72, y - 14, CardPanel.titleFont, "");
            // Without frame images the caption is drawn 19 pixels lower, so the close widget moves
            // down by the same amount.
            if (PanelRenderer.frameImages == null)
                lastButton.posY += 19;
        } else {
            // Key-only devices start on the first row, use close as cancel, and refreshButtons
            // adds the claim widget if that row is claimable.
            selectedIndex = 0;
            cancelButton = lastButton;
            lastButton = PanelRenderer.positionComponent(lastButton, 2);
            refreshButtons();
        }

        defaultButton = lastButton;
        components.add(lastButton);
    }

    public final void onRelease(int type, int arg) {
        switch (type) {
            case -1:
                MainCanvas.closeAllDialogs();
                break;
            case 13:
                // The selected row index is sent cast to a byte.
                MessageSender.getInstance().sendOneAndByte((byte) selectedIndex);
                return;
        }
    }

    public final void paint(Painter g) {
        PanelRenderer.drawFramedPanel(g, x, y, width, height, 0);

        if (PanelRenderer.frameImages == null)
            PanelRenderer.drawOutlinedText(g, caption, x + width / 2, y, 2, 0, 8);
        else
            PanelRenderer.drawOutlinedText(g, caption, x + width / 2, y - 19, 2, 0, 8);

        int cx = x + PADDING;
        int cy = y + 38;
        int cw = width - PADDING_LR;

        // paintFrame clips to the list area and translates by the scroll offset, so rows below are
        // drawn at unscrolled positions.
        paintFrame(g);

        for (int i = 0; i < items.size(); i++) {
            g.setColor(-6124184);
            // The selected row gets a one-pixel darker border and a lighter fill.
            if (selectedIndex == i) {
                g.setColor(-4948685);
                g.fillRect(cx - 1, cy + ICON_OFFSET_Y - 1, cw + 2, rowHeight - 10 + 2);
                g.setColor(-2044008);
            }
            g.fillRect(cx, cy + ICON_OFFSET_Y, cw, rowHeight - 10);

            g.drawImage(PanelRenderer.spareSprite41, cx + 2 + 16, cy + rowHeight / 2, 3);

            ListEntry entry = (ListEntry) items.get(i);
            int icon = entry.flags;
            // Locked entries (kindNone) always show sprite 19 instead of their flags.
            if (entry.level == ListEntry.kindNone)
                icon = 19;
            ImageRef sprite = SpriteCache.lookup((short) icon, SpriteCache.defaultSheet, (short) 9000);
            // Nothing is drawn while the sprite image is not yet available.
            if (sprite.image != null)
                g.drawImage(sprite.image, cx + 2 + 16, cy + rowHeight / 2, 3);

            g.setColor(-3561096);
            if (selectedIndex == i)
                g.setColor(-595792);
            g.fillRect(cx + 40, cy + ICON_OFFSET_Y + 4, cw - 44, 12);

            if (entry.level == ListEntry.kindNone) {
                Fonts.labelFont.draw(g, TextResources.FinalAchievementLabel, cx + 42, cy + ICON_OFFSET_Y + 4, 0);
            } else {
                Fonts.labelFont.draw(g, entry.title, cx + 42, cy + ICON_OFFSET_Y + 4, 0);
                // Progress shows as width/height, for example "3/10", right-aligned at the row's
                // right edge.
                Fonts.smallFont.draw(g, new StringBuffer(String.valueOf(entry.width)).append("/").append(entry.height).toString(), cx + cw - 6, cy + ICON_OFFSET_Y + 4, 1);
            }

            // The tag or text is drawn only when the row's text line, shifted by the scroll
            // offset, lies inside the visible band of the list.
            if (-scrollBar.target + cy + 12 + 12 > y + 38 - 2 && -scrollBar.target + cy + 12 + 12 < y + 38 - 2 + height - HEADER_H) {
                // Level-0 entries with a positive offset scroll their key text left: with offset
                // 80 at frame 100 it starts at cx + 55 - 20, wrapping every 80 frames; paintFrame
                // then restores the list clip.
                if (entry.offset > 0 && entry.level == 0) {
                    // scrolling text, clipped to the row
                    g.setClip(cx + 40, cy + ICON_OFFSET_Y + 12, cw - 44, 20);
                    Fonts.smallFont.draw(g, entry.key, cx + 55 - MainCanvas.frameCounter % entry.offset, cy + 12 + 12, 0);
                    paintFrame(g);
                } else if (entry.level == ListEntry.kindFirst) {
                    // Tag backgrounds come from 28x15 regions of one sprite sheet, at y 0, 15 and
                    // 30 for claimable, claimed and locked.
                    g.drawRegion(PanelRenderer.spareSprite42, 0, 0, 28, 15, 0, cx + cw - 20, cy + TABLET_OFFSET_Y, 3);
                    Fonts.giftFont.draw(g, TextResources.ClaimGiftLabel, cx + cw - 30, cy + TABLET_OFFSET_Y - 5, 1);
                } else if (entry.level == ListEntry.kindSecond) {
                    g.drawRegion(PanelRenderer.spareSprite42, 0, 15, 28, 15, 0, cx + cw - 20, cy + TABLET_OFFSET_Y, 3);
                    Fonts.claimedFont.draw(g, TextResources.ClaimedLabel, cx + cw - 30, cy + TABLET_OFFSET_Y - 5, 1);
                } else if (entry.level == ListEntry.kindNone) {
                    g.drawRegion(PanelRenderer.spareSprite42, 0, 30, 28, 15, 0, cx + cw - 20, cy + TABLET_OFFSET_Y, 3);
                    Fonts.claimedFont.draw(g, TextResources.LockLabel, cx + cw - 30, cy + TABLET_OFFSET_Y - 5, 1);
                } else {
                    Fonts.smallFont.draw(g, entry.key, cx + 40 + 2, cy + 12 + 12, 0);
                }
            }

            cy += rowHeight;
            // Separators go only between rows, not after the last one.
            if (i < items.size() - 1) {
                g.setColor(-2573687);
                g.fillRect(cx + 6, cy - 1, cw - 12, 2);
            }
        }

        // Widgets are drawn after the clip is reset, so they are neither clipped nor scrolled with
        // the rows.
        MainCanvas.resetClip(g);

        if (components != null) {
            for (int i = 0; i < components.size(); i++) {
                Widget btn = (Widget) components.get(i);
                btn.draw(g, btn.posX, btn.posY);
            }
        }
    }

    private void paintFrame(Painter g) {
        MainCanvas.resetClip(g);
        int cx = x + PADDING;
        int cy = y + 38;
        // The clip is 2 pixels larger on each side than the list area and stops 60 pixels short of
        // the box height.
        g.setClip(cx - 2, cy - 2, width - PADDING_LR + 4, height - 60);
        g.translate(0, -scrollBar.target);
    }

    public final void tick() {
        scrollBar.applyVelocity();

        handleHover();
        handleKeyPress();

        // Dragging clears the selection on pointer devices.
        if (MainCanvas.hasPointerEvents && MainCanvas.pointerDragging && selectedIndex != -1)
            selectedIndex = -1;
    }

    public final void handleHover() {
        scrollBar.sampleMain();

        // A tap maps to row (pointerY - cy + scroll) / rowHeight; with cy 121, pointerY 200 and
        // scroll 50 that is 129 / 46 = 2.
        if (MainCanvas.pointerTapped && items.size() > 0) {
            int cx = x + PADDING;
            int cy = y + 38;
            if (MainCanvas.isPointerInArea(cx, cy, width - PADDING_LR, height - 60)) {
                int row = (MainCanvas.pointerY - cy + scrollBar.target) / rowHeight;
                if (row >= 0 && row < items.size()) {
                    ListEntry entry = (ListEntry) items.get(row);
                    // Tapping a claimable row sends the claim at once, without the claim widget.
                    if (entry.level == ListEntry.kindFirst)
                        MessageSender.getInstance().sendOneAndByte((byte) row);
                    selectedIndex = row;
                }
                // The tap is consumed only when it falls inside the list area.
                MainCanvas.pointerTapped = false;
            }
        }

        super.handleHover();
    }

    public final void handleKeyPress() {
        boolean navigated = false;

        // Groups 1 and 3 move the selection up and down; clearing the group makes one press move
        // one row.
        if (MainCanvas.isGroupPressed(1)) {
            selectedIndex--;
            MainCanvas.clearGroup(1);
            navigated = true;
        } else if (MainCanvas.isGroupPressed(3)) {
            selectedIndex++;
            MainCanvas.clearGroup(3);
            navigated = true;
        }

        if (navigated) {
            selectedIndex = PanelRenderer.clamp(selectedIndex, items.size() - 1, false);
            refreshButtons();
            if (MainCanvas.isVirtualKeysAllowed()) {
                // Scrolls so the selected row's bottom edge sits mid-list: row 3 in a 180-high box
                // gives 4 * 46 - 60 = 124.
                int scrollTarget = (selectedIndex + 1) * rowHeight - (height - 60) / 2;
                scrollBar.setPosition(scrollTarget);
            }
        }

        handleShortcut();
        if (!MainCanvas.hasPointerEvents)
            updateBase();
    }

    // Shows the claim button only while a claimable entry is selected.
    private void refreshButtons() {
        // Claim widget first, close widget always last; for an out-of-range selection hoverWidget
        // and previousButton keep their old values.
        components.clear();

        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            ListEntry entry = (ListEntry) items.get(selectedIndex);
            if (entry.level == ListEntry.kindFirst) {
                previousButton = backButton;
                hoverWidget = backButton;
                components.add(backButton);
            } else {
                hoverWidget = null;
                previousButton = null;
            }
        }

        components.add(lastButton);
    }

    public static void clears() {
        // After this, initItems must run before the next open, which calls clear on items.
        items = null;
    }

    // --- Layout Constants ---
    private static final int PADDING = 30;
    /**
     * Twice PADDING, so the list width is the box width minus equal 30-pixel margins.
     */
    private static final int PADDING_LR = 60;
    private static final int HEADER_H = 70;
    private static final int ICON_OFFSET_Y = 5;
    private static final int TABLET_OFFSET_Y = 30;

    static {
        // Creates an empty items list on class load so the first open has a list to clear.
        Static.regClass(1);
        initStatics();
    }

    public static void initItems() {
        items = new ObjectList((byte) 0);
    }

    public static void initStatics() {
        Loader.init(40);
        initItems();
    }

}
