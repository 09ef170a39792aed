/*
 * Shows a scrollable list of SocialEntry rows, each with one ActionButton chosen by its linked
 * player's tier, plus a popup menu for the selected row. The constructor lays out the buttons and
 * rows. tick refreshes every linked player and keeps the side scroll hint in step. updateHover
 * sends input to the soft keys, buttons and row buttons, then turns a pointer release into a row
 * index. drawAll paints only the rows near the visible band. selectedRow, gap, dropOffset and
 * listHeight are shared by drawing, hit-testing and scrolling, so changing one moves rows
 * everywhere.
 */
package game20;

public final class ItemListWindow extends ListDialog {
    /**
     * Reset to null by clears(); nothing in this class assigns it.
     */
    public static ItemListWindow instance;
    /**
     * One ActionButton per entry in the same order, so rows.get(i) belongs to entries.get(i).
     */
    private ObjectList rows;
    /**
     * Holds the boxWidth of the first row button with a nonzero width; drawRow uses it to narrow
     * the description column in mobile layout.
     */
    private int firstRowId;
    private ScrollBar scrollHint;
    /**
     * Width of the column the linked player is drawn in, and of its clip rectangle when the row is
     * selected.
     */
    private int priceWidth;

    public ItemListWindow(ObjectList entries) {
        super((byte) 0, entries, GameText.itemListTitle, 200, 180);
        rows = new ObjectList();
        firstRowId = 0;
        scrollHint = new ScrollBar();
        priceWidth = 93;
        // On desktop the width is capped at 160 and the window is re-centred on the screen.
        if (!MainCanvas.mobileLayout) {
            if (width > 160) width = 160;
            originX = GameCanvas.centerX - width / 2;
        }
        dropOffset = 35;
        gap = 53;
        // The visible list band lies below the title strip, e.g. height 180 gives 180 - 35 - 10 =
        // 135.
        listHeight = height - dropOffset - 10;
        buttons.clear();
        if (!MainCanvas.mobileLayout)
            buttons.add(okButton);
        // On mobile the filter field is placed near the top-right as an icon and left out of
        // buttons, so the buttons loop in updateHover never handles it.
        if (MainCanvas.mobileLayout)
            filterField.setup(originX + 20 + width - 36, originY + 16 + 8, BattlePanel.searchIcon, "");
        else
            buttons.add(filterField);
        useButton.actionId = 7;
        useButton.actionParam = -1;
        for (int i = 0; i < this.entries.size(); i++) {
            SocialEntry entry = (SocialEntry) this.entries.get(i);
            ActionButton row;
            // Tier 0 gets a view button (action 7), tier 1 a flat receive button (action 8), and
            // any other tier a centred claim button (action 9); the row index travels as
            // actionParam.
            if (entry.linkedPlayer.tier == 0) {
                row = new ActionButton(GameText.viewLabel, 7, i, this);
            } else if (entry.linkedPlayer.tier == 1) {
                row = new ActionButton(GameText.receiveLabel, 8, i, this);
                row.setStyleFlat();
            } else {
                row = new ActionButton(GameText.claimLabel, 9, i, this);
                row.setStyleCentered();
            }
            // For row i the button y is originY + 35 + 53*i + 39, e.g. i = 2 gives originY + 180.
            row.setup(originX + 150, originY + dropOffset + gap * i + 28 + 11, PanelRenderer.buttonTexture, row.label);
            rows.add(row);
            if (firstRowId == 0) firstRowId = row.boxWidth;
        }
        layoutChildren(buttons);
        scrollHint.init(originX + width - 20 + padding, originY + dropOffset - 1, listHeight - padding);
    }

    public final void onMouseUp(int actionId, int actionParam) {
        switch (actionId) {
            // Records the row and sends its itemId, cast to short, before the parent handler also
            // sees the event; other action ids go only to the parent.
            case 8:
                selectedRow = actionParam;
                SocialEntry entry = (SocialEntry) entries.get(selectedRow);
                PacketSender2.getInstance().sendAccumulate((short) entry.linkedPlayer.itemId);
                break;
        }
        super.onMouseUp(actionId, actionParam);
    }

    /**
     * Opens a one-item popup holding useButton; it is reached from a second tap on the already
     * selected row.
     */
    public final void onSelectRow() {
        if (entries.size() == 0) return;
        selected = (SocialEntry) entries.get(selectedRow);
        if (selected != null) {
            ObjectList menu = new ObjectList();
            menu.add(useButton);
            MainCanvas.popupMenu.showMenu(menu, 2, GameText.infoLabel);
        }
    }

