/*
 * A paged list dialog that shows ten SocialEntry rows per page, with page navigation, list
 * switching and a per-row action. Every absolute entry index is selectedRow + pageIndex * 10.
 * updatePageCounts must run after each page change so itemsOnPage, pageCount, scrolling and
 * selection clamping stay in step. The constructor chooses a title and which of three list buttons
 * to hide from kind. onConfirm then builds the options menu from those buttons, and onClick turns
 * them into CommandSender calls. draw replaces the superclass rendering with a clipped, scrolled
 * list plus a page counter.
 */
package game11;

public final class PagedItemScreen extends SelectionDialog {

    private Button prevButton;
    private Button nextButton;
    private Button useButton;
    private Button sellButton;
    private Button dropButton;
    private ObjectList actionButtons = new ObjectList();
    /**
     * Zero-based page shown. pageCount is the number of pages, at least 1.
     */
    private byte pageIndex;
    private int pageCount;
    private int itemsOnPage;
    public static PagedItemScreen instance;
    /**
     * The list button not shown in onConfirm: 0 for kind 0, 1 for kind 3, 2 for kind 4. Other
     * kinds keep the default 0.
     */
    private int skipButtonIndex;

    public static void initStatics() {
    }

    public PagedItemScreen(byte viewType, ObjectList items) {
        super(viewType, items, "", 190, 180);

        if (viewType == 0) {
            title = GameText.wantedListLabel;
        } else if (viewType == 3) {
            title = GameText.wantedIssuedLabel;
        }

        pageIndex = 0;
        // A 42-pixel pitch fits the 39-pixel row boxes that drawEntry draws, leaving a small gap.
        rowSpacing = 42;
        emptyText = GameText.emptyWantedListMessage;
        updatePageCounts();

        switch (kind) {
            case 0:
                skipButtonIndex = 0;
                break;
            case 3:
                skipButtonIndex = 1;
                break;
            case 4:
                skipButtonIndex = 2;
                break;
        }

        prevButton = new Button(GameText.nextPageLabel, 12, this);
        nextButton = new Button(GameText.previousPageLabel, 13, this);
        // The shared select button is rerouted to action 20 so onClick sends the per-row command
        // instead of the superclass action.
        selectButton.actionId = 20;
        useButton = new Button(GameText.listLabel, 14, this);
        sellButton = new Button(GameText.issuedLabel, 15, this);
        dropButton = new Button(GameText.claimedLabel, 16, this);

        actionButtons.add(useButton);
        actionButtons.add(sellButton);
        actionButtons.add(dropButton);

        if (MainCanvas.hasPointerEvents) {
            inputField.setupInput(panelX + 20 + panelWidth - 34, panelY - 10, InfoPanel.frameTop, "");
            touchInput = inputField;
        }

        setItems(widgets);
        // drawEntry reads image 3 of these images, so they must be loaded before the first draw.
        if (GameHud.pvpNewImages == null) {
            GameHud.loadPvpNewImages();
        }
    }

    public final void onClick(int actionId, int data) {
        boolean pageChanged = false;
        byte oldPage = pageIndex;
        switch (actionId) {
            case 12:
                pageIndex++;
                // Paging is bounded rather than circular. If the clamped index equals the old one,
                // the step failed and a message is shown instead of redrawing.
                pageIndex = (byte) InterfaceDrawer.wrapClamp(pageIndex, pageCount - 1, false);
                if (oldPage == pageIndex) {
                    MainCanvas.showChoices(GameText.lastPageMessage, new ObjectList(), true);
                } else {
                    pageChanged = true;
                }
                break;

            case 13:
                pageIndex--;
                pageIndex = (byte) InterfaceDrawer.wrapClamp(pageIndex, pageCount - 1, false);
                if (oldPage == pageIndex) {
                    MainCanvas.showChoices(GameText.firstPageMessage, new ObjectList(), true);
                } else {
                    pageChanged = true;
                }
                break;

            case 14:
                // Actions 14 to 16 switch the server-side list. After the break they still reach
                // super.onClick, because pageChanged stays false.
                CommandSender.getInstance().sendByteShortSeven((byte) 0, (short) -1);
                break;

            case 15:
                CommandSender.getInstance().sendByteShortSeven((byte) 3, (short) -1);
                break;

            case 16:
                CommandSender.getInstance().sendWantedAction((byte) 4, (short) -1, (byte) 0);
                break;

            // The entry uid is narrowed to short. Kinds other than 0 and 3 send nothing here, and
            // this case returns without calling the superclass.
            case 20: {
                if (kind == 0) {
                    CommandSender.getInstance().sendWantedAction((byte) 1, (short) selectedEntry.uid, (byte) 0);
                } else if (kind == 3) {
                    CommandSender.getInstance().sendWantedAction((byte) 5, (short) selectedEntry.uid, (byte) 0);
                }
                return;
            }

        }

        // After a real page move, the cursor goes to the first row and counts are recomputed
        // before clamping, so the selection fits the new page's row count.
        if (pageChanged) {
            selectedRow = 0;
            updatePageCounts();
            clampSelection();
            return;
        }

        super.onClick(actionId, data);
    }

