/*
 * Base class for scrollable list windows of ChatEntry items. It sizes and centers itself on the
 * screen, builds header controls and row-action buttons, and sends their action ids through
 * onDrag. Subclasses supply paintRow and the onSelect, onConfirm, onItemChosen and onLayout hooks.
 * Each frame, reset eases scrolling and counts down the tap highlight, activateSlot handles keys,
 * and drawSlotIcons maps pointer taps to rows. drawPanel paints the previous screen, the header,
 * then either the clipped rows, a spinner or the empty text, and finally the controls.
 * linkPrevious re-runs layout and refresh so the scroll range follows the current items.
 */
package game13;

public class SelectionWindow extends LayoutPanel
{
	/**
	 * Drawn centered when the list is empty and the spinner is off.
	 */
	public String emptyText;
	/**
	 * Height of the scrolling row area below the header.
	 */
	public int listHeight;
	public ObjectList controls;
	public ScrollBar scrollBar;
	public ChatEntry selectedItem;
	/**
	 * Set to 5 on a tap. While it is above zero the highlight is drawn even when the key layout is
	 * hidden, and reset counts it down.
	 */
	private int highlightTimer;
	/**
	 * Inset used for the clip top, the scroll padding and the highlight's left edge.
	 */
	public int indent;
	/**
	 * In key mode refresh sets this to -1 for an empty list, and drawPanel then skips the
	 * highlight.
	 */
	public int selectedRow;
	public int controlCursor;
	public ObjectList items;
	public String title;
	public Widget confirmButton;
	public Widget inputBox;
	public Widget useButton;
	public Widget dropButton;
	public Widget deleteButton;
	public Widget closeButton;
	public Widget defaultButton;
	/**
	 * Used only by paintSelection as the clip's top offset.
	 */
	public int separatorY;
	public boolean showingImage;
	/**
	 * Enables the hit zone at the rows' right edge that calls onItemChosen.
	 */
	public boolean allowDoubleClick;


	public SelectionWindow(byte kind, ObjectList entries, String heading, int maxWidth, int maxHeight)
	{
		super(kind);
		this.emptyText = "";
		this.title = "";
		this.listHeight = 0;
		this.controls = new ObjectList();
		this.highlightTimer = 0;
		this.indent = 5;
		this.selectedRow = 0;
		this.showingImage = false;
		this.allowDoubleClick = false;
		this.items = entries;
		this.emptyText = GameStrings.emptyListMessage;
		this.title = heading;
		// The width is the screen width less 30, capped at maxWidth. For example, a 240 px screen
		// with a maximum of 200 gives 200, and a 176 px screen gives 146.
		this.width = GameScreen2.screenWidth - 30;
		this.spacing = 34;
		if(this.width > maxWidth)
		{
			this.width = maxWidth;
		}

		this.height = maxHeight;
		// The height is capped so the window fits in the screen height minus the header height.
		if(this.height > GameScreen2.screenHeight - GameScreen3.headerHeight)
		{
			this.height = GameScreen2.screenHeight - GameScreen3.headerHeight;
		}

		this.originX = GameScreen2.centerX - this.width / 2;
		this.originY = GameScreen2.centerY - this.height / 2;
		// The list area is what is left after the header, a 10 px gap and one button height.
		this.listHeight = this.height - GameScreen3.headerHeight - 10 - Widget.defaultHeight;
		// Action ids: confirm 0, the inputBox (labelled close) 2, closeButton -1 and defaultButton
		// 100; onDrag dispatches on these.
		this.confirmButton = new Widget(GameStrings.functions, 0, 0, this);
		this.inputBox = new Widget(GameStrings.close, 2, 0, this);
		this.closeButton = new Widget(GameStrings.teleport, -1, 0, this);
		this.defaultButton = new Widget(GameStrings.menu, 100, 0, this);
		this.controls.clear();
		this.controls.add(this.confirmButton);
		// With pointer input, the inputBox becomes an icon at the header's right edge and the
		// focus widget, and it is not added to the controls row.
		if(GameScreen3.hasPointerEvents)
		{
			this.inputBox.configure(this.originX + 20 + this.width - 40, this.originY + GameScreen3.headerHeight / 2 - 2 + 8, CardPanel.smallSprite, "");
			this.focus = this.inputBox;
		}
		else
		{
			this.controls.add(this.inputBox);
		}

		this.controlCursor = 0;
		this.scrollBar = new ScrollBar();
		this.layoutItems(0, this.controls);
		// The row-action buttons (ids 4, 5 and 6) are not in controls. Subclasses add them to
		// menus.
		this.useButton = new Widget(GameStrings.info, 4, 0, this);
		this.dropButton = new Widget(GameStrings.chat, 5, 0, this);
		this.deleteButton = new Widget(GameStrings.addFriend, 6, 0, this);
		this.primaryFocus = this.inputBox;
		this.fallbackFocus = this.defaultButton;
		this.secondaryFocus = this.confirmButton;
	}

