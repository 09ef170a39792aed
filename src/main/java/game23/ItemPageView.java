/*
 * Shows a paged list of Notice entries, ten per page, for one of several list kinds. It also has
 * next and previous page buttons, and tab buttons that request other list kinds from the server.
 * The constructor builds the tab buttons and computes paging. onRelease routes button codes either
 * to page changes or to GameMessageSender requests, and a page change resets the selected row and
 * recomputes paging. The page field is shared by selection, rendering and the page label, since
 * every entry lookup uses a row plus page times ten.
 */
package game23;

public final class ItemPageView extends ListWindow {

    public static ItemPageView instance;
    private Button prevButton;
    private Button nextButton;
    private Button useButton11;
    private Button dropButton6;
    private Button closeButton28;
    private ObjectList buttons14 = new ObjectList();
    /**
     * Zero-based current page, kept within 0..pageCount-1 by the clamping in onRelease.
     */
    private byte page;
    private int pageCount;
    /**
     * Entries shown on the current page, set by updatePaging; it bounds the selection in
     * activateSlot and the scroll range in createList.
     */
    private int itemsPerPage;
    /**
     * Position in buttons14 of the tab for the current kind, which onConfirm leaves out; it stays
     * 0 for kinds other than 0, 3 and 4.
     */
    private int slotIndex;

    static {
        Static.regClass(112);
        initClass();
    }

    public ItemPageView(byte type, ObjectList entries) {
        super(type, entries, "", 190, 180);
        if (type == 0) {
            title = GameText.commandListLabel;
        } else if (type == 3) {
            title = GameText.issuedCommandLabel;
        }
        page = 0;
        // Row height in pixels; drawEntry boxes are 39 high, leaving a small gap between rows.
        gap = 42;
        emptyText = GameText.emptyListMsg2;
        // Computed here so pageCount and itemsPerPage hold real values before the first draw or
        // selection.
        updatePaging();
        switch (kind) {
            case 0:
                this.slotIndex = 0;
                break;
            case 3:
                this.slotIndex = 1;
                break;
            case 4:
                this.slotIndex = 2;
                break;
            default:
        }
        // The button built with the next-page label carries code 12, which onRelease treats as a
        // step forward; code 13 steps back.
        prevButton = new Button(GameText.nextPageLabel, 12, this);
        nextButton = new Button(GameText.prevPageLabel, 13, this);
        // Reroutes the inherited use button to code 20, so onRelease sends an action for the
        // selected entry instead of running the base handling.
        useButton.code = 20;
        useButton11 = new Button(GameText.listLabel, 14, this);
        dropButton6 = new Button(GameText.issuedLabel, 15, this);
        closeButton28 = new Button(GameText.receivedLabel, 16, this);
        // The add order fixes the indices slotIndex refers to: 0 list, 1 issued, 2 received.
        buttons14.add(useButton11);
        buttons14.add(dropButton6);
        buttons14.add(closeButton28);
        // On touch screens the close button is placed at the panel's top-right corner and drawn as
        // the overlay.
        if (GameCanvas.touchEnabled) {
            closeButton.place(originX + 20 + width - 34, originY - 10, ItemPanel.headerFont, "");
            overlay = closeButton;
        }
        layoutRow(buttons);
        // drawEntry reads Hud.pvpBars[3], so the sprites must be loaded before the first render.
        if (Hud.pvpBars == null) {
            Hud.loadPvpSprites();
        }
    }

    @Override
    public void onRelease(int x, int y) {
        // Set to 1 only when a page button actually moves the page.
        int changed = 0;
        byte oldPage = page;
        switch (x) {
            case 12:
                page++;
                // Clamped to the last page; if clamping undoes the step, the page was already last
                // and a notice is shown. Example: with pageCount 3 and page 2, page becomes 3,
                // clamps back to 2, and lastPageMsg appears.
                page = (byte) PanelRenderer.clampIndex(page, pageCount - 1, false);
                if (oldPage == page) {
                    GameCanvas.showDialog(GameText.lastPageMsg, new ObjectList(), true);
                } else {
                    changed = 1;
                }
                break;
            case 13:
                page--;
                page = (byte) PanelRenderer.clampIndex(page, pageCount - 1, false);
                if (oldPage == page) {
                    GameCanvas.showDialog(GameText.firstPageMsg, new ObjectList(), true);
                } else {
                    changed = 1;
                }
                break;
            case 14:
                // Since changed stays 0, super.onRelease still runs afterwards with this code; the
                // same holds for codes 15 and 16.
                GameMessageSender.getInstance().sendByteShortD((byte) 0, (short) -1);
                break;
            case 15:
                GameMessageSender.getInstance().sendByteShortD((byte) 3, (short) -1);
                break;
            case 16:
                GameMessageSender.getInstance().sendWantedAction((byte) 4, (short) -1, (byte) 0);
                break;
            // Sends the selected entry's id with action 1 for kind 0 or 5 for kind 3; other kinds
            // send nothing. It returns early, so the base handler never sees code 20.
            case 20:
                if (kind == 0) {
                    GameMessageSender.getInstance().sendWantedAction((byte) 1, (short) selectedEntry.id, (byte) 0);
                } else if (kind == 3) {
                    GameMessageSender.getInstance().sendWantedAction((byte) 5, (short) selectedEntry.id, (byte) 0);
                }
                return;
            default:
        }
        // After a page change the selection returns to the first row and paging is recomputed,
        // because itemsPerPage can differ on a short last page.
        if (changed != 0) {
            selectedRow = 0;
            updatePaging();
            refreshSelection();
        } else {
            super.onRelease(x, y);
        }
    }

