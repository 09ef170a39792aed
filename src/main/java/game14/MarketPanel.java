/*
 * Shows one market tab as a scrolling list of items with price and stats, a preview card for the
 * selection, and buttons whose presses become PacketSender2 requests that carry the tab number.
 * onItemsChanged installs a new list and rebuilds the scroller and buttons, and refreshState and
 * selectCurrent pick the selected item. clearState ticks item stat blocks, scroll inertia and an
 * idle counter; after 5 quiet ticks that counter places the preview card through onIdleEnd. Tab 3
 * builds its buttons per item in updateButtons from the item's sortOrder and may label rows with a
 * trade state. Until a list arrives, items is null and only a close button is offered.
 */
package game14;

public final class MarketPanel extends InfoPanel {

    private ObjectList items;                      // 市场物品表
    private Scroller scroll;                       // 列表滚动条
    private Item selected;                   // 当前选中物品
    private ObjectList widgets = new ObjectList(); // 底部按钮列表
    private ObjectList subItems = new ObjectList(); // 预览用复合物品
    private Button sellButton;                 // 动作 0 按钮
    private Button buyButton;                 // 动作 1 按钮
    private Button upgradeButton;             // 摊位选项卡：强化按钮（动作 6）
    private Button equipButton;               // 摊位选项卡：动作 3 按钮
    private Button closeButton;               // 列表为空时的动作 2 按钮
    private Button unequipButton;             // 摊位选项卡：动作 5 按钮
    private Button priceLabel;                   // 预览卡片上的强化预览按钮（动作 8）
    private OptionPanel owner;                 // 所属面板

    public MarketPanel(String label, OptionPanel owner, byte tab) {
        this.owner = owner;
        this.label = label;
        items = null;
        // The tab number stays in selectedIndex and is sent with every request; tabs outside 0 to
        // 6 keep the inherited kind.
        selectedIndex = tab;
        if (selectedIndex == 0) {
            kind = 9;
        } else if (selectedIndex == 1) {
            kind = 10;
        } else if (selectedIndex == 2) {
            kind = 11;
        } else if (selectedIndex == 3) {
            kind = 7;
        } else if (selectedIndex == 4) {
            kind = 0;
        } else if (selectedIndex == 5) {
            kind = 12;
        } else if (selectedIndex == 6) {
            kind = 13;
        }
        // originX sets the icon size and the left column width: 28, or 32 in fast mode.
        InfoPanel.originX = 28;
        if (InfoPanel.fastMode) {
            originX = 32;
        }
        // Rows are 44 pixels tall.
        anchorX = 14 + 10 + 20;
        int count = 0;
        if (items != null) {
            count = items.size();
        }
        // With no items yet the range is negative; onItemsChanged builds the real scroller once a
        // list arrives.
        int max = count * anchorX - innerHeight + padding * 3;
        scroll = new Scroller(titleX, titleY, innerWidth, innerHeight, max, true);
        titleX = owner.top + panelWidth14 / 2 - innerWidth / 2 + 10;
        // 初始化选中状态并创建底部按钮
        refreshState();
        createButtons();
    }

    private void createButtons() {
        // The preview button is recreated on every rebuild, which drops any label its action 8
        // toggle had set.
        priceLabel = new Button(TextResources.PreviewButtonText, 8, this);
        widgets.removeAll();
        // With no list only the close button (action 2) is offered, and that action needs no
        // selected item.
        if (items == null) {
            closeButton = new Button(TextResources.CloseButtonText, 2, this);
            WidgetRenderer.positionTab(closeButton, 0);
            widgets.add(closeButton);
            if (!GameCanvas.touchScreen) {
                otherImages = closeButton;
            }
            defaultButton = closeButton;
            return;
        }
        // On tab 3 the buttons are only created here; updateButtons adds the ones that fit the
        // selected item, so widgets stays empty until an item is selected.
        if (selectedIndex == 3) {
            equipButton = new Button(TextResources.EquipButtonText, 3, this);
            WidgetRenderer.positionTab(equipButton, 0);
            upgradeButton = new Button(TextResources.UpgradeButtonText, 6, this);
            WidgetRenderer.positionTab(upgradeButton, 1);
            unequipButton = new Button(TextResources.UnequipButtonText, 5, this);
            WidgetRenderer.positionTab(unequipButton, 1);
        } else {
            sellButton = new Button(TextResources.SellButtonText, 0, this);
            WidgetRenderer.positionTab(sellButton, 0);
            buyButton = new Button(TextResources.BuyButtonText, 1, this);
            WidgetRenderer.positionTab(buyButton, 1);
            widgets.add(sellButton);
            widgets.add(buyButton);
            // Only non-touch builds fill the moveImages and otherImages slots; pvpBars and
            // defaultButton are set either way.
            if (!GameCanvas.touchScreen) {
                moveImages = buyButton;
                otherImages = sellButton;
            }
            pvpBars = buyButton;
            defaultButton = sellButton;
        }
    }

