/*
 * Shows the entries of a Message's target as a scrolling list of wrapped "quantity name" lines,
 * with a level line and one close button. The constructor sizes the panel from
 * ItemListPanel2.instance, wraps each entry's text, and builds the drag scroller and scroll
 * indicator. drawInfo paints the frame, header and clipped rows, and activateCurrent maps key
 * groups to button focus and row scrolling. reset advances momentum and keeps the indicator in
 * step with the scroller, and button commands return through handleDrag.
 */
package game22;

public final class RosterScreen extends LayoutBase
{
	/**
	 * Drag scroller whose targetOffset shifts the rows in drawInfo; its range is fixed in the
	 * constructor from target.count.
	 */
	private DragScroller scrollBar;
	private Message unit;
	private ButtonWidget backButton;
	private ObjectList components = new ObjectList();
	/**
	 * Index into components of the button that key 5 activates.
	 */
	private int selectedIndex;
	/**
	 * Row index moved by the keys; it is turned into a pixel offset for scrollBar and is not a
	 * pixel value itself.
	 */
	private int scrollOffset = 0;
	private int listHeight;
	private int padding;
	private ScrollBar scrollIndicator = new ScrollBar();

	public RosterScreen(byte screenId, Message message) {
		super(screenId);
		this.unit = message;
		// Panels wider than 180 px lose 10 px on each side; for example, 240 gives 220, while 180
		// stays 180.
		if(ItemListPanel2.instance.width > 180)
		{
			this.width = ItemListPanel2.instance.width - 20;
		} else
		{
			this.width = ItemListPanel2.instance.width;
		}
		this.height = ItemListPanel2.instance.height;
		this.originX = GameCanvas.centerX - this.width / 2;
		this.originY = GameCanvas.centerY - this.height / 2;
		this.selectedIndex = 0;
		this.scrollOffset = 0;
		this.gap = 29;
		this.padding = 5;
		// The row area leaves 80 px for header and margins plus one button height; rows begin 68
		// px below originY.
		this.listHeight = this.height - 80 - ButtonWidget.defaultHeight;
		this.backButton = new ButtonWidget(GameTextTable.closeLabel, -1, this);
		this.components.clear();
		this.components.add(this.backButton);
		layoutItems(0, this.components);
		// For example, 8 entries, gap 29, listHeight 120 and padding 5 give 232 - 120 + 10 = 122
		// px of scroll.
		int contentHeight = message.target.count * this.gap - this.listHeight + (this.padding << 1);
		this.scrollBar = new DragScroller(this.originX + 10, this.originY + 68, this.width - 20 - this.padding, this.listHeight, contentHeight, true);
		// The indicator sits in the right 10 px strip, one pixel below the list top.
		this.scrollIndicator.setBounds(this.originX + this.width - 10, this.originY + 69, this.listHeight);
		// wrap each entry's "quantity name" label to the list width
		for(int i = 0; i < message.target.items.size(); ++i)
		{
			TextBox2 entry = (TextBox2)message.target.items.get(i);
			Item item = entry;
			// Lines are wrapped once here and only drawn later by drawItems.
			entry.lines = Fonts.wrapFont.wrap(new StringBuffer(String.valueOf(item.quantity)).append(" ").append(item.name).toString(), this.width - 70);
		}
	}

	public final void handleDrag(int command, int param) {
		switch (command)
		{
			// -1, the back button's command, hands the panel back to the chat box; 0 sends the
			// unit's key narrowed to a byte.
			case -1:
				ItemListPanel2.instance.setScreen(MainCanvas.chatBox);
				return;
			case 0:
				PacketSender3.getInstance().sendKeyByte((byte) this.unit.key);
				break;
			default:
				break;
		}
	}

