/*
 * Shows a list of social entries ten per page, with next and previous page buttons and three
 * switch buttons that ask the server for a different list. page selects which slice of items is
 * visible, and every lookup uses selectedIndex + page * 10. updatePageInfo recomputes
 * pageItemCount and pageCount from items and page, so it must run after any page change and before
 * refresh, key handling or layoutList use those counts. kind, passed to the constructor, picks the
 * title, the second text line of each row, the request sent by the use action and which switch
 * button is hidden. paint draws the header, then the ten row slots of the current page scrolled by
 * scrollBar, then the buttons.
 */
package game21;

public final class PagedItemPanel extends game21.MenuDialog
{
    public static game21.PagedItemPanel instance;
    private game21.Widget nextPageButton;
    private game21.Widget prevPageButton;
    private game21.Widget sellButton;
    private game21.Widget useButton8;
    private game21.Widget infoButton;
    /**
     * The three list-switch widgets in the order list, issued, received, matching modeIndex 0, 1
     * and 2.
     */
    private game21.ObjectList buttons11;
    /**
     * Zero-based index of the visible page; items page * 10 through page * 10 + 9 are the ones
     * shown.
     */
    private byte page;
    /**
     * Total number of pages, kept at 1 or more even when there are no items.
     */
    private int pageCount;
    /**
     * Number of rows on the current page; it bounds selectedIndex and sets the scroll range.
     */
    private int pageItemCount;
    /**
     * Index in buttons11 of the switch button that would reload the list already shown; onSelect
     * leaves that button out.
     */
    private int modeIndex;
    
    public PagedItemPanel(final byte n, final game21.ObjectList list) {
        super(n, list, "", 190, 180);
        this.buttons11 = new game21.ObjectList();
        // Only kinds 0 and 3 set a title here; any other kind keeps the empty title passed to
        // super.
        if (n == 0) {
            this.title = game21.TextResources.BountyListLabel;
        }
        else if (n == 3) {
            this.title = game21.TextResources.IssuedBountyLabel;
        }
        this.page = 0;
        this.rowHeight = 42;
        this.label = game21.TextResources.EmptyListLabel;
        // Runs before the buttons are built so that pageCount and pageItemCount reflect the items
        // list from the start.
        this.updatePageInfo();
        // Maps kind to the switch button for the same list. Kind 0 maps to the list button, which
        // requests code 0, and kind 3 to the issued button, which requests code 3. Kind 4 maps to
        // the received button, which sends action 4, and any other kind leaves modeIndex at 0.
        switch (this.kind) {
            case 0: {
                this.modeIndex = 0;
                break;
            }
            case 3: {
                this.modeIndex = 1;
                break;
            }
            case 4: {
                this.modeIndex = 2;
                break;
            }
        }
        this.nextPageButton = new game21.Widget(game21.TextResources.NextPageLabel, 12, this);
        this.prevPageButton = new game21.Widget(game21.TextResources.PreviousPageLabel, 13, this);
        // The use button gets action 20 so that onRelease can send the selected entry's uid with
        // the request code for this kind.
        this.useButton.actionType = 20;
        this.sellButton = new game21.Widget(game21.TextResources.ListLabel, 14, this);
        this.useButton8 = new game21.Widget(game21.TextResources.IssuedLabel, 15, this);
        this.infoButton = new game21.Widget(game21.TextResources.ReceivedLabel, 16, this);
        this.buttons11.add(this.sellButton);
        this.buttons11.add(this.useButton8);
        this.buttons11.add(this.infoButton);
        // On pointer devices the input field is placed near the top right of the panel and drawn
        // as the extra button.
        if (game21.MainCanvas.hasPointerEvents) {
            this.inputField.configure(this.originX + 20 + this.width - 34, this.originY - 10, game21.CardPanel.titleFont, "");
            this.extraButton = this.inputField;
        }
        this.layoutButtons(this.buttons);
        // drawEntry draws from pvpBars[3], so the frames are loaded here if they are not yet
        // present.
        if (game21.MainGameScreen.pvpBars == null) {
            game21.MainGameScreen.loadPvpFrames();
        }
    }
    
