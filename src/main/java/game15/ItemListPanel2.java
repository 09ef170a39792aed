/*
 * Shows a scrollable list of ItemTemplate objects supplied through setItems, with a detail view of
 * the selected item and action buttons that send requests through PacketSender2. The byte given to
 * the constructor picks both the panel kind and the button set. Mode 3 gets sell, upgrade and
 * repair buttons chosen from the selected item's group, and other modes get equip and secondary
 * buttons. Key and pointer changes of the selection clear open, and reset then counts ticks in
 * tickAutoClose until open is set and onClosed places the details. Until setItems is called the
 * list is empty and only a default button is shown.
 */
package game15;

public final class ItemListPanel2 extends ItemPanel {
    private ObjectList items;
    private ScrollPhysics scrollBar;
    private MenuScreen owner;
    private ItemTemplate selectedItem;
    private ObjectList buttons;
    private Widget equipButton;
    private Widget secondaryButton;
    private Widget upgradeButton;
    private Widget sellButton;
    private Widget defaultButton;
    private Widget repairButton;
    private ObjectList comparisonItems;
    private Widget hintLabel;

    public ItemListPanel2(String title, MenuScreen owner, byte action) {
        this.buttons = new ObjectList();
        this.comparisonItems = new ObjectList();
        this.owner = owner;
        this.label = title;
        this.items = null;
        this.pendingAction = action;
        // Maps the action mode to the inherited kind, e.g. mode 3 gives kind 7; a mode outside 0
        // to 6 leaves kind as it was.
        if (this.pendingAction == 0) {
            this.kind = 9;
        } else if (this.pendingAction == 1) {
            this.kind = 10;
        } else if (this.pendingAction == 2) {
            this.kind = 11;
        } else if (this.pendingAction == 3) {
            this.kind = 7;
        } else if (this.pendingAction == 4) {
            this.kind = 0;
        } else if (this.pendingAction == 5) {
            this.kind = 12;
        } else if (this.pendingAction == 6) {
            this.kind = 13;
        }

        // offsetX is a static of ItemPanel, so this sets the icon size and text offset that paint
        // uses for every ItemPanel: 28, or 32 on large screens.
        offsetX = 28;
        if (largeScreen) {
            offsetX = 32;
        }

        // cursor is the row height of the list in pixels.
        this.cursor = 44;
        int itemCount = 0;
        if (this.items != null) {
            itemCount = this.items.size();
        }

        // Content height minus visible height plus a margin of three maxItems. With items still
        // null here only the margin remains, and setItems recomputes it; e.g. 10 rows, innerHeight
        // 200, maxItems 8: 440 - 200 + 24 = 264.
        int scrollRange = itemCount * this.cursor - this.innerHeight + this.maxItems * 3;
        this.scrollBar = new ScrollPhysics(this.titleX, this.buttonY, this.innerWidth, this.innerHeight, scrollRange, true);
        this.titleX = owner.panelX + panelWidth18 / 2 - this.innerWidth / 2 + 10;
        // open already runs createButtons, so the call after it builds the buttons and hint label
        // a second time.
        this.open();
        this.createButtons();
    }

