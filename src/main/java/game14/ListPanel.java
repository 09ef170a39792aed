/*
 * Shows the local player's skill list as scrolling rows, each with a frame icon, a title line and
 * a note line, and opens a MessageBox popup for the chosen row. refreshState sizes the Scroller
 * from the list length. clearState advances scrolling and the marquee text each tick. activateSlot
 * and handleSlotClicks move the selection by key or tap, and drawOverlay paints only the rows the
 * scroll offset exposes. Every selection path goes through selectRow, which sets selectedRow and
 * restarts both marquees.
 */
package game14;

public final class ListPanel extends InfoPanel {

    private Scroller scroll; // 列表滚动条
    private QuestOption selectedRow; // 当前选中行
    /**
     * Static, so each new ListPanel replaces it; clears() drops it.
     */
    public static Button backButton;
    private ScrollingText nameBar;      // 当前选中行文字的滚动状态
    private ScrollingText valueBar; // 选中行附注文字的滚动状态
    private ScrollBar tooltip;   // 滚动条
    private int visibleRows;         // 可见行数
    public static boolean selectionLocked;

    static {
        // Runs once when the class loads: it registers id 79, then cinitclone requires id 70 and
        // clears the selection lock.
        Static.regClass(79);
        cinitclone();
    }

    public static void resetSelectionLock() {
        selectionLocked = false;
    }

    public static void cinitclone() {
        ClassInit.require(70);
        resetSelectionLock();
    }

    public ListPanel(String label) {
        nameBar = new ScrollingText(0);
        valueBar = new ScrollingText(0);
        tooltip = new ScrollBar();
        visibleRows = 0;
        this.label = label;
        scroll = new Scroller();
        kind = 4;
        // Row height is 32 pixels, or 36 in fast mode; every row position and tap index multiplies
        // or divides by it.
        anchorX = 14 + 5 + 13;
        if (InfoPanel.fastMode) {
            anchorX = 28 + 8;
        }
        // Action 0 of this button reaches onPress, which opens the selected row's detail.
        backButton = new Button(TextResources.Display, 0, this);
        // The note bar is 6 pixels narrower than the name bar because notes are drawn 6 pixels
        // further right (j + 20 against j + 14).
        nameBar = new ScrollingText(innerWidth - (padding + 16 + 14));
        valueBar = new ScrollingText(innerWidth - (padding + 16 + 20));
        // The extra row covers a partly visible row at the bottom; e.g. innerHeight 200 and row
        // height 32 give 6 + 1 = 7 rows per frame.
        visibleRows = innerHeight / anchorX + 1;
    }

    public final void refreshState() {
        // The range is the list height minus the view plus three paddings; e.g. 10 rows of 32,
        // innerHeight 200 and padding 4 give 320 - 200 + 12 = 132, while a short list gives a
        // negative range.
        int i = LocalPlayer.skillList.size() * anchorX - innerHeight + padding * 3;
        scroll = new Scroller(titleX, titleY, innerWidth, innerHeight, i, true);
        tooltip.init(titleX + innerWidth + padding, titleY + padding / 2, innerHeight - (padding << 1));
        // Touch mode preselects row 0 and clears the icon when the list is empty; otherwise -1
        // leaves no row highlighted until a key moves the selection.
        if (GameCanvas.canUseTouch()) {
            state = 0;
            if (LocalPlayer.skillList.size() > 0) {
                selectRow(state);
                if (selectedRow != null) {
                    otherImages = selectedRow.getIcon();
                }
            } else {
                otherImages = null;
            }
            defaultButton = otherImages;
        } else {
            state = -1;
        }
    }

    public final void onPress(int i, int j) {
        switch (i) {
            case 0:
                if (selectedRow == null) {
                    return;
                } else {
                    openDetail();
                    return;
                }
        }
    }

