/*
 * Shows Item entries as a vertical strip of square cells rowHeight high, drawing only the indices
 * near the visible range and outlining the selected one. positionPopup places a full item card
 * beside the strip for the selection and keeps it on screen. Selection moves with the up/down key
 * groups or by tapping; tapping the selected cell again activates headerButton, and a tap outside
 * the strip activates lastButton. Release type 3 sends the selected item's id and type and closes
 * all dialogs, while other types go to Dialog. Each tick applies scroll velocity, then keys, then
 * pointer input.
 */
package game21;

/**
 * Scrollable item picker that shows a card tooltip for the selected item.
 */
public final class OptionPopup extends Dialog {

    ObjectList items;
    /**
     * When null no card is drawn; positionPopup sets it from the selection.
     */
    private Item tooltipItem;
    /**
     * Result of Item.diffAgainstBase for the card item, passed to the card renderer.
     */
    private ObjectList selectedBounds;
    private int tooltipX;
    private int tooltipY;
    /**
     * Default card size, used when no item is set; tooltipWidth also sets the card's horizontal
     * offset.
     */
    private int tooltipWidth = 100;
    private int tooltipHeight = 40;
    /**
     * Zero places the card left of the strip; any other value places it to the right.
     */
    int anchorSide;            // tooltip anchor direction

    public final void onRelease(int type, int data) {
        switch (type) {
            case 3:
                Item selectedItem = (Item) items.get(selectedIndex);
                if (selectedItem != null) {
                    MessageSender.getInstance().sendTwoBytesAlt2(selectedItem.id, selectedItem.type);
                    MainCanvas.closeAllDialogs();
                }
                return;
            default:
                super.onRelease(type, data);
                break;
        }
    }

    public final void paint(Painter g) {
        MainCanvas.resetClip(g);
        PanelRenderer.drawThemedBox(g, x - 2, y - 2, width + 2, height + 2, (byte) 1, 2);
        g.setClip(x, y, width, height);
        g.translate(0, -scrollBar.target);

        // Draws from one row above the first visible row to two beyond a screenful: scroll 100,
        // rowHeight 40 and height 200 give indices 1 to 7.
        int startIdx = scrollBar.target / rowHeight - 1;
        int endIdx = startIdx + (height / rowHeight) + 2;
        for (int i = startIdx; i < endIdx; i++) {
            if (i < 0 || i >= items.size())
                continue;
            Item item = (Item) items.get(i);
            item.drawSprite(g, x + rowHeight / 2, y + rowHeight / 2 + i * rowHeight, rowHeight - 3);
            item.drawGrade(g, x + rowHeight / 2, y + rowHeight / 2 + i * rowHeight, rowHeight - 2);
            item.drawWithCount(g, x + rowHeight / 2, y + rowHeight / 2 + i * rowHeight, rowHeight - 2, 1);

            // rounded cell border
            int bx = x + 1;
            // The two rowHeight / 2 terms cancel, so by is y + 1 + i * rowHeight.
            int by = y + 1 + rowHeight / 2 - rowHeight / 2 + i * rowHeight;
            int bw = rowHeight - 3;
            int bh = rowHeight - 3;
            // Edges are drawn one pixel outside the cell and corners one pixel inside, giving a
            // rounded outline.
            g.setColor(-330796);
            g.fillRect(bx + 1, by - 1, bw - 2, 1);
            g.fillRect(bx + 1, by + bh, bw - 2, 1);
            g.fillRect(bx - 1, by + 1, 1, bh - 2);
            g.fillRect(bx + bw, by + 1, 1, bh - 2);
            g.fillRect(bx, by, 1, 1);
            g.fillRect(bx + bw - 1, by, 1, 1);
            g.fillRect(bx, by + bh - 1, 1, 1);
            g.fillRect(bx + bw - 1, by + bh - 1, 1, 1);

            if (i == selectedIndex) {
                g.setColor(-1);
                g.drawRect(x + 1, y + rowHeight / 2 - rowHeight / 2 + 1 + i * rowHeight, rowHeight - 4, rowHeight - 4);
                g.setColor(-2423758);
                g.drawRect(x, y + rowHeight / 2 - rowHeight / 2 + i * rowHeight, rowHeight - 2, rowHeight - 2);
            }
        }

        // The card is drawn after the clip reset, so it is neither clipped nor scrolled.
        MainCanvas.resetClip(g);

        if (tooltipItem != null)
            CardPanel.drawItemCardFull(g, tooltipItem, selectedBounds, (byte) 0, tooltipX, tooltipY, tooltipWidth, tooltipHeight, false, null, 0);

        if (!MainCanvas.leftPanel.visible)
            drawButtons(g);

        if (components != null) {
            for (int i = 0; i < components.size(); i++) {
                Widget widget = (Widget) components.get(i);
                widget.draw(g, widget.posX, widget.posY);
            }
        }
    }

