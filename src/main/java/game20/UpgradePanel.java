package game20;

/**
 * Relies on ScreenState for the previous screen and the key and touch-key slots it fills in, and
 * chains to its drawAll, tick, activateShortcut and updateHover after doing its own work.
 */
public class UpgradePanel extends ScreenState {
    /**
     * Divisor for the second rate figure in drawStats; resetStatics sets it to 1 and clears sets
     * it to 0.
     */
    public static int costMultiplier;
    /**
     * Buttons drawn by drawAll and polled by updateHover; on desktop layout setItems replaces this
     * list with the selected item's command list and then appends the panel's own buttons to it.
     */
    public ObjectList children = new ObjectList();
    /**
     * Created by layoutSlots with action code 1, 5, 12, 14 or 10 depending on layout and type, so
     * it is null until that call returns.
     */
    public ActionButton confirmButton;
    public ActionButton cancelButton;
    public ActionButton closeButton;
    /**
     * Screen rectangle of the inventory grid; gridWidth is trimmed to a multiple of cellSize, so a
     * pointer inside it maps to a column below columns.
     */
    public int gridX;
    public int gridY;
    public int gridWidth;
    public int gridHeight;
    public int panelX;
    public int panelY;
    public int cellSize;
    /**
     * Cells per grid row; cell i sits at column i % columns and row i / columns.
     */
    public int columns;
    public int width;
    public int height;
    public int slotPadding;
    public ActionButton extraButton;
    private ActionButton helpButton;
    public ActionButton actionButton;
    /**
     * Top-left corner of each slot as {x, y}. In the ring layout entry 0 is the centre slot and
     * the rest circle it; in the column layout the last entry is the result slot to the right.
     */
    public int[][] slotPositions;
    /**
     * Static and sized by layoutSlots to slotPositions.length; entry i is the item drawn in slot
     * i, null when empty.
     */
    public static Item[] slotItems;
    /**
     * Replaced by Hero.inventory in the typed constructor, so the grid reads the inventory list
     * itself and grid index i shows items.get(i).
     */
    public ObjectList items;
    /**
     * Looked up by the level of the item in slot 0 when buildSlots fills the material slots.
     */
    public static SaveRecord[] recipes;
    /**
     * Index into items of the highlighted cell; -1 means none, which the type 22 layout starts
     * with.
     */
    public int selectedIndex = 0;
    public Item selectedItem;
    /**
     * Effects queued by addEffect, advanced and removed in tick and drawn in two layers by
     * drawEffects.
     */
    public ObjectList effects = new ObjectList((byte) 0);
    public SpriteFrames effectImage;
    /**
     * Shown as a message when an animation finishes.
     */
    public String messageText = "";
    /**
     * 0 shows the grid and accepts input; 1 and 2 run the animation in updateUpgrade and 3 is its
     * closing pause. updateCompletion also moves through 4.
     */
    public int state = 0;
    /**
     * Ticks counted within the current state; updateUpgrade and updateCompletion reset it to 0
     * each time they change state.
     */
    public int stateTimer = 0;
    /**
     * The selection box in drawGrid is drawn only while this is 0.
     */
    public int stateFlag = 0;
    public static UpgradePanel instance;
    /**
     * Selects the layout, buttons, stats text and end-of-animation handling; types 15, 18, 20 and
     * 22 have their own branches throughout.
     */
    public byte upgradeType;
    /**
     * Indexed by the level of slot 0's item; drawStats shows the entry divided by 10 as a
     * percentage, so 455 reads as 45%.
     */
    public static short[] upgradeCosts;
    public static short[] unusedShorts;
    /**
     * Chooses which grid cells drawGrid shades; 0 shades none, 1 is set by the type 22 layout, and
     * 2 to 5 each have their own category and id rules.
     */
    public byte filterMode = 0;
    /**
     * Quantity prompt opened by codes 4 and 11 in onMouseUp; codes 6 to 8 read its input.
     */
    private PromptDialog dialog;
    public String titleText = "";
    public int textX;
    /**
     * Set by tick once the selection has rested for BattlePanel.idleLimit ticks; cleared by
     * scrolling, a new pointer selection or clampSelection.
     */
    public boolean popupShown;
    public Scroller scrollBar;
    /**
     * Screen position of the item popup, computed by positionPopup and read by drawAll.
     */
    private int popupX;
    private int popupY;
    /**
     * Percentage computed by selectCurrentItem for types 15 and 18 and shown by drawStats.
     */
    private static int successChance;
    /**
     * Static copy of the upgradeType of the last panel built with the typed constructor.
     */
    public static byte mode;
    /**
     * Subtracted from level when selectCurrentItem works out the type 18 chance.
     */
    public int countA = 0;
    public int countB = 0;
    /**
     * Drawn in the four corners and behind slot 0 for types 15, 18 and 22; drawHeader loads both
     * on first use.
     */
    public Picture image1;
    public Picture image2;
    /**
     * Frame counter for the animation sprite drawn while state is not 0; tick advances it in
     * bursts.
     */
    public int effectTimer = 0;
    private int effectDuration = 0;
    private boolean effectActive = false;
    /**
     * Ticks the selection has stayed still without scrolling; reset once the popup is showing.
     */
    private byte hoverTimer = 0;
    /**
     * Next slot index updateUpgrade sends flying; restarts at 1, or 0 for type 20, when an
     * animation ends.
     */
    public int nextSlot = 1;
    /**
     * stateTimer value at which the current phase may end.
     */
    public int nextTime;
    /**
     * Four stats set together by setPlayerStats and drawn by drawStats for types 20 and 18; statA
     * is also the type 20 rate.
     */
    public static int statA;
    /**
     * Base value for the type 18 chance in selectCurrentItem.
     */
    public int level = 0;
    public static int statB;
    public static int statC;
    public static int statD;

    static {
        // Registers with Static, then with IdRegistry inside cinitclone, and resets the statics,
        // so they hold their reset values as soon as the class loads.
        Static.regClass(125);
        cinitclone();
    }

    /**
     * Puts the shared slot data back to its starting values: arrays null, mode -1, costMultiplier
     * 1, chance and stats 0. Unlike clears it leaves instance untouched.
     */
    public static void resetStatics() {
        slotItems = null;
        recipes = null;
        upgradeCosts = null;
        unusedShorts = null;
        mode = (byte) -1;
        costMultiplier = 1;
        successChance = 0;
        statA = 0;
        statB = 0;
        statC = 0;
        statD = 0;
    }

    public static void cinitclone() {
        IdRegistry.register(104);
        resetStatics();
    }

    /**
     * Creates only an empty item list; geometry, scroller, buttons and slotPositions stay unset,
     * and the drawing and input methods read them, so they must be set before the panel is shown.
     */
    public UpgradePanel() {
        this.items = new ObjectList();
    }

