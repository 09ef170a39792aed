/*
 * Shows a vertically scrolling column of item cells with a selection frame and a detail popup
 * beside the list. Keys or taps change padding, the selected index, and selectItem() then places
 * the popup next to the list within the screen. Tapping the already selected cell fires auxButton,
 * and the release code 3 sends that item's type and kind before closing the screens.
 */
package game19;

public final class ScrollListPanel extends DialogWidget {
    ObjectList items;
    private Item selectedItem;
    private ObjectList selectedItemInfo;
    private int popupX;
    private int popupY;
    private int popupWidth = 100;
    private int popupHeight = 40;
    int popupAlignment;

    public final void onRelease(int i, int i2) {
        switch (i) {
            case 3:
                // Reads the selected item; padding must be a valid index when this code arrives.
                Item item = (Item) items.get(padding);
                if (item != null) {
                    PacketSender2.getInstance().sendByteShortOp2(item.typeId, item.kind);
                    GameMain.clearScreens();
                    return;
                }
                return;
            default:
                super.onRelease(i, i2);
                return;
        }
    }

    public final void drawPanel(ScreenGraphics screenGraphics) {
        GameMain.resetGraphicsState(screenGraphics);
        UiRenderer.drawBorderedBox(screenGraphics, width - 2, height - 2, x + 2, y + 2, (byte) 1, 2);
        screenGraphics.setClip(width, height, x, y);
        screenGraphics.translate(0, -scrollBar.target);
        // Draws only the rows near the view. With rowHeight 40, a scroll of 100 and y = 160 the
        // loop covers rows 1 to 6, and the bounds check skips any that do not exist.
        int i = (scrollBar.target / rowHeight) - 1;
        int i2 = y / rowHeight;
        for (int i3 = i; i3 < i + i2 + 2; i3++) {
            if (i3 >= 0 && i3 < items.size()) {
                Item item = (Item) items.get(i3);
                item.drawSprite(screenGraphics, width + (rowHeight / 2), height + (rowHeight / 2) + (i3 * rowHeight), rowHeight - 3);
                item.drawWithEnhance(screenGraphics, width + (rowHeight / 2), height + (rowHeight / 2) + (i3 * rowHeight), rowHeight - 2);
                item.drawCardAt(screenGraphics, width + (rowHeight / 2), height + (rowHeight / 2) + (i3 * rowHeight), rowHeight - 2, 1);
                // rounded outline around the cell
                int frameX = width + 1;
                // Reduces to height + 1 + i3 * rowHeight, the top of cell i3.
                int frameY = ((height + 1) + (rowHeight / 2)) - (rowHeight / 2) + (i3 * rowHeight);
                int frameWidth = rowHeight - 3;
                int frameHeight = rowHeight - 3;
                screenGraphics.setColor(0xfffaf3d4);
                // Four edge lines and four corner dots give the cell outline slightly rounded
                // corners.
                screenGraphics.fillRect(frameX + 1, frameY - 1, frameWidth - 2, 1);
                screenGraphics.fillRect(frameX + 1, frameY + frameHeight, frameWidth - 2, 1);
                screenGraphics.fillRect(frameX - 1, frameY + 1, 1, frameHeight - 2);
                screenGraphics.fillRect(frameX + frameWidth, frameY + 1, 1, frameHeight - 2);
                screenGraphics.fillRect(frameX, frameY, 1, 1);
                screenGraphics.fillRect(frameX + frameWidth - 1, frameY, 1, 1);
                screenGraphics.fillRect(frameX, frameY + frameHeight - 1, 1, 1);
                screenGraphics.fillRect(frameX + frameWidth - 1, frameY + frameHeight - 1, 1, 1);
                // The selected cell gets a white inner rectangle and a red outer rectangle.
                if (i3 == padding) {
                    screenGraphics.setColor(0xffffffff);
                    screenGraphics.drawRect(width + 1, (height + (rowHeight / 2)) - (rowHeight / 2) + 1 + (i3 * rowHeight), rowHeight - 4, rowHeight - 4);
                    screenGraphics.setColor(0xffdb0432);
                    screenGraphics.drawRect(width, (height + (rowHeight / 2)) - (rowHeight / 2) + (i3 * rowHeight), rowHeight - 2, rowHeight - 2);
                }
            }
        }
        // The popup and buttons are drawn after the reset, so they sit outside the list's clip and
        // scroll.
        GameMain.resetGraphicsState(screenGraphics);
        if (selectedItem != null) {
            HudScreen.drawItemCell(screenGraphics, selectedItem, selectedItemInfo, (byte) 0, popupX, popupY, popupWidth, popupHeight, false, null, 0);
        }
        if (!GameMain.activeMenu.x) {
            drawInfoPanel(screenGraphics);
        }
        if (children != null) {
            for (int i4 = 0; i4 < children.size(); i4++) {
                MenuItem menuItem = (MenuItem) children.get(i4);
                menuItem.drawAt(screenGraphics, menuItem.posX, menuItem.posY);
            }
        }
    }

