/*
 * Builds and runs a sliding side menu of action buttons, one column wide, that slides in from the
 * left, scrolls vertically and hands the chosen action id to onMouseUp. The shared instance from
 * getInstance is set up by initScreen, which must run before paint, animate or update because it
 * creates the item list and the scroller they use. itemTable maps each action id to an icon index,
 * and some ids are shown only when the player state allows them. Closing happens either by sliding
 * out after leaving is set or at once when an item activates.
 */
package game20;

public final class MainMenuScreen extends ChoiceMenu {

	
	public static Icon icons[];
	
	public static Picture backdrop;
	public static Picture cursorImage;
	
	private static MainMenuScreen instance;
	private Scroller scroller;
	
	private boolean leaving = false;
	private int slideSpeed = 10;
	private int slideOffset;
	
	// each row: menu action id, icon index
	public static int itemTable[][];
	
	/**
	 * Two colours per border state: entries 0 and 1 while the menu rests, 2 and 3 while it slides;
	 * within a pair the first is the outer line and the second the inner.
	 */
	private int borderColors[] = {
			0xff8f4500, 0xffffffff, 0xffffffff, 0xffffeb10
	};

	static {
		// Registration runs before the item table is built, and both happen once, when the class
		// loads.
		Static.regClass(128);
		cinitclone();
	}
	
	public static void initItemTable() {
		itemTable = new int[][] {
				{0, 0},
				{12, 12},
				{7, 7},
				{2, 2},
				{14, 14},
				{15, 15},
				{13, 13},
				{3, 3},
				{5, 5},
				{6, 6},
				{9, 8},
				{11, 11},
				{8, 9},
				};
	}

	public static void cinitclone() {
		ClassRegistry.register(30);
		initItemTable();
	}

	/**
	 * Lazily creates the single instance; clears() drops it, so the next call builds a fresh one.
	 */
	public static MainMenuScreen getInstance()
	{
		if ( instance == null ) {
			instance = new MainMenuScreen();
			return instance;
		}
		return instance;
	}
	
	/**
	 * Needs icons and itemTable to be set; after clears() both are null until they are loaded and
	 * built again.
	 */
	public final void initScreen()
	{
		
		reset();
		
		leaving = false;
		
		
		backItem = new ActionButton("",-1,this);
		
		// With pointer input the first row starts selected; with keys nothing is selected until
		// the first up or down press.
		if ( MainCanvas.usesPointerInput() ) {
			selectedIndex = 0;
		} else {
			selectedIndex = -1;
		}
			
		items = new ObjectList();
		
		// The settings tab always takes row 0, so every itemTable row sits one row lower than its
		// table index.
		items.add(AutoPlayer.createSettingTab());

		
		for ( int i = 0 ; i < itemTable.length; ++i)
		{
			// Ids 0 to 5 and 7, 8, 9, 11 to 15 are always shown; id 6 needs a non-empty stash and
			// id 10 needs the local player to have a pet.
			if (
					itemTable[i][0] <= 5 || 
					(itemTable[i][0] == 6 && 
							Hero.stashItemsA.size() > 0)				
					|| itemTable[i][0] == 7 ||
					itemTable[i][0] == 8 ||
					itemTable[i][0] == 9 ||
					itemTable[i][0] == 12 ||
					itemTable[i][0] == 11 ||
					itemTable[i][0] == 10 && WorldScene.localPlayer.pet != null
					|| itemTable[i][0] == 13 ||
					itemTable[i][0] == 14 ||
					itemTable[i][0] == 15
					
				)
			{
				int id = itemTable[i][0];
				
				// Ids outside the name table fall back to the generic select label; the icon comes
				// from the row's second column, which can differ from the id, as in the rows 9/8
				// and 8/9.
				ActionButton mi = new ActionButton(
						id >= 0 && id < GameText.menuItemNames.length ? GameText.menuItemNames[id] : GameText.selectLabel,
						itemTable[i][0],this);
				
				mi.setIcon(icons[itemTable[i][1]]);
				
				items.add(mi);
			}
		}
		
		
		
		width = 60;
		
		// Starts 40 px left of its resting place; animate adds slideSpeed each tick, so it is
		// fully in after 4 ticks.
		slideOffset = -40;
		
		rowHeight = 50;
		
		// the x offset of the menu
		x = 0;
		
		if ( MainCanvas.sidePanelVisible ) {
			x = 30;
		}

		// the y offset for the panel.
		y = 0;
		
		
		// Scroll range is the list height past one screen: 14 rows of 50 on a 320 px screen give
		// 700 - 320 = 380.
		scroller = new Scroller( x, y , rowHeight,
				GameCanvas.screenHeight,
				items.size()*rowHeight - GameCanvas.screenHeight,true);
		
		
		
		resetInput();
		
		
		active = true;
		
		MainCanvas.setScreen(MainMenuScreen.getInstance());
		
		backButton = backItem;
	}

