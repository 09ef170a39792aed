/*
 * Shows a centred, scrollable popup of progress rows and lets the player claim the reward of a
 * finished row by index. Each row is drawn from its level as claimable, already received, locked
 * or plain text; flags picks its sprite, and column/row give a progress count. The shared static
 * items list must exist before open(), which empties it and then swaps in the caller's list. Each
 * tick settles scrolling, handles a tap (which can send a claim at once), then moves the key
 * selection (extraHeight, with -1 meaning none) and rebuilds the button list. Both button actions
 * go through onMove.
 */
package game10;

/**
 * Popup listing progress entries; a finished entry offers a button to receive its reward.
 */
public final class ItemListScreen extends PopupDialog {
    /**
     * Static, so every instance shares one list; open() replaces it and clears() sets it to null.
     */
    public static ObjectList items;
    private MenuItem2 closeButton;

    static {
        Static.regClass(1);
        // Creates the initial empty list, which open() needs because it clears the current list
        // before replacing it.
        cinitclone();
    }

    public static void resetItems() {
        items = new ObjectList((byte) 0);
    }

    public static void cinitclone() {
        ClassRegistry.register(40);
        resetItems();
    }

    public final void open(
            String title,
            ObjectList items) {
        // Empties the previous list before dropping it, so a caller must not pass the list that is
        // already installed or it would arrive empty.
        this.items.clear();
        this.items = items;
        this.width = 260;
        this.height = 180;
        // Size is clamped to the screen; the height keeps 26 pixels free, 13 above and 13 below,
        // which matches the 13-pixel downward offset in the centring below.
        if (this.width > FrameCanvas.screenWidth) {
            this.width = FrameCanvas.screenWidth;
        }
        if (this.height > FrameCanvas.screenHeight - 26) {
            this.height = FrameCanvas.screenHeight - 26;
        }
        this.left = (FrameCanvas.screenWidth >> 1) - (this.width >> 1);
        this.top = 13 + (FrameCanvas.screenHeight >> 1) - this.height / 2;
        this.rowHeight = 46;
        this.title = title;
        // The scroll range is the total row height minus the visible list height; for example 5
        // rows of 46 in a 180-high popup give 230 - 120 = 110.
        this.scrollBar = new Scroller2(this.left, this.top + 38, this.width, this.height - 40, items.size() * this.rowHeight - (this.height - 60), false);
        // Action 13 makes onMove send the selected row index; the close item below uses action -1,
        // which closes the dialogs.
        this.closeButton = new MenuItem2(GameTexts.receiveGiftLabel, 13, this);
        this.closeButton = BoardPainter.placeButton(this.closeButton, 0);
        this.label = new MenuItem2(GameTexts.closeLabel, -1, this);
        // Key play starts with row 0 selected; under touch the selection starts at 0 or none (-1),
        // and the close item sits at the header's top right instead of the button bar.
        if (!GameCanvas.touchEnabled) {
            this.extraHeight = 0;
            this.lastButton = this.label;
            this.label = BoardPainter.placeButton(this.label, 2);
            this.refreshFocus();
        } else {
            this.extraHeight = GameCanvas.isTouchAllowed() ? 0 : -1;
            this.label.setContent(this.left + (this.width >> 1) + 72, this.top - 14, InfoPanel2.headerPanel, "");
            if (BoardPainter.imageSet56 == null) {
                this.label.centerY += 19;
            }
        }
        this.defaultButton = this.label;
        if (GameCanvas.touchEnabled) {
            this.buttons.add(this.label);
        }
    }

    /**
     * Action 13 sends the selected index as one byte; if the selection is -1 the byte is -1 too.
     */
    @Override
    public final void onMove(
            int state,
            int option) {
        switch (state) {
            case -1:
                GameCanvas.closeDialogs();
                break;
            case 13:
                PacketSender.getInstance().sendOneByte((byte) this.extraHeight);
                break;
        }
    }

