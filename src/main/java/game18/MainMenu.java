/*
 * Character-creation screen with a name field, create and back buttons, a column of five race
 * previews and a larger preview of the chosen race. openFrom gives the large preview a random race
 * and clears the name. Taps on the column, held keys 8 and 2, and action 2 all change the race,
 * and each change restyles the preview through styleRemotePlayer. Action 0 sends the name, race
 * and two item ids through OutgoingPackets.
 */
package game18;

public final class MainMenu extends Screen{
	static{Static.regClass(96);initClassStatics();}
	public static MainMenu instance;
	private Flags text;
	private Button createButton;
	private Button backButton;
	private ObjectList items = new ObjectList((byte)0);
	/**
	 * Cell size in pixels of the race column, so its five rows span 150 pixels below panelOffsetY.
	 */
	private int p = 30;
	/**
	 * The constructor leaves this pointing at the race-5 list entry; openFrom replaces it with a
	 * separate object, so later restyling leaves the list alone.
	 */
	private RemotePlayer selected;
	private int top;
	private static short[][] tileTable;
	public static void initTable(){
		tileTable = new short[][]{{1,41},{-1,2,42},{3,43},
				{44,4},{45,24},{-1,46,25},
				{47,26},{48,27},{49,28},
				{-1,29,50},{30,51},{31,52},
				{32,53},{-1,33,58},{34,55},
				{35,56},{36,57},{-1,37},
				{38,59},{39,60}};
	}
	public static MainMenu getInstance(){
		if(instance==null){
			instance = new MainMenu();
			return instance;
		}
		return instance;
	}
	/**
	 * Builds a fresh large preview instead of reusing a column entry, then restyles it to match
	 * its random race.
	 */
	public final void openFrom(Screen c){
		super.openFrom(c);
		selected = new RemotePlayer((short)0,(byte)0,"", GameCanvas.centerX, top-10);
		selected.race = (byte)Trig.randomInRange(1,6);
		selected = styleRemotePlayer(selected, false);
		this.text.setText("");
	}
	public final void setMode(){
		MainCanvas.bannerY = 2;
	}
	public MainMenu(){
		top = GameCanvas.screenHeight-55;
		int y = this.top;
		this.text = new Flags(GameCanvas.centerX-40,y,80);
		this.text.setLabel(UiText.characterNameLabel);
		this.createButton = new Button(UiText.createLabel,0,this);
		this.backButton = new Button(UiText.backLabel,1,this);
		if(!MainCanvas.hasPointerEvents){
			this.backButton = positionWidget(backButton,1);
			this.createButton = positionWidget(createButton,2);
			this.centerWidget = createButton;
			this.createButton = positionWidget(createButton,0);
			this.rightWidget = text.inputWidget;
			this.leftWidget = backButton;
		}else{
			this.backButton = positionWidget(backButton,2);
			this.createButton = positionWidget(createButton,1);
			this.leftWidget = createButton;
			this.rightWidget = backButton;
			this.lowerWidget = backButton;
			this.topWidget = createButton;
		}
		if(MainCanvas.keyboardAvailable()) this.text.setFocused(true);
		// The list is always empty at this point, so row a holds race a+1; updateWidgets relies on
		// this when it maps a tapped row to a race.
		if(this.items.size() == 0){
			for(int i = 1;i<6;i++){
				selected = new RemotePlayer((short)0, (byte)0, "",0,0);
				selected.race = (byte)i;
				selected = styleRemotePlayer(selected, false);
				this.items.add(selected);
			}
		}
	}
	/**
	 * x is the action id (0 create, 1 back, 2 next race); y is only passed on to the base handler.
	 */
	public final void onDrag(int x, int y){
		switch(x){
			case 0:
				if(text.getText().length() > 0){
					OutgoingPackets.getInstance().sendStringByteTwoShorts(text.getText(),selected.race,selected.headItem,selected.weaponItem);
				}else{
					MainCanvas.showMessage(UiText.characterNameEmptyMessage);
				}
				break;
			case 1:
				// The parent is reopened with its own parent, which keeps its back link intact;
				// with no parent the chat screen is shown.
				if(this.parent != null){
					this.parent.openFrom(this.parent.parent);
				}else{
					MainCanvas.chatScreen.activate();
				}
				break;
			case 2:
				// Wraps after 5, e.g. race 5 gives 6 and becomes 1; a random race 6 gives 7 and
				// also becomes 1.
				this.selected.race = (byte)(this.selected.race+1);
				if(selected.race > 5) selected.race = 1;
				this.selected = styleRemotePlayer(selected, false);
				break;
		}
		super.onDrag(x,y);
	}
	public final void activateSelected(){
		int bmask = this.selected.race;
		super.activateSelected();
		if(MainCanvas.keyHeld[8]){
			MainCanvas.releaseHeldKey(8);
			bmask+=1;
		}else if(MainCanvas.keyHeld[2]){
			MainCanvas.releaseHeldKey(2);
			bmask-=1;
		}
		// Wraps out-of-range steps: race 5 plus one becomes 1, race 1 minus one becomes 5. With no
		// key held nothing changes, so race 6 stays.
		if(bmask != selected.race){
			if(bmask > 5){
				selected.race = 1;
			}else if(bmask > 0){
				selected.race = (byte) bmask;
			}else{
				selected.race = 5;
			}
			selected = styleRemotePlayer(selected, false);
		}
	}
	public final void updateWidgets(){
		text.update();
		if(MainCanvas.isClickedIn(0,0+GameScene.panelOffsetY,p,p*5)){
			// The row is clamped to 4 so a tap on the bottom edge still picks race 5; with p 30, a
			// tap 75 pixels below panelOffsetY gives row 2 and race 3.
			int b = (MainCanvas.pointerY-GameScene.panelOffsetY)/p;
			if(b > 4) b = 4;
			this.selected.race = (byte)(b+1);
			this.selected = styleRemotePlayer(selected, false);
			MainCanvas.pointerTapped = false;
		}
		super.updateWidgets();
	}
	public final void onTick(int a){
		text.handleKey(a);
	}
	public final void draw(Canvas2D c){
		if(MainCanvas.overlay!=null){
			MainCanvas.overlay.drawBack(c);
			MainCanvas.overlay.drawTop(c);
			MainCanvas.overlay.drawFront(c);
		}
		for(int a = 0;a<items.size();a++){
			RemotePlayer q = (RemotePlayer) this.items.get(a);
			int b = 0;
			if(q.race == selected.race) b = 1;
			// The border loads on the first pass, and that pass draws no border for that row.
			// After that, frame 1 marks the row whose race matches the selection.
			if(textureSlot73 == null) textureSlot73 = new FrameSequence(ScalableImage.loadResource("/interface/border.png"),26,26);
			else textureSlot73.drawFrame(b,p/2,p/2+a*p+GameScene.panelOffsetY,0,3,c);
			Actor.drawEquipLayers(c,q.headItem,q.weaponItem,q.shieldItem,p/2+2,p/2+a*p+37+GameScene.panelOffsetY,2);
		}
		MainCanvas.resetClipToScreen(c);
		text.draw(c);
		selected.drawAt(c, selected.x);
		selected.draw(c, selected.x, selected.y, true);
		if(selected.speechBubble!=null) selected.speechBubble.draw(c);
		super.draw(c);
	}
	public final void onReset(){
		text.onReset();
		selected.updateSpeech(10);
		if(MainCanvas.overlay!=null) MainCanvas.overlay.update();
	}
	public final void onTick2(int i){
		text.handleKey(i);
	}
	// Applies the preset look of the player's race.
	private static RemotePlayer styleRemotePlayer(RemotePlayer c, boolean z){
		// Mutates and returns the same object; races 1 to 6 get fixed item and skin ids, and any
		// other race keeps its values.
		switch(c.race){
			case 1:
				c.headItem = 0;
				c.weaponItem = 1;
				c.shieldItem = -1;
				c.bodyItem = 3;
				c.legsItem = 4;
				c.hatItem = -1;
				c.skinId = 33;
				break;
			case 2:
				c.headItem = 0;
				c.weaponItem = 24;
				c.shieldItem = -1;
				c.bodyItem = 26;
				c.legsItem = 27;
				c.hatItem = 5;
				c.skinId = 15;
				break;
			case 3:
				c.headItem = 0;
				c.weaponItem = 28;
				c.shieldItem = -1;
				c.bodyItem = 30;
				c.legsItem = 31;
				c.hatItem = 180;
				c.skinId = 44;
				break;
			case 4:
				c.headItem = 0;
				c.weaponItem = 32;
				c.shieldItem = -1;
				c.bodyItem = 34;
				c.legsItem = 35;
				c.hatItem = 6;
				c.skinId = 51;
				break;
			case 5:
				c.headItem = 0;
				c.weaponItem = 36;
				c.shieldItem = -1;
				c.bodyItem = 38;
				c.legsItem = 39;
				c.hatItem = 7;
				c.skinId = 7;
				break;
			case 6:
				c.headItem = 8;
				c.weaponItem = -1;
				c.shieldItem = 11;
				c.bodyItem = 9;
				c.legsItem = 10;
				c.hatItem = -1;
				c.skinId = 7;
				break;
			default:
				break;
		}
		// The tag is left unchanged when the race lies past the end of the description table.
		if(c.race < UiText.roleDescriptions.length) c.tag = UiText.roleDescriptions[c.race];
		return c;
	}
	/**
	 * After this, getInstance builds a new screen and initTable must run again before the table is
	 * used.
	 */
	public static void clearStatics(){MainMenu.instance = null;MainMenu.tileTable = null;}
	public static void initClassStatics(){Class229.add(74);initTable();}
}
