/*
 * Shows a scrollable list of items inside an ItemMenu, drawing each row's icon, quantity and name,
 * price, and either a trade-status text or the item's model, plus a detail view of the selected
 * row. The selection byte from the constructor picks the panel kind and, for selection 3, a
 * separate set of trade buttons chosen per item by updateButtons. Items arrive through setItems,
 * which rebuilds the scroller and buttons, and refresh and selectItem then choose status,
 * selectedItem and detailRows. Released widgets reach onRelease, which sends sell requests
 * carrying selection and the selected item's fields, while update, handleInput and updateHover run
 * each frame.
 */
package unnamed;

public final class ItemGridPanel extends MenuPanel {
    /**
     * Null until setItems supplies a list; while null the panel draws msgNoData and offers only
     * the update button.
     */
    private ObjectList items;
    /**
     * Rebuilt by setItems because its range depends on the item count.
     */
    private Scroller scrollBar;
    /**
     * The item at status, set by selectItem; null until a row is chosen.
     */
    private Item selectedItem;
    /**
     * The widgets drawn and updated each frame, refilled by createButtons and, for selection 3, by
     * updateButtons.
     */
    private ObjectList actionButtons = new ObjectList();
    /**
     * Comparison rows handed to drawDetail, built by Item.buildComparison or
     * Item.buildEnhanceComparison.
     */
    private ObjectList detailRows = new ObjectList();
    private Widget leftButton7;
    private Widget rightButton7;
    private Widget priceButton;
    private Widget buyButton;
    private Widget okButton;
    private Widget useButton;
    /**
     * Widget with id 8, whose release toggles between the plain and the enhance comparison.
     */
    private Widget hintLabel;
    /**
     * Supplies panelX for centring and selected, which setItems checks before refreshing.
     */
    private ItemMenu owner;

    public ItemGridPanel(String label, ItemMenu owner, byte selection) {
        this.owner = owner;
        this.label = label;
        this.items = null;
        this.selection = selection;
        // map the selection index to the panel kind
        if (this.selection == 0) {
            this.kind = 9;
        } else if (this.selection == 1) {
            this.kind = 10;
        } else if (this.selection == 2) {
            this.kind = 11;
        } else if (this.selection == 3) {
            this.kind = 7;
        } else if (this.selection == 4) {
            this.kind = 0;
        } else if (this.selection == 5) {
            this.kind = 12;
        } else if (this.selection == 6) {
            this.kind = 13;
        }
        // Icon size in pixels, also used as the vertical offset of a row's price line: 28, or 32
        // in compact mode.
        this.unusedA = 28;
        if (compact) {
            this.unusedA = 32;
        }
        // Row height in pixels, used by scrolling, hit testing and drawing.
        this.menuSpare = 44;
        int itemCount = 0;
        if (this.items != null) {
            itemCount = this.items.size();
        }
        // Items was just set to null, so the count is 0 here and the range is negative; setItems
        // recomputes it, e.g. 10 items, innerHeight 200, visibleRows 6 gives 440 - 200 + 18 = 258.
        int scrollRange = itemCount * this.menuSpare - this.innerHeight + this.visibleRows * 3;
        this.scrollBar = new Scroller(this.titleX, this.titleY, this.innerWidth, this.innerHeight, scrollRange, true);
        // Centres the list on the owner's panel: with panelX 0, panelWidth53 240 and innerWidth
        // 200 this gives 120 - 100 + 10 = 30; the scroller keeps the earlier titleX until setItems
        // rebuilds it.
        this.titleX = (this.owner.panelX + this.panelWidth53 / 2) - this.innerWidth / 2 + 10;
        refresh();
        createButtons();
    }

