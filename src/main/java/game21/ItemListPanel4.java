/*
 * Shows a scrollable list of entries. Each row has a price line, an icon and a slot button whose
 * label and action (7, 8 or 9) come from the entry icon's menu value. The constructor builds slots
 * in step with items, so slot i belongs to item i, and onRelease, onSelect, drawItem and
 * handleHover index both lists by the same row. handleHover maps taps to rows and passes pointer
 * input to the slots at their scrolled positions. tick keeps scrollBar24 in step with the
 * inherited scrollBar, and paint draws only the rows near the visible window. Action 7 opens an
 * ItemDetailPanel; actions 8 and 9 send the entry's uid.
 */
package game21;

public final class ItemListPanel4 extends MenuDialog {
    /**
     * Reset to null by clears.
     */
    public static ItemListPanel4 instance;
    /**
     * Total shown in the header next to the currency label; the constructor's argument replaces
     * the 0 set first.
     */
    private int price;
    private ObjectList slots;
    /**
     * Box width of the first slot whose width is non-zero; drawItem reserves that much space for
     * the slot button when centring icons.
     */
    private int firstSlotId;
    /**
     * Drawn scroll indicator, kept apart from the inherited scrollBar, whose target and
     * maxPosition it mirrors in tick.
     */
    private HealthBar scrollBar24;
    /**
     * Width in pixels kept for an entry icon when centring it in a row.
     */
    private int nameWidth;

    static {
        Static.regClass(115);
        cinitclone();
    }

    /**
     * Without pointer input the dialog is capped at 160 pixels wide and recentred on the screen.
     * Rows are 53 pixels tall and start 55 below the top, and the list area is the height less
     * those 55 and a further 10 pixel margin.
     */
    public ItemListPanel4(ObjectList entries, int price) {
        super((byte)0, entries, TextResources.RubySpendLabel, 200, 180);
        this.price = 0;
        this.slots = new ObjectList();
        this.firstSlotId = 0;
        this.scrollBar24 = new HealthBar();
        this.nameWidth = 93;
        this.price = price;
        if (!MainCanvas.hasPointerEvents) {
            if (this.width > 160) {
                this.width = 160;
            }

            this.x = GameCanvas.centerX - this.width / 2;
        }

        this.offsetY = 55;
        this.rowHeight = 53;
        this.innerHeight = this.height - this.offsetY - 10;
        this.buttons.clear();
        if (!MainCanvas.hasPointerEvents) {
            this.buttons.add(this.okButton);
        }

        if (MainCanvas.hasPointerEvents) {
            // On pointer devices the input field sits at the right end of the header:
            // x+20+width-36 works out to 16 pixels in from the right edge, and 24 pixels down.
            this.inputField.configure(this.x + 20 + this.width - 36, this.y + 16 + 8, CardPanel.titleFont, "");
        } else {
            this.buttons.add(this.inputField);
        }

        // param -1 tells case 7 of onRelease to keep the current selectedIndex rather than take a
        // slot's row.
        this.useButton.actionType = 7;
        this.useButton.actionParam = -1;

        for(int index = 0; index < this.items.size(); ++index) {
            Widget slot;
            SocialEntry entry;
            // The icon's menu value picks the slot state: 0 gives a view slot, 1 a receive slot,
            // and any other value a received slot. Each slot carries its row index as param.
            if ((entry = (SocialEntry)this.items.get(index)).icon.menu == 0) {
                slot = new Widget(TextResources.ViewLabel, 7, index, this);
            } else if (entry.icon.menu == 1) {
                (slot = new Widget(TextResources.ReceiveLabel, 8, index, this)).setStyleShadow();
            } else {
                (slot = new Widget(TextResources.ReceivedLabel, 9, index, this)).setStyleBright();
            }

            // Slot i sits at x+150 and 28 below its row top, so row 2 lands at y+55+106+28 =
            // y+189; handleHover recomputes the same y less the scroll offset.
            slot.configure(this.x + 150, this.y + this.offsetY + this.rowHeight * index + 28, PanelRenderer.spareTexture117, slot.text);
            this.slots.add(slot);
            if (this.firstSlotId == 0) {
                this.firstSlotId = slot.boxWidth;
            }
        }

        this.layoutButtons(this.buttons);
        // The indicator runs down the right edge, gap5 inside it, from just above the list for the
        // list height less gap5.
        this.scrollBar24.setBounds(this.x + this.width - 20 + this.gap5, this.y + this.offsetY - 1, this.innerHeight - this.gap5);
    }

