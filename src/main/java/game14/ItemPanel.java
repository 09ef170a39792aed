/*
 * Shows a centered modal list of item rows taken from a ChatMessage's icon, with a header line for
 * its accumulated cost and one Close button. The constructor sizes the panel from
 * EntryListPanel.instance, builds a Scroller for the list area and pre-wraps each row's text. Each
 * frame, clearState advances the scroller's inertia and copies its position into the indicator,
 * activateSlot handles direction keys and key 5, handleSlotClicks feeds pointer input to the
 * scroller and button, and drawOverlay paints frame, clipped rows, indicator and button.
 */
package game14;

public final class ItemPanel extends LayoutPanel {

	// fields
	private Scroller scrollBar;

	/**
	 * Supplies the rows (icon.labelList, icon.rowCount), the cost in the header and the key sent
	 * for button id 0.
	 */
	private ChatMessage creature;

	private Button backButton;

	private ObjectList controls = new ObjectList();

	private int selectedIndex;

	/**
	 * Row the keyboard scroll centres on, passed through clampIndex against rowCount - 1 in
	 * activateSlot.
	 */
	private int scrollOffset = 0;

	private int listHeight;

	private int rowPadding;

	private ScrollBar tooltip = new ScrollBar();

	static {
		Static.regClass(110);
		cinitclone();
	}

	// constructors
	public ItemPanel(byte aByte, ChatMessage entry) {
		super(aByte);
		creature = entry;
		// Lists wider than 180 are narrowed by 20, so a 240-wide list gives 220 while a 180-wide
		// one keeps 180.
		if (EntryListPanel.instance.width > 180) {
			width = EntryListPanel.instance.width - 20;
		} else {
			width = EntryListPanel.instance.width;
		}
		height = EntryListPanel.instance.height;
		x = GameLoopCanvas.centerX - width / 2;
		y = GameLoopCanvas.centerY - height / 2;
		selectedIndex = 0;
		scrollOffset = 0;
		padding = 29;
		rowPadding = 5;
		listHeight = height - 80 - Button.defaultHeight;
		backButton = new Button(TextResources.Close, -1, this);
		controls.removeAll();
		controls.add(backButton);
		layoutRowsAt(0, controls);
		// Scroll range is total row height minus visible height plus padding at both ends: 10
		// rows, padding 29, listHeight 200 and rowPadding 5 give 290 - 200 + 10 = 100; zero or
		// less means no indicator is drawn.
		int max = creature.icon.rowCount * padding - listHeight + (rowPadding << 1);
		scrollBar = new Scroller(x + 10, y + 68, width - 20 - rowPadding, listHeight, max, true);
		tooltip.init(x + width - 10, y + 69, listHeight);
		int i = 0;
		while (i < creature.icon.labelList.size()) {
			ItemLabelSprite label = (ItemLabelSprite)creature.icon.labelList.get(i);
			Item item = label;

			String m;
			StringBuffer sb = new StringBuffer(String.valueOf(item.count));
			sb.append(" ").append(item.baseName);
			m = sb.toString();
			// Each row reads "count baseName", wrapped once here to width - 70; drawLabels only
			// draws the stored lines.
			label.labels = Fonts.wrapText.wrapText(m, width - 70);
			i++;
		}
	}

	/**
	 * Button id -1 (Close) returns to EntryListPanel over the game state; id 0 sends the
	 * creature's key as one byte; other ids do nothing.
	 */
	public final void onPress(int num, int arg) {
		switch (num) {
			case -1:
				EntryListPanel.instance.show(GameCanvas.gameState);
				break;
			case 0:
				Network.getInstance().sendByteO((byte) creature.key);
				break;
			default:
				break;
		}
	}

