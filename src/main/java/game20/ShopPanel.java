/*
 * Runs a shop list that shows a server-supplied item list, lets the player pick an item, and sends
 * buy, sell and other requests through PacketSender2, each tagged with the panel's mode. setItems
 * installs a list and rebuilds the Scroller and the action buttons. markActive, key navigation in
 * activateShortcut and taps in updateHover all choose a row through selectItem, which resets the
 * idle counter and recomputes the item's comparison options. tick runs the item tooltips, the
 * scroll physics and tickIdle, which after five ticks on one selection marks the panel idle and
 * places a detail popup that drawAll renders. In mode 3 the visible buttons depend on the selected
 * item's sourceType, as set in updateButtonsForType.
 */
package game20;

public final class ShopPanel extends BattlePanel {
    /**
     * Null until setItems runs; drawing, navigation and selection all treat null as having no
     * data.
     */
    private ObjectList items;
    private Scroller scroll;
    /**
     * Item under the selection cursor; onMouseUp sends its defense and category fields.
     */
    private Item selected;
    /**
     * Buttons drawn and given input each frame; initButtons rebuilds them, and in mode 3 so does
     * updateButtonsForType.
     */
    private ObjectList widgets = new ObjectList();
    /**
     * Comparison rows passed to drawItemPopup, built by Item.getDiffs or Item.getDiffsForLevel.
     */
    private ObjectList options = new ObjectList();
    private ActionButton buyButton;
    private ActionButton sellButton;
    private ActionButton upgradeButton;
    private ActionButton repairButton;
    private ActionButton confirmButton;
    private ActionButton cancelButton;
    /**
     * Button with action 8 that switches the popup between two level views; on mobile,
     * onIdleExpired positions it or hides it.
     */
    private ActionButton priceTag;
    /**
     * Page menu holding this panel; it supplies the x position and the current-page check in
     * setItems.
     */
    private PageMenu owner;

    public ShopPanel(String label, PageMenu owner, byte mode) {
        this.owner = owner;
        this.label = label;
        this.items = null;
        // Mode picks unitType: modes 0 to 6 map to 9, 10, 11, 7, 0, 12 and 13. Any other value
        // leaves the inherited unitType as it is.
        this.mode = mode;
        if (this.mode == 0) {
            this.unitType = 9;
        } else if (this.mode == 1) {
            this.unitType = 10;
        } else if (this.mode == 2) {
            this.unitType = 11;
        } else if (this.mode == 3) {
            this.unitType = 7;
        } else if (this.mode == 4) {
            this.unitType = 0;
        } else if (this.mode == 5) {
            this.unitType = 12;
        } else if (this.mode == 6) {
            this.unitType = 13;
        }
        // panelX is the icon size used in drawAll: 28, or 32 in compact layout.
        panelX = 28;
        if (this.compact) {
            panelX = 32;
        }
        rowHeight = 44;
        int sz = 0;
        if (this.items != null) {
            sz = this.items.size();
        }
        // items is still null here, so this reduces to padding * 3 - height. setItems rebuilds the
        // Scroller once a list arrives.
        int maxScroll = sz * rowHeight - height + padding * 3;
        this.scroll = new Scroller(x, y, width, height, maxScroll, true);
        this.x = owner.panelWidth + panelWidth32 / 2 - this.width / 2 + 10;
        this.markActive();
        initButtons();
    }

    /**
     * Rebuilds the button set for the current list. With no list there is only an update button
     * (action 2). In mode 3 there are three trade buttons whose visibility updateButtonsForType
     * decides later. Otherwise there are buttons with actions 0 and 1. Non-mobile builds also fill
     * the soft-key slots leftButton and centerButton, while primaryButton and secondaryButton are
     * set on every build.
     */
    private void initButtons() {
        this.priceTag = new ActionButton(GameText.addPrefix, 8, this);
        this.widgets.clear();
        if (this.items == null) {
            this.confirmButton = new ActionButton(GameText.updateLabel, 2, this);
            PanelRenderer.placeWidget(this.confirmButton, 0);
            this.widgets.add(this.confirmButton);
            if (!MainCanvas.mobile) {
                this.centerButton = this.confirmButton;
            }
            this.primaryButton = this.confirmButton;
        } else if (this.mode == 3) {
            // These three are created but not added to widgets; updateButtonsForType adds the ones
            // that fit the selected item.
            this.repairButton = new ActionButton(GameText.reclaimLabel, 3, this);
            PanelRenderer.placeWidget(this.repairButton, 0);
            this.upgradeButton = new ActionButton(GameText.sellLabel, 6, this);
            PanelRenderer.placeWidget(this.upgradeButton, 1);
            this.cancelButton = new ActionButton(GameText.stopSellLabel, 5, this);
            // Shares slot 1 with upgradeButton; updateButtonsForType never adds both to widgets at
            // once.
            PanelRenderer.placeWidget(this.cancelButton, 1);
        } else {
            this.buyButton = new ActionButton(GameText.buyLabel, 0, this);
            PanelRenderer.placeWidget(this.buyButton, 0);
            this.sellButton = new ActionButton(GameText.pageLabel, 1, this);
            PanelRenderer.placeWidget(this.sellButton, 1);
            this.widgets.add(this.buyButton);
            this.widgets.add(this.sellButton);
            if (!MainCanvas.mobile) {
                this.leftButton = this.sellButton;
                this.centerButton = this.buyButton;
            }
            this.secondaryButton = this.sellButton;
            this.primaryButton = this.buyButton;
        }
    }

