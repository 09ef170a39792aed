/*
 * Runs an upgrade and crafting screen. The constructor lays out a scrollable inventory grid on the
 * left and a set of material slots on the right, either in a ring around a centre slot (negative
 * slotCount) or in columns of three plus a result slot. The player picks grid items with keys
 * (activateCurrent) or the pointer (updateWidgets); selectSlotItem then updates the action button
 * and the success bonus. handleDrag turns button action ids into PacketSender3 packets. Slot
 * contents live in static slotItems, shared with code outside the instance. A non-zero craftState
 * blocks input and is advanced each frame from reset through updateCraftAnimation, which spawns
 * the effects that drawEffects paints.
 */
package game22;

// 合成面板类，处理重铸、强化等合成操作
public class CraftPanel extends MenuScreen {
    public int panelWidth;
    public int panelHeight;
    public int cellSize;
    public int panelX;
    public int panelY;
    public int padding;
    /**
     * Index into inventory of the highlighted grid cell; -1 means nothing is selected. Type 22
     * starts at -1, so buildSlots skips its initial refreshSelection.
     */
    public int selectedIndex = 0;
    public int gridX;
    public int gridY;
    public int gridWidth;
    public int gridHeight;
    public int gridColumns;
    private int menuX;
    private int menuY;
    /**
     * Each row holds the {x, y} top-left corner of one cellSize square. Its length fixes the
     * length of slotItems, so every slot index used elsewhere must stay below it.
     */
    public int[][] slotPositions; // 槽位坐标
    /**
     * Set true by reset once a selection has been held still for GamePanel.idleLimit frames.
     * Cleared on scrolling, dragging or any change of selection; drawInfo paints the item popup
     * only while it is true.
     */
    public boolean menuOpen;
    public DragScroller scrollBar;
    /**
     * Buttons polled in updateWidgets and drawn in drawInfo (trial mode only). On pointer devices
     * setWidgets may replace this list with the object it is given, so the list can change
     * identity.
     */
    public ObjectList widgets = new ObjectList();
    public Item selectedItem; // 选择的物品
    public ButtonWidget actionButton;
    public ButtonWidget titleLabel;
    public ButtonWidget closeButton;
    public ButtonWidget backButton;
    private ButtonWidget helpButton;
    public ButtonWidget infoButton;
    /**
     * Sized in buildSlots to match slotPositions. Ring layouts keep the upgraded item in slot 0;
     * column layouts use the last slot as the result slot.
     */
    public static Item[] slotItems;       // 槽位中的物品
    /**
     * Indexed by slotItems[0].upgradeLevel in rollResultSlots; each row of entries holds {material
     * id, required count, required tier or -1 for any tier}.
     */
    public static SaveData[] upgradeTable; // 合成配方表，按等级列出所需材料
    /**
     * Holds PathSteerer objects. reset steps them and drops those whose blocked flag is set;
     * addEffect appends new ones.
     */
    public ObjectList effects = new ObjectList((byte) 0);
    public String titleText = "";
    public String soundName = "";
    /**
     * States 1 and 2 run the material animation and outcome effects, state 3 waits before
     * returning to 0, and updateResultState also treats 4 as an ending state. Any non-zero value
     * stops grid input and grid painting.
     */
    public int craftState = 0; // 合成状态，0为空闲
    /**
     * Frames spent in the current craftState. The state machines compare it with nextStepTime and
     * with fixed limits of 20 and 50.
     */
    public int stateTimer = 0;
    /**
     * The grid draws the selection box only while this is 0.
     */
    public int animFrame = 0;
    public int statX;
    public byte craftType;
    /**
     * Indexed by upgrade level. paintStats shows the entry divided by 10 as the base percent, so
     * 450 is shown as 45%.
     */
    public static short[] successRates; // 升级成功率配置
    public static short[] costTable;
    public static byte currentType;
    public FrameSequence effectIcon;
    public static CraftPanel instance;
    public byte filterMode = 0;
    private DialogBox quantityDialog;
    public ObjectList inventory = new ObjectList(); // 玩家背包
    /**
     * Divides the same successRates entry to give the extra percent shown when slot 1 is filled.
     * resetStatics sets it to 1 and clears sets it to 0.
     */
    public static int successDivisor;
    /**
     * Percent shown for types 15 and 18. selectSlotItem recomputes it on every selection.
     */
    private static int successBonus;
    /**
     * For type 18 the bonus is statMax minus baseStat (see selectSlotItem).
     */
    public int baseStat = 0;
    public int extraStat = 0;
    public Picture ringImage;
    public Picture ringShadow;
    /**
     * effectTimer, effectDuration and effectActive drive a random flicker while crafting. The
     * timer also picks the frame of the upgrade icon in drawInfo.
     */
    public int effectTimer = 0;
    private int effectDuration = 0;
    private boolean effectActive = false;
    /**
     * Frames the current selection has been held without scrolling; compared with
     * GamePanel.idleLimit in reset.
     */
    private byte holdCounter = 0;
    /**
     * Next slot index the material animation looks at. It starts at 1 because slot 0 is the
     * animation target in ring layouts; type 20 resets it to 0.
     */
    public int nextSlot = 1;
    /**
     * stateTimer value at which the current animation step may move on; 0 in updateResultState
     * marks its first frame.
     */
    public int nextStepTime;
    /**
     * statAtk, statHp, statSpeed and statDef are written only through setStats and displayed by
     * paintStats for types 20 and 18.
     */
    public static int statAtk;
    public int statMax = 0;
    public static int statHp;
    public static int statSpeed;
    public static int statDef;

    static {
        Static.regClass(125);
        initStatics();
    }

    // 静态字段重置
    public static void resetStatics() {
        slotItems = null;
        upgradeTable = null;
        successRates = null;
        costTable = null;
        currentType = -1;
        successDivisor = 1;
        successBonus = 0;
        statAtk = 0;
        statHp = 0;
        statSpeed = 0;
        statDef = 0;
    }

    // 注册并初始化静态数据
    public static void initStatics() { IntList.add(104); resetStatics(); }

    public CraftPanel() {
    }

    // 构造函数 - 配置合成界面的布局和槽位
    public CraftPanel(byte type, int slotCount) {
        this.craftType = type;
        this.inventory = Hero.allUnits;  // 背包数据引用
        currentType = this.craftType;
        this.craftState = 0;   // 初始状态为空闲
        this.padding = 10;
        this.panelWidth = 290;
        this.panelHeight = 185;
        this.cellSize = 24;
        if (MainCanvas.hasPointerEvents) {
            this.cellSize = 28;
        }
        // Width and height shrink to fit the screen; the height keeps two footer heights free.
        if (this.panelWidth > GameCanvas.screenWidth) {
            this.panelWidth = GameCanvas.screenWidth;
        }
        int footerOffset = MainCanvas.footerHeight << 1; // * 2
        if (this.panelHeight > GameCanvas.screenHeight - footerOffset) {
            this.panelHeight = GameCanvas.screenHeight - footerOffset;
        }
        // Centres the panel on the screen, shifted 5 px down to leave room for the title strip
        // drawn 17 px above panelY.
        this.panelX = GameCanvas.centerX - this.panelWidth / 2;
        this.panelY = GameCanvas.centerY - this.panelHeight / 2 + 5;
        this.gridWidth = this.panelWidth / 2;
        // Trims gridWidth to a whole number of cells: 145 - 145 % 24 = 144.
        this.gridWidth -= this.gridWidth % this.cellSize;
        this.gridHeight = this.panelHeight - this.padding * 3 - 5;
        this.gridColumns = this.gridWidth / this.cellSize;
        // For the default sizes gridX works out to panelX + 72 - 72 + 15, that is panelX + 15.
        this.gridX = this.panelX + this.panelWidth / 4 - this.gridWidth / 2 + 15;
        this.gridY = this.panelY + this.panelHeight / 2 - this.gridHeight / 2;
        // Rows needed for unitCap cells, rounded up, in pixels, minus the visible height. With
        // unitCap 40 and 6 columns that is 7 rows, 168 px, and 18 px of scroll; a negative result
        // means the grid fits without scrolling.
        int scrollHeight = (Hero.unitCap - 1) / this.gridColumns + 1; // ceil(unitCap / columns)
        scrollHeight *= this.cellSize;
        scrollHeight -= this.gridHeight;
        this.scrollBar = new DragScroller(this.gridX, this.gridY, this.gridWidth, this.gridHeight, scrollHeight, true);
        // The action ids -1, 2 and 3 match the cases in handleDrag that go back, send command 8
        // and open the option menu.
        this.titleLabel = new ButtonWidget(GameTextTable.closeLabel, -1, this);
        this.helpButton = new ButtonWidget(GameTextTable.shopLabel, 2, this);
        this.infoButton = new ButtonWidget(GameTextTable.menuLabel, 3, this);

        if (MainCanvas.hasPointerEvents) {
            this.titleLabel.configure(this.panelX + this.panelWidth / 2 + 60,
                    this.panelY - 15 + 10 + 8,
                    GamePanel.buttonA, "");
            this.widgets.add(this.titleLabel);

            // Types 18 and 22 never get the help button; types 6 and 21 have it positioned but not
            // added to widgets.
            if (type != 18 && type != 22) {
                InterfaceDrawer.positionWidget(this.helpButton, 2);
                if (type != 6 && type != 21) {
                    this.widgets.add(this.helpButton);
                }

                if (MainCanvas.shouldShowSoftKeys()) {
                    // closeButton is still null at this point; it is bound again after
                    // buildSlots below creates it.
                    this.lowerLeftWidget = this.titleLabel;
                    this.lowerRightWidget = this.closeButton;
                }
            } else if (MainCanvas.shouldShowSoftKeys()) {
                this.lowerLeftWidget = this.titleLabel;
                this.lowerRightWidget = this.closeButton;
            }
        } else {
            // Without pointer input the title label gets a combined text and soft-key bindings.
            // closeButton is still null here, so buildSlots sets leftWidget again once the button
            // exists.
            this.titleLabel.label = String.valueOf(GameTextTable.closeLabel) + " " + GameTextTable.upgradeLabel;
            this.rightWidget = this.infoButton;
            this.leftWidget = this.closeButton;
        }

        // Stats text starts 4 px to the right of the grid.
        this.statX = this.gridX + this.gridWidth + 4;
        // buildSlots creates actionButton, closeButton and slotItems, so anything that uses them
        // must come after this call.
        this.buildSlots(type, slotCount);
        // Rebinds the lower-right soft key now that closeButton exists.
        if (MainCanvas.hasPointerEvents && MainCanvas.shouldShowSoftKeys()) {
            this.lowerRightWidget = this.closeButton;
        }
        if (type == 20) {
            this.closeButton.label = GameTextTable.combineLabel;
        }
    }

