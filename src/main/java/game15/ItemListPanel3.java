package game15;

// 列表面板类，用于显示可选择的项目列表
public final class ItemListPanel3 extends ListPanel // ListPanel类，继承自列表面板基类
{    // 静态面板实例
    public static ItemListPanel3 instanceref; // 面板单例实例引用

    // 列表和显示相关变量
    private int itemKind = 0; // 标题下方显示的数值，默认为0
    private ObjectList slots = new ObjectList(); // 槽位对象列表，存储所有槽位小部件
    /**
     * Despite its name, this holds the boxWidth of the first slot button. paintRow subtracts it in
     * touch mode.
     */
    private int firstSlotId = 0; // 第一个槽位按钮的宽度，默认为0
    private HpBar scrollBar12 = new HpBar(); // 垂直滚动条，用于列表滚动
    private int slotNameWidth = 93; // 槽位栏位宽度，默认为93

    static {
        Static.regClass(115);
        cinitclone();
    }

    // 构造函数，初始化列表面板
    public ItemListPanel3(ObjectList items, int kind) { // ItemListPanel3构造函数，带参数items列表与kind类型
        super((byte)0, items, GameStrings.rubySpendLabel, 200, 180); // 调用父类ListPanel构造函数，传递基本参数
        this.itemKind = kind; // 设置显示的数值
        if (!GameMain.touchEnabled) { // 如果不是触屏模式
            // Without touch input the panel is at most 160 wide and is re-centred on the screen.
            if (width > 160) // 如果宽度大于160
                width = 160; // 将宽度设置为160
            originX = GameScreen2.centerX - width / 2; // 重新计算原点X坐标，使其居中
        } // if (!GameMain.touchEnabled) 结束
        // Rows start 55 below the panel top and repeat every 53 pixels. Each row body is 48 high,
        // which leaves a 5 pixel gap between rows.
        rowOffsetY = 55; // 设置行偏移量为55
        padding = 53; // 设置内边距为53
        // If height stays at the 180 passed to the superclass, this is 180 - 55 - 10 = 115.
        listHeight = height - rowOffsetY - 10; // 计算列表高度
        buttons.clear(); // 清空按钮列表
        if (!GameMain.touchEnabled) // 如果不是触屏模式
            buttons.add(this.okButton); // 添加确定按钮
        if (GameMain.touchEnabled) // 如果是触屏模式
            closeButton.configure(originX + 20 + width - 36, originY + 16 + 8, ItemPanel.headerFont, ""); // 配置关闭按钮
        else // 非触屏模式
            buttons.add(closeButton); // 添加关闭按钮
        // A parameter of -1 makes case 7 in onRelease keep the current selectedRow instead of
        // replacing it.
        infoButton.actionCode = 7; // 设置信息按钮的动作代码
        infoButton.actionParam = -1; // 设置信息按钮参数
        // Slot buttons are built in the same order as items, so a slot index is also an item
        // index. Slots are only created here, so slots and items must not change length
        // independently afterwards.
        for (int slotIndex = 0; slotIndex < this.items.size(); slotIndex++) { // 遍历所有项目
            ChatEntry item = (ChatEntry)this.items.get(slotIndex); // 转换为ChatEntry对象
            Widget slotBtn;
            // 根据所有者类型创建不同的按钮
            if (item.target.owner == 0) // 如果所有者类型为0
                slotBtn = new Widget(GameStrings.viewLabel /* 查看 */, 7, slotIndex, this); // 创建查看按钮
            else if (item.target.owner == 1) { // 如果所有者类型为1
                slotBtn = new Widget(GameStrings.receiveLabel /* 接收 */, 8, slotIndex, this); // 创建接收按钮
                slotBtn.setModeRight(); // 设置右对齐模式
            } else { // 其他所有者类型
                slotBtn = new Widget(GameStrings.claimedLabel /* 已领取 */, 9, slotIndex, this); // 创建已领取按钮
                slotBtn.setModeCenter(); // 设置居中模式
            } // else if 结束

            // The button y is the row top plus 28. For slot 2 that is originY + 55 + 2*53 + 28 =
            // originY + 189. updateHover uses the same formula minus the scroll offset.
            slotBtn.configure(originX + 150, originY + rowOffsetY + padding * slotIndex + 28, PanelRenderer.icon117,
                    slotBtn.text);
            slots.add(slotBtn); // 添加槽位按钮到列表
            // Only the first nonzero width is recorded. If the first button's width is 0, a later
            // button's width is taken instead.
            if (firstSlotId == 0) // 如果第一个槽位宽度未设置
                firstSlotId = slotBtn.boxWidth; // 记录第一个槽位按钮的宽度
        } // for

        layoutCards(buttons); // 调用卡片集布局函数

        // The bar is placed just inside the right edge of the panel and spans the list area below
        // the header.
        scrollBar12.setup(originX + width - 20 + rowPadding, originY + rowOffsetY - 1, listHeight - rowPadding); // 设置垂直滚动条
    } // ////////////////////////////////// 函数ItemListPanel3结束

