/*
 * Shows a paged list of item entries, ten to a page, for the bag (kind 0), the store (kind 3) or a
 * third list kind (4). The fields page, pageCount and pageItemCount are set by computePaging, and
 * every lookup into the shared entries list uses selectedRow + page * 10. Button clicks come in
 * through onMouseUp by action id. Actions 12 and 13 move between pages and then refresh. Actions
 * 14 to 16 and 20 send requests through Network. The menus built in onSelectRow and onConfirm
 * reuse these same buttons, so the menu and the screen share one set of action ids.
 */
package game20;

public final class PagedItemScreen extends ListDialog {

    public static game20.PagedItemScreen instance;

    private game20.ActionButton prevButton;
    private game20.ActionButton nextButton;
    private game20.ActionButton modeButton;
    private game20.ActionButton sortButton;
    private game20.ActionButton backButton;
    private game20.ObjectList extraButtons = new game20.ObjectList();
    /**
     * Zero-based page index, kept as a byte; it is shown one-based in the title.
     */
    private byte page;
    private int pageCount;
    private int pageItemCount;
    /**
     * Position in extraButtons of the button that onConfirm leaves out; kinds other than 0, 3 and
     * 4 keep the default 0.
     */
    private int modeButtonIndex;

    public PagedItemScreen(byte type, game20.ObjectList entryList) {
        super(type, entryList, "", 190, 180);
        if (type == 0) {
            title = GameText.bagTitle;
        } else if (type == 3) {
            title = GameText.storeTitle;
        }
        page = 0;
        gap = 42;
        emptyText = GameText.emptyListMessage;
        // Paging must be computed before the list is laid out, because the scroll bar and row
        // clamping depend on pageItemCount.
        computePaging();
        switch (kind) {
        case 0: {
            this.modeButtonIndex = 0;
            break;
        }
        case 3: {
            this.modeButtonIndex = 1;
            break;
        }
        case 4: {
            // The index follows the order of extraButtons below: 0 is the action-14 button (sends
            // 0), 1 is the action-15 button (sends 3), 2 is the action-16 button (sends 4). Each
            // of these values matches the kind it is paired with.
            this.modeButtonIndex = 2;
            break;
        }
        default: {
        }
        }
        prevButton = new game20.ActionButton(GameText.nextPageLabel, 12, this);
        nextButton = new game20.ActionButton(GameText.prevPageLabel, 13, this);
        // Sends the inherited use button to case 20 in this class instead of to its default
        // action.
        useButton.actionId = 20;
        modeButton = new game20.ActionButton(GameText.listLabel, 14, this);
        sortButton = new game20.ActionButton(GameText.filterLabel, 15, this);
        backButton = new game20.ActionButton(GameText.favoriteLabel, 16, this);
        extraButtons.add(modeButton);
        extraButtons.add(sortButton);
        extraButtons.add(backButton);
        if (MainCanvas.touchLayout) {
            // On touch layouts the filter field sits to the right of the title and is drawn as the
            // overlay, not as one of the buttons.
            filterField.setup(originX + 20 + width - 34, originY - 10, BattlePanel.inputBoxSprite, "");
            overlay = filterField;
        }
        layoutChildren(buttons);
        // Loaded only if missing, because drawRow indexes pvpNewImages[3] when it draws bag rows.
        if (BattleScreen.pvpNewImages == null) {
            BattleScreen.loadPvpImages();
        }
    }

    public final void onMouseUp(int action, int param) {
        int update = 0;
        byte cPage = page;
        switch (action) {
        case 12: {
            page++;
            // The page is bounded by pageCount - 1 through clampOrWrap. If the result equals the
            // page held before the click, nothing moved and a message is shown instead of a
            // refresh.
            page = (byte) PanelRenderer.clampOrWrap(page, pageCount - 1, false);
            if (cPage == page) {
                MainCanvas.showDialog(GameText.lastPageMessage, new game20.ObjectList(), true);
            } else {
                update = 1;
            }
            break;
        }
        case 13: {
            page--;
            page = (byte) PanelRenderer.clampOrWrap(page, pageCount - 1, false);
            if (cPage == page) {
                MainCanvas.showDialog(GameText.firstPageMessage, new game20.ObjectList(), true);
            } else {
                update = 1;
            }
            break;
        }
        case 14: {
            Network.getInstance().sendByteShortF((byte) 0, (short) -1);
            break;
        }
        case 15: {
            Network.getInstance().sendByteShortF((byte) 3, (short) -1);
            break;
        }
        case 16: {
            // Unlike cases 14 and 15, this uses sendWanted with an extra zero byte.
            Network.getInstance().sendWanted((byte) 4, (short) -1, (byte) 0);
            break;
        }
        case 20: {
            if (kind == 0) {
                // The key is narrowed to short, so only its low 16 bits are sent. Both branches
                // return early, so the click never reaches the parent handler.
                Network.getInstance().sendWanted((byte) 1, (short) selected.key, (byte) 0);
                return;
            }
            if (kind == 3) {
                Network.getInstance().sendWanted((byte) 5, (short) selected.key, (byte) 0);
            }
            return;
        }
        }
        if (update != 0) {
            // Moving to a new page resets the cursor to the first row and recomputes the item
            // count for that page.
            selectedRow = 0;
            computePaging();
            refresh();
        } else {
            super.onMouseUp(action, param);
        }
    }