    /**
     * Rebuilds hintLabel and the buttons list. With no items only the default button is shown. In
     * mode 3 the sell, upgrade and repair widgets are created but kept out of buttons, because
     * updateActionButtons adds them for each selected item; other modes show equip and secondary.
     * The key bindings primaryWidget and tertiaryWidget are set only without touch input, while
     * the slot widgets are set either way.
     */
    private void createButtons() {
        this.hintLabel = new Widget(Texts.hintText, 8, this);
        this.buttons.clear();
        if (this.items == null) {
            this.defaultButton = new Widget(Texts.mainUIState, 2, this);
            PanelRenderer.placeWidget(this.defaultButton, 0);
            this.buttons.add(this.defaultButton);
            if (!GameMain.touchEnabled) {
                this.tertiaryWidget = this.defaultButton;
            }

            this.slotWidget5 = this.defaultButton;
        } else {
            if (this.pendingAction == 3) {
                this.sellButton = new Widget(Texts.sellText, 3, this);
                PanelRenderer.placeWidget(this.sellButton, 0);
                this.upgradeButton = new Widget(Texts.upgradeText, 6, this);
                PanelRenderer.placeWidget(this.upgradeButton, 1);
                this.repairButton = new Widget(Texts.repairText, 5, this);
                PanelRenderer.placeWidget(this.repairButton, 1);
            } else {
                this.equipButton = new Widget(Texts.equipText, 0, this);
                PanelRenderer.placeWidget(this.equipButton, 0);
                this.secondaryButton = new Widget(Texts.logoImage, 1, this);
                PanelRenderer.placeWidget(this.secondaryButton, 1);
                this.buttons.add(this.equipButton);
                this.buttons.add(this.secondaryButton);
                if (!GameMain.touchEnabled) {
                    this.primaryWidget = this.secondaryButton;
                    this.tertiaryWidget = this.equipButton;
                }

                this.slotWidget4 = this.secondaryButton;
                this.slotWidget5 = this.equipButton;
            }
        }
    }

    /**
     * The action numbers match those given to the widgets: 0 equip, 1 secondary, 2 default, 3
     * sell, 5 repair, 6 upgrade and 8 hint label. Each case sends one request whose first byte
     * picks the operation, with pendingAction as the mode and, for item actions, the selected
     * item's templateBonus and type. Item actions do nothing while no item is selected.
     */
    public final void onRelease(int action, int param) {
        switch (action) {
            case 0:
                if (this.selectedItem != null) {
                    PacketSender2.getInstance().sendFiveFieldsC((byte) 0, this.pendingAction, this.selectedItem.templateBonus, this.selectedItem.type, (short) 1);
                }
                break;
            case 1:
                PacketSender2.getInstance().sendFiveFieldsC((byte) 8, this.pendingAction, (short) 0, (byte) 0, (short) 1);
                break;
            case 2:
                PacketSender2.getInstance().sendFiveFieldsC((byte) 9, this.pendingAction, (short) 0, (byte) 0, (short) 1);
                break;
            case 3:
                if (this.selectedItem != null) {
                    PacketSender2.getInstance().sendFiveFieldsC((byte) 5, this.pendingAction, this.selectedItem.templateBonus, this.selectedItem.type, (short) 1);
                }
                break;
            case 4:
                if (this.selectedItem == null) {
                    break;
                }

                PacketSender2.getInstance().sendFiveFieldsC((byte) 7, this.pendingAction, this.selectedItem.templateBonus, this.selectedItem.type, (short) 1);
                break;
            case 5:
                if (this.selectedItem != null) {
                    PacketSender2.getInstance().sendFiveFieldsC((byte) 6, this.pendingAction, this.selectedItem.templateBonus, this.selectedItem.type, (short) 1);
                }
                break;
            case 6:
                if (this.selectedItem != null) {
                    // Upgrade is requested only for type 3 items; any other type gets the refusal
                    // message and no packet is sent.
                    if (this.selectedItem.type == 3) {
                        PacketSender2.getInstance().sendFiveFieldsC((byte) 11, this.pendingAction, this.selectedItem.templateBonus, this.selectedItem.type, (short) 1);
                    } else {
                        GameMain.showMessage(Texts.upgradeRefusedText);
                    }
                }
                break;
            case 8:
                if (this.selectedItem != null) {
                    // The local player's template with the same templateId gives the level that
                    // the hint compares with the selected item's own level.
                    ItemTemplate template = (ItemTemplate) GameScreen3.localPlayer.templatesById.get(String.valueOf(this.selectedItem.templateId));
                    // param 0 compares at the template's level and relabels the hint with the
                    // item's level, and param 1 returns to level 0 and the plain comparison;
                    // actionParam is set to the other value each time. E.g. item at level 2 and
                    // template at 5: param 0 compares at level 5 and shows +2, param 1 shows +5
                    // again.
                    if (param == 0) {
                        ShopPanel.selectedLevel = template.level;
                        this.comparisonItems = ItemTemplate.getUpgradeDiffAt(this.selectedItem, ShopPanel.selectedLevel);
                        this.hintLabel.text = "  +" + this.selectedItem.level;
                        this.hintLabel.actionParam = 1;
                    } else if (param == 1) {
                        ShopPanel.selectedLevel = 0;
                        this.comparisonItems = ItemTemplate.getUpgradeDiff(this.selectedItem);
                        this.hintLabel.text = "  +" + template.level;
                        this.hintLabel.actionParam = 0;
                    }
                }
        }

    }

