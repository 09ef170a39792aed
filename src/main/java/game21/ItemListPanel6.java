/*
 * A scrollable dialog that lists entries, one card per row, each showing a value, a threshold
 * line, the entry's icon and a row button whose label, action and style depend on the icon's kind.
 * The constructor fixes the geometry and builds one row widget per entry, in the same order as
 * items. paint draws the header, the visible cards, the selection outline and the scroll track.
 * handleHover moves each row widget with the scroll offset and turns a tap into selecting a row
 * or, on an already selected row, into onUse. tick keeps the icons animating and the scroll track
 * in step with the scroll bar.
 */
package game21;

public final class ItemListPanel6 extends MenuDialog {

    public static ItemListPanel6 instance;
    /**
     * Row buttons in the same index order as items; paint and handleHover look them up by row
     * index, so the two lists must stay the same length and order.
     */
    private ObjectList rowWidgets;
    /**
     * Box width of the first row widget only; it stays 0 while the list is empty and is used to
     * centre the icon beside the button.
     */
    private int iconWidth;
    /**
     * Used as a vertical scroll indicator; tick feeds it the scroll position and maximum.
     */
    private HealthBar scrollTrack;
    private int labelWidth;

    static {
        Static.regClass(121);
        cinitclone();
    }

    public ItemListPanel6(ObjectList aEntries) {
        super((byte) 0, aEntries,
                TextResources.AccumulatedRewardLabel, 200, 180);
        this.rowWidgets = new ObjectList();
        this.iconWidth = 0;
        this.scrollTrack = new HealthBar();
        this.labelWidth = 93;
        // Without pointer events the width is capped at 160 and the dialog is re-centred, e.g.
        // width 200 becomes 160 and originX becomes centerX - 80.
        if (!MainCanvas.hasPointerEvents) {
            if (width > 160) {
                width = 160;
            }
            originX = ((GameCanvas.centerX - (width / 2)));
        }
        // Each row is 53 pixels tall, and the list area is what is left below the header, e.g.
        // height 180 gives 180 - 35 - 10 = 135 pixels, about two and a half rows.
        offsetY = 35;
        padding = 53;
        innerHeight = (height - offsetY - 10);
        // Key devices get the ok button and the input field as navigable buttons; pointer devices
        // place the input field at the right end of the title strip and leave it out of buttons.
        buttons.clear();
        if (!MainCanvas.hasPointerEvents) {
            buttons.add(okButton);
        }
        if (MainCanvas.hasPointerEvents) {
            inputField.configure(originX + 20 + width - 36, originY + 16 + 8, CardPanel.titleFont,
                    "");
        } else {
            buttons.add(inputField);
        }
        useButton.actionType = 7;
        useButton.actionParam = -1;
        for (int i = 0; i < items.size(); i++) {
            SocialEntry entry = (SocialEntry) items.get(i);
            Widget btn;
            // Kind 0 gives action 7, kind 1 gives action 8 with the bright style, and any other
            // kind gives action 9 with the shadow style; the row index is passed as the action
            // parameter, which onRelease uses as the selected row.
            if (entry.icon.kind == 0) {
                btn = new Widget(TextResources.ViewLabel, 7, i, this);
            } else if (entry.icon.kind == 1) {
                btn = new Widget(TextResources.ReceiveLabel, 8, i, this);
                btn.setStyleBright();
            } else {
                btn = new Widget(TextResources.ReceivedLabel, 9, i, this);
                btn.setStyleShadow();
            }
            // Initial position ignores scrolling; handleHover repositions every row widget each
            // pass using the scroll offset.
            btn.configure(25 + originX + 125, originY + offsetY + padding * i + 39, PanelRenderer.spareTexture117,
                    btn.text);
            rowWidgets.add(btn);
            if (iconWidth == 0) {
                iconWidth = btn.boxWidth;
            }
        }
        setButtons(buttons);
        // The track sits at the right edge of the dialog and spans the list area.
        scrollTrack.setBounds(originX + width - 20 + gap5, originY + offsetY - 1, innerHeight - gap5);
    }

    /**
     * Action 8 selects the released row and sends a request with that entry's icon id narrowed to
     * a short; every action, including 8, is then passed on to the parent handler.
     */
    public void onRelease(int actionType, int actionParam) {
        switch (actionType) {
            case 8:
                this.selectedIndex = actionParam;
                SocialEntry entry = (SocialEntry) items.get(this.selectedIndex);
                MessageSender.getInstance().sendCostAccumulate((short) entry.icon.id);
                break;
        }
        super.onRelease(actionType, actionParam);
    }

    /**
     * Opens a one-item menu holding useButton for the selected entry; an empty list opens nothing.
     */
    public void onUse() {
        if (items.size() == 0) {
            return;
        }
        selectedItem = (SocialEntry) items.get(this.selectedIndex);
        if (selectedItem == null) {
            return;
        }
        ObjectList vec = new ObjectList();
        vec.add(useButton);
        MainCanvas.rightPanel.showMenu(vec, 2, TextResources.InfoLabel);
    }

