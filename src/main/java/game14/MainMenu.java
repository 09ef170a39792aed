/*
 * Runs a character-creation screen where the player picks one of five character types and types a
 * name, then sends that choice to the server. The constructor builds a column of five preview
 * entries, types 1 to 5, and wires the buttons and the name field for touch or key navigation.
 * show() creates a fresh `selected` player, gives it a random type and clears the name. Keys,
 * pointer clicks on the column, or button 2 change its type, and each change reruns applyRowStyle
 * to refresh its sprites and description.
 */
package game14;

public final class MainMenu extends MenuScreen
{
    /**
     * Lazily created by getInstance and reset to null by clearStatics.
     */
    public static MainMenu instance;
    /**
     * Five preview entries, types 1 to 5, drawn as the clickable column on the left.
     */
    private ObjectList items;
    /**
     * The character being configured; show() replaces it with a new object, so a chosen type does
     * not survive reopening the screen.
     */
    private RemotePlayer selected;
    private Scrollbar list;
    private Button leftButton;
    private Button rightButton;
    /**
     * Y of the name field, 55 px above the screen bottom; the large preview sits 10 px above it.
     */
    private int rowHeight;
    /**
     * Height in px of each row in the type column; five rows span 150 px.
     */
    private int itemHeight;
    
    public static MainMenu getInstance() {
	if (MainMenu.instance == null) {
	    MainMenu.instance = new MainMenu();
	}
	return MainMenu.instance;
    }
    
    public MainMenu() {
	this.items = new ObjectList((byte)0);
	this.itemHeight = 30;
	this.rowHeight = GameLoopCanvas.screenHeight - 55;
	this.list = new Scrollbar(GameLoopCanvas.centerX - 40, this.rowHeight, 80);
	this.list.setTitle(TextResources.CharacterName);
	this.leftButton = new Button(TextResources.Create, 0, this);
	this.rightButton = new Button(TextResources.Back, 1, this);
	// Key navigation: the left tab goes to Back and the right tab to the name field's track
	// button.
	if (!GameCanvas.touchScreen) {
	    this.rightButton = WidgetRenderer.positionTab(this.rightButton, 1);
	    this.leftButton = WidgetRenderer.positionTab(this.leftButton, 2);
	    this.bottomTab = this.leftButton;
	    this.leftButton = WidgetRenderer.positionTab(this.leftButton, 0);
	    this.rightTab = this.list.trackButton;
	    this.leftTab = this.rightButton;
	}
	else {
	    this.rightButton = WidgetRenderer.positionTab(this.rightButton, 2);
	    this.leftButton = WidgetRenderer.positionTab(this.leftButton, 1);
	    this.leftTab = this.leftButton;
	    this.rightTab = this.rightButton;
	    this.lowerTab = this.rightButton;
	    this.topTab = this.leftButton;
	}
	if (GameCanvas.canUseTouch()) {
	    this.list.setEnabled(true);
	}
	if (this.items.size() == 0) {
	    // Runs for i = 1..5; `selected` serves only as a temporary here, and each entry gets a
	    // blank name and the styling for its type.
	    for (int i = 1; i < 6; ++i) {
		this.selected = new RemotePlayer((short)0, (byte)0, "", 0, 0);
		this.selected.type = (byte)i;
		this.selected = applyRowStyle(this.selected, false);
		this.items.add(this.selected);
	    }
	}
        
    }
    
    public final void show(final MenuScreen menuScreen) {
        super.show(menuScreen);
	// Centred horizontally, 10 px above the name field.
	this.selected = new RemotePlayer((short)0, (byte)0, "", GameLoopCanvas.centerX, this.rowHeight - 10);
        this.selected.type = (byte)TrigMath.randomRange(1, 6);
	this.selected = applyRowStyle(this.selected, false);
	this.list.setText("");
    }
    
    @Override
    public final void setState() {
        GameCanvas.menuY = 2;
    }
    