    public final void tick() {
        if (scrollBar != null)
            scrollBar.applyVelocity();
        handleKeyPress();
        handleHover();
    }

    public final void handleKeyPress() {
        boolean navigated = false;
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
            positionPopup();
            // Scrolls so the selected row's bottom edge is centred: row 4 with rowHeight 40 and
            // height 200 gives 200 - 100 = 100.
            scrollBar.setPosition((selectedIndex + 1) * rowHeight - height / 2);
        }
        super.handleKeyPress();
        handleShortcut();
    }

    public final void handleHover() {
        scrollBar.sampleMain();

        if (MainCanvas.isClickInArea(x, y, width, height)) {
            // Same row mapping as drawing; a tap past the last item changes nothing but is still
            // consumed.
            int tappedIdx = (MainCanvas.pointerY - y + scrollBar.target) / rowHeight;
            if (tappedIdx == selectedIndex) {
                headerButton.activate();
            } else if (tappedIdx >= 0 && tappedIdx < items.size()) {
                selectedIndex = tappedIdx;
                positionPopup();
            }
            MainCanvas.pointerTapped = false;
        }
        // A tap anywhere outside the strip activates lastButton.
        if (MainCanvas.pointerTapped && !MainCanvas.isPointerInArea(x, y, width, height))
            lastButton.activate();
    }

    public final void positionPopup() {
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            Item selectedItem = (Item) items.get(selectedIndex);
            if (selectedItem != null) {
                tooltipItem = selectedItem;
                selectedBounds = Item.diffAgainstBase(tooltipItem);
                int offsetX;
                // Right placement starts two cells past x, left placement one cell before it; with
                // rowHeight 40 and tooltipWidth 100 the offsets are 130 and -92.
                if (anchorSide != 0)
                    offsetX = (rowHeight << 1) + tooltipWidth / 2;
                else
                    offsetX = -rowHeight - tooltipWidth / 2 - 2;

                int cardWidth = tooltipWidth;
                int cardHeight = tooltipHeight;
                if (tooltipItem != null) {
                    cardWidth = tooltipItem.cardWidth;
                    cardHeight = tooltipItem.cardHeight;
                }
                // keep the card inside the screen
                tooltipX = x + offsetX - cardWidth / 2;
                if (tooltipX + cardWidth > GameCanvas.screenWidth - 8)
                    tooltipX = GameCanvas.screenWidth - cardWidth - 8;
                if (tooltipX < 8)
                    tooltipX = 8;
                tooltipY = y;
                // The bottom limit also leaves room for the header height.
                if (tooltipY + cardHeight > GameCanvas.screenHeight - MainCanvas.headerHeight - 8)
                    tooltipY = GameCanvas.screenHeight - MainCanvas.headerHeight - cardHeight - 8;
                if (tooltipY < 8)
                    tooltipY = 8;
            }
        } else
            tooltipItem = null;
    }

}
