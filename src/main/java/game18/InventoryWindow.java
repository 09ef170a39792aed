/*
 * Shows a scrollable dialog of MessageEntry rows under a header that displays the number passed to
 * the constructor. The constructor builds one slot button per entry at fixed row offsets, and
 * updateWidgets tests those buttons at the same offsets minus the scroll position, so the two
 * formulas must change together. Presses arrive in onDrag: receive and claimed send the entry id
 * to the server, and view opens an ArmyPanel. markSelected can later switch a row's button to the
 * claimed state. draw paints the parent screen first, then the header, the rows inside the visible
 * band, the scroll indicator and the controls.
 */
package game18;

public final class InventoryWindow extends ListDialog {
    public static InventoryWindow instance;

    // Instance fields
    private int value;
    /**
     * One button per entry, in the same order as items, so markSelected, paintRow and
     * updateWidgets can index it by row number.
     */
    private ObjectList slots;
    /**
     * Width of the first slot button with a non-zero width, which paintRow subtracts when centring
     * the icon on touch devices.
     */
    private int firstSlotId;
    private ScrollBar scrollIndicator;
    /**
     * Pixel width reserved for an entry's icon; paintRow centres this width and clips to it for
     * the selected row.
     */
    private int nameWidth;

    public InventoryWindow(ObjectList list, int val) {
        super((byte) 0, list, UiText.topUpAchievementLabel, 200, 180);
        this.value = 0;
        this.slots = new ObjectList();
        this.firstSlotId = 0;
        this.scrollIndicator = new ScrollBar();
        this.nameWidth = 93;

        this.value = val;

        // Without pointer input the dialog is narrowed to at most 160 pixels and centred
        // horizontally on the screen.
        if (!MainCanvas.hasPointerEvents) {
            if (this.width > 160) {
                this.width = 160;
            }
            this.left = GameCanvas.centerX - this.width / 2;
        }
        // The list starts 55 pixels below the top, each row takes 53 pixels, and 10 pixels are
        // kept below the list; if height is the 180 passed to super, the list area is 115 pixels,
        // about two rows.
        this.highlightRow = 55;
        this.spacing = 53;
        this.listAreaHeight = this.height - this.highlightRow - 10;

        // The inherited controls are replaced: keyboard devices get OK and close as focusable
        // controls, while on touch devices the close button is moved to the top-right corner and
        // painted directly by draw.
        this.controls.clear();

        if (!MainCanvas.hasPointerEvents) {
            this.controls.add(this.okButton);
        }

        if (MainCanvas.hasPointerEvents) {
            this.closeButton.configure(this.left + 20 + this.width - 36, this.top + 16 + 8, InfoPanel.fontSmall, "");
        } else {
            this.controls.add(this.closeButton);
        }

        // Code 7 with parameter -1 makes the view case in onDrag keep the current selectedRow
        // instead of taking a row index.
        this.detailButton.menuCode = 7;
        this.detailButton.menuParam = -1;

        // Icon kind 0 gets a view button, kind 1 a receive button in shadow style, and any other
        // kind a claimed button in accent style; each button carries its row index, which onDrag
        // receives as arg.
        for (int i = 0; i < this.items.size(); i++) {
            Button btn;
            MessageEntry pet = (MessageEntry) this.items.get(i);
            if (pet.icon.kind == 0) {
                btn = new Button(UiText.viewLabel, 7, i, this);
            } else if (pet.icon.kind == 1) {
                btn = new Button(UiText.receiveLabel, 8, i, this);
                btn.setShadowMode();
            } else {
                btn = new Button(UiText.claimedLabel, 9, i, this);
                btn.setAccentMode();
            }
            // Each button sits 150 pixels from the left and 28 pixels into its row, so for row 2
            // the y is top + 55 + 106 + 28 = top + 189 before scrolling.
            btn.configure(this.left + 150, this.top + this.highlightRow + this.spacing * i + 28,
                    PanelRenderer.textureSlot117, btn.label);
            this.slots.add(btn);
            if (this.firstSlotId == 0) {
                this.firstSlotId = btn.width;
            }
        }
        layoutRow(this.controls);
        // The scroll indicator runs down the right edge of the list area, shifted by rowMargin.
        this.scrollIndicator.setBounds(this.left + this.width - 20 + this.rowMargin, this.top + this.highlightRow - 1, this.listAreaHeight - this.rowMargin);
    }

