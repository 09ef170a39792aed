/*
 * Scrollable list of ChatItem rows, each 30 pixels tall. The view action opens a CharacterMenu for
 * the selected row, chosen by keys or a pointer click. The update action sends typed data 17 and
 * sets the shared flashTimer to 40. While flashTimer is positive, draw shows a spinner instead of
 * rows and onTick counts it down. Pulling the list down more than one row and releasing also
 * triggers the update.
 */
package game25;

public final class ShopList extends ChatBubble2 {

    private Widget primaryButton;
    private Widget secondaryButton;
    private int itemCount;
    /**
     * Static, so every ShopList shares one spinner countdown, measured in ticks.
     */
    public static int flashTimer;

    static {
        Static.regClass(94);
        cinitclone();
    }

    public static void clearTimer() {
        flashTimer = 0;
    }

    public static void cinitclone() {
        IntRegistry.add(91);
        clearTimer();
    }

    public ShopList(String s) {
        super(s, (byte) 4);
    }

    /**
     * rowHeight is fixed at 30 before the scrollbar is made, and the scrollbar's initial limit is
     * rows * 30 - height. Without pointer events, the right soft key views and the left one
     * updates; the centre key always views.
     */
    public final void setBounds(int x, int y, int width, int height, int edge, int visibleRows) {
        left = x;
        top = y;
        boxWidth = width;
        boxHeight = height;
        margin = edge;
        rowsShown = visibleRows;
        rowHeight = 30;
        scrollBar = new Scrollbar(x, y, width, height, lines.size() * rowHeight - height, true);
        primaryButton = new Widget(GameText.viewLabel, 0, this);
        secondaryButton = new Widget(GameText.updateLabel, 1, this);

        if (!GameMain.hasPointerEvents) {
            rightButton = primaryButton;
            leftButton = secondaryButton;
        }
        centerButton = primaryButton;
    }

    /**
     * Only clears the countdown, which ends any spinner at once.
     */
    public final void measureHeight() {
        flashTimer = 0;
    }

    public final void onRelease(int index, int button) {
        switch (index) {
            case 0:
                // The bounds check covers a selectedRow of -1 or one left past the end after the
                // list shrank.
                if (selectedRow >= 0 && this.selectedRow < this.lines.size()) {
                    ChatItem item = (ChatItem) this.lines.get(this.selectedRow);
                    GameMain.setOverlayDialog(new CharacterMenu(item));
                }
                return;

            case 1:
                PacketSender3.getInstance().sendTypedData(
                        (byte) 17, "", 0, (byte) 0);
                // Blocks the rows for 40 ticks; onTick takes one off per call.
                flashTimer = 40;
                break;

            default:
                return;
        }
    }