    @Override
    public void onSelect() {
        if (entries.size() == 0) {
            return;
        }
        // Entries are indexed across pages: page 2, row 3 selects entry 23.
        selectedEntry = (Notice) entries.get(selectedRow + page * 10);
        if (selectedEntry != null) {
            ObjectList list;
            (list = new ObjectList()).add(useButton);
            // Only the use button (code 20) is offered, titled with the entry's anchor name.
            GameCanvas.tipBox.showTip(list, 2, selectedEntry.anchor.name);
        }
    }

    @Override
    public void onConfirm() {
        // Starts with menuLabel as the title; it is replaced by the entry name only when a
        // non-null entry is found.
        ObjectList list = new ObjectList();
        String text = GameText.menuLabel;
        if (entries.size() > 0) {
            selectedEntry = (Notice) entries.get(selectedRow + page * 10);
            if (selectedEntry != null) {
                list.add(useButton);
                text = selectedEntry.anchor.name;
            }
        }
        list.add(prevButton);
        list.add(nextButton);
        // offer every tab button except the one for the current list kind
        for (int index = 0; index < buttons14.size(); index++) {
            if (index != slotIndex) {
                list.add(buttons14.get(index));
            }
        }
        GameCanvas.tipBox.showTip(list, 2, text);
    }

    @Override
    public void renderIfVisible(ScaledGraphics c) {
        // The window beneath is drawn first so this panel is layered on top.
        if (previous != null) {
            previous.renderIfVisible(c);
        }
        // Nothing of this panel is drawn while the friend list is the main screen, though the
        // window beneath still is.
        if (GameCanvas.mainScreen == GameCanvas.friendList) {
            return;
        }
        GameCanvas.applyCamera(c);
        drawTitle(c);

        // List content is clipped to the area below the title and shifted by the scroll position;
        // the later applyCamera restores the frame for the buttons.
        c.setClip(originX, originY + GameCanvas.statusBarHeight + indent, width, listHeight - indent);
        c.translate(0, -scrollBar.target);
        int x = originX + 30;
        int y = originY + GameCanvas.statusBarHeight + 10;
        if (showingAnimation) {
            Dialog.loadingSprite.drawFrame(GameCanvas.frameCount / 6 % Dialog.loadingSprite.frameCount,
                    originX + width / 2, y + gap, 0, 3, c);
        } else if (entries.size() != 0) {
            if (selectedRow >= 0) {
                drawSelection(c, x, y - 2, width - 40);
            }
            for (int row = 0; row < 10; row++) {
                // Rows outside the visible band, with one gap of margin on each side, are skipped;
                // y still advances so later rows keep their positions.
                if (y - scrollBar.target + gap >= GameCanvas.statusBarHeight + originY
                        && y - scrollBar.target - gap <= GameCanvas.statusBarHeight + listHeight + originY) {
                    // Always walks ten rows; drawEntry returns at once for a null entry.
                    drawEntry(c, (Notice) entries.get(row + page * 10), x, y, row, width - 60);
                }
                y += gap;
            }
        } else {
            FontRenderer.smallFont.drawString(c, emptyText, originX + width / 2, originY + (height - 20) / 2, 2);
        }

        GameCanvas.applyCamera(c);
        if (buttons != null) {
            for (int row = 0; row < buttons.size(); row++) {
                Button button;
                (button = (Button) buttons.get(row)).draw(c, button.x, button.y);
            }
        }
        if (overlay != null) {
            overlay.draw(c, overlay.x, overlay.y);
        }
    }

