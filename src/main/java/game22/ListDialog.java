/*
 * Scrollable list dialog for Message entries: the constructor sizes and centres the box and builds
 * the button row, and later calls route input and drawing through shared fields. enterFrom
 * measures the list through layoutList and clampSelection. Each update, updateWidgets handles
 * pointer taps, activateCurrent handles keys, reset advances scroll momentum and the hint timer,
 * and drawInfo paints the screen beneath, then the frame, rows and buttons. selectedRow,
 * selectedUnit and scrollBar are shared by these paths, and button presses return through
 * handleDrag by command number. drawUnit, onShown, onSelect, onConfirm and onUnitChosen are empty
 * hooks for subclasses.
 */
package game22;

public class ListDialog extends LayoutBase
{


	/**
	 * Text drawn centred in the box when units is empty; the constructor sets it from the text
	 * table.
	 */
	public String caption = "";
	/**
	 * Pixel height of the scrolling row area, between the title strip and the button row.
	 */
	public int listHeight = 0;
	public ObjectList buttons = new ObjectList();
	public DragScroller scrollBar;
	/**
	 * Entry that the unit actions in handleDrag act on; while it is null those actions do nothing.
	 */
	public Message selectedUnit;
	/**
	 * Updates left to keep the row highlight visible after a pointer tap when soft keys are
	 * hidden; set to 5 on a tap and counted down in reset.
	 */
	private int hintTimer = 0;
	public int leftPad = 5;
	/**
	 * Index into units; -1 means no row, which clampSelection sets for an empty list without
	 * pointer input.
	 */
	public int selectedRow = 0;
	/**
	 * Index into buttons of the button that key 5 activates.
	 */
	public int focusedButton;
	public ObjectList units;
	public String title = "";
	public ButtonWidget okButton;
	public ButtonWidget primaryButton;
	public ButtonWidget useButton;
	public ButtonWidget dropButton;
	public ButtonWidget deleteButton;
	public ButtonWidget closeButton;
	public ButtonWidget cancelButton;
	/**
	 * Vertical offset from originY, used only by drawSelection for its clip.
	 */
	public int rowY;
	/**
	 * When true, drawInfo shows the loading spinner in place of the rows.
	 */
	public boolean showingPortrait = false;
	/**
	 * Enables a tap zone near the rows' right end that calls onUnitChosen instead of selecting.
	 */
	public boolean confirmOnRepeat = false;

	public ListDialog(byte screenId, ObjectList units, String title, int maxWidth, int maxHeight)
	{
		super(screenId);
		this.units = units;
		this.caption = GameTextTable.emptyFriendListMessage;
		this.title = title;
		// Width is the screen width less 30, capped at maxWidth; for example, a 240 px screen with
		// maxWidth 200 gives 200. Height is then capped so the box fits above the footer.
		this.width = GameCanvas.screenWidth - 30;
		this.gap = 34;
		if(this.width > maxWidth)
			this.width = maxWidth;
		this.height = maxHeight;
		if(this.height > GameCanvas.screenHeight - MainCanvas.footerHeight)
			this.height = GameCanvas.screenHeight - MainCanvas.footerHeight;
		this.originX = GameCanvas.centerX - this.width / 2;
		this.originY = GameCanvas.centerY - this.height / 2;
		// The row area gets what is left after the title strip (footerHeight), a 10 px margin and
		// one button height; for example, height 180, footer 20 and button 20 give 130.
		this.listHeight = this.height - MainCanvas.footerHeight - 10 - ButtonWidget.defaultHeight;
		// Each button's second argument matches a case in handleDrag: 0, 2, -1 and 100 here, and 4
		// to 6 below.
		this.okButton = new ButtonWidget(GameTextTable.functionLabel, 0, 0, this);
		this.primaryButton = new ButtonWidget(GameTextTable.closeLabel, 2, 0, this);
		this.closeButton = new ButtonWidget(GameTextTable.transferLabel, -1, 0, this);
		this.cancelButton = new ButtonWidget(GameTextTable.menuLabel, 100, 0, this);
		this.buttons.clear();
		this.buttons.add(this.okButton);
		if(MainCanvas.hasPointerEvents)
		{
			// with a pointer the close button sits in the title bar instead of the button row
			this.primaryButton.configure(this.originX + 20 + this.width - 40, this.originY + MainCanvas.footerHeight / 2 - 2 + 8, GamePanel.buttonA, "");
			this.popupFocus = primaryButton;
		} else
		{
			this.buttons.add(this.primaryButton);
		}
		this.focusedButton = 0;
		this.scrollBar = new DragScroller();
		layoutItems(0, this.buttons);
		this.useButton = new ButtonWidget(GameTextTable.infoLabel, 4, 0, this);
		this.dropButton = new ButtonWidget(GameTextTable.chatLabel, 5, 0, this);
		this.deleteButton = new ButtonWidget(GameTextTable.friendLabel, 6, 0, this);
		// The focus slots inherited from LayoutBase point at the buttons used for confirm, cancel
		// and ok.
		this.confirmFocus = this.primaryButton;
		this.cancelFocus = this.cancelButton;
		this.okFocus = this.okButton;
	}

