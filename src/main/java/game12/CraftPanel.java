/*
 * Runs an item upgrade screen: the player's inventory is a scrollable grid on the left, and slots
 * on the right sit either on a circle around a main slot or in columns of three beside a result
 * slot. Keys and taps pick a grid cell, resolveSelection turns it into selectedItem and button
 * labels, and onRelease turns button action codes into MessageSender calls. Each reset call ticks
 * scrolling, popup timing and effects, then updateCraft steps the state field from browsing
 * through the material animation to a timed result. The slots array and rate tables are static, so
 * all instances share them, and clears and resetStatics empty them.
 */
package game12;

public class CraftPanel extends Screen2 {

    public int panelWidth;
    public int panelHeight;
    public int cellSize;
    public int panelX;
    public int panelY;
    public int padding;
    /**
     * Index into items of the highlighted grid cell. The value -1 means no selection; it is set
     * when a tap inside the grid lands past the last item, and by layoutSlots for type 22.
     */
    public int selectedIndex = 0;
    public int gridX;
    public int gridY;
    public int gridWidth;
    public int gridHeight;
    public int columns;
    /**
     * Top-left corner of the item detail popup, computed by positionPopup so the box stays at
     * least 8 pixels inside the screen.
     */
    private int popupX;
    private int popupY;
    /**
     * Top-left pixel of each craft slot, indexed like slots. Entry 0 is the main slot, and in the
     * column layout the last entry is the result slot.
     */
    public int[][] slotPositions;
    /**
     * True while the detail popup for selectedItem is drawn. reset sets it once the selection has
     * stayed still for ItemSlotPanel.idleLimit calls, and any scroll or new selection clears it.
     */
    public boolean popupVisible;
    public ScrollPhysics scrollbar;
    /**
     * Buttons drawn and updated each frame. renderOnSelect rebuilds this list, and in touch mode
     * it replaces the list with the selected card's option list.
     */
    public ObjectList widgets = new ObjectList();
    public Card selectedItem;
    public MenuEntry primaryButton;
    public MenuEntry closeButton;
    public MenuEntry actionButton;
    public MenuEntry secondaryButton;
    private MenuEntry sideButton;
    public MenuEntry backButton;
    /**
     * Contents of the craft slots. The array is static, so every instance shares it. layoutSlots
     * reallocates it with one entry per slot position, so building a new panel drops any earlier
     * contents.
     */
    public static Card[] slots;
    /**
     * Per-level recipe records read by buildRecipe, indexed by the main slot's buffLevel.
     */
    public static SaveRecord[] recipes;
    /**
     * Running visual effects. reset ticks them and removes paused ones, and drawEffects paints
     * them in two passes.
     */
    public ObjectList effects = new ObjectList((byte) 0);
    public String title = "";
    public String message = "";
    /**
     * Animation phase. 0 is browsing, where grid input is active and the grid is drawn.
     * updateCraft runs 1 and 2 as the material animation and 3 as the result wait. updateResult
     * uses 1 and 3 as animating phases and 2 and 4 as waiting ones.
     */
    public int state = 0;
    /**
     * Ticks spent in the current state. updateCraft and updateResult compare it against
     * resultTimer or fixed limits such as 20 and 50.
     */
    public int stateTimer = 0;
    /**
     * Any non-zero value hides the selection rectangle in drawGrid.
     */
    public int hideCursor = 0;
    public int titleX;
    public byte type;
    /**
     * Rate table indexed by the main slot's buffLevel. drawStats shows each value divided by 10 as
     * a percent.
     */
    public static short[] successRates;
    public static short[] upgradeCosts;
    public static byte currentType;
    public SpriteAnimation sprite;
    public static CraftPanel instance;
    /**
     * Grid filter applied in drawGrid. 0 greys out nothing, and each of 1 to 5 leaves only certain
     * kinds and index ranges usable.
     */
    public byte mode = 0;
    private Dialog dialog;
    public ObjectList items = new ObjectList();
    /**
     * Divisor for the bonus figure that drawStats shows when slot 1 is filled. resetStatics sets
     * it to 1.
     */
    public static int bonusScale;
    /**
     * Bonus percentage shown for types 15 and 18. resolveSelection recomputes it from the filled
     * slots, or from maxValue and usedCount.
     */
    private static int chanceBonus;
    /**
     * Together with maxValue, gives the type 18 bonus: maxValue minus usedCount, less 20 when slot
     * 3 is filled.
     */
    public int usedCount = 0;
    public int materialCount = 0;
    public GameImage cornerImage;
    public GameImage ringImage;
    /**
     * Counter used both for the upgrade sprite frame and for the random pulse in reset. It only
     * advances while pulsing.
     */
    public int frame = 0;
    /**
     * Length in frames of the current pulse, either 3 or 6.
     */
    private int pulseLength = 0;
    private boolean pulsing = false;
    /**
     * Counts consecutive reset calls in which a selection exists and the list has not moved.
     * Reaching ItemSlotPanel.idleLimit shows the popup.
     */
    private byte blockInput = 0;
    /**
     * Next slot index the material animation looks at. updateCraft moves it past each slot it
     * animates, and after a result it restarts at 1, or at 0 for type 20.
     */
    public int currentStep = 1;
    /**
     * The stateTimer value at which the next phase may begin. In state 3 of updateCraft it is the
     * number of ticks to wait.
     */
    public int resultTimer;
    /**
     * Rate shown for type 20. setStats sets it together with the three stat values.
     */
    public static int upgradePercent;
    public int maxValue = 0;
    public static int statAttack;
    public static int statDefense;
    public static int statSpeed;

    static {
        // On first load the class calls Static.regClass and then cinitclone, so the shared fields
        // start in the state resetStatics leaves them.
        Static.regClass(125);
        cinitclone();
    }

    public CraftPanel() {
    }

    /**
     * Builds the layout from fixed sizes clamped to the screen, then calls layoutSlots to create
     * the slots and craft buttons. Example with a 320 by 240 screen, headerHeight 20 and cellSize
     * 24: panelHeight stays 185 because 240 - 40 = 200. gridWidth is 145 rounded down to 144, so
     * columns is 6, and gridHeight is 185 - 30 - 5 = 150.
     */
    public CraftPanel(byte craftType, int slotCount) {
        this.type = craftType;
        // The grid reads Player2.itemsA by reference, so changes to the player's list show on the
        // next draw without rebuilding the panel.
        this.items = Player2.itemsA;
        currentType = this.type;
        this.state = 0;
        this.padding = 10;
        this.panelWidth = 290;
        this.panelHeight = 185;
        this.cellSize = 24;
        if (MainCanvas.touchEnabled) {
            this.cellSize = 28;
        }

        // Keeps the panel inside narrow screens. gridWidth and the slot layout are both derived
        // from the clamped width.
        if (this.panelWidth > GameScreen.screenWidth) {
            this.panelWidth = GameScreen.screenWidth;
        }
        // Leaves headerHeight free both above and below the panel; the shift doubles it.
        if (this.panelHeight > GameScreen.screenHeight - (MainCanvas.headerHeight << 1)) {
            this.panelHeight = GameScreen.screenHeight - (MainCanvas.headerHeight << 1);
        }

        this.panelX = GameScreen.centerX - this.panelWidth / 2;
        // Centred, then moved 5 pixels down. drawFrame draws the title band 17 pixels above
        // panelY.
        this.panelY = GameScreen.centerY - this.panelHeight / 2 + 5;
        this.gridWidth = this.panelWidth / 2;
        // Rounds down to a whole number of cells so columns divides the width exactly. For
        // example, 145 becomes 144 with 24-pixel cells, or 140 with 28-pixel touch cells.
        this.gridWidth -= this.gridWidth % this.cellSize;
        this.gridHeight = this.panelHeight - this.padding * 3 - 5;
        this.columns = this.gridWidth / this.cellSize;
        // Puts the grid's centre a quarter of the way across the panel, plus 15 pixels. With width
        // 290 and gridWidth 144 that gives gridX = panelX + 72 - 72 + 15 = panelX + 15.
        this.gridX = this.panelX + this.panelWidth / 4 - this.gridWidth / 2 + 15;
        this.gridY = this.panelY + this.panelHeight / 2 - this.gridHeight / 2;
        // The scroll range is the height of all rows minus the visible height, where the row count
        // is maxItems divided by columns, rounded up. With maxItems 60 and 6 columns that is 10
        // rows, or 240 pixels, minus 150, giving 90. The range is negative when every row fits.
        int scrollRange = ((Player2.maxItems - 1) / this.columns + 1) * this.cellSize - this.gridHeight;
        this.scrollbar = new ScrollPhysics(this.gridX, this.gridY, this.gridWidth, this.gridHeight, scrollRange, true);
        this.closeButton = new MenuEntry(GameStrings.closeLabel, -1, this);
        this.sideButton = new MenuEntry(GameStrings.shopLabel, 2, this);
        this.backButton = new MenuEntry(GameStrings.menuLabel, 3, this);
        if (MainCanvas.touchEnabled) {
            // Touch layouts place the close button beside the title band. Types 18 and 22 skip the
            // shop button. Types 6 and 21 position it but never add it to widgets, so it is
            // neither drawn nor updated.
            this.closeButton.configure(this.panelX + this.panelWidth / 2 + 60,
                    this.panelY - 15 + 10 + 8, ItemSlotPanel.fontSmall, "");
            this.widgets.add(this.closeButton);
            if (craftType != 18 && craftType != 22) {
                InterfaceRenderer.positionWidget(this.sideButton, 2);
                if (craftType != 6 && craftType != 21) {
                    this.widgets.add(this.sideButton);
                }

                if (MainCanvas.isTouchMode()) {
                    backWidget = this.closeButton;
                    actionWidget = this.actionButton;
                }
            } else if (MainCanvas.isTouchMode()) {
                backWidget = this.closeButton;
                actionWidget = this.actionButton;
            }
        } else {
            // Without touch there are no on-screen buttons. The close label gains the upgrade
            // word, and the soft keys map to the menu and upgrade buttons.
            this.closeButton.label = GameStrings.closeLabel + " " + GameStrings.upgradeLabel;
            sideWidget = this.backButton;
            primaryWidget = this.actionButton;
        }

        // Stats and rate lines are drawn from titleX, 4 pixels right of the grid.
        this.titleX = this.gridX + this.gridWidth + 4;
        this.layoutSlots(craftType, slotCount);
        // actionButton is only created inside layoutSlots, so the assignments to actionWidget made
        // earlier in the constructor stored null. This line sets actionWidget once the button
        // exists.
        if (MainCanvas.touchEnabled && MainCanvas.isTouchMode() && actionWidget == null) {
            actionWidget = this.actionButton;
        }
        // Needs the actionButton created by layoutSlots, so this has to stay after that call.
        if (craftType == 20) {
            this.actionButton.label = GameStrings.mergeLabel;
        }

    }

