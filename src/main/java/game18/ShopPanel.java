/*
 * Shows the items of one trade mode as a scrolling list of rows, each with an icon, a name, a
 * price, and either a status label or a countdown. The mode sets the panel kind and travels as the
 * second field of every packet the panel sends. Until onListChanged supplies a list, the panel
 * shows a no-data message and a single button; a new list rebuilds the scroller and the buttons.
 * Moving focus by key or tap calls selectItem, which sets selectedItem and detailRows; after five
 * idle ticks onIdleTimeout places the detail card and the enchant toggle. Button actions come back
 * through onDrag as sendFiveFieldsB packets, and in mode 3 updateButtons picks the buttons from
 * the selected item's reserved state.
 */
package game18;

/** Trade panel listing the items of one trade mode, shown by {@link game18.ListMenu}. */
public final class ShopPanel extends InfoPanel {
    /**
     * A null list means there is no data: draw shows a message and only okButton is built.
     */
    private ObjectList items;
    private DragScroller scrollBar;
    private Item selectedItem;
    private ObjectList buttons;
    private ObjectList detailRows;
    private Button leftButton;
    private Button rightButton;
    private Button sellButton;
    private Button closeButton;
    private Button okButton;
    private Button upButton;
    private Button priceLabel;
    private ListMenu owner;

    public ShopPanel(String title, ListMenu owner, byte mode) {
        this.buttons = new ObjectList();
        this.detailRows = new ObjectList();
        this.owner = owner;
        this.label = title;
        this.items = null;
        // Mode 0–6 maps to a panel kind below; the mode is also sent with every packet.
        this.pendingAction = mode;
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
        // baseX is the icon size, 28 or 32 in compact mode, and also sets the text offsets in each
        // row.
        this.baseX = 28;
        if (this.compact) {
            this.baseX = 32;
        }
        // Row height in pixels.
        this.spare = 44;
        int count = 0;
        if (this.items != null) {
            count = this.items.size();
        }
        // Scroll range is list height − visible height + 3 × scrollStep. For example, 6 × 44 − 200
        // + 24 = 88. onListChanged computes it again for each new list.
        int scrollMax = (count * this.spare - this.innerHeight) + (this.scrollStep * 3);
        this.scrollBar = new DragScroller(this.titleX, this.contentY, this.innerWidth, this.innerHeight, scrollMax, true);
        // Centres the panel on the owner's column, then moves it 10 px right.
        this.titleX = (owner.offsetY + (InfoPanel.panelWidth22 / 2)) - (this.innerWidth / 2);
        this.titleX += 10;
        activate();
        createButtons();
    }

    private void createButtons() {
        this.priceLabel = new Button(UiText.addPrefix, 8, this);
        this.buttons.clear();
        // Three layouts: no list gives the action-2 button; mode 3 builds the retrieve (3), sell
        // (6) and stop-selling (5) buttons but lets updateButtons add them per item; any other
        // mode adds buy (0) and page (1).
        if (this.items == null) {
            this.okButton = new Button(UiText.updateLabel, 2, this);
            PanelRenderer.positionWidget(this.okButton, 0);
            this.buttons.add(this.okButton);
            // Without pointer events, the buttons are bound to the key widgets; topWidget is set
            // in either case.
            if (!MainCanvas.hasPointerEvents) {
                this.centerWidget = this.okButton;
            }
            this.topWidget = this.okButton;
        } else if (this.pendingAction == 3) {
            this.closeButton = new Button(UiText.retrieveLabel, 3, this);
            PanelRenderer.positionWidget(this.closeButton, 0);
            this.sellButton = new Button(UiText.sellLabel, 6, this);
            PanelRenderer.positionWidget(this.sellButton, 1);
            this.upButton = new Button(UiText.stopSellingLabel, 5, this);
            // upButton and sellButton share slot 1, but updateButtons never adds both:
            // stop-selling needs reserved 1, and sell needs reserved 0, 3 or 4.
            PanelRenderer.positionWidget(this.upButton, 1);
        } else {
            this.leftButton = new Button(UiText.buyLabel, 0, this);
            PanelRenderer.positionWidget(this.leftButton, 0);
            this.rightButton = new Button(UiText.pageLabel, 1, this);
            PanelRenderer.positionWidget(this.rightButton, 1);
            this.buttons.add(this.leftButton);
            this.buttons.add(this.rightButton);
            if (!MainCanvas.hasPointerEvents) {
                this.leftWidget = this.rightButton;
                this.centerWidget = this.leftButton;
            }
            this.lowerAltWidget = this.rightButton;
            this.topWidget = this.leftButton;
        }
    }