    public final void drawOverlay(Painter graphics) {
        GameCanvas.applyCamera(graphics);
        WidgetRenderer.drawBorderedBox(graphics, titleX, titleY, innerWidth, innerHeight - padding, (byte) 0, 4);
        setClipAndOrigin(graphics);
        int i = padding << 1;
        int j = padding + 16;
        // k is the first row the offset reaches and i1 its top in list coordinates; e.g. offset 70
        // and row height 32 give k = 2 and i1 = 2 * padding + 64, which matches the -scroll.target
        // translation.
        int k = scroll.target / anchorX;
        int l = k + visibleRows;
        int i1 = i + anchorX * k;
        for (; k < l; k++) {
            // Indices past either end are skipped but still advance i1, so spacing stays fixed.
            if (k >= 0 && k < LocalPlayer.skillList.size()) {
                QuestOption row = (QuestOption) LocalPlayer.skillList.get(k);
                WidgetRenderer.resource69.drawFrame(row.type + 1, j + 6, i1 + anchorX / 4, 0, 3, graphics);
                // Marquee offsets apply only to the highlighted row once scrolling has settled
                // (target equals position); the clip shrinks to the name bar width and
                // setClipAndOrigin restores it.
                if ((nameBar.scrolling || valueBar.scrolling) && state == k && MenuScreen.isAnyMarked() && scroll.target == scroll.position) {
                    graphics.setClip(j + 14, i1 - 2, nameBar.maxWidth, anchorX);
                    // Category 0 rows show the NewQuest text in the header font in place of their
                    // title.
                    if (row.category == 0) {
                        Fonts.headerFont.drawString(graphics, new StringBuffer(String.valueOf(TextResources.NewQuest)).append(row.category == 0 ? row.typeLabel() : "").toString(), (j + 14) - nameBar.scrollPos, i1 - 2, 0);
                    } else {
                        Fonts.textFont.drawString(graphics, new StringBuffer(String.valueOf(row.title)).append(row.typeLabel()).toString(), (j + 14) - nameBar.scrollPos, i1 - 2, 0);
                    }
                    Fonts.nameFont.drawString(graphics, row.note, (j + 20) - valueBar.scrollPos, (i1 + GameCanvas.lineHeight) - 2 - 2, 0);
                    setClipAndOrigin(graphics);
                } else {
                    if (row.category == 0) {
                        Fonts.headerFont.drawString(graphics, new StringBuffer(String.valueOf(TextResources.NewQuest)).append(row.category == 0 ? row.typeLabel() : "").toString(), j + 14, i1 - 2, 0);
                    } else {
                        Fonts.textFont.drawString(graphics, new StringBuffer(String.valueOf(row.title)).append(row.typeLabel()).toString(), j + 14, i1 - 2, 0);
                    }
                    Fonts.nameFont.drawString(graphics, row.note, j + 20, (i1 + GameCanvas.lineHeight) - 2 - 2, 0);
                }
                if (state == k && MenuScreen.isAnyMarked()) {
                    // The cursor shifts left by 0, 1 or 2 pixels, one step every two frames, so it
                    // bobs in a six-frame cycle.
                    graphics.drawRegion(WidgetRenderer.cachedSprite8, 0, 0, 12, 16, 4, j - (GameCanvas.frameCount / 2) % 3, i1 + 4, 10);
                }
            }
            i1 += anchorX;
        }

        if (MenuScreen.isAnyMarked()) {
            super.drawOverlay(graphics);
            // The scroll bar is drawn only when the list overflows the view.
            if (scroll.maxPosition > 0) {
                tooltip.draw(graphics);
            }
        }
    }

    private void setClipAndOrigin(Painter graphics) {
        GameCanvas.applyCamera(graphics);
        // Clip to the panel interior, then translate so rows are drawn in list coordinates
        // scrolled up by scroll.target.
        graphics.setClip(titleX - 1, titleY + 1, innerWidth + 2, (innerHeight - 1) - padding - 1);
        graphics.translate(titleX, titleY);
        graphics.translate(0, -scroll.target);
    }

