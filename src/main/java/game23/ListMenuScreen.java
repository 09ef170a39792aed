/*
 * Shows a popup with a list of ItemPanel entries, where selectedIndex picks currentItem and that
 * panel draws and updates beside the list. mode tracks keyboard focus: in mode 0, move keys 1 and
 * 3 walk the list; in mode 1, input goes to the panel. Touch presses on list rows pick panels
 * directly. A static list of Steering overlays, filled through addOverlay, is advanced in onShow
 * and drawn in the render step for every entry not moving or paused. initStatics and clearStatics
 * create and drop that list and the pendingUpdate flag.
 */
package game23;

/**
 * Popup with a list of item panels on one side and the selected panel's
 * content shown next to it.
 */
public final class ListMenuScreen extends Screen2 {

    /**
     * Set elsewhere and consumed once in onShow, where it makes the current panel's onPause run.
     */
    public static boolean pendingUpdate;
    public ObjectList       items              = new ObjectList((byte) 0);
    public ItemPanel currentItem      = null;
    /**
     * The render step and onShow call overlays.size() without a null check, so they rely on
     * initStatics having created it.
     */
    private static ObjectList overlays;
    private Widget highlight;
    /**
     * 0 = keyboard focus on list, 1 = keyboard focus inside detail panel
     */
    public byte             mode               = 0;
    private byte     state;
    public int              selectedIndex      = 0;
    public boolean          confirmed          = false;
    public int              baseY              = 0;

    public ListMenuScreen(int contentHeight) {
        baseY = contentHeight;
        state = 0;
        highlight = new Widget(Strings.closeLabel, 0, this);
        // baseY is added to the x coordinate here and in updateSlots. Example: a panelWidth of 88
        // gives 22 + 33 - 33 + 66, so hlx = baseY + 88.
        int hlx = baseY + 22 + (ItemPanel.panelWidth - 22) / 2 - 3 * (ItemPanel.panelWidth / 4) / 2
				+ 3 * (ItemPanel.panelWidth / 4);
		int hly = ItemPanel.panelTop + 15;
		if (GameCanvas.touchEnabled)
			highlight.place(hlx, hly, ItemPanel.menuFont, "");
		// Screen2's fireImages and pvpIcons both point at the highlight widget.
		fireImages = highlight;
		pvpIcons = highlight;
	}

	public final void enterFrom(Screen2 prev) {
		// Without touch, focus starts on the list. With touch, it starts in the panel and the
		// current panel is activated. Both paths call selectCurrent, so items must be non-empty
		// and selectedIndex in range, as set through setItems.
		if (!GameCanvas.touchEnabled) {
			mode = 0;
			selectCurrent();
			resetFocus();
		} else {
			mode = 1;
			selectCurrent();
			currentItem.activate();
		}
		super.enterFrom(prev);
	}

	public final void applyDefaults() {
		GameCanvas.menuOffset = 2;
	}

	public final void onRelease(int keyCode, int eventData) {
		switch (keyCode) {
		case 0:
			// Id 0 is the highlight widget. With touch it always goes back to the screen before
			// this one and, when pendingActionIndex is 16, queues floating text. Without touch,
			// list mode goes back and panel mode returns focus to the list.
			if (GameCanvas.touchEnabled) {
				previous.enterFrom(previous.previous);
				if (GameScreen2.pendingActionIndex == 16)
					GameScreen2.queueFloatingText(16, 1);
				return;
			}
			if (mode == 0) {
				previous.enterFrom(previous.previous);
			} else if (mode == 1) {
				mode = 0;
			}
		}
	}

	public final void setItems(ObjectList list) {
		items = list;
		// Only the first non-empty list sets currentItem, at index 0. Later calls keep the current
		// panel even if it is not in the new list, and an empty list leaves it null.
		if ((currentItem == null) && (items.size() > 0)) {
			currentItem = (ItemPanel) items.get(0);
			selectedIndex = 0;
		}
	}

	public final void renderIfVisible(ScaledGraphics g) {
		if (previous != null)
			previous.renderIfVisible(g);
		GameCanvas.applyCamera(g);
		ItemPanel.drawHud(g, baseY, confirmed, (byte) 0);
		ItemPanel.drawItemList(g, baseY, items, selectedIndex);
		Hud.drawFrame(g, -Hud.hudOffset + 8, 0);
		super.renderIfVisible(g);
		if (currentItem != null) {
			currentItem.renderIfVisible(g);
			// The highlight widget is drawn only for kind 2 panels under touch input.
			if ((currentItem.kind == 2) && (GameCanvas.touchEnabled)) {
				highlight.draw(g, highlight.x, highlight.y);
			}
		}
		for (int i = 0; i < overlays.size(); i++) {
			Steering t = (Steering) overlays
					.get(i);
			if ((t != null) && (!t.moving) && (!t.paused))
				t.draw(g);
		}
	}

