/*
 * Shows `Player.entries` as a vertically scrolling list of rows, each `anchorX` pixels high, with
 * selection by direction keys or pointer taps. `status` holds the selected row index and
 * `loadEntry` caches the matching entry in `selectedEntry`. `loadEntry` also restarts two
 * `TextScroller`s, so the selected row's name and tooltip slide sideways when too long. `activate`
 * sizes the scroll area from the entry count, and `onTick` advances scroll momentum and both
 * sliders. `paint` draws only the rows near the viewport, and tapping the selected row again or
 * releasing `backButton` opens a `Dialog` for that entry.
 */
package game25;

public final class ListPanel extends HudPanel {
    private Scrollbar scroll;
    private LocationEntry selectedEntry; //当前选 的信息
    public static Widget backButton;
    private TextScroller nameSlider = new TextScroller(0);
    private TextScroller valueSlider = new TextScroller(0);
    private HpBar scrollbar = new HpBar();
    private int visibleRows = 0;

    static {
        // Runs once when the class loads; through `cinitclone` it also clears `busy`.
        Static.regClass(79);
        cinitclone();
    }

    public static boolean busy;

    public static void resetBusy() {
        busy = false;
    }

    public static void cinitclone() {
        IntRegistry.add(70);
        resetBusy();
    }


    public ListPanel(String label) {
        this.label = label;
        scroll = new Scrollbar();
        kind = 4;
        anchorX = 32;
        if (fullScreen)
            anchorX = 36;

        backButton = new Widget(GameText.displayLabel, 0, this);
        nameSlider = new TextScroller(innerWidth - (gap + 16 + 14));
        valueSlider = new TextScroller(innerWidth - (gap + 16 + 20));
        // One row more than fits whole, so a row cut by the bottom edge is still drawn; for
        // example innerHeight 200 and anchorX 32 give 200/32+1 = 7 rows.
        visibleRows = innerHeight / anchorX + 1;
    }

    public final void activate() {
        // List height minus viewport, plus three gaps of margin; for example 10 entries × 32 − 200
        // + 3×8 = 144 pixels of scroll travel. The value goes negative when every row fits.
        int totalHeight = Player.entries.size() * anchorX - innerHeight + gap * 3;
        scroll = new Scrollbar(titleX, titleY, innerWidth, innerHeight, totalHeight, true);
        scrollbar.init(titleX + innerWidth + gap, titleY + gap / 2, innerHeight - (gap << 1));
        // With touch UI the first row starts selected; otherwise `status` is -1, so no row is
        // highlighted or scrolled to.
        if (GameMain.canShowTouchUi()) {
            status = 0;
            if (Player.entries.size() > 0) {
                loadEntry(status);  //缓存选 中的信息
                if (selectedEntry != null)
                    bottomSlot = selectedEntry.getDefaultButton();
            } else {
                bottomSlot = null;
            }
            // `topSlot` mirrors `bottomSlot`, so both are null for an empty list.
            topSlot = bottomSlot;
        } else
            status = -1;
    }

    /**
     * Only action 0, the one `backButton` is created with, does anything; `type` is ignored.
     * Nothing opens until an entry has been loaded.
     */
    public final void onRelease(int idx, int type) {
        switch (idx) {
            case 0:
                if (selectedEntry == null) return;
                openPopup();
                break;
        }
    }

    public final void paint(Painter g) {
        GameMain.applyCameraOffset(g);
        drawPanel(g, titleX, titleY, innerWidth, innerHeight - gap, (byte) 0, 4);
        beginClip(g);
        int off = gap << 1;
        int dx = gap + 16;
        // The first row drawn comes from the scroll offset; for example targetPosition 70 and
        // anchorX 32 give start 2 and y = off + 64. `beginClip` translates by −70, so that row
        // lands at off − 6 on screen.
        int start = scroll.targetPosition / anchorX;
        int end = start + visibleRows;
        int y = off + anchorX * start;
        for (int i = start; i < end; i++, y += anchorX) {
            if (i >= 0 && i < Player.entries.size()) {
                LocationEntry entry = (LocationEntry) Player.entries.get(i);
                icon69.draw(entry.type + 1, dx + 6, y + anchorX / 4, 0, 3, g);
                // Sliding text is used only on the selected row, while the screen is active and
                // the scroll has come to rest (targetPosition equals position), so text never
                // slides while the list moves. The clip narrows to the slider width, and
                // `beginClip` then restores the list clip and translation.
                if ((nameSlider.scrolling || valueSlider.scrolling)
                        && status == i && BaseScreen.isActive() && scroll.targetPosition == scroll.position) {
                    g.setClip(dx + 14, y - 2, nameSlider.maxWidth, anchorX);
                    if (entry.type == 0) {
                        Font.boldFont.drawText(g, GameText.newQuestLabel+ ((entry.kind == 0) ? entry.getKindLabel() : ""), dx + 14 - nameSlider.offset, y - 2, 0);
                    } else {
                        Font.plainFont.drawText(g, entry.label + entry.getKindLabel(), dx + 14 - nameSlider.offset, y - 2, 0);
                    }
                    Font.statFont.drawText(g, entry.tooltip, dx + 20 - valueSlider.offset, y + GameMain.lineHeight - 2 - 2, 0);
                    beginClip(g);
                } else {
                    if (entry.type == 0) {
                        Font.boldFont.drawText(g, GameText.newQuestLabel+ ((entry.kind == 0) ? entry.getKindLabel() : ""), dx + 14, y - 2, 0);
                    } else {
                        Font.plainFont.drawText(g, entry.label + entry.getKindLabel(), dx + 14, y - 2, 0);
                    }
                    Font.statFont.drawText(g, entry.tooltip, dx + 20, y + GameMain.lineHeight - 2 - 2, 0);
                }
                // `(frameCounter / 2) % 3` moves the focus arrow left by 0, 1 or 2 pixels, one
                // step every two frames.
                if (status == i && BaseScreen.isActive()) //焦点
                    g.drawRegion(slotImage8, 0, 0, 12, 16, 4, dx - (GameMain.frameCounter / 2) % 3, y + 4, 10);
            }
        }
        if (BaseScreen.isActive()) {
            super.paint(g);
            if (scroll.maxPosition > 0)
                scrollbar.draw(g);
        }
    }

