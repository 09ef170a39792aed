/*
 * Shows social entries ten to a page, with paging, a per-kind set of action buttons and its own
 * row drawing. pageIndex chooses the page; updatePageInfo derives itemsOnPage and pageCount from
 * it and the list size, and onSelect, onConfirm and draw all map a visible row to the item at
 * selectedRow + pageIndex * 10. The kind passed in picks the title, the text on each row and which
 * of the three action buttons is left out of the menu. Paging commands change pageIndex and
 * redraw; the other commands send requests through PacketSender.
 */
package game10;

public final class PagedItemScreen extends ListDialog {
    private MenuItem2 nextPageButton;
    private MenuItem2 previousPageButton;
    private MenuItem2 firstActionButton;
    private MenuItem2 secondActionButton;
    private MenuItem2 thirdActionButton;
    private ObjectList buttonList;
    /**
     * Zero-based page shown; it is a byte, so each page step is cast back after clamping.
     */
    private byte pageIndex;
    private int pageCount;
    /**
     * Rows on the current page, used to bound the selection and the scroll range.
     */
    private int itemsOnPage;
    /**
     * Index in buttonList of the action button that onConfirm leaves out.
     */
    private int selectedButtonIndex;
    public static PagedItemScreen instance;

    static {
        Static.regClass(112);
        cinitclone();
    }

    public PagedItemScreen(final byte kind, final ObjectList items) {
        super(kind, items, "", 190, 180);
        this.buttonList = new ObjectList();
        // Kinds 0 and 3 get their own titles; any other kind keeps the empty title.
        if (kind == 0) {
            this.title = GameTexts.titleFirstLabel;
        } else if (kind == 3) {
            this.title = GameTexts.titleSecondLabel;
        }
        this.pageIndex = 0;
        this.gap = 42;
        this.emptyText = GameTexts.emptyListMessage;
        this.updatePageInfo();
        // The omitted button is the one whose request byte equals kind: 14 sends 0, 15 sends 3 and
        // 16 sends 4. Any other kind keeps the default 0, so the first button is omitted.
        switch (this.kind) {
            case 0: {
                this.selectedButtonIndex = 0;
                break;
            }
            case 3: {
                this.selectedButtonIndex = 1;
                break;
            }
            case 4: {
                this.selectedButtonIndex = 2;
                break;
            }
            default: {
                break;
            }
        }
        this.nextPageButton = new MenuItem2(GameTexts.nextPageLabel, 12, this);
        this.previousPageButton = new MenuItem2(GameTexts.prevPageLabel, 13, this);
        this.selectButton.posX = 20;
        this.firstActionButton = new MenuItem2(GameTexts.listLabel, 14, this);
        this.secondActionButton = new MenuItem2(GameTexts.sortLabel, 15, this);
        this.thirdActionButton = new MenuItem2(GameTexts.filterLabel, 16, this);
        this.buttonList.add(this.firstActionButton);
        this.buttonList.add(this.secondActionButton);
        this.buttonList.add(this.thirdActionButton);
        // On touch screens inputField is placed near the top right corner and used as the overlay.
        if (GameCanvas.touchEnabled) {
            this.inputField.setContent(this.originX + 20 + this.width - 34, this.originY - 10, InfoPanel2.headerPanel, "");
            this.overlay = this.inputField;
        }
        this.layoutItems(this.buttons);
        // drawItem reads BattleView.pvpBars[3], so the images are loaded here if not yet present.
        if (BattleView.pvpBars == null) {
            BattleView.loadPvpImages();
        }
    }