    public final void resetTimer() {
        MainCanvas.timerState = 2;
    }

    /**
     * Fills slotPositions and creates the craft buttons. A negative slotCount selects the ring
     * layout for the enhance types, with 5, 6 or 7 slots. Otherwise slotCount slots are placed in
     * columns of three, plus one extra result slot.
     */
    public void layoutSlots(byte craftType, int slotCount) {
        int centerX = this.panelX + this.gridWidth + (this.panelWidth - this.padding * 3 - this.gridWidth) / 2 + 10;
        int centerY = this.panelY + this.panelHeight / 2 - this.cellSize / 2 - 10;
        if (slotCount < 0) {
            int angle = 270;
            int radius;
            // The radius is half the space right of the grid minus 20, but never less than one
            // cell. With panelWidth 290, padding 10 and gridWidth 144 it is (290 - 30 - 144) / 2 -
            // 20 = 38.
            if ((radius = (this.panelWidth - this.padding * 3 - this.gridWidth) / 2 - 20) < this.cellSize) {
                radius = this.cellSize;
            }

            this.title = GameStrings.enhanceLabel;
            int slotTotal = 5;
            this.slotPositions = new int[5][2];
            if (craftType == 15) {
                slotTotal = 6;
                this.slotPositions = new int[6][2];
                centerY += this.cellSize / 4;
                this.title = GameStrings.superEnhanceLabel;
            }

            if (craftType == 18) {
                slotTotal = 7;
                this.slotPositions = new int[7][2];
                centerY += this.cellSize / 4;
                this.title = GameStrings.dialEnhanceLabel;
            }

            if (craftType == 22) {
                slotTotal = 6;
                this.slotPositions = new int[6][2];
                centerY += this.cellSize / 4;
                this.title = GameStrings.fashionUpgradeLabel;
                // Type 22 starts in grid filter mode 1 with no selection. That also skips
                // clampSelection at the end of this method.
                this.mode = 1;
                this.selectedIndex = -1;
            }

            // Slot 0 is the main slot at the ring centre, and the loop below places the materials
            // around it.
            this.slotPositions[0][0] = centerX;
            this.slotPositions[0][1] = centerY;
            if (craftType == 22) {
                angle = 180;
            }

            // Material slots are placed on a circle around the main slot.
            for (int i = 1; i < this.slotPositions.length; ++i) {
                // Types 18 and 22 swap sine and cosine, which exchanges the x and y offsets and so
                // mirrors the ring across its diagonal. The other types use cosine for x and sine
                // for y.
                if (craftType != 18 && craftType != 22) {
                    this.slotPositions[i][0] =
                            centerX + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
                    this.slotPositions[i][1] =
                            centerY + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
                } else {
                    this.slotPositions[i][0] =
                            centerX + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
                    this.slotPositions[i][1] =
                            centerY + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
                }

                // The integer step spreads the materials evenly: 90 degrees for 4 materials, 72
                // for 5 and 60 for 6. Type 22 starts from 180 degrees instead of 270.
                angle += 360 / (this.slotPositions.length - 1);
            }

            // Each enhance type gets its own pair of action codes for onRelease. The default is 0
            // and 1, type 15 uses 4 and 5, type 18 uses 11 and 12, and type 22 uses 13 and 14.
            this.primaryButton = new MenuEntry(GameStrings.putInLabel, 0, this);
            this.actionButton = new MenuEntry(GameStrings.upgradeLabel, 1, this);
            if (craftType == 15) {
                this.primaryButton = new MenuEntry(GameStrings.putInLabel, 4, this);
                this.actionButton = new MenuEntry(GameStrings.upgradeLabel, 5, this);
            }

            if (craftType == 18) {
                this.primaryButton = new MenuEntry(GameStrings.putInLabel, 11, this);
                this.actionButton = new MenuEntry(GameStrings.upgradeLabel, 12, this);
            }

            if (craftType == 22) {
                this.primaryButton = new MenuEntry(GameStrings.putInLabel, 13, this);
                this.actionButton = new MenuEntry(GameStrings.upgradeLabel, 14, this);
            }

            // In touch mode, only the plain enhance types get an upgrade button under the main
            // slot. renderOnSelect exposes actionButton through sideWidget for types 18 and 22
            // instead.
            if (craftType != 18 && craftType != 22 && MainCanvas.touchEnabled) {
                this.actionButton.configure(this.slotPositions[0][0] + this.cellSize / 2,
                        this.panelY + this.panelHeight - MenuEntry.defaultBoxHeight / 2 - 10, null,
                        this.actionButton.label);
                this.widgets.add(this.actionButton);
            }

            if (!MainCanvas.touchEnabled) {
                sideWidget = this.backButton;
                primaryWidget = this.actionButton;
            }
        } else {
            // Column layout. Slots sit in columns of three with a pitch of cellSize plus a
            // quarter, which is 30 pixels for 24-pixel cells. baseX starts one sixth of the way
            // into the space right of the grid.
            int baseX = this.panelX + this.gridWidth + (this.panelWidth - this.padding * 3 - this.gridWidth) / 6 + 5;
            int baseY = this.panelY + this.panelHeight / 2 - this.cellSize / 2 - 5;
            this.slotPositions = new int[slotCount + 1][2];
            int parity = slotCount % 2;
            int startY;
            // A single column holds up to three slots. An even count is placed from the panel
            // middle and an odd count from baseY, and four or more start one pitch above baseY.
            // Example with slotCount 2: startY is panelY + panelHeight / 2 - 5 - 30, and the two
            // slots sit 30 pixels apart.
            if (slotCount <= 3) {
                if (parity == 0) {
                    startY = this.panelY + this.panelHeight / 2 - 5
                            - slotCount / 2 * (this.cellSize + this.cellSize / 4);
                } else {
                    startY = baseY - slotCount / 2 * (this.cellSize + this.cellSize / 4);
                }
            } else {
                startY = baseY - (this.cellSize + this.cellSize / 4);
            }

            for (int i = 0; i < this.slotPositions.length; ++i) {
                this.slotPositions[i][0] = baseX + i / 3 * (this.cellSize + this.cellSize / 4);
                this.slotPositions[i][1] = startY + i % 3 * (this.cellSize + this.cellSize / 4);
                // The last index first gets a grid spot and is then moved to the result position.
                // That position is four sixths of the free width right of baseX, level with baseY.
                if (i == this.slotPositions.length - 1) {
                    this.slotPositions[this.slotPositions.length - 1][0] =
                            baseX + ((this.panelWidth - this.padding * 3 - this.gridWidth) / 6 << 2);
                    this.slotPositions[this.slotPositions.length - 1][1] = baseY;
                }
            }

            // Every column layout uses action code 10, which sends the result slot.
            this.actionButton = new MenuEntry(GameStrings.upgradeLabel, 10, this);
            primaryWidget = this.actionButton;
        }

        // Reallocating the shared array empties every slot, so any items placed earlier are
        // dropped.
        slots = new Card[this.slotPositions.length];
        if (this.selectedIndex >= 0) {
            this.clampSelection();
        }

    }

