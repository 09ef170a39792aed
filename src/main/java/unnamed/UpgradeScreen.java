/*
 * Runs an item upgrade screen: a scrollable grid of the hero's items sits on the left, and a set
 * of upgrade slots sits on the right, either on a ring around a target slot or in columns of three
 * next to a result slot. The constructor sizes the panel and grid, then calls layoutSlots, which
 * fills slotPositions and allocates the static slotItems array. Drawing, selection, success-chance
 * and animation code all index into that array in parallel with slotPositions. Input from keys or
 * pointer picks a grid cell, and selectItem turns the selection into soft keys and touch widgets.
 * Button presses arrive in onRelease as action codes and go to the server through MessageSender.
 * While state is nonzero, update plays a timed effect sequence through updateProgress that ends
 * back in state 0 with a message and follow-up commands.
 */
package unnamed;

/**
 * Subclasses can change the drawing through the empty hooks drawOverlayA, drawOverlayB, drawExtra
 * and drawItemCell, and can change the cancel widget through getCancelButton. Slot contents and
 * tables are static, so laying out a new screen replaces the slots of any earlier one.
 */
public class UpgradeScreen extends MenuPanel2 {

    public int panelWidth;
    public int panelHeight;
    public int slotSize;
    public int panelX;
    public int panelY;
    public int rowPadding;
    /**
     * Index into items of the highlighted grid cell. -1 means no selection: updateHover sets it on
     * a tap outside the items, and layoutSlots sets it for type 22.
     */
    public int selectedIndex = 0;
    public int gridX;
    public int gridY;
    public int gridWidth;
    public int gridHeight;
    /**
     * Number of grid cells per row. Cell i is drawn at column i % columns and row i / columns
     * throughout this class.
     */
    public int columns;
    private int popupX;
    private int popupY;
    /**
     * Top-left corner of each upgrade slot. In the ring layout index 0 is the central target slot.
     * In the column layout the last entry is the result slot.
     */
    public int[][] slotPositions;
    /**
     * Becomes true only after the selection has stayed still for MenuPanel.delayFrames frames. Any
     * scroll movement or new selection clears it, which hides the tooltip.
     */
    public boolean popupShown;
    public Scroller scrollBar;
    /**
     * Widgets that are drawn and updated on pointer devices. setAttachments clears and rebuilds it
     * whenever the selection changes.
     */
    public ObjectList children = new ObjectList();
    public Item selectedItem;
    public Widget actionButton;
    public Widget closeButton;
    public Widget confirmButton;
    public Widget cancelButtonUnused;
    private Widget cancelButton;
    public Widget backButton;
    /**
     * Static contents of each upgrade slot, parallel to slotPositions. layoutSlots reallocates it,
     * so every earlier slot content is dropped when a screen is laid out.
     */
    public static Item[] slotItems;
    /**
     * Indexed by the target item's enhanceLevel in buildRecipeItems. Each entry's tile rows list
     * the ingredients for that level.
     */
    public static LevelLoader[] recipes;
    /**
     * Running visual effects. update advances them and removes any that report locked. drawEffects
     * draws them in two passes, under and over the widgets.
     */
    public ObjectList effects = new ObjectList((byte) 0);
    public String title = "";
    public String message = "";
    /**
     * 0 accepts input and shows the grid. 1 and 2 run the slot-flight animation. 3 is the short
     * finishing phase. updateResult also handles 4. Key and pointer handling return early whenever
     * this is not 0.
     */
    public int state = 0;
    public int stateTimer = 0;
    /**
     * While this is nonzero, drawGrid skips the selection rectangle.
     */
    public int spareA = 0;
    public int statsX;
    /**
     * The slotType given to the constructor. It chooses the slot layout, the action codes, the
     * stats text, the frame ornaments and the follow-up command after an animation.
     */
    public byte upgradeType;
    /**
     * Indexed by the target's enhanceLevel in drawStats. Each entry divided by 10 is shown as the
     * base ratio percentage.
     */
    public static short[] bonusTable;
    public static short[] bonusTable2;
    public static byte lastUpgradeType;
    public Animation effectIcon;
    public static UpgradeScreen instance;
    /**
     * Chooses which dimming rule drawGrid applies to inventory cells: 0 dims nothing and 1 to 5
     * each accept a different set of item categories and ids. layoutSlots sets it to 1 for type
     * 22.
     */
    public byte filterMode = 0;
    private PromptDialog dialog;
    /**
     * The constructor replaces this with Hero.itemList itself, so the grid shows that live list
     * and indexes into it.
     */
    public ObjectList items = new ObjectList();
    /**
     * Divisor for the second percentage in drawStats. resetStatics sets it to 1.
     */
    public static int bonusDivisor;
    /**
     * Shown by drawStats for types 15 and 18. selectItem recomputes it each time a grid item is
     * selected.
     */
    private static int successChance;
    /**
     * For type 18, selectItem subtracts this from totalValue to get successChance.
     */
    public int baseValue = 0;
    public int spareB = 0;
    public GameImage cornerImage;
    public GameImage centerImage;
    /**
     * Frame counter for the upgrade effect animation. drawWidgets shows frame effectTimer %
     * frameCount, and update advances it only during a burst.
     */
    public int effectTimer = 0;
    private int effectDuration = 0;
    private boolean effectActive = false;
    /**
     * Counts still frames before the tooltip appears.
     */
    private byte delayCounter = 0;
    /**
     * Index of the next slot whose item should fly into the target during state 1 or 2. It starts
     * at 1 so that the target slot 0 is skipped.
     */
    public int nextSlot = 1;
    /**
     * Frame count, compared against stateTimer, at which the current animation phase ends.
     */
    public int stateDuration;
    /**
     * For type 20 this is shown as the ratio percentage. statDefense, statSpeed and statLuck fill
     * the three stat rows.
     */
    public static int statAttack;
    public int totalValue = 0;
    public static int statDefense;
    public static int statSpeed;
    public static int statLuck;

    static {
        Static.regClass(125);
        // Runs the static reset once when the class loads, so slot and table references start
        // null, lastUpgradeType starts at -1 and bonusDivisor starts at 1.
        cinitclone();
    }

    /**
     * Puts every static upgrade value back to its start state. Unlike clears, it keeps instance,
     * sets lastUpgradeType to -1 rather than 0, and sets bonusDivisor to 1 rather than 0.
     */
    public static void resetStatics() {
        slotItems = null;
        recipes = null;
        bonusTable = null;
        bonusTable2 = null;
        lastUpgradeType = -1;
        bonusDivisor = 1;
        successChance = 0;
        statAttack = 0;
        statDefense = 0;
        statSpeed = 0;
        statLuck = 0;
    }

    public static void cinitclone() {
        Loader.addValue(104);
        resetStatics();
    }

    public UpgradeScreen() {
    }

    /**
     * Builds the screen for one upgrade type. A negative count asks layoutSlots for the ring
     * layout. A count of zero or more asks for that many ingredient slots in columns, plus one
     * result slot. layoutSlots must run after the panel and grid sizes are known, because it
     * places the slots in the space right of the grid.
     */
    public UpgradeScreen(byte slotType, int count) {
        upgradeType = slotType;
        items = Hero.itemList;
        // Recorded statically as well, so the type stays readable after this instance is gone.
        lastUpgradeType = upgradeType;
        state = 0;
        rowPadding = 10;
        panelWidth = 290;
        panelHeight = 185;
        slotSize = 24;
        if (MainCanvas.hasPointerEvents) {
            // Pointer devices get 28-pixel cells instead of 24 so that the cells are easier to
            // tap.
            slotSize = 28;
        }
        if (panelWidth > GameLoop.screenWidth) {
            panelWidth = GameLoop.screenWidth;
        }
        // The panel height is capped so that it leaves room for two top-bar heights on screen.
        if (panelHeight > GameLoop.screenHeight - (MainCanvas.topBarHeight << 1)) {
            panelHeight = GameLoop.screenHeight - (MainCanvas.topBarHeight << 1);
        }
        panelX = GameLoop.centerX - panelWidth / 2;
        panelY = GameLoop.centerY - panelHeight / 2 + 5;
        gridWidth = panelWidth / 2;
        // Rounds the grid width down to a whole number of cells. For example, 290 / 2 = 145
        // becomes 144 with 24-pixel cells (6 columns) and 140 with 28-pixel cells (5 columns).
        gridWidth -= gridWidth % slotSize;
        // With the default sizes this gives 185 - 30 - 5 = 150 pixels of visible grid.
        gridHeight = panelHeight - rowPadding * 3 - 5;
        columns = gridWidth / slotSize;
        // With a 290-pixel panel and a 144-pixel grid, 290 / 4 - 144 / 2 cancels out, so the grid
        // starts 15 pixels inside the left edge of the panel.
        gridX = panelX + panelWidth / 4 - gridWidth / 2 + 15;
        gridY = panelY + panelHeight / 2 - gridHeight / 2;
        // Scroll range is the height of all carry rows minus the visible height. For example,
        // maxCarry 60 with 6 columns gives 10 rows × 24 = 240, and 240 - 150 = 90 pixels of
        // scrolling.
        int scrollHeight = (((Hero.maxCarry - 1) / columns) + 1) * slotSize - gridHeight;
        this.scrollBar = new Scroller(gridX, gridY, gridWidth, gridHeight, scrollHeight, true);
        // The numbers -1, 2 and 3 are the action codes these widgets report, and onRelease
        // switches on them.
        this.closeButton = new Widget(TextResources.textClose, -1, this);
        this.cancelButton = new Widget(TextResources.textShop, 2, this);
        this.backButton = new Widget(TextResources.textMenu, 3, this);
        if (MainCanvas.hasPointerEvents) {
            this.closeButton.configure(panelX + panelWidth / 2 + 60, panelY - 15 + 10 + 8, MenuPanel.imageSetA, "");
            this.children.add(this.closeButton);
            // Types 18 and 22 get no cancel widget. Types 6 and 21 get it positioned but not added
            // to children.
            if (slotType != 18 && slotType != 22) {
                InterfaceRenderer.positionWidget(this.cancelButton, 2);
                if (slotType != 6 && slotType != 21) {
                    this.children.add(this.cancelButton);
                }
                if (MainCanvas.isTouchUiReady()) {
                    this.touchLeftKey = this.closeButton;
                    this.touchCenterKey = this.confirmButton;
                }
            } else if (MainCanvas.isTouchUiReady()) {
                this.touchLeftKey = this.closeButton;
                this.touchCenterKey = this.confirmButton;
            }
        } else {
            // Without a pointer the close widget is not drawn as a child, so its label is joined
            // with the upgrade text instead.
            this.closeButton.label = new StringBuffer(String.valueOf(TextResources.textClose)).append(" ").append(TextResources.textUpgrade).toString();
            this.leftSoftKey = this.backButton;
            this.rightSoftKey = this.confirmButton;
        }
        // Left edge of the stats text, 4 pixels right of the grid.
        this.statsX = this.gridX + this.gridWidth + 4;
        layoutSlots(slotType, count);
        // confirmButton is created inside layoutSlots, after the touch keys above were assigned.
        // This check sets the center touch key once the widget exists.
        if (MainCanvas.hasPointerEvents && MainCanvas.isTouchUiReady() && this.touchCenterKey == null) {
            this.touchCenterKey = this.confirmButton;
        }
        // Type 20 reuses the upgrade widget but labels it as combine.
        if (slotType == 20) {
            this.confirmButton.label = TextResources.textCombine;
        }
    }

