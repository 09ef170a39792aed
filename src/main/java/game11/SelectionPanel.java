/*
 * Shows a centred, singleton list panel over its parent screen for the entries in
 * Hero2.tradeItems, each row drawing a label from Item.definitions and a gauge, under a header
 * holding the local player's rankPoints and Hero2.tick. Rows scroll through a Scrollbar built by
 * updateScrollBar, which must run before draw, onUpdate, triggerOption or updateHover, since each
 * of these reads scrollBar without a null check. Keys and pointer clicks share selectedIndex, and
 * selecting a row sends that entry's posX through CommandSender.
 */
package game11;

public final class SelectionPanel extends BaseScreen2 {
	private int width = GameView.screenWidth - 10;
	private int height = GameView.screenHeight - 10;
	private int originX;
	private int originY;
	private int rowHeight;
	private int selectedIndex;
	private static SelectionPanel instance;
	private Scrollbar scrollBar;
	private Button caption;

	static {
		Static.regClass(124);
        cinitclone();
	}

	/**
	 * Builds the panel lazily on first call; clears() drops it so the next call rebuilds it with
	 * fresh sizes.
	 */
	public static SelectionPanel getInstance() {
		if (instance == null) {
			instance = new SelectionPanel();
		}
		return instance;
	}

	public SelectionPanel() {
		// Width and height start 10 below the screen size and are capped at 180 by 240, so small
		// screens get a smaller frame.
		if (width > 180) {
			width = 180;
		}

		if (height > 240) {
			height = 240;
		}

		originX = GameView.centerX - width / 2;
		originY = GameView.centerY - height / 2;
		rowHeight = 24;
        // Pointer devices use 24-pixel rows and key-only devices 20-pixel rows.
        if (!MainCanvas.hasPointerEvents) {
			rowHeight = 20;
		}

		caption = new Button(GameText.closeLabel, 0, this);
		// Only pointer devices get a hit box for the close button near the frame's top-right
		// corner.
		if (MainCanvas.hasPointerEvents) {
			caption.setHitBoxWithText(originX - 14 + width, originY + 14, InfoPanel.frameBottom, "");
		}
		// The close button is stored in both inherited fields.
		fireImages = caption;
		pvpIcons = caption;
	}

	/**
	 * Action id 0 comes from the close button created in the constructor.
	 */
	public final void onClick(int i, int i1) {
		switch (i) {
			case 0:
				MainCanvas.gameState.connectToBackupServer();
				return;
		}
	}

	public final void updateScrollBar() {
		// Shrinks the frame to fit the list, for example 5 entries at rowHeight 24 give (5 + 2) *
		// 24 + 6 = 174.
		if (height > (Hero2.tradeItems.size() + 2) * rowHeight + rowHeight / 4) {
			height = (Hero2.tradeItems.size() + 2) * rowHeight + rowHeight / 4;
		}
		Hero2.tradeItems.size();
		// The scroll range is the full list height minus the visible area below the header strip
		// of twice bottomBarHeight.
		scrollBar = new Scrollbar(originX, originY + (MainCanvas.bottomBarHeight << 1), width, height - (MainCanvas.bottomBarHeight << 1), Hero2.tradeItems.size() * rowHeight - (height - (MainCanvas.bottomBarHeight << 1)), true);
	}

