/*
 * Runs a side menu that slides in from the left edge and lists one button per kept entry of
 * menuItemTypes, below a settings tab. initMenu builds the buttons, and onPress maps each button's
 * action id to activating a button or opening a two-entry list from GameCanvas.gameState. While
 * not exiting, animate moves scrollOffset3 up to 0 and processes pointer input; once exiting is
 * set it moves the strip back out and hides the menu past -width. Choosing a row by key or pointer
 * activates it and hides the menu at once, and a pointer outside the strip sets exiting.
 */
package game14;

public final class StartMenu extends ListMenu
{
	    private static StartMenu instance;
	    public static Animation[] icons;
	    public static SpriteImage background;
	    public static SpriteImage arrow;
	    private Scroller scroll;
	    private boolean exiting;
	    private int scrollSpeed;
	    private int scrollOffset3;
	    /**
	     * Two colour pairs for the edge lines: indexes 0-1 when the strip is fully open, indexes
	     * 2-3 while it slides.
	     */
	    private int[] colors;
	    public static int[][] menuItemTypes;
	    
	    static {
	        Static.regClass(128);
			cinitclone();
	    }
	    
	    public static void initItemTypes() {
	        // Each pair is {action id, icon index}; the first entry is {0, 0}, and the {9, 8} and
	        // {8, 9} entries cross their ids and icons.
	        StartMenu.menuItemTypes = new int[][] { new int[2], { 12, 12 }, { 7, 7 }, { 2, 2 }, { 14, 14 }, { 15, 15 }, { 13, 13 }, { 3, 3 }, { 5, 5 }, { 6, 6 }, { 9, 8 }, { 11, 11 }, { 8, 9 } };
	    }
	    
	    public StartMenu() {
	        super();
	        this.exiting = false;
	        this.scrollSpeed = 10;
	        this.colors = new int[] { -7387904, -1, -1, -5360 };
	    }
	    
	    public static StartMenu getInstance() {
	        if (StartMenu.instance == null) {
	            return StartMenu.instance = new StartMenu();
	        }
	        return StartMenu.instance;
	    }
	    
	    @Override
	    public final void initMenu() {
	        this.reset();
	        this.exiting = false;
	        this.backItem = new Button("", -1, this);
	        // Touch mode starts with the first row selected; key mode starts with nothing
	        // selected.
	        if (GameCanvas.canUseTouch()) {
	            this.selected = 0;
	        }
	        else {
	            this.selected = -1;
	        }
	        this.items = new ObjectList();
	        // The settings tab is always row 0, so menu row k holds a type entry at k - 1 or
	        // later, depending on how many entries are skipped.
	        this.items.add(HudController.createSettingTab());
	        for (int i = 0; i < StartMenu.menuItemTypes.length; ++i) {
	            // Ids 0 to 5 and ids 7, 8, 9 and 11 to 15 are always kept; id 6 is kept only when
	            // the inventory has items, id 10 only when session.extraData is set, and any other
	            // id above 5 is skipped.
	            if (StartMenu.menuItemTypes[i][0] > 5 && (StartMenu.menuItemTypes[i][0] != 6 || LocalPlayer.inventory.size() <= 0) && StartMenu.menuItemTypes[i][0] != 7 && StartMenu.menuItemTypes[i][0] != 8 && StartMenu.menuItemTypes[i][0] != 9 && StartMenu.menuItemTypes[i][0] != 12 && StartMenu.menuItemTypes[i][0] != 11 && (StartMenu.menuItemTypes[i][0] != 10 || GameScene2.session.extraData == null) && StartMenu.menuItemTypes[i][0] != 13 && StartMenu.menuItemTypes[i][0] != 14 && StartMenu.menuItemTypes[i][0] != 15) {
	                continue;
	            }
	            // The label comes from MenuLabels by action id when it is in range, otherwise
	            // TextResources.Select.
	            final Button b = new Button((StartMenu.menuItemTypes[i][0] >= 0 && StartMenu.menuItemTypes[i][0] < TextResources.MenuLabels.length) ? TextResources.MenuLabels[StartMenu.menuItemTypes[i][0]] : TextResources.Select, StartMenu.menuItemTypes[i][0], this);
	            // icons must already be loaded with an entry for every second value in the table,
	            // up to index 15.
	            b.setSprite(StartMenu.icons[StartMenu.menuItemTypes[i][1]]);
	            this.items.add(b);
	        }
	        this.width = 60;
	        // The strip starts 40 pixels left of its rest position; at scrollSpeed 10, animate
	        // brings it to 0 in four calls.
	        this.scrollOffset3 = -40;
	        this.rowHeight = 50;
	        this.x = 0;
	        if (GameCanvas.taithoEnabled) {
	            this.x = 30;
	        }
	        this.y = 0;
	        // The scroll length is the list height less the screen height, e.g. 12 rows * 50 - 320
	        // = 280.
	        this.scroll = new Scroller(this.x, this.y, this.rowHeight, GameLoopCanvas.screenHeight, this.items.size() * this.rowHeight - GameLoopCanvas.screenHeight, true);
	        this.resetState();
	        this.visible = true;
	        GameCanvas.setMenuController(getInstance());
	        this.focusItem = this.backItem;
	    }
	    
