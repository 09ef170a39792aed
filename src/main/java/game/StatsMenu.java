/*
 * Shows a centered panel with a header holding the profile balance and free points, then one label
 * and progress bar per entry of Stats.entries. setupScroll must run before paint, update or input
 * handling, because each of these reads the scroll area it creates. Keys move a selection and
 * scroll it toward mid-view. Key 5, or a tap while free points remain, requests an upgrade for
 * that entry's type.
 */
package game;

public final class StatsMenu extends BaseMenu {

	private int width;
	private int height;
	private int left;
	private int top;
	private int rowHeight;
	private int selected;

	private static StatsMenu instance;

	private ScrollArea scroll;
	private Button backButton;

	public static StatsMenu getInstance() {
		if (instance == null) {
			instance = new StatsMenu();
		}
		return instance;
	}

	public StatsMenu() {
		// The panel is the screen minus 10 pixels on each axis, capped at 180 by 240.
		width = Screen.width - 10;
		height = Screen.height - 10;

		if (width > 180) {
			width = 180;
		}
		if (height > 240) {
			height = 240;
		}

		left = Screen.centerX - width / 2;
		top = Screen.centerY - height / 2;
		// Rows are 24 pixels on touch screens and 20 otherwise, and all row positions below are
		// multiples of this.
		rowHeight = 24;

		if (!Ui.touchScreen) {
			rowHeight = 20;
		}


		backButton = new Button(Texts.back, 0, this);
		if (Ui.touchScreen) {
			backButton.place(left - 14 + width, top + 14, Images.closeIcon, "");
		}

		primaryControl = backButton;
		secondaryControl = backButton;
	}

	public final void onAction(int id, int type) {
		switch (id) {
			case 0:
				Ui.navigator.goBack();
				break;
			default:
				break;
		}
	}
	
	public final void setupScroll() {
		// The height shrinks to the entries plus two header rows and a quarter row when that is
		// smaller. For example, 5 entries at 20 pixels gives 7 * 20 + 5 = 145.
		if (height > (Stats.entries.size() + 2) * rowHeight + rowHeight / 4) {
			height = (Stats.entries.size() + 2) * rowHeight + rowHeight / 4;
		}

		// The scroll range is the full list height minus the visible height. It is zero or
		// negative when every row fits, which is the case update and the input handlers test.
		scroll = new ScrollArea(left, top + (Ui.borderSize << 1), width,
				height - (Ui.borderSize << 1), Stats.entries.size() * rowHeight
				- (height - (Ui.borderSize << 1)), true);
	}

	public final void paint(GraphicsContext g) {
		int y;
		int chartXOff;

		if (overlay != null) {
			overlay.paint(g);
		}

		Ui.resetClip(g);
		Gfx.drawPanel(g, left, top, width, height);

		y = top + rowHeight;
		chartXOff = 25;

		if (!Ui.lowGraphics) {
			chartXOff = Gfx.pointsIcon.width / 2;
			Gfx.currencyIcons.drawFrame(0, left + width / 2 - chartXOff - 12, y, 0, 3, g);
			Gfx.currencyIcons.drawFrame(1, left + width / 2 + chartXOff + 12, y, 0, 3, g);

			Gfx.pointsIcon.drawFrame(Ui.blinkState == 0 ? 0 : 1, left + width / 2, y, 0, 3, g);
		} else {
			Fonts.regular.drawString(g, Texts.statsTitle, left + width
					/ 2, y, 2);
		}

		Fonts.leftCounter.drawString(g, String.valueOf(Profile.current.balance),left + width / 2 - chartXOff - 12 + 1,
				y - 5, 2);
		Fonts.rightCounter.drawString(g, String.valueOf(Stats.freePoints),left + width / 2 + chartXOff + 12 + 1, y - 5,
				2);

		y += (rowHeight + rowHeight / 4);

		if (Stats.entries != null) {
			g.setClip(left, y - rowHeight/4, width, height - (Ui.borderSize << 1) - rowHeight/4);
			if (scroll.maxScroll != 0) {
				g.translate(0, -scroll.offset);
			}
			int charty = y;
			// Starts two rows above the first visible row so partly scrolled rows still draw;
			// endIdx covers one panel height plus one row from the first visible row.
			int startIdx = scroll.offset / rowHeight - 2;
			if (startIdx < 0) {
				startIdx = 0;
			}
			charty += startIdx * rowHeight;
			// With offset 100 and rowHeight 20, startIdx is 3. For a 240 pixel panel endIdx is 12
			// + 1 + 5 = 18, then it is capped at the entry count.
			int endIdx = height / rowHeight + 1 + scroll.offset / rowHeight;
			if (endIdx >= Stats.entries.size()) {
				endIdx = Stats.entries.size();
			}
			for (int i = startIdx; i < endIdx; i++) {
				StatEntry me = (StatEntry) Stats.entries.get(i);
				Fonts.regular.drawString(g, (new StringBuffer(String.valueOf(StatTypes.all[me.typeId].name))).append(": ").toString(),
						left + 80, charty - 4, 1);
				boolean marked = i == selected && Ui.showSelection();
				ProgressBar.draw(g, left + 80, charty - 4, width - 90, me.value, me.maxValue, marked);
				charty += rowHeight;
			}
		}
		Ui.resetClip(g);
		if (!Ui.lowGraphics && Gfx.icons != null) {
			g.drawImage(Gfx.icons[8], left + width - 36, top + height - 36, 0);
		}

		if (Ui.touchScreen) {
			backButton.paint(g, backButton.x, backButton.y);
		} else {
			super.paintControls(g);
		}
	}