	/**
	 * Dispatches a button's command number. 0 opens the confirm hook, 1 and 100 the select hook,
	 * and 2 returns to the previous screen, or opens the chat box when there is none. -1, 4, 5 and
	 * 6 act on selectedUnit and are ignored while it is null.
	 */
	public void handleDrag(int command, int param)
	{
		switch(command)
		{
			default:
				break;
			case -1:
				if(this.selectedUnit != null)
					PacketSender3.getInstance().sendInt(this.selectedUnit.key);
				break;
			case 0:
				onConfirm();
				break;
			case 1:
				onSelect();
				break;
			case 100:
				onSelect();
				break;
			case 2:
				if(this.previous != null)
					this.previous.enterFrom(this.previous.previous);
				else
					MainCanvas.chatBox.open();
				break;
			case 4:
				if(this.selectedUnit != null)
					WorldScreen.sendCommand(this.selectedUnit.name);
				break;
			case 5:
				if(this.selectedUnit != null)
				{
					// Fills the login screen's form with the unit's name before handing it the
					// chat box.
					MainCanvas.loginScreen.openWithFields(this.selectedUnit.name, "", "", (byte)0, true);
					MainCanvas.loginScreen.openChat(MainCanvas.chatBox);
				}
				break;
			case 6:
				if(this.selectedUnit != null)
					PacketSender3.getInstance().sendByteInt((byte)0, this.selectedUnit.key);
				break;
		}
	}

	public void layoutList()
	{
		// The scroll range is total row height minus visible height plus top and bottom padding;
		// for example, 6 units, gap 34, listHeight 130 and leftPad 5 give 204 - 130 + 10 = 84. The
		// range is fixed when the scroller is built, so this must run again after units changes
		// size.
		int contentHeight = this.units.size() * this.gap - this.listHeight + (this.leftPad << 1);
		this.scrollBar = new DragScroller(this.originX, this.originY + MainCanvas.footerHeight, this.width, this.listHeight, contentHeight, true);
	}

	public final void enterFrom(MenuScreen from)
	{
		// onShown runs before clampSelection, so a subclass can refill units before the scroller
		// is measured and the row clamped.
		super.enterFrom(from);
		onShown();
		clampSelection();
	}

	public void onShown()
	{
	}