    public final void onPress(int i, int k) {
        switch (i) {
            case 0: // 对选中物品发送操作码 0
                if (selected == null) {
                    return;
                }
                // Item requests carry the selection's hitBonus and category with a count of 1;
                // actions 1 and 2 send zeros and so work without a selection.
                PacketSender2.getInstance().sendComplexC((byte) 0, selectedIndex, selected.hitBonus, selected.category, (short) 1);
                return;
            case 1: // 发送操作码 8
                PacketSender2.getInstance().sendComplexC((byte) 8, selectedIndex, (short) 0, (byte) 0, (short) 1);
                return;
            case 2: // 发送操作码 9
                PacketSender2.getInstance().sendComplexC((byte) 9, selectedIndex, (short) 0, (byte) 0, (short) 1);
                return;
            case 3: // 对选中物品发送操作码 5
                if (selected == null) {
                    return;
                }
                PacketSender2.getInstance().sendComplexC((byte) 5, selectedIndex, selected.hitBonus, selected.category, (short) 1);
                return;
            case 4: // 对选中物品发送操作码 7
                if (selected == null) {
                    return;
                }
                PacketSender2.getInstance().sendComplexC((byte) 7, selectedIndex, selected.hitBonus, selected.category, (short) 1);
                return;
            case 5: // 对选中物品发送操作码 6
                if (selected == null) {
                    return;
                }
                PacketSender2.getInstance().sendComplexC((byte) 6, selectedIndex, selected.hitBonus, selected.category, (short) 1);
                return;
            case 6: // 强化：仅类别 3 的物品可强化，否则给出提示
                if (selected == null) {
                    return;
                }
                if (selected.category == 3) {
                    PacketSender2.getInstance().sendComplexC((byte) 11, selectedIndex, selected.hitBonus, selected.category, (short) 1);
                    return;
                }
                GameCanvas.showInfo(TextResources.UpgradeDeniedText);
                return;
            default:
                return;
            case 8: // 预览卡片上切换强化差异预览
                if (selected != null) {
                    // The owned copy is looked up in session.itemsByKey under refId written as a
                    // decimal string.
                    Item item = (Item) GameScene2.session.itemsByKey.get(new StringBuffer().append(selected.refId).toString());
                    // Branch k == 0 sets actionParam to 1 and branch k == 1 sets it to 0, so each
                    // branch leaves the button in the other state. One branch compares at the
                    // owned copy's enhance level; the other shows the plain upgrade difference.
                    if (k == 0) {
                        // pendingBonus is the level that drawCard receives when the card is
                        // painted.
                        ShopTab.pendingBonus = item.enhanceLevel;
                        subItems = Item.getEnhanceDiff(selected, ShopTab.pendingBonus);
                        // The label shows the selection's level in one state and the owned copy's
                        // level in the other.
                        priceLabel.label = new StringBuffer("  +").append(selected.enhanceLevel).toString();
                        priceLabel.actionParam = 1;
                        return;
                    }
                    if (k == 1) {
                        ShopTab.pendingBonus = 0;
                        subItems = Item.getUpgradeDiff(selected);
                        priceLabel.label = new StringBuffer("  +").append(item.enhanceLevel).toString();
                        priceLabel.actionParam = 0;
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public final void refreshState() {
        createButtons();
        // Touch mode selects the first item; otherwise -1 leaves no row highlighted until a key is
        // pressed.
        if (GameCanvas.canUseTouch()) {
            state = 0;
            selectCurrent();
            return;
        }
        state = -1;
    }

    public final void drawOverlay(Painter graphics) {
        GameCanvas.applyCamera(graphics);
        WidgetRenderer.drawBorderedBox(graphics, titleX, titleY, innerWidth, innerHeight - padding, (byte) 0, 4);
        int baseY = padding;
        // Buttons are hidden while a popup is open, and on non-touch builds also while no menu
        // entry is marked.
        if (widgets != null && GameCanvas.isNoPopupOpen() && (MenuScreen.isAnyMarked() || GameCanvas.touchScreen)) {
            for (int i = 0; i < widgets.size(); i++) {
                Button button;
                (button = (Button) widgets.get(i)).draw(graphics, button.x, button.y);
            }
        }
        if (items != null) {
            GameCanvas.applyCamera(graphics);
            graphics.setClip(titleX + 2, titleY + 1, innerWidth - 4, innerHeight - 1 - padding - 1);
            graphics.translate(titleX, titleY);
            graphics.translate(0, -scroll.target);
            // One row above the view and several below it are visited to cover partly shown rows;
            // e.g. offset 100, row height 44 and innerHeight 220 give rows 1 to 8 with a first y
            // of padding + 44.
            int baseRow = scroll.target / anchorX - 1;
            int endRow = innerHeight / anchorX + 3 + baseRow;
            int y = baseY + anchorX * baseRow;
            // 逐条绘制可见的物品
            while (baseRow < endRow) {
                if (baseRow >= 0 && baseRow < items.size()) {
                    // 物品底色与选中框
                    graphics.setColor(-2701384);
                    graphics.drawRect(2, y + 1, innerWidth - 5, anchorX - 2);
                    // The selected row gets a second, white rectangle one pixel inside its frame.
                    if (state == baseRow && MenuScreen.isAnyMarked()) {
                        graphics.setColor(-1);
                        graphics.drawRect(2 + 1, y + 1 + 1, innerWidth - 5 - 2, anchorX - 2 - 2);
                    }
                    Item item;
                    item = (Item) items.get(baseRow);
                    item.drawIcon(graphics, 2 + originX / 2, y + originX / 2 + 1, originX);

                    // Items outside category 3 get a count prefix, as in "5 x name"; category 4
                    // items with typeId 0 also get M after the count.
                    if (item.category != 3) {
                        String s = new StringBuffer(String.valueOf(item.count)).toString();
                        if (item.category == 4 && item.typeId == 0) {
                            s = new StringBuffer(String.valueOf(s)).append("M").toString();
                        }
                        WidgetRenderer.getFont(item.subKind).drawString(graphics,
                                new StringBuffer(String.valueOf(s)).append(" x ").append(item.baseName).toString(),
                                2 + originX + 2, originX / 2 + y - 3, 0);
                    } else {
                        WidgetRenderer.getFont(item.subKind).drawString(graphics, item.baseName, 2 + originX + 2, originX / 2 + y - 3, 0);
                    }
                    Fonts.priceFont.drawString(graphics, new StringBuffer(String.valueOf(TextResources.PriceLabel)).append(" ").append(WidgetRenderer.formatDecimal((long) item.timer)).toString(), 2 + padding, y + originX, 0);
                    // On tab 3, items whose sortOrder is not 1 show a right-aligned TradeStates
                    // label, which is skipped when sortOrder is outside the array; all other rows
                    // show their stat block.
                    if (selectedIndex == 3 && item.sortOrder != 1) {
                        if (item.sortOrder >= 0 && item.sortOrder < TextResources.TradeStates.length) {
                            Fonts.priceFont.drawString(graphics, TextResources.TradeStates[item.sortOrder], 2 + innerWidth - 6, y + originX, 1);
                        }
                    } else {
                        item.statBlock.drawStats(graphics, Fonts.nameFont, 2 + innerWidth - 32, y + originX);
                    }
                }
                y += anchorX;
                baseRow++;
            }
            GameCanvas.applyCamera(graphics);
            // The preview card and its button appear only after the idle delay and while a menu
            // entry is marked.
            if (idle && MenuScreen.isAnyMarked() && selected != null) {
                drawCard(graphics, selected, subItems, posX, posY, false, null, ShopTab.pendingBonus);
                if (priceLabel != null) {
                    priceLabel.drawAt(graphics, priceLabel.x, priceLabel.y);
                }
            }
        } else {
            Fonts.textFont.drawString(graphics, TextResources.EmptyListText, 2 + innerWidth / 2, baseY + originX + 2, 2);
            GameCanvas.applyCamera(graphics);
        }
        // The HUD status bar is drawn last, centred at the top and shifted by hudOffsetY.
        Hud.paintStatus(graphics, GameLoopCanvas.centerX - Hud.barWidth / 2, 0 + GameScene2.hudOffsetY, false, 0);
    }

    public final void clearState() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Item item;
                (item = (Item) items.get(i)).statBlock.update();
                // An item with sortOrder 1 whose quantity runs out changes to sortOrder 3. On tab
                // 3 its row then shows TradeStates[3], and the next updateButtons offers equip in
                // place of unequip.
                if (item.statBlock.quantity <= 0 && item.sortOrder == 1) {
                    item.sortOrder = 3;
                }
            }

        }
        scroll.applyInertia();
        if (selected != null) {
            updateIdle();
            // When the selection reports isShown, the item is selected again at the same index,
            // which restarts the preview delay.
            if (selected.isShown) {
                selected = null;
                selectCurrent();
            }
        }
    }

    public final void updateIdle() {
        // After 5 ticks without idle, idle is set and onIdleEnd runs once; while idle the counter
        // is held at 0, so the count starts afresh when idle is next cleared.
        if (!idle) {
            idleTicks++;
            if (idleTicks >= 5) {
                idle = true;
                onIdleEnd();
            }
        } else {
            idleTicks = 0;
        }
    }

    // 键盘/手柄选择分发
    public final void activateSlot() {
        if (GameCanvas.isDirectionHeld(0) || GameCanvas.isDirectionHeld(2)) {
            MenuScreen.setSelectedValue((byte) 0);
            GameCanvas.clearDirectionKeys(0);
            GameCanvas.clearDirectionKeys(2);
        }
        int i = 0;
        // The old index is kept so that scrolling and reselection happen only when the clamped
        // index actually changes.
        int state = this.state;
        // 上下键移动
        if (GameCanvas.isDirectionHeld(1)) {
            this.state--;
            GameCanvas.clearDirectionKeys(1);
            i = 1;
        } else if (GameCanvas.isDirectionHeld(3)) {
            this.state++;
            GameCanvas.clearDirectionKeys(3);
            i = 1;
        }
        // With no list the index stays -1, so nothing is highlighted.
        if (items == null) {
            this.state = -1;
        } else if (i != 0) {
            this.state = WidgetRenderer.clampIndex(this.state, items.size() - 1, false);
            if (state != this.state && this.state >= 0) {
                if (GameCanvas.canUseTouch()) {
                    // Centres the new row; e.g. row 3, height 44 and innerHeight 220 give 132 -
                    // 110 + 22 = 44, and row 0 skips the half-row step.
                    int j = this.state * anchorX - innerHeight / 2;
                    if (this.state > 0) {
                        j += anchorX / 2;
                    }
                    scroll.setPosition(j);
                }
                selectCurrent();
                // Clearing idle hides the card until the idle delay passes again.
                idle = false;
            }
        }
        super.activateSlot();
        refreshHeader();
    }

    // 触摸屏命中测试：底部按钮 + 选中物品 + 预览按钮
    public final void handleSlotClicks() {
        scroll.updateDrag();
        if (GameCanvas.pointerMoved && items != null && items.size() > 0 && GameCanvas.isPointerIn(titleX, titleY, innerWidth, innerHeight)) {
            int index;
            // The tap index is not range-checked here; selectCurrent clamps it, so a tap below the
            // last row selects the last item.
            if ((index = (GameCanvas.pointerY - titleY + scroll.target) / anchorX) == state) {
                state = index;
            } else {
                state = index;
                selectCurrent();
            }
            GameCanvas.pointerMoved = false;
        }
        if (widgets != null) {
            for (int i = 0; i < widgets.size(); i++) {
                ((Button) widgets.get(i)).updateMouse();
            }
        }
        // The preview button takes pointer input only while its card is shown.
        if (idle && priceLabel != null) {
            priceLabel.updateMouse();
        }
        super.handleSlotClicks();
    }

    public final void onIdleEnd() {
        // 预览卡片位于列表右侧的间隙区
        placeAt(selected, titleX + panelWidth14 + 24, titleY + 2);
        // On touch screens the preview button is positioned as soon as the card is.
        if (GameCanvas.touchScreen) {
            List();
        }
    }

    private void List() {
        ShopTab.pendingBonus = 0;
        Item item;
        // The preview button is moved off-screen with an empty label unless the selection is
        // category 3 and its tier is 0 or below, or equals the session's current tier.
        if (selected == null || selected.category != 3 || selected.tier != GameScene2.session.currentTier && selected.tier > 0) {
            if (priceLabel != null) {
                priceLabel.setLayout(-50, -50, WidgetRenderer.resource116, "");
            }
            return;
        }
        item = (Item) GameScene2.session.itemsByKey.get(new StringBuffer().append(selected.refId).toString());
        // A fresh button is placed near the card's bottom-right corner only when the selection's
        // enhance level differs from the owned copy's; its label shows the owned copy's level.
        if (selected.enhanceLevel != item.enhanceLevel) {
            priceLabel = new Button(TextResources.PreviewButtonText, 8, 0, this);
            int longWidth = selected.height - selected.scrollOffset;
            priceLabel.setLayout(posX + selected.width - 10, posY + longWidth - 10, WidgetRenderer.resource116, new StringBuffer("  +").append(item.enhanceLevel).toString());
            return;
        }
        priceLabel.setLayout(-50, -50, WidgetRenderer.resource116, "");
    }

    public final void onPause() {
        if (items == null) {
            return;
        }
        Item item;
        // If the row at the current index is a different item, it becomes the selection and the
        // preview delay restarts; nothing changes while no item is selected.
        if ((item = (Item) items.get(state)) != null && selected != null && item != selected) {
            selected = item;
            idle = false;
        }
    }

    private void selectCurrent() {
        if (items == null) {
            return;
        }
        idle = false;
        // Clamping here lets callers pass an unchecked index, such as a tap below the list.
        state = WidgetRenderer.clampIndex(state, items.size() - 1, false);
        selected = (Item) items.get(state);
        if (selectedIndex == 3) {
            updateButtons();
        }
        // subItems, which drawCard receives, starts as the plain upgrade difference for each new
        // selection.
        subItems = Item.getUpgradeDiff(selected);
    }

    private void updateButtons() {
        if (selectedIndex != 3) {
            return;
        }
        // Widgets and the non-touch slots are cleared first so a previous item's buttons do not
        // remain.
        widgets.removeAll();
        if (!GameCanvas.touchScreen) {
            otherImages = null;
            moveImages = null;
            fireImages = null;
        }
        if (selected == null) {
            return;
        }
        // sortOrder 1 offers unequip and leaves defaultButton unchanged; 0, 3 and 4 offer equip,
        // plus upgrade for category 3; 2 offers equip only; any other value leaves no buttons.
        if (selected.sortOrder == 1) {
            widgets.add(unequipButton);
            if (!GameCanvas.touchScreen) {
                moveImages = unequipButton;
            }
            pvpBars = unequipButton;
        }
        if (selected.sortOrder == 0 || selected.sortOrder == 3 || selected.sortOrder == 4) {
            widgets.add(equipButton);
            if (selected.category == 3) {
                widgets.add(upgradeButton);
            }
            if (!GameCanvas.touchScreen) {
                if (selected.category == 3) {
                    moveImages = upgradeButton;
                }
                otherImages = equipButton;
            }
            if (selected.category == 3) {
                pvpBars = upgradeButton;
            }
            defaultButton = equipButton;
        }
        if (selected.sortOrder == 2) {
            widgets.add(equipButton);
            if (!GameCanvas.touchScreen) {
                otherImages = equipButton;
            }
            defaultButton = equipButton;
        }
    }

    public final void onItemsChanged(ObjectList items) {
        this.items = items;
        int count = 0;
        if (this.items != null) {
            count = this.items.size();
        }
        // e.g. 8 items, height 44, innerHeight 220 and padding 4 give 352 - 220 + 12 = 144.
        int i = count * anchorX - innerHeight + padding * 3;
        scroll = new Scroller(titleX, titleY, innerWidth, innerHeight, i, true);
        createButtons();
        // Selection and per-item buttons are reset only when this tab is the one the owner
        // currently shows.
        if (this == owner.selected) {
            refreshState();
            updateButtons();
        }
    }
}
