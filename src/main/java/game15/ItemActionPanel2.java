package game15;

// 列表面板类，用于显示和操作项目列表
public final class ItemActionPanel2 extends ListPanel { // ListPanel类，继承自列表面板基类
    private Widget viewButton;

    public Widget addFriendButton;

    public Widget acceptButton;

    public Widget deleteButton;

    public Widget acceptConditionalButton;

    public Widget acceptDirectButton;

    public Widget showInfoButton;

    public Widget viewSceneButton;

    public Widget likeButton;

    public Widget acceptToggleButton;

    public Widget cancelToggleButton;

    public Widget commandButton;

    /**
     * This is static but is replaced by every new panel, so it always refers to the button of the
     * most recently built panel.
     */
    public static Widget acceptTypeButton;

    /**
     * Nothing in this class assigns iconSprite or pendingIcon. paintRow and drawItemCard use
     * iconSprite without a null check.
     */
    public static TileSprite iconSprite;

    public static ScaledImage pendingIcon;

    public static int cardWidth; // 卡片宽度

    public static int cardHeight; // 卡片高度

    static {
        Static.regClass(116);
        cinitclone();
    }

    public static void initStatics() { // 初始化静态字段方法
        // Cards are 120 by 40 pixels. clears zeroes these values and only initStatics restores
        // them.
        cardWidth = 120; // 设置卡片宽度为120像素
        cardHeight = 40; // 设置卡片高度为40像素
    } // initStatics 方法结束

    public static void cinitclone() { // 静态初始化
        IntList.add(79);

        initStatics();
    } // cinitclone 方法结束

    // 构造函数，初始化列表面板
    public ItemActionPanel2( // ItemActionPanel2构造函数
                            ObjectList items) { // 构造函数参数：项目列表
        super((byte)-3, items, GameStrings.eventsLabel, 180, 180); // /* 事件 */ // 调用父类ListPanel构造函数，传递基本参数

        listHeight = height - GameMain.menuBarHeight - 10; // 设置列表高度，减去菜单栏高度和10像素边距
        // In key mode the list is shortened by one widget height, which leaves room for the button
        // row under it.
        if (!GameMain.touchEnabled) // 如果不是触屏模式
            listHeight -= Widget.defaultHeight; // 减去默认小部件高度

        createScrollBar(); // 创建滚动条

        viewButton = new Widget(GameStrings.viewLabel, // 创建主按钮（查看）
                15, this); // /* 查看 */ // 按钮ID为15

        addFriendButton = new Widget(GameStrings.addFriendLabel, // / /* 添加好友 */ // 添加好友按钮
                16, this); // 按钮ID为16

        acceptButton = new Widget(GameStrings.acceptLabel, // 创建接受按钮
                17, this); // /* 接受 */ // 按钮ID为17

        deleteButton = new Widget(GameStrings.deleteLabel, // 创建删除按钮
                18, this); // /* 删除 */ // 按钮ID为18

        acceptTypeButton = new Widget(GameStrings.acceptLabel, // 创建接受按钮
                19, this); // /* 接受 */ // 按钮ID为19

        acceptConditionalButton = new Widget(GameStrings.acceptLabel, // 创建接受按钮
                20, // 按钮ID为20
                this); // /* 接受 */

        acceptDirectButton = new Widget(GameStrings.acceptLabel, // 创建接受按钮
                21, this); // /* 接受 */ // 按钮ID为21

        showInfoButton = new Widget(GameStrings.infoLabel, // 创建信息按钮
                22, this); // /* 信息 */ // 按钮ID为22

        viewSceneButton = new Widget(GameStrings.viewLabel, // 创建查看按钮
                23, this); // /* 查看 */ // 按钮ID为23

        likeButton = new Widget(GameStrings.acceptLabel, // 创建接受按钮
                24, this); // /* 接受 */ // 按钮ID为24

        // Accept and cancel share action code 25 and differ only in param. Case 25 sends 1 for
        // param 0 and 2 otherwise.
        acceptToggleButton = new Widget(GameStrings.acceptLabel, // 创建接受按钮
                25, // 按钮ID为25
                0, this); // /* 接受 */ // 参数为0

        cancelToggleButton = new Widget(GameStrings.cancelLabel, // 创建取消按钮
                25, // 按钮ID为25
                1, this); // /* 取消 */ // 参数为1

        commandButton = new Widget(GameStrings.acceptLabel, // 创建接受按钮
                26, this); // /* 接受 */ // 按钮ID为26

        buttons.clear(); // 清空按钮列表
        if (!GameMain.touchEnabled) // 如果不是触屏模式
            buttons.add(viewButton); // 添加主按钮
        if (GameMain.touchEnabled) // 如果是触屏模式
            this.secondaryWidget = this.closeButton; // 设置关闭按钮为第二个小部件
        else // 非触屏模式
            buttons.add(this.closeButton); // 添加关闭按钮

        this.slotWidget3 = this.closeButton; // 设置槽位小部件（第3个）为关闭按钮
        this.slotWidget5 = this.viewButton; // 设置槽位小部件（第5个）为主按钮
        this.selectedButtonIndex = 0; // 设置当前选中按钮索引为0
        this.holdSelect = true; // 设置保持选中状态为true

        // Layout runs only after the buttons list is final for this input mode.
        layoutCardsAt(0, buttons); // 调用卡片集布局函数
    } // 构造函数结束