    /**
     * Changes only the slot button at index, giving it the claimed label, action code 9 and accent
     * style; the entry itself is left as it is.
     */
    public final void markSelected(byte index) {
        Button d = (Button) this.slots.get(index);
        d.label = UiText.claimedLabel;
        d.menuCode = 9;
        d.setAccentMode();
    }

    public final void onDrag(int action, int arg) {
        switch (action) {
            // Receive and claimed presses both make the row the current selection and send the
            // same request with the entry id cast to a byte.
            case 8: { // receive
                this.selectedRow = arg;
                MessageEntry pet = (MessageEntry) this.items.get(this.selectedRow);
                OutgoingPackets.getInstance().sendByteEighteen((byte) pet.id);
                break;
            }
            case 9: { // claimed
                this.selectedRow = arg;
                MessageEntry pet = (MessageEntry) this.items.get(this.selectedRow);
                OutgoingPackets.getInstance().sendByteEighteen((byte) pet.id);
                break;
            }
            case 7: { // view
                // arg is -1 when the press comes from detailButton, so the row chosen earlier is
                // kept.
                if (arg != -1) {
                    this.selectedRow = arg;
                }
                MessageEntry pet = (MessageEntry) this.items.get(this.selectedRow);
                (new ArmyPanel(this.kind, pet)).openFrom(MainCanvas.gameState);
                break;
            }
        }
        // Every action, handled here or not, is also passed on to ListDialog.
        super.onDrag(action, arg);
    }

    /**
     * Opens a one-item menu holding detailButton for the selected row; nothing happens when the
     * list is empty.
     */
    public final void onSelect() {
        if (this.items.size() == 0) {
            return;
        }
        this.selectedItem = (MessageEntry) this.items.get(this.selectedRow);
        if (this.selectedItem != null) {
            ObjectList toAdd = new ObjectList();
            toAdd.add(this.detailButton);
            MainCanvas.secondaryListMenu.openMenu(toAdd, 2, UiText.infoLabel);
        }
    }

    /**
     * On keyboard devices the menu gets the selected row's own slot button, so its receive or view
     * action can be reached without touch; on touch devices nothing is added here, and the menu
     * opens even when the list is empty.
     */
    public final void onConfirm() {
        ObjectList toAdd = new ObjectList();
        String quitstr = UiText.menuLabel;
        if (this.items.size() > 0) {
            this.selectedItem = (MessageEntry) this.items.get(this.selectedRow);
            if (this.selectedItem != null && !MainCanvas.hasPointerEvents) {
                toAdd.add((Button) this.slots.get(this.selectedRow));
            }
        }
        MainCanvas.secondaryListMenu.openMenu(toAdd, 2, quitstr);
    }

    public final void draw(Canvas2D device) {
        if (this.parent != null) {
            this.parent.draw(device);
        }
        // While the chat panel is the current screen, only the parent underneath is painted.
        if (MainCanvas.currentScreen == MainCanvas.chatPanel) {
            return;
        }

        MainCanvas.resetClipToScreen(device);
        paintHeader(device);

        this.closeButton.draw(device, this.closeButton.posX, this.closeButton.posY);

        int tpos = this.left + 20;
        int ty = this.top + this.highlightRow;

        paintHighlight(device);

        // showPortrait replaces the rows with an animated icon whose frame advances every 6 ticks.
        if (!this.showPortrait) {
            if (this.selectedRow >= 0) {
                paintSelection(device, tpos, ty - 1, this.width - 40);
            }
            for (int i = 0; i < this.items.size(); i++) {
                // A row is painted when any part of it, plus one row of margin, falls inside the
                // list band; with spacing 53 and scroll 106, row 0 gives top + 55 - 106 + 53 = top
                // + 2, which is above top + 55, so it is skipped.
                if (ty - this.scrollBar.target + this.spacing >= this.highlightRow + this.top
                        && ty - this.scrollBar.target - this.spacing <= this.highlightRow + this.listAreaHeight + this.top) {
                    paintRow(device, (MessageEntry) this.items.get(i), tpos, ty, i, this.width - 40);
                }
                ty += this.spacing;
            }
        } else {
            DialogPanel.iconSheet.drawFrame(MainCanvas.tickCounter / 6 % DialogPanel.iconSheet.frameCount,
                    this.left + this.width / 2, ty + this.spacing, 0, 3, device);
        }

        MainCanvas.resetClipToScreen(device);
        // The indicator appears only when the rows are taller than the list area.
        if (this.scrollBar.maxValue > 0) {
            this.scrollIndicator.draw(device);
        }

        if (this.controls != null) {
            for (int i = 0; i < this.controls.size(); i++) {
                Button sb = (Button) this.controls.get(i);
                sb.draw(device, sb.posX, sb.posY);
            }
        }

        if (this.rightWidget != null) {
            this.rightWidget.draw(device, this.rightWidget.posX, this.rightWidget.posY);
        }
    }