    /**
     * Dispatches a button's action code. Codes 0 to 3 serve the default enhance screen, 4 to 6
     * type 15, 7, 8, 11 and 12 type 18, and 10 the column layout. A code without a case does
     * nothing.
     */
    public void onRelease(int action, int param) {
        switch (action) {
            case -1:
                // Closing returns to the parent screen when there is one; otherwise control goes
                // back to the player state.
                if (this.parent != null) {
                    this.parent.attachTo(this.parent.parent);
                    return;
                }
                MainCanvas.playerState.activate();
                return;
            case 0:
                // Put in or take out. The order of checks matters: a tradable kind 7 card takes
                // the code 5 path even when its flags are 3. resolveSelection sets the primary
                // button's actionParam to 1 for put in and 0 for take out.
                if (this.selectedItem != null) {
                    if (this.selectedItem.kind == 3) {
                        MessageSender.getInstance().sendByteShortByteAlt((byte) 4, this.selectedItem.index, (byte) 0);
                        return;
                    }

                    if (this.selectedItem.kind == 7 && this.selectedItem.isTradable()) {
                        MessageSender.getInstance().sendByteShortByteAlt((byte) 5, this.selectedItem.index, (byte) param);
                        return;
                    }

                    if (this.selectedItem.kind == 7 && this.selectedItem.flags == 3) {
                        MessageSender.getInstance().sendByteShortByteAlt((byte) 6, this.selectedItem.index, (byte) param);
                        return;
                    }
                }
                break;
            case 1:
                // An upgrade request needs a main item; without one, only a message is shown.
                if (slots[0] == null) {
                    MainCanvas.showMessage(GameStrings.noItemToUpgradeMsg);
                    return;
                }

                MessageSender.getInstance().sendByteShortByteAlt((byte) 1, slots[0].index, (byte) 0);
                return;
            case 2:
                MessageSender.getInstance().sendByteShortByteAlt((byte) 8, (short) 0, (byte) 0);
                return;
            case 3: {
                // Builds a two-entry menu of the shop and close buttons, for layouts without
                // on-screen buttons.
                ObjectList entries;
                (entries = new ObjectList()).add(this.sideButton);
                entries.add(this.closeButton);
                MainCanvas.menuPanel.open(entries, 2, GameStrings.upgradeLabel);
                return;
            }
            case 4:
                if (this.selectedItem != null) {
                    if (this.selectedItem.kind == 3) {
                        MessageSender.getInstance().sendFourB((byte) 4, this.selectedItem.index, (byte) 0, (byte) 0);
                        return;
                    }

                    if (this.selectedItem.kind == 7 && this.selectedItem.isTradable()) {
                        MessageSender.getInstance().sendFourB((byte) 5, this.selectedItem.index, (byte) param, (byte) 1);
                        return;
                    }

                    if (this.selectedItem.kind == 7 && this.selectedItem.flags == 3) {
                        // A param of 0 sends at once. Any other value first asks for a quantity,
                        // and the dialog's confirm button comes back to this method as code 6.
                        if (param == 0) {
                            MessageSender.getInstance().sendFourB((byte) 6, this.selectedItem.index, (byte) 0, (byte) 0);
                            return;
                        }

                        this.dialog = new Dialog();
                        MenuEntry confirm = new MenuEntry(GameStrings.putInLabel, 6, this);
                        this.dialog.showInput(GameStrings.quantityLabel, confirm, false, this.selectedItem.name);
                        MainCanvas.showDialog(this.dialog);
                        return;
                    }

                    // Cards with flags 7 are sent as code 14. Only the type 15 and type 18
                    // handlers have this branch.
                    if (this.selectedItem.kind == 7 && this.selectedItem.flags == 7) {
                        MessageSender.getInstance().sendFourB((byte) 14, this.selectedItem.index, (byte) param, (byte) 1);
                        return;
                    }
                }
                break;
            case 5:
                if (slots[0] == null) {
                    MainCanvas.showMessage(GameStrings.noItemToUpgradeMsg);
                    return;
                }
                MessageSender.getInstance().sendFourB((byte) 1, slots[0].index, (byte) 0, (byte) 0);
                return;
            case 6:
                // Reads the quantity from the dialog. Negative or unparsable text becomes 1. The
                // byte cast keeps only the low 8 bits, so 300 is sent as 44 and 200 as -56. The
                // dialog is cleared even when no item is selected.
                if (this.selectedItem != null) {
                    int amount;
                    try {
                        if ((amount = Integer.parseInt(this.dialog.inputField.getText())) < 0) {
                            amount = 1;
                        }
                    } catch (Exception ignore) {
                        amount = 1;
                    }
                    MessageSender.getInstance().sendFourB((byte) 6, this.selectedItem.index, (byte) 1, (byte) amount);
                }
                MainCanvas.clearDialog();
                return;
            case 7:
                // Same parsing as code 6, but sent through sendUpgradeDial with code 5, for the
                // type 18 tradable path.
                if (this.selectedItem != null) {
                    int amount;
                    try {
                        if ((amount = Integer.parseInt(this.dialog.inputField.getText())) < 0) {
                            amount = 1;
                        }
                    } catch (Exception ignore) {
                        amount = 1;
                    }
                    MessageSender.getInstance().sendUpgradeDial((byte) 5, this.selectedItem.index, (byte) 1, (byte) amount);
                }
                MainCanvas.clearDialog();
                return;
            case 8:
                if (this.selectedItem != null) {
                    int amount;
                    try {
                        if ((amount = Integer.parseInt(this.dialog.inputField.getText())) < 0) {
                            amount = 1;
                        }
                    } catch (Exception ignore) {
                        amount = 1;
                    }
                    MessageSender.getInstance().sendUpgradeDial((byte) 6, this.selectedItem.index, (byte) 1, (byte) amount);
                }
                MainCanvas.clearDialog();
                return;
            // Sends the index and kind of the result slot, which is the last slot. It requires
            // that slot to hold a card.
            case 10:
                MessageSender.getInstance().sendQuadA((byte) 20,
                        slots[slots.length - 1].index, slots[slots.length - 1].kind, (short) 0);
                return;
            case 11:
                if (this.selectedItem != null) {
                    if (this.selectedItem.kind == 3) {
                        MessageSender.getInstance().sendUpgradeDial((byte) 4, this.selectedItem.index, (byte) 0, (byte) 0);
                        return;
                    }

                    // Type 18 also asks tradable cards for a quantity, routing the confirm to code
                    // 7; cards with flags 3 route to code 8.
                    if (this.selectedItem.kind == 7 && this.selectedItem.isTradable()) {
                        if (param == 0) {
                            MessageSender.getInstance().sendUpgradeDial((byte) 5, this.selectedItem.index, (byte) 0, (byte) 0);
                            return;
                        }

                        this.dialog = new Dialog();
                        MenuEntry confirm = new MenuEntry(GameStrings.putInLabel, 7, this);
                        this.dialog.showInput(GameStrings.quantityLabel, confirm, false, this.selectedItem.name);
                        MainCanvas.showDialog(this.dialog);
                        return;
                    }

                    if (this.selectedItem.kind == 7 && this.selectedItem.flags == 3) {
                        if (param == 0) {
                            MessageSender.getInstance().sendUpgradeDial((byte) 6, this.selectedItem.index, (byte) 0, (byte) 0);
                            return;
                        }

                        this.dialog = new Dialog();
                        MenuEntry confirm = new MenuEntry(GameStrings.putInLabel, 8, this);
                        this.dialog.showInput(GameStrings.quantityLabel, confirm, false, this.selectedItem.name);
                        MainCanvas.showDialog(this.dialog);
                        return;
                    }

                    if (this.selectedItem.kind == 7 && this.selectedItem.flags == 7) {
                        MessageSender.getInstance().sendUpgradeDial((byte) 14, this.selectedItem.index, (byte) param, (byte) 1);
                        return;
                    }
                }
                break;
            // Ends with break rather than return, which has the same effect because nothing
            // follows the switch.
            case 12:
                if (slots[0] == null) {
                    MainCanvas.showMessage(GameStrings.noItemToUpgradeMsg);
                    return;
                }
                MessageSender.getInstance().sendUpgradeDial((byte) 1, slots[0].index, (byte) 0, (byte) 0);
                break;
            default:
                break;
        }
    }

