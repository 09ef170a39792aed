/*
 * Shows a scrollable list of Card items for one panel mode and turns button presses into server
 * commands through MessageSender. setItems installs the list, rebuilds the ScrollPhysics range and
 * the buttons, and activates the panel when it is the owner's current page. Key moves, taps and
 * per-frame calls then move state, the highlighted row index, and selectCurrent copies that row
 * into selectedItem along with its stat differences. After a selection has held for five reset
 * calls, tickIdle marks it active and onIdleExpired places the detail popup that renderWidgets
 * draws beside the list. Mode 3 rebuilds its button set for each item from that item's reserved
 * value.
 */
package game12;

public final class InventoryPanel extends ItemSlotPanel
{
    // 当前物品
    private Card selectedItem;
    // 操作按钮
    private ObjectList buttons = new ObjectList();

    // 物品数据
    private ObjectList items;
    // 物品详情
    private ObjectList itemDetails = new ObjectList();

    // 滚动物理系统
    private ScrollPhysics scroller;

    // 按钮引用
    private MenuEntry prevButton, nextButton, upgradeButton, useButton, backButton, dropButton;

    // 保存父窗口对象
    private PageScreen owner;

    // 构造函数
    public InventoryPanel(String title, PageScreen pageScreen, byte panelMode)
    {
        // Owner is kept for horizontal positioning and for the current-page check in setItems.
        this.owner = pageScreen;
        this.label = title;
        this.items = null;
        // The mode is stored in selected and fixes the item kind, which buttons are built and
        // which command a press sends; modes 0 to 6 each map to a kind, and any other mode leaves
        // kind as inherited.
        this.selected = panelMode;

        // 根据类型设置物品类型
        if (selected == 0)
        {
            kind = 9;
        } else if (selected == 1)
        {
            kind = 10;
        } else if (selected == 2)
        {
            kind = 11;
        } else if (selected == 3)
        {
            kind = 7;
        } else if (selected == 4)
        {
            kind = 0;
        } else if (selected == 5)
        {
            kind = 12;
        } else if (selected == 6)
        {
            kind = 13;
        }

        // 设置槽尺寸
        ItemSlotPanel.margin = 28;
        // margin is a static on ItemSlotPanel, so this assignment changes the slot size for every
        // reader of it; expired selects the larger size of 32.
        if (expired)
        {
            ItemSlotPanel.margin = 32;
        }

        // 设置行高
        anchorX = 44;
        // 计算滚动范围（物品数量 * 高度 - 绘制高度 + 边框）
        int n = 0;
        // items was set to null above, so n stays 0 and the range is negative until setItems
        // builds a new scroller.
        if (items != null)
        {
            n = items.size();
        }
        int scrollRange = n * anchorX - innerHeight + scrollStep * 3;
        scroller = new ScrollPhysics(titleX, contentY, innerWidth, innerHeight, scrollRange, true);

        // 调整弹出位置
        this.titleX = owner.originX + ItemSlotPanel.panelWidth3 / 2 - innerWidth / 2 + 10;

        // 激活面板
        this.activate();

        // 初始化按钮
        this.initButtons();
    }