    /**
     * Switches one slot to the received state in place, with the same label, action 9 and bright
     * style the constructor gives such entries; index is a row number and must be below
     * slots.size().
     */
    public final void highlightSlot(byte index) {
        Widget slot;
        (slot = (Widget)this.slots.get(index)).text = TextResources.ReceivedLabel;
        slot.actionType = 9;
        slot.setStyleBright();
    }

    /**
     * Cases 8 and 9 act alike, and all three cases then go on to MenuDialog.onRelease. The byte
     * cast keeps only the low 8 bits of the uid.
     */
    public final void onRelease(int action, int param) {
        SocialEntry entry;
        switch(action) {
            case 7:
                // -1 comes from useButton and keeps the current selection; a slot supplies its own
                // row.
                if (param != -1) {
                    this.selectedIndex = param;
                }

                entry = (SocialEntry)this.items.get(this.selectedIndex);
                (new ItemDetailPanel(this.emptyText, entry)).enter(MainCanvas.gameState);
                break;
            case 8:
                this.selectedIndex = param;
                entry = (SocialEntry)this.items.get(this.selectedIndex);
                MessageSender.getInstance().sendByteOneAlt((byte)entry.uid);
                break;
            case 9:
                this.selectedIndex = param;
                entry = (SocialEntry)this.items.get(this.selectedIndex);
                MessageSender.getInstance().sendByteOneAlt((byte)entry.uid);
        }

        super.onRelease(action, param);
    }

    /**
     * Offers useButton in a menu titled with the info label; for an empty list nothing happens.
     */
    public final void onUse() {
        if (this.items.size() == 0) {
        } else {
            this.selectedItem = (SocialEntry)this.items.get(this.selectedIndex);
            if (this.selectedItem != null) {
                ObjectList menu;
                (menu = new ObjectList()).add(this.useButton);
                MainCanvas.rightPanel.openMenu(menu, 2, TextResources.InfoLabel);
            }

        }
    }

    /**
     * Always opens a menu titled with the menu label, even when it is empty. Only keypad devices
     * get the selected row's slot in it, because on pointer devices drawItem shows the slots and
     * handleHover feeds them taps in place.
     */
    public final void onSelect() {
        ObjectList menu = new ObjectList();
        String menuTitle = TextResources.MenuLabel;
        if (this.items.size() > 0) {
            this.selectedItem = (SocialEntry)this.items.get(this.selectedIndex);
            if (this.selectedItem != null && !MainCanvas.hasPointerEvents) {
                menu.add((Widget)this.slots.get(this.selectedIndex));
            }
        }

        MainCanvas.rightPanel.openMenu(menu, 2, menuTitle);
    }

    public final void paint(Painter g) {
        // Draws the dialog underneath first; while the chat box is the base screen, nothing of
        // this panel is drawn.
        if (this.previous != null) {
            this.previous.paint(g);
        }

        if (MainCanvas.baseScreen != MainCanvas.chatBox) {
            MainCanvas.resetClip(g);
            this.drawHeader(g);
            this.inputField.draw(g, this.inputField.posX, this.inputField.posY);
            int left = this.x + 20;
            int rowY = this.y + this.offsetY;
            this.drawFrame(g);
            if (!this.hasPrice) {
                if (this.selectedIndex >= 0) {
                    this.drawSelection(g, left, rowY - 1, this.width - 40);
                }

                for(int index = 0; index < this.items.size(); ++index) {
                    // A row is drawn only when, after the scroll offset is taken off, it lies
                    // within one row height of the visible list window.
                    if (rowY - this.scrollBar.target + this.rowHeight >= this.offsetY + this.y && rowY - this.scrollBar.target - this.rowHeight <= this.offsetY + this.innerHeight + this.y) {
                        this.drawItem(g, (SocialEntry)this.items.get(index), left, rowY, index, this.width - 40);
                    }

                    rowY += this.rowHeight;
                }
            } else {
                // While hasPrice is set, a spinner replaces the list; dividing frameCounter by 6
                // holds each frame for 6 ticks before the modulo wraps it.
                Dialog.spinner.draw(MainCanvas.frameCounter / 6 % Dialog.spinner.frameCount, this.x + this.width / 2, rowY + this.rowHeight, 0, 3, g);
            }

            MainCanvas.resetClip(g);
            // The indicator appears only when the list can scroll.
            if (this.scrollBar.maxPosition > 0) {
                this.scrollBar24.draw(g);
            }

            if (this.buttons != null) {
                for(int i = 0; i < this.buttons.size(); ++i) {
                    Widget button;
                    (button = (Widget)this.buttons.get(i)).draw(g, button.posX, button.posY);
                }
            }

            if (this.fireImages != null) {
                this.fireImages.draw(g, this.fireImages.posX, this.fireImages.posY);
            }

        }
    }

