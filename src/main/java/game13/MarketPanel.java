/*
 * Builds and runs a scrollable list panel in which each entry shows two amounts and a row button
 * whose label and action code depend on the entry target's kind. The constructor lays out the
 * header, input box, row buttons and scroll indicator. layoutList sizes the scroll bar from the
 * row count, and drawSlotIcons polls buttons and maps list taps to rows. drawPanel paints the
 * panel and hands each visible row to paintRow. selectedRow is shared by tap handling,
 * highlighting, onSelect, onConfirm and onDrag, and both menus open through
 * GameScreen3.touchPadAlt.
 */
package game13;

public final class MarketPanel extends SelectionWindow {

    public MarketPanel ( ObjectList items ) {
        super((byte) 0, items, GameStrings.title, 200, 180);

        // Without pointer input, the width is capped at 160 and the panel is recentred on the
        // screen's centre line.
        if (!GameScreen3.hasPointerEvents) {
            if (width > 160) width = 160;
            originX = GameScreen2.centerX - width / 2;
        }

        separatorY = 35;
        spacing = 53;
        // The list area is what remains below the separator, with 10 left at the bottom; if height
        // stays at the 180 passed to super, that is 180 - 35 - 10 = 135.
        listHeight = height - separatorY - 10;

        // The confirm button and the input box join controls only without pointer input; with
        // pointer input the input box sits at the header's right end instead.
        controls.reset();
        if (!GameScreen3.hasPointerEvents) {
            controls.add(confirmButton);
        }

        Widget rowButton;

        if (GameScreen3.hasPointerEvents) {
            inputBox.configure(originX + 20 + width - 36, originY + 16 + 8, CardPanel.smallSprite, "");
        } else {
            controls.add(inputBox);
        }

        useButton.kind = 7;
        useButton.subKind = -1;

        // Each entry gets exactly one button, chosen by target.kind: 0 gives view with code 7, 1
        // gives receive with code 8, and any other kind gives trade with code 9; the index i lets
        // the button report its row.
        for (int i = 0; i < this.items.size(); ++i) {
            ChatEntry entry = (ChatEntry) this.items.get(i);
            if (entry.target.kind == 0) {
                rowButton = new Widget(GameStrings.view, 7, i, this);
            } else if (entry.target.kind == 1) {
                rowButton = new Widget(GameStrings.receive, 8, i, this);
                rowButton.setStyleLeft();
            } else {
                rowButton = new Widget(GameStrings.trade, 9, i, this);
                rowButton.setStyleRight();
            }

            // The button sits 39 below its row top (28 + 11), while drawSlotIcons updates it 28
            // below the row top, shifted by the scroll offset.
            rowButton.configure(
                    originX + 150,
                    originY + separatorY + spacing * i + 28 + 11, Draw.buttonSprite, rowButton.text);

            rowViews.add(rowButton);
            // Keeps the width of the first button whose width is non-zero; paintRow reserves that
            // much room beside the target in pointer mode.
            if (firstEntryId == 0) {
                firstEntryId = rowButton.width;
            }
        }

        layoutItems(controls);

        scrollIndicator.configure(
                originX + width - 20 + indent,
                originY + separatorY - 1,
                listHeight - indent);
    }

    /**
     * Code 8, the receive button, selects that row and sends the target's itemId narrowed to
     * short; every event, including 8, then goes on to the superclass.
     */
    public final void onDrag(int eventType, int selectedRow) {
        switch (eventType) {
            case 8: {
                this.selectedRow = selectedRow;
                ChatEntry entry = (ChatEntry) items.get(this.selectedRow);
                MessageSender.getInstance().sendAccumulatedCost((short) entry.target.itemId);
                break;
            }

        }

        super.onDrag(eventType, selectedRow);
    }

    /**
     * Does nothing on an empty list; otherwise it opens a one-item menu with useButton, which the
     * constructor set to kind 7 and subKind -1.
     */
    public final void onSelect() {
        if (items.size() == 0) {
            return;
        }

        selectedItem = (ChatEntry) items.get(selectedRow);
        if (selectedItem != null) {
            ObjectList menu = new ObjectList();
            menu.add(useButton);
            GameScreen3.touchPadAlt.openMenu(menu, 2, GameStrings.info);
        }
    }