    public final void draw(Painter g) {
        g.setClip(left - margin, top - 2,
                boxWidth + (margin << 1), boxHeight + 2);
        g.translate(0, -scrollBar.targetPosition);
        itemCount = 0;
        if (lines != null) {
            itemCount = lines.size();
        }

        // While the spinner runs, no rows are drawn and super.draw is skipped.
        if (flashTimer > 0) {
            // Show loading spinner
            Dialog.iconSprite.drawFrame(
                    GameMain.frameCounter / 6 % Dialog.iconSprite.frameCount,
                    left + boxWidth / 2,
                    top + boxHeight / 2, 0, 3, g);
            return;
        }

        for (int i = 0; i <= itemCount; i++) {
            if (i < lines.size() && i >= 0) {
                ChatItem item = (ChatItem) lines.get(i);
                int y = top + i * rowHeight;
                // Style 5 marks the session's own item and style 4 any other; the same value picks
                // the colour bar below.
                int bubbleStyle = item.name.compareTo(GameScreen.session.name) == 0 ? 5 : 4;

                // Draw item bubble
                drawBubble(g, (byte) bubbleStyle, (byte) -1, 0,
                        rowHeight - 2, y, i == selectedRow);

                g.drawSprite(InterfacePanel.slotImage,
                        left - 2 + boxWidth + 4 - 47,
                        y - 1 + 2, 0);

                // Colored bar
                int color;
                switch (bubbleStyle) {
                    case 4:
                        color = -6790581;
                        break;
                    default:
                        color = -12537804;
                        break;
                }
                g.setColor(color);
                g.fillRect(left - 2 + boxWidth + 4 - 51,
                        y - 1 + 17, 22, 9);

                g.drawSprite(InterfacePanel.badgeImage,
                        left - 2 + boxWidth + 4 - 28,
                        y - 1 + 1, 0);

                // Draw text - item name
                InterfacePanel.drawLabel(g, item.name,
                        left + (margin << 1) + 16,
                        y + margin / 2, 0, 0, 7);

                // Draw text - item type description
                Fonts.labelFont.drawText(g, ChatItem.typeName(item.mode),
                        left + (margin << 1) + 16 + 6,
                        y + GameMain.lineHeight - 1, 0);

                // Draw text - sequence number
                Fonts.textFont.drawText(g,
                        (new StringBuffer(String.valueOf(item.sequence))).toString(),
                        left - 2 + boxWidth + 4 - 40,
                        y + 15, 2);

                // Draw text - index number
                Fonts.bodyFont.drawText(g,
                        (new StringBuffer(String.valueOf(item.index))).toString(),
                        left - 2 + boxWidth + 4 - 15,
                        y + 7, 2);

                Mob.drawStat(g, item.colorRed, item.colorGreen, item.colorBlue,
                        left + (margin << 1) + 2,
                        y + margin + 45, 2);

                // Draw icon
                InterfacePanel.statusIcons.drawFrame(
                        item.pendingState,
                        left + (margin << 1) + 16 + 1,
                        y + margin + GameMain.lineHeight,
                        0, 3, g);
            }
        }
        super.draw(g);
    }

    public final void onTick() {
        scrollBar.applyMomentum();
        if (flashTimer > 0) {
            flashTimer--;
        }
    }

    /**
     * Moves one row, then scrolls so the row sits a quarter of the box down. Row 6 with boxHeight
     * 120 gives 180 - 30 = 150. syncScroll runs after super.pressKeyButton.
     */
    public final void pressKeyButton() {
        int oldSelected = selectedRow;
        if (GameMain.keyTapped[2]) {
            GameMain.clearKeyTapped(2);
            if (selectedRow > 0) {
                selectedRow--;
            }
        } else if (GameMain.keyTapped[8]) {
            GameMain.clearKeyTapped(8);
            if (selectedRow < lines.size() - 1) {
                selectedRow++;
            }
        }
        if (oldSelected != selectedRow) {
            int targetScroll = selectedRow * this.rowHeight - this.boxHeight / 4;
            this.scrollBar.setPosition(targetScroll);
        }
        super.pressKeyButton();
        syncScroll();
    }

    public final void updateButtons() {
        scrollBar.updateOnTick();
        if (GameMain.pointerClicked && lines.size() > 0
                && GameMain.isPointerInside(left, top, boxWidth, boxHeight)) {
            GameMain.pointerClicked = false;
            // With pointerY - top = 50 and targetPosition 40, (50 + 40) / 30 gives row 3, which is
            // selected and viewed.
            int clickedRow = (GameMain.pointerY - top + scrollBar.targetPosition) / rowHeight;
            if (clickedRow >= 0 && clickedRow < lines.size()) {
                selectedRow = clickedRow;
                primaryButton.activate();
            }
        }
        // Releasing while the list is pulled down past one row, here below -30, triggers an
        // update. This happens only when no spinner is running, and the release is consumed.
        if (GameMain.pointerReleased
                && scrollBar.targetPosition < -rowHeight
                && flashTimer <= 0) {
            secondaryButton.activate();
            GameMain.pointerReleased = false;
        }
    }

    /**
     * The limit follows the rows. A list shorter than the box has a maximum of 0.
     */
    public final void updateScrollLimit() {
        // Five rows in a 120-pixel box give a limit of 30. Three rows give a negative value, which
        // becomes 0.
        int maxScroll = lines.size() * rowHeight - boxHeight;
        if (maxScroll > 0) {
            scrollBar.maxPosition = maxScroll;
        } else {
            scrollBar.maxPosition = 0;
        }
    }

    /**
     * Does the same as clearTimer.
     */
    public static void clears() {
        flashTimer = 0;
    }
}