    /**
     * On key devices the menu holds the selected row's button; on pointer devices, or with an
     * empty list, the menu has only its title.
     */
    public void onSelect() {
        ObjectList vec = new ObjectList();
        String tmp = TextResources.MenuLabel;
        if (items.size() > 0) {
            selectedItem = (SocialEntry) items.get(this.selectedIndex);
            if (selectedItem != null && !MainCanvas.hasPointerEvents) {
                vec.add((Widget) rowWidgets.get(this.selectedIndex));
            }
        }
        MainCanvas.rightPanel.showMenu(vec, 2, tmp);
    }

    public void paint(Painter g) {
        // The dialog underneath is painted first, so this one overlays it; when the base screen is
        // the chat box, only that underlying dialog is drawn.
        if (previous != null) {
            previous.paint(g);
        }
        if (MainCanvas.baseScreen == MainCanvas.chatBox) {
            return;
        }
        MainCanvas.resetClip(g);
        drawHeader(g);
        inputField.draw(g, inputField.posX, inputField.posY);

        int drawX = originX + 20;
        int drawY = originY + offsetY;

        applyClip(g);
        // While a portrait is showing, a spinner replaces the list, advancing one frame every 6
        // frame counts.
        if (!showingPortrait) {
            if (selectedIndex >= 0) {
                drawSelection(g, drawX, drawY - 1, width - 40);
            }
            for (int i = 0; i < items.size(); i++) {
                // A row is drawn only if its scrolled top is within one row height of the list
                // area. E.g. with offsetY 35, innerHeight 135 and no scroll, row 3 tests 35+159-53
                // = 141 <= 170 and is drawn, while row 4 tests 194 > 170 and is skipped.
                if ((drawY - scrollBar.target + padding >= offsetY + originY)
                        && (drawY - scrollBar.target - padding <= offsetY + innerHeight + originY)) {
                    drawEntry(g, (SocialEntry) items.get(i), drawX, drawY, i, width - 40);
                }
                drawY += padding;
            }
        } else {
            Dialog.spinner.drawFrame((MainCanvas.frameCounter / 6) % Dialog.spinner.frameCount,
                    originX + width / 2, drawY + padding, 0, 3, g);
        }
        MainCanvas.resetClip(g);
        // The track is drawn only when the content is taller than the list area.
        if (scrollBar.maxPosition > 0) {
            scrollTrack.draw(g);
        }
        int i;
        if (buttons != null) {
            for (i = 0; i < buttons.size(); i++) {
                Widget widget = (Widget) buttons.get(i);
                widget.draw(g, widget.posX, widget.posY);
            }
        }
        if (rightButton != null) {
            rightButton.draw(g, rightButton.posX, rightButton.posY);
        }
    }

    public void drawEntry(Painter g, SocialEntry entry, int drawX, int drawY,
                          int index, int drawW) {
        if (entry == null) {
            return;
        }
        g.setColor(0xFFD8BA89);
        g.fillRect(drawX, drawY, drawW, 59);
        g.setColor(0xFFAF9169);
        g.fillRect(drawX + 2, drawY + 2, drawW - 4, 22);
        String tmpLine = TextResources.ExtolLabel
                + " :";
        PanelRenderer.drawOutlinedText(g, tmpLine, originX + width / 2 - 2, drawY + 2, 1,
                1, 7);
        Fonts.font.drawText(g, MainGameScreen.formatValue(entry.icon.value) + "K", originX + width / 2 + 2, drawY + 2,
                0);

        drawY += 11;
        tmpLine = TextResources.AccumulatedTopUpLabel + " " + MainGameScreen.formatValue(entry.icon
                .id) + "K " + TextResources.ExtolLabel;
        PanelRenderer.drawTextStyled(g, tmpLine, drawX + drawW / 2,
                drawY + 2, 2, (byte) 5);

        if (MainCanvas.hasPointerEvents) {
            ((Widget) rowWidgets.get(index)).drawCentered(g);
        }
        int contentX;
        if (MainCanvas.hasPointerEvents) {
            // Centres the icon together with the row button on pointer devices, or the icon alone
            // otherwise. E.g. drawW 120 and labelWidth 93 give 13; with iconWidth 40 the result is
            // -9, which is clamped to 0.
            contentX = (drawW - (labelWidth + iconWidth + 5)) / 2;
        } else {
            contentX = (drawW - (labelWidth)) / 2;
        }
        if (contentX < 0) {
            contentX = 0;
        }
        // The icon is drawn hovered, and clipped to its own column, only when its row is selected
        // and its area lies inside the list area; otherwise its hovered flag is cleared.
        if ((selectedIndex == index) && (drawY - scrollBar.target + 16 > originY + offsetY)
                && (drawY - this.scrollBar.target + 16 + 29 < originY + offsetY + this.innerHeight - gap5)) {
            g.setClip(drawX + contentX, drawY, labelWidth + 1, padding);
            entry.icon.hovered = true;
            entry.icon.draw(g, drawX + contentX, drawY + 2 + 14);
            applyClip(g);
        } else {
            entry.icon.hovered = false;
            entry.icon.draw(g, drawX + contentX, drawY + 2 + 14);
        }
    }