    public final void lockInput() {
        MainCanvas.textY = 2;
    }

    // 构建槽位 - 根据合成类型创建材料槽和结果槽
    public void buildSlots(byte type, int slotCount) {
        // Ring centre: the free width right of the grid is split in half. For 290/10/144 the free
        // width is 116, so baseX = panelX + 144 + 58 + 10 and baseY = panelY + 92 - 12 - 10.
        int baseX = this.panelX + this.gridWidth + (this.panelWidth - this.padding * 3 - this.gridWidth) / 2 + 10;
        int baseY = this.panelY + this.panelHeight / 2 - this.cellSize / 2 - 10;
        if (slotCount < 0) {
            int angle = 270;
            // Ring radius is half the free width minus 20, at least one cell: 58 - 20 = 38 for the
            // default sizes.
            int radius = (this.panelWidth - this.padding * 3 - this.gridWidth) / 2 - 20;
            if (radius < this.cellSize) {
                radius = this.cellSize;
            }
            this.titleText = GameTextTable.strengthenLabel;
            int defaultCount = 5; // 默认5个槽位
            // Five slots by default; types 15 and 22 use six and type 18 seven. Those three also
            // move the centre a quarter cell lower and change the title.
            this.slotPositions = new int[defaultCount][2];
            if (type == 15) {
                int count = 6; // 6个槽位
                this.slotPositions = new int[count][2];
                baseY += this.cellSize / 4;
                this.titleText = GameTextTable.superStrengthenLabel;
            }
            if (type == 18) {
                int count = 7; // 7个槽位
                this.slotPositions = new int[count][2];
                baseY += this.cellSize / 4;
                this.titleText = GameTextTable.dialStrengthenLabel;
            }
            if (type == 22) {
                int count = 6; // 6个槽位
                this.slotPositions = new int[count][2];
                baseY += this.cellSize / 4;
                this.titleText = GameTextTable.strengthenStoneLabel;
                // Type 22 applies grid filter 1 and starts with no selection.
                this.filterMode = 1;
                this.selectedIndex = -1;
            }

            this.slotPositions[0][0] = baseX; // 槽位0位于中心
            this.slotPositions[0][1] = baseY;

            // Ring slots start at angle 270, or 180 for type 22, and step evenly. With 5 slots the
            // step is 360 / 4 = 90, giving 270, 360, 450 and 540 before normalizeAngle.
            if (type == 22) {
                angle = 180;
            }
            for (int index = 1; index < this.slotPositions.length; index++) { // 槽位1+: 环绕中心排列
                // MathUtils.sin and cos are treated as scaled by 1000, hence the division. Types
                // 18 and 22 swap sin and cos, which mirrors the ring about the diagonal.
                if (type == 18 || type == 22) {
                    this.slotPositions[index][0] = baseX + MathUtils.sin(MathUtils.normalizeAngle(angle)) * radius / 1000;
                    this.slotPositions[index][1] = baseY + MathUtils.cos(MathUtils.normalizeAngle(angle)) * radius / 1000;
                } else {
                    this.slotPositions[index][0] = baseX + MathUtils.cos(MathUtils.normalizeAngle(angle)) * radius / 1000;
                    this.slotPositions[index][1] = baseY + MathUtils.sin(MathUtils.normalizeAngle(angle)) * radius / 1000;
                }

                angle += 360 / (this.slotPositions.length - 1);
            }

            // Each ring type gets its own pair of action ids (0/1, 4/5, 11/12, 13/14), so
            // handleDrag can tell the panels apart.
            this.actionButton = new ButtonWidget(GameTextTable.putInLabel, 0, this);
            this.closeButton = new ButtonWidget(GameTextTable.upgradeLabel, 1, this);
            if (type == 15) {
                this.actionButton = new ButtonWidget(GameTextTable.putInLabel, 4, this);
                this.closeButton = new ButtonWidget(GameTextTable.upgradeLabel, 5, this);
            }
            if (type == 18) {
                this.actionButton = new ButtonWidget(GameTextTable.putInLabel, 11, this);
                this.closeButton = new ButtonWidget(GameTextTable.upgradeLabel, 12, this);
            }
            if (type == 22) {
                this.actionButton = new ButtonWidget(GameTextTable.putInLabel, 13, this);
                this.closeButton = new ButtonWidget(GameTextTable.upgradeLabel, 14, this);
            }

            // On pointer devices the upgrade button sits centred under slot 0 near the panel
            // bottom, except for types 18 and 22.
            if (type != 18 && type != 22 && MainCanvas.hasPointerEvents) {
                this.closeButton.configure(this.slotPositions[0][0] + this.cellSize / 2, this.panelY + this.panelHeight - ButtonWidget.defaultHeight / 2 - 10, null, this.closeButton.label);
                this.widgets.add(this.closeButton);
            }

            if (!MainCanvas.hasPointerEvents) {
                this.rightWidget = this.infoButton;
                this.leftWidget = this.closeButton;
            }

        } else {
            // Column layout. For the default sizes a sixth of the free width is 19, so startX =
            // panelX + 144 + 19 + 5. Slots step by cellSize + cellSize / 4 = 30 px.
            int startX = this.panelX + this.gridWidth + (this.panelWidth - this.padding * 3 - this.gridWidth) / 6 + 5;
            int startY = this.panelY + this.panelHeight / 2 - this.cellSize / 2 - 5;
            int slotTotal = slotCount + 1; // 总槽位数 = 材料槽 + 1个结果槽
            this.slotPositions = new int[slotTotal][2];
            int parity = slotCount % 2;  // 奇偶性用于居中布局
            int firstY;
            // For three or fewer materials the column is centred by parity. With 2 materials
            // firstY = panelY + 92 - 5 - 30; with 3, firstY = startY - 30. Larger counts start one
            // step above startY.
            if (slotCount <= 3) {

                if (parity == 0) { // 少量槽位时按奇偶决定起始Y
                    firstY = this.panelY + this.panelHeight / 2 - 5 - slotCount / 2 * (this.cellSize + this.cellSize / 4);
                } else {
                    firstY = startY - slotCount / 2 * (this.cellSize + this.cellSize / 4);
                }
            } else {
                firstY = startY - (this.cellSize + this.cellSize / 4);
            }
            for (int slot = 0; slot < this.slotPositions.length; slot++) {

                // Materials fill columns of three: slot 4 goes to column 1, row 1.
                this.slotPositions[slot][0] = startX + slot / 3 * (this.cellSize + this.cellSize / 4);
                this.slotPositions[slot][1] = firstY + slot % 3 * (this.cellSize + this.cellSize / 4);
                // The extra last slot is the result slot, moved four sixths of the free width
                // right of startX (76 px by default) at the centre row.
                if (slot == this.slotPositions.length - 1) {

                    this.slotPositions[this.slotPositions.length - 1][0] = startX + ((this.panelWidth - this.padding * 3 - this.gridWidth) / 6 << 2);
                    this.slotPositions[this.slotPositions.length - 1][1] = startY;
                }
            }

            // Action id 10 makes handleDrag send command 20 with the result slot's item.
            this.closeButton = new ButtonWidget(GameTextTable.upgradeLabel, 10, this);
            this.leftWidget = this.closeButton;
        }

        // 槽位物品数组与槽位坐标数量一致
        slotItems = new Item[this.slotPositions.length];
        // Selects the first grid cell and sets the buttons unless the type cleared the selection
        // above.
        if (this.selectedIndex >= 0) {
            this.refreshSelection();
        }
    }

