/*
 * A panel that lists Widget items in a column, keeps one of them selected, and draws and updates
 * only that one, alongside a static list of overlay effects shared by every instance. In mode 0,
 * the up and down keys (skill keys 1 and 3) move between items, and the left or right key (skill
 * keys 0 or 2) switches to mode 1 and activates the selected widget. In mode 1, input goes to that
 * widget through triggerWidget. On pointer devices the panel opens straight in mode 1, and items
 * are chosen by clicking their rows. The close button (id 0) either leaves to the grandparent menu
 * or, in keyed mode 1, drops back to mode 0. The overlays list is created by resetStatics in the
 * static initializer; clears sets it to null, after which drawing, updating and addOverlay would
 * dereference null.
 */
package unnamed;

public final class DialogStack extends Camera {
	/**
	 * When set, the next update calls onPause on the selected widget once and clears the flag.
	 */
	public static boolean pendingReload;
	public ObjectList items;
	/**
	 * Shared by all instances; addOverlay reuses the first slot reported by
	 * GameState3.findFirstBlocked before growing the list.
	 */
	private static ObjectList overlays;
	public Widget selected;
	private Button cursor;
	public byte mode;
	private byte phase;
	public int selectedIndex;
	public boolean highlighted;
	public int panelX;

	public DialogStack(int panelX) {
		this.items = new ObjectList((byte) 0);
		this.selected = null;
		this.mode = 0;
		this.selectedIndex = 0;
		this.highlighted = false;
		this.panelX = 0;
		this.panelX = panelX;
		this.phase = 0;
		this.cursor = new Button(Strings.textClose, 0, this);
		// Places the button three quarters along the panel width. With panelX 0 and panelWidth53
		// 200: 0 + 22 + 178 / 2 - 150 / 2 + 150 = 186.
		int num = this.panelX + 22 + (Widget.panelWidth53 - 22) / 2 - Widget.panelWidth53 / 4 * 3 / 2
				+ Widget.panelWidth53 / 4 * 3;
		if (GameState2.hasPointerEvents) {
			this.cursor.configure(num, Widget.panelY + 7 + 8, Widget.imageSetA, "");
		}
		// The close button fills Camera's fireImages and pvpIcons slots; updateLayers later
		// restores fireImages to it.
		this.fireImages = this.pvpIcons = this.cursor;
	}

	/**
	 * Both paths call selectCurrent, so items must hold an entry at selectedIndex. The pointer
	 * path also dereferences the selected widget.
	 */
	public final void activateFrom(final Camera camera) {
		if (!GameState2.hasPointerEvents) {
			this.mode = 0;
			this.selectCurrent();
			this.updateLayers();
		} else {
			this.mode = 1;
			this.selectCurrent();
			this.selected.activate();
		}
		super.activateFrom(camera);
	}

	public final void resetState() {
		GameState2.menuScrollOffset = 2;
	}

	/**
	 * Only id 0, the close button, is handled. With a pointer, and in keyed mode 0, it leaves to
	 * the parent's parent, plus a call to addProjectileAt(16, 1) when the last menu type was 16.
	 * In keyed mode 1 it only returns to mode 0.
	 */
	public final void onRelease(final int n, final int n2) {
		switch (n) {
		case 0: {
			if (GameState2.hasPointerEvents) {
				this.parentMenu.activateFrom(this.parentMenu.parentMenu);
				if (GameState3.lastMenuType == 16) {
					GameState3.addProjectileAt(16, 1);
					break;
				}
				break;
			} else if (this.mode == 0) {
				this.parentMenu.activateFrom(this.parentMenu.parentMenu);
				break;
			} else if (this.mode == 1) {
				this.mode = 0;
				break;
			}
			break;
		}
		}
	}

	/**
	 * An existing selection is kept. Only when nothing is selected and the new list is non-empty
	 * does the first item become selected; an empty list leaves selected null.
	 */
	public final void setItems(final ObjectList items) {
		this.items = items;
		if (this.selected == null && this.items.size() > 0) {
			this.selected = (Widget) this.items.get(0);
			this.selectedIndex = 0;
		}
	}

	public final void drawWidgets(final Graphics2 graphics2) {
		if (this.parentMenu != null) {
			this.parentMenu.drawWidgets(graphics2);
		}
		GameState2.translateView(graphics2);
		Widget.drawFrame(graphics2, this.panelX, this.highlighted, (byte) 0);
		Widget.drawItems(graphics2, this.panelX, this.items, this.selectedIndex);
		Hud.drawHeaderIcons(graphics2, -Hud.buttonX + 8, 0);
		super.drawWidgets(graphics2);
		// The cursor button is drawn only over widgets of kind 2 and only on pointer devices.
		if (this.selected != null) {
			this.selected.draw(graphics2);
			if (this.selected.kind == 2 && GameState2.hasPointerEvents) {
				this.cursor.draw(graphics2, this.cursor.x, this.cursor.y);
			}
		}
		for (int i = 0; i < DialogStack.overlays.size(); ++i) {
			final Effect3 effect3;
			// Null, hidden or locked overlays are skipped; the same test gates advance in update.
			if ((effect3 = (Effect3) DialogStack.overlays.get(i)) != null && !effect3.hidden && !effect3.locked) {
				effect3.render(graphics2);
			}
		}
	}