    /**
     * Always opens a menu, which may be empty; without pointer input it holds the selected row's
     * button, so a key press reaches the row action.
     */
    public final void onConfirm() {
        ObjectList menu = new ObjectList();
        String menuTitle = GameStrings.menu;
        if (items.size() > 0) {
            selectedItem = (ChatEntry) items.get(selectedRow);
            if (selectedItem != null) {
                if (!GameScreen3.hasPointerEvents) {
                    menu.add((Widget) rowViews.get(selectedRow));
                }
            }
        }

        GameScreen3.touchPadAlt.openMenu(menu, 2, menuTitle);
    }

    /**
     * The previous panel is painted first so this one lies on top of it; when the main scene is
     * the HUD layer, only the previous panel is drawn.
     */
    public final void drawPanel(Graphics2 graphics) {
        if (previous != null) {
            previous.drawPanel(graphics);
        }

        if (GameScreen3.mainScene == GameScreen3.hudLayer) return;
        GameScreen3.setupViewport(graphics);
        this.paintHeader(graphics);
        this.inputBox.render(graphics, this.inputBox.posX, this.inputBox.posY);
        int rowX = originX + 20;
        int rowY = originY + separatorY;

        paintSelection(graphics);

        // While pointerDrag is set, a spinner replaces the rows; its frame advances every 6
        // counter ticks and wraps at frameCount.
        if (!pointerDrag) {
            if (selectedRow >= 0)
                paintRowHighlight(
                        graphics,
                        rowX,
                        rowY - 1,
                        width - 40);

            // rowY walks the unscrolled row tops, and the test keeps one spacing of margin on each
            // side so partly visible rows still paint.
            for (int index = 0; index < items.size(); index++) {
                // Only rows that overlap the visible list area are painted.
                if (rowY - scrollBar.target + spacing >= separatorY + originY
                        && rowY - scrollBar.target - spacing <= separatorY + listHeight + originY) {
                    paintRow(
                            graphics,
                            (ChatEntry) items.get(index),
                            rowX,
                            rowY,
                            index,
                            width - 40);
                }

                rowY += spacing;
            }
        } else {
            Dialog.spinnerSprite.draw(((GameScreen3.frameCounter / 6) % Dialog.spinnerSprite.frameCount),
                    originX + width / 2,
                    rowY + spacing,
                    0,
                    3,
                    graphics);
        }

        GameScreen3.setupViewport(graphics);

        if (scrollBar.maxValue > 0) {
            this.scrollIndicator.draw(graphics);
        }

        if (controls != null) {
            Widget control;
            for (int index = 0; index < controls.size(); ++index) {
                control = (Widget) controls.get(index);
                control.render(graphics, control.posX, control.posY);
            }
        }

        if (rightButton != null) {
            this.rightButton.render(graphics, this.rightButton.posX, this.rightButton.posY);
        }
    }

