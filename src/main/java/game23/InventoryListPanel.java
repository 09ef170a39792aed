/*
 * Shows the entries of Player2.npcList as a scrolling list of two-line rows and opens a Dialog for
 * the chosen entry. activate sizes the ScrollBar from the list length and, on touch devices,
 * preselects row 0. activateSlot (keys) and updateSlots (pointer) move selectedIndex, and both go
 * through selectEntry, which restarts the two TextBounce sliders for the selected row. onShow
 * advances scroll momentum and the sliders on each call, and renderIfVisible draws only the rows
 * in view, sliding the selected row's text once scrolling has settled. The static widget and flag
 * are shared by all instances and reset by clears.
 */
package game23;

public final class InventoryListPanel extends ItemPanel {

	// ---- Static state ----
	public static Widget actionButton;
	/**
	 * Only ever set to false in the code shown, by clearPending and clears.
	 */
	public static boolean confirmPending;

	// ---- Instance state ----
	private ScrollBar scroll;
	/**
	 * Entry picked by selectEntry; stays null until a row is selected, and onRelease and
	 * openItemDialog act only on it.
	 */
	private Npc selectedEntry;
	private TextBounce nameSlide;
	private TextBounce valueSlide;
	private ScrollBar2 scrollBar;
	/**
	 * Number of rows renderIfVisible draws per pass: one more than fit, so a partly scrolled row
	 * at the bottom still appears.
	 */
	private int visibleRows;

	static {
		Static.regClass(79);
		cinitclone();
	}

	public static void clearPending() {
		confirmPending = false;
	}

	public static void cinitclone() {
		IntCollector.add(70);
		clearPending();
	}

	// ---- Constructor ----

	/** List panel: each row shows an entry's number, name and subtitle line. */
	public InventoryListPanel(String label) {

		nameSlide = new TextBounce(0);
		valueSlide = new TextBounce(0);
		scrollBar = new ScrollBar2();
		visibleRows = 0;

		title = label;
		scroll = new ScrollBar();
		headerType = 4;

		// Two text lines per row
		anchorX = 32;
		if (tallRows) {
			anchorX = 36;
		}

		// Each new panel replaces the shared static widget, so it belongs to the most recently
		// built panel until clears nulls it.
		actionButton = new Widget(GameText.displayLabel, 0, this);

		// The widths match the text columns: rows start at x = speed + 16, the name 14 further in
		// and the subtitle 20 further in, so each slider gets the inner width left after its
		// column's offset.
		nameSlide = new TextBounce(((innerWidth - (speed + 16 + 14))));
		valueSlide = new TextBounce((innerWidth - (speed + 16 + 20)));

		// Worked example: innerHeight 200 and anchorX 32 give 200 / 32 + 1 = 7 rows.
		visibleRows = innerHeight / anchorX + 1;
	}

	// ---- Public / Package ----

	@Override
	public final void activate() {
		// Content height minus the view, plus 3 * speed of padding. Example: 10 entries, anchorX
		// 32, innerHeight 200, speed 8 give 320 - 200 + 24 = 144. A short list gives a negative
		// value, and the scroll indicator is drawn only when maxPosition > 0.
		int totalH = Player2.npcList.size() * anchorX - innerHeight + speed * 3;
		this.scroll = new ScrollBar(buttonX, buttonY, innerWidth, innerHeight, totalH, true);

		// Scroll indicator on the right edge.
		scrollBar.setBounds(buttonX + innerWidth + speed, buttonY + speed / 2, innerHeight - (speed << 1));

		// Touch devices start with row 0 selected so the soft key already targets an entry;
		// otherwise -1 means nothing is highlighted until a move key is pressed.
		if (GameCanvas.isTouchAllowed()) {
			selectedIndex = 0;
			if (Player2.npcList.size() > 0) {
				selectEntry(selectedIndex);
				if (selectedEntry != null) {
					softKeyLeft = selectedEntry.getDefaultButton();
				}
			} else {
				softKeyLeft = null;
			}
			// Mirrors the soft key, which is null when the list is empty.
			topSlot = softKeyLeft;
		} else {
			selectedIndex = -1;
		}
	}

	/**
	 * Button 0 opens the selected entry; with no selection the release does nothing.
	 */
	@Override
	public final void onRelease(int btnId, int armorInfo) {
		switch (btnId) {
			case 0: // open the selected entry
				if (selectedEntry == null) {
					break;
				}
				openItemDialog();
				break;
		}
	}