    public void drawSelection(Painter g, int drawX, int drawY, int drawW) {
        g.setColor(0xFFB62222);
        // The outline is 60 pixels tall, one more than the 59-pixel card, and starts one pixel
        // above and to the left of it.
        g.drawRect(drawX - 1, drawY + (selectedIndex) * padding, drawW + 1, 60);
    }

    public void drawHeader(Painter g) {
        PanelRenderer.drawPaperPanel(g, originX, originY, width, height, 0);
        g.setColor(0xFFF3B74E);
        g.fillRoundRect(originX + 20, originY + 16, width - 40, 16);
        PanelRenderer.drawOutlinedText(g, title, originX + width / 2, originY + 16 + 2, 2, 6, 5);
    }

    public void tick() {
        super.tick();
        for (int i = 0; i < items.size(); i++) {
            SocialEntry entry = (SocialEntry) items.get(i);
            entry.icon.update();
        }
        // Runs after every icon update so the track matches the scroll position used in this
        // frame.
        scrollTrack.setRatio(scrollBar.target, scrollBar.maxPosition);
    }

    public void handleHover() {
        scrollBar.sampleMain();
        // On pointer devices, a soft button without its own position is activated by a tap in its
        // bottom-left, bottom-right or bottom-centre zone.
        if (MainCanvas.hasPointerEvents) {
            if (this.leftButton != null) {
                if (leftButton.hasPosition()) {
                    this.leftButton.updateInput();
                } else if (MainCanvas.isClickInArea(0, GameCanvas.screenHeight - MainCanvas.headerHeight
                        - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
                    this.leftButton.activate();
                }
            }
            if (rightButton != null) {
                if (rightButton.hasPosition()) {
                    rightButton.updateInput();
                } else if (MainCanvas.isClickInArea(
                        GameCanvas.screenWidth - (MainCanvas.itemHeight << 1),
                        GameCanvas.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1,
                        MainCanvas.headerHeight
                                + 10)) {
                    this.rightButton.activate();
                }
            }
            if (centerButton != null) {
                if (centerButton.hasPosition()) {
                    this.centerButton.updateInput();
                } else if (MainCanvas.isClickInArea(
                        GameCanvas.centerX - MainCanvas.itemHeight,
                        GameCanvas.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1,
                        MainCanvas.headerHeight
                                + 10)) {
                    this.centerButton.activate();
                }
            }
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ((Widget) buttons.get(i)).updateInput();
            }
        }

        int drawX;
        drawX = 25 + originX + 125;

        // keep each row's button aligned with the scrolled row
        for (int i = 0; i < rowWidgets.size(); i++) {
            // Row top plus 28, shifted up by the scroll offset, so each button follows its card.
            int drawY = originY + offsetY + padding * i + 28 - scrollBar.target;
            ((Widget) rowWidgets.get(i)).handleMouse(drawX, drawY);
        }
        // The tapped row is (pointerY - list top + scroll) / padding, e.g. a tap 120 pixels below
        // the list top with no scroll hits row 2. The tap flag is consumed, rows past the end are
        // ignored, and tapping the selected row again calls onUse.
        if ((MainCanvas.pointerTapped) && (this.items.size() > 0)) {
            if (MainCanvas.isPointerInArea(originX, originY + offsetY, width, innerHeight)) {
                MainCanvas
                        .pointerTapped = false;
                int currentRow = (MainCanvas.pointerY - (originY + offsetY) + scrollBar.target)
                        / padding;
                if ((currentRow < 0) || (currentRow >= this.items.size())) {
                    return;
                }
                if (selectedIndex == currentRow) {
                    onUse();
                } else {
                    this.selectedIndex = currentRow;
                }
            }
        }
    }

    public void layoutList() {
        // E.g. 4 rows with innerHeight 135 give a maximum scroll of 212 - 135 + 2 = 79; the start
        // position aims to put the selected row near the middle of the list area, and for row 0 it
        // is 53 - 67 = -14.
        int maxScroll = items.size() * padding - innerHeight + 2;
        scrollBar = new SliderState(originX + 20, originY + MainCanvas.headerHeight,
                width - 40, innerHeight, maxScroll, true);
        scrollBar.setPosition((selectedIndex + 1) * padding - innerHeight / 2);
    }

    /**
     * Only the first entry whose icon id matches is updated; an unknown id changes nothing.
     */
    public void setValueById(short targetId, int newValue) {
        for (int i = 0; i < items.size(); i++) {
            SocialEntry entry = (SocialEntry) items.get(i);
            if (entry.icon.id != targetId) {
                continue;
            }
            entry.icon.value = newValue;
            return;
        }
    }

    /**
     * Runs from the static initializer, then calls initStatics, which sets nothing.
     */
    public static void cinitclone() {
        Loader.loadClass(66);

        initStatics();
    }

    public static void initStatics() {
    }

    /**
     * Drops the shared static reference.
     */
    public static void clears() {
        instance = null;
    }

}
