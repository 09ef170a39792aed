/*
 * Side menu that slides in from the left edge, listing a settings entry and then the icon entries
 * allowed by menuTable, and sending each entry's id on to an existing game menu item. build
 * rebuilds the list and scroller and registers this menu as the left panel. tick4 moves
 * slideOffset up to 0 while open; once leaving is set it moves it back and clears active after it
 * passes -width. Taps, direction key groups and key 5 select or activate entries, and activating
 * an entry also clears active.
 */
package game21;

public final class MainMenu2 extends MenuScreen 
{
	private static MainMenu2 instance;
	public static AnimatedSprite[] itemIcons; //MenuItem icons
	public static SpriteImage background;
	public static SpriteImage iconSheet;

	private SliderState scroller;
	private boolean leaving = false;
	private int slideSpeed = 10;	//Rate to push the menu out of frame
	/**
	 * Starts at -40 in build and rises by slideSpeed each tick, so 10 per tick reaches 0 after
	 * four ticks.
	 */
	private int slideOffset;
	/**
	 * Each row holds an entry id, which is also its label index and onRelease case, and an index
	 * into itemIcons.
	 */
	public static int[][] menuTable;
	/**
	 * Two colours per tab frame: frame 0 uses entries 0 and 1, frame 1 uses entries 2 and 3.
	 */
	private int[] colors = new int[]{
		0xff8f4500,0xffffffff,
		0xffffffff,0xffffeb10};

	static
	{
		Static.regClass(128);
		cinitclone();
	}

	public static void initMenuTable()
	{
		menuTable = new int[][] {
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
				{8, 9}};
	}
	public static void cinitclone()
	{
		StaticInit.mark(30);
		initMenuTable();
	}
	/**
	 * Created on first use; clears resets it so the next call builds a new one.
	 */
	public static MainMenu2 getInstance()
	{
		if (instance == null)
		{
			instance = new MainMenu2();
		}
		return instance;
	}
	public void build()
	{
		reset();
		leaving = false;
		backItem = new Widget("", -1, this);
		// With virtual keys the first entry starts highlighted; otherwise nothing is selected.
		if(MainCanvas.isVirtualKeysAllowed())
			selected = 0;
		else
			selected = -1;
		items = new ObjectList();
		// The settings screen is always entry 0, so list indices are offset from menuTable rows.
		items.add(GameHud.createSettingScreen());
		for (int f = 0; f < menuTable.length; f++)
		{
			// Ids up to 5 and ids 7, 8, 9, 11, 12, 13, 14 and 15 always appear; id 6 needs a
			// non-empty bonus list, and id 10 needs the local player to have a pet.
			if((menuTable[f][0] <= 5) ||
					(menuTable[f][0] == 6 && PlayerUnit.bonusList.size() > 0) ||
					(menuTable[f][0] == 7) ||
					(menuTable[f][0] == 8) ||
					(menuTable[f][0] == 9) ||
					(menuTable[f][0] == 12) ||
					(menuTable[f][0] == 11) ||
					(menuTable[f][0] == 10 && BattleScreen.localPlayer.pet != null) ||
					(menuTable[f][0] == 13) ||
					(menuTable[f][0] == 14) ||
					(menuTable[f][0] == 15) )
			{
				// Ids outside MainMenuLabels fall back to SelectLabel.
				Widget item = new Widget(menuTable[f][0] >= 0 && menuTable[f][0] < TextResources.MainMenuLabels.length ? TextResources.MainMenuLabels[menuTable[f][0]] : 
					TextResources.SelectLabel, menuTable[f][0], this);
				item.setSprite(itemIcons[menuTable[f][1]]);
				items.add(item);
			}
		}
		width = 60;
		slideOffset = -40;
		itemHeight = 50;
		this.x = 0;
		if(MainCanvas.backgroundFill)
			x = 30;
		this.y = 0;
		// Scroll range is the total entry height minus one screen, e.g. 8 entries on 320 px: 400 -
		// 320 = 80.
		this.scroller = new SliderState(x,y,itemHeight, GameCanvas.screenHeight, itemHeight*items.size() - GameCanvas.screenHeight,true);
		resetInput();
		active = true;
		MainCanvas.setLeftPanel(getInstance());
		pvpIcons = backItem;
	}
	/**
	 * Id -1 starts the slide out; ids 0 and 3 open a two-entry list in the right panel; other ids
	 * activate one game menu item each.
	 */
	public void onRelease(int id, int itemId)
	{
		switch(id)
		{
			case -1:
				leaving = true;
				break;
			case 0:
				ObjectList settShort;
				(settShort = new ObjectList()).add(MainCanvas.gameState.menuItem15);
				settShort.add(MainCanvas.gameState.menuItem16);
				MainCanvas.rightPanel.openList(settShort, 2, TextResources.ListLabel);
				break;
			case 1:
				MainCanvas.gameState.menuItem16.activate();
				break;
			case 2:
				MainCanvas.gameState.menuItem12.activate();
				break;
			case 3:
				ObjectList settButtons;
				(settButtons = new ObjectList()).add(MainCanvas.gameState.menuItem5);
				settButtons.add(MainCanvas.gameState.menuItem6);
				MainCanvas.rightPanel.openList(settButtons, 2, TextResources.SelectBannerLabel);
				break;
			case 4:
				MainCanvas.gameState.menuItem6.activate();
				break;
			case 5:
				MainCanvas.gameState.touchTypeItem.activate();
				break;
			case 6:
				MainCanvas.gameState.menuItem7.activate();
				break;
			case 7:
				MainCanvas.gameState.menuItem40.activate();
				break;
			case 8:
				MainCanvas.gameState.menuItem9.activate();
				break;
			case 9:
				MainCanvas.gameState.menuItem25.activate();
				break;
			case 10:
				MainCanvas.gameState.menuItem30.activate();
				break;
			case 11:
				MainCanvas.isTrialMode();
				MainCanvas.gameState.menuItem27.activate();
				break;
			case 12:
				MainCanvas.gameState.menuItem39.activate();
				break;
			case 13:
				MainCanvas.gameState.menuItem46.activate();
				break;
			case 14:
				MainCanvas.gameState.menuItem49.activate();
				break;
			case 15:
				MainCanvas.gameState.menuItem51.activate();
				break;
		}
	}