    public final void onSelectRow() {
        if (entries.size() == 0) {
            return;
        }
        // Row indices are relative to the page; for example, row 4 on page 1 reads entry 14.
        selected = (game20.SocialEntry) entries.get(selectedRow + page * 10);
        if (selected != null) {
            ObjectList ll = new ObjectList();
            ll.add(useButton);
            // The row menu offers only the use button and is titled with the label of the entry's
            // parent.
            MainCanvas.menuOpener.open(ll, 2, selected.parent.label);
        }
    }

    public final void onConfirm() {
        game20.ObjectList ll = new game20.ObjectList();
        String title = GameText.menuLabel;
        if (entries.size() > 0) {
            selected = (game20.SocialEntry) entries.get(selectedRow + page * 10);
            if (selected != null) {
                ll.add(useButton);
                title = selected.parent.label;
            }
        }
        // The page buttons are always offered, even when the list is empty; the use button is
        // added only for a non-null selected entry.
        ll.add(prevButton);
        ll.add(nextButton);
        // the button of the list mode already shown is left out
        int i = 0;
        while (i < extraButtons.size()) {
            if (i != modeButtonIndex) {
                ll.add(extraButtons.get(i));
            }
            i++;
        }
        MainCanvas.menuOpener.open(ll, 2, title);
    }

    public final void drawAll(Painter g) {
        int i;
        int j;
        if (previous != null) {
            // The screen underneath is drawn first, so this panel appears over it.
            previous.drawAll(g);
        }
        if (MainCanvas.loginScreen == MainCanvas.gameScreen) {
            return;
        }
        MainCanvas.resetClip(g);
        drawTitle(g);
        g.setClipRect(originX, originY + MainCanvas.bottomMargin + padding, width, listHeight - padding);
        // Rows are drawn in scrolled coordinates, so the visibility tests below subtract the
        // scroll position again.
        g.translate(0, -scrollBar.targetPosition);
        int x = originX + 30;
        int y2 = originY + MainCanvas.bottomMargin + 10;
        if (showSprite) {
            // The animation advances one frame every six ticks; for example, with tick 40 and 6
            // frames it shows frame 40 / 6 % 6 = 0.
            LoadingPanel.animatedIcon.draw(MainCanvas.frameCounter / 6 % LoadingPanel.animatedIcon.frameCount, originX + width / 2, y2 + gap, 0, 3, g);
        } else if (entries.size() != 0) {
            if (selectedRow >= 0) {
                drawRowHighlight(g, x, y2 - 2, width - 40);
            }
            i = 0;
            while (i < 10) {
                // A row is drawn only if it lies within one gap of the visible band, which skips
                // rows fully above or below the clip.
                if (y2 - scrollBar.targetPosition + gap >= MainCanvas.bottomMargin + originY) {
                    if (y2 - scrollBar.targetPosition - gap <= MainCanvas.bottomMargin + listHeight + originY) {
                        drawRow(g, (SocialEntry) entries.get(i + page * 10), x, y2, i, width - 60);
                    }
                }
                y2 += gap;
                i++;
            }
        } else {
            Fonts.FontRenderer.drawString(g, emptyText, originX + width / 2, originY + (height - 20) / 2, 2);
        }
        MainCanvas.resetClip(g);
        if (buttons != null) {
            j = 0;
            while (j < buttons.size()) {
                ActionButton button = (ActionButton) buttons.get(j);
                button.draw(g, button.anchorX, button.anchorY);
                j++;
            }
        }
        if (overlay != null) {
            overlay.draw(g, overlay.anchorX, overlay.anchorY);
        }
    }

