/*
 * Implements a singleton menu column that slides in from the left edge, listing a settings entry
 * followed by one icon widget for each itemTypes row that passes the availability filter.
 * buildMenu rebuilds the widgets and scroller and registers the instance as the popup. animate
 * moves slideOffset toward 0 while open; once closing is set it slides out and clears active.
 * update handles pointer taps and tick handles keys; both activate a widget, and handleAction then
 * maps its action id to a messageBox option or opens a two-entry tooltip submenu.
 */
package game16;

public final class ItemMenu3 extends MenuPanel2 {
	private static ItemMenu3 instance;
	public static SpriteFrames[] itemIcons;
	public static ScaledImage scrollBackground;
	public static ScaledImage cursorImage;

	private Slider scroller;
	private boolean closing = false;
	private int slideSpeed = 10;
	private int slideOffset;
	// each row: {action id, icon index}
	public static int[][] itemTypes;

	/**
	 * Used in pairs: index i<<1 and (i<<1)+1, where i is 0 once the menu is fully shown and 1
	 * while it is still offset.
	 */
	private int[] frameColors = {
			0xff8f4500,
			0xffffffff,
			0xffffffff,
			0xffffeb10
	};

	static {
		Static.regClass(128);
		cinitclone();
	}

	public static void initItemTypes() {
		// The first row, new int[2], is {0, 0}; rows pair an action id with an icon index, and the
		// two differ only in the {9, 8} and {8, 9} rows.
		itemTypes = (new int[][]{new int[2], new int[]{12, 12}, new int[]{7, 7}, new int[]{2, 2}, new int[]{14, 14}, new int[]{15, 15}, new int[]{13, 13}, new int[]{3, 3}, new int[]{5, 5}, new int[]{6, 6}, new int[]{9, 8}, new int[]{11, 11}, new int[]{8, 9}});
	}

	public static void cinitclone() {
		Loader.addValue(30);
		initItemTypes();
	}

	public static ItemMenu3 getInstance() {
		// Created lazily; after clears a new instance is built on the next call.
		if (instance == null)
			instance = new ItemMenu3();
		return instance;
	}

	public final void buildMenu() {
		reset();
		closing = false;
		closeItem = new Widget("", -1, this);
		if (GameCanvas2.canUseTouch())
			selectedIndex = 0;
		else
			selectedIndex = -1;
		// The settings entry takes index 0, so the widgets from itemTypes start at index 1.
		items = new ItemList();
		items.add(HudManager.createSettingMenu());
		for (int i = 0; i < itemTypes.length; i++) {
			// Action ids 0 to 5, 7, 8, 9 and 11 to 15 always pass; 6 needs a non-empty shopItems
			// and 10 needs a non-null transformPrompt.
			if (itemTypes[i][0] <= 5 || itemTypes[i][0] == 6 && Player2.shopItems.size() > 0 || itemTypes[i][0] == 7 || itemTypes[i][0] == 8 || itemTypes[i][0] == 9 || itemTypes[i][0] == 12 || itemTypes[i][0] == 11 || itemTypes[i][0] == 10 && GameScene2.playerState.transformPrompt != null || itemTypes[i][0] == 13 || itemTypes[i][0] == 14 || itemTypes[i][0] == 15) {
				// Ids outside MenuNames fall back to the SelectButton text.
				Widget c = new Widget(itemTypes[i][0] >= 0 && itemTypes[i][0] < UiText.MenuNames.length ? UiText.MenuNames[itemTypes[i][0]] : UiText.SelectButton, itemTypes[i][0], this);
				c.setSprite(itemIcons[itemTypes[i][1]]);
				items.add(c);
			}
		}
		width = 60;
		// Starting at -40 and adding slideSpeed 10 per animate call, the menu is fully in after 4
		// calls.
		slideOffset = -40;
		rowHeight = 50;
		left = 0;
		if (GameCanvas2.drawBackground)
			left = 30;
		top = 0;
		// Scroll range is the total row height minus the screen height: 50 per item.
		scroller = new Slider(left, top, rowHeight, GameCanvas.screenHeight, items.size() * rowHeight - GameCanvas.screenHeight, true);
		resetInput();
		active = true;
		GameCanvas2.setPopup(getInstance());
		closeBtn = closeItem;
	}

	public final void handleAction(int action, int value) {
		switch (action) {
			case -1 : {
				closing = true;
				break;
			}
			case 15 : {
				GameCanvas2.messageBox.optionVolume.activate();
				break;
			}
			case 14 : {
				GameCanvas2.messageBox.optionZoom.activate();
				break;
			}
			case 13 : {
				GameCanvas2.messageBox.optionMute.activate();
				break;
			}
			case 12 : {
				GameCanvas2.messageBox.optionHelp.activate();
				break;
			}
			case 0 : {
				ItemList c = new ItemList();
				c.add(GameCanvas2.messageBox.optionFriends);
				c.add(GameCanvas2.messageBox.optionIgnores);
				GameCanvas2.tooltip.open(c, 2, UiText.ListTitle);
				break;
			}
			case 1 :
				GameCanvas2.messageBox.optionIgnores.activate();
				break;
			case 2 :
				GameCanvas2.messageBox.optionSpell.activate();
				break;
			case 8 : {
				GameCanvas2.messageBox.optionDrop.activate();
				break;
			}
			case 3 : {
				ItemList c = new ItemList();
				c.add(GameCanvas2.messageBox.optionAttack);
				c.add(GameCanvas2.messageBox.optionTalk);
				GameCanvas2.tooltip.open(c, 2, UiText.SelectBannerButton);
				break;
			}
			case 4 :
				GameCanvas2.messageBox.optionTalk.activate();
				break;
			case 5 :
				GameCanvas2.messageBox.optionTypetouch.activate();
				break;
			case 6 :
				GameCanvas2.messageBox.optionBank.activate();
				break;
			case 7 :
				GameCanvas2.messageBox.optionSupport.activate();
				break;
			case 9 :
				GameCanvas2.messageBox.optionMinimap.activate();
				break;
			case 10 :
				GameCanvas2.messageBox.optionGroup.activate();
				break;
			case 11 : {
				GameCanvas2.isDemoMode();
				GameCanvas2.messageBox.optionStatus.activate();
				break;
			}
		}
	}