    // 将指定槽位标记为已领取
    public final void highlightSlot(byte slotIndex) {
        Widget slotBtn = (Widget)slots.get(slotIndex); // 获取指定索引的槽位按钮

        slotBtn.text = GameStrings.claimedLabel; // /* 已领取 */ // 设置按钮文本为“已领取”
        slotBtn.actionCode = 9; // 设置按钮动作代码为9

        slotBtn.setModeCenter(); // 设置为居中模式
    } // ////////////////////////////////// 函数highlightSlot结束

    // 释放事件处理函数
    public final void onRelease(int key, int param) {
        switch (key) {
            case 9: // 如果键值为9
                selectedRow = param; // 设置当前选中行为参数值

                // There is no bounds check here. param is the slot index given to the button in
                // the constructor.
                ChatEntry item1 = (ChatEntry)items.get(selectedRow); // 获取当前选中的项目

                // Cases 8 and 9 send the same packet. entryId is narrowed to a byte.
                PacketSender2.getInstance().sendBytePairF((byte)item1.entryId); // 发送字节数据

                break; // break语句

            case 8: // 如果键值为8
                selectedRow = param; // 设置当前选中行为参数值

                ChatEntry item2 = (ChatEntry)items.get(selectedRow); // 获取当前选中的项目

                PacketSender2.getInstance().sendBytePairF((byte)item2.entryId); // 发送字节数据

                break; // break语句

            case 7: // 如果键值为7
                // The info button passes -1, so it acts on the row that is already selected.
                if (param != -1) // 如果参数不等于-1
                    selectedRow = param; // 更新当前选中行为参数值

                ChatEntry item = (ChatEntry)items.get(selectedRow); // 获取当前选中的项目

                new AuctionDetailPanel(kind, item).openIn(GameMain.hud); // 打开详情面板

                break; // break语句

            default: // 其他情况
                break; // break语句
        } // switch: 按键值分发

        // All three cases fall through to the superclass handler after their own action.
        super.onRelease(key, param); // 调用父类的释放回调
    } // ////////////////////////////////// 函数onRelease结束

    // 处理选择行为
    public final void onSelect() { // ListPanel的onSelect方法
        // The empty check is needed because selectedRow would otherwise index into an empty list.
        if (items.size() == 0) // 如果列表为空
            return; // 直接退出

        this.selectedItem = (ChatEntry)items.get(this.selectedRow); // 获取选中项目

        if (this.selectedItem != null) { // 如果选中项目不为空
            ObjectList leftList = new ObjectList(); // 创建新的左侧按钮列表

            leftList.add(this.infoButton); // 添加信息按钮

            GameMain.miniMap.showOptions(leftList, 2, GameStrings.infoLabel); // /* 信息 */ // 显示选项菜单
        } // if (this.selectedItem != null) 结束
    } // ////////////////////////////////// 函数onSelect结束

    // 确认选择函数
    public final void onConfirm() { // ItemListPanel3的onConfirm方法
        // 创建对象集合
        ObjectList options = new ObjectList();
        // 获取左侧按钮文本
        String left_text = GameStrings.menuLabel; /* 菜单 */

        // 槽位
        if (items.size() > 0) { // 如果项目列表不为空
            selectedItem = (ChatEntry)items.get(selectedRow); // 获取当前选中项目
            if (selectedItem != null) { // 如果选中项目不为空
                if (!GameMain.touchEnabled) { // 如果不是触屏模式
                    // This reuses selectedRow as an index into slots, which relies on slots
                    // matching items one to one. In touch mode the options list stays empty and
                    // the menu shows only the label.
                    options.add((Widget)slots.get(selectedRow)); // 添加对应槽位的按钮
                } // if(!GameMain.touchEnabled) 结束
            } // if(selectedItem != null) 结束
        } // if(items.size() > 0) 结束

        GameMain.miniMap.showOptions(options, 2, left_text); // 显示选项菜单到左侧
    } // 函数onConfirm结束

