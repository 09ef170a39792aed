/*
 * Shows a centred, scrolling list of TextLabel rows, each with an icon, a name, a count and a
 * state-dependent second line, plus a close button and, for rows of kind ALIGN_START, an action
 * button. The row list is a static field, so every ShopMenu shares it; the static initialiser
 * creates it and clears() drops it. open sizes the panel and wires the buttons, after which each
 * reset tick applies scroll inertia, then pointer input, then keys. Tapping an ALIGN_START row, or
 * releasing the action button (callback 13), sends the selected row index as a byte.
 */
package game12;

public final class ShopMenu extends PopupDialog {
    public static ObjectList items;
    private MenuEntry actionButton;

    static {
        // Runs once on class load and creates the shared row list through cinitclone.
        Static.regClass(1);
        cinitclone();
    }

    public final void open(String title, ObjectList items) {
        // Empties the list held so far, then the static field takes the caller's list for every
        // ShopMenu.
        ShopMenu.items.clear();
        ShopMenu.items = items;

        this.panelWidth = 260;
        this.panelHeight = 180;
        // Keeps the 260 x 180 panel within the screen, leaving 26 pixels of height for the title
        // area.
        if (this.panelWidth > GameScreen.screenWidth) {
            this.panelWidth = GameScreen.screenWidth;
        }

        if (this.panelHeight > GameScreen.screenHeight - 26) {
            this.panelHeight = GameScreen.screenHeight - 26;
        }

        // Centres the panel and shifts it down by 13, half the reserved 26. Example: 240 x 320
        // screen gives width 240, x 0, y 160 - 90 + 13 = 83.
        this.panelX = GameScreen.screenWidth / 2 - this.panelWidth / 2;
        this.panelY = GameScreen.screenHeight / 2 - this.panelHeight / 2 + 13;
        this.rowHeight = 46;
        this.title = title;

        // The list area starts 38 pixels below the panel top. The scroll extent is content height
        // minus visible height: 5 rows give 5 * 46 - 120 = 110.
        this.scrollBar = new ScrollPhysics(this.panelX, this.panelY + 38, this.panelWidth, this.panelHeight - 40, items.size() * rowHeight - (panelHeight - 60), false);

        // Callback 13 reaches onRelease case 13 when this button is released.
        this.actionButton = new MenuEntry(GameStrings.receiveGiftLabel, 13, this);
        this.actionButton = InterfaceRenderer.positionWidget(this.actionButton, 0);

        this.mainButton = new MenuEntry(GameStrings.closeLabel, -1, this);
        // Without touch, row 0 starts selected, the close button goes through positionWidget slot
        // 2 and the button list is built. With touch, the close button sits near the top right and
        // the selection starts at -1 (none) unless isTouchMode.
        if (!MainCanvas.touchEnabled) {
            this.extraHeight = 0;
            this.previousMainButton = this.mainButton;
            this.mainButton = InterfaceRenderer.positionWidget(this.mainButton, 2);
            refreshButtons();
        } else {
            this.extraHeight = MainCanvas.isTouchMode() ? 0 : -1;
            this.mainButton.configure(this.panelX + this.panelWidth / 2 + 72, this.panelY - 14, ItemSlotPanel.fontSmall, "");
            if (InterfaceRenderer.frameSprites == null) {
                // Moves the close button down to match the lower title position used when there
                // are no frame sprites.
                this.mainButton.y += 19;
            }
        }

        this.focusButton = this.mainButton;
        // On touch devices the close button is added here, because refreshButtons is not called in
        // that branch.
        if (MainCanvas.touchEnabled) {
            this.buttons.add(this.mainButton);
        }
    }

    public final void onRelease(int uiCallback, int logicCallback) {
        switch (uiCallback) {
            case -1:
                MainCanvas.closeOverlay();
                break;
            case 13:
                // Sends the selected row index cast to a byte, the same message a direct tap on an
                // ALIGN_START row sends.
                MessageSender.getInstance().sendByteD((byte) this.extraHeight);
                return;
            default:
                break;
        }
    }

