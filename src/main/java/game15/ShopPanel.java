/*
 * Shows an item grid with per-tab buttons and turns their presses into network requests, prompts
 * and local setting changes. createButtons picks a button set by tabType, and each Button carries
 * an action code and a parameter that come back through onRelease, which dispatches on the action.
 * Multi-step flows chain through buttons created on the fly: a quantity box or popup carries a
 * button whose action is the next step. The chosen quantity and the bulk selection live in static
 * fields shared by every instance. getSelectedList sets selectedItem from selectedIndex, and most
 * actions that use selectedItem return early while it is null.
 */
package game15;

final public class ShopPanel extends ItemGridPanel2
{
	/**
	 * Chooses the button set in createButtons and the options from getTypeOptions, and decides
	 * whether selectItem matches by typeId or by itemId.
	 */
	private byte tabType;
	public Button primaryButton;
	public Button secondaryButton;
	public Button tertiaryButton;
	public Button rightSlotButton;
	public Button leftSlotButton;
	public Button bagSlotButtonA;
	public Button coinIconButton;
	public Button closeButton;
	private Button lockButton;
	private Button leftArrowButton;
	public Button sellAllButton;
	public Button statusLabelA;
	public Button statusLabelB;
	public Button barterButton;
	private Button rightArrowButton;
	private Button extraButton;
	public Button confirmButton;
	public static Button filterButtonA;
	public static Button filterButtonB;
	private static Button messageTarget;
	/**
	 * These three feed the sell price computed in action 8; they are only read in this class and
	 * are zero after resetStatics.
	 */
	public static short unitPriceMultiplier;
	public static short maxPrice;
	public static short unitPrice;
	/**
	 * Carries the quantity confirmed in action 8 over to the send in action 9.
	 */
	private static short selectedQuantity;
	/**
	 * Bulk selection built by actions 14 and 15 and sent by action 16; being static, it is shared
	 * by all panels.
	 */
	private static ObjectList selectedItems;
	public static int selectedLevel;

	/**
	 * Must run before actions 14 to 16, because resetStatics leaves selectedItems null.
	 */
	public static void resetSelection()
	{
		selectedQuantity = (short) 1;
		selectedItems = new ObjectList((byte) 0);
		selectedLevel = 0;
	}

	static
	{
		Static.regClass(83);
		initStatics();
	}

	public static void initStatics()
	{
		IntList.add(34);
		resetSelection();
	}

	public ShopPanel(String title, ObjectList list, byte tabType, int rows)
	{
		// The grid always gets Player.maxInventory as its third argument, whatever list is passed.
		super(title, list, Player.maxInventory, rows);
		this.tabType = tabType;
		this.emptyText = 0;
	}

	public final void setTabType(byte tabType)
	{
		this.tabType = tabType;
	}