    /**
     * Paints a 48 pixel card for the row with an 11 pixel title strip that reads the spend label,
     * the formatted icon.lines value and the currency label. Slot buttons are drawn here only with
     * pointer input.
     */
    public final void drawItem(Painter g, SocialEntry entry, int left, int top, int index, int rowWidth) {
        if (entry == null) {
        } else {
            g.setColor(-2573687);
            g.fillRect(left, top, rowWidth, 48);
            g.setColor(-5271191);
            g.fillRect(left + 2, top + 2, rowWidth - 4, 11);
            PanelRenderer.drawTextStyled(g, new StringBuffer(String.valueOf(TextResources.RubySpendLabel)).append(" ").append(NumberFormatter.formatNumber(entry.icon.lines)).append(" ").append(TextResources.RubyCurrencyLabel).toString(), left + rowWidth / 2, top + 2, 2, (byte)5);
            if (MainCanvas.hasPointerEvents) {
                ((Widget)this.slots.get(index)).drawCentered(g);
            }

            int iconOffset;
            // Centres the icon in the space left after the slot button and a 5 pixel gap. A row
            // width of 160 and a slot 40 wide give (160-93-40-5)/2 = 11; without pointer input, a
            // 120 pixel row gives (120-93)/2 = 13. A row too narrow gives 0.
            if (MainCanvas.hasPointerEvents) {
                iconOffset = (rowWidth - this.nameWidth - this.firstSlotId - 5) / 2;
            } else {
                iconOffset = (rowWidth - this.nameWidth) / 2;
            }

            if (iconOffset < 0) {
                iconOffset = 0;
            }

            // Only the selected row is drawn hovered, and only while its icon lies fully inside
            // the visible window less gap5; that draw happens under a clip the size of the icon
            // box. Every other draw resets hovered, so the flag does not carry over to later
            // frames.
            if (this.selectedIndex == index && top - this.scrollBar.target + 16 > this.offsetY + this.y && top - this.scrollBar.target + 16 + 29 < this.offsetY + this.innerHeight + this.y - this.gap5) {
                g.setClip(left + iconOffset, top, this.nameWidth + 1, this.rowHeight);
                entry.icon.hovered = true;
                entry.icon.draw(g, left + iconOffset, top + 2 + 14);
                this.drawFrame(g);
            } else {
                entry.icon.hovered = false;
                entry.icon.draw(g, left + iconOffset, top + 2 + 14);
            }

        }
    }

    /**
     * Outlines the selected row 49 pixels tall, so the outline rings the 48 pixel card, at top
     * plus selectedIndex rows.
     */
    public final void drawSelection(Painter g, int left, int top, int selectionWidth) {
        g.setColor(-4840926);
        g.drawRect(left - 1, top + this.selectedIndex * this.rowHeight, selectionWidth + 1, 49);
    }

    /**
     * Draws the panel background, the rounded title bar with the title, then the currency label
     * placed 2 pixels left of centre and the price 2 pixels right of it.
     */
    public final void drawHeader(Painter g) {
        PanelRenderer.drawPaperPanel(g, this.x, this.y, this.width, this.height, 0);
        g.setColor(-805042);
        g.fillRoundRect(this.x + 20, this.y + 16, this.width - 40, 16);
        PanelRenderer.drawOutlinedText(g, this.title, this.x + this.width / 2, this.y + 18, 2, 6, 5);
        PanelRenderer.drawOutlinedText(g, new StringBuffer(String.valueOf(TextResources.RubyCurrencyLabel)).append(" :").toString(), this.x + this.width / 2 - 2, this.y + 37, 1, 1, 7);
        Fonts.bodyFont.drawText(g, NumberFormatter.formatNumber(this.price), this.x + this.width / 2 + 2, this.y + 38, 0);
    }

