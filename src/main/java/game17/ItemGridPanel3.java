/*
 * Shows the player's inventory as a scrollable grid on the left and a set of slots on the right,
 * and turns widget actions into requests sent through PacketSender3. The constructor sizes the
 * panel to the screen. init then lays the slots out either in a ring around a center slot
 * (negative slot index) or in columns ending in a result slot, allocates the shared slots array,
 * and selects item 0 unless kind 22 cleared the selection. Each update advances scrolling, the
 * tooltip delay and the Projectile effects, then runs updateAnimation: states 1 and 2 fly each
 * filled slot toward its target, state 3 waits and finishes by kind, and state 0 restores grid
 * input. Slot contents, recipes, bonus tables and displayed stats are static, so all instances
 * share them until resetStatics or clears wipes them. The kind held in panelType2 picks the
 * layout, action ids, request helper and stats text throughout.
 */
package game17;

/**
 * Inherits parent, the base paint/update hooks and the soft-key fields assigned below (fireImages,
 * moveImages, otherImages, pvpIcons, pvpBars, rightButton) from Screen or its ancestors; this
 * class only assigns those fields.
 */
public class ItemGridPanel3
        extends
            Screen {
    /**
     * Panel size in pixels, 290 by 185 by default, shrunk by the constructor to fit the screen.
     */
    public int panelWidth;
    public int panelHeight;
    /**
     * Side of one grid cell and of one slot: 24 pixels, or 28 when touch input is enabled.
     */
    public int cellSize;
    /**
     * Top-left corner of the panel body; the title band is drawn 17 pixels above panelY.
     */
    public int panelX;
    public int panelY;
    /**
     * Used as a spacing unit: three times this value is held back from the right-hand area in
     * every slot-layout formula.
     */
    public int headerHeight;
    /**
     * Index into items of the highlighted cell, or -1 when nothing is selected; kind 22 starts at
     * -1 so init does not select anything.
     */
    public int selectedIndex = 0;
    /**
     * Visible grid rectangle in screen coordinates; gridWidth is a whole number of cells, so
     * columnCount = gridWidth / cellSize leaves no partial column.
     */
    public int gridX, gridY, gridWidth, gridHeight, columnCount;
    /**
     * Top-left of the item tooltip, kept on screen by positionTooltip.
     */
    private int tooltipX;
    private int tooltipY;
    /**
     * One [x, y] top-left corner per slot, same length as slots; entry 0 is the slot most effects
     * converge on, while kind 20 merges into the last entry.
     */
    public int[][] slotPositions;
    /**
     * Becomes true only after the selection has stayed still for HudPanel.timerLimit frames; any
     * scroll or new selection clears it.
     */
    public boolean tooltipVisible;
    /**
     * Vertical scroller for the grid; its target is the scroll offset in pixels, subtracted when
     * drawing and added to tap positions.
     */
    public ScrollState scrollBar;
    /**
     * Widgets drawn and hover-updated each frame; setChildren empties it and, in touch mode,
     * points it at the list it is given.
     */
    public ObjectList childControls = new ObjectList();
    /**
     * Card under selectedIndex, set by selectCurrent; a tap outside the items clears selectedIndex
     * but leaves this field holding its last card.
     */
    public Card selectedItem;
    /**
     * actionButton puts the selected card in or takes it out, secondaryButton starts the upgrade
     * and primaryButton leaves; init creates secondaryButton, and actionButton only in the ring
     * layout.
     */
    public Widget actionButton, primaryButton, secondaryButton, tertiaryButton;
    private Widget menuButton;
    public Widget closeButton;
    /**
     * Static and shared by every instance; init replaces it with a fresh array sized to
     * slotPositions.
     */
    public static Card[] slots;
    /**
     * Indexed by the upgradeLevel of the card in slot 0; fillSlots reads the recipe cells of that
     * entry.
     */
    public static Level[] recipes;
    /**
     * Live Projectile effects, cast to Steering when advanced and drawn; update removes each one
     * once it reports blocked.
     */
    public ObjectList effects = new ObjectList((byte) 0);
    /**
     * messageText is shown when an animation finishes and the panel returns to state 0.
     */
    public String titleText = "", messageText = "";
    /**
     * state 0 accepts input and draws the grid, nonzero states run updateAnimation or updateCraft
     * with stateTimer counting frames; a nonzero busyFlag hides the selection outline, and labelX
     * is the left edge of the stats text.
     */
    public int state = 0, stateTimer = 0, busyFlag = 0, labelX;
    /**
     * Picks which grid cells paintGrid dims: 0 dims none, 1 to 5 apply the rules listed there;
     * kind 22 uses 1.
     */
    public byte slotMode = 0;
    /**
     * The kind passed to the constructor; it decides layout, action ids, request helper and stats
     * text.
     */
    public byte panelType2;
    /**
     * Quantity popup opened by cases 4 and 11 of onMouseUp; its input field is read back when its
     * OK widget fires case 6, 7 or 8.
     */
    private PopupPrompt promptDialog;
    /**
     * The constructor points this at Player2.itemList itself, so the grid shows that list
     * directly.
     */
    public ObjectList items = new ObjectList();
    /**
     * paintStats indexes levelBonuses by the slot-0 card's upgradeLevel and prints the entry
     * divided by 10 followed by a percent sign.
     */
    public static short[] levelBonuses, costs;
    /**
     * Static copy of panelType2 for the open panel; -1 after resetStatics, 0 after clears.
     */
    public static byte currentKind = -1;
    /**
     * Animated sprite drawn in place of the grid while an animation runs; paint loads it on first
     * use.
     */
    public TiledSprite effectIcon;
    public static ItemGridPanel3 instance;
    /**
     * Divides the second bonus figure in paintStats when slot 1 holds a card; 1 after
     * resetStatics.
     */
    public static int percentDivisor = 1;
    /**
     * Percentage computed by selectCurrent for kinds 15 and 18 and printed after the level-loss
     * label.
     */
    private static int remainingPercent = 0;
    /**
     * For kind 18, remainingPercent starts from statValue2 minus baseValue.
     */
    public int baseValue = 0, bonusValue = 0;
    /**
     * Loaded together on the first header paint of kinds 15, 18 and 22: icon1 is drawn in four
     * corners, icon2 behind the center slot.
     */
    public Picture icon1, icon2;
    /**
     * Counts frames of a short random flicker while state is nonzero and also chooses effectIcon's
     * frame.
     */
    public int effectTimer = 0;
    private int effectDuration = 0;
    private boolean effectActive = false;
    /**
     * Frames the selection has stayed put with the tooltip hidden; a byte, compared against
     * HudPanel.timerLimit.
     */
    private byte idleCounter = 0;
    /**
     * nextSlot is the first slot the running animation has not yet sent an effect from (1
     * normally, 0 for kind 20); nextTime is the stateTimer value at which the next phase starts.
     */
    public int nextSlot = 1, nextTime;
    /**
     * Figures shown by paintStats for kinds 18 and 20, filled by setStats; statValue2 is per
     * instance and feeds kind 18's percentage.
     */
    public static int statValue1;
    public int statValue2 = 0;
    public static int statValue3, statValue4, statValue5;

    /**
     * Returns the shared statics to their starting values: currentKind -1, percentDivisor 1,
     * everything else zero or null; unlike clears it leaves instance alone.
     */
    public static void resetStatics() {
        statValue1 = 0;
        statValue3 = 0;
        statValue4 = 0;
        statValue5 = 0;
        slots = null;
        recipes = null;
        levelBonuses = null;
        costs = null;
        currentKind = -1;
        percentDivisor = 1;
        remainingPercent = 0;
    }

    /**
     * Registers 104 with Loader and then resets the statics; the static block below runs this once
     * when the class loads.
     */
    public static void cinitclone() {
        Loader.addValue(104);
        resetStatics();
    }

    static {
        // Registration with Static runs before the reset, on first use of the class.
        Static.regClass(125);
        cinitclone();
    }

    /**
     * Leaves every layout field at zero and slotPositions and scrollBar null, so paint and update,
     * which read them, need a panel built by the other constructor.
     */
    public ItemGridPanel3() {
    }

    /**
     * A negative initialSlotIndex selects the ring layout; otherwise initialSlotIndex + 1 slots
     * are laid out in columns. All geometry is fixed before init runs, because init reads panelX,
     * gridWidth and headerHeight.
     */
    public ItemGridPanel3(byte kind, int initialSlotIndex) {
        panelType2 = kind;
        this.items = Player2.itemList;
        currentKind = panelType2;
        state = 0;
        headerHeight = 10;
        panelWidth = 290;
        panelHeight = 185;
        cellSize = 24;
        if (GameCanvas2.touchEnabled) {
            cellSize = 28;
        }
        // Width is clamped to the screen, height to the screen less twice the margin (the shift
        // doubles it).
        if (panelWidth > TouchGameCanvas.screenWidth) {
            panelWidth = TouchGameCanvas.screenWidth;
        }
        if (panelHeight > TouchGameCanvas.screenHeight
                - (GameCanvas2.screenMargin << 1)) {
            panelHeight = TouchGameCanvas.screenHeight
                    - (GameCanvas2.screenMargin << 1);
        }
        // Centered on the screen and nudged 5 pixels down to leave room for the title band.
        panelX = (TouchGameCanvas.centerX - panelWidth / 2);
        panelY = (TouchGameCanvas.centerY - panelHeight / 2 + 5);
        // The grid takes half the panel, rounded down to whole cells: with width 290 and cell 24,
        // 145 becomes 144 and columnCount is 6; with cell 28 it becomes 140 and 5 columns.
        gridWidth = panelWidth / 2;
        gridWidth -= gridWidth % cellSize;
        // A height of 185 gives 185 - 30 - 5 = 150 pixels of visible grid.
        gridHeight = panelHeight - headerHeight * 3 - 5;
        columnCount = gridWidth / cellSize;
        // Centers the grid in the left quarter and shifts it 15 right; with 290 and 144 this is
        // panelX + 72 - 72 + 15 = panelX + 15.
        gridX = (panelX + panelWidth / 4 - gridWidth / 2 + 15);
        gridY = panelY + panelHeight / 2 - gridHeight / 2;
        // Scroll range: full rows for Player2.maxHealth cells times cellSize, less the visible
        // height. With 60 cells, 6 columns and cell 24 that is 10 rows, 240 - 150 = 90 pixels of
        // travel; the value is negative when every row fits.
        int bottom = ((Player2.maxHealth - 1) / columnCount + 1) * cellSize;
        bottom -= gridHeight;
        scrollBar = new ScrollState(gridX, gridY, gridWidth, gridHeight,
                bottom, true);
        // The ids -1, 2 and 3 correspond to the onMouseUp cases that leave the panel, send request
        // mode 8 and open the options list.
        primaryButton = new Widget(UiStrings.closeLabel, -1, this);
        menuButton = new Widget(UiStrings.shopLabel, 2, this);
        closeButton = new Widget(UiStrings.menuLabel, 3, this);
        if (GameCanvas2.touchEnabled) {
            // The touch layout puts the leave button near the right end of the title band and
            // keeps it in childControls.
            primaryButton.setup(panelX + panelWidth / 2 + 60, panelY - 15 + 10
                    + 8, HudPanel.frameTop, "");
            childControls.add(primaryButton);
            // Kinds 18 and 22 get no menuButton here; kinds 6 and 21 have it positioned but not
            // added here.
            if (kind != 18 && kind != 22) {
                PanelRenderer.positionWidget(menuButton, 2);
                if (kind != 6 && kind != 21) {
                    childControls.add(menuButton);
                }
                if (GameCanvas2.isTouchControlOn()) {
                    // secondaryButton is still null at this point because init creates it later;
                    // the check after init fills pvpBars in.
                    pvpIcons = primaryButton;
                    pvpBars = secondaryButton;
                }
            } else if (GameCanvas2.isTouchControlOn()) {
                pvpIcons = primaryButton;
                pvpBars = secondaryButton;
            }
        } else {
            // Without touch, the leave button's label joins two labels and the soft keys map to
            // closeButton and secondaryButton; moveImages is set again once init has created
            // secondaryButton.
            primaryButton.label = UiStrings.closeLabel + " "
                    + UiStrings.upgradeLabel;
            fireImages = closeButton;
            moveImages = secondaryButton;
        }
        // Stats text starts 4 pixels right of the grid.
        labelX = gridX + gridWidth + 4;
        // init also selects the current item, which needs items assigned above.
        init(kind, initialSlotIndex);
        if (GameCanvas2.touchEnabled && GameCanvas2.isTouchControlOn() && pvpBars == null) {
            pvpBars = secondaryButton;
        }
        // Kind 20 relabels the upgrade button and starts its animation from slot 0, because every
        // slot but the last feeds the merge.
        if (kind == 20) {
            secondaryButton.label = UiStrings.mergeLabel;
            nextSlot = 0;
        }
    }

    /**
     * Sets GameCanvas2.messageY to 2 and changes nothing else in the panel.
     */
    public final void resetState() {
        GameCanvas2.messageY = 2;
    }

    /**
     * Builds slotPositions and the action and upgrade widgets with kind-specific ids, allocates
     * slots to match, and selects the current item when selectedIndex is not negative.
     */
    public void init(byte kind, int initialSlotIndex) {
        // Ring center: midway across the space right of the grid, 10 pixels further right. With
        // 290, 10 and 144: (290 - 30 - 144) / 2 = 58, so centerX = panelX + 212, and centerY =
        // panelY + 92 - 12 - 10 = panelY + 70.
        int centerX = panelX + gridWidth
                + (panelWidth - headerHeight * 3 - gridWidth) / 2 + 10;
        int centerY = panelY + panelHeight / 2 - cellSize / 2 - 10;
        if (initialSlotIndex < 0) {
            int angle = 270;
            int radius, divisor = 6;
            // Radius is half that free width less 20, never below one cell: 58 - 20 = 38 in the
            // example.
            if ((radius = (panelWidth - headerHeight * 3 - gridWidth) / 2 - 20) < cellSize) {
                radius = cellSize;
            }
            this.titleText = UiStrings.strengthenLabel;
            // The default ring is the center plus 4 outer slots; kinds 15 and 22 use 5 outer slots
            // and kind 18 uses 6, each lowered by a quarter cell.
            slotPositions = new int[divisor - 1][2];
            if (kind == 15) {
                divisor = 7;
                slotPositions = new int[divisor - 1][2];
                centerY += cellSize / 4;
                this.titleText = UiStrings.superStrengthenLabel;
            }
            if (kind == 18) {
                divisor = 8;
                slotPositions = new int[divisor - 1][2];
                centerY += cellSize / 4;
                this.titleText = UiStrings.strengthenDialLabel;
            }
            if (kind == 22) {
                divisor = 7;
                slotPositions = new int[divisor - 1][2];
                centerY += cellSize / 4;
                this.titleText = UiStrings.stateLabel;
                // Kind 22 uses dim rule 1 and starts with nothing selected.
                this.slotMode = 1;
                this.selectedIndex = -1;
            }
            slotPositions[0][0] = centerX;
            slotPositions[0][1] = centerY;
            // Kind 22 starts its walk round the ring at 180 degrees instead of 270.
            if (kind == 22) {
                angle = 180;
            }
            // Slot 0 stays at the center; each outer slot sits at radius times the trig helper's
            // value divided by 1000 from it. Kinds 18 and 22 swap sin and cos, mirroring the ring
            // across its diagonal.
            for (int i = 1; i < slotPositions.length; i++) {
                if (kind != 18 && kind != 22) {
                    slotPositions[i][0] = centerX + radius
                            * MathUtil.cos(MathUtil.normalizeAngle(angle))
                            / 1000;
                    slotPositions[i][1] = centerY + radius
                            * MathUtil.sin(MathUtil.normalizeAngle(angle))
                            / 1000;
                } else {
                    slotPositions[i][0] = centerX + radius
                            * MathUtil.sin(MathUtil.normalizeAngle(angle))
                            / 1000;
                    slotPositions[i][1] = centerY + radius
                            * MathUtil.cos(MathUtil.normalizeAngle(angle))
                            / 1000;
                }
                // Even spacing by integer division: 4 outer slots step 90 degrees, 5 step 72, 6
                // step 60.
                angle += 360 / (slotPositions.length - 1);
            }
            // Each ring kind gets its own pair of action ids for put-in/take-out and upgrade: 0/1
            // by default, 4/5 for kind 15, 11/12 for kind 18, 13/14 for kind 22.
            actionButton = new Widget(UiStrings.putInLabel, 0, this);
            secondaryButton = new Widget(UiStrings.upgradeLabel, 1, this);
            if (kind == 15) {
                actionButton = new Widget(UiStrings.putInLabel, 4, this);
                secondaryButton = new Widget(UiStrings.upgradeLabel, 5, this);
            }
            if (kind == 18) {
                actionButton = new Widget(UiStrings.putInLabel, 11, this);
                secondaryButton = new Widget(UiStrings.upgradeLabel, 12, this);
            }
            if (kind == 22) {
                actionButton = new Widget(UiStrings.putInLabel, 13, this);
                secondaryButton = new Widget(UiStrings.upgradeLabel, 14, this);
            }
            // On touch screens, kinds other than 18 and 22 get the upgrade button under the center
            // slot, near the panel's bottom edge.
            if (kind != 18 && kind != 22 && GameCanvas2.touchEnabled) {
                secondaryButton.setup(slotPositions[0][0] + cellSize / 2,
                        panelY + panelHeight - Widget.defaultHeight / 2 - 10,
                        null, secondaryButton.label);
                childControls.add(secondaryButton);
            }
            if (!GameCanvas2.touchEnabled) {
                fireImages = closeButton;
                moveImages = secondaryButton;
            }
        } else {
            // Column layout: centerX1 starts a sixth of the free width right of the grid; with the
            // numbers above, 116 / 6 = 19 gives panelX + 168, and centerY1 = panelY + 75.
            int centerX1 = panelX + gridWidth
                    + (panelWidth - headerHeight * 3 - gridWidth) / 6 + 5;
            int centerY1 = panelY + panelHeight / 2 - cellSize / 2 - 5;
            // initialSlotIndex + 1 slots, the last of them being the result slot.
            slotPositions = new int[initialSlotIndex + 1][2];
            // startY depends on how many inputs there are and on whether that count is even.
            int startY = 0, column = initialSlotIndex % 2;
            // With cell 24 the row step cell + cell/4 is 30: an index of 2 starts at panelY + 87 -
            // 30, an index of 1 at centerY1, and any index above 3 at centerY1 - 30.
            if (initialSlotIndex <= 3) {
                if (column == 0) {
                    startY = panelY + panelHeight / 2 - 5
                            - initialSlotIndex / 2
                            * (cellSize + cellSize / 4);
                } else {
                    startY = centerY1 - initialSlotIndex / 2
                            * (cellSize + cellSize / 4);
                }
            } else {
                startY = centerY1 - 1 * (cellSize + cellSize / 4);
            }
            // Slots fill columns of three from top to bottom, one step right per column; the last
            // slot is then moved four sixths of the free width right of centerX1 (+76 in the
            // example) at centerY1. For initialSlotIndex 2: slot 0 at (centerX1, startY), slot 1
            // 30 pixels lower, slot 2 at (centerX1 + 76, centerY1).
            for (int i = 0; i < slotPositions.length; i++) {
                slotPositions[i][0] = centerX1 + i / 3
                        * (cellSize + cellSize / 4);
                slotPositions[i][1] = startY + i % 3
                        * (cellSize + cellSize / 4);
                if (i == slotPositions.length - 1) {
                    slotPositions[slotPositions.length - 1][0] = centerX1
                            + (((panelWidth - headerHeight * 3 - gridWidth) / 6) << 2);
                    slotPositions[slotPositions.length - 1][1] = centerY1;
                }
            }
            // Column layouts share the upgrade id 10, which sends the card in the last slot.
            secondaryButton = new Widget(UiStrings.upgradeLabel, 10, this);
            moveImages = secondaryButton;
        }
        // A new array each time, which also empties the slots of any other panel reading the
        // static.
        slots = new Card[slotPositions.length];
        // Skipped when selectedIndex is -1, as kind 22 sets it.
        if (selectedIndex >= 0) {
            selectNext();
        }
    }

    /**
     * Dispatches widget actions by id. Cases that check slots[0] show a prompt and stop when the
     * center slot is empty; param is passed on as the mode byte of put-in requests, and in cases 4
     * and 11 a zero param sends at once while another value may open a quantity popup.
     */
    public void onMouseUp(int action, int param) {
        switch (action) {
            case 12 :
                // Kind 18's upgrade request needs a card in slot 0.
                if (slots[0] == null) {
                    GameCanvas2.showMessage(UiStrings.putItemToUpgradeMessage);
                    return;
                }
                PacketSender3.getInstance().sendUpgradeDial((byte) 1,
                        slots[0].code, (byte) 0, (byte) 0);
                break;
            case -1 :
                // Reopens the screen that opened this one, with its own parent, or reactivates the
                // game state when there is none.
                if (parent != null) {
                    parent.open(parent.parent);
                } else {
                    GameCanvas2.gameState.activate();
                }
                break;
            case 10 :
                // Sends mode 20 with the code and type of the card in the last (result) slot.
                PacketSender3.getInstance().sendFourFieldsB((byte) 20,
                        slots[slots.length - 1].code,
                        slots[slots.length - 1].type, (short) 0);
                break;
            case 7 :
                if (selectedItem != null) {
                    int count = 0;
                    try {
                        // Quantity from the popup: a negative number or unparsable text falls back
                        // to 1, zero passes through, and the byte cast wraps values above 127, so
                        // 200 becomes -56.
                        if ((count = Integer
                                .parseInt(promptDialog.inputField.getText())) < 0) {
                            count = 1;
                        }
                    } catch (Exception localException) {
                        count = 1;
                    }
                    PacketSender3.getInstance().sendUpgradeDial((byte) 5,
                            selectedItem.code, (byte) 1, (byte) count);
                }
                // The popup closes even when no card is selected.
                GameCanvas2.closeOverlay();
                break;
            case 6 :
                if (selectedItem != null) {
                    int count = 0;
                    try {
                        if ((count = Integer
                                .parseInt(promptDialog.inputField.getText())) < 0) {
                            count = 1;
                        }
                    } catch (Exception localException) {
                        count = 1;
                    }
                    // Same as case 7 but through sendByteShortTwoBytes with mode 6; kind 15's
                    // popup fires it.
                    PacketSender3
                            .getInstance()
                            .sendByteShortTwoBytes((byte) 6, selectedItem.code,
                                    (byte) 1, (byte) count);
                }
                GameCanvas2.closeOverlay();
                break;
            case 3 :
                // Shows menuButton and primaryButton as a two-entry options list.
                ObjectList options = new ObjectList();
                options.add(menuButton);
                options.add(primaryButton);
                GameCanvas2.controlPanel.showOptions(options, 2,
                        UiStrings.upgradeLabel);
                break;
            case 8 :
                if (selectedItem != null) {
                    int count = 0;
                    try {
                        if ((count = Integer
                                .parseInt(promptDialog.inputField.getText())) < 0) {
                            count = 1;
                        }
                    } catch (Exception localException) {
                        count = 1;
                    }
                    // Answers kind 18's popup for flags-3 cards, with mode 6.
                    PacketSender3.getInstance().sendUpgradeDial((byte) 6,
                            selectedItem.code, (byte) 1, (byte) count);
                }
                GameCanvas2.closeOverlay();
                break;
            case 0 :
                // Default put-in/take-out: type 3 cards send mode 4 with 0, stackable type 7 cards
                // mode 5 and type 7 cards with flags 3 mode 6, both carrying param; other cards
                // send nothing.
                if (selectedItem != null) {
                    if (selectedItem.type == 3) {
                        PacketSender3.getInstance().sendByteShortByteB(
                                (byte) 4, selectedItem.code, (byte) 0);
                    } else {
                        if ((selectedItem.type == 7)
                                && (selectedItem.isStackable())) {
                            PacketSender3.getInstance().sendByteShortByteB(
                                    (byte) 5, selectedItem.code, (byte) param);
                        } else if ((selectedItem.type == 7)
                                && (selectedItem.flags == 3)) {
                            PacketSender3.getInstance().sendByteShortByteB(
                                    (byte) 6, selectedItem.code, (byte) param);
                        }
                    }
                }
                break;
            case 2 :
                // Mode 8 carries no card: code and arg are zero.
                PacketSender3.getInstance().sendByteShortByteB((byte) 8,
                        (short) 0, (byte) 0);
                break;
            case 11 :
                // Kind 18 variant: type 7 cards with a nonzero param open a quantity popup whose
                // OK widget fires case 7 or 8, and flags-7 cards send mode 14 with param and a
                // count of 1.
                if (selectedItem != null) {
                    if (selectedItem.type == 3) {
                        PacketSender3.getInstance().sendUpgradeDial((byte) 4,
                                selectedItem.code, (byte) 0, (byte) 0);
                    } else {
                        if ((selectedItem.type == 7)
                                && (selectedItem.isStackable())) {
                            if (param == 0) {
                                PacketSender3.getInstance().sendUpgradeDial(
                                        (byte) 5, selectedItem.code, (byte) 0,
                                        (byte) 0);
                            } else {
                                promptDialog = new PopupPrompt();
                                Widget ok = new Widget(UiStrings.putInLabel, 7,
                                        this);
                                promptDialog.showMessage(
                                        UiStrings.quantityLabel, ok, false,
                                        selectedItem.label);
                                GameCanvas2.setOverlay(promptDialog);
                            }
                        } else if ((selectedItem.type == 7)
                                && (selectedItem.flags == 3)) {
                            if (param == 0) {
                                PacketSender3.getInstance().sendUpgradeDial(
                                        (byte) 6, selectedItem.code, (byte) 0,
                                        (byte) 0);
                            } else {
                                promptDialog = new PopupPrompt();
                                Widget ok = new Widget(UiStrings.putInLabel, 8,
                                        this);
                                promptDialog.showMessage(
                                        UiStrings.quantityLabel, ok, false,
                                        selectedItem.label);
                                GameCanvas2.setOverlay(promptDialog);
                            }
                        } else if ((selectedItem.type == 7)
                                && (selectedItem.flags == 7)) {
                            PacketSender3.getInstance().sendUpgradeDial(
                                    (byte) 14, selectedItem.code, (byte) param,
                                    (byte) 1);
                        }
                    }
                }
                break;
            case 5 :
                // Kind 15's upgrade request.
                if (slots[0] == null) {
                    GameCanvas2.showMessage(UiStrings.putItemToUpgradeMessage);
                    return;
                }
                PacketSender3.getInstance().sendByteShortTwoBytes((byte) 1,
                        slots[0].code, (byte) 0, (byte) 0);
                break;
            case 4 :
                // Kind 15 variant: stackable type 7 cards go straight out with count 1, while
                // flags-3 cards with a nonzero param ask for a quantity through case 6.
                if (selectedItem != null) {
                    if (selectedItem.type == 3) {
                        PacketSender3.getInstance().sendByteShortTwoBytes((byte) 4,
                                selectedItem.code, (byte) 0, (byte) 0);
                    } else {
                        if ((selectedItem.type == 7)
                                && (selectedItem.isStackable())) {
                            PacketSender3.getInstance().sendByteShortTwoBytes(
                                    (byte) 5, selectedItem.code, (byte) param,
                                    (byte) 1);
                        } else if ((selectedItem.type == 7)
                                && (selectedItem.flags == 3)) {
                            if (param == 0) {
                                PacketSender3.getInstance()
                                        .sendByteShortTwoBytes((byte) 6,
                                                selectedItem.code, (byte) 0,
                                                (byte) 0);
                            } else {
                                promptDialog = new PopupPrompt();
                                Widget ok = new Widget(UiStrings.putInLabel, 6,
                                        this);
                                promptDialog.showMessage(
                                        UiStrings.quantityLabel, ok, false,
                                        selectedItem.label);
                                GameCanvas2.setOverlay(promptDialog);
                            }
                        } else if ((selectedItem.type == 7)
                                && (selectedItem.flags == 7)) {
                            PacketSender3.getInstance().sendByteShortTwoBytes(
                                    (byte) 14, selectedItem.code, (byte) param,
                                    (byte) 1);
                        }
                    }
                }
                break;
            case 1 :
                // Default upgrade request with the slot-0 card's code.
                if (slots[0] == null) {
                    GameCanvas2.showMessage(UiStrings.putItemToUpgradeMessage);
                    return;
                }
                PacketSender3.getInstance().sendByteShortByteB((byte) 1,
                        slots[0].code, (byte) 0);
                break;
        }
    }

    /**
     * Draws the screen beneath first so the panel overlays it, then header, grid or animation
     * sprite, slots, stats, widgets and tooltip, with the effects of speedLimit 0 or more last on
     * top.
     */
    public void paint(GraphicsWrapper g) {
        if (parent != null) {
            parent.paint(g);
        }
        GameCanvas2.resetTranslation(g);
        paintHeader(g);
        if (this.state == 0) {
            paintGrid(g);
        } else if (this.panelType2 != 22) {
            // While animating, every kind but 22 replaces the grid with the sprite, frame
            // effectTimer modulo its frame count, 10 pixels right of the grid's center.
            if (this.effectIcon == null) {
                this.effectIcon = new TiledSprite(Picture
                        .loadFromResource("/interface/effupgrade.png"), 58, 50);
            }
            this.effectIcon.draw(this.effectTimer % this.effectIcon.frameCount,
                    this.gridX + this.gridWidth / 2 + 10, this.gridY
                            + this.gridHeight / 2, 0, 3, g);
        }
        GameCanvas2.resetTranslation(g);
        PvpScreen.drawTop(g, -PvpScreen.buttonX + 8, -PvpScreen.buttonY + 3);
        // The effect pass for speedLimit -1 sits under the slot frames; paintBackground and
        // paintOverlay are empty here and a subclass can override them.
        paintEffects(g, -1);
        paintBackground(g);
        paintSlots(g);
        paintStats(g);
        // Widgets are hidden while a popup is open.
        if ((childControls != null) && (GameCanvas2.isNoPopupOpen())) {
            for (int i = 0; i < childControls.size(); i++) {
                Widget control = (Widget) childControls.get(i);
                control.draw(g, control.anchorX, control.anchorY);
            }
        }
        // The tooltip appears only in state 0, after the delay counted in update.
        if ((this.tooltipVisible) && (this.state == 0)
                && (this.selectedItem != null)) {
            HudPanel.drawCell(g, this.selectedItem, null, (byte) 0,
                    this.tooltipX, this.tooltipY, this.selectedItem.cellWidth,
                    this.selectedItem.cellHeight, false, null, 0);
        }
        super.paint(g);
        PvpScreen.drawTimerBox(g, TouchGameCanvas.centerX
                - PvpScreen.barWidth / 2, 0
                + GameScreen.scrollOffset, true, 0);
        paintOverlay(g);
        paintEffects(g, 0);
    }

    /**
     * Kinds 18 and 20 draw a label line and a box of three figures (statValue3, statValue4,
     * statValue5) and differ only in the label; kind 15 prints the level-loss line once slot 0
     * holds a card; other kinds print the level bonus of the slot-0 card.
     */
    public void paintStats(GraphicsWrapper g) {
        if (this.panelType2 == 20) {
            Fonts.mainFont
                    .drawText(g, UiStrings.ratioLabel + statValue1 + "%",
                            this.labelX, gridY, 0);
            // The figure box sits 20 pixels right of the grid and 20 above its bottom; the values
            // sit beside icons 0, 1 and 7 of statIcons, two on the first row and one 15 pixels
            // lower.
            int x = gridX + gridWidth + 20;
            int y = this.gridY + this.gridHeight - 20;
            PanelRenderer.drawSlotFrame(g, x, y, PvpScreen.barWidth - 50, 30,
                    (byte) 1, 4);
            y += 9;
            PanelRenderer.statIcons.draw(0, x + PvpScreen.barPadding
                    + PanelRenderer.statIcons.width / 2 - 3, y, 0, 3, g);
            PanelRenderer.statIcons.draw(1, x + PvpScreen.barPadding
                    + PanelRenderer.statIcons.width / 2 + 45, y, 0, 3, g);
            PanelRenderer.statIcons.draw(7, x + PvpScreen.barPadding
                    + PanelRenderer.statIcons.width / 2 - 3, y + 15, 0, 3, g);
            Fonts.statFont1.drawText(g, " "
                    + PanelRenderer.formatNumberShort(statValue3), x
                    + PvpScreen.barPadding + PanelRenderer.statIcons.width - 4,
                    y - 5, 0);
            Fonts.statFont2.drawText(g, " "
                    + PanelRenderer.formatDecimal(statValue4), x
                    + PvpScreen.barPadding + PanelRenderer.statIcons.width + 45,
                    y - 5, 0);
            Fonts.statFont3.drawText(g, " "
                    + PanelRenderer.formatNumberShort(statValue5), x
                    + PvpScreen.barPadding + PanelRenderer.statIcons.width - 4,
                    y - 5 + 15, 0);
        } else if (this.panelType2 == 18) {
            // Kind 18 prints remainingPercent even with slot 0 empty, since only kind 15's branch
            // checks it.
            Fonts.mainFont.drawText(g, UiStrings.levelLossLabel
                    + this.remainingPercent + "%", this.labelX, this.gridY, 0);
            int x = this.gridX + this.gridWidth + 20;
            int y = this.gridY + this.gridHeight - 20;
            PanelRenderer.drawSlotFrame(g, x, y, PvpScreen.barWidth - 50, 30,
                    (byte) 1, 4);
            y += 9;
            PanelRenderer.statIcons.draw(0, x + PvpScreen.barPadding
                    + PanelRenderer.statIcons.width / 2 - 3, y, 0, 3, g);
            PanelRenderer.statIcons.draw(1, x + PvpScreen.barPadding
                    + PanelRenderer.statIcons.width / 2 + 45, y, 0, 3, g);
            PanelRenderer.statIcons.draw(7, x + PvpScreen.barPadding
                    + PanelRenderer.statIcons.width / 2 - 3, y + 15, 0, 3, g);
            Fonts.statFont1.drawText(g, " "
                    + PanelRenderer.formatNumberShort(statValue3), x
                    + PvpScreen.barPadding + PanelRenderer.statIcons.width - 4,
                    y - 5, 0);
            Fonts.statFont2.drawText(g, " "
                    + PanelRenderer.formatDecimal(statValue4), x
                    + PvpScreen.barPadding + PanelRenderer.statIcons.width + 45,
                    y - 5, 0);
            Fonts.statFont3.drawText(g, " "
                    + PanelRenderer.formatNumberShort(statValue5), x
                    + PvpScreen.barPadding + PanelRenderer.statIcons.width - 4,
                    y - 5 + 15, 0);
        } else if ((this.panelType2 == 15) && (slots[0] != null)) {
            Fonts.mainFont.drawText(g, UiStrings.levelLossLabel
                    + this.remainingPercent + "%", this.labelX, this.gridY, 0);
        } else if ((this.slots[0] != null)
                && (this.slots[0].upgradeLevel < levelBonuses.length)) {
            // The bonus shows only when the level lies within levelBonuses. With levelBonuses[2] =
            // 350, percentDivisor 100 and slot 1 filled it reads 35% + 3%; with slot 1 empty, 35%.
            if (this.slots[1] != null) {
                Fonts.mainFont.drawText(
                        g,
                        UiStrings.ratioLabel
                                + levelBonuses[this.slots[0].upgradeLevel] / 10
                                + "% + "
                                + levelBonuses[this.slots[0].upgradeLevel]
                                / percentDivisor + "%", this.labelX,
                        this.gridY, 0);
            } else {
                Fonts.mainFont
                        .drawText(
                                g,
                                UiStrings.ratioLabel
                                        + levelBonuses[this.slots[0].upgradeLevel]
                                        / 10 + "%", this.labelX, this.gridY, 0);
            }
        }
    }

    public void paintBackground(GraphicsWrapper g) {
    }

    public void paintOverlay(GraphicsWrapper g) {
    }

    /**
     * Draws the panel frame with a 17-pixel title band above panelY, the grid frame and the
     * centered title pill.
     */
    public void paintHeader(GraphicsWrapper g) {
        PanelRenderer.drawScrollPanel(g, panelX, panelY - 17, panelWidth,
                panelHeight + 17, 0);
        PanelRenderer.drawSlotFrame(g, gridX, gridY, gridWidth, gridHeight,
                (byte) 0, 3);
        g.setColor(-2573687);
        g.fillRoundRect(panelX + panelWidth / 2 - 60, panelY - 15 + 10, 120, 16);
        PanelRenderer.drawOutlinedText(g, titleText, panelX + panelWidth / 2,
                panelY - 15 + 12, 2, 6, 5);
        // Ring kinds 15, 18 and 22 add an ornament in each corner, using drawRegion transforms 0
        // to 3 on one 35-pixel image, plus a disc centered on slot 0.
        if ((this.panelType2 == 15) || (this.panelType2 == 18)
                || (this.panelType2 == 22)) {
            if (this.icon1 == null) {
                this.icon1 = Picture
                        .loadFromResource("/interface/u_hoavan.png");
                this.icon2 = Picture.loadFromResource("/interface/u_tron.png");
            }
            g.drawRegion(this.icon1, 0, 0, 35, 35, 0, panelX + panelWidth - 35
                    - 10, panelY + panelHeight - 35 - 10, 0);
            g.drawRegion(this.icon1, 0, 0, 35, 35, 1, panelX + panelWidth - 35
                    - 10, panelY - 5, 0);
            g.drawRegion(this.icon1, 0, 0, 35, 35, 2, panelX + 10, panelY
                    + panelHeight - 35 - 10, 0);
            g.drawRegion(this.icon1, 0, 0, 35, 35, 3, panelX + 10, panelY - 5,
                    0);
            g.drawImage(this.icon2, this.slotPositions[0][0] + cellSize / 2,
                    this.slotPositions[0][1] + cellSize / 2, 3);
        }
        // Kind 21 shows the pending action's image above slot 0, its caption at the grid's top in
        // a font chosen by whether the action menu is empty, and the slot-0 card's text wrapped at
        // 120 pixels below the slot.
        if (this.panelType2 == 21) {
            AnimationFrame icon;
            if ((icon = ImageCache.get(ActionPanel2.current.pendingAction,
                    (short) 0)) != null) {
                if (icon.image != null) {
                    g.drawImage(icon.image, this.slotPositions[0][0]
                            + this.cellSize / 2, this.slotPositions[0][1]
                            - this.cellSize / 6, 33);
                }
            }
            if (ActionPanel2.current.menu.size() > 0) {
                Fonts.sideFont.drawText(g, ActionPanel2.current.caption,
                        this.slotPositions[0][0] + this.cellSize / 2,
                        this.gridY, 2);
            } else {
                Fonts.mainFont.drawText(g, ActionPanel2.current.caption,
                        this.slotPositions[0][0] + this.cellSize / 2,
                        this.gridY, 2);
            }
            if ((this.slots[0] != null) && (this.slots[0].text != null)) {
                String[] text;
                // One wrapped line is drawn unchanged; with two or more only the first two appear,
                // 5 pixels above and below the same baseline.
                if ((text = Fonts.FontRenderer.wrap(this.slots[0].text, 120)).length == 1) {
                    Fonts.FontRenderer.drawText(g, this.slots[0].text,
                            this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize * 5 / 4, 2);
                } else if (text.length > 1) {
                    Fonts.FontRenderer.drawText(g, text[0],
                            this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize * 5 / 4
                                    - 5, 2);
                    Fonts.FontRenderer.drawText(g, text[1],
                            this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize * 5 / 4
                                    + 5, 2);
                }
            }
        }
    }

    /**
     * Draws each slot frame and its card; a card marked dirty has already been sent flying toward
     * the center and is left out.
     */
    public void paintSlots(GraphicsWrapper g) {
        for (int i = 0; i < this.slotPositions.length; i++) {
            PanelRenderer.drawSlotFrame(g, this.slotPositions[i][0],
                    this.slotPositions[i][1], this.cellSize, this.cellSize,
                    (byte) 1, 3);
            if ((this.slots[i] != null) && (!this.slots[i].dirty)) {
                this.slots[i].drawFrame(g, this.slotPositions[i][0]
                        + this.cellSize / 2, this.slotPositions[i][1]
                        + this.cellSize / 2, this.cellSize - 1);
                // Kind 20 shows cards with their counts and hides those whose active flag the
                // merge animation has cleared.
                if (this.panelType2 == 20) {
                    if (slots[i].active) {
                        slots[i].drawCard(g, this.slotPositions[i][0]
                                + this.cellSize / 2, this.slotPositions[i][1]
                                + this.cellSize / 2, this.cellSize,
                                this.slots[i].kind, this.slots[i].count);
                    }
                } else {
                    this.slots[i].drawCardSmall(g, this.slotPositions[i][0]
                            + this.cellSize / 2, this.slotPositions[i][1]
                            + this.cellSize / 2, this.cellSize,
                            this.slots[i].kind);
                }
            }
        }
        paintExtras(g);
    }

    public void paintExtras(GraphicsWrapper g) {
    }

    /**
     * Pass -1 draws only effects whose speedLimit is -1. Pass 0 draws only effects with
     * speedLimit 0 or more. Effects below -1 are never drawn. paint runs pass -1 under the slots
     * and pass 0 last.
     */
    public final void paintEffects(GraphicsWrapper g, int startIndex) {
        for (int i = 0; i < this.effects.size(); i++) {
            Steering effect = (Steering) this.effects.get(i);
            if (startIndex == 0 && effect.speedLimit >= 0) {
                effect.drawDebug(g);
            } else if (startIndex == -1 && effect.speedLimit == -1) {
                effect.drawDebug(g);
            }
        }
    }

    /**
     * Marks a grid cell when its card matches one in the slots by code and type; the last two
     * slots are left out of the check.
     */
    public void paintSelection(GraphicsWrapper g, int startX, int y, Card item) {
        for (int i = 0; i < slots.length - 2; i++) {
            if ((slots[i] != null) && (slots[i].code == item.code)
                    && (slots[i].type == item.type)) {
                g.drawImage(PanelRenderer.slotMarkImage, startX, y, 36);
            }
        }
    }

    /**
     * Clips to the grid and moves the origin to its top-left, then up by the scroll offset, so
     * item i is drawn at column i % columnCount and row i / columnCount. With 6 columns and cell
     * 24, item 13 is centered at (36, 60).
     */
    public void paintGrid(GraphicsWrapper g) {
        g.setClipArea(this.gridX - 1, this.gridY + 1, this.gridWidth + 2,
                this.gridHeight - 1);
        g.translate(this.gridX, this.gridY);
        g.translate(0, -this.scrollBar.target);
        for (int i = 0; i < this.items.size(); i++) {
            Card item;
            // Type 3 cards also get a frame behind the body.
            if ((item = (Card) this.items.get(i)).type == 3) {
                item
                        .drawFrame(g, i % this.columnCount * this.cellSize
                                + this.cellSize / 2, i / this.columnCount
                                * this.cellSize + this.cellSize / 2,
                                this.cellSize);
            }
            item.drawBody(g, i % this.columnCount * this.cellSize
                    + this.cellSize / 2, i / this.columnCount * this.cellSize
                    + this.cellSize / 2, this.cellSize);
            paintSelection(g, i % this.columnCount * this.cellSize + 3, i
                    / this.columnCount * this.cellSize + this.cellSize - 2,
                    item);
            paintItemBadge(g, item, i % this.columnCount * this.cellSize
                    + this.cellSize / 2, i / this.columnCount * this.cellSize
                    + this.cellSize / 2);
            int cellX = i % this.columnCount * this.cellSize + this.cellSize
                    / 2;
            int cellY = i / this.columnCount * this.cellSize + this.cellSize
                    / 2;
            int centerX = cellX;
            Card item2 = item;
            GraphicsWrapper g3 = g;
            // dim items that cannot be used in the current slot mode
            boolean condition = false;
            // Rule 1 dims everything except type -8 cards and type 4 cards whose code is in 44-79,
            // 221-226, 241-270, 362-373 or 493-517.
            if (this.slotMode == 1) {
                if (item2.type == -8) {
                    condition = false;
                } else if ((item2.type != 4)
                        || (((item2.code < 44) || (item2.code > 79))
                                && ((item2.code < 221) || (item2.code > 226))
                                && ((item2.code < 241) || (item2.code > 270))
                                && ((item2.code < 362) || (item2.code > 373))
                                && ((item2.code < 493) || (item2.code > 517)))) {
                    condition = true;
                }
            } else if (this.slotMode == 2) {

                // Rule 2 keeps type -8 and type 3 cards bright. For type 4, && binds tighter than
                // ||, so any code above 373 is dimmed and only codes in 44-79, 221-226, 241-270,
                // 362-373 or 324-326 stay bright; every other type is dimmed.
                if (item2.type == -8) {
                    condition = false;
                } else if (item2.type == 4) {
                    if (((item2.code < 44) || (item2.code > 79))
                            && ((item2.code < 221) || (item2.code > 226))
                            && ((item2.code < 241) || (item2.code > 270))
                            && ((item2.code < 362) || (item2.code > 373))
                            && (item2.code != 324) && (item2.code != 325)
                            && (item2.code != 326) || (item2.code > 373)) {
                        condition = true;
                    }
                } else if (item2.type != 3) {
                    condition = true;
                }
            } else if (this.slotMode == 3) {
                // Rule 3 keeps only type -8 and type 3 cards bright.
                if (item2.type == -8) {
                    condition = false;
                } else if (item2.type != 3) {
                    condition = true;
                }
            } else if (this.slotMode == 4) {
                // Rule 4 keeps type 3 cards and type 4 codes 323 and 339 bright; unlike rules 1 to
                // 3 it dims type -8 cards too.
                if (((item2.type != 3) && ((item2.type != 4) || ((item2.code != 323)
                        && (item2.code != 339))))
                ) {
                    condition = true;
                }
            } else if ((this.slotMode == 5) && ((item2.type != 3))
            ) {
                // Rule 5 keeps type 3 cards and type 4 code 457 bright and dims type -8 cards as
                // well.
                if ((item2.type != 4) || (item2.code != 457)
                ) {
                    condition = true;
                }
            }
            if (condition) {
                g3.drawRegion(PanelRenderer.dimCellImage, 0, 0, this.cellSize,
                        this.cellSize, 0, centerX, cellY, 3);
            }
            // The selected cell gets a one-pixel outline, doubled unless the screen is small; a
            // nonzero busyFlag hides it.
            if ((this.selectedIndex == i) && (this.busyFlag == 0)) {
                g.setColor(-1);
                g.drawRect(i % this.columnCount * this.cellSize + 1, i
                        / this.columnCount * this.cellSize + 1, this.cellSize
                        - 2, this.cellSize - 2);
                if (!GameCanvas2.smallScreen) {
                    g.drawRect(i % this.columnCount * this.cellSize + 2, i
                            / this.columnCount * this.cellSize + 2,
                            this.cellSize - 4, this.cellSize - 4);
                }
            }
        }
        // Dims the unused cells that finish the last row: 20 cells in 6 columns leave 2 in the
        // last row, so cells 20 to 23 are dimmed.
        if (Player2.maxHealth % this.columnCount != 0) {
            for (int i = Player2.maxHealth; i < Player2.maxHealth
                    + (this.columnCount - Player2.maxHealth % this.columnCount); i++) {
                g
                        .drawRegion(PanelRenderer.dimCellImage, 0, 0,
                                this.cellSize - 1, this.cellSize - 1, 0, i
                                        % this.columnCount * this.cellSize + 1,
                                i / this.columnCount * this.cellSize + 1, 0);
            }
        }
        // Grid lines: columnCount - 1 vertical lines as tall as all rows, and one horizontal line
        // per row boundary including top and bottom.
        g.setColor(-2701384);
        for (int i = 0; i < this.columnCount - 1; i++) {
            g.fillRect(this.cellSize + i * this.cellSize, 1, 1, this.cellSize
                    * ((Player2.maxHealth - 1) / this.columnCount + 1));
        }
        for (int i = 0; i <= (Player2.maxHealth - 1) / this.columnCount + 1; i++) {
            g.fillRect(1, i * this.cellSize, this.gridWidth - 1, 1);
        }
    }

    public void paintItemBadge(GraphicsWrapper g, Card item, int x, int y) {
    }

    /**
     * Runs the parent's update first, then scrolling, tooltip delay, effects and the flicker
     * timer, before Screen's update and the animation state machine.
     */
    public void update() {
        if (parent != null) {
            parent.update();
        }
        int i = scrollBar.target;
        scrollBar.step();
        // Any scroll movement or fling hides the tooltip; a still selection counts frames up to
        // HudPanel.timerLimit and then shows the tooltip under the selected row; while it stays
        // shown the counter is reset for next time.
        if ((scrollBar.target != i) || (scrollBar.wasFlung)) {
            tooltipVisible = false;
        } else if ((selectedItem != null) && (!tooltipVisible)) {
            idleCounter++;
            if (idleCounter >= HudPanel.timerLimit) {
                tooltipVisible = true;
                scrollToSelected();
            }
        } else if (selectedItem != null) {
            idleCounter = 0;
        }

        // Blocked effects are removed, and stepping the index back keeps the element that slides
        // into the gap from being skipped.
        for (int i1 = 0; i1 < effects.size(); i1++) {
            Steering move;
            (move = (Steering) effects.get(i1)).advance();
            if (move.blocked) {
                effects.remove(move);
                i1--;
            }
        }
        if (state != 0) {
            // While animating and idle, a flicker starts when MathUtil.randomBelow(7) returns
            // under 3 and lasts (1 + randomBelow(2)) * 3 frames, that is 3 or 6 frames when the
            // helper returns 0 or 1.
            if (this.effectTimer == 0 && MathUtil.randomBelow(7)< 3) {
                effectActive = true;
                effectDuration = (1 + MathUtil.randomBelow(2)) * 3;
            }
            if (effectActive) {
                effectTimer++;
            }
            if (effectTimer >= effectDuration) {
                effectActive = false;
                effectTimer = 0;
            }
        }
        super.update();
        updateAnimation();
    }

    /**
     * Places the tooltip under the selected row in screen coordinates: row selectedIndex /
     * columnCount plus one, in cells below gridY, minus the scroll offset, plus 4. Index 13 in 6
     * columns at cell 24 with no scroll gives gridY + 76; positionTooltip then centers on gridX
     * and clamps.
     */
    public void scrollToSelected() {
        positionTooltip(
                selectedItem,
                gridX,
                gridY + (selectedIndex / columnCount + 1) * cellSize
                        - scrollBar.target + 4);
    }

    /**
     * Centers a box of the card's size, or 100 by 50 without a card, on x and keeps it 8 pixels
     * inside the screen; the left and top limits are applied last, so a box too big for the room
     * stays 8 pixels from the left or top edge.
     */
    public final void positionTooltip(Card item, int x, int y) {
        int width = 100, height = 50;
        if (item != null) {
            width = item.cellWidth;
            height = item.cellHeight;
        }
        tooltipX = x - width / 2;
        if (tooltipX + width > TouchGameCanvas.screenWidth - 8) {
            tooltipX = TouchGameCanvas.screenWidth - width - 8;
        }
        if (tooltipX < 8) {
            tooltipX = 8;
        }
        tooltipY = y;
        if (tooltipY + height > TouchGameCanvas.screenHeight
                - GameCanvas2.screenMargin - 8) {
            tooltipY = TouchGameCanvas.screenHeight - GameCanvas2.screenMargin
                    - height - 8;
        }
        if (tooltipY < 8) {
            tooltipY = 8;
        }
    }

    /**
     * Screen's painting alone, without this panel's drawing.
     */
    public final void paintBase(GraphicsWrapper g) {
        super.paint(g);
    }

    /**
     * Arrow keys act only in state 0, and each handled direction is cleared so one press moves
     * once: 0 and 2 step left and right, 1 moves up a row unless already in the first, 3 moves
     * down a row only while a full row of items lies below.
     */
    public void useQuickItem() {
        if (this.state != 0) {
            return;
        }
        boolean s = false;
        if (GameCanvas2.isDirectionPressed(0)) {
            this.selectedIndex -= 1;
            GameCanvas2.clearDirection(0);
            s = true;
        } else if (GameCanvas2.isDirectionPressed(2)) {
            this.selectedIndex += 1;
            GameCanvas2.clearDirection(2);
            s = true;
        } else if (GameCanvas2.isDirectionPressed(1)) {
            if (this.selectedIndex >= this.columnCount) {
                this.selectedIndex -= this.columnCount;
            }
            GameCanvas2.clearDirection(1);
            s = true;
        } else if (GameCanvas2.isDirectionPressed(3)) {
            // With 20 items and 6 columns the bound is 14: index 13 moves to 19, while index 14
            // stays because 20 would be past the end.
            if (this.selectedIndex < this.items.size() - this.columnCount) {
                this.selectedIndex += this.columnCount;
            }
            GameCanvas2.clearDirection(3);
            s = true;
        }
        if (s) {
            // selectNext passes the new index through PanelRenderer.clampIndex before using it.
            selectNext();
        }
        super.useQuickItem();
        refreshLayout();
    }

    /**
     * Screen's quick-item handling without the arrow navigation above.
     */
    public final void updateBase() {
        super.useQuickItem();
    }

    /**
     * Taps are handled only in state 0. A tap inside the grid maps to an item index, column from x
     * and row from y plus the scroll offset: at gridX + 50, gridY + 30 with offset 24, cell 24 and
     * 6 columns, that is column 2, row 2, index 14.
     */
    public void updateWidgets() {
        if (this.state != 0) {
            return;
        }
        this.scrollBar.updatePrimary();
        if (GameCanvas2.wasPointerTappedIn(this.gridX, this.gridY,
                this.gridWidth, this.gridHeight)) {
            int index = (GameCanvas2.pointerX - this.gridX) / this.cellSize
                    + (GameCanvas2.pointerY - this.gridY + this.scrollBar.target)
                    / this.cellSize * this.columnCount;
            int maxIndex = this.items.size();
            if ((index >= 0) && (index < maxIndex)) {
                // Consumes the tap so later handlers do not act on it.
                GameCanvas2.pointerTapped = false;
                // A second tap on the selected cell presses actionButton for type 3 cards, type 7
                // cards that are stackable or carry flags 3 or 7, and type 4 codes 457, 323 and
                // 339.
                if (index == this.selectedIndex) {
                    if (((this.selectedItem != null)
                            && ((this.selectedItem.type == 3)
                                    || ((this.selectedItem.type == 7) && (this.selectedItem
                                            .isStackable()))
                                    || ((this.selectedItem.type == 7) && (this.selectedItem.flags == 3))
                                    || ((this.selectedItem.type == 7) && (this.selectedItem.flags == 7)) || ((this.selectedItem.type == 4) && (((this.selectedItem.code == 457)
                                    || (this.selectedItem.code == 323) || (this.selectedItem.code == 339)
                                    )))))
                            && (this.actionButton != null)) {
                        this.actionButton.activate();
                    }
                } else {
                    this.tooltipVisible = false;
                    this.selectedIndex = index;
                    setChildren(selectCurrent());
                }
            } else {
                // A tap on an empty cell past the last item clears the selection and the item's
                // widgets.
                this.tooltipVisible = false;
                this.selectedIndex = -1;
                setChildren((ObjectList) null);
            }
        }
        if (this.childControls != null) {
            for (int i = 0; i < this.childControls.size(); i++) {
                Widget control = (Widget) this.childControls.get(i);
                control.updateHover();
            }
        }
        super.updateWidgets();
    }

    /**
     * Clamps selectedIndex to the item list, scrolls touch-control layouts so the selected row
     * sits near mid-panel, and refreshes the item's widgets. Row 4 at cell 24 and panel height 185
     * scrolls to 5 * 24 - 92 = 28.
     */
    public void selectNext() {
        this.tooltipVisible = false;
        this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex,
                this.items.size() - 1, false);
        if (GameCanvas2.isTouchControlOn()) {
            scrollBar.setPosition((selectedIndex / columnCount + 1) * cellSize
                    - panelHeight / 2);
        }
        if (this.selectedIndex >= 0) {
            setChildren(selectCurrent());
        }
    }

    /**
     * Makes the card at selectedIndex current and returns its passive-attribute list for
     * setChildren; kind 20 stops after storing the card and returns null, skipping the button
     * label and the percentage.
     */
    public ObjectList selectCurrent() {
        ObjectList list = null;
        Card current = null;
        if ((current = (Card) this.items.get(this.selectedIndex)) != null) {
            if (this.panelType2 == 20) {
                this.selectedItem = current;
                return null;
            }
            this.selectedItem = current;
            // The action button reads put-in with actionArg 1, or take-out with 0 when the card
            // already sits in slot 1 or later.
            actionButton.label = UiStrings.putInLabel;
            actionButton.actionArg = 1;
            if (hasItem(selectedItem.code, selectedItem.type)) {
                actionButton.label = UiStrings.takeOutLabel;
                actionButton.actionArg = 0;
            }
        }
        if (this.selectedItem != null) {
            list = this.selectedItem.getPassiveAttributes();
        }
        // Kinds 15 and 18 recompute remainingPercent, even with slot 0 empty: it is zero when slot
        // 0's card is at level 10, or at level 0 in kind 18.
        if ((this.panelType2 == 15) || (this.panelType2 == 18)) {
            if ((slots[0] != null)
                    && ((slots[0].upgradeLevel == 10)
                            || ((this.panelType2 == 18) && (slots[0].upgradeLevel == 0)))) {
                remainingPercent = 0;
            } else {
                // Kind 18: statValue2 minus baseValue, less 20 when slot 3 holds a card.
                if (this.panelType2 == 18) {
                    remainingPercent = this.statValue2 - baseValue;
                    if (slots[3] != null) {
                        remainingPercent -= 20;
                    }
                } else {
                    // Kind 15: 15 per unit counted in slot 2 plus 20 for a card in slot 3, capped
                    // at 80 and taken from 80. A count of 3 with slot 3 filled gives 80 - 65 = 15;
                    // a count of 5 caps at 80 and gives 0.
                    int x = 0;
                    if (slots[2] != null) {
                        x = slots[2].count * 15;
                    }
                    if (slots[3] != null) {
                        x += 20;
                    }
                    if (x > 80) {
                        x = 80;
                    }
                    remainingPercent = 80 - x;
                }
            }
        }
        return list;
    }

    /**
     * Rebinds the item widgets and soft-key fields. In touch mode the given list becomes
     * childControls, its first two widgets are positioned as pvpBars and pvpIcons, and the fixed
     * buttons are appended to that same list; without touch the first two become otherImages and
     * moveImages.
     */
    public void setChildren(ObjectList children) {
        this.moveImages = null;
        this.otherImages = null;
        // Empties the current list; in touch mode the field is then pointed at the given list.
        this.childControls.clear();
        if (children != null) {
            if (GameCanvas2.touchEnabled) {
                this.childControls = children;
                for (int i = 0; i < this.childControls.size(); i++) {
                    Widget control = (Widget) this.childControls.get(i);
                    if (i == 0) {
                        control = PanelRenderer.positionWidget(control, 1);
                        this.pvpBars = control;
                    }
                    if (i == 1) {
                        control = PanelRenderer.positionWidget(control, 2);
                        this.pvpIcons = control;
                    }
                }
            } else {
                for (int i = 0; i < children.size(); i++) {
                    Widget control = (Widget) children.get(i);
                    if (i == 0) {
                        this.otherImages = control;
                    }
                    if (i == 1) {
                        this.moveImages = control;
                    }
                }
            }
        }
        // Kind 20 adds only the leave button, kinds 18 and 22 add it and map fireImages to the
        // upgrade button, and other kinds add leave, upgrade and getPrimaryButton's widget when it
        // is not null; with touch control on, pvpIcons and rightButton then become the leave and
        // upgrade buttons, replacing the pvpIcons chosen above.
        if (GameCanvas2.touchEnabled) {
            if (this.panelType2 == 20) {
                this.childControls.add(this.primaryButton);
                this.moveImages = this.secondaryButton;
                if (GameCanvas2.isTouchControlOn()) {
                    this.pvpIcons = this.primaryButton;
                    this.rightButton = this.secondaryButton;
                }
            } else if ((this.panelType2 == 18) || (this.panelType2 == 22)) {
                this.childControls.add(this.primaryButton);
                this.fireImages = this.secondaryButton;
                if (GameCanvas2.isTouchControlOn()) {
                    this.pvpIcons = this.primaryButton;
                    this.rightButton = this.secondaryButton;
                }
            } else {
                this.childControls.add(this.primaryButton);
                this.childControls.add(this.secondaryButton);
                Widget t;
                if ((t = getPrimaryButton()) != null) {
                    this.childControls.add(t);
                }
                if (GameCanvas2.isTouchControlOn()) {
                    this.pvpIcons = this.primaryButton;
                    this.rightButton = this.secondaryButton;
                }
            }
        } else if (this.panelType2 == 20) {
            this.moveImages = this.secondaryButton;
        } else {
            this.fireImages = this.closeButton;
            this.moveImages = this.secondaryButton;
        }
    }

    /**
     * Extra widget appended in touch layouts of most kinds; setChildren skips it when this returns
     * null.
     */
    public Widget getPrimaryButton() {
        return menuButton;
    }

    /**
     * Searches slot 1 and later for the same code and type; slot 0 is not checked, so the card
     * being upgraded never counts as already put in.
     */
    public boolean hasItem(short code, byte type) {
        for (int i = 1; i < this.slots.length; i++) {
            if ((this.slots[i] != null) && (this.slots[i].code == code)
                    && (this.slots[i].type == type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * After an upgrade, reselects and re-sends put-in requests with arg 1 for the type 7 cards
     * that were in slots 1 and 2, using modes 5 and 6 as case 0 of onMouseUp does, but only while
     * the inventory still holds a positive count of each.
     */
    public void consumeSlots() {
        tooltipVisible = false;
        selectNext();
        Card item;
        if ((this.slots[1] != null)
                && ((item = Card.findByTypeAndCode((byte) 7, this.slots[1].code,
                        this.items)) != null) && (item.count > 0)) {
            PacketSender3.getInstance().sendByteShortByteB((byte) 5, item.code,
                    (byte) 1);
        }
        if ((this.slots[2] != null)
                && ((item = Card.findByTypeAndCode((byte) 7, this.slots[2].code,
                        this.items)) != null) && (item.count > 0)) {
            PacketSender3.getInstance().sendByteShortByteB((byte) 6, item.code,
                    (byte) 1);
        }
    }

    /**
     * Fills slot 3 and later with the materials the recipe lists for slot 0's level; each recipe
     * cell holds a code, an amount and a kind, and applies when its kind equals slot 0's kind or
     * is -1. Does nothing when slot 0 is empty.
     */
    public final void fillSlots() {
        if (this.slots[0] == null) {
            return;
        }
        Level curLevel = recipes[this.slots[0].upgradeLevel];
        // Old materials are cleared first so a recipe with fewer cells leaves no leftovers.
        for (int i = 3; i < this.slots.length; i++) {
            this.slots[i] = null;
        }
        int index = 3;
        for (int i = 0; i < curLevel.cells.length; i++) {
            // Spell data is looked up in Card.cacheTwo by the code written as a decimal string.
            SpellEntry spell = (SpellEntry) Card.cacheTwo
                    .get(curLevel.cells[i][0] + "");
            if ((this.slots[0].kind == curLevel.cells[i][2])
                    || (curLevel.cells[i][2] == -1)) {
                // Status 5 when the inventory holds at least the amount of that type 7 card, 6
                // otherwise: needing 3 while holding 2 gives 6.
                byte status = 5;
                Card item;
                if (((item = Card.findByTypeAndCode((byte) 7,
                        curLevel.cells[i][0], this.items)) == null)
                        || (item.count < curLevel.cells[i][1])) {
                    status = 6;
                }
                item = new Card((byte) 7, spell.code, spell.level,
                        curLevel.cells[i][1], status, (byte) 0);
                this.slots[index] = item;
                index++;
            }
        }
    }

    /**
     * States 1 and 2 tick every frame but act only every fifth. Each action sends an effect from
     * the next filled slot toward the target and advances nextSlot; once no slot is left and
     * stateTimer reaches nextTime, the closing effects fire and state 3 begins.
     */
    public void updateAnimation() {
        switch (this.state) {
            case 1 :
            case 2 :
                this.stateTimer += 1;
                animateSlots();
                if (this.stateTimer % 5 != 0) {
                    return;
                }
                if (this.nextSlot < this.slots.length) {
                    // After 50 frames the remaining slots are skipped; this also ends the wait
                    // when no filled slot is left, since the search loops below do not advance
                    // nextSlot when they find nothing.
                    if (this.stateTimer > 50) {
                        this.nextSlot = this.slots.length;
                    }
                    // Kind 20 flies every slot but the last into the last one and clears its
                    // active flag so paintSlots hides its card.
                    if (this.panelType2 == 20) {
                        for (int i = this.nextSlot; i < this.slots.length - 1; i++) {
                            if (this.slots[i] != null) {
                                addEffect(
                                        (short) 75,
                                        0,
                                        this.slotPositions[i][0] + this.cellSize
                                                / 2,
                                        this.slotPositions[i][1] + this.cellSize
                                                / 2,
                                        this.slotPositions[this.slots.length - 1][0]
                                                + this.cellSize / 2,
                                        this.slotPositions[this.slots.length - 1][1]
                                                + this.cellSize / 2);
                                this.slots[i].active = false;
                                this.nextSlot = (i + 1);
                                // nextTime leaves room for the flight: 11 frames plus a fifth of
                                // half the free width less 15; for the 290-wide panel (58 - 15) /
                                // 5 = 8, so 19 frames.
                                this.nextTime = (this.stateTimer
                                        + 11
                                        + ((this.panelWidth - this.headerHeight
                                                * 3 - this.gridWidth) / 2 - 15)
                                        / 5);
                                return;
                            }
                        }
                        return;
                    }
                    for (int i = this.nextSlot; i < this.slots.length; i++) {
                        if (this.slots[i] != null) {
                            addEffect((short) 75, 0, this.slotPositions[i][0]
                                    + this.cellSize / 2, this.slotPositions[i][1]
                                    + this.cellSize / 2,
                                    this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2);

                            // Other kinds send slot 1 and later to slot 0 and mark each dirty so
                            // paintSlots stops drawing it.
                            this.slots[i].dirty = true;
                            this.nextSlot = (i + 1);
                            this.nextTime = (this.stateTimer
                                    + 11
                                    + ((this.panelWidth - this.headerHeight * 3 - this.gridWidth) / 2 - 15)
                                    / 5);

                            return;
                        }
                    }
                } else if (this.stateTimer >= this.nextTime) {
                    // States 1 and 2 differ in the effects shown: 79 with type 0 or 1 (2 or 3 when
                    // worldServerMode is 1), then 76 or 77. Kind 20 shows them on its last slot
                    // and others on slot 0; effect 53 on slot 0 follows only in state 1.
                    if (this.state == 1) {
                        int type = 0;
                        if (GameCanvas2.worldServerMode == 1) {
                            type = 2;
                        }
                        if (this.panelType2 == 20) {
                            addEffect(
                                    (short) 79,
                                    type,
                                    this.slotPositions[this.slotPositions.length - 1][0]
                                            + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1]
                                            + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][0]
                                            + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1]
                                            + this.cellSize / 2);
                            addEffect(
                                    (short) 76,
                                    0,
                                    this.slotPositions[this.slotPositions.length - 1][0]
                                            + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1]
                                            + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][0]
                                            + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1]
                                            + this.cellSize / 2);
                        } else {
                            addEffect((short) 79,
                                    type, this.slotPositions[0][0]
                                            + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize
                                            / 2,
                                    this.slotPositions[0][0] + this.cellSize
                                            / 2,
                                    this.slotPositions[0][1] + this.cellSize
                                            / 2);
                            addEffect((short) 76, 0,
                                    this.slotPositions[0][0] + this.cellSize
                                            / 2,
                                    this.slotPositions[0][1] + this.cellSize
                                            / 2,
                                    this.slotPositions[0][0] + this.cellSize
                                            / 2,
                                    this.slotPositions[0][1] + this.cellSize
                                            / 2);
                        }
                        addEffect((short) 53, 0, this.slotPositions[0][0]
                                + this.cellSize / 2,
                                this.slotPositions[0][1] + this.cellSize / 2,
                                this.slotPositions[0][0] + this.cellSize / 2,
                                this.slotPositions[0][1] + this.cellSize / 2);
                    } else if (this.state == 2) {
                        int type = 1;
                        if (GameCanvas2.worldServerMode == 1) {
                            type = 3;
                        }
                        if (this.panelType2 == 20) {
                            addEffect(
                                    (short) 79,
                                    type,
                                    this.slotPositions[this.slotPositions.length - 1][0]
                                            + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1]
                                            + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][0]
                                            + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1]
                                            + this.cellSize / 2);
                            addEffect(
                                    (short) 77,
                                    0,
                                    this.slotPositions[this.slotPositions.length - 1][0]
                                            + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1]
                                            + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][0]
                                            + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1]
                                            + this.cellSize / 2);
                        } else {
                            addEffect((short) 79, type,
                                    this.slotPositions[0][0] + this.cellSize
                                            / 2,
                                    this.slotPositions[0][1] + this.cellSize
                                            / 2,
                                    this.slotPositions[0][0] + this.cellSize
                                            / 2,
                                    this.slotPositions[0][1] + this.cellSize
                                            / 2);
                            addEffect((short) 77, 0,
                                    this.slotPositions[0][0] + this.cellSize
                                            / 2,
                                    this.slotPositions[0][1] + this.cellSize
                                            / 2,
                                    this.slotPositions[0][0] + this.cellSize
                                            / 2,
                                    this.slotPositions[0][1] + this.cellSize
                                            / 2);
                        }
                    }
                    // Holds state 3 for 20 frames before the panel takes input again.
                    this.state = 3;
                    this.stateTimer = 0;
                    this.nextTime = 20;
                }
                break;
            case 0 :
                break;
            case 3 :
                // When state 3 ends, input returns, messageText is shown and the kind decides what
                // happens to the slots.
                this.stateTimer += 1;
                if (this.stateTimer >= this.nextTime) {
                    this.state = 0;
                    this.nextTime = 0;
                    this.stateTimer = 0;

                    this.nextSlot = 1;
                    GameCanvas2.showMessage(this.messageText);
                    // Kind 20 keeps its slots, refreshing each input's count from the inventory (0
                    // when gone) and showing it again.
                    if (this.panelType2 == 20) {
                        this.nextSlot = 0;
                        for (int i = 0; i < this.slots.length - 1; i++) {
                            Card item;
                            if ((item = Card.findByTypeAndCode(
                                    this.slots[i].type, this.slots[i].code,
                                    this.items)) != null) {
                                this.slots[i].count = item.count;
                            } else {
                                this.slots[i].count = 0;
                            }
                            this.slots[i].active = true;
                        }
                    } else if (this.panelType2 == 18) {
                        // Kinds 18 and 15 send mode 4 for slot 0's card before clearing every
                        // slot, since the code is read from the slot; other kinds except 12 send
                        // mode 4 and then consumeSlots re-inserts the materials.
                        PacketSender3.getInstance().sendUpgradeDial(
                                (byte) 4, this.slots[0].code, (byte) 0, (byte) 0);
                        for (int i = 0; i < this.slots.length; i++) {
                            this.slots[i] = null;
                        }
                    } else if (this.panelType2 == 15) {
                        PacketSender3.getInstance().sendByteShortTwoBytes(
                                (byte) 4, this.slots[0].code, (byte) 0, (byte) 0);
                        for (int i = 0; i < this.slots.length; i++) {
                            this.slots[i] = null;
                        }
                    } else if (this.panelType2 != 12) {
                        PacketSender3.getInstance().sendByteShortByteB(
                                (byte) 4, this.slots[0].code, (byte) 0);
                        consumeSlots();
                    }
                }
                break;
        }
    }

    /**
     * Decoration while states 1 and 2 run. Kind 20 adds nothing; kinds 15, 18 and 22 pulse effect
     * 154 on slot 0 on frames 0 and 5 of every 15.
     */
    public final void animateSlots() {
        if (this.panelType2 == 20) {
            return;
        }
        if ((this.panelType2 == 15) || (this.panelType2 == 18)
                || (this.panelType2 == 22)) {
            if ((GameCanvas2.frameCounter % 15 == 0)
                    || (GameCanvas2.frameCounter % 15 == 5)) {
                addEffect((short) 154, 0, this.slotPositions[0][0]
                        + this.cellSize / 2, this.slotPositions[0][1]
                        + this.cellSize / 2, this.slotPositions[0][0]
                        + this.cellSize / 2, this.slotPositions[0][1]
                        + this.cellSize / 2);
            }
            return;
        }
        // Other kinds chain the outer slots, effect 73 at frame 0 and effect 74 at frame 5 of
        // every 15, each from slot i to slot i + 1 with the last wrapping to slot 1 and type i -
        // 1. With 5 slots: 1 to 2, 2 to 3, 3 to 4, 4 to 1.
        if (GameCanvas2.frameCounter % 15 == 0) {
            for (int i = 1; i < this.slotPositions.length; i++) {
                if (i == this.slotPositions.length - 1) {
                    addEffect((short) 73, i - 1, this.slotPositions[i][0]
                            + this.cellSize / 2, this.slotPositions[i][1]
                            + this.cellSize / 2, this.slotPositions[1][0]
                            + this.cellSize / 2, this.slotPositions[1][1]
                            + this.cellSize / 2);
                } else {
                    addEffect((short) 73, i - 1, this.slotPositions[i][0]
                            + this.cellSize / 2, this.slotPositions[i][1]
                            + this.cellSize / 2, this.slotPositions[i + 1][0]
                            + this.cellSize / 2, this.slotPositions[i + 1][1]
                            + this.cellSize / 2);
                }
            }
        }
        if (GameCanvas2.frameCounter % 15 == 5) {
            for (int i = 1; i < this.slotPositions.length; i++) {
                if (i == this.slotPositions.length - 1) {
                    addEffect((short) 74, i - 1, this.slotPositions[i][0]
                            + this.cellSize / 2, this.slotPositions[i][1]
                            + this.cellSize / 2, this.slotPositions[1][0]
                            + this.cellSize / 2, this.slotPositions[1][1]
                            + this.cellSize / 2);
                } else {
                    addEffect((short) 74, i - 1, this.slotPositions[i][0]
                            + this.cellSize / 2, this.slotPositions[i][1]
                            + this.cellSize / 2, this.slotPositions[i + 1][0]
                            + this.cellSize / 2, this.slotPositions[i + 1][1]
                            + this.cellSize / 2);
                }
            }
        }
    }

    /**
     * Creates a Projectile from one point to another, narrowing type to a byte, and queues it in
     * effects, where update advances and later removes it.
     */
    public final void addEffect(short kind, int type, int fromX, int fromY, int toX,
            int toY) {
        Projectile e = new Projectile(kind, (byte) type, fromX, fromY, toX, toY,
                (byte) 0, null);
        this.effects.add(e);
    }

    /**
     * Second animation state machine, working on slots 0 and 1. States 1 and 3 first fly slot 1
     * into slot 0, wait for the flight, show the closing effects and move to state 2; states 2 and
     * 4 wait 20 frames, return to 0 and handle the slots by kind.
     */
    public final void updateCraft() {
        switch (this.state) {
            case 2 :
            case 4 :
                this.stateTimer += 1;
                if (this.stateTimer < 20) {
                    return;
                }
                this.state = 0;
                this.stateTimer = 0;
                this.nextTime = 0;
                GameCanvas2.showMessage(this.messageText);
                Card item;
                // Kinds 8 and 13 empty both slots; kind 9 re-inserts materials, sends mode 9 for
                // slot 0's card with a count of 1, then empties both slots.
                if ((this.panelType2 == 8) || (this.panelType2 == 13)) {
                    this.slots[0] = null;
                    this.slots[1] = null;
                } else if (this.panelType2 == 9) {
                    consumeSlots();
                    if (this.slots[0] != null) {
                        PacketSender3.getInstance().sendFourFieldsB((byte) 9,
                                this.slots[0].code, this.slots[0].type,
                                (short) 1);
                    }
                    this.slots[0] = null;
                    this.slots[1] = null;
                } else if (this.slots[0] != null) {
                    // For other kinds slot 0's card is looked up in the inventory; kinds other
                    // than 10 and 11 send panelType2 as the mode again, with a count of 1, while
                    // the card is still held and its hasBadge exceeds its matrix length, and
                    // otherwise empty slot 0.
                    item = Card.findByTypeAndCode(this.slots[0].type,
                            this.slots[0].code, this.items);
                    if ((this.panelType2 == 10) || (this.panelType2 == 11)) {
                        if ((item != null) && (this.state == 4)) {
                            PacketSender3.getInstance().sendFiveFieldsAlt(
                                    this.panelType2, (byte) 1,
                                    this.slots[0].code, this.slots[0].type,
                                    (short) 1);
                        } else {
                            this.slots[0] = null;
                        }
                    } else if ((item != null) && (item.matrix != null)
                            && (item.hasBadge > item.matrix.length)) {
                        PacketSender3.getInstance().sendFiveFieldsAlt(
                                this.panelType2, (byte) 1, this.slots[0].code,
                                this.slots[0].type, (short) 1);
                    } else {
                        this.slots[0] = null;
                    }
                }
                break;
            case 3 :
            case 1 :
                this.stateTimer += 1;
                // nextTime 0 marks the first tick, so the burst and the flight are sent once and
                // slot 1 is emptied.
                if (this.nextTime == 0) {
                    Projectile burst = new Projectile((short) 30, (byte) 0,
                            this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize / 2, 1000,
                            (byte) 0, null);
                    this.effects.add(burst);

                    addEffect((short) 75, 0, this.slotPositions[1][0]
                            + this.cellSize / 2, this.slotPositions[1][1]
                            + this.cellSize / 2, this.slotPositions[0][0]
                            + this.cellSize / 2, this.slotPositions[0][1]
                            + this.cellSize / 2);

                    this.slots[1] = null;
                    // Flight time is 11 frames plus a fifth of four sixths of the free width: 4 *
                    // 19 = 76 in the example gives 15, so nextTime is 26 frames after this tick.
                    this.nextTime = (this.stateTimer
                            + 11
                            + (((this.panelWidth - this.headerHeight * 3 - this.gridWidth) / 6) << 2) / 5);
                    return;
                }
                if (this.stateTimer < this.nextTime) {
                    return;
                }
                // Kinds 8, 9 and 13 show effect 79 with 76 for state 1 or 77 for state 3; state 3
                // returns early and skips effect 53, while state 1 and every other kind get 53
                // before moving to state 2.
                if ((this.panelType2 == 8) || (this.panelType2 == 9)
                        || (this.panelType2 == 13)) {
                    if (this.state == 1) {
                        int type = 0;
                        if (GameCanvas2.worldServerMode == 1) {
                            type = 2;
                        }
                        addEffect((short) 79, type, this.slotPositions[0][0]
                                + this.cellSize / 2, this.slotPositions[0][1]
                                + this.cellSize / 2, this.slotPositions[0][0]
                                + this.cellSize / 2, this.slotPositions[0][1]
                                + this.cellSize / 2);

                        addEffect((short) 76, 0, this.slotPositions[0][0]
                                + this.cellSize / 2, this.slotPositions[0][1]
                                + this.cellSize / 2, this.slotPositions[0][0]
                                + this.cellSize / 2, this.slotPositions[0][1]
                                + this.cellSize / 2);
                    } else if (this.state == 3) {
                        int type = 1;
                        if (GameCanvas2.worldServerMode == 1) {
                            type = 3;
                        }
                        addEffect((short) 79, type, this.slotPositions[0][0]
                                + this.cellSize / 2, this.slotPositions[0][1]
                                + this.cellSize / 2, this.slotPositions[0][0]
                                + this.cellSize / 2, this.slotPositions[0][1]
                                + this.cellSize / 2);

                        addEffect((short) 77, 0, this.slotPositions[0][0]
                                + this.cellSize / 2, this.slotPositions[0][1]
                                + this.cellSize / 2, this.slotPositions[0][0]
                                + this.cellSize / 2, this.slotPositions[0][1]
                                + this.cellSize / 2);
                        this.state = 2;
                        this.stateTimer = 0;
                        this.nextTime = 0;
                        return;
                    }
                }
                addEffect((short) 53, 0, this.slotPositions[0][0]
                        + this.cellSize / 2, this.slotPositions[0][1]
                        + this.cellSize / 2, this.slotPositions[0][0]
                        + this.cellSize / 2, this.slotPositions[0][1]
                        + this.cellSize / 2);
                this.state = 2;
                this.stateTimer = 0;
                this.nextTime = 0;
        }
    }

    /**
     * Screen's widget update without the grid tap handling.
     */
    public final void updateFrame() {
        super.updateWidgets();
    }

    /**
     * rate1 is the ratio kind 20 prints after its label; rate2, damage1 and damage2 are the three
     * boxed figures, the middle one formatted as a decimal.
     */
    public static void setStats(int rate1, int rate2, int damage1, int damage2) {
        statValue1 = rate1;
        statValue3 = rate2;
        statValue4 = damage1;
        statValue5 = damage2;
    }

    /**
     * Drops every shared static including instance. Unlike resetStatics it sets currentKind and
     * percentDivisor to 0; paintStats divides by percentDivisor when slot 1 holds a card, so it
     * needs a nonzero value before that text is drawn again.
     */
    public static void clears() {
        slots = null;
        recipes = null;
        levelBonuses = null;
        costs = null;

        currentKind = 0;

        instance = null;
        percentDivisor = 0;
        remainingPercent = 0;

        statValue1 = 0;
        statValue3 = 0;
        statValue4 = 0;
        statValue5 = 0;
    }

}