    /**
     * Chooses buttons from the current state: a lone update button (id 2) with no items, three
     * trade buttons for selection 3, otherwise an item action (id 0) and a list action (id 1).
     */
    private void createButtons() {
        // Recreated on each rebuild; showPriceHint later places it or moves it to (-50, -50).
        this.hintLabel = new Widget(TextResources.textAddWord, 8, this);
        this.actionButtons.clear();
        if (this.items == null) {
            this.okButton = new Widget(TextResources.textUpdate, 2, this);
            InterfaceRenderer.positionWidget(this.okButton, 0);
            this.actionButtons.add(this.okButton);
            // Only non-pointer devices get soft-key bindings; on pointer devices the button is
            // tapped directly.
            if (!MainCanvas.hasPointerEvents) {
                this.rightSoftKey = this.okButton;
            }
            this.defaultKey = this.okButton;
            return;
        }
        // These three are created but not added to actionButtons; updateButtons adds the ones that
        // fit the selected item's flagsExtra.
        if (this.selection == 3) {
            this.buyButton = new Widget(TextResources.textReceiveBack, 3, this);
            InterfaceRenderer.positionWidget(this.buyButton, 0);
            this.priceButton = new Widget(TextResources.textSell, 6, this);
            InterfaceRenderer.positionWidget(this.priceButton, 1);
            this.useButton = new Widget(TextResources.textStopSelling, 5, this);
            InterfaceRenderer.positionWidget(this.useButton, 1);
            return;
        }
        this.leftButton7 = new Widget(TextResources.textItemAction, 0, this);
        InterfaceRenderer.positionWidget(this.leftButton7, 0);
        this.rightButton7 = new Widget(TextResources.textListAction, 1, this);
        InterfaceRenderer.positionWidget(this.rightButton7, 1);
        this.actionButtons.add(this.leftButton7);
        this.actionButtons.add(this.rightButton7);
        if (!MainCanvas.hasPointerEvents) {
            // The list action sits on the left soft key and the item action on the right.
            this.leftSoftKey = this.rightButton7;
            this.rightSoftKey = this.leftButton7;
        }
        this.bottomKey = this.rightButton7;
        this.defaultKey = this.leftButton7;
    }

    /**
     * Maps a released widget id to a sell request whose first byte encodes the action, followed by
     * selection, item fields and a count of 1; ids 0, 3, 4, 5 and 6 need a selected item and do
     * nothing without one.
     */
    public final void onRelease(int id, int extra) {
        switch (id) {
            case 0:
                if (this.selectedItem == null) {
                    return;
                }
                MessageSender.getInstance().sendSellRequest((byte) 0, this.selection, this.selectedItem.maxLevel, this.selectedItem.category2, (short) 1);
                return;
            case 1:
                // Ids 1 and 2 act on the whole list, so the item fields are sent as zero.
                MessageSender.getInstance().sendSellRequest((byte) 8, this.selection, (short) 0, (byte) 0, (short) 1);
                return;
            case 2:
                MessageSender.getInstance().sendSellRequest((byte) 9, this.selection, (short) 0, (byte) 0, (short) 1);
                return;
            case 3:
                if (this.selectedItem == null) {
                    return;
                }
                MessageSender.getInstance().sendSellRequest((byte) 5, this.selection, this.selectedItem.maxLevel, this.selectedItem.category2, (short) 1);
                return;
            case 4:
                if (this.selectedItem == null) {
                    return;
                }
                MessageSender.getInstance().sendSellRequest((byte) 7, this.selection, this.selectedItem.maxLevel, this.selectedItem.category2, (short) 1);
                return;
            case 5:
                if (this.selectedItem == null) {
                    return;
                }
                MessageSender.getInstance().sendSellRequest((byte) 6, this.selection, this.selectedItem.maxLevel, this.selectedItem.category2, (short) 1);
                return;
            case 6:
                if (this.selectedItem == null) {
                    return;
                }
                // Id 6 sends a request only for category2 3 items; any other category shows
                // msgNaturalSellHint.
                if (this.selectedItem.category2 == 3) {
                    MessageSender.getInstance().sendSellRequest((byte) 11, this.selection, this.selectedItem.maxLevel, this.selectedItem.category2, (short) 1);
                    return;
                } else {
                    MainCanvas.showMessage(TextResources.msgNaturalSellHint);
                    return;
                }
            case 8:
                if (this.selectedItem != null) {
                    // Looks up the local player's copy of the item, keyed by baseId as a decimal
                    // string.
                    Item lp = (Item)GameWorld.localPlayer.viewWidth.get(new StringBuffer().append(this.selectedItem.baseId).toString());
                    // Extra 0 switches to the enhance comparison at the player's level and labels
                    // the item's own level; extra 1 resets the bonus to 0 and labels the player's
                    // level; each sets actionArg to the other value.
                    if (extra == 0) {
                        ShopPanel.selectedBonus = lp.enhanceLevel;
                        this.detailRows = Item.buildEnhanceComparison(this.selectedItem, ShopPanel.selectedBonus);
                        this.hintLabel.label = new StringBuffer("  +").append(this.selectedItem.enhanceLevel).toString();
                        this.hintLabel.actionArg = 1;
                        return;
                    } else if (extra == 1) {
                        ShopPanel.selectedBonus = 0;
                        this.detailRows = Item.buildComparison(this.selectedItem);
                        this.hintLabel.label = new StringBuffer("  +").append(lp.enhanceLevel).toString();
                        this.hintLabel.actionArg = 0;
                        return;
                    } else {
                        return;
                    }
                }
                break;
        }
    }

