/*
 * Shows a singleton screen where the user cycles a previewed RemotePlayer through types 1 to 5
 * while typing text into an input panel. The type can change through the up and down keys, a click
 * on the five-row icon column, or action code 2, and each of these paths ends by calling
 * configureItem. configureItem is the one place that maps a type to its icon, hover, frame and
 * description values. Action code 0 sends the entered text with the chosen type and two icon
 * values through PacketSender, and code 1 goes back to the parent screen or the login screen.
 */
package game16;

public final class InventoryScreen extends Screen2
{
    /**
     * Built lazily by getInstance and set back to null by clearStatics, so the next getInstance
     * call constructs a new screen.
     */
    public static InventoryScreen instance;
    private ItemList items;
    private InputScreen listPanel;
    /**
     * Height of each row in the left icon column; paint and handleClick both derive row positions
     * from it, so changing it moves drawing and hit-testing together.
     */
    private int rowHeight;
    /**
     * Screen height minus 55; the input panel sits at this y and the preview is placed 10 above
     * it.
     */
    private int listHeight;
    /**
     * The previewed entry being configured; the list row whose type equals its type gets border
     * frame 1.
     */
    private RemotePlayer selected;
    private Widget leftTab;
    private Widget rightTab;
    private static short[][] tileTable;
    
    static {
        Static.regClass(96);
        initStatics();
    }
    
    public static void initTable() {
        InventoryScreen.tileTable = new short[][] { new short[] { 1, 41 }, { -1, 2, 42 }, { 3, 43 }, { 44, 4 }, { 45, 24 }, { -1, 46, 25 }, { 47, 26 }, { 48, 27 }, { 49, 28 }, { -1, 29, 50 }, { 30, 51 }, { 31, 52 }, { 32, 53 }, { -1, 33, 58 }, { 34, 55 }, { 35, 56 }, { 36, 57 }, { -1, 37 }, { 38, 59 }, { 39, 60 } };
    }
    
    public static void initStatics() {
        Loader.addValue(74);
        initTable();
    }
    
    public static InventoryScreen getInstance() {
        if (InventoryScreen.instance == null) {
            InventoryScreen.instance = new InventoryScreen();
        }
        return InventoryScreen.instance;
    }
    
    public final void openFrom(final Screen2 screen2) {
        super.openFrom(screen2);
        // A new object on every open, so later type changes alter this preview and not the entries
        // stored in items.
        this.selected = new RemotePlayer((short)0, (byte)0, "", GameCanvas.centerX, this.listHeight - 10);
        this.selected.type = (byte)GameRandom.randomRange(1, 6);
        this.selected = configureItem(this.selected, false);
        // Clears any text left from an earlier visit.
        this.listPanel.setText("");
    }
    @Override
    public final void resetState() {
        GameCanvas2.statusBarHeight = 2;
    }
    
    public InventoryScreen() {
        this.items = new ItemList((byte)0);
        this.rowHeight = 30;
        // For example, a screen height of 320 puts the input panel at y 265 and the preview at y
        // 255.
        this.listHeight = GameCanvas.screenHeight - 55;
        this.listPanel = new InputScreen(GameCanvas.centerX - 40, this.listHeight, 80);
        this.listPanel.setLabel(UiText.CharacterNameLabel);
        this.leftTab = new Widget(UiText.CreateButton, 0, this);
        this.rightTab = new Widget(UiText.BackButton, 1, this);
        // The two branches give the buttons different slots and publish them through different
        // shared Draw fields, which Screen2.resetSlots later reads.
        if (!GameCanvas2.hasPointerEvents) {
            this.rightTab = Draw.setSlot(this.rightTab, 1);
            this.leftTab = Draw.setSlot(this.leftTab, 2);
            Draw.otherImages = this.leftTab;
            this.leftTab = Draw.setSlot(this.leftTab, 0);
            Draw.fireImages = this.listPanel.inputWidget;
            Draw.moveImages = this.rightTab;
        }
        else {
            this.rightTab = Draw.setSlot(this.rightTab, 2);
            this.leftTab = Draw.setSlot(this.leftTab, 1);
            Draw.moveImages = this.leftTab;
            Draw.pvpIcons = (Draw.fireImages = this.rightTab);
            Draw.hoverImages = this.leftTab;
        }
        if (GameCanvas2.canUseTouch()) {
            this.listPanel.setFocused(true);
        }
        // Adds one configured entry for each type from 1 to 5 in order, so list index i holds type
        // i+1, the same mapping handleClick uses to turn a row into a type.
        if (this.items.size() == 0) {
            for (int i = 1; i < 6; ++i) {
                (this.selected = new RemotePlayer((short)0, (byte)0, "", 0, 0)).type = (byte)i;
                this.selected = configureItem(this.selected, false);
                this.items.add(this.selected);
            }
        }
    }
    
