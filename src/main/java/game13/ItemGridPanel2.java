/*
 * Shows the player's item grid next to a set of item slots, and animates what happens when those
 * slots are processed. The constructor sizes the panel to the screen and calls layoutSlots, which
 * places the slots around a circle or in columns and allocates the static slotItems array shared
 * by every instance. Key presses go through activateSlot and taps through drawSlotIcons; both end
 * in selectSlot and selectItem, which pick the item, compute progressPercent and feed setButtons,
 * while onDrag turns widget ids into MessageSender requests. Each reset call ticks the effects and
 * the popup delay, then calls updatePhase, which runs the phase 1 or 2, then 3, then 0 sequence
 * once phase is set; updateResult runs a similar sequence for two-slot kinds. drawPanel paints
 * everything in a fixed layer order.
 */
package game13;

public class ItemGridPanel2 extends Screen
{
    /**
     * One entry per row of slotPositions, reallocated empty by every layoutSlots call. In the
     * circle layout index 0 is the centre slot that updatePhase gathers effects into; in the
     * column layout the last index is the extra slot placed to the right. Because it is static,
     * every instance reads and writes the same array.
     */
    public static Item[] slotItems = null;

    /**
     * Index into itemList of the highlighted grid cell. It is -1 when nothing is highlighted:
     * layoutSlots sets that for kind 22, and a tap inside the grid but past the last item sets it
     * too.
     */
    public int selectedIndex = 0;

    /**
     * Indexed by the upgradeLevel of slotItems[0] in fillRecipeSlots. Each record's parts rows
     * hold an item id, a required quantity and a required subType, where -1 matches any subType.
     */
    public static SaveRecord[] recipes;

    /**
     * Indexed by the upgradeLevel of slotItems[0]. drawStatus checks the level against the length
     * first, then shows the entry divided by 10 and, when slot 1 is filled, the entry divided by
     * percentScale as well.
     */
    public static short[] bonusPercents;

    public static short[] levelTable;

    /**
     * Holds the kind of the most recently built panel. resetStatics sets it to -1, while clears
     * sets it to 0.
     */
    public static byte currentKind = -1;

    public static ItemGridPanel2 instance = null;

    /**
     * Used in panelWidth11 - margin * 3 - gridWidth, the width to the right of the grid. All slot
     * positions and the effect travel times in updatePhase and updateResult are derived from that
     * width.
     */
    public int margin;

    /**
     * Side of one grid cell and one slot box in pixels: 24, or 28 when pointer events are
     * available.
     */
    public int cellSize;

    /**
     * gridX and gridY are the screen position of the grid's top-left corner; drawGrid translates
     * to this point, so cell coordinates inside it start at zero.
     */
    public int gridX;

    public int gridY;

    /**
     * The constructor trims this to a whole multiple of cellSize, so every column is a full cell
     * wide and no tap inside the grid can produce a column index equal to columns.
     */
    public int gridWidth;

    public int gridHeight;

    /**
     * gridWidth / cellSize. Item i of itemList sits at column i % columns and row i / columns in
     * both drawing and hit testing.
     */
    public int columns;

    /**
     * Top-left corner of each slot box: [i][0] is x and [i][1] is y. Effects and images use the
     * centre, which is each value plus cellSize / 2.
     */
    public int[][] slotPositions;

    /**
     * Animated sprites added through addEffect and updateResult. reset ticks them and removes each
     * one once it reports done, and drawEffects paints them in two layers.
     */
    public ObjectList effects = new ObjectList((byte)0);

    public String title = "";

    /**
     * Passed to GameScreen3.showMessage when updatePhase or updateResult brings the phase back to
     * 0.
     */
    public String statusText = "";

    /**
     * While true, drawPanel paints the card for selectedItem at popupX and popupY. reset turns it
     * on after an idle delay; scrolling, a new selection or a tap off the items turns it off.
     */
    public boolean popupShown;

    /**
     * Starts at 290 by 185, then shrinks to the screen width and to the screen height minus two
     * header heights.
     */
    public int panelWidth11;

    public int panelHeight11;

    public int panelX;

    public int panelY;

    /**
     * X of the status text that drawStatus writes, 4 pixels right of the grid.
     */
    public int labelX;

    /**
     * Chooses the slot layout, the widget ids, the status text and the animation branch. Every
     * branch in the class compares it against fixed values.
     */
    public byte kind;

    /**
     * 0 dims nothing. Values 1 to 5 choose one of the dimming rules in drawGrid. layoutSlots sets
     * 1 for kind 22.
     */
    public byte filterMode = 0;

    /**
     * Its target is the vertical pixel offset of the grid content: drawGrid subtracts it from cell
     * positions, and the tap handler adds it to the pointer y.
     */
    public ScrollBar scrollbar;

    /**
     * Widgets that drawPanel renders and drawSlotIcons polls each call. setButtons can replace
     * this list with the one it is given.
     */
    public ObjectList buttons = new ObjectList();

    /**
     * The four stat fields are written only by setStats. drawStatus shows statAttack, statDefense
     * and statLuck for kinds 20 and 18, and shows statPercent for kind 20.
     */
    public static int statPercent = 0;

    public static int statAttack = 0;

    public static int statDefense = 0;

    public static int statLuck = 0;

    /**
     * The item picked by selectItem. A tap outside the items hides the popup and sets
     * selectedIndex to -1 but leaves this field set.
     */
    public Item selectedItem;

    /**
     * popupX and popupY are the top-left corner of the card, kept on screen by positionPopup.
     */
    private int popupX;

    private int popupY;

    /**
     * Divisor for the second bonus figure in drawStatus. It is 1 after resetStatics and 0 after
     * clears.
     */
    public static int percentScale = 1;

    /**
     * Set in selectItem for kinds 15 and 18 and shown by drawStatus for those kinds.
     */
    private static int progressPercent = 0;

    /**
     * For kind 18, maxValue - baseValue is the progressPercent before the slot 3 reduction. Both
     * start at 0 in the constructors.
     */
    public int maxValue;

    public int baseValue;

    public int extraCounter;

    /**
     * Loaded the first time drawPanel runs outside phase 0 for a kind other than 22. wobbleTimer
     * picks the frame shown.
     */
    public Animation effectIcon;

    /**
     * hoodImage and tronImage are loaded together the first time drawFrame runs for kind 15, 18 or
     * 22. Only hoodImage is tested, so the two are always set as a pair.
     */
    public SizedImage hoodImage;

    public SizedImage tronImage;

    /**
     * Counts steps of the current wobble and returns to 0 when it ends, so effectIcon shows frame
     * 0 between wobbles.
     */
    public int wobbleTimer;

    private int wobbleDuration;

    private boolean wobbling;

    /**
     * Next slot index updatePhase scans for an item to launch. It starts at 1, so the centre slot
     * 0 is never launched, and it is set to slotItems.length once every slot has been handled.
     */
    public int nextSlotIndex;

    /**
     * Created only by the circle layout. selectItem switches its label and subKind between put-in
     * and take-out.
     */
    public Widget actionButton;

    public Widget closeButton;

    /**
     * Created by layoutSlots with an id that depends on kind. The constructor relabels it for kind
     * 20.
     */
    public Widget primaryButton;

    public Widget auxButton;

    private Widget infoButton;

    public Widget secondaryButton;

    /**
     * 0 is idle, and only then do key and tap input reach the grid. updatePhase uses 1 and 2 for
     * the gathering animation and 3 for the closing countdown. updateResult uses 1 and 3 for its
     * launch and 2 and 4 for its countdown.
     */
    public int phase;

    /**
     * phaseTimer counts calls within the current phase. phaseEnd is the timer value at which the
     * current step finishes; updateResult uses 0 to mean "not started".
     */
    public int phaseTimer;

    public int phaseEnd;

    /**
     * Any nonzero value suppresses the white selection frame in drawGrid.
     */
    public int hideSelection;

    /**
     * Quantity prompt opened by onDrag. Cases 6, 7 and 8 read its input box and then clear it.
     */
    private PromptDialog pendingDialog;

    public ObjectList itemList;

    /**
     * Calls counted by reset while an item is selected and the popup is hidden. At
     * CardPanel.idleLimit the popup appears. The counter returns to 0 only while the popup is
     * showing.
     */
    private byte closeDelay;

    /**
     * Class initialisation registers the class and sets every static field to its start value
     * through cinitclone.
     */
    static
    {
        Static.regClass(125);
        cinitclone();
    }

    /**
     * Sets the shared slot, table and stat fields to their start values. Unlike clears, it leaves
     * instance untouched, sets currentKind to -1 rather than 0, and sets percentScale to 1 rather
     * than 0.
     */
    public static void resetStatics() {
        slotItems = null;
        recipes = null;
        bonusPercents = null;
        levelTable = null;
        currentKind = (byte)(-1);
        percentScale = 1;
        progressPercent = 0;
        statPercent = 0;
        statAttack = 0;
        statDefense = 0;
        statLuck = 0;
    }

    public static void cinitclone() {
        Loader.addValue(104);
        resetStatics();
    }

    /**
     * Sets only counters, texts and an empty itemList. It does not size the panel or call
     * layoutSlots, so slotPositions, scrollbar and the widgets stay null.
     */
    public ItemGridPanel2()
    {
        this.selectedIndex = 0;
        this.maxValue = 0;
        this.extraCounter = 0;
        this.baseValue = 0;
        this.wobbleTimer = 0;
        this.wobbleDuration = 0;
        this.wobbling = false;
        this.closeDelay = (byte)0;

        this.nextSlotIndex = 1;
        this.title = "";
        this.statusText = "";
        this.phase = 0;
        this.phaseTimer = 0;
        this.hideSelection = 0;
        this.itemList = new ObjectList();
    }