    // 绘制方法
    public final void paint(Painter g) { // ItemListPanel3类的paint方法
        if (next != null) // 如果下一个面板不为空
            next.paint(g); // 绘制下一个面板

        // On the login scene only the next panel is painted.
        if (GameMain.mainScene == GameMain.loginScene) // 如果主场景是登录场景
            return; // 直接返回

        GameMain.applyCamera(g); // 设置变换
        paintTitle(g); // 绘制标题

        closeButton.drawAt(g, closeButton.posX, closeButton.posY); // 绘制关闭按钮

        int startX = originX + 20; // 设置起始X坐标
        int startY = originY + rowOffsetY; // 设置起始Y坐标

        paintSelection(g); // 绘制选择项

        if (!showingPreview) // 如果不是正在预览
        {
            if (selectedRow >= 0) // 如果当前选中行大于等于0
                paintRowBackground(g, startX, startY - 1, width - 40); // 绘制行背景

            for (int i = 0; i < items.size(); i++, startY += padding) { // 遍历所有项目
                // A row is painted when it lies within one row pitch of the visible band, so rows
                // that are partly scrolled in are still drawn.
                if ((startY - scrollBar.target + padding >= rowOffsetY + originY) && (startY - scrollBar.target - padding <= rowOffsetY + listHeight
                        + originY)) // 检查当前位置是否在有效范围内
                    paintRow(g, (ChatEntry)items.get(i), startX, startY, i, width - 40); // 绘制列表项
            } // for 结束
        } // if 结束
        else { // 如果正在预览
            // 绘制预览动画
            Popup.animation.drawTile(GameMain.frameCounter / 6 % Popup.animation.frameCount, originX + width / 2,
                    startY + padding, 0, 3, g);
        } // if (!showingPreview) 结束

        // The camera is applied again after the rows because paintRow may have narrowed the clip
        // for the selected row.
        GameMain.applyCamera(g);

        // 绘制滚动条
        if (scrollBar.maxOffset > 0) // 如果最大偏移大于0
            scrollBar12.draw(g); // 绘制滚动条

        if (buttons != null) // 如果按钮列表不为空
            for (int i = 0; i < buttons.size(); i++) // 遍历绘制所有按钮
            {
                Widget o = (Widget)buttons.get(i); // 获取当前按钮

                o.drawAt(g, o.posX, o.posY); // 绘制按钮
            } // for 结束

        if (secondaryWidget != null) // 如果第二个小部件不为空
            secondaryWidget.drawAt(g, secondaryWidget.posX, secondaryWidget.posY); // 绘制第二个小部件

    } // ////////////////////////////////// 方法 paint 结束

    // 绘制行
    public final void paintRow(Painter g, ChatEntry row, int startX, int startY, int rowIndex, int width) {
        if (row == null) // 如果行为空
            return; // 直接返回

        g.setColor(-2573687); // 设置行背景颜色
        g.fillRect(startX, startY, width, 48); // 填充矩形

        g.setColor(-5271191); // 设置标题背景颜色
        g.fillRect(startX + 2, startY + 2, width - 4, 11); // 填充标题背景矩形
        // The strip text is the label, then the formatted wrappedLines value, then the currency
        // name.
        PanelRenderer.drawTextStyled(g,
                GameStrings.rubySpendLabel // 货币
                + " " + GameScreen.formatValue(row.target.wrappedLines) + " " + GameStrings.rubyCurrency // 数量 // 宝石
                , startX + width / 2, startY + 2, 2, (byte)5); // 绘制文本

        if (GameMain.touchEnabled) // 如果是触屏模式
        {
            Widget buttonTest = (Widget)slots.get(rowIndex); // 获取按钮

            buttonTest.drawButton(g); // 绘制按钮
        } // if (GameMain.touchEnabled) 结束

        int textStartX = 0; // 初始化文本起始X坐标

        if (GameMain.touchEnabled) // 如果是触屏模式
            textStartX = (width - this.slotNameWidth - this.firstSlotId - 5) / 2; // 计算文本起始X坐标
        else // 如果不是触屏模式
            textStartX = (width - this.slotNameWidth) / 2; // 计算文本起始X坐标

        // Rows narrower than the name column would give a negative offset, so it is clamped to 0.
        if (textStartX < 0) // textStartX < 0
            textStartX = 0; // 设置textStartX为0

        // The selected row is drawn as hovered only while its drawn area is fully inside the
        // visible list band.
        if ((this.selectedRow == rowIndex) && (startY - this.scrollBar.target + 16 > originY + this.rowOffsetY)
            && (startY - this.scrollBar.target + 16 + 29 < (originY + this.rowOffsetY) + this.listHeight
                - this.rowPadding)) // 检查当前行是否被选中
        {
            // This clip is not restored inside this method.
            g.setClip(startX + textStartX, startY, this.slotNameWidth + 1, this.padding); // 设置剪切区域

            row.target.hovered = true; // 设置行目标对象悬停状态为真
            row.target.drawAt(g, startX + textStartX, startY + 2 + 14); // 绘制行目标对象
            paintSelection(g); // 绘制选择
        } else // 如果当前行未被选中
        {
            row.target.hovered = false; // 设置行目标对象悬停状态为假
            row.target.drawAt(g, startX + textStartX, startY + 2 + 14); // 绘制行目标对象
        } // if 结束
    } // ///////////////////////////////// 方法 paintRow 结束