    @Override
    public final void drawAllSlots(
            ScreenGraphics g) {
        BoardPainter.drawPanelBorder(g, this.left, this.top, this.width, this.height, 0);
        if (BoardPainter.imageSet56 == null) {
            BoardPainter.drawOutlinedText(g, this.title, this.left + (this.width >> 1), this.top, 2, 0, 8);
        } else {
            BoardPainter.drawOutlinedText(g, this.title, this.left + (this.width >> 1), this.top - 19, 2, 0, 8);
        }
        // The list area is inset 30 pixels on each side and starts 38 below the top; input
        // handling uses the same rectangle, so both must change together.
        int i = this.left + 30;
        int j = this.top + 38;
        int width = this.width - 60;
        this.drawFrame(g);
        for (int i2 = 0; i2 < items.size(); i2++) {
            g.setColor(-6124184);
            if (this.extraHeight == i2) {
                g.setColor(-4948685);
                g.fillRect(i - 1, 5 + j - 1, width + 2, this.rowHeight - 10 + 2);
                g.setColor(-2044008);
            }
            g.fillRect(i, 5 + j, width, this.rowHeight - 10);
            g.drawImage(BoardPainter.image41, i + 2 + 16, j + (this.rowHeight >> 1), 3);
            MenuItem ml = (MenuItem) items.get(i2);
            short x = ml.flags;
            // Locked rows (ALIGN_NONE) always use sprite 19 instead of their own flags.
            if (ml.level == MenuItem.ALIGN_NONE) {
                x = 19;
            }
            SpriteRef mf = SpriteLoader.getSprite(x, SpriteLoader.itemSprites, (short) 9000);
            if (mf.sprite != null) {
                g.drawImage(mf.sprite, i + 2 + 16, j + (this.rowHeight >> 1), 3);
            }
            g.setColor(-3561096);
            if (this.extraHeight == i2) {
                g.setColor(-595792);
            }
            g.fillRect(i + 40, 4 + 5 + j, width - 44, 12);
            if (ml.level == MenuItem.ALIGN_NONE) {
                Fonts.titleFont.drawText(g, GameTexts.finalAchievementLabel, i + 42, 9 + j, 0);
            } else {
                Fonts.titleFont.drawText(g, ml.key, i + 42, 9 + j, 0);
                // Progress is shown as column/row, for example "3/10".
                Fonts.FontRenderer.drawText(g, new StringBuffer(String.valueOf(ml.column)).append("/").append(ml.row).toString(), i + width - 6, 9 + j, 1);
            }
            // The lower row content is drawn only when the row's text line, shifted by the scroll
            // offset, lies within the visible list band.
            if (-this.scrollBar.targetPosition + j + 12 + 12 > this.top + 38 - 2 && -this.scrollBar.targetPosition + j + 12 + 12 < this.top + 38 - 2 + this.height - 70) {
                if (ml.labelWidth > 0 && ml.level == 0) {
                    g.setClip(i + 40, 5 + j + 12, width - 44, 20);
                    // Scrolls the text leftward as a marquee, wrapping every labelWidth ticks; the
                    // narrow clip keeps it within the row.
                    Fonts.FontRenderer.drawText(g, ml.text, i + 55 - GameCanvas.tickCounter % ml.labelWidth, 12 + j + 12, 0);
                    // Called again so the following rows are not limited to the marquee's clip
                    // rectangle.
                    this.drawFrame(g);
                } else if (ml.level == MenuItem.ALIGN_LEFT) {
                    g.drawRegion(BoardPainter.image42, 0, 0, 28, 15, 0, i + width - 20, j + 30, 3);
                    Fonts.textFont.drawText(g, GameTexts.receiveGiftLabel, i + width - 30, j + 25, 1);
                } else if (ml.level == MenuItem.ALIGN_RIGHT) {
                    g.drawRegion(BoardPainter.image42, 0, 15, 28, 15, 0, i + width - 20, j + 30, 3);
                    Fonts.labelFont.drawText(g, GameTexts.alreadyReceivedLabel, i + width - 30, j + 25, 1);
                } else if (ml.level == MenuItem.ALIGN_NONE) {
                    g.drawRegion(BoardPainter.image42, 0, 30, 28, 15, 0, i + width - 20, j + 30, 3);
                    Fonts.labelFont.drawText(g, GameTexts.lockLabel, i + width - 30, j + 25, 1);
                } else {
                    Fonts.FontRenderer.drawText(g, ml.text, i + 42, 12 + j + 12, 0);
                }
            }
            j += this.rowHeight;
            if (i2 < items.size() - 1) {
                g.setColor(-2573687);
                g.fillRect(i + 6, j - 1, width - 12, 2);
            }
        }
        GameCanvas.drawAllSlots(g);
        if (this.buttons != null) {
            for (int i3 = 0; i3 < this.buttons.size(); i3++) {
                MenuItem2 button = (MenuItem2) this.buttons.get(i3);
                button.draw(g, button.centerX, button.centerY);
            }
        }
    }