    /**
     * When MainCanvas.isTouchUiReady() is true the first row is selected; otherwise status -1
     * leaves no row highlighted.
     */
    public final void refresh() {
        createButtons();
        if (MainCanvas.isTouchUiReady()) {
            this.status = 0;
            selectItem();
            return;
        }
        this.status = -1;
    }

    public final void drawWidgets(Painter painter) {
        MainCanvas.translateView(painter);
        InterfaceRenderer.drawSlotFrame(painter, this.titleX, this.titleY, this.innerWidth, this.innerHeight - this.visibleRows, (byte) 0, 4);
        int offset = this.visibleRows;
        // Buttons are drawn only while no other UI is open and either MenuPanel2 is active or the
        // device takes pointer input.
        if (this.actionButtons != null && MainCanvas.isNoUiOpen() && (MenuPanel2.isActiveSet() || MainCanvas.hasPointerEvents)) {
            for (int i = 0; i < this.actionButtons.size(); i++) {
                Widget widget = (Widget)this.actionButtons.get(i);
                widget.draw(painter, widget.x, widget.y);
            }
        }
        if (this.items != null) {
            Painter painter2 = painter;
            MainCanvas.translateView(painter2);
            // Clip and translation make row coordinates local to the list, shifted up by the
            // scroll position.
            painter2.setClip(this.titleX + 2, this.titleY + 1, this.innerWidth - 4, ((this.innerHeight - 1) - this.visibleRows) - 1);
            painter2.translate(this.titleX, this.titleY);
            painter2.translate(0, -this.scrollBar.displayValue);
            // Starts one row above the top visible row: displayValue 100, menuSpare 44 gives 100 /
            // 44 - 1 = 1, and innerHeight 200 gives end = 4 + 3 + 1 = 8, so rows 1 to 7; index -1
            // at the top is skipped by the bounds check.
            int i2 = scrollBar.displayValue / this.menuSpare - 1;
            int end = this.innerHeight / this.menuSpare + 3 + i2;
            int start = offset + this.menuSpare * i2;
            for (int i3 = i2; i3 < end; i3++) {
                if (i3 >= 0 && i3 < this.items.size()) {
                    painter.setColor(-2701384);
                    painter.drawRect(2, start + 1, this.innerWidth - 5, this.menuSpare - 2);
                    // Inner highlight only for the row at status while MenuPanel2 is active.
                    if (this.status == i3 && MenuPanel2.isActiveSet()) {
                        painter.setColor(-1);
                        painter.drawRect(3, start + 2, this.innerWidth - 7, this.menuSpare - 4);
                    }
                    Item item = (Item)this.items.get(i3);
                    item.drawIconWithLabel(painter, 2 + this.unusedA / 2, (start + this.unusedA / 2) + 1, this.unusedA);
                    // Category2 3 shows the name alone; other rows read "quantity x name", with an
                    // M suffix for category2 4 with itemId 0.
                    if (item.category2 == 3) {
                        InterfaceRenderer.fontForIndex(item.sellType).drawString(painter, item.baseName, 2 + this.unusedA + 2, (start + this.unusedA / 2) - 3, 0);
                    } else {
                        String quantity = new StringBuffer(String.valueOf(item.quantity)).toString();
                        if (item.category2 == 4 && item.itemId == 0) {
                            quantity = new StringBuffer(String.valueOf(quantity)).append("M").toString();
                        }
                        InterfaceRenderer.fontForIndex(item.sellType).drawString(painter, new StringBuffer(String.valueOf(quantity)).append(" x ").append(item.baseName).toString(), 2 + this.unusedA + 2, (start + this.unusedA / 2) - 3, 0);
                    }
                    Fonts.regularFont.drawString(painter, new StringBuffer(String.valueOf(TextResources.textPrice)).append(" ").append(InterfaceRenderer.formatAmount((long)item.value)).toString(), 2 + this.visibleRows, start + this.unusedA, 0);
                    // For selection 3, rows whose flagsExtra is not 1 show a trade status text
                    // when the value indexes arrayTradeStatus; flagsExtra 1 rows and other
                    // selections draw the item's model.
                    if (this.selection == 3 && item.flagsExtra != 1) {
                        if (item.flagsExtra >= 0 && item.flagsExtra < TextResources.arrayTradeStatus.length) {
                            Fonts.regularFont.drawString(painter, TextResources.arrayTradeStatus[item.flagsExtra], (2 + this.innerWidth) - 6, start + this.unusedA, 1);
                        }
                    } else {
                        item.model.draw(painter, Fonts.itemFont, (2 + this.innerWidth) - 32, start + this.unusedA);
                    }
                }
                // Advances for skipped indices too, so y stays tied to the row index.
                start += this.menuSpare;
            }
            MainCanvas.translateView(painter);
            // The detail view waits until advanceHintTimer has set idle.
            if (this.idle && MenuPanel2.isActiveSet() && this.selectedItem != null) {
                drawDetail(painter, this.selectedItem, this.detailRows, this.menuX, this.menuY, false, null, ShopPanel.selectedBonus);
                if (this.hintLabel != null) {
                    this.hintLabel.drawAt(painter, this.hintLabel.x, this.hintLabel.y);
                }
            }
        } else {
            Fonts.smallFont.drawString(painter, TextResources.msgNoData, 2 + this.innerWidth / 2, offset + this.unusedA + 2, 2);
            MainCanvas.translateView(painter);
        }
        GameScreen.drawSlide(painter, GameLoop.centerX - GameScreen.barMaxWidth / 2, 0 + GameWorld.slideOffset, false, 0);
    }

