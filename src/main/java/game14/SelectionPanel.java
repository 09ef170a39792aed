/*
 * Shows a lazily created, screen-centred panel that lists the local player's queued slots, each
 * row a label and a progress bar, inside a box capped at 180 by 240 pixels. updateLayout shrinks
 * the box to the list and builds the scroller that drawing, key and pointer handling all read, so
 * it must run before them. Keys or a touched row set selectedIndex, and a selection sends that
 * slot's x value as a short through PacketSender2. Command 0 leaves the panel.
 */
package game14;

public final class SelectionPanel extends MenuScreen
{
	private int width;
	private int height;
	private int left;
	private int top;
	private int rowHeight;
	private int selectedIndex;
	private static SelectionPanel instance;
	private Scroller scroll;
	private Button titleBar;
	
	static
	{
		Static.regClass(124);
		loadResources();
	}
	
	public static SelectionPanel getInstance()
	{
		if (instance == null)
			instance = new SelectionPanel();
		
		return instance;
	}
	
	public SelectionPanel()
	{
		// A 5-pixel margin is kept on each side before capping, so a 176x208 screen gives 166x198.
		width = GameLoopCanvas.c_sw - 10;
		height = GameLoopCanvas.c_sh - 10;
		
		if (width > 180)
			width = 180;
		
		if (height > 240)
			height = 240;
		
		left = GameLoopCanvas.centerX - width / 2;
		top = GameLoopCanvas.centerY - height / 2;
		rowHeight = 24;
		
		if (!GameCanvas.touchScreen)
			rowHeight = 20;
		
		titleBar = new Button(TextResources.Close, 0, this);
		
		// On touch screens the close button is placed 14 pixels in from the top-right corner.
		if (GameCanvas.touchScreen)
			titleBar.setLayout(left - 14 + width, top + 14, InfoPanel.buttonB, "");
		
		// The close button is the only button the panel creates, so it is both the selected and
		// the default button.
		selectedButton = titleBar;
		defaultButton = titleBar;
	}
	
	public final void onPress(int commandId, int arg)
	{
		switch (commandId)
		{
			case 0:
				GameCanvas.gameState.enter();
				break;
		}
	}
	
	public final void updateLayout()
	{
		// Shrink the panel when the list is shorter than the available height
		if (height > (LocalPlayer.queuedSlots.count() + 2) * rowHeight + rowHeight / 4)
			height = (LocalPlayer.queuedSlots.count() + 2) * rowHeight + rowHeight / 4;
		
		// The scroll area starts two bar heights below the top, and its maximum is the list height
		// minus that area: 12 rows of 20 in a 200-pixel box with 10-pixel bars give 240 - 180 =
		// 60.
		scroll = new Scroller(left, top + (GameCanvas.barHeight << 1), width, height - (GameCanvas.barHeight << 1), LocalPlayer.queuedSlots.count() * rowHeight - (height - (GameCanvas.barHeight << 1)), true);
	}
	