    @Override
    public final void onAction(final int n, final int n2) {
        switch (n) {
            case 0: {
                // Empty text shows a notice instead of sending anything.
                if (this.listPanel.getText().length() > 0) {
                    PacketSender.getInstance().sendStringByteShorts(this.listPanel.getText(), this.selected.type, this.selected.leftIcon, this.selected.rightIcon);
                    break;
                }
                GameCanvas2.showNotice(UiText.CharNameEmptyMsg);
                break;
            }
            case 1: {
                // Reopens the parent and passes the parent's own parent, so the parent keeps its
                // back link; with no parent, control goes to the login screen.
                if (this.parent != null) {
                    this.parent.openFrom(this.parent.parent);
                    break;
                }
                GameCanvas2.loginScreen.open();
                break;
            }
            case 2: {
                ++this.selected.type;
                // Wraps from 5 back to 1, so repeated presses cycle through the five types.
                if (this.selected.type > 5) {
                    this.selected.type = 1;
                }
                this.selected = configureItem(this.selected, false);
                break;
            }
        }
        // Runs for every code, including codes not handled above.
        super.onAction(n, n2);
    }
    
    @Override
    public final void paint(final Painter painter) {
        if (GameCanvas2.leftPanel != null) {
            GameCanvas2.leftPanel.paint(painter);
            GameCanvas2.leftPanel.paintOver(painter);
            GameCanvas2.leftPanel.paintHighlight(painter);
        }
        for (int i = 0; i < this.items.size(); ++i) {
            final RemotePlayer remotePlayer = (RemotePlayer)this.items.get(i);
            int n = 0;
            if (remotePlayer.type == this.selected.type) {
                n = 1;
            }
            // The border sprite is loaded on first use, and rows are painted without a border in
            // the frame where loading happens.
            if (Draw.borderSprite == null) {
                Draw.borderSprite = new SpriteFrames(ScaledImage.loadScaled("/interface/border.png"), 26, 26);
            }
            else {
                // Row i is centred at y = rowHeight/2 + i*rowHeight + hudOffset; with a row height
                // of 30, row 2 sits at 75 plus the offset.
                Draw.borderSprite.draw(n, this.rowHeight / 2, this.rowHeight / 2 + i * this.rowHeight + GameScene2.hudOffset, 0, 3, painter);
            }
            Character2.drawIcon(painter, remotePlayer.leftIcon, remotePlayer.rightIcon, remotePlayer.extraIcon, this.rowHeight / 2 + 2, this.rowHeight / 2 + i * this.rowHeight + 37 + GameScene2.hudOffset, 2);
        }
        GameCanvas2.paintOverlay(painter);
        this.listPanel.paint(painter);
        // The preview is painted twice, first at its x only and then at its full position with the
        // extra flag set.
        this.selected.paintAt(painter, this.selected.posX);
        this.selected.paintAt(painter, this.selected.posX, this.selected.posY, true);
        if (this.selected.badge != null) {
            this.selected.badge.draw(painter);
        }
        super.paint(painter);
    }
    
    @Override
    public final void tick() {
        this.listPanel.tick();
        this.selected.advance(10);
        if (GameCanvas2.leftPanel != null) {
            GameCanvas2.leftPanel.tick();
        }
    }
    