    /**
     * Dispatches button action ids. index is sent as a packet byte; in cases 4 and 11 an index of
     * 0 sends at once, while any other value first opens a quantity dialog whose button returns
     * with id 6, 7 or 8.
     */
    public void handleDrag(int action, int index) {
        short id;
        switch (action) {
            // Back: returns to the previous screen, or opens the chat box when there is none.
            case -1:
                if (this.previous != null) {
                    this.previous.enterFrom(this.previous.previous);
                    return;
                }

                MainCanvas.chatBox.open();
                return;
            // Put-in for ring type 0. Item type 3 sends command 4 and stackable type 7 sends 5;
            // type 7 subtype 3 sends 6 only when not stackable, because the stackable test comes
            // first.
            case 0:
                if (this.selectedItem != null) {
                    if (this.selectedItem.type == 3) {
                        PacketSender3.getInstance().sendByteShortByte2((byte) 4, this.selectedItem.itemId, (byte) 0);
                        return;
                    }

                    if (this.selectedItem.type == 7 &&
                            this.selectedItem.isStackable()) {
                        PacketSender3.getInstance().sendByteShortByte2((byte) 5, this.selectedItem.itemId, (byte) index);
                        return;
                    }

                    if (this.selectedItem.type == 7 &&
                            this.selectedItem.subType == 3) {
                        PacketSender3.getInstance().sendByteShortByte2((byte) 6, this.selectedItem.itemId, (byte) index);
                        return;
                    }
                }
                break;
            // The upgrade command needs an item in slot 0; otherwise only an alert is shown.
            case 1:
                if (slotItems[0] == null) {
                    MainCanvas.showAlert(GameTextTable.upgradeItemEmptyMessage);
                    return;
                }
                PacketSender3.getInstance().sendByteShortByte2((byte) 1, slotItems[0].itemId, (byte) 0);
                return;
            case 2: {
                PacketSender3.getInstance().sendByteShortByte2((byte) 8, (short) 0, (byte) 0);
                return;
            }
            // Shows the help and title buttons as a popup menu.
            case 3: {
                ObjectList menuItems = new ObjectList();
                menuItems.add(this.helpButton);
                menuItems.add(this.titleLabel);
                MainCanvas.popupMenu.show(menuItems, 2, GameTextTable.upgradeLabel);
                return;
            }
            // Same choices as case 0 for type 15, through the four-byte sender; type 7 subtype 7
            // here also sends command 14.
            case 4:
                if (this.selectedItem != null) {
                    if (this.selectedItem.type == 3) {
                        PacketSender3.getInstance().sendByteShortByteByte((byte) 4, this.selectedItem.itemId, (byte) 0, (byte) 0);
                        return;
                    }

                    if (this.selectedItem.type == 7 &&
                            this.selectedItem.isStackable()) {
                        PacketSender3.getInstance().sendByteShortByteByte((byte) 5, this.selectedItem.itemId, (byte) index, (byte) 1);
                        return;
                    }

                    if (this.selectedItem.type == 7 &&
                            this.selectedItem.subType == 3) {
                        if (index == 0) {
                            PacketSender3.getInstance().sendByteShortByteByte((byte) 6, this.selectedItem.itemId, (byte) 0, (byte) 0);
                            return;
                        }
                        this.quantityDialog = new DialogBox();
                        ButtonWidget putInButton = new ButtonWidget(GameTextTable.putInLabel, 6, this);
                        this.quantityDialog.showMessage(GameTextTable.quantityLabel, putInButton, false, this.selectedItem.displayName);
                        MainCanvas.showDialog(this.quantityDialog);
                        return;
                    }
                    if (this.selectedItem.type == 7 && this.selectedItem.subType == 7) {
                        PacketSender3.getInstance().sendByteShortByteByte((byte) 14, this.selectedItem.itemId, (byte) index, (byte) 1);
                        return;
                    }
                }
                break;
            case 5:
                if (slotItems[0] == null) {
                    MainCanvas.showAlert(GameTextTable.upgradeItemEmptyMessage);
                    return;
                }
                PacketSender3.getInstance().sendByteShortByteByte((byte) 1, slotItems[0].itemId, (byte) 0, (byte) 0);
                return;
            // Quantity dialog result. Negative or unparseable text gives 1, while 0 passes
            // through. The (byte) cast keeps the low 8 bits, so 300 is sent as 44.
            case 6: {
                int useCount = 1;
                try {
                    int parsed = Integer.parseInt(this.quantityDialog.inputField.getText());
                    if (parsed < 0) {
                        parsed = 1;
                    }
                    useCount = parsed;
                } catch (Exception ignored) {

                }
                if (this.selectedItem != null) {
                    PacketSender3.getInstance().sendByteShortByteByte((byte) 6, this.selectedItem.itemId, (byte) 1, (byte) useCount);
                }
                MainCanvas.closeMainScreen();
                return;
            }
            // Same parsing as case 6, but sent as dial command 5 for the stackable route of case
            // 11.
            case 7: {
                int useCount = 1;
                try {
                    int parsed = Integer.parseInt(this.quantityDialog.inputField.getText());
                    if (parsed < 0) {
                        parsed = 1;
                    }
                    useCount = parsed;
                } catch (Exception ignored) {

                }
                if (this.selectedItem != null) {
                    PacketSender3.getInstance().sendUpgradeDial((byte) 5, this.selectedItem.itemId, (byte) 1, (byte) useCount);
                }
                MainCanvas.closeMainScreen();
                return;
            }
            // Same parsing, sent as dial command 6 for the subtype 3 route of case 11.
            case 8: {
                int useCount = 1;
                try {
                    int parsed = Integer.parseInt(this.quantityDialog.inputField.getText());
                    if (parsed < 0) {
                        parsed = 1;
                    }
                    useCount = parsed;
                } catch (Exception ignored) {

                }
                if (this.selectedItem != null) {
                    PacketSender3.getInstance().sendUpgradeDial((byte) 6, this.selectedItem.itemId, (byte) 1, (byte) useCount);
                }
                MainCanvas.closeMainScreen();
                return;
            }
            // Sends the result slot's id and type with command 20.
            case 10: {
                PacketSender3 sender = PacketSender3.getInstance();
                id = slotItems[slotItems.length - 1].itemId;
                sender.sendFourField((byte) 20, id, slotItems[slotItems.length - 1].type, (short) 0);
                return;
            }
            // Type 18 version of put-in through sendUpgradeDial. Stackable items route their
            // dialog to id 7 and subtype 3 items to id 8.
            case 11:
                if (this.selectedItem != null) {
                    if (this.selectedItem.type == 3) {
                        PacketSender3.getInstance().sendUpgradeDial((byte) 4, this.selectedItem.itemId, (byte) 0, (byte) 0);
                        return;
                    }

                    if (this.selectedItem.type == 7 &&
                            this.selectedItem.isStackable()) {
                        if (index == 0) {
                            PacketSender3.getInstance().sendUpgradeDial((byte) 5, this.selectedItem.itemId, (byte) 0, (byte) 0);
                            return;
                        }
                        this.quantityDialog = new DialogBox();
                        ButtonWidget putInButton = new ButtonWidget(GameTextTable.putInLabel, 7, this);
                        this.quantityDialog.showMessage(GameTextTable.quantityLabel, putInButton, false, this.selectedItem.displayName);
                        MainCanvas.showDialog(this.quantityDialog);
                        return;
                    }

                    if (this.selectedItem.type == 7 &&
                            this.selectedItem.subType == 3) {
                        if (index == 0) {
                            PacketSender3.getInstance().sendUpgradeDial((byte) 6, this.selectedItem.itemId, (byte) 0, (byte) 0);
                            return;
                        }
                        this.quantityDialog = new DialogBox();
                        ButtonWidget putInButton = new ButtonWidget(GameTextTable.putInLabel, 8, this);
                        this.quantityDialog.showMessage(GameTextTable.quantityLabel, putInButton, false, this.selectedItem.displayName);
                        MainCanvas.showDialog(this.quantityDialog);
                        return;
                    }

                    if (this.selectedItem.type == 7 && this.selectedItem.subType == 7) {
                        PacketSender3.getInstance().sendUpgradeDial((byte) 14, this.selectedItem.itemId, (byte) index, (byte) 1);
                        return;
                    }
                }
                break;
            // Type 18 upgrade; the break ends the method just as return does.
            case 12:
                if (slotItems[0] == null) {
                    MainCanvas.showAlert(GameTextTable.upgradeItemEmptyMessage);
                    return;
                }
                PacketSender3.getInstance().sendUpgradeDial((byte) 1, slotItems[0].itemId, (byte) 0, (byte) 0);
                break;
            default:
                break;
        }
    }

    /**
     * Layer order matters: previous screen, frame and grid (or the upgrade animation while
     * crafting), HUD, effects of layer -1, slots and stats, widgets, item popup, base screen, stat
     * bar, overlay hook, and last the layer 0 effects on top.
     */
    public void drawInfo(Painter g) {
        if (this.previous != null) {
            this.previous.drawInfo(g);
        }
        MainCanvas.resetClip(g);

        this.paintHeader(g);

        // 根据合成状态绘制不同的内容
        if (this.craftState == 0) { // 空闲状态 - 绘制物品网格
            this.paintGrid(g);
        } else if (this.craftType != 22) {
            // The 58×50 frame sheet is loaded once and reused. Its frame follows effectTimer
            // modulo the frame count.
            if (this.effectIcon == null) {
                this.effectIcon = new FrameSequence(Picture.loadFromResource("/interface/effupgrade.png"), 58, 50);
            }

            this.effectIcon.drawFrame(this.effectTimer % this.effectIcon.frameCount, this.gridX + this.gridWidth / 2 + 10, this.gridY + this.gridHeight / 2, 0, 3, g);
        }

        MainCanvas.resetClip(g);

        GameMapScreen.paintHud(g, -GameMapScreen.hudShiftX + 8, -GameMapScreen.hudShiftY + 3);
        this.drawEffects(g, -1);
        this.paintBackground(g);
        this.paintSlots(g);
        this.paintStats(g);

        if (this.widgets != null && MainCanvas.isTrialMode()) {
            for (int index = 0; index < this.widgets.size(); index++) {
                ButtonWidget button = (ButtonWidget) this.widgets.get(index);
                button.drawButton(g, button.posX, button.posY);
            }
        }

        // The popup shows only while idle with a held selection, at the spot placePopup computed.
        if (this.menuOpen && this.craftState == 0 && this.selectedItem != null) { // 绘制悬浮菜单
            GamePanel.drawItemPopup(g, this.selectedItem, null, (byte) 0, this.menuX, this.menuY, this.selectedItem.cellWidth, this.selectedItem.cellHeight, false, null, 0);
        }

        super.drawInfo(g);

        GameMapScreen.paintStatBar(g, GameCanvas.centerX - GameMapScreen.hudWidth / 2, 0 + WorldScreen.cameraOffsetY, true, 0);
        this.paintOverlay(g);
        this.drawEffects(g, 0);
    }