    public final void update() {
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                Item item = (Item)this.items.get(i);
                item.model.update();
                // A listed item (flagsExtra 1) whose model has run down to 0 moves to state 3, one
                // of the states where updateButtons offers buyButton.
                if (item.model.remaining <= 0 && item.flagsExtra == 1) {
                    item.flagsExtra = 3;
                }
            }
        }
        scrollBar.applySpring();
        if (this.selectedItem != null) {
            advanceHintTimer();
            // A stackable selection is dropped and the row at status reselected, rebuilding
            // detailRows and clearing idle.
            if (this.selectedItem.isStackable) {
                this.selectedItem = null;
                selectItem();
            }
        }
    }

    /**
     * Counts frames after a selection change; on the fifth non-idle frame it sets idle and places
     * the hint, and while idle it keeps elapsed at 0 for the next change.
     */
    public final void advanceHintTimer() {
        if (!this.idle) {
            this.elapsed++;
            if (this.elapsed >= 5) {
                this.idle = true;
                showPriceHint();
                return;
            }
            return;
        }
        this.elapsed = 0;
    }

    public final void handleInput() {
        // Keys 0 and 2 set MenuPanel2's active value to 0 and are consumed.
        if (MainCanvas.isSkillKeyHeld(0) || MainCanvas.isSkillKeyHeld(2)) {
            MenuPanel2.setActiveValue((byte) 0);
            MainCanvas.clearSkillKeys(0);
            MainCanvas.clearSkillKeys(2);
        }
        boolean keyup = false;
        int last = this.status;
        // Keys 1 and 3 move one row up or down; keyup records that a move happened.
        if (MainCanvas.isSkillKeyHeld(1)) {
            this.status--;
            MainCanvas.clearSkillKeys(1);
            keyup = true;
        } else if (MainCanvas.isSkillKeyHeld(3)) {
            this.status++;
            MainCanvas.clearSkillKeys(3);
            keyup = true;
        }
        if (this.items == null) {
            this.status = -1;
        } else if (keyup) {
            this.status = InterfaceRenderer.clampIndex(this.status, this.items.size() - 1, false);
            // Only a real change to a valid row scrolls and reselects, which restarts the hint
            // timer.
            if (last != this.status && this.status >= 0) {
                if (MainCanvas.isTouchUiReady()) {
                    // Centres the row: status 3, menuSpare 44, innerHeight 200 gives 132 - 100 +
                    // 22 = 54; row 0 gets no half-row shift.
                    int scrollPos = this.status * this.menuSpare - this.innerHeight / 2;
                    if (this.status > 0) {
                        scrollPos += this.menuSpare / 2;
                    }
                    this.scrollBar.setValue(scrollPos);
                }
                selectItem();
                this.idle = false;
            }
        }
        super.handleInput();
        refreshLayout();
    }

    public final void updateHover() {
        this.scrollBar.update();
        if (MainCanvas.pointerClicked && this.items != null && this.items.size() > 0 && MainCanvas.isPointerWithin(this.titleX, this.titleY, this.innerWidth, this.innerHeight)) {
            // Converts the tap to a row: pointerY - titleY of 60 with displayValue 54 gives 114 /
            // 44 = row 2; selectItem later clamps the index.
            int id = (MainCanvas.pointerY - this.titleY + this.scrollBar.displayValue) / this.menuSpare;
            if (id == this.status) {
                this.status = id;
            } else {
                this.status = id;
                selectItem();
            }
            // Clearing the flag consumes the tap so later handlers ignore it.
            MainCanvas.pointerClicked = false;
        }
        if (this.actionButtons != null) {
            for (int i = 0; i < this.actionButtons.size(); i++) {
                ((Widget)this.actionButtons.get(i)).update();
            }
        }
        // The hint label only reacts while the detail view is shown.
        if (this.idle && this.hintLabel != null) {
            this.hintLabel.update();
        }
        super.updateHover();
    }

    /**
     * Places the detail to the right of the panel; on pointer devices it resets the bonus and
     * shows a "+level" label only for a category2 3 item whose requiredTier matches
     * localPlayer.idleTicks or is not positive, and whose enhanceLevel differs from the player's
     * copy.
     */
    public final void showPriceHint() {
        setDetailPosition(this.selectedItem, this.titleX + this.panelWidth53 + 24, this.titleY + 2);
        if (MainCanvas.hasPointerEvents) {
            ShopPanel.selectedBonus = 0;
            if (this.selectedItem == null || this.selectedItem.category2 != 3 || (this.selectedItem.requiredTier != GameWorld.localPlayer.idleTicks && this.selectedItem.requiredTier > 0)) {
                if (this.hintLabel != null) {
                    // Hides the label by moving it to (-50, -50) with empty text.
                    this.hintLabel.configure(-50, -50, InterfaceRenderer.glyphSet116, "");
                    return;
                }
                return;
            }
            Item platform = (Item)GameWorld.localPlayer.viewWidth.get(new StringBuffer().append(this.selectedItem.baseId).toString());
            if (this.selectedItem.enhanceLevel != platform.enhanceLevel) {
                this.hintLabel = new Widget(TextResources.textAddWord, 8, 0, this);
                // Places the label 10 pixels in from the tooltip's right edge, at tooltipHeight -
                // tooltipOffset below menuY.
                int y = this.selectedItem.tooltipHeight - this.selectedItem.tooltipOffset;
                this.hintLabel.configure((this.menuX + this.selectedItem.tooltipWidth) - 10, (this.menuY + y) - 10, InterfaceRenderer.glyphSet116, new StringBuffer("  +").append(platform.enhanceLevel).toString());
                return;
            }
            this.hintLabel.configure(-50, -50, InterfaceRenderer.glyphSet116, "");
        }
    }

    /**
     * Swaps in the item at status only when a selection already exists and differs from it, then
     * restarts the hint timer.
     */
    public final void syncSelection() {
        if (this.items == null) {
            return;
        }
        Item selected = (Item)this.items.get(this.status);
        if (selected == null || this.selectedItem == null || selected == this.selectedItem) {
            return;
        }
        this.selectedItem = selected;
        this.idle = false;
    }

    private void selectItem() {
        if (this.items == null) {
            return;
        }
        this.idle = false;
        // Clamps status to the last row before reading it, so an out-of-range index from a tap or
        // from -1 is brought into the list.
        this.status = InterfaceRenderer.clampIndex(this.status, this.items.size() - 1, false);
        this.selectedItem = (Item)this.items.get(this.status);
        if (this.selection == 3) {
            updateButtons();
        }
        // Each new selection starts from the plain comparison.
        this.detailRows = Item.buildComparison(this.selectedItem);
    }

    /**
     * For selection 3 only: clears buttons and soft keys, then offers useButton for flagsExtra 1,
     * buyButton for 0, 3, 4 and 2, and priceButton as well for category2 3 items in states 0, 3
     * and 4.
     */
    private void updateButtons() {
        if (this.selection != 3) {
            return;
        }
        this.actionButtons.clear();
        if (!MainCanvas.hasPointerEvents) {
            this.rightSoftKey = null;
            this.leftSoftKey = null;
            this.middleSoftKey = null;
        }
        if (this.selectedItem == null) {
            return;
        }
        if (this.selectedItem.flagsExtra == 1) {
            this.actionButtons.add(this.useButton);
            if (!MainCanvas.hasPointerEvents) {
                this.leftSoftKey = this.useButton;
            }
            this.bottomKey = this.useButton;
        }
        if (this.selectedItem.flagsExtra == 0 || this.selectedItem.flagsExtra == 3 || this.selectedItem.flagsExtra == 4) {
            this.actionButtons.add(this.buyButton);
            if (this.selectedItem.category2 == 3) {
                this.actionButtons.add(this.priceButton);
            }
            if (!MainCanvas.hasPointerEvents) {
                if (this.selectedItem.category2 == 3) {
                    this.leftSoftKey = this.priceButton;
                }
                this.rightSoftKey = this.buyButton;
            }
            if (this.selectedItem.category2 == 3) {
                this.bottomKey = this.priceButton;
            }
            this.defaultKey = this.buyButton;
        }
        if (this.selectedItem.flagsExtra == 2) {
            this.actionButtons.add(this.buyButton);
            if (!MainCanvas.hasPointerEvents) {
                this.rightSoftKey = this.buyButton;
            }
            this.defaultKey = this.buyButton;
        }
    }

    public final void setItems(ObjectList objectList) {
        this.items = objectList;
        int itemCount = 0;
        if (this.items != null) {
            itemCount = this.items.size();
        }
        int scrollRange = itemCount * this.menuSpare - this.innerHeight + this.visibleRows * 3;
        this.scrollBar = new Scroller(this.titleX, this.titleY, this.innerWidth, this.innerHeight, scrollRange, true);
        createButtons();
        // Selects a row and rebuilds trade buttons only when this panel is the owner's visible
        // one.
        if (this == this.owner.selected) {
            refresh();
            updateButtons();
        }
    }
}
