/*
 * Shows a centred modal list of ListItem rows, each with a sprite, a name, a left/top count and a
 * state badge. open swaps in the shared static item list, sizes and centres the dialog, then
 * builds the scroll bar and buttons in different ways for touch and key input. A tap on a STATE_ON
 * row, or key 13 from the select option, sends the row index; key -1 closes all dialogs.
 * updateSelection rebuilds rosterList so the select option is listed only while a STATE_ON row is
 * selected.
 */
package game23;

public final class ListMenu extends Dialog {

    private Widget selectOption;
    /**
     * Static, so it is shared by every instance; open replaces it and clearItems sets it to null.
     */
    public static ObjectList items;

    static {
        Static.regClass(1);
        initStatics();
    }

    public static void initItems() {
        items = new ObjectList(0);
    }

    public static void initStatics() {
        IntCollector.add(40);
        initItems();
    }

    public final void open(String title, ObjectList list) {
        // Empties the previous list before the reference moves to the new one.
        items.clear();
        items = list;
        this.width = 260;
        this.height = 180;
        // The size is 260x180, capped to the screen, with 26 px of height reserved; e.g. a 240x320
        // screen gives width 240, left 0 and top 160 - 90 + 13 = 83.
        if (this.width > GameScreen.screenWidth) {
            this.width = GameScreen.screenWidth;
        }
        if (this.height > GameScreen.screenHeight - 26) {
            this.height = GameScreen.screenHeight - 26;
        }
        this.left = GameScreen.screenWidth / 2 - this.width / 2;
        this.top = GameScreen.screenHeight / 2 - this.height / 2 + 13;
        this.rowHeight = 46;
        this.title = title;
        // The scroll range is the content height minus the visible rows; e.g. 5 items at 46 px
        // against height 180 give 230 - 120 = 110.
        this.scrollBar = new ScrollBar(this.left, this.top + 38, this.width, this.height - 40, list.size() * this.rowHeight - (this.height - 60), false);
        this.selectOption = new Widget(GameText.claimGiftLabel, 13, this);
        this.selectOption = PanelRenderer.positionSlot(this.selectOption, 0);
        this.cancelButton = new Widget(GameText.closeLabel, -1, this);
        // Key mode selects the first row, keeps the unplaced cancel widget in rawCancelButton and
        // puts cancel in slot 2; touch mode places cancel at the top right.
        if (!GameCanvas.touchEnabled) {
            this.selectedIndex = 0;
            this.rawCancelButton = this.cancelButton;
            this.cancelButton = PanelRenderer.positionSlot(this.cancelButton, 2);
            this.updateSelection();
        } else {
            if (GameCanvas.isTouchAllowed()) {
                this.selectedIndex = 0;
            } else {
                // -1 means no row is selected.
                this.selectedIndex = -1;
            }
            this.cancelButton.place((this.left + this.width / 2) + 72, this.top - 14, ItemPanel.headerFont, "");
            if (PanelRenderer.dialogSprites == null) {
                // Without dialog sprites the title sits at top instead of top - 19, so the cancel
                // button moves down with it.
                this.cancelButton.y += 19;
            }
        }
        this.defaultButton = this.cancelButton;
        if (GameCanvas.touchEnabled) {
            // In touch mode cancel is added to rosterList so renderIfVisible draws it.
            this.rosterList.add(this.cancelButton);
        }
    }

    @Override
    public final void onRelease(int key, int value) {
        switch (key) {
            // Codes 13 and -1 match the codes given to the select and cancel widgets in open; any
            // other key does nothing.
            case 13:
                GameMessageSender.getInstance().sendOneBytePrefixed((byte) this.selectedIndex);
                return;
            default:
                break;
            case -1:
                GameCanvas.closeAllDialogs();
                break;
        }
    }