    /**
     * type picks the behaviour and slotCount the layout: below 0 for a ring, otherwise that many
     * input slots plus a result slot. On a large screen with cellSize 24 this gives gridWidth 144
     * (145 trimmed to a multiple of 24), columns 6, gridHeight 185 - 30 - 5 = 150, gridX at panelX
     * + 15 and gridY at panelY + 17.
     */
    public UpgradePanel(byte type, int slotCount) {
        this.items = new ObjectList();
        this.upgradeType = type;
        // The list made just above is dropped; the grid shows the hero's inventory list directly.
        this.items = Hero.inventory;
        mode = this.upgradeType;
        this.state = 0;
        this.slotPadding = 10;
        this.width = 290;
        this.height = 185;
        this.cellSize = 24;
        // Desktop layout uses 28-pixel cells, which gives gridWidth 140 and 5 columns at full
        // size.
        if (MainCanvas.desktopLayout) {
            this.cellSize = 28;
        }
        // Shrinks the panel to the screen; the height leaves bottomMargin free at both top and
        // bottom.
        if (this.width > GameCanvas.screenWidth) {
            this.width = GameCanvas.screenWidth;
        }
        if (this.height > GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1)) {
            this.height = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1);
        }
        this.panelX = GameCanvas.centerX - (this.width / 2);
        this.panelY = (GameCanvas.centerY - (this.height / 2)) + 5;
        this.gridWidth = this.width / 2;
        this.gridWidth -= this.gridWidth % this.cellSize;
        this.gridHeight = (this.height - (this.slotPadding * 3)) - 5;
        this.columns = this.gridWidth / this.cellSize;
        this.gridX = ((this.panelX + (this.width / 4)) - (this.gridWidth / 2)) + 15;
        this.gridY = (this.panelY + (this.height / 2)) - (this.gridHeight / 2);
        // Content height is the number of rows needed for Hero.waveThreshold cells times cellSize;
        // with 40 cells and 6 columns that is 7 rows, 168 pixels, so the scroller range is 168 -
        // 150 = 18.
        int scrollHeight = (((Hero.waveThreshold - 1) / this.columns) + 1) * this.cellSize;
        this.scrollBar = new Scroller(this.gridX, this.gridY, this.gridWidth, this.gridHeight, scrollHeight - this.gridHeight, true);
        // Action codes -1, 2 and 3 are the matching cases in onMouseUp: going back, the help
        // request and the options menu.
        this.closeButton = new ActionButton(GameText.closeLabel, -1, this);
        this.helpButton = new ActionButton(GameText.shopLabel, 2, this);
        this.cancelButton = new ActionButton(GameText.menuLabel, 3, this);
        if (MainCanvas.desktopLayout) {
            this.closeButton.setup((this.panelX + (this.width / 2)) + 60, ((this.panelY - 15) + 10) + 8, BattlePanel.emptyIcon, "");
            this.children.add(this.closeButton);
            // Types 18 and 22 get only the close button; the rest also place the help button,
            // which joins children except for types 6 and 21.
            if (this.upgradeType == 18 || this.upgradeType == 22) {
                if (MainCanvas.usesPointerInput()) {
                    this.leftTouchKey = this.closeButton;
                    this.centerTouchKey = this.confirmButton;
                }
            } else {
                PanelRenderer.placeWidget(this.helpButton, 2);
                if (this.upgradeType != 6 && this.upgradeType != 21) {
                    this.children.add(this.helpButton);
                }
                if (MainCanvas.usesPointerInput()) {
                    this.leftTouchKey = this.closeButton;
                    this.centerTouchKey = this.confirmButton;
                }
            }
        } else {
            // Without desktop layout the close button's label becomes the close and upgrade labels
            // joined by a space, and the soft keys are the menu and confirm buttons.
            this.closeButton.label = new StringBuffer(String.valueOf(GameText.closeLabel)).append(" ").append(GameText.upgradeLabel).toString();
            this.leftKey = this.cancelButton;
            this.rightKey = this.confirmButton;
        }
        this.textX = this.gridX + this.gridWidth + 4;
        layoutSlots(type, slotCount);
        // Done after layoutSlots because that call creates confirmButton.
        if (MainCanvas.desktopLayout && MainCanvas.usesPointerInput()) {
            this.centerTouchKey = this.confirmButton;
        }
        // The type 20 confirm button reads as the combine label instead of upgrade.
        if (type == 20) {
            this.confirmButton.label = GameText.combineLabel;
        }
    }

    /**
     * Only sets the global screen mode to 2; no field of the panel changes.
     */
    public final void resetState() {
        MainCanvas.screenMode = 2;
    }

    /**
     * Positions the slots for the given type, creates the action and confirm buttons with the
     * codes onMouseUp expects, and allocates slotItems to one entry per position, discarding
     * previous contents. baseX centres slot 0 in the area right of the grid: at width 290 with a
     * 144-pixel grid that area is 290 - 30 - 144 = 116 wide, so baseX = panelX + 144 + 58 + 10 =
     * panelX + 212.
     */
    public void layoutSlots(byte type, int slotCount) {
        int baseX = ((this.panelX + this.gridWidth) + (((this.width - (this.slotPadding * 3)) - this.gridWidth) / 2)) + 10;
        int baseY = ((this.panelY + (this.height / 2)) - (this.cellSize / 2)) - 10;
        if (slotCount < 0) {
            // Slots arranged on a ring around the central slot
            int startAngle = 270;
            // Radius is half the right-hand area less 20, floored at one cell: 116 / 2 - 20 = 38
            // pixels in the example above.
            int ringRadius = (((this.width - (this.slotPadding * 3)) - this.gridWidth) / 2) - 20;
            if (ringRadius < this.cellSize) {
                ringRadius = this.cellSize;
            }
            this.titleText = GameText.enhanceLabel;
            // The default ring has 5 positions, the centre plus 4; types 15 and 22 use 6 and type
            // 18 uses 7. Those three also move the ring down a quarter cell and set their own
            // title.
            int ringCount = 5;
            this.slotPositions = new int[5][2];
            if (type == 15) {
                ringCount = 6;
                this.slotPositions = new int[6][2];
                baseY += this.cellSize / 4;
                this.titleText = GameText.superEnhanceLabel;
            }
            if (type == 18) {
                ringCount = 7;
                this.slotPositions = new int[7][2];
                baseY += this.cellSize / 4;
                this.titleText = GameText.dialEnhanceLabel;
            }
            if (type == 22) {
                ringCount = 6;
                this.slotPositions = new int[6][2];
                baseY += this.cellSize / 4;
                this.titleText = GameText.sealLabel;
                // Type 22 shades the grid with filter 1 and starts with no selection, which also
                // skips clampSelection at the end.
                this.filterMode = (byte) 1;
                this.selectedIndex = -1;
            }
            this.slotPositions[0][0] = baseX;
            this.slotPositions[0][1] = baseY;
            if (type == 22) {
                // Type 22 starts its ring at 180 degrees instead of 270.
                startAngle = 180;
            }
            int k = 1;
            // Each ring slot sits ringRadius from slot 0 at startAngle, the trig value times
            // radius divided by 1000 giving pixels; the angle grows by 360 / (positions - 1), so
            // by 90, 72 or 60 degrees for 5, 6 or 7 positions. Types 18 and 22 swap sine and
            // cosine, which places the same start angle on a different side of the centre.
            while (k < this.slotPositions.length) {
                if (type == 18 || type == 22) {
                    this.slotPositions[k][0] = baseX + ((MathUtil.sin(MathUtil.normalizeAngle(startAngle)) * ringRadius) / 1000);
                    this.slotPositions[k][1] = baseY + ((MathUtil.cos(MathUtil.normalizeAngle(startAngle)) * ringRadius) / 1000);
                } else {
                    this.slotPositions[k][0] = baseX + ((MathUtil.cos(MathUtil.normalizeAngle(startAngle)) * ringRadius) / 1000);
                    this.slotPositions[k][1] = baseY + ((MathUtil.sin(MathUtil.normalizeAngle(startAngle)) * ringRadius) / 1000);
                }
                startAngle += 360 / (this.slotPositions.length - 1);
                k++;
            }
            // Action codes per type: 0 and 1 by default, 4 and 5 for type 15, 11 and 12 for type
            // 18, 13 and 14 for type 22; the later assignments replace the defaults.
            this.actionButton = new ActionButton(GameText.putIntoLabel, 0, this);
            this.confirmButton = new ActionButton(GameText.upgradeLabel, 1, this);
            if (type == 15) {
                this.actionButton = new ActionButton(GameText.putIntoLabel, 4, this);
                this.confirmButton = new ActionButton(GameText.upgradeLabel, 5, this);
            }
            if (type == 18) {
                this.actionButton = new ActionButton(GameText.putIntoLabel, 11, this);
                this.confirmButton = new ActionButton(GameText.upgradeLabel, 12, this);
            }
            if (type == 22) {
                this.actionButton = new ActionButton(GameText.putIntoLabel, 13, this);
                this.confirmButton = new ActionButton(GameText.upgradeLabel, 14, this);
            }
            // On desktop, types other than 18 and 22 show the confirm button under slot 0, half a
            // button height plus 10 pixels above the panel's bottom edge.
            if (type != 18 && type != 22 && MainCanvas.desktopLayout) {
                this.confirmButton.setup(this.slotPositions[0][0] + (this.cellSize / 2), ((this.panelY + this.height) - (ActionButton.defaultHeight / 2)) - 10, null, this.confirmButton.label);
                this.children.add(this.confirmButton);
            }
            if (!MainCanvas.desktopLayout) {
                this.leftKey = this.cancelButton;
                this.rightKey = this.confirmButton;
            }
        } else {
            // Slots arranged in columns of three, the result slot on the right
            int startX = ((this.panelX + this.gridWidth) + (((this.width - (this.slotPadding * 3)) - this.gridWidth) / 6)) + 5;
            int startY = ((this.panelY + (this.height / 2)) - (this.cellSize / 2)) - 5;
            // One position per input slot plus the result slot at the end.
            this.slotPositions = new int[slotCount + 1][2];
            int parity = slotCount % 2;
            int rowY = startY;
            int k = 0;
            // Centres up to three slots vertically, one step being cellSize + cellSize / 4, 30
            // pixels at cellSize 24. Two slots start at panelY + 87 - 30 = panelY + 57, one slot
            // at startY = panelY + 75, three one step above it at panelY + 45; more than three
            // also start one step above startY and continue in further columns.
            if (slotCount <= 3) {
                if (parity == 0) {
                    rowY = (this.panelY + (this.height / 2)) - 5;
                    int k2 = slotCount / 2;
                    rowY -= k2 * (this.cellSize + (this.cellSize / 4));
                } else {
                    int k3 = slotCount / 2;
                    rowY -= k3 * (this.cellSize + (this.cellSize / 4));
                }
            } else {
                rowY -= this.cellSize + (this.cellSize / 4);
            }
            while (k < this.slotPositions.length) {
                // Fills column by column, three per column: k / 3 picks the column and k % 3 the
                // row.
                this.slotPositions[k][0] = startX + ((k / 3) * (this.cellSize + (this.cellSize / 4)));
                this.slotPositions[k][1] = rowY + ((k % 3) * (this.cellSize + (this.cellSize / 4)));
                // The last position becomes the result slot, four sixths of the right-hand area
                // past startX at startY: panelX + 168 + 76 = panelX + 244 in the example.
                if (k == this.slotPositions.length - 1) {
                    this.slotPositions[this.slotPositions.length - 1][0] = startX + ((((this.width - (this.slotPadding * 3)) - this.gridWidth) / 6) << 2);
                    this.slotPositions[this.slotPositions.length - 1][1] = startY;
                }
                k++;
            }
            // Column layouts use action code 10, the combine request in onMouseUp.
            this.confirmButton = new ActionButton(GameText.upgradeLabel, 10, this);
            this.rightKey = this.confirmButton;
        }
        // Static, so this replaces the slots shared with every other panel.
        slotItems = new Item[this.slotPositions.length];
        // Selects a valid cell and builds its commands unless the layout starts with no selection.
        if (this.selectedIndex >= 0) {
            clampSelection();
        }
    }

    /**
     * Handles the action code of a pressed button. The first packet byte picks the request from
     * the selected item's kind: category 3 sends 4, category 7 fixed sends 5, category 7 subtype 3
     * sends 6, and in the type 15 and 18 variants category 7 subtype 7 sends 14; any other kind
     * sends nothing. amount is forwarded on the put-in variants, and where a quantity prompt
     * exists an amount of 0 sends at once instead of opening it.
     */
    @Override
    public void onMouseUp(int action, int amount) {
        switch (action) {
            // Back: re-enters the previous screen with its own previous screen, or reactivates the
            // current screen when there is none.
            case -1:
                if (this.previous != null) {
                    this.previous.enterFrom(this.previous.previous);
                    return;
                } else {
                    MainCanvas.currentScreen.activate();
                    return;
                }
            // Put in or take out for the default ring; only category 7 items carry amount in the
            // three-field packet.
            case 0:
                if (this.selectedItem != null) {
                    if (this.selectedItem.category == 3) {
                        PacketSender2.getInstance().sendByteShortByteB((byte) 4, this.selectedItem.itemId, (byte) 0);
                        return;
                    } else if (this.selectedItem.category == 7 && this.selectedItem.isFixed()) {
                        PacketSender2.getInstance().sendByteShortByteB((byte) 5, this.selectedItem.itemId, (byte) amount);
                        return;
                    } else if (this.selectedItem.category == 7 && this.selectedItem.subtype == 3) {
                        PacketSender2.getInstance().sendByteShortByteB((byte) 6, this.selectedItem.itemId, (byte) amount);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            // Upgrade request for the item in slot 0; with slot 0 empty only a message is shown.
            case 1:
                if (slotItems[0] == null) {
                    MainCanvas.showMessage(GameText.noUpgradeItemMessage);
                    return;
                } else {
                    PacketSender2.getInstance().sendByteShortByteB((byte) 1, slotItems[0].itemId, (byte) 0);
                    return;
                }
            // Help request with zeroed fields.
            case 2:
                PacketSender2.getInstance().sendByteShortByteB((byte) 8, (short) 0, (byte) 0);
                return;
            // Options menu holding the help and close buttons.
            case 3:
                ObjectList objectList = new ObjectList();
                objectList.add(this.helpButton);
                objectList.add(this.closeButton);
                MainCanvas.menu.show(objectList, 2, GameText.upgradeLabel);
                return;
            // Type 15 version of code 0, using the four-field packet whose last byte is 1 for
            // fixed and subtype 7 items.
            case 4:
                if (this.selectedItem != null) {
                    if (this.selectedItem.category == 3) {
                        PacketSender2.getInstance().sendByteShortByteByte((byte) 4, this.selectedItem.itemId, (byte) 0, (byte) 0);
                        return;
                    } else if (this.selectedItem.category == 7 && this.selectedItem.isFixed()) {
                        PacketSender2.getInstance().sendByteShortByteByte((byte) 5, this.selectedItem.itemId, (byte) amount, (byte) 1);
                        return;
                    } else if (this.selectedItem.category == 7 && this.selectedItem.subtype == 3) {
                        // A zero amount sends right away; otherwise a quantity prompt opens whose
                        // button carries code 6, where the count is read.
                        if (amount == 0) {
                            PacketSender2.getInstance().sendByteShortByteByte((byte) 6, this.selectedItem.itemId, (byte) 0, (byte) 0);
                            return;
                        }
                        this.dialog = new PromptDialog();
                        ActionButton okButton = new ActionButton(GameText.putIntoLabel, 6, this);
                        this.dialog.showPrompt(GameText.quantityLabel, okButton, false, this.selectedItem.displayName);
                        MainCanvas.showDialog(this.dialog);
                        return;
                    } else if (this.selectedItem.category != 7 || this.selectedItem.subtype != 7) {
                        return;
                    } else {
                        PacketSender2.getInstance().sendByteShortByteByte((byte) 14, this.selectedItem.itemId, (byte) amount, (byte) 1);
                        return;
                    }
                }
                return;
            case 5:
                if (slotItems[0] == null) {
                    MainCanvas.showMessage(GameText.noUpgradeItemMessage);
                    return;
                } else {
                    PacketSender2.getInstance().sendByteShortByteByte((byte) 1, slotItems[0].itemId, (byte) 0, (byte) 0);
                    return;
                }
            // Reads the prompt's quantity: anything unparsable or negative becomes 1, while 0
            // passes through. The count is cast to a byte, so 200 is sent as -56.
            case 6:
                if (this.selectedItem != null) {
                    int count = 1;
                    try {
                        count = Integer.parseInt(this.dialog.input.getText());
                        if (count < 0) {
                            count = 1;
                        }
                    } catch (Exception e) {
                        count = 1;
                    }
                    PacketSender2.getInstance().sendByteShortByteByte((byte) 6, this.selectedItem.itemId, (byte) 1, (byte) count);
                }
                // The dialog closes even when no item is selected.
                MainCanvas.closeDialog();
                return;
            // Same as code 6 for type 18, sending subcommand 5 through sendUpgradeDial.
            case 7:
                if (this.selectedItem != null) {
                    int count2 = 1;
                    try {
                        count2 = Integer.parseInt(this.dialog.input.getText());
                        if (count2 < 0) {
                            count2 = 1;
                        }
                    } catch (Exception e2) {
                        count2 = 1;
                    }
                    PacketSender2.getInstance().sendUpgradeDial((byte) 5, this.selectedItem.itemId, (byte) 1, (byte) count2);
                }
                MainCanvas.closeDialog();
                return;
            // Same as code 7 with subcommand 6.
            case 8:
                if (this.selectedItem != null) {
                    int count3 = 1;
                    try {
                        count3 = Integer.parseInt(this.dialog.input.getText());
                        if (count3 < 0) {
                            count3 = 1;
                        }
                    } catch (Exception e3) {
                        count3 = 1;
                    }
                    PacketSender2.getInstance().sendUpgradeDial((byte) 6, this.selectedItem.itemId, (byte) 1, (byte) count3);
                }
                MainCanvas.closeDialog();
                return;
            // Combine request built from the result slot's id and category; that slot must hold an
            // item, since its fields are read directly.
            case 10:
                PacketSender2.getInstance().sendFourFieldsC((byte) 20, slotItems[slotItems.length - 1].itemId, slotItems[slotItems.length - 1].category, (short) 0);
                return;
            // Type 18 version of code 0 sent through sendUpgradeDial; fixed and subtype 3 category
            // 7 items open a prompt with code 7 or 8 unless amount is 0.
            case 11:
                if (this.selectedItem != null) {
                    if (this.selectedItem.category == 3) {
                        PacketSender2.getInstance().sendUpgradeDial((byte) 4, this.selectedItem.itemId, (byte) 0, (byte) 0);
                        return;
                    } else if (this.selectedItem.category == 7 && this.selectedItem.isFixed()) {
                        if (amount == 0) {
                            PacketSender2.getInstance().sendUpgradeDial((byte) 5, this.selectedItem.itemId, (byte) 0, (byte) 0);
                            return;
                        }
                        this.dialog = new PromptDialog();
                        ActionButton actionButton = new ActionButton(GameText.putIntoLabel, 7, this);
                        this.dialog.showPrompt(GameText.quantityLabel, actionButton, false, this.selectedItem.displayName);
                        MainCanvas.showDialog(this.dialog);
                        return;
                    } else if (this.selectedItem.category == 7 && this.selectedItem.subtype == 3) {
                        if (amount == 0) {
                            PacketSender2.getInstance().sendUpgradeDial((byte) 6, this.selectedItem.itemId, (byte) 0, (byte) 0);
                            return;
                        }
                        this.dialog = new PromptDialog();
                        ActionButton actionButton2 = new ActionButton(GameText.putIntoLabel, 8, this);
                        this.dialog.showPrompt(GameText.quantityLabel, actionButton2, false, this.selectedItem.displayName);
                        MainCanvas.showDialog(this.dialog);
                        return;
                    } else if (this.selectedItem.category != 7 || this.selectedItem.subtype != 7) {
                        return;
                    } else {
                        PacketSender2.getInstance().sendUpgradeDial((byte) 14, this.selectedItem.itemId, (byte) amount, (byte) 1);
                        return;
                    }
                }
                return;
            // Type 18 upgrade request for slot 0's item.
            case 12:
                if (slotItems[0] == null) {
                    MainCanvas.showMessage(GameText.noUpgradeItemMessage);
                    return;
                } else {
                    PacketSender2.getInstance().sendUpgradeDial((byte) 1, slotItems[0].itemId, (byte) 0, (byte) 0);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Paints in layers: the previous screen as backdrop, the panel frame and title, the grid while
     * idle or the animation sprite during an upgrade, effects of layer -1, the slots and stats,
     * the panel's buttons, the popup, the base class, the reward row, and last the effects of
     * layer 0 on top.
     */
    @Override
    public void drawAll(Painter painter) {
        if (this.previous != null) {
            this.previous.drawAll(painter);
        }
        MainCanvas.drawGlobal(painter);
        drawHeader(painter);
        // During an upgrade the grid gives way to the sprite; type 22 shows neither.
        if (this.state == 0) {
            drawGrid(painter);
        } else if (this.upgradeType != 22) {
            if (this.effectImage == null) {
                // Loaded once on first use and cut into 58 by 50 frames; effectTimer modulo
                // frameCount picks the frame, placed 10 pixels right of the grid's centre.
                this.effectImage = new SpriteFrames(Picture.loadResource("/interface/effupgrade.png"), 58, 50);
            }
            this.effectImage.draw(this.effectTimer % this.effectImage.frameCount, (this.gridX + (this.gridWidth / 2)) + 10, this.gridY + (this.gridHeight / 2), 0, 3, painter);
        }
        MainCanvas.drawGlobal(painter);
        BattleScreen.drawHudButton(painter, (-BattleScreen.screenButtonX) + 8, (-BattleScreen.buttonY) + 3);
        drawEffects(painter, -1);
        drawBackground(painter);
        drawSlots(painter);
        drawStats(painter);
        // Buttons in children are drawn here only while MainCanvas reports an open menu.
        if (this.children != null && MainCanvas.hasOpenMenu()) {
            for (int i = 0; i < this.children.size(); i++) {
                ActionButton btn = (ActionButton) this.children.get(i);
                btn.draw(painter, btn.anchorX, btn.anchorY);
            }
        }
        // The popup appears only in the idle state and only after tick has set popupShown.
        if (this.popupShown && this.state == 0 && this.selectedItem != null) {
            BattlePanel.drawPopup(painter, this.selectedItem, null, (byte) 0, this.popupX, this.popupY, this.selectedItem.width, this.selectedItem.height, false, null, 0);
        }
        super.drawAll(painter);
        BattleScreen.drawRewardRow(painter, GameCanvas.centerX - (BattleScreen.panelWidth / 2), 0 + WorldScene.uiOffsetY, true, 0);
        drawOverlay(painter);
        drawEffects(painter, 0);
    }

    /**
     * Writes the rate line at textX beside the grid. Types 20 and 18 also frame three stat values
     * near the grid's bottom, type 15 shows successChance once slot 0 is filled, and other types
     * show upgradeCosts at slot 0's level.
     */
    public void drawStats(Painter painter) {
        if (this.upgradeType == 20) {
            String str = new StringBuffer(String.valueOf(GameText.rateLabel)).append(statA).append("%").toString();
            Fonts.regularFont.draw(painter, str, this.textX, this.gridY, 0);
            int x = this.gridX + this.gridWidth + 20;
            int y = (this.gridY + this.gridHeight) - 20;
            PanelRenderer.drawSlotFrame(painter, x, y, BattleScreen.panelWidth - 50, 30, (byte) 1, 4);
            int y2 = y + 9;
            PanelRenderer.texture80.draw(0, (x + BattleScreen.labelPad) + (PanelRenderer.texture80.width / 2) + (-3), y2, 0, 3, painter);
            PanelRenderer.texture80.draw(1, (x + BattleScreen.labelPad) + (PanelRenderer.texture80.width / 2) + 45, y2, 0, 3, painter);
            PanelRenderer.texture80.draw(7, (x + BattleScreen.labelPad) + (PanelRenderer.texture80.width / 2) + (-3), y2 + 15, 0, 3, painter);
            Fonts.labelFont.draw(painter, new StringBuffer(" ").append(PanelRenderer.formatCompact((long) statB)).toString(), ((x + BattleScreen.labelPad) + PanelRenderer.texture80.width) - 4, y2 - 5, 0);
            Fonts.valueFont.draw(painter, new StringBuffer(" ").append(PanelRenderer.formatFixed((long) statC)).toString(), ((x + BattleScreen.labelPad) + PanelRenderer.texture80.width) + 45, y2 - 5, 0);
            Fonts.statFont.draw(painter, new StringBuffer(" ").append(PanelRenderer.formatCompact((long) statD)).toString(), ((x + BattleScreen.labelPad) + PanelRenderer.texture80.width) - 4, (y2 - 5) + 15, 0);
        } else if (this.upgradeType == 18) {
            String str2 = new StringBuffer(String.valueOf(GameText.levelDropLabel)).append(successChance).append("%").toString();
            Fonts.regularFont.draw(painter, str2, this.textX, this.gridY, 0);
            int x2 = this.gridX + this.gridWidth + 20;
            int y3 = (this.gridY + this.gridHeight) - 20;
            PanelRenderer.drawSlotFrame(painter, x2, y3, BattleScreen.panelWidth - 50, 30, (byte) 1, 4);
            int y4 = y3 + 9;
            PanelRenderer.texture80.draw(0, (x2 + BattleScreen.labelPad) + (PanelRenderer.texture80.width / 2) + (-3), y4, 0, 3, painter);
            PanelRenderer.texture80.draw(1, (x2 + BattleScreen.labelPad) + (PanelRenderer.texture80.width / 2) + 45, y4, 0, 3, painter);
            PanelRenderer.texture80.draw(7, (x2 + BattleScreen.labelPad) + (PanelRenderer.texture80.width / 2) + (-3), y4 + 15, 0, 3, painter);
            Fonts.labelFont.draw(painter, new StringBuffer(" ").append(PanelRenderer.formatCompact((long) statB)).toString(), ((x2 + BattleScreen.labelPad) + PanelRenderer.texture80.width) - 4, y4 - 5, 0);
            Fonts.valueFont.draw(painter, new StringBuffer(" ").append(PanelRenderer.formatFixed((long) statC)).toString(), ((x2 + BattleScreen.labelPad) + PanelRenderer.texture80.width) + 45, y4 - 5, 0);
            Fonts.statFont.draw(painter, new StringBuffer(" ").append(PanelRenderer.formatCompact((long) statD)).toString(), ((x2 + BattleScreen.labelPad) + PanelRenderer.texture80.width) - 4, (y4 - 5) + 15, 0);
        } else if (this.upgradeType == 15) {
            if (slotItems[0] == null) {
                return;
            }
            String str3 = new StringBuffer(String.valueOf(GameText.levelDropLabel)).append(successChance).append("%").toString();
            Fonts.regularFont.draw(painter, str3, this.textX, this.gridY, 0);
        } else if (slotItems[0] != null && slotItems[0].level < upgradeCosts.length) {
            if (slotItems[1] != null) {
                String str4 = new StringBuffer(String.valueOf(GameText.rateLabel)).append(upgradeCosts[slotItems[0].level] / 10).append("% + ").append(upgradeCosts[slotItems[0].level] / costMultiplier).append("%").toString();
                Fonts.regularFont.draw(painter, str4, this.textX, this.gridY, 0);
                return;
            }
            String str5 = new StringBuffer(String.valueOf(GameText.rateLabel)).append(upgradeCosts[slotItems[0].level] / 10).append("%").toString();
            Fonts.regularFont.draw(painter, str5, this.textX, this.gridY, 0);
        }
    }

    /**
     * Empty hook a subclass can override to draw after the low-layer effects and before the slots.
     */
    public void drawBackground(Painter painter) {
    }

    /**
     * Empty hook drawn after the reward row and before the top-layer effects.
     */
    public void drawOverlay(Painter painter) {
    }

    /**
     * Draws the panel 17 pixels taller than height, starting above panelY to hold the title strip,
     * then the grid frame and the title in a 120-pixel rounded bar at the panel's centre.
     */
    public void drawHeader(Painter painter) {
        PanelRenderer.drawPanel(painter, this.panelX, this.panelY - 17, this.width, this.height + 17, 0);
        PanelRenderer.drawSlotFrame(painter, this.gridX, this.gridY, this.gridWidth, this.gridHeight, (byte) 0, 3);
        painter.setColor(-2573687);
        painter.fillRoundRect((this.panelX + (this.width / 2)) - 60, (this.panelY - 15) + 10, 120, 16);
        PanelRenderer.drawTextWithOutline(painter, this.titleText, this.panelX + (this.width / 2), (this.panelY - 15) + 12, 2, 6, 5);
        // Types 15, 18 and 22 draw the same picture in all four corners, each with a transform
        // value from 0 to 3, plus a second picture behind slot 0.
        if (this.upgradeType == 15 || this.upgradeType == 18 || this.upgradeType == 22) {
            if (this.image1 == null) {
                this.image1 = Picture.loadResource("/interface/u_hoavan.png");
                this.image2 = Picture.loadResource("/interface/u_tron.png");
            }
            painter.drawRegion(this.image1, 0, 0, 35, 35, 0, ((this.panelX + this.width) - 35) - 10, ((this.panelY + this.height) - 35) - 10, 0);
            painter.drawRegion(this.image1, 0, 0, 35, 35, 1, ((this.panelX + this.width) - 35) - 10, this.panelY - 5, 0);
            painter.drawRegion(this.image1, 0, 0, 35, 35, 2, this.panelX + 10, ((this.panelY + this.height) - 35) - 10, 0);
            painter.drawRegion(this.image1, 0, 0, 35, 35, 3, this.panelX + 10, this.panelY - 5, 0);
            painter.drawImage(this.image2, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), 3);
        }
        // Type 21 takes its picture and text from ActionSlot.instance73, using the highlight font
        // when its items31 list is not empty.
        if (this.upgradeType == 21) {
            FrameRef fr = ImageLoader.load(ActionSlot.instance73.pendingSlot, (short) 0);
            if (fr != null && fr.sprite != null) {
                painter.drawImage(fr.sprite, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] - (this.cellSize / 6), 33);
            }
            if (ActionSlot.instance73.items31.size() > 0) {
                Fonts.highlightFont.draw(painter, ActionSlot.instance73.text, this.slotPositions[0][0] + (this.cellSize / 2), this.gridY, 2);
            } else {
                Fonts.regularFont.draw(painter, ActionSlot.instance73.text, this.slotPositions[0][0] + (this.cellSize / 2), this.gridY, 2);
            }
            if (slotItems[0] != null && slotItems[0].cachedName != null) {
                // Slot 0's name is wrapped to 120 pixels and at most two lines are drawn under the
                // slot, 5 pixels above and below the one-line position; further lines are dropped.
                String[] lines = Fonts.FontRenderer.wrap(slotItems[0].cachedName, 120);
                if (lines.length == 1) {
                    Fonts.FontRenderer.draw(painter, slotItems[0].cachedName, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize * 5 / 4), 2);
                } else if (lines.length > 1) {
                    Fonts.FontRenderer.draw(painter, lines[0], this.slotPositions[0][0] + (this.cellSize / 2), (this.slotPositions[0][1] + (this.cellSize * 5 / 4)) - 5, 2);
                    Fonts.FontRenderer.draw(painter, lines[1], this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize * 5 / 4) + 5, 2);
                }
            }
        }
    }

    /**
     * Draws a frame for every slot and the icon of each filled slot not marked isSelected;
     * updateUpgrade sets that flag as an item flies off, so it vanishes from its slot. Type 20
     * draws the count frame only while showCount is true, other types the plain quality frame.
     */
    public void drawSlots(Painter painter) {
        int i = 0;
        while (i < this.slotPositions.length) {
            PanelRenderer.drawSlotFrame(painter, this.slotPositions[i][0], this.slotPositions[i][1], this.cellSize, this.cellSize, (byte) 1, 3);
            if (slotItems[i] != null && !slotItems[i].isSelected) {
                slotItems[i].drawIcon(painter, this.slotPositions[i][0] + (this.cellSize / 2), this.slotPositions[i][1] + (this.cellSize / 2), this.cellSize - 1);
                if (this.upgradeType != 20) {
                    slotItems[i].drawFrameDefault(painter, this.slotPositions[i][0] + (this.cellSize / 2), this.slotPositions[i][1] + (this.cellSize / 2), this.cellSize, slotItems[i].quality);
                } else if (slotItems[i].showCount) {
                    slotItems[i].drawFrame(painter, this.slotPositions[i][0] + (this.cellSize / 2), this.slotPositions[i][1] + (this.cellSize / 2), this.cellSize, slotItems[i].quality, slotItems[i].count);
                }
            }
            i++;
        }
        drawExtra(painter);
    }

    /**
     * Empty hook drawn after the slots.
     */
    public void drawExtra(Painter painter) {
    }

    /**
     * Effects are drawn in two passes. The pass with layer -1 draws only effects whose delay is
     * exactly -1, under the slots. The layer 0 pass draws every effect with delay 0 or more.
     * Effects with delay below -1 are never drawn.
     */
    public final void drawEffects(Painter painter, int layer) {
        for (int i = 0; i < this.effects.size(); i++) {
            SteeringBehaviour effect = (SteeringBehaviour) this.effects.get(i);
            if (layer != 0 || effect.delay < 0) {
                if (layer == -1 && effect.delay == -1) {
                    effect.draw(painter);
                }
            } else {
                effect.draw(painter);
            }
        }
    }

    /**
     * Marks a grid cell whose item, matched on id and category, sits in slots 0 to length - 3; the
     * last two slots are not checked. x and y point near the cell's lower-left corner in grid
     * coordinates, and each matching slot draws the mark again.
     */
    public void drawHighlight(Painter painter, int x, int y, Item itemInfo) {
        for (int i = 0; i < slotItems.length - 2; i++) {
            if (slotItems[i] != null && slotItems[i].itemId == itemInfo.itemId && slotItems[i].category == itemInfo.category) {
                painter.drawImage(PanelRenderer.sprite18, x, y, 36);
            }
        }
    }

    /**
     * Clips to the grid and shifts the origin to its top-left minus the scroll offset, so cells
     * are laid out in content coordinates. With 6 columns and cellSize 24, item 13 sits at column
     * 1, row 2, centred at (36, 60).
     */
    public void drawGrid(Painter painter) {
        painter.setClip(this.gridX - 1, this.gridY + 1, this.gridWidth + 2, this.gridHeight - 1);
        painter.translate(this.gridX, this.gridY);
        painter.translate(0, -this.scrollBar.targetPosition);
        for (int i = 0; i < this.items.size(); i++) {
            Item itemInfo = (Item) this.items.get(i);
            // Category 3 items get their icon drawn before the common item drawing.
            if (itemInfo.category == 3) {
                itemInfo.drawIcon(painter, ((i % this.columns) * this.cellSize) + (this.cellSize / 2), ((i / this.columns) * this.cellSize) + (this.cellSize / 2), this.cellSize);
            }
            itemInfo.drawItem(painter, ((i % this.columns) * this.cellSize) + (this.cellSize / 2), ((i / this.columns) * this.cellSize) + (this.cellSize / 2), this.cellSize);
            drawHighlight(painter, ((i % this.columns) * this.cellSize) + 3, (((i / this.columns) * this.cellSize) + this.cellSize) - 2, itemInfo);
            drawItemOverlay(painter, itemInfo, ((i % this.columns) * this.cellSize) + (this.cellSize / 2), ((i / this.columns) * this.cellSize) + (this.cellSize / 2));
            int cx = ((i % this.columns) * this.cellSize) + (this.cellSize / 2);
            int cy = ((i / this.columns) * this.cellSize) + (this.cellSize / 2);
            int cx2 = cx;
            Item item = itemInfo;
            Painter canvas = painter;
            // Items that cannot be used in the current filter mode are shaded
            boolean dimmed = false;
            // Filter 1 leaves category -8 bright and, in category 4, ids 44-79, 221-226, 241-270,
            // 362-373 and 493-517; everything else is shaded.
            if (this.filterMode == 1) {
                if (item.category == -8) {
                    dimmed = false;
                } else if (item.category != 4 || item.itemId < 44 || ((item.itemId > 79 && item.itemId < 221) || ((item.itemId > 226 && item.itemId < 241) || ((item.itemId > 270 && item.itemId < 362) || ((item.itemId > 373 && item.itemId < 493) || item.itemId > 517))))) {
                    dimmed = true;
                }
            } else if (this.filterMode == 2) {
                if (item.category == -8) {
                    dimmed = false;
                } else if (item.category == 4) {
                    if (item.itemId < 44 || (item.itemId > 79 && item.itemId < 221) || (item.itemId > 226 && item.itemId < 241) || (item.itemId > 270 && item.itemId < 362 && item.itemId != 324 && item.itemId != 325 && item.itemId != 326) || item.itemId > 373) {
                        dimmed = true;
                    }
                } else if (item.category != 3) {
                    dimmed = true;
                }
            } else if (this.filterMode == 3) {
                if (item.category == -8) {
                    dimmed = false;
                } else if (item.category != 3) {
                    dimmed = true;
                }
            } else if (this.filterMode == 4) {
                if (item.category != 3 && (item.category != 4 || (item.itemId != 323 && item.itemId != 339))) {
                    dimmed = true;
                }
            } else if (this.filterMode == 5 && item.category != 3 && (item.category != 4 || item.itemId != 457)) {
                dimmed = true;
            }
            if (dimmed) {
                canvas.drawRegion(PanelRenderer.sprite11, 0, 0, this.cellSize, this.cellSize, 0, cx2, cy, 3);
            }
            // The white selection box is drawn one pixel inside the cell, with a second box inside
            // it unless hideSelectionRing is set; it stays hidden while stateFlag is not 0.
            if (this.selectedIndex == i && this.stateFlag == 0) {
                painter.setColor(-1);
                painter.drawRect(((i % this.columns) * this.cellSize) + 1, ((i / this.columns) * this.cellSize) + 1, this.cellSize - 2, this.cellSize - 2);
                if (!MainCanvas.hideSelectionRing) {
                    painter.drawRect(((i % this.columns) * this.cellSize) + 2, ((i / this.columns) * this.cellSize) + 2, this.cellSize - 4, this.cellSize - 4);
                }
            }
        }
        // Shades the cells after the last usable one up to the end of its row: with waveThreshold
        // 40 and 6 columns, 40 % 6 = 4, so cells 40 and 41 are shaded.
        if (Hero.waveThreshold % this.columns != 0) {
            for (int i2 = Hero.waveThreshold; i2 < Hero.waveThreshold + (this.columns - (Hero.waveThreshold % this.columns)); i2++) {
                painter.drawRegion(PanelRenderer.sprite11, 0, 0, this.cellSize - 1, this.cellSize - 1, 0, ((i2 % this.columns) * this.cellSize) + 1, ((i2 / this.columns) * this.cellSize) + 1, 0);
            }
        }
        // Grid lines: columns - 1 vertical lines as tall as all rows, and one horizontal line per
        // row boundary including top and bottom.
        painter.setColor(-2701384);
        for (int i3 = 0; i3 < this.columns - 1; i3++) {
            painter.fillRect(this.cellSize + (i3 * this.cellSize), 1, 1, this.cellSize * (((Hero.waveThreshold - 1) / this.columns) + 1));
        }
        for (int i4 = 0; i4 <= ((Hero.waveThreshold - 1) / this.columns) + 1; i4++) {
            painter.fillRect(1, this.cellSize * i4, this.gridWidth - 1, 1);
        }
    }

    public void drawItemOverlay(Painter painter, Item itemInfo, int x, int y) {
    }

    /**
     * Ticks the backdrop screen first, then scrolling, the popup timer, effects and the animation
     * sprite, and finally the base class and updateUpgrade.
     */
    @Override
    public void tick() {
        if (this.previous != null) {
            this.previous.tick();
        }
        int oldPos = this.scrollBar.targetPosition;
        this.scrollBar.stepPhysics();
        // The popup timer runs only while the scroller is neither moving nor dragged; any movement
        // hides the popup.
        if (this.scrollBar.targetPosition == oldPos && !this.scrollBar.dragging) {
            if (this.selectedItem != null) {
                // Show the item popup after the selection has rested for a while
                if (!this.popupShown) {
                    this.hoverTimer++;
                    if (this.hoverTimer >= BattlePanel.idleLimit) {
                        this.popupShown = true;
                        refreshPopup();
                    }
                } else {
                    this.hoverTimer = 0;
                }
            }
        } else {
            this.popupShown = false;
        }
        // Advances each effect and removes hidden ones; i steps back after a removal so the next
        // effect, now at the same index, is not skipped.
        for (int i = 0; i < this.effects.size(); i++) {
            SteeringBehaviour effect = (SteeringBehaviour) this.effects.get(i);
            effect.advance();
            if (effect.hidden) {
                this.effects.remove(effect);
                i--;
            }
        }
        if (this.state != 0) {
            // While the sprite rests, randomBelow(7) < 3 starts a burst of (1 + randomBelow(2)) *
            // 3 ticks; effectTimer then steps each tick until it reaches that length and resets to
            // 0.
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
        super.tick();
        updateUpgrade();
    }

    /**
     * Places the popup at the grid's left edge, 4 pixels below the selected row on screen: for
     * index 13 with 6 columns that is gridY + 3 * cellSize - scroll + 4.
     */
    public void refreshPopup() {
        positionPopup(this.selectedItem, this.gridX, this.gridY + (((this.selectedIndex / this.columns) + 1) * this.cellSize) + (-this.scrollBar.targetPosition) + 4);
    }

    /**
     * Centres the popup on x and keeps it 8 pixels inside the screen, also clear of bottomMargin
     * at the bottom; a null item uses a 100 by 50 box. The left and top limits are applied last,
     * so a popup larger than the screen is pinned to the top-left margin.
     */
    public final void positionPopup(Item item, int x, int y) {
        int popupWidth = 100;
        int popupHeight = 50;
        if (item != null) {
            popupWidth = item.width;
            popupHeight = item.height;
        }
        this.popupX = x - (popupWidth / 2);
        if (this.popupX + popupWidth > GameCanvas.screenWidth - 8) {
            this.popupX = (GameCanvas.screenWidth - popupWidth) - 8;
        }
        if (this.popupX < 8) {
            this.popupX = 8;
        }
        this.popupY = y;
        if (this.popupY + popupHeight > (GameCanvas.screenHeight - MainCanvas.bottomMargin) - 8) {
            this.popupY = ((GameCanvas.screenHeight - MainCanvas.bottomMargin) - popupHeight) - 8;
        }
        if (this.popupY < 8) {
            this.popupY = 8;
        }
    }

    /**
     * Runs only the ScreenState drawing, without this class's layers.
     */
    public final void drawBase(Painter painter) {
        super.drawAll(painter);
    }

    /**
     * Moves the selection while idle, handling only the first held action per call: actions 0 and
     * 2 step one cell, possibly across a row edge, and 1 and 3 step a whole row. clampSelection
     * then bounds the index and rebuilds the commands before the base handling and updateCommands
     * run.
     */
    @Override
    public void activateShortcut() {
        if (this.state != 0) {
            return;
        }
        boolean changed = false;
        if (MainCanvas.isActionHeld(0)) {
            this.selectedIndex--;
            MainCanvas.consumeAction(0);
            changed = true;
        } else if (MainCanvas.isActionHeld(2)) {
            this.selectedIndex++;
            MainCanvas.consumeAction(2);
            changed = true;
        } else if (MainCanvas.isActionHeld(1)) {
            // Moving up needs a row above; moving down needs a full row below, so with 40 items
            // and 6 columns index 34 or more stays put.
            if (this.selectedIndex >= this.columns) {
                this.selectedIndex -= this.columns;
            }
            MainCanvas.consumeAction(1);
            changed = true;
        } else if (MainCanvas.isActionHeld(3)) {
            if (this.selectedIndex < this.items.size() - this.columns) {
                this.selectedIndex += this.columns;
            }
            MainCanvas.consumeAction(3);
            changed = true;
        }
        if (changed) {
            clampSelection();
        }
        super.activateShortcut();
        updateCommands();
    }

    /**
     * Runs only the ScreenState shortcut handling, without this class's selection moves and
     * updateCommands.
     */
    public final void updateBase() {
        super.activateShortcut();
    }

    /**
     * Pointer handling while idle: a tap on a new cell selects it, a second tap on the selected
     * cell presses actionButton for item kinds the slots take, and a tap on empty grid space
     * clears the selection. The index is the column plus the scrolled row times columns; with the
     * pointer 50 right and 70 below the grid's corner, scroll 18 and cellSize 24, that is 2 + 3 *
     * 6 = 20.
     */
    @Override
    public void updateHover() {
        if (this.state != 0) {
            return;
        }
        this.scrollBar.updateOnTick();
        if (MainCanvas.pointerInside(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
            int currentIndex = ((MainCanvas.pointerX - this.gridX) / this.cellSize) + ((((MainCanvas.pointerY - this.gridY) + this.scrollBar.targetPosition) / this.cellSize) * this.columns);
            int count = this.items.size();
            if (currentIndex >= 0 && currentIndex < count) {
                MainCanvas.pointerReleased = false;
                if (currentIndex == this.selectedIndex) {
                    // Accepted kinds are category 3, category 7 fixed or of subtype 3 or 7, and
                    // category 4 ids 457, 323 and 339, the same ids filters 4 and 5 leave bright.
                    if (this.selectedItem != null && ((this.selectedItem.category == 3 || (this.selectedItem.category == 7 && (this.selectedItem.isFixed() || this.selectedItem.subtype == 3 || this.selectedItem.subtype == 7)) || (this.selectedItem.category == 4 && (this.selectedItem.itemId == 457 || this.selectedItem.itemId == 323 || this.selectedItem.itemId == 339))) && this.actionButton != null)) {
                        this.actionButton.activate();
                    }
                } else {
                    this.popupShown = false;
                    this.selectedIndex = currentIndex;
                    setItems(selectCurrentItem());
                }
            } else {
                this.popupShown = false;
                this.selectedIndex = -1;
                setItems((ObjectList) null);
            }
        }
        if (this.children != null) {
            for (int i = 0; i < this.children.size(); i++) {
                ((ActionButton) this.children.get(i)).handleInput();
            }
        }
        super.updateHover();
    }

    /**
     * Hides the popup, lets PanelRenderer.clampOrWrap bound the index by the last item, and on
     * pointer input scrolls so the selected row sits near the middle: row 5 with cellSize 24 and
     * height 185 gives 6 * 24 - 92 = 52. Commands are rebuilt only for an index of 0 or more.
     */
    public void clampSelection() {
        this.popupShown = false;
        this.selectedIndex = PanelRenderer.clampOrWrap(this.selectedIndex, this.items.size() - 1, false);
        if (MainCanvas.usesPointerInput()) {
            this.scrollBar.setPosition((((this.selectedIndex / this.columns) + 1) * this.cellSize) - (this.height / 2));
        }
        if (this.selectedIndex >= 0) {
            setItems(selectCurrentItem());
        }
    }

    /**
     * Sets selectedItem from the grid and returns its command buttons for setItems. Type 20 only
     * records the item and returns null. Other types set actionButton to put in, or to take out
     * with mode 0 when the item already fills a slot from 1 up. items.get needs a valid
     * selectedIndex, and a null entry leaves selectedItem at its old value.
     */
    public ObjectList selectCurrentItem() {
        ObjectList commands = null;
        Item item = (Item) this.items.get(this.selectedIndex);
        if (item != null) {
            if (this.upgradeType == 20) {
                this.selectedItem = item;
                return null;
            }
            this.selectedItem = item;
            this.actionButton.label = GameText.putIntoLabel;
            this.actionButton.mode = 1;
            // An item already placed in a slot offers to take it out instead
            if (containsItem(this.selectedItem.itemId, this.selectedItem.category)) {
                this.actionButton.label = GameText.takeOutLabel;
                this.actionButton.mode = 0;
            }
        }
        if (this.selectedItem != null) {
            commands = this.selectedItem.getCommands();
        }
        // Chance is 0 when slot 0 holds level 10, or level 0 for type 18. Type 18 uses level -
        // countA, 20 less with slot 3 filled. Type 15 starts at 80 and loses 15 per unit counted
        // in slot 2 plus 20 for slot 3, the loss capped at 80: a count of 3 with slot 3 filled
        // gives 80 - 65 = 15.
        if (this.upgradeType == 15 || this.upgradeType == 18) {
            if (slotItems[0] != null && (slotItems[0].level == 10 || (this.upgradeType == 18 && slotItems[0].level == 0))) {
                successChance = 0;
            } else if (this.upgradeType == 18) {
                successChance = this.level - this.countA;
                if (slotItems[3] != null) {
                    successChance -= 20;
                }
            } else {
                int penalty = 0;
                if (slotItems[2] != null) {
                    penalty = slotItems[2].count * 15;
                }
                if (slotItems[3] != null) {
                    penalty += 20;
                }
                if (penalty > 80) {
                    penalty = 80;
                }
                successChance = 80 - penalty;
            }
        }
        return commands;
    }

    /**
     * Rebuilds the buttons for the current commands. On desktop the command list becomes children,
     * its first entry placed as the centre touch key and its second as the left touch key;
     * otherwise they become the centre and right soft keys. The panel's own buttons are then added
     * by type: rightKey ends on confirmButton for type 20 and without desktop layout, while
     * desktop types 18 and 22 put confirm on leftKey.
     */
    public void setItems(ObjectList commands) {
        this.rightKey = null;
        this.centerKey = null;
        this.children.clear();
        if (commands != null) {
            if (MainCanvas.desktopLayout) {
                // The same list object is kept, so the buttons added below are appended to the
                // command list.
                this.children = commands;
                for (int i = 0; i < this.children.size(); i++) {
                    ActionButton button = (ActionButton) this.children.get(i);
                    if (i == 0) {
                        button = PanelRenderer.placeWidget(button, 1);
                        this.centerTouchKey = button;
                    }
                    if (i == 1) {
                        this.leftTouchKey = PanelRenderer.placeWidget(button, 2);
                    }
                }
            } else {
                for (int i = 0; i < commands.size(); i++) {
                    ActionButton button = (ActionButton) commands.get(i);
                    if (i == 0) {
                        this.centerKey = button;
                    }
                    if (i == 1) {
                        this.rightKey = button;
                    }
                }
            }
        }
        if (MainCanvas.desktopLayout) {
            if (this.upgradeType == 20) {
                this.children.add(this.closeButton);
                this.rightKey = this.confirmButton;
                if (MainCanvas.usesPointerInput()) {
                    this.leftTouchKey = this.closeButton;
                    this.rightTouchKey = this.confirmButton;
                    return;
                }
            } else if (this.upgradeType != 18 && this.upgradeType != 22) {
                this.children.add(this.closeButton);
                this.children.add(this.confirmButton);
                ActionButton extra;
                // A null help button adds nothing.
                if ((extra = getHelpButton()) != null) {
                    this.children.add(extra);
                }
                if (MainCanvas.usesPointerInput()) {
                    this.leftTouchKey = this.closeButton;
                    this.rightTouchKey = this.confirmButton;
                    return;
                }
            } else {
                this.children.add(this.closeButton);
                this.leftKey = this.confirmButton;
                if (MainCanvas.usesPointerInput()) {
                    this.leftTouchKey = this.closeButton;
                    this.rightTouchKey = this.confirmButton;
                    return;
                }
            }
        } else {
            if (this.upgradeType == 20) {
                this.rightKey = this.confirmButton;
                return;
            }
            this.leftKey = this.cancelButton;
            this.rightKey = this.confirmButton;
        }
    }

    /**
     * Hook for the help button setItems adds on desktop; returns helpButton here.
     */
    public ActionButton getHelpButton() {
        return this.helpButton;
    }

    /**
     * Looks for a slot from 1 up holding an item with the same id and category; slot 0 is not
     * searched.
     */
    public boolean containsItem(short itemId, byte category) {
        for (int i = 1; i < slotItems.length; i++) {
            if (slotItems[i] != null && slotItems[i].itemId == itemId && slotItems[i].category == category) {
                return true;
            }
        }
        return false;
    }

    /**
     * Refreshes the selection and, for items left in slots 1 and 2, sends one more request each,
     * subcommand 5 for slot 1 and 6 for slot 2 with amount 1, but only when the inventory still
     * holds a category 7 item of that id with a positive count.
     */
    public void applyUpgrades() {
        this.popupShown = false;
        clampSelection();
        Item ironItem;
        if (slotItems[1] != null && (ironItem = Item.findByCategoryAndId((byte) 7, slotItems[1].itemId, this.items)) != null && ironItem.count > 0) {
            PacketSender2.getInstance().sendByteShortByteB((byte) 5, ironItem.itemId, (byte) 1);
        }
        Item goldItem;
        if (slotItems[2] != null && (goldItem = Item.findByCategoryAndId((byte) 7, slotItems[2].itemId, this.items)) != null && goldItem.count > 0) {
            PacketSender2.getInstance().sendByteShortByteB((byte) 6, goldItem.itemId, (byte) 1);
        }
    }

    /**
     * Fills the slots from 3 onward with the recipe for slot 0's level. Each recipe frame is {item
     * id, required count, quality}; a frame counts when its quality equals slot 0's or is -1. The
     * new item takes its id and icon from Item.cacheB under the decimal id string, with subtype 5
     * when the inventory holds enough of it and 6 when not. Matching frames must fit in the slots
     * left: with 6 slots at most 3.
     */
    public final void buildSlots() {
        if (slotItems[0] == null) {
            return;
        }
        SaveRecord data = recipes[slotItems[0].level];
        for (int i = 3; i < slotItems.length; i++) {
            slotItems[i] = null;
        }
        int index = 3;
        for (int i2 = 0; i2 < data.frames.length; i2++) {
            short upgradeId = data.frames[i2][0];
            Item mapEntry = (Npc) Item.cacheB.get(new StringBuffer().append((int) upgradeId).toString());
            if (slotItems[0].quality == data.frames[i2][2] || data.frames[i2][2] == -1) {
                int subtype = 5;
                Item newItem;
                if ((newItem = Item.findByCategoryAndId((byte) 7, data.frames[i2][0], this.items)) == null || newItem.count < data.frames[i2][1]) {
                    subtype = 6;
                }
                slotItems[index] = new Item((byte) 7, mapEntry.itemId, mapEntry.iconId, data.frames[i2][1], (byte) subtype, (byte) 0);
                index++;
            }
        }
    }

    /**
     * Runs the upgrade animation. In states 1 and 2 every fifth tick sends the next filled slot's
     * item flying to the target, slot 0 or for type 20 the last slot, and hides it in its slot.
     * Once nextSlot reaches the end and stateTimer reaches nextTime, the result effects play and
     * state 3 starts a 20-tick pause, after which state returns to 0, the message shows and the
     * slots are refreshed or emptied by type.
     */
    public void updateUpgrade() {
        if (this.state == 1 || this.state == 2) {
            this.stateTimer++;
            updateAnimation();
            if (this.stateTimer % 5 == 0) {
                if (this.nextSlot < slotItems.length) {
                    // After 50 ticks the remaining slots are skipped; for type 20 this is the only
                    // way nextSlot reaches the end, since its loop stops before the result slot.
                    if (this.stateTimer > 50) {
                        this.nextSlot = slotItems.length;
                    }
                    if (this.upgradeType == 20) {
                        for (int i = this.nextSlot; i < slotItems.length - 1; i++) {
                            if (slotItems[i] != null) {
                                addEffect((short) 75, 0, this.slotPositions[i][0] + (this.cellSize / 2), this.slotPositions[i][1] + (this.cellSize / 2), this.slotPositions[slotItems.length - 1][0] + (this.cellSize / 2), this.slotPositions[slotItems.length - 1][1] + (this.cellSize / 2));
                                slotItems[i].showCount = false;
                                this.nextSlot = i + 1;
                                // Allows flight time before the result: 11 ticks plus (half the
                                // right-hand area - 15) / 5, so 11 + (58 - 15) / 5 = 19 ticks with
                                // a 116-pixel area.
                                this.nextTime = this.stateTimer + 11 + (((((this.width - (this.slotPadding * 3)) - this.gridWidth) / 2) - 15) / 5);
                                return;
                            }
                        }
                        return;
                    }
                    for (int i2 = this.nextSlot; i2 < slotItems.length; i2++) {
                        if (slotItems[i2] != null) {
                            addEffect((short) 75, 0, this.slotPositions[i2][0] + (this.cellSize / 2), this.slotPositions[i2][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                            slotItems[i2].isSelected = true;
                            this.nextSlot = i2 + 1;
                            this.nextTime = this.stateTimer + 11 + (((((this.width - (this.slotPadding * 3)) - this.gridWidth) / 2) - 15) / 5);
                            return;
                        }
                    }
                    // When no filled slot is left, nextSlot is not advanced, so the phase waits
                    // for the 50-tick cutoff.
                    return;
                }
                // Only checked on ticks divisible by 5 once every slot is done, so the phase can
                // end up to 4 ticks after nextTime.
                if (this.stateTimer >= this.nextTime) {
                    if (this.state == 1) {
                        int txt = 0;
                        // Text variant 0 or 2 for state 1 and 1 or 3 for state 2, chosen by
                        // ipWorldFlag.
                        if (MainCanvas.ipWorldFlag == 1) {
                            txt = 2;
                        }
                        if (this.upgradeType == 20) {
                            addEffect((short) 79, txt, this.slotPositions[this.slotPositions.length - 1][0] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][1] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][0] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][1] + (this.cellSize / 2));
                            addEffect((short) 76, 0, this.slotPositions[this.slotPositions.length - 1][0] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][1] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][0] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][1] + (this.cellSize / 2));
                        } else {
                            addEffect((short) 79, txt, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                            addEffect((short) 76, 0, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                        }
                        addEffect((short) 53, 0, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                    } else if (this.state == 2) {
                        int txt2 = 1;
                        if (MainCanvas.ipWorldFlag == 1) {
                            txt2 = 3;
                        }
                        if (this.upgradeType == 20) {
                            addEffect((short) 79, txt2, this.slotPositions[this.slotPositions.length - 1][0] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][1] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][0] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][1] + (this.cellSize / 2));
                            addEffect((short) 77, 0, this.slotPositions[this.slotPositions.length - 1][0] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][1] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][0] + (this.cellSize / 2), this.slotPositions[this.slotPositions.length - 1][1] + (this.cellSize / 2));
                        } else {
                            addEffect((short) 79, txt2, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                            addEffect((short) 77, 0, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                        }
                    }
                    // The closing pause lasts 20 ticks.
                    this.state = 3;
                    this.stateTimer = 0;
                    this.nextTime = 20;
                }
            }
        } else if (this.state == 3) {
            this.stateTimer++;
            if (this.stateTimer >= this.nextTime) {
                this.state = 0;
                this.nextTime = 0;
                this.stateTimer = 0;
                this.nextSlot = 1;
                MainCanvas.showMessage(this.messageText);
                // Type 20 keeps its items and refreshes each input slot's count from the
                // inventory, 0 when gone; every input slot must hold an item here.
                if (this.upgradeType == 20) {
                    this.nextSlot = 0;
                    for (int i3 = 0; i3 < slotItems.length - 1; i3++) {
                        Item bag2 = Item.findByCategoryAndId(slotItems[i3].category, slotItems[i3].itemId, this.items);
                        if (bag2 != null) {
                            slotItems[i3].count = bag2.count;
                        } else {
                            slotItems[i3].count = 0;
                        }
                        slotItems[i3].showCount = true;
                    }
                } else if (this.upgradeType == 18) {
                    PacketSender2.getInstance().sendUpgradeDial((byte) 4, slotItems[0].itemId, (byte) 0, (byte) 0);
                    for (int i4 = 0; i4 < slotItems.length; i4++) {
                        slotItems[i4] = null;
                    }
                } else if (this.upgradeType == 15) {
                    PacketSender2.getInstance().sendByteShortByteByte((byte) 4, slotItems[0].itemId, (byte) 0, (byte) 0);
                    for (int i5 = 0; i5 < slotItems.length; i5++) {
                        slotItems[i5] = null;
                    }
                } else if (this.upgradeType != 12) {
                    PacketSender2.getInstance().sendByteShortByteB((byte) 4, slotItems[0].itemId, (byte) 0);
                    applyUpgrades();
                }
            }
        }
    }

    /**
     * Adds recurring effects during the first animation phase, on frames where frameCounter % 15
     * is 0 or 5. Types 15, 18 and 22 pulse effect 154 on slot 0. Other types except 20 chain
     * effects from each slot from 1 up to the next, the last linking back to slot 1: effect 73 at
     * 0 and 74 at 5, passing the slot's place in the chain as direction.
     */
    public final void updateAnimation() {
        if (this.upgradeType == 20) {
            return;
        }
        if (this.upgradeType == 15 || this.upgradeType == 18 || this.upgradeType == 22) {
            if (MainCanvas.frameCounter % 15 == 0 || MainCanvas.frameCounter % 15 == 5) {
                addEffect((short) 154, 0, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                return;
            }
            return;
        }
        if (MainCanvas.frameCounter % 15 == 0) {
            for (int i = 1; i < this.slotPositions.length; i++) {
                if (i == this.slotPositions.length - 1) {
                    addEffect((short) 73, i - 1, this.slotPositions[i][0] + (this.cellSize / 2), this.slotPositions[i][1] + (this.cellSize / 2), this.slotPositions[1][0] + (this.cellSize / 2), this.slotPositions[1][1] + (this.cellSize / 2));
                } else {
                    addEffect((short) 73, i - 1, this.slotPositions[i][0] + (this.cellSize / 2), this.slotPositions[i][1] + (this.cellSize / 2), this.slotPositions[i + 1][0] + (this.cellSize / 2), this.slotPositions[i + 1][1] + (this.cellSize / 2));
                }
            }
        }
        if (MainCanvas.frameCounter % 15 != 5) {
            return;
        }
        for (int i2 = 1; i2 < this.slotPositions.length; i2++) {
            if (i2 == this.slotPositions.length - 1) {
                addEffect((short) 74, i2 - 1, this.slotPositions[i2][0] + (this.cellSize / 2), this.slotPositions[i2][1] + (this.cellSize / 2), this.slotPositions[1][0] + (this.cellSize / 2), this.slotPositions[1][1] + (this.cellSize / 2));
            } else {
                addEffect((short) 74, i2 - 1, this.slotPositions[i2][0] + (this.cellSize / 2), this.slotPositions[i2][1] + (this.cellSize / 2), this.slotPositions[i2 + 1][0] + (this.cellSize / 2), this.slotPositions[i2 + 1][1] + (this.cellSize / 2));
            }
        }
    }

    /**
     * Wraps the effect in a BossPattern moving from start to end and queues it for tick and
     * drawEffects.
     */
    public final void addEffect(short effectId, int direction, int startX, int startY, int endX, int endY) {
        effects.add(new BossPattern(effectId, (byte) direction, startX, startY, endX, endY, (byte) 0, null));
    }

    /**
     * Alternate timeline using states 1 to 4. States 1 and 3 fly slot 1's item into slot 0 with a
     * burst on the first tick, then after nextTime play the result effects and move to 2; states 2
     * and 4 wait 20 ticks, return to 0, show messageText and clear or resend slot 0 by type. In
     * the example area the flight takes 11 + (19 * 4) / 5 = 26 ticks.
     */
    public final void updateCompletion() {
        if (this.state != 1 && this.state != 3) {
            if (this.state == 2 || this.state == 4) {
                this.stateTimer++;
                if (this.stateTimer >= 20) {
                    this.state = 0;
                    this.stateTimer = 0;
                    this.nextTime = 0;
                    MainCanvas.showMessage(this.messageText);
                    if (this.upgradeType == 8 || this.upgradeType == 13) {
                        slotItems[0] = null;
                        slotItems[1] = null;
                    } else if (this.upgradeType == 9) {
                        applyUpgrades();
                        if (slotItems[0] != null) {
                            PacketSender2.getInstance().sendFourFieldsC((byte) 9, slotItems[0].itemId, slotItems[0].category, (short) 1);
                        }
                        slotItems[0] = null;
                        slotItems[1] = null;
                    } else if (slotItems[0] != null) {
                        Item bag = Item.findByCategoryAndId(slotItems[0].category, slotItems[0].itemId, this.items);
                        if (this.upgradeType == 10 || this.upgradeType == 11) {
                            if (bag == null || this.state != 4) {
                                slotItems[0] = null;
                            } else {
                                PacketSender2.getInstance().sendFiveFieldsWithNeg(this.upgradeType, (byte) 1, slotItems[0].itemId, slotItems[0].category, (short) 1);
                            }
                        } else if (bag != null && bag.icons != null && bag.hasTitle > bag.icons.length) {
                            PacketSender2.getInstance().sendFiveFieldsWithNeg(this.upgradeType, (byte) 1, slotItems[0].itemId, slotItems[0].category, (short) 1);
                            return;
                        } else {
                            slotItems[0] = null;
                        }
                    }
                }
            }
        } else {
            this.stateTimer++;
            if (this.nextTime == 0) {
                int centerX = this.slotPositions[0][0] + (this.cellSize / 2);
                int centerY = this.slotPositions[0][1] + (this.cellSize / 2);
                BossPattern burst = new BossPattern((short) 30, (byte) 0, centerX, centerY, 1000, (byte) 0, null);
                this.effects.add(burst);
                addEffect((short) 75, 0, this.slotPositions[1][0] + (this.cellSize / 2), this.slotPositions[1][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                slotItems[1] = null;
                this.nextTime = this.stateTimer + 11 + (((((this.width - (this.slotPadding * 3)) - this.gridWidth) / 6) << 2) / 5);
            } else if (this.stateTimer >= this.nextTime) {
                // Types 8, 9 and 13 add effects: from state 1 the 79 and 76 pair before 53, from
                // state 3 the 79 and 77 pair and no 53. Other types play only 53.
                if (this.upgradeType == 8 || this.upgradeType == 9 || this.upgradeType == 13) {
                    if (this.state != 1) {
                        if (this.state == 3) {
                            int txt2 = 1;
                            if (MainCanvas.ipWorldFlag == 1) {
                                txt2 = 3;
                            }
                            addEffect((short) 79, txt2, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                            addEffect((short) 77, 0, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                        }
                        this.state = 2;
                        this.stateTimer = 0;
                        this.nextTime = 0;
                        return;
                    }
                    int txt = 0;
                    if (MainCanvas.ipWorldFlag == 1) {
                        txt = 2;
                    }
                    addEffect((short) 79, txt, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                    addEffect((short) 76, 0, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                }
                addEffect((short) 53, 0, this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2), this.slotPositions[0][0] + (this.cellSize / 2), this.slotPositions[0][1] + (this.cellSize / 2));
                this.state = 2;
                this.stateTimer = 0;
                this.nextTime = 0;
            }
        }
    }

    /**
     * Runs only the ScreenState hover handling, bypassing this class's grid and button input.
     */
    public final void updateBaseInput() {
        super.updateHover();
    }

    /**
     * Stores the four values drawStats shows; shared by every panel.
     */
    public static void setPlayerStats(int A, int B, int C, int D) {
        statA = A;
        statB = B;
        statC = C;
        statD = D;
    }

    /**
     * Like resetStatics but also nulls instance and sets mode and costMultiplier to 0.
     */
    public static void clears() {
        slotItems = null;
        recipes = null;
        upgradeCosts = null;
        unusedShorts = null;
        mode = (byte) 0;
        instance = null;
        costMultiplier = 0;
        successChance = 0;
        statA = 0;
        statB = 0;
        statC = 0;
        statD = 0;
    }
}