    // 绘制选中区域
    public final void paintRowBackground(Painter g, int x, int y, int w) {
        g.setColor(-4840926);
        // 绘制选中区域矩形框
        g.drawRect(x - 1, y + this.selectedRow * this.padding, w + 1, 48 + 1);
    } // 函数paintRowBackground结束

    // 绘制标题
    public final void paintTitle(Painter g) {
        PanelRenderer.drawPaperPanel(g, originX, originY, width, height, 0);

        g.setColor(-805042);
        g.fillRoundRect(originX + 20, originY + 16, width - 40, 16);
        PanelRenderer.drawOutlinedText(g, title, originX + width / 2, originY + 18, 2, 6, 5);

        // 绘制余额文本
        String balanceText = GameStrings.rubyCurrency + " :";
        // The label is anchored 2 pixels left of centre and the value 2 pixels right of centre, so
        // they meet in the middle. The value shown is itemKind.
        PanelRenderer.drawOutlinedText(g, balanceText, originX + width / 2 - 2, originY + 37, 1, 1, 7);
        // 绘制余额数值
        Fonts.font.drawText(g, GameScreen.formatValue(itemKind), originX + width / 2 + 2, originY + 38, 0);
    } // ///////////////////////////////// 方法 paintTitle 结束

    // 重置列表面板状态
    public final void reset() {
        super.reset(); // 调用父类的重置方法，重置基础列表状态

        // 遍历所有列表项，重置各自的显示状态
        for (int row = 0; row < items.size(); row++) // 遍历所有列表项
        {
            ChatEntry item = (ChatEntry)items.get(row); // 获取当前索引的列表项

            // Every row target is reinitialised when the panel is reset.
            item.target.initConstants(); // 初始化当前列表项的显示常量
        } // for 结束

        // 更新滚动条显示状态，确保滚动条与当前偏移量保持一致
        scrollBar12.updateFill(scrollBar.target, scrollBar.maxOffset); // 更新滚动条填充区域
    } // //////////////////////////////////// 方法 reset 结束