	    @Override
	    public final void onPress(final int n, final int n2) {
	        switch (n) {
	        	// Back does not hide the menu directly; it starts the slide-out in animate.
	        	case -1: {
	                this.exiting = true;
	                break;
	            }
	            case 0: {
	            	
	                // Ids 0 and 3 open a two-entry list through menuControllerAlt; the other ids
	                // each activate one gameState button.
	                final ObjectList list = new ObjectList();
	                list.add(GameCanvas.gameState.listLeft);
	                list.add(GameCanvas.gameState.listRight);
	                GameCanvas.menuControllerAlt.openList(list, 2, TextResources.List);
	                break;
	            }
	            case 1: {
	                GameCanvas.gameState.listRight.activate();
	                break;
	            }
	            case 2: {
	                GameCanvas.gameState.filterButton.activate();
	                break;
	            }
	            case 3: {
	                final ObjectList list2 = new ObjectList();
	                list2.add(GameCanvas.gameState.pickLeft);
	                list2.add(GameCanvas.gameState.pickRight);
	                GameCanvas.menuControllerAlt.openList(list2, 2, TextResources.PickFlag);
	                break;
	            }
	            case 4: {
	                GameCanvas.gameState.pickRight.activate();
	                break;
	            }
	            case 5: {
	                GameCanvas.gameState.tradeButton.activate();
	                break;
	            }
	            case 6: {
	                GameCanvas.gameState.deleteButton.activate();
	                break;
	            }
	            case 7: {
	                GameCanvas.gameState.statusButton2.activate();
	                break;
	            }
	            case 8: {
	                GameCanvas.gameState.closeButton.activate();
	                break;
	            }
	            case 9: {
	                GameCanvas.gameState.optionsButton.activate();
	                break;
	            }
	            case 10: {
	                GameCanvas.gameState.exitButton.activate();
	                break;
	            }
	            case 11: {
	            	GameCanvas.isDebugMode();
	                GameCanvas.gameState.confirmButton.activate();
	                break;
	            }
	            case 12: {
	                GameCanvas.gameState.settingsButton.activate();
	                break;
	            }
	            case 13: {
	                GameCanvas.gameState.logoutButton.activate();
	                break;
	            }
	            case 14: {
	                GameCanvas.gameState.chatButton.activate();
	                break;
	            }
	            case 15: {
	                GameCanvas.gameState.helpButton.activate();
	                break;
	            }
	        }
	        
	    }
	    
	    @Override
	    public final void draw(final Painter g) {
	        GameCanvas.applyCamera(g);
	        final int n = this.x + this.scrollOffset3;
	        // The background is tiled downward with the strip width (60) as step, screenHeight/60
	        // + 1 tiles, e.g. 6 tiles covering 360 pixels for a 320-pixel screen.
	        for (int i = 0; i <= GameLoopCanvas.screenHeight / this.width; ++i) {
	            g.drawImage(StartMenu.background, n, i * this.width, 0);
	        }
	        if (GameCanvas.taithoEnabled) {
	            // With taithoEnabled, a second column 60 pixels further left covers the 30-pixel
	            // shift of the strip.
	            for (int j = 0; j <= GameLoopCanvas.screenHeight / this.width; ++j) {
	                g.drawImage(StartMenu.background, n - 60, j * this.width, 0);
	            }
	        }
	        int n2 = 0;
	        // n2 is 0 only when the strip is fully open; it picks both the 24-pixel-high arrow
	        // frame and the colour pair.
	        if (this.scrollOffset3 != 0) {
	            n2 = 1;
	        }
	        g.drawRegion(StartMenu.arrow, 0, n2 * 24, 13, 24, 0, n + this.width, GameLoopCanvas.screenHeight / 2 - 12, 0);
	        g.setColor(this.colors[n2 << 1]);
	        // The two edge lines leave a gap around the screen middle where the 24-pixel arrow is
	        // drawn (12 pixels each side for the outer line, 11 for the inner).
	        g.fillRect(n + this.width + 1, 0, 1, GameLoopCanvas.screenHeight / 2 - 12);
	        g.fillRect(n + this.width + 1, GameLoopCanvas.screenHeight / 2 + 12, 1, GameLoopCanvas.screenHeight / 2 - 12);
	        g.setColor(this.colors[(n2 << 1) + 1]);
	        g.fillRect(n + this.width, 0, 1, GameLoopCanvas.screenHeight / 2 - 11);
	        g.fillRect(n + this.width, GameLoopCanvas.screenHeight / 2 + 11, 1, GameLoopCanvas.screenHeight / 2 - 11);
	        // Everything after this translation scrolls with the list; the background, arrow and
	        // edge above stay fixed.
	        g.translate(0, -this.scroll.target);
	        for (int k = 0; k < this.items.size(); ++k) {
	            final Button button = (Button)this.items.get(k);
	            int n3 = 0;
	            if (this.selected == k) {
	                n3 = 1;
	            }
	            // The icon is centred 5 pixels above the row centre and the label 7 pixels below
	            // it, with the selected flag passed as a byte.
	            button.draw(g, n + this.width / 2, this.y + this.rowHeight / 2 + k * this.rowHeight - 5, (byte)n3);
	            Fonts.smallFont.drawString(g, button.label, n + this.width / 2, this.y + this.rowHeight / 2 + 7 + k * this.rowHeight, 2);
	        }
	    }
	    