	public final void update() {
		// blinkFrame counts frames; handleInput resets it to 0 on every item change, so the blink
		// restarts on the new row.
		++Widget.blinkFrame;
		if (this.parentMenu != null) {
			this.parentMenu.update();
		}
		// On keyed devices the button label reflects the mode: Close in mode 0, where it exits,
		// and Back in mode 1, where it returns to the list.
		if (!GameState2.hasPointerEvents) {
			if (this.mode == 0) {
				if (this.cursor.label != Strings.textClose) {
					this.cursor.label = Strings.textClose;
				}
			} else if (this.mode == 1 && this.cursor.label != Strings.textBack) {
				this.cursor.label = Strings.textBack;
			}
		}
		if (this.selected != null) {
			this.selected.update();
			if (DialogStack.pendingReload) {
				DialogStack.pendingReload = false;
				this.selected.onPause();
			}
		}
		for (int i = 0; i < DialogStack.overlays.size(); ++i) {
			final Effect3 effect3;
			if ((effect3 = (Effect3) DialogStack.overlays.get(i)) != null && !effect3.hidden && !effect3.locked) {
				effect3.advance();
			}
		}
	}

	public final void handleInput() {
		if (this.mode == 0) {
			final int selectedIndex = this.selectedIndex;
			if (GameState2.isSkillKeyHeld(1)) {
				--this.selectedIndex;
				GameState2.clearSkillKeys(1);
			} else if (GameState2.isSkillKeyHeld(3)) {
				++this.selectedIndex;
				GameState2.clearSkillKeys(3);
			}
			// Entering mode 1 does not read the up and down result. If both kinds of key are down
			// in the same frame, the old item is activated here and the new one again below.
			if (GameState2.isSkillKeyHeld(0) || GameState2.isSkillKeyHeld(2)) {
				this.mode = 1;
				this.selected.activate();
				GameState2.clearSkillKeys(0);
				GameState2.clearSkillKeys(2);
			}
			if (selectedIndex != this.selectedIndex) {
				Widget.blinkFrame = 0;
				// Clamping happens after the move, with the last item index as the bound. The flag
				// passed here is true, where the button popups pass false.
				this.selectedIndex = Draw.clampIndex(this.selectedIndex, this.items.size() - 1, true);
				this.selectCurrent();
				this.updateLayers();
				this.selected.activate();
			}
		} else {
			if (this.selected != null) {
				this.selected.triggerWidget();
			}
			// Mode was nonzero on entering this branch, so this runs only if triggerWidget set it
			// back to 0; the sub-menu layers are then rebuilt for list navigation.
			if (this.mode == 0) {
				this.updateLayers();
			}
		}
		super.handleInput();
		this.updateControls();
	}

	public final void updateHover() {
		// Hit area is a column one row wide, centered on panelX + 22. When the rows would overflow
		// the panel, the column is centered vertically instead. With rowHeight 20, panelY 0,
		// panelHeight50 100 and 6 items: top = 26, then 26 + 120 > 100 gives top = 50 - 60 = -10,
		// and pointerY 35 maps to row 45 / 20 = 2.
		final int left = this.panelX + 22 - Widget.rowHeight / 2;
		int top = Widget.panelY + 36 - Widget.rowHeight / 2;
		if (top + this.items.size() * Widget.rowHeight > Widget.panelY + Widget.panelHeight50) {
			top = Widget.panelY + Widget.panelHeight50 / 2 - this.items.size() * Widget.rowHeight / 2;
		}
		final int rowHeight = Widget.rowHeight;
		if (GameState2.isClickedIn(left, top, rowHeight, rowHeight * this.items.size())) {
			int n;
			if ((n = (GameState2.pointerY - top) / Widget.rowHeight) >= 0 && n < this.items.size()) {
				// The click is consumed so later handlers in the same frame do not see it.
				GameState2.pointerClicked = false;
				if (n != this.selectedIndex) {
					this.selectedIndex = n;
					this.selectCurrent();
					this.selected.activate();
				}
				if (!Camera.isActiveSet()) {
					Camera.setActiveValue((byte) 1);
				}
			}
		}
		if (this.selected != null) {
			this.selected.updateHover();
		}
		super.updateHover();
	}

	public final void selectCurrent() {
		this.selected = (Widget) this.items.get(this.selectedIndex);
	}

	private void updateLayers() {
		// Clears both image layers and puts the close button back in fireImages; moveImages then
		// takes the selected widget's sub-menu, or stays null when nothing is selected.
		this.moveImages = null;
		this.otherImages = null;
		this.fireImages = this.cursor;
		if (this.selected != null) {
			this.moveImages = this.selected.getSubMenu();
		}
	}

	public static void addOverlay(final String s, final int n, final int n2, final Sprite sprite, final int n3) {
		final OverlayEffect effect = new OverlayEffect(s, n, n2, 10, sprite, n3);
		final int firstBlocked;
		// findFirstBlocked returning the list size means no reusable slot, so the effect is
		// appended; otherwise it overwrites that slot. The effect is always built with a fixed 10
		// as its fourth argument.
		if ((firstBlocked = GameState3.findFirstBlocked(DialogStack.overlays)) == DialogStack.overlays.size()) {
			DialogStack.overlays.add(effect);
		} else {
			DialogStack.overlays.set(effect, firstBlocked);
		}
	}

	public final void updateItem(final byte b, final ObjectList list) {
		// b is range-checked against the item count, but the match below is by each widget's
		// selection value. Only the first widget with that value gets the new list.
		if (b < 0 || b >= this.items.size()) {
			return;
		}
		for (int i = 0; i < this.items.size(); ++i) {
			final Widget widget;
			if ((widget = (Widget) this.items.get(i)).selection == b) {
				widget.setItems(list);
				break;
			}
		}
	}

	public static void clears() {
		DialogStack.pendingReload = false;
		DialogStack.overlays = null;
	}

	public static void resetStatics() {
		DialogStack.pendingReload = false;
		DialogStack.overlays = new ObjectList((byte) 0);
	}

	public static void cinitclone() {
		Loader.addValue(38);
		resetStatics();
	}

	static {
		Static.regClass(106);
		cinitclone();
	}
}
