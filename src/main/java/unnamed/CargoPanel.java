/*
 * Shows a centered reward panel for one MessageEntry. It draws a title bar, the entry's
 * accumulated value, a received label and a clipped, scrollable list of the entry's reward items,
 * with a close button below. The constructor sizes everything from SlotListPanel.instance and the
 * entry's row count, then wraps each item's text once so drawing only replays cached lines. Each
 * frame, update springs scrollBar and copies its position into the scrollFrame indicator,
 * triggerWidget turns keys into button focus, row scrolling or activation, and onRelease acts on
 * the released button id.
 */
package unnamed;

public final class CargoPanel extends ButtonGroup {
	private Scroller scrollBar;
	private MessageEntry station;
	/**
	 * Row the keyboard last stepped to; it only steers scrollBar's target and is never drawn as a
	 * highlight.
	 */
	private int scrollIndex = 0;
	/**
	 * Indicator at the list's right edge that mirrors scrollBar each update and is drawn only when
	 * the list can scroll.
	 */
	private HpBar scrollFrame = new HpBar();
	/**
	 * Index into widgets of the button that key 5 activates and that carries the hover flag.
	 */
	private int selectedIndex;
	private ObjectList widgets = new ObjectList();
	private Widget closeButton;
	/**
	 * Inset used for the frame width, the row x offset and the extra scroll range at both ends.
	 */
	private int rowPadding;
	private int rowAreaHeight;

	static {
		Static.regClass(110);
		cinitclone();
	}

    public CargoPanel(byte menuType, MessageEntry station) {
        super(menuType);
        this.station = station;
		// Panels wider than 180 pixels are narrowed by 20, so 240 becomes 220; 180 or less is
		// kept.
		if (SlotListPanel.instance.width > 180)
			width = SlotListPanel.instance.width - 20;
		else
			width = SlotListPanel.instance.width;
        height = SlotListPanel.instance.height;
        originX = GameLoop.centerX - width / 2;
        originY = GameLoop.centerY - height / 2;
        selectedIndex = 0;
		scrollIndex = 0;
        gap = 29;
		rowPadding = 5;
        // The row area is the panel minus 80 pixels of header and one button row.
        rowAreaHeight = height - 80 - Widget.defaultHeight;
		closeButton = new Widget(TextResources.textClose, -1, this);
        widgets.clear();
		widgets.add(closeButton);
		layoutButtonsAt(0, widgets);
		// Total row height minus the visible area, plus padding at both ends: 10 rows × 29 − 200 +
		// 10 = 100. A result of zero or less means all rows fit, and scrollFrame is then not
		// drawn.
		int maxScroll = station.details.count * gap - rowAreaHeight + (rowPadding << 1);
		scrollBar = new Scroller(originX + 10, originY + 68, width - 20 - rowPadding, rowAreaHeight, maxScroll, true);
		scrollFrame.setBounds(originX + width - 10, originY + 69, rowAreaHeight);
		for (int i=0; i < station.details.items.size(); ++i)
		{
			Item reward = (Item) ((Tooltip) station.details.items.get(i));
			// Wraps "quantity name" to width − 70 and caches the lines on the item, so drawRows
			// only calls drawLines.
			reward.lines4 = Fonts.wrapFont.wrapText(String.valueOf(reward.quantity) + " " + reward.baseName, width - 70);
		}
    }

    /**
     * Id −1 comes from closeButton and returns to SlotListPanel from the chat panel; id 0 passes
     * the entry's key, cut to a byte, to sendActionOne.
     */
    public final void onRelease(int buttonId, int panelId) {
		switch (buttonId) {
		case 0:
			MessageSender.getInstance().sendActionOne((byte) station.key);
			break;
		case -1:
			SlotListPanel.instance.activateFrom(MainCanvas.chatPanel);
			break;
		}
	}