    @Override
    public final void setScreenMode() {
        MainCanvas.menuScrollOffset = 2;
    }

    /**
     * Fills slotPositions and creates the action and confirm widgets for the chosen layout, then
     * reallocates slotItems to match. A negative count puts slots on a ring around slot 0.
     * Otherwise count ingredient slots go in columns of three and one result slot is placed to
     * their right.
     */
    public void layoutSlots(byte slotType, int count) {
        // Horizontal position of the target slot within the free space right of the grid. For
        // example, with panelWidth 290, rowPadding 10 and gridWidth 144, the free width is 116 and
        // startX is panelX + 144 + 58 + 10 = panelX + 212.
        int startX = this.panelX + this.gridWidth + ((this.panelWidth - this.rowPadding * 3) - this.gridWidth) / 2 + 10;
        int startY = this.panelY + this.panelHeight / 2 - this.slotSize / 2 - 10;
        if (count < 0) {
            // Ingredient slots are laid out on a circle around the target slot
            int angle = 270;
            int radius;
            // The ring radius is half the free width less 20, which is 58 - 20 = 38 in the example
            // above, and it never drops below one slot size.
            if ((radius = ((this.panelWidth - this.rowPadding * 3) - this.gridWidth) / 2 - 20) < this.slotSize) {
                radius = this.slotSize;
            }
            this.title = TextResources.textStrengthen;
            // The default ring holds the target plus four ingredient slots. Types 15 and 22 use
            // six slots and type 18 uses seven, and each of those is shifted down a quarter slot.
            this.slotPositions = new int[5][2];
            if (slotType == 15) {
                int slotCount = 6;
                this.slotPositions = new int[6][2];
                startY += this.slotSize / 4;
                this.title = TextResources.textSuperStrengthen;
            }
            if (slotType == 18) {
                int slotCount = 7;
                this.slotPositions = new int[7][2];
                startY += this.slotSize / 4;
                this.title = TextResources.textDialStrengthen;
            }
            if (slotType == 22) {
                int slotCount = 6;
                this.slotPositions = new int[6][2];
                startY += this.slotSize / 4;
                this.title = TextResources.titleUpgradeFashion;
                // Type 22 starts with filter 1 and no selection, so the clampSelection call at the
                // end is skipped.
                this.filterMode = 1;
                this.selectedIndex = -1;
            }
            this.slotPositions[0][0] = startX;
            this.slotPositions[0][1] = startY;
            if (slotType == 22) {
                angle = 180;
            }
            // sin and cos are multiplied by the radius and divided by 1000, so they are treated as
            // values scaled by 1000. In the default layout, x follows cos and the angles go 270,
            // 360, 450, 540 in 90-degree steps, which puts slots 1 to 4 above, right of, below and
            // left of the target. Types 18 and 22 swap sin and cos, which changes where the ring
            // starts.
            for (int k = 1; k < this.slotPositions.length; k++) {
                if (slotType == 18 || slotType == 22) {
                    this.slotPositions[k][0] = startX + (MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius) / 1000;
                    this.slotPositions[k][1] = startY + (MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius) / 1000;
                } else {
                    this.slotPositions[k][0] = startX + (MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius) / 1000;
                    this.slotPositions[k][1] = startY + (MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius) / 1000;
                }
                // The step is integer division over the ring slots. For example, 7 slots give 360
                // / 6 = 60 degrees and 6 slots give 72 degrees.
                angle += 360 / (this.slotPositions.length - 1);
            }
            // Each ring type gets its own pair of put-in and upgrade action codes, which onRelease
            // dispatches on: 0/1, 4/5 for type 15, 11/12 for type 18 and 13/14 for type 22.
            this.actionButton = new Widget(TextResources.textPutIn, 0, this);
            this.confirmButton = new Widget(TextResources.textUpgrade, 1, this);
            if (slotType == 15) {
                this.actionButton = new Widget(TextResources.textPutIn, 4, this);
                this.confirmButton = new Widget(TextResources.textUpgrade, 5, this);
            }
            if (slotType == 18) {
                this.actionButton = new Widget(TextResources.textPutIn, 11, this);
                this.confirmButton = new Widget(TextResources.textUpgrade, 12, this);
            }
            if (slotType == 22) {
                this.actionButton = new Widget(TextResources.textPutIn, 13, this);
                this.confirmButton = new Widget(TextResources.textUpgrade, 14, this);
            }
            // On pointer devices the confirm widget for the default ring and type 15 is centered
            // under the target slot, near the bottom of the panel.
            if (slotType != 18 && slotType != 22 && MainCanvas.hasPointerEvents) {
                this.confirmButton.configure(this.slotPositions[0][0] + this.slotSize / 2, (this.panelY + this.panelHeight) - Widget.defaultHeight / 2 - 10, null, this.confirmButton.label);
                this.children.add(this.confirmButton);
            }
            if (!MainCanvas.hasPointerEvents) {
                this.leftSoftKey = this.backButton;
                this.rightSoftKey = this.confirmButton;
            }
        } else {
            // The ingredient columns start one sixth of the free width right of the grid. Slot
            // spacing is 1.25 slots, which is 30 pixels with 24-pixel slots.
            int startX2 = this.panelX + this.gridWidth + ((this.panelWidth - this.rowPadding * 3) - this.gridWidth) / 6 + 5;
            int startY2 = this.panelY + this.panelHeight / 2 - this.slotSize / 2 - 5;
            // One extra entry is added so that the last index can serve as the result slot.
            int count2 = count + 1;
            this.slotPositions = new int[count2][2];
            int j = count % 2;
            int startY3;
            // Up to three ingredients are centered vertically. For an even count such as 2, the
            // first row sits one step above the panel's middle less 5. For an odd count, whole
            // steps are subtracted from the middle-row position startY2. More than three
            // ingredients start one full step above the middle row.
            if (count <= 3) {
                if (j == 0) {
                    startY3 = (this.panelY + this.panelHeight / 2) - 5 - ((count / 2) * (this.slotSize + (this.slotSize / 4)));
                } else {
                    startY3 = startY2 - ((count / 2) * (this.slotSize + (this.slotSize / 4)));
                }
            } else {
                startY3 = startY2 - (this.slotSize + (this.slotSize / 4));
            }
            for (int k2 = 0; k2 < this.slotPositions.length; k2++) {
                // Ingredients fill columns top to bottom: slot k goes to column k / 3 and row k %
                // 3.
                this.slotPositions[k2][0] = startX2 + ((k2 / 3) * (this.slotSize + (this.slotSize / 4)));
                this.slotPositions[k2][1] = startY3 + ((k2 % 3) * (this.slotSize + (this.slotSize / 4)));
                // The last slot is then moved to four sixths of the free width and to the middle
                // row, where it serves as the result slot.
                if (k2 == this.slotPositions.length - 1) {
                    this.slotPositions[this.slotPositions.length - 1][0] = startX2 + ((((this.panelWidth - this.rowPadding * 3) - this.gridWidth) / 6) << 2);
                    this.slotPositions[this.slotPositions.length - 1][1] = startY2;
                }
            }
            // Action code 10 sends the combine request built from the result slot.
            this.confirmButton = new Widget(TextResources.textUpgrade, 10, this);
            this.rightSoftKey = this.confirmButton;
        }
        slotItems = new Item[this.slotPositions.length];
        // A negative selection, as set for type 22, skips clampSelection, so no grid item is
        // selected at first.
        if (this.selectedIndex >= 0) {
            clampSelection();
        }
    }