	    @Override
	    public final void animate() {
	        if (!this.exiting) {
	            // Opening stops at exactly 0 because -40 is a multiple of the step of 10.
	            if (this.scrollOffset3 < 0) {
	                this.scrollOffset3 += this.scrollSpeed;
	            }
	            this.scroll.applyInertia();
	            this.handleSlotClicks();
	            return;
	        }
	        // When exiting, input is no longer processed; from 0 the strip is hidden after seven
	        // calls, when the offset reaches -70, below -60.
	        this.scrollOffset3 -= this.scrollSpeed;
	        if (this.scrollOffset3 < -this.width) {
	            this.visible = false;
	        }
	    }
	    
	    @Override
	    public final void handleSlotClicks() {
	        if (GameCanvas.pointerMoved) {
	            // A pointer event outside the strip starts the slide-out instead of choosing a
	            // row.
	            if (!GameCanvas.isPointerIn(this.x, this.y, this.width, GameLoopCanvas.screenHeight)) {
	                this.exiting = true;
	            }
	            else {
	                // The list origin is y = 0, so the row is just the scrolled pointer y divided
	                // by the row height, e.g. (40 + 130)/50 = 3.
	                final int n = (this.scroll.target + GameCanvas.pointerY) / this.rowHeight;
	                if (n >= 0 && n < this.items.size()) {
	                    ((Button)this.items.get(n)).activate();
	                    // Choosing a row hides the menu at once, without the slide-out.
	                    this.visible = false;
	                }
	            }
	        }
	        this.scroll.updateDrag();
	        super.handleSlotClicks();
	    }
	    
	    @Override
	    public final void update() {
	        final int selected = this.selected;
	        // Directions 0 or 1 move back one row and 2 or 3 move forward one; clearing the keys
	        // limits a press to a single step.
	        if (GameCanvas.isDirectionHeld(0) || GameCanvas.isDirectionHeld(1)) {
	            --this.selected;
	            GameCanvas.clearDirectionKeys(0);
	            GameCanvas.clearDirectionKeys(1);
	        }
	        else if (GameCanvas.isDirectionHeld(2) || GameCanvas.isDirectionHeld(3)) {
	            ++this.selected;
	            GameCanvas.clearDirectionKeys(2);
	            GameCanvas.clearDirectionKeys(3);
	        }
	        this.selected = WidgetRenderer.clampIndex(this.selected, this.items.size() - 1, false);
	        // Key 5 activates the selected row and hides the menu; the range check skips it when
	        // nothing is selected.
	        if (GameCanvas.keyHeldStates[5]) {
	            GameCanvas.clearKeyState(5);
	            if (this.selected < this.items.size() && this.selected >= 0) {
	                ((Button)this.items.get(this.selected)).activate();
	                this.visible = false;
	            }
	        }
	        // The loop runs at most once; the scroller is repositioned only when the selection
	        // changed and touch is usable, e.g. row 3 on a 320-pixel screen gives 200 - 160 = 40.
	        while (selected != this.selected) {
	            if (GameCanvas.canUseTouch()) {
	                this.scroll.setPosition((this.selected + 1) * this.rowHeight - GameLoopCanvas.screenHeight / 2);
	            }
	            break;
	        }
	        this.refreshSelection();
	    }
	    
	    public static void clears() {
	        StartMenu.instance = null;
	        StartMenu.icons = null;
	        StartMenu.background = null;
	        StartMenu.arrow = null;
	        // The static initializer runs only once, so after clears initItemTypes must run again
	        // before initMenu reads menuItemTypes.
	        StartMenu.menuItemTypes = null;
	    }
	    
	    public static void cinitclone() {
	        Loader.add(30);
	        initItemTypes();
	    }
	}
