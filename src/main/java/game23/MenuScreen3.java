/*
 * Runs a menu strip that slides in from the left edge, showing a settings tab followed by the
 * entries from the layout table. Each entry is a Widget whose id is its layout menu id, and
 * onRelease maps that id to a state manager menu or a choice box. animate moves slideOffset in
 * each frame until it reaches 0. After exiting is set, animate moves it back out and deactivates
 * the strip once it passes -width. Pointer input (updateSlots) and key input (update) both turn a
 * row index into an item. Both map rows through the same 50-pixel row height and scroller target
 * that paint uses.
 */
package game23;

public final class MenuScreen3 extends SelectionPanel {
	private static MenuScreen3 instance;
	
	public static SpriteSheet[] tiles = null;
	public static LoadedImage background = null;
	public static LoadedImage iconSheet = null;

	private ScrollBar scroller;
	
	private boolean exiting = false;
	private int scrollSpeed = 10;
	private int slideOffset;

	// Each row: menu id, sprite index
	public static int[][] layout;
	private int[] colors = new int[] { -7387904, -1, -1, -5360 };

	public static void initLayout() {
		// The first row is {0, 0}, so menu id 0 is listed with sprite 0.
		layout = new int[][] { new int[2], { 12, 12 }, { 7, 7 }, { 2, 2 }, { 14, 14 }, { 15, 15 }, { 13, 13 },
				{ 3, 3 }, { 5, 5 }, { 6, 6 }, { 9, 8 }, { 11, 11 }, { 8, 9 } };
	}

	public static void cinitclone() {
		StaticInit.run(30);
		initLayout();
	}

	/**
	 * The menu is created on first request and then reused until clears drops it.
	 */
	public static MenuScreen3 getInstance() {
		if (instance != null) {
			return instance;
		}
		return instance = new MenuScreen3();
	}

	public void open() {
		reset();
		exiting = false;
		cancelItem = new Widget("", -1, this);
		if (GameCanvas.isTouchAllowed()) {
			// With touch allowed, the first entry starts selected; otherwise nothing is selected
			// until a key moves the selection.
			selectedIndex = 0;
		} else {
			selectedIndex = -1;
		}
		items = new ObjectList();
		// The settings tab always occupies index 0, so a list index does not equal a layout row;
		// the widget id decides the action.
		items.add(GameHud.createSettingTab());
		for (int i = 0; i < layout.length; i++) {
			// Ids up to 5 are always listed. Id 6 is listed only while pendingItems is not empty,
			// and id 10 only while the local player has an active shop.
			if (layout[i][0] <= 5 || (layout[i][0] == 6 && Player2.pendingItems.size() > 0)
					|| layout[i][0] == 7 || layout[i][0] == 8 || layout[i][0] == 9 || layout[i][0] == 12
					|| layout[i][0] == 11 || (layout[i][0] == 10 && GameScreen2.localPlayer.activeShop != null)
					|| layout[i][0] == 13 || layout[i][0] == 14 || layout[i][0] == 15) {
				// An id outside the menu name table falls back to the select label.
				Widget w = new Widget((layout[i][0] >= 0 && layout[i][0] < GameText.menuNames.length)
						? GameText.menuNames[layout[i][0]] : GameText.selectLabel, layout[i][0], this);
				w.setSprite(tiles[layout[i][1]]);
				items.add(w);
			}
		}
		// The strip is 60 wide with rows 50 high, and it starts 40 pixels off-screen. At
		// scrollSpeed 10 it is fully shown after 4 frames.
		width = 60;
		slideOffset = -(width - 20);
		rowHeight = width - 10;
		x = 0;
		if (GameCanvas.drawBackground) {
			x = 30;
		}
		y = 0;
		// The scroll range is the total row height minus the screen height.
		scroller = new ScrollBar(x, y, rowHeight, GameScreen.screenHeight,
				items.size() * rowHeight - GameScreen.screenHeight, true);
		resetState();
		active = true;
		GameCanvas.setDialog(getInstance());
		pvpIcons = cancelItem;
	}

	@Override
	public void onRelease(int slot, int action) {
		switch (slot) {
		case -1:
			exiting = true;
			return;
		case 1:
			GameCanvas.stateManager.menuDisplay.activate();
			return;
		case 2:
			GameCanvas.stateManager.menuClan.activate();
			return;
		case 3:
			ObjectList inventoryItems = new ObjectList();
			inventoryItems.add(GameCanvas.stateManager.menuInventory);
			inventoryItems.add(GameCanvas.stateManager.menuEquipment);
			GameCanvas.tipBox.open(inventoryItems, 2, GameText.selectBannerLabel);
			return;
		case 4:
			GameCanvas.stateManager.menuEquipment.activate();
			return;
		case 5:
			GameCanvas.stateManager.menuTouchToggle.activate();
			return;
		case 6:
			GameCanvas.stateManager.menuMagic.activate();
			return;
		case 7:
			GameCanvas.stateManager.menuPrivateChat.activate();
			return;
		case 8:
			GameCanvas.stateManager.menuTrade.activate();
			return;
		case 9:
			GameCanvas.stateManager.menuLeave.activate();
			return;
		case 10:
			GameCanvas.stateManager.menuScreenshot.activate();
			return;
		case 11:
			GameCanvas.isSimulator();
			GameCanvas.stateManager.menuWorldName.activate();
			return;
		case 12:
			GameCanvas.stateManager.menuDuel.activate();
			return;
		case 13:
			GameCanvas.stateManager.menuQuality.activate();
			return;
		case 14:
			GameCanvas.stateManager.menuSpeech.activate();
			return;
		case 15:
			GameCanvas.stateManager.menuReset.activate();
			return;
		case 0:
			ObjectList bgItems = new ObjectList();
			bgItems.add(GameCanvas.stateManager.menuMusic);
			bgItems.add(GameCanvas.stateManager.menuDisplay);
			GameCanvas.tipBox.open(bgItems, 2, GameText.listLabel);
			return;
		}
	}