    /**
     * Draws a 59-high background with a 22-high strip: the first line shows the labelled count
     * with a K suffix and the second line shows the cost from target.itemId, then the target
     * itself is drawn below.
     */
    public final void paintRow ( Graphics2 graphics, ChatEntry entry, int x, int y, int entryIndex, int entryWidth ) {

        if (entry == null) return;

        graphics.setColor(0xFFD8BA89);
        graphics.fillRect(x, y, entryWidth, 59);
        graphics.setColor(0xFFAF9169);
        graphics.fillRect(x + 2, y + 2, entryWidth - 4, 22);

        String label = new StringBuffer(String.valueOf(GameStrings.extol)).append(" :").toString();
        Draw.drawOutlinedText(
                graphics,
                label,
                (originX + (width / 2)) - 2,
                y + 2,
                1,
                1,
                7);
        Fonts.defaultFont.drawText(
                graphics,
                new StringBuffer(String.valueOf(BattleScreen.formatNumber(entry.target.count))).append("K")
                        .toString(),
                originX + (width / 2) + 2,
                y + 2,
                0);

        y += 11;

        Draw.drawShadowTextStyled(
                graphics,
                new StringBuffer(String.valueOf(GameStrings.cost)).append(" ").append(BattleScreen.formatNumber(entry.target.itemId))
                        .append("K ")
                        .append(GameStrings.extol)
                        .toString(),
                x + (entryWidth / 2),
                y + 2,
                2,
                (byte) 5);

        if (GameScreen3.hasPointerEvents) {
            ((Widget) rowViews.get(entryIndex)).renderCentered(graphics);
        }

        // Centres the labelWidth-wide target in the row, leaving room for the button in pointer
        // mode; with entryWidth 160 and firstEntryId 40 this gives (160 - 93 - 40 - 5) / 2 = 11,
        // and a negative result is clamped to 0.
        int offsetX;
        if (GameScreen3.hasPointerEvents) {
            offsetX = (entryWidth - labelWidth - firstEntryId - 5) / 2;
        } else {
            offsetX = (entryWidth - labelWidth) / 2;
        }

        if (offsetX < 0)
            offsetX = 0;

        // The selected row is drawn highlighted and clipped only while its target area, 16 to 45
        // below y after scrolling, lies inside the list bounds; otherwise the highlight flag is
        // cleared, because it is stored on the target and would persist.
        if (selectedRow == entryIndex) {
            if (y - scrollBar.target + 16 > originY + separatorY
                    && y - scrollBar.target + 16 + 29 < originY + separatorY
                    + listHeight - indent) {
                graphics.setClip(
                        x + offsetX,
                        y,
                        labelWidth + 1,
                        spacing);

                entry.target.highlight = true;

                entry.target.draw(
                        graphics,
                        x + offsetX,
                        y + 2 + 14);

                this.paintSelection(graphics);
                return;
            }
        }

        entry.target.highlight = false;
        entry.target.draw(
                graphics,
                x + offsetX,
                y + 2 + 14);
    }

    /**
     * The 60-high outline is placed from the list top by selectedRow * spacing; x and width come
     * from the caller.
     */
    public final void paintRowHighlight(Graphics2 graphics, int x, int y, int width) {
        graphics.setColor(0xFFB62222);
        graphics.drawRect(
                x - 1,
                y + selectedRow * spacing,
                width + 1,
                60);
    }

    public final void paintHeader(Graphics2 graphics) {
        Draw.drawPaperPanel(
                graphics,
                originX,
                originY,
                width,
                height,
                0);
        graphics.setColor(0xFFF3B74E);
        graphics.fillRoundRect(
                originX + 20,
                originY + 16,
                width - 40,
                16);
        Draw.drawOutlinedText(
                graphics,
                this.title,
                originX
                        + (width / 2),
                originY + 18,
                2,
                6,
                5);
    }

    /**
     * After the superclass reset, every entry's target is refreshed and the indicator is synced to
     * the scroll bar's current target and range.
     */
    public final void reset() {
        super.reset();
        for (int index = 0; index < items.size(); ++index) {
            ((ChatEntry) items.get(index)).target.refresh();
        }

        this.scrollIndicator.updateScroll(scrollBar.target, scrollBar.maxValue);
    }