    public final void drawRow(Painter g, SocialEntry entry, int x, int y, int index, int w) {
        if (entry == null) {
            return;
        }
        // Each row is a box of fixed height 39. The text column starts 42 pixels in, and the item
        // icon and count are drawn back into that left margin.
        PanelRenderer.drawRoundedBox(g, x + 1, y, width - 61, 39);
        int nx = x + 42;
        Fonts.smallFont.drawString(g, entry.parent.label, nx, y + 1, 0);
        if (kind == 0) {
            Fonts.FontRenderer.drawString(g, new StringBuffer().append(GameText.nameLabel).append(": ").append(entry.name).toString(), nx, y + MainCanvas.lineHeight - 2, 0);
        } else if (kind == 3) {
            Fonts.FontRenderer.drawString(g, new StringBuffer().append(GameText.receiveLabel).append(": ").append(entry.alias).toString(), nx, y + MainCanvas.lineHeight - 2, 0);
        }
        ((PanelRenderer.texture80)).draw(0, nx - 1, y + (MainCanvas.lineHeight << 1) - 6, 0, 0, g);
        Fonts.FontRenderer.drawString(g, PanelRenderer.formatFixed((long) entry.parent.price), nx + 12, y + (MainCanvas.lineHeight << 1) - 5, 0);
        // In the store list (kind 3), entries with mode 1 get an extra marker sprite on the name
        // line.
        if (kind == 3 && entry.mode == 1) {
            g.drawImage(PanelRenderer.sprite130, nx + (width - 60) / 2 - 42 - 7, y + 1, 0);
        }
        if (kind == 0) {
            // For bag rows, pendingState picks one of two 7x7 cells of the same sheet: source y 14
            // for state 0, and source y 7 for every other state.
            if (entry.pendingState == 0) {
                g.drawRegion(BattleScreen.pvpNewImages[3], 0, 14, 7, 7, 0, nx + width - 60 - 42 - 10 - 1, y + (MainCanvas.lineHeight << 1) - 3, 0);
            } else {
                g.drawRegion(BattleScreen.pvpNewImages[3], 0, 7, 7, 7, 0, nx + width - 60 - 42 - 10 - 1, y + (MainCanvas.lineHeight << 1) - 3, 0);
            }
        }
        Character.drawItemIcon(g, entry.parent.iconId, entry.parent.iconSet, entry.parent.iconIndex, nx + 21 - 42, y + gap / 2 + 35 - 4, 0);
        g.drawRegion(BattleScreen.infoIconNormal, 0, 22, 10, 11, 0, nx + 11 - 42, y + (MainCanvas.lineHeight << 1) - 3, 0);
        Fonts.FontRenderer.drawString(g, new StringBuffer().append(entry.parent.count).toString(), nx + 11 + 13 - 42, y + (MainCanvas.lineHeight << 1) - 5, 0);
    }

    public final void drawTitle(Painter g) {
        PanelRenderer.drawFramedPanel(g, originX, originY - 20, width, height + 20, 1);
        Fonts.titleFont.drawString(g, title, originX + width / 2, originY + MainCanvas.bottomMargin / 2 + 3, 2);
        // For example, page 0 of 3 is shown as the prefix followed by "1/3".
        Fonts.smallFont.drawString(g, new StringBuffer().append(GameText.pagePrefix).append(page + 1).append("/").append(pageCount).toString(), originX + width / 2, originY + height - MainCanvas.bottomMargin / 2 - 20, 2);
    }

    public final void drawRowHighlight(Painter g, int x, int y, int rowWidth) {
        g.setColor(-4840926);
        // The box starts at row selectedRow * gap + 1 and is gap - 2 high; with gap 42, row 2
        // starts 85 pixels down and is 40 high.
        g.drawRect(x, y + selectedRow * gap + 1, width - 60, gap - 2);
    }

    public final void activateShortcut() {
        super.activateShortcut();
        // After the parent moves the cursor, the row is kept within the items that exist on the
        // current page.
        selectedRow = PanelRenderer.clampOrWrap(selectedRow, pageItemCount - 1, false);
    }

    public final void updateHover() {
        super.updateHover();
    }

    public final void rebuildScrollBar() {
        // This is the scrollable extent beyond the visible height; for example, 10 rows at gap 42
        // with listHeight 300 and padding 5 give 420 - 300 + 10 = 130.
        int n = pageItemCount * gap - listHeight + (padding << 1);
        scrollBar = new game20.Scroller(originX, originY + MainCanvas.bottomMargin, width, listHeight, n, true);
        // The scroll position centres the selected row: row 0 with gap 42 and listHeight 300 gives
        // 42 - 150 = -108.
        scrollBar.setPosition((selectedRow + 1) * gap - listHeight / 2);
    }

    // Ten entries per page; an empty list still counts as one page.
    private void computePaging() {
        // Entries left from this page onwards; for example, 23 entries on page 2 leave 3.
        pageItemCount = entries.size() - page * 10;
        pageItemCount = PanelRenderer.clampOrWrap(pageItemCount, (pageItemCount >= 10) ? 10 : pageItemCount, false);
        // This rounds up: 23 entries give 2 + 1 = 3 pages, and 20 entries give exactly 2.
        pageCount = entries.size() / 10 + ((entries.size() % 10 != 0) ? 1 : 0);
        if (pageCount == 0) {
            pageCount = 1;
        }
    }

    public final void layoutChildrenAt(int index, game20.ObjectList children) {
        originX = originX;
        super.layoutChildrenAt(index, children);
        originX = originX;
    }

    public static void initStatics() {}

    public static void initClass() {
        IdRegistry.register(122);
        initStatics();
    }

    public static void clearStatics() {
        instance = null;
    }

    static {
        Static.regClass(112);
        initClass();
    }
}