    // 处理按钮点击
    public final void onRelease(int buttonId, int param)
    {
        // buttonId is the action id given to each MenuEntry: 0 buy, 1 page, 2 update, 3 use, 5
        // drop, 6 upgradeButton, 8 price toggle; ids with no case are ignored.
        switch (buttonId)
        {
            // Item commands send their opcode byte, the panel mode, the selected item's skillPower
            // and kind, and a count of 1, and do nothing while no item is selected.
            case 0:
                // 购买物品
                if (this.selectedItem == null)
                {
                    return;
                }

                // 发送购买命令
                MessageSender.getInstance().sendComplexFiveB((byte) 0,
                        this.selected,
                        this.selectedItem.skillPower,
                        this.selectedItem.kind,
                        (short) 1);
                break;

            // Page and update requests carry no item, so they send zeros for the item fields and
            // work with nothing selected.
            case 1:
                // 上一页
                MessageSender.getInstance().sendComplexFiveB((byte) 8,
                        this.selected,
                        (short) 0,
                        (byte) 0,
                        (short) 1);
                break;

            case 2:
                // 更新
                MessageSender.getInstance().sendComplexFiveB((byte) 9,
                        this.selected,
                        (short) 0,
                        (byte) 0,
                        (short) 1);
                break;

            case 3:
                // 使用物品
                if (this.selectedItem == null)
                {
                    return;
                }

                // 发送使用命令
                MessageSender.getInstance().sendComplexFiveB((byte) 5,
                        this.selected,
                        this.selectedItem.skillPower,
                        this.selectedItem.kind,
                        (short) 1);
                break;

            case 4:
                // 返回
                if (this.selectedItem == null)
                {
                    return;
                }

                // 发送返回命令
                MessageSender.getInstance().sendComplexFiveB((byte) 7,
                        this.selected,
                        this.selectedItem.skillPower,
                        this.selectedItem.kind,
                        (short) 1);
                break;

            case 5:
                // 丢弃物品
                if (this.selectedItem == null)
                {
                    return;
                }

                // 发送丢弃命令
                MessageSender.getInstance().sendComplexFiveB((byte) 6,
                        this.selected,
                        this.selectedItem.skillPower,
                        this.selectedItem.kind,
                        (short) 1);
                break;

            // Only kind 3 items send opcode 11; any other kind shows bagPromptMsg locally and
            // sends nothing.
            case 6:
                // 升级物品
                if (this.selectedItem == null)
                {
                    return;
                }

                // 检查物品类型
                if (this.selectedItem.kind == 3)
                {
                    // 发送升级命令
                    MessageSender.getInstance().sendComplexFiveB((byte) 11,
                            this.selected,
                            this.selectedItem.skillPower,
                            this.selectedItem.kind,
                            (short) 1);
                } else
                {
                    // 显示提示消息
                    MainCanvas.showMessage(GameStrings.bagPromptMsg);
                }
                break;

            // Toggles the detail view: param 0 compares the item against the player's own copy at
            // that copy's buffLevel, the copy being found in cardIndex by baseId as a string, and
            // sets actionParam to 1 so the next press takes the other branch; param 1 goes back to
            // the plain stat difference with selectedPrice 0.
            case 8:  // 价格详情解析按钮
                if (this.selectedItem != null)
                {
                    Card item = (Card) GameScene2.player.cardIndex.get(new StringBuffer().append(this.selectedItem.baseId).toString());
                    if (param == 0)
                    {
                        ShopMenu2.selectedPrice = item.buffLevel;
                        this.itemDetails = Card.getStatDiffAt(this.selectedItem, ShopMenu2.selectedPrice);
                        // After the switch the label shows the selected item's own level, while
                        // branch 1 shows the player's copy's level again.
                        this.priceLabel.label = new StringBuffer("  +").append(this.selectedItem.buffLevel).toString();
                        this.priceLabel.actionParam = 1;
                    } else if (param == 1)
                    {
                        ShopMenu2.selectedPrice = 0;
                        this.itemDetails = Card.getStatDiff(this.selectedItem);
                        this.priceLabel.label = new StringBuffer("  +").append(item.buffLevel).toString();
                        this.priceLabel.actionParam = 0;
                    }
                }
                break;
        }
    }

    // 价格详情解析按钮
    private MenuEntry priceLabel;

