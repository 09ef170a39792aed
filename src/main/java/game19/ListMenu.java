/*
 * Lists the entries of Hero.skillList, each read as a Quest, as scrollable rows with a status
 * icon, a name line and a note line, and opens a DialogWidget for the chosen entry. markOpen
 * rebuilds the DragScroller and scroll bar from the list size; activateSlot and updateSlots move
 * the selection, and selectEntry turns it into selectedEntry and restarts the two TextWobble
 * animations. reset advances scrolling and both animations each tick, and drawPanel draws only the
 * rows in view. backButton and pending are static, shared by every instance, and clears resets
 * both.
 */
package game19;

public final class ListMenu extends HudScreen {
	private Quest selectedEntry; // current Quest

	private DragScroller scroller;

	public static MenuItem backButton;

	public static boolean pending;

	private TextWobble nameAnim = new TextWobble(0); // name text animation

	private TextWobble infoAnim = new TextWobble(0); // animation text info

	private ProgressBar scrollBar = new ProgressBar();

	/**
	 * Rows drawn per frame: those that fit the height plus one for a partly shown row.
	 */
	private int visibleRows = 0;

	static {
		Static.regClass(79);
		cinitclone();
	}

	public static void resetFlag() {
		pending = false;
	}

	public static void cinitclone() {
		IntRegistry.addValue(70);
		resetFlag();
	}

	public ListMenu(String title) {
		this.name = title;

		// reset after load size
		this.scroller = new DragScroller();

		kind = 4;
		// Row height in pixels, 36 on compact layouts.
		popupIndex = 32;
		if (compact) {
			popupIndex = 36;
		}

		// Static, so each new instance replaces the button of the previous one.
		backButton = new MenuItem(GameStrings.displayLabel, 0, this);

		// Widths are the space left after the icon column and the 14 and 20 pixel text indents
		// used in drawPanel.
		nameAnim = new TextWobble(innerWidth - (listRows + 16 + 14));
		infoAnim = new TextWobble(innerWidth - (listRows + 16 + 20));
		visibleRows = innerHeight / popupIndex + 1;
	}

	public final void markOpen() {
		// Scroll range follows the current list size: 10 entries of 32 pixels give 320 -
		// innerHeight + 3 * listRows.
		int maxPos = Hero.skillList.size() * popupIndex - innerHeight + listRows * 3;
		this.scroller = new DragScroller(buttonX, buttonY, innerWidth, innerHeight, maxPos,
			true);

		scrollBar.setBounds(buttonX + innerWidth + listRows, buttonY + listRows / 2, innerHeight - (listRows << 1));

		if (GameMain.usesVirtualKeys()) {
			status = 0;

			// With virtual keys the first entry is selected and its default button becomes the
			// right and default slot.
			if (Hero.skillList.size() > 0) {
				selectEntry(status);

				if (selectedEntry != null) {
					rightSlot = selectedEntry.getDefaultButton();
				}
			} else {
				rightSlot = null;
			}
			defaultSlot = rightSlot;
		} else {
			status = -1;
		}
	}

	public final void drawPanel(ScreenGraphics g) {
		GameMain.paintScene(g);
		UiRenderer.drawBorderedBox(g, buttonX, buttonY, innerWidth, innerHeight - listRows, (byte) 0, 4);

		setupClip(g);

		int startY = listRows << 1;
		int textX = listRows + 16;
		// Drawing starts at the first row under the scroll target and covers visibleRows rows.
		int startIndex = scroller.target / popupIndex;
		int endIndex = startIndex + visibleRows;
		int itemY = startY + popupIndex * startIndex;

		for (; startIndex < endIndex; startIndex++) {
			if (startIndex >= 0 && startIndex < Hero.skillList.size()) {
				Quest quest = (Quest) Hero.skillList.get(startIndex);

				UiRenderer.statusIcons.drawIndex(quest.status + 1, textX + 6, itemY + popupIndex / 4,
					0, 3, g);

				String text;
				// Only the selected row, while an animation runs and scrolling has settled (target
				// equals position), draws with wobble offsets under a clip as wide as the name;
				// setupClip then restores the list clip.
				if ((nameAnim.active || infoAnim.active) && status == startIndex
						&& MenuScreen.isFlagSet() && scroller.target == scroller.position) {
					g.setClip(textX + 14, itemY - 2, nameAnim.maxWidth, popupIndex);

					// Status 0 shows newQuestLabel, followed by the kind label only for kind 0.
					if (quest.status == 0) {
						Fonts.titleFont.drawText(
							g,
							new StringBuffer(String.valueOf(GameStrings.newQuestLabel)).append(
								quest.kind == 0 ? quest.getKindLabel() : "")
									.toString(), textX + 14 - nameAnim.offset, itemY
									- 2, 0);
					} else {
						Fonts.boldFont.drawText(
							g,
							new StringBuffer(String.valueOf(quest.targetName)).append(
								quest.getKindLabel()).toString(), textX + 14 - nameAnim.offset,
							itemY - 2, 0);
					}

					Fonts.iconFont.drawText(g, quest.note, textX + 20 - infoAnim.offset, itemY
							+ GameMain.rowHeight - 2 - 2, 0);

					setupClip(g);
				} else {
					if (quest.status == 0) {
						Fonts.titleFont.drawText(
							g,
							new StringBuffer(String.valueOf(GameStrings.newQuestLabel)).append(
								quest.kind == 0 ? quest.getKindLabel() : "")
									.toString(), textX + 14, itemY - 2, 0);
					} else {
						Fonts.boldFont.drawText(
							g,
							new StringBuffer(String.valueOf(quest.targetName)).append(
								quest.getKindLabel()).toString(), textX + 14, itemY - 2,
							0);
					}
					Fonts.iconFont.drawText(g, quest.note, textX + 20, itemY
							+ GameMain.rowHeight - 2 - 2, 0);
				}

				if (status == startIndex && MenuScreen.isFlagSet()) {
					// The arrow shifts left by frameCounter / 2 % 3, cycling through 0, 1 and 2
					// pixels.
					g.drawRegion(
						UiRenderer.arrowSprite,
						0,
						0,
						12,
						16,
						4,
						textX - GameMain.frameCounter
								/ 2
								% 3, itemY + 4, 10);
				}

			}

			itemY += popupIndex;
		}

		if (MenuScreen.isFlagSet()) {
			super.drawPanel(g);
			// The scroll bar appears only when the list is taller than the view.
			if (scroller.maxPosition > 0) {
				scrollBar.draw(g);
			}
		}
	}