    /**
     * n is the id given to each Button: 0 is Create, 1 is Back, and 2 steps the type.
     */
    public final void onPress(final int n, final int n2) {
        switch (n) {
            case 0: {
		// With an empty name, a message is shown and nothing is sent.
		if (this.list.getText().length() <= 0) {
		    GameCanvas.showInfo(TextResources.EmptyCharacterNameMessage);
		    break;
		}
		// Sends the name, the type and the front and back sprite indices.
		PacketSender2.getInstance().sendStringByteShorts(this.list.getText(), this.selected.type, this.selected.frontSprite, this.selected.backSprite);
		break;
	    }
            case 1: {
                if (this.parent != null) {
                    // Passing the grandparent keeps the parent's own back link, because show()
                    // ignores null.
                    this.parent.show(this.parent.parent);
                } else {
                    GameCanvas.tradeScreen.enter();
                }
                break;
            }
            case 2: {
		++this.selected.type;
		// Wraps, so 5 becomes 6, which is reset to 1.
		if (this.selected.type > 5) {
		    this.selected.type = 1;
		}
		this.selected = applyRowStyle(this.selected, false);
                break;
            }
        }
        super.onPress(n, n2);
    }
    
    public final void activateSlot() {
        // Taken before the key checks, so a difference below means a key changed it.
        int type = this.selected.type;
        super.activateSlot();
	if (GameCanvas.keyHeldStates[8]) {
	    // The key state is cleared, so one press moves the type by exactly one step.
	    GameCanvas.clearKeyState(8);
	    ++type;
	}
	else if (GameCanvas.keyHeldStates[2]) {
	    GameCanvas.clearKeyState(2);
	    --type;
	}
	if (type != this.selected.type) {
	    // Wraps at both ends: 5 plus one gives 1, and 1 minus one gives 0, which becomes 5.
	    if (type > 5) {
		this.selected.type = 1;
	    }
	    else if (type <= 0) {
		this.selected.type = 5;
	    }
	    else {
		this.selected.type = (byte)type;
	    }
	    this.selected = applyRowStyle(this.selected, false);
	}
    }
    
    public final void handleSlotClicks() {
        this.list.handleClicks();
	// The column is one row wide at x 0 and five rows tall from listOffset. For example, pointerY
	// = listOffset + 95 gives 95 / 30 = 3, which is type 4.
	if (GameCanvas.isPointerClickedIn(0, 0 + GameScene2.listOffset, this.itemHeight, this.itemHeight * 5)) {
	    int type = (GameCanvas.pointerY - GameScene2.listOffset) / this.itemHeight;
	    // A click on the bottom edge gives 150 / 30 = 5, so it is clamped to the last row.
	    if (type > 4) {
		type = 4;
	    }
	    this.selected.type = (byte)(type + 1);
	    this.selected = applyRowStyle(this.selected, false);
	    GameCanvas.pointerMoved = false;
	}
        super.handleSlotClicks();
    }
    
    public final void drawOverlay(final Painter painter) {
        if (GameCanvas.stringTableA != null) {
		GameCanvas.stringTableA.drawBackground(painter);
		GameCanvas.stringTableA.drawPanelFrame(painter);
		GameCanvas.stringTableA.drawTitle(painter);
	}
	for (int i = 0; i < this.items.size(); ++i) {
	    final Character character = (RemotePlayer)this.items.get(i);
	    int n = 0;
	    // The frame uses animation frame 1 for the row that matches the selected type and frame 0
	    // otherwise.
	    if (character.type == this.selected.type) {
		n = 1;
	    }
	    // The border animation loads on first use, so that first pass draws the sprite without its
	    // frame.
	    if (WidgetRenderer.resource73 == null) {
		WidgetRenderer.resource73 = new Animation(SpriteImage.loadResource("/interface/border.png"), 26, 26);
	    }
	    else {
		WidgetRenderer.resource73.draw(n, this.itemHeight / 2, this.itemHeight / 2 + i * this.itemHeight + GameScene2.listOffset, 0, 3, painter);
	    }
	    // The sprite is drawn 2 px right of the frame centre and 37 px below it.
	    Character.drawEntry(painter, character.frontSprite, character.backSprite, character.overlaySprite, this.itemHeight / 2 + 2, this.itemHeight / 2 + i * this.itemHeight + 37 + GameScene2.listOffset, 2);
	}
	// The camera is applied only after the column, so the name field and the preview use it and
	// the column does not.
	GameCanvas.applyCamera(painter);
	this.list.draw(painter);
	this.selected.drawPlayer(painter, this.selected.posX);
        this.selected.drawPlayerAt(painter, this.selected.posX, this.selected.posY, true);
	if (this.selected.overlay != null) {
	    this.selected.overlay.drawOverlay(painter);
	}
        super.drawOverlay(painter);
    }
    