    @Override
    public final void onMouseUp(int action, int param2) {
        switch (action) {
            case 0:
                if (this.selected == null) {
                    return;
                }
                PacketSender2.getInstance().sendFiveFieldsB((byte) 0, this.mode, this.selected.defense,
                        this.selected.category, (short) 1);
                break;
            case 1:
                PacketSender2.getInstance().sendFiveFieldsB((byte) 8, this.mode, (short) 0, (byte) 0,
                        (short) 1);
                break;
            case 2:
                PacketSender2.getInstance().sendFiveFieldsB((byte) 9, this.mode, (short) 0, (byte) 0,
                        (short) 1);
                break;
            case 3:
                if (this.selected == null) {
                    return;
                }
                PacketSender2.getInstance().sendFiveFieldsB((byte) 5, this.mode, this.selected.defense,
                        this.selected.category, (short) 1);
                break;
            case 4:
                if (this.selected == null) {
                    return;
                }
                PacketSender2.getInstance().sendFiveFieldsB((byte) 7, this.mode, this.selected.defense,
                        this.selected.category, (short) 1);
                break;
            case 5:
                if (this.selected == null) {
                    return;
                }
                PacketSender2.getInstance().sendFiveFieldsB((byte) 6, this.mode, this.selected.defense,
                        this.selected.category, (short) 1);
                break;
            case 6:
                if (this.selected == null) {
                    return;
                }
                // Action 6 is sent only for category 3 items; other categories get a hint message
                // instead.
                if (this.selected.category == 3) {
                    PacketSender2.getInstance().sendFiveFieldsB((byte) 11, this.mode, this.selected.defense,
                            this.selected.category, (short) 1);
                } else {
                    MainCanvas.showMessage(GameText.materialSellHintMessage);
                }
                break;
            case 8:
                if (this.selected != null) {
                    // The player's own copy of the item is looked up with its code as a string
                    // key.
                    Item localItem = (Item) WorldScene.localPlayer.itemIndex.get(new StringBuffer().append(this.selected.code).toString());
                    // param2 0 shows the comparison at the player's current level and labels the
                    // tag with the shop item's level. param2 1 returns to the plain comparison and
                    // labels the tag with the player's level. Each branch sets actionParam to the
                    // other branch's value.
                    if (param2 == 0) {
                        ShopTab.pendingValue = localItem.level;
                        this.options = Item.getDiffsForLevel(this.selected, ShopTab.pendingValue);
                        this.priceTag.text = new StringBuffer("  +").append(this.selected.level).toString();
                        this.priceTag.actionParam = 1;
                    } else if (param2 == 1) {
                        ShopTab.pendingValue = 0;
                        this.options = Item.getDiffs(this.selected);
                        this.priceTag.text = new StringBuffer("  +").append(localItem.level).toString();
                        this.priceTag.actionParam = 0;
                    }
                }
                break;
        }
    }

    @Override
    public final void markActive() {
        // Buttons are rebuilt first, so the buttons that updateButtonsForType picks from already
        // exist when selectItem runs in mode 3.
        initButtons();
        if (MainCanvas.usesPointerInput()) {
            this.state = 0;
            this.selectItem();
        } else {
            // -1 means no row is selected under key input.
            this.state = -1;
        }
    }