    /**
     * Handles the action codes reported by this screen's widgets and prompt buttons. Where a
     * command needs the highlighted grid item, the sub-command depends on its category and kind:
     * category 3 uses 4, a special category-7 item uses 5, rarity 3 uses 6 and rarity 7 uses 14.
     * An item that matches none of these sends nothing.
     */
    public void onRelease(int action, int value) {
        switch (action) {
            case -1:
                // Returns to the parent menu when there is one, otherwise to the chat panel.
                if (this.parentMenu != null) {
                    this.parentMenu.activateFrom(this.parentMenu.parentMenu);
                    return;
                } else {
                    MainCanvas.chatPanel.enter();
                    return;
                }
            case 0:
                if (this.selectedItem != null) {
                    if (this.selectedItem.category2 == 3) {
                        MessageSender.getInstance().sendEquipSlot((byte) 4, this.selectedItem.itemId, (byte) 0);
                        return;
                    } else {
                        if (this.selectedItem.category2 == 7 && this.selectedItem.isSpecial()) {
                            MessageSender.getInstance().sendEquipSlot((byte) 5, this.selectedItem.itemId, (byte) value);
                            return;
                        }
                        if (this.selectedItem.category2 == 7 && this.selectedItem.rarity == 3) {
                            MessageSender.getInstance().sendEquipSlot((byte) 6, this.selectedItem.itemId, (byte) value);
                            return;
                        }
                    }
                }
                break;
            // The upgrade request needs a target in slot 0. An empty target shows a message
            // instead of sending anything.
            case 1:
                if (slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.msgNoItemToUpgrade);
                    return;
                } else {
                    MessageSender.getInstance().sendEquipSlot((byte) 1, slotItems[0].itemId, (byte) 0);
                    return;
                }
            case 2:
                MessageSender.getInstance().sendEquipSlot((byte) 8, (short) 0, (byte) 0);
                return;
            case 3:
                // Opens a two-entry menu holding the cancel and close widgets. It is used where
                // the screen has soft keys rather than touch widgets.
                ObjectList buttons = new ObjectList();
                buttons.add(this.cancelButton);
                buttons.add(this.closeButton);
                MainCanvas.playerMenu.openMenu(buttons, 2, TextResources.textUpgrade);
                return;
            case 4:
                if (this.selectedItem != null) {
                    if (this.selectedItem.category2 == 3) {
                        MessageSender.getInstance().sendSlotCommand((byte) 4, this.selectedItem.itemId, (byte) 0, (byte) 0);
                        return;
                    } else {
                        if (this.selectedItem.category2 == 7 && this.selectedItem.isSpecial()) {
                            MessageSender.getInstance().sendSlotCommand((byte) 5, this.selectedItem.itemId, (byte) value, (byte) 1);
                            return;
                        }
                        if (this.selectedItem.category2 == 7 && this.selectedItem.rarity == 3) {
                            // A value of 0 sends the command straight away. Any other value first
                            // opens a quantity prompt whose confirm widget reports code 6.
                            if (value == 0) {
                                MessageSender.getInstance().sendSlotCommand((byte) 6, this.selectedItem.itemId, (byte) 0, (byte) 0);
                                return;
                            }
                            this.dialog = new PromptDialog();
                            Widget widget = new Widget(TextResources.textPutIn, 6, this);
                            this.dialog.setupTextPrompt(TextResources.textQuantity, widget, false, this.selectedItem.displayName);
                            MainCanvas.setPrompt(this.dialog);
                            return;
                        }
                        if (this.selectedItem.category2 == 7 && this.selectedItem.rarity == 7) {
                            MessageSender.getInstance().sendSlotCommand((byte) 14, this.selectedItem.itemId, (byte) value, (byte) 1);
                            return;
                        }
                    }
                }
                break;
            case 5:
                if (slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.msgNoItemToUpgrade);
                    return;
                } else {
                    MessageSender.getInstance().sendSlotCommand((byte) 1, slotItems[0].itemId, (byte) 0, (byte) 0);
                    return;
                }
            // Codes 6, 7 and 8 finish a quantity prompt. Text that is not a number, or a negative
            // number, becomes 1, and zero is kept. The dialog closes even when no item is
            // selected.
            case 6:
                if (this.selectedItem != null) {
                    int parsed;
                    try {
                        if ((parsed = Integer.parseInt(this.dialog.inputField.getText())) < 0) {
                            parsed = 1;
                        }
                    } catch (Exception e) {
                        parsed = 1;
                    }
                    MessageSender.getInstance().sendSlotCommand((byte) 6, this.selectedItem.itemId, (byte) 1, (byte) parsed);
                }
                MainCanvas.closeDialog();
                return;
            case 7:
                if (this.selectedItem != null) {
                    int parsed;
                    try {
                        if ((parsed = Integer.parseInt(this.dialog.inputField.getText())) < 0) {
                            parsed = 1;
                        }
                    } catch (Exception e) {
                        parsed = 1;
                    }
                    MessageSender.getInstance().sendUpgradeDial((byte) 5, this.selectedItem.itemId, (byte) 1, (byte) parsed);
                }
                MainCanvas.closeDialog();
                return;
            case 8:
                if (this.selectedItem != null) {
                    int parsed;
                    try {
                        if ((parsed = Integer.parseInt(this.dialog.inputField.getText())) < 0) {
                            parsed = 1;
                        }
                    } catch (Exception e) {
                        parsed = 1;
                    }
                    MessageSender.getInstance().sendUpgradeDial((byte) 6, this.selectedItem.itemId, (byte) 1, (byte) parsed);
                }
                MainCanvas.closeDialog();
                return;
            // The combine request reads the id and category of the item in the last slot, so it
            // expects the result slot to be filled.
            case 10:
                MessageSender sender = MessageSender.getInstance();
                short s = slotItems[slotItems.length - 1].itemId;
                byte b = slotItems[slotItems.length - 1].category2;
                sender.sendPairWithShorts((byte) 20, s, b, (short) 0);
                return;
            case 11:
                if (this.selectedItem != null) {
                    if (this.selectedItem.category2 == 3) {
                        MessageSender.getInstance().sendUpgradeDial((byte) 4, this.selectedItem.itemId, (byte) 0, (byte) 0);
                        return;
                    } else {
                        if (this.selectedItem.category2 == 7 && this.selectedItem.isSpecial()) {
                            // For the dial flow, special category-7 items prompt with code 7 and
                            // rarity-3 items with code 8, unless value is 0.
                            if (value == 0) {
                                MessageSender.getInstance().sendUpgradeDial((byte) 5, this.selectedItem.itemId, (byte) 0, (byte) 0);
                                return;
                            }
                            this.dialog = new PromptDialog();
                            Widget widget = new Widget(TextResources.textPutIn, 7, this);
                            this.dialog.setupTextPrompt(TextResources.textQuantity, widget, false, this.selectedItem.displayName);
                            MainCanvas.setPrompt(this.dialog);
                            return;
                        }
                        if (this.selectedItem.category2 == 7 && this.selectedItem.rarity == 3) {
                            if (value == 0) {
                                MessageSender.getInstance().sendUpgradeDial((byte) 6, this.selectedItem.itemId, (byte) 0, (byte) 0);
                                return;
                            }
                            this.dialog = new PromptDialog();
                            Widget widget = new Widget(TextResources.textPutIn, 8, this);
                            this.dialog.setupTextPrompt(TextResources.textQuantity, widget, false, this.selectedItem.displayName);
                            MainCanvas.setPrompt(this.dialog);
                            return;
                        }
                        if (this.selectedItem.category2 == 7 && this.selectedItem.rarity == 7) {
                            MessageSender.getInstance().sendUpgradeDial((byte) 14, this.selectedItem.itemId, (byte) value, (byte) 1);
                            return;
                        }
                    }
                }
                break;
            case 12:
                if (slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.msgNoItemToUpgrade);
                    return;
                } else {
                    MessageSender.getInstance().sendUpgradeDial((byte) 1, slotItems[0].itemId, (byte) 0, (byte) 0);
                    return;
                }
        }
    }

    @Override
    public void drawWidgets(Painter g) {
        if (this.parentMenu != null) {
            this.parentMenu.drawWidgets(g);
        }
        MainCanvas.translateView(g);
        drawFrame(g);
        if (this.state == 0) {
            drawGrid(g);
        } else if (this.upgradeType != 22) {
            // The effect animation is loaded the first time it is needed and kept. Type 22 shows
            // nothing in the grid area while state is nonzero.
            if (this.effectIcon == null) {
                this.effectIcon = new Animation(GameImage.loadScaled("/interface/effupgrade.png"), 58, 50);
            }
            Animation animation = this.effectIcon;
            animation.draw(this.effectTimer % animation.frameCount, this.gridX + this.gridWidth / 2 + 10, this.gridY + this.gridHeight / 2, 0, 3, g);
        }
        MainCanvas.translateView(g);
        GameScreen.drawHeaderIcons(g, (-GameScreen.buttonX) + 8, (-GameScreen.buttonY) + 3);
        drawEffects(g, -1);
        drawOverlayA(g);
        drawSlots(g);
        drawStats(g);
        // Child widgets are drawn only when no other UI is open over this screen.
        if (this.children != null && MainCanvas.isNoUiOpen()) {
            for (int i = 0; i < this.children.size(); i++) {
                Widget wgt = (Widget) this.children.get(i);
                wgt.draw(g, wgt.x, wgt.y);
            }
        }
        // The tooltip needs an idle screen, a selection and a finished hover delay.
        if (this.popupShown && this.state == 0 && this.selectedItem != null) {
            MenuPanel.drawTooltip(g, this.selectedItem, null, (byte) 0, this.popupX, this.popupY, this.selectedItem.tooltipWidth, this.selectedItem.tooltipHeight, false, null, 0);
        }
        super.drawWidgets(g);
        GameScreen.drawSlide(g, GameLoop.centerX - GameScreen.barMaxWidth / 2, 0 + GameWorld.viewOffsetY, true, 0);
        drawOverlayB(g);
        drawEffects(g, 0);
    }

    /**
     * Writes the percentage line and, for some types, a three-value stat box to the right of the
     * grid. Type 20 shows statAttack as a ratio, type 18 shows successChance, and type 15 shows
     * successChance only while a target is set. Other types look up bonusTable by the target's
     * enhanceLevel. A level at or beyond the table length shows nothing.
     */
    public void drawStats(Painter g) {
        if (this.upgradeType == 20) {
            Fonts.smallFont.drawString(g, new StringBuffer(String.valueOf(TextResources.textRatio)).append(statAttack).append("%").toString(), this.statsX, this.gridY, 0);
            int x = this.gridX + this.gridWidth + 20;
            int y = (this.gridY + this.gridHeight) - 20;
            InterfaceRenderer.drawSlotFrame(g, x, y, GameScreen.barMaxWidth - 50, 30, (byte) 1, 4);
            y += 9;
            // Icon frames 0 and 1 sit in the top row 48 pixels apart and frame 7 sits 15 pixels
            // lower. The defense, speed and luck values are printed beside them in the same
            // pattern.
            InterfaceRenderer.statIcons.draw(0, x + GameScreen.labelOffset + InterfaceRenderer.statIcons.frameWidth / 2 - 3, y, 0, 3, g);
            InterfaceRenderer.statIcons.draw(1, x + GameScreen.labelOffset + InterfaceRenderer.statIcons.frameWidth / 2 + 45, y, 0, 3, g);
            InterfaceRenderer.statIcons.draw(7, x + GameScreen.labelOffset + InterfaceRenderer.statIcons.frameWidth / 2 - 3, y + 15, 0, 3, g);
            Fonts.statFontA.drawString(g, new StringBuffer(" ").append(InterfaceRenderer.formatCompact((long) statDefense)).toString(), x + GameScreen.labelOffset + InterfaceRenderer.statIcons.frameWidth - 4, y - 5, 0);
            Fonts.statFontB.drawString(g, new StringBuffer(" ").append(InterfaceRenderer.formatAmount((long) statSpeed)).toString(), x + GameScreen.labelOffset + InterfaceRenderer.statIcons.frameWidth + 45, y - 5, 0);
            Fonts.statFontC.drawString(g, new StringBuffer(" ").append(InterfaceRenderer.formatCompact((long) statLuck)).toString(), x + GameScreen.labelOffset + InterfaceRenderer.statIcons.frameWidth - 4, y - 5 + 15, 0);
            return;
        }
        if (this.upgradeType == 18) {
            Fonts.smallFont.drawString(g, new StringBuffer(String.valueOf(TextResources.textRankAlloc)).append(successChance).append("%").toString(), this.statsX, this.gridY, 0);
            int x = this.gridX + this.gridWidth + 20;
            int y = (this.gridY + this.gridHeight) - 20;
            InterfaceRenderer.drawSlotFrame(g, x, y, GameScreen.barMaxWidth - 50, 30, (byte) 1, 4);
            y += 9;
            InterfaceRenderer.statIcons.draw(0, x + GameScreen.labelOffset + InterfaceRenderer.statIcons.frameWidth / 2 - 3, y, 0, 3, g);
            InterfaceRenderer.statIcons.draw(1, x + GameScreen.labelOffset + InterfaceRenderer.statIcons.frameWidth / 2 + 45, y, 0, 3, g);
            InterfaceRenderer.statIcons.draw(7, x + GameScreen.labelOffset + InterfaceRenderer.statIcons.frameWidth / 2 - 3, y + 15, 0, 3, g);
            Fonts.statFontA.drawString(g, new StringBuffer(" ").append(InterfaceRenderer.formatCompact((long) statDefense)).toString(), x + GameScreen.labelOffset + InterfaceRenderer.statIcons.frameWidth - 4, y - 5, 0);
            Fonts.statFontB.drawString(g, new StringBuffer(" ").append(InterfaceRenderer.formatAmount((long) statSpeed)).toString(), x + GameScreen.labelOffset + InterfaceRenderer.statIcons.frameWidth + 45, y - 5, 0);
            Fonts.statFontC.drawString(g, new StringBuffer(" ").append(InterfaceRenderer.formatCompact((long) statLuck)).toString(), x + GameScreen.labelOffset + InterfaceRenderer.statIcons.frameWidth - 4, y - 5 + 15, 0);
            return;
        }
        if (this.upgradeType == 15 && slotItems[0] != null) {
            Fonts.smallFont.drawString(g, new StringBuffer(String.valueOf(TextResources.textRankAlloc)).append(successChance).append("%").toString(), this.statsX, this.gridY, 0);
            return;
        }
        // For example, a table entry of 450 with bonusDivisor 30 prints 45% + 15% when slot 1 is
        // filled, and 45% alone when it is not.
        if (slotItems[0] != null && slotItems[0].enhanceLevel < bonusTable.length) {
            if (slotItems[1] != null) {
                Fonts.smallFont.drawString(g, new StringBuffer(String.valueOf(TextResources.textRatio)).append(bonusTable[slotItems[0].enhanceLevel] / 10)
                        .append("% + ").append(bonusTable[slotItems[0].enhanceLevel] / bonusDivisor).append("%").toString(), this.statsX, this.gridY, 0);
                return;
            }
            Fonts.smallFont.drawString(g, new StringBuffer(String.valueOf(TextResources.textRatio)).append(bonusTable[slotItems[0].enhanceLevel] / 10)
                    .append("%").toString(), this.statsX, this.gridY, 0);
        }
    }

    /**
     * Empty hook drawn after the low effects and before the slots.
     */
    public void drawOverlayA(Painter g) {
    }

    /**
     * Empty hook drawn after the slide bar and before the top effects.
     */
    public void drawOverlayB(Painter g) {
    }

    /**
     * Draws the panel background, the grid frame and a 120-pixel title band. The background is
     * extended 17 pixels upward to hold the title.
     */
    public void drawFrame(Painter g) {
        InterfaceRenderer.drawScrollBar(g, this.panelX, this.panelY - 17, this.panelWidth, this.panelHeight + 17, 0);
        InterfaceRenderer.drawSlotFrame(g, this.gridX, this.gridY, this.gridWidth, this.gridHeight, (byte) 0, 3);
        g.setColor(-2573687);
        g.fillRoundRect(this.panelX + this.panelWidth / 2 - 60, this.panelY - 15 + 10, 120, 16);
        InterfaceRenderer.drawOutlinedText(g, this.title, this.panelX + this.panelWidth / 2, this.panelY - 15 + 12, 2, 6, 5);
        // Types 15, 18 and 22 add the same 35×35 ornament at all four corners, using transform
        // codes 0 to 3, plus a centre image behind the target slot. Both images are loaded once
        // and kept.
        if (this.upgradeType == 15 || this.upgradeType == 18 || this.upgradeType == 22) {
            if (this.cornerImage == null) {
                this.cornerImage = GameImage.loadScaled("/interface/u_hoavan.png");
                this.centerImage = GameImage.loadScaled("/interface/u_tron.png");
            }
            g.drawRegion(this.cornerImage, 0, 0, 35, 35, 0, this.panelX + this.panelWidth - 35 - 10, this.panelY + this.panelHeight - 35 - 10, 0);
            g.drawRegion(this.cornerImage, 0, 0, 35, 35, 1, this.panelX + this.panelWidth - 35 - 10, this.panelY - 5, 0);
            g.drawRegion(this.cornerImage, 0, 0, 35, 35, 2, this.panelX + 10, this.panelY + this.panelHeight - 35 - 10, 0);
            g.drawRegion(this.cornerImage, 0, 0, 35, 35, 3, this.panelX + 10, this.panelY - 5, 0);
            g.drawImage(this.centerImage, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, 3);
        }
        // Type 21 takes its picture and label from CraftPanel.instance and places them above and
        // over the target slot.
        if (this.upgradeType == 21) {
            CachedImage cached;
            if ((cached = ImageCache.load(CraftPanel.instance.menuTarget, (short) 0)) != null && cached.image != null) {
                g.drawImage(cached.image, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] - this.slotSize / 6, 33);
            }
            if (CraftPanel.instance.actionList.size() > 0) {
                Fonts.bannerFont.drawString(g, CraftPanel.instance.label, this.slotPositions[0][0] + this.slotSize / 2, this.gridY, 2);
            } else {
                Fonts.smallFont.drawString(g, CraftPanel.instance.label, this.slotPositions[0][0] + this.slotSize / 2, this.gridY, 2);
            }
            if (slotItems[0] != null && slotItems[0].description != null) {
                String[] desc;
                // The target's description is wrapped at 120 pixels. One line is drawn below the
                // slot, two lines are drawn 5 pixels above and below that point, and any further
                // lines are not drawn.
                if ((desc = Fonts.FontRenderer.wrapText(slotItems[0].description, 120)).length == 1) {
                    Fonts.FontRenderer.drawString(g, slotItems[0].description, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize * 5 / 4, 2);
                    return;
                }
                if (desc.length > 1) {
                    Fonts.FontRenderer.drawString(g, desc[0], this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize * 5 / 4 - 5, 2);
                    Fonts.FontRenderer.drawString(g, desc[1], this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize * 5 / 4 + 5, 2);
                }
            }
        }
    }

    /**
     * Frames every slot and draws the icon of each filled slot. Items flagged isStackable are
     * skipped, which updateProgress uses to hide an item once its effect has flown into the
     * target.
     */
    public void drawSlots(Painter g) {
        for (int i = 0; i < this.slotPositions.length; i++) {
            InterfaceRenderer.drawSlotFrame(g, this.slotPositions[i][0], this.slotPositions[i][1], this.slotSize, this.slotSize, (byte) 1, 3);
            if (slotItems[i] != null && !slotItems[i].isStackable) {
                slotItems[i].drawIcon(g, this.slotPositions[i][0] + this.slotSize / 2, this.slotPositions[i][1] + this.slotSize / 2, this.slotSize - 1);
                // Type 20 shows quantities, but only while isVisible, which updateProgress clears
                // during the flight and restores afterwards.
                if (this.upgradeType == 20) {
                    if (slotItems[i].isVisible) {
                        slotItems[i].drawIconCount(g, this.slotPositions[i][0] + this.slotSize / 2, this.slotPositions[i][1] + this.slotSize / 2, this.slotSize, slotItems[i].sellType, slotItems[i].quantity);
                    }
                } else {
                    slotItems[i].drawIconType(g, this.slotPositions[i][0] + this.slotSize / 2, this.slotPositions[i][1] + this.slotSize / 2, this.slotSize, slotItems[i].sellType);
                }
            }
        }
        drawExtra(g);
    }

    /**
     * Empty hook called after all slots are drawn.
     */
    public void drawExtra(Painter g) {
    }

    /**
     * Mode -1 draws only effects with zoom -1, under the slots. Mode 0 draws only zoom >= 0.
     * Effects with zoom below -1 are never drawn.
     */
    public final void drawEffects(Painter g, int mode) {
        for (int k = 0; k < this.effects.size(); k++) {
            Chaser en = (Chaser) this.effects.get(k);
            if (mode == 0 && en.zoom >= 0) {
                en.render(g);
            } else if (mode == -1 && en.zoom == -1) {
                en.render(g);
            }
        }
    }

    /**
     * Marks a grid cell when its item is in slots 0 up to the third-to-last slot. The last two
     * slots are never checked, and a match in several slots draws the marker again for each.
     */
    public void drawSelection(Painter g, int x, int y, Item item) {
        for (int k = 0; k < slotItems.length - 2; k++) {
            if (slotItems[k] != null && slotItems[k].itemId == item.itemId && slotItems[k].category2 == item.category2) {
                g.drawImage(InterfaceRenderer.slotMarker, x, y, 36);
            }
        }
    }

    /**
     * Draws the inventory grid in grid-relative coordinates, clipped to the grid and shifted by
     * the scroll value. Each cell gets a badge, a selection marker, the drawItemCell hook, an
     * optional dim overlay and, when selected, an outline. Unused cells in the last carry row are
     * dimmed, then grid lines are drawn.
     */
    public void drawGrid(Painter g) {
        Item item;
        g.setClip(this.gridX - 1, this.gridY + 1, this.gridWidth + 2, this.gridHeight - 1);
        g.translate(this.gridX, this.gridY);
        g.translate(0, -this.scrollBar.displayValue);
        for (int i = 0; i < this.items.size(); i++) {
            item = (Item) this.items.get(i);
            // Only category-3 items get a full icon here; every item gets its badge.
            if (item.category2 == 3) {
                item.drawIcon(g, (i % this.columns) * this.slotSize + this.slotSize / 2, (i / this.columns) * this.slotSize + this.slotSize / 2, this.slotSize);
            }
            item.drawBadge(g, (i % this.columns) * this.slotSize + this.slotSize / 2, (i / this.columns) * this.slotSize + this.slotSize / 2, this.slotSize);
            drawSelection(g, (i % this.columns) * this.slotSize + 3, ((i / this.columns) * this.slotSize) + this.slotSize - 2, item);
            drawItemCell(g, item, (i % this.columns) * this.slotSize + this.slotSize / 2, (i / this.columns) * this.slotSize + this.slotSize / 2);
            int cellX = (i % this.columns) * this.slotSize + this.slotSize / 2;
            int cellY = (i / this.columns) * this.slotSize + this.slotSize / 2;
            // Grey out items that the current filter mode does not accept
            boolean dimmed = false;
            // Category -8 is never dimmed in modes 1 to 3. Mode 1 dims anything outside category
            // 4's listed id ranges. Mode 2 keeps category 3 plus category 4 within its ranges.
            // Mode 3 keeps only category 3. Modes 4 and 5 keep category 3 plus one or two specific
            // category-4 ids.
            if (this.filterMode == 1) {
                if (item.category2 == -8) {
                    dimmed = false;
                } else if (item.category2 != 4 || item.itemId < 44 || item.itemId > 79 && item.itemId < 221
                        || item.itemId > 226 && item.itemId < 241 || item.itemId > 270 && item.itemId < 362
                        || item.itemId > 373 && item.itemId < 493 || item.itemId > 517) {
                    dimmed = true;
                }
            } else if (this.filterMode == 2) {
                if (item.category2 == -8) {
                    dimmed = false;
                } else if (item.category2 == 4) {
                    if (item.itemId < 44 || item.itemId > 79 && item.itemId < 221 || item.itemId > 226 && item.itemId < 241
                            || item.itemId > 270 && item.itemId < 362 && item.itemId != 324 && item.itemId != 325
                            && item.itemId != 326 || item.itemId > 373) {
                        dimmed = true;
                    }
                } else if (item.category2 != 3) {
                    dimmed = true;
                }
            } else if (this.filterMode == 3) {
                if (item.category2 == -8) {
                    dimmed = false;
                } else if (item.category2 != 3) {
                    dimmed = true;
                }
            } else if (this.filterMode == 4) {
                if (item.category2 != 3 && (item.category2 != 4 || item.itemId != 323 && item.itemId != 339)) {
                    dimmed = true;
                }
            } else if (this.filterMode == 5 && item.category2 != 3 && (item.category2 != 4 || item.itemId != 457)) {
                dimmed = true;
            }
            if (dimmed) {
                g.drawRegion(InterfaceRenderer.dimOverlay, 0, 0, this.slotSize, this.slotSize, 0, cellX, cellY, 3);
            }
            // A single outline marks the selection, and a second inner one is added while the
            // pointer is not locked.
            if (this.selectedIndex == i && this.spareA == 0) {
                g.setColor(-1);
                g.drawRect((i % this.columns) * this.slotSize + 1, (i / this.columns) * this.slotSize + 1, this.slotSize - 2, this.slotSize - 2);
                if (!MainCanvas.pointerLocked) {
                    g.drawRect((i % this.columns) * this.slotSize + 2, (i / this.columns) * this.slotSize + 2, this.slotSize - 4, this.slotSize - 4);
                }
            }
        }
        // Pads the last row of carry capacity. For example, maxCarry 58 with 6 columns leaves 58 %
        // 6 = 4, so cells 58 and 59 are dimmed.
        if (Hero.maxCarry % this.columns != 0) {
            for (int i2 = Hero.maxCarry; i2 < Hero.maxCarry + (this.columns - (Hero.maxCarry % this.columns)); i2++) {
                g.drawRegion(InterfaceRenderer.dimOverlay, 0, 0, this.slotSize - 1, this.slotSize - 1, 0, (i2 % this.columns) * this.slotSize + 1, (i2 / this.columns) * this.slotSize + 1, 0);
            }
        }
        g.setColor(-2701384);
        // Vertical lines run the full height of all carry rows. The horizontal loop draws one line
        // more than the row count, so the bottom edge is closed.
        for (int h = 0; h < this.columns - 1; h++) {
            g.fillRect((h + 1) * this.slotSize, 1, 1, this.slotSize * (((Hero.maxCarry - 1) / this.columns) + 1));
        }
        for (int h2 = 0; h2 <= (Hero.maxCarry - 1) / this.columns + 1; h2++) {
            g.fillRect(1, h2 * this.slotSize, this.gridWidth - 1, 1);
        }
    }

    /**
     * Empty hook called for each grid cell with the cell's centre point.
     */
    public void drawItemCell(Painter g, Item item, int x, int y) {
    }

    /**
     * Called each frame. It advances the parent, springs the scroll bar, handles the tooltip
     * delay, advances and prunes effects, runs the effect-animation bursts and, after the base
     * update, the state machine in updateProgress.
     */
    public void update() {
        if (this.parentMenu != null) {
            this.parentMenu.update();
        }
        int prev = this.scrollBar.displayValue;
        Scroller scroller = this.scrollBar;
        scroller.applySpring();
        // The tooltip delay counts only frames where the scroll value did not change and the bar
        // is not being dragged. Any movement hides the tooltip.
        if (this.scrollBar.displayValue == prev && !this.scrollBar.tracking) {
            if (this.selectedItem != null) {
                if (!this.popupShown) {
                    this.delayCounter++;
                    if (this.delayCounter >= MenuPanel.delayFrames) {
                        this.popupShown = true;
                        updatePopupQueue();
                    }
                } else {
                    this.delayCounter = 0;
                }
            }
        } else {
            this.popupShown = false;
        }
        int i = 0;
        // When an effect is removed the index is stepped back, so the element that slides into its
        // place is not skipped.
        while (i < this.effects.size()) {
            Chaser en = (Chaser) this.effects.get(i);
            en.advance();
            if (en.locked) {
                this.effects.remove(en);
                i--;
            }
            i++;
        }
        if (this.state != 0) {
            // While animating, each frame with no burst running has a chance of starting one when
            // randomBelow(7) < 3. Its length is (1 + randomBelow(2)) × 3, which is 3 or 6 frames
            // when randomBelow(2) returns 0 or 1.
            if (this.effectTimer == 0 && MathUtil.randomBelow(7) < 3) {
                this.effectActive = true;
                this.effectDuration = (1 + MathUtil.randomBelow(2)) * 3;
            }
            if (this.effectActive) {
                this.effectTimer++;
            }
            if (this.effectTimer >= this.effectDuration) {
                this.effectActive = false;
                this.effectTimer = 0;
            }
        }
        super.update();
        updateProgress();
    }

    public void updatePopupQueue() {
        // Places the tooltip at the grid's left edge, just below the selected row, adjusted for
        // scrolling.
        setPopupPosition(this.selectedItem, this.gridX, this.gridY + (this.selectedIndex / this.columns + 1) * this.slotSize - this.scrollBar.displayValue + 4);
    }

    /**
     * Centers a tooltip horizontally on x and keeps it at least 8 pixels inside the screen and
     * above the top bar. A null item uses a 100×50 size. For example, on a 240-wide screen a
     * 100-wide tooltip at x 200 starts at 150, which overflows 232, so it moves to 132.
     */
    public final void setPopupPosition(Item item, int x, int y) {
        int sw = 100;
        int sh = 50;
        if (item != null) {
            sw = item.tooltipWidth;
            sh = item.tooltipHeight;
        }
        this.popupX = x - sw / 2;
        if (this.popupX + sw > GameLoop.screenWidth - 8) {
            this.popupX = (GameLoop.screenWidth - sw) - 8;
        }
        if (this.popupX < 8) {
            this.popupX = 8;
        }
        this.popupY = y;
        if (this.popupY + sh > (GameLoop.screenHeight - MainCanvas.topBarHeight) - 8) {
            this.popupY = ((GameLoop.screenHeight - MainCanvas.topBarHeight) - sh) - 8;
        }
        if (this.popupY < 8) {
            this.popupY = 8;
        }
    }

    /**
     * Draws only the base-class widgets, without this screen's panel.
     */
    public final void drawWidgetsAlt(Painter g) {
        super.drawWidgets(g);
    }

    @Override
    public void triggerWidget() {
        if (this.state != 0) {
            return;
        }
        boolean changed = false;
        if (MainCanvas.isSkillKeyHeld(0)) {
            this.selectedIndex--;
            MainCanvas.clearSkillKeys(0);
            changed = true;
        } else if (MainCanvas.isSkillKeyHeld(2)) {
            this.selectedIndex++;
            MainCanvas.clearSkillKeys(2);
            changed = true;
        } else if (MainCanvas.isSkillKeyHeld(1)) {
            if (this.selectedIndex >= this.columns) {
                this.selectedIndex -= this.columns;
            }
            MainCanvas.clearSkillKeys(1);
            changed = true;
        } else if (MainCanvas.isSkillKeyHeld(3)) {
            if (this.selectedIndex < this.items.size() - this.columns) {
                this.selectedIndex += this.columns;
            }
            MainCanvas.clearSkillKeys(3);
            changed = true;
        }
        if (changed) {
            clampSelection();
        }
        super.triggerWidget();
        updateSoftKeys();
    }

    /**
     * Runs the base-class key handling without this screen's navigation.
     */
    public final void updateBase() {
        super.triggerWidget();
    }

    @Override
    public void updateHover() {
        if (this.state != 0) {
            return;
        }
        this.scrollBar.update();
        if (MainCanvas.isClickedIn(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
            // Pointer coordinates are turned into a cell index with the scroll offset added. For
            // example, a tap 50 right of and 10 below the grid origin, with 48 pixels scrolled and
            // 24-pixel cells, gives column 2 and row (10 + 48) / 24 = 2, which is cell 14 with 6
            // columns.
            int col = (MainCanvas.pointerX - this.gridX) / this.slotSize;
            int row = (MainCanvas.pointerY - this.gridY + this.scrollBar.displayValue) / this.slotSize;
            int c = (row * this.columns) + col;
            int size = this.items.size();
            if (c < 0 || c >= size) {
                this.popupShown = false;
                this.selectedIndex = -1;
                setAttachments((ObjectList) null);
            } else {
                MainCanvas.pointerClicked = false;
                if (c == this.selectedIndex) {
                    if (this.selectedItem != null && (this.selectedItem.category2 == 3 || ((this.selectedItem.category2 == 7 && (this.selectedItem.isSpecial() || this.selectedItem.rarity == 3 || this.selectedItem.rarity == 7)) || (this.selectedItem.category2 == 4 && (this.selectedItem.itemId == 457 || this.selectedItem.itemId == 323 || this.selectedItem.itemId == 339))))) {
                        if (this.actionButton != null) {
                            this.actionButton.activate();
                        }
                    }
                } else {
                    this.popupShown = false;
                    this.selectedIndex = c;
                    setAttachments(selectItem());
                }
            }
        }
        if (this.children != null) {
            for (int i = 0; i < this.children.size(); i++) {
                ((Widget) this.children.get(i)).update();
            }
        }
        super.updateHover();
    }

    /**
     * Keeps the selection within 0 to items.size() - 1, with no wraparound, and then reselects the
     * item. Under the touch UI it also scrolls so that the selected row sits near the middle of
     * the panel: (row + 1) × slotSize - panelHeight / 2.
     */
    public void clampSelection() {
        this.popupShown = false;
        this.selectedIndex = InterfaceRenderer.clampIndex(this.selectedIndex, this.items.size() - 1, false);
        if (MainCanvas.isTouchUiReady()) {
            this.scrollBar.setValue(((this.selectedIndex / this.columns) + 1) * this.slotSize - this.panelHeight / 2);
        }
        if (this.selectedIndex >= 0) {
            ObjectList actions = selectItem();
            setAttachments(actions);
        }
    }

    /**
     * Records the highlighted item and returns its action list. The action button label becomes
     * take out (activeValue 0) when the item is already in a non-target slot and put in
     * (activeValue 1) otherwise. Type 20 only records the item and returns null. The index must be
     * valid for items.
     */
    public ObjectList selectItem() {
        ObjectList actions = null;
        Item s = (Item) this.items.get(this.selectedIndex);
        if (s != null) {
            if (this.upgradeType == 20) {
                this.selectedItem = s;
                return null;
            }
            this.selectedItem = s;
            this.actionButton.label = TextResources.textPutIn;
            this.actionButton.activeValue = 1;
            if (hasItem(this.selectedItem.itemId, this.selectedItem.category2)) {
                this.actionButton.label = TextResources.textTakeOut;
                this.actionButton.activeValue = 0;
            }
        }
        if (this.selectedItem != null) {
            actions = this.selectedItem.getActionList();
        }
        // For types 15 and 18 the success chance is 0 when the target's enhanceLevel is 10, and
        // for type 18 also when it is 0. Otherwise type 18 uses totalValue - baseValue, less 20
        // when slot 3 is filled. Type 15 subtracts 15 per item in slot 2 and 20 for slot 3 from
        // 80, capping the reduction at 80. For example, a quantity of 3 plus slot 3 gives 80 - 65
        // = 15.
        if (this.upgradeType == 15 || this.upgradeType == 18) {
            if (slotItems[0] == null || (slotItems[0].enhanceLevel != 10 && (this.upgradeType != 18 || slotItems[0].enhanceLevel != 0))) {
                if (this.upgradeType == 18) {
                    successChance = (this.totalValue - this.baseValue) - (slotItems[3] != null ? 20 : 0);
                } else {
                    int rate = 0;
                    if (slotItems[2] != null) {
                        rate = 0 + (slotItems[2].quantity * 15);
                    }
                    if (slotItems[3] != null) {
                        rate += 20;
                    }
                    if (rate > 80) {
                        rate = 80;
                    }
                    successChance = 80 - rate;
                }
            } else {
                successChance = 0;
            }
        }
        return actions;
    }

    /**
     * Rebuilds soft keys, touch keys and child widgets from an item's action list and then adds
     * this screen's own buttons. On pointer devices children becomes the passed list itself, so
     * the buttons added below are appended to that same list object. The first entry becomes the
     * center key and the second becomes the left or right key.
     */
    public void setAttachments(ObjectList list) {
        this.rightSoftKey = null;
        this.centerSoftKey = null;
        this.children.clear();
        if (list != null) {
            if (MainCanvas.hasPointerEvents) {
                this.children = list;
                for (int i = 0; i < this.children.size(); i++) {
                    Widget s = (Widget) this.children.get(i);
                    if (i == 0) {
                        s = InterfaceRenderer.positionWidget(s, 1);
                        this.touchCenterKey = s;
                    }
                    if (i == 1) {
                        this.touchLeftKey = InterfaceRenderer.positionWidget(s, 2);
                    }
                }
            } else {
                for (int i2 = 0; i2 < list.size(); i2++) {
                    Widget s2 = (Widget) list.get(i2);
                    if (i2 == 0) {
                        this.centerSoftKey = s2;
                    }
                    if (i2 == 1) {
                        this.rightSoftKey = s2;
                    }
                }
            }
        }
        // Types 20, 18 and 22 add only the close widget as a child. The remaining types also add
        // the confirm widget and, when getCancelButton returns one, the cancel widget.
        if (MainCanvas.hasPointerEvents) {
            if (this.upgradeType == 20) {
                this.children.add(this.closeButton);
                this.rightSoftKey = this.confirmButton;
                if (MainCanvas.isTouchUiReady()) {
                    this.touchLeftKey = this.closeButton;
                    this.pvpAltButton = this.confirmButton;
                }
            } else if (this.upgradeType == 18 || this.upgradeType == 22) {
                this.children.add(this.closeButton);
                this.leftSoftKey = this.confirmButton;
                if (MainCanvas.isTouchUiReady()) {
                    this.touchLeftKey = this.closeButton;
                    this.pvpAltButton = this.confirmButton;
                }
            } else {
                this.children.add(this.closeButton);
                this.children.add(this.confirmButton);
                Widget c = getCancelButton();
                if (c != null) {
                    this.children.add(c);
                }
                if (MainCanvas.isTouchUiReady()) {
                    this.touchLeftKey = this.closeButton;
                    this.pvpAltButton = this.confirmButton;
                }
            }
        } else if (this.upgradeType == 20) {
            this.rightSoftKey = this.confirmButton;
        } else {
            this.leftSoftKey = this.backButton;
            this.rightSoftKey = this.confirmButton;
        }
    }

    public Widget getCancelButton() {
        return this.cancelButton;
    }

    /**
     * Checks slots from index 1 onward, so an item in the target slot 0 does not count as already
     * placed.
     */
    public boolean hasItem(short id, byte type) {
        for (int i = 1; i < slotItems.length; i++) {
            if (slotItems[i] != null && slotItems[i].itemId == id && slotItems[i].category2 == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * After an upgrade, requests slots 1 and 2 again with sub-commands 5 and 6, using value 1.
     * Each request is sent only while the inventory still holds a category-7 item with that id and
     * a positive quantity.
     */
    public void consumeItems() {
        this.popupShown = false;
        clampSelection();
        if (slotItems[1] != null) {
            Item item = Item.findItem((byte) 7, slotItems[1].itemId, this.items);
            if (item != null && item.quantity > 0) {
                MessageSender.getInstance().sendEquipSlot((byte) 5, item.itemId, (byte) 1);
            }
        }
        if (slotItems[2] != null) {
            Item item2 = Item.findItem((byte) 7, slotItems[2].itemId, this.items);
            if (item2 != null && item2.quantity > 0) {
                MessageSender.getInstance().sendEquipSlot((byte) 6, item2.itemId, (byte) 1);
            }
        }
    }

    /**
     * Fills slots 3 and up with the ingredients that the recipe for the target's enhanceLevel
     * lists. Each tile row holds the item id, the required quantity and a sellType filter, where
     * -1 matches any target. Each generated slot item gets state 5 when the inventory holds enough
     * of the ingredient and 6 when it does not. Nothing happens when slot 0 is empty.
     */
    public final void buildRecipeItems() {
        if (slotItems[0] == null) {
            return;
        }
        LevelLoader lp = recipes[slotItems[0].enhanceLevel];
        for (int i = 3; i < slotItems.length; i++) {
            slotItems[i] = null;
        }
        int slot = 3;
        for (int k = 0; k < lp.tiles.length; k++) {
            // The template item is looked up in Item.cacheB by the id written as a decimal string.
            Item c = (Consumable) Item.cacheB.get(new StringBuffer().append(lp.tiles[k][0]).toString());
            if (slotItems[0].sellType == lp.tiles[k][2] || lp.tiles[k][2] == -1) {
                int state2 = 5;
                Item owned;
                if ((owned = Item.findItem((byte) 7, lp.tiles[k][0], this.items)) == null || owned.quantity < lp.tiles[k][1]) {
                    state2 = 6;
                }
                Item s2 = new Item((byte) 7, c.itemId, c.typeId, lp.tiles[k][1], (byte) state2, (byte) 0);
                slotItems[slot] = s2;
                slot++;
            }
        }
    }

    /**
     * Runs the upgrade animation. In states 1 and 2, every fifth frame the next filled slot sends
     * an effect flying to the target, or to the last slot for type 20, and its item is hidden.
     * After the last flight, a result effect plays and state 3 waits 20 frames before returning to
     * 0, showing the message and sending the type's follow-up command.
     */
    public void updateProgress() {
        if (this.state == 1 || this.state == 2) {
            this.stateTimer++;
            animateSparks();
            if (this.stateTimer % 5 == 0) {
                if (this.nextSlot < slotItems.length) {
                    // After 50 frames any remaining flights are skipped by jumping nextSlot to the
                    // end.
                    if (this.stateTimer > 50) {
                        this.nextSlot = slotItems.length;
                    }
                    if (this.upgradeType == 20) {
                        for (int i = this.nextSlot; i < slotItems.length - 1; i++) {
                            if (slotItems[i] != null) {
                                addEffect((short) 75, 0, this.slotPositions[i][0] + this.slotSize / 2, this.slotPositions[i][1] + this.slotSize / 2, this.slotPositions[slotItems.length - 1][0] + this.slotSize / 2, this.slotPositions[slotItems.length - 1][1] + this.slotSize / 2);
                                slotItems[i].isVisible = false;
                                this.nextSlot = i + 1;
                                // The phase ends after an 11-frame base plus a travel time based
                                // on the ring radius. For example, a free width of 116 gives (58 -
                                // 15) / 5 = 8, so the phase ends 19 frames after the last flight.
                                // Because this check only runs on frames where stateTimer is a
                                // multiple of 5, it completes on frame 20.
                                this.stateDuration = this.stateTimer + 11 + ((((this.panelWidth - this.rowPadding * 3) - this.gridWidth) / 2) - 15) / 5;
                                return;
                            }
                        }
                        return;
                    }
                    for (int i3 = this.nextSlot; i3 < slotItems.length; i3++) {
                        if (slotItems[i3] != null) {
                            addEffect((short) 75, 0, this.slotPositions[i3][0] + this.slotSize / 2, this.slotPositions[i3][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
                            slotItems[i3].isStackable = true;
                            this.nextSlot = i3 + 1;
                            this.stateDuration = this.stateTimer + 11 + ((((this.panelWidth - this.rowPadding * 3) - this.gridWidth) / 2) - 15) / 5;
                            return;
                        }
                    }
                    return;
                } else if (this.stateTimer >= this.stateDuration) {
                    if (this.state == 1) {
                        int mode = 0;
                        // When serverType is 1 the effect modes 0 and 1 become 2 and 3.
                        if (MainCanvas.serverType == 1) {
                            mode = 2;
                        }
                        if (this.upgradeType == 20) {
                            addEffect((short) 79, mode, this.slotPositions[this.slotPositions.length - 1][0] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.slotSize / 2);
                            addEffect((short) 76, 0, this.slotPositions[this.slotPositions.length - 1][0] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.slotSize / 2);
                        } else {
                            addEffect((short) 79, mode, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
                            addEffect((short) 76, 0, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
                        }
                        addEffect((short) 53, 0, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
                    } else if (this.state == 2) {
                        int mode2 = 1;
                        if (MainCanvas.serverType == 1) {
                            mode2 = 3;
                        }
                        if (this.upgradeType == 20) {
                            addEffect((short) 79, mode2, this.slotPositions[this.slotPositions.length - 1][0] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.slotSize / 2);
                            addEffect((short) 77, 0, this.slotPositions[this.slotPositions.length - 1][0] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.slotSize / 2);
                        } else {
                            addEffect((short) 79, mode2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
                            addEffect((short) 77, 0, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
                        }
                    }
                    this.state = 3;
                    this.stateTimer = 0;
                    this.stateDuration = 20;
                    return;
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        if (this.state == 3) {
            this.stateTimer++;
            if (this.stateTimer >= this.stateDuration) {
                this.state = 0;
                this.stateDuration = 0;
                this.stateTimer = 0;
                this.nextSlot = 1;
                MainCanvas.showMessage(this.message);
                if (this.upgradeType == 20) {
                    // Type 20 keeps its ingredients. Their quantities are refreshed from the
                    // inventory, or set to 0 when an item is gone, and they are made visible
                    // again. nextSlot returns to 0 because this layout has no target slot 0.
                    this.nextSlot = 0;
                    for (int i5 = 0; i5 < slotItems.length - 1; i5++) {
                        Item item = Item.findItem(slotItems[i5].category2, slotItems[i5].itemId, this.items);
                        if (item != null) {
                            slotItems[i5].quantity = item.quantity;
                        } else {
                            slotItems[i5].quantity = 0;
                        }
                        slotItems[i5].isVisible = true;
                    }
                } else if (this.upgradeType == 18) {
                    // Types 18 and 15 send sub-command 4 for the target on their own channel and
                    // then empty every slot. Type 12 does nothing here. Every other type sends the
                    // equip form and re-requests its ingredients.
                    MessageSender.getInstance().sendUpgradeDial((byte) 4, slotItems[0].itemId, (byte) 0, (byte) 0);
                    for (int i6 = 0; i6 < slotItems.length; i6++) {
                        slotItems[i6] = null;
                    }
                } else if (this.upgradeType == 15) {
                    MessageSender.getInstance().sendSlotCommand((byte) 4, slotItems[0].itemId, (byte) 0, (byte) 0);
                    for (int i7 = 0; i7 < slotItems.length; i7++) {
                        slotItems[i7] = null;
                    }
                } else if (this.upgradeType != 12) {
                    MessageSender.getInstance().sendEquipSlot((byte) 4, slotItems[0].itemId, (byte) 0);
                    consumeItems();
                }
            }
        }
    }

    /**
     * Adds ambient effects while state is 1 or 2. Types 15, 18 and 22 pulse at the target on
     * frames 0 and 5 of each 15-frame cycle. Other types, except 20, link each ring slot to the
     * next, with the last slot wrapping to slot 1, using one effect on frame 0 and another on
     * frame 5.
     */
    public final void animateSparks() {
        if (this.upgradeType == 20) {
            return;
        }
        if (this.upgradeType == 15 || this.upgradeType == 18 || this.upgradeType == 22) {
            if (MainCanvas.frameCounter % 15 == 0 || MainCanvas.frameCounter % 15 == 5) {
                addEffect((short) 154, 0, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
                return;
            }
            return;
        }
        if (MainCanvas.frameCounter % 15 == 0) {
            for (int i2 = 1; i2 < this.slotPositions.length; i2++) {
                if (i2 == this.slotPositions.length - 1) {
                    addEffect((short) 73, i2 - 1, this.slotPositions[i2][0] + this.slotSize / 2, this.slotPositions[i2][1] + this.slotSize / 2, this.slotPositions[1][0] + this.slotSize / 2, this.slotPositions[1][1] + this.slotSize / 2);
                } else {
                    addEffect((short) 73, i2 - 1, this.slotPositions[i2][0] + this.slotSize / 2, this.slotPositions[i2][1] + this.slotSize / 2, this.slotPositions[i2 + 1][0] + this.slotSize / 2, this.slotPositions[i2 + 1][1] + this.slotSize / 2);
                }
            }
        }
        if (MainCanvas.frameCounter % 15 == 5) {
            for (int i3 = 1; i3 < this.slotPositions.length; i3++) {
                if (i3 == this.slotPositions.length - 1) {
                    addEffect((short) 74, i3 - 1, this.slotPositions[i3][0] + this.slotSize / 2, this.slotPositions[i3][1] + this.slotSize / 2, this.slotPositions[1][0] + this.slotSize / 2, this.slotPositions[1][1] + this.slotSize / 2);
                } else {
                    addEffect((short) 74, i3 - 1, this.slotPositions[i3][0] + this.slotSize / 2, this.slotPositions[i3][1] + this.slotSize / 2, this.slotPositions[i3 + 1][0] + this.slotSize / 2, this.slotPositions[i3 + 1][1] + this.slotSize / 2);
                }
            }
        }
    }

    /**
     * Queues an effect that moves from the first point to the second. When the two points are
     * equal it stays in place.
     */
    public final void addEffect(short effectId, int mode, int x1, int y1, int x2, int y2) {
        ActorBehavior en = new ActorBehavior(effectId, (byte) mode, x1, y1, x2, y2, (byte) 0, null);
        this.effects.add(en);
    }

    /**
     * A second animation sequence for other upgrade types, separate from updateProgress. In state
     * 1 or 3 its first frame sends slot 1's item into the target and clears slot 1, and when the
     * phase ends it plays the result effects and moves to state 2. After 20 frames in state 2 or 4
     * it returns to 0, shows the message and clears or resends the target depending on the type.
     */
    public final void updateResult() {
        if (this.state == 1 || this.state == 3) {
            this.stateTimer++;
            if (this.stateDuration == 0) {
                int x = this.slotPositions[0][0] + this.slotSize / 2;
                int y = this.slotPositions[0][1] + this.slotSize / 2;
                ActorBehavior en = new ActorBehavior((short) 30, (byte) 0, x, y, 1000, (byte) 0, null);
                this.effects.add(en);
                addEffect((short) 75, 0, this.slotPositions[1][0] + this.slotSize / 2, this.slotPositions[1][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
                slotItems[1] = null;
                // Travel time is 11 frames plus four sixths of the free width divided by 5. A
                // width of 116 gives 19 × 4 / 5 = 15, so the phase lasts 26 frames.
                this.stateDuration = this.stateTimer + 11 + (((((this.panelWidth - this.rowPadding * 3) - this.gridWidth) / 6) << 2) / 5);
            } else if (this.stateTimer >= this.stateDuration) {
                // Types 8, 9 and 13 play extra effects. From state 3 they play one set and move
                // straight to state 2. From state 1 they play another set and then fall through to
                // the shared effect below.
                if (this.upgradeType == 8 || this.upgradeType == 9 || this.upgradeType == 13) {
                    if (this.state != 1) {
                        if (this.state == 3) {
                            int mode2 = 1;
                            if (MainCanvas.serverType == 1) {
                                mode2 = 3;
                            }
                            addEffect((short) 79, mode2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
                            addEffect((short) 77, 0, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
                        }
                        this.state = 2;
                        this.stateTimer = 0;
                        this.stateDuration = 0;
                        return;
                    }
                    int mode = 0;
                    if (MainCanvas.serverType == 1) {
                        mode = 2;
                    }
                    addEffect((short) 79, mode, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
                    addEffect((short) 76, 0, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
                }
                addEffect((short) 53, 0, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
                this.state = 2;
                this.stateTimer = 0;
                this.stateDuration = 0;
            }
        } else if (this.state == 2 || this.state == 4) {
            this.stateTimer++;
            if (this.stateTimer >= 20) {
                this.state = 0;
                this.stateTimer = 0;
                this.stateDuration = 0;
                MainCanvas.showMessage(this.message);
                // Types 8 and 13 empty both slots, and type 9 also re-requests ingredients and
                // sends a request for the target first.
                if (this.upgradeType == 8 || this.upgradeType == 13) {
                    slotItems[0] = null;
                    slotItems[1] = null;
                } else if (this.upgradeType == 9) {
                    consumeItems();
                    if (slotItems[0] != null) {
                        MessageSender sender = MessageSender.getInstance();
                        short s = slotItems[0].itemId;
                        byte b = slotItems[0].category2;
                        sender.sendPairWithShorts((byte) 9, s, b, (short) 1);
                    }
                    slotItems[0] = null;
                    slotItems[1] = null;
                } else if (slotItems[0] != null) {
                    Item c = Item.findItem(slotItems[0].category2, slotItems[0].itemId, this.items);
                    if (this.upgradeType == 10 || this.upgradeType == 11) {
                        if (c != null && this.state == 4) {
                            MessageSender.getInstance().sendTradeOffer(this.upgradeType, (byte) 1, slotItems[0].itemId, slotItems[0].category2, (short) 1);
                        } else {
                            slotItems[0] = null;
                        }
                    } else if (c != null && c.spareArray != null && c.hasHeader > c.spareArray.length) {
                        MessageSender.getInstance().sendTradeOffer(this.upgradeType, (byte) 1, slotItems[0].itemId, slotItems[0].category2, (short) 1);
                    } else {
                        slotItems[0] = null;
                    }
                }
            }
        }
    }

    /**
     * Runs the base-class pointer handling without this screen's grid and widget handling.
     */
    public final void updateBaseInput() {
        super.updateHover();
    }

    /**
     * Stores the four values that drawStats shows for types 18 and 20.
     */
    public static void setStatValues(int attack, int defense, int speed, int luck) {
        statAttack = attack;
        statDefense = defense;
        statSpeed = speed;
        statLuck = luck;
    }

    /**
     * Clears all static upgrade state, including the instance reference. It sets lastUpgradeType
     * and bonusDivisor to 0, whereas resetStatics sets them to -1 and 1.
     */
    public static void clears() {
        slotItems = null;
        recipes = null;
        bonusTable = null;
        bonusTable2 = null;
        lastUpgradeType = 0;
        instance = null;
        bonusDivisor = 0;
        successChance = 0;
        statAttack = 0;
        statDefense = 0;
        statSpeed = 0;
        statLuck = 0;
    }
}