    public final void clearState() {
        scroll.applyInertia();
        tooltip.updateScroll(scroll.target, scroll.maxPosition);
        nameBar.updateScroll();
        // 附注文字滚动到尽头后复位
        ScrollingText bar;
        // The note marquee waits 10 ticks, advances by scrollSpeed until it reaches scrollRange,
        // then jumps back to 0 and waits again; e.g. range 50 and speed 2 move on ticks 11 to 35.
        // When it is not scrolling, position and ticks are held at 0.
        if ((bar = valueBar).scrolling) {
            if (++bar.scrollTicks > 10) {
                bar.scrollPos += bar.scrollSpeed;
            }
            if (bar.scrollPos < bar.scrollRange) {
                return;
            }
        }
        bar.scrollPos = 0;
        bar.scrollTicks = 0;
    }

    // 键盘/手柄选择分发
    public final void activateSlot() {
        int i = 0;
        // 上下键移动
        if (GameCanvas.isDirectionHeld(1)) {
            state--;
            GameCanvas.clearDirectionKeys(1);
            i = 1;
        } else if (GameCanvas.isDirectionHeld(3)) {
            state++;
            GameCanvas.clearDirectionKeys(3);
            i = 1;
        }
        if (GameCanvas.isDirectionHeld(0) || GameCanvas.isDirectionHeld(2)) {
            MenuScreen.setSelectedValue((byte) 0);
            GameCanvas.clearDirectionKeys(0);
            GameCanvas.clearDirectionKeys(2);
        }
        if (i != 0) {
            // Clamp against the last index before selectRow reads the list.
            state = WidgetRenderer.clampIndex(state, LocalPlayer.skillList.size() - 1, false);
            selectRow(state);
            if (selectedRow != null) {
                otherImages = selectedRow.getIcon();
                defaultButton = otherImages;
            }
            if (GameCanvas.canUseTouch()) {
                // Centres the new row; e.g. row 4, height 32 and innerHeight 200 give (4 + 1) * 32
                // - 100 = 60.
                scroll.setPosition((state + 1) * anchorX - innerHeight / 2);
            }
        }
        super.activateSlot();
    }

    // 触摸屏命中测试：选中行
    public final void handleSlotClicks() {
        scroll.updateDrag();
        if (GameCanvas.pointerMoved && LocalPlayer.skillList.size() > 0 && GameCanvas.isPointerIn(titleX, titleY, innerWidth, innerHeight)) {
            int i;
            // A tap 50 pixels below titleY with offset 70 and row height 32 hits 120 / 32 = row 3.
            // Tapping the selected row again opens its detail; tapping another row only selects
            // it.
            if ((i = ((GameCanvas.pointerY - titleY) + scroll.target) / anchorX) >= 0 && i < LocalPlayer.skillList.size()) {
                if (i == state) {
                    openDetail();
                } else {
                    state = i;
                }
                selectRow(state);
                otherImages = selectedRow.getIcon();
            }
            // Clearing pointerMoved consumes the tap so later ticks do not handle it again.
            GameCanvas.pointerMoved = false;
        }
        super.handleSlotClicks();
    }

    private void selectRow(int i) {
        selectedRow = (QuestOption) LocalPlayer.skillList.get(i);
        if (selectedRow != null) {
            // The name marquee is sized from the title plus the type label, or from NewQuest alone
            // for category 0 rows.
            String s = new StringBuffer(String.valueOf(selectedRow.title)).append(selectedRow.typeLabel()).toString();
            if (selectedRow.category == 0) {
                s = TextResources.NewQuest;
            }
            nameBar.startScroll(s, Fonts.titleFont);
            valueBar.startScroll(selectedRow.note, Fonts.FontRenderer);
        }
    }

    private void openDetail() {
        MessageBox mask = new MessageBox();
        mask.openItem(selectedRow, false);
        GameCanvas.setPopup(mask);
    }

    public static void clears() {
        backButton = null;
        selectionLocked = false;
    }
}
