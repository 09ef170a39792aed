/*
 * Shows one reward entry as a panel drawn over the previous panel: a header, the entry's amount,
 * and a clipped, scrollable list of its lines, each wrapped as its charges followed by its base
 * name. The constructor sizes the panel from the reward panel's instance and builds one close
 * button and the scroll range. drawPanel paints the list shifted up by the scroll bar's target.
 * reset eases that scroll and copies it into the side progress bar. activateSlot turns held
 * direction keys into button selection, list scrolling and activation. Action -1 goes back to the
 * reward panel, and action 0 sends the entry's key through MessageSender.
 */
package game13;

public final class AuctionItemDialog extends LayoutPanel {

    /**
     * Entry whose target supplies the row count, weight and lines shown, and whose key is sent on
     * action 0.
     */
    private ChatEntry item;
    private ObjectList widgets;
    /**
     * Line that keyboard scrolling centres on, clamped to 0..count-1 in activateSlot; kept apart
     * from selectedIndex, which tracks the button row.
     */
    private int focusRow;
    private int listHeight;
    private ScrollBar scrollBar;
    private Widget closeButton;
    /**
     * Inner padding of the list: it narrows the box and the scroll bar, offsets each drawn line,
     * and is added twice to the scroll range.
     */
    private int listInset;
    /**
     * Side indicator, drawn only while the scroll bar has a positive maxValue; reset keeps it in
     * step with scrollBar.
     */
    private ScrollBar2 progressBar;
    private int selectedIndex;

    static {
        Static.regClass(123);
        cinitclone();
    }

    public AuctionItemDialog(byte kindId, ChatEntry item) {
        super(kindId);
        focusRow = 0;
        widgets = new ObjectList();
        progressBar = new ScrollBar2();
        this.item = item;
        // A reward panel wider than 180 gives a panel 20 pixels narrower, so 200 gives 180, while
        // 170 stays 170.
        if (AuctionRewardPanel.instance.width > 180) {
            width = AuctionRewardPanel.instance.width - 20;
        } else {
            width = AuctionRewardPanel.instance.width;
        }
        height = AuctionRewardPanel.instance.height;

        // Centres the panel on screen; originX and originY must be set before the scroll bar and
        // progress bar are placed below.
        originX = GameScreen2.centerX - width / 2;
        originY = GameScreen2.centerY - height / 2;

        selectedIndex = 0;
        focusRow = 0;
        spacing = 29;
        listInset = 5;

        // Height left for the list after the header rows and one button's height.
        listHeight = (height - 80 - Widget.defaultHeight);
        closeButton = new Widget(GameStrings.close, -1, this);

        // The close button is the only widget, and its id -1 leads to the -1 case of onDrag.
        widgets.clear();
        widgets.add(closeButton);

        layoutItems(0, widgets);

        // Scrollable pixels: rows times spacing, minus the visible height, plus both insets. With
        // 10 rows, spacing 29 and listHeight 150 this is 290 - 150 + 10 = 150. A short list gives
        // a negative value.
        int scrollHeight = (item.target.count * spacing - listHeight) + (listInset << 1);

        // Covers the same rectangle that drawPanel clips the list to, 68 pixels below the top.
        scrollBar = new ScrollBar(originX + 10, originY + 68, width - 20 - listInset, listHeight, scrollHeight, true);

        progressBar.configure(originX + width - 10, originY + 69, listHeight);

        // Wraps each line once here so drawBids only has to draw. Each element serves as an Item
        // for charges and baseName, and as a TextLabel2 that keeps the wrapped lines, 70 pixels
        // narrower than the panel.
        for (int i = 0; i < item.target.lines.size(); ++i) {
            TextLabel2 bid = (TextLabel2) item.target.lines.get(i);
            Item bidItem = (Item) bid;
            String text = new StringBuffer(String.valueOf(bidItem.charges)).append(" ").append(bidItem.baseName).toString();
            bid.lines = Fonts.listFont.wrapText(text, width - 70);
        }
    }

    /**
     * -1 shows the reward panel again; 0 sends the entry's key narrowed to a byte; any other id
     * does nothing.
     */
    public final void onDrag(int actionId, int selection) {
        switch (actionId) {
            case -1:
                AuctionRewardPanel.instance.show(GameScreen3.clientState);
                break;
            case 0:// Nhan phan thuong
                MessageSender.getInstance().sendByteR((byte) item.key);
                break;
        }
    }