	public final void onShow() {
		// The tick rises by one on each call and is reset to 0 when the list selection changes.
		ItemPanel.animTick += 1;
		if (previous != null)
			previous.onShow();
		if (!GameCanvas.touchEnabled) {
			if (mode == 0) {
				// Without touch, the highlight label reads close in list mode and back in panel
				// mode.
				if (highlight.label != Strings.closeLabel)
					highlight.label = Strings.closeLabel;
			} else if ((mode == 1)
					&& (highlight.label != Strings.backLabel)) {
				highlight.label = Strings.backLabel;
			}
		}
		if (currentItem != null) {
			currentItem.onShow();
			if (pendingUpdate) {
				pendingUpdate = false;
				currentItem.onPause();
			}
		}
		for (int i = 0; i < overlays.size(); i++) {
			Steering t = (Steering) overlays
					.get(i);
			if ((t != null) && (!t.moving) && (!t.paused))
				t.advance();
		}
	}

	public final void activateSlot() {
		if (mode == 0) {
			int old = selectedIndex;
			if (GameCanvas.isMoveKeyDown(1)) {
				selectedIndex -= 1;
				GameCanvas.releaseMoveKey(1);
			} else if (GameCanvas.isMoveKeyDown(3)) {
				selectedIndex += 1;
				GameCanvas.releaseMoveKey(3);
			}
			// Left or right moves focus into the panel. Both keys are released whichever was
			// pressed.
			if ((GameCanvas.isMoveKeyDown(0))
					|| (GameCanvas.isMoveKeyDown(2))) {
				mode = 1;
				currentItem.activate();
				GameCanvas.releaseMoveKey(0);
				GameCanvas.releaseMoveKey(2);
			}
			// The index is bounded by clampIndex, called with wrap flag true, only after a change.
			// The new panel is then selected, refocused and activated.
			if (old != selectedIndex) {
				ItemPanel.animTick = 0;
				selectedIndex = PanelRenderer.clampIndex(selectedIndex, items.size() - 1, true);
				selectCurrent();
				resetFocus();
				currentItem.activate();
			}
		} else {
			if (currentItem != null)
				currentItem.activateSlot();
			// The delegated call may switch mode back to 0, and this check then refocuses the
			// list.
			if (mode == 0)
				resetFocus();
		}
		super.activateSlot();
		refreshFocus();
	}

	public final void updateSlots() {
		// The list's hit area is one rowHeight wide, with a height of one row per item. If the
		// rows would pass the panel bottom, they are centred instead. Example: panelTop 20,
		// rowHeight 24, panelHeight 100 and 5 items give 44 + 120 > 120, so the top is 20 + 50 -
		// 60 = 10. A press at pointerY 60 then picks row (60 - 10)/24 = 2.
		int clickableX = baseY + 22 - ItemPanel.rowHeight / 2;
		int within = ItemPanel.panelTop + 36 - ItemPanel.rowHeight / 2;
		if (within + items.size() * ItemPanel.rowHeight > ItemPanel.panelTop + ItemPanel.panelHeight) {
			within = ItemPanel.panelTop + ItemPanel.panelHeight / 2
					- items.size() * ItemPanel.rowHeight / 2;
		}
		if (GameCanvas.isPressed(clickableX, within,
				ItemPanel.rowHeight, items.size() * ItemPanel.rowHeight)) {
			int idx = (GameCanvas.pointerY - within) / ItemPanel.rowHeight;
			int n = items.size();
			if ((idx >= 0) && (idx < n)) {
				GameCanvas.releaseActive = false;
				// Pressing the row already selected changes nothing but still counts as handled.
				if (idx != selectedIndex) {
					selectedIndex = idx;
					selectCurrent();
					currentItem.activate();
				}
				if (!Screen2.hasActiveFlag())
					Screen2.setSelectedFlag((byte) 1);
			}
		}
		if (currentItem != null)
			currentItem.updateSlots();
		super.updateSlots();
	}

	public final void selectCurrent() {
		// Has no bounds check; callers keep selectedIndex within items.
		currentItem = (ItemPanel) items.get(selectedIndex);
	}

	private void resetFocus() {
		// Focus images are cleared, then fireImages points at the highlight and moveImages at the
		// current panel's overlay, when there is one.
		moveImages = null;
		otherImages = null;
		fireImages = highlight;
		if (currentItem != null)
			moveImages = currentItem.getOverlay();
	}

	public static void addOverlay(String label, int x, int y, SpriteSheet cachedImage, int dir) {
        Mob2 p = new Mob2(label, x, y, 10, cachedImage, dir);
        int idx;
        // Reuses the slot of the first inactive overlay, appending only when indexOfFirstInactive
        // returns the list size.
        if ((idx = GameScreen2.indexOfFirstInactive(overlays)) == overlays.size())
            overlays.add(p);
        else
            overlays.set(p, idx);
    }

	public final void setItemContent(byte action, ObjectList list) {
		// An action not below the item count is ignored. Otherwise the first panel whose
		// pendingAction matches gets the list, and no match does nothing.
		if ((action < 0) || (action >= items.size()))
			return;
		for (int i = 0; i < items.size(); i++) {
			ItemPanel item = (ItemPanel) items.get(i);
			if (item.pendingAction == action) {
				item.onItemsChanged(list);
				return;
			}
		}
	}

	public static void clearStatics() {
		pendingUpdate = false;
		overlays = null;
	}

	public static void initStatics() {
		pendingUpdate = false;
		overlays = new ObjectList((byte) 0);
	}

	static {
		Static.regClass(106);

		// initClass runs at class load and calls initStatics, so overlays exists before any
		// instance draws.
		initClass();
	}

	public static void initClass() {
		IntCollector.add(38);

		initStatics();
	}
}