    public final void paintRow(Canvas2D device, MessageEntry pet, int startx, int starty, int k, int pdw) {
        if (pet == null) {
            return;
        }

        // The background is 48 pixels high, leaving 5 of the 53 pixels of spacing as a gap, and
        // the 11-pixel strip at its top holds the caption built from the icon's originY.
        device.setColor(-2573687);
        device.fillRect(startx, starty, pdw, 48);

        device.setColor(-5271191);
        device.fillRect(startx + 2, starty + 2, pdw - 4, 11);

        String str = UiText.topUpAccumulateLabel + " " + MapScreen.formatNumber(pet.icon.originY) + " " + UiText.extolLabel;
        PanelRenderer.drawStringStyled(device, str, startx + pdw / 2, starty + 2, 2, (byte) 5);

        if (MainCanvas.hasPointerEvents) {
            Button small = (Button) this.slots.get(k);
            small.drawFrame(device);
        }

        // The icon column is centred in the space left over; with pdw 160, a 40-pixel button and
        // pointer input, pos = (160 - 93 - 40 - 5) / 2 = 11, and without pointer input and pdw 120
        // it is (120 - 93) / 2 = 13.
        int pos = 0;
        if (MainCanvas.hasPointerEvents) {
            pos = (pdw - this.nameWidth - this.firstSlotId - 5) / 2;
        } else {
            pos = (pdw - this.nameWidth) / 2;
        }
        if (pos < 0) {
            pos = 0;
        }

        // The plain draw is used unless this is the selected row and its icon area, from 16 to 45
        // pixels into the row after scrolling, lies wholly inside the list band.
        if (this.selectedRow != k || starty - this.scrollBar.target + 16 <= this.highlightRow + this.top
                || starty - this.scrollBar.target + 16 + 29 >= this.highlightRow + this.top + this.listAreaHeight - this.rowMargin) {
            pet.icon.overflowing = false;
            pet.icon.draw(device, startx + pos, starty + 2 + 14);
        } else {
            // The clip limits painting to the icon column for the rest of this row; draw resets it
            // with resetClipToScreen after the list.
            device.setClip(startx + pos, starty, this.nameWidth + 1, this.spacing);
            pet.icon.overflowing = true;
            pet.icon.draw(device, startx + pos, starty + 2 + 14);
            paintHighlight(device);
        }
    }

    /**
     * Outlines the selected row one pixel outside its 48-pixel background, which is why draw
     * passes ty - 1 and the height is 49.
     */
    public final void paintSelection(Canvas2D device, int tpos, int ty, int i) {
        device.setColor(-4840926);
        device.drawRect(tpos - 1, ty + this.selectedRow * this.spacing, i + 1, 49);
    }

    /**
     * Draws the frame, a title bar holding emptyText, then the label and the formatted value on
     * either side of a point two pixels from the centre.
     */
    public final void paintHeader(Canvas2D device) {
        PanelRenderer.drawCurvedFrame(device, this.left, this.top, this.width, this.height, 0);

        device.setColor(-805042);
        device.fillRoundRect(this.left + 20, this.top + 16, this.width - 40, 16);

        PanelRenderer.drawGlowText(device, this.emptyText, this.left + this.width / 2,
                this.top + 18, 2, 6, 5);

        PanelRenderer.drawGlowText(device, UiText.extolLabel + " :", this.left + this.width / 2 - 2,
                this.top + 37, 1, 1, 7);
        Fonts.statusFont.drawText(device, MapScreen.formatNumber(this.value),
                this.left + this.width / 2 + 2, this.top + 38, 0);
    }

