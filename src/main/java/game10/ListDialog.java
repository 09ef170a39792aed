/*
 * Base dialog for a scrolling list of SocialEntry rows, with a title, an empty-list message, a
 * loading spinner and a row of buttons. Subclasses supply drawRow, onSelect, onConfirm,
 * onEntryClick and onActivated. open calls onActivated and then refresh2, which rebuilds the
 * scroller from the current item count. Because of this, items must be filled before opening, or
 * refresh2 must be run again afterwards. selectedRow is moved by skill keys 1 and 3 or by a
 * pointer release over the list, while focusIndex walks the buttons with skill keys 0 and 2.
 * Button actions arrive in onMove, where codes -1, 4, 5 and 6 act on the selected entry.
 */
package game10;

public class ListDialog extends LayoutScreen
{
	public String title = "";
	public String emptyText = "";
	public ObjectList items;
	public ObjectList buttons = new ObjectList();
	public MenuItem2 actionButton;
	public MenuItem2 closeButton;
	public MenuItem2 extraButton;
	public MenuItem2 inputField;
	public MenuItem2 selectButton;
	public MenuItem2 backButton;
	public MenuItem2 helpButton;
	public SocialEntry selected;
	public int selectedRow = 0;
	public int focusIndex;
	public int listHeight = 0;
	public int padding = 5;
	/**
	 * Ticks left during which the row highlight is still shown after a tap; it is set to 5 on a
	 * tap and counted down in onTick.
	 */
	private int cooldown = 0;
	public int offsetY;
	public Scroller2 scrollBar;
	public boolean animating = false;
	public boolean singleClick = false;

	public ListDialog(byte id, ObjectList items, String title, int width, int height)
	{
		super(id);
		this.items = items;
		this.emptyText = GameTexts.emptyListMessage;
		this.title = title;
		// Width is the screen minus 30, capped at the requested width, e.g. screen 240 with a
		// request of 200 gives 200, and screen 176 gives 146.
		this.width = FrameCanvas.screenWidth - 30;
		this.gap = 34;
		if (this.width > width)
		{
			this.width = width;
		}
		this.height = height;
		// Height is capped so the dialog never exceeds the screen minus the bottom bar.
		if (this.height > FrameCanvas.screenHeight - GameCanvas.bottomBarHeight)
		{
			this.height = FrameCanvas.screenHeight - GameCanvas.bottomBarHeight;
		}
		this.originX = FrameCanvas.centerX - this.width / 2;
		this.originY = FrameCanvas.centerY - this.height / 2;
		// The list gets the height left after the header (bottomBarHeight), a 10-pixel margin and
		// one button row.
		this.listHeight = this.height - GameCanvas.bottomBarHeight - 10 - MenuItem2.defaultHeight;
		this.backButton = new MenuItem2(GameTexts.functionsLabel, 0, 0, this);
		this.inputField = new MenuItem2(GameTexts.closeLabel, 2, 0, this);
		this.closeButton = new MenuItem2(GameTexts.teleportLabel, -1, 0, this);
		this.helpButton = new MenuItem2(GameTexts.menuLabel, 100, 0, this);
		this.buttons.clear();
		this.buttons.add(this.backButton);
		// On touch screens the close-labelled button (action 2) sits at the right end of the title
		// band as primaryButton instead of joining the bottom button row.
		if (GameCanvas.touchEnabled)
		{
			this.inputField.setContent(this.originX + 20 + this.width - 40, this.originY + GameCanvas.bottomBarHeight / 2 - 2 + 8, InfoPanel2.headerPanel, "");
			primaryButton = this.inputField;
		}
		else
		{
			this.buttons.add(this.inputField);
		}
		this.focusIndex = 0;
		// A placeholder scroller is created because drawAllSlots reads targetPosition before
		// refresh2 builds the sized one.
		this.scrollBar = new Scroller2();
		this.layoutItemsAt(0, this.buttons);
		// These three buttons are not in the buttons list; subclasses offer them in popup menus,
		// and their actions 4, 5 and 6 come back through onMove.
		this.selectButton = new MenuItem2(GameTexts.infoLabel, 4, 0, this);
		this.actionButton = new MenuItem2(GameTexts.chatLabel, 5, 0, this);
		this.extraButton = new MenuItem2(GameTexts.addFriendLabel, 6, 0, this);
		this.defaultButton = this.inputField;
		this.rightButton = this.helpButton;
		this.leftButton = this.backButton;
	}