	public final void paint(Painter painter) {
		GameCanvas2.setClipToScreen(painter);
		int x = left + slideOffset;
		// Tiles the background down the column, using width (60) as the step, screenHeight/60 + 1
		// times; drawBackground adds a second column 60 px further left.
		for (int i = 0; i <= GameCanvas.screenHeight / width; i++) {
			painter.drawImage(scrollBackground, x, i * width, 0);
		}
		if (GameCanvas2.drawBackground)
			for (int j = 0; j <= GameCanvas.screenHeight / width; j++) {
				painter.drawImage(scrollBackground, x - 60, j * width, 0);
			}
		int i = 0;
		if (slideOffset != 0)
			i = 1;
		// Frame i of the 13x24 cursor strip is drawn centered vertically at the column's right
		// edge, and the frame lines below leave a gap around it.
		painter.drawRegion(cursorImage, 0, i * 24, 13, 24, 0, x + width, GameCanvas.screenHeight / 2 - 12, 0);
		painter.setColor(frameColors[i << 1]);
		painter.fillRect(x + width + 1, 0, 1, GameCanvas.screenHeight / 2 - 12);
		painter.fillRect(x + width + 1, GameCanvas.screenHeight / 2 + 12, 1, GameCanvas.screenHeight / 2 - 12);
		painter.setColor(frameColors[(i << 1) + 1]);
		painter.fillRect(x + width, 0, 1, GameCanvas.screenHeight / 2 - 11);
		painter.fillRect(x + width, GameCanvas.screenHeight / 2 + 11, 1, GameCanvas.screenHeight / 2 - 11);
		painter.translate(0, -scroller.target);
		for (int j = 0; j < items.size(); j++) {
			Widget w = (Widget) items.get(j);
			int k = 0;
			if (selectedIndex == j)
				k = 1;
			w.drawSprite(painter, x + width / 2, top + rowHeight / 2 + j * rowHeight - 5, (byte) k);
			Fonts.fontSmall.drawText(painter, w.text, x + width / 2, top + rowHeight / 2 + 7 + j * rowHeight, 2);
		}
	}

	public final void animate() {
		if (!closing) {
			if (slideOffset < 0)
				slideOffset = slideOffset + slideSpeed;
			scroller.applySpring();
			update();
		} else {
			// Closing from 0 takes 7 calls: -60 is not below -width, and -70 is.
			slideOffset = slideOffset - slideSpeed;
			if (slideOffset < -width)
				active = false;
		}
	}

	public final void update() {
		if (GameCanvas2.pointerClicked) {
			// A tap outside the column starts the slide-out; a tap on a row activates it and
			// deactivates the menu at once, without sliding.
			if (!GameCanvas2.isPointerInside(left, top, width, GameCanvas.screenHeight)) {
				closing = true;
			} else {
				int index;
				if ((index = (scroller.target + GameCanvas2.pointerY) / rowHeight) >= 0 && index < items.size()) {
					((Widget) items.get(index)).activate();
					active = false;
				}
			}
		}
		scroller.update();
		super.update();
	}

	public final void tick() {
		int i = selectedIndex;
		// Direction keys 0 or 1 decrease the selection and 2 or 3 increase it; both keys of a pair
		// are cleared so one press moves once.
		if (GameCanvas2.isDirectionKeyHeld(0) || GameCanvas2.isDirectionKeyHeld(1)) {
			selectedIndex--;
			GameCanvas2.clearDirectionKeys(0);
			GameCanvas2.clearDirectionKeys(1);
		} else if (GameCanvas2.isDirectionKeyHeld(2) || GameCanvas2.isDirectionKeyHeld(3)) {
			selectedIndex++;
			GameCanvas2.clearDirectionKeys(2);
			GameCanvas2.clearDirectionKeys(3);
		}
		selectedIndex = Draw.clamp(selectedIndex, items.size() - 1, false);
		// Key 5 activates the selected widget and closes the menu immediately.
		if (GameCanvas2.keyHeld[5]) {
			GameCanvas2.clearHeldKey(5);
			if (selectedIndex < items.size() && selectedIndex >= 0) {
				((Widget) items.get(selectedIndex)).activate();
				active = false;
			}
		}
		// In touch mode, a changed selection scrolls so that the bottom of the selected row sits
		// at mid-screen: (index + 1)*50 - screenHeight/2.
		if (i != selectedIndex && GameCanvas2.canUseTouch())
			scroller.setValue((selectedIndex + 1) * rowHeight - GameCanvas.screenHeight / 2);
		updateScroll();
	}

	/**
	 * Releases the singleton, the shared images and the itemTypes table.
	 */
	public static void clears() {
		instance = null;
		itemIcons = null;
		scrollBackground = null;
		cursorImage = null;
		itemTypes = null;
	}


}