    /**
     * Each call updates every entry's icon and brings the scroll indicator thumb in line with the
     * scroller's current position and maximum.
     */
    public final void onReset() {
        super.onReset();

        for (int i = 0; i < this.items.size(); i++) {
            MessageEntry pdi = (MessageEntry) this.items.get(i);
            pdi.icon.update();
        }
        this.scrollIndicator.updateThumb(this.scrollBar.target, this.scrollBar.maxValue);
    }

    public final void updateWidgets() {
        this.scrollBar.trackDragPrimary();

        // On touch devices each bottom widget handles its own input if it has a position;
        // otherwise a tap in its zone at the bottom left, right or centre, rowHeight * 2 wide and
        // topBarHeight + 10 high, runs its action.
        if (MainCanvas.hasPointerEvents) {
            if (this.leftWidget != null) {
                if (this.leftWidget.hasPosition()) {
                    this.leftWidget.handleInput();
                } else if (MainCanvas.isClickedIn(0, GameCanvas.screenHeight - MainCanvas.topBarHeight - 5,
                        MainCanvas.rowHeight << 1, MainCanvas.topBarHeight + 10)) {
                    this.leftWidget.performAction();
                }
            }
            if (this.rightWidget != null) {
                if (this.rightWidget.hasPosition()) {
                    this.rightWidget.handleInput();
                } else if (MainCanvas.isClickedIn(GameCanvas.screenWidth - (MainCanvas.rowHeight << 1),
                        GameCanvas.screenHeight - MainCanvas.topBarHeight - 5,
                        MainCanvas.rowHeight << 1, MainCanvas.topBarHeight + 10)) {
                    this.rightWidget.performAction();
                }
            }
            if (this.centerWidget != null) {
                if (this.centerWidget.hasPosition()) {
                    this.centerWidget.handleInput();
                } else if (MainCanvas.isClickedIn(GameCanvas.centerX - MainCanvas.rowHeight,
                        GameCanvas.screenHeight - MainCanvas.topBarHeight - 5,
                        MainCanvas.rowHeight << 1, MainCanvas.topBarHeight + 10)) {
                    this.centerWidget.performAction();
                }
            }
        }
        if (this.controls != null) {
            for (int k = 0; k < this.controls.size(); k++) {
                Button sb = (Button) this.controls.get(k);
                sb.handleInput();
            }
        }

        for (int i = 0; i < this.slots.size(); i++) {
            // Uses the constructor's y formula shifted by the scroll offset, so each hit area
            // follows its scrolled row.
            int ty = this.top + this.highlightRow + this.spacing * i + 28 - this.scrollBar.target;
            Button sb = (Button) this.slots.get(i);
            sb.handleInputAt(this.left + 150, ty);
        }

        // A tap in the list area is consumed here; the first tap on a row selects it, and a second
        // tap on the selected row opens its menu.
        if (MainCanvas.pointerTapped && this.items.size() > 0 && MainCanvas.isPointerIn(this.left, this.top + this.highlightRow, this.width, this.listAreaHeight)) {
            MainCanvas.pointerTapped = false;
            // The row index comes from the tap's offset into the content; a tap 60 pixels below
            // the list top with scroll 50 gives (60 + 50) / 53 = 2.
            int index = (MainCanvas.pointerY - (this.top + this.highlightRow) + this.scrollBar.target) / this.spacing;

            if (index >= 0 && index < this.items.size()) {
                if (this.selectedRow != index) {
                    this.selectedRow = index;
                    return;
                }
                onSelect();
            }
        }
    }

    public final void layoutList() {
        // h is the scroll range: the total row height minus the visible height, plus 2; with 5
        // rows and a 115-pixel area it is 265 - 115 + 2 = 152.
        int h = this.items.size() * this.spacing - this.listAreaHeight + 2;
        this.scrollBar = new DragScroller(this.left + 20, this.top + this.highlightRow, this.width - 40, this.listAreaHeight, h, true);
        // The starting scroll puts the bottom of the selected row at the middle of the list area.
        this.scrollBar.setValue((this.selectedRow + 1) * this.spacing - this.listAreaHeight / 2);
    }

    public static void init() {
    }

    static {
        // Registers the class when it is loaded, then runs cinitclone.
        Static.regClass(118);
        cinitclone();
    }

    public static void cinitclone() {
        Class229.add(114);
        init();
    }

    public static void clears() {
        instance = null;
    }
}
