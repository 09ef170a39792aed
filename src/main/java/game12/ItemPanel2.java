/*
 * Shows a list of ChatMessage rows, each with its own action button whose label and action id
 * depend on the row's avatar.target. The constructor builds itemSlots in parallel with items, so
 * button i always belongs to row i. onRelease opens a detail panel for action 7 and sends the
 * entry's uid as a byte for actions 8 and 9. Scrolling uses two objects: scrollBar (ScrollPhysics)
 * holds the offset, and scrollBar7 only draws it. tickWidgets handles taps and button hover each
 * frame, and renderWidgets draws the rows that fall inside the visible window.
 */
package game12;

public final class ItemPanel2 extends ListMenu {

    public static ItemPanel2 instance;
    /**
     * Taken from clearedCount and shown beside the currency label in the header.
     */
    private int level = 0;

    /**
     * One MenuEntry per row, at the same index as items; highlightButton, onConfirm, drawItem and
     * tickWidgets all index it by row.
     */
    private ObjectList itemSlots = new ObjectList();

    /**
     * Box width of the first slot button, used to centre the avatar on touch layouts; it stays 0
     * when the list is empty.
     */
    private int buttonWidth = 0;
    private ScrollBar scrollBar7 = new ScrollBar();

    /**
     * Width reserved for the avatar and the width of its clip rectangle.
     */
    private int labelWidth = 93;

    static {
        Static.regClass(115);
        cinitclone();
    }

    public ItemPanel2(ObjectList keyTexts, int clearedCount) {
        super((byte) 0, keyTexts, GameStrings.rubySpendLabel, 200, 180);
        level = clearedCount;

        // Without touch, the panel is narrowed to at most 160 pixels and recentred.
        if (!MainCanvas.touchEnabled) {
            if (width > 160) {
                width = 160;
            }

            originX = GameScreen.centerX - width / 2;
        }

        // The list starts 55 pixels below the top, and rows are 53 apart, which leaves a 5-pixel
        // gap below each 48-pixel row box.
        rowY = 55;
        spacing = 53;

        // If height is 180, this gives 180 - 55 - 10 = 115.
        listHeight = height - rowY - 10;
        buttons.clear();

        if (!MainCanvas.touchEnabled) {
            buttons.add(okButton);
        }

        if (MainCanvas.touchEnabled) {
            // On touch, the close button goes to originX + width - 16, originY + 24, near the
            // top-right corner.
            closeButton.configure(originX + 20 + width - 18 - 18, originY + 16 + 8, ItemSlotPanel.fontSmall, "");
        } else {
            buttons.add(closeButton);
        }

        // An actionParam of -1 makes case 7 keep the current selectedRow instead of taking a row
        // index from the button.
        useButton.actionId = 7;
        useButton.actionParam = -1;

        for (int i = 0; i < items.size(); i++) {
            ChatMessage guideEntry = (ChatMessage) items.get(i);

            MenuEntry button;
            // target 0 gives view (7), target 1 gives receive (8) and any other value gives
            // claimed (9); each button carries its row index as actionParam.
            if (guideEntry.avatar.target == 0) {
                button = new MenuEntry(GameStrings.viewLabel, 7, i, this);
            } else if (guideEntry.avatar.target == 1) {
                button = new MenuEntry(GameStrings.receiveLabel, 8, i, this);
                button.setShadowStyle();
            } else {
                button = new MenuEntry(GameStrings.claimedLabel, 9, i, this);
                button.setPlainStyle();
            }
            
            // The position is not scroll-adjusted: row 2 lands at originY + 55 + 106 + 28 =
            // originY + 189. tickWidgets recomputes it with the scroll offset.
            button.configure(originX + 150, originY + rowY + spacing * i + 28, InterfaceRenderer.spareTexture117, button.label);
            itemSlots.add(button);

            if (buttonWidth == 0) {
                buttonWidth = button.boxWidth;
            }
        }

        layoutRow(buttons);
        scrollBar7.setBounds(originX + width - 20 + rowPadding, originY + rowY - 1, listHeight - rowPadding);
    }