	public void drawInfo(Painter painter)
	{
		if(this.previous != null)
			this.previous.drawInfo(painter);
		// The screen underneath is still drawn, but none of this dialog is drawn while the login
		// screen is the main screen.
		if(MainCanvas.mainScreen == MainCanvas.loginScreen)
			return;
		MainCanvas.resetClip(painter);
		int i;
		int rowX;
		int rowTop;
		drawFrame(painter);
		// Clips to the row area and shifts up by the scroll offset, so rows are laid out in list
		// coordinates.
		painter.setClip(this.originX, this.originY + MainCanvas.footerHeight + this.leftPad, this.width, this.listHeight - this.leftPad);
		painter.translate(0, -this.scrollBar.targetOffset);
		rowX = this.originX + 30;
		rowTop = this.originY + MainCanvas.footerHeight + 10;
		if(this.showingPortrait)
		{
			Animations.loadingSpinner.draw(MainCanvas.frameCounter / 6 % Animations.loadingSpinner.frames, this.originX + this.width / 2, rowTop + this.gap, 0, 3, painter);
		} else
		if(this.units.size() == 0)
		{
			Fonts.FontRenderer.draw(painter, this.caption, this.originX + this.width / 2, this.originY + this.height / 2, 2);
		} else
		{
			// The highlight shows while soft keys are shown, or for a few updates after a tap.
			if(this.selectedRow >= 0 && (MainCanvas.shouldShowSoftKeys() || this.hintTimer > 0))
			{
				drawHighlight(painter, rowX, rowTop - 2, this.width - 40);
			}
			for(i = 0; i < this.units.size(); i++)
			{
				drawUnit(painter, (Message)this.units.get(i), rowX, rowTop, i, this.width - 60);
				rowTop += this.gap;
			}

		}
		// The clip is reset before the buttons are drawn, so the list clip does not cut them off.
		MainCanvas.resetClip(painter);
		if(this.buttons != null)
		{
			for(i = 0; i < this.buttons.size(); i++)
			{
				ButtonWidget button;
				int buttonX = (button = (ButtonWidget)this.buttons.get(i)).posX;
				int buttonY = button.posY;
				button.drawButton(painter, buttonX, buttonY);
			}

		}
		if(this.popupFocus != null)
		{
			ButtonWidget focus;
			int focusX = (focus = this.popupFocus).posX;
			int focusY = focus.posY;
			focus.drawButton(painter, focusX, focusY);
		}
	}

	public void drawFrame(Painter painter)
	{
		drawScrollFrame(painter, this.originX, this.originY, this.width, this.height);
		painter.setColor(-805042);
		painter.fillRoundRect(this.originX + 20, this.originY + MainCanvas.footerHeight / 2 - 2, this.width - 40, 16);
		Fonts.titleFont.draw(painter, this.title, this.originX + this.width / 2, this.originY + MainCanvas.footerHeight / 2, 2);
	}

	public void drawHighlight(Painter painter, int x, int y, int rowWidth)
	{
		// The highlight starts 10 px left of the rows and half the padding in, and is one gap tall
		// at selectedRow's row; for example, row 2 with gap 34 sits 68 px below y.
		x -= 10;
		painter.setColor(-4147789);
		painter.fillRect(x + this.leftPad / 2, y + this.selectedRow * this.gap, rowWidth - this.leftPad / 2, this.gap);
	}

	public void drawUnit(Painter painter, Message unit, int x, int y, int index, int rowWidth)
	{
	}

	public void reset()
	{
		// Advances scroll momentum and lets the screen underneath do the same; hintTimer counts
		// down only while no popup menu and no current screen are up.
		this.scrollBar.applyMomentum();
		if(this.previous != null)
			this.previous.reset();
		if(!MainCanvas.popupMenu.visible && MainCanvas.currentScreen == null && this.hintTimer > 0)
			this.hintTimer--;
	}

