/*
 * Runs an item enhancement and crafting screen: a scrollable inventory grid on the left and a set
 * of craft slots on the right, where slot 0 is the main slot and the others hold materials or a
 * result. The constructor sizes the panel and calls layoutGrid, which places the slots either on a
 * circle or in columns of three and creates the action buttons. Keys or pointer taps move the
 * inventory selection through clampSelection and selectItem, which refresh the button set via
 * setChildren. performAction turns button action codes into network messages. While phase is
 * nonzero, the per-frame reset drives updateAnimation, whose phases queue visual effects into the
 * effects list before returning to phase 0 and sending a follow-up request. Slot contents,
 * recipes, tables and the displayed stats are static, so every instance shares them.
 */
package game19;

public class CraftWindow extends MenuScreen {

    /**
     * Panel size in pixels; the constructor starts at 290 by 185 and shrinks it to fit the screen
     * width and the height left between two top bars.
     */
    public int panelWidth31;
    public int panelHeight30;
    /**
     * Edge of one square inventory or slot cell; 24 pixels, or 28 when a pointer is available.
     */
    public int cellSize;
    public int panelX;
    public int panelY;
    public int margin;
    /**
     * Index into inventory of the highlighted grid cell, or -1 for none; socket layouts (type 22)
     * start at -1 so layoutGrid skips clampSelection.
     */
    public int selectedIndex = 0;
    public int gridX;
    public int gridY;
    public int gridWidth;
    public int gridHeight;
    /**
     * Cells per grid row, gridWidth / cellSize; every cell-to-pixel conversion in drawGrid,
     * updateSlots and showTooltipForSelection divides or takes the remainder by it.
     */
    public int columns;
    /**
     * Top-left corner of the item tooltip, computed by placeTooltip and kept at least 8 pixels
     * inside the screen.
     */
    private int tooltipX;
    private int tooltipY;
    /**
     * Top-left pixel corner of each craft slot, one [x, y] pair per slot; its length is also the
     * length of slotItems, and index 0 is the main slot.
     */
    public int[][] slotPositions;
    /**
     * Set once the selection has stayed still for HudScreen.idleLimit frames; cleared by any
     * scroll movement or selection change.
     */
    public boolean tooltipShown;
    /**
     * Scroller for the inventory grid; its target is the vertical pixel offset subtracted when
     * drawing cells and added when mapping taps back to cells.
     */
    public DragScroller scrollBar;
    /**
     * Buttons drawn and given input on pointer devices; setChildren replaces the list whenever the
     * selection changes.
     */
    public ObjectList children = new ObjectList();
    public Item selectedItem;
    public MenuItem confirmButton;
    public MenuItem closeButton;
    public MenuItem primaryButton;
    public MenuItem spareButton;
    private MenuItem helpButton;
    public MenuItem backButton;
    /**
     * Items currently placed in the craft slots, indexed like slotPositions; static, so all
     * instances share it, and layoutGrid reallocates it empty.
     */
    public static Item[] slotItems;
    /**
     * Recipe per enhancement level; loadRecipe indexes it by the main item's enhanceLevel.
     */
    public static SaveRecord[] recipes;
    /**
     * Running visual effects; reset steps them and drops any that report paused, and drawEffects
     * draws them in two passes.
     */
    public ObjectList effects = new ObjectList((byte) 0);
    public String title = "";
    public String soundKey = "";
    /**
     * Animation state: 0 is idle and accepts input; updateAnimation uses 1, 2 and 3, and
     * updateCraft uses 1 to 4.
     */
    public int phase = 0;
    /**
     * Frames spent in the current phase; reset to 0 on each phase change.
     */
    public int phaseTimer = 0;
    /**
     * While nonzero, drawGrid does not outline the selected cell.
     */
    public int selectionLocked = 0;
    public int statLabelX;
    public byte craftType;
    /**
     * Per-level values shown by drawStats; the entry for the main item's enhanceLevel is shown
     * divided by 10 and, with a second slot filled, also divided by bonusScale.
     */
    public static short[] bonusTable;
    public static short[] costTable;
    public static byte currentType;
    public SpriteFrames effectIcon;
    public static CraftWindow instance;
    /**
     * Chooses which inventory cells drawGrid dims as not accepted; 0 dims none, and layoutGrid
     * sets 1 for type 22.
     */
    public byte filterMode = 0;
    private PromptDialog confirmDialog;
    public ObjectList inventory = new ObjectList();
    /**
     * Divisor for the second bonus figure in drawStats; resetStatics sets it to 1.
     */
    public static int bonusScale;
    /**
     * Percentage that selectItem computes for types 15 and 18 and drawStats prints.
     */
    private static int successChance;
    public int baseLevel = 0;
    public int extraLevel = 0;
    public GameImage frameImage;
    public GameImage trailImage;
    /**
     * Frame counter of the short flicker that reset runs while phase is nonzero; animDuration is
     * its length and animating tells whether it is running.
     */
    public int animFrame = 0;
    private int animDuration = 0;
    private boolean animating = false;
    /**
     * Frames the selection has stayed still; a byte, compared against HudScreen.idleLimit.
     */
    private byte hoverTicks = 0;
    /**
     * Next slot index updateAnimation will send flying toward the target slot; nextTick is the
     * phaseTimer value at which the next phase step fires.
     */
    public int nextSlot = 1;
    public int nextTick;
    /**
     * Values stored by setStatBonuses and printed by drawStats for types 20 and 18.
     */
    public static int progressPercent;
    public int maxLevel = 0;
    public static int statAttack;
    public static int statDefense;
    public static int statSpeed;

    static {
        // Runs once when the class is initialised, so the static fields hold the resetStatics
        // values before any instance exists.
        Static.regClass(125);
        initStatics();
    }

    /**
     * Puts every static back to its starting value: no slots, recipes or tables, currentType -1,
     * bonusScale 1 and all percentages and stats 0.
     */
    public static void resetStatics() {
        slotItems = null;
        recipes = null;
        bonusTable = null;
        costTable = null;
        currentType = -1;
        bonusScale = 1;
        successChance = 0;
        progressPercent = 0;
        statAttack = 0;
        statDefense = 0;
        statSpeed = 0;
    }

    public static void initStatics() {
        ClassInit.addValue(104);
        resetStatics();
    }

    public CraftWindow() {
    }

    /**
     * i is the craft type stored in craftType and the static currentType; j selects the slot
     * layout in layoutGrid, where a negative value gives the circular layout. With the default 290
     * wide panel and 24 pixel cells, gridWidth is 145 trimmed by 145 % 24 = 1 to 144, giving 6
     * columns; with 28 pixel cells it is 140 and 5 columns. gridHeight is 185 - 30 - 5 = 150.
     */
    public CraftWindow(byte i, int j) {
        craftType = i;
        // Shares the hero's inventory list rather than building one, so the grid shows the hero's
        // items as they change.
        inventory = Hero.inventoryA;
        currentType = craftType;
        phase = 0;
        margin = 10;
        panelWidth31 = 290;
        panelHeight30 = 185;
        cellSize = 24;
        if (GameMain.hasPointer) {
            cellSize = 28;
        }
        // Clamps the panel before any position is derived from it, so the grid and slots stay on
        // screen.
        if (panelWidth31 > ScreenInfo.screenWidth) {
            panelWidth31 = ScreenInfo.screenWidth;
        }
        if (panelHeight30 > ScreenInfo.screenHeight - (GameMain.topBarHeight << 1)) {
            panelHeight30 = ScreenInfo.screenHeight - (GameMain.topBarHeight << 1);
        }
        panelX = ScreenInfo.centerX - panelWidth31 / 2;
        panelY = (ScreenInfo.centerY - panelHeight30 / 2) + 5;
        gridWidth = panelWidth31 / 2;
        gridWidth -= gridWidth % cellSize;
        gridHeight = (panelHeight30 - margin * 3) - 5;
        columns = gridWidth / cellSize;
        gridX = ((panelX + panelWidth31 / 4) - gridWidth / 2) + 15;
        gridY = (panelY + panelHeight30 / 2) - gridHeight / 2;
        // Scroll range in pixels: full rows times cellSize, minus the visible height. With
        // inventoryCap 60 and 6 columns: (59 / 6 + 1) * 24 - 150 = 240 - 150 = 90. It is negative
        // when all rows fit.
        int k = (((Hero.inventoryCap - 1) / columns + 1) * cellSize) - gridHeight;
        scrollBar = new DragScroller(gridX, gridY, gridWidth, gridHeight, k, true);
        closeButton = new MenuItem(GameStrings.closeLabel, -1, this);
        helpButton = new MenuItem(GameStrings.shopLabel, 2, this);
        backButton = new MenuItem(GameStrings.menuLabel, 3, this);
        // On pointer devices the close button sits at the right end of the title bar; types 18 and
        // 22 get no help button, and types 6 and 21 position it but do not add it to children.
        if (GameMain.hasPointer) {
            closeButton.setLayout(panelX + panelWidth31 / 2 + 60, panelY - 15 + 10 + 8, HudScreen.fontRegular, "");
            children.add(closeButton);
            if (i == 18 || i == 22) {
                if (GameMain.usesVirtualKeys()) {
                    // primaryButton is still null here because layoutGrid creates it below; the
                    // check after layoutGrid assigns fireImages again once the button exists.
                    pvpIcons = closeButton;
                    fireImages = primaryButton;
                }
            } else {
                UiRenderer.positionSlot(helpButton, 2);
                if (i != 6 && i != 21) {
                    children.add(helpButton);
                }
                if (GameMain.usesVirtualKeys()) {
                    pvpIcons = closeButton;
                    fireImages = primaryButton;
                }
            }
        } else {
            // Without a pointer, the close label gets the upgrade label appended, and the left
            // soft key opens the back menu; layoutGrid sets moveImages once primaryButton exists.
            closeButton.label = (new StringBuffer(String.valueOf(GameStrings.closeLabel))).append(" ").append(GameStrings.upgradeLabel).toString();
            leftButton = backButton;
            moveImages = primaryButton;
        }
        // Stat text starts 4 pixels right of the grid; drawStats writes there.
        statLabelX = gridX + gridWidth + 4;
        layoutGrid(i, j);
        // Repeats the fireImages assignment, now that layoutGrid has created primaryButton.
        if (GameMain.hasPointer && GameMain.usesVirtualKeys() && fireImages == null) {
            fireImages = primaryButton;
        }
        // Must come after layoutGrid, which creates primaryButton.
        if (i == 20) {
            primaryButton.label = GameStrings.enterContentLabel;
        }
    }

