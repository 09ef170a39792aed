/*
 * Runs an upgrade or combine panel with two parts: a scrollable grid of the player's inventory on
 * the left, and item slots on the right. The slots sit in a ring around a centre slot, or in
 * columns that end in a result slot. Keys or the pointer pick a grid cell, which sets
 * selectedItem, rebuilds the context buttons and recomputes the shown chance. Button presses come
 * back through onPress, which sends packets through PacketSender2. Slot contents, recipes, cost
 * tables and stats are static, so they are shared by every instance. While phase is nonzero, the
 * per-tick clearState calls updateState, which flies effect agents from the filled slots to the
 * target slot, then shows message and resets the slots.
 */
package game14;

public class BuildingPanel extends MenuScreen {
    public int width;
    public int height;
    /**
     * Attack, defense, speed and power are set together by setStats. drawStats shows them for
     * panel types 20 and 18.
     */
    public static int statDefense;
    /**
     * Quantity prompt opened by onPress commands 4 and 11. Commands 6, 7 and 8 read its input
     * field, so one of those prompts must have been opened first.
     */
    private PromptDialog dialog;
    /**
     * Side of one grid cell and one slot in pixels: 24, or 28 on touch screens. All grid and slot
     * geometry scales with it.
     */
    public int cellSize;
    public int x;
    public int y;
    public int margin;
    /**
     * Index into items of the highlighted grid cell. -1 means nothing is selected, and selectIndex
     * then skips selectItem.
     */
    public int selected = 0;
    public int gridX;
    public int gridY;
    public int gridWidth;
    public int gridHeight;
    public int columns;
    /**
     * Top-left corner {x, y} of each slot. Its length fixes the length of slotItems, and index 0
     * is the centre or main slot in ring layouts.
     */
    public int[][] slotPositions;
    public boolean tooltipShown;
    /**
     * Its target field is the grid's vertical scroll offset in pixels. drawGrid, refreshTooltip
     * and handleSlotClicks all subtract or add it.
     */
    public Scroller scrollBar;
    /**
     * Buttons that are drawn and polled for pointer input. setButtons clears this list and may
     * replace it with the list it is given.
     */
    public ObjectList children = new ObjectList();
    public Button actionButton;
    public Button statusButton;
    public Button confirmButton;
    public Button extraButton;
    private Button helpButton;
    public Button backButton;
    /**
     * Effect agents. clearState advances them and removes blocked ones, and drawEffects draws them
     * in two passes.
     */
    public ObjectList projectiles = new ObjectList((byte) 0);
    public String title = "";
    public String message = "";
    /**
     * 0 means idle and lets the player edit. updateState animates in phases 1 and 2 and finishes
     * in phase 3; updateCraft uses phases 1 to 4.
     */
    public int phase = 0;
    public int phaseTimer = 0;
    public int scrollOffset = 0;
    public int labelX;
    /**
     * Cost tables and chance are static and shared by all panels. resetStatics and clears reset
     * them.
     */
    public static short[] upgradeCosts;
    /**
     * Percentage shown for panel types 15 and 18. selectItem computes it from the slot contents.
     */
    private static int chance;
    public SpriteImage cornerImage;
    public SpriteImage ringImage;
    /**
     * Frame counter for the effect icon. clearState advances it only while holding is set, so the
     * icon moves in bursts.
     */
    public int tick = 0;
    /**
     * First slot index updateState checks when sending the next agent. It is reset to 1 after each
     * run, or to 0 for type 20.
     */
    public int nextSlot = 1;
    /**
     * For panel type 18 the chance starts at maxValue minus tierBase.
     */
    public int maxValue = 0;
    private int tooltipX;
    private int tooltipY;
    /**
     * One entry per slot. Entry 0 is the item being upgraded in most types, and for type 20 the
     * last entry is the target of the animation.
     */
    public static Item[] slotItems;
    /**
     * Indexed by the enhance level of slotItems[0] in loadRecipe. Each record's entries are {id,
     * amount, subKind filter}.
     */
    public static SaveRecord[] recipes;
    public ObjectList items;
    public static int statPower;
    public static int statAttack;
    /**
     * Indexed by enhance level. drawStats shows the entry divided by 10 as a percentage.
     */
    public static short[] levelCosts;
    public static byte currentType;
    public static BuildingPanel current;
    public Item selectedItem;
    public static int statSpeed;
    /**
     * Selects which grid items drawGrid shades. 0 shades nothing; 1 to 5 are the cases handled
     * there.
     */
    public byte filterMode = 0;
    /**
     * holdTicks and holding control the effect-icon burst in clearState. idleTicks counts still
     * ticks before the tooltip appears.
     */
    private int holdTicks = 0;
    private boolean holding = false;
    private byte idleTicks = 0;
    /**
     * Chooses layout, button commands, stat display and animation. The constructor also copies it
     * into the static currentType.
     */
    public byte panelType;
    public Animation effectIcon;
    /**
     * Divisor for the second percentage drawStats shows when slot 1 is filled.
     */
    public static int multiplier;
    public int tierBase = 0;
    public int bonus = 0;
    /**
     * phaseTimer value at which the current animation step ends. updateState and updateCraft
     * compare phaseTimer against it.
     */
    public int phaseDeadline;

    /**
     * Puts all shared statics back to their defaults: tables null, currentType -1, multiplier 1,
     * chance and stats 0.
     */
    public static void resetStatics() {
        slotItems = null;
        recipes = null;
        levelCosts = null;
        upgradeCosts = null;
        currentType = -1;
        multiplier = 1;
        chance = 0;
        statPower = 0;
        statAttack = 0;
        statDefense = 0;
        statSpeed = 0;
    }

    /**
     * Registers with Loader and then resets the statics. The static initializer below runs it when
     * the class loads.
     */
    public static void cinitclone() {
        Loader.add(104);
        resetStatics();
    }

    static {
        Static.regClass(125);
        cinitclone();
    }

    /**
     * Creates only the items list. Geometry stays zero and slotPositions stays null until
     * layoutSlots runs.
     */
    public BuildingPanel() {
        this.items = new ObjectList();
    }