	public final void draw(Painter g) {
		if (parent != null) {
			parent.draw(g);
		}
		MainCanvas.drawScene(g);
		InterfaceDrawer.drawFrameB(g, originX, originY, width, height);
		int curHeight = originY + rowHeight;
		int proficiencyWidth = 25;
		if (!MainCanvas.lowGraphic) {
			proficiencyWidth = InterfaceDrawer.cachedFontAi.width / 2;
			InterfaceDrawer.cachedFontAk.draw(0, originX + width / 2 - proficiencyWidth - 12, curHeight, 0, 3, g);
			InterfaceDrawer.cachedFontAk.draw(1, originX + width / 2 + proficiencyWidth + 12, curHeight, 0, 3, g);
			InterfaceDrawer.cachedFontAi.draw(MainCanvas.worldType == 0 ? 0 : 1, originX + width / 2, curHeight, 0, 3, g);
		} else {
			labelFont.drawText(g, GameText.proficiencyLabel, originX + width / 2, curHeight, 2);
		}
		leftValueFont.drawText(g, new StringBuffer().append(GameScene.localPlayer.rankPoints).toString(), originX + width / 2 - proficiencyWidth - 12 + 1, curHeight - 5, 2);
		rightValueFont.drawText(g, new StringBuffer().append(Hero2.tick).toString(), originX + width / 2 + proficiencyWidth + 12 + 1, curHeight - 5, 2);
		// The list begins a row and a quarter below the header line.
		int i = curHeight + (rowHeight + rowHeight / 4);
		if (Hero2.tradeItems != null) {
			g.setClip(originX, i - rowHeight / 4, width, height - (MainCanvas.bottomBarHeight << 1) - rowHeight / 4);
			if (scrollBar.maxPosition != 0) {
				g.translate(0, -scrollBar.target);
			}
			int first;
			// Starts drawing two rows above the scrolled-to row, for example target 100 with
			// rowHeight 24 gives 100 / 24 - 2 = 2.
			if ((first = scrollBar.target / rowHeight - 2) < 0) {
				first = 0;
			}
			i += first * rowHeight;
			int end;
			// Draws only the rows that can fit in the frame, stopping at the list's end.
			if ((end = height / rowHeight + 1 + first) >= Hero2.tradeItems.size()) {
				end = Hero2.tradeItems.size();
			}
			for (; first < end; first++) {
				Coordinates e = (Coordinates) Hero2.tradeItems.get(first);
				labelFont.drawText(g, new StringBuffer().append(Item.definitions[e.posX].timer).append(": ").toString(), originX + 80, i - 4, 1);
				boolean old = false;
				if (first == selectedIndex && MainCanvas.isPointerClickedIn()) {
					old = true;
				}
				GameHud.paintGauge(g, originX + 80, i - 4, width - 90, e.posY, e.posZ, old);
				i += rowHeight;
			}
		}
		MainCanvas.drawScene(g);
		if (!MainCanvas.lowGraphic && InterfaceDrawer.frameBParts != null) {
			g.drawImage(InterfaceDrawer.frameBParts[8], originX + width - 36, originY + height - 36, 0);
		}
		if (MainCanvas.hasPointerEvents) {
            caption.draw(g, caption.posX, caption.posY);
        } else {
            super.drawBase(g);
        }
	}

	public final void onUpdate() {
        if (scrollBar.maxPosition > 0) {
            scrollBar.step();
        }
        if (parent != null) {
			parent.onUpdate();
		}
	}

	public final void triggerOption() {
		boolean flag = false;
		// Each key press is cleared after use, so holding a key moves the selection by one row per
		// press.
		if (MainCanvas.isKeyGroupHeld(1)) {
			selectedIndex--;
			MainCanvas.clearKeyGroup(1);
			flag = true;
		} else if (MainCanvas.isKeyGroupHeld(3)) {
			selectedIndex++;
			MainCanvas.clearKeyGroup(3);
			flag = true;
		} else if (MainCanvas.keyDown[5]) {
			MainCanvas.releaseKeyDown(5);
			selectItem(selectedIndex);
		}

		if (flag) {
			// Keeps the index within 0 to the last entry, then scrolls so the selected row sits
			// near the middle of the view.
			selectedIndex = InterfaceDrawer.wrapClamp(selectedIndex, Hero2.tradeItems.size() - 1, false);
            if (scrollBar.maxPosition > 0) {
                scrollBar.setPosition(selectedIndex * rowHeight - scrollBar.height / 2);
            }
		}
		super.triggerOption();
	}

	public final void updateHover() {
        if (scrollBar.maxPosition > 0) {
            scrollBar.updatePrimary();
        }
        super.updateHover();
		
		if(MainCanvas.pointerClicked){
			// The first row's top edge on screen, half a row above the second row line, for
			// example originY + 36 at rowHeight 24.
			int y = originY + (rowHeight << 1) - rowHeight / 2;
			
			if (MainCanvas.isPointerAt(originX, originY, width, height)) {
				int i;
				// Converts the click to a row index after undoing the scroll offset, for example
				// 50 pixels below that edge with target 0 gives row 2.
				if (MainCanvas.pointerY >= y - scrollBar.target && (i = (MainCanvas.pointerY - (y - scrollBar.target)) / rowHeight) >= 0 && i < Hero2.tradeItems.size()) {
					selectedIndex = i;
					// A click always moves the selection but sends the command only while
					// Hero2.tick is above zero.
					if (Hero2.tick > 0) {
						selectItem(selectedIndex);
					}
				}
			
				// Consumes the click so later handlers do not see it again.
				MainCanvas.pointerClicked = false;
			}
		}
	}

	private static void selectItem(int i) {
		// Ignores out-of-range indices, such as a key selection on an empty list.
		if (i >= 0 && i < Hero2.tradeItems.size()) {
			Coordinates cc = (Coordinates) Hero2.tradeItems.get(i);
			CommandSender.getInstance().sendZeroShortTwelve((short) cc.posX);
		}
	}
	public static void initStatics() {
	}
	public static void cinitclone() {
		IntList.add(50);
        initStatics();
	}
	public static void clears() {
		instance=null;
	}
}