	public final void onMouseUp(int i, int state)
	{

		// Id -1 comes from the back button and starts the slide out; ids 0 and 3 open a two-entry
		// submenu, and the rest activate one world-scene option each.
		switch ( i ) {
			case -1:
				leaving = true;
				break;
		

			case 0:
				ObjectList l = new ObjectList();
				l.add(MainCanvas.worldScene.emoteOption);
				l.add(MainCanvas.worldScene.gestureOption);
			
				MainCanvas.choiceMenu.showMenu(l,2,GameText.listLabel);
				break;
			case 1:
				MainCanvas.worldScene.gestureOption.activate();
				break;
			case 2:
				MainCanvas.worldScene.clanOption.activate();
				break;
			case 3:
				ObjectList el = new ObjectList();
				el.add(MainCanvas.worldScene.pickupOption);
				el.add(MainCanvas.worldScene.inspectOption);
				
				MainCanvas.choiceMenu.showMenu(el,2,GameText.selectFlagLabel);
				
				
				break;
			case 4:
				MainCanvas.worldScene.inspectOption.activate();
				break;
			case 5:
				MainCanvas.worldScene.mapOption.activate();
				break;
			case 6:
				MainCanvas.worldScene.touchOption.activate();
				break;
			case 7:
				MainCanvas.worldScene.fishOption.activate();
				break;
			case 8:
				MainCanvas.worldScene.useOption.activate();
				break;
			case 9:
				MainCanvas.worldScene.smithOption.activate();
				break;
			case 10:
				MainCanvas.worldScene.loadOption.activate();
				break;
			case 11:
				MainCanvas.isMobileLayout();
				MainCanvas.worldScene.nameOption.activate();
				break;
				
			case 12:
				MainCanvas.worldScene.craftOption.activate();
				break;	
				
			case 13:
				MainCanvas.worldScene.bankOption.activate();
				break;
				
			case 14:
				MainCanvas.worldScene.cookOption.activate();
				break;
				
			case 15:
				MainCanvas.worldScene.reportOption.activate();
				break;
							
		}
		
		
		
	}
	

	
	