    @Override
    public final void handleInput() {
        // Takes the type before the base input handling runs, so a change is detected by comparing
        // against this saved value.
        int n = this.selected.type;
        super.handleInput();
        if (GameCanvas2.keyHeld[8]) {
            GameCanvas2.clearHeldKey(8);
            ++n;
        }
        else if (GameCanvas2.keyHeld[2]) {
            GameCanvas2.clearHeldKey(2);
            --n;
        }
        // Wraps at both ends: type 5 plus one becomes 1, and type 1 minus one becomes 5.
        if (n != this.selected.type) {
            if (n > 5) {
                this.selected.type = 1;
            }
            else if (n <= 0) {
                this.selected.type = 5;
            }
            else {
                this.selected.type = (byte)n;
            }
            this.selected = configureItem(this.selected, false);
        }
    }
    
    @Override
    public final void handleClick() {
        this.listPanel.handleClick();
        // Hit area is one row wide and five rows tall, starting at hudOffset.
        if (GameCanvas2.isPointerClicked(0, 0 + GameScene2.hudOffset, this.rowHeight, this.rowHeight * 5)) {
            int pointerY;
            // Row index is clamped to 4 so a click on the bottom edge still maps to type 5; for
            // example, 65 pixels below the offset with 30-pixel rows gives row 2, which is type 3.
            if ((pointerY = (GameCanvas2.pointerY - GameScene2.hudOffset) / this.rowHeight) > 4) {
                pointerY = 4;
            }
            this.selected.type = (byte)(pointerY + 1);
            this.selected = configureItem(this.selected, false);
            // Clears the click flag before the base handler runs.
            GameCanvas2.pointerClicked = false;
        }
        super.handleClick();
    }
    
    @Override
    public final void scroll(final int n) {
        this.listPanel.scroll(n);
    }
    
    /**
     * Sets the display fields for types 1 to 6 and leaves them unchanged for any other type; the
     * description is copied only when the type is a valid index into ClassDescriptions.
     */
    private static RemotePlayer configureItem(final RemotePlayer remotePlayer, final boolean b) {
        switch (remotePlayer.type) {
            case 1: {
                remotePlayer.leftIcon = 0;
                remotePlayer.rightIcon = 1;
                remotePlayer.extraIcon = -1;
                remotePlayer.leftHover = 3;
                remotePlayer.rightHover = 4;
                remotePlayer.extraHover = -1;
                remotePlayer.frameIndex = 33;
                break;
            }
            case 2: {
                remotePlayer.leftIcon = 0;
                remotePlayer.rightIcon = 24;
                remotePlayer.extraIcon = -1;
                remotePlayer.leftHover = 26;
                remotePlayer.rightHover = 27;
                remotePlayer.extraHover = 5;
                remotePlayer.frameIndex = 15;
                break;
            }
            case 3: {
                remotePlayer.leftIcon = 0;
                remotePlayer.rightIcon = 28;
                remotePlayer.extraIcon = -1;
                remotePlayer.leftHover = 30;
                remotePlayer.rightHover = 31;
                remotePlayer.extraHover = 180;
                remotePlayer.frameIndex = 44;
                break;
            }
            case 4: {
                remotePlayer.leftIcon = 0;
                remotePlayer.rightIcon = 32;
                remotePlayer.extraIcon = -1;
                remotePlayer.leftHover = 34;
                remotePlayer.rightHover = 35;
                remotePlayer.extraHover = 6;
                remotePlayer.frameIndex = 51;
                break;
            }
            case 5: {
                remotePlayer.leftIcon = 0;
                remotePlayer.rightIcon = 36;
                remotePlayer.extraIcon = -1;
                remotePlayer.leftHover = 38;
                remotePlayer.rightHover = 39;
                remotePlayer.extraHover = 7;
                remotePlayer.frameIndex = 7;
                break;
            }
            case 6: {
                remotePlayer.leftIcon = 8;
                remotePlayer.rightIcon = -1;
                remotePlayer.extraIcon = 11;
                remotePlayer.leftHover = 9;
                remotePlayer.rightHover = 10;
                remotePlayer.extraHover = -1;
                remotePlayer.frameIndex = 7;
                break;
            }
        }
        if (remotePlayer.type < UiText.ClassDescriptions.length) {
            remotePlayer.description = UiText.ClassDescriptions[remotePlayer.type];
        }
        return remotePlayer;
    }
    
    public static void clearStatics() {
        InventoryScreen.instance = null;
        InventoryScreen.tileTable = null;
    }
}