    // 初始化按钮
    private void initButtons()
    {
        // priceLabel is recreated with action id 8 on every call, so its presses reach the price
        // toggle in onRelease.
        this.priceLabel = new MenuEntry(GameStrings.addPrefix, 8, this);
        // Clearing first stops the list from growing across the repeated calls from the
        // constructor, activate and setItems.
        this.buttons.clear();
        // With no data only the update button, id 2, is built and shown.
        if (this.items == null)
        {
            // 返回按钮
            this.backButton = new MenuEntry(GameStrings.updateLabel, 2, this);
            InterfaceRenderer.positionWidget(this.backButton, 0);
            this.buttons.add(this.backButton);

            // 设置触摸模式
            if (!MainCanvas.touchEnabled)
            {
                // Without touch the button is bound to the centre key; topWidget is set in both
                // input modes.
                this.centreWidget = this.backButton;
            }
            this.topWidget = this.backButton;
        } else
        {
            // Mode 3 only creates its three buttons here; updateButtons adds the ones that fit the
            // selected item's reserved value.
            if (this.selected == 3)
            {
                // 使用按钮
                this.useButton = new MenuEntry(GameStrings.receiveBackLabel, 3, this);
                InterfaceRenderer.positionWidget(this.useButton, 0);

                // 升级按钮
                this.upgradeButton = new MenuEntry(GameStrings.sellLabel, 6, this);
                InterfaceRenderer.positionWidget(this.upgradeButton, 1);

                // 丢弃按钮
                this.dropButton = new MenuEntry(GameStrings.stopSellingLabel, 5, this);
                // dropButton shares slot 1 with upgradeButton, but updateButtons never adds both
                // for one item, since drop needs reserved 1 and upgrade needs 0, 3 or 4.
                InterfaceRenderer.positionWidget(this.dropButton, 1);
            } else
            {
                // 购买按钮
                this.prevButton = new MenuEntry(GameStrings.buyLabel, 0, this);
                InterfaceRenderer.positionWidget(this.prevButton, 0);

                // 上一页按钮
                this.nextButton = new MenuEntry(GameStrings.pageLabel, 1, this);
                InterfaceRenderer.positionWidget(this.nextButton, 1);

                // Other modes add buy and page together, and these do not depend on the selected
                // item.
                this.buttons.add(this.prevButton);
                this.buttons.add(this.nextButton);

                // 设置触摸模式
                if (!MainCanvas.touchEnabled)
                {
                    this.leftWidget = this.nextButton;
                    this.centreWidget = this.prevButton;
                }
                this.lowerAltWidget = this.nextButton;
                this.topWidget = this.prevButton;
            }
        }
    }

    /**
     * Touch mode selects row 0 at once; otherwise state starts at -1, which matches no row, so
     * nothing is highlighted until a direction key is pressed.
     */
    public final void activate()
    {
        this.initButtons();
        if (MainCanvas.isTouchMode())
        {
            this.state = 0;
            this.selectCurrent();
        } else
        {
            this.state = -1;
        }
    }