    /**
     * Type 20 shows statAtk as the ratio and types 18 and 15 show successBonus. Other types show
     * the rate for slot 0's level: with successRates[3] = 450 and successDivisor 50 the text reads
     * 45% + 9% when slot 1 holds a material, else 45%.
     */
    public void paintStats(Painter g) {
        if (this.craftType == 20) {
            Fonts.defaultFont.drawText(g,
                    String.valueOf(GameTextTable.ratioLabel) + statAtk + "%",
                    this.statX, this.gridY, 0);

            int labelX = this.gridX + this.gridWidth + 20;
            int labelY = this.gridY + this.gridHeight - 20;

            InterfaceDrawer.drawSlotFrame(g, labelX, labelY,
                    GameMapScreen.hudWidth - 50, 30, (byte) 1, 4);

            // Stat icons sit in two rows, 15 px apart; the numbers are drawn 5 px higher than
            // their icons.
            labelY += 9;

            InterfaceDrawer.labelSlot80.drawFrame(0, labelX + GameMapScreen.hudOffsetX + InterfaceDrawer.labelSlot80.tileWidth / 2 - 3, labelY, 0, 3, g);
            InterfaceDrawer.labelSlot80.drawFrame(1, labelX + GameMapScreen.hudOffsetX + InterfaceDrawer.labelSlot80.tileWidth / 2 + 45, labelY, 0, 3, g);
            InterfaceDrawer.labelSlot80.drawFrame(7, labelX + GameMapScreen.hudOffsetX + InterfaceDrawer.labelSlot80.tileWidth / 2 - 3, labelY + 15, 0, 3, g);

            Fonts.statLabelFont.drawText(g, " " + InterfaceDrawer.formatCompact(statHp),
                    labelX + GameMapScreen.hudOffsetX + InterfaceDrawer.labelSlot80.tileWidth - 4, labelY - 5, 0);
            Fonts.statValueFont.drawText(g, " " + InterfaceDrawer.formatAmount(statSpeed),
                    labelX + GameMapScreen.hudOffsetX + InterfaceDrawer.labelSlot80.tileWidth + 45, labelY - 5, 0);
            Fonts.statTextFont.drawText(g, " " + InterfaceDrawer.formatCompact(statDef),
                    labelX + GameMapScreen.hudOffsetX + InterfaceDrawer.labelSlot80.tileWidth - 4, labelY + 15 - 5, 0);

        } else if (this.craftType == 18) {
            Fonts.defaultFont.drawText(g, String.valueOf(GameTextTable.allowanceLabel) + successBonus + "%",
                    this.statX, this.gridY, 0);

            int labelX = this.gridX + this.gridWidth + 20;
            int labelY = this.gridY + this.gridHeight - 20;

            InterfaceDrawer.drawSlotFrame(g, labelX, labelY,
                    GameMapScreen.hudWidth - 50, 30, (byte) 1, 4);
            labelY += 9;

            InterfaceDrawer.labelSlot80.drawFrame(0, labelX + GameMapScreen.hudOffsetX + InterfaceDrawer.labelSlot80.tileWidth / 2 - 3, labelY, 0, 3, g);
            InterfaceDrawer.labelSlot80.drawFrame(1, labelX + GameMapScreen.hudOffsetX + InterfaceDrawer.labelSlot80.tileWidth / 2 + 45, labelY, 0, 3, g);
            InterfaceDrawer.labelSlot80.drawFrame(7, labelX + GameMapScreen.hudOffsetX + InterfaceDrawer.labelSlot80.tileWidth / 2 - 3, labelY + 15, 0, 3, g);

            Fonts.statLabelFont.drawText(g, " " + InterfaceDrawer.formatCompact(statHp),
                    labelX + GameMapScreen.hudOffsetX + InterfaceDrawer.labelSlot80.tileWidth - 4, labelY - 5, 0);
            Fonts.statValueFont.drawText(g, " " + InterfaceDrawer.formatAmount(statSpeed),
                    labelX + GameMapScreen.hudOffsetX + InterfaceDrawer.labelSlot80.tileWidth + 45, labelY - 5, 0);
            Fonts.statTextFont.drawText(g, " " + InterfaceDrawer.formatCompact(statDef),
                    labelX + GameMapScreen.hudOffsetX + InterfaceDrawer.labelSlot80.tileWidth - 4, labelY + 15 - 5, 0);

        } else if (this.craftType == 15 && slotItems[0] != null) {
            Fonts.defaultFont.drawText(g, String.valueOf(GameTextTable.allowanceLabel) + successBonus + "%",
                    this.statX,
                    this.gridY,
                    0);

        } else if (slotItems[0] != null && slotItems[0].upgradeLevel < successRates.length) {
            if (slotItems[1] != null) {
                Fonts.defaultFont.drawText(g,
                        String.valueOf(GameTextTable.ratioLabel) + successRates[slotItems[0].upgradeLevel] / 10 + "% + " + successRates[slotItems[0].upgradeLevel] / successDivisor + "%",
                        this.statX,
                        this.gridY,
                        0);
            } else {
                Fonts.defaultFont.drawText(g, String.valueOf(GameTextTable.ratioLabel) + successRates[slotItems[0].upgradeLevel] / 10 + "%",
                        this.statX,
                        this.gridY,
                        0);
            }
        }
    }

    /**
     * Empty hook drawn after layer -1 effects and before the slots; being public and not final, it
     * can be overridden.
     */
    public void paintBackground(Painter g) {
    }

    /**
     * Empty hook drawn after the stat bar and before layer 0 effects.
     */
    public void paintOverlay(Painter g) {
    }