    /**
     * Unlike the reward list, this panel steps by key before it handles pointer hits.
     */
    public final void reset() {
        if (scrollBar != null) {
            scrollBar.applyMomentum();
        }
        activateSlot();
        updateSlots();
    }

    public final void activateSlot() {
        boolean z = false;
        if (GameMain.isActionDown(1)) {
            padding--;
            GameMain.clearAction(1);
            z = true;
        } else if (GameMain.isActionDown(3)) {
            padding++;
            GameMain.clearAction(3);
            z = true;
        }
        if (z) {
            padding = UiRenderer.clampIndex(padding, items.size() - 1, false);
            selectItem();
            scrollBar.setPosition(((1 + padding) * rowHeight) - (y / 2));
        }
        super.activateSlot();
        handleInput();
    }

    @Override
    public final void updateSlots() {
        scrollBar.updateY();
        // The first tap on a row selects it and a second tap on the same row activates auxButton.
        if (GameMain.isReleaseInside(width, height, x, y)) {
            int i = (GameMain.pointerY - height) + scrollBar.target;
            int i2 = i / rowHeight;
            if (i2 == padding) {
                auxButton.activate();
            } else if (i2 >= 0 && i2 < items.size()) {
                padding = i2;
                selectItem();
            }
            GameMain.pointerReleased = false;
        }
        // A release outside the list area closes the panel through mainButton.
        if (GameMain.pointerReleased && !GameMain.isPointerInside(width, height, x, y)) {
            mainButton.activate();
        }
    }

    public final void selectItem() {
        // An out-of-range index hides the popup. A null item in range keeps the previous popup.
        if (padding >= 0 && padding < items.size()) {
            Item item = (Item) items.get(padding);
            if (item != null) {
                selectedItem = item;
                selectedItemInfo = Item.diffFromBase(selectedItem);
                // Places the popup centre 2 rows plus half the default popup width to the right of
                // the list. When popupAlignment is 0 it goes to the left instead, one row plus
                // half that width plus 2.
                int i = (rowHeight << 1) + (this.popupWidth / 2);
                if (this.popupAlignment == 0) {
                    i = (-this.rowHeight) - (this.popupWidth / 2) - 2;
                }
                Item item2 = this.selectedItem;
                int i2 = this.width + i;
                int i3 = this.height;
                int i4 = i2;
                Item item3 = item2;
                int i5 = this.popupWidth;
                int i6 = this.popupHeight;
                if (item3 != null) {
                    // The item's own panel size replaces the default 100x40.
                    i5 = item3.panelWidth;
                    i6 = item3.panelHeight;
                }
                this.popupX = i4 - (i5 / 2);
                // The right edge is clamped before the left one, so an 8-pixel left margin wins
                // when the popup is wider than the screen. With the list at 300, rowHeight 40,
                // panelWidth 120 and screenWidth 480, the centre is 430 and popupX is 370. Since
                // 370 + 120 exceeds 472, popupX becomes 352.
                if (this.popupX + i5 > MainCanvas.screenWidth - 8) {
                    this.popupX = (MainCanvas.screenWidth - i5) - 8;
                }
                if (this.popupX < 8) {
                    this.popupX = 8;
                }
                this.popupY = i3;
                // The bottom limit leaves room for the top bar plus an 8-pixel margin, and the top
                // edge is then held at 8 or more.
                if (this.popupY + i6 > (MainCanvas.screenHeight - GameMain.topBarHeight) - 8) {
                    this.popupY = ((MainCanvas.screenHeight - GameMain.topBarHeight) - i6) - 8;
                }
                if (this.popupY < 8) {
                    this.popupY = 8;
                    return;
                }
                return;
            }
            return;
        }
        selectedItem = null;
    }
}
