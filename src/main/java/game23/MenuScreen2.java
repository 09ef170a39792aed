/*
 * Runs a screen where the user picks one of five preset looks for a preview RemotePlayer, types a
 * name into pageList, and releases button 0 to send the name, slot, weapon and hat through
 * GameMessageSender. The slot can change in three ways: release action 2, keys 8 and 2 in
 * activateSlot, or a press on the left-hand column in updateSlots. Each change goes through
 * configureItem on the shared selectedItem. The items list holds five fixed previews drawn as a
 * column, and the one whose slot matches selectedItem is highlighted.
 */
package game23;

public final class MenuScreen2 extends Screen2
{
	/**
	 * Built lazily by getInstance and set back to null by clears.
	 */
	public static MenuScreen2 instance;
	private Config pageList;
	private Widget leftButton;
	private Widget rightButton;
	/**
	 * Screen height minus 55, used as the y of the name box; the preview in enterFrom stands 10
	 * pixels above it.
	 */
	private int listHeight;
	/**
	 * After construction this points at the slot 5 entry of items; enterFrom replaces it with a
	 * separate object, so later slot changes stop touching the list.
	 */
	private RemotePlayer selectedItem;
	private ObjectList items;
	/**
	 * Row height of the preset column, so row i starts at i * 30 + menuYOffset.
	 */
	private int itemHeight;
	/**
	 * Filled by initKeyMap during class setup and set to null by clears.
	 */
	private static short[][] keyMap;

	public static void initKeyMap()
	{
		keyMap = new short[][]
		{
			{
				1, 41
			},
			{
				-1, 2, 42
			},
			{
				3, 43
			},
			{
				44, 4
			},
			{
				45, 24
			},
			{
				-1, 46, 25
			},
			{
				47, 26
			},
			{
				48, 27
			},
			{
				49, 28
			},
			{
				-1, 29, 50
			},
			{
				30, 51
			},
			{
				31, 52
			},
			{
				32, 53
			},
			{
				-1, 33, 58
			},
			{
				34, 55
			},
			{
				35, 56
			},
			{
				36, 57
			},
			{
				-1, 37
			},
			{
				38, 59
			},
			{
				39, 60
			}
		};
	}

	/**
	 * Returns the same screen on every call until clears drops it, then builds a new one.
	 */
	public static MenuScreen2 getInstance()
	{
		if(instance == null)
		{
			return instance = new MenuScreen2();
		}
		return instance;
	}

	public final void enterFrom(Screen2 previous)
	{
		super.enterFrom(previous);
		// New preview centered horizontally; its random starting slot is styled by configureItem
		// before the name box is emptied.
		selectedItem = new RemotePlayer((short)0, (byte)0, "", GameScreen.centerX, listHeight - 10);
		selectedItem.slot = (byte)RandomUtil.nextInt(1, 6);
		selectedItem = configureItem(selectedItem, false);
		pageList.setText("");
	}

	public final void applyDefaults()
	{
		GameCanvas.menuOffset = 2;
	}

	public MenuScreen2()
	{
		items = new ObjectList((byte)0);
		itemHeight = 30;
		listHeight = GameScreen.screenHeight - 55;
		pageList = new Config(GameScreen.centerX - 40, listHeight, 80);
		pageList.setLabel(GameText.characterNameLabel);
		leftButton = new Widget(GameText.createLabel, 0, (Screen2)this);
		rightButton = new Widget(GameText.backLabel, 1, (Screen2)this);
		// Without touch, centerSlot keeps the create button as placed for slot 2 before it is
		// placed again for slot 0, and the name box becomes the right key slot.
		if(!GameCanvas.touchEnabled)
		{
			rightButton = PanelRenderer.positionSlot(rightButton, 1);
			leftButton = PanelRenderer.positionSlot(leftButton, 2);
			centerSlot = leftButton;
			leftButton = PanelRenderer.positionSlot(leftButton, 0);
			rightSlot = pageList.nameBox;
			leftSlot = rightButton;
		}
		else
		{
			rightButton = PanelRenderer.positionSlot(rightButton, 2);
			leftButton = PanelRenderer.positionSlot(leftButton, 1);
			leftSlot = leftButton;
			rightSlot = rightButton;
			lowerRightSlot = rightButton;
			topSlot = leftButton;
		}
		if(GameCanvas.isTouchAllowed())
		{
			pageList.setTouchMode(true);
		}
		if(items.size() == 0)
		{
			// Builds one separate preview per slot 1 to 5, styling each before it is added.
			for(int index = 1;index < 6;index++)
			{
				selectedItem = new RemotePlayer((short)0, (byte)0, "", 0, 0);
				selectedItem.slot = (byte)index;
				selectedItem = configureItem(selectedItem, false);
				items.add(selectedItem);
			}
			return;
		}
	}