	public final void update() {
		if (scroll.maxScroll > 0) {
			scroll.update();
		}
		if (overlay != null) {
			overlay.update();
		}
	}

	public final void handleKeys() {
		boolean eventHandled = false;

		// key 1 moves the selection up, key 3 moves it down
		if (Ui.isKeyPressed(1)) {
			selected--;
			Ui.releaseKey(1);
			eventHandled = true;
		} else if (Ui.isKeyPressed(3)) {
			selected++;
			Ui.releaseKey(3);
			eventHandled = true;
		} else if (Ui.keysDown[5]) {
			Ui.clearKey(5);
			activateEntry(selected);
		}

		if (eventHandled) {
			// The selection is kept within the entry indexes. Row 6 at 20 pixels then scrolls to
			// 120 minus half the visible height.
			selected = Gfx.clampIndex(selected, Stats.entries.size() - 1, false);

			if (scroll.maxScroll > 0) {
				scroll.scrollTo(selected * rowHeight - scroll.height / 2);
			}
		}
		super.handleKeys();

	}

	public final void handlePointer() {
		if (scroll.maxScroll > 0) {
			scroll.handlePointer();
		}
		super.handlePointer();
		if (Ui.pointerPressed) {
			int startX = left;
			// With top 40 and rowHeight 24, startY is 76, so a press at y 130 with no scroll picks
			// row (130 - 76) / 24 = 2.
			int startY = top + (rowHeight << 1) - rowHeight / 2;
			int w = width;
			int h = height;

			if (Ui.isPointerIn(startX, top, w, h)) {
				int idx = (Ui.pointerY - (startY - scroll.offset)) / rowHeight;

				if (Ui.pointerY >= startY - scroll.offset && idx >= 0 && idx < Stats.entries.size()) {
					selected = idx;
					// Taps activate only while free points remain, whereas key 5 calls
					// activateEntry regardless.
					if (Stats.freePoints > 0) {
						activateEntry(selected);
					}
				}
				// Any press inside the panel is consumed, even one that hits no row.
				Ui.pointerPressed = false;
			}
		}
	}

	private static void activateEntry(int idx) {
		// Out-of-range indexes are ignored, and the type id is narrowed to short for the request.
		if (idx >= 0 && idx < Stats.entries.size()) {
			StatEntry me = (StatEntry) Stats.entries.get(idx);
			GameActions.getInstance().requestUpgrade((short) me.typeId);
		}
	}

	public static void initStatics() {}
	public static void clears () {
		// The next getInstance then builds a fresh menu with recomputed layout and selection 0.
		instance = null;
	}
	public static void cinitclone() {
		Loader.require(50);
		initStatics();
	}
	static {
		Static.regClass(124);
		cinitclone();
	}
}