	public void onMove(int action, int param)
	{
		switch (action)
		{
			case -1:
			{
				// Actions -1, 4, 5 and 6 do nothing when no entry has been selected yet.
				if (this.selected != null)
				{
					PacketSender.getInstance().sendInt(this.selected.key);
				}
				return;
			}
			case 0:
			{
				this.onConfirm();
				return;
			}
			case 1:
			{
				this.onSelect();
				return;
			}
			case 2:
			{
				// Goes back by reopening the parent over its own parent, or shows the player info
				// screen when there is no parent.
				if (this.parent != null)
				{
					this.parent.open(this.parent.parent);
				}
				else
				{
					GameCanvas.playerInfo.show();
				}
				return;
			}
			case 4:
			{
				if (this.selected != null)
				{
					GameScene.sendServerCommand(this.selected.name);
				}
				return;
			}
			case 5:
			{
				if (this.selected != null)
				{
					GameCanvas.hudScreen.open(this.selected.name, "", "", (byte)0, true);
					GameCanvas.hudScreen.open(GameCanvas.playerInfo);
				}
				return;
			}
			case 6:
			{
				if (this.selected != null)
				{
					PacketSender.getInstance().sendByteInt((byte)0, this.selected.key);
				}
				return;
			}
			case 100:
			{
				this.onSelect();
				return;
			}
			default:
			{
				return;
			}
		}
	}

	public void createScrollBar()
	{
		// Scroll range is the content height minus the visible list plus top and bottom padding,
		// e.g. 6 items * 34 - 120 + 10 = 94.
		int scrollHeight = this.items.size() * this.gap - this.listHeight + (this.padding << 1);
		this.scrollBar = new Scroller2(this.originX, this.originY + GameCanvas.bottomBarHeight, this.width, this.listHeight, scrollHeight, true);
	}

	public final void open(MenuScreen scene)
	{
		// onActivated runs before refresh2, so a subclass can refill items there and the scroller
		// is still sized to the new count.
		super.open(scene);
		this.onActivated();
		this.refresh2();
	}

	public void onActivated()
	{
	}

	public void drawAllSlots(ScreenGraphics g)
	{
		if (this.parent != null)
		{
			this.parent.drawAllSlots(g);
		}
		// While the HUD screen is current, only the parent is painted.
		if (GameCanvas.currentScreen == GameCanvas.hudScreen)
		{
			return;
		}
		GameCanvas.translateCamera(g);
		this.drawHeader(g);
		// The clip begins below the title band plus padding, so scrolled rows never cover the
		// header.
		g.setClip(this.originX, this.originY + GameCanvas.bottomBarHeight + this.padding, this.width, this.listHeight - this.padding);
		g.translate(0, -this.scrollBar.targetPosition);
		int x = this.originX + 30;
		int y = this.originY + GameCanvas.bottomBarHeight + 10;
		if (this.animating)
		{
			// The spinner frame advances once every 6 ticks, e.g. tickCounter 25 gives frame 4
			// modulo frameCount.
			int animFrame = GameCanvas.tickCounter / 6 % PopupDialog.spinner.frameCount;
			PopupDialog.spinner.drawFrame(animFrame, this.originX + this.width / 2, y + this.gap, 0, 3, g);
		}
		else if (this.items.size() == 0)
		{
			Fonts.FontRenderer.drawText(g, this.emptyText, this.originX + this.width / 2, this.originY + this.height / 2, 2);
		}
		else
		{
			// A negative selectedRow, set by refresh2 for an empty list, hides the highlight.
			// Otherwise the highlight shows only when touch is allowed or during the cooldown
			// after a tap.
			if (this.selectedRow >= 0)
			{
				if (GameCanvas.isTouchAllowed() || this.cooldown > 0)
				{
					this.drawHighlight(g, x, y - 2, this.width - 40);
				}
			}
			for (int i = 0; i < this.items.size(); i++)
			{
				SocialEntry item = (SocialEntry)this.items.get(i);
				this.drawRow(g, item, x, y, i, this.width - 60);
				y += this.gap;
			}
		}
		GameCanvas.translateCamera(g);
		if (this.buttons != null)
		{
			for (int i = 0; i < this.buttons.size(); i++)
			{
				MenuItem2 button = (MenuItem2)this.buttons.get(i);
				button.draw(g, button.centerX, button.centerY);
			}
		}
		if (this.primaryButton != null)
		{
			this.primaryButton.draw(g, this.primaryButton.centerX, this.primaryButton.centerY);
		}
	}