    public final void onRelease(final int n, final int n2) {
        // Set to 1 only when a page button actually moved the page; it triggers the reset at the
        // end in place of the base handler.
        int n3 = 0;
        final byte page = this.page;
        switch (n) {
            case 12: {
                ++this.page;
                // The new page goes through clamp with pageCount - 1. If the result equals the
                // saved page, as on the last page, the page did not move and only a message is
                // shown.
                this.page = (byte)game21.PanelRenderer.clamp(this.page, this.pageCount - 1, false);
                if (page == this.page) {
                    game21.MainCanvas.showDialog(game21.TextResources.LastPageMessage, new game21.ObjectList(), true);
                    break;
                }
                n3 = 1;
                break;
            }
            case 13: {
                --this.page;
                this.page = (byte)game21.PanelRenderer.clamp(this.page, this.pageCount - 1, false);
                if (page == this.page) {
                    game21.MainCanvas.showDialog(game21.TextResources.FirstPageMessage, new game21.ObjectList(), true);
                    break;
                }
                n3 = 1;
                break;
            }
            case 14: {
                game21.MessageSender.getInstance().sendByteShortCode89((byte)0, (short)(-1));
                break;
            }
            case 15: {
                game21.MessageSender.getInstance().sendByteShortCode89((byte)3, (short)(-1));
                break;
            }
            case 16: {
                game21.MessageSender.getInstance().sendWantedAction((byte)4, (short)(-1), (byte)0);
                break;
            }
            // Kind 0 sends action 1 and kind 3 sends action 5, both with the selected uid cast to
            // a short. This case returns without calling the base handler, so every other kind
            // does nothing.
            case 20: {
                if (this.kind == 0) {
                    game21.MessageSender.getInstance().sendWantedAction((byte)1, (short)this.selectedItem.uid, (byte)0);
                    return;
                }
                if (this.kind == 3) {
                    game21.MessageSender.getInstance().sendWantedAction((byte)5, (short)this.selectedItem.uid, (byte)0);
                    return;
                }
                return;
            }
            default: {
                break;
            }
        }
        // After a page move the cursor returns to the first row, and the counts are recomputed
        // before refresh so the new slice is drawn with the right number of rows; with 23 items,
        // moving to page 2 gives pageItemCount 3.
        if (n3 != 0) {
            this.selectedIndex = 0;
            this.updatePageInfo();
            this.refresh();
            return;
        }
        // Reached by switch buttons 14 to 16 after they send their message, and by any unknown id.
        super.onRelease(n, n2);
    }
    
    public final void onUse() {
        if (this.items.size() == 0) {
            return;
        }
        // Rows are page-relative, so row 4 on page 1 reads item 14.
        this.selectedItem = (game21.SocialEntry)this.items.get(this.selectedIndex + this.page * 10);
        if (this.selectedItem != null) {
            final game21.ObjectList list;
            (list = new game21.ObjectList()).add(this.useButton);
            game21.MainCanvas.rightPanel.addMenu(list, 2, this.selectedItem.target.name);
        }
    }
    
    public final void onSelect() {
        final game21.ObjectList list = new game21.ObjectList();
        String text = game21.TextResources.MenuLabel;
        // With no items the menu still offers paging and switching under the plain menu label, but
        // without a use button.
        if (this.items.size() > 0) {
            this.selectedItem = (game21.SocialEntry)this.items.get(this.selectedIndex + this.page * 10);
            if (this.selectedItem != null) {
                list.add(this.useButton);
                text = this.selectedItem.target.name;
            }
        }
        list.add(this.nextPageButton);
        list.add(this.prevPageButton);
        // Skips the button for the list already shown, so only the other two lists can be
        // requested.
        for (int i = 0; i < this.buttons11.size(); ++i) {
            if (i != this.modeIndex) {
                list.add(this.buttons11.get(i));
            }
        }
        game21.MainCanvas.rightPanel.addMenu(list, 2, text);
    }
    