    public final void render(Graphics2 g) {
        InterfaceRenderer.drawFrame(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight, 0);
        if (InterfaceRenderer.frameSprites == null) {
            InterfaceRenderer.drawTextOutlined(g, this.title, this.panelX + this.panelWidth / 2, this.panelY, 2, 0, 8);
        } else {
            InterfaceRenderer.drawTextOutlined(g, this.title, this.panelX + this.panelWidth / 2, this.panelY - 19, 2, 0, 8);
        }

        int slotX = this.panelX + 30;
        int slotY = this.panelY + 38;
        int slotWidth = this.panelWidth - 60;
        // Clips to the list area and applies the scroll translation; every row is drawn and the
        // clip hides those out of view.
        applyListClip(g);


        for (int slotIndex = 0; slotIndex < items.size(); ++slotIndex) {
            g.setColor(-6124184);
            // The selected row gets a one-pixel border behind its fill and a different fill
            // colour.
            if (this.extraHeight == slotIndex) {
                g.setColor(-4948685);
                g.fillRect(slotX - 1, slotY + 5 - 1, slotWidth + 2, this.rowHeight - 10 + 2);
                g.setColor(-2044008);
            }

            g.fillRect(slotX, slotY + 5, slotWidth, this.rowHeight - 10);
            g.drawImage(InterfaceRenderer.spareSprite41, slotX + 2 + 16, slotY + this.rowHeight / 2, 3);

            TextLabel itemDef = (TextLabel) items.get(slotIndex);

            short iconId = itemDef.flags;
            // Rows of kind ALIGN_NONE always use icon id 19 instead of their flags; the icon is
            // drawn only once its sprite is loaded.
            if(itemDef.kind == TextLabel.ALIGN_NONE) {
                iconId = 19;
            }
            SpriteHandle icon;
            if ((icon = SpriteCache.getSprite(iconId, SpriteCache.itemSheet, (short) 9000)).sprite != null) {
                g.drawImage(icon.sprite, slotX + 2 + 16, slotY + this.rowHeight / 2, 3);
            }

            // item text background
            g.setColor(-3561096);
            if (this.extraHeight == slotIndex) {
                g.setColor(-595792);
            }
            g.fillRect(slotX + 40, slotY + 5 + 4, slotWidth - 44, 12);

            // ALIGN_NONE rows show a fixed label and no count; the others show their name and a
            // right-aligned "minWidth/maxWidth".
            if(itemDef.kind == TextLabel.ALIGN_NONE) {
                Fonts.nameFont.drawText(g, GameStrings.finalAchievementLabel, slotX + 42, slotY + 9, 0);
            } else {
                // text
                Fonts.nameFont.drawText(g, itemDef.name, slotX + 42, slotY + 9, 0);

                Fonts.FontRenderer.drawText(g, String.valueOf(itemDef.minWidth) + "/" + itemDef.maxWidth, slotX + slotWidth - 6, slotY + 9, 1);
            }

            int textLeft = slotX + 42;
            int textTop = slotY + 12 + 12;
            // only draw the second line while it is inside the visible list area
            if (textTop - this.scrollBar.target > this.panelY + 38 - 2 && textTop - this.scrollBar.target < this.panelY + 38 - 2 + this.panelHeight - 70) {
                // Kind 0 with a positive alignOffset scrolls the text left by tickCounter %
                // alignOffset pixels, looping every alignOffset ticks, inside a narrower clip.
                // applyListClip then restores both the list clip and the translation.
                if (itemDef.alignOffset > 0 && itemDef.kind == 0) {
                    g.setClip(slotX + 40, slotY + 5 + 12, slotWidth - 44, 20);
                    Fonts.FontRenderer.drawText(g, itemDef.text, textLeft + 13 - MainCanvas.tickCounter % itemDef.alignOffset, textTop, 0);
                    applyListClip(g);
                } else if (itemDef.kind == TextLabel.ALIGN_START) {
                    // ALIGN_START, ALIGN_END and ALIGN_NONE each take a 28 x 15 strip of the same
                    // sprite (at y 0, 15 and 30) plus their own label.
                    g.drawRegion(InterfaceRenderer.spareSprite42, 0, 0, 28, 15, 0, slotX + slotWidth - 20, slotY + 30, 3);
                    Fonts.badgeFont.drawText(g, GameStrings.receiveGiftLabel, slotX + slotWidth - 30, slotY + 25, 1);
                } else if (itemDef.kind == TextLabel.ALIGN_END) {
                    g.drawRegion(InterfaceRenderer.spareSprite42, 0, 15, 28, 15, 0, slotX + slotWidth - 20, slotY + 30, 3);
                    Fonts.statusFont.drawText(g, GameStrings.receivedLabel, slotX + slotWidth - 30, slotY + 25, 1);
                } else if (itemDef.kind == TextLabel.ALIGN_NONE) {
                    g.drawRegion(InterfaceRenderer.spareSprite42, 0, 30, 28, 15, 0, slotX + slotWidth - 20, slotY + 30, 3);
                    Fonts.statusFont.drawText(g, GameStrings.lockLabel, slotX + slotWidth - 30, slotY + 25, 1);
                } else {
                    Fonts.FontRenderer.drawText(g, itemDef.text, slotX + 42, slotY + 12 + 12, 0);
                }
            }

            slotY += this.rowHeight;
            // Separators go between rows only, never after the last.
            if (slotIndex < items.size() - 1) {
                g.setColor(-2573687);
                g.fillRect(slotX + 6, slotY - 1, slotWidth - 12, 2);
            }
        }

        MainCanvas.resetGraphics(g);
        if (this.buttons != null) {
            for (int buttonIndex = 0; buttonIndex < this.buttons.size(); ++buttonIndex) {
                MenuEntry button = (MenuEntry) this.buttons.get(buttonIndex);
                button.draw(g, button.x, button.y);
            }
        }

    }