	public void activateCurrent()
	{
		if(this.buttons != null)
		{
			int count = this.buttons.size();
			// Groups 0 and 2 move button focus only while soft keys are shown; the hovered flags
			// are rewritten only when focus actually changes.
			if(MainCanvas.shouldShowSoftKeys() && count > 0)
			{
				int previousButton = this.focusedButton;
				if(MainCanvas.isGroupPressed(0))
				{
					this.focusedButton--;
					MainCanvas.clearGroup(0);
				} else if(MainCanvas.isGroupPressed(2))
				{
					this.focusedButton++;
					MainCanvas.clearGroup(2);
				}
				this.focusedButton = InterfaceDrawer.clamp(this.focusedButton, count - 1, false);
				if(previousButton != this.focusedButton && MainCanvas.shouldShowSoftKeys())
				{
					for(int i = 0; i < count; i++)
					{
						ButtonWidget button = (ButtonWidget)this.buttons.get(i);
						if(i == this.focusedButton)
							button.hovered = true;
						else
							button.hovered = false;
					}

				}
			}
		}
		// Groups 1 and 3 move the selected row by one; at most one of them is handled per call.
		int moved = 0;
		if(MainCanvas.isGroupPressed(1))
		{
			this.selectedRow--;
			MainCanvas.clearGroup(1);
			moved = 1;
		} else if(MainCanvas.isGroupPressed(3))
		{
			this.selectedRow++;
			MainCanvas.clearGroup(3);
			moved = 1;
		}
		if(moved != 0)
		{
			this.selectedRow = InterfaceDrawer.clamp(this.selectedRow, this.units.size() - 1, false);
			// keep the selected row centred in the list
			int offset = (this.selectedRow + 1) * this.gap - this.listHeight / 2;
			// For example, row 4, gap 34 and listHeight 130 give (4+1)*34 - 65 = 105 px.
			this.scrollBar.setOffset(offset);
		}
		// Key 5 fires the focused button; the bounds check skips a focus index past the end of
		// buttons.
		if(MainCanvas.keyPressed[5])
		{
			MainCanvas.clearKeyPressedAt(5);
			if(this.buttons != null && this.focusedButton < this.buttons.size())
			{
				((ButtonWidget)this.buttons.get(this.focusedButton)).activate();
			}
		}
		updateLayout();
	}

	public void updateWidgets()
	{
		this.scrollBar.updateDragPrimary();
		super.updateWidgets();
		if(this.buttons != null)
		{
			for(int i = 0; i < this.buttons.size(); i++)
				((ButtonWidget)this.buttons.get(i)).updateInput();
		}

		// A tap in the row area is consumed here, so handlers that run later see pointerClicked as
		// false.
		if(MainCanvas.pointerClicked && this.units.size() > 0 && MainCanvas.pointerIn(this.originX, this.originY + MainCanvas.footerHeight, this.width, this.listHeight))
		{
			MainCanvas.pointerClicked = false;
			// row under the pointer, taking the scroll offset into account
			int row;
			// For example, a pointer 100 px below the list top with offset 36 gives (100+36)/34 =
			// row 4.
			if((row = (MainCanvas.pointerY - (this.originY + MainCanvas.footerHeight) + this.scrollBar.targetOffset) / this.gap) >= 0 && row < this.units.size())
			{
				if(this.confirmOnRepeat) {
					// With confirmOnRepeat, a tap within 15 px either side of the rows' right end,
					// on any row but the first, calls onUnitChosen and skips selection; other taps
					// select as usual.
					if(MainCanvas.pointerX < this.originX + 30 + (this.width - 60) + 15 && MainCanvas.pointerX > this.originX + 30 + (this.width - 60) - 15 && row > 0)
					{
						onUnitChosen((Message)this.units.get(row));
						return;
					}
					this.selectedRow = row;
					onSelect();
					this.hintTimer = 5;
				} else {
					this.selectedRow = row;
					onSelect();
					this.hintTimer = 5;
				}
			}
		}
	}

	public void onSelect()
	{
	}

	public void onConfirm()
	{
	}

	public void onUnitChosen(Message unit)
	{
	}

	public final void clampSelection()
	{
		layoutList();
		// With pointer input the row is left as it is; otherwise an empty list gives -1 and a row
		// past the end wraps to 0.
		if(!MainCanvas.hasPointerEvents)
		{
			if(this.units.size() == 0)
				this.selectedRow = -1;
			if(this.selectedRow >= this.units.size())
				this.selectedRow = 0;
		}
	}

	public final void drawSelection(Painter painter)
	{
		// Sets up the same clip and scroll shift as the list in drawInfo, but starting at rowY.
		MainCanvas.resetClip(painter);
		painter.setClip(this.originX, this.originY + this.rowY - 1, this.width, this.listHeight - this.leftPad);
		painter.translate(0, -this.scrollBar.targetOffset);
	}
}
