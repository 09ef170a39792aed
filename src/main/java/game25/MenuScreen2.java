/*
 * Shows a left-edge strip of icon buttons that slides in when opened and slides out when closed.
 * The class is used through a lazy singleton. open rebuilds the rows from menuEntries, filtered by
 * player state, and registers the menu as active. tick moves slideOffset each frame and handles
 * the pointer only while not closing. A chosen row runs onAction, which opens a panel owned by
 * GameMain.chatPanel or offers a choice between two of them.
 */
package game25;

public final class MenuScreen2 extends MenuPanel {
	
	
	//{{public fields
		private static MenuScreen2 instance;
		public static SpriteSheet[] sprites;
		public static GameImage background, frame;
	//}}
	
	//{{fields
	private Scrollbar scrollbar;
	/**
	 * Set by the back action or an outside click. tick then slides the strip out instead of in.
	 */
	private boolean closing = false;
	private int slideSpeed = 10;
	/**
	 * Starts at -40 in open and reaches 0 after 4 ticks at speed 10.
	 */
	private int slideOffset;
	// Each entry: {action id, sprite index}
	public static int[][] menuEntries;
	/**
	 * Two colour pairs indexed by row*2. Row 0, at rest, uses the first pair and row 1, while
	 * sliding, uses the second.
	 */
	private int[] borderColors = { -7387904, -1, -1, -5360 };
	//}}
	