    public final void paint(final game21.Painter painter) {
        // The dialog underneath is painted first so that this panel draws over it.
        if (previous != null) {
            previous.paint(painter);
        }
        // While the chat box is the base screen, nothing of this panel is drawn beyond the dialog
        // underneath.
        if (game21.MainCanvas.baseScreen == game21.MainCanvas.chatBox) {
            return;
        }
        game21.MainCanvas.resetClip(painter);
        this.drawHeader(painter);
        painter.setClip(this.originX, this.originY + game21.MainCanvas.headerHeight + game21.PanelRenderer.gap5, this.width, this.innerHeight - game21.PanelRenderer.gap5);
        // Rows are drawn in scrolled coordinates, and the clip set above keeps them inside the
        // list area below the header.
        painter.translate(0, -this.scrollBar.target);
        int i = this.originX + 30;
        int j = this.originY + game21.MainCanvas.headerHeight + 10;
        // While showingPortrait is set, the list is replaced by an animated frame that advances
        // every 6 ticks; at tick 60 that is frame 10 modulo frameCount.
        if (this.showingPortrait) {
            game21.Dialog.superireeyor.drawFrame(game21.MainCanvas.tickCount / 6 % game21.Dialog.superireeyor.frameCount, this.originX + this.width / 2, j + this.rowHeight, 0, 3, painter);
        }
        else if (this.items.size() != 0) {
            if (this.selectedIndex >= 0) {
                this.drawCursor(painter, i, j - 2, this.width - 40);
            }
            for (int k = 0; k < 10; ++k) {
                // A row is drawn only if it comes within one rowHeight of the visible band, which
                // skips off-screen rows; j still advances for every slot.
                if (j - this.scrollBar.target + this.rowHeight >= game21.MainCanvas.headerHeight + this.originY && j - this.scrollBar.target - this.rowHeight <= game21.MainCanvas.headerHeight + this.innerHeight + this.originY) {
                    this.drawEntry(painter, (game21.SocialEntry)this.items.get(k + this.page * 10), i, j, k, this.width - 60);
                }
                j += this.rowHeight;
            }
        }
        else {
            game21.Fonts.caps.drawString(painter, this.label, this.originX + this.width / 2, this.originY + (this.height - 20) / 2, 2);
        }
        // The clip is reset before the buttons and the extra button are drawn at their own
        // positions.
        game21.MainCanvas.resetClip(painter);
        if (this.buttons != null) {
            for (int l = 0; l < this.buttons.size(); ++l) {
                final game21.Widget widget;
                (widget = (game21.Widget)this.buttons.get(l)).draw(painter, widget.posX, widget.posY);
            }
        }
        if (this.extraButton != null) {
            this.extraButton.draw(painter, this.extraButton.posX, this.extraButton.posY);
        }
    }
    
    public final void drawEntry(final game21.Painter painter, final game21.SocialEntry socialEntry, int n, final int n2, final int n3, final int n4) {
        if (socialEntry == null) {
            return;
        }
        game21.PanelRenderer.drawCornerBox(painter, n + 1, n2, this.width - 61, 39);
        // Text starts 42 pixels right of the row's left edge to leave room for the avatar; n5
        // restores the left edge for the avatar and badge.
        n += 42;
        game21.Fonts.bodyFont.drawString(painter, socialEntry.target.name, n, n2 + 1, 0);
        // Kind 0 rows name who placed the entry and kind 3 rows name its group; any other kind
        // shows no second line.
        if (this.kind == 0) {
            game21.Fonts.caps.drawString(painter, new StringBuffer(String.valueOf(game21.TextResources.ByLabel)).append(": ").append(socialEntry.name).toString(), n, n2 + game21.MainCanvas.rowHeight - 2, 0);
        }
        else if (this.kind == 3) {
            game21.Fonts.caps.drawString(painter, new StringBuffer(String.valueOf(game21.TextResources.ReceiveLabel)).append(": ").append(socialEntry.group).toString(), n, n2 + game21.MainCanvas.rowHeight - 2, 0);
        }
        game21.PanelRenderer.spareTexture80.draw(0, n - 1, n2 + (game21.MainCanvas.rowHeight << 1) - 6, 0, 0, painter);
        // Gold is shown beside the coin icon on the third text line, two rowHeights down.
        game21.Fonts.caps.drawString(painter, game21.PanelRenderer.formatDecimal((long)socialEntry.target.gold), n + 12, n2 + (game21.MainCanvas.rowHeight << 1) - 5, 0);
        final int n5 = n - 42;
        // In kind 3, a marker is drawn centred above the row when tintA is 1.
        if (this.kind == 3 && socialEntry.tintA == 1) {
            painter.drawImage(game21.PanelRenderer.spareSprite130, n5 + (this.width - 60) / 2 - 7, n2 + 1, 0);
        }
        if (this.kind == 0) {
            // Kind 0 shows a 7 by 7 indicator cut from pvpBars[3] near the row's right edge, taken
            // at y 14 when prevMode is 0 and at y 7 otherwise.
            if (socialEntry.prevMode == 0) {
                painter.drawRegion(game21.MainGameScreen.pvpBars[3], 0, 14, 7, 7, 0, n5 + this.width - 60 - 10 - 1, n2 + (game21.MainCanvas.rowHeight << 1) - 3, 0);
            }
            else {
                painter.drawRegion(game21.MainGameScreen.pvpBars[3], 0, 7, 7, 7, 0, n5 + this.width - 60 - 10 - 1, n2 + (game21.MainCanvas.rowHeight << 1) - 3, 0);
            }
        }
        // The avatar is drawn from the target's offsets at the left edge, and the level badge and
        // level number sit below it.
        game21.Character.drawAvatar(painter, socialEntry.target.offsetX, socialEntry.target.offsetY, socialEntry.target.offsetZ, n5 + 21, n2 + this.rowHeight / 2 + 35 - 4, 0);
        painter.drawRegion(game21.MainGameScreen.pvpBadge, 0, 22, 10, 11, 0, n5 + 11, n2 + (game21.MainCanvas.rowHeight << 1) - 3, 0);
        game21.Fonts.caps.drawString(painter, new StringBuffer(String.valueOf(socialEntry.target.level)).toString(), n5 + 24, n2 + (game21.MainCanvas.rowHeight << 1) - 5, 0);
    }
    