    /**
     * Sizes the panel, centres it on screen, derives grid geometry, builds the fixed buttons and
     * then calls layoutSlots. layoutSlots must run last because it reads width, gridWidth, margin
     * and cellSize.
     */
    public BuildingPanel(byte panelType2, int action) {
        this.items = new ObjectList();
        this.panelType = panelType2;
        // The grid shares LocalPlayer.entities by reference, so any change to that list shows up
        // in the next draw. The list made on the line above is discarded.
        this.items = LocalPlayer.entities;
        currentType = this.panelType;
        this.phase = 0;
        this.margin = 10;
        this.width = 290;
        this.height = 185;
        this.cellSize = 24;
        if (GameCanvas.touchScreen) {
            this.cellSize = 28;
        }
        if (this.width > GameLoopCanvas.screenWidth) {
            this.width = GameLoopCanvas.screenWidth;
        }
        // Leaves room for two top bars. For example, a 180-pixel-high screen with a 20-pixel bar
        // clamps height to 140.
        if (this.height > GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1)) {
            this.height = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1);
        }
        this.x = GameLoopCanvas.centerX - (this.width / 2);
        this.y = (GameLoopCanvas.centerY - (this.height / 2)) + 5;
        this.gridWidth = this.width / 2;
        // Trims gridWidth down to whole cells. Width 290 gives 145, minus 145 % 24 = 1, so 144,
        // which is 6 columns of 24.
        this.gridWidth -= this.gridWidth % this.cellSize;
        this.gridHeight = (this.height - (this.margin * 3)) - 5;
        this.columns = this.gridWidth / this.cellSize;
        // Centres the grid on the left quarter of the panel, then shifts it 15 pixels right.
        this.gridX = ((this.x + (this.width / 4)) - (this.gridWidth / 2)) + 15;
        this.gridY = (this.y + (this.height / 2)) - (this.gridHeight / 2);
        // Height in pixels of the rows needed for threatLimit cells, rounded up. With threatLimit
        // 30 and 6 columns this is (29/6 + 1) * 24 = 120. The scroll range passed below is
        // rawHeight - gridHeight, which is negative when every row fits.
        int rawHeight = (((LocalPlayer.threatLimit - 1) / this.columns) + 1) * this.cellSize;
        this.scrollBar = new Scroller(this.gridX, this.gridY, this.gridWidth, this.gridHeight, rawHeight - this.gridHeight, true);
        // Commands -1, 2 and 3 here are handled in onPress as back, the fixed request and the
        // menu.
        this.statusButton = new Button(TextResources.Close, -1, this);
        this.helpButton = new Button(TextResources.Shop, 2, this);
        this.backButton = new Button(TextResources.Menu, 3, this);
        if (GameCanvas.touchScreen) {
            this.statusButton.setLayout(this.x + (this.width / 2) + 60, (this.y - 15) + 10 + 8, InfoPanel.buttonA, "");
            this.children.add(this.statusButton);
            // Panel types 18 and 22 get no help tab, and types 6 and 21 position it but do not add
            // it to children.
            if (!(panelType2 == 18 || panelType2 == 22)) {
                WidgetRenderer.positionTab(this.helpButton, 2);
                if (!(panelType2 == 6 || panelType2 == 21)) {
                    this.children.add(this.helpButton);
                }
                if (GameCanvas.canUseTouch()) {
                    this.primaryButton = this.statusButton;
                    this.secondaryButton = this.confirmButton;
                }
            } else if (GameCanvas.canUseTouch()) {
                this.primaryButton = this.statusButton;
                this.secondaryButton = this.confirmButton;
            }
        } else {
            // Without a touch screen the close button's label also carries the upgrade text, and
            // backButton and confirmButton go to the soft keys.
            this.statusButton.label = new StringBuffer(String.valueOf(TextResources.Close)).append(" ").append(TextResources.Upgrade).toString();
            this.leftButton = this.backButton;
            this.bottomButton = this.confirmButton;
        }
        // Left edge of the stat text drawn by drawStats, 4 pixels right of the grid.
        this.labelX = this.gridX + this.gridWidth + 4;
        layoutSlots(panelType2, action);
        // confirmButton is created in layoutSlots, so secondaryButton is filled in here if the
        // earlier branch left it null.
        if (GameCanvas.touchScreen && GameCanvas.canUseTouch() && this.secondaryButton == null) {
            this.secondaryButton = this.confirmButton;
        }
        // Panel type 20 relabels the confirm button that layoutSlots created.
        if (panelType2 == 20) {
            this.confirmButton.label = TextResources.Combine;
        }
    }

    public final void setState() {
        GameCanvas.menuY = 2;
    }

    /**
     * A negative action builds the ring layout: a centre slot plus evenly spaced outer slots.
     * Otherwise action + 1 slots are placed in columns of three, with the last slot moved to a
     * separate result position. Both paths recreate slotItems, so every slot starts empty.
     */
    public void layoutSlots(byte panelType2, int action) {
        // Centre slot x lies halfway across the free width right of the grid, plus 10. With x = 0,
        // width 290, margin 10 and gridWidth 144, the free width is 116 and centerX is 144 + 58 +
        // 10 = 212.
        int centerX = this.x + this.gridWidth + ((((this.width - (this.margin * 3)) - this.gridWidth) / 2) + 10);
        int centerY = ((this.y + (this.height / 2)) - (this.cellSize / 2)) - 10;
        if (action < 0) {
            // Ring radius is half the free width minus 20, and never less than one cell. With 116
            // free pixels the radius is 58 - 20 = 38.
            int radius = (((this.width - (this.margin * 3)) - this.gridWidth) / 2) - 20;
            if (radius < this.cellSize) {
                radius = this.cellSize;
            }
            this.title = TextResources.Strengthen;
            // The default ring has 5 slots (centre plus 4). Types 15 and 22 use 6, type 18 uses 7,
            // and those three also shift the ring down by a quarter cell.
            int slotCount = 5;
            this.slotPositions = new int[5][];
            if (panelType2 == 15) {
                int slotCount2 = 6;
                this.slotPositions = new int[6][];
                centerY += this.cellSize / 4;
                this.title = TextResources.SuperEnhance;
            }
            if (panelType2 == 18) {
                int slotCount3 = 7;
                this.slotPositions = new int[7][];
                centerY += this.cellSize / 4;
                this.title = TextResources.DialEnhance;
            }
            if (panelType2 == 22) {
                int slotCount4 = 6;
                this.slotPositions = new int[6][];
                centerY += this.cellSize / 4;
                this.title = TextResources.FashionUpgrade;
                // Type 22 starts with filter 1 and no selection, so the selectIndex call at the
                // end of this method is skipped.
                this.filterMode = 1;
                this.selected = -1;
            }
            this.slotPositions[0] = new int[]{centerX, centerY};
            // The sine and cosine results are divided by 1000, so TrigMath returns fixed-point
            // values where 1000 means one. Each step is 360 / (slots - 1): 90 degrees for 5 slots,
            // 60 for 7.
            int angle = 270;
            if (panelType2 == 22) {
                angle = 180;
            }
            // Surrounding slots are spread evenly on a circle around the centre slot.
            for (int i = 1; i < this.slotPositions.length; i++) {
                // Types 18 and 22 swap sine and cosine, which mirrors the ring across the
                // diagonal. Type 22 also starts at 180 instead of 270.
                if (panelType2 == 18 || panelType2 == 22) {
                    this.slotPositions[i] = new int[]{centerX + ((TrigMath.sin(TrigMath.normalizeAngle(angle)) * radius) / 1000), centerY + ((TrigMath.cos(TrigMath.normalizeAngle(angle)) * radius) / 1000)};
                } else {
                    this.slotPositions[i] = new int[]{centerX + ((TrigMath.cos(TrigMath.normalizeAngle(angle)) * radius) / 1000), centerY + ((TrigMath.sin(TrigMath.normalizeAngle(angle)) * radius) / 1000)};
                }
                angle += 360 / (this.slotPositions.length - 1);
            }
            // Command pairs for the put-in and upgrade buttons are chosen by type: 0/1 by default,
            // 4/5 for type 15, 11/12 for type 18, 13/14 for type 22.
            this.actionButton = new Button(TextResources.PutIn, 0, this);
            this.confirmButton = new Button(TextResources.Upgrade, 1, this);
            if (panelType2 == 15) {
                this.actionButton = new Button(TextResources.PutIn, 4, this);
                this.confirmButton = new Button(TextResources.Upgrade, 5, this);
            }
            if (panelType2 == 18) {
                this.actionButton = new Button(TextResources.PutIn, 11, this);
                this.confirmButton = new Button(TextResources.Upgrade, 12, this);
            }
            if (panelType2 == 22) {
                this.actionButton = new Button(TextResources.PutIn, 13, this);
                this.confirmButton = new Button(TextResources.Upgrade, 14, this);
            }
            // Only on touch screens, and not for types 18 or 22, is the confirm button placed
            // under the centre slot and added to children.
            if (!(panelType2 == 18 || panelType2 == 22 || !GameCanvas.touchScreen)) {
                this.confirmButton.setLayout(this.slotPositions[0][0] + (this.cellSize / 2), ((this.y + this.height) - (Button.defaultHeight / 2)) - 10, (SpriteImage) null, this.confirmButton.label);
                this.children.add(this.confirmButton);
            }
            if (!GameCanvas.touchScreen) {
                this.leftButton = this.backButton;
                this.bottomButton = this.confirmButton;
            }
        } else {
            // Crafting layout: the first column starts a sixth of the free width right of the
            // grid. Each step is cellSize + cellSize / 4, which is 30 for 24-pixel cells.
            int centerX2 = this.x + this.gridWidth + (((this.width - (this.margin * 3)) - this.gridWidth) / 6) + 5;
            int baseY = ((this.y + (this.height / 2)) - (this.cellSize / 2)) - 5;
            this.slotPositions = new int[(action + 1)][];
            int topY;
            // Up to four slots, the top row is raised by half the slot count in steps so the stack
            // stays centred. For action 3 (4 slots, odd) topY is baseY - 30. Five or more slots
            // always start one step above baseY.
            if (action <= 3) {
                if (action % 2 == 0) {
                    topY = ((this.y + (this.height / 2)) - 5) - ((action / 2) * (this.cellSize + (this.cellSize / 4)));
                } else {
                    topY = baseY - ((action / 2) * (this.cellSize + (this.cellSize / 4)));
                }
            } else {
                topY = baseY - (this.cellSize + (this.cellSize / 4));
            }
            // Ingredient slots fill columns of three; the last slot holds the result.
            for (int i2 = 0; i2 < this.slotPositions.length; i2++) {
                // Slot i goes in column i / 3 and row i % 3, so slots 0, 1 and 2 fill the first
                // column.
                this.slotPositions[i2] = new int[]{centerX2 + ((i2 / 3) * (this.cellSize + (this.cellSize / 4))), topY + ((i2 % 3) * (this.cellSize + (this.cellSize / 4)))};
                if (i2 == this.slotPositions.length - 1) {
                    // The last slot is then placed on baseY, four sixths of the free width right
                    // of the first column, away from the ingredient columns.
                    this.slotPositions[this.slotPositions.length - 1] = new int[]{centerX2 + ((((this.width - (this.margin * 3)) - this.gridWidth) / 6) << 2), baseY};
                }
            }
            this.confirmButton = new Button(TextResources.Upgrade, 10, this);
            this.bottomButton = this.confirmButton;
        }
        // A new array replaces the shared slotItems, so earlier slot contents are dropped whenever
        // a panel lays out.
        slotItems = new Item[this.slotPositions.length];
        if (this.selected >= 0) {
            selectIndex();
        }
    }

    /**
     * Handles button commands. Slot-filling commands choose the first packet byte from the
     * selected item: category 3, stackable category 7, category 7 with flags 3, or with flags 7.
     * param is passed on as the following byte. Commands with no matching case do nothing.
     */
    public void onPress(int cmd, int param) {
        switch (cmd) {
            case -1:
                // Back returns to the parent screen when there is one; otherwise it re-enters the
                // game state.
                if (this.parent != null) {
                    this.parent.show(this.parent.parent);
                    return;
                } else {
                    GameCanvas.gameState.enter();
                    return;
                }
            case 0:
                if (this.selectedItem != null) {
                    if (this.selectedItem.category == 3) {
                        PacketSender2.getInstance().sendByteShortByteB((byte) 4, this.selectedItem.typeId, (byte) 0);
                        return;
                    } else if (this.selectedItem.category == 7 && this.selectedItem.canStack()) {
                        PacketSender2.getInstance().sendByteShortByteB((byte) 5, this.selectedItem.typeId, (byte) param);
                        return;
                    } else if (this.selectedItem.category == 7 && this.selectedItem.flags == 3) {
                        PacketSender2.getInstance().sendByteShortByteB((byte) 6, this.selectedItem.typeId, (byte) param);
                        return;
                    }
                }
                return;
            case 1:
                // Upgrading needs an item in slot 0. Without one, the player sees an info message
                // and nothing is sent.
                if (slotItems[0] == null) {
                    GameCanvas.showInfo(TextResources.UpgradeItemMessage);
                    return;
                } else {
                    PacketSender2.getInstance().sendByteShortByteB((byte) 1, slotItems[0].typeId, (byte) 0);
                    return;
                }
            case 2:
                PacketSender2.getInstance().sendByteShortByteB((byte) 8, (short) 0, (byte) 0);
                return;
            case 3:
                ObjectList list = new ObjectList();
                list.add(this.helpButton);
                list.add(this.statusButton);
                // Shows help and close as a two-entry menu, used by the soft-key layout.
                GameCanvas.menuController.showMenu(list, 2, TextResources.Upgrade);
                return;
            case 4:
                if (this.selectedItem != null) {
                    if (this.selectedItem.category == 3) {
                        PacketSender2.getInstance().sendByteShortTwoBytes((byte) 4, this.selectedItem.typeId, (byte) 0, (byte) 0);
                        return;
                    } else if (this.selectedItem.category == 7 && this.selectedItem.canStack()) {
                        PacketSender2.getInstance().sendByteShortTwoBytes((byte) 5, this.selectedItem.typeId, (byte) param, (byte) 1);
                        return;
                    } else if (this.selectedItem.category == 7 && this.selectedItem.flags == 3) {
                        // A zero param sends right away. Otherwise a quantity prompt opens, and
                        // its button sends command 6 with the amount entered.
                        if (param == 0) {
                            PacketSender2.getInstance().sendByteShortTwoBytes((byte) 6, this.selectedItem.typeId, (byte) 0, (byte) 0);
                            return;
                        }
                        this.dialog = new PromptDialog();
                        this.dialog.initTextPrompt(TextResources.Quantity, new Button(TextResources.PutIn, 6, this), false, this.selectedItem.displayName);
                        GameCanvas.setPopup(this.dialog);
                        return;
                    } else if (this.selectedItem.category == 7 && this.selectedItem.flags == 7) {
                        PacketSender2.getInstance().sendByteShortTwoBytes((byte) 14, this.selectedItem.typeId, (byte) param, (byte) 1);
                        return;
                    }
                }
                return;
            case 5:
                if (slotItems[0] == null) {
                    GameCanvas.showInfo(TextResources.UpgradeItemMessage);
                    return;
                } else {
                    PacketSender2.getInstance().sendByteShortTwoBytes((byte) 1, slotItems[0].typeId, (byte) 0, (byte) 0);
                    return;
                }
            case 6:
                if (this.selectedItem != null) {
                    int amount;
                    try {
                        // A negative or unparsable amount becomes 1, while 0 is sent as it is. The
                        // byte cast keeps only the low 8 bits, so 300 is sent as 44.
                        amount = Integer.parseInt(this.dialog.inputField.getText());
                        if (amount < 0) {
                            amount = 1;
                        }
                    } catch (Exception e) {
                        amount = 1;
                    }
                    PacketSender2.getInstance().sendByteShortTwoBytes((byte) 6, this.selectedItem.typeId, (byte) 1, (byte) amount);
                }
                GameCanvas.closeDialog();
                return;
            // Same quantity handling as command 6, but sent through sendUpgradeDial with first
            // byte 5. The prompt opened by command 11 for stackable items leads here.
            case 7:
                if (this.selectedItem != null) {
                    int amount2;
                    try {
                        amount2 = Integer.parseInt(this.dialog.inputField.getText());
                        if (amount2 < 0) {
                            amount2 = 1;
                        }
                    } catch (Exception e2) {
                        amount2 = 1;
                    }
                    PacketSender2.getInstance().sendUpgradeDial((byte) 5, this.selectedItem.typeId, (byte) 1, (byte) amount2);
                }
                GameCanvas.closeDialog();
                return;
            case 8:
                if (this.selectedItem != null) {
                    int amount3;
                    try {
                        amount3 = Integer.parseInt(this.dialog.inputField.getText());
                        if (amount3 < 0) {
                            amount3 = 1;
                        }
                    } catch (Exception e3) {
                        amount3 = 1;
                    }
                    PacketSender2.getInstance().sendUpgradeDial((byte) 6, this.selectedItem.typeId, (byte) 1, (byte) amount3);
                }
                GameCanvas.closeDialog();
                return;
            case 10:
                // Sends the type and category of the item in the last slot, which is the result
                // slot in the crafting layout.
                PacketSender2.getInstance().sendFourD((byte) 20, slotItems[slotItems.length - 1].typeId, slotItems[slotItems.length - 1].category, (short) 0);
                return;
            case 11:
                // Dial variant of command 4. Both stackable items and flags-3 items ask for a
                // quantity when param is nonzero, through commands 7 and 8.
                if (this.selectedItem != null) {
                    if (this.selectedItem.category == 3) {
                        PacketSender2.getInstance().sendUpgradeDial((byte) 4, this.selectedItem.typeId, (byte) 0, (byte) 0);
                        return;
                    } else if (this.selectedItem.category == 7 && this.selectedItem.canStack()) {
                        if (param == 0) {
                            PacketSender2.getInstance().sendUpgradeDial((byte) 5, this.selectedItem.typeId, (byte) 0, (byte) 0);
                            return;
                        }
                        this.dialog = new PromptDialog();
                        this.dialog.initTextPrompt(TextResources.Quantity, new Button(TextResources.PutIn, 7, this), false, this.selectedItem.displayName);
                        GameCanvas.setPopup(this.dialog);
                        return;
                    } else if (this.selectedItem.category == 7 && this.selectedItem.flags == 3) {
                        if (param == 0) {
                            PacketSender2.getInstance().sendUpgradeDial((byte) 6, this.selectedItem.typeId, (byte) 0, (byte) 0);
                            return;
                        }
                        this.dialog = new PromptDialog();
                        this.dialog.initTextPrompt(TextResources.Quantity, new Button(TextResources.PutIn, 8, this), false, this.selectedItem.displayName);
                        GameCanvas.setPopup(this.dialog);
                        return;
                    } else if (this.selectedItem.category == 7 && this.selectedItem.flags == 7) {
                        PacketSender2.getInstance().sendUpgradeDial((byte) 14, this.selectedItem.typeId, (byte) param, (byte) 1);
                        return;
                    }
                }
                return;
            case 12:
                if (slotItems[0] == null) {
                    GameCanvas.showInfo(TextResources.UpgradeItemMessage);
                    return;
                } else {
                    PacketSender2.getInstance().sendUpgradeDial((byte) 1, slotItems[0].typeId, (byte) 0, (byte) 0);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Drawing order matters: the parent, frame, grid or effect icon, menu button, pass -1 agents,
     * background hook, slots, stats, child buttons and tooltip are drawn first. Then come the
     * superclass overlay, the status bar, the drawOverlay2 hook and the pass 0 agents, so later
     * items cover earlier ones.
     */
    public void drawOverlay(Painter g2) {
        if (this.parent != null) {
            this.parent.drawOverlay(g2);
        }
        GameCanvas.applyCamera(g2);
        drawFrame(g2);
        // The grid is drawn only while idle. During an animation, except for type 22, the effect
        // icon cycles in the grid area with frame tick % frameCount.
        if (this.phase == 0) {
            drawGrid(g2);
        } else if (this.panelType != 22) {
            if (this.effectIcon == null) {
                // Loaded on first use and kept for later frames.
                this.effectIcon = new Animation(SpriteImage.loadResource("/interface/effupgrade.png"), 58, 50);
            }
            this.effectIcon.draw(this.tick % this.effectIcon.frameCount, this.gridX + (this.gridWidth / 2) + 10, this.gridY + (this.gridHeight / 2), 0, 3, g2);
        }
        GameCanvas.applyCamera(g2);
        GameScreen.paintMenuButton(g2, -GameScreen.menuX + 8, -GameScreen.menuY + 3);
        drawEffects(g2, -1);
        drawBackground(g2);
        drawSlots5(g2);
        drawStats(g2);
        // Child buttons are hidden while any popup is open.
        if (this.children != null && GameCanvas.isNoPopupOpen()) {
            for (int i = 0; i < this.children.size(); i++) {
                Button w = (Button) this.children.get(i);
                w.draw(g2, w.x, w.y);
            }
        }
        // The detail card is drawn only once clearState has turned tooltipShown on, and only while
        // idle with an item selected.
        if (this.tooltipShown && this.phase == 0 && this.selectedItem != null) {
            InfoPanel.drawCardDetail(g2, this.selectedItem, null, (byte) 0, this.tooltipX, this.tooltipY, this.selectedItem.width, this.selectedItem.height, false, null, 0);
        }
        super.drawOverlay(g2);
        GameScreen.paintStatus(g2, GameLoopCanvas.centerX - (GameScreen.barWidth / 2), 0 + GameScene2.hudOffsetY, true, 0);
        drawOverlay2(g2);
        drawEffects(g2, 0);
    }

    /**
     * Types 20 and 18 draw a headline percentage plus a box with attack, defense and speed icons
     * and values. Type 15 draws its chance once slot 0 is filled. Other types draw a rate from
     * levelCosts for slot 0's enhance level.
     */
    public void drawStats(Painter g2) {
        if (this.panelType == 20) {
            Fonts.font.drawText(g2, new StringBuffer(String.valueOf(TextResources.RatioLabel)).append(statPower).append("%").toString(), this.labelX, this.gridY, 0);
            int gridX2 = this.gridX + this.gridWidth + 20;
            int gridY2 = (this.gridY + this.gridHeight) - 20;
            WidgetRenderer.drawBorderedBox(g2, gridX2, gridY2, GameScreen.barWidth - 50, 30, (byte) 1, 4);
            int gridY3 = gridY2 + 9;
            WidgetRenderer.statIcons.draw(0, (gridX2 + GameScreen.barPadX + (WidgetRenderer.statIcons.width / 2)) - 3, gridY3, 0, 3, g2);
            WidgetRenderer.statIcons.draw(1, (gridX2 + GameScreen.barPadX + (WidgetRenderer.statIcons.width / 2)) + 45, gridY3, 0, 3, g2);
            WidgetRenderer.statIcons.draw(7, (gridX2 + GameScreen.barPadX + (WidgetRenderer.statIcons.width / 2)) - 3, gridY3 + 15, 0, 3, g2);
            Fonts.attackFont.drawText(g2, new StringBuffer(" ").append(WidgetRenderer.formatCount((long) statAttack)).toString(), (gridX2 + GameScreen.barPadX + WidgetRenderer.statIcons.width) - 4, gridY3 - 5, 0);
            Fonts.defenseFont.drawText(g2, new StringBuffer(" ").append(WidgetRenderer.formatDecimal((long) statDefense)).toString(), gridX2 + GameScreen.barPadX + WidgetRenderer.statIcons.width + 45, gridY3 - 5, 0);
            Fonts.speedFont.drawText(g2, new StringBuffer(" ").append(WidgetRenderer.formatCount((long) statSpeed)).toString(), (gridX2 + GameScreen.barPadX + WidgetRenderer.statIcons.width) - 4, (gridY3 - 5) + 15, 0);
        } else if (this.panelType == 18) {
            Fonts.font.drawText(g2, new StringBuffer(String.valueOf(TextResources.SubsidyLabel)).append(chance).append("%").toString(), this.labelX, this.gridY, 0);
            int gridX3 = this.gridX + this.gridWidth + 20;
            int gridY4 = (this.gridY + this.gridHeight) - 20;
            WidgetRenderer.drawBorderedBox(g2, gridX3, gridY4, GameScreen.barWidth - 50, 30, (byte) 1, 4);
            int gridY5 = gridY4 + 9;
            WidgetRenderer.statIcons.draw(0, (gridX3 + GameScreen.barPadX + (WidgetRenderer.statIcons.width / 2)) - 3, gridY5, 0, 3, g2);
            WidgetRenderer.statIcons.draw(1, (gridX3 + GameScreen.barPadX + (WidgetRenderer.statIcons.width / 2)) + 45, gridY5, 0, 3, g2);
            WidgetRenderer.statIcons.draw(7, (gridX3 + GameScreen.barPadX + (WidgetRenderer.statIcons.width / 2)) - 3, gridY5 + 15, 0, 3, g2);
            Fonts.attackFont.drawText(g2, new StringBuffer(" ").append(WidgetRenderer.formatCount((long) statAttack)).toString(), (gridX3 + GameScreen.barPadX + WidgetRenderer.statIcons.width) - 4, gridY5 - 5, 0);
            Fonts.defenseFont.drawText(g2, new StringBuffer(" ").append(WidgetRenderer.formatDecimal((long) statDefense)).toString(), gridX3 + GameScreen.barPadX + WidgetRenderer.statIcons.width + 45, gridY5 - 5, 0);
            Fonts.speedFont.drawText(g2, new StringBuffer(" ").append(WidgetRenderer.formatCount((long) statSpeed)).toString(), (gridX3 + GameScreen.barPadX + WidgetRenderer.statIcons.width) - 4, (gridY5 - 5) + 15, 0);
        } else if (this.panelType == 15 && slotItems[0] != null) {
            Fonts.font.drawText(g2, new StringBuffer(String.valueOf(TextResources.SubsidyLabel)).append(chance).append("%").toString(), this.labelX, this.gridY, 0);
        } else if (slotItems[0] != null && slotItems[0].enhanceLevel < levelCosts.length) {
            if (slotItems[1] != null) {
                Fonts.font.drawText(g2, new StringBuffer(String.valueOf(TextResources.RatioLabel)).append(levelCosts[slotItems[0].enhanceLevel] / 10).append("% + ").append(levelCosts[slotItems[0].enhanceLevel] / multiplier).append("%").toString(), this.labelX, this.gridY, 0);
            } else {
                Fonts.font.drawText(g2, new StringBuffer(String.valueOf(TextResources.RatioLabel)).append(levelCosts[slotItems[0].enhanceLevel] / 10).append("%").toString(), this.labelX, this.gridY, 0);
            }
        }
    }

    /**
     * Does nothing here. drawOverlay calls it just before the slots are drawn.
     */
    public void drawBackground(Painter g2) {
    }

    /**
     * Does nothing here. drawOverlay calls it after the status bar and before the pass 0 agents.
     */
    public void drawOverlay2(Painter g2) {
    }

    /**
     * Draws the panel border, the grid box and a rounded title strip. Types 15, 18 and 22 add one
     * corner ornament, drawn with transforms 0 to 3 into the four corners, and a ring centred on
     * slot 0. Type 21 draws the combine target from CombinePanel.instance.
     */
    public void drawFrame(Painter g2) {
        WidgetRenderer.drawPanelBorder(g2, this.x, this.y - 17, this.width, this.height + 17, 0);
        WidgetRenderer.drawBorderedBox(g2, this.gridX, this.gridY, this.gridWidth, this.gridHeight, (byte) 0, 3);
        g2.setColor(-2573687);
        g2.fillRoundRect((this.x + (this.width / 2)) - 60, (this.y - 15) + 10, 120, 16);
        WidgetRenderer.drawOutlinedText(g2, this.title, this.x + (this.width / 2), (this.y - 15) + 12, 2, 6, 5);
        if (this.panelType == 15 || this.panelType == 18 || this.panelType == 22) {
            // Both images are loaded once, together, the first time a decorated type draws.
            if (this.cornerImage == null) {
                this.cornerImage = SpriteImage.loadResource("/interface/u_hoavan.png");
                this.ringImage = SpriteImage.loadResource("/interface/u_tron.png");
            }
            g2.drawRegion(this.cornerImage, 0, 0, 35, 35, 0, ((this.x + this.width) - 35) - 10, ((this.y + this.height) - 35) - 10, 0);
            g2.drawRegion(this.cornerImage, 0, 0, 35, 35, 1, ((this.x + this.width) - 35) - 10, this.y - 5, 0);
            g2.drawRegion(this.cornerImage, 0, 0, 35, 35, 2, this.x + 10, ((this.y + this.height) - 35) - 10, 0);
            g2.drawRegion(this.cornerImage, 0, 0, 35, 35, 3, this.x + 10, this.y - 5, 0);
            g2.drawImage(this.ringImage, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), 3);
        }
        if (this.panelType == 21) {
            SpriteFrame sprite = SpriteLoader.get(CombinePanel.instance.selectedId, (short) 0);
            if (!(sprite == null || sprite.image == null)) {
                g2.drawImage(sprite.image, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] - (this.cellSize / 6), 33);
            }
            // The label uses the title font when the combine has components, and the plain font
            // otherwise.
            if (CombinePanel.instance.components.size() > 0) {
                Fonts.titleFont.drawText(g2, CombinePanel.instance.label, this.slotPositions[0][0] + (this.cellSize / 2), this.gridY, 2);
            } else {
                Fonts.font.drawText(g2, CombinePanel.instance.label, this.slotPositions[0][0] + (this.cellSize / 2), this.gridY, 2);
            }
            if (slotItems[0] != null && slotItems[0].description != null) {
                // The description is wrapped at 120 pixels. One line is drawn centred under slot
                // 0; with two or more lines, the first two are drawn 10 pixels apart and the rest
                // are not shown.
                String[] infoLines = Fonts.FontRenderer.wrapText(slotItems[0].description, 120);
                if (infoLines.length == 1) {
                    Fonts.FontRenderer.drawText(g2, slotItems[0].description, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + ((this.cellSize * 5) / 4), 2);
                } else if (infoLines.length > 1) {
                    Fonts.FontRenderer.drawText(g2, infoLines[0], this.slotPositions[0][0] + (this.cellSize / 2), (this.slotPositions[0][1] + ((this.cellSize * 5) / 4)) - 5, 2);
                    Fonts.FontRenderer.drawText(g2, infoLines[1], this.slotPositions[0][0] + (this.cellSize / 2), (this.slotPositions[0][1] + ((this.cellSize * 5) / 4)) + 5, 2);
                }
            }
        }
    }

    /**
     * Draws a box for every slot and the item inside it. An item stays hidden once updateState has
     * set isShown, which happens when its agent leaves the slot.
     */
    public void drawSlots5(Painter g2) {
        for (int i = 0; i < this.slotPositions.length; i++) {
            WidgetRenderer.drawBorderedBox(g2, this.slotPositions[i][0], this.slotPositions[i][1], this.cellSize, this.cellSize, (byte) 1, 3);
            if (slotItems[i] != null && !slotItems[i].isShown) {
                slotItems[i].drawSprite(g2, this.slotPositions[i][0] + (this.cellSize / 2), this.slotPositions[i][1] + (this.cellSize / 2), this.cellSize - 1);
                // Type 20 draws items with their counts, and hides those whose isVisible flag
                // updateState cleared.
                if (this.panelType == 20) {
                    if (slotItems[i].isVisible) {
                        slotItems[i].drawItem(g2, this.slotPositions[i][0] + (this.cellSize / 2), this.slotPositions[i][1] + (this.cellSize / 2), this.cellSize, slotItems[i].subKind, slotItems[i].count);
                    }
                } else {
                    slotItems[i].drawItemAt(g2, this.slotPositions[i][0] + (this.cellSize / 2), this.slotPositions[i][1] + (this.cellSize / 2), this.cellSize, slotItems[i].subKind);
                }
            }
        }
        // Hook called after the slots; it does nothing here.
        drawExtras(g2);
    }

    public void drawExtras(Painter g2) {
    }

    public final void drawEffects(Painter g2, int pass) {
        for (int i = 0; i < this.projectiles.size(); i++) {
            SteeringAgent p = (SteeringAgent) this.projectiles.get(i);
            // Agents with pathLength -1 are drawn only in pass -1, under the slots. Those with
            // pathLength 0 or more are drawn only in pass 0, after the status bar. Any other
            // negative value is never drawn.
            if (pass == 0 && p.pathLength >= 0) {
                p.draw(g2);
            } else if (pass == -1 && p.pathLength == -1) {
                p.draw(g2);
            }
        }
    }

    /**
     * Marks a grid cell when the same item (same typeId and category) already sits in a slot. Only
     * slots 0 to length - 3 are checked: with 5 slots, that is 0, 1 and 2.
     */
    public void drawHighlight(Painter g2, int x2, int y2, Item ci) {
        for (int i = 0; i < slotItems.length - 2; i++) {
            if (slotItems[i] != null && slotItems[i].typeId == ci.typeId && slotItems[i].category == ci.category) {
                g2.drawImage(WidgetRenderer.highlightImage, x2, y2, 36);
            }
        }
    }

    /**
     * Clips to the grid box and shifts the origin to the grid, moved up by the scroll target. Item
     * i is drawn at column i % columns and row i / columns. With 6 columns and 24-pixel cells,
     * item 8 is centred at (60, 36).
     */
    public void drawGrid(Painter g2) {
        g2.setClip(this.gridX - 1, this.gridY + 1, this.gridWidth + 2, this.gridHeight - 1);
        g2.translate(this.gridX, this.gridY);
        g2.translate(0, -this.scrollBar.target);
        for (int i = 0; i < this.items.size(); i++) {
            Item ci2 = (Item) this.items.get(i);
            // Category 3 items get their sprite under the icon; every item gets an icon, a
            // highlight check and the drawItemExtra hook.
            if (ci2.category == 3) {
                ci2.drawSprite(g2, ((i % this.columns) * this.cellSize) + (this.cellSize / 2), ((i / this.columns) * this.cellSize) + (this.cellSize / 2), this.cellSize);
            }
            ci2.drawIcon(g2, ((i % this.columns) * this.cellSize) + (this.cellSize / 2), ((i / this.columns) * this.cellSize) + (this.cellSize / 2), this.cellSize);
            drawHighlight(g2, ((i % this.columns) * this.cellSize) + 3, (((i / this.columns) * this.cellSize) + this.cellSize) - 2, ci2);
            drawItemExtra(g2, ci2, ((i % this.columns) * this.cellSize) + (this.cellSize / 2), ((i / this.columns) * this.cellSize) + (this.cellSize / 2));
            int centerX = ((i % this.columns) * this.cellSize) + (this.cellSize / 2);
            int centerY = ((i / this.columns) * this.cellSize) + (this.cellSize / 2);
            // Items the current filter does not accept are shaded.
            boolean dimmed = false;
            // Filter 1 never shades category -8. Category 4 items stay bright only in typeId
            // ranges 44-79, 221-226, 241-270, 362-373 and 493-517, and every other item is shaded.
            if (this.filterMode == 1) {
                if (ci2.category == -8) {
                    dimmed = false;
                } else if (ci2.category != 4 || ci2.typeId < 44 || (ci2.typeId > 79 && ci2.typeId < 221)
                        || (ci2.typeId > 226 && ci2.typeId < 241) || (ci2.typeId > 270 && ci2.typeId < 362)
                        || (ci2.typeId > 373 && ci2.typeId < 493) || ci2.typeId > 517) {
                    dimmed = true;
                }
            } else if (this.filterMode == 2) {
                // Filter 2 keeps category -8 and category 3 bright. Category 4 stays bright in
                // 44-79, 221-226, 241-270, 324-326 and 362-373, and all other categories are
                // shaded.
                if (ci2.category == -8) {
                    dimmed = false;
                } else if (ci2.category == 4) {
                    if (ci2.typeId < 44 || (ci2.typeId > 79 && ci2.typeId < 221) || (ci2.typeId > 226 && ci2.typeId < 241)
                            || (ci2.typeId > 270 && ci2.typeId < 362 && ci2.typeId != 324 && ci2.typeId != 325 && ci2.typeId != 326)
                            || ci2.typeId > 373) {
                        dimmed = true;
                    }
                } else if (ci2.category != 3) {
                    dimmed = true;
                }
            } else if (this.filterMode == 3) {
                // Filter 3 keeps only categories -8 and 3 bright.
                if (ci2.category == -8) {
                    dimmed = false;
                } else if (ci2.category != 3) {
                    dimmed = true;
                }
            } else if (this.filterMode == 4) {
                // Filters 4 and 5 shade category -8 as well. Filter 4 keeps category 3 plus
                // category 4 ids 323 and 339; filter 5 keeps category 3 plus category 4 id 457.
                if (!(ci2.category == 3 || (ci2.category == 4 && (ci2.typeId == 323 || ci2.typeId == 339)))) {
                    dimmed = true;
                }
            } else if (this.filterMode == 5 && ci2.category != 3 && (ci2.category != 4 || ci2.typeId != 457)) {
                dimmed = true;
            }
            if (dimmed) {
                g2.drawRegion(WidgetRenderer.dimImage, 0, 0, this.cellSize, this.cellSize, 0, centerX, centerY, 3);
            }
            // The selection frame is drawn only when scrollOffset is 0. Screens that are not small
            // get a second, inner frame.
            if (this.selected == i && this.scrollOffset == 0) {
                g2.setColor(-1);
                g2.drawRect(((i % this.columns) * this.cellSize) + 1, ((i / this.columns) * this.cellSize) + 1, this.cellSize - 2, this.cellSize - 2);
                if (!GameCanvas.smallScreen) {
                    g2.drawRect(((i % this.columns) * this.cellSize) + 2, ((i / this.columns) * this.cellSize) + 2, this.cellSize - 4, this.cellSize - 4);
                }
            }
        }
        // Shades the empty cells after threatLimit up to the end of its row. With threatLimit 30
        // and 4 columns, cells 30 and 31 are shaded.
        if (LocalPlayer.threatLimit % this.columns != 0) {
            for (int i2 = LocalPlayer.threatLimit; i2 < LocalPlayer.threatLimit + (this.columns - (LocalPlayer.threatLimit % this.columns)); i2++) {
                g2.drawRegion(WidgetRenderer.dimImage, 0, 0, this.cellSize - 1, this.cellSize - 1, 0, ((i2 % this.columns) * this.cellSize) + 1, ((i2 / this.columns) * this.cellSize) + 1, 0);
            }
        }
        // Draws columns - 1 vertical lines and rows + 1 horizontal lines over the full content
        // height, not just the visible part.
        g2.setColor(-2701384);
        for (int j = 0; j < this.columns - 1; j++) {
            g2.fillRect(this.cellSize + (j * this.cellSize), 1, 1, this.cellSize * (((LocalPlayer.threatLimit - 1) / this.columns) + 1));
        }
        for (int j2 = 0; j2 <= ((LocalPlayer.threatLimit - 1) / this.columns) + 1; j2++) {
            g2.fillRect(1, j2 * this.cellSize, this.gridWidth - 1, 1);
        }
    }

    public void drawItemExtra(Painter g2, Item ci, int x2, int y2) {
    }

    /**
     * Per-tick update. The tooltip hides while the scroller moves or is dragged. With an item
     * selected and the grid still, it appears after InfoPanel.idleLimit still ticks. idleTicks is
     * reset only once the tooltip is already showing.
     */
    public void clearState() {
        if (this.parent != null) {
            this.parent.clearState();
        }
        int lst = this.scrollBar.target;
        this.scrollBar.applyInertia();
        if (this.scrollBar.target != lst || this.scrollBar.dragging) {
            this.tooltipShown = false;
        } else if (this.selectedItem != null) {
            if (!this.tooltipShown) {
                this.idleTicks = (byte) (this.idleTicks + 1);
                if (this.idleTicks >= InfoPanel.idleLimit) {
                    this.tooltipShown = true;
                    refreshTooltip();
                }
            } else {
                this.idleTicks = 0;
            }
        }
        // Removing an agent shifts the later ones down, so i is stepped back to avoid skipping the
        // next one.
        for (int i = 0; i < this.projectiles.size(); i++) {
            SteeringAgent p = (SteeringAgent) this.projectiles.get(i);
            p.advance();
            if (p.blocked) {
                this.projectiles.remove(p);
                i--;
            }
        }
        // While animating, whenever tick is 0 and randomBelow(7) is under 3, a hold starts for 3 *
        // (1 + randomBelow(2)) ticks. tick counts up during the hold and drops back to 0 at
        // holdTicks, which makes the effect icon animate in bursts.
        if (this.phase != 0) {
            if (this.tick == 0 && TrigMath.randomBelow(7) < 3) {
                this.holding = true;
                this.holdTicks = (1 + TrigMath.randomBelow(2)) * 3;
            }
            if (this.holding) {
                this.tick++;
            }
            if (this.tick >= this.holdTicks) {
                this.holding = false;
                this.tick = 0;
            }
        }
        // The superclass update runs before updateState, so the phase logic sees this tick's input
        // handling.
        super.clearState();
        updateState();
    }

    /**
     * Puts the tooltip under the selected row. With 6 columns, 24-pixel cells, selected 8 and no
     * scroll, y is gridY + 2 * 24 + 4 = gridY + 52.
     */
    public void refreshTooltip() {
        placeTooltip(this.selectedItem, this.gridX, this.gridY + (((this.selected / this.columns) + 1) * this.cellSize) - this.scrollBar.target + 4);
    }

    /**
     * Centres the box on cx and then clamps it to 8-pixel screen margins, keeping it above the top
     * bar. A null item uses 100 by 50. On a 240-wide screen, tw 100 and cx 220 give 170, which is
     * clamped to 132.
     */
    public final void placeTooltip(Item c, int cx, int cy) {
        int tw = 100;
        int th = 50;
        if (c != null) {
            tw = c.width;
            th = c.height;
        }
        this.tooltipX = cx - (tw / 2);
        if (this.tooltipX + tw > GameLoopCanvas.screenWidth - 8) {
            this.tooltipX = (GameLoopCanvas.screenWidth - tw) - 8;
        }
        if (this.tooltipX < 8) {
            this.tooltipX = 8;
        }
        this.tooltipY = cy;
        if (this.tooltipY + th > (GameLoopCanvas.screenHeight - GameCanvas.topBarHeight) - 8) {
            this.tooltipY = ((GameLoopCanvas.screenHeight - GameCanvas.topBarHeight) - th) - 8;
        }
        if (this.tooltipY < 8) {
            this.tooltipY = 8;
        }
    }

    /**
     * Calls MenuScreen's drawOverlay directly and skips this class's override.
     */
    public final void drawBase(Painter g2) {
        super.drawOverlay(g2);
    }

    /**
     * Arrow keys move the selection only while idle. Left and right may step past either end, and
     * selectIndex clamps the result. Up moves only from the second row on; down moves only if an
     * item exists a full row below. With 20 items and 6 columns, selected 15 does not move down.
     */
    public void activateSlot() {
        if (this.phase == 0) {
            boolean stateChanged = false;
            if (GameCanvas.isDirectionHeld(0)) {
                this.selected--;
                GameCanvas.clearDirectionKeys(0);
                stateChanged = true;
            } else if (GameCanvas.isDirectionHeld(2)) {
                this.selected++;
                GameCanvas.clearDirectionKeys(2);
                stateChanged = true;
            } else if (GameCanvas.isDirectionHeld(1)) {
                if (this.selected >= this.columns) {
                    this.selected -= this.columns;
                }
                GameCanvas.clearDirectionKeys(1);
                stateChanged = true;
            } else if (GameCanvas.isDirectionHeld(3)) {
                if (this.selected < this.items.size() - this.columns) {
                    this.selected += this.columns;
                }
                GameCanvas.clearDirectionKeys(3);
                stateChanged = true;
            }
            // Selection, scrolling and buttons are refreshed only when a key actually moved the
            // selection.
            if (stateChanged) {
                selectIndex();
            }
            super.activateSlot();
            refreshHeader();
        }
    }

    /**
     * Calls MenuScreen's activateSlot directly and skips the key handling above.
     */
    public final void updateBase() {
        super.activateSlot();
    }

    /**
     * Pointer handling only while idle. Because gridWidth is a whole number of cells, the column
     * from the pointer's x is always below columns.
     */
    public void handleSlotClicks() {
        if (this.phase == 0) {
            this.scrollBar.updateDrag();
            if (GameCanvas.isPointerClickedIn(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
                // Column plus scrolled row times columns. For a pointer 50 pixels right and 40
                // down, scroll 24, 24-pixel cells and 6 columns: column 2, row 64 / 24 = 2, index
                // 14.
                int idx = ((GameCanvas.pointerX - this.gridX) / this.cellSize) + ((((GameCanvas.pointerY - this.gridY) + this.scrollBar.target) / this.cellSize) * this.columns);
                // A tap on an empty cell or past the last item clears the selection, the tooltip
                // and the context buttons.
                if (idx < 0 || idx >= this.items.size()) {
                    this.tooltipShown = false;
                    this.selected = -1;
                    setButtons((ObjectList) null);
                } else {
                    GameCanvas.pointerMoved = false;
                    // Tapping the already selected cell acts as pressing actionButton, but only
                    // for the item kinds the put-in commands handle.
                    if (idx == this.selected) {
                        if (this.selectedItem != null && (this.selectedItem.category == 3 || ((this.selectedItem.category == 7 && (this.selectedItem.canStack() || this.selectedItem.flags == 3 || this.selectedItem.flags == 7)) || (this.selectedItem.category == 4 && (this.selectedItem.typeId == 457 || this.selectedItem.typeId == 323 || this.selectedItem.typeId == 339))))) {
                            if (this.actionButton != null) {
                                this.actionButton.activate();
                            }
                        }
                    } else {
                        this.tooltipShown = false;
                        this.selected = idx;
                        setButtons(selectItem());
                    }
                }
            }
            if (this.children != null) {
                for (int i = 0; i < this.children.size(); i++) {
                    ((Button) this.children.get(i)).updateMouse();
                }
            }
            super.handleSlotClicks();
        }
    }

    /**
     * Hides the tooltip and clamps selected into the item range. On touch screens it scrolls so
     * the selected row sits near mid-panel. Row 4 with 24-pixel cells and height 185 gives
     * position 120 - 92 = 28.
     */
    public void selectIndex() {
        this.tooltipShown = false;
        this.selected = WidgetRenderer.clampIndex(this.selected, this.items.size() - 1, false);
        if (GameCanvas.canUseTouch()) {
            this.scrollBar.setPosition((((this.selected / this.columns) + 1) * this.cellSize) - (this.height / 2));
        }
        if (this.selected >= 0) {
            setButtons(selectItem());
        }
    }

    /**
     * Records the selected item and returns its upgrade button list. Type 20 stops early with no
     * buttons. Other types label actionButton Put In with param 1, or Take Out with param 0 when
     * the item is already in a slot from index 1 on. The caller must ensure selected is a valid
     * index.
     */
    public ObjectList selectItem() {
        ObjectList list = null;
        Item ci = (Item) this.items.get(this.selected);
        if (ci != null) {
            if (this.panelType == 20) {
                this.selectedItem = ci;
                return null;
            }
            this.selectedItem = ci;
            this.actionButton.label = TextResources.PutIn;
            this.actionButton.actionParam = 1;
            if (containsSlot(this.selectedItem.typeId, this.selectedItem.category)) {
                this.actionButton.label = TextResources.TakeOutItem;
                this.actionButton.actionParam = 0;
            }
        }
        if (this.selectedItem != null) {
            list = this.selectedItem.getUpgradeList();
        }
        // Type 15 chance: 80 minus 15 per count in slot 2, minus 20 if slot 3 is filled, with the
        // total deduction capped at 80. Slot 2 count 3 plus slot 3 gives 65, so chance 15. Type 18
        // uses maxValue - tierBase, minus 20 for slot 3. Chance is 0 at enhance level 10, and also
        // at level 0 for type 18.
        if (this.panelType == 15 || this.panelType == 18) {
            if (slotItems[0] == null || (slotItems[0].enhanceLevel != 10 && (this.panelType != 18 || slotItems[0].enhanceLevel != 0))) {
                if (this.panelType == 18) {
                    chance = this.maxValue - this.tierBase;
                    if (slotItems[3] != null) {
                        chance -= 20;
                    }
                } else {
                    int bonus2 = 0;
                    if (slotItems[2] != null) {
                        bonus2 = slotItems[2].count * 15;
                    }
                    if (slotItems[3] != null) {
                        bonus2 += 20;
                    }
                    if (bonus2 > 80) {
                        bonus2 = 80;
                    }
                    chance = 80 - bonus2;
                }
            } else {
                chance = 0;
            }
        }
        return list;
    }

    public Button getHelpButton() {
        return this.helpButton;
    }

    /**
     * Matches typeId and category against slots from index 1 up, so the item in slot 0 never
     * counts.
     */
    public boolean containsSlot(short typeId, byte category) {
        for (int i = 1; i < slotItems.length; i++) {
            if (slotItems[i] != null && slotItems[i].typeId == typeId && slotItems[i].category == category) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the old child buttons, then installs the given list. On touch screens the list itself
     * becomes children, its first entry becomes the tab-1 secondary button and its second the
     * tab-2 primary button. With keys, they become the top and bottom buttons. The panel's fixed
     * buttons are added after, into that same list object.
     */
    public void setButtons(ObjectList list) {
        this.bottomButton = null;
        this.topButton = null;
        this.children.removeAll();
        if (list != null) {
            if (GameCanvas.touchScreen) {
                this.children = list;
                for (int i = 0; i < this.children.size(); i++) {
                    Button w = (Button) this.children.get(i);
                    if (i == 0) {
                        w = WidgetRenderer.positionTab(w, 1);
                        this.secondaryButton = w;
                    }
                    if (i == 1) {
                        this.primaryButton = WidgetRenderer.positionTab(w, 2);
                    }
                }
            } else {
                for (int i2 = 0; i2 < list.size(); i2++) {
                    Button w2 = (Button) list.get(i2);
                    if (i2 == 0) {
                        this.topButton = w2;
                    }
                    if (i2 == 1) {
                        this.bottomButton = w2;
                    }
                }
            }
        }
        // For types 18 and 22 the confirm button goes to the left soft key. Other touch types add
        // status, confirm and the help button to children.
        if (GameCanvas.touchScreen) {
            if (this.panelType == 20) {
                this.children.add(this.statusButton);
                this.bottomButton = this.confirmButton;
                if (GameCanvas.canUseTouch()) {
                    this.primaryButton = this.statusButton;
                    this.tertiaryButton = this.confirmButton;
                }
            } else if (this.panelType == 18 || this.panelType == 22) {
                this.children.add(this.statusButton);
                this.leftButton = this.confirmButton;
                if (GameCanvas.canUseTouch()) {
                    this.primaryButton = this.statusButton;
                    this.tertiaryButton = this.confirmButton;
                }
            } else {
                this.children.add(this.statusButton);
                this.children.add(this.confirmButton);
                Button ww = getHelpButton();
                if (ww != null) {
                    this.children.add(ww);
                }
                if (GameCanvas.canUseTouch()) {
                    this.primaryButton = this.statusButton;
                    this.tertiaryButton = this.confirmButton;
                }
            }
        } else if (this.panelType != 20) {
            this.leftButton = this.backButton;
            this.bottomButton = this.confirmButton;
        } else {
            this.bottomButton = this.confirmButton;
        }
    }

    /**
     * Hides the tooltip and reselects. Then, for the items in slots 1 and 2, if category 7 stock
     * of the same type is still in the inventory, it sends the slot-1 and slot-2 requests with
     * param 1. updateState calls it after a finished upgrade for the default types.
     */
    public void onConfirm() {
        this.tooltipShown = false;
        selectIndex();
        if (slotItems[1] != null) {
            Item ci = Item.findItem((byte) 7, slotItems[1].typeId, this.items);
            if (ci != null && ci.count > 0) {
                PacketSender2.getInstance().sendByteShortByteB((byte) 5, ci.typeId, (byte) 1);
            }
        }
        if (slotItems[2] != null) {
            Item ci2 = Item.findItem((byte) 7, slotItems[2].typeId, this.items);
            if (ci2 != null && ci2.count > 0) {
                PacketSender2.getInstance().sendByteShortByteB((byte) 6, ci2.typeId, (byte) 1);
            }
        }
    }

    /**
     * Refills slots 3 and up from the recipe for slot 0's enhance level. Entries whose subKind
     * filter matches slot 0, or is -1, fill slots in order starting at 3. Nothing changes when
     * slot 0 is empty.
     */
    public final void loadRecipe() {
        if (slotItems[0] != null) {
            SaveRecord recipe = recipes[slotItems[0].enhanceLevel];
            for (int i = 3; i < slotItems.length; i++) {
                slotItems[i] = null;
            }
            int j = 3;
            for (int i2 = 0; i2 < recipe.entries.length; i2++) {
                // The item template is looked up by the decimal string of the entry id.
                Consumable ci2 = (Consumable) Item.imageMedium.lookup(new StringBuffer().append(recipe.entries[i2][0]).toString());
                if (slotItems[0].subKind == recipe.entries[i2][2] || recipe.entries[i2][2] == -1) {
                    // 5 marks an ingredient the player has enough of, 6 one that is missing.
                    int status = 5;
                    Item inInv = Item.findItem((byte) 7, recipe.entries[i2][0], this.items);
                    if (inInv == null || inInv.count < recipe.entries[i2][1]) {
                        status = 6;
                    }
                    Item consumable = new Item((byte) 7, ci2.typeId, ci2.itemId, recipe.entries[i2][1], (byte) status, (byte) 0);
                    slotItems[j] = consumable;
                    j++;
                }
            }
        }
    }

    /**
     * Phases 1 and 2 run every 5 ticks. Each run sends the next filled slot's item as an agent
     * toward slot 0, or toward the last slot for type 20, hides it and sets the deadline. After
     * phaseTimer passes 50, the remaining slots are skipped.
     */
    public void updateState() {
        if (this.phase == 1 || this.phase == 2) {
            this.phaseTimer++;
            spawnSparkles();
            // The deadline test also sits behind this modulo check, so it is only made on
            // multiples of 5. nextSlot first reaches the end at tick 55, so the result step cannot
            // come before tick 60.
            if (this.phaseTimer % 5 == 0) {
                if (this.nextSlot < slotItems.length) {
                    if (this.phaseTimer > 50) {
                        this.nextSlot = slotItems.length;
                    }
                    if (this.panelType == 20) {
                        for (int i = this.nextSlot; i < slotItems.length - 1; i++) {
                            if (slotItems[i] != null) {
                                addProjectile((short) 75, 0, this.slotPositions[i][0] + (this.cellSize / 2), this.slotPositions[i][1] + (this.cellSize / 2), this.slotPositions[slotItems.length - 1][0] + (this.cellSize / 2), this.slotPositions[slotItems.length - 1][1] + (this.cellSize / 2));
                                slotItems[i].isVisible = false;
                                this.nextSlot = i + 1;
                                // Deadline is now + 11 + (half the free width - 15) / 5. With 116
                                // free pixels that is now + 11 + 8 = now + 19.
                                this.phaseDeadline = this.phaseTimer + 11 + (((((this.width - (this.margin * 3)) - this.gridWidth) / 2) - 15) / 5);
                                return;
                            }
                        }
                        return;
                    }
                    for (int i2 = this.nextSlot; i2 < slotItems.length; i2++) {
                        if (slotItems[i2] != null) {
                            addProjectile((short) 75, 0, this.slotPositions[i2][0] + (this.cellSize / 2), this.slotPositions[i2][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                            slotItems[i2].isShown = true;
                            this.nextSlot = i2 + 1;
                            this.phaseDeadline = this.phaseTimer + 11 + (((((this.width - (this.margin * 3)) - this.gridWidth) / 2) - 15) / 5);
                            return;
                        }
                    }
                } else if (this.phaseTimer >= this.phaseDeadline) {
                    // Phase 1 plays the success effects, and phase 2 the failure effects.
                    // worldType 1 picks variant 2 instead of 0 for success and 3 instead of 1 for
                    // failure.
                    if (this.phase == 1) {
                        int numSuccess = 0;
                        if (GameCanvas.worldType == 1) {
                            numSuccess = 2;
                        }
                        if (this.panelType == 20) {
                            addProjectile((short) 79, numSuccess, this.slotPositions[this.slotPositions.length - 1][0] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][1] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][0] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][1] + (this.cellSize / 2));
                            addProjectile((short) 76, 0, this.slotPositions[this.slotPositions.length - 1][0] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][1] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][0] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][1] + (this.cellSize / 2));
                        } else {
                            addProjectile((short) 79, numSuccess, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                            addProjectile((short) 76, 0, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                        }
                        addProjectile((short) 53, 0, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                    } else if (this.phase == 2) {
                        int numFail = 1;
                        if (GameCanvas.worldType == 1) {
                            numFail = 3;
                        }
                        if (this.panelType == 20) {
                            addProjectile((short) 79, numFail, this.slotPositions[this.slotPositions.length - 1][0] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][1] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][0] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][1] + (this.cellSize / 2));
                            addProjectile((short) 77, 0, this.slotPositions[this.slotPositions.length - 1][0] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][1] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][0] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][1] + (this.cellSize / 2));
                        } else {
                            addProjectile((short) 79, numFail, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                            addProjectile((short) 77, 0, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                        }
                    }
                    // Phase 3 then waits 20 ticks before resetting.
                    this.phase = 3;
                    this.phaseTimer = 0;
                    this.phaseDeadline = 20;
                }
            }
        } else if (this.phase == 3) {
            this.phaseTimer++;
            if (this.phaseTimer >= this.phaseDeadline) {
                this.phase = 0;
                this.phaseDeadline = 0;
                this.phaseTimer = 0;
                this.nextSlot = 1;
                // Shows message, then runs a per-type follow-up. Type 20 reloads counts for every
                // slot except the last, so all of those slots must be filled. Types 18 and 15 send
                // a request and empty all slots. Other types except 12 send a request and call
                // onConfirm, keeping slot contents.
                GameCanvas.showInfo(this.message);
                if (this.panelType == 20) {
                    this.nextSlot = 0;
                    for (int i3 = 0; i3 < slotItems.length - 1; i3++) {
                        Item ci2 = Item.findItem(slotItems[i3].category, slotItems[i3].typeId, this.items);
                        if (ci2 != null) {
                            slotItems[i3].count = ci2.count;
                        } else {
                            slotItems[i3].count = 0;
                        }
                        slotItems[i3].isVisible = true;
                    }
                } else if (this.panelType == 18) {
                    PacketSender2.getInstance().sendUpgradeDial((byte) 4, slotItems[0].typeId, (byte) 0, (byte) 0);
                    for (int i4 = 0; i4 < slotItems.length; i4++) {
                        slotItems[i4] = null;
                    }
                } else if (this.panelType == 15) {
                    PacketSender2.getInstance().sendByteShortTwoBytes((byte) 4, slotItems[0].typeId, (byte) 0, (byte) 0);
                    for (int i5 = 0; i5 < slotItems.length; i5++) {
                        slotItems[i5] = null;
                    }
                } else if (this.panelType != 12) {
                    PacketSender2.getInstance().sendByteShortByteB((byte) 4, slotItems[0].typeId, (byte) 0);
                    onConfirm();
                }
            }
        }
    }

    /**
     * Adds the looping sparkle agents for the current animation, keyed to frameCount. Type 20 adds
     * none. Types 15, 18 and 22 add two bursts at slot 0 every 15 frames.
     */
    public final void spawnSparkles() {
        if (this.panelType == 20) {
            return;
        }
        if (this.panelType == 15 || this.panelType == 18 || this.panelType == 22) {
            if (GameCanvas.frameCount % 15 == 0 || GameCanvas.frameCount % 15 == 5) {
                addProjectile((short) 154, 0, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
            }
            return;
        }
        // Other types send an agent from each outer slot to the next on frames 0 and 5 of every
        // 15, with the last slot wrapping to slot 1. direction carries the slot number minus 1.
        if (GameCanvas.frameCount % 15 == 0) {
            for (int i = 1; i < this.slotPositions.length; i++) {
                if (i == this.slotPositions.length - 1) {
                    addProjectile((short) 73, i - 1, this.slotPositions[i][0] + (this.cellSize / 2), this.slotPositions[i][1] + (this.cellSize / 2), this.slotPositions[1][0] + (this.cellSize / 2), this.slotPositions[1][1] + (this.cellSize / 2));
                } else {
                    addProjectile((short) 73, i - 1, this.slotPositions[i][0] + (this.cellSize / 2), this.slotPositions[i][1] + (this.cellSize / 2), this.slotPositions[i + 1][0] + (this.cellSize / 2), this.slotPositions[i + 1][1] + (this.cellSize / 2));
                }
            }
        }
        if (GameCanvas.frameCount % 15 == 5) {
            for (int i2 = 1; i2 < this.slotPositions.length; i2++) {
                if (i2 == this.slotPositions.length - 1) {
                    addProjectile((short) 74, i2 - 1, this.slotPositions[i2][0] + (this.cellSize / 2), this.slotPositions[i2][1] + (this.cellSize / 2), this.slotPositions[1][0] + (this.cellSize / 2), this.slotPositions[1][1] + (this.cellSize / 2));
                } else {
                    addProjectile((short) 74, i2 - 1, this.slotPositions[i2][0] + (this.cellSize / 2), this.slotPositions[i2][1] + (this.cellSize / 2), this.slotPositions[i2 + 1][0] + (this.cellSize / 2), this.slotPositions[i2 + 1][1] + (this.cellSize / 2));
                }
            }
        }
    }

    /**
     * Each agent flies from (x2, y2) toward (tx, ty). drawEffects then draws it in pass -1 or pass
     * 0 depending on its pathLength.
     */
    public final void addProjectile(short type, int direction, int x2, int y2, int tx, int ty) {
        this.projectiles.add(new BossPatternController(type, (byte) direction, x2, y2, tx, ty, (byte) 0, null));
    }

    /**
     * Phase machine for the crafting layout; clearState in this class does not call it. On the
     * first tick of phase 1 or 3, an agent flies from slot 1 to slot 0, slot 1 is emptied and the
     * deadline is set. With 116 free pixels, (116/6 << 2)/5 = 15, so now + 26.
     */
    public final void updateCraft() {
        if (this.phase == 1 || this.phase == 3) {
            this.phaseTimer++;
            if (this.phaseDeadline == 0) {
                this.projectiles.add(new BossPatternController((short) 30, (byte) 0, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), 1000, (byte) 0, null));
                addProjectile((short) 75, 0, this.slotPositions[1][0] + (this.cellSize / 2), this.slotPositions[1][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                slotItems[1] = null;
                this.phaseDeadline = this.phaseTimer + 11 + (((((this.width - (this.margin * 3)) - this.gridWidth) / 6) << 2) / 5);
            } else if (this.phaseTimer >= this.phaseDeadline) {
                // At the deadline, types 8, 9 and 13 play success effects in phase 1 and failure
                // effects in phase 3. Phase 3 returns before adding agent 53. Every path moves to
                // phase 2.
                if (this.panelType == 8 || this.panelType == 9 || this.panelType == 13) {
                    if (this.phase != 1) {
                        if (this.phase == 3) {
                            int numFail2 = 1;
                            if (GameCanvas.worldType == 1) {
                                numFail2 = 3;
                            }
                            addProjectile((short) 79, numFail2, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                            addProjectile((short) 77, 0, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                        }
                        this.phase = 2;
                        this.phaseTimer = 0;
                        this.phaseDeadline = 0;
                        return;
                    }
                    int numSuccess2 = 0;
                    if (GameCanvas.worldType == 1) {
                        numSuccess2 = 2;
                    }
                    addProjectile((short) 79, numSuccess2, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                    addProjectile((short) 76, 0, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                }
                addProjectile((short) 53, 0, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                this.phase = 2;
                this.phaseTimer = 0;
                this.phaseDeadline = 0;
            }
        } else if (this.phase == 2 || this.phase == 4) {
            // After 20 ticks the panel goes back to idle, shows message and handles slots by type.
            // Types 8 and 13 clear slots 0 and 1; type 9 also calls onConfirm and sends a request
            // first. Other types resend the request while the item in the inventory has hasExtra
            // above its effect count, and otherwise empty slot 0.
            this.phaseTimer++;
            if (this.phaseTimer >= 20) {
                this.phase = 0;
                this.phaseTimer = 0;
                this.phaseDeadline = 0;
                GameCanvas.showInfo(this.message);
                if (this.panelType == 8 || this.panelType == 13) {
                    slotItems[0] = null;
                    slotItems[1] = null;
                } else if (this.panelType == 9) {
                    onConfirm();
                    if (slotItems[0] != null) {
                        PacketSender2.getInstance().sendFourD((byte) 9, slotItems[0].typeId, slotItems[0].category, (short) 1);
                    }
                    slotItems[0] = null;
                    slotItems[1] = null;
                } else if (slotItems[0] != null) {
                    Item inInv = Item.findItem(slotItems[0].category, slotItems[0].typeId, this.items);
                    if (this.panelType == 10 || this.panelType == 11) {
                        if (inInv != null && this.phase == 4) {
                            PacketSender2.getInstance().sendComplexB(this.panelType, (byte) 1, slotItems[0].typeId, slotItems[0].category, (short) 1);
                        } else {
                            slotItems[0] = null;
                        }
                    } else if (inInv == null || inInv.effects == null || inInv.hasExtra <= inInv.effects.length) {
                        slotItems[0] = null;
                    } else {
                        PacketSender2.getInstance().sendComplexB(this.panelType, (byte) 1, slotItems[0].typeId, slotItems[0].category, (short) 1);
                    }
                }
            }
        }
    }

    /**
     * Calls MenuScreen's handleSlotClicks directly and skips this class's pointer handling.
     */
    public final void handleBaseClick() {
        super.handleSlotClicks();
    }

    public static void setStats(int power, int atk, int def, int speed) {
        statPower = power;
        statAttack = atk;
        statDefense = def;
        statSpeed = speed;
    }

    /**
     * Clears the shared statics like resetStatics does, but also sets current to null and leaves
     * currentType and multiplier at 0.
     */
    public static void clears() {
        slotItems = null;
        recipes = null;
        levelCosts = null;
        upgradeCosts = null;
        currentType = 0;
        current = null;
        multiplier = 0;
        chance = 0;
        statPower = 0;
        statAttack = 0;
        statDefense = 0;
        statSpeed = 0;
    }
}