	@Override
	public final void renderIfVisible(ScaledGraphics g) {
		GameCanvas.applyCamera(g);
		// Rows start 2 * speed below the panel top; updateSlots subtracts the same offset when
		// mapping a click to a row.
		int top = speed << 1;
		// Background frame
		PanelRenderer.drawCornerFrame(g, buttonX, buttonY, innerWidth, innerHeight - speed, (byte) 0, 4);

		this.setClipAndOrigin(g);
		int x = speed + 16;
		// First row in view, from the scroll offset. Example: scroll.target 70 and anchorX 32 give
		// row 2, at y = top + 64 in content coordinates, because setClipAndOrigin already
		// translated by -scroll.target.
		int first = scroll.target / anchorX;
		int last = first + visibleRows;
		int y = top + anchorX * first;
		Npc s;
		for (; first < last; first++) {
			// The loop can run past either end of the list, so out-of-range indices are skipped.
			if (first >= 0 && first < Player2.npcList.size()) {
				s = ((Npc) Player2.npcList
						.elementAt(first));
				// Shows category + 1, so category 0 is shown as 1.
				PanelRenderer.numberFont.drawNumber((s.category + 1), x + 6, y + anchorX / 4, 0, 3, g);
				// Only the selected row scrolls its text; the others are drawn unclipped.
				boolean scrolling = (nameSlide.scrolling || this.valueSlide.scrolling);
				// Render the lines.
				if (!scrolling || selectedIndex != first || !Screen2.hasActiveFlag() || scroll.target != scroll.position) {
					// Plain drawing is used unless this is the selected row, a slider is moving,
					// the panel flag is active and the scroll has settled (target equals
					// position). Category-0 rows show the new-quest label, with the type name only
					// for type 0.
					if (s.category == 0) {
						Fonts.titleFont.drawString(g,
						new StringBuffer(String.valueOf(GameText.newQuestLabel))
						.append((s.type == 0) ? s.getTypeName() : "").toString(), x + 14, y - 2, 0);
					} else {
						Fonts.smallFont.drawString(g,
						new StringBuffer(String.valueOf(s.nameText)).append(s.getTypeName()).toString(),
						x + 14, (y - 2), 0);
					}
					Fonts.labelFont.drawString(g, s.subtitle, x + 20, (y + GameCanvas.lineHeight - 2) - 2, 0);
				} else {
					// Narrows the clip to the slider's width and shifts the text left by its
					// offset, so only the selected row's text slides.
					g.setClip(x + 14, y - 2, nameSlide.maxWidth, anchorX);
					if (s.category == 0) {
						Fonts.titleFont.drawString(g,
						new StringBuffer(String.valueOf(GameText.newQuestLabel))
						.append((s.type == 0) ? s.getTypeName() : "").toString(), (x + 14) - nameSlide.offset, y - 2, 0);
					} else {
						Fonts.smallFont.drawString(g,
						new StringBuffer(String.valueOf(s.nameText)).append(s.getTypeName()).toString(),
						(x + 14) - nameSlide.offset, (y - 2), 0);
					}
					Fonts.labelFont.drawString(g, s.subtitle, (x + 20 - valueSlide.offset), (y + GameCanvas.lineHeight - 2) - 2, 0);
					// The setClip above replaced the panel clip, so the panel clip and translation
					// are set again before the next row.
					this.setClipAndOrigin(g);
				}
				// Arrow indicator for selected row
				if (selectedIndex == first && Screen2.hasActiveFlag()) {
					// (frameCount / 2) % 3 moves the arrow 0, 1 or 2 pixels left, one step every
					// two frames.
					g.drawRegion(PanelRenderer.arrowSprite, 0, 0, 12, 16, 4, x - GameCanvas.frameCount / 2 % 3, y + 4, 10);
				}
			}
			// y advances even for skipped indices, so each row stays at top + anchorX * index.
			y += anchorX;
		}
		// Base panel and scroll indicator.
		if (Screen2.hasActiveFlag()) {
			// The base panel and the scroll indicator are drawn only while the panel flag is
			// active.
			super.renderIfVisible(g);
			if (scroll.maxPosition > 0) {
				scrollBar.draw(g);
			}
		}
	}

	/**
	 * Clips to the panel interior, less speed plus one pixel at the bottom, and moves the origin
	 * to the panel corner minus the scroll offset, so rows are drawn in content coordinates.
	 */
	private void setClipAndOrigin(ScaledGraphics g) {
		GameCanvas.applyCamera(g);
		g.setClip(buttonX - 1, buttonY + 1, innerWidth + 2, innerHeight - 1 - speed - 1);
		g.translate(buttonX, buttonY);
		g.translate(0, -scroll.target);
	}

	@Override
	public final void onShow() {
		// Advance scroll physics.
		scroll.applyMomentum();

		// Drive scrollbar indicator.
		scrollBar.update(scroll.target, scroll.maxPosition);

		// Drive per-row scrolling text.
		this.nameSlide.update();
		// The subtitle slider is advanced inline: ticks counts a pause, then after 10 ticks the
		// offset grows by speed per call. Example: speed 2 and overflow 40 reach offset 40 at tick
		// 30 and fall through to the reset, so the text loops.
		TextBounce shown = this.valueSlide;
		if (shown.scrolling) {
			shown.ticks++;
			if (shown.ticks > 10) {
				shown.offset += shown.speed;
			}
			if (shown.offset < shown.overflow) {
				return;
			}
		}
		// Also reached when the slider is not scrolling, which holds it at the start.
		shown.offset = 0;
		shown.ticks = 0;
	}