    public final void drawAll(Painter g) {
        MainCanvas.resetTransform(g);
        PanelRenderer.drawSlotFrame(g, this.x, this.y, this.width, this.height - this.padding,
                (byte) 0, 4);
        // Rows start one padding below the panel top; updateHover subtracts the same padding when
        // it hit-tests.
        int cy = this.padding;
        int i;
        // Buttons are drawn only when isKeyDownSafe is true and either the screen is active or the
        // build is mobile.
        if (this.widgets != null && MainCanvas.isKeyDownSafe()
                && (ScreenState.isActiveSelected() || MainCanvas.mobile)) {
            for (i = 0; i < this.widgets.size(); ++i) {
                ActionButton localButton = (ActionButton) this.widgets.get(i);
                localButton.draw(g, localButton.anchorX, localButton.anchorY);
            }
        }
        if (this.items == null) {
            Fonts.normalFont.drawText(g, GameText.noDataLabel, this.x + 2 + this.width / 2,
                    this.y + cy + panelX + 2, 2);
            MainCanvas.resetTransform(g);
        } else {
            // clip to the list area and apply the scroll offset
            MainCanvas.resetTransform(g);
            g.setClip(this.x + 2, this.y + 1, this.width - 4, this.height - 1 - this.padding - 1);
            g.translate(this.x, this.y);
            g.translate(0, -this.scroll.targetPosition);
            // Starts one row above the first visible row and covers height / rowHeight + 3 rows,
            // so partly visible rows at both edges are drawn; for example, targetPosition 100,
            // rowHeight 44 and height 200 give rows 1 to 7.
            i = this.scroll.targetPosition / this.rowHeight - 1;
            for (int j = this.height / this.rowHeight + 3 + i, k = cy + this.rowHeight * i; i < j; ++i) {
                if (i >= 0 && i < this.items.size()) {
                    // Each row gets a frame, and the selected row on an active screen gets a
                    // second white frame inset by one pixel.
                    g.setColor(-2701384);
                    g.drawRect(2, k + 1, this.width - 5, this.rowHeight - 2);
                    if (this.state == i && ScreenState.isActiveSelected()) {
                        g.setColor(-1);
                        g.drawRect(3, k + 2, this.width - 7, this.rowHeight - 4);
                    }
                    Item item = (Item) this.items.get(i);
                    // The icon is drawn half of panelX in from the row corner at size panelX, and
                    // the name goes to its right at x = panelX + 4.
                    item.render(g, 2 + panelX / 2,
                            k + panelX / 2 + 1, panelX);
                    OutlineFont localFont;
                    // Category 3 items show only their name. Others show count x name, with an M
                    // after the count for category 4 items whose itemId is 0; for example, a count
                    // of 5 gives 5M x name.
                    if (item.category == 3) {
                        localFont = PanelRenderer.getOutlineFont(item.subtype);
                        localFont.drawText(g, item.baseName, 2 +
                                panelX + 2, k + panelX / 2 - 3,
                                0);
                    } else {
                        String str = new StringBuffer(String.valueOf(item.count)).toString();
                        if (item.category == 4 && item.itemId == 0) {
                            str = new StringBuffer(String.valueOf(str)).append("M").toString();
                        }
                        localFont = PanelRenderer.getOutlineFont(item.subtype);
                        localFont.drawText(g,
                                new StringBuffer(String.valueOf(str)).append(" x ")
                                .append(item.baseName).toString(),
                                2 + panelX + 2, k + panelX / 2 - 3, 0);
                    }
                    Fonts.infoFont.drawText(g,
                            new StringBuffer(String.valueOf(GameText.priceLabel)).append(" ")
                            .append(PanelRenderer.formatFixed(item.amount))
                            .toString(),
                            2 + this.padding, k + panelX, 0);
                    // In mode 3, items whose sourceType is not 1 show a right-aligned status label
                    // from tradeStatusLabels, but only when the index is in range. Otherwise the
                    // item's tooltip text is drawn.
                    if (this.mode == 3 && item.sourceType != 1) {
                        if (item.sourceType >= 0 && item.sourceType < GameText.tradeStatusLabels.length) {
                            Fonts.infoFont.drawText(g, GameText.tradeStatusLabels[item.sourceType],
                                    2 + this.width - 6, k + panelX, 1);
                        }
                    } else {
                        item.tooltip.drawText(g, Fonts.smallFont,
                                2 + this.width - 32, k + panelX);
                    }
                }
                k += this.rowHeight;
            }
            MainCanvas.resetTransform(g);
            // The detail popup and the price tag appear only after tickIdle has marked the
            // selection idle.
            if (this.idle && ScreenState.isActiveSelected()) {
                if (this.selected != null) {
                    this.drawItemPopup(g, this.selected, this.options, this.popupX, this.popupY, false, null,
                            ShopTab.pendingValue);
                    if (this.priceTag != null) {
                        this.priceTag.drawAt(g, this.priceTag.anchorX, this.priceTag.anchorY);
                    }
                }
            }
        }
        // The reward row is drawn whether or not a list is present.
        Hud.drawRewardRow(g, Viewport.centerX - Hud.panelWidth / 2,
                WorldScene.uiOffsetY, false, 0);
    }

