/*
 * Builds and runs a panel that shows the player's inventory as a scrollable grid on the left and a
 * set of item slots on the right, and turns grid picks and button presses into requests sent
 * through PacketSender2. The constructor sizes the panel to the screen and calls buildSlots, which
 * lays the slots out as a ring or as short columns and allocates the static slotItems array that
 * painting, selection and the progress code all index by slot. Each frame, reset advances
 * scrolling, the hold-to-show tooltip and the effect list, and then calls updateProgress.
 * updateProgress steps the state field: 0 is idle, and only then do the grid and keys respond; 1
 * and 2 send items from the slots as move effects; 3 counts down before the message is shown and
 * follow-up packets go out. updateCraft is a second timer over states 1 to 4 for other kinds.
 * Static fields are shared by every instance: setStats fills the counts, and resetStatics and
 * clears wipe them.
 */
package game15;

public class Workshop
extends BaseScreen {
    /**
     * Panel size: it starts at 290 by 185 in the constructor and is then clamped to the screen.
     */
    public int width;
    public int height;
    /**
     * Side of one grid or slot cell in pixels. It is 24, or 28 when touch is enabled, and every
     * cell position is a multiple of it.
     */
    public int cellSize;
    /**
     * Top-left corner of the panel body. The title bar is painted 17 pixels above it.
     */
    public int originX;
    public int originY;
    public int padding;
    /**
     * Index into items for the highlighted grid cell, or -1 for none. Kind 22 starts at -1, so no
     * item is selected when the panel opens.
     */
    public int selectedIndex = 0;
    public int gridX;
    public int gridY;
    /**
     * A whole number of cells wide, so columns * cellSize equals gridWidth exactly and pointer
     * columns never overflow.
     */
    public int gridWidth;
    public int gridHeight;
    public int columns;
    /**
     * Top-left corner of the hold tooltip card. setTooltipPos computes it, keeping it inside an
     * 8-pixel screen margin.
     */
    private int tipX;
    private int tipY;
    /**
     * One {x, y} pair per slot, giving the top-left corner of each slot frame. Slot 0 is the
     * centre of the ring layout and is where most move effects end.
     */
    public int[][] slotPositions;
    /**
     * Becomes true once the selection has been held still for ItemPanel.hideDelay frames.
     * Scrolling or picking another cell clears it; while true, paint draws the item card.
     */
    public boolean holdTriggered;
    /**
     * Vertical scroll state for the grid. Its target is the pixel offset that paintGrid subtracts
     * and that updateHover adds back when mapping the pointer.
     */
    public ScrollPhysics scrollbar;
    /**
     * Widgets that are drawn in paint and fed input in updateHover. setChildren clears this list
     * or swaps it for another one.
     */
    public ObjectList children = new ObjectList();
    public ItemTemplate selectedItem;
    /**
     * Each Widget is built with an action id, and onRelease dispatches on that id.
     */
    public Widget actionButton;
    public Widget titleButton;
    public Widget mainButton;
    public Widget infoButton;
    private Widget closeButton;
    public Widget backButton;
    /**
     * Static and shared by all instances. buildSlots allocates one entry per slot position. Entry
     * 0 holds the item being worked on; in the column layout, the last entry holds the result
     * slot.
     */
    public static ItemTemplate[] slotItems;
    /**
     * Indexed by the level of the item in slot 0; see loadRecipe.
     */
    public static Frame[] recipes;
    /**
     * Live effects, typed as Steering when read. reset advances them and drops blocked ones, and
     * paintEffects draws them in two layers.
     */
    public ObjectList effects = new ObjectList((byte)0);
    public String title = "";
    /**
     * Shown through GameMain.showMessage when a timed run returns to idle.
     */
    public String message = "";
    /**
     * Phase of the timed run. The value 0 lets input and the grid respond; updateProgress and
     * updateCraft give their own meanings to 1 to 4.
     */
    public int state = 0;
    /**
     * Ticks counted in the current phase, compared against stateEnd or a fixed 20.
     */
    public int stateTimer = 0;
    /**
     * The selection outline in paintGrid is drawn only while this is 0.
     */
    public int scrollOffset = 0;
    public int labelX;
    public byte kind;
    /**
     * Indexed by the level of the slot 0 item. paintStats prints the entry divided by 10, and
     * divided by priceFactor when slot 1 is filled.
     */
    public static short[] costTable;
    public static short[] timeTable;
    /**
     * Copy of the kind passed to the most recent constructor call.
     */
    public static byte kindStatic;
    public TileSprite effectIcon;
    public static Workshop instance;
    /**
     * Selects which grid items paintGrid greys out. The values run from 0, where nothing is
     * dimmed, to 5; kind 22 sets 1.
     */
    public byte filterMode = 0;
    /**
     * Quantity prompt opened by cases 4 and 11 of onRelease. Cases 6 to 8 read its text field.
     */
    private PromptDialog dialog;
    /**
     * Replaced by Player.inventory in the parameterised constructor, so the grid reads the live
     * inventory list.
     */
    public ObjectList items = new ObjectList();
    public static int priceFactor;
    /**
     * Percentage printed after levelDropPrefix. selectItem computes it for kinds 15 and 18.
     */
    private static int cooldown;
    public int level = 0;
    public int xp = 0;
    public ScaledImage imageA;
    public ScaledImage imageB;
    /**
     * Drives the flicker of effectIcon while a run is busy. reset starts short random bursts of
     * it.
     */
    public int animFrame = 0;
    private int animLength = 0;
    private boolean animating = false;
    /**
     * Frames the selection has stayed still while scrolling is idle. When it reaches
     * ItemPanel.hideDelay, the tooltip opens.
     */
    private byte holdCounter = 0;
    /**
     * Next slot that updateProgress scans for an item to send as a move effect. It starts at 1, so
     * slot 0 is skipped; kind 20 resets it to 0 after a run.
     */
    public int nextSlot = 1;
    /**
     * Tick at which the current phase of a timed run may end.
     */
    public int stateEnd;
    /**
     * Values set by setStats and printed by paintStats for kinds 20 and 18.
     */
    public static int percent;
    /**
     * For kind 18, selectItem sets cooldown to maxLevel minus level.
     */
    public int maxLevel = 0;
    public static int countA;
    public static int countB;
    public static int countC;

    static {
        // Runs once when the class loads: registers the class and then puts the static fields into
        // their starting state.
        Static.regClass(125);
        Workshop.cinitclone();
    }

    /**
     * Puts every static back to its start value. kindStatic becomes -1 and priceFactor becomes 1,
     * unlike clears, which sets both to 0 and also drops instance.
     */
    public static void resetStatics() {
        Workshop.slotItems = null;
        Workshop.recipes = null;
        Workshop.costTable = null;
        Workshop.timeTable = null;
        Workshop.kindStatic = -1;
        Workshop.priceFactor = 1;
        Workshop.cooldown = 0;
        Workshop.percent = 0;
        Workshop.countA = 0;
        Workshop.countB = 0;
        Workshop.countC = 0;
    }

    public static void cinitclone() {
        IntList.add(104);
        Workshop.resetStatics();
    }

    /**
     * Leaves every layout field at its default and never calls buildSlots, so slotPositions stays
     * null until something else fills it.
     */
    public Workshop() {
    }

    /**
     * Lays the panel out around the screen centre. Example: with room for the full size and
     * cellSize 24, gridWidth is 145 - 145 % 24 = 144, which gives 6 columns and a gridHeight of
     * 185 - 30 - 5 = 150. With cellSize 28, gridWidth is 140 and there are 5 columns.
     */
    public Workshop(byte recipeKind, int index) {
        this.kind = recipeKind;
        this.items = Player.inventory;
        Workshop.kindStatic = recipeKind;
        this.state = 0;
        this.padding = 10;
        this.width = 290;
        this.height = 185;
        this.cellSize = 24;
        if (GameMain.touchEnabled) {
            this.cellSize = 28;
        }
        if (this.width > GameScreen2.screenWidth) {
            this.width = GameScreen2.screenWidth;
        }
        // The shift doubles menuBarHeight, which leaves room for a bar above and a bar below the
        // panel.
        if (this.height > GameScreen2.screenHeight - (GameMain.menuBarHeight << 1)) {
            this.height = GameScreen2.screenHeight - (GameMain.menuBarHeight << 1);
        }
        this.originX = GameScreen2.centerX - this.width / 2;
        this.originY = GameScreen2.centerY - this.height / 2 + 5;
        this.gridWidth = this.width / 2;
        this.gridWidth -= this.gridWidth % this.cellSize;
        this.gridHeight = this.height - this.padding * 3 - 5;
        this.columns = this.gridWidth / this.cellSize;
        // With width 290 and gridWidth 144, this gives originX + 72 - 72 + 15, so the grid sits 15
        // pixels in from the panel's left edge.
        this.gridX = this.originX + this.width / 4 - this.gridWidth / 2 + 15;
        this.gridY = this.originY + this.height / 2 - this.gridHeight / 2;
        // Number of grid rows needed for every inventory slot, rounded up. For example, a
        // maxInventory of 40 with 6 columns gives 39 / 6 + 1 = 7 rows.
        int scrollHeight = (Player.maxInventory - 1) / this.columns + 1;
        // The last argument is the content height minus the visible height. With 7 rows of 24
        // pixels in a 150-pixel grid, that is 18 pixels.
        this.scrollbar = new ScrollPhysics(this.gridX, this.gridY, this.gridWidth, this.gridHeight, scrollHeight * this.cellSize - this.gridHeight, true);
        // Action ids -1, 2 and 3 route these three buttons to the matching cases of onRelease.
        this.titleButton = new Widget(GameStrings.closeLabel, -1, this);
        this.closeButton = new Widget(GameStrings.shopLabel, 2, this);
        this.backButton = new Widget(GameStrings.menuLabel, 3, this);
        if (GameMain.touchEnabled) {
            this.titleButton.configure(this.originX + this.width / 2 + 60, this.originY - 15 + 10 + 8, ItemPanel.headerFont, "");
            this.children.add(this.titleButton);
            // Kinds 18 and 22 never place closeButton. Kinds 6 and 21 place it but keep it out of
            // children, so it is neither drawn nor clickable here.
            if (recipeKind != 18 && recipeKind != 22) {
                PanelRenderer.placeWidget(this.closeButton, 2);
                if (recipeKind != 6 && recipeKind != 21) {
                    this.children.add(this.closeButton);
                }
                if (!GameMain.canUseTouch()) {
                } else {
                    GameScreen.pvpIcons = this.titleButton;
                    GameScreen.pvpBars = this.mainButton;
                }
            } else {
                if (!GameMain.canUseTouch()) {
                } else {
                    GameScreen.pvpIcons = this.titleButton;
                    GameScreen.pvpBars = this.mainButton;
                }
            }
        } else {
            // In the non-touch path, titleButton gets a joined two-word label. buildSlots assigns
            // moveImages again once mainButton has been built.
            this.titleButton.text = new StringBuffer(String.valueOf(GameStrings.closeLabel)).append(" ").append(GameStrings.upgradeLabel).toString();
            this.fireImages = this.backButton;
            this.moveImages = this.mainButton;
        }
        // Stat labels in paintStats start 4 pixels right of the grid.
        this.labelX = this.gridX + this.gridWidth + 4;
        // Needs gridWidth, padding and cellSize set first, because buildSlots derives slot
        // positions from them.
        this.buildSlots(recipeKind, index);
        // mainButton exists by this point. It becomes pvpBars only if nothing else has claimed
        // that field.
        if (GameMain.touchEnabled && GameMain.canUseTouch() && GameScreen.pvpBars == null) {
            GameScreen.pvpBars = this.mainButton;
        }
        // Only kind 20 relabels mainButton; every other kind keeps the label buildSlots gave it.
        if (recipeKind == 20) {
            this.mainButton.text = GameStrings.combineLabel;
        }
    }

    public final void requestRefresh() {
        // Sets GameMain.scrollOffset to 2 and does nothing else.
        GameMain.scrollOffset = 2;
    }

    /**
     * A negative index builds a ring: slot 0 at the centre and the other slots evenly spaced
     * around it, with 5 slots, or 6 for kinds 15 and 22, or 7 for kind 18. An index of 0 or more
     * builds index + 1 slots in columns of three, with the last slot moved out to the right.
     * Either way, slotItems is reallocated at the end.
     */
    public void buildSlots(byte recipeKind, int index) {
        // Width to the right of the grid. With 290, 10 and 144, it is 290 - 30 - 144 = 116, and
        // startX is originX + 144 + 58 + 10.
        int rightW = this.width - this.padding * 3 - this.gridWidth;
        int startX = this.originX + this.gridWidth + rightW / 2 + 10;
        int startY = this.originY + this.height / 2 - this.cellSize / 2 - 10;
        if (index < 0) {
            int angle = 270;
            int radius;
            // Ring radius is half the right-hand width minus 20, so 116 gives 38. It is never
            // smaller than one cell.
            if ((radius = (this.width - this.padding * 3 - this.gridWidth) / 2 - 20) < this.cellSize) {
                radius = this.cellSize;
            }
            this.title = GameStrings.enhanceLabel;
            int defaultSlots = 5;
            this.slotPositions = new int[5][2];
            if (recipeKind == 15) {
                int slotCount = 6;
                this.slotPositions = new int[6][2];
                // The larger rings are moved down a quarter cell.
                startY += this.cellSize / 4;
                this.title = GameStrings.superEnhanceLabel;
            }
            if (recipeKind == 18) {
                int slotCount = 7;
                this.slotPositions = new int[7][2];
                startY += this.cellSize / 4;
                this.title = GameStrings.dialEnhanceLabel;
            }
            if (recipeKind == 22) {
                int slotCount = 6;
                this.slotPositions = new int[6][2];
                startY += this.cellSize / 4;
                this.title = GameStrings.outfitUpgradeLabel;
                this.filterMode = 1;
                this.selectedIndex = -1;
            }
            this.slotPositions[0][0] = startX;
            this.slotPositions[0][1] = startY;
            // Kind 22 starts its ring at 180 instead of 270.
            if (recipeKind == 22) {
                angle = 180;
            }
            int slot = 1;
            // Fills slots 1 onward around slot 0. The product of radius and the sin or cos value
            // is divided by 1000. With 5 slots, the angles are 270, 360, 450 and 540, and each
            // goes through normalizeAngle first.
            while (slot < this.slotPositions.length) {
                // Kinds 18 and 22 swap sin and cos, which mirrors the ring across its diagonal, so
                // the same angle lands on a different spot.
                if (recipeKind != 18 && recipeKind != 22) {
                    this.slotPositions[slot][0] = startX + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
                    this.slotPositions[slot][1] = startY + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
                } else {
                    this.slotPositions[slot][0] = startX + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
                    this.slotPositions[slot][1] = startY + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
                }
                // The step is 360 divided by the number of outer slots, using integer division: 90
                // for 5 slots, 72 for 6 and 60 for 7.
                angle += 360 / (this.slotPositions.length - 1);
                ++slot;
            }
            // The action ids sent to onRelease depend on kind: 0 and 1 by default, 4 and 5 for
            // kind 15, 11 and 12 for kind 18, and 13 and 14 for kind 22.
            this.actionButton = new Widget(GameStrings.putIntoLabel, 0, this);
            this.mainButton = new Widget(GameStrings.upgradeLabel, 1, this);
            if (recipeKind == 15) {
                this.actionButton = new Widget(GameStrings.putIntoLabel, 4, this);
                this.mainButton = new Widget(GameStrings.upgradeLabel, 5, this);
            }
            if (recipeKind == 18) {
                this.actionButton = new Widget(GameStrings.putIntoLabel, 11, this);
                this.mainButton = new Widget(GameStrings.upgradeLabel, 12, this);
            }
            if (recipeKind == 22) {
                this.actionButton = new Widget(GameStrings.putIntoLabel, 13, this);
                this.mainButton = new Widget(GameStrings.upgradeLabel, 14, this);
            }
            // With touch, mainButton is centred under slot 0 at the panel's bottom edge. Kinds 18
            // and 22 skip this and keep it out of children.
            if (recipeKind != 18 && recipeKind != 22 && GameMain.touchEnabled) {
                this.mainButton.configure(this.slotPositions[0][0] + this.cellSize / 2, this.originY + this.height - Widget.defaultHeight / 2 - 10, null, this.mainButton.text);
                this.children.add(this.mainButton);
            }
            if (!GameMain.touchEnabled) {
                this.fireImages = this.backButton;
                this.moveImages = this.mainButton;
            }
        } else {
            // Column layout: cells step by cellSize * 5 / 4, which is 30 pixels for a 24-pixel
            // cell, down the column and across to the next column.
            int colX = this.originX + this.gridWidth + rightW / 6 + 5;
            int rowTop = this.originY + this.height / 2 - this.cellSize / 2 - 5;
            this.slotPositions = new int[index + 1][2];
            int parity = index % 2;
            // For index values up to 3, rowY centres the column vertically. Above 3, the first row
            // sits one step above rowTop.
            int rowY = index <= 3 ? (parity == 0 ? this.originY + this.height / 2 - 5 - index / 2 * (this.cellSize + this.cellSize / 4) : rowTop - index / 2 * (this.cellSize + this.cellSize / 4)) : rowTop - (this.cellSize + this.cellSize / 4);
            int idx = 0;
            while (idx < this.slotPositions.length) {
                // Slots fill top to bottom, three per column, before moving one column to the
                // right.
                this.slotPositions[idx][0] = colX + idx / 3 * (this.cellSize + this.cellSize / 4);
                this.slotPositions[idx][1] = rowY + idx % 3 * (this.cellSize + this.cellSize / 4);
                if (idx == this.slotPositions.length - 1) {
                    // The last slot moves to (rightW / 6) * 4 right of colX, at rowTop. With
                    // rightW 116, that is 19 * 4 = 76 pixels. For index 2, this gives two stacked
                    // slots plus one result slot beside them.
                    this.slotPositions[this.slotPositions.length - 1][0] = colX + ((this.width - this.padding * 3 - this.gridWidth) / 6 << 2);
                    this.slotPositions[this.slotPositions.length - 1][1] = rowTop;
                }
                ++idx;
            }
            // Action 10 makes onRelease send the last slot's item.
            this.mainButton = new Widget(GameStrings.upgradeLabel, 10, this);
            this.moveImages = this.mainButton;
        }
        // The array is static, so building another panel discards the slot contents of any earlier
        // one.
        Workshop.slotItems = new ItemTemplate[this.slotPositions.length];
        // A negative selection, as set by kind 22, skips the initial pick, so the grid starts with
        // nothing selected.
        if (this.selectedIndex >= 0) {
            this.clampSelection();
        }
    }

    /**
     * Maps a widget's action id to a request. Ids 0 to 2 use sendByteShortByteC, ids 4 to 6 use
     * sendByteShortByteByte, and ids 7, 8, 11 and 12 use sendUpgradeDial. Where a quantity prompt
     * appears, the prompt's own button comes back here under another id.
     */
    public void onRelease(int actionId, int param) {
        switch (actionId) {
            case -1: {
                if (this.next != null) {
                    this.next.linkTo(this.next.next);
                    return;
                }
                GameMain.hud.paintTarget();
                return;
            }
            case 0: {
                // Without a selected item nothing is sent. The subcode then depends on the item:
                // type 3, type 7 that isSpecial, or type 7 with flags 3.
                if (this.selectedItem == null) break;
                if (this.selectedItem.type == 3) {
                    PacketSender2.getInstance().sendByteShortByteC((byte)4, this.selectedItem.typeId, (byte)0);
                    return;
                }
                if (this.selectedItem.type == 7 && this.selectedItem.isSpecial()) {
                    // param comes from the caller. selectItem sets actionButton's actionParam to 0
                    // when the item is already in a slot and 1 otherwise.
                    PacketSender2.getInstance().sendByteShortByteC((byte)5, this.selectedItem.typeId, (byte)param);
                    return;
                }
                if (this.selectedItem.type == 7 && this.selectedItem.flags == 3) {
                    PacketSender2.getInstance().sendByteShortByteC((byte)6, this.selectedItem.typeId, (byte)param);
                    return;
                }
                break;
            }
            case 1: {
                // Requires an item in slot 0. Otherwise only a message is shown.
                if (Workshop.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemToUpgradeMessage);
                    return;
                }
                PacketSender2.getInstance().sendByteShortByteC((byte)1, Workshop.slotItems[0].typeId, (byte)0);
                return;
            }
            case 2: {
                PacketSender2.getInstance().sendByteShortByteC((byte)8, (short)0, (byte)0);
                return;
            }
            case 3: {
                // Builds a two-entry menu that reuses closeButton and titleButton.
                ObjectList list = new ObjectList();
                list.add(this.closeButton);
                list.add(this.titleButton);
                GameMain.mapOverlay.showMenu(list, 2, GameStrings.upgradeLabel);
                return;
            }
            case 4: {
                if (this.selectedItem == null) break;
                if (this.selectedItem.type == 3) {
                    PacketSender2.getInstance().sendByteShortByteByte((byte)4, this.selectedItem.typeId, (byte)0, (byte)0);
                    return;
                }
                if (this.selectedItem.type == 7 && this.selectedItem.isSpecial()) {
                    PacketSender2.getInstance().sendByteShortByteByte((byte)5, this.selectedItem.typeId, (byte)param, (byte)1);
                    return;
                }
                if (this.selectedItem.type == 7 && this.selectedItem.flags == 3) {
                    // A param of 0 sends at once. Any other value opens a quantity prompt whose
                    // button carries action 6, so the entered number arrives at case 6.
                    if (param == 0) {
                        PacketSender2.getInstance().sendByteShortByteByte((byte)6, this.selectedItem.typeId, (byte)0, (byte)0);
                        return;
                    }
                    this.dialog = new PromptDialog();
                    Widget btn = new Widget(GameStrings.putIntoLabel, 6, this);
                    this.dialog.showPrompt(GameStrings.quantityLabel, btn, false, this.selectedItem.displayName);
                    GameMain.setPopup(this.dialog);
                    return;
                }
                if (this.selectedItem.type == 7 && this.selectedItem.flags == 7) {
                    PacketSender2.getInstance().sendByteShortByteByte((byte)14, this.selectedItem.typeId, (byte)param, (byte)1);
                    return;
                }
                break;
            }
            case 5: {
                if (Workshop.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemToUpgradeMessage);
                    return;
                }
                PacketSender2.getInstance().sendByteShortByteByte((byte)1, Workshop.slotItems[0].typeId, (byte)0, (byte)0);
                return;
            }
            case 6: {
                if (this.selectedItem != null) {
                    int count;
                    try {
                        // Input that cannot be parsed, or a negative number, becomes 1, and 0
                        // passes through. The byte cast keeps only the low eight bits, so 200 is
                        // sent as -56.
                        int val = Integer.parseInt(this.dialog.textField.getText());
                        count = val < 0 ? 1 : val;
                    }
                    catch (Exception ex) {
                        count = 1;
                    }
                    PacketSender2.getInstance().sendByteShortByteByte((byte)6, this.selectedItem.typeId, (byte)1, (byte)count);
                }
                // The prompt closes even if the selection was lost meanwhile.
                GameMain.closePopup();
                return;
            }
            // Same as case 6, but through sendUpgradeDial with subcode 5. Case 11 reaches it
            // through its prompt.
            case 7: {
                if (this.selectedItem != null) {
                    int count;
                    try {
                        int val = Integer.parseInt(this.dialog.textField.getText());
                        count = val < 0 ? 1 : val;
                    }
                    catch (Exception ex) {
                        count = 1;
                    }
                    PacketSender2.getInstance().sendUpgradeDial((byte)5, this.selectedItem.typeId, (byte)1, (byte)count);
                }
                GameMain.closePopup();
                return;
            }
            // Same again with subcode 6, reached from the second prompt in case 11.
            case 8: {
                if (this.selectedItem != null) {
                    int count;
                    try {
                        int val = Integer.parseInt(this.dialog.textField.getText());
                        count = val < 0 ? 1 : val;
                    }
                    catch (Exception ex) {
                        count = 1;
                    }
                    PacketSender2.getInstance().sendUpgradeDial((byte)6, this.selectedItem.typeId, (byte)1, (byte)count);
                }
                GameMain.closePopup();
                return;
            }
            case 10: {
                // Sends the typeId and type of the item in the last slot.
                PacketSender2.getInstance().sendFourFields((byte)20, Workshop.slotItems[Workshop.slotItems.length - 1].typeId, Workshop.slotItems[Workshop.slotItems.length - 1].type, (short)0);
                return;
            }
            // Mirrors case 4 through sendUpgradeDial. Both the isSpecial branch and the flags 3
            // branch ask for a quantity when param is not 0.
            case 11: {
                if (this.selectedItem == null) break;
                if (this.selectedItem.type == 3) {
                    PacketSender2.getInstance().sendUpgradeDial((byte)4, this.selectedItem.typeId, (byte)0, (byte)0);
                    return;
                }
                if (this.selectedItem.type == 7 && this.selectedItem.isSpecial()) {
                    if (param == 0) {
                        PacketSender2.getInstance().sendUpgradeDial((byte)5, this.selectedItem.typeId, (byte)0, (byte)0);
                        return;
                    }
                    this.dialog = new PromptDialog();
                    Widget btn = new Widget(GameStrings.putIntoLabel, 7, this);
                    this.dialog.showPrompt(GameStrings.quantityLabel, btn, false, this.selectedItem.displayName);
                    GameMain.setPopup(this.dialog);
                    return;
                }
                if (this.selectedItem.type == 7 && this.selectedItem.flags == 3) {
                    if (param == 0) {
                        PacketSender2.getInstance().sendUpgradeDial((byte)6, this.selectedItem.typeId, (byte)0, (byte)0);
                        return;
                    }
                    this.dialog = new PromptDialog();
                    Widget btn = new Widget(GameStrings.putIntoLabel, 8, this);
                    this.dialog.showPrompt(GameStrings.quantityLabel, btn, false, this.selectedItem.displayName);
                    GameMain.setPopup(this.dialog);
                    return;
                }
                if (this.selectedItem.type == 7 && this.selectedItem.flags == 7) {
                    PacketSender2.getInstance().sendUpgradeDial((byte)14, this.selectedItem.typeId, (byte)param, (byte)1);
                    return;
                }
                break;
            }
            case 12: {
                if (Workshop.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemToUpgradeMessage);
                    return;
                }
                PacketSender2.getInstance().sendUpgradeDial((byte)1, Workshop.slotItems[0].typeId, (byte)0, (byte)0);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Painting order matters. First the screen linked in next, then the panel, then the grid or
     * the busy icon, then layer -1 effects under the slots. After those come the slots, stats,
     * widgets, the tooltip card and the base screen, and last the footer and layer 0 effects on
     * top.
     */
    public void paint(Painter g) {
        if (this.next != null) {
            this.next.paint(g);
        }
        GameMain.applyCamera(g);
        this.paintHeader(g);
        if (this.state == 0) {
            this.paintGrid(g);
        } else if (this.kind != 22) {
            if (this.effectIcon == null) {
                // Loaded on first use and kept. animFrame wraps by the sprite's frameCount.
                this.effectIcon = new TileSprite(ScaledImage.loadResource("/interface/effupgrade.png"), 58, 50);
            }
            this.effectIcon.drawTile(this.animFrame % this.effectIcon.frameCount, this.gridX + this.gridWidth / 2 + 10, this.gridY + this.gridHeight / 2, 0, 3, g);
        }
        GameMain.applyCamera(g);
        GameScreen.layoutForScreen(g, -GameScreen.cameraX + 8, -GameScreen.cameraY + 3);
        this.paintEffects(g, -1);
        this.paintOverlay(g);
        this.paintSlots(g);
        this.paintStats(g);
        // Widgets are drawn only when GameMain.isIdle is true.
        if (this.children != null && GameMain.isIdle()) {
            for (int i = 0; i < this.children.size(); ++i) {
                Widget w = (Widget)this.children.get(i);
                w.drawAt(g, w.posX, w.posY);
            }
        }
        // The item card appears only after a still hold, and only while idle with an item
        // selected.
        if (this.holdTriggered && this.state == 0 && this.selectedItem != null) {
            ItemPanel.drawItemCard(g, this.selectedItem, null, (byte)0, this.tipX, this.tipY, this.selectedItem.width, this.selectedItem.height, false, null, 0);
        }
        super.paint(g);
        GameScreen.initLayout(g, GameScreen2.centerX - GameScreen.bannerWidth / 2, 0 + GameScreen3.followOffsetY, true, 0);
        this.paintFooter(g);
        this.paintEffects(g, 0);
    }

    /**
     * Chooses one stats readout by kind. Kinds 20 and 18 show a percentage plus three counters in
     * a small frame. Kind 15 shows cooldown once slot 0 is filled. Other kinds show a rate taken
     * from costTable for slot 0's level.
     */
    public void paintStats(Painter g) {
        if (this.kind == 20) {
            Fonts.labelFont.drawText(g, new StringBuffer(String.valueOf(GameStrings.rateLabel)).append(Workshop.percent).append("%").toString(), this.labelX, this.gridY, 0);
            int x = this.gridX + this.gridWidth + 20;
            int y = this.gridY + this.gridHeight - 20;
            PanelRenderer.drawFrame(g, x, y, GameScreen.bannerWidth - 50, 30, (byte)1, 4);
            // The y += 9 inside the argument moves the baseline for every later draw in this
            // branch.
            PanelRenderer.icon80.drawTile(0, x + GameScreen.iconOffset + PanelRenderer.icon80.width / 2 - 3, y += 9, 0, 3, g);
            PanelRenderer.icon80.drawTile(1, x + GameScreen.iconOffset + PanelRenderer.icon80.width / 2 + 45, y, 0, 3, g);
            PanelRenderer.icon80.drawTile(7, x + GameScreen.iconOffset + PanelRenderer.icon80.width / 2 - 3, y + 15, 0, 3, g);
            Fonts.statFont1.drawText(g, new StringBuffer(" ").append(PanelRenderer.formatCompact(Workshop.countA)).toString(), x + GameScreen.iconOffset + PanelRenderer.icon80.width - 4, y - 5, 0);
            Fonts.statFont2.drawText(g, new StringBuffer(" ").append(PanelRenderer.formatFixed(Workshop.countB)).toString(), x + GameScreen.iconOffset + PanelRenderer.icon80.width + 45, y - 5, 0);
            Fonts.statFont3.drawText(g, new StringBuffer(" ").append(PanelRenderer.formatCompact(Workshop.countC)).toString(), x + GameScreen.iconOffset + PanelRenderer.icon80.width - 4, y - 5 + 15, 0);
        } else if (this.kind == 18) {
            Fonts.labelFont.drawText(g, new StringBuffer(String.valueOf(GameStrings.levelDropPrefix)).append(Workshop.cooldown).append("%").toString(), this.labelX, this.gridY, 0);
            int x = this.gridX + this.gridWidth + 20;
            int y = this.gridY + this.gridHeight - 20;
            PanelRenderer.drawFrame(g, x, y, GameScreen.bannerWidth - 50, 30, (byte)1, 4);
            PanelRenderer.icon80.drawTile(0, x + GameScreen.iconOffset + PanelRenderer.icon80.width / 2 - 3, y += 9, 0, 3, g);
            PanelRenderer.icon80.drawTile(1, x + GameScreen.iconOffset + PanelRenderer.icon80.width / 2 + 45, y, 0, 3, g);
            PanelRenderer.icon80.drawTile(7, x + GameScreen.iconOffset + PanelRenderer.icon80.width / 2 - 3, y + 15, 0, 3, g);
            Fonts.statFont1.drawText(g, new StringBuffer(" ").append(PanelRenderer.formatCompact(Workshop.countA)).toString(), x + GameScreen.iconOffset + PanelRenderer.icon80.width - 4, y - 5, 0);
            Fonts.statFont2.drawText(g, new StringBuffer(" ").append(PanelRenderer.formatFixed(Workshop.countB)).toString(), x + GameScreen.iconOffset + PanelRenderer.icon80.width + 45, y - 5, 0);
            Fonts.statFont3.drawText(g, new StringBuffer(" ").append(PanelRenderer.formatCompact(Workshop.countC)).toString(), x + GameScreen.iconOffset + PanelRenderer.icon80.width - 4, y - 5 + 15, 0);
        } else if (this.kind == 15 && Workshop.slotItems[0] != null) {
            Fonts.labelFont.drawText(g, new StringBuffer(String.valueOf(GameStrings.levelDropPrefix)).append(Workshop.cooldown).append("%").toString(), this.labelX, this.gridY, 0);
        } else if (Workshop.slotItems[0] != null && Workshop.slotItems[0].level < Workshop.costTable.length) {
            if (Workshop.slotItems[1] != null) {
                // Example: a costTable entry of 500 with priceFactor 10 prints the rate label
                // followed by "50% + 50%".
                Fonts.labelFont.drawText(g, new StringBuffer(String.valueOf(GameStrings.rateLabel)).append(Workshop.costTable[Workshop.slotItems[0].level] / 10).append("% + ").append(Workshop.costTable[Workshop.slotItems[0].level] / Workshop.priceFactor).append("%").toString(), this.labelX, this.gridY, 0);
            } else {
                Fonts.labelFont.drawText(g, new StringBuffer(String.valueOf(GameStrings.rateLabel)).append(Workshop.costTable[Workshop.slotItems[0].level] / 10).append("%").toString(), this.labelX, this.gridY, 0);
            }
        }
    }

    public void paintOverlay(Painter g) {
    }

    public void paintFooter(Painter g) {
    }

    public void paintHeader(Painter g) {
        // The panel extends 17 pixels above originY to hold the title bar drawn below.
        PanelRenderer.drawPaperPanel(g, this.originX, this.originY - 17, this.width, this.height + 17, 0);
        PanelRenderer.drawFrame(g, this.gridX, this.gridY, this.gridWidth, this.gridHeight, (byte)0, 3);
        g.setColor(-2573687);
        g.fillRoundRect(this.originX + this.width / 2 - 60, this.originY - 15 + 10, 120, 16);
        PanelRenderer.drawOutlinedText(g, this.title, this.originX + this.width / 2, this.originY - 15 + 12, 2, 6, 5);
        // Kinds 15, 18 and 22 load their two images once, on first paint. They draw imageA in all
        // four corners using four transforms, and imageB centred on slot 0.
        if (this.kind == 15 || this.kind == 18 || this.kind == 22) {
            if (this.imageA == null) {
                this.imageA = ScaledImage.loadResource("/interface/u_hoavan.png");
                this.imageB = ScaledImage.loadResource("/interface/u_tron.png");
            }
            g.drawRegion(this.imageA, 0, 0, 35, 35, 0, this.originX + this.width - 35 - 10, this.originY + this.height - 35 - 10, 0);
            g.drawRegion(this.imageA, 0, 0, 35, 35, 1, this.originX + this.width - 35 - 10, this.originY - 5, 0);
            g.drawRegion(this.imageA, 0, 0, 35, 35, 2, this.originX + 10, this.originY + this.height - 35 - 10, 0);
            g.drawRegion(this.imageA, 0, 0, 35, 35, 3, this.originX + 10, this.originY - 5, 0);
            g.drawImage(this.imageB, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, 3);
        }
        // Kind 21 reads BattleSlot.currentSlot, so that must be set. It draws that slot's image
        // above slot 0 and its label, in bold when its menu list is not empty.
        if (this.kind == 21) {
            SpriteHandle image = ImageLoader.getImage(BattleSlot.currentSlot.lastAction, (short)0);
            if (image != null && image.image != null) {
                g.drawImage(image.image, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] - this.cellSize / 6, 33);
            }
            if (BattleSlot.currentSlot.menuList.size() > 0) {
                Fonts.boldFont.drawText(g, BattleSlot.currentSlot.label, this.slotPositions[0][0] + this.cellSize / 2, this.gridY, 2);
            } else {
                Fonts.labelFont.drawText(g, BattleSlot.currentSlot.label, this.slotPositions[0][0] + this.cellSize / 2, this.gridY, 2);
            }
            if (Workshop.slotItems[0] == null || Workshop.slotItems[0].text == null) return;
            // The text of slot 0 is wrapped at 120 pixels. One line is drawn centred under slot 0,
            // and two or more lines are drawn 5 pixels either side of that point, using only the
            // first two.
            String[] lines = Fonts.FontRenderer.wrapText(Workshop.slotItems[0].text, 120);
            if (lines.length == 1) {
                Fonts.FontRenderer.drawText(g, Workshop.slotItems[0].text, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4, 2);
                return;
            }
            if (lines.length <= 1) return;
            Fonts.FontRenderer.drawText(g, lines[0], this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4 - 5, 2);
            Fonts.FontRenderer.drawText(g, lines[1], this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4 + 5, 2);
        }
    }

    /**
     * Every slot gets a frame. Items whose selected flag is set are left out, because
     * updateProgress sets that flag when an item's move effect starts.
     */
    public void paintSlots(Painter g) {
        int i = 0;
        while (i < this.slotPositions.length) {
            PanelRenderer.drawFrame(g, this.slotPositions[i][0], this.slotPositions[i][1], this.cellSize, this.cellSize, (byte)1, 3);
            if (Workshop.slotItems[i] != null && !Workshop.slotItems[i].selected) {
                Workshop.slotItems[i].drawTile(g, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.cellSize - 1);
                // Kind 20 draws the sprite with its current count, and only while visible. Other
                // kinds use the default sprite.
                if (this.kind == 20) {
                    if (Workshop.slotItems[i].visible) {
                        Workshop.slotItems[i].drawSprite(g, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.cellSize, Workshop.slotItems[i].variant, Workshop.slotItems[i].currentCount);
                    }
                } else {
                    Workshop.slotItems[i].drawSpriteDefault(g, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.cellSize, Workshop.slotItems[i].variant);
                }
            }
            ++i;
        }
        this.paintExtras(g);
    }

    public void paintExtras(Painter g) {
    }

    public final void paintEffects(Painter g, int depth) {
        int i = 0;
        while (i < this.effects.size()) {
            Steering effect = (Steering)this.effects.get(i);
            // Depth 0 draws layers >= 0, and depth -1 draws only layer -1, under the slots.
            // Layers below -1 are never drawn.
            if (depth == 0 && effect.layer >= 0) {
                effect.draw(g);
            } else if (depth == -1 && effect.layer == -1) {
                effect.draw(g);
            }
            ++i;
        }
    }

    /**
     * Marks a grid cell whose item matches, by typeId and type, one of the slots from 0 up to
     * length - 3. The last two slots are never checked. The mark is drawn once for each matching
     * slot.
     */
    public void paintHover(Painter g, int x, int y, ItemTemplate item) {
        int slot = 0;
        while (slot < Workshop.slotItems.length - 2) {
            if (Workshop.slotItems[slot] != null && Workshop.slotItems[slot].typeId == item.typeId && Workshop.slotItems[slot].type == item.type) {
                g.drawImage(PanelRenderer.panelImage18, x, y, 36);
            }
            ++slot;
        }
    }

    /**
     * The clip is inset one pixel, and the translation moves into grid content space shifted by
     * the scroll target, so each cell is at (i % columns, i / columns) * cellSize. For example,
     * with 6 columns of 24, item 13 is centred at (36, 60).
     */
    public void paintGrid(Painter g) {
        int i;
        g.setClip(this.gridX - 1, this.gridY + 1, this.gridWidth + 2, this.gridHeight - 1);
        g.translate(this.gridX, this.gridY);
        g.translate(0, - this.scrollbar.target);
        i = 0;
        while (i < this.items.size()) {
            ItemTemplate item;
            // Type 3 items get drawTile under the normal item draw.
            if ((item = (ItemTemplate)this.items.get(i)).type == 3) {
                item.drawTile(g, i % this.columns * this.cellSize + this.cellSize / 2, i / this.columns * this.cellSize + this.cellSize / 2, this.cellSize);
            }
            item.drawItem(g, i % this.columns * this.cellSize + this.cellSize / 2, i / this.columns * this.cellSize + this.cellSize / 2, this.cellSize);
            this.paintHover(g, i % this.columns * this.cellSize + 3, i / this.columns * this.cellSize + this.cellSize - 2, item);
            this.paintItem(g, item, i % this.columns * this.cellSize + this.cellSize / 2, i / this.columns * this.cellSize + this.cellSize / 2);
            int cellX = i % this.columns * this.cellSize + this.cellSize / 2;
            int cellY = i / this.columns * this.cellSize + this.cellSize / 2;
            // items the current filter mode does not accept are greyed out
            boolean dimmed = false;
            // Mode 1 leaves undimmed only type -8 items and type 4 items whose typeId lies in 44
            // to 79, 221 to 226, 241 to 270, 362 to 373 or 493 to 517.
            if (this.filterMode == 1) {
                if (item.type == -8) {
                    dimmed = false;
                } else if (item.type != 4 || item.typeId < 44 || item.typeId > 79 && item.typeId < 221
                        || item.typeId > 226 && item.typeId < 241 || item.typeId > 270 && item.typeId < 362
                        || item.typeId > 373 && item.typeId < 493 || item.typeId > 517) {
                    dimmed = true;
                }
            } else if (this.filterMode == 2) {
                if (item.type == -8) {
                    dimmed = false;
                } else if (item.type == 4) {
                    if (item.typeId < 44 || item.typeId > 79 && item.typeId < 221 || item.typeId > 226 && item.typeId < 241
                            || item.typeId > 270 && item.typeId < 362 && item.typeId != 324 && item.typeId != 325
                            && item.typeId != 326 || item.typeId > 373) {
                        dimmed = true;
                    }
                } else if (item.type != 3) {
                    dimmed = true;
                }
            } else if (this.filterMode == 3) {
                if (item.type == -8) {
                    dimmed = false;
                } else if (item.type != 3) {
                    dimmed = true;
                }
            } else if (this.filterMode == 4) {
                if (item.type != 3 && (item.type != 4 || item.typeId != 323 && item.typeId != 339)) {
                    dimmed = true;
                }
            } else if (this.filterMode == 5 && item.type != 3 && (item.type != 4 || item.typeId != 457)) {
                dimmed = true;
            }
            if (dimmed) {
                g.drawRegion(PanelRenderer.panelImage11, 0, 0, this.cellSize, this.cellSize, 0, cellX, cellY, 3);
            }
            if (this.selectedIndex == i && this.scrollOffset == 0) {
                g.setColor(-1);
                g.drawRect(i % this.columns * this.cellSize + 1, i / this.columns * this.cellSize + 1, this.cellSize - 2, this.cellSize - 2);
                // Outside compactMode, a second inner rectangle makes the outline two pixels
                // thick.
                if (!GameMain.compactMode) {
                    g.drawRect(i % this.columns * this.cellSize + 2, i / this.columns * this.cellSize + 2, this.cellSize - 4, this.cellSize - 4);
                }
            }
            ++i;
        }
        // Fills the unused cells at the end of the last row with a blocked tile. With 40 slots and
        // 6 columns, 40 % 6 = 4, so cells 40 and 41 are filled.
        if (Player.maxInventory % this.columns != 0) {
            i = Player.maxInventory;
            while (i < Player.maxInventory + (this.columns - Player.maxInventory % this.columns)) {
                g.drawRegion(PanelRenderer.panelImage11, 0, 0, this.cellSize - 1, this.cellSize - 1, 0, i % this.columns * this.cellSize + 1, i / this.columns * this.cellSize + 1, 0);
                ++i;
            }
        }
        g.setColor(-2701384);
        i = 0;
        // Draws columns - 1 vertical lines the full content height, and rows + 1 horizontal lines.
        // With 7 rows, that is 8 horizontal lines, at 0 through 7 times cellSize.
        while (i < this.columns - 1) {
            g.fillRect(this.cellSize + i * this.cellSize, 1, 1, this.cellSize * ((Player.maxInventory - 1) / this.columns + 1));
            ++i;
        }
        i = 0;
        while (i <= (Player.maxInventory - 1) / this.columns + 1) {
            g.fillRect(1, i * this.cellSize, this.gridWidth - 1, 1);
            ++i;
        }
    }

    public void paintItem(Painter g, ItemTemplate item, int x, int y) {
    }

    /**
     * Per-frame update. It steps the screen in next, steps the scrollbar, runs the hold timer for
     * the tooltip, advances and prunes effects, and runs the busy flicker. Then it calls the base
     * reset, and updateProgress last.
     */
    public void reset() {
        if (this.next != null) {
            this.next.reset();
        }
        int offset = this.scrollbar.target;
        this.scrollbar.step();
        // Any scroll movement or drag cancels the tooltip. Only a still selection counts toward
        // holdCounter.
        if (this.scrollbar.target != offset || this.scrollbar.dragging) {
            this.holdTriggered = false;
        } else if (this.selectedItem != null) {
            if (!this.holdTriggered) {
                ++this.holdCounter;
                if (this.holdCounter >= ItemPanel.hideDelay) {
                    this.holdTriggered = true;
                    this.showTooltip();
                }
            } else {
                // Once the tooltip is showing, the counter goes back to 0 ready for the next hold.
                this.holdCounter = 0;
            }
        }
        int i = 0;
        Steering effect;
        // A blocked effect is removed, and i steps back so the entry that shifts into its place is
        // not skipped.
        while (i < this.effects.size()) {
            (effect = (Steering)this.effects.get(i)).advance();
            if (effect.blocked) {
                this.effects.remove(effect);
                --i;
            }
            ++i;
        }
        if (this.state != 0) {
            // While busy and at rest, a burst starts when nextBelow(7) returns below 3. Its length
            // is (1 + nextBelow(2)) * 3, which is 3 or 6 when nextBelow(2) returns 0 or 1.
            if (this.animFrame == 0 && MathUtil.nextBelow(7) < 3) {
                this.animating = true;
                this.animLength = (1 + MathUtil.nextBelow(2)) * 3;
            }
            if (this.animating) {
                ++this.animFrame;
            }
            if (this.animFrame >= this.animLength) {
                this.animating = false;
                this.animFrame = 0;
            }
        }
        super.reset();
        this.updateProgress();
    }

    public void showTooltip() {
        // Places the card just below the selected row in screen space: the grid top, plus (row +
        // 1) cells, minus the scroll, plus 4. x is the grid's left edge, and setTooltipPos centres
        // the card on it.
        this.setTooltipPos(this.selectedItem, this.gridX, this.gridY + (this.selectedIndex / this.columns + 1) * this.cellSize - this.scrollbar.target + 4);
    }

    public final void setTooltipPos(ItemTemplate item, int x, int y) {
        // Without an item, a 100 by 50 card size is used.
        int w = 100;
        int h = 50;
        if (item != null) {
            w = item.width;
            h = item.height;
        }
        this.tipX = x - w / 2;
        // The right clamp runs before the left clamp, so a card wider than the screen ends up at x
        // = 8. Example: screen 240, w 100, x 200 gives 150, and because 250 > 232 it is pulled to
        // 132.
        if (this.tipX + w > GameScreen2.screenWidth - 8) {
            this.tipX = GameScreen2.screenWidth - w - 8;
        }
        if (this.tipX < 8) {
            this.tipX = 8;
        }
        this.tipY = y;
        // The bottom limit leaves room for the menu bar plus an 8-pixel margin.
        if (this.tipY + h > GameScreen2.screenHeight - GameMain.menuBarHeight - 8) {
            this.tipY = GameScreen2.screenHeight - GameMain.menuBarHeight - h - 8;
        }
        if (this.tipY < 8) {
            this.tipY = 8;
        }
    }

    /**
     * Gives callers the base screen painting without the workshop panel.
     */
    public final void paintBase(Painter g) {
        super.paint(g);
    }

    /**
     * Keys only work while idle. Left and right move by one; up and down move by a full row only
     * when the result stays in range. Each direction is released so a press moves once. The
     * selection is then clamped, and the base keys and scroll update run.
     */
    public void handleKeys() {
        if (this.state != 0) {
            return;
        }
        boolean scrolled = false;
        if (GameMain.isDirectionHeld(0)) {
            --this.selectedIndex;
            GameMain.releaseDirection(0);
            scrolled = true;
        } else if (GameMain.isDirectionHeld(2)) {
            ++this.selectedIndex;
            GameMain.releaseDirection(2);
            scrolled = true;
        } else if (GameMain.isDirectionHeld(1)) {
            if (this.selectedIndex >= this.columns) {
                this.selectedIndex -= this.columns;
            }
            GameMain.releaseDirection(1);
            scrolled = true;
        } else if (GameMain.isDirectionHeld(3)) {
            // Example: with 40 items and 6 columns, moving down is allowed while the index is
            // below 34.
            if (this.selectedIndex < this.items.size() - this.columns) {
                this.selectedIndex += this.columns;
            }
            GameMain.releaseDirection(3);
            scrolled = true;
        }
        if (scrolled) {
            this.clampSelection();
        }
        super.handleKeys();
        this.updateScroll();
    }

    public final void getSubMenu() {
        // Runs only the base key handling and skips grid navigation.
        super.handleKeys();
    }

    /**
     * Pointer handling, only while idle. A tap on a new cell selects it and refreshes the widgets.
     * A second tap on the same cell fires actionButton for items the workshop accepts. A tap on an
     * empty part of the grid clears the selection.
     */
    public void updateHover() {
        if (this.state != 0) {
            return;
        }
        this.scrollbar.updateVertical();
        if (GameMain.isPointerHeldInRect(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
            // The column comes from x, and the row from y plus the scroll. Example: cell 24, 6
            // columns, pointer 50 right and 30 down, scroll 24. That gives column 2 and row 54 /
            // 24 = 2, so index 14.
            int selIdx = (GameMain.pointerX - this.gridX) / this.cellSize + (GameMain.pointerY - this.gridY + this.scrollbar.target) / this.cellSize * this.columns;
            int listSize = this.items.size();
            if (selIdx >= 0 && selIdx < listSize) {
                // Marks the release as handled so other input handlers don't also act on it.
                GameMain.pointerReleased = false;
                if (selIdx == this.selectedIndex) {
                    // Only type 3 items, type 7 items that are special or have flags 3 or 7, and
                    // type 4 typeIds 457, 323 and 339 act on a second tap.
                    if (this.selectedItem != null && (this.selectedItem.type == 3 || this.selectedItem.type == 7 && (this.selectedItem.isSpecial() || this.selectedItem.flags == 3 || this.selectedItem.flags == 7) || this.selectedItem.type == 4 && (this.selectedItem.typeId == 457 || this.selectedItem.typeId == 323 || this.selectedItem.typeId == 339)) && this.actionButton != null) {
                        this.actionButton.activate();
                    }
                } else {
                    this.holdTriggered = false;
                    this.selectedIndex = selIdx;
                    this.setChildren(this.selectItem());
                }
            } else {
                this.holdTriggered = false;
                this.selectedIndex = -1;
                this.setChildren(null);
            }
        }
        // Widgets get input every frame, even when the pointer is outside the grid.
        if (this.children != null) {
            int i = 0;
            while (i < this.children.size()) {
                ((Widget)this.children.get(i)).updateInput();
                ++i;
            }
        }
        super.updateHover();
    }

    /**
     * Keeps selectedIndex within the item list and drops the tooltip. On touch devices, it scrolls
     * so the selected row's bottom edge sits half a panel height down. Example: row 5, cell 24,
     * height 185 gives 144 - 92 = 52.
     */
    public void clampSelection() {
        this.holdTriggered = false;
        this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex, this.items.size() - 1, false);
        if (GameMain.canUseTouch()) {
            this.scrollbar.setOffset((this.selectedIndex / this.columns + 1) * this.cellSize - this.height / 2);
        }
        // Only a non-negative index picks an item and rebuilds the widgets.
        if (this.selectedIndex >= 0) {
            this.setChildren(this.selectItem());
        }
    }

    /**
     * Needs selectedIndex to be a valid index into items. Kind 20 only records the item and
     * returns no submenu. Other kinds set actionButton to put in (param 1) or withdraw (param 0),
     * depending on whether a slot from 1 on already holds that item. They then return the item's
     * actions and, for kinds 15 and 18, recompute cooldown.
     */
    public ObjectList selectItem() {
        ObjectList submenu = null;
        ItemTemplate item;
        if ((item = (ItemTemplate)this.items.get(this.selectedIndex)) != null) {
            if (this.kind == 20) {
                this.selectedItem = item;
                return null;
            }
            this.selectedItem = item;
            this.actionButton.text = GameStrings.putIntoLabel;
            this.actionButton.actionParam = 1;
            if (this.hasItem(this.selectedItem.typeId, this.selectedItem.type)) {
                this.actionButton.text = GameStrings.withdrawLabel;
                this.actionButton.actionParam = 0;
            }
        }
        if (this.selectedItem != null) {
            submenu = this.selectedItem.getActions();
        }
        if (this.kind == 15 || this.kind == 18) {
            // Cooldown is 0 when slot 0's item is at level 10, or, for kind 18, at level 0.
            if (Workshop.slotItems[0] != null && (Workshop.slotItems[0].level == 10 || this.kind == 18 && Workshop.slotItems[0].level == 0)) {
                Workshop.cooldown = 0;
            } else if (this.kind == 18) {
                Workshop.cooldown = this.maxLevel - this.level;
                if (Workshop.slotItems[3] != null) {
                    Workshop.cooldown -= 20;
                }
            } else {
                // Kind 15 computes 80 minus a bonus capped at 80. The bonus is 15 per unit in slot
                // 2, plus 20 when slot 3 is filled. Example: 3 units plus slot 3 gives 65, so
                // cooldown is 15; 5 units gives 95, which is capped, so cooldown is 0.
                int bonus = 0;
                if (Workshop.slotItems[2] != null) {
                    bonus = Workshop.slotItems[2].currentCount * 15;
                }
                if (Workshop.slotItems[3] != null) {
                    bonus += 20;
                }
                if (bonus > 80) {
                    bonus = 80;
                }
                Workshop.cooldown = 80 - bonus;
            }
        }
        return submenu;
    }

    /**
     * Rebuilds the active widgets from a submenu list, then adds the fixed buttons for the kind.
     * With touch, the list object itself becomes children rather than a copy, so the buttons added
     * below end up in the caller's list. Its first two widgets are placed at positions 1 and 2 and
     * published to GameScreen.
     */
    public void setChildren(ObjectList list) {
        this.moveImages = null;
        this.otherImages = null;
        this.children.clear();
        if (list != null) {
            if (GameMain.touchEnabled) {
                this.children = list;
                int i = 0;
                while (i < this.children.size()) {
                    Widget widget = (Widget)this.children.get(i);
                    if (i == 0) {
                        widget = PanelRenderer.placeWidget(widget, 1);
                        GameScreen.pvpBars = widget;
                    }
                    if (i == 1) {
                        ++i;
                        GameScreen.pvpIcons = PanelRenderer.placeWidget(widget, 2);
                        continue;
                    }
                    ++i;
                }
            } else {
                // Without touch, the first two widgets fill otherImages and moveImages. The
                // kind-specific lines below may assign moveImages again.
                int i = 0;
                while (i < list.size()) {
                    Widget widget = (Widget)list.get(i);
                    if (i == 0) {
                        this.otherImages = widget;
                    }
                    if (i == 1) {
                        this.moveImages = widget;
                    }
                    ++i;
                }
            }
        }
        if (GameMain.touchEnabled) {
            if (this.kind == 20) {
                this.children.add(this.titleButton);
                this.moveImages = this.mainButton;
                if (!GameMain.canUseTouch()) {
                } else {
                    GameScreen.pvpIcons = this.titleButton;
                    GameScreen.altButton = this.mainButton;
                }
            } else if (this.kind != 18 && this.kind != 22) {
                this.children.add(this.titleButton);
                this.children.add(this.mainButton);
                Widget closeBtn;
                // getCloseButton may return null, and in that case no third button is added.
                if ((closeBtn = this.getCloseButton()) != null) {
                    this.children.add(closeBtn);
                }
                if (!GameMain.canUseTouch()) {
                } else {
                    GameScreen.pvpIcons = this.titleButton;
                    GameScreen.altButton = this.mainButton;
                }
            } else {
                this.children.add(this.titleButton);
                this.fireImages = this.mainButton;
                if (!GameMain.canUseTouch()) {
                } else {
                    GameScreen.pvpIcons = this.titleButton;
                    GameScreen.altButton = this.mainButton;
                }
            }
        } else if (this.kind == 20) {
            this.moveImages = this.mainButton;
        } else {
            this.fireImages = this.backButton;
            this.moveImages = this.mainButton;
        }
    }

    /**
     * Returns closeButton. setChildren adds whatever this returns, unless it is null.
     */
    public Widget getCloseButton() {
        return this.closeButton;
    }

    /**
     * Starts at slot 1, so the item in slot 0 never counts. Matching needs both typeId and type.
     */
    public boolean hasItem(short typeId, byte type) {
        int i = 1;
        while (i < Workshop.slotItems.length) {
            if (Workshop.slotItems[i] != null && Workshop.slotItems[i].typeId == typeId && Workshop.slotItems[i].type == type) {
                return true;
            }
            ++i;
        }
        return false;
    }

    /**
     * Picks the item again, then, for slots 1 and 2, looks the item up in the inventory as type 7.
     * If at least one is left, it sends the same request that case 0 of onRelease sends with param
     * 1.
     */
    public void consumeItems() {
        ItemTemplate item;
        this.holdTriggered = false;
        this.clampSelection();
        if (Workshop.slotItems[1] != null && (item = ItemTemplate.findByType((byte)7, Workshop.slotItems[1].typeId, this.items)) != null && item.currentCount > 0) {
            PacketSender2.getInstance().sendByteShortByteC((byte)5, item.typeId, (byte)1);
        }
        if (Workshop.slotItems[2] != null && (item = ItemTemplate.findByType((byte)7, Workshop.slotItems[2].typeId, this.items)) != null && item.currentCount > 0) {
            PacketSender2.getInstance().sendByteShortByteC((byte)6, item.typeId, (byte)1);
        }
    }

    /**
     * Refills slots 3 onward from the recipe for slot 0's level. Each part row holds an item id, a
     * required count and a variant. A row is used when its variant is -1 or matches slot 0's
     * variant. Matching parts fill consecutive slots from 3, and the rest stay null.
     */
    public final void loadRecipe() {
        if (Workshop.slotItems[0] == null) {
            return;
        }
        Frame recipe = recipes[Workshop.slotItems[0].level];
        int i = 3;
        while (i < Workshop.slotItems.length) {
            Workshop.slotItems[i] = null;
            ++i;
        }
        int idx = 3;
        int i2 = 0;
        while (i2 < recipe.frameParts.length) {
            // The Prop is found by the part id in decimal string form.
            Prop prop = (Prop)ItemTemplate.lookupB.get(new StringBuffer().append(recipe.frameParts[i2][0]).toString());
            if (Workshop.slotItems[0].variant == recipe.frameParts[i2][2] || recipe.frameParts[i2][2] == -1) {
                ItemTemplate item;
                int mat;
                int state = 5;
                // State 5 marks a part the inventory can cover. State 6 marks one that is missing
                // or short: for example, needing 3 with only 2 held gives 6.
                if ((item = ItemTemplate.findByType((byte)7, recipe.frameParts[i2][0], this.items)) == null || (mat = item.currentCount) < recipe.frameParts[i2][1]) {
                    state = 6;
                }
                ItemTemplate slotItem = new ItemTemplate((byte)7, prop.typeId, prop.itemId, recipe.frameParts[i2][1], (byte)state, (byte)0);
                int n = idx;
                idx = n + 1;
                Workshop.slotItems[n] = slotItem;
            }
            ++i2;
        }
    }

    /**
     * Runs the timed result of a request. In states 1 and 2, every fifth tick sends the next
     * filled slot's item as a move effect. After that, once stateEnd is reached, it adds the
     * result effects, then waits 20 ticks in state 3 before going idle, showing message and
     * sending follow-up requests by kind.
     */
    public void updateProgress() {
        if (this.state == 1 || this.state == 2) {
            ++this.stateTimer;
            this.animate();
            if (this.stateTimer % 5 != 0) return;
            if (this.nextSlot < Workshop.slotItems.length) {
                // After 50 ticks, nextSlot jumps past the end, so no further move effects start
                // and the run goes on to its ending.
                if (this.stateTimer > 50) {
                    this.nextSlot = Workshop.slotItems.length;
                }
                // Kind 20 sends every slot except the last toward the last slot and hides it
                // there. Other kinds send every slot from nextSlot on into slot 0.
                if (this.kind == 20) {
                    int i;
                    i = this.nextSlot;
                    while (i < Workshop.slotItems.length - 1) {
                        if (Workshop.slotItems[i] != null) {
                            this.addEffect((short)75, 0, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.slotPositions[Workshop.slotItems.length - 1][0] + this.cellSize / 2, this.slotPositions[Workshop.slotItems.length - 1][1] + this.cellSize / 2);
                            Workshop.slotItems[i].visible = false;
                            this.nextSlot = i + 1;
                            // The phase ends a set delay after the latest move. With rightW 116 it
                            // is (58 - 15) / 5 = 8, so stateTimer + 19. If no slot held an item,
                            // stateEnd keeps its old value, and the ending can follow at once.
                            this.stateEnd = this.stateTimer + 11 + ((this.width - this.padding * 3 - this.gridWidth) / 2 - 15) / 5;
                            break;
                        }
                        ++i;
                    }
                    return;
                }
                int i = this.nextSlot;
                while (i < Workshop.slotItems.length) {
                    if (Workshop.slotItems[i] != null) {
                        this.addEffect((short)75, 0, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                        Workshop.slotItems[i].selected = true;
                        this.nextSlot = i + 1;
                        this.stateEnd = this.stateTimer + 11 + ((this.width - this.padding * 3 - this.gridWidth) / 2 - 15) / 5;
                        break;
                    }
                    ++i;
                }
                return;
            }
            if (this.stateTimer < this.stateEnd) return;
            if (this.state == 1) {
                int i;
                i = 0;
                // The variant passed to effect 79 is 0 for state 1, and 1 for state 2. Both are
                // raised by 2 when worldMode is 1.
                if (GameMain.worldMode == 1) {
                    i = 2;
                }
                if (this.kind == 20) {
                    this.addEffect((short)79, i, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                    this.addEffect((short)76, 0, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                } else {
                    this.addEffect((short)79, i, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                    this.addEffect((short)76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                }
                this.addEffect((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
            } else if (this.state == 2) {
                int i;
                i = 1;
                if (GameMain.worldMode == 1) {
                    i = 3;
                }
                if (this.kind == 20) {
                    this.addEffect((short)79, i, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                    this.addEffect((short)77, 0, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                } else {
                    this.addEffect((short)79, i, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                    this.addEffect((short)77, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                }
            }
            // Both endings wait 20 ticks in state 3 before going idle.
            this.state = 3;
            this.stateTimer = 0;
            this.stateEnd = 20;
            return;
        } else {
            if (this.state != 3) return;
            ++this.stateTimer;
            if (this.stateTimer < this.stateEnd) return;
            this.state = 0;
            this.stateEnd = 0;
            this.stateTimer = 0;
            this.nextSlot = 1;
            GameMain.showMessage(this.message);
            // Kind 20 resets every slot except the last to the count the inventory now holds, or 0
            // if the item is gone, and shows it again. Each of those slots must hold an item here.
            if (this.kind == 20) {
                this.nextSlot = 0;
                int i = 0;
                while (i < Workshop.slotItems.length - 1) {
                    ItemTemplate item;
                    if ((item = ItemTemplate.findByType(Workshop.slotItems[i].type, Workshop.slotItems[i].typeId, this.items)) != null) {
                        Workshop.slotItems[i].currentCount = item.currentCount;
                    } else {
                        Workshop.slotItems[i].currentCount = 0;
                    }
                    Workshop.slotItems[i].visible = true;
                    ++i;
                }
                return;
            }
            // Kinds 18 and 15 send one request for slot 0's typeId, then empty every slot. Kind 12
            // does nothing more. Other kinds send a request for slot 0, which must still be
            // filled, and queue the materials again through consumeItems.
            if (this.kind == 18) {
                PacketSender2.getInstance().sendUpgradeDial((byte)4, Workshop.slotItems[0].typeId, (byte)0, (byte)0);
                int i = 0;
                while (i < Workshop.slotItems.length) {
                    Workshop.slotItems[i] = null;
                    ++i;
                }
                return;
            }
            if (this.kind == 15) {
                PacketSender2.getInstance().sendByteShortByteByte((byte)4, Workshop.slotItems[0].typeId, (byte)0, (byte)0);
                int i = 0;
                while (i < Workshop.slotItems.length) {
                    Workshop.slotItems[i] = null;
                    ++i;
                }
                return;
            }
            if (this.kind == 12) return;
            PacketSender2.getInstance().sendByteShortByteC((byte)4, Workshop.slotItems[0].typeId, (byte)0);
            this.consumeItems();
        }
    }

    /**
     * Adds the busy effects, timed by the global frame counter. Kind 20 adds none. Kinds 15, 18
     * and 22 add a burst at slot 0 twice in every 15 frames. Other kinds link each outer slot to
     * the next with effect 73, and then with effect 74 five frames later; the last slot links back
     * to slot 1.
     */
    public final void animate() {
        if (this.kind == 20) {
            return;
        }
        if (this.kind == 15 || this.kind == 18 || this.kind == 22) {
            if (GameMain.frameCounter % 15 != 0 && GameMain.frameCounter % 15 != 5) return;
            this.addEffect((short)154, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
            return;
        } else {
            int i;
            if (GameMain.frameCounter % 15 == 0) {
                i = 1;
                while (i < this.slotPositions.length) {
                    if (i == this.slotPositions.length - 1) {
                        this.addEffect((short)73, i - 1, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                    } else {
                        this.addEffect((short)73, i - 1, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.slotPositions[i + 1][0] + this.cellSize / 2, this.slotPositions[i + 1][1] + this.cellSize / 2);
                    }
                    ++i;
                }
            }
            if (GameMain.frameCounter % 15 != 5) return;
            i = 1;
            while (i < this.slotPositions.length) {
                if (i == this.slotPositions.length - 1) {
                    this.addEffect((short)74, i - 1, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                } else {
                    this.addEffect((short)74, i - 1, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.slotPositions[i + 1][0] + this.cellSize / 2, this.slotPositions[i + 1][1] + this.cellSize / 2);
                }
                ++i;
            }
        }
    }

    public final void addEffect(short effectId, int variant, int x, int y, int targetX, int targetY) {
        // variant is cast to byte. The new effect goes to the end of the list, so it is drawn
        // above older ones in the same layer.
        ActorStateMachine effect = new ActorStateMachine(effectId, (byte)variant, x, y, targetX, targetY, (byte)0, null);
        this.effects.add(effect);
    }

    /**
     * A second timer for other kinds. States 1 and 3 are busy. On the first tick, stateEnd is 0:
     * slot 1's item is sent to slot 0 and cleared. When stateEnd is reached, kinds 8, 9 and 13 add
     * result effects that depend on state. Every kind then moves to state 2, which waits 20 ticks
     * before going idle.
     */
    public final void updateCraft() {
        if (this.state == 1 || this.state == 3) {
            ++this.stateTimer;
            if (this.stateEnd == 0) {
                ActorStateMachine effect = new ActorStateMachine((short)30, (byte)0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, 1000, (byte)0, null);
                this.effects.add(effect);
                this.addEffect((short)75, 0, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                Workshop.slotItems[1] = null;
                // With rightW 116, this is (19 * 4) / 5 = 15, so the phase lasts 26 ticks.
                this.stateEnd = this.stateTimer + 11 + ((this.width - this.padding * 3 - this.gridWidth) / 6 << 2) / 5;
                return;
            }
            if (this.stateTimer < this.stateEnd) return;
            // For these kinds, state 1 adds variant 0 (2 in worldMode 1) with effect 76, plus
            // effect 53. State 3 adds variant 1 (3 in worldMode 1) with effect 77 and skips 53.
            if (this.kind == 8 || this.kind == 9 || this.kind == 13) {
                if (this.state != 1) {
                    if (this.state == 3) {
                        int i = 1;
                        if (GameMain.worldMode == 1) {
                            i = 3;
                        }
                        this.addEffect((short)79, i, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                        this.addEffect((short)77, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                    }
                    this.state = 2;
                    this.stateTimer = 0;
                    this.stateEnd = 0;
                    return;
                }
                int i = 0;
                if (GameMain.worldMode == 1) {
                    i = 2;
                }
                this.addEffect((short)79, i, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                this.addEffect((short)76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
            }
            this.addEffect((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
            this.state = 2;
            this.stateTimer = 0;
            this.stateEnd = 0;
            return;
        } else {
            if (this.state != 2 && this.state != 4) return;
            ++this.stateTimer;
            if (this.stateTimer < 20) return;
            this.state = 0;
            this.stateTimer = 0;
            this.stateEnd = 0;
            GameMain.showMessage(this.message);
            // Kinds 8 and 13 just empty slots 0 and 1. Kind 9 queues the materials again, sends
            // one request for slot 0 if it is filled, and then empties both.
            if (this.kind == 8 || this.kind == 13) {
                Workshop.slotItems[0] = null;
                Workshop.slotItems[1] = null;
                return;
            }
            if (this.kind == 9) {
                this.consumeItems();
                if (Workshop.slotItems[0] != null) {
                    PacketSender2.getInstance().sendFourFields((byte)9, Workshop.slotItems[0].typeId, Workshop.slotItems[0].type, (short)1);
                }
                Workshop.slotItems[0] = null;
                Workshop.slotItems[1] = null;
                return;
            }
            if (Workshop.slotItems[0] == null) return;
            ItemTemplate item = ItemTemplate.findByType(Workshop.slotItems[0].type, Workshop.slotItems[0].typeId, this.items);
            if (this.kind == 10 || this.kind == 11) {
                if (item != null && this.state == 4) {
                    PacketSender2.getInstance().sendFiveFieldsMinus(this.kind, (byte)1, Workshop.slotItems[0].typeId, Workshop.slotItems[0].type, (short)1);
                } else {
                    Workshop.slotItems[0] = null;
                }
            } else if (item != null && item.effects != null && item.extraHeight > item.effects.length) {
                PacketSender2.getInstance().sendFiveFieldsMinus(this.kind, (byte)1, Workshop.slotItems[0].typeId, Workshop.slotItems[0].type, (short)1);
            } else {
                Workshop.slotItems[0] = null;
            }
        }
    }

    public final void updateParent() {
        // Runs only the base pointer handling and skips the grid and widget input.
        super.updateHover();
    }

    /**
     * Stores the percentage and three counters that paintStats prints for kinds 20 and 18.
     */
    public static void setStats(int p, int a, int b, int c) {
        Workshop.percent = p;
        Workshop.countA = a;
        Workshop.countB = b;
        Workshop.countC = c;
    }

    /**
     * Differs from resetStatics in setting kindStatic and priceFactor to 0 and in dropping
     * instance.
     */
    public static void clears() {
        Workshop.slotItems = null;
        Workshop.recipes = null;
        Workshop.costTable = null;
        Workshop.timeTable = null;
        Workshop.kindStatic = 0;
        Workshop.instance = null;
        Workshop.priceFactor = 0;
        Workshop.cooldown = 0;
        Workshop.percent = 0;
        Workshop.countA = 0;
        Workshop.countB = 0;
        Workshop.countC = 0;
    }
}