    public void onMove(final int command, final int arg) {
        boolean updateDialog = false;
        // The page before the step, compared after clamping to see whether it moved.
        final byte pageIndex = this.pageIndex;
        switch (command) {
            case 12: {
                ++this.pageIndex;
                // The bound given is the last page, pageCount - 1; if the result equals the old
                // page, nothing moved and a message is shown instead of a redraw.
                this.pageIndex = (byte)BoardPainter.clampIndex(this.pageIndex, this.pageCount - 1, false);
                if (pageIndex == this.pageIndex) {
                    GameCanvas.showDialog(GameTexts.nextPageMessage, new ObjectList(), true);
                }
                else {
                    updateDialog = true;
                }
                break;
            }
            case 13: {
                --this.pageIndex;
                this.pageIndex = (byte)BoardPainter.clampIndex(this.pageIndex, this.pageCount - 1, false);
                if (pageIndex == this.pageIndex) {
                    GameCanvas.showDialog(GameTexts.prevPageMessage, new ObjectList(), true);
                }
                else {
                    updateDialog = true;
                }
                break;
            }
            case 14: {
                PacketSender.getInstance().sendByteShortG((byte)0, (short)(-1));
                break;
            }
            case 15: {
                PacketSender.getInstance().sendByteShortG((byte)3, (short)(-1));
                break;
            }
            case 16: {
                PacketSender.getInstance().sendWantedAction((byte)4, (short)(-1), (byte)0);
                break;
            }
            case 20: {
                // Only kinds 0 and 3 send a request, using the selected key cast to short; the
                // method returns here, so ListDialog never sees command 20.
                if (this.kind == 0) {
                    PacketSender.getInstance().sendWantedAction((byte)1, (short)this.selected.key, (byte)0);
                }
                else if (this.kind == 3) {
                    PacketSender.getInstance().sendWantedAction((byte)5, (short)this.selected.key, (byte)0);
                }
                return;
            }
            default: {
                break;
            }
        }
        // A real page change moves the selection to the top row, recomputes the page counts and
        // rebuilds the dialog. Every other command, including failed page steps and commands 14 to
        // 16, also reaches ListDialog.
        if (updateDialog) {
            this.selectedRow = 0;
            this.updatePageInfo();
            this.refresh2();
            return;
        }
        super.onMove(command, arg);
    }

    public void onSelect() {
        if (this.items.size() == 0) {
            return;
        }
        // Row 4 on page 2 reads item 24. The menu title is the owner's name, not the entry name.
        this.selected = (SocialEntry)this.items.get(this.selectedRow + this.pageIndex * 10);
        if (this.selected != null) {
            final ObjectList list = new ObjectList();
            list.add(this.selectButton);
            GameCanvas.menuOverlay.openMenu(list, 2, this.selected.owner.name);
        }
    }

    public void onConfirm() {
        final ObjectList list = new ObjectList();
        String string = GameTexts.menuLabel;
        if (this.items.size() > 0) {
            this.selected = (SocialEntry)this.items.get(this.selectedRow + this.pageIndex * 10);
            if (this.selected != null) {
                list.add(this.selectButton);
                string = this.selected.owner.name;
            }
        }
        list.add(this.nextPageButton);
        list.add(this.previousPageButton);
        // Adds every action button except the one matched to this kind, so for kind 3 the menu
        // ends with 14 and 16.
        for (int i = 0; i < this.buttonList.size(); ++i) {
            if (i != this.selectedButtonIndex) {
                list.add(this.buttonList.get(i));
            }
        }
        GameCanvas.menuOverlay.openMenu(list, 2, string);
    }