    public final void onSelect() {
        if (entries.size() == 0) {
            return;
        }
        // The row on the current page maps to an absolute index. For example, row 3 on page 1
        // reads entry 13.
        selectedEntry = (SocialEntry) entries.get(selectedRow + pageIndex * 10);
        if (selectedEntry == null) {
            return;
        }
        ObjectList options = new ObjectList();
        options.add(selectButton);
        MainCanvas.tutorialPanel.openOptions(options, 2, selectedEntry.profile.name);
    }

    public final void onConfirm() {
        ObjectList options = new ObjectList();
        String title = GameText.menuLabel;
        if (entries.size() > 0) {
            selectedEntry = (SocialEntry) entries.get(selectedRow + pageIndex * 10);
            if (selectedEntry != null) {
                options.add(selectButton);
                title = selectedEntry.profile.name;
            }
        }
        options.add(prevButton);
        options.add(nextButton);
        // The list button matching the current view is left out, so only the other two are
        // offered.
        for (int i = 0; i < actionButtons.size(); i++) {
            if (i != skipButtonIndex) {
                options.add(actionButtons.get(i));
            }
        }
        MainCanvas.tutorialPanel.openOptions(options, 2, title);
    }

    public final void draw(Painter p) {
        if (parent != null) {
            parent.draw(p);
        }
        // Only the parent is drawn while the background screen is current.
        if (MainCanvas.currentScreen == MainCanvas.background) {
            return;
        }
        MainCanvas.drawBackground(p);
        drawFrame(p);

        // The clip keeps rows inside the list area below the header. Translating by the scroll
        // target moves all rows up together.
        p.setClip(panelX, panelY + MainCanvas.bottomBarHeight + padding, panelWidth, listHeight - padding);
        p.translate(0, -scrollBar.target);
        int itemX = panelX + 30;
        int itemY = panelY + MainCanvas.bottomBarHeight + 10;
        if (animating) {
            // Dividing the frame counter by 6 advances the spinner one frame every six ticks,
            // wrapping at its frame count.
            MessagePanel2.spinnerSprite.drawFrame((MainCanvas.frameCounter / 6) % MessagePanel2.spinnerSprite.frameCount, panelX + panelWidth / 2, itemY + rowSpacing, 0, 3, p);
        } else if (entries.size() == 0) {
            Fonts.FontRenderer.drawString(p, emptyText, panelX + panelWidth / 2, panelY + (panelHeight - 20) / 2, 2);
        } else {
            if (selectedRow >= 0) {
                drawRow(p, itemX, itemY - 2, panelWidth - 40);
            }
            // Ten row slots are walked on every draw. Slots scrolled fully outside the clip, with
            // one row of margin on each side, are skipped.
            for (int i = 0; i < 10; i++, itemY += rowSpacing) {
                // only rows inside the visible scroll area are drawn
                if (!(itemY - scrollBar.target + rowSpacing >= MainCanvas.bottomBarHeight + panelY) || !(itemY - scrollBar.target - rowSpacing <= MainCanvas.bottomBarHeight + listHeight + panelY)) {
                    continue;
                }
                drawEntry(p, (SocialEntry) entries.get(i + pageIndex * 10), itemX, itemY, i, panelWidth - 60);
            }
        }

        // The background is drawn again after the list so the buttons and touch input sit on top
        // of it.
        MainCanvas.drawBackground(p);
        if (widgets != null) {
            for (int i = 0; i < widgets.size(); i++) {
                Button btn = (Button) widgets.get(i);
                btn.drawAt(p, btn.posX, btn.posY);
            }
        }
        if (touchInput != null) {
            touchInput.drawAt(p, touchInput.posX, touchInput.posY);
        }
    }