    /**
     * Paints back to front: the parent screen, the frame, then either the item grid in state 0 or
     * the looping upgrade sprite. Next come effects on layer -1, the background hook, slots,
     * stats, buttons, the detail popup, the base screen, the stat bar and the foreground hook,
     * with layer 0 effects last. Reordering these calls changes what covers what.
     */
    public void renderWidgets(CanvasPainter g) {
        if (this.parent != null) {
            this.parent.renderWidgets(g);
        }

        MainCanvas.paint(g);
        this.drawFrame(g);
        if (this.state == 0) {
            this.drawGrid(g);
        } else if (this.type != 22) {
            // The sprite is loaded on the first non-idle paint and kept. Type 22 never shows it.
            if (this.sprite == null) {
                this.sprite = new SpriteAnimation(GameImage.loadResource("/interface/effupgrade.png"), 58, 50);
            }

            this.sprite.drawFrame(this.frame % this.sprite.frameCount, this.gridX + this.gridWidth / 2 + 10,
                    this.gridY + this.gridHeight / 2, 0, 3, g);
        }

        MainCanvas.paint(g);
        BattleScreen.paintBadge(g, -BattleScreen.buttonX + 8, -BattleScreen.buttonY + 3);
        this.drawEffects(g, -1);
        this.drawBackground(g);
        this.drawSlots(g);
        this.drawStats(g);
        // isNoDialogOpen gates the buttons, so a quantity dialog opened from onRelease hides them
        // until it is cleared.
        if (this.widgets != null && MainCanvas.isNoDialogOpen()) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                MenuEntry entry;
                (entry = (MenuEntry) this.widgets.get(i)).draw(g, entry.x, entry.y);
            }
        }

        // The popup is drawn only while browsing, and only after reset has marked it visible.
        if (this.popupVisible && this.state == 0 && this.selectedItem != null) {
            ItemSlotPanel.drawEntryDetail(g, this.selectedItem, null, (byte) 0, this.popupX, this.popupY,
                    this.selectedItem.lineWidth, this.selectedItem.height, false, null, 0);
        }

        super.renderWidgets(g);
        BattleScreen.paintStatBar(g, GameScreen.centerX - BattleScreen.barWidth / 2,
                0 + GameScene2.menuOffsetY, true, 0);
        this.drawForeground(g);
        this.drawEffects(g, 0);
    }

    /**
     * Writes the rate line at titleX. For types 20 and 18 it also draws a box of three stat values
     * set by setStats. Types 18 and 15 show the chanceBonus computed in resolveSelection, and the
     * other types look up successRates by the main item's buffLevel.
     */
    public void drawStats(CanvasPainter renderer) {
        if (this.type == 20) {
            Fonts.regularFont.draw(renderer, GameStrings.rateLabel + upgradePercent + "%", this.titleX, this.gridY, 0);
            int boxX = this.gridX + this.gridWidth + 20;
            int boxY = this.gridY + this.gridHeight - 20;
            InterfaceRenderer.drawLevelBox(renderer, boxX, boxY, BattleScreen.barWidth - 50, 30,
                    (byte) 1, 4);
            // Icons sit 9 pixels into the box. The first row holds frames 0 and 1 and the second
            // row frame 7, and each number is drawn 5 pixels above its icon's centre line.
            boxY += 9;
            InterfaceRenderer.statIcons.drawFrame(0,
                    boxX + BattleScreen.iconOffset + InterfaceRenderer.statIcons.tileWidth / 2 - 3,
                    boxY, 0, 3, renderer);
            InterfaceRenderer.statIcons.drawFrame(1,
                    boxX + BattleScreen.iconOffset + InterfaceRenderer.statIcons.tileWidth / 2 + 45,
                    boxY, 0, 3, renderer);
            InterfaceRenderer.statIcons.drawFrame(7,
                    boxX + BattleScreen.iconOffset + InterfaceRenderer.statIcons.tileWidth / 2 - 3,
                    boxY + 15, 0, 3, renderer);
            Fonts.priceFont.draw(renderer,
                    " " + InterfaceRenderer.formatAmount((long) statAttack),
                    boxX + BattleScreen.iconOffset + InterfaceRenderer.statIcons.tileWidth - 4,
                    boxY - 5, 0);
            Fonts.rateFont.draw(renderer,
                    " " + InterfaceRenderer.formatDecimal((long) statDefense),
                    boxX + BattleScreen.iconOffset + InterfaceRenderer.statIcons.tileWidth + 45,
                    boxY - 5, 0);
            Fonts.statFont.draw(renderer,
                    " " + InterfaceRenderer.formatAmount((long) statSpeed),
                    boxX + BattleScreen.iconOffset + InterfaceRenderer.statIcons.tileWidth - 4,
                    boxY - 5 + 15, 0);
            return;
        }

        if (this.type == 18) {
            Fonts.regularFont
                    .draw(renderer, GameStrings.subsidyLabel + chanceBonus + "%", this.titleX, this.gridY, 0);
            int boxX = this.gridX + this.gridWidth + 20;
            int boxY = this.gridY + this.gridHeight - 20;
            InterfaceRenderer.drawLevelBox(renderer, boxX, boxY, BattleScreen.barWidth - 50, 30,
                    (byte) 1, 4);
            boxY += 9;
            InterfaceRenderer.statIcons.drawFrame(0,
                    boxX + BattleScreen.iconOffset + InterfaceRenderer.statIcons.tileWidth / 2 - 3,
                    boxY, 0, 3, renderer);
            InterfaceRenderer.statIcons.drawFrame(1,
                    boxX + BattleScreen.iconOffset + InterfaceRenderer.statIcons.tileWidth / 2 + 45,
                    boxY, 0, 3, renderer);
            InterfaceRenderer.statIcons.drawFrame(7,
                    boxX + BattleScreen.iconOffset + InterfaceRenderer.statIcons.tileWidth / 2 - 3,
                    boxY + 15, 0, 3, renderer);
            Fonts.priceFont.draw(renderer,
                    " " + InterfaceRenderer.formatAmount((long) statAttack),
                    boxX + BattleScreen.iconOffset + InterfaceRenderer.statIcons.tileWidth - 4,
                    boxY - 5, 0);
            Fonts.rateFont.draw(renderer,
                    " " + InterfaceRenderer.formatDecimal((long) statDefense),
                    boxX + BattleScreen.iconOffset + InterfaceRenderer.statIcons.tileWidth + 45,
                    boxY - 5, 0);
            Fonts.statFont.draw(renderer,
                    " " + InterfaceRenderer.formatAmount((long) statSpeed),
                    boxX + BattleScreen.iconOffset + InterfaceRenderer.statIcons.tileWidth - 4,
                    boxY - 5 + 15, 0);
            return;
        }

        if (this.type == 15 && slots[0] != null) {
            Fonts.regularFont
                    .draw(renderer, GameStrings.subsidyLabel + chanceBonus + "%", this.titleX, this.gridY, 0);
            return;
        }

        // Example: with successRates[2] = 600 and bonusScale 20, a level 2 item shows 60%, or 60%
        // + 30% when slot 1 is filled. A buffLevel past the end of the table shows no line.
        if (slots[0] != null && slots[0].buffLevel < successRates.length) {
            if (slots[1] != null) {
                Fonts.regularFont.draw(renderer,
                        GameStrings.rateLabel + successRates[slots[0].buffLevel] / 10 + "% + " +
                                successRates[slots[0].buffLevel] / bonusScale + "%",
                        this.titleX, this.gridY, 0);
                return;
            }
            Fonts.regularFont.draw(renderer,
                    GameStrings.rateLabel + successRates[slots[0].buffLevel] / 10 + "%",
                    this.titleX, this.gridY, 0);
        }
    }

    public void drawBackground(CanvasPainter g) {
    }

    public void drawForeground(CanvasPainter g) {
    }

    /**
     * Draws the panel with a 17-pixel title band above panelY, then the grid box and the centred
     * title.
     */
    public void drawFrame(CanvasPainter g) {
        InterfaceRenderer.drawPanel(g, this.panelX, this.panelY - 17, this.panelWidth, this.panelHeight + 17, 0);
        InterfaceRenderer.drawLevelBox(g, this.gridX, this.gridY, this.gridWidth, this.gridHeight, (byte) 0, 3);
        g.setColor(-2573687);
        g.fillRoundRect(this.panelX + this.panelWidth / 2 - 60, this.panelY - 15 + 10, 120, 16);
        InterfaceRenderer.drawTextOutlined(g, this.title, this.panelX + this.panelWidth / 2,
                this.panelY - 15 + 12, 2, 6, 5);
        // The ring enhance types add corner ornaments and a ring behind the main slot. Both images
        // are loaded together once, so ringImage is set whenever cornerImage is.
        if (this.type == 15 || this.type == 18 || this.type == 22) {
            if (this.cornerImage == null) {
                this.cornerImage = GameImage.loadResource("/interface/u_hoavan.png");
                this.ringImage = GameImage.loadResource("/interface/u_tron.png");
            }

            // The same 35-pixel tile is drawn in each corner, with transform values 0 to 3 turning
            // it for each position.
            g.drawRegion(this.cornerImage, 0, 0, 35, 35, 0,
                    this.panelX + this.panelWidth - 35 - 10,
                    this.panelY + this.panelHeight - 35 - 10, 0);
            g.drawRegion(this.cornerImage, 0, 0, 35, 35, 1,
                    this.panelX + this.panelWidth - 35 - 10,
                    this.panelY - 5, 0);
            g.drawRegion(this.cornerImage, 0, 0, 35, 35, 2,
                    this.panelX + 10,
                    this.panelY + this.panelHeight - 35 - 10, 0);
            g.drawRegion(this.cornerImage, 0, 0, 35, 35, 3,
                    this.panelX + 10,
                    this.panelY - 5, 0);
            g.drawImage(this.ringImage,
                    this.slotPositions[0][0] + this.cellSize / 2,
                    this.slotPositions[0][1] + this.cellSize / 2, 3);
        }

        // Type 21 shows the shared ItemSlot target image above the main slot and its text at the
        // grid top. The text uses the title font when the shared item list is not empty.
        if (this.type == 21) {
            ImageData icon;
            if ((icon = ImageCache.getImage(ItemSlot.sharedInstance.targetId, (short) 0)) != null
                    && icon.sprite != null) {
                g.drawImage(icon.sprite,
                        this.slotPositions[0][0] + this.cellSize / 2,
                        this.slotPositions[0][1] - this.cellSize / 6, 33);
            }

            if (ItemSlot.sharedInstance.itemList.size() > 0) {
                Fonts.titleFont.draw(g, ItemSlot.sharedInstance.text,
                        this.slotPositions[0][0] + this.cellSize / 2, this.gridY, 2);
            } else {
                Fonts.regularFont.draw(g, ItemSlot.sharedInstance.text,
                        this.slotPositions[0][0] + this.cellSize / 2, this.gridY, 2);
            }

            // The description is wrapped to 120 pixels. A single line is centred under the slot;
            // longer text shows only its first two lines, 10 pixels apart.
            if (slots[0] != null && slots[0].description != null) {
                String[] lines;
                if ((lines = Fonts.smallFont.wrapLines(slots[0].description, 120)).length == 1) {
                    Fonts.smallFont.draw(g, slots[0].description,
                            this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize * 5 / 4, 2);
                    return;
                }
                if (lines.length > 1) {
                    Fonts.smallFont.draw(g, lines[0],
                            this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize * 5 / 4 - 5, 2);
                    Fonts.smallFont.draw(g, lines[1],
                            this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize * 5 / 4 + 5, 2);
                }
            }
        }
    }

    /**
     * Draws every slot box, then the card inside it unless the animation has hidden it. For type
     * 20 the face is drawn with a quantity, and only while isVisible, which updateCraft clears
     * while a card flies to the result slot.
     */
    public void drawSlots(CanvasPainter g) {
        for (int i = 0; i < this.slotPositions.length; ++i) {
            InterfaceRenderer.drawLevelBox(g, this.slotPositions[i][0], this.slotPositions[i][1],
                    this.cellSize, this.cellSize, (byte) 1, 3);
            if (slots[i] != null && !slots[i].isHidden) {
                slots[i].drawIcon(g, this.slotPositions[i][0] + this.cellSize / 2,
                        this.slotPositions[i][1] + this.cellSize / 2, this.cellSize - 1);
                if (this.type == 20) {
                    if (slots[i].isVisible) {
                        slots[i].drawCardFaceWithQuantity(g, this.slotPositions[i][0] + this.cellSize / 2,
                                this.slotPositions[i][1] + this.cellSize / 2, this.cellSize,
                                slots[i].variant, slots[i].quantity);
                    }
                } else {
                    slots[i].drawCardFace(g, this.slotPositions[i][0] + this.cellSize / 2,
                            this.slotPositions[i][1] + this.cellSize / 2, this.cellSize,
                            slots[i].variant);
                }
            }
        }

        // drawOverlay is an empty hook that runs after all slots are drawn.
        this.drawOverlay(g);
    }

    public void drawOverlay(CanvasPainter g) {
    }

    /**
     * renderWidgets calls this twice: with -1 before the slots, and with 0 as its last step.
     */
    public final void drawEffects(CanvasPainter g, int layer) {
        for (int i = 0; i < this.effects.size(); ++i) {
            Overlay overlay = (Overlay) this.effects.get(i);
            // Overlays with lockState -1 are painted only on layer -1, under the slots. Those
            // with lockState 0 or more are painted only on layer 0. Other negative values are
            // never painted.
            if (layer == 0 && overlay.lockState >= 0) {
                overlay.paint(g);
            } else if (layer == -1 && overlay.lockState == -1) {
                overlay.paint(g);
            }
        }

    }

    /**
     * Marks a grid cell whose card also sits in a slot, matched by index and kind. The scan stops
     * before the last two slots, so cards there get no mark, and the mark is drawn once per
     * matching slot.
     */
    public void drawDuplicateMark(CanvasPainter g, int x, int y, Card card) {
        for (int i = 0; i < slots.length - 2; ++i) {
            if (slots[i] != null && slots[i].index == card.index &&
                    slots[i].kind == card.kind) {
                g.drawImage(InterfaceRenderer.duplicateMark, x, y, 36);
            }
        }

    }

    /**
     * Draws the inventory inside a clip around the grid box. The origin is shifted to the grid's
     * corner and up by the scroll offset, so cell i sits at column i % columns and row i /
     * columns. With 6 columns and 24-pixel cells, item 8 is centred at (60, 36) before scrolling.
     */
    public void drawGrid(CanvasPainter g) {
        g.setClip(this.gridX - 1, this.gridY + 1, this.gridWidth + 2, this.gridHeight - 1);
        g.translate(this.gridX, this.gridY);
        g.translate(0, -this.scrollbar.offset);

        for (int i = 0; i < this.items.size(); ++i) {
            Card card;
            // Kind 3 cards get their icon drawn under the card frame.
            if ((card = (Card) this.items.get(i)).kind == 3) {
                card.drawIcon(g, i % this.columns * this.cellSize + this.cellSize / 2,
                        i / this.columns * this.cellSize + this.cellSize / 2, this.cellSize);
            }

            card.drawCard(g, i % this.columns * this.cellSize + this.cellSize / 2,
                    i / this.columns * this.cellSize + this.cellSize / 2, this.cellSize);
            this.drawDuplicateMark(g, i % this.columns * this.cellSize + 3,
                    i / this.columns * this.cellSize + this.cellSize - 2, card);
            this.drawItemOverlay(g, card, i % this.columns * this.cellSize + this.cellSize / 2,
                    i / this.columns * this.cellSize + this.cellSize / 2);
            int cellX = i % this.columns * this.cellSize + this.cellSize / 2;
            int cellY = i / this.columns * this.cellSize + this.cellSize / 2;
            // Items that cannot be used in the current mode are greyed out.
            boolean disabled = false;
            // Mode 1 allows kind -8, and kind 4 with an index in 44-79, 221-226, 241-270, 362-373
            // or 493-517. Every other card is greyed out.
            if (this.mode == 1) {
                if (card.kind == -8) {
                    disabled = false;
                } else if (card.kind != 4 || card.index < 44 || card.index > 79 &&
                        card.index < 221 || card.index > 226 && card.index < 241 ||
                        card.index > 270 && card.index < 362 || card.index > 373 &&
                        card.index < 493 || card.index > 517) {
                    disabled = true;
                }
            } else if (this.mode == 2) {
                // Mode 2 allows kind -8, kind 3, and kind 4 with an index in 44-79, 221-226,
                // 241-270, 324-326 or 362-373.
                if (card.kind == -8) {
                    disabled = false;
                } else if (card.kind == 4) {
                    if (card.index < 44 || card.index > 79 && card.index < 221 ||
                            card.index > 226 && card.index < 241 || card.index > 270 &&
                            card.index < 362 && card.index != 324 && card.index != 325 &&
                            card.index != 326 || card.index > 373) {
                        disabled = true;
                    }
                } else if (card.kind != 3) {
                    disabled = true;
                }
            } else if (this.mode == 3) {
                // Mode 3 allows only kinds -8 and 3.
                if (card.kind == -8) {
                    disabled = false;
                } else if (card.kind != 3) {
                    disabled = true;
                }
            } else if (this.mode == 4) {
                // Mode 4 allows kind 3 and kind 4 cards with index 323 or 339. Mode 5 allows kind
                // 3 and the kind 4 card with index 457.
                if (card.kind != 3 && (card.kind != 4 || card.index != 323 && card.index != 339)) {
                    disabled = true;
                }
            } else if (this.mode == 5 && card.kind != 3 &&
                    (card.kind != 4 || card.index != 457)) {
                disabled = true;
            }

            if (disabled) {
                g.drawRegion(InterfaceRenderer.disabledOverlay, 0, 0, this.cellSize, this.cellSize,
                        0, cellX, cellY, 3);
            }

            // The selection is outlined with a 1-pixel rectangle, doubled to 2 pixels except on
            // small screens. A non-zero hideCursor turns it off.
            if (this.selectedIndex == i && this.hideCursor == 0) {
                g.setColor(-1);
                g.drawRect(i % this.columns * this.cellSize + 1,
                        i / this.columns * this.cellSize + 1, this.cellSize - 2, this.cellSize - 2);
                if (!MainCanvas.smallScreen) {
                    g.drawRect(i % this.columns * this.cellSize + 2,
                            i / this.columns * this.cellSize + 2, this.cellSize - 4, this.cellSize - 4);
                }
            }
        }

        // Greys out the cells after maxItems that complete the last row. With 58 slots and 6
        // columns it covers cells 58 and 59.
        if (Player2.maxItems % this.columns != 0) {
            for (int i = Player2.maxItems;
                 i < Player2.maxItems + (this.columns - Player2.maxItems % this.columns); ++i) {
                g.drawRegion(InterfaceRenderer.disabledOverlay, 0, 0, this.cellSize - 1,
                        this.cellSize - 1, 0, i % this.columns * this.cellSize + 1,
                        i / this.columns * this.cellSize + 1, 0);
            }
        }

        g.setColor(-2701384);

        // Vertical lines fall between columns and run the full height of all rows, so they scroll
        // with the cells.
        for (int i = 0; i < this.columns - 1; ++i) {
            int step = this.cellSize;
            g.fillRect(step + i * step, 1, 1,
                    this.cellSize * ((Player2.maxItems - 1) / this.columns + 1));
        }

        // Draws one more horizontal line than there are rows, which closes the bottom edge.
        for (int i = 0; i <= (Player2.maxItems - 1) / this.columns + 1; ++i) {
            g.fillRect(1, i * this.cellSize, this.gridWidth - 1, 1);
        }

    }

    /**
     * Empty hook called for each grid cell, with the cell centre in grid coordinates.
     */
    public void drawItemOverlay(CanvasPainter g, Card card, int x, int y) {
    }

    /**
     * Per-call update. It runs the parent first, then advances scrolling, the popup delay, effects
     * and the sprite pulse, and finally the base class and updateCraft. Every timer in this class
     * counts calls to this method.
     */
    public void reset() {
        if (this.parent != null) {
            this.parent.reset();
        }

        int previousOffset = this.scrollbar.offset;
        this.scrollbar.updateVertical();
        // Only a still, undragged list counts toward the popup delay; any movement hides the popup
        // and restarts the count.
        if (this.scrollbar.offset == previousOffset && !this.scrollbar.dragging) {
            if (this.selectedItem != null) {
                // Show the item popup once the selection has stayed still long enough.
                if (!this.popupVisible) {
                    ++this.blockInput;
                    if (this.blockInput >= ItemSlotPanel.idleLimit) {
                        this.popupVisible = true;
                        this.scrollToSelected();
                    }
                } else {
                    this.blockInput = 0;
                }
            }
        } else {
            this.popupVisible = false;
            this.blockInput = 0;
        }

        // Paused overlays are removed, and i is stepped back so the element that shifts into this
        // index is not skipped.
        for (int i = 0; i < this.effects.size(); ++i) {
            Overlay overlay;
            (overlay = (Overlay) this.effects.get(i)).tick();
            if (overlay.paused) {
                this.effects.remove(overlay);
                --i;
            }
        }

        if (this.state != 0) {
            // While crafting, each call with frame at 0 may start a pulse when nextInt(7) is below
            // 3. The pulse lasts 3 or 6 frames, and frame advances until it reaches pulseLength,
            // then drops back to 0.
            if (this.frame == 0 && MathUtil.nextInt(7) < 3) {
                this.pulsing = true;
                this.pulseLength = (1 + MathUtil.nextInt(2)) * 3;
            }

            if (this.pulsing) {
                ++this.frame;
            }

            if (this.frame >= this.pulseLength) {
                this.pulsing = false;
                this.frame = 0;
            }
        }

        super.reset();
        this.updateCraft();
    }

    /**
     * Places the popup one row below the selected cell, corrected for scrolling. With
     * selectedIndex 8, 6 columns and 24-pixel cells the cell is in row 1, so y is gridY + 48 -
     * offset + 4.
     */
    public void scrollToSelected() {
        this.positionPopup(this.selectedItem, this.gridX,
                this.gridY + (this.selectedIndex / this.columns + 1) * this.cellSize - this.scrollbar.offset + 4);
    }

    /**
     * Centres the popup on x and keeps it 8 pixels from the screen edges and above the header
     * strip; a null card uses a 100 by 50 box. Example on a 320-pixel screen with width 120 and x
     * 300: popupX is 240, which would end past 312, so it becomes 192.
     */
    public final void positionPopup(Card card, int x, int y) {
        int width = 100;
        int height = 50;
        if (card != null) {
            width = card.lineWidth;
            height = card.height;
        }

        this.popupX = x - width / 2;
        if (this.popupX + width > GameScreen.screenWidth - 8) {
            this.popupX = GameScreen.screenWidth - width - 8;
        }

        if (this.popupX < 8) {
            this.popupX = 8;
        }

        this.popupY = y;
        if (this.popupY + height > GameScreen.screenHeight - MainCanvas.headerHeight - 8) {
            this.popupY = GameScreen.screenHeight - MainCanvas.headerHeight - height - 8;
        }

        if (this.popupY < 8) {
            this.popupY = 8;
        }

    }

    /**
     * Paints only the base screen, skipping this class's panel drawing.
     */
    public final void drawBase(CanvasPainter g) {
        super.renderWidgets(g);
    }

    /**
     * Key navigation while browsing. Keys 0 and 2 step one item, and keys 1 and 3 step one row; a
     * row step that would leave the list is ignored. Any move goes through clampSelection to bound
     * the index and refresh the buttons.
     */
    public void handleKeyPrimary() {
        if (this.state != 0) {
            return;
        }
        boolean moved = false;
        if (MainCanvas.isKeyDown(0)) {
            --this.selectedIndex;
            MainCanvas.consumeKey(0);
            moved = true;
        } else if (MainCanvas.isKeyDown(2)) {
            ++this.selectedIndex;
            MainCanvas.consumeKey(2);
            moved = true;
        } else if (MainCanvas.isKeyDown(1)) {
            if (this.selectedIndex >= this.columns) {
                this.selectedIndex -= this.columns;
            }

            MainCanvas.consumeKey(1);
            moved = true;
        } else if (MainCanvas.isKeyDown(3)) {
            if (this.selectedIndex < this.items.size() - this.columns) {
                this.selectedIndex += this.columns;
            }

            MainCanvas.consumeKey(3);
            moved = true;
        }

        if (moved) {
            this.clampSelection();
        }

        super.handleKeyPrimary();
        this.updateScroll();
    }

    /**
     * Runs only the base class key handling, without grid navigation.
     */
    public final void updateBase() {
        super.handleKeyPrimary();
    }

    /**
     * Pointer handling while browsing. The cell under the pointer is computed from the scrolled
     * position. Example with 24-pixel cells, 6 columns and no scroll: a point 50 pixels right and
     * 30 pixels down gives 2 + 1 * 6 = 8.
     */
    public void tickWidgets() {
        if (this.state != 0) {
            return;
        }
        this.scrollbar.update();
        if (MainCanvas.isPointerInside(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
            int index = (MainCanvas.pointerX - this.gridX) / this.cellSize +
                    (MainCanvas.pointerY - this.gridY + this.scrollbar.offset) / this.cellSize * this.columns;
            int count = this.items.size();
            if (index >= 0 && index < count) {
                // Clears the click flag once the grid has taken the tap.
                MainCanvas.pointerClicked = false;
                // A second tap on the selected cell works like the primary button, but only for
                // cards that button accepts. These are kind 3 cards, kind 7 cards that are
                // tradable or have flags 3 or 7, and kind 4 cards with index 457, 323 or 339.
                if (index == this.selectedIndex) {
                    if (this.selectedItem != null && (this.selectedItem.kind == 3 ||
                            this.selectedItem.kind == 7 && (this.selectedItem.isTradable() ||
                                    this.selectedItem.flags == 3 || this.selectedItem.flags == 7) ||
                            this.selectedItem.kind == 4 && (this.selectedItem.index == 457 ||
                                    this.selectedItem.index == 323 || this.selectedItem.index == 339)) &&
                            this.primaryButton != null) {
                        this.primaryButton.activate();
                    }
                } else {
                    this.popupVisible = false;
                    this.selectedIndex = index;
                    this.renderOnSelect(this.resolveSelection());
                }
            } else {
                // A tap inside the grid but past the last item clears the selection and the option
                // buttons.
                this.popupVisible = false;
                this.selectedIndex = -1;
                this.renderOnSelect((ObjectList) null);
            }
        }

        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                ((MenuEntry) this.widgets.get(i)).update();
            }
        }

        super.tickWidgets();
    }

    /**
     * Bounds selectedIndex to the item list through clampValue and refreshes the buttons for the
     * new item. In touch mode it also scrolls the selected row toward the panel middle: row 5 with
     * 24-pixel cells and panelHeight 185 gives 144 - 92 = 52.
     */
    public void clampSelection() {
        this.popupVisible = false;
        this.selectedIndex = InterfaceRenderer.clampValue(this.selectedIndex, this.items.size() - 1, false);
        if (MainCanvas.isTouchMode()) {
            this.scrollbar.setOffset((this.selectedIndex / this.columns + 1) * this.cellSize - this.panelHeight / 2);
        }

        if (this.selectedIndex >= 0) {
            this.renderOnSelect(this.resolveSelection());
        }

    }

    /**
     * Turns selectedIndex into selectedItem, chooses put in or take out for the primary button and
     * returns the card's option entries. Types 15 and 18 also refresh chanceBonus here. The index
     * must be valid, because the list is read with it directly. Type 20 returns right after
     * setting selectedItem, so it gets no options and no label change.
     */
    public ObjectList resolveSelection() {
        ObjectList options = null;
        Card card;
        if ((card = (Card) this.items.get(this.selectedIndex)) != null) {
            if (this.type == 20) {
                this.selectedItem = card;
                return null;
            }

            this.selectedItem = card;
            this.primaryButton.label = GameStrings.putInLabel;
            this.primaryButton.actionParam = 1;
            // An item that already sits in a material slot switches the button to take out, with
            // actionParam 0.
            if (this.hasMaterial(this.selectedItem.index, this.selectedItem.kind)) {
                this.primaryButton.label = GameStrings.takeOutLabel;
                this.primaryButton.actionParam = 0;
            }
        }

        if (this.selectedItem != null) {
            options = this.selectedItem.getOwnedCards();
        }

        // There is no bonus when the main item is at buffLevel 10, or for type 18 at buffLevel 0.
        // An empty main slot still gets the computed value.
        if (this.type == 15 || this.type == 18) {
            if (slots[0] == null ||
                    slots[0].buffLevel != 10 && (this.type != 18 || slots[0].buffLevel != 0)) {
                if (this.type == 18) {
                    chanceBonus = this.maxValue - this.usedCount;
                    if (slots[3] != null) {
                        chanceBonus -= 20;
                    }
                } else {
                    // Type 15 adds 15 per unit in slot 2 and 20 for a filled slot 3, caps the
                    // total at 80 and subtracts it from 80. Three units plus slot 3 give 45 + 20 =
                    // 65, so the bonus is 15; five units reach the cap and give 0.
                    int penalty = 0;
                    if (slots[2] != null) {
                        penalty = slots[2].quantity * 15;
                    }

                    if (slots[3] != null) {
                        penalty += 20;
                    }

                    if (penalty > 80) {
                        penalty = 80;
                    }

                    chanceBonus = 80 - penalty;
                }
            } else {
                chanceBonus = 0;
            }
        }

        return options;
    }

    /**
     * Rebuilds the visible buttons for the selected card. In touch mode the option list itself
     * becomes widgets: its first entry goes to position 1 as actionWidget, its second to position
     * 2 as backWidget, and the panel's own buttons are then appended to that same list. Without
     * touch, the first two options become the secondary and primary soft-key widgets.
     */
    public void renderOnSelect(ObjectList options) {
        primaryWidget = null;
        secondaryWidget = null;
        this.widgets.clear();
        if (options != null) {
            if (MainCanvas.touchEnabled) {
                this.widgets = options;
                for (int i = 0; i < this.widgets.size(); ++i) {
                    MenuEntry entry = (MenuEntry) this.widgets.get(i);
                    if (i == 0) {
                        entry = InterfaceRenderer.positionWidget(entry, 1);
                        actionWidget = entry;
                    }

                    if (i == 1) {
                        backWidget = InterfaceRenderer.positionWidget(entry, 2);
                    }
                }
            } else {
                for (int i = 0; i < options.size(); ++i) {
                    MenuEntry entry = (MenuEntry) options.get(i);
                    if (i == 0) {
                        secondaryWidget = entry;
                    }

                    if (i == 1) {
                        primaryWidget = entry;
                    }
                }
            }
        }

        // Panel buttons are then added by type. Type 20 adds only close, and types 18 and 22 add
        // close and expose upgrade as sideWidget. The rest add close, upgrade and whatever
        // getSideButton returns.
        if (MainCanvas.touchEnabled) {
            if (this.type == 20) {
                this.widgets.add(this.closeButton);
                primaryWidget = this.actionButton;
                if (MainCanvas.isTouchMode()) {
                    backWidget = this.closeButton;
                    closeWidget = this.actionButton;
                }
            } else if (this.type != 18 && this.type != 22) {
                this.widgets.add(this.closeButton);
                this.widgets.add(this.actionButton);
                MenuEntry extra;
                if ((extra = this.getSideButton()) != null) {
                    this.widgets.add(extra);
                }

                if (MainCanvas.isTouchMode()) {
                    backWidget = this.closeButton;
                    closeWidget = this.actionButton;
                }
            } else {
                this.widgets.add(this.closeButton);
                sideWidget = this.actionButton;
                if (MainCanvas.isTouchMode()) {
                    backWidget = this.closeButton;
                    closeWidget = this.actionButton;
                }
            }
        } else if (this.type == 20) {
            // Without touch, type 20 maps the upgrade button to the primary key, replacing any
            // option set above.
            primaryWidget = this.actionButton;
        } else {
            // Other types put the menu button on the side key and upgrade on the primary key,
            // which also overrides the second option.
            sideWidget = this.backButton;
            primaryWidget = this.actionButton;
        }

    }

    /**
     * Returns the shop button; renderOnSelect appends it only when this returns a non-null value.
     */
    public MenuEntry getSideButton() {
        return this.sideButton;
    }

    /**
     * True when a card with this index and kind sits in any slot except the main slot 0.
     */
    public boolean hasMaterial(short index, byte kind) {
        for (int i = 1; i < slots.length; ++i) {
            if (slots[i] != null && slots[i].index == index && slots[i].kind == kind) {
                return true;
            }
        }

        return false;
    }

    /**
     * Resets the selection first. Then, for slots 1 and 2, if the player still holds a kind 7 card
     * with that index and a positive quantity, it sends codes 5 and 6 with param 1, the same
     * requests the put-in button makes in onRelease case 0.
     */
    public void consumeMaterials() {
        this.popupVisible = false;
        this.clampSelection();
        Card material;
        if (slots[1] != null && (material = Card.findCard((byte) 7, slots[1].index, this.items)) != null
                && material.quantity > 0) {
            MessageSender.getInstance().sendByteShortByteAlt((byte) 5, material.index, (byte) 1);
        }

        Card booster;
        if (slots[2] != null && (booster = Card.findCard((byte) 7, slots[2].index, this.items)) != null
                && booster.quantity > 0) {
            MessageSender.getInstance().sendByteShortByteAlt((byte) 6, booster.index, (byte) 1);
        }

    }

    /**
     * Fills slots 3 onward with the recipe for the main item's buffLevel. Each entry holds an item
     * index, a required count and a variant, where -1 matches any variant of the main item.
     * Matching entries become new kind 7 cards with status 5 when the player holds enough and 6
     * otherwise; an entry needing 2 while the player holds 1 gets status 6. Matching entries must
     * fit in the slots past index 2.
     */
    public final void buildRecipe() {
        if (slots[0] == null) {
            return;
        }
        SaveRecord recipe = recipes[slots[0].buffLevel];

        // Earlier recipe cards are cleared first, so a shorter recipe leaves no leftovers.
        for (int i = 3; i < slots.length; ++i) {
            slots[i] = null;
        }

        int next = 3;

        for (int i = 0; i < recipe.entries.length; ++i) {
            Card template = (Npc2) Card.cardCache.get(String.valueOf(recipe.entries[i][0]));
            if (slots[0].variant == recipe.entries[i][2] || recipe.entries[i][2] == -1) {
                int status = 5;
                Card owned;
                if ((owned = Card.findCard((byte) 7, recipe.entries[i][0], this.items)) == null
                        || owned.quantity < recipe.entries[i][1]) {
                    status = 6;
                }

                Card entry = new Card((byte) 7,
                        template.index, template.ownerId, recipe.entries[i][1], (byte) status, (byte) 0);
                slots[next] = entry;
                next++;
            }
        }
    }

    /**
     * Timed craft sequence, run from reset. States 1 and 2 fly one filled slot per step into the
     * main slot, or into the last slot for type 20, and then add their own end effects. State 3
     * waits, shows message, returns to 0 and sends a follow-up request that depends on the type.
     */
    public void updateCraft() {
        if (this.state != 1 && this.state != 2) {
            // Result wait: once stateTimer reaches resultTimer, which the animation sets to 20,
            // the panel returns to browsing.
            if (this.state == 3) {
                ++this.stateTimer;
                if (this.stateTimer >= this.resultTimer) {
                    this.state = 0;
                    this.resultTimer = 0;
                    this.stateTimer = 0;
                    this.currentStep = 1;
                    MainCanvas.showMessage(this.message);
                    // Type 20 refreshes the quantity of every slot except the result slot from the
                    // player's items and shows those cards again. It expects each of those slots
                    // to hold a card.
                    if (this.type == 20) {
                        this.currentStep = 0;
                        for (int i = 0; i < slots.length - 1; ++i) {
                            Card owned;
                            if ((owned = Card.findCard(slots[i].kind, slots[i].index, this.items)) != null) {
                                slots[i].quantity = owned.quantity;
                            } else {
                                slots[i].quantity = 0;
                            }
                            slots[i].isVisible = true;
                        }
                        return;
                    }

                    // Types 18 and 15 send code 4 for the main item and empty all slots. The other
                    // types except 12 send code 4 and then call consumeMaterials.
                    if (this.type == 18) {
                        MessageSender.getInstance().sendUpgradeDial((byte) 4, slots[0].index, (byte) 0, (byte) 0);
                        for (int i = 0; i < slots.length; ++i) {
                            slots[i] = null;
                        }
                        return;
                    }

                    if (this.type == 15) {
                        MessageSender.getInstance().sendFourB((byte) 4, slots[0].index, (byte) 0, (byte) 0);
                        for (int i = 0; i < slots.length; ++i) {
                            slots[i] = null;
                        }
                        return;
                    }

                    if (this.type != 12) {
                        MessageSender.getInstance().sendByteShortByteAlt((byte) 4, slots[0].index, (byte) 0);
                        this.consumeMaterials();
                    }
                }
            }
        } else {
            ++this.stateTimer;
            this.updateSparks();
            // The animation acts only on ticks divisible by 5. Each step finds the next filled
            // slot from currentStep, sends effect 75 toward the target, hides the card and sets
            // resultTimer. With the example layout that is now + 11 + (58 - 15) / 5, or now + 19.
            if (this.stateTimer % 5 == 0) {
                // A search that finds no filled slot returns without moving currentStep. So after
                // the last card, the sequence waits until stateTimer passes 50, sets currentStep
                // to the end at tick 55 and reaches the result check at tick 60. Type 20 never
                // moves past the slot before its result slot, so it always takes this route.
                if (this.currentStep < slots.length) {
                    if (this.stateTimer > 50) {
                        this.currentStep = slots.length;
                    }

                    if (this.type == 20) {
                        for (int i = this.currentStep; i < slots.length - 1; ++i) {
                            if (slots[i] != null) {
                                this.addEffect((short) 75, 0, this.slotPositions[i][0] + this.cellSize / 2,
                                        this.slotPositions[i][1] + this.cellSize / 2,
                                        this.slotPositions[slots.length - 1][0] + this.cellSize / 2,
                                        this.slotPositions[slots.length - 1][1] + this.cellSize / 2);
                                slots[i].isVisible = false;
                                this.currentStep = i + 1;
                                this.resultTimer = this.stateTimer + 11 +
                                        ((this.panelWidth - this.padding * 3 - this.gridWidth) / 2 - 15) / 5;
                                return;
                            }
                        }
                        return;
                    }

                    for (int i = this.currentStep; i < slots.length; ++i) {
                        if (slots[i] != null) {
                            this.addEffect((short) 75, 0, this.slotPositions[i][0] + this.cellSize / 2,
                                    this.slotPositions[i][1] + this.cellSize / 2,
                                    this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2);
                            slots[i].isHidden = true;
                            this.currentStep = i + 1;
                            this.resultTimer = this.stateTimer + 11 +
                                    ((this.panelWidth - this.padding * 3 - this.gridWidth) / 2 - 15) / 5;
                            return;
                        }
                    }
                    return;
                }

                // State 1 adds effect 79 (variant 0, or 2 when worldMode is 1) and effect 76, then
                // 53 on the main slot. State 2 adds effect 79 (variant 1 or 3) and effect 77. Type
                // 20 places the 79 and 76 or 77 effects on the result slot instead.
                if (this.stateTimer >= this.resultTimer) {
                    if (this.state == 1) {
                        int variant = 0;
                        if (MainCanvas.worldMode == 1) {
                            variant = 2;
                        }

                        if (this.type == 20) {
                            this.addEffect((short) 79, variant,
                                    this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                            this.addEffect((short) 76, 0,
                                    this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                        } else {
                            this.addEffect((short) 79, variant, this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2,
                                    this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2);
                            this.addEffect((short) 76, 0, this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2,
                                    this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2);
                        }

                        this.addEffect((short) 53, 0, this.slotPositions[0][0] + this.cellSize / 2,
                                this.slotPositions[0][1] + this.cellSize / 2,
                                this.slotPositions[0][0] + this.cellSize / 2,
                                this.slotPositions[0][1] + this.cellSize / 2);
                    } else if (this.state == 2) {
                        int variant = 1;
                        if (MainCanvas.worldMode == 1) {
                            variant = 3;
                        }

                        if (this.type == 20) {
                            this.addEffect((short) 79, variant,
                                    this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                            this.addEffect((short) 77, 0,
                                    this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
                                    this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                        } else {
                            this.addEffect((short) 79, variant, this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2,
                                    this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2);
                            this.addEffect((short) 77, 0, this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2,
                                    this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2);
                        }
                    }

                    // Both outcomes then wait 20 ticks in state 3.
                    this.state = 3;
                    this.stateTimer = 0;
                    this.resultTimer = 20;
                }
            }
        }
    }

    /**
     * Ambient effects during the animation, keyed to MainCanvas.tickCounter modulo 15. The plain
     * enhance types send effect 73 at phase 0 and effect 74 at phase 5 from each material slot to
     * the next, with the last slot wrapping back to slot 1 so the sparks go round the ring. Types
     * 15, 18 and 22 instead pulse effect 154 on the main slot at both phases, and type 20 gets
     * none.
     */
    public final void updateSparks() {
        if (this.type == 20) {
            return;
        }
        if (this.type != 15 && this.type != 18 && this.type != 22) {
            if (MainCanvas.tickCounter % 15 == 0) {
                for (int i = 1; i < this.slotPositions.length; ++i) {
                    if (i == this.slotPositions.length - 1) {
                        this.addEffect((short) 73, i - 1,
                                this.slotPositions[i][0] + this.cellSize / 2,
                                this.slotPositions[i][1] + this.cellSize / 2,
                                this.slotPositions[1][0] + this.cellSize / 2,
                                this.slotPositions[1][1] + this.cellSize / 2);
                    } else {
                        this.addEffect((short) 73, i - 1,
                                this.slotPositions[i][0] + this.cellSize / 2,
                                this.slotPositions[i][1] + this.cellSize / 2,
                                this.slotPositions[i + 1][0] + this.cellSize / 2,
                                this.slotPositions[i + 1][1] + this.cellSize / 2);
                    }
                }
            }

            if (MainCanvas.tickCounter % 15 == 5) {
                for (int i = 1; i < this.slotPositions.length; ++i) {
                    if (i == this.slotPositions.length - 1) {
                        this.addEffect((short) 74, i - 1,
                                this.slotPositions[i][0] + this.cellSize / 2,
                                this.slotPositions[i][1] + this.cellSize / 2,
                                this.slotPositions[1][0] + this.cellSize / 2,
                                this.slotPositions[1][1] + this.cellSize / 2);
                    } else {
                        this.addEffect((short) 74, i - 1,
                                this.slotPositions[i][0] + this.cellSize / 2,
                                this.slotPositions[i][1] + this.cellSize / 2,
                                this.slotPositions[i + 1][0] + this.cellSize / 2,
                                this.slotPositions[i + 1][1] + this.cellSize / 2);
                    }
                }
            }
            return;
        }
        if (MainCanvas.tickCounter % 15 == 0 || MainCanvas.tickCounter % 15 == 5) {
            this.addEffect((short) 154, 0, this.slotPositions[0][0] + this.cellSize / 2,
                    this.slotPositions[0][1] + this.cellSize / 2,
                    this.slotPositions[0][0] + this.cellSize / 2,
                    this.slotPositions[0][1] + this.cellSize / 2);
        }
    }

    /**
     * Adds an Animation running from one point to another to effects; every caller in this class
     * passes slot centres.
     */
    public final void addEffect(short effectId, int variant, int fromX, int fromY, int toX, int toY) {
        Animation animation = new Animation(effectId, (byte) variant, fromX, fromY, toX, toY,
                (byte) 0, null);
        this.effects.add(animation);
    }

    /**
     * A second timed sequence that uses a single material in slot 1. In states 1 and 3, the first
     * call flashes effect 30 at the main slot, flies slot 1 into it, empties slot 1 and sets
     * resultTimer. At that time types 8, 9 and 13 add effects by state, and every path ends in
     * state 2. States 2 and 4 wait 20 ticks, show message and clean up according to the type.
     */
    public final void updateResult() {
        if (this.state != 1 && this.state != 3) {
            if (this.state == 2 || this.state == 4) {
                ++this.stateTimer;
                if (this.stateTimer >= 20) {
                    this.state = 0;
                    this.stateTimer = 0;
                    this.resultTimer = 0;
                    MainCanvas.showMessage(this.message);
                    // Types 8 and 13 just empty the main and material slots. Type 9 first calls
                    // consumeMaterials and sends code 9 for the main item.
                    if (this.type == 8 || this.type == 13) {
                        slots[0] = null;
                        slots[1] = null;
                        return;
                    }

                    if (this.type == 9) {
                        this.consumeMaterials();
                        if (slots[0] != null) {
                            MessageSender.getInstance().sendQuadA((byte) 9, slots[0].index,
                                    slots[0].kind, (short) 1);
                        }

                        slots[0] = null;
                        slots[1] = null;
                        return;
                    }

                    if (slots[0] != null) {
                        Card owned = Card.findCard(slots[0].kind, slots[0].index, this.items);
                        if (this.type == 10 || this.type == 11) {
                            if (owned != null && this.state == 4) {
                                MessageSender.getInstance().sendComplexFiveNeg(this.type, (byte) 1,
                                        slots[0].index, slots[0].kind, (short) 1);
                                return;
                            }
                            slots[0] = null;
                            return;
                        }

                        // Sends again when the held copy's upgradeLevel is past the length of its
                        // upgradeTable; otherwise the main slot is emptied.
                        if (owned != null && owned.upgradeTable != null
                                && owned.upgradeLevel > owned.upgradeTable.length) {
                            MessageSender.getInstance().sendComplexFiveNeg(this.type, (byte) 1,
                                    slots[0].index, slots[0].kind, (short) 1);
                            return;
                        }
                        slots[0] = null;
                    }
                }
            }
        } else {
            ++this.stateTimer;
            // A resultTimer of 0 marks the first animating call. With the example layout, (116 /
            // 6) << 2 is 76 and 76 / 5 is 15, so the outcome comes 26 ticks later.
            if (this.resultTimer == 0) {
                int centerX = this.slotPositions[0][0] + this.cellSize / 2;
                int centerY = this.slotPositions[0][1] + this.cellSize / 2;
                Animation flash = new Animation((short) 30, (byte) 0, centerX, centerY, 1000, (byte) 0,
                        null);
                this.effects.add(flash);
                this.addEffect((short) 75, 0, this.slotPositions[1][0] + this.cellSize / 2,
                        this.slotPositions[1][1] + this.cellSize / 2,
                        this.slotPositions[0][0] + this.cellSize / 2,
                        this.slotPositions[0][1] + this.cellSize / 2);
                slots[1] = null;
                this.resultTimer = this.stateTimer + 11 +
                        ((this.panelWidth - this.padding * 3 - this.gridWidth) / 6 << 2) / 5;
                return;
            }

            if (this.stateTimer >= this.resultTimer) {
                // For types 8, 9 and 13, state 3 adds effects 79 and 77 and returns in state 2
                // without effect 53, while state 1 adds effects 79 and 76 and falls through. Other
                // types add only effect 53.
                if (this.type == 8 || this.type == 9 || this.type == 13) {
                    if (this.state != 1) {
                        if (this.state == 3) {
                            int variant = 1;
                            if (MainCanvas.worldMode == 1) {
                                variant = 3;
                            }

                            this.addEffect((short) 79, variant, this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2,
                                    this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2);
                            this.addEffect((short) 77, 0, this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2,
                                    this.slotPositions[0][0] + this.cellSize / 2,
                                    this.slotPositions[0][1] + this.cellSize / 2);
                        }
                        this.state = 2;
                        this.stateTimer = 0;
                        this.resultTimer = 0;
                        return;
                    }

                    int variant = 0;
                    if (MainCanvas.worldMode == 1) {
                        variant = 2;
                    }

                    this.addEffect((short) 79, variant, this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize / 2,
                            this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize / 2);
                    this.addEffect((short) 76, 0, this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize / 2,
                            this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize / 2);
                }

                this.addEffect((short) 53, 0, this.slotPositions[0][0] + this.cellSize / 2,
                        this.slotPositions[0][1] + this.cellSize / 2,
                        this.slotPositions[0][0] + this.cellSize / 2,
                        this.slotPositions[0][1] + this.cellSize / 2);
                this.state = 2;
                this.stateTimer = 0;
                this.resultTimer = 0;
            }
        }
    }

    /**
     * Runs only the base class pointer handling, skipping the grid.
     */
    public final void updateBaseClick() {
        super.tickWidgets();
    }

    /**
     * Stores the values that drawStats shows in the type 20 and type 18 stat boxes.
     */
    public static void setStats(int percent, int attack, int defense, int speed) {
        upgradePercent = percent;
        statAttack = attack;
        statDefense = defense;
        statSpeed = speed;
    }

    /**
     * Empties the shared state and also drops instance. Unlike resetStatics, it leaves currentType
     * at 0 and bonusScale at 0.
     */
    public static void clears() {
        slots = null;
        recipes = null;
        successRates = null;
        upgradeCosts = null;
        currentType = 0;
        instance = null;
        bonusScale = 0;
        chanceBonus = 0;
        upgradePercent = 0;
        statAttack = 0;
        statDefense = 0;
        statSpeed = 0;
    }

    /**
     * Default shared state, with currentType -1 and bonusScale 1. instance is left as it is.
     */
    public static void resetStatics() {
        slots = null;
        recipes = null;
        successRates = null;
        upgradeCosts = null;
        currentType = -1;
        bonusScale = 1;
        chanceBonus = 0;
        upgradePercent = 0;
        statAttack = 0;
        statDefense = 0;
        statSpeed = 0;
    }

    /**
     * Called from the static initializer. It passes 104 to Loader.addValue, then resets the
     * statics.
     */
    public static void cinitclone() {
        Loader.addValue(104);
        resetStatics();
    }
}
