/*
 * Shows a paged list of MessageEntry rows whose drawing and actions depend on kind: kind 15 is a
 * reordering list, kinds 6, 11, 12, 13 and 14 show an animated image per row, and other kinds show
 * an icon, name and equipment layers. Buttons report back through onDrag. The page buttons request
 * the neighbouring page from the server, and the sort flow opens a menu of positions whose choice
 * swaps priorities between two entries. Done sorts the list, sends it and closes the window. Row
 * and confirm menus are built from the selected entry and the kind.
 */
package game18;

public final class ItemSlotsWindow extends ListDialog {
    private Button nextPageButton;
    private Button previousPageButton;
    private Button updateButton;
    private Button sortButton;
    private Button closeButton15;
    /**
     * Zero-based page number: page requests send it plus or minus one, and the header shows it
     * plus one.
     */
    private byte slotIndex;
    public static ItemSlotsWindow instance;

    // Instance fields
    private int lastFrameTick;
    /**
     * Frame of the row image animation, shared by every row and advanced in paintRow.
     */
    private int animFrame;

    public ItemSlotsWindow(byte kind, ObjectList list, String title, byte slot) {
        super(kind, list, title, 200, 180);
        this.lastFrameTick = 0;
        this.animFrame = 0;

        this.slotIndex = slot;

        this.nextPageButton = new Button(UiText.nextPageLabel, 12, this);
        this.previousPageButton = new Button(UiText.previousPageLabel, 13, this);
        this.updateButton = new Button(UiText.updateLabel, 14, this);
        this.sortButton = new Button(UiText.sortLabel, 15, this);
        this.closeButton15 = new Button(UiText.doneLabel, 17, this);

        // On touch devices the close button sits at the top right above the frame and serves as
        // the right widget.
        if (MainCanvas.hasPointerEvents) {
            this.closeButton.configure(this.left + 20 + this.width - 34, this.top - 10, InfoPanel.fontSmall, "");
            this.rightWidget = this.closeButton;
        }

        // The sorting list shows sort and done as positioned widgets; close and done are always in
        // controls, and sort is added only on keyboard devices.
        if (kind == 15) { // sorting list
            this.sortButton = PanelRenderer.positionWidget(this.sortButton, 0);
            this.closeButton15 = PanelRenderer.positionWidget(this.closeButton15, 1);

            this.centerWidget = this.sortButton;
            this.leftWidget = this.closeButton15;
            
            this.controls.clear();
            this.controls.add(this.closeButton);
            if (!MainCanvas.hasPointerEvents) {
                this.controls.add(this.sortButton);
            }
            this.controls.add(this.closeButton15);
        } else {
            layoutButtons(MainCanvas.topBarHeight + 12, this.controls);
        }
    }

    public final void onDrag(int action, int arg) {
        switch (action) {
            // Page changes send the list kind with the neighbouring page index and return without
            // calling ListDialog.
            case 12: { // nextPage
                OutgoingPackets.getInstance().sendThreeBytes((byte) 3, this.kind, (byte) (this.slotIndex + 1));
                return;
            }
            case 13: { // previousPage
                OutgoingPackets.getInstance().sendThreeBytes((byte) 3, this.kind, (byte) (this.slotIndex - 1));
                return;
            }
            // Update runs menuMusic's action and sets showPortrait, then returns without calling
            // ListDialog.
            case 14: { // update
                MainCanvas.gameState.menuMusic.performAction();
                this.showPortrait = true;
                return;
            }
            case 15: { // sort
                addSlotButtons();
                break;
            }
            // The chosen position trades places with the selected entry's old one; if the selected
            // entry has priority 4 and arg is 1, the entry that had 1 gets 4 and the selected
            // entry gets 1.
            case 16: { // swap
                if (this.selectedItem != null) {
                    int power = this.selectedItem.priority;
                    for (int i = 0; i < this.items.size(); i++) {
                        MessageEntry di = (MessageEntry) this.items.get(i);
                        if (di.priority == arg) {
                            di.priority = power;
                        }
                    }
                    this.selectedItem.priority = arg;
                }
                break;
            }
            // Done sorts the items, sends the whole list, then closes the window through
            // closeButton's action.
            case 17: { // done
                Trig.sortByCode(this.items);
                OutgoingPackets.getInstance().sendPetList(this.items);
                this.closeButton.performAction();
                break;
            }
        }
        super.onDrag(action, arg);
    }

