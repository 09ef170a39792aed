/*
 * Shows a grid of items, four per row in 46 pixel cells, with an action button and a close button,
 * and scrolls it when the list is long. setup must run first: it stores the mode in spacing, sizes
 * the panel from the entry count and builds the buttons. In mode 0 the action sends the button
 * argument as a byte. In the select mode the player picks a cell, whose index is kept in
 * extraHeight (-1 for none), and the action opens a confirmation whose button sends the owner's
 * code, kind and that index. drawAllSlots and updateSlotTimers share the same cell geometry.
 */
package game10;

public final class ItemListPanel extends PopupDialog {

    private Missile[] items;
    /**
     * Mode value that turns on cell selection. initStatics5 sets it to 1 and clears sets it to 0;
     * setup, drawing and input all compare spacing against it.
     */
    private static byte selectMode;
    /**
     * Space above the list: the list starts padding4 + 10 below the panel top, and padding4 +
     * padding4 / 2 of the height is kept free.
     */
    private int padding4 = 22;
    private Item source;

    static {
        Static.regClass(8);
        cinitclone();
    }

    public static void initStatics5() {
        selectMode = 1;
    }

    public static void cinitclone() {
        IntList.addValue(117);
        initStatics5();
    }

 

    public final void setup(byte mode, String titleText, Missile[] entries, String actionLabel, Item owner) {
        spacing = mode;
        items = entries;
        title = titleText;
        source = owner;
        rowHeight = 46;

        padding4 = 22;

        left = 212;
        if (left > FrameCanvas.screenWidth) {
            left = FrameCanvas.screenWidth;
        }

        // Fewer than four entries shrink the panel to fit one row; for example two entries give 28
        // + 2 * 46 = 120.
        if (entries.length < 4) {
            left = 28 + entries.length * 46;
        }

        // The height counts the item rows plus one extra row for title and buttons, capped at 200.
        // For example six entries give (5 / 4 + 2) * 46 + 5 = 143. With no entries, (-1) / 4 is 0
        // in Java, so the height is 97.
        top = 5 + ((entries.length - 1) / 4 + 2) * 46;
        if (top > 200) {
            top = 200;
        }

        targetWidth = left;
        width = FrameCanvas.centerX - left / 2;
        height = FrameCanvas.centerY - top / 2 - 5;

        // more than two full rows need a scroller
        if (entries.length / 4 >= 3) {
            // i is the list area height and j the visible scroll height. With the top at 200 this
            // gives j = 200 - 33 - 10 = 157, and 20 entries in five rows give a scroll range of 5
            // * 46 - 152 = 78.
            int i = top - this.padding4 - this.padding4 / 2;
            int j = i - 10;
            scrollBar = new Scroller2(this.width, this.height + padding4 + 10, left, j, ((entries.length - 1) / 4 + 1) * rowHeight - (j - 5), false);
        }

        MenuItem2 actionItem = new MenuItem2(actionLabel, 14, 0, this);
        buttons.add(actionItem);
        label = new MenuItem2(GameTexts.closeLabel, 10, this);
        // In the select mode the close button carries action -1 instead of 10.
        if (mode == selectMode) {
            label = new MenuItem2(GameTexts.closeLabel, -1, this);
        }
        buttons.add(label);

        if (GameCanvas.isTouchAllowed()) {
            actionButton = actionItem;
            closeButton = label;
            label = BoardPainter.placeButton(label, 2);
        }

        if (GameCanvas.touchEnabled) {
            label.setContent(width + left - 20, height + 19, InfoPanel2.headerPanel, "");
        }

        BoardPainter.placeButton(actionItem, 0);
        currentWidth = left;
        // No cell is selected at start, so onMove refuses the action until one is chosen.
        extraHeight = -1;
    }

    public final void onMove(int action, int arg) {
        switch (action) {
            case 14:
                if (spacing == 0) {
                    PacketSender.getInstance().sendByteO((byte) arg);
                } else if (spacing == (int) selectMode) {
                    // extraHeight must be a valid index into items; otherwise a notice is shown
                    // and no confirmation opens.
                    if (extraHeight < 0 || extraHeight > items.length - 1) {
                        GameCanvas.showNotice(GameTexts.noGiftChosenMessage);
                        return;
                    }

                    String entryName = items[extraHeight].name;
                    String ownerName = source.baseName;
                    String[] promptArgs = new String[]{entryName, ownerName};
                    ObjectList confirmButtons = new ObjectList();
                    confirmButtons.add(new MenuItem2(GameTexts.confirmLabel, 16, this));
                    GameCanvas.showDialog(ClientInfo.formatText(GameTexts.takeFromPrompt, promptArgs), confirmButtons, true);
                }
                break;
            case 16:
                // Action 16 comes from the confirm button built above. The selected index is sent
                // as a byte only when source is set, but the dialogs are closed in either case.
                if (source != null) {
                    PacketSender.getInstance().sendShortTwoBytesB(source.code, source.kind, (byte) extraHeight);
                }
                GameCanvas.closeDialogs();
                break;
            default:
                super.onMove(action, arg);
        }
    }