	public void drawHighlight(ScreenGraphics g, int x, int y, int width)
	{
		// The bar starts 10 pixels left of the row text and is drawn under the scroll translate,
		// so it moves with its row.
		x -= 10;
		g.setColor(-4147789);
		g.fillRect(x + this.padding / 2, y + this.selectedRow * this.gap, width - this.padding / 2, this.gap);
	}

	public void drawRow(ScreenGraphics g, SocialEntry entry, int x, int y, int index, int maxWidth)
	{
	}

	public void drawHeader(ScreenGraphics g)
	{
		drawFrame(g, this.originX, this.originY, this.width, this.height);
		g.setColor(-805042);
		g.fillRoundRect(this.originX + 20, this.originY + GameCanvas.bottomBarHeight / 2 - 2, this.width - 40, 16);
		Fonts.titleFont.drawText(g, this.title, this.originX + this.width / 2, this.originY + GameCanvas.bottomBarHeight / 2, 2);
	}

	/**
	 * Sets the same clip and scroll shift as drawAllSlots but starts at offsetY, and leaves the
	 * translation in place for the caller to draw rows.
	 */
	public final void drawList(ScreenGraphics g)
	{
		GameCanvas.translateCamera(g);
		g.setClip(this.originX, this.originY + this.offsetY - 1, this.width, this.listHeight - this.padding);
		g.translate(0, -this.scrollBar.targetPosition);
	}

	public void onSelect()
	{
	}

	public void onConfirm()
	{
	}

	public void onEntryClick(SocialEntry entry)
	{
	}

	public void onTick()
	{
		// The scroller settles before the parent ticks, and this class does not call super.onTick.
		this.scrollBar.settle();
		if (this.parent != null)
		{
			this.parent.onTick();
		}
		// The cooldown pauses while text input or a popup is showing, so the highlight survives
		// until the dialog is in front again.
		if (!GameCanvas.textInput.visible && GameCanvas.activePopup == null && this.cooldown > 0)
		{
			this.cooldown--;
		}
	}