    /**
     * resetGraphics also clears the translation, so this must be called again after any clip
     * change to restore the 2-pixel-padded list clip and the scroll shift.
     */
    private void applyListClip(Graphics2 g) {
        MainCanvas.resetGraphics(g);
        g.setClip(this.panelX + 30 - 2, this.panelY + 38 - 2, this.panelWidth - 60 + 4, this.panelHeight - 60);
        g.translate(0, -this.scrollBar.target);
    }

    public final void reset() {
        scrollBar.applyInertia();
        tickWidgets();
        handleKeyPrimary();
        // While a touch drag is in progress the selection is dropped to -1, so dragging to scroll
        // leaves no row highlighted.
        if (MainCanvas.touchEnabled && MainCanvas.pointerDragging && this.extraHeight != -1) {
            this.extraHeight = -1;
        }
    }

    public final void tickWidgets() {
        this.scrollBar.updateVertical();
        // Taps inside the list area are mapped to a row. Example: pointerY 150, list top 100,
        // target 30, rowHeight 46 gives (150 - 100 + 30) / 46 = 1. An ALIGN_START row sends its
        // index at once, and any valid row becomes selected.
        if (MainCanvas.pointerClicked && items.size() > 0) {
            int slotX = this.panelX + 30;
            int slotY = this.panelY + 38;
            if (MainCanvas.isPointerIn(slotX, slotY, this.panelWidth - 60, this.panelHeight - 60)) {
                int slotIndex;
                if ((slotIndex = (MainCanvas.pointerY - slotY + this.scrollBar.target) / this.rowHeight) >= 0 && slotIndex < items.size()) {
                    TextLabel def = (TextLabel) items.get(slotIndex);
                    if (def.kind == TextLabel.ALIGN_START) {
                        MessageSender.getInstance().sendByteD((byte) slotIndex);
                    }
                    this.extraHeight = slotIndex;
                }

                // The click is consumed inside the list, even when the index is out of range, so
                // super.tickWidgets does not also handle it.
                MainCanvas.pointerClicked = false;
            }
        }

        super.tickWidgets();
    }

    public final void handleKeyPrimary() {
        boolean isKeyHandled = false;
        if (MainCanvas.isKeyPressed(1)) {
            --this.extraHeight;
            MainCanvas.consumeKey(1);
            isKeyHandled = true;
        } else if (MainCanvas.isKeyPressed(3)) {
            ++this.extraHeight;
            MainCanvas.consumeKey(3);
            isKeyHandled = true;
        }

        if (isKeyHandled) {
            // Bounds the selection, rebuilds the buttons for the new row, and centres it only in
            // touch mode. Example: row 2 gives 3 * 46 - 60 = 78.
            this.extraHeight = InterfaceRenderer.clampValue(this.extraHeight, items.size() - 1, false);
            refreshButtons();
            if (MainCanvas.isTouchMode()) {
                this.scrollBar.setOffset((this.extraHeight + 1) * this.rowHeight - (this.panelHeight - 60) / 2);
            }
        }

        this.handleKeySecondary();
        // updateBase runs only on devices without touch.
        if (!MainCanvas.touchEnabled) {
            this.updateBase();
        }
    }

    private void refreshButtons() {
        // Rebuilds from empty. The action button and its focus links appear only when the selected
        // row is ALIGN_START; with no valid selection the focus fields are left unchanged. The
        // close button is always added last.
        this.buttons.clear();
        if (this.extraHeight >= 0 && this.extraHeight < items.size()) {
            TextLabel itemDef = (TextLabel) items.get(this.extraHeight);
            if (itemDef.kind == TextLabel.ALIGN_START) {
                this.rightFocus = this.actionButton;
                this.topFocus = this.actionButton;
                this.buttons.add(this.actionButton);
            } else {
                this.rightFocus = null;
                this.topFocus = null;
            }
        }

        this.buttons.add(this.mainButton);
    }

    public static void cinitclone() {
        // Registers a value with the loader, then creates the shared list.
        Loader.addValue(40);
        initItems();
    }

    public static void initItems() {
        items = new ObjectList();
    }

    public static void clears() {
        // Drops the shared list; initItems must run again before open or render touches it.
        items = null;
    }

}