    /**
     * Builds one button per row, labelled with its 1-based position and carrying the 0-based
     * position as the swap arg, so choosing position 3 sets priority 2; nothing opens when no row
     * is selected.
     */
    private void addSlotButtons() {
        if (this.selectedItem != null) {
            ObjectList butlist = new ObjectList();
            int lgc = this.items.size();
            for (int q = 0; q < lgc; q++) {
                Button bi = new Button(UiText.slotPositionLabel + (q + 1), 16, q, this);
                butlist.add(bi);
            }
            MainCanvas.listMenu.openMenu(butlist, 2, UiText.sortLabel);
        }
    }

    public final void onSelect() {
        if (this.items.size() == 0) {
            return;
        }
        this.selectedItem = (MessageEntry) this.items.get(this.selectedRow);
        // In the sorting list, selecting a row goes straight to the position menu.
        if (this.kind == 15) {
            addSlotButtons();
            return;
        }
        // Rows for the local player get no menu; detail is offered only when previousKind is 1 and
        // release only in kind 2, and no menu opens when neither applies.
        if (this.selectedItem != null && this.selectedItem.id != GameScene.localPlayer.id) {
            ObjectList tolist = new ObjectList();
            if (this.selectedItem.previousKind == 1) {
                tolist.add(this.detailButton);
            }
            if (this.kind == 2) {
                tolist.add(this.releaseButton);
            }
            if (tolist.size() > 0) {
                MainCanvas.secondaryListMenu.openMenu(tolist, 2, this.selectedItem.name);
            }
        }
    }

    public final void onConfirm() {
        ObjectList toAdd = new ObjectList();
        String quitstr = UiText.menuLabel;
        if (this.items.size() > 0) {
            this.selectedItem = (MessageEntry) this.items.get(this.selectedRow);
            if (this.selectedItem != null && !MainCanvas.hasPointerEvents) {
                toAdd.add(this.detailButton);
                quitstr = this.selectedItem.name;
            }
        }
        // Paged kinds get next and previous page, kind 2 gets update and, on keyboard devices,
        // release, and kind 15 gets sort.
        if (this.kind == 7 || this.kind == 6 || this.kind == 4 || this.kind == 11 || this.kind == 12 || this.kind == 13 || this.kind == 14 || this.kind == 17 || this.kind == 16) {
            toAdd.add(this.nextPageButton);
            toAdd.add(this.previousPageButton);
        } else if (this.kind == 2) {
            toAdd.add(this.updateButton);
            if (!MainCanvas.hasPointerEvents) {
                toAdd.add(this.releaseButton);
            }
        } else if (this.kind == 15) {
            toAdd.add(this.sortButton);
        }
        MainCanvas.secondaryListMenu.openMenu(toAdd, 2, quitstr);
    }