    public final void renderIfVisible(ScaledGraphics graphics) {
        PanelRenderer.drawPanelWithTabs(graphics, this.left, this.top, this.width, this.height, 0);
        if (PanelRenderer.dialogSprites == null) {
            PanelRenderer.drawOutlinedText(graphics, this.title, this.left + (this.width / 2), this.top, 2, 0, 8);
        } else {
            PanelRenderer.drawOutlinedText(graphics, this.title, this.left + (this.width / 2), this.top - 19, 2, 0, 8);
        }
        int itemLeft = this.left + 30;
        int rowTop = this.top + 38;
        int itemWidth = this.width - 60;
        // Sets the list clip and scroll translation before the rows are drawn.
        this.paintFrame(graphics);
        for (int index = 0; index < items.size(); index++) {
            graphics.setColor(-6124184);
            if (this.selectedIndex == index) {
                graphics.setColor(-4948685);
                graphics.fillRect(itemLeft - 1, (rowTop + 5) - 1, itemWidth + 2, (this.rowHeight - 10) + 2);
                graphics.setColor(-2044008);
            }
            graphics.fillRect(itemLeft, rowTop + 5, itemWidth, this.rowHeight - 10);
            graphics.drawImage(PanelRenderer.slotFrameImage, itemLeft + 2 + 16, rowTop + (this.rowHeight / 2), 3);
            ListItem item = (ListItem) items.get(index);
            short sprite = item.flags;
            // A STATE_UNSET row always uses sprite 19 and shows finalAchievementLabel instead of
            // its name and count.
            if (item.kind == ListItem.STATE_UNSET) {
                sprite = 19;
            }
            SpriteInfo info = SpriteCache.getSprite(sprite, SpriteCache.defaultSprites, (short) 9000);
            if (info.image != null) {
                graphics.drawImage(info.image, itemLeft + 2 + 16, rowTop + (this.rowHeight / 2), 3);
            }
            graphics.setColor(-3561096);
            if (this.selectedIndex == index) {
                graphics.setColor(-595792);
            }
            graphics.fillRect(itemLeft + 40, rowTop + 5 + 4, itemWidth - 44, 12);
            if (item.kind == ListItem.STATE_UNSET) {
                Fonts.textFont.drawText(graphics, GameText.finalAchievementLabel, itemLeft + 42, rowTop + 9, 0);
            } else {
                Fonts.textFont.drawText(graphics, item.name, itemLeft + 42, rowTop + 9, 0);
                // Right-aligned progress text; e.g. left 3 and top 10 give "3/10".
                Fonts.FontRenderer.drawText(graphics, new StringBuffer(String.valueOf(item.left)).append("/").append(item.top).toString(), (itemLeft + itemWidth) - 6, rowTop + 9, 1);
            }
            // Draws the second line only when its scrolled baseline lies inside the visible band
            // between top + 36 and top + 36 + height - 70.
            if ((-this.scrollBar.target) + rowTop + 12 + 12 > (this.top + 38) - 2 && (-this.scrollBar.target) + rowTop + 12 + 12 < ((this.top + 38) - 2) + this.height - 70) {
                // For kind 0 with a positive offset, the label shifts left one pixel per frame and
                // jumps back every offset frames; e.g. offset 120 repeats every 120 frames.
                if (item.offset > 0 && item.kind == 0) {
                    // label scrolls horizontally inside its clip area
                    graphics.setClip(itemLeft + 40, rowTop + 5 + 12, itemWidth - 44, 20);
                    Fonts.FontRenderer.drawText(graphics, item.label, (itemLeft + 55) - (GameCanvas.frameCount % item.offset), rowTop + 12 + 12, 0);
                    // Restores the list clip that the label's narrower clip replaced.
                    this.paintFrame(graphics);
                } else if (item.kind == ListItem.STATE_ON) {
                    // The badge sheet holds 28x15 badges stacked at y 0, 15 and 30 for the three
                    // states.
                    graphics.drawRegion(PanelRenderer.badgeSheet, 0, 0, 28, 15, 0, (itemLeft + itemWidth) - 20, rowTop + 30, 3);
                    Fonts.badgeFont.drawText(graphics, GameText.claimGiftLabel, (itemLeft + itemWidth) - 30, rowTop + 25, 1);
                } else if (item.kind == ListItem.STATE_OFF) {
                    graphics.drawRegion(PanelRenderer.badgeSheet, 0, 15, 28, 15, 0, (itemLeft + itemWidth) - 20, rowTop + 30, 3);
                    Fonts.statusFont.drawText(graphics, GameText.claimedLabel, (itemLeft + itemWidth) - 30, rowTop + 25, 1);
                } else if (item.kind == ListItem.STATE_UNSET) {
                    graphics.drawRegion(PanelRenderer.badgeSheet, 0, 30, 28, 15, 0, (itemLeft + itemWidth) - 20, rowTop + 30, 3);
                    Fonts.statusFont.drawText(graphics, GameText.lockLabel, (itemLeft + itemWidth) - 30, rowTop + 25, 1);
                } else {
                    Fonts.FontRenderer.drawText(graphics, item.label, itemLeft + 42, rowTop + 12 + 12, 0);
                }
            }
            rowTop += this.rowHeight;
            // Draws a divider between rows but not after the last one.
            if (index < items.size() - 1) {
                graphics.setColor(-2573687);
                graphics.fillRect(itemLeft + 6, rowTop - 1, itemWidth - 12, 2);
            }
        }
        GameCanvas.applyCamera(graphics);
        if (this.rosterList != null) {
            for (int index = 0; index < this.rosterList.size(); index++) {
                Widget widget = (Widget) this.rosterList.get(index);
                widget.draw(graphics, widget.x, widget.y);
            }
        }
    }