    /**
     * Builds a panel of kind panelKind over Player2.allyUnits; count goes to layoutSlots, where a
     * negative value gives the circle layout. Worked sizes on a large enough screen without
     * pointer events: cellSize 24, gridWidth 145 - 145 % 24 = 144, columns 6, gridHeight 185 - 30
     * - 5 = 150, gridX = panelX + 15. With pointer events: cellSize 28, gridWidth 140, columns 5.
     */
    public ItemGridPanel2(byte panelKind, int count)
    {
        this.selectedIndex = 0;
        this.maxValue = 0;
        this.extraCounter = 0;
        this.baseValue = 0;
        this.wobbleTimer = 0;
        this.wobbleDuration = 0;
        this.wobbling = false;
        this.closeDelay = (byte)0;

        this.nextSlotIndex = 1;
        this.title = "";
        this.statusText = "";
        this.phase = 0;
        this.phaseTimer = 0;
        this.hideSelection = 0;
        this.kind = panelKind;

        // The grid shows this list object itself, so items added to or removed from
        // Player2.allyUnits show on the next draw.
        this.itemList = Player2.allyUnits;

        currentKind = this.kind;
        this.phase = 0;
        this.margin = 10;
        this.panelWidth11 = 290;
        this.panelHeight11 = 185;

        this.cellSize = 24;
        // Touch screens get bigger cells, which changes columns and the scroll range below.
        if (GameScreen3.hasPointerEvents)
            this.cellSize = 28;
        if (this.panelWidth11 > GameScreen2.screenWidth)
            this.panelWidth11 = GameScreen2.screenWidth;
        // Leaves room for one header height above and below the panel.
        if (this.panelHeight11 > GameScreen2.screenHeight - (GameScreen3.headerHeight << 1))
            this.panelHeight11 = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1);
        this.panelX = GameScreen2.centerX - this.panelWidth11 / 2;
        this.panelY = GameScreen2.centerY - this.panelHeight11 / 2 + 5;
        this.gridWidth = this.panelWidth11 / 2;
        // Drops the leftover pixels: 145 with 24-pixel cells loses 1 and becomes 144.
        this.gridWidth -= this.gridWidth % this.cellSize;
        this.gridHeight = this.panelHeight11 - this.margin * 3 - 5;
        this.columns = this.gridWidth / this.cellSize;
        this.gridX = this.panelX + this.panelWidth11 / 4 - this.gridWidth / 2 + 15;
        this.gridY = this.panelY + this.panelHeight11 / 2 - this.gridHeight / 2;
        // Ceiling of inventorySize / columns. For example, 22 items in 6 columns give 4 rows.
        int rows = (Player2.inventorySize - 1) / this.columns + 1;
        // Content height minus visible height. 5 rows of 24 pixels against 150 gives -30, so the
        // value is negative whenever everything fits.
        int overflow = rows * this.cellSize - this.gridHeight;

