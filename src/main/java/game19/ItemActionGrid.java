/*
 * Adds item actions to the item grid and turns menu releases into server packets for the selected
 * item. onRelease dispatches on the MenuItem action code. Some codes open a confirmation, quantity
 * or option dialog whose buttons carry further codes back into onRelease. Others send a
 * PacketSender2 message built from the item's typeId and kind. loadItems takes the selection from
 * Hero.inventoryB at the grid's status index, so the item actions do nothing until it has set
 * selectedItem. The button fields are static and shared by every instance.
 */
package game19;

public final class ItemActionGrid extends ItemGrid
{
	public static MenuItem infoButton;
	public static MenuItem sellButton;
	public static MenuItem moveButton;
	public static MenuItem menuButton;
	public static MenuItem extraButton;
	public static MenuItem deleteButton;

	static 
	{
		Static.regClass(81);
		cinitclone();
	}	
	
	public static void initButtons()
	{
	}

	public static void cinitclone() 
	{
		IntRegistry.addValue(83);
		initButtons();
	}
	
	public ItemActionGrid(String name, ObjectList list, int count) 
	{
		// The fixed Hero.maxCount becomes the slot count, and this constructor's third argument
		// becomes the grid's horizontal anchor.
		super(name, list, Hero.maxCount, count);
		kind = 7;
		// Each construction replaces the static menuButton, so all instances share the latest one;
		// its code 8 maps to the opcode 5 packet in onRelease.
		menuButton = new MenuItem(GameStrings.expandLabel, 8, this);
	}
	
	public final void onRelease(int action, int param)
	{
		switch (action) 
		{
		case 2:
			if (selectedItem == null)
				return;
			// The discard button carries action 3, so the packet is sent only after the player
			// accepts this dialog.
			GameMain.createOptionBox(TextUtil.format(GameStrings.discardConfirmFormat, new String[] {
					new StringBuffer().append(selectedItem.quantity).toString(),
					selectedItem.baseName }), new MenuItem(GameStrings.discardLabel, 3, 1, this), true);
	        return;
	        
		case 3:
			if (selectedItem == null)
				return;
			PacketSender2.getInstance().sendByteShortByteInt((byte)4, selectedItem.typeId, selectedItem.kind, 1);
	        return;
	        
		case 4:
			if (selectedItem == null)
				return;
			PacketSender2.getInstance().sendByteShortByteInt((byte)2, selectedItem.typeId, selectedItem.kind, 1);
	        return;
	        
		case 5:
			GameMain.clearScreens();
			if (selectedItem == null)
				return;
			// A single item needs no amount and is sent at once; otherwise the prompt's confirm
			// button comes back as action 6.
			if (selectedItem.quantity == 1)
			{
				PacketSender2.getInstance().sendByteShortByteInt((byte)2, selectedItem.typeId, selectedItem.kind, 1);
				return;
			}
			else
				quantityInput = GameMain.openInputPrompt(GameStrings.enterQuantityMessage, new MenuItem(GameStrings.pickUpLabel, 6, 0, this), selectedItem.displayName);
			GameMain.popup = quantityInput;
	        return;
	        
		case 6:
			if (selectedItem == null)
				return;
	        int parseInt;
			try 
			{
				// Negative or unparsable input falls back to one, while zero passes through
				// unchanged.
				if ((parseInt = Integer.parseInt(quantityInput.inputField.getText())) < 0)
					parseInt = 1;
			} catch (Exception ex) {
				parseInt = 1;
			}
	        Item match;
	        // The amount is capped by the count held in Hero.inventoryB; for example, typing 50
	        // with 12 held sends 12. If no matching item is found, nothing is sent.
	        if ((match = Item.findByKindAndId(selectedItem.kind, selectedItem.typeId, Hero.inventoryB)) != null) 
	        {
	        	if (parseInt > match.quantity)
	        		parseInt = match.quantity;
		        GameMain.clearScreens();
	        	PacketSender2.getInstance().sendByteShortByteInt((byte)2, selectedItem.typeId, selectedItem.kind, parseInt);
		        return;
	        }
	        break;

		case 7:
			Hero.applyInventoryB();
			return;

		case 12:
			if (selectedItem == null)
				return;
	        // Param 0 comes from the all option and sends the whole stack; screens are cleared
	        // either way.
	        if (param == 0)
	        	PacketSender2.getInstance().sendByteShortByteInt((byte)2, selectedItem.typeId, selectedItem.kind, selectedItem.quantity);
	        GameMain.clearScreens();
	        return;
	        
		case 8:
			PacketSender2.getInstance().sendByteShortByteInt((byte)5, (short)0, (byte)0, 0);
	        return;
	        
		case 13:
			Hero.applySpellsB();
	        return;
	        
		case 9:
	        ObjectList list;
			(list = new ObjectList()).add(menuButton);
			list.add(moveButton);
			list.add(deleteButton);
			GameMain.contextMenu.open(list, 2, GameStrings.menuLabel);
	        return;
	        
		case 10:
	        // Opens the selected item's equip list as a context menu; nothing opens when no item
	        // is at the status index.
	        if ((list = loadItems()) != null) 
	        {
	        	GameMain.contextMenu.open(list, 2, GameStrings.menuLabel);
		        return;
	        }
	        break;
	        
		case 11:
			if (selectedItem == null)
				return;
	        // Single items skip the choice; larger stacks offer all (action 12) or a typed amount
	        // (action 5, which leads on to 6).
	        if (selectedItem.quantity == 1)
	        	PacketSender2.getInstance().sendByteShortByteInt((byte)2, selectedItem.typeId, selectedItem.kind, 1);
	        else
	        {
	        	list = new ObjectList();
		        list.add(new MenuItem(GameStrings.allLabel, 12, 0, this));
		        list.add(new MenuItem(GameStrings.quantityLabel, 5, 0, this));
		        GameMain.showOptionMenu(new StringBuffer(String.valueOf(GameStrings.takeOutAmountMessage)).append(selectedItem.displayName).toString(), list, selectedItem.baseName);
	        }
	        return;
	        
		default:
			break;
		}
	}
	
	public final ObjectList loadItems()
	{
		Item item;
		ObjectList itemdata = null;
		// Indexes Hero.inventoryB rather than this grid's items. On an empty slot, selectedItem
		// keeps its old value and null is returned, which setActionButtons treats as no buttons.
		if ((item = (Item) Hero.inventoryB.get(status)) != null) 
		{
			selectedItem = item;
			itemdata = selectedItem.getEquipList();
		}
		return itemdata;
	}
	
	public final MenuItem createLayout() 
	{
		return menuButton;
	}

	/**
	 * Releases every shared button reference; only menuButton is created again, by the next
	 * constructor call.
	 */
	public static void clears() 
	{
		infoButton = null;
		sellButton = null;
		moveButton = null;
		menuButton = null;
		extraButton = null;
		deleteButton = null;
	}

}