    // 更新悬停状态
    public final void updateHover() {
        scrollBar.updateVertical(); // 更新垂直滚动位置

        if (GameMain.touchEnabled) // 如果是触屏模式
        {
            if (this.primaryWidget != null) // 如果主小部件不为空
            {
                // When touch widgets are not positioned, they react to fixed zones along the
                // bottom edge. Each zone is 2*itemRowHeight wide and starts 5 pixels above the
                // menu bar. Primary is at the left, secondary at the right and tertiary in the
                // centre.
                if (this.primaryWidget.isPositioned()) // 如果主小部件有位置信息
                    this.primaryWidget.updateInput(); // 更新主小部件输入
                else if (GameMain.isHeldAt(0, GameScreen2.screenHeight - GameMain.menuBarHeight - 5, // 如果点击了主小部件区域
                                                GameMain.itemRowHeight << 1, GameMain.menuBarHeight + 10)) // 检查是否被点击
                    this.primaryWidget.activate(); // 激活主小部件
            } // if 结束

            if (this.secondaryWidget != null) // 如果从小部件不为空
            {
                if (this.secondaryWidget.isPositioned()) // 如果从小部件有位置信息
                    this.secondaryWidget.updateInput(); // 更新从小部件输入
                else if (GameMain.isHeldAt( // 如果点击了从小部件区域
                                                GameScreen2.screenWidth - (GameMain.itemRowHeight << 1),
                                                GameScreen2.screenHeight - GameMain.menuBarHeight - 5,
                                                GameMain.itemRowHeight << 1, GameMain.menuBarHeight + 10)) // 检查是否被点击
                    this.secondaryWidget.activate(); // 激活从小部件
            } // if 结束

            if (this.tertiaryWidget != null) // 如果第三方小部件不为空
            {
                if (this.tertiaryWidget.isPositioned()) // 如果第三方小部件有位置信息
                    this.tertiaryWidget.updateInput(); // 更新第三方小部件输入
                else if (GameMain.isHeldAt( // 如果点击了第三方小部件区域
                                                GameScreen2.centerX - (GameMain.itemRowHeight),
                                                GameScreen2.screenHeight - GameMain.menuBarHeight - 5,
                                                GameMain.itemRowHeight << 1, GameMain.menuBarHeight + 10)) // 检查是否被点击
                    this.tertiaryWidget.activate(); // 激活第三方小部件
            } // if 结束
        } // if (GameMain.touchEnabled) 结束

        // UI 组件更新
        if (buttons != null) // 如果按钮列表不为空
            for (int i = 0; i < buttons.size(); i++) // 遍历更新所有按钮
            {
                Widget o = (Widget)buttons.get(i); // 获取当前按钮

                o.updateInput(); // 更新按钮输入
            } // for 结束

        // 更新每个槽位的悬停状态
        for (int i = 0, slotY = (originY + rowOffsetY) + 28 - scrollBar.target, pageY = slotY; i < slots.size();
                pageY += padding, slotY = pageY, i++) // 遍历所有槽位
        {
            Widget b = (Widget)slots.get(i); // 获取当前槽位按钮

            b.updateHoverAt(originX + 150, slotY); // 更新槽位悬停状态
        } // for 结束

        // 处理指针释放
        if ((GameMain.pointerReleased) && (items.size() > 0)) // 如果指针被释放且项目列表不为空
            if (GameMain.isPointerAt(originX, originY + rowOffsetY, width, listHeight)) // 检查指针是否在区域内
            {
                // The flag is cleared so that later handlers in the same frame do not act on this
                // release again.
                GameMain.pointerReleased = false; // 重置释放标志

                // For example, a tap 80 pixels below the list top with a scroll of 30 gives (80 +
                // 30) / 53 = row 2.
                int row = (GameMain.pointerY - (originY + rowOffsetY) + scrollBar.target) / padding; // 计算当前点击行

                if ((row >= 0) && (row < items.size())) // 如果点击行在有效范围内
                {
                    // The first tap on a row selects it. A second tap on the same row opens its
                    // options.
                    if (selectedRow != row) // 如果选中行发生变化
                        selectedRow = row; // 更新选中行
                    else // 否则
                        onSelect(); // 选择当前行
                } // if 结束
            } // if 结束

    } // ////////////////////////////////// 方法 updateHover 结束

    // 创建滚动条
    public final void createScrollBar() {
        // 计算滚动条最大偏移量
        final int scroll_max_offset = items.size() * padding - listHeight + 2;

        // 设置滚动条位置和大小
        scrollBar = new ScrollPhysics(originX + 20, originY + GameMain.menuBarHeight, width - 40, listHeight,
                scroll_max_offset, true);
        // This aims to centre the selected row. For selectedRow 2 that is 3*53 - 115/2 = 159 - 57
        // = 102.
        scrollBar.setOffset((selectedRow + 1) * padding - listHeight / 2); // 设置默认偏移量，使选中行居中显示
    }

    public static void initStatics() { // method to initialize static fd
    } // method to initialize static fd ends

    public static void cinitclone() { // static initialization pass
        IntList.add(110);

        initStatics(); // static initialization pass

    } // static initialization pass ends

    // 清理静态引用
    public static void clears() {
        // Only the instance reference is released. No other state is reset.
        instanceref = null;
    }
} // 类ItemListPanel3结束
