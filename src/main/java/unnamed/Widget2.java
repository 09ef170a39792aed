package unnamed;

/**
 * A base for centered popup panels that holds a kind, an origin, a size and two routines for
 * arranging a list of Buttons in two columns. layoutButtonsAt stacks rows upward from the panel's
 * bottom edge, shifted by an offset. layoutButtons puts every button on one row at the bottom of
 * the screen. Subclasses must set originX, originY, width and height before calling either
 * routine, because both read them. Both routines overwrite the startX and itemGap fields on each
 * call.
 */
public class Widget2 extends Camera {
	public byte kind;
	public int originX;
	public int originY;
	public int width;
	public int height;

	public int gap;
	private int startX;
	private int itemGap;

	public Widget2(final byte kind) {
		this.kind = kind;
	}

	public final void resetState() {
		GameState2.menuScrollOffset = 2;
	}

	public void onRelease(final int n, final int n2) {
	}

	public void drawWidgets(final Graphics2 graphics2) {
	}

	/**
	 * A single button is centered. With more, the left column sits 5 + defaultWidth / 2 left of
	 * center and the right column the same distance right, leaving a gap of 10. Row i / 2 climbs
	 * by defaultHeight + 5 from the bottom. With three buttons, the first two share the upper row
	 * and the third is centered on the bottom row.
	 */
	public void layoutButtonsAt(final int n, final ObjectList list) {
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			final int size;
			if ((size = list.size()) == 1) {
				this.startX = this.originX + this.width / 2;
				this.itemGap = 0;
			} else {
				this.itemGap = 10;
				this.startX = this.originX + this.width / 2 - this.itemGap / 2 - Button.defaultWidth / 2;
			}
			for (int i = 0; i < size; ++i) {
				final Button button;
				(button = (Button) list.get(i)).hovered = false;
				if (size == 3 && i == 2) {
					button.configure(this.originX + this.width / 2,
							this.originY + this.height - Button.defaultHeight - (size - 1) / 2 * (Button.defaultHeight + 5) + Button.defaultHeight / 2 + 2 + i / 2 * (Button.defaultHeight + 5) + n - 5, null,
							button.label);
				} else {
					button.configure(this.startX + i % 2 * (Button.defaultWidth + this.itemGap),
									this.originY + this.height - Button.defaultHeight / 2 - (size - 1) / 2 * (Button.defaultHeight + 5) + 2 + i / 2 * (Button.defaultHeight + 5) + n - 5, null,
									button.label);
				}
				// Without a pointer, the first button starts hovered, matching the selectedButton
				// index of 0 that subclasses start with.
				if (i == 0 && !GameState2.hasPointerEvents) {
					button.hovered = true;
				}
			}
		}
	}

	/**
	 * Unlike layoutButtonsAt, every button goes on the same row near the bottom of the screen; a
	 * third button is placed at the horizontal center of that row.
	 */
	public final void layoutButtons(final ObjectList list) {
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			final int size;
			if ((size = list.size()) == 1) {
				this.startX = this.originX + this.width / 2;
				this.itemGap = 0;
			} else {
				this.itemGap = 10;
				this.startX = this.originX + this.width / 2 - this.itemGap / 2 - Button.defaultWidth / 2;
			}
			for (int i = 0; i < size; ++i) {
				final Button button;
				(button = (Button) list.get(i)).hovered = false;
				if (size == 3 && i == 2) {
					button.configure(this.originX + this.width / 2, Screen.screenHeight - Button.defaultHeight / 2 + 2, null, button.label);
				} else {
					button.configure(this.startX + i % 2 * (Button.defaultWidth + this.itemGap), Screen.screenHeight - Button.defaultHeight / 2 + 2, null, button.label);
				}
				if (i == 0 && !GameState2.hasPointerEvents) {
					button.hovered = true;
				}
			}
		}
	}
}