    /**
     * Order: the scroll bar steps first, then the soft buttons, controls and row buttons take
     * input, and a tap that is still unconsumed then selects a row.
     */
    public final void drawSlotIcons() {
        scrollBar.updateFast();
        Widget control;

        if (GameScreen3.hasPointerEvents) {
            // A soft button with no position of its own is triggered by a tap in a bottom zone
            // that is itemHeight * 2 wide and headerHeight + 10 tall: the left corner, the right
            // corner or the centre.
            if (leftButton != null) {
                if (leftButton.hasPosition()) {
                    leftButton.updateInput();
                } else if (GameScreen3.isTappedIn(
                        0,
                        GameScreen2.screenHeight - GameScreen3.headerHeight - 5,
                        GameScreen3.itemHeight << 1,
                        GameScreen3.headerHeight + 10)) {
                    leftButton.activate();
                }
            }

            if (rightButton != null) {
                if (rightButton.hasPosition()) {
                    rightButton.updateInput();
                } else if (GameScreen3.isTappedIn(
                        GameScreen2.screenWidth - (GameScreen3.itemHeight << 1),
                        GameScreen2.screenHeight - GameScreen3.headerHeight - 5,
                        GameScreen3.itemHeight << 1,
                        GameScreen3.headerHeight + 10)) {
                    this.rightButton.activate();
                }
            }

            if (centerButton != null) {
                if (centerButton.hasPosition()) {
                    centerButton.updateInput();
                } else {
                    if (GameScreen3.isTappedIn(
                            GameScreen2.centerX - GameScreen3.itemHeight,
                            GameScreen2.screenHeight - GameScreen3.headerHeight - 5,
                            GameScreen3.itemHeight << 1,
                            GameScreen3.headerHeight + 10)) {
                        centerButton.activate();
                    }
                }
            }
        }

        if (controls != null) {
            for (int index = 0; index < controls.size(); ++index) {
                control = (Widget) controls.get(index);
                control.updateInput();
            }
        }

        for (int index = 0; index < this.rowViews.size(); ++index) {
            int rowY = originY + separatorY + spacing * index + 28
                    - scrollBar.target;

            control = (Widget) rowViews.get(index);
            control.updateInputAt(originX + 150, rowY);
        }

        if (GameScreen3.pointerTap) {
            if (items.size() > 0 && GameScreen3.isPointerAt(
                    originX,
                    originY + separatorY,
                    width,
                    listHeight)) {
                // Clears the tap so that later handlers do not act on it again.
                GameScreen3.pointerTap = false;
                // Converts the tap to a row index in scrolled content; a tap 50 below the list top
                // with scroll 30 and spacing 53 gives (50 + 30) / 53 = 1.
                int row = (GameScreen3.pointerY - (originY + separatorY) + scrollBar.target) / spacing;
                if (row >= 0 && row < items.size()) {
                    // A tap on the already selected row opens its menu.
                    if (this.selectedRow != row) {
                        this.selectedRow = row;
                    } else {
                        this.onSelect();
                    }
                }
            }
        }
    }

    /**
     * The range is the content height beyond the visible area plus 2; for 3 rows and listHeight
     * 135 that is 159 - 135 + 2 = 26, and the value is aimed to centre the row after selectedRow.
     */
    public final void layoutList() {
        int scrollRange = items.size() * spacing - listHeight + 2;
        scrollBar = new ScrollBar(
                originX + 20,
                originY + GameScreen3.headerHeight,
                width - 40,
                listHeight,
                scrollRange, true);

        scrollBar.setValue(
                (selectedRow + 1) * spacing - listHeight / 2);
    }

    /**
     * Only the first entry whose itemId matches is updated, and nothing changes when none matches.
     */
    public final void setCountById ( short itemId, int count ) {
        for (int i = 0; i < items.size(); ++i) {
            ChatEntry entry = (ChatEntry) items.get(i);
            if (entry.target.itemId == itemId) {
                entry.target.count = count;
                break;
            }
        }
    }

    public static void init() {
    }

    public static void cinitclone() {
        IntValueHolder.addValue(66);
        init();
    }

    static {
        Static.regClass(121);
        cinitclone();
    }

    /**
     * Row buttons are parallel to items by index; paintRow, onConfirm and drawSlotIcons index into
     * this list. Java runs these initializers after super() returns, so they exist in the
     * constructor body but not during the superclass constructor.
     */
    private ObjectList rowViews = new ObjectList();
    private int firstEntryId = 0;
    private ScrollBar2 scrollIndicator = new ScrollBar2();
    /**
     * Drawing width reserved for an entry's target, used for centring and for the clip box.
     */
    private int labelWidth = 93;
    public static MarketPanel instance;

    /**
     * Drops the static reference so the panel can be collected.
     */
    public static void clears() {
        instance = null;
    }
}