    public final void paintRow(Canvas2D device, MessageEntry di, int startx, int starty, int elx4, int pdw) {
        if (di == null) {
            return;
        }

        // Each cell is an outer fill with an inner fill inset by one pixel, giving a one-pixel
        // border; the info cell is width - 92 pixels wide.
        device.setColor(-4942486);
        // bg numbers
        device.fillRect(startx, starty - 1, 28, 29);
        // info
        device.fillRect(startx + 28 + 4, starty - 1, this.width - 28 - 4 - 60, 29);

        device.setColor(-7373732);
        // bg numbers
        device.fillRect(startx + 1, starty, 26, 27);
        // info
        device.fillRect(startx + 28 + 4 + 1, starty, this.width - 28 - 4 - 2 - 60, 27);

        if (this.kind == 15) { // sorting list
            Fonts.titleFont.drawText(device, new StringBuffer(String.valueOf(di.priority + 1)).toString(),
                    startx + 14, starty + 8, 2);
        } else if (di.priority < 10) {
            // The sheet is loaded on first use, and in the call that loads it this row gets no
            // rank badge.
            if (PanelRenderer.textureSlot100 == null) {
                PanelRenderer.textureSlot100 = new FrameSequence(ScalableImage.loadResource("/interface/icontop.png"), 24, 24);
            } else if (di.priority < 3) {
                PanelRenderer.textureSlot100.drawFrame(di.priority, startx + 14, starty + 14, 0, 3, device);
            } else {
                PanelRenderer.textureSlot100.drawFrame(3, startx + 14, starty + 14, 0, 3, device);
            }
        } else {
            Fonts.titleFont.drawText(device, new StringBuffer(String.valueOf(di.priority + 1)).toString(),
                    startx + 14, starty + 8, 2);
        }

        // Moves to the info cell: the 28-pixel number cell plus a 4-pixel gap.
        startx += 32;
        if (isSpecialType(this.kind)) {
            SpriteFrame lp = GameItem.loadImage(di.level);
            if (lp != null && lp.image != null) {
                // A frameCount of -1 triggers load() before the frames are used.
                if (lp.frameCount == -1) {
                    lp.load();
                }
                if (lp.frameCount <= 1) {
                    device.drawImage(lp.image, startx + 10, starty + 8, 3);
                } else {
                    // Each frame is held for 3 ticks, and the last frame is held for 15 ticks
                    // before looping. animFrame and lastFrameTick belong to the window, not to a
                    // row, so a row whose image has fewer frames starts it again from 0.
                    int wid;
                    if (this.animFrame >= lp.frameCount) {
                        this.animFrame = 0;
                    }
                    if (this.animFrame >= lp.frameCount - 1) {
                        wid = 15;
                    } else {
                        wid = 3;
                    }
                    if (Trig.abs(MainCanvas.tickCounter - this.lastFrameTick) > wid) {
                        this.animFrame++;
                        if (this.animFrame >= lp.frameCount) {
                            this.animFrame = 0;
                        }
                        this.lastFrameTick = MainCanvas.tickCounter;
                    }
                    // Frames are stacked vertically as squares of frameWidth, so frame 2 starts at
                    // y = 2 * frameWidth.
                    device.drawRegion(lp.image, 0, this.animFrame * lp.frameWidth, lp.frameWidth, lp.frameWidth, 0, startx + 10, starty + 8, 3);
                }
            }

            Fonts.statusFont.drawText(device, di.name, startx + 20, starty + 2, 0);
            Fonts.FontRenderer.drawText(device, di.text, startx + 2, starty + 1 + MainCanvas.lineHeight, 0);
        } else {
            String ttext;
            // In the sorting list the name and text are centred on a point 50 pixels into the info
            // cell.
            if (this.kind == 15) {
                ttext = di.name;
                if (di.visible) {
                    PanelRenderer.drawGlowText(device, ttext, startx + 31 + 20, starty, 2, 0, 7);
                } else {
                    Fonts.statusFont.drawText(device, ttext, startx + 30 + 20, starty, 2);
                }
                Fonts.FontRenderer.drawText(device, di.text, startx + 25 + 25, starty + MainCanvas.lineHeight, 2);
            } else {
                ttext = di.name;
                // Other kinds draw an icon frame picked by previousKind, the name with a glow when
                // visible, and the entry's equipment layers from its width, height and depth.
                PanelRenderer.textureSlot77.drawFrame(di.previousKind, startx + 25, starty + 5, 0, 3, device);
                if (di.visible) {
                    PanelRenderer.drawGlowText(device, ttext, startx + 31, starty, 0, 0, 7);
                } else {
                    Fonts.statusFont.drawText(device, ttext, startx + 30, starty, 0);
                }
                Fonts.FontRenderer.drawText(device, di.text, startx + 25, starty + MainCanvas.lineHeight, 0);

                // draw equip layers
                Actor.drawEquipLayers(device, di.width, di.height, di.depth, startx + 10, starty + this.spacing / 2 + 32, 0);
            }
        }
    }

    public final void paintHeader(Canvas2D device) {
        // The frame extends 20 pixels above top to hold the title.
        PanelRenderer.drawPanelFrame(device, this.left, this.top - 20, this.width, this.height + 20, 1);

        Fonts.titleFont.drawText(device, this.emptyText, this.left + this.width / 2, this.top + MainCanvas.topBarHeight / 2 + 3, 2);
        // The page line, slotIndex + 1, is left out for the sorting list.
        if (this.kind != 15) {
            Fonts.statusFont.drawText(device, new StringBuffer(String.valueOf(UiText.pagePrefix)).append(this.slotIndex + 1).toString(),
                    this.left + this.width / 2, this.top + this.height - MainCanvas.topBarHeight / 2 - 20, 2);
        }
    }

    /**
     * Fills both cells of the selected row one pixel larger than their outer backgrounds.
     */
    public final void paintSelection(Canvas2D device, int tpos, int ty, int i) {
        device.setColor(-4840926);

        // number cell
        device.fillRect(tpos, ty + this.selectedRow * this.spacing, 29, 30);
        // info cell
        device.fillRect(tpos + 31, ty + this.selectedRow * this.spacing, this.width - 28 - 4 - 60 + 1, 30);
    }

    /**
     * True for the kinds whose rows show an animated image with name and text instead of the icon
     * and equipment layers.
     */
    public static boolean isSpecialType(byte kind) {
        if (kind == 6 || kind == 11 || kind == 12 || kind == 14 || kind == 13) {
            return true;
        }
        return false;
    }

    public static void init() {
    }

    static {
        Static.regClass(119);
        cinitclone();
    }

    public static void cinitclone() {
        Class229.add(49);
        init();
    }

    public static void clears() {
        instance = null;
    }
}