    /**
     * Switches one slot to the claimed state, action 9 with plain style; index must be a valid
     * row.
     */
    public void highlightButton(byte index) {
        MenuEntry entry = (MenuEntry) itemSlots.get(index);
        entry.label = GameStrings.claimedLabel;
        entry.actionId = 9;
        entry.setPlainStyle();
    }

    @Override
    public void onRelease(int id, int actionParam) {
        switch (id) {
            case 7:
                // -1 comes from useButton, and any other value is the row of the slot button that
                // was pressed.
                if (actionParam != -1) {
                    selectedRow = actionParam;
                }

                ChatMessage guideEntry = (ChatMessage) items.get(selectedRow);
                new ItemDetailPanel(kind, guideEntry).open(MainCanvas.playerState);

                break;
            case 8:
                selectedRow = actionParam;

                guideEntry = (ChatMessage) items.get(selectedRow);
                // The uid is narrowed to a byte. Cases 8 and 9 send the same message and differ
                // only in the button's label and style.
                MessageSender.getInstance().sendByteN((byte) guideEntry.uid);

                break;
            case 9:
                selectedRow = actionParam;

                guideEntry = (ChatMessage) items.get(selectedRow);
                MessageSender.getInstance().sendByteN((byte) guideEntry.uid);

                break;
        }

        super.onRelease(id, actionParam);
    }

    @Override
    public void onSelect() {
        // Returns on an empty list, but otherwise relies on selectedRow being in range.
        if (items.size() == 0) {
            return;
        }

        selectedItem = (ChatMessage) items.get(selectedRow);
        if (selectedItem != null) {
            ObjectList entries = new ObjectList();
            entries.add(useButton);

            MainCanvas.menuPanelAlt.openMenu(entries, 2, GameStrings.infoLabel);
        }
    }

    @Override
    public void onConfirm() {
        // On touch, or with an empty list, the menu opens with no entries.
        ObjectList entries = new ObjectList();
        String label = GameStrings.menuLabel;

        if (items.size() > 0) {
            selectedItem = (ChatMessage) items.get(selectedRow);
            if (selectedItem != null && !MainCanvas.touchEnabled) {
                entries.add((MenuEntry) itemSlots.get(selectedRow));
            }
        }
        
        MainCanvas.menuPanelAlt.openMenu(entries, 2, label);
    }