    /**
     * Drawing order is the frame, the buttons, the list in scrolled coordinates, the detail popup,
     * and last the status bar.
     */
    public final void renderWidgets(CanvasPainter graphics)
    {
        MainCanvas.resetPaint(graphics);

        // 绘制面板背景
        InterfaceRenderer.drawLevelBox(graphics, this.titleX, this.contentY,
                this.innerWidth, this.innerHeight - this.scrollStep,
                (byte) 0, 4);

        int yOffset = this.scrollStep;

        // 绘制按钮
        if (this.buttons != null && MainCanvas.isNoDialogOpen() &&
                (Widget.isAnyOn() || MainCanvas.touchEnabled))
        {
            // Buttons are drawn only with no dialog open and when widgets are on or touch is
            // enabled.
            for (int i = 0; i < this.buttons.size(); i++)
            {
                MenuEntry button = (MenuEntry) this.buttons.get(i);
                button.draw(graphics, button.x, button.y);
            }
        }

        if (this.items != null)
        {
            // 设置剪切区域
            MainCanvas.resetPaint(graphics);
            // The clip is inset 2 pixels at the sides and ends above the bottom strip of
            // scrollStep height, so rows never paint over the frame.
            graphics.setClip(this.titleX + 2, this.contentY + 1,
                    this.innerWidth - 4,
                    this.innerHeight - 1 - this.scrollStep - 1);
            graphics.translate(this.titleX, this.contentY);
            // After both translates, row i starts at y = scrollStep + i * anchorX in list
            // coordinates, moved up by the scroll target.
            graphics.translate(0, -this.scroller.target);

            // 计算可见范围
            int startIndex = this.scroller.target / this.anchorX - 1;
            int endIndex = startIndex + this.innerHeight / this.anchorX + 3;
            // When target is below anchorX, startIndex is -1; that index is skipped by the bounds
            // check below.
            yOffset += this.anchorX * startIndex;

            // 绘制物品列表
            for (int i = startIndex; i < endIndex; i++)
            {
                if (i >= 0 && i < this.items.size())
                {
                    // 绘制背景框
                    graphics.setColor(0xffd6c7b8);
                    graphics.drawRect(2, yOffset + 1, this.innerWidth - 5, this.anchorX - 2);

                    // 高亮选中项
                    if (this.state == i && Widget.isAnyOn())
                    {
                        // The highlight shows only on the row equal to state while widgets are on.
                        graphics.setColor(0xffffffff);
                        graphics.drawRect(3, yOffset + 2, this.innerWidth - 7, this.anchorX - 4);
                    }

                    // 绘制物品图标
                    Card item = (Card) this.items.get(i);
                    // The icon is centred in a margin-sized square at the row's left edge.
                    item.drawCard(graphics, 2 + ItemSlotPanel.margin / 2, yOffset + ItemSlotPanel.margin / 2 + 1, ItemSlotPanel.margin);

                    // 绘制物品信息
                    if (item.kind == 3)
                    {
                        // Kind 3 items show only their name; other kinds prefix the quantity, e.g.
                        // 5 x name, with M appended for kind 4 at index 0, giving 5M x name.
                        InterfaceRenderer.getOutlineFont(item.variant).drawText(graphics, item.name,
                                2 + ItemSlotPanel.margin + 2, yOffset + ItemSlotPanel.margin / 2 - 3, 0);
                    } else
                    {
                        // 普通物品（数量 x 名称）
                        String quantityStr = new StringBuffer(String.valueOf(item.quantity)).toString();
                        if (item.kind == 4 && item.index == 0)
                        {
                            quantityStr = new StringBuffer(String.valueOf(quantityStr)).append("M").toString();
                        }
                        String displayText = new StringBuffer(String.valueOf(quantityStr))
                                .append(" x ").append(item.name).toString();

                        InterfaceRenderer.getOutlineFont(item.variant).drawText(graphics, displayText,
                                2 + ItemSlotPanel.margin + 2, yOffset + ItemSlotPanel.margin / 2 - 3, 0);
                    }

                    // 绘制价格
                    Fonts.textFont.drawText(graphics,
                            new StringBuffer(String.valueOf(GameStrings.priceLabel))
                                    .append(" ")
                                    .append(InterfaceRenderer.formatDecimal((long) item.cooldown))
                                    .toString(),
                            2 + this.scrollStep, yOffset + ItemSlotPanel.margin, 0);

                    // 绘制状态信息
                    if (this.selected == 3 && item.reserved != 1)
                    {
                        // In mode 3, items whose reserved is not 1 show a trade-state label,
                        // looked up only when reserved is a valid index into tradeStateLabels;
                        // reserved 1 items, and every item in other modes, show the stats bar
                        // instead.
                        if (item.reserved >= 0 && item.reserved < GameStrings.tradeStateLabels.length)
                        {
                            // 显示交易状态
                            Fonts.textFont.drawText(graphics,
                                    GameStrings.tradeStateLabels[item.reserved],
                                    2 + this.innerWidth - 6,
                                    yOffset + ItemSlotPanel.margin, 1);
                        }
                    } else
                    {
                        // 绘制状态条
                        item.stats.drawStats(graphics, Fonts.symbolFont,
                                2 + this.innerWidth - 32, yOffset + ItemSlotPanel.margin);
                    }
                }
                // yOffset advances for every index in the range, drawn or not, so each row stays
                // at the position for its index.
                yOffset += this.anchorX;
            }

            // 绘制选中项的详细信息
            MainCanvas.resetPaint(graphics);

            // The detail popup waits until tickIdle has set active, so it stays hidden while the
            // selection is changing.
            if (this.active && Widget.isAnyOn() && this.selectedItem != null)
            {
                this.drawEntry(graphics, this.selectedItem, this.itemDetails,
                        this.popupX, this.popupY, false, null,
                        ShopMenu2.selectedPrice);
                if (this.priceLabel != null)
                {
                    // priceLabel's position comes from onIdleExpired; when not offered it sits at
                    // -50,-50 with an empty label.
                    this.priceLabel.drawAt(graphics, this.priceLabel.x, this.priceLabel.y);
                }
            }
        } else
        {
            // 无数据提示
            Fonts.boldFont.drawText(graphics, GameStrings.noDataMsg,
                    2 + this.innerWidth / 2,
                    yOffset + ItemSlotPanel.margin + 2, 2);
            MainCanvas.resetPaint(graphics);
        }

        // 绘制状态栏
        BattleScreen.paintStatBar(graphics,
                GameScreen.centerX - BattleScreen.barWidth / 2,
                0 + GameScene2.menuOffsetY, false, 0);
    }

