/*
 * Shows a shop-style list of `Item`s whose buttons depend on the type passed to the constructor,
 * which is stored in `selectedIndex`. The list is empty until `setItems` supplies it; only then do
 * the scroll extent and buttons match the items. Keys or pointer set `status`, and
 * `updateSelection` turns that into `selectedItem` plus its merged effects in `detailItems`. After
 * five idle ticks a detail tooltip is drawn beside the panel, with an optional "+level" toggle
 * that compares against an item looked up in `GameScreen.session.fogW`. Button releases become
 * `PacketSender3.sendFiveC` calls: an opcode byte, the shop type and, for item actions, the item's
 * `repairCost` and `kind`.
 */
package game25;

public final class ShopPanel extends HudPanel {

    private ObjectList items; //背包, 售货列表

    private Scrollbar scroll;
    private Item selectedItem;
    private ObjectList buttons = new ObjectList();
    private ObjectList detailItems = new ObjectList();
    private Widget firstButton; //购买
    private Widget secondButton;
    private Widget priceButton;
    private Widget useButton;
    private Widget singleButton;
    private Widget quantityButton;

    private Widget tooltip; //tooltip按钮
    
    private ItemPicker owner;

    public ShopPanel(String label, ItemPicker owner, byte type) {
        this.owner = owner;

        this.label = label;
        this.items = null;
        // `selectedIndex` holds the shop type here, not a row; `status` is the row. The type maps
        // to `kind` as 0→9, 1→10, 2→11, 3→7, 4→0, 5→12, 6→13; any other value leaves `kind` as it
        // was.
        selectedIndex = type;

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
        // `data` is the item icon's square size (28, or 32 full screen) and also sets the text
        // offsets in `paint`.
        data = 28;
        if (fullScreen) {
            data = 32;
        }
        anchorX = 44;
        // `items` is still null here, so this is 0 − innerHeight + 3×gap; `setItems` rebuilds the
        // scrollbar with the real count.
        int totalHeight = (items != null ? items.size() : 0) * anchorX - innerHeight + gap * 3;
        scroll = new Scrollbar(titleX, titleY, innerWidth, innerHeight, totalHeight, true);

        // `titleX` changes after the scrollbar above was built with the earlier value, so that
        // scrollbar keeps the old x until `setItems` replaces it.
        titleX = owner.leftX + width / 2 - innerWidth / 2 + 10;

        // `activate` also runs `initButtons`, so with `items` null both calls build the single
        // update button.
        activate();
        initButtons();
    }

    /**
     * Picks one of three button sets. With no list it shows one update button (action 2). Type 3
     * creates receive (3), sell (6) and stop-sell (5) but adds none of them; `updateSideButtons`
     * adds them per item. Every other type shows buy (0) and the page button (1). Key slots are
     * set only without pointer events, while `topSlot` and `lowerSlot` are always set.
     */
    private void initButtons() {
        tooltip = new Widget(GameText.plusPrefix, 8, this);
        buttons.clear();
        if (items == null) {
            singleButton = new Widget(GameText.updateLabel, 2, this);
            layoutButton(singleButton, 0);

            buttons.add(singleButton);
            if (!GameMain.hasPointerEvents) {
                bottomSlot = singleButton;
            }
            topSlot = singleButton;
        } else if (selectedIndex == 3) {
            //搬运工
            useButton = new Widget(GameText.receiveBackLabel, 3, this);
            layoutButton(useButton, 0);

            priceButton = new Widget(GameText.sellLabel, 6, this);
            layoutButton(priceButton, 1);

            quantityButton = new Widget(GameText.stopSellLabel, 5, this);
            layoutButton(quantityButton, 1);

        } else {
            firstButton = new Widget(GameText.buyLabel, 0, this);
            layoutButton(firstButton, 0);

            secondButton = new Widget(GameText.pageWord, 1, this);
            layoutButton(secondButton, 1);

            buttons.add(firstButton);
            buttons.add(secondButton);

            if (!GameMain.hasPointerEvents) {
                leftSlot = secondButton;
                bottomSlot = firstButton;
            }
            lowerSlot = secondButton;
            topSlot = firstButton;
        }
    }