	@Override
	public void paint(ScaledGraphics g) {
		GameCanvas.applyCamera(g);
		int drawX = x + slideOffset;
		// Background tiles repeat every 60 pixels down. The <= bound covers the leftover strip at
		// the bottom, and a second column is drawn 60 pixels left when x is 30.
		for (int i = 0; i <= GameScreen.screenHeight / width; i++) {
			g.drawImage(background, drawX, i * width, 0);
		}
		if (GameCanvas.drawBackground) {
			for (int i = 0; i <= GameScreen.screenHeight / width; i++) {
				g.drawImage(background, drawX - 60, i * width, 0);
			}
		}
		int variant = 0;
		// Variant 1, used while the strip is still sliding, selects the lower handle image and the
		// second pair of edge colours.
		if (slideOffset != 0) {
			variant = 1;
		}
		g.drawRegion(iconSheet, 0, variant * 24, 13, 24, 0, drawX + width,
				GameScreen.screenHeight / 2 - 12, 0);
		g.setColor(colors[variant << 1]);
		// The two edge lines run above and below the 24-pixel handle, leaving a gap around it at
		// mid-height.
		g.fillRect(drawX + width + 1, 0, 1, GameScreen.screenHeight / 2 - 12);
		g.fillRect(drawX + width + 1, GameScreen.screenHeight / 2 + 12, 1, GameScreen.screenHeight / 2 - 12);
		g.setColor(colors[(variant << 1) + 1]);
		g.fillRect(drawX + width, 0, 1, GameScreen.screenHeight / 2 - 11);
		g.fillRect(drawX + width, GameScreen.screenHeight / 2 + 11, 1, GameScreen.screenHeight / 2 - 11);
		g.translate(0, -scroller.target);
		for (int i = 0; i < items.size(); i++) {
			Widget item = (Widget) items.get(i);
			int highlighted = 0;
			if (selectedIndex == i) {
				highlighted = 1;
			}
			item.drawSprite(g, drawX + width / 2, y + rowHeight / 2 + i * rowHeight - 5, (byte) highlighted);
			Fonts.valueFont.draw(g, item.label, drawX + width / 2, y + rowHeight / 2 + 7 + i * rowHeight, 2);
		}
	}

	@Override
	public void animate() {
		if (!exiting) {
			if (slideOffset < 0) {
				slideOffset += scrollSpeed;
			}
			scroller.applyMomentum();
			updateSlots();
			return;
		}
		// On exit the strip slides out 10 pixels a frame. From 0 it deactivates after 7 frames, at
		// -70, which is below -60.
		slideOffset -= scrollSpeed;
		if (slideOffset < -width) {
			active = false;
		}
	}

	@Override
	public void updateSlots() {
		if (GameCanvas.releaseActive) {
			// A release outside the strip starts the slide-out. A release on a row activates that
			// item and sets active to false at once, skipping the slide-out.
			if (!GameCanvas.isPointerInside(x, y, width, GameScreen.screenHeight)) {
				exiting = true;
			} else {
				int itemSlot;
				// The row is the pointer position plus the scroll target divided by 50; for
				// example, pointerY 120 with target 30 selects row 3.
				if ((itemSlot = (scroller.target + GameCanvas.pointerY) / rowHeight) >= 0
						&& itemSlot < items.size()) {
					((Widget) items.get(itemSlot)).activate();
					active = false;
				}
			}
		}
		scroller.updateDrag();
		super.updateSlots();
	}

	@Override
	public void update() {
		int oldIndex = selectedIndex;
		// Keys 0 and 1 move the selection up and keys 2 and 3 move it down. Both keys of a pair
		// are released so one press moves one row.
		if (GameCanvas.isMoveKeyDown(0) || GameCanvas.isMoveKeyDown(1)) {
			selectedIndex--;
			GameCanvas.releaseMoveKey(0);
			GameCanvas.releaseMoveKey(1);
		} else if (GameCanvas.isMoveKeyDown(2) || GameCanvas.isMoveKeyDown(3)) {
			selectedIndex++;
			GameCanvas.releaseMoveKey(2);
			GameCanvas.releaseMoveKey(3);
		}
		selectedIndex = PanelRenderer.clampIndex(selectedIndex, items.size() - 1, false);
		if (GameCanvas.keyTyped[5]) {
			GameCanvas.clearKeyTyped(5);
			if (selectedIndex < items.size() && selectedIndex >= 0) {
				((Widget) items.get(selectedIndex)).activate();
				active = false;
			}
		}
		if (oldIndex != selectedIndex && GameCanvas.isTouchAllowed()) {
			// The view scrolls only with touch allowed. For example, index 2 on a 320-high screen
			// gives 3 * 50 - 160 = -10.
			scroller.setPosition((selectedIndex + 1) * rowHeight - GameScreen.screenHeight / 2);
		}
		refreshView();
	}

	/**
	 * Clears the cached menu, the images and the layout table. Only initLayout, called from
	 * cinitclone, rebuilds the layout.
	 */
	public static void clears() {
		instance = null;
		MenuScreen3.tiles = null;
		MenuScreen3.background = null;
		MenuScreen3.iconSheet = null;
		MenuScreen3.layout = null;
	}
	static {
		Static.regClass(128);
		cinitclone();
	}
}
