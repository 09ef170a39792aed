/*
 * Lists SocialEntry rows, each drawn through its profile and given its own MenuItem2 button held
 * in rowButtons at the same index as items. The constructor picks each button's code (7, 8 or 9)
 * from profile.otherImages. onMove handles those codes by opening an ItemPanel2 or sending the
 * entry key. updateSlotTimers does per-update input: scroller, bottom-bar slots, row-button hover
 * and row taps. drawAllSlots paints only the rows near the visible band, or a spinner while
 * animating. A second GaugeBar follows the scroller through onTick.
 */
package game10;

/**
 * List dialog with one row per entry, each row carrying its own action button.
 */
public final class ItemListPanel2 extends ListDialog {

    /**
     * Static handle that clears() resets to null.
     */
    public static ItemListPanel2 instance;
    /**
     * Number shown in the header after extolLabel.
     */
    private int mode = 0;
    /**
     * Indexed like items; onConfirm, drawEntry, selectRow and updateSlotTimers all read it by row
     * number.
     */
    private ObjectList rowButtons = new ObjectList();
    /**
     * Holds the first row button's boxWidth, not a y value; drawEntry subtracts it when centring
     * on touch screens.
     */
    private int firstRowY = 0;
    private GaugeBar scrollBar3 = new GaugeBar();
    /**
     * Width of a profile drawing, used for centring and for the highlight clip.
     */
    private int labelWidth = 93;

    public ItemListPanel2(ObjectList items, int mode) {
        super((byte) 0, items, GameTexts.listTitle, 200, 180);
        this.mode = mode;

        if (!GameCanvas.touchEnabled) {
            // Without touch input the dialog is capped at 160 pixels wide and re-centred on the
            // screen.
            if (width > 160) width = 160;
            originX = FrameCanvas.centerX - width / 2;
        }

        // Rows are 53 pixels apart and start 55 pixels below the top; with the 180 height,
        // listHeight is 180 - 55 - 10 = 115.
        offsetY = 55;
        gap = 53;
        listHeight = height - offsetY - 10;

        buttons.clear();
        if (!GameCanvas.touchEnabled) buttons.add(backButton);
        // Touch screens get the input field at the top right outside the button list; otherwise
        // the back button and the input field go into the list.
        if (GameCanvas.touchEnabled) {
            inputField.setContent(originX + 20 + width - 36, originY + 16 + 8,
                    InfoPanel2.headerPanel, "");
        } else {
            buttons.add(inputField);
        }

        // Case 7 in onMove keeps the current selectedRow when value is -1.
        selectButton.posX = 7;
        selectButton.posY = -1;

        for (int index = 0; index < this.items.size(); index++) {
            SocialEntry c = (SocialEntry) this.items.get(index);
            MenuItem2 button;
            // otherImages 0 gives a view button (code 7), 1 a right-aligned receive button (code
            // 8), and any other value a centred action button (code 9).
            if (c.profile.otherImages == 0) {
                button = new MenuItem2(GameTexts.viewLabel, 7, index, this);
            } else if (c.profile.otherImages == 1) {
                button = new MenuItem2(GameTexts.receiveLabel, 8, index, this);
                button.setRightAligned();
            } else {
                button = new MenuItem2(GameTexts.actionLabel, 9, index, this);
                button.setCentered();
            }
            // Row button y is originY + offsetY + gap * index + 28; row 2 sits at originY + 189.
            // updateSlotTimers repeats this sum minus the scroll position.
            button.setContent(originX + 150, originY + offsetY + gap * index + 28,
                    BoardPainter.font117, button.text);
            rowButtons.add(button);
            // Only the first button with a non-zero width is kept.
            if (firstRowY == 0) firstRowY = button.boxWidth;
        }

        layoutItems(buttons);
        scrollBar3.setup(originX + width - 20 + padding, originY + offsetY - 1,
                listHeight - padding);
    }

    @Override
    public void onTick() {
        super.onTick();
        // Each profile refreshes on every tick, visible or not.
        for (int i = 0; i < items.size(); i++) {
            SocialEntry c = (SocialEntry) items.get(i);
            c.profile.refresh();
        }
        // Mirrors the scroller's target and range onto the side gauge.
        scrollBar3.updateFill(scrollBar.targetPosition, scrollBar.maxPosition);
    }

    @Override
    public void onMove(int code, int value) {
        switch (code) {
            case 7: {
                // Code 7 uses the row passed in, or the current row when value is -1.
                if (value != -1) selectedRow = value;
                SocialEntry c = (SocialEntry) items.get(selectedRow);
                ItemPanel2 panel = new ItemPanel2(kind, c);
                panel.open(GameCanvas.playerInfo);
                break;
            }
            case 8: {
                selectedRow = value;
                SocialEntry c = (SocialEntry) items.get(selectedRow);
                // The key is cast to a byte, so only its low 8 bits are sent.
                PacketSender.getInstance().sendByteP((byte) c.key);
                break;
            }
            case 9: {
                selectedRow = value;
                SocialEntry c = (SocialEntry) items.get(selectedRow);
                PacketSender.getInstance().sendByteP((byte) c.key);
                break;
            }
            default:
                break;
        }
        // super.onMove runs after every code, handled or not.
        super.onMove(code, value);
    }