    /**
     * When GameMain.canUseTouch() holds, the first row is selected at once; otherwise state -1
     * leaves the list without a selection until a key or tap picks one.
     */
    public final void open() {
        this.createButtons();
        if (GameMain.canUseTouch()) {
            this.state = 0;
            this.selectItem();
        } else {
            this.state = -1;
        }
    }

    public final void paint(Painter painter) {
        GameMain.applyCamera(painter);
        PanelRenderer.drawFrame(painter, this.titleX, this.buttonY, this.innerWidth, this.innerHeight - this.maxItems, (byte) 0, 4);
        int top = this.maxItems;
        // Buttons are drawn only while GameMain is idle, and only once background art is loaded
        // unless touch is enabled.
        if (this.buttons != null && GameMain.isIdle() && (BaseScreen.backGroundArtLoaded() || GameMain.touchEnabled)) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                Widget button = (Widget) this.buttons.get(i);
                button.drawAt(painter, button.posX, button.posY);
            }
        }

        if (this.items != null) {
            GameMain.applyCamera(painter);
            // The clip keeps rows inside the frame, and the two translations put row coordinates
            // relative to the list, scrolled up by scrollBar.target.
            painter.setClip(this.titleX + 2, this.buttonY + 1, this.innerWidth - 4, this.innerHeight - 1 - this.maxItems - 1);
            painter.translate(this.titleX, this.buttonY);
            painter.translate(0, -this.scrollBar.target);
            // Drawing starts one row above the first visible one and runs three rows past the
            // visible count, so partly shown rows at both edges are covered; rows outside the list
            // are skipped. E.g. target 100, cursor 44, innerHeight 200: rows 1 to 7, the first at
            // top + 44.
            int row = this.scrollBar.target / this.cursor - 1;
            int lastRow = this.innerHeight / this.cursor + 3 + row;
            int rowY = top + this.cursor * row;

            for (; row < lastRow; ++row) {
                if (row >= 0 && row < this.items.size()) {
                    painter.setColor(-2701384);
                    painter.drawRect(2, rowY + 1, this.innerWidth - 5, this.cursor - 2);
                    // A white inner rectangle marks the selected row, once background art is
                    // loaded.
                    if (this.state == row && BaseScreen.backGroundArtLoaded()) {
                        painter.setColor(-1);
                        painter.drawRect(3, rowY + 2, this.innerWidth - 7, this.cursor - 4);
                    }

                    ItemTemplate item = (ItemTemplate) this.items.get(row);
                    item.drawIcon(painter, 2 + ItemPanel.offsetX / 2, rowY + ItemPanel.offsetX / 2 + 1, ItemPanel.offsetX);
                    // Type 3 items show only their name. Other items put the count in front, with
                    // M added for type 4 items of typeId 0.
                    if (item.type == 3) {
                        PanelRenderer.getOutlineFont(item.variant).drawText(painter, item.baseName, 2 + ItemPanel.offsetX + 2, rowY + ItemPanel.offsetX / 2 - 3, 0);
                    } else {
                        String count = String.valueOf(item.currentCount);
                        if (item.type == 4 && item.typeId == 0) {
                            count = count + "M";
                        }

                        PanelRenderer.getOutlineFont(item.variant).drawText(painter, count + " x " + item.baseName, 2 + ItemPanel.offsetX + 2, rowY + ItemPanel.offsetX / 2 - 3, 0);
                    }

                    Fonts.priceFont.drawText(painter, Texts.priceText + " " + PanelRenderer.formatFixed((long) item.cost), 2 + maxItems, rowY + ItemPanel.offsetX, 0);
                    // In mode 3 an item outside group 1 shows its group text at the right edge,
                    // which is skipped when Texts.groupTexts has no entry for the group. Group 1
                    // items in mode 3, and every item in other modes, show the counter instead.
                    if (this.pendingAction == 3 && item.group != 1) {
                        if (item.group >= 0 && item.group < Texts.groupTexts.length) {
                            Fonts.priceFont.drawText(painter, Texts.groupTexts[item.group], 2 + this.innerWidth - 6, rowY + ItemPanel.offsetX, 1);
                        }
                    } else {
                        item.counter.drawCounter(painter, Fonts.smallFont, 2 + this.innerWidth - 32, rowY + ItemPanel.offsetX);
                    }
                }

                rowY += this.cursor;
            }

            GameMain.applyCamera(painter);
            // The details and hint are drawn only after tickAutoClose has set open, that is once a
            // selection has held for five ticks.
            if (open && BaseScreen.backGroundArtLoaded()) {
                if (this.selectedItem != null) {
                    drawItem(painter, this.selectedItem, this.comparisonItems, this.menuX, this.menuY, false, null, ShopPanel.selectedLevel);
                    if (this.hintLabel != null) {
                        this.hintLabel.drawPlain(painter, this.hintLabel.posX, this.hintLabel.posY);
                    }
                }
            }
        } else {
            // With no items only the empty-list text is drawn, centred in the frame.
            Fonts.plainFont.drawText(painter, Texts.emptyListText, 2 + this.innerWidth / 2, top + offsetX + 2, 2);
            GameMain.applyCamera(painter);
        }

        // The HUD element is drawn at the top centre whether or not there is a list.
        GameScreen.paintHudElement(painter, GameScreen2.centerX - GameScreen.noticeWidth / 2, 0 + GameScreen3.hudTop, false, 0);
    }

    /**
     * Advances each item's counter, steps the scroll physics and drives the delayed opening of the
     * selected item's details.
     */
    public final void reset() {
        if (this.items != null) {
            ItemTemplate item;
            for (int i = 0; i < this.items.size(); ++i) {
                (item = (ItemTemplate) this.items.get(i)).counter.tick();
                // A group 1 item whose counter has run out moves to group 3. In mode 3 this swaps
                // its repair button for sell, plus upgrade for type 3, the next time
                // updateActionButtons runs.
                if (item.counter.remaining <= 0 && item.group == 1) {
                    item.group = 3;
                }
            }
        }

        this.scrollBar.step();
        if (this.selectedItem != null) {
            this.tickAutoClose();
            // When the selected item's selected flag is set, the selection is dropped and taken
            // again from the row in state, which also rebuilds the comparison and, in mode 3, the
            // buttons.
            if (this.selectedItem.selected) {
                this.selectedItem = null;
                this.selectItem();
            }
        }

    }

    // Opens the details of the selected item once it has stayed selected for five ticks.
    public final void tickAutoClose() {
        // openDelay is set back to 0 only on a tick that finds open already set.
        if (!this.open) {
            ++this.openDelay;
            if (this.openDelay >= 5) {
                this.open = true;
                this.onClosed();
                return;
            }
        } else {
            this.openDelay = 0;
        }
    }

    public final void handleKeys() {
        // Directions 0 and 2 do not move the selection here: they are released and reset
        // BaseScreen's current byte to 0.
        if (GameMain.isDirectionHeld(0) || GameMain.isDirectionHeld(2)) {
            BaseScreen.setCurrentByte((byte) 0);
            GameMain.releaseDirection(0);
            GameMain.releaseDirection(2);
        }

        boolean moved = false;
        int previousState = this.state;
        // Directions 1 and 3 move the selection one row back or forward, and the direction is
        // released after use.
        if (GameMain.isDirectionHeld(1)) {
            --this.state;
            GameMain.releaseDirection(1);
            moved = true;
        } else if (GameMain.isDirectionHeld(3)) {
            ++this.state;
            GameMain.releaseDirection(3);
            moved = true;
        }

        // With no list the selection is forced to -1 whatever key was pressed.
        if (this.items == null) {
            this.state = -1;
        } else if (moved) {
            this.state = PanelRenderer.clampIndex(this.state, this.items.size() - 1, false);
            if (previousState != this.state && this.state >= 0) {
                if (GameMain.canUseTouch()) {
                    // Scrolls so the selected row sits near the middle of the view: row top minus
                    // half the view, plus half a row after the first row. E.g. state 3, cursor 44,
                    // innerHeight 200: 132 - 100 + 22 = 54.
                    int scrollTarget = this.state * this.cursor - this.innerHeight / 2;
                    if (this.state > 0) {
                        scrollTarget += this.cursor / 2;
                    }

                    this.scrollBar.setOffset(scrollTarget);
                }

                // Picking a new row closes the details, and tickAutoClose opens them again after
                // its delay.
                this.selectItem();
                this.open = false;
            }
        }

        super.handleKeys();
        this.refreshLayout();
    }

    public final void updateHover() {
        this.scrollBar.updateVertical();
        if (GameMain.pointerReleased && this.items != null && this.items.size() > 0 && GameMain.isPointerAt(this.titleX, this.buttonY, this.innerWidth, this.innerHeight)) {
            // Turns the tap into a row in content coordinates, e.g. pointerY 150, buttonY 60,
            // target 88: (90 + 88) / 44 = 4.
            int row = (GameMain.pointerY - this.buttonY + this.scrollBar.target) / this.cursor;
            // A tap on the selected row changes nothing. A tap on another row goes through
            // selectItem, which passes the row through clampIndex before using it.
            if (row == this.state) {
                this.state = row;
            } else {
                this.state = row;
                this.selectItem();
            }

            // Clearing pointerReleased consumes the tap so it is not handled again.
            GameMain.pointerReleased = false;
        }

        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                ((Widget) this.buttons.get(i)).updateInput();
            }
        }

        // The hint label takes input only while the details are open, which is also when paint
        // shows it.
        if (open && this.hintLabel != null) {
            this.hintLabel.updateInput();
        }

        super.updateHover();
    }

    /**
     * Runs from tickAutoClose when the details open. It places them to the right of the list and
     * then, on touch, resets the comparison level and sets up the hint label.
     */
    public final void onClosed() {
        this.positionAt(this.selectedItem, this.titleX + panelWidth18 + 12 * 2, this.buttonY + 2);
        if (GameMain.touchEnabled) {
            ShopPanel.selectedLevel = 0;
            // The hint is shown only for a type 3 item whose expiry equals the local player's
            // idleFrames or is not positive, and whose level differs from its template's.
            // Otherwise it is moved off screen to -50, -50 with empty text.
            if (this.selectedItem != null && this.selectedItem.type == 3 && (this.selectedItem.expiry == GameScreen3.localPlayer.idleFrames || this.selectedItem.expiry <= 0)) {
                ItemTemplate template = (ItemTemplate) GameScreen3.localPlayer.templatesById.get(String.valueOf(this.selectedItem.templateId));
                if (this.selectedItem.level != template.level) {
                    this.hintLabel = new Widget(Texts.hintText, 8, 0, this);
                    // Places the hint 10 pixels in from the detail box's width and from its height
                    // less its scroll offset.
                    int offsetY = this.selectedItem.height - this.selectedItem.scrollOffset;
                    this.hintLabel.configure(this.menuX + this.selectedItem.width - 10, this.menuY + offsetY - 10, PanelRenderer.icon116, "  +" + template.level);
                } else {
                    this.hintLabel.configure(-50, -50, PanelRenderer.icon116, "");
                }
            } else if (this.hintLabel != null) {
                this.hintLabel.configure(-50, -50, PanelRenderer.icon116, "");
            }
        }

    }

    /**
     * If the row at state holds a different item from the current selection, switches to it and
     * closes the details; nothing happens while no item is selected.
     */
    public final void onShow() {
        if (this.items != null) {
            ItemTemplate item;
            if ((item = (ItemTemplate) this.items.get(this.state)) != null && this.selectedItem != null && item != this.selectedItem) {
                this.selectedItem = item;
                this.open = false;
            }

        }
    }

    /**
     * Clamps state into the list, takes that row as the selected item, refreshes the mode 3
     * buttons and recomputes the comparison at the default level.
     */
    private void selectItem() {
        if (this.items != null) {
            this.open = false;
            this.state = PanelRenderer.clampIndex(this.state, this.items.size() - 1, false);
            this.selectedItem = (ItemTemplate) this.items.get(this.state);
            if (this.pendingAction == 3) {
                this.updateActionButtons();
            }

            this.comparisonItems = ItemTemplate.getUpgradeDiff(this.selectedItem);
        }
    }

    /**
     * Chooses mode 3 buttons from the selected item's group: group 1 gets repair, groups 0, 3 and
     * 4 get sell plus upgrade for type 3, group 2 gets sell only, and any other group gets none.
     * The non-touch bindings are cleared first, so no binding left from the previous item stays.
     */
    private void updateActionButtons() {
        if (this.pendingAction == 3) {
            this.buttons.clear();
            if (!GameMain.touchEnabled) {
                this.tertiaryWidget = null;
                this.primaryWidget = null;
                this.secondaryWidget = null;
            }

            if (this.selectedItem != null) {
                if (this.selectedItem.group == 1) {
                    this.buttons.add(this.repairButton);
                    if (!GameMain.touchEnabled) {
                        this.primaryWidget = this.repairButton;
                    }

                    this.slotWidget4 = this.repairButton;
                }

                if (this.selectedItem.group == 0 || this.selectedItem.group == 3 || this.selectedItem.group == 4) {
                    this.buttons.add(this.sellButton);
                    if (this.selectedItem.type == 3) {
                        this.buttons.add(this.upgradeButton);
                    }

                    if (!GameMain.touchEnabled) {
                        if (this.selectedItem.type == 3) {
                            this.primaryWidget = this.upgradeButton;
                        }

                        this.tertiaryWidget = this.sellButton;
                    }

                    if (this.selectedItem.type == 3) {
                        this.slotWidget4 = this.upgradeButton;
                    }

                    this.slotWidget5 = this.sellButton;
                }

                if (this.selectedItem.group == 2) {
                    this.buttons.add(this.sellButton);
                    if (!GameMain.touchEnabled) {
                        this.tertiaryWidget = this.sellButton;
                    }

                    this.slotWidget5 = this.sellButton;
                }

            }
        }
    }

    /**
     * Replaces the list, rebuilds the scroll physics with a range for the new row count, then
     * rebuilds the buttons.
     */
    public final void setItems(ObjectList newItems) {
        this.items = newItems;
        int itemCount = 0;
        if (this.items != null) {
            itemCount = this.items.size();
        }

        int scrollRange = itemCount * this.cursor - this.innerHeight + this.maxItems * 3;
        this.scrollBar = new ScrollPhysics(this.titleX, this.buttonY, this.innerWidth, this.innerHeight, scrollRange, true);
        this.createButtons();
        // The panel is reopened only when it is the owner's selected panel, which resets the
        // selection and the mode 3 buttons.
        if (this == this.owner.selectedItem) {
            this.open();
            this.updateActionButtons();
        }

    }
}
