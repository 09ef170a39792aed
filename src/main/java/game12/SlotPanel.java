/*
 * Shows a list panel whose behaviour depends on kind. In kind 15 each entry's flags holds its
 * position. Choosing an entry opens a menu of position buttons from buildNumberButtons. Action 16
 * swaps positions, and action 17 sorts the items, sends them and closes the panel. For other kinds
 * slotIndex is a page number, and the next and previous actions request the neighbouring page
 * through MessageSender. drawItem picks the rank cell and the body layout by kind and
 * isSpecialKind, and animates multi-frame icons with lastAnimTick and frameIndex.
 */
package game12;

public final class SlotPanel extends ListMenu
{
	public static void staticHook()
	{
	}

	private Button nextButton;
	private Button prevButton;
	private Button updateButton;
	private Button editButton;
	private Button clearButton;
	/**
	 * Current page, shown 1-based in the header and sent plus or minus one when paging.
	 */
	private byte slotIndex;
	/**
	 * Shared by every row, so all animated icons in the list step together on one counter.
	 */
	private int lastAnimTick;
	private int frameIndex;
    public static SlotPanel instance;
    
	public SlotPanel(byte kind, ObjectList entries, String title, byte slotIndex)
	{
		super(kind, entries, title, 200, 180);
		this.lastAnimTick = 0;
		this.frameIndex = 0;
		this.slotIndex = slotIndex;
		this.nextButton = new Button(GameStrings.nextPageLabel, 12, this);
		this.prevButton = new Button(GameStrings.prevPageLabel, 13, this);
		this.updateButton = new Button(GameStrings.updateLabel, 14, this);
		this.editButton = new Button(GameStrings.sortLabel, 15, this);
		this.clearButton = new Button(GameStrings.doneLabel, 17, this);
		// With touch the close button sits above the top-right corner and also fills the right
		// widget slot.
		if (MainCanvas.touchEnabled)
		{
			this.closeButton.configure(this.originX + 20 + this.width - 34, this.originY - 10, ItemSlotPanel.fontSmall, "");
			this.rightWidget = this.closeButton;
		}

		// Kind 15 replaces the button row with close, done (clearButton), and sort (editButton)
		// only without touch. The sort and done buttons also fill the centre and left widget
		// slots.
		if (kind == 15)
		{
			this.editButton = InterfaceRenderer.positionWidget(this.editButton, 0);
			this.clearButton = InterfaceRenderer.positionWidget(this.clearButton, 1);
			this.centreWidget = this.editButton;
			this.leftWidget = this.clearButton;
			this.buttons.clear();
			this.buttons.add(this.closeButton);
			if (!MainCanvas.touchEnabled)
			{
				this.buttons.add(this.editButton);
			}

			this.buttons.add(this.clearButton);
		} else
		{
			this.layoutItems(MainCanvas.headerHeight + 12, this.buttons);
		}
	}

	public final void onRelease(int action, int param)
	{
		switch (action)
		{
			case 12:
				// Pages are sent narrowed to a byte; on the first page the previous action sends
				// -1.
				MessageSender.getInstance().sendThreeBytes((byte)3, this.kind, (byte)(this.slotIndex + 1));
				return;
			case 13:
				MessageSender.getInstance().sendThreeBytes((byte)3, this.kind, (byte)(this.slotIndex - 1));
				return;
			case 14:
				MainCanvas.playerState.slotPanel.activate();
				showingImage = true;
				return;
			case 15:
				this.buildNumberButtons();
				break;
			case 16:
				if (this.selectedItem != null)
				{
					// swap positions with the entry that currently holds the chosen one
					int currentFlags = this.selectedItem.flags;

					// Every entry holding the chosen position takes the selected entry's old
					// position. For example, if the selected entry has flags 4 and param is 1, the
					// entry at 1 moves to 4 and the selected one to 1.
					for (int index = 0; index < this.items.size(); ++index)
					{
						ChatMessage entry;
						if ((entry = (ChatMessage)this.items.get(index)).flags == param)
						{
							entry.flags = currentFlags;
						}
					}

					this.selectedItem.flags = param;
				}
				break;
			// No break here, so action 17 falls into default and also reaches ListMenu, as actions
			// 15 and 16 do.
			case 17:
				MathUtil.sortByKey(this.items);
				MessageSender.getInstance().sendListAlt(this.items);
				this.closeButton.activate();
			default:
				break;
		}

		super.onRelease(action, param);
	}