    @Override
    public final void onDrag(int action, int option) {
        // Maps each action to the first packet field: 0→0, 3→5, 4→7, 5→6 and 6→11 send the
        // selected item's slot and category; 1→8 and 2→9 send slot 0 and category 0. The last
        // field is always 1.
        switch (action) {
            case 0:
                if (this.selectedItem == null) {
                    return;
                }
                OutgoingPackets.getInstance().sendFiveFieldsB((byte) 0, this.pendingAction, this.selectedItem.slot, this.selectedItem.category, (short) 1);
                return;
            case 1:
                OutgoingPackets.getInstance().sendFiveFieldsB((byte) 8, this.pendingAction, (short) 0, (byte) 0, (short) 1);
                return;
            case 2:
                OutgoingPackets.getInstance().sendFiveFieldsB((byte) 9, this.pendingAction, (short) 0, (byte) 0, (short) 1);
                return;
            case 3:
                if (this.selectedItem == null) {
                    return;
                }
                OutgoingPackets.getInstance().sendFiveFieldsB((byte) 5, this.pendingAction, this.selectedItem.slot, this.selectedItem.category, (short) 1);
                return;
            case 4:
                if (this.selectedItem == null) {
                    return;
                }
                OutgoingPackets.getInstance().sendFiveFieldsB((byte) 7, this.pendingAction, this.selectedItem.slot, this.selectedItem.category, (short) 1);
                return;
            case 5:
                if (this.selectedItem == null) {
                    return;
                }
                OutgoingPackets.getInstance().sendFiveFieldsB((byte) 6, this.pendingAction, this.selectedItem.slot, this.selectedItem.category, (short) 1);
                return;
            case 6:
                if (this.selectedItem == null) {
                    return;
                }
                // Only category 3 items are sent for action 6; any other category shows a hint
                // instead.
                if (this.selectedItem.category == 3) {
                    OutgoingPackets.getInstance().sendFiveFieldsB((byte) 11, this.pendingAction, this.selectedItem.slot, this.selectedItem.category, (short) 1);
                    return;
                } else {
                    MainCanvas.showMessage(UiText.takeMaterialsHint);
                    return;
                }
            // Switches the detail rows between a diff against the owned item's enchant (option 0,
            // menuParam 1) and the plain upgrade diff (option 1, menuParam 0). The label shows the
            // other side's enchant level.
            case 8:
                if (this.selectedItem != null) {
                    // The owned counterpart is looked up in localPlayer.chatBubble using ownerKey
                    // as a string key.
                    Item owned = (Item) GameScene.localPlayer.chatBubble.get(new StringBuffer().append(this.selectedItem.ownerKey).toString());
                    if (option == 0) {
                        ShopPanel2.ownedEnchant = owned.enchant;
                        this.detailRows = Item.computeEnchantDiff(this.selectedItem, ShopPanel2.ownedEnchant);
                        this.priceLabel.label = new StringBuffer("  +").append(this.selectedItem.enchant).toString();
                        this.priceLabel.menuParam = 1;
                        return;
                    } else if (option == 1) {
                        ShopPanel2.ownedEnchant = 0;
                        this.detailRows = Item.computeUpgradeDiff(this.selectedItem);
                        this.priceLabel.label = new StringBuffer("  +").append(owned.enchant).toString();
                        this.priceLabel.menuParam = 0;
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    @Override
    public final void activate() {
        createButtons();
        // With a keyboard, the first item is focused and selected; otherwise focusIndex −1 means
        // no focus.
        if (MainCanvas.keyboardAvailable()) {
            this.focusIndex = 0;
            selectItem();
        } else {
            this.focusIndex = -1;
        }
    }

    @Override
    public final void draw(Canvas2D canvas) {
        MainCanvas.resetClipToScreen(canvas);
        PanelRenderer.drawFramedBox(canvas, this.titleX, this.contentY, this.innerWidth, this.innerHeight - this.scrollStep, (byte) 0, 4);
        int padding = this.scrollStep;
        // Buttons are drawn only when no popup is open, and only while the slot is selected or on
        // pointer devices.
        if (this.buttons != null && MainCanvas.noPopupOpen() && (Screen.isSlotSelected() || MainCanvas.hasPointerEvents)) {
            for (int i = 0; i < this.buttons.size(); i++) {
                Button button;
                (button = (Button) this.buttons.get(i)).draw(canvas, button.posX, button.posY);
            }
        }
        if (this.items != null) {
            MainCanvas.resetClipToScreen(canvas);
            canvas.setClip(this.titleX + 2, this.contentY + 1, this.innerWidth - 4, (this.innerHeight - 1) - this.scrollStep - 1);
            canvas.translate(this.titleX, this.contentY);
            canvas.translate(0, -this.scrollBar.target);
            // Drawing starts one row above the first visible row and covers innerHeight / spare +
            // 3 rows, so partial rows at both edges appear. For example, target 100, spare 44 and
            // innerHeight 200 give rows 1 through 7.
            int row = this.scrollBar.target / this.spare - 1;
            int end = ((this.innerHeight / this.spare) + 3) + row;
            int rowTop = padding + (this.spare * row);
            for (; row < end; row++) {
                if (row >= 0 && row < this.items.size()) {
                    canvas.setColor(-2701384);
                    canvas.drawRect(2, rowTop + 1, this.innerWidth - 5, this.spare - 2);
                    // The focused row gets a second, white inner outline while the slot is
                    // selected.
                    if (this.focusIndex == row && Screen.isSlotSelected()) {
                        canvas.setColor(-1);
                        canvas.drawRect(3, rowTop + 2, this.innerWidth - 7, this.spare - 4);
                    }
                    Item entry;
                    (entry = (Item) this.items.get(row)).drawIcon(canvas, 2 + (this.baseX / 2), rowTop + (this.baseX / 2) + 1, this.baseX);
                    // Category 3 shows the name alone. Others show "stack x name", with M after
                    // the count for category 4 items whose code is 0.
                    if (entry.category == 3) {
                        PanelRenderer.fontForColor(entry.variant).drawText(canvas, entry.baseName, 2 + this.baseX + 2, rowTop + (this.baseX / 2) - 3, 0);
                    } else {
                        String s = new StringBuffer(String.valueOf(entry.stack)).toString();
                        if (entry.category == 4 && entry.code == 0) {
                            s = new StringBuffer(String.valueOf(s)).append("M").toString();
                        }
                        PanelRenderer.fontForColor(entry.variant).drawText(canvas, new StringBuffer(String.valueOf(s)).append(" x ").append(entry.baseName).toString(), 2 + this.baseX + 2, rowTop + (this.baseX / 2) - 3, 0);
                    }
                    Fonts.textFont.drawText(canvas, new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(PanelRenderer.formatDecimal(entry.experience)).toString(), 2 + padding, rowTop + this.baseX, 0);
                    // In mode 3, items whose reserved is not 1 show a status label indexed by
                    // reserved, if it is in range. Listed items, and every other mode, show the
                    // countdown clock.
                    if (this.pendingAction == 3 && entry.reserved != 1) {
                        if (entry.reserved >= 0 && entry.reserved < UiText.tradeStatusLabels.length) {
                            Fonts.textFont.drawText(canvas, UiText.tradeStatusLabels[entry.reserved], 2 + this.innerWidth - 6, rowTop + this.baseX, 1);
                        }
                    } else {
                        entry.timer.drawClock(canvas, Fonts.smallFont, 2 + this.innerWidth - 32, rowTop + this.baseX);
                    }
                }
                rowTop += this.spare;
            }
            MainCanvas.resetClipToScreen(canvas);
            // The detail card appears only once tickIdle has marked the selection idle.
            if (this.idle && Screen.isSlotSelected() && this.selectedItem != null) {
                drawCard(canvas, this.selectedItem, this.detailRows, this.menuX, this.menuY, false, null, ShopPanel2.ownedEnchant);
                if (this.priceLabel != null) {
                    this.priceLabel.drawAt(canvas, this.priceLabel.posX, this.priceLabel.posY);
                }
            }
        } else {
            Fonts.titleFont.drawText(canvas, UiText.noDataMessage, this.titleX + 2 + (this.innerWidth / 2), this.contentY + padding + this.baseX + 2, 2);
            MainCanvas.resetClipToScreen(canvas);
        }
        MapScreen.renderBannerBox(canvas, GameCanvas.centerX - (MapScreen.infoWidth / 2), 0 + GameScene.panelOffsetY, false, 0);
    }

    @Override
    public final void onReset() {
        Item entry;
        // Ticks each item's timer. When a listed item (reserved 1) reaches zero seconds it becomes
        // state 3, and if it is selected, updateButtons swaps stop-selling for retrieve and sell.
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                (entry = (Item) this.items.get(i)).timer.tick();
                if (entry.timer.seconds <= 0 && entry.reserved == 1) {
                    entry.reserved = 3;
                    if (entry == this.selectedItem) {
                        this.updateButtons();
                    }
                }
            }
        }
        this.scrollBar.settle();
        if (this.selectedItem != null) {
            tickIdle();
            // A dirty selection is taken again from the list at the current focusIndex.
            if (this.selectedItem.dirty) {
                this.selectedItem = null;
                selectItem();
            }
        }
    }

    @Override
    public final void tickIdle() {
        // Counts ticks while not idle. The fifth tick sets idle and runs onIdleTimeout once; after
        // that the counter is held at 0. selectItem resets both.
        if (!this.idle) {
            this.idleTicks++;
            if (this.idleTicks >= 5) {
                this.idle = true;
                onIdleTimeout();
            }
        } else {
            this.idleTicks = 0;
        }
    }

    @Override
    public final void activateSelected() {
        if (MainCanvas.isActionHeld(0) || MainCanvas.isActionHeld(2)) {
            Screen.setSlot((byte) 0);
            MainCanvas.releaseAction(0);
            MainCanvas.releaseAction(2);
        }
        boolean moved = false;
        int previous = this.focusIndex;
        if (MainCanvas.isActionHeld(1)) {
            this.focusIndex--;
            MainCanvas.releaseAction(1);
            moved = true;
        } else if (MainCanvas.isActionHeld(3)) {
            this.focusIndex++;
            MainCanvas.releaseAction(3);
            moved = true;
        }
        if (this.items == null) {
            this.focusIndex = -1;
        } else if (moved) {
            this.focusIndex = PanelRenderer.clamp(this.focusIndex, this.items.size() - 1, false);
            // Reselects only when focus actually changed, so pressing past either end does nothing
            // more.
            if (previous != this.focusIndex && this.focusIndex >= 0) {
                if (MainCanvas.keyboardAvailable()) {
                    // Centres the focused row, plus half a row after the first. For example, index
                    // 3 gives 132 − 100 + 22 = 54.
                    int scrollTo = (this.focusIndex * this.spare) - (this.innerHeight / 2);
                    if (this.focusIndex > 0) {
                        scrollTo += this.spare / 2;
                    }
                    this.scrollBar.setValue(scrollTo);
                }
                selectItem();
                this.idle = false;
            }
        }
        super.activateSelected();
        activateKeyed();
    }

    @Override
    public final void updateWidgets() {
        int row;
        this.scrollBar.trackDragPrimary();
        if (MainCanvas.pointerTapped && this.items != null && this.items.size() > 0 && MainCanvas.isPointerIn(this.titleX, this.contentY, this.innerWidth, this.innerHeight)) {
            // Row under the pointer is (pointer offset − scrollStep + target) / spare. For
            // example, (120 − 8 + 44) / 44 = 3. A tap on the focused row keeps the selection; a
            // tap elsewhere selects the new row.
            if ((row = ((MainCanvas.pointerY - this.contentY - this.scrollStep) + this.scrollBar.target) / this.spare) == this.focusIndex) {
                this.focusIndex = row;
            } else {
                this.focusIndex = row;
                selectItem();
            }
            MainCanvas.pointerTapped = false;
        }
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); i++) {
                ((Button) this.buttons.get(i)).handleInput();
            }
        }
        // The enchant toggle takes input only while the card is shown.
        if (this.idle && this.priceLabel != null) {
            this.priceLabel.handleInput();
        }
        super.updateWidgets();
    }

    @Override
    public final void onIdleTimeout() {
        // The card sits to the right of the panel.
        placeNear(this.selectedItem, this.titleX + InfoPanel.panelWidth22 + 24, this.contentY + 2);
        if (MainCanvas.hasPointerEvents) {
            ShopPanel2.ownedEnchant = 0;
            // On pointer devices the view resets to the upgrade diff. The toggle is shown only for
            // category 3 items whose bonus is 0 or less or equals the player's race, and whose
            // owned counterpart has a different enchant. Otherwise it is parked off-screen at −50,
            // −50 with an empty label.
            if (this.selectedItem == null || this.selectedItem.category != 3 || (this.selectedItem.bonus != GameScene.localPlayer.race && this.selectedItem.bonus > 0)) {
                if (this.priceLabel != null) {
                    this.priceLabel.configure(-50, -50, PanelRenderer.textureSlot118, "");
                }
            } else {
                Item owned = (Item) GameScene.localPlayer.chatBubble.get(new StringBuffer().append(this.selectedItem.ownerKey).toString());
                if (owned != null && this.selectedItem.enchant != owned.enchant) {
                    this.priceLabel = new Button(UiText.addPrefix, 8, 0, this);
                    // Places the toggle 10 px inside the card's lower-right corner, using the
                    // card's height less its overflow.
                    int i = this.selectedItem.height - this.selectedItem.overflow;
                    this.priceLabel.configure(this.menuX + this.selectedItem.width - 10, this.menuY + i - 10, PanelRenderer.textureSlot118, new StringBuffer("  +").append(owned.enchant).toString());
                } else {
                    this.priceLabel.configure(-50, -50, PanelRenderer.textureSlot118, "");
                }
            }
        }
    }

    @Override
    public final void onDismiss() {
        Item entry;
        if (this.items == null) {
            return;
        }
        // If the focused row differs from the current selection, it becomes the selection and the
        // idle count restarts.
        if ((entry = (Item) this.items.get(this.focusIndex)) != null && this.selectedItem != null && entry != this.selectedItem) {
            this.selectedItem = entry;
            this.idle = false;
            this.idleTicks = 0;
        }
    }

    private void selectItem() {
        if (this.items == null) {
            return;
        }
        this.idle = false;
        this.idleTicks = 0;
        // Clamps focus, then takes the item. Mode 3 rebuilds the buttons for it, and the detail
        // rows reset to the upgrade diff.
        this.focusIndex = PanelRenderer.clamp(this.focusIndex, this.items.size() - 1, false);
        this.selectedItem = (Item) this.items.get(this.focusIndex);
        if (this.pendingAction == 3) {
            updateButtons();
        }
        this.detailRows = Item.computeUpgradeDiff(this.selectedItem);
    }

    private void updateButtons() {
        if (this.pendingAction != 3) {
            return;
        }
        // Clears every button and key binding first, so a reserved value outside 0–4 leaves the
        // item with no buttons.
        this.buttons.clear();
        this.lowerAltWidget = null;
        this.topWidget = null;
        if (!MainCanvas.hasPointerEvents) {
            this.centerWidget = null;
            this.leftWidget = null;
            this.rightWidget = null;
        }
        if (this.selectedItem == null) {
            return;
        }
        // Reserved 1 gives stop-selling; 0, 3 or 4 give retrieve, plus sell for category 3; 2
        // gives retrieve only.
        if (this.selectedItem.reserved == 1) {
            this.buttons.add(this.upButton);
            if (!MainCanvas.hasPointerEvents) {
                this.leftWidget = this.upButton;
            }
            this.lowerAltWidget = this.upButton;
        }
        if (this.selectedItem.reserved == 0 || this.selectedItem.reserved == 3 || this.selectedItem.reserved == 4) {
            this.buttons.add(this.closeButton);
            if (this.selectedItem.category == 3) {
                this.buttons.add(this.sellButton);
            }
            if (!MainCanvas.hasPointerEvents) {
                if (this.selectedItem.category == 3) {
                    this.leftWidget = this.sellButton;
                }
                this.centerWidget = this.closeButton;
            }
            if (this.selectedItem.category == 3) {
                this.lowerAltWidget = this.sellButton;
            }
            this.topWidget = this.closeButton;
        }
        if (this.selectedItem.reserved == 2) {
            this.buttons.add(this.closeButton);
            if (!MainCanvas.hasPointerEvents) {
                this.centerWidget = this.closeButton;
            }
            this.topWidget = this.closeButton;
        }
    }

    @Override
    public final void onListChanged(ObjectList list) {
        // Replaces the list, clears the selection and rebuilds the scroller with the new range.
        // activate and updateButtons run only when this panel is the owner's current item.
        this.items = list;
        this.selectedItem = null;
        int count = 0;
        if (this.items != null) {
            count = this.items.size();
        }
        int scrollMax = (count * this.spare - this.innerHeight) + (this.scrollStep * 3);
        this.scrollBar = new DragScroller(this.titleX, this.contentY, this.innerWidth, this.innerHeight, scrollMax, true);
        createButtons();
        if (this == this.owner.currentItem) {
            activate();
            updateButtons();
        }
    }
}