	/**
	 * x is an action number; 0 and 1 match the numbers given to leftButton and rightButton in the
	 * constructor.
	 */
	public final void onRelease(int x, int y)
	{
		switch(x)
		{
			case 0:
				// An empty name shows a notice and sends nothing.
				if(pageList.getText().length() > 0)
				{
					GameMessageSender.getInstance().sendStringByteTwoShorts(pageList.getText(), selectedItem.slot, selectedItem.weapon, selectedItem.hat);
				}
				else
				{
					GameCanvas.showNotice(GameText.characterNameEmptyMsg);
				}
				break;
			case 1:
				if(previous != null)
				{
					// Passes the previous screen its own previous, so that screen keeps its back
					// link.
					previous.enterFrom(previous.previous);
				}
				else
				{
					GameCanvas.listScreen.activate();
				}
				break;
			case 2:
				// Steps to the next preset and wraps 5 back to 1.
				selectedItem.slot++;
				if(selectedItem.slot > 5)
				{
					selectedItem.slot = 1;
				}
				selectedItem = configureItem(selectedItem, false);
				break;
		}
		super.onRelease(x, y);
	}

	public final void renderIfVisible(Graphics2 graphics)
	{
		int i;
		// The shop view's background is drawn first so the preset column lands on top of it.
		if(GameCanvas.shopView != null)
		{
			GameCanvas.shopView.drawBackground(graphics);
			GameCanvas.shopView.drawHeader(graphics);
			GameCanvas.shopView.drawFooter(graphics);
		}
		for(i = 0;i < items.size();i++)
		{
			Character2 n = (RemotePlayer)items.get(i);
			int k = 0;
			if(n.slot == selectedItem.slot)
			{
				k = 1;
			}
			// On first use the sheet is loaded and that row's border is skipped; rows after it
			// draw normally.
			if(PanelRenderer.borderSheet == null)
			{
				PanelRenderer.borderSheet = new SpriteSheet(LoadedImage.loadResource("/interface/border.png"), 26, 26);
			}
			else
			{
				PanelRenderer.borderSheet.drawTile(k, itemHeight / 2, itemHeight / 2 + i * itemHeight + GameScreen2.menuYOffset, 0, 3, graphics);
			}
			// Sprite sits 37 pixels below the border's y, e.g. row 1 border at 45 and sprite at
			// 82, plus menuYOffset.
			Character2.drawSprite(graphics, n.weapon, n.hat, n.frameD, itemHeight / 2 + 2, itemHeight / 2 + i * itemHeight + 37 + GameScreen2.menuYOffset, 2);
		}
		GameCanvas.applyCamera(graphics);
		pageList.draw(graphics);
		selectedItem.drawIcon(graphics, selectedItem.x);
		selectedItem.drawIconAt(graphics, selectedItem.x, selectedItem.y, true);
		if(selectedItem.speechBubble != null)
		{
			selectedItem.speechBubble.draw(graphics);
		}
		super.renderIfVisible(graphics);
	}

	public final void onShow()
	{
		pageList.focus();
		selectedItem.animate(10);
		if(GameCanvas.shopView != null)
		{
			GameCanvas.shopView.refresh();
		}
	}