	/**
	 * Each Button gets a label, an action code and sometimes a parameter, and a press delivers
	 * them to onRelease. Tabs 7 and 6 share their labels but use actions 34/35 and 32/33; tab 5
	 * gets the barter and beri-sell buttons.
	 */
	public final void createButtons()
	{
		(new StringBuffer("init tab type ")).append(this.tabType);

		if (tabType == 7)
		{
			this.primaryButton = new Button(GameStrings.useLabel, 34, this);
			this.confirmButton = new Button(GameStrings.unequipLabel, 35, this);
			this.menuButton = new Button(GameStrings.selectLabel, 10, this);
		} else if (tabType == 6)
		{
			this.primaryButton = new Button(GameStrings.useLabel, 32, this);
			this.confirmButton = new Button(GameStrings.unequipLabel, 33, this);
			this.menuButton = new Button(GameStrings.selectLabel, 10, this);
		} else if (tabType == 4)
		{
			this.primaryButton = new Button(GameStrings.useLabel, 0, this);
			this.menuButton = new Button(GameStrings.selectLabel, 10, this);
		} else if (tabType == 5)
		{
			this.barterButton = new Button(GameStrings.sellLabel, 27, this);
			this.menuButton = new Button(GameStrings.selectLabel, 10, this);
			this.extraButton = new Button(GameStrings.sellBeryLabel, 29, this);
		} else
		{
			this.primaryButton = new Button(GameStrings.useLabel, 0, this);
			this.secondaryButton = new Button(GameStrings.hotkeysLabel, 1, this);
			this.tertiaryButton = new Button(GameStrings.useLabel, 7, this);
			this.leftSlotButton = new Button(GameStrings.sellLabel, 26, 0, this);
			this.rightSlotButton = new Button(GameStrings.discardLabel, 26, 1, this);
			this.closeButton = new Button(GameStrings.enterGameLabel, 17, this);
			this.bagSlotButtonA = new Button(GameStrings.putInLabel, 11, 0, this);
			this.coinIconButton = new Button(GameStrings.putInLabel, 21, 0, this);
			this.menuButton = new Button(GameStrings.selectLabel, 10, this);
			new Button(GameStrings.upgradeLabel, 18, this);
			this.lockButton = new Button(GameStrings.autoStoreLabel, 19, this);
			this.leftArrowButton = new Button(GameStrings.storeAllMaterialsLabel, 28, 0, this);
			this.rightArrowButton = new Button(GameStrings.storeAllGemsLabel, 28, 1, this);
			this.sellAllButton = new Button(GameStrings.functionsLabel, 23, this);
			this.statusLabelA = new Button(GameStrings.selectLabel, 24, this);
			this.statusLabelB = new Button(GameStrings.selectLabel, 25, this);
			// These buttons are static, so the last default-tab panel to build its buttons owns
			// them and receives their presses.
			filterButtonA = new Button(GameStrings.whiteLabel, 14, this);
			filterButtonB = new Button(GameStrings.whiteGreenLabel, 15, this);
			messageTarget = new Button(GameStrings.sellLabel, 16, this);
			this.hoverButton = new Button(GameStrings.addPrefix, 31, this);
		}
	}