    public final void drawHeader(final game21.Painter painter) {
        // The frame starts 20 pixels above originY so the title sits above the list. The footer
        // shows the page one-based, so page 0 of 3 reads "1/3" after the prefix.
        game21.PanelRenderer.drawFramedPanel(painter, this.originX, this.originY - 20, this.width, this.height + 20, 1);
        game21.Fonts.titleFont.drawString(painter, this.title, this.originX + this.width / 2, this.originY + game21.MainCanvas.headerHeight / 2 + 3, 2);
        game21.Fonts.bodyFont.drawString(painter, new StringBuffer(String.valueOf(game21.TextResources.PagePrefix)).append(this.page + 1).append("/").append(this.pageCount).toString(), this.originX + this.width / 2, this.originY + this.height - game21.MainCanvas.headerHeight / 2 - 20, 2);
    }
    
    public final void drawCursor(final game21.Painter painter, final int n, final int n2, final int n3) {
        painter.setColor(-4840926);
        // The outline covers the row at selectedIndex, inset by one pixel at the top and bottom,
        // and is as wide as the row boxes.
        painter.drawRect(n, n2 + this.selectedIndex * this.rowHeight + 1, this.width - 60, this.rowHeight - 2);
    }
    
    public final void layoutButtons(final int originX, final game21.ObjectList list) {
        this.originX = this.originX;
        super.layoutButtons(originX, list);
        this.originX = this.originX;
    }
    
    public final void handleKeyPress() {
        super.handleKeyPress();
        // After the base key handling, the cursor is bounded by pageItemCount - 1 so it cannot
        // move onto rows beyond the current page.
        this.selectedIndex = game21.PanelRenderer.clamp(this.selectedIndex, this.pageItemCount - 1, false);
    }
    
    public final void handleHover() {
        super.handleHover();
    }
    
    public final void layoutList() {
        // The scroll range is the height of the page's rows beyond the visible height, plus two
        // gaps. The start position aims to centre the selected row, so rowHeight 42 and row 2 give
        // 126 minus half of innerHeight.
        final int n = this.pageItemCount * this.rowHeight - this.innerHeight + (game21.PanelRenderer.gap5 << 1);
        this.scrollBar = new game21.SliderState(this.originX, this.originY + game21.MainCanvas.headerHeight, this.width, this.innerHeight, n, true);
        this.scrollBar.setPosition((this.selectedIndex + 1) * this.rowHeight - this.innerHeight / 2);
    }
    
    private void updatePageInfo() {
        // Rows remaining from this page onward; with 23 items on page 0 this is 23, and it goes to
        // clamp with a limit of 10.
        this.pageItemCount = this.items.size() - this.page * 10;
        this.pageItemCount = game21.PanelRenderer.clamp(this.pageItemCount, (this.pageItemCount >= 10) ? 10 : this.pageItemCount, false);
        // The page count is the item count divided by ten and rounded up, so 23 items give 2 + 1 =
        // 3 pages and 20 items give 2.
        this.pageCount = this.items.size() / 10 + ((this.items.size() % 10 != 0) ? 1 : 0);
        if (this.pageCount == 0) {
            this.pageCount = 1;
        }
    }
    
    public static void initStatics() {
    }
    
    public static void clears() {
        // Drops the shared instance reference.
        game21.PagedItemPanel.instance = null;
    }
    
    public static void initClassState() {
        game21.Loader.register(122);
        initStatics();
    }
    
    static {
        game21.Static.regClass(112);
        initClassState();
    }
}