	public void paint3(Painter g)
	{
		MainCanvas.resetClip(g);
		int addX = x+slideOffset;
		// Tiles the background down the column every width pixels, screenHeight/width + 1 times,
		// e.g. 320/60 + 1 = 6.
		for(int a = 0; a <= (GameCanvas.screenHeight/width); a++)
		{
			g.drawImage(background, addX, a*width, 0);
		}
		// With backgroundFill a second column is drawn 60 px further left, filling the 30 px gap
		// that build leaves.
		if(MainCanvas.backgroundFill)
		{
			for(int a = 0; a <= (GameCanvas.screenHeight/width); a++)
			{
				g.drawImage(background, addX-60, a*width, 0);
			}
		}
		int iconFrame = 0;
		// Frame 1 while sliding picks the second tab sprite row and the second colour pair.
		if(slideOffset != 0)
			iconFrame = 1;
		// Draws a 13x24 tab at the menu's right edge, centred vertically, with two-pixel border
		// lines above and below it.
		g.drawRegion(iconSheet, 0, iconFrame*24, 13,24, 0,addX+width, GameCanvas.screenHeight/2-12, 0);
		g.setColor(colors[iconFrame*2]);
		g.fillRect(addX+width+1, 0, 1, GameCanvas.screenHeight/2-12);
		g.fillRect(addX+width+1, GameCanvas.screenHeight/2+12, 1, GameCanvas.screenHeight/2-12);
		g.setColor(colors[iconFrame*2+1]);
		g.fillRect(addX+width, 0, 1, GameCanvas.screenHeight/2-11);
		g.fillRect(addX+width, GameCanvas.screenHeight/2+11, 1, GameCanvas.screenHeight/2-11);
		// Shifts the entry list by the scroll position; entry f is drawn at f * itemHeight.
		g.translate(0, -scroller.target);
		for (int f = 0; f < items.size(); f++)
		{
			Widget item = (Widget)(items.get(f));
			int selectedItem = 0;
			if (selected == f)
				selectedItem = 1;
			item.drawSprite(g, addX+width/2, y+itemHeight/2 + f * itemHeight-5, (byte)selectedItem);
			Fonts.labelFont.drawString(g, item.text, addX+width/2, y+itemHeight/2 + 7 + f * itemHeight, 2);
		}
	}
	public void tick4()
	{
		if(!leaving)
		{
			if(slideOffset < 0)
				slideOffset += slideSpeed;
			this.scroller.applyVelocity();
			handleHover();
			return;
		}
		else
		{
			slideOffset -= slideSpeed;
			// Once fully past -width the menu turns inactive.
			if(slideOffset < -width)
				active = false;
		}
	}
	public void handleHover() 
	{
		if (MainCanvas.pointerTapped)
		{
			// A tap outside the menu column closes it; inside, the entry is (target + pointerY) /
			// itemHeight, e.g. (30 + 120) / 50 = 3.
			if(!MainCanvas.isPointerInArea(x, y, width, GameCanvas.screenHeight))
			{
				leaving = true;
			}
			else
			{
				int tappedId = (this.scroller.target+MainCanvas.pointerY)/this.itemHeight;
				if (tappedId >= 0 && tappedId < items.size())
				{
					((Widget)items.get(tappedId)).activate();
					active = false;
				}
			}
		}
		this.scroller.sampleMain();
		super.handleHover();
	}
	public void update() 
	{
		// Kept to detect a cursor move, which triggers the scroll at the end.
		int oldCursor = selected;
		if (MainCanvas.isGroupPressed(0) ||
				MainCanvas.isGroupPressed(1))
		{//Move selection up
			selected--;
			MainCanvas.clearGroup(0);
			MainCanvas.clearGroup(1);
		}
		else if (MainCanvas.isGroupPressed(2) ||
				MainCanvas.isGroupPressed(3))
		{
			selected++;
			MainCanvas.clearGroup(2);
			MainCanvas.clearGroup(3);
		}
		selected = PanelRenderer.clamp(selected, items.size()-1, false);
		// Key 5 activates the current entry and closes the menu.
		if (MainCanvas.keyPressed[5])
		{
			MainCanvas.clearKeyAt(5);
			if (selected < items.size() && selected >= 0)
			{
				((Widget)items.get(selected)).activate();
				this.active = false;
			}
		}
		if(oldCursor != selected && MainCanvas.isVirtualKeysAllowed())
		{
			// Centres the entry below the cursor, e.g. selected 4 on 320 px: 5 * 50 - 160 = 90.
			this.scroller.setPosition((selected+1)*itemHeight-GameCanvas.screenHeight/2);
		}
		processSoftKeys();
	}
	/**
	 * Clears the instance and all static images and tables; initMenuTable must run again before
	 * build uses menuTable.
	 */
	public static void clears()
	{
		instance = null;
		itemIcons = null;
		background = null;
		iconSheet = null;
		menuTable = null;
	}
}
