/*
 * Shows a centered, scrolling list of entries, one per row. Each row has an icon, a title, a
 * progress count and a status badge, and the entries are read from the static `items` list. `open`
 * sizes the box to the screen, adopts the caller's list and builds the scroller and buttons.
 * `scrollOffset` holds the selected row index, and -1 means no selection. Pointer input and
 * direction keys change `scrollOffset`. `refreshButtons` adds the confirm button only when the
 * selected entry is in `modeB`. Action 13 sends the selected index through `sendPetCount`, and
 * action -1 closes the popups.
 */
package game14;

final public class ItemListPanel extends MessageBox {
	public static ObjectList items;
	private Button confirmButton;
	/**
	 * Drops the static list; `initItems` must run again before `open`, because `open` calls
	 * `removeAll` on it.
	 */
	public static void clears() {
		items = null;
	}

	public static void initItems() {
		items = new ObjectList((byte) 0);
	}

	static {
		// Class setup creates an empty `items` list through `cinitclone`, so the first `open` has
		// a list to clear.
		Static.regClass(1);
		cinitclone();
	}

	public static void cinitclone() {
		Loader.add(40);
		initItems();
	}

	public final void open(String title, ObjectList list) {

		// Empties the list currently held before switching the static reference to the caller's
		// list.
		items.removeAll();
		items = list;
		this.width = 260;
		this.height = 180;
		// The box is 260x180 and is clamped to the screen, keeping 26 px of height free. On a
		// 240x320 screen it becomes 240x180, with x = 0 and y = 160 - 90 + 13 = 83.
		if (this.width > GameLoopCanvas.screenWidth) {
			this.width = GameLoopCanvas.screenWidth;
		}
		if (this.height > GameLoopCanvas.screenHeight - 26) {
			this.height = GameLoopCanvas.screenHeight - 26;
		}

		this.x = GameLoopCanvas.screenWidth / 2 - this.width / 2;
		this.y = GameLoopCanvas.screenHeight / 2 - this.height / 2 + 13;
		this.rowHeight = 46;
		this.title = title;
		// The scroll range is the content height minus the visible height. For example, 5 rows
		// give 5*46 - (180 - 60) = 110 px of scrolling.
		this.scrollBar = new Scroller(this.x, this.y + 38,
			this.width, this.height - 40,
			list.size() * this.rowHeight - (this.height - 60),
			false);
		this.confirmButton = new Button(TextResources.ReceiveGift, 13, this);
		this.confirmButton = WidgetRenderer.positionTab(this.confirmButton, 0);
		this.closeButton = new Button(TextResources.Close, -1, this);
		// Key-driven devices start with row 0 selected and the close button placed as tab 2. On
		// touch devices row 0 is preselected only when `canUseTouch` is true; otherwise nothing is
		// selected.
		if (!GameCanvas.touchScreen) {
			this.scrollOffset = 0;
			this.fireImages = this.closeButton;
			this.closeButton = WidgetRenderer.positionTab(this.closeButton, 2);
			this.refreshButtons();
		} else {
			if (GameCanvas.canUseTouch()) {
				this.scrollOffset = 0;
			} else {
				this.scrollOffset = -1;
			}
			this.closeButton.setLayout(x + width / 2 + 72, y - 14, InfoPanel.buttonA, "");
			// Without large frame sprites the close button sits 19 px lower. This matches the
			// title, which is drawn 19 px higher when large sprites exist.
			if (WidgetRenderer.largeFrameSprites == null) {
				this.closeButton.y += 19;
			}
		}
		this.pvpIcons = this.closeButton;
		this.children.add(this.closeButton);
	}

	public final void onPress(int action, int index) {
		switch (action) {
			case 13:
				PacketSender2.getInstance().sendPetCount((byte) this.scrollOffset);
				return;
			case -1:
				GameCanvas.closePopups();
				break;
			default:
				break;
		}
	}

