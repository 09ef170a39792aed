/*
 * Drives a crafting and enhancement panel with two areas: an inventory grid on the left where
 * items are chosen, and a set of slots on the right laid out either as a ring or in columns.
 * Button numbers are turned into packets that ask the server to place items or start an upgrade.
 * The constructor sizes the panel from the screen, then calls buildSlots, which picks the slot
 * layout and the buttons by kind. Each tick, onReset steps the effects, the detail-card timer and
 * the idle animation, then calls updateTimers. updateTimers and updateCrafting run two variants of
 * a state machine that flies slot items into a target slot and ends with a message. The slot array
 * and the rate tables are static, so every CraftPanel shares them.
 */
package game18;

public class CraftPanel extends Screen {
    /**
     * Panel size: at most 290 by 185, shrunk by the constructor to fit the screen. Every other
     * layout value is derived from these two.
     */
    public int panelWidth26;
    public int panelHeight26;
    /**
     * Side of one grid cell and of one slot box: 24, or 28 when pointer events exist.
     */
    public int cellSize;
    public int panelX;
    public int panelY;
    public int slotMargin;
    /**
     * Index into items of the highlighted grid cell; -1 means nothing is selected. Kind 22 starts
     * at -1, so buildSlots skips its first refresh.
     */
    public int selectedIndex = 0;
    public int gridX;
    public int gridY;
    public int gridWidth;
    public int gridHeight;
    /**
     * Cells per grid row, from gridWidth / cellSize after gridWidth is trimmed to a whole number
     * of cells.
     */
    public int columnCount;
    /**
     * Top-left corner of the item detail card, set by setPopupPosition and kept inside the screen.
     */
    private int popupX;
    private int popupY;
    /**
     * Top-left corner of each slot box, indexed like slots. In the ring layouts entry 0 is the
     * centre slot.
     */
    public int[][] slotPositions;
    /**
     * True while the detail card for the selected item is shown. It is set once the selection has
     * stayed idle for InfoPanel.idleLimit ticks and cleared by any scroll, drag or new selection.
     */
    public boolean pendingScroll;
    public DragScroller scrollBar;
    /**
     * Buttons drawn and given input on touch screens. setChildren may replace this list with the
     * one returned for the selected item.
     */
    public ObjectList children = new ObjectList();
    public Item selectedItem;
    /**
     * Put-into/remove-out button of the ring layouts; selectItem switches its label and menuParam.
     * The column layout does not create it.
     */
    public Button actionButton;
    public Button titleButton;
    public Button closeButton;
    public Button infoButton;
    /**
     * Button number 2, returned by getCloseButton.
     */
    private Button closeButtonPrivate;
    public Button backButton;
    /**
     * Items placed in the slots, one per slotPositions entry. The field is static, so building a
     * new panel replaces the array that every instance reads.
     */
    public static Item[] slots;
    /**
     * Ingredient tables indexed by the enchant level of the item in slot 0, read by loadRecipe.
     */
    public static AnimationData[] recipes;
    /**
     * Moving effects, stepped in onReset and painted in two layers by drawEffects. Every entry is
     * cast to SteeringAgent.
     */
    public ObjectList effects = new ObjectList((byte) 0);
    public String title = "";
    /**
     * Text passed to MainCanvas.showMessage when a crafting run finishes.
     */
    public String soundName = "";
    /**
     * Crafting phase. 0 means idle and lets the grid take input. updateTimers treats 1 and 2 as
     * the flying phase and 3 as the closing pause; updateCrafting also uses 4.
     */
    public int state = 0;
    public int timer = 0;
    /**
     * While nonzero, drawGrid skips the selection rectangle.
     */
    public int hidden = 0;
    public int statX;
    /**
     * Panel variant chosen by the caller. It selects the slot layout, the button numbers, the
     * stats text and what happens when a run ends, and it is copied into the static kindCode.
     */
    public byte kind;
    /**
     * Rate table indexed by the enchant level of slot 0. drawStats prints each entry divided by 10
     * and divided by multiplier.
     */
    public static short[] costs;
    public static short[] bonuses;
    public static byte kindCode;
    public FrameSequence icon;
    public static CraftPanel instance;
    /**
     * Which items drawGrid greys out: 0 greys none, 1 to 5 follow the tests there, and kind 22
     * sets 1.
     */
    public byte filterMode = 0;
    /**
     * Quantity dialog opened by actions 4 and 11; actions 6 to 8 read its input field.
     */
    private ChoiceDialog dialog;
    /**
     * Grid contents. The constructor assigns HeroUnit.playerUnits here, so this is the same list
     * object, not a copy.
     */
    public ObjectList items = new ObjectList();
    public static int multiplier;
    /**
     * Value printed after the level-drop label for kinds 15 and 18, computed in selectItem.
     */
    private static int percent;
    /**
     * Subtracted from bonusLevel when selectItem computes percent for kind 18.
     */
    public int levelBonus = 0;
    public int extraBonus = 0;
    /**
     * Corner ornament and ring images, loaded on the first drawFrame for kinds 15, 18 and 22.
     */
    public ScalableImage hoaVanImage;
    public ScalableImage tronImage;
    /**
     * Frame counter of the upgrade animation. onReset advances it only while animating and resets
     * it at animLimit.
     */
    public int animFrame = 0;
    private int animLimit = 0;
    private boolean animating = false;
    /**
     * Ticks the selection has stayed still, counted by onReset up to InfoPanel.idleLimit.
     */
    private byte idleCount = 0;
    /**
     * First slot updateTimers may still fly to the target. It is 1 so that slot 0, the target, is
     * skipped, and 0 for kind 20, whose target is the last slot.
     */
    public int nextSlot = 1;
    /**
     * Value of timer at which the current phase may end.
     */
    public int deadline;
    /**
     * Values set by setStats and printed by drawStats for kinds 20 and 18.
     */
    public static int statA;
    /**
     * Base for the kind 18 percent in selectItem.
     */
    public int bonusLevel = 0;
    public static int statB;
    public static int statC;
    public static int statD;
    
    static {
        // Runs once when the class loads: the registration calls first, then cinitclone gives the
        // statics their starting values.
        Static.regClass(125);
        cinitclone();
    }
    
    /**
     * Sets every static table back to null and the counters to their start values. kindCode
     * becomes -1 and multiplier 1, which differ from the values clears uses.
     */
    public static void resetStatics() {
        slots = null;
        recipes = null;
        costs = null;
        bonuses = null;
        kindCode = -1;
        multiplier = 1;
        percent = 0;
        statA = 0;
        statB = 0;
        statC = 0;
        statD = 0;
    }
    
    public static void cinitclone() {
        Class229.add(104);
        resetStatics();
    }
    
    /**
     * Leaves scrollBar, slotPositions and the buttons null, although draw and onReset read them.
     */
    public CraftPanel() {}
    