    // 处理布局事件
    public final void onLayout() { // ListPanel的onLayout方法
        // In key mode focus returns to the first button on every layout.
        if (!GameMain.touchEnabled) // 如果不是触屏模式
            selectedButtonIndex = 0; // 重置选中按钮索引为0

        layoutCardsAt(0, buttons); // 调用卡片集布局函数
    } // onLayout方法结束

    // 释放事件处理函数，根据传入的键值和参数执行不同的UI和数据操作
    public final void onRelease( // ItemActionPanel2类的onRelease方法
                                int key, // 参数：释放的键值
                                int param) { // 参数：传入的附加参数
        switch (key) // switch语句，根据键值进行分支
        {
            case 2: // 第2按钮事件
                GameScreen3.countReadyPlayers(); // 统计准备就绪的玩家数量

                if (next != null) // 如果下一个面板不为空
                {
                    // The cases that return skip super.onRelease. Only 22, 24, 25, 26 and unknown
                    // codes reach it.
                    next.openIn(next.next); // 在下一个面板的下一个面板中打开
                    return; // 直接返回
                } // if 结束

                GameMain.hud.closePanel();

                return; // 直接返回

            case 23: // 第23按钮事件
                if ((selectedItem == null) || // selectedItem为null
                    (GameMain.mainScene == GameMain.loginScene)) // GameMain.mainScene == GameMain.loginScene
                    return; // 直接返回

                // This adds an entry titled after the selected item to the login scene, then links
                // back to the current scene. It is skipped when already on the login scene.
                GameMain.loginScene.addEntry(selectedItem.title, "", "", (byte)0, true); // 添加条目

                GameMain.loginScene.linkTo(GameMain.mainScene); // 将主场景链接到登录场景，以便返回

                return; // 直接返回

            case 25: // 第25按钮事件
                if (selectedItem != null) // selectedItem不为null
                {
                    PacketSender2.getInstance().sendByteShortByteE( // 调用单例对象
                            (byte)((param == 0) ? 1 : 2), // 计算目标索引
                            (short)selectedItem.entryId, // 转换为短整数类型
                            selectedItem.subType); // 子类型

                    GameMain.closeAllPopups(); // 关闭所有弹出窗口
                } // if 结束

                break; // break语句

            case 26: // 第26按钮事件
                if (selectedItem != null) // selectedItem不为null
                    PacketSender2.getInstance().sendSudoCmd((byte)18, selectedItem.title, (short)selectedItem.entryId); // 发送SUDO命令

                break; // break语句

            case 24: // 第24按钮事件
                if (selectedItem != null) // selectedItem不为null
                    PacketSender2.getInstance().sendSudoLike((byte)12, "", (short)selectedItem.entryId, (byte)0); // 调用单例对象

                break; // break语句

            case 15: // 第15按钮事件（View）
                // When the row is out of range, the previous selectedItem is kept and activated.
                if ((selectedRow >= 0) && // 如果当前选中行索引大于等于0
                    (selectedRow < items.size())) // 且小于列表项目数量
                    selectedItem = (ChatEntry)items.get(selectedRow); // 更新选中项目

                if (selectedItem != null) // 如果选中项目不为空
                {
                    selectedItem.activate(); // 激活选中项目
                } // if 结束

                return; // 直接返回

            case 20: // 第20按钮事件
                if (selectedItem == null) // 如果选中项目为空
                    return; // 直接返回

                PacketSender2.getInstance().sendConditionalInt((byte)6, // 发送数据包
                        (short)selectedItem.entryId, (byte)0, 1, ""); // 设置参数

                // The packet is sent before removal. Removal is by object, so the item's index is
                // not needed.
                items.remove(selectedItem); // 从项目列表中删除选中项目
                refreshSelection(); // 刷新选择状态

                GameMain.closeAllPopups(); // 关闭所有弹出窗口

                return; // 直接返回

            case 21: // 第21按钮事件
                if (selectedItem == null) // 如果选中项目为空
                    return; // 直接返回

                PacketSender2.getInstance().sendByteShortIfEven((byte)6, (short)selectedItem.entryId); // 发送数据包

                items.remove(selectedItem); // 从项目列表中删除选中项目

                refreshSelection(); // 刷新选择状态

                GameMain.closeAllPopups(); // 关闭所有弹出窗口

                return; // 直接返回

            case 16: // 第16按钮事件（Add Friend）
                if (selectedItem == null) // 如果选中项目为空
                    return; // 直接返回

                PacketSender2.getInstance().sendByteInt((byte)3, selectedItem.entryId); // 发送条目

                items.remove(selectedItem); // 从项目列表中删除选中项目
                refreshSelection(); // 刷新选择状态

                GameMain.closeAllPopups(); // 关闭所有弹出窗口

                return; // 直接返回

            case 17: // 第17按钮事件（Accept）
                if (selectedItem == null) // 如果选中项目为空
                    return; // 直接返回

                PacketSender2.getInstance().sendByteShortIfEven((byte)4, (short)selectedItem.entryId); // 调用单例对象

                items.remove(selectedItem); // 从项目列表中删除选中项目
                refreshSelection(); // 刷新选择状态

                GameMain.closeAllPopups(); // 关闭所有弹出窗口

                return; // 直接返回

            case 18: // 第18按钮事件（Delete）
                // openItem ignores null, so no check is needed here.
                openItem(selectedItem); // 调用方法

                GameMain.closeAllPopups(); // 关闭所有弹出窗口

                return; // 直接返回

            case 19: // 第19按钮事件
                if (selectedItem == null) // 如果选中项目为空
                    return; // 直接返回

                PacketSender2.getInstance().sendByteShortByte((byte)1, // 发送数据包
                        (short)selectedItem.entryId, // 组合数据
                        selectedItem.subType); // 子类型

                items.remove(selectedItem); // 从项目列表中删除选中项目

                refreshSelection(); // 刷新选择状态

                GameMain.closeAllPopups(); // 关闭所有弹出窗口
                return; // 直接返回

            case 22: // 第22按钮事件
                if (selectedItem != null) // 如果选中项目不为空
                {
                    GameScreen3.showTitle(selectedItem.title); // 显示标题

                    // The item is also stored in GridPanel.selected3.
                    GridPanel.selected3 = selectedItem; // 选中对象
                } // if 结束

                break; // break语句

            default: // 默认分支
                break; // 跳出switch语句
        } // switch 结束

        super.onRelease(key, param); // 调用父类的释放事件处理方法
    } // ////////////////////////////////// 方法 onRelease 结束