    public final void drawPanel(GfxContext gfx) {
        // Draws the underlying panel first so this one appears on top.
        if (previous != null) {
            previous.drawPanel(gfx);
        }
        GameScreen3.setupViewport(gfx);
        int x = originX + 10;
        int y = originY + 38;
        PanelPainter.drawPaperPanel(gfx, originX, originY, width, height, 0);
        gfx.setColor(-805042);
        gfx.fillRoundRect(originX + 10, originY + 16, width - 20, 16);
        PanelPainter.drawOutlinedText(gfx, GameStrings.rewardLabel, originX + width / 2, originY + 18, 2, 6, 5);

        Fonts.FontRenderer.drawString(gfx, new StringBuffer(String.valueOf(GameStrings.amountLabel)).append(" ").append(BattleScreen.formatNumber(item.target.weight)).append(" ").toString(), x, y, 0);
        Fonts.FontRenderer.drawString(gfx, GameStrings.received, x, y + 14, 0);

        PanelPainter.drawTwoToneBox(gfx, x, y + 30, width - 20 - listInset, listHeight, (byte) 0, 4);

        // The list is clipped to its box and shifted up by the scroll target. The viewport is
        // reset afterwards so later drawing is neither clipped nor shifted.
        GameScreen3.setupViewport(gfx);
        int clipY1 = originX + 10;
        int clipY2 = originY + 68;
        int clipX2 = width - 20 - listInset;
        int clipY3 = listHeight;

        gfx.setClip(clipY1, clipY2, clipX2, clipY3);
        gfx.translate(0, -scrollBar.target);
        drawBids(gfx, originX + 10, originY + 68 + 5);
        GameScreen3.setupViewport(gfx);
        GameScreen3.setupViewport(gfx);
        if (scrollBar.maxValue > 0) {
            progressBar.draw(gfx);
        }
        if (widgets != null) {
            for (int i = 0; i < widgets.size(); ++i) {
                Widget btn = (Widget) widgets.get(i);
                btn.render(gfx, btn.posX, btn.posY);
            }
        }
    }

    /**
     * Draws count lines from the list top, each spacing pixels below the previous one; the
     * caller's translation supplies the scrolling.
     */
    private void drawBids(GfxContext gfx, int x, int y) {
        if (item == null) {
            return;
        }
        for (int i = 0; i < item.target.count; ++i) {
            TextLabel2 bid = (TextLabel2) item.target.lines.get(i);
            bid.drawLines(gfx, x + listInset, y);
            y += spacing;
        }
    }

    /**
     * Lets the previous panel update as well, eases the scroll bar, then mirrors its target and
     * range in the progress bar.
     */
    public final void reset() {
        if (previous != null) {
            previous.reset();
        }
        super.reset();
        scrollBar.smooth();
        progressBar.updateScroll(scrollBar.target, scrollBar.maxValue);
    }

    /**
     * Keys 0 and 2 move between widgets, keys 1 and 3 move the focused line, and key 5 activates
     * the selected widget. Each key it handles is cleared, so one press moves one step.
     */
    public final void activateSlot() {
        if (widgets != null) {
            int count = widgets.size();

            if (GameScreen3.isLayoutVisible()) {
                if (count > 0) {
                    int index = selectedIndex;

                    if (GameScreen3.isMoveKeyHeld(0)) {
                        selectedIndex--;
                        GameScreen3.clearMoveKeys(0);
                    } else if (GameScreen3.isMoveKeyHeld(2)) {
                        selectedIndex++;
                        GameScreen3.clearMoveKeys(2);
                    }
                    // With only the close button, count is 1, so the index stays at 0.
                    selectedIndex = PanelPainter.clampIndex(selectedIndex, count - 1, false);
                    // Hover flags are rewritten only when the selection actually changed.
                    if (index != selectedIndex) {
                        if (GameScreen3.isLayoutVisible()) {
                            for (int i = 0; i < count; ++i) {
                                Widget btn = (Widget) widgets.get(i);
                                if (i == selectedIndex) {
                                    btn.hovered = true;
                                } else {
                                    btn.hovered = false;
                                }
                            }
                        }
                    }
                }
            }
        }

        boolean moved = false;

        if (GameScreen3.isMoveKeyHeld(1)) {
            focusRow--;
            GameScreen3.clearMoveKeys(1);
            moved = true;
        } else if (GameScreen3.isMoveKeyHeld(3)) {
            focusRow++;
            GameScreen3.clearMoveKeys(3);
            moved = true;
        }

        if (moved) {
            // Clamped to the last line, then scrolled so that row sits mid-list: focusRow 4,
            // spacing 29 and listHeight 150 give 5 * 29 - 75 = 70.
            focusRow = PanelPainter.clampIndex(focusRow, item.target.count - 1, false);

            scrollBar.setValue((focusRow + 1) * spacing - listHeight / 2);
        }

        if (GameScreen3.keyHeld[5]) {
            GameScreen3.clearKeyHold(5);
            if (widgets != null && selectedIndex < widgets.size()) {
                Widget btn = (Widget) widgets.get(selectedIndex);
                btn.activate();
            }
        }
        processCommands();
    }

    /**
     * Per frame, steps the scroll bar, then passes input to each widget.
     */
    public final void drawSlotIcons() {
        super.drawSlotIcons();
        scrollBar.updateFast();
        if (widgets != null) {
            for (int i = 0; i < widgets.size(); ++i) {
                Widget btn = (Widget) widgets.get(i);
                btn.updateInput();
            }
        }
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        InitTracker.mark(73);
        initStatics();
    }

    public static void clears() {
    }
}