    /**
     * `id` is the widget's action number. The `status` parameter shadows the selection field and
     * carries the widget's toggle value. Actions 8 and 9 send zeros instead of item data, so they
     * run even with nothing selected.
     */
    public final void onRelease(int id, int status) {
        switch (id) {

            default:
                break;

            case 0: //确定购买
                    if (selectedItem == null) return;
                    PacketSender3.getInstance().sendFiveC((byte) 0, selectedIndex, (short) selectedItem.repairCost, selectedItem.kind, (short) 1);
                break;
            case 1: //看背包 
                PacketSender3.getInstance().sendFiveC((byte) 8, selectedIndex, (short) 0, (byte) 0, (short) 1);
                break;
            case 2: //交换
                PacketSender3.getInstance().sendFiveC((byte) 9, selectedIndex, (short) 0, (byte) 0, (short) 1);
                break;
            case 3: //获得搬运
                if (selectedItem == null) return;
                PacketSender3.getInstance().sendFiveC((byte) 5, selectedIndex, (short) selectedItem.repairCost, selectedItem.kind, (short) 1);
                break;
            case 4: //显示我的货物价格
                if (selectedItem == null) return;
                PacketSender3.getInstance().sendFiveC((byte) 7, selectedIndex, (short) selectedItem.repairCost, selectedItem.kind, (short) 1);
                break;
            case 5: //停止出售
                if (selectedItem == null) return;
                PacketSender3.getInstance().sendFiveC((byte) 6, selectedIndex, (short) selectedItem.repairCost, selectedItem.kind, (short) 1);
                break;
            case 6: //点击出售
                if (selectedItem == null) return;
                // Only kind 3 items may be listed for sale; any other kind shows `materialsPrompt`
                // instead.
                if (selectedItem.kind == 3) {
                    PacketSender3.getInstance().sendFiveC((byte) 11, selectedIndex, (short) selectedItem.repairCost, selectedItem.kind, (short) 1);
                } else {
                    GameMain.showMessage(GameText.materialsPrompt);
                }
                break;

            case 8:
                //显示要强化的装备及强化后的属性
                if (selectedItem != null) {
                    // Action 8 toggles the detail view. With param 0 it shows effects scaled to
                    // the stored item's level, labels the button with the selected item's own
                    // level, and sets param 1 so the next press takes the other branch. That
                    // branch shows unscaled merged effects.
                    Item item = (Item) GameScreen.session.fogW.get(selectedItem.groupId + "");
                    if (status == 0) {
                        ShopPanel2.pendingPrice = item.level;
                        detailItems = Item.getScaledEffects(selectedItem, ShopPanel2.pendingPrice);
                        tooltip.text = "  +" + selectedItem.level;
                        tooltip.actionParam = 1;
                    } else if (status == 1) {
                        ShopPanel2.pendingPrice = 0;
                        detailItems = Item.getMergedEffects(selectedItem);
                        tooltip.text = "  +" + item.level;
                        tooltip.actionParam = 0;
                    }
                }
                break;
        }


    }

    public final void activate() {
        initButtons();
        if (GameMain.canShowTouchUi()) {
            status = 0;
            updateSelection();
        } else {
            status = -1;
        }
    }

    public final void paint(Painter g) {
        GameMain.applyCameraOffset(g);
        drawPanel(g, titleX, titleY, innerWidth, innerHeight - gap, (byte) 0, 4);
        int off = gap;
        // Buttons are hidden while any dialog is open, and also hidden on key-only devices when
        // the screen is inactive.
        if (buttons != null && GameMain.isNoDialogOpen() && (BaseScreen.isActive() || GameMain.hasPointerEvents)) {
            for (int i = 0; i < buttons.size(); i++) {
                Widget btn = (Widget) buttons.get(i);
                btn.drawAtOrigin(g, btn.originX, btn.originY);
            }
        }
        if (items != null) {
            GameMain.applyCameraOffset(g);
            g.setClip(titleX + 2, titleY + 1, innerWidth - 4, innerHeight - 1 - gap - 1);
            g.translate(titleX, titleY);
            g.translate(0, -scroll.targetPosition);
            // Draws from one row above the first visible row to three rows past the viewport's row
            // count; for example targetPosition 100 and anchorX 44 give start 1 and end 1 + 200/44
            // + 3 = 8.
            int start = scroll.targetPosition / anchorX - 1;
            int end = start + (innerHeight) / anchorX + 3;
            int y = off + anchorX * start;
            for (int i = start; i < end; i++, y += anchorX) {
                if (i < 0 || i >= items.size())
                    continue;
                g.setColor(0xffd6c7b8);
                g.drawRect(2, y + 1, innerWidth - 5, anchorX - 2);
                if (status == i && BaseScreen.isActive()) { //焦点
                    g.setColor(0xffffffff);
                    g.drawRect(3, y + 2, innerWidth - 7, anchorX - 4);
                }
                Item item = (Item) items.get(i);
                // `data / 2` offsets centre the icon in a data×data square at the row's left edge.
                item.draw(g, 2 + data / 2, y + data / 2 + 1, data);
                if (item.kind == 3)
                    fontByColor(item.slot).drawText(g, item.baseName, 2 + data + 2, y + data / 2 - 3, 0);
                else {
                    String s = item.count + "";
                    // Kind 4 with itemId 0 appends "M" to the count.
                    if (item.kind == 4 && item.itemId == 0)
                        s += "M";
                    fontByColor(item.slot).drawText(g, s + " x " + item.baseName, 2 + data + 2, y + data / 2 - 3, 0);
                }
                Font.smallFont.drawText(g, GameText.priceLabel + " " + formatDecimal(item.weightLimit), 2 + gap, y + data, 0);

                // In type 3, items whose quality is not 1 show a trade-state name indexed by
                // quality, bounds-checked against the names array. Quality 1 items and all other
                // shop types draw the stats countdown.
                if (selectedIndex == 3 && item.quality != 1) { //在搬运工中间显示状态
                    if (item.quality >= 0 && item.quality < GameText.tradeStateNames.length) {
                        Font.smallFont.drawText(g, GameText.tradeStateNames[item.quality], 2 + innerWidth - 6, y + data, 1);
                    }
                } else {
                    item.stats.drawStats(g, Font.statFont, 2 + innerWidth - 32, y + data);
                }
            }
            GameMain.applyCameraOffset(g);

            // The detail tooltip appears only after `tickIdle` has set `idle`, so moving through
            // the list does not redraw it each step.
            if (idle && BaseScreen.isActive()) {
                if (selectedItem != null) {
                    drawItem(g, selectedItem, detailItems, posX, posY, false, null, ShopPanel2.pendingPrice); //tips
                    if (tooltip != null)
                        tooltip.drawAt(g, tooltip.originX, tooltip.originY);
                }
            }

        } else {
            Font.plainFont.drawText(g, GameText.noDataMessage, 2 + innerWidth / 2, gap + data + 2, 2);
            GameMain.applyCameraOffset(g);
        }
        Hud.paintRankBar(g, centerX - Hud.barWidth / 2, 0 + GameScreen.panelOffset, false, 0);

    }