    public void draw(final ScreenGraphics g) {
        if (this.background != null) {
            this.background.draw(g);
        }
        // Under the HUD screen only the background is drawn.
        if (GameCanvas.currentScreen == GameCanvas.hudScreen) {
            return;
        }
        GameCanvas.translateCamera(g);
        this.drawFrame(g);
        // The list is clipped to the area below the title bar and shifted up by the scroll
        // position, so rows are placed in unscrolled coordinates.
        g.setClip(this.originX, this.originY + GameCanvas.bottomBarHeight + this.padding, this.width, this.listHeight - this.padding);
        g.translate(0, -this.scrollBar.targetPosition);
        int originX = this.originX + 30;
        final int originY = this.originY + GameCanvas.bottomBarHeight;
        int rowY = originY + 10;
        if (this.animating) {
            // Each spinner frame is held for six ticks, cycling through frameCount frames.
            PopupDialog.spinner.drawFrame(GameCanvas.tickCounter / 6 % PopupDialog.spinner.frameCount, this.originX + this.width / 2, rowY + this.gap, 0, 3, g);
        }
        else if (this.items.size() != 0) {
            if (this.selectedRow >= 0) {
                this.drawSelection(g, originX, rowY - 2, this.width - 40);
            }
            // Ten slots from this page's first item are visited; a row is drawn only when it lies
            // within one gap of the visible band after the scroll offset.
            for (int i = 0; i < 10; ++i) {
                if (rowY - this.scrollBar.targetPosition + this.gap >= GameCanvas.bottomBarHeight + this.originY && rowY - this.scrollBar.targetPosition - this.gap <= GameCanvas.bottomBarHeight + this.listHeight + this.originY) {
                    this.drawItem(g, (SocialEntry)this.items.get(i + this.pageIndex * 10), originX, rowY, i, this.width - 60);
                }
                rowY += this.gap;
            }
        }
        else {
            Fonts.FontRenderer.drawText(g, this.emptyText, this.originX + this.width / 2, this.originY + (this.height - 20) / 2, 2);
        }
        GameCanvas.translateCamera(g);
        if (this.buttons != null) {
            for (int j = 0; j < this.buttons.size(); ++j) {
                final MenuItem2 menuItem2 = (MenuItem2)this.buttons.get(j);
                menuItem2.draw(g, menuItem2.centerX, menuItem2.centerY);
            }
        }
        if (this.overlay != null) {
            this.overlay.draw(g, this.overlay.centerX, this.overlay.centerY);
        }
    }

    public void drawItem(final ScreenGraphics g, final SocialEntry socialEntry, int x, final int y, final int index, final int rowWidth) {
        if (socialEntry == null) {
            return;
        }
        BoardPainter.drawCorners(g, x + 1, y, this.width - 61, 39);
        // Text starts 42 pixels right of the row start, leaving room for the badge; left restores
        // the row start for the icons drawn after.
        x += 42;
        Fonts.smallFont.drawText(g, socialEntry.owner.name, x, y + 1, 0);
        if (this.kind == 0) {
            Fonts.FontRenderer.drawText(g, GameTexts.ownerLabel + ": " + socialEntry.name, x, y + GameCanvas.lineHeight - 2, 0);
        }
        else if (this.kind == 3) {
            Fonts.FontRenderer.drawText(g, GameTexts.receiveLabel + ": " + socialEntry.displayName, x, y + GameCanvas.lineHeight - 2, 0);
        }
        // The third line, twice lineHeight down, holds the rating icon and the rating formatted by
        // formatDecimal.
        BoardPainter.font80.drawIcon(0, x - 1, y + (GameCanvas.lineHeight << 1) - 6, 0, 0, g);
        Fonts.FontRenderer.drawText(g, BoardPainter.formatDecimal(socialEntry.owner.rating), x + 12, y + (GameCanvas.lineHeight << 1) - 5, 0);
        final int left = x - 42;
        if (this.kind == 3 && socialEntry.mode == 1) {
            g.drawImage(BoardPainter.overlayImage130, left + (this.width - 60) / 2 - 7, y + 1, 0);
        }
        // For kind 0 a 7 by 7 cell of pvpBars[3] is drawn at the right edge: the cell at offset 14
        // when linkIndex is 0, and the one at offset 7 otherwise.
        if (this.kind == 0) {
            if (socialEntry.linkIndex == 0) {
                g.drawRegion(BattleView.pvpBars[3], 0, 14, 7, 7, 0, left + this.width - 60 - 10 - 1, y + (GameCanvas.lineHeight << 1) - 3, 0);
            }
            else {
                g.drawRegion(BattleView.pvpBars[3], 0, 7, 7, 7, 0, left + this.width - 60 - 10 - 1, y + (GameCanvas.lineHeight << 1) - 3, 0);
            }
        }
        Player3.drawBadge(g, socialEntry.owner.classIcon, socialEntry.owner.level, socialEntry.owner.prestige, left + 21, y + this.gap / 2 + 35 - 4, 0);
        g.drawRegion(BattleView.statusIcon, 0, 22, 10, 11, 0, left + 11, y + (GameCanvas.lineHeight << 1) - 3, 0);
        Fonts.FontRenderer.drawText(g, new StringBuffer().append(socialEntry.owner.wins).toString(), left + 24, y + (GameCanvas.lineHeight << 1) - 5, 0);
    }