        this.scrollbar = new ScrollBar(this.gridX, this.gridY, this.gridWidth, this.gridHeight, overflow, true);
        // The ids -1, 2 and 3 match cases of onDrag: -1 goes back or reconnects, 2 sends request
        // 8, and 3 opens the menu.
        this.closeButton = new Widget(GameStrings.close, -1, this);
        this.infoButton = new Widget(GameStrings.shop, 2, this);
        this.secondaryButton = new Widget(GameStrings.menu, 3, this);
        // On touch screens the close widget sits right of the title tab. Kinds 18 and 22 get no
        // info widget; kinds 6 and 21 have it attached but not added to buttons.
        if (GameScreen3.hasPointerEvents)
        {
            this.closeButton.configure(this.panelX + this.panelWidth11 / 2 + 60, this.panelY - 15 + 10 + 8, CardPanel.smallSprite, "");
            this.buttons.add(this.closeButton);
            if (panelKind == 18 || panelKind == 22)
            {
                if (GameScreen3.isLayoutVisible())
                {
                    // primaryButton is still null here because layoutSlots runs further down, so
                    // pvpBars gets null until the check after layoutSlots fills it.
                    this.pvpIcons = this.closeButton;
                    this.pvpBars = this.primaryButton;
                }
            } else
            {
                PanelPainter.attachSlot(this.infoButton, 2);
                if (panelKind != 6 && panelKind != 21)
                    this.buttons.add(this.infoButton);
                if (GameScreen3.isLayoutVisible())
                {
                    this.pvpIcons = this.closeButton;
                    this.pvpBars = this.primaryButton;
                }
            }
        } else
        {
            // Without a pointer, the close label is extended with the upgrade text and the widgets
            // are bound to soft-key fields. layoutSlots rebinds moveImages to the primaryButton it
            // creates.
            this.closeButton.text = (new StringBuffer(String.valueOf(GameStrings.close))).append(" ").append(GameStrings.upgrade).toString();
            this.fireImages = this.secondaryButton;
            this.moveImages = this.primaryButton;
        }
        this.labelX = this.gridX + this.gridWidth + 4;
        // Must run after the grid fields are set, because both layouts are computed from
        // gridWidth, cellSize and the margin.
        this.layoutSlots(panelKind, count);
        if (GameScreen3.hasPointerEvents && GameScreen3.isLayoutVisible() && this.pvpBars == null)
            this.pvpBars = this.primaryButton;
        // layoutSlots has created primaryButton in both layouts by this point, so relabelling it
        // is valid for every count.
        if (panelKind == 20)
            this.primaryButton.text = GameStrings.combine;
    }

    public final void setModeTwo()
    {
        // Only writes GameScreen3.scrollOffset.
        GameScreen3.scrollOffset = 2;
    }

    /**
     * Places the slots to the right of the grid. A negative slotCount gives a circle: slot 0 in
     * the centre and the rest spaced evenly around it. Any other value gives slotCount slots in
     * columns of three plus one extra slot further right. Either way the method then creates the
     * widgets, reallocates slotItems to match, and selects the current cell unless selectedIndex
     * is negative.
     */
    public void layoutSlots(byte kind, int slotCount)
    {
        // Centre of the space right of the grid. With panelWidth11 290 and gridWidth 144 that
        // space is 116 wide, so startX = panelX + 144 + 58 + 10 = panelX + 212.
        int startX = this.panelX + this.gridWidth + (this.panelWidth11 - this.margin * 3 - this.gridWidth) / 2 + 10;
        int startY = this.panelY + this.panelHeight11 / 2 - this.cellSize / 2 - 10;
        if (slotCount < 0)
        {
            int angle = 270;
            int radius;
            // Radius is half the free width minus 20, but never less than one cell: 116 / 2 - 20 =
            // 38.
            if ((radius = (this.panelWidth11 - this.margin * 3 - this.gridWidth) / 2 - 20) < this.cellSize) {
                radius = this.cellSize;
            }
            this.title = GameStrings.enhance;
            
            int slotTotal = 5;
            this.slotPositions = new int[5][2];
            // Kinds 15, 18 and 22 add slots and move the centre down a quarter cell; kind 22 also
            // starts with no selection and with filterMode 1.
            if (kind == 15)
            {
                slotTotal = 6;
                this.slotPositions = new int[6][2];
                startY += this.cellSize / 4;
                this.title = GameStrings.superEnhance;
            }
            if (kind == 18)
            {
                slotTotal = 7;
                this.slotPositions = new int[7][2];
                startY += this.cellSize / 4;
                this.title = GameStrings.dialEnhance;
            }
            if (kind == 22)
            {
                slotTotal = 6;
                this.slotPositions = new int[6][2];
                startY += this.cellSize / 4;
                this.title = GameStrings.stageName;
                this.filterMode = 1;
                this.selectedIndex = -1;
            }
            this.slotPositions[0][0] = startX;
            this.slotPositions[0][1] = startY;
            if (kind == 22)
                angle = 180;
            // The angle advances by 360 / (slots - 1) with integer division: 90 for 5 slots, 72
            // for 6 and 60 for 7. Dividing by 1000 treats MathUtil.sin and cos as returning
            // thousandths. Kinds 18 and 22 swap sine and cosine between x and y.
            for (int slot = 1; slot < this.slotPositions.length; slot++)
            {
                if (kind == 18 || kind == 22)
                {
                    this.slotPositions[slot][0] = startX + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
                    this.slotPositions[slot][1] = startY + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
                } else
                {
                    this.slotPositions[slot][0] = startX + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
                    this.slotPositions[slot][1] = startY + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
                }
                angle += 360 / (this.slotPositions.length - 1);
            }

            // Widget ids follow kind: 0 and 1 by default, 4 and 5 for kind 15, 11 and 12 for kind
            // 18, and 13 and 14 for kind 22.
            this.actionButton = new Widget(GameStrings.putInItem, 0, this);
            this.primaryButton = new Widget(GameStrings.upgrade, 1, this);
            if (kind == 15)
            {
                this.actionButton = new Widget(GameStrings.putInItem, 4, this);
                this.primaryButton = new Widget(GameStrings.upgrade, 5, this);
            }
            if (kind == 18)
            {
                this.actionButton = new Widget(GameStrings.putInItem, 11, this);
                this.primaryButton = new Widget(GameStrings.upgrade, 12, this);
            }
            if (kind == 22)
            {
                this.actionButton = new Widget(GameStrings.putInItem, 13, this);
                this.primaryButton = new Widget(GameStrings.upgrade, 14, this);
            }
            // Only touch layouts of the other kinds show the primary widget, centred under the
            // centre slot near the panel's bottom edge.
            if (kind != 18 && kind != 22 && GameScreen3.hasPointerEvents)
            {
                this.primaryButton.configure(this.slotPositions[0][0] + this.cellSize / 2, this.panelY + this.panelHeight11 - Widget.defaultHeight / 2 - 10, null, this.primaryButton.text);
                this.buttons.add(this.primaryButton);
            }
            if (!GameScreen3.hasPointerEvents)
            {
                this.fireImages = this.secondaryButton;
                this.moveImages = this.primaryButton;
            }
        } else
        {
            // Column layout: columns step by cellSize + cellSize / 4, which is 30 pixels for
            // 24-pixel cells. startColX sits a sixth of the free width in from the grid.
            int startColX = this.panelX + this.gridWidth + (this.panelWidth11 - this.margin * 3 - this.gridWidth) / 6 + 5;
            int startRowY = this.panelY + this.panelHeight11 / 2 - this.cellSize / 2 - 5;
            int slotTotal = slotCount + 1;
            this.slotPositions = new int[slotTotal][2];
            // Centres short lists vertically. With cellSize 24 and panelHeight11 185, slotCount 3
            // starts at startRowY - 30, so the three slots sit at -30, 0 and +30 around startRowY.
            // slotCount 2 starts at panelY + 57, giving two slots around the panel middle. More
            // than 3 always starts one step up and wraps to a new column every three slots.
            int parity = slotCount % 2;
            int startY2;
            if (slotCount <= 3)
            {
                if (parity == 0)
                    startY2 = this.panelY + this.panelHeight11 / 2 - 5 - slotCount / 2 * (this.cellSize + this.cellSize / 4);
                else
                    startY2 = startRowY - slotCount / 2 * (this.cellSize + this.cellSize / 4);
            } else
                startY2 = startRowY - (this.cellSize + this.cellSize / 4);
            for (int slot = 0; slot < this.slotPositions.length; slot++)
            {
                this.slotPositions[slot][0] = startColX + (slot / 3) * (this.cellSize + this.cellSize / 4);
                this.slotPositions[slot][1] = startY2 + (slot % 3) * (this.cellSize + this.cellSize / 4);
                // The extra last slot gets its grid position overwritten to four sixths of the
                // free width right of the first column, on the middle row. With 116 free pixels
                // that is 19 << 2 = 76 pixels.
                if (slot == this.slotPositions.length - 1)
                {
                    this.slotPositions[this.slotPositions.length - 1][0] = startColX + ((this.panelWidth11 - this.margin * 3 - this.gridWidth) / 6 << 2);
                    this.slotPositions[this.slotPositions.length - 1][1] = startRowY;
                }
            }

            this.primaryButton = new Widget(GameStrings.upgrade, 10, this);
            this.moveImages = this.primaryButton;
        }
        // Any items already in the slots are dropped here, since the static array is replaced for
        // every instance.
        slotItems = new Item[this.slotPositions.length];
        if (this.selectedIndex >= 0)
            this.selectSlot();
    }

    /**
     * Dispatches widget actions: x is the widget id and y an extra value passed along in some
     * requests. Each group of ids uses one MessageSender method family. Ids 0 and 1 use
     * sendByteShortByteAlt, ids 4 to 6 use sendByteShortByteByte, and ids 7, 8, 11 and 12 use
     * sendByteShortByteByteAlt. The quantity prompt of each group returns through a confirm id of
     * that same group.
     */
    public void onDrag(int x, int y)
    {
        switch (x)
        {
        case -1:
            // With a previous screen, it calls linkPrevious on it with that screen's own previous;
            // with none, it asks the client state to connect to the backup server.
            if (previous != null)
            {
                previous.linkPrevious(previous.previous);
                return;
            } else
            {
                GameScreen3.clientState.connectToBackupServer();
                return;
            }

        case 0:
            if (selectedItem != null)
            {
                // The branches are tried in order, so a type 7 item that is tradeable sends
                // request 5 even when its rarity is 3.
                if (selectedItem.type == 3)
                {
                    MessageSender.getInstance().sendByteShortByteAlt((byte)4, selectedItem.itemId, (byte)0);
                    return;
                }
                if (selectedItem.type == 7 && selectedItem.isTradeable())
                {
                    MessageSender.getInstance().sendByteShortByteAlt((byte)5, selectedItem.itemId, (byte)y);
                    return;
                }
                if (selectedItem.type == 7 && selectedItem.rarity == 3)
                {
                    MessageSender.getInstance().sendByteShortByteAlt((byte)6, selectedItem.itemId, (byte)y);
                    return;
                }
            }
            break;

        case 1:
            // The item in slot 0 is required; without it the player only sees the not-set message
            // and nothing is sent.
            if (slotItems[0] == null)
            {
                GameScreen3.showMessage(GameStrings.upgradeItemNotSet);
                return;
            }
            MessageSender.getInstance().sendByteShortByteAlt((byte)1, slotItems[0].itemId, (byte)0);
            return;

        case 2:
            MessageSender.getInstance().sendByteShortByteAlt((byte)8, (short)0, (byte)0);
            return;

        case 3:
            // Builds a two-entry menu of the info and close widgets, titled with the upgrade text.
            ObjectList secondaryButton1 = new ObjectList();
            secondaryButton1.add(this.infoButton);
            secondaryButton1.add(this.closeButton);
            GameScreen3.touchPad.showMenu(secondaryButton1, 2, GameStrings.upgrade);
            return;

        case 4:
            if (selectedItem != null)
            {
                if (selectedItem.type == 3)
                {
                    MessageSender.getInstance().sendByteShortByteByte((byte)4, selectedItem.itemId, (byte)0, (byte)0);
                    return;
                }
                if (selectedItem.type == 7 && selectedItem.isTradeable())
                {
                    MessageSender.getInstance().sendByteShortByteByte((byte)5, selectedItem.itemId, (byte)y, (byte)1);
                    return;
                }
                if (selectedItem.type == 7 && selectedItem.rarity == 3)
                {
                    // A y of 0 sends at once with a zero amount. Any other y opens a quantity
                    // prompt whose confirm widget has id 6.
                    if (y == 0)
                    {
                        MessageSender.getInstance().sendByteShortByteByte((byte)6, selectedItem.itemId, (byte)0, (byte)0);
                        return;
                    }
                    this.pendingDialog = new PromptDialog();
                    Widget menu = new Widget(GameStrings.putInItem, 6, this);
                    this.pendingDialog.showTextInput(GameStrings.quantity, menu, false, selectedItem.displayName);
                    GameScreen3.setActiveDialog(this.pendingDialog);
                    return;
                }
                if (selectedItem.type == 7 && selectedItem.rarity == 7)
                {
                    MessageSender.getInstance().sendByteShortByteByte((byte)14, selectedItem.itemId, (byte)y, (byte)1);
                    return;
                }
            }
            break;

        case 5:
            if (slotItems[0] == null)
            {
                GameScreen3.showMessage(GameStrings.upgradeItemNotSet);
                return;
            }
            MessageSender.getInstance().sendByteShortByteByte((byte)1, slotItems[0].itemId, (byte)0, (byte)0);
            return;

        case 6:
            if (this.selectedItem != null)
            {
                int qty;
                try
                {
                    // Text that is not a number becomes 1, as does any negative number. Zero is
                    // sent as typed. The byte cast keeps only the low eight bits, so 300 is sent
                    // as 44.
                    qty = Integer.parseInt(this.pendingDialog.inputBox.getText());
                    if (qty < 0)
                        qty = 1;
                }
                catch (Exception e)
                {
                    qty = 1;
                }
                MessageSender.getInstance().sendByteShortByteByte((byte)6, this.selectedItem.itemId, (byte)1, (byte)qty);
            }
            // The prompt closes even when no item is selected.
            GameScreen3.clearDialog();
            return;

        case 7:
            if (this.selectedItem != null)
            {
                int qty;
                try
                {
                    qty = Integer.parseInt(this.pendingDialog.inputBox.getText());
                    if (qty < 0)
                        qty = 1;
                }
                catch (Exception e)
                {
                    qty = 1;
                }
                MessageSender.getInstance().sendByteShortByteByteAlt((byte)5, this.selectedItem.itemId, (byte)1, (byte)qty);
            }
            GameScreen3.clearDialog();
            return;

        case 8:
            if (this.selectedItem != null)
            {
                int qty;
                try
                {
                    qty = Integer.parseInt(this.pendingDialog.inputBox.getText());
                    if (qty < 0)
                        qty = 1;
                }
                catch (Exception e)
                {
                    qty = 1;
                }
                MessageSender.getInstance().sendByteShortByteByteAlt((byte)6, this.selectedItem.itemId, (byte)1, (byte)qty);
            }
            GameScreen3.clearDialog();
            return;

        case 10:
            // Uses the last slot, the extra slot of the column layout, and reads its id and type
            // without a null check, so that slot must hold an item.
            MessageSender.getInstance().sendByteShortByteShortC((byte)20, slotItems[slotItems.length - 1].itemId, slotItems[slotItems.length - 1].type, (short)0);
            return;

        case 11:
            if (selectedItem != null)
            {
                if (selectedItem.type == 3)
                {
                    MessageSender.getInstance().sendByteShortByteByteAlt((byte)4, selectedItem.itemId, (byte)0, (byte)0);
                    return;
                }
                if (selectedItem.type == 7 && selectedItem.isTradeable())
                {
                    // Here tradeable items also get a quantity prompt when y is nonzero, confirmed
                    // through id 7; rarity 3 items use id 8.
                    if (y == 0)
                    {
                        MessageSender.getInstance().sendByteShortByteByteAlt((byte)5, selectedItem.itemId, (byte)0, (byte)0);
                        return;
                    }
                    pendingDialog = new PromptDialog();
                    Widget menu = new Widget(GameStrings.putInItem, 7, this);
                    pendingDialog.showTextInput(GameStrings.quantity, menu, false, selectedItem.displayName);
                    GameScreen3.setActiveDialog(pendingDialog);
                    return;
                }
                if (selectedItem.type == 7 && selectedItem.rarity == 3)
                {
                    if (y == 0)
                    {
                        MessageSender.getInstance().sendByteShortByteByteAlt((byte)6, selectedItem.itemId, (byte)0, (byte)0);
                        return;
                    }
                    pendingDialog = new PromptDialog();
                    Widget menu = new Widget(GameStrings.putInItem, 8, this);
                    pendingDialog.showTextInput(GameStrings.quantity, menu, false, selectedItem.displayName);
                    GameScreen3.setActiveDialog(pendingDialog);
                    return;
                }
                if (selectedItem.type == 7 && selectedItem.rarity == 7)
                {
                    MessageSender.getInstance().sendByteShortByteByteAlt((byte)14, selectedItem.itemId, (byte)y, (byte)1);
                    return;
                }
            }
            break;

        case 12:
            if (slotItems[0] == null)
            {
                GameScreen3.showMessage(GameStrings.upgradeItemNotSet);
                return;
            }
            MessageSender.getInstance().sendByteShortByteByteAlt((byte)1, slotItems[0].itemId, (byte)0, (byte)0);
            return;

        default:
            return;
        }
    }

    /**
     * Draws in layers from the bottom up: the previous screen, the frame, then the grid or the
     * animation icon, and the top button. Next come effects of layer -1, header, slots and status,
     * then buttons and the popup card, then the base screen, the bar row and footer. Effects of
     * layer 0 come last, so they cover everything else.
     */
    public void drawPanel(GfxContext g)
    {
        if (previous != null)
            previous.drawPanel(g);
        GameScreen3.setupViewport(g);
        this.drawFrame(g);
        if (this.phase == 0)
        {
            // The grid is hidden during any animation phase and replaced by the effect icon,
            // except for kind 22, which shows neither.
            this.drawGrid(g);
        } else
        {
            if (this.kind != 22)
            {
                if (this.effectIcon == null)
                    this.effectIcon = new Animation(SizedImage.loadScaled("/interface/effupgrade.png"), 58, 50);
                this.effectIcon.draw(this.wobbleTimer % this.effectIcon.frameCount, this.gridX + this.gridWidth / 2 + 10, this.gridY + this.gridHeight / 2, 0, 3, g);
            }
        }
        GameScreen3.setupViewport(g);
        BattleScreen.drawTopButton(g, -BattleScreen.menuButtonX + 8, -BattleScreen.menuButtonY + 3);
        this.drawEffects(g, -1);

        this.drawHeader(g);
        this.drawSlots4(g);
        this.drawStatus(g);

        // Buttons are hidden while a dialog is open, so they cannot be drawn over it.
        if (this.buttons != null && GameScreen3.noDialogOpen())
        {
            for (int i = 0; i < this.buttons.size(); i++)
            {
                Widget w = (Widget)this.buttons.get(i);
                w.render(g, w.posX, w.posY);
            }

        }
        // The card is shown only while idle, after the popup delay, and at the position computed
        // by positionPopup.
        if (this.popupShown && this.phase == 0 && this.selectedItem != null)
            CardPanel.drawCard(g, this.selectedItem, null, (byte)0, this.popupX, this.popupY, this.selectedItem.maxWidth, this.selectedItem.height, false, null, 0);
        super.drawPanel(g);
        BattleScreen.drawBarRow(g, GameScreen2.centerX - BattleScreen.barWidth / 2, 0 + GameWorld.hudOffset, true, 0);
        this.drawFooter(g);
        this.drawEffects(g, 0);
    }

    /**
     * Writes the rate or level-drop line at labelX. Kinds 20 and 18 also draw a boxed block with
     * three icons and the stat values from setStats. For other kinds the line needs an item in
     * slot 0. Example: bonusPercents entry 150 shows as 15%; if slot 1 is filled and percentScale
     * is 1, it reads 15% + 150%.
     */
    public void drawStatus(GfxContext g)
    {
        int x;
        int y;
        if (this.kind == 20)
        {
            Fonts.smallFont.drawString(g, (new StringBuffer(String.valueOf(GameStrings.rate))).append(statPercent).append("%").toString(), this.labelX, this.gridY, 0);
            x = this.gridX + this.gridWidth + 20;
            y = this.gridY + this.gridHeight - 20;
            // The box is 50 pixels narrower than the battle bar, and its icons and values are
            // aligned with the bar's x offset.
            PanelPainter.drawTwoToneBox(g, x, y, BattleScreen.barWidth - 50, 30, (byte)1, 4);
            y += 9;
            PanelPainter.widget80.draw(0, x + BattleScreen.barXOffset + PanelPainter.widget80.frameWidth / 2 - 3, y, 0, 3, g);
            PanelPainter.widget80.draw(1, x + BattleScreen.barXOffset + PanelPainter.widget80.frameWidth / 2 + 45, y, 0, 3, g);
            PanelPainter.widget80.draw(7, x + BattleScreen.barXOffset + PanelPainter.widget80.frameWidth / 2 - 3, y + 15, 0, 3, g);
            Fonts.amountFont.drawString(g, (new StringBuffer(" ")).append(PanelPainter.formatAmount(statAttack)).toString(), x + BattleScreen.barXOffset + PanelPainter.widget80.frameWidth - 4, y - 5, 0);
            Fonts.valueFont.drawString(g, (new StringBuffer(" ")).append(PanelPainter.formatDecimal(statDefense)).toString(), x + BattleScreen.barXOffset + PanelPainter.widget80.frameWidth + 45, y - 5, 0);
            Fonts.valueFont2.drawString(g, (new StringBuffer(" ")).append(PanelPainter.formatAmount(statLuck)).toString(), x + BattleScreen.barXOffset + PanelPainter.widget80.frameWidth - 4, y - 5 + 15, 0);
        } else
        if (this.kind == 18)
        {
            Fonts.smallFont.drawString(g, (new StringBuffer(String.valueOf(GameStrings.levelDrop))).append(progressPercent).append("%").toString(), this.labelX, this.gridY, 0);
            x = this.gridX + this.gridWidth + 20;
            y = this.gridY + this.gridHeight - 20;
            PanelPainter.drawTwoToneBox(g, x, y, BattleScreen.barWidth - 50, 30, (byte)1, 4);
            y += 9;
            PanelPainter.widget80.draw(0, x + BattleScreen.barXOffset + PanelPainter.widget80.frameWidth / 2 - 3, y, 0, 3, g);
            PanelPainter.widget80.draw(1, x + BattleScreen.barXOffset + PanelPainter.widget80.frameWidth / 2 + 45, y, 0, 3, g);
            PanelPainter.widget80.draw(7, x + BattleScreen.barXOffset + PanelPainter.widget80.frameWidth / 2 - 3, y + 15, 0, 3, g);
            Fonts.amountFont.drawString(g, (new StringBuffer(" ")).append(PanelPainter.formatAmount(statAttack)).toString(), x + BattleScreen.barXOffset + PanelPainter.widget80.frameWidth - 4, y - 5, 0);
            Fonts.valueFont.drawString(g, (new StringBuffer(" ")).append(PanelPainter.formatDecimal(statDefense)).toString(), x + BattleScreen.barXOffset + PanelPainter.widget80.frameWidth + 45, y - 5, 0);
            Fonts.valueFont2.drawString(g, (new StringBuffer(" ")).append(PanelPainter.formatAmount(statLuck)).toString(), x + BattleScreen.barXOffset + PanelPainter.widget80.frameWidth - 4, y - 5 + 15, 0);
        } else
        if (this.kind == 15 && slotItems[0] != null)
            Fonts.smallFont.drawString(g, (new StringBuffer(String.valueOf(GameStrings.levelDrop))).append(progressPercent).append("%").toString(), this.labelX, this.gridY, 0);
        else
        if (slotItems[0] != null && slotItems[0].upgradeLevel < bonusPercents.length)
            if (slotItems[1] != null)
                Fonts.smallFont.drawString(g, (new StringBuffer(String.valueOf(GameStrings.rate))).append(bonusPercents[slotItems[0].upgradeLevel] / 10).append("% + ").append(bonusPercents[slotItems[0].upgradeLevel] / percentScale).append("%").toString(), this.labelX, this.gridY, 0);
            else
                Fonts.smallFont.drawString(g, (new StringBuffer(String.valueOf(GameStrings.rate))).append(bonusPercents[slotItems[0].upgradeLevel] / 10).append("%").toString(), this.labelX, this.gridY, 0);
    }

    /**
     * Empty here. drawPanel calls it after the effects under the slots and before the slots, so an
     * override can paint in that layer.
     */
    public void drawHeader(GfxContext g)
    {
    }

    /**
     * Empty here. drawPanel calls it after the bar row and before the top effects layer.
     */
    public void drawFooter(GfxContext g)
    {
    }

    /**
     * Paints the paper panel extended 17 pixels up for the title tab, the grid box, and a 120 by
     * 16 rounded tab holding the title.
     */
    public void drawFrame(GfxContext g)
    {
        PanelPainter.drawPaperPanel(g, this.panelX, this.panelY - 17, this.panelWidth11, this.panelHeight11 + 17, 0);
        PanelPainter.drawTwoToneBox(g, this.gridX, this.gridY, this.gridWidth, this.gridHeight, (byte)0, 3);
        g.setColor(0xffd8ba89);
        g.fillRoundRect(this.panelX + this.panelWidth11 / 2 - 60, this.panelY - 15 + 10, 120, 16);
        PanelPainter.drawOutlinedText(g, this.title, this.panelX + this.panelWidth11 / 2, this.panelY - 15 + 12, 2, 6, 5);
        // The circle kinds draw one 35 by 35 ornament in the four corners, each with a different
        // transform, plus a centre image behind slot 0.
        if (this.kind == 15 || this.kind == 18 || this.kind == 22)
        {
            if (this.hoodImage == null)
            {
                this.hoodImage = SizedImage.loadScaled("/interface/u_hoavan.png");
                this.tronImage = SizedImage.loadScaled("/interface/u_tron.png");
            }
            g.drawRegion(this.hoodImage, 0, 0, 35, 35, 0, this.panelX + this.panelWidth11 - 35 - 10, this.panelY + this.panelHeight11 - 35 - 10, 0);
            g.drawRegion(this.hoodImage, 0, 0, 35, 35, 1, this.panelX + this.panelWidth11 - 35 - 10, this.panelY - 5, 0);
            g.drawRegion(this.hoodImage, 0, 0, 35, 35, 2, this.panelX + 10, this.panelY + this.panelHeight11 - 35 - 10, 0);
            g.drawRegion(this.hoodImage, 0, 0, 35, 35, 3, this.panelX + 10, this.panelY - 5, 0);
            g.drawImage(this.tronImage, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, 3);
        }

        // Kind 21 shows ItemSlot.instance24's image above slot 0 and its label at the grid's top
        // edge, bold when that slot's list has entries.
        if (this.kind == 21)
        {
            ImageHandle itemImage;
            if ((itemImage = ImageCache.get(ItemSlot.instance24.selectedIndex2, (short)0)) != null && itemImage.image != null)
            {
                g.drawImage(itemImage.image, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] - this.cellSize / 6, 33);
            }
            if (ItemSlot.instance24.itemList2.size() > 0)
                Fonts.boldFont.drawString(g, ItemSlot.instance24.label, this.slotPositions[0][0] + this.cellSize / 2, this.gridY, 2);
            else
                Fonts.smallFont.drawString(g, ItemSlot.instance24.label, this.slotPositions[0][0] + this.cellSize / 2, this.gridY, 2);
            if (slotItems[0] != null && slotItems[0].description != null)
            {
                String lines[];
                // The description is wrapped at 120 pixels. One line is drawn centred below slot
                // 0; longer text shows only its first two lines, 10 pixels apart.
                if ((lines = Fonts.FontRenderer.wrap(slotItems[0].description, 120)).length == 1)
                    Fonts.FontRenderer.drawString(g, slotItems[0].description, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4, 2);
                else
                {
                    if (lines.length > 1)
                    {
                        Fonts.FontRenderer.drawString(g, lines[0], this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4 - 5, 2);
                        Fonts.FontRenderer.drawString(g, lines[1], this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4 + 5, 2);
                    }
                }
            }
        }
    }

    /**
     * Each slot box is drawn, then its item unless selected is set. updatePhase sets selected
     * while the item is flying to the centre, which hides it. Kind 20 uses visible instead and
     * also passes charges to drawFull.
     */
    public void drawSlots4(GfxContext g)
    {
        for (int i = 0; i < this.slotPositions.length; i++)
        {
            PanelPainter.drawTwoToneBox(g, this.slotPositions[i][0], this.slotPositions[i][1], this.cellSize, this.cellSize, (byte)1, 3);
            if (slotItems[i] != null && !slotItems[i].selected)
            {
                slotItems[i].drawSprite(g, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.cellSize - 1);
                if (this.kind == 20)
                {
                    if (slotItems[i].visible)
                        slotItems[i].drawFull(g, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.cellSize, slotItems[i].subType, slotItems[i].charges);
                } else
                {
                    slotItems[i].drawFull(g, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.cellSize, slotItems[i].subType);
                }
            }
        }

        this.drawOverlay(g);
    }

    /**
     * Empty here. drawSlots4 calls it after all slots, so an override can paint over them.
     */
    public void drawOverlay(GfxContext g)
    {
    }
    
    public final void drawEffects(GfxContext g, int layer)
    {
        for (int i = 0; i < this.effects.size(); i++)
        {
            Seeker spr = (Seeker)this.effects.get(i);
            // Sprites with frameIndex -1 are drawn only on layer -1, under the slots. Those with
            // frameIndex 0 or more appear only on layer 0. Any other value is never drawn.
            if (layer == 0 && spr.frameIndex >= 0)
                spr.draw(g);
            else if (layer == -1 && spr.frameIndex == -1) {
                spr.draw(g);
            }
        }

    }

    /**
     * Empty here. drawGrid calls it for each item at the cell centre, after the selection marks.
     */
    public void drawItemExtra(GfxContext g, Item item, int x, int y)
    {
    }

    /**
     * Draws the scrolled inventory in grid coordinates: after the clip and the two translates,
     * cell i's top-left is (i % columns * cellSize, i / columns * cellSize). With 24-pixel cells
     * and 6 columns, item 8 is centred at (60, 36) before scrolling. The clip and translation stay
     * set on return, and drawPanel resets the viewport afterwards.
     */
    public void drawGrid(GfxContext g)
    {
        g.setClip(this.gridX - 1, this.gridY + 1, this.gridWidth + 2, this.gridHeight - 1);
        g.translate(this.gridX, this.gridY);
        g.translate(0, -this.scrollbar.target);
        Item cachedItem = null;
        for (int i = 0; i < this.itemList.size(); i++)
        {
            cachedItem = (Item)this.itemList.get(i);
            // Type 3 items get their sprite under the normal item drawing; other types get only
            // drawItem.
            if (cachedItem.type == 3)
                cachedItem.drawSprite(g, i % this.columns * this.cellSize + this.cellSize / 2, i / this.columns * this.cellSize + this.cellSize / 2, this.cellSize);
            cachedItem.drawItem(g, i % this.columns * this.cellSize + this.cellSize / 2, i / this.columns * this.cellSize + this.cellSize / 2, this.cellSize);
            this.drawSelection(g, i % this.columns * this.cellSize + 3, i / this.columns * this.cellSize + this.cellSize - 2, cachedItem);
            this.drawItemExtra(g, cachedItem, i % this.columns * this.cellSize + this.cellSize / 2, i / this.columns * this.cellSize + this.cellSize / 2);
            int x = i % this.columns * this.cellSize + this.cellSize / 2;
            int y = i / this.columns * this.cellSize + this.cellSize / 2;
            int x2 = x;
            Item shownItem = cachedItem;
            GfxContext g2 = g;
            // Shade cells whose item does not fit the current filter mode
            int dimmed = 0;
            // filterMode 1 leaves only type -8 items and type 4 items with ids in 44-79, 221-226,
            // 241-270, 362-373 or 493-517 undimmed.
            if (this.filterMode == 1)
            {
                if (shownItem.type == -8)
                    dimmed = 0;
                else
                if (shownItem.type != 4 || shownItem.itemId < 44 || shownItem.itemId > 79 && shownItem.itemId < 221 || shownItem.itemId > 226 && shownItem.itemId < 241 || shownItem.itemId > 270 && shownItem.itemId < 362 || shownItem.itemId > 373 && shownItem.itemId < 493 || shownItem.itemId > 517)
                    dimmed = 1;
            } else
            if (this.filterMode == 2)
            {
                if (shownItem.type == -8)
                    dimmed = 0;
                else
                if (shownItem.type == 4)
                {
                    if (shownItem.itemId < 44 || shownItem.itemId > 79 && shownItem.itemId < 221 || shownItem.itemId > 226 && shownItem.itemId < 241 || shownItem.itemId > 270 && shownItem.itemId < 362 && shownItem.itemId != 324 && shownItem.itemId != 325 && shownItem.itemId != 326 || shownItem.itemId > 373)
                        dimmed = 1;
                } else
                if (shownItem.type != 3)
                    dimmed = 1;
            } else
            if (this.filterMode == 3)
            {
                if (shownItem.type == -8)
                    dimmed = 0;
                else
                if (shownItem.type != 3)
                    dimmed = 1;
            } else
            if (this.filterMode == 4)
            {
                if (shownItem.type != 3 && (shownItem.type != 4 || shownItem.itemId != 323 && shownItem.itemId != 339))
                    dimmed = 1;
            } else
            if (this.filterMode == 5 && shownItem.type != 3 && (shownItem.type != 4 || shownItem.itemId != 457))
                dimmed = 1;
            if (dimmed != 0)
                g2.drawRegion(PanelPainter.cachedSprite11, 0, 0, this.cellSize, this.cellSize, 0, x2, y, 3);
            // The selection frame is one pixel wide on small screens and two pixels wide
            // elsewhere.
            if (this.selectedIndex == i && this.hideSelection == 0)
            {
                g.setColor(0xffffffff);
                g.drawRect(i % this.columns * this.cellSize + 1, i / this.columns * this.cellSize + 1, this.cellSize - 2, this.cellSize - 2);
                if (!GameScreen3.smallScreen)
                    g.drawRect(i % this.columns * this.cellSize + 2, i / this.columns * this.cellSize + 2, this.cellSize - 4, this.cellSize - 4);
            }
        }

        // Shades the empty cells that complete the last row. With 22 slots and 6 columns that is
        // cells 22 and 23. Padding counts from Player2.inventorySize, not from itemList.
        if (Player2.inventorySize % this.columns != 0)
        {
            for (int i = Player2.inventorySize; i < Player2.inventorySize + (this.columns - Player2.inventorySize % this.columns); i++)
                g.drawRegion(PanelPainter.cachedSprite11, 0, 0, this.cellSize - 1, this.cellSize - 1, 0, i % this.columns * this.cellSize + 1, i / this.columns * this.cellSize + 1, 0);

        }
        g.setColor(0xffd6c7b8);
        // columns - 1 vertical lines run the full content height. rows + 1 horizontal lines
        // follow, including the bottom edge.
        for (int col = 0; col < this.columns - 1; col++)
        {
            int cell = this.cellSize;
            g.fillRect(cell + col * cell, 1, 1, this.cellSize * ((Player2.inventorySize - 1) / this.columns + 1));
        }

        for (int row = 0; row <= (Player2.inventorySize - 1) / this.columns + 1; row++)
            g.fillRect(1, row * this.cellSize, this.gridWidth - 1, 1);

    }

    /**
     * Marks the grid cell with cachedSprite18 when an item with the same id and type is in a slot.
     * Only indices 0 to length - 3 are compared, so with 5 slots that is 0, 1 and 2.
     */
    public void drawSelection(GfxContext g, int x, int y, Item item)
    {
        for (int i = 0; i < slotItems.length - 2; i++)
        {
            if (slotItems[i] != null && slotItems[i].itemId == item.itemId && slotItems[i].type == item.type)
            {
                g.drawImage(PanelPainter.cachedSprite18, x, y, 36);
            }
        }

    }

    /**
     * Advances the panel's per-call state: the previous screen, scroll smoothing, the popup delay,
     * effect ticking, the random wobble and finally updatePhase. Any scroll movement hides the
     * popup without resetting closeDelay, so the count resumes from where it stopped.
     */
    public void reset()
    {
        if (this.previous != null)
            this.previous.reset();
        int oldTarget = this.scrollbar.target;
        this.scrollbar.smooth();
        if (this.scrollbar.target != oldTarget || this.scrollbar.moving)
            this.popupShown = false;
        else
            if (this.selectedItem != null)
            {
                if (!this.popupShown)
                {
                    this.closeDelay++;
                    if (this.closeDelay >= CardPanel.idleLimit)
                    {
                        this.popupShown = true;
                        this.scrollToSelected();
                    }
                } else
                {
                    this.closeDelay = 0;
                }
            }

        for (int i = 0; i < this.effects.size(); i++)
        {
            Seeker spr = (Seeker)this.effects.get(i);
            spr.tick();
            if (spr.done) {
                this.effects.remove(spr);
                // Stepping the index back after a removal keeps the loop from skipping the sprite
                // that moved into this position.
                i--;
            }
        }

        if (phase != 0) {
            // Outside phase 0, each call with no wobble running starts one when
            // MathUtil.randomBelow(7) is below 3. The length is (1 + randomBelow(2)) * 3 steps,
            // which is 3 or 6 when that call returns 0 or 1.
            if(wobbleTimer == 0 && MathUtil.randomBelow(7) < 3) {
                wobbling = true;
                wobbleDuration = (1 + MathUtil.randomBelow(2)) * 3;
            }

            if(wobbling) {
                wobbleTimer++;
            }

            if(wobbleTimer >= wobbleDuration) {
                wobbling = false;
                wobbleTimer = 0;
            }
        }

        super.reset();
        // The animation moves one step per reset call, and only after the effects and the base
        // screen have been updated.
        this.updatePhase();
    }

    /**
     * Places the card under the selected row, centred on the grid's left edge and then clamped.
     * For row 2 with 24-pixel cells and no scroll, y = gridY + 72 + 4.
     */
    public void scrollToSelected()
    {
        this.positionPopup(this.selectedItem, this.gridX, 
                           this.gridY + (this.selectedIndex / this.columns + 1) * this.cellSize - this.scrollbar.target + 4);
    }

    /**
     * Centres a width-wide box on x and keeps an 8-pixel margin inside the screen, with the header
     * height reserved at the bottom. A null item uses 100 by 50. The left clamp runs after the
     * right clamp, so a box wider than the screen ends up at x = 8.
     */
    public final void positionPopup(Item item, int x, int y)
    {
        int width = 100;
        int height = 50;
        if (item != null)
        {
            width = item.maxWidth;
            height = item.height;
        }
        this.popupX = x - width / 2;
        if (this.popupX + width > GameScreen2.screenWidth - 8)
            this.popupX = GameScreen2.screenWidth - width - 8;
        if (this.popupX < 8)
            this.popupX = 8;
        this.popupY = y;
        if (this.popupY + height > GameScreen2.screenHeight - GameScreen3.headerHeight - 8)
            this.popupY = GameScreen2.screenHeight - GameScreen3.headerHeight - height - 8;
        if (this.popupY < 8)
            this.popupY = 8;
    }

    /**
     * Lets callers draw only the base screen, without the grid, slots or effects.
     */
    public final void renderBase(GfxContext g)
    {
        super.drawPanel(g);
    }

    /**
     * Keys move the selection only in phase 0. Left and right step by one, with the range left to
     * selectSlot. Up moves a row only from row 1 or lower. Down moves only when a full row of
     * items follows: with 14 items in 6 columns, index 7 moves to 13, but index 8 stays.
     */
    public void activateSlot()
    {
        if (this.phase != 0)
            return;
        int move = 0;
        if (GameScreen3.isMoveKeyHeld(0))
        {
            this.selectedIndex--;
            GameScreen3.clearMoveKeys(0);
            move = 1;
        } else
        if (GameScreen3.isMoveKeyHeld(2))
        {
            this.selectedIndex++;
            GameScreen3.clearMoveKeys(2);
            move = 1;
        } else
        if (GameScreen3.isMoveKeyHeld(1))
        {
            if (this.selectedIndex >= this.columns)
                this.selectedIndex -= this.columns;
            GameScreen3.clearMoveKeys(1);
            move = 1;
        } else
        if (GameScreen3.isMoveKeyHeld(3))
        {
            if (this.selectedIndex < this.itemList.size() - this.columns)
                this.selectedIndex += this.columns;
            GameScreen3.clearMoveKeys(3);
            move = 1;
        }
        if (move != 0)
            this.selectSlot();
        super.activateSlot();
        this.updateSelection();
    }

    /**
     * Runs the base screen's input step without the key movement.
     */
    public final void handleInputBase()
    {
        super.activateSlot();
    }

    /**
     * Handles taps in phase 0. With gridX 100, 24-pixel cells and 6 columns, a tap at x 160 gives
     * column 2, and a y offset of 50 after adding the scroll target gives row 2, so the index is
     * 14. Tapping the selected cell again fires actionButton for eligible items; tapping a new
     * item selects it; tapping an empty cell clears the selection.
     */
    public void drawSlotIcons()
    {
        if (this.phase != 0) {
            return;
        }
        this.scrollbar.updateFast();
        if (GameScreen3.isTappedIn(this.gridX, this.gridY, this.gridWidth, this.gridHeight))
        {
            int index = (GameScreen3.pointerX - this.gridX) / this.cellSize;
            index += (GameScreen3.pointerY - this.gridY + this.scrollbar.target) / this.cellSize * this.columns;
            int count = this.itemList.size();
            if (index >= 0 && index < count)
            {
                // The tap is consumed only when it hits an item, so empty cells let it reach the
                // base screen.
                GameScreen3.pointerTap = false;
                if (index == this.selectedIndex)
                {
                    // Eligible items are type 3; type 7 when tradeable or of rarity 3 or 7; and
                    // type 4 with id 457, 323 or 339. These are the same ids that filterModes 4
                    // and 5 leave undimmed.
                    if (this.selectedItem != null && (this.selectedItem.type == 3 || this.selectedItem.type == 7 && 
                                                      (this.selectedItem.isTradeable() || this.selectedItem.rarity == 3 || this.selectedItem.rarity == 7) || 
                                                      this.selectedItem.type == 4 && (this.selectedItem.itemId == 457 || 
                                                                                      this.selectedItem.itemId == 323 || 
                                                                                      this.selectedItem.itemId == 339)) && this.actionButton != null)
                        this.actionButton.activate();
                } else
                {
                    this.popupShown = false;
                    this.selectedIndex = index;
                    this.setButtons(this.selectItem());
                }
            } else
            {
                this.popupShown = false;
                this.selectedIndex = -1;
                this.setButtons((ObjectList)null);
            }
        }
        if (this.buttons != null)
        {
            for (int i = 0; i < this.buttons.size(); i++)
                ((Widget)this.buttons.get(i)).updateInput();

        }
        super.drawSlotIcons();
    }

    /**
     * Clamps selectedIndex to the item count through PanelPainter.clampIndex, then rebuilds the
     * widgets for the new item. When the layout is visible, it scrolls so the row sits near
     * mid-panel: row 4 with 24-pixel cells and panelHeight11 185 gives 120 - 92 = 28.
     */
    public void selectSlot()
    {
        this.popupShown = false;
        this.selectedIndex = PanelPainter.clampIndex(this.selectedIndex, this.itemList.size() - 1, false);
        if (GameScreen3.isLayoutVisible())
            this.scrollbar.setValue((this.selectedIndex / this.columns + 1) * this.cellSize - this.panelHeight11 / 2);
        if (this.selectedIndex >= 0)
            this.setButtons(this.selectItem());
    }

    /**
     * Stores the item at selectedIndex and returns its right-side options for setButtons. Kind 20
     * stops after storing it and returns null. A null list entry keeps the previous selectedItem.
     * For kinds 15 and 18 the method also sets progressPercent.
     */
    public ObjectList selectItem()
    {
        ObjectList options = null;
        Item item;
        if ((item = (Item)this.itemList.get(this.selectedIndex)) != null)
        {
            if (this.kind == 20)
            {
                this.selectedItem = item;
                return null;
            }
            this.selectedItem = item;
            this.actionButton.text = GameStrings.putInItem;
            this.actionButton.subKind = 1;
            // An item already in slots 1 and up flips the action to take-out, with subKind 0;
            // otherwise it is put-in, with subKind 1.
            if (this.hasItem(this.selectedItem.itemId, this.selectedItem.type))
            {
                this.actionButton.text = GameStrings.takeOutItem;
                this.actionButton.subKind = 0;
            }
        }
        if (this.selectedItem != null)
            options = this.selectedItem.getRightOptions();
        if (this.kind == 15 || this.kind == 18)
        {
            // Level 10 in slot 0 gives 0 for both kinds, and so does level 0 for kind 18.
            if (ItemGridPanel2.slotItems[0] != null && (ItemGridPanel2.slotItems[0].upgradeLevel == 10 || this.kind == 18 && ItemGridPanel2.slotItems[0].upgradeLevel == 0))
            {
                ItemGridPanel2.progressPercent = 0;
            } else if (this.kind == 18)
            {
                ItemGridPanel2.progressPercent = this.maxValue - this.baseValue;
                if (ItemGridPanel2.slotItems[3] != null)
                {
                    ItemGridPanel2.progressPercent -= 20;
                }
            } else
            {
                // Kind 15 takes 15 per charge of the slot 2 item and 20 for an item in slot 3,
                // capped at 80, from 80. For example, 3 charges with slot 3 filled give 80 - 65 =
                // 15; 5 charges with slot 3 filled reach the cap and give 0.
                int local = 0;
                if(ItemGridPanel2.slotItems[2] != null) {
                    local = ItemGridPanel2.slotItems[2].charges * 15;
                }
                if(ItemGridPanel2.slotItems[3] != null) {
                        local += 20;
                }
                if(local > 80) {
                    local = 80;
                }
                ItemGridPanel2.progressPercent = 80 - local;
            }
        }

        return options;
    }

    /**
     * Rebinds the visible widgets. On touch screens the given list becomes buttons: its first
     * entry is attached as slot 1 and its second as slot 2. Close, primary and, where present,
     * info are then added to that same list. With keys only, the first two entries go to the
     * soft-key fields, and the kind-specific lines after that override moveImages.
     */
    public void setButtons(ObjectList btns)
    {
        this.moveImages = null;
        this.otherImages = null;
        // Clears the current list before replacing it, so a list passed in by an earlier call is
        // emptied too.
        this.buttons.clear();
        if (btns != null)
        {
            if (GameScreen3.hasPointerEvents)
            {
                this.buttons = btns;
                for (int i = 0; i < this.buttons.size(); i++)
                {
                    Widget w = (Widget)this.buttons.get(i);
                    if (i == 0)
                    {
                        w = PanelPainter.attachSlot(w, 1);
                        this.pvpBars = w;
                    }
                    if (i == 1)
                        this.pvpIcons = PanelPainter.attachSlot(w, 2);
                }

            } else
            {
                for (int i = 0; i < btns.size(); i++)
                {
                    Widget w = (Widget)btns.get(i);
                    if (i == 0)
                        this.otherImages = w;
                    if (i == 1)
                        this.moveImages = w;
                }

            }
        }
        if (GameScreen3.hasPointerEvents)
        {
            if (this.kind == 20)
            {
                this.buttons.add(this.closeButton);
                this.moveImages = this.primaryButton;
                if (GameScreen3.isLayoutVisible())
                {
                    this.pvpIcons = this.closeButton;
                    this.extraButton = this.primaryButton;
                }
            } else if (this.kind == 18 || this.kind == 22)
            {
                this.buttons.add(this.closeButton);
                this.fireImages = this.primaryButton;
                if (GameScreen3.isLayoutVisible())
                {
                    this.pvpIcons = this.closeButton;
                    this.extraButton = this.primaryButton;
                }
            } else
            {
                this.buttons.add(this.closeButton);
                this.buttons.add(this.primaryButton);
                // A subclass can return null to leave out the info widget.
                Widget info = this.getInfoButton();
                if (info != null)
                    this.buttons.add(info);
                if (GameScreen3.isLayoutVisible())
                {
                    this.pvpIcons = this.closeButton;
                    this.extraButton = this.primaryButton;
                }
            }
        } else
        if (this.kind == 20)
        {
            this.moveImages = this.primaryButton;
        } else
        {
            this.fireImages = this.secondaryButton;
            this.moveImages = this.primaryButton;
        }
    }

    public Widget getInfoButton()
    {
        return this.infoButton;
    }

    /**
     * Slot 0 is skipped, so only the slots from index 1 up count. A match needs both the same id
     * and the same type.
     */
    public boolean hasItem(short itemId, byte type)
    {
        for (int i = 1; i < slotItems.length; i++)
        {
            if (slotItems[i] != null && slotItems[i].itemId == itemId && slotItems[i].type == type)
                return true;
        }

        return false;
    }

    /**
     * Refreshes the selection, then for the items in slots 1 and 2 sends requests 5 and 6, but
     * only while the player's type 7 copy of that item in itemList still has charges.
     */
    public void useSupplies()
    {
        this.popupShown = false;
        this.selectSlot();
        Item firstSupply;
        if (slotItems[1] != null && (firstSupply = Item.findByTypeAndId((byte)7, slotItems[1].itemId, this.itemList)) != null && firstSupply.charges > 0)
            MessageSender.getInstance().sendByteShortByteAlt((byte)5, (short)firstSupply.itemId, (byte)1);
        Item secondSupply;
        if (slotItems[2] != null && (secondSupply = Item.findByTypeAndId((byte)7, slotItems[2].itemId, this.itemList)) != null && secondSupply.charges > 0)
            MessageSender.getInstance().sendByteShortByteAlt((byte)6, (short)secondSupply.itemId, (byte)1);
    }

    /**
     * Rewrites slots 3 and up with the materials of the recipe for slot 0's level. Parts whose
     * subType is neither slot 0's nor -1 are skipped. Matching parts must fit in the slots from 3
     * up, so 7 slots hold at most 4. Each part becomes a type 7 item with the required quantity;
     * its fifth argument is 5 when the player owns enough and 6 otherwise.
     */
    public final void fillRecipeSlots()
    {
        if (slotItems[0] == null)
            return;
        SaveRecord sr = recipes[slotItems[0].upgradeLevel];
        int index;
        for (int i = 3; i < slotItems.length; i++)
        {
            slotItems[i] = null;
        }

        // Slots from index 3 on list the materials the recipe asks for
        index = 3;
        for (int i = 0; i < sr.parts.length; i++)
        {
            Item tmp = (Npc)Item.listCache.addText((new StringBuffer()).append(sr.parts[i][0]).toString());
            if (slotItems[0].subType == sr.parts[i][2] || sr.parts[i][2] == -1)
            {
                int missingQuantity = 5;
                Item owned;
                if ((owned = Item.findByTypeAndId((byte)7, (short)sr.parts[i][0], this.itemList)) == null || owned.charges < sr.parts[i][1])
                    missingQuantity = 6;
                Item part = new Item((byte)7, tmp.itemId, tmp.modelId, sr.parts[i][1], (byte)missingQuantity, (byte)0);
                slotItems[index] = part;
                index++;
            }
        }

    }

    /**
     * Runs the slot animation once phase is 1 or 2. On every fifth tick it launches the next
     * filled slot's item toward the centre, or toward the last slot for kind 20, and hides it.
     * After the launches it waits for phaseEnd and then adds the finishing effects. Phase 3 then
     * waits 20 ticks, shows statusText, and sends the follow-up request for the kind.
     */
    public void updatePhase()
    {
        if (this.phase == 1 || this.phase == 2)
        {
            this.phaseTimer++;
            // updateEffects runs on every tick of these phases, but launches happen only on ticks
            // divisible by 5.
            this.updateEffects();
            if (this.phaseTimer % 5 == 0)
            {
                if (this.nextSlotIndex < slotItems.length)
                {
                    // After 50 ticks no further items are launched, even if filled slots remain.
                    if (this.phaseTimer > 50)
                        this.nextSlotIndex = slotItems.length;
                    if (this.kind == 20)
                    {
                        for (int i = this.nextSlotIndex; i < slotItems.length - 1; i++)
                        {
                            if (slotItems[i] != null)
                            {
                                this.addEffect((short)75, 0, this.slotPositions[i][0] + this.cellSize / 2, 
                                               this.slotPositions[i][1] + this.cellSize / 2, 
                                               this.slotPositions[slotItems.length - 1][0] + this.cellSize / 2, 
                                               this.slotPositions[slotItems.length - 1][1] + this.cellSize / 2);
                                slotItems[i].visible = false;
                                this.nextSlotIndex = i + 1;
                                // The end time grows with the circle radius: with 116 free pixels,
                                // (58 - 15) / 5 = 8, so phaseEnd = now + 19.
                                this.phaseEnd = this.phaseTimer + 11 + ((this.panelWidth11 - this.margin * 3 - this.gridWidth) / 2 - 15) / 5;
                                return;
                            }
                        }

                    } else
                    {
                        for (int i = this.nextSlotIndex; i < slotItems.length; i++)
                        {
                            if (slotItems[i] != null)
                            {
                                this.addEffect((short)75, 0, this.slotPositions[i][0] + this.cellSize / 2, 
                                               this.slotPositions[i][1] + this.cellSize / 2, 
                                               this.slotPositions[0][0] + this.cellSize / 2, 
                                               this.slotPositions[0][1] + this.cellSize / 2);
                                slotItems[i].selected = true;
                                this.nextSlotIndex = i + 1;
                                this.phaseEnd = this.phaseTimer + 11 + ((this.panelWidth11 - this.margin * 3 - this.gridWidth) / 2 - 15) / 5;
                                return;
                            }
                        }

                    }
                    this.nextSlotIndex = slotItems.length;
                } else
                if (this.phaseTimer >= this.phaseEnd)
                {
                    if (this.phase == 1)
                    {
                        int offset = 0;
                        // The effect 79 variant is 0 for phase 1 and 1 for phase 2, and each is
                        // raised by 2 when GameScreen3.serverMode is 1.
                        if (GameScreen3.serverMode == 1)
                            offset = 2;
                        if (this.kind == 20)
                        {
                            this.addEffect((short)79, offset, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, 
                                           this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, 
                                           this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, 
                                           this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                            this.addEffect((short)76, 0, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, 
                                           this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, 
                                           this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, 
                                           this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                        } else
                        {
                            this.addEffect((short)79, offset, this.slotPositions[0][0] + this.cellSize / 2, 
                                           this.slotPositions[0][1] + this.cellSize / 2, 
                                           this.slotPositions[0][0] + this.cellSize / 2, 
                                           this.slotPositions[0][1] + this.cellSize / 2);
                            this.addEffect((short)76, 0, this.slotPositions[0][0] + this.cellSize / 2, 
                                           this.slotPositions[0][1] + this.cellSize / 2, 
                                           this.slotPositions[0][0] + this.cellSize / 2, 
                                           this.slotPositions[0][1] + this.cellSize / 2);
                        }

                        this.addEffect((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, 
                                       this.slotPositions[0][1] + this.cellSize / 2, 
                                       this.slotPositions[0][0] + this.cellSize / 2, 
                                       this.slotPositions[0][1] + this.cellSize / 2);
                    } else if (this.phase == 2)
                    {
                        int offset = 1;
                        if (GameScreen3.serverMode == 1)
                            offset = 3;
                        if (this.kind == 20)
                        {
                            this.addEffect((short)79, offset, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, 
                                           this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, 
                                           this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, 
                                           this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                            this.addEffect((short)77, 0, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, 
                                           this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, 
                                           this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, 
                                           this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                        } else
                        {
                            this.addEffect((short)79, offset, this.slotPositions[0][0] + this.cellSize / 2, 
                                           this.slotPositions[0][1] + this.cellSize / 2, 
                                           this.slotPositions[0][0] + this.cellSize / 2, 
                                           this.slotPositions[0][1] + this.cellSize / 2);
                            this.addEffect((short)77, 0, this.slotPositions[0][0] + this.cellSize / 2, 
                                           this.slotPositions[0][1] + this.cellSize / 2, 
                                           this.slotPositions[0][0] + this.cellSize / 2, 
                                           this.slotPositions[0][1] + this.cellSize / 2);
                        }

                    }
                    this.phase = 3;
                    this.phaseTimer = 0;
                    this.phaseEnd = 20;
                    return;
                }

            }
        } else if (this.phase == 3)
        {
            this.phaseTimer++;
            if (this.phaseTimer >= this.phaseEnd)
            {
                this.phase = 0;
                this.phaseEnd = 0;
                this.phaseTimer = 0;
                this.nextSlotIndex = 1;
                GameScreen3.showMessage(this.statusText);
                // For kind 20, every slot except the last is read without a null check. Each one's
                // charges are refreshed from the owned copy, or set to 0 when none is left, and it
                // is shown again. The next run then scans from slot 0.
                if (this.kind == 20)
                {
                    this.nextSlotIndex = 0;
                    for (int i = 0; i < slotItems.length - 1; i++)
                    {
                        Item owned;
                        if ((owned = Item.findByTypeAndId(slotItems[i].type, slotItems[i].itemId, this.itemList)) != null)
                            slotItems[i].charges = owned.charges;
                        else
                            slotItems[i].charges = 0;
                        slotItems[i].visible = true;
                    }

                    return;
                }
                if (this.kind == 18)
                {
                    MessageSender.getInstance().sendByteShortByteByteAlt((byte)4, slotItems[0].itemId, (byte)0, (byte)0);
                    for (int i = 0; i < slotItems.length; i++)
                        slotItems[i] = null;

                    return;
                }
                if (this.kind == 15)
                {
                    MessageSender.getInstance().sendByteShortByteByte((byte)4, slotItems[0].itemId, (byte)0, (byte)0);
                    for (int i = 0; i < slotItems.length; i++)
                        slotItems[i] = null;

                    return;
                }
                // Kind 12 only shows the message. Every other remaining kind sends request 4 for
                // slot 0 and then the supply requests.
                if (this.kind != 12)
                {
                    MessageSender.getInstance().sendByteShortByteAlt((byte)4, slotItems[0].itemId, (byte)0);
                    this.useSupplies();
                }
            }
        }
    }

    /**
     * Adds the looping effects during the animation. The circle kinds get effect 154 at the centre
     * on frames 0 and 5 of each 15. Column kinds get effect 73 on frame 0 and effect 74 on frame
     * 5, running from each slot to the next, with the last wrapping to slot 1 and slot i using
     * variant i - 1. Kind 20 gets none.
     */
    public final void updateEffects()
    {
        if (this.kind == 20)
            return;
        int offset = 15;
        if (this.kind == 15 || this.kind == 18 || this.kind == 22)
        {
            if (GameScreen3.frameCounter % offset == 0 || GameScreen3.frameCounter % offset == 5)
                this.addEffect((short)154, 0, this.slotPositions[0][0] + this.cellSize / 2, 
                               this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, 
                               this.slotPositions[0][1] + this.cellSize / 2);
        } else
        {
            if (GameScreen3.frameCounter % offset == 0)
            {
                for (int i = 1; i < this.slotPositions.length; i++)
                    if (i == this.slotPositions.length - 1)
                        this.addEffect((short)73, i - 1, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                    else
                        this.addEffect((short)73, i - 1, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.slotPositions[i + 1][0] + this.cellSize / 2, this.slotPositions[i + 1][1] + this.cellSize / 2);

            }
            if (GameScreen3.frameCounter % offset == 5)
            {
                for (int i = 1; i < this.slotPositions.length; i++)
                    if (i == this.slotPositions.length - 1)
                        this.addEffect((short)74, i - 1, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                    else
                        this.addEffect((short)74, i - 1, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.slotPositions[i + 1][0] + this.cellSize / 2, this.slotPositions[i + 1][1] + this.cellSize / 2);

            }
        }
    }

    /**
     * The source and destination are centre points; for effects that stay in place both pairs are
     * the same.
     */
    public final void addEffect(short effectId, int variant, int srcX, int srcY, int dstX, int dstY)
    {
        ActorAction spr = new ActorAction(effectId, (byte)variant, srcX, srcY, dstX, dstY, (byte)0, null);
        this.effects.add(spr);
    }

    /**
     * Animation for the two-slot kinds. On the first call of phase 1 or 3 it flashes slot 0, sends
     * the slot 1 item to slot 0, empties slot 1 and sets the travel time. When that time is up it
     * adds the result effects and moves to phase 2. After 20 ticks it returns to 0, shows
     * statusText and sends the kind's follow-up or empties slot 0.
     */
    public final void updateResult()
    {
        if (this.phase == 1 || this.phase == 3)
        {
            this.phaseTimer++;
            if (this.phaseEnd == 0)
            {
                int x = this.slotPositions[0][0] + this.cellSize / 2;
                int y = this.slotPositions[0][1] + this.cellSize / 2;
                ActorAction spr = new ActorAction((short)30, (byte)0, x, y, 1000, (byte)0, null);
                this.effects.add(spr);
                this.addEffect((short)75, 0, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                slotItems[1] = null;
                // The travel time uses the same distance as the extra slot's offset in the column
                // layout. With 116 free pixels, (19 << 2) / 5 = 15, so phaseEnd = now + 26.
                this.phaseEnd = this.phaseTimer + 11 + ((this.panelWidth11 - this.margin * 3 - this.gridWidth) / 6 << 2) / 5;
            }
            else if(this.phaseTimer >= this.phaseEnd) {
                // Only kinds 8, 9 and 13 get effects 79 and 76 or 77. Phase 3 ends without effect
                // 53, while phase 1 falls through to add it.
                if(this.kind == 8 || this.kind == 9 || this.kind == 13) {
                    if(this.phase != 1) {
                        if(this.phase == 3) {
                            int offset = 1;
                            if(GameScreen3.serverMode == 1)
                                offset = 3;
                            this.addEffect((short)79, offset, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                            this.addEffect((short)77, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                        }
                        this.phase = 2;
                        this.phaseTimer = 0;
                        this.phaseEnd = 0;
                        return;
                    }
                    int offset = 0;
                    if(GameScreen3.serverMode == 1)
                        offset = 2;
                    this.addEffect((short)79, offset, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                    this.addEffect((short)76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                }
                this.addEffect((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                this.phase = 2;
                this.phaseTimer = 0;
                this.phaseEnd = 0;
            }
        } else if(this.phase == 2 || this.phase == 4) {
            this.phaseTimer++;
            if(this.phaseTimer >= 20) {
                this.phase = 0;
                this.phaseTimer = 0;
                this.phaseEnd = 0;
                GameScreen3.showMessage(this.statusText);
                if(this.kind == 8 || this.kind == 13) {
                    slotItems[0] = null;
                    slotItems[1] = null;
                    return;
                }
                // Kind 9 first sends its supply requests, then request 9 for slot 0, then empties
                // both slots.
                if(this.kind == 9) {
                    this.useSupplies();
                    if(slotItems[0] != null)
                        MessageSender.getInstance().sendByteShortByteShortC((byte)9, slotItems[0].itemId, slotItems[0].type, (short)1);
                    slotItems[0] = null;
                    slotItems[1] = null;
                    return;
                }
                if(slotItems[0] != null) {
                    Item owned = Item.findByTypeAndId(ItemGridPanel2.slotItems[0].type, ItemGridPanel2.slotItems[0].itemId, this.itemList);
                    if(this.kind == 10 || this.kind == 11) {
                        if(owned != null && this.phase == 4) {
                            MessageSender.getInstance().sendByteByteShortByteShortNeg(this.kind, (byte)1, slotItems[0].itemId, (byte)slotItems[0].type, (short)1);
                            return;
                        }
                        slotItems[0] = null;
                        return;
                    }
                    // Other kinds repeat the request for the same item while the owned copy's
                    // hasBadge exceeds its overlay icon count, and keep it in slot 0; otherwise
                    // slot 0 is emptied.
                    if(owned != null && owned.overlayIcons != null && owned.hasBadge > owned.overlayIcons.length) {
                        MessageSender.getInstance().sendByteByteShortByteShortNeg(this.kind, (byte)1, slotItems[0].itemId, (byte)slotItems[0].type, (short)1);
                        return;
                    }
                    slotItems[0] = null;
                }
            }
        }
    }

    /**
     * Runs the base screen's tap handling without the grid hit testing.
     */
    public final void tickBase() {
        super.drawSlotIcons();
    }

    /**
     * Stores the values shown in the stat block of drawStatus; they are shared by all instances
     * until the next call or reset.
     */
    public static void setStats(int percent, int attack, int defense, int luck)
    {
        statPercent = percent;
        statAttack = attack;
        statDefense = defense;
        statLuck = luck;
    }

    /**
     * Empties all shared state including instance. Unlike resetStatics, it sets currentKind to 0
     * and percentScale to 0.
     */
    public static void clears()
    {
        slotItems = null;
        recipes = null;
        bonusPercents = null;
        levelTable = null;
        currentKind = 0;
        instance = null;
        percentScale = 0;
        progressPercent = 0;
        statPercent = 0;
        statAttack = 0;
        statDefense = 0;
        statLuck = 0;
    }
}