	/**
	 * Every case that needs an entry does nothing when selectedItem is null. Action 2 steps back
	 * to the previous screen's own predecessor, or closes the client state when there is no
	 * previous screen.
	 */
	public void onDrag(int action, int arg)
	{
		switch(action)
		{
		case -1:
			if(this.selectedItem != null)
			{
				MessageSender.getInstance().sendShort(this.selectedItem.key);
				return;
			}
			break;
		case 0:
			this.onConfirm();
			return;
		case 1:
			this.onSelect();
			return;
		case 2:
			if(this.previous != null)
			{
				this.previous.linkPrevious(this.previous.previous);
				return;
			}

			GameScreen3.clientState.close();
			return;
		case 4:
			if(this.selectedItem != null)
			{
				GameWorld.sendChat(this.selectedItem.name);
				return;
			}
			break;
		case 5:
			if(this.selectedItem != null)
			{
				GameScreen3.hudLayer.openPanel(this.selectedItem.name, "", "", (byte)0, true);
				GameScreen3.hudLayer.showState(GameScreen3.clientState);
				return;
			}
			break;
		case 6:
			if(this.selectedItem != null)
			{
				MessageSender.getInstance().sendByteShort((byte)0, this.selectedItem.key);
				return;
			}
			break;
		case 100:
			this.onSelect();
		default:
		}
	}

	public void layoutList()
	{
		// Example: 5 items × 34 − listHeight 120 + 2×5 gives a scroll range of 60.
		int contentHeight = this.items.size() * this.spacing - this.listHeight + (this.indent << 1);
		this.scrollBar = new ScrollBar(this.originX, this.originY + GameScreen3.headerHeight, this.width, this.listHeight, contentHeight, true);
	}

	/**
	 * The order matters: the link is made first, then the onLayout hook, then refresh rebuilds the
	 * scroll bar for the current items.
	 */
	public final void linkPrevious(Screen screen)
	{
		super.linkPrevious(screen);
		this.onLayout();
		this.refresh();
	}

	public void onLayout()
	{
	}

	public void drawPanel(GfxContext g)
	{
		if(this.previous != null)
		{
			this.previous.drawPanel(g);
		}

		// When the HUD layer is the main scene, only the underlying screen is painted.
		if(GameScreen3.mainScene == GameScreen3.hudLayer)
		{
			return;
		}
		else
		{
			GameScreen3.setupViewport(g);
			this.paintHeader(g);
			// The clip starts indent px below the header and is indent px shorter than the list
			// area.
			g.setClip(this.originX, this.originY + GameScreen3.headerHeight + this.indent, this.width, this.listHeight - this.indent);
			g.translate(0, -this.scrollBar.value);
			int rowX = this.originX + 30;
			int rowY = this.originY + GameScreen3.headerHeight + 10;
			if(this.showingImage)
			{
				// The spinner advances one frame every 6 ticks and wraps at its frame count.
				Dialog.spinnerSprite.draw(GameScreen3.frameCounter / 6 % Dialog.spinnerSprite.frameCount, this.originX + this.width / 2, rowY + this.spacing, 0, 3, g);
			}
			else if(this.items.size() != 0)
			{
				// The highlight is drawn before the rows so that the row content paints over it.
				if(this.selectedRow >= 0 && (GameScreen3.isLayoutVisible() || this.highlightTimer > 0))
				{
					this.paintRowHighlight(g, rowX, rowY - 2, this.width - 40);
				}

				for(int index = 0; index < this.items.size(); ++index)
				{
					this.paintRow(g, (ChatEntry)this.items.get(index), rowX, rowY, index, this.width - 60);
					rowY += this.spacing;
				}
			}
			else
			{
				Fonts.textFont.drawText(g, this.emptyText, this.originX + this.width / 2, this.originY + this.height / 2, 2);
			}

			GameScreen3.setupViewport(g);
			if(this.controls != null)
			{
				for(int index = 0; index < this.controls.size(); ++index)
				{
					Widget control;
					(control = (Widget)this.controls.get(index)).render(g, control.posX, control.posY);
				}
			}

			if(this.focus != null)
			{
				this.focus.render(g, this.focus.posX, this.focus.posY);
			}

		}
	}

	public void paintHeader(GfxContext g)
	{
		this.drawFrame(g, this.originX, this.originY, this.width, this.height);
		g.setColor(-805042);
		g.fillRoundRect(this.originX + 20, this.originY + GameScreen3.headerHeight / 2 - 2, this.width - 40, 16);
		Fonts.titleFont.drawCentered(g, this.title, this.originX + this.width / 2, this.originY + GameScreen3.headerHeight / 2, 2);
	}

	public void paintRowHighlight(GfxContext g, int x, int y, int width)
	{
		g.setColor(-4147789);
		// Offset by the selected row. For example, row 2 with spacing 34 sits 68 px below the
		// first row.
		g.fillRect(x - 10 + this.indent / 2, y + this.selectedRow * this.spacing, width - this.indent / 2, this.spacing);
	}

	public void paintRow(GfxContext g, ChatEntry entry, int x, int y, int index, int width)
	{
	}