	public final void drawOverlay(Painter painter) {
		if (parent != null) {
			parent.drawOverlay(painter);
		}
		GameCanvas.applyCamera(painter);
		int x2 = x + 10;
		int colW = y + 38;
		Painter g = painter;
		WidgetRenderer.drawPanelBorder(g, this.x, this.y, this.width, this.height, 0);
		g.setColor(-805042);
		g.fillRoundRect(this.x + 10, this.y + 16, this.width - 20, 16);
		WidgetRenderer.drawOutlinedText(g, TextResources.ItemPanelTitle, this.x + this.width / 2, this.y + 18, 2, 6,
				5);
		FontRenderer font = Fonts.FontRenderer;
		Painter target = painter;
		int textX = x2;
		StringBuffer stringbuffer = new StringBuffer(String.valueOf(TextResources.RechargeAccumulated));
		stringbuffer.append(" ").append(GameScreen.formatNumber(creature.icon.cost));
		stringbuffer.append(" ").append(TextResources.ExtolLabel);
		font.drawText(target, stringbuffer.toString(), textX, colW, 0);
		Fonts.FontRenderer.drawText(painter, TextResources.ReceivedLabel, x2, colW + 14, 0);
		WidgetRenderer
				.drawBorderedBox(painter, x2, colW + 30, width - 20 - rowPadding, listHeight, (byte) 0, 4);
		GameCanvas.applyCamera(painter);
		painter.setClip(x + 10, y + 68, width - 20 - rowPadding, listHeight);
		// Rows are drawn in content coordinates shifted up by the scroller's position, and the
		// clip keeps them inside the bordered list box.
		painter.translate(0, -scrollBar.target);
		drawLabels(painter, x2, y + 73);
		GameCanvas.applyCamera(painter);
		GameCanvas.applyCamera(painter);
		if (scrollBar.maxPosition > 0) {
			tooltip.draw(painter);
		}
		if (controls != null) {
			for (int i = 0; i < controls.size(); i++) {
				Button button;
				(button = (Button) controls.get(i)).draw(painter, button.x, button.y);
			}
		}
	}

	private void drawLabels(Painter painter, int left, int top) {
		if (creature == null) {
			return;
		}
		int i = 0;
		// Rows stack every padding (29) pixels, so row i starts at top + 29 * i before the scroll
		// shift.
		while (i < creature.icon.rowCount) {
			ItemLabelSprite label = (ItemLabelSprite)creature.icon.labelList.get(i);
			label.drawLabels(painter, left + rowPadding, top);
			top += padding;
			i++;
		}
	}

	public final void clearState() {
		if (parent != null) {
			parent.clearState();
		}
		super.clearState();
		scrollBar.applyInertia();
		tooltip.updateScroll(scrollBar.target, scrollBar.maxPosition);
	}
	public final void activateSlot() {
		int i3;
		if (controls != null) {
			int clicks = controls.size();
			if (GameCanvas.canUseTouch() && clicks > 0) {
				int cur = selectedIndex;
				if (GameCanvas.isDirectionHeld(0)) {
					selectedIndex--;
					GameCanvas.clearDirectionKeys(0);
				} else if (GameCanvas.isDirectionHeld(2)) {
					selectedIndex++;
					GameCanvas.clearDirectionKeys(2);
				}
				selectedIndex = WidgetRenderer.clampIndex(selectedIndex, clicks - 1, false);
				if (cur != selectedIndex && GameCanvas.canUseTouch()) {
					int i = 0;
					while (i < clicks) {
						Button button = (Button) controls.get(i);
						if (i == selectedIndex) {
							button.hovered = true;
						} else {
							button.hovered = false;
						}
						i++;
					}
				}
			}
		}

		i3 = 0;
		if (GameCanvas.isDirectionHeld(1)) {
			scrollOffset--;
			i3 = 1;
			GameCanvas.clearDirectionKeys(1);
		} else if (GameCanvas.isDirectionHeld(3)) {
			scrollOffset++;
			i3 = 1;
			GameCanvas.clearDirectionKeys(3);
		}
		if (i3 != 0) {
			scrollOffset = WidgetRenderer.clampIndex(scrollOffset, creature.icon.rowCount - 1, false);
			// Centres the chosen row in the list: offset 4 with padding 29 and listHeight 200 sets
			// the position to 5 * 29 - 100 = 45.
			scrollBar.setPosition((scrollOffset + 1) * padding - listHeight / 2);
		}

		if (GameCanvas.keyHeldStates[5]) {
			GameCanvas.clearKeyState(5);
			if (controls != null && selectedIndex < controls.size()) {
				((Button) controls.get(selectedIndex)).activate();
			}
		}

		refreshLayout();
	}

	public final void handleSlotClicks() {
		super.handleSlotClicks();

		scrollBar.updateDrag();

		if (controls != null) {
			for (int i = 0; i < controls.size(); i++) {
				((Button) controls.get(i)).updateMouse();
			}
		}

	}
	public static void staticInit() {
	}

	public static void cinitclone() {
		Loader.add(75);
		staticInit();
	}

	public static void clears() {

	}
}