    // 每帧更新
    public final void reset()
    {
        // Runs once per frame: ticks each item's timers, applies scroll inertia and advances the
        // idle delay of the selection.
        if (this.items != null)
        {
            for (int i = 0; i < this.items.size(); i++)
            {
                Card item = (Card) this.items.get(i);
                item.stats.tick();
                // A listed item, reserved 1, whose countdown has run out becomes reserved 3, which
                // updateButtons treats like an available item; its buttons change at the next
                // updateButtons call.
                if (item.stats.remaining <= 0 && item.reserved == 1)
                {
                    item.reserved = 3;
                }
            }
        }

        this.scroller.applyInertia();

        if (this.selectedItem != null)
        {
            // The idle delay only counts while something is selected, so details never open for an
            // empty selection.
            this.tickIdle();
            // 如果物品已隐藏，清除选择
            if (this.selectedItem.isHidden)
            {
                // A hidden item is dropped and selectCurrent picks whatever item now sits at
                // state.
                this.selectedItem = null;
                this.selectCurrent();
            }
        }
    }

    // 空闲计时，满5次后显示详情
    public final void tickIdle()
    {
        // Counts reset calls while inactive and on the fifth sets active and opens the details;
        // once active the counter returns to 0, so each later deactivation by selectCurrent starts
        // a fresh five-call delay.
        if (!this.active)
        {
            this.idleTicks++;
            if (this.idleTicks >= 5)
            {
                this.active = true;
                this.onIdleExpired();
                return;
            }
        } else
        {
            this.idleTicks = 0;
        }
    }

    // 处理按键逻辑
    public final void handleKeyPrimary()
    {
        // 处理确认键
        if (MainCanvas.isKeyHeld(0) || MainCanvas.isKeyHeld(2))
        {
            // Keys 0 and 2 are consumed here, after setCurrentValue(0), before
            // super.handleKeyPrimary runs.
            Widget.setCurrentValue((byte) 0);
            MainCanvas.consumeKey(0);
            MainCanvas.consumeKey(2);
        }

        // 处理方向键
        boolean changed = false;
        // If clamping brings state back to its old value, nothing is reselected.
        int oldState = this.state;

        if (MainCanvas.isKeyHeld(1))
        {
            // 上键
            this.state--;
            MainCanvas.consumeKey(1);
            changed = true;
        } else if (MainCanvas.isKeyHeld(3))
        {
            // 下键
            this.state++;
            MainCanvas.consumeKey(3);
            changed = true;
        }

        if (this.items == null)
        {
            // With no list any key move is undone and state stays -1.
            this.state = -1;
        } else if (changed)
        {
            this.state = InterfaceRenderer.clampValue(this.state, this.items.size() - 1, false);
            if (oldState != this.state && this.state >= 0)
            {
                // 触摸模式的滚动处理
                if (MainCanvas.isTouchMode())
                {
                    // Centres the new row in the view: state 3 with anchorX 44 and innerHeight 200
                    // gives 132 - 100 + 22 = 54; row 0 gets no half-row shift.
                    int targetScroll = this.state * this.anchorX - this.innerHeight / 2;
                    if (this.state > 0)
                    {
                        targetScroll += this.anchorX / 2;
                    }
                    this.scroller.setOffset(targetScroll);
                }

                // selectCurrent clears active, restarting the five-call delay before details show
                // for the new row.
                this.selectCurrent();
                this.active = false;
            }
        }

        // Local moves are handled first, then super, then refreshSelection.
        super.handleKeyPrimary();

        // 刷新选择
        this.refreshSelection();
    }