    public void paintHeader(Painter g) {
        // The frame extends 17 px above panelY to include the title strip.
        InterfaceDrawer.drawPanelFrame(g, this.panelX, this.panelY - 17, this.panelWidth, this.panelHeight + 17, 0);

        InterfaceDrawer.drawSlotFrame(g, this.gridX, this.gridY, this.gridWidth, this.gridHeight, (byte) 0, 3);

        g.setColor(-2573687);
        g.fillRoundRect(this.panelX + this.panelWidth / 2 - 60, this.panelY - 15 + 10, 120, 16);

        InterfaceDrawer.drawTextShadow8(g, this.titleText, this.panelX + this.panelWidth / 2, this.panelY - 15 + 12, 2, 6, 5);

        // Ring layouts load the two images once, draw the ring image in all four panel corners
        // with transforms 0–3, and centre the shadow on slot 0.
        if (this.craftType == 15 || this.craftType == 18 || this.craftType == 22) {
            if (this.ringImage == null) {
                this.ringImage = Picture.loadFromResource("/interface/u_hoavan.png");
                this.ringShadow = Picture.loadFromResource("/interface/u_tron.png");
            }

            g.drawRegion(this.ringImage, 0, 0, 35, 35, 0, this.panelX + this.panelWidth - 35 - 10, this.panelY + this.panelHeight - 35 - 10, 0);
            g.drawRegion(this.ringImage, 0, 0, 35, 35, 1, this.panelX + this.panelWidth - 35 - 10, this.panelY - 5, 0);
            g.drawRegion(this.ringImage, 0, 0, 35, 35, 2, this.panelX + 10, this.panelY + this.panelHeight - 35 - 10, 0);
            g.drawRegion(this.ringImage, 0, 0, 35, 35, 3, this.panelX + 10, this.panelY - 5, 0);

            g.drawImage(this.ringShadow, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, 3);
        }

        // Type 21 draws the pending action's sprite above slot 0 and its label at the grid top.
        // The label uses the highlight font when the menu has entries. Slot 0's description is
        // wrapped to 120 px, and at most two lines are shown.
        if (this.craftType == 21) {
            SpriteFrame itemFrame;

            if ((itemFrame = ImageCache.getFrame(ItemUseMenu.instance88.pendingAction, (short) 0)) != null && itemFrame.image != null) {
                g.drawImage(itemFrame.image, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] - this.cellSize / 6, 33);
            }

            if (ItemUseMenu.instance88.menuItems.size() > 0) {
                Fonts.highlightFont.drawText(g, ItemUseMenu.instance88.label,
                        this.slotPositions[0][0] + this.cellSize / 2, this.gridY, 2);
            } else {
                Fonts.defaultFont.drawText(g, ItemUseMenu.instance88.label,
                        this.slotPositions[0][0] + this.cellSize / 2, this.gridY, 2);
            }

            if (slotItems[0] != null && slotItems[0].description != null) {
                String[] description;

                if ((description = Fonts.FontRenderer.wrapText(slotItems[0].description, 120)).length == 1) {
                    Fonts.FontRenderer.drawText(g, slotItems[0].description,
                            this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize * 5 / 4,
                            2);
                } else if (description.length > 1) {
                    Fonts.FontRenderer.drawText(g, description[0],
                            this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize * 5 / 4 - 5,
                            2);
                    Fonts.FontRenderer.drawText(g, description[1],
                            this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize * 5 / 4 + 5,
                            2);
                }
            }
        }
    }

    // 绘制槽位 - 渲染所有材料槽和结果槽
    public void paintSlots(Painter g) {
        for (int index = 0; index < this.slotPositions.length; index++) {
            InterfaceDrawer.drawSlotFrame(g, this.slotPositions[index][0], this.slotPositions[index][1], this.cellSize, this.cellSize, (byte) 1, 3); // 槽位边框
            // Items marked hidden by the material animation leave an empty frame. Type 20 draws
            // the stack count only while an item is highlighted.
            if (slotItems[index] != null && !slotItems[index].hidden) {
                slotItems[index].drawIconFrame(g, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.cellSize - 1);
                if (this.craftType == 20) {
                    if (slotItems[index].highlighted) {
                        slotItems[index].drawStack(g, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.cellSize, slotItems[index].tier, slotItems[index].quantity);
                    }
                } else {
                    slotItems[index].drawFrame(g, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.cellSize, slotItems[index].tier);
                }
            }
        }

        this.paintExtras(g);
    }

    /**
     * Empty hook called after all slots are painted.
     */
    public void paintExtras(Painter g) {
    }

    // 绘制特效 - 渲染动画粒子和效果
    public final void drawEffects(Painter g, int layer) {
        // Effects with frameDelay -1 are drawn only in layer -1, under the slots. Those with
        // frameDelay 0 or more are drawn only in layer 0, and those below -1 are never drawn.
        for (int index = 0; index < this.effects.size(); index++) {
            PathSteerer effect = (PathSteerer) this.effects.get(index);
            if (layer == 0 && effect.frameDelay >= 0) {
                effect.draw(g);
            } else if (layer == -1 && effect.frameDelay == -1) {
                effect.draw(g);
            }
        }
    }

    // 绘制高亮标记 - 标记已放入槽位的物品
    public void drawHighlight(Painter g, int x, int y, Item item) {
        // Marks grid items already placed in a slot, checking every slot except the last two; with
        // 5 slots it checks 0 to 2. Unlike containsItem, slot 0 is included.
        for (int index = 0; index < slotItems.length - 2; index++) { // 检查每个槽位是否与当前物品匹配
            if (slotItems[index] != null && slotItems[index].itemId == item.itemId && slotItems[index].type == item.type) {
                g.drawImage(InterfaceDrawer.spriteSlot18, x, y, 36);
            }
        }

    }

    // 绘制物品网格 - 渲染所有可操作的物品
    public void paintGrid(Painter g) {
        // After the clip and the two translations, cell coordinates are relative to the grid's
        // top-left and scroll with targetOffset. Item i lands at column i % gridColumns and row i
        // / gridColumns; with 6 columns and 24 px cells, item 13 is centred at (36, 60).
        g.setClip(this.gridX - 1, this.gridY + 1, this.gridWidth + 2, this.gridHeight - 1);
        g.translate(this.gridX, this.gridY);
        g.translate(0, -this.scrollBar.targetOffset);
        for (int itemIndex = 0; itemIndex < this.inventory.size(); itemIndex++) {
            Item item;
            if ((item = (Item) this.inventory.get(itemIndex)).type == 3) { // 根据类型绘制不同的图标
                item.drawIconFrame(g, itemIndex % this.gridColumns * this.cellSize + this.cellSize / 2, itemIndex / this.gridColumns * this.cellSize + this.cellSize / 2, this.cellSize);
            }

            item.drawIcon(g, itemIndex % this.gridColumns * this.cellSize + this.cellSize / 2, itemIndex / this.gridColumns * this.cellSize + this.cellSize / 2, this.cellSize);
            this.drawHighlight(g, itemIndex % this.gridColumns * this.cellSize + 3, itemIndex / this.gridColumns * this.cellSize + this.cellSize - 2, item);
            this.drawSlotOverlay(g, item, itemIndex % this.gridColumns * this.cellSize + this.cellSize / 2, itemIndex / this.gridColumns * this.cellSize + this.cellSize / 2);

            boolean isDisabled = false; // 禁用状态 - 根据过滤模式决定
            // Filter 1 enables type -8 and type 4 items whose id is in 44–79, 221–226, 241–270,
            // 362–373 or 493–517. All other items are disabled.
            if (this.filterMode == 1) {
                if (item.type == -8) {
                    isDisabled = false;
                } else if (item.type != 4 || item.itemId < 44 || item.itemId > 79 && item.itemId < 221 || item.itemId > 226 && item.itemId < 241 || item.itemId > 270 && item.itemId < 362 || item.itemId > 373 && item.itemId < 493 || item.itemId > 517) {
                    isDisabled = true;
                }
            } else if (this.filterMode == 2) {
                if (item.type == -8) {
                    isDisabled = false;
                } else if (item.type == 4) {
                    if (item.itemId < 44 || item.itemId > 79 && item.itemId < 221 || item.itemId > 226 && item.itemId < 241 || item.itemId > 270 && item.itemId < 362 && item.itemId != 324 && item.itemId != 325 && item.itemId != 326 || item.itemId > 373) {
                        isDisabled = true;
                    }
                } else if (item.type != 3) {
                    isDisabled = true;
                }
            } else if (this.filterMode == 3) {
                if (item.type == -8) {
                    isDisabled = false;
                } else if (item.type != 3) {
                    isDisabled = true;
                }
            } else if (this.filterMode == 4) {
                if (item.type != 3 && (item.type != 4 || item.itemId != 323 && item.itemId != 339)) {
                    isDisabled = true;
                }
            } else if (this.filterMode == 5 && item.type != 3 && (item.type != 4 || item.itemId != 457)) {
                isDisabled = true;
            }

            if (isDisabled) { // 禁用状态时显示遮罩
                g.drawRegion(InterfaceDrawer.spriteSlot11, 0, 0, this.cellSize, this.cellSize,
                        0, itemIndex % this.gridColumns * this.cellSize + this.cellSize / 2, itemIndex / this.gridColumns * this.cellSize + this.cellSize / 2, 3);
            }

            // A second, inner outline is added except on small screens.
            if (this.selectedIndex == itemIndex && this.animFrame == 0) { // 绘制选中框
                g.setColor(-1);
                g.drawRect(itemIndex % this.gridColumns * this.cellSize + 1, itemIndex / this.gridColumns * this.cellSize + 1, this.cellSize - 2, this.cellSize - 2);
                if (!MainCanvas.smallScreen) {
                    g.drawRect(itemIndex % this.gridColumns * this.cellSize + 2, itemIndex / this.gridColumns * this.cellSize + 2, this.cellSize - 4, this.cellSize - 4);
                }
            }
        }

        // Shades the cells after unitCap in the last row: with unitCap 40 and 6 columns, cells 40
        // and 41 get the overlay.
        if (Hero.unitCap % this.gridColumns != 0) { // 填充未使用的空格
            for (int slot = Hero.unitCap; slot < Hero.unitCap + (this.gridColumns - Hero.unitCap % this.gridColumns); slot++) {
                g.drawRegion(InterfaceDrawer.spriteSlot11, 0, 0, this.cellSize - 1, this.cellSize - 1, 0, slot % this.gridColumns * this.cellSize + 1, slot / this.gridColumns * this.cellSize + 1, 0);
            }
        }
        // 绘制网格分隔线（列和行）
        g.setColor(-2701384);
        // Column lines span every row. The row loop draws one line more than the row count,
        // closing the bottom edge.
        for (int col = 0; col < this.gridColumns - 1; col++) {
            int size = this.cellSize;
            g.fillRect(size + col * size, 1, 1, this.cellSize * ((Hero.unitCap - 1) / this.gridColumns + 1));
        }
        for (int row = 0; row <= (Hero.unitCap - 1) / this.gridColumns + 1; row++) {
            g.fillRect(1, row * this.cellSize, this.gridWidth - 1, 1);
        }
    }

    /**
     * Empty per-cell hook, given the cell centre.
     */
    public void drawSlotOverlay(Painter g, Item item, int xPos, int yPos) {
    }

    /**
     * Per-frame update. It moves the scroller, tracks how long the selection is held for the
     * popup, steps effects and the crafting flicker, runs the base update and then the craft
     * animation.
     */
    public void reset() {
        if (this.previous != null) {
            this.previous.reset();
        }
        int previousScrollPosition = this.scrollBar.targetOffset;
        this.scrollBar.applyMomentum();
        // Any scroll movement or drag hides the popup. Otherwise holdCounter counts still frames
        // and opens the popup at GamePanel.idleLimit; while the popup is open the counter stays at
        // 0.
        if (this.scrollBar.targetOffset != previousScrollPosition ||
                this.scrollBar.dragging) {
            this.menuOpen = false;
        } else if (this.selectedItem != null) {
            if (!this.menuOpen) {
                this.holdCounter++;
                if (this.holdCounter >= GamePanel.idleLimit) {
                    this.menuOpen = true;
                    this.scrollToSelected();
                }
            } else {
                this.holdCounter = 0;
            }
        }

        for (int index = 0; index < this.effects.size(); index++) {
            PathSteerer effect;

            (effect = (PathSteerer) this.effects.get(index)).step();
            if (effect.blocked) {
                this.effects.remove(effect);
                // Steps back after a removal so the element that shifted into this index is not
                // skipped.
                index--;
            }
        }

        if (this.craftState != 0) {
            // While crafting, an idle flicker starts when randomBelow(7) is below 3. It lasts 3 or
            // 6 frames, as randomBelow(2) yields 0 or 1, and then resets to 0.
            if (this.effectTimer == 0 && MathUtils.randomBelow(7) < 3) {
                this.effectActive = true;
                this.effectDuration = (1 + MathUtils.randomBelow(2)) * 3;
            }

            if (this.effectActive) {
                this.effectTimer++;
            }

            if (this.effectTimer >= this.effectDuration) {
                this.effectActive = false;
                this.effectTimer = 0;
            }
        }

        super.reset();
        this.updateCraftAnimation();
    }

    public void scrollToSelected() {
        // Places the popup at the grid's left edge, just under the selected row. Row 2 with 24 px
        // cells and offset 18 gives y = gridY + 72 - 18 + 4.
        this.placePopup(this.selectedItem, this.gridX, this.gridY + (this.selectedIndex / this.gridColumns + 1) * this.cellSize - this.scrollBar.targetOffset + 4);
    }

    /**
     * Keeps the popup 8 px from the screen edges and above the footer, using 100×50 when there is
     * no item. On a 240 px screen a 100 px popup at x 200 moves from 150 to 132.
     */
    public final void placePopup(Item item, int x, int y) {
        int width = 100;
        int height = 50;
        if (item != null) {
            width = item.cellWidth;
            height = item.cellHeight;
        }

        this.menuX = x - width / 2;
        if (this.menuX + width > GameCanvas.screenWidth - 8) {
            this.menuX = GameCanvas.screenWidth - width - 8;
        }

        if (this.menuX < 8) {
            this.menuX = 8;
        }

        this.menuY = y;
        if (this.menuY + height > GameCanvas.screenHeight - MainCanvas.footerHeight - 8) {
            this.menuY = GameCanvas.screenHeight - MainCanvas.footerHeight - height - 8;
        }

        if (this.menuY < 8) {
            this.menuY = 8;
        }

    }

    // 直接调用父类的绘制
    public final void paintBase(Painter g) {
        super.drawInfo(g);
    }

    /**
     * Ignored while crafting. Groups 0 and 2 step the index by one. Group 1 moves up a row only
     * from row 1 or below, and group 3 moves down only when a whole row of items lies below: with
     * 20 items and 6 columns, index 14 stays put.
     */
    public void activateCurrent() {
        if (this.craftState != 0) {
            return;
        }

        boolean navigated = false;
        if (MainCanvas.isGroupPressed(0)) { // 方向键在网格中移动选中项
            this.selectedIndex--;
            MainCanvas.clearGroup(0);
            navigated = true;

        } else if (MainCanvas.isGroupPressed(2)) {
            this.selectedIndex++;
            MainCanvas.clearGroup(2);
            navigated = true;

        } else if (MainCanvas.isGroupPressed(1)) {

            if (this.selectedIndex >= this.gridColumns) {
                this.selectedIndex -= this.gridColumns;
            }
            MainCanvas.clearGroup(1);
            navigated = true;

        } else if (MainCanvas.isGroupPressed(3)) {

            if (this.selectedIndex < this.inventory.size() - this.gridColumns) {
                this.selectedIndex += this.gridColumns;
            }
            MainCanvas.clearGroup(3);
            navigated = true;
        }
        if (navigated) {
            // refreshSelection clamps the index to the inventory and rebuilds the buttons.
            this.refreshSelection();
        }

        super.activateCurrent();
        this.handleKeys();
    }

    /**
     * Runs only the inherited key handling, without grid navigation or handleKeys.
     */
    public final void updateBase() {
        super.activateCurrent();
    }

    /**
     * Pointer input, ignored while crafting. A tap inside the grid maps to a cell: with cell 24, 6
     * columns and offset 18, a tap 50 px right and 30 px down gives 2 + (48 / 24) * 6 = 14.
     */
    public void updateWidgets() {
        if (this.craftState != 0) {
            return;
        }

        this.scrollBar.updateDragPrimary();
        if (MainCanvas.pointerClickHit(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {

            int cellIndex = (MainCanvas.pointerX - this.gridX) / this.cellSize + (MainCanvas.pointerY - this.gridY + this.scrollBar.targetOffset) / this.cellSize * this.gridColumns;
            int gridItemCount = this.inventory.size();
            // A tap on an empty cell clears the selection and its buttons.
            if (cellIndex < 0 || cellIndex >= gridItemCount) {
                this.menuOpen = false;
                this.selectedIndex = -1;
                this.setWidgets((ObjectList) null);

            } else {

                // Consumes the click so later handlers do not act on it again.
                MainCanvas.pointerClicked = false;
                if (cellIndex != this.selectedIndex) { // 切换选中项
                    this.menuOpen = false;
                    this.selectedIndex = cellIndex;
                    this.setWidgets(this.selectSlotItem());

                } else if (this.selectedItem != null && (this.selectedItem.type == 3 ||
                        this.selectedItem.type == 7 &&
                        (this.selectedItem.isStackable() ||
                                this.selectedItem.subType == 3 ||
                                this.selectedItem.subType == 7) ||
                        this.selectedItem.type == 4 &&
                                (this.selectedItem.itemId == 457 ||
                                        this.selectedItem.itemId == 323 ||
                                        this.selectedItem.itemId == 339))

                        && this.actionButton != null) {
                    this.actionButton.activate();
                }
            }
        }

        // Each widget gets pointer input after grid handling.
        if (this.widgets != null) {
            for (int index = 0; index < this.widgets.size(); index++) {
                ((ButtonWidget) this.widgets.get(index)).updateInput();
            }
        }

        super.updateWidgets();
    }

    // 刷新选择 - 更新当前选中的物品和按钮
    public void refreshSelection() {
        this.menuOpen = false;
        this.selectedIndex = InterfaceDrawer.clamp(this.selectedIndex, this.inventory.size() - 1, false);
        if (MainCanvas.shouldShowSoftKeys()) {
            // With soft keys shown, scrolls so the selected row sits near the middle of the panel:
            // row 5, 24 px cells and height 185 give 144 - 92 = 52.
            this.scrollBar.setOffset((this.selectedIndex / this.gridColumns + 1) * this.cellSize - this.panelHeight / 2);
        }

        if (this.selectedIndex >= 0) {
            this.setWidgets(this.selectSlotItem());
        }
    }

    // 选择网格物品 - 更新选中物品、按钮文字和概率
    public ObjectList selectSlotItem() {
        // Returns the selected item's own button list for setWidgets; type 20 returns null and
        // changes no labels.
        ObjectList subItems = null;
        Item item;
        if ((item = (Item) this.inventory.get(this.selectedIndex)) != null) {

            if (this.craftType == 20) {
                this.selectedItem = item;
                return null;
            }

            this.selectedItem = item;
            // The button becomes put-in (actionParam 1) unless the item already sits in a slot
            // from 1 up, in which case it becomes take-out (actionParam 0).
            this.actionButton.label = GameTextTable.putInLabel;
            this.actionButton.actionParam = 1;
            if (this.containsItem(this.selectedItem.itemId, this.selectedItem.type)) {
                this.actionButton.label = GameTextTable.takeOutLabel;
                this.actionButton.actionParam = 0;
            }
        }

        if (this.selectedItem != null) {
            subItems = this.selectedItem.getSubItems();
        }
        // Bonus for ring types 15 and 18. It is 0 at level 10, and for type 18 also at level 0;
        // type 18 otherwise uses statMax - baseStat, minus 20 when slot 3 is filled.
        if (this.craftType == 15 || this.craftType == 18) {
            if (slotItems[0] != null && (slotItems[0].upgradeLevel == 10 || this.craftType == 18 && slotItems[0].upgradeLevel == 0)) {
                successBonus = 0;
            } else if (this.craftType == 18) {
                successBonus = this.statMax - this.baseStat;
                if (slotItems[3] != null) {
                    successBonus -= 20;
                }
            } else {
                // Type 15 charges 15 per unit in slot 2 plus 20 for slot 3, capped at 80, and
                // shows what is left of 80. Three units plus slot 3 give 65 and a bonus of 15;
                // five units plus slot 3 hit the cap and give 0.
                int successRate = 0;
                if (slotItems[2] != null) {
                    successRate = slotItems[2].quantity * 15;
                }

                if (slotItems[3] != null) {
                    successRate += 20;
                }

                if (successRate > 80) {
                    successRate = 80;
                }

                successBonus = 80 - successRate;
            }
        }

        return subItems;
    }

    /**
     * Rebuilds the soft keys and widget list from a selection's buttons, then adds the panel's own
     * buttons per type.
     */
    public void setWidgets(ObjectList newMenuItems) {
        this.leftWidget = null;
        this.centerWidget = null;
        this.widgets.clear();
        if (newMenuItems != null) {

            if (MainCanvas.hasPointerEvents) {
                // The list passed in becomes widgets itself, so the buttons added below are
                // appended to that same object.
                this.widgets = newMenuItems;
                for (int index = 0; index < this.widgets.size(); index++) {
                    ButtonWidget button = (ButtonWidget) this.widgets.get(index);
                    // The first button goes to the lower-right key and the second to the
                    // lower-left. Without pointer input they map to the centre and left keys
                    // instead.
                    if (index == 0) {
                        button = InterfaceDrawer.positionWidget(button, 1);
                        this.lowerRightWidget = button;
                    }
                    if (index == 1) {
                        this.lowerLeftWidget = InterfaceDrawer.positionWidget(button, 2);
                    }
                }
            } else {
                for (int index = 0; index < newMenuItems.size(); index++) {
                    ButtonWidget button = (ButtonWidget) newMenuItems.get(index);

                    if (index == 0) {
                        this.centerWidget = button;
                    }

                    if (index == 1) {
                        this.leftWidget = button;
                    }
                }
            }
        }

        if (MainCanvas.hasPointerEvents) {
            if (this.craftType == 20) {
                this.widgets.add(this.titleLabel);
                this.leftWidget = this.closeButton;

                if (MainCanvas.shouldShowSoftKeys()) {
                    this.lowerLeftWidget = this.titleLabel;
                    this.topWidget = this.closeButton;
                }

            } else if (this.craftType != 18 &&
                       this.craftType != 22) {
                this.widgets.add(this.titleLabel);
                this.widgets.add(this.closeButton);
                ButtonWidget button;
                if ((button = this.getHelpButton()) != null) {
                    this.widgets.add(button);
                }

                if (MainCanvas.shouldShowSoftKeys()) {
                    this.lowerLeftWidget = this.titleLabel;
                    this.topWidget = this.closeButton;
                }

            } else {
                this.widgets.add(this.titleLabel);
                this.rightWidget = this.closeButton;

                if (MainCanvas.shouldShowSoftKeys()) {
                    this.lowerLeftWidget = this.titleLabel;
                    this.topWidget = this.closeButton;
                }
            }
        } else {
            if (this.craftType == 20) {
                this.leftWidget = this.closeButton;
                return;
            }
            this.rightWidget = this.infoButton;
            this.leftWidget = this.closeButton;
        }
    }

    /**
     * setWidgets adds the result only when it is non-null, so an override may return null to hide
     * help.
     */
    public ButtonWidget getHelpButton() {
        return this.helpButton;
    }

    // 检查物品 - 验证物品是否存在于槽位中
    public boolean containsItem(short itemId, byte itemType) {
        for (int index = 1; index < slotItems.length; index++) {
            if (slotItems[index] != null && slotItems[index].itemId == itemId && slotItems[index].type == itemType) {
                return true;
            }
        }
        return false;
    }

    // 刷新选择，并为槽位1、2中背包仍有的材料发包
    public void consumeMaterials() {
        Item item;
        this.menuOpen = false;
        this.refreshSelection();
        // Looks up type 7 items in the inventory by the slot's id. It sends command 5 for slot 1
        // and command 6 for slot 2, each with count byte 1, only while some quantity is left.
        if (slotItems[1] != null && ((item = Item.findItem((byte) 7, slotItems[1].itemId, this.inventory)) != null) && item.quantity > 0) {
            PacketSender3.getInstance().sendByteShortByte2((byte) 5, item.itemId, (byte) 1);
        }

        if (slotItems[2] != null && ((item = Item.findItem((byte) 7, slotItems[2].itemId, this.inventory)) != null) && item.quantity > 0) {
            PacketSender3.getInstance().sendByteShortByte2((byte) 6, item.itemId, (byte) 1);
        }

    }

    // 填充材料槽 - 根据配方表填充所需材料
    public final void rollResultSlots() {
        if (slotItems[0] == null) {
            return;
        }

        // Clears slots from 3 up, then fills them in recipe order with rows whose tier matches
        // slot 0 or is -1. A row that is not matched leaves no gap.
        SaveData recipe = upgradeTable[slotItems[0].upgradeLevel];
        for (int index = 3; index < slotItems.length; index++) { // 清空槽位3开始的所有槽位
            slotItems[index] = null;
        }
        int slotIndex = 3;

        for (int index = 0; index < recipe.entries.length; index++) {
            Item template = (Spell) Item.spellTable.get(String.valueOf(recipe.entries[index][0]));

            // Example: rows {101, 2, -1} and {102, 1, 3} with a tier 2 item in slot 0 keep only
            // the first row. Slot 3 gets material 101, count 2, state 5, or state 6 when the
            // inventory holds fewer than 2.
            if (slotItems[0].tier == recipe.entries[index][2] || recipe.entries[index][2] == -1) {
                int materialState = 5;
                Item requiredItem;
                if ((requiredItem = Item.findItem((byte) 7, (short) recipe.entries[index][0], this.inventory)) == null || requiredItem.quantity < recipe.entries[index][1]) { // 数量不足时标记为6
                    materialState = 6;
                }

                Item entry = new Item((byte) 7, template.itemId, template.label, recipe.entries[index][1], (byte) materialState, (byte) 0);
                slotItems[slotIndex] = entry;
                slotIndex++;
            }
        }
    }

    /**
     * States 1 and 2 animate the materials, then the outcome. State 3 waits nextStepTime frames,
     * returns to idle and sends the follow-up packet for the type.
     */
    public void updateCraftAnimation() {
        if (this.craftState != 1 && this.craftState != 2) {
            if (this.craftState == 3) {
                this.stateTimer++;
                if (this.stateTimer >= this.nextStepTime) {
                    this.craftState = 0;
                    this.nextStepTime = 0;
                    this.stateTimer = 0;
                    this.nextSlot = 1;
                    // soundName is shown as an alert once the wait ends.
                    MainCanvas.showAlert(this.soundName);
                    if (this.craftType == 20) {
                        // Type 20 restarts its animation from slot 0, reloads each material's
                        // quantity from the inventory (0 when it is gone) and highlights them
                        // again.
                        this.nextSlot = 0;

                        for (int index = 0; index < slotItems.length - 1; index++) {
                            Item found;

                            if ((found = Item.findItem(slotItems[index].type,
                                    slotItems[index].itemId, this.inventory)) != null) {
                                slotItems[index].quantity = found.quantity;
                            } else {
                                slotItems[index].quantity = 0;
                            }

                            slotItems[index].highlighted = true;
                        }

                    } else if (this.craftType == 18) {
                        PacketSender3.getInstance().sendUpgradeDial((byte) 4, slotItems[0].itemId, (byte) 0, (byte) 0);
                        for (int index = 0; index < slotItems.length; index++) {
                            slotItems[index] = null;
                        }

                    } else if (this.craftType == 15) {
                        PacketSender3.getInstance().sendByteShortByteByte((byte) 4, slotItems[0].itemId, (byte) 0, (byte) 0);
                        for (int index = 0; index < slotItems.length; index++) {
                            slotItems[index] = null;
                        }

                    } else if (this.craftType != 12) {
                        PacketSender3.getInstance().sendByteShortByte2((byte) 4, slotItems[0].itemId, (byte) 0);
                        this.consumeMaterials();
                    }
                }
            }
        } else {
            this.stateTimer++;
            this.playIdleEffects();
            // Every fifth frame one more material is launched. Past frame 50, checked first at 55,
            // nextSlot jumps to the end and no more are launched. If no later slot holds an item,
            // nextSlot stays where it is until that jump.
            if (this.stateTimer % 5 == 0) { // 每5帧处理一次动画
                if (this.nextSlot < slotItems.length) {
                    if (this.stateTimer > 50) { // 超过50帧强制完成
                        this.nextSlot = slotItems.length;
                    }

                    // Type 20 flies materials into the last slot and unhighlights them; other
                    // types fly them into slot 0 and hide them.
                    if (this.craftType == 20) { // 材料飞向最后一个槽
                        int slot = this.nextSlot;
                        while (slot < slotItems.length - 1) {
                            if (slotItems[slot] != null) {

                                this.addEffect(
                                        (short) 75, 0,
                                        this.slotPositions[slot][0] + this.cellSize / 2,
                                        this.slotPositions[slot][1] + this.cellSize / 2,
                                        this.slotPositions[slotItems.length - 1][0] +
                                                this.cellSize / 2,
                                        this.slotPositions[slotItems.length - 1][1]
                                                + this.cellSize / 2
                                );

                                slotItems[slot].highlighted = false;
                                this.nextSlot = slot + 1;
                                // The wait grows with the ring radius: (58 - 15) / 5 = 8 for the
                                // default sizes, so the next step comes 19 frames later.
                                this.nextStepTime = 11 + this.stateTimer +
                                        ((this.panelWidth - this.padding * 3 - this.gridWidth) / 2 - 10 - 5) / 5;
                                break;
                            }
                            slot++;
                        }


                    } else {

                        for (int slot = this.nextSlot; slot < slotItems.length; slot++) {
                            if (slotItems[slot] != null) {

                                this.addEffect(
                                        (short) 75, 0,
                                        this.slotPositions[slot][0] + this.cellSize / 2,
                                        this.slotPositions[slot][1] + this.cellSize / 2,
                                        this.slotPositions[0][0] + this.cellSize / 2,
                                        this.slotPositions[0][1] + this.cellSize / 2
                                );

                                slotItems[slot].hidden = true;
                                this.nextSlot = slot + 1;
                                this.nextStepTime = 11 + this.stateTimer +
                                        ((this.panelWidth - this.padding * 3 - this.gridWidth) / 2 - 10 - 5) / 5;
                                break;
                            }
                        }
                    }

                } else if (this.stateTimer >= this.nextStepTime) {

                    // State 1 uses effect 76 with sound index 0 and adds effect 53 at slot 0.
                    // State 2 uses effect 77 with sound index 1. Both indexes rise by 2 when
                    // serverRegion is 1.
                    if (this.craftState == 1) {
                        int soundIndex = 0;
                        if (MainCanvas.serverRegion == 1) {
                            soundIndex = 2;
                        }

                        if (this.craftType == 20) {
                            // 效果显示在最后一个槽
                            this.addEffect(
                                    (short) 79, soundIndex,
                                    this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2
                            );

                            this.addEffect(
                                    (short) 76, 0,
                                    this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2
                            );
                        } else {
                            // 效果显示在第一个槽
                            this.addEffect(
                                    (short) 79, soundIndex,
                                    this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2,
                                    this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2
                            );

                            this.addEffect(
                                    (short) 76, 0,
                                    this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2,
                                    this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2
                            );
                        }

                        this.addEffect(
                                (short) 53, 0,
                                this.slotPositions[0][0] + this.cellSize / 2,
                                this.slotPositions[0][1] + this.cellSize / 2,
                                this.slotPositions[0][0] + this.cellSize / 2,
                                this.slotPositions[0][1] + this.cellSize / 2
                        );
                    } else if (this.craftState == 2) {
                        int soundIndex = 1;
                        if (MainCanvas.serverRegion == 1) {
                            soundIndex = 3;
                        }

                        if (this.craftType == 20) {
                            this.addEffect(
                                    (short) 79, soundIndex,
                                    this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2
                            );

                            this.addEffect(
                                    (short) 77, 0,
                                    this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2
                            );
                        } else {
                            this.addEffect(
                                    (short) 79, soundIndex,
                                    this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2,
                                    this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2
                            );

                            this.addEffect(
                                    (short) 77, 0,
                                    this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2,
                                    this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2
                            );
                        }
                    }

                    // Every outcome leads to state 3, which returns to idle after 20 more frames.
                    this.craftState = 3;
                    this.stateTimer = 0;
                    this.nextStepTime = 20;
                }
            }
        }

    }

    // 播放合成进行中的特效
    public final void playIdleEffects() {
        // Ring types pulse effect 154 on slot 0 at frames 0 and 5 of every 15. Other types, except
        // 20, chain effects 73 then 74 from each slot to the next; the last links back to slot 1,
        // so with 4 slots the links are 1→2, 2→3 and 3→1.
        if (this.craftType == 20) {
            return;
        }
        if (this.craftType == 15 || this.craftType == 18 || this.craftType == 22) {
            if (MainCanvas.frameCounter % 15 == 0 || MainCanvas.frameCounter % 15 == 5) {
                this.addEffect((short) 154, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
            }
        } else {
            if (MainCanvas.frameCounter % 15 == 0) {
                for (int index = 1; index < this.slotPositions.length; index++) {
                    if (index == this.slotPositions.length - 1) {
                        this.addEffect((short) 73, index - 1, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                    } else {
                        this.addEffect((short) 73, index - 1, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.slotPositions[index + 1][0] + this.cellSize / 2, this.slotPositions[index + 1][1] + this.cellSize / 2);
                    }
                }
            }

            if (MainCanvas.frameCounter % 15 == 5) {

                for (int index = 1; index < this.slotPositions.length; index++) {
                    if (index == this.slotPositions.length - 1) {
                        this.addEffect((short) 74, index - 1, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                    } else {
                        this.addEffect((short) 74, index - 1, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.slotPositions[index + 1][0] + this.cellSize / 2, this.slotPositions[index + 1][1] + this.cellSize / 2);
                    }
                }

            }
        }
    }

    /**
     * soundCmd is cut to a byte; the effect moves from (x, y) toward (targetX, targetY).
     */
    public final void addEffect(short effectId, int soundCmd, int x, int y, int targetX, int targetY) {
        BoardView effect = new BoardView(effectId, (byte) soundCmd,
                x, y, targetX, targetY,
                (byte) 0, null);
        this.effects.add(effect);
    }

    // 更新结果状态 - 动画结束后更新合成结果
    public final void updateResultState() {
        // States 1 and 3 animate the material in slot 1 into slot 0; states 2 and 4 wait 20 frames
        // and then finish.
        if (this.craftState != 1 && this.craftState != 3) {
            if (this.craftState == 2 || this.craftState == 4) {
                this.stateTimer++;
                if (this.stateTimer >= 20) {
                    // The ending state is kept before the reset, since types 10 and 11 resend only
                    // after state 4.
                    int endedState = this.craftState;
                    this.craftState = 0;
                    this.stateTimer = 0;
                    this.nextStepTime = 0;
                    MainCanvas.showAlert(this.soundName);
                    // Types 8 and 13 clear both slots. Type 9 sends its materials and command 9
                    // for slot 0, then clears.
                    if (this.craftType == 8 || this.craftType == 13) {
                        slotItems[0] = null;
                        slotItems[1] = null;
                    } else if (this.craftType == 9) {
                        this.consumeMaterials();
                        if (slotItems[0] != null) {
                            PacketSender3.getInstance().sendFourField((byte) 9, slotItems[0].itemId, slotItems[0].type, (short) 1);
                        }
                        slotItems[0] = null;
                        slotItems[1] = null;
                    } else {
                        if (slotItems[0] != null) {
                            Item inSlot = Item.findItem(slotItems[0].type, slotItems[0].itemId, this.inventory);
                            // Types 10 and 11 resend while slot 0 is still in the inventory and
                            // the state was 4. Other types resend while requiredCount exceeds
                            // description2's length; otherwise slot 0 is cleared.
                            if (this.craftType == 10 || this.craftType == 11) {
                                if (inSlot != null && endedState == 4) {
                                    PacketSender3.getInstance().sendFiveFieldTrailing(this.craftType, (byte) 1, slotItems[0].itemId, slotItems[0].type, (short) 1);
                                } else {
                                    slotItems[0] = null;
                                }
                            } else {
                                if (inSlot != null && inSlot.description2 != null
                                        && inSlot.requiredCount > inSlot.description2.length) {
                                    PacketSender3.getInstance().sendFiveFieldTrailing(this.craftType, (byte) 1, slotItems[0].itemId, slotItems[0].type, (short) 1);
                                } else {
                                    slotItems[0] = null;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            this.stateTimer++;
            // On the first frame it adds effect 30 at slot 0, flies slot 1 into slot 0 and empties
            // slot 1. It waits 11 + (19 << 2) / 5 = 26 frames for the default sizes.
            if (this.nextStepTime == 0) { // 首次进入时创建飞向中心的效果
                this.effects.add(new BoardView((short) 30, (byte) 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, 1000, (byte) 0, null));

                this.addEffect((short) 75, 0, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                slotItems[1] = null;

                this.nextStepTime = 11 + this.stateTimer + ((this.panelWidth - this.padding * 3 - this.gridWidth) / 6 << 2) / 5;
            } else if (this.stateTimer >= this.nextStepTime) {

                // For types 8, 9 and 13, state 3 adds the 77 outcome and goes straight to state 2
                // without effect 53, while state 1 adds the 76 outcome. Other types only add
                // effect 53.
                if (this.craftType == 8 || this.craftType == 9 || this.craftType == 13) {
                    if (this.craftState != 1) {
                        if (this.craftState == 3) {
                            int soundIndex = 1;
                            if (MainCanvas.serverRegion == 1) {
                                soundIndex = 3;
                            }

                            this.addEffect((short) 79, soundIndex, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);

                            this.addEffect((short) 77, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                        }
                        this.craftState = 2;
                        this.stateTimer = 0;
                        this.nextStepTime = 0;
                        return;
                    }
                    int soundIndex = 0;
                    if (MainCanvas.serverRegion == 1) {
                        soundIndex = 2;
                    }

                    this.addEffect((short) 79, soundIndex, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                    this.addEffect((short) 76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                }

                this.addEffect((short) 53, 0,
                        this.slotPositions[0][0] + this.cellSize / 2,
                        this.slotPositions[0][1] + this.cellSize / 2,
                        this.slotPositions[0][0] + this.cellSize / 2,
                        this.slotPositions[0][1] + this.cellSize / 2);

                this.craftState = 2;
                this.stateTimer = 0;
                this.nextStepTime = 0;
            }
        }

    }

    /**
     * Runs only the inherited pointer handling, without the grid or widget updates.
     */
    public final void updateBaseWidgets() {
        super.updateWidgets();
    }

    /**
     * Stores the four values paintStats displays for types 20 and 18.
     */
    public static void setStats(int atk, int hp, int speed, int def) {
        statAtk = atk;
        statHp = hp;
        statSpeed = speed;
        statDef = def;
    }

    // 清理所有静态引用
    public static void clears() {
        // Unlike resetStatics, this sets currentType and successDivisor to 0 and also drops
        // instance.
        slotItems     = null;
        upgradeTable  = null;
        successRates  = null;
        costTable     = null;
        currentType   = 0;
        instance      = null;
        successDivisor= 0;
        successBonus  = 0;
        statAtk       = 0;
        statHp        = 0;
        statSpeed     = 0;
        statDef       = 0;
    }
}