    // 处理选择事件
    public final void onSelect() { // ListPanel的onSelect方法，声明为final
        viewButton.activate(); // 激活主按钮
    } // onSelect方法结束

    // 确认按钮按下时的处理函数
    public final void onConfirm() { // ItemActionPanel2类的onConfirm方法，声明为final
        if (items.size() == 0) // 如果当前列表为空
            return; // 直接返回

        if ((selectedRow >= 0) && // 当前选中行索引有效
            (selectedRow < items.size())) // 且小于列表项目数量
        {
            selectedItem = (ChatEntry)items.get(selectedRow); // 更新选中项目

            if (selectedItem != null) // 如果选中项目不为空
                if (selectedItem.entryId != GameScreen3.localPlayer.id) // 如果选中项目不是当前玩家
                {
                    // 创建选项列表
                    ObjectList options = new ObjectList();

                    options.add(viewButton);

                    // Row 0 never offers delete. paintRow likewise omits the row-end icon on row
                    // 0.
                    if (selectedRow == 0) {
                        // 第一行不显示删除按钮
                    } // if (selectedRow == 0) 结束
                    else
                        options.add(deleteButton);

                    // 显示选项菜单
                    GameMain.miniMap.showOptions(options, 2, selectedItem.title);

                } // if (selectedItem.entryId != GameScreen3.localPlayer.id) 结束
        } // if 结束

    } // onConfirm方法结束