    public final void onTick() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Item item = (Item) items.get(i);
                item.stats.tick();
                // When a countdown runs out, an item in quality 1 switches to quality 3.
                // `updateSideButtons` treats quality 3 as sellable, and `paint` stops drawing its
                // stats countdown.
                if (item.stats.remaining <= 0) {
                    if (item.quality == 1) {
                        item.quality = 3;
                    }
                }
            }
        }
        scroll.applyMomentum();
        if (selectedItem != null) {
            tickIdle();
            // An `isSelected` flag on the current item drops the selection and reloads it from the
            // row at `status`.
            if (selectedItem.isSelected) {
                selectedItem = null;
                updateSelection();
            }
        }
    }

    /**
     * Counts ticks while not idle. On the fifth it sets `idle` and calls `onIdleTimeout` once;
     * while idle, the count is zeroed each tick.
     */
    public final void tickIdle() {
        if (!idle) {
            idleTicks++;
            if (idleTicks >= 5) {
                idle = true;
                onIdleTimeout();
            }
        } else
            idleTicks = 0;
    }

    public final void pressKeyButton() {
        if (GameMain.isDirectionHeld(0)
                || GameMain.isDirectionHeld(2)) {
            BaseScreen.resetState((byte) 0);
            GameMain.clearDirectionKeys(0);
            GameMain.clearDirectionKeys(2);
        }
        boolean pressedUp = false;
        int oldIndex = status;
        if (GameMain.isDirectionHeld(1)) {
            status--;
            GameMain.clearDirectionKeys(1);
            pressedUp = true;
        } else if (GameMain.isDirectionHeld(3)) {
            status++;
            GameMain.clearDirectionKeys(3);
            pressedUp = true;
        }
        // With no list the selection is forced to -1, whatever keys were pressed.
        if (items == null) {
            status = -1;
        } else if (pressedUp) { //改动了
            status = clampIndex(status, items.size() - 1, false);
            if (oldIndex != status && status >= 0) {
                if (GameMain.canShowTouchUi()) {
                    // Centres the chosen row, adding half a row after the first; for example
                    // status 3, anchorX 44 and innerHeight 200 give 132 − 100 + 22 = 54.
                    int pos = status * anchorX - innerHeight / 2;
                    if (status > 0) {
                        pos += anchorX / 2;
                    }
                    scroll.setPosition(pos);
                }
                updateSelection();  //更新按钮
                idle = false;
            }
        }
        super.pressKeyButton();
        updateScroll();
    }

    public final void updateButtons() {
        scroll.updateOnTick();
        if (GameMain.pointerClicked && items != null && items.size() > 0
                && GameMain.isPointerInside(titleX, titleY, innerWidth, innerHeight)) {
            // Unlike `paint`, this does not subtract the gap offset. The target is not
            // bounds-checked here; `updateSelection` clamps it when the row changes.
            int target = (GameMain.pointerY - titleY + scroll.targetPosition) / anchorX;
            if (target == status) {
                status = target;
            } else {
                status = target;
                updateSelection();    //更新显示的装备实际属性
            }
            GameMain.pointerClicked = false;
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++)
                ((Widget) buttons.get(i)).updateInput();
        }
        // The tooltip button takes input only once idle, which is when `paint` draws it.
        if (idle && tooltip != null) {
            tooltip.updateInput();
        }
        super.updateButtons();
    }

    /**
     * Places the detail view to the right of the panel. On pointer devices it then decides the
     * "+level" toggle. Because `&&` binds tighter than `||`, the toggle is hidden off screen at
     * (−50, −50) when nothing is selected, when the kind is not 3, or when requiredLevel is
     * positive and differs from `session.idleTicks`.
     */
    public final void onIdleTimeout() {
        placeAt(selectedItem, titleX + width + 24, titleY + 2);
        if (GameMain.hasPointerEvents) {
            ShopPanel2.pendingPrice = 0;
            if (selectedItem == null || selectedItem.kind != 3
                    || selectedItem.requiredLevel != GameScreen.session.idleTicks && selectedItem.requiredLevel > 0) {
                if (tooltip != null)
                    tooltip.configure(-50, -50, icon116, "");
                return;
            }
            Item item = (Item) GameScreen.session.fogW.get(selectedItem.groupId + "");
            // The toggle is offered only when the stored item's level differs from the selected
            // one. It is placed near the end of the detail text, using the item's text height
            // minus its scroll offset.
            if (item != null && selectedItem.level != item.level) {
                tooltip = new Widget(GameText.plusPrefix, 8, 0, this);
                int py = selectedItem.textHeight - selectedItem.scrollOffset;
                tooltip.configure(posX + selectedItem.lineWidth - 10, posY + py - 10, icon116, "  +" + item.level);
            } else {
                tooltip.configure(-50, -50, icon116, "");
            }
        }
    }

    /**
     * Keeps an existing selection in step with the row at `status` if the list contents under it
     * changed, and restarts the idle delay.
     */
    public final void onLayout() {
        if (items == null) return;
        Item item = (Item) items.get(status);
        if (item != null && selectedItem != null && item != selectedItem) {
            selectedItem = item;
            idle = false;
        }
    }

    // 更新悬浮的物品显示
    private void updateSelection() {
        if (items == null)
            return;
        idle = false;
        status = clampIndex(status, items.size() - 1, false);
        selectedItem = (Item) items.get(status);
        if (selectedIndex == 3)
            updateSideButtons();
        detailItems = Item.getMergedEffects(selectedItem); // 将item属性转换为list
    }

    /**
     * Rebuilds the type 3 buttons from quality: quality 1 gets stop-sell; 0, 3 and 4 get receive,
     * plus sell for kind 3; 2 gets receive. Any other quality leaves no buttons. Slots are cleared
     * first, and key slots are touched only without pointer events.
     */
    private void updateSideButtons() { // 根据商品种类和状态显示可操作按钮
        if (selectedIndex != 3) return;
        buttons.clear();
        topSlot = null;
        lowerSlot = null;
        if (!GameMain.hasPointerEvents) {
            bottomSlot = null;
            leftSlot = null;
            rightSlot = null;
        }
        if (selectedItem == null) return;

        if (selectedItem.quality == 1) { //在出售
            buttons.add(quantityButton);
            if (!GameMain.hasPointerEvents)
                leftSlot = quantityButton;
            lowerSlot = quantityButton;
        }

        if (selectedItem.quality == 0 || selectedItem.quality == 3 || selectedItem.quality == 4) { //可以出售
            buttons.add(useButton);
            if (selectedItem.kind == 3) {
                buttons.add(priceButton);
            }
            if (!GameMain.hasPointerEvents) {
                if (selectedItem.kind == 3)
                    leftSlot = priceButton;
                bottomSlot = useButton;
            }
            if (selectedItem.kind == 3)
                lowerSlot = priceButton;
            topSlot = useButton;
        }

        if (selectedItem.quality == 2) { //已出售
            buttons.add(useButton);
            if (!GameMain.hasPointerEvents) {
                bottomSlot = useButton;
            }
            topSlot = useButton;
        }
    }

    public final void setItems(ObjectList shopItems) {
        items = shopItems;
        // Scroll travel is the list height minus the viewport plus margin; for example 10 × 44 −
        // 200 + 3×8 = 264.
        int totalHeight = (items != null ? items.size() : 0) * anchorX - innerHeight + gap * 3;
        scroll = new Scrollbar(titleX, titleY, innerWidth, innerHeight, totalHeight, true);

        initButtons();
        // Only the page `owner` is currently showing resets its selection and side buttons; other
        // pages keep their state until activated.
        if (this == owner.currentPage) { // 是否为当前页 , 更新装备
            activate();
            updateSideButtons();
        }
    }
}