    // 触摸更新
    public final void tickWidgets()
    {
        // updateVertical runs every tick, before a tap is mapped to a row with scroller.target.
        this.scroller.updateVertical();

        // 触摸处理
        if (MainCanvas.pointerClicked && this.items != null && this.items.size() > 0)
        {
            if (MainCanvas.isPointerInArea(this.titleX, this.contentY,
                    this.innerWidth, this.innerHeight))
            {
                // 计算触摸项索引
                int touchIndex = (MainCanvas.pointerY - this.contentY + this.scroller.target) / this.anchorX;
                // A tap on the current row keeps the selection; a tap on another row goes through
                // selectCurrent, which bounds the index with clampValue before reading it.
                if (touchIndex == this.state)
                {
                    this.state = touchIndex;
                } else
                {
                    this.state = touchIndex;
                    this.selectCurrent();
                }
                // The click is consumed only when it lands inside the list, leaving other taps for
                // later handlers.
                MainCanvas.pointerClicked = false;
            }
        }

        // 更新按钮
        if (this.buttons != null)
        {
            for (int i = 0; i < this.buttons.size(); i++)
            {
                ((MenuEntry) this.buttons.get(i)).update();
            }
        }

        // 更新价格详解条
        if (this.active && this.priceLabel != null)
        {
            // priceLabel takes input only while details are active, the same condition under which
            // it is drawn.
            this.priceLabel.update();
        }

        super.tickWidgets();
    }

    // 空闲计时器到期时
    public final void onIdleExpired()
    {
        // 放置到详情窗口
        this.placeAt(this.selectedItem, this.titleX + ItemSlotPanel.panelWidth3 + 24, this.contentY + 2);
        // priceLabel is set up only with touch enabled; selectedPrice goes back to 0 so the
        // details open on the plain stat difference.
        if (MainCanvas.touchEnabled)
        {
            // 默认第一级
            ShopMenu2.selectedPrice = 0;
            // 升级物品
            if (this.selectedItem == null || this.selectedItem.kind != 3 ||
                    (this.selectedItem.serverId != GameScene2.player.playerId &&
                            this.selectedItem.serverId > 0))
            {
                // 全部隐藏
                if (this.priceLabel != null)
                {
                    // The label is hidden for no selection, for kinds other than 3, and for items
                    // whose serverId is positive and not the player's id.
                    this.priceLabel.configure(-50, -50, InterfaceRenderer.spareTexture116, "");
                }
            } else
            {
                // Otherwise the player's own copy is looked up by baseId, and the toggle appears
                // only when its buffLevel differs from the selected item's.
                Card item = (Card) GameScene2.player.cardIndex.get(new StringBuffer().append(this.selectedItem.baseId).toString());
                if (this.selectedItem.buffLevel != item.buffLevel)
                {
                    this.priceLabel = new MenuEntry(GameStrings.addPrefix, 8, 0, this);
                    // The label sits 10 pixels in from the popup's lower right: x is popupX +
                    // lineWidth - 10 and y is popupY + (height - overflow) - 10.
                    int l = this.selectedItem.height - this.selectedItem.overflow;
                    this.priceLabel.configure(this.popupX + this.selectedItem.lineWidth - 10,
                            this.popupY + l - 10,
                            InterfaceRenderer.spareTexture116,
                            new StringBuffer("  +").append(item.buffLevel).toString());
                } else
                {
                    // 全部隐藏
                    this.priceLabel.configure(-50, -50, InterfaceRenderer.spareTexture116, "");
                }
            }
        }
    }

    // 隐藏时
    public final void onHide()
    {
        if (this.items == null)
        {
            return; // 无数据
        }

        Card card = (Card) this.items.get(this.state);
        // When the row at state differs from the current selection, the selection follows it and
        // active is cleared so details wait for the idle delay again; with no current selection
        // nothing changes.
        if (card != null && this.selectedItem != null && card != this.selectedItem)
        {
            this.selectedItem = card;
            this.active = false;
        }
    }