    public void drawEntry(ScaledGraphics c, Notice entry, int x, int y, int row, int itemWidth) {
        if (entry == null) {
            return;
        }
        // The box spans width - 61 pixels and is 39 high, one pixel right of the row start.
        PanelRenderer.drawCornerBox(c, x + 1, y, width - 61, 39);

        // Text starts 42 pixels to the right, past the avatar column; baseX below restores the
        // row's left edge for the avatar and icons.
        x += 42;
        FontRenderer.baseFont.drawString(c, entry.anchor.name, x, y + 1, 0);
        // The second line shows the entry's title after byLabel for kind 0, or its url after
        // receiveLabel for kind 3.
        if (kind == 0) {
            FontRenderer.smallFont.drawString(c, new StringBuffer(String.valueOf(GameText.byLabel)).append(": ").append(entry.title).toString(), x, y + GameCanvas.lineHeight - 2, 0);
        } else if (kind == 3) {
            FontRenderer.smallFont.drawString(c, new StringBuffer(String.valueOf(GameText.receiveLabel)).append(": ").append(entry.url).toString(), x, y + GameCanvas.lineHeight - 2, 0);
        }
        PanelRenderer.textFormat80.draw(0, x - 1, y + (GameCanvas.lineHeight << 1) - 6, 0, 0, c);
        FontRenderer.smallFont.drawString(c, PanelRenderer.formatScaled((long) entry.anchor.price), x + 12, y + (GameCanvas.lineHeight << 1) - 5, 0);

        int baseX = x - 42;
        // A marker is drawn near the row's horizontal middle for kind-3 entries with priority 1.
        if (kind == 3 && entry.priority == 1) {
            c.drawImage(PanelRenderer.sprite130, baseX + (width - 60) / 2 - 7, y + 1, 0);
        }
        if (kind == 0) {
            // prevKind 0 picks the 7x7 region at y 14 of Hud.pvpBars[3]; any other value picks the
            // one at y 7.
            if (entry.prevKind == 0) {
                c.drawRegion(Hud.pvpBars[3], 0, 14, 7, 7, 0, baseX + width - 60 - 10 - 1, y + (GameCanvas.lineHeight << 1) - 3, 0);
            } else {
                c.drawRegion(Hud.pvpBars[3], 0, 7, 7, 7, 0, baseX + width - 60 - 10 - 1, y + (GameCanvas.lineHeight << 1) - 3, 0);
            }
        }
        Character2.drawAvatar(c, entry.anchor.weapon, entry.anchor.hat, entry.anchor.shield, baseX + 21, y + gap / 2 + 35 - 4, 0);
        c.drawRegion(Hud.pvpSprites, 0, 22, 10, 11, 0, baseX + 11, y + (GameCanvas.lineHeight << 1) - 3, 0);
        FontRenderer.smallFont.drawString(c, new StringBuffer(String.valueOf(entry.anchor.level)).toString(), baseX + 24, y + (GameCanvas.lineHeight << 1) - 5, 0);
    }

    public void drawTitle(ScaledGraphics c) {
        PanelRenderer.drawPanelWithTabs(c, originX, originY - 20, width, height + 20, 1);
        FontRenderer.titleFont.drawString(c, title, originX + width / 2, originY + GameCanvas.statusBarHeight / 2 + 3, 2);
        // The page label is one-based: page 0 of 3 reads the prefix followed by 1/3.
        FontRenderer.baseFont.drawString(c, new StringBuffer(String.valueOf(GameText.pagePrefix)).append(page + 1).append("/").append(pageCount).toString(), originX + width / 2, originY + height - GameCanvas.statusBarHeight / 2 - 20, 2);
    }

    public void drawSelection(ScaledGraphics c, int x, int y, int extra) {
        c.setColor(-4840926);
        // The outline sits selectedRow gaps below y; with gap 42, row 2 starts 85 pixels down.
        c.drawRect(x, y + selectedRow * gap + 1, width - 60, gap - 2);
    }

    @Override
    public void activateSlot() {
        super.activateSlot();
        // Keeps the selection on an existing entry of the current page; on a page with 3 entries
        // it is held at no more than row 2.
        selectedRow = PanelRenderer.clampIndex(selectedRow, itemsPerPage - 1, false);
    }

    @Override
    public void updateSlots() {
        super.updateSlots();
    }

    @Override
    public void createList() {
        // Total row height minus the visible height plus both indents; with 10 rows at gap 42 that
        // is 420 - listHeight + 2 * indent.
        int range = itemsPerPage * gap - listHeight + (indent << 1);
        scrollBar = new ScrollBar(originX, originY + GameCanvas.statusBarHeight, width, listHeight, range, true);
        // Starts scrolled so the selected row sits near the middle of the list area.
        scrollBar.setPosition((selectedRow + 1) * gap - listHeight / 2);
    }

    // pages hold 10 entries each; there is always at least one page
    private void updatePaging() {
        // Example: with 23 entries, pageCount is 3; page 2 gets itemsPerPage 23 - 20 = 3, while on
        // page 0 the 23 is bounded to 10.
        itemsPerPage = entries.size() - page * 10;
        itemsPerPage = PanelRenderer.clampIndex(itemsPerPage, itemsPerPage >= 10 ? 10 : itemsPerPage, false);
        pageCount = entries.size() / 10 + (entries.size() % 10 != 0 ? 1 : 0);
        if (pageCount == 0) {
            pageCount = 1;
        }
    }

    @Override
    public void layoutItems(int index, ObjectList items) {
        originX = originX;
        super.layoutItems(index, items);
        originX = originX;
    }

    public static void initStatic() {
    }

    public static void initClass() {
        IntCollector.add(122);
        initStatic();
    }

    public static void clearStatics() {
        instance = null;
    }
}