	public void reset()
	{
		this.scrollBar.smooth();
		if(this.previous != null)
		{
			this.previous.reset();
		}

		// The tap highlight fades only while the touch pad is not pressed and no dialog is open.
		if(!GameScreen3.touchPad.pressed && GameScreen3.activeDialog == null && this.highlightTimer > 0)
		{
			--this.highlightTimer;
		}

	}

	public void activateSlot()
	{
		if(this.controls != null)
		{
			int count = this.controls.size();
			if(GameScreen3.isLayoutVisible() && count > 0)
			{
				int oldCursor = this.controlCursor;
				if(GameScreen3.isMoveKeyHeld(0))
				{
					--this.controlCursor;
					GameScreen3.clearMoveKeys(0);
				}
				else if(GameScreen3.isMoveKeyHeld(2))
				{
					++this.controlCursor;
					GameScreen3.clearMoveKeys(2);
				}

				this.controlCursor = PanelPainter.clampIndex(this.controlCursor, count - 1, false);
				if(oldCursor != this.controlCursor && GameScreen3.isLayoutVisible())
				{
					for(int index = 0; index < count; ++index)
					{
						Widget control;
						if(index == this.controlCursor)
						{
							(control = (Widget)this.controls.get(index)).hovered = true;
						}
						else
						{
							(control = (Widget)this.controls.get(index)).hovered = false;
						}
					}
				}
			}
		}

		boolean moved = false;
		if(GameScreen3.isMoveKeyHeld(1))
		{
			--this.selectedRow;
			GameScreen3.clearMoveKeys(1);
			moved = true;
		}
		else if(GameScreen3.isMoveKeyHeld(3))
		{
			++this.selectedRow;
			GameScreen3.clearMoveKeys(3);
			moved = true;
		}

		if(moved)
		{
			this.selectedRow = PanelPainter.clampIndex(this.selectedRow, this.items.size() - 1, false);
			// Scrolls so the selected row sits near mid view, as in the subclass: (row + 1) ×
			// spacing − half the list height.
			this.scrollBar.setValue((this.selectedRow + 1) * this.spacing - this.listHeight / 2);
		}

		if(GameScreen3.keyHeld[5])
		{
			GameScreen3.clearKeyHold(5);
			if(this.controls != null && this.controlCursor < this.controls.size())
			{
				((Widget)this.controls.get(this.controlCursor)).activate();
			}
		}

		this.updateSelection();
	}

	public void drawSlotIcons()
	{
		this.scrollBar.updateFast();
		super.drawSlotIcons();
		if(this.controls != null)
		{
			for(int index = 0; index < this.controls.size(); ++index)
			{
				((Widget)this.controls.get(index)).updateInput();
			}
		}

		// A tap inside the list area is consumed here. Its row is the distance from the list top,
		// plus the scroll value, divided by the spacing. For example, (50 + 40) / 34 = 2.
		if(GameScreen3.pointerTap && this.items.size() > 0 && GameScreen3.isPointerAt(this.originX, this.originY + GameScreen3.headerHeight, this.width, this.listHeight))
		{
			GameScreen3.pointerTap = false;
			int row;
			if((row = (GameScreen3.pointerY - (this.originY + GameScreen3.headerHeight) + this.scrollBar.value) / this.spacing) >= 0 && row < this.items.size())
			{
				if(this.allowDoubleClick)
				{
					// The zone spans 15 px on either side of the rows' right edge (originX + 30 +
					// width − 60). It excludes row 0, and it leaves selectedRow unchanged.
					if(GameScreen3.pointerX < this.originX + 30 + (this.width - 60) + 15 && GameScreen3.pointerX > this.originX + 30 + (this.width - 60) - 15 && row > 0)
					{
						this.onItemChosen((ChatEntry)this.items.get(row));
						return;
					}

					this.selectedRow = row;
					this.onSelect();
					this.highlightTimer = 5;
					return;
				}

				this.selectedRow = row;
				this.onSelect();
				this.highlightTimer = 5;
			}

		}
	}

	/**
	 * Rebuilds the scroll range first. In key mode it then sets -1 for an empty list and wraps an
	 * index past the end back to 0.
	 */
	public final void refresh()
	{
		this.layoutList();
		if(!GameScreen3.hasPointerEvents)
		{
			if(this.items.size() == 0)
			{
				this.selectedRow = -1;
			}

			if(this.selectedRow >= this.items.size())
			{
				this.selectedRow = 0;
			}
		}

	}

	public void onSelect()
	{
	}

	public void onConfirm()
	{
	}

	public void onItemChosen(ChatEntry entry)
	{
	}

	/**
	 * Leaves g clipped from separatorY down and shifted by the scroll value for whatever the
	 * caller draws next.
	 */
	public final void paintSelection(GfxContext g)
	{
		GameScreen3.setupViewport(g);
		g.setClip(this.originX, this.originY + this.separatorY - 1, this.width, this.listHeight - this.indent);
		g.translate(0, -this.scrollBar.value);
	}
}