	//{{public constructors
		static {
			Static.regClass(128);
			cinitclone();
		}
		public static void initMenuEntries() {
			// The first entry, new int[2], is {0, 0}. The second column picks from sprites, so ids
			// 9 and 8 use each other's sprite index.
			menuEntries = new int[][] {
				new int[2],
				{ 12, 12 },
				{ 7, 7 },
				{ 2, 2 },
				{ 14, 14 },
				{ 15, 15 },
				{ 13, 13 },
				{ 3, 3 },
				{ 5, 5 },
				{ 6, 6 },
				{ 9, 8 },
				{ 11, 11 },
				{ 8, 9 },
			};
		}
		public static void cinitclone() {
			StaticInit.begin(30);
			initMenuEntries();
		}
		public static MenuScreen2 getInstance() {
			if (instance == null) {
				instance = new MenuScreen2();
			}
			return instance;
		}
	//}}
	
	
	//{{public methods
		public final void open() {
			// Every call builds a new back widget, item list and scrollbar, discarding the
			// previous ones.
			reset();
			closing = false;
			backItem = new Widget("", -1, this);
			if (GameMain.isKeyNavigation()) {
				// Key navigation starts on the first row. Pointer use starts with no selection.
				selectedIndex = 0;
			} else {
				selectedIndex = -1;
			}
			items = new ObjectList();
			// The header occupies row 0, so menu rows start at index 1.
			items.add(MainHud.getHeaderItem());
			for (int i = 0; i < menuEntries.length; i++) {
				// Ids up to 5 are always shown, 6 only with flight points and 10 only with a
				// partner. With this table only id 6 can drop out, since 10 never appears.
				if (menuEntries[i][0] <= 5
					|| (menuEntries[i][0] == 6 && Player.flightPoints.size() > 0)
					|| menuEntries[i][0] == 7
					|| menuEntries[i][0] == 8
					|| menuEntries[i][0] == 9
					|| menuEntries[i][0] == 12
					|| menuEntries[i][0] == 11
					|| (menuEntries[i][0] == 10 && GameScreen.localPlayer.partner != null)
					|| menuEntries[i][0] == 13
					|| menuEntries[i][0] == 14
					|| menuEntries[i][0] == 15) {
					int id;
					Widget bestSlot;
					(bestSlot = new Widget(((id = menuEntries[i][0]) >= 0 && id < GameText.menuNames.length? GameText.menuNames[id] : GameText.defaultName), menuEntries[i][0], this)).setSprite(sprites[menuEntries[i][1]]);
					items.add(bestSlot);
				}
			}
			panelWidth = 60;
			slideOffset = -40;
			itemHeight = 50;
			panelX = 0;
			if (GameMain.showBackground) {
				panelX = 30;
			}
			panelY = 0;
			// Scroll range is total row height minus screen height. For example, 14 rows give 700
			// - screenHeight.
			scrollbar = new Scrollbar(panelX, panelY, itemHeight, LoopCanvas.screenHeight, items.size() * itemHeight - LoopCanvas.screenHeight, true);
			resetInput();
			visible = true;
			GameMain.setActiveMenu(getInstance());
			cancelTarget = backItem;
		}
		/**
		 * Back only starts the slide-out. Ids 0 and 3 offer a two-panel choice, and the rest open
		 * one panel each.
		 */
		public final void onAction(int index, int button) {
			switch (index) {
				case -1:
					closing = true;
					return;
				case 0:
					{
						ObjectList list;
						(list = new ObjectList()).add(GameMain.chatPanel.itemPanel);
						list.add(GameMain.chatPanel.itemStoragePanel);
						GameMain.tipPanel.showChoice(list, 2, GameText.primaryChoiceTitle);
						return;
					}
				case 1:
					GameMain.chatPanel.itemStoragePanel.show();
					return;
				case 2:
					GameMain.chatPanel.titlePanel.show();
					return;
				case 3:
					{
						ObjectList list;
						(list = new ObjectList()).add(GameMain.chatPanel.worldMapPanel);
						list.add(GameMain.chatPanel.areaMapPanel);
						GameMain.tipPanel.showChoice(list, 2, GameText.secondaryChoiceTitle);
						return;
					}
				case 4:
					GameMain.chatPanel.areaMapPanel.show();
					return;
				case 5:
					GameMain.chatPanel.towerPanel.show();
					return;
				case 6:
					GameMain.chatPanel.flightPanel.show();
					return;
				case 7:
					GameMain.chatPanel.skillPanel.show();
					return;
				case 8:
					GameMain.chatPanel.chatWindow.show();
					return;
				case 9:
					GameMain.chatPanel.phonePanel.show();
					return;
				case 10:
					GameMain.chatPanel.partnerPanel.show();
					return;
				case 11:
					GameMain.prepareGuide();
					GameMain.chatPanel.guidePanel.show();
					return;
				case 12:
					GameMain.chatPanel.giftPanel.show();
					return;
				case 13:
					GameMain.chatPanel.friendPanel.show();
					return;
				case 14:
					GameMain.chatPanel.bandPanel.show();
					return;
				case 15:
					GameMain.chatPanel.recordPanel.show();
					return;
			}
		}
		public final void paintContent(Painter g) {
			GameMain.resetPainter(g);
			// x of the strip's left edge, including the slide offset.
			int i = panelX + slideOffset;
			// Tiles the background every 60 px down the screen. With showBackground, a second
			// column 60 px further left covers the 30 px margin.
			for (int j = 0; j <= LoopCanvas.screenHeight / panelWidth; j++) {
				g.drawSprite(background, i, j * panelWidth, 0);
			}
			if (GameMain.showBackground) {
				for (int j = 0; j <= LoopCanvas.screenHeight / panelWidth; j++) {
					g.drawSprite(background, i - 60, j * panelWidth, 0);
				}
			}
			int row = 0;
			// While sliding, the frame cell 24 px lower and the second colour pair are used.
			if (slideOffset != 0) {
				row = 1;
			}
			g.drawRegion(frame, 0, row * 24, 13, 24, 0, i + panelWidth, LoopCanvas.screenHeight / 2 - 12, 0);
			g.setColor(borderColors[row << 1]);
			g.fillRect(i + panelWidth + 1, 0, 1, LoopCanvas.screenHeight / 2 - 12);
			g.fillRect(i + panelWidth + 1, LoopCanvas.screenHeight / 2 + 12, 1, LoopCanvas.screenHeight / 2 - 12);
			g.setColor(borderColors[(row << 1) + 1]);
			g.fillRect(i + panelWidth, 0, 1, LoopCanvas.screenHeight / 2 - 11);
			g.fillRect(i + panelWidth, LoopCanvas.screenHeight / 2 + 11, 1, LoopCanvas.screenHeight / 2 - 11);
			// The scroll offset applies only to the rows drawn after the fixed frame and border.
			g.translate(0, -scrollbar.offset);
			for (int j = 0; j < items.size(); j++) {
				Widget bestSlot = (Widget)items.get(j);
				byte offset = 0;
				if (selectedIndex == j) {
					offset = 1;
				}
				// The selected row's sprite is drawn with offset 1.
				bestSlot.drawSprite(g, i + panelWidth / 2, panelY + itemHeight / 2 + j * itemHeight - 5, offset);
				Fonts.labelFont.drawString(g, bestSlot.label, i + panelWidth / 2, panelY + itemHeight / 2 + 7 + j * itemHeight, 2);
			}
		}
		/**
		 * Sliding in stops at exactly 0, because -40 is a multiple of 10. Sliding out hides the
		 * menu once past -60, which takes 7 ticks from 0.
		 */
		public final void tick() {
			if (!closing) {
				if (slideOffset < 0) {
					slideOffset += slideSpeed;
				}
				scrollbar.update();
				handlePointer();
				return;
			}
			slideOffset -= slideSpeed;
			if (slideOffset < -panelWidth) {
				visible = false;
			}
		}
		public final void handlePointer() {
			if (GameMain.pointerClicked) {
				// A click outside the 60-pixel-wide strip starts the slide-out. A click on a row
				// activates it and hides the menu at once, with no slide.
				if (!GameMain.isPointerInside(panelX, panelY, panelWidth, LoopCanvas.screenHeight)) {
					closing = true;
				} else {
					int bestSlot;
					// Row under the pointer in scrolled space. Row 0 is the header item.
					if ((bestSlot = (scrollbar.offset + GameMain.pointerY) / itemHeight) >= 0 && bestSlot < items.size()) {
						((Widget)items.get(bestSlot)).activate();
						visible = false;
					}
				}
			}
			scrollbar.handleDrag();
			super.handlePointer();
		}
		/**
		 * Up or left moves back one row, and down or right moves forward one. The index is clamped
		 * before key 5 activates the row and hides the menu.
		 */
		public final void processKeys() {
			int bestSlot = selectedIndex;
			if (GameMain.isDirectionHeld(0) || GameMain.isDirectionHeld(1)) {
				selectedIndex--;
				GameMain.clearDirection(0);
				GameMain.clearDirection(1);
			} else if (GameMain.isDirectionHeld(2) || GameMain.isDirectionHeld(3)) {
				selectedIndex++;
				GameMain.clearDirection(2);
				GameMain.clearDirection(3);
			}
			selectedIndex = InterfacePanel.clampIndex(selectedIndex, items.size() - 1, false);
			if (GameMain.keyTapped[5]) {
				GameMain.clearKey(5);
				if (selectedIndex < items.size() && selectedIndex >= 0) {
					((Widget)items.get(selectedIndex)).activate();
					visible = false;
				}
			}
			// Scrolls only when the selection changed under key navigation, placing the row's
			// bottom edge at mid-screen.
			if (bestSlot != selectedIndex && GameMain.isKeyNavigation()) {
				scrollbar.scrollTo((selectedIndex + 1) * itemHeight - LoopCanvas.screenHeight / 2);
			}
			updateButtons();
		}
		/**
		 * Releases the singleton and all static images and tables. menuEntries must be rebuilt by
		 * initMenuEntries before open is called again.
		 */
		public static void clears() {
			instance = null;
			sprites = null;
			background = null;
			frame = null;
			menuEntries = null;
		}
	//}}
	
}