    /**
     * Sets a shared drawing offset to 2; nothing else in this class reads it.
     */
    public final void setExtraOffset() {
        GameMain.extraOffset = 2;
    }

    /**
     * centerX and centerY mark the main slot in the area right of the grid. For a panel at x 15, y
     * 33 with width 290, margin 10 and gridWidth 144, the area is 290 - 30 - 144 = 116 wide, so
     * centerX = 15 + 144 + 58 + 10 = 227 and centerY = 33 + 92 - 12 - 10 = 103.
     */
    public void layoutGrid(byte i, int j) {
        int centerX = (panelX + gridWidth + (panelWidth31 - margin * 3 - gridWidth) / 2) + 10;
        int centerY = (panelY + panelHeight30 / 2 - cellSize / 2) - 10;
        // Negative j builds the circular layout: the main slot with material slots around it.
        if (j < 0) {
            int angle = 270;
            int radius;
            // The radius is half the right area minus 20, but never under one cell; a 116 pixel
            // area gives 58 - 20 = 38.
            if ((radius = ((panelWidth31 - margin * 3 - gridWidth) / 2) - 20) < cellSize) {
                radius = cellSize;
            }
            title = GameStrings.enhanceLabel;
            // The default circle has the main slot plus 4 materials; type 15 uses 6 slots, 18 uses
            // 7 and 22 uses 6. Those three also shift the centre down a quarter cell and change
            // the title.
            int slotCount = 5;
            slotPositions = new int[5][2];
            if (i == 15) {
                slotCount = 6;
                slotPositions = new int[6][2];
                centerY += cellSize / 4;
                title = GameStrings.superEnhanceLabel;
            }
            if (i == 18) {
                slotCount = 7;
                slotPositions = new int[7][2];
                centerY += cellSize / 4;
                title = GameStrings.dialEnhanceLabel;
            }
            if (i == 22) {
                slotCount = 6;
                slotPositions = new int[6][2];
                centerY += cellSize / 4;
                title = GameStrings.socketLabel;
                // Socket mode dims inventory cells that do not match filter 1 and starts with no
                // selection.
                filterMode = 1;
                selectedIndex = -1;
            }
            slotPositions[0][0] = centerX;
            slotPositions[0][1] = centerY;
            if (i == 22) {
                angle = 180;
            }
            // Material slots are arranged on a circle around the main slot.
            for (int s = 1; s < slotPositions.length; s++) {
                if (i == 18 || i == 22) {
                    slotPositions[s][0] = (centerX + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000);
                    slotPositions[s][1] = (centerY + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000);
                } else {
                    slotPositions[s][0] = (centerX + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000);
                    slotPositions[s][1] = (centerY + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000);
                }
                angle += 360 / (slotPositions.length - 1);
            }
            // Each layout gets its own pair of action codes for performAction: 0 and 1 by default,
            // 4 and 5 for type 15, 11 and 12 for type 18, 13 and 14 for type 22.
            confirmButton = new MenuItem(GameStrings.putInLabel, 0, this);
            primaryButton = new MenuItem(GameStrings.upgradeLabel, 1, this);
            if (i == 15) {
                confirmButton = new MenuItem(GameStrings.putInLabel, 4, this);
                primaryButton = new MenuItem(GameStrings.upgradeLabel, 5, this);
            }
            if (i == 18) {
                confirmButton = new MenuItem(GameStrings.putInLabel, 11, this);
                primaryButton = new MenuItem(GameStrings.upgradeLabel, 12, this);
            }
            if (i == 22) {
                confirmButton = new MenuItem(GameStrings.putInLabel, 13, this);
                primaryButton = new MenuItem(GameStrings.upgradeLabel, 14, this);
            }
            // Places the upgrade button under the main slot; types 18 and 22 instead expose it as
            // leftButton in setChildren.
            if (i != 18 && i != 22 && GameMain.hasPointer) {
                primaryButton.setLayout(slotPositions[0][0] + cellSize / 2, (panelY + panelHeight30) - MenuItem.defaultHeight / 2 - 10, null, primaryButton.label);
                children.add(primaryButton);
            }
            if (!GameMain.hasPointer) {
                leftButton = backButton;
                moveImages = primaryButton;
            }
        } else {
            // Non-negative j builds j + 1 slots in columns of three, spaced cellSize * 5 / 4 (30
            // pixels at 24), with the last slot moved further right as the result.
            int baseX = panelX + gridWidth + (panelWidth31 - margin * 3 - gridWidth) / 6 + 5;
            int baseY = (panelY + panelHeight30 / 2 - cellSize / 2) - 5;
            int count;
            slotPositions = new int[count = j + 1][2];
            int parity = j % 2;
            int startY;
            // Up to three materials are centred vertically on the main row: an even j starts half
            // a panel minus 5 up by j / 2 spacings, an odd j starts at baseY minus j / 2 spacings.
            // Larger j starts one spacing above baseY, so each column holds three rows.
            if (j <= 3) {
                if (parity == 0) {
                    startY = (panelY + panelHeight30 / 2 - 5) - (j / 2) * (cellSize + cellSize / 4);
                } else {
                    startY = baseY - (j / 2) * (cellSize + cellSize / 4);
                }
            } else {
                startY = baseY - (cellSize + cellSize / 4);
            }
            // Slot s goes to column s / 3 and row s % 3. For j = 4, slots 0 to 2 fill column 0,
            // slot 3 starts column 1, and slot 4 is moved to the result position.
            for (int s = 0; s < slotPositions.length; s++) {
                slotPositions[s][0] = baseX + (s / 3) * (cellSize + cellSize / 4);
                slotPositions[s][1] = startY + (s % 3) * (cellSize + cellSize / 4);
                if (s == slotPositions.length - 1) {
                    // The result slot sits four sixths of the right area past baseX, level with
                    // the main row.
                    slotPositions[slotPositions.length - 1][0] = baseX + (((panelWidth31 - margin * 3 - gridWidth) / 6) << 2);
                    slotPositions[slotPositions.length - 1][1] = baseY;
                }
            }
            primaryButton = new MenuItem(GameStrings.upgradeLabel, 10, this);
            moveImages = primaryButton;
        }
        // Allocating a fresh array empties every slot, and because the field is static this also
        // empties the slots for any other instance.
        slotItems = new Item[slotPositions.length];
        // Skipped when selectedIndex is -1, since selectItem would index inventory with it.
        if (selectedIndex >= 0) {
            clampSelection();
        }
    }