    public final void clearState() {
        this.list.reset();
	this.selected.advance(10);
	if (GameCanvas.stringTableA != null) {
	    GameCanvas.stringTableA.refreshLayout();
	}
    }
    
    // Sets the sprite and icon indices and the description matching the player's type.
    private static RemotePlayer applyRowStyle(RemotePlayer selected, final boolean b) {
	// Changes and returns the same object. A type outside 1 to 6 keeps its previous sprite values.
	switch (selected.type) {
	    case 1: {
		selected.frontSprite = 0;
		selected.backSprite = 1;
		selected.overlaySprite = -1;
		selected.hoverFrontSprite = 3;
		selected.hoverBackSprite = 4;
		selected.hoverOverlaySprite = -1;
		selected.iconIndex = 33;
		break;
	    }
	    case 2: {
		selected.frontSprite = 0;
		selected.backSprite = 24;
		selected.overlaySprite = -1;
		selected.hoverFrontSprite = 26;
		selected.hoverBackSprite = 27;
		selected.hoverOverlaySprite = 5;
		selected.iconIndex = 15;
		break;
	    }
	    case 3: {
		selected.frontSprite = 0;
		selected.backSprite = 28;
		selected.overlaySprite = -1;
		selected.hoverFrontSprite = 30;
		selected.hoverBackSprite = 31;
		selected.hoverOverlaySprite = 180;
		selected.iconIndex = 44;
		break;
	    }
	    case 4: {
		selected.frontSprite = 0;
		selected.backSprite = 32;
		selected.overlaySprite = -1;
		selected.hoverFrontSprite = 34;
		selected.hoverBackSprite = 35;
		selected.hoverOverlaySprite = 6;
		selected.iconIndex = 51;
		break;
	    }
	    case 5: {
		selected.frontSprite = 0;
		selected.backSprite = 36;
		selected.overlaySprite = -1;
		selected.hoverFrontSprite = 38;
		selected.hoverBackSprite = 39;
		selected.hoverOverlaySprite = 7;
		selected.iconIndex = 7;
		break;
	    }
	    case 6: {
		selected.frontSprite = 8;
		selected.backSprite = -1;
		selected.overlaySprite = 11;
		selected.hoverFrontSprite = 9;
		selected.hoverBackSprite = 10;
		selected.hoverOverlaySprite = -1;
		selected.iconIndex = 7;
		break;
	    }
	}
	// The bounds check leaves the description unchanged when no entry exists for this type.
	if (selected.type < TextResources.ClassDescriptions.length) {
	    selected.description = TextResources.ClassDescriptions[selected.type];
	}
	return selected;
    }
    
    public final void onScroll(final int n) {
        this.list.onScroll(n);
    }
    
    /**
     * Twenty rows of short values, built by initLayoutTable and set to null by clearStatics.
     */
    private static short[][] layoutTable;
    
    static {
        // Runs once when the class loads: it registers the class and then initLoader.
        Static.regClass(96);
        initLoader();
    }
    
    
    
    
	public static void initLayoutTable() {
		MainMenu.layoutTable = new short[][] { { 1, 41 }, { -1, 2, 42 }, { 3, 43 }, { 44, 4 }, { 45, 24 }, { -1, 46, 25 }, { 47, 26 }, { 48, 27 }, { 49, 28 }, { -1, 29, 50 }, { 30, 51 }, { 31, 52 }, { 32, 53 }, { -1, 33, 58 }, { 34, 55 }, { 35, 56 }, { 36, 57 }, { -1, 37 }, { 38, 59 }, { 39, 60 } };
	}

	public static void initLoader() {
		Loader.add(74);
		initLayoutTable();
	}

	/**
	 * Afterwards getInstance builds a new screen.
	 */
	public static void clearStatics() {
		MainMenu.instance = null;
		MainMenu.layoutTable = null;
	}

}