    // 打开指定列表项相关操作界面
    public final void openItem(ChatEntry item // 参数：要打开的列表项
    ) {
        if (item != null) // 如果传入的列表项不为空
        {
            if (item.pending) // 如果列表项处于挂起状态
                item.pending = false; // 取消列表项的挂起状态

            if (item.kind == 2) // 如果列表项的种类是2
            {
                // 在登录场景中删除标题相同的标签页
                String title = item.title;
                // Only the first tab with an equal title is removed.
                for (int i = 0; i < GameMain.loginScene.tabs.size(); i++) {
                    if (((TabEntry)GameMain.loginScene.tabs.get(i)).title.compareTo(title) == 0) {
                        GameMain.loginScene.tabs.removeAt(i);
                        break;
                    }
                }
                // The tab selection is clamped to the last remaining tab index.
                GameMain.loginScene.selectedTab = PanelRenderer.clampIndex(GameMain.loginScene.selectedTab,
                        GameMain.loginScene.tabs.size() - 1, false); // 限制选中标签页索引

            } // if 结束

            items.remove(item); // 从列表中删除该项
            refreshSelection(); // 刷新选择状态

            // selectedRow is re-clamped only in touch mode.
            if (GameMain.canUseTouch()) // 如果是触屏模式
                selectedRow = PanelRenderer.clampIndex(selectedRow, items.size() - 1, false); // 更新选中行索引

            GameScreen3.countReadyPlayers(); // 统计准备就绪的玩家数量
        } // if 结束
    } // ////////////////////////////////// 方法 openItem 结束

    // 绘制项目卡片
    public static void drawItemCard(Painter g, // 参数：绘制上下文
                                            int centerX, // 参数：列表项的中心X坐标
                                            int centerY, // 参数：列表项的顶部Y坐标
                                            ChatEntry item // 参数：要绘制的列表项
    ) {
        if (item == null) // 如果列表项为空
            return; // 直接返回

        // The card is centred on centerX. For centerX 100 it spans 40 to 160. centerY is its top
        // edge.
        int cardX = centerX - cardWidth / 2; // 计算列表项左边界X坐标

        // 绘制卡片框架
        PanelRenderer.drawFrame(g, cardX, centerY, cardWidth, cardHeight, (byte)1, 2); // 绘制卡片框架

        iconSprite.drawTile(item.displayMode, cardX + 15, centerY + cardHeight / 2, 0, 3, g); // 绘制列表项图标

        Fonts.font.drawText(g, item.title, cardX + 30, centerY + GameMain.lineHeight / 2, 0); // 绘制标题

        // Integer division happens first. For lineHeight 13 this gives 6*3 = 18, not 19.
        Fonts.fontRenderer.drawText(g, item.subtitle, cardX + 35, centerY + GameMain.lineHeight / 2 * 3, 0); // 绘制副标题

    } // ////////////////////////////////// 方法 drawItemCard 结束

    // 绘制行
    public final void paintRow( // ItemActionPanel2类的paintRow方法
                               Painter g, // 参数：绘制上下文
                               ChatEntry row, // 参数：要绘制的列表项
                               int startX, // 参数：行的起始X坐标
                               int startY, // 参数：行的起始Y坐标
                               int rowIndex, // 行索引
                               int width // 参数：行的绘制宽度
    ) {
        if (row == null) // 如果列表项为空
            return; // 直接返回

        Fonts.font.drawText(g, row.title, startX + 25, startY, 0); // 绘制标题

        Fonts.fontRenderer.drawText(g, row.subtitle, startX + 30, startY + GameMain.lineHeight, 0); // 绘制副标题

        iconSprite.drawTile(row.displayMode, startX + 10, startY + padding / 2, 0, 3, g); // 绘制列表项图标

        if (row.pending) // 如果列表项处于挂起状态
            g.drawImage( // 绘制提示信息图标
                    pendingIcon, // 提示信息图标
                    startX + 10 + 8, // X坐标
                    startY + padding / 2 - 8, // Y坐标
                    3); // 锚点

        // 绘制分隔线
        if (rowIndex < items.size() - 1) // 不是最后一行
        {
            // With lineY = startY - 6 the line sits at startY + padding - 4. A 2-high bar over a
            // 4-high bar inset by one pixel on each side gives softened ends.
            int lineY = startY - 6;
            g.setColor(PanelRenderer.fillColors[4]);
            g.fillRect(startX + 4, lineY + 3 + padding - 1, width - 8, 2);
            g.fillRect(startX + 4 + 1, lineY + 3 + padding - 2, width - 8 - 2, 4);
        } // if 结束

        // The row-end icon is shown only in touch mode and never on row 0.
        if ((rowIndex != 0) && // 不是第一行
            (GameMain.touchEnabled)) // 且是触屏模式
            g.drawImage(PanelRenderer.panelImage10, startX + width, startY + padding / 2, 3); // 绘制行尾图标

    } // ////////////////////////////////// 方法 paintRow 结束

    // 静态类清理方法，用于释放静态资源
    public static void clears() { // ItemActionPanel2类的clears方法
        acceptTypeButton = null; // 释放按钮对象
        iconSprite = null; // 释放图标渲染器对象
        pendingIcon = null; // 释放缩放图像对象
        cardWidth = 0; // 重置卡片宽度
        cardHeight = 0; // 重置卡片高度
    } // clears方法结束
} // ///////////////// 类ItemActionPanel2 结束
