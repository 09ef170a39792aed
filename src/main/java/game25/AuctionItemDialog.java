/*
 * Shows the detail of one auction result taken from a ChatItem. The dialog shows the ruby amount
 * spent, read from the item's icon value, and a scrollable list of the rows it received, with a
 * close button as its only button. The constructor sizes and centres the dialog from
 * EntryListPanel.instance, builds the Scrollbar from the row count and wraps each row's text into
 * labels. paint draws the list clipped and shifted by the scrollbar's targetPosition. onTick
 * applies scroll momentum and moves the slider, pressKeyButton turns direction keys into button
 * focus or row scrolling, and onRelease either sends the chat id or returns to the chat panel.
 */
package game25;

public final class AuctionItemDialog
extends ButtonRow {
    private Scrollbar scrollBar;
    private ChatItem auction;
    private Widget closeButton;
    /**
     * Holds only the close button, and selectedIndex indexes this list for key focus.
     */
    private ObjectList buttons = new ObjectList();
    private int selectedIndex;
    /**
     * Row cursor moved by direction keys 1 and 3; it only steers the scroll position and is never
     * drawn as a highlight.
     */
    private int rowIndex = 0;
    private int listHeight;
    private int padding15;
    private HpBar scrollSlider = new HpBar();

    public AuctionItemDialog(byte kind, ChatItem chatItem) {
        super(kind);
        this.auction = chatItem;
        // Panels wider than 180 px are narrowed by 20 px, so 240 becomes 220, while 180 stays 180.
        if (EntryListPanel.instance.width > 180) {
            this.width = EntryListPanel.instance.width - 20;
        } else {
            this.width = EntryListPanel.instance.width;
        }
        this.height = EntryListPanel.instance.height;
        this.originX = LoopCanvas.centerX - this.width / 2;
        this.originY = LoopCanvas.centerY - this.height / 2;
        this.selectedIndex = 0;
        this.rowIndex = 0;
        this.padding = 29;
        this.padding15 = 5;
        // Space left for the list below the header, spent and received lines and above the button
        // row.
        this.listHeight = this.height - 80 - Widget.defaultHeight;
        // Action -1 is handled in onRelease by returning to the chat panel.
        this.closeButton = new Widget(GameText.closeLabel, -1, this);
        this.buttons.clear();
        this.buttons.add(this.closeButton);
        this.addWidgetList(0, this.buttons);
        int contentHeight = this.auction.icon.rowCount * this.padding;
        int visibleHeight = this.listHeight;
        int margin = this.padding15 << 1;
        // Scroll range is content height minus visible height plus top and bottom padding: 5 rows
        // × 29 = 145, with listHeight 100, gives 145 − 100 + 10 = 55.
        this.scrollBar = new Scrollbar(this.originX + 10, this.originY + 68, this.width - 20 - this.padding15, this.listHeight, contentHeight - visibleHeight + margin, true);
        // The slider sits at the right edge, 1 px below the list top, and spans the same height as
        // the list.
        this.scrollSlider.init(this.originX + this.width - 10, this.originY + 69, this.listHeight);
        for (int i = 0; i < this.auction.icon.rows.size(); ++i) {
            TextItem textItem = (TextItem)this.auction.icon.rows.get(i);
            // Each row becomes "count baseName", wrapped to the width minus 70 px, so renderLabels
            // later draws ready-made lines.
            textItem.labels = Fonts.wrapFont.wrapText(new StringBuffer().append(textItem.count).append(" ").append(textItem.baseName).toString(), this.width - 70);
        }
    }

    @Override
    public final void onRelease(int action, int row) {
        switch (action) {
            case 0: {
                // The chat id is narrowed to a byte, so ids above 127 arrive as negative values.
                Network.getInstance().sendByteO((byte)this.auction.chatId);
                break;
            }
            case -1: {
                EntryListPanel.instance.returnTo(GameMain.chatPanel);
                return;
            }
        }
    }

    @Override
    public final void paint(Painter painter) {
        if (this.label != null) {
            this.label.draw(painter);
        }
        GameMain.applyCameraOffset(painter);
        int x = this.originX + 10;
        int y = this.originY + 38;
        InterfacePanel.drawPanel(painter, this.originX, this.originY, this.width, this.height, 0);
        painter.setColor(-805042);
        painter.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
        InterfacePanel.drawHeaderLabel(painter, GameText.rewardLabel, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
        // The trailing space is part of the string passed to drawText.
        String spentText = new StringBuffer().append(GameText.rubySpentLabel).append(" ").append(BattleScreen.formatNumber(this.auction.icon.value)).append(" ").toString();
        Fonts.FontRenderer.drawText(painter, spentText, x, y, 0);
        Fonts.FontRenderer.drawText(painter, GameText.receivedLabel, x, y + 14, 0);
        InterfacePanel.drawListArea(painter, x, y + 30, this.width - this.padding15 - 20, this.listHeight, (byte)0, 4);
        GameMain.applyCameraOffset(painter);
        // The clip matches the scrollbar's rectangle, so rows pushed up by the translate below are
        // cut off at the list edges.
        painter.setClip(this.originX + 10, this.originY + 68, this.width - 20 - this.padding15, this.listHeight);
        painter.translate(0, -this.scrollBar.targetPosition);
        // Rows start 5 px below the clip top (73 against 68).
        this.drawBidRows(painter, this.originX + 10, this.originY + 73);
        GameMain.applyCameraOffset(painter);
        GameMain.applyCameraOffset(painter);
        // The slider is drawn only when the content is taller than the list, that is when
        // maxPosition is positive.
        if (this.scrollBar.maxPosition > 0) {
            this.scrollSlider.draw(painter);
        }
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                Widget widget = (Widget)this.buttons.get(i);
                widget.drawAtOrigin(painter, widget.originX, widget.originY);
            }
            return;
        }
    }

    private void drawBidRows(Painter painter, int x, int y) {
        if (this.auction == null) {
            return;
        }
        // Draws rowCount rows, each padding (29) px below the last, with text inset by padding15.
        for (int i = 0; i < this.auction.icon.rowCount; ++i) {
            ((TextItem)this.auction.icon.rows.get(i)).renderLabels(painter, x + this.padding15, y);
            y += this.padding;
        }
    }

    @Override
    public final void onTick() {
        if (this.label != null) {
            this.label.onTick();
        }
        super.onTick();
        this.scrollBar.applyMomentum();
        this.scrollSlider.update(this.scrollBar.targetPosition, this.scrollBar.maxPosition);
    }

    @Override
    public final void pressKeyButton() {
        int count;
        // Button focus moves only on touch-capable screens and when at least one button exists;
        // directions 0 and 2 step through the buttons.
        if (this.buttons != null && GameMain.canShowTouchUi() && (count = this.buttons.size()) > 0) {
            int previous = this.selectedIndex;
            if (GameMain.isDirectionHeld(0)) {
                --this.selectedIndex;
                GameMain.clearDirectionKeys(0);
            } else if (GameMain.isDirectionHeld(2)) {
                ++this.selectedIndex;
                GameMain.clearDirectionKeys(2);
            }
            // Bounds the focus to the last index, count − 1, before hovered flags are reassigned.
            this.selectedIndex = InterfacePanel.clampIndex(this.selectedIndex, count - 1, false);
            // Hover flags are rewritten only when the focus actually changed, leaving exactly the
            // focused button hovered.
            if (previous != this.selectedIndex && GameMain.canShowTouchUi()) {
                for (int i = 0; i < count; ++i) {
                    Widget widget = (Widget)this.buttons.get(i);
                    if (i == this.selectedIndex) {
                        widget.hovered = true;
                        continue;
                    }
                    widget.hovered = false;
                }
            }
        }
        // Directions 1 and 3 move the row cursor independently of button focus.
        int moved = 0;
        if (GameMain.isDirectionHeld(1)) {
            --this.rowIndex;
            GameMain.clearDirectionKeys(1);
            moved = 1;
        } else if (GameMain.isDirectionHeld(3)) {
            ++this.rowIndex;
            GameMain.clearDirectionKeys(3);
            moved = 1;
        }
        if (moved != 0) {
            this.rowIndex = InterfacePanel.clampIndex(this.rowIndex, this.auction.icon.rowCount - 1, false);
            // Centres the cursor row in the view, e.g. rowIndex 2 with listHeight 100 gives 3 × 29
            // − 50 = 37.
            this.scrollBar.setPosition((this.rowIndex + 1) * this.padding - this.listHeight / 2);
        }
        // Key 5 is cleared before the focused button is activated, so one tap fires once.
        if (GameMain.keyTapped[5]) {
            GameMain.clearKeyTapped(5);
            if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
                Widget widget = (Widget)this.buttons.get(this.selectedIndex);
                widget.activate();
            }
        }
        this.layoutButtons();
    }

    @Override
    public final void updateButtons() {
        super.updateButtons();
        // The scrollbar reads input here each frame, before the buttons do.
        this.scrollBar.updateOnTick();
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                ((Widget)this.buttons.get(i)).updateInput();
            }
            return;
        }
    }

    public static void clears() {
    }

    static {
        // Class registration runs once at load, followed by cinitclone.
        Static.regClass(123);
        AuctionItemDialog.cinitclone();
    }

    public static void cinitclone() {
        IntRegistry.add(73);
        AuctionItemDialog.initEmpty();
    }

    public static void initEmpty() {
    }
}