	/**
	 * Builds one button per item, labelled with a 1-based position but carrying the 0-based index
	 * as its param. Three items give labels 1 to 3 with params 0 to 2, and action 16 stores that
	 * param in flags. Unlike the other menus it opens on menuPanel.
	 */
	private void buildNumberButtons()
	{
        if (this.selectedItem != null)
        {
            ObjectList options = new ObjectList();
            int count = this.items.size();

            for (int index = 0; index < count; ++index)
            {
                options.add(new Button(GameStrings.positionLabel + (index + 1), 16, index, this));
            }

            MainCanvas.menuPanel.openMenu(options, 2, GameStrings.sortLabel);
        }
    }

	public final void onSelect()
	{
		if (this.items.size() == 0)
		{
			return;
		}
		this.selectedItem = (ChatMessage)this.items.get(this.selectedRow);
		// Kind 15 always opens the position menu. Other kinds skip the player's own entry, offer
		// use only for lastType 1 and cancel only for kind 2, and open nothing when no option
		// applies.
		if (this.kind == 15)
		{
			this.buildNumberButtons();
		} else if (this.selectedItem != null && this.selectedItem.uid != GameScene2.player.id)
		{
			ObjectList options = new ObjectList();
			if (this.selectedItem.lastType == 1)
			{
				options.add(this.useButton);
			}

			if (this.kind == 2)
			{
				options.add(this.cancelButton);
			}

			if (options.size() > 0)
			{
				MainCanvas.menuPanelAlt.openMenu(options, 2, this.selectedItem.sender);
			}
		}

	}

	public final void onConfirm()
	{
		ObjectList options = new ObjectList();
		String title = GameStrings.menuLabel;
		if (this.items.size() > 0)
		{
			this.selectedItem = (ChatMessage)this.items.get(this.selectedRow);
			if (this.selectedItem != null)
			{
				if (!MainCanvas.touchEnabled)
				{
					options.add(this.useButton);
					title = this.selectedItem.sender;
				}
			}
		}

		// Kinds 4, 6, 7, 11 to 14, 16 and 17 get the paging buttons. Kind 2 gets update, plus
		// cancel without touch, and kind 15 gets sort.
		if (this.kind != 7 && this.kind != 6 && this.kind != 4 && this.kind != 11 && this.kind != 12 && this.kind != 13 && this.kind != 14 && this.kind != 17 && this.kind != 16)
		{
			if (this.kind == 2)
			{
				options.add(this.updateButton);
				if (!MainCanvas.touchEnabled)
				{
					options.add(this.cancelButton);
				}
			} else if (this.kind == 15)
			{
				options.add(this.editButton);
			}
		} else
		{
			options.add(this.nextButton);
			options.add(this.prevButton);
		}

		MainCanvas.menuPanelAlt.openMenu(options, 2, title);
	}