	private void setupClip(ScreenGraphics g) {
		GameMain.paintScene(g);
		g.setClip(buttonX - 1, buttonY + 1, innerWidth + 2, innerHeight - 1 - listRows - 1);
		g.translate(buttonX, buttonY);
		g.translate(0, -scroller.target);
	}

	public final void reset() {
		scroller.applyMomentum();
		// Keeps the scroll bar in step with the scroller each tick.
		scrollBar.setProgress(scroller.target, scroller.maxPosition);
		nameAnim.update();
		infoAnim.update();
	}

	public final void activateSlot() {
		int moved = 0;

		if (GameMain.isActionDown(1)) {
			status--;
			GameMain.clearAction(1);
			moved = 1;
		} else if (GameMain.isActionDown(3)) {
			status++;
			GameMain.clearAction(3);
			moved = 1;
		}

		if (GameMain.isActionDown(0)
				|| GameMain.isActionDown(2)) {
			MenuScreen.setFlag((byte) 0);
			GameMain.clearAction(0);
			GameMain.clearAction(2);
		}

		if (moved != 0) {
			status = UiRenderer.clampIndex(status, Hero.skillList.size() - 1, false);

			selectEntry(status);

			if (selectedEntry != null) {
				rightSlot = selectedEntry.getDefaultButton();
				defaultSlot = rightSlot;
			}

			if (GameMain.usesVirtualKeys()) {
				// Centres the row: row 3 with 32-pixel rows and height 160 gives 128 - 80 = 48.
				scroller.setPosition((status + 1) * popupIndex - innerHeight / 2);
			}
		}

		super.activateSlot();
	}

	public final void updateSlots() {
		scroller.updateY();

		if (GameMain.pointerReleased && Hero.skillList.size() > 0
				&& GameMain.isPointerInside(buttonX, buttonY, innerWidth, innerHeight)) {
			// Select truc tip
			int i = (GameMain.pointerY - buttonY + scroller.target) / popupIndex;
			// Taps outside the list do nothing; tapping the selected row opens its dialog, another
			// row only selects it.
			if (i >= 0 && i < Hero.skillList.size()) {
				if (i == status) {
					openDialog();
				} else {
					status = i;
				}

				selectEntry(status);
				rightSlot = selectedEntry.getDefaultButton();
			}

			GameMain.pointerReleased = false;
		}
		super.updateSlots();
	}

	private void selectEntry(int index) {
		selectedEntry = (Quest) Hero.skillList.get(index);

		if (selectedEntry != null) {
			String name = new StringBuffer(String.valueOf(selectedEntry.targetName)).append(
					selectedEntry.getKindLabel()).toString();
			// New quests show newQuestLabel alone in the name animation.
			if (selectedEntry.status == 0) {
				name = GameStrings.newQuestLabel;
			}

			nameAnim.start(name, Fonts.nameFont);
			infoAnim.start(selectedEntry.note, Fonts.FontRenderer);
		}

	}

	public final void onRelease(int actionID, int id) {
		switch (actionID) {
			case 0:
				if (selectedEntry == null) {
					return;
				}
				openDialog();
				break;
		}
	}

	private void openDialog() {
		// Shows the selected entry with flag false and makes the dialog the current menu.
		DialogWidget dialog = new DialogWidget();
		dialog.showEntry(selectedEntry, false);
		GameMain.setMenu(dialog);
	}

	/**
	 * Resets the static state shared by every instance.
	 */
	public static void clears() {
		backButton = null;
		pending = false;
	}
}