	public final void activateSlot()
	{
		// Slot saved before the base call so a change can be detected afterwards.
		int i = selectedItem.slot;
		super.activateSlot();
		if(GameCanvas.keyTyped[8])
		{
			GameCanvas.clearKeyTyped(8);
			i++;
		}
		else if(GameCanvas.keyTyped[2])
		{
			GameCanvas.clearKeyTyped(2);
			i--;
		}
		// Wraps 6 to 1 and 0 to 5, and restyles only when a key moved the slot.
		if(i != selectedItem.slot)
		{
			if(i > 5)
			{
				selectedItem.slot = 1;
			}
			else if(i <= 0)
			{
				selectedItem.slot = 5;
			}
			else
			{
				selectedItem.slot = (byte)i;
			}
			selectedItem = configureItem(selectedItem, false);
		}
	}

	public final void updateSlots()
	{
		pageList.update();
		int i;
		// Press area is one row wide and five rows tall; e.g. pointerY - offset = 95 gives 95 / 30
		// = 3, so slot 4.
		if(GameCanvas.isPressed(0, 0 + GameScreen2.menuYOffset, itemHeight, itemHeight * 5))
		{
			// Clamps a press on the bottom edge (150 / 30 = 5) to the last row.
			if((i = (GameCanvas.pointerY - GameScreen2.menuYOffset) / itemHeight) > 4)
			{
				i = 4;
			}
			selectedItem.slot = (byte)(i + 1);
			selectedItem = configureItem(selectedItem, false);
			GameCanvas.releaseActive = false;
		}
		super.updateSlots();
	}

	public final void onScroll(int amount)
	{
		pageList.scroll(amount);
	}

	// Sets the appearance and description matching the item's slot.
	private static RemotePlayer configureItem(RemotePlayer item, boolean selected)
	{
		// A slot outside 1 to 6 keeps whatever appearance fields the item already had.
		switch(item.slot)
		{
			case 1:
				item.weapon = 0;
				item.hat = 1;
				item.frameD = -1;
				item.frameA = 3;
				item.frameB = 4;
				item.frameC = -1;
				item.iconId = 33;
				break;
			case 2:
				item.weapon = 0;
				item.hat = 24;
				item.frameD = -1;
				item.frameA = 26;
				item.frameB = 27;
				item.frameC = 5;
				item.iconId = 15;
				break;
			case 3:
				item.weapon = 0;
				item.hat = 28;
				item.frameD = -1;
				item.frameA = 30;
				item.frameB = 31;
				item.frameC = 180;
				item.iconId = 44;
				break;
			case 4:
				item.weapon = 0;
				item.hat = 32;
				item.frameD = -1;
				item.frameA = 34;
				item.frameB = 35;
				item.frameC = 6;
				item.iconId = 51;
				break;
			case 5:
				item.weapon = 0;
				item.hat = 36;
				item.frameD = -1;
				item.frameA = 38;
				item.frameB = 39;
				item.frameC = 7;
				item.iconId = 7;
				break;
			case 6:
				item.weapon = 8;
				item.hat = -1;
				item.frameD = 11;
				item.frameA = 9;
				item.frameB = 10;
				item.frameC = -1;
				item.iconId = 7;
				break;
		}
		// The description is looked up by slot only when the index fits the array.
		if(item.slot < GameText.skillDescriptions.length)
		{
			item.description = GameText.skillDescriptions[item.slot];
		}
		return item;
	}

	/**
	 * After this call, getInstance builds a new screen; running cinitclone rebuilds keyMap.
	 */
	public static void clears()
	{
		instance = null;
		keyMap = null;
	}

	static
	{
		Static.regClass(96);
		cinitclone();
	}

	/**
	 * Records 74 with IntCollector, then fills keyMap.
	 */
	public static void cinitclone()
	{
		IntCollector.add(74);
		initKeyMap();
	}
}
