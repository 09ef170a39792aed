/*
 * Shows a paged list of entries, ten per page, in one of several modes chosen by `kind`. Kind 0
 * uses the sell caption, kind 3 the buy caption, and kind 4 is only handled as a mode.
 * `updatePaging` turns the entry count and current page into `pageCount` and `visibleCount`, which
 * paging, scrolling and drawing then rely on. Next, previous and the three mode buttons are
 * reached through `onConfirm`'s menu, and their ids are handled in `onMouseUp`. Each mode button
 * sends a packet instead of switching the list in place. `paint` draws the parent, the frame, the
 * rows of the current page and then the buttons.
 */
package game17;

public final class ItemMenu2 extends ListDialog {

    private Widget nextButton;
    private Widget buyButton;
    public static ItemMenu2 instance;
    private byte page;
    /**
     * Always at least 1 after updatePaging, so the page indicator and the clamp bound stay valid
     * on an empty list.
     */
    private int pageCount;
    private Widget prevButton;
    private Widget sellButton;
    private Widget dismissButton;
    private ObjectList modeButtons = new ObjectList();
    /**
     * Number of rows on the current page, from 0 to 10; bounds row selection and the scroll
     * extent.
     */
    private int visibleCount;
    /**
     * Index into modeButtons of the button for the current mode, which onConfirm leaves out; kinds
     * other than 0, 3 and 4 keep the default 0.
     */
    private int modeButtonIndex;

    public ItemMenu2(byte kind, ObjectList items) {
        super(kind, items, "", 190, 180);
        if (kind == 0) {
            caption = UiStrings.sellTitle;
        } else if (kind == 3) {
            caption = UiStrings.buyTitle;
        }
        page = 0;
        rowHeight = 42;
        label = UiStrings.emptyListLabel;
        updatePaging();
        // Maps kind 0, 3 and 4 to positions 0, 1 and 2 of modeButtons, which are added below in
        // that same order.
        switch (this.kind) {
            case 0: // '\0'
                this.modeButtonIndex = 0;
                break;

            case 3: // '\003'
                this.modeButtonIndex = 1;
                break;

            case 4: // '\004'
                this.modeButtonIndex = 2;
                break;
        }
        nextButton = new Widget(UiStrings.nextPageLabel, 12, this);
        prevButton = new Widget(UiStrings.prevPageLabel, 13, this);
        // The inherited select button is given action id 20 so onMouseUp can turn it into a
        // per-kind packet for the selected entry.
        selectButton.actionId = 20;
        buyButton = new Widget(UiStrings.listLabel, 14, this);
        sellButton = new Widget(UiStrings.sellLabel, 15, this);
        dismissButton = new Widget(UiStrings.dismissLabel, 16, this);
        modeButtons.add(buyButton);
        modeButtons.add(sellButton);
        modeButtons.add(dismissButton);
        // On touch screens the close button is placed past the right edge and above the frame and
        // drawn as the footer.
        if (GameCanvas2.touchEnabled) {
            closeButton.setup(x + 20 + width - 34, y - 10, HudPanel.frameTop, "");
            footerWidget = closeButton;
        }
        setButtons(buttons);
        // drawItem reads PvpScreen.pvpNewFrames[3] in kind 0, so the images are loaded here if not
        // yet present.
        if (PvpScreen.pvpNewFrames == null) {
            PvpScreen.loadPvpImages();
        }
    }

    @Override
    public final void onMouseUp(int id, int x) {
        int changed = 0;
        byte oldPage = page;
        switch (id) {
            case 12:
                page++;
                // If clamping gives back the old page, for example stepping past the last page, a
                // message is shown and the page is not reloaded.
                page = (byte) PanelRenderer.clampIndex(page, pageCount - 1, false);
                if (oldPage == page) {
                    GameCanvas2.showMessage(UiStrings.noNextPageMessage, new ObjectList(), true);
                    break;
                }
                changed = 1;
                break;
            case 13:
                page--;
                page = (byte) PanelRenderer.clampIndex(page, pageCount - 1, false);
                if (oldPage == page) {
                    GameCanvas2.showMessage(UiStrings.noPrevPageMessage, new ObjectList(), true);
                    break;
                }
                changed = 1;
                break;
            case 14:
                // The mode codes 0, 3 and 4 sent by these three buttons match the kinds handled in
                // the constructor.
                PacketSender3.getInstance().sendByteShortF((byte) 0, (short) -1);
                break;
            case 15:
                PacketSender3.getInstance().sendByteShortF((byte) 3, (short) -1);
                break;
            case 16:
                PacketSender3.getInstance().sendWantedAction((byte) 4, (short) -1, (byte) 0);
                break;
            // Kind 0 sends action 1 and kind 3 sends action 5 with the selected slot. The method
            // returns without calling the superclass for any kind.
            case 20:
                if (kind == 0) {
                    PacketSender3.getInstance().sendWantedAction((byte) 1, (short) selected.slot, (byte) 0);
                    return;
                }
                if (kind == 3) {
                    PacketSender3.getInstance().sendWantedAction((byte) 5, (short) selected.slot, (byte) 0);
                }
                return;
            default:
                break;
        }
        // A real page change resets the selection to the first row and recomputes paging before
        // refreshing.
        if (changed != 0) {
            selectedRow = 0;
            updatePaging();
            refresh();
            return;
        }
        super.onMouseUp(id, x);
    }