    public final void drawEntry(Painter p, SocialEntry entry, int x, int y, int row, int rowWidth) {
        if (entry == null) {
            return;
        }
        InterfaceDrawer.drawCornerBox(p, x + 1, y, panelWidth - 61, 39);
        x += 42;
        Fonts.smallFont.drawString(p, entry.profile.name, x, y + 1, 0);
        if (kind == 0) {
            Fonts.FontRenderer.drawString(p, new StringBuffer(String.valueOf(GameText.byLabel)).append(": ").append(entry.name).toString(), x, y + MainCanvas.lineHeight - 2, 0);
        } else if (kind == 3) {
            Fonts.FontRenderer.drawString(p, new StringBuffer(String.valueOf(GameText.receiveLabel)).append(": ").append(entry.clanName).toString(), x, y + MainCanvas.lineHeight - 2, 0);
        }
        InterfaceDrawer.cachedFontM.drawFrame(0, x - 1, y + (MainCanvas.lineHeight << 1) - 6, 0, 0, p);
        Fonts.FontRenderer.drawString(p, InterfaceDrawer.formatFixed(entry.profile.speedStat), x + 12, y + (MainCanvas.lineHeight << 1) - 5, 0);
        // offX restores the row's left edge after the text column shifted x by 42.
        int offX = x - 42;
        if (kind == 3 && entry.iconA == 1) {
            p.drawIcon(InterfaceDrawer.miscSpriteC, offX + (panelWidth - 60) / 2 - 7, y + 1, 0);
        }
        if (kind == 0) {
            // Slot 0 takes the sprite cell at y 14 from image 3, and other slots take the cell at
            // y 7.
            if (entry.slot == 0) {
                p.drawSprite(GameHud.pvpNewImages[3], 0, 14, 7, 7, 0, offX + panelWidth - 60 - 10 - 1, y + (MainCanvas.lineHeight << 1) - 3, 0);
            } else {
                p.drawSprite(GameHud.pvpNewImages[3], 0, 7, 7, 7, 0, offX + panelWidth - 60 - 10 - 1, y + (MainCanvas.lineHeight << 1) - 3, 0);
            }
        }

        Actor.drawComposite(p, entry.profile.hatId, entry.profile.weaponId, entry.profile.capeId, offX + 21, (y + rowSpacing / 2 + 35) - 4, 0);
        p.drawSprite(GameHud.tradeIconNormal, 0, 22, 10, 11, 0, offX + 11, y + (MainCanvas.lineHeight << 1) - 3, 0);
        Fonts.FontRenderer.drawString(p, new StringBuffer(String.valueOf(entry.profile.level)).toString(), offX + 24, y + (MainCanvas.lineHeight << 1) - 5, 0);
    }

    public final void drawFrame(Painter p) {
        InterfaceDrawer.drawPanelFrame(p, panelX, panelY - 20, panelWidth, panelHeight + 20, 1);
        Fonts.titleFont.drawString(p, title, panelX + panelWidth / 2, panelY + MainCanvas.bottomBarHeight / 2 + 3, 2);
        Fonts.smallFont.drawString(p, new StringBuffer(String.valueOf(GameText.pageLabel)).append(pageIndex + 1).append("/").append(pageCount).toString(), panelX + panelWidth / 2, (panelY + panelHeight - MainCanvas.bottomBarHeight / 2) - 20, 2);
    }

    public final void drawRow(Painter p, int x, int y, int rowWidth) {
        p.setColor(-4840926);
        // The highlight sits at the selected row's offset from the list top, matching the row
        // pitch.
        p.drawRect(x, y + selectedRow * rowSpacing + 1, panelWidth - 60, rowSpacing - 2);
    }

    public final void triggerOption() {
        super.triggerOption();
        // The superclass step may move the cursor past the last row of a short page. This bounds
        // it by itemsOnPage - 1.
        selectedRow = InterfaceDrawer.wrapClamp(selectedRow, itemsOnPage - 1, false);
    }

    public final void updateHover() {
        super.updateHover();
    }

    public final void rebuildScroll() {
        // Scrollable distance is the page's rows minus the visible height plus padding on both
        // ends. For example, 10 rows × 42 with listHeight 200 and padding 5 gives 230.
        int contentHeight = itemsOnPage * rowSpacing - listHeight + (padding << 1);
        scrollBar = new Scrollbar(panelX, panelY + MainCanvas.bottomBarHeight, panelWidth, listHeight, contentHeight, true);
        // The scroll position is chosen so the selected row sits near the middle of the visible
        // list.
        scrollBar.setPosition((selectedRow + 1) * rowSpacing - listHeight / 2);
    }

    private void updatePageCounts() {
        // Rows left from this page onward are passed with a bound of 10 when at least 10 remain.
        // For example, 23 entries on page 2 give 3 rows.
        itemsOnPage = entries.size() - pageIndex * 10;
        itemsOnPage = InterfaceDrawer.wrapClamp(itemsOnPage, itemsOnPage >= 10 ? 10 : itemsOnPage, false);
        // Ceiling division: 23 entries give 3 pages, 20 give 2. An empty list still reports one
        // page so the counter reads 1/1.
        pageCount = entries.size() / 10 + (entries.size() % 10 != 0 ? 1 : 0);
        if (pageCount == 0) {
            pageCount = 1;
        }
    }

    public final void initFromData(int totalEntries, ObjectList viewType) {
        panelX = panelX;
        super.initFromData(totalEntries, viewType);
        panelX = panelX;
    }

    public static void clears() {
        instance = null;
    }

    static {
        Static.regClass(112);
        PagedItemScreen.cinitclone();
    }

    public static void cinitclone() {
        IntList.add(122);
        initStatics();
    }
}