    // 选择当前项
    private void selectCurrent()
    {
        if (this.items == null)
        {
            return; // 无数据
        }

        this.active = false;
        // state is bounded with clampValue against the last index before the row is read, so an
        // out-of-range tap or move index still yields a list row.
        this.state = InterfaceRenderer.clampValue(this.state, this.items.size() - 1, false);
        this.selectedItem = (Card) this.items.get(this.state);

        // 更新按钮
        if (this.selected == 3)
        {
            // Mode 3 rebuilds its buttons for the new item's reserved value.
            this.updateButtons();
        }

        // Each new selection starts from the plain stat difference.
        this.itemDetails = Card.getStatDiff(this.selectedItem);
    }

    // 更新按钮
    private void updateButtons()
    {
        if (this.selected != 3)
        {
            return; // 仅背包模式有按钮
        }

        // 清空当前按钮
        this.buttons.clear();

        // 重置热键
        if (!MainCanvas.touchEnabled)
        {
            // Key bindings are cleared only without touch, matching where they are set below.
            this.centreWidget = null;
            this.leftWidget = null;
            this.rightWidget = null;
        }

        if (this.selectedItem == null)
        {
            return; // 无选中项
        }

        // 根据物品状态添加按钮
        if (this.selectedItem.reserved == 1)
        {
            // 已上架，添加丢弃按钮
            this.buttons.add(this.dropButton);
            if (!MainCanvas.touchEnabled)
            {
                this.leftWidget = this.dropButton;
            }
            this.lowerAltWidget = this.dropButton;
        }

        // Reserved values map to buttons: 1 offers drop (id 5); 0, 3 and 4 offer use (id 3), plus
        // upgrade (id 6) for kind 3; 2 offers use only; any other value leaves no buttons.
        if (this.selectedItem.reserved == 0 ||
                this.selectedItem.reserved == 3 ||
                this.selectedItem.reserved == 4)
        {
            // 可使用状态，添加使用按钮
            this.buttons.add(this.useButton);

            if (this.selectedItem.kind == 3)
            {
                this.buttons.add(this.upgradeButton);
            }

            // 设置热键
            if (!MainCanvas.touchEnabled)
            {
                if (this.selectedItem.kind == 3)
                {
                    this.leftWidget = this.upgradeButton;
                }
                this.centreWidget = this.useButton;
            }

            if (this.selectedItem.kind == 3)
            {
                this.lowerAltWidget = this.upgradeButton;
            }
            this.topWidget = this.useButton;
        }

        if (this.selectedItem.reserved == 2)
        {
            // 可返还，添加使用按钮
            this.buttons.add(this.useButton);
            if (!MainCanvas.touchEnabled)
            {
                this.centreWidget = this.useButton;
            }
            this.topWidget = this.useButton;
        }
    }

    // 设置物品
    public final void setItems(ObjectList items)
    {
        // Replacing the list drops the old selection; a new one is chosen only if activate runs
        // below.
        this.items = items;
        this.selectedItem = null;

        // 重新计算滚动范围
        int n = 0;
        if (this.items != null)
        {
            n = this.items.size();
        }
        // Range is total row height minus the view plus three scroll steps: 10 items with anchorX
        // 44, innerHeight 200 and scrollStep 8 give 440 - 200 + 24 = 264; a list that fits gives a
        // negative range.
        int scrollRange = n * this.anchorX - this.innerHeight + this.scrollStep * 3;
        this.scroller = new ScrollPhysics(this.titleX, this.contentY,
                this.innerWidth, this.innerHeight,
                scrollRange, true);

        // 重新初始化按钮
        this.initButtons();

        // 如果当前是激活页，激活面板
        if (this == this.owner.currentPage)
        {
            // Only the owner's current page is activated; updateButtons follows activate so the
            // mode 3 buttons match the item activate picked.
            this.activate();
            this.updateButtons();
        }
    }
}