	public final void paint(Painter  c) {
		
		MainCanvas.beginFrame(c);
		
		
		int xi = x+slideOffset;
		
		// Tiles the backdrop down the column every width pixels, inclusive of the last tile: a 320
		// px screen gives 320/60 = 5, so 6 tiles covering 0 to 360.
		for ( int i = 0; i <= GameCanvas.screenHeight / width; ++i)
		{
			c.drawImage(backdrop,	xi,
					i*width,0);
		}
		
		// With the side panel the menu sits at x 30, so a second column 60 px further left fills
		// the gap at the screen edge.
		if ( MainCanvas.sidePanelVisible ) {
			
			for ( int i = 0; i <= GameCanvas.screenHeight / width; ++i)
			{
				c.drawImage(backdrop,	xi-60,
						i*width,0);
			}
		}
		
		int borderIndex = 0;
		
		if (slideOffset != 0 ) {
			borderIndex = 1;
		}
		
		// The 24 px cursor tab sits on the right edge at mid-height; the lower half of the image
		// is used while sliding.
		c.drawRegion(cursorImage,  0, borderIndex * 24, 13, 24, 
				0, xi+width, GameCanvas.screenHeight/2-12 , 0 );
		
		
		
		
		c.setColor(borderColors[borderIndex<<1]);
		// Both edge lines break around the cursor tab, the outer one over 24 px and the inner one
		// over 22 px.
		c.fillRect(xi+width+1, 0, 1, GameCanvas.screenHeight/2-12);
		c.fillRect(xi+width+1, GameCanvas.screenHeight/2+12, 1, GameCanvas.screenHeight/2-12);
		
		c.setColor(borderColors[(borderIndex<<1)+1]);
		c.fillRect(xi+width, 0, 1, GameCanvas.screenHeight/2-11);
		c.fillRect(xi+width, GameCanvas.screenHeight/2+11, 1, GameCanvas.screenHeight/2-11);
		
		// Everything drawn after this scrolls with the list.
		c.translate(0,-scroller.targetPosition);
		
		for ( int i = 0 ; i < items.size(); ++i	) {
			
			ActionButton mi = ((ActionButton)items.get(i) );
			
			int s = 0;
			
			if ( selectedIndex == i ) {
				s = 1;
			}
			
			
			mi.drawIcon(c,xi+width/2, y+rowHeight/2+i*rowHeight-5,(byte)s );
			
			Fonts.labelFont.drawString(c, mi.label, xi+width/2, y+rowHeight/2+7+i*rowHeight, 2 );
		}
			
	}

	public final void animate() {
		if ( !leaving ) {
			if (slideOffset < 0 ) {
				slideOffset += slideSpeed;
			}
				
			scroller.stepPhysics();
			
			updateHover();
		} else {
			slideOffset -= slideSpeed;
			// Leaving from a rest offset of 0 takes 7 ticks to pass -60.
			if ( slideOffset < -width ) {
				active = false;
			}
		}
	}
	
	public final void updateHover()
	{
		if ( MainCanvas.pointerReleased ) {
			if ( !MainCanvas.isPointerInRect(x,y,width,GameCanvas.screenHeight)
					) {
				leaving = true;
			} else {
				// Pointer rows ignore slideOffset: with targetPosition 100 and pointerY 130,
				// 230/50 = row 4 activates and the menu closes at once, with no slide out.
				int selectedId = (scroller.targetPosition + MainCanvas.pointerY) / rowHeight;
				if ( selectedId >= 0 && selectedId < items.size() ) {
					((ActionButton)items.get(selectedId)).activate();
					
						active = false;
				}
			}
		}
		
		scroller.updateOnTick();

		super.updateHover();
		
	}
		
	public final void update() {
		int orgSel = selectedIndex;
		
		if ( MainCanvas.isKeyHeld(0)
				|| MainCanvas.isKeyHeld(1)) {
				
				--selectedIndex;
				
				MainCanvas.consumeKey(0);
				MainCanvas.consumeKey(1);
				

		} else if ( MainCanvas.isKeyHeld(2) 
				||  MainCanvas.isKeyHeld(3)) {
			++selectedIndex;
			MainCanvas.consumeKey(2);
			MainCanvas.consumeKey(3);
			
		}
		
		// Whether out-of-range values clamp or wrap is decided by PanelRenderer.clampOrWrap.
		selectedIndex = PanelRenderer.clampOrWrap(selectedIndex,items.size()-1,false);
		
		
		if ( MainCanvas.keyPressed[5] ) {
			MainCanvas.clearKey(5);
			
			if ( selectedIndex < items.size() && selectedIndex >= 0 ) {
				((ActionButton)items.get(selectedIndex)).activate();
				
				active = false;
			}
		}
		
		if ( orgSel != selectedIndex && MainCanvas.usesPointerInput() ) {
			// Keeps the selected row near mid-screen: index 5 on a 320 px screen scrolls to 6*50 -
			// 160 = 140.
			scroller.setPosition((selectedIndex+1)*rowHeight-GameCanvas.screenHeight/2);
		}
		
		updateScroll();
		

	}

	public static void clears() {
		instance = null;
		icons = null;
		backdrop = null;
		cursorImage = null;
		itemTable = null;
	}
}