	public final void drawInfo(Painter painter) {
		if(this.previous != null)
			this.previous.drawInfo(painter);
		MainCanvas.resetClip(painter);
		int textX = this.originX + 10;
		int textTop = this.originY + 38;
		int left = textX;
		Painter framePainter = painter;
		// Drawn top down: frame, title strip and label, the level line with the formatted total,
		// the received label, then the slot frame the rows sit in.
		InterfaceDrawer.drawPanelFrame(framePainter, this.originX, this.originY, this.width, this.height, 0);
		painter.setColor(-805042);
		painter.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
		InterfaceDrawer.drawTextShadow8(painter, GameTextTable.rosterLabel, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
		Fonts.FontRenderer.draw(painter, new StringBuffer(String.valueOf(GameTextTable.levelLabel)).append(" ").append(Hud.formatNumber(this.unit.target.total)).append(" ").append(GameTextTable.extolName).toString(), left, textTop, 0);
		Fonts.FontRenderer.draw(painter, GameTextTable.receivedLabel, left, textTop + 14, 0);
		InterfaceDrawer.drawSlotFrame(painter, left, textTop + 30, this.width - 20 - this.padding, this.listHeight, (byte)0, 4);
		Painter clipPainter = painter;
		MainCanvas.resetClip(clipPainter);
		// Rows are clipped to the slot frame and shifted up by the scroll offset; items start 5 px
		// below the clip top.
		clipPainter.setClip(this.originX + 10, this.originY + 68, this.width - 20 - this.padding, this.listHeight);
		clipPainter.translate(0, -this.scrollBar.targetOffset);
		drawItems(painter, this.originX + 10, this.originY + 73);
		MainCanvas.resetClip(painter);
		MainCanvas.resetClip(painter);
		// The indicator is drawn only when there is something to scroll.
		if(this.scrollBar.maxOffset > 0)
			this.scrollIndicator.draw(painter);
		if(this.components != null)
		{
			for(int i = 0; i < this.components.size(); i++)
			{
				ButtonWidget button;
				int buttonX = (button = (ButtonWidget)this.components.get(i)).posX;
				int buttonY = button.posY;
				button.drawButton(painter, buttonX, buttonY);
			}

		}
	}

	/**
	 * Draws target.count entries one gap apart, each indented by padding from x; nothing is drawn
	 * without a unit.
	 */
	private void drawItems(Painter painter, int x, int y) {
		if(this.unit == null)
		{
			return;
		}
		for(int i = 0; i < this.unit.target.count; i++) {
			int rowX = x + this.padding;
			int rowY = y;
			TextBox2 entry = (TextBox2)this.unit.target.items.get(i);
			entry.renderLines(painter, rowX, rowY);
			y += this.gap;
		}
	}

	public final void reset() {
		if(this.previous != null)
			this.previous.reset();
		super.reset();
		this.scrollBar.applyMomentum();
		// The indicator is synced after momentum has moved the scroller, so it shows the new
		// offset.
		this.scrollIndicator.setValue(this.scrollBar.targetOffset, this.scrollBar.maxOffset);
	}

	public final void activateCurrent() {
		if(this.components != null)
		{
			int count = this.components.size();
			if(MainCanvas.shouldShowSoftKeys() && count > 0)
			{
				int previousIndex = this.selectedIndex;
				if(MainCanvas.isGroupPressed(0))
				{
					--this.selectedIndex;
					MainCanvas.clearGroup(0);
				} else if(MainCanvas.isGroupPressed(2))
				{
					++this.selectedIndex;
					MainCanvas.clearGroup(2);
				}
				this.selectedIndex = InterfaceDrawer.clamp(this.selectedIndex, count - 1, false);
				if(previousIndex != this.selectedIndex && MainCanvas.shouldShowSoftKeys())
				{
					for(int i = 0; i < count; i++)
					{
						ButtonWidget button = (ButtonWidget)this.components.get(i);
						if(i == this.selectedIndex)
						{
							button.hovered = true;
						} else
						{
							button.hovered = false;
						}
					}

				}
			}
		}
		// Groups 1 and 3 step the focused row, clamped against the last entry, and then scroll to
		// it.
		int moved = 0;
		if(MainCanvas.isGroupPressed(1))
		{
			this.scrollOffset--;
			MainCanvas.clearGroup(1);
			moved = 1;
		} else if(MainCanvas.isGroupPressed(3))
		{
			this.scrollOffset++;
			MainCanvas.clearGroup(3);
			moved = 1;
		}
		if(moved != 0)
		{
			this.scrollOffset = InterfaceDrawer.clamp(this.scrollOffset, this.unit.target.count - 1, false);
			// keep the focused row centred in the list
			int offset = (this.scrollOffset + 1) * this.gap - this.listHeight / 2;
			// For example, row 3, gap 29 and listHeight 120 give 4*29 - 60 = 56 px.
			this.scrollBar.setOffset(offset);
		}
		if(MainCanvas.keyPressed[5])
		{
			MainCanvas.clearKeyPressedAt(5);
			if(this.components != null && this.selectedIndex < this.components.size())
			{
				((ButtonWidget)this.components.get(this.selectedIndex)).activate();
			}
		}
		updateLayout();
	}

	/**
	 * This screen takes no row taps; it only drives the scroller and the button.
	 */
	public final void updateWidgets() {
		super.updateWidgets();
		this.scrollBar.updateDragPrimary();
		if(this.components != null)
		{
			for(int i = 0; i < this.components.size(); i++)
				((ButtonWidget)this.components.get(i)).updateInput();
		}
	}

	static {
		// The static initializer registers the class and runs cinitclone once, when the class
		// loads.
		Static.regClass(110);
		cinitclone();
	}

	public static void setupStatics() {
	}

	public static void cinitclone() {
		IntList.add(75);
		setupStatics();
	}

	public static void clears() {
	}
}