	public final void drawWidgets(Painter painter) {
        if (label != null)
			label.drawWidgets(painter);
        MainCanvas.translateView(painter);
        int colBase = originX + 10;
        int y = originY + 38;
		int textX = colBase;

        InterfaceRenderer.drawScrollBar(painter, originX, originY, width, height, 0);
        painter.setColor(-805042);
        painter.fillRoundRect(originX + 10, originY + 16, width - 20, 16);
        InterfaceRenderer.drawOutlinedText(painter, TextResources.cardReward, originX + width / 2, originY + 18, 2, 6, 5);
        Fonts.FontRenderer.drawString(painter, new StringBuffer(String.valueOf(TextResources.accumCard)).append(" ").append(GameScreen.formatNumber(station.details.value)).append(" ").append(TextResources.extol).toString(), textX, y, 0);
        Fonts.FontRenderer.drawString(painter, TextResources.receivedColon, textX, y + 14, 0);
		InterfaceRenderer.drawSlotFrame(painter, textX, y + 30, width - 20 - rowPadding, rowAreaHeight, (byte) 0, 4);

		MainCanvas.translateView(painter);
        // Clips to the row area and shifts drawing up by scrollBar.displayValue, so rows placed at
        // fixed y positions appear scrolled.
        painter.setClip(originX + 10, originY + 68, width - 20 - rowPadding, rowAreaHeight);
        painter.translate(0, -scrollBar.displayValue);
        drawRows(painter, originX + 10, originY + 73);

        MainCanvas.translateView(painter);
		MainCanvas.translateView(painter);

		if (scrollBar.maxValue > 0)
			scrollFrame.draw(painter);

		if (widgets != null)
			for (int i = 0; i < widgets.size(); ++i)
			{
				Widget button = (Widget) ((Widget) widgets.get(i));
				button.draw(painter, button.x, button.y);
			}
    }

    /**
     * Rows are gap pixels apart from startY; the caller has already applied the clip and scroll
     * offset.
     */
    private void drawRows(Painter painter, int startX, int startY) {
		if (station == null)
			return;

		for (int i=0; i < station.details.count; ++i)
		{
			Item item = (Item) station.details.items.get(i);
			item.drawLines(painter, startX + rowPadding, startY);
			startY += gap;
		}
    }

    public final void update() {
		if (label != null)
			label.update();

		super.update();
		scrollBar.applySpring();
		// Runs after applySpring so the indicator matches the offset that this frame's draw uses.
		scrollFrame.setValue(scrollBar.displayValue, scrollBar.maxValue);
	}

    /**
     * Keys 0 and 2 move button focus only while the touch UI is ready, keys 1 and 3 step the row,
     * key 5 activates the focused button, and processKeys runs last.
     */
    public final void triggerWidget() {
		if (widgets != null) {
			int widgetCount = widgets.size();
			if (MainCanvas.isTouchUiReady() && widgetCount > 0) {
	            int prevSelection = selectedIndex;
	
	            if (MainCanvas.isSkillKeyHeld(0)) {
	                --selectedIndex;
					MainCanvas.clearSkillKeys(0);
	            } else if (MainCanvas.isSkillKeyHeld(2)) {
				    ++selectedIndex;
					MainCanvas.clearSkillKeys(2);
	            }
	
	            selectedIndex = InterfaceRenderer.clampIndex(selectedIndex, widgetCount - 1, false);
	            // Hover flags are rewritten only when focus really moved, leaving exactly one
	            // button hovered.
	            if (prevSelection != selectedIndex
	                    && MainCanvas.isTouchUiReady()) {
	                for (int i = 0; i < widgetCount; ++i) {
	                    Widget button = (Widget) ((Widget) widgets.get(i));
	                    if (i == selectedIndex) {
	                        button.hovered = true;
	                    } else {
	                        button.hovered = false;
	                    }
	                }
	            }
	        }
		}

        boolean scrollKeyPressed = false;
        if (MainCanvas.isSkillKeyHeld(1)) {
			--this.scrollIndex;
			MainCanvas.clearSkillKeys(1);
			scrollKeyPressed = true;
        } else if (MainCanvas.isSkillKeyHeld(3)) {
			++this.scrollIndex;
			MainCanvas.clearSkillKeys(3);
			scrollKeyPressed = true;
        }

        if (scrollKeyPressed) {
			scrollIndex = InterfaceRenderer.clampIndex(scrollIndex, this.station.details.count - 1, false);
			// Targets an offset that puts the row near the middle: row 4 with gap 29 and a
			// 200-pixel area gives 5 × 29 − 100 = 45.
			scrollBar.setValue((scrollIndex + 1) * gap - rowAreaHeight / 2);
        }

        if (MainCanvas.keyActive[5]) {
			MainCanvas.clearKeyActive(5);
			if (widgets != null) {
	            if (selectedIndex < widgets.size()) {
					Widget button = (Widget) ((Widget) widgets.get(selectedIndex));
					button.activate();
	            }
	        }
		}

        processKeys();
    }

    public final void updateHover() {
		super.updateHover();
		scrollBar.update();
		if (widgets != null) {
			for (int i = 0; i < widgets.size(); ++i) {
	            ((Widget) ((Widget) widgets.get(i))).update();
	        }
	    }
    }

	public static void init() {}

	public static void cinitclone() {
		Loader.addValue(75);
		init();
	}

	public static void clears() {}

}