    /**
     * Sizes and centres the panel, lays out the grid and scroll bar, and creates the three shared
     * buttons and their bindings for touch or key input. It then calls buildSlots for the slot
     * layout.
     */
    public CraftPanel(byte kind, int count) {
        this.kind = kind;
        this.items = HeroUnit.playerUnits;
        CraftPanel.kindCode = this.kind;
        this.state = 0;
        this.slotMargin = 10;
        this.panelWidth26 = 290;
        this.panelHeight26 = 185;
        this.cellSize = 24;
        if(MainCanvas.hasPointerEvents) {
            this.cellSize = 28;
        }
        // Width is capped at the screen width. Height is capped so that the panel leaves one top
        // bar's height above and one below.
        if(this.panelWidth26 > GameCanvas.screenWidth) {
            this.panelWidth26 = GameCanvas.screenWidth;
        }
        if(this.panelHeight26 > GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1)) {
            this.panelHeight26 = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1);
        }
        this.panelX = GameCanvas.centerX - this.panelWidth26 / 2;
        // The +5 moves the panel down, leaving room for the frame and title plaque that drawFrame
        // paints 17 pixels above panelY.
        this.panelY = GameCanvas.centerY - this.panelHeight26 / 2 + 5;
        // Example with a 290-wide panel and 24-pixel cells: gridWidth is 145, trimmed by 145 % 24
        // = 1 to 144, which gives six columns. With 28-pixel cells it is 140, giving five columns.
        this.gridWidth = this.panelWidth26 / 2;
        this.gridWidth -= this.gridWidth % this.cellSize;
        // gridHeight leaves room for three margins and 5 more pixels: 185 - 30 - 5 = 150 for the
        // full-size panel.
        this.gridHeight = this.panelHeight26 - this.slotMargin * 3 - 5;
        this.columnCount = this.gridWidth / this.cellSize;
        // Centres the grid in the left quarter of the panel, then moves it 15 pixels right. For a
        // 144-wide grid that is panelX + 72 - 72 + 15.
        this.gridX = this.panelX + this.panelWidth26 / 4 - this.gridWidth / 2 + 15;
        this.gridY = this.panelY + this.panelHeight26 / 2 - this.gridHeight / 2;
        // Scrollable extra height: the rows needed for HeroUnit.maxMinions cells, times cellSize,
        // minus the visible height. For example, 40 cells in six columns need 7 rows, so 168 - 150
        // = 18 pixels. Fewer cells make the value negative.
        int contentHeight = ((HeroUnit.maxMinions - 1) / this.columnCount + 1) * this.cellSize - this.gridHeight;
        this.scrollBar = new DragScroller(this.gridX, this.gridY, this.gridWidth, this.gridHeight, contentHeight, true);
        // titleButton (number -1) leaves the panel in onDrag. closeButtonPrivate (2) and
        // backButton (3) run the other two cases there.
        this.titleButton = new Button(UiText.closeLabel, -1, this);
        this.closeButtonPrivate = new Button(UiText.shopLabel, 2, this);
        this.backButton = new Button(UiText.menuLabel, 3, this);
        if(MainCanvas.hasPointerEvents) {
            // On touch screens the leave button sits just right of the 120-wide title plaque.
            this.titleButton.configure(this.panelX + this.panelWidth26 / 2 + 60, this.panelY - 15 + 10 + 8, InfoPanel.fontSmall, "");
            this.children.add(this.titleButton);
            // Kinds 18 and 22 show only the leave button. The other kinds also place button 2 at
            // widget position 2 and show it, except kinds 6 and 21.
            if(kind == 18 || kind == 22) {
                if(MainCanvas.keyboardAvailable()) {
                    this.lowerWidget = this.titleButton;
                    this.lowerAltWidget = this.closeButton;
                }
            }else {
                PanelRenderer.positionWidget(this.closeButtonPrivate, 2);
                if(kind != 6 && kind != 21) {
                    this.children.add(this.closeButtonPrivate);
                }
                if(MainCanvas.keyboardAvailable()) {
                    this.lowerWidget = this.titleButton;
                    this.lowerAltWidget = this.closeButton;
                }
            }
        }else {
            // Without pointer events the leave button gets a combined label and is not placed on
            // screen; the inherited side widgets take back and close instead.
            this.titleButton.label = new StringBuffer(String.valueOf(UiText.closeLabel)).append(" ").append(UiText.upgradeLabel).toString();
            this.rightWidget = this.backButton;
            this.leftWidget = this.closeButton;
        }
        // Stats text starts 4 pixels right of the grid.
        this.statX = this.gridX + this.gridWidth + 4;
        this.buildSlots(kind, count);
        // closeButton exists only now, so the touch binding made above is made again here.
        if(MainCanvas.hasPointerEvents && MainCanvas.keyboardAvailable() && this.lowerAltWidget == null) {
            this.lowerAltWidget = this.closeButton;
        }
        // Kind 20 relabels its close button and starts nextSlot at 0, because its target is the
        // last slot and slot 0 holds an ingredient.
        if(kind == 20) {
            this.closeButton.label = UiText.combineLabel;
            this.nextSlot = 0;
        }
    }
    
    public final void setMode() {
        MainCanvas.bannerY = 2;
    }
    
    /**
     * Creates slotPositions, the action and close buttons and the static slots array for the given
     * kind. A negative count selects the ring layout. Otherwise count ingredient slots plus one
     * result slot are laid out in columns.
     */
    public void buildSlots(byte kind, int count) {
        // Example with a 290 panel, 24-pixel cells and a 144-wide grid: the free width right of
        // the grid is 290 - 30 - 144 = 116, so the ring centre is at panelX + 144 + 58 + 10 =
        // panelX + 212.
        int startX = this.panelX + this.gridWidth + (this.panelWidth26 - this.slotMargin * 3 - this.gridWidth) / 2 + 10;
        int startY = this.panelY + this.panelHeight26 / 2 - this.cellSize / 2 - 10;
        if(count < 0) {
            // slots laid out on a circle around the centre slot
            int radius;
            // The radius is half the free width less 20 (58 - 20 = 38 in the example), but never
            // less than one cell, so ring slots stay at least one cell from the centre.
            if((radius = (this.panelWidth26 - this.slotMargin * 3 - this.gridWidth) / 2 - 20) < this.cellSize) {
                radius = this.cellSize;
            }
            this.title = UiText.enhanceLabel;
            int angle = 270;
            int defaultSlotCount = 5;
            int slotCount;
            // Five slots by default: the centre and four around it. Kinds 15 and 22 use six and
            // kind 18 uses seven, and these three kinds move the centre down a quarter cell.
            this.slotPositions = new int[slotCount = defaultSlotCount][2];
            if(kind == 15) {
                slotCount = 6;
                this.slotPositions = new int[slotCount][2];
                startY += this.cellSize / 4;
                this.title = UiText.superEnhanceLabel;
            }
            if(kind == 18) {
                slotCount = 7;
                this.slotPositions = new int[slotCount][2];
                startY += this.cellSize / 4;
                this.title = UiText.dialEnhanceLabel;
            }
            if(kind == 22) {
                slotCount = 6;
                this.slotPositions = new int[slotCount][2];
                startY += this.cellSize / 4;
                this.title = UiText.fashionUpgradeLabel;
                this.filterMode = 1;
                this.selectedIndex = -1;
            }
            this.slotPositions[0][0] = startX;
            this.slotPositions[0][1] = startY;
            // Kind 22 starts its ring at 180 degrees instead of 270.
            if(kind == 22) {
                angle = 180;
            }
            // Ring slots are spaced evenly at 360 / (slots - 1) degrees: 90 for five slots, 72 for
            // six and 60 for seven. Trig values are multiplied by the radius and divided by 1000.
            // Kinds 18 and 22 take x from sin and y from cos, the others take x from cos and y
            // from sin, so the same angle lands on a different point.
            for(int s = 1; s < this.slotPositions.length; s++) {
                if(kind == 18 || kind == 22) {
                    this.slotPositions[s][0] = startX + Trig.sin(Trig.normalizeAngle(angle)) * radius / 1000;
                    this.slotPositions[s][1] = startY + Trig.cos(Trig.normalizeAngle(angle)) * radius / 1000;
                }else {
                    this.slotPositions[s][0] = startX + Trig.cos(Trig.normalizeAngle(angle)) * radius / 1000;
                    this.slotPositions[s][1] = startY + Trig.sin(Trig.normalizeAngle(angle)) * radius / 1000;
                }
                angle += 360 / (this.slotPositions.length - 1);
            }
            // Default button numbers are 0 and 1. Kinds 15, 18 and 22 replace them with 4/5, 11/12
            // and 13/14, so each kind has its own pair of numbers in onDrag.
            this.actionButton = new Button(UiText.putIntoLabel, 0, this);
            this.closeButton = new Button(UiText.upgradeLabel, 1, this);
            if(kind == 15) {
                this.actionButton = new Button(UiText.putIntoLabel, 4, this);
                this.closeButton = new Button(UiText.upgradeLabel, 5, this);
            }
            if(kind == 18) {
                this.actionButton = new Button(UiText.putIntoLabel, 11, this);
                this.closeButton = new Button(UiText.upgradeLabel, 12, this);
            }
            if(kind == 22) {
                this.actionButton = new Button(UiText.putIntoLabel, 13, this);
                this.closeButton = new Button(UiText.upgradeLabel, 14, this);
            }
            // On touch screens the upgrade button is centred under slot 0, 10 pixels above the
            // panel bottom, except for kinds 18 and 22.
            if(kind != 18 && kind != 22) {
                if(MainCanvas.hasPointerEvents) {
                    this.closeButton.configure(this.slotPositions[0][0] + this.cellSize / 2, this.panelY + this.panelHeight26 - Button.BUTTON_HEIGHT / 2 - 10, null, this.closeButton.label);
                    this.children.add(this.closeButton);
                }
            }
            if(!MainCanvas.hasPointerEvents) {
                this.rightWidget = this.backButton;
                this.leftWidget = this.closeButton;
            }
        } else {
            // ingredient slots in columns of three, result slot on the right
            int baseX = this.panelX + this.gridWidth + (this.panelWidth26 - this.slotMargin * 3 - this.gridWidth) / 6 + 5;
            int baseY = this.panelY + this.panelHeight26 / 2 - this.cellSize / 2 - 5;
            int slotTotal;
            // count ingredient slots plus the result slot, which is always the last entry.
            this.slotPositions = new int[slotTotal = count + 1][2];
            int startRowY;
            // Up to three slots form one column. Count 1 starts at baseY. Count 3 starts one step
            // above baseY. Count 2 starts one step above panelY + panelHeight26 / 2 - 5. Larger
            // counts start one step above baseY, so each column has three rows around baseY.
            int parity = count % 2;
            if(count <= 3) {
                if(parity == 0) {
                    startRowY = this.panelY + this.panelHeight26 / 2 - 5 - count / 2 * (this.cellSize + this.cellSize / 4);
                } else {
                    startRowY = baseY - count / 2 * (this.cellSize + this.cellSize / 4);
                }
            } else {
                startRowY = baseY - (this.cellSize + this.cellSize / 4);
            }
            // Slot i goes to column i / 3 and row i % 3. The last entry is then moved to baseX
            // plus four sixths of the free width (76 in the example), level with baseY.
            for(int index = 0; index < this.slotPositions.length; index++) {
                this.slotPositions[index][0] = baseX + index / 3 * (this.cellSize + this.cellSize / 4);
                this.slotPositions[index][1] = startRowY + index % 3 * (this.cellSize + this.cellSize / 4);
                if(index == this.slotPositions.length - 1) {
                    this.slotPositions[this.slotPositions.length - 1][0] = baseX + ((this.panelWidth26 - this.slotMargin * 3 - this.gridWidth) / 6 << 2);
                    this.slotPositions[this.slotPositions.length - 1][1] = baseY;
                }
            }
            // Button 10 sends the request for the item in the result slot.
            this.closeButton = new Button(UiText.upgradeLabel, 10, this);
            this.leftWidget = this.closeButton;
        }
        // Static array sized to the layout. Items held before are dropped, because a new array
        // replaces the old one.
        this.slots = new Item[this.slotPositions.length];
        // Selects the first grid item unless selectedIndex was already set to -1 (kind 22).
        if(this.selectedIndex >= 0) {
            this.refresh();
        }
    }
    
    /**
     * Turns a button number into its effect. The cases match the numbers given to the Buttons
     * built in this class, and arg is passed on as a byte in several packets. Most cases send one
     * request through OutgoingPackets. Cases 4 and 11 may open a quantity dialog whose confirm
     * button comes back here as 6, 7 or 8.
     */
    public void onDrag(int action, int arg) {
        switch(action) {
            // Returns to the parent screen, handing it its own parent, or activates the game state
            // when there is no parent.
            case -1:
                if(this.parent != null) {
                    this.parent.openFrom(this.parent.parent);
                } else {
                    MainCanvas.gameState.activate();
                }
                return;
            case 0:
                // Request to place the selected item. The packet's first byte is 4, 5 or 6
                // depending on the first match: category 3, stackable category 7, or category 7
                // tier 3. Any other item leaves the switch without a request.
                if(this.selectedItem != null) {
                    if(this.selectedItem.category == 3) {
                        OutgoingPackets.getInstance().sendByteShortByteAlt((byte) 4, this.selectedItem.code, (byte) 0);
                        return;
                    } else if(this.selectedItem.category == 7 && this.selectedItem.isStackable()) {
                        OutgoingPackets.getInstance().sendByteShortByteAlt((byte) 5, this.selectedItem.code, (byte) arg);
                        return;
                    } else if(this.selectedItem.category == 7 && this.selectedItem.tier == 3) {
                        OutgoingPackets.getInstance().sendByteShortByteAlt((byte) 6, this.selectedItem.code, (byte) arg);
                        return;
                    }
                }
                break;
            case 1:
                // Starts the upgrade of slot 0, or tells the player the slot is empty.
                if(slots[0] == null) {
                    MainCanvas.showMessage(UiText.noItemToUpgradeMessage);
                } else {
                    OutgoingPackets.getInstance().sendByteShortByteAlt((byte) 1, slots[0].code, (byte) 0);
                }
                return;
            case 2:
                OutgoingPackets.getInstance().sendByteShortByteAlt((byte) 8, (short) 0, (byte) 0);
                return;
            case 3:
            {
                // Opens a menu holding button 2 and the leave button.
                ObjectList list = new ObjectList();
                list.add(this.closeButtonPrivate);
                list.add(this.titleButton);
                MainCanvas.secondaryListMenu.openMenu(list, 2, UiText.upgradeLabel);
                return;
            }
            case 4:
                // Kind 15 version of case 0, using the two-byte packet. A tier 3 item with nonzero
                // arg asks for a quantity first, and tier 7 items send their own request with
                // first byte 14.
                if(this.selectedItem != null) {
                    if(this.selectedItem.category == 3) {
                        OutgoingPackets.getInstance().sendByteShortTwoBytes((byte) 4, this.selectedItem.code, (byte) 0, (byte) 0);
                        return;
                    } else if(this.selectedItem.category == 7 && this.selectedItem.isStackable()) {
                        OutgoingPackets.getInstance().sendByteShortTwoBytes((byte) 5, this.selectedItem.code, (byte) arg, (byte) 1);
                        return;
                    } else if(this.selectedItem.category == 7 && this.selectedItem.tier == 3) {
                        if(arg == 0) {
                            OutgoingPackets.getInstance().sendByteShortTwoBytes((byte) 6, this.selectedItem.code, (byte) 0, (byte) 0);
                            return;
                        } else {
                            this.dialog = new ChoiceDialog();
                            Button button = new Button(UiText.putIntoLabel, 6, this);
                            this.dialog.showMessage(UiText.quantityLabel, button, false, this.selectedItem.displayName);
                            MainCanvas.setOverlay(this.dialog);
                            return;
                        }
                    } else if(this.selectedItem.category == 7 && this.selectedItem.tier == 7) {
                        OutgoingPackets.getInstance().sendByteShortTwoBytes((byte) 14, this.selectedItem.code, (byte) arg, (byte) 1);
                        return;
                    }
                }
                break;
            case 5:
                if(slots[0] == null) {
                    MainCanvas.showMessage(UiText.noItemToUpgradeMessage);
                } else {
                    OutgoingPackets.getInstance().sendByteShortTwoBytes((byte) 1, slots[0].code, (byte) 0, (byte) 0);
                }
                return;
            case 6:
                // Confirms the quantity dialog. Negative or unparsable input becomes 1, and zero
                // is sent as is. The (byte) cast keeps only the low eight bits, so 300 is sent as
                // 44.
                if(this.selectedItem != null) {
                    int amount;
                    try {
                        if((amount = Integer.parseInt(this.dialog.inputField.getText())) < 0) {
                            amount = 1;
                        }
                    }catch(Exception e) {
                        amount = 1;
                    }
                    OutgoingPackets.getInstance().sendByteShortTwoBytes((byte) 6, this.selectedItem.code, (byte) 1, (byte) amount);
                }
                // Closes the dialog and any other overlay, even when no item is selected.
                MainCanvas.closeAll();
                return;
            case 7:
                // Same parsing as case 6, but the amount goes out in the dial packet with first
                // byte 5; case 8 uses first byte 6.
                if(this.selectedItem != null) {
                    int amount;
                    try {
                        if((amount = Integer.parseInt(this.dialog.inputField.getText())) < 0) {
                            amount = 1;
                        }
                    }catch(Exception e) {
                        amount = 1;
                    }
                    OutgoingPackets.getInstance().sendUpgradeDial((byte) 5, this.selectedItem.code, (byte) 1, (byte) amount);
                }
                MainCanvas.closeAll();
                return;
            case 8:
                if(this.selectedItem != null) {
                    int amount;
                    try {
                        if((amount = Integer.parseInt(this.dialog.inputField.getText())) < 0) {
                            amount = 1;
                        }
                    }catch(Exception e) {
                        amount = 1;
                    }
                    OutgoingPackets.getInstance().sendUpgradeDial((byte) 6, this.selectedItem.code, (byte) 1, (byte) amount);
                }
                MainCanvas.closeAll();
                return;
            case 10:
                // Request using the code and category of the result slot, the last entry of slots.
                OutgoingPackets.getInstance().sendFourFieldsC((byte) 20, slots[slots.length - 1].code, slots[slots.length - 1].category, (short) 0);
                return;
            case 11:
                // Dial version of case 4 for kind 18. Here both stackable and tier 3 items ask for
                // a quantity when arg is nonzero, confirmed through cases 7 and 8.
                if(this.selectedItem != null) {
                    if(this.selectedItem.category == 3) {
                        OutgoingPackets.getInstance().sendUpgradeDial((byte) 4, this.selectedItem.code, (byte) 0, (byte) 0);
                        return;
                    } else if(this.selectedItem.category == 7 && this.selectedItem.isStackable()) {
                        if(arg == 0) {
                            OutgoingPackets.getInstance().sendUpgradeDial((byte) 5, this.selectedItem.code, (byte) 0, (byte) 0);
                            return;
                        } else {
                            this.dialog = new ChoiceDialog();
                            Button button = new Button(UiText.putIntoLabel, 7, this);
                            this.dialog.showMessage(UiText.quantityLabel, button, false, this.selectedItem.displayName);
                            MainCanvas.setOverlay(this.dialog);
                            return;
                        }
                    } else if(this.selectedItem.category == 7 && this.selectedItem.tier == 3) {
                        if(arg == 0) {
                            OutgoingPackets.getInstance().sendUpgradeDial((byte) 6, this.selectedItem.code, (byte) 0, (byte) 0);
                            return;
                        } else {
                            this.dialog = new ChoiceDialog();
                            Button button = new Button(UiText.putIntoLabel, 8, this);
                            this.dialog.showMessage(UiText.quantityLabel, button, false, this.selectedItem.displayName);
                            MainCanvas.setOverlay(this.dialog);
                            return;
                        }
                    } else if(this.selectedItem.category == 7 && this.selectedItem.tier == 7) {
                        OutgoingPackets.getInstance().sendUpgradeDial((byte) 14, this.selectedItem.code, (byte) arg, (byte) 1);
                        return;
                    }
                }
                break;
            case 12:
                // Starts the dial upgrade of slot 0, or reports that it is empty.
                if(slots[0] == null) {
                    MainCanvas.showMessage(UiText.noItemToUpgradeMessage);
                } else {
                    OutgoingPackets.getInstance().sendUpgradeDial((byte) 1, slots[0].code, (byte) 0, (byte) 0);
                }
                return;
        }
    }
    
    @Override
    public void draw(Canvas2D canvas) {
        if(this.parent != null) {
            this.parent.draw(canvas);
        }
        MainCanvas.resetClipToScreen(canvas);
        this.drawFrame(canvas);
        if(this.state == 0) {
            this.drawGrid(canvas);
        } else if(this.kind != 22) {
            // The animation strip is loaded on the first active frame and cut into 58 by 50
            // frames; kind 22 shows no animation.
            if(this.icon == null) {
                this.icon = new FrameSequence(ScalableImage.loadResource("/interface/effupgrade.png"), 58, 50);
            }
            // animFrame modulo the frame count keeps the frame index inside the strip.
            this.icon.drawFrame(this.animFrame % this.icon.frameCount, this.gridX + this.gridWidth / 2 + 10, this.gridY + this.gridHeight / 2, 0, 3, canvas);
        }
        MainCanvas.resetClipToScreen(canvas);
        MapScreen.drawMenuButtons(canvas, -MapScreen.controlX + 8, -MapScreen.controlY + 3);
        this.drawEffects(canvas, -1);
        this.drawBackground(canvas);
        this.drawSlots(canvas);
        this.drawStats(canvas);
        // Touch buttons are hidden while a popup is open.
        if(this.children != null && MainCanvas.noPopupOpen()) {
            for(int index = 0; index < this.children.size(); index++) {
                Button button = (Button) this.children.get(index);
                button.draw(canvas, button.posX, button.posY);
            }
        }
        // The detail card appears only when idle, after the idle timer in onReset has set
        // pendingScroll.
        if(this.pendingScroll && this.state == 0 && this.selectedItem != null) {
            InfoPanel.drawCardDetail(canvas, this.selectedItem, null, (byte) 0, this.popupX, this.popupY, this.selectedItem.width, this.selectedItem.height, false, null, 0);
        }
        super.draw(canvas);
        MapScreen.renderBannerBox(canvas, GameCanvas.centerX - MapScreen.infoWidth / 2, 0 + GameScene.panelOffsetY, true, 0);
        this.drawForeground(canvas);
        this.drawEffects(canvas, 0);
    }
    
    /**
     * Prints the rate line at statX on the grid's top edge. Kinds 20 and 18 add a framed box with
     * three icons and the setStats values. Kind 15 prints the level-drop percent once slot 0 is
     * filled. Any other kind prints the cost rate for slot 0's enchant level.
     */
    public void drawStats(Canvas2D canvas) {
        if(this.kind == 20) {
            Fonts.statusFont.drawText(canvas, new StringBuffer(String.valueOf(UiText.rateLabel)).append(statA).append("%").toString(), this.statX, this.gridY, 0);
            int boxX = this.gridX + this.gridWidth + 20;
            int boxY = this.gridY + this.gridHeight - 20;
            PanelRenderer.drawFramedBox(canvas, boxX, boxY, MapScreen.infoWidth - 50, 30, (byte) 1, 4);
            // boxY moves down 9 so the first row of icons sits inside the box; the second row is
            // 15 pixels lower.
            boxY += 9;
            PanelRenderer.textureSlot80.drawFrame(0, boxX + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth / 2 - 3, boxY, 0, 3, canvas);
            PanelRenderer.textureSlot80.drawFrame(1, boxX + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth / 2 + 45, boxY, 0, 3, canvas);
            PanelRenderer.textureSlot80.drawFrame(7, boxX + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth / 2 - 3, boxY + 15, 0, 3, canvas);
            Fonts.smallFont.drawText(canvas, new StringBuffer(" ").append(PanelRenderer.formatCount(statB)).toString(), boxX + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth - 4, boxY - 5, 0);
            Fonts.smallFont.drawText(canvas, new StringBuffer(" ").append(PanelRenderer.formatDecimal(statC)).toString(), boxX + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth + 45, boxY - 5, 0);
            Fonts.smallFont.drawText(canvas, new StringBuffer(" ").append(PanelRenderer.formatCount(statD)).toString(), boxX + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth - 4, boxY - 5 + 15, 0);
        } else if(this.kind == 18) {
            Fonts.statusFont.drawText(canvas, new StringBuffer(String.valueOf(UiText.levelDropPrefix)).append(percent).append("%").toString(), this.statX, this.gridY, 0);
            int boxX = this.gridX + this.gridWidth + 20;
            int boxY = this.gridY + this.gridHeight - 20;
            PanelRenderer.drawFramedBox(canvas, boxX, boxY, MapScreen.infoWidth - 50, 30, (byte) 1, 4);
            boxY += 9;
            PanelRenderer.textureSlot80.drawFrame(0, boxX + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth / 2 - 3, boxY, 0, 3, canvas);
            PanelRenderer.textureSlot80.drawFrame(1, boxX + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth / 2 + 45, boxY, 0, 3, canvas);
            PanelRenderer.textureSlot80.drawFrame(7, boxX + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth / 2 - 3, boxY + 15, 0, 3, canvas);
            Fonts.smallFont.drawText(canvas, new StringBuffer(" ").append(PanelRenderer.formatCount(statB)).toString(), boxX + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth - 4, boxY - 5, 0);
            Fonts.smallFont.drawText(canvas, new StringBuffer(" ").append(PanelRenderer.formatDecimal(statC)).toString(), boxX + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth + 45, boxY - 5, 0);
            Fonts.smallFont.drawText(canvas, new StringBuffer(" ").append(PanelRenderer.formatCount(statD)).toString(), boxX + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth - 4, boxY - 5 + 15, 0);
        } else if(this.kind == 15 && slots[0] != null) {
            Fonts.statusFont.drawText(canvas, new StringBuffer(String.valueOf(UiText.levelDropPrefix)).append(percent).append("%").toString(), this.statX, this.gridY, 0);
        } else if(slots[0] != null && slots[0].enchant < costs.length) {
            if(slots[1] != null) {
                Fonts.statusFont.drawText(canvas, new StringBuffer(String.valueOf(UiText.rateLabel)).append(costs[slots[0].enchant] / 10).append("% + ").append(costs[slots[0].enchant] / multiplier).append("%").toString(), this.statX, this.gridY, 0);
            } else {
                Fonts.statusFont.drawText(canvas, new StringBuffer(String.valueOf(UiText.rateLabel)).append(costs[slots[0].enchant] / 10).append("%").toString(), this.statX, this.gridY, 0);
            }
        }
    }
    
    /**
     * Empty hook called by draw after the lower effects and before the slots.
     */
    public void drawBackground(Canvas2D canvas) {}
    
    /**
     * Empty hook called by draw between the banner and the upper effects.
     */
    public void drawForeground(Canvas2D canvas) {}
    
    /**
     * Draws the panel frame, the grid box and the title plaque centred 15 pixels above panelY.
     * Kinds 15, 18 and 22 add corner ornaments and the ring image centred on slot 0. Kind 21 shows
     * the selected sprite, label and slot 0 description taken from SlotScreen.instance58.
     */
    public void drawFrame(Canvas2D canvas) {
        PanelRenderer.drawCurvedFrame(canvas, this.panelX, this.panelY - 17, this.panelWidth26, this.panelHeight26 + 17, 0);
        PanelRenderer.drawFramedBox(canvas, this.gridX, this.gridY, this.gridWidth, this.gridHeight, (byte) 0, 3);
        canvas.setColor(-2573687);
        canvas.fillRoundRect(this.panelX + this.panelWidth26 / 2 - 60, this.panelY - 15 + 10, 120, 16);
        PanelRenderer.drawGlowText(canvas, this.title, this.panelX + this.panelWidth26 / 2, this.panelY - 15 + 12, 2, 6, 5);
        if(this.kind == 15 || this.kind == 18 || this.kind == 22) {
            if(this.hoaVanImage == null) {
                this.hoaVanImage = ScalableImage.loadResource("/interface/u_hoavan.png");
                this.tronImage = ScalableImage.loadResource("/interface/u_tron.png");
            }
            // One 35-pixel ornament is drawn 10 pixels inside each corner, with transform 0 to 3,
            // so each corner gets a different orientation.
            canvas.drawRegion(this.hoaVanImage, 0, 0, 35, 35, 0, this.panelX + this.panelWidth26 - 35 - 10, this.panelY + this.panelHeight26 - 35 - 10, 0);
            canvas.drawRegion(this.hoaVanImage, 0, 0, 35, 35, 1, this.panelX + this.panelWidth26 - 35 - 10, this.panelY - 5, 0);
            canvas.drawRegion(this.hoaVanImage, 0, 0, 35, 35, 2, this.panelX + 10, this.panelY + this.panelHeight26 - 35 - 10, 0);
            canvas.drawRegion(this.hoaVanImage, 0, 0, 35, 35, 3, this.panelX + 10, this.panelY - 5, 0);
            canvas.drawImage(this.tronImage, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, 3);
        }
        SpriteFrame frame;
        if(this.kind == 21) {
            if((frame = SpriteCache.getSprite(SlotScreen.instance58.selectedId, (short) 0)) != null && frame.image != null) {
                canvas.drawImage(frame.image, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] - this.cellSize / 6, 33);
            }
            // The label font depends on whether instance58 has any buttons.
            if(SlotScreen.instance58.buttons.size() > 0) {
                Fonts.font20.drawText(canvas, SlotScreen.instance58.label, this.slotPositions[0][0] + this.cellSize / 2, this.gridY, 2);
            } else {
                Fonts.statusFont.drawText(canvas, SlotScreen.instance58.label, this.slotPositions[0][0] + this.cellSize / 2, this.gridY, 2);
            }
            if(slots[0] != null && slots[0].description != null) {
                String[] lines;
                // The description is wrapped at 120 pixels. A single line is centred under slot 0;
                // otherwise only the first two lines are drawn, 10 pixels apart.
                if((lines = Fonts.FontRenderer.wrapText(slots[0].description, 120)).length == 1) {
                    Fonts.FontRenderer.drawText(canvas, slots[0].description, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4, 2);
                } else if(lines.length > 1) {
                    Fonts.FontRenderer.drawText(canvas, lines[0], this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4 - 5, 2);
                    Fonts.FontRenderer.drawText(canvas, lines[1], this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4 + 5, 2);
                }
            }
        }
    }
    
    /**
     * Draws a box for every slot and the item in it. Items flagged dirty are skipped, which hides
     * an item once updateTimers has sent it flying. Kind 20 still draws the item's frame but skips
     * drawItem while visible is false; other kinds draw through drawItemLevel with the item's
     * variant.
     */
    public void drawSlots(Canvas2D canvas) {
        for(int index = 0; index < this.slotPositions.length; index++) {
            PanelRenderer.drawFramedBox(canvas, this.slotPositions[index][0], this.slotPositions[index][1], this.cellSize, this.cellSize, (byte) 1, 3);
            if(slots[index] != null && !slots[index].dirty) {
                slots[index].drawFrame(canvas, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.cellSize - 1);
                if(this.kind == 20) {
                    if(slots[index].visible) {
                        slots[index].drawItem(canvas, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.cellSize, slots[index].variant, slots[index].stack);
                    }
                } else {
                    slots[index].drawItemLevel(canvas, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.cellSize, slots[index].variant);
                }
            }
        }
        // Empty hook called after all slots are drawn.
        this.drawFooter(canvas);
    }
    
    public void drawFooter(Canvas2D canvas) {}
    
    public final void drawEffects(Canvas2D canvas, int layer) {
        for(int index = 0; index < this.effects.size(); index++) {
            SteeringAgent effect = (SteeringAgent) this.effects.get(index);
            // Layer -1 paints only effects whose pauseTicks is -1, under the slots. Layer 0 paints
            // only those with pauseTicks 0 or more. Effects with pauseTicks below -1 are never
            // painted.
            if(layer == 0 && effect.pauseTicks >= 0) {
                effect.paint(canvas);
            } else if(layer == -1 && effect.pauseTicks == -1) {
                effect.paint(canvas);
            }
        }
    }
    
    /**
     * Draws the marker icon at (x, y) when a slot holding the same code and category is among the
     * first slots.length - 2 entries. With several matches the icon is drawn once per match.
     */
    public void drawHighlight(Canvas2D canvas, int x, int y, Item item) {
        for(int slot = 0; slot < slots.length - 2; slot++) {
            if(slots[slot] != null && slots[slot].code == item.code && slots[slot].category == item.category) {
                canvas.drawImage(PanelRenderer.iconSprite18, x, y, 36);
            }
        }
    }
    
    /**
     * Draws the inventory grid in scrolled grid coordinates: it clips to the grid box, moves the
     * origin to the grid's corner and shifts it up by the scroll offset. Cell i sits at column i %
     * columnCount and row i / columnCount. For example, with six 24-pixel columns, item 8 is
     * centred at (60, 36).
     */
    public void drawGrid(Canvas2D canvas) {
        canvas.setClip(this.gridX - 1, this.gridY + 1, this.gridWidth + 2, this.gridHeight - 1);
        canvas.translate(this.gridX, this.gridY);
        canvas.translate(0, -this.scrollBar.target);
        for(int index = 0; index < this.items.size(); index++) {
            Item item;
            // Only category 3 items get a frame behind the icon.
            if((item = (Item) this.items.get(index)).category == 3) {
                item.drawFrame(canvas, index % this.columnCount * this.cellSize + this.cellSize / 2, index / this.columnCount * this.cellSize + this.cellSize / 2, this.cellSize);
            }
            item.drawIcon(canvas, index % this.columnCount * this.cellSize + this.cellSize / 2, index / this.columnCount * this.cellSize + this.cellSize / 2, this.cellSize);
            this.drawHighlight(canvas, index % this.columnCount * this.cellSize + 3, index / this.columnCount * this.cellSize + this.cellSize - 2, item);
            this.drawItemExtra(canvas, item, index % this.columnCount * this.cellSize + this.cellSize / 2, index / this.columnCount * this.cellSize + this.cellSize / 2);
            int cx = index % this.columnCount * this.cellSize + this.cellSize / 2;
            int cy = index / this.columnCount * this.cellSize + this.cellSize / 2;
            // grey out items that the current filter mode does not accept
            boolean disabled = false;
            // Mode 1 accepts category -8, and category 4 items with codes 44–79, 221–226, 241–270,
            // 362–373 or 493–517.
            if(this.filterMode == 1) {
                if(item.category == -8) {
                    disabled = false;
                } else if(item.category != 4 || item.code < 44 || (item.code > 79 && item.code < 221) || (item.code > 226 && item.code < 241) || (item.code > 270 && item.code < 362) || (item.code > 373 && item.code < 493) || item.code > 517) {
                    disabled = true;
                }
            } else if(this.filterMode == 2) {
                if(item.category == -8) {
                    disabled = false;
                } else if(item.category == 4) {
                    if(item.code < 44 || (item.code > 79 && item.code < 221) || (item.code > 226 && item.code < 241) || (item.code > 270 && item.code < 362 && item.code != 324 && item.code != 325 && item.code != 326) || item.code > 373) {
                        disabled = true;
                    }
                } else if(item.category != 3) {
                    disabled = true;
                }
            } else if(this.filterMode == 3) {
                if(item.category == -8) {
                    disabled = false;
                } else if(item.category != 3) {
                    disabled = true;
                }
            } else if(this.filterMode == 4) {
                if(item.category != 3 && (item.category != 4 || (item.code != 323 && item.code != 339))) {
                    disabled = true;
                }
            } else if(this.filterMode == 5) {
                if(item.category != 3 && (item.category != 4 || item.code != 457)) {
                    disabled = true;
                }
            }
            if(disabled) {
                canvas.drawRegion(PanelRenderer.iconSprite11, 0, 0, this.cellSize, this.cellSize, 0, cx, cy, 3);
            }
            // The selected cell gets a white rectangle, plus a second inner one unless the screen
            // is small.
            if(this.selectedIndex == index && this.hidden == 0) {
                canvas.setColor(-1);
                canvas.drawRect(index % this.columnCount * this.cellSize + 1, index / this.columnCount * this.cellSize + 1, this.cellSize - 2, this.cellSize - 2);
                if(!MainCanvas.smallScreen) {
                    canvas.drawRect(index % this.columnCount * this.cellSize + 2, index / this.columnCount * this.cellSize + 2, this.cellSize - 4, this.cellSize - 4);
                }
            }
        }
        // Cells past HeroUnit.maxMinions in the last row are covered. With 40 cells in six
        // columns, 40 % 6 = 4 cells of the last row are used, so cells 40 and 41 are covered.
        if(HeroUnit.maxMinions % this.columnCount != 0) {
            for(int index = HeroUnit.maxMinions; index < HeroUnit.maxMinions + (this.columnCount - HeroUnit.maxMinions % this.columnCount); index++) {
                canvas.drawRegion(PanelRenderer.iconSprite11, 0, 0, this.cellSize - 1, this.cellSize - 1, 0, index % this.columnCount * this.cellSize + 1, index / this.columnCount * this.cellSize + 1, 0);
            }
        }
        // Separator lines: columnCount - 1 vertical lines between columns over the full height of
        // all rows, and one horizontal line per row boundary, top and bottom included.
        canvas.setColor(-2701384);
        for(int index = 0; index < this.columnCount - 1; index++) {
            int cellSpan = this.cellSize;
            canvas.fillRect(cellSpan + index * cellSpan, 1, 1, this.cellSize * ((HeroUnit.maxMinions - 1) / this.columnCount + 1));
        }
        for(int index = 0; index <= (HeroUnit.maxMinions - 1) / this.columnCount + 1; index++) {
            canvas.fillRect(1, index * this.cellSize, this.gridWidth - 1, 1);
        }
    }
    
    public void drawItemExtra(Canvas2D canvas, Item item, int x, int y) {}
    
    @Override
    public void onReset() {
        if(this.parent != null) {
            this.parent.onReset();
        }
        int previousTarget = this.scrollBar.target;
        this.scrollBar.settle();
        // show the item detail popup after the selection stays idle long enough
        if(this.scrollBar.target != previousTarget || this.scrollBar.dragging) {
            this.pendingScroll = false;
            this.idleCount = 0;
        } else if(this.selectedItem != null && !this.pendingScroll) {
            this.idleCount++;
            if(this.idleCount >= InfoPanel.idleLimit) {
                this.pendingScroll = true;
                this.scrollToSelection();
            }
        } else if(this.selectedItem != null) {
            this.idleCount = 0;
        }
        SteeringAgent effect;
        for(int index = 0; index < this.effects.size(); index++) {
            (effect = (SteeringAgent) this.effects.get(index)).step();
            // Removing an entry shifts later entries down, so index steps back to visit the one
            // that moved into this position.
            if(effect.arrived) {
                this.effects.remove(effect);
                index--;
            }
        }
        if(this.state != 0) {
            // While a run is active and the frame is 0, a draw of Trig.randomBelow(7) below 3
            // starts a burst. The burst lasts 3 or 6 frames, depending on whether randomBelow(2)
            // returns 0 or 1.
            if(this.animFrame == 0 && Trig.randomBelow(7) < 3) {
                this.animating = true;
                this.animLimit = (1 + Trig.randomBelow(2)) * 3;
            }
            if(this.animating) {
                this.animFrame++;
            }
            // Reaching the limit ends the burst. With animLimit at 0 this just keeps animFrame at
            // 0.
            if(this.animFrame >= this.animLimit) {
                this.animating = false;
                this.animFrame = 0;
            }
        }
        super.onReset();
        // updateTimers runs after the base update every tick, so a crafting run keeps advancing
        // even while state blocks grid input.
        this.updateTimers();
    }
    
    /**
     * Places the card just below the selected cell's row in screen coordinates. Example: index 14
     * in six 24-pixel columns is row 2, so y = gridY + 3 * 24 - scroll + 4.
     */
    public void scrollToSelection() {
        this.setPopupPosition(this.selectedItem, this.gridX, this.gridY + (this.selectedIndex / this.columnCount + 1) * this.cellSize - this.scrollBar.target + 4);
    }
    
    /**
     * Centres a card of the item's size (100 by 50 without an item) on x, then keeps it 8 pixels
     * inside the screen and clear of a top bar's height at the bottom. Example: on a screen 240
     * wide, a 100-wide card at x 220 starts at 170 and is moved to 240 - 100 - 8 = 132. The left
     * and top checks run last, so they win when the card is larger than the screen.
     */
    public final void setPopupPosition(Item item, int x, int y) {
        int itemWidth = 100;
        int itemHeight = 50;
        if(item != null) {
            itemWidth = item.width;
            itemHeight = item.height;
        }
        this.popupX = x - itemWidth / 2;
        if(this.popupX + itemWidth > GameCanvas.screenWidth - 8) {
            this.popupX = GameCanvas.screenWidth - itemWidth - 8;
        }
        if(this.popupX < 8) {
            this.popupX = 8;
        }
        this.popupY = y;
        if(this.popupY + itemHeight > GameCanvas.screenHeight - MainCanvas.topBarHeight - 8) {
            this.popupY = GameCanvas.screenHeight - MainCanvas.topBarHeight - itemHeight - 8;
        }
        if(this.popupY < 8) {
            this.popupY = 8;
        }
    }
    
    /**
     * Runs Screen's activateSelected without this class's key navigation.
     */
    public final void updateBase() {
        super.activateSelected();
    }
    
    /**
     * Runs Screen's draw alone, without the panel layers.
     */
    public final void drawBase(Canvas2D canvas) {
        super.draw(canvas);
    }
    
    /**
     * Key navigation, only while idle. Left and right move one cell. Up moves one row unless the
     * selection is in the first row. Down moves one row only if a full row of items remains below.
     * Each key is released after use, so one press moves once. refresh then passes the index to
     * PanelRenderer.clamp against the last item index.
     */
    @Override
    public void activateSelected() {
        if(this.state != 0) {
            return;
        }
        boolean moved = false;
        if(MainCanvas.isActionHeld(0)) {
            this.selectedIndex--;
            MainCanvas.releaseAction(0);
            moved = true;
        } else if(MainCanvas.isActionHeld(2)) {
            this.selectedIndex++;
            MainCanvas.releaseAction(2);
            moved = true;
        } else if(MainCanvas.isActionHeld(1)) {
            if(this.selectedIndex >= this.columnCount) {
                this.selectedIndex -= this.columnCount;
            }
            MainCanvas.releaseAction(1);
            moved = true;
        } else if(MainCanvas.isActionHeld(3)) {
            // Example with 20 items in six columns: index 13 moves down to 19, but index 14 stays,
            // since 14 is not below 20 - 6.
            if(this.selectedIndex < this.items.size() - this.columnCount) {
                this.selectedIndex += this.columnCount;
            }
            MainCanvas.releaseAction(3);
            moved = true;
        }
        if(moved) {
            this.refresh();
        }
        super.activateSelected();
        this.activateKeyed();
    }
    
    @Override
    public void updateWidgets() {
        if(this.state != 0) {
            return;
        }
        this.scrollBar.trackDragPrimary();
        if(MainCanvas.isClickedIn(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
            // Column comes from x, row from y plus the scroll offset. Example: 50 pixels right and
            // 60 down, scroll 0, 24-pixel cells and six columns give 2 + 2 * 6 = 14.
            int index = (MainCanvas.pointerX - this.gridX) / this.cellSize + (MainCanvas.pointerY - this.gridY + this.scrollBar.target) / this.cellSize * this.columnCount;
            int itemCount = this.items.size();
            if(index >= 0 && index < itemCount) {
                MainCanvas.pointerTapped = false;
                // A tap on a new cell selects it. A second tap on the selected cell runs
                // actionButton for category 3, for category 7 items that are stackable or of tier
                // 3 or 7, and for category 4 codes 457, 323 and 339.
                if(index != this.selectedIndex) {
                    this.pendingScroll = false;
                    this.selectedIndex = index;
                    this.setChildren(this.selectItem());
                } else if(this.selectedItem != null && (this.selectedItem.category == 3 || (this.selectedItem.category == 7 && (this.selectedItem.isStackable() || this.selectedItem.tier == 3 || this.selectedItem.tier == 7)) || (this.selectedItem.category == 4 && (this.selectedItem.code == 457 || this.selectedItem.code == 323 || this.selectedItem.code == 339))) && this.actionButton != null) {
                    this.actionButton.performAction();
                }
            } else {
                // A tap past the last item clears the selection and the item buttons.
                this.pendingScroll = false;
                this.selectedIndex = -1;
                this.selectedItem = null;
                this.setChildren((ObjectList) null);
            }
        }
        if(this.children != null) {
            for(int index = 0; index < this.children.size(); index++) {
                ((Button) this.children.get(index)).handleInput();
            }
        }
        super.updateWidgets();
    }
    
    /**
     * Hides the card, passes selectedIndex to PanelRenderer.clamp with the last item index, and,
     * with a keyboard, scrolls so the selected row sits mid-grid. Example: row 4 with 24-pixel
     * cells and a 150-pixel grid gives (4 + 1) * 24 - 75 = 45. The buttons are then rebuilt for a
     * valid index.
     */
    public void refresh() {
        this.pendingScroll = false;
        this.selectedIndex = PanelRenderer.clamp(this.selectedIndex, this.items.size() - 1, false);
        if(MainCanvas.keyboardAvailable()) {
            this.scrollBar.setValue((this.selectedIndex / this.columnCount + 1) * this.cellSize - this.gridHeight / 2);
        }
        if(this.selectedIndex >= 0) {
            this.setChildren(this.selectItem());
        }
    }
    
    /**
     * Makes the item at selectedIndex the selected one. actionButton becomes remove-out (menuParam
     * 0) when the item is already in slot 1 or later, and put-into (menuParam 1) otherwise. It
     * also recomputes percent for kinds 15 and 18 and returns the item's option buttons.
     */
    public ObjectList selectItem() {
        ObjectList list = null;
        Item picked;
        if((picked = (Item) this.items.get(this.selectedIndex)) != null) {
            // Kind 20 only records the item and offers no buttons.
            if(this.kind == 20) {
                this.selectedItem = picked;
                return null;
            }
            this.selectedItem = picked;
            this.actionButton.label = UiText.putIntoLabel;
            this.actionButton.menuParam = 1;
            if(this.hasItem(this.selectedItem.code, this.selectedItem.category)) {
                this.actionButton.label = UiText.removeOutLabel;
                this.actionButton.menuParam = 0;
            }
        }
        if(this.selectedItem != null) {
            list = this.selectedItem.getSpecialOptions();
        }
        if(this.kind == 15 || this.kind == 18) {
            // Percent is 0 when slot 0 is at enchant level 10, or, for kind 18, at level 0.
            if(this.slots[0] != null && (this.slots[0].enchant == 10 || (this.kind == 18 && this.slots[0].enchant == 0))) {
                CraftPanel.percent = 0;
            } else if(this.kind == 18) {
                // Kind 18: bonusLevel minus levelBonus, 20 less when slot 3 is filled.
                CraftPanel.percent = this.bonusLevel - this.levelBonus;
                if(this.slots[3] != null) {
                    CraftPanel.percent -= 20;
                }
            } else {
                // Kind 15: 15 per unit of slot 2's stack plus 20 for slot 3, capped at 80 and
                // taken from 80. Stack 3 with slot 3 filled gives 65, so percent is 15; stack 5
                // gives 95, capped to 80, so percent is 0.
                int index;
                index = 0;
                if(this.slots[2] != null) {
                    index = this.slots[2].stack * 15;
                }
                if(this.slots[3] != null) {
                    index += 20;
                }
                if(index > 80) {
                    index = 80;
                }
                CraftPanel.percent = 80 - index;
            }
        }
        return list;
    }
    
    /**
     * Rebuilds the buttons for the current item. On touch screens children becomes the given list
     * itself: its first two buttons are placed at widget positions 1 and 2, and the kind's fixed
     * buttons are appended to that same list. Without touch the first two become the centre and
     * left widgets. A null list leaves only the fixed buttons.
     */
    public void setChildren(ObjectList list) {
        this.leftWidget = null;
        this.centerWidget = null;
        // clear runs before children may be replaced, so the previous list object is emptied as
        // well.
        this.children.clear();
        if(list != null) {
            if(MainCanvas.hasPointerEvents) {
                this.children = list;
                for(int index = 0; index < this.children.size(); index++) {
                    Button button = (Button) this.children.get(index);
                    if(index == 0) {
                        button = PanelRenderer.positionWidget(button, 1);
                        this.lowerAltWidget = button;
                    }
                    if(index == 1) {
                        this.lowerWidget = PanelRenderer.positionWidget(button, 2);
                    }
                }
            } else {
                for(int index = 0; index < list.size(); index++) {
                    Button button = (Button) list.get(index);
                    if(index == 0) {
                        this.centerWidget = button;
                    }
                    if(index == 1) {
                        this.leftWidget = button;
                    }
                }
            }
        }
        if(MainCanvas.hasPointerEvents) {
            // Kind 20 adds only the leave button and makes the close button the left widget.
            if(this.kind == 20) {
                this.children.add(this.titleButton);
                this.leftWidget = this.closeButton;
                if(MainCanvas.keyboardAvailable()) {
                    this.lowerWidget = this.titleButton;
                    this.topWidget = this.closeButton;
                }
            } else if(this.kind != 18 && this.kind != 22) {
                this.children.add(this.titleButton);
                this.children.add(this.closeButton);
                Button button;
                if((button = this.getCloseButton()) != null) {
                    this.children.add(button);
                }
                if(MainCanvas.keyboardAvailable()) {
                    this.lowerWidget = this.titleButton;
                    this.topWidget = this.closeButton;
                }
            }else {
                this.children.add(this.titleButton);
                this.rightWidget = this.closeButton;
                if(MainCanvas.keyboardAvailable()) {
                    this.lowerWidget = this.titleButton;
                    this.topWidget = this.closeButton;
                }
            }
        } else {
            if(this.kind == 20) {
                this.leftWidget = this.closeButton;
                return;
            }
            this.rightWidget = this.backButton;
            this.leftWidget = this.closeButton;
        }
    }
    
    /**
     * Returns button 2. setChildren adds whatever this returns when it is not null.
     */
    public Button getCloseButton() {
        return this.closeButtonPrivate;
    }
    
    /**
     * Starts at slot 1, so the item in slot 0 never counts. A match needs both code and category
     * equal; empty slots are skipped.
     */
    public boolean hasItem(short code, byte category) {
        for(int index = 1; index < slots.length; index++) {
            if(slots[index] != null && slots[index].code == code && slots[index].category == category) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * After a run it re-selects the grid item. For each of slots 1 and 2 whose code still has a
     * category 7 stack above zero in items, it sends the same packet used to place such an item:
     * first byte 5 for slot 1 and 6 for slot 2, with arg 1.
     */
    public void consumeInputs() {
        this.pendingScroll = false;
        this.refresh();
        Item found;
        if(this.slots[1] != null && (found = Item.findByCategoryAndCode((byte) 7, this.slots[1].code, this.items)) != null && found.stack > 0) {
            OutgoingPackets.getInstance().sendByteShortByteAlt((byte) 5, found.code, (byte) 1);
        }
        Item foundSecond;
        if(this.slots[2] != null && (foundSecond = Item.findByCategoryAndCode((byte) 7, this.slots[2].code, this.items)) != null && foundSecond.stack > 0) {
            OutgoingPackets.getInstance().sendByteShortByteAlt((byte) 6, foundSecond.code, (byte) 1);
        }
    }
    
    /**
     * Fills slot 3 onward with the ingredients for slot 0's enchant level. Each recipe row holds a
     * code, an amount and a variant, and a row is used when its variant equals slot 0's or is -1.
     * Rows are packed from slot 3 in order, so the matching rows must fit in slots.length - 3.
     */
    public final void loadRecipe() {
        if(slots[0] == null) {
            return;
        }
        // The enchant level of slot 0 must be a valid index into recipes.
        AnimationData recipe = recipes[slots[0].enchant];
        for(int clearIndex = 3; clearIndex < slots.length; clearIndex++) {
            slots[clearIndex] = null;
        }
        int slot = 3;
        for(int ingredient = 0; ingredient < recipe.frames.length; ingredient++) {
            // The template is looked up with the code as a string key; only its code and id are
            // used.
            Item template = (Mount2) Item.cache2.get(new StringBuffer().append(recipe.frames[ingredient][0]).toString());
            if(slots[0].variant == recipe.frames[ingredient][2] || recipe.frames[ingredient][2] == -1) {
                // state 6 marks an ingredient the player does not have enough of
                int itemState = 5;
                Item owned;
                if((owned = Item.findByCategoryAndCode((byte) 7, recipe.frames[ingredient][0], this.items)) == null || owned.stack < recipe.frames[ingredient][1]) {
                    itemState = 6;
                }
                // The built item carries the required amount as its stack, not the amount owned.
                Item built = new Item((byte) 7, template.code, template.id, recipe.frames[ingredient][1], (byte) itemState, (byte) 0);
                slots[slot] = built;
                slot++;
            }
        }
    }
    
    /**
     * Runs the crafting sequence. In states 1 and 2, every fifth tick flies the next filled slot
     * to the target: slot 0, or the last slot for kind 20. Once every slot is sent and the
     * deadline passes, the closing effects for state 1 or 2 play and state 3 waits 20 ticks. State
     * then returns to 0, the message shows and the kind decides the follow-up request.
     */
    public void updateTimers() {
        if(this.state == 1 || this.state == 2) {
            this.timer++;
            this.animate();
            if(this.timer % 5 == 0) {
                // The finishing branch runs only once nextSlot equals slots.length. That happens
                // once no filled slot is left to fly in, or when timer passed 50, which is first
                // seen at tick 55.
                if(this.nextSlot < this.slots.length) {
                    if(this.timer > 50) {
                        this.nextSlot = this.slots.length;
                    }
                    // Kind 20 stops before its last slot, the target itself, and hides each sent
                    // item through visible; other kinds flag it dirty.
                    if(this.kind == 20) {
                        for(int index = this.nextSlot; index < this.slots.length - 1; index++) {
                            if(this.slots[index] != null) {
                                this.addEffect((short) 75, 0, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.slotPositions[this.slots.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slots.length - 1][1] + this.cellSize / 2);
                                this.slots[index].visible = false;
                                this.nextSlot = index + 1;
                                // The deadline gives the effect time to arrive. With a free width
                                // of 116 it is timer + 11 + (58 - 15) / 5 = timer + 19.
                                this.deadline = this.timer + 11 + ((this.panelWidth26 - this.slotMargin * 3 - this.gridWidth) / 2 - 15) / 5;
                                return;
                            }
                        }
                    } else {
                        for(int index = this.nextSlot; index < this.slots.length; index++) {
                            if(this.slots[index] != null) {
                                this.addEffect((short) 75, 0, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                                this.slots[index].dirty = true;
                                this.nextSlot = index + 1;
                                this.deadline = this.timer + 11 + ((this.panelWidth26 - this.slotMargin * 3 - this.gridWidth) / 2 - 15) / 5;
                                return;
                            }
                        }
                    }
                    // No filled slot is left, so the finish starts on a later fifth tick once
                    // timer reaches deadline. After a reset deadline is 0, so that is the next
                    // fifth tick.
                    this.nextSlot = this.slots.length;
                } else if(this.timer >= this.deadline) {
                    if(this.state == 1) {
                        int index = 0;
                        // serverVariant 1 switches the type given to effect 79: 2 instead of 0
                        // here, and 3 instead of 1 in state 2.
                        if(MainCanvas.serverVariant == 1) {
                            index = 2;
                        }
                        if(this.kind == 20) {
                            this.addEffect((short) 79, index, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                            this.addEffect((short) 76, 0, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                        } else {
                            this.addEffect((short) 79, index, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                            this.addEffect((short) 76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                        }
                        this.addEffect((short) 53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                    } else if(this.state == 2) {
                        int index = 1;
                        if(MainCanvas.serverVariant == 1) {
                            index = 3;
                        }
                        if(this.kind == 20) {
                            this.addEffect((short) 79, index, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                            this.addEffect((short) 77, 0, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                        } else {
                            this.addEffect((short) 79, index, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                            this.addEffect((short) 77, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                        }
                    }
                    // State 3 is a 20-tick pause before the run closes.
                    this.state = 3;
                    this.timer = 0;
                    this.deadline = 20;
                }
            }
        } else if(this.state == 3) {
            this.timer++;
            if(this.timer >= this.deadline) {
                this.state = 0;
                this.deadline = 0;
                this.timer = 0;
                this.nextSlot = 1;
                MainCanvas.showMessage(this.soundName);
                // Kind 20 reloads each ingredient's stack from items, using 0 when the item is
                // gone, and shows the items again. The result slot is not touched.
                if(this.kind == 20) {
                    this.nextSlot = 0;
                    for(int index = 0; index < this.slots.length - 1; index++) {
                        Item found;
                        if((found = Item.findByCategoryAndCode(this.slots[index].category, this.slots[index].code, this.items)) != null) {
                            this.slots[index].stack = found.stack;
                        } else {
                            this.slots[index].stack = 0;
                        }
                        this.slots[index].visible = true;
                    }
                } else if(this.kind == 18) {
                    OutgoingPackets.getInstance().sendUpgradeDial((byte) 4, this.slots[0].code, (byte) 0, (byte) 0);
                    for(int index = 0; index < this.slots.length; index++) {
                        this.slots[index] = null;
                    }
                } else if(this.kind == 15) {
                    OutgoingPackets.getInstance().sendByteShortTwoBytes((byte) 4, this.slots[0].code, (byte) 0, (byte) 0);
                    for(int index = 0; index < this.slots.length; index++) {
                        this.slots[index] = null;
                    }
                } else if(this.kind != 12) {
                    OutgoingPackets.getInstance().sendByteShortByteAlt((byte) 4, this.slots[0].code, (byte) 0);
                    this.consumeInputs();
                }
            }
        }
    }
    
    /**
     * Adds the looping slot effects while a run is active; kind 20 gets none. Kinds other than 15,
     * 18 and 22 send effect 73 at phase 0 and effect 74 at phase 5 of each 15 ticks, from every
     * slot after 0 to the next, the last one going back to slot 1. The type is the slot's position
     * counted from 0. Kinds 15, 18 and 22 add effect 154 on slot 0 at both phases.
     */
    public final void animate() {
        if(this.kind == 20) {
            return;
        }
        if(this.kind != 15 && this.kind != 18 && this.kind != 22) {
            if(MainCanvas.tickCounter % 15 == 0) {
                for(int index = 1; index < this.slotPositions.length; index++) {
                    if(index == this.slotPositions.length - 1) {
                        this.addEffect((short) 73, index - 1, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                    } else {
                        this.addEffect((short) 73, index - 1, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.slotPositions[index + 1][0] + this.cellSize / 2, this.slotPositions[index + 1][1] + this.cellSize / 2);
                    }
                }
            }
            if(MainCanvas.tickCounter % 15 == 5) {
                for(int index = 1; index < this.slotPositions.length; index++) {
                    if(index == this.slotPositions.length - 1) {
                        this.addEffect((short) 74, index - 1, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                    } else {
                        this.addEffect((short) 74, index - 1, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.slotPositions[index + 1][0] + this.cellSize / 2, this.slotPositions[index + 1][1] + this.cellSize / 2);
                    }
                }
            }
            return;
        }
        if(MainCanvas.tickCounter % 15 == 0 || MainCanvas.tickCounter % 15 == 5) {
            this.addEffect((short) 154, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
        }
    }
    
    /**
     * Wraps a code, a type byte and start and end points in an AttackPattern and queues it.
     * onReset steps it and drops it once it has arrived, and drawEffects paints it.
     */
    public final void addEffect(short code, int type, int x, int y, int x2, int y2) {
        AttackPattern pattern = new AttackPattern(code, (byte) type, x, y, x2, y2, (byte) 0, null);
        this.effects.add(pattern);
    }
    
    /**
     * Two-slot run. In states 1 and 3 it launches effect 30 at slot 0 and flies slot 1 into slot
     * 0; after the deadline it plays the closing effects and moves to state 2. States 2 and 4 wait
     * 20 ticks before the follow-up chosen by kind.
     */
    public final void updateCrafting() {
        if(this.state == 1 || this.state == 3) {
            this.timer++;
            // A deadline of 0 marks a run not yet launched. Slot 1 is emptied at launch, so only
            // the flying effect shows its item.
            if(this.deadline == 0) {
                int centerX = this.slotPositions[0][0] + this.cellSize / 2;
                int centerY = this.slotPositions[0][1] + this.cellSize / 2;
                AttackPattern pattern = new AttackPattern((short) 30, (byte) 0, centerX, centerY, 1000, (byte) 0, null);
                this.effects.add(pattern);
                this.addEffect((short) 75, 0, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                this.slots[1] = null;
                // With the column-layout example (free width 116) this is timer + 11 + (19 << 2) /
                // 5 = timer + 26.
                this.deadline = this.timer + 11 + ((this.panelWidth26 - this.slotMargin * 3 - this.gridWidth) / 6 << 2) / 5;
            } else if(this.timer >= this.deadline) {
                // Kinds 8, 9 and 13: from state 3, effects 79 and 77 play and the method returns
                // without effect 53. From state 1, effects 79 and 76 play, followed by 53.
                if(this.kind == 8 || this.kind == 9 || this.kind == 13) {
                    if(this.state != 1) {
                        if(this.state == 3) {
                            int index = 1;
                            if(MainCanvas.serverVariant == 1) {
                                index = 3;
                            }
                            this.addEffect((short) 79, index, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                            this.addEffect((short) 77, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                        }
                        this.state = 2;
                        this.timer = 0;
                        this.deadline = 0;
                        return;
                    }
                    int index = 0;
                    if(MainCanvas.serverVariant == 1) {
                        index = 2;
                    }
                    this.addEffect((short) 79, index, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                    this.addEffect((short) 76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                }
                this.addEffect((short) 53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                this.state = 2;
                this.timer = 0;
                this.deadline = 0;
            }
        } else if(this.state == 2 || this.state == 4) {
            this.timer++;
            if(this.timer >= 20) {
                this.state = 0;
                this.timer = 0;
                this.deadline = 0;
                MainCanvas.showMessage(this.soundName);
                // Kinds 8 and 13 just empty both slots. Kind 9 also runs consumeInputs and sends a
                // request for slot 0 before emptying them.
                if(this.kind == 8 || this.kind == 13) {
                    this.slots[0] = null;
                    this.slots[1] = null;
                } else if(this.kind == 9) {
                    this.consumeInputs();
                    if(this.slots[0] != null) {
                        OutgoingPackets.getInstance().sendFourFieldsC((byte) 9, this.slots[0].code, this.slots[0].category, (short) 1);
                    }
                    this.slots[0] = null;
                    this.slots[1] = null;
                } else if(this.slots[0] != null) {
                    Item found = Item.findByCategoryAndCode(this.slots[0].category, this.slots[0].code, this.items);
                    if(this.kind == 10 || this.kind == 11) {
                        if(found != null && this.state == 4) {
                            OutgoingPackets.getInstance().sendFiveFieldsWithNeg(this.kind, (byte) 1, this.slots[0].code, this.slots[0].category, (short) 1);
                        } else {
                            this.slots[0] = null;
                        }
                    } else if(found != null && found.effects != null && found.hasBadge > found.effects.length) {
                        OutgoingPackets.getInstance().sendFiveFieldsWithNeg(this.kind, (byte) 1, this.slots[0].code, this.slots[0].category, (short) 1);
                    } else {
                        this.slots[0] = null;
                    }
                }
            }
        }
    }
    
    public final void handleClickBase() {
        super.updateWidgets();
    }
    
    /**
     * Stores the four values drawStats prints for kinds 20 and 18.
     */
    public static void setStats(int a, int b, int c, int d) {
        statA = a;
        statB = b;
        statC = c;
        statD = d;
    }
    
    /**
     * Drops every static reference, instance included, and zeroes the counters. Unlike
     * resetStatics it sets kindCode and multiplier to 0.
     */
    public static void clears() {
        slots = null;
        recipes = null;
        costs = null;
        bonuses = null;
        kindCode = 0;
        instance = null;
        multiplier = 0;
        percent = 0;
        statA = 0;
        statB = 0;
        statC = 0;
        statD = 0;
    }
}
