/*
 * Shows a scrolling list of message entries. Each row draws its details and an action button whose
 * label and action id depend on the entry's kind. The constructor builds one button per row in
 * itemList, in the same order as items, so a row index picks out both the entry and its button.
 * updateHover moves those buttons with the scroll offset and turns taps into row selection.
 * Pressing action 8 sends the row's id through MessageSender, and setValueById later writes a
 * value back into the matching entry.
 */
package unnamed;

public final class MarketPanel extends ListPanel {
    
    /**
     * Shared handle to the open panel; clears() sets it back to null.
     */
    public static MarketPanel instance;
    
    /**
     * One button per entry, built in the constructor at the same index as items, so the two lists
     * must stay the same length.
     */
    private ObjectList itemList = new ObjectList();
    
    /**
     * Holds the boxWidth of the first button built. It stays 0 until a button exists, and drawItem
     * uses it to shift the label left on pointer devices.
     */
    private int firstItemHeight = 0;
    /**
     * Scroll position indicator. update() feeds it the scroller's value and maximum, and it is
     * drawn only when there is something to scroll.
     */
    private HpBar scrollIndicator = new HpBar();
    private int labelWidth = 93;
    
    static {
        Static.regClass(121);
        cinitclone();
    }
    
    public MarketPanel(ObjectList items) {
        super((byte) 0, items, TextResources.titleAccumulateGroup, 200, 180);
        // On non-pointer devices the panel is capped at 160 wide and recentred horizontally, so a
        // 200-wide panel on a 240 center line starts at 160.
        if (!MainCanvas.hasPointerEvents) {
            if (width > 160) {
                width = 160;
            }
            originX = GameLoop.centerX - width / 2;
        }
        rowOffset = 35;
        rowHeight = 53;
        // Space left for rows below the header. If height is the 180 passed to super, this is 180
        // - 35 - 10 = 135.
        listHeight = height - rowOffset - 10;
        widgets.clear();
        if (!MainCanvas.hasPointerEvents) {
            widgets.add(okButton);
        }
        
        if (MainCanvas.hasPointerEvents) {
            // On pointer devices the close button is placed 16 px left of the right frame edge and
            // 24 px below the top, and is drawn directly rather than through widgets.
            closeButton.configure(originX + 20 + width - 36, originY + 16 + 8, MenuPanel.imageSetA, "");
        } else {
            widgets.add(closeButton);
        }
        // The select button shown by onSelect fires action 7 with argument -1.
        selectButton.actionId = 7;
        selectButton.actionArg = -1;

        for (int i = 0; i < this.items.size(); i++) {
            Widget item;
            MessageEntry messageItem = (MessageEntry)this.items.get(i);
            // Kind 0 gets a View button with action 7, kind 1 gets a Get button with action 8, and
            // any other kind gets a Claimed button with action 9. The row index is passed as the
            // button's item argument.
            if (messageItem.details.kind == 0) {
                item = new Widget(TextResources.textView, 7, i, this);
            } else if (messageItem.details.kind == 1) {
                item = new Widget(TextResources.textGet, 8, i, this);
                item.useCenterStyle();
            } else {
                item = new Widget(TextResources.textClaimed, 9, i, this);
                item.useRightStyle();
            }
            // The starting y assumes no scroll. updateHover recomputes it every frame with the
            // scroll offset subtracted.
            item.configure(originX + 150, originY + rowOffset + rowHeight * i + 28 + 11, InterfaceRenderer.glyphSet117, item.label);
            this.itemList.add(item);
            if (this.firstItemHeight == 0) {
                this.firstItemHeight = item.boxWidth;
            }
        }
        setWidgets(widgets);
        scrollIndicator.setBounds(originX + width - 20 + rowPadding, originY + rowOffset - 1, listHeight - rowPadding);
    }
    
    /**
     * Action 8 records the pressed row as selected and sends that entry's id, narrowed to short.
     * All actions, including 8, then go on to ListPanel.
     */
    public final void onRelease(int action, int item) {
        MessageEntry msgItem;
        switch (action) {
            case 8: // item select
                selectedIndex = item;
                msgItem = (MessageEntry)items.get(selectedIndex);
                MessageSender.getInstance().sendAccumulate((short)msgItem.details.id);
                break;
        }
        super.onRelease(action, item);
    }
    
    public final void onSelect() {
        // With no entries there is nothing to select, so no menu opens.
        if (items.size() == 0) {
            return;
        }
        selectedItem = (MessageEntry)items.get(selectedIndex);
        if (selectedItem != null) {
            ObjectList menuItems = new ObjectList();
            menuItems.add(selectButton);
            MainCanvas.partyMenu.open(menuItems, 2, TextResources.textInfo);
        }
    }    