	public final void drawItem(CanvasPainter painter, ChatMessage entry, int x, int y, int row, int rowWidth)
	{
		if (entry == null)
		{
			return;
		}
		painter.setColor(-4942486);
		// A 28-by-29 rank cell, then a body box reaching 60 pixels short of the panel width, each
		// with a one-pixel inner fill.
		painter.fillRect(x, y - 1, 28, 29);
		painter.fillRect(x + 32, y - 1, this.width - 32 - 60, 29);
		painter.setColor(-7373732);
		painter.fillRect(x + 1, y, 26, 27);
		painter.fillRect(x + 32 + 1, y, this.width - 34 - 60, 27);
		SpriteHandle icon;
		if (this.kind == 15)
		{
			Fonts.fontNumber.drawText(painter, (entry.flags + 1) + "", x + 14, y + 8, 2);
		} else if (entry.flags < 10)
		{
			// ranks below 3 have their own icon frame, the rest share frame 3
			if (InterfaceRenderer.spareTexture100 == null)
			{
				// The first draw only loads the rank sprite sheet, so that row's rank cell stays
				// empty for that frame.
				InterfaceRenderer.spareTexture100 = new SpriteAnimation(GameImage.loadResource("/interface/icontop.png"), 24, 24);
			} else if (entry.flags < 3)
			{
				InterfaceRenderer.spareTexture100.drawFrame(entry.flags, x + 14, y + 14, 0, 3, painter);
			} else
			{
				InterfaceRenderer.spareTexture100.drawFrame(3, x + 14, y + 14, 0, 3, painter);
			}
		} else
		{
			Fonts.fontNumber.drawText(painter, (entry.flags + 1) + "", x + 14, y + 8, 2);
		}

		x += 32;
		if (isSpecialKind(this.kind))
		{
			if ((icon = InventoryItem.getIconSprite(entry.iconId)) != null && icon.sprite != null)
			{
				// A frameCount of -1 makes the icon compute its frames before first use.
				if (icon.frameCount == -1)
				{
					icon.computeFrames();
				}

				if (icon.frameCount <= 1)
				{
					painter.drawImage(icon.sprite, x + 10, y + 8, 3);
				} else
				{
					// the last frame is held longer than the others
					int delay;
					if (this.frameIndex >= icon.frameCount - 1)
					{
						delay = 15;
					} else
					{
						delay = 3;
					}

					// A step happens once the tick gap exceeds the delay, so normally after 4
					// ticks and after 16 on the last frame.
					if (MathUtil.abs(MainCanvas.tickCounter - this.lastAnimTick) > delay)
					{
						++this.frameIndex;
						if (this.frameIndex >= icon.frameCount)
						{
							this.frameIndex = 0;
						}

						this.lastAnimTick = MainCanvas.tickCounter;
					}

					// Frames are stacked as squares of spriteWidth. The modulo keeps the shared
					// frameIndex in range for icons with fewer frames.
					painter.drawRegion(icon.sprite, 0, (this.frameIndex % icon.frameCount) * icon.spriteWidth, icon.spriteWidth, icon.spriteWidth, 0, x + 10, y + 8, 3);
				}
			}

			Fonts.fontBold.drawText(painter, entry.sender, x + 20, y + 2, 0);
			Fonts.FontRenderer.drawText(painter, entry.text, x + 2, y + 1 + MainCanvas.lineHeight, 0);

		} else
		{
			if (this.kind == 15)
			{
				String name = entry.sender;
				if (entry.isPrivate)
				{
					InterfaceRenderer.drawTextOutlined(painter, name, x + 31 + 20, y, 2, 0, 7);
				} else
				{
					Fonts.fontBold.drawText(painter, name, x + 30 + 20, y, 2);
				}

				Fonts.FontRenderer.drawText(painter, entry.text, x + 25 + 25, y + MainCanvas.lineHeight, 2);
			} else
			{
				String name = entry.sender;
				// The lastType frame is drawn beside the name, and a colour label from the entry's
				// RGB goes below the text.
				InterfaceRenderer.spareTexture77.drawFrame(entry.lastType, x + 25, y + 5, 0, 3, painter);
				if (entry.isPrivate)
				{
					InterfaceRenderer.drawTextOutlined(painter, name, x + 31, y, 0, 0, 7);
				} else
				{
					Fonts.fontBold.drawText(painter, name, x + 30, y, 0);
				}

				Fonts.FontRenderer.drawText(painter, entry.text, x + 25, y + MainCanvas.lineHeight, 0);
				Character2.drawColorLabel(painter, entry.colorRed, entry.colorGreen, entry.colorBlue, x + 10, y + this.spacing / 2 + 32, 0);
			}
		}
	}

	public final void drawHeader(CanvasPainter painter)
	{
		// The frame starts 20 pixels above originY, and the page line is left out in kind 15.
		InterfaceRenderer.drawFrame(painter, this.originX, this.originY - 20, this.width, this.height + 20, 1);
		Fonts.fontCaption.drawText(painter, this.title, this.originX + this.width / 2, this.originY + MainCanvas.headerHeight / 2 + 3, 2);
		if (this.kind != 15)
		{
			Fonts.fontBold.drawText(painter, GameStrings.pagePrefix + (this.slotIndex + 1), this.originX + this.width / 2, this.originY + this.height - MainCanvas.headerHeight / 2 - 20, 2);
		}

	}

	public final void drawRowHighlight(CanvasPainter painter, int x, int y, int rowWidth)
	{
		painter.setColor(-4840926);
		// Two fills matching drawItem's rank cell and body box, each one pixel larger, offset by
		// selectedRow * spacing.
		painter.fillRect(x, y + this.selectedRow * this.spacing, 29, 30);
		painter.fillRect(x + 31, y + this.selectedRow * this.spacing, this.width - 32 - 60 + 1, 30);
	}

	public static boolean isSpecialKind(byte kind)
	{
		// These kinds use the icon layout in drawItem and are all among the paging kinds in
		// onConfirm.
		return kind == 6 || kind == 11 || kind == 12 || kind == 14 || kind == 13;
	}

	static
	{
		// Runs when the class loads.
		Static.regClass(119);
		initStatics();
	}

	public static void initStatics()
	{
		Loader.addValue(49);
		SlotPanel.staticHook();
	}

	public static void clearStatics()
	{
		SlotPanel.instance = null;

	}

}