    /**
     * Clips to the panel interior and moves the origin to the panel's top-left, shifted up by the
     * scroll offset. Row coordinates in `paint` are therefore content-relative.
     */
    private void beginClip(Painter g) {
        GameMain.applyCameraOffset(g);
        g.setClip(titleX - 1, titleY + 1, innerWidth + 2, innerHeight - 1 - gap - 1);
        g.translate(titleX, titleY);
        g.translate(0, -scroll.targetPosition);
    }

    public final void onTick() {
        scroll.applyMomentum();
        scrollbar.update(scroll.targetPosition, scroll.maxPosition);
        nameSlider.advance();
        TextScroller scroller2;
        // `valueSlider` is stepped here by hand: it holds at offset 0 for 10 ticks, then moves
        // `scrollSpeed` per tick. It wraps to 0 once the offset reaches `scrollRange`, which gives
        // a looping marquee with a pause at the start.
        if (!(scroller2 = valueSlider).scrolling) { //scrolling为true 时开始计时
            scroller2.offset = 0;
            scroller2.elapsed = 0;
            return;
        }
        scroller2.elapsed++;
        if (scroller2.elapsed > 10) {
            scroller2.offset += scroller2.scrollSpeed;
        }
        if (scroller2.offset < scroller2.scrollRange) {
            return;
        }
        valueSlider.offset = 0;
        valueSlider.elapsed = 0;
    }

    public final void pressKeyButton() {
        boolean update = false;
        // Up and down move the selection. Left or right, checked separately, calls `resetState(0)`
        // and consumes both keys.
        if (GameMain.isDirectionHeld(1)) {  //竖排上下
            status--;
            GameMain.clearDirectionKeys(1);
            update = true;
        } else if (GameMain.isDirectionHeld(3)) {
            status++;
            GameMain.clearDirectionKeys(3);
            update = true;
        }
        if (GameMain.isDirectionHeld(0)
                || GameMain.isDirectionHeld(2)) {
            BaseScreen.resetState((byte) 0);
            GameMain.clearDirectionKeys(0);
            GameMain.clearDirectionKeys(2);
        }
        if (update) {
            status = clampIndex(status, Player.entries.size() - 1, false);
            loadEntry(status);
            if (selectedEntry != null) {
                bottomSlot = selectedEntry.getDefaultButton();
                topSlot = bottomSlot;
            }
            if (GameMain.canShowTouchUi()) {
                // Centres the selected row in the viewport; for example status 5, anchorX 32 and
                // innerHeight 200 give 6×32 − 100 = 92.
                scroll.setPosition((status + 1) * anchorX - innerHeight / 2);
            }
        }
        super.pressKeyButton();
    }

    //更新滚动条 触屏点击
    public final void updateButtons() {
        scroll.updateOnTick();
        if (GameMain.pointerClicked && Player.entries.size() > 0
                && GameMain.isPointerInside(titleX, titleY, innerWidth, innerHeight)) {
            // Maps the pointer to a row through the same 2×gap offset `paint` uses; for example a
            // pointer 100 below titleY, targetPosition 70 and gap 8 give (100+70−16)/32 = 4. A
            // first tap selects the row, and a second tap on the same row opens its popup.
            int idx = (GameMain.pointerY - titleY + scroll.targetPosition - (gap << 1)) / anchorX;
            if (idx >= 0 && idx < Player.entries.size()) {
                if (idx == status) {
                    openPopup();
                } else {
                    status = idx;
                }
                loadEntry(status);   //两次点击都显示信息
                bottomSlot = selectedEntry.getDefaultButton();
            }
            // Consumed so `super.updateButtons` does not handle the same click again.
            GameMain.pointerClicked = false;
        }
        super.updateButtons();
    }

    //装载列表中的条目信息
    private void loadEntry(int idx) {
        this.selectedEntry = (LocationEntry) Player.entries.get(idx);
        if (selectedEntry == null)
            return;
        String nameStr = selectedEntry.label + selectedEntry.getKindLabel();
        if (selectedEntry.type == 0) {
            // Type 0 entries show the new-quest label, plus the kind label for kind 0, while scrolling.
            nameStr = GameText.newQuestLabel + ((selectedEntry.kind == 0) ? selectedEntry.getKindLabel() : "");
        }
        nameSlider.startScroll(nameStr, Font.titleFont);
        valueSlider.startScroll(selectedEntry.tooltip, Font.detailFont);
    }

    //打开windows
    private void openPopup() {
        Dialog popup = new Dialog();
        popup.openEntry(selectedEntry, false);
        GameMain.setActiveDialog(popup);
    }


    /**
     * Static reset: drops the shared `backButton` reference and clears `busy`.
     */
    public static void clears() {
        backButton = null;
        busy = false;
    }
}