    @Override
    public void renderWidgets(CanvasPainter painter) {
        // The parent is drawn first so this panel overlays it, and that happens even when the
        // early return below skips the rest.
        if (parent != null) {
            parent.renderWidgets(painter);
        }

        if (MainCanvas.currentScene == MainCanvas.worldScene) {
            return;
        }

        MainCanvas.renderOverlay(painter);
        drawHeader(painter);
        closeButton.draw(painter, closeButton.x, closeButton.y);

        int columnX = originX + 20;
        int rowYPos = originY + rowY;

        drawSelection(painter);

        if (!showingImage) {
            if (selectedRow >= 0) {
                drawRowHighlight(painter, columnX, rowYPos - 1, width - 40);
            }

            for (int i = 0; i < items.size(); i++) {
                // A row is drawn only if, after subtracting the scroll offset, it lies within one
                // spacing of the list window. rowYPos still advances for every row, so the index
                // stays matched to its position.
                if (rowYPos - scrollBar.target + spacing >= rowY + originY
                        && rowYPos - scrollBar.target - spacing <= rowY + listHeight + originY) {
                    ChatMessage item = (ChatMessage) items.get(i);
                    drawItem(painter, item, columnX, rowYPos, i, width - 40);
                }
                rowYPos += spacing;
            }
        } else {
            // The spinner advances one frame every 6 ticks and wraps at frameCount.
            PopupDialog.spinnerSprite.drawFrame(MainCanvas.tickCounter / 6 % PopupDialog.spinnerSprite.frameCount, originX + width / 2, rowYPos + spacing, 0, 3, painter);
        }

        MainCanvas.renderOverlay(painter);

        // The scroll bar is drawn only when the content is taller than the list.
        if (scrollBar.maxOffset > 0) {
            scrollBar7.draw(painter);
        }

        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                MenuEntry button = (MenuEntry) buttons.get(i);
                button.draw(painter, button.x, button.y);
            }
        }

        if (rightWidget != null) {
            rightWidget.draw(painter, rightWidget.x, rightWidget.y);
        }
    }

    public void drawItem(CanvasPainter painter, ChatMessage guideEntry, int x, int y, int index, int width) {
        if (guideEntry == null) {
            return;
        }

        // A 48-pixel row body with an 11-pixel title strip across its top.
        painter.setColor(0xffd8ba89);
        painter.fillRect(x, y, width, 48);

        painter.setColor(0xffaf9169);
        painter.fillRect(x + 2, y + 2, width - 4, 11);

        /* title line: label, formatted amount and currency */
        String amount = BattleScreen.formatNumberShort(guideEntry.avatar.lines);
        // The title reads label, formatted amount and currency, separated by spaces.
        String description = new StringBuffer().append(GameStrings.rubySpendLabel).append(" ").append(amount).append(" ").append(GameStrings.rubyCurrency).toString();
        InterfaceRenderer.drawTextStyled(painter, description, x + width / 2, y + 2, 2, (byte) 5);
        
        if (MainCanvas.touchEnabled) {
            MenuEntry button = (MenuEntry) itemSlots.get(index);
            button.drawRegion(painter);
        }

        int iconX;

        if (MainCanvas.touchEnabled) {
            // Centres the avatar in the space left beside the slot button. With width 160 and
            // buttonWidth 40, touch gives (160 - 93 - 40 - 5) / 2 = 11 and non-touch gives (160 -
            // 93) / 2 = 33; a negative result becomes 0.
            iconX = (width - labelWidth - buttonWidth - 5) / 2;
        } else {
            iconX = (width - labelWidth) / 2;
        }

        if (iconX < 0) {
            iconX = 0;
        }

        // The avatar is drawn hovered and clipped only when its row is selected and its scrolled
        // area, from 16 to 45 pixels below the row top, lies fully inside the list window.
        if (selectedRow == index 
                && y - scrollBar.target + 16 > originY + rowY && y - scrollBar.target + 16 + 29 < originY + rowY + listHeight - rowPadding) {
            painter.setClip(x + iconX, y, labelWidth + 1, spacing);
            
            guideEntry.avatar.hovered = true;
            guideEntry.avatar.draw(painter, x + iconX, y + 2 + 14);
            
            drawSelection(painter);
        } else {
            guideEntry.avatar.hovered = false;
            guideEntry.avatar.draw(painter, x + iconX, y + 2 + 14);
        }
        
        
    }

    /**
     * The outline is 49 pixels tall so it encloses the 48-pixel row box, and its y offset is
     * selectedRow times spacing from the given list top.
     */
    public void drawRowHighlight(CanvasPainter painter, int x, int y, int width) {
        painter.setColor(0xffb62222);
        painter.drawRect(x - 1, y + selectedRow * spacing, width + 1, 49);
    }

    /**
     * Draws the frame, a 16-pixel title bar, then the currency label ending just left of centre
     * and the level starting just right of it.
     */
    public void drawHeader(CanvasPainter painter) {
        InterfaceRenderer.drawPanel(painter, originX, originY, width, height, 0);
        painter.setColor(0xfff3b74e);
        painter.fillRoundRect(originX + 20, originY + 16, width - 40, 16);
        InterfaceRenderer.drawTextOutlined(painter, titleText, originX + width / 2, originY + 18, 2, 6, 5);
        InterfaceRenderer.drawTextOutlined(painter, new StringBuffer().append(GameStrings.rubyCurrency).append(" :").toString(), originX + width / 2 - 2, originY + 37, 1, 1, 7);
        Fonts.fontRegular.drawText(painter, BattleScreen.formatNumberShort(level), originX + width / 2 + 2, originY + 38, 0);
    }

    @Override
    public void tickWidgets() {
        // The soft-key hit zones at the bottom of the screen are each itemHeight * 2 wide and
        // headerHeight + 10 tall, at left, centre and right. A widget that is already placed is
        // updated instead of hit-tested.
        scrollBar.updateVertical();

        if (MainCanvas.touchEnabled) {
            if (leftWidget != null) {
                if (leftWidget.isPlaced()) {
                    leftWidget.update();
                } else if (MainCanvas.hitTest(0, GameScreen.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
                    leftWidget.activate();
                }
            }

            if (rightWidget != null) {
                if (rightWidget.isPlaced()) {
                    rightWidget.update();
                } else if (MainCanvas.hitTest(GameScreen.screenWidth - (MainCanvas.itemHeight << 1), GameScreen.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
                    rightWidget.activate();
                }
            }

            if (centreWidget != null) {
                if (centreWidget.isPlaced()) {
                    centreWidget.update();
                } else if (MainCanvas.hitTest(GameScreen.centerX - MainCanvas.itemHeight, GameScreen.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
                    centreWidget.activate();
                }
            }
        }

        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                MenuEntry button = (MenuEntry) buttons.get(i);
                button.update();
            }
        }

        for (int i = 0; i < itemSlots.size(); i++) {
            MenuEntry entry = (MenuEntry) itemSlots.get(i);
            // Matches the constructor's button position minus the current scroll offset, so hover
            // tracks scrolling.
            int iconY = originY + rowY + spacing * i + 28 - scrollBar.target;
            entry.updateHover(originX + 150, iconY);
        }

        // A tap inside the list consumes the click. The row index is (pointerY - listTop + scroll)
        // / spacing, so a tap 100 pixels below the list top with scroll 6 gives 106 / 53 = 2. A
        // first tap selects the row, and a second tap on the same row opens onSelect.
        if (MainCanvas.pointerClicked && items.size() > 0 && MainCanvas.isInRegion(originX, originY + rowY, width, listHeight)) {
            MainCanvas.pointerClicked = false;
            int tapIndex = (MainCanvas.pointerY - (originY + rowY) + scrollBar.target) / spacing;

            if (tapIndex >= 0 && tapIndex < items.size()) {
                if (selectedRow != tapIndex) {
                    selectedRow = tapIndex;
                } else {
                    onSelect();
                }
            }
        }
    }

    @Override
    public void reset() {
        // After the base reset, every avatar is reinitialised and scrollBar7 is synced to the
        // offset and range of the physics scroller.
        super.reset();

        for (int i = 0; i < items.size(); i++) {
            ChatMessage guideEntry = (ChatMessage) items.get(i);
            guideEntry.avatar.initConstants();
        }

        scrollBar7.updateScroll(scrollBar.target, scrollBar.maxOffset);
    }

    @Override
    public void updateScrollBar() {
        int bottomSpace = 2;
        // The content overflow plus a 2-pixel bottom margin: 4 rows with listHeight 115 give 212 -
        // 115 + 2 = 99.
        int totalHeight = items.size() * spacing - listHeight + bottomSpace;
        scrollBar = new ScrollPhysics(originX + 20, originY + MainCanvas.headerHeight, width - 40, listHeight, totalHeight, true);
        // The starting offset places the bottom of the selected row at the middle of the list;
        // with selectedRow 0 and listHeight 115, that is 53 - 57 = -4.
        scrollBar.setOffset((selectedRow + 1) * spacing - listHeight / 2);
    }

    public static void initStatics() {}

    /**
     * Runs ClassInit.ensure(110) before the empty initStatics; the static block calls it at class
     * load.
     */
    public static void cinitclone() {
        ClassInit.ensure(110);
        initStatics();
    }

    public static void clears() {
        instance = null;
    }

}