    public final void tick() {
        int i;
        Item item;
        if (this.items != null) {
            // Advances each item's tooltip. An item with sourceType 1 changes to 3 once its timer
            // runs out, which in mode 3 swaps its tooltip for a status label and changes its
            // buttons the next time selectItem runs.
            for (i = 0; i < this.items.size(); ++i) {
                item = (Item) this.items.get(i);
                item.tooltip.update();
                if (item.tooltip.timer <= 0 && item.sourceType == 1) {
                    item.sourceType = 3;
                }
            }
        }
        this.scroll.stepPhysics();
        if (this.selected != null) {
            this.tickIdle();
            // When the selected item has its isSelected flag set, the selection is dropped and
            // rebuilt from the current row through selectItem.
            if (this.selected.isSelected) {
                this.selected = null;
                this.selectItem();
            }
        }
    }

    /**
     * Counts ticks since the last selection change; on the fifth it sets idle and calls
     * onIdleExpired once. While idle, the counter is held at 0, and selectItem clears idle to
     * start the count over.
     */
    public final void tickIdle() {
        if (!this.idle) {
            ++this.idleTicks;
            if (this.idleTicks >= 5) {
                this.idle = true;
                this.onIdleExpired();
            }
        } else {
            this.idleTicks = 0;
        }
    }

    @Override
    public final void activateShortcut() {
        if (MainCanvas.isKeyDown(0) || MainCanvas.isKeyDown(2)) {
            ScreenState.setActiveIndex((byte) 0);
            MainCanvas.consumeKey(0);
            MainCanvas.consumeKey(2);
        }
        boolean flag = false;
        // sv keeps the old row, so scrolling and reselection happen only when the row actually
        // changes.
        int sv = this.state;
        if (MainCanvas.isKeyDown(1)) {
            --this.state;
            MainCanvas.consumeKey(1);
            flag = true;
        } else if (MainCanvas.isKeyDown(3)) {
            ++this.state;
            MainCanvas.consumeKey(3);
            flag = true;
        }
        // With no list there is nothing to select, so the row is forced to -1.
        if (this.items == null) {
            this.state = -1;
        } else if (flag) {
            this.state = PanelRenderer.clampOrWrap(this.state, this.items.size() - 1, false);
            if (sv != this.state && this.state >= 0) {
                if (MainCanvas.usesPointerInput()) {
                    // Centers the row under pointer input, adding half a row for every row after
                    // the first; for example, state 3, rowHeight 44 and height 200 give 132 - 100
                    // + 22 = 54.
                    int sv2 = this.state * this.rowHeight - this.height / 2;
                    if (this.state > 0) {
                        sv2 += this.rowHeight / 2;
                    }
                    this.scroll.setPosition(sv2);
                }
                this.selectItem();
                this.idle = false;
            }
        }
        super.activateShortcut();
        this.updateLayout();
    }