    public void drawFrame(final ScreenGraphics g) {
        BoardPainter.drawPanelBorder(g, this.originX, this.originY - 20, this.width, this.height + 20, 1);
        Fonts.titleFont.drawText(g, this.title, this.originX + this.width / 2, this.originY + GameCanvas.bottomBarHeight / 2 + 3, 2);
        // The page footer is one-based: pageIndex 1 of 3 pages shows the prefix, then 2/3.
        Fonts.smallFont.drawText(g, GameTexts.pagePrefix + (this.pageIndex + 1) + "/" + this.pageCount, this.originX + this.width / 2, this.originY + this.height - GameCanvas.bottomBarHeight / 2 - 20, 2);
    }

    public void drawSelection(final ScreenGraphics g, final int x, final int y, final int rowWidth) {
        g.setColor(-4840926);
        // With gap 42, row 2 is outlined from y + 85 with height 40, leaving a pixel clear above
        // and below.
        g.drawRect(x, y + this.selectedRow * this.gap + 1, rowWidth, this.gap - 2);
    }

    public void activateSlot() {
        super.activateSlot();
        // Keeps the selection on a row that exists on this page, bounded by itemsOnPage - 1.
        this.selectedRow = BoardPainter.clampIndex(this.selectedRow, this.itemsOnPage - 1, false);
    }

    public void updateSlotTimers() {
        super.updateSlotTimers();
    }

    public void createScrollBar() {
        // The range is content height minus list height plus padding at both ends: 10 rows of 42
        // with listHeight 300 and padding 8 give 420 - 300 + 16 = 136.
        final int scrollRange = this.itemsOnPage * this.gap - this.listHeight + (this.padding << 1);
        this.scrollBar = new Scroller2(this.originX, this.originY + GameCanvas.bottomBarHeight, this.width, this.listHeight, scrollRange, true);
        // Starts with the selected row near the middle of the list.
        this.scrollBar.setPosition((this.selectedRow + 1) * this.gap - this.listHeight / 2);
    }

    // Pages hold 10 entries each; there is always at least one page.
    private void updatePageInfo() {
        // Items left from this page's start, with the bound set to 10 once there are ten or more.
        // With 23 items, page 2 leaves 3, and pageCount is 23 / 10 = 2 plus 1 for the remainder,
        // so 3.
        this.itemsOnPage = this.items.size() - this.pageIndex * 10;
        this.itemsOnPage = BoardPainter.clampIndex(this.itemsOnPage, (this.itemsOnPage >= 10) ? 10 : this.itemsOnPage, false);
        this.pageCount = this.items.size() / 10 + ((this.items.size() % 10 != 0) ? 1 : 0);
        // An empty list computes 0 pages; raising it keeps the footer at 1/1 and the paging bound
        // at 0.
        if (this.pageCount == 0) {
            this.pageCount = 1;
        }
    }

    @Override
    public void layoutItemsAt(int index, final ObjectList list) {
        this.originX = this.originX;
        super.layoutItemsAt(index, list);
        this.originX = this.originX;
    }

    public static void resetState() {
    }

    public static void cinitclone() {
        IntList.addValue(122);
        resetState();
    }

    public static void clears() {
        // Only the instance is dropped, since resetState holds no other static state.
        instance = null;
    }
}