    /**
     * Opens the menu even when it is empty. On devices without pointer input, the selected row's
     * button is the only item.
     */
    public final void onMenu() {
        ObjectList menuItems = new ObjectList();
        String title = TextResources.textMenu;
        if (items.size() > 0) {
            selectedItem = (MessageEntry)items.get(selectedIndex);
            if (selectedItem != null && !MainCanvas.hasPointerEvents) { // item button goes into the menu on non-pointer devices only
                menuItems.add((Widget)itemList.get(selectedIndex));
            }
        }
        MainCanvas.partyMenu.open(menuItems, 2, title);
    }
    
    public final void drawWidgets(Painter g) {
        // The parent panel is drawn first so that this panel appears on top of it.
        if (parentMenu != null) { // draw parent panel before this panel
            parentMenu.drawWidgets(g);
        }
        // Nothing of this panel is drawn while the register screen is the main screen.
        if (MainCanvas.mainScreen == MainCanvas.registerScreen) {
            return;
        }
        MainCanvas.translateView(g);
        drawHeader(g);
        closeButton.draw(g, closeButton.x, closeButton.y);
        
        int x = originX + 20;
        int y = originY + rowOffset;
        drawCursor(g);
        if (!showingPreview) {
            if (selectedIndex >= 0) {
                drawSelection(g, x, y - 1, width - 40);
            }
            MessageEntry item;
            int i;
            for (i = 0; i < items.size(); i++) { // draw items
                // Skips rows lying more than one row height outside the visible band after
                // scrolling, but still advances y so later rows keep their place.
                if (!(y - scrollBar.displayValue + rowHeight >= rowOffset + originY && y - scrollBar.displayValue - rowHeight <= rowOffset + listHeight + originY)) { // if item not in view
                    y += rowHeight;
                    continue;
                }
                item = (MessageEntry)items.get(i);
                drawItem(g, item, x, y, i, width - 40);
                y += rowHeight;
            }
        } else { // draw loading spinner
            // Cycles the spinner frame once every 6 frames while a preview is loading.
            PopupWindow.spinner.draw(MainCanvas.frameCounter / 6 % PopupWindow.spinner.frameCount, originX + width / 2, y + rowHeight, 0, 3, g);
        }
        MainCanvas.translateView(g);
        if (scrollBar.maxValue > 0) { // draw scroll bar
            scrollIndicator.draw(g);
        }
        if (widgets != null) { // draw buttons
            Widget button;
            for (int i = 0; i < widgets.size(); i++) {
                button = (Widget)widgets.get(i);
                button.draw(g, button.x, button.y);
            }
        }
        if (rightButton != null) {
            rightButton.draw(g, rightButton.x, rightButton.y);
        }
    }