    @Override
    public final void updateHover() {
        this.scroll.updateOnTick();
        if (MainCanvas.pointerReleased && this.items != null && this.items.size() > 0) {
            if (MainCanvas.isPointerInRect(this.x, this.y, this.width, this.height)) {
                int sv;
                // Row under the pointer, measured from the first row one padding below the top and
                // offset by the scroll position; for example, 110 pixels down with padding 10 and
                // targetPosition 44 gives 144 / 44 = row 3. A new row goes through selectItem,
                // which passes it through clampOrWrap before it reads the list.
                if ((sv = (MainCanvas.pointerY - this.y - this.padding + this.scroll.targetPosition) / this.rowHeight) == this.state) {
                    this.state = sv;
                } else {
                    this.state = sv;
                    this.selectItem();
                }
                // The release is consumed only when it lands inside the panel.
                MainCanvas.pointerReleased = false;
            }
        }
        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); ++i)
                ((ActionButton) this.widgets.get(i)).handleInput();
        }
        // The price tag takes input only while the popup is shown.
        if (this.idle && this.priceTag != null) {
            this.priceTag.handleInput();
        }
        super.updateHover();
    }

    public final void onIdleExpired() {
        // Places the popup for the selected item to the right of the list, then on mobile sets up
        // the price tag.
        this.placePopup(this.selected, this.x + panelWidth32 + 24, this.y + 2);
        if (MainCanvas.mobile) {
            ShopTab.pendingValue = 0;
            // The tag is moved off-screen unless the item is category 3 and its stage is either 0
            // or less or equal to the player's current stage.
            if (this.selected == null || this.selected.category != 3
                    || this.selected.stage != WorldScene.localPlayer.currentStage && this.selected.stage > 0) {
                if (this.priceTag != null) {
                    this.priceTag.setup(-50, -50, PanelRenderer.texture116, "");
                }
                return;
            }
            Item localItem = (Item) WorldScene.localPlayer.itemIndex.get(
                    new StringBuffer().append(this.selected.code).toString());
            // A tag is shown only when the player's copy has a different level. It sits 10 pixels
            // in from the popup's lower-right corner, with the item's height less its scroll
            // offset as the bottom, and is labeled with the player's level.
            if (this.selected.level != localItem.level) {
                this.priceTag = new ActionButton(GameText.addPrefix, 8, 0, this);
                int i = this.selected.height - this.selected.scrollOffset;
                this.priceTag.setup(this.popupX + this.selected.width - 10,
                        this.popupY + i - 10,
                        PanelRenderer.texture116, new StringBuffer("  +").append(localItem.level).toString());
            } else {
                this.priceTag.setup(-50, -50, PanelRenderer.texture116, "");
            }
        }
    }

    /**
     * Switches to the item at the current row only when a different item is already selected, and
     * restarts the idle delay; with nothing selected it leaves the selection unset.
     */
    public final void selectCurrent() {
        if (this.items == null) {
            return;
        }
        Item selectedItem = (Item) this.items.get(this.state);
        if (selectedItem != null && this.selected != null && selectedItem != this.selected) {
            this.selected = selectedItem;
            this.idle = false;
            this.idleTicks = 0;
        }
    }

    /**
     * Clamps the row, loads its item, refreshes the mode 3 buttons and recomputes the comparison
     * options. Clearing idle hides the popup until tickIdle fires again.
     */
    private void selectItem() {
        if (this.items == null) {
            return;
        }
        this.idle = false;
        this.idleTicks = 0;
        this.state = PanelRenderer.clampOrWrap(this.state, this.items.size() - 1, false);
        this.selected = (Item) this.items.get(this.state);
        if (this.mode == 3) {
            this.updateButtonsForType();
        }
        this.options = Item.getDiffs(this.selected);
    }

    /**
     * Mode 3 only: rebuilds widgets from the selected item's sourceType. Type 1 gets the cancel
     * button. Types 0, 3 and 4 get the repair button, plus the upgrade button for category 3. Type
     * 2 gets only the repair button. Other values and a null selection leave no widgets.
     */
    private void updateButtonsForType() {
        if (this.mode != 3) {
            return;
        }
        this.widgets.clear();
        // Only the soft-key slots are cleared; primaryButton and secondaryButton change only in
        // the branches below.
        if (!MainCanvas.mobile) {
            this.centerButton = null;
            this.leftButton = null;
            this.rightButton = null;
        }
        if (this.selected == null) {
            return;
        }
        if (this.selected.sourceType == 1) {
            this.widgets.add(this.cancelButton);
            if (!MainCanvas.mobile) {
                this.leftButton = this.cancelButton;
            }
            this.secondaryButton = this.cancelButton;
        }
        if (this.selected.sourceType == 0 || this.selected.sourceType == 3 || this.selected.sourceType == 4) {
            this.widgets.add(this.repairButton);
            if (this.selected.category == 3) {
                this.widgets.add(this.upgradeButton);
            }
            if (!MainCanvas.mobile) {
                if (this.selected.category == 3) {
                    this.leftButton = this.upgradeButton;
                }
                this.centerButton = this.repairButton;
            }
            if (this.selected.category == 3) {
                this.secondaryButton = this.upgradeButton;
            }
            this.primaryButton = this.repairButton;
        }
        if (this.selected.sourceType == 2) {
            this.widgets.add(this.repairButton);
            if (!MainCanvas.mobile) {
                this.centerButton = this.repairButton;
            }
            this.primaryButton = this.repairButton;
        }
    }

    /**
     * Installs a new list, clears the selection and rebuilds the Scroller range from the list
     * size; for example, 6 items of 44 with height 200 and padding 8 give 264 - 200 + 24 = 88.
     */
    public final void setItems(ObjectList items) {
        this.items = items;
        this.selected = null;
        int sz = 0;
        if (this.items != null) {
            sz = this.items.size();
        }
        int maxScroll = sz * this.rowHeight - this.height + this.padding * 3;
        this.scroll = new Scroller(this.x, this.y, this.width, this.height, maxScroll, true);
        this.initButtons();
        // Only the page the owner is currently showing reselects a row and refreshes its mode 3
        // buttons here; other pages keep no selection until markActive runs.
        if (this == this.owner.currentPage) {
            this.markActive();
            this.updateButtonsForType();
        }
    }
}