    private void paintFrame(ScaledGraphics graphics) {
        GameCanvas.applyCamera(graphics);
        graphics.setClip((this.left + 30) - 2, (this.top + 38) - 2, (this.width - 60) + 4, this.height - 60);
        graphics.translate(0, -this.scrollBar.target);
    }

    @Override
    public final void onShow() {
        // Order on show: scroll momentum, then pointer input, then keys; a drag in touch mode
        // clears the selection afterwards.
        this.scrollBar.applyMomentum();
        this.updateSlots();
        this.activateSlot();
        if (GameCanvas.touchEnabled && GameCanvas.dragging && this.selectedIndex != -1) {
            this.selectedIndex = -1;
        }
    }

    @Override
    public final void updateSlots() {
        this.scrollBar.updateDrag();
        // Only a release inside the list area is handled here.
        if (GameCanvas.releaseActive && items.size() > 0) {
            int left = this.left + 30;
            int top = this.top + 38;
            if (GameCanvas.isPointerInside(left, top, this.width - 60, this.height - 60)) {
                // Converts the pointer to content y and then to a row; e.g. pointerY - top = 20
                // and target 50 give 70 / 46 = slot 1.
                int index = (GameCanvas.pointerY - top) + this.scrollBar.target;
                int slot = index / this.rowHeight;
                if (slot >= 0 && slot < items.size()) {
                    ListItem item = (ListItem) items.get(slot);
                    // A tap on a STATE_ON row sends its index at once; other rows only become
                    // selected.
                    if (item.kind == ListItem.STATE_ON) {
                        GameMessageSender.getInstance().sendOneBytePrefixed((byte) slot);
                    }
                    this.selectedIndex = slot;
                }
                // Consumes the release so the superclass does not handle it again.
                GameCanvas.releaseActive = false;
            }
        }
        super.updateSlots();
    }

    @Override
    public final void activateSlot() {
        boolean changed = false;
        if (GameCanvas.isMoveKeyDown(1)) {
            this.selectedIndex--;
            GameCanvas.releaseMoveKey(1);
            changed = true;
        } else if (GameCanvas.isMoveKeyDown(3)) {
            this.selectedIndex++;
            GameCanvas.releaseMoveKey(3);
            changed = true;
        }
        if (changed) {
            this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex, items.size() - 1, false);
            this.updateSelection();
            // Scrolling to centre the selected row in the visible height - 60 area happens only
            // when touch is allowed.
            if (GameCanvas.isTouchAllowed()) {
                this.scrollBar.setPosition(((this.selectedIndex + 1) * this.rowHeight) - ((this.height - 60) / 2));
            }
        }
        this.refreshHover();
        if (!GameCanvas.touchEnabled) {
            handleBack();
        }
    }

    /**
     * Rebuilds rosterList with the select option first (only for a STATE_ON row) and cancel always
     * last; when the index is out of range the focused and pressed buttons are left as they were.
     */
    private void updateSelection() {
        this.rosterList.clear();
        if (this.selectedIndex >= 0 && this.selectedIndex < items.size()) {
            ListItem item = (ListItem) items.get(this.selectedIndex);
            if (item.kind == ListItem.STATE_ON) {
                this.focusedButton = this.selectOption;
                this.pressedButton = this.selectOption;
                this.rosterList.add(this.selectOption);
            } else {
                this.focusedButton = null;
                this.pressedButton = null;
            }
        }
        this.rosterList.add(this.cancelButton);
    }

    public static void clearItems() {
        items = null;
    }
}