	public final void onRelease(int action, int param)
	{
		Button box;
		ObjectList menuItems;
		int offset;
		// The loop exists only so a case can re-dispatch: case 26 sets action 8 and continues, and
		// every other path leaves through a return after the switch.
		do{
		
		switch(action){
		case 33:
		{
			// Cases 32 to 35 read the item at selectedIndex directly instead of selectedItem.
			// Cases 33 and 32 differ only in the second byte, 0 and 1.
			ItemTemplate item = (ItemTemplate) items.get(selectedIndex);
			Network.getInstance().sendByteByteShort((byte) 2, (byte) 0, item.itemId);
		} 
		break;
		case 32:
		{
			ItemTemplate item = (ItemTemplate) items.get(selectedIndex);
			Network.getInstance().sendByteByteShort((byte) 2, (byte) 1, item.itemId);
		} 
		break;
		case 27:
		{
			if (selectedItem == null)
				return;
			// A type 3 item is bartered as a single unit straight away; other items ask for a
			// quantity, and that box's button leads to action 30 with param 1.
			if (selectedItem.type == 3)
				Network.getInstance().sendFourFieldsType7B((byte) 10, targetId, selectedItem.typeId, selectedItem.type, (short) 1);
			else
			{
				amountField = GameMain.createInputBox(GameStrings.enterQuantityMessage, new Button(GameStrings.sellLabel, 30, 1, this), selectedItem.displayName);
				GameMain.subPopup = amountField;
			}
		} 
		break;
		case 26:
		{
			// type 3 items are handled one at a time, so no quantity is asked
			if (selectedItem.type == 3)
			{
				action = 8;
				continue;
			}
			// param 0 comes from the sell button and 1 from the discard button. The box's button
			// carries the same param into action 8, which passes it on to action 9.
			if (param == 0)
				amountField = GameMain.createInputBox(GameStrings.enterQuantityMessage, new Button(GameStrings.sellLabel, 8, 0, this), selectedItem.displayName);
			else
				amountField = GameMain.createInputBox(GameStrings.enterQuantityMessage, new Button(GameStrings.discardLabel, 8, 1, this), selectedItem.displayName);
			GameMain.subPopup = amountField;
		} 
		break;
		case 34:
		{
			ItemTemplate item = (ItemTemplate) items.get(selectedIndex);
			Network.getInstance().sendPet((byte) 1, item.typeId);
		} 
		break;
		
		case 8:
		{
			if (selectedItem == null)
				return;
			// Type 3 items keep quantity 1, since the parse below is skipped for them.
			selectedQuantity = (short) 1;
			if (selectedItem.type != 3 && amountField != null)
			{
				try
				{
					// The int is narrowed to short before the sign test. A negative or unparsable
					// entry becomes 1 and zero is kept. Anything above the stack size is cut to
					// currentCount, e.g. 50 typed with 12 held gives 12.
					selectedQuantity = (short) Integer.parseInt(amountField.inputField.getText());
					if (selectedQuantity < (short) 0)
						selectedQuantity = (short) 1;
				} catch (Exception e)
				{
					selectedQuantity = (short) 1;
				}
				if (selectedQuantity > selectedItem.currentCount)
					selectedQuantity = selectedItem.currentCount;
			}
			int priceValue;
			if (param == 0)
			{
				if (selectedItem.type == 3)
				{
					// The type 3 price ignores quantity: with variant 1, maxLevel 25 and
					// multiplier 10 it is 30 + (2 + 2 + 1) * 10 = 80, then it is capped at
					// maxPrice. Other items cost selectedQuantity * unitPrice.
					priceValue = 30 + ((selectedItem.variant << 1) + selectedItem.maxLevel / 10 + 1) * ShopPanel.unitPriceMultiplier;
					if (priceValue > ShopPanel.maxPrice)
						priceValue = ShopPanel.maxPrice;
				} else
					priceValue = selectedQuantity * ShopPanel.unitPrice;
				// Confirming either popup fires action 9 with the same param.
				GameMain.showPopupWithCommand(TextFormatter.format(GameStrings.sellPromptPrefix, new String[]
				{ (new StringBuffer(String.valueOf(selectedQuantity))).toString(), selectedItem.baseName
						, (new StringBuffer(String.valueOf(priceValue))).toString(), GameStrings.beriCurrency }), new Button(GameStrings.sellLabel, 9, 0, this), true);
			} else
				GameMain.showPopupWithCommand(TextFormatter.format(GameStrings.sellMultipleLabel, new String[]
				{ (new StringBuffer()).append(selectedQuantity).toString(), selectedItem.baseName }), new Button(GameStrings.discardLabel, 9, 1, this), true);
		} 
		break;
		case 12:
		{
			GameMain.closeAllPopups();
			if (selectedItem == null)
				return;
			// A single item is put in without asking; a larger stack gets a quantity box that
			// leads to action 13.
			if (selectedItem.currentCount == 1)
			{
				Network.getInstance().sendByteShortByteInt((byte) 1, selectedItem.typeId, selectedItem.type, 1);
			} else
			{
				amountField = GameMain.createInputBox(GameStrings.enterQuantityMessage, new Button(GameStrings.putInLabel, 13, 0, this), selectedItem.displayName);
				GameMain.subPopup = amountField;
			}
		} 
		break;
		
		case 9:
		{
			if (selectedItem == null)
				return;
			// param, 0 for sell and 1 for discard, goes out as the first byte together with the
			// quantity chosen in action 8.
			Network.getInstance().sendByteShortByteShort((byte) param, selectedItem.typeId, selectedItem.type, selectedQuantity);
			GameMain.closeAllPopups();
		} 
		break;
		case 10:
		{
			if ((menuItems = getSelectedList()) == null)
				return;
			GameMain.miniMap.showMenu(menuItems, 2, GameStrings.menuLabel);
		} 
		break;
		case 13:
		{
			if (selectedItem == null)
				return;
			int quantity;
			try
			{
				// Parsed the same way as in action 8, but kept as an int; the amount is then
				// clamped to the count of the matching item in Player.inventory.
				quantity = Integer.parseInt(amountField.inputField.getText());
				if (quantity < 0)
					quantity = 1;
			} catch (Exception e)
			{
				quantity = 1;
			}
			ItemTemplate found;
			// If no inventory item matches, nothing is sent and the popups stay open.
			if ((found = ItemTemplate.findByType(selectedItem.type, selectedItem.typeId, Player.inventory)) != null)
			{
				if (quantity > found.currentCount)
					quantity = found.currentCount;
				GameMain.closeAllPopups();
				Network.getInstance().sendByteShortByteInt((byte) 1, selectedItem.typeId, selectedItem.type, quantity);
				return;
			}
		} 
		break;
		case 20:
		{
			// param 4 sets spareLevel to 0. params 1 to 3 come from the menu built in action 19: 1
			// and 3 call sendInventoryEffects, and 2 and 3 call sendInventoryTiles right away. The
			// asset cache is flushed in every case.
			if (param == 4)
			{
				Player.spareLevel = (byte) 0;
				AssetManager.flushCache();
				GameMain.closeAllPopups();
				return;
			}
			Player.spareLevel = (byte) param;
			AssetManager.flushCache();
			if (Player.spareLevel == 1 || Player.spareLevel == 3)
				Player.sendInventoryEffects();
			if (Player.spareLevel == 2 || Player.spareLevel == 3)
				Player.sendInventoryTiles();
			GameMain.closeAllPopups();
		} 
		break;
		case 21:
		{
			if (selectedItem == null)
				return;
			// One item is put in at once; a larger stack offers all of it (action 22) or a chosen
			// quantity (action 12).
			if (selectedItem.currentCount == 1)
				Network.getInstance().sendByteShortByteInt((byte) 1, selectedItem.typeId, selectedItem.type, 1);
			else
			{
				menuItems = new ObjectList();
				menuItems.add(new Button(GameStrings.allLabel, 22, 0, this));
				menuItems.add(new Button(GameStrings.quantityLabel, 12, 0, this));
				GameMain.showPopupWithTitle((new StringBuffer(String.valueOf(GameStrings.putInAmountPrompt))).append(selectedItem.displayName).toString(), menuItems, selectedItem.baseName);
			}
		} 
		break;
		case 11:
		{
			if (selectedItem == null)
				return;
			Network.getInstance().sendByteShortByteInt((byte) 1, selectedItem.typeId, selectedItem.type, 1);
		} 
		break;
		case 7:
		{
			if (selectedItem == null)
				return;
			Network.getInstance().sendShortWithByte(selectedItem.typeId, selectedItem.type);
		} 

		// The functions menu reuses fields that only the default-tab branch of createButtons sets.
		break;case 23:
		{
			menuItems = new ObjectList();
			menuItems.add(leftArrowButton);
			menuItems.add(rightArrowButton);
			menuItems.add(lockButton);
			GameMain.miniMap.showMenu(menuItems, 2, GameStrings.menuLabel);
		} 
		break;
		case 28:
		{
			if (param == 0)
				Player.sendInventoryEffects();
			if (param == 1)
				Player.sendInventoryTiles();
		} 
		break;
		case 30:
		{
			try
			{
				// A blank, invalid or negative amount counts as 1. param 0 sends a beri amount
				// with item id 0 and type 4; param 1 sends the selected item with that amount.
				offset = Integer.parseInt(amountField.inputField.getText());
				if (offset < 0)
					offset = 1;
			} catch (Exception e)
			{
				offset = 1;
			}
			if (param == 0)
				Network.getInstance().sendFourFieldsType7B((byte) 10, targetId, (short) 0, (byte) 4, (short) offset);
			else
			{
				if (selectedItem == null)
					return;
				Network.getInstance().sendFourFieldsType7B((byte) 10, targetId, selectedItem.typeId, selectedItem.type, (short) offset);
			}
		} 
		break;
		case 29:
		{
			amountField = GameMain.createInputBox(GameStrings.beryAmountPrompt, new Button(GameStrings.sellLabel, 30, 0, this), GameStrings.beriCurrency);
			GameMain.subPopup = amountField;
		} 
		break;
		case 14:
			// Actions 14 and 15 fill selectedItems and ask for confirmation through messageTarget,
			// whose press is action 16.
			selectSellableItems(items);
			break;
		case 15:
			selectRemovableItems(items);
			break;
		case 16:
			sellSelected();
			break;
		case 17:
		{
			menuItems = new ObjectList();
			menuItems.add(filterButtonA);
			menuItems.add(filterButtonB);
			GameMain.miniMap.showMenu(menuItems, 2, GameStrings.enterGameLabel);
		} 
		break;
		case 18:
		{
			if (selectedItem == null)
				return;
			Network.getInstance().sendByteShortByteC((byte) 1, selectedItem.typeId, (byte) 0);
		} 
		break;
		case 19:
		{
			menuItems = new ObjectList();
			menuItems.add(new Button(GameStrings.materialsLabel, 20, 1, this));
			menuItems.add(new Button(GameStrings.gemsLabel, 20, 2, this));
			menuItems.add(new Button(GameStrings.bothLabel, 20, 3, this));
			menuItems.add(new Button(GameStrings.disableSlaughterLabel, 20, 4, this));
			GameMain.showPopup(GameStrings.autoStorePrompt, menuItems, false);
		} 
		break;
		case 24:
		{
			menuItems = new ObjectList();
			menuItems.add(rightSlotButton);
			GameMain.miniMap.showMenu(menuItems, 2, GameStrings.menuLabel);
		} 
		break;
		case 25:
		{
			menuItems = new ObjectList();
			menuItems.add(leftSlotButton);
			GameMain.miniMap.showMenu(menuItems, 2, GameStrings.menuLabel);
		} 
		break;
		case 0:
		{
			// Only type 4 and type 8 items are reset here.
			if (selectedItem == null || selectedItem.type != 4 && selectedItem.type != 8)
				return;
			selectedItem.reset();
		} 
		break;
		case 1:
		{
			menuItems = new ObjectList();
			// Offers slots 3 and 4. Labels read 4 and 5 with touch, the named keys when
			// Settings2.namedKeys is set, and otherwise (slotId << 1) + 1, i.e. 7 and 9. Each
			// button fires action 2 with its slot.
			for (int slotId = 3; slotId < 5; slotId++)
			{
				if (GameMain.touchEnabled)
					box = new Button((new StringBuffer(String.valueOf(GameStrings.keyPrefix))).append(" ").append(slotId + 1).toString(), 2, slotId, this);
				else if (Settings2.namedKeys)
					box = new Button((new StringBuffer(String.valueOf(GameStrings.keyPrefix))).append(" ").append(GameStrings.skillKeyNames[slotId]).toString(), 2, slotId, this);
				else
					box = new Button((new StringBuffer(String.valueOf(GameStrings.keyPrefix))).append(" ").append((slotId << 1) + 1).toString(), 2, slotId, this);
				menuItems.add(box);
			}

			GameMain.miniMap.showMenu(menuItems, 2, GameStrings.hotkeysLabel);
		} 
		break;
		case 2:
		{
			if (selectedItem == null || selectedItem.type != 4)
				return;
			// Only type 4 items can be bound to a slot, and cooldownTicks is set to 100
			// afterwards.
			Player.setSlot(param, null, selectedItem);
			GameScreen.cooldownTicks = 100;
		} 
		break;
		case 22:
		{
			if (selectedItem == null)
				return;
			// Only param 0 sends anything, and it passes the whole currentCount.
			if (param == 0)
				Network.getInstance().sendByteShortByteShort((byte) 1, selectedItem.typeId, selectedItem.type, selectedItem.currentCount);
			GameMain.closeAllPopups();
		} 
		break;
		case 35:
		{
			ItemTemplate item = (ItemTemplate) items.get(selectedIndex);
			Network.getInstance().sendPet((byte) 0, item.typeId);
		}
		break;
		case 31:
			// The first use shows a message once and saves a one-byte flag file. The setting
			// becomes 1 even if saving throws, so the message is not shown again while it stays 1.
			if (GameMain.ssItemSetting == 0)
			{
				GameMain.showMessage(GameStrings.statCompareMessage);
				try
				{
					MathUtil.saveFile("SUB_SSITEM", new byte[]
					{ 1 });
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				GameMain.ssItemSetting = 1;
			}
			if (selectedItem != null)
			{
				// The template is looked up with the decimal string of templateId as the key.
				ItemTemplate template = (ItemTemplate) GameScreen3.localPlayer.templateMap.get((new StringBuffer()).append(selectedItem.templateId).toString());
				// The hover button toggles. param 0 compares at the template level, labels itself
				// with the item's own level and switches to param 1. param 1 goes back to the
				// default diff, shows the template level and switches back to 0.
				if (param == 0)
				{
					selectedLevel = template.level;
					reserveItems = ItemTemplate.getUpgradeDiffAt(selectedItem, selectedLevel);
					hoverButton.text = (new StringBuffer("  +")).append(selectedItem.level).toString();
					hoverButton.actionParam = 1;
				} else if (param == 1)
				{
					selectedLevel = 0;
					reserveItems = ItemTemplate.getUpgradeDiff(selectedItem);
					hoverButton.text = (new StringBuffer("  +")).append(template.level).toString();
					hoverButton.actionParam = 0;
				}
			}
			return;
		}
		return;
		}while(true);
	}

	private static void sellSelected()
	{
		// Each selected item goes out as one unit with first byte 0, the same byte action 9 uses
		// for the sell button.
		for (int k = 0; k < ShopPanel.selectedItems.size(); k++)
		{
			ItemTemplate item = (ItemTemplate) ShopPanel.selectedItems.get(k);
			Network.getInstance().sendByteShortByteShort((byte) 0, item.typeId, item.type, (short) 1);
		}

		GameMain.closeAllPopups();
	}

	private static void selectSellableItems(ObjectList items)
	{
		ShopPanel.selectedItems.clear();
		for (int j = 0; j < items.size(); j++)
		{
			ItemTemplate item;
			// Keeps only type 3 items with variant 0 and templateId from 0 to 5 inclusive. The
			// list is cleared first, so an earlier selection never carries over.
			if ((item = (ItemTemplate) items.get(j)).type != 3 || item.variant != 0 || item.templateId < 0 || item.templateId > 5)
				continue;
			ShopPanel.selectedItems.add(item);
		}

		if (ShopPanel.selectedItems.size() > 0)
		{
			GameMain.showPopupWithCommand((new StringBuffer(String.valueOf(GameStrings.sellConfirmFormat))).append(ShopPanel.selectedItems.size()).append(" ").append(GameStrings.itemLabel).append(" ").append(GameStrings.whiteLabel).append("?").toString()
					, ShopPanel.messageTarget, true);
		} else
			GameMain.showMessage(GameStrings.noWhiteItemsMessage);
	}

	private static void selectRemovableItems(ObjectList items)
	{
		ShopPanel.selectedItems.clear();
		for (int i = 0; i < items.size(); i++)
		{
			ItemTemplate item = (ItemTemplate) items.get(i);
			// Same as selectSellableItems except that variant 0 or 1 passes; && binds tighter than
			// ||, so the variant test reads (variant != 0 && variant != 1).
			if (item.type != 3 || item.variant != 0 && item.variant != 1 || item.templateId < 0 || item.templateId > 5)
				continue;
			ShopPanel.selectedItems.add(item);
		}

		if (ShopPanel.selectedItems.size() > 0)
		{
			GameMain.showPopupWithCommand((new StringBuffer(String.valueOf(GameStrings.sellConfirmFormat))).append(ShopPanel.selectedItems.size()).append(" ").append(GameStrings.itemLabel).append(" ").append(GameStrings.whiteGreenLabel).append("?").toString()
					, ShopPanel.messageTarget, true);
		} else
			GameMain.showMessage(GameStrings.noWhiteGreenItemsMessage);
	}

	public final ObjectList getSelectedList()
	{
		ObjectList list = null;

		ItemTemplate item;
		// Also sets selectedItem from selectedIndex, which the later actions rely on.
		if ((item = (ItemTemplate) items.get(selectedIndex)) != null)
		{
			selectedItem = item;
			list = selectedItem.getTypeOptions(tabType);
			// Tab 0 precomputes the upgrade difference. Tab 5 appends extraButton, creating the
			// list when getTypeOptions returned none.
			if (tabType == 0)
				reserveItems = ItemTemplate.getUpgradeDiff(selectedItem);
			if (tabType == 5)
			{
				if (list == null)
					list = new ObjectList();
				list.add(extraButton);
			}
		}
		return list;
	}

	public final void onMenuOpen()
	{
		selectedLevel = 0;
		// The hint only applies to type 3 items whose expiry is zero or below, or equals the local
		// player's current tick.
		if (selectedItem != null && selectedItem.type == 3
				&& (selectedItem.expiry == GameScreen3.localPlayer.currentTick || selectedItem.expiry <= 0))
		{
			ItemTemplate template = (ItemTemplate) GameScreen3.localPlayer.templateMap.get((new StringBuffer()).append(selectedItem.templateId).toString());

			if (selectedItem != null && template != null && selectedItem.level != template.level)
			{
				hoverButton = new Button(GameStrings.addPrefix, 31, 0, this);
				// The button sits 10 pixels left of and above the point (width, height -
				// scrollOffset) of the item, measured from the menu origin.
				int yOffset = selectedItem.height - selectedItem.scrollOffset;
				hoverButton.configure(menuX + selectedItem.width - 10, menuY + yOffset - 10, PanelRenderer.icon116, (new StringBuffer("  +")).append(template.level).toString());
				return;
			}
			// hide the upgrade hint off screen
			if (hoverButton != null)
				hoverButton.configure(-50, -50, PanelRenderer.icon116, "");
			return;
		}

		// Any other selection parks the hint at -50, -50 with empty text.
		if (hoverButton != null)
			hoverButton.configure(-50, -50, PanelRenderer.icon116, "");
	}

	public final void onKey(int itemCount)
	{
		this.itemCount = itemCount;
		// The scroll range is rows times ItemPanel.offsetX, minus the visible height, plus
		// padding. Rows round up: 10 items in 4 columns give 9 / 4 + 1 = 3 rows. Zero items still
		// give 1 row, since -1 / 4 is 0 in Java.
		scrollBar = new ScrollPhysics(areaX, areaY, areaWidth, areaHeight, (((this.itemCount - 1) / ItemGridPanel2.columnCount + 1) * ItemPanel.offsetX - areaHeight) + padding, true);
		// The tooltip sits right of the grid, half a padding down, and is a padding shorter at top
		// and at bottom.
		tooltip.setBounds(areaX + areaWidth + padding, areaY + padding / 2, areaHeight - (padding << 1));
	}

	public final void selectItem(short itemId)
	{
		(new StringBuffer("Use ")).append(itemId).append(" size Shop ").append(items.size());

		// The last matching slot becomes selectedIndex and gets variant 1, and every other slot
		// gets 0. If nothing matches, selectedIndex keeps its old value. Tab 7 matches typeId and
		// the other tabs match itemId.
		for (int slot = 0; slot < items.size(); slot++)
		{
			ItemTemplate template = (ItemTemplate) items.get(slot);
			if (tabType == 7)
			{
				if (template.typeId == itemId)
				{
					selectedIndex = slot;
					template.variant = 1;
				} else
				{
					template.variant = 0;
				}
			} else if (template.itemId == itemId)
			{
				selectedIndex = slot;
				template.variant = 1;
			} else
			{
				template.variant = 0;
			}
		}

		refreshPending = false;
		// The option list for the new selection is handed to the one-argument onRelease.
		onRelease(getSelectedList());
	}

	public static void resetStatics()
	{
		// After this, resetSelection must run before any bulk action, since selectedItems becomes
		// null.
		ShopPanel.filterButtonA = null;
		ShopPanel.filterButtonB = null;
		ShopPanel.messageTarget = null;
		ShopPanel.unitPriceMultiplier = (short) 0;
		ShopPanel.maxPrice = (short) 0;
		ShopPanel.unitPrice = (short) 0;
		ShopPanel.selectedQuantity = (short) 0;
		ShopPanel.selectedItems = null;
		ShopPanel.selectedLevel = 0;
	}
}