	public final void drawOverlay(Painter painter)
	{
		if (parent != null)
			parent.drawOverlay(painter);
		
		GameCanvas.applyCamera(painter);
		WidgetRenderer.drawBackgroundB(painter, left, top, width, height);
		int y;
		int labelY = (y = top + rowHeight) - 5;
		// Without the toggle sprite, 25 keeps the two number labels spaced apart.
		int halfToggle = 25;
		
		if (!GameCanvas.lowGraphic)
		{
			halfToggle = WidgetRenderer.toggleSprite.width / 2;
			WidgetRenderer.arrowSprite.drawArrow(0, left + width / 2 - halfToggle - 12, y, 0, 3, painter);
			WidgetRenderer.arrowSprite.drawArrow(1, left + width / 2 + halfToggle + 12, y, 0, 3, painter);
			WidgetRenderer.toggleSprite.drawToggle(GameCanvas.worldType == 0 ? 0 : 1, left + width / 2, y, 0, 3, painter);
		}
		else
		{
			Fonts.primary.drawText(painter, TextResources.Proficiency, left + width / 2, y, 2);
		}
		
		Fonts.secondaryDigits.drawText(painter, "" + ViewMode.current.count, left + width / 2 - halfToggle - 12 + 1, labelY, 2);
		Fonts.scoreDigits.drawText(painter, "" + LocalPlayer.scoreTotal, left + width / 2 + halfToggle + 12 + 1, labelY, 2);
		
		y += rowHeight + rowHeight / 4;
		
		if (LocalPlayer.queuedSlots != null)
		{
			// The list is clipped to the box's lower area and shifted up by the scroll target.
			painter.setClip(left, y - rowHeight / 4, width, height - (GameCanvas.barHeight << 1) - rowHeight / 4);
			
			if (scroll.maxPosition != 0)
				painter.translate(0, -scroll.target);
			
			// Only draw the rows that can be visible at the current scroll position
			int firstRow;
			
			// Drawing begins two rows above the scrolled-to row, so a target of 100 with 20-pixel
			// rows starts at row 3.
			if ((firstRow = scroll.target / rowHeight - 2) < 0)
				firstRow = 0;
			// y skips the undrawn rows so the drawn rows keep their places.
			y += firstRow * rowHeight;
			
			int lastRow;
			
			// One row more than fits in the box is drawn, stopping at the list's end.
			if ((lastRow = (((height) / rowHeight) + 1) + firstRow) >= LocalPlayer.queuedSlots.count())
				lastRow = LocalPlayer.queuedSlots.count();
			
			for (int row = firstRow; row < lastRow; ++row)
			{
				Vector3 slot = (Vector3)LocalPlayer.queuedSlots.get(row);
				Fonts.primary.drawText(painter, (Item.itemTypes[slot.x].name + ": "), left + 80, y - 4, 1);
				boolean highlighted = false;
				
				if (row == selectedIndex && GameCanvas.canUseTouch())
					highlighted = true;
				
				GameScreen.drawProgress(painter, left + 80, y - 4, width - 90, slot.y, slot.z, highlighted);
				y += rowHeight;
			}
		}
		
		// The camera is applied again after the shifted, clipped list, before the corner image and
		// button.
		GameCanvas.applyCamera(painter);
		
		if (!GameCanvas.lowGraphic && WidgetRenderer.bgbSprites != null)
			painter.drawImage(WidgetRenderer.bgbSprites[8], left + width - 36, top + height - 36, 0);
		
		if (GameCanvas.touchScreen)
		{
			titleBar.draw(painter, titleBar.x, titleBar.y);
		}
		else
		{
			super.drawBase(painter);
		}
	}
	
	public final void clearState()
	{
		if (scroll.maxPosition > 0)
			scroll.applyInertia();
		
		if (parent != null)
			parent.clearState();
	}
	
	public final void handleInput()
	{
		int moved = 0;
		
		if (GameCanvas.isDirectionHeld(1))
		{
			--selectedIndex;
			GameCanvas.clearDirectionKeys(1);
			moved = 1;
		}
		else if (GameCanvas.isDirectionHeld(3))
		{
			++selectedIndex;
			GameCanvas.clearDirectionKeys(3);
			moved = 1;
		}
		else if (GameCanvas.keyHeldStates[5])
		{
			GameCanvas.clearKeyState(5);
			selectItem(selectedIndex);
		}
		
		if (moved != 0)
		{
			// Scrolling centres the chosen row, so index 6, 20-pixel rows and a rangeEnd of 100
			// give position 70.
			selectedIndex = WidgetRenderer.clampIndex(selectedIndex, LocalPlayer.queuedSlots.count() - 1, false);
			
			if (scroll.maxPosition > 0)
				scroll.setPosition(selectedIndex * rowHeight - scroll.rangeEnd / 2);
		}
		
		super.handleInput();
	}
	
	public final void handlePointer()
	{
		if (scroll.maxPosition > 0)
			scroll.updateDrag();
		
		super.handlePointer();
		
		if (GameCanvas.pointerMoved)
		{
			// The list starts 1.5 rows below top, so top 40 gives 70, and pointer y 135 with
			// target 20 maps to row (135 - 50) / 20 = 4.
			int listTop = top + (rowHeight << 1) - rowHeight / 2;
			
			if (GameCanvas.isPointerIn(left, top, width, height))
			{
				int row;
				
				// Map the pointer position to a row, taking the scroll offset into account
				if ((row = GameCanvas.pointerY - (listTop - scroll.target)) >= 0 && (row /= rowHeight) < LocalPlayer.queuedSlots.count())
				{
					selectedIndex = row;
					
					// A touched row is sent only while scoreTotal is positive, whereas key 5 sends
					// at any score.
					if (LocalPlayer.scoreTotal > 0)
						selectItem(selectedIndex);
				}
				
				GameCanvas.pointerMoved = false;
			}
		}
	}
	
	private static void selectItem(int index)
	{
		// Out-of-range indexes send nothing.
		if (index >= 0 && index < LocalPlayer.queuedSlots.count())
		{
			Vector3 slot = (Vector3) LocalPlayer.queuedSlots.get(index);
			PacketSender2.getInstance().sendShortG((short)slot.x);
		}
	}
	
	public static void initStatics()
	{
	}
	
	public static void loadResources()
	{
		// This runs from the static initializer, right after regClass(124).
		Loader.add(50);
		initStatics();
	}
	
	public static void clearInstance()
	{
		// The next getInstance call builds a new panel.
		instance = null;
	}
}