	@Override
	public final void activateSlot() {
		boolean moved = false;
		// Key 1 moves the selection back and key 3 moves it forward; each key is released so one
		// press moves one row.
		if (GameCanvas.isMoveKeyDown(1)) {
			selectedIndex--;
			GameCanvas.releaseMoveKey(1);
			moved = true;
		} else if (GameCanvas.isMoveKeyDown(3)) {
			selectedIndex++;
			GameCanvas.releaseMoveKey(3);
			moved = true;
		}
		// Keys 0 and 2 clear the selected flag, handing focus away from the list.
		if (GameCanvas.isMoveKeyDown(0) || GameCanvas.isMoveKeyDown(2)) {
			Screen2.setSelectedFlag((byte) 0);
			GameCanvas.releaseMoveKey(0);
			GameCanvas.releaseMoveKey(2);
		}
		// On an empty list the index is left unclamped and no entry is selected.
		if (moved && Player2.npcList.size() > 0) {
			// The upper bound passed here is the last index of the list.
			selectedIndex =
					PanelRenderer.clampIndex(selectedIndex, Player2.npcList.size() - 1, false);
			this.selectEntry(selectedIndex);
			if (this.selectedEntry != null) {
				softKeyLeft = this.selectedEntry.getDefaultButton();
				topSlot = softKeyLeft;
			}
			// Auto-scroll on touch to center the active row.
			if (GameCanvas.isTouchAllowed()) {
				// Centres the row. Example: index 4, anchorX 32 and innerHeight 200 give (4 + 1) *
				// 32 - 100 = 60.
				scroll.setPosition((selectedIndex + 1) * anchorX
						- innerHeight / 2);
			}
		}
		super.activateSlot();
	}

	@Override
	public final void updateSlots() {
		// Drag/inertia handling.
		scroll.updateDrag();

		// Click to select (or open on re-click).
		if (GameCanvas.releaseActive && Player2.npcList.size() > 0 && GameCanvas.isPointerInside(buttonX, buttonY, innerWidth, innerHeight)) {
			// Same mapping as the drawing, minus the 2 * speed top offset. Example: pointer 100
			// below buttonY, scroll.target 40 and speed 8 give (100 + 40 - 16) / 32 = row 3.
			int i = (((GameCanvas.pointerY - buttonY)
					+ scroll.target - (speed << 1)) / anchorX);
			if (i >= 0 && i < Player2.npcList.size()) {
				// A second click on the selected row opens its dialog; a click on another row only
				// selects it.
				if (i == selectedIndex) {
					// Click again = open dialog.
					openItemDialog();
				} else {
					selectedIndex = i;
				}
				this.selectEntry(selectedIndex);
				softKeyLeft = this.selectedEntry.getDefaultButton();
			}
			// Consumes the release so no other handler acts on the same click.
			GameCanvas.releaseActive = false;
		}
		super.updateSlots();
	}

	/** Selects the entry at the index and restarts the scrolling text for its name and subtitle. */
	private void selectEntry(int index) {
		// Callers check that the list is not empty before calling.
		selectedEntry = ((Npc) Player2.npcList.elementAt(index));
		if (selectedEntry != null) {
			// Builds the text the row itself shows, so the slider's overflow fits what is drawn.
			String s = (new StringBuffer().append(selectedEntry.nameText).append(
					selectedEntry.getTypeName())
					.toString());
			// Category-0 entries slide the new-quest label, plus the type name for type 0, as the
			// row draws it.
			if (selectedEntry.category == 0) {
				s = new StringBuffer(String.valueOf(GameText.newQuestLabel))
						.append((selectedEntry.type == 0) ? selectedEntry.getTypeName() : "").toString();
			}
			// Restarting both sliders returns the new selection's text to its start.
			nameSlide.start(s, Fonts.valueFont);
			valueSlide.start(selectedEntry.subtitle, Fonts.subtitleFont);
		}
	}

	/**
	 * Opens a fresh Dialog for the selected entry with false as its second argument and hands it
	 * to GameCanvas to show.
	 */
	private void openItemDialog() {
		Dialog dialog;
		(dialog = new Dialog())
				.open(selectedEntry, false);
		GameCanvas.showDialog(dialog);
	}

	/**
	 * Resets the shared static state.
	 */
	public static void clears() {
		actionButton = null;
		InventoryListPanel.confirmPending = false;
	}
}