    /**
     * Draws one entry box, 59 px tall. It holds a header strip showing the value in K, a line
     * built from the entry's id, the entry's own details, and on pointer devices the row's button.
     */
    public final void drawItem(Painter g, MessageEntry item, int x, int y, int index, int width) {
        if (item == null) {
            return;
        }
        g.setColor(0xFFD8BA89);
        g.fillRect(x, y, width, 59);
        g.setColor(0xFFAF9169);
        g.fillRect(x + 2, y + 2, width - 4, 22);
        InterfaceRenderer.drawOutlinedText(g, new StringBuffer(String.valueOf(TextResources.textExtol)).append(" :").toString(), (originX + this.width / 2) - 2, y + 2, 1, 1, 7);
        Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(GameScreen.formatNumber(item.details.value))).append("K").toString(), (originX + this.width / 2) + 2, y + 2, 0);
        y += 11;
        InterfaceRenderer.drawTextStyled(g, new StringBuffer(String.valueOf(TextResources.textAccumCard)).append(" ").append(GameScreen.formatNumber(item.details.id)).append("K ").append(TextResources.textExtol).toString(), x + (width / 2), y + 2, 2, (byte)5);
        if (MainCanvas.hasPointerEvents) {
            ((Widget)itemList.get(index)).drawAnimated(g);
        }

        int labelX;
        if (MainCanvas.hasPointerEvents) {
            // Centres the 93 px label. On pointer devices the first button's width plus 5 is taken
            // out first. For example, with a row width of 160 and a button width of 40, (160 - 93
            // - 40 - 5) / 2 = 11. The result is floored at 0.
            labelX = (width - labelWidth - firstItemHeight - 5) / 2;
        } else {
            labelX = (width - labelWidth) / 2;
        }
        if (labelX < 0) {
            labelX = 0;
        }
        // The details are drawn hovered only for the selected row, and only while its label lies
        // fully inside the scrolled list band. Otherwise they are drawn plain.
        if (selectedIndex != index || y - scrollBar.displayValue + 16 <= rowOffset + originY || y - scrollBar.displayValue + 16 + 29 >= (rowOffset + listHeight) - rowPadding + originY) {
            item.details.hovered = false;
            item.details.draw(g, x + labelX, y + 2 + 14);
        } else {
            g.setClip(x + labelX, y, labelWidth + 1, rowHeight);
            item.details.hovered = true;
            item.details.draw(g, x + labelX, y + 2 + 14);
            drawCursor(g);
        }
    }
    
    public final void drawSelection(Painter g, int x, int y, int width) {
        g.setColor(0xFFB62222);
        // Outlines the selected row 60 px tall at its unscrolled offset, selectedIndex * 53 below
        // y.
        g.drawRect(x - 1, y + selectedIndex * rowHeight, width + 1, 60);
    }

    // draws the panel header
    public final void drawHeader(Painter g) {
        InterfaceRenderer.drawScrollBar(g, originX, originY, width, height, 0);
        g.setColor(0xFFF3B74E);
        g.fillBox(originX + 20, originY + 16, width - 40, 16);
        InterfaceRenderer.drawOutlinedText(g, title, originX + width / 2, originY + 18, 2, 6, 5);
    }
    
    /**
     * Lays out every entry's details each frame, then copies the scroll position into the
     * indicator.
     */
    public final void update() {
        super.update();
        for (int i = 0; i < items.size(); i++) {
            MessageEntry messageItem = (MessageEntry)items.get(i);
            messageItem.details.layout();
        }
        scrollIndicator.setValue(scrollBar.displayValue, scrollBar.maxValue);
    }

    public final void updateHover() {
        scrollBar.update();
        // When a bottom button is hidden, a tap in its screen-corner or centre strip activates it
        // directly.
        if (MainCanvas.hasPointerEvents) {
            if (leftButton != null) {
                if (leftButton.isVisible()) {
                    leftButton.update();
                } else if (MainCanvas.isClickedIn(0, GameLoop.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.topBarHeight + 10)) {
                    leftButton.activate();
                }
            }
            if (rightButton != null) {
                if (rightButton.isVisible()) {
                    rightButton.update();
                } else if (MainCanvas.isClickedIn(GameLoop.screenWidth - (MainCanvas.itemHeight << 1), GameLoop.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.topBarHeight + 10)) {
                    rightButton.activate();
                }
            }
            if (bottomButton != null) {
                if (bottomButton.isVisible()) {
                    bottomButton.update();
                } else if (MainCanvas.isClickedIn(GameLoop.centerX - MainCanvas.itemHeight, GameLoop.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.topBarHeight + 10)) {
                    bottomButton.activate();
                }
            }
        }
        if (widgets != null) {
            for (int i = 0; i < widgets.size(); i++) {
                Widget widget = (Widget)widgets.get(i);
                widget.update();
            }
        }

        int x;
        int y;
        x = originX + 150;
        for (int i = 0; i < itemList.size(); i++) {
            // Keeps each row's button aligned with its scrolled row, 28 px below the row top.
            y = originY + rowOffset + rowHeight * i + 28 - scrollBar.displayValue;
            ((Widget)itemList.get(i)).updateAt(x, y);
        }
        if (MainCanvas.pointerClicked && items.size() > 0 && MainCanvas.isPointerWithin(originX, originY + rowOffset, width, listHeight)) {
            MainCanvas.pointerClicked = false;
            // Turns the tap into a row index. For example, a tap 100 px below the list top with
            // scroll 20 gives (100 + 20) / 53 = 2.
            int pressedIndex = (MainCanvas.pointerY - (originY + rowOffset) + scrollBar.displayValue) / rowHeight;
            if (pressedIndex >= 0 && pressedIndex < items.size()) {
                // first tap selects the row, a second tap on it opens the menu
                if (selectedIndex != pressedIndex) {
                    selectedIndex = pressedIndex;
                } else {
                    onSelect();
                }
            }
        }
    }

    public final void layoutList() {
        // Scroll range is the total row height minus the visible height, plus 2. For example, 4
        // rows with listHeight 135 give 212 - 135 + 2 = 79.
        int range = items.size() * rowHeight - listHeight + 2;
        scrollBar = new Scroller(originX + 20, originY + MainCanvas.topBarHeight, width - 40, listHeight, range, true);
        // Aims to put the selected row near the middle of the list: (selectedIndex + 1) * 53 -
        // listHeight / 2.
        scrollBar.setValue((selectedIndex + 1) * rowHeight - listHeight / 2);
    }

    /**
     * Only the first entry whose id matches is updated. If none matches, nothing changes.
     */
    public final void setValueById(short id, int value) {
        for (int i = 0; i < items.size(); i++) {
            MessageEntry msgEntry = (MessageEntry)items.get(i);
            if (msgEntry.details.id == id) {
                msgEntry.details.value = value;
                break;
            }
        }
    }

    public static void initStatic() {
    }

    public static void cinitclone() {
        // Runs from the static initialiser, after class 121 is registered.
        Loader.addValue(66);
        initStatic();
    }
    public static void clears() {
        instance = null;
    }
}