	public final void drawOverlay(Painter g) {
		WidgetRenderer.drawDialogFrame(g, this.x, this.y, width, height, 0);
		if (WidgetRenderer.largeFrameSprites == null) {
			WidgetRenderer.drawOutlinedText(g, title, this.x + width / 2, this.y, 2, 0, 8);
		} else {
			WidgetRenderer.drawOutlinedText(g, title, this.x + width / 2, this.y - 19, 2, 0, 8);
		}

		// Rows are laid out in content coordinates inside a 30 px side margin, starting 38 px
		// below the box top. `drawFrame` shifts them by the scroll amount.
		int originX = this.x + 30;
		int originY = this.y + 38;
		int innerWidth = width - 60;
		this.drawFrame(g);

		for (int i = 0; i < items.size(); ++i) {
			g.setColor(0xFFA28D68);
			if (this.scrollOffset == i) {
				g.setColor(0xFFB47D33);
				g.fillRect(originX - 1, originY + 5 - 1, innerWidth + 2, this.rowHeight - 10 + 2);
				g.setColor(0xFFE0CF98);
			}

			g.fillRect(originX, originY + 5, innerWidth, this.rowHeight - 10);
			g.drawImage(WidgetRenderer.cachedSprite41, originX + 2 + 16, originY + this.rowHeight / 2, 3);
			ImageSpec entry = (ImageSpec) items.get(i);
			short imageId = entry.code;
			// `modeA` entries use image 19 and show the final-achievement text in place of their
			// title and progress.
			if (entry.flag == ImageSpec.modeA) {
				imageId = 19;
			}

			SpriteFrame frame;
			if ((frame = SpriteLoader.loadFrame(imageId, SpriteLoader.fallbackSheet, (short) 9000)).image != null) {
				g.drawImage(frame.image, originX + 2 + 16, originY + this.rowHeight / 2, 3);
			}

			g.setColor(0xFFC9A978);
			if (this.scrollOffset == i) {
				g.setColor(0xFFF6E8B0);
			}

			g.fillRect(originX + 40, originY + 5 + 4, innerWidth - 44, 12);
			if (entry.flag == ImageSpec.modeA) {
				Fonts.baseFont.drawString(g, TextResources.FinalAchievement, originX + 42, originY + 9, 0);
			} else {
				Fonts.baseFont.drawString(g, entry.title, originX + 42, originY + 9, 0);
				// Progress is written as `width/height` of the entry, for example "3/10", and
				// right-aligned on the row.
				StringBuffer progress = new StringBuffer(String.valueOf(entry.width));
				Fonts.FontRenderer.drawString(g, progress.append("/").append(entry.height).toString(), originX + innerWidth - 6, originY + 9, 1);
			}

			// The detail line is drawn only when its scrolled screen y falls inside the list
			// viewport. With y = 83, height = 180 and target = 0, the first row's line at y = 145
			// is drawn because 119 < 145 < 229.
			if (-this.scrollBar.target + originY + 12 + 12 > this.y + 38 - 2 && -this.scrollBar.target + originY + 12 + 12 < this.y + 38 - 2 + this.height - 70) {
				if (entry.offset > 0 && entry.flag == 0) {
					g.setClip(originX + 40, originY + 5 + 12, innerWidth - 44, 20);
					// Marquee text slides left by `frameCount % offset` px and restarts every
					// `offset` frames. `drawFrame` then resets the clip that was narrowed for it.
					Fonts.FontRenderer.drawString(g, entry.key, originX + 55 - GameCanvas.frameCount % entry.offset, originY + 12 + 12, 0);
					this.drawFrame(g);
				} else if (entry.flag == ImageSpec.modeB) {
					g.drawRegion(WidgetRenderer.cachedSprite42, 0, 0, 28, 15, 0, originX + innerWidth - 20, originY + 30, 3);
					Fonts.titleFont.drawString(g, TextResources.ReceiveGift, originX + innerWidth - 30, originY + 25, 1);
				} else if (entry.flag == ImageSpec.modeC) {
					g.drawRegion(WidgetRenderer.cachedSprite42, 0, 15, 28, 15, 0, originX + innerWidth - 20, originY + 30, 3);
					Fonts.boldFont.drawString(g, TextResources.Received, originX + innerWidth - 30, originY + 25, 1);
				} else if (entry.flag == ImageSpec.modeA) {
					g.drawRegion(WidgetRenderer.cachedSprite42, 0, 30, 28, 15, 0, originX + innerWidth - 20, originY + 30, 3);
					Fonts.boldFont.drawString(g, TextResources.Lock, originX + innerWidth - 30, originY + 25, 1);
				} else {
					Fonts.FontRenderer.drawString(g, entry.key, originX + 42, originY + 12 + 12, 0);
				}
			}

			originY += this.rowHeight;
			// Separators go between rows only, never after the last one.
			if (i < items.size() - 1) {
				g.setColor(0xFFD8BA89);
				g.fillRect(originX + 6, originY - 1, innerWidth - 12, 2);
			}
		}

		// Resets the transform so the buttons are drawn in screen position, not shifted by the
		// list scroll.
		GameCanvas.applyCamera(g);
		if (this.children != null) {
			for (int j = 0; j < this.children.size(); ++j) {
				Button btn;
				(btn = (Button) this.children.get(j)).draw(g, btn.x, btn.y);
			}

		}
	}