    /**
     * The popup holds the selected row's own button on desktop, and is empty on mobile or when
     * there are no entries; the local string shadows the selected field and serves as the title.
     */
    public final void onConfirm() {
        ObjectList entry = new ObjectList();
        String selected = GameText.menuLabel;
        if (entries.size() > 0) {
            this.selected = (SocialEntry) entries.get(selectedRow);
            if (this.selected != null && !MainCanvas.mobileLayout) {
                entry.add((ActionButton) rows.get(selectedRow));
            }
        }
        MainCanvas.popupMenu.showMenu(entry, 2, selected);
    }

    public final void drawAll(Painter painter) {
        // The dialog underneath is painted first, so this window draws over it.
        if (previous != null) {
            previous.drawAll(painter);
        }
        if (MainCanvas.loginScreen == MainCanvas.gameScreen) return;

        MainCanvas.drawBackground(painter);
        drawTitle(painter);
        filterField.draw(painter, filterField.anchorX, filterField.anchorY);

        int rowX = originX + 20;
        int rowY = originY + dropOffset;
        drawDropBar(painter);

        if (!showSprite) {
            if (selectedRow >= 0) {
                drawRowHighlight(painter, rowX, rowY - 1, width - 40);
            }
            for (int i = 0; i < entries.size(); i++) {
                // A row is drawn only if its scrolled top lies within one gap of the visible band,
                // so rows partly scrolled in still appear.
                if (rowY - scrollBar.targetPosition + gap >= originY + dropOffset &&
                        rowY - scrollBar.targetPosition - gap <= originY + dropOffset + listHeight) {
                    drawRow(painter, (SocialEntry) entries.get(i), rowX, rowY, i, width - 40);
                }
                rowY += gap;
            }
        } else {
            // Advances one animation frame every six ticks, wrapping at frameCount.
            Dialog.animatedIcon.drawFrame(MainCanvas.frameCounter / 6 % Dialog.animatedIcon.frameCount, originX + width / 2, rowY + gap, 0, 3, painter);
        }

        MainCanvas.drawBackground(painter);
        if (scrollBar.maxPosition > 0) {
            scrollHint.draw(painter);
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ActionButton btn = (ActionButton) buttons.get(i);
                btn.draw(painter, btn.anchorX, btn.anchorY);
            }
        }
        if (rightButton != null) {
            rightButton.draw(painter, rightButton.anchorX, rightButton.anchorY);
        }
    }

    public final void drawRow(Painter painter, SocialEntry entry, int x, int y, int index, int rowWidth) {
        if (entry == null) return;
        // Fills the row body 59 px tall, then a 22 px header strip holding the count label.
        painter.setColor(-2573687);
        painter.fillRect(x, y, rowWidth, 59);
        painter.setColor(-5271191);
        painter.fillRect(x + 2, y + 2, rowWidth - 4, 22);
        PanelRenderer.drawTextWithOutline(painter, GameText.extolLabel + " :", originX + width / 2 - 2, y + 2, 1, 1, 7);
        Fonts.smallFont.drawText(painter, BattleScreen.formatCount(entry.linkedPlayer.count) + "K", originX + width / 2 + 2, y + 2, 0);
        y += 11;
        PanelRenderer.drawStyledText(painter, GameText.priceLabel + " " + BattleScreen.formatCount(entry.linkedPlayer.itemId) + "K " + GameText.extolLabel, x + rowWidth / 2, y + 2, 2, (byte) 5);
        if (MainCanvas.mobileLayout) {
            ((ActionButton) rows.get(index)).drawFrame(painter);
        }
        // Centres the player column: with rowWidth 120 and priceWidth 93, desktop gives (120 - 93)
        // / 2 = 13; mobile also leaves room for the row button and 5 px, and a negative result
        // becomes 0.
        int descX = (MainCanvas.mobileLayout) ? (rowWidth - priceWidth - firstRowId - 5) / 2 : (rowWidth - priceWidth) / 2;
        if (descX < 0) descX = 0;
        // Only a selected row lying wholly inside the band is clipped and marked hovered; every
        // other row is drawn unclipped with hovered cleared.
        if (selectedRow == index && y - scrollBar.targetPosition + 16 > originY + dropOffset &&
                y - scrollBar.targetPosition + 16 + 29 < originY + dropOffset + listHeight - padding) {
            painter.setClipRect(x + descX, y, priceWidth + 1, gap);
            entry.linkedPlayer.hovered = true;
            entry.linkedPlayer.draw(painter, x + descX, y + 2 + 14);
            drawDropBar(painter);
        } else {
            entry.linkedPlayer.hovered = false;
            entry.linkedPlayer.draw(painter, x + descX, y + 2 + 14);
        }
    }

    public final void drawRowHighlight(Painter painter, int x, int y, int width) {
        painter.setColor(-4840926);
        // The rectangle sits selectedRow gaps below the y passed in, which drawAll takes from the
        // list top.
        painter.drawRect(x - 1, y + selectedRow * gap, width + 1, 60);
    }

    public final void drawTitle(Painter painter) {
        PanelRenderer.drawPanel(painter, originX, originY, width, height, 0);
        painter.setColor(-805042);
        painter.fillRoundRect(originX + 20, originY + 16, width - 40, 16);
        PanelRenderer.drawTextWithOutline(painter, title, originX + width / 2, originY + 18, 2, 6, 5);
    }

    public final void tick() {
        super.tick();
        // Every linked player is refreshed each tick, visible or not.
        for (int i = 0; i < entries.size(); i++) {
            ((SocialEntry) entries.get(i)).linkedPlayer.refresh();
        }
        scrollHint.updateScroll(scrollBar.targetPosition, scrollBar.maxPosition);
    }

    public final void rebuildScrollBar() {
        // Scroll range is the content height minus the band plus 2, e.g. 4 entries, gap 53,
        // listHeight 135 gives 212 - 135 + 2 = 79.
        int total = entries.size() * gap - listHeight + 2;
        scrollBar = new Scroller(originX + 20, originY + MainCanvas.bottomMargin, width - 40, listHeight, total, true);
        // Centres the selected row: selectedRow 2 with listHeight 135 gives 3*53 - 67 = 92.
        scrollBar.setPosition((selectedRow + 1) * gap - listHeight / 2);
    }

    /**
     * Changes only the first entry whose itemId matches; with no match nothing changes.
     */
    public final void setCountById(short targetId, int newCount) {
        for (int i = 0; i < entries.size(); i++) {
            SocialEntry entry = (SocialEntry) entries.get(i);
            if (entry.linkedPlayer.itemId == targetId) {
                entry.linkedPlayer.count = newCount;
                break;
            }
        }
    }

    public final void updateHover() {
        scrollBar.updateOnTick();
        if (MainCanvas.mobileLayout) {
            if (leftButton != null) {
                // A soft key that has no position is triggered by a tap in its bottom-of-screen
                // strip, itemHeight*2 wide.
                if (leftButton.isPositioned()) {
                    leftButton.handleInput();
                } else if (MainCanvas.hitTest(0, GameCanvas.screenHeight - MainCanvas.bottomMargin - 5, MainCanvas.itemHeight << 1, MainCanvas.bottomMargin + 10)) {
                    leftButton.activate();
                }
            }
            if (rightButton != null) {
                if (rightButton.isPositioned()) {
                    rightButton.handleInput();
                } else if (MainCanvas.hitTest(GameCanvas.screenWidth - (MainCanvas.itemHeight << 1), GameCanvas.screenHeight - MainCanvas.bottomMargin - 5, MainCanvas.itemHeight << 1, MainCanvas.bottomMargin + 10)) {
                    rightButton.activate();
                }
            }
            if (centerButton != null) {
                if (centerButton.isPositioned()) {
                    centerButton.handleInput();
                } else if (MainCanvas.hitTest(GameCanvas.centerX - MainCanvas.itemHeight, GameCanvas.screenHeight - MainCanvas.bottomMargin - 5, MainCanvas.itemHeight << 1, MainCanvas.bottomMargin + 10)) {
                    centerButton.activate();
                }
            }
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ((ActionButton) buttons.get(i)).handleInput();
            }
        }
        for (int i = 0; i < rows.size(); i++) {
            // Row buttons get hit-tested at the scrolled row position, 11 px above where the
            // constructor placed them.
            int rowY = originY + dropOffset + gap * i + 28 - scrollBar.targetPosition;
            ((ActionButton) rows.get(i)).handleMouse(originX + 150, rowY);
        }
        if (!MainCanvas.pointerReleased || entries.size() <= 0) return;
        if (!MainCanvas.inBounds(originX, originY + dropOffset, width, listHeight)) return;
        // Consuming the release here stops later handlers from acting on the same tap.
        MainCanvas.pointerReleased = false;
        // first tap selects a row, a second tap on the same row opens its menu
        int hoverIndex = (MainCanvas.pointerY - (originY + dropOffset) + scrollBar.targetPosition) / gap;
        if (hoverIndex >= 0 && hoverIndex < entries.size()) {
            if (selectedRow != hoverIndex) {
                selectedRow = hoverIndex;
            } else {
                onSelectRow();
            }
        }
    }

    public static void staticInit() {
    }

    /**
     * Drops the static handle so a later open starts without the old window.
     */
    public static void clears() {
        instance = null;
    }

    static { Static.regClass(121); cinitclone(); }

    public static void cinitclone() { IdRegistry.register(66); staticInit();}
}