    /**
     * Sets the list clip, with 2 pixels of slack around the list area, and shifts drawing by the
     * scroll offset so rows can be drawn at their unscrolled positions.
     */
    private void drawFrame(
            ScreenGraphics g) {
        GameCanvas.drawAllSlots(g);
        g.setClip(this.left + 30 - 2, this.top + 38 - 2, this.width - 60 + 4, this.height - 60);
        g.translate(0, -this.scrollBar.targetPosition);
    }

    @Override
    public final void onTick() {
        this.scrollBar.settle();
        this.updateSlotTimers();
        this.activateSlot();
        // Dragging the pointer far drops the touch selection.
        if (GameCanvas.touchEnabled && GameCanvas.pointerMovedFar && this.extraHeight != -1) {
            this.extraHeight = -1;
        }
    }

    /**
     * Selects the tapped row; tapping a row whose reward can be received also sends it.
     */
    @Override
    public final void updateSlotTimers() {
        this.scrollBar.update();
        if (GameCanvas.pointerReleased && items.size() > 0) {
            int rowY = this.top + 38;
            int tmpI = 30;
            int tmpW = this.width - 60;
            if (GameCanvas.isPointerAt(this.left + tmpI, rowY, tmpW, this.height - 60)) {
                // Row index from the tap position plus scroll; with top 50, the list starts at y
                // 88, so a tap at y 200 with scroll 46 gives (200 - 88 + 46) / 46 = 3.
                int i = (GameCanvas.pointerY - rowY + this.scrollBar.targetPosition) / this.rowHeight;
                if (i >= 0 && i < items.size()) {
                    int k = i;
                    MenuItem ml = (MenuItem) items.get(k);
                    // Tapping a claimable row sends its index at once, with no confirm step.
                    if (ml.level == MenuItem.ALIGN_LEFT) {
                        PacketSender.getInstance().sendOneByte((byte) k);
                    }
                    this.extraHeight = i;
                }
                // Consumes the release so the base class handling below does not act on the same
                // tap.
                GameCanvas.pointerReleased = false;
            }
        }
        super.updateSlotTimers();
    }

    @Override
    public final void activateSlot() {
        boolean flag = false;
        // Key 1 moves the selection up and key 3 moves it down, one row per press; the keys are
        // cleared so a held key is not applied again on the next tick.
        if (GameCanvas.isSkillHeld(1)) {
            --this.extraHeight;
            GameCanvas.clearSkillKeys(1);
            flag = true;
        } else if (GameCanvas.isSkillHeld(3)) {
            ++this.extraHeight;
            GameCanvas.clearSkillKeys(3);
            flag = true;
        }
        if (flag) {
            // Keeps the index within 0 and the last row.
            this.extraHeight = BoardPainter.clampIndex(this.extraHeight, items.size() - 1, false);
            this.refreshFocus();
            if (GameCanvas.isTouchAllowed()) {
                // Scrolls so the selected row sits mid-list; with selection 2, rowHeight 46 and
                // height 180 the position is 3 * 46 - 60 = 78.
                this.scrollBar.setPosition((1 + this.extraHeight) * this.rowHeight - (this.height - 60) / 2);
            }
        }
        this.updateHover();
        if (!GameCanvas.touchEnabled) {
            this.handleBaseInput();
        }
    }

    /**
     * Refreshes button focus based on whether the current item is collectible.
     */
    private void refreshFocus() {
        // The button list is rebuilt on every call: the claim button comes first and only for a
        // claimable selection, and the close item is always added last.
        this.buttons.clear();
        if (this.extraHeight >= 0 && this.extraHeight < items.size()) {
            MenuItem ml = (MenuItem) items.get(this.extraHeight);
            if (ml.level == MenuItem.ALIGN_LEFT) {
                this.focusButton = this.closeButton;
                this.selectedButton = this.closeButton;
                this.buttons.add(this.closeButton);
            } else {
                this.focusButton = null;
                this.selectedButton = null;
            }
        }
        this.buttons.add(this.label);
    }

    /**
     * After this, resetItems() must run before the next open(), which calls clear() on the list.
     */
    public static void clears() {
        items = null;
    }
}