    @Override
    public final void onSelect() {
        if (entries.size() == 0) {
            return;
        }
        selected = (FriendEntry) entries.get(selectedRow + page * 10);
        if (selected != null) {
            ObjectList options;
            (options = new ObjectList()).add(selectButton);
            GameCanvas2.controlPanelAlt.showMenu(options, 2, selected.owner.name);
        }
    }

    @Override
    public final void onConfirm() {
        ObjectList options = new ObjectList();
        String title = UiStrings.menuLabel;
        if (entries.size() > 0) {
            selected = (FriendEntry) entries.get(selectedRow + page * 10);
            if (selected != null) {
                options.add(selectButton);
                title = selected.owner.name;
            }
        }
        options.add(nextButton);
        options.add(prevButton);
        // the button for the current mode is left out
        for (int i = 0; i < modeButtons.size(); i++) {
            if (i != modeButtonIndex) {
                options.add(modeButtons.get(i));
            }
        }
        GameCanvas2.controlPanelAlt.showMenu(options, 2, title);
    }

    @Override
    public final void paint(GraphicsWrapper g) {
        // The parent is painted first so this dialog draws over it; nothing of the dialog is drawn
        // while the login screen is current.
        if (parent != null) {
            parent.paint(g);
        }
        if (GameCanvas2.currentScreen == GameCanvas2.loginScreen) {
            return;
        }
        GameCanvas2.resetTranslation(g);
        drawTitle(g);
        g.setClipArea(x, y + GameCanvas2.screenMargin + labelSpacing, width, viewHeight - labelSpacing);
        // Rows are drawn in scrolled coordinates inside the clip, and resetTranslation below
        // undoes this before the buttons are drawn.
        g.translate(0, -scrollBar.target);
        int rowX = x + 30;
        int rowY = y + GameCanvas2.screenMargin + 10;
        if (animating) {
            // Each animation frame is held for six ticks of frameCounter and wraps at frameCount.
            Dialog.iconAnimation.drawFrame(GameCanvas2.frameCounter / 6 % Dialog.iconAnimation.frameCount, x + width / 2, rowY + rowHeight, 0, 3, g);
        } else if (entries.size() != 0) {
            if (selectedRow >= 0) {
                drawRowBackground(g, rowX, rowY - 2, width - 40);
            }
            for (int row = 0; row < 10; row++) {
                // only rows inside the visible area are drawn
                if (rowY - scrollBar.target + rowHeight >= GameCanvas2.screenMargin + y && rowY - scrollBar.target - rowHeight <= GameCanvas2.screenMargin + viewHeight + y) {
                    // Reads entries page * 10 to page * 10 + 9 of the list.
                    drawItem(g, (FriendEntry) entries.get(row + page * 10), rowX, rowY, row, width - 60);
                }
                rowY += rowHeight;
            }
        } else {
            Fonts.FontRenderer.drawText(g, label, x + width / 2, y + (height - 20) / 2, 2);
        }
        GameCanvas2.resetTranslation(g);
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Widget button;
                (button = (Widget) buttons.get(i)).draw(g, button.anchorX, button.anchorY);
            }
        }
        if (footerWidget != null) {
            footerWidget.draw(g, footerWidget.anchorX, footerWidget.anchorY);
        }
    }

    public final void drawItem(GraphicsWrapper g, FriendEntry item, int x, int y, int row, int width) {
        // Lays out three lines to the right of the avatar column: owner name; a kind-specific
        // line; and gold with a currency icon. Status icons, the avatar and the level are placed
        // relative to baseX, the unshifted row x.
        if (item == null) {
            return;
        }
        PanelRenderer.drawRoundedPanel(g, x + 1, y, this.width - 61, 39);
        x += 42;
        Fonts.labelFont.drawText(g, item.owner.name, x, y + 1, 0);
        // Kind 0 shows the entry's name on the second line and kind 3 shows its lastMessage; other
        // kinds leave the line empty.
        if (kind == 0) {
            Fonts.FontRenderer.drawText(g, new StringBuffer(String.valueOf(UiStrings.nameLabel)).append(": ").append(item.name).toString(), x, y + GameCanvas2.lineHeight - 2, 0);
        } else if (kind == 3) {
            Fonts.FontRenderer.drawText(g, new StringBuffer(String.valueOf(UiStrings.receiveLabel)).append(": ").append(item.lastMessage).toString(), x, y + GameCanvas2.lineHeight - 2, 0);
        }
        PanelRenderer.currencyIcons.drawSprite(0, x - 1, y + (GameCanvas2.lineHeight << 1) - 6, 0, 0, g);
        Fonts.FontRenderer.drawText(g, PanelRenderer.formatDecimal((long) item.owner.gold), x + 12, y + (GameCanvas2.lineHeight << 1) - 5, 0);
        int baseX = x - 42;
        if (kind == 3) {
            if (item.channel == 1) {
                g.drawImage(PanelRenderer.channelIcon, baseX + (this.width - 60) / 2 - 7, y + 1, 0);
            }
        }
        if (kind == 0) {
            // Picks one of two 7-by-7 cells from the same strip, at offset 14 when previousType is
            // 0 and at offset 7 otherwise.
            if (item.previousType == 0) {
                g.drawRegion(PvpScreen.pvpNewFrames[3], 0, 14, 7, 7, 0, baseX + this.width - 60 - 10 - 1, y + (GameCanvas2.lineHeight << 1) - 3, 0);
            } else {
                g.drawRegion(PvpScreen.pvpNewFrames[3], 0, 7, 7, 7, 0, baseX + this.width - 60 - 10 - 1, y + (GameCanvas2.lineHeight << 1) - 3, 0);
            }
        }
        Player3.drawAvatar(g, item.owner.appearanceA, item.owner.appearanceB, item.owner.appearanceC, baseX + 21, y + rowHeight / 2 + 35 - 4, 0);
        g.drawRegion(PvpScreen.iconNormal, 0, 22, 10, 11, 0, baseX + 11, y + (GameCanvas2.lineHeight << 1) - 3, 0);
        Fonts.FontRenderer.drawText(g, new StringBuffer(String.valueOf(item.owner.level)).toString(), baseX + 24, y + (GameCanvas2.lineHeight << 1) - 5, 0);
    }

    @Override
    public final void drawRowBackground(GraphicsWrapper g, int x, int y, int width) {
        g.setColor(-4840926);
        // The outline is offset by selectedRow rows and inset one pixel at the top and bottom, so
        // it sits inside the selected row.
        g.drawRect(x, y + selectedRow * rowHeight + 1, this.width - 60, rowHeight - 2);
    }

    @Override
    public final void useQuickItem() {
        super.useQuickItem();
        // Keeps the selection within the rows of the current page after the inherited handling
        // moves it.
        selectedRow = PanelRenderer.clampIndex(selectedRow, visibleCount - 1, false);
    }

    @Override
    public final void updateWidgets() {
        super.updateWidgets();
    }

    @Override
    public final void layoutList() {
        // Scroll extent is the row total minus the view plus spacing at both ends; for example, 10
        // rows of 42 with viewHeight 140 and labelSpacing 10 gives 420 - 140 + 20 = 300.
        int contentHeight = visibleCount * rowHeight - viewHeight + (labelSpacing << 1);
        scrollBar = new ScrollState(x, y + GameCanvas2.screenMargin, width, viewHeight, contentHeight, true);
        // Scrolls so the selected row's bottom edge sits mid-view; for example, row 4 with
        // viewHeight 140 gives 5 * 42 - 70 = 140.
        scrollBar.setPosition((selectedRow + 1) * rowHeight - viewHeight / 2);
    }

    // entries are shown ten to a page
    private void updatePaging() {
        // With 23 entries, page 2 leaves 3 rows and earlier pages are capped at 10.
        visibleCount = entries.size() - page * 10;
        visibleCount = PanelRenderer.clampIndex(visibleCount, visibleCount >= 10 ? 10 : visibleCount, false);
        // Ceiling division: 23 entries give 2 + 1 = 3 pages, and 20 give exactly 2.
        pageCount = entries.size() / 10 + (entries.size() % 10 != 0 ? 1 : 0);
        if (pageCount == 0) {
            pageCount = 1;
        }
    }

    @Override
    public final void layoutRow(int row, ObjectList buttons) {
        x = x;
        super.layoutRow(row, buttons);
        x = x;
    }

    public final void drawTitle(GraphicsWrapper g) {
        // The frame starts 20 pixels above y to make room for the caption.
        PanelRenderer.drawPanelFrame(g, x, y - 20, width, height + 20, 1);
        Fonts.titleFont.drawText(g, caption, x + width / 2, y + GameCanvas2.screenMargin / 2 + 3, 2);
        // The indicator shows the page one-based against pageCount, for example 2/3.
        Fonts.labelFont.drawText(g, new StringBuffer(String.valueOf(UiStrings.pagePrefix)).append(page + 1).append("/").append(pageCount).toString(), x + width / 2, y + height - GameCanvas2.screenMargin / 2 - 20, 2);
    }

    public static void resetState() {
    }

    public static void initClass() {
        Loader.addValue(122);
        resetState();
    }

    public static void clears() {
        // Drops the shared instance reference.
        instance = null;
    }

    static {
        // When the class loads, it is registered and then initClass runs.
        Static.regClass(112);
        initClass();
    }
}