    public final void drawAllSlots(ScreenGraphics g) {
        BoardPainter.drawCardBorderTall(g, FrameCanvas.centerX - currentWidth / 2, height, currentWidth, top, 0);

        GameCanvas.translateCamera(g);
        int listTop = this.height + this.padding4 + 10;

        g.setColor(-805042);
        g.fillRoundRect(this.width + 20, this.height + 12, left - 40, 16);
        BoardPainter.drawOutlinedText(g, this.title, this.width + left / 2, this.height + 15, 2, 6, 5);
        BoardPainter.drawCardFrame(g, this.width + 10, listTop, left - 20, this.top - this.padding4 - this.padding4 / 2 - 10, (byte) 0, 4);
        g.setClip(FrameCanvas.centerX - currentWidth / 2, listTop + 2, currentWidth, this.top - this.padding4 - this.padding4 / 2 - 14);

        if (this.scrollBar != null) {
            g.translate(0, -this.scrollBar.targetPosition);
        }

        for (int j = 0; j < this.items.length; j++) {
            // skip rows outside the scrolled view
            if (this.scrollBar != null && (j / 4 < this.scrollBar.targetPosition / this.rowHeight || j / 4 >= (this.scrollBar.targetPosition + this.rowHeight / 2) / this.rowHeight + 4)) {
                continue;
            }

            // Cell centers sit half a cell in from the list's left edge at width + 14, then shift
            // 2 right and 5 down. The hit boxes in updateSlotTimers use the same offsets.
            int cellX = this.width + 14 + this.rowHeight / 2 + j % 4 * this.rowHeight;
            int cellY = listTop + this.rowHeight / 2 + j / 4 * this.rowHeight;
            cellX += 2;
            cellY += 5;
            Missile entry = this.items[j];
            int frameStyle = 1;
            int labelColor = -8628420;

            // A cell is highlighted when its entry has shotType 1 or, in select mode, when it is
            // the selected cell.
            if ((entry.shotType == 1) || ((this.spacing == (int) ItemListPanel.selectMode) && (this.extraHeight == j))) {
                frameStyle = 2;
                labelColor = -14689466;
            }

            BoardPainter.drawCardFrameAlt(g, cellX - this.rowHeight / 2, cellY - this.rowHeight / 2, this.rowHeight - 4, this.rowHeight - 4, frameStyle);
            // Entries with a negative cooldownTicks keep only their empty frame.
            if (entry.cooldownTicks >= 0) {
                entry.drawAt(g, cellX + 3, cellY - 8);
                // shotType 2 shows frame 4 of the shared cursor sheet instead of the ammo count.
                if (entry.shotType == 2) {
                    PopupDialog.cursor.draw(4, cellX - 9, cellY - 8, 0, 3, g);
                } else {
                    Fonts.countFont.drawText(g, new StringBuffer(String.valueOf(entry.ammo)).toString(), cellX - 13, cellY - 12, 2);
                }

                g.setColor(labelColor);
                g.fillRoundRect(cellX - this.rowHeight / 2 + 2, cellY + this.rowHeight / 2 - 15, this.rowHeight - 8, 10);
                Fonts.nameFont.drawText(g, entry.name, cellX - 2, cellY + this.rowHeight / 2 - 16, 2);
            }
        }

        GameCanvas.translateCamera(g);
        for (int j = 0; j < this.buttons.size(); j++) {
            MenuItem2 button = (MenuItem2) this.buttons.get(j);
            button.draw(g, button.centerX, button.centerY);
        }
    }

    public final void onTick() {
        if (this.scrollBar != null) {
            this.scrollBar.settle();
        }

        if (this.closing) {
            this.shrink();
        } else {
            this.grow();

            if (GameCanvas.isTouchAllowed()) {
                this.activateSlot();
            }
            updateSlotTimers();
        }
    }

    /**
     * Keys 1 and 3 scroll by one lineHeight when a scroller exists. In select mode keys 0 and 2
     * then move the selection, and handleBaseInput runs on every call.
     */
    public final void activateSlot() {
        if (this.scrollBar != null) {
            if (GameCanvas.isSkillHeld(1)) {
                GameCanvas.clearSkillKeys(1);
                this.scrollBar.setPosition(this.scrollBar.position - GameCanvas.lineHeight);
            } else if (GameCanvas.isSkillHeld(3)) {
                GameCanvas.clearSkillKeys(3);
                this.scrollBar.setPosition(this.scrollBar.position + GameCanvas.lineHeight);
            }

        }

        if (this.spacing == (int) ItemListPanel.selectMode) {
            if (GameCanvas.isSkillHeld(0)) {
                GameCanvas.clearSkillKeys(0);
                if (this.extraHeight > 0) {
                    this.extraHeight--;
                }
                // Stepping left with nothing selected picks the first cell: -1 is not decremented
                // and is then raised to 0.
                if (this.extraHeight == -1) {
                    this.extraHeight = 0;
                }
            } else if (GameCanvas.isSkillHeld(2)) {
                GameCanvas.clearSkillKeys(2);
                // Stepping right from -1 also lands on 0 when there are items; the index stops at
                // the last item.
                if (this.extraHeight < this.items.length - 1) {
                    this.extraHeight++;
                }

            }

        }

        handleBaseInput();
    }

    public final void updateSlotTimers() {
        if (this.scrollBar != null) {
            this.scrollBar.update();
        }

        if (this.spacing == (int) ItemListPanel.selectMode) {
            // The hit boxes move up by the scroll offset so they line up with the translated
            // cells.
            int listTop = this.height + this.padding4 + 10 - (this.scrollBar != null ? this.scrollBar.targetPosition : 0);

            for (int j = 0; j < this.items.length; j++) {
                // Each matching cell is assigned in turn. The release flag is not cleared here, so
                // the base handler still sees the release.
                if (GameCanvas.isPointerReleasedIn(this.width + 14 + j % 4 * this.rowHeight + 2, listTop + j / 4 * this.rowHeight + 5, this.rowHeight, this.rowHeight)) {
                    this.extraHeight = j;
                }
            }

        }

        super.updateSlotTimers();
    }

    public static void clears() {
        selectMode = 0;
    }
}