	public void activateSlot()
	{
		if (this.buttons != null)
		{
			int btnCount = this.buttons.size();
			if (GameCanvas.isTouchAllowed() && btnCount > 0)
			{
				int previousIndex = this.focusIndex;
				if (GameCanvas.isSkillHeld(0))
				{
					this.focusIndex--;
					GameCanvas.clearSkillKeys(0);
				}
				else if (GameCanvas.isSkillHeld(2))
				{
					this.focusIndex++;
					GameCanvas.clearSkillKeys(2);
				}
				// clampIndex receives btnCount - 1 as the upper bound for the focus index.
				this.focusIndex = BoardPainter.clampIndex(this.focusIndex, btnCount - 1, false);
				if (previousIndex != this.focusIndex && GameCanvas.isTouchAllowed())
				{
					for (int i = 0; i < btnCount; i++)
					{
						MenuItem2 item = (MenuItem2)this.buttons.get(i);
						if (i == this.focusIndex)
						{
							item.hovered = true;
						}
						else
						{
							item.hovered = false;
						}
					}
				}
			}
		}
		boolean selectionChanged = false;
		if (GameCanvas.isSkillHeld(1))
		{
			this.selectedRow--;
			GameCanvas.clearSkillKeys(1);
			selectionChanged = true;
		}
		else if (GameCanvas.isSkillHeld(3))
		{
			this.selectedRow++;
			GameCanvas.clearSkillKeys(3);
			selectionChanged = true;
		}
		if (selectionChanged)
		{
			// The row is clamped against items.size() - 1, then the scroller is moved to centre
			// it, e.g. row 2 gives 3 * 34 - listHeight / 2.
			this.selectedRow = BoardPainter.clampIndex(this.selectedRow, this.items.size() - 1, false);
			this.scrollBar.setPosition((this.selectedRow + 1) * this.gap - this.listHeight / 2);
		}
		if (GameCanvas.keyState[5])
		{
			GameCanvas.clearKey(5);
			// Key 5 always activates the focused button, not the selected row; selection reaches
			// the subclass only through onSelect or onConfirm.
			if (this.buttons != null && this.focusIndex < this.buttons.size())
			{
				((MenuItem2)this.buttons.get(this.focusIndex)).activate();
			}
		}
		this.handleSoftKeys();
	}

	public void updateSlotTimers()
	{
		int entryX;
		int entryY;
		int clickedIndex;
		this.scrollBar.update();
		super.updateSlotTimers();
		if (this.buttons != null)
		{
			for (int i = 0; i < this.buttons.size(); i++)
			{
				((MenuItem2)this.buttons.get(i)).updateInput();
			}
		}
		if (GameCanvas.pointerReleased && this.items.size() > 0 && GameCanvas.isPointerAt(this.originX, this.originY + GameCanvas.bottomBarHeight, this.width, this.listHeight))
		{
			// The release is consumed so no other handler reacts to the same tap.
			GameCanvas.pointerReleased = false;
			// Converts the pointer into list coordinates by subtracting the list top and adding
			// the scroll, e.g. pointerY 150, top 60 and scroll 40 give 130, and 130 / 34 is row 3.
			entryY = GameCanvas.pointerY - (this.originY + GameCanvas.bottomBarHeight) + this.scrollBar.targetPosition;
			clickedIndex = entryY / this.gap;
			if (clickedIndex >= 0 && clickedIndex < this.items.size())
			{
				if (this.singleClick)
				{
					entryX = GameCanvas.pointerX;
					// In singleClick mode, a tap within 15 pixels of the right edge of the row
					// text (originX + width - 30) goes to onEntryClick without selecting. This
					// does not apply to the first row.
					if (entryX < this.originX + 30 + (this.width - 60) + 15 && entryX > this.originX + 30 + (this.width - 60) - 15 && clickedIndex > 0)
					{
						SocialEntry e = (SocialEntry)this.items.get(clickedIndex);
						this.onEntryClick(e);
						return;
					}
					this.selectedRow = clickedIndex;
					this.onSelect();
					// The five-tick cooldown keeps the highlight visible after a tap even when
					// isTouchAllowed is false.
					this.cooldown = 5;
				}
				else
				{
					this.selectedRow = clickedIndex;
					this.onSelect();
					this.cooldown = 5;
				}
			}
		}
	}

	public final void refresh2()
	{
		// The scroller is rebuilt first so its range reflects the current item count.
		this.createScrollBar();
		if (!GameCanvas.touchEnabled)
		{
			// Without touch, an empty list marks no selection (-1), and a row past the end resets
			// to 0.
			if (this.items.size() == 0)
			{
				this.selectedRow = -1;
			}
			if (this.selectedRow >= this.items.size())
			{
				this.selectedRow = 0;
			}
		}
	}
}