    /**
     * Every tick re-runs initStyles on each entry's icon and copies the list's scroll target and
     * range into scrollBar24.
     */
    public final void tick() {
        super.tick();

        for(int i = 0; i < this.items.size(); ++i) {
            ((SocialEntry)this.items.get(i)).icon.initStyles();
        }

        this.scrollBar24.setRatio(this.scrollBar.target, this.scrollBar.maxPosition);
    }

    /**
     * On pointer devices, handles the three bottom soft keys: strips 2*itemHeight wide, starting
     * headerHeight+5 above the bottom edge, at the left corner, the right corner and the centre. A
     * widget that already has a position handles its own input; otherwise a click in its strip
     * activates it.
     */
    public final void handleHover() {
        this.scrollBar.sampleMain();
        if (MainCanvas.hasPointerEvents) {
            if (this.moveImages != null) {
                if (this.moveImages.hasPosition()) {
                    this.moveImages.updateInput();
                } else if (MainCanvas.isClickInArea(0, GameCanvas.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
                    this.moveImages.activate();
                }
            }

            if (this.fireImages != null) {
                if (this.fireImages.hasPosition()) {
                    this.fireImages.updateInput();
                } else if (MainCanvas.isClickInArea(GameCanvas.screenWidth - (MainCanvas.itemHeight << 1), GameCanvas.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
                    this.fireImages.activate();
                }
            }

            if (this.otherImages != null) {
                if (this.otherImages.hasPosition()) {
                    this.otherImages.updateInput();
                } else if (MainCanvas.isClickInArea(GameCanvas.centerX - MainCanvas.itemHeight, GameCanvas.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
                    this.otherImages.activate();
                }
            }
        }

        if (this.buttons != null) {
            for(int i = 0; i < this.buttons.size(); ++i) {
                ((Widget)this.buttons.get(i)).updateInput();
            }
        }

        // Slots scroll with the list, so each one gets its constructor y less scrollBar.target.
        for(int i = 0; i < this.slots.size(); ++i) {
            int slotY = this.y + this.offsetY + this.rowHeight * i + 28 - this.scrollBar.target;
            ((Widget)this.slots.get(i)).handleMouse(this.x + 150, slotY);
        }

        // A tap in the list area is consumed here. The first tap on a row selects it, and a second
        // tap on the same row calls onUse.
        if (MainCanvas.pointerTapped && this.items.size() > 0 && MainCanvas.isPointerInArea(this.x, this.y + this.offsetY, this.width, this.innerHeight)) {
            MainCanvas.pointerTapped = false;
            int row;
            // The row is the tap's depth into the scrolled list divided by rowHeight: with y 20,
            // pointerY 200 and a scroll of 30, (200-75+30)/53 = 2.
            if ((row = (MainCanvas.pointerY - (this.y + this.offsetY) + this.scrollBar.target) / this.rowHeight) >= 0 && row < this.items.size()) {
                if (this.selectedIndex != row) {
                    this.selectedIndex = row;
                } else {
                    this.onUse();
                }
            }
        }

    }

    /**
     * The range is the full list height past the window, plus 2: five rows in a 115 pixel window
     * give 265-115+2 = 152. The start position puts the bottom of the selected row at mid-window,
     * so row 2 in that window gives 159-57 = 102.
     */
    public final void layoutList() {
        int scrollRange = this.items.size() * this.rowHeight - this.innerHeight + 2;
        this.scrollBar = new SliderState(this.x + 20, this.y + MainCanvas.headerHeight, this.width - 40, this.innerHeight, scrollRange, true);
        this.scrollBar.setPosition((this.selectedIndex + 1) * this.rowHeight - this.innerHeight / 2);
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        // Loads the class's resources; initStatics has nothing to set here.
        Loader.load(110);
        initStatics();
    }

    public static void clears() {
        instance = null;
    }
}