    @Override
    public void onSelect() {
        if (items.size() == 0) return;
        selected = (SocialEntry) items.get(selectedRow);
        if (selected != null) {
            ObjectList c = new ObjectList();
            // The popup holds only the select button, titled with infoLabel.
            c.add(selectButton);
            GameCanvas.menuOverlay.showPopup(c, 2, GameTexts.infoLabel);
        }
    }

    @Override
    public void onConfirm() {
        ObjectList c = new ObjectList();
        String str = GameTexts.menuLabel;
        if (items.size() > 0) {
            selected = (SocialEntry) items.get(selectedRow);
            // On touch screens the row buttons are tapped directly, so the popup opens with no
            // entries.
            if (selected != null && !GameCanvas.touchEnabled) {
                c.add((MenuItem2) rowButtons.get(selectedRow));
            }
        }
        GameCanvas.menuOverlay.showPopup(c, 2, str);
    }

    @Override
    public void drawAllSlots(ScreenGraphics g) {
        // The parent is drawn first so this dialog paints over it.
        if (parent != null) parent.drawAllSlots(g);
        // Nothing of this dialog is drawn while the HUD screen is current.
        if (GameCanvas.currentScreen == GameCanvas.hudScreen) return;
        GameCanvas.translateCamera(g);

        drawFrame(g);
        inputField.draw(g, inputField.centerX, inputField.centerY);

        int x = originX + 20;
        int y = originY + offsetY;
        resetClip(g);
        if (!animating) {
            if (selectedRow >= 0) {
                drawHighlight(g, x, y - 1, width - 40);
            }

            for (int index = 0; index < items.size(); index++) {
                // A row is drawn if it falls within one gap of the visible band, so rows partly
                // scrolled in still appear.
                if (y - scrollBar.targetPosition + gap >= offsetY + originY &&
                        y - scrollBar.targetPosition - gap <= offsetY + listHeight + originY) {
                    drawEntry(g, (SocialEntry) items.get(index), x, y, index, width - 40);
                }
                y += gap;
            }
        } else {
            // The spinner frame steps once every 6 ticks.
            PopupDialog.spinner.draw(GameCanvas.tickCounter / 6 % PopupDialog.spinner.frameCount,
                    originX + width / 2, y + gap, 0, 3, g);
        }

        GameCanvas.translateCamera(g);
        // The gauge appears only when the list is long enough to scroll.
        if (scrollBar.maxPosition > 0) scrollBar3.draw(g);
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                MenuItem2 c2 = (MenuItem2) buttons.get(i);
                c2.draw(g, c2.centerX, c2.centerY);
            }
        }

        if (fireImages != null) {
            fireImages.draw(g, fireImages.centerX, fireImages.centerY);
        }
    }

    @Override
    public void drawEntry(ScreenGraphics g, SocialEntry entry, int x, int y, int index, int w) {
        if (entry == null) return;
        g.setColor(-2573687);
        // Each row is a 48-pixel card with an 11-pixel header strip holding the level line.
        g.fillRect(x, y, w, 48);
        g.setColor(-5271191);
        g.fillRect(x + 2, y + 2, w - 4, 11);

        BoardPainter.drawShadowTextStyled(g, GameTexts.levelPrefix + " " +
                        BattleView.formatNumber(entry.profile.fireImages) + " " + GameTexts.extolLabel,
                x + w / 2, y + 2, 2, (byte) 5);

        if (GameCanvas.touchEnabled) {
            ((MenuItem2) rowButtons.get(index)).drawBox(g);
        }

        int offsetX;
        if (GameCanvas.touchEnabled) {
            // On touch screens the profile is centred in the width left after the row button and a
            // 5-pixel gap. Without touch, w = 120 gives (120 - 93) / 2 = 13.
            offsetX = (w - labelWidth - firstRowY - 5) / 2;
        } else {
            offsetX = (w - labelWidth) / 2;
        }
        // Clamped so a narrow row never pushes the profile left of the card.
        if (offsetX < 0) offsetX = 0;

        // The selected row is highlighted only while its profile (16 pixels down, 29 tall) lies
        // wholly inside the visible list. The clip keeps the highlighted drawing inside labelWidth
        // + 1 by one gap.
        if (selectedRow == index &&
                y - scrollBar.targetPosition + 16 > originY + offsetY &&
                y - scrollBar.targetPosition + 16 + 29 < originY + offsetY + listHeight - padding) {
            g.setClip(x + offsetX, y, labelWidth + 1, gap);
            entry.profile.highlighted = true;
            entry.profile.draw(g, x + offsetX, y + 2 + 14);
            resetClip(g);
        } else {
            // Every other row clears the flag, so only one profile stays highlighted.
            entry.profile.highlighted = false;
            entry.profile.draw(g, x + offsetX, y + 2 + 14);
        }
    }

    @Override
    public void drawHighlight(ScreenGraphics g, int x, int y, int w) {
        g.setColor(-4840926);
        // The outline is 49 tall, one pixel more than the card, so it frames the card.
        g.drawRect(x - 1, y + selectedRow * gap, w + 1, 49);
    }

    /**
     * Turns a row button into the centred action button with posX 9, matching the setup the
     * constructor gives otherImages values above 1.
     */
    public void selectRow(byte index) {
        MenuItem2 button = (MenuItem2) rowButtons.get(index);
        button.text = GameTexts.actionLabel;
        button.posX = 9;
        button.setCentered();
    }

    @Override
    public void drawFrame(ScreenGraphics g) {
        // Draws the card border, a title strip and the mode number after extolLabel.
        BoardPainter.drawCardBorderTall(g, originX, originY, width, height, 0);
        g.setColor(-805042);
        g.fillRoundRect(originX + 20, originY + 16, width - 40, 16);

        BoardPainter.drawOutlinedText(g, title, originX + width / 2, originY + 18,
                2, 6, 5);
        BoardPainter.drawOutlinedText(g, GameTexts.extolLabel + " :",
                originX + width / 2 - 2, originY + 37, 1, 1, 7);
        Fonts.bodyFont.drawText(g, BattleView.formatNumber(mode),
                originX + width / 2 + 2, originY + 38, 0);
    }

    @Override
    public void updateSlotTimers() {
        scrollBar.update();
        // On touch screens each bottom slot (left, right, centre) takes input while positioned.
        // Otherwise a release inside its strip, twice topOffset wide and bottomBarHeight + 10
        // tall, activates it.
        if (GameCanvas.touchEnabled) {
            if (moveImages != null) {
                if (moveImages.hasPosition()) {
                    moveImages.updateInput();
                } else if (GameCanvas.isPointerReleasedIn(0,
                        FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - 5,
                        GameCanvas.topOffset << 1,
                        GameCanvas.bottomBarHeight + 10)) {
                    moveImages.activate();
                }
            }
            if (fireImages != null) {
                if (fireImages.hasPosition()) {
                    fireImages.updateInput();
                } else if (GameCanvas.isPointerReleasedIn(
                        FrameCanvas.screenWidth - (GameCanvas.topOffset << 1),
                        FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - 5,
                        GameCanvas.topOffset << 1,
                        GameCanvas.bottomBarHeight + 10)) {
                    fireImages.activate();
                }
            }
            if (otherImages != null) {
                if (otherImages.hasPosition()) {
                    otherImages.updateInput();
                } else if (GameCanvas.isPointerReleasedIn(
                        FrameCanvas.centerX - GameCanvas.topOffset,
                        FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - 5,
                        GameCanvas.topOffset << 1,
                        GameCanvas.bottomBarHeight + 10)) {
                    otherImages.activate();
                }
            }
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ((MenuItem2) buttons.get(i)).updateInput();
            }
        }
        // Row buttons get hover positions shifted by the scroll offset, matching where they
        // appear.
        for (int i = 0; i < rowButtons.size(); i++) {
            int y = originY + offsetY + gap * i + 28 - scrollBar.targetPosition;
            ((MenuItem2) rowButtons.get(i)).updateHover(originX + 150, y);
        }
        if (GameCanvas.pointerReleased && items.size() > 0 &&
                GameCanvas.isPointerAt(originX, originY + offsetY, width, listHeight)) {
            // The release is consumed so no later handler reacts to the same tap.
            GameCanvas.pointerReleased = false;
            // Converts the tap to a row through the scroll offset: 60 pixels below the list top
            // with scroll 50 gives (60 + 50) / 53 = 2.
            int index = (GameCanvas.pointerY - (originY + offsetY) +
                    scrollBar.targetPosition) / gap;
            if (index >= 0 && index < items.size()) {
                // The first tap on a row selects it and a second tap on the same row opens its
                // popup.
                if (selectedRow != index) {
                    selectedRow = index;
                } else {
                    onSelect();
                }
            }
        }
    }

    public void createScrollBar() {
        // Range is total row height minus the visible height plus 2; four rows with listHeight 115
        // give 212 - 115 + 2 = 99.
        int max = items.size() * gap - listHeight + 2;
        scrollBar = new Scroller2(originX + 20,
                originY + offsetY,
                width - 40, listHeight,
                max, true);
        // Starts scrolled so the selected row sits near the middle of the list.
        scrollBar.setPosition((selectedRow + 1) * gap - listHeight / 2);
    }

    public static void init() {
    }

    static {
        // Runs once at class load: registers with Static, then runs cinitclone.
        Static.regClass(118);
        cinitclone();
    }

    public static void cinitclone() {
        IntList.addValue(114);
        init();
    }

    public static void clears() {
        instance = null;
    }
}