	/**
	 * Clips to the list viewport and translates up by the scroller target, so callers can draw
	 * rows at unscrolled positions.
	 */
	private void drawFrame(Painter g) {
		GameCanvas.applyCamera(g);
		g.setClip(this.x + 30 - 2, this.y + 38 - 2, width - 60 + 4, this.height - 60);
		g.translate(0, -this.scrollBar.target);
	}

	public final void clearState() {
		this.scrollBar.applyInertia();
		this.handleSlotClicks();
		this.activateSlot();
		// A long drag on a touch screen clears the selection.
		if (GameCanvas.touchScreen && GameCanvas.pointerLongDrag && this.scrollOffset != -1) {
			this.scrollOffset = -1;
		}
	}

	public final void handleSlotClicks() {
		this.scrollBar.updateDrag();
		if (GameCanvas.pointerMoved && items.size() > 0) {
			int originX = this.x + 30;
			int originY = this.y + 38;
			if (GameCanvas.isPointerIn(originX, originY, width - 60, this.height - 60)) {
				int i;
				// Maps the pointer to a row. With pointerY = 200, originY = 121 and target = 50
				// this gives (200 - 121 + 50) / 46 = 2. Tapping a `modeB` row sends its index
				// immediately.
				if ((i = (GameCanvas.pointerY - originY + this.scrollBar.target) / this.rowHeight) >= 0 && i < items.size()) {
					int idx;
					if (((ImageSpec) items.get(idx = i)).flag == ImageSpec.modeB) {
						PacketSender2.getInstance().sendPetCount((byte) idx);
					}

					this.scrollOffset = i;
				}

				GameCanvas.pointerMoved = false;
			}
		}

		super.handleSlotClicks();
	}

	public final void activateSlot() {
		boolean flag = false;
		if (GameCanvas.isDirectionHeld(1)) {
			--this.scrollOffset;
			GameCanvas.clearDirectionKeys(1);
			flag = true;
		} else if (GameCanvas.isDirectionHeld(3)) {
			++this.scrollOffset;
			GameCanvas.clearDirectionKeys(3);
			flag = true;
		}

		if (flag) {
			// Bounds the selection to the last row index with `clampIndex`. On touch-capable
			// devices the scroller then centers the row: (3 + 1)*46 - 120/2 = 124 for row 3 when
			// height is 180.
			this.scrollOffset = WidgetRenderer.clampIndex(this.scrollOffset, items.size() - 1, false);
			this.refreshButtons();
			if (GameCanvas.canUseTouch()) {
				this.scrollBar.setPosition((this.scrollOffset + 1) * this.rowHeight - (this.height - 60) / 2);
			}
		}

		this.updateButtons();
		if (!GameCanvas.touchScreen) {
			this.handleBaseInput();
		}
	}

	/**
	 * Rebuilds the button list. The confirm button is the active button only for a selected
	 * `modeB` entry, and the close button is always re-added last.
	 */
	private void refreshButtons() {
		this.children.removeAll();
		if (this.scrollOffset >= 0 && this.scrollOffset < items.size()) {
			if (((ImageSpec) items.get(this.scrollOffset)).flag == ImageSpec.modeB) {
				this.otherImages = this.confirmButton;
				this.activeButton = this.confirmButton;
				this.children.add(this.confirmButton);
			} else {
				this.otherImages = null;
				this.activeButton = null;
			}
		}

		this.children.add(this.closeButton);
	}
}