    /**
     * Maps a button action code, and the button's parameter, to a network request or a screen
     * change. The put-in cases choose the message by the selected item's kind and tier, and the
     * quantity cases read the number typed into the prompt that an earlier case opened.
     */
    public void performAction(int action, int param) {
        switch (action) {
            // Close: goes back to the screen this one was opened from, or to the main screen when
            // there is none.
            case -1:
                if (previous != null) {
                    previous.show(previous.previous);
                    return;
                }
                GameMain.mainScreen.activate();
                return;
            // Put-in for the default layout: the first argument of the message depends on the
            // selected item's kind, and kind 7 items are split by isEquipment and tier 3.
            case 0:
                if (selectedItem != null) {
                    if (selectedItem.kind == 3) {
                        Network.getInstance().sendByteShortByteAlt((byte) 4, selectedItem.typeId, (byte) 0);
                        return;
                    }
                    if (selectedItem.kind == 7 && selectedItem.isEquipment()) {
                        Network.getInstance().sendByteShortByteAlt((byte) 5, selectedItem.typeId, (byte) param);
                        return;
                    }
                    if (selectedItem.kind == 7 && selectedItem.tier == 3) {
                        Network.getInstance().sendByteShortByteAlt((byte) 6, selectedItem.typeId, (byte) param);
                        return;
                    }
                }
                break;
            // Upgrade for the default layout; with the main slot empty it only shows a message.
            case 1:
                if (slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemLabel);
                    return;
                }
                Network.getInstance().sendByteShortByteAlt((byte) 1, slotItems[0].typeId, (byte) 0);
                return;
            case 2:
                Network.getInstance().sendByteShortByteAlt((byte) 8, (short) 0, (byte) 0);
                return;
            // Opens an option menu holding the help and close buttons.
            case 3: {
                ObjectList options;
                (options = new ObjectList()).add(this.helpButton);
                options.add(this.closeButton);
                GameMain.optionMenu.open(options, 2, GameStrings.upgradeLabel);
                return;
            }
            // Put-in for type 15 uses the four-field message. A kind 7, tier 3 item with a nonzero
            // param opens a quantity prompt whose OK button carries action 6 instead of sending at
            // once.
            case 4:
                if (selectedItem != null) {
                    if (selectedItem.kind == 3) {
                        Network.getInstance().sendByteShortByteByte((byte) 4, selectedItem.typeId, (byte) 0, (byte) 0);
                        return;
                    }
                    if (selectedItem.kind == 7 && selectedItem.isEquipment()) {
                        Network.getInstance().sendByteShortByteByte((byte) 5, selectedItem.typeId, (byte) param, (byte) 1);
                        return;
                    }
                    if (selectedItem.kind == 7 && selectedItem.tier == 3) {
                        if (param == 0) {
                            Network.getInstance().sendByteShortByteByte((byte) 6, selectedItem.typeId, (byte) 0, (byte) 0);
                            return;
                        }
                        confirmDialog = new PromptDialog();
                        MenuItem ok = new MenuItem(GameStrings.putInLabel, 6, this);
                        confirmDialog.setup(GameStrings.quantityPromptLabel, ok, false, selectedItem.name);
                        GameMain.showDialog(confirmDialog);
                        return;
                    }
                    if (selectedItem.kind == 7 && selectedItem.tier == 7) {
                        Network.getInstance().sendByteShortByteByte((byte) 14, selectedItem.typeId, (byte) param, (byte) 1);
                        return;
                    }
                }
                break;
            case 5:
                if (slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemLabel);
                    return;
                }
                Network.getInstance().sendByteShortByteByte((byte) 1, slotItems[0].typeId, (byte) 0, (byte) 0);
                return;
            // Reads the quantity typed into the prompt opened by action 4; unparsable or negative
            // input becomes 1. The cast to byte keeps the low 8 bits, so 200 is sent as -56.
            case 6:
                if (selectedItem != null) {
                    int amount;
                    // Invalid or negative amounts fall back to 1.
                    try {
                        if ((amount = Integer.parseInt(confirmDialog.inputField.getText())) < 0) {
                            amount = 1;
                        }
                    } catch (Exception e) {
                        amount = 1;
                    }
                    Network.getInstance().sendByteShortByteByte((byte) 6, selectedItem.typeId, (byte) 1, (byte) amount);
                }
                GameMain.closeDialog();
                return;
            // Same quantity parsing for the equipment prompt opened by action 11.
            case 7:
                if (selectedItem != null) {
                    int amount;
                    try {
                        if ((amount = Integer.parseInt(confirmDialog.inputField.getText())) < 0) {
                            amount = 1;
                        }
                    } catch (Exception e) {
                        amount = 1;
                    }
                    Network.getInstance().sendByteShortByteAlt((byte) 5, selectedItem.typeId, (byte) 1, (byte) amount);
                }
                GameMain.closeDialog();
                return;
            // Same quantity parsing for the tier 3 prompt opened by action 11.
            case 8:
                if (selectedItem != null) {
                    int amount;
                    try {
                        if ((amount = Integer.parseInt(confirmDialog.inputField.getText())) < 0) {
                            amount = 1;
                        }
                    } catch (Exception e) {
                        amount = 1;
                    }
                    Network.getInstance().sendByteShortByteAlt((byte) 6, selectedItem.typeId, (byte) 1, (byte) amount);
                }
                GameMain.closeDialog();
                return;
            // Crafts from the column layout, sending the id and kind of the item in the last
            // (result) slot; this reads that slot without a null check.
            case 10: {
                Network net = Network.getInstance();
                short id = slotItems[slotItems.length - 1].typeId;
                net.sendByteShortByteShortOp3((byte) 20, id, slotItems[slotItems.length - 1].kind, (short) 0);
                return;
            }
            // Put-in for type 18; kind 7 equipment and tier 3 items with a nonzero param open a
            // quantity prompt answered by actions 7 and 8.
            case 11:
                if (selectedItem != null) {
                    if (selectedItem.kind == 3) {
                        Network.getInstance().sendByteShortByteAlt((byte) 4, selectedItem.typeId, (byte) 0, (byte) 0);
                        return;
                    }
                    if (selectedItem.kind == 7 && selectedItem.isEquipment()) {
                        if (param == 0) {
                            Network.getInstance().sendByteShortByteAlt((byte) 5, selectedItem.typeId, (byte) 0, (byte) 0);
                            return;
                        }
                        confirmDialog = new PromptDialog();
                        MenuItem ok = new MenuItem(GameStrings.putInLabel, 7, this);
                        confirmDialog.setup(GameStrings.quantityPromptLabel, ok, false, selectedItem.name);
                        GameMain.showDialog(confirmDialog);
                        return;
                    }
                    if (selectedItem.kind == 7 && selectedItem.tier == 3) {
                        if (param == 0) {
                            Network.getInstance().sendByteShortByteAlt((byte) 6, selectedItem.typeId, (byte) 0, (byte) 0);
                            return;
                        }
                        confirmDialog = new PromptDialog();
                        MenuItem ok = new MenuItem(GameStrings.putInLabel, 8, this);
                        confirmDialog.setup(GameStrings.quantityPromptLabel, ok, false, selectedItem.name);
                        GameMain.showDialog(confirmDialog);
                        return;
                    }
                    if (selectedItem.kind == 7 && selectedItem.tier == 7) {
                        Network.getInstance().sendByteShortByteAlt((byte) 14, selectedItem.typeId, (byte) param, (byte) 1);
                        return;
                    }
                }
                break;
            // Upgrade for type 18, using the four-argument form of the message.
            case 12:
                if (slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemLabel);
                    return;
                }
                Network.getInstance().sendByteShortByteAlt((byte) 1, slotItems[0].typeId, (byte) 0, (byte) 0);
                break;
            default:
                break;
        }
    }

    /**
     * Per-frame update: it keeps the underlying screen updating, advances scrolling and the hover
     * tooltip, steps effects, runs the flicker while a phase is active, then runs the superclass
     * update and updateAnimation.
     */
    public void reset() {
        if (previous != null) {
            previous.reset();
        }
        // Comparing the scroll target before and after applyMomentum detects movement; any
        // movement, or a snap, hides the tooltip.
        int i = scrollBar.target;
        scrollBar.applyMomentum();
        if (scrollBar.target != i || scrollBar.snapped) {
            tooltipShown = false;
        } else if (selectedItem != null) {
            // Counts still frames until idleLimit, then shows the tooltip. The counter resets only
            // while the tooltip is showing, so the next hide starts the count from 0.
            if (!tooltipShown) {
                this.hoverTicks++;
                if (this.hoverTicks >= HudScreen.idleLimit) {
                    this.tooltipShown = true;
                    this.showTooltipForSelection();
                }
            } else {
                this.hoverTicks = 0;
            }
        }
        // Removing an effect shifts later entries down, so j is stepped back to avoid skipping the
        // one that moved into its place.
        for (int j = 0; j < effects.size(); j++) {
            Pursuit p;
            (p = (Pursuit) effects.get(j)).step();
            if (p.paused) {
                effects.remove(p);
                j--;
            }
        }
        if (phase != 0) {
            // While idle between flickers, each frame has a 3 in 7 chance to start one lasting (1
            // + randomBelow(2)) * 3 frames, which is 3 or 6 when randomBelow(2) returns 0 or 1.
            if (animFrame == 0 && MathUtil.randomBelow(7) < 3) {
                animating = true;
                animDuration = (1 + MathUtil.randomBelow(2)) * 3;
            }
            if (animating) {
                animFrame++;
            }
            if (animFrame >= animDuration) {
                animating = false;
                animFrame = 0;
            }
        }
        super.reset();
        updateAnimation();
    }

    /**
     * Anchors the tooltip at the grid's left edge, 4 pixels below the selected row. With
     * selectedIndex 8, 6 columns and 24 pixel cells, the row is 1, so y = gridY + 48 - scroll + 4.
     */
    public void showTooltipForSelection() {
        placeTooltip(selectedItem, gridX, gridY + (selectedIndex / columns + 1) * cellSize - scrollBar.target + 4);
    }

    /**
     * Centres a box of the item's panel size, or 100 by 50 with no item, on x, then pulls it back
     * inside an 8 pixel margin. On a 240 wide screen with w 100 and x 20, 20 - 50 = -30 becomes 8.
     * The bottom limit also leaves room for the top bar height.
     */
    public final void placeTooltip(Item item, int i, int j) {
        int w = 100;
        int h = 50;
        if (item != null) {
            w = item.panelWidth;
            h = item.panelHeight;
        }
        tooltipX = i - w / 2;
        if (tooltipX + w > ScreenInfo.screenWidth - 8) {
            tooltipX = ScreenInfo.screenWidth - w - 8;
        }
        if (tooltipX < 8) {
            tooltipX = 8;
        }
        tooltipY = j;
        if (tooltipY + h > ScreenInfo.screenHeight - GameMain.topBarHeight - 8) {
            tooltipY = (ScreenInfo.screenHeight - GameMain.topBarHeight - h) - 8;
        }
        if (tooltipY < 8) {
            tooltipY = 8;
        }
    }

    /**
     * Draw order sets the layering: the previous screen and scene first, then the frame, the grid
     * or phase icon, effects marked -1 under the slots, the slots and stats, the buttons, the
     * tooltip, the superclass panel, and last the remaining effects on top.
     */
    public void drawPanel(ScreenGraphics g) {
        if (previous != null) {
            previous.drawPanel(g);
        }
        GameMain.drawScene(g);
        drawBack(g);
        if (phase == 0) {
            drawGrid(g);
        } else if (craftType != 22) {
            // The upgrade icon sheet is loaded on first use in 58 by 50 frames; animFrame picks
            // the frame, wrapped by frameCount.
            if (effectIcon == null) {
                effectIcon = new SpriteFrames(GameImage.loadResource("/interface/effupgrade.png"), 58, 50);
            }
            effectIcon.draw(animFrame % effectIcon.frameCount, gridX + gridWidth / 2 + 10, gridY + gridHeight / 2, 0, 3, g);
        }
        GameMain.drawScene(g);
        PlayScreen.drawTopBar(g, -PlayScreen.menuX + 8, -PlayScreen.menuY + 3);
        drawEffects(g, -1);
        drawHeader(g);
        drawSlots(g);
        drawStats(g);
        // Buttons are drawn only while no other screen is open over this one.
        if (children != null && GameMain.isNoScreenOpen()) {
            for (int i = 0; i < children.size(); i++) {
                MenuItem m;
                (m = (MenuItem) children.get(i)).drawAt(g, m.posX, m.posY);
            }
        }
        if (tooltipShown && phase == 0 && selectedItem != null) {
            HudScreen.drawItemCell(g, selectedItem, null, (byte) 0, tooltipX, tooltipY, selectedItem.panelWidth, selectedItem.panelHeight, false, null, 0);
        }
        super.drawPanel(g);
        PlayScreen.drawNamedPanel(g, ScreenInfo.centerX - PlayScreen.barWidth / 2, 0 + GameView.menuY, true, 0);
        drawExtra(g);
        drawEffects(g, 0);
    }

    /**
     * Type 20 prints progressPercent and type 18 prints successChance, each above a box with the
     * three stats; type 15 prints successChance once the main slot holds an item. Other types
     * print the bonusTable entry for the main item's level as a ratio. With entry 250 and
     * bonusScale 50 and slot 1 filled, that reads 25% + 5%.
     */
    public void drawStats(ScreenGraphics g) {
        if (craftType == 20) {
            Fonts.regularFont.drawText(g, (new StringBuffer(String.valueOf(GameStrings.ratioLabel))).append(progressPercent).append("%").toString(), statLabelX, gridY, 0);
            int x = gridX + gridWidth + 20;
            int y = (gridY + gridHeight) - 20;
            UiRenderer.drawBorderedBox(g, x, y, PlayScreen.barWidth - 50, 30, (byte) 1, 4);
            y += 9;
            UiRenderer.fontSet80.draw(0, x + PlayScreen.barPadX + UiRenderer.fontSet80.width / 2 - 3, y, 0, 3, g);
            UiRenderer.fontSet80.draw(1, x + PlayScreen.barPadX + UiRenderer.fontSet80.width / 2 + 45, y, 0, 3, g);
            UiRenderer.fontSet80.draw(7, x + PlayScreen.barPadX + UiRenderer.fontSet80.width / 2 - 3, y + 15, 0, 3, g);
            Fonts.attackFont.drawText(g, (new StringBuffer(" ")).append(UiRenderer.formatCount((long) CraftWindow.statAttack)).toString(), x + PlayScreen.barPadX + UiRenderer.fontSet80.width - 4, y - 5, 0);
            Fonts.defenseFont.drawText(g, (new StringBuffer(" ")).append(UiRenderer.formatScaled((long) CraftWindow.statDefense)).toString(), x + PlayScreen.barPadX + UiRenderer.fontSet80.width + 45, y - 5, 0);
            Fonts.speedFont.drawText(g, (new StringBuffer(" ")).append(UiRenderer.formatCount((long) CraftWindow.statSpeed)).toString(), x + PlayScreen.barPadX + UiRenderer.fontSet80.width - 4, (y - 5) + 15, 0);
        } else if (craftType == 18) {
            Fonts.regularFont.drawText(g, (new StringBuffer(String.valueOf(GameStrings.levelDropLabel))).append(CraftWindow.successChance).append("%").toString(), statLabelX, gridY, 0);
            int x = gridX + gridWidth + 20;
            int y = (gridY + gridHeight) - 20;
            UiRenderer.drawBorderedBox(g, x, y, PlayScreen.barWidth - 50, 30, (byte) 1, 4);
            y += 9;
            UiRenderer.fontSet80.draw(0, x + PlayScreen.barPadX + UiRenderer.fontSet80.width / 2 - 3, y, 0, 3, g);
            UiRenderer.fontSet80.draw(1, x + PlayScreen.barPadX + UiRenderer.fontSet80.width / 2 + 45, y, 0, 3, g);
            UiRenderer.fontSet80.draw(7, x + PlayScreen.barPadX + UiRenderer.fontSet80.width / 2 - 3, y + 15, 0, 3, g);
            Fonts.attackFont.drawText(g, (new StringBuffer(" ")).append(UiRenderer.formatCount((long) CraftWindow.statAttack)).toString(), x + PlayScreen.barPadX + UiRenderer.fontSet80.width - 4, y - 5, 0);
            Fonts.defenseFont.drawText(g, (new StringBuffer(" ")).append(UiRenderer.formatScaled((long) CraftWindow.statDefense)).toString(), x + PlayScreen.barPadX + UiRenderer.fontSet80.width + 45, y - 5, 0);
            Fonts.speedFont.drawText(g, (new StringBuffer(" ")).append(UiRenderer.formatCount((long) CraftWindow.statSpeed)).toString(), x + PlayScreen.barPadX + UiRenderer.fontSet80.width - 4, (y - 5) + 15, 0);
        } else if (craftType == 15 && slotItems[0] != null) {
            Fonts.regularFont.drawText(g, (new StringBuffer(String.valueOf(GameStrings.levelDropLabel))).append(CraftWindow.successChance).append("%").toString(), statLabelX, gridY, 0);
        } else if (slotItems[0] != null && slotItems[0].enhanceLevel < bonusTable.length) {
            if (slotItems[1] != null) {
                Fonts.regularFont.drawText(g, (new StringBuffer(String.valueOf(GameStrings.ratioLabel))).append(bonusTable[slotItems[0].enhanceLevel] / 10).append("% + ").append(bonusTable[slotItems[0].enhanceLevel] / bonusScale).append("%").toString(), statLabelX, gridY, 0);
            } else {
                Fonts.regularFont.drawText(g, (new StringBuffer(String.valueOf(GameStrings.ratioLabel))).append(bonusTable[slotItems[0].enhanceLevel] / 10).append("%").toString(), statLabelX, gridY, 0);
            }
        }
    }

    /**
     * Empty hook; subclasses can override it to draw over the panel after the back layer.
     */
    public void drawHeader(ScreenGraphics g) {
    }

    /**
     * Empty hook; subclasses can override it to draw after the named panel.
     */
    public void drawExtra(ScreenGraphics g) {
    }

    /**
     * Draws the panel frame, the grid box and the title pill. Types 15, 18 and 22 add four corner
     * ornaments from one image, each drawn with transform 0 to 3, and an image centred on the main
     * slot; both images load once on first use.
     */
    public void drawBack(ScreenGraphics g) {
        UiRenderer.drawScrollBar(g, panelX, panelY - 17, panelWidth31, panelHeight30 + 17, 0);
        UiRenderer.drawBorderedBox(g, gridX, gridY, gridWidth, gridHeight, (byte) 0, 3);
        g.setColor(-2573687);
        g.fillRoundRect(panelX + panelWidth31 / 2 - 60, (panelY - 15) + 10, 120, 16);
        UiRenderer.drawTextEdged(g, title, panelX + panelWidth31 / 2, (panelY - 15) + 12, 2, 6, 5);
        if (craftType == 15 || craftType == 18 || craftType == 22) {
            if (frameImage == null) {
                frameImage = GameImage.loadResource("/interface/u_hoavan.png");
                this.trailImage = GameImage.loadResource("/interface/u_tron.png");
            }
            g.drawRegion(frameImage, 0, 0, 35, 35, 0, (panelX + panelWidth31) - 35 - 10, panelY + panelHeight30 - 35 - 10, 0);
            g.drawRegion(frameImage, 0, 0, 35, 35, 1, (panelX + panelWidth31) - 35 - 10, panelY - 5, 0);
            g.drawRegion(frameImage, 0, 0, 35, 35, 2, panelX + 10, (panelY + panelHeight30) - 35 - 10, 0);
            g.drawRegion(frameImage, 0, 0, 35, 35, 3, panelX + 10, panelY - 5, 0);
            g.drawImage(trailImage, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, 3);
        }
        // Type 21 shows a sprite and text above the main slot, in the accent font when
        // ActionSlot.instance65 holds items. The main item's description is wrapped at 120 pixels,
        // and at most two lines are shown.
        if (craftType == 21) {
            SpriteSlot s;
            if ((s = SpriteCache.get(ActionSlot.instance65.slot, (short) 0)) != null && s.sprite != null) {
                g.drawImage(s.sprite, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] - cellSize / 6, 33);
            }
            if (ActionSlot.instance65.itemList.size() > 0) {
                Fonts.accentFont.drawText(g, ActionSlot.instance65.text, slotPositions[0][0] + cellSize / 2, gridY, 2);
            } else {
                Fonts.regularFont.drawText(g, ActionSlot.instance65.text, slotPositions[0][0] + cellSize / 2, gridY, 2);
            }
            if (slotItems[0] != null && slotItems[0].description != null) {
                String lines[];
                if ((lines = Fonts.FontRenderer.wrapText(slotItems[0].description, 120)).length == 1) {
                    Fonts.FontRenderer.drawText(g, slotItems[0].description, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize * 5 / 4, 2);
                } else if (lines.length > 1) {
                    Fonts.FontRenderer.drawText(g, lines[0], slotPositions[0][0] + cellSize / 2, (slotPositions[0][1] + cellSize * 5 / 4) - 5, 2);
                    Fonts.FontRenderer.drawText(g, lines[1], slotPositions[0][0] + cellSize / 2, (slotPositions[0][1] + cellSize * 5 / 4) + 5, 2);
                }
            }
        }
    }

    /**
     * Draws every slot box, then the items. An item whose isSelectable is set is skipped:
     * updateAnimation sets it once the item flies into the target slot.
     */
    public void drawSlots(ScreenGraphics g) {
        for (int i = 0; i < slotPositions.length; i++) {
            UiRenderer.drawBorderedBox(g, slotPositions[i][0], slotPositions[i][1], cellSize, cellSize, (byte) 1, 3);
            if (slotItems[i] != null && !slotItems[i].isSelectable) {
                slotItems[i].drawSprite(g, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, cellSize - 1);
                // For type 20 the card is drawn only while isVisible holds; updateAnimation clears
                // it during the flight and sets it again when the phase ends.
                if (craftType == 20) {
                    if (slotItems[i].isVisible) {
                        slotItems[i].drawCard(g, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, cellSize, slotItems[i].category, slotItems[i].quantity);
                    }
                } else {
                    slotItems[i].drawCardAt(g, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, cellSize, slotItems[i].category);
                }
            }
        }
        drawFront(g);
    }

    /**
     * Empty hook run after the slots; subclasses can override it to draw on top of them.
     */
    public void drawFront(ScreenGraphics g) {
    }

    /**
     * Pass 0 draws effects with delay of 0 or more; pass -1 draws only those with delay -1, which
     * drawPanel calls before the slots so those effects sit underneath.
     */
    public final void drawEffects(ScreenGraphics g, int i) {
        for (int j = 0; j < effects.size(); j++) {
            Pursuit p = (Pursuit) effects.get(j);
            // Pass 0 draws effects with delay ≥ 0. Pass −1 draws only those with delay −1, under
            // the slots.
            if (i == 0 && p.delay >= 0) {
                p.draw(g);
            } else if (i == -1 && p.delay == -1) {
                p.draw(g);
            }
        }
    }

    /**
     * Draws a mark at (i, j) for each of the first slotItems.length - 2 slots that holds an item
     * with the same typeId and kind as the inventory item.
     */
    public void drawDuplicateMarks(ScreenGraphics g, int i, int j, Item item) {
        for (int k = 0; k < slotItems.length - 2; k++) {
            if (slotItems[k] != null && slotItems[k].typeId == item.typeId && slotItems[k].kind == item.kind) {
                g.drawImage(UiRenderer.sprite18, i, j, 36);
            }
        }
    }

    /**
     * Clips to the grid and translates so cell i sits at column i % columns and row i / columns,
     * shifted up by the scroll target. With 6 columns and 24 pixel cells, cell 8 is column 2, row
     * 1, centred at (60, 36).
     */
    public void drawGrid(ScreenGraphics g) {
        g.setClip(gridX - 1, gridY + 1, gridWidth + 2, gridHeight - 1);
        g.translate(gridX, gridY);
        g.translate(0, -scrollBar.target);
        for (int i = 0; i < inventory.size(); i++) {
            Item item;
            if ((item = (Item) inventory.get(i)).kind == 3) {
                item.drawSprite(g, i % columns * cellSize + cellSize / 2, i / columns * cellSize + cellSize / 2, cellSize);
            }
            item.drawIcon(g, i % columns * cellSize + cellSize / 2, i / columns * cellSize + cellSize / 2, cellSize);
            drawDuplicateMarks(g, i % columns * cellSize + 3, i / columns * cellSize + cellSize - 2, item);
            drawItemOverlay(g, item, i % columns * cellSize + cellSize / 2, i / columns * cellSize + cellSize / 2);
            int x = i % columns * cellSize + cellSize / 2;
            int y = i / columns * cellSize + cellSize / 2;
            int x2 = x;
            Item candidate = item;
            ScreenGraphics target = g;
            // Dim inventory cells that the current filter mode does not accept.
            int dim = 0;
            // Filter 1 leaves kind -8 and kind 4 items with typeId in 44 to 79, 221 to 226, 241 to
            // 270, 362 to 373 or 493 to 517 undimmed. Filter 2 leaves kind -8, kind 3, and kind 4
            // in 44 to 79, 221 to 226, 241 to 270, 324 to 326 or 362 to 373. Filter 3 leaves kind
            // -8 and kind 3. Filter 4 leaves kind 3 and kind 4 ids 323 and 339. Filter 5 leaves
            // kind 3 and kind 4 id 457.
            if (this.filterMode == 1) {
                if (candidate.kind == -8) {
                    dim = 0;
                } else if (candidate.kind != 4 || candidate.typeId < 44 || candidate.typeId > 79 && candidate.typeId < 221 || candidate.typeId > 226 && candidate.typeId < 241 || candidate.typeId > 270 && candidate.typeId < 362 || candidate.typeId > 373 && candidate.typeId < 493 || candidate.typeId > 517) {
                    dim = 1;
                }
            } else if (this.filterMode == 2) {
                if (candidate.kind == -8) {
                    dim = 0;
                } else if (candidate.kind == 4) {
                    if (candidate.typeId < 44 || candidate.typeId > 79 && candidate.typeId < 221 || candidate.typeId > 226 && candidate.typeId < 241 || candidate.typeId > 270 && candidate.typeId < 362 && candidate.typeId != 324 && candidate.typeId != 325 && candidate.typeId != 326 || candidate.typeId > 373) {
                        dim = 1;
                    }
                } else if (candidate.kind != 3) {
                    dim = 1;
                }
            } else if (this.filterMode == 3) {
                if (candidate.kind == -8) {
                    dim = 0;
                } else if (candidate.kind != 3) {
                    dim = 1;
                }
            } else if (this.filterMode == 4) {
                if (candidate.kind != 3 && (candidate.kind != 4 || candidate.typeId != 323 && candidate.typeId != 339)) {
                    dim = 1;
                }
            } else if (this.filterMode == 5 && candidate.kind != 3 && (candidate.kind != 4 || candidate.typeId != 457)) {
                dim = 1;
            }
            if (dim != 0) {
                target.drawRegion(UiRenderer.sprite11, 0, 0, this.cellSize, this.cellSize, 0, x2, y, 3);
            }
            // The selection outline is one pixel thick on small screens and two elsewhere.
            if (selectedIndex == i && selectionLocked == 0) {
                g.setColor(-1);
                g.drawRect((i % columns) * cellSize + 1, (i / columns) * cellSize + 1, cellSize - 2, cellSize - 2);
                if (!GameMain.smallScreen) {
                    g.drawRect((i % columns) * cellSize + 2, (i / columns) * cellSize + 2, cellSize - 4, cellSize - 4);
                }
            }
        }
        // Covers the unused cells after inventoryCap in the last row. With cap 58 and 6 columns,
        // 58 % 6 = 4, so cells 58 and 59 are covered.
        if (Hero.inventoryCap % columns != 0) {
            for (int i = Hero.inventoryCap; i < Hero.inventoryCap + (columns - Hero.inventoryCap % columns); i++) {
                g.drawRegion(UiRenderer.sprite11, 0, 0, cellSize - 1, cellSize - 1, 0, (i % columns) * cellSize + 1, (i / columns) * cellSize + 1, 0);
            }
        }
        // Grid lines: columns - 1 vertical lines and one horizontal line per row boundary, for the
        // full height of all rows, not just the visible ones.
        g.setColor(-2701384);
        for (int i = 0; i < columns - 1; i++) {
            int s = cellSize;
            g.fillColorRect(s + i * s, 1, 1, cellSize * ((Hero.inventoryCap - 1) / columns + 1));
        }
        for (int i = 0; i <= (Hero.inventoryCap - 1) / columns + 1; i++) {
            g.fillColorRect(1, i * cellSize, gridWidth - 1, 1);
        }
    }

    /**
     * Empty hook called for every inventory cell with its centre; subclasses can override it to
     * draw over an item.
     */
    public void drawItemOverlay(ScreenGraphics g, Item item, int x, int y) {
    }

    /**
     * Gives subclasses the superclass drawing without this class's override.
     */
    public final void drawBase(ScreenGraphics g) {
        super.drawPanel(g);
    }

    /**
     * Key handling, ignored while a phase runs. Left and right move one cell. Up moves a row only
     * when not on the first row, and down only when a full row of items lies below. clampSelection
     * then keeps the index inside the inventory.
     */
    public void activateSlot() {
        if (phase != 0) {
            return;
        }
        boolean flag = false;
        if (GameMain.isActionDown(0)) {
            selectedIndex--;
            GameMain.clearAction(0);
            flag = true;
        } else if (GameMain.isActionDown(2)) {
            selectedIndex++;
            GameMain.clearAction(2);
            flag = true;
        } else if (GameMain.isActionDown(1)) {
            if (selectedIndex >= columns) {
                selectedIndex -= columns;
            }
            GameMain.clearAction(1);
            flag = true;
        } else if (GameMain.isActionDown(3)) {
            if (selectedIndex < inventory.size() - columns) {
                selectedIndex += columns;
            }
            GameMain.clearAction(3);
            flag = true;
        }
        if (flag) {
            clampSelection();
        }
        super.activateSlot();
        handleCommandKeys();
    }

    /**
     * Gives subclasses the superclass key handling without this class's grid navigation.
     */
    public final void handleKeysBase() {
        super.activateSlot();
    }

    /**
     * A pointer release inside the grid maps to a cell. At (gridX + 50, gridY + 30) with scroll 0,
     * 24 pixel cells and 6 columns, the index is 2 + 1 * 6 = 8. Clearing pointerReleased consumes
     * the tap so later handlers do not see it.
     */
    public void updateSlots() {
        if (phase != 0) {
            return;
        }
        scrollBar.updateY();
        if (GameMain.isReleaseInside(gridX, gridY, gridWidth, gridHeight)) {
            int index = (GameMain.pointerX - gridX) / cellSize + (GameMain.pointerY - gridY + scrollBar.target) / cellSize * columns;
            int count = inventory.size();
            if (index >= 0 && index < count) {
                GameMain.pointerReleased = false;
                // Tapping the selected cell again triggers the put-in button, but only for the
                // item kinds, tiers and ids listed here.
                if (index == selectedIndex) {
                    if (selectedItem != null && (selectedItem.kind == 3 || (selectedItem.kind == 7 && (selectedItem.isEquipment() || selectedItem.tier == 3 || selectedItem.tier == 7)) || (selectedItem.kind == 4 && (selectedItem.typeId == 457 || selectedItem.typeId == 323 || selectedItem.typeId == 339))) && confirmButton != null) {
                        confirmButton.activate();
                    }
                } else {
                    tooltipShown = false;
                    selectedIndex = index;
                    setChildren(selectItem());
                }
            } else {
                // A tap on empty grid space clears the selection and its buttons.
                tooltipShown = false;
                selectedIndex = -1;
                setChildren((ObjectList) null);
            }
        }
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                ((MenuItem) children.get(i)).updateInput();
            }
        }
        super.updateSlots();
    }

    /**
     * Keeps selectedIndex within the inventory and, with virtual keys, scrolls so the selected row
     * sits near mid-panel: (row + 1) * cellSize - panelHeight30 / 2.
     */
    public void clampSelection() {
        tooltipShown = false;
        selectedIndex = UiRenderer.clampIndex(selectedIndex, inventory.size() - 1, false);
        if (GameMain.usesVirtualKeys()) {
            scrollBar.setPosition((selectedIndex / columns + 1) * cellSize - panelHeight30 / 2);
        }
        if (selectedIndex >= 0) {
            setChildren(selectItem());
        }
    }

    /**
     * Records the selected inventory item, sets the put-in button's label and parameter, updates
     * successChance for types 15 and 18, and returns the item's sub-list for setChildren.
     * inventory.get is called with selectedIndex, so it needs a non-negative index.
     */
    public ObjectList selectItem() {
        ObjectList list = null;
        Item item;
        if ((item = (Item) inventory.get(selectedIndex)) != null) {
            // Type 20 keeps only the selection and returns no buttons, so confirmButton is never
            // read for it.
            if (craftType == 20) {
                selectedItem = item;
                return null;
            }
            selectedItem = item;
            confirmButton.label = GameStrings.putInLabel;
            confirmButton.actionParam = 1;
            // An item already in a material slot (slot 1 or later) switches the button to the
            // level label with parameter 0.
            if (containsItem(selectedItem.typeId, selectedItem.kind)) {
                confirmButton.label = GameStrings.levelLabel;
                confirmButton.actionParam = 0;
            }
        }
        if (selectedItem != null) {
            list = selectedItem.getSubList();
        }
        // Zero when the main item is at level 10, or at level 0 for type 18. Type 18 uses maxLevel
        // - baseLevel, less 20 with slot 3 filled. Type 15 subtracts 15 per item in slot 2 and 20
        // for slot 3, capped at 80: quantity 3 plus slot 3 gives 80 - 65 = 15, and quantity 5
        // gives 95, capped, so 0.
        if (craftType == 15 || craftType == 18) {
            if (slotItems[0] != null && (slotItems[0].enhanceLevel == 10 || this.craftType == 18 && slotItems[0].enhanceLevel == 0)) {
                successChance = 0;
            } else if (this.craftType == 18) {
                successChance = this.maxLevel - this.baseLevel;
                if (slotItems[3] != null) {
                    successChance -= 20;
                }
            } else {
                int i = 0;
                if (slotItems[2] != null) {
                    i = slotItems[2].quantity * 15;
                }
                if (slotItems[3] != null) {
                    i += 20;
                }
                if (i > 80) {
                    i = 80;
                }
                successChance = 80 - i;
            }
        }
        return list;
    }

    /**
     * Rebuilds the soft-key and touch button set. On pointer devices the given list becomes
     * children, with its first two entries placed in touch slots 1 and 2; without a pointer they
     * map to otherImages and moveImages. The close, upgrade and help buttons are then added per
     * craft type.
     */
    public void setChildren(ObjectList list) {
        moveImages = null;
        otherImages = null;
        children.clear();
        if (list != null) {
            if (GameMain.hasPointer) {
                children = list;
                for (int i = 0; i < children.size(); i++) {
                    MenuItem item = (MenuItem) children.get(i);
                    if (i == 0) {
                        item = UiRenderer.positionSlot(item, 1);
                        fireImages = item;
                    }
                    if (i == 1) {
                        pvpIcons = UiRenderer.positionSlot(item, 2);
                    }
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    MenuItem item = (MenuItem) list.get(i);
                    if (i == 0) {
                        otherImages = item;
                    }
                    if (i == 1) {
                        moveImages = item;
                    }
                }
            }
        }
        // Type 20 and types 18 and 22 add only the close button, and the upgrade button becomes a
        // soft key. The other types also add the upgrade button and, when getHelpButton returns
        // one, the help button.
        if (GameMain.hasPointer) {
            if (craftType == 20) {
                children.add(closeButton);
                moveImages = primaryButton;
                if (GameMain.usesVirtualKeys()) {
                    pvpIcons = closeButton;
                    rightButton = primaryButton;
                }
            } else if (craftType == 18 || craftType == 22) {
                children.add(closeButton);
                leftButton = primaryButton;
                if (GameMain.usesVirtualKeys()) {
                    pvpIcons = closeButton;
                    rightButton = primaryButton;
                }
            } else {
                children.add(closeButton);
                children.add(primaryButton);
                MenuItem help;
                if ((help = getHelpButton()) != null) {
                    children.add(help);
                }
                if (GameMain.usesVirtualKeys()) {
                    pvpIcons = closeButton;
                    rightButton = primaryButton;
                }
            }
        } else if (craftType == 20) {
            moveImages = primaryButton;
        } else {
            leftButton = backButton;
            moveImages = primaryButton;
        }
    }

    /**
     * Subclasses can override this to supply a different help button or return null to leave it
     * out of children.
     */
    public MenuItem getHelpButton() {
        return helpButton;
    }

    /**
     * Checks slots 1 and up for an item with the same id and kind; slot 0, the main item, is not
     * checked.
     */
    public boolean containsItem(short id, byte kind) {
        for (int i = 1; i < slotItems.length; i++) {
            if (slotItems[i] != null && slotItems[i].typeId == id && slotItems[i].kind == kind) {
                return true;
            }
        }
        return false;
    }

    /**
     * After an upgrade, sends a use request for the kind 7 inventory item matching slot 1 (message
     * 5) and slot 2 (message 6), each only when the hero still holds at least one.
     */
    public void consumeMaterials() {
        tooltipShown = false;
        clampSelection();
        Item first;
        if (slotItems[1] != null && (first = Item.findByKindAndId((byte) 7, slotItems[1].typeId, inventory)) != null && first.quantity > 0) {
            Network.getInstance().sendByteShortByteAlt((byte) 5, first.typeId, (byte) 1);
        }
        Item second;
        if (slotItems[2] != null && (second = Item.findByKindAndId((byte) 7, slotItems[2].typeId, inventory)) != null && second.quantity > 0) {
            Network.getInstance().sendByteShortByteAlt((byte) 6, second.typeId, (byte) 1);
        }
    }

    /**
     * Fills slots 3 and up with the materials the recipe for the main item's level needs. Each
     * recipe row is read as [item id, required count, category], where category -1 matches any
     * main item. The part gets state 5 when the hero holds enough and 6 otherwise: a row needing 4
     * while 2 are held gives state 6.
     */
    public final void loadRecipe() {
        if (slotItems[0] == null) {
            return;
        }
        SaveRecord recipe = recipes[slotItems[0].enhanceLevel];
        // Clears the old material slots first, so a recipe with fewer parts leaves no stale
        // entries.
        for (int i = 3; i < slotItems.length; i++) {
            slotItems[i] = null;
        }
        int i = 3;
        for (int r = 0; r < recipe.frames.length; r++) {
            Item desc = (Turret) Item.descCache.lookup((new StringBuffer()).append(recipe.frames[r][0]).toString());
            if (slotItems[0].category == recipe.frames[r][2] || recipe.frames[r][2] == -1) {
                int state = 5;
                Item owned;
                if ((owned = Item.findByKindAndId((byte) 7, recipe.frames[r][0], inventory)) == null || owned.quantity < recipe.frames[r][1]) {
                    state = 6;
                }
                Item part = new Item((byte) 7, desc.typeId, desc.itemId, recipe.frames[r][1], (byte) state, (byte) 0);
                slotItems[i] = part;
                i++;
            }
        }
    }

    /**
     * Phases 1 and 2 fly the slot items in one by one, play the closing effects and move to phase
     * 3; phase 3 waits nextTick frames, then returns to 0 and sends the follow-up request for the
     * craft type.
     */
    public void updateAnimation() {
        if (phase == 1 || phase == 2) {
            phaseTimer++;
            playProgressEffects();
            // Steps run only on every fifth frame, so the nextTick comparison below is also
            // checked on multiples of 5.
            if (phaseTimer % 5 == 0) {
                if (nextSlot < slotItems.length) {
                    // Past 50 frames any slots not yet launched are skipped, so the phase cannot
                    // stall.
                    if (phaseTimer > 50) {
                        nextSlot = slotItems.length;
                    }
                    // Type 20 sends each material toward the last (result) slot and hides its
                    // card; other types send every later slot to slot 0 and hide the item through
                    // isSelectable.
                    if (craftType == 20) {
                        for (int i = nextSlot; i < slotItems.length - 1; i++) {
                            if (slotItems[i] != null) {
                                addEffect((short) 75, 0, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[slotItems.length - 1][0] + cellSize / 2, slotPositions[slotItems.length - 1][1] + cellSize / 2);
                                slotItems[i].isVisible = false;
                                nextSlot = i + 1;
                                // The next step waits 11 frames plus a share of the right area's
                                // width. With a 116 pixel area: (58 - 15) / 5 = 8, so nextTick =
                                // phaseTimer + 19.
                                nextTick = phaseTimer + 11 + (((panelWidth31 - margin * 3 - gridWidth) / 2 - 15) / 5);
                                return;
                            }
                        }
                    } else {
                        for (int i = nextSlot; i < slotItems.length; i++) {
                            if (slotItems[i] != null) {
                                addEffect((short) 75, 0, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                                slotItems[i].isSelectable = true;
                                nextSlot = i + 1;
                                nextTick = phaseTimer + 11 + (((panelWidth31 - margin * 3 - gridWidth) / 2 - 15) / 5);
                                return;
                            }
                        }
                    }
                } else if (phaseTimer >= nextTick) {
                    // Phase 1 plays effects 79 and 76, plus 53 on the main slot, and phase 2 plays
                    // 79 and 77; server mode 1 shifts the variant of 79 by 2.
                    if (phase == 1) {
                        int i = 0;
                        if (GameMain.serverMode == 1) {
                            i = 2;
                        }
                        if (craftType == 20) {
                            addEffect((short) 79, i, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2);
                            addEffect((short) 76, 0, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2);
                        } else {
                            addEffect((short) 79, i, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                            addEffect((short) 76, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                        }
                        addEffect((short) 53, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                    } else if (phase == 2) {
                        int i = 1;
                        if (GameMain.serverMode == 1) {
                            i = 3;
                        }
                        if (craftType == 20) {
                            addEffect((short) 79, i, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2);
                            addEffect((short) 77, 0, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2);
                        } else {
                            addEffect((short) 79, i, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                            addEffect((short) 77, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                        }
                    }
                    // Phase 3 then holds for 20 frames before the slots are settled.
                    phase = 3;
                    phaseTimer = 0;
                    nextTick = 20;
                    return;
                }
            }
        } else if (phase == 3) {
            phaseTimer++;
            if (phaseTimer >= nextTick) {
                phase = 0;
                nextTick = 0;
                phaseTimer = 0;
                nextSlot = 1;
                // soundKey is passed to GameMain.showMessage when the animation ends.
                GameMain.showMessage(soundKey);
                // Type 20 keeps its slot items and refreshes each quantity from the inventory, 0
                // when the item is gone, making them visible again; nextSlot restarts at 0 instead
                // of 1.
                if (craftType == 20) {
                    nextSlot = 0;
                    for (int i = 0; i < slotItems.length - 1; i++) {
                        Item found;
                        if ((found = Item.findByKindAndId(slotItems[i].kind, slotItems[i].typeId, inventory)) != null) {
                            slotItems[i].quantity = found.quantity;
                        } else {
                            slotItems[i].quantity = 0;
                        }
                        slotItems[i].isVisible = true;
                    }
                    return;
                }
                // Types 18 and 15 send message 4 for the main item, each in its own message form,
                // and then empty every slot.
                if (craftType == 18) {
                    Network.getInstance().sendByteShortByteAlt((byte) 4, slotItems[0].typeId, (byte) 0, (byte) 0);
                    for (int i = 0; i < slotItems.length; i++) {
                        slotItems[i] = null;
                    }
                    return;
                }
                if (craftType == 15) {
                    Network.getInstance().sendByteShortByteByte((byte) 4, slotItems[0].typeId, (byte) 0, (byte) 0);
                    for (int i = 0; i < slotItems.length; i++) {
                        slotItems[i] = null;
                    }
                    return;
                }
                // Types other than 12 send message 4 for the main item and consume the materials
                // in slots 1 and 2.
                if (craftType != 12) {
                    Network.getInstance().sendByteShortByteAlt((byte) 4, slotItems[0].typeId, (byte) 0);
                    consumeMaterials();
                }
            }
        }
    }

    /**
     * Plays looping effects while the slots animate. Default types send effect 73 on frames where
     * frameCounter % 15 is 0 and effect 74 where it is 5, from each material slot to the next,
     * with the last wrapping to slot 1. Types 15, 18 and 22 play effect 154 on the main slot at
     * the same frames, and type 20 plays none.
     */
    public final void playProgressEffects() {
        if (craftType == 20) {
            return;
        }
        if (craftType != 15 && craftType != 18 && craftType != 22) {
            if (GameMain.frameCounter % 15 == 0) {
                for (int i = 1; i < slotPositions.length; i++) {
                    if (i == slotPositions.length - 1) {
                        addEffect((short) 73, i - 1, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2);
                    } else {
                        addEffect((short) 73, i - 1, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[i + 1][0] + cellSize / 2, slotPositions[i + 1][1] + cellSize / 2);
                    }
                }
            }
            if (GameMain.frameCounter % 15 == 5) {
                for (int i = 1; i < slotPositions.length; i++) {
                    if (i == slotPositions.length - 1) {
                        addEffect((short) 74, i - 1, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2);
                    } else {
                        addEffect((short) 74, i - 1, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[i + 1][0] + cellSize / 2, slotPositions[i + 1][1] + cellSize / 2);
                    }
                }
                return;
            }
        } else if (GameMain.frameCounter % 15 == 0 || GameMain.frameCounter % 15 == 5) {
            addEffect((short) 154, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
        }
    }

    /**
     * Queues an effect moving from (x1, y1) to (x2, y2); reset and drawEffects cast each entry to
     * Pursuit.
     */
    public final void addEffect(short id, int variant, int x1, int y1, int x2, int y2) {
        ActorAction effect = new ActorAction(id, (byte) variant, x1, y1, x2, y2, (byte) 0, null);
        effects.add(effect);
    }

    /**
     * Phase machine for flows with one material in slot 1. Phases 1 and 3 first launch the
     * material into slot 0 and empty slot 1, then at nextTick play the closing effects and move to
     * phase 2; phases 2 and 4 wait 20 frames and settle the slots.
     */
    public final void updateCraft() {
        if (phase == 1 || phase == 3) {
            phaseTimer++;
            // nextTick 0 marks the first frame of the phase. The wait is 11 + (area / 6 * 4) / 5
            // frames: a 116 pixel area gives 19 * 4 = 76, and 76 / 5 = 15, so 26 frames.
            if (nextTick == 0) {
                int x = slotPositions[0][0] + cellSize / 2;
                int y = slotPositions[0][1] + cellSize / 2;
                int startX = x;
                ActorAction effect = new ActorAction((short) 30, (byte) 0, startX, y, 1000, (byte) 0, null);
                this.effects.add(effect);
                addEffect((short) 75, 0, slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                slotItems[1] = null;
                nextTick = phaseTimer + 11 + (((panelWidth31 - margin * 3 - gridWidth) / 6) << 2) / 5;
                return;
            }
            if (phaseTimer >= nextTick) {
                // Types 8, 9 and 13 get type-specific effects: phase 1 plays 79 and 76, then falls
                // through to 53; phase 3 plays 79 and 77 and skips 53. Other types play only 53.
                if (craftType == 8 || craftType == 9 || craftType == 13) {
                    if (phase != 1) {
                        if (phase == 3) {
                            int i = 1;
                            if (GameMain.serverMode == 1) {
                                i = 3;
                            }
                            addEffect((short) 79, i, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                            addEffect((short) 77, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                        }
                        phase = 2;
                        phaseTimer = 0;
                        nextTick = 0;
                        return;
                    }
                    int i = 0;
                    if (GameMain.serverMode == 1) {
                        i = 2;
                    }
                    addEffect((short) 79, i, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                    addEffect((short) 76, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                }
                addEffect((short) 53, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                phase = 2;
                phaseTimer = 0;
                nextTick = 0;
                return;
            }
        } else if (phase == 2 || phase == 4) {
            phaseTimer++;
            if (phaseTimer >= 20) {
                phase = 0;
                phaseTimer = 0;
                nextTick = 0;
                GameMain.showMessage(soundKey);
                // Types 8 and 13 empty slots 0 and 1. Type 9 also consumes materials and sends
                // message 9 for the main item before emptying them.
                if (craftType == 8 || craftType == 13) {
                    slotItems[0] = null;
                    slotItems[1] = null;
                } else if (craftType == 9) {
                    consumeMaterials();
                    if (slotItems[0] != null) {
                        Network.getInstance().sendByteShortByteShortOp3((byte) 9, slotItems[0].typeId, slotItems[0].kind, (short) 1);
                    }
                    slotItems[0] = null;
                    slotItems[1] = null;
                } else if (slotItems[0] != null) {
                    // Other types check whether the main item is still in the inventory. Outside
                    // types 10 and 11, a follow-up request is sent while the item has fewer
                    // upgradeSlots than maxSlots, and slot 0 is emptied otherwise.
                    Item found = Item.findByKindAndId(slotItems[0].kind, slotItems[0].typeId, inventory);
                    if (craftType == 10 || craftType == 11) {
                        if (found != null && phase == 4) {
                            Network.getInstance().sendFiveFieldsMinusOne(craftType, (byte) 1, slotItems[0].typeId, slotItems[0].kind, (short) 1);
                        } else {
                            slotItems[0] = null;
                        }
                    } else if (found != null && found.upgradeSlots != null && found.maxSlots > found.upgradeSlots.length) {
                        Network.getInstance().sendFiveFieldsMinusOne(craftType, (byte) 1, slotItems[0].typeId, slotItems[0].kind, (short) 1);
                    } else {
                        slotItems[0] = null;
                    }
                }
            }
        }
    }

    /**
     * Gives subclasses the superclass pointer handling without the grid hit testing.
     */
    public final void handleClickBase() {
        super.updateSlots();
    }

    /**
     * Stores the progress percentage and the attack, defense and speed figures that drawStats
     * prints for types 20 and 18.
     */
    public static void setStatBonuses(int i, int j, int k, int l) {
        progressPercent = i;
        statAttack = j;
        statDefense = k;
        statSpeed = l;
    }

    /**
     * Empties all shared state and drops instance. Unlike resetStatics, it sets currentType and
     * bonusScale to 0.
     */
    public static void clears() {
        slotItems = null;
        recipes = null;
        bonusTable = null;
        costTable = null;
        currentType = 0;
        instance = null;
        bonusScale = 0;
        successChance = 0;
        progressPercent = 0;
        statAttack = 0;
        statDefense = 0;
        statSpeed = 0;
    }
}
